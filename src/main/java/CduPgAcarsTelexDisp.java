/**
 * Shows the current uplink telex on up to four CDU rows and offers return and print keys.
 * processAll cuts Acars.telexUp into rows at '^' or at 24 characters and hands each piece to draw.
 * 6L clears the ACARS memo and uplink message before returning to the received list, and 6R sends
 * the telex to the aisle printer when it is powered and idle.
 */
class CduPgAcarsTelexDisp extends CduHub.Page {

	CduPgAcarsTelexDisp(int pNx, int pPv) {
		super(pNx, pPv);
	}

	/**
	 * Builds a StringBuilder from s and passes it, with its length and the 24-column width, to
	 * CduHub.insert_ before showing the result.
	 */
	void draw(int [] line, String s) {
		
		StringBuilder sb = new StringBuilder(s);
		CduHub.insert_(sb, s.length(), 24);
		setDispLine(line, sb.toString());
	}

	@Override
	void processAll() {
		if (Network.notClient()) {
			try {
				// '^' marks a line break in the telex text
				String rest = Acars.telexUp;
				// A '^' at index 0 to 24 ends this row there and is dropped from rest; for example
				// "ABC^DEF" shows "ABC" and leaves "DEF" for the next row.
				int end = rest.indexOf('^');
				if (end >= 0 && end < 25) {
					draw(CduHub.DSP_L1B, rest.substring(0, end));
					rest = rest.substring(end + 1);
				} else if (!rest.isEmpty()) {
					// With no near '^', 24 characters are taken, so a 30-character text without
					// '^' shows 24 here and carries 6 on.
					if (rest.length() > 24) {
						draw(CduHub.DSP_L1B, rest.substring(0, 24));
						rest = rest.substring(24);
					} else {
						draw(CduHub.DSP_L1B, rest);
						rest = "";
					}
				} else {
					// Once rest is empty, this row and every row below it are blanked.
					setDispLine(CduHub.DSP_L1B, "________________________");
				}
				// The same step repeats for rows L2B to L4B on what remains; text left after the
				// fourth row is not shown.
				end = rest.indexOf('^');
				if (end >= 0 && end < 25) {
					draw(CduHub.DSP_L2B, rest.substring(0, end));
					rest = rest.substring(end + 1);
				} else if (!rest.isEmpty()) {
					if (rest.length() > 24) {
						draw(CduHub.DSP_L2B, rest.substring(0, 24));
						rest = rest.substring(24);
					} else {
						draw(CduHub.DSP_L2B, rest);
						rest = "";
					}
				} else {
					setDispLine(CduHub.DSP_L2B, "________________________");
				}
				end = rest.indexOf('^');
				if (end >= 0 && end < 25) {
					draw(CduHub.DSP_L3B, rest.substring(0, end));
					rest = rest.substring(end + 1);
				} else if (!rest.isEmpty()) {
					if (rest.length() > 24) {
						draw(CduHub.DSP_L3B, rest.substring(0, 24));
						rest = rest.substring(24);
					} else {
						draw(CduHub.DSP_L3B, rest);
						rest = "";
					}
				} else {
					setDispLine(CduHub.DSP_L3B, "________________________");
				}
				end = rest.indexOf('^');
				if (end >= 0 && end < 25) {
					draw(CduHub.DSP_L4B, rest.substring(0, end));
					rest = rest.substring(end + 1);
				} else if (!rest.isEmpty()) {
					if (rest.length() > 24) {
						draw(CduHub.DSP_L4B, rest.substring(0, 24));
						rest = rest.substring(24);
					} else {
						draw(CduHub.DSP_L4B, rest);
						rest = "";
					}
				} else {
					setDispLine(CduHub.DSP_L4B, "________________________");
				}
			} catch (Exception ex) {
				// Any exception while splitting is printed and all four text rows are blanked,
				// overwriting any rows already drawn.
				ex.printStackTrace();
				setDispLine(CduHub.DSP_L1B, "________________________");
				setDispLine(CduHub.DSP_L2B, "________________________");
				setDispLine(CduHub.DSP_L3B, "________________________");
				setDispLine(CduHub.DSP_L4B, "________________________");
			}
			setDispLine(CduHub.DSP_TIT, "___ACARS_MSG_DISPLAY____");
			setDispLine(CduHub.DSP_L1S, "_TELEX__________________");
			setDispLine(CduHub.DSP_L2S, "________________________");
			setDispLine(CduHub.DSP_L3S, "________________________");
			setDispLine(CduHub.DSP_L4S, "________________________");
			setDispLine(CduHub.DSP_L5S, "------------------------");
			setDispLine(CduHub.DSP_L5B, "________________________");
			setDispLine(CduHub.DSP_L6S, "_RETURN_TO______________");
			setDispLine(CduHub.DSP_L6B, "<RECEIVED_MSGS____PRINT>");
		}
	}

	@Override
	void left1(ControlDisplayUnit pCdu) {
	}

	@Override
	void left2(ControlDisplayUnit pCdu) {
	}

	@Override
	void left3(ControlDisplayUnit pCdu) {
	}

	@Override
	void left4(ControlDisplayUnit pCdu) {
	}

	@Override
	void left5(ControlDisplayUnit pCdu) {
	}

	@Override
	void left6(ControlDisplayUnit pCdu) {
		EiuSystem.delMemo(EiuSystem.messages.mAcarsMessage);
		Acars.delAcarsUplinkMsg();
		pCdu.selectCduPage(CduHub.pg[CduHub.pgAcarsRecMsgs], 0);
	}

	@Override
	void right1(ControlDisplayUnit pCdu) {
	}

	@Override
	void right2(ControlDisplayUnit pCdu) {
	}

	@Override
	void right3(ControlDisplayUnit pCdu) {
	}

	@Override
	void right4(ControlDisplayUnit pCdu) {
	}

	@Override
	void right5(ControlDisplayUnit pCdu) {
	}

	@Override
	void right6(ControlDisplayUnit pCdu) {
		// Power is checked before feeding or busy, so an unpowered printer always gives the fail
		// message; in both cases nothing is printed.
		if (!AislePrinter.powered) {
			pCdu.acarsMsgBox.addPrinterFailMsg();
			return;
		}
		if (AislePrinter.feeding || AislePrinter.busy) {
			pCdu.acarsMsgBox.addPrinterBusyMsg();
			return;
		}
		// The printout is a heading, the raw telex with its '^' separators, and the current UTC
		// time with seconds.
		Glob.qs[Glob.qsPrinterText].transfer(		
			"ACARS UPLINK TELEX:^^" + Acars.telexUp + "^^" +
			Expression.getUtcStringWithSec(FmcGlobal.getCalendar()), 'w', 1);
	}
}
