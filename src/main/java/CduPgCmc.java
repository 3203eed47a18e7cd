/**
 * Draws a title-only page with every other row blank, and only when Network.notClient() is true.
 * It overrides no key handlers, so no key on this page is handled here.
 */
class CduPgCmc extends CduHub.Page {

  CduPgCmc(int id, int t) {
    super(id, t);
  }

  @Override
  void processAll() {
    if (Network.notClient()) {
      setDispLine(CduHub.DSP_TIT, "___________CMC__________");
      setDispLine(CduHub.DSP_L1S, "________________________");
      setDispLine(CduHub.DSP_L1B, "________________________");
      setDispLine(CduHub.DSP_L2S, "________________________");
      setDispLine(CduHub.DSP_L2B, "________________________");
      setDispLine(CduHub.DSP_L3S, "________________________");
      setDispLine(CduHub.DSP_L3B, "________________________");
      setDispLine(CduHub.DSP_L4S, "________________________");
      setDispLine(CduHub.DSP_L4B, "________________________");
      setDispLine(CduHub.DSP_L5S, "________________________");
      setDispLine(CduHub.DSP_L5B, "________________________");
      setDispLine(CduHub.DSP_L6S, "________________________");
      setDispLine(CduHub.DSP_L6B, "________________________");
      // Among the pages here, only this one also writes the scratchpad row, setting it to an empty
      // string each time the page is processed.
      setDispLine(CduHub.DSP_SCRPAD, "");
    }
  }

}
