/**
 * Shows a blank ACMS page: when Network.notClient() holds, every row except the title is filled
 * with underscores and the scratchpad is cleared. The class overrides only processAll.
 */
class CduPgAcms extends CduHub.Page {

	CduPgAcms(int pNx, int pPv) {
		super(pNx, pPv);
	}

	@Override
	void processAll() {
		if (Network.notClient()) {
			setDispLine(CduHub.DSP_TIT, "__________ACMS__________");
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
			// Unlike the ACARS pages here, this page also resets the scratchpad to an empty
			// string.
			setDispLine(CduHub.DSP_SCRPAD, "");
		}
	}
}
