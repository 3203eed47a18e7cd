/**
 * Fills the left unit's fixed maintenance report page, but only when Network.notClient() is true,
 * and returns to the maintenance index when left key 6 is pressed. The side letter in the title
 * depends on power and nav-source state, so the same page can show either the L or the R label.
 */
class CduPgBiteL extends CduHub.Page {

  CduPgBiteL(int id, int t) {
    super(id, t);
  }

  @Override
  void processAll() {
    if (Network.notClient()) {
      // The title says L only when eaL is powered and navSelectedCp is not 1; in every other case
      // it falls back to the R title.
      if (FmcGlobal.eaL.isPowered && EiuSystem.navSelectedCp != 1)
        setDispLine(CduHub.DSP_TIT, "___FMC_L_BITE_REPORT____");
      else
        setDispLine(CduHub.DSP_TIT, "___FMC_R_BITE_REPORT____");
      setDispLine(CduHub.DSP_L1S, "________________________");
      // Unlike the other rows, this string runs past 24 characters, and it is handed to
      // setDispLine unchanged.
      setDispLine(CduHub.DSP_L1B, "_DATA_LOADER_NO_COMM____++++++++++++-");
      setDispLine(CduHub.DSP_L2S, "________________________");
      setDispLine(CduHub.DSP_L2B, "________________________");
      setDispLine(CduHub.DSP_L3S, "________________________");
      setDispLine(CduHub.DSP_L3B, "________________________");
      setDispLine(CduHub.DSP_L4S, "________________________");
      setDispLine(CduHub.DSP_L4B, "________________________");
      setDispLine(CduHub.DSP_L5S, "________________________");
      setDispLine(CduHub.DSP_L5B, "________________________");
      setDispLine(CduHub.DSP_L6S, "------------------------");
      setDispLine(CduHub.DSP_L6B, "<INDEX__________________");
    }
  }

  @Override
  void left6(ControlDisplayUnit cdu) {
    // Key handling does not check notClient, so any instance returns to the maintenance index
    // page.
    cdu.selectCduPage(CduHub.pg[CduHub.pgMaintIndex], 500);
  }
}
