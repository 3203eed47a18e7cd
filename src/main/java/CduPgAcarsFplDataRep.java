/**
 * Runs the ACARS flight-plan data report page, where block fuel, taxi fuel and MATOW are entered
 * into the shared Acars.fplBlock, fplTaxi and fplMatow fields. Values are integers in tenths, with
 * 0 meaning not entered and drawn as '---.-'. Left keys 1 to 3 parse or delete an entry, call
 * Acars.sendGlob, and redraw their line plus the SEND prompt. Right key 6 builds a report from the
 * three values, hands it to a ThreadSend, and clears Acars.sendAvail.
 */
class CduPgAcarsFplDataRep extends CduHub.Page {
	CduPgAcarsFplDataRep(int dest, int inst) {
		super(dest, inst);
	}

	void processText1B() {
		if (Acars.fplBlock == 0) {
			setDispLine(CduHub.DSP_L1B, "---.-___________________");
		} else {
			// Tenths are split into whole and decimal parts, so 1234 shows as 123.4 and 5 as 0.5.
			int i = Acars.fplBlock; 
			StringBuilder sb1B = new StringBuilder();
			sb1B.append(i/10).append('.').append(i%10).append("___________________");
			CduHub.insert_(sb1B,0,24);
			setDispLine(CduHub.DSP_L1B, sb1B.toString());
		}
	}

	void processText2B() {
		if (Acars.fplTaxi == 0) {
			setDispLine(CduHub.DSP_L2B, "---.-___________________");
		} else {
			int i = Acars.fplTaxi; 
			StringBuilder sb2B = new StringBuilder();
			sb2B.append(i/10).append('.').append(i%10).append("___________________");
			CduHub.insert_(sb2B,0,24);
			setDispLine(CduHub.DSP_L2B, sb2B.toString());
		}
	}

	void processText3B() {
		if (Acars.fplMatow == 0) {
			setDispLine(CduHub.DSP_L3B, "---.-___________________");
		} else {
			int i = Acars.fplMatow; 
			StringBuilder sb3B = new StringBuilder();
			sb3B.append(i/10).append('.').append(i%10).append("___________________");
			CduHub.insert_(sb3B,0,24);
			setDispLine(CduHub.DSP_L3B, sb3B.toString());
		}
	}

	void processText6B() {
		// SEND needs sendAvail, an active datalink and at least one non-zero value.
		if (Acars.sendAvail && FmcDataLink.isDataLinkOn &&
		(Acars.fplBlock != 0 || Acars.fplTaxi != 0 || Acars.fplMatow != 0)) {
			setDispLine(CduHub.DSP_L6B, "<ACARS_INDEX_______SEND>");
		} else {
			setDispLine(CduHub.DSP_L6B, "<ACARS_INDEX____________");
		}
	}

	void processAll() {
		if (Network.notClient()) {
			setDispLine(CduHub.DSP_TIT, "_ACARS_FPL_DATA_REPORT__");
			setDispLine(CduHub.DSP_L1S, "_BLOCK_FUEL_____________");
			processText1B();
			setDispLine(CduHub.DSP_L2S, "_TAXI_FUEL______________");
			processText2B();
			setDispLine(CduHub.DSP_L3S, "_MATOW__________________");
			processText3B();
			setDispLine(CduHub.DSP_L4S, "________________________");
			setDispLine(CduHub.DSP_L4B, "________________________");
			setDispLine(CduHub.DSP_L5S, "________________________");
			setDispLine(CduHub.DSP_L5B, "________________________");
			setDispLine(CduHub.DSP_L6S, "_RETURN_TO______________");
			processText6B();
		}
	}

	void left1(ControlDisplayUnit cdu) {
		StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null,'r',0)));
		if (!FmcValidEntry.emptyScratchpad(scrpad))  {
			if (cdu.isDeleteArmed()) {
				// Deleting resets the value to 0 without setting sendAvail.
				Acars.fplBlock = 0;
				Acars.sendGlob();
				processText1B();
				processText6B();
				cdu.acarsMsgBox.removeDeleteMsg();
			} else if (!cdu.ltMsg) {
				String s = scrpad.toString();
				if (s.length() > 6) {
					cdu.acarsMsgBox.addInvalidEntryMsg();
					return;
				}
				try {
					// Converts the entry to tenths: '12.' becomes 120, '12.5' becomes 125 and '.5'
					// becomes 5. A dotless entry of four or more characters loses its last two
					// digits ('85000' becomes 850), and a shorter one gains a zero ('85' becomes
					// 850). A dot elsewhere, as in '1.234' (which turns into '1.2'), makes
					// parseInt throw, and the catch reports an invalid entry.
					int i = s.indexOf('.');
					int len = s.length();
					if (i == len -1) s = s.substring(0,len-1) + '0';
					else if (len > 1 && i == len - 2) s = s.substring(0,i) + s.charAt(len-1);
					else if (len > 3) s = s.substring(0,len-2);
					else s += '0';
					i = Integer.parseInt(s);
					// The accepted range is 1 to 9999 tenths, that is 0.1 to 999.9. An entry of
					// '-5' becomes -50 and is rejected here.
					if (i < 1 || i > 9999) {
						cdu.acarsMsgBox.addInvalidEntryMsg();
						return;
					}
					Acars.fplBlock = i;
					// Any accepted entry re-arms SEND.
					Acars.sendAvail = true;
					Acars.sendGlob();
					processText1B();
					processText6B();
				} catch(Exception e) {
					cdu.acarsMsgBox.addInvalidEntryMsg();
					return;
				}
				cdu.acarsMsgBox.scrPadBlank();
			}
		}
	}

	void left2(ControlDisplayUnit cdu) {
		StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null,'r',0)));
		if (!FmcValidEntry.emptyScratchpad(scrpad))  {
			if (cdu.isDeleteArmed()) {
				Acars.fplTaxi = 0;
				Acars.sendGlob();
				processText2B();
				processText6B();
				cdu.acarsMsgBox.removeDeleteMsg();
			} else if (!cdu.ltMsg) {
				String s = scrpad.toString();
				if (s.length() > 6) {
					cdu.acarsMsgBox.addInvalidEntryMsg();
					return;
				}
				try {
					// Uses the same conversion and range as left1, stored in fplTaxi.
					int i = s.indexOf('.');
					int len = s.length();
					if (i == len -1) s = s.substring(0,len-1) + '0';
					else if (len > 1 && i == len - 2) s = s.substring(0,i) + s.charAt(len-1);
					else if (len > 3) s = s.substring(0,len-2);
					else s += '0';
					i = Integer.parseInt(s);
					if (i < 1 || i > 9999) {
						cdu.acarsMsgBox.addInvalidEntryMsg();
						return;
					}
					Acars.fplTaxi = i;
					Acars.sendAvail = true;
					Acars.sendGlob();
					processText2B();
					processText6B();
				} catch(Exception e) {
					cdu.acarsMsgBox.addInvalidEntryMsg();
					return;
				}
				cdu.acarsMsgBox.scrPadBlank();
			}
		}
	}

	void left3(ControlDisplayUnit cdu) {
		StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null,'r',0)));
		if (!FmcValidEntry.emptyScratchpad(scrpad))  {
			if (cdu.isDeleteArmed()) {
				Acars.fplMatow = 0;
				Acars.sendGlob();
				processText3B();
				processText6B();
				cdu.acarsMsgBox.removeDeleteMsg();
			} else if (!cdu.ltMsg) {
				String s = scrpad.toString();
				if (s.length() > 6) {
					cdu.acarsMsgBox.addInvalidEntryMsg();
					return;
				}
				try {
					// Uses the same conversion and range as left1, stored in fplMatow.
					int i = s.indexOf('.');
					int len = s.length();
					if (i == len -1) s = s.substring(0,len-1) + '0';
					else if (len > 1 && i == len - 2) s = s.substring(0,i) + s.charAt(len-1);
					else if (len > 3) s = s.substring(0,len-2);
					else s += '0';
					i = Integer.parseInt(s);
					if (i < 1 || i > 9999) {
						cdu.acarsMsgBox.addInvalidEntryMsg();
						return;
					}
					Acars.fplMatow = i;
					Acars.sendAvail = true;
					Acars.sendGlob();
					processText3B();
					processText6B();
				} catch(Exception e) {
					cdu.acarsMsgBox.addInvalidEntryMsg();
					return;
				}
				cdu.acarsMsgBox.scrPadBlank();
			}
		}
	}

	void left4(ControlDisplayUnit cdu) {
	}

	void left5(ControlDisplayUnit cdu) {
	}

	void left6(ControlDisplayUnit cdu) {
		// Re-arms SEND before leaving, so a later redraw shows it again if any value is set and
		// the datalink is on.
		Acars.sendAvail = true;
		cdu.selectCduPage(CduHub.pg[CduHub.pgAcarsIndex],0);
	}

	void right1(ControlDisplayUnit cdu) {
	}

	void right2(ControlDisplayUnit cdu) {
	}

	void right3(ControlDisplayUnit cdu) {
	}

	void right4(ControlDisplayUnit cdu) {
	}

	void right5(ControlDisplayUnit cdu) {
	}

	/**
	 * Delivers one report text on its own thread after a delay.
	 */
	class ThreadSend extends Thread {
		String s;
		ThreadSend(String text) {
			s = text;
		}
		public void run() {
			try {
				// Waits six seconds; an interrupt only ends the wait early.
				Thread.sleep(6000);
			} catch (InterruptedException e) {}
			// The text is written to Glob.qs[Glob.qsAcarsTelexDn] only if Core.situLoadedTime
			// exceeds 6 at that moment; otherwise it is dropped.
			if (Core.situLoadedTime > 6) Glob.qs[Glob.qsAcarsTelexDn].transfer(s,'w',1);
		}
	}

	void right6(ControlDisplayUnit cdu) {
		if (Acars.sendAvail && FmcDataLink.isDataLinkOn) {
			// Values use the display's tenths format, but an unset value prints as 0.0; for
			// example, fplTaxi 0 gives 'TAXI FUEL: 0.0'. '^' separates the parts of the report.
			Thread t = new Thread(new ThreadSend("ACFT TO DISPATCH^FPL DATA REPORT:^" +
				"BLOCK FUEL: " + Acars.fplBlock/10 + '.' + Acars.fplBlock%10 + "^"+
				"TAXI FUEL: "  + Acars.fplTaxi/10 + '.' + Acars.fplTaxi%10 + "^"+
				"MATOW: "      + Acars.fplMatow/10 + '.' + Acars.fplMatow%10 + '^'));
			t.setPriority(Thread.MIN_PRIORITY);
			t.start();
			// Clearing sendAvail at once hides SEND, so repeated presses don't start more sends.
			Acars.sendAvail = false;
			processText6B();
		}
	}

}
