class RadioAtis
// ATIS broadcast, spoken as a sequence of single wav files that are
// rebuilt from the current airport weather.
{
   static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;
   static final float MINVOL = 0.01f; // if Vol less than this, Wav not played
   static String pathStr = "ATC/Michel/";
   static float pitch = 1.0f;
   
   // This array holds the file names of the wav files (relative to pathStr),
   // depending on current situation. Empty entries are skipped.
   static String[] wavStr = new String[53];

   // idx references the wav to be played next. It is advanced after each
   // played wav and rolls over from lastIdx back to firstIdx.
   static int firstIdx = 0;
   static int lastIdx = wavStr.length - 1;
   static int idx = firstIdx;
   static int idleTimer;

   static int freq;
   static String icao = "EHAM"; // the selected airport in ATCs frequency list
   static String icaoEx = "-"; // the airport parsed last
   static ScanArpt.Airport aptData;
   static ScanRunway.RwyInfo[] rwyData;

   static float pan, vol, tmpVolL, tmpVolR;
   static float lat;
   static float lon;
   static float elev;
   /**
    * 99 is never a letter index, so the first checkReportTime always builds the letter and time
    * entries.
    */
   static int letterDesignation = 99;
   static int transLvl;
   static int transAltRef2; // transition altitude in thousands plus 2
   // METAR data
   static int wndDir;
   static int wndSpd;
   static int wndGust;
   static int mag; // magnetic variation at this airport
   static int turbIn;
   static int turbBa;
   static int turbTo;
   static int visib;
   static int clHiTop;
   static int clHiBa;
   static int clLoTop;
   static int clLoBa;
   static int clCbTop;
   static int clCbBa;
   static int clHiCov;
   static int clLoCov;
   static int clCbCov;
   static int oat;
   static int baro;
   // Separate flags to check new against old contents
   static boolean wndShear;
   static boolean rain;
   static boolean cloudsOk; // true: no cloud base below 9500
   // Basic master flags
   static boolean inRange;
   static boolean updRequested;
   static boolean xfrApt;
   static boolean on;

   // true: no METAR of this airport is available, use the nearest weather zone
   static boolean parsedOtherArpt;

   // Spatializer
   static Sound.PanVolPitch pvp = new Sound.PanVolPitch();



   static class WxRecord
   {
      String icao = "----";
      int arptWindDir;
      int arptWindSpd;
      int arptWindGust;
      int microburstRandom;
      int microburstMode;
      int turbIntensity;
      int turbTop;
      int turbBase;
      int fred;
      int visibMtrs;
      int precipLevel;
      int hiCloudTop;
      int hiCloudBase;
      int loCloudTop;
      int loCloudBase;
      int cbCloudTop;
      int cbCloudBase;
      int hiCloudCov;
      int loCloudCov;
      int cbCloudCov;
      int surfaceTmp;

      /**
       * icao is not copied; setWxZone sets it separately.
       */
      void copyFrom(Weather.ZoneWx w)
      {
         arptWindDir = w.arptWindDir;
         arptWindSpd = w.arptWindSpd;
         arptWindGust = w.arptWindGust;
         microburstRandom = w.microburstRandom;
         microburstMode = w.microburstMode;
         turbIntensity = w.turbIntensity;
         turbTop = w.turbTop;
         turbBase = w.turbBase;
         fred = w.fred;
         visibMtrs = w.visibMtrs;
         precipLevel = w.precipLevel;
         hiCloudTop = w.hiCloudTop;
         hiCloudBase = w.hiCloudBase;
         loCloudTop = w.loCloudTop;
         loCloudBase = w.loCloudBase;
         cbCloudTop = w.cbCloudTop;
         cbCloudBase = w.cbCloudBase;
         hiCloudCov = w.hiCloudCov;
         loCloudCov = w.loCloudCov;
         cbCloudCov = w.cbCloudCov;
         surfaceTmp = w.surfaceTmp;
      }
   }

   static WxRecord wx = new WxRecord();

    /**
     * Layout: 1-4 airport code, 6 and 51 letter, 8-10 time, 12-14 runway, 15-17 transition level,
     * 18-24 wind, 25 windshear, 26-28 turbulence, 29-33 visibility and rain, 34-37 clouds, 38-44
     * temperatures, 45-48 pressure, 49 the visibility-and-clouds entry. Entries stay "" until
     * rebuilt.
     */
    static void init()
    {
      for(int i = 0; i < wavStr.length; i++)
         wavStr[i] = "";

      wavStr[0] = "0299.wav";
      wavStr[5] = "0300.wav";
      wavStr[7] = "0301.wav";
      wavStr[11] = "0302.wav";
      wavStr[25] = "";         // windshear warning on/off
      wavStr[29] = "0306.wav"; // visibility
      wavStr[33] = "";         // rain
      wavStr[50] = "0300.wav";
      wavStr[52] = "0321.wav";
    }



   static void setVoicePanVol(int channel)
   {
      // Calculate first for the observer audio panel
      int listenOnIdx = channel + 10;
      // Volume of the receiver key and of the speaker key (20),
      // taken from the knob angles if listening is on.
      float vC = (!Core.audioC.key[listenOnIdx].listenOn && Core.audioC.micLightSelected != channel) || RadioVoice.anyPtt ?
         0.0f : ((Core.audioC.key[listenOnIdx].iAngle) / 99.0f);
      float sC = (! Core.audioC.key[20].listenOn) ?
         0.0f : ((Core.audioC.key[20].iAngle) / 99.0f);
      
      float mL = 0.0f;
      float mR = 0.0f;
      // Normally, this just switches the product of the initial values.
      // But under failure conditions, things get more complicated.
		boolean directVhfL = OvhdMisc.swVhf != 0 && channel == 0 && Core.rcpL.ea.isPowered;
	   // An hdphCp of 0 drops the captain's headphone share for channels other than 0.
	   int hdphCp = (OvhdMisc.swVhf != 0 && channel != 0) && Core.rcpL.ea.isPowered ?
	      0 : Sound.seHeadphCp.val;
      
      float v, s;
      if(directVhfL) // VHFL exceptional behaviour
      {
         v = RadioVoice.anyPtt ? 0.0f : 1.0f;
         s = 0.0f; // (let speaker off thence)
      }
      else if(OvhdMisc.swVhf != 0 && channel != 0 && Core.rcpL.ea.isPowered
             && Sound.seIntphSpkrCp.val == 0) // VHF switch set and speaker off
      {
         v = 0.0f;
         s = 0.0f;
      }
      else // normal settings
      {
         if(OvhdMisc.swObsAudio == -1) // OBS over-ride L seat
         {
            v = vC;
            s = sC;
         }
         else // normal settings
         {
            v = (!Core.audioL.key[listenOnIdx].listenOn && Core.audioL.micLightSelected != channel) || RadioVoice.anyPtt ?
               0.0f : ((Core.audioL.key[listenOnIdx].iAngle) / 99.0f);
            s = (! Core.audioL.key[20].listenOn) ?
               0.0f : ((Core.audioL.key[20].iAngle) / 99.0f);
         }
      }
      // Selector value 1 feeds the left side, 2 the right side, and any other nonzero value both
      // sides.
      if(Sound.seIntphSpkrCp.val == 1 && hdphCp == 2)
      {
         mL += v * s;
         mR += v;
      }
      else if(Sound.seIntphSpkrCp.val == 2 && hdphCp == 1)
      {
         mL += v;
         mR += v * s;
      }
      else  // normal even mix
      {
         if(hdphCp != 0)
         {
            if(hdphCp == 1) mL += v;
            else if(hdphCp == 2) mR += v;
            else { mL += v; mR += v; }
         }
         if(Sound.seIntphSpkrCp.val != 0)
         {
            if(Sound.seIntphSpkrCp.val == 1) mL += v * s;
            else if(Sound.seIntphSpkrCp.val == 2) mR += v * s;
            else { mL += v* s; mR += v * s; }
         }
      }
      if(directVhfL) // VHFL exceptional behaviour
      {
         v = s = 0.0f;
      }
      else // normal settings
      {
         if(OvhdMisc.swObsAudio == 1) // OBS over-ride R seat
         {
            v = vC;
            s = sC;
         }
         else // normal settings
         {
            v = (!Core.audioR.key[listenOnIdx].listenOn && Core.audioR.micLightSelected != channel) || RadioVoice.anyPtt ?
               0.0f : ((Core.audioR.key[listenOnIdx].iAngle) / 99.0f);
            s = (! Core.audioR.key[20].listenOn) ?
               0.0f : ((Core.audioR.key[20].iAngle) / 99.0f);
         }
      }
      if(Sound.seIntphSpkrFo.val == 1 && Sound.seHeadphFo.val == 2)
      {
         mL += v * s;
         mR += v;
      }
      else if(Sound.seIntphSpkrFo.val == 2 && Sound.seHeadphFo.val == 1)
      {
         mL += v;
         mR += v * s;
      }
      else  // normal even mix
      {
         if(Sound.seHeadphFo.val != 0)
         {
            if(Sound.seHeadphFo.val == 1) mL += v;
            else if(Sound.seHeadphFo.val == 2) mR += v;
            else { mL += v; mR += v; }
         }
         if(Sound.seIntphSpkrFo.val != 0)
         {
            if(Sound.seIntphSpkrFo.val == 1) mL += v * s;
            else if(Sound.seIntphSpkrFo.val == 2) mR += v * s;
            else { mL += v* s; mR += v * s; }
         }
      }
      // Observer
      v = (!Core.audioC.key[listenOnIdx].listenOn && Core.audioC.micLightSelected != channel) || RadioVoice.anyPtt ||
          directVhfL ? 0.0f : ((Core.audioC.key[listenOnIdx].iAngle) / 99.0f);
      if(Sound.seHeadphOb.val == 2) mR += v;
      else if(Sound.seHeadphOb.val == 1) mL += v;
      else if(Sound.seHeadphOb.val != 0) { mL += v; mR += v; }
      // vol is the sum of both sides, and it is what reset compares with MINVOL.
      vol = mL + mR;
      tmpVolL = mL;
      tmpVolR = mR;
   }

   /**
    * vol is not set here, only tmpVolL and tmpVolR.
    */
   static void setVorPanVol(int selRef)
   // selRef should be 0 for VOR 1 and 1 for VOR 2
   {
      float vC = Core.audioC.key[21].listenOn &&
                 Core.audioC.seVorNdbSel.val == selRef && !RadioIdent.anyPtt ?
         (Core.audioC.key[21].iAngle) / 99.0f : 0.0f;
      // Key 24 in position 2 cuts the audio down to 1/10.
      if(Core.audioC.key[24].iAngle == 2) vC *= 0.1f;
      float sC = (! Core.audioC.key[20].listenOn) ?
         0.0f : ((Core.audioC.key[20].iAngle) / 99.0f);
      float mL = 0.0f;
      float mR = 0.0f;
      int hdphCp = OvhdMisc.swVhf != 0 && Core.rcpL.ea.isPowered ?
	      0 : Sound.seHeadphCp.val;
      float v, s;
      if(OvhdMisc.swVhf != 0 && Core.rcpL.ea.isPowered
         && Sound.seIntphSpkrCp.val == 0) // VHF switch set and speaker off
      {
         v = 0.0f;
         s = 0.0f;
      }
      else if(OvhdMisc.swObsAudio == -1) // OBS over-ride L seat
      {
         v = vC;
         s = sC;
      }
      else // L seat normal settings
      {
         v = Core.audioL.key[21].listenOn &&
                 Core.audioL.seVorNdbSel.val == selRef && !RadioIdent.anyPtt ?
            (Core.audioL.key[21].iAngle) / 99.0f : 0.0f;
         if(Core.audioL.key[24].iAngle == 2) v *= 0.1f;
         s = (! Core.audioL.key[20].listenOn) ?
            0.0f : ((Core.audioL.key[20].iAngle) / 99.0f);
      }
      if(Sound.seIntphSpkrCp.val == 1 && hdphCp == 2)
      {
         mL += v * s;
         mR += v;
      }
      else if(Sound.seIntphSpkrCp.val == 2 && hdphCp == 1)
      {
         mL += v;
         mR += v * s;
      }
      else  // normal even mix
      {
         if(hdphCp != 0)
         {
            if(hdphCp == 1) mL += v;
            else if(hdphCp == 2) mR += v;
            else { mL += v; mR += v; }
         }
         if(Sound.seIntphSpkrCp.val != 0)
         {
            if(Sound.seIntphSpkrCp.val == 1) mL += v * s;
            else if(Sound.seIntphSpkrCp.val == 2) mR += v * s;
            else { mL += v* s; mR += v * s; }
         }
      }
      if(OvhdMisc.swObsAudio == 1) // OBS over-ride R seat
      {
         v = vC;
         s = sC;
      }
      else // R seat normal settings
      {
         v = Core.audioR.key[21].listenOn &&
                 Core.audioR.seVorNdbSel.val == selRef && !RadioIdent.anyPtt ?
            (Core.audioR.key[21].iAngle) / 99.0f : 0.0f;
         if(Core.audioR.key[24].iAngle == 2) v *= 0.1f;
         s = (! Core.audioR.key[20].listenOn) ?
            0.0f : ((Core.audioR.key[20].iAngle) / 99.0f);
      }
      if(Sound.seIntphSpkrFo.val == 1 && Sound.seHeadphFo.val == 2)
      {
         mL += v * s;
         mR += v;
      }
      else if(Sound.seIntphSpkrFo.val == 2 && Sound.seHeadphFo.val == 1)
      {
         mL += v;
         mR += v * s;
      }
      else  // normal even mix
      {
         if(Sound.seHeadphFo.val != 0)
         {
            if(Sound.seHeadphFo.val == 1) mL += v;
            else if(Sound.seHeadphFo.val == 2) mR += v;
            else { mL += v; mR += v; }
         }
         if(Sound.seIntphSpkrFo.val != 0)
         {
            if(Sound.seIntphSpkrFo.val == 1) mL += v * s;
            else if(Sound.seIntphSpkrFo.val == 2) mR += v * s;
            else { mL += v* s; mR += v * s; }
         }
      }
      // Observer
      if(Sound.seHeadphOb.val == 2) mR += vC;
      else if(Sound.seHeadphOb.val == 1) mL += vC;
      else if(Sound.seHeadphOb.val != 0) { mL += vC; mR += vC; }
      // Update
      tmpVolL = mL;
      tmpVolR = mR;
   }


   // Looks up the frequency in the voice list; an ATIS entry (job code 2)
   // selects its airport.
   static boolean searchVoice(int frq)
   {
      String nearestIcao = icao.toString();
      int jobCode = 0;
      for(int i = 0; i < ScanComm.voiceAmo; i++)
      {
         if(frq == ScanComm.voiceRec[i].freq)
         {
            nearestIcao = ScanComm.voiceRec[i].icao.toString();
            jobCode = ScanComm.voiceRec[i].jobCode;
            // The loop stops at the first record with a matching frequency, so only that record's
            // job code decides.
            i = ScanComm.voiceAmo;
         }
      }

      // If an ATIS was found, set its airport, but set the xfrApt flag
      // only if the airport is different
      if(jobCode == 2) // ATIS = 2
      {
         if(! icao.equals(nearestIcao))
         {
            icao =nearestIcao;
            xfrApt = true;
         }
         freq = frq;
         return true;
      }
      return false;
   }
      
   static boolean searchVor(int frq, boolean foundBefore)
   {
      for(int i = 0; i < ScanComm.voiceAmo; i++)
      {
         if(frq == ScanComm.voiceRec[i].freq
            && ScanComm.voiceRec[i].jobCode == 2) // ATIS = 2
         {
            if(foundBefore)
            // Already found one before: only accept the same airport
            {
               // When an ATIS was already found, the airport is left unchanged, and the match
               // counts only for the same airport.
               return icao.equals(ScanComm.voiceRec[i].icao);
            }
            // If no ATIS was found before,
            // ATIS now must change airport (or remain the same)
            else
            {
               if(! icao.equals(ScanComm.voiceRec[i].icao))
               {
                  icao = ScanComm.voiceRec[i].icao;
                  xfrApt = true;
               }
               freq = frq;
               return true;
            }
         }
      }
      return false;
   }   


	   
   static void reset()
   {
      boolean found = false;

      // Temporary values for my local operations
      float mL = 0.0f;
      float mR = 0.0f;

      // Look around for the best candidate
      setVoicePanVol(0);
      // setVoicePanVol must run before each vol test, because it sets vol. R and C count only if
      // they are tuned to the frequency of the first receiver that found the ATIS.
      int fr = ReceiverTransmitters.fVhfL;
      if(vol > MINVOL && Core.rcpL.isPowered && searchVoice(fr))
      {
         found = true;
         mL = tmpVolL;
         mR = tmpVolR;
      }
      setVoicePanVol(2);
      if(vol > MINVOL && Core.rcpR.isPowered &&
         ((found && fr == ReceiverTransmitters.fVhfR) ||
          (!found && searchVoice(ReceiverTransmitters.fVhfR))))
      {
         found = true;
         mL += tmpVolL;
         mR += tmpVolR;
         fr = ReceiverTransmitters.fVhfR;
      }
      setVoicePanVol(1);
      if(vol > MINVOL && Core.rcpC.isPowered &&
         ((found && fr == ReceiverTransmitters.fVhfC) ||
          (!found && searchVoice(ReceiverTransmitters.fVhfC))))
      {
         found = true;
         mL += tmpVolL;
         mR += tmpVolR;
      }

      // VOR frequencies are multiplied by 10 before matching the voice list. setVorPanVol does not
      // set vol, so it runs only after a match.
      if(NavRadios.vorL.isReceiving && NavRadios.vorL.ea.isPowered
         && searchVor(NavRadios.vorL.freq * 10, found))
      {
         setVorPanVol(0);
         found = true;
         mL += tmpVolL;
         mR += tmpVolR;
      }
      if(NavRadios.vorR.isReceiving && NavRadios.vorR.ea.isPowered
         && searchVor(NavRadios.vorR.freq * 10, found))
      {
         setVorPanVol(1);
         found = true;
         mL += tmpVolL;
         mR += tmpVolR;
      }

      // Nothing received: be quiet
      if(!found)
      {
         vol = 0.0f;
         pvp.vol = vol;
         return;
      }



      // Parse the airport data again when the airport has changed.
      if(! icao.equals(icaoEx))
      {
         icaoEx = icao.toString();
     
         aptData = ScanArpt.getInfoByIcao(icao);
         // Keep null if no table record found.
         if(aptData != null)
         {
            // Example: a transition altitude of 5000 gives 7.
            transAltRef2 = aptData.transAlt / 1000 + 2;
            transLvl = aptData.transLvl;
            inRange = false;
            lat = aptData.lat;
            lon = aptData.lon;
            elev = aptData.elev;
            // Latitude and longitude are divided by π/180 to pass whole degrees.
            mag = Math.round(Calc.getMagvarPoint((int) (lat / 0.017453292f), (int) (lon / 0.017453292f)) / 10.0f);
            // Get the list of runways
            rwyData = ScanRunway.getInfo(icao);
            if(rwyData != null)
            {
               // wx must be filled before the check calls below read it.
               setWxZone();
               // The check methods rebuild only the entries whose cached value differs from wx.
               // These out-of-range values therefore force wind, visibility, clouds, temperature
               // and pressure to be rebuilt for the new airport.
               wndDir = 999;
               visib = 99999;
               clHiTop = 99999;
               oat = 99;
               baro = 9999;
               
               checkAirportName();
               checkReportTime();
               checkRwyAndWind();
               // checkClouds must run before checkVisibility, because entry 49 in checkVisibility
               // reads the cloudsOk set there.
               checkClouds();
               checkTransLvl();
               checkVisibility();
               checkTemps();
               
            }
         }
      }

      // Pan runs from -2500 (all left) to 2500 (all right). Example: mL 1.0 and mR 0.5 give -1250.
      // The first test avoids dividing by zero when both sides are silent; otherwise the larger
      // side is the divisor.
      float p = (mL < 0.0001 && mR < 0.0001f) ? 0.0f :
                ((mL > mR) ? -2500.0f + mR / mL * 2500.0f : 2500.0f - mL / mR * 2500.0f);
      // sharpen the pan curve towards the sides
      p = p * Math.abs(p) / 2500.0f;
      p = p * Math.abs(p) / 2500.0f;
      // Example: -1250 becomes -625, then -156.25, then about -0.00098. A fully one-sided mix
      // stays at ±2500 through the first two steps and ends at exactly ±0.25, so the limit below
      // only catches rounding.
      p = p * Math.abs(p) / 2.5e7f;
      // limit the pan effect
      if(p < -0.25f) p = -0.25f;
      else if(p > 0.25f) p = 0.25f;

      // Pan
      pan = p;
      pvp.pan = pan;
      // Here vol is the average of both sides, whereas setVoicePanVol leaves their sum.
      vol = (mL + mR) / 2.0f;
      pvp.vol = vol;
      
      if(xfrApt)
      { 
         xfrApt = false;
         Core.instructor.iSituation.iHuman.iAtis.setAtisPathAndPitch();
         pvp.escape = true; 
      }
   }

   static void freqTransfer(int oldFrq)
   {
      // Only a transfer away from the frequency in use needs a new search.
      if(oldFrq == freq) reset();
      RadioAtcBasis.freqTransfer(oldFrq);
   }

   static String getCharCode(int pos)
   // Digits '0'..'9' map to 0000..0009, letters from 'A' on map to 0061 upwards.
   {
      // Example: 'A' (65) gives "0061.wav" and '7' (55) gives "0007.wav". Any character below 58
      // is treated as a digit.
      int i = (int) icao.charAt(pos);
      if(i < 58) return "000" + (i - 48) + ".wav";
      else return "00" + (i - 4) + ".wav";
   }

   static void checkAirportName()
   {
      if(icao != null)
      {
         if(icao.length() == 4)
         {
            wavStr[1] = getCharCode(0);
            // Codes of any other length leave entries 1 to 4 from the previous airport.
            wavStr[2] = getCharCode(1);
            wavStr[3] = getCharCode(2);
            wavStr[4] = getCharCode(3);
         }
      }
   }

   static synchronized void checkReportTime()
   // The information letter advances twice an hour
   {
      int eh = EarthTime.simHours;
      // Before minute 20 the report of the previous hour is given
      int eh_1 = eh - 1;
      int h = eh * 2;
      int em = EarthTime.simMinutes;
      // Report minute 55, or 52 for the report issued between minutes 20 and 49
      int m = 55;
      if(em >= 50) h += 2;
      else if(em >= 20) { h++; m = 52; }
      h = h % 26; // 0 for A
      if(h != letterDesignation)
      {
         letterDesignation = h;
         // Example: at 14:35, h is 28 + 1 = 29, and 29 % 26 = 3, which gives "0064.wav". Letters
         // run from 0061 to 0086, matching getCharCode.
         wavStr[6] = "00" + ((61 + h)) + ".wav"; // letter wav, from 0061 for A
         wavStr[51] = wavStr[6].toString();
         // Before 00:20 the report time is 23:55
         if(eh == 0 && em < 20)
         {
            wavStr[8] = "0012.wav";
            wavStr[9] = "0003.wav";
            wavStr[10] = "0055.wav";
         }
         else
         {
            if(eh < 10)
            {
               wavStr[8] = "0010.wav"; // The first digit is always 0 in this case
               if(em < 20)
                  wavStr[9] = "000" + (eh_1 % 10) + ".wav";
               else
                  wavStr[9] = "000" + (eh % 10) + ".wav";
            }
            else
            {
               if(em < 20){
                  wavStr[8] = "001" + (eh_1 / 10) + ".wav";
                  wavStr[9] = "000" + (eh_1 % 10) + ".wav"; }
               else
               {
                  wavStr[8] = "001" + (eh / 10) + ".wav";
                  wavStr[9] = "000" + (eh % 10) + ".wav";
               }
            }
            wavStr[10] = "00" + m + ".wav";
         }
      }
   }

   /**
    * Each builder keeps its own file-name prefix, and only character 3 is replaced. toString
    * copies, so reusing a builder does not change entries already stored.
    */
   static StringBuilder sbRwy1 = new StringBuilder("0013.wav");
   static StringBuilder sbRwy2 = new StringBuilder("0006.wav");
   static StringBuilder sbWndDir2 = new StringBuilder("0055.wav");
   static StringBuilder sbWndSpd1 = new StringBuilder("0241.wav");
   static StringBuilder sbWndSpd2 = new StringBuilder("0015.wav");
   static StringBuilder sbWndGus1 = new StringBuilder("0001.wav");
   static StringBuilder sbWndGus2 = new StringBuilder("0015.wav"); 
   static StringBuilder sbTurb = new StringBuilder("0015.wav"); 
   
   static void checkRwyAndWind()
   {
      boolean dirChanged = false;

      if(wndDir != wx.arptWindDir && rwyData != null)
      {
         wndDir = wx.arptWindDir;

         // Pick the runway best aligned with the wind; among runways within 10 degrees
         // of the best so far, the longer one is preferred.
         int lastDiff = 999;
         int lastRwyLen = 0;

         // rwyData must hold at least one runway. The first runway is the fallback choice.
         String s = rwyData[0].rwyStr;
         for(int i = 0; i < rwyData.length; i++)
         {
            // The runway heading is converted from radians to degrees. Only the first runway, or
            // runways longer than 4500, are considered. A runway within 10 of the last difference
            // replaces the choice only if its difference is smaller or it is longer.
            int diff = Math.abs(Calc.getDegDiff(wndDir, (int) (rwyData[i].truHdg / 0.01745329238474369)));
            int rwyLen = rwyData[i].length;
            if(diff < (lastDiff + 10) && (rwyLen > 4500 || i == 0) && ! (icao.equals("EDDF") && (rwyData[i].rwyStr.equals("18") || rwyData[i].rwyStr.equals("36"))))
            {
               if(diff < lastDiff || rwyLen > lastRwyLen)
               {
                  lastRwyLen = rwyLen;
                  s = rwyData[i].rwyStr;
               }
               lastDiff = diff;
            }
         }
         
         // Put the runway digits into the file names
         sbRwy1.setCharAt(3, s.charAt(0)); // watch out, starting at 3, not 0 as usual!
         sbRwy2.setCharAt(3, s.charAt(1));
         wavStr[12] = sbRwy1.toString();
         wavStr[13] = sbRwy2.toString();
         if(s.length() > 2)
            wavStr[14] = (s.charAt(2) == 'L') ? "0222.wav" : (s.charAt(2) == 'C') ? "0223.wav" : "0224.wav";
         // Take an empty entry if no L, C or R involved
         else
            wavStr[14] = "";
         dirChanged = true;
      }

      if(dirChanged || (wndSpd != wx.arptWindSpd) ||
         (wndGust != wx.arptWindGust))
      {
         wndSpd = wx.arptWindSpd;
         wndGust = wx.arptWindGust;
         // Calm is decided on the gust value alone.
         if(wndGust < 3) // calm
         {
            wavStr[18] = "0235.wav";
            wavStr[19] = "";
            wavStr[20] = ""; // Wind speed
            wavStr[21] = ""; // Wind speed
            wavStr[22] = ""; // Gusts
            wavStr[23] = ""; // Gust speed
            wavStr[24] = ""; // Gust speed
         }
         else
         {
            // Magnetic wind direction in tens of degrees
            int w = Math.round((float) (wndDir - mag) / 10.0f);
            // This holds for results down to -36. A result of 36 ends as 0 and is spoken like 360.
            w = (w + 36) % 36; // Adding 36 prevents going negative
            if(w == 10) { wavStr[18] = "0237.wav"; wavStr[19] = "0030.wav"; }
            else if(w == 20) { wavStr[18] = "0238.wav"; wavStr[19] = "0030.wav"; }
            else if(w == 30) { wavStr[18] = "0239.wav"; wavStr[19] = "0030.wav"; }
            else if(w == 0) { wavStr[18] = "0239.wav"; wavStr[19] = "0056.wav"; }
            else
            {
               sbWndDir2.setCharAt(3, Expression.getDigitChar(w % 10));
               w = w / 10;
   
               if(w == 0) wavStr[18] = "0236.wav";  // 0**
               else if(w == 1) wavStr[18] = "0237.wav"; // 1**
               else if(w == 2) wavStr[18] = "0238.wav"; // 2**
               else wavStr[18] = "0239.wav";           // 3**
               wavStr[19] = sbWndDir2.toString();
            }

            // Speeds are spoken digit by digit and are expected below 100. Example: 25 gives
            // "0242.wav" and "0015.wav".
            if(wndSpd > 9)
            {
               sbWndSpd1.setCharAt(3, Expression.getDigitChar(wndSpd / 10));
               wavStr[20] = sbWndSpd1.toString();
               sbWndSpd2.setCharAt(3, Expression.getDigitChar(wndSpd % 10));
               wavStr[21] = sbWndSpd2.toString();
            }
            else
            {
               // never say zero speed
               sbWndSpd1.setCharAt(3, Expression.getDigitChar(wndSpd < 1 ? 1 : wndSpd));
               wavStr[20] = sbWndSpd1.toString();
               wavStr[21] = "";
            }
            if(wndGust > wndSpd)
            {
               wavStr[22] = "0240.wav"; // gusts
               if(wndGust > 9)
               {
                  sbWndGus1.setCharAt(3, Expression.getDigitChar(wndGust / 10));
                  wavStr[23] = sbWndGus1.toString();
                  sbWndGus2.setCharAt(3, Expression.getDigitChar(wndGust % 10));
                  wavStr[24] = sbWndGus2.toString();
               }
               else
               {
                  sbWndGus1.setCharAt(3, Expression.getDigitChar(wndGust));
                  wavStr[23] = sbWndGus1.toString();
                  wavStr[24] = "";
               }
            }
            else
            {
               // No gusts, nothing said.
               wavStr[22] = "";
               wavStr[23] = "";
               wavStr[24] = "";
            }
         } // End 'wind is active'
      } // End 'wndDir has changed or wndSpd/wndGust has changed'
      
      if(wndShear != (wx.microburstRandom >= 20 || wx.microburstMode > 0))
      {
         wndShear = wx.microburstRandom >= 20 || wx.microburstMode > 0;
         wavStr[25] = (wndShear ? "0304.wav" : ""); // windshear warning
      }
      
      if(turbIn != wx.turbIntensity || turbTo != wx.turbTop || turbBa != wx.turbBase)
      {
         turbIn = wx.turbIntensity;
         turbTo = wx.turbTop;
         turbBa = wx.turbBase;
         
         // Turbulence is only reported if its base is below 9000
         if(wx.turbIntensity > 1 && wx.turbTop > wx.turbBase && wx.turbBase < 9000)     
         {
            wavStr[26] = "0305.wav"; // turbulence warning
            int t = wx.turbTop;
            if(t > 9000) t = 9000;
            
            // Report the middle of the layer
            t = wx.turbBase + (t-wx.turbBase)/2;
            if (t < (1000))
            {
            	
               if (t < (100)) t = 1; else t = t / 100;
               sbTurb.setCharAt(3, Expression.getDigitChar(t));
               wavStr[27] = sbTurb.toString();
               wavStr[28] = "0030.wav"; //  "hundreds"
            }
            else
            {
               sbTurb.setCharAt(3, Expression.getDigitChar(t / 1000));
               wavStr[27] = sbTurb.toString();
               wavStr[28] = "0040.wav"; // "thousands"
            }
         }
         else // no report of turbulence
         {
            wavStr[26] = "";
            wavStr[27] = "";
            wavStr[28] = "";
         }         
      }
   }

   static StringBuilder sbTr1 = new StringBuilder("0001.wav");
   static StringBuilder sbTr2 = new StringBuilder("0056.wav");
   static StringBuilder sbBaro1 = new StringBuilder("0001.wav");
   static StringBuilder sbBaro2 = new StringBuilder("0011.wav");
   
   static void checkTransLvl()
   { 
      if(baro != wx.fred)
      {
         baro = wx.fred;
         // Transition level, derived from the transition altitude and the pressure
         if(transLvl == 0)
         {
            wavStr[15] = "0303.wav";
            int t = transAltRef2;
            // Adapt it to the pressure
            if(wx.fred > 3098) t -= 2;
            else if(wx.fred > 2992) t -= 1;
            else if(wx.fred < 2885) t += 1;
            // aptData must be non-null here. Both callers call this only after aptData was found.
            if(aptData.transAlt > 17000) t -= 1;
            // At least 3000 ft above the airport
            int e3 = Math.round(elev / 1000.0f) + 3;
            if(t < e3) t = e3;

            // Example: reference 7 with fred 3010 gives 6. At an elevation of 100 the minimum is
            // 3, so entry 16 is empty and entry 17 becomes "0056.wav". Results must stay below
            // 100.
            if(t == 20) { wavStr[16] = "0012.wav"; wavStr[17] = "0030.wav"; }
            else if(t == 10) { wavStr[16] = "0011.wav"; wavStr[17] = "0030.wav"; }
            else
            {
               if (t < (10)) wavStr[16] = ""; else
               {
                  sbTr1.setCharAt(3, Expression.getDigitChar(t / 10));
                  wavStr[16] = sbTr1.toString();
               }
               sbTr2.setCharAt(3, Expression.getDigitChar(t % 10));
               wavStr[17] = sbTr2.toString();
            }
         }
         else
         {
            wavStr[15] = "";
            wavStr[16] = "";
            wavStr[17] = "";
         }

         // Pressure in inches for ICAO codes starting with K, C, P or a digit, else in hPa
         char char0 = icao.charAt(0);
         if(char0 == 'K' || char0 == 'C' || (char0 >= '0' && char0 <= '9') || char0 == 'P')
         {
            // Example: 2992 gives "0226.wav" and digits 9 and 2, as "0009.wav" and "0012.wav".
            // Values are limited to 2800..3199.
            int bar = baro < 2800 ? 2800 : (baro > 3199 ? 3199 : baro);
            wavStr[45] = bar < 2900 ? "0225.wav" : (bar < 3000 ? "0226.wav" : (bar < 3100 ? "0227.wav" : "0228.wav"));
            sbBaro1.setCharAt(3, Expression.getDigitChar((bar % 100) / 10));
            wavStr[46] = sbBaro1.toString();
            sbBaro2.setCharAt(3, Expression.getDigitChar(bar % 10));
            wavStr[47] = sbBaro2.toString();
            wavStr[48] = "";
         }
         else
         {
            // Example: 2992 gives round(1013.2) = 1013, which is "0230.wav" followed by digits 1
            // and 3.
            int hpa = Math.round(baro * 0.33863887f);
            wavStr[45] = hpa < 1000 ? "0229.wav" : "0230.wav";
            sbBaro1.setCharAt(3, Expression.getDigitChar((hpa % 100) / 10));
            wavStr[46] = sbBaro1.toString();
            sbBaro2.setCharAt(3, Expression.getDigitChar(hpa % 10));
            wavStr[47] = sbBaro2.toString();
            wavStr[48] = "0319.wav";
         }
      }
   }

   static StringBuilder sbVis = new StringBuilder("0001.wav");

   static void checkVisibility()
   {
      if(visib != wx.visibMtrs)
      {
         visib = wx.visibMtrs;
         
         // "Visibility" always
         wavStr[29] = "0306.wav";

         if(visib >= 9500)
         {
            wavStr[30] = "0307.wav";
            wavStr[31] = "";
            wavStr[32] = "";
         }
         else
         {
            if(visib < 51)
            {
               wavStr[30] = "0000.wav";
               wavStr[31] = "";
               wavStr[32] = "";
            }
            else if(visib < 1000)
            {
               // Example: 450 rounds to 5 hundreds. In the branch below, 3400 rounds to 3
               // thousands.
               sbVis.setCharAt(3, Expression.getDigitChar(Math.round(visib / 100.0f)));
               wavStr[30] = sbVis.toString();
               wavStr[31] = "0030.wav"; // "hundreds"
               wavStr[32] = "0310.wav"; // "meters"
            }
            else
            {
               sbVis.setCharAt(3, Expression.getDigitChar(Math.round(visib / 1000.0f)));
               wavStr[30] = sbVis.toString();
               wavStr[31] = "0041.wav";
               wavStr[32] = "0310.wav"; // "meters"
            }
         }

         // Entry 49 depends on both visibility and clouds, so it is recomputed in both methods,
         // since either can change alone.
         wavStr[49] = (visib >= 9500 && cloudsOk) ? "0320.wav" : "";
      }

      if(rain != (wx.precipLevel > 0))
      {
         rain = wx.precipLevel > 0;
         wavStr[33] = rain ? "0308.wav" : ""; // rain
      }
   }

   static StringBuilder sbClou = new StringBuilder("0001.wav");

   static void checkClouds()
   // Note, cloudsOk set here is used by checkVisibility as well
   {
      if(clHiTop != wx.hiCloudTop || clHiBa != wx.hiCloudBase
         || clLoTop != wx.loCloudTop || clLoBa != wx.loCloudBase
         || clCbTop != wx.cbCloudTop || clCbBa != wx.cbCloudBase
         || clHiCov != wx.hiCloudCov || clLoCov != wx.loCloudCov
         || clCbCov != wx.cbCloudCov)
      {
         clHiTop = wx.hiCloudTop;
         clHiBa = wx.hiCloudBase;
         clLoTop = wx.loCloudTop;
         clLoBa = wx.loCloudBase;
         clCbTop = wx.cbCloudTop;
         clCbBa = wx.cbCloudBase;
         clHiCov = wx.hiCloudCov;
         clLoCov = wx.loCloudCov;
         clCbCov = wx.cbCloudCov;
         
         // First, get the lowest base height (9500 means none below)
         int base = 9500;
         if(clHiTop > clHiBa && clHiCov > 0) base = clHiBa;
         if(clLoTop > clLoBa && clLoCov > 0 && clLoBa < base) base = clLoBa;
         boolean cb = clCbTop > clCbBa && clCbCov > 0;
         if(cb && clCbBa < base) base = clCbBa;
         
         // No cloud base below 9500
         if(base >= 9500)
         {
            cloudsOk = true;
            wavStr[34] = "";
            wavStr[35] = "";
            wavStr[36] = "";
         }
         else
         {
            cloudsOk = false;
            wavStr[34] = "0309.wav";

            if(base < 1000)
            {
               // Example: a base of 350 rounds to 4, which gives "0004.wav" and "hundreds". A base
               // below 100 is spoken as 1.
               if(base < 100) base = 1;
               else base = Math.round(base / 100.0f);
               sbClou.setCharAt(3, Expression.getDigitChar(base));
               wavStr[35] = sbClou.toString();
               wavStr[36] = "0030.wav"; // "hundreds"
            }
            else
            {
               sbClou.setCharAt(3, Expression.getDigitChar(Math.round(base / 1000.0f)));
               wavStr[35] = sbClou.toString();
               wavStr[36] = "0040.wav"; // "thousands"
            }
         }

         // cumulonimbus
         wavStr[37] = cb ? "0312.wav" : "";

         wavStr[49] = (visib >= 9500 && cloudsOk) ? "0320.wav" : "";
      }
   }

   static StringBuilder sbTmp1 = new StringBuilder("0001.wav");
   static StringBuilder sbTmp2 = new StringBuilder("0011.wav");
   
   static boolean getMetarBusy;
   
   static void checkTemps()
   // Temperature and dew point, the dew point being 3 degrees below
   {
      if(oat != wx.surfaceTmp)
      {
         oat = wx.surfaceTmp;
         
         int t;
         wavStr[38] = (oat < 0) ? "0314.wav" : "0313.wav"; // Temperature minus or plus
         t = Math.abs(oat);
         if(t < 10)
         {
            sbTmp1.setCharAt(3, Expression.getDigitChar(t));
            wavStr[39] = sbTmp1.toString();
            wavStr[40] = "";
         }
         else
         {
            sbTmp2.setCharAt(3, Expression.getDigitChar(t / 10));
            wavStr[39] = sbTmp2.toString();
            sbTmp1.setCharAt(3, Expression.getDigitChar(t % 10));
            wavStr[40] = sbTmp1.toString();
         }
         // Example: oat 12 gives "0313.wav", "0011.wav" and "0002.wav", and the dew point of 9
         // gives "0315.wav" and "0009.wav".
         t = oat - 3;
         wavStr[41] = (t < 0) ? "0316.wav" : "0315.wav"; // Dew point minus or plus
         t = Math.abs(t);
         if(t < 10)
         {
            sbTmp1.setCharAt(3, Expression.getDigitChar(t));
            wavStr[42] = sbTmp1.toString();
            wavStr[43] = "";
         }
         else
         {
            sbTmp2.setCharAt(3, Expression.getDigitChar(t / 10));
            wavStr[42] = sbTmp2.toString();
            sbTmp1.setCharAt(3, Expression.getDigitChar(t % 10));
            wavStr[43] = sbTmp1.toString();
         }
         wavStr[44] = "0317.wav";
      }
   }

   static class ThreadGetRealMetar extends Thread
   // Reads the real METAR of the airport and parses it into wx.
   {
      public void run()
      {
         String s = WeatherLoader.getMetarFromWorldFile(RadioAtis.wx.icao, WeatherLoader.sbDate2);
         // The sbDate2 file is tried first, then sbDate1.
         if(s == null) s = WeatherLoader.getMetarFromWorldFile(RadioAtis.wx.icao, WeatherLoader.sbDate1);
         // If any data came back, transfer and parse it.
         if(s != null && s.length() > 5)
         {
            s = s.substring(2);
            Glob.qs[Glob.qsVoiceAtis].transfer(s, 'w', 1);
            if(Weather.dynamicMetarOn)
            {
               MetarParser.parseRadioAtis(s, RadioAtis.wx);
            }
         }
         else
         { // No METAR found, use the nearest weather zone
            // setWxZone reads this flag right after starting the thread, so the result here takes
            // effect at a later update.
            RadioAtis.parsedOtherArpt = true;
         }
         RadioAtis.getMetarBusy = false;
      }
   }

   static void checkRealWxZone(boolean upd)
   // Starts reading the real METAR in a background thread.
   {
      if(upd && !getMetarBusy && Network.notClient() && Weather.dynamicMetarOn)
      {
         // The flag is set before the start so that only one read runs at a time. The thread
         // clears it when it finishes.
         getMetarBusy = true;
         Thread t = new Thread(new ThreadGetRealMetar());
         t.setPriority(Thread.MIN_PRIORITY);
         t.start();
      }
   }
   
   static void checkParsedOtherArpt(String s)
   // Calling code must provide a METAR's ICAO code as String argument
   // (the four ICAO location indicator characters).
   {
      // s must not be null.
      parsedOtherArpt = ! s.equals(icao);
   }

   static double dst(Weather.ZoneWx w)
   // Distance in nm from the zone center to the airport
   {
      return Calc.orthodromicDistNm(w.lat, w.lon, lat, lon);
   }

   static void setWxZone()
   // Takes the weather zone of the airport, or else the nearest zone within 320 nm.
   {
      wx.icao = icao.toString();
      if(wx.icao.equals("XXXX")) wx.copyFrom(Weather.wxBasic);
      else if(icao.equals(Weather.wx1.arptIcao)) wx.copyFrom(Weather.wx1);
      else if(icao.equals(Weather.wx2.arptIcao)) wx.copyFrom(Weather.wx2);
      else if(icao.equals(Weather.wx3.arptIcao)) wx.copyFrom(Weather.wx3);
      else if(icao.equals(Weather.wx4.arptIcao)) wx.copyFrom(Weather.wx4);
      else if(icao.equals(Weather.wx5.arptIcao)) wx.copyFrom(Weather.wx5);
      else if(icao.equals(Weather.wx6.arptIcao)) wx.copyFrom(Weather.wx6);
      else if(icao.equals(Weather.wx7.arptIcao)) wx.copyFrom(Weather.wx7);
      else
      {
         if(Weather.dynamicMetarOn && Network.notClient()) checkRealWxZone(true);
         
         if(!Weather.dynamicMetarOn || parsedOtherArpt)
         {
            Weather.ZoneWx z = Weather.wxBasic;
            double dr = 320.0;
            // Zones are compared in order with a strict test, so on equal distance the earlier
            // zone wins. If no zone is within 320 nm, wxBasic is kept.
            double dn = dst(Weather.wx1);
            if(dr > dn) { dr = dn; z = Weather.wx1; }
            dn = dst(Weather.wx2);
            if(dr > dn) { dr = dn; z = Weather.wx2; }
            dn = dst(Weather.wx3);
            if(dr > dn) { dr = dn; z = Weather.wx3; }
            dn = dst(Weather.wx4);
            if(dr > dn) { dr = dn; z = Weather.wx4; }
            dn = dst(Weather.wx5);
            if(dr > dn) { dr = dn; z = Weather.wx5; }
            dn = dst(Weather.wx6);
            if(dr > dn) { dr = dn; z = Weather.wx6; }
            dn = dst(Weather.wx7);
            if(dr > dn) { dr = dn; z = Weather.wx7; }
            wx.copyFrom(z); // copy to the local record
         }
      }
   }


   static void requestUpdate()
   // The update is run later in runAllegro.
   {
      updRequested = true;
   }

   static void runLento()
   // Checks whether the airport is within reception range.
   {
      double d = Calc.orthodromicDistNm(Aerodynamics.realLat, Aerodynamics.realLon, lat, lon);
      double e = Aerodynamics.altitudeReal - elev;
      if(e < 70.0) e = 70.0;
      // Example: 10000 above the airport gives 123 nm. The floor of 70 gives about 10.3 nm.
      inRange = d < 1.23 * Math.sqrt(e) && aptData != null;
   }

   static void runAllegro()
   // Clients parse the METAR transferred by the server; a requested update is run.
   {
      if(Glob.qs[Glob.qsVoiceAtis].isUpdated() && !Network.notClient() && Weather.dynamicMetarOn)
      {
         MetarParser.parseRadioAtis(Glob.qs[Glob.qsVoiceAtis].transfer(null, 'r', 0), wx);
      }
      if(updRequested)
      {
         updRequested = false;
         reset();
      }
   }





    static void runVoice()
    // Plays the next wav; the weather parts are refreshed at the start of each broadcast.
    {
       // When RadioAtcBasis.runVoice returns true, nothing is played or advanced.
       if(RadioAtcBasis.runVoice()) return;
       if(vol > MINVOL && inRange && on)
       {
          // Weather entries are refreshed only when a broadcast starts at entry 0, so a weather
          // change during a broadcast waits for the next one.
          if(idx == 0 && aptData != null)
          {
	     setWxZone();
             checkRwyAndWind();
             checkClouds();
             checkTransLvl();
             checkVisibility();
             checkTemps();
          }
          try
          {
                // Empty entries are skipped. Entry 52 is set in init and never cleared, so once
                // init has run the loop finds a file before it passes lastIdx.
                while(wavStr[idx].isEmpty())
                {
                   if(idx >= lastIdx) return;
                   idx++;
                }

                Sound.singlePlay(pathStr + wavStr[idx], pvp);
             }
          catch(Exception e)
          {
             System.out.println(e + " ATIS idx " + idx);
          }

          if(idx < lastIdx) idx++;
          else idx = firstIdx;
       }
       else
       {
          if(idleTimer < 0) return;
          idleTimer -= 5;
          // While not heard, the index still advances once every 61 calls (300 / 5 = 60 steps to
          // zero, plus one to go below), so the broadcast keeps moving.
          if(idleTimer < 0) { pvp.escape = false; idleTimer = 300; if(idx < lastIdx) idx++; else idx = firstIdx; }
       }
    }



}
