//
// ACARS in use
//
class CduPgAcarsInUse extends CduHub.Page {
	CduPgAcarsInUse(int dest, int inst) {
		super(dest, inst);
	}


	/**
	 * Fills every row with the 24-underscore blank except the title and the two-row
	 * select-another-subsystem notice. Nothing is drawn unless Network.notClient() is true.
	 */
	void processAll() {
		if (Network.notClient()) {
			String s = "________________________";
			setDispLine(CduHub.DSP_TIT, "ACARS-IN_USE____________");
			setDispLine(CduHub.DSP_L1S, s);
			setDispLine(CduHub.DSP_L1B, s);
			setDispLine(CduHub.DSP_L2S, "_________SELECT_________");
			setDispLine(CduHub.DSP_L2B, "____ANOTHER_SUBSYSTEM___-");
			setDispLine(CduHub.DSP_L3S, s);
			setDispLine(CduHub.DSP_L3B, s);
			setDispLine(CduHub.DSP_L4S, s);
			setDispLine(CduHub.DSP_L4B, s);
			setDispLine(CduHub.DSP_L5S, s);
			setDispLine(CduHub.DSP_L5B, s);
			setDispLine(CduHub.DSP_L6S, s);
			setDispLine(CduHub.DSP_L6B, s);
		}
	}

	/**
	 * None of the twelve line-select keys does anything, so this page gives no way out through its
	 * own keys.
	 */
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
