/**
 * Shows and edits the wind entries of one waypoint of the route on the right-side route unit, one
 * waypoint per page. processAll keeps pgOfPages in 1..getMaxPg, maps page p to leg index p + 1,
 * and fills the title, four wind rows, the ALT/OAT row and the bottom prompts. Colored variants
 * are drawn only for Routes.rteBody0 with Option.ngFmc on. Line keys L1–L4, R1–R4 and R5 each
 * start a low-priority worker thread guarded by the busy flag. Each worker calls modSet.perform()
 * before editing, and may call quickErase after a failed edit. pagePrev and pageNext skip a leg
 * with an empty ident and keep the legs page in step.
 */
class CduPgWindsR extends CduHub.Page {

   int lineAmo = 999;

   /**
    * Taken from FmcRte.quickEraseR in the constructor; it is only performed through quickErase(),
    * which checks rteId == 0 first.
    */
   FmcRte.QuickErase quickErase;
   FmcRte.ModSet modSet;

   CduPgWindsR(int id, int t) {
      super(id, t);
      quickErase = FmcRte.quickEraseR;
      modSet = FmcRte.modSetR;
   }

   /**
    * Pages cover leg indexes 2 through legsAmo - 2, e.g. legsAmo 10 gives 7 pages for indexes
    * 2..8. A full route whose last slot (MAX_WPTS - 1) has an ident gets one extra page reaching
    * that slot. Fewer than 4 legs gives 0 or less, which processAll then clamps to page 1.
    */
   int getMaxPg(Routes.RteBody r) {
      int m = r.legsAmo - 2 - 1;
      if (r.legsAmo >= Routes.MAX_WPTS) {
         if (!r.leg[Routes.MAX_WPTS - 1].identStrFix.isEmpty()) {
            m++;
         }
      }
      return m;
   }

   @Override
   void processText5B() {
      int i = pgOfPages + 2 - 1;
      // The colored line is used only for the modified body under ngFmc, and only when bit 0x1000
      // of the leg's modBit is set; ThreadR5 sets that same value (4096) after an OAT change.
      if (FmcRte.rteCduR.rteBody == Routes.rteBody0 && Option.ngFmc) {
         if ((Routes.rteBody0.leg[i].modBit & 0x1000) != 0) {
            setDispLine(CduHub.DSP_L5B, Routes.getAltOatEntryLine(Routes.rteBody0,
                    i), "wwwwwwwwwwwwwyyyyyyyyyw");
         } else {
            setDispLine(CduHub.DSP_L5B, Routes.getAltOatEntryLine(FmcRte.rteCduR.
                    rteBody, i));
         }
      } else {
         setDispLine(CduHub.DSP_L5B, Routes.getAltOatEntryLine(FmcRte.rteCduR.
                 rteBody, i));
      }
   }

   /**
    * Reused for each title so processAll allocates no new builder; it is emptied at the start of
    * each pass.
    */
   StringBuilder sbAny = new StringBuilder();

   @Override
   void processAll() {
      // Nothing is redrawn while the loader is paused or when Network.notClient() is false.
      if (!Core.loaderPaused && Network.notClient()) {
         Routes.RteBody r = FmcRte.rteCduR.rteBody;
         int maxPgOfPg = getMaxPg(r);
         // Clamping covers a route that has shrunk or a page below 1, e.g. maxPg 4 with page 6
         // becomes 4; the corrected page is published with sendGlobPgsOf.
         if (pgOfPages > maxPgOfPg) {
            pgOfPages = maxPgOfPg;
            FmcRte.sendGlobPgsOf();
         } else if (pgOfPages < 1) {
            pgOfPages = 1;
            FmcRte.sendGlobPgsOf();
         }
         int wptIdx = pgOfPages + 2 - 1;

         sbAny.delete(0, sbAny.length()).append(r == Routes.rteBody0 ? "_MOD_"
                 : "_ACT_");
         sbAny.append(r.leg[wptIdx].identStrFix.toString()).append("_WIND");
         if (pgOfPages < 10) {
            sbAny.append("__");
         } else if (pgOfPages < 100) {
            sbAny.append('_');
         }
         sbAny.append(pgOfPages).append('/').append(maxPgOfPg);
         if (maxPgOfPg < 10) {
            sbAny.append("__");
         } else if (maxPgOfPg < 100) {
            sbAny.append('_');
         }
         // pre_ must be read before insert_ changes the buffer; it sets how many leading 'w'
         // entries the color string gets.
         int pre_ = 24 - sbAny.length();
         CduHub.insert_(sbAny, 0, 24);
         sbAny.append("+++++++++++++++++-");
         if (r == Routes.rteBody0 && Option.ngFmc) {
            StringBuilder sbPre = new StringBuilder();
            for (int p = 0; p < pre_; p++) {
               sbPre.append('w');
            }
            sbPre.append("wyyyw");
            setDispLine(CduHub.DSP_TIT, sbAny.toString(), sbPre.toString());
         } else {
            setDispLine(CduHub.DSP_TIT, sbAny.toString());
         }

         setDispLine(CduHub.DSP_L1S, "_ALT____OAT______DIR/SPD");

         processText1B();

         // Rows are filled in reverse slot order: row 1 shows slot 3 and row 4 shows slot 0. This
         // matches the workers, which turn key n into slot 4 - n.
         if (r == Routes.rteBody0 && Option.ngFmc) {
            setDispLine(CduHub.DSP_L1B, Routes.getWindDisplayLine(r, wptIdx, 3),
                    FmcNg.getWindDataColorString(r.leg[wptIdx], 3));
            setDispLine(CduHub.DSP_L2S, "________________________");
            setDispLine(CduHub.DSP_L2B, Routes.getWindDisplayLine(r, wptIdx, 2),
                    FmcNg.getWindDataColorString(r.leg[wptIdx], 2));
            setDispLine(CduHub.DSP_L3S, "________________________");
            setDispLine(CduHub.DSP_L3B, Routes.getWindDisplayLine(r, wptIdx, 1),
                    FmcNg.getWindDataColorString(r.leg[wptIdx], 1));
            setDispLine(CduHub.DSP_L4S, "________________________");
            setDispLine(CduHub.DSP_L4B, Routes.getWindDisplayLine(r, wptIdx, 0),
                    FmcNg.getWindDataColorString(r.leg[wptIdx], 0));
         } else {
            setDispLine(CduHub.DSP_L1B, Routes.getWindDisplayLine(r, wptIdx, 3));
            setDispLine(CduHub.DSP_L2S, "________________________");
            setDispLine(CduHub.DSP_L2B, Routes.getWindDisplayLine(r, wptIdx, 2));
            setDispLine(CduHub.DSP_L3S, "________________________");
            setDispLine(CduHub.DSP_L3B, Routes.getWindDisplayLine(r, wptIdx, 1));
            setDispLine(CduHub.DSP_L4S, "________________________");
            setDispLine(CduHub.DSP_L4B, Routes.getWindDisplayLine(r, wptIdx, 0));
         }
         setDispLine(CduHub.DSP_L5S, "_________________ALT/OAT");

         processText5B();
         setDispLine(CduHub.DSP_L6S, "------------------------");

         // The ERASE prompt appears only when rteId is 0, the same condition quickErase() and
         // left6 check.
         if (FmcRte.rteCduR.rteBody.rteLink.rteId == 0) {
            setDispLine(CduHub.DSP_L6B, "<ERASE_________RTE_DATA>");
         } else {
            setDispLine(CduHub.DSP_L6B, "_______________RTE_DATA>");
         }
      }
   }

   /**
    * Set before a worker thread starts, and cleared by that worker on each exit path; while it is
    * true, further key presses are ignored.
    */
   boolean busy;

   /**
    * Setting also marks Routes.rteBody0.busy, but clearing leaves it as is; only ThreadR's
    * empty-scratchpad branch resets it.
    */
   void setBusy(boolean b) {
      busy = b;
      if (b) {
         Routes.rteBody0.busy = b;
      }
   }

   void quickErase() {
      if (FmcRte.rteCduR.rteBody.rteLink.rteId == 0) {
         quickErase.perform();
      }
   }

   /**
    * Handles the left altitude keys. line is 4 - key, so L1 maps to slot 3 and L4 to slot 0.
    */
   class ThreadL extends Thread {

      ControlDisplayUnit cdu;
      int line;

      ThreadL(ControlDisplayUnit unit, int line) {
         this.cdu = unit;
         this.line = 4 - line;
      }

      @Override
      public void run() {
         cdu.setBlankTime(300);
         StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.
                             globScrPadIdx].transfer(null, 'r', 0).toString()));
         // An empty scratchpad does nothing here except clear busy at the end.
         if (!FmcValidEntry.emptyScratchpad(scrpad)) {
            if (cdu.isDeleteArmed()) {
               // ltExec is sampled before modSet.perform() so that a failed delete calls
               // quickErase only when ltExec was false beforehand.
               boolean modBefore = cdu.ltExec;
               modSet.perform();
               if (FmcRte.rteCduR.etaFuel.deleteAltGlobal(line)) {
                  FmcNg.modWptWind(FmcRte.rteCduR.rteBody.leg[pgOfPages + 2 - 1]);
                  cdu.fmcMsgBox.removeDeleteMsg();
               } else if (!modBefore) {
                  quickErase();
               }
            } else if (!cdu.ltMsg) {
               // A new altitude is accepted only for slot 3 (key L1); L2–L4 give an invalid-entry
               // message, and delete works for every slot.
               if (line < 3) {
                  cdu.fmcMsgBox.addInvalidEntryMsg();
                  // busy must be cleared before each early return, or every later key press on
                  // this page is ignored.
                  setBusy(false);
                  return;
               }
               boolean modBefore = cdu.ltExec;
               modSet.perform();
               try {
                  // Accepts -995..45100; a result of -9999 or any exception falls through to
                  // quickErase and an invalid-entry message.
                  int v = FmcValidEntry.alt(scrpad, -995, 45100);
                  if (v != -9999 && FmcRte.rteCduR.etaFuel.setWindAltGlobal(v)) {
                     FmcNg.modWptWind(FmcRte.rteCduR.rteBody.leg[pgOfPages + 2 -
                                      1]);
                     cdu.fmcMsgBox.scrPadBlank();
                     setBusy(false);
                     return;
                  }
               } catch (Exception e) {

               }
               if (!modBefore) {
                  quickErase();
               }
               cdu.fmcMsgBox.addInvalidEntryMsg();
            }
         }
         setBusy(false);
      }

   }

   @Override
   void left1(ControlDisplayUnit cdu) {
      if (!busy) {
         setBusy(true);
         Thread t = new Thread(new ThreadL(cdu, 1));
         t.setPriority(Thread.MIN_PRIORITY);
         t.start();
      }
   }

   @Override
   void left2(ControlDisplayUnit cdu) {
      if (!busy) {
         setBusy(true);
         Thread t = new Thread(new ThreadL(cdu, 2));
         t.setPriority(Thread.MIN_PRIORITY);
         t.start();
      }
   }

   @Override
   void left3(ControlDisplayUnit cdu) {
      if (!busy) {
         setBusy(true);
         Thread t = new Thread(new ThreadL(cdu, 3));
         t.setPriority(Thread.MIN_PRIORITY);
         t.start();
      }
   }

   @Override
   void left4(ControlDisplayUnit cdu) {
      if (!busy) {
         setBusy(true);
         Thread t = new Thread(new ThreadL(cdu, 4));
         t.setPriority(Thread.MIN_PRIORITY);
         t.start();
      }
   }

   /**
    * Waits 500 ms when ngFmc is off, then runs the route switch-or-erase action; an interrupt only
    * cuts the wait short.
    */
   class ThreadL6 extends Thread {

      ControlDisplayUnit cdu;

      ThreadL6(ControlDisplayUnit unit) {
         this.cdu = unit;
      }

      @Override
      public void run() {
         if (!Option.ngFmc) {
            try {
               sleep(500);
            } catch (InterruptedException e) {

            }
         }
         FmcRte.rteSwitchOrEraseR.perform();
      }

   }

   /**
    * Unlike the other keys, this one has no busy guard; a thread is started only when rteId is 0.
    */
   @Override
   void left6(ControlDisplayUnit cdu) {
      cdu.setBlankTime(300);
      if (FmcRte.rteCduR.rteBody.rteLink.rteId == 0) {
         Thread t = new Thread(new ThreadL6(cdu));
         t.setPriority(Thread.MIN_PRIORITY);
         t.start();
      }
   }

   /**
    * Handles the right DIR/SPD keys, again using slot 4 - key. With an empty scratchpad, the
    * slot's text is copied into the scratchpad instead of being edited.
    */
   class ThreadR extends Thread {

      ControlDisplayUnit cdu;
      int line;

      ThreadR(ControlDisplayUnit unit, int line) {
         this.cdu = unit;
         this.line = 4 - line;
      }

      @Override
      public void run() {
         cdu.setBlankTime(300);
         StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.
                             globScrPadIdx].transfer(null, 'r', 0).toString()));
         if (FmcValidEntry.emptyScratchpad(scrpad)) {
            cdu.fmcMsgBox.scrPadNew(FmcRte.rteCduR.rteBody.leg[pgOfPages + 2 - 1].
                                    winds.windOatAlt[line].getWindScratchpadText());
            Routes.rteBody0.busy = false;
         } else if (cdu.isDeleteArmed()) {
            boolean modBefore = cdu.ltExec;
            modSet.perform();
            if (FmcRte.rteCduR.rteBody.leg[pgOfPages + 2 - 1].winds.windOatAlt[
                    line].deleteWindByCdu()) {
               FmcNg.modWptWind(FmcRte.rteCduR.rteBody.leg[pgOfPages + 2 - 1]);
               cdu.fmcMsgBox.removeDeleteMsg();
            } else if (!modBefore) {
               quickErase();
            }
         } else if (!cdu.ltMsg) {
            boolean modBefore = cdu.ltExec;
            modSet.perform();
            Routes.RteBody r = FmcRte.rteCduR.rteBody;
            // A DIR/SPD entry needs the route-level altitude in the same slot to be filled.
            // Otherwise it is dropped without an invalid-entry message, apart from a possible
            // quickErase.
            if (!r.rteLink.etaFuel.windOatAlt[line].isFilled()) {
               if (!modBefore) {
                  quickErase();
               }
            } else if (r.leg[pgOfPages + 2 - 1].winds.windOatAlt[line].
                       setDirSpdByCdu(scrpad.toString())) {
               FmcNg.modWptWind(r.leg[pgOfPages + 2 - 1]);
               cdu.fmcMsgBox.scrPadBlank();
            } else {
               if (!modBefore) {
                  quickErase();
               }
               cdu.fmcMsgBox.addInvalidEntryMsg();
            }
         }
         setBusy(false);
      }

   }

   @Override
   void right1(ControlDisplayUnit cdu) {
      if (!busy) {
         setBusy(true);
         Thread t = new Thread(new ThreadR(cdu, 1));
         t.setPriority(Thread.MIN_PRIORITY);
         t.start();
      }
   }

   @Override
   void right2(ControlDisplayUnit cdu) {
      if (!busy) {
         setBusy(true);
         Thread t = new Thread(new ThreadR(cdu, 2));
         t.setPriority(Thread.MIN_PRIORITY);
         t.start();
      }
   }

   @Override
   void right3(ControlDisplayUnit cdu) {
      if (!busy) {
         setBusy(true);
         Thread t = new Thread(new ThreadR(cdu, 3));
         t.setPriority(Thread.MIN_PRIORITY);
         t.start();
      }
   }

   @Override
   void right4(ControlDisplayUnit cdu) {
      if (!busy) {
         setBusy(true);
         Thread t = new Thread(new ThreadR(cdu, 4));
         t.setPriority(Thread.MIN_PRIORITY);
         t.start();
      }
   }

   /**
    * Handles the OAT entry on R5. Any change sets value 4096 (0x1000) on the leg through
    * FmcNg.set, the bit processText5B checks for color.
    */
   class ThreadR5 extends Thread {

      ControlDisplayUnit cdu;

      ThreadR5(ControlDisplayUnit unit) {
         this.cdu = unit;
      }

      @Override
      public void run() {
         cdu.setBlankTime(300);
         StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.
                             globScrPadIdx].transfer(null, 'r', 0).toString()));
         if (!FmcValidEntry.emptyScratchpad(scrpad)) {
            if (cdu.isDeleteArmed()) {
               boolean modBefore = cdu.ltExec;
               modSet.perform();
               if (FmcRte.rteCduR.rteBody.leg[pgOfPages + 2 - 1].winds.deleteOat()) {
                  FmcNg.set(4096, pgOfPages + 2 - 1);
                  cdu.fmcMsgBox.removeDeleteMsg();
               } else if (!modBefore) {
                  quickErase();
               }
            } else if (!cdu.ltMsg) {
               boolean modBefore = cdu.ltExec;
               modSet.perform();
               Routes.RteBody r = FmcRte.rteCduR.rteBody;
               // OAT entry is refused while no wind altitude has been entered on the route link.
               if (!r.rteLink.anyWindAltEntered) {
                  if (!modBefore) {
                     quickErase();
                  }
               } else if (r.leg[pgOfPages + 2 - 1].winds.setOat(scrpad.toString())) {
                  FmcNg.set(4096, pgOfPages + 2 - 1);
                  cdu.fmcMsgBox.scrPadBlank();
               } else {
                  if (!modBefore) {
                     quickErase();
                  }
                  cdu.fmcMsgBox.addInvalidEntryMsg();
               }
            }
         }
         setBusy(false);
      }

   }

   @Override
   void right5(ControlDisplayUnit cdu) {
      if (!busy) {
         setBusy(true);
         Thread t = new Thread(new ThreadR5(cdu));
         t.setPriority(Thread.MIN_PRIORITY);
         t.start();
      }
   }

   @Override
   void right6(ControlDisplayUnit cdu) {
      cdu.selectCduPage(CduHub.pg[CduHub.pgRteDataR], 500);
   }

   /**
    * Moves back one page, steps back once more if that leg has no ident, and wraps to the last
    * page below 1. The legs page follows with five waypoints per page, e.g. wind page 7 gives legs
    * page 2.
    */
   @Override
   void pagePrev(ControlDisplayUnit cdu) {
      cdu.setBlankTime(300);
      int p = pgOfPages - 1;
      if (FmcRte.rteCduR.rteBody.leg[p + 2 - 1].identStrFix.isEmpty()) {
         p--;
      }
      pgOfPages = p < 1 ? getMaxPg(FmcRte.rteCduR.rteBody) : p;
      CduHub.pg[CduHub.pgLegsR].pgOfPages = ((pgOfPages - 1) / 5) + 1;
      FmcRte.sendGlobPgsOf();
      processAll();
   }

   /**
    * Wraps past the last page to 1, skips one leg with no ident, and wraps again if the skip
    * passes the end. For example, with m = 5 at page 5, p becomes 1, and then 2 if leg 2 is empty.
    */
   @Override
   void pageNext(ControlDisplayUnit cdu) {
      cdu.setBlankTime(300);
      int m = getMaxPg(FmcRte.rteCduR.rteBody);
      int p = pgOfPages + 1;
      if (p > m) {
         p = 1;
      }
      if (FmcRte.rteCduR.rteBody.leg[p + 2 - 1].identStrFix.isEmpty()) {
         p++;
      }
      pgOfPages = p > m ? 1 : p;
      CduHub.pg[CduHub.pgLegsR].pgOfPages = ((pgOfPages - 1) / 5) + 1;
      FmcRte.sendGlobPgsOf();
      processAll();
   }

}
