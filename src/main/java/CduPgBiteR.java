/**
 * Mirror of the left report page for the right unit: fixed rows are drawn only outside
 * network-client mode, and left key 6 returns to the maintenance index. The title side letter is
 * chosen from eaR power and the first officer's nav selection.
 */
class CduPgBiteR extends CduHub.Page {

  CduPgBiteR(int id, int t) {
    super(id, t);
  }

  @Override
  void processAll() {
    if (Network.notClient()) {
      // The title says R only when eaR is powered and navSelectedFo is not 0; otherwise it shows
      // the L title.
      if (FmcGlobal.eaR.isPowered && EiuSystem.navSelectedFo != 0)
        setDispLine(CduHub.DSP_TIT, "___FMC_R_BITE_REPORT____");
      else
        setDispLine(CduHub.DSP_TIT, "___FMC_L_BITE_REPORT____");
      setDispLine(CduHub.DSP_L1S, "________________________");
      // This row is longer than 24 characters and is passed through as written.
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
    // Same target and argument as the left page, so both report pages lead back to one index.
    cdu.selectCduPage(CduHub.pg[CduHub.pgMaintIndex], 500);
  }
}
