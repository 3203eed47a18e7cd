/**
 * CDU HOLD page.
 */
class CduPgHold extends CduHub.Page {

	/**
	 * Only 'L' selects the left CDU's route body, title and prompt buffers. Every other value,
	 * including the initial blank, falls through to the right-hand ones.
	 */
	char cduId = ' ';  //'L','R' - identifies the associated CDU
	/**
	 * Set by the key handlers before they start a worker thread and cleared by that thread on each
	 * of its exit paths. A second press on L2–L5, R1, R3 or R6 is ignored while one is still
	 * running. L6 neither checks nor sets it.
	 */
	boolean isBusy;
	
	
	/**
	 * @param pgNbr - page number for this page
	 * @param totPgs - total number of pages for this page
	 */
	CduPgHold(int pgNbr, int totPgs) {
		super(pgNbr, totPgs);
	}
	
	/**
	 * True only on page 1, when leg 2 of this CDU's body is a holding, that body is rteBody0 or
	 * actBody, and leg 2's efc is not already -2. R6 writes -2 to arm the exit, and processAll
	 * shows that value as EXIT ARMED.
	 */
	boolean isExitArmingAllowed() {
		Routes.RteBody theMod = (cduId == 'L') ? FmcRte.rteCduL.rteBody : FmcRte.rteCduR.rteBody;
		if ( pgOfPages == 1 && theMod.leg[2].holding &&
				((theMod == Routes.rteBody0) || (theMod == Routes.actBody))
				&&  theMod.leg[2].efc != -2 ) {
			return true;
		}
		return false;
	}
	
	/**
	 * Reads the line-6 prompt buffer built for this CDU. A text beginning "<ERA" is treated as a
	 * pending modification, which switches L6 between erasing and NEXT HOLD.
	 */
	boolean isModified() {
		if (cduId == 'L') return FmcRte.sb6bCduL.toString().startsWith("<ERA"); 
		else return FmcRte.sb6bCduR.toString().startsWith("<ERA"); 
	}
	
	@Override
	void processAll() {
		
		// Page content is built only when this instance is not a network client.
		if (Network.notClient()) {
			try {
				boolean isMod = isModified();
				int nCrs;
				Routes.RteBody theMod;
				String sT;
				if (cduId == 'L') {
					theMod = FmcRte.rteCduL.rteBody;
					sT = FmcRte.sbLegsTitleCduL.toString();
				} else {
					theMod = FmcRte.rteCduR.rteBody;
					sT = FmcRte.sbLegsTitleCduR.toString();
				}
				// holdAmo is the number of hold pages. pgOfPages is clamped into 1..holdAmo, and
				// each change is broadcast. With holdAmo 0 it first drops to 0 and then rises back
				// to 1.
				int amo = theMod.holdAmo;
				if (pgOfPages > amo) {
					pgOfPages = amo;
					FmcRte.sendGlobPgsOf();
				}
				if (pgOfPages < 1) {
					pgOfPages = 1;
					FmcRte.sendGlobPgsOf();
				}
				// holdPg maps a 1-based page number to the leg index of the hold shown on that
				// page.
				int wIdx = theMod.holdPg[pgOfPages - 1];
				RouteWpt rw = theMod.leg[wIdx];
				int legDist = rw.legDist;
				// crs10 is in tenths of a degree. Where isMag holds, the variation is subtracted,
				// and adding 7200 keeps the sum positive before the modulo. Example: crs10 50 and
				// variation 100 give (50 + 7200 - 100) % 3600 = 3550.
				nCrs = rw.crs10;
				if (InertialReference.isMag(rw.lat)) {
					nCrs = (nCrs + 7200 - Math.round(Calc.getMagvar(rw.lat, rw.lon))) % 3600;
				}
				// Rounds tenths to whole degrees: 3550 becomes 355.
				nCrs = Math.round((float)nCrs / 10);
				int b = theMod.leg[wIdx].modBit;
				StringBuilder sb = new StringBuilder(sT);
				// The title keeps the first 12 characters of the legs title and puts HOLD at
				// 12..15. Each insert then goes in at index 16, ahead of the previous one, so the
				// text after HOLD reads page/total plus an underscore. Page 2 of 3 gives
				// "HOLD2/3_" followed by the rest of the title.
				sb.replace(12, 24, "HOLD");
				sb.insert(16, '_');
				sb.insert(16, amo);
				sb.insert(16, '/');
				sb.insert(16, pgOfPages);
				CduHub.insert_(sb, 16, 41);
				// With Option.ngFmc, rteBody0 and any non-active body each pass their own extra
				// pattern string. Otherwise the title is set plain.
				if ((theMod == Routes.rteBody0) && Option.ngFmc) setDispLine(CduHub.DSP_TIT, sb.toString(), "wwyyyw");
				else if ((theMod != Routes.actBody) && Option.ngFmc) setDispLine(CduHub.DSP_TIT, sb.toString(), "ccccccccccccccccw");
				else setDispLine(CduHub.DSP_TIT, sb.toString());
				setDispLine(CduHub.DSP_L1S, "_FIX_________SPD/TGT_ALT");	
				// With ngFmc, the fix line of rteBody0, and of the active body when the hold is
				// leg 2, is drawn by the FmcNg helpers. All other cases use the plain big-leg
				// text.
				if (Option.ngFmc) {
					if (theMod == Routes.rteBody0) {
						FmcNg.makeColorStringMod(this, CduHub.DSP_L1B, wIdx, 0, null);
					} else if (theMod == Routes.actBody && wIdx == 2) {
						FmcNg.makeColorStringAct(this, CduHub.DSP_L1B, wIdx, 0);
					} else setDispLine(CduHub.DSP_L1B, Routes.getBigLeg(theMod, wIdx, 0));
				} else setDispLine(CduHub.DSP_L1B, Routes.getBigLeg(theMod, wIdx, 0));	
				setDispLine(CduHub.DSP_L2S, "_QUAD/RADIAL_____FIX_ETA");
				sb.delete(0, sb.length());
				// reserved 'H' is set only by the L2 entry, so quadrant and radial appear once a
				// radial has been typed. Until then dashes are shown.
				if (rw.reserved == 'H') {
					// The radial is the reciprocal of the inbound course, and the quadrant is
					// chosen in 45-degree sectors. Example: inbound 090 gives radial 270, which
					// lies in 248..292 and shows "W_/270".
					int radial = (nCrs + 180) % 360;
					if ( (radial > 337) || (radial < 23) ) {sb.append("N_/");}
					else if ( radial < 68 ) {sb.append("NE/");}
					else if ( radial < 113 ) {sb.append("E_/");}
					else if ( radial < 158 ) {sb.append("SE/");}
					else if ( radial < 203 ) {sb.append("S_/");}
					else if ( radial < 248 ) {sb.append("SW/");}
					else if ( radial < 293 ) {sb.append("W_/");}
					else {sb.append("NW/");}
					sb.append(Expression.hdg000(radial)).append("o").append("__________");
				} else {
					sb.append("--/").append("---").append("___________");
				}
				// A computed ETA is shown only with no EFC set (efc below 0), a valid hold, and
				// rteBody0 or actBody. In every other case the field is padded.
				if (Routes.etaDisplayed && rw.efc < 0  && FmcHold.isHoldValid(theMod, wIdx) &&
						((theMod == Routes.rteBody0) || (theMod == Routes.actBody)) ) {
					Expression.autoZulu00000(sb, theMod, wIdx);
					sb.append("Z").append("+++++++++++++++++++++++").append("-");
				} else {
					sb.append("_______");
				}
				// With ngFmc and a typed radial, the line gets one pattern when the mod's course
				// bit 0x4000 is set and another for the active hold at leg 2. Otherwise it gets
				// none.
				setDispLine(CduHub.DSP_L2B, sb.toString(), 
						Option.ngFmc && rw.reserved == 'H' ? 
								((theMod == Routes.rteBody0) && ((b & 0x4000) != 0) ? "yywyyyw" : 
								                     ((theMod == Routes.actBody) && wIdx == 2 ? "mmwmmmw" : "")) : "");
				setDispLine(CduHub.DSP_L3S, "_INBD_CRS/DIR___EFC_TIME");	
				sb.delete(0, sb.length());
				sb.append(Expression.hdg000(nCrs)).append((rw.turnDir == 'L') ? "o/L_TURN________" : "o/R_TURN________");
				// EFC is shown when pathTerm is not 'n' on rteBody0 or actBody. An efc of 0 or
				// more is formatted as a time. Both -1 (cleared by an R3 delete) and -2 (exit
				// armed by R6) show "----".
				if (rw.pathTerm != 'n' && ((theMod == Routes.rteBody0) || (theMod == Routes.actBody))) {
					sb.append((rw.efc >= 0) ? Expression.zulu0000(rw.efc) : "----").append("Z").append("+++++++++++++++++++++++").append("-");
				} else {
					sb.append("_____");
				}
				if (Option.ngFmc) {
					String s = sb.toString();
					sb.delete(0, sb.length());
					// modBit flags the fields edited in the mod: 0x4000 course (L2, L3), 0x8000
					// turn (L3), 0x40000 EFC (R3). Further down, 0x10000 marks leg time (L4) and
					// 0x20000 marks leg distance (L5).
					boolean br = (b & 0x4000) != 0;
					boolean bd = (b & 0x8000) != 0;
					if (theMod == Routes.rteBody0) {
						if (br && bd) {
							sb.append("yyywwyyyyyyw");
						} else {
							if (br) sb.append("yyyw");
							else if (bd) sb.append("wwwwwyyyyyyw");
						}
						// The EFC padding depends on how long the pattern already is (0, 4 or 12
						// characters). Each combination therefore ends at 24 characters: 19+5,
						// 4+15+5 and 12+7+5.
						if ((b & 0x40000) != 0) sb.append(
								(sb.length() == 0 ? "wwwwwwwwwwwwwwwwwwwyyyyw" : 
									 (sb.length() == 4 ? "wwwwwwwwwwwwwwwyyyyw" : 
										 "wwwwwwwyyyyw")));
					} else if ((theMod == Routes.actBody) && wIdx == 2) {
						sb.append("mmmwwmmmmmmw");
					}
					setDispLine(CduHub.DSP_L3B, s, sb.toString());
				} else setDispLine(CduHub.DSP_L3B, sb.toString());
				setDispLine(CduHub.DSP_L4S, "_LEG_TIME_____HOLD_AVAIL");	
				sb.delete(0, sb.length());
				// legDist holds a leg time when negative and a leg distance when zero or positive,
				// both in tenths. L4 writes -15 for 1.5 minutes, which prints as "1.5MIN".
				if (legDist < 0) {
					sb.append(-legDist / 10).append('.').append(-legDist % 10).append("MIN").append("______________");
				} else {
					sb.append("-.-MIN").append("______________");
				}
				// Hold time available is shown only for the active hold at leg 2 with pathTerm not
				// 'n'. holdAvailMins is split into hours and two-digit minutes, so 125 becomes
				// "2+05".
				if ( (wIdx == 2) && (theMod == Routes.actBody) && (rw.pathTerm != 'n') ) {
					int mins = FmcHold.holdAvailMins;
					sb.append(mins / 60).append('+');
					sb.append((mins % 60) / 10).append((mins % 60) % 10);
				} else {
					sb.append("____");
				}
				sb.append("+++---+");
				setDispLine(CduHub.DSP_L4B, sb.toString(),
						Option.ngFmc ? (theMod == Routes.rteBody0 && (b & 0x10000) != 0 ? "yyyw" :
							(theMod == Routes.actBody && legDist < 0 && wIdx == 2 ? "mmmw" : "")) : "");
				setDispLine(CduHub.DSP_L5S, "_LEG_DIST_____BEST_SPEED");	
				sb.delete(0, sb.length());
				// A non-negative legDist is in tenths of a nautical mile. Values under 100 get one
				// leading pad, so 45 shows as "_4.5NM", the same width as "12.0NM".
				if (legDist >= 0) {
					if (legDist < 100) sb.append('_');
					sb.append(legDist / 10).append('.').append(legDist % 10).append("NM").append("_____________");
				} else {
					sb.append("--.-NM").append("_____________");
				}
				if (FmcHold.isHoldValid(theMod, wIdx) && ((theMod == Routes.rteBody0) || (theMod == Routes.actBody))) {
					sb.append(FmcHold.bestIas).append("KT").append("++++--++++++++++++++++-");
				} else {
					sb.append("_____").append("++++--");
				}
				setDispLine(CduHub.DSP_L5B, sb.toString(),
						Option.ngFmc ? (theMod == Routes.rteBody0 && (b & 0x20000) != 0 ? "yyyyw" :
							(theMod == Routes.actBody && legDist >= 0 && wIdx == 2 ? "mmmmw" : "")) : "");
				setDispLine(CduHub.DSP_L6S, "------------------------");
				// Exit prompts appear only on page 1, with fltPhase not 99, on rteBody0 or
				// actBody, and with a holding at leg 2. An efc of -2 turns EXIT HOLD into EXIT
				// ARMED.
				if ((pgOfPages == 1) && (FmcHold.fltPhase != 99) &&
						((theMod == Routes.rteBody0) || (theMod == Routes.actBody)) && theMod.leg[2].holding ) {
					if (isMod) {
						String s = "";
						if (Option.ngFmc && rw.efc == -2) s = "wwwwwwwwwwwwwwy";
						setDispLine(CduHub.DSP_L6B, (rw.efc == -2) ? "<ERASE________EXIT_ARMED" : "<ERASE________EXIT_HOLD>", s);
					} else {
						setDispLine(CduHub.DSP_L6B, (rw.efc == -2) ? "<NEXT_HOLD____EXIT_ARMED" : "<NEXT_HOLD____EXIT_HOLD>");
					}
				} else {
					if (isMod) setDispLine(CduHub.DSP_L6B, "<ERASE__________________");
					else setDispLine(CduHub.DSP_L6B, "<NEXT_HOLD______________");
				}

			} catch (Exception e) {e.printStackTrace();}
		}
	}
	
	/**
	 * L2 worker: takes a radial, either as three digits or as quadrant letters, a slash and three
	 * digits, and stores it as an inbound course on the hold leg of the current page.
	 */
	class ThreadL2 extends Thread {
		ControlDisplayUnit cdu;
		ThreadL2 (ControlDisplayUnit c) {cdu = c;}

		@Override
		public void run() {
			cdu.setBlankTime(300);
			
			// Without ngFmc the worker waits half a second before reading the scratchpad.
			if (!Option.ngFmc) {
				try {sleep(500);} catch (InterruptedException e) {}
			}
			// The scratchpad is read from this CDU's Glob slot with transfer in 'r' mode, then
			// trimmed.
			String scrpad = CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0).toString());
			if (!scrpad.isEmpty()) {
				if (cdu.isDeleteArmed()) {
					cdu.fmcMsgBox.addInvalidDeleteMsg();
				} else {
					if (!cdu.ltMsg) {
						boolean valid = false;
						int len = scrpad.length();
						int v = 0;
						// For three characters sl is -1 and unused. For five or six characters
						// without a slash, substring(0) keeps the whole text; its parse throws and
						// is swallowed, leaving valid false.
						int sl = scrpad.indexOf('/');
						try {
							if (len == 3) {
								v = Integer.parseInt(scrpad);
								valid = v >= 0 && v < 360;

							} else if (len == 5 || len == 6) {
								v = Integer.parseInt(scrpad.substring(sl + 1));
								if (v >= 0 && v < 360) {
									scrpad = scrpad.substring(0, sl);
									// The quadrant letters are checked only for form. They are
									// neither stored nor compared with the radial, so "N/180" is
									// accepted.
									valid = scrpad.equals("N") || scrpad.equals("NE") || scrpad.equals("E") || scrpad.equals("SE") ||
											scrpad.equals("S") || scrpad.equals("SW") || scrpad.equals("W") || scrpad.equals("NW") ||
											scrpad.equals("N_") || scrpad.equals("E_") || scrpad.equals("S_") || scrpad.equals("W_");
								}
							}
						} catch (Exception e) {}
						if (valid) {
							Routes.RteBody theMod;
							if (cduId == 'L') {
								FmcRte.modSetL.perform();
								theMod = FmcRte.rteCduL.rteBody;
							} else {
								FmcRte.modSetR.perform();
								theMod = FmcRte.rteCduR.rteBody;
							}
							// holdPg and pgOfPages are read when the thread runs, so the page
							// shown at that moment receives the edit.
							int i = theMod.holdPg[pgOfPages - 1];
							// When the body is busy the entry is dropped, but the scratchpad is
							// still blanked below.
							if (!theMod.busy) {
								v *= 10;
								// Reverses the display conversion by adding the variation. The
								// 1800 turns the outbound radial into an inbound course: radial
								// 270 with no variation stores crs10 900, inbound 090.
								if (InertialReference.isMag(theMod.leg[i].lat)) {
									v = (v + 7200 + Math.round(Calc.getMagvar(theMod.leg[i].lat, 
											theMod.leg[i].lon))) % 3600;
								}
								theMod.leg[i].crs10 = (v + 1800) % 3600;
								theMod.leg[i].reserved = 'H';
								// Only rteBody0 records the changed-field bit.
								if (theMod == Routes.rteBody0) FmcNg.set(0x4000, i);
								theMod.sendGlob(80002);
							}
							cdu.fmcMsgBox.scrPadBlank();
							isBusy = false;
							return;
						}
						cdu.fmcMsgBox.addInvalidEntryMsg();
					}
				}
			}
			isBusy = false;
		}
	}
	
	@Override
	void left2(ControlDisplayUnit cdu) {
		if (!isBusy) {
			isBusy = true;
			Thread t = new Thread(new ThreadL2(cdu));
			t.setPriority(Thread.MIN_PRIORITY);
			t.start();
		}
	}
	
	/**
	 * L3 worker: takes a turn direction alone ("L", "R", "/L", "/R"), an inbound course of three
	 * digits, or both as "ddd/L".
	 */
	class ThreadL3 extends Thread {
		ControlDisplayUnit cdu;
		ThreadL3 (ControlDisplayUnit c) {cdu = c;}

		@Override
		public void run() {
			cdu.setBlankTime(300);
			
			if (!Option.ngFmc) {
				try {sleep(500);} catch (InterruptedException e) {}
			}
			String scrpad = CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0).toString());
			if (!scrpad.isEmpty()) {
				if (cdu.isDeleteArmed()) {
					cdu.fmcMsgBox.addInvalidDeleteMsg();
				} else {
					if (!cdu.ltMsg) {
						boolean valid = false;
						int len = scrpad.length();
						int v = -1;
						int sl = scrpad.indexOf('/');
						// turn 'E' and v -1 mean "not entered", so each part is applied only when
						// present.
						char turn = 'E';
						try {
							if (len == 1 || (len == 2 && sl == 0)) {
								if (scrpad.charAt(len - 1) == 'L') { 
									turn = 'L'; 
									valid = true; 
								} else if (scrpad.charAt(len - 1) == 'R') { 
									turn = 'R'; 
									valid = true; 
								}
							} else if (len== 3) {
								v = Integer.parseInt(scrpad);
								valid = v >= 0 && v < 360;
							} else if (len == 5 && sl == 3) {
								// The combined form must have its slash at index 3, as in "270/L".
								v = Integer.parseInt(scrpad.substring(0, sl));
								if (v >= 0 && v < 360) {
									if (scrpad.charAt(4) == 'L') {
										turn = 'L'; 
										valid = true; 
									} else if (scrpad.charAt(4) == 'R') { 
										turn = 'R'; 
										valid = true; 
									} 
								}
							}
						} catch (Exception e) {}
						if (valid) {
							Routes.RteBody theMod; 
							if (cduId == 'L') {
								FmcRte.modSetL.perform();
								theMod = FmcRte.rteCduL.rteBody;
							} else {
								FmcRte.modSetR.perform();
								theMod = FmcRte.rteCduR.rteBody;
							}
							int i = theMod.holdPg[pgOfPages - 1];
							if (!theMod.busy) {
								if (turn != 'E') {
									theMod.leg[i].turnDir = turn;
									if (theMod == Routes.rteBody0) theMod.leg[i].modBit |= 0x8000;
								}
								if (v > -1) {
									v *= 10;
									if (InertialReference.isMag(theMod.leg[i].lat)) {
										v = (v + 7200 + Math.round(Calc.getMagvar(theMod.leg[i].lat, 
												theMod.leg[i].lon))) % 3600;
									}
									// Unlike L2, the entry is already inbound, so no reciprocal is
									// taken.
									theMod.leg[i].crs10 = v;
									if (theMod == Routes.rteBody0) theMod.leg[i].modBit |= 0x4000;
								}
								if (theMod == Routes.rteBody0) FmcNg.sendGlobRteMods();
								theMod.sendGlob(80003);
							}
							cdu.fmcMsgBox.scrPadBlank();
							isBusy = false;
							return;
						}
						cdu.fmcMsgBox.addInvalidEntryMsg();
					}
				}
			}
			isBusy = false;
		}
	}
	
	@Override
	void left3(ControlDisplayUnit cdu) {
		if (!isBusy) {
			isBusy = true;
			Thread t = new Thread(new ThreadL3(cdu));
			t.setPriority(Thread.MIN_PRIORITY);
			t.start();
		}
	}
	
	class ThreadL4 extends Thread {
		ControlDisplayUnit cdu;
		ThreadL4 (ControlDisplayUnit c) {cdu = c;}

		@Override
		public void run() {
			cdu.setBlankTime(300);
			
			if (!Option.ngFmc) {
				try {sleep(500);} catch (InterruptedException e) {}
			}
			String scrpad = CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0).toString());
			if (!scrpad.isEmpty()) {
				if (cdu.isDeleteArmed()) {
					cdu.fmcMsgBox.addInvalidDeleteMsg();
				} else {
					if (!cdu.ltMsg) {
						try {
							// The entry is scaled to tenths and truncated. Only 1..99 (0.1 to 9.9
							// minutes) is accepted, and it is stored negative, replacing any leg
							// distance: "1.5" stores -15. A non-number throws, and that is
							// reported as an invalid entry.
							int v = (int)(Float.parseFloat(scrpad) * 10);
							if (v > 0 && v < 100) {
								Routes.RteBody theMod;
								if (cduId == 'L') {
									FmcRte.modSetL.perform();
									theMod = FmcRte.rteCduL.rteBody;
								} else {
									FmcRte.modSetR.perform();
									theMod = FmcRte.rteCduR.rteBody;
								}
								if (!theMod.busy) {
									theMod.leg[theMod.holdPg[pgOfPages - 1]].legDist = -v;
									if (theMod == Routes.rteBody0) FmcNg.set(0x10000, theMod.holdPg[pgOfPages - 1]);
									theMod.sendGlob(80004);
								}
								cdu.fmcMsgBox.scrPadBlank();
								isBusy = false;
								return;
							}
						} catch (Exception e) {}
						cdu.fmcMsgBox.addInvalidEntryMsg();
					}
				}
			}
			isBusy = false;
		}
	}
	
	@Override
	void left4(ControlDisplayUnit cdu) {
		if (!isBusy) {
			isBusy = true;
			Thread t = new Thread(new ThreadL4(cdu));
			t.setPriority(Thread.MIN_PRIORITY);
			t.start();
		}
	}
	
	
	class ThreadL5 extends Thread {
		ControlDisplayUnit cdu;
		ThreadL5 (ControlDisplayUnit c) {cdu = c;}

		@Override
		public void run() {
			cdu.setBlankTime(300);
			
			if (!Option.ngFmc) {
				try {sleep(500);} catch (InterruptedException e) {}
			}
			String scrpad = CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0).toString());
			if (!scrpad.isEmpty()) {
				if (cdu.isDeleteArmed()) {
					cdu.fmcMsgBox.addInvalidDeleteMsg();
				} else {
					if (!cdu.ltMsg) {
						try {
							// Accepts 0.1 to 99.9 NM as positive tenths, replacing any leg time:
							// "12" stores 120.
							int v = (int)(Float.parseFloat(scrpad) * 10);
							if (v > 0 && v < 1000) {
								Routes.RteBody theMod;
								if (cduId == 'L') {
									FmcRte.modSetL.perform();
									theMod = FmcRte.rteCduL.rteBody;
								} else {
									FmcRte.modSetR.perform();
									theMod = FmcRte.rteCduR.rteBody;
								}
								if (!theMod.busy) {
									theMod.leg[theMod.holdPg[pgOfPages - 1]].legDist = v;
									if (theMod == Routes.rteBody0) FmcNg.set(0x20000, theMod.holdPg[pgOfPages - 1]);
									theMod.sendGlob(80005);
								}
								cdu.fmcMsgBox.scrPadBlank();
								isBusy = false;
								return;
							}
						} catch (Exception e) {}
						cdu.fmcMsgBox.addInvalidEntryMsg();
					}
				}
			}
			isBusy = false;
		}
	}
	
	@Override
	void left5(ControlDisplayUnit cdu) {
		if (!isBusy) {
			isBusy = true;
			Thread t = new Thread(new ThreadL5(cdu));
			t.setPriority(Thread.MIN_PRIORITY);
			t.start();
		}
	}
	
	class ThreadL6 extends Thread {
		ControlDisplayUnit cdu;
		ThreadL6(ControlDisplayUnit c) {cdu = c;}

		@Override
		public void run() {
			cdu.setBlankTime(500);
			
			// With a pending modification, the switch-or-erase action runs and then both CDUs
			// rebuild their current page.
			if (isModified()) {
				if (cduId == 'L') FmcRte.rteSwitchOrEraseL.perform();
				else FmcRte.rteSwitchOrEraseR.perform();
				if (!Option.ngFmc) {
					try {sleep(400);} catch (InterruptedException e) {}
				}
				Core.cduL.page.processAll();
				Core.cduR.page.processAll();
			} else {
				// Otherwise this is NEXT HOLD: holdState becomes 1, this CDU returns to its own
				// LEGS page, and FmcHold broadcasts.
				if (cdu == Core.cduL) {
					cdu.holdState = 1;
					cdu.selectCduPage(CduHub.pg[CduHub.pgLegsL], cdu.getFmcSpecialBlank());
				} else {
					cdu.holdState = 1;
					cdu.selectCduPage(CduHub.pg[CduHub.pgLegsR], cdu.getFmcSpecialBlank());
				}
				FmcHold.sendGlob(1);
			}
		}
	}
	
	@Override
	void left6(ControlDisplayUnit cdu) {
		// Not guarded by isBusy: each L6 press starts its own thread.
		Thread t = new Thread(new ThreadL6(cdu));
		t.setPriority(Thread.MIN_PRIORITY);
		t.start();
	}

	/**
	 * R1 worker: with delete armed it removes the hold fix's speed/altitude constraint; otherwise
	 * it applies the scratchpad text as one.
	 */
	class ThreadR1 extends Thread {
		ControlDisplayUnit cdu;
		ThreadR1(ControlDisplayUnit c) {cdu = c;}

		@Override
		public void run() {
			cdu.setBlankTime(300);
			
			String scrpad = CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0).toString());
			if (!scrpad.isEmpty()) {
				if (cdu.isDeleteArmed()) {
					// ltExec is sampled before modSet runs, so it tells whether a mod existed
					// beforehand.
					boolean modBefore = cdu.ltExec;
					FmcRte.QuickErase quickErase;
					Routes.RteBody theMod; 
					if (cduId == 'L') {
						quickErase = FmcRte.quickEraseL;
						FmcRte.modSetL.perform();
						theMod = FmcRte.rteCduL.rteBody;
					} else {
						quickErase = FmcRte.quickEraseR;
						FmcRte.modSetR.perform();
						theMod = FmcRte.rteCduR.rteBody;
					}
					if (!theMod.busy) {
						// Delete goes through this CDU's mod, with the index taken from the same
						// mod.
						int done = theMod.delSpdAlt(theMod.holdPg[pgOfPages - 1]);
						// A return of 1 counts as a failure. If no mod was lit before and the
						// route link id is 0, the quick-erase runs before the delete is reported
						// invalid. Any other result clears the delete message.
						if (done == 1) {
							if (!modBefore && theMod.rteLink.rteId == 0) quickErase.perform();
							cdu.fmcMsgBox.addInvalidDeleteMsg();
						} else cdu.fmcMsgBox.removeDeleteMsg();
					}
				} else {
					if (!cdu.ltMsg) {
						boolean modBefore = cdu.ltExec;
						FmcRte.QuickErase quickErase;
						Routes.RteBody theMod; 
						if (cduId == 'L') {
							quickErase = FmcRte.quickEraseL;
							FmcRte.modSetL.perform();
							theMod = FmcRte.rteCduL.rteBody;
						} else {
							quickErase = FmcRte.quickEraseR;
							FmcRte.modSetR.perform();
							theMod = FmcRte.rteCduR.rteBody;
						}
						if (!theMod.busy) {
							int line = theMod.holdPg[pgOfPages - 1];
							// Whether a speed limit existed is captured before setSpdAlt changes
							// the leg, and it is passed on to FmcNg.setSpdAlt.
							boolean hadS = theMod.leg[line].spdLimType != '0';
							int done = theMod.setSpdAlt(line, scrpad);
							// Returns 4 and 1 each get their own message and the same quick-erase
							// condition as the delete path. Any other value counts as success.
							if (done == 4) {
								if (!modBefore && theMod.rteLink.rteId == 0) quickErase.perform();
								cdu.fmcMsgBox.addInvalidEntryRtaActMsg();
							} else if (done == 1) {
								if (!modBefore && theMod.rteLink.rteId == 0) quickErase.perform();
								cdu.fmcMsgBox.addInvalidEntryMsg();
							} else {
								if (theMod == Routes.rteBody0) FmcNg.setSpdAlt(hadS, scrpad, line);
								cdu.fmcMsgBox.scrPadBlank();
								// The constraint check always runs against rteBody0, whichever
								// body was edited.
								cdu.fmcMsgBox.checkConstraint(Routes.rteBody0, line);
							}
						}
					}	
				}
			}
			isBusy = false;
		}
	}
	
	@Override
	void right1(ControlDisplayUnit cdu) {
		if (!isBusy) {
			isBusy = true;
			Thread t = new Thread(new ThreadR1(cdu));
			t.setPriority(Thread.MIN_PRIORITY);
			t.start();
		}
	}
	
	
	/**
	 * R3 worker: edits the EFC time. Presses are ignored unless the body is rteBody0 or actBody
	 * and the hold's pathTerm is not 'n'.
	 */
	class ThreadR3 extends Thread {
		ControlDisplayUnit cdu;
		ThreadR3(ControlDisplayUnit c) {cdu = c;}

		@Override
		public void run() {
			cdu.setBlankTime(300);
			Routes.RteBody theMod;
			if (cduId == 'L') theMod = FmcRte.rteCduL.rteBody;
			else theMod = FmcRte.rteCduR.rteBody;
			if ( !((theMod != Routes.rteBody0) && (theMod != Routes.actBody)) && theMod.leg[theMod.holdPg[pgOfPages - 1]].pathTerm != 'n') {
				
				if (!Option.ngFmc) {
					try {sleep(500);} catch (InterruptedException e) {}
				}
				String scrpad = CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0).toString());
				if (!scrpad.isEmpty()) {
					if (cdu.isDeleteArmed()) {
						// A delete is refused while the hold is valid. Otherwise efc is reset to
						// -1 and the EFC bit is set.
						if (FmcHold.isHoldValid(theMod, theMod.holdPg[pgOfPages - 1])) {
							cdu.fmcMsgBox.addInvalidDeleteMsg();
						} else {
							if (cduId == 'L') {
								FmcRte.modSetL.perform();
								theMod = FmcRte.rteCduL.rteBody;
							} else {
								FmcRte.modSetR.perform();
								theMod = FmcRte.rteCduR.rteBody;
							}
							if (!theMod.busy) {
								theMod.leg[theMod.holdPg[pgOfPages - 1]].efc = -1;
								theMod.sendGlob(800137);
								if (theMod == Routes.rteBody0) FmcNg.set(0x40000, theMod.holdPg[pgOfPages - 1]);
							}
							cdu.fmcMsgBox.removeDeleteMsg();
						}
					} else {
						if (!cdu.ltMsg) {
							// Only four digits that pass utc4 are accepted: "1430" stores efc
							// 1430.
							if (scrpad.length() == 4) {
								try {
									int v = Integer.parseInt(scrpad);
									if (FmcValidEntry.utc4(v)) {
										if (cduId == 'L') {
											FmcRte.modSetL.perform();
											theMod = FmcRte.rteCduL.rteBody;
										} else {
											FmcRte.modSetR.perform();
											theMod = FmcRte.rteCduR.rteBody;
										}
										if (!theMod.busy) {
											theMod.leg[theMod.holdPg[pgOfPages - 1]].efc = v;
											theMod.sendGlob(80013);
											if (theMod == Routes.rteBody0) FmcNg.set(0x40000, theMod.holdPg[pgOfPages - 1]);
										}
										cdu.fmcMsgBox.scrPadBlank();
										isBusy = false;
										FmcVnav.startCduRefreshTimer();
										return;
									}
								} catch (Exception e) {}
							}
							cdu.fmcMsgBox.addInvalidEntryMsg();
						}
					}
				}
			}
			isBusy = false;
		}
	}
	
	@Override
	void right3(ControlDisplayUnit cdu) {
		if (!isBusy) {
			isBusy = true;
			Thread t = new Thread(new ThreadR3(cdu));
			t.setPriority(Thread.MIN_PRIORITY);
			t.start();
		}
	}
	
	/**
	 * R5 copies the best holding speed into an empty scratchpad, only for a valid hold on rteBody0
	 * or actBody. It runs directly, with no worker thread.
	 */
	@Override
	void right5(ControlDisplayUnit cdu) {
		cdu.setBlankTime(300);
		Routes.RteBody theMod = (cduId == 'L') ? FmcRte.rteCduL.rteBody : FmcRte.rteCduR.rteBody;
		if (FmcHold.isHoldValid(theMod, theMod.holdPg[pgOfPages - 1]) &&
				((theMod == Routes.rteBody0) || (theMod == Routes.actBody)) ) {
			String scrpad = CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0).toString());
			if (scrpad.isEmpty()) cdu.fmcMsgBox.scrPadNew(Integer.toString(FmcHold.bestIas));
		}
	}
	
	/**
	 * R6 worker: arms the exit by writing efc -2 into the hold on the current page, which
	 * isExitArmingAllowed limits to page 1. The check runs before modSet, so a refused press
	 * leaves no mod.
	 */
	class ThreadR6 extends Thread {
		ControlDisplayUnit cdu;
		ThreadR6 (ControlDisplayUnit c) {cdu = c;}

		@Override
		public void run() {
			cdu.setBlankTime(300);
			
			if (!Option.ngFmc) {
				try {sleep(500);} catch (InterruptedException e) {}
			}
			if (!isExitArmingAllowed()) {isBusy = false; return;}
			Routes.RteBody theMod;
			if (cduId == 'L') {
				FmcRte.modSetL.perform();
				theMod = FmcRte.rteCduL.rteBody;
			} else {
				FmcRte.modSetR.perform();
				theMod = FmcRte.rteCduR.rteBody;
			}
			if (!theMod.busy) {
				theMod.leg[theMod.holdPg[pgOfPages - 1]].efc = -2;
				theMod.sendGlob(80014);
			}
			isBusy = false;
		}
	}
	
	@Override
	void right6(ControlDisplayUnit cdu) {
		if (!isBusy) {
			isBusy = true;
			Thread t = new Thread(new ThreadR6(cdu));
			t.setPriority(Thread.MIN_PRIORITY);
			t.start();
		}
	}
	
	@Override
	void pagePrev(ControlDisplayUnit cdu) {
		cdu.setBlankTime(300);
		// The hold count is chosen by comparing the CDU object with Core.cduL, not from cduId.
		// From page 1, Prev wraps to holdAmo.
		int max = (cdu == Core.cduL) ? FmcRte.rteCduL.rteBody.holdAmo : FmcRte.rteCduR.rteBody.holdAmo;
		if (pgOfPages > 1) pgOfPages--;
		else pgOfPages = max;
		FmcRte.sendGlobPgsOf();
		processAll();
	}
	
	@Override
	void pageNext(ControlDisplayUnit cdu) {
		cdu.setBlankTime(300);
		int max = (cdu == Core.cduL) ? FmcRte.rteCduL.rteBody.holdAmo : FmcRte.rteCduR.rteBody.holdAmo;
		// From the last page, Next wraps to 1: with 3 holds, page 3 goes to 1.
		if (pgOfPages < max) pgOfPages++;
		else pgOfPages = 1;
		FmcRte.sendGlobPgsOf();
		processAll();
	}
	
}
