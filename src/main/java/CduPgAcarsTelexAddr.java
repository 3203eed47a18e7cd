/**
 * Shows a fixed menu of telex address choices on the CDU and turns each line-select key into an
 * address code. Each address key stores its code in Acars.telAdrCode, calls Acars.sendGlob, then
 * opens the telex page at index 0. The station keys first copy the origin or destination airport
 * into Acars.lastSta. The menu is drawn only when Network.notClient() holds, but the key handlers
 * run regardless.
 */
class CduPgAcarsTelexAddr extends CduHub.Page {

	CduPgAcarsTelexAddr(int pNx, int pPv) {
		super(pNx, pPv);
	}

	@Override
	void processAll() {
		if (Network.notClient()) {
			setDispLine(CduHub.DSP_TIT, "__ACARS_TELEX_ADDRESS___");
			setDispLine(CduHub.DSP_L1S, "_OPS_____________STATION");
			setDispLine(CduHub.DSP_L1B, "<CONTROL_________ORIGIN>");
			setDispLine(CduHub.DSP_L2S, "_CREW____________STATION");
			setDispLine(CduHub.DSP_L2B, "<SCHEDULE__________DEST>");
			setDispLine(CduHub.DSP_L3S, "_TROUBLE___________MAINT");
			setDispLine(CduHub.DSP_L3B, "<SHOOTING________ORIGIN>");
			setDispLine(CduHub.DSP_L4S, "___________________MAINT");
			setDispLine(CduHub.DSP_L4B, "<STATION___________DEST>");
			setDispLine(CduHub.DSP_L5S, "________________________");
			setDispLine(CduHub.DSP_L5B, "<DISPATCH_______________");
			setDispLine(CduHub.DSP_L6S, "_RETURN_TO______________");
			setDispLine(CduHub.DSP_L6B, "<ACARS_INDEX_______SITA>");
		}
	}

	@Override
	void left1(ControlDisplayUnit pCdu) {
		Acars.telAdrCode = 1;
		Acars.sendGlob();
		pCdu.selectCduPage(CduHub.pg[CduHub.pgAcarsTelex], 0);
	}

	@Override
	void left2(ControlDisplayUnit pCdu) {
		Acars.telAdrCode = 2;
		Acars.sendGlob();
		pCdu.selectCduPage(CduHub.pg[CduHub.pgAcarsTelex], 0);
	}

	@Override
	void left3(ControlDisplayUnit pCdu) {
		Acars.telAdrCode = 3;
		Acars.sendGlob();
		pCdu.selectCduPage(CduHub.pg[CduHub.pgAcarsTelex], 0);
	}

	@Override
	void left4(ControlDisplayUnit pCdu) {
		Acars.telAdrCode = 4;
		Acars.sendGlob();
		pCdu.selectCduPage(CduHub.pg[CduHub.pgAcarsTelex], 0);
	}

	@Override
	void left5(ControlDisplayUnit pCdu) {
		// DISPATCH maps to code 0, not 5, so codes 1 to 4 belong to the first four left keys and
		// codes 5 to 9 to the right column.
		Acars.telAdrCode = 0;
		Acars.sendGlob();
		pCdu.selectCduPage(CduHub.pg[CduHub.pgAcarsTelex], 0);
	}

	@Override
	void left6(ControlDisplayUnit pCdu) {
		pCdu.selectCduPage(CduHub.pg[CduHub.pgAcarsIndex], 0);
	}

	@Override
	void right1(ControlDisplayUnit pCdu) {
		Acars.telAdrCode = 5;
		// The airport is copied into lastSta only when its first character is not '*'; otherwise
		// lastSta keeps its old value, and the code and page change still happen.
		if (Acars.aptOrig.charAt(0) != '*') {
			Acars.lastSta = Acars.aptOrig.toString();
		}
		Acars.sendGlob();
		pCdu.selectCduPage(CduHub.pg[CduHub.pgAcarsTelex], 0);
	}

	@Override
	void right2(ControlDisplayUnit pCdu) {
		Acars.telAdrCode = 6;
		// Same rule as right1 but with the destination airport, so STATION DEST stores code 6 with
		// the destination in lastSta.
		if (Acars.aptDest.charAt(0) != '*') {
			Acars.lastSta = Acars.aptDest.toString();
		}
		Acars.sendGlob();
		pCdu.selectCduPage(CduHub.pg[CduHub.pgAcarsTelex], 0);
	}

	@Override
	void right3(ControlDisplayUnit pCdu) {
		Acars.telAdrCode = 7;
		if (Acars.aptOrig.charAt(0) != '*') {
			Acars.lastSta = Acars.aptOrig.toString();
		}
		Acars.sendGlob();
		pCdu.selectCduPage(CduHub.pg[CduHub.pgAcarsTelex], 0);
	}

	@Override
	void right4(ControlDisplayUnit pCdu) {
		Acars.telAdrCode = 8;
		if (Acars.aptDest.charAt(0) != '*') {
			Acars.lastSta = Acars.aptDest.toString();
		}
		Acars.sendGlob();
		pCdu.selectCduPage(CduHub.pg[CduHub.pgAcarsTelex], 0);
	}

	/**
	 * The fifth right key has no label on this page and does nothing.
	 */
	@Override
	void right5(ControlDisplayUnit pCdu) {
	}

	@Override
	void right6(ControlDisplayUnit pCdu) {
		Acars.telAdrCode = 9;
		Acars.sendGlob();
		pCdu.selectCduPage(CduHub.pg[CduHub.pgAcarsTelex], 0);
	}
}
