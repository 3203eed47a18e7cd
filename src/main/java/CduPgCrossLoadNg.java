/**
 * Builds a two-page crossload listing for one CDU side, picking the L or R label from cduId
 * together with power and nav-source state. The inherited pgOfPages chooses which rows are filled.
 * Each page key flips it, reports the new value through FmcNg.sendGlobMiscPgsOf, and then redraws
 * with processAll. Subclasses set cduId in their constructors; the default space takes the
 * right-side branch.
 */
class CduPgCrossLoadNg extends CduHub.Page {

  CduPgCrossLoadNg(int id, int t) {
    super(id, t);
  }

  /**
   * Set only by the subclass constructors; any value other than 'L' uses the right-side label
   * logic.
   */
  char cduId = ' ';   // L or R

  @Override
  void processAll() {
    if (Network.notClient()) {
      StringBuilder sb = new StringBuilder();
      sb.append("____");
      if (cduId == 'L') {
        sb.append((FmcGlobal.eaL.isPowered && EiuSystem.navSelectedCp != 1) ? 'L' : 'R');
      } else {
        sb.append((FmcGlobal.eaR.isPowered && EiuSystem.navSelectedFo != 0) ? 'R' : 'L');
      }
      // Example: with pgOfPages 1 on the L side, the title reads ____L_FMC_CROSSLOAD_1/2_ followed
      // by the trailing characters.
      sb.append("_FMC_CROSSLOAD_").append(pgOfPages).append("/2_+++++++++++++++++++-");
      setDispLine(CduHub.DSP_TIT, sb.toString());
      setDispLine(CduHub.DSP_L5S, "________________________");
      setDispLine(CduHub.DSP_L5B, "________________________");
      setDispLine(CduHub.DSP_L6S, "------------------------");
      setDispLine(CduHub.DSP_L6B, "<INDEX__________________");

      if (pgOfPages == 1) {
        setDispLine(CduHub.DSP_L1S, "_OP_PROGRAM_____________");
        setDispLine(CduHub.DSP_L1B, "AWN-P0X-" + Core.fmcVer + "_____________");
        setDispLine(CduHub.DSP_L2S, "_NAV_DATA_______________");
        // Built from companyId, the digit 1, the last two characters of navDbAct, numSuffix00 of
        // the cycle number, and a fixed tail; substring throws if navDbAct is shorter than two
        // characters.
        setDispLine(CduHub.DSP_L2B, Option.companyId + '1' + FmcGlobal.navDbAct.substring(FmcGlobal.navDbAct.length() - 2) +
            Expression.numSuffix00(FmcGlobal.navDbCycleNumber) + "001______________");
        setDispLine(CduHub.DSP_L3S, "_OPC____________________");
        setDispLine(CduHub.DSP_L3B, "AWN-C0X-" + Core.fmcVer + "_____________");
        setDispLine(CduHub.DSP_L4S, "_AMI____________________");
        setDispLine(CduHub.DSP_L4B, "AWN-M0X-" + Core.fmcVer + "_____________");
      } else {
        setDispLine(CduHub.DSP_L1S, "_FDO____________________");
        setDispLine(CduHub.DSP_L1B, "AWN-D0X-" + Core.fmcVer + "_____________");
        setDispLine(CduHub.DSP_L2S, "________________________");
        setDispLine(CduHub.DSP_L2B, "________________________");
        setDispLine(CduHub.DSP_L3S, "________________________");
        setDispLine(CduHub.DSP_L3B, "________________________");
        setDispLine(CduHub.DSP_L4S, "________________________");
        setDispLine(CduHub.DSP_L4B, "________________________");
      }
    }
  }

  @Override
  void left6(ControlDisplayUnit cdu) {
    // Unlike the other pages here, this one passes 0 instead of 500 when returning to the index.
    cdu.selectCduPage(CduHub.pg[CduHub.pgMaintIndex], 0);
  }

  @Override
  void pagePrev(ControlDisplayUnit cdu) {
    // With only two pages, both keys map 1 to 2 and 2 to 1, so previous and next behave
    // identically.
    pgOfPages = pgOfPages == 1 ? 2 : 1;
    FmcNg.sendGlobMiscPgsOf(cdu, pgOfPages);    // set correct page of prev. / next global
    processAll();
  }

  @Override
  void pageNext(ControlDisplayUnit cdu) {
    pgOfPages = pgOfPages == 1 ? 2 : 1;
    FmcNg.sendGlobMiscPgsOf(cdu, pgOfPages);    // set correct page of prev. / next global
    processAll();
  }  
}
