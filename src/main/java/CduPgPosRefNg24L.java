/**
 * Routes display rows 1 to 3 (small and large lines) and row 4's large line to the Cp or Fo
 * variants inherited from CduPgPosRefNg24. Cp is used only while eaL is powered and
 * EiuSystem.navSelectedCp is not 1; otherwise Fo is used. Left keys 1 and 2 apply the same choice,
 * but only when the scratchpad is empty. Paging links the page to pgPosInit13L and pgPosRefNg34L.
 */
class CduPgPosRefNg24L extends CduPgPosRefNg24
{
  static int Copyright_2019_by_Hardy_Heinlin__Reverse_Engineering_Prohibited_;

  CduPgPosRefNg24L (int p, int c) { super (p, c); }

  /**
   * Example: eaL powered with navSelectedCp = 0 gives Cp. navSelectedCp = 1, or eaL unpowered with
   * any value, gives Fo.
   */
  @Override void processText1s () { if (FmcGlobal.eaL.isPowered && EiuSystem.navSelectedCp != 1)  processText1sCp();
                                     else                                                          processText1sFo(); }

  @Override void processText1B () { if (FmcGlobal.eaL.isPowered && EiuSystem.navSelectedCp != 1)  processText1BCp();
                                     else                                                          processText1BFo(); }

  @Override void processText2s () { if (FmcGlobal.eaL.isPowered && EiuSystem.navSelectedCp != 1)  processText2sCp();
                                     else                                                          processText2sFo(); }

  @Override void processText2B () { if (FmcGlobal.eaL.isPowered && EiuSystem.navSelectedCp != 1)  processText2BCp();
                                     else                                                          processText2BFo(); }

  @Override void processText3s () { if (FmcGlobal.eaL.isPowered && EiuSystem.navSelectedCp != 1)  processText3sCp();
                                     else                                                          processText3sFo(); }

  @Override void processText3B () { if (FmcGlobal.eaL.isPowered && EiuSystem.navSelectedCp != 1)  processText3BCp();
                                     else                                                          processText3BFo(); }

  @Override void processText4B () { if (FmcGlobal.eaL.isPowered && EiuSystem.navSelectedCp != 1)  processText4BCp();
                                     else                                                          processText4BFo(); }

  @Override void left1 (ControlDisplayUnit cdu)
  {
    // Runs synchronously with no blanking delay. The value from transfer is tested with isEmpty
    // directly, without the trimming used by the delayed handlers elsewhere.
    if (Glob.qs[cdu.globScrPadIdx].transfer (null, 'r', 0).isEmpty())
    {
      if (FmcGlobal.eaL.isPowered && EiuSystem.navSelectedCp != 1)  left1Cp (cdu);
      else                                                          left1Fo (cdu);
    }
  }
  
  /**
   * Same gating as left1, so a non-empty scratchpad makes the key do nothing.
   */
  @Override void left2 (ControlDisplayUnit cdu)
  {
    if (Glob.qs[cdu.globScrPadIdx].transfer (null, 'r', 0).isEmpty())
    {
      if (FmcGlobal.eaL.isPowered && EiuSystem.navSelectedCp != 1)  left2Cp (cdu);
      else                                                          left2Fo (cdu);
    }
  }

  @Override void pagePrev (ControlDisplayUnit cdu) { cdu.selectCduPage (CduHub.pg[CduHub.pgPosInit13L],   300); }
  @Override void pageNext (ControlDisplayUnit cdu) { cdu.selectCduPage (CduHub.pg[CduHub.pgPosRefNg34L], 300); }
}
