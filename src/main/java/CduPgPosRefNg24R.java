/**
 * Routes display rows 1 to 3 (small and large lines) and row 4's large line to the Fo or Cp
 * variants inherited from CduPgPosRefNg24. Fo is used only while eaR is powered and
 * EiuSystem.navSelectedFo is non-zero; otherwise Cp is used. Left keys 1 and 2 apply the same
 * choice when the scratchpad is empty. Paging links the page to pgPosInit13R and pgPosRefNg34R.
 */
class CduPgPosRefNg24R extends CduPgPosRefNg24
{
  static int Copyright_2019_by_Hardy_Heinlin__Reverse_Engineering_Prohibited_;

  CduPgPosRefNg24R (int p, int c) { super (p, c); }

  /**
   * Example: eaR powered with navSelectedFo = 2 gives Fo. navSelectedFo = 0, or eaR unpowered with
   * any value, gives Cp.
   */
  @Override void processText1s () { if (FmcGlobal.eaR.isPowered && EiuSystem.navSelectedFo != 0)  processText1sFo();
                                     else                                                         processText1sCp(); }

  @Override void processText1B () { if (FmcGlobal.eaR.isPowered && EiuSystem.navSelectedFo != 0)  processText1BFo();
                                     else                                                         processText1BCp(); }

  @Override void processText2s () { if (FmcGlobal.eaR.isPowered && EiuSystem.navSelectedFo != 0)  processText2sFo();
                                     else                                                         processText2sCp(); }

  @Override void processText2B () { if (FmcGlobal.eaR.isPowered && EiuSystem.navSelectedFo != 0)  processText2BFo();
                                     else                                                         processText2BCp(); }

  @Override void processText3s () { if (FmcGlobal.eaR.isPowered && EiuSystem.navSelectedFo != 0)  processText3sFo();
                                     else                                                         processText3sCp(); }

  @Override void processText3B () { if (FmcGlobal.eaR.isPowered && EiuSystem.navSelectedFo != 0)  processText3BFo();
                                     else                                                         processText3BCp(); }

  @Override void processText4B () { if (FmcGlobal.eaR.isPowered && EiuSystem.navSelectedFo != 0)  processText4BFo();
                                     else                                                         processText4BCp(); }

  @Override void left1 (ControlDisplayUnit cdu)
  {
    // Acts at once on the caller's thread. The untrimmed value from transfer must be empty for the
    // Fo or Cp handler to run.
    if (Glob.qs[cdu.globScrPadIdx].transfer (null, 'r', 0).isEmpty())
    {
      if (FmcGlobal.eaR.isPowered && EiuSystem.navSelectedFo != 0)  left1Fo (cdu);
      else                                                          left1Cp (cdu);
    }
  }
  
  /**
   * Shares left1's gating: the handler is skipped entirely whenever the scratchpad holds anything.
   */
  @Override void left2 (ControlDisplayUnit cdu)
  {
    if (Glob.qs[cdu.globScrPadIdx].transfer (null, 'r', 0).isEmpty())
    {
      if (FmcGlobal.eaR.isPowered && EiuSystem.navSelectedFo != 0)  left2Fo (cdu);
      else                                                          left2Cp (cdu);
    }
  }

  @Override void pagePrev (ControlDisplayUnit cdu) { cdu.selectCduPage (CduHub.pg[CduHub.pgPosInit13R],   300); }
  @Override void pageNext (ControlDisplayUnit cdu) { cdu.selectCduPage (CduHub.pg[CduHub.pgPosRefNg34R], 300); }
}
