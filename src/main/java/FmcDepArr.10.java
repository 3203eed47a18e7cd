class FmcDepArr {
	/**
	 * 1 or 2 show departures for that route and 3 shows departures for another airport. Two-digit
	 * values show arrivals: the tens digit is the route and the ones digit is 1 for the origin, 2
	 * for the destination.
	 */
	static int displayL;
	static int displayR;
	
	static int pgOfPagesL = 1;
	static int pgOfPagesR = 1;
	
	static String otherL = ""; 
	static String otherR = ""; 
	static ScanRunway.RwyInfo[] otherDepRwyL;
	static ScanRunway.RwyInfo[] otherDepRwyR;
	static int depRwyArrayLenL = 0;
	static int depRwyArrayLenR = 0;
		
	static HoldUp holdUpL = new HoldUp(true);
	static HoldUp holdUpR = new HoldUp(false);
	
	static SidPack depPackOtherL = new SidPack(); 
	static SidPack depPackOtherR = new SidPack(); 	
	
	static int newAptResetPermissionTimer, depArrBlankTimer, cfBlankTimer, cfBlankTimerUnlocker;
	
	static boolean trkType(RouteWpt rw) {
		return rw.pathTerm == 'i' || rw.pathTerm == 'j' || rw.pathTerm == 'k' || rw.pathTerm == 'l';  
	}
	static boolean hdgType(RouteWpt rw) {
		return rw.pathTerm == 'r' || rw.pathTerm == 's' || rw.pathTerm == 'u' || rw.pathTerm == 't' || rw.pathTerm == 'v';
	}
	static boolean showAltInName(RouteWpt rw) {
		return rw.pathTerm == 'r' || rw.pathTerm == 'e' || rw.pathTerm == 'i';
	}
	static boolean showRadOrDmeInName(RouteWpt rw) {
		return rw.pathTerm == 'j' || rw.pathTerm == 's' || rw.pathTerm == 'g' || rw.pathTerm == 'f' || rw.pathTerm == 'l' || rw.pathTerm == 'v';
	}
			
	/**
	 * Writes the origin airport's elevation, lat, lon, speed limit and transition level,
	 * the origin in the header and the list of its runways into the route's glob fields.
	 */
	static void setOrigToDestArpt(FmcRte.Rte r) {
		StringBuilder header = new StringBuilder(Glob.qs[r.globIdxHeader].transfer(null, 'r', 0).toString()); 
		StringBuilder apts = new StringBuilder(Glob.qs[r.globIdxApts].transfer(null, 'r', 0).toString()); 
		
		ScanArpt.Airport apt = ScanArpt.getInfoByIcao(r.sbOrig.toString());
		if (apt != null) {						
			try {
				if (Option.ngFmc) {
					// With the NG option a zero transition level falls back to the transition
					// altitude. This writes into the airport object returned by the lookup.
					if (apt.transLvl == 0 && apt.transAlt > 0) {
						apt.transLvl = apt.transAlt;
					}
				}
				// Each chained replace recomputes indexOf on the already edited builder, so later
				// marker positions follow earlier length changes. The markers x, w, v, u, r, q, p
				// and o must each be present in that order; otherwise the call throws and the
				// catch only logs it.
				Glob.qs[r.globIdxApts].transfer(
					apts.replace(apts.indexOf("x")+1, apts.indexOf("w"), Integer.toString(apt.elev))
					.replace(apts.indexOf("w")+1, apts.indexOf("v"), Float.toString(apt.lat))
					.replace(apts.indexOf("v")+1, apts.indexOf("u"), Float.toString(apt.lon))
					.replace(apts.indexOf("r")+1, apts.indexOf("q"), Integer.toString(apt.spdLimKts))
					.replace(apts.indexOf("q")+1, apts.indexOf("p"), Integer.toString(apt.spdLimAlt))
					.replace(apts.indexOf("p")+1, apts.indexOf("o"), Integer.toString(apt.transLvl))
					.toString(), 'w', 1); 
				
				// Assumes the origin code sits at header positions 5 to 8; an origin that is not
				// four characters long shifts the rest of the header.
				Glob.qs[r.globIdxHeader].transfer(header.replace(5, 9, r.sbOrig.toString()).toString(), 'w', 1); // reset orig in the flight plan header		
				
				ScanRunway.RwyInfo[] rw = ScanRunway.getInfo(r.sbOrig.toString()); 
				ScanRunway.sort(rw, 0, rw.length - 1);	
				// The header builder is reused as the runway buffer: the count, then six
				// ';'-terminated fields per runway. Two runways give "2;" followed by 12 fields.
				header.delete(0, header.length()).append(rw.length).append(';');
				for (int i = 0; i < rw.length; i++) {
					header.append(rw[i].rwyStr).append(';').append(rw[i].lat).append(';').append(rw[i].lon).append(';').append(rw[i].truHdg)
					.append(';').append(rw[i].length - rw[i].dispThrDist).append(';').append(rw[i].elev).append(';');
				}	
				Glob.qs[r.globIdxArrRwys].transfer(header.toString(), 'w', 1);  // runways of the airport
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} 		
	} // setOrigToDestArpt

	static boolean isDepSelHoldUp(ControlDisplayUnit c) {
		return c.cduId == 'L' && holdUpL.depSelHoldUp || c.cduId == 'R' && holdUpR.depSelHoldUp;
	}	
	static void setOffDepSelHoldUp(ControlDisplayUnit c) {
		if (c.cduId == 'L') {
			holdUpL.setDepHoldUp(false, null);
		} else if (c.cduId == 'R') {
			holdUpR.setDepHoldUp(false, null);
		}
	}
	static boolean isArrSelHoldUp(ControlDisplayUnit c) {
		return c.cduId == 'L' && holdUpL.arrSelHoldUp || c.cduId == 'R' && holdUpR.arrSelHoldUp;
	}
	static void setOffArrSelHoldUp(ControlDisplayUnit c) {
		if (c.cduId == 'L') {
			holdUpL.setArrHoldUp(false, null);
		} else if (c.cduId == 'R') {
			holdUpR.setArrHoldUp(false, null);
		}
	}
	static void execute(DepArrSelections das, FmcRte.Rte r) {
		// Hold-ups are set only on a CDU that is on the matching page and shows the active route.
		// Arrivals compare the tens digit.
		if (Core.cduL.page == CduHub.pg[CduHub.pgDeparturesL] && displayL == FmcRte.rteActive) {
			holdUpL.setDepHoldUp(true, r);
		}
		if (Core.cduR.page == CduHub.pg[CduHub.pgDeparturesR] && displayR == FmcRte.rteActive) {
			holdUpR.setDepHoldUp(true, r);
		}	
		if (Core.cduL.page == CduHub.pg[CduHub.pgArrivalsL] && displayL / 10 == FmcRte.rteActive) {
			holdUpL.setArrHoldUp(true, r);
		}
		if (Core.cduR.page == CduHub.pg[CduHub.pgArrivalsR] && displayR / 10 == FmcRte.rteActive) {
			holdUpR.setArrHoldUp(true, r);
		}	
		cfBlankTimer = 0;
		cfBlankTimerUnlocker = 1;
		depArrBlankTimer = 10;
		newAptResetPermissionTimer = 2;
		
		das.readGlob();							
		r.sidTransPackLnk.reset();
		// Must be checked before arrTransPackLnk is reset below, or the selections would already
		// be empty.
		if (!r.arrTransPackLnk.selStar.isEmpty() || !r.arrTransPackLnk.selApp.isEmpty()) {
			FmcVnav.transLvlStatus = 'n';
			FmcVnav.sendGlobVnavX(44044);
		}
		r.arrTransPackLnk.reset();
	} // execute()
	
	static void erase(FmcRte.Rte r) {
		r.sidTransPackLnk.reset();
		r.arrTransPackLnk.reset();
	}

	static void sendGlob(int debug) {
		// Only a non-client publishes the DEP/ARR state.
		if (!Network.notClient()) {
			return;
		}
		// Other-airport names are sent only while that side shows display 3 or 30, so a stale name
		// is never published.
		if (displayL != 3 && displayL != 30) {
			otherL = "";
		}
		if (displayR != 3 && displayR != 30) {
			otherR = "";
		}	
		StringBuilder sb = new StringBuilder(); 
		sb.append(displayL).append(';').append(displayR).append(';').append(otherL).append(';').append(otherR).append(';');
		Glob.qs[Glob.qsDepArr].transfer(sb.toString(), 'w', 1);
	} // sendGlob	
	
	static void readGlob() {
		String s = Glob.qs[Glob.qsDepArr].transfer(null, 'r', 0).toString();
		int i, pre = 0, nex = s.indexOf(';');
		try {
			// nex++ steps past the separator. A malformed string leaves any fields parsed before
			// the failure updated and writes the default back to the glob.
			i = Integer.parseInt(s.substring(pre, nex++));
			displayL = i;
			pre = nex;
			nex = s.indexOf(';', pre);
			i = Integer.parseInt(s.substring(pre, nex++));
			displayR = i;
			pre = nex;
			nex = s.indexOf(';', pre);
			otherL = s.substring(pre, nex++);
			pre = nex;
			nex = s.indexOf(';', pre);
			otherR = s.substring(pre, nex);
		} catch (Exception ex) {
			ex.printStackTrace();
			// Four empty-safe fields: both displays 0, no other-airport names.
			s = "0;0;;;";  // DISPLAY left and right 
			Glob.qs[Glob.qsDepArr].transfer(s, 'w', 1);
		}	
	} // readGlob	
	
	static void refreshCdu() {
		if (CduHub.anyCduHas(CduHub.pgDepArrIndex)) {
			CduHub.pg[CduHub.pgDepArrIndex].processAll();
		}
		if (Core.cduL.page == CduHub.pg[CduHub.pgDeparturesL]) {
			CduHub.pg[CduHub.pgDeparturesL].processAll();			
		} else if (Core.cduL.page == CduHub.pg[CduHub.pgArrivalsL]) {
			CduHub.pg[CduHub.pgArrivalsL].processAll();						
		}
		if (Core.cduR.page == CduHub.pg[CduHub.pgDeparturesR]) {
			CduHub.pg[CduHub.pgDeparturesR].processAll();			
		} else if (Core.cduR.page == CduHub.pg[CduHub.pgArrivalsR]) {
			CduHub.pg[CduHub.pgArrivalsR].processAll();						
		}
	} // refreshCdu
	
	static void showCduPage(ControlDisplayUnit cdu) { 			
		// rte0 is used while the erase prompt is displayed, otherwise the active route.
		FmcRte.Rte rte = FmcVnav.isErasePromptDisplayed() ? FmcRte.rte0 : Routes.actBody.rteLink;

		int d;
		if (cdu.cduId == 'L') {
			d = displayL;
			if (d > 10) {
				d /= 10;
			}
			// Hold-ups stay only while this CDU shows the active route and the erase prompt is up.
			if (d != FmcRte.rteActive || !FmcVnav.isErasePromptDisplayed()) {
				holdUpL.setDepHoldUp(false, null);
				holdUpL.setArrHoldUp(false, null);
				if (displayL == displayR) {
					holdUpR.setDepHoldUp(false, null); // both CDUs show the same display
					holdUpR.setArrHoldUp(false, null);
				}
			}
		} else if (cdu.cduId == 'R') {
			d = displayR;
			if (d > 10) {
				d /= 10;
			}
			if (d != FmcRte.rteActive || !FmcVnav.isErasePromptDisplayed()) {
				holdUpR.setDepHoldUp(false, null);
				holdUpR.setArrHoldUp(false, null);
				if (displayL == displayR) {
					holdUpL.setDepHoldUp(false, null);
					holdUpL.setArrHoldUp(false, null);
				}
			}
		}
		
		// Selecting the page that is already shown clears that route's selections and blanks the
		// screen instead of switching pages.
		if (cdu.cduId == 'L' && cdu.page == CduHub.pg[CduHub.pgDeparturesL]) {
			pgOfPagesL = 1;
			holdUpL.setDepHoldUp(false, null);
			if (displayL == displayR) {
				holdUpR.setDepHoldUp(false, null);  // if both right and left show the same route then <R> is released as well
			}
			if (displayL == rte.rteId) {
				rte.sidTransPackLnk.reset();
			} else if (displayL == 1) {
				FmcRte.rte1.sidTransPackLnk.reset();
			} else if (displayL == 2) {
				FmcRte.rte2.sidTransPackLnk.reset();
			}
			cdu.setBlankTime(800);
			refreshCdu();
			return;
		} else if (cdu.cduId == 'R' && cdu.page == CduHub.pg[CduHub.pgDeparturesR]) {
			pgOfPagesR = 1;
			holdUpR.setDepHoldUp(false, null);
			if (displayL == displayR) {
				holdUpL.setDepHoldUp(false, null);
			}
			if (displayR == rte.rteId) {
				rte.sidTransPackLnk.reset();
			} else if (displayR == 1) {
				FmcRte.rte1.sidTransPackLnk.reset();
			} else if (displayR == 2) {
				FmcRte.rte2.sidTransPackLnk.reset();
			}
			cdu.setBlankTime(800);
			refreshCdu();
			return;
		} else if (cdu.cduId == 'L' && cdu.page == CduHub.pg[CduHub.pgArrivalsL]) {
			pgOfPagesL = 1;
			holdUpL.setArrHoldUp(false, null);
			if (displayL == displayR) {
				holdUpR.setArrHoldUp(false, null);
			}
			d = displayL / 10;
			if (d == rte.rteId) {
				rte.arrTransPackLnk.reset();
			} else if (d == 1) {
				FmcRte.rte1.arrTransPackLnk.reset();
			} else if (d == 2) {
				FmcRte.rte2.arrTransPackLnk.reset();
			}
			cdu.setBlankTime(800);
			refreshCdu();
			return;
		} else if (cdu.cduId == 'R' && cdu.page == CduHub.pg[CduHub.pgArrivalsR]) {
			pgOfPagesR = 1;
			holdUpR.setArrHoldUp(false, null);
			if (displayL == displayR) {
				holdUpL.setArrHoldUp(false, null);
			}
			d = displayR / 10;
			if (d == rte.rteId) {
				rte.arrTransPackLnk.reset(); 
			} else if (d == 1) {
				FmcRte.rte1.arrTransPackLnk.reset();
			} else if (d == 2) {
				FmcRte.rte2.arrTransPackLnk.reset();
			}
			cdu.setBlankTime(800);
			refreshCdu();
			return;
		}
					
		int viewId;
		if (cdu.cduId == 'L') {
			pgOfPagesL = 1;
			viewId = FmcRte.getViewIdL();
		} else {
			pgOfPagesR = 1;
			viewId = FmcRte.getViewIdR();
		}
		
		// Falls back to the index page when no route is active, when another route is viewed, or
		// when both origin and destination start with 'b'.
		if (FmcRte.rteActive == 0 
			|| FmcRte.rteActive != viewId && viewId != FmcRte.rteActive && viewId != 0
			|| rte.sbOrig.charAt(0) == 'b' && rte.sbDest.charAt(0) == 'b') {
			cdu.selectCduPage(CduHub.pg[CduHub.pgDepArrIndex], 300);
			return;
		} 
		
		if (Pseu.inAirAltF23) {  // in the air
			// Past 400 nm from the origin, or nearer the destination than the origin, the
			// destination's arrivals are shown. Otherwise the origin's arrivals are shown.
			if ((FmcGlobal.halfRuleNmOrig > 400 || FmcGlobal.halfRuleNmDest < FmcGlobal.halfRuleNmOrig) && FmcRte.isValidDestin(rte)) {
				int i = FmcRte.rteActive == 2 ? 22 : 12;
				if (cdu.cduId == 'L') {
					displayL = i;  // display ARR because the flight has departed
					cdu.selectCduPage(CduHub.pg[CduHub.pgArrivalsL], 800);
				} else {
					displayR = i;
					cdu.selectCduPage(CduHub.pg[CduHub.pgArrivalsR], 800);
				}
				sendGlob(601);
				FmcRte.sendGlobPgsOf();								
				return;
			} else if (FmcRte.isValidOrigin(rte)) {
				int i = FmcRte.rteActive == 2 ? 21 : 11;
				if (cdu.cduId == 'L') {
					displayL = i;
					cdu.selectCduPage(CduHub.pg[CduHub.pgArrivalsL], 800);
				} else {
					displayR = i;
					cdu.selectCduPage(CduHub.pg[CduHub.pgArrivalsR], 800);
				}
				sendGlob(501);
				FmcRte.sendGlobPgsOf();								
				return;
			}		
		} else {  // on ground
			// On the ground departures take precedence; destination arrivals are shown only
			// without a valid origin.
			if (FmcRte.isValidOrigin(rte)) {
				int i = FmcRte.rteActive == 2 ? 2 : 1;
				if (cdu.cduId == 'L') {
					displayL = i;
					cdu.selectCduPage(CduHub.pg[CduHub.pgDeparturesL], 800);
				} else {
					displayR = i;
					cdu.selectCduPage(CduHub.pg[CduHub.pgDeparturesR], 800);
				}
				sendGlob(301);
				FmcRte.sendGlobPgsOf();		
				return; 
			} else {
				if (FmcRte.isValidDestin(rte)) {
					int i = FmcRte.rteActive == 2 ? 22 : 12;
					if (cdu.cduId == 'L') {
						displayL = i;
						cdu.selectCduPage(CduHub.pg[CduHub.pgArrivalsL], 800);
					} else {
						displayR = i;
						cdu.selectCduPage(CduHub.pg[CduHub.pgArrivalsR], 800);
					}
					sendGlob(602);
					FmcRte.sendGlobPgsOf();								
					return;
				}	
			}
		}
		cdu.selectCduPage(CduHub.pg[CduHub.pgDepArrIndex], 300);
	} // showCduPage

	static void enterByCduOtherSids(ControlDisplayUnit cdu, String s) {
		// Runs at minimum priority on its own thread so that loading the procedures does not block
		// the CDU.
		Thread t = new Thread(new ThreadOtherSids(s, cdu.cduId == 'L'));			
		t.setPriority(Thread.MIN_PRIORITY);
		t.start();
	} // enterByCduOtherSids
	
	static class ThreadOtherSids extends Thread {  // this is done as a separate Thread so that it wouldn't block CDU 
		boolean left;
		String aptStr;
		
		ThreadOtherSids(String s, boolean left) {
			aptStr = s;
			this.left = left;
		} 
	
		@Override
		public void run() {
			if (left) {
				otherL = aptStr;
				pgOfPagesL = 1;
				displayL = 3;
				Core.cduL.selectCduPage(CduHub.pg[CduHub.pgDeparturesL], 0);
				// The length is zeroed before the array is replaced and set only after sorting, so
				// code that loops up to depRwyArrayLenL never reads past the array being filled.
				depRwyArrayLenL = 0;
				depPackOtherL = getSidPack(aptStr);
				otherDepRwyL = ScanRunway.getInfo(aptStr);
				ScanRunway.sort(otherDepRwyL, 0, otherDepRwyL.length - 1);
				depRwyArrayLenL = otherDepRwyL.length;
			} else {
				otherR = aptStr;
				pgOfPagesR = 1;  
				displayR = 3;
				Core.cduR.selectCduPage(CduHub.pg[CduHub.pgDeparturesR], 0);
				depRwyArrayLenR = 0;
				depPackOtherR = getSidPack(aptStr); 
				otherDepRwyR = ScanRunway.getInfo(aptStr);
				ScanRunway.sort(otherDepRwyR, 0, otherDepRwyR.length - 1);
				depRwyArrayLenR = otherDepRwyR.length;
			}
			refreshCdu();
			sendGlob(1);
		} 
	} // inner class ThreadOtherSids

	static void enterByCduOtherStars(ControlDisplayUnit cdu, String s) {
		Thread t = new Thread(new ThreadOtherStars(s, cdu.cduId == 'L'));			
		t.setPriority(Thread.MIN_PRIORITY);
		t.start();
	} // enterByCduOtherStars
}
