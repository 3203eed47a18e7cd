/**
 * Shows the second airline policy page of a CDU and handles its line-select keys. processAll fills
 * the label and value lines from static Option fields, turning stored speeds, Mach values in
 * thousandths, altitudes and mode codes into text. Each editable key (left1 to left5, right2)
 * starts a low-priority thread that reads the trimmed scratchpad and, if it is not empty, checks
 * the entry, writes it to Option, calls Option.sendGlobAirlinePol and blanks the scratchpad. The
 * mode codes those threads store are the same ones processAll turns back into names, so the two
 * sides must change together.
 */
class CduPgAirlinePol22 extends CduHub.Page {

	static int Copyright_2019_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;


	CduPgAirlinePol22 (int id, int t) {
		super(id, t);
	};


	void processAll () {
		// Lines are only written when Network.notClient() is true; otherwise this method leaves
		// the page untouched.
		if (Network.notClient()) {

			StringBuilder sb = new StringBuilder();

			setDispLine(CduHub.DSP_TIT, "_____AIRLINE_POLICY_2/2_+++++++++++++++++++-");

			setDispLine(CduHub.DSP_L1S, "_SPD_TRANS______________");
			sb.append(Option.defaultSpdTransIas).append('/').append(Option.defaultSpdTransAlt).append("_______________");
			CduHub.insert_(sb, 10, 24);
			setDispLine(CduHub.DSP_L1B, sb.toString());

			setDispLine(CduHub.DSP_L2S, "_ALTN_RWY_LGTH__ALTN_ALT");
			// One builder is reused for every value line, so each block must clear it first.
			sb.delete(0, sb.length());
			sb.append(Option.alternRwyLenFt).append("FT____________");
			int i = Option.alternAlt;
			// Altitudes above 18000 are shown as a flight level, e.g. 25000 becomes FL250, while
			// 18000 itself stays 18000.
			if (i > 18000)
				sb.append("FL").append(i / 100);
			else
				sb.append(i);
			CduHub.insert_(sb, 10, 24);
			// The FT suffix appended above makes sure an F is always found here.
			i = sb.indexOf("F");
			CduHub.insertChar(sb, 24, 24 + i, '+');
			sb.append("--+");
			setDispLine(CduHub.DSP_L2B, sb.toString());

			setDispLine(CduHub.DSP_L3S, "_ALTN_SPD______DATA_LINK");
			sb.delete(0, sb.length());
			int k = Option.alternIas;
			int m = Option.alternMach;
			// Mach is kept in thousandths, so 400 or more means a Mach is set (780 shows as .780).
			// An IAS under 100 means no IAS, so only the Mach is shown; otherwise both are shown
			// as IAS/.Mach.
			if (m >= 400) {
				if (k < 100)
					sb.append('.').append(m).append("____");
				else
					sb.append(k).append("/.").append(m);
			}
			else {
				// Without a Mach, an IAS under 100 is a mode code stored by ThreadL3: 1 to 4 have
				// their own names and any other small value, including 0, shows as LRC.
				if (k < 100)
					sb.append(
						k == 1 ? "ECON____" :
						k == 2 ? "EO______" :
						k == 3 ? "EOLRC___" :
						k == 4 ? "CO_SPD__" :
						"LRC_____");
				else
					sb.append(k).append("_____");
			}
			// The DATA_LINK column is fixed text and is not read from any Option field.
			sb.append("____________0876");
			setDispLine(CduHub.DSP_L3B, sb.toString());

			// Codes match ThreadL4: 1 is CRZ, 2 is CON, and 0 or any other value shows as CLB.
			sb.delete(0, sb.length()).append(((Option.coSpdThr == 1) ? "CRZ" : (Option.coSpdThr == 2) ? "CON" : "CLB")).append("_____________________");
			setDispLine(CduHub.DSP_L4S, "_CO_SPD_THR_____________");
			setDispLine(CduHub.DSP_L4B, sb.toString());

			sb.delete(0, sb.length());
			k = Option.coSpdIas;
			m = Option.coSpdMach;
			if (m >= 400) {
				if (k < 100)
					sb.append('.').append(m).append("____________________");
				else
					sb.append(k).append("/.").append(m).append("________________");
			}
			else {
				// When neither an IAS of 100 or more nor a Mach is stored, as after a delete on
				// this line, 250 is shown in place of a value.
				if (k >= 100)
					sb.append(k).append("_____________________");
				else
					sb.append("250_____________________-");
			}
			setDispLine(CduHub.DSP_L5S, "_CO_SPD_________________");
			setDispLine(CduHub.DSP_L5B, sb.toString());
			setDispLine(CduHub.DSP_L6S, "------------------------");
			setDispLine(CduHub.DSP_L6B, "<INDEX__________________");
		}
	}


	//<SPD_TRANS
	class ThreadL1 extends Thread {

		ControlDisplayUnit cdu;

		ThreadL1 (ControlDisplayUnit c) {
			cdu = c;
		}

		public void run () {
			// Thread.sleep pauses whichever thread runs this, which is the wrapper thread started
			// in left1.
			try { sleep(100); } catch (InterruptedException e) {}
			String scrpad = CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0));
			if (!scrpad.isEmpty()) {
				// This field cannot be deleted, so an armed delete only raises the invalid delete
				// message.
				if (cdu.isDeleteArmed()) {
					cdu.fmcMsgBox.addInvalidDeleteMsg();
				}
				else if (!cdu.ltMsg) {
					// Speed must fall within 100 to 399 and altitude within 1500 to 40000, or the
					// entry is rejected.
					FmcValidEntry.SpdAltPair v = new FmcValidEntry.SpdAltPair(scrpad, 100, 399, 1500, 40000);
					if (!v.invalid) {
						Option.defaultSpdTransIas = v.spd;
						Option.defaultSpdTransAlt = v.alt;
						Option.sendGlobAirlinePol();
						cdu.fmcMsgBox.scrPadBlank();
					}
					else
						cdu.fmcMsgBox.addInvalidEntryMsg();
				}
			}
		}
	}


	void left1 (ControlDisplayUnit cdu) {
		// ThreadL1 is only used as a Runnable here, so the minimum priority applies to the wrapper
		// thread that actually runs it.
		Thread t = new Thread(new ThreadL1(cdu));
		t.setPriority(Thread.MIN_PRIORITY);
		t.start();
	}
	//>SPD_TRANS


	//<ALTNARPT_MINIMUM_RWY_LENGTH
	class ThreadL2 extends Thread {

		ControlDisplayUnit cdu;

		ThreadL2 (ControlDisplayUnit c) {
			cdu = c;
		}

		public void run () {
			try { sleep(100); } catch (InterruptedException e) {}
			String scrpad = CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0));
			if (!scrpad.isEmpty()) {
				if (cdu.isDeleteArmed()) {
					cdu.fmcMsgBox.addInvalidDeleteMsg();
				}
				else if (!cdu.ltMsg) {
					try {
						// Text that is not a number throws, is caught below and ends as an invalid
						// entry; so does any value outside 0 to 20000, e.g. 8000 is stored but
						// 25000 is not.
						int v = Integer.parseInt(scrpad);
						if (v >= 0 && v <= 20000) {
							Option.alternRwyLenFt = v;
							Option.sendGlobAirlinePol();
							cdu.fmcMsgBox.scrPadBlank();
							return;
						}
					} catch (Exception e) {}
					cdu.fmcMsgBox.addInvalidEntryMsg();
				}
			}
		}
	}


	void left2 (ControlDisplayUnit cdu) {
		Thread t = new Thread(new ThreadL2(cdu));
		t.setPriority(Thread.MIN_PRIORITY);
		t.start();
	}
	//>ALTNARPT_MINIMUM_RWY_LENGTH


	class ThreadL3 extends Thread {

		ControlDisplayUnit cdu;

		ThreadL3 (ControlDisplayUnit c) {
			cdu = c;
		}

		public void run () {
			try { sleep(100); } catch (InterruptedException e) {}
			String scrpad = CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0));
			if (!scrpad.isEmpty()) {
				if (cdu.isDeleteArmed()) {
					cdu.fmcMsgBox.addInvalidDeleteMsg();
				}
				else if (!cdu.ltMsg) {
					try {
						// 99 marks that no keyword matched, and sl is where the slash is, or -1.
						int k = 99, sl = scrpad.indexOf('/');
						// A word that is none of the keywords leaves k at 99 and falls through to
						// the invalid entry message.
						if (Calc.isPlainAlpha(scrpad.charAt(0))) {
							if (scrpad.equals("ECON"))
								k = 1;
							else if (scrpad.equals("EO"))
								k = 2;
							else if (scrpad.equals("EOLRC") || scrpad.equals("EO_LRC"))
								k = 3;
							else if (scrpad.equals("CO_SPD") || scrpad.equals("CO"))
								k = 4;
							else if (scrpad.equals("LRC"))
								k = 0;
							if (k != 99) {
								Option.alternIas = k;
								// A keyword clears the Mach, so processAll reads the small IAS
								// value as a mode code.
								Option.alternMach = 0;
								Option.sendGlobAirlinePol();
								cdu.fmcMsgBox.scrPadBlank();
								return;
							}
						}
						else if (sl == 3) { //xxx/.xxx
							// An input like 280/ with nothing after the slash throws here, which
							// is caught and reported as invalid.
							if (scrpad.charAt(sl+1) == '.') {
								// Example: 280/.78 gives m = 78, scaled to 780, then k = 280, and
								// both are stored.
								int m = Integer.parseInt(scrpad.substring(sl+2));
								// scale one- or two-digit Mach entries to thousandths
								if (m < 10) m *= 100;
								else if (m < 100) m *= 10;
								if (m >= 400 && m <= 990) {
									k = Integer.parseInt(scrpad.substring(0, sl));
									if (k >= 100 && k <= 399) {
										Option.alternIas = k;
										Option.alternMach = m;
										Option.sendGlobAirlinePol();
										cdu.fmcMsgBox.scrPadBlank();
										return;
									}
								}
							}
						}
						else if (scrpad.charAt(0) == '.') {
							int m = Integer.parseInt(scrpad.substring(1));
							// scale one- or two-digit Mach entries to thousandths
							if (m < 10) m *= 100;
							else if (m < 100) m *= 10;
							if (m >= 400 && m <= 990) {
								// Clearing the IAS makes processAll show this entry as Mach only.
								Option.alternIas = 0;
								Option.alternMach = m;
								Option.sendGlobAirlinePol();
								cdu.fmcMsgBox.scrPadBlank();
								return;
							}
						}
						else { //xxx
							// Example: 300 is stored with Mach 0, while 99 or 400 is out of range
							// and ends as invalid.
							k = Integer.parseInt(scrpad);
							if (k >= 100 && k <= 399) {
								Option.alternIas = k;
								Option.alternMach = 0;
								Option.sendGlobAirlinePol();
								cdu.fmcMsgBox.scrPadBlank();
								return;
							}
						}
					} catch (Exception e) {}
					cdu.fmcMsgBox.addInvalidEntryMsg();
				}
			}
		}
	}


	//<ALTN_SPD
	void left3 (ControlDisplayUnit cdu) {
		Thread t = new Thread(new ThreadL3(cdu));
		t.setPriority(Thread.MIN_PRIORITY);
		t.start();
	}
	//>ALTN_SPD


	//<CO_SPD_THR
	class ThreadL4 extends Thread {

		ControlDisplayUnit cdu;

		ThreadL4 (ControlDisplayUnit c) {
			cdu = c;
		}

		public void run () {
			try { sleep(100); } catch (InterruptedException e) {}
			String scrpad = CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0));
			if (!scrpad.isEmpty()) {
				if (cdu.isDeleteArmed()) {
					cdu.fmcMsgBox.addInvalidDeleteMsg();
				}
				else if (!cdu.ltMsg) {
					// Only the three names are accepted, and their codes must match what
					// processAll shows on line L4.
					int i = -1;
					if (scrpad.equals("CLB"))
						i = 0;
					else if (scrpad.equals("CRZ"))
						i = 1;
					else if (scrpad.equals("CON"))
						i = 2;
					else {
						cdu.fmcMsgBox.addInvalidEntryMsg();
						return;
					}
					Option.coSpdThr = i;
					Option.sendGlobAirlinePol();
					cdu.fmcMsgBox.scrPadBlank();
				}
			}
		}
	}


	void left4 (ControlDisplayUnit cdu) {
		Thread t = new Thread(new ThreadL4(cdu));
		t.setPriority(Thread.MIN_PRIORITY);
		t.start();
	}
	//>CO_SPD_THR


	//<CO_SPD
	class ThreadL5 extends Thread {

		ControlDisplayUnit cdu;

		ThreadL5 (ControlDisplayUnit c) {
			cdu = c;
		}

		public void run () {
			try { sleep(100); } catch (InterruptedException e) {}
			String scrpad = CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0));
			if (!scrpad.isEmpty()) {
				if (cdu.isDeleteArmed()) {
					// Delete is only allowed when a CO speed is actually set; clearing both fields
					// makes processAll fall back to 250.
					if ((Option.coSpdIas >= 100) || (Option.coSpdMach >= 400)) {
						Option.coSpdIas = 0;
						Option.coSpdMach = 0;
						Option.sendGlobAirlinePol();
						// After a delete, the delete message is removed instead of blanking the
						// scratchpad.
						cdu.fmcMsgBox.removeDeleteMsg();
					}
					else cdu.fmcMsgBox.addInvalidDeleteMsg();
				}
				else if (!cdu.ltMsg) {
					try {
						// Unlike ThreadL3, there are no keywords here, so any word fails parseInt
						// and becomes an invalid entry.
						int k = 99, sl = scrpad.indexOf('/');
						if (sl == 3) {	//xxx/.xxx
							if (scrpad.charAt(sl+1) == '.') {
								// Example: 300/.8 gives m = 8, scaled to 800, and with k = 300
								// both are stored.
								int m = Integer.parseInt(scrpad.substring(sl+2));
								// scale one- or two-digit Mach entries to thousandths
								if (m < 10) m *= 100;
								else if (m < 100) m *= 10;
								if (m >= 400 && m <= 990) {
									k = Integer.parseInt(scrpad.substring(0, sl));
									if (k >= 100 && k <= 399) {
										Option.coSpdIas = k;
										Option.coSpdMach = m;
										Option.sendGlobAirlinePol();
										cdu.fmcMsgBox.scrPadBlank();
										return;
									}
								}
							}
						}
						else if (scrpad.charAt(0) == '.') {
							int m = Integer.parseInt(scrpad.substring(1));
							// scale one- or two-digit Mach entries to thousandths
							if (m < 10) m *= 100;
							else if (m < 100) m *= 10;
							if (m >= 400 && m <= 990) {
								// A Mach-only entry clears the IAS, so the page shows .Mach alone.
								Option.coSpdIas = 0;
								Option.coSpdMach = m;
								Option.sendGlobAirlinePol();
								cdu.fmcMsgBox.scrPadBlank();
								return;
							}
						}
						else {
							k = Integer.parseInt(scrpad);
							if (k >= 100 && k <= 399) {
								Option.coSpdIas = k;
								Option.coSpdMach = 0;
								Option.sendGlobAirlinePol();
								cdu.fmcMsgBox.scrPadBlank();
								return;
							}
						}
					} catch (Exception e) {}
					cdu.fmcMsgBox.addInvalidEntryMsg();
				}
			}
		}
	}


	void left5 (ControlDisplayUnit cdu) {
		Thread t = new Thread(new ThreadL5(cdu));
		t.setPriority(Thread.MIN_PRIORITY);
		t.start();
	}
	//>CO_SPD


	void left6 (ControlDisplayUnit cdu) {
		// Goes to the page stored at CduHub.pgMaintIndex.
		cdu.selectCduPage(CduHub.pg[CduHub.pgMaintIndex], 0);
	}


	//<ALTN_ALT
	class ThreadR2 extends Thread {

		ControlDisplayUnit cdu;

		ThreadR2 (ControlDisplayUnit c) {
			cdu = c;
		}

		public void run () {
			try { sleep(100); } catch (InterruptedException e) {}
			String scrpad = CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0));
			if (!scrpad.isEmpty()) {
				if (cdu.isDeleteArmed()) {
					cdu.fmcMsgBox.addInvalidDeleteMsg();
				}
				else if (!cdu.ltMsg) {
					try {
						int v = Integer.parseInt(scrpad);
						// Values under 1000 count as flight levels: 250 becomes 25000 and 15
						// becomes 1500, but 10 becomes 1000 and is rejected.
						if (v < 1000)
							v *= 100;
						// The accepted range matches the altitude range used for the speed
						// transition entry.
						if (v >= 1500 && v <= 40000) {
							Option.alternAlt = v;
							Option.sendGlobAirlinePol();
							cdu.fmcMsgBox.scrPadBlank();
							return;
						}
					} catch(Exception e) {}
					cdu.fmcMsgBox.addInvalidEntryMsg();
				}
			}
		}
	}


	void right2 (ControlDisplayUnit cdu) {
		Thread t = new Thread(new ThreadR2(cdu));
		t.setPriority(Thread.MIN_PRIORITY);
		t.start();
	}
	//>ALTN_ALT


	void pagePrev (ControlDisplayUnit cdu) {
		cdu.selectCduPage(CduHub.pg[CduHub.pgAirlinePol12], 0);
	}


	void pageNext (ControlDisplayUnit cdu) {
		// Both paging directions lead to the same page, so this two-page set wraps around.
		cdu.selectCduPage(CduHub.pg[CduHub.pgAirlinePol12], 0);	//wieder 1.Seite
	}
}
