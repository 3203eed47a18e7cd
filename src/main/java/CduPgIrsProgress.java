// IRS progress page: last waypoint, distance and time to the TO, NEXT and
// destination (or enroute waypoint / alternate), position and cross-track error.

class CduPgIrsProgress extends CduHub.Page
{
	// *************************************************************
	RoutesStbyProg.Prog pr;
	// *************************************************************
	void specialJob(final int cduId, final String originatorAcId, final int ii) {
		// *************************************************************
		if (cduId == 0) {
			// cduId 0 takes the left progress data, 1 the right, and any other value the centre
			// one. processAll and every processText method read pr, so this must run before them
			// or they throw NullPointerException on the still-null field.
			pr = RoutesStbyProg.progL;
		} else if (cduId == 1) {
			pr = RoutesStbyProg.progR;
		} else {
			pr = RoutesStbyProg.progC;
		}
	}

	// ************************************************************************************************
	CduPgIrsProgress(final int pgId, final int pgOfPages)
	{
		super(pgId, pgOfPages);
	}
	// ************************************************************************************************
	void processText1B()
	{
		if (pr.lastWpt.isEmpty()) {
			setDispLine(CduHub.DSP_L1B, "________________________");
		} else {
			final StringBuilder sb1B = new StringBuilder(pr.lastWpt);
			CduHub.insert_(sb1B, sb1B.length(), 8);
			// -9999 means no altitude and leaves five underscores. Above 1800 the value is divided
			// by 10 behind "FL", otherwise it is multiplied by 10, so 3500 shows "FL350" and 500
			// shows "5000".
			if (pr.lastAlt == -9999) {
				sb1B.append("_____");
			} else {
				if (pr.lastAlt > 1800) {
					sb1B.append("FL").append(pr.lastAlt / 10);
				} else {
					sb1B.append(pr.lastAlt * 10);
				}
			}
			CduHub.insert_(sb1B, 8, 14);			
			sb1B.append("__________");
			setDispLine(CduHub.DSP_L1B, sb1B.toString());
		}
	}
	// ************************************************************************************************
	void processText2B()
	{
		final int dtg = pr.dispDtgTo;
		// A distance of -1 or less, or an IRU that is not aligned, blanks the line. The identifier
		// comes from leg 2 of the route in use, while the NEXT line uses leg 3 with dispDtgNext
		// and ttgMinsNext.
		if (dtg > -1 && pr.cduLink.iru.isAligned) {
			final StringBuilder sb2B = new StringBuilder(pr.cduLink.rteUse.leg[2].identStrFix);
			CduHub.insert_(sb2B, sb2B.length(), 7);
			sb2B.append(dtg).append("NM");
			CduHub.insert_(sb2B, 7, 15);			
			sb2B.append("____");
			Expression.appendTtg(sb2B, pr.ttgMinsTo);
			sb2B.append("+++++++++++++--+");
			setDispLine(CduHub.DSP_L2B, sb2B.toString());
		} else {
			setDispLine(CduHub.DSP_L2B, "________________________");
		}
	}
	// ************************************************************************************************
	void processText3B()
	{
		final int dtg = pr.dispDtgNext;
		if (dtg > -1 && pr.cduLink.iru.isAligned) {
			final StringBuilder sb3B = new StringBuilder(pr.cduLink.rteUse.leg[3].identStrFix);
			CduHub.insert_(sb3B, sb3B.length(), 7);
			sb3B.append(dtg).append("NM");
			CduHub.insert_(sb3B, 7, 15);			
			sb3B.append("____");
			Expression.appendTtg(sb3B, pr.ttgMinsNext);
			sb3B.append("+++++++++++++--+");
			setDispLine(CduHub.DSP_L3B, sb3B.toString());
		} else {
			setDispLine(CduHub.DSP_L3B, "________________________");
		}
	}
	// ************************************************************************************************
	void processText4s()
	{
		// Label precedence: an enroute index above 0 wins. Next comes an alternate, marked by
		// altnLat differing from the 9.0 that the reset paths write. Then MOD DEST applies when
		// modifying with a valid destination distance, otherwise plain DEST.
		if (pr.enrIdx > 0) {
			setDispLine(CduHub.DSP_L4S, pr.cduLink.isModifying() ? 
					"_MOD_ENROUTE_WPT________" : "_ENROUTE_WPT____________");
		} else if (pr.altnLat != 9.0f) {
			setDispLine(CduHub.DSP_L4S, "_DIR_TO_ALTERNATE_______");
		} else if (pr.dispDtgDest > -1 && pr.cduLink.isModifying()) {
			setDispLine(CduHub.DSP_L4S, "_MOD_DEST_______________");
		} else {
			setDispLine(CduHub.DSP_L4S, "_DEST___________________");
		}
	}
	// ************************************************************************************************
	void processText4B()
	{
		final int dtg = pr.dispDtgDest;
		if (dtg > -1 && pr.cduLink.iru.isAligned) {
			// The identifier checks the alternate before the enroute index, the reverse of
			// processText4s. Each entry path in ThreadL4 clears one whenever it sets the other, so
			// for values set here both methods pick the same target.
			final StringBuilder sb4B = new StringBuilder(
					pr.altnLat != 9.0f ? pr.altnStr
							: (pr.enrIdx > 0 ? pr.cduLink.rteUse.leg[pr.enrIdx].identStrFix
									: pr.destArpt));
			CduHub.insert_(sb4B, sb4B.length(), 7);
			sb4B.append(dtg).append("NM");
			CduHub.insert_(sb4B, 7, 15);			
			sb4B.append("____");
			Expression.appendTtg(sb4B, pr.ttgMinsDest);
			sb4B.append("+++++++++++++--+");
			setDispLine(CduHub.DSP_L4B, sb4B.toString());
		} else {
			setDispLine(CduHub.DSP_L4B, "________________________");
		}
	}
	// ************************************************************************************************
	void processText5B()
	{
		// Position and ground speed are formatted only once the IRU is aligned.
		if (!pr.cduLink.iru.isAligned) {
			setDispLine(CduHub.DSP_L5B, "________________________");
		} else {
			setDispLine(CduHub.DSP_L5B, Expression.cduLatLonGsStby(pr.cduLink.iru.lat, 
					pr.cduLink.iru.lon, pr.cduLink.iru.computedGs));
		}		
	}
	// ************************************************************************************************
	void processText6B()
	{
		int x = pr.cduLink.rteUse.xtrkError10NmCdu;
		// xtrkError10NmCdu counts tenths of a nautical mile, and 99999 or more means no value; a
		// negative value is left. Below 10 NM one decimal is kept, so -37 shows "L3.7", while 245
		// shows "R24" with the tenths dropped.
		if (x < 99999 && pr.cduLink.iru.isAligned) {
			StringBuilder sb6B = new StringBuilder(x < 0 ? "L" : "R");
			x = Math.abs(x);
			if (x < 100) {
				sb6B.append(x / 10).append('.').append(x % 10);
			} else {
				sb6B.append(x / 10);
			}
			CduHub.insert_(sb6B, 1, 5);			
			sb6B.append("NM_____");
			final int deg = pr.cduLink.rteUse.intTrkToAct;
			// desiredTrk is divided by 0.017453292 to turn radians into degrees. In the magnetic
			// case 720 is added before magVar10 is subtracted so the modulo stays non-negative;
			// for example, track 5 with magVar10 12 gives (5 + 720 - 12) % 360 = 353.
			if (InertialReference.isMag((float)pr.cduLink.iru.lat)) {
				int magVar10 = Math.round(Calc.getMagvar(pr.cduLink.iru.lat, pr.cduLink.iru.lon) / 10.0f);
				sb6B.append(Expression.hdg000((
						Math.round((float)pr.cduLink.rteUse.desiredTrk / 0.017453292f) + 720 - magVar10) % 360)).append("oM__")
						.append(Expression.hdg000((deg + 720 - magVar10) % 360)).append("oM");
			} else {
				sb6B.append(Expression.hdg000(
						Math.round((float)pr.cduLink.rteUse.desiredTrk / 0.017453292f))).append("oT__")
						.append(Expression.hdg000(deg)).append("oT");
			}
			sb6B.append("+++++--+++++++++-++++++-");
			setDispLine(CduHub.DSP_L6B, sb6B.toString());
		} else {
			setDispLine(CduHub.DSP_L6B, "________________________");
		}
	}

	// ************************************************************************************************
	void processAll() {
		if (Network.notClient()) {
        	setDispLine(CduHub.DSP_TIT, "______IRS_PROGRESS______");
        	setDispLine(CduHub.DSP_L1S, "_LAST___ALT_____________"); 
        	processText1B();
        	setDispLine(CduHub.DSP_L2S, "_TO_____DTG__________TTG");
        	processText2B();
        	setDispLine(CduHub.DSP_L3S, "_NEXT___________________");
        	processText3B();
        	processText4s();
        	processText4B();
			setDispLine(CduHub.DSP_L5S, this.pr.cduLine5s);
			processText5B();
         	setDispLine(CduHub.DSP_L6S, "_XTK_ERROR___DTK______TK");
         	processText6B();
         }
	}

	// ************************************************************************************************
	class ThreadL4 extends Thread {
		/**
		 * The CDU whose scratchpad and message box this handler reads and writes.
		 */
		ControlDisplayUnit cdu;

		ThreadL4(final ControlDisplayUnit x) {
			cdu = x;
		}

		public void run() {
			// The scratchpad text is read and trimmed; an empty scratchpad ends the handler with
			// no change.
			final StringBuilder scrpad = new StringBuilder(
					CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0)));
			if (!FmcValidEntry.emptyScratchpad(scrpad)) {
				if (cdu.isDeleteArmed()) {
					if (pr.enrIdx <= 0 && pr.altnLat == 9.0f) {
						cdu.altnMsgBox.addInvalidDeleteMsg();
					} else {
						pr.enrIdx = 0;
						pr.altnLat = 9.0f;
						pr.altnLon = 9.0f;
						pr.altnStr = "";
			    		pr.sendGlob();
						pr.calcBasics();
						processText4s();
				    	cdu.altnMsgBox.removeDeleteMsg();
					}
				} else if (cdu.ltMsg) {						
				} else {
					// ---------------------------------------------------------
					final String s = scrpad.toString();
					int len = s.length();
					// ---------------------------------------------------------
					if (len < 8) {
						// ---------------------------------------------------------
						// { search enroute wpt }
						// -----------------------------------------------------------------------------------
						RoutesStby.Rte r = pr.cduLink.rteUse;
						// Entries shorter than 8 characters are first matched against route legs
						// from index 2 up. The first match wins for duplicate identifiers, clears
						// any alternate and sets dispDtgDestEx to -2. With no match, a 7-character
						// entry is still tried as a lat/lon below.
						for (int i = 2; i < r.legsAmo; i++) {
							if (s.equals(r.leg[i].identStrFix)) {
								pr.enrIdx = i;
								pr.altnLat = 9.0f;
								pr.altnLon = 9.0f;
								pr.altnStr = "";
								pr.dispDtgDestEx = -2;
					    		pr.sendGlob();
						    	pr.calcBasics();
                             	processText4s();
						    	cdu.altnMsgBox.scrPadBlank();
								return;
							}
						}
					}
					try {
						// Fixed positions: 0 N/S, 1-2 latitude degrees, 3-4 minutes, 6 tenths, 7
						// E/W, 8-10 longitude degrees, 11-12 minutes, 14 tenths; positions 5 and
						// 13 are not checked. For N4930.5E12330.5, latitude is 49 + 30.5/60 =
						// 49.508 and longitude 123.508 degrees.
						if (len == 15) {
							// ---------------------------------------------------------
							// { lat/lon, e.g. N4930.5E12330.5 }
							// ---------------------------------------------------------
							final int laDeg = Integer.parseInt(s.substring(1, 3));
							if (laDeg < 0 || laDeg > 90) {
								cdu.altnMsgBox.addInvalidEntryMsg();
								return;
							}
							final int laMin = Integer.parseInt(s.substring(3, 5));
							if (laMin < 0 || laMin > 59) {
								cdu.altnMsgBox.addInvalidEntryMsg();
								return;
							}
							final int laMinTenth = Integer.parseInt(s.substring(6, 7));
							// At 90 degrees latitude the minutes and tenths must be zero, so 90.0
							// is the maximum; the longitude check below does the same at 180.
							if (laDeg > 89 && (laMin > 0 || laMinTenth > 0)) {
								cdu.altnMsgBox.addInvalidEntryMsg();
								return;
							}
							final int loDeg = Integer.parseInt(s.substring(8, 11));
							if (loDeg < 0 || loDeg > 180) {
								cdu.altnMsgBox.addInvalidEntryMsg();
								return;
							}
							final int loMin = Integer.parseInt(s.substring(11, 13));
							if (loMin < 0 || loMin > 59) {
								cdu.altnMsgBox.addInvalidEntryMsg();
								return;
							}
							final int loMinTenth = Integer.parseInt(s.substring(14, 15));
							if (loDeg > 179 && (loMin > 0 || loMinTenth > 0)) {
								cdu.altnMsgBox.addInvalidEntryMsg();
								return;
							}
							float la = laDeg + (laMin + laMinTenth * 0.1f) / 60.0f;
							if (s.charAt(0) == 'S') {
								la = -la;
							} else if (s.charAt(0) != 'N') {
								cdu.altnMsgBox.addInvalidEntryMsg();
								return;
							}
							float lo = loDeg + (loMin + loMinTenth * 0.1f) / 60.0f;
							if (s.charAt(7) == 'W') {
								lo = -lo;
							} else if (s.charAt(7) != 'E') {
								cdu.altnMsgBox.addInvalidEntryMsg();
								return;
							}
							pr.enrIdx = 0;
							// The coordinates are stored in radians and the enroute index is
							// cleared. The displayed name keeps hemisphere and whole degrees, so
							// N4930.5E12330.5 becomes "N49E123".
							pr.altnLat = la * 0.017453292f;
							pr.altnLon = lo * 0.017453292f;
							pr.altnStr = s.substring(0, 3)+s.substring(7,11);
				    		pr.sendGlob();
					    	pr.calcBasics();
	                     	processText4s();
					    	cdu.altnMsgBox.scrPadBlank();
							return;
						} else if (len == 7) {
							// ---------------------------------------------------------
							// { lat/lon, e.g. N49E123 }
							// ---------------------------------------------------------
							float la = Integer.parseInt(s.substring(1, 3));
							if (la < 0.0f || la > 90.0f) {
								cdu.altnMsgBox.addInvalidEntryMsg();
								return;
							}
							float lo = Integer.parseInt(s.substring(4));
							if (lo < 0.0f || lo > 180.0f) {
								cdu.altnMsgBox.addInvalidEntryMsg();
								return;
							}
							if (s.charAt(0) == 'S') {
								la = -la;
							} else if (s.charAt(0) != 'N') {
								cdu.altnMsgBox.addInvalidEntryMsg();
								return;
							}
							if (s.charAt(3) == 'W') {
								lo = -lo;
							} else if (s.charAt(3) != 'E') {
								cdu.altnMsgBox.addInvalidEntryMsg();
								return;
							}
							pr.enrIdx = 0;
							pr.altnLat = la * 0.017453292f;
							pr.altnLon = lo * 0.017453292f;
							pr.altnStr = s.toString();
				    		pr.sendGlob();
					    	pr.calcBasics();
	                     	processText4s();
					    	cdu.altnMsgBox.scrPadBlank();
							return;
						} else {
							// Any other length is rejected, including a short entry that matched
							// no leg and is not 7 characters.
							cdu.altnMsgBox.addInvalidEntryMsg();
						}
					} catch (NumberFormatException e) {
						// non-numeric degree or minute fields
						cdu.altnMsgBox.addInvalidEntryMsg();
					}
				}
			}
		}
	}
	
	// ************************************************************************************************
	void left4(final ControlDisplayUnit cdu) {
		// The key press returns at once. The handler's run method executes on a new
		// minimum-priority thread, with ThreadL4 passed in only as its Runnable.
		Thread t = new Thread(new ThreadL4(cdu));
		t.setPriority(Thread.MIN_PRIORITY);
		t.start();
	}
}
