// IRS monitor page: IRS drift values after flight completion;
// on the NG FMC also the reference airport and parking position.

class  CduPgIrsMonitor extends CduHub.Page
{

	CduPgIrsMonitor(int pgId, int pgOfPages)
	{
		super(pgId, pgOfPages);
	}

	void processAll()  {
		if (Network.notClient()) {
        	setDispLine(CduHub.DSP_TIT, "______IRS_MONITOR_______");
        	setDispLine(CduHub.DSP_L6S, "------------------------");
        	setDispLine(CduHub.DSP_L6B, "<INDEX__________________");
			if (Option.ngFmc) {
				setDispLine(CduHub.DSP_L1S, "_IRS_L____GS____NAV_TIME");
				setDispLine(CduHub.DSP_L2S, "_IRS_C__________________");
				setDispLine(CduHub.DSP_L3S, "_IRS_R__________________");
				setDispLine(CduHub.DSP_L4S, "_REF_AIRPORT____________");
				setDispLine(CduHub.DSP_L5S, "_____________PARKING_POS");
				// Drift values are shown only after flight completion and while
				// flightCompletedTimer is at most 15.0: a timer of 15.0 still shows them, 15.1
				// blanks the rows.
				if (FmcGlobal.isFltCompleted && !(FmcGlobal.flightCompletedTimer > 15.0f)) {
	      			setDispLine(CduHub.DSP_L1B, FmcMaintenance.irsErrL.sNg);
	      			setDispLine(CduHub.DSP_L2B, FmcMaintenance.irsErrC.sNg);
	      			setDispLine(CduHub.DSP_L3B, FmcMaintenance.irsErrR.sNg);
				} else {
	      			setDispLine(CduHub.DSP_L1B, "________________________");
	      			setDispLine(CduHub.DSP_L2B, "________________________");
	      			setDispLine(CduHub.DSP_L3B, "________________________");
				}
      			String s = FmcMaintenance.strIrsMonRef.toString();
	      		if (s.length() == 22 && s.charAt(0) != 'b') {
	      			setDispLine(CduHub.DSP_L4B, s.substring(0,4)+"____________________");		
	      			setDispLine(CduHub.DSP_L5B, "______" + s.substring(4));
	      		} else {
	      			setDispLine(CduHub.DSP_L4B, "________________________");
	      			setDispLine(CduHub.DSP_L5B, "________________________");
	      		}
				
			} else {
				setDispLine(CduHub.DSP_L1S, "________________________");
				setDispLine(CduHub.DSP_L1B, "________________________");
				setDispLine(CduHub.DSP_L2S, "_IRS_L__________________");
				setDispLine(CduHub.DSP_L3S, "_IRS_C__________________");
				setDispLine(CduHub.DSP_L4S, "_IRS_R__________________");
				setDispLine(CduHub.DSP_L5S, "________________________");
      			setDispLine(CduHub.DSP_L5B, "________________________");
				if (FmcGlobal.isFltCompleted && !(FmcGlobal.flightCompletedTimer > 15.0f)) {
	      			// "NM/HR" and the trailing pattern are appended to the drift string as it is,
	      			// with no padding.
	      			setDispLine(CduHub.DSP_L2B, FmcMaintenance.irsErrL.s + "NM/HR_______________++++-");
	      			setDispLine(CduHub.DSP_L3B, FmcMaintenance.irsErrC.s + "NM/HR_______________++++-");
	      			setDispLine(CduHub.DSP_L4B, FmcMaintenance.irsErrR.s + "NM/HR_______________++++-");
				} else {
	      			setDispLine(CduHub.DSP_L2B, "________________________");
	      			setDispLine(CduHub.DSP_L3B, "________________________");
	      			setDispLine(CduHub.DSP_L4B, "________________________");
				}
			}
		}
	}
	
	void left6(final ControlDisplayUnit cdu)
	{
		// Returns to the maintenance index page.
		cdu.selectCduPage(CduHub.pg[CduHub.pgMaintIndex], 500);
	}
}
