import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;

/**
 * FMC holding patterns: the HOLD AT prompts of the LEGS pages, entry into the hold of the active
 * route, LNAV guidance around its racetrack, exit at the fix, best holding speed, hold available
 * time and the pattern drawn on the ND.
 * fltPhase 99 means no hold is flown. 70 and 71 are the parallel entry (outbound on the non-holding
 * side, return turn), 75 and 76 the teardrop entry (outbound 30 degrees into the holding side,
 * return turn), 80 the turn to outbound, 81 the outbound leg, 82 the turn to inbound and 83 the
 * inbound leg to the fix.
 */
class FmcHold {

	static int fltPhase = 99;
	static int bestIas = 210;
	static int holdAvailMins;
	static boolean bestHoldSpeedActive;
	/** A PPOS hold waits in the mod route; EXEC moves its fix to the position of that moment. */
	static boolean pposPending;
	/** Small racetracks for holds further down the route, fix at 0,0, inbound course up. */
	static GeneralPath pSymbolL = new GeneralPath(), pSymbolR = new GeneralPath();

	/**
	 * The racetrack of one hold in nm. Seen along the inbound course, the inbound leg ends at the
	 * fix, the turns of radius r lie on the holding side, and the straight legs are len long.
	 */
	private static class Pattern {
		float lat = 9, lon = 9;  // fix, 9 is no position
		int crs10 = -1, legDist;
		char turnDir = 'E';
		double crs;  // inbound course, radians true
		float m;  // 1 for right turns, -1 for left turns
		float r, len;

		/**
		 * The leg length depends on tas only for timed legs. legDist -15 at tas 240 gives 240 * 15
		 * / 600 = 6 nm, and legDist 50 gives 5 nm whatever the speed.
		 */
		void set(RouteWpt w, float tas) {
			lat = w.lat;
			lon = w.lon;
			crs10 = w.crs10;
			legDist = w.legDist;
			turnDir = w.turnDir;
			derive();
			// The turn radius grows with tas, so a pattern built at a higher speed is wider.
			r = (float) Calc.getLnavPhiNomRadiusNm(tas, 180, true);
			// A negative legDist is the leg time in tenths of a minute, flown at tas; otherwise it
			// is the leg length in tenths of a nm.
			len = legDist < 0 ? tas * -legDist / 600f : legDist * 0.1f;
		}

		void derive() {
			// crs10 is tenths of a degree, so 900 gives 90.0 degrees, which is PI/2.
			crs = crs10 * 0.017453292519943295 * 0.1;
			// Any turnDir but 'L' counts as a right turn, including the initial 'E'.
			m = turnDir == 'L' ? -1 : 1;
		}

		/**
		 * An exact match on every field that shapes the pattern. Any edit to the fix, course, leg
		 * length or turn direction makes this false, and checkActivity then rebuilds.
		 */
		boolean isFor(RouteWpt w) {
			return w.lat == lat && w.lon == lon && w.crs10 == crs10 && w.legDist == legDist && w.turnDir == turnDir;
		}
	}

	/** The pattern LNAV flies; drawing of other holds uses ndPat. */
	private static Pattern act = new Pattern(), ndPat = new Pattern();
	private static GeneralPath pPattern = new GeneralPath();

	/**
	 * Aircraft in the frame of the act pattern, nm: y along the inbound course with the fix at 0,
	 * x toward the holding side. a is the track in that frame, radians, 0 along the inbound course
	 * and positive toward the holding side.
	 */
	private static float x, y, a;

	static void init() {
		racetrack(pSymbolR, 10f, 30f);
		racetrack(pSymbolL, 10f, 30f);
		// The left symbol is the right one mirrored across the y axis. The mirror must follow the
		// build, because racetrack resets the path.
		pSymbolL.transform(AffineTransform.getScaleInstance(-1, 1));
	}

	/** Right-turn racetrack with the fix at 0,0 and the inbound leg coming up the y axis. */
	private static void racetrack(GeneralPath p, float r, float len) {
		p.reset();
		p.moveTo(0f, 0f);
		// The turn centres lie at r,0 and r,len, so the straight legs run along x 0 and x 2r.
		// Java2D y grows downward, so the pattern lies behind the fix on screen.
		p.append(new Arc2D.Float(0f, -r, 2 * r, 2 * r, 180f, -180f, Arc2D.OPEN), true);
		p.append(new Arc2D.Float(0f, len - r, 2 * r, 2 * r, 0f, -180f, Arc2D.OPEN), true);
		p.closePath();
	}

	static void situLoadInit() {
		fltPhase = 99;
		holdAvailMins = 0;
		bestHoldSpeedActive = false;
		pposPending = false;
		readGlob();
	}

	/** The glob ignores an unchanged string, so callers send whenever something may have changed. */
	static void sendGlob(int debug) {
		// Only the server publishes. Clients only read in runDelta.
		if (!Network.notClient()) return;
		StringBuilder sb = new StringBuilder();
		// The field order must match the indices in readGlob. The trailing ';' yields no extra
		// field, because split drops trailing empty strings.
		sb.append(fltPhase).append(';').append(bestIas).append(';').append(holdAvailMins).append(';')
			.append(bestHoldSpeedActive ? 1 : 0).append(';').append(pposPending ? 1 : 0).append(';')
			.append(Core.cduL.holdState).append(';').append(Core.cduR.holdState).append(';')
			.append(act.lat).append(';').append(act.lon).append(';').append(act.crs10).append(';')
			.append(act.turnDir).append(';').append(act.legDist).append(';').append(act.r).append(';')
			.append(act.len).append(';');
		Glob.qs[Glob.qsFmcHold].transfer(sb.toString(), 'w', 1);
	}

	static void readGlob() {
		// A missing or unparsable field throws. Fields parsed before it keep their new values.
		String[] s = Glob.qs[Glob.qsFmcHold].transfer(null, 'r', 0).toString().split(";");
		try {
			fltPhase = Integer.parseInt(s[0]);
			bestIas = Integer.parseInt(s[1]);
			holdAvailMins = Integer.parseInt(s[2]);
			bestHoldSpeedActive = s[3].equals("1");
			pposPending = s[4].equals("1");
			Core.cduL.holdState = Integer.parseInt(s[5]);
			Core.cduR.holdState = Integer.parseInt(s[6]);
			act.lat = Float.parseFloat(s[7]);
			act.lon = Float.parseFloat(s[8]);
			act.crs10 = Integer.parseInt(s[9]);
			act.turnDir = s[10].charAt(0);
			act.legDist = Integer.parseInt(s[11]);
			act.r = Float.parseFloat(s[12]);
			act.len = Float.parseFloat(s[13]);
			// crs and m are not sent, so each reader rebuilds them from crs10 and turnDir.
			act.derive();
		} catch (Exception e) {
			// No hold state stored yet (the initial ### string): the defaults are published.
			sendGlob(0);
		}
	}

	/**
	 * Builds the pattern of hold w at true airspeed tas for LNAV and the ND. Routes calls it when
	 * the hold comes up as leg 3 or 4 and when its fix is reached; it does not start the hold.
	 */
	static void explode(RouteWpt w, float tas) {
		act.set(w, tas);
		sendGlob(1300);
	}

	/** Starts hold w at its fix, with the entry chosen from the present track. */
	private static void start(RouteWpt w) {
		explode(w, Aerodynamics.tasReal);
		// locate works in the frame of act, so explode must run first.
		locate(Routes.nrp.iu.computedHdgT + Routes.nrp.iu.computedTrackAdd);
		// Track relative to the inbound course, counted positive toward the holding side. Beyond
		// 110 degrees the entry is teardrop, beyond -70 degrees parallel, otherwise direct. A
		// direct entry from the holding side turns straight to the outbound leg.
		float h = a / 0.017453292f;
		// A track 120 degrees toward the holding side gives 75, and 90 degrees away gives 70. A
		// track 30 degrees toward it gives 81, and 30 degrees away gives 80.
		fltPhase = h > 110 ? 75 : h < -70 ? 70 : h > 0 ? 81 : 80;
		sendGlob(1301);
	}

	private static boolean isAtFix(RouteWpt w) {
		// The capture radius grows with ground speed. At 400 kt it is 0.2 + 0.4 = 0.6 nm.
		double d = Calc.orthodromicDistNm(Routes.nrp.lat, Routes.nrp.lon, w.lat, w.lon);
		// Over the fix, or less than 3 nm from it with the fix behind.
		return d < 0.2 + Aerodynamics.gsReal * 0.001 || d < 3 && Math.abs(Calc.getRadDiff(Routes.nrp.trueHdg + Routes.nrp.iu.computedTrackAdd,
				Calc.courseTo(Routes.nrp.lat, Routes.nrp.lon, w.lat, w.lon))) > Math.PI / 2;
	}

	/**
	 * Server only. Starts the hold of the active leg once its fix is reached, and rebuilds the
	 * pattern when the hold being flown was changed by an EXEC.
	 */
	static void checkActivity() {
		// leg[2] is the active waypoint. Only a hold there is flown.
		RouteWpt w = Routes.actBody.leg[2];
		if (!Routes.anyActiveRte || !w.holding) return;
		if (fltPhase == 99) {
			if (isAtFix(w)) start(w);
		} else if (!act.isFor(w)) {
			// The rebuild keeps fltPhase, so the circuit goes on in the same phase on the new
			// pattern.
			explode(w, Aerodynamics.tasReal);
		}
	}

	private static void locate(float trk) {
		double d = Calc.orthodromicDistNm(act.lat, act.lon, Routes.nrp.lat, Routes.nrp.lon);
		// q is the bearing of the aircraft from the fix, relative to the inbound course.
		double q = Calc.courseTo(act.lat, act.lon, Routes.nrp.lat, Routes.nrp.lon) - act.crs;
		// m mirrors left holds, so x is positive toward the holding side for both turn directions.
		// An aircraft 2 nm straight behind the fix on the inbound course has q = PI, which gives y
		// -2 and x 0.
		x = (float) (act.m * d * Math.sin(q));
		y = (float) (d * Math.cos(q));
		a = act.m * Calc.getRadDiffFloat((float) act.crs, trk);
	}

	/** Phase changes of the hold being flown; the server decides, the clients read them. */
	static void runDelta() {
		if (!Network.notClient()) {
			// Clients mirror the server's phase and pattern and never advance phases themselves.
			if (Glob.qs[Glob.qsFmcHold].isUpdated()) readGlob();
			return;
		}
		checkActivity();
		Routes.RteBody rb = Routes.actBody;
		RouteWpt w = rb.leg[2];
		// Skips a frame whose pattern no longer belongs to the active hold. checkActivity above
		// has already rebuilt it for the next frame.
		if (fltPhase == 99 || !Routes.anyActiveRte || !w.holding || !act.isFor(w)) return;
		locate(Routes.nrp.iu.computedHdgT + Routes.nrp.iu.computedTrackAdd);
		int p = fltPhase;
		switch (fltPhase) {
		case 70:
		case 81:
			// The outbound leg, and the parallel entry leg, end once the aircraft is len behind
			// the fix.
			if (y < -act.len) p = fltPhase + 1;
			break;
		case 75:
			// The teardrop leg is len long at 30 degrees off the inbound course.
			if (y < -act.len * 0.8660254f) p = 76;
			break;
		case 71:
		case 76:
			// The return turn ends once the fix is less than 90 degrees off the track.
			if (Math.abs(Calc.getRadDiffFloat(a, (float) Math.atan2(-x, -y))) < 1.5707964f) p = 83;
			break;
		case 80:
			// The outbound turn ends once the aircraft is behind the fix and past its turn centre,
			// which lies r to the holding side.
			if (y < 0 && x > act.r) p = 81;
			break;
		case 82:
			// The inbound turn ends once the aircraft is back inside the turn centre and still
			// ahead of the outbound end.
			if (x < act.r && y > -act.len) p = 83;
			break;
		case 83:
			if (y > 0) {
				// At the fix: an armed exit (efc -2), a hold to a fix, or a hold to an altitude
				// that is reached ends the hold. Otherwise the next circuit is built at the
				// present speed.
				if (w.efc == -2 || w.pathTerm == 'n' || w.pathTerm == 'm' && Math.abs(FmcVnav.acftAlt - w.alt1) < 100) {
					exitHold(rb);
					return;
				}
				// Timed legs and the radius follow the present tas, so each circuit is rebuilt at
				// the fix.
				explode(w, Aerodynamics.tasReal);
				p = 80;
			}
			break;
		}
		if (p != fltPhase) {
			fltPhase = p;
			sendGlob(1302);
		}
	}

	/** Takes the hold out of leg 2 and sequences to the leg after it. */
	private static void exitHold(Routes.RteBody rb) {
		// The hold is cleared and fltPhase is reset before sequencing, so runDelta and lnav no
		// longer treat leg 2 as a hold being flown.
		rb.leg[2].wptCol43 = '_';
		rb.leg[2].holding = false;
		fltPhase = 99;
		// An unchanged legsAmo after activateNextWpt means no sequencing took place.
		int n = rb.legsAmo;
		rb.activateNextWpt();
		// When sequencing is inhibited, the cleared hold is still sent, so the fix is sequenced
		// the normal way.
		if (rb.legsAmo == n) rb.sendGlob(1303);
		sendGlob(1303);
	}

	/** LNAV while the active leg is a hold. Before its fix is reached, the fix is flown direct. */
	static void lnav() {
		Routes.RteBody rb = Routes.actBody;
		RouteWpt w = rb.leg[2];
		float trk = Routes.nrp.iu.computedHdgT + Routes.nrp.iu.computedTrackAdd;
		// Flies direct to the fix with zero cross-track until the hold starts, or while the
		// pattern does not match the leg.
		if (fltPhase == 99 || !act.isFor(w)) {
			steer((float) Calc.courseTo(Routes.nrp.lat, Routes.nrp.lon, w.lat, w.lon), 0, trk);
			return;
		}
		// Routes leaves the distance to the active fix to the hold while it is flown.
		rb.distToAct = rb.distToActTrkd = Calc.orthodromicDistNm(Routes.nrp.lat, Routes.nrp.lon, w.lat, w.lon);
		locate(trk);
		switch (fltPhase) {
		case 70:
			// Reciprocal of the inbound course through the fix.
			line(0, 0, 3.1415927f, trk);
			break;
		case 75:
			// 2.6179938 rad is 150 degrees in the frame: the outbound direction turned 30 degrees
			// toward the holding side.
			line(0, 0, 2.6179938f, trk);
			break;
		case 71:
			// -1 turns away from the pattern's turn direction, for the parallel entry's return
			// turn.
			turn(-1, trk);
			break;
		case 76:
			turn(1, trk);
			break;
		case 80:
			// The outbound turn, around the centre abeam the fix.
			arc(act.r, 0, trk);
			break;
		case 81:
			// The outbound leg, 2r to the holding side, flown opposite the inbound course.
			line(2 * act.r, 0, 3.1415927f, trk);
			break;
		case 82:
			// The inbound turn, around the centre len behind the fix.
			arc(act.r, -act.len, trk);
			break;
		default:
			// Phase 83 and any other value fly the inbound course into the fix.
			line(0, 0, 0, trk);
			break;
		}
	}

	/** Straight leg through frame point px,py in frame direction as. */
	private static void line(float px, float py, float as, float trk) {
		// Perpendicular offset from the line in the frame. The m factor in steer turns it back
		// into true right and left.
		float right = (x - px) * (float) Math.cos(as) - (y - py) * (float) Math.sin(as);
		steer((float) act.crs + act.m * as, act.m * right, trk);
	}

	/** Turn toward the holding side around frame centre cx,cy, with a lead as on DME arcs. */
	private static void arc(float cx, float cy, float trk) {
		float d = (float) Math.hypot(x - cx, y - cy);
		// Each nm off the circle and each 50 kt of ground speed add one degree to the 90-degree
		// tangent. At 400 kt on the circle the lead is 8 degrees. Clamped to +-80 degrees.
		float lead = d - act.r + Routes.irsGs * 0.02f;
		if (lead > 80) lead = 80;
		else if (lead < -80) lead = -80;
		float b = (float) Math.atan2(x - cx, y - cy) + (90 + lead) * 0.017453292f;
		// The cross-track is positive when inside the circle.
		steer((float) act.crs + act.m * b, act.m * (act.r - d), trk);
	}

	/** Entry return turn at the bank limit, dir 1 the way the pattern turns, -1 the other way. */
	private static void turn(float dir, float trk) {
		// A course 90 degrees off the track always saturates steer at its +-21.96 limit, so the
		// aircraft turns at the bank limit.
		steer(trk + act.m * dir * 1.5707964f, 0, trk);
	}

	/** Track command for the FCC from the desired true course and the cross-track error. */
	private static void steer(float crs, float xtk, float trk) {
		// Normalised into 0 to 2 PI, negative courses included.
		Routes.presPosLegCrs = (crs % 6.2831855f + 6.2831855f) % 6.2831855f;
		Routes.xtrkErrorNmAfds = xtk;
		Routes.xtrkError10NmCdu = Math.round(xtk * 10);
		Routes.xtrkError100NmCdu = Math.round(xtk * 100);
		Routes.xtrkErrorNmAfdsAbs = Math.abs(xtk);
		float d = crs;
		// Beyond 2.5 nm the intercept is a fixed 45 degrees.
		if (xtk > 2.5f) {
			d -= 0.7853982f;
		} else if (xtk < -2.5f) {
			d += 0.7853982f;
		} else {
			float e;
			// The gain is 45 degrees below 300 kt and 30 degrees above 450 kt, linear between: 375
			// kt gives 37.5 degrees. At 1.25 nm off with 45 degrees, the correction is 22.5
			// degrees.
			if (Routes.irsGs < 300) e = 0.7853982f;
			else if (Routes.irsGs > 450) e = 0.5235988f;
			else e = (45 - (Routes.irsGs - 300) * 0.1f) * 0.017453292f;
			d += -xtk * e / 2.5f;
		}
		d = Calc.getRadDiffFloat(trk, d);
		float f;
		// The slope is 56 per radian within 10 degrees and 24 per radian beyond. Both meet at
		// 9.773844, so the curve is continuous. An error of 20 degrees gives 9.77 + 0.1745 * 24 =
		// 13.96, then 18.15 after the 1.3 factor.
		if (d > 0.17453292f) f = 9.773844f + (d - 0.17453292f) * 24;
		else if (d < -0.17453292f) f = -9.773844f + (d + 0.17453292f) * 24;
		else f = d * 56;
		f *= 1.3f;
		if (f > 21.960001f) f = 21.960001f;
		else if (f < -21.960001f) f = -21.960001f;
		// trkForFcc moves smoothly toward f rather than jumping.
		Routes.trkForFcc = Calc.getSmoothExpo(f, Routes.trkForFcc, Core.deltaAcc * 0.0003f, 1.0f);
	}

	/** A hold has predictions with VNAV performance data, and not on a missed approach ahead. */
	static boolean isHoldValid(Routes.RteBody rb, int idx) {
		// A hold on a missed approach ('z') is valid only once the active leg is also on it.
		return rb.isHold(idx) && FmcPerf.isVnavPerfAvail() && (rb.leg[idx].rteType != 'z' || rb.leg[2].rteType == 'z');
	}

	/**
	 * 6L on a LEGS page in HOLD AT mode. A fix of the route gets a hold right after it. Any other
	 * fix goes back to the scratchpad as HOLD AT entry, which a leg's LSK then places. Returns
	 * false when not in HOLD AT mode, so the key does its normal job.
	 */
	static boolean enterCdu6L(ControlDisplayUnit cdu) {
		if (cdu.holdState != 1) return false;
		String s = CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0).toString());
		// An empty scratchpad consumes the key and does nothing.
		if (s.isEmpty()) return true;
		// DELETE is a message that lights MSG, so it is checked first
		if (cdu.isDeleteArmed()) {
			cdu.fmcMsgBox.addInvalidDeleteMsg();
			return true;
		}
		// While MSG is lit, the key is consumed without action.
		if (cdu.ltMsg) return true;
		// Strips the prefix, so a HOLD_AT_ entry sent back earlier matches a fix ident.
		if (s.startsWith("HOLD_AT_")) s = s.substring(8);
		boolean left = cdu == Core.cduL;
		Routes.RteBody rb = left ? FmcRte.rteCduL.rteBody : FmcRte.rteCduR.rteBody;
		int idx = 0;
		// Legs start at 2, so idx 0 can mean no match. The first non-hold leg with that ident
		// wins.
		for (int i = 2; i < rb.legsAmo && idx == 0; i++) {
			if (!rb.isHold(i) && s.equals(rb.leg[i].identStrFix)) idx = i;
		}
		if (idx == 0) {
			cdu.fmcMsgBox.scrPadNew("HOLD_AT_" + s);
			return true;
		}
		// Making the mod route may change the route body of this CDU, so rb is read again after
		// it.
		if (left) FmcRte.modSetL.perform();
		else FmcRte.modSetR.perform();
		rb = left ? FmcRte.rteCduL.rteBody : FmcRte.rteCduR.rteBody;
		// When the route is busy no hold is added, but HOLD AT mode still ends.
		if (!rb.busy) rb.addInRteHold(idx);
		cdu.fmcMsgBox.scrPadBlank();
		cdu.holdState = 0;
		cdu.selectCduPage(CduHub.pg[left ? CduHub.pgHoldL : CduHub.pgHoldR], 0);
		sendGlob(1304);
		return true;
	}

	/**
	 * 6R on a LEGS page in HOLD AT mode: a hold at the present position, offered (PPOS>) with an
	 * active route on the active or mod route. Returns false when not in HOLD AT mode.
	 */
	static boolean selectPpos(ControlDisplayUnit cdu) {
		if (cdu.holdState != 1) return false;
		boolean left = cdu == Core.cduL;
		Routes.RteBody rb = left ? FmcRte.rteCduL.rteBody : FmcRte.rteCduR.rteBody;
		// PPOS is offered only with an active route, for a CDU showing the active route or
		// rteBody0.
		if (Routes.anyActiveRte && (rb == Routes.actBody || rb == Routes.rteBody0)) {
			if (left) FmcRte.modSetL.perform();
			else FmcRte.modSetR.perform();
			rb = left ? FmcRte.rteCduL.rteBody : FmcRte.rteCduR.rteBody;
			if (!rb.busy) {
				rb.addHoldPpos();
				pposPending = true;
			}
			cdu.holdState = 0;
			cdu.selectCduPage(CduHub.pg[left ? CduHub.pgHoldL : CduHub.pgHoldR], 0);
			sendGlob(1305);
		}
		return true;
	}

	/** After EXEC (true) or ERASE (false). An executed PPOS hold starts at once over its fix. */
	static void resetPpos(boolean executed) {
		if (!pposPending) return;
		pposPending = false;
		// EXEC has moved the fix to the present position, so the hold starts without waiting for
		// isAtFix.
		if (executed && Routes.actBody.leg[2].holding) start(Routes.actBody.leg[2]);
		sendGlob(1306);
	}

	/**
	 * After EXEC or ERASE: a HOLD page is redrawn, or falls back to LEGS when its route has no
	 * hold left, and a LEGS page in HOLD AT mode returns to its normal prompts.
	 */
	static void checkReturnToLegsPage() {
		checkCdu(Core.cduL, FmcRte.rteCduL.rteBody, CduHub.pgHoldL, CduHub.pgLegsL);
		checkCdu(Core.cduR, FmcRte.rteCduR.rteBody, CduHub.pgHoldR, CduHub.pgLegsR);
	}

	private static void checkCdu(ControlDisplayUnit cdu, Routes.RteBody rb, int pgHold, int pgLegs) {
		if (cdu.page == CduHub.pg[pgHold]) {
			// A HOLD page stays up while its route has any hold.
			if (rb.holdAmo > 0) cdu.page.processAll();
			else cdu.selectCduPage(CduHub.pg[pgLegs], 0);
		} else if (cdu.holdState == 1) {
			cdu.holdState = 0;
			if (cdu.page == CduHub.pg[pgLegs]) cdu.page.processAll();
			sendGlob(1307);
		}
	}

	/** Server only. Publishes, among the rest, the HOLD AT mode of the CDUs whenever it changed. */
	static void runLento() {
		if (!Network.notClient()) return;
		// Best holding speed applies in the hold, and from 3 minutes before its fix.
		Routes.RteBody rb = Routes.actBody;
		// gs * 0.05 nm is the distance covered in 3 minutes; at 300 kt that is 15 nm.
		bestHoldSpeedActive = Routes.anyActiveRte && rb.legsAmo > 3 && Calc.isHoldSystem(rb, 2)
				&& (fltPhase != 99 || rb.distToAct < Aerodynamics.gsReal * 0.05);
		// Sent on every call. An unchanged string is ignored by the glob.
		sendGlob(1308);
	}

	static void runLargo() {
		if (!Network.notClient()) return;
		// lb to kg.
		float gwKg = FmcPerf.grWeight / 2.2046225f;
		// Best holding speed: flaps-up maneuver speed (Vref30 + 80), or the minimum maneuver speed
		// plus 10 kt where that is higher.
		bestIas = Math.round(FmcAppRef.getMinManeuverIas(Aerodynamics.pressAlt, gwKg)) + 10;
		if (bestIas < FmcVnav.vRefP80) bestIas = FmcVnav.vRefP80;
		// Hold available: the fuel above the reserves predicted at the destination (leg fuel is in
		// 100 lb), burnt at the present fuel flow of the four engines in lb per minute.
		holdAvailMins = 0;
		Routes.RteBody rb = Routes.actBody;
		if (Routes.anyActiveRte && rb.leg[2].holding) {
			// Fuel flow times 4 engines, kg to lb, per hour to per minute. 2000 kg/h per engine
			// gives 8000 kg/h, which is 294 lb/min.
			float ff = Core.engCf6.getUniversalFuelFlow(gwKg, Aerodynamics.pressAlt, Aerodynamics.tasReal) * 4f * 2.2046225f / 60f;
			float f = rb.leg[rb.lastWptIdx].fuel * 100f - FmcPerf.fuelReservesInUse;
			// Stays 0 when the predicted fuel is at or below the reserves. Capped at 5999 minutes.
			if (f > 0 && ff > 0) holdAvailMins = Math.min(Math.round(f / ff), 5999);
		}
		sendGlob(1309);
	}

	/** Full-size pattern of a hold at leg 2 or 3 of the active route, as it is flown. */
	static void drawNdAct(Graphics2D g, NavigationDisplay nd, RouteWpt rw) {
		if (!rw.holding) return;
		Pattern p = act;
		// A hold not being flown is drawn from ndPat, which is rebuilt on every draw.
		if (!act.isFor(rw)) {
			p = ndPat;
			p.set(rw, Aerodynamics.tasReal);
		}
		drawPattern(g, nd, rw, p);
	}

	/** Full-size pattern of a hold at leg 2 or 3 of the mod route, at the present speed. */
	static void drawNdMod(Graphics2D g, NavigationDisplay nd, RouteWpt rw) {
		if (!rw.holding) return;
		ndPat.set(rw, Aerodynamics.tasReal);
		drawPattern(g, nd, rw, ndPat);
	}

	/** Draws in the caller's colour and stroke, turned like NavigationDisplay.drawHoldSymbol. */
	private static void drawPattern(Graphics2D g, NavigationDisplay nd, RouteWpt rw, Pattern p) {
		// Built in map units every draw, since r, len and the map scale can all change.
		racetrack(pPattern, p.r * nd.nm2map, p.len * nd.nm2map);
		AffineTransform t = g.getTransform();
		g.translate(rw.ndx, rw.ndy);
		g.rotate(nd.mode == 3 ? p.crs : nd.rot + p.crs);
		// Beyond this latitude, north or south, the pattern is also turned by the longitude
		// difference to the map centre, with opposite sign in the south.
		if (nd.mapLat > 1.2740903539558606d) {
			g.rotate(nd.stpPos.lon - rw.lon);
		} else if (nd.mapLat < -1.2740903539558606d) {
			g.rotate(rw.lon - nd.stpPos.lon);
		}
		// Mirrors last, inside the rotated frame, so a left hold flips about its own inbound
		// course.
		g.scale(p.m, 1);
		g.draw(pPattern);
		// Restores the caller's transform.
		g.setTransform(t);
	}

}   //EOF FmcHold
