/**
 * Renders a 24-column thrust-limit page and turns its line-select keys into edits of a shared
 * thrust-setting record. While FmcThrustLim.hasTkofThrLim() is true, the page shows the takeoff
 * choices TO, TO 1 and TO 2 with the assumed and outside temperatures. Otherwise it shows GA, CON
 * and CRZ, and CLB, CLB 1 and CLB 2 sit on the right in both cases. The processText methods build
 * their text from FmcThrustLim and Option state. The key handlers start low-priority threads that
 * read the record through Glob.qs[Glob.qsFmcThrSet], change characters in it and write it back. In
 * that record, index 0 holds the selected mode code, index 2 the armed climb code, index 4 the
 * temperature unit and index 5 onward the assumed temperature.
 */
class CduPgThrustLim extends CduHub.Page {

static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;


CduPgThrustLim (int id, int t) { super(id, t); }


@Override void processText1s() {
   StringBuilder sb = new StringBuilder(24);
   if (FmcThrustLim.hasTkofThrLim()) {
      sb.append("_SEL____OAT_");
      // An assumed temperature of -99 means none is set; any other value puts "D-" in front of the
      // mode name.
      if (FmcThrustLim.assumedC != -99) sb.append("D-");
      int m = FmcThrustLim.selThrLimMode;
      // Takeoff mode codes: 3 shows TO, 4 shows TO 1, and any other shows TO 2. Engine model 0
      // shows N1 and other models show EPR.
      sb.append(m == 3 ? "TO" : m == 4 ? "TO_1" : "TO_2").append(Option.engineModel == 0 ? "_N1" : "_EPR");
      CduHub.insert_(sb, 11, 24);
   }
   else {
      sb.append("____________");
      int m = FmcThrustLim.selThrLimMode;
      // Non-takeoff codes: 7 GA, 8 CON, 9 CRZ, 0 CLB, 1 CLB 1, and anything else CLB 2.
      sb.append(m == 7 ? "GA" : m == 8 ? "CON" : m == 9 ? "CRZ" : m == 0 ? "CLB" : m == 1 ? "CLB_1" : "CLB_2").append(Option.engineModel == 0 ? "_N1" : "_EPR");
      CduHub.insert_(sb, 11, 24);
   }
   setDispLine(CduHub.DSP_L1S, sb.toString());
}//processText1s

@Override void processText1B() {
   // The first 24 characters are the text line and the second 24 a matching per-column mask, so
   // edits at mask positions 26-28 and 34-37 track text columns 2-4 and 10-13. With no ADC power
   // the line stays blank.
   StringBuilder sb = new StringBuilder("________________________++++++++++++++++++++++++");
   boolean fah = FmcThrustLim.fahrenheit;
   if (FmcThrustLim.adcPowered) {
      int thrust = Option.engineModel == 0 ? FmcThrustLim.digN1Ref : FmcThrustLim.digEprRef;
      if (FmcThrustLim.hasTkofThrLim()) {
         int ass, oat;                                  // Assumed T, OAT
         if (fah) {
            // Fahrenheit conversion: for example, 40 C gives 40*1.8+32 = 104 F. The -99 sentinel
            // becomes -146, which still falls into the negative branch below.
            ass = Math.round(FmcThrustLim.assumedC * 1.8f + 32);
            oat = Math.round(FmcThrustLim.oat      * 1.8f + 32);
         }
         else {
            ass = Math.round(FmcThrustLim.assumedC);
            oat = FmcThrustLim.dispRealOat;
         }
         // Negative values, including the -99 "none" sentinel, show dashes. Otherwise the number
         // takes one to three columns followed by the unit, and the mask edit at 26-28 follows the
         // digit count.
         if (ass < 0) sb.replace(0, 5, "--___");
         else if (ass < 10) sb.replace(0, 1, Integer.toString(ass)).replace(1, 3, fah ? "oF" : "oC").replace(26, 29, "-++");
         else if (ass < 100) sb.replace(0, 2, Integer.toString(ass)).replace(2, 4, fah ? "oF" : "oC").replace(26, 29, "+-+");
         else sb.replace(0, 3, Integer.toString(ass)).replace(3, 5, fah ? "oF" : "oC").replace(0, 5, ass + (fah ? "oF" : "oC")).replace(26, 29, "++-");
         // The width of the OAT picks its column span. Below -99 it takes four characters (e.g.
         // -100), 0..9 takes one, -9..-1 and 10..99 take two, and the rest take three. Trailing
         // underscores keep the field 6 columns wide.
         if (oat < -99) sb.replace(8, 12, Integer.toString(oat)).replace(12, 14, fah ? "oF" : "oC").replace(34, 38, "+++-");
         else if (oat >= -9 && oat <= 99) {
            if (oat >= 0 && (oat <= 9 || oat >= 100)) sb.replace(8, 9, Integer.toString(oat)).replace(9, 14, fah ? "oF___" : "oC___").replace(34, 38, "-+++");
            else sb.replace(8, 10, Integer.toString(oat)).replace(10, 14, fah ? "oF__" : "oC__").replace(34, 38, "+-++");
         }
         else sb.replace(8, 11, Integer.toString(oat)).replace(11, 14, fah ? "oF_" : "oC_").replace(34, 38, "++-+");
      }
      // The N1 reference is in tenths of a percent. For example, 990 puts "99" in columns 19-20
      // and shows "99.0%", while 1015 needs columns 18-20 to show "101.5%".
      if (Option.engineModel == 0) {                    // CLB _ N1  99.0%
         if (thrust < 1000) sb.replace(19, 21, Integer.toString(thrust /10));
         else sb.replace(18, 21, Integer.toString(thrust /10));
         sb.replace(21, 22, ".").replace(22, 23, Integer.toString(thrust %10)).replace(23, 24, "%");

      }
      else sb.replace(21, 24, Integer.toString(thrust)).delete(20, 21).insert(21, '.');
   }
   setDispLine(CduHub.DSP_L1B, sb.toString());
}//processText1B


@Override void processText2B() {
   StringBuilder sb = new StringBuilder(24);
   if (FmcThrustLim.hasTkofThrLim()) {
      // <SEL> overwrites columns 6-10 and <ARM> overwrites columns 12-16. Arm code 0 means CLB is
      // armed, so during takeoff the row can show TO selected and CLB armed together.
      sb.append("<TO_________________CLB>");
      if (FmcThrustLim.selThrLimMode == 3) sb.replace(6, 11, "<SEL>");
      if (FmcThrustLim.armThrLimMode == 0) sb.replace(12, 17, "<ARM>");
   }
   else {
      sb.append("<GA_________________CLB>");
      // Outside takeoff, this row shows at most one marker, for GA (7) or CLB (0).
      if (FmcThrustLim.selThrLimMode == 7) sb.replace(6, 11, "<SEL>");
      else if (FmcThrustLim.selThrLimMode == 0) sb.replace(12, 17, "<SEL>");
   }
   setDispLine(CduHub.DSP_L2B, sb.toString());
}//processText2B


@Override void processText3s() {
   // The TO 1 label is hidden when Option.noTo1To2 is set.
   setDispLine(CduHub.DSP_L3S, FmcThrustLim.hasTkofThrLim() && !Option.noTo1To2 ? "_TO_1___________________" : "________________________");
}//processText3s


@Override void processText3B() {
   StringBuilder sb = new StringBuilder(24);
   if (FmcThrustLim.hasTkofThrLim()) {
      if (Option.noTo1To2) sb.append("__________________CLB_1>");
      else if (Option.ngFmc) {
         int i = Option.percTo1;
         // The NG percentage is padded so the field stays five characters: 5 gives "<-5%_" and 12
         // gives "<-12%", which keeps the line at 24 columns.
         sb.append("<-").append(i).append(i < 10 ? "%_" : "%").append("_____________CLB_1>");
      }
      else if (Option.engineModel == 0) sb.append("<-5%______________CLB_1>");
      else if (Option.engineModel == 1) sb.append("<-8%______________CLB_1>");
      else sb.append("<-10%_____________CLB_1>");
      if (FmcThrustLim.selThrLimMode == 4) sb.replace(6, 11, "<SEL>");
      if (FmcThrustLim.armThrLimMode == 1) sb.replace(12, 17, "<ARM>");
   }
   else {
      sb.append("<CON______________CLB_1>");
      if (FmcThrustLim.selThrLimMode == 8) sb.replace(6, 11, "<SEL>");
      else if (FmcThrustLim.selThrLimMode == 1) sb.replace(12, 17, "<SEL>");
   }
   setDispLine(CduHub.DSP_L3B, sb.toString());
}//processText3B


@Override void processText4s() {
   setDispLine(CduHub.DSP_L4S, FmcThrustLim.hasTkofThrLim() && !Option.noTo1To2 ? "_TO_2___________________" : "________________________");
}//processText4s


@Override void processText4B() {
   StringBuilder sb = new StringBuilder(24);
   if (FmcThrustLim.hasTkofThrLim()) {
      if (Option.noTo1To2) sb.append("__________________CLB_2>");
      else if (Option.ngFmc) {
         int i = Option.percTo2;
         sb.append("<-").append(i).append(i < 10 ? "%_" : "%").append("_____________CLB_2>");
      }
      else if (Option.engineModel == 0) sb.append("<-15%_____________CLB_2>");
      else sb.append("<-20%_____________CLB_2>");
      if (FmcThrustLim.selThrLimMode == 5) sb.replace(6, 11, "<SEL>");
      if (FmcThrustLim.armThrLimMode == 2) sb.replace(12, 17, "<ARM>");
   }
   else {
      sb.append("<CRZ______________CLB_2>");
      if (FmcThrustLim.selThrLimMode == 9) sb.replace(6, 11, "<SEL>");
      else if (FmcThrustLim.selThrLimMode == 2) sb.replace(12, 17, "<SEL>");
   }
   setDispLine(CduHub.DSP_L4B, sb.toString());
}//processText4B


@Override void processText6B() {
   setDispLine(CduHub.DSP_L6B, FmcThrustLim.hasTkofThrLim() ? "<INDEX__________TAKEOFF>" : "<INDEX_________APPROACH>");
}//processText6B


@Override void processAll() {
   // Only a non-client builds the page text; on a client this method sets no line.
   if (Network.notClient()) {
      setDispLine(CduHub.DSP_TIT, "_______THRUST_LIM_______");
      processText1s();
      processText1B();
      setDispLine(CduHub.DSP_L2S, "________________________");
      processText2B();
      processText3s();
      processText3B();
      processText4s();
      processText4B();
      setDispLine(CduHub.DSP_L5S, "________________________");
      setDispLine(CduHub.DSP_L5B, "________________________");
      setDispLine(CduHub.DSP_L6S, "------------------------");
      processText6B();
   }
}//processAll


/**
 * Handles assumed-temperature entry on LSK 1L in its own thread, so its sleeps run apart from the
 * caller.
 */
class ThreadL1 extends Thread {
   ControlDisplayUnit cdu;
   ThreadL1(ControlDisplayUnit c) { cdu = c; }
   @Override public void run() {
      cdu.setBlankTime(500);
      // Nothing is entered unless the takeoff variant is shown and the ADC is powered.
      if (!FmcThrustLim.hasTkofThrLim() || !FmcThrustLim.adcPowered) return;
      // The inhibit timer is set before any change: 6 on the NG FMC and 50 otherwise. The non-NG
      // path also waits 200 before reading the scratchpad.
      if (Option.ngFmc) FmcThrustLim.assumedTmpCheckInhibitTimer = 6;
      else {
         FmcThrustLim.assumedTmpCheckInhibitTimer = 50;
         try { sleep(200); } catch (InterruptedException e) {}
      }
      StringBuilder scrpad = CduHub.getScrpadStringBuilder(cdu);
      // An empty scratchpad does nothing. With DELETE armed, the record keeps its first four
      // characters and gets "C-99", which clears the assumed temperature but keeps the mode and
      // arm codes.
      if (FmcValidEntry.emptyScratchpad(scrpad)) ;
      else if (cdu.isDeleteArmed()) {
         StringBuilder e = new StringBuilder(Glob.qs[Glob.qsFmcThrSet].transfer(null, 'r', 0));
         e.delete(4, e.length());
         e.append("C-99");                              // Assumed Temperature removed
         Glob.qs[Glob.qsFmcThrSet].transfer(e.toString(), 'w', 1);
         cdu.fmcMsgBox.removeDeleteMsg();
      }
      else if (cdu.ltMsg) ;
      else {
         FmcValidEntry.AssumedTmp assTmp = new FmcValidEntry.AssumedTmp(scrpad.toString());
         // The entry is accepted only with a parsed temperature, on the ground and with
         // throttleMode not 21. The scratchpad is blanked first, and the change is written after
         // the delay.
         if (assTmp.tmp != -99 && Aerodynamics.ground && AfdsHub.throttleMode != 21) {
            cdu.fmcMsgBox.scrPadBlank();
            // Shared flag: if other code clears it during the sleep, the check below drops the
            // entry.
            finalThreadCompletionAllowed = true;
            try {
               // For example, sim speed 2 gives 2000. The next check then returns when
               // situLoadedTime is below t/1000, which is 2 here.
               int t = Option.ngFmc ? 1000 : Core.simSpeed > 1 ? (int)(4000 / Core.simSpeed) : 4000;  // 1 s on the NG FMC, else 4 s scaled by sim speed
               sleep(t);
               if (Core.situLoadedTime < t / 1000) return;
            } catch (InterruptedException e) {}
            if (!finalThreadCompletionAllowed) return;
            int celcius = assTmp.tmp;
            if (assTmp.fahrenheit) {
               if (Option.engineModel == 2) {
                  // For engine model 2, the cap is the takeoff EPR OAT limit at the current
                  // pressure altitude, converted to Fahrenheit. Other models cap at 145 F, or at
                  // 63 C in the Celsius branch.
                  float fm = Core.engRb211.getTkofEprOatLim(FmcThrustLim.pressAlt) * 1.8f + 32;
                  if (assTmp.tmp > fm) assTmp.tmp = (int)fm;
               }
               else if (assTmp.tmp > 145) assTmp.tmp = 145;
               // The Celsius value is used only for the arm decision: for example, 145 F gives
               // 113*0.5555556 = 62.8, truncated to 62. The record keeps the entered unit and
               // value.
               celcius = (int)((assTmp.tmp - 32) * 0.5555556f);
            }
            else {
               if (Option.engineModel == 2) {
                  float c = Core.engRb211.getTkofEprOatLim(FmcThrustLim.pressAlt);
                  if (assTmp.tmp > c) assTmp.tmp = (int)c;
               }
               else if (assTmp.tmp > 63) assTmp.tmp = 63;
            }
            StringBuilder e = new StringBuilder(Glob.qs[Glob.qsFmcThrSet].transfer(null, 'r', 0));
            // Arms a climb derate from how far the assumed temperature exceeds Aerodynamics.oat.
            // For example, with OAT 15, an assumed 50 is above 45 and gives '2' (CLB 2), 35 gives
            // '1', and 30 or less gives '0'. The character is rewritten only when it differs.
            if (celcius > Aerodynamics.oat + 30) {
               if (FmcThrustLim.armThrLimMode != 2) e.setCharAt(2, '2');
            }
            else if (celcius > Aerodynamics.oat + 15) {
                  if (FmcThrustLim.armThrLimMode != 1) e.setCharAt(2, '1');
            }
            else if (FmcThrustLim.armThrLimMode != 0) e.setCharAt(2, '0');
            // The unit letter goes at index 4 and the clamped temperature from index 5, for
            // example "C50".
            e.replace(4, 5, assTmp.fahrenheit ? "F" : "C").delete(5, e.length()).append(assTmp.tmp);
            Glob.qs[Glob.qsFmcThrSet].transfer(e.toString(), 'w', 1);
         }
         else if (FmcThrustLim.hasTkofThrLim()) cdu.fmcMsgBox.addInvalidEntryMsg();
      }
   }
}//ThreadL1
@Override void left1(ControlDisplayUnit cdu) {        // assume outside air temp
   // The ThreadL1 is wrapped in a new Thread started at minimum priority; the mode keys below use
   // the same pattern.
   Thread t = new Thread(new ThreadL1(cdu));
   t.setPriority(Thread.MIN_PRIORITY);
   t.start();
}//left1


/**
 * Shared handler for LSKs 2L-4L and 2R-4R; key decides which mode or armed climb code is written
 * into the record.
 */
class ThreadLimMode extends Thread {
   ControlDisplayUnit cdu;
   int key;                             // 1..3 = left LSK 2..4, 4..6 = right LSK 2..4
   ThreadLimMode(ControlDisplayUnit c, int k) { cdu = c; key = k; }
   @Override public void run() {
      // Sets the same inhibit timer as the temperature entry; the non-NG path also blanks the
      // display and waits 500 first.
      if (Option.ngFmc) FmcThrustLim.assumedTmpCheckInhibitTimer = 6;
      else {
         cdu.setBlankTime(300);
         FmcThrustLim.assumedTmpCheckInhibitTimer = 50;
         try { sleep(500); } catch (InterruptedException e) {}
      }
      StringBuilder e = new StringBuilder(Glob.qs[Glob.qsFmcThrSet].transfer(null, 'r', 0));
      if (FmcThrustLim.hasTkofThrLim()) {
         // Takeoff selections on the left are refused in the air or when throttleMode is 21.
         if (key >= 1 && key <= 3 && (AfdsHub.throttleMode == 21 || !Aerodynamics.ground)) {
            cdu.fmcMsgBox.addInvalidEntryMsg();
            return;
         }
         // Case order matters because of fall-through. Key 2 selects TO 1 and drops into case 5 to
         // arm CLB 1, key 3 selects TO 2 and drops into default to arm CLB 2, and key 6 also
         // reaches default. Switching to a different TO mode clears the assumed temperature to
         // C-99.
         switch (key) {
         case 1:
            e.setCharAt(0, '3');
            if (FmcThrustLim.selThrLimMode != 3) e.replace(4, 8, "C-99");
            e.setCharAt(2, '0');
            break;
         case 2:
            e.setCharAt(0, '4');
            if (FmcThrustLim.selThrLimMode != 4) e.replace(4, 8, "C-99");
            /* no break here! */
         case 5:
            e.setCharAt(2, '1');
            break;
         case 3:
            e.setCharAt(0, '5');
            if (FmcThrustLim.selThrLimMode != 5) e.replace(4, 8, "C-99");
            /* no break here! */
         default:
            e.setCharAt(2, '2');
            break;
         case 4:
            e.setCharAt(2, '0');
         }
      }
      else if ((EngineAccessories.ldgFlaps || AfdsHub.pitchEngaged == 12 || AfdsHub.pitchEngaged == 10) && key != 1) cdu.fmcMsgBox.addInvalidEntryMsg();
      else {
         // The codes match what the page displays: 7 GA, 8 CON, 9 CRZ, 0 CLB, 1 CLB 1, and 2 CLB 2
         // for key 6.
         switch (key) {
         case 1:
            e.setCharAt(0, '7');
            break;
         case 2:
            e.setCharAt(0, '8');
            break;
         case 3:
            e.setCharAt(0, '9');
            break;
         case 4:
            e.setCharAt(0, '0');
            break;
         case 5:
            e.setCharAt(0, '1');
            break;
         default:
            e.setCharAt(0, '2');
         }
      }
      Glob.qs[Glob.qsFmcThrSet].transfer(e.toString(), 'w', 1);
   }
}//ThreadLimMode
@Override void left2(ControlDisplayUnit cdu) {                // Takeoff / Go around / .... <SEL>
   Thread t = new Thread(new ThreadLimMode(cdu, 1));
   t.setPriority(Thread.MIN_PRIORITY);
   t.start();
}//left2
@Override void left3(ControlDisplayUnit cdu) {                // TO 1 / CON
   // With Option.noTo1To2 set during takeoff, the key only blanks the display; outside takeoff it
   // still selects CON, and left4 works the same way for CRZ.
   if (Option.noTo1To2 && FmcThrustLim.hasTkofThrLim()) cdu.setBlankTime(300);
   else {
      Thread t = new Thread(new ThreadLimMode(cdu, 2));
      t.setPriority(Thread.MIN_PRIORITY);
      t.start();
   }
}//left3
@Override void left4(ControlDisplayUnit cdu) {                // TO 2 / CRZ
   if (Option.noTo1To2 && FmcThrustLim.hasTkofThrLim()) cdu.setBlankTime(300);
   else {
      Thread t = new Thread(new ThreadLimMode(cdu, 3));
      t.setPriority(Thread.MIN_PRIORITY);
      t.start();
   }
}//left4
@Override void left6(ControlDisplayUnit cdu) { cdu.selectCduPage(CduHub.pg[CduHub.pgInitRef], 500); }
@Override void right2(ControlDisplayUnit cdu) {
   Thread t = new Thread(new ThreadLimMode(cdu, 4));
   t.setPriority(Thread.MIN_PRIORITY);
   t.start();
}//right2
@Override void right3(ControlDisplayUnit cdu) {
   Thread t = new Thread(new ThreadLimMode(cdu, 5));
   t.setPriority(Thread.MIN_PRIORITY);
   t.start();
}//right3
@Override void right4(ControlDisplayUnit cdu) {
   Thread t = new Thread(new ThreadLimMode(cdu, 6));
   t.setPriority(Thread.MIN_PRIORITY);
   t.start();
}//right4
@Override void right6(ControlDisplayUnit cdu) {
   // The NG FMC passes 0 and a different takeoff page; other FMCs pass 500.
   if (Option.ngFmc) cdu.selectCduPage(FmcThrustLim.hasTkofThrLim() ? CduHub.pg[CduHub.pgTakeoffRefNg12] : CduHub.pg[CduHub.pgApproachRef], 0);
   else cdu.selectCduPage(FmcThrustLim.hasTkofThrLim() ? CduHub.pg[CduHub.pgTakeoffRef] : CduHub.pg[CduHub.pgApproachRef], 500);
}

}
