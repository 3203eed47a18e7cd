//
// ACARS index main page
//
class CduPgAcarsIndex extends CduHub.Page {

	CduPgAcarsIndex(int dest, int inst) {
		super(dest, inst);
	}

	/**
	 * The preflight layout, with FPL data and refueling prompts on the left, appears only while on
	 * the ground with Acars.phase below 2. Otherwise the title reads INFLT for phase below 3 and
	 * POSTFLT from 3 up, so a grounded aircraft in phase 3 gets POSTFLT. The L3 to L6 rows are the
	 * same in every case.
	 */
	void processAll() {
		if (Network.notClient()) {
			if (Aerodynamics.ground && Acars.phase < 2) {
				setDispLine(CduHub.DSP_TIT, "___ACARS_PREFLT_INDEX___");
				setDispLine(CduHub.DSP_L1S, "_FPL_DATA___________ATIS");
				setDispLine(CduHub.DSP_L1B, "<REPORT_________REQUEST>");
				setDispLine(CduHub.DSP_L2S, "_REFUELING______________");
				setDispLine(CduHub.DSP_L2B, "<REPORT___________TELEX>");
			} else {
				setDispLine(CduHub.DSP_TIT, (Acars.phase < 3) ? "___ACARS_INFLT_INDEX____" : "__ACARS_POSTFLT_INDEX___");
				setDispLine(CduHub.DSP_L1S, "____________________ATIS");
				setDispLine(CduHub.DSP_L1B, "________________REQUEST>");
				setDispLine(CduHub.DSP_L2S, "________________________");
				setDispLine(CduHub.DSP_L2B, "__________________TELEX>");
			}
			setDispLine(CduHub.DSP_L3S, "________________________");
			setDispLine(CduHub.DSP_L3B, "<OOOI STATUS____________");
			setDispLine(CduHub.DSP_L4S, "________________________");
			setDispLine(CduHub.DSP_L4B, "________________________");
			setDispLine(CduHub.DSP_L5S, "_MAINT__________________");
			setDispLine(CduHub.DSP_L5B, "<REPORT_________________");
			setDispLine(CduHub.DSP_L6S, "_DATA___________RECEIVED");
			setDispLine(CduHub.DSP_L6B, "<FREQUENCY_____MESSAGES>");
		}
	}

	void left1(ControlDisplayUnit cdu) {
		// Uses the same test as processAll, so the key works only while its prompt is drawn.
		if (Aerodynamics.ground && Acars.phase < 2) {
			cdu.selectCduPage(CduHub.pg[CduHub.pgAcarsFplDataRep],0);
		}
	}

	void left2(ControlDisplayUnit cdu) {
		// Guarded like left1, matching the refueling prompt shown only in the preflight layout.
		if (Aerodynamics.ground && Acars.phase < 2) {
			cdu.selectCduPage(CduHub.pg[CduHub.pgAcarsRefuelRep],0);
		}
	}

	void left3(ControlDisplayUnit cdu) {
		cdu.selectCduPage(CduHub.pg[CduHub.pgAcarsOooiStat],0);
	}

	void left4(ControlDisplayUnit cdu) {
	}

	void left5(ControlDisplayUnit cdu) {
		// Sets sendAvail before opening the maintenance report page, as the FPL data page's left6
		// does when leaving.
		Acars.sendAvail = true;
		cdu.selectCduPage(CduHub.pg[CduHub.pgAcarsMaintRep],0);
	}

	void left6(ControlDisplayUnit cdu) {
		cdu.selectCduPage(CduHub.pg[CduHub.pgAcarsDataFreq],0);
	}

	void right1(ControlDisplayUnit cdu) {
		cdu.selectCduPage(CduHub.pg[CduHub.pgAcarsAtisReq],0);
	}

	void right2(ControlDisplayUnit cdu) {
		cdu.selectCduPage(CduHub.pg[CduHub.pgAcarsTelexAddr],0);
	}

	void right3(ControlDisplayUnit cdu) {
	}

	void right4(ControlDisplayUnit cdu) {
	}

	void right5(ControlDisplayUnit cdu) {
	}

	void right6(ControlDisplayUnit cdu) {
		// Clears the ACARS message memo and the uplink message before opening the received
		// messages page.
		EiuSystem.delMemo(EiuSystem.messages.mAcarsMessage);
		Acars.delAcarsUplinkMsg();
		cdu.selectCduPage(CduHub.pg[CduHub.pgAcarsRecMsgs],0);
	}

}
