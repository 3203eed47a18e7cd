 /**
  * Shows and edits the descent forecast: transition level, TAI/ON altitude, four altitude and wind
  * rows taken from FmcVnavDes.focaWind, and the datalink request prompts. processAll draws only
  * when Network.notClient() holds. Each editing key starts a low-priority thread that blanks the
  * CDU, reads the scratchpad, and validates the entry. It then writes to FmcVnav or FmcVnavDes and
  * broadcasts the change through that class's sendGlob call. Keys on the same row share one thread
  * class, told apart by the focaWind index.
  */
 class CduPgDesForecasts extends CduHub.Page
 {
  CduPgDesForecasts (int id, int t)
  {
   super(id, t);
  }

  @Override
  void processText1B ()
  {
   StringBuilder sbFoca1B = new StringBuilder();

   // -9999 is passed as the first argument here, while the wind rows pass transLvl; the transition
   // level itself fills the left field.
   Expression.appendAltDisp(sbFoca1B, -9999, FmcVnav.transLvl);
   sbFoca1B.append("______________");

   // A value below -1005 counts as unset, which is what a delete on right1 leaves (-9999), so
   // dashes show instead of an altitude.
   if (FmcVnavDes.taiOnAlt < -1005)
    sbFoca1B.append("-----");
   else Expression.appendAltDisp(sbFoca1B, FmcVnav.transLvl, FmcVnavDes.taiOnAlt);

   CduHub.insert_(sbFoca1B, 12, 24);
   setDispLine(CduHub.DSP_L1B, sbFoca1B.toString());
  }


  /**
   * Fills one forecast row from focaWind[idx]. The altitude part is dashes when alt is below
   * -1005, and the wind part is dashes when deg is negative. When both are unset, the whole row is
   * one fixed string whose form depends on Option.ngFmc.
   */
  void displayWindLine (int[] ln, int idx, StringBuilder sb)
  {
   int alt = FmcVnavDes.focaWind[idx].alt;

   if (alt < -1005 && FmcVnavDes.focaWind[idx].deg < 0)
   {
    setDispLine(ln, Option.ngFmc ? "-----___________________" : "-----_________---o/---KT++++++++++++++++++++++-");
   }
   else
   {
    // The builder is shared by all four rows in processAll, so it must be cleared before each use.
    sb.delete(0, sb.length());

    if (alt < -1005) sb.append("-----_________");
    else
    {
     Expression.appendAltDisp(sb, FmcVnav.transLvl, alt);
     sb.append("_________");
     CduHub.insert_(sb, 7, 14);
    }

    if (FmcVnavDes.focaWind[idx].deg < 0)
    {
     sb.append("---o/---KT++++++++++++++++++++++-");
     setDispLine(ln, sb.toString());
    }
    else
    {
     // The direction text comes from hdg000, followed by "o/", the speed, and then the KT tail.
     sb.append(Expression.hdg000(FmcVnavDes.focaWind[idx].deg));
     sb.append("o/").append(FmcVnavDes.focaWind[idx].spd);
     CduHub.insert_(sb, 19, 22);
     sb.append("KT++++++++++++++++++++++-");
     setDispLine(ln, sb.toString());
    }
   }
  }

  @Override
  void processText6s ()
  {
   // A request timer below -14 shows the uplink header; any other value shows the request header.
   if (FmcDataLink.isDataLinkOn)
   {
    if (FmcDataLink.desWindRequestTimer < -14f)
     setDispLine(CduHub.DSP_L6S, "---_FORECAST_UPLINK_----");
    else
     setDispLine(CduHub.DSP_L6S, "_REQUEST_---------------");
   }
   else
    setDispLine(CduHub.DSP_L6S, "_DATA_LINK_-------------");
  }

  @Override
  void processText6B ()
  {
   if (FmcDataLink.isDataLinkOn)
   {
    if (FmcDataLink.desWindRequestTimer < -14f)
     setDispLine(CduHub.DSP_L6B, "<LOAD_____________PURGE>");
    else
    {
     // The timer picks the prompt in steps: below -14 gives LOAD/PURGE, below -8 SENDSENT, below
     // -1 SENDING, and anything else SEND. For example, -10 fails the first test and passes the
     // second, giving the SENDSENT line.
     if (FmcDataLink.desWindRequestTimer < -8f)
      setDispLine(CduHub.DSP_L6B, "<SENDSENT___________DES>+++++----+");
     else if (FmcDataLink.desWindRequestTimer < -1f)
      setDispLine(CduHub.DSP_L6B, "SENDING_____________DES>");
     else
      setDispLine(CduHub.DSP_L6B, "<SEND_______________DES>");
    }
   }
   else
    setDispLine(CduHub.DSP_L6B, FmcDataLink.cduCommFaultL + "_____________DES>");
  }


  @Override
  void processAll ()
  {
   if (Network.notClient())
   {
    setDispLine(CduHub.DSP_TIT, "____DESCENT_FORECAST____");
    setDispLine(CduHub.DSP_L1S, "_TRANS_LVL____TAI/ON_ALT");
    processText1B();
    setDispLine(CduHub.DSP_L2S, "_ALT________WIND_DIR/SPD");
    setDispLine(CduHub.DSP_L3S, "________________________");
    setDispLine(CduHub.DSP_L4S, "________________________");
    setDispLine(CduHub.DSP_L5S, "________________________");

    StringBuilder sbFoca = new StringBuilder();
    // Rows 2 to 5 show focaWind indices 3 down to 0, matching the indices that left2 to left5 and
    // right2 to right5 pass.
    displayWindLine(CduHub.DSP_L2B, 3, sbFoca);
    displayWindLine(CduHub.DSP_L3B, 2, sbFoca);
    displayWindLine(CduHub.DSP_L4B, 1, sbFoca);
    displayWindLine(CduHub.DSP_L5B, 0, sbFoca);
    processText6s();
    processText6B();
   }
  }


  class ThreadL1
   extends Thread
  {
   ControlDisplayUnit cdu;
   ThreadL1 (ControlDisplayUnit c) {cdu = c;}

   @Override
   public void run ()
   {
    // Blanks the CDU, then on a non-NG FMC waits 500 ms before reading the scratchpad; an
    // interrupt only ends the wait early.
    cdu.setBlankTime(300);

    if (!Option.ngFmc)
    {
     try {sleep(500);}
      catch (InterruptedException ie) {}
    }

    StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0)));

    if (FmcValidEntry.emptyScratchpad(scrpad))
    {
    }
    else if (cdu.isDeleteArmed())
    {
     // The transition level cannot be deleted; a delete press only posts an invalid-delete
     // message.
     cdu.fmcMsgBox.addInvalidDeleteMsg();
    }
    else if (cdu.ltMsg)
    {
    }
    else
    {
     // alt returns -9999 for text it rejects or for a value outside -1005 to 32005.
     int v = FmcValidEntry.alt(scrpad, -1005, 32005);

     if (v != -9999)
     {
      cdu.fmcMsgBox.scrPadBlank();
      FmcVnav.transLvl = v;
      // Status 'p' is set together with the value, before sendGlobVnavX broadcasts it.
      FmcVnav.transLvlStatus = 'p';
      FmcVnav.sendGlobVnavX(200);
     }
     else cdu.fmcMsgBox.addInvalidEntryMsg();
    }
   }
  }
  @Override
  void left1 (ControlDisplayUnit cdu)
  {
   Thread t = new Thread(new ThreadL1(cdu));
   t.setPriority(Thread.MIN_PRIORITY); t.start();
  }


  class ThreadAlt
   extends Thread
  {
   ControlDisplayUnit cdu;
   int idx;
   ThreadAlt (ControlDisplayUnit c, int i)
   {
    cdu = c;
    idx = i;
   }
   @Override
   public void run ()
   {
    cdu.setBlankTime(300);

    if (!Option.ngFmc)
    {
     try {sleep(500);}
      catch (InterruptedException ie) {}
    }

    StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0)));

    // An empty scratchpad makes the press a no-op here, unlike ThreadWind, which copies the row's
    // wind out.
    if (FmcValidEntry.emptyScratchpad(scrpad)) return;

    if (cdu.isDeleteArmed())
    {
     // A null entry asks setAltByCdu to clear the altitude at idx.
     FmcVnavDes.setAltByCdu(null, idx);
     cdu.fmcMsgBox.removeDeleteMsg();
    }
    else if (cdu.ltMsg)
    {
    }
    else
    {
     if (FmcVnavDes.setAltByCdu(scrpad, idx)) cdu.fmcMsgBox.scrPadBlank();
     else cdu.fmcMsgBox.addInvalidEntryMsg();
    }
   }
  }
  @Override
  void left2 (ControlDisplayUnit cdu)
  {
   Thread t = new Thread(new ThreadAlt(cdu, 3));
   t.setPriority(Thread.MIN_PRIORITY); t.start();
  }
  @Override
  void left3 (ControlDisplayUnit cdu)
  {
   Thread t = new Thread(new ThreadAlt(cdu, 2));
   t.setPriority(Thread.MIN_PRIORITY); t.start();
  }
  @Override
  void left4 (ControlDisplayUnit cdu)
  {
   Thread t = new Thread(new ThreadAlt(cdu, 1));
   t.setPriority(Thread.MIN_PRIORITY); t.start();
  }
  @Override
  void left5 (ControlDisplayUnit cdu)
  {
   Thread t = new Thread(new ThreadAlt(cdu, 0));
   t.setPriority(Thread.MIN_PRIORITY); t.start();
  }

  @Override
  void left6 (ControlDisplayUnit cdu)
  {
   // Blanks for 900 ms and leaves the datalink action to cduDesFocaPush6L.
   cdu.setBlankTime(900);
   FmcDataLink.cduDesFocaPush6L();
  }


  class ThreadR1
   extends Thread
  {
   ControlDisplayUnit cdu;
   ThreadR1 (ControlDisplayUnit c) {cdu = c;}

   @Override
   public void run ()
   {
    cdu.setBlankTime(300);

    if (!Option.ngFmc)
    {
     try {sleep(500);}
      catch (InterruptedException ie) {}
    }

    StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0)));

    if (FmcValidEntry.emptyScratchpad(scrpad))
    {
    }
    else if (cdu.isDeleteArmed())
    {
     // -9999 is below the -1005 unset threshold, so processText1B shows dashes afterwards.
     FmcVnavDes.taiOnAlt = -9999;
     FmcVnavDes.sendGlobFoca();
     cdu.fmcMsgBox.removeDeleteMsg();
    }
    else if (cdu.ltMsg)
    {
    }
    else
    {
     // The upper bound here is 45100, above the 32005 allowed for the transition level.
     int v = FmcValidEntry.alt(scrpad, -1005, 45100);

     if (v != -9999)
     {
      FmcVnavDes.taiOnAlt = v;
      FmcVnavDes.sendGlobFoca();
      cdu.fmcMsgBox.scrPadBlank();
     }
     else cdu.fmcMsgBox.addInvalidEntryMsg();
    }
   }
  }
  @Override
  void right1 (ControlDisplayUnit cdu)
  {
   Thread t = new Thread(new ThreadR1(cdu));
   t.setPriority(Thread.MIN_PRIORITY); t.start();
  }


  class ThreadWind
   extends Thread
  {
   ControlDisplayUnit cdu;
   int idx;
   ThreadWind (ControlDisplayUnit c, int i)
   {
    cdu = c;
    idx = i;
   }
   @Override
   public void run ()
   {
    cdu.setBlankTime(300);

    // On a non-NG FMC the thread waits 500 ms; on an NG FMC, a row with no altitude set ignores
    // the press entirely.
    if (!Option.ngFmc)
    {
     try {sleep(500);}
      catch (InterruptedException ie) {}
    }
    else if (FmcVnavDes.focaWind[idx].alt < -1005) return;

    StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0)));

    // An empty scratchpad pulls the row's current wind into the scratchpad for editing.
    if (FmcValidEntry.emptyScratchpad(scrpad))
     cdu.fmcMsgBox.scrPadNew(FmcVnavDes.focaWind[idx].getWindScratchpadText());
    else if (cdu.isDeleteArmed())
    {
     FmcVnavDes.focaWind[idx].deleteWind();
     cdu.fmcMsgBox.removeDeleteMsg();
    }
    else if (cdu.ltMsg)
    {
    }
    else
    {
     // A false result from setDirSpdByCdu means the text was rejected.
     if (FmcVnavDes.focaWind[idx].setDirSpdByCdu(scrpad.toString())) cdu.fmcMsgBox.scrPadBlank();
     else cdu.fmcMsgBox.addInvalidEntryMsg();
    }
   }
  }
  @Override
  void right2 (ControlDisplayUnit cdu)
  {
   Thread t = new Thread(new ThreadWind(cdu, 3));
   t.setPriority(Thread.MIN_PRIORITY); t.start();
  }
  @Override
  void right3 (ControlDisplayUnit cdu)
  {
   Thread t = new Thread(new ThreadWind(cdu, 2));
   t.setPriority(Thread.MIN_PRIORITY); t.start();
  }
  @Override
  void right4 (ControlDisplayUnit cdu)
  {
   Thread t = new Thread(new ThreadWind(cdu, 1));
   t.setPriority(Thread.MIN_PRIORITY); t.start();
  }
  @Override
  void right5 (ControlDisplayUnit cdu)
  {
   Thread t = new Thread(new ThreadWind(cdu, 0));
   t.setPriority(Thread.MIN_PRIORITY); t.start();
  }

  @Override
  void right6 (ControlDisplayUnit cdu)
  {
   // With the datalink on and the timer below -14, while LOAD/PURGE is shown, the key purges; in
   // every other case it returns to the VNAV descent page.
   if (FmcDataLink.isDataLinkOn)
   {
    if (FmcDataLink.desWindRequestTimer < -14f)
    {
     cdu.setBlankTime(500);
     FmcDataLink.cduPurge();
    }
    else cdu.selectCduPage(CduHub.pg[CduHub.pgVnavDes], 500);
   }
   else cdu.selectCduPage(CduHub.pg[CduHub.pgVnavDes], 500);
  }
 }
