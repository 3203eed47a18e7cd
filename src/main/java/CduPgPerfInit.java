/**
 * Drives a PERF INIT display page: it fills the display lines from text buffers in FmcPerf and
 * fixed labels, and turns line-select key presses into edits of one shared record string. Most
 * keys start a priority-1 worker thread. On non-NG builds (Option.ngFmc false) the thread first
 * sleeps 500 ms, then reads the scratchpad and the record through Glob.qs transfer calls with 'r',
 * checks the entry, and writes the whole record back with 'w'. Fields in the record sit between
 * the marker letters "a" to "g", with flag characters after "g". Delete arming, cdu.ltMsg and
 * uplinked data-link values decide whether a key edits, deletes or is refused, and the unit's
 * message box reports the result.
 */
class CduPgPerfInit extends CduHub.Page
{

  static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

  CduPgPerfInit(int id, int t)
  {
    super(id, t);
  }

  void processText1s()
  {
    // The line text is built elsewhere in FmcPerf; each processText method copies the current
    // content of one buffer onto one display line.
    setDispLine(CduHub.DSP_L1S, FmcPerf.sbCdu1s.toString());
  }

  void processText1B()
  {
    setDispLine(CduHub.DSP_L1B, FmcPerf.sbCdu1B.toString());
  }

  void processText2B()
  {
    setDispLine(CduHub.DSP_L2B, FmcPerf.sbCdu2B.toString());
  }

  void processText3s()
  {
    setDispLine(CduHub.DSP_L3S, FmcPerf.sbCdu3s.toString());
  }

  void processText3B()
  {
    setDispLine(CduHub.DSP_L3B, FmcPerf.sbCdu3B.toString());
  }

  void processText4B()
  {
    setDispLine(CduHub.DSP_L4B, FmcPerf.sbCdu4B.toString());
  }

  void processText5s()
  {
    // Labels are chosen in this order: non-NG shows the cost index label; NG with the data link
    // off shows the data link label; NG with the link on shows a dashed placeholder while
    // perfInitReqTimer equals exactly -15f, and otherwise the request label.
    setDispLine(
      CduHub.DSP_L5S
    , 
        (Option.ngFmc)
    
      ? (!FmcDataLink.isDataLinkOn
      
        ? "_DATA_LINK_____STEP_SIZE"
        : (FmcDataLink.perfInitReqTimer == -15f
      
          ? "----_PERF_INIT_DATA_----"
          : "_REQUEST_______STEP_SIZE"
      ))
      : "_COST_INDEX____STEP_SIZE"
  );
}

  void processText5B()
  {
    setDispLine(CduHub.DSP_L5B, FmcPerf.sbCdu5B.toString());
  }

  void processAll()
  {
    // Only a non-client instance draws the page; on a client nothing is written here.
    if (Network.notClient())
    {
      // The uplink title is used in NG mode while perfInitReqTimer is exactly -15f, the same test
      // that processText5s uses.
      setDispLine(
        CduHub.DSP_TIT
      , 
        (Option.ngFmc)
      
        ? (FmcDataLink.perfInitReqTimer == -15f
        
          ? "____PERF_INIT_UPLINK____"
          : "_______PERF_INIT________"
        )
        : "________PERF_INIT_______"
    );
      processText1s();
      processText1B();
      setDispLine(
        CduHub.DSP_L2S
      , 
          (Option.ngFmc)
      
        ? "_FUEL_________COST_INDEX"
        : "_FUEL___________________"
    );
      processText2B();
      processText3s();
      processText3B();
      setDispLine(CduHub.DSP_L4S, "_RESERVES_________CRZ_CG");
      processText4B();
      processText5s();
      processText5B();
      setDispLine(CduHub.DSP_L6S, "------------------------");
      setDispLine(CduHub.DSP_L6B, "<INDEX_______THRUST_LIM>");
    }
  }

  class ThreadL1 extends Thread
  {

    /**
     * Unit whose scratchpad and message box this worker uses; it is set once by the constructor,
     * and the other worker classes hold theirs the same way.
     */
    ControlDisplayUnit cdu;

    ThreadL1(ControlDisplayUnit cdu1)
    {
      cdu = cdu1;
    }

    /**
     * Handles the field between markers "a" and "b" and the two flag letters at offsets 3 and 4
     * after "g". An empty key press can upper-case lower-case flags, delete restores lower-case
     * flags and a computed value, and a typed entry is converted and range-checked before it is
     * stored.
     */
    public void run()
    {
      cdu.setBlankTime(300);
      // Gives up when no FQIS and no EIU is powered and threeEngCutoff is set; left2 opens with
      // the same guard.
      if (!Fuel.anyFqisPowered && !EiuSystem.anyEiuPowered && EiuSystem.threeEngCutoff) return;
      // Without a powered FQIS, the key is only accepted while perfInitFuelMode is 'm'.
      if (!Fuel.anyFqisPowered && FmcProgress2.perfInitFuelMode != 'm') return;
      // Non-NG builds wait 500 ms before reading the scratchpad; NG builds read it at once.
      if (!Option.ngFmc) try { sleep(500); } catch (InterruptedException ex) {}
      StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0)));
      // Working copy of the whole record. Every change below is made to this copy and then written
      // back in one 'w' transfer, so fields that are not touched keep the values read here.
      StringBuilder e = new StringBuilder(Glob.qs[Glob.qsFmcPerfInit].transfer(null, 'r', 0));
      // Because && binds tighter than ||, this branch runs on an empty scratchpad, or when ltMsg
      // is set and delete is not armed.
      if (FmcValidEntry.emptyScratchpad(scrpad) || cdu.ltMsg && !cdu.isDeleteArmed())
      {
        if (FmcPerf.wbsPowered && Option.wbs != 0)
          try
          {
            // If the record is too short for this offset, the exception is caught and printed, and
            // nothing is written.
            if (e.charAt(e.indexOf("g") + 3) == 'i')
            {
              // Only the two flags change, to 'I' and 'J'; the value between "a" and "b" stays as
              // it was read.
              e.setCharAt(e.indexOf("g") + 3, 'I');
              e.setCharAt(e.indexOf("g") + 4, 'J');
              Glob.qs[Glob.qsFmcPerfInit].transfer(e.toString(), 'w', 1);
              // Every change to this field sets FmcTkofRef.updVspdTimer to 3; ThreadL3 does the
              // same.
              FmcTkofRef.updVspdTimer = 3;
            }
          }
          catch (Exception exc)
          {
            exc.printStackTrace();
          }
      }
      else
      {
        if (cdu.isDeleteArmed())
        {
          try
          {
            // Delete is accepted only on the ground, with wbsPowered true and Option.wbs nonzero,
            // and when the flag is not already 'i'. Otherwise the invalid-delete message is
            // raised.
            if (e.charAt(e.indexOf("g") + 3) != 'i'
                && FmcPerf.wbsPowered && Option.wbs != 0
                && Aerodynamics.ground)
            {
              e.setCharAt(e.indexOf("g") + 3, 'i');
              e.setCharAt(e.indexOf("g") + 4, 'j');
              // The field between "a" and "b" becomes zeroFuelWeightReal times 2.2046225, rounded;
              // for example, 180000 gives 396832.
              e.replace(e.indexOf("a") + 1, e.indexOf("b"), Integer.toString(Math.round(Aerodynamics.zeroFuelWeightReal * 2.2046225f)));
              Glob.qs[Glob.qsFmcPerfInit].transfer(e.toString(), 'w', 1);
              cdu.fmcMsgBox.removeDeleteMsg();
              FmcTkofRef.updVspdTimer = 3;
            }
            else cdu.fmcMsgBox.addInvalidDeleteMsg();
          }
          catch (Exception exc)
          {
            exc.printStackTrace();
          }
          // Delete ends here whatever the outcome, so no typed value is parsed.
          return;
        }
        if (cdu.ltMsg) return;
        try
        {
          // Only two forms pass. Three characters are taken as thousands, so "450" becomes
          // "450000". Three characters, a point and one more, as in "450.5", become "4505" plus
          // "00", which is "450500". Anything else, including non-digits that fail in parseInt,
          // gives an invalid entry.
          int len = scrpad.length();
          if (len == 3)
            scrpad.append("000");
          else
            if ((len == 5) && (scrpad.charAt(3) == '.'))
              scrpad.delete(3, 4).append("00");
            else
            {
              cdu.fmcMsgBox.addInvalidEntryMsg();
              return;
            }
          int gw = Integer.parseInt(scrpad.toString());
          // The value is scaled by Option.lbsFac and rounded before any check, so the bounds below
          // apply to the scaled value.
          gw = Math.round(gw * Option.lbsFac);
          // The entry is reduced by refTotFuelQty divided by 10, truncated, and this difference is
          // what gets checked and stored. For example, 450000 with refTotFuelQty 500000 gives
          // 400000.
          int zw = gw - (int)(FmcProgress2.refTotFuelQty / 10f);
          // Freighter and other models use different bounds; a value outside them leaves the
          // record untouched.
          if (Option.isFreighter())
          {
            if (zw < 351637.27999999f || zw > 639340.5f)
            {
              cdu.fmcMsgBox.addInvalidEntryMsg();
              return;
            }
          }
          else
          {
            if (zw < 395729.75f || zw > 595248.06f)
            {
              cdu.fmcMsgBox.addInvalidEntryMsg();
              return;
            }
          }
          // The difference is stored, not the typed figure, and both flags after "g" are
          // upper-cased in the same write.
          e.replace(e.indexOf("a") + 1, e.indexOf("b"), Integer.toString(zw));
          e.setCharAt(e.indexOf("g") + 3, 'I');
          e.setCharAt(e.indexOf("g") + 4, 'J');
          Glob.qs[Glob.qsFmcPerfInit].transfer(e.toString(), 'w', 1);
          cdu.fmcMsgBox.scrPadBlank();
          FmcTkofRef.updVspdTimer = 3;
        }
        catch (Exception ex)
        {
          // Parse failures and offset errors from a record lacking a marker both end as an invalid
          // entry message.
          cdu.fmcMsgBox.addInvalidEntryMsg();
        }
      }
    }

  }

  /**
   * Ignored entirely in NG mode. Otherwise the work runs on a priority-1 thread, so the 500 ms
   * wait in ThreadL1 does not hold up the caller.
   */
  void left1(ControlDisplayUnit cdu)
  {
    if (Option.ngFmc) return;
    Thread t = new Thread(new ThreadL1(cdu));
    t.setPriority(1);
    t.start();
  }

  /**
   * Runs on the calling thread and leaves parsing to FmcProgress2.processCduInputFromPerfInit.
   * Passing null asks it to delete, passing the scratchpad asks it to enter, and its boolean
   * result picks the message. An empty scratchpad, or ltMsg without delete, does nothing beyond
   * the 500 ms blank time.
   */
  void left2(ControlDisplayUnit cdu)
  {
    cdu.setBlankTime(500);
    if (!Fuel.anyFqisPowered && !EiuSystem.anyEiuPowered && EiuSystem.threeEngCutoff) return;
    StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0)));
    if (!FmcValidEntry.emptyScratchpad(scrpad))
      if (cdu.isDeleteArmed())
      {
        if (FmcProgress2.processCduInputFromPerfInit(null))
          cdu.fmcMsgBox.removeDeleteMsg();
        else
          cdu.fmcMsgBox.addInvalidDeleteMsg();
      }
      else if (!cdu.ltMsg)
        if (FmcProgress2.processCduInputFromPerfInit(scrpad))
          cdu.fmcMsgBox.scrPadBlank();
        else
          cdu.fmcMsgBox.addInvalidEntryMsg();
  }

  class ThreadL3 extends Thread
  {

    ControlDisplayUnit cdu;

    ThreadL3(ControlDisplayUnit cdu1)
    {
      cdu = cdu1;
    }

    /**
     * Edits the same "a" to "b" field as ThreadL1, but stores the converted value directly,
     * without subtracting fuel, and always refuses delete.
     */
    public void run()
    {
      if (!Option.ngFmc)
      {
        cdu.setBlankTime(300);
        try { sleep(500); } catch (InterruptedException ex) {}
      }
      StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0)));
      StringBuilder e = new StringBuilder(Glob.qs[Glob.qsFmcPerfInit].transfer(null, 'r', 0));
      if (FmcValidEntry.emptyScratchpad(scrpad) || cdu.ltMsg && !cdu.isDeleteArmed())
      {
        // In NG mode, when FmcPerf.isZfwBoxed is false, an empty key press upper-cases both flags
        // if the second one is 'j'.
        if (Option.ngFmc && !FmcPerf.isZfwBoxed())
          try
          {
            if (e.charAt(e.indexOf("g") + 4) == 'j')
            {
              e.setCharAt(e.indexOf("g") + 3, 'I');
              e.setCharAt(e.indexOf("g") + 4, 'J');
              Glob.qs[Glob.qsFmcPerfInit].transfer(e.toString(), 'w', 1);
              FmcTkofRef.updVspdTimer = 3;
            }
          }
          catch (Exception exc)
          {
            exc.printStackTrace();
          }

      }
      else
      {
        if (cdu.isDeleteArmed())
        {
          cdu.fmcMsgBox.addInvalidDeleteMsg();
          return;
        }
        else if (cdu.ltMsg) return;
        try
        {
          // Takes the same formats as ThreadL1: "396" becomes 396000 and "396.8" becomes 396800.
          int len = scrpad.length();
          if (len == 3)
            scrpad.append("000");
          else
            if ((len == 5) && (scrpad.charAt(3) == '.'))
              scrpad.delete(3, 4).append("00");
            else
            {
              cdu.fmcMsgBox.addInvalidEntryMsg();
              return;
            }
          int v = Integer.parseInt(scrpad.toString());
          v = Math.round(v * Option.lbsFac);
          // These bounds differ from ThreadL1's and apply to the value itself. For example, a
          // non-freighter entry of 396000 with lbsFac 1 is below 396829.84375 and is refused.
          if (Option.isFreighter())
          {
            if (v < (352737.39999f) || v > 639342.75f)
            {
              cdu.fmcMsgBox.addInvalidEntryMsg();
              return;
            }
          }
          else
          {
            if (v < 396829.84375f || v > 595248.0625f)
            {
              cdu.fmcMsgBox.addInvalidEntryMsg();
              return;
            }
          }
          e.replace(e.indexOf("a") + 1, e.indexOf("b"), Integer.toString(v));
          e.setCharAt(e.indexOf("g") + 3, 'I');
          e.setCharAt(e.indexOf("g") + 4, 'J');
          Glob.qs[Glob.qsFmcPerfInit].transfer(e.toString(), 'w', 1);
          cdu.fmcMsgBox.scrPadBlank();
          FmcTkofRef.updVspdTimer = 3;
        }
        catch (Exception ex)
        {
          cdu.fmcMsgBox.addInvalidEntryMsg();
        }
      }
    }

  }

  /**
   * In NG mode, an uplinked value (uplZfw other than -1) locks this key.
   */
  void left3(ControlDisplayUnit cdu)
  {
    if (Option.ngFmc && FmcDataLink.uplZfw != -1) return;
    Thread t = new Thread(new ThreadL3(cdu));
    t.setPriority(1);
    t.start();
  }

  class ThreadL4 extends Thread
  {

    ControlDisplayUnit cdu;

    ThreadL4(ControlDisplayUnit cdu1)
    {
      cdu = cdu1;
    }

    /**
     * Edits the field between "b" and "c"; delete writes "-1" there.
     */
    public void run()
    {
      if (!Option.ngFmc)
      {
        cdu.setBlankTime(300);
        try { sleep(500); } catch (InterruptedException ex) {}
      }
      StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0)));
      StringBuilder e = new StringBuilder(Glob.qs[Glob.qsFmcPerfInit].transfer(null, 'r', 0));
      // Unlike ThreadL1 and ThreadL3, an empty scratchpad does nothing at all.
      if (FmcValidEntry.emptyScratchpad(scrpad)) return;
      if (cdu.isDeleteArmed())
        try
        {
          e.replace(e.indexOf("b") + 1, e.indexOf("c"), "-1");
          Glob.qs[Glob.qsFmcPerfInit].transfer(e.toString(), 'w', 1);
          cdu.fmcMsgBox.removeDeleteMsg();
        }
        catch (Exception exc)
        {
          exc.printStackTrace();
        }
      else if (cdu.ltMsg)
        return;
      else
        try
        {
          // The entry may have at most five characters and no leading point. "12.3" becomes "123"
          // plus "00", which is 12300. "12.34" becomes "1234" plus "0", which is 12340. "12"
          // becomes 12000. A trailing point, as in "1234.", is left in place, fails to parse and
          // ends as an invalid entry.
          int len = scrpad.length();
          int dec = scrpad.indexOf(".");
          if ((len > 5) || (dec == 0))
          {
            cdu.fmcMsgBox.addInvalidEntryMsg();
            return;
          }
          if (dec > 0)
          {
            if ((len - dec) == 2)
              scrpad.delete(dec, dec + 1).append("00");
            else
              if ((len - dec) == 3)
                scrpad.delete(dec, dec + 1).append("0");
          }
          else
            scrpad.append("000");
          int v = Integer.parseInt(scrpad.toString());
          v = Math.round(v * Option.lbsFac);
          // The scaled value must lie from 0 to 240084 inclusive.
          if (v < (0) || v > 240084)
          {
            cdu.fmcMsgBox.addInvalidEntryMsg();
            return;
          }
          e.replace(e.indexOf("b") + 1, e.indexOf("c"), Integer.toString(v));
          Glob.qs[Glob.qsFmcPerfInit].transfer(e.toString(), 'w', 1);
          cdu.fmcMsgBox.scrPadBlank();
        }
        catch (Exception ex)
        {
          cdu.fmcMsgBox.addInvalidEntryMsg();
        }
    }

  }

  void left4(ControlDisplayUnit cdu)
  {
    // In NG mode, an uplinked reserves value locks this key.
    if (Option.ngFmc && FmcDataLink.uplReserves != -1) return;
    Thread t = new Thread(new ThreadL4(cdu));
    t.setPriority(1);
    t.start();
  }

  class ThreadCostIndex extends Thread
  {

    ControlDisplayUnit cdu;

    ThreadCostIndex(ControlDisplayUnit cdu1)
    {
      cdu = cdu1;
    }

    /**
     * Shared by left5 (non-NG) and right2 (NG). The scratchpad text is written unchanged between
     * "c" and "d", so "050" and "50" are stored as different strings.
     */
    public void run()
    {
      if (!Option.ngFmc)
      {
        cdu.setBlankTime(300);
        try { sleep(500); } catch (InterruptedException ex) {}
      }
      StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0)));
      StringBuilder e = new StringBuilder(Glob.qs[Glob.qsFmcPerfInit].transfer(null, 'r', 0));
      if (FmcValidEntry.emptyScratchpad(scrpad)) return;
      // Delete is always refused for this field.
      if (cdu.isDeleteArmed())
        cdu.fmcMsgBox.addInvalidDeleteMsg();
      else if (cdu.ltMsg)
        return;
      else
        try
        {
          // The entry is refused when phase is 2, when airborne with predA.tod at leg index 2 or
          // more and totalToGo below 10, when longer than four characters, or when negative.
          // Non-numeric text throws in parseInt and is refused by the catch.
          if (FmcVnav.phase == 2 ||
            (!Aerodynamics.ground &&
            FmcVnav.predA.tod.legIdx >= 2 &&
            FmcVnav.predA.tod.totalToGo < 10) ||
            scrpad.length() > 4 ||
            Integer.parseInt(scrpad.toString()) < 0)
          {
            cdu.fmcMsgBox.addInvalidEntryMsg();
            return;
          }
          e.replace(e.indexOf("c") + 1, e.indexOf("d"), scrpad.toString());
          Glob.qs[Glob.qsFmcPerfInit].transfer(e.toString(), 'w', 1);
          cdu.fmcMsgBox.scrPadBlank();
        }
        catch (Exception ex)
        {
          cdu.fmcMsgBox.addInvalidEntryMsg();
        }
    }

  }

  void left5(ControlDisplayUnit cdu)
  {
    // NG hands this key to FmcDataLink.cduPerfInitPush5L; in that mode cost index entry lives on
    // right2.
    if (Option.ngFmc)
      FmcDataLink.cduPerfInitPush5L();
    else
    {
      Thread t = new Thread(new ThreadCostIndex(cdu));
      t.setPriority(1);
      t.start();
    }
  }

  void left6(ControlDisplayUnit cdu)
  {
    cdu.selectCduPage(CduHub.pg[CduHub.pgInitRef], 500);
  }

  class ThreadR1 extends Thread
  {

    ControlDisplayUnit cdu;

    ThreadR1(ControlDisplayUnit cdu1)
    {
      cdu = cdu1;
    }

    /**
     * Edits the field between "d" and "e" and also passes the value to FmcVnav.
     */
    public void run()
    {
      cdu.setBlankTime(300);
      // Returns silently while any route erase is pending, or when phase is 2 and Pseu.inAirAltF23
      // is set.
      if (FmcRte.anyErasePending() ||
        FmcVnav.phase == 2 && Pseu.inAirAltF23) return;
      if (!Option.ngFmc) try { sleep(500); } catch (InterruptedException ex) {}
      StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0)));
      StringBuilder e = new StringBuilder(Glob.qs[Glob.qsFmcPerfInit].transfer(null, 'r', 0));
      if (FmcValidEntry.emptyScratchpad(scrpad)) return;
      if (cdu.isDeleteArmed())
        cdu.fmcMsgBox.addInvalidDeleteMsg();
      else if (cdu.ltMsg)
        return;
      else
      {
        try
        {
          // While inAirAltF23 is set, a value can only be entered if FmcPerf.crzAlt is still
          // -9999; otherwise control falls through to the invalid entry message.
          if (!Pseu.inAirAltF23 || FmcPerf.crzAlt == -9999)
          {
            // FmcValidEntry.alt checks the entry against -1005 to 45100; a result of -9999 is
            // treated as refusal.
            int v = FmcValidEntry.alt(scrpad, -1005, 45100);
            if (v != -9999)
            {
              e.replace(e.indexOf("d") + 1, e.indexOf("e"), Integer.toString(v));
              Glob.qs[Glob.qsFmcPerfInit].transfer(e.toString(), 'w', 1);
              // The return skips the invalid entry message that follows the try block.
              FmcVnav.setCrzAltByCduPerfInit(cdu, v);
              return;
            }
          }
        }
        catch (Exception ex) {}
        // Reached by a refused value, by a locked field, or by any swallowed exception.
        cdu.fmcMsgBox.addInvalidEntryMsg();
      }
    }

  }

  void right1(ControlDisplayUnit cdu)
  {
    // In NG mode, an uplinked cruise altitude locks this key.
    if (Option.ngFmc && FmcDataLink.uplCrzAlt != -1) return;
    Thread t = new Thread(new ThreadR1(cdu));
    t.setPriority(1);
    t.start();
  }

  void right2(ControlDisplayUnit cdu)
  {
    // In NG mode this key enters cost index unless an uplinked value exists; otherwise it only
    // sets a 300 ms blank time.
    if (Option.ngFmc)
    {
      if (FmcDataLink.uplCostIndex != -1) return;
      Thread t = new Thread(new ThreadCostIndex(cdu));
      t.setPriority(1);
      t.start();
    }
    else cdu.setBlankTime(300);
  }

  class ThreadR3 extends Thread
  {

    ControlDisplayUnit cdu;

    ThreadR3(ControlDisplayUnit cdu1)
    {
      cdu = cdu1;
    }

    /**
     * Has two modes. NG with ngNoFuelTmp false edits the integer Glob.qi[qiMinFuelTemp]; every
     * other case edits the "e" to "f" field of the record.
     */
    public void run()
    {
      if (!Option.ngFmc) try { sleep(500); } catch (InterruptedException ex) {}
      StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0)));
      StringBuilder e = new StringBuilder(Glob.qs[Glob.qsFmcPerfInit].transfer(null, 'r', 0));
      if (FmcValidEntry.emptyScratchpad(scrpad)) return;
      if (cdu.isDeleteArmed())
        if (Option.ngFmc && !Option.ngNoFuelTmp)
        {
          // Delete writes 0 to the integer in this mode, and "-1" to the record field in the
          // other.
          Glob.qi[Glob.qiMinFuelTemp].transfer(0, 'w', 1);
          cdu.fmcMsgBox.removeDeleteMsg();
        }
        else
          try
          {
            e.replace(e.indexOf("e") + 1, e.indexOf("f"), "-1");
            Glob.qs[Glob.qsFmcPerfInit].transfer(e.toString(), 'w', 1);
            cdu.fmcMsgBox.removeDeleteMsg();
          }
          catch (Exception exc)
          {
            exc.printStackTrace();
          }
      else if (cdu.ltMsg)
        return;
      else
        try
        {
          if (Option.ngFmc && !Option.ngNoFuelTmp)
          {
            // Whole numbers from -99 to -1 are accepted with no lbsFac scaling, so "-40" stores
            // -40, while "0" and "-100" are refused.
            int v = Integer.parseInt(scrpad.toString());
            if (v < (-99) || v > -1)
            {
              cdu.fmcMsgBox.addInvalidEntryMsg();
              return;
            }
            Glob.qi[Glob.qiMinFuelTemp].transfer(v, 'w', 1);
            cdu.fmcMsgBox.scrPadBlank();
            return;
          }
          // The record path accepts one decimal digit in three or four characters, so "1.2"
          // becomes 1200 and "12.3" becomes 12300. It also accepts one or two digits without a
          // point, so "5" becomes 5000. The result is then scaled by lbsFac and limited to 0
          // through 99999.
          int len = scrpad.length();
          int dec = scrpad.indexOf(".");
          if (!((len == 3 || len == 4) && (len - dec) == 2))
          {
            if ((len == 1 || len == 2) && dec == -1)
              scrpad.append("000");
            else
            {
              cdu.fmcMsgBox.addInvalidEntryMsg();
              return;
            }
          }
          else
            scrpad.delete(dec, dec + 1).append("00");
          int v = Integer.parseInt(scrpad.toString());
          v = Math.round(v * Option.lbsFac);
          if (v < (0) || v > 99999)
          {
            cdu.fmcMsgBox.addInvalidEntryMsg();
            return;
          }
          e.replace(e.indexOf("e") + 1, e.indexOf("f"), Integer.toString(v));
          Glob.qs[Glob.qsFmcPerfInit].transfer(e.toString(), 'w', 1);
          cdu.fmcMsgBox.scrPadBlank();
        }
        catch (Exception ex)
        {
          cdu.fmcMsgBox.addInvalidEntryMsg();
        }
    }

  }

  void right3(ControlDisplayUnit cdu)
  {
    // When the fuel temperature mode is off, the key works only with Option.variant 0, and in NG
    // mode only while no uplinked value exists (uplBallast is -1).
    cdu.setBlankTime(300);
    if (!Option.ngFmc || Option.ngNoFuelTmp)
    {
      if (Option.variant != 0) return;
      if (Option.ngFmc && FmcDataLink.uplBallast != -1) return;
    }
    Thread t = new Thread(new ThreadR3(cdu));
    t.setPriority(1);
    t.start();
  }

  class ThreadR4 extends Thread
  {

    ControlDisplayUnit cdu;

    ThreadR4(ControlDisplayUnit cdu1)
    {
      cdu = cdu1;
    }

    /**
     * Edits the "f" to "g" field in tenths, plus the flag five places after "g": an entry sets
     * 'K', while delete sets 'k' and leaves the number in place.
     */
    public void run()
    {
      if (!Option.ngFmc)
      {
        cdu.setBlankTime(300);
        try { sleep(500); } catch (InterruptedException ex) {}
      }
      StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0)));
      StringBuilder e = new StringBuilder(Glob.qs[Glob.qsFmcPerfInit].transfer(null, 'r', 0));
      if (FmcValidEntry.emptyScratchpad(scrpad)) return;
      if (cdu.isDeleteArmed())
        try
        {
          e.setCharAt(e.indexOf("g") + 5, 'k');
          Glob.qs[Glob.qsFmcPerfInit].transfer(e.toString(), 'w', 1);
          cdu.fmcMsgBox.removeDeleteMsg();
        }
        catch (Exception exc)
        {
          exc.printStackTrace();
        }
      else if (cdu.ltMsg)
        return;
      else
        try
        {
          // "25.5" becomes 255, "25" becomes 250 and "8.5" becomes 85. Three or more characters
          // without exactly one decimal digit, or any other placement of the point, are refused.
          int len = scrpad.length();
          int dec = scrpad.indexOf(".");
          if (!((len == 3 || len == 4) && (len - dec) == 2))
          {
            if (len > 2 || dec != -1)
            {
              cdu.fmcMsgBox.addInvalidEntryMsg();
              return;
            }
            scrpad.append('0');
          }
          else
            scrpad.delete(dec, dec + 1);
          int v = Integer.parseInt(scrpad.toString());
          // The accepted range is 85 to 330 with no lbsFac scaling; "5" gives 50 and is refused.
          if (v < (85) || v > 330)
          {
            cdu.fmcMsgBox.addInvalidEntryMsg();
            return;
          }
          e.setCharAt(e.indexOf("g") + 5, 'K');
          e.replace(e.indexOf("f") + 1, e.indexOf("g"), Integer.toString(v));
          Glob.qs[Glob.qsFmcPerfInit].transfer(e.toString(), 'w', 1);
          cdu.fmcMsgBox.scrPadBlank();
        }
        catch (Exception ex)
        {
          cdu.fmcMsgBox.addInvalidEntryMsg();
        }
    }

  }

  void right4(ControlDisplayUnit cdu)
  {
    // In NG mode, an uplinked crz cg value locks this key.
    if (Option.ngFmc && FmcDataLink.uplCrzCg != -1) return;
    Thread t = new Thread(new ThreadR4(cdu));
    t.setPriority(1);
    t.start();
  }

  class ThreadR5 extends Thread
  {

    ControlDisplayUnit cdu;

    ThreadR5(ControlDisplayUnit cdu1)
    {
      cdu = cdu1;
    }

    public void run()
    {
      // With NG, the data link on and perfInitReqTimer exactly -15f, the key goes to
      // FmcDataLink.cduPerfInitPush5R; this is the state in which processText5s shows the dashed
      // label.
      if (Option.ngFmc && FmcDataLink.isDataLinkOn &&
        FmcDataLink.perfInitReqTimer == -15f)
      {
        FmcDataLink.cduPerfInitPush5R();
        return;
      }
      if (!Option.ngFmc)
      {
        cdu.setBlankTime(300);
        try { sleep(500); } catch (InterruptedException ex) {}
      }
      StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0)));
      StringBuilder e = new StringBuilder(Glob.qs[Glob.qsFmcPerfInit].transfer(null, 'r', 0));
      // Step size is held in the character right after "g" and in the one after that.
      int ix = e.indexOf("g") + 1;
      if (FmcValidEntry.emptyScratchpad(scrpad)) return;
      if (cdu.isDeleteArmed())
      {
        if (Option.ngFmc)
        {
          // NG delete writes -2 to Glob.qi[qiStepSizeNg] instead of touching the record.
          Glob.qi[Glob.qiStepSizeNg].transfer(-2, 'w', 1);
          cdu.fmcMsgBox.removeDeleteMsg();
          return;
        }
        try
        {
          e.setCharAt(ix, '-');
          Glob.qs[Glob.qsFmcPerfInit].transfer(e.toString(), 'w', 1);
          cdu.fmcMsgBox.removeDeleteMsg();
        }
        catch (Exception exc)
        {
          exc.printStackTrace();
        }
      }
      else if (cdu.ltMsg)
        return;
      else
      {
        String s = scrpad.toString();
        try
        {
          if (Option.ngFmc)
          {
            // NG checking is left wholly to FmcValidEntry.stepSizeNg; this method writes nothing
            // itself and only blanks the scratchpad or raises the invalid entry message.
            if (FmcValidEntry.stepSizeNg(s))
            {
              cdu.fmcMsgBox.scrPadBlank();
              return;
            }
            else
            {
              cdu.fmcMsgBox.addInvalidEntryMsg();
              return;
            }
          }
          // The second character is reset to '-' on the copy before the checks, so a refused entry
          // writes nothing. Accepted forms: "I" or "ICAO" gives '-', "0" gives '0', and a digit
          // followed by "000", as in "4000", gives '4'.
          e.setCharAt(ix + 1, '-');
          if ((s.equals("I")) || (s.equals("ICAO")))
            e.setCharAt(ix, '-');
			else if (s.equals("0")) e.setCharAt(ix, '0');
		  else
            if (scrpad.length() == 4 && Calc.isNumeric(scrpad.charAt(0)) && scrpad.substring(1).equals("000"))
              e.setCharAt(ix, scrpad.charAt(0));
            else
            {
              cdu.fmcMsgBox.addInvalidEntryMsg();
              return;
            }
          Glob.qs[Glob.qsFmcPerfInit].transfer(e.toString(), 'w', 1);
          cdu.fmcMsgBox.scrPadBlank();
        }
        catch (Exception ex)
        {
          cdu.fmcMsgBox.addInvalidEntryMsg();
        }
      }
    }

  }

  void right5(ControlDisplayUnit cdu)
  {
    // Always starts the worker; every mode test lives in ThreadR5.
    Thread t = new Thread(new ThreadR5(cdu));
    t.setPriority(1);
    t.start();
  }

  void right6(ControlDisplayUnit cdu)
  {
    cdu.selectCduPage(CduHub.pg[CduHub.pgThrustLim], 500);
  }

}
