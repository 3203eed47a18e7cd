/**
 *     CDU ACARS RECEIVED MESSAGES INDEX
 */
class CduPgAcarsRecMsgs extends CduHub.Page {
	
	static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;
	
	CduPgAcarsRecMsgs (int u, int k) {super (u,k);}
	
	/** title and data */
	void processAll () {
		// All 13 lines are fixed text, written only when Network.notClient() is true. Only the
		// ATIS and TELEX entries have prompts.
		if (Network.notClient ()) {
			setDispLine (CduHub.DSP_TIT,		"__ACARS_RECEIVED_MSGS___");
			setDispLine (CduHub.DSP_L1S,		"________________________");
			setDispLine (CduHub.DSP_L1B,		"<ATIS___________________");
			setDispLine (CduHub.DSP_L2S,		"________________________");
			setDispLine (CduHub.DSP_L2B,		"<TELEX__________________");
			setDispLine (CduHub.DSP_L3S,		"________________________");
			setDispLine (CduHub.DSP_L3B,		"________________________");		
			setDispLine (CduHub.DSP_L4S,		"________________________");
			setDispLine (CduHub.DSP_L4B,		"________________________");		
			setDispLine (CduHub.DSP_L5S,		"________________________");
			setDispLine (CduHub.DSP_L5B,		"________________________");		
			setDispLine (CduHub.DSP_L6S,		"_RETURN_TO______________");
			setDispLine (CduHub.DSP_L6B,	"<ACARS_INDEX____________");
		}
	}
	
	void left1 (final ControlDisplayUnit u) {
		// Opening either message clears both the ACARS message memo and the pending uplink message
		// before the display page is selected, so the same cleanup runs whichever of the two is
		// opened.
		EiuSystem.delMemo (EiuSystem.messages.mAcarsMessage);		
		Acars.delAcarsUplinkMsg ();
		u.selectCduPage (CduHub.pg [CduHub.pgAcarsAtisDisp], 0);
	}
	
	void left2 (final ControlDisplayUnit u) {
		EiuSystem.delMemo (EiuSystem.messages.mAcarsMessage);	
		Acars.delAcarsUplinkMsg ();
		u.selectCduPage (CduHub.pg [CduHub.pgAcarsTelexDisp], 0);
	}
	
	/**
	 * Rows 3 to 5 and every right key have no entries, so these handlers do nothing.
	 */
	void left3 (final ControlDisplayUnit u) {
	}
	
	void left4 (final ControlDisplayUnit u) {
	}
	
	void left5 (final ControlDisplayUnit u) {
	}
	
	/**
	 * Returns to the ACARS index without changing any message state.
	 */
	void left6 (final ControlDisplayUnit u) {
		u.selectCduPage (CduHub.pg [CduHub.pgAcarsIndex], 0);
	}
	
	void right1 (final ControlDisplayUnit u) {
	}
	
	void right2 (final ControlDisplayUnit u) {
	}
	
	void right3 (final ControlDisplayUnit u) {
	}
	
	void right4 (final ControlDisplayUnit u) {
	}
	
	void right5 (final ControlDisplayUnit u) {
	}
	
	void right6 (final ControlDisplayUnit u) {
	}
}
