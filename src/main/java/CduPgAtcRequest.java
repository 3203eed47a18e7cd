/**
 * Draws the ATC request page from the static Fans request fields and handles its line-select keys.
 * Keys L1 to L3 and L5 each start a min-priority worker thread. With an empty scratchpad, L1 to L3
 * open the altitude, speed or offset subpage for this CDU's side; with delete armed they clear the
 * stored value; otherwise they validate the entry and store it. Speed and offset changes end in
 * Fans.sendGlob and Fans.composeRequestElements, while altitude changes go through
 * Fans.cduEntryReqAlt and Fans.cduDeleteReqAlt. When Option.ngFmc is off, workers pause before
 * acting, and L4, L6 and R6 switch pages directly.
 */
class CduPgAtcRequest extends CduHub.Page 
{
	CduPgAtcRequest(final int id, final int t)
	{
		super (id, t);
	}

	/**
	 * Draws only when Network.notClient() is true. Each row shows the stored value after a '<'
	 * prompt, or a dashed placeholder when none is stored. The altitude row tests reqAltFeet
	 * against -9999 rather than the string, so a feet value of -9999 or lower shows dashes.
	 */
	@Override void processAll() {
		if (Network.notClient()) {
			StringBuilder sb = new StringBuilder();
			setDispLine (CduHub.DSP_TIT,  "_______ATC_REQUEST______");
			setDispLine (CduHub.DSP_L1S,  "_ALTITUDE_______________");
			if (Fans.reqAltFeet > -9999) {
				sb.append('<').append(Fans.reqAltStr);
				CduHub.insert_(sb, sb.length(), 16);
				sb.append("________");          setDispLine (CduHub.DSP_L1B,   sb.toString());
			} else                              setDispLine (CduHub.DSP_L1B,   "<-----__________________");
			setDispLine (CduHub.DSP_L2S,  "_SPEED__________________");
			if (!Fans.reqSpdStr.isEmpty()){
				sb.delete(0, sb.length()).append('<').append(Fans.reqSpdStr);
				sb.append("____________________");          setDispLine (CduHub.DSP_L2B,   sb.toString());
			} else                              setDispLine (CduHub.DSP_L2B,   "<---____________________");
			setDispLine (CduHub.DSP_L3S,  "_OFFSET_________________");
			if (!Fans.reqOffsetStr.isEmpty()){
				sb.delete(0, sb.length()).append('<').append(Fans.reqOffsetStr);
				sb.append("____________________");          setDispLine (CduHub.DSP_L3B,   sb.toString());
			} else                              setDispLine (CduHub.DSP_L3B,   "<---____________________");
			setDispLine (CduHub.DSP_L4S,  "________________________");
			setDispLine (CduHub.DSP_L4B,  "<ROUTE_REQUEST__________");
			setDispLine (CduHub.DSP_L5S,  "________________________");
			// ERASE REQUEST is offered only while the request message has at least one element,
			// which matches the guard inside ThreadErase.
			setDispLine (CduHub.DSP_L5B,  Fans.getRequestMsgElemAmo() > 0 ? "<ERASE_REQUEST__________" : "________________________");
			setDispLine (CduHub.DSP_L6S,  "------------------------");
			setDispLine (CduHub.DSP_L6B,  "<INDEX___________VERIFY>");
		}
	}

	class ThreadL1 extends Thread {
		ControlDisplayUnit cdu;
		ThreadL1(final ControlDisplayUnit c) {
			cdu = c;
		}

		@Override public void run() {
			cdu.setBlankTime(700);
			// The scratchpad is read and trimmed once. The branches below then treat it as empty
			// (open the altitude subpage), as a delete, or as a new entry.
			StringBuilder scrpad = new StringBuilder (CduHub.getTrimmed (Glob.qs [cdu.globScrPadIdx].transfer(null, 'r', 0)));
			if (FmcValidEntry.emptyScratchpad (scrpad))
				cdu.selectCduPage (CduHub.pg [cdu.cduId == 'L' ? CduHub.pgAtcAltRequestL : CduHub.pgAtcAltRequestR], 0);
			else
			if (cdu.isDeleteArmed()) {
				if (!Option.ngFmc) try {sleep(500);} catch (InterruptedException e) {}
				if (Fans.cduDeleteReqAlt())
					cdu.fmcMsgBox.removeDeleteMsg();
				else
					cdu.fmcMsgBox.addInvalidDeleteMsg();
			} else
			if (!cdu.ltMsg) {
				// If no altitude is stored yet and the request message is full, the key is ignored
				// without any message. Replacing an existing altitude is still allowed.
				if (Fans.reqAltStr.isEmpty() && Fans.isRequestMsgFull())
					return;
				if (!Option.ngFmc) try {sleep(500);} catch (InterruptedException e) {}
				// Parsing and storing are left to Fans.cduEntryReqAlt. On success the scratchpad
				// is cleared and the altitude subpage opens for this side.
				if (Fans.cduEntryReqAlt (scrpad)) {
					cdu.fmcMsgBox.scrPadBlank();
					cdu.selectCduPage (CduHub.pg [cdu.cduId == 'L' ? CduHub.pgAtcAltRequestL : CduHub.pgAtcAltRequestR], 0);
				} else
					cdu.fmcMsgBox.addInvalidEntryMsg();
			}
		}
	}

	@Override void left1(ControlDisplayUnit cdu) {
		// ThreadL1 is used only as a Runnable, so its sleep calls pause this new thread and never
		// the caller.
		Thread t = new Thread (new ThreadL1 (cdu));
		t.setPriority (Thread.MIN_PRIORITY);
		t.start();
	}

	class ThreadL2 extends Thread {
		ControlDisplayUnit cdu;
		ThreadL2 (final ControlDisplayUnit c) {
			cdu = c;
		}

		@Override public void run() {
			cdu.setBlankTime (700);
			StringBuilder scrpad = new StringBuilder (CduHub.getTrimmed (Glob.qs [cdu.globScrPadIdx].transfer(null, 'r', 0)));
			if (FmcValidEntry.emptyScratchpad (scrpad))
				cdu.selectCduPage (CduHub.pg [cdu.cduId == 'L' ? CduHub.pgAtcSpdRequestL : CduHub.pgAtcSpdRequestR], 0);
			else
			if (cdu.isDeleteArmed()) {
				if (!Option.ngFmc) try {sleep(500);} catch (InterruptedException e) {}
				// Deleting clears only the speed string, republishes it and rebuilds the request
				// elements. With no speed stored, the delete is flagged invalid.
				if (!Fans.reqSpdStr.isEmpty()) {
					Fans.reqSpdStr = "";
					Fans.sendGlob();
					Fans.composeRequestElements();
					cdu.fmcMsgBox.removeDeleteMsg();
				} else 
					cdu.fmcMsgBox.addInvalidDeleteMsg();
			} else
			if (!cdu.ltMsg) {
				if (Fans.reqSpdStr.isEmpty() && Fans.isRequestMsgFull())
					return;
				if (!Option.ngFmc) try {sleep(500);} catch (InterruptedException e) {}
				// A two-character entry that starts with '.', such as ".8", is padded to ".80" so
				// that it meets the three-character rule below.
				if (scrpad.length() == 2 && scrpad.charAt(0) == '.')
					scrpad.append('0');
				// Only three characters pass: a digit or '.' first, then two digits. So "250" and
				// ".82" are stored as typed, while "25" or "2A0" give an invalid-entry message.
				if (scrpad.length() == 3 &&
					(Calc.isNumeric(scrpad.charAt(0)) || scrpad.charAt(0) == '.') &&
					Calc.isNumeric(scrpad.charAt(1))) {
					if (Calc.isNumeric(scrpad.charAt(2))) {
						Fans.reqSpdStr = scrpad.toString();
						Fans.sendGlob();
						Fans.composeRequestElements();
						cdu.fmcMsgBox.scrPadBlank();
						cdu.selectCduPage (CduHub.pg [cdu.cduId == 'L' ? CduHub.pgAtcSpdRequestL : CduHub.pgAtcSpdRequestR], 0);
					} else
						cdu.fmcMsgBox.addInvalidEntryMsg();
				} else
					cdu.fmcMsgBox.addInvalidEntryMsg();
			}
		}
	}

	@Override void left2(ControlDisplayUnit cdu) {
		Thread t = new Thread (new ThreadL2 (cdu));
		t.setPriority (Thread.MIN_PRIORITY);
		t.start();
	}

	class ThreadL3 extends Thread {
		ControlDisplayUnit cdu;

		ThreadL3 (final ControlDisplayUnit c)
		{
			cdu = c;
		}

		@Override public void run() {
			cdu.setBlankTime (700);
			StringBuilder scrpad = new StringBuilder (CduHub.getTrimmed (Glob.qs [cdu.globScrPadIdx].transfer(null, 'r', 0)));
			if (FmcValidEntry.emptyScratchpad (scrpad))
				cdu.selectCduPage (CduHub.pg [cdu.cduId == 'L' ? CduHub.pgAtcOffsetRequestL : CduHub.pgAtcOffsetRequestR], 0);
			else
			if (cdu.isDeleteArmed()) {
				if (!Option.ngFmc) try {sleep(500);} catch (InterruptedException e) {}
				if (!Fans.reqOffsetStr.isEmpty()) {
					Fans.reqOffsetStr = "";
					// Removing the offset also empties reqOffsetAtStr and clears bit 0x20000 (plus
					// the top bit) of bitmask1, so all three are cleared together.
					Fans.reqOffsetAtStr = "";
					Fans.bitmask1 &= 0x7FFDFFFF;
					Fans.sendGlob();
					Fans.composeRequestElements();
					cdu.fmcMsgBox.removeDeleteMsg();
				} else 
					cdu.fmcMsgBox.addInvalidDeleteMsg();
			} else
			if (!cdu.ltMsg) {
				if (Fans.reqOffsetStr.isEmpty() && Fans.isRequestMsgFull())
					return;
				if (!Option.ngFmc) try {sleep(500);} catch (InterruptedException e) {}
				// a one-digit offset such as "L5" becomes "L05"
				if (scrpad.length() == 2)
					scrpad.insert (1, '0');
				// After padding, the entry must be L or R followed by two digits. "R12" is stored,
				// while "X12" and "L123" are rejected.
				if (scrpad.length() == 3 && Calc.isNumeric(scrpad.charAt(1)) && Calc.isNumeric(scrpad.charAt(2)) &&
					(scrpad.charAt(0) == 'L' || scrpad.charAt(0) == 'R')) {
					Fans.reqOffsetStr = scrpad.toString();
					Fans.sendGlob();
					Fans.composeRequestElements();
					cdu.fmcMsgBox.scrPadBlank();
					cdu.selectCduPage (CduHub.pg [cdu.cduId == 'L' ? CduHub.pgAtcOffsetRequestL : CduHub.pgAtcOffsetRequestR], 0);
				} else
					cdu.fmcMsgBox.addInvalidEntryMsg();
			}
		}
	}

	@Override void left3(ControlDisplayUnit cdu) {
		Thread t = new Thread (new ThreadL3 (cdu));
		t.setPriority (Thread.MIN_PRIORITY);
		t.start();
	}

	@Override void left4(ControlDisplayUnit cdu) {
		// Route request opens at once with a delay argument of 500, without a worker thread or a
		// scratchpad check.
		cdu.selectCduPage (CduHub.pg [cdu.cduId == 'L' ? CduHub.pgAtcRteRequestL : CduHub.pgAtcRteRequestR], 500);
	}

	class ThreadErase extends Thread {
		ControlDisplayUnit cdu;

		ThreadErase (final ControlDisplayUnit c) {
			cdu = c;
		}

		@Override public void run() {
			// Erase reads no scratchpad. After the blank time and the optional 600 ms pause, it
			// calls eraseRequestMsgElements only if elements exist, then recomposes.
			cdu.setBlankTime (400);
			if (!Option.ngFmc) try {sleep(600);} catch (InterruptedException e) {}
			if (Fans.getRequestMsgElemAmo() > 0) {
				Fans.eraseRequestMsgElements();
				Fans.composeRequestElements();
			}
		}
	}

	@Override void left5(ControlDisplayUnit cdu) {
		Thread t = new Thread (new ThreadErase (cdu));
		t.setPriority (Thread.MIN_PRIORITY);
		t.start();
	}

	@Override void left6(ControlDisplayUnit cdu) {
		// INDEX opens the single shared ATC index page, not a per-side one.
		cdu.selectCduPage (CduHub.pg [CduHub.pgAtcIndex], 500);
	}

	@Override void right6(ControlDisplayUnit cdu) {
		// Elements are rebuilt before the verify page for this side opens, and that page's
		// pgOfPages is reset to 1.
		Fans.composeRequestElements();
		if (cdu.cduId == 'L') {
			CduHub.pg [CduHub.pgVerifyRequestL].pgOfPages = 1;
			cdu.selectCduPage (CduHub.pg [CduHub.pgVerifyRequestL], 500);
		} else {
			CduHub.pg[CduHub.pgVerifyRequestR].pgOfPages = 1;
			cdu.selectCduPage (CduHub.pg [CduHub.pgVerifyRequestR], 500);
		}
	}
}
