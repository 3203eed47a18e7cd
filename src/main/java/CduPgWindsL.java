/**
 * Shows and edits the wind data of one route waypoint on the left CDU: processAll builds the
 * title, four wind rows and the ALT/OAT line from FmcRte.rteCduL.rteBody at leg index pgOfPages +
 * 1, and pagePrev/pageNext move through the legs. Each entry key starts a low-priority worker
 * thread that reads the scratchpad, calls modSet.perform() and then writes or deletes an altitude,
 * a direction/speed or an OAT. The busy flag is set by the key handler and cleared by the worker
 * through setBusy(false), so a second entry cannot start while one runs. When the shown body is
 * Routes.rteBody0 and Option.ngFmc is on, lines also get colour strings.
 */
class CduPgWindsL extends CduHub.Page {

	static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;
	
	int lineAmo = 999; 
	
	CduPgWindsL(int id, int t) {
		super(id, t);
	}
	
	/**
	 * Last page number is three less than legsAmo, so with 10 legs pages run 1 to 7, each showing
	 * leg pgOfPages + 1. One more page is added when legsAmo reaches MAX_WPTS and the last slot
	 * has an identifier.
	 */
	int getMaxPg(Routes.RteBody r) {
		int m = r.legsAmo - 2 - 1;
		if (r.legsAmo >= Routes.MAX_WPTS && !r.leg[Routes.MAX_WPTS - 1].identStrFix.isEmpty()) m++;
		return m;
	}
	
	@Override
	void processText5B() {
		// Same leg index as processAll, so page 1 is leg 2. On the MOD route with an NG FMC and
		// modBit 0x1000 set on that leg, nine characters of the ALT/OAT line are coloured yellow;
		// ThreadR5 passes the same value, 4096, to FmcNg.set after an OAT change.
		int i = pgOfPages + 2 - 1;
		if (FmcRte.rteCduL.rteBody == Routes.rteBody0 && Option.ngFmc && (Routes.rteBody0.leg[i].modBit & 0x1000) != 0)
			setDispLine(CduHub.DSP_L5B, Routes.getAltOatEntryLine(Routes.rteBody0, i), "wwwwwwwwwwwwwyyyyyyyyyw");
		else setDispLine(CduHub.DSP_L5B, Routes.getAltOatEntryLine(FmcRte.rteCduL.rteBody, i));
	}
	
	/**
	 * Reused title buffer, cleared at the start of each processAll call.
	 */
	StringBuilder sbAny = new StringBuilder(); 
	/**
	 * True from the moment a key handler starts a worker until that worker calls setBusy(false);
	 * while it is set, the entry key handlers return at once.
	 */
	boolean busy;
	
	@Override
	void processAll() {
		// Nothing is drawn while Core.loaderPaused is set or Network.notClient() is false.
		if (Core.loaderPaused || !Network.notClient()) return;
		Routes.RteBody rteBody = FmcRte.rteCduL.rteBody;
		int maxPgOfPg = getMaxPg(rteBody);
		// Clamps the page into 1..maxPgOfPg, for example after the route lost legs, and calls
		// FmcRte.sendGlobPgsOf only when it had to change the value.
		if (pgOfPages > maxPgOfPg) {pgOfPages = maxPgOfPg; FmcRte.sendGlobPgsOf();} else if (pgOfPages < 1) {pgOfPages = 1; FmcRte.sendGlobPgsOf();}
		int wptIdx = pgOfPages + 2 - 1;

		// The title starts with _MOD_ for the modified body Routes.rteBody0 and _ACT_ otherwise,
		// followed by the leg identifier and _WIND.
		sbAny.delete(0, sbAny.length()).append(rteBody == Routes.rteBody0 ? "_MOD_" : "_ACT_").append(
				rteBody.leg[wptIdx].identStrFix.toString()
			).append("_WIND");
		// Page numbers are padded to three characters, the page on the left and the total on the
		// right: page 3 of 12 gives "__3/12_".
		if (pgOfPages < 10)		sbAny.append("__"); else if (pgOfPages < 100)	sbAny.append('_');
		sbAny.append(pgOfPages).append('/').append(maxPgOfPg);
		if (maxPgOfPg < 10)		sbAny.append("__"); else if (maxPgOfPg < 100)	sbAny.append('_');
		// pre_ is the shortfall from 24, taken before insert_ changes the length. The colour
		// string puts that many white marks ahead of "wyyyw", which covers the five characters of
		// "_MOD_".
		int pre_ = 24 - sbAny.length();
		CduHub.insert_(sbAny, 0, 24);
		sbAny.append("+++++++++++++++++-");
		if (rteBody == Routes.rteBody0 && Option.ngFmc) {
			StringBuilder sbPre = new StringBuilder(); 
			for (int p = 0; p < pre_; p++) sbPre.append('w');
			sbPre.append("wyyyw");
			setDispLine(CduHub.DSP_TIT, sbAny.toString(), sbPre.toString());
		}
		else setDispLine(CduHub.DSP_TIT, sbAny.toString());
		setDispLine(CduHub.DSP_L1S, "_ALT____OAT______DIR/SPD");
		processText1B();
		if (rteBody == Routes.rteBody0 && Option.ngFmc) {
			// Rows 1 to 4 show wind entries 3 down to 0, matching line = 4 - i in the workers.
			// Only the NG MOD case passes per-entry colours from FmcNg.
			setDispLine(CduHub.DSP_L1B, Routes.getWindDisplayLine(rteBody, wptIdx, 3), FmcNg.getWindDataColorString(rteBody.leg[wptIdx], 3));
		} else {
			setDispLine(CduHub.DSP_L1B, Routes.getWindDisplayLine(rteBody, wptIdx, 3));
		}
		setDispLine(CduHub.DSP_L2S, "________________________");
		if (rteBody == Routes.rteBody0 && Option.ngFmc) {
			setDispLine(CduHub.DSP_L2B, Routes.getWindDisplayLine(rteBody, wptIdx, 2), FmcNg.getWindDataColorString(rteBody.leg[wptIdx], 2));
		} else {
			setDispLine(CduHub.DSP_L2B, Routes.getWindDisplayLine(rteBody, wptIdx, 2));
		}
		setDispLine(CduHub.DSP_L3S, "________________________");
		if (rteBody == Routes.rteBody0 && Option.ngFmc) {
			setDispLine(CduHub.DSP_L3B, Routes.getWindDisplayLine(rteBody, wptIdx, 1), FmcNg.getWindDataColorString(rteBody.leg[wptIdx], 1));
		} else {
			setDispLine(CduHub.DSP_L3B, Routes.getWindDisplayLine(rteBody, wptIdx, 1));
		}
		setDispLine(CduHub.DSP_L4S, "________________________");
		if (rteBody == Routes.rteBody0 && Option.ngFmc) {
			setDispLine(CduHub.DSP_L4B, Routes.getWindDisplayLine(rteBody, wptIdx, 0), FmcNg.getWindDataColorString(rteBody.leg[wptIdx], 0));
		} else {
			setDispLine(CduHub.DSP_L4B, Routes.getWindDisplayLine(rteBody, wptIdx, 0));
		}
		setDispLine(CduHub.DSP_L5S, "_________________ALT/OAT");
		processText5B();
		setDispLine(CduHub.DSP_L6S, "------------------------");
		// The ERASE prompt, like the action in left6, is offered only while the route link has
		// rteId 0.
		if (FmcRte.rteCduL.rteBody.rteLink.rteId == 0) setDispLine(CduHub.DSP_L6B, "<ERASE_________RTE_DATA>");
		else setDispLine(CduHub.DSP_L6B, "_______________RTE_DATA>");
	}
	
	/**
	 * Setting busy also marks Routes.rteBody0 busy, but clearing it leaves rteBody0.busy as it is;
	 * ThreadR clears that flag itself after copying a wind to the scratchpad.
	 */
	void setBusy(boolean b) {
		busy = b;
		if (b) Routes.rteBody0.busy = b;
	}
	
	/**
	 * Workers call this after a rejected edit when ltExec was off before modSet.perform(). It acts
	 * only when the route link has rteId 0.
	 */
	void quickErase() {
		if (FmcRte.rteCduL.rteBody.rteLink.rteId == 0) 
			quickErase.perform();
	}
	
	/**
	 * These handlers are bound to the left-side route objects when the page is built.
	 */
	FmcRte.QuickErase quickErase = FmcRte.quickEraseL;
	FmcRte.ModSet     modSet     = FmcRte.modSetL;

	/**
	 * Worker for left LSK 1 to 4; when the scratchpad is empty it does nothing.
	 */
	class ThreadL extends Thread {
		ControlDisplayUnit cdu;
		int line;
		ThreadL(ControlDisplayUnit c, int i) {
			cdu = c; 
			// LSK 1 is the top row, which shows wind altitude index 3
			line = 4 - i;
		}
		@Override
		public void run() {
			cdu.setBlankTime(300);
			StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0).toString()));
			if (!FmcValidEntry.emptyScratchpad(scrpad)) {
				// With DELETE armed, deleteAltGlobal(line) removes a wind altitude for the whole
				// route. On failure, quickErase runs only if no modification was pending before
				// this entry, so an existing MOD is kept.
				if (cdu.isDeleteArmed()) {
					boolean modBefore = cdu.ltExec;					
					modSet.perform();
					if (FmcRte.rteCduL.etaFuel.deleteAltGlobal(line)) {
						FmcNg.modWptWind(FmcRte.rteCduL.rteBody.leg[pgOfPages + 2 - 1]);
						cdu.fmcMsgBox.removeDeleteMsg();
					} else if (!modBefore) quickErase();
				} else if (!cdu.ltMsg) {
					if (line < 3) {
						cdu.fmcMsgBox.addInvalidEntryMsg();
						setBusy(false); return;
					}
					boolean modBefore = cdu.ltExec;					
					modSet.perform();
					try {
						// A result of -9999, a false from setWindAltGlobal or any exception all
						// fall through to the invalid entry message below.
						int v = FmcValidEntry.alt(scrpad, -995, 45100);
						if (v != -9999 && FmcRte.rteCduL.etaFuel.setWindAltGlobal(v)) {
							FmcNg.modWptWind(FmcRte.rteCduL.rteBody.leg[pgOfPages + 2 - 1]);
							// On success the scratchpad is cleared and busy is released before
							// returning, so the message below is skipped.
							cdu.fmcMsgBox.scrPadBlank(); setBusy(false); return;						
						}
					} catch (Exception ex) {}
					if (!modBefore) quickErase();
					cdu.fmcMsgBox.addInvalidEntryMsg();
				}
			}
			// Every remaining path ends here and releases busy, including an empty scratchpad or a
			// lit message light.
			setBusy(false);
		}
	}
	
	@Override
	void left1(ControlDisplayUnit cdu) {
		if (busy) return;
		setBusy(true);
		// ThreadL runs as the Runnable of a new minimum-priority thread, so the key handler
		// returns at once.
		Thread t = new Thread(new ThreadL(cdu, 1));
		t.setPriority(Thread.MIN_PRIORITY);
		t.start();
	}

	@Override
	void left2(ControlDisplayUnit cdu) {
		if (busy) return;
		setBusy(true);
		Thread t = new Thread(new ThreadL(cdu, 2));
		t.setPriority(Thread.MIN_PRIORITY);
		t.start();
	}
	
	@Override
	void left3(ControlDisplayUnit cdu) {
		if (busy) return;
		setBusy(true);
		Thread t = new Thread(new ThreadL(cdu, 3));
		t.setPriority(Thread.MIN_PRIORITY);
		t.start();
	}
	
	@Override
	void left4(ControlDisplayUnit cdu) {
		if (busy) return;
		setBusy(true);
		Thread t = new Thread(new ThreadL(cdu, 4));
		t.setPriority(Thread.MIN_PRIORITY);
		t.start();
	}

	/**
	 * Worker for LSK 6 that switches or erases the route through FmcRte.rteSwitchOrEraseL.
	 */
	class ThreadL6 extends Thread {
		@SuppressWarnings("unused")
		ControlDisplayUnit cdu; 
		ThreadL6(ControlDisplayUnit c) {cdu = c;}
		@Override
		public void run() {
			// the non-NG FMC waits 500 msec before switching or erasing
			if (!Option.ngFmc) try {sleep(500);} catch (InterruptedException e) {};
			FmcRte.rteSwitchOrEraseL.perform();
		}
	}
	
	@Override
	void left6(ControlDisplayUnit cdu) {
		cdu.setBlankTime(300);
		// Runs only when the route link has rteId 0, matching the ERASE prompt. Unlike the other
		// entry keys, it does not check busy.
		if (FmcRte.rteCduL.rteBody.rteLink.rteId == 0) {
			Thread t = new Thread(new ThreadL6(cdu)); t.setPriority(Thread.MIN_PRIORITY);t.start();
		}
	}
	
	
	/**
	 * Worker for right LSK 1 to 4: it copies a wind to the scratchpad, deletes it, or sets its
	 * direction and speed.
	 */
	class ThreadR extends Thread {
		ControlDisplayUnit cdu;
		int line;
		ThreadR(ControlDisplayUnit c, int i) {cdu = c; line = 4 - i;}
		@Override
		public void run() {
			cdu.setBlankTime(300);
			StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0).toString()));
			// An empty scratchpad receives the text of that row's wind, and rteBody0.busy is
			// cleared here.
			if (FmcValidEntry.emptyScratchpad(scrpad)) {
				cdu.fmcMsgBox.scrPadNew(FmcRte.rteCduL.rteBody.leg[pgOfPages + 2 - 1].winds.windOatAlt[line].getWindScratchpadText());
				Routes.rteBody0.busy = false;
				
			} else if (cdu.isDeleteArmed()) {
				boolean modBefore = cdu.ltExec;					
				modSet.perform();
				if (FmcRte.rteCduL.rteBody.leg[pgOfPages + 2 - 1].winds.windOatAlt[line].deleteWindByCdu()) {
					FmcNg.modWptWind(FmcRte.rteCduL.rteBody.leg[pgOfPages + 2 - 1]);
					cdu.fmcMsgBox.removeDeleteMsg();					
				} else if (!modBefore) quickErase();
				
			} else if (!cdu.ltMsg) {
				boolean modBefore = cdu.ltExec;					
				modSet.perform();
				Routes.RteBody rteBody = FmcRte.rteCduL.rteBody;	
				// Direction/speed is accepted only in a row whose wind altitude is filled in
				// etaFuel; otherwise the entry is dropped without a message.
				if (!rteBody.rteLink.etaFuel.windOatAlt[line].isFilled()) {
					if (!modBefore) quickErase();
				} else {
					if (rteBody.leg[pgOfPages + 2 - 1].winds.windOatAlt[line].setDirSpdByCdu(scrpad.toString())) {
						FmcNg.modWptWind(rteBody.leg[pgOfPages + 2 - 1]);
						cdu.fmcMsgBox.scrPadBlank();
					} else {
						if (!modBefore) quickErase();
						cdu.fmcMsgBox.addInvalidEntryMsg();
					}
				}
			}
			setBusy(false);
		}
	}

	@Override
	void right1(ControlDisplayUnit cdu) {
		if (busy) return;
		setBusy(true);
		Thread t = new Thread(new ThreadR(cdu, 1));
		t.setPriority(Thread.MIN_PRIORITY);
		t.start();
	}
	
	@Override
	void right2(ControlDisplayUnit cdu) {
		if (busy) return;
		setBusy(true);
		Thread t = new Thread(new ThreadR(cdu, 2));
		t.setPriority(Thread.MIN_PRIORITY);
		t.start();
	}
	
	@Override
	void right3(ControlDisplayUnit cdu) {
		if (busy) return;
		setBusy(true);
		Thread t = new Thread(new ThreadR(cdu, 3));
		t.setPriority(Thread.MIN_PRIORITY);
		t.start();
	}
	
	@Override
	void right4(ControlDisplayUnit cdu) {
		if (busy) return;
		setBusy(true);
		Thread t = new Thread(new ThreadR(cdu, 4));
		t.setPriority(Thread.MIN_PRIORITY);
		t.start();
	}
	
	/**
	 * Worker for right LSK 5, the OAT entry of the shown leg; an empty scratchpad does nothing.
	 */
	class ThreadR5 extends Thread {
		ControlDisplayUnit cdu;
		ThreadR5(ControlDisplayUnit c) {cdu = c;}
		@Override
		public void run() {
			cdu.setBlankTime(300);
			StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0).toString()));
			if (!FmcValidEntry.emptyScratchpad(scrpad)) {
				if (cdu.isDeleteArmed()) {
					boolean modBefore = cdu.ltExec;					
					modSet.perform();
					if (FmcRte.rteCduL.rteBody.leg[pgOfPages + 2 - 1].winds.deleteOat()) {
						FmcNg.set(4096, pgOfPages + 2 - 1);
						cdu.fmcMsgBox.removeDeleteMsg();
					} else if (!modBefore) quickErase();
					
				} else if (!cdu.ltMsg) {
					boolean modBefore = cdu.ltExec;					
					modSet.perform();
					Routes.RteBody rteBody = FmcRte.rteCduL.rteBody;
					// An OAT needs at least one wind altitude on the route; without one, the entry
					// is dropped without a message.
					if (!rteBody.rteLink.anyWindAltEntered)  {
						if (!modBefore) quickErase();
					} else if (rteBody.leg[pgOfPages + 2 - 1].winds.setOat(scrpad.toString())) {
						FmcNg.set(4096, pgOfPages + 2 - 1);
						cdu.fmcMsgBox.scrPadBlank();
					} else {
						if (!modBefore) quickErase();
						cdu.fmcMsgBox.addInvalidEntryMsg();
					}
				}
			}
			setBusy(false);
		}
	}

	@Override
	void right5(ControlDisplayUnit cdu) {
		if (busy) return;
		setBusy(true);
		Thread t = new Thread(new ThreadR5(cdu));
		t.setPriority(Thread.MIN_PRIORITY);
		t.start();
	}

	@Override
	void right6(ControlDisplayUnit cdu) {cdu.selectCduPage(CduHub.pg[CduHub.pgRteDataL], 500);}
	
	@Override
	void pagePrev(ControlDisplayUnit cdu) {
		cdu.setBlankTime(300);
		// Steps back one page, and one more if that leg has no identifier; below 1 it wraps to the
		// last page. The LEGS page follows at five wind pages per LEGS page, so page 7 sets LEGS
		// page 2.
		int p = pgOfPages - 1;
		if (FmcRte.rteCduL.rteBody.leg[p + 2 - 1].identStrFix.isEmpty()) p--;
		pgOfPages = p < 1 ? getMaxPg(FmcRte.rteCduL.rteBody) : p;
		CduHub.pg[CduHub.pgLegsL].pgOfPages = (pgOfPages - 1) / 5 + 1;
		FmcRte.sendGlobPgsOf();
		processAll(); 
	}
	
	@Override
	void pageNext(ControlDisplayUnit cdu) {
		cdu.setBlankTime(300);
		int m = getMaxPg(FmcRte.rteCduL.rteBody);
		// Steps forward and wraps to 1 past the last page, then skips one leg without an
		// identifier. With 7 pages, page 7 goes to 1, or to 2 if leg 2 has no identifier.
		int p = pgOfPages + 1; if (p > m) p = 1;
		if (FmcRte.rteCduL.rteBody.leg[p + 2 - 1].identStrFix.isEmpty()) p++;	
		pgOfPages = p > m ? 1 : p;
		CduHub.pg[CduHub.pgLegsL].pgOfPages = (pgOfPages - 1) / 5 + 1;
		FmcRte.sendGlobPgsOf();
		processAll();
	}
}
