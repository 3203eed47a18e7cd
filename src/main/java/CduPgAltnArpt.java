/**
 * Draws and handles a CDU page for one of up to four alternate airports, chosen by pgOfPages
 * (1-based) into FmcNg.useAltnArptOf4. processAll reads shared state in FmcNg, FmcVnav, Routes,
 * Option and Pseu and writes the title and six label/data line pairs through setDispLine. The
 * L1–L3 and R1–R4 keys start minimum-priority threads that read the trimmed scratchpad, check the
 * entry, and write FmcNg alternate fields. Most accepted changes then set a calculating value of
 * 4000 and call sendGlobAltnFour. L6, R6 and paging change the diversion phase or the page
 * directly, and paging redraws only when no diversion is in progress.
 */
class CduPgAltnArpt extends CduHub.Page {

	CduPgAltnArpt(int i, int remc) {
		super(i, remc);
	}


	/**
	 * Set to character code 32, the space character.
	 */
	char cduId = (char) 32;


	/**
	 * Builds each display line in one reused StringBuilder, which is cleared before the next line.
	 * Most fields show underscores or dashes when the data is not ready, not editable or not
	 * entered.
	 */
	void processAll() {

		// The page is composed only when Network.notClient() is true; otherwise the call does
		// nothing.
		if (Network.notClient()){

		// Turns the 1-based page number into an index clamped to 0..3, so pgOfPages 0 reads entry
		// 0 and 6 reads entry 3.
		int i = pgOfPages - 1;

		if (i < 0) {
			i = 0;
		} else if (i > 3) {
			i = 3;
		}

 		StringBuilder sb = new StringBuilder();

		// The altitude, speed and several markers need an active route with more than three legs.
		boolean ana = Routes.anyActiveRte && Routes.actBody.legsAmo > 3;
		boolean epd = FmcVnav.isErasePromptDisplayed();
		boolean eod = FmcVnav.isEngOutPageDisplayed(FmcVnav.phase);
		boolean msp = FmcNg.afManualSpd;
		int dip = FmcNg.afDivertionPhase;
		// "<ACT>" marks the chosen via option only while a diversion phase is set and the erase
		// prompt is not shown; otherwise it is "<SEL>".
		String slac = dip != 0 && !epd ? "<ACT>" : "<SEL>";
		int sel = FmcNg.afViaMode; // 0 direct to, 1 offset, 2 overhead

		int alt = FmcNg.afAlt;
		// A computed altitude is capped by the airport's maxGeoAlt only in direct-to mode, then by
		// the predicted optimum altitude, then truncated to hundreds: 35678 becomes 35600. A
		// manual altitude is shown as entered.
		if (!FmcNg.afManualAlt) {
			if (sel == 0 && alt > FmcNg.useAltnArptOf4[i].maxGeoAlt) {
				alt = FmcNg.useAltnArptOf4[i].maxGeoAlt;
			}
			if (alt > FmcVnav.getPred().optAlt) {
				alt = FmcVnav.getPred().optAlt;
			}
			alt = (alt / 100) * 100;
		}

		int k = FmcNg.afIas;
		int m = FmcNg.afMach;
		// Speed codes below 100 name a mode: 1 ECON, 2 EO, 3 EO_LRC, 4 CO_SPD, any other LRC.
		// Below 10000 ft a computed speed is forced to 250 kt with no Mach.
		if (!msp) {
			if (alt < 10000) {
				k = 250;
				m = 0;
			} else if (epd) {
				if (FmcVnav.phase == 0 && FmcVnav.predM.clbSpdMode == 'o') {
					k = 2;
					m = 0;
				} else if (FmcVnav.phase == 1 && FmcVnav.predM.crzSpdMode == 'o') {
					k = 2;
					m = 0;
				} else if (FmcVnav.phase == 1 && FmcVnav.predM.crzSpdMode == 'q') {
					k = 3;
				}
			}
		}

		sb.append(epd ? "____MOD_" : (dip > 0 ? "____ACT_" : "________"))
 				.append(FmcNg.useAltnArptOf4[i].icao).append("_ALTN___")
 				.append(pgOfPages).append('/').append(FmcNg.altnFourAmo).append("_+++++++++++++++++++-")
				;

		// Index 4 holds 'M' only for the "____MOD_" prefix, and only that title gets the extra
		// attribute string.
		if (sb.charAt(4) == 'M') {
			setDispLine(CduHub.DSP_TIT, sb.toString(), "wwwwyyyw");
		} else {
			setDispLine(CduHub.DSP_TIT, sb.toString());
		}
		sb.delete(0, sb.length());
		// During a diversion, the VIA field stays blank unless direct-to is the active mode.
		if (dip != 0 && sel != 0) {
			sb.append("___________________");
		} else {
			sb.append("DIRECT_TO_").append(sel == 0 ? (slac + "____") : "_________");
		}
		// The altitude shows when it is manual, or when a route is active and this airport has
		// finished calculating (calculating <= 0).
		if (FmcNg.afManualAlt || (ana && FmcNg.useAltnArptOf4[i].calculating <= 0)) {
			Expression.appendAltDisp(sb, FmcVnav.transLvl, alt);
		} else {
			sb.append("-----");
		}
		CduHub.insert_(sb, 18, 24);

		if (!FmcNg.afManualAlt && ana) {
			sb.append("+++++++++++++++++++-");
		}
		setDispLine(CduHub.DSP_L1S, "_VIA_________________ALT");
		if(epd && dip > 0 && sel == 0) {
			setDispLine(CduHub.DSP_L1B, sb.toString(), "yyyyyyyyyw");
		} else {
			setDispLine(CduHub.DSP_L1B, sb.toString());
		}

		sb.delete(0, sb.length());
		sb.append("__________________");
		// "SPD" labels a numeric speed, meaning Mach of at least 400 or IAS of at least 100;
		// otherwise the label is the speed mode name taken from the code in k.
		if (m >= 400 || k >= 100) {
			sb.append("SPD");
		} else {
			sb.append(k == 1 ? "ECON" : (k == 2 ? "EO" : (k == 3 ? "EO_LRC" : (k == 4 ? "CO_SPD" : "LRC"))));
		}
		CduHub.insert_(sb, 15, 24);
		setDispLine(CduHub.DSP_L2S, sb.toString());

		sb.delete(0, sb.length());
		int of = 1;
		if (dip != 0 && sel != 1) {
			sb.append("_______________");
		} else {
			// Offset is signed, with negative meaning left: -5 shows "L05", 12 shows "R12", 0
			// shows "L00".
			of = FmcNg.afOffset;
			if (of == 0) {
				sb.append("L00");
			} else {
				if (of < 0) {
					of = -of;
					sb.append('L');
				} else {
					sb.append('R');
				}
				if (of < 10) {
					sb.append('0');
				}
				sb.append(of);
			}
			sb.append(sel == 1 ? ("_OFFSET" + slac) : "_OFFSET_____");
		}
		// CO_SPD is resolved to the option speeds, where 999 counts as not set and becomes 0.
		if (k == 4) {
 			k = Option.useCoSpdIas;
			m = Option.useCoSpdMach;
			if (k == 999) {
				k = 0;
			}
			if (m == 999) {
				m = 0;
			}
		}
		// Dashes appear when there is no numeric speed or the altitude is below 10000, but only
		// while there is no usable route or the airport is still calculating.
		if ((k < 100 && m == 0 || alt < 10000) && (!ana || FmcNg.useAltnArptOf4[i].calculating > 0)) {
			sb.append("----");
		} else {
			// A Mach of 400 or more prints as ".780", after "280/" when an IAS is also set. A mode
			// speed uses memSpd, and a value above 399 in it is printed as Mach.
			if (m >= 400) {
				if (k >= 100) {
					sb.append(k).append('/');
				}
				sb.append('.').append(m);
			} else {
				int v = k >= 100 ? k : FmcNg.useAltnArptOf4[i].memSpd;
				if (v > 399) {
					sb.append('.').append(v);
				} else {
					sb.append(v).append('_');
				}
			}
 		}
		 CduHub.insert_(sb, 15, 24);

		sb.append((of == 0 && dip == 0) ? "---++++++++++++" : "+++++++++++++++");
 		if (!msp) {
 			if (ana) {
				sb.append('-');
			}
		}
		if (epd && dip > 0 && sel == 1) {
			setDispLine(CduHub.DSP_L2B, sb.toString(), "yyyyyyyyyyw");
 		} else {
			setDispLine(CduHub.DSP_L2B, sb.toString());
		}

		sb.delete(0, sb.length());
		Routes.RteBody r = FmcVnav.getVnavRteBody();
		int ri = FmcNg.afOvhd;
		boolean rSmall = false;
		// Overhead target: afOvhd 1 means the route destination, and 2 or more indexes a route
		// leg. Any other value falls back to leg 2, and rSmall is set only when no diversion is
		// active.
		if (dip != 0 && sel != 2) {
			sb.append("________________");
		} else {
			if (ri == 1) {
				String de = r.rteLink.sbDest.toString();
				// A destination that is empty or starts with 'b' is shown as underscores.
				sb.append(!de.isEmpty() && de.charAt(0) != 'b' ? de : "____");
				sb.append("____________");
			} else {
				if (ri < 2 || ri >= r.legsAmo) {
					ri = 2;
					rSmall = true && dip == 0;
				}
				String de = r.leg[ri].identStrFix;
				if(r.legsAmo > 2 && !de.isEmpty()) {
	 				sb.append(de);
	 				sb.append("_________");
	 				CduHub.insert_(sb, 8, 16);
				} else {
	 				sb.append("-----___________");
				}
			}
		}
		int wd = FmcNg.useAltnArptOf4[i].wndDir;
		// A negative wndDir means no wind was entered; ThreadR3 sets -1 when it deletes the wind.
		if (wd < 0) {
			sb.append("---o/---");
		} else {
			sb.append(Expression.hdg000(wd)).append("o/")
					.append(FmcNg.useAltnArptOf4[i].wndSpd);
			CduHub.insert_(sb, 21, 24);
		}
		// Overwrites columns 10–14 with the five-character "<SEL>" or "<ACT>" marker.
		if (sel == 2) {
			sb.replace(10, 15, slac);
		}
		if (rSmall) {
			sb.append("-------+");
		}
		setDispLine(CduHub.DSP_L3S, (dip != 0 && sel != 2) ? "____________________WIND" : "_OVERHEAD___________WIND");
		// The attribute string for this line is built from de.indexOf('_'), so its span follows
		// the overhead ident up to its first underscore.
		if(epd && dip > 0 && sel == 2) {
 			String de = sb.toString();
 			sb.delete(0, sb.length()).append('y');
 			CduHub.insertChar(sb, 1, de.indexOf('_'), 'y');
 			sb.append('w');
			setDispLine(CduHub.DSP_L3B, de, sb.toString());
		} else {
			setDispLine(CduHub.DSP_L3B, sb.toString());
		}

		sb.delete(0, sb.length()).append("_____________");
		int ao = FmcNg.useAltnArptOf4[i].oatAlt;
		// oatAlt below -1005, the lowest value ThreadR4 accepts, is the empty state; a delete
		// stores -9999.
		if (ao < -1005) {
			sb.append("-----/---");
		} else {
			Expression.appendAltDisp(sb, FmcVnav.transLvl, FmcNg.useAltnArptOf4[i].oatAlt);
			int t = FmcNg.useAltnArptOf4[i].oatC;
			sb.append('/');
			CduHub.insert_(sb, 12, 19);
			sb.append(t);
			CduHub.insert_(sb, 19, 22);
		}
		sb.append("oC+++++++++++++++++++++++-");
		setDispLine(CduHub.DSP_L4S, "_________________ALT/OAT");
		setDispLine(CduHub.DSP_L4B, sb.toString());

		sb.delete(0, sb.length()).append("___________").append(FmcNg.useAltnArptOf4[i].icao).append("_ETA/FUEL");
		setDispLine(CduHub.DSP_L5S, sb.toString());

		sb.delete(0, sb.length()).append(epd ? "_____________" : (eod ? "<ALL_ENG_____" : "<ENG_OUT_____"));
		// Fuel is held in hundreds of pounds and divided by Option.lbsFac for display. It shows in
		// thousands with one decimal, e.g. 123 shows "12.3"; below 1000 the leading digits become
		// underscores.
		int f = Math.round(FmcNg.useAltnArptOf4[i].fuelLbs / Option.lbsFac);
		// Priority order: still calculating shows blank, zero fuel shows UNABLE_FUEL, then a
		// manual altitude above the maximum or without an able top of descent shows UNABLE_ALT.
		if (FmcNg.useAltnArptOf4[i].calculating > 0) {
			sb.append("___________");
		} else if(f == 0) {
			sb.append("UNABLE_FUEL");
		} else if (FmcNg.afManualAlt && (FmcNg.afAltAboveMax || !FmcNg.useAltnArptOf4[i].ableTod)){
			sb.append("_UNABLE_ALT");
 		} else {
			sb.append(Expression.zulu0000(FmcNg.useAltnArptOf4[i].eta)).append("Z/");
			// Each digit is taken by place value, with underscores or a zero for missing high
			// places: f=5 gives "__0.5" and f=1234 gives "123.4".
			if(f < 1000) {
				sb.append('_');
			} else {
				sb.append(f / 1000);
			}
			if(f < 100) {
				sb.append('_');
			} else {
				sb.append(f % 1000 / 100);
			}
			if(f < 10) {
				sb.append('0');
			} else {
				sb.append(f % 100 / 10);
			}
			sb.append('.').append(f % 10).append("+++++++++++++++++-+");
		}
		setDispLine(CduHub.DSP_L5B, sb.toString());

		sb.delete(0, sb.length());
		// The DIVERT label shows only off the ground with alternates present, and during a
		// diversion only while the erase prompt is shown.
		if(Pseu.pseuGround || FmcNg.altnFourAmo == 0) {
			sb.append("------------------------");
		} else if (dip > 0) {
			if (epd) {
				sb.append("------------_DIVERT_").append(FmcNg.useAltnArptOf4[i].icao);
			} else {
				sb.append("------------------------");
			}
		} else {
			sb.append("-------------------_").append(FmcNg.useAltnArptOf4[i].icao);
		}
		setDispLine(CduHub.DSP_L6S, sb.toString());

		sb.delete(0, sb.length());
		sb.append(epd ? "<ERASE" : "<ALTN_");
		// "DIVERT_NOW>" appears when no diversion is active, and "SELECTED" when one is active and
		// awaiting erase. R6 acts on this prompt.
		sb.append(Pseu.pseuGround || FmcNg.altnFourAmo == 0 ? "__________________"
				: ((epd || dip <= 0) ? (dip > 0 ? "__________SELECTED" : "_______DIVERT_NOW>") : "__________________"));
		setDispLine(CduHub.DSP_L6B, sb.toString());

	}

	}

	/**
	 * Handles L1–L3, where idx 0, 1 and 2 are direct-to, offset and overhead, the same codes as
	 * afViaMode.
	 */
	class ThreadL123 extends Thread {
		ControlDisplayUnit cdu;
		int idx;
		ThreadL123(ControlDisplayUnit cdu1, int i) {
			cdu = cdu1;
			idx = i;
		}
		public void run() {
			String s = CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0));
			// An empty scratchpad, or a pending message without a delete armed, or any L1 press
			// without a delete armed selects the via mode. Overhead is refused when it has no
			// valid target: a leg target with fewer than four legs, or a destination starting with
			// 'b'.
			if (s.isEmpty() || cdu.ltMsg && !cdu.isDeleteArmed() || idx == 0 && !cdu.isDeleteArmed()) {
				if (FmcNg.afViaMode != idx && !(idx == 2 &&
						(FmcNg.afOvhd != 1 && FmcVnav.getVnavRteBody().legsAmo < 4 || FmcNg.afOvhd == 1 && FmcVnav.getVnavRteBody().rteLink.sbDest.charAt(0) == 'b'))) {
					FmcNg.afViaMode = idx;
					FmcNg.setCalculatingStatusAll(4000);
					FmcNg.sendGlobAltnFour(true);
				}
			} else if (cdu.isDeleteArmed()) {
				// Deleting is invalid for direct-to and for an offset or overhead that is already
				// 0. Clearing overhead triggers a recalculation only when overhead is the active
				// mode.
				if(idx == 0 || idx == 1 && FmcNg.afOffset == 0 || idx == 2 && FmcNg.afOvhd == 0) {
					cdu.fmcMsgBox.addInvalidDeleteMsg();
				} else if (idx == 1) {
					FmcNg.afOffset = 0;
					FmcNg.setCalculatingStatusAll(4000);
					FmcNg.sendGlobAltnFour(true);
					cdu.fmcMsgBox.removeDeleteMsg();
				} else {
					FmcNg.afOvhd = 0;
					if(FmcNg.afViaMode == 2) {
						FmcNg.setCalculatingStatusAll(4000);
					}
					FmcNg.sendGlobAltnFour(true);
					cdu.fmcMsgBox.removeDeleteMsg();
				}
			} else if (!cdu.ltMsg) {
				if(idx == 1) {
					// Offset entry is "0", or L or R followed by 0..99: "L5" gives -5 and "R12"
					// gives 12. A sign, a non-digit or a value over 99 gives INVALID ENTRY. The
					// value is recalculated only when it changes, but the scratchpad is blanked
					// either way.
					if(s.equals("0")) {
						FmcNg.afOffset = 0;
						FmcNg.setCalculatingStatusAll(4000);
						FmcNg.sendGlobAltnFour(true);
						cdu.fmcMsgBox.scrPadBlank();
					} else if (s.length() < 2) {
						cdu.fmcMsgBox.addInvalidEntryMsg();
					} else {
						int i;
						if(s.charAt(0) == 'L') {
							i = -1;
						} else if(s.charAt(0) == 'R') {
							i = 1;
						} else {
							cdu.fmcMsgBox.addInvalidEntryMsg();
							return;
						}
						try {
							int v = Integer.parseInt(s.substring(1));
							if (v >= 0 && v <= 99) {
								v *= i;
								if (v != FmcNg.afOffset) {
									FmcNg.afOffset = v;
									FmcNg.setCalculatingStatusAll(4000);
									FmcNg.sendGlobAltnFour(true);
								}
								cdu.fmcMsgBox.scrPadBlank();
							} else {
								cdu.fmcMsgBox.addInvalidEntryMsg();
							}
						} catch (Exception e) {
							cdu.fmcMsgBox.addInvalidEntryMsg();
						}
					}
				} else if (idx == 2) {
					// An overhead entry matches the destination first (code 1), then the earliest
					// leg from index 2 whose ident is equal. The loop stops at the first match
					// because i becomes non-zero.
					if (s.length() > 7) {
						cdu.fmcMsgBox.addInvalidEntryMsg();
					} else {
						Routes.RteBody r = FmcVnav.getVnavRteBody();
						int i = 0;
						if (r.rteLink.sbDest.toString().equals(s)) {
							i = 1;
						}
						for (int j = 2, amo = r.legsAmo; j < amo && i == 0; j++) {
							if (r.leg[j].identStrFix.equals(s)) {
								i = j;
							}
						}
						if (i != 0) {
							// The new target is always stored and sent, but recalculation starts
							// only when overhead mode is active and the target changed.
							if(FmcNg.afViaMode == 2) {
								if (FmcNg.afOvhd != i) {
									FmcNg.setCalculatingStatusAll(4000);
								}
							}
							FmcNg.afOvhd = i;
							FmcNg.sendGlobAltnFour(true);
							cdu.fmcMsgBox.scrPadBlank();
						} else {
							cdu.fmcMsgBox.addInvalidEntryMsg();
						}
					}
				}
			}
		}
	}

	void left1(ControlDisplayUnit cdu) {
		if (FmcNg.afDivertionPhase == 0) {
			// The ThreadL123 object serves as the Runnable of a new Thread, so its run executes
			// there. The key does nothing once a diversion phase is set.
			Thread t = new Thread(new ThreadL123(cdu, 0));
			t.setPriority(Thread.MIN_PRIORITY);
			t.start();
		}
	}

	void left2(ControlDisplayUnit cdu) {
		if (FmcNg.afDivertionPhase == 0) {
			Thread t = new Thread(new ThreadL123(cdu, 1));
			t.setPriority(Thread.MIN_PRIORITY);
			t.start();
		}
	}

	void left3(ControlDisplayUnit cdu) {
		if (FmcNg.afDivertionPhase == 0) {
			Thread t = new Thread(new ThreadL123(cdu, 2));
			t.setPriority(Thread.MIN_PRIORITY);
			t.start();
		}
	}

	class ThreadL5 extends Thread {
		ControlDisplayUnit cdu;
		ThreadL5(ControlDisplayUnit cdu1) {
			cdu = cdu1;
		}
		public void run() {
			// Phase 2 rejects the key; other phases pass the current phase to
			// FmcVnav.setEngOutOrAllEngPageByCdu.
			if (FmcVnav.phase != 2) {
				FmcVnav.setEngOutOrAllEngPageByCdu(FmcVnav.phase);
			} else {
				cdu.fmcMsgBox.addInvalidEntryMsg();
			}
		}
	}

	void left5(ControlDisplayUnit cdu) {
		// L5 is ignored while the erase prompt is shown, which matches the blank L5 prompt drawn
		// then.
		if(!FmcVnav.isErasePromptDisplayed()) {
			Thread t = new Thread(new ThreadL5(cdu));
			t.setPriority(Thread.MIN_PRIORITY);
			t.start();
		}
	}

	void left6(ControlDisplayUnit cdu) {
		// With the erase prompt shown, L6 is "<ERASE" and resets the diversion. Otherwise it opens
		// the alternate list page if altn2UplPending is set, else the four-alternate page.
		if (FmcVnav.isErasePromptDisplayed()) {
			FmcNg.resetDivertionPhase();
		} else {
			cdu.selectCduPage(CduHub.pg[FmcNg.altn2UplPending ? CduHub.pgAltnList : CduHub.pgAltnFour], 0);
		}
	}


	class ThreadR1 extends Thread {
		ControlDisplayUnit cdu;
		int index;
		ThreadR1(ControlDisplayUnit cdu1, int i) {
			cdu = cdu1;
			index = i;
		}
		public void run() {
			// Altitude entry on R1: delete drops the manual altitude back to Option.alternAlt.
			// Otherwise FmcValidEntry.alt accepts -1005..45100 and returns -9999 when it rejects
			// the entry.
			StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0)));
			boolean bValid = !FmcValidEntry.emptyScratchpad(scrpad);
			if (bValid) {
				if (cdu.isDeleteArmed()) {
					if (FmcNg.afManualAlt) {
						FmcNg.afManualAlt = false;
 						FmcNg.afAlt = Option.alternAlt;
						FmcNg.setCalculatingStatusAll(4000);
						FmcNg.sendGlobAltnFour(false);
						cdu.fmcMsgBox.removeDeleteMsg();
					} else {
						cdu.fmcMsgBox.addInvalidDeleteMsg();
					}
				} else if (!cdu.ltMsg){
					int i = FmcValidEntry.alt(scrpad, -1005, 45100);
					if (i != -9999) {
						cdu.fmcMsgBox.scrPadBlank();
						FmcNg.afManualAlt = true;
						FmcNg.afAlt = i;
						FmcNg.setCalculatingStatusAll(4000);
						FmcNg.sendGlobAltnFour(false);
					} else {
						cdu.fmcMsgBox.addInvalidEntryMsg();
					}
				}
			}
		}
	}

	void right1(ControlDisplayUnit cdu) {
		Thread t = new Thread(new ThreadR1(cdu, 0));
		t.setPriority(Thread.MIN_PRIORITY);
		t.start();
	}


	class ThreadR2 extends Thread {
		ControlDisplayUnit cdu;
		ThreadR2(ControlDisplayUnit cdu1) {
			cdu = cdu1;
		}
		public void run() {
			String scrpad = CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0));
			// Speed entry on R2. A delete restores the default speed, which is the EO code when
			// the engine-out page is shown, else the option IAS and Mach.
			boolean bValid = !scrpad.isEmpty();
			if (bValid) {
				if (cdu.isDeleteArmed()) {
					if (FmcNg.afManualSpd) {
						FmcNg.afManualSpd = false;
						if(FmcVnav.isEngOutPageDisplayed(FmcVnav.phase)) {
							FmcNg.afIas = 2;
							FmcNg.afMach = 0;
						} else {
 							FmcNg.afIas = Option.alternIas;
 							FmcNg.afMach = Option.alternMach;
						}
						FmcNg.setCalculatingStatusAll(4000);
						FmcNg.sendGlobAltnFour(false);
						cdu.fmcMsgBox.removeDeleteMsg();
					} else {
						cdu.fmcMsgBox.addInvalidDeleteMsg();
					}
				} else if (!cdu.ltMsg) {
					try {
						// 99 marks "no keyword matched", so an unknown word falls through to
						// INVALID ENTRY.
						int k = 99;
						int sl = scrpad.indexOf('/');
						if (Calc.isPlainAlpha(scrpad.charAt(0))) {
							if (scrpad.equals("ECON")) {
								k = 1;
							} else if (scrpad.equals("EO")) {
								k = 2;
							} else if (scrpad.equals("EOLRC")) {
								k = 3;
							} else if (scrpad.equals("EO_LRC")) {
								k = 3;
							} else if (scrpad.equals("CO_SPD")) {
								k = 4;
							} else if (scrpad.equals("CO")) {
								k = 4;
							} else if (scrpad.equals("LRC")) {
								k = 0;
							}
							if (k != 99) {
								FmcNg.afManualSpd = true;
								FmcNg.afIas = k;
								FmcNg.afMach = 0;
								FmcNg.setCalculatingStatusAll(4000);
								FmcNg.sendGlobAltnFour(false);
								cdu.fmcMsgBox.scrPadBlank();
								return;
							}
						} else if (sl == 3) {
							if (scrpad.charAt(sl + 1) == '.') {
								int m = Integer.parseInt(scrpad.substring(sl + 2));
								if (m < 10) {
									m *= 100;
								} else if (m < 100) {
									m *= 10;
								}
								if (m >= 400 && m <= 990) {
									k = Integer.parseInt(scrpad.substring(0, sl));
									if (k >= 100 && k <= 399) {
										FmcNg.afManualSpd = true;
										FmcNg.afIas = k;
										FmcNg.afMach = m;
										FmcNg.setCalculatingStatusAll(4000);
										FmcNg.sendGlobAltnFour(false);
										cdu.fmcMsgBox.scrPadBlank();
										return;
									}
								}
							}
 						} else if (scrpad.charAt(0) == '.') {
							int m = Integer.parseInt(scrpad.substring(1));
							if (m < 10) {
								m *= 100;
							} else if (m < 100) {
								m *= 10;
							}
							if (m >= 400 && m <= 990) {
								FmcNg.afManualSpd = true;
								FmcNg.afIas = 0;
								FmcNg.afMach = m;
								FmcNg.setCalculatingStatusAll(4000);
								FmcNg.sendGlobAltnFour(false);
								cdu.fmcMsgBox.scrPadBlank();
								return;
							}
						} else {
							k = Integer.parseInt(scrpad);
							if (k >= 100 && k <= 399) {
								FmcNg.afManualSpd = true;
								FmcNg.afIas = k;
								FmcNg.afMach = 0;
								FmcNg.setCalculatingStatusAll(4000);
								FmcNg.sendGlobAltnFour(false);
								cdu.fmcMsgBox.scrPadBlank();
								return;
							}
 						}
					} catch (Exception e) {
					}
					cdu.fmcMsgBox.addInvalidEntryMsg();
				}
 			}
		}
	}

	void right2(ControlDisplayUnit cdu) {
		Thread t = new Thread(new ThreadR2(cdu));
		t.setPriority(Thread.MIN_PRIORITY);
		t.start();
	}


	class ThreadR3 extends Thread {
		ControlDisplayUnit cdu;
		ThreadR3(ControlDisplayUnit cdu1) {
			cdu = cdu1;
		}
		public void run() {
			// Wind entry on R3 for the shown airport. An empty scratchpad or a pending message
			// does nothing.
			int p = pgOfPages - 1;
			if (p < 0 || p > 3) {
				return;
			}
			String s = CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0));
			if (s.isEmpty()) {
				return;
			}
			if (cdu.isDeleteArmed()) {
				if(FmcNg.useAltnArptOf4[p].wndDir < 0) {
					cdu.fmcMsgBox.addInvalidDeleteMsg();
				} else {
					FmcNg.useAltnArptOf4[p].wndDir = -1;
					FmcNg.useAltnArptOf4[p].wndSpd = 0;
					FmcNg.useAltnArptOf4[p].calculating = 4000;
					FmcNg.sendGlobAltnFour(false);
					cdu.fmcMsgBox.removeDeleteMsg();
				}
				return;
			}
			if (cdu.ltMsg) {
				return;
			}
			try {
 				int len = s.length();
				int slsh = s.indexOf('/');
				// The wind forms are "/15" or a string of up to three characters for speed only,
				// "270/" for direction only, and "270/15" for both. The single-part forms need an
				// existing wind. For example, "270" is read as a speed above 250 and is rejected.
				if ((slsh == 0 || len <= 3) && FmcNg.useAltnArptOf4[p].wndDir >= 0) {
					int ws = Integer.parseInt(slsh == 0 ? s.substring(1) : s);
					if (ws >= 0 && ws <= 250) {
						FmcNg.useAltnArptOf4[p].wndSpd = ws;
						FmcNg.useAltnArptOf4[p].calculating = 4000;
						FmcNg.sendGlobAltnFour(false);
						cdu.fmcMsgBox.scrPadBlank();
						return;
					}
				}
				if (len == 4 && slsh == len - 1 && FmcNg.useAltnArptOf4[p].wndDir >= 0) {
					int wd = Integer.parseInt(s.substring(0, 3));
					if (wd >= 0 && wd <= 360) {
						FmcNg.useAltnArptOf4[p].wndDir = wd;
						FmcNg.useAltnArptOf4[p].calculating = 4000;
						FmcNg.sendGlobAltnFour(false);
						cdu.fmcMsgBox.scrPadBlank();
						return;
					}
				}
				if (slsh == 3 && len > 4) {
					int wd = Integer.parseInt(s.substring(0, 3));
					if (wd >= 0 && wd <= 360) {
						int ws = Integer.parseInt(s.substring(4));
						if (ws >= 0 && ws <= 250) {
							FmcNg.useAltnArptOf4[p].wndDir = wd;
							FmcNg.useAltnArptOf4[p].wndSpd = ws;
							FmcNg.useAltnArptOf4[p].calculating = 4000;
							FmcNg.sendGlobAltnFour(false);
							cdu.fmcMsgBox.scrPadBlank();
							return;
						}
					}
				}
			} catch (Exception e) {
			}
			cdu.fmcMsgBox.addInvalidEntryMsg();
		}
	}

	void right3(ControlDisplayUnit cdu) {
		Thread t = new Thread(new ThreadR3(cdu));
		t.setPriority(Thread.MIN_PRIORITY);
		t.start();
	}


	class ThreadR4 extends Thread {
		ControlDisplayUnit cdu;
		ThreadR4(ControlDisplayUnit cdu1) {
			cdu = cdu1;
		}
		public void run() {
			int p = pgOfPages - 1;
			if(p < 0 || p > 3) {
				return;
			}
			String s = CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0));
			if (s.isEmpty()) {
				return;
			}
			if (cdu.isDeleteArmed()) {
				// The delete is refused when no OAT is stored, as the -9999 empty value is below
				// -1200.
				if(FmcNg.useAltnArptOf4[p].oatAlt < -1200) {
					cdu.fmcMsgBox.addInvalidDeleteMsg();
					return;
				}
				FmcNg.useAltnArptOf4[p].oatAlt = -9999;
				FmcNg.useAltnArptOf4[p].oatC = 0;
				FmcNg.useAltnArptOf4[p].calculating = 4000;
				FmcNg.sendGlobAltnFour(false);
				cdu.fmcMsgBox.removeDeleteMsg();
				return;
			}
			if (cdu.ltMsg) {
				return;
			}
			int slsh = s.indexOf('/');
			int len = s.length();
			try {
				// OAT entry needs the slash after at least three characters and a temperature
				// after it. The altitude passes through FmcValidEntry.alt, and the temperature may
				// carry a leading '+' and must be -99..60, so "5000/-12" stores -12.
				if (slsh > 2 && slsh < len - 1 && len > 4) {
					StringBuilder sV = new StringBuilder(s.substring(0, slsh));
					int v = FmcValidEntry.alt(sV, -1005, 45100);
					if (v != -9999) {
						int oatRefAlt = v;
						if (s.charAt(slsh + 1) == '+') {
							v = Integer.parseInt(s.substring(slsh + 2));
						} else {
							v = Integer.parseInt(s.substring(slsh + 1));
						}
						if (v >= -99 && v <= 60) {
							FmcNg.useAltnArptOf4[p].oatAlt = oatRefAlt;
							FmcNg.useAltnArptOf4[p].oatC = v;
							FmcNg.useAltnArptOf4[p].calculating = 4000;
							FmcNg.sendGlobAltnFour(false);
							cdu.fmcMsgBox.scrPadBlank();
							return;
						}
					}
				}
			} catch (Exception e) {
			}
			cdu.fmcMsgBox.addInvalidEntryMsg();
		}
	}

	void right4(ControlDisplayUnit cdu) {
		Thread t = new Thread(new ThreadR4(cdu));
		t.setPriority(Thread.MIN_PRIORITY);
		t.start();
	}


	void right6(ControlDisplayUnit cdu) {
		// Starts a diversion to the shown airport only off the ground, with alternates present and
		// no diversion active. afArptSelIdx stays 1-based while the array index is p-1.
		if(!Pseu.pseuGround && FmcNg.altnFourAmo > 0 && FmcNg.afDivertionPhase == 0) {
			int p = pgOfPages;
			if (p > 0 && p < 5) {
				FmcNg.afArptSelIdx = p;
				FmcNg.afArptSelStr = FmcNg.useAltnArptOf4[p - 1].icao.toString();
				FmcNg.afDivertionPhase = 1;
				FmcNg.sendGlobAltnFour(false);
				FmcNg.setDivertToMod();
			}
		}
	}


	void pagePrev(ControlDisplayUnit cdu) {
		// Pages cycle only when there is more than one alternate and wrap around: with 3
		// alternates, going back from page 1 gives 3.
		int p = FmcNg.altnFourAmo;
		if(p > 1) {
			if (pgOfPages > 1) {
				pgOfPages--;
			} else {
				pgOfPages = p;
			}
			FmcNg.sendGlobMiscPgsOf(cdu, pgOfPages);
			// Turning the page during a diversion resets it rather than redrawing directly.
			if(FmcNg.afDivertionPhase > 0) {
				FmcNg.resetDivertionPhase();
			} else {
 				processAll();
			}
		}
	}


	void pageNext(ControlDisplayUnit cdu) {
		// Wraps forward: with 3 alternates, going forward from page 3 gives page 1.
		int p = FmcNg.altnFourAmo;
		if(p > 1) {
			if (pgOfPages < p) {
				pgOfPages++;
			} else {
				pgOfPages = 1;
			}
			FmcNg.sendGlobMiscPgsOf(cdu, pgOfPages);
			if(FmcNg.afDivertionPhase > 0) {
				FmcNg.resetDivertionPhase();
			} else {
 				processAll();
			}
		}
	}

}
