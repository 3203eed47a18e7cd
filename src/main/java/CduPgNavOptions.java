/**
 * NAV OPTIONS page of the NG FMC, page 2/2 of NAV RADIO. It holds the update switches (DME, VOR/DME,
 * LOC, GPS) and the navaid and VOR-only inhibits that the older FMC shows on REF NAV DATA. One page
 * serves both CDUs; inhibit entries go through the desired-waypoint search of the CDU pressed.
 */
class CduPgNavOptions extends CduHub.Page
{
	CduPgNavOptions(int id, int type)
	{
		super(id, type);
	}

	/**
	 * Two OFF/ON switches on one line; the active word is in large font ('+' in the size mask
	 * after the 24 characters) and green on LCD CDUs ('g' in the colour string).
	 */
	void processSwitchLine(int[] dispLine, boolean offL, boolean offR)
	{
		// The text has 24 columns, followed by 24 size codes in three groups of 8 and a 24-letter
		// colour string. A true flag makes OFF big and green: for the left switch, '++++----'
		// enlarges '<OFF' and 'wgggwwww' colours OFF.
		setDispLine(dispLine, "<OFFlrON________OFFlrON>"
			+ (offL ? "++++----" : "+-----++") + "++++++++" + (offR ? "+++----+" : "-----+++"),
			(offL ? "wgggwwww" : "wwwwwwgg") + "wwwwwwww" + (offR ? "gggwwwww" : "wwwwwggw"));
	}

	void processText1B()
	{
		// R1 shows VOR/DME NAV, and its OFF state is inhibAll.
		processSwitchLine(CduHub.DSP_L1B, FmcGlobal.dmeInhibit, FmcRefNavData.inhibAll);
	}

	void processText2B()
	{
		processSwitchLine(CduHub.DSP_L2B, FmcGlobal.locInhibit, FmcGlobal.gpsInhibit);
	}

	void processText3B()
	{
		final StringBuilder sb = new StringBuilder();
		// A '-' as the first character of an inhibit ID means the slot is empty; it shows "----".
		if (FmcRefNavData.inhibNavL.strId.charAt(0) != '-')
			sb.append(FmcRefNavData.inhibNavL.strId).append("_______________");
		else sb.append("----_______________");
		if (FmcRefNavData.inhibNavR.strId.charAt(0) != '-')
			sb.append(FmcRefNavData.inhibNavR.strId);
		else sb.append("----");
		CduHub.insert_(sb, 5, 24);
		setDispLine(CduHub.DSP_L3B, sb.toString());
	}

	void processText4B()
	{
		// With VOR/DME NAV off every VOR is inhibited, so both VOR-only slots read ALL.
		if (FmcRefNavData.inhibAll)
		{
			// The 25th character is a size code, so the whole line is drawn small.
			setDispLine(CduHub.DSP_L4B, "ALL__________________ALL-");
			return;
		}
		final StringBuilder sb = new StringBuilder();
		if (FmcRefNavData.inhibVorL.strId.charAt(0) != '-')
			sb.append(FmcRefNavData.inhibVorL.strId).append("_______________");
		else sb.append("----_______________");
		if (FmcRefNavData.inhibVorR.strId.charAt(0) != '-')
			sb.append(FmcRefNavData.inhibVorR.strId);
		else sb.append("----");
		CduHub.insert_(sb, 5, 24);
		setDispLine(CduHub.DSP_L4B, sb.toString());
	}

	void processAll()
	{
		// Only the host writes the lines; network clients receive them through Glob.
		if (Network.notClient())
		{
			// Twenty '+' codes followed by '-' make the title big up to column 19 and the 2/2 page
			// number small.
			setDispLine(CduHub.DSP_TIT, "______NAV_OPTIONS___2/2_++++++++++++++++++++-");
			setDispLine(CduHub.DSP_L1S, "_DME_UPDATE__VOR/DME_NAV");
			processText1B();
			setDispLine(CduHub.DSP_L2S, "_LOC_UPDATE______GPS_NAV");
			processText2B();
			setDispLine(CduHub.DSP_L3S, "_____NAVAID_INHIBIT_____");
			processText3B();
			setDispLine(CduHub.DSP_L4S, "____VOR_ONLY_INHIBIT____");
			processText4B();
			setDispLine(CduHub.DSP_L5S, "________________________");
			setDispLine(CduHub.DSP_L5B, "________________________");
			setDispLine(CduHub.DSP_L6S, "------------------------");
			setDispLine(CduHub.DSP_L6B, "<INDEX__________________");
		}
	}

	FmcDesiredWpt getDesiredWpt(ControlDisplayUnit cdu)
	{
		return cdu == Core.cduL ? FmcRte.desiredWptL : FmcRte.desiredWptR;
	}

	// The switches only write the shared state; the page is redrawn when FmcGlobal and
	// FmcRefNavData read it back.

	void left1(ControlDisplayUnit cdu)
	{
		cdu.setBlankTime(300);
		FmcGlobal.mem1.trans(true, !FmcGlobal.dmeInhibit, FmcGlobal.MEM_UPD_DME_INHIB);
	}

	void left2(ControlDisplayUnit cdu)
	{
		cdu.setBlankTime(300);
		FmcGlobal.mem1.trans(true, !FmcGlobal.locInhibit, FmcGlobal.MEM_UPD_LOC_INHIB);
	}

	void left3(ControlDisplayUnit cdu)
	{
		// Ids 41 and 42 select the left and right navaid inhibit slots; 51 and 52 select the
		// VOR-only slots.
		FmcRefNavData.lsk(cdu, 41, getDesiredWpt(cdu));
	}

	void left4(ControlDisplayUnit cdu)
	{
		// While all VORs are inhibited, the VOR-only slots are fixed at ALL, so the key only
		// blinks the screen.
		if (FmcRefNavData.inhibAll) cdu.setBlankTime(500);
		else FmcRefNavData.lsk(cdu, 51, getDesiredWpt(cdu));
	}

	void left6(ControlDisplayUnit cdu)
	{
		cdu.selectCduPage(CduHub.pg[CduHub.pgInitRef], 0);
	}

	void right1(ControlDisplayUnit cdu)
	{
		cdu.setBlankTime(500);
		FmcRefNavData.toggleVorAll();
	}

	void right2(ControlDisplayUnit cdu)
	{
		cdu.setBlankTime(300);
		// Read-modify-write of the shared position-init string; only the flag character changes.
		StringBuilder sb = new StringBuilder(Glob.qs[Glob.qsFmcPosInit].transfer(null, 'r', 0).toString());
		// The third character from the end is the GPS inhibit flag, 'G' inhibited and 'g' not.
		if (sb.charAt(sb.length() - 3) == 'g') sb.replace(sb.length() - 3, sb.length() - 2, "G");
		else sb.replace(sb.length() - 3, sb.length() - 2, "g");
		Glob.qs[Glob.qsFmcPosInit].transfer(sb.toString(), 'w', 1);
	}

	void right3(ControlDisplayUnit cdu)
	{
		FmcRefNavData.lsk(cdu, 42, getDesiredWpt(cdu));
	}

	void right4(ControlDisplayUnit cdu)
	{
		if (FmcRefNavData.inhibAll) cdu.setBlankTime(500);
		else FmcRefNavData.lsk(cdu, 52, getDesiredWpt(cdu));
	}

	/**
	 * With two pages, both PREV and NEXT return to NAV RADIO.
	 */
	void pagePrev(ControlDisplayUnit cdu)
	{
		cdu.selectCduPage(CduHub.pg[CduHub.pgNavRadio], 0);
	}

	void pageNext(ControlDisplayUnit cdu)
	{
		cdu.selectCduPage(CduHub.pg[CduHub.pgNavRadio], 0);
	}
}
