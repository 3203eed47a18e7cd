 /**
  * Draws the departure/arrival index page for two routes and turns its line-select keys into page
  * changes. processAll draws only when Network.notClient() holds, giving each route an origin row
  * and a destination row. When a route is active and the erase prompt shows, FmcRte.rte0 is drawn
  * for that route in place of its own route. Left keys 1 and 3 open the departures page and right
  * keys 1 to 4 open the arrivals page for the CDU that was pressed; each first stores a display
  * code and resets the page counter in FmcDepArr, then broadcasts with sendGlob and sendGlobPgsOf.
  * The two keys on row 6 read an airport code from the scratchpad on a low-priority thread.
  */
 class CduPgDepArr extends CduHub.Page
 {
  CduPgDepArr (int id, int t)
  {
   super(id, t);
  }

  @Override
  void processAll ()
  {
   if (Network.notClient())
   {
    setDispLine(CduHub.DSP_TIT, "______DEP/ARR_INDEX_____");

    StringBuilder sb = new StringBuilder(24);
    // Starts as rte1 and is swapped for rte0 only when route 1 is active and the erase prompt is
    // up, so the MOD label and the airports drawn under it come from the same route.
    FmcRte.Rte rte = FmcRte.rte1;

    if (FmcRte.rteActive == 1)
    {
     if (FmcVnav.isErasePromptDisplayed())
     {
      rte = FmcRte.rte0;
      setDispLine(CduHub.DSP_L1S, "________RTE_1_(MOD)_____");
     }
     else setDispLine(CduHub.DSP_L1S, "________RTE_1_(ACT)_____");
    }
    else setDispLine(CduHub.DSP_L1S, "________RTE_1___________");

    // A first origin character of 'b' makes the row a plain filler with no DEP/ARR prompts.
    if (rte.sbOrig.charAt(0) == 'b') setDispLine(CduHub.DSP_L1B, "________________________");
    else
    {
     sb.setLength(0); sb.append("<DEP");
     sb.append("______").append(rte.sbOrig).append("______ARR>");
     setDispLine(CduHub.DSP_L1B, sb.toString());
    }

    setDispLine(CduHub.DSP_L2S, "________________________");

    // The destination row is left empty when its first character is 'b' or when its first four
    // characters equal the origin's, so an airport that is both origin and destination is listed
    // once. Both builders must hold at least four characters here.
    if (rte.sbDest.charAt(0) == 'b' || (rte.sbDest.charAt(0) == rte.sbOrig.charAt(0)
                                     && rte.sbDest.charAt(1) == rte.sbOrig.charAt(1)
                                     && rte.sbDest.charAt(2) == rte.sbOrig.charAt(2)
                                     && rte.sbDest.charAt(3) == rte.sbOrig.charAt(3)))
     setDispLine(CduHub.DSP_L2B, "________________________");
    else
    {
     sb.setLength(0); sb.append("__________");
     sb.append(rte.sbDest).append("______ARR>");
     setDispLine(CduHub.DSP_L2B, sb.toString());
    }

    // Route 2 repeats the same steps, and rte0 again stands in when route 2 is active with the
    // erase prompt up.
    rte = FmcRte.rte2;

    if (FmcRte.rteActive == 2)
    {
     if (FmcVnav.isErasePromptDisplayed())
     {
      rte = FmcRte.rte0;
      setDispLine(CduHub.DSP_L3S, "-------_RTE_2_(MOD)-----");
     }
     else setDispLine(CduHub.DSP_L3S, "-------_RTE_2_(ACT)-----");
    }
    else setDispLine(CduHub.DSP_L3S, "-------_RTE_2_----------");

    if (rte.sbOrig.charAt(0) == 'b') setDispLine(CduHub.DSP_L3B, "________________________");
    else
    {
     sb.setLength(0); sb.append("<DEP");
     sb.append("______").append(rte.sbOrig).append("______ARR>");
     setDispLine(CduHub.DSP_L3B, sb.toString());
    }

    setDispLine(CduHub.DSP_L4S, "________________________");

    if (rte.sbDest.charAt(0) == 'b' || (rte.sbDest.charAt(0) == rte.sbOrig.charAt(0)
                                     && rte.sbDest.charAt(1) == rte.sbOrig.charAt(1)
                                     && rte.sbDest.charAt(2) == rte.sbOrig.charAt(2)
                                     && rte.sbDest.charAt(3) == rte.sbOrig.charAt(3)))
     setDispLine(CduHub.DSP_L4B, "________________________");
    else
    {
     sb.setLength(0); sb.append("__________");
     sb.append(rte.sbDest).append("______ARR>");
     setDispLine(CduHub.DSP_L4B, sb.toString());
    }

    // Row 6 holds the fixed OTHER prompts that left6 and right6 serve.
    setDispLine(CduHub.DSP_L5S, "------------------------");
    setDispLine(CduHub.DSP_L5B, "________________________");
    setDispLine(CduHub.DSP_L6S, "<DEP_____OTHER______ARR>+");
    setDispLine(CduHub.DSP_L6B, "<----______________---->");
   }
  }


  @Override
  void left1 (ControlDisplayUnit cdu)
  {
   // The departure-select hold is cleared first, on both the accepted path and the blank path.
   FmcDepArr.setOffDepSelHoldUp(cdu);

   // Display codes follow one pattern across the keys: 1 and 2 are the departures of routes 1 and
   // 2, 11 and 12 the arrivals at route 1's origin and destination, and 21 and 22 the same for
   // route 2. Each key also sends its own sendGlob number, from 3 to 8.
   if (FmcRte.isValidOrigin(FmcRte.rte1))
   {
    // Only the pressed CDU's state changes: 'L' uses the L fields and pages, and any other id uses
    // the R ones.
    if (cdu.cduId == 'L')
    {
     FmcDepArr.displayL = 1;
     FmcDepArr.pgOfPagesL = 1;
     cdu.selectCduPage(CduHub.pg[CduHub.pgDeparturesL], 800);
    }
    else
    {
     FmcDepArr.displayR = 1;
     FmcDepArr.pgOfPagesR = 1;
     cdu.selectCduPage(CduHub.pg[CduHub.pgDeparturesR], 800);
    }
    FmcDepArr.sendGlob(3);
    FmcRte.sendGlobPgsOf();
   }
   else cdu.setBlankTime(800);
  }
  @Override
  void left3 (ControlDisplayUnit cdu)
  {
   FmcDepArr.setOffDepSelHoldUp(cdu);

   if (FmcRte.isValidOrigin(FmcRte.rte2))
   {
    if (cdu.cduId == 'L')
    {
     FmcDepArr.displayL = 2;
     FmcDepArr.pgOfPagesL = 1;
     cdu.selectCduPage(CduHub.pg[CduHub.pgDeparturesL], 800);
    }
    else
    {
     FmcDepArr.displayR = 2;
     FmcDepArr.pgOfPagesR = 1;
     cdu.selectCduPage(CduHub.pg[CduHub.pgDeparturesR], 800);
    }
    FmcDepArr.sendGlob(4);
    FmcRte.sendGlobPgsOf();
   }
   else cdu.setBlankTime(800);
  }

  /**
   * Passed to new Thread as a Runnable, so its run executes on that wrapper thread.
   */
  class ThreadL6
   extends Thread
  {
   ControlDisplayUnit cdu;

   ThreadL6 (ControlDisplayUnit c)
   {
    cdu = c;
   }
   @Override
   public void run ()
   {
    String scrpad = CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0).toString());

    // Checks run in order: empty scratchpad, delete armed, a pending ltMsg (press ignored), wrong
    // length, then database lookup. Only a known four-character code reaches enterByCduOtherSids;
    // for example, a six-character entry fails the length test and shows an invalid-entry message.
    if (scrpad.isEmpty())
    {
     cdu.setBlankTime(800);
    }
    else if (cdu.isDeleteArmed())
    {
     cdu.setBlankTime(800);
    }
    else if (cdu.ltMsg)
    {
    }
    else if (scrpad.length() != 4)
    {
     cdu.setBlankTime(800);
     cdu.fmcMsgBox.addInvalidEntryMsg();
    }
    else
    {
     cdu.setBlankTime(800);

     if (ScanArpt.getInfoByIcao(scrpad.toString()) == null) cdu.fmcMsgBox.addNotInDataBaseMsg();
     else
     {
      // The scratchpad is cleared only after the code has been accepted.
      FmcDepArr.enterByCduOtherSids(cdu, scrpad.toString());
      cdu.fmcMsgBox.scrPadBlank();
     }
    }
   }
  }
  @Override
  void left6 (ControlDisplayUnit cdu)
  {
   Thread t = new Thread(new ThreadL6(cdu));
   // The scratchpad work runs at minimum priority on its own thread, so the key handler returns at
   // once.
   t.setPriority(Thread.MIN_PRIORITY); t.start();
  }

  @Override
  void right1 (ControlDisplayUnit cdu)
  {
   FmcDepArr.setOffArrSelHoldUp(cdu);

   // Arrivals at route 1's origin are gated by isValidOrigin, while right2 and right4 check the
   // destination instead.
   if (FmcRte.isValidOrigin(FmcRte.rte1))
   {
    if (cdu.cduId == 'L')
    {
     FmcDepArr.displayL = 11;
     FmcDepArr.pgOfPagesL = 1;
     cdu.selectCduPage(CduHub.pg[CduHub.pgArrivalsL], 800);
    }
    else
    {
     FmcDepArr.displayR = 11;
     FmcDepArr.pgOfPagesR = 1;
     cdu.selectCduPage(CduHub.pg[CduHub.pgArrivalsR], 800);
    }
    FmcDepArr.sendGlob(5);
    FmcRte.sendGlobPgsOf();
   }
   else cdu.setBlankTime(800);
  }
  @Override
  void right2 (ControlDisplayUnit cdu)
  {
   FmcDepArr.setOffArrSelHoldUp(cdu);

   if (FmcRte.isValidDestin(FmcRte.rte1))
   {
    if (cdu.cduId == 'L')
    {
     FmcDepArr.displayL = 12;
     FmcDepArr.pgOfPagesL = 1;
     cdu.selectCduPage(CduHub.pg[CduHub.pgArrivalsL], 800);
    }
    else
    {
     FmcDepArr.displayR = 12;
     FmcDepArr.pgOfPagesR = 1;
     cdu.selectCduPage(CduHub.pg[CduHub.pgArrivalsR], 800);
    }
    FmcDepArr.sendGlob(6);
    FmcRte.sendGlobPgsOf();
   }
   else cdu.setBlankTime(800);
  }
  @Override
  void right3 (ControlDisplayUnit cdu)
  {
   FmcDepArr.setOffArrSelHoldUp(cdu);

   if (FmcRte.isValidOrigin(FmcRte.rte2))
   {
    if (cdu.cduId == 'L')
    {
     FmcDepArr.displayL = 21;
     FmcDepArr.pgOfPagesL = 1;
     cdu.selectCduPage(CduHub.pg[CduHub.pgArrivalsL], 800);
    }
    else
    {
     FmcDepArr.displayR = 21;
     FmcDepArr.pgOfPagesR = 1;
     cdu.selectCduPage(CduHub.pg[CduHub.pgArrivalsR], 800);
    }
    FmcDepArr.sendGlob(7);
    FmcRte.sendGlobPgsOf();
   }
   else cdu.setBlankTime(800);
  }
  @Override
  void right4 (ControlDisplayUnit cdu)
  {
   FmcDepArr.setOffArrSelHoldUp(cdu);

   if (FmcRte.isValidDestin(FmcRte.rte2))
   {
    if (cdu.cduId == 'L')
    {
     FmcDepArr.displayL = 22;
     FmcDepArr.pgOfPagesL = 1;
     cdu.selectCduPage(CduHub.pg[CduHub.pgArrivalsL], 800);
    }
    else
    {
     FmcDepArr.displayR = 22;
     FmcDepArr.pgOfPagesR = 1;
     cdu.selectCduPage(CduHub.pg[CduHub.pgArrivalsR], 800);
    }
    FmcDepArr.sendGlob(8);
    FmcRte.sendGlobPgsOf();
   }
   else cdu.setBlankTime(800);
  }

  class ThreadR6
   extends Thread
  {
   ControlDisplayUnit cdu;

   ThreadR6 (ControlDisplayUnit c)
   {
    cdu = c;
   }
   @Override
   public void run ()
   {
    // The checks run in the same order as in ThreadL6, but an accepted code goes to
    // enterByCduOtherStars, and every branch except ltMsg blanks the CDU first.
    String scrpad = CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0).toString());

    if (scrpad.isEmpty())
    {
     cdu.setBlankTime(800);
    }
    else if (cdu.isDeleteArmed())
    {
     cdu.setBlankTime(800);
    }
    else if (cdu.ltMsg)
    {
    }
    else if (scrpad.length() != 4)
    {
     cdu.setBlankTime(800);
     cdu.fmcMsgBox.addInvalidEntryMsg();
    }
    else if (ScanArpt.getInfoByIcao(scrpad.toString()) == null)
    {
     cdu.setBlankTime(800);
     cdu.fmcMsgBox.addNotInDataBaseMsg();
    }
    else
    {
     cdu.setBlankTime(800);
     FmcDepArr.enterByCduOtherStars(cdu, scrpad.toString());
     cdu.fmcMsgBox.scrPadBlank();
    }
   }
  }
  @Override
  void right6 (ControlDisplayUnit cdu)
  {
   Thread t = new Thread(new ThreadR6(cdu));
   t.setPriority(Thread.MIN_PRIORITY); t.start();
  }
 }
