// Maintenance index page: cross load, sensors/BITE, airline policy/discretes
// or perf factors, and IRS monitor, depending on the FMC type.

class  CduPgMaintIndex extends CduHub.Page
{
	// ************************************************************************************************
	CduPgMaintIndex(final int pgId, final int pgOfPages)
	{
		super(pgId, pgOfPages);
	}
	// ************************************************************************************************
	void processAll() {
		if (Network.notClient()) {
        	setDispLine(CduHub.DSP_TIT, "___MAINTENANCE_INDEX____");
        	setDispLine(CduHub.DSP_L1S, "________________________");
      		setDispLine(CduHub.DSP_L1B, Option.ngFmc ? 
      				"<CROSS_LOAD_____SENSORS>" : 
      					"<CROSS_LOAD________BITE>");
        	setDispLine(CduHub.DSP_L2S, "________________________");
      		setDispLine(CduHub.DSP_L2B, Option.ngFmc ? 
      				"<AIRLINE_POL__DISCRETES>" : 
      					"<PERF_FACTORS___________");
        	setDispLine(CduHub.DSP_L3S, "________________________");
      		setDispLine(CduHub.DSP_L3B, "<IRS_MONITOR____________"); 
        	setDispLine(CduHub.DSP_L4S, "________________________");
      		setDispLine(CduHub.DSP_L4B, "________________________");
      		setDispLine(CduHub.DSP_L5S, "________________________");
      		setDispLine(CduHub.DSP_L5B, "________________________");
        	setDispLine(CduHub.DSP_L6S, "------------------------");
        	setDispLine(CduHub.DSP_L6B, "<INDEX__________________"); 
		}
	}
	// ************************************************************************************************
	void left1(final ControlDisplayUnit cdu) {
		if (Option.ngFmc) {
			// On the NG FMC only cduId 'L' opens the left page and any other id opens the right.
			// The page count is set to 1 and sent through FmcNg.sendGlobMiscPgsOf before the page
			// is selected with 0 instead of 500.
			if (cdu.cduId == 'L') {
				CduHub.pg[CduHub.pgCrossLoadNgL].pgOfPages = 1; 
				FmcNg.sendGlobMiscPgsOf(cdu, 1);
				cdu.selectCduPage(CduHub.pg[CduHub.pgCrossLoadNgL], 0);
			} else {
				CduHub.pg[CduHub.pgCrossLoadNgR].pgOfPages = 1;
				FmcNg.sendGlobMiscPgsOf(cdu, 1);
				cdu.selectCduPage(CduHub.pg[CduHub.pgCrossLoadNgR], 0);
			}
		} else {
			// The other FMC tests for 'R' instead, so an id that is neither letter lands on the
			// left page here but on the right one in the NG branch.
			cdu.selectCduPage(CduHub.pg[(cdu.cduId == 'R' ? 
					CduHub.pgCrossLoadR : CduHub.pgCrossLoadL)], 500);
		}
	}
	void left2(final ControlDisplayUnit cdu) {
		if (Option.ngFmc){ 
			cdu.selectCduPage(CduHub.pg[CduHub.pgAirlinePol12], 0);
		} else {
			cdu.selectCduPage(CduHub.pg[CduHub.pgPerfFactors], 500);
		}
	}
	void left3(final ControlDisplayUnit cdu) {
		// Reached from both FMC types.
		cdu.selectCduPage(CduHub.pg[CduHub.pgIrsMonitor], 500);
	}
	void left6(final ControlDisplayUnit cdu) {
		// 6L leads back to the INIT/REF index page.
		cdu.selectCduPage(CduHub.pg[CduHub.pgInitRef], 500);
	}
	void right1(final ControlDisplayUnit cdu) {
		// Same pattern as left1, with SENSORS pages on the NG FMC and BITE pages otherwise.
		if (Option.ngFmc) {
			if (cdu.cduId == 'L') {
				CduHub.pg[CduHub.pgSensorsL].pgOfPages = 1;
				FmcNg.sendGlobMiscPgsOf(cdu, 1); 
				cdu.selectCduPage(CduHub.pg[CduHub.pgSensorsL], 0);
			} else {
				CduHub.pg[CduHub.pgSensorsR].pgOfPages = 1; 
				FmcNg.sendGlobMiscPgsOf(cdu, 1);
				cdu.selectCduPage(CduHub.pg[CduHub.pgSensorsR], 0);
			}
		} else {
			cdu.selectCduPage(CduHub.pg[(cdu.cduId == 'R' ? 
					CduHub.pgBiteR : CduHub.pgBiteL)], 500);
		}
	}	
	void right2(final ControlDisplayUnit cdu) {
		// Only the NG FMC reacts to 2R. Here the page is selected before its count is set to 1 and
		// sent.
		if (Option.ngFmc) {
			if (cdu.cduId == 'L') {
				cdu.selectCduPage(CduHub.pg[CduHub.pgDiscretesL], 0);
				CduHub.pg[CduHub.pgDiscretesL].pgOfPages = 1;
				FmcNg.sendGlobMiscPgsOf(cdu, 1);
			} else {
				cdu.selectCduPage(CduHub.pg[CduHub.pgDiscretesR], 0);
				CduHub.pg[CduHub.pgDiscretesR].pgOfPages = 1;
				FmcNg.sendGlobMiscPgsOf(cdu, 1);
			}
		}
	}	
}
