/**
 * Slots 0 and 1 hold the top-of-route position, and waypoints start at slot 2.
 */
class Routes {
	static int MAX_WPTS = 252;
	static RteBody rteBody0 = new RteBody(Glob.qsFmcRte0);
	static FmcGlobal.Pos nrp;
	static class RteBody {
		/**
		 * The spare slot past MAX_WPTS lets shifts write leg[legsAmo] when legsAmo reaches
		 * MAX_WPTS.
		 */
		RouteWpt[] leg = new RouteWpt[MAX_WPTS + 1];
		/**
		 * Count of used slots, including slots 0 and 1. delWpt sets it back to 3 when the last
		 * waypoint goes.
		 */
		int legsAmo = 3;
		int holdAmo;		//highest hold page count of this route
		int offsetNm;		//leg offset from normal route in nautical miles
		Calc.PlaceBearingDistance fixPbd = new Calc.PlaceBearingDistance();
		double pbdRequestedBrg;
		double pbdRequestedDst;
		boolean isHoldRequest;
		boolean withinLegLons(double lon1, double lon2, double mid) {	//wrap-around aware check whether mid lies between lon1 and lon2
			if (lon1 == lon2 && lon1 == mid)
				return true;
			double dif = Calc.getRadDiff(lon1, lon2);
			// Signed differences from getRadDiff are compared instead of raw longitudes. mid must
			// lie past lon1 and before lon2 in the leg's direction.
			return dif < 0 && Calc.getRadDiff(mid, lon1) > 0 && Calc.getRadDiff(mid, lon2) < 0
				|| dif > 0 && Calc.getRadDiff(mid, lon1) < 0 && Calc.getRadDiff(mid, lon2) > 0;
		}
		boolean isDuplicate(int idx, RouteWpt rtpt) {	//same position as the wpt at idx or one of its neighbours
			// Slots below 2 are never compared. If the slot at idx has an empty ident it is a gap,
			// and a gap never counts as a duplicate.
			return (rtpt.lat == leg[idx].lat && rtpt.lon == leg[idx].lon
				|| idx+1 < MAX_WPTS && rtpt.lat == leg[idx+1].lat && rtpt.lon == leg[idx+1].lon
				|| idx-1 >= 2 && rtpt.lat == leg[idx-1].lat && rtpt.lon == leg[idx-1].lon)
			&& !leg[idx].identStrFix.isEmpty(); 
		}
		void setTypeContinuation(int idx, RouteWpt rtpt) {
		}
		void addWptWithoutDiscoForLatLonCross(int idx, RouteWpt rtpt) {	//for wpts lat lon cross
			if (rtpt.identStrFix.equals(leg[idx].identStrFix)
				|| idx+1 < MAX_WPTS && rtpt.identStrFix.equals(leg[idx+1].identStrFix) 
				|| idx-1 >= 2 && rtpt.identStrFix.equals(leg[idx-1].identStrFix))
				return;
			setTypeContinuation(idx, rtpt);
			int lgsAmo = legsAmo;
			// Inserts only inside the route, not after its final slot, and only while a slot is
			// free. Otherwise rtpt is dropped.
			if (idx >= 2 && lgsAmo < MAX_WPTS && idx < lgsAmo - 1) {
				for (int i= lgsAmo; i >= idx+1; i--)
					leg[i].copy(leg[i-1]);
				leg[idx].copy(rtpt);
				if (idx + 1 < legsAmo)
					leg[idx+1].identStrVia = "";
				legsAmo++;
			}
			// This runs whether or not an insertion happened.
			if (this == rteBody0)
				FmcNg.set(2, idx);
		}
		void addWptWithoutDisco(int idx, RouteWpt rtpt) {	//for normal wpts, for latlon cross wpts use addWptWithoutDiscoForLatLonCross
			if (isDuplicate(idx, rtpt))
				return;
			setTypeContinuation(idx, rtpt);
			int lgsAmo = legsAmo;
			if (idx >= 2 && lgsAmo < MAX_WPTS && idx < lgsAmo - 1) {
				for (int i= lgsAmo; i >= idx+1; i--)
					leg[i].copy(leg[i-1]);
				leg[idx].copy(rtpt);
				legsAmo++;
				if (isDirToPermitted() && idx == 2)
					makeDirTo(3);
				sendGlob(14);
				if (this == rteBody0)
					FmcNg.set(2, idx);
			}
		}
		void addWpt(int idx, RouteWpt rtpt) {
			if (pbdRequestedDst > 0) {
				if (InertialReference.isMag(rtpt.lat)) {
					// Magvar is divided by 10 before the degree-to-radian conversion, so it is in
					// tenths of a degree. Adding 2π before % keeps the bearing non-negative.
					// Example: 0.1 rad with magvar -50 gives 0.1 - 0.0873 = 0.0127 rad.
					pbdRequestedBrg = (pbdRequestedBrg + 6.2831854820251465 + Calc.getMagvar(rtpt.lat, rtpt.lon)*0.017453292F/10)%6.2831854820251465;
				}
				fixPbd.precise(rtpt.lat, rtpt.lon, pbdRequestedBrg, pbdRequestedDst);
				// Zeroing the distance makes the place-bearing-distance request one-shot.
				pbdRequestedDst = 0;
				// The entered fix is kept as the centre fix, and the waypoint moves to the
				// computed point.
				rtpt.ctrFixLat = rtpt.lat;
				rtpt.ctrFixLon = rtpt.lon;
				rtpt.lat = (float) fixPbd.lat;
				rtpt.lon = (float) fixPbd.lon;
				rtpt.identStrReqNav = rtpt.identStrReqNav.isEmpty() ? rtpt.identStrFix : rtpt.identStrReqNav;
				// The ident becomes at most three characters of the fix plus a pilot-entered
				// sequence suffix.
				if (rtpt.identStrFix.length() > 3)
					rtpt.identStrFix = rtpt.identStrFix.substring(0, 3);
				rtpt.identStrFix = rtpt.identStrFix + Expression.numSuffix00(getNextPilotEnteredSeqId());
			}
			else if (pbdRequestedDst < 0) {
				if (InertialReference.isMag(rtpt.lat)) {
					pbdRequestedBrg = (pbdRequestedBrg + 6.2831854820251465 + Calc.getMagvar(rtpt.lat, rtpt.lon)*0.017453292F/10)%6.2831854820251465;
				}
				// Here the waypoint keeps its position, and only the centre fix moves along the
				// bearing.
				fixPbd.precise(rtpt.lat, rtpt.lon, pbdRequestedBrg, 0.2036217460660051);
				pbdRequestedDst = 0;
				rtpt.ctrFixLat = (float) fixPbd.lat;
				rtpt.ctrFixLon = (float) fixPbd.lon;
				rtpt.reserved = 'E';
				rtpt.pathTerm = 'h';
				// Converts radians to tenths of a degree: 1.5708 rad gives 900.
				rtpt.crs10 = Math.round((float)pbdRequestedBrg*10.0F/0.017453292F);
				if (rtpt.identStrFix.equals(leg[2].identStrFix)) {
					// With no from-course at slot 2, the entry goes after the existing top fix. At
					// slot 3 it is moved along the bearing so it does not share that fix's
					// position.
					if (idx == 2 && !hasAnyCrsFrom(idx))
						idx++;
					if (idx == 3) {
						fixPbd.precise(rtpt.lat, rtpt.lon, pbdRequestedBrg, 0.008726646259971648);
						rtpt.lat = (float) fixPbd.lat;
						rtpt.lon = (float) fixPbd.lon;
					}
				}
				if (idx == 2) {	//set top of route
					leg[0].blank();
					leg[0].lat = rtpt.lat;
					leg[0].lon = rtpt.lon;
					leg[1].copy(leg[0]);
					leg[1].identStrFix = rtpt.identStrFix.toString();
				}
				// If leg[idx] holds a fix, two slots open up. The old fix moves to idx+2, and a
				// blank at idx+1 takes its position.
				if (legsAmo < MAX_WPTS - 2 && !hasAnyCrsFrom(idx)) {	//INSRT for first non from leg
					if (leg[idx].identStrFix.isEmpty()) {
						for (int j = legsAmo+1; j > idx; j--)
							leg[j].copy(leg[j-1]);
						legsAmo++;
					} else {
						for (int j = legsAmo+2; j > idx+1; j--)
							leg[j].copy(leg[j-2]);
						leg[idx+1].blank();
						leg[idx+1].lat = leg[idx+2].lat;		//create the no from wpt between the from and to wpt
						leg[idx+1].lon = leg[idx+2].lon;
						legsAmo += 2;
					}
				}
				leg[idx].copy(rtpt);
				offsetNm = 0;
				sendGlob(19502 + 1);
				return;
			}
			// Re-entering an existing fix only clears that slot's via; nothing is inserted.
			if (isDuplicate(idx, rtpt)) {
				if (!leg[idx].identStrVia.isEmpty()) {
					leg[idx].identStrVia = "";
					if (this == rteBody0)
						FmcNg.set(1, idx);
					sendGlob(1901);
				}
				return;
			}
			setTypeContinuation(idx, rtpt);
			// Only slots 2 through legsAmo-1 accept an entry.
			if (idx >= 2 && idx < legsAmo) {
				if (idx <= 3 && hasAnyCrsFrom(2)) {	//replace first from leg or rebuild the second leg
					if (idx == 3)
						idx = 2;
					leg[idx].copy(rtpt);
					if (this == rteBody0)
						FmcNg.set(2, idx);
					makeDirTo(190904);
				} else if ((idx == 3 || idx == 4) && hasAnyCrsFrom(3)) {
					if (idx == 4)
						idx = 3;
					leg[idx].copy(rtpt);
					if (this == rteBody0)
						FmcNg.set(2, idx);
					sendGlob(190904);	//replace fix
				} else if (rtpt.reserved == 'D' && idx < legsAmo-1) {	//replace hold fix to hold fix
					leg[idx+1].blank();
					leg[idx].copy(rtpt);
					// Everything after the new hold is discarded.
					legsAmo = idx + 2;
					setHold(idx+1);
					sendGlob(1401);
				} else if (leg[idx].identStrFix.isEmpty() && idx < legsAmo-1) {		//if empty then insert there
					int lgsAmo = legsAmo;
					// On a full route the last slot is dropped to make room, but only if it is
					// empty.
					if (lgsAmo >= MAX_WPTS) {
						if (!leg[MAX_WPTS-1].identStrFix.isEmpty())
							return;		//route is full
						lgsAmo = MAX_WPTS-1;
					}
					for (int i = lgsAmo; i >= idx+1; i--)
						leg[i].copy(leg[i-1]);
					leg[idx].copy(rtpt);
					lgsAmo += 1;
					legsAmo = lgsAmo >= MAX_WPTS ? MAX_WPTS : lgsAmo;
					setHold(idx+1);
					if (isDirToPermitted() && idx == 2)
						makeDirTo(4);
					sendGlob(15);
				} else if (idx < legsAmo-1 && legsAmo < MAX_WPTS-1) {	//insert and place at idx
					int idxPlus2 = idx+2;
					for (int i = legsAmo+1; i >= idxPlus2; i--)
						leg[i].copy(leg[i-2]);
					leg[idxPlus2].identStrVia = "";
					leg[idx+1].blank();		//a no from wpt is created
					leg[idx].copy(rtpt);
					legsAmo += 2;
					setHold(idx+1);
					if (isDirToPermitted() && idx == 2)
						makeDirTo(5);
					sendGlob(16);
				} else if (idx < legsAmo-1 && legsAmo == MAX_WPTS-1 && leg[legsAmo-1].identStrFix.isEmpty()) {	//insert at idx in the last two recs
					int idxPlus2 = idx+2;
					for (int i = MAX_WPTS-1; i >= idxPlus2; i--)
						leg[i].copy(leg[i-2]);
					leg[idxPlus2].identStrVia = "";
					leg[idx+1].blank();
					leg[idx].blank();
					leg[idx].copy(rtpt);
					legsAmo = MAX_WPTS;
					setHold(idx+1);
					if (isDirToPermitted() && idx == 2)
						makeDirTo(6);
					sendGlob(17);
				} else if (idx < legsAmo && legsAmo < MAX_WPTS) {	//insert at the last leg
					leg[idx+1].blank();
					leg[idx].blank();
					leg[idx].copy(rtpt);
					legsAmo += 1;
					setHold(idx+1);
					if (isDirToPermitted() && idx == 2)
						makeDirTo(7);
					sendGlob(18);
				} else if (legsAmo == MAX_WPTS && idx == MAX_WPTS-1 && leg[idx].identStrFix.isEmpty()) {	//replace empty last wpt of a full route
					leg[idx].blank();
					leg[idx].copy(rtpt);
					sendGlob(19);
				}
			}
		}
		void addHoldPpos() {
			if (legsAmo < MAX_WPTS-1) {
				// The shift starts above slot 2, so slot 2 is reused in place. Old slot 2 moves to
				// 4, and slot 3 becomes a gap.
				legsAmo += 2;	//+ 1 + 1 for ppos and active leg
				for (int i = legsAmo; i > 2; i--)
					leg[i].copy(leg[i-2]);
				if(isHold(4))
					leg[4].wptCol43 = '_';
				leg[0].blank();
				leg[0].lat = (float) nrp.lat;
				leg[0].lon = (float) nrp.lon;
				leg[1].copy(leg[0]);
				leg[3].blank();
				leg[2].lat = (float) nrp.lat;
				leg[2].lon = (float) nrp.lon;
				leg[2].identStrFix = Expression.cduLatLon7(nrp.lat, nrp.lon);
				leg[2].wptCol41 = 'X';
				setHoldData(2);
				// Replaces the inbound course from setHoldData with the current track, in tenths
				// of a degree.
				leg[2].crs10 = (int) ((nrp.trueHdg + nrp.iu.computedTrackAdd) * 10.0/0.01745329238474369);
				if(FmcRte.rteCduL.rteBody == this)
					CduHub.pg[CduHub.pgHoldL].pgOfPages = 1;
				if(FmcRte.rteCduR.rteBody == this)
					CduHub.pg[CduHub.pgHoldR].pgOfPages = 1;
				if(holdAmo < 1)
					holdAmo = 1;
				FmcRte.sendGlobPgsOf();
				sendGlob(1602);	//update legs page
			}
		}
		void addInRteHold(int idx) {	//insert hold after wpt
			if (idx >= 2 && !isHold(idx + 1) && idx < legsAmo && legsAmo < MAX_WPTS) {
				// Shifting by one leaves a copy of leg[idx] at idx+1, so the hold is built on the
				// same fix.
				for (int i = legsAmo; i > idx; i--) {
					leg[i].copy(leg[i-1]);
				}
				legsAmo += 1;
				if (this == rteBody0)
					FmcNg.set(0x2002, idx + 1);
				setHoldData(idx + 1);
				int pg = 0;
				// A hold's page number is the count of holds from slot 2 up to it. holdAmo only
				// grows.
				for (int i = 2; i <= idx + 1; i++) {
					if(isHold(i))
						pg++;
				}
				if(FmcRte.rteCduL.rteBody == this)
					CduHub.pg[CduHub.pgHoldL].pgOfPages = pg;
				if(FmcRte.rteCduR.rteBody == this)
					CduHub.pg[CduHub.pgHoldR].pgOfPages = pg;
				if(holdAmo < pg)
					holdAmo = pg;
				FmcRte.sendGlobPgsOf();
				sendGlob(1600);	//update legs page
			}
		}
		/**
		 * Expects leg[idx] to be a gap. After the shift that gap lands at idx+1 and is blanked,
		 * and idx gets a hold on the preceding fix.
		 */
		private void setHold(int idx) {	//insert a requested hold at idx
			if (isHoldRequest && !isHold(idx)) {
				// The first insertion that uses the request consumes it.
				isHoldRequest = false;
				int llg = legsAmo;
				// On a full route the last slot is lost instead of the count growing.
				if (llg >= MAX_WPTS)
					llg = MAX_WPTS - 1;
				else
					legsAmo++;
				for (int i = llg; i > idx; i--)
					leg[i].copy(leg[i-1]);
				leg[idx+1].blank();
				leg[idx].copy(leg[idx-1]);	//hold starts as copy of the preceding wpt
				if (this == rteBody0)
					FmcNg.set(0x2002, idx);
				setHoldData(idx);
				int pg = 0;
				for (int i = 2; i <= idx; i++) {
					if(isHold(i))
						pg++;
				}
				if(FmcRte.rteCduL.rteBody == this)
					CduHub.pg[CduHub.pgHoldL].pgOfPages = pg;
				if(FmcRte.rteCduR.rteBody == this)
					CduHub.pg[CduHub.pgHoldR].pgOfPages = pg;
				if(holdAmo < pg)
					holdAmo = pg;
				FmcRte.sendGlobPgsOf();
			} 
		}
		/**
		 * Needs idx >= 2, since the fallback course reads leg[idx-2].
		 */
		private void setHoldData(int idx) {
			ScanHold.HoldRec hr = ScanHold.getHoldData(leg[idx].identStrFix, leg[idx].lat, leg[idx].lon, FmcVnavCalc.wptData[idx].alt);
			if (hr != null) {
				// A negative inbound course marks a left-turn hold.
				if (hr.inbdCrs < 0) {
					hr.inbdCrs = -hr.inbdCrs;
					leg[idx].turnDir = 'L';
				} else
					leg[idx].turnDir = 'R';
				hr.inbdCrs *= 10;
				if (InertialReference.isMag(leg[idx].lat)) {	//hold data courses are true
					// Adding 7200 keeps the sum non-negative before %3600. Example: 5 degrees
					// becomes 50; with magvar -100, (50+7200-100)%3600 = 3550.
					hr.inbdCrs = (hr.inbdCrs + 7200 + Math.round(Calc.getMagvar(leg[idx].lat, leg[idx].lon)))%3600;
				}
				leg[idx].crs10 = hr.inbdCrs;
				leg[idx].legDist = hr.legExtent;
				if (hr.rnp > 0)
					leg[idx-1].rnp = leg[idx].rnp = hr.rnp;
			} else {
				leg[idx].turnDir = 'R';		//default turn direction when there is no hold data
				leg[idx].crs10 = (int) (Calc.courseTo(leg[idx-2].lat, leg[idx-2].lon, leg[idx].lat, leg[idx].lon)*10.0/0.01745329238474369);
				if (leg[idx].altLimType != '0')
					leg[idx].legDist = leg[idx].alt1 > 14000 ? -15 : -10;		//default leg time by altitude
				else
					leg[idx].legDist = FmcVnavCalc.wptData[idx].alt > 14000 ? -15 : -10;
			}
			leg[idx].wptCol43 = 'H';
			leg[idx].identStrVia = "HOLD_AT";
			leg[idx].reserved = '*';	//'hold' type
			leg[idx].efc = -1;
			leg[idx].pathTerm = 'b';
		}
		boolean delWpt(int idx) {
			// Deletion is refused after a leg that ends at an intercept, and for path terminator
			// 'k'.
			if (idx > 2 && FmcDepArr.termAtIntercept(leg[idx-1]) || leg[idx].pathTerm == 'k')
				return false;
			int delAmo = 1;
			if (idx == 2 && (leg[idx].holding || leg[idx].pathTerm == 'p')
				|| idx < MAX_WPTS-1 && (leg[idx+1].holding || leg[idx+1].pathTerm == 'p'))		//hold after wpt or path terminator 'p'
				delAmo++;
			// Conditional waypoints that directly follow are deleted too. Setting d to legsAmo
			// ends the scan at the first other waypoint.
			for (int d = idx+1; d < legsAmo; d++) {
				if (FmcDepArr.isConditionalWpt(leg[d]))
					delAmo++;
				else
					d = legsAmo;
			}
			if (idx < legsAmo && !leg[idx].identStrFix.isEmpty()) {
				if (idx > 2 && leg[idx-1].identStrFix.isEmpty() && idx < legsAmo-1 && leg[idx+1].identStrFix.isEmpty()) {	//wpt between two empty wpts
					if (idx == legsAmo - 2) {	//delete last nav leg
						legsAmo = idx;
						blankTheCdu();
						sendGlob(20);
					} else {
						int lenMinus2 = legsAmo-2;
						for (int i = idx; i < lenMinus2; i++)
							leg[i].copy(leg[i+2]);
						if (idx+1 < legsAmo)
							leg[idx+1].identStrVia = "";
						legsAmo -= 2;
						blankTheCdu();
						sendGlob(21);
					}
				} else if (idx > 2 && (leg[idx-1].identStrFix.isEmpty() || idx < legsAmo-1 && leg[idx+1].identStrFix.isEmpty())) {	//next to an empty wpt
					int lenMinusDelAmo = legsAmo-delAmo;
					for (int i = idx; i < lenMinusDelAmo; i++)
						leg[i].copy(leg[i+delAmo]);
					if (idx+delAmo < legsAmo)
						leg[idx+delAmo].identStrVia = "";
					legsAmo -= delAmo;
					blankTheCdu();
					sendGlob(22);
				} else if (idx == 2) {		//delete top of route
					if (legsAmo == 4) {
						leg[0].blank();
						leg[1].blank();
						leg[2].blank();
						legsAmo = 3;		//the last normal nav leg is deleted
					} else {
						int skip = delAmo;
						if (legsAmo > 2+delAmo+1 && leg[2+delAmo].identStrFix.isEmpty()) {	//also delete the following empty wpt
							skip++;
						}
						int lenMinusSkip = legsAmo-skip;
						// Slot 1 takes old slot 1+skip, which becomes the top of route. Slot 0
						// repeats it without an ident.
						for (int i = 1; i < lenMinusSkip; i++)
							leg[i].copy(leg[i+skip]);
						leg[0].copy(leg[1]);
						leg[0].identStrFix = "";
						legsAmo -= skip;
						leg[idx+1].identStrVia = "";
						if (Aerodynamics.ground)
							makeDirTo(8);
					}
					blankTheCdu();
					sendGlob(23001);
				} else {
					int skip = delAmo - 1;
					if (legsAmo > 2+skip+1 && leg[2+skip].identStrFix.isEmpty()) {
						skip++;
					}
					int lenMinusSkip = legsAmo-skip;
					for (int i = idx; i < lenMinusSkip; i++)
						leg[i].copy(leg[i+skip]);
					legsAmo -= skip;
					leg[idx+1].identStrVia = "";
					// The deleted waypoint leaves a gap at idx.
					leg[idx].blank();
					blankTheCdu();
					sendGlob(23);
				}
				if (this == rteBody0) {
					FmcVnav.Pred p = FmcVnav.predM;
					// Raises a message if the RTA fix was in the deleted range.
					if (p.isRtaActive() && p.rtaIdx >= idx && p.rtaIdx < idx+delAmo)
						FmcGlobal.addHiMsg(FmcGlobal.msgs.hiRtaFixDeleted);
				}
				return true;
			}
			return false;
		}
		void checkHoldLegTime(int idx, int alt) {
			// Only negative, time-based values are reset; positive values are kept.
			if (isHold(idx) && leg[idx].legDist < 0)
				leg[idx].legDist = alt > 14000 ? -15 : -10;
		}
	}

}
