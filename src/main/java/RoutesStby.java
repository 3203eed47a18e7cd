/*
 * Keeps the standby navigation routes for three CDUs (left, right and centre), each as an active
 * route and a modification route. It edits them from CDU entries, sequences the active waypoint in
 * flight and draws them on the navigation display. Edits serialize the legs with sendGlob into a
 * shared Glob.qs slot. Bearings, distances and fly-by geometry are recomputed only when readGlob
 * parses that string back, which runModerato does when the slot reports an update. Leg 2 is the
 * active waypoint, legs 0 and 1 hold the point flown from, and an empty ident from leg 2 on is a
 * route discontinuity.
 */
import java.awt.Graphics2D;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;

class RoutesStby {

/**
 * One route leg: fix ident, position in radians (startWptAdd converts degrees with 0.017453292),
 * the screen position set by the ND path builders, and the leg geometry readGlob derives from the
 * previous non-empty leg.
 */
static class Wpt {
	// only essential data
	String identStrFix = "";
	float lat = 9F; // 9 marks a position that is not set yet
	float lon = 9F;
	// data to calc, in nds pixels, and in rad for calcs
	float ndx, ndy;
	/**
	 * brg and recipBrg are radians from the previous leg to this one and back; dst is in NM;
	 * brgDiff is the signed turn at this fix, positive meaning a left turn in calcTurnData.
	 */
	double brg, recipBrg, brgDiff, dst;
	/**
	 * flyByDst is how many NM before the fix the turn starts; flyByRadius is the turn radius in
	 * NM.
	 */
	double flyByDst, flyByRadius;
	/**
	 * Degree copies of the radian values, needed because Arc2D angles are in degrees.
	 */
	float brgDeg, recipBrgDeg, brgDiffDeg;
	/**
	 * Decides whether drawRoute draws the fix marker; copy() does not transfer it.
	 */
	boolean showSymbol;
	
	/**
	 * Transfers every value except showSymbol, so the target keeps its own marker flag until the
	 * next ND build.
	 */
	void copy (Wpt r) {
		identStrFix = r.identStrFix.toString();
		lat = r.lat;
		lon = r.lon;
		ndx = r.ndx;
		ndy = r.ndy;
		brg = r.brg;
		recipBrg = r.recipBrg;
		brgDiff = r.brgDiff;
		dst = r.dst;
		flyByDst = r.flyByDst;
		flyByRadius = r.flyByRadius;
		brgDeg = r.brgDeg;
		recipBrgDeg = r.recipBrgDeg;
		brgDiffDeg = r.brgDiffDeg;
	}
	
	/**
	 * Turns the leg into a discontinuity or empty slot: empty ident, unset 9/9 position, and zero
	 * turn so no fly-by arc is drawn. Bearings, distance and radius keep their old values.
	 */
	void blank () {
		identStrFix = "";
		lat = 9F;
		lon = 9F;
		brgDiff = 0D;
		flyByDst = 0D;
	}	
}


/**
 * A route of fixed leg slots plus its ND path and active-leg guidance values. legsAmo counts used
 * slots including 0 to 2, so 3 means no waypoint ahead.
 */
static class Rte {
	
	/**
	 * The constructor fills every slot, so no element is null; edits shift legs inside this array
	 * and are bounded by Routes.MAX_WPTS.
	 */
	Wpt[] leg = new Wpt[253];
	/**
	 * Five legs per page after the first three: (legsAmo - 3) / 5 + 1, e.g. 14 legs give 3 pages.
	 */
	int legsPageAmo = 1;
	int legsAmo = 3;
	int viasAmo = 1;
	int globIdx;
	int lastOffsetIdx, offsetAmo, firstConstraintIdx, firstActAltConstrIdx, lastWptIdx;
	int destRwyIdx;
	boolean origRwyInLegs;
	StringBuilder sb = new StringBuilder();
	
	GeneralPath pRte = new GeneralPath();
	/**
	 * ndSpread is the great-circle angle in radians covering 450 pixels; ndExtent covers 900.
	 */
	double ndSpread, ndExtent;
	/**
	 * trkToAct is the course from the IRU position to leg 2; distToAct is the NM left along the
	 * leg to it.
	 */
	double trkToAct, distToAct;
	double desiredTrk;
	/**
	 * Rounded display values; the *Ex fields hold the last shown value so pages are refreshed only
	 * on change.
	 */
	int intTrkToAct;
	int intDistToAct;
	int intCrsToActEx;
	int intDistToActEx;
	int intDistEx;
	int intDistToAct10;
	
	/**
	 * Counters bumped whenever the active waypoint name or shown distance changes.
	 */
	int actWptNameUpdCode, actWptDistUpdCode;
	
	/**
	 * Reused geometry objects: ndPbd for ND drawing, seqPbd for sequencing, pBpB for the abeam
	 * point in calcActWptData.
	 */
	Calc.PlaceBearingDistance ndPbd = new Calc.PlaceBearingDistance();
	Calc.PlaceBearingDistance intcPbd = new Calc.PlaceBearingDistance();
	Calc.PlaceBearingDistance seqPbd = new Calc.PlaceBearingDistance();
	Calc.PlaceBearingPlaceBearing pBpB = new Calc.PlaceBearingPlaceBearing();
	/**
	 * Set by activateNextWpt and cleared at the end of readGlob; meanwhile makeNd* return 0 and
	 * runLento skips calcActWptData, so legs already shifted but not yet recomputed are not drawn
	 * or used.
	 */
	boolean busy;
	boolean fmcFeedOn = true;
	Cdu cdu; // the owning CDU
	/**
	 * actRadius is the turn radius for the coming turn at leg 2; lastRadius is kept for the turn
	 * at leg 1.
	 */
	double actRadius, lastRadius;
	double xtkError;
	/**
	 * Signed cross-track in NM; its sign picks the side of the abeam search in calcActWptData.
	 */
	float xtrkErrorNmAfds;


	Rte (int gi) {
		for (int i = 0; i < 253; i++) leg[i] = new Wpt();
		globIdx = gi;
	}
	
	
	/**
	 * Builds pRte for the modification route with the same geometry as makeNdAct. Where a leg from
	 * index 3 on has the same position as that index in actRte and leg i-1 shows no symbol, the
	 * pen only moves, leaving that segment undrawn. Returns the count of legs processed without a
	 * trailing empty slot, or 0 while busy.
	 */
	int makeNdMod (float nm2map, double fmcLa, double fmcLo, double rot, Rte actRte) {
		if (busy) return 0;
		pRte.reset();
		pRte.moveTo(0, 0);
		boolean disco = false;
		double crs = 0, crsEx, distPx = 0, oldDistPx = 0, cc, distC;
		float ccx, ccy;
		float gap000, gap180, startAng, arcAng, dia;
		int ii;
		double dd, fbDstNm, legDstNm, fac;
		// Display rotation in degrees, for Arc2D start angles.
		float rotDeg = (float)(rot / 0.01745329238474369D);
		float radius, aax, aay, recip180;
		int end = legsAmo;
		// 450 px as a great-circle angle: 450 / nm2map NM divided by 3437.75 NM per radian. At 10
		// px/NM that is 45 NM, about 0.0131 rad.
		ndSpread = 450D / (3437.746770784939D * nm2map);
		ndExtent = ndSpread * 2D;
		// A trailing empty slot is the open entry line, not a discontinuity; dropping it also
		// keeps it out of the returned count.
		if (end > 0 && leg[end - 1].identStrFix.isEmpty()) {
			leg[end - 1].showSymbol = false;
			end--;
		}

		for (int i = 0; i < end; i++) {
			// From leg 2 on, an empty ident draws nothing and sets disco, so the next named leg
			// starts a new subpath instead of a line across the gap.
			if (leg[i].identStrFix.isEmpty() && i >= 2) {
				disco = true;
				leg[i].showSymbol = false;
			}
			else {
				crsEx = crs;
				// Course from the ND centre plus rotation minus π/2, so cos/sin give screen x/y
				// with y down. A fix due north at rot 0 gives -π/2, i.e. (0, -distPx), straight
				// up.
				crs = Calc.courseTo(fmcLa, fmcLo, leg[i].lat, leg[i].lon) + rot - Math.PI / 2D;
				oldDistPx = distPx;
				distPx = Calc.orthodromicDistNm(fmcLa, fmcLo, leg[i].lat, leg[i].lon) * nm2map;
				// First leg or first leg after a gap: only positioned, with no line from before.
				if (disco || i == 0) {
					leg[i].ndx = (float)(Math.cos(crs) * distPx);
					leg[i].ndy = (float)(Math.sin(crs) * distPx);
					pRte.moveTo(leg[i].ndx, leg[i].ndy);
					leg[i].showSymbol = leg[i].lat != actRte.leg[i].lat || leg[i].lon != actRte.leg[i].lon;
				}
				else {
					fbDstNm = Math.abs(leg[i].flyByDst);
					legDstNm = leg[i].dst;
					ii = i - 1;
					// Both this fix (beyond 500 px plus half its turn distance) and the previous
					// one (beyond 500 px) lie far off the display, so the full leg is not drawn.
					if ((distPx > 500D + fbDstNm * nm2map * 0.5D) && (oldDistPx > 500D)) {
						// Seen from the centre, a direction change under 120° (2π/3) only moves
						// the pen. A larger change means the leg passes across the display, so a
						// piece of it is drawn.
						if (Math.abs(Calc.getRadDiff(crsEx, crs)) < 2.0943951023931953D) {
							leg[i].ndx = (float)(Math.cos(crs) * distPx);
							leg[i].ndy = (float)(Math.sin(crs) * distPx);
							pRte.moveTo(leg[i].ndx, leg[i].ndy);
						}
						else { // sharp course change far away: draw a short piece of the leg around the previous waypoint
							// dd is in radians, matching ndSpread. The piece spans ±ndSpread
							// around the point on this leg that lies dd from the previous fix.
							dd = Calc.orthodromicDist(fmcLa, fmcLo, leg[ii].lat, leg[ii].lon);
							ndPbd.precise(leg[ii].lat, leg[ii].lon, leg[i].brg, dd - ndSpread);
							cc = Calc.courseTo(fmcLa, fmcLo, ndPbd.lat, ndPbd.lon) + rot - Math.PI / 2;
							distC = Calc.orthodromicDistNm(fmcLa, fmcLo, ndPbd.lat, ndPbd.lon) * nm2map;
							ccx = (float)(Math.cos(cc) * distC);
							ccy = (float)(Math.sin(cc) * distC);
							pRte.moveTo(ccx, ccy);
							ndPbd.precise(leg[ii].lat, leg[ii].lon, leg[i].brg, dd + ndSpread);
							cc = Calc.courseTo(fmcLa, fmcLo, ndPbd.lat, ndPbd.lon) + rot - Math.PI / 2D;
							distC = Calc.orthodromicDistNm(fmcLa, fmcLo, ndPbd.lat, ndPbd.lon) * nm2map;
							ccx = (float)(Math.cos(cc) * distC);
							ccy = (float)(Math.sin(cc) * distC);
							pRte.lineTo(ccx, ccy);
							leg[i].ndx = (float)(Math.cos(crs) * distPx);
							leg[i].ndy = (float)(Math.sin(crs) * distPx);
							pRte.moveTo(leg[i].ndx, leg[i].ndy);
						}
					}
					else if (distPx > 1000D) { // distant turnpoints only get a short line, but with their proper trk angle
						// The line goes from the previous fix for ndExtent (900 px) along this
						// leg's bearing; the pen then jumps to the fix itself.
						ndPbd.precise(leg[ii].lat, leg[ii].lon, leg[i].brg, ndExtent);
						cc = Calc.courseTo(fmcLa, fmcLo, ndPbd.lat, ndPbd.lon) + rot - Math.PI / 2;
						distC = Calc.orthodromicDistNm(fmcLa, fmcLo, ndPbd.lat, ndPbd.lon) * nm2map;
						ccx = (float)(Math.cos(cc) * distC);
						ccy = (float)(Math.sin(cc) * distC);
						if (leg[i].lat == actRte.leg[i].lat && leg[i].lon == actRte.leg[i].lon && i > 2 && !leg[i - 1].showSymbol) {// Act route prevails here!
							pRte.moveTo(ccx, ccy);
							leg[i].showSymbol = false;
						}
						else {
							pRte.lineTo(ccx, ccy);
							leg[i].showSymbol = true;
						}
						leg[i].ndx = (float)(Math.cos(crs) * distPx);
						leg[i].ndy = (float)(Math.sin(crs) * distPx);
						pRte.moveTo(leg[i].ndx, leg[i].ndy);
					}


					
					else if (fbDstNm > 0.1D && legDstNm > 0.2D && i < legsAmo - 2 && !leg[i + 1].identStrFix.isEmpty()) {
						ccx = (float)(Math.cos(crs) * distPx);
						ccy = (float)(Math.sin(crs) * distPx);
						leg[i].ndx = ccx;
						leg[i].ndy = ccy;
						// When the previous fix is far out, the line starts 1000 px back from this
						// fix, e.g. a 200 NM leg at 10 px/NM (2000 px) gives fac 0.5. Legs under 1
						// NM use fac 1, i.e. the previous fix.
						if (oldDistPx > 1000D) {
							fac = legDstNm < 1D ? 1D : 1000D / (legDstNm * nm2map);
							pRte.moveTo(ccx - (ccx - leg[i - 1].ndx) * fac, ccy - (ccy - leg[i - 1].ndy) * fac);
						}
						radius = (float)(leg[i].flyByRadius * nm2map);
						// 1.5620697 rad is about 89.5°; the leg must also be longer than the turn
						// distance so the tangency point lies on it.
						if (legDstNm > fbDstNm && radius > 0.1F && Math.abs(leg[i].lat) < 1.5620697F) { // make sure the input is within scope
							// Entry tangency point: the fraction fbDst/legDst of the leg back from
							// the fix, e.g. 2 NM on a 20 NM leg is 10% back.
							fac = fbDstNm / legDstNm;
							ccx = (float)(leg[i].ndx - ((ccx - leg[i - 1].ndx) * fac));
							ccy = (float)(leg[i].ndy - ((ccy - leg[i - 1].ndy) * fac));
							if (leg[i].lat == actRte.leg[i].lat && leg[i].lon == actRte.leg[i].lon && i > 2 && !leg[i - 1].showSymbol) {// Act route prevails here!
								pRte.moveTo(ccx, ccy);
								leg[i].showSymbol = false;
							}
							else {
								pRte.lineTo(ccx, ccy);
								leg[i].showSymbol = true;
							}
							// The leg piece up to the tangency point is (legDst - fbDst)·nm2map px
							// long. Scaling it by flyByRadius/(legDst - fbDst) gives a vector of
							// radius px along the leg; rotated 90° it reaches the circle centre.
							fac = leg[i].flyByRadius / (legDstNm - fbDstNm);
							aax = (float)((ccx - leg[i - 1].ndx) * fac);
							aay = (float)((ccy - leg[i - 1].ndy) * fac);
							dia = radius * 2F;
							// 220/radius degrees is about 3.8 px of arc at any radius, e.g. 2° at
							// a radius of 110 px.
							gap000 = (float)(220F / radius); // angular gap left open at the arc ends
							gap180 = 180F - gap000;
							recip180 = leg[i].recipBrgDeg + 180F;
						
							
							// Negative turn: the centre is at the tangency point plus (-aay, aax),
							// and the negative sweep brgDiffDeg is widened by both gaps.
							if (leg[i].brgDiff < 0) {
								startAng = -recip180 - rotDeg + gap180;
								arcAng = leg[i].brgDiffDeg + gap000 * 2F;
								pRte.append(new Arc2D.Float(ccx - aay - radius,
									ccy + aax - radius,
									dia,
									dia,
									startAng,
									arcAng,
									Arc2D.OPEN), false);
								// A zero-extent arc appended unconnected only places the pen at
								// the exit point, so the next segment continues from there.
								pRte.append(new Arc2D.Float(ccx - aay - radius,
									ccy + aax - radius,
									dia,
									dia,
									startAng + arcAng - gap000,// the terminal tangency pt
									0F,
									Arc2D.OPEN), false);
							}
							else {
								// Positive turn: the centre is on the mirrored side (aay, -aax)
								// and the sweep is shortened by both gaps.
								startAng = -recip180 - rotDeg + gap000;
								arcAng = leg[i].brgDiffDeg - gap000 * 2F;
								pRte.append(new Arc2D.Float(ccx + aay - radius,
									ccy - aax - radius,
									dia,
									dia,
									startAng,
									arcAng,
									Arc2D.OPEN), false);
								pRte.append(new Arc2D.Float(ccx + aay - radius,
									ccy - aax - radius,
									dia,
									dia,
									startAng + arcAng + gap000,
									0F,
									Arc2D.OPEN), false);
							}
						}
						else {
							// No arc possible, so the leg goes straight to the fix.
							if (leg[i].lat == actRte.leg[i].lat && leg[i].lon == actRte.leg[i].lon && i > 2 && !leg[i - 1].showSymbol) {// Act route prevails here!
								pRte.moveTo(leg[i].ndx, leg[i].ndy);
								leg[i].showSymbol = false;
							}
							else {
								pRte.lineTo(leg[i].ndx, leg[i].ndy);
								leg[i].showSymbol = true;
							}
						}
					}



					
					else {
						// Plain leg with the previous fix far out: the line starts ndExtent back
						// from this fix along recipBrg instead of at the previous fix.
						if (oldDistPx > 1000D) {
							ccx = (float)(Math.cos(crs) * distPx);
							ccy = (float)(Math.sin(crs) * distPx);
							leg[i].ndx = ccx;
							leg[i].ndy = ccy;
							ndPbd.precise(leg[i].lat, leg[i].lon, leg[i].recipBrg, ndExtent);
							cc = Calc.courseTo(fmcLa, fmcLo, ndPbd.lat, ndPbd.lon) + rot - Math.PI / 2;
							distC = Calc.orthodromicDistNm(fmcLa, fmcLo, ndPbd.lat, ndPbd.lon) * nm2map;
							ccx = (float)(Math.cos(cc) * distC);
							ccy = (float)(Math.sin(cc) * distC);
							pRte.moveTo(ccx, ccy);
						}
						else {
							leg[i].ndx = (float)(Math.cos(crs) * distPx);
							leg[i].ndy = (float)(Math.sin(crs) * distPx);
						}
						if (leg[i].lat == actRte.leg[i].lat && leg[i].lon == actRte.leg[i].lon && i > 2 && !leg[i - 1].showSymbol) {// Act route prevails here!
							pRte.moveTo(leg[i].ndx, leg[i].ndy);
							leg[i].showSymbol = false;
						}
						else {
							pRte.lineTo(leg[i].ndx, leg[i].ndy);
							leg[i].showSymbol = true;
						}
					}
				}
				// Clears the gap state so the following leg draws from this fix.
				disco = false;
				// Any named leg ends up with a marker.
				leg[i].showSymbol = !leg[i].identStrFix.isEmpty();
			}
		}
		return end;	
	}


	/**
	 * Builds pRte for the active route in pixels around the ND reference position, with the same
	 * branch geometry as makeNdMod but no comparison with another route. The fly-by branch also
	 * needs i < Routes.MAX_WPTS - 1, so leg[i + 1] stays inside the route. Returns the processed
	 * leg count, or 0 while busy.
	 */
	int makeNdAct (float nm2map, double fmcLa, double fmcLo, double rot) {
		if (busy) return 0;
		pRte.reset();
		// Gives the path a current point, so the first lineTo has somewhere to start.
		pRte.moveTo(0, 0);
		boolean disco = false;
		double crs = 0, crsEx, distPx = 0, oldDistPx = 0, cc, distC;
		float ccx, ccy;
		float gap000, gap180, startAng, arcAng, dia;
		int ii;
		double dd, fbDstNm, legDstNm, fac;
		float rotDeg = (float)(rot / 0.01745329238474369D);
		float radius, aax, aay, recip180;
		int end = legsAmo;
		ndSpread = 450D / (3437.746770784939D * nm2map);
		ndExtent = ndSpread * 2D;
		if (end > 0 && leg[end - 1].identStrFix.isEmpty()) {
			leg[end - 1].showSymbol = false;
			end--;
		}
		for (int i = 0; i < end; i++) {
			if (leg[i].identStrFix.isEmpty() && i >= 2) {
				disco = true;
				leg[i].showSymbol = false;
			}
			else {
				crsEx = crs;
				crs = Calc.courseTo(fmcLa, fmcLo, leg[i].lat, leg[i].lon) + rot - Math.PI / 2D;
				oldDistPx = distPx;
				distPx = Calc.orthodromicDistNm(fmcLa, fmcLo, leg[i].lat, leg[i].lon) * nm2map;
				if (disco || i == 0) {
					leg[i].ndx = (float)(Math.cos(crs) * distPx);
					leg[i].ndy = (float)(Math.sin(crs) * distPx);
					pRte.moveTo(leg[i].ndx, leg[i].ndy);
				}
				else {
					fbDstNm = Math.abs(leg[i].flyByDst);
					legDstNm = leg[i].dst;
					ii = i - 1;
					if ((distPx > 500D + fbDstNm * nm2map * 0.5D) && (oldDistPx > 500D)) {
						if (Math.abs(Calc.getRadDiff(crsEx, crs)) < 2.0943951023931953D) {
							leg[i].ndx = (float)(Math.cos(crs) * distPx);
							leg[i].ndy = (float)(Math.sin(crs) * distPx);
							pRte.moveTo(leg[i].ndx, leg[i].ndy);
						}
						else { // sharp course change far away: draw a short piece of the leg around the previous waypoint
							dd = Calc.orthodromicDist(fmcLa, fmcLo, leg[ii].lat, leg[ii].lon);
							ndPbd.precise(leg[ii].lat, leg[ii].lon, leg[i].brg, dd - ndSpread);
							cc = Calc.courseTo(fmcLa, fmcLo, ndPbd.lat, ndPbd.lon) + rot - Math.PI / 2;
							distC = Calc.orthodromicDistNm(fmcLa, fmcLo, ndPbd.lat, ndPbd.lon) * nm2map;
							ccx = (float)(Math.cos(cc) * distC);
							ccy = (float)(Math.sin(cc) * distC);
							pRte.moveTo(ccx, ccy);
							ndPbd.precise(leg[ii].lat, leg[ii].lon, leg[i].brg, dd + ndSpread);
							cc = Calc.courseTo(fmcLa, fmcLo, ndPbd.lat, ndPbd.lon) + rot - Math.PI / 2D;
							distC = Calc.orthodromicDistNm(fmcLa, fmcLo, ndPbd.lat, ndPbd.lon) * nm2map;
							ccx = (float)(Math.cos(cc) * distC);
							ccy = (float)(Math.sin(cc) * distC);
							pRte.lineTo(ccx, ccy);
							leg[i].ndx = (float)(Math.cos(crs) * distPx);
							leg[i].ndy = (float)(Math.sin(crs) * distPx);
							pRte.moveTo(leg[i].ndx, leg[i].ndy);
						}
					}
					else if (distPx > 1000D) { // distant turnpoints only get a short line, but with their proper trk angle
						ndPbd.precise(leg[ii].lat, leg[ii].lon, leg[i].brg, ndExtent);
						cc = Calc.courseTo(fmcLa, fmcLo, ndPbd.lat, ndPbd.lon) + rot - Math.PI / 2;
						distC = Calc.orthodromicDistNm(fmcLa, fmcLo, ndPbd.lat, ndPbd.lon) * nm2map;
						ccx = (float)(Math.cos(cc) * distC);
						ccy = (float)(Math.sin(cc) * distC);
						pRte.lineTo(ccx, ccy);
						leg[i].ndx = (float)(Math.cos(crs) * distPx);
						leg[i].ndy = (float)(Math.sin(crs) * distPx);
						pRte.moveTo(leg[i].ndx, leg[i].ndy);
					}


					
					else if (fbDstNm > 0.1D && legDstNm > 0.2D && i < legsAmo - 1 && i < Routes.MAX_WPTS - 1 && !leg[i + 1].identStrFix.isEmpty()) {
						ccx = (float)(Math.cos(crs) * distPx);
						ccy = (float)(Math.sin(crs) * distPx);
						leg[i].ndx = ccx;
						leg[i].ndy = ccy;
						if (oldDistPx > 1000D) {
							fac = legDstNm < 1D ? 1D : 1000D / (legDstNm * nm2map);
							pRte.moveTo(ccx - (ccx - leg[i - 1].ndx) * fac, ccy - (ccy - leg[i - 1].ndy) * fac);
						}
						radius = (float)(leg[i].flyByRadius * nm2map);
						if (legDstNm > fbDstNm && radius > 0.1F && Math.abs(leg[i].lat) < 1.5620697F) { // make sure the input is within scope
							fac = fbDstNm / legDstNm;
							ccx = (float)(leg[i].ndx - ((ccx - leg[i - 1].ndx) * fac));
							ccy = (float)(leg[i].ndy - ((ccy - leg[i - 1].ndy) * fac));
							pRte.lineTo(ccx, ccy);
							fac = leg[i].flyByRadius / (legDstNm - fbDstNm);
							aax = (float)((ccx - leg[i - 1].ndx) * fac);
							aay = (float)((ccy - leg[i - 1].ndy) * fac);
							dia = radius * 2F;
							gap000 = 220F / radius; // angular gap left open at the arc ends
							gap180 = 180F - gap000;
							recip180 = leg[i].recipBrgDeg + 180F;
							if (leg[i].brgDiff < 0) {
								startAng = -recip180 - rotDeg + gap180;
								arcAng = leg[i].brgDiffDeg + gap000 * 2F;
								pRte.append(new Arc2D.Float(ccx - aay - radius,
									ccy + aax - radius,
									dia,
									dia,
									startAng,
									arcAng,
									Arc2D.OPEN), false);
								pRte.append(new Arc2D.Float(ccx - aay - radius,
									ccy + aax - radius,
									dia,
									dia,
									startAng + arcAng - gap000,// the terminal tangency pt
									0F,
									Arc2D.OPEN), false);
							}
							else {
								startAng = -recip180 - rotDeg + gap000;
								arcAng = leg[i].brgDiffDeg - gap000 * 2F;
								pRte.append(new Arc2D.Float(ccx + aay - radius,
									ccy - aax - radius,
									dia, dia,
									startAng,
									arcAng,
									Arc2D.OPEN), false);
								pRte.append(new Arc2D.Float(ccx + aay - radius,
									ccy - aax - radius,
									dia, dia,
									startAng + arcAng + gap000,
									0F,
									Arc2D.OPEN), false);
							}
						}
						else pRte.lineTo(leg[i].ndx, leg[i].ndy);
					}



					
					else {
						if (oldDistPx > 1000D) {
							ccx = (float)(Math.cos(crs) * distPx);
							ccy = (float)(Math.sin(crs) * distPx);
							leg[i].ndx = ccx;
							leg[i].ndy = ccy;
							ndPbd.precise(leg[i].lat, leg[i].lon, leg[i].recipBrg, ndExtent);
							cc = Calc.courseTo(fmcLa, fmcLo, ndPbd.lat, ndPbd.lon) + rot - Math.PI / 2;
							distC = Calc.orthodromicDistNm(fmcLa, fmcLo, ndPbd.lat, ndPbd.lon) * nm2map;
							ccx = (float)(Math.cos(cc) * distC);
							ccy = (float)(Math.sin(cc) * distC);
							pRte.moveTo(ccx, ccy);
						}
						else {
							leg[i].ndx = (float)(Math.cos(crs) * distPx);
							leg[i].ndy = (float)(Math.sin(crs) * distPx);
						}
						// The leg is drawn from wherever the pen is: the previous fix, or the
						// moved start point when the previous fix is far.
						pRte.lineTo(leg[i].ndx, leg[i].ndy);
					}
				}
				disco = false;
				leg[i].showSymbol = !leg[i].identStrFix.isEmpty();
			}
		}
		return end;	
	}

	/**
	 * Returns the 24-character small-font line above leg i, '_' filling empty columns. Leg 0 and
	 * indices out of range give a blank line.
	 */
	String getCduSmall (int i) {
		if (i > 0 && i < legsAmo) {
			// A leg right after a discontinuity shows the discontinuity banner.
			if (i > 2 && leg[i - 1].identStrFix.isEmpty()) return "--_ROUTE_DISCONTINUITY_-";
			else if (leg[i].identStrFix.isEmpty()) return i == 2 ? (legsAmo < 4 ? "________________________" : (InertialReference.isMag((float)cdu.iru.lat) ? "---oM___________________" : "---oT___________________")) : (i < legsAmo - 1 ? "_THEN___________________" : "________________________");
			else {
				StringBuilder sbSmLeg = new StringBuilder(24);
				sbSmLeg.append('_');
				int deg;
				if (i == 2) {
					// Without IRU alignment no desired track is shown.
					if (!cdu.iru.isAligned) sbSmLeg.append("---oT___________________");
					else {
						deg = Math.round((float)desiredTrk / 0.017453292F);
						// Magnetic course subtracts Calc.getMagvar / 10, rounded. The +720 keeps
						// the sum positive before % 360, e.g. 5 and 12 give 713 % 360 = 353.
						if (InertialReference.isMag((float)cdu.iru.lat)) sbSmLeg.append(Expression.hdg000((deg + 720 - Math.round(Calc.getMagvar(cdu.iru.lat, cdu.iru.lon) / 10F)) % 360)).append("oM");
						else sbSmLeg.append(Expression.hdg000(deg)).append("oT");
						sbSmLeg.append("__________________");
					}
				}
				else {
					// Other legs show true bearing and distance. The padding right-aligns the
					// number in 6 columns, e.g. 57 NM gives "____57", keeping the line at 24
					// characters.
					deg = (int)Math.round(leg[i].brg / 0.01745329238474369D);
					sbSmLeg.append(Expression.hdg000(deg)).append("oT");
					deg = (int)Math.round(leg[i].dst) % 100000;
					// Distances over 9998 NM leave the column blank.
					if (deg > 9998) sbSmLeg.append("__________________");
					else sbSmLeg.append(deg < 10 ? "_____" : (deg < 100 ? "____" : (deg < 1000 ? "___" : (deg < 10000 ? "__" : "_")))).append(deg).append("NM__________");
				}
				return sbSmLeg.toString();
			}
		}
		return "________________________";
	}

	/**
	 * Big line for leg i: the ident padded by CduHub.insert_ at width 8, then the position from
	 * Expression.appendStbyCduLatLon. An empty slot shows the 'b' pattern when more legs follow
	 * and dashes when it is last.
	 */
	String getCduBig (int i) {
		if (i < legsAmo) {
			if (leg[i].identStrFix.isEmpty()) return i < legsAmo - 1 ? "bbbbb___________________" : "-----___________________";
			StringBuilder sblb = new StringBuilder();
			sblb.append(leg[i].identStrFix);
			CduHub.insert_(sblb, sblb.length(), 8);
			Expression.appendStbyCduLatLon(sblb, leg[i].lat, leg[i].lon);
			return sblb.toString();
		}
		else return "________________________";
	}

	/**
	 * Sequences to the next waypoint when one lies beyond the active leg. Legs move down one slot
	 * in place, and the shared slot gets the result through sendGlob.
	 */
	void activateNextWpt () {
		if (legsAmo > 3) {
			busy = true;
			// Only the owning CDU's active route reports to prog.autosequence.
			if (this  == cdu.rteA) cdu.prog.autosequence(leg[2].identStrFix);
			// The from point moves leg[1].flyByDst NM (converted to radians) along the next leg's
			// bearing, to the exit of the turn just flown; with no fly-by it stays.
			seqPbd.precise(leg[1].lat, leg[1].lon, leg[2].brg, (leg[1].flyByDst) / 3437.746770784939D);
			leg[1].lat = (float)seqPbd.lat;
			leg[1].lon = (float)seqPbd.lon;
			for (int i = 0; i < legsAmo - 1; i++) leg[i].copy(leg[i + 1]);
			// Leg 0 is only a position and carries no ident.
			leg[0].identStrFix = "";
			legsAmo--;
			// Passing the last waypoint leaves an empty route.
			if (legsAmo <= 3) {
				leg[0].blank();
				leg[1].blank();
				leg[2].blank();
			}
			// readGlob later parses this back, recomputes the geometry and clears busy.
			sendGlob(1);
		}
	}

	/**
	 * Index of the last named fix, skipping a trailing empty slot, e.g. 8 legs with leg 7 empty
	 * give 6; 0 when the route has no waypoint.
	 */
	int getLastWptIdx () {return legsAmo <= 3 ? 0 : (leg[legsAmo - 1].identStrFix.isEmpty() ? legsAmo - 2 : legsAmo - 1);}

	/**
	 * Seven-character idents, the form stored for position entries, expand to the 15-character
	 * position text so scratchpad entries can match them.
	 */
	String getWptScratchpadText (int idx) {
		if (leg[idx].identStrFix.length() == 7) return Expression.cduLatLon15(leg[idx].lat, leg[idx].lon);
		else return leg[idx].identStrFix.toString();
	}

	/**
	 * Direct-to from present position: legs 0 and 1 become the IRU position with no turn, and
	 * calcActWptData runs at once instead of on the next cycle.
	 */
	void makeDirTo () {
		leg[0].blank();
		leg[1].blank();
		leg[0].lat = (float)cdu.iru.lat;
		leg[0].lon = (float)cdu.iru.lon;
		leg[1].lat = leg[0].lat;
		leg[1].lon = leg[0].lon;
		sendGlob(6777);
		calcActWptData();
	}

	/**
	 * Removes legs idx up to legIdxInScratchpad - 1, so the entered fix moves up to idx, e.g. idx
	 * 3 and fix at 6 removes 3 legs. With idx 2, the route then goes direct from present position.
	 */
	void delSequence (int legIdxInScratchpad, int idx) {
		if (idx == 2) {
			leg[1].copy(leg[legIdxInScratchpad - 1]);
			leg[0].copy(leg[1]);
		}
		int delAmo = legIdxInScratchpad - idx;
		for(int i = idx; i < legsAmo - delAmo; i++) leg[i].copy(leg[i + delAmo]);
		legsAmo -= delAmo;
		if (idx == 2) makeDirTo();
		sendGlob(4);
	}

	int startWptAdd (int idx, String name) { // returns 0 if done, -1 if nothing to do, 1 on invalid entry, 3 if the route is full
		int naLen = name.length();
		int slsh = name.indexOf('/');
		int fi = 0, eor = legsAmo, ie = idx;
		// Beyond the active leg the search starts after idx, so only fixes further down the route
		// count as a jump ahead.
		if (idx > 2 && ie < legsAmo - 1) ie++;
		// Ident first, then the expanded position text; fi stays 0 when nothing matched.
		for (int i = ie; i < eor && fi == 0; i++) if (leg[i].identStrFix.equals(name)) fi = i;
		for (int i = ie; i < eor && fi == 0; i++) if (getWptScratchpadText(i).equals(name)) fi = i;
		if (fi != 0) { // the entered wpt exists further down the route: delete the legs in between
			if (idx == 2 && fi == 2) {makeDirTo(); return 0;}
			else if (idx == fi || (idx == fi + 1 && idx > 2)) return -1;
			else if (idx > 2 && idx < fi && leg[idx - 1].lat == leg[fi].lat && leg[idx - 1].lon == leg[fi].lon) idx--;
			if (idx < fi) {delSequence(fi, idx); return 0;}
		}
		else if (idx > 2 && leg[idx - 1].identStrFix.equals(name)) { // the entered wpt doubles the previous one: insert a discontinuity
			if (leg[idx].identStrFix.isEmpty()) return -1;
			int lm = legsAmo + 1;
			if (lm > Routes.MAX_WPTS) return 3;
			// Shifts legs from legsAmo down one slot right, and the blank at idx becomes the
			// discontinuity.
			for (int i = lm; i > idx; i--) leg[i].copy(leg[i - 1]);
			leg[idx].blank();
			legsAmo++;
			sendGlob(0x3EB6);
			return 0;
		}
		// A fix found anywhere from leg 2 is reused with its ident and position instead of being
		// parsed.
		for (int i = 2; i < eor && fi == 0; i++) if (leg[i].identStrFix.equals(name)) fi = i;
		for (int i = 2; i < eor && fi == 0; i++) if (getWptScratchpadText(i).equals(name)) fi = i;
		if (fi != 0) {
			Wpt r = new Wpt();
			r.lat = leg[fi].lat;
			r.lon = leg[fi].lon;
			r.identStrFix = leg[fi].identStrFix.toString();
			addWpt(idx, r);
			return 0;
		}
		// Full-route cases return 3 before any parsing.
		if (idx == Routes.MAX_WPTS - 1 && !leg[idx].identStrFix.isEmpty()) return 3;
		if (idx < Routes.MAX_WPTS - 1) {
			if (!leg[idx].identStrFix.isEmpty() && legsAmo >= Routes.MAX_WPTS - 1) return 3;
			if (leg[idx].identStrFix.isEmpty() && legsAmo >= Routes.MAX_WPTS && !leg[Routes.MAX_WPTS - 1].identStrFix.isEmpty()) return 3;
		}
		try {
		// Only entries without '/' and of length 15 or 7 are parsed as positions; all others
		// return 1.
		if (naLen > 5 && slsh < 0) {
			if (naLen == 15) { // Format "N4812.3W12345.6"
				int cmp = Integer.parseInt(name.substring(1, 3));
				if (cmp < 0 || cmp > 90) return 1;
				cmp = Integer.parseInt(name.substring(3, 5));
				if (cmp < 0 || cmp > 59) return 1;
				cmp = Integer.parseInt(name.substring(6, 7));
				if (Integer.parseInt(name.substring(1, 3)) > 89 && (Integer.parseInt(name.substring(3, 5)) > 0 || cmp > 0)) return 1; // 90 degrees of lat allow no minutes
				cmp = Integer.parseInt(name.substring(8, 11));
				if (cmp < 0 || cmp > 180) return 1;
				cmp = Integer.parseInt(name.substring(11, 13));
				if (cmp < 0 || cmp > 59) return 1;
				cmp = Integer.parseInt(name.substring(14, 15));
				if (Integer.parseInt(name.substring(8, 11)) > 179 && (Integer.parseInt(name.substring(11, 13)) > 0 || cmp > 0)) return 1; // 180 degrees of lon allow no minutes
				// Degrees plus minutes and tenths, e.g. "N4812.3W12345.6" gives 48 + 12.3/60 =
				// 48.205° and 123 + 45.6/60 = 123.76°, the latter negated for W.
				float la = Integer.parseInt(name.substring(1, 3)) + (Integer.parseInt(name.substring(3, 5)) + Integer.parseInt(name.substring(6, 7)) * 0.1F) / 60F;
				char cha0 = name.charAt(0);
				if (cha0 == 'S') la = -la;
				else if (cha0 != 'N') return 1;
				float lo = Integer.parseInt(name.substring(8, 11)) + (Integer.parseInt(name.substring(11, 13)) + Integer.parseInt(name.substring(14, 15)) * 0.1F) / 60F;
				char cha7 = name.charAt(7);
				if (cha7 == 'W') lo = -lo;
				else if (cha7 != 'E') return 1;
				Wpt r = new Wpt();
				r.lat = la * 0.017453292F;
				r.lon = lo * 0.017453292F;
				// Stored as the short form, here "N48W123"; getWptScratchpadText expands it back
				// for matching.
				r.identStrFix = name.substring(0, 3) + name.substring(7, 11);
				addWpt(idx, r);
				return 0;
			}
			else if (naLen != 7) return 1;
			
			float la = Integer.parseInt(name.substring(1, 3)); // Format "N48W123", whole degrees
			if (la < 0 || la > 90) return 1;
			float lo = Integer.parseInt(name.substring(4));
			if (lo < 0 || lo > 180) return 1;
			char cha0 = name.charAt(0);
			if (cha0 == 'S') la = -la;
			else if (cha0 != 'N') return 1;
			char cha3 = name.charAt(3);
			if (cha3 == 'W') lo = -lo;
			else if (cha3 != 'E') return 1;
			Wpt r = new Wpt();
			r.lat = la * 0.017453292F;
			r.lon = lo * 0.017453292F;
			r.identStrFix = name.toString();
			addWpt(idx, r);
			return 0;
		}} catch (Exception e) {return 1;}
		return 1;
	}


	/**
	 * True when the position exactly equals leg idx, leg idx + 1 or, from leg 3, leg idx - 1, so
	 * one place never appears in adjacent legs.
	 */
	boolean isDuplicate (int idx, Wpt rtpt) {
		if ((rtpt.lat == leg[idx].lat && rtpt.lon == leg[idx].lon) || (idx + 1 < Routes.MAX_WPTS && rtpt.lat == leg[idx + 1].lat && rtpt.lon == leg[idx + 1].lon) || (idx - 1 >= 2 && rtpt.lat == leg[idx - 1].lat && rtpt.lon == leg[idx - 1].lon)) return true;
		return false;
	}


	/**
	 * Inserts rtpt at idx and moves the route ahead if idx is 2. Which shift happens depends on
	 * whether idx is a gap, the end slot, and how full the route is.
	 */
	void addWpt (int idx, Wpt rtpt) {
		if (isDuplicate(idx, rtpt)) return;
		// Only legs from 2 to the last used slot are editable.
		if (idx < 2 || idx >= legsAmo) return;
		if (leg[idx].identStrFix.isEmpty() && idx < legsAmo - 1) { // fill a discontinuity: shift the following legs by one
			int lgsAmo = legsAmo;
			// In a full route an empty last slot absorbs the shift; otherwise nothing is inserted.
			if (lgsAmo >= Routes.MAX_WPTS) {
				if (leg[Routes.MAX_WPTS - 1].identStrFix.isEmpty()) lgsAmo = Routes.MAX_WPTS - 1; // avoid overflowing of items during the shift to the right
				else return;
			}
			for (int i = lgsAmo; i >= idx + 1; i --) leg[i].copy(leg[i - 1]);
			leg[idx].copy(rtpt);
			lgsAmo++;
			legsAmo = lgsAmo >= Routes.MAX_WPTS ? Routes.MAX_WPTS : lgsAmo;
			if (idx == 2) makeDirTo();
			sendGlob(15);
		}
		else if (idx < legsAmo - 1 && legsAmo < Routes.MAX_WPTS - 1) { // insert wpt followed by a discontinuity
			int idxPlus2 = idx + 2;
			// Shifts two slots right from legsAmo + 1 down; this stays in bounds because legsAmo <
			// MAX_WPTS - 1.
			for (int i = legsAmo + 1; i >= idxPlus2; i--) leg[i].copy(leg[i - 2]);
			leg[idx + 1].blank();
			leg[idx].copy(rtpt);
			legsAmo += 2;
			if (idx == 2) makeDirTo();
			sendGlob(16);
		}
		else if (idx < legsAmo - 1 && legsAmo == Routes.MAX_WPTS - 1 && leg[legsAmo - 1].identStrFix.isEmpty()) {
			int idxPlus2 = idx + 2;
			for (int i = Routes.MAX_WPTS - 1; i >= idxPlus2; i--) leg[i].copy(leg[i - 2]);
			leg[idx + 1].blank();
			leg[idx].blank();
			leg[idx].copy(rtpt);
			legsAmo = Routes.MAX_WPTS;
			if (idx == 2) makeDirTo();
			sendGlob(17);
		}
		else if (idx < legsAmo && legsAmo < Routes.MAX_WPTS) {
			leg[idx + 1].blank();
			leg[idx].blank();
			leg[idx].copy(rtpt);
			legsAmo++;
			if (idx == 2) makeDirTo();
			sendGlob(18);
		}
		else if (legsAmo == Routes.MAX_WPTS && idx == Routes.MAX_WPTS - 1 && leg[idx].identStrFix.isEmpty()) {
			leg[idx].blank();
			leg[idx].copy(rtpt);
			sendGlob(19);
		}
	}


	void delWpt (int idx) {
		// Discontinuities and slots past the end cannot be deleted.
		if (idx >= legsAmo || leg[idx].identStrFix.isEmpty()) return;
		if (idx > 2 && leg[idx - 1].identStrFix.isEmpty() && idx < legsAmo - 1 && leg[idx + 1].identStrFix.isEmpty()) {
			// Followed only by the trailing empty slot, e.g. 10 legs and idx 8, the count becomes
			// 8 and the discontinuity at 7 becomes the empty end.
			if (idx == legsAmo - 2) {
				legsAmo = idx;
				sendGlob(20);
			}
			else {
				int lenMinus2 = legsAmo - 2;
				for (int i = idx; i < lenMinus2; i++) leg[i].copy(leg[i + 2]); // wpt between two discontinuities: remove it together with one of them
				legsAmo -= 2;
				sendGlob(21);
			}
		}
		else if ((idx > 2 && leg[idx - 1].identStrFix.isEmpty()) || (idx < legsAmo - 1 && leg[idx + 1].identStrFix.isEmpty())) {
			int lenMinus1 = legsAmo - 1;
			for (int i = idx; i < lenMinus1; i++) leg[i].copy(leg[i + 1]);
			legsAmo --;
			sendGlob(0x16);
		}
		else {
			leg[idx].blank(); // the deleted wpt becomes a discontinuity
			sendGlob(0x17);
		}
	}


	/**
	 * Three empty legs at 9/9 make readGlob produce legsAmo 3, a route with no waypoint.
	 */
	void deleteRte () {
		Glob.qs[globIdx].transfer("'9'9;'9'9;'9'9;", 'w', 1);
	}



	/**
	 * Rebuilds the route from Routes.actBody while the CDU is powered, keeping only plain fix legs
	 * and collapsing everything else into single discontinuities.
	 */
	void copyFromFmc () {
		if (cdu.cduRoot.ea.isPowered) {
			Routes.RteBody r = Routes.actBody;
			int newLen = 1;
			boolean discoDone = false;
			leg[0].identStrFix = "";
			leg[0].lat = r.leg[0].lat;
			leg[0].lon = r.leg[0].lon;
			leg[1].identStrFix = r.leg[1].identStrFix.toString();
			leg[1].lat = r.leg[1].lat;
			leg[1].lon = r.leg[1].lon;
			for (int i = 2; i < r.legsAmo; i ++) {
				// A leg is kept only when it is named, has no centre fix (ctrFixLat still 9), has
				// path terminator 'a' to 'd' and is not a holding.
				if (!r.leg[i].identStrFix.isEmpty() && r.leg[i].ctrFixLat == 9F && (r.leg[i].pathTerm == 'b' || r.leg[i].pathTerm == 'a' || r.leg[i].pathTerm == 'c' || r.leg[i].pathTerm == 'd') && !r.leg[i].holding) {
					discoDone = false;
					newLen ++;
					leg[newLen].identStrFix = r.leg[i].identStrFix.toString();
					leg[newLen].lat = r.leg[i].lat;
					leg[newLen].lon = r.leg[i].lon;
				}
				else if (!discoDone) {
					discoDone = true;
					if (i > 2) {
						newLen ++;
						leg[newLen].identStrFix = "";
						leg[newLen].lat = leg[i - 1].lat;
						leg[newLen].lon = leg[i - 1].lon;
					}
				}
			}
			// The count includes slot 0; at least three slots with an empty leg 2 are kept.
			legsAmo = newLen + 1;
			if (legsAmo < 3) {
				legsAmo = 3;
				leg[2].identStrFix = "";
			}
			legsPageAmo = ((legsAmo - 3) / 5) + 1;
			sendGlob(987);
		}
	}


	/**
	 * Writes each leg as ident'lat'lon; with Float.toString values. readGlob reads this exact
	 * layout.
	 */
	synchronized void sendGlob (int debug) {
		StringBuilder sbS = new StringBuilder();
		for (int i = 0; i < legsAmo; i++) sbS.append(leg[i].identStrFix).append('\'').append(leg[i].lat).append('\'').append(leg[i].lon).append(';');
		Glob.qs[globIdx].transfer(sbS.toString(), 'w', 1);
	}




	/**
	 * Parses the shared string into the legs and computes bearings, distances and fly-by geometry,
	 * then refreshes guidance and pages and clears busy.
	 */
	void readGlob () {
		String s = Glob.qs[globIdx].transfer(null, 'r', 0);
		try {
			int strLen = s.length(), rteLen = 0, lastIdx = 0;
			int m1 = 0, m2 = 0;
			// Stops at the end of the string or at Routes.MAX_WPTS legs.
			while (m2 < strLen && rteLen < Routes.MAX_WPTS) {
				m1 = m2;
				m2 = s.indexOf('\'', m2);
				leg[rteLen].identStrFix = s.substring(m1, m2++);
				m1 = m2;
				m2 = s.indexOf('\'', m2);
				leg[rteLen].lat = Float.parseFloat(s.substring(m1, m2++));
				m1 = m2;
				m2 = s.indexOf(';', m2);
				leg[rteLen].lon = Float.parseFloat(s.substring(m1, m2++));
				// Legs are measured from the previous leg, stepping back one over a discontinuity
				// so the leg after a gap starts at the fix before it.
				lastIdx = rteLen - 1;
				if (lastIdx > -1) {
					if (leg[lastIdx].identStrFix.isEmpty() && --lastIdx <0) lastIdx = 0;
					if (leg[rteLen].identStrFix.isEmpty()) {
						// A discontinuity takes the previous fix's position, so it has zero
						// length.
						leg[rteLen].lon = leg[lastIdx].lon;// a discontinuity takes the coords of the previous wpt
						leg[rteLen].lat = leg[lastIdx].lat;
					}
					leg[rteLen].brg = Calc.courseTo(leg[lastIdx].lat, leg[lastIdx].lon, leg[rteLen].lat, leg[rteLen].lon);
					leg[rteLen].recipBrg = Calc.courseTo(leg[rteLen].lat, leg[rteLen].lon, leg[lastIdx].lat, leg[lastIdx].lon);
					leg[rteLen].dst = Calc.orthodromicDistNm(leg[lastIdx].lat, leg[lastIdx].lon, leg[rteLen].lat, leg[rteLen].lon);
					leg[rteLen].brgDeg = (float) (leg[rteLen].brg / 0.01745329238474369D);
					leg[rteLen].recipBrgDeg = (float) (leg[rteLen].recipBrg / 0.01745329238474369D);
					double d = 0;
					// Signed turn between the inbound track at the previous fix (its recipBrg + π)
					// and this leg's bearing.
					d = Calc.getRadDiff(leg[rteLen].brg, leg[lastIdx].recipBrg + Math.PI);
					if (Math.abs(d) > 3D * Math.PI / 4D || leg[rteLen].identStrFix.isEmpty()) {// no fly-by at a discontinuity or at very sharp turns
						leg[lastIdx].brgDiff = 0D;
						leg[lastIdx].flyByRadius = 0D;
						leg[lastIdx].flyByDst = 0D;
					}
					else {
						leg[lastIdx].brgDiff = d;
						// Radius 1 NM if the shorter adjacent leg is under 4 NM, else 2 NM.
						leg[lastIdx].flyByRadius = (leg[lastIdx].dst < leg[rteLen].dst ? leg[lastIdx].dst : leg[rteLen].dst) < 4D ? 1D : 2D;
						// Turn distance r·tan(d/2): a 90° turn with r = 2 needs 2 NM; 60° with r =
						// 1 needs 0.577 NM.
						d = Math.abs(Math.tan(d / 2D) * leg[lastIdx].flyByRadius);
						if (leg[lastIdx].dst < d || leg[rteLen].dst < d) {
							// legs too short for the turn
							leg[lastIdx].brgDiff = 0D;
							leg[lastIdx].flyByRadius = 0D;
							leg[lastIdx].flyByDst = 0D;
						}
						else if (lastIdx > 2) leg[lastIdx].flyByDst = d;
					}

					leg[lastIdx].brgDiffDeg = (float)(leg[lastIdx].brgDiff / 0.01745329238474369D);
				}
				rteLen++;
			}
			legsAmo = rteLen;
			legsPageAmo = (legsAmo - 1 - 2) / 5 + 1;
		} catch (Exception e) {e.printStackTrace(); deleteRte();}
		actWptNameUpdCode++;
		actWptDistUpdCode++;
		calcActWptData();
		cdu.prog.calcBasics();
		cdu.refreshCdu();
		if (cdu.cduRoot.page == CduHub.pg[cdu.progPgId] && cdu.cduRoot.ea.isPowered && Network.notClient()) CduHub.pg[cdu.progPgId].processText6B();
		busy = false;
	}


	/**
	 * Updates track, along-track distance and desired track to leg 2, and the turn radii and
	 * fly-by values of legs 0 to 2, which change with speed and wind.
	 */
	private void calcActWptData () {
		if (legsAmo < 4) {
			distToAct = 0D;
			xtrkError10NmCdu = 99999;
			return;
		}
		// Cross-track first, because its sign picks the side for the abeam point.
		calcXtkError();
		trkToAct = Calc.courseTo(cdu.iru.lat, cdu.iru.lon, leg[2].lat, leg[2].lon);
		// Abeam point: the leg line back from leg 2 along recipBrg, crossed with a line from the
		// aircraft at right angles to it.
		pBpB.set(leg[2].lat, leg[2].lon, leg[2].recipBrg, cdu.iru.lat, cdu.iru.lon, leg[2].recipBrg + (xtrkErrorNmAfds < 0 ? - Math.PI / 2D : Math.PI / 2D));
		// A latitude of 9 is the unset marker; without an abeam point the direct distance and the
		// leg track are used.
		if (pBpB.lat != 9D) {
			distToAct = Calc.orthodromicDistNm(pBpB.lat, pBpB.lon, leg[2].lat, leg[2].lon);
			desiredTrk = Calc.courseTo(pBpB.lat, pBpB.lon, leg[2].lat, leg[2].lon);
		}
		else {
			distToAct = Calc.orthodromicDistNm(cdu.iru.lat, cdu.iru.lon, leg[2].lat, leg[2].lon);
			desiredTrk = (leg[2].recipBrg + Math.PI) % (Math.PI * 2D);
		}
		intTrkToAct = Math.round((float)trkToAct / 0.017453292F);
		intDistToAct10 = Math.round((float)distToAct * 10F);
		intDistToAct = Math.round((float)distToAct);
		// Under 100 NM the distance is compared in tenths, beyond it in whole NM, so the update
		// code changes only with the shown value.
		if (intDistToAct10 < 1000) {
			if (intDistEx != intDistToAct10) {
				intDistEx = intDistToAct10;
				actWptDistUpdCode ++;
			}
		}
		else if (intDistEx != intDistToAct) {
			intDistEx = intDistToAct;
			actWptDistUpdCode ++;
		}


		
		// turn radius calcs
		double d = leg[2].brgDiff;
		// Speed is the larger of ground speed and tasDamper less the wind component along the next
		// leg (leg 3 bearing).
		double r = cdu.iru.computedGs;
		float ags = Aerodynamics.tasDamper - (float)(Math.cos(leg[3].brg - cdu.iru.computedWindDirRad) * cdu.iru.computedWindSpd);
		if (r < ags) r = ags;
		// Radius = v²·0.000035 NM, at least 1: a speed of 400 gives 5.6 NM, 150 gives 0.79 and so
		// 1.
		r *= r * 0.000035D;
		if (r < 1D) r = 1;
		// Right after loading, the radius is taken directly.
		if (Core.situLoadedTime < 4) {
			actRadius = r;
		}
		else {
			// Inside the active turn zone the radius is frozen. Shortly after the previous turn
			// (less than leg[1].flyByDst flown on the leg), the current radius is kept as
			// lastRadius.
			if (!(distToAct < leg[2].flyByDst)) {
				if (leg[2].dst - distToAct < leg[1].flyByDst) {
					lastRadius = actRadius;
				}
				else actRadius = r;
			}
		}
		// No turn at leg 2, or no leg after it: no fly-by there.
		if (d == 0 || legsAmo <= 4) {
			leg[2].flyByDst = 0D;
			leg[2].flyByRadius = 0D;
		}
		else {
			d = Math.abs(Math.tan(d / 2D) * actRadius);
			leg[2].flyByDst = d;
			leg[2].flyByRadius = actRadius;
			d = Math.abs(Math.tan(leg[2].brgDiff / 2D) * lastRadius);
			leg[1].flyByDst = d;
			leg[1].flyByRadius = lastRadius;
		}
		// When leg 1 has a turn, legs 1 and 0 take fly-by values from lastRadius, replacing those
		// just set.
		d = leg[1].brgDiff;
		if (d != 0) {
			d = Math.abs(Math.tan(d / 2D) * lastRadius);
			leg[1].flyByDst = d;
			leg[1].flyByRadius = lastRadius;
			leg[0].flyByDst = d;
			leg[0].flyByRadius = lastRadius;
		}
	}


	/**
	 * Cross-track in tenths of NM for the CDU; 99999 means none.
	 */
	int xtrkError10NmCdu = 99999;
	int xtrkError10NmCduEx;
	/**
	 * Cache of the waypoint the turn centre was computed for, and that centre.
	 */
	float wptRefLat, wptRefLon, wptRefLatNew, wptRefLonNew;
	double wptRefFlyByRadius, wptRefFlyByRadiusNew, wptRefRecipBrg, wptRefBrgDiff, wptRefRecipBrgNew, wptRefBrgDiffNew, wptRefFlyByDst;
	double turnRefLat, turnRefLon;
	boolean turnLeft;
	Calc.PlaceBearingDistance lnavPbd = new Calc.PlaceBearingDistance();

	/**
	 * Cross-track while in the fly-by turn at leg idx, measured against the turn circle instead of
	 * the leg line. The centre is recomputed only when the waypoint data differ from the cache.
	 */
	private void calcTurnData (int idx) {
		boolean upd = false;
		if (wptRefLatNew != leg[idx].lat || wptRefLonNew != leg[idx].lon || wptRefFlyByRadius != leg[idx].flyByRadius || wptRefRecipBrg != leg[idx].recipBrg || wptRefBrgDiff != leg[idx].brgDiff) {
			wptRefLat = leg[idx].lat;
			wptRefLon = leg[idx].lon;
			wptRefFlyByRadius = leg[idx].flyByRadius;
			wptRefRecipBrg = leg[idx].recipBrg;
			wptRefBrgDiff = leg[idx].brgDiff;
			wptRefFlyByDst = leg[idx].flyByDst;
			turnLeft = wptRefBrgDiff > 0;
			upd = true;
		}
		if (upd) {
			// The centre lies on the hypotenuse of fly-by distance and radius, e.g. 2 and 2 NM
			// give 2.83 NM, converted to radians.
			double hyp = Math.sqrt((wptRefFlyByDst * wptRefFlyByDst) + (wptRefFlyByRadius * wptRefFlyByRadius)) / 3437.746770784939D;
			// Direction from the fix: square to the inbound leg, turned by half the turn toward
			// the inside.
			if (turnLeft) lnavPbd.precise(wptRefLat, wptRefLon, wptRefRecipBrg + Math.PI / 2D - wptRefBrgDiff / 2D, hyp);
			else lnavPbd.precise(wptRefLat, wptRefLon, wptRefRecipBrg - Math.PI / 2D - wptRefBrgDiff / 2D, hyp);
			turnRefLat = lnavPbd.lat;
			turnRefLon = lnavPbd.lon;
		}
		// Distance to the centre minus the radius, sign flipped for right turns, e.g. left, r = 2
		// and 2.3 NM give +0.3.
		float f = (float)Calc.orthodromicDistNm(turnRefLat, turnRefLon, cdu.iru.lat, cdu.iru.lon);
		if (turnLeft) xtrkErrorNmAfds = f - (float)wptRefFlyByRadius;
		else xtrkErrorNmAfds = (float)wptRefFlyByRadius - f;
	}


	/**
	 * Cross-track to the leg into leg 2, computed only when a waypoint lies ahead; page refreshes
	 * follow for changed values.
	 */
	void calcXtkError () {if (legsAmo > 3 && leg[2].lat != 9F) { // leg idx=2
		double d = Calc.orthodromicDist(leg[2].lat, leg[2].lon, cdu.iru.lat, cdu.iru.lon);
		double c = Calc.courseTo(leg[2].lat, leg[2].lon, cdu.iru.lat, cdu.iru.lon);
		// Spherical cross-track asin(sin d·sin(c − recipBrg)) in radians, times 3437.75 for NM and
		// negated.
		double e = Math.asin(Math.sin(d) * Math.sin(c - leg[2].recipBrg)) * -3437.746770784939D;
		// Inside leg 2's fly-by zone the turn circle is used; within 70% of leg 1's fly-by
		// distance, the previous turn's circle is used.
		if ((d * 3437.746770784939D < leg[2].flyByDst)) calcTurnData(2);
		else if (!leg[1].identStrFix.isEmpty() && Calc.orthodromicDistNm(leg[1].lat, leg[1].lon, cdu.iru.lat, cdu.iru.lon) < leg[1].flyByDst * 0.7D) calcTurnData(1);
		else xtrkErrorNmAfds = (float)e;
		xtrkError10NmCdu = Math.round(xtrkErrorNmAfds * 10F);
	}
	else xtrkError10NmCdu = 99999;
	// Pages are reprocessed only when the rounded shown values change.
	if (Network.notClient()) {// refresh the pages only when the shown data has changed
		if (intDistToActEx != intDistToAct) {
			intDistToActEx = intDistToAct;
			if (cdu.cduRoot.page == CduHub.pg[cdu.legsPgId] && cdu.cduRoot.page.pgOfPages == 1 && cdu.cduRoot.ea.isPowered)
				CduHub.pg[cdu.legsPgId].processText1s();
		}
		if (intCrsToActEx != intTrkToAct || xtrkError10NmCduEx != xtrkError10NmCdu) {
			intCrsToActEx = intTrkToAct;
			xtrkError10NmCduEx = xtrkError10NmCdu;
			if (cdu.cduRoot.page == CduHub.pg[cdu.progPgId] && cdu.cduRoot.ea.isPowered)
				CduHub.pg[cdu.progPgId].processText6B();
		}
	}}


	/**
	 * Updates guidance unless busy, then sequences when the active fix has been passed.
	 */
	void runLento () {
		if (!busy) calcActWptData();
		// Sequencing is checked in the air within 200 NM below about 88° latitude, or within 10 NM
		// anywhere.
		if (Network.notClient() && Pseu.inAirAltF23 && ((distToAct < 200D && Math.abs(cdu.iru.lat) < 1.53588974175501D) || distToAct < 10D)) {// automatic sequencing to the next leg
			// Passed means the track to the fix is more than 90° off the bisector direction
			// (inbound track minus half the turn), e.g. bisector 090 and trkToAct 200 differ by
			// 110°. Beyond about 89.9° latitude, heading against north decides.
			if (Core.situLoadedTime > 2 && cdu.iru.isAligned && (Math.abs(Calc.getRadDiff(trkToAct, leg[2].recipBrg + Math.PI - leg[2].brgDiff / 2D)) > Math.PI / 2D || (leg[2].lat > 1.5690509975429023D && Math.abs(Calc.getRadDiff(cdu.iru.computedHdgT, 0)) > Math.PI / 2D) || (leg[2].lat < -1.5690509975429023D && Math.abs(Calc.getRadDiff(cdu.iru.computedHdgT, 0)) < Math.PI / 2D)  ))
				activateNextWpt();
		}
	}

	void runModerato () {
		// Re-parses only when the shared slot reports a change.
		if (Glob.qs[globIdx].isUpdated()) readGlob();
	}

	void runDelta () {
	}
}

/**
 * Six routes, an active and a modification route per CDU, each with its own shared slot.
 */
static Rte rteActL = new Rte(Glob.qsCduRteLa);
static Rte rteModL = new Rte(Glob.qsCduRteLm);
static Rte rteActR = new Rte(Glob.qsCduRteRa);
static Rte rteModR = new Rte(Glob.qsCduRteRm);
static Rte rteActC = new Rte(Glob.qsCduRteCa);
static Rte rteModC = new Rte(Glob.qsCduRteCm);


/**
 * Ties one CDU to its IRU, its two routes and its legs/progress pages. rteUse is rteM while a
 * modification is pending, else rteA.
 */
static class Cdu { // container, not a JComponent
	String ndLabel;
	InertialReference.InertialReferenceUnit iru;
	Rte rteA = rteActL;
	Rte rteM = rteActL;
	Rte rteUse = rteActL;
	int legsPgId, progPgId;
	ControlDisplayUnit cduRoot;
	RoutesStbyProg.Prog prog;
	
	Cdu (String s, InertialReference.InertialReferenceUnit i, Rte a, Rte m, ControlDisplayUnit c, int lp, int pp) {
		ndLabel = s;
		iru = i;
		rteA = a;
		rteM = m;
		rteA.cdu = this;
		rteM.cdu = this;
		cduRoot = c;
		legsPgId = lp;
		progPgId = pp;
	}
	
	/**
	 * Reads both routes, then calls isUpdated to consume the update flags so runModerato does not
	 * parse them again.
	 */
	void situLoadInit () {
		rteA.readGlob();
		rteM.readGlob();
		Glob.qs[rteA.globIdx].isUpdated(); // reset the update flag
		Glob.qs[rteM.globIdx].isUpdated(); // reset the update flag
	}

	void refreshCdu () {
		if (cduRoot.ea.isPowered && Network.notClient()) {
			if (cduRoot.page == CduHub.pg[legsPgId]) CduHub.pg[legsPgId].processAll();
			if (cduRoot.page == CduHub.pg[progPgId]) CduHub.pg[progPgId].processAll();
		} 
	}

	/**
	 * Opens the legs page at page 1 and shares the page state.
	 */
	void selectLegsPage () {
		CduHub.pg[legsPgId].pgOfPages = 1;
		if (cduRoot.page == CduHub.pg[legsPgId]) CduHub.pg[legsPgId].processAll();
		else this.cduRoot.selectCduPage(CduHub.pg[legsPgId], cduRoot.getStbyNavBlank());
		sendGlobStby();
	}


	void assignModRteReference (boolean useM) {
		rteUse = useM ? rteM : rteA;
		sendGlobStby();
	}

	boolean isModifying () {
		return rteUse == rteM;
	}

	/**
	 * Starts a modification by copying the active route's raw string into the mod slot and parsing
	 * it.
	 */
	void copyActToModIfRequired () {
		if (!isModifying()) {
			Glob.qs[rteM.globIdx].transfer(Glob.qs[rteA.globIdx].transfer(null, 'r', 0), 'w', 1);
			rteM.readGlob();
			assignModRteReference(true);
			refreshCdu();
		}
	}

	/**
	 * Drops a pending modification: back to the active route, mod slot emptied.
	 */
	void eraseMod () {
		if (isModifying()) {
			assignModRteReference(false);
			rteM.deleteRte();
			refreshCdu();
		}
	}

	void exec () {
		if (isModifying()) {
			Glob.qs[rteA.globIdx].transfer(Glob.qs[rteM.globIdx].transfer(null, 'r', 0), 'w', 1); // copy mod to act, then delete mod
			rteA.readGlob();
			assignModRteReference(false);
			rteM.deleteRte();
			refreshCdu();
		}
	}
}


/**
 * fmcProblem, set by runDelta, gates the periodic route work.
 */
static Cdu cduL, cduR, cduC;
static boolean fmcProblem;





	/**
	 * Builds the three CDUs first, then links routes and CDU roots back to them, and initialises
	 * the progress data last.
	 */
	static void init () {
		cduL = new Cdu("CDU L", InertialReference.iru[0], rteActL, rteModL, Core.cduL, CduHub.pgIrsLegsL, CduHub.pgIrsProgressL);
		cduR = new Cdu("CDU R", InertialReference.iru[1], rteActR, rteModR, Core.cduR, CduHub.pgIrsLegsR, CduHub.pgIrsProgressR);
		cduC = new Cdu("CDU C", InertialReference.iru[2], rteActC, rteModC, Core.cduC, CduHub.pgIrsLegsC, CduHub.pgIrsProgressC);
		CduHub.pg[CduHub.pgIrsLegsL].specialJob(0, null, 0);
		CduHub.pg[CduHub.pgIrsLegsR].specialJob(1, null, 0);
		CduHub.pg[CduHub.pgIrsLegsC].specialJob(2, null, 0);
		rteActL.cdu = cduL;
		rteModL.cdu = cduL;
		rteActR.cdu = cduR;
		rteModR.cdu = cduR;
		rteActC.cdu = cduC;
		rteModC.cdu = cduC;
		cduL.cduRoot.stbyNavLink = cduL;
		cduR.cduRoot.stbyNavLink = cduR;
		cduC.cduRoot.stbyNavLink = cduC;
		RoutesStbyProg.init();
	}


	/**
	 * Route contents load first, then the shared system state (modifying flags and page numbers),
	 * whose update flag is then consumed.
	 */
	static void situLoadInit () {
		cduL.situLoadInit();
		cduR.situLoadInit();
		cduC.situLoadInit();
		readGlobStby();
		Glob.qs[Glob.qsCduRteSys].isUpdated();
		RoutesStbyProg.situLoadInit();
	}

	static void updateSituStartVars () {
		sendGlobStby();
	}





	/**
	 * Draws label and marker at the leg's pixel position, then restores transPlnReady, which
	 * drawRoute sets before any call.
	 */
	static void drawWpt (Graphics2D g, Wpt rw, NavigationDisplay nd) {
		g.translate(rw.ndx, rw.ndy);
		g.setStroke(nd.stroke500);
		Core.efisFont.writeWord(g, rw.identStrFix, 19, 21, 0.04F);
		g.setStroke(nd.stroke15);
		g.draw(NavigationDisplay.pRouWpt);
		g.setTransform(nd.transPlnReady);
	}



	/**
	 * Draws the active route in magenta and, while modifying, the mod route dashed white, inside
	 * the ND clip, plus the aircraft symbol on the LCD plan.
	 */
	static void drawRoute (Graphics2D g, NavigationDisplay nd, Cdu c) {
		nd.transGreenSta = g.getTransform();
		if (!nd.centeredAndNoPln) {
			g.setTransform(nd.transNoHdg);
			nd.rExpClip = g.getClipBounds();
			g.clip(nd.lcdPlan ? NavigationDisplay.pLcdPlanClip : NavigationDisplay.pGreenClip);
			g.setTransform(nd.transGreenSta);
			// In mode 3 the plan is offset and drawn without rotation.
			if (nd.mode == 3) g.translate(0, nd.planOffY);
		}
		nd.transPlnReady = g.getTransform();

		int endAct = c.rteA.makeNdAct(nd.nm2map, nd.stpPos.lat, nd.stpPos.lon, nd.mode == 3 ? 0D : nd.rot);

		g.setColor(nd.colMagenta);
		g.setStroke(nd.stroke25);
		g.draw(c.rteA.pRte);
		// Leg 1 is marked white, the active leg 2 magenta, the rest white.
		if (endAct > 0) {
			if (c.rteA.leg[1].showSymbol) {
				g.setColor(nd.colUltraWhite);
				g.translate(c.rteA.leg[1].ndx, c.rteA.leg[1].ndy);
				g.setStroke(nd.stroke500);
				Core.efisFont.writeWord(g, c.rteA.leg[1].identStrFix, 19, 21, 0.04F);
				g.setStroke(nd.stroke15);
				g.draw(NavigationDisplay.pRouWpt);
				g.setTransform(nd.transPlnReady);
			}
			if (c.rteA.leg[2].showSymbol) {
				g.setColor(nd.colMagenta);
				drawWpt(g, c.rteA.leg[2], nd);
			}
			g.setColor(nd.colUltraWhite);
			for (int i = 3; i < endAct; i++) if (c.rteA.leg[i].showSymbol) drawWpt(g, c.rteA.leg[i], nd);
		}

		if (c.isModifying()) { // check for RTE MOD
			int endMod = c.rteM.makeNdMod(nd.nm2map, nd.stpPos.lat, nd.stpPos.lon, nd.mode == 3 ? 0D : nd.rot, c.rteM);

			if (endMod > 0) {
				g.setColor(nd.colUltraWhite);
				g.setStroke(nd.stroke25DashedModRoute);
				g.draw(c.rteM.pRte);
				g.setStroke(nd.stroke500);
				for (int i = 2; i < endMod; i++) if (c.rteM.leg[i].showSymbol) drawWpt(g, c.rteM.leg[i], nd);
			}
		}
		// The aircraft symbol is placed by bearing and distance from the display reference to
		// mapLat/mapLon, then turned to the map heading.
		if (nd.lcdPlan) {
			double brg = Calc.courseTo(nd.stpPos.lat, nd.stpPos.lon, nd.mapLat, nd.mapLon);
			double dnm = Calc.orthodromicDistNm(nd.stpPos.lat, nd.stpPos.lon, nd.mapLat, nd.mapLon);
			g.rotate(brg);
			g.translate(0D, -dnm * nd.nm2map);
			g.rotate(-brg + (nd.mapTruHdg + nd.trackAdd) + (nd.stpPos.lon - nd.mapLon));
			g.setColor(nd.colUltraWhite);
			g.setStroke(nd.stroke20);
			g.draw(NavigationDisplay.pLcdPlanAcft);
		}
		// Restores the main clip narrowed to the saved bounds, or the saved transform when no clip
		// was set.
		if (!nd.centeredAndNoPln) {
			// restoring the "proper" clip
			g.setTransform(nd.noTrans);
			g.setClip(Core.visuals.mainClip);
			g.setTransform(nd.transNoHdg);
			g.clipRect(nd.rExpClip.x, nd.rExpClip.y, nd.rExpClip.width, nd.rExpClip.height);
		}
		else g.setTransform(nd.transGreenSta); // revoke the pln trans
	}



	/**
	 * The captain's nav selection feeds the L and C routes, the first officer's feeds R; selection
	 * 0 needs eaL powered and 1 needs eaR.
	 */
	static void copyFromFmc (int debug) {
		if ((EiuSystem.navSelectedCp == 0 && FmcGlobal.eaL.isPowered) || (EiuSystem.navSelectedCp == 1 && FmcGlobal.eaR.isPowered)) {
			cduL.rteA.copyFromFmc();
			RoutesStbyProg.progL.copyFromFmc();
			cduC.rteA.copyFromFmc();
			RoutesStbyProg.progC.copyFromFmc();
		}
		if ((EiuSystem.navSelectedFo == 0 && FmcGlobal.eaL.isPowered) || (EiuSystem.navSelectedFo == 1 && FmcGlobal.eaR.isPowered)) {
			cduR.rteA.copyFromFmc();
			RoutesStbyProg.progR.copyFromFmc();
		}
	}



	/**
	 * Format: three 'm'/'a' flags for L, R, C, then each legs-page number ending in ';', e.g.
	 * "ama1;2;1;".
	 */
	static void sendGlobStby () {
		StringBuilder sb = new StringBuilder();
		sb.append(cduL.isModifying() ? 'm' : 'a')
		.append(cduR.isModifying() ? 'm' : 'a')
		.append(cduC.isModifying() ? 'm' : 'a')
		.append(CduHub.pg[CduHub.pgIrsLegsL].pgOfPages)
		.append(';')
		.append(CduHub.pg[CduHub.pgIrsLegsR].pgOfPages)
		.append(';')
		.append(CduHub.pg[CduHub.pgIrsLegsC].pgOfPages)
		.append(';');
		Glob.qs[Glob.qsCduRteSys].transfer(sb.toString(), 'w', 1);
	}

	/**
	 * Parses the sendGlobStby layout. assignModRteReference writes the state back each time, and a
	 * bad string is replaced with the default "aaa0;0;0;".
	 */
	static void readGlobStby () {
		String s = Glob.qs[Glob.qsCduRteSys].transfer(null, 'r', 0).toString();
		try {
			cduL.assignModRteReference(s.charAt(0) == 'm');
			cduR.assignModRteReference(s.charAt(1) == 'm');
			cduC.assignModRteReference(s.charAt(2) == 'm');

			int m1 = 3, m2 = s.indexOf(';', m1);
			CduHub.pg[CduHub.pgIrsLegsL].pgOfPages = Integer.parseInt(s.substring(m1, m2++));
			m1 = m2;
			m2 = s.indexOf(';', m2);
			CduHub.pg[CduHub.pgIrsLegsR].pgOfPages = Integer.parseInt(s.substring(m1, m2++));
			m1 = m2;
			m2 = s.indexOf(';', m2);
			CduHub.pg[CduHub.pgIrsLegsC].pgOfPages = Integer.parseInt(s.substring(m1, m2++));
		}
		catch (Exception ex) {
			ex.printStackTrace();
			Glob.qs[Glob.qsCduRteSys].transfer("aaa0;0;0;", 'w', 1);
		}
	}




	static void runLento () {
		if (fmcProblem) {
			rteActL.runLento();
			rteModL.runLento();
			rteActR.runLento();
			rteModR.runLento();
			rteActC.runLento();
			rteModC.runLento();
			RoutesStbyProg.runLento();
		}
	}

	static void runModerato () {
		if (fmcProblem) {
			rteActL.runModerato();
			rteModL.runModerato();
			rteActR.runModerato();
			rteModR.runModerato();
			rteActC.runModerato();
			rteModC.runModerato();
		}
	}

	/**
	 * fmcProblem is false only with both FMC units powered and neither nav selection in the listed
	 * values; otherwise the route work runs.
	 */
	static void runDelta () {
		if (FmcGlobal.eaL.isPowered && FmcGlobal.eaR.isPowered && EiuSystem.navSelectedCp != 2 && EiuSystem.navSelectedCp != 4 && EiuSystem.navSelectedFo != 3 && EiuSystem.navSelectedFo != 4) fmcProblem = false;
		else {
			fmcProblem = true;
			rteActL.runDelta();
			rteModL.runDelta();
			rteActR.runDelta();
			rteModR.runDelta();
			rteActC.runDelta();
			rteModC.runDelta();
		}
	}

}
