/**
 * Builds the INIT/REF INDEX page and sends each line key to its target page. The right-column
 * prompts for ALTN and FMC COMM appear only on the NG variant, and only there do those keys act.
 * Otherwise they only blank the display. Drawing is skipped on network clients.
 */
class CduPgInitRef extends CduHub.Page {

	CduPgInitRef (int i, int m) {
		super (i, m);
	}

	void processAll () {
		if (Network.notClient ()) {
			setDispLine (CduHub.DSP_TIT, "____INIT/REF_INDEX______");
			setDispLine (CduHub.DSP_L1S, "________________________");
			setDispLine (CduHub.DSP_L1B, "<IDENT_________NAV_DATA>");
			setDispLine (CduHub.DSP_L2S, "________________________");
			setDispLine (CduHub.DSP_L3S, "________________________");
			if (Option.ngFmc) {
				setDispLine (CduHub.DSP_L2B, "<POS_______________ALTN>");
				setDispLine (CduHub.DSP_L3B, "<PERF__________FMC_COMM>");		
			} else {
				setDispLine (CduHub.DSP_L2B, "<POS____________________");
				setDispLine (CduHub.DSP_L3B, "<PERF___________________");		
			}
			setDispLine (CduHub.DSP_L4S, "________________________");
			setDispLine (CduHub.DSP_L4B, "<THRUST_LIM_____________");
			setDispLine (CduHub.DSP_L5S, "________________________");
			setDispLine (CduHub.DSP_L5B, "<TAKEOFF________________");
			setDispLine (CduHub.DSP_L6S, "________________________");
			if (Pseu.inAirAltF23 == false) {
				setDispLine (CduHub.DSP_L6B, "<APPROACH_________MAINT>");
			} else {
				setDispLine (CduHub.DSP_L6B, "<APPROACH_______________");
			}
		}
	}
	
	void left1 (ControlDisplayUnit cdu) {
		cdu.selectCduPage (CduHub.pg[CduHub.pgIdent], 500);
	}
	
	void left2 (ControlDisplayUnit cdu) {
		// In flight with no inertial reference unit in attitude mode, the key opens the
		// variant-specific position reference page. Otherwise it opens position init.
		if (Pseu.inAirAltF23 == true && InertialReference.anyInAttMode == false) {
			cdu.selectCduPage (CduHub.pg[Option.ngFmc ? CduHub.pgPosRefNg24L : CduHub.pgPosRef23L], 500);
		} else {
			cdu.selectCduPage (CduHub.pg[CduHub.pgPosInit13L], 500);
		}
	}
	
	void left3 (ControlDisplayUnit cdu) {
		cdu.selectCduPage (CduHub.pg[CduHub.pgPerfInit], 500);
	}
	
	void left4 (ControlDisplayUnit cdu) {
		cdu.selectCduPage (CduHub.pg[CduHub.pgThrustLim], 500);
	}
	
	void left5 (ControlDisplayUnit cdu) {
		cdu.selectCduPage (CduHub.pg[CduHub.pgTakeoffRef], 500);
	}
	
	void left6 (ControlDisplayUnit cdu) {
		cdu.selectCduPage (CduHub.pg[CduHub.pgApproachRef], 500);
	}

	void right1 (ControlDisplayUnit cdu) {
		cdu.selectCduPage (CduHub.pg[CduHub.pgNavDataL], 500);
	}
	
	void right2 (ControlDisplayUnit cdu) {
		if (Option.ngFmc == true) {
			// A pending alternate uplink opens the alternate list rather than the four-alternate
			// page.
			cdu.selectCduPage (CduHub.pg[FmcNg.altn2UplPending ? CduHub.pgAltnList : CduHub.pgAltnFour], 0);
		} else {
			cdu.setBlankTime (300);
		}
	}
	
	void right3 (ControlDisplayUnit cdu) {
		if (Option.ngFmc == true) {
			if (cdu.cduId == 'L') {
				// Each side has its own comm page. Its page number is reset to 1 and shared before
				// it is selected.
				CduHub.pg[CduHub.pgFmcCommL].pgOfPages = 1;
				FmcNg.sendGlobMiscPgsOf (cdu, 1);
				cdu.selectCduPage (CduHub.pg[CduHub.pgFmcCommL], 0);			
			} else {
				CduHub.pg[CduHub.pgFmcCommR].pgOfPages = 1;
				FmcNg.sendGlobMiscPgsOf (cdu, 1);
				cdu.selectCduPage (CduHub.pg[CduHub.pgFmcCommR], 0);			
			}
		} else {
			cdu.setBlankTime (300);
		}
	}
	
	void right6 (ControlDisplayUnit cdu) {
		// While Pseu.inAirAltF23 is set, MAINT opens only if the scratchpad text is exactly "666".
		// Otherwise the display just blanks. This matches the prompt, which is hidden in that
		// state.
		if (Pseu.inAirAltF23 == true && cdu.scrSp.strEx.equals ("666") == false) cdu.setBlankTime (300);
		else cdu.selectCduPage (CduHub.pg[CduHub.pgMaintIndex], 500);
	}
}
