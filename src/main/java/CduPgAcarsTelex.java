/**
 * Shows an ACARS telex page on which up to four free-text lines are entered and sent to the
 * address chosen by Acars.telAdrCode. Row 1 shows the station, or for code 9 the SITA address,
 * with a SEND> prompt while sendAvail holds; rows 2 to 5 show Acars.dlTel[0] to [3]. Each edit
 * writes Acars, calls Acars.sendGlob and refreshes the affected rows, and row 1 is refreshed after
 * every text edit because the prompt depends on the lines. right1 builds the message with getText,
 * hands it to a background thread that queues it after a delay, and clears the lines; right6
 * prints the same message.
 */
class CduPgAcarsTelex extends CduHub.Page {
	static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

	CduPgAcarsTelex(int id, int t) {
		super(id, t);
	}

	@Override
	void processText1s() {
		String s;
		// Codes 0 to 8 each have their own label; 9 and any value not listed fall through to the
		// SITA label.
		if (Acars.telAdrCode == 1)
			s = "OPS_CONTROL_____________";
		else if (Acars.telAdrCode == 2)
			s = "CREW_SCHEDULE___________";
		else if (Acars.telAdrCode == 3)
			s = "TROUBLE_SHOOTING________";
		else if (Acars.telAdrCode == 4)
			s = "STATION_________________";
		else if (Acars.telAdrCode == 0)
			s = "DISPATCH________________";
		else if (Acars.telAdrCode == 5)
			s = "STATION_ORIGIN__________";
		else if (Acars.telAdrCode == 6)
			s = "STATION_DEST____________";
		else if (Acars.telAdrCode == 7)
			s = "MAINT_ORIGIN____________";
		else if (Acars.telAdrCode == 8)
			s = "MAINT_DEST______________";
		else
			s = "SITA_ADDRESS____________";
		setDispLine(CduHub.DSP_L1S, s);
	}

	@Override
	void processText1B() {
		StringBuilder sb = new StringBuilder();
		// for all except SITA_ADDRESS
		if (Acars.telAdrCode != 9)
			sb.append(Acars.lastSta.isEmpty() ? "bbbb" : Acars.lastSta).append(
					"___");
		else
			sb.append(Acars.sita.isEmpty() ? "bbbbbbb" : Acars.sita);
		// Both tails are 17 characters long, so the row width stays the same whether or not the
		// prompt shows.
		sb.append(sendAvail() ? "____________SEND>" : "_________________");
		setDispLine(CduHub.DSP_L1B, sb.toString());
	}

	// Returns true if the data link is on, an address is set and at least one text line is filled
	boolean sendAvail() {
		return !(Acars.dlTel[0].isEmpty() && Acars.dlTel[1].isEmpty()
				&& Acars.dlTel[2].isEmpty() && Acars.dlTel[3].isEmpty())
				&& (Acars.telAdrCode == 9 ? !Acars.sita.isEmpty()
						: !Acars.lastSta.isEmpty()) && FmcDataLink.isDataLinkOn;
	}

	void showText(int[] line, int t) {
		// An empty line shows a row of 24 dashes; otherwise CduHub.insert_ is given the text
		// length and width 24, so padding starts right after the text.
		if (Acars.dlTel[t].isEmpty())
			setDispLine(line, "------------------------");
		else {
			StringBuilder sb = new StringBuilder();
			sb.append(Acars.dlTel[t]);
			CduHub.insert_(sb, sb.length(), 24);
			setDispLine(line, sb.toString());
		}
	}

	@Override
	void processText2B() {
		showText(CduHub.DSP_L2B, 0);
	}

	@Override
	void processText3B() {
		showText(CduHub.DSP_L3B, 1);
	}

	@Override
	void processText4B() {
		showText(CduHub.DSP_L4B, 2);
	}

	@Override
	void processText5B() {
		showText(CduHub.DSP_L5B, 3);
	}

	@Override
	void processAll() {
		if (!Network.notClient())
			return;
		setDispLine(CduHub.DSP_TIT, "______ACARS_TELEX_______");
		processText1s();
		processText1B();
		setDispLine(CduHub.DSP_L2S, "________________________");
		processText2B();
		setDispLine(CduHub.DSP_L3S, "________________________");
		processText3B();
		setDispLine(CduHub.DSP_L4S, "________________________");
		processText4B();
		setDispLine(CduHub.DSP_L5S, "________________________");
		processText5B();
		setDispLine(CduHub.DSP_L6S, "_RETURN_TO______________");
		setDispLine(CduHub.DSP_L6B, "<ADDRESS_MENU_____PRINT>");
	}

	@Override
	void left1(ControlDisplayUnit cdu8) {
		StringBuilder scrPad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu8.globScrPadIdx]
				.transfer(null, 'r', 0)));
		if (FmcValidEntry.emptyScratchpad(scrPad))
			return;
		// Delete clears whichever address field the current code uses. A SITA entry needs exactly
		// 7 characters and a station exactly 4.
		if (cdu8.isDeleteArmed()) {
			if (Acars.telAdrCode == 9)
				Acars.sita = "";
			else
				Acars.lastSta = "";
			Acars.sendGlob();
			processText1B();
			cdu8.acarsMsgBox.removeDeleteMsg();
		} else if (!cdu8.ltMsg) {
			String s = scrPad.toString();
			if (Acars.telAdrCode == 9) {
				if (s.length() != 7) {
					cdu8.acarsMsgBox.addInvalidEntryMsg();
					return;
				}
				Acars.sita = s;
			} else {
				if (s.length() != 4) {
					cdu8.acarsMsgBox.addInvalidEntryMsg();
					return;
				}
				Acars.lastSta = s;
			}
			Acars.sendGlob();

			// Only row 1 is refreshed, since it holds both the address and the SEND> prompt that
			// depends on it.
			processText1B();

			cdu8.acarsMsgBox.scrPadBlank();
		}
	}

	// Code common for text 1..4
	boolean textSel(ControlDisplayUnit cdu8, int ti) {
		// Returns true when the line was cleared or replaced, so the caller redraws that row.
		// Returns false on an empty scratchpad or when cdu8.ltMsg blocks the entry.
		StringBuilder scrPad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu8.globScrPadIdx]
				.transfer(null, 'r', 0)));
		if (FmcValidEntry.emptyScratchpad(scrPad))
			return false;
		if (cdu8.isDeleteArmed()) {
			Acars.dlTel[ti] = "";
			Acars.sendGlob();

			// Row 1 is refreshed because clearing or filling a line can switch the SEND> prompt on
			// or off.
			processText1B();

			cdu8.acarsMsgBox.removeDeleteMsg();
			return true;
		} else if (!cdu8.ltMsg) {
			// no input validation for TELEX
			Acars.dlTel[ti] = scrPad.toString();
			Acars.sendGlob();

			processText1B();

			cdu8.acarsMsgBox.scrPadBlank();
			return true;
		}
		return false;
	}

	@Override
	void left2(ControlDisplayUnit cdu8) {
		// The left and right keys of rows 2 to 5 both edit dlTel[0] to dlTel[3] through textSel.
		if (textSel(cdu8, 0))
			processText2B();
	}

	@Override
	void left3(ControlDisplayUnit cdu8) {
		if (textSel(cdu8, 1))
			processText3B();
	}

	@Override
	void left4(ControlDisplayUnit cdu8) {
		if (textSel(cdu8, 2))
			processText4B();
	}

	@Override
	void left5(ControlDisplayUnit cdu8) {
		if (textSel(cdu8, 3))
			processText5B();
	}

	@Override
	void left6(ControlDisplayUnit cdu8) {
		Acars.sendAvail = true;
		cdu8.selectCduPage(CduHub.pg[CduHub.pgAcarsTelexAddr], 0);
	}

	// Sends the text to the downlink telex queue after a delay
	class ThreadSend extends Thread {
		String s;

		ThreadSend(String textToSend) {
			s = textToSend;
		}

		@Override
		public void run() {
			try {
				// The send waits 7000 ms. An interrupt only ends the wait early, and the check
				// below still runs.
				Thread.sleep(7000);
			} catch (InterruptedException e) {
			}
			// The message is queued only if Core.situLoadedTime is above 7 when the wait ends;
			// otherwise it is dropped.
			if (Core.situLoadedTime > 7) {
				Glob.qs[Glob.qsAcarsTelexDn].transfer(s, 'w', 1);
			}
		}
	}

	@Override
	void right1(ControlDisplayUnit cdu8) {
		if (sendAvail()) {
			// ThreadSend is itself a Thread but is passed to a new one as its Runnable, so its run
			// method executes on t. getText() is evaluated here, before the lines are cleared
			// below, so the message keeps them.
			Thread t = new Thread(new ThreadSend(getText()));
			t.setPriority(Thread.MIN_PRIORITY);
			t.start();
			// clear texts lines 1..4
			Acars.dlTel[0] = "";
			Acars.dlTel[1] = "";
			Acars.dlTel[2] = "";
			Acars.dlTel[3] = "";
			Acars.sendGlob();
			// After the lines are cleared sendAvail is false, so the redraw removes the SEND>
			// prompt and a second press sends nothing.
			processAll();
		}
	}

	@Override
	void right2(ControlDisplayUnit cdu8) {
		if (textSel(cdu8, 0))
			processText2B();
	}

	@Override
	void right3(ControlDisplayUnit cdu8) {
		if (textSel(cdu8, 1))
			processText3B();
	}

	@Override
	void right4(ControlDisplayUnit cdu8) {
		if (textSel(cdu8, 2))
			processText4B();
	}

	@Override
	void right5(ControlDisplayUnit cdu8) {
		if (textSel(cdu8, 3))
			processText5B();
	}

	// Returns the address header and the non-empty text lines, each ended by '^'
	String getText() {
		// Example: code 0 with station "ABCD" and one line "HELLO" gives "ACFT TO DISPATCH
		// ABCD^HELLO^". Codes 4, 5 and 6 all give "STATION ", while 7, 8 and any other code except
		// 9 give "MAINT "; an empty address is shown as dashes.
		StringBuilder sb = new StringBuilder("ACFT TO ");
		if (Acars.telAdrCode == 9)
			sb.append("SITA ").append(
					Acars.sita.isEmpty() ? "-------" : Acars.sita);
		else {
			if (Acars.telAdrCode == 1)
				sb.append("OPS CONTROL ");
			else if (Acars.telAdrCode == 2)
				sb.append("CREW SCHED ");
			else if (Acars.telAdrCode == 3)
				sb.append("TROUB SHOOT ");
			else if (Acars.telAdrCode == 4)
				sb.append("STATION ");
			else if (Acars.telAdrCode == 0)
				sb.append("DISPATCH ");
			else if (Acars.telAdrCode == 5)
				sb.append("STATION ");
			else if (Acars.telAdrCode == 6)
				sb.append("STATION ");
			else
				sb.append("MAINT ");
			sb.append(Acars.lastSta.isEmpty() ? "----" : Acars.lastSta);
		}
		sb.append('^');
		// Empty lines are skipped, so the message has no blank '^' entries between filled lines.
		if (!Acars.dlTel[0].isEmpty())
			sb.append(Acars.dlTel[0]).append('^');
		if (!Acars.dlTel[1].isEmpty())
			sb.append(Acars.dlTel[1]).append('^');
		if (!Acars.dlTel[2].isEmpty())
			sb.append(Acars.dlTel[2]).append('^');
		if (!Acars.dlTel[3].isEmpty())
			sb.append(Acars.dlTel[3]).append('^');
		// replace all underscores by blanks
		for (int i = 0; i < sb.length(); i++)
			if (sb.charAt(i) == '_')
				sb.setCharAt(i, ' ');
		return sb.toString();
	}

	@Override
	void right6(ControlDisplayUnit cdu8) {
		if (!AislePrinter.powered) {
			cdu8.acarsMsgBox.addPrinterFailMsg();
			return;
		}
		if (AislePrinter.feeding || AislePrinter.busy) {
			cdu8.acarsMsgBox.addPrinterBusyMsg();
			return;
		}
		// The printout wraps the same getText output with a heading, an extra '^' and a UTC
		// timestamp with seconds.
		Glob.qs[Glob.qsPrinterText].transfer("ACARS DOWNLINK TELEX:^^"
				+ getText() + '^' + Expression.getUtcStringWithSec(FmcGlobal
						.getCalendar()), 'w', 1);
	}
}
