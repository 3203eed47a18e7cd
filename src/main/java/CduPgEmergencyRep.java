/**
 * "EMERGENCY REPORT" CDU page.
 */
class CduPgEmergencyRep extends CduHub.Page {

	CduPgEmergencyRep(int firstObjIdx, int lastObjIdx) {
		super(firstObjIdx, lastObjIdx);
	}


	/**
	 * Format line 3B of the "EMERGENCY REPORT" page (offset and fuel remaining).
	 */
	@Override
	void processText3B() {
		final StringBuilder sb = new StringBuilder();
		// Bits in bitmask1 as used on this page: 1 MAYDAY, 2 PAN, 4 divert element selected, 8
		// altitude element selected, 0x10 cancel available, 0x20 cancel set, 0x40 fuel remaining
		// entered, 0x80 altitude in FL, 0x100 altitude in metres.
		final int b = Fans.bitmask1;
		int i = Fans.offsetEmerg;
		if(i == 0) {
			sb.append("---_______");
		} else {
			if(i < 0) {
				sb.append('L');
				i = -i;
			} else {
				sb.append('R');
			}
			// The offset is always 1..99 here, so it is padded to two digits, e.g. -5 shows as
			// "L05".
			if(i < 10) sb.append('0');   //Leading 0 for single digit
			sb.append(i).
			append("_______");
		}
		
		// A negative sob means "not entered"; the delete on R2 sets it to -1.
		if(Fans.sob < 0) {
			sb.append("______________");   //(No SOB entered)
			if(i == 0) sb.append('-');
		} else {
			final int fu = Fans.fuelMinutes;   //Fuel remaining in minutes
			// Stored minutes are split back for display, e.g. 155 gives hours 2 and minutes 35.
			sb.append(Fans.fuelWtStr).
			append(Option.weightsInKg? "KG__" : "LB__").
			append(Expression.numSuffix00(fu/60)).
			append('+').
			append(Expression.numSuffix00(fu % 60));
			
			if(i == 0) {
				// Bit 0x40 (fuel entered) decides the trailing marker.
				if((b & 0x40) == 0) sb.append('-');
				else sb.append("---+");
			} else {
				if((b & 0x40) == 0) {
					sb.append((i == 0)? "-" : "+++-");
				}
			}
		}
		
		setDispLine(CduHub.DSP_L3B, sb.toString());
	} //processText3B()



	/**
	 * Format line 4B of the "EMERGENCY REPORT" page, taking MCP altitude setting into account.
	 */
	@Override
	void processText4B() {
		final StringBuilder sb4B = new StringBuilder();
		final int b = Fans.bitmask1;
		final int i = Fans.mcpAlt;

		if((b & 8) == 0) {   //Altitude element not selected
			sb4B.append('<').append(i);
			CduHub.insertChar(sb4B, 1, 5, '0');
			if(i < 10000) sb4B.append('_');   // 1 less digit => + space to compensate
			sb4B.append('_');
		} else {   //Have altitude
			if((b & 0x80) != 0) {   //FL option
				sb4B.append("FL").append(i);
				CduHub.insertChar(sb4B, 2, 5, '0');
				sb4B.append('_');
			} else if((b & 0x100) != 0) {   //Meter option
				sb4B.append(i);
				CduHub.insertChar(sb4B, 0, 4, '0');
				sb4B.append('M');
				if(i < 10000) sb4B.append('_');
			} else {   //Feet default option
				sb4B.append(i);
				CduHub.insertChar(sb4B, 0, 4, '0');
				if(i < 10000) sb4B.append('_');
				sb4B.append('_');
			}
		}
		
		sb4B.append("_________________");
		// The trailing '-' appears only while the altitude element is not selected.
		sb4B.append((b & 8) == 0? '-' : '_');

		setDispLine(CduHub.DSP_L4B, sb4B.toString());
	} //processText4B()



	/**
	 * Process display lines common to various input variations of the page.
	 */
	@Override
	void processAll() {
		// Display lines are set only when notClient() holds; otherwise processAll leaves them
		// unchanged.
		if(Network.notClient()) {
			final int b = Fans.bitmask1;

			//Title and line 1: MAYDAY / PAN
			setDispLine(CduHub.DSP_TIT, "____EMERGENCY_REPORT____");
			setDispLine(CduHub.DSP_L1S, "________________________");   //(No subtitle)
			// There are three layouts: MAYDAY set, PAN set, or neither selected.
			setDispLine(CduHub.DSP_L1B,
					((b & 1) != 0)? "MAYDAY______________PAN>++++++-" : (((b & 2) != 0)? "<MAYDAY______________PAN-------+" : "<MAYDAY_____________PAN>-"));

			//Line 2: Diversion airport, souls on board
			setDispLine(CduHub.DSP_L2S, "_DIVERT_TO___________SOB");
			final StringBuilder sb = new StringBuilder();
			String sd = Fans.emergDivert.toString();
			if(sd.isEmpty()) {
				sb.append("----_________________");
			} else {
				if((b & 4) == 0) {
					sb.append('<').append(sd).append("________________");
				} else {   //Diversion element selected
					sb.append(sd).append("______________");
					CduHub.insert_(sb, sb.length(), 21);
				}
			}
			//Souls on board if entered
			if(Fans.sob < 0) {
				sb.append("---");
			} else {
				sb.append(Fans.sob);
				CduHub.insert_(sb, 12, 24);
			}
			if((b & 4) == 0) {
				sb.append("-----+");
			}
			setDispLine(CduHub.DSP_L2B, sb.toString());

			//Line 3
			sb.delete(0, sb.length()).
			append("_OFFSET").append((Fans.sob < 0)? "_________________" : "___FUEL_REMAINING");
			setDispLine(CduHub.DSP_L3S, sb.toString());
			processText3B();

			//Line 4
			setDispLine(CduHub.DSP_L4S, "_DESCENT_TO_____________");
			processText4B();

			//Line 5
			setDispLine(CduHub.DSP_L5S, "________________________");
			if(Fans.isAnyEmergElemSet()) {
				setDispLine(CduHub.DSP_L5B, "<ERASE_EMERGENCY________");
			} else {
				if((b & 0x10) != 0) {   //Cancel emergency available
					setDispLine(CduHub.DSP_L5B, ((b & 0x20) == 0)? "<CANCEL_EMERGENCY_______" : "CANCEL_EMERGENCY________");
				} else {
					setDispLine(CduHub.DSP_L5B, "________________________");
				}
			}
			
			//Line 6
			setDispLine(CduHub.DSP_L6S, "------------------------");
			setDispLine(CduHub.DSP_L6B, "<INDEX___________VERIFY>");
		} //notClient
	} //processAll()



	/**
	 * LEFT 1 key (set "MAYDAY" flag).
	 */
	class ThreadL1 extends Thread {
		ControlDisplayUnit cdu;
		
		ThreadL1(ControlDisplayUnit c) {
			cdu = c;
		}

		@Override
		public void run() {
			cdu.setBlankTime(500);
			if(!Option.ngFmc) {
				try {  sleep(300);  } catch(InterruptedException e) {}
			}
			final StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0).toString()));
			if(FmcValidEntry.emptyScratchpad(scrpad)) {   //Set MAYDAY
				if((Fans.bitmask1 & 1) == 0) {
					// 0x7FFF_FFDD clears PAN (2) and cancel (0x20) before MAYDAY is set, so MAYDAY
					// and PAN are never both set by this key. Like every mask on this page, it
					// also clears bit 31.
					Fans.bitmask1 = (Fans.bitmask1 & 0x7FFF_FFDD) | 1;   //Clear PAN and cancel flags and set MAYDAY
					Fans.sendGlob();
					Fans.composeEmergElements();
					//Direct to VERIFY EMERG REPORT page
					CduHub.pg[(cdu.cduId == 'L')? CduHub.pgVerifyEmergL : CduHub.pgVerifyEmergR].pgOfPages = 1;
					cdu.selectCduPage(CduHub.pg[(cdu.cduId == 'L')? CduHub.pgVerifyEmergL : CduHub.pgVerifyEmergR], 0);
				}
			} else {   //Scratchpad not empty, check whether delete is armed
				if(cdu.isDeleteArmed()) {   //'DELETE' was pressed
					if((Fans.bitmask1 & 1) != 0) {   //'MAYDAY' was set
						Fans.bitmask1 &= 0x7FFF_FFFE;
						Fans.sendGlob();
						cdu.fmcMsgBox.removeDeleteMsg();
					} else {
						cdu.fmcMsgBox.addInvalidDeleteMsg();
					}
				}
			}
		} //run()
	}

	@Override
	void left1(ControlDisplayUnit cdu) {
		// sleep() is static, so it pauses the thread actually running run(), which is this
		// wrapper. The key handler therefore returns at once.
		final Thread t = new Thread(new ThreadL1(cdu));
		t.setPriority(Thread.MIN_PRIORITY);
		t.start();
	}



	/**
	 * LEFT 2 key (enter or erase diversion destination).
	 */
	class ThreadL2 extends Thread {
		ControlDisplayUnit cdu;
		
		ThreadL2(ControlDisplayUnit c) {
			cdu = c;
		}

		@Override
		public void run() {
			cdu.setBlankTime(300);
			if(!Option.ngFmc) {
				try {  sleep(500);  } catch(InterruptedException e) {}
			}
			final StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0).toString()));
			if(FmcValidEntry.emptyScratchpad(scrpad)) {   //Select diversion airport (transmitted in Glob)
				// With an empty scratchpad the current emergDivert is only selected, not changed.
				Fans.bitmask1 |= 4;
			} else {   //Scratchpad not empty, check whether delete is armed or valid airport ID
				if(cdu.isDeleteArmed()) {   //'DELETE' was pressed
					if((Fans.bitmask1 & 4) != 0) {   //'DIVERT' was set
						Fans.bitmask1 &= 0x7FFF_FFFB;
						// Delete does not leave the divert empty; it reloads the airport from the
						// route.
						Fans.copyEmergArptFromRte();
						cdu.fmcMsgBox.removeDeleteMsg();
					} else {
						cdu.fmcMsgBox.addInvalidDeleteMsg();
					}
				} else if(!cdu.ltMsg) {
					//scrpad not blank and no delete armed: try to set diversion airport
					//If invalid: error message
					final String s = scrpad.toString();
					// A diversion ID is accepted only if it is alphanumeric and at most 7
					// characters long.
					if((s.length() <= 7) && Calc.isAlphanumeric(s)) {
						Fans.bitmask1 |= 4;
						// Entering any element also clears the cancel flag (0x20). The same rule
						// applies to offset, altitude and SOB entries.
						Fans.bitmask1 &= 0x7FFF_FFDF;
						Fans.emergDivert = s;
						cdu.fmcMsgBox.scrPadBlank();
					} else {
						cdu.fmcMsgBox.addInvalidEntryMsg();
					}
				}
			}
			// Glob is sent on every path, including an invalid entry.
			Fans.sendGlob();
		} //run()
	}

	@Override
	void left2(ControlDisplayUnit cdu) {
		final Thread t = new Thread(new ThreadL2(cdu));
		t.setPriority(Thread.MIN_PRIORITY);
		t.start();
	}



	/**
	 * LEFT 3 key (set distance offset).
	 */
	class ThreadL3 extends Thread {
		ControlDisplayUnit cdu;
		
		ThreadL3(ControlDisplayUnit c) {
			cdu = c;
		}

		@Override
		public void run() {
			cdu.setBlankTime(300);
			if(!Option.ngFmc) {
				try {  sleep(500);  } catch(InterruptedException e) {}
			}
			final StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0).toString()));

			if(!FmcValidEntry.emptyScratchpad(scrpad)) {   //Scratchpad not empty
				if(cdu.isDeleteArmed()) {   //'DELETE' was pressed
					if(Fans.offsetEmerg != 0) {
						Fans.offsetEmerg = 0;
						Fans.sendGlob();   //Transmit element erasure
						cdu.fmcMsgBox.removeDeleteMsg();
					} else {
						cdu.fmcMsgBox.addInvalidDeleteMsg();
					}
				} else if(!cdu.ltMsg) {   //scrpad not blank and no delete armed: try to set distance offset
					//If invalid: error message
					if(scrpad.length() < 4) {
						try {
							final char c = scrpad.charAt(0);
							final int k = Integer.parseInt(scrpad.substring(1));
							// Offset must be 1..99 with L or R; zero is rejected because
							// offsetEmerg == 0 means "no offset". A lone "L" makes parseInt("")
							// throw.
							if((k > 0) && (k < 100) && ((c == 'L') || (c == 'R'))) {   //Valid offset direction and value?
								Fans.offsetEmerg = (c == 'L')? -k : k;
								Fans.bitmask1 &= 0x7FFF_FFDF;
								cdu.fmcMsgBox.scrPadBlank();
								Fans.sendGlob();   //Transmit entry
								return;
							}
						} catch(Exception e) {}
					}
					//Any error coming here
					cdu.fmcMsgBox.addInvalidEntryMsg();
				}
			}
		} //run()
	}

	@Override
	void left3(ControlDisplayUnit cdu) {
		final Thread t = new Thread(new ThreadL3(cdu));
		t.setPriority(Thread.MIN_PRIORITY);
		t.start();
	}



	/**
	 * LEFT 4 key (enter descent altitude).
	 */
	class ThreadL4 extends Thread {
		ControlDisplayUnit cdu;
		
		ThreadL4(ControlDisplayUnit c) {
			cdu = c;
		}

		@Override
		public void run() {
			cdu.setBlankTime(300);
			if(!Option.ngFmc) {
				try {  sleep(500);  } catch(InterruptedException e) {}
			}
			StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0).toString()));
			//On empty scratchpad, select the altitude element
			if(FmcValidEntry.emptyScratchpad(scrpad)) {
				// Selecting with an empty scratchpad keeps the current mcpAlt and shows it in
				// feet.
				Fans.bitmask1 = (Fans.bitmask1 & 0x7FFF_FE7F) | 8;   //Clear FL + metres. Set alt
				Fans.sendGlob();
			} else {   //Scratchpad not empty, check whether delete is armed
				if(cdu.isDeleteArmed()) {   //'DELETE' was pressed
					if((Fans.bitmask1 & 8) != 0) {   //'DESCEND TO' element set
						Fans.bitmask1 &= 0x7FFF_FE77;   //Clear alt, FL and metres
						// Delete restores the altitude from the MCP instead of leaving it blank.
						Fans.copyMcpAlt();
						Fans.sendGlob();   //Transmit element erasure
						cdu.fmcMsgBox.removeDeleteMsg();
					} else {
						cdu.fmcMsgBox.addInvalidDeleteMsg();
					}
				} else if(!cdu.ltMsg) {   //scrpad not blank and no delete armed: try to set altitude
					//If invalid: error message
					final String s = scrpad.toString();
					final int len = s.length();
					try {
						// Metres take four or five digits plus 'M', e.g. "1500M" or "12000M".
						if(s.endsWith("M") && ((len == 6) || (len == 5))) {   //Entered metres value?
							final int k = Integer.parseInt(scrpad.substring(0, len - 1));
							if((k >= 0) && (k < 100000)) {
								Fans.mcpAlt = k;
								cdu.fmcMsgBox.scrPadBlank();
								Fans.bitmask1 = (Fans.bitmask1 & 0x7FFF_FF5F) | 0x108;   //Clear FL + cancel. Set metres + alt
								Fans.sendGlob();
								return;
							}
						} else if((len == 5) && s.startsWith("FL") || (len == 3)) {
							final int k = Integer.parseInt((len == 3)? scrpad.toString() : scrpad.substring(2));
							if((k >= 0) && (k < 1000)) {
								Fans.mcpAlt = k;
								cdu.fmcMsgBox.scrPadBlank();
								Fans.bitmask1 = (Fans.bitmask1 & 0x7FFF_FEDF) | 0x88;   //Clear metres + cancel. Set FL + alt
								Fans.sendGlob();
								return;
							}
						} else if(len > 3) {
							final int k = Integer.parseInt(scrpad.toString());   //Entered "ft" value?
							if((k >= 0) && (k < 100000)) {
								Fans.mcpAlt = k;
								cdu.fmcMsgBox.scrPadBlank();
								Fans.bitmask1 = (Fans.bitmask1 & 0x7FFF_FE5F) | 8;   //Clear FL + metres + cancel. Set alt
								Fans.sendGlob();
								return;
							}
						}
					} catch(Exception e) {}
					//Any error coming here
					cdu.fmcMsgBox.addInvalidEntryMsg();
				}
			}
		} //run()
	}

	@Override
	void left4(ControlDisplayUnit cdu) {
		final Thread t = new Thread(new ThreadL4(cdu));
		t.setPriority(Thread.MIN_PRIORITY);
		t.start();
	}



	/**
	 * LEFT 5 key ("cancel"/"erase" emergency).
	 */
	class ThreadL5 extends Thread {
		ControlDisplayUnit cdu;
		
		ThreadL5(ControlDisplayUnit c) {
			cdu = c;
		}

		@Override
		public void run() {
			cdu.setBlankTime(500);
			if(!Option.ngFmc) {
				try {  sleep(400);  } catch(InterruptedException e) {}
			}
			final StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0).toString()));

			if(FmcValidEntry.emptyScratchpad(scrpad)) {   //Scratchpad empty
				// Erasing elements takes precedence over cancel, matching the order used for line
				// 5B in processAll.
				if(Fans.isAnyEmergElemSet()) {   //Erase emergency elements
					Fans.bitmask1 &= 0x7FFF_FFDF;
					Fans.eraseEmergElements();
				} else if((Fans.bitmask1 & 0x10) != 0) {   //Cancel emergency available
					if((Fans.bitmask1 & 0x20) == 0) {   //'Cancel_emergency' not set yet
						Fans.bitmask1 |= 0x20;
						Fans.sendGlob();   //Send 'Cancel_emergency'
					}
				}
			} else {   //Scratchpad not empty, check whether delete is armed
				if(cdu.isDeleteArmed()) {   //'DELETE' was pressed
					//No elements set and 'Cancel_emergency' set
					if(!Fans.isAnyEmergElemSet() && ((Fans.bitmask1 & 0x10) != 0) && ((Fans.bitmask1 & 0x20) != 0)) {
						//Unset 'Cancel_emergency' and send message change
						Fans.bitmask1 &= 0x7FFF_FFDF;
						Fans.sendGlob();
						cdu.fmcMsgBox.removeDeleteMsg();
					} else {
						cdu.fmcMsgBox.addInvalidDeleteMsg();
					}
				}
			}
		} //run()
	}

	@Override
	void left5(ControlDisplayUnit cdu) {
		final Thread t = new Thread(new ThreadL5(cdu));
		t.setPriority(Thread.MIN_PRIORITY);
		t.start();
	}



	/**
	 * LEFT 6 key (go to "ATC INDEX" page).
	 */
	@Override
	void left6(ControlDisplayUnit cdu) {
		cdu.selectCduPage(CduHub.pg[CduHub.pgAtcIndex], 500);
	}



	/**
	 * RIGHT 1 key (set "PAN" flag).
	 */
	class ThreadR1 extends Thread {
		ControlDisplayUnit cdu;
		
		ThreadR1(ControlDisplayUnit c) {
			cdu = c;
		}

		@Override
		public void run() {
			cdu.setBlankTime(500);
			if(!Option.ngFmc) {
				try {  sleep(300);  } catch(InterruptedException e) {}
			}
			final StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0).toString()));

			if(FmcValidEntry.emptyScratchpad(scrpad)) {   //Set PAN
				if((Fans.bitmask1 & 2) == 0) {
					// The mask clears only MAYDAY; unlike L1, it leaves a pending cancel (0x20)
					// set.
					Fans.bitmask1 = (Fans.bitmask1 & 0x7FFF_FFFE) | 2;   //Clear 'MAYDAY' and set PAN
					Fans.sendGlob();
					Fans.composeEmergElements();
					//Direct to VERIFY EMERG REPORT page
					CduHub.pg[(cdu.cduId == 'L')? CduHub.pgVerifyEmergL : CduHub.pgVerifyEmergR].pgOfPages = 1;
					cdu.selectCduPage(CduHub.pg[(cdu.cduId == 'L')? CduHub.pgVerifyEmergL : CduHub.pgVerifyEmergR], 0);
				}
			} else {   //Scratchpad not empty, check whether delete is armed
				if(cdu.isDeleteArmed()) {   //'DELETE' was pressed
					if((Fans.bitmask1 & 2) != 0) {   //'PAN' was set
						Fans.bitmask1 &= 0x7FFF_FFFD;
						Fans.sendGlob();
						cdu.fmcMsgBox.removeDeleteMsg();
					} else {
						cdu.fmcMsgBox.addInvalidDeleteMsg();
					}
				}
			}
		} //run()
	}

	@Override
	void right1(ControlDisplayUnit cdu) {
		final Thread t = new Thread(new ThreadR1(cdu));
		t.setPriority(Thread.MIN_PRIORITY);
		t.start();
	}

	




	
	/**
	 * RIGHT 2 key (enter souls on board).
	 */
	class ThreadR2 extends Thread {
		ControlDisplayUnit cdu;
		
		ThreadR2(ControlDisplayUnit c) {
			cdu = c;
		}

		@Override
		public void run() {
			cdu.setBlankTime(300);
			if(!Option.ngFmc) {
				try {  sleep(500);  } catch(InterruptedException e) {}
			}
			final StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0).toString()));

			//Nothing happens on empty scratchpad
			
			if(!FmcValidEntry.emptyScratchpad(scrpad)) {   //Scratchpad not empty
				if(cdu.isDeleteArmed()) {   //'DELETE' was pressed
					if(Fans.sob >= 0) {   //Something is entered
						Fans.sob = -1;   //Erase SOB
						Fans.sendGlob();   //Send element erasure
						cdu.fmcMsgBox.removeDeleteMsg();
					} else {
						cdu.fmcMsgBox.addInvalidDeleteMsg();
					}
				} else if(!cdu.ltMsg) {   //scrpad not blank and no delete armed: try to set souls on board
					//If invalid: error message
					try {
						final int k = Integer.parseInt(scrpad.toString());
						// SOB must be 0..999; 0 is a valid entry, since only a negative value
						// means "not entered".
						if((k >= 0) && (k < 1000)) {
							Fans.sob = k;
							Fans.bitmask1 &= 0x7FFF_FFDF;
							cdu.fmcMsgBox.scrPadBlank();
							Fans.sendGlob();   //Send entry
							return;
						}
					} catch(Exception e) {}
					//Any error coming here
					cdu.fmcMsgBox.addInvalidEntryMsg();
				}
			}
		} //run()
	}

	@Override
	void right2(ControlDisplayUnit cdu) {
		final Thread t = new Thread(new ThreadR2(cdu));
		t.setPriority(Thread.MIN_PRIORITY);
		t.start();
	}




	/**
	 * RIGHT 3 key (enter fuel remaining).
	 */
	class ThreadR3 extends Thread {
		ControlDisplayUnit cdu;
		
		ThreadR3(ControlDisplayUnit c) {
			cdu = c;
		}

		@Override
		public void run() {
			cdu.setBlankTime(300);
			// Fuel entry is ignored until SOB is entered, matching the L3S label, which shows FUEL
			// REMAINING only when SOB is set.
			if(Fans.sob < 0) return;   //Only available with souls on board entered
			if(!Option.ngFmc) {
				try {  sleep(500);  } catch(InterruptedException e) {}
			}
			final StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0).toString()));

			if(!FmcValidEntry.emptyScratchpad(scrpad)) {   //Scratchpad not empty
				if(cdu.isDeleteArmed()) {   //'DELETE' was pressed
					if((Fans.bitmask1 & 0x40) != 0) {   //Fuel remaining entered
						Fans.bitmask1 &= 0x7FFF_FFBF;
						// Removing the manual fuel figure makes Fans recompute fuelMinutes.
						Fans.calcEmergFuel();   //Recalculate fuel remaining
						Fans.sendGlob();   //Transmit element erasure
						cdu.fmcMsgBox.removeDeleteMsg();
					} else {
						cdu.fmcMsgBox.addInvalidDeleteMsg();
					}
				} else if(!cdu.ltMsg) {   //scrpad not blank and no delete armed: try to set fuel remaining
					// A single-digit hour such as "2+35" becomes "02+35", so the check below only
					// has to handle the five-character form.
					if((scrpad.length() == 4) && (scrpad.charAt(1) == '+')) scrpad.insert(0, "0");   //Prepend '0'
					//If invalid: error message
					if((scrpad.length() == 5) && (scrpad.charAt(2) == '+')) {
						try {
							// The hour and minute digits are joined without the '+', so "12+05"
							// parses as 1205. A sign or a non-digit throws, and the catch turns
							// that into an invalid entry message.
							final int k = Integer.parseInt(scrpad.substring(0, 2) + scrpad.substring(3));
							if((k < 9960) && ((k % 100) < 60)) {
								// The entry "HH+MM" was packed into k as HHMM, so hours are k /
								// 100 and minutes k % 100; "02+35" gives k = 235 and 2*60 + 35 =
								// 155 minutes. The limit 9960 together with the minutes test
								// allows at most 99+59.
								Fans.fuelMinutes = (k / 100) * 60 + (k % 100);
								Fans.bitmask1 |= 0x40;
								cdu.fmcMsgBox.scrPadBlank();
								Fans.sendGlob();   //Transmit entry
								return;
							}
						} catch(Exception e) {}
					}
					//Any error coming here
					cdu.fmcMsgBox.addInvalidEntryMsg();
				}
			}
		} //run()
	}

	@Override
	void right3(ControlDisplayUnit cdu) {
		final Thread t = new Thread(new ThreadR3(cdu));
		t.setPriority(Thread.MIN_PRIORITY);
		t.start();
	}




	/**
	 * RIGHT 6 key (go to "VERIFY EMERG REPORT" page).
	 */
	@Override
	void right6(ControlDisplayUnit cdu) {
		Fans.composeEmergElements();   //Compose message elements for verification
		if(cdu.cduId == 'L') {
			CduHub.pg[CduHub.pgVerifyEmergL].pgOfPages = 1;
			cdu.selectCduPage(CduHub.pg[CduHub.pgVerifyEmergL], 500);
		} else {
			CduHub.pg[CduHub.pgVerifyEmergR].pgOfPages = 1;
			cdu.selectCduPage(CduHub.pg[CduHub.pgVerifyEmergR], 500);
		}
	}

} //class CduPgEmergencyRep
