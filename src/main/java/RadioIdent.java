/**
 * Builds and plays the Morse ident of up to two navigation radios through the aircraft audio
 * panels. On the frame after requestUpdate, runDelta calls reset. reset uses resetPriority to pick
 * the two highest-priority sources that some panel can hear, with onAnyAcp as the gate and
 * setPanVol for the mix. It then fills the shared static tone queue through setTone and sizes
 * secTriggerModulo to the queue's total time. secTimer restarts playback every secTriggerModulo
 * sim seconds at normal speed, and runDelta walks tone[0..lastIdx) using Core.delta. init must
 * fill the tone array before the first reset.
 */
class RadioIdent {
  /**
   * One queued step of the ident: a sounded mark of ms milliseconds with its own pan, volume and
   * source flags, or a silent gap when pause is set.
   */
  static class Tone {
    int ms = TIME_SHO;
    float pan, vol = 0.5f;
    boolean isDmeAudible, hasDme, hasHost, pause;
    /**
     * A 500 ms gap; it keeps the pan, volume and flags left by the step's earlier use, which
     * runDelta ignores for pauses.
     */
    void setFin () {ms = TIME_FIN; pause = true;}
    /**
     * A short mark that copies the pair's mix and source flags, so each step keeps the routing
     * that was in effect when it was queued.
     */
    void setSho (PairElement p) {
      ms = TIME_SHO;
      pan = p.pan; vol = p.vol;
      hasDme = p.hasDme; isDmeAudible = p.isDmeAudible; hasHost = p.hasHost; pause = false;
    }
    void setLon (PairElement p) {
      ms = TIME_LON;
      pan = p.pan; vol = p.vol;
      hasDme = p.hasDme; isDmeAudible = p.isDmeAudible; hasHost = p.hasHost; pause = false;
    }
  }
  
  static final int TIME_FIN = 500;
  static final int TIME_SHO = 250;
  /**
   * Long marks and gaps share one length, so runDelta's test soundTime == TIME_SHO alone picks the
   * short or long sample.
   */
  static final int TIME_LON = TIME_FIN;

  /**
   * Fixed-size queue shared by setTone, reset and runDelta; its slots stay null until init runs.
   */
  static Tone[] tone = new Tone[50];
  /**
   * One ident source chosen by resetPriority: its ident text, mixed pan and volume, and the rank
   * it was found at, where 0 to 6 are sources and 7 means none.
   */
  static class PairElement {
    String ident = "";
    float pan, vol = 0.5f;
    boolean isDmeAudible, hasDme, hasHost;
    int rank, freq;

    /**
     * Leaves ident equal to navStr, writing only when the two differ.
     */
    void checkIdent (String navStr) {
      if (!ident.equals(navStr)) {
        ident = navStr;
      }
    }
    /**
     * The DME-tone eligibility hangs on app: an ILS gets isDmeAudible only when app is 0, which
     * resetPriority feeds from the left or right ndMode; the centre ILS passes 9 and so never gets
     * it.
     */
    void assign (NavRadios.Ils vhf, int app, int rnk) {
      ident = vhf.identReceived;
      hasDme = vhf.typeIdx != 1;
      isDmeAudible = vhf.refDme.ea.isPowered && app == 0;
      hasHost = vhf.ea.isPowered;
      freq = vhf.freq;
      rank = rnk;
    }
    /**
     * The mirror of the ILS rule: a VOR's DME is audible only when app is non-zero, so an ndMode
     * value hands the DME tone to the ILS or the VOR, never both.
     */
    void assign (NavRadios.Vor vhf, int app, int rnk) {
      ident = vhf.identReceived;
      hasDme = vhf.typeIdx != 1;
      isDmeAudible = vhf.refDme.ea.isPowered && app != 0;
      // A VOR with typeIdx 2 never sounds the 1020 tone, even when powered.
      hasHost = vhf.ea.isPowered && vhf.typeIdx != 2;
      freq = vhf.freq;
      rank = rnk;
    }
    /**
     * An ADF has no DME and always counts as a host, so its marks always use the 1020 sample.
     */
    void assign (NavRadios.Adf adf, int rnk) {
      ident = adf.identReceived;
      hasDme = false; isDmeAudible = false;
      hasHost = true;
      rank = rnk;
    }
  }
  
  /**
   * pe1 and pe2 are the first and second ident sources; marker only receives a setPanVol mix and
   * is exempt from the 2% cut in getFilterVol.
   */
  static PairElement pe1 = new PairElement(), pe2 = new PairElement(), marker = new PairElement();
  /**
   * idx is the next tone to play and lastIdx the end of the queue. soundTime counts down the
   * current tone in the same units as Core.delta. dmeCycle is read back from the shared value that
   * secTimer advances.
   */
  static int secTriggerModulo = 20, dmeCycle, idx, lastIdx, soundTime;
  static boolean updateRequested, anyPtt;
  /**
   * Pan and gain for the 1020 beat tone: slot 0 is written by the ADF branches of resetPriority,
   * and slots 1 and 2 hold the copies taken after pe1 and pe2 are chosen.
   */
  static float bfoPan0, bfoVol0, bfoPan1, bfoVol1, bfoPan2, bfoVol2;

  static void init () {
    for (int i = 0; i < tone.length; ++i) tone[i] = new Tone();
  }
  static void situLoadInit () {
    requestUpdate();
  }

  /**
   * Restarts playback from tone[0]: soundTime 1 lets the next runDelta step load the first tone at
   * once. Nothing starts off the modulo second or at any sim speed other than 1.
   */
  static void secTimer (int simSeconds) {
    if(simSeconds % secTriggerModulo != 0 || Core.simSpeed != 1) return;
    idx = 0; soundTime = 1;
    // Only a non-client advances the shared cycle, by one modulo 4 per trigger; runDelta reads the
    // value back, so the DME tone replaces the host tone on one trigger in four.
    if (Network.notClient() == true) Glob.qi[Glob.qiDmeId].transfer((dmeCycle+1)%4, 'w', 1);
  }

  /**
   * When key 24's iAngle is zero, every source but marker is cut to 2%; for example, an input of
   * 0.8 becomes 0.016.
   */
  static private float getFilterVol (AisleAudio audio, PairElement pe, float in) {
    return pe != marker && audio.key[24].iAngle == 0? in*.02f: in;
  }

  /**
   * Sums the headphone and speaker routes of the three panels into left and right levels, mL and
   * mR, then stores their average in pe.vol and a shaped balance in pe.pan. A panel contributes
   * only when its selector equals selRef and no PTT is keyed.
   */
  static void setPanVol (PairElement pe, int listenOnIdx, SwitchEvent seSelL, SwitchEvent seSelR, SwitchEvent seSelC, int selRef) {
    float p = 0, vC = 0, sC = 0, v = 0, s = 0, mL = 0, mR = 0;
    // Knob position 0 to 99 maps to 0 to 1, so an iAngle of 99 gives full volume.
    vC = Core.audioC.key[listenOnIdx].listenOn && seSelC.val == selRef && anyPtt == false? (float)Core.audioC.key[listenOnIdx].iAngle/99f: 0;
    vC = getFilterVol(Core.audioC, pe, vC);
    sC = Core.audioC.key[20].listenOn == false? 0: (float)Core.audioC.key[20].iAngle/99f;
    // With swVhf set and rcpL powered, headphone output from the left side is forced off. The
    // empty branch below then drops that side's input entirely unless its speaker switch is on.
    int hdphCp = OvhdMisc.swVhf != 0 && Core.rcpL.ea.isPowered? 0: Sound.seHeadphCp.val;
    if (OvhdMisc.swVhf != 0 && Core.rcpL.ea.isPowered && Sound.seIntphSpkrCp.val == 0); 
    else if (OvhdMisc.swObsAudio == -1) { v = vC; s = sC; }
    else {
      v = Core.audioL.key[listenOnIdx].listenOn && seSelL.val == selRef && anyPtt == false? (float)Core.audioL.key[listenOnIdx].iAngle/99f: 0;
      v = getFilterVol(Core.audioL, pe, v);
      s = Core.audioL.key[20].listenOn == false? 0: (float)Core.audioL.key[20].iAngle/99f;
    }
    // Switch value 1 routes to the left, 2 to the right, and any other non-zero value to both. The
    // speaker share is scaled by the speaker knob s, so v 0.6 with s 0.5 adds 0.3.
    if (Sound.seIntphSpkrCp.val == 1 && hdphCp == 2) { mL += s*v; mR += v; }
    else if (Sound.seIntphSpkrCp.val == 2 && hdphCp == 1) { mL += v; mR += s*v; }
    else {
           if (hdphCp == 0);
        else if (hdphCp == 1) mL += v;
        else if (hdphCp == 2) mR += v;
        else { mL += v; mR += v; }
           if (Sound.seIntphSpkrCp.val == 0);
        else if (Sound.seIntphSpkrCp.val == 1) mL += s*v;
        else if (Sound.seIntphSpkrCp.val == 2) mR += s*v;
        else { mL += s*v; mR += s*v; }
    }
    if (OvhdMisc.swObsAudio == 1) { v = vC; s = sC; }
    else {
      v = Core.audioR.key[listenOnIdx].listenOn && seSelR.val == selRef && anyPtt == false? (float)Core.audioR.key[listenOnIdx].iAngle/99f: 0;
      v = getFilterVol(Core.audioR, pe, v);
      s = Core.audioR.key[20].listenOn == false? 0: (float)Core.audioR.key[20].iAngle/99f;
    }
    if (Sound.seIntphSpkrFo.val == 1 && Sound.seHeadphFo.val == 2) { mL += s*v; mR += v; }
    else if (Sound.seIntphSpkrFo.val == 2 && Sound.seHeadphFo.val == 1) { mL += v; mR += s*v; }
    else {
           if (Sound.seHeadphFo.val == 0);
        else if (Sound.seHeadphFo.val == 1) mL += v;
        else if (Sound.seHeadphFo.val == 2) mR += v;
        else { mL += v; mR += v; }
           if (Sound.seIntphSpkrFo.val == 0);
        else if (Sound.seIntphSpkrFo.val == 1) mL += s*v;
        else if (Sound.seIntphSpkrFo.val == 2) mR += s*v;
        else { mL += s*v; mR += s*v; }
    }
    // The centre panel's own level also reaches a separate headphone output, using the same
    // 1/2/other switch coding.
    if   (Sound.seHeadphOb.val == 2)      mR += vC;
    else if (Sound.seHeadphOb.val == 1) mL += vC;
    else if (Sound.seHeadphOb.val != 0) { mL += vC; mR += vC; }
    pe.vol = (mL + mR)/2f;
    // Balance of the left and right mix, shaped towards the centre
    p = mL < 0.0001 && mR < .0001f? 0: mL > mR? -.5f + mR/mL*.5f: .5f - mL/mR*.5f;
    // The balance p lies between -0.5 and 0.5. Multiplying by 4|p|³ narrows the pan to ±0.25: with
    // mL 1 and mR 0, p is -0.5 and the pan is -0.25; with mL 1 and mR 0.5, p is -0.25 and the pan
    // is about -0.016.
    pe.pan = p * Math.abs(p*p*p)*4;
  }

 /**
  * Key 20 is the speaker knob; it counts as up only when it is listening and turned past 5.
  */
 static boolean isSpkrUp (AisleAudio a) {return a.key[20].listenOn && a.key[20].iAngle > 5;}
  /**
   * True when at least one panel with a matching selector, its listen key on and turned past 5,
   * has an enabled headphone or raised speaker to play through. The swObsAudio value decides which
   * outputs the centre panel borrows.
   */
  static boolean onAnyAcp (int listenOnIdx, SwitchEvent seSelL, SwitchEvent seSelR, SwitchEvent seSelC, int selRef) {
    return
      seSelL.val == selRef && Core.audioL.key[listenOnIdx].listenOn && Core.audioL.key[listenOnIdx].iAngle > 5 && OvhdMisc.swObsAudio != -1 &&
        (Sound.seHeadphCp.val != 0 || Sound.seIntphSpkrCp.val != 0 && isSpkrUp(Core.audioL))
      || seSelR.val == selRef && Core.audioR.key[listenOnIdx].listenOn && Core.audioR.key[listenOnIdx].iAngle > 5 && OvhdMisc.swObsAudio !=  1 &&
        (Sound.seHeadphFo.val != 0 || Sound.seIntphSpkrFo.val != 0 && isSpkrUp(Core.audioR))
      || seSelC.val == selRef && Core.audioC.key[listenOnIdx].listenOn && Core.audioC.key[listenOnIdx].iAngle > 5 &&
        (OvhdMisc.swObsAudio ==  0 && Sound.seHeadphOb.val != 0 || OvhdMisc.swObsAudio == -1 &&
        (Sound.seHeadphCp.val != 0 || Sound.seIntphSpkrCp.val != 0 && isSpkrUp(Core.audioC)) || OvhdMisc.swObsAudio ==  1 &&
        (Sound.seHeadphFo.val != 0 || Sound.seIntphSpkrFo.val != 0 && isSpkrUp(Core.audioC)));
  }

  /**
   * Walks the fixed priority order ILS L, R and C, then VOR L and R, then ADF L and R (ranks 0 to
   * 6), taking the first source ranked above rk that some panel can hear. It mixes that source
   * into p and assigns it. With none left, p gets rank 7 and volume 0.
   */
  static void resetPriority (PairElement p, int rk) {
    // The ILS is eligible with its host powered, or through its DME when it has one, the DME is
    // powered and ndMode is 0; the VOR branches need ndMode non-zero.
    if   (rk < 0 && onAnyAcp(22, Core.audioL.seAppSel,   Core.audioR.seAppSel,   Core.audioC.seAppSel, 0) && NavRadios.ilsL.isReceiving && (NavRadios.ilsL.ea.isPowered        || NavRadios.ilsL.typeIdx != 1       && NavRadios.ilsL.refDme.ea.isPowered        && Core.efisControlPanelL.all.ndMode == 0)) { setPanVol(p, 22, Core.audioL.seAppSel,   Core.audioR.seAppSel,   Core.audioC.seAppSel, 0); p.assign(NavRadios.ilsL, Core.efisControlPanelL.all.ndMode, 0); }
    else if (rk < 1 && onAnyAcp(22, Core.audioL.seAppSel,   Core.audioR.seAppSel,   Core.audioC.seAppSel, 2) && NavRadios.ilsR.isReceiving && (NavRadios.ilsR.ea.isPowered        || NavRadios.ilsR.typeIdx != 1       && NavRadios.ilsR.refDme.ea.isPowered        && Core.efisControlPanelR.all.ndMode == 0)) { setPanVol(p, 22, Core.audioL.seAppSel,   Core.audioR.seAppSel,   Core.audioC.seAppSel, 2); p.assign(NavRadios.ilsR, Core.efisControlPanelR.all.ndMode, 1); }
    else if (rk < 2 && onAnyAcp(22, Core.audioL.seAppSel,   Core.audioR.seAppSel,   Core.audioC.seAppSel, 1) && NavRadios.ilsC.isReceiving && (NavRadios.ilsC.ea.isPowered                                                                                         )) { setPanVol(p, 22, Core.audioL.seAppSel,   Core.audioR.seAppSel,   Core.audioC.seAppSel, 1); p.assign(NavRadios.ilsC, 9                  , 2); }
    else if (rk < 3 && onAnyAcp(21, Core.audioL.seVorNdbSel,Core.audioR.seVorNdbSel,Core.audioC.seVorNdbSel,0) && NavRadios.vorL.isReceiving && (NavRadios.vorL.ea.isPowered        || NavRadios.vorL.typeIdx != 1       && NavRadios.vorL.refDme.ea.isPowered        && Core.efisControlPanelL.all.ndMode != 0)) { setPanVol(p, 21, Core.audioL.seVorNdbSel,Core.audioR.seVorNdbSel,Core.audioC.seVorNdbSel,0); p.assign(NavRadios.vorL, Core.efisControlPanelL.all.ndMode, 3); }
    else if (rk < 4 && onAnyAcp(21, Core.audioL.seVorNdbSel,Core.audioR.seVorNdbSel,Core.audioC.seVorNdbSel,1) && NavRadios.vorR.isReceiving && (NavRadios.vorR.ea.isPowered        || NavRadios.vorR.typeIdx != 1       && NavRadios.vorR.refDme.ea.isPowered        && Core.efisControlPanelR.all.ndMode != 0)) { setPanVol(p, 21, Core.audioL.seVorNdbSel,Core.audioR.seVorNdbSel,Core.audioC.seVorNdbSel,1); p.assign(NavRadios.vorR, Core.efisControlPanelR.all.ndMode, 4); }
    else if (rk < 5 && onAnyAcp(21, Core.audioL.seVorNdbSel,Core.audioR.seVorNdbSel,Core.audioC.seVorNdbSel,2) && NavRadios.adfL.isAudible()                                                                                                                  ) { setPanVol(p, 21, Core.audioL.seVorNdbSel,Core.audioR.seVorNdbSel,Core.audioC.seVorNdbSel,2); p.assign(NavRadios.adfL,                                 5); bfoPan0 = p.pan;
      // If the BFO mode agrees there is no beat tone; a BFO failure silences the ident too;
      // otherwise the beat takes the full level and the ident is halved.
      if   (NavRadios.adfL.bfoModeAgree)         { bfoVol0 = 0; }
      else if (NavRadios.adfL.bfoFail)           { bfoVol0 = 0; p.vol = 0; }
      else { bfoVol0 = p.vol; p.vol /= 2f; }
    }
    else if (rk < 6 && onAnyAcp(21, Core.audioL.seVorNdbSel,Core.audioR.seVorNdbSel,Core.audioC.seVorNdbSel,3) && NavRadios.adfR.isAudible()                                                                                                                  ) { setPanVol(p, 21, Core.audioL.seVorNdbSel,Core.audioR.seVorNdbSel,Core.audioC.seVorNdbSel,3); p.assign(NavRadios.adfR,                                 6); bfoPan0 = p.pan;
      if   (NavRadios.adfR.bfoModeAgree)         { bfoVol0 = 0; }
      else if (NavRadios.adfR.bfoFail)           { bfoVol0 = 0; p.vol = 0; }
      else { bfoVol0 = p.vol; p.vol /= 2f; }
    }
    else                                { p.rank = 7; p.vol = 0; }
  }

  // Queues the Morse code of one ident character, followed by a gap
  static void setTone (PairElement p, int strIdx) {
    char c = p.ident.charAt(strIdx);
    switch (c) {
      case '1': if (lastIdx < tone.length -4) { tone[lastIdx++].setSho(p); tone[lastIdx++].setLon(p); tone[lastIdx++].setLon(p); tone[lastIdx++].setLon(p); tone[lastIdx++].setLon(p); } break;
      case '2': if (lastIdx < tone.length -4) { tone[lastIdx++].setSho(p); tone[lastIdx++].setSho(p); tone[lastIdx++].setLon(p); tone[lastIdx++].setLon(p); tone[lastIdx++].setLon(p); } break;
      case '3': if (lastIdx < tone.length -4) { tone[lastIdx++].setSho(p); tone[lastIdx++].setSho(p); tone[lastIdx++].setSho(p); tone[lastIdx++].setLon(p); tone[lastIdx++].setLon(p); } break;
      case '4': if (lastIdx < tone.length -4) { tone[lastIdx++].setSho(p); tone[lastIdx++].setSho(p); tone[lastIdx++].setSho(p); tone[lastIdx++].setSho(p); tone[lastIdx++].setLon(p); } break;
      case '5': if (lastIdx < tone.length -4) { tone[lastIdx++].setSho(p); tone[lastIdx++].setSho(p); tone[lastIdx++].setSho(p); tone[lastIdx++].setSho(p); tone[lastIdx++].setSho(p); } break;
      case '6': if (lastIdx < tone.length -4) { tone[lastIdx++].setLon(p); tone[lastIdx++].setSho(p); tone[lastIdx++].setSho(p); tone[lastIdx++].setSho(p); tone[lastIdx++].setSho(p); } break;
      case '7': if (lastIdx < tone.length -4) { tone[lastIdx++].setLon(p); tone[lastIdx++].setLon(p); tone[lastIdx++].setSho(p); tone[lastIdx++].setSho(p); tone[lastIdx++].setSho(p); } break;
      case '8': if (lastIdx < tone.length -4) { tone[lastIdx++].setLon(p); tone[lastIdx++].setLon(p); tone[lastIdx++].setLon(p); tone[lastIdx++].setSho(p); tone[lastIdx++].setSho(p); } break;
      case '9': if (lastIdx < tone.length -4) { tone[lastIdx++].setLon(p); tone[lastIdx++].setLon(p); tone[lastIdx++].setLon(p); tone[lastIdx++].setLon(p); tone[lastIdx++].setSho(p); } break;
      case '0': if (lastIdx < tone.length -4) { tone[lastIdx++].setLon(p); tone[lastIdx++].setLon(p); tone[lastIdx++].setLon(p); tone[lastIdx++].setLon(p); tone[lastIdx++].setLon(p); } break;
      case 'A': if (lastIdx < tone.length -1) { tone[lastIdx++].setSho(p); tone[lastIdx++].setLon(p); } break;
      case 'B': if (lastIdx < tone.length -3) { tone[lastIdx++].setLon(p); tone[lastIdx++].setSho(p); tone[lastIdx++].setSho(p); tone[lastIdx++].setSho(p); } break;
      case 'C': if (lastIdx < tone.length -3) { tone[lastIdx++].setLon(p); tone[lastIdx++].setSho(p); tone[lastIdx++].setLon(p); tone[lastIdx++].setSho(p); } break;
      case 'D': if (lastIdx < tone.length -2) { tone[lastIdx++].setLon(p); tone[lastIdx++].setSho(p); tone[lastIdx++].setSho(p); } break;
      case 'E': if (lastIdx < tone.length   ) { tone[lastIdx++].setSho(p); } break;
      case 'F': if (lastIdx < tone.length -3) { tone[lastIdx++].setSho(p); tone[lastIdx++].setSho(p); tone[lastIdx++].setLon(p); tone[lastIdx++].setSho(p); } break;
      case 'G': if (lastIdx < tone.length -2) { tone[lastIdx++].setLon(p); tone[lastIdx++].setLon(p); tone[lastIdx++].setSho(p); } break;
      case 'H': if (lastIdx < tone.length -3) { tone[lastIdx++].setSho(p); tone[lastIdx++].setSho(p); tone[lastIdx++].setSho(p); tone[lastIdx++].setSho(p); } break;
      case 'I': if (lastIdx < tone.length -1) { tone[lastIdx++].setSho(p); tone[lastIdx++].setSho(p); } break;
      case 'J': if (lastIdx < tone.length -3) { tone[lastIdx++].setSho(p); tone[lastIdx++].setLon(p); tone[lastIdx++].setLon(p); tone[lastIdx++].setLon(p); } break;
      case 'K': if (lastIdx < tone.length -2) { tone[lastIdx++].setLon(p); tone[lastIdx++].setSho(p); tone[lastIdx++].setLon(p); } break;
      case 'L': if (lastIdx < tone.length -3) { tone[lastIdx++].setSho(p); tone[lastIdx++].setLon(p); tone[lastIdx++].setSho(p); tone[lastIdx++].setSho(p); } break;
      case 'M': if (lastIdx < tone.length -1) { tone[lastIdx++].setLon(p); tone[lastIdx++].setLon(p); } break;
      case 'N': if (lastIdx < tone.length -1) { tone[lastIdx++].setLon(p); tone[lastIdx++].setSho(p); } break;
      case 'O': if (lastIdx < tone.length -2) { tone[lastIdx++].setLon(p); tone[lastIdx++].setLon(p); tone[lastIdx++].setLon(p); } break;
      case 'P': if (lastIdx < tone.length -3) { tone[lastIdx++].setSho(p); tone[lastIdx++].setLon(p); tone[lastIdx++].setLon(p); tone[lastIdx++].setSho(p); } break;
      case 'Q': if (lastIdx < tone.length -3) { tone[lastIdx++].setLon(p); tone[lastIdx++].setLon(p); tone[lastIdx++].setSho(p); tone[lastIdx++].setLon(p); } break;
      case 'R': if (lastIdx < tone.length -2) { tone[lastIdx++].setSho(p); tone[lastIdx++].setLon(p); tone[lastIdx++].setSho(p); } break;
      case 'S': if (lastIdx < tone.length -2) { tone[lastIdx++].setSho(p); tone[lastIdx++].setSho(p); tone[lastIdx++].setSho(p); } break;
      case 'T': if (lastIdx < tone.length   ) { tone[lastIdx++].setLon(p); } break;
      case 'U': if (lastIdx < tone.length -2) { tone[lastIdx++].setSho(p); tone[lastIdx++].setSho(p); tone[lastIdx++].setLon(p); } break;
      case 'V': if (lastIdx < tone.length -3) { tone[lastIdx++].setSho(p); tone[lastIdx++].setSho(p); tone[lastIdx++].setSho(p); tone[lastIdx++].setLon(p); } break;
      case 'W': if (lastIdx < tone.length -2) { tone[lastIdx++].setSho(p); tone[lastIdx++].setLon(p); tone[lastIdx++].setLon(p); } break;
      case 'X': if (lastIdx < tone.length -3) { tone[lastIdx++].setLon(p); tone[lastIdx++].setSho(p); tone[lastIdx++].setSho(p); tone[lastIdx++].setLon(p); } break;
      case 'Y': if (lastIdx < tone.length -3) { tone[lastIdx++].setLon(p); tone[lastIdx++].setSho(p); tone[lastIdx++].setLon(p); tone[lastIdx++].setLon(p); } break;
      case 'Z': if (lastIdx < tone.length -3) { tone[lastIdx++].setLon(p); tone[lastIdx++].setLon(p); tone[lastIdx++].setSho(p); tone[lastIdx++].setSho(p); } break;
      default:
    }
    // The 500 ms gap after each character, added only while room remains.
    if (lastIdx < tone.length) tone[lastIdx++].setFin();
  }

  /**
   * Rebuilds the whole queue and the beat gain from the current switch and radio state. pe2
   * searches only above pe1's rank, so pe2 never outranks pe1.
   */
  static void reset () {
    anyPtt = Core.audioL.anyPttOn() || Core.audioR.anyPttOn() || Core.audioC.anyPttOn();
    setPanVol(marker, 22, Core.audioL.seAppSel, Core.audioR.seAppSel, Core.audioC.seAppSel, 3);
    // bfoVol0 is zeroed before each search so that a non-ADF pick leaves no beat level behind.
    bfoVol0 = 0;
    resetPriority(pe1, -1);
    bfoPan1 = bfoPan0; bfoVol1 = bfoVol0; bfoVol0 = 0;
    resetPriority(pe2, pe1.rank);
    while (pe2.ident.equals(pe1.ident) && pe2.rank < 7) resetPriority(pe2, pe2.rank);
    bfoPan2 = bfoPan0; bfoVol2 = bfoVol0;
    lastIdx = 0;
    if (pe1.rank < 7) {
      for (int i = 0; i < pe1.ident.length(); ++i) setTone(pe1, i);
      // Adds a second 500 ms gap without reusing the slot, so pe1's ident ends in a 1000 ms gap.
      if (lastIdx < tone.length) tone[lastIdx].setFin();
      lastIdx++;
      if (pe2.rank < 7) {
        // A 2000 ms silent gap separates the two idents.
        if (lastIdx < tone.length) tone[lastIdx].ms = 2000;
        if (lastIdx < tone.length) tone[lastIdx++].pause = true;
        for (int i = 0; i < pe2.ident.length(); ++i) setTone(pe2, i);
      }
      // A final 2000 ms gap is written but lastIdx does not pass it, so it counts toward duration
      // yet is never stepped by runDelta.
      if (lastIdx < tone.length) tone[lastIdx].ms = 2000;
      if (lastIdx < tone.length) tone[lastIdx].pause = true;
      // Clamping keeps the duration loop inside the array when the queue filled up.
      if (lastIdx >= tone.length) lastIdx = tone.length - 1;
      int duration = 0;
      // For example, a lone ident "E" gives 250 + 500 + 500 + 2000 = 3250 ms, so it repeats every
      // 10 seconds.
      for (int i = 0; i <= lastIdx; ++i) duration += tone[i].ms;
           if  (duration < 10000) secTriggerModulo = 10;
      else if (duration < 12000) secTriggerModulo = 12;
      else if (duration < 15000) secTriggerModulo = 15;
      else if (duration < 20000) secTriggerModulo = 20;
      else if (duration < 30000) secTriggerModulo = 30;
      else                     secTriggerModulo = 59;
    }
    // The beat pan is the volume-weighted sum of the two pans, and the gain is their mean; with no
    // beat level from either source, the 1020 continuous tone is muted.
    if (bfoVol1 > 0 || bfoVol2 > 0) {
      bfoPan0 = bfoPan1*bfoVol1 + bfoPan2*bfoVol2;
      bfoVol0 = (bfoVol1 + bfoVol2)/2;
      Sound.setPanAndGain(Sound.con1020, bfoPan0, bfoVol0);
    }
    else Sound.setGain(Sound.con1020, 0);
  }
  /**
   * Only sets a flag, so several requests in one frame cause a single reset in runDelta.
   */
  static void requestUpdate () {
    updateRequested = true;
  }
  static void runDelta (){
    // While paused the countdown stops and playback resumes where it was.
    if (Core.isPaused()) return;
         if (Glob.qi[Glob.qiDmeId].isUpdated()) dmeCycle = Glob.qi[Glob.qiDmeId].transfer(0, 'r', 0);
         // reset runs here rather than in requestUpdate, then the ATIS audio is asked to refresh
         // as well.
         if (updateRequested) { updateRequested = false; reset(); RadioAtis.requestUpdate(); }

         // When the current tone expires, the next tone's ms is loaded whole, so any overshoot of
         // Core.delta is not carried over. Once idx reaches lastIdx, soundTime stays at or below 0
         // until secTimer sets it again.
         if (soundTime > 0) { soundTime -= Core.delta; if (soundTime <= 0 && idx < lastIdx) {
          soundTime = tone[idx].ms;
          // Pauses play nothing. On the DME cycle a DME-capable source gives the 1350 tone only if
          // isDmeAudible, and otherwise stays silent rather than falling back to the 1020 tone.
          if (!tone[idx].pause)
               if ((dmeCycle == 1) && tone[idx].hasDme     ) { if (tone[idx].isDmeAudible) Sound.cachePlayPanGain(soundTime == TIME_SHO? Sound.m1350S: Sound.m1350L, tone[idx].pan, tone[idx].vol); }
               else if (                 tone[idx].hasHost     ) {                                      Sound.cachePlayPanGain(soundTime == TIME_SHO? Sound.m1020S: Sound.m1020L, tone[idx].pan, tone[idx].vol); }
               // Runs for pauses and marks alike, since it sits outside the pause test.
               idx++;
            }
          }
   }
}
