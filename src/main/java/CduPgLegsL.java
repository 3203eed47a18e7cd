/**
 * Left LEGS pages.
 */
class CduPgLegsL extends CduHub.Page {
	int lineAmo = 999;

	/**
	 * Left-side route actions, bound to the FmcRte left-CDU instances in the constructor; the LSK
	 * workers call modSet before editing and quickErase to undo a modification that they
	 * themselves opened.
	 */
	FmcRte.QuickErase quickErase;
	FmcRte.ModSet modSet;
	FmcRte.DesiredWptLink desiredWptLink;
	FmcRte.RteSwitchOrErase rteSwitchOrErase;
	FmcRte.RteActivate rteActivate;

	int st;

	//--------------------------------------------------------------------------

	CduPgLegsL(int id,int t) {
		super(id,t);
		// Lower page limit for the page-count formula in processAll; ThreadL6 raises it to 4 and
		// processAll puts it back to 3 after one pass.
		firstPgLim = 3;
		quickErase = FmcRte.quickEraseL;
		modSet = FmcRte.modSetL;
		desiredWptLink = FmcRte.desiredWptLinkL;
		rteSwitchOrErase = FmcRte.rteSwitchOrEraseL;
		rteActivate = FmcRte.rteActivateL;
	}

	//--------------------------------------------------------------------------

	@Override void processText1s() {
		// Five legs per page, starting at leg index 2: page 1 shows legs 2 to 6, page 2 shows legs
		// 7 to 11, so L1S belongs to the page's first leg.
		setDispLine(CduHub.DSP_L1S, Routes.getSmaLeg(FmcRte.rteCduL.rteBody,(pgOfPages-1)*5+2));
	}

	@Override void processText6s() {
		// Hold state 1 takes precedence over the stepper and course prompts; the same order is
		// repeated in processText6B so header and data line always match.
		if (Core.cduL.holdState==1) {
			setDispLine(CduHub.DSP_L6S, "--------HOLD_AT---------");
		} else
		if (st>0) {
			setDispLine(CduHub.DSP_L6S, "-----------------MAP_CTR");
		} else {
			if (FmcRte.rteCduL.rteBody.cduHasCrsFrom6R(pgOfPages)) {
				setDispLine(CduHub.DSP_L6S, "----------_INTC_CRS_FROM");
			} else
			if ((FmcRte.rteCduL.rteBody==Routes.rteBody0) && pgOfPages==1 && Routes.dirToPhase>0) {
				setDispLine(CduHub.DSP_L6S, Option.ngFmc ? "------------_INTC_CRS_TO" : "--------------__INTC_CRS");
			} else {
				setDispLine(CduHub.DSP_L6S, "------------------------");
			}
		}
	}

	@Override void processText6B() {
		try {
			StringBuilder sbAny = new StringBuilder();
			Routes.RteBody rteBody = FmcRte.rteCduL.rteBody;
			if (Core.cduL.holdState==1) {
				if (Routes.anyActiveRte && (rteBody==Routes.actBody || rteBody==Routes.rteBody0)) {
					setDispLine(CduHub.DSP_L6B, "bbbbb______________PPOS>");
				} else {
					setDispLine(CduHub.DSP_L6B, "bbbbb___________________");
				}
			} else
			if (st>0) {  // stepper active
				sbAny.append(FmcRte.sb6bCduL.toString());
				// Keeps the first 14 columns of the shared left label and appends the 10-character
				// STEP> prompt, filling the 24-column line.
				sbAny.delete(14,sbAny.length()).append("_____STEP>");
				setDispLine(CduHub.DSP_L6B, sbAny.toString());
			} else {
				if (rteBody.cduHasCrsFrom6R(pgOfPages)) {
					sbAny.append(FmcRte.sb6bCduL.toString());
					sbAny.delete(14,sbAny.length());
					int h = rteBody.getCrsFrom6R();
					// With leg 2 marked 'E' the heading is drawn with + markers in the text,
					// otherwise a plain heading followed by a colour string.
					if (rteBody.leg[2].reserved=='E') {
						sbAny.append("______").append(Expression.hdg000(h)).append("o+++++++++++++++++++-");  // white, but ok
						setDispLine(CduHub.DSP_L6B, sbAny.toString());
					} else {
						sbAny.append("______").append(Expression.hdg000(h)).append('o');
						setDispLine(CduHub.DSP_L6B, sbAny.toString(), "wwwwwwwwwwwwwwwwwwwwy");
					}
				} else
				if ((rteBody==Routes.rteBody0) && pgOfPages==1 && Routes.dirToPhase>0) {
					sbAny.append(FmcRte.sb6bCduL.toString());
					sbAny.delete(14,sbAny.length());
					int h = rteBody.crsToEnteredDeg;
					// Turns the true course into magnetic by subtracting the magvar rounded to
					// tenths; magvar -50 and h 90 give (90+720+5)%360 = 95; the +720 keeps the sum
					// positive for any offset above -720.
					if (InertialReference.isMag(rteBody.leg[2].lat)) h=(h+720-Math.round(Calc.getMagvar(rteBody.leg[2].lat,rteBody.leg[2].lon)/10.0f))%360;
					if (Routes.dirToPhase==1) {
						// A boxed direct-to shows an entry box instead of a heading, and only
						// phase 1 offers the > prompt.
						if (rteBody.boxedDirTo) {
							sbAny.append("_______bbb");  // box
						} else {
							sbAny.append("_____").append(Expression.hdg000(h)).append("o>+++++++++++++++++++-");
						}
						setDispLine(CduHub.DSP_L6B, sbAny.toString());
					} else {
						sbAny.append("______").append(Expression.hdg000(h)).append('o');
						setDispLine(CduHub.DSP_L6B, sbAny.toString(), "wwwwwwwwwwwwwwwwwwwwy");
					}
				} else {// NORM
					// Route 0 or the active route gets RTE DATA> in columns 14 to 24, while any
					// other route keeps the sb6bCduL label untouched; right6 makes the matching
					// choice between RTE DATA and activation.
					if (rteBody.rteLink.rteId==0 || rteBody.rteLink.rteId==FmcRte.rteActive) {
						sbAny.append(FmcRte.sb6bCduL.toString());
						sbAny.replace(14,24,"_RTE_DATA>");
						setDispLine(CduHub.DSP_L6B, sbAny.toString());
					} else {
						setDispLine(CduHub.DSP_L6B, FmcRte.sb6bCduL.toString());
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override void processAll() {
		// Nothing is drawn while the loader is paused or when Network.notClient() is false.
		if (Core.loaderPaused || !Network.notClient()) return;
		try {
			Routes.RteBody rteBody = FmcRte.rteCduL.rteBody;
			lineAmo = rteBody.legsAmo;
			// Page count from the leg count: 13 legs with limit 3 give (13-3)/5+1 = 3 pages, with
			// limit 4 give 9/5+1 = 2.
			int maxPgOfPg = (lineAmo-firstPgLim)/5+1;
			firstPgLim = 3;
			// Clamps a page number left out of range after legs were removed, and broadcasts the
			// new page.
			if (pgOfPages>maxPgOfPg) {
				pgOfPages = maxPgOfPg;
				FmcRte.sendGlobPgsOf();
			}

			// Title columns for the current page number: a two-digit total shifts one column left
			// and a two-digit page widens one column left, so page 10 of 12 replaces columns 18 to
			// 20.
			int fir = 20;
			int las = 21;
			if (rteBody.rteLink.legsPageAmo>9) {
				fir--;
				las--;
			}
			if (pgOfPages>9) {
				fir--;
			}
			String s = FmcRte.sbLegsTitleCduL.toString();
			StringBuilder sbAny = new StringBuilder(s);
			sbAny.replace(fir,las,Integer.toString(pgOfPages));
			if (rteBody==Routes.rteBody0 && Option.ngFmc) {
				setDispLine(CduHub.DSP_TIT, sbAny.toString(), "wwyyyw");
			} else
			if (rteBody==Routes.actBody && Routes.anyActiveRte || !Option.ngFmc) {
				setDispLine(CduHub.DSP_TIT, sbAny.toString());
			} else {
				setDispLine(CduHub.DSP_TIT, sbAny.toString(), "ccccccccccccccccw");  // cyan
			}

			// legIdx is post-incremented after each big line, so each small line above it reads
			// the leg that the next big line draws.
			int legIdx = (pgOfPages-1)*5+2;
			st=0;
			// The left EFIS panel rules only when eaL is powered and navSelectedCp is 0, otherwise
			// the right panel does; updateStepper and right6 apply the same rule.
			if (FmcGlobal.eaL.isPowered && EiuSystem.navSelectedCp==0) {
				if (Core.efisControlPanelL.all.ndMode==3) {
					st = Routes.stepL;
				}
			} else {  // R, default
				if (Core.efisControlPanelR.all.ndMode==3) {
					st = Routes.stepR;
				}
			}
			processText1s();
			// Colour rendering through FmcNg happens only in NG mode: the active route takes the
			// Act variant and rteBody0 the Mod variant, and any other case takes plain getBigLeg
			// strings.
			if (rteBody==Routes.actBody && Routes.anyActiveRte && Option.ngFmc) {  // both actives
				FmcNg.makeColorStringAct(this, CduHub.DSP_L1B, legIdx++, st);
				setDispLine(CduHub.DSP_L2S, Routes.getSmaLeg(rteBody,legIdx));
				FmcNg.makeColorStringAct(this, CduHub.DSP_L2B, legIdx++, st);
				setDispLine(CduHub.DSP_L3S, Routes.getSmaLeg(rteBody,legIdx));
				FmcNg.makeColorStringAct(this, CduHub.DSP_L3B, legIdx++, st);
			} else
			if (rteBody==Routes.rteBody0 && Option.ngFmc) {  // direct-to, NG logic
				FmcNg.makeColorStringMod(this, CduHub.DSP_L1B, legIdx++, st, null);
				setDispLine(CduHub.DSP_L2S, Routes.getSmaLeg(rteBody,legIdx));
				FmcNg.makeColorStringMod(this, CduHub.DSP_L2B, legIdx++, st, null);
				setDispLine(CduHub.DSP_L3S, Routes.getSmaLeg(rteBody,legIdx));
				FmcNg.makeColorStringMod(this, CduHub.DSP_L3B, legIdx++, st, null);
			} else {
				setDispLine(CduHub.DSP_L1B, Routes.getBigLeg(rteBody,legIdx++,st));
				setDispLine(CduHub.DSP_L2S, Routes.getSmaLeg(rteBody,legIdx));
				setDispLine(CduHub.DSP_L2B, Routes.getBigLeg(rteBody,legIdx++,st));
				setDispLine(CduHub.DSP_L3S, Routes.getSmaLeg(rteBody,legIdx));
				setDispLine(CduHub.DSP_L3B, Routes.getBigLeg(rteBody,legIdx++,st));
			}
			// On direct-to page 1 the abeam points and route copy prompts take over L4 and L5,
			// which are leg indices 5 and 6, exactly the lines ThreadR intercepts.
			if (rteBody==Routes.rteBody0 && pgOfPages==1 && Routes.dirToPhase<2 && Routes.abmPtsStage!=0) {
				if (Routes.abmPtsStage==1) {
					sbAny.delete(0,sbAny.length()).append(Routes.getSmaLeg(rteBody,legIdx));
					sbAny.replace(14,24,"----------");
					setDispLine(CduHub.DSP_L4S, sbAny.toString());
					FmcNg.makeColorStringMod(this, CduHub.DSP_L4B, legIdx++, st, "______ABEAM_PTS>+");
				} else {
					sbAny.delete(0,sbAny.length()).append(Routes.getSmaLeg(rteBody,legIdx));
					sbAny.replace(14,24,"_ABEAM_PTS");
					setDispLine(CduHub.DSP_L4S, sbAny.toString());
					FmcNg.makeColorStringMod(this, CduHub.DSP_L4B, legIdx++, st, "________SELECTED+");
				}
				if (Routes.routeCopyStage==1) {
					setDispLine(CduHub.DSP_L5S, Routes.getSmaLeg(rteBody,legIdx));
					FmcNg.makeColorStringMod(this, CduHub.DSP_L5B, legIdx++, st, "_______RTE_COPY>+");
				} else {
					sbAny.delete(0,sbAny.length()).append(Routes.getSmaLeg(rteBody,legIdx));
					sbAny.replace(16,24,"RTE_COPY");
					setDispLine(CduHub.DSP_L5S, sbAny.toString());
					FmcNg.makeColorStringMod(this, CduHub.DSP_L5B, legIdx++, st, "________COMPLETE+");
				}
			} else
			if (rteBody==Routes.actBody && Option.ngFmc) {
				setDispLine(CduHub.DSP_L4S, Routes.getSmaLeg(rteBody,legIdx));
				FmcNg.makeColorStringAct(this, CduHub.DSP_L4B, legIdx++, st);
				setDispLine(CduHub.DSP_L5S, Routes.getSmaLeg(rteBody,legIdx));
				FmcNg.makeColorStringAct(this, CduHub.DSP_L5B, legIdx++, st);
			} else
			if (rteBody==Routes.rteBody0 && Option.ngFmc) {
				setDispLine(CduHub.DSP_L4S, Routes.getSmaLeg(rteBody,legIdx));
				FmcNg.makeColorStringMod(this, CduHub.DSP_L4B, legIdx++, st, null);
				setDispLine(CduHub.DSP_L5S, Routes.getSmaLeg(rteBody,legIdx));
				FmcNg.makeColorStringMod(this, CduHub.DSP_L5B, legIdx++, st, null);
			} else {
				setDispLine(CduHub.DSP_L4S, Routes.getSmaLeg(rteBody,legIdx));
				setDispLine(CduHub.DSP_L4B, Routes.getBigLeg(rteBody,legIdx++,st));
				setDispLine(CduHub.DSP_L5S, Routes.getSmaLeg(rteBody,legIdx));
				setDispLine(CduHub.DSP_L5B, Routes.getBigLeg(rteBody,legIdx,st));
			}
			// Drawn last because both depend on st, which is set above.
			processText6s();
			processText6B();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//--------------------------------------------------------------------------

	boolean busy;

	/**
	 * Setting busy also flags rteBody0, but clearing leaves rteBody0.busy alone; it is reset on
	 * the empty-scratchpad paths.
	 */
	void setBusy(boolean _b) {
		busy = _b;
		if (_b) Routes.rteBody0.busy = _b;
	}

	/**
	 * Left LSK 1 to 5 handler, run off the UI thread; the leg index is fixed when it is built, so
	 * page 2 LSK 3 gives 5+3-1+2 = 9 even if the page changes later.
	 */
	class ThreadL extends Thread {
		ControlDisplayUnit cdu;
		int line;
		ThreadL(ControlDisplayUnit cdu,int n) {
			this.cdu = cdu;
			line = (pgOfPages-1)*5+n-1+2;
		}

		@Override public void run() {
			cdu.setBlankTime(300);
			StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null,'r',0).toString()));
			// An empty scratchpad copies the waypoint down, or its fix ident in hold state; the
			// last entry is skipped unless the route holds MAX_WPTS legs.
			if (FmcValidEntry.emptyScratchpad(scrpad)) {
				if (line<lineAmo-1 || (FmcRte.rteCduL.rteBody.legsAmo==Routes.MAX_WPTS && line==Routes.MAX_WPTS-1)) {
					if (Core.cduL.holdState==1) {
						cdu.fmcMsgBox.scrPadNew(FmcRte.rteCduL.rteBody.leg[line].identStrFix);
					} else {
						cdu.fmcMsgBox.scrPadNew(FmcRte.rteCduL.rteBody.getWptScratchpadText(line));
					}
				}
				Routes.rteBody0.busy = false;  // reset pending NG selection
			} else
			if (cdu.isDeleteArmed()) {
				if (line<lineAmo-1 || (lineAmo==Routes.MAX_WPTS && line==lineAmo-1)) {
					if (!Option.ngFmc) {
						try {
							sleep(200);
						} catch (InterruptedException ignored) {}
					}
					// modSet opens a modification before the edit; when the edit fails and no
					// modification existed before (ltExec false), quickErase discards the one that
					// was just opened.
					boolean modBefore = cdu.ltExec;
					modSet.perform();
					Routes.RteBody legs = FmcRte.rteCduL.rteBody;
					if (!legs.delWpt(line)) {
						if (!modBefore) quickErase.perform();
						cdu.fmcMsgBox.addInvalidDeleteMsg();
					} else {
						// A successful delete on rteBody0 is passed on to FmcNg.set(2,line).
						if (legs==Routes.rteBody0) FmcNg.set(2,line);
						cdu.fmcMsgBox.removeDeleteMsg();
					}
				}
			} else if (!cdu.ltMsg) {
				// In hold state only entries starting with HOLD_AT_ are accepted, and busy is
				// cleared before the early return.
				if (cdu.holdState==1 && !scrpad.toString().startsWith("HOLD_AT_")) {
					cdu.fmcMsgBox.addInvalidEntryMsg();
					setBusy(false);
					return;
				}
				// Unlike the copy path, the last entry (line lineAmo-1) is accepted here.
				if (line<lineAmo) {  // existing waypoint
					boolean modBefore = cdu.ltExec;
					modSet.perform();
					Routes.RteBody rteBody = FmcRte.rteCduL.rteBody;
					boolean wasCfw = rteBody.hasAnyCrsFrom(2);
					String s = scrpad.toString();
					// Result codes: 2 gives NOT IN DATA BASE, 1 gives INVALID ENTRY, 3 adds the
					// route-full message, -1 erases a modification that did not exist before, and
					// other values count as success.
					int found = rteBody.startWptAdd(line, s, desiredWptLink.link, 1);
					if (found==2) {	 // not found in DB
						if (!modBefore) quickErase.perform();
						cdu.fmcMsgBox.addNotInDataBaseMsg();
						setBusy(false);
						return;
					} else
					if (found==1) {	// not found in proc -> invalid
						if (!modBefore) quickErase.perform();
						cdu.fmcMsgBox.addInvalidEntryMsg();
						setBusy(false);
						return;
					} else {
						if (desiredWptLink.link.listLength==0 && rteBody==Routes.rteBody0) {  // no proc/xwy! but selected waypoint in Cdu
							int ix = line;
							int slsh = s.indexOf('/');
							// An entry such as "ABC/10" on a leg whose fix ident is ABC passes the
							// next leg to FmcNg, unless the leg is the last one: leg 4 becomes 5.
							if (slsh>0 && slsh<s.length()-1 && s.substring(0,slsh).equals(rteBody.leg[ix].identStrFix) && ix<rteBody.legsAmo-1) {
								ix++;
							}
							// Skipped for index 3 when the route had a course-from before the
							// edit.
							if (ix!=3||!wasCfw) {  // distance cannot be matched for CfW
								FmcNg.set(2,ix);
							}
						}
						cdu.fmcMsgBox.scrPadBlank();
						if (found==3) {
							FmcGlobal.addLoMsg(cdu.fmcMsgBox,FmcGlobal.msgs.loRouteFull);
						} else if (found==-1) {
							if (!modBefore) quickErase.perform();
						}
						FmcDepArr.checkCrsReversal(rteBody,cdu);
					}
				}
			}
			// Every path that does not return early ends here, so the next left LSK press is
			// accepted again.
			setBusy(false);
		}
	}

	@Override void left1(ControlDisplayUnit cdu) {
		// Rejects a press while a previous left worker still runs; busy is set before the thread
		// starts so a quick second press cannot slip through.
		if (busy) return;
		setBusy(true);
		Thread t = new Thread(new ThreadL(cdu, 1));
		// Priority 1 is Thread.MIN_PRIORITY.
		t.setPriority(1); // low
		t.start();
	}

	@Override void left2(ControlDisplayUnit cdu) {
		if (busy) return;
		setBusy(true);
		Thread t = new Thread(new ThreadL(cdu, 2));
		t.setPriority(1); // low
		t.start();
	}

	@Override void left3(ControlDisplayUnit cdu) {
		if (busy) return;
		setBusy(true);
		Thread t = new Thread(new ThreadL(cdu,3));
		t.setPriority(1); // low
		t.start();
	}

	@Override void left4(ControlDisplayUnit cdu) {
		if (busy) return;
		setBusy(true);
		Thread t = new Thread(new ThreadL(cdu,4));
		t.setPriority(1); // low
		t.start();
	}

	@Override void left5(ControlDisplayUnit cdu) {
		if (busy) return;
		setBusy(true);
		Thread t = new Thread(new ThreadL(cdu,5));
		t.setPriority(1); // low
		t.start();
	}

	/**
	 * Left LSK 6: when FmcHold.enterCdu6L declines the press, the route is switched or erased and
	 * the page limit is raised for one redraw; busy is neither checked nor set first.
	 */
	class ThreadL6 extends Thread {
		ControlDisplayUnit cdu;
		ThreadL6(ControlDisplayUnit cdu) {
			this.cdu = cdu;
		}

		@Override public void run() {
			cdu.setBlankTime(300);
			if (!FmcHold.enterCdu6L(cdu)) {
				desiredWptLink.cancel();
				firstPgLim=4;
				if (!Option.ngFmc) {
					try {
						sleep(500);
					} catch (InterruptedException ignored) {}
				}
				rteSwitchOrErase.perform();
				Routes.resetStepL();
				setBusy(false);
			}
		}
	}

	@Override void left6(ControlDisplayUnit cdu) {
		Thread t = new Thread(new ThreadL6(cdu));
		t.setPriority(1); // low
		t.start();
	}

	//--------------------------------------------------------------------------

	/*
	 *  SPD/ALT entry, or abeam points / route copy prompts
	 */
	class ThreadR extends Thread {
		ControlDisplayUnit cdu;
		int line;
		ThreadR(ControlDisplayUnit cdu,int n) {
			this.cdu = cdu;
			line = (pgOfPages-1)*5+n-1+2;
		}

		@Override public void run() {
			cdu.setBlankTime(300);
			if (busy) return;
			Routes.RteBody rteBody = FmcRte.rteCduL.rteBody;
			// Page 1 L4 and L5 of a direct-to modification showing abeam prompts act as buttons
			// instead of SPD/ALT fields.
			if (Routes.abmPtsStage!=0 && rteBody==Routes.rteBody0 && Routes.dirToPhase<2 && (line==5 || line==6)) {  // temporary abeamPts page
				busy = true;
				if (line==5) {
					if (Routes.abmPtsStage==1) {
						rteBody.addAbmPtsA();
					}

				} else {
					// Route copy waits a second, then copies only if Core.situLoadedTime is above
					// 1, setting stage 2 first so the redraw in processAll shows COMPLETE.
					if (Routes.routeCopyStage==1) {
						try {
							sleep(1000);
						} catch (InterruptedException ignored) {}
						if (Core.situLoadedTime>1) {
							Routes.routeCopyStage=2;
							FmcRte.copyRte();
							processAll();
						}
					}
				}
				setBusy(false);
				return;
			}
			// Returns before the scratchpad is read, so its text stays put when the line has no
			// waypoint.
			if (line>lineAmo-1 || rteBody.leg[line].identStrFix.isEmpty()) return;  // no waypoint on this line
			StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null,'r',0).toString()));
			if (FmcValidEntry.emptyScratchpad(scrpad)) {
				if (line<lineAmo-1 || (FmcRte.rteCduL.rteBody.legsAmo==Routes.MAX_WPTS && line==Routes.MAX_WPTS-1)) {
					cdu.fmcMsgBox.scrPadNew(FmcRte.rteCduL.rteBody.getSpdAltScratchpadText(line));
				}
				Routes.rteBody0.busy = false;  // reset pending NG selection
			} else
			if (cdu.isDeleteArmed()) {
				setBusy(true);
				boolean modBefore = cdu.ltExec;
				modSet.perform();
				// Result 1 from delSpdAlt means the delete was refused.
				int found = FmcRte.rteCduL.rteBody.delSpdAlt(line);
				if (found==1) {
					if (!modBefore) quickErase.perform();
					cdu.fmcMsgBox.addInvalidDeleteMsg();
				} else {
					cdu.fmcMsgBox.removeDeleteMsg();
				}
				setBusy(false);
			} else if (!cdu.ltMsg) {
				setBusy(true);
				boolean modBefore = cdu.ltExec;
				modSet.perform();
				rteBody = FmcRte.rteCduL.rteBody;
				String s = scrpad.toString();
				// Read before setSpdAlt changes the leg, so FmcNg.setSpdAlt learns whether a speed
				// limit existed before the entry.
				boolean hadSpd = rteBody.leg[line].spdLimType!='0';
				int found = rteBody.setSpdAlt(line,s);
				// 4 means an active RTA blocked the entry and 1 a malformed entry; both drop a
				// modification opened by this press.
				if (found==4) {
					if (!modBefore) quickErase.perform();
					cdu.fmcMsgBox.addInvalidEntryRtaActMsg();
				} else if (found==1) {
					if (!modBefore) quickErase.perform();
					cdu.fmcMsgBox.addInvalidEntryMsg();
				} else {
					if (rteBody==Routes.rteBody0) FmcNg.setSpdAlt(hadSpd,s,line);
					cdu.fmcMsgBox.scrPadBlank();
					cdu.fmcMsgBox.checkConstraint(Routes.rteBody0,line);
				}
				setBusy(false);
			}
		}
	}

	@Override void right1(ControlDisplayUnit cdu) {
		Thread t = new Thread(new ThreadR(cdu, 1));
		t.setPriority(1); // low
		t.start();
	}

	@Override void right2(ControlDisplayUnit cdu) {
		Thread t = new Thread(new ThreadR(cdu, 2));
		t.setPriority(1); // low
		t.start();
	}

	@Override void right3(ControlDisplayUnit cdu) {
		Thread t = new Thread(new ThreadR(cdu, 3));
		t.setPriority(1); // low
		t.start();
	}

	@Override void right4(ControlDisplayUnit cdu) {
		Thread t = new Thread(new ThreadR(cdu, 4));
		t.setPriority(1); // low
		t.start();
	}

	@Override void right5(ControlDisplayUnit cdu) {
		Thread t = new Thread(new ThreadR(cdu, 5));
		t.setPriority(1); // low
		t.start();
	}

	/**
	 * Right LSK 6 course entry for direct-to or course-from; right6 has already set busy.
	 */
	class ThreadR6 extends Thread {
		ControlDisplayUnit cdu;
		ThreadR6(ControlDisplayUnit cdu) {
			this.cdu = cdu;
		}

		@Override public void run() {
			StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null,'r',0).toString()));
			if (FmcValidEntry.emptyScratchpad(scrpad)) {
				// An empty scratchpad in direct-to phase 1 without a box calls makeCrsTo(999).
				if (Routes.dirToPhase==1 && !Routes.rteBody0.boxedDirTo) {
					Routes.rteBody0.makeCrsTo(999);
				}
			} else if (cdu.isDeleteArmed()) {
				cdu.fmcMsgBox.addInvalidDeleteMsg();
			} else if (!cdu.ltMsg) {
				Routes.RteBody rteBody = FmcRte.rteCduL.rteBody;
				try {
					int len = scrpad.length();
					// Exactly three characters are required; non-digits throw in parseInt and end
					// at the catch with INVALID ENTRY, and "-12" parses but fails the range test.
					if (len!=3) {
						cdu.fmcMsgBox.addInvalidEntryMsg();
						setBusy(false);
						return;
					}
					int v = Integer.parseInt(scrpad.toString());
					if (v<0 || v>360) {
						cdu.fmcMsgBox.addInvalidEntryMsg();
						setBusy(false);
						return;
					}
					cdu.fmcMsgBox.scrPadBlank();
					// Reverse of the display conversion in processText6B: with magvar -50 an entry
					// of 095 is stored as (95+720-5)%360 = 90.
					if (InertialReference.isMag(rteBody.leg[2].lat)) v=(v+720+Math.round(Calc.getMagvar(rteBody.leg[2].lat,rteBody.leg[2].lon)/10.0f))%360;
					if (rteBody.cduHasCrsFrom6R(pgOfPages)) {
						rteBody.setCrsFrom6R(v);
					} else {
						rteBody.makeCrsTo(v);
					}
				} catch (Exception ex) {
					cdu.fmcMsgBox.addInvalidEntryMsg();
				}
			}
			setBusy(false);
		}
	}

	@Override void right6(ControlDisplayUnit cdu) {
		desiredWptLink.cancel();
		cdu.setBlankTime(300);
		// A hold PPOS selection consumes the press.
		if (FmcHold.selectPpos(cdu)) return;

		if (FmcGlobal.eaL.isPowered && EiuSystem.navSelectedCp==0) {
			if (Core.efisControlPanelL.all.ndMode==3) {
				Routes.incStepperL();
				// After stepping, shows the page holding the new step: step 7 gives (7-2)/5+1 = 2,
				// step 6 stays on page 1.
				int pp = (Routes.newStepL-2)/5+1;
				if (pgOfPages!=pp) {
					pgOfPages = pp;
					FmcRte.sendGlobPgsOf();
				}
				Routes.sendGlobStep(20);
				return;
			}
		} else {  // R, default
			if (Core.efisControlPanelR.all.ndMode==3) {
				Routes.incStepperR();
				int pp = (Routes.newStepR-2)/5+1;
				if (pgOfPages!=pp) {
					pgOfPages = pp;
					FmcRte.sendGlobPgsOf();
				}
				Routes.sendGlobStep(21);
				return;
			}
		}

		// Course entry when a course prompt is shown; otherwise an inactive route is activated and
		// an active one opens RTE DATA.
		if ((FmcRte.rteCduL.rteBody==Routes.rteBody0 && pgOfPages==1 && Routes.dirToPhase>0) || FmcRte.rteCduL.rteBody.cduHasCrsFrom6R(pgOfPages)) {
			if (busy) return;
			setBusy(true);
			Thread t = new Thread(new ThreadR6(cdu));
			t.setPriority(1); // low
			t.start();
		} else {
			if (FmcRte.rteCduL.rteId!=0 && FmcRte.rteCduL.rteId!=FmcRte.rteActive) {
				rteActivate.perform(cdu);
			} else {
				cdu.selectCduPage(CduHub.pg[CduHub.pgRteDataL], 500);
			}
		}
	}

	//--------------------------------------------------------------------------

	private void updateStepper() {
		if (FmcGlobal.eaL.isPowered && EiuSystem.navSelectedCp==0) {  // Left has precedence
			if (Core.efisControlPanelL.all.ndMode==3) {
				// Puts the stepper on the first leg of the current page, page 3 giving leg 12,
				// then lets Routes check it.
				Routes.newStepL = (pgOfPages-1)*5+2;  // do not depend this on RTE presence on screen!
				Routes.checkStepperL();
				Routes.sendGlobStep(11);
			}
		} else if (Core.efisControlPanelR.all.ndMode==3) {
			Routes.newStepR = (pgOfPages-1)*5+2;
			Routes.checkStepperR();
			Routes.sendGlobStep(12);
		}
	}

	@Override void pagePrev(ControlDisplayUnit cdu) {
		cdu.setBlankTime(300);
		// Wraps from page 1 to the last page; updateStepper runs before the broadcast so the
		// stepper follows the page.
		if (pgOfPages>1) {
			pgOfPages--;
		} else {
			pgOfPages = FmcRte.rteCduL.rteBody.rteLink.legsPageAmo;
		}
		updateStepper();
		FmcRte.sendGlobPgsOf();
		processAll();
	}

	@Override void pageNext(ControlDisplayUnit cdu) {
		cdu.setBlankTime(300);
		// Wraps from the last page back to page 1, then syncs stepper, broadcast and display in
		// the same order as pagePrev.
		if (pgOfPages<FmcRte.rteCduL.rteBody.rteLink.legsPageAmo) {
			pgOfPages++;
		} else {
			pgOfPages = 1;
		}
		updateStepper();
		FmcRte.sendGlobPgsOf();
		processAll();
	}

}
