////////////////////////////////////////////////////////////////////////////////
//CDU FMC Sensors page.
////////////////////////////////////////////////////////////////////////////////

class CduPgSensors extends CduHub.Page {
	CduPgSensors (int id, int t) {
		super (id, t);
	}
	/**
	 * Only 'L' selects the left-CDU rule in processAll; the default blank and any other value fall
	 * to the right-side rule.
	 */
	char cduId = ' ';
	/**
	 * Status codes map as 0 to dashes, 1 to OK, and any other value to FAIL, and the right column
	 * is aligned differently from the others. The builder is cleared on each call and a String is
	 * returned, so one builder serves every row.
	 */
	String getStatus (StringBuilder sb, String name, int l, int c, int r) {
		sb.delete (0, sb.length ())
		  .append (name)
		  .append (l == 0 ? "---_" : l == 1 ? "_OK_" : "FAIL")
		  .append ("__")
		  .append (c == 0 ? "---_" : c == 1 ? "_OK_" : "FAIL")
		  .append ("__")
		  .append (r == 0 ? "_---" : r == 1 ? "__OK" : "FAIL")
		  .append ('-');
		return sb.toString ();
	}
	@Override
	void processAll () {
		if (!Network.notClient ()) return;

		final StringBuilder sb = new StringBuilder ();
		// For the left CDU, left means the left FMC is powered and navSelectedCp is not 1. For any
		// other CDU, left means the right FMC is unpowered or navSelectedFo is 0.
		boolean left = cduId == 'L' ? FmcGlobal.eaL.isPowered && EiuSystem.navSelectedCp != 1 : (!FmcGlobal.eaR.isPowered || EiuSystem.navSelectedFo == 0);
		sb.append (cduId == 'L' ? (left ? 'L' : 'R') : (left ? 'L' : 'R'))
			.append ("_FMC_SENSOR_STATUS_")
			.append (pgOfPages)
			.append ("/2_+++++++++++++++++++-");
		setDispLine (CduHub.DSP_TIT, sb.toString ());
		setDispLine (CduHub.DSP_L1S, "_LRU____LEFT__CTR__RIGHT");
		setDispLine (CduHub.DSP_L6B, "<INDEX__________________");
		// Page 1 shows navigation and aircraft sensors, and page 2 shows the FMC and its
		// peripherals.
		if (pgOfPages == 1) { // sensors
			// Passing 0 for a column prints dashes, which marks a unit that has no centre or no
			// opposite-side instance.
			setDispLine (CduHub.DSP_L1B, getStatus (sb, "VOR_____", NavRadios.vorL.ea.isPowered ? 1 : -1, 0, NavRadios.vorR.ea.isPowered ? 1 : -1));
			setDispLine (CduHub.DSP_L2S, getStatus (sb, "DME_____", NavRadios.dmeL.ea.isPowered ? 1 : -1, 0, NavRadios.dmeR.ea.isPowered ? 1 : -1));
			// Single-side units are shown only in the column of the FMC chosen by left.
			if (left)
				setDispLine (CduHub.DSP_L2B, getStatus (sb, "ILS_____", NavRadios.ilsL.ea.isPowered ? 1 : -1, 0, 0));
			else
				setDispLine (CduHub.DSP_L2B, getStatus (sb, "ILS_____", 0, 0, NavRadios.ilsR.ea.isPowered ? 1 : -1));
			// Array index 2 is shown in the centre column and index 1 on the right, and the centre
			// ADC is reported only when Option.adc is at least 1.
			setDispLine (CduHub.DSP_L3S, getStatus (sb, "ADC_____", AirData.adc [0].isOn ? 1 : -1,
					Option.adc < 1 ? 0 : AirData.adc [2].isOn ? 1 : -1, AirData.adc [1].isOn ? 1 : -1));
			setDispLine (CduHub.DSP_L3B, getStatus (sb, "IRS_____", InertialReference.iru [0].isAligned ? 1 : -1,
				InertialReference.iru [2].isAligned ? 1 : -1, InertialReference.iru [1].isAligned ? 1 : -1));
			if (left)
				setDispLine (CduHub.DSP_L4S, getStatus (sb, "FCC/MCP_", ModeControlPanel.eaL.isPowered && AfdsFcc.fcc [0].eaPow.isPowered ? 1 : -1, 0, 0));
			else
				setDispLine (CduHub.DSP_L4S, getStatus (sb, "FCC/MCP_", 0, 0, ModeControlPanel.eaR.isPowered && AfdsFcc.fcc [1].eaPow.isPowered ? 1 : -1));
			setDispLine (CduHub.DSP_L4B, getStatus (sb, "EICAS___", EiuSystem.eiu [0].ea.isPowered ? 1 : -1,
					EiuSystem.eiu[2].ea.isPowered ? 1 : -1, EiuSystem.eiu [1].ea.isPowered ? 1 : -1));
			setDispLine (CduHub.DSP_L5S, getStatus (sb, "FUEL_QTY", Fuel.eaQty1.isPowered ? 1 : -1, 0, Fuel.eaQty2.isPowered ? 1 : -1));
			if (left)
				setDispLine (CduHub.DSP_L5B, getStatus (sb, "CLOCK___", Core.clockL.eaC1220.isPowered ? 1 : -1, 0, 0));
			else
				setDispLine (CduHub.DSP_L5B, getStatus (sb, "CLOCK___", 0, 0, Core.clockR.eaC1220.isPowered ? 1 : -1));
			setDispLine (CduHub.DSP_L6S, getStatus (sb, "EFIS/CP_", Core.efisControlPanelL.ea.isPowered ? 1 : -1, 0, Core.efisControlPanelR.ea.isPowered ? 1 : -1));
		} else { // FMC and peripherals
			setDispLine (CduHub.DSP_L1B, getStatus (sb, "FMC_____", FmcGlobal.eaL.isPowered ? 1 : -1, 0, FmcGlobal.eaR.isPowered ? 1 : -1));
			setDispLine (CduHub.DSP_L2S, getStatus (sb, "FMC/CDU_", Core.cduL.ea.isPowered ? 1 : -1, 0, Core.cduR.ea.isPowered ? 1 : -1));
			setDispLine (CduHub.DSP_L2B, getStatus (sb, "I-BUS___", FmcGlobal.eaL.isPowered ? 1 : -1, 0, FmcGlobal.eaR.isPowered ? 1 : -1));
			if (left)
				setDispLine (CduHub.DSP_L3S, getStatus (sb, "ACARS___", FmcDataLink.eaAcarsL.isPowered ? 1 : -1, 0, 0));
			else
				setDispLine (CduHub.DSP_L3S, getStatus (sb, "ACARS___", 0, 0, FmcDataLink.eaAcarsR.isPowered ? 1 : -1));
			// A GPS unit counts as OK only once its init timer has reached zero.
			setDispLine (CduHub.DSP_L3B, getStatus (sb, "GPS_____", Gps.suL.initTimer == 0 ? 1 : -1, 0, Gps.suR.initTimer == 0 ? 1 : -1));
			setDispLine (CduHub.DSP_L4S, getStatus (sb, "PRINTER_", AislePrinter.ea.isPowered ? 1 : -1, 0, 0));
			// These lines are overwritten with filler so rows left over from page 1 do not remain.
			setDispLine (CduHub.DSP_L4B, "________________________");
			setDispLine (CduHub.DSP_L5S, "________________________");
			setDispLine (CduHub.DSP_L5B, "________________________");
			setDispLine (CduHub.DSP_L6S, "________________________");
		}
	}
	@Override
	void left6 (ControlDisplayUnit cdu) {cdu.selectCduPage (CduHub.pg [CduHub.pgMaintIndex], 0);}

	@Override void pagePrev (ControlDisplayUnit cdu) {
		// With only two pages, both paging keys toggle between 1 and 2, broadcast the result, and
		// then redraw.
		pgOfPages = pgOfPages == 1 ? 2 : 1;
		FmcNg.sendGlobMiscPgsOf (cdu, pgOfPages);
		processAll ();
	}

	@Override void pageNext (ControlDisplayUnit cdu) {
		pgOfPages = pgOfPages == 1 ? 2 : 1;
		FmcNg.sendGlobMiscPgsOf (cdu, pgOfPages);
		processAll ();
	}
}
