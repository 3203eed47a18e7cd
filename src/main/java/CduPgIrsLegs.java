/**
 * Shows and edits a standby route's legs, five per page, on the IRS LEGS page. specialJob must
 * choose the route holder before processAll can draw. Until then any error is caught and printed.
 * Left keys 1 to 5 set the route's busy flag and start a worker thread that copies, deletes or
 * inserts a waypoint through the route holder. The thread clears the busy flags when done, so
 * further key presses are ignored meanwhile.
 */
class CduPgIrsLegs extends CduHub.Page {

	CduPgIrsLegs (int i, int m) {
		super (i, m);
		firstPgLim = 3;
		quickErase = FmcRte.quickEraseL;
		modSet = FmcRte.modSetL;
		desiredWptLink = FmcRte.desiredWptLinkL;
		rteSwitchOrErase = FmcRte.rteSwitchOrEraseL;
		rteActivate = FmcRte.rteActivateL;
	}
	
	/**
	 * Starts high so a leg count read before the first draw does not cap a page.
	 */
	int lineAmo = 999;
	FmcRte.QuickErase quickErase;
	FmcRte.ModSet modSet;
	FmcRte.DesiredWptLink desiredWptLink;
	FmcRte.RteSwitchOrErase rteSwitchOrErase;
	FmcRte.RteActivate rteActivate;
	RoutesStby.Cdu rc;
	int st;
		
	void specialJob (int blockTime, String data, int i) {
		// A blockTime of 0 picks the left holder, 1 the right, and any other value the centre one.
		if (blockTime == 0) rc = RoutesStby.cduL;
		else if (blockTime == 1) rc = RoutesStby.cduR;
		else rc = RoutesStby.cduC;
	}

	void processText1s () {
		setDispLine (CduHub.DSP_L1S, rc.rteUse.getCduSmall ((pgOfPages - 1) * 5 + 2));
	}

	void processAll () {
		if (Core.loaderPaused == false && Core.sessionStartTime > 1 && Network.notClient ()) try {
			RoutesStby.Rte rteBody = rc.rteUse;
			lineAmo = rteBody.legsAmo;
			int pgLast;
			// The first page starts at leg 2 and each page holds five legs. For example, 14 legs
			// give (14 - 3) / 5 + 1 = 3 pages, and the current page is clamped into 1..pgLast.
			pgLast = (lineAmo - firstPgLim) / 5 + 1;
			firstPgLim = 3;
			if (pgOfPages < 1) pgOfPages = 1;
			else if (pgOfPages > pgLast) pgOfPages = pgLast;
			StringBuilder sbAny = new StringBuilder ("______");
			sbAny.append (rc.isModifying () == true ? "MOD" : "ACT").append ("_IRS_LEGS_");
			// Single-digit page numbers get an extra underscore so the title keeps its width.
			if (pgOfPages < 10) sbAny.append ('_');
			sbAny.append (pgOfPages).append ('/').append (rteBody.legsPageAmo);
			if (rteBody.legsPageAmo < 10) sbAny.append ('_');
			sbAny.append ("++++++++++++++++++-");
			setDispLine (CduHub.DSP_TIT, sbAny.toString ());
			// Page 1 shows legs 2..6, page 2 legs 7..11, and so on. Each row's small and big lines
			// use the same leg index.
			int legIdx = (pgOfPages - 1) * 5 + 2;
			processText1s ();
			setDispLine (CduHub.DSP_L1B, rteBody.getCduBig (legIdx++));
			setDispLine (CduHub.DSP_L2S, rteBody.getCduSmall (legIdx));
			setDispLine (CduHub.DSP_L2B, rteBody.getCduBig (legIdx++));
			setDispLine (CduHub.DSP_L3S, rteBody.getCduSmall (legIdx));
			setDispLine (CduHub.DSP_L3B, rteBody.getCduBig (legIdx++));
			setDispLine (CduHub.DSP_L4S, rteBody.getCduSmall (legIdx));
			setDispLine (CduHub.DSP_L4B, rteBody.getCduBig (legIdx++));
			setDispLine (CduHub.DSP_L5S, rteBody.getCduSmall (legIdx));
			setDispLine (CduHub.DSP_L5B, rteBody.getCduBig (legIdx));
			if (st > 0) {
				setDispLine (CduHub.DSP_L6S, "-----------------MAP_CTR");
				setDispLine (CduHub.DSP_L6B, "___________________STEP>");
			} else {
				setDispLine (CduHub.DSP_L6S, "------------------------");
				if (rc.isModifying ()) {
					setDispLine (CduHub.DSP_L6B, "<ERASE__________________");
				} else {
					setDispLine (CduHub.DSP_L6B, "________________________");
				}
			}
		} catch (Exception e) {
			e.printStackTrace ();
		}	
	}

	void quickErase () {
		if (FmcRte.rteCduL.rteBody.rteLink.rteId == 0) quickErase.perform ();
	}	

	class ThreadL extends Thread {
		ControlDisplayUnit cdu;
		int line;
		
		ThreadL (ControlDisplayUnit c, int i) {
			cdu = c;
			// Maps the key to the same leg index the display used, so key 3 on page 2 gives 5 + 3
			// + 1 = 9.
			line = (pgOfPages - 1) * 5 + i - 1 + 2;
		}
	
		public void run () {
			int found;
			lineAmo = rc.rteUse.legsAmo;
			StringBuilder scrpad = new StringBuilder (CduHub.getTrimmed (Glob.qs[cdu.globScrPadIdx].transfer (null, 'r', 0).toString ()));
			if (FmcValidEntry.emptyScratchpad (scrpad) == true) {
				// Only real legs can be copied. The last entry counts only when the route holds
				// MAX_WPTS legs.
				if (line < lineAmo - 1 || rc.rteUse.legsAmo == Routes.MAX_WPTS && line == Routes.MAX_WPTS - 1) {
					cdu.altnMsgBox.scrPadNew (rc.rteUse.getWptScratchpadText (line));
				}
				rc.rteUse.busy = false;
			} else if (cdu.isDeleteArmed () == true) {
				if (line < lineAmo - 1 || lineAmo == Routes.MAX_WPTS && line == lineAmo - 1) {
					rc.copyActToModIfRequired ();
					rc.rteUse.delWpt (line);
					cdu.altnMsgBox.removeDeleteMsg ();
				}
			} else if (cdu.ltMsg == false) {
				if (line < lineAmo) {
					boolean modBefore = rc.isModifying ();
					rc.copyActToModIfRequired ();
					found = rc.rteUse.startWptAdd (line, scrpad.toString ());
					// A result of 3 means the route is full. Results 0 and -1 accept the entry,
					// and -1 also drops the modification. Any other result is invalid. A
					// modification started only by this attempt is erased whenever the entry does
					// not stick.
					if (found == 3) {
						if (modBefore == false) rc.eraseMod ();
						cdu.altnMsgBox.addRouteFullMsg ();
					} else if (found == 0 || found == -1) {
						cdu.altnMsgBox.scrPadBlank ();
						if (found == -1 && modBefore == false) rc.eraseMod ();
					} else {
						if (modBefore == false) rc.eraseMod ();
						cdu.altnMsgBox.addInvalidEntryMsg ();
					}
				}
			}
			// Both active and modified copies are cleared, because copyActToModIfRequired may
			// change which one rteUse refers to after the key set the flag.
			rc.rteA.busy = false;
			rc.rteM.busy = false;
		}
	}
	
	void left1 (ControlDisplayUnit cdu) {
		if (rc.rteUse.busy == false) {
			rc.rteUse.busy = true;
			Thread t = new Thread (new ThreadL (cdu, 1));
			t.setPriority (Thread.MIN_PRIORITY);
			t.start ();
		}
	}
	
	void left2 (ControlDisplayUnit cdu) {
		if (rc.rteUse.busy == false) {
			rc.rteUse.busy = true;
			Thread t = new Thread (new ThreadL (cdu, 2));
			t.setPriority (Thread.MIN_PRIORITY);
			t.start ();
		}
	}

	void left3 (ControlDisplayUnit cdu) {
		if (rc.rteUse.busy == false) {
			rc.rteUse.busy = true;
			Thread t = new Thread (new ThreadL (cdu, 3));
			t.setPriority (Thread.MIN_PRIORITY);
			t.start ();
		}
	}

	void left4 (ControlDisplayUnit cdu) {
		if (rc.rteUse.busy == false) {
			rc.rteUse.busy = true;
			Thread t = new Thread (new ThreadL (cdu, 4));
			t.setPriority (Thread.MIN_PRIORITY);
			t.start ();
		}
	}

	void left5 (ControlDisplayUnit cdu) {
		if (rc.rteUse.busy == false) {
			rc.rteUse.busy = true;
			Thread t = new Thread (new ThreadL (cdu, 5));
			t.setPriority (Thread.MIN_PRIORITY);
			t.start ();
		}
	}

	void left6 (ControlDisplayUnit cdu) {
		// ERASE acts only when a modification exists and no leg edit is still running.
		if (rc.isModifying () && rc.rteUse.busy == false) {
			rc.eraseMod ();
		}
	}
	
	void pagePrev (ControlDisplayUnit cdu) {
		// Paging wraps around, and the new page is redrawn and shared through
		// RoutesStby.sendGlobStby.
		if (pgOfPages > 1) pgOfPages--;
		else pgOfPages = rc.rteUse.legsPageAmo;
		processAll ();
		RoutesStby.sendGlobStby ();
	}
	
	void pageNext (ControlDisplayUnit cdu) {
		if (pgOfPages < rc.rteUse.legsPageAmo) pgOfPages++;
		else pgOfPages = 1;
		processAll ();
		RoutesStby.sendGlobStby ();
	}
}
