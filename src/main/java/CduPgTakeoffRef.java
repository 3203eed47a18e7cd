// TAKEOFF REF Page

class CduPgTakeoffRef extends CduHub.Page {

static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited; 

// TAKEOFF REF PAGE

CduPgTakeoffRef(int defKey, int defLsk) {
  super(defKey, defLsk);
}

void processText1s() {
  setDispLine(CduHub.DSP_L1S, FmcTkofRef.sb1s.toString());
}

void processText1B() {
  setDispLine(CduHub.DSP_L1B, FmcTkofRef.sb1B.toString());
}

void processText2s() {
  setDispLine(CduHub.DSP_L2S, FmcTkofRef.sb2s.toString());
}

void processText2B() {
  setDispLine(CduHub.DSP_L2B, FmcTkofRef.sb2B.toString());
}

void processText3s() {
  setDispLine(CduHub.DSP_L3S, FmcTkofRef.sb3s.toString());
}

void processText3B() {
  setDispLine(CduHub.DSP_L3B, FmcTkofRef.sb3B.toString());
}

void processText4B() {
  setDispLine(CduHub.DSP_L4B, FmcTkofRef.sb4B.toString());
}

void processText5B() {
  setDispLine(CduHub.DSP_L5B, FmcTkofRef.sb5B.toString());
}

void processText6s() {
  setDispLine(CduHub.DSP_L6S, FmcTkofRef.sb6s.toString());
}

void processText6B() {
  setDispLine(CduHub.DSP_L6B, FmcTkofRef.sb6B.toString());
}

void processAll() {
  if (Network.notClient()) {
    setDispLine(CduHub.DSP_TIT, "______TAKEOFF_REF_______");
    processText1s();
    processText1B();
    processText2s();
    processText2B();
    processText3s();
    processText3B();
    setDispLine(CduHub.DSP_L4S, "_WIND/SLOPE____TRIM___CG");
    processText4B();
    setDispLine(CduHub.DSP_L5S, "_RWY_COND______POS_SHIFT");
    processText5B();
    processText6s();
    processText6B(); 
  }
}

/**
 * Handles the L1 key off the caller's thread. A delete restores the acceleration height from
 * FmcMaintenance.accelHtAll and clears the flap digit. Otherwise the scratchpad is parsed as a
 * flap setting, a height, or both. Only a successful write clears the scratchpad; a rejected entry
 * raises an invalid-entry message instead.
 */
class ThreadL1 extends Thread {
   ControlDisplayUnit cdu;
   
   ThreadL1(ControlDisplayUnit c) {
      cdu = c;
   }
   
   public void run() {
      cdu.setBlankTime(300);
      // Waits 500 ms before reading the scratchpad. An interrupt only shortens the wait; the
      // handler still carries on.
      try { sleep(500); } catch(InterruptedException e) {};
      
      // Reads this CDU's scratchpad through the shared Glob.qs slot in read mode and trims it. It
      // is wrapped in a StringBuilder so that later branches can use charAt and substring on it.
      StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0)));
      boolean d = cdu.isDeleteArmed();
      
      // The take-off record is a string whose fields are found by indexOf on the lowercase markers
      // 'a' to 'j'. This handler uses its head: position 0 holds the flap digit, position 1 a
      // flag, and positions 2 up to 'a' the height. The values this code writes are digits, a
      // sign, 'Z' or 'z', so they cannot be mistaken for a marker. The record is a local copy and
      // changes nothing until it is written back with 'w'.
      StringBuilder e = new StringBuilder(Glob.qs[Glob.qsFmcTkofRef].transfer(null, 'r', 0));
      // When the scratchpad counts as empty, the L1 key does nothing at all.
      if (!FmcValidEntry.emptyScratchpad(scrpad)) {
         if (d) {
            // A delete is accepted only when a flap is set or the height is already big. Example:
            // "1Z1500a…" with accelHtAll 1000 becomes "0z1000a…". Any exception here is swallowed
            // without a message.
            if (FmcTkofRef.tkofFlap != 0 || FmcTkofRef.accelHtBig) {
               try {
                  e.replace(2, e.indexOf("a"), Integer.toString(FmcMaintenance.accelHtAll));
                  e.replace(0, 2, "0z");
                  Glob.qs[Glob.qsFmcTkofRef].transfer(e.toString(), 'w', 1);
                  cdu.fmcMsgBox.removeDeleteMsg();
               } catch (Exception ex) {}
            }
            else cdu.fmcMsgBox.addInvalidDeleteMsg();
         }
         else if (!cdu.ltMsg) {
            try {
               // t is the flap code: 1 for "10", 2 for "20", 3 for a height with no flap. r is the
               // height. The value 11 in r marks a rejected entry, and it can never pass the
               // 400–9999 height check.
               int t = 0, r = 0;
               int s = scrpad.length();
               // A two-character entry is taken as a flap only. Any two characters other than "10"
               // or "20" set r to 11.
               if (s == 2) {
                  if (scrpad.toString().equals("10")) t = 1;
                  else if (scrpad.toString().equals("20")) t = 2;
                  else r = 11;
               }
               else if (scrpad.charAt(0) == '/' && (s == 4 || s == 5)) {
                  // A leading slash followed by 3 or 4 characters is a height alone. Example:
                  // "/1500" gives r = 1500.
                  t = 3;
                  r = Integer.parseInt(scrpad.substring(1));
               }
               else if (s == 3 || s == 4) {
                  // A bare 3- or 4-character entry is also a height alone, with t = 3 so the flap
                  // digit stays as it is.
                  t = 3;
                  r = Integer.parseInt(scrpad.toString());
               }
               else if (scrpad.charAt(2) == '/' && (s == 6 || s == 7)) {
                  r = Integer.parseInt(scrpad.substring(3));
                  if (scrpad.substring(0, 2).equals("10")) t = 1;
                  else if (scrpad.substring(0, 2).equals("20")) t = 2;
                  else r = 11;
               }
               else r = 11;
               // a flap-only entry carries no height to range-check
               if (s != 2 && (r < 400 || r > 9999)) r = 11;
               // A flap-only entry keeps r at 0 and is accepted here; a mixed entry with a bad
               // flap prefix was already forced to 11.
               if (r == 11) cdu.fmcMsgBox.addInvalidEntryMsg();
               else {
                  if (s != 2) {
                     // Replaces the old height digits before setting the flag. This leaves
                     // positions 0 and 1 in place, whatever length the new number has.
                     e.replace(2, e.indexOf("a"), Integer.toString(r));
                     e.setCharAt(1, 'Z');
                  }
                  // The flap digit is changed only when the entry named a flap. A height-only
                  // entry keeps the current flap.
                  if (t == 1 || t == 2) e.setCharAt(0, t == 1 ? '1' : '2');
                  Glob.qs[Glob.qsFmcTkofRef].transfer(e.toString(), 'w', 1);    
                  cdu.fmcMsgBox.scrPadBlank();
               }
            }
            catch (Exception ex) { cdu.fmcMsgBox.addInvalidEntryMsg(); }
         }
      }
   }
   
}

/**
 * Runs the L1 handler on its own minimum-priority thread. The caller returns at once, while the
 * handler's 500 ms wait and its queue traffic happen in the background.
 */
void left1(ControlDisplayUnit cdu) {
  Thread t = new Thread(new ThreadL1(cdu));
  t.setPriority(Thread.MIN_PRIORITY);
  t.start();
}

/**
 * Handles the L2 key, which edits the field between markers 'a' and 'b'. The character at 'a'+1 is
 * its flag, and the digits from 'a'+2 up to 'b' are its value.
 */
class ThreadL2 extends Thread {
   ControlDisplayUnit cdu;
   
   ThreadL2(ControlDisplayUnit c) {
      cdu = c;
   }
   
   public void run() {
      cdu.setBlankTime(300);
      try { sleep(500); } catch(InterruptedException e) {};
      
      StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0)));
      boolean d = cdu.isDeleteArmed();
      
      StringBuilder e = new StringBuilder(Glob.qs[Glob.qsFmcTkofRef].transfer(null, 'r', 0));
      if (!FmcValidEntry.emptyScratchpad(scrpad)) {
         if (d) {
            // A delete is allowed only when eoHtBig is set. It restores FmcMaintenance.accelHtEo
            // and sets the flag to 'z'. When the flag is not big, the delete is refused with a
            // message.
            if (FmcTkofRef.eoHtBig) {
               try {
                  // The replaced span lies after 'a', so the indexOf("a") on the next line still
                  // finds the same position.
                  e.replace(e.indexOf("a") + 2, e.indexOf("b"), Integer.toString(FmcMaintenance.accelHtEo));
                  e.setCharAt(e.indexOf("a") + 1, 'z');
                  Glob.qs[Glob.qsFmcTkofRef].transfer(e.toString(), 'w', 1);
                  cdu.fmcMsgBox.removeDeleteMsg();
               } catch (Exception ex) {}
            }
            else cdu.fmcMsgBox.addInvalidDeleteMsg();
         }
         else if (!cdu.ltMsg) {
            try {
               int t;
               int s = scrpad.length();
               // Only 3- or 4-character entries are parsed. As in L1, 11 marks a rejection, and
               // 400–9999 is the accepted range. Example: "800" is stored as the digits 800 with
               // the flag 'Z'. "300" and "12345" are both rejected.
               if (s != 3 && s != 4) t = 11;
               else {
                  t = Integer.parseInt(scrpad.toString());
                  if (t < 400 || t > 9999) t = 11;
               }
               if (t == 11) cdu.fmcMsgBox.addInvalidEntryMsg();
               else {
                  e.replace(e.indexOf("a") + 2, e.indexOf("b"), Integer.toString(t));
                  e.setCharAt(e.indexOf("a") + 1, 'Z');
                  Glob.qs[Glob.qsFmcTkofRef].transfer(e.toString(), 'w', 1);    
                  cdu.fmcMsgBox.scrPadBlank();
               }
            }
            catch (Exception ex) { cdu.fmcMsgBox.addInvalidEntryMsg(); }
         }
      }
   }
   
}

void left2(ControlDisplayUnit cdu) {
  Thread t = new Thread(new ThreadL2(cdu));
  t.setPriority(Thread.MIN_PRIORITY);
  t.start();
}

/**
 * Handles the L3 key for the field between markers 'b' and 'c'. Its flag is at 'b'+1 and its value
 * at 'b'+2.
 */
class ThreadL3 extends Thread {
   ControlDisplayUnit cdu;
   
   ThreadL3(ControlDisplayUnit c) {
      cdu = c;
   }
   
   public void run() {
      cdu.setBlankTime(300);
      try { sleep(500); } catch(InterruptedException e) {};
      
      StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0)));
      boolean d = cdu.isDeleteArmed();
      
      StringBuilder e = new StringBuilder(Glob.qs[Glob.qsFmcTkofRef].transfer(null, 'r', 0));
      if (!FmcValidEntry.emptyScratchpad(scrpad)) {
         if (d) {
            // A delete needs thrReductBig. It writes FmcMaintenance.thrRed back with the flag 'z'.
            if (FmcTkofRef.thrReductBig) {
               try {
                  e.replace(e.indexOf("b") + 2, e.indexOf("c"), Integer.toString(FmcMaintenance.thrRed));
                  e.setCharAt(e.indexOf("b") + 1, 'z');
                  Glob.qs[Glob.qsFmcTkofRef].transfer(e.toString(), 'w', 1);
                  cdu.fmcMsgBox.removeDeleteMsg();
               } catch (Exception ex) {}
            }
            else cdu.fmcMsgBox.addInvalidDeleteMsg();
         }
         else if (!cdu.ltMsg) {
            try {
               int t;
               int s = scrpad.length();
               // The single entry "5" is stored as is, bypassing the 400–9999 range that applies
               // to every other entry on this key.
               if (scrpad.toString().equals("5")) {
                  e.replace(e.indexOf("b") + 2, e.indexOf("c"), "5");
                  e.setCharAt(e.indexOf("b") + 1, 'Z');
                  Glob.qs[Glob.qsFmcTkofRef].transfer(e.toString(), 'w', 1);    
                  cdu.fmcMsgBox.scrPadBlank();               
               }
               else if (s != 3 && s != 4) cdu.fmcMsgBox.addInvalidEntryMsg();
               else {
                  t = Integer.parseInt(scrpad.toString());
                  if (t < 400 || t > 9999) t = 11;
               
                  if (t == 11) cdu.fmcMsgBox.addInvalidEntryMsg();
                  else {
                     e.replace(e.indexOf("b") + 2, e.indexOf("c"), Integer.toString(t));
                     e.setCharAt(e.indexOf("b") + 1, 'Z');
                     Glob.qs[Glob.qsFmcTkofRef].transfer(e.toString(), 'w', 1);    
                     cdu.fmcMsgBox.scrPadBlank();
                  }
               }
            }
            catch (Exception ex) { cdu.fmcMsgBox.addInvalidEntryMsg(); }
         }
      }
   }
   
}

void left3(ControlDisplayUnit cdu) {
  Thread t = new Thread(new ThreadL3(cdu));
  t.setPriority(Thread.MIN_PRIORITY);
  t.start();
}

/**
 * Handles the L4 key, which edits two fields at once. Wind sits after 'c' (flag at 'c'+1, value up
 * to 'd') and slope after 'd' (flag at 'd'+1, value up to 'e'). Each successful branch returns
 * straight after writing, so reaching the end of the try means the entry was rejected.
 */
class ThreadL4 extends Thread {
   ControlDisplayUnit cdu;
   
   ThreadL4(ControlDisplayUnit c) {
      cdu = c;
   }
   
   public void run() {
      cdu.setBlankTime(300);  
      // With no departure runway the key is ignored at once, before the wait and without any
      // message.
      if (FmcTkofRef.depRwy.isEmpty()) return;
      
      try { sleep(500); } catch(InterruptedException e) {};
      
      StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0)));
      boolean d = cdu.isDeleteArmed();
      
      StringBuilder e = new StringBuilder(Glob.qs[Glob.qsFmcTkofRef].transfer(null, 'r', 0));
      if (!FmcValidEntry.emptyScratchpad(scrpad)) {
         if (d) {
            if (FmcTkofRef.hwindBig || FmcTkofRef.slopeBig) {
               try {
                  // A delete rewrites everything from 'c'+1 to 'e', including the 'd' marker
                  // itself. Both fields become 0 with the flag 'z', giving "…cz0dz0e…".
                  e.replace(e.indexOf("c") + 1, e.indexOf("e"), "z0dz0");
                  Glob.qs[Glob.qsFmcTkofRef].transfer(e.toString(), 'w', 1);
                  cdu.fmcMsgBox.removeDeleteMsg();
               } catch (Exception ex) {}
            }
            else cdu.fmcMsgBox.addInvalidDeleteMsg();
         }
         else if (!cdu.ltMsg) {
            try {
               int t;
               int s = scrpad.length();
               // An entry starting with H or T and 2–3 characters long is passed whole to
               // FmcValidEntry.hwind. That routine returns -999 when it rejects the text.
               if ((scrpad.charAt(0) == 'H' || scrpad.charAt(0) == 'T') && (s == 2 || s == 3)) {
                  t = FmcValidEntry.hwind(scrpad);
                  if (t != -999) {
                     e.replace(e.indexOf("c") + 2, e.indexOf("d"), Integer.toString(t));
                     e.setCharAt(e.indexOf("c") + 1, 'Z');
                     Glob.qs[Glob.qsFmcTkofRef].transfer(e.toString(), 'w', 1);    
                     cdu.fmcMsgBox.scrPadBlank();
                     return;
                  }
               }
               else if (scrpad.charAt(0) != '/' && (s == 1 || s == 2)) {
                  t = FmcValidEntry.hwind(scrpad);
                  if (t != -999) {
                     e.replace(e.indexOf("c") + 2, e.indexOf("d"), Integer.toString(t));
                     e.setCharAt(e.indexOf("c") + 1, 'Z');
                     Glob.qs[Glob.qsFmcTkofRef].transfer(e.toString(), 'w', 1);    
                     cdu.fmcMsgBox.scrPadBlank();               
                     return;
                  }
               }
               else if (scrpad.charAt(0) == '/') {
                  t = FmcValidEntry.slope(scrpad, 1);
                  if (t != -999) {
                     e.replace(e.indexOf("d") + 2, e.indexOf("e"), Integer.toString(t));
                     e.setCharAt(e.indexOf("d") + 1, 'Z');
                     Glob.qs[Glob.qsFmcTkofRef].transfer(e.toString(), 'w', 1);    
                     cdu.fmcMsgBox.scrPadBlank();
                     return;
                  }
               }
               else {
                  // Otherwise the entry must contain a slash with text after it. Example: "10/"
                  // has its slash at the last index and is rejected.
                  t = scrpad.indexOf("/");
                  if (t != -1 && t < scrpad.length() - 1) {
                     // The slope is parsed and put into e first, and the scratchpad is then cut at
                     // the slash so only the wind part remains. If the wind then fails, the edited
                     // e is thrown away unwritten, so neither field changes.
                     int l = FmcValidEntry.slope(scrpad, t + 1);
                     if (l != -999) {
                        e.replace(e.indexOf("d") + 2, e.indexOf("e"), Integer.toString(l));
                        e.setCharAt(e.indexOf("d") + 1, 'Z');
                        scrpad.delete(t, scrpad.length());
                        int w = FmcValidEntry.hwind(scrpad);
                        if (w != -999) {
                           e.replace(e.indexOf("c") + 2, e.indexOf("d"), Integer.toString(w));
                           e.setCharAt(e.indexOf("c") + 1, 'Z');
                           Glob.qs[Glob.qsFmcTkofRef].transfer(e.toString(), 'w', 1);    
                           cdu.fmcMsgBox.scrPadBlank();
                           return;
                        }
                     }
                  }
               }
               cdu.fmcMsgBox.addInvalidEntryMsg();
            }
            catch (Exception ex) { cdu.fmcMsgBox.addInvalidEntryMsg(); }
         }
      }
   }
   
}

void left4(ControlDisplayUnit cdu) {
  Thread t = new Thread(new ThreadL4(cdu));
  t.setPriority(Thread.MIN_PRIORITY);
  t.start();
}

/**
 * Handles the L5 key, which sets the single character after marker 'e'.
 */
class ThreadL5 extends Thread {
   ControlDisplayUnit cdu;
   
   ThreadL5(ControlDisplayUnit c) {
      cdu = c;
   }
   
   public void run() {
      cdu.setBlankTime(300);
      try { sleep(500); } catch(InterruptedException e) {};
      
      StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0)));
      boolean d = cdu.isDeleteArmed();
      
      StringBuilder e = new StringBuilder(Glob.qs[Glob.qsFmcTkofRef].transfer(null, 'r', 0));
      if (!FmcValidEntry.emptyScratchpad(scrpad)) {
         // This field has no default to restore, so every delete is refused.
         if (d) cdu.fmcMsgBox.addInvalidDeleteMsg();
         else if (!cdu.ltMsg) {
            try {
               int s = scrpad.length();
               // Only W, D, WET and DRY are accepted, and only the first letter is stored.
               // Example: "DRY" stores 'D'. It is uppercase, so it cannot be confused with the
               // lowercase markers.
               if ((s == 1 && (scrpad.charAt(0) == 'W' || scrpad.charAt(0) == 'D')) 
                   || (s == 3 && (scrpad.toString().equals("WET") || scrpad.toString().equals("DRY")))) {
                  e.setCharAt(e.indexOf("e") + 1, scrpad.charAt(0));
                  Glob.qs[Glob.qsFmcTkofRef].transfer(e.toString(), 'w', 1);    
                  cdu.fmcMsgBox.scrPadBlank();
               }
               else cdu.fmcMsgBox.addInvalidEntryMsg();
            }
            catch (Exception ex) { cdu.fmcMsgBox.addInvalidEntryMsg(); }
         }
      }
   }
   
}

void left5(ControlDisplayUnit cdu) {
  Thread t = new Thread(new ThreadL5(cdu));
  t.setPriority(Thread.MIN_PRIORITY);
  t.start();
}

/**
 * Handles the R1 key for the field after marker 'e'. Position 'e'+1 is the runway condition, 'e'+2
 * the flag, and 'e'+3 up to 'f' the value.
 */
class ThreadR1 extends Thread {
   ControlDisplayUnit cdu;
   
   ThreadR1(ControlDisplayUnit c) {
      cdu = c;
   }
   
   public void run() {
      cdu.setBlankTime(300);
      // The key is ignored once airborneTimer is zero or more, and also while
      // FmcThrustLim.adcPowered is false.
      if (FmcTkofRef.airborneTimer >= 0) return;
      if (!FmcThrustLim.adcPowered) return;
      
      try { sleep(500); } catch(InterruptedException e) {};
      
      StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0)));
      boolean d = cdu.isDeleteArmed();
      
      StringBuilder e = new StringBuilder(Glob.qs[Glob.qsFmcTkofRef].transfer(null, 'r', 0));
      int posMarker = e.indexOf("e") + 2;
      // A delete is handled even while cdu.ltMsg is set. A typed entry is not.
      if (!FmcValidEntry.emptyScratchpad(scrpad) && (!cdu.ltMsg || d)) {
         if (d) {
            try {
               e.setCharAt(posMarker, 'z');
               
               // A delete recomputes the speeds from the current weight, pressure altitude and OAT
               // (each truncated to int), plus wind, slope, thrust mode and assumed temperature.
               // The first argument is true for any flap code except 2.
               FmcTkofV.V vspd = new FmcTkofV.V();
               vspd.calc(FmcTkofRef.tkofFlap != 2, (int)FmcPerf.grWeight, (int)Aerodynamics.pressAlt, (int)Aerodynamics.oat, 
               FmcTkofRef.hwind, FmcTkofRef.slope, FmcThrustLim.selThrLimMode, (int)FmcThrustLim.assumedC);
               // When canComputeV() is false, the wet and dry values are both zeroed, so the
               // restored field reads 0.
               if (!FmcTkofRef.canComputeV()) { vspd.v1wet = 0; vspd.v1dry = 0; }
               // rwyWet chooses between the wet and the dry result.
               e.replace(posMarker + 1, e.indexOf("f"), Integer.toString(FmcTkofRef.rwyWet ? vspd.v1wet : vspd.v1dry));
               Glob.qs[Glob.qsFmcTkofRef].transfer(e.toString(), 'w', 1);
               cdu.fmcMsgBox.removeDeleteMsg();    
            } catch (Exception ex) {}
         }
         else if (!cdu.ltMsg) {
            try {
               // A typed value must parse as an integer from 100 to 300. Example: "145" is stored
               // with the flag 'Z', while "95" and "1A5" give an invalid-entry message.
               int t = Integer.parseInt(scrpad.toString());
               if (t < 100 || t > 300) { cdu.fmcMsgBox.addInvalidEntryMsg(); return; }
               
               e.setCharAt(posMarker, 'Z');
               e.replace(posMarker + 1, e.indexOf("f"), Integer.toString(t));
               Glob.qs[Glob.qsFmcTkofRef].transfer(e.toString(), 'w', 1);    
               cdu.fmcMsgBox.scrPadBlank();
            }
            catch (Exception ex) { cdu.fmcMsgBox.addInvalidEntryMsg(); }
         }
      }
      //no entry: accept the computed V1 if it is not yet shown big
      else if (!FmcTkofRef.v1Big && FmcTkofRef.v1 > 99 && !Preferences.hideV1) {
         // Only the flag is set to 'Z'. The computed digits already in the field are kept.
         try {
            e.setCharAt(posMarker, 'Z');
            Glob.qs[Glob.qsFmcTkofRef].transfer(e.toString(), 'w', 1);
         } catch (Exception ex) {}
      }
   }
   
}

void right1(ControlDisplayUnit cdu) {
  Thread t = new Thread(new ThreadR1(cdu));
  t.setPriority(Thread.MIN_PRIORITY);
  t.start();
}

/**
 * Handles the R2 key. It works like R1 on the field after 'f', with the flag at 'f'+1 and the
 * value up to 'g', and it restores the vr result on delete.
 */
class ThreadR2 extends Thread {
   ControlDisplayUnit cdu;
   
   ThreadR2(ControlDisplayUnit c) {
      cdu = c;
   }
   
   public void run() {
      cdu.setBlankTime(300);
      if (FmcTkofRef.airborneTimer >= 0) return;
      if (!FmcThrustLim.adcPowered) return;
      
      try { sleep(500); } catch(InterruptedException e) {};
      
      StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0)));
      boolean d = cdu.isDeleteArmed();
      
      StringBuilder e = new StringBuilder(Glob.qs[Glob.qsFmcTkofRef].transfer(null, 'r', 0));
      int posMarker = e.indexOf("f") + 1;
      if (!FmcValidEntry.emptyScratchpad(scrpad) && (!cdu.ltMsg || d)) {
         if (d) {
            try {
               e.setCharAt(posMarker, 'z');
               FmcTkofV.V vspd = new FmcTkofV.V();
               vspd.calc(FmcTkofRef.tkofFlap != 2, (int)FmcPerf.grWeight, (int)Aerodynamics.pressAlt, (int)Aerodynamics.oat, 
                  FmcTkofRef.hwind, FmcTkofRef.slope, FmcThrustLim.selThrLimMode, (int)FmcThrustLim.assumedC);
               // Unlike R1, the result does not depend on runway condition, and only vr is zeroed
               // when canComputeV() is false.
               if (!FmcTkofRef.canComputeV()) vspd.vr = 0;
      
               e.replace(posMarker + 1, e.indexOf("g"), Integer.toString(vspd.vr));
               Glob.qs[Glob.qsFmcTkofRef].transfer(e.toString(), 'w', 1);
               cdu.fmcMsgBox.removeDeleteMsg();
            } catch (Exception ex) {}
         }
         else if (!cdu.ltMsg) {
            try {
               int t = Integer.parseInt(scrpad.toString());
               if (t < 100 || t > 300) { cdu.fmcMsgBox.addInvalidEntryMsg(); return; }
               
               e.setCharAt(posMarker, 'Z');
               e.replace(posMarker + 1, e.indexOf("g"), Integer.toString(t));
               Glob.qs[Glob.qsFmcTkofRef].transfer(e.toString(), 'w', 1);    
               cdu.fmcMsgBox.scrPadBlank();
            }
            catch (Exception ex) { cdu.fmcMsgBox.addInvalidEntryMsg(); }
         }
      }
      //no entry: accept the computed VR if it is not yet shown big
      else if (!FmcTkofRef.vrBig && FmcTkofRef.vr > 99) {
         try {
            e.setCharAt(posMarker, 'Z');
            Glob.qs[Glob.qsFmcTkofRef].transfer(e.toString(), 'w', 1);    
         } catch (Exception ex) {}
      }
   }
   
}

void right2(ControlDisplayUnit cdu) {
  Thread t = new Thread(new ThreadR2(cdu));
  t.setPriority(Thread.MIN_PRIORITY);
  t.start();
}

/**
 * Handles the R3 key. It works like R2 on the field after 'g', with the flag at 'g'+1 and the
 * value up to 'h', and it restores the v2 result on delete.
 */
class ThreadR3 extends Thread {
   ControlDisplayUnit cdu;
   
   ThreadR3(ControlDisplayUnit c) {
      cdu = c;
   }
   
   public void run() {
      cdu.setBlankTime(300);
      if (FmcTkofRef.airborneTimer >= 0) return;
      if (!FmcThrustLim.adcPowered) return;
      
      try { sleep(500); } catch(InterruptedException e) {};
      
      StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0)));
      boolean d = cdu.isDeleteArmed();
      
      StringBuilder e = new StringBuilder(Glob.qs[Glob.qsFmcTkofRef].transfer(null, 'r', 0));
      int posMarker = e.indexOf("g") + 1;
      if (!FmcValidEntry.emptyScratchpad(scrpad) && (!cdu.ltMsg || d)) {
         if (d) {
            try {
               e.setCharAt(posMarker, 'z');
               FmcTkofV.V vspd = new FmcTkofV.V();
               vspd.calc(FmcTkofRef.tkofFlap != 2, (int)FmcPerf.grWeight, (int)Aerodynamics.pressAlt, (int)Aerodynamics.oat, 
                  FmcTkofRef.hwind, FmcTkofRef.slope, FmcThrustLim.selThrLimMode, (int)FmcThrustLim.assumedC);
               if (!FmcTkofRef.canComputeV()) vspd.v2 = 0;
               e.replace(posMarker + 1, e.indexOf("h"), Integer.toString(vspd.v2));
               Glob.qs[Glob.qsFmcTkofRef].transfer(e.toString(), 'w', 1);    
               cdu.fmcMsgBox.removeDeleteMsg();
            } catch (Exception ex) {}
         }
         else if (!cdu.ltMsg) {
            try {
               int t = Integer.parseInt(scrpad.toString());
               if (t < 100 || t > 300) { cdu.fmcMsgBox.addInvalidEntryMsg(); return; }
               
               e.setCharAt(posMarker, 'Z');
               e.replace(posMarker + 1, e.indexOf("h"), Integer.toString(t));
               Glob.qs[Glob.qsFmcTkofRef].transfer(e.toString(), 'w', 1);    
               cdu.fmcMsgBox.scrPadBlank();
            }
            catch (Exception ex) { cdu.fmcMsgBox.addInvalidEntryMsg(); }
         }
      }
      //no entry: accept the computed V2 if it is not yet shown big
      else if (!FmcTkofRef.v2Big && FmcTkofRef.v2 > 99) {
         try {
            e.setCharAt(posMarker, 'Z');
            Glob.qs[Glob.qsFmcTkofRef].transfer(e.toString(), 'w', 1);    
         } catch (Exception ex) {}
      }
   }
   
}

void right3(ControlDisplayUnit cdu) {
  Thread t = new Thread(new ThreadR3(cdu));
  t.setPriority(Thread.MIN_PRIORITY);
  t.start();
}

/**
 * Handles the R4 key for the field after 'h', with the flag at 'h'+1 and the value up to 'i'.
 * Alongside each write it sets FmcTkofRef.trimEntryTimer.
 */
class ThreadR4 extends Thread {
   ControlDisplayUnit cdu;
   
   ThreadR4(ControlDisplayUnit c) {
      cdu = c;
   }
   
   public void run() {
      cdu.setBlankTime(300);
      // The only guard is Pseu.inAirAltF23. The airborne timer and ADC power are not checked here.
      if (Pseu.inAirAltF23) return;

      try { sleep(500); } catch(InterruptedException e) {};
      
      StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0)));
      boolean d = cdu.isDeleteArmed();
      
      StringBuilder e = new StringBuilder(Glob.qs[Glob.qsFmcTkofRef].transfer(null, 'r', 0));
      int posMarker = e.indexOf("h") + 1;
      if (!FmcValidEntry.emptyScratchpad(scrpad) && (!cdu.ltMsg || d)) {
         if (d) {
            // A delete does not touch the record. It zeroes trimEntryTimer and calls checkCg, and
            // it sits outside any try block.
            FmcTkofRef.trimEntryTimer = 0;
            FmcTkofRef.checkCg();
            cdu.fmcMsgBox.removeDeleteMsg();
         }
         else if (!cdu.ltMsg) {
            try {
               int t = Integer.parseInt(scrpad.toString());
               // Accepts integers from 0 to 40 inclusive. Example: "40" is stored, "41" and "-1"
               // are rejected.
               if (t < 0 || t > 40) { cdu.fmcMsgBox.addInvalidEntryMsg(); return; }
               
               e.setCharAt(posMarker, 'Z');
               e.replace(posMarker + 1, e.indexOf("i"), Integer.toString(t));
               // trimEntryTimer is set to 5 before the record is written, both for a typed entry
               // and in the empty-scratchpad branch below.
               FmcTkofRef.trimEntryTimer = 5;
               Glob.qs[Glob.qsFmcTkofRef].transfer(e.toString(), 'w', 1);    
               cdu.fmcMsgBox.scrPadBlank();
            }
            catch (Exception ex) { cdu.fmcMsgBox.addInvalidEntryMsg(); }
         }
      }
      else if (!FmcTkofRef.tkofTrimBig && FmcTkofRef.tkofCg > -1) {
         try {
            e.setCharAt(posMarker, 'Z');
            FmcTkofRef.trimEntryTimer = 5;
            Glob.qs[Glob.qsFmcTkofRef].transfer(e.toString(), 'w', 1);    
         } catch (Exception ex) {}
      }
   }
   
}

void right4(ControlDisplayUnit cdu) {
  Thread t = new Thread(new ThreadR4(cdu));
  t.setPriority(Thread.MIN_PRIORITY);
  t.start();
}

/**
 * Handles the R5 key for the digits between 'i' and 'j'. This field has no flag character, and
 * "99999" marks the cleared state.
 */
class ThreadR5 extends Thread {
   ControlDisplayUnit cdu;
   
   ThreadR5(ControlDisplayUnit c) {
      cdu = c;
   }
   
   public void run() {
      cdu.setBlankTime(300);
      if (FmcTkofRef.airborneTimer >= 0) return;
      // Ignored once airborneTimer is zero or more, or when no departure runway is set. Both
      // checks come before the wait.
      if (FmcTkofRef.depRwy.isEmpty()) return; 
      
      try { sleep(500); } catch(InterruptedException e) {};

      StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0)));
      boolean d = cdu.isDeleteArmed();
      
      StringBuilder e = new StringBuilder(Glob.qs[Glob.qsFmcTkofRef].transfer(null, 'r', 0));
      if (!FmcValidEntry.emptyScratchpad(scrpad)) {
         if (d) {
            try {
               // Deleting an already cleared field is refused. Otherwise the field is reset to
               // "99999".
               if (e.substring(e.indexOf("i") + 1, e.indexOf("j")).equals("99999")) {
                  cdu.fmcMsgBox.addInvalidDeleteMsg();
               }
               else {
                  e.replace(e.indexOf("i") + 1, e.indexOf("j"), "99999");
                  Glob.qs[Glob.qsFmcTkofRef].transfer(e.toString(), 'w', 1);
                  cdu.fmcMsgBox.removeDeleteMsg();
               }
            } catch (Exception ex) {}
         }
         else if (!cdu.ltMsg) {
            try { 
               // A leading '+' is dropped and the number is scaled by 100. Example: "+12" gives
               // 1200 and "-5" gives -500.
               int t = Integer.parseInt(scrpad.charAt(0) == '+' ? scrpad.substring(1) : scrpad.toString()) * 100;
               
               // metres to feet
               if (Option.fmcTogaShiftInMtrs) t = Math.round(t * 3.28084F); 
               // Results of 10000 or more in size are rejected. Example: "100" gives 10000 and is
               // refused. This range also keeps any typed value from matching "99999".
               if (Math.abs(t) >= 10000) { cdu.fmcMsgBox.addInvalidEntryMsg(); return; }

               e.replace(e.indexOf("i") + 1, e.indexOf("j"), Integer.toString(t));
               Glob.qs[Glob.qsFmcTkofRef].transfer(e.toString(), 'w', 1);    
               cdu.fmcMsgBox.scrPadBlank();
            }
            catch (Exception ex) { cdu.fmcMsgBox.addInvalidEntryMsg(); }
         }
      }
   }
   
}

void right5(ControlDisplayUnit cdu) {
  Thread t = new Thread(new ThreadR5(cdu));
  t.setPriority(Thread.MIN_PRIORITY);
  t.start(); 
}

void left6(ControlDisplayUnit cdu) {
  // Always goes back to the INIT REF page, with no conditions.
  cdu.selectCduPage(CduHub.pg[CduHub.pgInitRef], 500);
}

void right6(ControlDisplayUnit cdu) {
  // Goes to the first page whose setup is still incomplete, checked in order: position init, then
  // an active route, then perf init. When all three are done it goes to the thrust limit page.
  int nextPageId;
  if (!FmcTkofRef.posInitDone) nextPageId = CduHub.pgPosInit13L;
  else if (!Routes.anyActiveRte) nextPageId = CduHub.pgRteL;
  else if (!FmcPerf.isPerfInitDone()) nextPageId = CduHub.pgPerfInit;
  else nextPageId = CduHub.pgThrustLim; 
  cdu.selectCduPage(CduHub.pg[nextPageId], 500);
}

}
