/**
 * Shows the route request page and handles its keys: direct-to, heading or ground track, a RTE1 or
 * RTE2 choice, and a departure/arrival procedure. Its data keys start min-priority workers. Each
 * worker applies a delete when one is armed, or validates a new entry, then writes the static Fans
 * fields, publishes them with sendGlob and rebuilds the request with composeRequestElements. An
 * add is dropped silently when the request message is full and the field is still empty. PREV and
 * NEXT step to the offset and altitude subpages, and VERIFY opens the verify page for this side.
 */
class CduPgAtcRteRequest extends CduHub.Page 
{
	CduPgAtcRteRequest(final int id, final int t)
	{
		super (id, t);
	}

	/**
	 * If reqProcStr is set, that string is shown. Otherwise the procedure from Fans.getProc() is
	 * offered after a '<' prompt so that LSK5 can copy it, or dashes are shown when getProc
	 * returns empty.
	 */
	@Override void processText5B() {
		if (Fans.reqProcStr.isEmpty()) {
			String s = Fans.getProc();
			if (s.isEmpty())
				setDispLine (CduHub.DSP_L5B,  "<------.-----___________");
			else {
				StringBuilder sb = new StringBuilder();
				sb.append('<').append(s);
				CduHub.insert_(sb, sb.length(), 13);
				sb.append("___________-");
				setDispLine(CduHub.DSP_L5B,   sb.toString());
			}
		} else {
			StringBuilder sb = new StringBuilder();
			sb.append(Fans.reqProcStr);
			CduHub.insert_(sb, sb.length(), 13);
			sb.append("___________");
			setDispLine (CduHub.DSP_L5B,  sb.toString());
		}
	}

	@Override void processAll() {
		if (Network.notClient()) {
			StringBuilder sb = new StringBuilder();
			setDispLine (CduHub.DSP_TIT,  "__ATC_ROUTE_REQUEST_4/4_+++++++++++++++++++-");
			setDispLine (CduHub.DSP_L1S,  "_DIRECT_TO_______HEADING");
			if (Fans.reqDirToStr.isEmpty())
				sb.append("-----________________");
			else {
				sb.append(Fans.reqDirToStr);
				CduHub.insert_(sb, sb.length(), 7);
				sb.append("______________");
			}
			sb.append(Fans.reqHdgStr.isEmpty() ? "---" : Fans.reqHdgStr);
			setDispLine (CduHub.DSP_L1B,  sb.toString());
			setDispLine (CduHub.DSP_L2S,  "____________GROUND_TRACK");
			if (Fans.reqTrkStr.isEmpty())
				setDispLine (CduHub.DSP_L2B,  "_____________________---");
			else {
				sb.delete(0, sb.length()).append("_____________________").append(Fans.reqTrkStr.isEmpty() ? "---" : Fans.reqTrkStr);
				setDispLine(CduHub.DSP_L2B,   sb.toString());
			}
			setDispLine(CduHub.DSP_L3S,   "_REQUEST_________REQUEST");
			// There are three cases. If neither route bit is set, both prompts show; if bit
			// 0x40000 is clear, only RTE2 is chosen; otherwise RTE1 is chosen. ThreadDueTo never
			// leaves both bits set.
			if ((Fans.bitmask1 & 0xC0000) == 0)  setDispLine (CduHub.DSP_L3B,  "<RTE1______________RTE2>-"); else
			if ((Fans.bitmask1 & 0x40000) == 0)  setDispLine (CduHub.DSP_L3B,  "<RTE1_______________RTE2-----+"); else
												 setDispLine (CduHub.DSP_L3B,  "RTE1_______________RTE2>++++-");
			setDispLine(CduHub.DSP_L4S,   "________________________");
			setDispLine(CduHub.DSP_L4B,   "________________________");
			setDispLine(CduHub.DSP_L5S,   "_DEP/ARR________________");
			processText5B();
			setDispLine(CduHub.DSP_L6S,   "------------------------");
			setDispLine(CduHub.DSP_L6B,   "<REQUEST_________VERIFY>");
		}
	}

	class ThreadL1 extends Thread {
		ControlDisplayUnit cdu;
		ThreadL1(final ControlDisplayUnit c) {
			cdu = c;
		}

		@Override public void run() {
			cdu.setBlankTime (400);
			if (!Option.ngFmc) try {sleep(600);} catch (InterruptedException e) {}
			StringBuilder scrpad = new StringBuilder (CduHub.getTrimmed (Glob.qs [cdu.globScrPadIdx].transfer(null, 'r', 0).toString()));
			// An empty scratchpad does nothing on this key. Any text of up to seven characters is
			// stored as typed.
			if (!FmcValidEntry.emptyScratchpad (scrpad)) {
				if (cdu.isDeleteArmed()) {
					if (!Fans.reqDirToStr.isEmpty()) {
						Fans.reqDirToStr = "";
						Fans.sendGlob();
						Fans.composeRequestElements();
						cdu.fmcMsgBox.removeDeleteMsg();
					} else
						cdu.fmcMsgBox.addInvalidDeleteMsg();
				} else
				if (!cdu.ltMsg) {
					// Adding a new direct-to when the message is full returns silently, but a
					// stored one can still be replaced.
					if (Fans.reqDirToStr.isEmpty() && Fans.isRequestMsgFull())
						return;
					String s = scrpad.toString();
					if (s.length() > 7)
						cdu.fmcMsgBox.addInvalidEntryMsg();
					else {
						Fans.reqDirToStr = s.toString();
						Fans.sendGlob();
						Fans.composeRequestElements();
						cdu.fmcMsgBox.scrPadBlank();
					}
				}
			}
		}
	}

	@Override void left1(ControlDisplayUnit cdu) {
		Thread t = new Thread (new ThreadL1 (cdu));
		t.setPriority (Thread.MIN_PRIORITY);
		t.start();
	}

	@Override void left3(ControlDisplayUnit cdu) {
		cdu.setBlankTime (400);
		// LSK3 and RSK3 share ThreadDueTo, and true selects RTE1. Blank time is set here on the
		// key's thread, not in the worker.
		Thread t = new Thread (new ThreadDueTo (cdu, true));
		t.setPriority (Thread.MIN_PRIORITY);
		t.start();
	}

	class ThreadProc extends Thread {
		ControlDisplayUnit cdu;
		ThreadProc (final ControlDisplayUnit c) {
			cdu = c;
		}

		@Override public void run() {
			cdu.setBlankTime (400);
			if (!Option.ngFmc) try {sleep(600);} catch (InterruptedException e) {}
			StringBuilder scrpad = new StringBuilder (CduHub.getTrimmed (Glob.qs [cdu.globScrPadIdx].transfer(null, 'r', 0).toString()));
			// With an empty scratchpad, LSK5 copies the procedure from Fans.getProc() into
			// reqProcStr, but only when none is stored and the message is not full.
			if (FmcValidEntry.emptyScratchpad (scrpad)) {
				String s = Fans.getProc();
				if (!s.isEmpty() && Fans.reqProcStr.isEmpty()) {
					if (Fans.isRequestMsgFull())
						return;
					Fans.reqProcStr = s.toString();
					Fans.sendGlob();
					Fans.composeRequestElements();
				}
			} else
			if (cdu.isDeleteArmed()) {
				if (!Fans.reqProcStr.isEmpty()) {
					Fans.reqProcStr = "";
					Fans.sendGlob();
					Fans.composeRequestElements();
					cdu.fmcMsgBox.removeDeleteMsg();
				} else
					cdu.fmcMsgBox.addInvalidDeleteMsg();
			} else
			if (!cdu.ltMsg) {
				if (Fans.reqProcStr.isEmpty() && Fans.isRequestMsgFull())
					return;
				String s = scrpad.toString();
				// Typed procedures of up to 12 characters are stored as entered; longer ones are
				// rejected.
				if (s.length() > 12)
					cdu.fmcMsgBox.addInvalidEntryMsg();
				else {
					Fans.reqProcStr = s.toString();
					Fans.sendGlob();
					Fans.composeRequestElements();
					cdu.fmcMsgBox.scrPadBlank();
				}
			}
		}
	}

	@Override void left5(ControlDisplayUnit cdu) {
		Thread t = new Thread (new ThreadProc (cdu));
		t.setPriority (Thread.MIN_PRIORITY);
		t.start();
	}

	@Override void left6(ControlDisplayUnit cdu) {
		cdu.selectCduPage (CduHub.pg [CduHub.pgAtcRequest], 500);
	}

	class ThreadR12 extends Thread {
		ControlDisplayUnit cdu;
		boolean hdg;
		ThreadR12 (final ControlDisplayUnit c, boolean b) {
			cdu = c;
			hdg = b;
		}

		@Override public void run() {
			cdu.setBlankTime (400);
			if (!Option.ngFmc) try {sleep(600);} catch (InterruptedException e) {}
			StringBuilder scrpad = new StringBuilder (CduHub.getTrimmed (Glob.qs [cdu.globScrPadIdx].transfer(null, 'r', 0)));
			if (!FmcValidEntry.emptyScratchpad (scrpad)) {
				if (cdu.isDeleteArmed()) {
					// One class serves both RSK1 (hdg true) and RSK2 (track). A delete clears only
					// the field that belongs to the pressed key.
					if (hdg && !Fans.reqHdgStr.isEmpty() || !hdg && !Fans.reqTrkStr.isEmpty()) {
						if (hdg) Fans.reqHdgStr = ""; else Fans.reqTrkStr = "";
						Fans.sendGlob();
						Fans.composeRequestElements();
						cdu.fmcMsgBox.removeDeleteMsg();
					} else
						cdu.fmcMsgBox.addInvalidDeleteMsg();
				} else
				if (!cdu.ltMsg) {
					// Heading and track share one request slot: if either is set, a new value may
					// replace it even when the message is full.
					if (Fans.reqHdgStr.isEmpty() && Fans.reqTrkStr.isEmpty() && Fans.isRequestMsgFull())
						return;
					// Only three characters that parse to 0..359 are accepted, so "090" is stored.
					// "360" and "-10" fail the range check, and "45" fails the length check.
					// Storing one value clears the other, so heading and track are never both
					// stored.
					if (scrpad.length() == 3) try {
						String s = scrpad.toString();
						int v = Integer.parseInt(s);
						if (v >= 0 && v < 360) {
							if (hdg) {
								Fans.reqHdgStr = s;
								Fans.reqTrkStr = "";
							} else {
								Fans.reqTrkStr = s;
								Fans.reqHdgStr = "";
							}
							Fans.sendGlob();
							Fans.composeRequestElements();
							cdu.fmcMsgBox.scrPadBlank();
							// The return skips the invalid-entry message below. A parse exception
							// is swallowed and falls through to that message.
							return;
						}
					} catch (Exception e) {}
					cdu.fmcMsgBox.addInvalidEntryMsg();
				}
			}
		}
	}

	@Override void right1(ControlDisplayUnit cdu) {
		Thread t = new Thread (new ThreadR12 (cdu, true));
		t.setPriority (Thread.MIN_PRIORITY);
		t.start();
	}

	@Override void right2(ControlDisplayUnit cdu) {
		Thread t = new Thread (new ThreadR12 (cdu, false));
		t.setPriority (Thread.MIN_PRIORITY);
		t.start();
	}

	// bit 0x40000 marks a RTE1 request, bit 0x80000 a RTE2 request
	class ThreadDueTo extends Thread {
		ControlDisplayUnit cdu;
		boolean rte1;

		ThreadDueTo (final ControlDisplayUnit c, boolean w) {
			cdu = c;
			rte1 = w;
		}

		@Override public void run() {
			if (!Option.ngFmc) try {sleep(600);} catch (InterruptedException e) {}
			if (cdu.isDeleteArmed()) {
				if (rte1) {
					if ((Fans.bitmask1 & 0x40000) != 0) {
						Fans.bitmask1 &= 0x7FFBFFFF;
						Fans.sendGlob();
						Fans.composeRequestElements();
						cdu.fmcMsgBox.removeDeleteMsg();
					} else
						cdu.fmcMsgBox.addInvalidDeleteMsg();
				} else {
					if ((Fans.bitmask1 & 0x80000) != 0) {
						Fans.bitmask1 &= 0x7FF7FFFF;
						Fans.sendGlob();
						Fans.composeRequestElements();
						cdu.fmcMsgBox.removeDeleteMsg();
					} else
						cdu.fmcMsgBox.addInvalidDeleteMsg();
				}
			} else
			if (!((Fans.bitmask1 & 0xC0000) == 0 && Fans.isRequestMsgFull())) {
				if (rte1) {
					if ((Fans.bitmask1 & 0x40000) == 0) {
						// Setting RTE1 also clears the RTE2 bit, keeping the two choices
						// exclusive. Pressing a route that is already selected changes nothing.
						Fans.bitmask1 |= 0x40000;
						Fans.bitmask1 &= 0x7FF7FFFF;
						Fans.sendGlob();
						Fans.composeRequestElements();
					}
				} else
				if ((Fans.bitmask1 & 0x80000) == 0) {
					Fans.bitmask1 |= 0x80000;
					Fans.bitmask1 &= 0x7FFBFFFF;
					Fans.sendGlob();
					Fans.composeRequestElements();
				}
			}
		}
	}

	@Override void right3(ControlDisplayUnit cdu) {
		cdu.setBlankTime (400);
		Thread t = new Thread (new ThreadDueTo (cdu, false));
		t.setPriority (Thread.MIN_PRIORITY);
		t.start();
	}

	@Override void right6(ControlDisplayUnit cdu) {
		Fans.composeRequestElements();
		if (cdu.cduId == 'L') {
			CduHub.pg [CduHub.pgVerifyRequestL].pgOfPages = 1;
			cdu.selectCduPage (CduHub.pg [CduHub.pgVerifyRequestL], 500);
		} else {
			CduHub.pg [CduHub.pgVerifyRequestR].pgOfPages = 1;
			cdu.selectCduPage (CduHub.pg [CduHub.pgVerifyRequestR], 500);
		}
	}

	/**
	 * PREV goes to the offset subpage and NEXT wraps to the altitude subpage, both for this CDU's
	 * side.
	 */
	@Override void pagePrev (ControlDisplayUnit cdu) {
		if (cdu.cduId == 'L')
			cdu.selectCduPage (CduHub.pg [CduHub.pgAtcOffsetRequestL], 500);
		else
			cdu.selectCduPage (CduHub.pg [CduHub.pgAtcOffsetRequestR], 500);
	}

	@Override void pageNext (ControlDisplayUnit cdu) {
		if (cdu.cduId == 'L')
			cdu.selectCduPage (CduHub.pg [CduHub.pgAtcAltRequestL], 500);
		else
			cdu.selectCduPage (CduHub.pg [CduHub.pgAtcAltRequestR], 500);
	}
}
