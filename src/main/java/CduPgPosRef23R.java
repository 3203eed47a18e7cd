/**
 * Picks, for each display line and for the first two left keys, between the Fo and Cp variants
 * inherited from CduPgPosRef23. Fo is used only while eaR is powered and EiuSystem.navSelectedFo
 * is non-zero; any other state falls back to Cp. A left-key press starts a low-priority worker
 * that blanks the CDU for 300, waits 500 ms, reads the scratchpad, and runs the chosen handler
 * only if the scratchpad is empty. The previous and next keys move to pgPosInit13R and
 * pgPosRef33R.
 */
class CduPgPosRef23R extends CduPgPosRef23
{
  static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited_;

  CduPgPosRef23R (int p, int c) { super (p, c); }

  @Override void processText1s ()
  {
    // Example: with eaR powered and navSelectedFo = 2 the Fo text is shown. With navSelectedFo =
    // 0, or with eaR unpowered whatever navSelectedFo holds, the Cp text is shown.
    if (FmcGlobal.eaR.isPowered && EiuSystem.navSelectedFo != 0) processText1sFo();
    else                                                         processText1sCp();
  }

  @Override void processText1B ()
  {
    if (FmcGlobal.eaR.isPowered && EiuSystem.navSelectedFo != 0) processText1BFo();
    else                                                         processText1BCp();
  }

  @Override void processText2s ()
  {
    if (FmcGlobal.eaR.isPowered && EiuSystem.navSelectedFo != 0) processText2sFo();
    else                                                         processText2sCp();
  }

  @Override void processText2B ()
  {
    if (FmcGlobal.eaR.isPowered && EiuSystem.navSelectedFo != 0) processText2BFo();
    else                                                         processText2BCp();
  }

  /**
   * The run method works on the cdu captured at construction, so the action applies to the CDU
   * whose key was pressed.
   */
  class ThreadL1 extends Thread {
    ControlDisplayUnit cdu;
    ThreadL1 (ControlDisplayUnit cd) { cdu = cd; }
    public  void run () {
      cdu.setBlankTime (300);
      // An interrupt only cuts the 500 ms wait short, and the scratchpad check still runs
      // afterwards.
      try { Thread.sleep (500L); } catch (InterruptedException ex) {}
      // The scratchpad is read after the pause, so the emptiness test sees its contents at that
      // moment, not at the key press.
      StringBuilder scrpad = new StringBuilder (CduHub.getTrimmed (Glob.qs[cdu.globScrPadIdx].transfer (null, 'r', 0)));
      if (FmcValidEntry.emptyScratchpad (scrpad))
      {
        if (FmcGlobal.eaR.isPowered && EiuSystem.navSelectedFo != 0)  left1Fo (cdu);
        else                                                          left1Cp (cdu);
      }
    }
  }

  /**
   * ThreadL1 is passed as a Runnable, so its run executes on the new low-priority thread and left1
   * returns at once.
   */
  @Override void left1 (ControlDisplayUnit cdu) { Thread t = new Thread (new ThreadL1 (cdu)); t.setPriority(Thread.MIN_PRIORITY); t.start(); }

  class ThreadL2 extends Thread {
    ControlDisplayUnit cdu;
    ThreadL2 (ControlDisplayUnit cd) { cdu = cd; }
    public  void run () {
      cdu.setBlankTime (300);
      try { Thread.sleep (500L); } catch (InterruptedException ex) {}
      StringBuilder scrpad = new StringBuilder (CduHub.getTrimmed (Glob.qs[cdu.globScrPadIdx].transfer (null, 'r', 0)));
      if (FmcValidEntry.emptyScratchpad (scrpad))
      {
        if (FmcGlobal.eaR.isPowered && EiuSystem.navSelectedFo != 0)  left2Fo (cdu);
        else                                                          left2Cp (cdu);
      }
    }
  }
  
  @Override void left2 (ControlDisplayUnit cdu) { Thread t = new Thread (new ThreadL2 (cdu)); t.setPriority(Thread.MIN_PRIORITY); t.start(); }

  @Override void pagePrev (ControlDisplayUnit cdu) { cdu.selectCduPage (CduHub.pg[CduHub.pgPosInit13R], 300); }
  @Override void pageNext (ControlDisplayUnit cdu) { cdu.selectCduPage (CduHub.pg[CduHub.pgPosRef33R],  300); }
}
