/**
 * Binds the third POS REF page to the captain side. Each IRS and GPS row is measured against
 * FmcGlobal.navCp(), and paging links it to pgPosRef23L and pgPosInit13L.
 */
class CduPgPosRef33L extends CduPgPosRef33
{
  static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited_;

  CduPgPosRef33L (int p, int c) { super (p, c); }

  /**
   * Row order is iru 0, 2, 1, matching the IRS_L, IRS_C and IRS_R labels and the left-key indices
   * in CduPgPosRef33.
   */
  @Override void processText1B () { irsPosAndBrgDistLine (CduHub.DSP_L1B, FmcGlobal.navCp(), 0); }
  @Override void processText2B () { irsPosAndBrgDistLine (CduHub.DSP_L2B, FmcGlobal.navCp(), 2); }
  @Override void processText3B () { irsPosAndBrgDistLine (CduHub.DSP_L3B, FmcGlobal.navCp(), 1); }

  @Override void processText4B ()
  {
    // While suL's initTimer is non-zero the row shows only the filler line. Rows 4 and 5 therefore
    // appear independently as each unit finishes.
    if (Gps.suL.initTimer == 0)  gpsPosAndBrgDistLine (CduHub.DSP_L4B, FmcGlobal.navCp());
    else                         setDispLine (CduHub.DSP_L4B, "________________________");
  }

  @Override void processText5B ()
  {
    if (Gps.suR.initTimer == 0)  gpsPosAndBrgDistLine (CduHub.DSP_L5B, FmcGlobal.navCp());
    else                         setDispLine (CduHub.DSP_L5B, "________________________");
  }

  @Override void pagePrev (ControlDisplayUnit cdu) { cdu.selectCduPage (CduHub.pg[CduHub.pgPosRef23L],   300); }
  @Override void pageNext (ControlDisplayUnit cdu) { cdu.selectCduPage (CduHub.pg[CduHub.pgPosInit13L], 300); }
}
