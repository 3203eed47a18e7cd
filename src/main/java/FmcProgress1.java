/**
 * Tracks the flight-progress data for the last passed waypoint, the alternate or destination, and
 * the distances to go shown on the progress and position-report CDU pages. It keeps that state in
 * shared static fields and mirrors them through a Glob channel. sendGlob writes a
 * semicolon-separated record, and readGlob parses it back, recomputes and redraws. runLento polls
 * the channel and then calls checkDistances, which derives the display distances and alternate ETA
 * and fuel. startAddAltn, addEnrouteWpt and addDirToAltn set the alternate. The autosequence
 * methods record the passed waypoint and clear the enroute alternate.
 */
class FmcProgress1 {

	static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

	static       int    enrouteIdx;
	static       int    lastFuelLbs5;
	static       String lastWptCduStr = "";
	static       String altnWptIdentStr = "";
	/**
	 * A latitude of 9 cannot be a latitude in radians, so it marks an alternate with no own
	 * coordinates, reached via the route; the lat/lon entries below store radians.
	 */
	static       float  altnLat = 9;
	static       float  altnLon = 0;
	/* package */ static final String BLANK = "0;;;9.0;0.0;";
	/* package */ static StringBuilder sbCdu = new StringBuilder();
	/* package */ static StringBuilder sbGlob = new StringBuilder();

	/**
	 * Last distances drawn on the pages; checkDistances redraws a line only when a newly computed
	 * value differs from these.
	 */
	static       int      dispDtg2;
	static       int      dispDtg3;
	static       int      dispDtg4;
	static       int      dispDtg4Ex;
	static       int      dirAltnEta;
	static       int      dirAltnFuel;
	static       int      dirAltnEtaEx;
	static       int      dirAltnFuelEx;
	/** Distance to go beyond the active leg, to the destination or the enroute alternate */
	/* package */ static double   destDtgAfterFirst;

	static void situLoadInit() {
		readGlob();
		Glob.qs[Glob.qsFmcProg1].isUpdated();
	}

	static void addEnrouteWpt(String s, int idx) {
		// Latitude 9 makes checkDistances and checkEnrouteData treat the alternate as a route
		// point, found again by its ident.
		enrouteIdx = idx;
		altnWptIdentStr = s;
		altnLat = 9;
		altnLon = 0;
		sendGlob();
	}

	/* package */ static boolean altnWptSearchBusy = false;
	
	static void deleteAltn() {
		// The search flag is cleared every time; the record is republished only if there was an
		// alternate, so repeated calls send nothing.
		altnWptSearchBusy = false;
		if (enrouteIdx > 0 || !altnWptIdentStr.isEmpty()) {
			enrouteIdx = 0;
			altnWptIdentStr = "";
			altnLat = 9;
			altnLon = 0;
			sendGlob();
		}
	}
	
	/* package */ static boolean hasSelDesWptPage(FmcDesiredWpt fdw) {
		// True when the desired-waypoint object's own CDU is currently showing the
		// desired-waypoint page for its side.
		return fdw.cdu.cduId == 'L' && fdw.cdu.page == CduHub.pg[CduHub.pgDesiredWptL] 
			|| fdw.cdu.cduId == 'R' && fdw.cdu.page == CduHub.pg[CduHub.pgDesiredWptR];
	}

	// from lat/lon entry, place/bearing/distance, place/bearing/place/bearing or fix write-in
	static int startAddAltn(FmcDesiredWpt fdw, String s) { // 0-ok
		// Returns 0 on success and 1 on a bad entry; other codes come from fdw.set. An entry
		// longer than 5 characters with no slash is parsed as latitude/longitude.
		int naLen = s.length(); // lat/lon is 15 chars (N4730.5W12230.5) or 7 chars (N47W122)
		int slsh = s.indexOf('/');
		int poi = s.indexOf('.');
		if (naLen > 5 && slsh < 0) {
			try {
				altnWptSearchBusy = false;
				if (naLen == 15) {
					int laDeg = Integer.parseInt(s.substring(1, 3));
					if (laDeg < 0 || laDeg > 90) {
						return 1;
					}
					int laMin = Integer.parseInt(s.substring(3, 5));
					if (laMin < 0 || laMin > 59) {
						return 1;
					}
					int laMinTenth = Integer.parseInt(s.substring(6, 7));
					if (laDeg > 89 && (laMin > 0 || laMinTenth > 0)) {
						return 1;
					}
					int loDeg = Integer.parseInt(s.substring(8, 11));
					if (loDeg < 0 || loDeg > 180) {
						return 1;
					}
					int loMin = Integer.parseInt(s.substring(11, 13));
					if (loMin < 0 || loMin > 59) {
						return 1;
					}
					int loMinTenth = Integer.parseInt(s.substring(14, 15));
					if (loDeg > 179 && (loMin > 0 || loMinTenth > 0)) {
						return 1;
					}
					// Example: N4730.5W12230.5 gives laDeg 47, laMin 30, tenth 5, so la = 47 +
					// 30.5/60 = 47.508 and lo = -122.508; the ident becomes N47W122.
					float la = laDeg + (laMin + laMinTenth * 0.1f) / 60.0f;
					if (s.charAt(0) == 'S') {
						la = -la;
					} else if (s.charAt(0) != 'N') {
						return 1;
					}
					float lo = loDeg + (loMin + loMinTenth * 0.1f) / 60.0f;
					if (s.charAt(7) == 'W') {
						lo = -lo;
					} else if (s.charAt(7) != 'E') {
						return 1;
					}
					// Degrees to radians; the stored altnLat is therefore never 9, so the
					// alternate counts as direct.
					altnLat = la * 0.017453292F;
					altnLon = lo * 0.017453292F;
					altnWptIdentStr = s.substring(0, 3) + s.substring(7, 11);
					sendGlob();
					return 0;
				} else if (naLen == 7) {
					// Short form N47W122: two degree digits of latitude at 1..2, the hemisphere at
					// 3, and longitude degrees from index 4 to the end.
					float la = (float) Integer.parseInt(s.substring(1, 3));
					if (la < 0 || la > 90) {
						return 1;
					}
					float lo = (float) Integer.parseInt(s.substring(4));
					if (lo < 0 || lo > 180) {
						return 1;
					}
					if (s.charAt(0) == 'S') {
						la = -la;
					} else if (s.charAt(0) != 'N') {
						return 1;
					}
					if (s.charAt(3) == 'W') {
						lo = -lo;
					} else if (s.charAt(3) != 'E') {
						return 1;
					}
					altnLat = la * 0.017453292F;
					altnLon = lo * 0.017453292F;
					altnWptIdentStr = s.toString();
					sendGlob();
					return 0;
				} else {
					return 1;
				}
			} catch (Exception ex) {
				return 1;
			}
		}
/* ================================================ place/bearing/distance */
		Routes.RteBody r = FmcVnav.getVnavRteBody();
		fdw.cancel = false;
		// Clearing the requested distance and pbpb step first keeps fdw.set from acting on a
		// previous place/bearing request.
		r.pbdRequestedDst = 0;
		r.pbpbStep = 0;

		// Place/bearing/distance needs a numeric distance of at most five characters after the
		// slash; for example, SEA123.4/25 has the slash at 8 and the point at 6, so the bearing is
		// 123.4 from index 3 and the place is SEA.
		if (naLen > 5 && slsh > 3 && naLen - slsh < 7 && naLen > slsh+1 && Calc.isNumeric(s.charAt(slsh+1))) {
			try {
				int brgStart;
				// bearing with tenths, e.g. 123.4
				if (s.charAt(slsh-2) == '.') { 
					brgStart = slsh-5;
				// bearing with trailing point, e.g. 123.
				} else if (s.charAt(slsh-1) == '.') { 
					brgStart = slsh-4;
				} else {
					brgStart = slsh-3;
				}
				String strBrg = s.substring(brgStart, slsh);
				String strDst = s.substring(slsh+1);
				double brg = Double.parseDouble(strBrg);
				if (brg < 0   ||   brg > 360) {
					throw new IllegalArgumentException("startAddAltn");
				}
				double dst = Double.parseDouble(strDst);
				if (dst <= 0   ||   dst > 700) {
					throw new IllegalArgumentException("startAddAltn");
				}
				// The bearing in radians and the distance as an arc in radians (nautical miles
				// over Earth radius in nm); fdw.set resolves the place with these and mode 2 near
				// the present position.
				r.pbdRequestedBrg = brg * 0.017453292519943295;
				r.pbdRequestedDst = dst / 3437.746770784939;
				// remaining part is the place name
				s = s.substring(0, brgStart);
				return fdw.set(s, 0, r, 2, Routes.nrp.lat, Routes.nrp.lon);
			} catch (Exception ex) {
				altnWptSearchBusy = false;
				return 1;
			}
		}
/* ================================================ place/bearing/place/bearing */
		if (naLen >= 9 && slsh >= 0 && slsh < naLen - 4) {
			try {
				String strBrg1;
				String strName1;
				if (poi == slsh-2) {
					strBrg1 = s.substring(slsh-5, slsh);
					strName1 = s.substring(0, slsh-5);
				} else {
					strBrg1 = s.substring(slsh-3, slsh);
					strName1 = s.substring(0, slsh-3);
				}
				int poi2 = s.indexOf('.', slsh);
				String strBrg2;
				String strName2;
				if (poi2 > 0 && poi2 == naLen - 2) {
					strBrg2 = s.substring(naLen-5);
					strName2 = s.substring(slsh+1, naLen-5);
				} else {
					strBrg2 = s.substring(naLen-3);
					strName2 = s.substring(slsh+1, naLen-3);
				}
				double brg = Double.parseDouble(strBrg1);
				if (brg >= 0   &&   brg <= 360) {
					double pbpbRequestedBrg1 = brg * 0.017453292519943295;
					brg = Double.parseDouble(strBrg2);
					if (brg >= 0   &&   brg <= 360) {
						double pbpbRequestedBrg2 = brg * 0.017453292519943295;

						double refLa = Routes.nrp.lat;
						double refLo = Routes.nrp.lon;
						// Step 2 with a nonzero requested distance asks fdw.set to resolve only
						// the first place; it is expected to lower pbpbStep to 1 and fill
						// pbpbLa1/Lo1 when done.
						r.pbpbStep = 2;
						r.pbdRequestedDst = 1;
						r.pbpbFixName = "";
						r.pbpbNavName = "";
						int code = fdw.set(strName1, 0, r, 2, refLa, refLo);
						r.pbdRequestedDst = 0;
						if (!r.pbpbFixName.isEmpty()) {
							strName1 = r.pbpbFixName.toString();
						}
						if (code != 0) {
							r.pbpbStep = 0;
							altnWptSearchBusy = false;
							return code;
						}
						// Waits in 200 ms steps until the first place is resolved, the
						// desired-waypoint page is left, or the search flag is cleared; this
						// blocks the calling thread.
						while (r.pbpbStep > 1 && hasSelDesWptPage(fdw) && altnWptSearchBusy) {
							Thread.sleep(200);
						}
						remoteResetDesiredWpt(false);
						// Step not lowered to 1 means the wait ended by leaving the page or
						// clearing the flag; 0 is returned, so no error is shown.
						if (r.pbpbStep != 1) { // first place not resolved
							r.pbpbStep = 0;
							altnWptSearchBusy = false;
							return 0;
						}
						r.pbdRequestedDst = 1;
						code = fdw.set(strName2, 0, r, 2, refLa, refLo);
						r.pbdRequestedDst = 0;
						// Second wait ends when pbpbStep reaches 0, meaning the second place is
						// resolved into pbpbLa2/Lo2.
						while (r.pbpbStep > 0 && hasSelDesWptPage(fdw) && altnWptSearchBusy) {
							Thread.sleep(200);
						}
						remoteResetDesiredWpt(false);
						if (r.pbpbStep > 0) {
							r.pbpbStep = 0;
							altnWptSearchBusy = false;
							return 0;
						}
						if (code != 0) {
							r.pbpbStep = 0;
							altnWptSearchBusy = false;
							return code;
						}
						Calc.PlaceBearingPlaceBearing fixPbpb = new Calc.PlaceBearingPlaceBearing();
						if (InertialReference.hdgRefMag) { // entered bearings are magnetic
							// Magnetic bearings are turned true by adding the local magnetic
							// variation, scaled by a tenth and converted to radians; adding 2π
							// before the modulo keeps the result in 0..2π.
							pbpbRequestedBrg1 = (pbpbRequestedBrg1 + 6.2831854820251465 + Calc.getMagvar(r.pbpbLa1, r.pbpbLo1) * 0.017453292F / 10.0F) % 6.2831854820251465;
							pbpbRequestedBrg2 = (pbpbRequestedBrg2 + 6.2831854820251465 + Calc.getMagvar(r.pbpbLa2, r.pbpbLo2) * 0.017453292F / 10.0F) % 6.2831854820251465;
						}
						fixPbpb.set(r.pbpbLa1, r.pbpbLo1, pbpbRequestedBrg1, r.pbpbLa2, r.pbpbLo2, pbpbRequestedBrg2);
						// lat 9 from PlaceBearingPlaceBearing means no intersection; a fix more
						// than 700 nm from either place is also rejected.
						if (fixPbpb.lat != 9
						&& Calc.orthodromicDistNm(r.pbpbLa1, r.pbpbLo1, fixPbpb.lat, fixPbpb.lon) <= 700
						&& Calc.orthodromicDistNm(r.pbpbLa2, r.pbpbLo2, fixPbpb.lat, fixPbpb.lon) <= 700) {
							altnLat = (float) fixPbpb.lat;
							altnLon = (float) fixPbpb.lon;
							// Ident is up to the first three characters of the first place name
							// plus 00, e.g. SEA00.
							altnWptIdentStr = (strName1.length() > 3 ? strName1.substring(0, 3) : strName1) + "00";
							altnWptSearchBusy = false;
							sendGlob();
							return 0;
						}
					}
					altnWptSearchBusy = false;
					return 1;
				}
			} catch (Exception ex) {
				// not a place/bearing/place/bearing entry, searched as fix below
			}
		}
/* ================================================ search in nav fix tables */
		altnWptSearchBusy = false;
		// Any other entry is looked up as a named fix near the present position.
		return fdw.set(s, 0, r, 2, Routes.nrp.lat, Routes.nrp.lon);
	}

	static void addDirToAltn(String s, float la, float lo) {
		enrouteIdx = 0;
		altnWptIdentStr = s.toString();
		altnLat = la;
		altnLon = lo;
		sendGlob();
	}

	static void remoteResetDesiredWpt(boolean busy) {
		// Acts only when the search flag equals busy: with true it cancels a running search, with
		// false it only tidies pages after one has ended. Either CDU showing a desired-waypoint
		// page is sent back to its target page.
		if (altnWptSearchBusy != busy) {
			return;
		}
		altnWptSearchBusy = false;
		if (CduHub.anyCduHas(CduHub.pgDesiredWptL)) {
			FmcRte.desiredWptL.returnToTargetPage();
		}
		if (CduHub.anyCduHas(CduHub.pgDesiredWptR)) {
			FmcRte.desiredWptR.returnToTargetPage();
		}
	}

/**
 * rte wpt blank or terminated manually
 */
	/* package */ static boolean isBlank(RouteWpt w) {
		return w.identStrFix.isEmpty() || w.terminateManually;
	}

/* package */ static int idx2;
/* package */ static int idx3;
	/**
	 * Synchronized, since runLento and readGlob both call it. Legs from index 2 on are the active
	 * leg onward; up to two blank or manually terminated legs are skipped to find idx2 and idx3.
	 */
	static synchronized void checkDistances() {

		if (!Routes.anyActiveRte) {
			return;
		}
		Routes.RteBody r = Routes.actBody;
		int i = 2;
		int dst2 = r.cduDistToAct;
		if (isBlank(r.leg[i])) {
			i++;
			if (isBlank(r.leg[i])) {
				i++;
			}
		}
		// When leg 2 was skipped, the route distance to the active leg no longer applies, so the
		// distance is the great circle from the present position to the first usable leg.
		if (i > 2) {
			dst2 = Math.round((float) Calc.orthodromicDistNm(Routes.nrp.lat, Routes.nrp.lon, r.leg[i].lat, r.leg[i].lon));
		}
		// Clients stop here after updating idx2; the rest runs on the server only.
		idx2 = i++;
		/* server only from here */
if(!Network.notClient()) return;
		if (isBlank(r.leg[i])) {
			i++;
			if (isBlank(r.leg[i])) {
				i++;
			}
		}
		// Example: dst2 = 42 and the next usable leg tracks 118.4 nm gives dst3 = 42 + 118 = 160.
		int dst3 = dst2 + Math.round((float) r.leg[i].dstTrkd);
		idx3 = i;
		// Redraws are suppressed while autosequencing is nonzero.
		if (FmcVnavCalc.autosequencing == 0) {
			if (dispDtg2 != dst2) {
				dispDtg2 = dst2;
				if (CduHub.anyCduHas(CduHub.pgProgress13)) {
					CduHub.pg[CduHub.pgProgress13].processText2B();
				}
				if (CduHub.anyCduHas(CduHub.pgPosReport)) {
					CduHub.pg[CduHub.pgPosReport].processText3B();
				}
			}
			if (dispDtg3 != dst3) {
				dispDtg3 = dst3;
				if (CduHub.anyCduHas(CduHub.pgProgress13)) {
					CduHub.pg[CduHub.pgProgress13].processText3B();
				}
				if (CduHub.anyCduHas(CduHub.pgPosReport)) {
					CduHub.pg[CduHub.pgPosReport].processText4B();
				}
			}
		}
		/*=================== alternate and alternate fuel, altn DTG: via enroute, via direct, DEST */
		r = FmcVnav.getVnavRteBody();
		if (!altnWptIdentStr.isEmpty()) {
			if (altnLat == 9) { // via enroute
				// Via enroute, the distance beyond the active leg that checkEnrouteData left in
				// destDtgAfterFirst, plus the tracked distance to the active waypoint.
				dispDtg4 = Math.round((float) (destDtgAfterFirst + r.distToActTrkd));
			} else { // via direct
				dispDtg4 = Math.round((float) Calc.orthodromicDistNm(Routes.nrp.lat, Routes.nrp.lon, altnLat, altnLon));
				// Example: 200 nm at a TAS of 400 kt gives 30 minutes; TAS below 100 counts as
				// 100, so low or zero speed cannot inflate the time.
				float tas = AirData.adc[AirData.getAvailAdc()].computedTas;
				if (tas < 100) {
					tas = 100;
				}
				float mins = dispDtg4 * 60.0f / tas;
				// Total fuel flow of the four engines is scaled by 2.2046 (kilograms to pounds)
				// and by the flight hours; the result is subtracted from the reference total
				// quantity over 10 and shown in hundreds, with a floor of 0.
				float ff = (EiuSystem.eng1.ff + EiuSystem.eng2.ff + EiuSystem.eng3.ff + EiuSystem.eng4.ff) * 2.2046225F * mins / 60.0f;
				ff = FmcProgress2.refTotFuelQty / 10.0f - ff;
				dirAltnFuel = ff < 0 ? 0 : Math.round(ff / 100);
				// ETA is the flight time added to the FMC start minutes, formatted as HHMM.
				mins += FmcVnavCalc.getStartMinutes();
				dirAltnEta = Calc.getHhMm4((int) mins);
			}
		} else {
			/*=================== DEST */
			int noi = FmcVnavCalc.getDestIdx();
			// The tracked distance to the active waypoint is added when a destination index
			// exists, the enroute index is set, or the route has more than 3 legs; otherwise only
			// destDtgAfterFirst is shown.
			if (noi > 0 || enrouteIdx >= 2) {
				dispDtg4 = Math.round((float) (destDtgAfterFirst + r.distToActTrkd));
			} else if (r.rteLink.sbDest.charAt(0) != 'b') {
				if (r.legsAmo > 3) {
					dispDtg4 = Math.round((float) (destDtgAfterFirst + r.distToActTrkd));
				} else {
					dispDtg4 = Math.round((float) destDtgAfterFirst);
				}
			/*=================== no destination */
			} else {
				dispDtg4 = 0;
			}
		}
		/*=================== publish */
		if (FmcVnavCalc.autosequencing == 0
				&& (dispDtg4Ex != dispDtg4 || dirAltnEtaEx != dirAltnEta || dirAltnFuelEx != dirAltnFuel)) {
			dispDtg4Ex = dispDtg4;
			dirAltnEtaEx = dirAltnEta;
			dirAltnFuelEx = dirAltnFuel;
			if (CduHub.anyCduHas(CduHub.pgProgress13)) {
				CduHub.pg[CduHub.pgProgress13].processText4B();
			}
		}
		/*=================== delete altn when both CDUs are powered and neither shows PROGRESS or the desired wpt page */
		if (Core.cduL.ea.isPowered && Core.cduR.ea.isPowered) {
			if (Core.cduL.page != CduHub.pg[CduHub.pgProgress13] && Core.cduR.page != CduHub.pg[CduHub.pgProgress13]
			&& Core.cduL.page != CduHub.pg[CduHub.pgDesiredWptL]  &&  Core.cduR.page != CduHub.pg[CduHub.pgDesiredWptR]) {
				deleteAltn();
			}
		}
	} // checkDistances

/**
 * Server only
 *
 * @param r
 */
	/* package */ static void checkEnrouteData(Routes.RteBody r) {
if(!Network.notClient()) return;
		if (!altnWptIdentStr.isEmpty() && altnLat == 9) {
			int i;
			boolean found = false;
			double dtgAfterFirst = 0;
			// Adds up tracked distances of non-blank legs from index 2 until the leg matching the
			// alternate ident is reached; enrouteIdx records that leg.
			for (i = 2;  !found && i < r.legsAmo;  i++) {
				if (r.leg[i].identStrFix.isEmpty()) {
					continue;
				}
				dtgAfterFirst += r.leg[i].dstTrkd;
				if (r.leg[i].identStrFix.equals(altnWptIdentStr)) {
					enrouteIdx = i;
					found = true;
				}
			}
			// An enroute alternate no longer in the route is cleared and republished.
			if (!found) {
				altnWptIdentStr = "";
				enrouteIdx = 0;
				dtgAfterFirst = 0;
				sendGlob();
			} else if (enrouteIdx == idx2) {
				// first leg
				destDtgAfterFirst = dispDtg2 - r.distToActTrkd;
			} else if (enrouteIdx == idx3) {
				// second leg
				destDtgAfterFirst = dispDtg3 - r.distToActTrkd;
			} else {
				// The sum included leg 2, which is shown separately as the distance to the active
				// waypoint, so its tracked distance is removed.
				destDtgAfterFirst = dtgAfterFirst - r.leg[2].dstTrkd;
			}
		}
		if (altnWptIdentStr.isEmpty()) {
			altnLat = 9;
			altnLon = 0;
			// With fewer than 4 legs, the great circle from the present position to the
			// destination is used.
			if (r.legsAmo < 4) {
				destDtgAfterFirst = Calc.orthodromicDistNm(Routes.nrp.lat, Routes.nrp.lon, r.rteLink.destLat, r.rteLink.destLon);

			} else if (FmcPerf.crzAlt != -9999  &&  r.legsAmo >= 5) {
				double dtgAfterFirst = 0;
				int lastWptIdx = 2;
				if (r.destIdx != 0) {
					for (int origin = lastWptIdx + 1; origin <= r.destIdx; origin++) { // skipping [2], which is shown in DIST
						if (!r.leg[origin].identStrFix.isEmpty()) {
							dtgAfterFirst += r.leg[origin].dstTrkd;
							lastWptIdx = origin;
						}
					}
					destDtgAfterFirst = dtgAfterFirst;
				} else if (r.noPathDestIdx != 0) {
					for (int origin = lastWptIdx + 1; origin < r.legsAmo; origin++) { // skipping [2], which is shown in DIST
						if (!r.leg[origin].identStrFix.isEmpty()) {
							dtgAfterFirst += r.leg[origin].dstTrkd;
							lastWptIdx = origin;
						}
					}
					// No path to the destination: the remaining gap is closed with a great circle
					// from the last named leg to the destination leg.
					dtgAfterFirst += Calc.orthodromicDistNm(r.leg[lastWptIdx].lat, r.leg[lastWptIdx].lon, r.leg[r.noPathDestIdx].lat, r.leg[r.noPathDestIdx].lon);
					destDtgAfterFirst = dtgAfterFirst;
				}
			} else {
				// Otherwise the named legs are summed up to the first leg reserved 'D'; that leg's
				// tracked distance is added if it follows the last named leg, or else a great
				// circle to the destination coordinates.
				if (r.rteLink.sbDest.charAt(0) != 'b') {
					int lastWptIdx = 2;
					double dtgAfterFirst = 0;
					int i;
					for (i = 3; i < r.legsAmo && r.leg[i].reserved != 'D'; i++) {
						if (!r.leg[i].identStrFix.isEmpty()) {
							dtgAfterFirst += r.leg[i].dstTrkd;
							lastWptIdx = i;
						}
					}
					if (lastWptIdx + 1 < r.legsAmo && r.leg[lastWptIdx + 1].reserved == 'D') {
						dtgAfterFirst += r.leg[lastWptIdx + 1].dstTrkd;
					} else {
						dtgAfterFirst += Calc.orthodromicDistNm(r.leg[lastWptIdx].lat, r.leg[lastWptIdx].lon, r.rteLink.destLat, r.rteLink.destLon);
					}
					destDtgAfterFirst = dtgAfterFirst;
				}
			}
		}
	} // checkEnrouteData

	/**
	 * Server only. Builds the last-waypoint CDU line from the waypoint's ident, the given altitude
	 * and its ETA, takes its predicted fuel, clears an enroute alternate and the FANS
	 * position-report target, then publishes.
	 */
	static void autosequenceProfileJump(RouteWpt r, int alt) {
		if(!Network.notClient()) return;
		sbCdu.delete(0, sbCdu.length()).append(r.identStrFix);
		CduHub.insert_(sbCdu, sbCdu.length(), 7);
		if (AirData.anyOn) {
			// The transition altitude plus one during phase 0, otherwise the transition level, is
			// passed with the altitude so appendAltDisp can choose the altitude format.
			Expression.appendAltDisp(sbCdu, FmcVnav.phase == 0 ? FmcVnav.transAlt+1 : FmcVnav.transLvl, alt);
			CduHub.insert_(sbCdu, 7, 12);
		} else {
			// With no air data on, five underscores stand in the altitude field, so the line keeps
			// the same column layout.
			sbCdu.append("_____");
		}
		sbCdu.append('_');
		sbCdu.append(Expression.zulu0000(r.eta));
		lastWptCduStr = sbCdu.toString();
		lastFuelLbs5 = Math.round(r.fuel);
if (enrouteIdx > 0) {
				deleteAltn();
			}
if (!Fans.posRepTo.isEmpty() || !Fans.posRepEta1.isEmpty()) {
				Fans.posRepTo = "";
				Fans.posRepEta1 = "";
				Fans.sendGlob();
			}
		sendGlob();
	}

/**
 * Server only
 *
 * @param s 
 */
	static void autosequence(String s) {
if(!Network.notClient()) return;
		sbCdu.delete(0, sbCdu.length()).append(s);
		/* CDU display */
		CduHub.insert_(sbCdu, sbCdu.length(), 7);
		if (AirData.anyOn) {
			// Current altitude rounded to 10 ft, e.g. 12345 becomes 12350.
			Expression.appendAltDisp(sbCdu, FmcVnav.phase == 0 ? FmcVnav.transAlt+1 : FmcVnav.transLvl, Math.round(FmcVnav.acftAlt/10.0F) * 10);
			CduHub.insert_(sbCdu, 7, 12);
		} else {
			sbCdu.append("_____");
		}
		sbCdu.append('_');
		// The cast applies before the division, so this is the integer of decaMinsOfDay divided by
		// 10, formatted as HHMM.
		sbCdu.append(Expression.zulu0000(Calc.getHhMm4((int) FmcGlobal.decaMinsOfDay / 10)));
		lastWptCduStr = sbCdu.toString();
		// Calculated total fuel divided by 1000 and rounded, the same field the profile-jump
		// variant fills from the waypoint fuel.
		lastFuelLbs5 = Math.round(FmcProgress2.calculatedTotFuelQty / 1000.0F);
/*===========================================*/
if (enrouteIdx > 0) {
		deleteAltn();
}
if (!Fans.posRepTo.isEmpty() || !Fans.posRepEta1.isEmpty()) {
		Fans.posRepTo = "";
		Fans.posRepEta1 = "";
		Fans.sendGlob();
}
		sendGlob();
	}

	static void fullReset() {
		lastFuelLbs5 = 0;
		lastWptCduStr = "";
		altnWptIdentStr = "";
		altnLat = 9;
		altnLon = 0;
		// Writes BLANK directly rather than via sendGlob, so the channel gets the fixed empty
		// record.
		Glob.qs[Glob.qsFmcProg1].transfer(BLANK, 'w', 1);
	}

	static synchronized void sendGlob() {
		// Record layout: fuel;CDU line;alternate ident;latitude;longitude; readGlob parses it in
		// this order.
		sbGlob.delete(0, sbGlob.length()).append(lastFuelLbs5).append(';').append(lastWptCduStr)
			.append(';').append(altnWptIdentStr).append(';').append(altnLat).append(';').append(altnLon).append(';');
		Glob.qs[Glob.qsFmcProg1].transfer(sbGlob.toString(), 'w', 1);
	}

	static void readGlob() {

		String s = Glob.qs[Glob.qsFmcProg1].transfer(null, 'r', 0).toString();
		int m1, m2;
		try {
			m1 = 0;
			m2 = s.toString().indexOf(';');
			lastFuelLbs5 = Integer.parseInt(s.toString().substring(m1, m2++));
			m1 = m2;
			m2 = s.toString().indexOf(';', m2);
			// A CDU line of any length other than 17 characters is treated as absent.
			if (m2 - m1 != 17) {
				lastWptCduStr = "";
			} else {
				lastWptCduStr = s.toString().substring(m1, m2);
			}
			m2++;
			/*------------------------------------------- Check altn wpt name and geographic coords */
			m1 = m2;
			m2 = s.toString().indexOf(';', m2);
			// An ident longer than 7 characters is rejected and the whole alternate is cleared;
			// with an empty ident the coordinates are not read.
			if (m2 - m1 > 7) {
				altnWptIdentStr = "";
				enrouteIdx = 0;
				altnLat = 9;
				altnLon = 0;
			} else {
				altnWptIdentStr = s.toString().substring(m1, m2++);
				if (altnWptIdentStr.isEmpty()) {
					enrouteIdx = 0;
					altnLat = 9;
					altnLon = 0;
				} else {
					m1 = m2;
					m2 = s.toString().indexOf(';', m2);
					altnLat = Float.parseFloat(s.toString().substring(m1, m2++));
					m1 = m2;
					m2 = s.toString().indexOf(';', m2);
					altnLon = Float.parseFloat(s.toString().substring(m1, m2++));
				}
			}
		} catch (Exception ex) {
			// On a parse error, fields already read keep their new values and BLANK is written
			// back to the channel.
			ex.printStackTrace();
			Glob.qs[Glob.qsFmcProg1].transfer(BLANK, 'w', 1);
		}
		// After parsing, the distances are recomputed from the new alternate state and every shown
		// progress and position-report line is redrawn.
		checkEnrouteData(FmcVnav.getVnavRteBody());
		checkDistances();
		/* --------------------------------------------- Redisplay */
		if (CduHub.anyCduHas(CduHub.pgProgress13)) {
			CduHub.pg[CduHub.pgProgress13].processText1B();
			CduHub.pg[CduHub.pgProgress13].processText2B();
			CduHub.pg[CduHub.pgProgress13].processText3B();
			CduHub.pg[CduHub.pgProgress13].processText4s();
			CduHub.pg[CduHub.pgProgress13].processText4B();
		}
		if (CduHub.anyCduHas(CduHub.pgPosReport)) {
			CduHub.pg[CduHub.pgPosReport].processText1B();
			CduHub.pg[CduHub.pgPosReport].processText2B();
			CduHub.pg[CduHub.pgPosReport].processText3B();
		}
	}

	static void runLento() {
		// Re-reads only when the channel reports an update; distances are recomputed on every
		// call.
		if (Glob.qs[Glob.qsFmcProg1].isUpdated()) {
			readGlob();
		}
		checkDistances();
	}

} // class Progress 1
