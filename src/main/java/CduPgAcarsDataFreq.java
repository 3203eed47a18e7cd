/**
 * Shows a fixed ACARS data frequency page whose text never changes, and processAll writes its
 * thirteen lines only when Network.notClient() is true. Of the twelve line-select keys, only left
 * key 6 acts, returning to the ACARS index page. All the others are empty.
 */
class CduPgAcarsDataFreq extends CduHub.Page {
	CduPgAcarsDataFreq(int dest, int inst) {
		super(dest, inst);
	}


	void processAll() {
		if (Network.notClient()) {
			setDispLine(CduHub.DSP_TIT, "____ACARS_DATA_FREQ_____");
			setDispLine(CduHub.DSP_L1S, "_______A_131.550________++++++++-");
			setDispLine(CduHub.DSP_L1B, "________________________");
			setDispLine(CduHub.DSP_L2S, "________________________");
			setDispLine(CduHub.DSP_L2B, "________________________");
			setDispLine(CduHub.DSP_L3S, "________________________");
			setDispLine(CduHub.DSP_L3B, "________________________");
			setDispLine(CduHub.DSP_L4S, "________________________");
			setDispLine(CduHub.DSP_L4B, "________________________");
			setDispLine(CduHub.DSP_L5S, "________________________");
			setDispLine(CduHub.DSP_L5B, "________________________");
			setDispLine(CduHub.DSP_L6S, "_RETURN_TO______________");
			setDispLine(CduHub.DSP_L6B, "<ACARS_INDEX___AUTOMATIC");
		}
	}

	void left1(ControlDisplayUnit cdu) {
	}

	void left2(ControlDisplayUnit cdu) {
	}

	void left3(ControlDisplayUnit cdu) {
	}

	void left4(ControlDisplayUnit cdu) {
	}

	void left5(ControlDisplayUnit cdu) {
	}

	void left6(ControlDisplayUnit cdu) {
		cdu.selectCduPage(CduHub.pg[CduHub.pgAcarsIndex],0);
	}

	void right1(ControlDisplayUnit cdu) {
	}

	void right2(ControlDisplayUnit cdu) {
	}

	void right3(ControlDisplayUnit cdu) {
	}

	void right4(ControlDisplayUnit cdu) {
	}

	void right5(ControlDisplayUnit cdu) {
	}

	void right6(ControlDisplayUnit cdu) {
	}

}
