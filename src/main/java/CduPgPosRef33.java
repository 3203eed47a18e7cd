/**
 * Builds the third POS REF page, which lists three IRS positions and two GPS positions, each with
 * ground speed. processAll writes the title and the small label lines, then calls one
 * processTextNB hook per row. Subclasses bind those hooks to a captain or first-officer FMC
 * position through irsPosAndBrgDistLine and gpsPosAndBrgDistLine. FmcGlobal.showBrgDist chooses
 * between bearing/distance from the FMC position and raw lat/lon. Left keys 1 to 5 copy a sensor
 * position into an empty scratchpad, left 6 opens pgInitRef, and right 6 toggles a character in
 * the qsFmcPosInit string.
 */
class CduPgPosRef33 extends CduHub.Page
{
  static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

  CduPgPosRef33 (int p, int c) { super (p, c); }

  /**
   * idx indexes InertialReference.iru. An aligned unit shows either bearing and orthodromic
   * distance in NM from fmcPos to the IRU position, or the IRU lat/lon, each followed by
   * computedGs.
   */
  void irsPosAndBrgDistLine (int lineArray[], FmcGlobal.Pos fmcPos, int idx)
  {
    if (! InertialReference.iru[idx].isAligned) {
      // The ground-speed-only line appears only for an unaligned unit with mode 0, while
      // Pseu.inAirAltF23 is false and gsReal is below 1.0. Example: mode 0 on the ground at gsReal
      // 0.4 shows computedGsErrorDiff. The same unit at gsReal 5.0, or in any other mode, gets the
      // filler line.
      if (InertialReference.iru[idx].mode == 0 && ! Pseu.inAirAltF23 && Aerodynamics.gsReal < 1.0f)  setDispLine (lineArray, Expression.cduNoLatLonJustGs (InertialReference.iru[idx].computedGsErrorDiff));
      else                                                                                            setDispLine (lineArray, "________________________");
    }
    else if (FmcGlobal.showBrgDist)  setDispLine (lineArray, Expression.cduBrgDistGs (Calc.courseTo      (fmcPos.lat, fmcPos.lon, InertialReference.iru[idx].lat, InertialReference.iru[idx].lon),
                                                                                      Calc.orthodromicDistNm (fmcPos.lat, fmcPos.lon, InertialReference.iru[idx].lat, InertialReference.iru[idx].lon),
                                                                                      InertialReference.iru[idx].computedGs));
    else                             setDispLine (lineArray, Expression.cduLatLonGs        (InertialReference.iru[idx].lat, InertialReference.iru[idx].lon,
                                                                                      InertialReference.iru[idx].computedGs));
  }

  void gpsPosAndBrgDistLine (int lineArray[], FmcGlobal.Pos fmcPos)
  {
    // Both GPS rows use the same FmcGlobal.latSelectedGps/lonSelectedGps and the aircraft's real
    // ground speed, so they differ only in which unit's initTimer gates them.
    if (FmcGlobal.showBrgDist)  setDispLine (lineArray, Expression.cduBrgDistGs (Calc.courseTo      (fmcPos.lat, fmcPos.lon, FmcGlobal.latSelectedGps, FmcGlobal.lonSelectedGps),
                                                                                 Calc.orthodromicDistNm (fmcPos.lat, fmcPos.lon, FmcGlobal.latSelectedGps, FmcGlobal.lonSelectedGps),
                                                                                 Aerodynamics.gsReal));
    else                             setDispLine (lineArray, Expression.cduLatLonGs        (FmcGlobal.latSelectedGps, FmcGlobal.lonSelectedGps,
                                                                                 Aerodynamics.gsReal));
  }

  @Override void processText6B ()
  {
    // The prompt names the format not currently shown: lat/lon display offers BRG/DIST, and
    // bearing/distance display offers LAT/LON.
    if (! FmcGlobal.showBrgDist)  setDispLine (CduHub.DSP_L6B, "<INDEX_________BRG/DIST>");
    else                          setDispLine (CduHub.DSP_L6B, "<INDEX__________LAT/LON>");
  }

  @Override void processAll ()
  {
    // When Network.notClient() is false nothing is written, and the lines keep whatever they held
    // before.
    if (Network.notClient())
    {
      setDispLine (CduHub.DSP_TIT, "________POS_REF_____3/3_+++++++++++++++-");
      setDispLine (CduHub.DSP_L1S, "_IRS_L________________GS");
      // Each label line is followed by its body hook, so the rows fill in top-to-bottom order. The
      // body text for rows 1 to 5 comes only from subclass overrides.
      processText1B ();
      setDispLine (CduHub.DSP_L2S, "_IRS_C________________GS");
      processText2B ();
      setDispLine (CduHub.DSP_L3S, "_IRS_R________________GS");
      processText3B ();
      setDispLine (CduHub.DSP_L4S, "_GPS_L________________GS");
      processText4B ();
      setDispLine (CduHub.DSP_L5S, "_GPS_R________________GS");
      processText5B ();
      setDispLine (CduHub.DSP_L6S, "------------------------");
      processText6B ();
    }
  }

  /**
   * Each left-key worker follows the same pattern: blank for 300, wait 500 ms, then read and trim
   * the scratchpad. A position is offered only if the scratchpad is then empty and the source is
   * usable.
   */
  class ThreadL1 extends Thread {
    ControlDisplayUnit cdu;
    ThreadL1 (ControlDisplayUnit cd) { cdu = cd; }
    public  void run () {
      cdu.setBlankTime (300);
      try { Thread.sleep (500L); } catch (InterruptedException ex) {}
      StringBuilder scrpad = new StringBuilder (CduHub.getTrimmed (Glob.qs[cdu.globScrPadIdx].transfer (null, 'r', 0)));
      // Row 1 copies iru[0] in cduLatLon15 form. An unaligned unit leaves the scratchpad
      // untouched.
      if (FmcValidEntry.emptyScratchpad (scrpad) && InertialReference.iru[0].isAligned)  cdu.fmcMsgBox.scrPadNew (Expression.cduLatLon15 (InertialReference.iru[0].lat, InertialReference.iru[0].lon));
    }
  }
  
  @Override void left1 (ControlDisplayUnit cdu) { Thread t = new Thread (new ThreadL1 (cdu)); t.setPriority(Thread.MIN_PRIORITY); t.start(); }

  class ThreadL2 extends Thread {
    ControlDisplayUnit cdu;
    ThreadL2 (ControlDisplayUnit cd) { cdu = cd; }
    public  void run () {
      cdu.setBlankTime (300);
      try { Thread.sleep (500L); } catch (InterruptedException ex) {}
      StringBuilder scrpad = new StringBuilder (CduHub.getTrimmed (Glob.qs[cdu.globScrPadIdx].transfer (null, 'r', 0)));
      // Row 2, labelled IRS_C, copies iru[2], matching the index that processText2B passes in both
      // subclasses.
      if (FmcValidEntry.emptyScratchpad (scrpad) && InertialReference.iru[2].isAligned)  cdu.fmcMsgBox.scrPadNew (Expression.cduLatLon15 (InertialReference.iru[2].lat, InertialReference.iru[2].lon));
    }
  }
  
  @Override void left2 (ControlDisplayUnit cdu) { Thread t = new Thread (new ThreadL2 (cdu)); t.setPriority(Thread.MIN_PRIORITY); t.start(); }

  class ThreadL3 extends Thread {
    ControlDisplayUnit cdu;
    ThreadL3 (ControlDisplayUnit cd) { cdu = cd; }
    public  void run () {
      cdu.setBlankTime (300);
      try { Thread.sleep (500L); } catch (InterruptedException ex) {}
      StringBuilder scrpad = new StringBuilder (CduHub.getTrimmed (Glob.qs[cdu.globScrPadIdx].transfer (null, 'r', 0)));
      // Row 3, labelled IRS_R, copies iru[1], matching processText3B's index.
      if (FmcValidEntry.emptyScratchpad (scrpad) && InertialReference.iru[1].isAligned)  cdu.fmcMsgBox.scrPadNew (Expression.cduLatLon15 (InertialReference.iru[1].lat, InertialReference.iru[1].lon));
    }
  }
  
  @Override void left3 (ControlDisplayUnit cdu) { Thread t = new Thread (new ThreadL3 (cdu)); t.setPriority(Thread.MIN_PRIORITY); t.start(); }

  class ThreadL4 extends Thread {
    ControlDisplayUnit cdu;
    ThreadL4 (ControlDisplayUnit cd) { cdu = cd; }
    public  void run () {
      cdu.setBlankTime (300);
      try { Thread.sleep (500L); } catch (InterruptedException ex) {}
      StringBuilder scrpad = new StringBuilder (CduHub.getTrimmed (Glob.qs[cdu.globScrPadIdx].transfer (null, 'r', 0)));
      // The left GPS row is gated on Gps.suL.initTimer being 0, but it copies the shared selected
      // GPS position, the same value left5 offers.
      if (FmcValidEntry.emptyScratchpad (scrpad) && Gps.suL.initTimer == 0)  cdu.fmcMsgBox.scrPadNew (Expression.cduLatLon15 (FmcGlobal.latSelectedGps, FmcGlobal.lonSelectedGps));
    }
  }
  
  @Override void left4 (ControlDisplayUnit cdu) { Thread t = new Thread (new ThreadL4 (cdu)); t.setPriority(Thread.MIN_PRIORITY); t.start(); }

  class ThreadL5 extends Thread {
    ControlDisplayUnit cdu;
    ThreadL5 (ControlDisplayUnit cd) { cdu = cd; }
    public  void run () {
      cdu.setBlankTime (300);
      try { Thread.sleep (500L); } catch (InterruptedException ex) {}
      StringBuilder scrpad = new StringBuilder (CduHub.getTrimmed (Glob.qs[cdu.globScrPadIdx].transfer (null, 'r', 0)));
      if (FmcValidEntry.emptyScratchpad (scrpad) && Gps.suR.initTimer == 0)  cdu.fmcMsgBox.scrPadNew (Expression.cduLatLon15 (FmcGlobal.latSelectedGps, FmcGlobal.lonSelectedGps));
    }
  }
  
  @Override void left5 (ControlDisplayUnit cdu) { Thread t = new Thread (new ThreadL5 (cdu)); t.setPriority(Thread.MIN_PRIORITY); t.start(); }

  @Override void left6 (ControlDisplayUnit cdu) { cdu.selectCduPage (CduHub.pg[CduHub.pgInitRef], 300); }

  /**
   * Unlike the left keys, this acts immediately on the calling thread. It flips the second-to-last
   * character of the string stored at qsFmcPosInit and writes the whole string back. The string
   * must have at least two characters, or charAt throws StringIndexOutOfBoundsException.
   */
  @Override void right6 (ControlDisplayUnit cdu)
  {
    cdu.setBlankTime (300);
    StringBuilder sb = new StringBuilder (Glob.qs[Glob.qsFmcPosInit].transfer (null, 'r', 0));
    // Only a lowercase 'b' becomes 'B'; any other character, including 'B', becomes 'b'. Example:
    // "xyBz" becomes "xybz", and "xybz" becomes "xyBz".
    if (sb.charAt (sb.length() - 2) == 'b')  sb.replace (sb.length() - 2, sb.length() - 1, "B");
    else                                     sb.replace (sb.length() - 2, sb.length() - 1, "b");
    Glob.qs[Glob.qsFmcPosInit].transfer (sb.toString(), 'w', 1);
  }
}
