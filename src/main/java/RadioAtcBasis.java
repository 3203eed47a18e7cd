/*
 * Runs a simulated air traffic control voice as a phase state machine that goes from before engine
 * start, through departure, cruise, approach and landing, to after landing. readGlobBasics parses
 * a delimited settings string from Glob.qs[Glob.qsVoiceAtc] into flags, airports, squawk and eight
 * Station entries (frequency, voice folder, pitch), and sendGlobBasics writes the same format
 * back. runLargo moves the phase using flight state and push-to-talk events and asks RadioAtcTalk
 * to compose messages. runModerato turns a timed push-to-talk press into either a readback of the
 * last instruction or a new pilot call. Messages come back through Glob.qs[Glob.qsAtcTalk] as
 * semicolon-separated clip names, which runAllegro loads into wavStr and runVoice plays one clip
 * per call. Playback uses the pan and volume that reset() derives from the audio panels tuned to
 * the current station's frequency, and all of this state is static and shared by these methods.
 */
import java.io.File;
import java.util.Arrays;

class RadioAtcBasis {

  static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

  static final int APP_STRAIGHT_IN = 0;
  static final int APP_TDROP_L = 1;
  static final int APP_TDROP_R = 2;
  static final int APP_DWIND_L = 3;
  static final int APP_DWIND_R = 4;
  static int approachMode;

  /**
   * Hold state. 0 means no hold. runLargo sets 1 when the arrival hold decision fires, and
   * runModerato turns any value above 1 into 4 when a push-to-talk timer expires. While it is
   * non-zero, PH_ARR does not hand over to tower and runModerato does not auto-advance the phase.
   */
  static int holdDone;
  static int efcMins;

  /**
   * Cleared when readGlobBasics sees gaMode change, and by runLargo once the phase is outside
   * PH_TWR2..PH_GA_OR_BYE; runLargo then sends the settings again.
   */
  static boolean gaDone;
  /**
   * Makes the arrival hold roll in runLargo happen once per arrival; it is cleared whenever the
   * phase is below PH_ARR or holdMode changes to a non-zero value.
   */
  static boolean holdDecisionDone;

  static Calc.PlaceBearingDistance pbd = new Calc.PlaceBearingDistance();

  /**
   * Volume threshold. reset() counts a radio only above it, and runVoice skips playing a clip at
   * or below it while still stepping through the message.
   */
  static final float MINVOL = 0.01f;
  /**
   * Clip folder of the station now talking, chosen by setFreqPersonAndPitch; runVoice prefixes it
   * to each wavStr entry.
   */
  static String pathStr = "ATC/Peter/";
  /**
   * Clip file names of the current message. runAllegro fills up to 53 entries and checkAirportName
   * writes slots 1 to 4.
   */
  static String[] wavStr = new String[53];
  /**
   * Copy of the last message addressed to us, kept by finalizeMyMsg so a say-again request can
   * resend it.
   */
  static StringBuilder wavSayAgain = new StringBuilder();
  /**
   * Clip name for our call sign, rebuilt by setCallSignWav from the position of myCallSign in
   * callSign.
   */
  static String myCallSignWav = "0131";
  static String otherLander = "";
  static int otherLanderDoneCode;
  static int firstIdx = 0;
  /**
   * Index of the last loaded clip; with idx it bounds playback in runVoice.
   */
  static int lastIdx = 52;
  /**
   * Playback cursor. -1 means silent, and runLargo only starts new events while idx is -1 or
   * below.
   */
  static int idx = firstIdx;
  static int idleTimer;
  /**
   * Frequency of the station for the current phase, set by setFreqPersonAndPitch; reset() listens
   * only to radios tuned to it.
   */
  static int requiredFreq;
  static int freq;
  /**
   * Selective-call state: 0 none, 1 call sent and waiting for the crew, 2 answered (set by
   * runModerato when the push-to-talk timer expires).
   */
  static int selcalPhase;

  static String icao = "EHAM";
  static String icaoEx = "-";
  static ScanArpt.Airport origData;
  static ScanArpt.Airport destData;
  static ScanRunway.RwyInfo[] origRwyData;
  static ScanRunway.RwyInfo[] destRwyData;
  static float pan;
  static float vol;
  static float tmpVolL;
  static float tmpVolR;
  /**
   * Distance to the origin runway point within which the aircraft counts as in position; 1.0 plus
   * a shift term from setOrigData.
   */
  static float origRwyDistTol = 1.0f;
  static int transLvl;
  static int transAlt;
  static int assignedAlt;
  static int assignedSpd;
  /**
   * Great-circle distances in nautical miles from the aircraft to the origin (distA) and
   * destination (distB) runway points. runLargo refreshes them and resetPhase reads the last
   * values.
   */
  static double distA;
  static double distB;

  /**
   * Current ATC phase, one of the PH_ constants; setPhase mirrors it to Glob.qi[Glob.qiAtcPhase],
   * and runAllegro and situLoadInit read it back from there.
   */
  static int phase;
  /**
   * Countdown armed by a push-to-talk press in reset(). runModerato lowers it by
   * Core.deltaModerato while no key is held and acts when it reaches zero. A second press while it
   * is still running becomes a say-again request.
   */
  static int pttTimer;
  /**
   * Conversation counter. A phase sets 3 or 4 when ATC is to speak, and each repeat without a
   * reply lowers it; at 1 it stops repeating. When the push-to-talk timer expires above 0, the
   * press counts as a readback; at 0 it counts as the pilot opening a call.
   */
  static int confirmedWait;
  /**
   * Decremented once per runLargo event. Vector phases re-issue instructions when it is 0 or
   * below, and the randomTalk gate stays closed while it is positive.
   */
  static int vectorTimer;
  /**
   * Cleared by situLoadInit and resetPhase; it is not otherwise read in these methods.
   */
  static int fmcVecCount;
  /**
   * Set by runModerato when a push-to-talk timer expires with confirmedWait at 0. Each phase
   * branch in runLargo clears it after use.
   */
  static boolean pttEvent;
  /**
   * Set by reset() on a second push-to-talk press; runLargo then resends wavSayAgain before any
   * phase logic runs.
   */
  static boolean sayAgainEvent;

  /**
   * True when mySquawk is one of the emergency codes 7500, 7600 or 7700; runLargo then keeps ATC
   * silent and clears pending events.
   */
  static boolean squawk7;
  /**
   * When false, runLargo sets timeTillNextEvent to 0, so an event runs on every pass.
   */
  static boolean squawkOk;
  static boolean wndShear;
  static boolean rain;
  static boolean cloudsOk;
  static boolean inRange;
  /**
   * Set by requestUpdate; runAllegro consumes it and calls reset() there.
   */
  static boolean updRequested;
  static boolean xfrApt;
  static boolean on;

  static Sound.PanVolPitch pvp = new Sound.PanVolPitch();

  /**
   * Flags decoded from the settings string. Each ...New copy holds the value sendGlobBasics sends
   * out, and readGlobBasics overwrites both copies on every read.
   */
  static boolean talkToUs;
  static boolean talkToUsNew;
  static boolean talkToOthers;
  static boolean talkToOthersNew;
  static boolean lnavClb;
  static boolean lnavCrz;
  static boolean lnavDes;
  static boolean lnavClbNew;
  static boolean lnavCrzNew;
  static boolean lnavDesNew;

  static int mySquawk = 0;
  /**
   * Every digit is kept in 1..6, both when read in readGlobBasics and when generated by
   * getRandomizedSquawk.
   */
  static int requiredSquawk = 6666;
  static String myCallSign = "Speedbird";
  static String myFltId = "989";
  static String orig = "LLBG";
  static String origNew = "";
  static String origRwy = "36";
  static String dest = "VABB";
  static String destNew = "";
  static String destRwy = "36";
  /**
   * False when the airport code starts with K, P or C, as set in readGlobBasics.
   */
  static boolean origIsIcao;
  static boolean destIsIcao;
  /**
   * Set when an LNAV mode is newly enabled in a matching phase; runLargo then calls
   * RadioAtcTalk.resumeOwnNav once and clears it.
   */
  static boolean sayResumeOwnNav;
  static int crzFl = 280;
  /**
   * Always crzFl * 100, kept in step by readGlobBasics.
   */
  static int crzFeet = 28000;
  static int holdMode;
  static int gaMode;
  static int holdModeNew;
  static int gaModeNew;
  /**
   * runLargo passes to wait before loading airport and runway data; while it is above 0, runLargo
   * does nothing else.
   */
  static int arptLoadDelay;

  /**
   * runLargo passes left before the next ATC event. runLargo returns early while the value
   * decremented from above 1 stays positive.
   */
  static int timeTillNextEvent = 3;
  static int destElev;
  static float origLa;
  static float origLo;
  static float origRwyTruRad;
  static float destLa;
  static float destLo;
  static float destRwyTruRad;

  /**
   * The order matters. Several methods compare phases with < and > to pick stations and distance
   * gates, and runModerato advances with phase + 1, so inserting a value shifts those ranges and
   * successors.
   */
  static final int
    PH_BEFORE_START = 0,
    PH_AFTER_START  = 1,
    PH_TAXI_TO_RWY  = 2,
    PH_TAXI_INTO_POS1 = 3,
    PH_TAXI_INTO_POS2 = 4,
    PH_CLRD_FOR_TKOF1 = 5,
    PH_CLRD_FOR_TKOF2 = 6,
    PH_LIFTOFF1     = 7,
    PH_LIFTOFF2     = 8,
    PH_SID1         = 9,
    PH_SID2         = 10,
    PH_TOC1         = 11,
    PH_TOC2         = 12,
    PH_CRZ1         = 13,
    PH_CRZ2         = 14,
    PH_CRZ3         = 15,
    PH_CRZ4         = 16,
    PH_CRZ5         = 17,
    PH_TOD          = 18,
    PH_ARR          = 19,
    PH_TWR1         = 20,
    PH_TWR2         = 21,
    PH_TWR3         = 22,
    PH_TWR4         = 23,
    PH_TWR5         = 24,
    PH_TWR6         = 25,
    PH_TWR7         = 26,
    PH_TWR8         = 27,
    PH_TWR9         = 28,
    PH_TWR10        = 29,
    PH_TWR11        = 30,
    PH_TWR12        = 31,
    PH_TWR13        = 32,
    PH_TWR14        = 33,
    PH_TWR15        = 34,
    PH_TWR16        = 35,
    PH_GA_OR_BYE    = 36,
    PH_CALLGND      = 37,
    PH_OVER         = 38;


  /**
   * One controller position: airport code, voice name, clip folder, pitch and frequency. The
   * frequency is an integer such as 118000, and values below 118000 are HF values on enroute
   * stations.
   */
  static class Station {

     String arpt = "XXXX";
     String comboName = "Peter";
     String pthStr = "ATC/Peter/";
     float ptch = 1.0f;
     int frq = 118000;
     /**
      * Set to true only for staEnr1 and staEnr2, in init().
      */
     boolean hfAllowed = false;

     // Send Data From Global Callsign Key To Robot(s)
     void appendSend(StringBuilder sb) {
        // Writes frequency@comboName; which is the form readGlob parses back; e.g. frq 121500
        // yields "121500@" + comboName + ";".
        sb.append(frq).append('@').append(comboName).append(';');
     }

     // Receive Data From Global Callsign Key, format: frequency@comboName
     void readGlob(String s) throws Exception {
        // The text is split at the first '@'. Without one, substring(0, -1) throws, and
        // readGlobBasics catches the exception, ending its parse there.
        int m = s.indexOf('@');
        int f = Integer.parseInt(s.substring(0, m));
        // An HF-capable station treats a value below 118000 as HF and clamps it to 2800..23999.
        // Every other value goes through getValidVhfFreq; e.g. 5500 stays 5500 on an enroute
        // station but becomes 118000 on a tower.
        if (f < 118000 && hfAllowed) {
           if (f < 2800) f = 2800; else if (f > 23999) f = 23999;
        } else f = getValidVhfFreq(f);
        frq = f;
        comboName = s.substring(m + 1);
        // Copies the clip folder and pitch of the voice whose name matches. Setting i to
        // person.length ends the loop at the first match, and with no match the previous folder
        // and pitch stay.
        for (int i = 0; i < person.length; i++) {
           if (comboName.equals(person[i].name)) {
              pthStr = person[i].folder.toString();
              ptch = person[i].pit;
              i = person.length;
           }
        }
     }
  }

  /**
   * The eight positions in the order the phases use them; sendGlobBasics and readGlobBasics write
   * and read them in this same order.
   */
  static Station staOrigGnd = new Station();
  static Station staOrigTwr = new Station();
  static Station staOrigDep = new Station();
  static Station staEnr1 = new Station();
  static Station staEnr2 = new Station();
  static Station staDestApp = new Station();
  static Station staDestTwr = new Station();
  static Station staDestGnd = new Station();

  /**
   * Spoken call sign names. setCallSignWav uses the index of myCallSign here, so reordering or
   * inserting entries changes the clip chosen for a call sign.
   */
  static String callSign[] = {
    "Aeroflot",
    "Air Canada",
    "Air China",
    "Air France",
    "Air India",
    "Air Portugal",
    "Alitalia",
    "All Nippon",
    "Argentina",
    "Asiana",
    "Avianca",
    "Cargolux",
    "Cathay",
    "Delta",
    "El Al",
    "Emirates",
    "Eva Air",
    "Finnair",
    "Giant",
    "Indonesia",
    "Iberia",
    "Japanair",
    "KLM",
    "Korean Air",
    "Kuwaiti",
    "Lan Chile",
    "Lufthansa",
    "Malaysian",
    "New Zealand",
    "Olympic",
    "Pakistan",
    "Philippine",
    "Qantas",
    "Saudia",
    "Scandinavian",
    "Shamrock",
    "Singapore",
    "Speedbird",
    "Springbok",
    "Swiss",
    "Thai Inter",
    "Turkish",
    "United",
    "Virgin",
  };

  /**
   * A voice found as a subfolder of Audio/ATC, with the clip folder to use and a playback pitch.
   */
  static class Person {
    String name;
    String folder;
    float pit = 1.0f;

    Person(String s) {
      name = s.toString();
      // A voice folder holding exactly one entry that does not end in .wav acts as a pointer: its
      // name gives the pitch and the real folder. A missing folder (null from list()), several
      // entries or a .wav entry keep the folder's own name with pitch 1.0.
      String[] forward = new File("Audio/ATC/" + s).list();
      if (forward == null || forward.length != 1 || forward[0].endsWith(".wav")) {
        folder = s;
      } else {
        int i = forward[0].indexOf(' ');
        // The pointer name must start with one to three characters and then a space. A space at
        // index 0 or at index 4 or later keeps the voice's own folder.
        if (i <= 0 || i >= 4) folder = s;
        else try {
          // e.g. "90 Other" gives folder "Other" and pit 0.9. If the number does not parse, the
          // folder has already been switched while pit stays 1.0.
          folder = forward[0].substring(i + 1);
          pit = Integer.parseInt(forward[0].substring(0, i)) / 100.0f;
          // Clamped, so "150 X" gives 1.4 and "40 X" gives 0.6.
          if (pit < 0.6f) pit = 0.6f; else if (pit > 1.4f) pit = 1.4f;
        } catch (Exception e) {e.printStackTrace();}
      }
      // Turned into the relative form "ATC/<folder>/", the same shape as pathStr, so runVoice can
      // append a clip name directly.
      folder = "ATC/" + folder + '/';
    }
  }

  static Person[] person;
  static String[] comboNames;

  /**
   * Builds person and comboNames from the sorted entries of Audio/ATC, skipping names that start
   * with a dot, so both arrays share indexes. If the folder cannot be listed, both arrays stay
   * unassigned.
   */
  static void init() {
    int count = 0;
    String[] entries = new File("Audio/ATC").list();
    if (entries != null) {
      Arrays.sort(entries);
      // The first pass only counts, so the arrays can be sized before the second pass fills them.
      for (int i = 0; i < entries.length; i++) if (entries[i].charAt(0) != '.') count++;
      person = new Person[count];
      comboNames = new String[count];
      int pCount = 0;
      for (int i = 0; i < entries.length; i++) {
        if (entries[i].charAt(0) != '.') {
          person[pCount] = new Person(entries[i]);
          comboNames[pCount] = new String(entries[i]);
          pCount++;
        }
      }
    }
    staEnr1.hfAllowed = true;
    staEnr2.hfAllowed = true;
    // Default airports for the six airport-bound stations; readGlobBasics replaces them with orig
    // and dest.
    staOrigGnd.arpt = "LLBG";
    staOrigTwr.arpt = "LLBG";
    staOrigDep.arpt = "LLBG";
    staDestApp.arpt = "VABB";
    staDestTwr.arpt = "VABB";
    staDestGnd.arpt = "VABB";
    // Empty clip names and lastIdx -1 leave runVoice with nothing to play until runAllegro loads a
    // message.
    for (int i = 0; i < wavStr.length; i++) wavStr[i] = "";
    lastIdx = -1;
  }


  /**
   * Resets conversation state when a situation is loaded. The phase is taken from the shared Glob
   * value instead of being recomputed by resetPhase, and readGlobBasics then applies the current
   * settings string.
   */
  static void situLoadInit() {
     RadioAtcTalk.sayDesQnh = true;
     RadioAtcTalk.altTargetSet = false;
     RadioAtcTalk.pnfSpd = 0;
     RadioAtcTalk.pnfHdg = -1;
     RadioAtcTalk.pnfAlt = 99999;
     // Reads the stored phase; the 'r' mode with a 0 value leaves the shared value unchanged,
     // matching how runAllegro reads it.
     phase = Glob.qi[Glob.qiAtcPhase].transfer(0, 'r', 0);
     vectorTimer = 0;
     confirmedWait = 0;
     readGlobBasics();
     Glob.qs[Glob.qsVoiceAtc].isUpdated();
     Glob.qs[Glob.qsAtcTalk].isUpdated();
     wavSayAgain.delete(0, wavSayAgain.length());
     // runLargo waits two passes and then calls setOrigData and setDestData.
     arptLoadDelay = 2;
     idx = -1;// stop talking
     pttEvent = false;
     sayAgainEvent = false;
     timeTillNextEvent = 2;
     sayResumeOwnNav = false;
     assignedAlt = 0;
     assignedSpd = 0;
     selcalPhase = 0;
     squawkOk = true;
     gaDone = false;
     holdDone = 0;
     holdDecisionDone = false;
     fmcVecCount = 0;
     StringBuilder sb = new StringBuilder();
     // Stores a fresh random call sign from RadioAtcTalk.setRandomCallsign in otherLander and
     // clears its done code.
     RadioAtcTalk.setRandomCallsign(sb, true);
     otherLander = sb.toString();
     otherLanderDoneCode = 0;
  }


  /**
   * Runs on the go-around transitions. If LNAV descent is on and the active route's leg at index
   * legsAmo - 2 ends manually, it turns LNAV descent off, broadcasts the settings and clears
   * otherLanderDoneCode. The i >= 2 test needs at least four legs.
   */
  static void checkGaVectors() {
     if (lnavDes && Routes.anyActiveRte) {
        int i = Routes.actBody.legsAmo - 2;
        if (i >= 2 && Routes.actBody.leg[i].terminateManually) {
           lnavDes = false;
           lnavDesNew = false;
           sendGlobBasics();
           otherLanderDoneCode = 0;
        }
     }
  }


  /**
   * Picks a starting phase from the aircraft state when ATC talking is switched on. It clears
   * pending events and timers first so the new phase starts cleanly.
   */
  static void resetPhase() {
     sayResumeOwnNav = false;
     confirmedWait = 0;
     sayAgainEvent = false;
     pttEvent = false;
     timeTillNextEvent = 3;
     selcalPhase = 0;
     squawkOk = true;
     fmcVecCount = 0;
     vectorTimer = 0;
     if (Aerodynamics.ground) {
        // Each fuel switch must be out of cutoff for after start; any switch at cutoff gives
        // before start.
        if (!EngineAccessories.acc1.fuelSwCutoff
        &&  !EngineAccessories.acc2.fuelSwCutoff
        &&  !EngineAccessories.acc3.fuelSwCutoff
        &&  !EngineAccessories.acc4.fuelSwCutoff) setPhase(PH_AFTER_START);
        else setPhase(PH_BEFORE_START);
     } else if (Routes.anyActiveRte && FmcVnav.phase == 0) {
        // With an active route, VNAV phase 0, 1 or 2 maps to SID1, CRZ1 or TOD.
        setPhase(PH_SID1);
     } else if (Routes.anyActiveRte && FmcVnav.phase == 1) {
        setPhase(PH_CRZ1);
     } else if (Routes.anyActiveRte && FmcVnav.phase == 2) {
        setPhase(PH_TOD);
     } else if (Aerodynamics.altitudeReal < (crzFeet - 100)) {
        // Without a route, the phase follows altitude. More than 100 ft below cruise it is SID1 if
        // the origin is at least 5 nm nearer than the destination (e.g. distA 20, distB 300),
        // otherwise TOD. Above that it is CRZ1, and exactly crzFeet - 100 falls to TOD.
        setPhase(distA <= (distB - 5) ? PH_SID1 : PH_TOD);
     } else if (Aerodynamics.altitudeReal > (crzFeet - 100)) {
        setPhase(PH_CRZ1);
     } else setPhase(PH_TOD);
  }


  /**
   * Sets phase locally and writes it to Glob.qi[Glob.qiAtcPhase]. It does not pick the station
   * voice; setFreqPersonAndPitch does that.
   */
  static void setPhase(int i) {
     phase = i;
     Glob.qi[Glob.qiAtcPhase].transfer(i, 'w', 1);
  }


  /**
   * Maps the phase to a station and copies its clip folder, pitch and frequency. Ranges: below
   * TAXI_TO_RWY origin ground; up to LIFTOFF2 origin tower; below TOC2 departure; below CRZ3
   * staEnr1; below TOD staEnr2; below TWR13 approach; below OVER destination tower; OVER
   * destination ground. e.g. PH_CRZ2 (14) uses staEnr1.
   */
  static void setFreqPersonAndPitch() {
     int freqEx = requiredFreq;
     if (phase < PH_TAXI_TO_RWY) {
        pathStr = staOrigGnd.pthStr.toString();
        pvp.pit = staOrigGnd.ptch;
        requiredFreq = staOrigGnd.frq;
     } else if (phase <= PH_LIFTOFF2) {
        pathStr = staOrigTwr.pthStr.toString();
        pvp.pit = staOrigTwr.ptch;
        requiredFreq = staOrigTwr.frq;
     } else if (phase < PH_TOC2) {
        pathStr = staOrigDep.pthStr.toString();
        pvp.pit = staOrigDep.ptch;
        requiredFreq = staOrigDep.frq;
     } else if (phase < PH_CRZ3) {
        pathStr = staEnr1.pthStr.toString();
        pvp.pit = staEnr1.ptch;
        requiredFreq = staEnr1.frq;
     } else if (phase < PH_TOD) {
        pathStr = staEnr2.pthStr.toString();
        pvp.pit = staEnr2.ptch;
        requiredFreq = staEnr2.frq;
     } else if (phase < PH_TWR13) {
        pathStr = staDestApp.pthStr.toString();
        pvp.pit = staDestApp.ptch;
        requiredFreq = staDestApp.frq;
     } else if (phase < PH_OVER) {
        pathStr = staDestTwr.pthStr.toString();
        pvp.pit = staDestTwr.ptch;
        requiredFreq = staDestTwr.frq;
     } else {
        pathStr = staDestGnd.pthStr.toString();
        pvp.pit = staDestGnd.ptch;
        requiredFreq = staDestGnd.frq;
     }
     // Recomputes pan and volume after requiredFreq has been updated, so only radios tuned to the
     // new station count.
     reset();
     // A new station frequency drops any pending say-again and confirmation from the old one.
     if (freqEx != requiredFreq) {
        sayAgainEvent = false;
        confirmedWait = 0;
     }
  }


  /**
   * Sets origin runway position, heading, transition altitude and lineup tolerance. It uses the
   * active route's origin runway when the route departs from orig and names a runway, and
   * otherwise picks a runway from the airport database by wind.
   */
  static void setOrigData() {
     origRwyDistTol = 1.0f;
     if (Routes.anyActiveRte && Routes.actBody.rteLink.sbOrig.toString().equals(orig)
     && !Routes.actBody.rteLink.origRwy.name.isEmpty()) {
        transAlt = Routes.actBody.rteLink.origTransAlt;
        origLa = Routes.actBody.rteLink.origRwy.lat;
        origLo = Routes.actBody.rteLink.origRwy.lon;
        origRwy = Routes.actBody.rteLink.origRwy.name.toString();
        origRwyTruRad = Routes.actBody.rteLink.origRwy.truHdg;
        // The lineup tolerance grows by 0.00016457883 per unit of the take-off position shift;
        // e.g. a shift of 1000 gives about 1.165.
        origRwyDistTol = 1.0f + (float) Math.abs(FmcTkofRef.posShift * 0.00016457883);
     } else {
        origData = ScanArpt.getInfoByIcao(orig);
        if (origData != null) {
           transAlt = origData.transAlt;
           origRwyData = ScanRunway.getInfo(orig);
           if (origRwyData != null) {
              // Wind direction in whole degrees, compared with each runway heading converted from
              // radians by dividing by about pi/180.
              int w = (int) Weather.airTargWindDir;
              int lastDiff = 999;
              int lastRwyLen = 0;
              for (int i = 0; i < origRwyData.length; i++) {
                 int diff = Math.abs(Calc.getDegDiff(w, (int) (origRwyData[i].truHdg  / 0.01745329238474369)));
                 int rwyLen = origRwyData[i].length;
                 // A runway is a candidate when its wind difference is under lastDiff + 10 and it
                 // is longer than 4500 or is the first entry. Runway 36 is excluded at one
                 // hard-coded airport.
                 if (diff < lastDiff + 10 && (rwyLen > 4500 || i == 0)
                 && !(orig.equals("EDDF") && origRwyData[i].rwyStr.equals("36"))) {
                    // A candidate replaces the choice when it faces the wind better or is longer.
                    // e.g. the first runway has diff 20 and length 8000 and is chosen; a second
                    // with diff 25 and length 12000 passes 25 < 30 and replaces it as longer.
                    if (diff < lastDiff || rwyLen > lastRwyLen) {
                       lastRwyLen = rwyLen;
                       origRwy = origRwyData[i].rwyStr.toString();
                       origRwyTruRad = (float) origRwyData[i].truHdg;
                       origLa = origRwyData[i].lat;
                       origLo = origRwyData[i].lon;
                       // Here the tolerance adds the displaced threshold distance with the same
                       // 0.00016457883 scale.
                       origRwyDistTol = 1.0f + (float) (origRwyData[i].dispThrDist * 0.00016457883);
                    }
                   // lastDiff follows the latest candidate even when it was not chosen, so the
                   // 10-degree window drifts with the list order.
                   lastDiff = diff;
                 }
              }
           }
        }
     }
     // 18000 is the fallback when neither source gave a transition altitude.
     if (transAlt == 0) transAlt = 18000;
  }


  /**
   * Same as setOrigData for the destination. The route branch also needs more than three legs, and
   * the transition level has several fallbacks.
   */
  static void setDestData() {
     if (Routes.anyActiveRte && Routes.actBody.legsAmo > 3
     && Routes.actBody.rteLink.sbDest.toString().equals(dest)
     && !Routes.actBody.rteLink.destRwy.name.isEmpty()) {
        transLvl = Routes.actBody.rteLink.destTransLvl;
        // Fallback order: route destination value, then FmcVnav.transLvl, then 18000.
        if (transLvl == 0) transLvl = FmcVnav.transLvl;
        destLa = Routes.actBody.rteLink.destRwy.lat;
        destLo = Routes.actBody.rteLink.destRwy.lon;
        destRwy = Routes.actBody.rteLink.destRwy.name.toString();
        destRwyTruRad = Routes.actBody.rteLink.destRwy.truHdg;
        destElev = Routes.actBody.rteLink.destElev;
     } else {
        destData = ScanArpt.getInfoByIcao(dest);
        if (destData != null) {
           transLvl = destData.transLvl;
           // Database fallback order: transLvl, then transAlt + 1000, then FmcVnav.transLvl, then
           // 18000.
           if (transLvl == 0) transLvl = destData.transAlt + 1000;
           destElev = destData.elev;
           destRwyData = ScanRunway.getInfo(dest);
           if (destRwyData != null) {
              int w = (int) Weather.airTargWindDir;
              int lastDiff = 999;
              int lastRwyLen = 0;
              for (int i = 0; i < destRwyData.length; i++) {
                 int diff = Math.abs(Calc.getDegDiff(w, (int) (destRwyData[i].truHdg / 0.01745329238474369)));
                 int rwyLen = destRwyData[i].length;
                 if (diff < lastDiff + 10 && (rwyLen > 4500 || i == 0)
                && !(dest.equals("EDDF") && (destRwyData[i].rwyStr.equals("18") || destRwyData[i].rwyStr.equals("36")))) {
                   if (diff < lastDiff || rwyLen > lastRwyLen) {
                      lastRwyLen = rwyLen;
                      destRwy = destRwyData[i].rwyStr.toString();
                      destRwyTruRad = (float) destRwyData[i].truHdg;
                      destLa = destRwyData[i].lat;
                      destLo = destRwyData[i].lon;
                   }
                   lastDiff = diff;
                 }
              }
           }
        }
        if (transLvl == 0) transLvl = FmcVnav.transLvl;
     }
     if (transLvl == 0) transLvl = 18000;
  }


  /**
   * Uses the index of myCallSign in callSign plus 100, with a leading zero. e.g. index 37 gives
   * "0137"; an unknown call sign keeps n at 0 and gives "0100".
   */
  static void setCallSignWav() {
    int n = 0;
    for (int i = 0; i < callSign.length; i++) if (callSign[i].equals(myCallSign)) {
       n = i;
       i = callSign.length;
    }
    n += 100;
    myCallSignWav = "0" + n;
  }


  /**
   * Draws each of the four digits uniformly from 1..6, so results lie between 1111 and 6666 and
   * never contain 0, 7, 8 or 9.
   */
  static int getRandomizedSquawk() {
    int i  = (int) (Math.random() *  6.0) + 1; // 1 - 6
        i += (int)((Math.random() *  6.0) + 1) * 10;
        i += (int)((Math.random() *  6.0) + 1) * 100;
        i += (int)((Math.random() *  6.0) + 1) * 1000;
    return i;
  }


  /**
   * Clamps to 118000..136990 and then moves the last two digits up to the next allowed step. e.g.
   * 121012 becomes 121015, 121020 becomes 121025, 121095 becomes 121090, and a value ending in 00
   * is kept.
   */
  static int getValidVhfFreq(int f) {
    if (f < 118000) f = 118000; else if (f > 136990) f = 136990;
    int m = f % 100;
    f -= m;
    if (m > 0) {
       if (m <=  5) m =  5; else
       if (m <= 10) m = 10; else
       if (m <= 15) m = 15; else
       if (m <= 25) m = 25; else
       if (m <= 30) m = 30; else
       if (m <= 35) m = 35; else
       if (m <= 40) m = 40; else
       if (m <= 50) m = 50; else
       if (m <= 55) m = 55; else
       if (m <= 60) m = 60; else
       if (m <= 65) m = 65; else
       if (m <= 75) m = 75; else
       if (m <= 80) m = 80; else
       if (m <= 85) m = 85; else
       m = 90;
    }
    return f + m;
  }


  /**
   * Serialises the outgoing settings in the format readGlobBasics parses: a flag number and ';',
   * one digit each for hold and go-around mode, the four-letter origin and destination, then
   * crzFl, call sign, flight id and squawk, each followed by ';', then eight freq@voice; station
   * entries. It is synchronized so concurrent callers do not interleave writes.
   */
  synchronized static void sendGlobBasics() {
     StringBuilder sb = new StringBuilder();
     // Flag bits: 1 talk to us, 2 talk to others, 4 LNAV climb, 8 LNAV cruise, 16 LNAV descent;
     // e.g. talk to us with LNAV descent sends 17.
     int i = talkToUsNew ? 1 : 0;
     if (talkToOthersNew) i += 2;
    if (lnavClbNew) i += 4;
    if (lnavCrzNew) i += 8;
    if (lnavDesNew) i += 16;
     sb.append(i).append(';');
     // No separators here: readGlobBasics reads these at fixed offsets, so the modes must be
     // single digits and the airport codes exactly four characters.
     sb.append(holdModeNew).append(gaModeNew);
     sb.append(origNew).append(destNew);
     sb.append(crzFl).append(';');
     sb.append(myCallSign).append(';');
     sb.append(myFltId).append(';');
     sb.append(requiredSquawk).append(';');
     staOrigGnd.appendSend(sb);
     staOrigTwr.appendSend(sb);
     staOrigDep.appendSend(sb);
     staEnr1.appendSend(sb);
     staEnr2.appendSend(sb);
     staDestApp.appendSend(sb);
     staDestTwr.appendSend(sb);
     staDestGnd.appendSend(sb);
     Glob.qs[Glob.qsVoiceAtc].transfer(sb.toString(), 'w', 1);
  }


  /**
   * Parses the settings string from Glob.qs[Glob.qsVoiceAtc] field by field and compares the new
   * values with the old ones to trigger phase resets, airport reloads and resume-own-navigation
   * calls. It then refreshes the station voice and the instructor display.
   */
  static void readGlobBasics() {
    String s = Glob.qs[Glob.qsVoiceAtc].transfer(null, 'r', 0).toString();
    try {
       // The ...Ex copies hold the values from before this read so that changes can be detected
       // further down.
       boolean talkToUsEx = talkToUs;
       boolean origUpdated = false;
       boolean destUpdated = false;
       boolean talkToOthersEx = talkToOthers;
       int ne = s.indexOf(';');
       int i = Integer.parseInt(s.substring(0, ne));
       talkToUs = (i & 1) != 0;
       talkToUsNew = talkToUs;
       talkToOthers = (i & 2) != 0;
       talkToOthersNew = talkToOthers;
       boolean lnavClbEx = lnavClb;
       boolean lnavCrzEx = lnavCrz;
       boolean lnavDesEx = lnavDes;

       lnavClb = (i & 4) != 0;
       lnavCrz = (i & 8) != 0;
       lnavDes = (i & 16) != 0;
      lnavClbNew = lnavClb;
      lnavCrzNew = lnavCrz;
      lnavDesNew = lnavDes;

       int holdModeEx = holdMode;
       holdMode = Expression.getDigitInt(s.charAt(ne + 1));
       holdModeNew = holdMode;
       // A new non-zero hold mode allows a fresh hold decision on this arrival.
       if (holdMode > 0 && holdModeEx != holdMode) {
          holdDone = 0;
          holdDecisionDone = false;
       }
       int gaModeEx = gaMode;
       gaMode = Expression.getDigitInt(s.charAt(ne + 2));
       gaModeNew = gaMode;
       if (gaModeEx != gaMode) gaDone = false;
       String d = s.substring(ne + 3, ne + 7);
       // An origin change only triggers a reload while on the ground; a destination change
       // triggers one at any time.
       if (Aerodynamics.ground && !d.equals(orig)) origUpdated = true;
       orig = d.toString();
       origNew = d.toString();
       d = s.substring(ne + 7, ne + 11);
       if (!d.equals(dest)) destUpdated = true;
       dest = d.toString();
       destNew = d.toString();
       int la = ne + 11;
       ne = s.indexOf(';', la);
       i = Integer.parseInt(s.substring(la, ne));
       // Cruise level is clamped to 10..450, e.g. 500 becomes 450 and crzFeet 45000.
       crzFl = i < 10 ? 10 : (i > 450 ? 450 : i);
       crzFeet = crzFl * 100;
       la = ne + 1;
       ne = s.indexOf(';', la);
       myCallSign = s.substring(la, ne);
       la = ne + 1;
       ne = s.indexOf(';', la);
       // An empty flight id becomes "0", and a non-numeric one is replaced by a fixed numeric id.
       if (ne - la < 1) myFltId = "0";
       else myFltId = s.substring(la, ne);
       if (!Calc.isNumeric(myFltId)) myFltId = "666";
       la = ne + 1;
       ne = s.indexOf(';', la);
       i = Integer.parseInt(s.substring(la, ne));
       // Each squawk digit is clamped to 1..6; e.g. 7700 becomes 6611.
       int v1 = i / 1000; if (v1 < 1) v1 = 1; else if (v1 > 6) v1 = 6;
       int v2 = (i % 1000) / 100;  if (v2 < 1) v2 = 1; else if (v2 > 6) v2 = 6;
       int v3 = (i % 100) / 10;  if (v3 < 1) v3 = 1; else if (v3 > 6) v3 = 6;
       int v4 = i % 10;  if (v4 < 1) v4 = 1; else if (v4 > 6) v4 = 6;
       requiredSquawk = v1 * 1000 + v2 * 100 + v3 * 10 + v4;
       la = ne + 1;
       ne = s.indexOf(';', la);
       // Stations are read in the same order sendGlobBasics writes them; a missing ';' makes
       // indexOf return -1 and substring throw, which ends the parse in the catch.
       staOrigGnd.readGlob(s.substring(la, ne));
       la = ne + 1;
       ne = s.indexOf(';', la);
       staOrigTwr.readGlob(s.substring(la, ne));
       la = ne + 1;
       ne = s.indexOf(';', la);
       staOrigDep.readGlob(s.substring(la, ne));
       la = ne + 1;
       ne = s.indexOf(';', la);
       staEnr1.readGlob(s.substring(la, ne));
       la = ne + 1;
       ne = s.indexOf(';', la);
       staEnr2.readGlob(s.substring(la, ne));
       la = ne + 1;
       ne = s.indexOf(';', la);
       staDestApp.readGlob(s.substring(la, ne));
       la = ne + 1;
       ne = s.indexOf(';', la);
       staDestTwr.readGlob(s.substring(la, ne));
       la = ne + 1;
       ne = s.indexOf(';', la);
       staDestGnd.readGlob(s.substring(la, ne));
       staOrigGnd.arpt = orig.toString();
       staOrigTwr.arpt = orig.toString();
       staOrigDep.arpt = orig.toString();
       staDestApp.arpt = dest.toString();
       staDestTwr.arpt = dest.toString();
       staDestGnd.arpt = dest.toString();
       char c = orig.charAt(0);
       // Set from the first character only, so any code starting with K, P or C counts as
       // non-ICAO.
       origIsIcao = c != 'K' && c != 'P' && c != 'C';
       c = dest.charAt(0);
       destIsIcao = c != 'K' && c != 'P' && c != 'C';
       if (talkToUs) {
          // Only a newly enabled setting resets the phase, and only when the loader is not paused
          // and this node is not a network client.
          if (!talkToUsEx && !Core.loaderPaused && Network.notClient()) resetPhase();
          setCallSignWav();
       }
       else if (talkToOthers && !talkToOthersEx && !Core.loaderPaused && Network.notClient()) resetPhase();
       if (!Core.loaderPaused) {
          // Airport data is reloaded only for the side that changed and not while the loader is
          // paused.
          if (origUpdated) setOrigData();
          if (destUpdated) setDestData();
       }
       // Asks ATC to let the crew resume own navigation when an LNAV mode is newly turned on in
       // the phases it applies to: climb between SID1 and TOC2, cruise from TOC2 to TOD, descent
       // from TOD on.
       if (talkToUs && Network.notClient()
       &&  (!lnavClbEx && lnavClb && phase > PH_SID1 && phase < PH_TOC2
       ||   !lnavCrzEx && lnavCrz && phase >= PH_TOC2 && phase < PH_TOD
       ||   !lnavDesEx && lnavDes && phase >= PH_TOD)) {
          sayResumeOwnNav = true;
       }
       // Called on every read so the voice and volume follow any station frequency or voice
       // changes.
       setFreqPersonAndPitch();
       // The instructor display gets the phase only when talking to us changed, but reloads its
       // data on every read.
       if (talkToUs != talkToUsEx) Core.instructor.iSituation.iHuman.iVoiceAtc.setPhase(phase);
       Core.instructor.iSituation.iHuman.iVoiceAtc.loadData();
    } catch (Exception e) {e.printStackTrace();}
  }


  /**
   * A VHF radio is heard when the panel has it mic-selected or its listen key on, the key's volume
   * angle is above 1, the radio is powered and it is tuned to freq. Key index micSel + 10 is that
   * radio's listen key.
   */
  static boolean isVhfOn(int micSel, AisleAudio audio, AisleRadio radio, int freq, int vhfFreq) {
    return (audio.micLightSelected == micSel || audio.key[micSel + 10].listenOn)
        && audio.key[micSel + 10].iAngle > 1 && radio.isPowered && freq == vhfFreq;
  }


  /**
   * Same test as isVhfOn, for an HF radio represented by an ElecAdapter.
   */
  static boolean isHfOn(int micSel, AisleAudio audio, ElecAdapter radio, int freq, int hfFreq) {
    return (audio.micLightSelected == micSel || audio.key[micSel + 10].listenOn)
        && audio.key[micSel + 10].iAngle > 1 && radio.isPowered && freq == hfFreq;
  }


  /**
   * Whether the station for the current phase can be heard on any radio at any of the three
   * panels. All phases before TOC2, including ground phases, use the departure frequency, and
   * everything from TWR13 on uses the destination tower.
   */
  static boolean isInstructionAudible() {
    int fq = 0;
    if (phase < PH_TOC2) fq = staOrigDep.frq;
    else if (phase < PH_CRZ3) fq = staEnr1.frq;
    else if (phase < PH_TOD) fq = staEnr2.frq;
    else if (phase < PH_TWR13) fq = staDestApp.frq;
    else fq = staDestTwr.frq;
    return
      isVhfOn(0, Core.audioL, Core.rcpL, fq, ReceiverTransmitters.fVhfL)
    || isVhfOn(0, Core.audioR, Core.rcpL, fq, ReceiverTransmitters.fVhfL)
    || isVhfOn(0, Core.audioC, Core.rcpL, fq, ReceiverTransmitters.fVhfL)
    || isVhfOn(1, Core.audioL, Core.rcpC, fq, ReceiverTransmitters.fVhfC)
    || isVhfOn(1, Core.audioR, Core.rcpC, fq, ReceiverTransmitters.fVhfC)
    || isVhfOn(1, Core.audioC, Core.rcpC, fq, ReceiverTransmitters.fVhfC)
    || isVhfOn(2, Core.audioL, Core.rcpR, fq, ReceiverTransmitters.fVhfR)
    || isVhfOn(2, Core.audioR, Core.rcpR, fq, ReceiverTransmitters.fVhfR)
    || isVhfOn(2, Core.audioC, Core.rcpR, fq, ReceiverTransmitters.fVhfR)
    || isHfOn(6, Core.audioL, ReceiverTransmitters.eaHfL, fq, ReceiverTransmitters.fHfL)
    || isHfOn(6, Core.audioR, ReceiverTransmitters.eaHfL, fq, ReceiverTransmitters.fHfL)
    || isHfOn(6, Core.audioC, ReceiverTransmitters.eaHfL, fq, ReceiverTransmitters.fHfL)
    || isHfOn(7, Core.audioL, ReceiverTransmitters.eaHfR, fq, ReceiverTransmitters.fHfR)
    || isHfOn(7, Core.audioR, ReceiverTransmitters.eaHfR, fq, ReceiverTransmitters.fHfR)
    || isHfOn(7, Core.audioC, ReceiverTransmitters.eaHfR, fq, ReceiverTransmitters.fHfR);
  }


  /**
   * Whether any of the three panels is transmitting on a powered radio tuned to fq. Mic selections
   * 0, 1, 2 map to VHF L, C, R and 6, 7 to HF L, R; seRt.val != 0 is the panel's transmit switch.
   */
  static boolean isPttValid(int fq) {
    return
       Core.audioL.micLightSelected == 0 && Core.audioL.seRt.val != 0 && Core.rcpL.isPowered && fq == ReceiverTransmitters.fVhfL
    || Core.audioR.micLightSelected == 0 && Core.audioR.seRt.val != 0 && Core.rcpL.isPowered && fq == ReceiverTransmitters.fVhfL
    || Core.audioC.micLightSelected == 0 && Core.audioC.seRt.val != 0 && Core.rcpL.isPowered && fq == ReceiverTransmitters.fVhfL
    || Core.audioL.micLightSelected == 1 && Core.audioL.seRt.val != 0 && Core.rcpC.isPowered && fq == ReceiverTransmitters.fVhfC
    || Core.audioR.micLightSelected == 1 && Core.audioR.seRt.val != 0 && Core.rcpC.isPowered && fq == ReceiverTransmitters.fVhfC
    || Core.audioC.micLightSelected == 1 && Core.audioC.seRt.val != 0 && Core.rcpC.isPowered && fq == ReceiverTransmitters.fVhfC
    || Core.audioL.micLightSelected == 2 && Core.audioL.seRt.val != 0 && Core.rcpR.isPowered && fq == ReceiverTransmitters.fVhfR
    || Core.audioR.micLightSelected == 2 && Core.audioR.seRt.val != 0 && Core.rcpR.isPowered && fq == ReceiverTransmitters.fVhfR
    || Core.audioC.micLightSelected == 2 && Core.audioC.seRt.val != 0 && Core.rcpR.isPowered && fq == ReceiverTransmitters.fVhfR
    || Core.audioL.micLightSelected == 6 && Core.audioL.seRt.val != 0 && ReceiverTransmitters.eaHfL.isPowered && fq == ReceiverTransmitters.fHfL
    || Core.audioR.micLightSelected == 6 && Core.audioR.seRt.val != 0 && ReceiverTransmitters.eaHfL.isPowered && fq == ReceiverTransmitters.fHfL
    || Core.audioC.micLightSelected == 6 && Core.audioC.seRt.val != 0 && ReceiverTransmitters.eaHfL.isPowered && fq == ReceiverTransmitters.fHfL
    || Core.audioL.micLightSelected == 7 && Core.audioL.seRt.val != 0 && ReceiverTransmitters.eaHfR.isPowered && fq == ReceiverTransmitters.fHfR
    || Core.audioR.micLightSelected == 7 && Core.audioR.seRt.val != 0 && ReceiverTransmitters.eaHfR.isPowered && fq == ReceiverTransmitters.fHfR
    || Core.audioC.micLightSelected == 7 && Core.audioC.seRt.val != 0 && ReceiverTransmitters.eaHfR.isPowered && fq == ReceiverTransmitters.fHfR;
  }


  /**
   * Computes how loudly one radio channel reaches the left and right ears through panels L, R and
   * C and their headphone and speaker selectors. Results go to vol, tmpVolL and tmpVolR, which
   * reset() reads after each call. Any push-to-talk mutes the radio gain.
   */
  static void setVoicePanVol(int channel) {
    int listenOnIdx = channel + 10;
    float vC = (!Core.audioC.key[listenOnIdx].listenOn && Core.audioC.micLightSelected != channel) || RadioVoice.anyPtt
    ? 0.0f : Core.audioC.key[listenOnIdx].iAngle / 99.0f;
    // key 20 is the speaker volume
    float sC = (!Core.audioC.key[20].listenOn) ? 0 : Core.audioC.key[20].iAngle / 99.0f;
    float mL = 0.0f, mR = 0.0f;
    // With the overhead VHF switch on and a powered left radio, channel 0 goes straight to the L
    // headphones at full gain, while every other channel is forced to headphone selector 0.
    boolean directVhfL = OvhdMisc.swVhf != 0 && channel == 0 && Core.rcpL.ea.isPowered;
    int hdphCp =
         OvhdMisc.swVhf != 0 && channel != 0 && Core.rcpL.ea.isPowered
      ? 0
      : Sound.seHeadphCp.val;
    float v, s;
    if (directVhfL) {
      v = RadioVoice.anyPtt ? 0.0f : 1.0f;
      s = 0.0f;
    } else {
      // Under the same switch, other channels on the L side are silent unless a speaker selector
      // is set.
      if (OvhdMisc.swVhf != 0 && channel != 0 && Core.rcpL.ea.isPowered && Sound.seIntphSpkrCp.val == 0) v = s = 0.0f;
      else if (OvhdMisc.swObsAudio == -1) { v = vC; s = sC;}
      else {
        v = (!Core.audioL.key[listenOnIdx].listenOn && Core.audioL.micLightSelected != channel)
            || RadioVoice.anyPtt ? 0.0f
            : Core.audioL.key[listenOnIdx].iAngle / 99.0f;
        s = (!Core.audioL.key[20].listenOn) ? 0 : Core.audioL.key[20].iAngle / 99.0f;
      }
    }
    // Selector values: 1 routes to the left ear, 2 to the right, any other non-zero value to both.
    // The headphone carries v and the speaker v * s. The crossed settings are handled first so
    // each side gets one of each.
    if (Sound.seIntphSpkrCp.val == 1 && hdphCp == 2) {
      mL += v * s;
      mR += v;
    } else if (Sound.seIntphSpkrCp.val == 2 && hdphCp == 1) {
      mL += v;
      mR += v * s;
    } else {
      if (hdphCp != 0) {
        if (hdphCp == 1) mL += v; else if (hdphCp == 2) mR += v; else { mL += v; mR += v;}
      }
      if (Sound.seIntphSpkrCp.val != 0) {
        if (Sound.seIntphSpkrCp.val == 1) mL += v * s; else
        if (Sound.seIntphSpkrCp.val == 2) mR += v * s; else { mL += v * s; mR += v * s;}
      }
    }
    if (directVhfL) {
      v = s = 0.0f;
    } else {
      // swObsAudio 1 makes the R side use panel C's gains.
      if (OvhdMisc.swObsAudio == 1) { v = vC; s = sC;}
      else {
        v = (!Core.audioR.key[listenOnIdx].listenOn && Core.audioR.micLightSelected != channel)
            || RadioVoice.anyPtt ? 0.0f
            : Core.audioR.key[listenOnIdx].iAngle / 99.0f;
        s = (!Core.audioR.key[20].listenOn) ? 0 : Core.audioR.key[20].iAngle / 99.0f;
      }
    }
    if (Sound.seIntphSpkrFo.val == 1 && Sound.seHeadphFo.val == 2) {
      mL += v * s;
      mR += v;
    } else if (Sound.seIntphSpkrFo.val == 2 && Sound.seHeadphFo.val == 1) {
      mL += v;
      mR += v * s;
    } else {
      if (Sound.seHeadphFo.val != 0) {
        if (Sound.seHeadphFo.val == 1) mL += v; else if (Sound.seHeadphFo.val == 2) mR += v; else { mL += v; mR += v;}
      }
      if (Sound.seIntphSpkrFo.val != 0) {
        if (Sound.seIntphSpkrFo.val == 1) mL += v * s; else
        if (Sound.seIntphSpkrFo.val == 2) mR += v * s; else { mL += v * s; mR += v * s;}
      }
    }
    // Panel C adds only its headphone signal and is muted by the direct VHF mode.
    v = (!Core.audioC.key[listenOnIdx].listenOn && Core.audioC.micLightSelected != channel) || RadioVoice.anyPtt || directVhfL
        ? 0.0f
        : Core.audioC.key[listenOnIdx].iAngle / 99.0f;
    if (Sound.seHeadphOb.val == 2) mR += v; else if (Sound.seHeadphOb.val == 1) mL += v;
    else if (Sound.seHeadphOb.val != 0) { mL += v; mR += v;}
    vol = mL + mR;
    tmpVolL = mL;
    tmpVolR = mR;
  }


  /**
   * Sums the ear levels of every powered radio tuned to requiredFreq and audible above MINVOL,
   * then sets the playback pan and volume. Each setVoicePanVol call overwrites vol and tmpVol, so
   * it has to be read right after each call. On non-client nodes it also detects push-to-talk
   * presses.
   */
  static void reset() {
    boolean found = false;
    float mL = 0.0f;
    float mR = 0.0f;
    setVoicePanVol(0);
    if (vol > MINVOL && requiredFreq == ReceiverTransmitters.fVhfL && Core.rcpL.isPowered) {
       found = true;
       mL = tmpVolL;
       mR = tmpVolR;
    }
    setVoicePanVol(2);
    if (vol > MINVOL && requiredFreq == ReceiverTransmitters.fVhfR && Core.rcpR.isPowered) {
       found = true;
       mL += tmpVolL;
       mR += tmpVolR;
    }
    setVoicePanVol(1);
    if (vol > MINVOL && requiredFreq == ReceiverTransmitters.fVhfC && Core.rcpC.isPowered) {
       found = true;
       mL += tmpVolL;
       mR += tmpVolR;
    }
    setVoicePanVol(6);
    if (vol > MINVOL && requiredFreq == ReceiverTransmitters.fHfL && ReceiverTransmitters.eaHfL.isPowered) {
       found = true;
       mL += tmpVolL;
       mR += tmpVolR;
    }
    setVoicePanVol(7);
    if (vol > MINVOL && requiredFreq == ReceiverTransmitters.fHfR && ReceiverTransmitters.eaHfR.isPowered) {
       found = true;
       mL += tmpVolL;
       mR += tmpVolR;
    }
    if (!found) pvp.vol = vol = 0;
    else {
       // Maps the left/right balance to -2500..2500 and shapes it three times, ending in
       // -0.25..0.25. e.g. mL 1, mR 0.5 gives -1250, then -625, then -156.25, then about -0.00098;
       // full left gives -0.25.
       pan = mL < 0.0001 && mR < 0.0001f ? 0.0f : (mL > mR ? -2500f + (mR / mL) * 2500f : 2500f - (mL / mR) * 2500f);
       pan = pan * Math.abs(pan) / 2500;
       pan = pan * Math.abs(pan) / 2500;
       pan = pan * Math.abs(pan) / 25000000;
       if (pan < -0.25f) pan = -0.25f; else if (pan > 0.25f) pan = 0.25f;
       pvp.pan = pan;
       // Volume is the mean of the two ears.
       pvp.vol = vol = (mL + mR) / 2;
    }
    if (!Network.notClient()) return;
    // A press counts on the required frequency. At the hand-off phases it also counts on the next
    // station's frequency, and in PH_TAXI_TO_RWY only the tower frequency counts. Presses are
    // ignored while a message is still playing.
    if ((   phase != PH_TAXI_TO_RWY && isPttValid(requiredFreq)
       || phase == PH_TAXI_TO_RWY   && isPttValid(staOrigTwr.frq)
       || phase == PH_SID1          && isPttValid(staOrigDep.frq)
       || phase == PH_TOC2          && isPttValid(staEnr1.frq)
       || phase == PH_CRZ3          && isPttValid(staEnr2.frq)
       || phase == PH_TOD           && isPttValid(staDestApp.frq)
       || phase == PH_TWR13         && isPttValid(staDestTwr.frq)
       ) && idx < 0) {
       // A second press while pttTimer runs is a say-again request that runLargo handles at once;
       // the first press arms a 1500 countdown for runModerato.
       if (pttTimer > 0) {
          sayAgainEvent = true;
          pttTimer = 0;
          timeTillNextEvent = 1;
       } else {
           pttTimer = 1500;
           timeTillNextEvent = 3;
       }
    }
  }


  /**
   * Only reacts when the changed frequency equals requiredFreq.
   */
  static void freqTransfer(int oldFrq) {
    // Only a change away from requiredFreq matters. It recomputes volume and drops a pending
    // say-again and confirmation.
    if (oldFrq == requiredFreq) {
       reset();
       sayAgainEvent = false;
       confirmedWait = 0;
    }
  }


  /**
   * Builds a clip name from a character code minus 4; e.g. 'E' (69) gives "0065.wav".
   */
  static String getCharCode(int pos) {
    return "00" + ((byte) icao.charAt(pos) - 4) + ".wav";
  }


  static void checkAirportName() {
    // Needs a four-character code; otherwise slots 1 to 4 keep their previous names.
    if (icao == null || icao.length() != 4) return;
    wavStr[1] = getCharCode(0);
    wavStr[2] = getCharCode(1);
    wavStr[3] = getCharCode(2);
    wavStr[4] = getCharCode(3);
  }


  static void requestUpdate() {
    // Defers reset() to the next runAllegro call.
    updRequested = true;
  }


  static void finalizeOtherMsg(StringBuilder sasb) {
    // Sends a message for other traffic without keeping a say-again copy.
    Glob.qs[Glob.qsAtcTalk].transfer(sasb.toString(), 'w', 1);
  }


  static void finalizeMyMsg(StringBuilder sasb) {
    // Messages for us are only sent while talkToUs is set; a copy is stored for say-again before
    // sending.
    if (!talkToUs) return;
    String s = sasb.toString();
    wavSayAgain.delete(0, wavSayAgain.length()).append(s);
    Glob.qs[Glob.qsAtcTalk].transfer(s, 'w', 1);
  }


  /**
   * Datalink state from the previous runLargo, used to react only on changes.
   */
  static boolean fansOnEx;

  /**
   * The main ATC step. Each pass can change at most a few phases, and early returns gate what
   * follows: datalink changes, the airport load delay, the event countdown, distance limits and
   * the resume-own-navigation call. Only non-client nodes with ATC enabled, no message playing and
   * no push-to-talk run the conversation part. After a say-again or an emergency check, exactly
   * one phase branch runs per event.
   */
  static void runLargo() {
     // Datalink mode needs: datalink on, a completed logon (timer 11), above 13000 ft, a cruise
     // altitude above 18000, a contract mode and an active route.
     boolean fansOn = FmcDataLink.isDataLinkOn
     && Fans.logonTimer == 11 && Aerodynamics.altitudeReal > 13000 && FmcVnav.predA.crzAlt > 18000 && Fans.contMode > 0
     && Routes.anyActiveRte;
     Core.instructor.iSituation.iHuman.iVoiceAtc.checkCpdlcLabel(fansOn);
     if (fansOnEx != fansOn) {
        fansOnEx = fansOn;
        // Turning datalink on immediately asks ATC to let the crew resume own navigation. Turning
        // it off while VNAV phase is 1 and the situation has been loaded for more than 4 triggers
        // a FansRobot logoff.
        if (fansOn) {
           sayResumeOwnNav = false;
           RadioAtcTalk.resumeOwnNav();
           return;
        } else {
           if (FmcVnav.phase == 1 && Core.situLoadedTime > 4) FansRobot.instructLogoff();
        }
     }
     if (arptLoadDelay > 0) {
        // Loads the airport data once the delay from situLoadInit runs out, and does nothing else
        // on these passes.
        if (--arptLoadDelay <= 0) {
           setOrigData();
           setDestData();
        }
        return;
     }
     if (Network.notClient() && (talkToUs || talkToOthers) && idx <= -1 && !RadioVoice.anyPtt) {
        distA = Calc.orthodromicDistNm(origLa, origLo, Aerodynamics.realLat, Aerodynamics.realLon);
        distB = Calc.orthodromicDistNm(destLa, destLo, Aerodynamics.realLat, Aerodynamics.realLon);
        // With datalink, or when only other traffic is voiced, the phase follows the aircraft:
        // reaching cruise altitude gives CRZ1, passing the point 5 nm short of halfway gives CRZ3,
        // and VNAV descent gives ARR. It only moves forward.
        if (fansOn || (!talkToUs && talkToOthers)) {
           if (FmcVnav.acftAlt > crzFeet - 200 && phase < PH_CRZ1) setPhase(PH_CRZ1);
           else if (distA > distB - 5 && phase < PH_CRZ3) setPhase(PH_CRZ3);
           else if (FmcVnav.phase == 2 && phase < PH_ARR) setPhase(PH_ARR);
        }
        // If the active route's destination changes to another code (not "bbbb"), the new
        // destination's frequencies are loaded and the settings sent out; readGlobBasics later
        // picks up the change.
        if (talkToUs && Core.situLoadedTime > 3 && Routes.anyActiveRte && !RadioAtcTalk.isLnavDenied()
        &&  !Routes.actBody.rteLink.ndDest.equals("bbbb")
        &&  !Routes.actBody.rteLink.ndDest.equals(dest)) {
           destNew = Routes.actBody.rteLink.ndDest;
           Core.instructor.iSituation.iHuman.iVoiceAtc.loadFreqs(destNew, false);
           sendGlobBasics();
        }
        if (timeTillNextEvent > 0) {
           // Returns until the counter, decremented from above 1, reaches 0. It then sets a base
           // of 4 plus random slack when no confirmation is pending: up to 14 on the ground before
           // lineup, up to 5 otherwise. A counter already at 0 skips this wait.
           if (--timeTillNextEvent > 0) return;
           timeTillNextEvent = 4;
           if (confirmedWait < 2) {
              if (phase < PH_TAXI_INTO_POS2) timeTillNextEvent += (int) (Math.random() * 15);
              else timeTillNextEvent += (int) (Math.random() * 6);
           }
        }
        // The hold decision is reset before arrival and made once in PH_ARR below 24000 ft.
        // holdMode 1 holds with 5 % chance, 2 with 50 %, and 3 always, after which mode 3 is
        // cleared and sent out.
        if (phase < PH_ARR) {
           holdDecisionDone = false;
           holdDone = 0;
        } else if (phase == PH_ARR && Aerodynamics.height < 24000
               &&  !holdDecisionDone) {
           holdDecisionDone = true;
           if (   (holdMode == 1 && Math.random() < 0.05)
               || (holdMode == 2 && Math.random() < 0.5)
               ||  holdMode == 3) {
              if (holdMode == 3) {
                 holdModeNew = 0;
                 sendGlobBasics();
              }
              holdDone = 1;
              vectorTimer = 1;
              timeTillNextEvent = 1;
           }
        }
        // Special Des/App Case
        if (lnavDes
        &&  phase > PH_TWR1
        &&  phase < PH_TWR12) setPhase(PH_TWR12);
        // Special Go Around Case
        if (gaDone && (phase < PH_TWR2 || phase >= PH_CALLGND)) {
           gaDone = false;
           sendGlobBasics();
        }
        // Conversation starts only if inside 100nm around origin
        if (phase < PH_SID1) {
           // Climbing above 500 ft before LIFTOFF1 jumps to LIFTOFF1, or to SID1 when only others
           // are voiced. Running all four engines above N1 210 moves such a silent setup to taxi.
           if (phase < PH_LIFTOFF1 && Aerodynamics.height > 500) {
              setPhase(!talkToUs ? PH_SID1 : PH_LIFTOFF1);
              timeTillNextEvent = 1;
              confirmedWait = 0;
           } else if (!talkToUs && phase < PH_TAXI_TO_RWY
                  &&  EngineEec.eec1.physN1 > 210
                  &&  EngineEec.eec2.physN1 > 210
                  &&  EngineEec.eec3.physN1 > 210
                  &&  EngineEec.eec4.physN1 > 210) setPhase(PH_TAXI_TO_RWY);
           // Distance gates: ground phases talk within 100 nm of the origin, departure phases
           // within 500 nm, arrival phases within 500 nm of the destination.
           if (distA > 100.0) return;
        } else if (phase <= PH_TOC1) {
           if (distA > 500.0) return;
        } else if (phase >= PH_TOD) {
           if (distB > 500.0) return;
        }
        if (sayResumeOwnNav) {
           sayResumeOwnNav = false;
           RadioAtcTalk.resumeOwnNav();
           return;
        }
        // Counts this event against the current vector interval.
        vectorTimer--;
        // Sets the next-event delay by phase: short for final-approach waits, longer with height
        // during departure and arrival (e.g. at 10000 ft, 4..8 passes), and 20..49 passes in
        // cruise unless a step climb or TOD is near (10..19). The near-TOD test uses distB against
        // (height above field) * 0.00314 + 20, e.g. 35000 ft gives 130 nm.
        if (phase == PH_TWR7 || phase == PH_TWR9 || phase == PH_TWR11 || phase == PH_TWR13) {
           timeTillNextEvent = 2;
        } else if (phase == PH_SID2
               ||  phase > PH_TOD && phase < PH_OVER) {
           if (phase == PH_ARR && Aerodynamics.altitudeRate > -500) timeTillNextEvent = 4;
           else timeTillNextEvent = (int) (Math.random() * Aerodynamics.height / 2000.0) + 4;
        } else if (phase >= PH_TOC2 && phase < PH_TOD) {
           if (!FmcVnav.withinStepClbDist(200)
           && (FmcVnav.predA.tod.legIdx < 2 || FmcVnav.predA.tod.totalToGo >= 50)
           &&  FmcVnav.phase != 2
           && !(distB < (Aerodynamics.altitudeReal - destElev) * 0.00314 + 20) // distance to TOD reached
           ) {
              timeTillNextEvent = (int) (Math.random() * 30) + 20;
           } else timeTillNextEvent = (int) (Math.random() * 10) + 10;
        }
        if (!squawkOk) timeTillNextEvent = 0;
        // Chatter for other traffic is played only when nothing of ours is pending, no panel is
        // transmitting, the aircraft is not waiting at a lineup or takeoff point, no vector
        // interval is running and the squawk is correct.
        if (talkToOthers && !sayAgainEvent && !pttEvent && confirmedWait < 2
            && Core.audioL.seRt.val == 0 && Core.audioC.seRt.val == 0 && Core.audioR.seRt.val == 0
            // Not talking is better than talking nonsense
            && !(phase == PH_TAXI_INTO_POS1 && distA < origRwyDistTol && Aerodynamics.gsReal < 1)
            && !(phase == PH_CLRD_FOR_TKOF1 && distA < origRwyDistTol && Aerodynamics.gsReal < 1
                                            && Math.abs(Calc.getRadDiff(origRwyTruRad, Aerodynamics.trueHeading)) < 0.5235987755982988)
            && !(phase == PH_LIFTOFF1 && Aerodynamics.gsReal < 1)
            && !((phase == PH_SID2 || phase == PH_CRZ1 || phase == PH_CRZ4 || phase == PH_ARR
               || phase == PH_TWR3 || phase == PH_TWR5 || phase == PH_TWR7
               || phase == PH_TWR9 || phase == PH_TWR11 || phase == PH_TWR13
               || phase == PH_TWR15 || phase == PH_GA_OR_BYE) && vectorTimer > 0)
            && squawkOk) {
           RadioAtcTalk.randomTalk();
           return;
       } else if (((phase == PH_SID2 || phase == PH_CRZ1 || phase == PH_CRZ4 || phase == PH_ARR
            ||  phase == PH_TWR3  || phase == PH_TWR5  || phase == PH_TWR7
            ||  phase == PH_TWR9  || phase == PH_TWR11 || phase == PH_TWR13
            ||  phase == PH_TWR15 || phase == PH_GA_OR_BYE)) && vectorTimer <= 0) {
           confirmedWait = 4;
           if (selcalPhase == 0) {
              if (phase > PH_TWR2) {
                 vectorTimer = 2;
                 confirmedWait = 0;
              } else vectorTimer = (int) (Math.random() * 4) + 3;
           }
       }
       squawk7 = mySquawk == 7500 || mySquawk == 7600 || mySquawk == 7700;
       // With an emergency squawk or datalink active, voice ATC stays quiet and pending events are
       // dropped.
       if (squawk7 || fansOn) {
          confirmedWait = 0;
          sayAgainEvent = false;
          pttEvent = false;
          vectorTimer = 2;
          selcalPhase = 0;
          return;
       }
       if (sayAgainEvent) {
          sayAgainEvent = false;
          pttEvent = false;
          if (wavSayAgain.length() > 0) {
              // The first character of the stored message is replaced with the updater digit
              // before resending.
              wavSayAgain.setCharAt(0, Expression.getDigitChar(RadioAtcTalk.getUpdater()));
              Glob.qs[Glob.qsAtcTalk].transfer(wavSayAgain.toString(), 'w', 1);
           }
       } else if (phase == PH_BEFORE_START) {
          // Pattern used by the conversation phases: a push-to-talk with confirmedWait above 0
          // moves on. A push-to-talk at 0 makes ATC answer and sets 3, giving up to two repeats.
          // With no push-to-talk, confirmedWait above 1 repeats the message and decrements.
          if (pttEvent) {
             if (confirmedWait > 0) {
                // With ground and tower on the same frequency, the after-start call is skipped.
                if (staOrigGnd.frq != staOrigTwr.frq) setPhase(PH_AFTER_START);
                else setPhase(PH_TAXI_TO_RWY);
                timeTillNextEvent = 1;
                confirmedWait = 0;
             } else {
                timeTillNextEvent = 7;
                confirmedWait = 3;
                RadioAtcTalk.beforeStart();
             }
          } else if (confirmedWait > 1) {
             confirmedWait--;
             RadioAtcTalk.beforeStart();
          }
          pttEvent = false;
       } else if (phase == PH_AFTER_START) {
          if (pttEvent) {
             // Any engine not above N1 210 sends the phase back to before start.
             if (  !(EngineEec.eec1.physN1 > 210)
                || !(EngineEec.eec2.physN1 > 210)
                || !(EngineEec.eec3.physN1 > 210)
                || !(EngineEec.eec4.physN1 > 210)) {
                setPhase(PH_BEFORE_START);
                timeTillNextEvent = 1;
                confirmedWait = 0;
                return;
             }
             if (staOrigGnd.frq == staOrigTwr.frq) {
                setPhase(PH_TAXI_TO_RWY);
                timeTillNextEvent = 1;
                confirmedWait = 0;
                return;
             }
             if (confirmedWait > 0) {
                 setPhase(PH_TAXI_TO_RWY);
                 timeTillNextEvent = 1;
                 confirmedWait = 0;
             } else {
                timeTillNextEvent = 7;
                confirmedWait = 3;
                 RadioAtcTalk.afterStart();
             }
          } else if (confirmedWait > 1) {
             confirmedWait--;
             RadioAtcTalk.afterStart();
          }
          pttEvent = false;
       } else if (phase == PH_TAXI_TO_RWY) {
          if (pttEvent) {
             if (confirmedWait > 0) {
                setPhase(PH_TAXI_INTO_POS1);
                timeTillNextEvent = 1;
                confirmedWait = 0;
            } else {
                timeTillNextEvent = 7;
                confirmedWait = 3;
                 // The origin runway is refreshed from the current wind before the taxi clearance
                 // names it.
                 setOrigData();
                RadioAtcTalk.taxiToRwy();
             }
          } else if (confirmedWait > 1) {
             confirmedWait--;
             RadioAtcTalk.taxiToRwy();
          }
          pttEvent = false;
       } else if (phase == PH_TAXI_INTO_POS1) {
          // Waits until the aircraft is within the lineup tolerance of the runway point and nearly
          // stopped; ATC then speaks on its own (confirmedWait 3).
          if (distA < origRwyDistTol && Aerodynamics.gsReal < 1) {
             setPhase(PH_TAXI_INTO_POS2);
             timeTillNextEvent = 1;
             confirmedWait = 3;
          }
          pttEvent = false;
       } else if (phase == PH_TAXI_INTO_POS2) {
          if (pttEvent) {
              if (confirmedWait > 0) {
               setPhase(PH_CLRD_FOR_TKOF1);
               timeTillNextEvent = 1;
               confirmedWait = 0;
              } else {
                timeTillNextEvent = 7;
                 confirmedWait = 3;
                RadioAtcTalk.taxiIntoPos();
              }
          } else if (confirmedWait > 1) {
             confirmedWait--;
             RadioAtcTalk.taxiIntoPos();
          }
          pttEvent = false;
       } else if (phase == PH_CLRD_FOR_TKOF1) {
          // Same as lineup, plus the heading must be within 30 degrees of the runway.
          if (distA < origRwyDistTol && Aerodynamics.gsReal < 1
                && Math.abs(Calc.getRadDiff(origRwyTruRad, Aerodynamics.trueHeading)) < 0.5235987755982988) {
             setPhase(PH_CLRD_FOR_TKOF2);
             timeTillNextEvent = 1;
             confirmedWait = 4;
          }
          pttEvent = false;
       } else if (phase == PH_CLRD_FOR_TKOF2) {
          if (pttEvent) {
              if (confirmedWait > 0) {
               setPhase(PH_LIFTOFF1);
               timeTillNextEvent = 1;
               confirmedWait = 0;
              } else {
                timeTillNextEvent = 7;
                 confirmedWait = 3;
                RadioAtcTalk.clrdForTkof();
              }
          } else if (confirmedWait > 1) {
             confirmedWait--;
             RadioAtcTalk.clrdForTkof();
          }
          pttEvent = false;
       } else if (phase == PH_LIFTOFF1) {
          // Above 1000 ft: when tower and departure share a frequency, the hand-off call is
          // skipped and departure speaks first (confirmedWait 4).
          if (Aerodynamics.height > 1000) {
             if (staOrigTwr.frq == staOrigDep.frq) {
                setPhase(PH_SID1);
                confirmedWait = 4;
             } else {
                setPhase(PH_LIFTOFF2);
                confirmedWait = 3;
             }
             timeTillNextEvent = 1;
          }
          pttEvent = false;
       } else if (phase == PH_LIFTOFF2) {
          if (pttEvent) {
             if (confirmedWait > 0) {
                setPhase(PH_SID1);
                timeTillNextEvent = 1;
                confirmedWait = 0;
             } else {
                timeTillNextEvent = 7;
                 confirmedWait = 3;
                RadioAtcTalk.callDep();
             }
          } else if (confirmedWait > 1) {
             confirmedWait--;
             RadioAtcTalk.callDep();
          }
          pttEvent = false;
       } else if (phase == PH_SID1) {
          if (pttEvent) {
             if (confirmedWait > 0) {
                setPhase(PH_SID2);
                timeTillNextEvent = 7;
                vectorTimer = 3;
                confirmedWait = 0;
             } else {
                timeTillNextEvent = 7;
                 confirmedWait = 3;
                RadioAtcTalk.vectors();
              }
          } else if (confirmedWait > 1) {
             confirmedWait--;
             RadioAtcTalk.vectors();
          }
          pttEvent = false;
       } else if (phase == PH_SID2) {
          // Reaching within 200 ft of cruise altitude starts the centre hand-off.
          if (FmcVnav.acftAlt > crzFeet - 200) {
             setPhase(PH_TOC1);
             timeTillNextEvent = 1;
             vectorTimer = 1;
             confirmedWait = 4;
          } else if (pttEvent) {
             if (confirmedWait > 0) {
                timeTillNextEvent = 1;
                confirmedWait = 0;
             } else {
                timeTillNextEvent = 7;
                 confirmedWait = 3;
                RadioAtcTalk.vectors();
             }
          } else if (confirmedWait > 1) {
             timeTillNextEvent = 6;
             confirmedWait--;
             RadioAtcTalk.vectors();
          }
          pttEvent = false;
       } else if (phase == PH_TOC1) {
          if (pttEvent) {
             if (confirmedWait > 0) {
                setPhase(PH_TOC2);
                timeTillNextEvent = 1;
                confirmedWait = 0;
            } else {
                timeTillNextEvent = 7;
                 confirmedWait = 3;
                RadioAtcTalk.callCtr1();
              }
          } else if (confirmedWait > 1) {
             confirmedWait--;
             RadioAtcTalk.callCtr1();
          }
          pttEvent = false;
       } else if (phase == PH_TOC2) {
          if (pttEvent) {
             if (confirmedWait > 0) {
                setPhase(PH_CRZ1);
                timeTillNextEvent = 7;
                vectorTimer = 3;
                confirmedWait = 0;
            } else {
                timeTillNextEvent = 7;
                 confirmedWait = 3;
                RadioAtcTalk.vectors();
              }
          } else if (confirmedWait > 1) {
             confirmedWait--;
             RadioAtcTalk.vectors();
             // After the second repeat without a reply, the phase moves on anyway; the same
             // applies in the later phases that end this way.
             if (confirmedWait == 1) setPhase(PH_CRZ1);
          }
          pttEvent = false;
       } else if (phase == PH_CRZ1) {
          // The hand-off to the second centre comes 5 nm before halfway. With LNAV cruise, a
          // selective call is sent first on the radio tuned to requiredFreq, and the phase only
          // continues after the crew answers (selcalPhase 2).
          if (distA > distB - 5) {
             confirmedWait = 4;
             timeTillNextEvent = 1;
            if (lnavCrz && selcalPhase < 2) {
                 if (selcalPhase == 0 && talkToUs) {
                    if (requiredFreq == ReceiverTransmitters.fVhfL) SysComms.callVhfL();
                    if (requiredFreq == ReceiverTransmitters.fVhfR) SysComms.callVhfR();
                    if (requiredFreq == ReceiverTransmitters.fVhfC) SysComms.callVhfC();
                    if (requiredFreq == ReceiverTransmitters.fHfL) SysComms.callHfL();
                    if (requiredFreq == ReceiverTransmitters.fHfR) SysComms.callHfR();
                    selcalPhase = 1;
                 }
                 return;
             }
             selcalPhase = 0;
             setPhase(PH_CRZ2);
          } else if (pttEvent) {
             if (selcalPhase == 2) {
                timeTillNextEvent = 7;
                 confirmedWait = 3;
                RadioAtcTalk.vectors();
             } else if (confirmedWait > 0) {
                selcalPhase = 0;
                timeTillNextEvent = 1;
                confirmedWait = 0;
            } else {
                timeTillNextEvent = 7;
                 confirmedWait = 3;
                RadioAtcTalk.vectors();
             }
             selcalPhase = 0;
          } else if (confirmedWait > 1) {
             timeTillNextEvent = 6;
             // During a repeat with LNAV cruise, a selective call replaces the voice repeat when
             // no altitude is assigned, a step climb is within 100, or the aircraft is more than
             // 200 ft off the assigned altitude and not converging.
             if (   lnavCrz && selcalPhase < 2
                 && (           assignedAlt == 0
                    || FmcVnav.withinStepClbDist(100)
                    || (   Aerodynamics.altitudeRate < 50
                        && FmcVnav.acftAlt < assignedAlt - 200)
                    || (   Aerodynamics.altitudeRate > -50
                        && FmcVnav.acftAlt > assignedAlt + 200))) {
                 if (selcalPhase == 0 && talkToUs) {
                    if (requiredFreq == ReceiverTransmitters.fVhfL) SysComms.callVhfL();
                    if (requiredFreq == ReceiverTransmitters.fVhfR) SysComms.callVhfR();
                    if (requiredFreq == ReceiverTransmitters.fVhfC) SysComms.callVhfC();
                    if (requiredFreq == ReceiverTransmitters.fHfL) SysComms.callHfL();
                    if (requiredFreq == ReceiverTransmitters.fHfR) SysComms.callHfR();
                    selcalPhase = 1;
                 }
                 return;
             }
             confirmedWait--;
             if (confirmedWait <= 1) selcalPhase = 0;
             RadioAtcTalk.vectors();
          }
          pttEvent = false;
       } else if (phase == PH_CRZ2) {
          // The same frequency for both centres skips the call.
          if (staEnr1.frq == staEnr2.frq) setPhase(PH_CRZ3);
          else if (pttEvent) {
             if (confirmedWait > 0) {
                setPhase(PH_CRZ3);
                timeTillNextEvent = 1;
                confirmedWait = 0;
             } else {
                timeTillNextEvent = 7;
                 confirmedWait = 3;
                RadioAtcTalk.callCtr2();
             }
          } else if (confirmedWait > 1) {
             confirmedWait--;
             RadioAtcTalk.callCtr2();
             timeTillNextEvent = 7;
          }
          pttEvent = false;
       } else if (phase == PH_CRZ3) {
          if (pttEvent) {
             if (confirmedWait > 0) {
                setPhase(PH_CRZ4);
                timeTillNextEvent = 7;
                vectorTimer = 3;
                confirmedWait = 0;
             } else {
                timeTillNextEvent = 7;
                 confirmedWait = 3;
                RadioAtcTalk.vectors();
              }
          } else if (confirmedWait > 1) {
             confirmedWait--;
             RadioAtcTalk.vectors();
             timeTillNextEvent = 3;
          }
          pttEvent = false;
       } else if (phase == PH_CRZ4) {
          // The hand-off to approach comes near TOD, from the VNAV prediction, VNAV descent or the
          // distance rule, with the same selective-call step as the first hand-off.
          if (   FmcVnav.predA.tod.legIdx >= 2 && FmcVnav.predA.tod.totalToGo < 30
              || FmcVnav.phase == 2
              || distB < (Aerodynamics.altitudeReal - destElev) * 0.00314 + 20) {
             confirmedWait = 4;
             timeTillNextEvent = 1;
            if (lnavCrz && selcalPhase < 2) {
                 if (selcalPhase == 0 && talkToUs) {
                    if (requiredFreq == ReceiverTransmitters.fVhfL) SysComms.callVhfL();
                    if (requiredFreq == ReceiverTransmitters.fVhfR) SysComms.callVhfR();
                    if (requiredFreq == ReceiverTransmitters.fVhfC) SysComms.callVhfC();
                    if (requiredFreq == ReceiverTransmitters.fHfL) SysComms.callHfL();
                    if (requiredFreq == ReceiverTransmitters.fHfR) SysComms.callHfR();
                    selcalPhase = 1;
                 }
                 return;
             }
             selcalPhase = 0;
             setPhase(PH_CRZ5);
          } else if (pttEvent) {
             if (selcalPhase == 2) {
                timeTillNextEvent = 7;
                 confirmedWait = 3;
                RadioAtcTalk.vectors();
             } else if (confirmedWait > 0) {
                selcalPhase = 0;
                timeTillNextEvent = 1;
                confirmedWait = 0;
            } else {
                timeTillNextEvent = 7;
                 confirmedWait = 3;
                RadioAtcTalk.vectors();
             }
             selcalPhase = 0;
          } else if (confirmedWait > 1) {
             timeTillNextEvent = 6;
             if (     lnavCrz && selcalPhase < 2
                 && (            assignedAlt == 0
                    || FmcVnav.withinStepClbDist(100)
                    || (   Aerodynamics.altitudeRate < 50
                        && FmcVnav.acftAlt < assignedAlt - 200)
                    || (   Aerodynamics.altitudeRate > -50
                        && FmcVnav.acftAlt > assignedAlt + 200))) {
                 if (selcalPhase == 0 && talkToUs) {
                    if (requiredFreq == ReceiverTransmitters.fVhfL) SysComms.callVhfL();
                    if (requiredFreq == ReceiverTransmitters.fVhfR) SysComms.callVhfR();
                    if (requiredFreq == ReceiverTransmitters.fVhfC) SysComms.callVhfC();
                    if (requiredFreq == ReceiverTransmitters.fHfL) SysComms.callHfL();
                    if (requiredFreq == ReceiverTransmitters.fHfR) SysComms.callHfR();
                    selcalPhase = 1;
                 }
                 return;
            }
            confirmedWait--;
            if (confirmedWait <= 1) selcalPhase = 0;
            RadioAtcTalk.vectors();
          }
          pttEvent = false;
       } else if (phase == PH_CRZ5) {
          // No call to approach is needed when approach shares the second enroute frequency, unless
          // descending on LNAV without LNAV cruise.
          if (staDestApp.frq == staEnr2.frq && (lnavCrz || !lnavDes)) setPhase(PH_TOD);
          else if (pttEvent) {
             if (confirmedWait > 0) {
                setPhase(PH_TOD);
                timeTillNextEvent = 1;
                confirmedWait = 0;
                vectorTimer = 0;
             } else {
                timeTillNextEvent = 7;
                 confirmedWait = 3;
                RadioAtcTalk.callApp();
             }
          } else if (confirmedWait > 1) {
             confirmedWait--;
             RadioAtcTalk.callApp();
             timeTillNextEvent = 7;
          }
          pttEvent = false;
          // Each pass here draws a new squawk and sends the settings, so the code the crew must
          // set can change until the phase moves on.
          requiredSquawk = getRandomizedSquawk();
          sendGlobBasics();
       } else if (phase == PH_TOD) {
          if (pttEvent) {
             if (confirmedWait > 0) {
                setPhase(PH_ARR);
                timeTillNextEvent = 7;
                vectorTimer = 3;
                confirmedWait = 0;
            } else {
                timeTillNextEvent = 7;
                 confirmedWait = 3;
                RadioAtcTalk.vectors();
             }
          } else if (confirmedWait > 1) {
             confirmedWait--;
             RadioAtcTalk.vectors();
             timeTillNextEvent = 7;
             if (confirmedWait == 1) setPhase(PH_ARR);
          }
          pttEvent = false;
       } else if (phase == PH_ARR) {
          setDestData();
          // Tower takes over within 15 nm with LNAV descent or 8 nm without, unless a hold is
          // active.
          if (distB < (lnavDes ? 15 : 8) && holdDone == 0) {
             setPhase(PH_TWR1);
             timeTillNextEvent = 1;
             vectorTimer = 1;
             confirmedWait = 4;
          } else if (pttEvent) {
             if (confirmedWait > 0) {
                timeTillNextEvent = 1;
                confirmedWait = 0;
            } else {
                timeTillNextEvent = 7;
                 confirmedWait = 3;
                RadioAtcTalk.vectors();
             }
          } else if (confirmedWait > 1) {
             timeTillNextEvent = 6;
             confirmedWait--;
             RadioAtcTalk.vectors();
          }
          pttEvent = false;
       } else if (phase == PH_TWR1) {
          // LNAV descent skips the vector phases and goes straight to the final call.
          setPhase(lnavDes ? PH_TWR12 : PH_TWR2);
          pttEvent = false;
       } else if (phase == PH_TWR2) {
          if (pttEvent) {
              setDestData();
              if (confirmedWait > 0) {
               setPhase(PH_TWR3);
                timeTillNextEvent = 7;
                vectorTimer = 3;
               confirmedWait = 0;
              } else {
                timeTillNextEvent = 7;
                 confirmedWait = 3;
                RadioAtcTalk.appVec1();
              }
          } else if (confirmedWait > 1) {
             confirmedWait--;
                setDestData();
             RadioAtcTalk.appVec1();
             timeTillNextEvent = 7;
             if (confirmedWait == 1) setPhase(PH_TWR3);
          }
          pttEvent = false;
      } else if (phase == PH_TWR3) {
          // Moves on once more than 8 nm from the destination runway point.
          if (distB > 8) {
             setPhase(PH_TWR4);
             timeTillNextEvent = 1;
             vectorTimer = 1;
             confirmedWait = 4;
          }
          pttEvent = false;
       } else if (phase == PH_TWR4) {
          if (pttEvent) {
              if (confirmedWait > 0) {
               setPhase(PH_TWR5);
                timeTillNextEvent = 7;
                vectorTimer = 3;
                confirmedWait = 0;
              } else {
                timeTillNextEvent = 7;
                 confirmedWait = 3;
                RadioAtcTalk.appVec2();
              }
          } else if (confirmedWait > 1) {
             confirmedWait--;
             RadioAtcTalk.appVec2();
             timeTillNextEvent = 7;
             if (confirmedWait == 1) setPhase(PH_TWR5);
          }
          pttEvent = false;
       } else if (phase == PH_TWR5) {
          // Builds a reference point by offsetting from the runway point along the reciprocal
          // heading and then to the left of the runway. The next vector starts once the course
          // from that point to the aircraft lies on the positive side of runway heading + 90
          // degrees.
          pbd.precise(destLa, destLo, destRwyTruRad + Math.PI, 0.0026179938779914945);
          pbd.precise(pbd.lat, pbd.lon, destRwyTruRad - Math.PI / 2, 0.02908882086657216);
          double c = Calc.courseTo(pbd.lat, pbd.lon, Aerodynamics.realLat, Aerodynamics.realLon);
          c = Calc.getRadDiff(destRwyTruRad + Math.PI / 2, c);
          if (c > 0) {
             setPhase(PH_TWR6);
             timeTillNextEvent = 1;
             vectorTimer = 1;
             confirmedWait = 4;
          } else if (pttEvent && Core.situLoadedTime < 30) RadioAtcTalk.appVec2();
          pttEvent = false;
       } else if (phase == PH_TWR6) {
          if (pttEvent) {
              if (confirmedWait > 0) {
               setPhase(PH_TWR7);
                timeTillNextEvent = 7;
                vectorTimer = 3;
               confirmedWait = 0;
              } else {
                timeTillNextEvent = 7;
                 confirmedWait = 3;
                RadioAtcTalk.appVec3();
              }
          } else if (confirmedWait > 1) {
             confirmedWait--;
             RadioAtcTalk.appVec3();
             timeTillNextEvent = 7;
             if (confirmedWait == 1) setPhase(PH_TWR7);
          }
          pttEvent = false;
      } else if (phase == PH_TWR7) {
          double c = Calc.courseTo(Aerodynamics.realLat, Aerodynamics.realLon, destLa, destLo);
          // Waits until the bearing to the runway point is within 22 degrees of runway heading.
          if (Math.abs(Calc.getRadDiff(c, destRwyTruRad)) < 0.3839724354387525) {
             setPhase(PH_TWR8);
             timeTillNextEvent = 1;
             vectorTimer = 1;
             confirmedWait = 4;
          } else if (pttEvent && Core.situLoadedTime < 30) RadioAtcTalk.appVec3();
          pttEvent = false;
       } else if (phase == PH_TWR8) {
          if (pttEvent) {
              if (confirmedWait > 0) {
                setPhase(PH_TWR9);
                timeTillNextEvent = 7;
                vectorTimer = 3;
                confirmedWait = 0;
              } else {
                timeTillNextEvent = 7;
                 confirmedWait = 3;
                RadioAtcTalk.appVec4();
              }
          } else if (confirmedWait > 1) {
             confirmedWait--;
             RadioAtcTalk.appVec4();
             timeTillNextEvent = 7;
             if (confirmedWait == 1) setPhase(PH_TWR9);
          }
          pttEvent = false;
       } else if (phase == PH_TWR9) {
          setPhase(PH_TWR10);
          timeTillNextEvent = 1;
          vectorTimer = 1;
          confirmedWait = 4;
          pttEvent = false;
       } else if (phase == PH_TWR10) {
          if (pttEvent) {
              if (confirmedWait > 0) {
               setPhase(PH_TWR11);
                timeTillNextEvent = 7;
                vectorTimer = 3;
               confirmedWait = 0;
              } else {
                timeTillNextEvent = 7;
                 confirmedWait = 3;
                RadioAtcTalk.appVec5();
              }
          } else if (confirmedWait > 1) {
             confirmedWait--;
             RadioAtcTalk.appVec5();
             timeTillNextEvent = 7;
             if (confirmedWait == 1) setPhase(PH_TWR11);
          }
          pttEvent = false;
       } else if (phase == PH_TWR11) {
          setPhase(PH_TWR12);
          timeTillNextEvent = 1;
          vectorTimer = 1;
          confirmedWait = 4;
          pttEvent = false;
       } else if (phase == PH_TWR12) {
          if (pttEvent) {
              if (confirmedWait > 0) {
               setPhase(PH_TWR13);
                timeTillNextEvent = 2;
                vectorTimer = 3;
                confirmedWait = 0;
              } else {
                timeTillNextEvent = 5;
                 confirmedWait = 3;
                RadioAtcTalk.final1();
              }
          } else if (confirmedWait > 1) {
             confirmedWait--;
             RadioAtcTalk.final1();
             timeTillNextEvent = 7;
             if (confirmedWait == 1) setPhase(PH_TWR13);
          }
          pttEvent = false;
       } else if (phase == PH_TWR13) {
          double c = Calc.courseTo(Aerodynamics.realLat, Aerodynamics.realLon, destLa, destLo);
          // Waits for a bearing within 9 degrees of runway heading, or within 90 degrees when
          // descending on LNAV.
          if (Math.abs(Calc.getRadDiff(c, destRwyTruRad)) < 0.15707963267948966 // straight in
             ||  lnavDes && Math.abs(Calc.getRadDiff(c, destRwyTruRad)) < Math.PI / 2) {// on extended center line
             setPhase(PH_TWR14);
             timeTillNextEvent = 1;
             vectorTimer = 1;
             confirmedWait = 4;
          } else if (pttEvent && Core.situLoadedTime < 30) RadioAtcTalk.final1();
          pttEvent = false;
       } else if (phase == PH_TWR14) {
          if (pttEvent) {
              if (confirmedWait > 0) {
               setPhase(PH_TWR15);
                timeTillNextEvent = 2;
                vectorTimer = 3;
                confirmedWait = 0;
              } else {
                timeTillNextEvent = 2;
                 confirmedWait = 3;
                RadioAtcTalk.final2();
              }
          } else if (confirmedWait > 1) {
             confirmedWait--;
             RadioAtcTalk.final2();
             timeTillNextEvent = 7;
             if (confirmedWait == 1) setPhase(PH_TWR15);
          }
          pttEvent = false;
       } else if (phase == PH_TWR15) {
          // The landing call waits for within 3 nm, below 900 ft and a heading within 60 degrees
          // of the runway.
          if (distB < 3 && Aerodynamics.height < 900
                && Math.abs(Calc.getRadDiff(destRwyTruRad, Aerodynamics.trueHeading)) < 1.0471975511965976) {
             setPhase(PH_TWR16);
             timeTillNextEvent = 1;
             vectorTimer = 1;
             confirmedWait = 4;
          } else if (pttEvent && Core.situLoadedTime < 30) RadioAtcTalk.final2();
          pttEvent = false;
       } else if (phase == PH_TWR16) {
          if (pttEvent) {
             if (confirmedWait > 0) {
                setPhase(PH_GA_OR_BYE);
                timeTillNextEvent = 2;
                vectorTimer = 3;
                confirmedWait = 0;
             } else {
                timeTillNextEvent = 3;
                 confirmedWait = 3;
                RadioAtcTalk.final3();
             }
          } else if (confirmedWait > 1) {
             confirmedWait--;
             RadioAtcTalk.final3();
             timeTillNextEvent = 3;
             if (confirmedWait == 1) setPhase(PH_GA_OR_BYE);
          }
          pttEvent = false;
       } else if (phase == PH_GA_OR_BYE) {
          double c = Calc.courseTo(Aerodynamics.realLat, Aerodynamics.realLon, destLa, destLo);
          // Above 1000 ft and heading away from the runway point, this counts as a go-around. With
          // a push-to-talk the phase returns to TWR2 and the vectors are checked; otherwise ATC
          // calls for it. On the ground below 50 knots, the ground hand-off follows.
          if ( Aerodynamics.height > 1000
          && Math.abs(Calc.getRadDiff(c, Aerodynamics.trueHeading)) > Math.PI/2) {
             vectorTimer = 3;
             confirmedWait = 4;
             if (pttEvent) {// GA allowed
                setPhase(PH_TWR2);
                checkGaVectors();
                timeTillNextEvent = 2;
             } else {
                RadioAtcTalk.callAppForGoAround();
                timeTillNextEvent = 4;
             }
          } else if (  Aerodynamics.ground
                   &&  Aerodynamics.gsReal < 50) {
             timeTillNextEvent = 2;
            vectorTimer = 3;
             confirmedWait = 4;
            setPhase(PH_CALLGND);
          }
          pttEvent = false;
       } else if (phase == PH_CALLGND) {
          // Tower and ground on one frequency skip the ground call.
          if (staDestGnd.frq == staDestTwr.frq) setPhase(PH_OVER);
          else if (pttEvent) {
             if (confirmedWait > 0) {
                setPhase(PH_OVER);
                timeTillNextEvent = 1;
                vectorTimer = 2;
                confirmedWait = 4;
             } else {
                timeTillNextEvent = 2;
                 confirmedWait = 3;
                RadioAtcTalk.callDestGnd();
             }
          } else if (confirmedWait > 1) {
             confirmedWait--;
             RadioAtcTalk.callDestGnd();
             timeTillNextEvent = 7;
             if (confirmedWait == 1) {
                setPhase(PH_OVER);
                timeTillNextEvent = 1;
                vectorTimer = 2;
                confirmedWait = 4;
             }
          }
          pttEvent = false;
       } else {
          // After landing, the gate message repeats and then everything is cleared to stay silent.
          if (confirmedWait > 1) {
             confirmedWait--;
             RadioAtcTalk.toTheGate();
             timeTillNextEvent = 5;
             if (confirmedWait == 1) confirmedWait = vectorTimer = 0;
          }
          pttEvent = false;
        }
    }
  }


  /**
   * Reapplies the settings when they change and runs the push-to-talk countdown. When it expires,
   * one of three things happens: an answered selective call, a readback that advances the phase,
   * or a new pilot call (pttEvent) for runLargo.
   */
  static void runModerato() {
    if (Glob.qs[Glob.qsVoiceAtc].isUpdated()) readGlobBasics();
    if (pttTimer > 0 && !RadioVoice.anyPtt) {
      pttTimer -= Core.deltaModerato;
      if (pttTimer <= 0) {
         // Any hold value above 1 becomes 4 when a press times out.
         if (holdDone > 1) holdDone = 4;
         if (selcalPhase == 1) {
            timeTillNextEvent = 1;
            pttEvent = false;
            confirmedWait = 4;
            selcalPhase = 2;
         } else if (confirmedWait > 0) {
            pttEvent = false;
            confirmedWait = 0;
            // After a readback at an instruction phase, vectors follow after 2 passes from TWR4 on
            // or 3 before. The next event comes after 2 passes from TWR12 on or 7 before. Other
            // phases have a 50 % chance of a 1-pass wait.
            if (phase == PH_SID1  || phase == PH_TOC2 || phase == PH_CRZ3 || phase == PH_TOD
            ||  phase == PH_TWR2  || phase == PH_TWR4 || phase == PH_TWR6
            ||  phase == PH_TWR8  || phase == PH_TWR10 || phase == PH_TWR12 || phase == PH_TWR14
            ||  phase == PH_TWR16 || phase == PH_CALLGND) {
               vectorTimer = phase > PH_TWR2 ? 2 : 3;
               timeTillNextEvent = phase > PH_TWR10 ?  2 : 7;
            } else if (Math.random() < 0.5) timeTillNextEvent = 1;
            if (phase == PH_GA_OR_BYE && Aerodynamics.height > 1000) {// GA allowed
               setPhase(PH_TWR2);
               checkGaVectors();
               timeTillNextEvent = 1;
            } else if (phase == PH_SID2  || phase == PH_CRZ1 || phase == PH_CRZ4 || phase == PH_ARR
                  ||  phase == PH_TWR3  || phase == PH_TWR5  || phase == PH_TWR7
                  ||  phase == PH_TWR9  || phase == PH_TWR11 || phase == PH_TWR13
                  ||  phase == PH_TWR15 || phase == PH_GA_OR_BYE
                  || holdDone != 0) {// no automatic phase advance
            } else {
               if (phase == PH_TWR1) setDestData();
               if (lnavDes && phase == PH_TWR1) {
                  setPhase(PH_TWR12);
                  timeTillNextEvent = 1;
               } else if (lnavDes && phase == PH_CALLGND) {
                  setPhase(PH_OVER);
                  timeTillNextEvent = 1;
               } else {
                  // Otherwise the readback moves to the next phase in constant order; LNAV descent
                  // skips from TWR1 to TWR12 and from CALLGND to OVER.
                  setPhase(phase + 1);
               }
            }
            selcalPhase = 0;
         } else {
            pttEvent = true;
            selcalPhase = 0;
            // A call after landing gets the gate message.
            if (phase == PH_OVER) {
               timeTillNextEvent = 1;
               vectorTimer = 2;
               confirmedWait = 4;
            }
         }
      }
    }
  }


  /**
   * Applies deferred volume updates, loads new messages and follows phase changes from the shared
   * store.
   */
  static void runAllegro() {
    if (updRequested) {
      updRequested = false;
      reset();
    }
    if (Glob.qs[Glob.qsAtcTalk].isUpdated()) {
      // The station voice is refreshed before the message is loaded so playback uses the right
      // folder and pitch.
      setFreqPersonAndPitch();
      String s = Glob.qs[Glob.qsAtcTalk].transfer(null, 'r', 0).toString();
      try {
        int i = 0;
        // Starts at index 1 because the first character is the updater digit. Each ';'-terminated
        // name becomes a clip, up to 53, and text after the last ';' is ignored. e.g. "x12;34;"
        // gives 12.wav and 34.wav, lastIdx 1.
        int la = 1;
        int ne = s.indexOf(';', la);
        while (ne > 0 && i < 53) {
           wavStr[i++] = s.substring(la, ne) + ".wav";
           la = ne + 1;
           ne = s.indexOf(';', la);
        }
        lastIdx = i - 1;
        // Playback starts from the first clip on the next runVoice call.
        idx = 0;
      } catch (Exception e) {e.printStackTrace();}
    }
    // Atc Phase
    if (Glob.qi[Glob.qiAtcPhase].isUpdated()) {
       phase = Glob.qi[Glob.qiAtcPhase].transfer(0, 'r', 0);
       setFreqPersonAndPitch();
       Core.instructor.iSituation.iHuman.iVoiceAtc.setPhase(phase);
    }
  }


  /**
   * Plays the clip at idx if the volume is audible, then advances; the cursor moves on even when
   * muted or when playing fails. Returns true while a message is in progress and false once idx is
   * -1.
   */
  static boolean runVoice() {
    if (!(idx >= 0 && idx <= lastIdx)) return false;
    if (pvp.vol > MINVOL) try {
      Sound.singlePlay(pathStr + wavStr[idx], pvp);
    } catch (Exception e) {System.out.println(e + " ATC idx " + idx);}
    if (++idx > lastIdx) idx = -1;
    return true;
  }

}
