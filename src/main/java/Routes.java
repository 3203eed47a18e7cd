import java.awt.geom.GeneralPath;
import java.awt.geom.Arc2D;
import java.awt.geom.Point2D;
import static java.lang.Math.abs;
import static java.lang.Math.cos;
import static java.lang.Math.sin;

class Routes {
	static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;
	static final int FIRST_WPT = 2;
	static final int MAX_WPTS_INIT = 252;
	static final int MAX_WPTS_LEGACY = 122;
	static int MAX_WPTS = MAX_WPTS_INIT;

	static final int VALID0 = -1;
	static final int VALID = 0;
	static final int INVALID = 1;
	static final int NOT_IN_DB = 2;
	static final int ROUTE_FULL = 3;
	static final int INVALID_RTA_ACT = 4;
	
	static final int ADD_RTE = 0;
	static final int ADD_LEGS = 1;
	static final int ADD_PROG = 2;
	static final int ADD_FIX = 3;
	static final int ADD_OFPA = 5;
	static final int ADD_NAVD = 6;
	static final int ADD_INHIB = 7;
	static final int ADD_VBTRG = 8;

	static final int EFC_EXARMD = -2;
	static final int EFC_OFF = -1;

	static final int INTC_CRS_FROM_DST = 700;
	
	static class RhoLatBrg {
		double rhoLat, rhoBrg, useLat1, useLon1, useLat2, useLon2, useBrg;
		
		void set(double brg, double la1, double lo1, double la2, double lo2) {
			// When getRadDiff(lo2, lo1) is positive, the endpoints are swapped and the bearing is
			// recomputed from point 2 back to point 1, so useBrg always starts at useLat1/useLon1.
			if (Calc.getRadDiff(lo2, lo1) > 0d) {
				useBrg = Calc.courseTo(la2, lo2, la1, lo1);
				useLat1 = la2;
				useLon1 = lo2;
				useLat2 = la1;
				useLon2 = lo1;
			} else {
				useBrg = brg;
				useLat1 = la1;
				useLon1 = lo1;
				useLat2 = la2;
				useLon2 = lo2;
			}
			// rhoLat is the endpoint latitude nearest the equator: the non-positive one if the
			// segment crosses it, the lower one if both are north (0.5 and 0.3 give 0.3, bearing
			// 0), the higher one if both are at or south of it (-0.5 and -0.3 give -0.3, bearing
			// PI).
			if (useLat1 <= 0d && useLat2 > 0d) {
				rhoLat = useLat1;
				rhoBrg = 0d;
			} else if (useLat1 > 0d && useLat2 <= 0d) {
				rhoLat = useLat2;
				rhoBrg = 0d;
			} else if (useLat1 > 0d) {
				rhoLat = useLat1 > useLat2 ? useLat2 : useLat1;
				rhoBrg = 0d;
			} else {
				rhoLat = useLat1 > useLat2 ? useLat1 : useLat2;
				rhoBrg = Math.PI;
			}
		}
	}

	static class AwyWpt {
		String fixStr = "", viaStr = "";
		float lat, lon;
		char wptCol41 = '_';
		int rnp;
        AwyWpt() {
            fixStr = viaStr = "";
            wptCol41 = '_';
        }
	}
	
	static class Via {
		int refIdx = Routes.FIRST_WPT;
	}

	static class AbmSort {
		int idx;
		double dist;
		
		void copy(AbmSort other) {
			idx = other.idx;
			dist = other.dist;
		}
	}

	static class RteBody {
		/**
		 * Sized from MAX_WPTS_INIT rather than the mutable MAX_WPTS, so the arrays hold 253 slots
		 * even when the limit is lowered to MAX_WPTS_LEGACY.
		 */
		RouteWpt[] leg = new RouteWpt[Routes.MAX_WPTS_INIT + 1];
		Via[] via = new Via[Routes.MAX_WPTS_INIT + 1];
		int legsAmo = 3;
		int viasAmo = 1;
		int globIdx;  /* Global index of the route this body belongs to */
		int wptAddMode;
		int lastOffsetIdx;
		int offsetAmo;
		int holdAmo;
		int lastRteIdx;
		int[] holdPg = new int[64];
		int firstConstraintIdx;
		int firstActAltConstrIdx;
		int lastWptIdx;
		int destRwyIdx;
		int firstApproachIdx;
		boolean origRwyInLegs;
		boolean actGreater135;
		StringBuilder sb = new StringBuilder();
		FmcRte.Rte rteLink;
		
		double ndSpread, ndExtent;
		double crsToAct, distToAct, origCrsTo, origRecipCrsTo, distToActTrkd;
		int crsToEnteredDeg, intCrsToAct, cduDistToAct, intCrsToActEx, cduDistToActEx, ndDistToAct10, ndDistToAct;
		int actWptNameUpdCode;
		int offsetNm, offsetEndRefNm;
		int lastUsedPilotEnteredSeqId;
		int destIdx, noPathDestIdx;  /* position of DEST in route */
		boolean beenBeforeActWpt, isBeforeActWpt;
		int rtaSegmentInLegs;
		int speedSegmIdx1, speedSegmIdx2;
		/**
		 * Starts at FIRST_WPT, matching the default Via refIdx.
		 */
		int rte0FirstIdxNd = 2;  /* First active WPT in ND */
		int highestAltConstr;
		int maxCssAltMsgTest;
		int termAtAltitudeSafetyTimer;
	
		/**
		 * Each body owns its scratch calculators, so two bodies never share intermediate results.
		 */
		Calc.PlaceBearingDistance pbdAloRou = new Calc.PlaceBearingDistance();
		Calc.PlaceBearingDistance ndPbd = new Calc.PlaceBearingDistance();
		Calc.PlaceBearingDistance fixPbd = new Calc.PlaceBearingDistance();
		Calc.PlaceBearingDistance intcPbd = new Calc.PlaceBearingDistance();
		Calc.PlaceBearingDistance flyOverPbd = new Calc.PlaceBearingDistance();
		Calc.PlaceBearingDistance offsPbd = new Calc.PlaceBearingDistance();
		Calc.PlaceBearingDistance seqPbd = new Calc.PlaceBearingDistance();
		Calc.PlaceBearingDistance dynPbd = new Calc.PlaceBearingDistance();

		Calc.PlaceBearingPlaceBearing pbpb = new Calc.PlaceBearingPlaceBearing();
		Calc.PlaceBearingPlaceBearing fixPbpb = new Calc.PlaceBearingPlaceBearing();
		Calc.PlaceBearingPlaceBearing abmPbpb = new Calc.PlaceBearingPlaceBearing();
		Calc.PlaceBearingPlaceBearing conPbpb = new Calc.PlaceBearingPlaceBearing();
		Calc.PlaceBearingPlaceBearing seqPbpb = new Calc.PlaceBearingPlaceBearing();
		Calc.LonsAtLat lal = new Calc.LonsAtLat();
		RhoLatBrg rlb = new RhoLatBrg();
		
		boolean busy, boxedDirTo;
		String actIlsStr = "";
		int missedAppIdx;

		GeneralPath pRte;
		
		double pbdRequestedBrg, pbdRequestedDst;
		double pbpbRequestedBrg1, pbpbRequestedBrg2, pbpbLa1, pbpbLo1, pbpbLa2, pbpbLo2;

		RteBody(int gi) {
			// Every slot is filled up front, so no leg or via entry is ever null.
			for (int i = 0; i < Routes.MAX_WPTS_INIT + 1; i++) {
				leg[i] = new RouteWpt();
				via[i] = new Via();
			}
			globIdx = gi;
		}

        /**
         * Makes route image for the navigation display
         * @param pRte general path to be filled, canvas coordinate system
         * @param nm2map zooming factor; canvas pixels for 1nm
         * @param fmcLa aircraft latitude
         * @param fmcLo aircraft longitude
         * @param rot rotation angle
         * @param actRte active route
         * @return The number of legs, adjusted and valid
         */
        int makeNdMod(GeneralPath pRte, float nm2map, double fmcLa, double fmcLo, double rot, RteBody actRte) {
            // While busy, the path keeps its previous content and no legs are reported.
            if (busy) return 0;
            pRte.reset();
            // The aircraft is the canvas origin. The path needs an initial moveTo, or
            // GeneralPath.lineTo throws IllegalPathStateException.
            pRte.moveTo(0, 0);
            float rrx, rry;
            // A course c becomes the screen angle c + rot - 90 degrees, so cos and sin give (sin(c
            // + rot), -cos(c + rot)). With rot zero, north is at the canvas top, with y growing
            // downward.
            double rotM90 = rot - (Math.PI / 2), crx = 0, distPx = 0;
            double crx2 = 0, distPx2 = 0;
            boolean disco = false, wasFlyOver = false;
            float wfoX = 0, wfoY = 0;
            boolean isCurrPostVec;
            int i = 0, ii, ip1;
            double fbDstNm, legDstNm;
            // Radians to degrees, for the Arc2D angles.
            float rotDeg = (float) (rot / 0.01745329238474369);
            int end = legsAmo;

            // 3437.746... is arc minutes, i.e. nautical miles, per radian, so ndSpread is 450
            // canvas pixels as an arc angle. At 10 px per nm that is 45 nm, about 0.0131 rad;
            // ndExtent is twice that.
            ndSpread = 450d / (3437.746770784939 * nm2map);
            ndExtent = ndSpread * 2;

            // trailing empty leg is not drawn
            if (end > 0 && leg[end - 1].identStrFix.isEmpty()) {
                leg[end - 1].showSymbol = false;
                --end;
            }

            for (; i < end; ++i) {
                // Empty idents at indexes 0 and 1 do not break the route.
                if (leg[i].identStrFix.isEmpty() && i >= 2) {
                    // middle in route, set discontinuity
                    disco = true;
                    leg[i].showSymbol = false;
                } else {
                    ii = i - 1;
                    ip1 = i + 1;
                    // Saves the previous waypoint's screen angle and distance before the
                    // post-vector step below can overwrite crx and distPx.
                    double crsEx = crx, oldDistPx = distPx;
                    isCurrPostVec = FmcDepArr.isPostVector(leg[i]);
                    // A post-vector leg restarts the path at its center fix, and the previous
                    // leg's screen position is moved there.
                    if (i > 0 && isCurrPostVec) {
                        crx = Calc.courseTo(fmcLa, fmcLo, leg[i].ctrFixLat, leg[i].ctrFixLon) + rotM90;
                        distPx = Calc.orthodromicDistNm(fmcLa, fmcLo, leg[i].ctrFixLat, leg[i].ctrFixLon) * nm2map;
                        leg[ii].ndx = (float) (cos(crx) * distPx);
                        leg[ii].ndy = (float) (sin(crx) * distPx);
                        pRte.moveTo(leg[ii].ndx, leg[ii].ndy);
                    }
                    crx = Calc.courseTo(fmcLa, fmcLo, leg[i].lat, leg[i].lon) + rotM90;
                    distPx = Calc.orthodromicDistNm(fmcLa, fmcLo, leg[i].lat, leg[i].lon) * nm2map;
                    // Index 0 always takes this branch, so every branch below may read leg[ii].
                    if (disco || i <= 0 || (i == 2 && leg[i].reserved == 'A')) {
                        // start of route or after discontinuity
                        leg[i].ndx = (float) (cos(crx) * distPx);
                        leg[i].ndy = (float) (sin(crx) * distPx);
                        pRte.moveTo(leg[i].ndx, leg[i].ndy);
                        leg[i].showSymbol = leg[i].lat != actRte.leg[i].lat || leg[i].lon != actRte.leg[i].lon;
                    } else if (leg[i].terminateManually) {
                        // vector type termination
                        if (i == 2 && leg[i].pathTerm == 't' && rot != 0) {
                            // it's the first leg after ORIGIN(START)/origin runway
                            distPx = leg[i].vecLength * nm2map;
                            float rad = nrp.iu.computedHdgT;
                            rad = Calc.getRadDiffFloat(rad, leg[i].getCrs() * 0.017453292F);
                            float deg = rad / 0.017453292F;
                            // turn radius
                            float rr = Aerodynamics.tasReal;
                            // The turn radius in nm is 0.000028 * TAS squared, at least 1 nm; a
                            // TAS of 250 gives 1.75 nm.
                            rr *= rr * 0.000035f * 0.8f;
                            if (rr < 1) rr = 1;
                            rr *= nm2map;
                            float r2 = rr * 2f;
                            pRte.moveTo(0, 0);
                            // The arc starts at the aircraft and assumes the heading points up the
                            // canvas. A negative deg curves left around a center one radius to the
                            // left; otherwise it curves right around a center one radius to the
                            // right.
                            if (deg < 0)
                                pRte.append(new Arc2D.Float(-r2, -rr,
                                        r2, r2, 0, -deg, Arc2D.OPEN), false);
                            else
                                pRte.append(new Arc2D.Float(0, -rr,
                                        r2, r2, 180, -deg, Arc2D.OPEN), false);
                            // now line
                            Point2D pt = pRte.getCurrentPoint();
                            // Continues from the arc end along the heading-relative angle rad for
                            // the leg's vector length.
                            pRte.lineTo(
                                    (float)(pt.getX() + Math.sin(rad) * distPx),
                                    (float)(pt.getY() + Math.cos(rad) * -distPx));
                        } else {
                            // second and further "vector" type legs (or off route 2nd leg), fixed center
                            crx = Calc.courseTo(fmcLa, fmcLo, leg[i].ctrFixLat, leg[i].ctrFixLon) + rotM90;
                            distPx = Calc.orthodromicDistNm(fmcLa, fmcLo, leg[i].ctrFixLat, leg[i].ctrFixLon) * nm2map;
                            leg[i].ndx = (float) (cos(crx) * distPx);
                            leg[i].ndy = (float) (sin(crx) * distPx);
                            pRte.lineTo(leg[i].ndx, leg[i].ndy);
                        }
                    } else if (leg[i].pathTerm == 'p') {
                        // procedure turn
                        leg[i].ndx = (float) (cos(crx) * distPx);
                        leg[i].ndy = (float) (sin(crx) * distPx);
                        FmcDepArr.drawProcTurn(i, pRte, leg[i].ndx, leg[i].ndy, nm2map, rot, leg[i]);
                    } else {
                        fbDstNm = abs(leg[i].flyByDst);
                        legDstNm = leg[i].dstNd;
                        // Both this waypoint and the previous one are more than 500 px away, so at
                        // most a piece of this leg can cross the display.
                        if (distPx > 500 + fbDstNm * nm2map * 0.5 && oldDistPx > 500 && !leg[i].flyOver && !wasFlyOver) {
                            if (i > 0 && isCurrPostVec) {
                                // post-vector leg
                                crx = Calc.courseTo(fmcLa, fmcLo, leg[i].lat, leg[i].lon) + rotM90;
                                distPx = Calc.orthodromicDistNm(fmcLa, fmcLo, leg[i].lat, leg[i].lon) * nm2map;
                                leg[i].ndx = (float) (cos(crx) * distPx);
                                leg[i].ndy = (float) (sin(crx) * distPx);
                                pRte.lineTo(leg[i].ndx, leg[i].ndy);
                            } else {
                                double cc, dd, distC;
                                // Under 120 degrees between the two bearings from the aircraft,
                                // the leg is not drawn. Otherwise a piece is drawn 450 px each
                                // side of the point on the leg at the aircraft's distance from the
                                // previous waypoint.
                                if (Math.abs(Calc.getRadDiff(crsEx, crx)) < 2.0943951023931953) {
                                    leg[i].ndx = (float) (cos(crx) * distPx);
                                    leg[i].ndy = (float) (sin(crx) * distPx);
                                    pRte.moveTo(leg[i].ndx, leg[i].ndy);
                                } else {
                                    // draw the leg piece passing near the aircraft
                                    dd = Calc.orthodromicDist(fmcLa, fmcLo, leg[ii].lat, leg[ii].lon);
                                    // dd must be in the same angular unit as ndSpread. The piece
                                    // runs from dd - ndSpread to dd + ndSpread along the leg
                                    // bearing from the previous waypoint.
                                    ndPbd.precise(leg[ii].lat, leg[ii].lon, leg[i].brg, dd - ndSpread);
                                    cc = Calc.courseTo(fmcLa, fmcLo, ndPbd.lat, ndPbd.lon) + rotM90;
                                    distC = Calc.orthodromicDistNm(fmcLa, fmcLo, ndPbd.lat, ndPbd.lon) * nm2map;
                                    float ccx = (float) (cos(cc) * distC),
                                            ccy = (float) (sin(cc) * distC);
                                    pRte.moveTo(ccx, ccy);
                                    ndPbd.precise(leg[ii].lat, leg[ii].lon, leg[i].brg, dd + ndSpread);
                                    cc = Calc.courseTo(fmcLa, fmcLo, ndPbd.lat, ndPbd.lon) + rotM90;
                                    distC = Calc.orthodromicDistNm(fmcLa, fmcLo, ndPbd.lat, ndPbd.lon) * nm2map;
                                    ccx = (float) (cos(cc) * distC);
                                    ccy = (float) (sin(cc) * distC);
                                    pRte.lineTo(ccx, ccy);
                                    leg[i].ndx = (float) (cos(crx) * distPx);
                                    leg[i].ndy = (float) (sin(crx) * distPx);
                                    pRte.moveTo(leg[i].ndx, leg[i].ndy);
                                }
                            }
                        } else if (distPx > 1000 && !leg[i].flyOver && !wasFlyOver) {
                            if (i > 0 && isCurrPostVec) {
                                crx = Calc.courseTo(fmcLa, fmcLo, leg[i].lat, leg[i].lon) + rotM90;
                                distPx = Calc.orthodromicDistNm(fmcLa, fmcLo, leg[i].lat, leg[i].lon) * nm2map;
                                leg[i].ndx = (float) (cos(crx) * distPx);
                                leg[i].ndy = (float) (sin(crx) * distPx);
                                pRte.lineTo(leg[i].ndx, leg[i].ndy);
                            } else {
                                double cc, distC;
                                // outside box: draw previous leg up to the extent
                                ndPbd.precise(leg[ii].lat, leg[ii].lon, leg[i].brg, ndExtent);
                                cc = Calc.courseTo(fmcLa, fmcLo, ndPbd.lat, ndPbd.lon) + rotM90;
                                distC = Calc.orthodromicDistNm(fmcLa, fmcLo, ndPbd.lat, ndPbd.lon) * nm2map;
                                float ccx = (float) (cos(cc) * distC);
                                float ccy = (float) (sin(cc) * distC);
                                // A leg that matches the active route and follows a hidden symbol
                                // is skipped with moveTo. With dirToPhaseOn, legs up to index 2
                                // are always drawn.
                                if (leg[i].lat == actRte.leg[i].lat && leg[i].lon == actRte.leg[i].lon
                                        && !leg[ii].showSymbol && (!dirToPhaseOn || i > 2)) {
                                    pRte.moveTo(ccx, ccy);
                                    leg[i].showSymbol = false;
                                } else {
                                    pRte.lineTo(ccx, ccy);
                                    leg[i].showSymbol = true;
                                }
                                // now all the way ahead outside map box
                                leg[i].ndx = (float) (cos(crx) * distPx);
                                leg[i].ndy = (float) (sin(crx) * distPx);
                                pRte.moveTo(leg[i].ndx, leg[i].ndy);
                            }
                        } else if (!(fbDstNm > 0.1) && !leg[i].flyOver && !wasFlyOver || !(legDstNm > 0.2)
                                || i >= legsAmo - 1 || i >= MAX_WPTS - 1 || i >= lastRteIdx) {
                            // draw forward leg
                            if (oldDistPx > 1000 && (i <= 0 || !isCurrPostVec)) {
                                rrx = (float) (cos(crx) * distPx);
                                rry = (float) (sin(crx) * distPx);
                                leg[i].ndx = rrx;
                                leg[i].ndy = rry;
                                // back one box from the waypoint
                                ndPbd.precise(leg[i].lat, leg[i].lon, leg[i].recipBrg, ndExtent);
                                double cc = Calc.courseTo(fmcLa, fmcLo, ndPbd.lat, ndPbd.lon) + rotM90;
                                double distC = Calc.orthodromicDistNm(fmcLa, fmcLo, ndPbd.lat, ndPbd.lon) * nm2map;
                                rrx = (float) (cos(cc) * distC);
                                rry = (float) (sin(cc) * distC);
                                pRte.moveTo(rrx, rry);
                            } else {
                                rrx = (float) (cos(crx) * distPx);
                                rry = (float) (sin(crx) * distPx);
                                leg[i].ndx = rrx;
                                leg[i].ndy = rry;
                                if (distPx > 10000 && i == 2) {
                                    // Limits the first leg line to 10000 px; at 25000 px, qq is
                                    // 0.4.
                                    float qq = 10000F / (float) distPx;
                                    pRte.lineTo(leg[i].ndx * qq, leg[i].ndy * qq);
                                    pRte.moveTo(leg[i].ndx, leg[i].ndy);
                                }
                            }
                            if (leg[i].lat == actRte.leg[i].lat && leg[i].lon == actRte.leg[i].lon
                                    && !leg[ii].showSymbol && (!dirToPhaseOn || i > 2)) {
                                pRte.moveTo(leg[i].ndx, leg[i].ndy);
                                leg[i].showSymbol = false;
                            } else {
                                pRte.lineTo(leg[i].ndx, leg[i].ndy);
                                leg[i].showSymbol = true;
                            }
                        } else {
                            // A zero latitude or longitude of the second fly-over point counts as
                            // absent.
                            if (wasFlyOver && !isCurrPostVec && leg[ii].flovLat2 != 0 && leg[ii].flovLon2 != 0) {
                                // use line end from PBD data; if any
                                crx2 = Calc.courseTo(fmcLa, fmcLo, leg[ii].flovLat2, leg[ii].flovLon2) + rotM90;
                                distPx2 = Calc.orthodromicDistNm(fmcLa, fmcLo, leg[ii].flovLat2, leg[ii].flovLon2) * nm2map;
                                wfoX = (float) (cos(crx2) * distPx2);
                                wfoY = (float) (sin(crx2) * distPx2);
                            } else {
                                wfoX = leg[ii].ndx;
                                wfoY = leg[ii].ndy;
                            }
                            float ccx = (float) (cos(crx) * distPx);
                            float ccy = (float) (sin(crx) * distPx);
                            leg[i].ndx = ccx;
                            leg[i].ndy = ccy;
                            if (oldDistPx > 1000 && !isCurrPostVec && !leg[i].flyOver && !wasFlyOver) {
                                // Starts the line 1000 px back from the waypoint; a 200 nm leg at
                                // 10 px per nm gives fac 0.5. Legs under 1 nm start at the
                                // previous point.
                                double fac = legDstNm < 1 ? 1 : 1000d / (legDstNm * nm2map);
                                pRte.moveTo(ccx - (ccx - wfoX) * fac, ccy - (ccy - wfoY) * fac);
                            }
                            double aa;
                            float radius, aax, aay;
                            radius = (float) (leg[i].flyByRadius * nm2map);
                            wasFlyOver = false;
                            // Fly-over and procedure turn legs enter regardless of radius or
                            // latitude. 1.5620697 rad is about 89.5 degrees.
                            if (radius > 0.1F && abs(leg[i].lat) < 1.5620697F || leg[i].flyOver || leg[i].pathTerm == 'p') {
                                // not polar
                                if (leg[i].flyOver) {
                                    if (leg[i].pathTerm == 'x' && distPx > 10000) {
                                        pRte.moveTo(ccx, ccy);
                                    } else {
                                        switch (leg[i].pathTerm) {
                                            case 'q':
                                                FmcDepArr.drawDmeArc(pRte, nm2map, fmcLa, fmcLo, rotDeg, rot, leg[i]);
                                                break;
                                            default:
                                                pRte.lineTo(ccx, ccy);
                                                break;
                                        }
                                        // Leg 0 and legs followed by a procedure turn get no
                                        // fly-over symbol. A 'B' in wptCol41 keeps the next leg
                                        // from starting at the fly-over line end.
                                        if (i >= 1 && (i >= MAX_WPTS - 1 || leg[ip1].pathTerm != 'p')) {
                                            wasFlyOver = leg[i].wptCol41 != 'B';
                                            if (i > 1 || !leg[ip1].terminateManually)
                                                FmcDepArr.drawFlyOver(pRte, nm2map, fmcLa, fmcLo, rotDeg, rot, leg[i]);
                                        }
                                    }
                                } else {
                                    // fly-by
                                    aa = fbDstNm / legDstNm;
                                    ccx -= wfoX;
                                    ccx = (float) (leg[i].ndx - ccx * aa);
                                    ccy -= wfoY;
                                    ccy = (float) (leg[i].ndy - ccy * aa);
                                    if (leg[i].lat == actRte.leg[i].lat && leg[i].lon == actRte.leg[i].lon
                                            && !leg[ii].showSymbol && (!dirToPhaseOn || i > 2)) {
                                        pRte.moveTo(ccx, ccy);
                                        leg[i].showSymbol = false;
                                    } else {
                                        pRte.lineTo(ccx, ccy);
                                        leg[i].showSymbol = true;
                                    }
                                    // The vector from the previous point to the turn start is
                                    // (legDstNm - fbDstNm) * nm2map px long. This factor scales it
                                    // to the turn radius in pixels, and a quarter turn of it
                                    // offsets the arc center. legDstNm must exceed fbDstNm for a
                                    // finite center.
                                    aa = leg[i].flyByRadius / (legDstNm - fbDstNm);
                                    aax = (float) ((ccx - wfoX) * aa);
                                    aay = (float) ((ccy - wfoY) * aa);
                                    float dia = radius * 2;
                                    // Arc2D angles are in degrees, so the gap grows as the radius
                                    // shrinks. A 22 px radius gives 10 degrees, and a 90 degree
                                    // turn is drawn as 70 degrees with 10 left open at each end.
                                    float gap000 = 220 / radius;    // prevent 000..000 arcs
                                    float recip180 = leg[i].recipBrgDeg + 180;
                                    float startAng, arcAng;
                                    if (leg[i].brgDiffDeg < 0) {
                                        // left turn fly-by
                                        float gap180 = 180 - gap000;
                                        startAng = gap180 + (-recip180 - rotDeg);
                                        if (leg[ip1].chg135)
                                            arcAng = -(leg[i].clawAngle - gap000 * 2);
                                        else arcAng = leg[i].brgDiffDeg + gap000 * 2;
                                        pRte.append(new Arc2D.Float(ccx - aay - radius, ccy + aax - radius,
                                                dia, dia, startAng, arcAng, Arc2D.OPEN), false);
                                        // The zero-extent arc adds no stroke. It moves the current
                                        // point one gap past the drawn arc end, onto the full turn
                                        // exit, so the next leg's line starts where the whole turn
                                        // would end.
                                        pRte.append(new Arc2D.Float(ccx - aay - radius, ccy + aax - radius,
                                                dia, dia, startAng + arcAng - gap000, 0, Arc2D.OPEN), false);
                                    } else {
                                        startAng = gap000 + (-recip180 - rotDeg);
                                        if (leg[ip1].chg135)
                                            arcAng = leg[i].clawAngle - gap000 * 2;
                                        else arcAng = leg[i].brgDiffDeg - gap000 * 2;
                                        pRte.append(new Arc2D.Float(ccx + aay - radius, ccy - aax - radius,
                                                dia, dia, startAng, arcAng, Arc2D.OPEN), false);
                                        pRte.append(new Arc2D.Float(ccx + aay - radius, ccy - aax - radius,
                                                dia, dia, startAng + arcAng + gap000, 0, Arc2D.OPEN), false);
                                    }
                                    // Draws a 45 degree arc at the first claw point, joins it back
                                    // to the turn end, then resumes at the second claw point.
                                    if (leg[ip1].chg135ng) {
                                        float ccx1 = (float) pRte.getCurrentPoint().getX();
                                        float ccy1 = (float) pRte.getCurrentPoint().getY();
                                        double cc = Calc.courseTo(fmcLa, fmcLo, leg[i].clawLat1, leg[i].clawLon1) + rotM90;
                                        double distC = Calc.orthodromicDistNm(fmcLa, fmcLo, leg[i].clawLat1, leg[i].clawLon1) * nm2map;
                                        float ccx2 = (float) (cos(cc) * distC);
                                        float ccy2 = (float) (sin(cc) * distC);
                                        recip180 = leg[ip1].brgDeg + 180;
                                        if (leg[i].brgDiffDeg < 0) {
                                            // left turn fly-by
                                            float gap180 = 180 - gap000;
                                            startAng = gap180 + (-recip180 - rotDeg);
                                            arcAng = -45 + gap000 * 2;
                                            pRte.append(new Arc2D.Float(
                                                    ccx2 - radius, ccy2 - radius, dia, dia,
                                                    startAng, arcAng, Arc2D.OPEN), false);
                                            pRte.append(new Arc2D.Float(
                                                    ccx2 - radius, ccy2 - radius, dia, dia,
                                                    startAng + arcAng - gap000, 0, Arc2D.OPEN), false);
                                        } else {
                                            startAng = gap000 + (-recip180 - rotDeg);
                                            arcAng = 45 - gap000 * 2;
                                            pRte.append(new Arc2D.Float(
                                                    ccx2 - radius, ccy2 - radius, dia, dia,
                                                    startAng, arcAng, Arc2D.OPEN), false);
                                            pRte.append(new Arc2D.Float(
                                                    ccx2 - radius, ccy2 - radius, dia, dia,
                                                    startAng + arcAng + gap000, 0, Arc2D.OPEN), false);
                                        }
                                        pRte.lineTo(ccx1, ccy1);
                                        cc = Calc.courseTo(fmcLa, fmcLo, leg[i].clawLat2, leg[i].clawLon2) + rotM90;
                                        distC = Calc.orthodromicDistNm(fmcLa, fmcLo, leg[i].clawLat2, leg[i].clawLon2) * nm2map;
                                        ccx = (float) (cos(cc) * distC);
                                        ccy = (float) (sin(cc) * distC);
                                        pRte.moveTo(ccx, ccy);
                                    } else if (leg[ip1].chg135) {
                                        pRte.moveTo(leg[i].ndx, leg[i].ndy);
                                    }
                                }
                            } else {
                                // polar or no turn radius
                                if (leg[i].lat == actRte.leg[i].lat && leg[i].lon == actRte.leg[i].lon
                                        && !leg[ii].showSymbol && (!dirToPhaseOn || i > 2)) {
                                    pRte.moveTo(leg[i].ndx, leg[i].ndy);
                                    leg[i].showSymbol = false;
                                } else {
                                    pRte.lineTo(leg[i].ndx, leg[i].ndy);
                                    leg[i].showSymbol = true;
                                }
                            }
                        }
                    }
                    disco = false;
                    // The flag the next iteration reads as leg[ii].showSymbol depends only on
                    // whether this leg has an ident.
                    leg[i].showSymbol = !leg[i].identStrFix.isEmpty();
                }
            }
            return end;
        }

		int makeNdAct(GeneralPath pRteA, GeneralPath pRteZ, float nm2map, double fmcLa, double fmcLo, double rot) {
			// While busy, neither path is touched and zero legs are reported.
			if (busy) {
				return 0;
			}

			pRteZ.reset();
			pRte = pRteA;
			pRte.reset();
			pRte.moveTo(0f, 0f);

			double rotM90, cc, crx, distC = 0.0, distPx = 0.0, crx2 = 0.0, distPx2 = 0.0;
			float radius, recip180, startAng, arcAng, dia, rr, deg, r2, wfoX = 0, wfoY = 0;
			float ccx1, ccy1, ccx2, ccy2, rad;
			boolean disco = false, isCurrPostVec, wasFlyOver = false;
			float rotDeg = (float) (rot / 0.017453292f);
			// Subtracting 90 degrees makes a course of zero with no rotation plot straight up
			// (negative y).
			rotM90 = rot - Math.PI / 2.0;

			crx = 0.0;
			int end = legsAmo;
			// angular distance (radians) covering 450 map pixels
			ndSpread = 450.0 / (3437.746770784939 * nm2map);
			// With nm2map 10 px/nm, ndSpread is about 0.0131 rad (45 nm) and ndExtent twice that.
			ndExtent = 2 * ndSpread;

			// A trailing unnamed leg is hidden and left out of the returned count.
			if (end > 0 && leg[(end - 1)].identStrFix.isEmpty()) {
				leg[(end - 1)].showSymbol = false;
				end--;
			}

			for (int i = 0; i < end; i++) {
				// An unnamed leg from index 2 on breaks the line: the next named leg starts with
				// moveTo.
				if (leg[i].identStrFix.isEmpty() && i >= 2) {
					disco = true;
					leg[i].showSymbol = false;
					continue;
				}
				// From the leg after missedAppIdx onward, drawing goes into pRteZ, starting where
				// pRteA ended so the two paths join.
				if (i - 1 == missedAppIdx) {
					pRte = pRteZ;
					pRte.moveTo((float) pRteA.getCurrentPoint().getX(), (float) pRteA.getCurrentPoint().getY());
				}

				double crsEx = crx;
				double oldDistPx = distPx;
				isCurrPostVec = FmcDepArr.isPostVector(leg[i]);
				// After a vector leg, the previous leg's screen point is moved to this leg's
				// centre fix.
				if (i > 0 && isCurrPostVec) {
					crx = Calc.courseTo(fmcLa, fmcLo, leg[i].ctrFixLat, leg[i].ctrFixLon) + rotM90;
					distPx = Calc.orthodromicDistNm(fmcLa, fmcLo, leg[i].ctrFixLat, leg[i].ctrFixLon) * nm2map;
					leg[(i + -1)].ndx = (float) (distPx * Math.cos(crx));
					leg[(i + -1)].ndy = (float) (distPx * Math.sin(crx));
					pRte.moveTo(leg[(i + -1)].ndx, leg[(i + -1)].ndy);
				}
				int ip1 = i + 1;
				crx = Calc.courseTo(fmcLa, fmcLo, leg[i].lat, leg[i].lon) + rotM90;
				distPx = Calc.orthodromicDistNm(fmcLa, fmcLo, leg[i].lat, leg[i].lon) * nm2map;

				// The first leg, the leg after a break, or leg 2 marked 'A' only moves the pen.
				if (disco || i == 0 || (i == 2 && leg[i].reserved == 'A')) {
					leg[i].ndx = (float) (distPx * Math.cos(crx));
					leg[i].ndy = (float) (distPx * Math.sin(crx));
					pRte.moveTo(leg[i].ndx, leg[i].ndy);

				} else if (leg[i].terminateManually) {
					if (i == 2 && leg[i].pathTerm == 't' && rot != 0) {
						distPx = leg[i].vecLength * nm2map;
						rad = nrp.iu.computedHdgT;
						rad = Calc.getRadDiffFloat(rad, leg[i].getCrs() * 0.017453292f);
						deg = rad / 0.017453292f;
						rr = Aerodynamics.tasReal;
						// Turn radius in nm grows with TAS squared, at least 1 nm: 250 kt gives
						// 62500 * 0.000028 = 1.75 nm.
						rr *= rr * 0.000035f * 0.8f;
						if (rr < 1) {
							rr = 1.0f;
						}

						rr = 1.0f * rr * nm2map;
						r2 = rr * 2;
						pRte.moveTo(0f, 0f);
						if (deg < 0) {
							pRte.append(new Arc2D.Float(-r2, -rr, r2, r2, 0, -deg, Arc2D.OPEN), false);
						} else {
							pRte.append(new Arc2D.Float(0, -rr, r2, r2, 180, -deg, Arc2D.OPEN), false);
						}

						Point2D pt = pRte.getCurrentPoint();
						pRte.lineTo((float) (pt.getX() + distPx * Math.sin(rad)), (float) (pt.getY() + -distPx * Math.cos(rad)));
					} else {
						crx = Calc.courseTo(fmcLa, fmcLo, leg[i].ctrFixLat, leg[i].ctrFixLon) + rotM90;
						distPx = Calc.orthodromicDistNm(fmcLa, fmcLo, leg[i].ctrFixLat, leg[i].ctrFixLon) * nm2map;
						leg[i].ndx = (float) (distPx * Math.cos(crx));
						leg[i].ndy = (float) (distPx * Math.sin(crx));
						pRte.lineTo(leg[i].ndx, leg[i].ndy);
					}

				} else {
					double fbDstNm = Math.abs(leg[i].flyByDst);
					double legDstNm = leg[i].dstNd;
					if (leg[i].pathTerm == 'p') {
						leg[i].ndx = (float) (distPx * Math.cos(crx));
						leg[i].ndy = (float) (distPx * Math.sin(crx));
						FmcDepArr.drawProcTurn(i, pRte, leg[i].ndx, leg[i].ndy, nm2map, rot, leg[i]);

					} else if (distPx > 500 + fbDstNm * nm2map * .5 && oldDistPx > 500 && !leg[i].flyOver && !wasFlyOver) {
						if (i > 0 && isCurrPostVec) {
							crx = Calc.courseTo(fmcLa, fmcLo, leg[i].lat, leg[i].lon) + rotM90;
							distPx = Calc.orthodromicDistNm(fmcLa, fmcLo, leg[i].lat, leg[i].lon) * nm2map;
							leg[i].ndx = (float) (distPx * Math.cos(crx));
							leg[i].ndy = (float) (distPx * Math.sin(crx));
							pRte.lineTo(leg[i].ndx, leg[i].ndy);

						} else if (Math.abs(Calc.getRadDiff(crsEx, crx)) < 2.0943951023931953d) {
							leg[i].ndx = (float) (distPx * Math.cos(crx));
							leg[i].ndy = (float) (distPx * Math.sin(crx));
							pRte.moveTo(leg[i].ndx, leg[i].ndy);
						} else {
							double dd = Calc.orthodromicDist(fmcLa, fmcLo, leg[(i + -1)].lat, leg[(i + -1)].lon);
							ndPbd.precise(leg[(i + -1)].lat, leg[(i + -1)].lon, leg[i].brg, dd - ndSpread);
							cc = Calc.courseTo(fmcLa, fmcLo, ndPbd.lat, ndPbd.lon) + rotM90;
							distC = Calc.orthodromicDistNm(fmcLa, fmcLo, ndPbd.lat, ndPbd.lon) * nm2map;
							float ccx, ccy;
							ccx = (float) (distC * Math.cos(cc));
							ccy = (float) (distC * Math.sin(cc));
							pRte.moveTo(ccx, ccy);
							ndPbd.precise(leg[(i + -1)].lat, leg[(i + -1)].lon, leg[i].brg, dd + ndSpread);
							cc = Calc.courseTo(fmcLa, fmcLo, ndPbd.lat, ndPbd.lon) + rotM90;
							distC = Calc.orthodromicDistNm(fmcLa, fmcLo, ndPbd.lat, ndPbd.lon) * nm2map;
							ccx = (float) (distC * Math.cos(cc));
							ccy = (float) (distC * Math.sin(cc));
							pRte.lineTo(ccx, ccy);

							leg[i].ndx = (float) (distPx * Math.cos(crx));
							leg[i].ndy = (float) (distPx * Math.sin(crx));
							pRte.moveTo(leg[i].ndx, leg[i].ndy);
						}

					} else if (distPx > 1000 && !leg[i].flyOver && !wasFlyOver) {
						if (i > 0 && isCurrPostVec) {
							crx = Calc.courseTo(fmcLa, fmcLo, leg[i].lat, leg[i].lon) + rotM90;
							distPx = Calc.orthodromicDistNm(fmcLa, fmcLo, leg[i].lat, leg[i].lon) * nm2map;
							leg[i].ndx = (float) (distPx * Math.cos(crx));
							leg[i].ndy = (float) (distPx * Math.sin(crx));
							pRte.lineTo(leg[i].ndx, leg[i].ndy);

						} else {
							ndPbd.precise(leg[(i + -1)].lat, leg[(i + -1)].lon, leg[i].brg, ndExtent);
							cc = Calc.courseTo(fmcLa, fmcLo, ndPbd.lat, ndPbd.lon) + rotM90;
							distC = Calc.orthodromicDistNm(fmcLa, fmcLo, ndPbd.lat, ndPbd.lon) * nm2map;
							float ccx, ccy;
							ccx = (float) (distC * Math.cos(cc));
							ccy = (float) (distC * Math.sin(cc));
							pRte.lineTo(ccx, ccy);

							leg[i].ndx = (float) (distPx * Math.cos(crx));
							leg[i].ndy = (float) (distPx * Math.sin(crx));
							pRte.moveTo(leg[i].ndx, leg[i].ndy);
						}

					} else if ((fbDstNm > 0.1 || leg[i].flyOver || wasFlyOver) && legDstNm > 0.2 && i < legsAmo - 1
							&& i < MAX_WPTS - 1 && i < lastRteIdx) {

						// After a fly-over the leg starts at the previous leg's exit point. A zero
						// latitude or longitude counts as unset.
						if (wasFlyOver && !isCurrPostVec && leg[(i + -1)].flovLat2 != 0 && leg[(i + -1)].flovLon2 != 0) {
							crx2 = Calc.courseTo(fmcLa, fmcLo, leg[(i + -1)].flovLat2, leg[(i + -1)].flovLon2);
							crx2 = crx2 + rotM90;
							distPx2 = Calc.orthodromicDistNm(fmcLa, fmcLo, leg[(i + -1)].flovLat2, leg[(i + -1)].flovLon2);
							distPx2 = distPx2 * nm2map;
							wfoX = (float) (distPx2 * Math.cos(crx2));
							wfoY = (float) (distPx2 * Math.sin(crx2));
						} else {
							wfoX = leg[(i + -1)].ndx;
							wfoY = leg[(i + -1)].ndy;
						}
						float ccx = (float) (distPx * Math.cos(crx));
						float ccy = (float) (distPx * Math.sin(crx));
						leg[i].ndx = ccx;
						leg[i].ndy = ccy;
						if (oldDistPx > 1000 && !isCurrPostVec && !leg[i].flyOver && !wasFlyOver) {
							// Starts the line 1000 px back toward the previous point: a leg of
							// 2000 px gives fac 0.5, its midpoint. Legs under 1 nm start at the
							// previous point.
							double fac = legDstNm < 1.0 ? 1 : 1000 / (legDstNm * nm2map);
							pRte.moveTo((float) (ccx - (ccx - wfoX) * fac), (float) (ccy - (ccy - wfoY) * fac));
						}

						radius = (float) (leg[i].flyByRadius * nm2map);
						wasFlyOver = false;
						// && binds tighter than ||, so a fly-over or 'p' leg takes this branch
						// even with no radius; a fly-by arc needs radius above 0.1 px and |lat|
						// under 1.5620697 rad (about 89.5 degrees).
						if (radius > 0.1f && Math.abs(leg[i].lat) < 1.5620697f || leg[i].flyOver
								|| leg[i].pathTerm == 'p') {
							if (leg[i].flyOver) {
								if (leg[i].pathTerm == 'x' && distPx > 10000) {
									pRte.moveTo(ccx, ccy);
								} else {
									if (leg[i].pathTerm == 'q') {
										FmcDepArr.drawDmeArc(pRte, nm2map, fmcLa, fmcLo, rotDeg, rot, leg[i]);
									} else {
										pRte.lineTo(ccx, ccy);
									}
									if (i >= 1) {
										if (i >= MAX_WPTS - 1 || leg[ip1].pathTerm != 'p') {
											// Any wptCol41 but 'B' makes the next leg start from
											// this fly-over's exit point.
											wasFlyOver = leg[i].wptCol41 != 'B';
											if (i > 1 || !leg[ip1].terminateManually) {
												FmcDepArr.drawFlyOver(pRte, nm2map, fmcLa, fmcLo, rotDeg, rot, leg[i]);
											}
										}
									}
								}
							} else {
								// The line stops short of the waypoint by fbDstNm/legDstNm of the
								// leg: a 10 nm leg with 2 nm fly-by distance ends 20% short.
								double fac = fbDstNm / legDstNm;
								ccx -= wfoX;
								ccx = (float) (leg[i].ndx - ccx * fac);
								ccy -= wfoY;
								ccy = (float) (leg[i].ndy - ccy * fac);
								pRte.lineTo(ccx, ccy);

								// aax/aay is a vector of flyByRadius length along the leg;
								// swapping it to (-aay, aax) or (aay, -aax) puts the turn centre
								// on the inside of the turn.
								fac = leg[i].flyByRadius / (legDstNm - fbDstNm);
								float aax = (float) ((ccx - wfoX) * fac);
								float aay = (float) ((ccy - wfoY) * fac);

								dia = radius * 2;
								// Gap in degrees trimmed from each arc end, shrinking as the arc
								// grows: a 44 px radius gives 5 degrees.
								float gap000 = 220f / radius;
								recip180 = leg[i].recipBrgDeg + 180;
								float arcAngA;
								if (leg[i].brgDiffDeg < 0) {
									// Arc2D angles run counterclockwise on screen, the opposite
									// sense to bearings, hence the negation and the rotation term.
									startAng = -recip180 - rotDeg;
									startAng += (180f - gap000);
									if (leg[ip1].chg135) {
										arcAng = -(leg[i].clawAngle - 2f * gap000);
									} else {
										arcAng = (leg[i].brgDiffDeg + 2f * gap000);
									}
									pRte.append(new Arc2D.Float(ccx - aay - radius, ccy + aax - radius, dia, dia, startAng, arcAng, Arc2D.OPEN), false);
									arcAngA = arcAng;
									// A zero-extent arc draws nothing and only moves the pen one
									// gap beyond the drawn arc's end, so the next segment starts
									// there.
									pRte.append(new Arc2D.Float(ccx - aay - radius, ccy + aax - radius, dia, dia,
											startAng + arcAngA - gap000, 0.0f, Arc2D.OPEN), false);
								} else {
									startAng = -recip180 - rotDeg;
									startAng += gap000;
									if (leg[ip1].chg135) {
										arcAng = leg[i].clawAngle - 2f * gap000;
									} else {
										arcAng = (leg[i].brgDiffDeg - 2f * gap000);
									}
									pRte.append(new Arc2D.Float(ccx + aay - radius, ccy - aax - radius, dia, dia, startAng, arcAng, Arc2D.OPEN), false);
									arcAngA = arcAng;
									pRte.append(new Arc2D.Float(ccx + aay - radius, ccy - aax - radius, dia, dia,
											startAng + arcAngA + gap000, 0.0f, Arc2D.OPEN), false);
								}
								if (leg[ip1].chg135ng) {
									ccx1 = (float) pRte.getCurrentPoint().getX();
									ccy1 = (float) pRte.getCurrentPoint().getY();
									cc = Calc.courseTo(fmcLa, fmcLo, leg[i].clawLat1, leg[i].clawLon1) + rotM90;
									distC = Calc.orthodromicDistNm(fmcLa, fmcLo, leg[i].clawLat1, leg[i].clawLon1)
											* nm2map;
									ccx2 = (float) (distC * Math.cos(cc));
									ccy2 = (float) (distC * Math.sin(cc));
									recip180 = leg[ip1].brgDeg + 180;
									if (leg[i].brgDiffDeg < 0) {
										startAng = -recip180 - rotDeg;
										startAng += (180f - gap000);
										arcAng = -45f + 2f * gap000;
										pRte.append(new Arc2D.Float(ccx2 - radius, ccy2 - radius, dia, dia, startAng, arcAng, Arc2D.OPEN), false);
										pRte.append(new Arc2D.Float(ccx2 - radius, ccy2 - radius, dia, dia, startAng + arcAng - gap000, 0.0f, Arc2D.OPEN), false);
									} else {
										startAng = -recip180 - rotDeg;
										startAng += gap000;
										arcAng = 45f - 2f * gap000;
										pRte.append(new Arc2D.Float(ccx2 - radius, ccy2 - radius, dia, dia, startAng, arcAng, Arc2D.OPEN), false);
										pRte.append(new Arc2D.Float(ccx2 - radius, ccy2 - radius, dia, dia, startAng + arcAng + gap000, 0.0f, Arc2D.OPEN), false);
									}
									pRte.lineTo(ccx1, ccy1);
									cc = Calc.courseTo(fmcLa, fmcLo, leg[i].clawLat2, leg[i].clawLon2) + rotM90;
									distC = Calc.orthodromicDistNm(fmcLa, fmcLo, leg[i].clawLat2, leg[i].clawLon2)
											* nm2map;
									ccx = (float) (distC * Math.cos(cc));
									ccy = (float) (distC * Math.sin(cc));
									pRte.moveTo(ccx, ccy);

								} else if (leg[ip1].chg135) {
									pRte.moveTo(leg[i].ndx, leg[i].ndy);
								}
							}

						} else {
							pRte.lineTo(leg[i].ndx, leg[i].ndy);
						}

					} else {
						// When the previous point was far, the line starts ndExtent back along the
						// reciprocal bearing.
						if (oldDistPx > 1000 && (i <= 0 || !isCurrPostVec)) {
							float ccx = (float) (distPx * Math.cos(crx));
							float ccy = (float) (distPx * Math.sin(crx));
							leg[i].ndx = ccx;
							leg[i].ndy = ccy;
							ndPbd.precise(leg[i].lat, leg[i].lon, leg[i].recipBrg, ndExtent);
							cc = Calc.courseTo(fmcLa, fmcLo, ndPbd.lat, ndPbd.lon) + rotM90;
							distC = Calc.orthodromicDistNm(fmcLa, fmcLo, ndPbd.lat, ndPbd.lon) * nm2map;
							ccx = (float) (distC * Math.cos(cc));
							ccy = (float) (distC * Math.sin(cc));
							pRte.moveTo(ccx, ccy);

						} else {
							leg[i].ndx = (float) (distPx * Math.cos(crx));
							leg[i].ndy = (float) (distPx * Math.sin(crx));
						}
						pRte.lineTo(leg[i].ndx, leg[i].ndy);
					}
				}
				disco = false;
				leg[i].showSymbol = !leg[i].identStrFix.isEmpty();
			}
			return end;
		}
		double actRadius = 1;

		/**
		 * Builds the offset route path in map units around the aircraft at (0, 0), rotated by rot.
		 * Returns the entries used, or 0 without touching the path while sequencing is busy.
		 */
		int makeNdOffset(int md, GeneralPath pRte, float nm2map, double fmcLa, double fmcLo, double rot) {
			if (this.busy)
				return 0;
			pRte.reset();
			pRte.moveTo(0, 0);
			FmcNg.OffsEntry oe;
			oe = (this == rteBody0) ? FmcNg.modOffsStart : FmcNg.actOffsStart;

			//Crs for rotated page.
			double rotM90 = rot - Math.PI / 2;
			boolean disco = false;
			double crx = 0, distPx = 0;
			float rotDeg = (float) (rot / 0.01745329238474369);
			int end = this.offsetAmo;
			// ndSpread is the angle, in radians, that 450 map units span. 3437.747 is nautical
			// miles per radian. Example: at 10 units per nm, 450 / 34377 ≈ 0.0131 rad, about 45
			// nm.
			this.ndSpread = 450D / (3437.746770784939 * nm2map);
			this.ndExtent = ndSpread * 2;

			if (end > 0) {
				// A trailing empty entry is hidden and left out of the returned count.
				if (this.leg[end-1].identStrFix.isEmpty()) {
					this.leg[end-1].showSymbol = false;
					--end;
				}
			}

			for (int i=1; i<end; ++i) {
				// An empty ident from index 2 on is a discontinuity. It is not drawn, and the next
				// leg starts with a pen move instead of a line.
				if (this.leg[i].identStrFix.isEmpty() && i >= 2) {
					disco = true;
					this.leg[i].showSymbol = false;
					continue;
				}

				double crsEx = crx;
				crx = Calc.courseTo(fmcLa, fmcLo, this.leg[i].rteOffsetLat, this.leg[i].rteOffsetLon) + rotM90;
				double oldDistPx = distPx;
				distPx = Calc.orthodromicDistNm(fmcLa, fmcLo, this.leg[i].rteOffsetLat, this.leg[i].rteOffsetLon) * nm2map;

				if (!disco && i > 1 && (i > 2 || !oe.on || !Option.ngFmc)) {
					double fbDstNm = Math.abs(this.leg[i].rteOffsetFlyByDst);
					double legDstNm = this.leg[i].rteOffsetDst;
					int ii = i - 1;
					// Both ends are more than 500 units out. If the course seen from the aircraft
					// turns under 120 degrees, the leg stays off screen and the pen only moves.
					// Otherwise the leg passes near the aircraft, and only a chord of two ndSpread
					// is drawn around the point as far along the leg as the aircraft is from the
					// previous fix.
					if (distPx > 500 + fbDstNm*nm2map*0.5 && oldDistPx > 500) {
						if (Math.abs(Calc.getRadDiff(crsEx, crx)) < 2.0943951023931953 /*pi*2/3*/) {
							this.leg[i].ndx = (float) (Math.cos(crx) * distPx);
							this.leg[i].ndy = (float) (Math.sin(crx) * distPx);
							pRte.moveTo(this.leg[i].ndx, this.leg[i].ndy);
						} else {
							//Approach the venue from both sides.
							double dd = Calc.orthodromicDist(fmcLa, fmcLo, this.leg[ii].rteOffsetLat, this.leg[ii].rteOffsetLon);
							ndPbd.precise(this.leg[ii].rteOffsetLat, this.leg[ii].rteOffsetLon, this.leg[i].rteOffsetBrg, dd - ndSpread);
							//Mid-point approaching left.
							double cc = Calc.courseTo(fmcLa, fmcLo, ndPbd.lat, ndPbd.lon) + rotM90;
							double distC = Calc.orthodromicDistNm(fmcLa, fmcLo, ndPbd.lat, ndPbd.lon) * nm2map;
							float ccx = (float) (Math.cos(cc) * distC);
							float ccy = (float) (Math.sin(cc) * distC);

							pRte.moveTo(ccx, ccy);
							ndPbd.precise(this.leg[ii].rteOffsetLat, this.leg[ii].rteOffsetLon, this.leg[i].rteOffsetBrg, dd + ndSpread);
							//Mid-point approaching right.
							cc = Calc.courseTo(fmcLa, fmcLo, ndPbd.lat, ndPbd.lon) + rotM90;
							distC = Calc.orthodromicDistNm(fmcLa, fmcLo, ndPbd.lat, ndPbd.lon) * nm2map;
							ccx = (float) (Math.cos(cc) * distC);
							ccy = (float) (Math.sin(cc) * distC);

							pRte.lineTo(ccx, ccy);
							//Final.
							this.leg[i].ndx = (float) (Math.cos(crx) * distPx);
							this.leg[i].ndy = (float) (Math.sin(crx) * distPx);
							pRte.moveTo(this.leg[i].ndx, this.leg[i].ndy);
						}
					} else if (distPx > 1000) {
						ndPbd.precise(this.leg[ii].rteOffsetLat, this.leg[ii].rteOffsetLon, this.leg[i].rteOffsetBrg, ndExtent);
						double cc = Calc.courseTo(fmcLa, fmcLo, ndPbd.lat, ndPbd.lon) + rotM90;
						double distC = Calc.orthodromicDistNm(fmcLa, fmcLo, ndPbd.lat, ndPbd.lon) * nm2map;

						float ccx = (float) (Math.cos(cc) * distC);
						float ccy = (float) (Math.sin(cc) * distC);
						pRte.lineTo(ccx, ccy);
						this.leg[i].ndx = (float) (Math.cos(crx) * distPx);
						this.leg[i].ndy = (float) (Math.sin(crx) * distPx);
						pRte.moveTo(this.leg[i].ndx, this.leg[i].ndy);
					} else if (fbDstNm > 0.1 && legDstNm > 0.2 && i < offsetAmo-1 && i < MAX_WPTS-1 && !this.leg[i+1].identStrFix.isEmpty()) {
						//Draw FlyBy arc.
						float ccx = (float) (Math.cos(crx) * distPx);
						float ccy = (float) (Math.sin(crx) * distPx);

						this.leg[i].ndx = ccx;
						this.leg[i].ndy = ccy;
						if (oldDistPx > 1000) {
							// A far previous fix is replaced by a start point 1000 units back
							// along the leg. Example: a 200 nm leg at 10 units/nm gives 2000
							// units, so fac 0.5. Legs under 1 nm start at the fix itself.
							double fac = legDstNm < 1 ? 1 : 1000 / (legDstNm * nm2map);
							pRte.moveTo(ccx - (ccx - this.leg[ii].ndx) * fac, ccy - (ccy - this.leg[ii].ndy) * fac);
						}

						float radius = (float) (this.leg[i].rteOffsetFlyByRadius * nm2map);
						if (radius > 0.1F && Math.abs(this.leg[i].rteOffsetLat) < 1.5620697F) {
							// The line stops the fly-by distance short of the waypoint. Example: a
							// 10 nm leg with 2 nm fly-by ends 20% of the leg early.
							double fac = fbDstNm / legDstNm;
							ccx -= this.leg[ii].ndx;
							ccx = (float) (this.leg[i].ndx - ccx * fac);
							ccy -= this.leg[ii].ndy;
							ccy = (float) (this.leg[i].ndy - ccy * fac);
							pRte.lineTo(ccx, ccy);

							// This scales the remaining leg vector to the turn radius. Turned by
							// 90 degrees, (aax, aay) gives the offset from the tangent point to
							// the arc centre.
							fac = this.leg[i].rteOffsetFlyByRadius / (legDstNm - fbDstNm);
							float aax = (float) ((ccx - this.leg[ii].ndx) * fac);
							float aay = (float) ((ccy - this.leg[ii].ndy) * fac);

							float dia = radius * 2;
							// The arc is trimmed by a gap that shrinks as the radius grows.
							// Example: radius 20 units gives 11 degrees at each end.
							float gap000 = 220 / radius; // NB: in deg.
							float recip180 = this.leg[i].rteOffsetRecipBrgDeg + 180;
							if (this.leg[i].rteOffsetBrgDiff < 0) {
								float gap180 = 180 - gap000;
								// The angles are negated because Arc2D counts counterclockwise on
								// screen, while bearings and rot run clockwise.
								float startAng = gap180 + (-recip180 - rotDeg);
								float arcAng = this.leg[i].rteOffsetBrgDiffDeg + gap000 * 2;
								pRte.append(new Arc2D.Float(ccx - aay - radius, ccy + aax - radius, dia, dia, startAng, arcAng, 0), false);
								// A zero-extent arc appended unconnected only moves the pen to
								// that angle on the circle. The next lineTo then leaves from the
								// end of the turn.
								pRte.append(new Arc2D.Float(ccx - aay - radius, ccy + aax - radius, dia, dia, startAng + arcAng - gap000, 0, 0), false);
							} else {
								float startAng = gap000 + (-recip180 - rotDeg);
								float arcAng = this.leg[i].rteOffsetBrgDiffDeg - gap000 * 2;
								pRte.append(new Arc2D.Float(ccx + aay - radius, ccy - aax - radius, dia, dia, startAng, arcAng, 0), false);
								pRte.append(new Arc2D.Float(ccx + aay - radius, ccy - aax - radius, dia, dia, startAng + arcAng + gap000, 0, 0), false);
							}
						} else pRte.lineTo(this.leg[i].ndx, this.leg[i].ndy);
					} else {
						if (oldDistPx > 1000) {
							//Bring the line to the standard circle, where it redraws again.
							float ccx = (float) (Math.cos(crx) * distPx);
							float ccy = (float) (Math.sin(crx) * distPx);
							this.leg[i].ndx = ccx;
							this.leg[i].ndy = ccy;

							// The previous fix is far, so the line restarts ndExtent back along
							// the reciprocal bearing instead of at that fix.
							ndPbd.precise(this.leg[i].rteOffsetLat, this.leg[i].rteOffsetLon, this.leg[i].rteOffsetRecipBrg, ndExtent);
							double cc = Calc.courseTo(fmcLa, fmcLo, ndPbd.lat, ndPbd.lon) + rotM90;
							double distC = Calc.orthodromicDistNm(fmcLa, fmcLo, ndPbd.lat, ndPbd.lon) * nm2map;
							ccx = (float) (Math.cos(cc) * distC);
							ccy = (float) (Math.sin(cc) * distC);
							pRte.moveTo(ccx, ccy);
						} else {
							this.leg[i].ndx = (float) (Math.cos(crx) * distPx);
							this.leg[i].ndy = (float) (Math.sin(crx) * distPx);
						}

						pRte.lineTo(this.leg[i].ndx, this.leg[i].ndy);
					}
				} else if (i <= 2 && oe.on && Option.ngFmc) {
					if (i != 0) {
						if (i == 2) {
							this.leg[i].ndx = (float) (Math.cos(crx) * distPx);
							this.leg[i].ndy = (float) (Math.sin(crx) * distPx);
							pRte.lineTo(this.leg[i].ndx, this.leg[i].ndy);
						} else if (i == 1) {
							float orad = oe.inputRadius * nm2map;
							float odia = orad * 2;
							float odif0 = oe.trk45Diff;
							float obrg0 = oe.trkStart;
							float oExt = oe.trkExt;
							float obend = oe.trkOut;
							obrg0 = -rotDeg - obrg0;
							// A negative sweep starts from the opposite side of the circle.
							if (odif0 < 0) obrg0 += 180;

							//Step-in arc.
							double ocrx = Calc.courseTo(fmcLa, fmcLo, oe.la1, oe.lo1) + rotM90;
							double odistPx = Calc.orthodromicDistNm(fmcLa, fmcLo, oe.la1, oe.lo1) * nm2map;
							float ox = (float) (Math.cos(ocrx) * odistPx) - orad;
							float oy = (float) (Math.sin(ocrx) * odistPx) - orad;
							// The step-in arc is unconnected. The exit arc is appended connected,
							// so the line at i == 2 continues from its end.
							pRte.append(new Arc2D.Float(ox, oy, odia, odia, obrg0, odif0, 0), false);

							//Exit arc, connected to the path.
							ocrx = Calc.courseTo(fmcLa, fmcLo, oe.la3, oe.lo3) + rotM90;
							odistPx = Calc.orthodromicDistNm(fmcLa, fmcLo, oe.la3, oe.lo3) * nm2map;
							ox = (float) (Math.cos(ocrx) * odistPx) - orad;
							oy = (float) (Math.sin(ocrx) * odistPx) - orad;
							pRte.append(new Arc2D.Float(ox, oy, odia, odia, obend - rotDeg, oExt, 0), true);
						}
					}
				} else {
					this.leg[i].ndx = (float) (Math.cos(crx) * distPx);
					this.leg[i].ndy = (float) (Math.sin(crx) * distPx);
					pRte.moveTo(this.leg[i].ndx, this.leg[i].ndy);
				}

				// Only the one leg after a discontinuity is left unconnected.
				disco = false;
				this.leg[i].showSymbol = !this.leg[i].identStrFix.isEmpty();
			}
			return end;
		}

		/**Sequences the route past the active waypoint.**/
		void activateNextWpt() {
			this.termAtAltitudeSafetyTimer = 0;
			if (this.legsAmo > 3 && !this.leg[2].holding) {
				this.distToAct = this.leg[3].dst;
				// Only a non-client sequences, and not while autosequencing is above 1 or the
				// inhibit timer runs.
				if (!Network.notClient() || FmcVnavCalc.autosequencing > 1 || wptSeqInhibitTimer > 0)
					return;
				//A route other than the active one only sequences along with it.
				if (this != actBody && (Math.abs(Calc.getRadDiff(actBody.leg[3].brg, this.leg[3].brg)) > 0.05235987755982989
						|| actBody.leg[2].lat != this.leg[2].lat
						|| actBody.leg[2].lon != this.leg[2].lon || this.leg[3].terminateManually))
					return;
				this.busy = true;
				if (this == actBody) {
					this.distToActTrkd = actBody.leg[3].dstTrkd;
					if (FmcDepArr.termAtAltitude(this.leg[2])) {
						int wptIdx = 3;
						// crs10 is in tenths of a degree, so 450 is 45 and 1350 is 135 degrees. A
						// negative crs10 counts as no course.
						if (this.leg[wptIdx].crs10 >= 0 && Math.abs(Calc.getDegDiff10(this.leg[2].crs10, this.leg[wptIdx].crs10)) < 450 && Math.abs(Calc.getDegDiff10(this.leg[wptIdx].crs10, (int)this.leg[wptIdx].brgDeg * 10)) > 1350 || actBody.leg[2].unableAlt) {
							//Remove leg[3].
							for (int i=wptIdx; i<this.legsAmo - 1; ++i) {
								this.leg[i].copy(this.leg[i + 1]);
							}
							this.legsAmo--;
						}
					}

					if (this.leg[3].dst > 4) wptSeqInhibitTimer=20000;
					FmcVnavCalc.sigmaTimer = 7;
					if (this.legsAmo > 4 && FmcVnav.phase == 2 && FmcDepArr.isOnAppWpt(this.leg[2]) && FmcVnav.predA.eod.legIdx > 2)
						FmcGlobal.mem1.trans(true, true, 0x40000);
					if (FmcGlobal.acquiringConstraint) FmcGlobal.mem1.trans(true, false, 0x10000000);
					Fans.autosequence();

					FmcVnavCalc.autosequence();
					FmcFixInfo.autosequence();
					FmcProgress1.autosequence(this.leg[2].identStrFix);

					if (FmcVnav.isIdleDes && FmcVnav.nextVbIdx == 2) {
						FmcVnav.terminateIdleDes(1);
					} else if (FmcVnav.phase == 1
							&& (FmcVnav.predA.tod.legIdx == 2 || (FmcVnav.predA.tod.legIdx == 3
							&& (FmcVnav.predA.tod.totalToGo10 < 12 || FmcVnav.predA.tod.offsNm > this.leg[3].dstTrkd - 10 && this.leg[3].chg135)))
							&& FmcVnavCalc.execTimer < 2000 && !FmcVnav.isErasePromptDisplayed()) {
						//TOD.
						FmcVnav.activateNormalDescent(5);
					}
				}

				// Tenths of a degree to radians. Example: 900 gives 1.571.
				float lastTrk = this.leg[2].crs10*0.017453292519943295f*0.1f;

				boolean actRadiusUpdDone = false;
				if (this.leg[3].pathTerm == 'h') {
					if (!hasAnyCrsFrom(3)) {
						double crsRad = this.leg[3].crs10*0.017453292519943295*0.1;
						// 0.00029 rad is 1 nm and 0.0288 rad is 99 nm.
						seqPbd.precise(this.leg[2].lat, this.leg[2].lon, crsRad, 0.0002908882086657216);
						this.leg[3].lat = (float) seqPbd.lat;
						this.leg[3].lon = (float) seqPbd.lon;
						seqPbd.precise(this.leg[2].lat, this.leg[2].lon, crsRad, 0.02879793265790644);
						this.leg[3].ctrFixLat = (float) seqPbd.lat;
						this.leg[3].ctrFixLon = (float) seqPbd.lon;
					}
				} else if (FmcDepArr.termAtIntercept(this.leg[2]) && this.leg[3].terminateManually) {
					//Copy leg[2] back into leg[1] and leg[0].
					this.leg[1].copy(this.leg[2]);
					this.leg[0].copy(this.leg[1]);
				} else if (FmcDepArr.termAtAltitude(this.leg[2]) && this.leg[1].reserved == 'O') {
					//Move leg[2] abeam the present position.
					c1:
					if (Math.abs(Calc.getRadDiff(this.crsToAct, this.leg[2].brg)) < 1.3962634015954636 /*80 degrees*/) {
						seqPbpb.set(this.leg[2].lat, this.leg[2].lon, this.leg[2].recipBrg, nrp.lat, nrp.lon, this.leg[2].recipBrg + (xtrkErrorNmAfds < 0 ? -Math.PI / 2 : Math.PI / 2));
						// A latitude of 9 is taken as no intersection and leaves leg 2 where it
						// was.
						if (seqPbpb.lat == 9) break c1;
						this.leg[2].lat = (float) seqPbpb.lat;
						this.leg[2].lon = (float) seqPbpb.lon;
					}
				} else if (FmcDepArr.isHdgOrTrkToAlt(this.leg[2])) {
					// 8.73e-5 rad is 0.3 nm ahead of the present position.
					seqPbd.precise(nrp.lat, nrp.lon, this.leg[2].crs10*0.017453292519943295*0.1, 8.726646259971648e-05);
					this.leg[2].lat = (float) seqPbd.lat;
					this.leg[2].lon = (float) seqPbd.lon;

					this.leg[1].blank();
					this.leg[1].lat = (float) nrp.lat;
					this.leg[1].lon = (float) nrp.lon;
					this.leg[0].copy(actBody.leg[1]);
				} else if (this.leg[2].pathTerm == 'p') {
					this.leg[2].pathTerm = 'a';
					this.leg[2].turnDir = 'E';
					this.leg[2].wptCol41 = 'Y';
					this.leg[2].flyOver = true;
				} else if (this.leg[3].pathTerm == 'p') {
					this.leg[2].blank();
					this.leg[2].lat = this.leg[3].lat;
					this.leg[2].lon = this.leg[3].lon;
					this.leg[1].copy(this.leg[2]);
					this.leg[0].copy(this.leg[1]);
				}

				if (this.leg[2].flyOver) {
					float flyOverRadius = Aerodynamics.tasReal;
					// The radius grows with the square of TAS, with a floor of 1. Example: 300
					// gives 3.15.
					flyOverRadius *= flyOverRadius * 3.5e-05f;
					if (flyOverRadius < 1) flyOverRadius = 1;
					this.leg[2].flovRadius = flyOverRadius;
					this.leg[3].flovRadius = flyOverRadius;
					this.actRadius = flyOverRadius;
					if (this == actBody && Network.notClient()) {
						// Sent as an integer in thousandths.
						Glob.qi[Glob.qiActLnavRadius].transfer((int)(this.actRadius * 1000), 'w', 1);
						actRadiusUpdDone = true;
					}
				}

				if (this.leg[3].identStrFix.isEmpty()) {
					this.leg[0].blank();
					this.leg[0].lat = this.leg[2].lat;
					this.leg[0].lon = this.leg[2].lon;
					this.leg[1].copy(this.leg[0]);
				} else if (this.leg[1].flyOver) {
					this.leg[1].flyOver = false;
					this.leg[1].wptCol41 = '_';
					this.leg[1].turnDir = 'E';
					this.leg[1].lat = this.leg[1].flovLat2;
					this.leg[1].lon = this.leg[1].flovLon2;

					if (this == actBody && !actRadiusUpdDone) {
						Glob.qi[Glob.qiActLnavRadius].transfer((int) (this.leg[2].flyByRadius * 1000), 'w', 1);
						this.actRadius = this.leg[2].flyByRadius;
					}
				} else if (this.leg[1].reserved != 'O') {
					// Moves leg 1 along leg 2's bearing by the leg length past fly-by, capped at
					// leg 1's own fly-by distance. The nm are turned into radians.
					double rho = (this.leg[2].dst - this.leg[2].flyByDst);
					if (rho > 0) {
						rho = (rho < this.leg[1].flyByDst) ? rho : this.leg[1].flyByDst;
						seqPbd.precise(this.leg[1].lat, this.leg[1].lon, this.leg[2].brg, rho/3437.74677078493925);
						this.leg[1].lat = (float) seqPbd.lat;
						this.leg[1].lon = (float) seqPbd.lon;
					}
				}

				if (this == actBody && Network.notClient()) {
					if (this.leg[3].holding && this.leg[3].dst < 0.1 && FmcHold.fltPhase == 99) {
						FmcHold.explode(this.leg[3], Aerodynamics.tasReal);
						this.leg[0].blank();
						this.leg[0].lat = this.leg[2].lat;
						this.leg[0].lon = this.leg[2].lon;
						this.leg[1].copy(this.leg[0]);
						this.leg[2].identStrFix = "";
					} else if (this.leg[4].holding) FmcHold.explode(this.leg[4], Aerodynamics.tasReal);
				}

				// Everything shifts down one slot. The last entry stays duplicated until legsAmo
				// drops, and hold page indices follow the shift.
				for (int i=0; i<this.legsAmo - 1; ++i) {
					this.leg[i].copy(this.leg[i+1]);
				}
				for (int i=0; i<this.holdAmo; ++i) this.holdPg[i]--;
				this.leg[2].eta *= 10;

				this.leg[0].identStrFix = "";

				this.legsAmo--;
				// Three or fewer legs leave no route, so the fixed slots 0 to 2 are cleared.
				if (this.legsAmo <= 3) {
					this.leg[0].blank();
					this.leg[1].blank();
					this.leg[2].blank();
				}

				if (this.leg[1].reserved == 'A') {
					this.leg[0].lat = this.leg[1].lat;
					this.leg[0].lon = this.leg[1].lon;
				}

				if (Network.notClient()) {
					if (this == actBody) {
						if (AfdsHub.rollEngaged == 4) {
							if (this.legsAmo <= 3) {
								FmcGlobal.addHiMsg(FmcGlobal.msgs.hiEndOfRoute);
								// A negative track means no course was stored.
								if (lastTrk >= 0) AfdsFcc.heldRad = lastTrk;
								else FmcRte.setLnavMaintainLastHdg();
								AfdsHub.trans(true, 984);
							} else if (this.leg[2].identStrFix.isEmpty()) {
								FmcGlobal.addHiMsg(FmcGlobal.msgs.hiDiscontinuity);
								FmcRte.setLnavMaintainLastHdg();
								AfdsHub.trans(true, 985);
							} else if (this.lastOffsetIdx == 2) {
								FmcGlobal.mem1.trans(true, true, 0x00000200);
								FmcGlobal.addHiMsg(FmcGlobal.msgs.hiEndOfOffset);
								FmcRte.setLnavMaintainLastHdg();
								AfdsHub.trans(true, 986);
							}
						}
						if (Core.situLoadedTime <= 9) RoutesStby.copyFromFmc(1);
					}
					if (this.offsetAmo <= 3) this.offsetNm = 0;
					decSteppers(this);
					sendGlob(1);
				}
			} else if (this.leg[2].holding && this == actBody && FmcHold.fltPhase == 99 && Network.notClient()) {
				FmcHold.explode(this.leg[2], Aerodynamics.tasReal);
				this.leg[0].blank();
				this.leg[0].lat = this.leg[2].lat;
				this.leg[0].lon = this.leg[2].lon;
				this.leg[1].copy(this.leg[0]);
				sendGlob(1000);
			}
		}

		int getLastWptIdx() {
			// Gives 0 for an empty route and skips a trailing discontinuity.
			return this.legsAmo <= 3 ? 0 : this.leg[this.legsAmo - 1].identStrFix.isEmpty() ? this.legsAmo - 2 : this.legsAmo - 1;
		}
      // Pilot-entered waypoint numbers cycle through 51-99 for route 2 (or the modified route
      // while route 2 is active), otherwise through 1-49
      int getNextPilotEnteredSeqId() {
         int sqn = lastUsedPilotEnteredSeqId + 1;
         if (globIdx == Glob.qsFmcRte2 || (globIdx == Glob.qsFmcRte0 && FmcRte.rteActive == 2)) {
            // Wraps within 51-99: after 99, or from 0, the next number is 51.
            lastUsedPilotEnteredSeqId = (sqn < 51) ? 51 : (sqn > 99) ? 51 : sqn;
         }
         else {
            // Wraps within 1-49: after 49, or from 0, the next number is 1.
            lastUsedPilotEnteredSeqId = (sqn < 1) ? 1 : (sqn > 49) ? 1 : sqn;
         }
         return lastUsedPilotEnteredSeqId;
      }
      String getWptScratchpadText(int i) {
         if (FmcDepArr.termAtIntercept(leg[i]) || leg[i].terminateManually) {
            return "";
         }
         else if (leg[i].wptCol41 == 'X' || leg[i].wptCol41 == 'T' || leg[i].wptCol41 == 'N') {
            // lat/lon based waypoints are shown as coordinates
            return Expression.cduLatLon15(leg[i].lat, leg[i].lon);
         }
         else {
            if (leg[i].ctrFixLat == 9.0F || leg[i].rteType != 'A' || leg[i].identStrReqNav.isEmpty()) {
               return leg[i].identStrFix.toString();
            }
            // place/bearing/distance from the reference navaid, in tenths
            int brgDeg = Math.round((float) Calc.courseTo(leg[i].ctrFixLat, leg[i].ctrFixLon, leg[i].lat, leg[i].lon) * 10.0F / 0.017453292F) % 3600;
            if (InertialReference.isMag(leg[i].ctrFixLat)) {
               // Adding 7200 keeps the sum non-negative before the modulo.
               brgDeg = (brgDeg + 7200 - Math.round(Calc.getMagvar(leg[i].ctrFixLat, leg[i].ctrFixLon))) % 3600;
            }
            int rngTth = Math.round((float) Calc.orthodromicDistNm(leg[i].ctrFixLat, leg[i].ctrFixLon, leg[i].lat, leg[i].lon) * 10.0F);
            StringBuilder stbu = new StringBuilder(leg[i].identStrReqNav);
            return stbu.append(Expression.hdg000(brgDeg/10)).append('.').append(brgDeg%10)
            .append('/').append((rngTth > 9999) ? rngTth/10 : Expression.hdg000(rngTth/10)).append('.').append(rngTth%10).toString();
         }
      }
      String getSpdAltScratchpadText(int i) {
         StringBuilder sbSa = new StringBuilder();
         int spd = leg[i].spdLim;
         char aco = leg[i].altLimType;
         if (aco == '0') {
            if ((Option.ngFmc) && (leg[i].spdLimType != '0')) {
               if (leg[i].spdLimType == 'e') sbSa.append("ECON");
               else if (leg[i].spdLimType == 'r') sbSa.append("LRC");
               else if (leg[i].spdLimType == 't') sbSa.append("RTA");
               else {
                  // A speed above 399 gets a leading dot, so 780 becomes ".780/".
                  if (spd > 399) sbSa.append('.');
                  sbSa.append(spd);
               }
               sbSa.append('/');
               return sbSa.toString();
            }
            else return "";
         }
         if ((spd >= 100) && (leg[i].spdLimType != '0')) {
            if (Option.ngFmc) {
               if (leg[i].spdLimType == 'e') sbSa.append("ECON");
               else if (leg[i].spdLimType == 'r') sbSa.append("LRC");
               else if (leg[i].spdLimType == 't') sbSa.append("RTA");
               else if (leg[i].spdLimType == 'm') sbSa.append('.').append(spd);
               else sbSa.append(spd);
            }
            else sbSa.append(spd);
            sbSa.append('/');
         }
         int a1 = leg[i].alt1;
         int a2 = leg[i].alt2;
         // Legs before the top-of-climb leg use transAlt + 1 as the flight-level boundary. Later
         // legs use transLvl.
         int flLvl = (i < FmcVnav.getPred().toc.legIdx) ? FmcVnav.transAlt + 1 : FmcVnav.transLvl;
         if (aco == 'B') { // window constraint between two altitudes
            Expression.appendAltDispScratchpad(sbSa, a1, flLvl);
            // The lower altitude always carries 'A' and the higher 'B', whichever field holds it.
            sbSa.append((a2 > a1) ? 'A' : 'B');
            Expression.appendAltDispScratchpad(sbSa, a2, flLvl);
            sbSa.append((a2 > a1) ? 'B' : 'A');
         }
         else {
            Expression.appendAltDispScratchpad(sbSa, a1, flLvl);
            if      (aco == '+') sbSa.append('A');
            else if (aco == '-') sbSa.append('B');
            else if (aco ==  's') sbSa.append('S');
         }
         return sbSa.toString();
      }
      String getSpdAltVnavText(int i) {
         StringBuilder sbSa = new StringBuilder();
         int spd = leg[i].spdLim;
         char aco = leg[i].altLimType;
         if (aco == '0') {
            if ((Option.ngFmc) && (spd >= 100) && (leg[i].spdLimType == '-')) {
               if (spd > 399) sbSa.append('.');
               sbSa.append(spd).append("/-----");
               return sbSa.toString();
            }
            else return "";
         }
         if ((spd >= 100) && (leg[i].spdLimType == '-')) {
            sbSa.append(spd).append('/');
         }
         int a1 = leg[i].alt1;
         int a2 = leg[i].alt2;
         // Unlike the scratchpad form, the climb boundary applies only while phase is below 1.
         int flLvl = (i < FmcVnav.getPred().toc.legIdx && FmcVnav.phase < 1) ? FmcVnav.transAlt + 1 : FmcVnav.transLvl;
         if (aco == 'B') { // window constraint between two altitudes
            Expression.appendAltDisp(sbSa, flLvl, a1);
            sbSa.append((a2 > a1) ? 'A' : 'B');
            Expression.appendAltDisp(sbSa, flLvl, a2);
            sbSa.append((a2 > a1) ? 'B' : 'A');
         }
         else {
            Expression.appendAltDisp(sbSa, flLvl, a1);
            if (aco == '+') sbSa.append('A');
            else if (aco == '-') sbSa.append('B');
            else if (aco == 's') sbSa.append('S');
         }
         return sbSa.toString();
      }
      void addAbmPtsA() { // stage 1
         if (Routes.abmPtsStage != 1 || this != Routes.rteBody0) return;
         // Advanced before the legs pages are refreshed, so that processing already sees stage 2.
         abmPtsStage = 2;
         if (CduHub.anyCduHas(CduHub.pgLegsL) && CduHub.pg[CduHub.pgLegsL].pgOfPages == 1) {
            CduHub.pg[CduHub.pgLegsL].processAll();
         }
         if (CduHub.anyCduHas(CduHub.pgLegsR) && CduHub.pg[CduHub.pgLegsR].pgOfPages == 1) {
            CduHub.pg[CduHub.pgLegsR].processAll();
         }
      }
      // Projects the pending abeam points onto the direct-to leg and inserts them, sorted by distance
      boolean addAbmPtsB() { // stage 2
         if (Routes.abmPtsStage != 2 || Routes.abmPtsAmo <= 0 || this != Routes.rteBody0) {
            // Any exit without insertion discards the pending points.
            Routes.abmPtsAmo = 0;
            return false;
         }
         // Cleared before any work, so a repeated call cannot insert the same points twice.
         abmPtsStage = 0;
         int seqLen = Routes.abmPtsAmo;
         double rLat = leg[2].lat;
         double rLon = leg[2].lon;
         double rBrg = leg[2].recipBrg;
         double crx, dir, abm;
         for (int i = 2; i < seqLen; i++) {
            double latEx = abmPt[i].lat;
            double lonEx = abmPt[i].lon;
            crx = Calc.courseTo(rLat, rLon, abmPt[i].lat, abmPt[i].lon);
            // The sign of the difference picks the side of the leg the point lies on. abm is then
            // the bearing perpendicular to that side: 3π/2 or π/2 added, modulo 2π.
            dir = Calc.getRadDiff(rBrg, crx);
            if (dir > 0) {
               abm = (rBrg + 4.71238898038469) % 6.283185307179586;
            }
            else {
               abm = (rBrg + 1.5707963267948966) % 6.283185307179586;
            }
            if (abmPt[i].wptCol41 == 'T') { // latitude crossing
               double rho = abmPt[i].lat;
               int i1=1, i2=2;
               // A leg heading within 90° of north accepts only a latitude north of one of its
               // ends. Otherwise it accepts only a latitude south of one of its ends.
               double diff = Math.abs(Calc.getRadDiff(leg[i2].brg, 0));
               if (diff <= 1.5707963267948966 && (rho > leg[i1].lat || rho > leg[i2].lat) || diff > 1.5707963267948966 && (rho < leg[i1].lat || rho < leg[i2].lat)) {
                  lal.set(leg[i1].lat, leg[i1].lon, leg[i2].lat, leg[i2].lon, rho);
                  // 9.0 is treated as "no result" here and in the other Calc and ctrFix checks.
                  if (lal.lonA != 9.0) {
                     double dstA = Calc.orthodromicDistNm(leg[i1].lat, leg[i1].lon, rho, lal.lonA);
                     double dstB = Calc.orthodromicDistNm(leg[i1].lat, leg[i1].lon, rho, lal.lonB);
                     if (dstA < dstB) {
                        if (dstA <= leg[i2].dst && withinLegLons(leg[i1].lon, leg[i2].lon, lal.lonA)) {
                           abmPt[i].lat = (float) rho;
                           abmPt[i].lon = (float) lal.lonA;
                        }
                     }
                     else {
                        if (dstB <= leg[i2].dst && withinLegLons(leg[i1].lon, leg[i2].lon, lal.lonB)) {
                           abmPt[i].lat = (float) rho;
                           abmPt[i].lon = (float) lal.lonB;
                        }
                        else {
                           abmPt[i].identStrFix = "";
                        }
                     }
                  }
                  else {
                     abmPt[i].identStrFix = "";
                  }
               }
               else {
                  abmPt[i].identStrFix = "";
               }
            }
            else if (abmPt[i].wptCol41 == 'N') { // longitude crossing
               double rho = abmPt[i].lon;
               int i1=1, i2=2;
               rlb.set(leg[i2].brg, leg[i1].lat, leg[i1].lon, leg[i2].lat, leg[i2].lon);
               pbpb.set(rlb.useLat1, rlb.useLon1, rlb.useBrg, rlb.rhoLat, rho, rlb.rhoBrg);
               if (pbpb.lat != 9.0 && withinLegLons(leg[i1].lon, leg[i2].lon, rho) && Calc.orthodromicDistNm(leg[i1].lat, leg[i1].lon, pbpb.lat, pbpb.lon) <= leg[i2].dst) {
                  abmPt[i].lat = (float) pbpb.lat;
                  abmPt[i].lon = (float) pbpb.lon;
               }
               else {
                  abmPt[i].identStrFix = "";
               }
            }
            else if (FmcDepArr.isConditionalWpt(abmPt[i])) {
               abmPt[i].identStrFix = "";
            }
            else {
               abmPbpb.set(rLat, rLon, rBrg, abmPt[i].lat, abmPt[i].lon, abm);
               if (abmPbpb.lat == 9.0 || abmPt[i].identStrFix.isEmpty()) {
                  abmPt[i].identStrFix = "";
               }
               else {
                  // The original position is kept as the centre fix, so the scratchpad can show
                  // place/bearing/distance.
                  abmPt[i].ctrFixLat = abmPt[i].lat;
                  abmPt[i].ctrFixLon = abmPt[i].lon;
                  abmPt[i].lat = (float) abmPbpb.lat;
                  abmPt[i].lon = (float) abmPbpb.lon;
                  if (abmPt[i].wptCol41 == 'X') {
                     abmPt[i].identStrFix = Expression.cduLatLon7(abmPt[i].lat, abmPt[i].lon);
                  }
                  else if (abmPt[i].ctrFixLat == 9.0F || abmPt[i].identStrReqNav.isEmpty()) {
                     // name the abeam point after its fix plus a pilot-entered sequence number
                     abmPt[i].identStrReqNav = abmPt[i].identStrFix.toString();
                     // Only the first three characters are kept before the sequence suffix is
                     // appended.
                     if (abmPt[i].identStrFix.length() > 3) {
                        abmPt[i].identStrFix = abmPt[i].identStrFix.substring(0, 3);
                     }
                     abmPt[i].identStrFix = new StringBuilder().append(abmPt[i].identStrFix).append(Expression.numSuffix00(getNextPilotEnteredSeqId())).toString();
                  }
               }
            }
            // A point moved more than 100 nm from its original position loses its winds. One moved
            // more than 700 nm is discarded.
            double odn = Calc.orthodromicDistNm(abmPt[i].lat, abmPt[i].lon, latEx, lonEx);
            if (odn > 100.0) {
               if (odn > 700.0) {
                  abmPt[i].identStrFix = "";
               }
               abmPt[i].winds.blank();
            }
            abmPt[i].identStrVia = "";
         }
         // Counted before compaction, because shifting overwrites the emptied entries.
         int sus = 0;
         for (int i = 2; i < seqLen; i++) {
            if (abmPt[i].identStrFix.isEmpty()) sus++;
         }
         // drop the discarded points
         int safetyIdx = 0;
         for (int i = 2; i < seqLen; i++) {
            // Each pass shifts the tail down by one over an empty entry. safetyIdx caps the total
            // number of passes at abmPt.length, so a run of empty entries at the end cannot loop
            // forever.
            while (abmPt[i].identStrFix.isEmpty() && i < seqLen-1 && safetyIdx++ < abmPt.length) {
               for (int m = i; m < seqLen-1; m++) {
                  abmPt[m].copy(abmPt[m+1]);
               }
            }
         }
         // Trimming by the count drops the empty entries, which compaction has pushed to the end.
         seqLen -= sus;
         // Keeps legsAmo + seqLen - 2 within MAX_WPTS so the shifted legs stay inside the array.
         if (seqLen > (Routes.MAX_WPTS-legsAmo)) {seqLen = Routes.MAX_WPTS-legsAmo;}
         for (int i = 2; i < seqLen; i++) {
            abmSort[i].idx = i;
            abmSort[i].dist = Calc.orthodromicDistNm(abmPt[i].lat, abmPt[i].lon, leg[2].lat, leg[2].lon);
         }
         sort(abmSort, 2, seqLen-1);
         if (seqLen > 0) {
            // shift the following legs up to make room for the abeam points
            int interval = seqLen-2;
            // Copies from the top down so no leg is overwritten before it has moved. For example,
            // with legsAmo 6 and seqLen 4, interval is 2: leg[7..4] take leg[5..2], and leg[2] and
            // leg[3] are then free for the abeam points.
            for (int i = legsAmo+interval-1; i >= seqLen; i--) {
               leg[i].copy(leg[i-interval]);
            }
            for (int i = 2; i < seqLen; i++) {
               leg[i].copy(abmPt[abmSort[i].idx]);
               leg[i].blankSeg2();
            }
            legsAmo += seqLen-2;
            sendGlob(2);
            abmPtsAmo = 0;
            return true;
         }
         abmPtsAmo = 0;
         return false;
      }
      void blankTheCdu() {
         if (!isInactive()) {
            FmcVnav.startCduRefreshTimer();
         }
      }

      boolean isDirToPermitted() {
         blankTheCdu();
         return true;
      }

      void makeCrsTo(int deg) {
         Routes.dirToPhase = 2;
         FmcGlobal.mem1.trans(true, false, 2);
         FmcGlobal.mem1.trans(true, true, 65536);
         // Blocks the calling thread for half a second between the transfer and the recalculation.
         try { Thread.sleep(500); } catch (InterruptedException ee) {}
         calcActWptData(deg);
      }

      // Places leg[0] and leg[1] on the inbound course to leg[2]; 999 uses the original course
      void makeCrsTo2(int deg) {
         leg[0].blank();
         leg[1].blank();
         // 700 nm past the active waypoint, capped just under 10800 nm, which is half a great
         // circle at 60 nm per degree. Dividing by 3437.75 nm per radian converts it: for example,
         // 800 nm gives 0.2327 rad.
         double d = distToAct + 700;
         if (d > 10799.999) d = 10799.999;
         // 999 means "use the original inbound course" rather than an entered one.
         if (deg == 999) {
            intcPbd.precise(leg[2].lat, leg[2].lon, origRecipCrsTo, d / 3437.746770784939);
            leg[1].lat = (float) intcPbd.lat;
            leg[1].lon = (float) intcPbd.lon;
         }
         else {
            // The reciprocal of the entered course: leg[1] lies d nm back along it from leg[2].
            intcPbd.precise(leg[2].lat, leg[2].lon, (deg+180)*0.017453292519943295, d / 3437.746770784939);
            leg[1].lat = (float) intcPbd.lat;
            leg[1].lon = (float) intcPbd.lon;
            crsToEnteredDeg = deg;
         }
         leg[0].lat = leg[1].lat;
         leg[0].lon = leg[1].lon;
         sendGlob(3);
      }

      void makeDirTo(int debug) {
         // A route that is neither the modified route nor the active route skips direct-to
         // processing.
         if (this != Routes.rteBody0 && (this != Routes.actBody || !Routes.anyActiveRte)) {
            // inactive route: start from the origin runway, or from leg[2] if there is none
            leg[0].blank();
            leg[1].blank();
            if (rteLink.origRwy.name.isEmpty()) {
               leg[0].lat = leg[2].lat;
               leg[0].lon = leg[2].lon;
               leg[2].reserved = 'A';
            }
            else {
               leg[0].lat = rteLink.origRwy.lat;
               leg[0].lon = rteLink.origRwy.lon;
               leg[2].reserved = '*';
            }
            leg[1].lat = leg[0].lat;
            leg[1].lon = leg[0].lon;
            sendGlob(20200710);
            return;
         }
         if (!Aerodynamics.ground && FmcDepArr.isSidWpt(leg[2])) {
            boolean offsOk = true;
            // Walks the consecutive SID legs from leg[2]. Reclassification happens only if every
            // one uses path terminator b, h, t, a, c or d; the walk stops at the first non-SID
            // leg.
            for (int i = 2; i < legsAmo && offsOk; i++) {
               if (!FmcDepArr.isSidWpt(leg[i])) i = legsAmo;
               else if (leg[i].pathTerm != 'b' && leg[i].pathTerm != 'h' && leg[i].pathTerm != 't'
               && leg[i].pathTerm != 'a' && leg[i].pathTerm != 'c' && leg[i].pathTerm != 'd') offsOk = false;
            }
            if (offsOk) {
               for (int i = 2; i < legsAmo; i++) {
                  if (FmcDepArr.justSidNoTransWpt(leg[i])) leg[i].rteType = 'T';
                  else if (FmcDepArr.justSidTransWpt(leg[i])) leg[i].rteType = 'U';
                  else i = legsAmo;
               }
               // The direct-to waypoint itself always becomes 'A'.
               leg[2].rteType = 'A';
            }
         }
         else
         if (!Aerodynamics.ground && FmcDepArr.isStarWpt(leg[2])) {
            boolean offsOk = true;
            for (int i = 2; i < legsAmo && offsOk; i++) {
               if (!FmcDepArr.isStarWpt(leg[i])) i = legsAmo;
               else if (leg[i].pathTerm != 'b' && leg[i].pathTerm != 'h' && leg[i].pathTerm != 't'
               && leg[i].pathTerm != 'a' && leg[i].pathTerm != 'c' && leg[i].pathTerm != 'd') offsOk = false;
            }
            if (offsOk) {
               for (int i = 2; i < legsAmo; i++) {
                  if (FmcDepArr.justStarTransWpt(leg[i])) leg[i].rteType = 'V';
                  else if (FmcDepArr.justStarNoTransWpt(leg[i])) leg[i].rteType = 'W';
                  else i = legsAmo;
               }
               leg[2].rteType = 'A';
            }
         }
         leg[0].blank();
         leg[1].blank();
         // On the ground with an origin runway, the direct-to starts at the runway; otherwise it
         // starts at nrp.
         if (!rteLink.origRwy.name.isEmpty() && Aerodynamics.ground) {
            leg[0].lat = rteLink.origRwy.lat;
            leg[0].lon = rteLink.origRwy.lon;
         }
         else {
            leg[0].lat = (float) Routes.nrp.lat;
            leg[0].lon = (float) Routes.nrp.lon;
         }
         leg[1].lat = leg[0].lat;
         leg[1].lon = leg[0].lon;
         // Only advanced from 0, so a stage already pending is not reset.
         if (abmPtsStage == 0) {
            abmPtsStage = 1;
         }
         if (routeCopyStage == 0) {
            routeCopyStage = 1;
         }
         // Must run before the 'A' marker on leg[2] is replaced below. By precedence this reads:
         // fewer than 5 legs, or leg[3] unnamed, or leg[2] marked 'A'. It is only evaluated when
         // no abeam points are pending.
         if (abmPtsAmo == 0) boxedDirTo = legsAmo < 5 || legsAmo > 3 && leg[3].identStrFix.isEmpty() || leg[2].reserved == 'A';
         if (leg[2].reserved == 'A' || leg[2].reserved == 'S' || leg[2].reserved == 'C') {
            leg[2].reserved = '*';
         }

         leg[2].identStrVia = "";

         crsToAct = Calc.courseTo(Routes.nrp.lat, Routes.nrp.lon, leg[2].lat, leg[2].lon);
         if (abmPtsAmo == 0) {
            double c = crsToAct;
            // If the active route has a named leg[1], the course is measured from it rather than
            // from the present position.
            if (!Routes.actBody.leg[1].identStrFix.isEmpty()) {
               c = Calc.courseTo(Routes.actBody.leg[1].lat, Routes.actBody.leg[1].lon, leg[2].lat, leg[2].lon);
            }
            // Radians to whole degrees: π/2 gives 90.
            crsToEnteredDeg = Math.round((float) c / 0.017453292F);
            origCrsTo = c;
            origRecipCrsTo = Calc.courseTo(leg[2].lat, leg[2].lon, Routes.nrp.lat, Routes.nrp.lon);
         }
         else if (abmPtsAmo > 2 && Routes.actBody.leg[abmPtsAmo-1].identStrFix.isEmpty()) {
            crsToEnteredDeg = Math.round((float) crsToAct / 0.017453292F);
            origCrsTo = crsToAct;
            origRecipCrsTo = Calc.courseTo(leg[2].lat, leg[2].lon, Routes.nrp.lat, Routes.nrp.lon);
         }
         else {
            crsToEnteredDeg = Math.round(leg[2].brgDeg);
            origCrsTo = leg[2].brg;
            origRecipCrsTo = leg[2].recipBrg;
         }
         dirToPhase = 1;
         dirToPhase1 = true;
         FmcGlobal.mem1.trans(true, true, 65538);
         calcActWptData(-1);
         if (CduHub.anyCduHas(CduHub.pgLegsL) && CduHub.pg[CduHub.pgLegsL].pgOfPages == 1) {
            CduHub.pg[CduHub.pgLegsL].processText6s();
            CduHub.pg[CduHub.pgLegsL].processText6B();
         }
         if (CduHub.anyCduHas(CduHub.pgLegsR) && CduHub.pg[CduHub.pgLegsR].pgOfPages == 1) {
            CduHub.pg[CduHub.pgLegsR].processText6s();
            CduHub.pg[CduHub.pgLegsR].processText6B();
         }
         offsetNm = 0;

         sendGlob(501);
      }

        RteBody(Object qs) {
            leg = new RouteWpt[MAX_WPTS + 1];
            via = new Via[MAX_WPTS + 1];
            legsAmo = 3;
            viasAmo = 1;
        }

        void delSequence(int legIdxInScratchpad, int idx) {
            abmPtsAmo = 0;
            // When the first leg to delete is a holding at the same position as the target, both
            // bounds move up by one. The bound checks keep idx + 1 inside the array.
            if (leg[idx].holding
                    && idx < MAX_WPTS - 2 && legIdxInScratchpad < MAX_WPTS - 2) {
                if (leg[idx].lat == leg[legIdxInScratchpad].lat
                        && leg[idx].lon == leg[legIdxInScratchpad].lon) {
                    idx++;
                    legIdxInScratchpad++;
                }
            }
            // Only when deleting from the first route leg of rteBody0 are the removed legs 2 to
            // target - 1 copied into abmPt. In every other case abmPtsAmo stays 0.
            if (idx == 2 && legIdxInScratchpad > 2 && this == rteBody0) {
                if (leg[2].reserved == 'A') {
                    leg[2].reserved = '*';
                }
                boxedDirTo = leg[legIdxInScratchpad - 1].identStrFix.isEmpty();
                for (int i = 2; i < legIdxInScratchpad; i++) {
                    abmPt[i].copy(leg[i]);
                }
                abmPtsAmo = legIdxInScratchpad;
            }
            // The target leg gets a new predecessor, so its airway no longer applies.
            leg[legIdxInScratchpad].identStrVia = "";
            if (this == rteBody0) {
                FmcVnav.Pred p = FmcVnav.predM;
                if (p.isRtaActive()) {
                    // The RTA fix lies in the deleted range [idx, target).
                    if (p.rtaIdx >= idx && p.rtaIdx < legIdxInScratchpad) {
                        FmcGlobal.addHiMsg(FmcGlobal.msgs.hiRtaFixDeleted);
                    }
                }
            }
            // For example, idx 3 and target 6 remove 3 legs, and old leg 6 moves to index 3. An
            // equal pair moves nothing.
            int delAmo = legIdxInScratchpad - idx;
            for (int i = idx; i < legsAmo - delAmo; i++) {
                leg[i].copy(leg[i + delAmo]);
            }
            legsAmo -= delAmo;
            if (isDirToPermitted() && idx == 2) {
                makeDirTo(1);
            } else {
                sendGlob(4);
            }
        }

        void deleteApproach() {
            int found = 0;
            // The search starts at leg 2, so found == 0 can serve as "no approach leg". It stops
            // at the first match.
            for (int i = 2; i < legsAmo && found == 0; i++) {
                if (FmcDepArr.isAppWpt(leg[i])) {
                    found = i;
                }
            }
            // At the last usable slot the leg is only blanked. Otherwise the list is cut so the
            // blanked leg becomes its final entry.
            if (found == MAX_WPTS - 1) {
                leg[found].blank();
                sendGlob(1941);
            } else if (found > 0) {
                legsAmo = found + 1;
                leg[found].blank();
                sendGlob(1942);
            }
        }

        void delViaAwy(int viaLineIdx) {
            // refIdx is the leg that holds this via line's fix.
            int idx = via[viaLineIdx].refIdx;
            String s = leg[idx].identStrVia;
            // A line with no airway: its leg is removed by blanking, and the next leg loses its
            // via.
            if (s.isEmpty()) {
                leg[idx].blank();
                if (idx + 1 < legsAmo) {
                    leg[idx + 1].identStrVia = "";
                }
            } else {
                // An airway line with no end fix only loses its airway name.
                if (leg[idx].identStrFix.isEmpty()) {
                    leg[idx].identStrVia = "";
                } else {
                    int delAmo = -1;
                    int fiw = (viaLineIdx > 0) ? via[viaLineIdx - 1].refIdx + 1 : 2;
                    // Walks backwards from the fix over every leg carrying the same airway,
                    // stopping at the first leg of this via line. delAmo starts at -1, so one
                    // blanked leg is not removed and stays behind as an empty slot. For example,
                    // legs 4 to 6 on the airway blank all three, leave idx at 3 and delAmo at 2.
                    while (idx >= fiw && leg[idx].identStrVia.equals(s)) {
                        leg[idx--].blank();
                        delAmo++;
                    }
                    // Steps over the kept empty slot, so the shift starts just past it. In the
                    // example, idx becomes 5, legs 5 and 6 are removed and old leg 7 moves to 5.
                    idx += 2;
                    if (delAmo > 0) {
                        for (int i = idx; i < legsAmo - delAmo; i++) {
                            leg[i].copy(leg[i + delAmo]);
                        }
                        legsAmo -= delAmo;
                    }
                    if (idx < legsAmo) {
                        leg[idx].identStrVia = "";
                    }
                }
            }
            // Merges empty neighbours so that at most one empty slot stays between fixes.
            if (leg[idx].identStrFix.isEmpty() && leg[idx].identStrVia.isEmpty()) {
                if (idx > 2 && leg[idx - 1].identStrFix.isEmpty()
                        && leg[idx - 1].identStrVia.isEmpty()) {
                    for (int i = idx - 1; i < legsAmo - 1; i++) {
                        leg[i].copy(leg[i + 1]);
                    }
                    legsAmo--;
                }
                if (idx < MAX_WPTS - 1 && leg[idx + 1].identStrFix.isEmpty()
                    && leg[idx + 1].identStrVia.isEmpty()) {
                    for (int i = idx; i < legsAmo - 1; i++) {
                        leg[i].copy(leg[i + 1]);
                    }
                    legsAmo--;
                }
            }
            if (this == rteBody0 && idx > 2) {
                FmcNg.set(2, idx - 1);
            }
            sendGlob(5);
        }

        /**
         * Return codes: 0 is success, 1 is a rejected entry, 3 means the list was full or
         * truncated, and other values come from ScanAwy. On an exception it returns whatever code
         * had been reached.
         */
        int addViaAwy(int viaLineIdx, String awyStr) {
            int code = 0;
            try {
                String thisFixStr = leg[via[viaLineIdx].refIdx].identStrFix;

                // DIRECT removes every leg between the previous line's fix and this fix. For
                // example, idx1 4 and idx2 7 remove legs 4 to 6. It is refused when nothing lies
                // between them or this fix is empty.
                if (awyStr.equals("DIRECT")) {
                    int idx1 = viaLineIdx <= 0 ? 2 : via[viaLineIdx - 1].refIdx + 1;
                    int idx2 = via[viaLineIdx].refIdx;
                    int delAmo = idx2 - idx1;
                    if (delAmo > 0) {
                        if (thisFixStr.isEmpty()) {
                            return 1;
                        }
                        for (int i = idx1; i < legsAmo - delAmo; i++) {
                            leg[i].copy(leg[i + delAmo]);
                        }
                        leg[idx1].identStrVia = "";
                        legsAmo -= delAmo;
                        sendGlob(7);
                        if (this == rteBody0) {
                            FmcNg.set(1, idx1);
                        }
                    } else {
                        return 1;
                    }
                    return 0;
                }

                if (viaLineIdx == 0) {
                    if (!thisFixStr.isEmpty()) {
                        int lgsAmo = legsAmo;
                        // Checked before any shift, so leg[lgsAmo] below stays inside the array.
                        if (lgsAmo >= MAX_WPTS) {
                            return 3;
                        }
                        AwyWpt aw = ScanAwy.getWptDataOnAwy(awyStr, thisFixStr);
                        
                        if (aw != null && leg[via[viaLineIdx].refIdx].identStrVia.isEmpty()) {
                            /** Rescan to get the first airway waypoint for the current fix */
                            RouteWpt r = new RouteWpt();
                            r.identStrFix = thisFixStr.toString();
                            r.lat = aw.lat;
                            r.lon = aw.lon;
                            // Finds the airway point to start from, relative to nrp, then builds
                            // the list anchored at that point.
                            aw = ScanAwy.getFirstAwyWptByVia(awyStr, r, (float) nrp.lat, (float) nrp.lon);
                            if (aw == null) {
                                return 1;
                            }
                            r.identStrFix = aw.fixStr.toString();
                            r.lat = aw.lat;
                            r.lon = aw.lon;
                            /**
                             * Scan again to produce result for mainline
                             */
                            AwyWpt[] awyWpt = ScanAwy.getAwyWptsWithAnchor(awyStr, r, thisFixStr);
                            if (ScanAwy.getAwyWptsErrorCode == 0 && awyWpt != null) {
                                int awIdx = -1;
                                // The anchor leg at refIdx is overwritten by the first airway
                                // point, so only length - 1 legs are new. For example, legsAmo 6
                                // with 3 airway points gives maxIdx 7 and 8 legs afterwards.
                                int maxIdx = lgsAmo + awyWpt.length - 2;
                                code = 0;
                                if (maxIdx > MAX_WPTS - 1) {
                                    maxIdx = MAX_WPTS - 1;
                                    code = 3;
                                }
                                if (viaLineIdx < MAX_WPTS - 1) {
                                    int restStartIdx = via[viaLineIdx].refIdx + awyWpt.length;
                                    if (restStartIdx > MAX_WPTS - 1) {
                                        restStartIdx = MAX_WPTS - 1;
                                    }
                                    int seqLen = awyWpt.length - 1;
                                    // Copies from the top down so that no leg is overwritten
                                    // before it has moved. The i >= seqLen bound keeps i - seqLen
                                    // from going below zero.
                                    for (int i = maxIdx; i >= restStartIdx && i >= seqLen; i--) {
                                        leg[i].copy(leg[i - seqLen]);
                                    }
                                }
                                int seqStartIdx = via[viaLineIdx].refIdx;
                                int lastSeqIdx = 2;
                                int maxInc = seqStartIdx + awyWpt.length;
                                if (maxInc > MAX_WPTS) {
                                    maxInc = MAX_WPTS;
                                    code = 3;
                                }
                                for (int i = seqStartIdx; i < maxInc; i++) {
                                    // awIdx starts at -1, so awyWpt[0] lands on seqStartIdx
                                    // itself. The loop stops at whichever runs out first: the
                                    // airway points or the array capacity.
                                    if (++awIdx >= awyWpt.length) {
                                        break;
                                    }
                                    leg[i].blank();
                                    leg[i].identStrFix = awyWpt[awIdx].fixStr.toString();
                                    leg[i].identStrVia = awyStr.toString();
                                    leg[i].lat = awyWpt[awIdx].lat;
                                    leg[i].lon = awyWpt[awIdx].lon;
                                    leg[i].rnp = awyWpt[awIdx].rnp;
                                    lastSeqIdx = i;
                                    // Only on rteBody0: 0x01 marks every inserted leg after leg 2,
                                    // and 0x02 marks every inserted leg except the last.
                                    if (this == rteBody0) {
                                        if (i > 2) {
                                            leg[i].modBit |= 0x01;
                                        }
                                        if (i < maxInc - 1) {
                                            leg[i].modBit |= 0x02;
                                        }
                                    }
                                }
                                if (this == rteBody0) {
                                    FmcNg.sendGlobRteMods();
                                }
                                // The first route leg carries no airway.
                                leg[2].identStrVia = "";
                                legsAmo = maxIdx + 1;
                                /** Place a point just behind the first leg, opposite to its course */
                                double c = Calc.courseTo(leg[2].lat, leg[2].lon, leg[3].lat, leg[3].lon);
                                Calc.PlaceBearingDistance p = new Calc.PlaceBearingDistance();
                                p.precise(leg[2].lat, leg[2].lon, c + Math.PI, 2.908882086657216e-06);
                                // A leg 1 reserved as 'O' is kept. Otherwise legs 1 and 0 both
                                // become the computed point.
                                if (leg[1].reserved != 'O') {
                                    leg[1].blank();
                                    leg[1].lat = (float) p.lat;
                                    leg[1].lon = (float) p.lon;
                                    leg[0].copy(leg[1]);
                                }
                                leg[2].reserved = 'A';
                                sendGlob(91);
                                return code;
                            } else {
                                return ScanAwy.getAwyWptsErrorCode;
                            }
                        } else {
                            // The airway is not found at this fix, or the leg already has a via:
                            // validate the name and insert an empty leg at 2 carrying only the
                            // airway.
                            int err = ScanAwy.isAwyValid(awyStr);
                            if (err != 0) {
                                return err;
                            } else {
                                for (int i = lgsAmo; i > 2; i--) {
                                    leg[i].copy(leg[i - 1]);
                                }
                                leg[2].blank();
                                leg[2].identStrVia = awyStr;
                                leg[3].identStrVia = "";
                                legsAmo++;
                                sendGlob(90);
                                if (this == rteBody0) {
                                    FmcNg.set(1, 2);
                                }
                                return 0;
                            }
                        }
                    } else {
                        int err = ScanAwy.isAwyValid(awyStr);
                        // Only error 2 rejects here. Other nonzero results still set the airway.
                        if (err == 2) {
                            return 2;
                        }
                        leg[via[viaLineIdx].refIdx].identStrVia = awyStr;
                        // Editing the last via line appends a blank leg for the next entry, as
                        // long as there is room.
                        if (legsAmo  < MAX_WPTS - 1 && viasAmo < MAX_WPTS - 1
                                && via[viaLineIdx].refIdx < MAX_WPTS - 1
                                && viaLineIdx == viasAmo - 1) {
                            leg[legsAmo].blank();
                            legsAmo++;
                        }
                        if (this == rteBody0) {
                            FmcNg.set(1, via[viaLineIdx].refIdx);
                        }
                    }
                } else {
                    String prevFixStr = leg[via[viaLineIdx - 1].refIdx].identStrFix;
                    // Airway-to-airway: the previous line has no fix, or its fix is 'X' plus this
                    // airway, and it uses a different airway. Needs viaLineIdx > 1 because line
                    // viaLineIdx - 2 is read.
                    if (   viaLineIdx > 1
                        && (   prevFixStr.isEmpty()
                            || prevFixStr.equals('X' + awyStr))
                        && !leg[via[viaLineIdx - 1].refIdx].identStrVia.equals(awyStr)) {
                        AwyWpt[] awyWpt = ScanAwy.getAwyAwy(
                                leg[via[viaLineIdx - 1].refIdx].identStrVia,
                                awyStr, leg[via[viaLineIdx - 2].refIdx],
                                prevFixStr.isEmpty() ? "" : thisFixStr);
                        if (awyWpt == null) {
                            return 1;
                        }
                        if (prevFixStr.isEmpty()) {
                            // With no previous fix, the intersection points go directly after the
                            // fix two lines up.
                            int firstSeqIdx = via[viaLineIdx - 2].refIdx;
                            int seqLen = awyWpt.length - 1;
                            // Caps the growth so legsAmo never exceeds MAX_WPTS. For example,
                            // legsAmo 250 with 5 points leaves seqLen 2 instead of 4, and code
                            // becomes 3.
                            if (legsAmo + seqLen > MAX_WPTS) {
                                seqLen = MAX_WPTS - legsAmo;
                                code = 3;
                            }
                            legsAmo += seqLen;
                            for (int i = legsAmo - 1; i > firstSeqIdx + seqLen; i--) {
                                leg[i].copy(leg[i - seqLen]);
                            }
                            int awIdx = 0;
                            via[viaLineIdx].refIdx = 0;
                            for (int i = firstSeqIdx + 1;
                                 i <= firstSeqIdx + seqLen && awIdx < awyWpt.length; awIdx++, i++) {
                                leg[i].blank();
                                leg[i].wptCol41 = awyWpt[awIdx].wptCol41;
                                leg[i].identStrFix = awyWpt[awIdx].fixStr;
                                leg[i].identStrVia = awyWpt[awIdx].viaStr;
                                leg[i].lat = awyWpt[awIdx].lat;
                                leg[i].lon = awyWpt[awIdx].lon;
                                leg[i].rnp = awyWpt[awIdx].rnp;
                            }
                            // The leg after the inserted points takes the new airway as its via.
                            int k = firstSeqIdx + seqLen + 1;
                            if (k < MAX_WPTS) {
                                leg[k].identStrVia = awyStr;
                                if (this == rteBody0) {
                                    FmcNg.set(1, k);
                                }
                            }
                        } else {
                            // With an 'X' fix, the points go directly before this line's leg.
                            int firstSeqIdx = via[viaLineIdx].refIdx - 1;
                            int seqLen = awyWpt.length - 1;
                            if (legsAmo + seqLen > MAX_WPTS) {
                                seqLen = MAX_WPTS - legsAmo;
                                code = 3;
                            }
                            legsAmo += seqLen;
                            for (int i = legsAmo - 1; i > firstSeqIdx + seqLen; i--) {
                                leg[i].copy(leg[i - seqLen]);
                            }
                            int awIdx = 0;
                            via[viaLineIdx].refIdx = 0;
                            for (int i = firstSeqIdx + 1;
                                    i <= firstSeqIdx + seqLen && awIdx < awyWpt.length; awIdx++, i++) {
                                leg[i].blank();
                                leg[i].identStrFix = awyWpt[awIdx].fixStr;
                                leg[i].identStrVia = awyWpt[awIdx].viaStr;
                                leg[i].lat = awyWpt[awIdx].lat;
                                leg[i].lon = awyWpt[awIdx].lon;
                                leg[i].rnp = awyWpt[awIdx].rnp;
                            }
                            int k = firstSeqIdx + seqLen + 1;
                            if (k < MAX_WPTS) {
                                leg[k].identStrVia = awyStr;
                                if (this == rteBody0) {
                                    FmcNg.set(1, k);
                                }
                            }
                        }
                        sendGlob(6);
                        return code;
                    } else if (   !prevFixStr.isEmpty()
                               && thisFixStr.isEmpty()) {
                        // Only the previous fix is known: the airway is checked against its
                        // position and then just recorded.
                        int err = ScanAwy.isAwyValid(awyStr, prevFixStr,
                                leg[via[viaLineIdx - 1].refIdx].lat, leg[via[viaLineIdx - 1].refIdx].lon);
                        if (err == 0) {
                            leg[via[viaLineIdx].refIdx].identStrVia = awyStr;
                            if (legsAmo  < MAX_WPTS - 1 && viasAmo < MAX_WPTS - 1
                                    && via[viaLineIdx].refIdx < MAX_WPTS - 1
                                    && viaLineIdx == viasAmo - 1) {
                                leg[legsAmo].blank();
                                legsAmo++;
                            }
                            if (this == rteBody0) {
                                FmcNg.set(1, via[viaLineIdx].refIdx);
                            }
                        } else {
                            return err;
                        }
                    } else if (prevFixStr.isEmpty() || thisFixStr.isEmpty()) {
                        return 1;
                    } else {
                        // Both fixes are known: expand the airway between them.
                        AwyWpt[] awyWpt = ScanAwy.getAwyWptsByVia(awyStr,
                                leg[via[viaLineIdx - 1].refIdx],
                                leg[via[viaLineIdx].refIdx]);
                        if (ScanAwy.getAwyWptsErrorCode == 0 && awyWpt != null) {
                            int awIdx = -1;
                            int maxIdx = legsAmo + awyWpt.length - 2;
                            if (maxIdx > MAX_WPTS - 1) {
                                maxIdx = MAX_WPTS - 1;
                            }
                            if (viaLineIdx < MAX_WPTS - 1) {
                                int restStartIdx = via[viaLineIdx].refIdx + awyWpt.length;
                                if (restStartIdx > MAX_WPTS - 1) {
                                    restStartIdx = MAX_WPTS - 1;
                                }
                                int seqLen = awyWpt.length - 1;
                                for (int i = maxIdx; i >= restStartIdx && i >= seqLen; i--) {
                                    leg[i].copy(leg[i - seqLen]);
                                }
                            }
                            int seqStartIdx = via[viaLineIdx].refIdx;
                            int maxInc = seqStartIdx + awyWpt.length;
                            if (maxInc > MAX_WPTS) {
                                maxInc = MAX_WPTS;
                                code = 3;
                            }
                            for (int i = seqStartIdx; i < maxInc; i++) {
                                if (++awIdx >= awyWpt.length) {
                                    break;
                                }
                                leg[i].blank();
                                leg[i].identStrFix = awyWpt[awIdx].fixStr;
                                leg[i].identStrVia = awyStr;
                                leg[i].lat = awyWpt[awIdx].lat;
                                leg[i].lon = awyWpt[awIdx].lon;
                                leg[i].rnp = awyWpt[awIdx].rnp;
                                if (this == rteBody0) {
                                    leg[i].modBit |= 0x01;
                                    if (i < maxInc - 1) {
                                        leg[i].modBit |= 0x02;
                                    }
                                }
                            }
                            if (this == rteBody0) {
                                FmcNg.sendGlobRteMods();
                            }
                            legsAmo = maxIdx + 1;
                        } else {
                            int err = ScanAwy.isAwyValid(awyStr, prevFixStr,
                                    leg[via[viaLineIdx - 1].refIdx].lat,
                                    leg[via[viaLineIdx - 1].refIdx].lon);
                            // Expansion failed but the airway is valid: insert an empty leg
                            // carrying the airway after the previous fix.
                            if (err == 0) {
                                int maxIdx = legsAmo;
                                if (maxIdx > MAX_WPTS - 1) {
                                    return 3;
                                }
                                legsAmo++;
                                // Copies top-down from the old legsAmo, which is at most MAX_WPTS
                                // - 1, so the array is not overrun.
                                for (int minIdx = via[viaLineIdx - 1].refIdx + 1, i = maxIdx; i >= minIdx; i--) {
                                    leg[i].copy(leg[i - 1]);
                                }
                                leg[via[viaLineIdx - 1].refIdx + 1].blank();
                                leg[via[viaLineIdx - 1].refIdx + 1].identStrVia = awyStr;
                            } else {
                                return err;
                            }
                        }
                    }
                }
                sendGlob(8);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return code;
        }

        /**
         * Adds route to identStrTo from the via at idx. Returns 0 on success, 1 for a disallowed
         * or unresolvable entry, 3 when the plan is full (the waypoints that fit are kept), or the
         * ScanAwy error code. Only rteBody0 updates FmcNg.
         */
        int addViaTo(int idx, String identStrTo, FmcDesiredWpt fdw, int course10) {
            int err = 0;
            try {
                // Airway or via.
                if (!leg[via[idx].refIdx].identStrFix.isEmpty()) { // Has fix.
                    // Try to insert waypoint after wpt.
                    int insWptIdx = via[idx].refIdx;
                    if (leg[insWptIdx].identStrVia.isEmpty()) { // No airway on wpt.
                        startWptAdd(insWptIdx, identStrTo, fdw, course10);
                        if (this == rteBody0) {
                            FmcNg.set(2, insWptIdx);
                        }
                    } else {
                        err = 1; // Err not allowed via to via.
                    }
                } else { // Don't has fix. Connecting to airway.
                    String iatAw = leg[via[idx].refIdx].identStrVia.toString(); // Via of the referenced leg.
                    if (idx == 0) { // First leg.
                        if (!iatAw.isEmpty()) {
                            int legsAmoBefore = legsAmo;
                            // At or above MAX_WPTS nothing is inserted.
                            if (legsAmoBefore >= MAX_WPTS) {
                                err = 3; // Err fpln full.
                            } else {
                                // Get first leg via to stat.
                                AwyWpt awyWpt = ScanAwy.getWptDataOnAwy(iatAw, identStrTo);
                                if (awyWpt == null) {
                                    err = 1;
                                } else {
                                    RouteWpt anchor = new RouteWpt();
                                    anchor.identStrFix = identStrTo.toString();
                                    anchor.lat = awyWpt.lat;
                                    anchor.lon = awyWpt.lon;
                                    // Get first airway wpt from present position.
                                    awyWpt = ScanAwy.getFirstAwyWptByVia(iatAw, anchor, (float) nrp.lat, (float) nrp.lon);
                                    if (awyWpt == null) {
                                        err = 1;
                                    } else {
                                        anchor.identStrFix = awyWpt.fixStr.toString();
                                        anchor.lat = awyWpt.lat;
                                        anchor.lon = awyWpt.lon;
                                        AwyWpt[] wptAwy = ScanAwy.getAwyWptsWithAnchor(iatAw, anchor, identStrTo);
                                        // Both the static error code of the last ScanAwy call and
                                        // a null result mean failure.
                                        if (ScanAwy.getAwyWptsErrorCode == 0 && wptAwy != null) {
                                            // Skip loops (basic logic).
                                            int flightPlanWptsAmoToRemove = 0; // Remove from flight plan from op.
                                            if (wptAwy.length > 0) {
                                                float aLastLat = wptAwy[wptAwy.length - 1].lat;
                                                float aLastLon = wptAwy[wptAwy.length - 1].lon;
                                                // Start at 2, since legs 0 and 1 are old PPOS and
                                                // PPOS. The first leg whose position exactly equals
                                                // the last airway waypoint ends the search. Float
                                                // equality means only identical coordinates count.
                                                for (int uLeg = 2;
                                                        (uLeg < legsAmo) && (flightPlanWptsAmoToRemove == 0);
                                                        uLeg++) {
                                                    if (leg[uLeg].lat == aLastLat && leg[uLeg].lon == aLastLon) {
                                                        flightPlanWptsAmoToRemove = uLeg;
                                                    }
                                                }
                                                if (flightPlanWptsAmoToRemove > 2) {
                                                    // For example, a match at leg[5] removes 3 legs, and
                                                    // leg[3] onward is pulled down by 3.
                                                    flightPlanWptsAmoToRemove -= 2; // Wpt to skip is leg[2].
                                                    int j = legsAmo - flightPlanWptsAmoToRemove; // Leg to delete.
                                                    for (int i = 3; i < j; i++) { // Delete legs.
                                                        leg[i].copy(leg[i + flightPlanWptsAmoToRemove]);
                                                    }
                                                    legsAmo -= flightPlanWptsAmoToRemove;
                                                }
                                            }
                                            // Add airway wpts to main flight plan.
                                            int toWptIdx = legsAmoBefore + wptAwy.length - 1; // Of fpln.
                                            int startWptIdx = via[idx].refIdx; // Begin idx on fpln.
                                            int endWptIdx = startWptIdx + wptAwy.length;
                                            int i;
                                            int wptsAmoIdx = -1;
                                            err = 0;
                                            if (toWptIdx > MAX_WPTS - 1) {
                                                toWptIdx = MAX_WPTS - 1;
                                                err = 3; // Err fpln full.
                                            }
                                            if (idx < MAX_WPTS - 1) {
                                                // Move all stats to rear on the fpln.
                                                int restStartIdx = via[idx].refIdx + wptAwy.length;
                                                if (flightPlanWptsAmoToRemove > 0) {
                                                    // Crossing loop. Remove positions. Move to remove pos.
                                                    if (restStartIdx > 2) {
                                                        restStartIdx--;
                                                    }
                                                    i = wptAwy.length - 1;
                                                    // Copy from the top down so no source leg is
                                                    // overwritten before it is read. j >= i keeps j - i
                                                    // from going negative.
                                                    for (int j = toWptIdx; j >= restStartIdx && j >= i; j--) {
                                                        leg[j].copy(leg[j - i]);
                                                    }
                                                    // Recomputed from legsAmo, which the loop removal
                                                    // above may have reduced.
                                                    toWptIdx = legsAmo + wptAwy.length - 3;
                                                } else {
                                                    if (restStartIdx > MAX_WPTS - 1) {
                                                        restStartIdx = MAX_WPTS - 1;
                                                    }
                                                    i = wptAwy.length;
                                                    for (int j = toWptIdx; j >= restStartIdx && j >= i; j--) {
                                                        leg[j].copy(leg[j - i]);
                                                    }
                                                    // New free pos.
                                                    leg[restStartIdx].blank();
                                                }
                                            }
                                            if (endWptIdx > MAX_WPTS) {
                                                endWptIdx = MAX_WPTS;
                                                err = 3; // Err fpln full.
                                            }
                                            int lastWptAdded = 2;
                                            for (i = startWptIdx; i < endWptIdx; i++) {
                                                wptsAmoIdx++;
                                                if (wptsAmoIdx < wptAwy.length) {
                                                    leg[i].blank();
                                                    leg[i].identStrFix = wptAwy[wptsAmoIdx].fixStr.toString();
                                                    leg[i].identStrVia = iatAw.toString();
                                                    leg[i].lat = wptAwy[wptsAmoIdx].lat;
                                                    leg[i].lon = wptAwy[wptsAmoIdx].lon;
                                                    leg[i].rnp = wptAwy[wptsAmoIdx].rnp;
                                                    lastWptAdded = i;
                                                } else {
                                                    break;
                                                }
                                            }
                                            // The first waypoint of the plan carries no inbound
                                            // airway.
                                            leg[2].identStrVia = "";
                                            if (this == rteBody0) {
                                                FmcNg.set(2, lastWptAdded);
                                            }
                                            legsAmo = toWptIdx + 1;
                                            // Set inbound course to first wpt.
                                            double rad = Calc.courseTo(leg[2].lat, leg[2].lon, leg[3].lat, leg[3].lon);
                                            Calc.PlaceBearingDistance p = new Calc.PlaceBearingDistance();
                                            // 0.01 nm behind the first wpt.
                                            p.precise(leg[2].lat, leg[2].lon, rad + Math.PI, 2.908882086657216e-06);
                                            // Unless leg[1] is reserved 'O', PPOS is rebuilt 0.01
                                            // nm behind leg[2] on the leg[2] to leg[3] course, so
                                            // the active leg enters along the airway. leg[0]
                                            // mirrors it.
                                            if (leg[1].reserved != 'O') {
                                                leg[1].blank();
                                                leg[1].lat = (float) p.lat;
                                                leg[1].lon = (float) p.lon;
                                                leg[0].copy(leg[1]);
                                            }
                                            leg[2].reserved = 'A'; // To be active.
                                            sendGlob(9);
                                        } else {
                                            err = ScanAwy.getAwyWptsErrorCode;
                                        }
                                    }
                                }
                            }
                        } else { // At Home PPOS.
                            return startWptAdd(via[idx].refIdx, identStrTo, fdw, course10);
                        }
                    } else {
                        // tub is the fix of the previous via, used both as a presence test and as
                        // the airway-crossing marker.
                        String tub = leg[via[idx - 1].refIdx].identStrFix;
                        if (iatAw.isEmpty()) { // Via is disconnected leg.
                            // Disconnected flight plan.
                            // Dir to.
                            err = startWptAdd(via[idx].refIdx, identStrTo, fdw, course10);
                            if (this == rteBody0) {
                                FmcNg.set(2, via[idx].refIdx);
                            }
                            return err;
                        } else {
                            if (!tub.isEmpty() && !iatAw.isEmpty()) {
                                // 'X' + iatAw is String concatenation, so the previous fix must
                                // read "X" followed by this airway name. idx > 1 is required
                                // because via[idx - 2] is read.
                                if ((idx > 1) && (tub.equals('X' + iatAw)) &&
                                        (!leg[via[idx - 1].refIdx].identStrVia.equals(iatAw))) {
                                    // Airway to airway connection.
                                    AwyWpt[] intWpt =
                                            ScanAwy.getAwyAwy(leg[via[idx - 1].refIdx].identStrVia,
                                                    iatAw, leg[via[idx - 2].refIdx], identStrTo);
                                    if (intWpt == null) {
                                        return 1; // Err no path data.
                                    }
                                    int lastViaOfLeg = via[idx].refIdx - 1;
                                    int n = intWpt.length;
                                    // Clamp so legsAmo never exceeds MAX_WPTS. Waypoints that do
                                    // not fit are dropped and err 3 is returned.
                                    if (legsAmo + n > MAX_WPTS) { // Cannot fit on fpln.
                                        n = MAX_WPTS - legsAmo; // Max added wpts possible.
                                        err = 3; // Err fpln full.
                                    }
                                    legsAmo += n;
                                    // Rearrange the fpln.
                                    for (int i = legsAmo - 1; i > lastViaOfLeg + n; i--) {
                                        leg[i].copy(leg[i - n]);
                                    }
                                    // Add the wpts to the fpln.
                                    int awyIdx = 0;
                                    // The via now points at index 0.
                                    via[idx].refIdx = 0;
                                    for (int i = lastViaOfLeg + 1; (i <= lastViaOfLeg + n) &&
                                            (awyIdx < intWpt.length); i++, awyIdx++) {
                                        leg[i].blank();
                                        leg[i].identStrFix = intWpt[awyIdx].fixStr;
                                        leg[i].identStrVia = intWpt[awyIdx].viaStr;
                                        leg[i].lat = intWpt[awyIdx].lat;
                                        leg[i].lon = intWpt[awyIdx].lon;
                                        leg[i].rnp = intWpt[awyIdx].rnp;
                                    }
                                    // Clears the airway on the first leg after the inserted run,
                                    // so it does not continue the new path's airway.
                                    if (lastViaOfLeg + n + 1 < MAX_WPTS) {
                                        leg[lastViaOfLeg + n + 1].identStrVia = "";
                                    }
                                    sendGlob(10);
                                    if (this == rteBody0) {
                                        if (lastViaOfLeg + n < MAX_WPTS) {
                                            FmcNg.set(2, lastViaOfLeg + n);
                                        }
                                    }
                                } else {
                                    // Airway finish stat on airway.
                                    // Get path stats data.
                                    AwyWpt[] intWpt =
                                            ScanAwy.getAwyWptsByTo(iatAw, leg[via[idx - 1].refIdx], identStrTo);
                                    if (ScanAwy.getAwyWptsErrorCode == 0 && intWpt != null) {
                                        // The first path waypoint reuses the slot at
                                        // via[idx].refIdx, so the plan grows by length - 1. For
                                        // example, legsAmo 8 (last index 7) and 3 waypoints give a
                                        // last index of 9.
                                        int n = legsAmo + intWpt.length - 2;
                                        if (n > MAX_WPTS - 1) {
                                            n = MAX_WPTS - 1;
                                        }
                                        // Move all stats to rear on the fpln.
                                        if (idx < MAX_WPTS - 1) {
                                            int restStartIdx = via[idx].refIdx + intWpt.length;
                                            if (restStartIdx > MAX_WPTS - 1) {
                                                restStartIdx = MAX_WPTS - 1;
                                            }
                                            int i = intWpt.length - 1;
                                            // Shift by length - 1, from the top down, to open room
                                            // after the reused slot.
                                            for (int j = n; j >= restStartIdx && j >= i; j--) {
                                                leg[j].copy(leg[j - i]);
                                            }
                                        }
                                        // Add path new stats to leg via.
                                        int awyIdx = -1;
                                        int startWptIdx = via[idx].refIdx;
                                        int endWptIdx = startWptIdx + intWpt.length;
                                        err = 0;
                                        if (endWptIdx > MAX_WPTS) {
                                            endWptIdx = MAX_WPTS;
                                            err = 3; // Err fpln full.
                                        }
                                        int lastWptAdded = startWptIdx;
                                        for (int i = startWptIdx; i < endWptIdx; i++) {
                                            awyIdx++;
                                            if (awyIdx < intWpt.length) {
                                                leg[i].blank();
                                                leg[i].identStrFix = intWpt[awyIdx].fixStr;
                                                leg[i].identStrVia = iatAw;
                                                leg[i].lat = intWpt[awyIdx].lat;
                                                leg[i].lon = intWpt[awyIdx].lon;
                                                leg[i].rnp = intWpt[awyIdx].rnp;
                                                lastWptAdded = i;
                                            } else {
                                                break;
                                            }
                                        }
                                        legsAmo = n + 1;
                                        sendGlob(11);
                                        if (this == rteBody0) {
                                            FmcNg.set(2, lastWptAdded);
                                        }
                                    } else { // Err get path data.
                                        err = ScanAwy.getAwyWptsErrorCode;
                                    }
                                }
                            } else { // Invalid arrow mark.
                                err = 1;
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception is reported as err 1. Legs changed before it stay changed.
                e.printStackTrace();
                err = 1;
            }
            return err;
        }

        /**
         * Builds the course-from-waypoint entry on leg[2], or on leg[3] when leg[2] holds no
         * 'E'/'F' entry. busy is set here and not cleared in this method.
         */
        void execCrsFromWpt() {
            busy = true; // Wait for calculation.
            int crsIdx = 2;
            // PPOS holds at leg[1]
            if (!(leg[2].reserved == 'E' || leg[2].reserved == 'F')) {
                crsIdx++;
            }
            // A named fix keeps its position and is only marked active. Only a PPOS entry gets new
            // geometry from the aircraft state.
            if (!leg[crsIdx].identStrFix.equals("PPOS")) {
                leg[crsIdx].reserved = 'G'; // Crs from wpt turns to act.
            } else {
                Calc.PlaceBearingDistance p = new Calc.PlaceBearingDistance();
                final double rr = Calc.getFlightRadius(2);
                final double trueHdg = nrp.trueHdg + nrp.iu.computedTrackAdd;
                // Half the current bank, less a 5 deg dead band, capped at 10 degs. For example,
                // 0.4 rad bank gives 0.2 - 0.0873 = 0.1127 rad. Inside the dead band the heading
                // is used unchanged.
                double bank = Aerodynamics.bank * 0.5;
                double bankLimitRad = 0.08726646259971647; // 5 degs.
                if (bank > bankLimitRad) {
                    bank -= bankLimitRad;
                } else if (bank < -bankLimitRad) {
                    bank += bankLimitRad;
                } else {
                    bank = 0;
                }
                // Limit to 10 degs.
                if (bank > 0.17453292519943295) {
                    bank = 0.17453292519943295;
                } else if (bank < -0.17453292519943295) {
                    bank = -0.17453292519943295;
                }
                double trueInbd = trueHdg - bank;
                // Create waypoint PPOS as leg[1].
                int legIdx = 1;
                leg[0].blank();
                leg[legIdx].blank();
                leg[legIdx].identStrFix = "PPOS";
                // Tenths of a degree to radians. For example, 900 gives pi/2.
                double wptCrsTrueRad = leg[2].crs10 * 0.1 * (Math.PI / 180);
                double d = Calc.getRadDiff(trueInbd, wptCrsTrueRad);
                // Offset sideways by the turn radius toward the turn side (sign of d) to get the
                // turn centre, then swing back out at the inbound heading plus d to get the point
                // where the turn rolls out onto the course. Dividing by 3437.746770784939
                // (nautical miles per radian of arc) turns the radius in nm into the angle
                // precise() takes.
                p.precise(nrp.lat, nrp.lon, trueInbd + ((d < 0) ? -Math.PI / 2 : Math.PI / 2), rr / 3437.746770784939);
                p.precise(p.lat, p.lon, trueInbd + ((d < 0) ? Math.PI / 2 : -Math.PI / 2) + d, rr / 3437.746770784939);
                double anchorDist = rr * .5;
                // Below 20 degs the anchor dist (from wpt) shrinks.
                if (Math.abs(d) < 0.3490658503988659) {
                    anchorDist *= (Math.abs(d) / 0.3490658503988659); // Interpolate closer to wpt.
                }
                // Step back along the course by anchorDist, then forward again below, so
                // leg[0]/leg[1] sit on the course line behind leg[2] and the leg into leg[2]
                // already points along the course.
                p.precise(p.lat, p.lon, wptCrsTrueRad + Math.PI, anchorDist / 3437.746770784939);
                leg[0].lat = (float) p.lat;
                leg[0].lon = (float) p.lon;
                leg[legIdx].lat = leg[0].lat;
                leg[legIdx].lon = leg[0].lon;
                p.precise(p.lat, p.lon, wptCrsTrueRad, anchorDist / 3437.746770784939);
                leg[2].lat = (float) p.lat; // Anchor pos.
                leg[2].lon = (float) p.lon;
                // The centre fix lies ahead of the anchor along the same course.
                p.precise(p.lat, p.lon, wptCrsTrueRad, 0.2036217460660051); // Center fix pos.
                leg[2].ctrFixLat = (float) p.lat; // Draw area from here.
                leg[2].ctrFixLon = (float) p.lon;
                leg[2].reserved = 'G'; // Crs from wpt turns to act.
                leg[2].pathTerm = 'h';
            }
            sendGlob(20190001);
        }

        /**
         * True only for the main route, direCode 1 and the NG option, when leg[2] or leg[3] holds
         * an 'E'/'F' entry.
         */
        boolean cduHasCrsFrom6R(int direCode) {
            if (this == rteBody0 && direCode == 1 && Option.ngFmc) {
                if (leg[2].reserved == 'E' || leg[2].reserved == 'F') {
                    return true;
                }
                // PPOS holds at leg[1].
                return (leg[3].reserved == 'E' || leg[3].reserved == 'F');
            } else {
                return false;
            }
        }

        void setCrsFrom6R(int trueRefDegs) {
            int legIdx = 2;
            // PPOS holds at leg[1].
            if (!(leg[2].reserved == 'E' || leg[2].reserved == 'F')) {
                legIdx++;
            }
            if (!leg[legIdx].identStrFix.equals("PPOS")) {
                if (legIdx == 3) { // Move current WP fwrd.
                    // When the entry is on leg[3], it is placed just ahead of leg[2] along the new
                    // course, so leg[2] to leg[3] has that bearing.
                    fixPbd.precise(leg[2].lat, leg[2].lon, trueRefDegs * (Math.PI / 180), 0.008726646259971648);
                    leg[legIdx].lat = (float) fixPbd.lat;
                    leg[legIdx].lon = (float) fixPbd.lon;
                }
                // Set the center fix of the entry.
                fixPbd.precise(leg[2].lat, leg[2].lon, trueRefDegs * (Math.PI / 180), 0.2036217460660051);
                leg[legIdx].ctrFixLat = (float) fixPbd.lat; // Draw area from here.
                leg[legIdx].ctrFixLon = (float) fixPbd.lon;
            }
            // Stored in tenths of a degree true, read back by getCrsFrom6R.
            leg[legIdx].crs10 = trueRefDegs * 10;
            leg[legIdx].reserved = 'F'; // Set track entry.
            sendGlob(401901);
        }

        /**
         * @return - course in whole degrees, magnetic where the position uses magnetic reference.
         */
        int getCrsFrom6R() {
            int legIdx = 2;
            // PPOS holds at leg[1].
            if (!(leg[2].reserved == 'E' || leg[2].reserved == 'F')) {
                legIdx++;
            }
            // crs10 holds tenths of a degree true. For example, 2705 gives 271.
            int p = Math.round(leg[legIdx].crs10 * 0.1f);
            if (InertialReference.isMag(leg[legIdx].lat)) {
                int m = Math.round(Calc.getMagvar(leg[legIdx].lat, leg[legIdx].lon) / 10.0f);
                // Adding 720 keeps the sum positive before % 360. For example, p = 5 and m = 12
                // give (5 + 720 - 12) % 360 = 353. Magvar is in tenths of a degree, so dividing by
                // 10 rounds it to whole degrees.
                return (p + 360 * 2 - m) % 360;
            } else {
                return p;
            }
        }

        /**
         * Whole degrees, rounded from tenths and shifted to magnetic where isMag holds for the
         * latitude.
         */
        int getCrsFromWpt(int wptIdx) {
            int p = Math.round(leg[wptIdx].crs10 * 0.1f);
            if (InertialReference.isMag(leg[wptIdx].lat)) {
                int m = Math.round(Calc.getMagvar(leg[wptIdx].lat, leg[wptIdx].lon) / 10.0f);
                return (p + 360 * 2 - m) % 360;
            } else {
                return p;
            }
        }

        /**
         * 'E', 'F' and 'G' are the course-from states, whether set, entered or active.
         */
        boolean hasAnyCrsFrom(int idx) {
            return (leg[idx].reserved == 'E' || leg[idx].reserved == 'F' || leg[idx].reserved == 'G');
        }

        /**
         * On the NG option a course-from waypoint shows its course in parentheses instead of its
         * ident.
         */
        String getWptIdent(int wptIdx) {
            if (Option.ngFmc && hasAnyCrsFrom(wptIdx)) {
                return '(' + Expression.hdg000(getCrsFromWpt(wptIdx)) + "o)";
            }
            return leg[wptIdx].identStrFix;
        }

        boolean invalidWptAdd(int idx) {
            // Not allowed at leg[2] while a course from entry is set on leg[2] or leg[3].
            return (idx == 2 && (hasAnyCrsFrom(2) || hasAnyCrsFrom(3)));
        }

        /**
         * True only when the CDU that made the request is showing its own side's desired waypoint
         * page.
         */
        boolean hasSelDesWptPage(FmcDesiredWpt fdw) {
            return (fdw.cdu.cduId == 'L' && fdw.cdu.page == CduHub.pg[CduHub.pgDesiredWptL]) ||
                    (fdw.cdu.cduId == 'R' && fdw.cdu.page == CduHub.pg[CduHub.pgDesiredWptR]);
        }

        String pbpbFixName = "";
        String pbpbNavName = "";

        int pbpbStep;
        boolean isHoldRequest;

        /**
         * Parses a scratchpad entry for slot idx and edits the route. Returns 0 after an edit made
         * here, 1 for VECTORS and for entries that cannot be parsed or placed, 2 for PPOS, 3 when
         * the slot limit would be exceeded, and -1 when the entry names the fix already at or just
         * before idx. Otherwise it returns the code from fdw.set. ciaIdent must be non-empty,
         * because charAt(0) further down throws on an empty string, also after a bare HOLD_AT_
         * prefix.
         */
        int startWptAdd(int idx, String ciaIdent, FmcDesiredWpt fdw, int mode) {
            // Re-entering the held fix over leg 2 cancels the hold and goes direct, before any
            // desired-waypoint state is reset.
            if (idx == 2 && (leg[2]).holding && ciaIdent.equals((leg[2]).identStrFix)) {
                (leg[2]).wptCol43 = '_';
                (leg[2]).holding = false;
                makeDirTo(200);
                return 0;
            }
            FmcProgress1.remoteResetDesiredWpt(true);
            FmcFixInfo.remoteResetDesiredWpt(true);
            if (ciaIdent.equals("PPOS")) {
                return 2;
            }
            // At slot 2 with a course-from leg, entering the same ident rebuilds leg 2 from leg 1
            // and keeps only the ident.
            if (idx == 2 && ciaIdent.equals(leg[idx].identStrFix) && hasAnyCrsFrom(idx)) {
                (leg[idx]).blank();
                (leg[idx]).copy(leg[idx - 1]);
                (leg[idx]).identStrFix = ciaIdent.toString();
                makeDirTo(190903);
                sendGlob(190903);
                return 0;
            }
            if (ciaIdent.equals("VECTORS")) {
                return 1;
            }
            // Only the step for the CDU side selected by the nav source switches is updated.
            if (fdw.cdu == Core.cduL) {
                if (EiuSystem.navSelectedCp == 0) {
                    newStepL = idx;
                }
                else {
                    newStepR = idx;
                }
            }
            else if (EiuSystem.navSelectedFo == 1) {
                newStepR = idx;
            }
            else {
                newStepL = idx;
            }
            sendGlobStep(1);
            isHoldRequest = false;
            // The 8-character HOLD_AT_ prefix is stripped, and the rest is parsed like any other
            // ident.
            if (ciaIdent.startsWith("HOLD_AT_")) {
                ciaIdent = ciaIdent.substring(8);
                isHoldRequest = true;
            }

            // Runway shorthand (two digits, optionally L/R/C/T) gets the RW prefix
            if ((ciaIdent.length() == 2 || (ciaIdent.length() == 3 && (ciaIdent.charAt(2) == 'R' || ciaIdent.charAt(2) == 'L' || ciaIdent.charAt(2) == 'C' || ciaIdent.charAt(2) == 'T'))) && Calc.isNumeric(ciaIdent.charAt(0)) && Calc.isNumeric(ciaIdent.charAt(1))) {
                ciaIdent = "RW" + ciaIdent;
            }
            wptAddMode = mode;
            fdw.cancel = false;
            pbdRequestedDst = 0.0;
            pbpbStep = 0;
            int naLen = ciaIdent.length();
            // 47 is '/' and 90's 46 is '.'. Both are -1 when absent, and the format checks below
            // rely on that.
            int slsh = ciaIdent.indexOf(47);
            char ch = ciaIdent.charAt(0);
            int poi = ciaIdent.indexOf(46);
            int fi = 0;
            // From slot 3 on, the search starts one slot past idx so the entry does not match
            // itself. At slot 2, leg 2 itself is searched.
            int ie = idx;
            if (idx > 2 && ie < legsAmo - 1) {
                ++ie;
            }
            // Exact fix idents are matched before scratchpad texts. fi stays 0 when nothing
            // matches, so index 0 cannot serve as a match.
            for (int i = ie; i < legsAmo && fi == 0; ++i) {
                if ((leg[i]).identStrFix.equals(ciaIdent)) {
                    fi = i;
                }
            }
            for (int i = ie; i < legsAmo && fi == 0; ++i) {
                if (getWptScratchpadText(i).equals(ciaIdent)) {
                    fi = i;
                }
            }
            if (fi != 0) {
                // The leg before idx flies a course. When the entered fix lies further down, the
                // course is intersected with the inbound bearing of that fix, and the legs between
                // are dropped.
                if ((idx == 4 && hasAnyCrsFrom(3)) || (idx == 3 && hasAnyCrsFrom(2))) {
                    if (fi > idx + 1) {
                        Calc.PlaceBearingPlaceBearing cfpp = new Calc.PlaceBearingPlaceBearing();
                        int ci = idx - 1;
                        // crs10 is in tenths of a degree, so 900 gives 90.0 deg, which is π/2 rad.
                        cfpp.set(leg[ci].lat, leg[ci].lon, (double)(leg[ci]).crs10 * 0.1 * 0.017453292519943295, (leg[fi]).lat, (leg[fi]).lon, leg[fi].recipBrg);
                        // lat 9.0 is the no-intersection result. It is out of range for radians,
                        // so it cannot be a real point.
                        if (cfpp.lat != 9.0) {
                            (leg[ci]).blank();
                            (leg[ci]).lat = (float)cfpp.lat;
                            (leg[ci]).lon = (float)cfpp.lon;
                            (leg[ci]).identStrFix = "PP002";
                            // Closes the gap by shifting legs down. With idx 3 and fi 6, intv is
                            // 3, leg[3] takes leg[6], and legsAmo drops by 3.
                            int intv = fi - idx;
                            int lm = legsAmo - intv;
                            int i = idx;
                            while (i < lm) {
                                (leg[i]).copy(leg[i + intv]);
                                ++i;
                            }
                            legsAmo = lm;
                            makeDirTo(190906);
                            // Modification marks and the FmcNg updates apply only to rteBody0.
                            if (this == rteBody0) {
                                (leg[ci]).modBit |= 2;
                                (leg[idx]).modBit |= 2;
                                FmcNg.sendGlobRteMods();
                            }
                            return 0;
                        }
                    }
                    // With no usable intersection, the course leg itself is replaced instead.
                    --idx;
                    if (this == rteBody0) {
                        FmcNg.set(2, idx);
                    }
                }
                // Entering leg 2's own fix at slot 2 is a direct-to. It is boxed only when
                // reserved is 'A'.
                if (isDirToPermitted() && idx == 2 && fi == 2) {
                    if ((leg[2]).reserved == 'A') {
                        boxedDirTo = true;
                    }
                    makeDirTo(2);
                    return 0;
                }
                if (idx == fi || (idx == fi + 1 && idx > 2)) {
                    return -1;
                }
                // A preceding leg at the same position as the found fix is removed too, so the
                // position is not listed twice.
                if (idx > 2 && idx < fi && (leg[idx - 1]).lat == (leg[fi]).lat && (leg[idx - 1]).lon == (leg[fi]).lon) {
                    --idx;
                }
                // The fix is found downstream, so the legs between idx and fi are deleted instead
                // of adding a duplicate.
                if (idx < fi) {
                    delSequence(fi, idx);
                    return 0;
                }
            } else {
                // Entering the same ident as the previous leg inserts a blank leg at idx.
                if (idx > 2 && (leg[idx - 1]).identStrFix.equals(ciaIdent)) {
                    if (!(leg[idx]).identStrFix.isEmpty() && (idx != 3 || !hasAnyCrsFrom(3))) {
                        // The shift writes up to leg[legsAmo + 1], so lm may not pass MAX_WPTS.
                        int lm = legsAmo + 1;
                        if (lm > MAX_WPTS) {
                            return 3;
                        }
                        for (int i = lm; i > idx; --i) {
                            (leg[i]).copy(leg[i - 1]);
                        }
                        (leg[idx]).blank();
                        if (idx < legsAmo - 1) {
                            (leg[idx + 1]).identStrVia = "";
                        }
                        sendGlob(180823);
                        return 0;
                    }
                    return -1;
                }
                // A fix not yet in the route entered at slot 2 is a boxed direct-to.
                if (fi == 0 && idx == 2) {
                    boxedDirTo = true;
                }
            }
            // Capacity rules. The last usable slot cannot take an insertion. Inserting before an
            // occupied slot needs legsAmo below MAX_WPTS - 1. Filling a blank slot is refused once
            // the last slot is occupied.
            if (idx == MAX_WPTS - 1 && !(leg[idx]).identStrFix.isEmpty()) {
                return 3;
            }
            if (idx < MAX_WPTS - 1) {
                if (!(leg[idx]).identStrFix.isEmpty() && legsAmo >= MAX_WPTS - 1) {
                    return 3;
                }
                if ((leg[idx]).identStrFix.isEmpty() && legsAmo >= MAX_WPTS && !(leg[MAX_WPTS - 1]).identStrFix.isEmpty()) {
                    return 3;
                }
            }
            if (Option.ngFmc) {
                try {
                    // Place/bearing entry: 4 to 8 characters with no slash, ending in three digits
                    // whose first is 0 to 3. "ABC270" means fix ABC on bearing 270 deg.
                    if (slsh < 0 && naLen >= 4 && naLen <= 8) {
                        char cm3 = ciaIdent.charAt(naLen - 3);
                        // A 7-character N/S entry with digits at positions 1 and 2 is a lat/lon
                        // such as "N50W040", not a bearing.
                        if ((cm3 == '0' || cm3 == '1' || cm3 == '2' || cm3 == '3') && (naLen != 7 || ch != 'N' && ch != 'S' || !Calc.isNumeric(ciaIdent.charAt(1)) || !Calc.isNumeric(ciaIdent.charAt(2))) && Calc.isNumeric(ciaIdent.charAt(naLen - 2))) {
                            if (Calc.isNumeric(ciaIdent.charAt(naLen - 1))) {
                                FmcDesiredWpt tmpFdw;
                                boolean fiveCharacterNameExists = false;
                                // A 5-character entry such as "AB123" may be a real waypoint name,
                                // so a database hit takes priority over the bearing reading.
                                if (naLen == 5) {
                                    tmpFdw = new FmcDesiredWpt(Core.cduL);
                                    tmpFdw.nameStr = ciaIdent.toString();
                                    ScanWpt.setDesired(tmpFdw);
                                    fiveCharacterNameExists = tmpFdw.listLength > 0;
                                }
                                if (!fiveCharacterNameExists) {
                                    if (idx > 3) {
                                        return 1;
                                    }
                                    if (legsAmo >= MAX_WPTS - 2) {
                                        return 3;
                                    }
                                    {
                                        // The bearing digits are not range-checked here. A
                                        // non-numeric tail throws and ends in return 1.
                                        int i = Integer.parseInt(ciaIdent.substring(naLen - 3));
                                        pbdRequestedBrg = (double)i * 0.017453292519943295;
                                        // A negative distance is set before fdw.set. Plain lookups
                                        // use 0, and place/bearing/distance uses a positive radian
                                        // value.
                                        pbdRequestedDst = -1.0;
                                        ciaIdent = ciaIdent.substring(0, naLen - 3);
                                        if (idx == 3 && (hasAnyCrsFrom(2) || !(leg[2]).identStrFix.equals(ciaIdent))) {
                                            return 1;
                                        }
                                        if (idx == 2 && hasAnyCrsFrom(3)) {
                                            return 1;
                                        }
                                        return fdw.set(ciaIdent, idx, this, wptAddMode, nrp.lat, nrp.lon);
                                    }
                                }
                            }
                        }
                    }
                    else if (idx == 2 && naLen == 6 && ciaIdent.startsWith("P/P")) {
                        if (hasAnyCrsFrom(3)) {
                            return 1;
                        }
                        // "P/P" plus three digits is a course from present position in degrees.
                        // Multiplying by 10 gives tenths, so "P/P090" gives 900.
                        String sc = ciaIdent.substring(naLen - 3);
                        int i = Integer.parseInt(sc) * 10;
                        if (i >= 0 && i <= 3600) {
                            RouteWpt r = new RouteWpt();
                            r.identStrFix = "PPOS";
                            r.lat = (float)nrp.lat;
                            r.lon = (float)nrp.lon;
                            r.pathTerm = 't';
                            r.reserved = 'E';
                            if (InertialReference.hdgRefMag) {
                                // Adding 3600 keeps the sum positive before the modulo. With 900
                                // and a magvar of -50: 3600 + 900 - 50 = 4450, and 4450 % 3600 =
                                // 850.
                                i = Math.round(3600 + i + Calc.getMagvar(nrp.lat, nrp.lon));
                            }
                            r.crs10 = i % 3600;
                            // Without an existing course leg, the route moves up two slots. The
                            // new leg 2 and leg 3 take the position that was leg 2, now in leg 4.
                            if (!hasAnyCrsFrom(2)) {
                                for (int j = legsAmo + 2; j > 3; --j) {
                                    (leg[j]).copy(leg[j - 2]);
                                }
                                (leg[0]).blank();
                                (leg[1]).blank();
                                (leg[3]).blank();
                                (leg[3]).lat = (leg[4]).lat;
                                (leg[3]).lon = (leg[4]).lon;
                                r.lat = (leg[4]).lat;
                                r.lon = (leg[4]).lon;
                                if (legsAmo >= MAX_WPTS - 2) {
                                    return 3;
                                }
                                legsAmo += 2;
                            }
                            (leg[2]).copy(r);
                            offsetNm = 0;
                            sendGlob(19501);
                            return 0;
                        }
                        return 1;
                    }
                } catch (Exception e) {
                    // A malformed number in either format above rejects the entry instead of
                    // falling through.
                    return 1;
                }
                if (invalidWptAdd(idx)) {
                    return 1;
                }
            }
            // Crossing-sequence entry such as "E010-5" or "N50-10": the first crossing of that
            // longitude or latitude, then one every 5 or 10 deg. It needs at least one leg after
            // slot 2.
            if (legsAmo > 3 && ((naLen >= 6 && (ch == 'E' || ch == 'W') && Calc.isNumeric(ciaIdent.substring(1, 4)) && ciaIdent.charAt(4) == '-') || (naLen >= 5 && (ch == 'N' || ch == 'S') && Calc.isNumeric(ciaIdent.substring(1, 3)) && ciaIdent.charAt(3) == '-'))) {
                int ip1 = 0;
                try {
                    int dash = ciaIdent.indexOf(45);
                    double rho = Integer.parseInt(ciaIdent.substring(1, dash)) * 0.017453292519943295;
                    double ival = Integer.parseInt(ciaIdent.substring(dash + 1));
                    // Steps outside 1 to 20 deg are rejected. Every path through this block that
                    // does not return earlier ends in return 1, including when no leg crosses.
                    if (ival < 1.0 || ival > 20.0) {
                        return 1;
                    }
                    ival *= 0.017453292519943295;
                    int initFound = 0;
                    if (ch == 'E' || ch == 'W') {
                        if (rho <= 3.141592653589793) {
                            int i;
                            if (ch == 'W') {
                                rho = -rho;
                            }
                            int si = idx;
                            if (si > 1) {
                                --si;
                            }
                            for (i = si; i < legsAmo - 2 && initFound == 0; ++i) {
                                ip1 = i + 1;
                                rlb.set(leg[ip1].brg, (leg[i]).lat, (leg[i]).lon, (leg[ip1]).lat, (leg[ip1]).lon);
                                pbpb.set(rlb.useLat1, rlb.useLon1, rlb.useBrg, rlb.rhoLat, rho, rlb.rhoBrg);
                                // A crossing counts only if an intersection exists, its longitude
                                // lies within the leg's longitude span, and it is no farther from
                                // the leg start than the leg length.
                                if (pbpb.lat == 9.0 || !withinLegLons((leg[i]).lon, (leg[ip1]).lon, rho) || !(Calc.orthodromicDistNm((leg[i]).lat, (leg[i]).lon, pbpb.lat, pbpb.lon) <= (leg[ip1]).dst)) continue;
                                // Eastbound legs (bearing below π) step longitude east, others
                                // west.
                                initFound = leg[ip1].brg < 3.141592653589793 ? 1 : -1;
                                RouteWpt r = new RouteWpt();
                                r.lat = (float)pbpb.lat;
                                r.lon = (float)pbpb.lon;
                                r.identStrFix = ciaIdent.substring(0, dash);
                                r.wptCol41 = 'N';
                                addWptWithoutDiscoForLatLonCross(ip1, r);
                            }
                            if (initFound != 0) {
                                StringBuilder sbRho = new StringBuilder();
                                double increment = (double)initFound * ival;
                                double absIncr = ival;
                                double endCheck = 0.0;
                                double lon = rho;
                                int start = ip1 - 1;
                                boolean innerStop = false;
                                // Stops after 180 deg of total stepping, at MAX_WPTS iterations,
                                // or when the route passes MAX_WPTS legs.
                                for (int k = 0; k < MAX_WPTS && legsAmo <= MAX_WPTS && endCheck <= 3.141592653589793; ++k) {
                                    lon += increment;
                                    // Wraps across the antimeridian. For example, 178 + 5 = 183
                                    // becomes -177 deg.
                                    if (lon <= -3.141592653589793) {
                                        lon += 6.283185307179586;
                                    } else if (lon >= 3.141592653589793) {
                                        lon -= 6.283185307179586;
                                    }
                                    endCheck += absIncr;
                                    innerStop = false;
                                    for (i = start; i < legsAmo - 2 && !innerStop; ++i) {
                                        ip1 = i + 1;
                                        double brg = Calc.courseTo((leg[i]).lat, (leg[i]).lon, (leg[ip1]).lat, (leg[ip1]).lon);
                                        rlb.set(brg, (leg[i]).lat, (leg[i]).lon, (leg[ip1]).lat, (leg[ip1]).lon);
                                        pbpb.set(rlb.useLat1, rlb.useLon1, rlb.useBrg, rlb.rhoLat, lon, rlb.rhoBrg);
                                        if (pbpb.lat == 9.0 || !withinLegLons((leg[i]).lon, (leg[ip1]).lon, lon) || !(Calc.orthodromicDistNm((leg[i]).lat, (leg[i]).lon, pbpb.lat, pbpb.lon) <= (leg[ip1]).dst)) continue;
                                        // The name is W or E plus the whole degrees from hdg000,
                                        // so -177 deg gives 'W' with 177.
                                        sbRho.delete(0, sbRho.length()).append(lon < 0.0 ? 'W' : 'E').append(Expression.hdg000((int)Math.round(Math.abs(lon / 0.017453292519943295))));
                                        RouteWpt r = new RouteWpt();
                                        r.lat = (float)pbpb.lat;
                                        r.lon = (float)pbpb.lon;
                                        r.identStrFix = sbRho.toString();
                                        r.wptCol41 = 'N';
                                        addWptWithoutDiscoForLatLonCross(ip1, r);
                                        start = i + 1;
                                        innerStop = true;
                                    }
                                }
                                sendGlob(12);
                                return legsAmo >= MAX_WPTS ? 3 : 0;
                            }
                        }
                    } else if (rho <= 1.5707963267948966) {
                        int i;
                        double dstA = 99999.0;
                        double dstB = 99999.0;
                        if (ch == 'S') {
                            rho = -rho;
                        }
                        int si = idx;
                        if (si > 1) {
                            --si;
                        }
                        for (i = si; i < legsAmo - 2 && initFound == 0; ++i) {
                            ip1 = i + 1;
                            double diff = Math.abs(Calc.getRadDiff((leg[ip1]).brg, 0.0));
                            // A leg heading north (bearing within 90 deg of 0) is only tried for a
                            // latitude north of one of its ends, and a southbound leg for one
                            // south of an end.
                            if (!(diff <= 1.5707963267948966 && (rho > (leg[i]).lat || rho > (leg[ip1]).lat) || diff > 1.5707963267948966 && (rho < (leg[i]).lat || rho < (leg[ip1]).lat))) continue;
                            lal.set((leg[i]).lat, (leg[i]).lon, (leg[ip1]).lat, (leg[ip1]).lon, rho);
                            if (lal.lonA == 9.0) continue;
                            dstA = Calc.orthodromicDistNm((leg[i]).lat, (leg[i]).lon, rho, lal.lonA);
                            dstB = Calc.orthodromicDistNm((leg[i]).lat, (leg[i]).lon, rho, lal.lonB);
                            // The latitude meets the leg's great circle at two longitudes. The one
                            // nearer the leg start is used if it lies on the leg.
                            if (dstA < dstB) {
                                if (!(dstA <= (leg[ip1]).dst) || !withinLegLons((leg[i]).lon, (leg[ip1]).lon, lal.lonA)) continue;
                                initFound = diff <= 1.5707963267948966 ? 1 : -1;
                                RouteWpt r = new RouteWpt();
                                r.lat = (float)rho;
                                r.lon = (float)lal.lonA;
                                r.identStrFix = ciaIdent.substring(0, dash);
                                r.wptCol41 = 'T';
                                addWptWithoutDiscoForLatLonCross(ip1, r);
                                continue;
                            }
                            if (!(dstB <= (leg[ip1]).dst) || !withinLegLons((leg[i]).lon, (leg[ip1]).lon, lal.lonB)) continue;
                            initFound = diff <= 1.5707963267948966 ? 1 : -1;
                            RouteWpt r = new RouteWpt();
                            r.lat = (float)rho;
                            r.lon = (float)lal.lonB;
                            r.identStrFix = ciaIdent.substring(0, dash);
                            r.wptCol41 = 'T';
                            addWptWithoutDiscoForLatLonCross(ip1, r);
                        }
                        if (initFound != 0) {
                            StringBuilder sbRho = new StringBuilder();
                            double increment = (double)initFound * ival;
                            double absIncr = ival;
                            double endCheck = 0.0;
                            double lat = rho;
                            int start = ip1;
                            boolean innerStop = false;
                            for (int k = 0; k < MAX_WPTS && legsAmo <= MAX_WPTS && endCheck <= 3.141592653589793; ++k) {
                                // Passing a pole reflects the latitude and reverses the step. 88 +
                                // 5 = 93 becomes 180 - 93 = 87, then the steps go south.
                                lat += increment;
                                if (lat < -1.5707963267948966) {
                                    lat += 3.141592653589793;
                                    increment = - increment;
                                } else if (lat > 1.5707963267948966) {
                                    lat = 3.141592653589793 - lat;
                                    increment = - increment;
                                }
                                endCheck += absIncr;
                                innerStop = false;
                                for (i = start; i < legsAmo - 2 && !innerStop; ++i) {
                                    ip1 = i + 1;
                                    double diff = Math.abs(Calc.getRadDiff((leg[ip1]).brg, 0.0));
                                    if (!(diff <= 1.5707963267948966 && (lat > (leg[i]).lat || lat > (leg[ip1]).lat) || diff > 1.5707963267948966 && (lat < (leg[i]).lat || lat < (leg[ip1]).lat))) continue;
                                    lal.set((leg[i]).lat, (leg[i]).lon, (leg[ip1]).lat, (leg[ip1]).lon, lat);
                                    if (lal.lonA == 9.0) continue;
                                    dstA = Calc.orthodromicDistNm((leg[i]).lat, (leg[i]).lon, lat, lal.lonA);
                                    dstB = Calc.orthodromicDistNm((leg[i]).lat, (leg[i]).lon, lat, lal.lonB);
                                    sbRho.delete(0, sbRho.length()).append(lat < 0.0 ? 'S' : 'N').append(Expression.numSuffix00((int)Math.round(Math.abs(lat / 0.017453292519943295))));
                                    if (dstA < dstB) {
                                        if (!(dstA <= (leg[ip1]).dst) || !withinLegLons((leg[i]).lon, (leg[ip1]).lon, lal.lonA)) continue;
                                        RouteWpt r = new RouteWpt();
                                        r.lat = (float)lat;
                                        r.lon = (float)lal.lonA;
                                        r.identStrFix = sbRho.toString();
                                        r.wptCol41 = 'T';
                                        addWptWithoutDiscoForLatLonCross(ip1, r);
                                        start = i + 1;
                                        innerStop = true;
                                        continue;
                                    }
                                    if (!(dstB <= (leg[ip1]).dst) || !withinLegLons((leg[i]).lon, (leg[ip1]).lon, lal.lonB)) continue;
                                    RouteWpt r = new RouteWpt();
                                    r.lat = (float)lat;
                                    r.lon = (float)lal.lonB;
                                    r.identStrFix = sbRho.toString();
                                    r.wptCol41 = 'T';
                                    addWptWithoutDiscoForLatLonCross(ip1, r);
                                    start = i + 1;
                                    innerStop = true;
                                }
                            }
                            sendGlob(13);
                            return legsAmo >= MAX_WPTS ? 3 : 0;
                        }
                    }
                } catch (Exception exception) {
                    // empty catch block
                }
                return 1;
            }
            try {
                // "FIX/n" with FIX equal to leg idx: a point n nm along track. A negative n is
                // before the fix on the reciprocal bearing, and a positive n is along the next
                // leg. Either must be shorter than that leg.
                if (slsh > 0 && slsh < naLen - 1 &&
                        ciaIdent.substring(0, slsh).equals((leg[idx]).identStrFix)) {
                    int i = Integer.parseInt(ciaIdent.substring(slsh + 1));
                    if (i < 0) {
                        if ((leg[idx]).dst > - i) {
                            // 3437.7467 is 10800/π, the nm per radian on a sphere where 1 nm is
                            // one arc minute. So 10 nm is about 0.00291 rad.
                            pbdAloRou.precise((leg[idx]).lat, (leg[idx]).lon, (leg[idx]).recipBrg, (- i / 3437.746770784939));
                            RouteWpt r = new RouteWpt();
                            r.lat = (float)pbdAloRou.lat;
                            r.lon = (float)pbdAloRou.lon;
                            r.ctrFixLat = (leg[idx]).lat;
                            r.ctrFixLon = (leg[idx]).lon;
                            r.identStrReqNav = (leg[idx]).identStrFix;
                            // The name is at most the first three characters of the fix plus a
                            // two-digit pilot sequence number.
                            r.identStrFix = ciaIdent.substring(0, slsh > 3 ? 3 : slsh) + Expression.numSuffix00(getNextPilotEnteredSeqId());
                            addWptWithoutDisco(idx, r);
                            return 0;
                        }
                        return 1;
                    }
                    if (i > 0 && idx < legsAmo - 1 &&
                            !(leg[idx + 1]).identStrFix.isEmpty() && (leg[idx + 1]).dst > i) {
                        pbdAloRou.precise((leg[idx]).lat, (leg[idx]).lon, (leg[idx + 1]).brg, (i / 3437.746770784939));
                        RouteWpt r = new RouteWpt();
                        r.lat = (float)pbdAloRou.lat;
                        r.lon = (float)pbdAloRou.lon;
                        r.ctrFixLat = (leg[idx]).lat;
                        r.ctrFixLon = (leg[idx]).lon;
                        r.identStrReqNav = (leg[idx]).identStrFix;
                        r.identStrFix = ciaIdent.substring(0, slsh > 3 ? 3 : slsh) + Expression.numSuffix00(getNextPilotEnteredSeqId());
                        addWptWithoutDisco(idx + 1, r);
                        return 0;
                    }
                    return 1;
                }
                if (naLen > 5 && slsh < 0) {
                    float la;
                    float lo;
                    // The 15-character form is "N5030.5W04015.2": hemisphere, degrees, minutes,
                    // '.', tenths for each axis. The '.' characters are not checked.
                    if (naLen == 15) {
                        int laDeg = Integer.parseInt(ciaIdent.substring(1, 3));
                        if (laDeg >= 0 && laDeg <= 90) {
                            int laMin = Integer.parseInt(ciaIdent.substring(3, 5));
                            if (laMin >= 0 && laMin <= 59) {
                                int laMinTenth = Integer.parseInt(ciaIdent.substring(6, 7));
                                // 90 deg latitude, or 180 deg longitude, is only valid with zero
                                // minutes and tenths.
                                if (laDeg > 89 && (laMin > 0 || laMinTenth > 0)) {
                                    return 1;
                                }
                                int loDeg = Integer.parseInt(ciaIdent.substring(8, 11));
                                if (loDeg >= 0 && loDeg <= 180) {
                                    int loMin = Integer.parseInt(ciaIdent.substring(11, 13));
                                    if (loMin >= 0 && loMin <= 59) {
                                        int loMinTenth = Integer.parseInt(ciaIdent.substring(14, 15));
                                        if (loDeg > 179 && (loMin > 0 || loMinTenth > 0)) {
                                            return 1;
                                        }
                                        // For example, 50 deg 30.5 min gives 50 + 30.5/60 =
                                        // 50.5083 deg.
                                        la = (float)laDeg + ((float)laMin + (float)laMinTenth * 0.1f) / 60.0f;
                                        if (ciaIdent.charAt(0) == 'S') {
                                            la = -la;
                                        } else if (ciaIdent.charAt(0) != 'N') {
                                            return 1;
                                        }
                                        lo = (float)loDeg + ((float)loMin + (float)loMinTenth * 0.1f) / 60.0f;
                                        if (ciaIdent.charAt(7) == 'W') {
                                            lo = -lo;
                                        } else if (ciaIdent.charAt(7) != 'E') {
                                            return 1;
                                        }
                                        fdw.targPageOfPage = fdw.cdu.page.pgOfPages;
                                        RouteWpt r = new RouteWpt();
                                        r.lat = la * 0.017453292f;
                                        r.lon = lo * 0.017453292f;
                                        // The displayed name keeps hemisphere and degrees only:
                                        // "N50W040".
                                        r.identStrFix = ciaIdent.substring(0, 3) + ciaIdent.substring(7, 11);
                                        r.wptCol41 = 'X';
                                        addWpt(idx, r);
                                        return 0;
                                    }
                                    return 1;
                                }
                                return 1;
                            }
                            return 1;
                        }
                        return 1;
                    }
                    // The short form is exactly 7 characters, such as "N50W040", with whole
                    // degrees.
                    if (naLen != 7) {
                        return 1;
                    }
                    la = Integer.parseInt(ciaIdent.substring(1, 3));
                    if (la < 0.0f || la > 90.0f) {
                        return 1;
                    }
                    lo = Integer.parseInt(ciaIdent.substring(4));
                    if (lo < 0.0f || lo > 180.0f) {
                        return 1;
                    }
                    if (ciaIdent.charAt(0) == 'S') {
                        la = -la;
                    } else if (ciaIdent.charAt(0) != 'N') {
                        return 1;
                    }
                    if (ciaIdent.charAt(3) == 'W') {
                        lo = -lo;
                    } else if (ciaIdent.charAt(3) != 'E') {
                        return 1;
                    }
                    fdw.targPageOfPage = fdw.cdu.page.pgOfPages;
                    RouteWpt r = new RouteWpt();
                    r.lat = la * 0.017453292f;
                    r.lon = lo * 0.017453292f;
                    r.identStrFix = ciaIdent.toString();
                    r.wptCol41 = 'X';
                    addWpt(idx, r);
                    return 0;
                }
            }
            catch(Exception e) {
                // empty catch block
            }
            // Parse failures in the blocks above fall through to the remaining formats and finally
            // to the database lookup.
            int code = 1;
            boolean wasSingleLatOrLonFormat = false;
            // A single longitude ("W040") or latitude ("N50") places one crossing on the first leg
            // from idx - 1 that meets it.
            if (legsAmo > 3 && (naLen == 4 && Calc.isNumeric(ciaIdent.substring(1)) && (ch == 'E' || ch == 'W') || naLen == 3 && Calc.isNumeric(ciaIdent.substring(1)) && (ch == 'N' || ch == 'S'))) {
                wasSingleLatOrLonFormat = true;
                try {
                    double rho = Integer.parseInt(ciaIdent.substring(1)) * 0.017453292519943295;
                    if (ch == 'E' || ch == 'W') {
                        if (rho <= 3.141592653589793) {
                            int i;
                            if (ch == 'W') {
                                rho = -rho;
                            }
                            int si = idx;
                            if (si > 1) {
                                --si;
                            }
                            for (i = si; i < legsAmo - 2; ++i) {
                                int ip1 = i + 1;
                                rlb.set(leg[ip1].brg, (leg[i]).lat, (leg[i]).lon, (leg[ip1]).lat, (leg[ip1]).lon);
                                pbpb.set(rlb.useLat1, rlb.useLon1, rlb.useBrg, rlb.rhoLat, rho, rlb.rhoBrg);
                                if (pbpb.lat == 9.0 || !withinLegLons((leg[i]).lon, (leg[ip1]).lon, rho) || !(Calc.orthodromicDistNm((leg[i]).lat, (leg[i]).lon, pbpb.lat, pbpb.lon) <= (leg[ip1]).dst)) continue;
                                RouteWpt r = new RouteWpt();
                                r.lat = (float)pbpb.lat;
                                r.lon = (float)pbpb.lon;
                                r.identStrFix = ciaIdent.toString();
                                r.wptCol41 = 'N';
                                addWptWithoutDisco(ip1, r);
                                return 0;
                            }
                        }
                    } else if (rho <= 1.5707963267948966) {
                        int i;
                        double dstA = 99999.0;
                        double dstB = 99999.0;
                        if (ch == 'S') {
                            rho = -rho;
                        }
                        int si = idx;
                        if (si > 1) {
                            --si;
                        }
                        for (i = si; i < legsAmo - 2; ++i) {
                            int ip1 = i + 1;
                            double diff = Math.abs(Calc.getRadDiff((leg[ip1]).brg, 0.0));
                            if (!(diff <= 1.5707963267948966 && (rho > (leg[i]).lat || rho > (leg[ip1]).lat) || diff > 1.5707963267948966 && (rho < (leg[i]).lat || rho < (leg[ip1]).lat))) continue;
                            lal.set((leg[i]).lat, (leg[i]).lon, (leg[ip1]).lat, (leg[ip1]).lon, rho);
                            if (lal.lonA == 9.0) continue;
                            dstA = Calc.orthodromicDistNm((leg[i]).lat, (leg[i]).lon, rho, lal.lonA);
                            dstB = Calc.orthodromicDistNm((leg[i]).lat, (leg[i]).lon, rho, lal.lonB);
                            if (dstA < dstB) {
                                if (!(dstA <= (leg[ip1]).dst) || !withinLegLons((leg[i]).lon, (leg[ip1]).lon, lal.lonA)) continue;
                                RouteWpt r = new RouteWpt();
                                r.lat = (float)rho;
                                r.lon = (float)lal.lonA;
                                r.identStrFix = ciaIdent.toString();
                                r.wptCol41 = 'T';
                                addWptWithoutDisco(ip1, r);
                                return 0;
                            }
                            if (!(dstB <= (leg[ip1]).dst) || !withinLegLons((leg[i]).lon, (leg[ip1]).lon, lal.lonB)) continue;
                            RouteWpt r = new RouteWpt();
                            r.lat = (float)rho;
                            r.lon = (float)lal.lonB;
                            r.identStrFix = ciaIdent.toString();
                            r.wptCol41 = 'T';
                            addWptWithoutDisco(ip1, r);
                            return 0;
                        }
                    }
                } catch (Exception exception) {
                    // empty catch block
                }
            }
            // Place/bearing/distance: "ABC090/25", with an optional tenth in the bearing
            // ("ABC090.5/25"). The distance must be more than 0 and at most 700 nm.
            if (naLen > 5 && slsh > 3 && naLen - slsh < 8 && naLen > slsh + 1 && Calc.isNumeric(ciaIdent.charAt(slsh + 1))) {
                try {
                    int brgStart;
                    // The bearing is three digits, optionally followed by '.' and a digit.
                    // Everything before it is the fix name.
                    if (ciaIdent.charAt(slsh - 2) == '.') {
                        brgStart = slsh - 5;
                    } else if (ciaIdent.charAt(slsh - 1) == '.') {
                        brgStart = slsh - 4;
                    } else {
                        brgStart = slsh - 3;
                    }
                    String strBrg = ciaIdent.substring(brgStart, slsh);
                    String strDst = ciaIdent.substring(slsh + 1);
                    double brg = Double.parseDouble(strBrg);
                    if (brg >= 0.0 && brg <= 360.0) {
                        double dst = Double.parseDouble(strDst);
                        // An out-of-range bearing leaves the ident unchanged and falls through. An
                        // out-of-range distance rejects the entry.
                        if (dst > 0.0 && dst <= 700.0) {
                            pbdRequestedBrg = brg * 0.017453292519943295;
                            // The distance is converted to radians of arc, so 25 nm is about
                            // 0.00727.
                            pbdRequestedDst = dst / 3437.746770784939;
                            ciaIdent = ciaIdent.substring(0, brgStart);
                        } else {
                            return 1;
                        }
                    }
                }
                catch (Exception e) {
                    // empty catch block
                }
            }
            // Place/bearing//place/bearing: "ABC090/DEF180". Each bearing is three digits with an
            // optional ".d".
            if (naLen >= 9 && slsh >= 0 && slsh < naLen - 4) {
                try {
                    String strBrg1;
                    String strName1;
                    if (poi == slsh - 2) {
                        strBrg1 = ciaIdent.substring(slsh - 5, slsh);
                        strName1 = ciaIdent.substring(0, slsh - 5);
                    } else {
                        strBrg1 = ciaIdent.substring(slsh - 3, slsh);
                        strName1 = ciaIdent.substring(0, slsh - 3);
                    }
                    String strBrg2;
                    String strName2;
                    int poi2 = ciaIdent.indexOf(46, slsh);
                    if (poi2 > 0 && poi2 == naLen - 2) {
                        strBrg2 = ciaIdent.substring(naLen - 5);
                        strName2 = ciaIdent.substring(slsh + 1, naLen - 5);
                    } else {
                        strBrg2 = ciaIdent.substring(naLen - 3);
                        strName2 = ciaIdent.substring(slsh + 1, naLen - 3);
                    }
                    double brg = Double.parseDouble(strBrg1);
                    if (brg >= 0.0 && brg <= 360.0) {
                        pbpbRequestedBrg1 = brg * 0.017453292519943295;
                        brg = Double.parseDouble(strBrg2);
                        if (!(brg >= 0.0) || !(brg <= 360.0)) return 1;
                        pbpbRequestedBrg2 = brg * 0.017453292519943295;
                        // Lookups are referenced to present position at slot 2, and to the
                        // previous leg otherwise.
                        double refLa = idx == 2 ? nrp.lat : leg[idx - 1].lat;
                        double refLo = idx == 2 ? nrp.lon : leg[idx - 1].lon;
                        // The code below expects pbpbStep to reach 1 once the first fix is
                        // resolved, and 0 after the second. pbpbLa1/Lo1 and pbpbLa2/Lo2 are read
                        // afterwards.
                        pbpbStep = 2;
                        pbdRequestedDst = 1.0;
                        pbpbFixName = "";
                        pbpbNavName = "";
                        code = fdw.set(strName1, idx, this, wptAddMode, refLa, refLo);
                        pbdRequestedDst = 0.0;
                        if (!pbpbFixName.isEmpty()) {
                            strName1 = pbpbFixName.toString();
                        }
                        if (code == 0) {
                            // This blocks the calling thread, polling every 200 ms, while a
                            // select-desired-waypoint page is up. If the step has not advanced
                            // when the page closes, the entry is dropped with 0.
                            while (pbpbStep > 1 && hasSelDesWptPage(fdw)) {
                                Thread.sleep(200L);
                            }
                            if (pbpbStep == 1) {
                                pbdRequestedDst = 1.0;
                                code = fdw.set(strName2, idx, this, wptAddMode, refLa, refLo);
                                pbdRequestedDst = 0.0;
                                while (pbpbStep > 0 && hasSelDesWptPage(fdw)) {
                                    Thread.sleep(200L);
                                }
                            } else {
                                pbpbStep = 0;
                                return 0;
                            }
                            // The second fix was not resolved, so nothing is added.
                            if (pbpbStep > 0) {
                                pbpbStep = 0;
                                return 0;
                            }
                            if (code != 0) {
                                pbpbStep = 0;
                                return code;
                            }
                            // Open legs, route and progress pages are refreshed before the
                            // intersection is computed.
                            if (CduHub.anyCduHas(CduHub.pgLegsL)) {
                                CduHub.pg[CduHub.pgLegsL].processAll();
                            }
                            if (CduHub.anyCduHas(CduHub.pgLegsR)) {
                                CduHub.pg[CduHub.pgLegsR].processAll();
                            }
                            if (CduHub.anyCduHas(CduHub.pgRteL)) {
                                CduHub.pg[CduHub.pgRteL].processAll();
                            }
                            if (CduHub.anyCduHas(CduHub.pgRteR)) {
                                CduHub.pg[CduHub.pgRteR].processAll();
                            }
                            if (CduHub.anyCduHas(CduHub.pgProgress44)) {
                                CduHub.pg[CduHub.pgProgress44].processText1B();
                            }
                            if (InertialReference.isMag((float)pbpbLa1)) {
                                // Magnetic bearings become true using the variation at each fix.
                                // The sum is wrapped into 0 to 2π (a float-rounded 2π).
                                pbpbRequestedBrg1 = (pbpbRequestedBrg1 + 6.2831854820251465 + (double)(Calc.getMagvar(pbpbLa1, pbpbLo1) * 0.017453292f / 10.0f)) % 6.2831854820251465;
                                pbpbRequestedBrg2 = (pbpbRequestedBrg2 + 6.2831854820251465 + (double)(Calc.getMagvar(pbpbLa2, pbpbLo2) * 0.017453292f / 10.0f)) % 6.2831854820251465;
                            }
                            fixPbpb.set(pbpbLa1, pbpbLo1, pbpbRequestedBrg1, pbpbLa2, pbpbLo2, pbpbRequestedBrg2);
                            // Both fixes must lie within 700 nm of the intersection.
                            if (fixPbpb.lat == 9.0 || !(Calc.orthodromicDistNm(pbpbLa1, pbpbLo1, fixPbpb.lat, fixPbpb.lon) <= 700.0) || !(Calc.orthodromicDistNm(pbpbLa2, pbpbLo2, fixPbpb.lat, fixPbpb.lon) <= 700.0)) {
                                return 1;
                            }
                            RouteWpt r = new RouteWpt();
                            r.ctrFixLat = (float)pbpbLa1;
                            r.ctrFixLon = (float)pbpbLo1;
                            r.identStrReqNav = !pbpbNavName.isEmpty() ? pbpbNavName.toString() : strName1;
                            r.lat = (float)fixPbpb.lat;
                            r.lon = (float)fixPbpb.lon;
                            // Same naming as along-track points: up to three characters of the
                            // first fix name plus a sequence number.
                            r.identStrFix = strName1.length() > 3 ? strName1.substring(0, 3) : strName1;
                            r.identStrFix += Expression.numSuffix00(getNextPilotEnteredSeqId());
                            addWpt(idx, r);
                            return 0;
                        }
                        pbpbStep = 0;
                        return code;
                    }
                }
                catch (Exception e) {
                    // empty catch block
                }
            }
            // Everything else is a database lookup near the reference position.
            if (idx == 2) {
                code = fdw.set(ciaIdent, idx, this, wptAddMode, nrp.lat, nrp.lon);
            } else {
                code = fdw.set(ciaIdent, idx, this, wptAddMode, leg[idx - 1].lat, leg[idx - 1].lon);
            }
            // When a single lat or lon found no crossing, a PPOS-style code 2 from the lookup is
            // reported as an invalid entry.
            return code == 2 && wasSingleLatOrLonFormat ? 1 : code;
        }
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

      /**
       * Returns 0 when the entry is applied and 1 when it is rejected. In the NG FMC, 4 rejects an
       * ECON speed inside the active RTA segment. A rejected entry leaves the leg as it was,
       * except that an accepted "R/" prefix already changes crzSpdModeNew.
       */
      int setSpdAlt (int idx, String s) {
         if (s.isEmpty ()) return 1; 
         
         if (leg [idx].pathTerm == 'e'
             || leg [idx].pathTerm == 'r'
             || leg [idx].pathTerm == 'i') return 1; // for all invalid legs

         // step climbs on the main route only within the cruise segment
         if (s.charAt (s.length()-1) == 'S' && ! (idx >= FmcVnav.firstCrzWptIdx && idx < FmcVnav.firstDesWptIdx) && this == rteBody0) return 1;

         int fmcCrzAlt;
         FmcVnav.Pred p;               
         if (this == rteBody0) { 
            fmcCrzAlt = (p = FmcVnav.predM).crzAlt;
         }
         else {
            fmcCrzAlt = (p = FmcVnav.predA).crzAlt;
         }
         // Entries must stay at least 99 ft below cruise altitude, e.g. cruise 35000 allows at
         // most 34901. Without a cruise altitude, or on a hold, the cap is 60000.
         if (fmcCrzAlt != -9999 && ! Calc.isHoldSystem (this, idx)) fmcCrzAlt -= 99;
         else fmcCrzAlt = 60_000; // no cruise altitude limit
         
         if (s.charAt (0) == '/') { 
            s = s.substring(1);
            // Only one leading slash is stripped, so "//..." is rejected.
            if (s.indexOf ('/') > -1) return 1;
         }

         int spdLim = 0, len = s.length (), spdLimType = '0'; 
         
         // A single letter only changes the type of an existing altitude constraint, so the leg
         // must already have one.
         if (len == 1) {
            if (leg [idx].altLimType == '0') return 1;
         
            if (s.charAt (0) == 'A') {
               // An existing altitude at or above the cruise cap cannot become "at or above"
               // before the descent.
               if (leg [idx].alt1 >= fmcCrzAlt && idx < FmcVnav.firstDesWptIdx) return 1;
               leg [idx].alt2 = 0;
               leg [idx].altLimType = '+';
               leg [idx].spdLim = spdLim;
               leg [idx].spdLimType = (char) spdLimType;
               blankTheCdu (); sendGlob (40);
               return 0;
            }
            else if (s.charAt (0) == 'B') {
               if (leg [idx].alt1 >= fmcCrzAlt && idx < FmcVnav.firstDesWptIdx) return 1;
               leg [idx].alt2 = 0;
               leg [idx].altLimType = '-';
               leg [idx].spdLim = spdLim;
               leg [idx].spdLimType = (char) spdLimType;
               blankTheCdu (); sendGlob (41);
               return 0;
            }
            else if (s.charAt (0) == 'S') {
               leg [idx].alt2 = 0;
               leg [idx].altLimType = 's';
               leg [idx].spdLim = spdLim;
               leg [idx].spdLimType = (char) spdLimType;
               blankTheCdu (); sendGlob (42);
               return 0;
            }
            else return 1;
         }
         
         try { 
            boolean isMach = false;
            char extraChar = '0'; //only for NG: e = ECON, r = LRC, t = RTA, m = Mach
            int islsh = s.indexOf ('/');
            
            // In the cruise segment, ECON, LRC, RTA and Mach keywords are rewritten to a
            // three-digit Mach-style speed. The extraChar keeps which mode was meant. "800" is
            // only a value that passes the Mach range check below.
            if (Option.ngFmc && islsh > 0 && idx >= FmcVnav.firstCrzWptIdx && idx < FmcVnav.firstDesWptIdx && 
                ((s.charAt (0) == '.' && islsh > 1) || s.startsWith ("E/") || s.startsWith ("ECON/") || s.startsWith ("L/") || s.startsWith ("LRC/") ||
                ((s.startsWith ("R/") || s.startsWith ("RTA/")) && p.isRtaActive() && idx < p.rtaIdx))) {
                if (s.charAt (0) == 'E') {
                   if (p.isRtaActive() && idx >= rtaSegmentInLegs && idx < p.rtaIdx) return 4;
                   s = "800" + s.substring (islsh);
                   extraChar = 'e';
                }
                else if (s.charAt (0) == 'L') {
                   s = "800" + s.substring (islsh);
                   extraChar = 'r';
                }
                else if (s.charAt (0) == 'R') {
                   s = "800" + s.substring (islsh);
                   extraChar = 't';
                   p.crzSpdModeNew = 'e';
                   p.sendGlob (201990);
                }
                else { // Mach entry, scaled to three digits
                   // Scales Mach to thousandths, e.g. ".8/" becomes "800/" and ".78/" becomes
                   // "780/". ".785/" keeps its three digits.
                   if (islsh < 4 && islsh > 1) s = s.substring (1, islsh) + ((islsh == 3) ? "0" : "00") + s.substring (islsh);
                   else s = s.substring (1);
                   extraChar = 'm';
                }
                islsh = s.indexOf ('/'); len = s.length (); isMach = true;
            }
             
            // The speed part must be exactly three digits before the slash.
            if (islsh > 2) {
               if (islsh != 3) return 1;
               // In the classic FMC, a speed-only entry needs an altitude constraint already on
               // the leg.
               if (! Option.ngFmc && islsh == len-1 && leg [idx].altLimType == '0') return 1;
               int spd = Integer.parseInt (s.substring (0, islsh));
               // Mach is held in thousandths (0.400 to 0.990). CAS is 100 to 399 knots.
               if (isMach) { if (spd < 400 || spd > 990) return 1; }
               else if (spd < 100 || spd >= 400) return 1;                   
               spdLim = spd; 
               spdLimType = (extraChar != '0') ? extraChar : '-';
               // A trailing slash means speed only, so the altitude constraint is left untouched.
               if (islsh == len-1) {
                  leg [idx].spdLim = spd;
                  leg [idx].spdLimType = (char) spdLimType;
                  blankTheCdu ();  sendGlob (43);
                  return 0;
               }
               s = s.substring (islsh+1);
            }

            int la = s.indexOf ('A'), lb = s.indexOf ('B'), ls = s.indexOf ('S'), a1, glob;
            len = s.length ();
            
            ima: {
            // "nnnS" is a step climb. Its ceiling is 45100 and is not tied to the cruise cap. A
            // bare "S" was handled above because ls must be greater than 0.
            if (ls > 0 && ls == len-1) { //S
               a1 = FmcValidEntry.alt (s.substring(0, len-1), -1000, 45_100);
               if (a1 == -9999) return 1;
               leg [idx].alt1 = a1;
               leg [idx].alt2 = 0;
               leg [idx].altLimType = 's';
               glob = 30;
               break ima;
            }
            else if (la > 0 && la < len-1 && lb == len-1) {         
               a1 = FmcValidEntry.alt (s.substring(0, la    ), -1000, fmcCrzAlt);
               if (a1 == -9999) return 1;
               int a2 = FmcValidEntry.alt (s.substring(la + 1, lb), a1 + 10, fmcCrzAlt);
               if (a2 == -9999) return 1;
               leg [idx].alt1 = a1;
               leg [idx].alt2 = a2;
               leg [idx].altLimType = 'B';
               glob = 31;
               break ima;
            }
            else if (len > 1 && la == len-1 && lb < 0) {
                a1 = FmcValidEntry.alt (s.substring(0, len-1), -1000, fmcCrzAlt);
                if (a1 == -9999) return 1;
               leg [idx].alt1 = a1;
               leg [idx].alt2 = 0;
               leg [idx].altLimType = '+';
               glob = 32;
               break ima;
            }
            else if (lb > 0 && lb < len-1 && la == len-1) {
                a1 = FmcValidEntry.alt (s.substring(0, lb    ), -1000, fmcCrzAlt);
                if (a1 == -9999) return 1;
               int a2 = FmcValidEntry.alt (s.substring(lb + 1, la), -1000, a1 - 10);
               if (a2 == -9999) return 1;
               leg [idx].alt1 = a1;
               leg [idx].alt2 = a2;
               leg [idx].altLimType = 'B';
               glob = 33;
               break ima;
            }
            else if (len > 1 && lb == len-1 && la < 0) {
                a1 = FmcValidEntry.alt (s.substring(0, len-1), -1000, fmcCrzAlt);
                if (a1 == -9999) return 1;
               leg [idx].alt1 = a1;
               leg [idx].alt2 = 0;
               leg [idx].altLimType = '-';
               glob = 34;
               break ima;
            }
            else {
               a1 = FmcValidEntry.alt (s, -1000, fmcCrzAlt);
               if (a1 == -9999) return 1;
               leg [idx].alt1 = a1;
               leg [idx].alt2 = 0;
               leg [idx].altLimType = 'x';
               glob = 32;
            }
            } //ima:
            
            leg [idx].spdLim = spdLim;
            leg [idx].spdLimType = (char) spdLimType;
            if (glob != 30) checkHoldLegTime (idx, a1); // not for step climbs
            blankTheCdu ();
            sendGlob (glob);
                        
            return 0;
         } catch (Exception e1) {} //invalid string entry
         
         return 1;
      }

      /**
       * Anchor, route-end and invalid legs (pathTerm e, r, i) keep their altitude constraints. In
       * the NG FMC, a speed-only limit can still be cleared on any leg.
       */
      int delSpdAlt (int idx) {
         if (leg [idx].altLimType != '0'
             && leg [idx].pathTerm != 'e' && leg [idx].pathTerm != 'r' 
             && leg [idx].pathTerm != 'i') {
            FmcNg.delSpdAlt (idx);
            leg [idx].blankSeg2 ();
            blankTheCdu (); sendGlob (60);
            return 0;
         }
         else if (Option.ngFmc && leg [idx].spdLimType != '0') { //allowed for all leg types
            leg [idx].spdLimType = '0';
            leg [idx].spdLim = 0;
            FmcNg.set (4, idx);
            blankTheCdu (); sendGlob (6019);
            return 0;
         }
         else return 1;
      }

      void delAllStepClimbs () {
         boolean anyFound = false;
         // Legs 0 and 1 are the anchor legs written by setRwyAnchor and setDynCrsDirectTo, so
         // scans start at 2.
         for (int i = 2; i < legsAmo; i++) {
            if (leg [i].altLimType == 's') {
               leg [i].blankSeg2 ();
               anyFound = true;
            }
         }
         if (anyFound) sendGlob (63); 
      }
      
      void clbDir () {
         if (FmcVnav.isNextAltConstraintOn || FmcVnav.nextClbPgConstrIdx > 0) {
            FmcRte.clbDesDirWaiting = true;
            // This blocks the calling thread for 4 s while the waypoint data is recalculated.
            FmcVnav.startWptDataCalcTimer (false, 9901); 
            try {Thread.sleep (4000);} catch (InterruptedException e1) {} // give the waypoint data calculation time to finish
            FmcRte.clbDesDirWaiting = false;
            if (Core.situLoadedTime < 5) return;
            boolean found = false;
            int m = FmcVnav.getPred().toc.legIdx, a = (int) AfdsFcc.mcpAlt;
            // Before top of climb, clears every constraint below the MCP altitude. For a window,
            // it clears the constraint if either bound is below.
            for (int i = 2; i < m; i++) {
               if ((   leg [i].altLimType == 'B' ? (  leg [i].alt1 < a ||   leg [i].alt2 <  a) 
                                                 : (leg [i].altLimType != '0' && leg [i].alt1 < a))) {
                  leg [i].blankPartially ();
                  found = true;
               }
            }
            if (found) { 
               blankTheCdu ();
               sendGlob (600);
            }
         }
      }

      void desDir () {
         if (FmcVnav.isNextAltConstraintOn) {
            FmcRte.clbDesDirWaiting = true; 
            FmcVnav.startWptDataCalcTimer (false, 9902); 
            try {Thread.sleep (4000);} catch (InterruptedException e1) {} // give the waypoint data calculation time to finish
            FmcRte.clbDesDirWaiting = false;
            if (Core.situLoadedTime < 5) return;
            boolean found = false;
            int m = FmcVnav.getPred().eod.legIdx, a = (int) AfdsFcc.mcpAlt;
            // Before end of descent, clears every constraint above the MCP altitude. For a window,
            // it clears the constraint if either bound is above.
            for (int i = 2; i < m; i++) {
               if ((   leg [i].altLimType == 'B' ? (  leg [i].alt1 > a ||   leg [i].alt2 >  a) 
                                                 : (leg [i].altLimType != '0' && leg [i].alt1 > a))) {
                  leg [i].blankPartially ();
                  found = true;
               }
            }
            if (found) { 
               blankTheCdu ();
               sendGlob (6000);
            }
         }
      }
      
      void limitAltitudes (int crz) {
         // This only applies in phase 0. Constraints reaching the new cruise altitude are removed,
         // except on legs with rteType 'z'.
         if (FmcVnav.phase != 0) return;
         
         boolean upd = false;
         for (int i = 2; i < legsAmo; i++) {
            if (   leg [i].altLimType != '0' 
                && leg [i].rteType != 'z'
                && (leg [i].alt1 >= crz || leg [i].alt2 >= crz)) {
               leg [i].blankSeg2 ();
               upd = true;
            }
         }
         if (upd) sendGlob (817); 
      }
      
      void setRwyAnchor (int fi) {
         if (FmcVnav.phase == 0 && Aerodynamics.ground) {                        
            leg [0].blank ();
            leg [0].lat = rteLink.depRwy [fi].lat;
            leg [0].lon = rteLink.depRwy [fi].lon;
            leg [0].reserved = 'O';
            leg [1].blank ();
            leg [1].lat = rteLink.depRwy [fi].lat;
            leg [1].lon = rteLink.depRwy [fi].lon;
            leg [1].reserved = 'O';
            sendGlob (600);
         }
      }
      
      boolean isLastWpt (int idx) {
         // When all MAX_WPTS slots are used and the last one holds a fix, the last waypoint is the
         // final entry. Otherwise it is the one before it.
         return (legsAmo == MAX_WPTS && ! leg [MAX_WPTS-1].identStrFix.isEmpty ()) ? idx == legsAmo-1 : idx == legsAmo-2;
      }

      boolean isInactive () {
         return this != rteBody0 && rteLink.rteId != FmcRte.rteActive;
      }

      boolean isHold (int idx) {
         return leg [idx].wptCol43 == 'H' || leg [idx].wptCol43 == 'C';
      }

      StringBuilder sbAcd = new StringBuilder  ();
      void makeNdDataStrings (int legIdx) {
         if (leg [legIdx].altLimType == '0') {
            leg [legIdx].altConstraintDisplay = "";
            leg [legIdx].altConstrNdX = 99; //invisible
         }
         else {
            sbAcd.delete (0, sbAcd.length());
            char aco = leg [legIdx].altLimType;
            // Before top of climb in phase 0, the transition altitude plus 1 is the FL threshold.
            // Otherwise the transition level is used.
            int a1 = leg [legIdx].alt1, a2 = leg [legIdx].alt2, flLvl = legIdx < FmcVnav.getPred().toc.legIdx && FmcVnav.phase == 0 ? FmcVnav.transAlt + 1 : FmcVnav.transLvl;
            float x = 0;
            if (aco == 'B') {
               Expression.appendAltDisp (sbAcd, flLvl, a1);
               sbAcd.append (a2 > a1 ? 'A' : 'B');
               Expression.appendAltDisp (sbAcd, flLvl, a2);
               sbAcd.append (a2 > a1 ? 'B' : 'A');
            }
            else {
               // For example, 35000 is shown as "FL350".
               if (a1 >= flLvl) sbAcd.append ("FL").append (Math.round (a1 / 100.f));
               else             sbAcd.append (a1);
               if      (aco == '+') sbAcd.append ('A');
               else if (aco == '-') sbAcd.append ('B');
               else if (aco == 's') sbAcd.append ('S');
               else x = 9.6f;
            }
            leg [legIdx].altConstraintDisplay = sbAcd.toString ();
            // The label is right-aligned by 9.6 per character. An "at" constraint has no suffix
            // letter but is shifted one more width, so "FL350" ends where "FL350A" ends, at x =
            // 19.2.
            leg [legIdx].altConstrNdX = 76.8f - leg [legIdx].altConstraintDisplay.length() * 9.6f - x;
         }
         sbAcd.delete (0, sbAcd.length());
         Expression.autoZulu0000 (sbAcd, this, legIdx);
         leg [legIdx].etaDisplay = sbAcd.append ('Z').toString ();
      }

      void propagateWindsOats () {
         int refi = 0;
         // The first leg with an entered OAT (oatRef != 99) back-fills all earlier legs. Each
         // later leg without an entry copies the last entered one. Winds are filled the same way
         // for each of the four altitudes.
         for (int i = 2; i < legsAmo && refi == 0; i++) {
            if (leg [i].winds.oatRef != 99) refi = i;
         }
         if (refi >= 2) {
            // air temp
            for (int i = 2; i < refi; i++) {
               leg [i].winds.propagateOat (leg [refi].winds);
            }              
            int lastBig = refi;
            for (int i = refi+1; i < legsAmo; i++) {
               if      (leg [i].winds.oatRef != 99) lastBig = i;
               else leg [i].winds.propagateOat (leg [lastBig].winds);
            }
         }
         // winds
         for (int k = 0; k < 4; k++) {
            refi = 0;
            for (int i = 2; i < legsAmo && refi == 0; i++) {
               if (leg [i].winds.windOatAlt [k].windBig) refi = i;
            }
            if (refi >= 2) {
               for (int i = 2; i < refi; i++) {
                  leg [i].winds.windOatAlt [k].copyWind (leg [refi].winds.windOatAlt [k]);
               }              
               int lastBig = refi;
               for (int i = refi+1; i < legsAmo; i++) {
                  if      (leg [i].winds.windOatAlt [k].windBig) lastBig = i;
                  else leg [i].winds.windOatAlt [k].copyWind (leg [lastBig].winds.windOatAlt [k]);
               }
            }
         }
      }
      
      double lastRadius, modRadius= 1;
      boolean onFlyOverArc, dirToStraight;
      boolean dirToStraightEx;               
      void setDynCrsDirectTo () {
         // The 'C' mark on leg 2 requests a direct-to. It is changed to '*' so the setup runs only
         // once.
         if (leg [2].reserved == 'C') {
            busy = true;
            leg [2].reserved = '*'; //invisible
            leg [1].brgDiff = leg [1].flyByRadius = leg [1].flyByDst = 0;        
            leg [0].brgDiff = leg [0].flyByRadius = leg [0].flyByDst = 0;

            double r = Calc.getFlightRadius (2), tr = nrp.trueHdg + nrp.iu.computedTrackAdd, si, bk = Aerodynamics.bank * 0.5; 
            // ignore the first 5° of the half bank, limit the rest to 10°
            if      (bk >  0.08726646259971647) bk -= 0.08726646259971647;
            else if (bk < -0.08726646259971647) bk += 0.08726646259971647;
            else bk = 0;
            if      (bk >  0.17453292519943295) bk =  0.17453292519943295;
            else if (bk < -0.17453292519943295) bk = -0.17453292519943295;
            tr -= bk;    // compensate the current bank
            si = Calc.getRadDiff (Calc.courseTo (nrp.lat, nrp.lon, leg [2].lat, leg [2].lon), tr);    
            // A point at angle si on the turn circle lies 2r·|sin si| away. A target closer than
            // that is inside the circle and cannot be reached by the turn, so a straight course is
            // used.
            if (r * Math.abs (Math.sin (si)) * 2 > Calc.orthodromicDistNm (nrp.lat, nrp.lon, leg [2].lat, leg [2].lon)) { //straight crs
                leg [1].lat = (float) nrp.lat;
                leg [1].lon = (float) nrp.lon;
                leg [0].lat = leg [1].lat;
                leg [0].lon = leg [1].lon;
                leg [2].brg = crsToAct;
                leg [2].recipBrg = Calc.courseTo (leg [2].lat, leg [2].lon, nrp.lat, nrp.lon);
                leg [2].brgDeg = (float) (leg [2].brg / 0.01745329238474369);             
                leg [2].recipBrgDeg = (float) (leg [2].recipBrg / 0.01745329238474369); 
                leg [2].dst = distToAct;
             }              
             else {
                // The radius is sent in thousandths of a nautical mile.
                Glob.qi [Glob.qiActLnavRadius].transfer ((int) (r * 1000), 'w', 1);
                lastRadius = r;
                actRadius = r;
                Calc.PlaceBearingDistance p = new Calc.PlaceBearingDistance ();
                int im = 1;
                leg [im].flyOver = true;
                leg [im].wptCol41 = '_';
                leg [0].pathTerm = 'a';
                leg [im].pathTerm = 'a';
                leg [2].pathTerm = 'd';
                leg [im].brg = tr;
                leg [0].lat = (float) nrp.lat;
                leg [0].lon = (float) nrp.lon;
                // fly-over point a short distance ahead on the current track
                p.precise (leg [0].lat, leg [0].lon, leg [im].brg, (0.3 + Aerodynamics.tasDamper * 0.001) / 3437.746770784939);
                leg [im].lat = (float) p.lat;
                leg [im].lon = (float) p.lon;
                leg [im].brgDeg = (float) leg [im].brg / 0.017453292f;
                leg [im].turnDirValid = false;
                leg [im].turnDir = Calc.getRadDiff (
                         Calc.courseTo (nrp.lat, nrp.lon, leg [2].lat, leg [2].lon), leg [im].brg) > 0 ? 'L' : 'R';
                Calc.setFlyOver (p, this, 2);
             }                         
             sendGlob (20170202); 
          }
       }
      
       int lento3;
       void setDynCrs (RouteWpt r, double la2, double lo2, double tr) {
          // Moves r1 sideways toward the turn to reach the turn centre, then derives the course
          // from that centre to the waypoint.
          double cr = Calc.courseTo (la2, lo2, r.lat, r.lon), r1 = Calc.getFlightRadius (2) / 3437.746770784939, diff = Calc.getRadDiff (tr, cr), h = (diff < 0) ? -1.5707963267948966 : 1.5707963267948966;
          dynPbd.precise (la2, lo2, tr + h, r1);
          dynPbd.precise (dynPbd.lat, dynPbd.lon, tr - h + diff, r1);
          r.ctrFixLat = (float) dynPbd.lat;
          r.ctrFixLon = (float) dynPbd.lon;
          cr = Calc.courseTo (r.ctrFixLat, r.ctrFixLon, r.lat, r.lon);
          // Stored in tenths of a degree, e.g. π/2 rad becomes 900.
          r.crs10 = (int) (cr * 572.9577951308232087); // 1800 / Math.PI 
       }
       
       void doOneSecondTask () {
          int dc = leg [2].reserved == 'C' ? 2 : leg [3].reserved == 'C' ? 3 : 0;
          if (dc > 0) {
                setDynCrs (leg [dc], nrp.lat, nrp.lon, nrp.trueHdg + nrp.iu.computedTrackAdd);
                // The dynamic course is recomputed on every call, but it is broadcast only on
                // every fourth call and not by network clients.
                if (Network.notClient ()) {
                   if (lento3 < 3) lento3++;  
                   else {
                      lento3 = 0;
                      sendGlob (20170204);
                   }
                }
            }
       }


        synchronized void calcActWptData(int job) {
            if (job >= 0) {
                makeCrsTo2(job);
                return;
            }

            boolean setOfoa = false;

            // For a procedure turn leg while its timer runs, the distance is 8.4·actRadius minus
            // the distance to leg[2], never below 4.2·actRadius. With radius 1 at 2 nm this gives
            // 6.4; at 5 nm it gives 3.4, raised to 4.2.
            if (leg[2].pathTerm == 'p' && procTurnTimer < 9999.0f) {
                double dst = 4.2 * actRadius + 4.2 * actRadius
                        - Calc.orthodromicDistNm(nrp.lat, nrp.lon, leg[2].lat, leg[2].lon);
                distToAct = dst < 4.2 * actRadius ? 4.2 * actRadius : dst;

            } else if (leg[2].terminateManually) {
                if (FmcVnav.phase == 2)
                    distToAct = 3d;
                else
                    distToAct = 0.04d;

            } else if (this != actBody || FmcHold.fltPhase == 99) {
                if (leg[2].pathTerm == 'q') {
                    // remaining arc length around the centre fix
                    double brgFromT = Calc.courseTo(leg[2].ctrFixLat, leg[2].ctrFixLon, nrp.lat, nrp.lon);
                    // univ is the arc angle in tenths of a degree, and its sign gives the turn
                    // side. legDist·0.1 is the radius in nm, so 100 means 10 nm.
                    double arcRad = leg[2].univ * 0.1 * 0.017453292519943295;
                    if (arcRad < 0) {

                        double trueToT = leg[2].brg + 1.5707963267948966;
                        arcRad = -Calc.getRadDiff(brgFromT, trueToT);
                    } else {

                        double trueToT = leg[2].brg - 1.5707963267948966;
                        arcRad = Calc.getRadDiff(brgFromT, trueToT);
                    }
                    // Keep the remaining angle in [0, 2π).
                    if (arcRad < 0) {
                        arcRad += 6.283185307179586;
                    }

                    double dst = arcRad * leg[2].legDist * 0.1d;
                    // The arc distance is used only if more than 6 nm remain and less than 350
                    // degrees (6.1087 rad) are left. Otherwise the great-circle distance below
                    // applies.
                    if (dst > 6 && arcRad < 6.1086523819801535) {
                        distToAct = dst;
                        setOfoa = true;
                    }

                } else if (leg[1].flyOver && leg[1].wptCol41 != 'B') {

                    double df = Math.abs(Calc.getRadDiff(leg[2].brg, nrp.trueHdg + nrp.iu.computedTrackAdd));
                    double offf = Calc.orthodromicDistNm(nrp.lat, nrp.lon, leg[1].lat, leg[1].lon);

                    // This applies only while the track still differs from leg[2]'s course by more
                    // than 20 degrees (0.349 rad), that is, while turning after the fly-over.
                    if (df > 0.3490658503988659) {
                        // still on the fly-over turn arc: interpolate the distance along it
                        double br = Calc.courseTo(leg[1].flovLat, leg[1].flovLon, nrp.lat, nrp.lon);
                        double x = leg[1].flovDeg * 0.017453292519943295;
                        if (x < 0) {

                            double begin = leg[1].brg + 1.5707963267948966;
                            double arcDf = Calc.getRadDiff(br, begin);
                            if (arcDf < 0) arcDf += 6.283185307179586;
                            // The arc needs a total sweep over 1 rad and a position still inside
                            // it. Otherwise the straight-line distance is used.
                            if (arcDf < -x && x < -1) {
                                distToAct = leg[2].dst - leg[2].dstNd;
                                // Linear interpolation along the arc. With dst 10, dstNd 4 and
                                // half the arc swept, the result is 4 + 0.5·6 = 7.
                                distToAct = (1f - arcDf / -x) * distToAct + leg[2].dstNd;
                                setOfoa = true;
                            }
                        } else {

                            double begin = leg[1].brg - 1.5707963267948966;
                            double arcDf = Calc.getRadDiff(br, begin);
                            if (arcDf > 0) arcDf += -6.283185307179586;
                            if (-arcDf < x && x > 1) {
                                distToAct = leg[2].dst - leg[2].dstNd;
                                distToAct = (1f - -arcDf / x) * distToAct + leg[2].dstNd;
                                setOfoa = true;
                            }
                        }

                        // Near leg[1], within 0.6 nm or 0.002·gs (0.6 nm at 300 kt): if airborne
                        // with leg[1] less than 90 degrees off track, the flag keeps distToAct as
                        // it was. The great-circle distance is not recomputed.
                        if (offf < 0.002d * Aerodynamics.gsReal || offf <= 0.6d) {

                            if (!Aerodynamics.ground) {

                                double da = Math.abs(Calc.getRadDiff(Calc.courseTo(nrp.lat, nrp.lon, leg[1].lat, leg[1].lon), nrp.trueHdg + nrp.iu.computedTrackAdd));
                                if (da < 1.5707963267948966) {
                                    setOfoa = true;

                                }
                            }
                        }
                    }
                }
                if (!setOfoa) {
                    distToAct = Calc.orthodromicDistNm(nrp.lat, nrp.lon, leg[2].lat, leg[2].lon);
                }
            }

            // onFlyOverArc is true only when distToAct came from one of the arc paths above.
            onFlyOverArc = setOfoa;

            // Radians to whole degrees. The ND value is in tenths of a nm, so 12.34 nm becomes
            // 123.
            intCrsToAct = Math.round((float) crsToAct / 0.017453292F);
            ndDistToAct10 = Math.round((float) distToAct * 10f);
            ndDistToAct = Math.round((float) distToAct);

            // The active body shows the tracked distance on the CDU; other bodies show the
            // computed one.
            if (this == actBody) {
                cduDistToAct = Math.round((float) distToActTrkd);
            } else {
                cduDistToAct = Math.round((float) distToAct);
            }

            if (dirToPhase1 && this == rteBody0) {
                leg[1].brgDiff = 0d;
				leg[1].flyByRadius = 0d;
                leg[1].flyByDst = 0d;
                leg[0].brgDiff = 0d;
				leg[0].flyByRadius = 0d;
                leg[0].flyByDst = 0d;
                double r = Calc.getFlightRadius(2);
                double tr = nrp.trueHdg + nrp.iu.computedTrackAdd;
                // Half the bank, minus a 5 degree deadband, clamped to ±10 degrees. A 20 degree
                // bank gives 5 degrees; 40 gives 10. This is taken off the track to lead the turn.
                double bk = Aerodynamics.bank * 0.5;
                if (bk > 0.08726646259971647) {
                    bk -= 0.08726646259971647;
                } else if (bk < -0.08726646259971647) {
                    bk += 0.08726646259971647;
                } else {
                    bk = 0d;
                }
                if (bk > 0.17453292519943295) {
                    bk = 0.17453292519943295;
                } else if (bk < -0.17453292519943295) {
                    bk = -0.17453292519943295;
                }

                tr -= bk;


                float nrpLat = (float) nrp.lat, nrpLon = (float) nrp.lon;

                // On the ground with an origin runway, the direct-to starts from the runway
                // position and heading.
                if (!rteLink.origRwy.name.isEmpty() && Aerodynamics.ground) {
                    nrpLat = rteLink.origRwy.lat;
                    nrpLon = rteLink.origRwy.lon;
                    tr = rteLink.origRwy.truHdg;
                }
                double si = Calc.getRadDiff(Calc.courseTo(nrpLat, nrpLon, leg[2].lat, leg[2].lon), tr);

                // If a turn of radius r cannot line up before leg[2], fly straight. legs 0 and 1
                // collapse onto the start point and leg[2] becomes a plain course from it.
                if (r * Math.abs(Math.sin(si)) * 2d > Calc.orthodromicDistNm(nrpLat, nrpLon, leg[2].lat, leg[2].lon)) {
                    leg[1].lat = nrpLat;
                    leg[1].lon = nrpLon;
                    leg[0].lat = leg[1].lat;
                    leg[0].lon = leg[1].lon;
                    leg[2].brg = crsToAct;
                    leg[2].recipBrg = Calc.courseTo(leg[2].lat, leg[2].lon, nrpLat, nrpLon);
                    // This constant is the float value of radians per degree.
                    leg[2].brgDeg = (float) (leg[2].brg / 0.01745329238474369);
                    leg[2].recipBrgDeg = (float) (leg[2].recipBrg / 0.01745329238474369);
                    leg[2].dst = distToAct;
                    dirToStraight = true;
                } else {
                    modRadius = r;
                    Calc.PlaceBearingDistance p = new Calc.PlaceBearingDistance();
                    int im = 1;
                    leg[im].flyOver = true;
                    leg[im].wptCol41 = '_';
                    leg[0].pathTerm = leg[im].pathTerm = 'a';
                    leg[2].pathTerm = 'd';
                    leg[im].brg = tr;
                    leg[0].lat = nrpLat;
                    leg[0].lon = nrpLon;
                    // leg[1] is placed ahead on the current track by 0.3 + 0.001·TAS nm, which is
                    // 0.55 nm at 250 kt. Dividing by 3437.7468, the nm per radian, turns this into
                    // an angle.
                    p.precise(leg[0].lat, leg[0].lon, leg[im].brg, (0.3d + 0.001d * Aerodynamics.tasDamper) / 3437.746770784939d);
                    leg[im].lat = (float) p.lat;
                    leg[im].lon = (float) p.lon;
                    leg[im].brgDeg = (float) leg[im].brg / 0.017453292F;
                    leg[im].turnDirValid = false;
                    leg[im].turnDir = Calc.getRadDiff(Calc.courseTo(nrpLat, nrpLon, leg[2].lat, leg[2].lon), leg[im].brg) > 0d ? 'L' : 'R';
                    Calc.setFlyOver(p, this, 2);
                    dirToStraight = false;
                }
                // Send only on a change of mode, and never from a network client.
                if (dirToStraightEx != dirToStraight) {
                    dirToStraightEx = dirToStraight;
                    if (Network.notClient())
                        sendGlob(444);
                }
                double d = 0d;
                int f1 = 3;

                // A fly-by at leg[2] needs leg[3] to be an identified fix.
                if ((f1 < legsAmo) && !leg[f1].identStrFix.isEmpty()) {

                    d = Calc.getRadDiff(leg[f1].brg, leg[2].recipBrg + 3.141592653589793);

                    // Above 179 degrees (3.1241 rad) the turn is near a reversal, so no fly-by is
                    // built.
                    if (Math.abs(d) > 3.12413936106985) {
                        leg[2].brgDiff = 0d;
                        leg[2].flyByRadius = 0d;
                        leg[2].flyByDst = 0d;

                    } else {
                        leg[2].brgDiff = d;
                        leg[2].flyByRadius = Calc.getLnavPhiNomRadiusNm(Aerodynamics.tasDamper, d / 0.017453292519943295, false);
                        // Turn lead distance is r·tan(d/2). A 90 degree turn with r = 2 nm starts
                        // 2 nm before the fix.
                        d = Math.abs(Math.tan(d * 0.5) * leg[2].flyByRadius);

                        // The fly-by is dropped when either adjoining leg is shorter than the lead
                        // distance.
                        if ((leg[2].dst < d) || (leg[f1].dst < d)) {
                            leg[2].brgDiff = 0d;
                            leg[2].flyByRadius = 0d;
                            leg[2].flyByDst = 0d;
                        } else {
                            leg[2].flyByDst = d;
                        }
                    }
                } else {
                    leg[2].brgDiff = 0d;
                    leg[2].flyByRadius = 0d;
                    leg[2].flyByDst = 0d;
                }
                leg[2].brgDiffDeg = (float) (leg[2].brgDiff / 0.01745329238474369);

            } else {

                // The radius uses the larger of IRS ground speed and TAS less the headwind along
                // leg[3]. Arc legs use a fixed 2 nm.
                double r = irsGs;


                float ags = Aerodynamics.tasDamper - (float) (Math.cos(actBody.leg[3].brg - nrp.iu.computedWindDirRad) * nrp.iu.computedWindSpd);
                if (r < ags)
                    r = ags;
                if (leg[3].pathTerm == 'q') {
                    r = 2d;
                } else {
                    r = Calc.getLnavPhiNomRadiusNm(r, leg[2].brgDiffDeg, leg[3].holding);
                }

                // actRadius is frozen while inside leg[2]'s turn anticipation or during a
                // fly-over. While still within leg[1]'s turn exit, lastRadius takes it over. Only
                // a non-client with a loaded situation updates it.
                if ((distToAct < leg[2].flyByDst) || ((leg[1].flyOver) && (leg[3].pathTerm != 'p'))) {
                } else if ((leg[2].dst - distToAct) < leg[1].flyByDst) {
                    lastRadius = actRadius;
                } else {
                    if (Network.notClient() && Core.situLoadedTime > 1)
                        actRadius = r;
                }

                if (this == actBody && Network.notClient()) {
                    // The value is sent in thousandths of a nm, so 2.5 becomes 2500.
                    Glob.qi[Glob.qiActLnavRadius].transfer((int) (actRadius * 1000f), 'w', 1);
                    if (lastOffsetIdx == 2 && distToAct < offsetEndRefNm && Core.situLoadedTime > 3)
                        FmcGlobal.addHiMsg(FmcGlobal.msgs.hiEndOfOffset);
                }

                double d = leg[2].brgDiff;

                // There is no fly-by at leg[2] without a bearing change, on a fly-over, without a
                // next ident, or with four or fewer legs.
                if (d == 0d || leg[2].flyOver || (leg[3].identStrFix.isEmpty()) || (legsAmo <= 4)) {
                    leg[2].flyByDst = 0d;
                    leg[2].flyByRadius = 0d;
                    leg[2].rteOffsetFlyByDst = 0d;
                    leg[2].rteOffsetFlyByRadius = 0d;

                } else {
                    double dd;
                    if (leg[1].flyOver) {
                        dd = Math.abs(Math.tan(d * 0.5) * r);
                        leg[2].flyByDst = dd;
                        leg[2].flyByRadius = r;
                        leg[2].rteOffsetFlyByDst = dd;
                        leg[2].rteOffsetFlyByRadius = r;
                    } else {
                        dd = Math.abs(Math.tan(d * 0.5) * actRadius);
                        leg[2].flyByDst = dd;
                        leg[2].flyByRadius = actRadius;
                        leg[2].rteOffsetFlyByDst = dd;
                        leg[2].rteOffsetFlyByRadius = actRadius;
                    }
                    if (leg[3].chg135) {
                        Calc.drop(leg[2], leg[3]);
                    }
                    // leg[1] keeps lastRadius, the radius in effect when its turn began.
                    dd = Math.abs(Math.tan(d * 0.5) * lastRadius);
                    leg[1].flyByDst = dd;
                    leg[1].flyByRadius = lastRadius;
                    leg[1].rteOffsetFlyByDst = dd;
                    leg[1].rteOffsetFlyByRadius = lastRadius;
                }

                d = leg[1].brgDiff;
                if (d == 0d || leg[1].flyOver) {
                } else {
                    double dd;
                    if (leg[2].chg135) {
                        dd = Math.abs(Math.tan(d * 0.5) * actRadius);
                        leg[1].flyByDst = dd;
                        leg[1].flyByRadius = actRadius;
                        dd = Math.abs(Math.tan(d * 0.5) * lastRadius);
                        Calc.drop(leg[1], leg[2]);
                    } else {
                        dd = Math.abs(Math.tan(d * 0.5) * lastRadius);
                        leg[1].flyByDst = dd;
                        leg[1].flyByRadius = lastRadius;
                    }
                    leg[0].flyByDst = dd;
                    leg[0].flyByRadius = lastRadius;
                    leg[1].rteOffsetFlyByDst = dd;
                    leg[1].rteOffsetFlyByRadius = lastRadius;
                    leg[0].rteOffsetFlyByDst = dd;
                    leg[0].rteOffsetFlyByRadius = lastRadius;
                }
            }
        }

        void delRtaSegments() {

            for (int i0 = 0; i0 < legsAmo; i0++) {
                if (leg[i0].spdLimType == 't') {
                    leg[i0].spdLimType = '0';
                    leg[i0].spdLim = 0;
                }
            }
        }

        /**
         * The result is the index just before the last run of 'z' legs, scanning back no lower
         * than 2. It is 9999 when there is no such run or the option is off.
         */
        synchronized void findMissedAppIdx() {

            if (Option.ngFmc) {

                int z0 = 0, zm = 9999;
                for (int i0 = legsAmo - 1; i0 >= 2 && zm == 9999; i0--) {
                    if (leg[i0].rteType == 'z' && z0 == 0)
                        z0 = i0;
                    else if (z0 != 0 && leg[i0].rteType != 'z')
                        zm = i0;
                }
                missedAppIdx = zm;

            } else {
                missedAppIdx = 9999;
            }
        }

        synchronized void sendGlob(int senderId) {
            if (globIdx == -1)
                return;

            if (senderId != 747400 && !isInactive())
                FmcGlobal.mem1.trans(true, true, 16);


            // This keeps exactly one blank leg at the end. If the last leg has an ident, a blank
            // is appended, up to MAX_WPTS, which keeps the index within the 253-slot array.
            // Otherwise trailing blanks are trimmed down to one, and legsAmo never falls below 3.
            if (legsAmo > 2 && legsAmo < MAX_WPTS && !leg[legsAmo - 1].identStrFix.isEmpty()) {
                leg[legsAmo++].blank();
            } else {
                int newLength = legsAmo;
                for (int i = legsAmo - 1; i >= 2; i--) {
                    if (leg[i].identStrFix.isEmpty())
                        newLength = i + 1;
                    else break;
                }
                legsAmo = newLength;
            }


            try {

                sb.delete(0, sb.length()).append(Glob.qs[globIdx].transfer(null, 'r', 0));
                rteLink.etaFuel.saveAllAltToFile(sb);

                // replace the last two header fields before '#' with the offset and the pilot entered seq id
                int lq = sb.indexOf("#");
                lq--;
                while (lq > 10) {
                    if (sb.charAt(lq) == ';')
                        break;
                    lq--;
                }
                lq--;
                while (lq > 10) {
                    if (sb.charAt(lq) == ';')
                        break;
                    lq--;
                }
                if (lq > 0 && sb.charAt(lq) == ';') {
                    sb.replace(lq + 1, sb.indexOf("#"), Integer.toString(offsetNm) + ';' + Integer.toString(lastUsedPilotEnteredSeqId));
                }

                String headerStr = sb.substring(0, sb.indexOf("#") + 1);
                sb.delete(0, sb.length());

                for (int i = 0; i < legsAmo; i++) {
                    int len = leg[i].identStrFix.length();
                    // Idents over 7 characters keep the first 5 and last 2, so ABCDEFGHI becomes
                    // ABCDEHI. The leg itself is changed.
                    if (len > 7)
                        leg[i].identStrFix = leg[i].identStrFix.substring(0, 5) + leg[i].identStrFix.substring(len - 2);

                    // Each record is ten single characters followed by quote-terminated fields,
                    // and ends with ';'.
                    sb.append(leg[i].rteType)
                            .append(leg[i].pathTerm)
                            .append(leg[i].turnDir)
                            .append(leg[i].turnDirValid ? 'Y' : 'N')
                            .append(leg[i].spdLimType)
                            .append(leg[i].altLimType)
                            .append(leg[i].reserved)
                            .append(leg[i].wptCol41)
                            .append(leg[i].wptCol42)
                            .append(leg[i].wptCol43)
                            .append(leg[i].identStrFix)
                            .append('\'')
                            .append(leg[i].identStrVia)
                            .append('\'')
                            .append(leg[i].optionStr)
                            .append('\'')
                            .append(leg[i].lat)
                            .append('/')
                            .append(leg[i].lon)
                            .append('\'')
                            .append(leg[i].eta)
                            .append('\'')
                            .append(leg[i].fuel)
                            .append('\'')
                            .append(leg[i].rnp)
                            .append('\'');

                    if (rteLink.anyWindAltEntered)
                        leg[i].winds.appendWptWindsOat(sb);

                    // The optional tails come in a fixed order: crs10, then speed and altitudes,
                    // then the extended fields. b2 implies b1, so a reader can tell which are
                    // present by counting fields. efc -1 and centre fix 9.0 count as empty here.
                    boolean b2 = !leg[i].identStrReqNav.isEmpty() || leg[i].univ != 0 || leg[i].legDist != 0 || leg[i].efc != -1
                            || leg[i].vertAngle != 0 || leg[i].ctrFixLat != 9.0F || leg[i].ctrFixLon != 9.0F;

                    boolean b1 = b2 || leg[i].spdLim != 0 || leg[i].altLimType != '0';


                    if (b1 || leg[i].crs10 >= 0) {
                        sb.append(leg[i].crs10).append('\'');
                    }

                    if (b1) {
                        sb.append(leg[i].spdLim).append('\'')
                                .append(leg[i].alt1).append('\'')
                                .append(leg[i].alt2).append('\'');
                    }

                    if (b2) {
                        sb.append(leg[i].identStrReqNav).append('\'')
                                .append(leg[i].univ).append('\'')
                                .append(leg[i].legDist).append('\'')
                                .append(leg[i].efc).append('\'')
                                .append(leg[i].vertAngle).append('\'')
                                .append(leg[i].ctrFixLat).append('/')
                                .append(leg[i].ctrFixLon).append('\'');
                    }


                    sb.append(';');
                }
                Glob.qs[globIdx].transfer(headerStr + sb.toString(), 'w', 1);

            } catch (Exception e) {
                e.printStackTrace();
            }
            // The steppers run even if building the string failed.
            checkStepperL();
            checkStepperR();
            sendGlobStep(2);
        }

        /**
         * Rebuilds every leg from s and then derives the turn geometry, offset path, constraint
         * indices and destination index. The layout is a header, then '#', then one ';'-terminated
         * record per leg. Any exception while parsing a leg restores the backup and returns early,
         * skipping all post-processing. busy is cleared on both exits.
         */
        synchronized void readGlob(String s) {    //reads from fmc string and fills the RouteWpt array

            // The backup body rteBodySafety has globIdx -1, so it never parses and only stores
            // copies.
            if (globIdx == -1) {
                return;
            }

            int acftAlt = (int) FmcVnav.acftAlt;

            int tmpSpdConstrInMissedAppIdx;
            tmpSpdConstrInMissedAppIdx = 0;

            int tmpHighestAltConstr;
            tmpHighestAltConstr = -9999;

            int tmpFirstConstraintIdx;
            tmpFirstConstraintIdx = 0;

            int tmpFirstActAltConstrIdx;
            tmpFirstActAltConstrIdx = 0;

            int tmpFirstActClbErrorIdx;
            tmpFirstActClbErrorIdx = 0;

            int tmpFirstActClbErrorAlt;
            tmpFirstActClbErrorAlt = -9999;

            int tmpFirstActDesErrorIdx;
            tmpFirstActDesErrorIdx = 0;

            int tmpFirstActDesErrorAlt;
            tmpFirstActDesErrorAlt = -9999;

            int tmpRtaSegmentInLegs;
            tmpRtaSegmentInLegs = 0;

            int tmpApproachRnp;
            tmpApproachRnp = -1;

            int tmpSpeedSegmIdx1;
            tmpSpeedSegmIdx1 = 0;

            int tmpSpeedSegmIdx2;
            tmpSpeedSegmIdx2 = 0;

            int tmpDestRwyIdx;
            tmpDestRwyIdx = 0;

            int tmpMissedAppIdx;
            tmpMissedAppIdx = 0;

            boolean greater135;
            greater135 = false;

            boolean sidFound;
            sidFound = false;

            boolean sidTraFound;
            sidTraFound = false;

            boolean starTraFound;
            starTraFound = false;

            boolean starFound;
            starFound = false;

            boolean appTraFound;
            appTraFound = false;

            boolean appFound;
            appFound = false;

            boolean cfFound;
            cfFound = false;

            boolean keepDestRwy;
            keepDestRwy = false;

            int firstAppIdx = 0;

            String ilsStr = "";

            int tmpFirstSpdIdx = 0;

            FmcVnav.Pred pred;
            // predM is used only while route 0 is shown with the erase prompt; every other read
            // uses predA.
            pred = globIdx == Glob.qsFmcRte0 && FmcVnav.isErasePromptDisplayed() ? FmcVnav.predM : FmcVnav.predA;

            //backup of the legs, restored if parsing fails
            for (int q = 0; q < legsAmo; q++) {
                // The backup is taken before any leg is overwritten, so a failure mid-string can
                // restore the previous legs. Only the first legsAmo entries are copied.
                rteBodySafety.leg[q].copy(leg[q]);
            }
            rteBodySafety.legsAmo = legsAmo;
            rteBodySafety.viasAmo = viasAmo;
            // The two ';'-separated fields just before '#' are the offset in NM and the last
            // pilot-entered sequence number. The scan never goes below index 13, which keeps the
            // header's fixed part out of reach.
            int firstIdx = s.indexOf('#');
            int scan;
            scan = firstIdx - 1;
            while (scan > 12 && s.charAt(scan) != ';') {
                scan--;      //find the last ';'
            }
            int scanEnd = scan;
            scan--;
            while (scan > 12 && s.charAt(scan) != ';') {
                scan--;    //find the next ';'
            }
            // Both separators must have been found and at least one character must lie before '#'.
            // Otherwise offsetNm and the sequence id keep their previous values.
            if (s.charAt(scan) == ';' && scan + 1 < firstIdx) {
                try {
                    int offVal = Integer.parseInt(s.substring(scan + 1, scanEnd));
                    // Clamped to -99..99; negative means left.
                    offsetNm = offVal < -99 ? -99 : (offVal > 99 ? 99 : offVal);
                    // This is the hypotenuse of a 15 NM leg and the offset. For example, 20 NM
                    // gives sqrt(225 + 400) = 25, and 8 NM gives 17.
                    offsetEndRefNm = (int) Math.sqrt(225 + offsetNm * offsetNm);
                    int seqNum = Integer.parseInt(s.substring(scanEnd + 1, firstIdx));
                    // Route 2, or route 0 while route 2 is active, draws sequence ids from 51..99.
                    // Other routes draw from 1..49, so the two ranges never overlap.
                    if (globIdx == Glob.qsFmcRte2 || (globIdx == Glob.qsFmcRte0 && FmcRte.rteActive == 2)) {
                        lastUsedPilotEnteredSeqId = seqNum < 51 ? 51 : (seqNum > 99 ? 99 : seqNum);
                    } else {
                        lastUsedPilotEnteredSeqId = seqNum < 1 ? 1 : (seqNum > 49 ? 49 : seqNum);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            boolean disarmHoldExit;
            disarmHoldExit = false;

            int maxOffsetIdx;
            maxOffsetIdx = 0;

            int tmpHoldAmo;
            tmpHoldAmo = 0;

            // A string that ends at '#' yields the empty default of 3 legs and 1 via.
            if (s.length() > firstIdx + 1) {
                int nex = s.indexOf(';', firstIdx); //find first ;
                int pre = firstIdx + 1;
                int currIdx = 0; //WPT INDEX
                int viaCount = 0;
                String st = null;
                // Parsing stops after MAX_WPTS legs or vias even if more records follow; the
                // arrays have one spare slot beyond that.
                while (nex > -1 && currIdx < Routes.MAX_WPTS && viaCount < Routes.MAX_WPTS) {
                    // The wind/OAT levels are copied from the route's ETA/fuel table before the
                    // leg is read, so every leg carries the same four altitudes.
                    leg[currIdx].winds.windOatAlt[0].alt = rteLink.etaFuel.windOatAlt[0].alt;
                    leg[currIdx].winds.windOatAlt[1].alt = rteLink.etaFuel.windOatAlt[1].alt;
                    leg[currIdx].winds.windOatAlt[2].alt = rteLink.etaFuel.windOatAlt[2].alt;
                    leg[currIdx].winds.windOatAlt[3].alt = rteLink.etaFuel.windOatAlt[3].alt;
                    try {
                        // st keeps its trailing ';'. semicolon is that index, and the optional
                        // segments further down exist only while semicolon > nextColon + 1.
                        st = s.substring(pre, nex + 1); //read full leg including the ;
                        int semicolon = st.length() - 1;
                        // Characters 0..9 are fixed-width one-letter fields. A record shorter than
                        // that throws and triggers the restore.
                        leg[currIdx].rteType = st.charAt(0);
                        leg[currIdx].pathTerm = st.charAt(1);
                        leg[currIdx].turnDir = st.charAt(2);
                        leg[currIdx].turnDirValid = st.charAt(3) == 'Y';

                        char spdChar = st.charAt(4);
                        char altChar = st.charAt(5);

                        // Any altitude type outside the six known characters is stored as 'x'.
                        switch (altChar) {
                            case '+':
                            case 's':
                            case 'B':
                            case '0':
                            case '-':
                            case 'x':
                                break;
                            default:
                                altChar = 'x';
                                break;
                        }

                        if (spdChar != '0') {
                            if (spdChar == '-') {
                                // Records the first leg from index 2 whose speed type is '-'. Only
                                // the active body publishes it, as firstActSpdIdx.
                                if (currIdx >= 2 && tmpFirstSpdIdx == 0) {
                                    tmpFirstSpdIdx = currIdx;
                                }
                            }
                            // These four speed types mark speed segments. Without ngFmc they are
                            // dropped once situLoadedTime passes 12, unless autosequencing is
                            // running.
                            if (spdChar == 't' || spdChar == 'e' || spdChar == 'm' || spdChar == 'r') {
                                if (!Option.ngFmc) {
                                    if (FmcVnavCalc.autosequencing <= 0 && Core.situLoadedTime > 12) {
                                        spdChar = '0';
                                        leg[currIdx].cssStr = "";
                                    }
                                } else {
                                    if (spdChar == 't') {
                                        if (tmpRtaSegmentInLegs == 0) {
                                            tmpRtaSegmentInLegs = currIdx;
                                        }
                                        leg[currIdx].cssStr = "RTA";
                                    }
                                    if (spdChar == 'm' || spdChar == 'e' || spdChar == 'r') {
                                        // ECON, LRC and 'm' segments stay only on cruise legs,
                                        // between firstCrzWptIdx and firstDesWptIdx, or while
                                        // autosequencing, or shortly after a situation load.
                                        if (currIdx < FmcVnav.firstDesWptIdx && currIdx >= FmcVnav.firstCrzWptIdx || FmcVnavCalc.autosequencing > 0 || Core.situLoadedTime <= 12) {
                                            leg[currIdx].cssStr = spdChar == 'r' ? "LRC" : (spdChar == 'e' ? "ECON" : ".");
                                        } else {
                                            spdChar = '0';
                                            leg[currIdx].cssStr = spdChar == 'r' ? "LRC" : (spdChar == 'e' ? "ECON" : ".");
                                        }
                                    }
                                    // An ECON leg from rtaSegmentInLegs up to the RTA waypoint is
                                    // shown as an RTA segment while RTA is active.
                                    // rtaSegmentInLegs still holds the previous read's value at
                                    // this point.
                                    if (spdChar == 'e' && pred.isRtaActive()) {
                                        if (currIdx >= rtaSegmentInLegs && currIdx < pred.rtaIdx && FmcVnavCalc.autosequencing <= 0 && Core.situLoadedTime > 12) {
                                            spdChar = 't';
                                            leg[currIdx].cssStr = "RTA";
                                        }
                                    }
                                    // Only the first two legs carrying a speed segment are
                                    // remembered.
                                    if (tmpSpeedSegmIdx1 == 0) {
                                        tmpSpeedSegmIdx1 = currIdx;
                                    } else if (tmpSpeedSegmIdx2 == 0) {
                                        tmpSpeedSegmIdx2 = currIdx;
                                    }
                                }
                            }
                        } else {
                            leg[currIdx].cssStr = "";
                        }

                        leg[currIdx].spdLimType = spdChar;
                        leg[currIdx].altLimType = altChar;
                        leg[currIdx].reserved = st.charAt(6);
                        // Past leg 2, a reserved 'A' is stored as '*'.
                        if (currIdx > 2 && leg[currIdx].reserved == 'A') {
                            leg[currIdx].reserved = '*';
                        }
                        leg[currIdx].wptCol41 = st.charAt(7);
                        leg[currIdx].wptCol42 = st.charAt(8);
                        leg[currIdx].wptCol43 = st.charAt(9);

                        // holding is set before flyOver is computed, because a holding leg is
                        // never a flyover.
                        leg[currIdx].holding = isHold(currIdx);
                        leg[currIdx].flyOver = FmcDepArr.isFlyOver(leg[currIdx]) && !leg[currIdx].holding && !FmcDepArr.termAtIntercept(leg[currIdx]);
                        leg[currIdx].showRadOrDmeInName = FmcDepArr.showRadOrDmeInName(leg[currIdx]) || FmcDepArr.termAtIntercept(leg[currIdx]);
                        // Path terminators 't' and 'h' end only by manual action and draw no ND
                        // symbol.
                        if (leg[currIdx].pathTerm == 't' || leg[currIdx].pathTerm == 'h') {
                            leg[currIdx].terminateManually = true;
                            leg[currIdx].noNdSymbol = true;
                        } else {
                            leg[currIdx].terminateManually = false;
                            leg[currIdx].noNdSymbol = !Option.ngFmc && leg[currIdx].showRadOrDmeInName;
                        }

                        // The first speed-constrained missed-approach leg is recorded only when
                        // leg 2 itself is already on the missed approach ('z'), and only with
                        // ngFmc or a paused loader.
                        if (leg[2].rteType == 'z' && leg[currIdx].spdLimType != '0' && currIdx >= 2 && leg[currIdx].rteType == 'z' && tmpSpdConstrInMissedAppIdx == 0 && !leg[currIdx].holding) {
                            if (Option.ngFmc || Core.loaderPaused) {
                                tmpSpdConstrInMissedAppIdx = currIdx;
                            }
                        }

                        // Fields after the fixed part are separated by '\''. The identifier runs
                        // from index 10 to the first '\'' and is cut to 7 characters.
                        int lastColon = st.indexOf('\'');
                        if (lastColon > 10) {
                            leg[currIdx].identStrFix = st.substring(10, (lastColon > 17 ? 17 : lastColon));
                            // A 7-character identifier ending in ')' carries an altitude name in
                            // characters 1..5. Only the first three of those get '_' turned into a
                            // space, because smm = 5 - 2 = 3.
                            if (leg[currIdx].identStrFix.length() == 7 && leg[currIdx].identStrFix.charAt(6) == ')') {
                                leg[currIdx].showAltInName = true;
                                StringBuilder sss = new StringBuilder(leg[currIdx].identStrFix.substring(1, 6));
                                int smm = sss.length() - 2;
                                for (int si = 0; si < smm; si++) {
                                    if (sss.charAt(si) == '_') {
                                        sss.setCharAt(si, ' ');
                                    }
                                }
                                leg[currIdx].altName = sss.toString();
                            } else {
                                leg[currIdx].showAltInName = false;
                            }
                            // The first leg with reserved 'D' is taken as the destination runway
                            // leg.
                            if (tmpDestRwyIdx == 0) {
                                if (leg[currIdx].reserved == 'D') {
                                    tmpDestRwyIdx = currIdx;
                                }
                            }
                        } else {
                            leg[currIdx].identStrFix = "";
                        }

                        // CRS FROM legs get a 700 NM vector, against 30 NM for others. Except on
                        // route 0 they are also marked 'G'.
                        if (hasAnyCrsFrom(currIdx)) {
                            if (this != Routes.rteBody0) {
                                leg[currIdx].reserved = 'G';
                            }
                            leg[currIdx].vecLength = 700.0;
                        } else {
                            leg[currIdx].vecLength = 30.0;
                        }

                        lastColon++;
                        int nextColon = st.indexOf('\'', lastColon);
                        // Vias are built only from index 2 on. Each leg opens a via entry unless
                        // it merges into the previous one.
                        if (currIdx >= 2) {
                            if (nextColon > lastColon + 1) {
                                // A leg merges into the previous via when the via name matches, or
                                // when both legs are SID, both STAR, or both approach transition.
                                // viaCount is stepped back so that the entry is overwritten, and
                                // the entry's refIdx then points at the last leg of the run.
                                if (viaCount > 0 && !leg[currIdx].identStrFix.isEmpty()) {
                                    int vi = via[viaCount - 1].refIdx;
                                    if (!leg[vi].identStrVia.isEmpty() && (!leg[vi].holding && !leg[currIdx].holding || leg[vi].rteType == 'z' || leg[currIdx].rteType == 'z' || leg[vi].rteType == 'a' || leg[currIdx].rteType == 'a')) {
                                        if (st.substring(lastColon, nextColon).equals(leg[vi].identStrVia) && !leg[vi].identStrFix.isEmpty() || (FmcDepArr.isSidWpt(leg[vi]) && FmcDepArr.isSidWpt(leg[currIdx])) || (FmcDepArr.isStarWpt(leg[vi]) && FmcDepArr.isStarWpt(leg[currIdx])) || (leg[vi].rteType == 'a' && leg[currIdx].rteType == 'a')) {
                                            viaCount--;
                                        }
                                    }
                                }
                                leg[currIdx].identStrVia = st.substring(lastColon, (nextColon > lastColon + 17 ? lastColon + 17 : nextColon));
                                // A 'HOLD_AT' via on a 'z' leg is renamed MISSED_APPR and folded
                                // into the preceding via. Every 'a' leg's via is forced to
                                // APPR_TRANS.
                                if (leg[currIdx].rteType == 'z' && leg[currIdx].identStrVia.equals("HOLD_AT")) {
                                    leg[currIdx].identStrVia = "MISSED_APPR";
                                    if (viaCount > 0) {
                                        viaCount--;
                                    }
                                } else if (leg[currIdx].rteType == 'a' && !leg[currIdx].identStrVia.equals("APPR_TRANS")) {
                                    leg[currIdx].identStrVia = "APPR_TRANS";
                                }
                            } else {
                                leg[currIdx].identStrVia = "";
                            }
                            via[viaCount].refIdx = currIdx;
                            viaCount++;
                        }
                        lastColon = nextColon + 1;
                        nextColon = st.indexOf('\'', lastColon);
                        if (nextColon > lastColon) {
                            leg[currIdx].optionStr = st.substring(lastColon, nextColon);
                        } else {
                            leg[currIdx].optionStr = "";
                        }

                        boolean offsetTerminated;
                        offsetTerminated = false;

                        // These flags drive the cleanup of DEP/ARR selections further down: a
                        // selection with no matching legs is cleared.
                        if (currIdx >= 2) {
                            if (FmcDepArr.isSidWpt(leg[currIdx])) {
                                sidFound = true;
                                if (!FmcDepArr.offsetAllowed(leg[currIdx])) {
                                    offsetTerminated = true;
                                }
                            }
                            if (leg[currIdx].rteType == 'E') {
                                sidTraFound = true;
                            }
                            if (leg[currIdx].rteType == 'F') {
                                starTraFound = true;
                            }
                            if (FmcDepArr.isStarWpt(leg[currIdx])) {
                                starFound = true;
                                if (!FmcDepArr.offsetAllowed(leg[currIdx])) {
                                    offsetTerminated = true;
                                }
                            }
                            if (leg[currIdx].rteType == 'a') {
                                appTraFound = true;
                                offsetTerminated = true;
                            }

                            if (tmpMissedAppIdx == 0) {
                                if (leg[currIdx].rteType == 'z') {
                                    tmpMissedAppIdx = currIdx;
                                }
                            }
                        }

                        // The approach is found only from leg 2 on. A match at leg 0 or 1 still
                        // sets keepDestRwy, which prevents the arrival runway from being cleared.
                        if (!appFound && FmcDepArr.isOnAppWpt(leg[currIdx])) {
                            if (currIdx >= 2) {
                                appFound = true;
                                firstAppIdx = currIdx;
                                offsetTerminated = true;
                            }
                            keepDestRwy = true;
                        }

                        // The route offset may run only up to the leg before the first leg that
                        // forbids an offset or is a holding.
                        if ((offsetTerminated || leg[currIdx].holding) && maxOffsetIdx == 0) {
                            maxOffsetIdx = currIdx - 1;
                        }

                        lastColon = nextColon + 1;
                        nextColon = st.indexOf('/', lastColon);
                        float f;
                        f = Float.parseFloat(st.substring(lastColon, nextColon));
                        // Values just past ±π/2 but below 9.0 are pulled in to ±1.5707946, so 1.58
                        // becomes 1.5707946. Anything left outside ±π/2, such as 9.0 itself, is
                        // stored as 9.0, which marks a missing position.
                        if (f > 1.5707945814656445 && f < 9.0f) {
                            f = 1.5707946f;
                        } else if (f < -1.5707945814656445) {
                            f = -1.5707946f;
                        }
                        leg[currIdx].lat = Math.abs(f) > 1.5707964f ? 9.0f : f;
                        lastColon = nextColon + 1;
                        nextColon = st.indexOf('\'', lastColon);
                        f = Float.parseFloat(st.substring(lastColon, nextColon));
                        leg[currIdx].lon = Math.abs(f) > 3.1415927f ? 9.0f : f;
                        lastColon = nextColon + 1;
                        nextColon = st.indexOf('\'', lastColon);
                        int i;
                        i = Integer.parseInt(st.substring(lastColon, nextColon));
                        // Leg 2 accepts five digits (up to 23599) because its value is formatted
                        // by zulu00000. Other legs accept up to 2359. Values out of range become
                        // 0.
                        if (currIdx == 2) {
                            leg[currIdx].eta = (i >= 0 && i <= 23599 ? i : 0);
                        } else {
                            leg[currIdx].eta = (i >= 0 && i <= 2359 ? i : 0);
                        }
                        lastColon = nextColon + 1;
                        nextColon = st.indexOf('\'', lastColon);
                        i = Integer.parseInt(st.substring(lastColon, nextColon));
                        leg[currIdx].fuel = (i >= 0 && i <= 9999 ? i : 0);
                        lastColon = nextColon + 1;

                        nextColon = st.indexOf('\'', lastColon);
                        i = Integer.parseInt(st.substring(lastColon, nextColon));
                        leg[currIdx].rnp = (i >= 0 && i <= 999 ? i : 0);
                        // Only the first approach leg's RNP is decoded; it is published as
                        // approachRnp by the active body.
                        if (currIdx > 1) {
                            if (FmcDepArr.isAppWpt(leg[currIdx])) {
                                if (tmpApproachRnp == -1) {
                                    tmpApproachRnp = Calc.arincDecodedRnp(leg[currIdx].rnp);
                                }
                            }
                        }

                        // An '@' right after the RNP field starts a wind/OAT block that ends at
                        // '$'. An empty block blanks the winds.
                        if (st.charAt(nextColon + 1) == '@') {
                            lastColon = nextColon + 2;
                            nextColon = st.indexOf('$', lastColon);
                            if (nextColon > lastColon + 1) {
                                leg[currIdx].winds.loadWptWindsOat(st);
                            } else {
                                leg[currIdx].winds.blank();
                            }
                        } else {
                            leg[currIdx].winds.blank();
                        }

                        // Three optional segments follow, each only if characters remain before
                        // ';'. A missing segment is blanked along with every later one.
                        if (semicolon > nextColon + 1) {

                            lastColon = nextColon + 1;
                            nextColon = st.indexOf('\'', lastColon);
                            // "9.0" means no course. Valid courses are in tenths of a degree,
                            // 0..3599; anything else is -1.
                            if (st.substring(lastColon, nextColon).equals("9.0")) {
                                i = -1;
                            } else {
                                i = (int) Float.parseFloat(st.substring(lastColon, nextColon));
                            }
                            leg[currIdx].crs10 = (i >= 0 && i < 3600 ? i : -1);
                            if (currIdx >= 2) {
                                if (leg[currIdx].holding) {
                                    // At most 64 holds are recorded in holdPg; later holding legs
                                    // are parsed but not listed.
                                    if (tmpHoldAmo < 64) {
                                        // Tenths of a degree to radians: 900 gives 1.5708.
                                        f = leg[currIdx].crs10 * 0.017453292f / 10.0f;
                                        if (leg[currIdx].holdCrsRadian != f) {
                                            leg[currIdx].holdCrsRadian = f;
                                            // A changed hold course on leg 2, or a changed turn
                                            // symbol on any hold, sets disarmHoldExit. That later
                                            // blanks an EFC of -2 to -1 on the active route or
                                            // route 0.
                                            if (currIdx == 2) {
                                                disarmHoldExit = true;
                                            }
                                        }
                                        if (leg[currIdx].pHold != (leg[currIdx].turnDir == 'L' ? FmcHold.pSymbolL : FmcHold.pSymbolR)) {
                                            leg[currIdx].pHold = (leg[currIdx].turnDir == 'L' ? FmcHold.pSymbolL : FmcHold.pSymbolR);
                                            disarmHoldExit = true;
                                        }
                                        holdPg[tmpHoldAmo++] = currIdx;
                                    }
                                }
                            }

                            if (semicolon > nextColon + 1) {

                                lastColon = nextColon + 1;
                                nextColon = st.indexOf('\'', lastColon);
                                i = Integer.parseInt(st.substring(lastColon, nextColon));

                                // A speed limit is kept only if it lies in 100..990. Without
                                // ngFmc, and once situLoadedTime exceeds 3, it also needs an
                                // altitude constraint other than '0' or 's' and a value of at most
                                // 399. Otherwise the speed type is cleared.
                                if ((altChar != '0' && altChar != 's' && i <= 399 || Option.ngFmc || Core.situLoadedTime <= 3) && i >= 100 && i <= 990) {
                                    leg[currIdx].spdLim = i;
                                    // For 'm' the number is appended to ".", so 780 reads ".780".
                                    if (spdChar == 'm') {
                                        leg[currIdx].cssStr += i;
                                    }
                                } else {
                                    leg[currIdx].spdLimType = '0';
                                    leg[currIdx].spdLim = 0;
                                }

                                lastColon = nextColon + 1;
                                nextColon = st.indexOf('\'', lastColon);
                                i = Integer.parseInt(st.substring(lastColon, nextColon));
                                leg[currIdx].alt1 = (i >= -2000 && i <= 99999 ? i : 0);

                                lastColon = nextColon + 1;
                                nextColon = st.indexOf('\'', lastColon);
                                i = Integer.parseInt(st.substring(lastColon, nextColon));
                                leg[currIdx].alt2 = (i >= -2000 && i <= 99999 ? i : 0);

                                // For 'x' and '+' the highest constraint uses alt1. For 'B' it
                                // uses the lower of the two altitudes.
                                if (altChar == 'x' || altChar == '+') {
                                    if (tmpHighestAltConstr < leg[currIdx].alt1) {
                                        tmpHighestAltConstr = leg[currIdx].alt1;
                                    }
                                } else if (altChar == 'B') {
                                    int ha = leg[currIdx].alt1 < leg[currIdx].alt2 ? leg[currIdx].alt1 : leg[currIdx].alt2;
                                    if (tmpHighestAltConstr < ha) {
                                        tmpHighestAltConstr = ha;
                                    }
                                }

                                if (currIdx >= 2) {
                                    // Legs that end at an altitude never count as constraints.
                                    if (!FmcDepArr.termAtAltitude(leg[currIdx])) {
                                        if (tmpFirstConstraintIdx == 0) {
                                            if (altChar != '0') {
                                                tmpFirstConstraintIdx = currIdx;
                                            }
                                        }
                                        if (tmpFirstActAltConstrIdx == 0) {
                                            // In phase 0 the first active constraint is 'x', '-'
                                            // or 'B'. In phase 2 it is 'x', 'B', '+', or a '-'
                                            // constraint below the aircraft. The stored field is
                                            // updated only in phase 0.
                                            if (FmcVnav.phase == 0) {
                                                if (altChar == 'x' || altChar == '-' || altChar == 'B') {
                                                    tmpFirstActAltConstrIdx = currIdx;
                                                }
                                            } else if (FmcVnav.phase == 2) {
                                                if (altChar == 'x' || altChar == 'B' || altChar == '+' || altChar == '-' && acftAlt > leg[currIdx].alt1) {
                                                    tmpFirstActAltConstrIdx = currIdx;
                                                }
                                            }
                                        }
                                        // The climb error reference uses the lower altitude of a
                                        // 'B' window; the descent reference below uses the higher
                                        // one.
                                        if (tmpFirstActClbErrorIdx == 0 && FmcVnav.phase == 0) {
                                            if (altChar == 'x' || altChar == '+') {
                                                tmpFirstActClbErrorIdx = currIdx;
                                                tmpFirstActClbErrorAlt = leg[currIdx].alt1;
                                            }
                                            if (altChar == 'B') {
                                                tmpFirstActClbErrorIdx = currIdx;
                                                tmpFirstActClbErrorAlt = leg[currIdx].alt1 < leg[currIdx].alt2 ? leg[currIdx].alt1 : leg[currIdx].alt2;
                                            }
                                        }
                                        if (tmpFirstActDesErrorIdx == 0 && FmcVnav.phase == 2) {
                                            if (altChar == 'x' || altChar == '-') {
                                                tmpFirstActDesErrorIdx = currIdx;
                                                tmpFirstActDesErrorAlt = leg[currIdx].alt1;
                                            }
                                            if (altChar == 'B') {
                                                tmpFirstActDesErrorIdx = currIdx;
                                                tmpFirstActDesErrorAlt = leg[currIdx].alt1 > leg[currIdx].alt2 ? leg[currIdx].alt1 : leg[currIdx].alt2;
                                            }
                                        }
                                    }
                                }

                                if (semicolon > nextColon + 1) {

                                    lastColon = nextColon + 1;
                                    nextColon = st.indexOf('\'', lastColon);
                                    if (nextColon > lastColon + 1) {
                                        leg[currIdx].identStrReqNav = st.substring(lastColon, nextColon);
                                        // The first required-nav ident from leg 2 on that starts
                                        // with 'i' supplies the ILS ident, without its 'i'.
                                        if (leg[currIdx].identStrReqNav.charAt(0) == 'i' && ilsStr.isEmpty() && currIdx >= 2 && leg[currIdx].identStrReqNav.length() > 1) {
                                            ilsStr = leg[currIdx].identStrReqNav.substring(1);
                                        }
                                    } else {
                                        leg[currIdx].identStrReqNav = "";
                                    }

                                    lastColon = nextColon + 1;
                                    nextColon = st.indexOf('\'', lastColon);
                                    i = (int) Float.parseFloat(st.substring(lastColon, nextColon));
                                    // Clamped to ±999999.
                                    if (i < -999999) {
                                        i = -999999;
                                    } else if (i > 999999) {
                                        i = 999999;
                                    }
                                    leg[currIdx].univ = i;

                                    lastColon = nextColon + 1;
                                    nextColon = st.indexOf('\'', lastColon);
                                    i = Integer.parseInt(st.substring(lastColon, nextColon));
                                    // legDist is in tenths of a nautical mile, clamped to
                                    // -99..999, which is at most 99.9 NM.
                                    if (i < -99) {
                                        i = -99;
                                    } else if (i > 999) {
                                        i = 999;
                                    }
                                    leg[currIdx].legDist = i;

                                    lastColon = nextColon + 1;
                                    nextColon = st.indexOf('\'', lastColon);
                                    i = Integer.parseInt(st.substring(lastColon, nextColon));
                                    if (i < -2) {
                                        i = -2;
                                    } else if (i > 2359) {
                                        i = 2359;
                                    }
                                    // An EFC of -2 becomes -1 when a hold changed during this read
                                    // on the active route or route 0.
                                    if (i == -2 && disarmHoldExit && (this == Routes.actBody || this == Routes.rteBody0) && Core.situLoadedTime > 1) {
                                        leg[currIdx].efc = -1;
                                    } else {
                                        leg[currIdx].efc = i;
                                    }

                                    lastColon = nextColon + 1;
                                    nextColon = st.indexOf('\'', lastColon);
                                    i = (int) Float.parseFloat(st.substring(lastColon, nextColon));
                                    // Vertical angles are never positive; they are clamped to
                                    // -999..0.
                                    if (i < -999) {
                                        i = -999;
                                    } else if (i > 0) {
                                        i = 0;
                                    }
                                    leg[currIdx].vertAngle = i;

                                    lastColon = nextColon + 1;
                                    nextColon = st.indexOf('/', lastColon);
                                    f = Float.parseFloat(st.substring(lastColon, nextColon));
                                    leg[currIdx].ctrFixLat = Math.abs(f) > 1.5707964f ? 9.0f : f;

                                    lastColon = nextColon + 1;
                                    nextColon = st.indexOf('\'', lastColon);
                                    f = Float.parseFloat(st.substring(lastColon, nextColon));
                                    leg[currIdx].ctrFixLon = Math.abs(f) > 3.1415927f ? 9.0f : f;

                                } else {
                                    leg[currIdx].blankSeg3();
                                }

                            } else {
                                leg[currIdx].blankSeg2();
                                leg[currIdx].blankSeg3();
                            }

                        } else {
                            leg[currIdx].blankSeg1();
                            leg[currIdx].blankSeg2();
                            leg[currIdx].blankSeg3();
                        }

                        //without an origin runway, legs 0 and 1 take the position of leg 2
                        if (currIdx == 2 && this != Routes.rteBody0 && (this != Routes.actBody || !Routes.anyActiveRte)) {
                            if (rteLink.origRwy.name.isEmpty()) {
                                leg[0].blank();
                                leg[1].blank();
                                leg[0].lat = leg[2].lat;
                                leg[0].lon = leg[2].lon;
                                leg[1].lat = leg[0].lat;
                                leg[1].lon = leg[0].lon;
                            }
                        }

                        makeNdDataStrings(currIdx);

                    } catch (Exception e) {
                        //corrupt route: restore the backup copy
                        e.printStackTrace();
                        // Both update codes are bumped so that name and ETA displays redraw from
                        // the restored legs. The offset, constraint indices and destination index
                        // keep their values from the previous read.
                        actWptNameUpdCode++;
                        Routes.actWptEtaUpdCode++;
                        FmcGlobal.addHiMsg(FmcGlobal.msgs.hiResyncFailSingleFmc);
                        for (int q = 0; q < rteBodySafety.legsAmo; q++) {
                            leg[q].copy(rteBodySafety.leg[q]);
                        }
                        legsAmo = rteBodySafety.legsAmo;
                        viasAmo = rteBodySafety.viasAmo;
                        holdAmo = rteBodySafety.holdAmo;
                        busy = false;
                        return;
                    }

                    // The geometry for each leg needs the previous leg, so it runs only from index
                    // 1.
                    if (currIdx > 0) {

                        int lastIdx; //WPT INDEX
                        lastIdx = currIdx - 1;

                        // After an approach transition and an approach, the first leg with a
                        // vertical angle that is not a runway leg becomes firstApproachIdx.
                        if (appTraFound && appFound && !cfFound && leg[currIdx].vertAngle != 0 && !leg[currIdx].identStrFix.startsWith("RW")) {
                            cfFound = true;
                            firstAppIdx = currIdx;
                        }

                        // An unnamed or flyover leg from index 2 cuts the offset at the leg before
                        // it; with ngFmc, only a flyover does. An unnamed leg after a manually
                        // terminated leg is itself manually terminated.
                        if (lastIdx >= 2 && (leg[lastIdx].identStrFix.isEmpty() || leg[lastIdx].flyOver)) {
                            if (maxOffsetIdx == 0 && (leg[lastIdx].flyOver || !Option.ngFmc)) {
                                maxOffsetIdx = lastIdx - 1;
                            }
                            if (leg[lastIdx].identStrFix.isEmpty()) {
                                if (lastIdx > 0 && leg[lastIdx - 1].terminateManually) {
                                    leg[lastIdx].terminateManually = true;
                                }
                            }
                        }

                        // When leg 1 has no position (9.0), leg 1 and leg 0 take Routes.nrp.
                        if (lastIdx == 1) {
                            if (leg[1].lat == 9.0f) {
                                leg[1].lat = (float) Routes.nrp.lat;
                                leg[1].lon = (float) Routes.nrp.lon;
                                leg[0].lat = leg[1].lat;
                                leg[0].lon = leg[1].lon;
                            }
                        }

                        boolean intcNotDone;
                        intcNotDone = true;

                        // After a leg that ends automatically, a post-vector leg loses its course
                        // and ctrFix position and is marked '*'.
                        if (currIdx > 2) {
                            if (!leg[lastIdx].terminateManually) {
                                if (FmcDepArr.isPostVector(leg[currIdx])) {
                                    leg[currIdx].reserved = '*';
                                    leg[currIdx].crs10 = -1;
                                    leg[currIdx].ctrFixLat = 9.0f;
                                    leg[currIdx].ctrFixLon = 9.0f;
                                }
                            }
                        }

                        if (leg[currIdx].pathTerm == 't') {
                            if (currIdx > 2 && leg[lastIdx].flyOver) {
                                // The point is placed 10 NM from the flyover exit along the leg
                                // course. The ctrFix point goes 30 NM further on. Dividing NM by
                                // 3437.75 gives the great-circle angle.
                                flyOverPbd.precise(leg[lastIdx].flovLat2, leg[lastIdx].flovLon2, leg[currIdx].crs10 * 0.017453292519943295 / 10.0, 0.002908882086657216);
                                leg[currIdx].lat = (float) flyOverPbd.lat;
                                leg[currIdx].lon = (float) flyOverPbd.lon;
                                flyOverPbd.precise(flyOverPbd.lat, flyOverPbd.lon, leg[currIdx].crs10 * 0.017453292519943295 / 10.0, 0.008726646259971648);
                                leg[currIdx].ctrFixLat = (float) flyOverPbd.lat;
                                leg[currIdx].ctrFixLon = (float) flyOverPbd.lon;
                            }
                        } else if (FmcDepArr.termAtAltitude(leg[currIdx])) {

                            if (currIdx > 2) {
                                boolean upd;
                                upd = false;
                                double dst;
                                dst = 0.0;
                                // The first missed-approach leg that descends below the previous
                                // leg's altitude ends 0.25 NM out. Otherwise the distance is
                                // 0.0013 NM per foot to climb, with at least 0.6; 3000 ft to climb
                                // gives 3.9 NM.
                                if (leg[currIdx].rteType == 'z' && leg[lastIdx].rteType != 'z' && leg[lastIdx].alt1 > leg[currIdx].alt1) {
                                    dst = .25;
                                } else {
                                    dst = (leg[currIdx].alt1 - Aerodynamics.altitudeReal) * 0.0013;
                                    if (dst < 0.6) {
                                        dst = 0.6;
                                    }
                                }
                                upd = true;
                                if (upd) {
                                    double dla;
                                    double dlo;
                                    if (leg[lastIdx].flyOver) {
                                        Calc.setFlyOver(flyOverPbd, this, currIdx);
                                        dla = leg[lastIdx].flovLat2;
                                        dlo = leg[lastIdx].flovLon2;
                                    } else {
                                        dla = leg[lastIdx].lat;
                                        dlo = leg[lastIdx].lon;
                                    }
                                    flyOverPbd.precise(dla, dlo, leg[currIdx].crs10 * 0.017453292519943295 / 10.0, dst / 3437.746770784939);
                                    leg[currIdx].lat = (float) flyOverPbd.lat;
                                    leg[currIdx].lon = (float) flyOverPbd.lon;
                                }
                            }
                        } else if (FmcDepArr.termAtDme(leg[currIdx]) && leg[currIdx].pathTerm != 'g') {
                            if (currIdx >= 2) {
                                // The target distance from the ctrFix point is legDist/10 minus
                                // 0.25, capped at 99. legDist 125 gives 12.25 NM.
                                double dst = leg[currIdx].legDist / 10.0 - 0.25;
                                if (dst > 99.0) {
                                    dst = 99.0;
                                }
                                double cla = leg[currIdx].ctrFixLat;
                                double clo = leg[currIdx].ctrFixLon;
                                double u;
                                double c;
                                u = 1.0;
                                double max;
                                double test;
                                test = 0.0;
                                double dla;
                                double dlo;
                                c = leg[currIdx].crs10 * 0.017453292519943295 / 10.0;
                                if (leg[lastIdx].flyOver) {
                                    Calc.setFlyOver(flyOverPbd, this, currIdx);
                                    dla = leg[lastIdx].flovLat2;
                                    dlo = leg[lastIdx].flovLon2;
                                } else {
                                    // When an altitude-terminated leg comes before a DME leg, it
                                    // becomes a flyover and takes this leg's turn direction. If
                                    // that direction is 'E', the sign of the course change decides
                                    // between L and R.
                                    if (FmcDepArr.termAtAltitude(leg[lastIdx])) {
                                        leg[lastIdx].flyOver = true;
                                        leg[lastIdx].turnDir = leg[currIdx].turnDir;
                                        if (leg[lastIdx].turnDir == 'E') {
                                            leg[lastIdx].turnDir = Calc.getDegDiff10(leg[lastIdx].crs10, leg[currIdx].crs10) < 0 ? 'L' : 'R';
                                        }
                                    }
                                    dla = leg[lastIdx].lat;
                                    dlo = leg[lastIdx].lon;
                                }
                                // After an 'O' leg the search starts at the end of the origin
                                // runway: its length is laid out along the true heading.
                                if (leg[lastIdx].reserved == 'O') {
                                    flyOverPbd.precise(dla, dlo, rteLink.origRwy.truHdg, rteLink.origRwy.ldgLen / 3437.746770784939);
                                    dla = flyOverPbd.lat;
                                    dlo = flyOverPbd.lon;
                                }
                                // The search steps 0.25 NM along the course and keeps the first
                                // point whose distance from the ctrFix point reaches dst. It
                                // starts from the far end, capped at 99 NM, when the start is
                                // already beyond dst; otherwise it walks outward up to twice dst.
                                max = Calc.orthodromicDistNm(dla, dlo, cla, clo);
                                if (max > dst) {
                                    if (max > 99.0) {
                                        max = 99.0;
                                    }
                                    u = max;
                                    while (u > 0.0 && test < dst) {
                                        flyOverPbd.precise(dla, dlo, c, u / 3437.746770784939);
                                        test = Calc.orthodromicDistNm(cla, clo, flyOverPbd.lat, flyOverPbd.lon);
                                        u -= 0.25;
                                    }
                                } else {
                                    double diam = dst * 2;

                                    while (u < diam && test < dst) {
                                        flyOverPbd.precise(dla, dlo, c, u / 3437.746770784939);
                                        test = Calc.orthodromicDistNm(cla, clo, flyOverPbd.lat, flyOverPbd.lon);
                                        u += 0.25;
                                    }
                                }
                                leg[currIdx].lat = (float) flyOverPbd.lat;
                                leg[currIdx].lon = (float) flyOverPbd.lon;

                                if (leg[lastIdx].flyOver) {
                                    Calc.setFlyOver(flyOverPbd, this, currIdx);
                                }

                                // If the previous altitude point lies ahead of the DME point along
                                // the course (within 90°), it is moved 0.25 NM behind the DME
                                // point so that the legs do not run backwards.
                                if (FmcDepArr.termAtAltitude(leg[lastIdx])) {
                                    double caa = Calc.courseTo(leg[currIdx].lat, leg[currIdx].lon, leg[lastIdx].lat, leg[lastIdx].lon);
                                    double daa = Calc.getRadDiff(caa, leg[currIdx].crs10 * 0.1 * 0.017453292519943295);
                                    if (Math.abs(daa) < 1.5707963267948966) {
                                        flyOverPbd.precise(leg[currIdx].lat, leg[currIdx].lon, (1800 + leg[currIdx].crs10) * 0.1 * 0.017453292519943295, 7.27220521664304e-05);
                                        leg[lastIdx].lat = (float) flyOverPbd.lat;
                                        leg[lastIdx].lon = (float) flyOverPbd.lon;
                                    }
                                }
                            }

                        } else if (FmcDepArr.termAtIntercept(leg[currIdx])) {
                            leg[currIdx].noNdSymbol = !Option.ngFmc;
                            if (currIdx >= 2) {
                                double oRadius;
                                // The intercept turn uses a fixed 1.1 NM radius.
                                oRadius = 1.1;
                                int c1;
                                if (lastIdx > 0 && leg[lastIdx].reserved == 'O') {
                                    c1 = leg[currIdx].getCrs();
                                } else if (lastIdx > 0 && leg[lastIdx].crs10 < 0) {
                                    c1 = (int) (Calc.courseTo(leg[lastIdx - 1].lat, leg[lastIdx - 1].lon, leg[lastIdx].lat, leg[lastIdx].lon) / 0.01745329238474369);
                                } else {
                                    c1 = leg[lastIdx].getCrs();
                                }
                                int difDeg;
                                difDeg = Calc.getDegDiff(c1, leg[currIdx].getCrs());
                                double dr = 1.0; //pos = right
                                if (difDeg < 0) {
                                    dr = -1.0;
                                }
                                // A forced turn direction takes the long way round. A 30° right
                                // change flown left is recorded as 330°, and a -40° change flown
                                // right as 320°.
                                if (leg[lastIdx].turnDir == 'L') {
                                    if (difDeg > 0) {
                                        difDeg = 360 - difDeg;
                                    }
                                    dr = -1.0;
                                } else if (leg[lastIdx].turnDir == 'R') {
                                    if (difDeg < 0) {
                                        difDeg = 360 + difDeg;
                                    }
                                    dr = 1.0;
                                }
                                double univRad;
                                leg[currIdx].brgDeg = leg[currIdx].getCrs();
                                leg[currIdx].brg = leg[currIdx].crs10 * 0.017453292519943295 / 10.0;
                                leg[lastIdx].flovDeg = difDeg;
                                univRad = leg[currIdx].univ * 0.017453292519943295 / 10.0;
                                if (univRad < 0.0) {
                                    univRad = 0.0;
                                }
                                float la1, lo1, la2, lo2;
                                // la1/lo1 lies one radius abeam the previous leg on the turn side.
                                // la2/lo2 is the roll-out point after the turn. The new course
                                // from there is intersected with the radial univ, in tenths of a
                                // degree, from the ctrFix point.
                                flyOverPbd.precise(leg[lastIdx].lat, leg[lastIdx].lon, leg[lastIdx].brg + 1.5707963267948966 * dr, oRadius / 3437.746770784939);
                                la1 = (float) flyOverPbd.lat;
                                lo1 = (float) flyOverPbd.lon;
                                flyOverPbd.precise(flyOverPbd.lat, flyOverPbd.lon, difDeg * 0.017453292519943295 + leg[lastIdx].brg - 1.5707963267948966 * dr, oRadius / 3437.746770784939);
                                la2 = (float) flyOverPbd.lat;
                                lo2 = (float) flyOverPbd.lon;
                                conPbpb.set(flyOverPbd.lat, flyOverPbd.lon, leg[currIdx].brg, leg[currIdx].ctrFixLat, leg[currIdx].ctrFixLon, univRad);
                                leg[lastIdx].flovLat = la1;
                                leg[lastIdx].flovLon = lo1;
                                leg[lastIdx].flovLat2 = la2;
                                leg[lastIdx].flovLon2 = lo2;
                                // A lat of 9.0 means there was no intersection. The leg is then
                                // placed 1 NM out on the radial and intcNotDone stays true, so the
                                // bearings are computed by the general branch below.
                                if (conPbpb.lat == 9.0) {
                                    flyOverPbd.precise(leg[currIdx].ctrFixLat, leg[currIdx].ctrFixLon, univRad, 0.0002908882086657216);
                                    leg[currIdx].lat = (float) flyOverPbd.lat;
                                    leg[currIdx].lon = (float) flyOverPbd.lon;
                                } else {
                                    leg[currIdx].lat = (float) conPbpb.lat;
                                    leg[currIdx].lon = (float) conPbpb.lon;
                                    leg[currIdx].recipBrg = Calc.courseTo(leg[currIdx].lat, leg[currIdx].lon, leg[lastIdx].flovLat2, leg[lastIdx].flovLon2);
                                    final double intcDst;
                                    intcDst = Calc.orthodromicDistNm(leg[currIdx].lat, leg[currIdx].lon, leg[lastIdx].flovLat2, leg[lastIdx].flovLon2);
                                    leg[lastIdx].brgDiffDeg = difDeg;
                                    leg[lastIdx].brgDiff = difDeg * 0.017453292519943295;
                                    leg[currIdx].dstNd = intcDst;
                                    // The distance is the straight part plus the turn arc. For
                                    // example, 5 NM plus 1.1 × π/2 gives 6.73 NM.
                                    leg[currIdx].dst = intcDst + oRadius * Math.abs(leg[lastIdx].brgDiff);
                                    leg[currIdx].recipBrgDeg = (float) (leg[currIdx].recipBrg / 0.01745329238474369);
                                    leg[lastIdx].flovRadius = (float) oRadius;
                                    intcNotDone = false;
                                }
                            }
                        }

                        // 'p' legs have a fixed length of 10 NM and are flown on their own course,
                        // with no turn at the previous leg.
                        if (leg[currIdx].pathTerm == 'p') {
                            leg[currIdx].chg135 = false;
                            leg[currIdx].chg135ng = false;
                            leg[currIdx].dst = 10.0;
                            leg[currIdx].brg = leg[currIdx].crs10 * 0.017453292519943295 / 10.0;
                            leg[currIdx].recipBrg = (leg[currIdx].brg + Math.PI) % 6.283185307179586;
                            leg[lastIdx].brgDiff = 0.0;
                            leg[lastIdx].brgDiffDeg = 0.0f;
                            leg[lastIdx].flyByRadius = 0.0f;
                            leg[lastIdx].flyByDst = 0.0f;
                            leg[lastIdx].flovDeg = 0.0f;
                            leg[lastIdx].flovRadius = 0.0f;
                        } else if (leg[currIdx].pathTerm == 'q') {
                            double dis;
                            double arc;
                            double arcAbs;
                            leg[currIdx].chg135 = false;
                            leg[currIdx].chg135ng = false;
                            leg[currIdx].brg = leg[currIdx].crs10 * 0.017453292519943295 / 10.0;
                            leg[currIdx].recipBrg = (leg[currIdx].brg + Math.PI) % 6.283185307179586;
                            // The arc length is the radius (legDist/10) times the arc angle (univ
                            // in tenths of a degree). legDist 100 and univ 900 give 10 × π/2 =
                            // 15.7 NM.
                            dis = leg[currIdx].legDist / 10.0;
                            arc = leg[currIdx].univ * 0.017453292519943295 / 10.0;
                            arcAbs = Math.abs(arc);
                            leg[currIdx].dst = dis * arcAbs;
                            leg[lastIdx].brgDiff = 0.0;
                            leg[lastIdx].brgDiffDeg = 0.0f;
                            leg[lastIdx].flyByRadius = 0.0f;
                            leg[lastIdx].flyByDst = 0.0f;
                            leg[lastIdx].flovDeg = 0.0f;
                            leg[lastIdx].flovRadius = 0.0f;
                            // An arc as leg 2 has no meaningful from-legs, so legs 0 and 1 are
                            // blanked.
                            if (currIdx == 2) {
                                leg[0].blank();
                                leg[1].copy(leg[0]);
                            }
                        } else if (leg[currIdx].pathTerm == 'x' && currIdx >= 2 && !leg[lastIdx].flyOver) {
                            leg[lastIdx].flyOver = true;
                            Calc.setFlyOver(flyOverPbd, this, currIdx);
                        } else if (intcNotDone) {
                            // An unnamed leg 2 collapses onto leg 3's position with a near-zero
                            // length.
                            if (leg[lastIdx].identStrFix.isEmpty() && lastIdx == 2) {
                                leg[lastIdx].lat = leg[currIdx].lat;
                                leg[lastIdx].lon = leg[currIdx].lon;
                                leg[lastIdx].dst = 1e-05;
                            }
                            if (leg[currIdx].pathTerm == 'h' && currIdx == 2) {
                                leg[currIdx].brg = leg[currIdx].crs10 * 0.017453292519943295 * 0.1;
                                leg[currIdx].recipBrg = (leg[currIdx].brg + Math.PI) % 6.283185307179586;
                            } else if (!leg[lastIdx].terminateManually && !FmcDepArr.isPostVector(leg[currIdx]) || leg[currIdx].crs10 < 0) {
                                leg[currIdx].brg = Calc.courseTo(leg[lastIdx].lat, leg[lastIdx].lon, leg[currIdx].lat, leg[currIdx].lon);
                                leg[currIdx].recipBrg = Calc.courseTo(leg[currIdx].lat, leg[currIdx].lon, leg[lastIdx].lat, leg[lastIdx].lon);
                            } else {
                                leg[currIdx].brg = leg[currIdx].crs10 * 0.017453292519943295 * 0.1;
                                leg[currIdx].recipBrg = (leg[currIdx].brg + Math.PI) % 6.283185307179586;
                            }

                            if (!leg[lastIdx].terminateManually && !FmcDepArr.isPostVector(leg[currIdx])) {
                                if (leg[currIdx].terminateManually) {
                                    leg[currIdx].dst = 0.1;
                                } else {
                                    if (leg[currIdx].identStrFix.isEmpty() && currIdx > 2) {
                                        leg[currIdx].lat = leg[lastIdx].lat;
                                        leg[currIdx].lon = leg[lastIdx].lon;
                                        leg[currIdx].dst = 1e-05;
                                    } else {
                                        leg[currIdx].dst = Calc.orthodromicDistNm(leg[lastIdx].lat, leg[lastIdx].lon, leg[currIdx].lat, leg[currIdx].lon);
                                    }
                                }
                            } else {
                                // After a manual termination or vectors, the length of leg 3 is
                                // measured from Routes.nrp.
                                if (lastIdx == 2) {
                                    leg[currIdx].dst = Calc.orthodromicDistNm(Routes.nrp.lat, Routes.nrp.lon, leg[currIdx].lat, leg[currIdx].lon);
                                } else {
                                    if (currIdx >= 2) {
                                        leg[currIdx].dst = Calc.orthodromicDistNm(leg[lastIdx].lat, leg[lastIdx].lon, leg[currIdx].lat, leg[currIdx].lon);
                                    } else {
                                        leg[currIdx].dst = 0.1;
                                    }
                                }
                                // Approach legs reached this way are marked 'S'. Other legs whose
                                // course changes dynamically after vectors are marked 'C' and,
                                // from index 4 on, have their length measured from the dynamic
                                // ctrFix point.
                                if (FmcDepArr.isAppWpt(leg[currIdx])) {
                                    leg[currIdx].reserved = 'S';
                                } else if (currIdx > 2) {
                                    if (FmcDepArr.hasDynCrsAfterVectors(leg[currIdx], leg[currIdx - 2])) {
                                        leg[currIdx].reserved = 'C';
                                        if (currIdx > 3) {
                                            setDynCrs(leg[currIdx], leg[currIdx - 2].lat, leg[currIdx - 2].lon, leg[lastIdx].crs10 * 0.017453292519943295 * 0.1);
                                            leg[currIdx].dst = Calc.orthodromicDistNm(leg[currIdx].ctrFixLat, leg[currIdx].ctrFixLon, leg[currIdx].lat, leg[currIdx].lon);
                                        }
                                    }
                                }
                            }

                            // An 'S' leg gets a ctrFix point 20 NM back along the next leg's
                            // reciprocal and a course copied from that leg. 572.96 converts
                            // radians to tenths of a degree.
                            if (leg[lastIdx].reserved == 'S') {
                                dynPbd.precise(leg[lastIdx].lat, leg[lastIdx].lon, leg[currIdx].recipBrg, 0.005817764173314432);
                                leg[lastIdx].ctrFixLat = (float) dynPbd.lat;
                                leg[lastIdx].ctrFixLon = (float) dynPbd.lon;
                                leg[lastIdx].crs10 = (int) (leg[currIdx].brg * 572.9577951308232);
                            }
                        }

                        // Set on the leg before an 'x' leg, but only with ngFmc or right after a
                        // situation load.
                        leg[lastIdx].priorRfLeg = leg[currIdx].pathTerm == 'x' && (Option.ngFmc || Core.situLoadedTime < 2);
                        leg[currIdx].brgDeg = (float) (leg[currIdx].brg / 0.01745329238474369);
                        leg[currIdx].recipBrgDeg = (float) (leg[currIdx].recipBrg / 0.01745329238474369);

                        // No fly-by is drawn into a holding. Holdings beyond leg 2 have no ND
                        // symbol.
                        if (leg[currIdx].holding) {
                            leg[lastIdx].brgDiff = 0.0;
                            leg[lastIdx].brgDiffDeg = 0.0f;
                            leg[lastIdx].flyByRadius = 0.0f;
                            leg[lastIdx].flyByDst = 0.0f;
                            if (currIdx > 2) {
                                leg[currIdx].noNdSymbol = true;
                            }
                        } else if (leg[currIdx].pathTerm != 'q' && leg[currIdx].pathTerm != 'p') {
                            // When the previous leg has no identifier the turn counts as 0°, so no
                            // fly-by is built there.
                            final double d;
                            d = leg[lastIdx].identStrFix.isEmpty() ? 0.0 : Calc.getRadDiff(leg[currIdx].brg, leg[lastIdx].recipBrg + Math.PI);
                            // Turns of more than 135° are not flown as fly-by. The offset is cut
                            // at that leg, and the leg is marked chg135 with a 90° fly-by of
                            // radius 2 whose anticipation is tan(45°) × 2 = 2 NM.
                            if (Math.abs(d) > 2.356194490192345) {
                                if (lastIdx >= 2) {
                                    if (maxOffsetIdx == 0) {
                                        maxOffsetIdx = lastIdx;
                                    }
                                }
                                if (!leg[currIdx].identStrFix.isEmpty() && currIdx < Routes.MAX_WPTS - 1) {
                                    if (lastIdx == 2) {
                                        greater135 = true;
                                    }
                                    leg[currIdx].chg135 = true;
                                    leg[currIdx].chg135ng = Option.ngFmc;
                                    double d90;
                                    if (d > 0.0) {
                                        d90 = 1.5707963267948966;
                                    } else {
                                        d90 = -1.5707963267948966;
                                    }
                                    if (lastIdx > 2) {
                                        leg[lastIdx].flyByRadius = 2.0;
                                    }
                                    double rr = Math.abs(Math.tan(d90 / 2.0) * leg[lastIdx].flyByRadius);
                                    // The shortened fly-by is dropped when either adjacent leg is
                                    // shorter than the anticipation distance.
                                    if (leg[lastIdx].dst < rr || leg[currIdx].dst < rr) {
                                        leg[lastIdx].brgDiff = 0.0;
                                        leg[lastIdx].brgDiffDeg = 0.0f;
                                        leg[lastIdx].flyByRadius = 0.0f;
                                        leg[lastIdx].flyByDst = 0.0f;
                                    } else {
                                        leg[lastIdx].brgDiff = d90;
                                        leg[lastIdx].brgDiffDeg = (float) (d90 / 0.01745329238474369);
                                        leg[lastIdx].flyByDst = rr;
                                        Calc.drop(leg[lastIdx], leg[currIdx]);
                                    }
                                } else {
                                    leg[currIdx].chg135 = false;
                                    leg[currIdx].chg135ng = false;
                                    leg[lastIdx].brgDiff = 0.0;
                                    leg[lastIdx].brgDiffDeg = 0.0f;
                                    leg[lastIdx].flyByRadius = 0.0f;
                                    leg[lastIdx].flyByDst = 0.0f;
                                }
                            } else {
                                leg[currIdx].chg135 = false;
                                leg[currIdx].chg135ng = false;
                                // The fly-by radius is 1 NM when the shorter adjacent leg is under
                                // 4 NM, and 2 NM otherwise. After vectors only this leg's length
                                // counts. A 60° turn at radius 2 anticipates tan(30°) × 2 = 1.15
                                // NM.
                                if (lastIdx > 2) {
                                    boolean isPv = FmcDepArr.isPostVector(leg[lastIdx]);
                                    leg[lastIdx].flyByRadius = (isPv ? leg[currIdx].dst : (leg[lastIdx].dst < leg[currIdx].dst ? leg[lastIdx].dst : leg[currIdx].dst)) < 4 ? 1.0f : 2.0f;
                                }
                                double rr;
                                rr = Math.abs(Math.tan(d / 2) * leg[lastIdx].flyByRadius);
                                leg[lastIdx].brgDiff = d;
                                leg[lastIdx].brgDiffDeg = (float) (d / 0.01745329238474369);
                                if (lastIdx > 2) {
                                    leg[lastIdx].flyByDst = rr;
                                }
                            }
                        }

                        // Flyover geometry is skipped for arc and 'p' legs and after manually
                        // terminated legs. An 'x' leg after an arc is turned into 'd'.
                        if (leg[lastIdx].flyOver && leg[currIdx].pathTerm != 'q' && leg[currIdx].pathTerm != 'p' && leg[lastIdx].pathTerm != 'p' && !leg[lastIdx].terminateManually) {
                            if (leg[currIdx].pathTerm == 'x' && leg[lastIdx].pathTerm == 'q') {
                                leg[currIdx].pathTerm = 'd';
                                Calc.setFlyOver(flyOverPbd, this, currIdx);
                            }
                            if (leg[lastIdx].wptCol41 == 'B' || leg[lastIdx].wptCol41 == 'Y') {
                                double oRadius;
                                int difDeg;
                                double dr;
                                // Leg 2 uses actRadius. The radius never exceeds half the leg, so
                                // a 3 NM leg allows at most 1.5 NM.
                                oRadius = currIdx == 2 ? actRadius : Calc.getFlightRadius(lastIdx);
                                difDeg = Calc.getDegDiff((int) leg[lastIdx].brgDeg, (int) leg[currIdx].brgDeg);
                                // A zero course change removes the flyover marking and sets the
                                // turn direction to 'E'.
                                if (difDeg == 0) {
                                    leg[lastIdx].wptCol41 = '_';
                                    leg[lastIdx].turnDir = 'E';
                                } else {
                                    dr = 1.0;
                                    if (difDeg < 0) {
                                        dr = -1.0;
                                        leg[lastIdx].turnDir = 'L';
                                    } else {
                                        leg[lastIdx].turnDir = 'R';
                                    }
                                    // The recorded flyover angle is widened by half: 40° becomes
                                    // 60°, and -30° becomes -45°.
                                    difDeg = (int) (difDeg + 0.5f * difDeg);
                                    final double hlfDst;
                                    hlfDst = Calc.orthodromicDistNm(leg[lastIdx].lat, leg[lastIdx].lon, leg[currIdx].lat, leg[currIdx].lon) / 2;
                                    if (oRadius > hlfDst) {
                                        oRadius = hlfDst;
                                    }
                                    flyOverPbd.precise(leg[lastIdx].lat, leg[lastIdx].lon, leg[lastIdx].brg + 1.5707963267948966 * dr, oRadius / 3437.746770784939);
                                    leg[lastIdx].flovLat = (float) flyOverPbd.lat;
                                    leg[lastIdx].flovLon = (float) flyOverPbd.lon;
                                    leg[lastIdx].flovDeg = difDeg;
                                    leg[lastIdx].flovLat2 = leg[lastIdx].lat;
                                    leg[lastIdx].flovLon2 = leg[lastIdx].lon;
                                    leg[currIdx].dstNd = leg[currIdx].dst;
                                    leg[lastIdx].flovRadius = (float) oRadius;
                                }
                            } else {
                                Calc.setFlyOver(flyOverPbd, this, currIdx);
                            }
                        } else {
                            leg[currIdx].dstNd = leg[currIdx].dst;
                        }

                        // When the leg two back has no identifier, the leg three back loses its
                        // fly-by. A flyover there is turned into a plain 'b' leg.
                        if (currIdx > 2) {
                            if (leg[currIdx - 2].identStrFix.isEmpty()) {
                                int i3 = currIdx - 3;
                                leg[i3].brgDiff = 0.0;
                                leg[i3].brgDiffDeg = 0.0f;
                                leg[i3].flyByDst = 0.0f;
                                if (leg[i3].flyOver) {
                                    leg[i3].pathTerm = 'b';
                                    leg[i3].wptCol41 = '_';
                                    leg[i3].turnDir = 'E';
                                    leg[i3].flyOver = false;
                                }
                            }
                        }

                        // With ngFmc, legs whose wptCol41 is 'X', 'T' or 'N' carry their
                        // scratchpad text.
                        if (Option.ngFmc && (leg[currIdx].wptCol41 == 'X' || leg[currIdx].wptCol41 == 'T' || leg[currIdx].wptCol41 == 'N')) {
                            leg[currIdx].latlonStr = getWptScratchpadText(currIdx);
                        } else {
                            leg[currIdx].latlonStr = "";
                        }

                        if (currIdx > 2) {
                            if (leg[currIdx].holding) {
                                leg[currIdx].dstTrkd = 10.0;
                            }
                        }

                        // Holding legs keep dstTrkd as set elsewhere; holdings beyond leg 2 get
                        // 10.0 above. The tracked length of a 10 NM leg with a 60° fly-by of
                        // radius 2 at its end is 10 - 1.15 + 1.05 = 9.9 NM, and it never drops
                        // below 0.
                        if (!leg[lastIdx].holding) {
                            double dfy;
                            dfy = leg[lastIdx].dst; //leg distance corrected by the fly-by arcs at both ends
                            int lm2 = lastIdx - 1;
                            if (lm2 > 0) {
                                if (!leg[lm2].holding) {
                                    dfy = leg[lastIdx].dst;
                                    if (FmcDepArr.isTrkableWpt(leg[lastIdx])) {
                                        dfy -= leg[lastIdx].flyByDst;
                                        dfy += leg[lastIdx].flyByRadius * Math.abs(leg[lastIdx].brgDiff) * 0.5;
                                    }
                                    if (FmcDepArr.isTrkableWpt(leg[lm2])) {
                                        dfy -= leg[lm2].flyByDst;
                                        dfy += (lm2 == 2 ? actRadius : leg[lm2].flyByRadius) * Math.abs(leg[lm2].brgDiff) * 0.5;
                                    }
                                }
                            }
                            leg[lastIdx].dstTrkd = (dfy < 0 ? 0 : dfy);
                        }
                    }
                    currIdx++;
                    pre = nex + 1;
                    nex = s.indexOf(';', pre); //next one
                }
                // legsAmo never falls below 3, even when fewer records were read.
                legsAmo = currIdx < 3 ? 3 : currIdx;
                viasAmo = viaCount;

            } else {
                legsAmo = 3;
                viasAmo = 1;
            }
            holdAmo = tmpHoldAmo;
            // With exactly four legs, leg 2 gets no fly-by, either on the route or on the offset.
            if (legsAmo == 4) {
                leg[2].brgDiff = 0.0;
                leg[2].flyByRadius = 0.0;
                leg[2].flyByDst = 0.0;
                leg[2].rteOffsetBrgDiff = 0.0;
                leg[2].rteOffsetFlyByRadius = 0.0;
                leg[2].rteOffsetFlyByDst = 0.0;
            }

            // With no cut found, the offset may run to the last leg. It steps back one leg when
            // that leg has no identifier.
            if (maxOffsetIdx == 0) {
                maxOffsetIdx = legsAmo - 1;
            }
            if (maxOffsetIdx <= 0) {
                maxOffsetIdx = 0;
            } else {
                if (leg[maxOffsetIdx].identStrFix.isEmpty()) {
                    maxOffsetIdx--;
                }
            }

            // No offset is built when offsetNm is 0 or when the cut lies before leg 2.
            if (offsetNm == 0 || maxOffsetIdx < 2) {
                lastOffsetIdx = 0;
                offsetAmo = 0;
            } else { //RTE OFFSET

                double d90;
                double darc;
                d90 = 1.5707963267948966;
                // The sign moves into d90: a left offset is laid at -90° with a positive distance.
                // 5 NM gives 0.00145 rad.
                darc = offsetNm / 3437.746770784939;
                if (offsetNm < 0) {
                    darc = -darc;
                    d90 = -d90;
                }

                for (int i = 1; i <= maxOffsetIdx; i++) {

                    int lasIdx = i - 1;

                    // An unnamed leg 1 is first projected back from leg 2 by leg 2's length, and
                    // then offset from there.
                    if (i <= 1 && leg[i].identStrFix.isEmpty()) {
                        offsPbd.precise(leg[2].lat, leg[2].lon, leg[2].recipBrg, leg[2].dst / 3437.746770784939);
                        offsPbd.precise(offsPbd.lat, offsPbd.lon, leg[2].recipBrg - d90, darc);
                        leg[i].rteOffsetLat = (float) offsPbd.lat;
                        leg[i].rteOffsetLon = (float) offsPbd.lon;
                    } else if (i < maxOffsetIdx) {
                        // Inner corners are offset along the bisector at offset / cos(half turn).
                        // The half turn is capped at 67.5°, so the distance is at most about 2.6
                        // times the offset. A 90° turn with 10 NM gives 14.1 NM. The side flips
                        // when the next leg turns more than 135°.
                        double hd = leg[i].brgDiff / -2;
                        if (hd > 1.1780972450961724) {
                            hd = 1.1780972450961724;
                        } else if (hd < -1.1780972450961724) {
                            hd = -1.1780972450961724;
                        }
                        offsPbd.precise(leg[i].lat, leg[i].lon, leg[i].recipBrg + Math.PI + hd + d90, leg[i + 1].chg135 ? -darc / Math.cos(hd) : darc / Math.cos(hd));
                        leg[i].rteOffsetLat = (float) offsPbd.lat;
                        leg[i].rteOffsetLon = (float) offsPbd.lon;
                    } else {
                        // The last offset point is laid straight abeam its leg.
                        offsPbd.precise(leg[i].lat, leg[i].lon, leg[i].recipBrg + Math.PI + d90, darc);
                        leg[i].rteOffsetLat = (float) offsPbd.lat;
                        leg[i].rteOffsetLon = (float) offsPbd.lon;
                    }
                    leg[i].rteOffsetBrg = Calc.courseTo(leg[lasIdx].rteOffsetLat, leg[lasIdx].rteOffsetLon, leg[i].rteOffsetLat, leg[i].rteOffsetLon);
                    leg[i].rteOffsetRecipBrg = Calc.courseTo(leg[i].rteOffsetLat, leg[i].rteOffsetLon, leg[lasIdx].rteOffsetLat, leg[lasIdx].rteOffsetLon);
                    leg[i].rteOffsetDst = Calc.orthodromicDistNm(leg[lasIdx].rteOffsetLat, leg[lasIdx].rteOffsetLon, leg[i].rteOffsetLat, leg[i].rteOffsetLon);
                    leg[i].rteOffsetRecipBrgDeg = (float) (leg[i].rteOffsetRecipBrg / 0.01745329238474369);

                    double d;
                    d = Calc.getRadDiff(leg[i].rteOffsetBrg, leg[lasIdx].rteOffsetRecipBrg + Math.PI);
                    // Offset fly-bys use radius 2 and are dropped for turns over 135° or when a
                    // neighbouring offset leg is shorter than the anticipation distance.
                    if (Math.abs(d) > 2.356194490192345) {
                        leg[lasIdx].rteOffsetBrgDiff = 0.0;
                        leg[lasIdx].rteOffsetBrgDiffDeg = 0.0f;
                        leg[lasIdx].rteOffsetFlyByRadius = 0.0f;
                        leg[lasIdx].rteOffsetFlyByDst = 0.0f;
                    } else {
                        leg[lasIdx].rteOffsetFlyByRadius = 2.0;
                        double rr = Math.abs(Math.tan(d / 2) * leg[lasIdx].rteOffsetFlyByRadius);
                        if (leg[lasIdx].rteOffsetDst < rr || leg[i].rteOffsetDst < rr) {
                            leg[lasIdx].rteOffsetBrgDiff = 0.0;
                            leg[lasIdx].rteOffsetBrgDiffDeg = 0.0f;
                            leg[lasIdx].rteOffsetFlyByRadius = 0.0f;
                            leg[lasIdx].rteOffsetFlyByDst = 0.0f;
                        } else {
                            leg[lasIdx].rteOffsetBrgDiff = d;
                            leg[lasIdx].rteOffsetBrgDiffDeg = (float) (d / 0.01745329238474369);
                            leg[lasIdx].rteOffsetFlyByDst = rr;
                        }
                    }

                    double dfy;
                    dfy = leg[lasIdx].rteOffsetDst; //leg distance corrected by the fly-by arcs at both ends
                    int lm2 = lasIdx - 1;
                    // On offset legs, dstTrkd is replaced by the offset path's tracked length. Leg
                    // 2 uses actRadius.
                    if (lm2 > 0) {
                        dfy = leg[lasIdx].rteOffsetDst - leg[lasIdx].rteOffsetFlyByDst - leg[lm2].rteOffsetFlyByDst + (lasIdx == 2 ? actRadius : leg[lasIdx].rteOffsetFlyByRadius) * Math.abs(leg[lasIdx].rteOffsetBrgDiff) * 0.5 + (lm2 == 2 ? actRadius : leg[lm2].rteOffsetFlyByRadius) * Math.abs(leg[lm2].rteOffsetBrgDiff) * 0.5;
                    }
                    leg[lasIdx].dstTrkd = (dfy < 0 ? 0 : dfy);
                }

                // The offset ends at the first leg from 2 with no offset turn or with an offset
                // latitude beyond about 88°. With ngFmc, unnamed legs do not end it.
                for (int i = 2; i <= maxOffsetIdx; i++) {
                    if (leg[i].rteOffsetBrgDiff == 0.0 || Math.abs(leg[i].rteOffsetLat) > 1.53588974175501) {
                        if (!Option.ngFmc || !leg[i].identStrFix.isEmpty()) {
                            maxOffsetIdx = i;
                            break;
                        }
                    }
                }
                lastOffsetIdx = maxOffsetIdx;
                // offsetAmo counts offset points from index 0, so it is one more than
                // lastOffsetIdx.
                offsetAmo = lastOffsetIdx + 1;
            }
            Routes.checkCduOffsetLight();
            lastRteIdx = getLastWptIdx();
            actGreater135 = greater135;
            firstConstraintIdx = tmpFirstConstraintIdx;
            // The first active altitude constraint is stored only in phase 0.
            if (FmcVnav.phase == 0) {
                firstActAltConstrIdx = tmpFirstActAltConstrIdx;
            }
            destRwyIdx = tmpDestRwyIdx;

            // Only a non-client clears SID, STAR, transition and approach selections that no
            // longer have legs. The change is sent once, however many were cleared.
            if (Network.notClient() && FmcDepArr.depArrBlankTimer <= 0) {
                boolean updd;
                updd = false;
                if (!sidFound && !rteLink.depArrSel.selSid.isEmpty()) {
                    rteLink.depArrSel.selSid = "";
                    // The SID runway is kept while leg 1 is the origin runway leg ('O').
                    if (leg[1].reserved != 'O' && !rteLink.depArrSel.selSidRwy.isEmpty()) {
                        rteLink.depArrSel.selSidRwy = "";
                    }
                    updd = true;
                }
                if (!sidTraFound && !rteLink.depArrSel.selSidTrans.isEmpty()) {
                    rteLink.depArrSel.selSidTrans = "";
                    updd = true;
                }
                if (!starFound && !rteLink.depArrSel.selStar.isEmpty()) {
                    rteLink.depArrSel.selStar = "";
                    updd = true;
                }
                if (!starTraFound && !rteLink.depArrSel.selStarTrans.isEmpty()) {
                    rteLink.depArrSel.selStarTrans = "";
                    updd = true;
                }
                if (!appTraFound && !rteLink.depArrSel.selAppTrans.isEmpty()) {
                    rteLink.depArrSel.selAppTrans = "";
                    updd = true;
                }
                if (!appFound && !rteLink.depArrSel.selApp.isEmpty()) {
                    rteLink.depArrSel.selApp = "";
                    updd = true;
                }
                if (updd) {
                    rteLink.depArrSel.sendGlob(5700 + rteLink.rteId);
                }
            }
            FmcDepArr.cfBlankTimer--;
            firstApproachIdx = firstAppIdx;
            if (Core.cduL.page == CduHub.pg[CduHub.pgArrivalsL]) {
                CduHub.pg[CduHub.pgArrivalsL].processAll();
            }
            if (Core.cduR.page == CduHub.pg[CduHub.pgArrivalsR]) {
                CduHub.pg[CduHub.pgArrivalsR].processAll();
            }

            // inlineRwy turns false only when the arrival runway came from the approach name. In
            // that case the ND destination is not shown.
            boolean inlineRwy;
            inlineRwy = true;
            if (destRwyIdx > 0) {
                rteLink.makeArrRwy(leg[destRwyIdx].identStrFix);
            } else if (appFound) {
                // The runway is taken from the approach name: characters 1..2 when character 3 is
                // '_', otherwise characters 1..3, with an RW prefix. "X27L" gives "RW27L".
                if (rteLink.depArrSel.selApp.length() > 3) {
                    String sr = rteLink.depArrSel.selApp.toString();
                    try {
                        if (sr.charAt(3) == '_') {
                            sr = sr.substring(1, 3);
                        } else {
                            sr = sr.substring(1, 4);
                        }
                        rteLink.makeArrRwy("RW" + sr);
                        inlineRwy = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (!keepDestRwy) {
                // The arrival runway is cleared only if no approach leg was seen and leg 2 is not
                // on the missed approach.
                if (leg[2].rteType != 'z') {
                    rteLink.makeArrRwy(null);
                }
            }

            // The last waypoint is the last leg, or the one before it when the last leg has no
            // identifier.
            lastWptIdx = legsAmo - (leg[legsAmo - 1].identStrFix.isEmpty() ? 2 : 1);
            actWptNameUpdCode++;
            calcActWptData(-1);
            propagateWindsOats();
            if (this == Routes.actBody) {
                if (FmcDepArr.isAppWpt(leg[2])) {
                    if (!leg[2].identStrVia.isEmpty()) {
                        // Leg 2 counts as an RNAV approach when its via starts with 'R' or 'G'.
                        char cc = leg[2].identStrVia.charAt(0);
                        Routes.onRnavApproach = cc == 'R' || cc == 'G';
                        if (leg[2].identStrVia.startsWith("LBC")) {
                            String si = rteLink.destRwyNameEx.toString();
                            if (!si.isEmpty()) {
                                try {
                                    char ci = 'X';
                                    // The back-course reference is the reciprocal runway, with L
                                    // and R swapped. "09L" gives "27R", and "18" gives "36"
                                    // because 0 maps to 36.
                                    if (si.length() > 2) {
                                        if (si.charAt(2) == 'R') {
                                            ci = 'L';
                                        } else if (si.charAt(2) == 'L') {
                                            ci = 'R';
                                        } else {
                                            ci = si.charAt(2);
                                        }
                                        si = si.substring(0, 2);
                                    }
                                    int ri = Integer.parseInt(si);
                                    ri = (ri + 18) % 36;
                                    if (ri == 0) {
                                        ri = 36;
                                    }
                                    Routes.bcrsRefRwy = Expression.numSuffix00(ri);
                                    if (ci != 'X') {
                                        Routes.bcrsRefRwy = Routes.bcrsRefRwy + ci;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Routes.bcrsRefRwy = "";
                                }
                            } else {
                                Routes.bcrsRefRwy = "";
                            }
                        } else {
                            Routes.bcrsRefRwy = "";
                        }
                    } else {
                        Routes.onRnavApproach = false;
                        Routes.bcrsRefRwy = "";
                    }
                } else {
                    Routes.onRnavApproach = false;
                    Routes.bcrsRefRwy = "";
                }

                // The ILS autotune is reset when the destination runway or ILS ident changes, or
                // while an ILS ident exists and leg 2's route type is lowercase.
                if (!rteLink.destRwyNameEx.equals(rteLink.destRwy.name) || !actIlsStr.equals(ilsStr) || !actIlsStr.isEmpty() && Character.isLowerCase(leg[2].rteType)) {
                    rteLink.destRwyNameEx = rteLink.destRwy.name.toString();
                    actIlsStr = ilsStr.toString();
                    if (!FmcGlobal.ilsTuningInhibited) {
                        NavRadios.setIlsAutotune(false);
                    }
                }
                Routes.actWptEtaStr = Expression.zulu00000(leg[2].eta);
                Routes.actWptEtaUpdCode++;
                FmcVnav.clbErrorRefAlt = tmpFirstActClbErrorAlt;
                FmcVnav.clbErrorRefIdx = tmpFirstActClbErrorIdx;
                FmcNg.desErrorRefAlt = tmpFirstActDesErrorAlt;
                FmcNg.desErrorRefIdx = tmpFirstActDesErrorIdx;
                FmcVnav.calcNextConstraints();
                if (FmcVnav.isRtaEditable(FmcVnav.predA)) {
                    FmcVnav.predA.readGlob();
                }
                FmcVnavDes.ofpaWptSequenceTimer = 4;
                if (Core.situLoadedTime > 9) {
                    RoutesStby.copyFromFmc(2);
                }
                if (Network.notClient()) {
                    FmcHold.checkActivity();
                    NavRadios.checkProcedureTuning();
                    if (Core.cduL.page == CduHub.pg[CduHub.pgAtcRteRequestL]) {
                        CduHub.pg[CduHub.pgAtcRteRequestL].processText5B();
                    }
                    if (Core.cduR.page == CduHub.pg[CduHub.pgAtcRteRequestR]) {
                        CduHub.pg[CduHub.pgAtcRteRequestR].processText5B();
                    }
                }
                Routes.inDesHoldAndNoAltContstr = leg[2].holding && leg[2].altLimType == '0' && FmcVnav.phase == 2;
                // A holding at leg 2 with speed type '-' sets the descent speed to the hold's
                // limit in phase 2 while the loader runs. The prediction is sent in every case.
                if (leg[2].holding && leg[2].spdLimType == '-') {
                    int sl;
                    sl = leg[2].spdLim;
                    if (!Core.loaderPaused && FmcVnav.phase == 2) {
                        FmcVnav.predA.desSelIasNew = sl;
                        FmcVnav.predA.desSelMachNew = 0;
                        FmcVnav.predA.desSpdModeNew = 's';
                    }
                    FmcVnav.predA.sendGlob(310);
                }
                if (Option.ngFmc) {
                    Routes.isActWptConditional = Routes.actBody.leg[2].terminateManually;
                } else if (FmcDepArr.isConditionalWpt(Routes.actBody.leg[2])) {
                    Routes.isActWptConditional = true;
                } else {
                    Routes.isActWptConditional = false;
                }
                // Leg 3's constraint becomes the ensuing altitude; a 'B' window uses its higher
                // value. With no such constraint it is -9999.
                int ensuingAlt = -9999;
                if (legsAmo > 3) {
                    char ch = leg[3].altLimType;
                    switch (ch) {
                        case 'x':
                        case '+':
                            ensuingAlt = leg[3].alt1;
                            break;
                        case 'B':
                            ensuingAlt = leg[3].alt1 > leg[3].alt2 ? leg[3].alt1 : leg[3].alt2;
                            break;
                    }
                }
                Routes.actEnsuingAlt = ensuingAlt;
                if (Network.notClient() && legsAmo < 4) {
                    FmcGlobal.mem1.trans(true, false, 262144);
                }
                Routes.firstActSpdIdx = tmpFirstSpdIdx;
            }
            highestAltConstr = tmpHighestAltConstr;
            // Route 0 in edit takes its own checks here. In the other branch only the active body
            // publishes its indices.
            if (FmcVnav.isErasePromptDisplayed()) {
                if (globIdx == Glob.qsFmcRte0) {
                    FmcProgress1.checkEnrouteData(this);
                    if (Network.notClient()) {
                        FmcNg.manageAltnOverhead(this);
                        FmcNg.checkCrzAlt(this, FmcVnav.predM);
                    }
                    if (hasAnyCrsFrom(2)) {
                        rte0FirstIdxNd = 1;
                    } else {
                        rte0FirstIdxNd = 2;
                    }
                }
            } else {
                if (this == Routes.actBody) {
                    FmcVnav.spdConstrInMissedAppIdx = tmpSpdConstrInMissedAppIdx;
                    FmcVnav.inhibTocDisplay = tmpSpdConstrInMissedAppIdx > 0 && FmcVnav.acftAlt > FmcVnav.predA.crzAlt - 150;
                    rte0FirstIdxNd = 2;
                    FmcProgress1.checkEnrouteData(this);
                    FmcNg.manageAltnOverhead(this);
                    FmcNg.approachRnp = tmpApproachRnp;
                    FmcNg.actOffsStart.checkForChanges();
                    FmcVnav.checkPriorRta();
                    FmcAppRef.rwyStrUpdateCode = -1;
                    FmcFixInfo.actRteUpdateEvent();
                    if (Network.notClient()) {
                        // Leaving a holding at leg 2 resets the hold phase to 99. While at 99, a
                        // holding at leg 3 is prepared ahead of time.
                        if (FmcHold.fltPhase != 99 && !isHold(2)) {
                            FmcHold.fltPhase = 99;
                            FmcHold.sendGlob(447744);
                        } else if (FmcHold.fltPhase == 99 && isHold(3)) {
                            FmcHold.explode(leg[3], Aerodynamics.tasReal);
                        }
                    }
                }
            }
            // When RTA is no longer active, the RTA speed segments are removed once.
            if (pred.isRtaActive()) {
                rtaSegmentInLegs = tmpRtaSegmentInLegs;
            } else if (rtaSegmentInLegs > 0) {
                rtaSegmentInLegs = 0;
                delRtaSegments();
            }
            speedSegmIdx1 = tmpSpeedSegmIdx1;
            speedSegmIdx2 = tmpSpeedSegmIdx2;

            // The ND destination is chosen in this order: none when sbDest starts with 'b'; the
            // destination runway leg; the first missed-approach leg unless already on it;
            // otherwise the last waypoint, if its identifier equals ndDest.
            if (rteLink.sbDest.charAt(0) == 'b') {
                destIdx = 0;
                rteLink.ndDestOn = false;
            } else if (destRwyIdx >= 2 && destRwyIdx < legsAmo) {
                destIdx = destRwyIdx;
                rteLink.ndDestOn = false;
            } else if (tmpMissedAppIdx > 0 && leg[2].rteType != 'z') {
                destIdx = tmpMissedAppIdx;
                rteLink.ndDestOn = inlineRwy;
            } else {
                int d = getLastWptIdx();
                destIdx = d >= 2 && leg[d].identStrFix.equals(rteLink.ndDest) ? d : 0;
                rteLink.ndDestOn = inlineRwy;
            }

            findMissedAppIdx();

            // Once in descent with no origin runway leg at 0 or 1, the header string loses the
            // text from index 10 up to the next ';'. This happens only once until a runway leg
            // returns.
            if (leg[0].reserved != 'O' && leg[1].reserved != 'O' && FmcVnav.phase == 2) {
                if (origRwyInLegs) {
                    origRwyInLegs = false;
                    StringBuilder e = new StringBuilder(Glob.qs[rteLink.globIdxHeader].transfer(null, 'r', 0).toString());
                    int parseEnd = e.indexOf(";", 10);
                    try {
                        if (parseEnd > 11) {
                            Glob.qs[rteLink.globIdxHeader].transfer(e.delete(10, parseEnd).toString(), 'w', 1);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            } else {
                origRwyInLegs = true;
            }

            // On a hold page, each CDU showing this route redraws, or it falls back to LEGS when
            // no holdings remain.
            if (FmcRte.rteCduL.rteBody == this) {
                if (Core.cduL.page == CduHub.pg[CduHub.pgHoldL]) {
                    if (holdAmo > 0) {
                        Core.cduL.page.processAll();
                    } else {
                        Core.cduL.selectCduPage(CduHub.pg[CduHub.pgLegsL], 0);
                    }
                }
            }
            if (FmcRte.rteCduR.rteBody == this) {
                if (Core.cduR.page == CduHub.pg[CduHub.pgHoldR]) {
                    if (holdAmo > 0) {
                        Core.cduR.page.processAll();
                    } else {
                        Core.cduR.selectCduPage(CduHub.pg[CduHub.pgLegsR], 0);
                    }
                }
            }

            if (this == Routes.rteBody0) {
                FmcRte.checkIfLegsModified();
            }

            busy = false;
        }

        /** Periodic route update: refreshes the CDU pages and sequences the active waypoint. */
        void runLento() {
            if (!FmcGlobal.fmcMasterSource.isPowered) return;

            // Skips recomputing the active-waypoint data while the body is busy, leaving the
            // previous values in use.
            if (!busy) calcActWptData(-1);

            if (Network.notClient()) {
                // redraw the pages showing course and distance to the active waypoint
                if (intCrsToActEx != intCrsToAct || cduDistToActEx != cduDistToAct) {
                    // Stores the shown values, so the pages are rebuilt only when the course or
                    // distance changes.
                    intCrsToActEx = intCrsToAct;
                    cduDistToActEx = cduDistToAct;
                    if (CduHub.anyCduHas(CduHub.pgLegsL)) {
                        // Only the first LEGS page shows the active waypoint data, so the other
                        // pages are not redrawn.
                        if (CduHub.pg[CduHub.pgLegsL].pgOfPages == 1) {
                            CduHub.pg[CduHub.pgLegsL].processText1s();
                        }
                    }
                    if (CduHub.anyCduHas(CduHub.pgLegsR)) {
                        if (CduHub.pg[CduHub.pgLegsR].pgOfPages == 1) {
                            CduHub.pg[CduHub.pgLegsR].processText1s();
                        }
                    }
                    if (CduHub.anyCduHas(CduHub.pgProgress44)) {
                        CduHub.pg[CduHub.pgProgress44].processText1s();
                    }
                }

                // drop an 'm' leg that repeats the active fix once its altitude is reached
                if (leg[3].pathTerm == 'm' && FmcVnav.acftAlt > leg[3].alt1 - 50 && leg[3].identStrFix.equals(leg[2].identStrFix) && legsAmo > 5 &&
                        this == actBody) {
                    final double d = Calc.getRadDiff(leg[2].brg, leg[4].brg);
                    if (Math.abs(d) < 2.356194490192345) {
                        final double radius = Calc.getLnavPhiNomRadiusNm(Aerodynamics.tasDamper,
                                d / 0.017453292519943295, false);
                        // Turn-anticipation distance for the turn from leg 2 to leg 4. The 'm' leg
                        // is only dropped if both the distance to go and the next leg are longer
                        // than this, and only for turns under 135 degrees.
                        final double rad = Math.abs(Math.tan(d / 2) * radius);
                        if (distToAct > rad && leg[4].dst > rad) {
                            leg[2].spdLim = leg[3].spdLim;
                            leg[2].spdLimType = leg[3].spdLimType;
                            leg[2].alt1 = leg[3].alt1;
                            leg[2].alt2 = leg[3].alt2;
                            leg[2].wptCol41 = '_';
                            leg[2].turnDir = 'E';
                            // Removes leg 3 by shifting the later legs down one slot. Hold page
                            // indices are decremented to follow the shift.
                            for (int i = 3; i < legsAmo - 1; i++) leg[i].copy(leg[i + 1]);
                            for (int i = 0; i < holdAmo; i++) holdPg[i]--;
                            legsAmo--;
                            sendGlob(20170109);
                            // Returns right after the route changes, so sequencing waits for the
                            // next pass on the new leg list.
                            return;
                        }
                    }
                }
                // roll mode 3 in the air: leave manually terminated legs
                if (AfdsHub.rollEngaged == 3 && this == actBody && leg[2].reserved != 'G' && !Aerodynamics.ground) {
                    if (leg[3].terminateManually && leg[2].reserved != 'D') {
                        activateNextWpt();
                    } else if (leg[2].terminateManually) {
                        // Shifts every leg from index 2 down, so the old leg 3 becomes active.
                        for (int i = 2; i < legsAmo - 1; i++) leg[i].copy(leg[i + 1]);

                        // Rebuilds leg 1 as the from-point of the new active leg: the centre fix
                        // of an 'S' leg, or else a point a short step back along the reciprocal
                        // course. Leg 0 mirrors it.
                        Calc.PlaceBearingDistance p = new Calc.PlaceBearingDistance();
                        if (leg[2].reserved == 'S') {
                            leg[2].reserved = '*';
                            p.lat = leg[2].ctrFixLat;
                            p.lon = leg[2].ctrFixLon;
                        } else {
                            final double c = Calc.courseTo(leg[2].lat, leg[2].lon, leg[3].lat, leg[3].lon);
                            p.precise(leg[2].lat, leg[2].lon, c + Math.PI, 2.908882086657216e-06);
                        }
                        leg[1].blank();
                        leg[1].lat = (float)p.lat;
                        leg[1].lon = (float)p.lon;
                        leg[0].copy(leg[1]);
                        for (int i = 0; i < holdAmo; i++) holdPg[i]--;
                        legsAmo--;
                        // Three or fewer legs means no waypoint is left after the active one.
                        if (legsAmo <= 3) FmcGlobal.addHiMsg(FmcGlobal.msgs.hiEndOfRoute);
                        sendGlob(20170110);
                        return;
                    }
                }
            }

            // Chooses 999 for pole operation, 200 while an offset is active, 3 after a
            // discontinuity and 21 otherwise. Sequencing needs the absolute cross-track error
            // under this limit.
            float xtkLimit =
                FmcGlobal.pole88Operation? 999
                  : lastOffsetIdx > 0? 200
                  : leg[1].identStrFix.isEmpty()? 3
                  : 21;

            boolean anch = leg[2].reserved == 'A' && this == actBody;

            // the cross-track limit grows with the intercept angle and ground speed
            if (anch) {

                if (!lnavOnIntcHdg) {
                    xtkLimit = 2.5f;
                } else {
                    double angle = Math.abs(lnavEngageAngle);
                    // Past 90 degrees 1 - cos is used instead of sin, so the factor keeps growing
                    // from 1 towards 2 up to a reciprocal intercept.
                    if (angle > 1.5707964f) {
                        angle = 1 - (float)Math.cos(angle);
                    } else angle = (float)Math.sin(angle);
                    angle *= Aerodynamics.gsReal;
                    // Squares the scaled value: with a 90 degree intercept at 400 ground speed
                    // this gives 400*400*0.000035 = 5.6, and the result never drops below 2.5.
                    angle *= angle * 0.000035f;
                    xtkLimit = (angle < 2.5f) ? 2.5f : (float) angle;
                }
            }

            // waypoint sequencing
            if ((destIdx != 2 || legsAmo != 4)
                    && (Pseu.inAirAltF23) && Core.situLoadedTime > 2
                    && InertialReference.anyAligned
                    && (float) xtrkErrorNmAfdsAbs < xtkLimit
                    && ((distToAct < 21. && !FmcGlobal.pole88Operation)
                        || (distToAct - Math.abs(offsetNm * 2.8f)) < 21. || anch)
                    && ((this == rteBody1 && FmcRte.rteActive == 1) || (this == rteBody2 && FmcRte.rteActive == 2)
                      || (this == rteBody0 && leg[2].reserved != 'A'))
                    && !leg[2].terminateManually
                    && !leg[2].identStrFix.isEmpty()
            ) {

                if (anch) {
                    // An anchored active leg sequences once the course to its fix differs from the
                    // leg bearing by more than 90 degrees.
                    if (Math.abs(Calc.getRadDiff(crsToAct, leg[2].brg)) > Math.PI / 2) activateNextWpt();
                } else if (leg[3].holding && Option.ngFmc && leg[3].dst < .1
                    && distToAct < (0.008 * Aerodynamics.gsReal)
                    && Math.abs(Calc.getRadDiff(nrp.trueHdg + nrp.iu.computedTrackAdd,
                        leg[3].crs10 * 0.017453292519943295 * 0.1)) > 0.4363323129985824
                    && FmcHold.fltPhase == 99) {
                    activateNextWpt();
                } else if (leg[2].pathTerm == 'p') {
                    if (procTurnTimer > 0 && Math.abs(Calc.getRadDiff(crsToAct, leg[2].recipBrg)) < Math.PI / 2
                        && Math.abs(Calc.getRadDiff(nrp.trueHdg + nrp.iu.computedTrackAdd, leg[2].brg)) < 0.8726646259971648) {
                        activateNextWpt();
                    }
                } else if (FmcDepArr.termAtAltitude(leg[2]) && !actBody.leg[2].unableAlt) {
                    if (FmcVnav.acftAlt > leg[2].alt1 - 50) {
                        // Counts passes above the altitude. After 60 passes the leg sequences even
                        // when the track is off its course by 10 degrees or more. A negative crs10
                        // means no course check.
                        termAtAltitudeSafetyTimer++;
                        if (leg[2].crs10 < 0
                          || Math.abs(Calc.getRadDiff(nrp.trueHdg + nrp.iu.computedTrackAdd, leg[2].crs10 * 0.017453292519943295 * 0.1)) < 0.17453292519943295
                          || (termAtAltitudeSafetyTimer > 59) ) {
                            activateNextWpt();
                        }
                    }
                } else if (leg[2].pathTerm == 'q'  && distToAct > leg[2].legDist * 0.1F) {
                    // still far from the fix of a 'q' leg: no sequencing
                } else if (leg[3].pathTerm == 'q' && leg[2].pathTerm != 'q') {
                    // Sequences the leg before a 'q' leg early, once within 1.2 turn radii of its
                    // fix.
                    if (distToAct < Calc.getFlightRadius(1) * 1.2F) activateNextWpt();
                } else if (leg[2].pathTerm == 'x') {
                    // With ground speed 250 the proximity limit is 0.625. Track within 50 degrees
                    // of the leg bearing is still required.
                    if ((distToAct < Aerodynamics.gsReal * .0025
                            || Math.abs(Calc.getRadDiff(crsToAct, leg[2].recipBrg)) < Math.PI / 2)
                        && Math.abs(Calc.getRadDiff(nrp.trueHdg + nrp.iu.computedTrackAdd, leg[2].brg)) < 0.8726646259971648) {
                        activateNextWpt();
                    }
                } else if (leg[2].flyOver || leg[2].pathTerm == 'q') {
                    // With ground speed 250 the fly-over limit is 0.5. Otherwise the fix must be
                    // behind, again with track within 50 degrees of the leg bearing.
                    if ((distToAct < 0.002 * Aerodynamics.gsReal
                            || Math.abs(Calc.getRadDiff(crsToAct, leg[2].recipBrg)) < Math.PI / 2)
                            && Math.abs(Calc.getRadDiff(nrp.trueHdg + nrp.iu.computedTrackAdd, leg[2].brg)) < 0.8726646259971648) {
                        activateNextWpt();
                    }
                } else {
                    boolean bb = Math.abs(Calc.getRadDiff(nrp.trueHdg + nrp.iu.computedTrackAdd, leg[2].recipBrg + Math.PI)) <
                        Math.PI / 2;

                    // Sequencing happens when the active fix is behind, near either pole, or
                    // within turn-anticipation distance before a turn over 135 degrees. With irsGs
                    // 400 that distance is 400*400*0.0000333712 + 400*0.002315, about 5.34 + 0.93
                    // = 6.27. Approach and missed-approach fixes also need beenBeforeActWpt.
                    if ((
                                (bb && Math.abs(Calc.getRadDiff(crsToAct, leg[2].recipBrg + Math.PI - leg[2].brgDiff / 2)) > Math.PI / 2) // active waypoint behind
                                        || (leg[2].lat > 1.5690509975429023 && Math.abs(Calc.getRadDiff(nrp.trueHdg, 0)) > Math.PI / 2) // north pole
                                        || (leg[2].lat < -1.5690509975429023 && Math.abs(Calc.getRadDiff(nrp.trueHdg, 0)) < Math.PI / 2) // south pole
                                        ||
                                        (!leg[3].identStrFix.isEmpty() // turn anticipation before a sharp turn
                                        && actGreater135
                                        && (distToAct < (irsGs * irsGs * 0.0000333712f) + (irsGs * 0.002315f))
                                )
                        )
                        && (beenBeforeActWpt
                        || !FmcDepArr.isAppAndMissedAppWpt(leg[2])) ) {
                        beenBeforeActWpt = false;
                        activateNextWpt();
                    }
                }
            }

            // Latches beenBeforeActWpt once the active fix lies ahead of the aircraft. Sequencing
            // clears it, so an approach fix cannot be sequenced before the aircraft has been in
            // front of it.
            if ((Math.abs(Calc.getRadDiff(crsToAct, leg[2].recipBrg + Math.PI - leg[2].brgDiff / 2)) < Math.PI / 2
              || (AfdsHub.rollEngaged == 5 && Option.ngFmc))
              && Core.situLoadedTime > 2
            ) {
                beenBeforeActWpt = true;
                isBeforeActWpt = true;
            } else {
                isBeforeActWpt = leg[2].terminateManually;
            }
        }

        void runDelta() {
            // Course from the navigation reference position to the active fix, used by the
            // sequencing tests.
            crsToAct = Calc.courseTo(nrp.lat, nrp.lon, leg[2].lat, leg[2].lon);
        }
	}

    /**
     * When set, legs up to index 2 are drawn even when they match the active route.
     */
    static boolean dirToPhaseOn;

    /** navigation reference position of aircraft */
    static FmcGlobal.Pos nrp;
	static RteBody rteBody0 = new RteBody(Glob.qsFmcRte0); // mod
	static float xtrkErrorNmAfds;
	static float wptSeqInhibitTimer;
   static RouteWpt[] abmPt = new RouteWpt[MAX_WPTS+1]; // abeam points waiting to be inserted
   static AbmSort[] abmSort = new AbmSort[MAX_WPTS+1];
   static int abmPtsAmo;
   static int abmPtsStage = 0;
   // 0: nothing pending
   // 1: direct-to done, legs pages still to be refreshed (addAbmPtsA)
   // 2: abeam points ready to be inserted (addAbmPtsB)
   static int routeCopyStage = 0;
   static int dirToPhase;
   static boolean dirToPhase1;
   static boolean anyActiveRte;
    static int newStepL;
    static int newStepR;
    static float procTurnTimer;
    static float irsGs;
    /**
     * globIdx -1 keeps this body from ever parsing; it only stores the backup legs for readGlob.
     */
    static RteBody rteBodySafety = new RteBody(-1);
    /**
     * Shown until the active route's leg 2 ETA is formatted.
     */
    static String actWptEtaStr = "------";
    static int actWptEtaUpdCode;
    static boolean onRnavApproach;
    static boolean inDesHoldAndNoAltContstr;

    static int actEnsuingAlt;
    static String bcrsRefRwy = "";
    static boolean isActWptConditional;

    static int firstActSpdIdx;

    static float anticipTimer;
    static RteBody rteBody1 = new RteBody(Glob.qsFmcRte1);
	static RteBody actBody = rteBody1;
    static RteBody rteBody2 = new RteBody(Glob.qsFmcRte2);

    static final int STG_BLANK = 0;
    static final int STG_AVAIL = 1;
    static final int STG_COMPLETE = 2;
    static int stepL, stepR;
    static boolean liveWptEtaOn;
    static boolean offsetEndOverflown;
    static boolean lnavRecaptReq;
    static Calc.PlaceBearingDistance lnavPbd = new Calc.PlaceBearingDistance();
    static Calc.PlaceBearingDistance altPbd = new Calc.PlaceBearingDistance();

    static boolean largoSkip;
    static Calc.PlaceBearingDistance acPbd = new Calc.PlaceBearingDistance();
    static Calc.PlaceBearingDistance fmPbd = new Calc.PlaceBearingDistance();
    static String liveWptEtaStr = "------";
    static int liveWptEta;
    static int liveWptEtaEx;
    static float testLat;
    static float testLon;

    static float xtrkErrorNmAfdsEx, xtrkErrorNmAfdsAbs, xtkErrorRate;
    static float presPosLegCrs;
    static float trkForFcc;

    static int xtrkError10NmCdu;
    static int xtrkError100NmCdu;

    static boolean noihmDone;
    static boolean lnavOnIntcHdg;
    static boolean etaDisplayed;
    static boolean actEtaDisplayed;
    static int actRnp = 1 * 400;
    static String actLegRnpStr = "-400";
    static float actVertTan;
    static boolean isOnApproach;
    static long secondTimer;

    static float lnavEngageAngle;

    static void init() {
        // 253 slots match the size of the leg array, one more than MAX_WPTS.
        for (int i = 0; i < 253; i++) {
            abmPt[i] = new RouteWpt();
            abmSort[i] = new AbmSort();
        }

        nrp = FmcGlobal.posL;
        FmcVnavCalc.init();
    }


    /** Resets the route state after a situation load. */
    static void situLoadInit() {
        secondTimer = 0;
        abmPtsStage = STG_BLANK;
        routeCopyStage = STG_BLANK;

        if (dirToPhaseOn) {
            // A direct-to in progress resumes at phase 1 with the direct-to box shown on the
            // modification route.
            dirToPhase = 1;
            rteBody0.boxedDirTo = true;
        } else {
            dirToPhase = 0;
        }

        readGlobStep(); Glob.qs[Glob.qsFmcLegStep].isUpdated();
        // Keeps sequencing blocked until a real cross-track error is computed, because 99999
        // exceeds every limit chosen in runLento.
        xtrkErrorNmAfdsAbs = 99999;
        noihmDone = false;
        lnavOnIntcHdg = false;

        procTurnTimer = Glob.qi[Glob.qiProcTurn].transfer(0, 'r', 0);
        anticipTimer = 0;
        wptSeqInhibitTimer = 2000.0F;

        rteBody0.beenBeforeActWpt = false;
        rteBody1.beenBeforeActWpt = false;
        rteBody2.beenBeforeActWpt = false;
        rteBody0.isBeforeActWpt = false;
        rteBody1.isBeforeActWpt = false;
        rteBody2.isBeforeActWpt = false;

        rteBody0.rtaSegmentInLegs = 0;
        rteBody1.rtaSegmentInLegs = 0;
        rteBody2.rtaSegmentInLegs = 0;

        rteBody0.termAtAltitudeSafetyTimer = 0;
        rteBody1.termAtAltitudeSafetyTimer = 0;
        rteBody2.termAtAltitudeSafetyTimer = 0;

        // On the ground the active turn radius is reset to 1.
        if (Aerodynamics.ground) actBody.actRadius = 1;
    }

    static int partition(AbmSort[] x, int left, int right) {
        int i = left;
        int j = right;
        AbmSort tmp = new AbmSort();
        // Sorts in descending dist, since i only stops at entries not greater than the pivot.
        // Entries are swapped by copying fields, so the array slots keep their objects.
        double pivot = x[(left + right) / 2].dist;
        while (i <= j) {
            while (x[i].dist > pivot) {
                i++;
            }
            while (x[j].dist < pivot) {
                j--;
            }
            if (i <= j) {
                tmp.copy(x[i]);
                x[i].copy(x[j]);
                x[j].copy(tmp);
                i++;
                j--;
            }
        }
        return i;
    }

    /**
     * Sorts the closed range left..right. It recurses on both parts of the split returned by
     * partition.
     */
    static void sort(AbmSort[] x, int left, int right) {
        int index = partition(x, left, right);
        if (left < index - 1) {
            sort(x, left, index - 1);
        }
        if (index < right) {
            sort(x, index, right);
        }
    }

    static void setActRteBody() {
        anyActiveRte = (FmcRte.rteActive > 0);
        // Any route not linked to rteBody1, including rteActive 0, selects rteBody2.
        actBody = (rteBody1.rteLink.rteId == FmcRte.rteActive) ?
                rteBody1 : rteBody2;
    }

    /** Returns the small-font line shown above a via row of the RTE page. */
    static String getSmaVia(RteBody rteBody, int viaIdx) {
        final int leng = rteBody.viasAmo;
        if (viaIdx == leng && leng == 0) return "_VIA__________________TO";
        if (viaIdx < leng) {
            final int rIdx = rteBody.via[viaIdx].refIdx;
            int rIdxMin1 = rIdx;
            if (viaIdx > 0) {
                rIdxMin1 = rteBody.via[viaIdx - 1].refIdx;
            }
            // Interior rows after a via whose fix is empty show the discontinuity header.
            if (viaIdx > 0 && viaIdx < leng - 1 && rteBody.leg[rIdxMin1].identStrFix.isEmpty()) {
                return "--_ROUTE_DISCONTINUITY_-";
            } else if (rteBody.leg[rIdx].identStrFix.isEmpty()) {
                // Rows whose index is a multiple of 5 repeat the VIA/TO header.
                if ((viaIdx % 5) == 0)
                    return "_VIA__________________TO";
                else if (viaIdx >= leng - 1)
                    return "________________________";
                else
                    return "__________THEN__________";
            } else if ((viaIdx % 5) == 0) {
                return "_VIA__________________TO";
            }
        }
        return "________________________";
    }

    /** Builds the 24-character via/to line of the RTE page. */
    static String getBigVia(RteBody rteBody, int viaIdx) {
        final int leng = rteBody.viasAmo;
        if (viaIdx == leng) {
            if (leng == 0) {
                return "-----______________-----";
            }

            // The row after the last via shows only the dashed prompt when the previous via has a
            // name and the route is not full.
            if (leng < MAX_WPTS && viaIdx > 0) {
                Via pVia = rteBody.via[viaIdx - 1];
                String strTo = rteBody.leg[pVia.refIdx].identStrVia;
                if (!strTo.isEmpty()) {
                    return "-----___________________";
                }
            }
        }
        StringBuilder sbBiVia = new StringBuilder(24);
        if (viaIdx < leng) {
            int rIdx = rteBody.via[viaIdx].refIdx;
            final String strTo = rteBody.getWptIdent(rIdx);
            final String strVia = rteBody.leg[rIdx].identStrVia;
            final int ti = rteBody.via[viaIdx].refIdx;
            int trnsStart = 0;
            if (!strVia.isEmpty()) {
                // A SID transition shows only the part after the first '.', followed by TRANS. For
                // "AB.CDE" the text becomes "CDETRANS" with trnsStart 3. trnsStart stays 0 when
                // nothing precedes TRANS, so no marker is added.
                if ((FmcDepArr.justSidTransWpt(rteBody.leg[ti])
                        && viaIdx > 0 && rteBody.leg[rteBody.via[viaIdx - 1].refIdx].identStrVia.isEmpty())
                            || (viaIdx == 0 && FmcDepArr.justSidTransWpt(rteBody.leg[2])) ) {
                    sbBiVia.append(strVia);
                    final int pi = sbBiVia.indexOf(".") + 1;
                    if (pi > 0) sbBiVia.delete(0, pi);
                    trnsStart = sbBiVia.length();
                    sbBiVia.append("TRANS");
                } else if (FmcDepArr.isStarWpt(rteBody.leg[ti])) {
                    if (viaIdx == 0 && FmcDepArr.isStarWpt(rteBody.leg[2])) {
                        sbBiVia.append(rteBody.leg[2].identStrVia);
                    } else if (ti > 2 && viaIdx > 0) {
                        // For a STAR fix after the first via, the via name comes from the leg
                        // following the previous via, unless that index falls outside 2..ti-1.
                        final int tz = rteBody.via[viaIdx - 1].refIdx + 1;
                        if (tz < 2 || tz >= ti) {
                            sbBiVia.append(strVia);
                        } else {
                            sbBiVia.append(rteBody.leg[tz].identStrVia);
                        }
                    } else {
                        sbBiVia.append(strVia);
                    }
                } else {
                    sbBiVia.append(strVia);
                }
            }
            CduHub.insert_(sbBiVia, sbBiVia.length(), 12);
            if (strTo.isEmpty()) {
                if (strVia.isEmpty()) {
                    if (viaIdx >= leng - 1)
                        return "-----______________-----";
                    else
                        return "-----______________bbbbb";
                }
                sbBiVia.append("_______bbbbb");
            } else {
                if (strVia.isEmpty()) {
                    int rIdxMin1 = rIdx;
                    if (viaIdx > 0) rIdxMin1 = rteBody.via[viaIdx - 1].refIdx;

                    // An empty via with a fix reads DIRECT, except after a discontinuity, for an
                    // anchored first via, or after a manually terminated leg.
                    if ((viaIdx > 0 && rteBody.leg[rIdxMin1].identStrFix.isEmpty())
                            || (viaIdx == 0 && rteBody.leg[rIdx].reserved == 'A') || rteBody.leg[rIdxMin1].terminateManually
                    ) {
                        sbBiVia.delete(0, sbBiVia.length()).append("-----_______");
                    } else {
                        sbBiVia.delete(0, sbBiVia.length()).append("DIRECT______");
                    }
                }
                // The via part fills the first 12 columns. The ident is right-aligned so the line
                // ends at column 24.
                CduHub.insert_(sbBiVia, 12, 24 - strTo.length());
                sbBiVia.append(strTo);
            }
            if (trnsStart > 0) {
                CduHub.insertChar(sbBiVia, 24, 24 + trnsStart, '+');
                sbBiVia.append("-----+");
            }

            return sbBiVia.toString();
        }
        return "________________________";
    }

    /**
     * Builds the 24-character small-font line above a leg. Index 2 takes its distance from
     * cduDistToAct and its bearing from a position. It never gets the discontinuity or THEN text.
     */
    static String getSmaLeg(RteBody rteBody, int legIdx) {
        int leng = rteBody.legsAmo;
        if (legIdx < leng && !rteBody.hasAnyCrsFrom(legIdx)) {
            if (legIdx > 2 && rteBody.leg[legIdx - 1].identStrFix.isEmpty()) {
                return "--_ROUTE_DISCONTINUITY_-";
            }
            if (rteBody.leg[legIdx].identStrFix.isEmpty()) {
                if (legIdx < leng - 1 && legIdx != 2) {
                    return "_THEN___________________";
                }
                return "________________________";
            }
            if (rteBody.leg[legIdx].wptCol43 != 'H' && rteBody.leg[legIdx].wptCol43 != 'C') {
                StringBuilder sbSmLeg = new StringBuilder(24);
                sbSmLeg.append('_');
                int goType = 0;     // 0 = course, 1 = track, 2 = heading
                boolean blnk = false;
                boolean mag = false;
                int dist;
                int deg;
                if (legIdx == 2) {
                    dist = rteBody.cduDistToAct;
                    blnk = !InertialReference.anyAligned;
                    if (rteBody == rteBody0) {
                        // Reverses the reciprocal bearing: recipBrgDeg 90 gives 270.
                        deg = (Math.round(rteBody.leg[legIdx].recipBrgDeg) + 180) % 360;
                    } else if (rteBody == actBody && anyActiveRte) {
                        // distance in nm converted to radians of earth radius
                        acPbd.precise(rteBody.leg[legIdx].lat, rteBody.leg[legIdx].lon, rteBody.leg[legIdx].recipBrg,
                                rteBody.distToAct / 3437.746770784939);
                        // Projects a point back from the fix along recipBrg by distToAct, then
                        // takes the course from that point to the fix. Dividing by 0.017453292
                        // turns radians into degrees.
                        deg = Math.round((float) Calc.courseTo(acPbd.lat, acPbd.lon, rteBody.leg[legIdx].lat,
                                rteBody.leg[legIdx].lon) / 0.017453292F);
                    } else {
                        deg = Math.round((float) Calc.courseTo(nrp.lat, nrp.lon, rteBody.leg[legIdx].lat,
                                rteBody.leg[legIdx].lon) / 0.017453292F);
                    }
                } else {
                    deg = Math.round(rteBody.leg[legIdx].brgDeg);
                    // % 100000 keeps at most five digits. Anything above 9998 prints as blanks
                    // below.
                    dist = (int) Math.round(rteBody.leg[legIdx].dstTrkd) % 100000;
                }
                // && binds tighter than ||, so this reads as (index 2 with reserved 'A') or (index
                // above 4 after a manually terminated leg, unless this leg's pathTerm is 'c').
                if (legIdx == 2 && rteBody.leg[2].reserved == 'A' || legIdx > 4
                        && rteBody.leg[legIdx - 1].terminateManually && rteBody.leg[legIdx].pathTerm != 'c') {
                    sbSmLeg.append("---o___________________");
                } else if (rteBody.leg[legIdx].pathTerm == 'p') {
                    sbSmLeg.append("PROC_TURN______________");
                } else if (rteBody.leg[legIdx].pathTerm == 'q') {
                    // legDist is handled in tenths: dd 125 prints 12.5. The longer underscore run
                    // for dd under 100 keeps the line at 24 characters.
                    int dd = Math.round(rteBody.leg[legIdx].legDist % 1000);
                    sbSmLeg.append(dd / 10).append('.').append(dd % 10)
                            .append(rteBody.leg[legIdx].univ < 0 ? "_ARC_L" : "_ARC_R");
                    sbSmLeg.append(dd < 100 ? "______________" : "_____________");
                } else {
                    if (rteBody.leg[legIdx].pathTerm == 'h') {
                        deg = rteBody.leg[legIdx].getCrs();
                    } else if (!FmcDepArr.trkType(rteBody.leg[legIdx])
                            && (rteBody.leg[legIdx].pathTerm != 'c' || !rteBody.leg[legIdx - 1].terminateManually)) {
                        if (FmcDepArr.hdgType(rteBody.leg[legIdx])) {
                            deg = rteBody.leg[legIdx].getCrs();
                            if (dist > 999) {
                                // 10000 is above the 9998 limit checked below, so heading legs
                                // longer than 999 NM print a blank distance field.
                                dist = 10000;
                            }
                            goType = 2;
                        }
                    } else {
                        deg = rteBody.leg[legIdx].getCrs();
                        if (dist > 999) {
                            // As in the heading case, track legs over 999 NM get a blank distance
                            // field.
                            dist = 10000;
                        }
                        goType = 1;
                    }
                    if (InertialReference.isMag(rteBody.leg[legIdx].lat)) {
                        if (legIdx == 2) {
                            // Adding 720 keeps the sum non-negative before % 360, since Java's %
                            // keeps the sign. Example: deg 5 and getMagvar 150 give 5 + 720 - 15 =
                            // 710, then 350.
                            deg = (deg + 720 - Math.round(Calc.getMagvar(nrp.lat, nrp.lon) / 10.0F)) % 360;
                        } else {
                            deg = (deg + 720 - Math.round(Calc.getMagvar(rteBody.leg[legIdx].lat,
                                    rteBody.leg[legIdx].lon) / 10.0F)) % 360;
                        }
                        mag = true;
                    }
                    sbSmLeg.append(blnk ? "---" : Expression.hdg000(deg));
                    sbSmLeg.append(goType == 0 ? mag ? "o___" : "oT__" : goType == 1 ? "oTRK" : "oHDG");
                    if (dist <= 9998 && !blnk && !rteBody.leg[legIdx].terminateManually) {
                        if (dist < 1000) {
                            sbSmLeg.append(dist < 10 ? "___" : dist < 100 ? "__" : "_");
                        }
                        sbSmLeg.append(dist).append("NM__");
                    } else {
                        sbSmLeg.append("________");
                    }
                    // gp / 100 is the whole part and gp % 100 the fraction: vertAngle -300 gives
                    // gp 300, whole part 3, fraction 0. Zero or positive vertAngle blanks the
                    // field.
                    int gp = -rteBody.leg[legIdx].vertAngle;
                    if (gp > 0) {
                        sbSmLeg.append("GP_").append(gp / 100).append('.').append(Expression.numSuffix00(gp % 100))
                                .append('o');
                    } else {
                        sbSmLeg.append("________");
                    }
                }
                return sbSmLeg.toString();
            }
            return "_HOLD_AT________________";
        }
        return "________________________";
    }

    /**
     * Builds the big-font leg line: 24 characters of text, then a font mask. The leg equal to step
     * gets <CTR>.
     */
    static String getBigLeg(RteBody rteBody, int legIdx, int step) {
        int leng = rteBody.legsAmo;
        if (legIdx < leng) {
            boolean isDataDashed = FmcVnav.isLegDataDashed(rteBody)
                    || legIdx >= FmcVnav.firstDesWptIdx && !FmcVnav.isDesConstraintSet;
            int bigCode = 0;
            char sco = rteBody.leg[legIdx].spdLimType;
            int spd = rteBody.leg[legIdx].spdLim;
            char aco = rteBody.leg[legIdx].altLimType;
            int a1 = rteBody.leg[legIdx].alt1;
            int a2 = rteBody.leg[legIdx].alt2;
            // Below, an a1 >= flLvl prints as a flight level. With transAlt + 1, an altitude equal
            // to transAlt stays in feet.
            int flLvl = legIdx < FmcVnav.getPred().toc.legIdx && FmcVnav.phase == 0 ? FmcVnav.transAlt + 1
                    : FmcVnav.transLvl;
            StringBuilder sbBiLeg = new StringBuilder(24);
            StringBuilder sbSpdAlt = new StringBuilder(24);
            if (rteBody.hasAnyCrsFrom(legIdx)) {
                sbBiLeg.append('(').append(Expression.hdg000(rteBody.getCrsFromWpt(legIdx))).append("o)");
            } else {
                sbBiLeg.append(rteBody.leg[legIdx].identStrFix);
                if (sbBiLeg.length() == 0) {
                    // With an empty ident, the last leg shows dashes and any other leg shows
                    // bbbbb.
                    return legIdx >= leng - 1 ? "-----___________________" : "bbbbb___________________";
                }
            }
            if (sco == '0') {
                // sco '0' means no entered speed, so the predicted speed is shown. Holding legs
                // past index 2 show the previous waypoint's prediction.
                spd = FmcVnavCalc.wptData[legIdx].spd;
                if (rteBody.leg[legIdx].holding && legIdx > 2) {
                    spd = FmcVnavCalc.wptData[legIdx - 1].spd;
                }
            }
            if ((!isDataDashed && (rteBody.leg[legIdx].rteType != 'z' || rteBody.leg[2].rteType == 'z') || sco != '0')
                    && spd >= 100) {
                if (sco == '0') {
                    if (spd >= 400) {
                        sbSpdAlt.append('.');
                    } else {
                        sbSpdAlt.append('_');
                    }
                    sbSpdAlt.append(spd).append('/');
                } else if (sco == 'e') {
                    sbSpdAlt.append("ECON/");
                    // bigCode 1 marks an entered speed. The altitude branches raise it to 4 with a
                    // predicted altitude or 3 with an altitude constraint. An altitude constraint
                    // alone gives 2.
                    bigCode = 1;
                } else if (sco == 'r') {
                    sbSpdAlt.append("_LRC/");
                    bigCode = 1;
                } else if (sco == 't') {
                    sbSpdAlt.append("_RTA/");
                    bigCode = 1;
                } else {
                    if (spd >= 400) {
                        sbSpdAlt.append('.');
                    } else {
                        sbSpdAlt.append('_');
                    }
                    sbSpdAlt.append(spd).append('/');
                    bigCode = 1;
                }
            } else {
                sbSpdAlt.append("_---/");
            }
            if (aco == '0' && (isDataDashed || rteBody.leg[legIdx].rteType == 'z' && rteBody.leg[2].rteType != 'z'
                    || FmcVnavCalc.wptData[legIdx].alt <= -9999)) {
                sbSpdAlt.append("------");
            } else if (aco == '0') {
                int a = FmcVnavCalc.wptData[legIdx].alt;
                if (rteBody.leg[legIdx].holding && legIdx > 2) {
                    a = FmcVnavCalc.wptData[legIdx - 1].alt;
                }
                if (FmcVnav.isEarlyDesAct && a > FmcVnav.acftAlt) {
                    // During early descent, a predicted altitude above the current one is replaced
                    // by the current altitude cut to tens: 12345 gives 12340.
                    a = (int) FmcVnav.acftAlt;
                    a = a / 10 * 10;
                }
                Expression.appendAltDisp(sbSpdAlt, flLvl, a);
                sbSpdAlt.append('_');
                CduHub.insert_(sbSpdAlt, 5, 11);
                if (bigCode == 1) {
                    bigCode = 4;
                }
            } else if (aco == 'B') {
                Expression.appendAltDisp(sbSpdAlt, flLvl, a1);
                // The higher limit gets 'B' and the lower gets 'A', whichever order they are
                // stored in. Equal limits give a1 'B' and a2 'A'.
                sbSpdAlt.append(a2 > a1 ? 'A' : 'B');
                CduHub.insert_(sbSpdAlt, 5, 11);
                Expression.appendAltDisp(sbSpdAlt, flLvl, a2);
                sbSpdAlt.append(a2 > a1 ? 'B' : 'A');
                CduHub.insert_(sbSpdAlt, 11, 17);
                bigCode = bigCode == 1 ? 3 : 2;
            } else {
                // Clamped to 0..50000, rounded to hundreds and zero-padded to three digits: 8500
                // prints FL085, 35000 prints FL350.
                if (a1 >= flLvl) {
                    sbSpdAlt.append("FL");
                    if (a1 < 0) {
                        a1 = 0;
                    } else if (a1 > 50000) {
                        a1 = 50000;
                    }
                    a1 = Math.round(a1 / 100.0F);
                    if (a1 < 10) {
                        sbSpdAlt.append("00");
                    } else if (a1 < 100) {
                        sbSpdAlt.append('0');
                    }
                    sbSpdAlt.append(a1);
                } else {
                    // Right-aligns feet in five columns: 250 becomes __250, and -5 becomes ___-5.
                    if (a1 >= 0 && a1 < 10) {
                        sbSpdAlt.append("____");
                    } else if (a1 > -10 && a1 < 100) {
                        sbSpdAlt.append("___");
                    } else if (a1 > -100 && a1 < 1000) {
                        sbSpdAlt.append("__");
                    } else if (a1 > -1000 && a1 < 10000) {
                        sbSpdAlt.append('_');
                    }
                    sbSpdAlt.append(a1);
                }
                sbSpdAlt.append(aco == '+' ? 'A' : aco == '-' ? 'B' : aco == 's' ? 'S' : '_');
                bigCode = bigCode == 1 ? 3 : 2;
            }
            CduHub.insert_(sbBiLeg, sbBiLeg.length(), 24 - sbSpdAlt.length());
            sbBiLeg.append(sbSpdAlt.toString());
            // Speed/altitude text of at most 11 characters starts at column 13 or later, so <CTR>
            // in columns 8 to 12 cannot overwrite it.
            if (step == legIdx && sbSpdAlt.length() <= 11) {
                sbBiLeg.replace(8, 13, "<CTR>");
            }
            // second half of the line holds the big/small font mask
            if (bigCode == 4) {
                CduHub.insertChar(sbBiLeg, sbBiLeg.length(), 48 - sbSpdAlt.length(), '+');
                sbBiLeg.append("+++++-");
            } else if (bigCode == 0) {
                CduHub.insertChar(sbBiLeg, sbBiLeg.length(), 48 - sbSpdAlt.length(), '+');
                sbBiLeg.append('-');
            } else if (bigCode == 2) {
                CduHub.insertChar(sbBiLeg, sbBiLeg.length(), 48 - sbSpdAlt.length(), '+');
                sbBiLeg.append("-----+");
            }
            return sbBiLeg.toString();
        }
        return "________________________";
    }

    static String getRteDataLn(RteBody rteBody, int legIdx) {
        int leng = rteBody.legsAmo;
        if (legIdx < leng) {
            if (rteBody.leg[legIdx].identStrFix.isEmpty()) {
                if (legIdx == leng - 1) {
                    return "________________________";
                }
                return "--_ROUTE_DISCONTINUITY_--";
            }
            StringBuilder sbRd = new StringBuilder(24);
            // A linked route that is set but not active shows only the ident, without ETA, fuel or
            // wind.
            if (rteBody.rteLink.rteId != 0 && rteBody.rteLink.rteId != FmcRte.rteActive) {
                sbRd.append("______").append(rteBody.leg[legIdx].identStrFix);
                CduHub.insert_(sbRd, sbRd.length(), 14);
                sbRd.append("_________>+");
            } else if (etaDisplayed && !FmcVnav.isLegDataDashed(rteBody) && InertialReference.anyHasPos) {
                sbRd.append(rteBody.leg[legIdx].etaDisplay).append('_').append(rteBody.leg[legIdx].identStrFix);
                CduHub.insert_(sbRd, sbRd.length(), 14);
                // maxAltExceeded blanks the fuel field.
                sbRd.append(FmcVnavCalc.maxAltExceeded ? "_____" : Expression.fuel5(rteBody.leg[legIdx].fuel))
                        .append("___").append(rteBody.leg[legIdx].winds.getCduCharW()).append(">------+++++++-------+");
            } else {
                sbRd.append("______").append(rteBody.leg[legIdx].identStrFix);
                CduHub.insert_(sbRd, sbRd.length(), 14);
                sbRd.append("________").append(rteBody.leg[legIdx].winds.getCduCharW()).append(">------+++++++-------+");
            }
            return sbRd.toString();
        }
        return "________________________";
    }

    static String getWindDisplayLine(RteBody rb, int wpIdx, int alIdx) {
        int a = rb.rteLink.etaFuel.windOatAlt[alIdx].alt;
        // Altitudes outside -990..45100 count as no entry. Row 3 then shows dashes and other rows
        // show blanks.
        if (a >= -990 && a <= 45100) {
            StringBuilder sbAl = new StringBuilder(24);
            int flLvl = wpIdx < FmcVnav.getPred().toc.legIdx && FmcVnav.phase == 0 ? FmcVnav.transAlt + 1
                    : FmcVnav.transLvl;
            Expression.appendAltDisp(sbAl, flLvl, a);
            CduHub.insert_(sbAl, 0, 5);
            int oat = rb.leg[wpIdx].winds.windOatAlt[alIdx].propOat;
            // An oat of 99 or more means no temperature and blanks the field. Otherwise the value
            // is right-aligned with an explicit '+': 5 prints ___+5oC__ and -15 prints __-15oC__.
            if (oat >= 99) {
                sbAl.append("_________");
            } else if (oat == 0) {
                sbAl.append("____0oC__");
            } else {
                if (Math.abs(oat) > 99) {
                    sbAl.append('_');
                } else if (Math.abs(oat) > 9) {
                    sbAl.append("__");
                } else {
                    sbAl.append("___");
                }
                if (oat > 0) {
                    sbAl.append('+');
                }
                sbAl.append(oat).append("oC__");
            }
            int wd = rb.leg[wpIdx].winds.windOatAlt[alIdx].windDirDeg;
            // A negative direction means no wind and dashes both fields.
            if (wd < 0) {
                sbAl.append("---o/---");
            } else {
                sbAl.append(Expression.hdg000(wd)).append("o/");
                int ws = rb.leg[wpIdx].winds.windOatAlt[alIdx].windSpd;
                if (ws < 10) {
                    sbAl.append("__");
                } else if (ws < 100) {
                    sbAl.append('_');
                }
                sbAl.append(ws);
            }
            if (rb.leg[wpIdx].winds.oatRef == 99) {
                sbAl.append("KT+++++++-----++");
            } else {
                sbAl.append("KT+++++++++++-++");
            }
            if (!rb.leg[wpIdx].winds.windOatAlt[alIdx].windBig && wd >= 0) {
                sbAl.append('-');
            } else {
                sbAl.append("++++++++-");
            }
            return sbAl.toString();
        }
        if (alIdx == 3) {
            return "-----___________________";
        }
        return "________________________";
    }

    /**
     * Shared buffer: the first 12 characters are never rebuilt, and everything from index 12 is
     * rewritten on each call.
     */
    private static StringBuilder sbWptWindCdu5B = new StringBuilder("_____________-----/---oC+++++++++++++++++++++++-");

    static String getAltOatEntryLine(RteBody rb, int wpIdx) {
        // oatRef 99 means no reference temperature was entered.
        if (rb.leg[wpIdx].winds.oatRef != 99) {
            sbWptWindCdu5B.delete(12, sbWptWindCdu5B.length());
            int flLvl = wpIdx < FmcVnav.getPred().toc.legIdx && FmcVnav.phase == 0 ? FmcVnav.transAlt + 1
                    : FmcVnav.transLvl;
            int v = rb.leg[wpIdx].winds.oatRefAlt;
            Expression.appendAltDisp(sbWptWindCdu5B, flLvl, v);
            v = rb.leg[wpIdx].winds.oatRef;
            // Pads the sign so every value takes the same width: 5 gives /_+5, 15 gives /+15, -5
            // gives /_-5, and -15 gives /-15.
            if (v == 0) {
                sbWptWindCdu5B.append("/__");
            } else if (v > 9) {
                sbWptWindCdu5B.append("/+");
            } else if (v > 0) {
                sbWptWindCdu5B.append("/_+");
            } else if (v < -9) {
                sbWptWindCdu5B.append('/');
            } else {
                sbWptWindCdu5B.append("/_");
            }
            sbWptWindCdu5B.append(v).append("oC+++++++++++++++++++++++-");
            CduHub.insert_(sbWptWindCdu5B, 0, 48);
            return sbWptWindCdu5B.toString();
        }
        if (!rb.rteLink.anyWindAltEntered) {
            return "________________________";
        }
        return "_____________-----/---oC+++++++++++++++++++++++-";
    }

    /**
     * Resets dirToPhase, abmPtsStage and routeCopyStage to 0 after the two mem1 transfers.
     */
    static void cancelPendingDirTo() {
        FmcGlobal.mem1.trans(true, false, 2);
        FmcGlobal.mem1.trans(true, false, 65536);
        dirToPhase = 0;
        abmPtsStage = 0;
        routeCopyStage = 0;
    }

    static void checkCduOffsetLight() {
        // Lights are written only when Network.notClient() is true. Other bits of each light word
        // are kept.
        if (Network.notClient()) {
            if (anyActiveRte && actBody.offsetAmo > 0) {
                Glob.qi[Glob.qiLightsCduL].transfer(Glob.qi[Glob.qiLightsCduL].transfer(0, 'r', 0) | 0x10, 'w', 1);
                Glob.qi[Glob.qiLightsCduR].transfer(Glob.qi[Glob.qiLightsCduR].transfer(0, 'r', 0) | 0x10, 'w', 1);
            } else {
                // Clears bit 0x10 by read-modify-write. The mask also clears the top bit.
                Glob.qi[Glob.qiLightsCduL].transfer(Glob.qi[Glob.qiLightsCduL].transfer(0, 'r', 0) & 0x7fffffef, 'w', 1);
                Glob.qi[Glob.qiLightsCduR].transfer(Glob.qi[Glob.qiLightsCduR].transfer(0, 'r', 0) & 0x7fffffef, 'w', 1);
            }
        }
    }

    static void delOffsets() {
        // Only a route that is not active loses its offset.
        if (FmcRte.rteActive != 1 && rteBody1.offsetNm != 0) {
            rteBody1.offsetNm = 0;
            rteBody1.sendGlob(500);
        }
        if (FmcRte.rteActive != 2 && rteBody2.offsetNm != 0) {
            rteBody2.offsetNm = 0;
            rteBody2.sendGlob(500);
        }
    }

    /**
     * Steps back the stepper of whichever CDU shows body, checking left first. At index 2 or
     * below, it moves forward instead when that leg is an empty placeholder.
     */
    static void decSteppers(RteBody body) {
        if (FmcRte.rteCduL.rteBody == body) {
            if (newStepL > 2) {
                --newStepL;
                sendGlobStep(3);
            } else if (body.leg[newStepL].identStrFix.isEmpty()) {
                ++newStepL;
                sendGlobStep(4);
            }
        } else if (FmcRte.rteCduR.rteBody == body) {
            if (newStepR > 2) {
                --newStepR;
                sendGlobStep(5);
            } else if (body.leg[newStepR].identStrFix.isEmpty()) {
                ++newStepR;
                sendGlobStep(6);
            }
        }
    }

    /**
     * The left stepper follows the left CDU route while eaL is powered and navSelectedCp is 0.
     * Otherwise, with ndMode 3, it follows the right CDU route. Only one empty leg is skipped, and
     * the stepper never reaches legsAmo.
     */
    static void incStepperL() {
        boolean eaLpwrOn = FmcGlobal.eaL.isPowered;
        if (eaLpwrOn && EiuSystem.navSelectedCp == 0) {
            int nextIdxL = newStepL + 1;
            // skip placeholder wpt
            if (nextIdxL < MAX_WPTS && FmcRte.rteCduL.rteBody.leg[nextIdxL].identStrFix.isEmpty()) {
                ++nextIdxL;
            }
            if (nextIdxL < FmcRte.rteCduL.rteBody.legsAmo) {
                newStepL = nextIdxL;
            }
        } else if (Core.efisControlPanelR.all.ndMode == 3) {
            int nextIdxL = newStepL + 1;
            // skip placeholder wpt
            if (nextIdxL < MAX_WPTS && FmcRte.rteCduR.rteBody.leg[nextIdxL].identStrFix.isEmpty()) {
                ++nextIdxL;
            }
            if (nextIdxL < FmcRte.rteCduR.rteBody.legsAmo) {
                newStepL = nextIdxL;
            }
        }
    }

    /**
     * Mirror of incStepperL: navSelectedFo 1 selects the right CDU route, and ndMode 3 otherwise
     * selects the left one.
     */
    static void incStepperR() {
        boolean eaRpwrOn = FmcGlobal.eaR.isPowered;
        if (eaRpwrOn && EiuSystem.navSelectedFo == 1) {
            int nextIdxR = newStepR + 1;
            // skip placeholder wpt
            if (nextIdxR < MAX_WPTS && FmcRte.rteCduR.rteBody.leg[nextIdxR].identStrFix.isEmpty()) {
                ++nextIdxR;
            }
            if (nextIdxR < FmcRte.rteCduR.rteBody.legsAmo) {
                newStepR = nextIdxR;
            }
        } else if (Core.efisControlPanelR.all.ndMode == 3) {
            int nextIdxR = newStepR + 1;
            // skip placeholder wpt
            if (nextIdxR < MAX_WPTS && FmcRte.rteCduL.rteBody.leg[nextIdxR].identStrFix.isEmpty()) {
                ++nextIdxR;
            }
            if (nextIdxR < FmcRte.rteCduL.rteBody.legsAmo) {
                newStepR = nextIdxR;
            }
        }
    }

    /**
     * Does nothing until situLoadedTime reaches 2. Moves off an empty leg and falls back to index
     * 2 when the result is at or past legsAmo.
     */
    static void checkStepperL() {
        if (Core.situLoadedTime < 2) return;
        boolean eaLpwrOn = FmcGlobal.eaL.isPowered;
        if (eaLpwrOn && EiuSystem.navSelectedCp == 0) {
            int nextIdxL = newStepL;
            // skip placeholder wpt
            if (nextIdxL < MAX_WPTS && FmcRte.rteCduL.rteBody.leg[nextIdxL].identStrFix.isEmpty()) {
                ++nextIdxL;
            }
            newStepL = nextIdxL < FmcRte.rteCduL.rteBody.legsAmo ? nextIdxL : 2;
        } else if (Core.efisControlPanelR.all.ndMode == 3) {
            int nextIdxL = newStepL;
            // skip placeholder wpt
            if (nextIdxL < MAX_WPTS && FmcRte.rteCduR.rteBody.leg[nextIdxL].identStrFix.isEmpty()) {
                ++nextIdxL;
            }
            newStepL = nextIdxL < FmcRte.rteCduR.rteBody.legsAmo ? nextIdxL : 2;
        }
    }

    /**
     * Mirror of checkStepperL for the right stepper, using navSelectedFo 1.
     */
    static void checkStepperR() {
        if (Core.situLoadedTime < 2) return;
        boolean eaRpwrOn = FmcGlobal.eaR.isPowered;
        if (eaRpwrOn && EiuSystem.navSelectedFo == 1) {
            int nextIdxR = newStepR;
            // skip placeholder wpt
            if (nextIdxR < MAX_WPTS && FmcRte.rteCduR.rteBody.leg[nextIdxR].identStrFix.isEmpty()) {
                ++nextIdxR;
            }
            newStepR = nextIdxR < FmcRte.rteCduR.rteBody.legsAmo ? nextIdxR : 2;
        } else if (Core.efisControlPanelR.all.ndMode == 3) {
            int nextIdxR = newStepR;
            // skip placeholder wpt
            if (nextIdxR < MAX_WPTS && FmcRte.rteCduL.rteBody.leg[nextIdxR].identStrFix.isEmpty()) {
                ++nextIdxR;
            }
            newStepR = nextIdxR < FmcRte.rteCduL.rteBody.legsAmo ? nextIdxR : 2;
        }
    }


    static void resetStepL()
    {
        if (FmcGlobal.eaL.isPowered && EiuSystem.navSelectedCp == 0) {
            // Sends only on change, so the shared value is not rewritten every cycle.
            if (newStepL != 2)
            {
                newStepL = 2;
                stepL    = 2;
                sendGlobStep(7);
            }
        } else if (Core.efisControlPanelR.all.ndMode == 3
                && newStepR != 2) {
            newStepR = 2;
            stepR    = 2;
            sendGlobStep(8);
        }
    }


    static void resetStepR()
    {
        if (FmcGlobal.eaR.isPowered && EiuSystem.navSelectedFo == 1) {
            if (newStepR != 2) {
                newStepR = 2;
                stepR    = 2;
                sendGlobStep(9);
            }
        } else if (Core.efisControlPanelR.all.ndMode == 3
                && newStepL != 2) {
            newStepL = 2;
            stepL    = 2;
            sendGlobStep(10);
        }
    }


    static StringBuilder sbStep = new StringBuilder();

    static float           wptRefLat,                // position of reference waypoint
                           wptRefLon;
    static double          wptRefFlyByRadius,        // radius of reference without Rho waypoint
                           wptRefFlyByRadiusNew,     // radius of reference without Rho waypoint
                           wptRefRecipBrg,           // reciprocal bearing from reference waypoint
                           wptRefBrgDiff,            // bearing difference over reference waypoint
                           wptRefRecipBrgNew,        // reciprocal bearing from reference waypoint
                           wptRefBrgDiffNew,         // bearing difference over reference waypoint
                           wptRefFlyByDst,           // distance between extended turn radius and reference waypoint
                           turnRefLat,               // turn reference design position
                           turnRefLon;               // turn reference design position
    static boolean         turnLeft;                 // reference turn direction
    static final float     RHO = 9.773844F;

    /**
     * Synchronized because sbStep is one shared buffer for every caller.
     */
    synchronized static void sendGlobStep(int debug)    // both step variables are sent in one string,
                        // so they are transmitted "at the same time"
    {
        sbStep.delete(0, sbStep.length()).append(newStepL).append(';').append(newStepR);
        Glob.qs[Glob.qsFmcLegStep].transfer(sbStep.toString(), 'w',
                1);
    }


    static void readGlobStep() {

        final String s = Glob.qs[Glob.qsFmcLegStep].transfer(
                null, 'r', 0).toString();
        try {
            int sep = s.indexOf(';');
            // A string without ';' or with a bad number throws here; stepL may already hold the
            // new value if only the right part fails.
            stepL = Integer.parseInt(s.substring(0, sep));
            stepR = Integer.parseInt(s.substring(sep + 1));
            newStepL  = stepL;
            newStepR  = stepR;
            if (CduHub.anyCduHas(CduHub.pgLegsL)) CduHub.pg[CduHub.pgLegsL].processAll();
            if (CduHub.anyCduHas(CduHub.pgLegsR)) CduHub.pg[CduHub.pgLegsR].processAll();
        } catch (Exception ex) {
            ex.printStackTrace();
            // Resets the shared value to a known pair so later reads can parse it.
            Glob.qs[Glob.qsFmcLegStep].transfer("2;2",
                    'w', 1);
        }
    }




    private static void checkNotOnIntcHdgMsg() {
        // Short-circuit order means leg[2] is read only when more than three legs exist.
        if (AfdsHub.rollArmed == 4 && !lnavOnIntcHdg && anyActiveRte
                && actBody.legsAmo > 3 && actBody.leg[2].pathTerm != 't'
                && !FmcDepArr.termAtAltitude(actBody.leg[2])
                && (xtrkErrorNmAfdsAbs > 2.5f || !actBody.isBeforeActWpt)
                && RadioAltimeters.computedHeight > 500.0f) {
            // noihmDone makes the message go out once per episode; it is cleared when the
            // condition lapses.
            if (!noihmDone) {
                noihmDone = true;
                FmcGlobal.addLoMsg(Core.cduL.fmcMsgBox, FmcGlobal.msgs.loNotOnInterceptHeading);
                FmcGlobal.addLoMsg(Core.cduR.fmcMsgBox, FmcGlobal.msgs.loNotOnInterceptHeading);
            }
        } else {
            // Only deleted when it is the message currently active on that CDU.
            if (Core.cduL.fmcMsgBox.activeLoMsgIdx == FmcGlobal.msgs.loNotOnInterceptHeading)
                FmcGlobal.delLoMsg(Core.cduL.fmcMsgBox);
            if (Core.cduR.fmcMsgBox.activeLoMsgIdx == FmcGlobal.msgs.loNotOnInterceptHeading)
                FmcGlobal.delLoMsg(Core.cduR.fmcMsgBox);
            noihmDone = false;
        }
    }


    private static void calcTurnData(int idx, boolean offs) {

        boolean upd = false;
        if (offs) {
            if (wptRefLat != actBody.leg[idx].rteOffsetLat || wptRefLon != actBody.leg[idx]
                    .rteOffsetLon || wptRefFlyByRadius != actBody.leg[idx].rteOffsetFlyByRadius
                    || wptRefRecipBrg != actBody.leg[idx].rteOffsetRecipBrg || wptRefBrgDiff != actBody
                    .leg[idx].rteOffsetBrgDiff) {
                wptRefLat          = actBody.leg[idx].rteOffsetLat;
                wptRefLon          = actBody.leg[idx].rteOffsetLon;
                wptRefFlyByRadius = actBody.leg[idx].rteOffsetFlyByRadius;
                wptRefRecipBrg     = actBody.leg[idx].rteOffsetRecipBrg;
                wptRefBrgDiff      = actBody.leg[idx].rteOffsetBrgDiff;
                wptRefFlyByDst     = actBody.leg[idx].rteOffsetFlyByDst;
                // A positive bearing difference means a left turn; zero is treated as a right
                // turn.
                turnLeft         = wptRefBrgDiff > 0.0;
                upd              = true;
            }
        } else {
            if (wptRefLat != actBody.leg[idx].lat || wptRefLon != actBody.leg[idx].lon
                    || wptRefFlyByRadius != actBody.leg[idx].flyByRadius
                    || wptRefRecipBrg != actBody.leg[idx].recipBrg
                    || wptRefBrgDiff != actBody.leg[idx].brgDiff) {
                wptRefLat          = actBody.leg[idx].lat;
                wptRefLon          = actBody.leg[idx].lon;
                wptRefFlyByRadius = actBody.leg[idx].flyByRadius;
                wptRefRecipBrg     = actBody.leg[idx].recipBrg;
                wptRefBrgDiff      = actBody.leg[idx].brgDiff;
                wptRefFlyByDst     = actBody.leg[idx].flyByDst;
                turnLeft         = wptRefBrgDiff > 0.0;
                upd              = true;
            }
        }
        // Turn geometry is rebuilt only when the reference leg data differ from the cached copy,
        // so repeated calls for the same leg reuse turnRefLat/Lon.
        if (upd) {
            // distance in nm converted to radians
            final double hyp = Math.sqrt(wptRefFlyByDst * wptRefFlyByDst + wptRefFlyByRadius
                    * wptRefFlyByRadius) / 3437.746770784939;
            // The turn centre lies a quarter turn off the reciprocal bearing, corrected by half
            // the bearing difference; the side depends on turn direction.
            if (turnLeft) lnavPbd.precise(wptRefLat, wptRefLon,
                    wptRefRecipBrg + (Math.PI / 2.0d) - wptRefBrgDiff / 2.0, hyp);
            else lnavPbd.precise(wptRefLat, wptRefLon,
                    wptRefRecipBrg - (Math.PI / 2.0d) - wptRefBrgDiff / 2.0, hyp);
            turnRefLat = lnavPbd.lat;
            turnRefLon = lnavPbd.lon;
        }
        final float f = (float) Calc.orthodromicDistNm(turnRefLat, turnRefLon,
                nrp.lat, nrp.lon);
        // course is perpendicular to the radial from the turn reference position
        if (turnLeft) {
            // Positive when the aircraft is outside the turn circle for a left turn; the sign is
            // mirrored for a right turn.
            xtrkErrorNmAfds = f - (float) wptRefFlyByRadius;
            // Adding 3π/2 (left) or π/2 (right) to the centre-to-aircraft course gives the tangent
            // course; the modulo by 2π keeps the sum below one full turn.
            presPosLegCrs = (float) (Calc.courseTo(turnRefLat, turnRefLon, nrp.lat,
                    nrp.lon) + 4.71238899230957) % 6.2831855F;
        } else {
            xtrkErrorNmAfds = (float) wptRefFlyByRadius - f;
            presPosLegCrs = (float) (Calc.courseTo(turnRefLat, turnRefLon, nrp.lat,
                    nrp.lon) + 1.5707963705062866)
                    % 6.2831855F;
        }
        // Set on every call, whether or not the geometry was rebuilt.
        lnavOnIntcHdg = true;
    }

    static void calcLnavData() {
    // leg[1] to leg[3] are read below, so at least four legs are required. leg[2] is the active
    // waypoint.
    if (Routes.anyActiveRte && (Routes.actBody.legsAmo) > 3) {
      RouteWpt prevWpt = Routes.actBody.leg[1];
      RouteWpt actWpt = Routes.actBody.leg[2];
      RouteWpt nextWpt = Routes.actBody.leg[3];
      double direcPosLeg;
      float wptPreturn = 0.0f;
      float turnAngleRad = 0.0f;
      float preturnEffic = 1.0f;
      float qqGs = Routes.irsGs; // protect against further changes during calc
      // A reserved 'A' entry shifts the window one leg forward, so it becomes the previous
      // waypoint.
      if (actWpt.reserved == 'A' && Routes.actBody.legsAmo > 3) {
        // skip the reserved entry
        prevWpt = actWpt;
        actWpt = nextWpt;
      }
      if (actWpt.holding) {
        FmcHold.lnav();
        lnavOnIntcHdg = false;
        return;
      }
      if (actWpt.pathTerm != 'p') {
        if ((actWpt.pathTerm == 'x') && Option.ngFmc) {
          FmcDepArr.lnavRfLeg();
          lnavOnIntcHdg = false;
          return;
        }
        if (actWpt.pathTerm == 'q') {
          FmcDepArr.lnavDmeArc();
          lnavOnIntcHdg = false;
          return;
        }
        if (Routes.actBody.onFlyOverArc) {
          FmcDepArr.lnavFlyOver();
          lnavOnIntcHdg = false;
          return;
        }
        if (actWpt.pathTerm == 't') {
          xtrkErrorNmAfds = 0.0f;
          xtrkError10NmCdu = 0;
          xtrkError100NmCdu = 0;
          xtrkErrorNmAfdsAbs = 0.0f;
          lnavOnIntcHdg = false;
          return;
        }
      }
      // extra distance ahead of the fly-by turn start, grows with ground speed and turn angle
      float absBrgDiff = Math.abs(actWpt.brgDiffDeg);
      float flyByDstCur;
      if (absBrgDiff < 40.0f) {
        // The result is in nm. A ground speed of 250 with a 40 degree or larger turn gives 250 x
        // 250 x 8e-08 x 40 = 0.2 nm.
        flyByDstCur = qqGs * qqGs * 8e-08f * absBrgDiff;
      }
      else {
        flyByDstCur = qqGs * qqGs * 8e-08f * 40.0f;
      }
      float flyByMin;
      if (absBrgDiff > 16.0f) {
        flyByMin = 0.3f + qqGs * 0.001f;
      }
      else if (absBrgDiff < 10.0f) {
        flyByMin = qqGs * qqGs * 4.5e-06f;
      }
      else {
        flyByMin = qqGs * qqGs * 6e-06f;
      }
      // The minimum is a floor. At 250 and more than 16 degrees it is 0.3 + 0.25 = 0.55 nm, which
      // overrides the 0.2 nm above.
      if (flyByDstCur < flyByMin) {
        flyByDstCur = flyByMin;
      }

      // distances in radians; 3437.746770784939 nm per radian
      double dist2Wpt = Calc.orthodromicDist(actWpt.lat, actWpt.lon, nrp.lat, nrp.lon);
      direcPosLeg = Calc.courseTo(actWpt.lat, actWpt.lon, nrp.lat, nrp.lon);
      double xtrkToWpt;
      if (FmcDepArr.isHdgOrTrkToAlt(actWpt)) {
        xtrkToWpt = 0.0;
      }
      else {
        // cross-track error to the active leg, in nm
        xtrkToWpt = Math.asin(Math.sin(dist2Wpt) * Math.sin(direcPosLeg - actWpt.recipBrg)) * -3437.746770784939;
      }
      // The CDU values must be taken here, from the error to the original leg, before dist2Wpt and
      // direcPosLeg are repointed to the offset waypoint.
      if (Routes.actBody.lastOffsetIdx > 0) {
        // flying an offset route: the CDU shows the error to the original leg
        xtrkError10NmCdu = Math.round((float) xtrkToWpt * 10.0f);
        xtrkError100NmCdu = Math.round((float) xtrkToWpt * 100.0f);
        dist2Wpt = Calc.orthodromicDist(actWpt.rteOffsetLat, actWpt.rteOffsetLon, nrp.lat, nrp.lon);
        direcPosLeg = Calc.courseTo(actWpt.rteOffsetLat, actWpt.rteOffsetLon, nrp.lat, nrp.lon);
        if ((Math.abs(actWpt.brgDiffDeg) > 1.0f) && ((dist2Wpt * 3437.746770784939) < (actWpt.rteOffsetFlyByDst + flyByDstCur))) {
          wptPreturn = (float) actWpt.rteOffsetFlyByRadius;
          if (!(actWpt.rteOffsetBrgDiff < 0.0)) {
            wptPreturn = -wptPreturn;
          }
          turnAngleRad = (float) actWpt.rteOffsetBrgDiff;
          // Only when the preturn to the last offset waypoint starts does roll mode 4 switch to
          // maintaining the last heading. This is done once the situation has been loaded for more
          // than 3, and only on the non-client side.
          if (!Routes.offsetEndOverflown) {
            if (Routes.actBody.lastOffsetIdx == 2) {
              if (Network.notClient()) {
                if ((Core.situLoadedTime > 3) && (AfdsHub.rollEngaged == 4)) {
                  FmcGlobal.mem1.trans(true, true, 512);
                  FmcRte.setLnavMaintainLastHdg();
                  AfdsHub.trans(true, 9862);
                }
              }
            }
          }
        }
        if ((dist2Wpt * 3437.746770784939) < actWpt.rteOffsetFlyByDst) {
          // flying through the arc
          turnAngleRad = (float) actWpt.rteOffsetBrgDiff;
          wptPreturn = 0.0f;

          calcTurnData(2, true);
        }
        else { // straight-line navigation along the offset leg
          xtrkErrorNmAfds = (float) (Math.asin(Math.sin(dist2Wpt) * Math.sin(direcPosLeg - actWpt.rteOffsetRecipBrg)) * -3437.746770784939);
          Routes.lnavPbd.precise(actWpt.rteOffsetLat, actWpt.rteOffsetLon, actWpt.rteOffsetRecipBrg, dist2Wpt);
          Routes.presPosLegCrs = (float) Calc.courseTo(Routes.lnavPbd.lat, Routes.lnavPbd.lon, actWpt.rteOffsetLat, actWpt.rteOffsetLon);
          // check whether the aircraft is on an intercept heading
          direcPosLeg = Calc.getRadDiff(direcPosLeg + Math.PI, nrp.trueHdg + nrp.iu.computedTrackAdd);
          // The aircraft is on an intercept heading when the error and the bearing difference have
          // opposite signs and the bearing is within 90 degrees.
          Routes.lnavOnIntcHdg = ((xtrkErrorNmAfds > 0.0f) != (direcPosLeg > 0.0)) && (Math.abs(direcPosLeg) < (Math.PI / 2.0));
        }
      }
      else { // not flying offset
        if ((Math.abs(actWpt.brgDiffDeg) > 1.0f) && ((dist2Wpt * 3437.746770784939) < (actWpt.flyByDst + flyByDstCur)) && !actWpt.flyOver) {
          wptPreturn = (float) actWpt.flyByRadius;
          if (!(actWpt.brgDiff < 0.0)) {
            wptPreturn = -wptPreturn;
          }
          turnAngleRad = (float) actWpt.brgDiff;
        }

        if (actWpt.pathTerm == 'h') {
          double dAct = Calc.orthodromicDist(actWpt.lat, actWpt.lon, actWpt.ctrFixLat, actWpt.ctrFixLon);
          double dToEnd = Calc.orthodromicDist(actWpt.lat, actWpt.lon, nrp.lat, nrp.lon);
          // Keeps the projected point at least 1 nm short of the centre fix (0.0002908882 rad x
          // 3437.75 = 1.0 nm), so the course to the fix stays defined.
          dToEnd = Math.min(dToEnd, dAct - 0.0002908882086657216);
          fmPbd.precise(actWpt.lat, actWpt.lon, actWpt.crs10 * 0.017453292f * 0.1f, dToEnd);
          Routes.presPosLegCrs = (float) Calc.courseTo(fmPbd.lat, fmPbd.lon, actWpt.ctrFixLat, actWpt.ctrFixLon);
          direcPosLeg = Calc.getRadDiff(Calc.courseTo(nrp.lat, nrp.lon, actWpt.ctrFixLat, actWpt.ctrFixLon), nrp.trueHdg + nrp.iu.computedTrackAdd);
          xtrkErrorNmAfds = (float) (xtrkToWpt);
          Routes.lnavOnIntcHdg = ((xtrkErrorNmAfds > 0.0f) != (direcPosLeg > 0.0)) && (Math.abs(direcPosLeg) < (Math.PI / 2.0));
          wptPreturn = 0.0f;
          turnAngleRad = 0.0f;
        }
        else if ((dist2Wpt * 3437.746770784939) < actWpt.flyByDst && (prevWpt.reserved != 'A') && !actWpt.flyOver) {
          // flying through the arc of the active waypoint
          turnAngleRad = (float) actWpt.brgDiff;
          wptPreturn = 0.0f;
          calcTurnData(2, false);
        }
        else if (!prevWpt.identStrFix.isEmpty() && !prevWpt.flyOver && !actWpt.chg135 && (prevWpt.reserved != 'A')
        && Calc.orthodromicDistNm(prevWpt.lat, prevWpt.lon, nrp.lat, nrp.lon) < (prevWpt.flyByDst - (2 * flyByDstCur))) {
          // still in the arc of the previous waypoint
          turnAngleRad = (float) prevWpt.brgDiff;
          wptPreturn = 0.0f;
          calcTurnData(1, false);
        }
        else { // straight-line navigation to the active wpt
          lnavPbd.precise(actWpt.lat, actWpt.lon, actWpt.recipBrg, dist2Wpt);
          presPosLegCrs = (float) (Calc.courseTo(lnavPbd.lat, lnavPbd.lon, actWpt.lat, actWpt.lon));
          if (prevWpt.reserved == 'A') {
            direcPosLeg = Calc.getRadDiff(Calc.courseTo(nrp.lat, nrp.lon, actWpt.lat, actWpt.lon), nrp.trueHdg + nrp.iu.computedTrackAdd);
          }
          else {
            direcPosLeg = Calc.getRadDiff(Routes.actBody.crsToAct, nrp.trueHdg + nrp.iu.computedTrackAdd);
          }
          // A reserved 'C' waypoint always reports zero error and an intercept heading.
          if (actWpt.reserved == 'C') {
            Routes.xtrkErrorNmAfds = 0.0f;
            Routes.lnavOnIntcHdg = true;
          }
          else {
            Routes.xtrkErrorNmAfds = (float) xtrkToWpt;
            double dirCraftToLast = Calc.getRadDiff(Calc.courseTo(nrp.lat, nrp.lon, prevWpt.lat, prevWpt.lon), nrp.trueHdg + nrp.iu.computedTrackAdd);
            if (Routes.xtrkErrorNmAfds < 0.0f) {
              Routes.lnavOnIntcHdg = (direcPosLeg > 0.0) && (dirCraftToLast < 0.0);
            }
            else {
              Routes.lnavOnIntcHdg = (direcPosLeg < 0.0) && //
                  (dirCraftToLast > 0.0);
            }
          }
        }
        // Tenths and hundredths of a nm, e.g. 1.234 nm gives 12 and 123.
        xtrkError10NmCdu = Math.round(xtrkErrorNmAfds * 10.0f);
        xtrkError100NmCdu = Math.round(xtrkErrorNmAfds * 100.0f);
      }

      xtrkErrorNmAfdsAbs = Math.abs(xtrkErrorNmAfds);

      // procTurnTimer holds a phase (0, 1, 2, 9999), not a time. Only the non-client side advances
      // it, and each new phase is pushed through Glob.qi. Angles below are in radians, e.g.
      // 3.9269907 is 225 degrees and 0.9599311 is 55 degrees.
      if (actWpt.pathTerm == 'p') { // procedure turn, phases kept in procTurnTimer: 0, 1, 2, 9999
        wptPreturn = 0.0f;
        if (procTurnTimer == 0.0f) {
          double enterLegDist = Calc.orthodromicDistNm(nrp.lat, nrp.lon, actWpt.lat, actWpt.lon);
          // Close to the fix (0.2 nm plus a fifth of the turn radius), the leg course is reversed
          // instead of starting the turn.
          if (enterLegDist < 0.2f + Routes.actBody.actRadius * 0.2f) {
            Routes.presPosLegCrs += 3.14159265f;
            Routes.presPosLegCrs = Routes.presPosLegCrs % (2 * 3.14159265f);
          }
          else {
            if (Network.notClient()) {
              procTurnTimer = 1.0f;
              Glob.qi[Glob.qiProcTurn].transfer(1, 'w', 1);
            }
          }
        }
        else if (procTurnTimer == 1.0f) {
          Routes.presPosLegCrs = actWpt.crs10 * 0.017453292f * 0.1f;
          if (actWpt.turnDir == 'L') {
            Routes.presPosLegCrs += 3.9269907f;
            Routes.presPosLegCrs = Routes.presPosLegCrs % (2 * 3.14159265f);
            if (Network.notClient()) {
              // The outbound phase ends once the error passes 1.7 turn radii on the turn side.
              if (Routes.xtrkErrorNmAfds < (-Routes.actBody.actRadius * 1.7f)) {
                procTurnTimer = 2.0f;
                Glob.qi[Glob.qiProcTurn].transfer(2, 'w', 1);
              }
            }
          }
          else {
            Routes.presPosLegCrs += 2.3561945f;
            Routes.presPosLegCrs = Routes.presPosLegCrs % (2 * 3.14159265f);
            if (Network.notClient()) {
              if (Routes.xtrkErrorNmAfds > (Routes.actBody.actRadius * 1.7f)) {
                procTurnTimer = 2.0f;
                Glob.qi[Glob.qiProcTurn].transfer(2, 'w', 1);
              }
            }
          }
          Routes.xtrkErrorNmAfds = 0.0f;
        }
        else if (procTurnTimer < 9999) {
          Routes.presPosLegCrs = actWpt.crs10 * 0.017453292f * 0.1f;
          if (Network.notClient()) {
            // The check uses the plain leg course, before the 55 or 305 degree offset is added.
            direcPosLeg = Math.abs(Calc.getRadDiff(Routes.presPosLegCrs, nrp.trueHdg + nrp.iu.computedTrackAdd));
            if (direcPosLeg < 1.5707963267948966) {
              procTurnTimer = 9999.0f;
              Glob.qi[Glob.qiProcTurn].transfer(9999, 'w', 1);
            }
          }
          if (actWpt.turnDir == 'L') {
            Routes.presPosLegCrs += 0.9599311f;
          }
          else {
            Routes.presPosLegCrs += 5.323254f;
          }
          Routes.presPosLegCrs = Routes.presPosLegCrs % (2 * 3.14159265f);
          Routes.xtrkErrorNmAfds = 0.0f;
        }
        else if (Routes.xtrkErrorNmAfdsAbs > (Routes.actBody.actRadius * 0.5)) {
          Routes.presPosLegCrs = actWpt.crs10 * 0.017453292f * 0.1f;
          if (actWpt.turnDir == 'L') {
            // 405 degrees wraps to 45 after the modulo.
            Routes.presPosLegCrs += 7.0685835f;
          }
          else {
            Routes.presPosLegCrs += 5.497787f;
          }
          Routes.presPosLegCrs = Routes.presPosLegCrs % (2 * 3.14159265f);
          Routes.xtrkErrorNmAfds = 0.0f;
        }
      }
      else { // other than procedure turn legs: reset the phase
        if (procTurnTimer != 0.0f) {
          if (Network.notClient()) {
            procTurnTimer = 0.0f;
            Glob.qi[Glob.qiProcTurn].transfer(0, 'w', 1);
          }
        }

      }

      float trkCmd;
      if (wptPreturn != 0.0f) {
        float soloTemp = Math.abs(turnAngleRad);
        if (soloTemp < 0.05f) {
          trkCmd = wptPreturn;
        }
        else {
          if (soloTemp < 0.1f) {
            // Between 0.05 and 0.1 rad the factor rises linearly to 8, e.g. 0.075 gives 4.
            trkCmd = wptPreturn * (soloTemp - 0.05f) * 160.0f;
          }
          else {
            trkCmd = wptPreturn * 8.0f;
          }
        }
        // While anticipTimer runs down, the slower smoothing rate is used.
        anticipTimer = 6000.0f;
      }
      else {
        trkCmd = presPosLegCrs;
        // With a large error and recapture requested, the aircraft flies perpendicular to the leg.
        if ((xtrkErrorNmAfdsAbs > 2.5f) && (actBody.lastOffsetIdx <= 0) // do not apply to OFFSET
            && Routes.lnavRecaptReq && prevWpt.identStrFix.isEmpty()) {
          if (Routes.xtrkErrorNmAfds > (0.0f)) {
            trkCmd -= 1.5707964f;
          }
          else {
            trkCmd += 1.5707964f;
          }
        } // large cross-track error
        else { // regular cross-track correction, gain blended by ground speed
          // From here on xtrkErrorNmAfds holds the shaped error, not the measured one.
          // xtrkErrorNmAfdsAbs was taken before this and keeps the raw magnitude, and the
          // smoothing choice at the end reads the shaped value.
          float ctrCpi1 = (float) xtrkErrorNmAfds;
          float ctrCpi2 = ctrCpi1;
          if ((ctrCpi1) < 4.0f && (ctrCpi1) > 0.0f) {
            if ((ctrCpi1) > 0.1f) {
              // Small errors are boosted, e.g. 2 nm becomes 2.5 nm. Values of 4 nm or more pass
              // unchanged.
              ctrCpi1 = ctrCpi1 + (4.f - ctrCpi1) * 0.25f;
            }
            else {
              ctrCpi1 *= 9.75f;
            }
          }
          else if (ctrCpi1 > -4.f && ctrCpi1 < 0.0f) {
            if (ctrCpi1 < -0.1f) {
              ctrCpi1 = ctrCpi1 + (-4.f - ctrCpi1) * 0.25f;
            }
            else {
              ctrCpi1 *= 9.75f;
            }
          }
          if ((ctrCpi2) < 2.0f && (ctrCpi2) > 0.0f) {
            if ((ctrCpi2) > 0.5f) {
              // The high-speed shape is gentler, e.g. 1 nm becomes 1.2 nm. At 0.5 nm both branches
              // give 0.8.
              ctrCpi2 = ctrCpi2 + (2.f - ctrCpi2) * 0.2f;
            }
            else {
              ctrCpi2 *= 1.6f;
            }
          }
          else if (ctrCpi2 > -2.f && ctrCpi2 < 0.0f) {
            if (ctrCpi2 < -0.5f) {
              ctrCpi2 = ctrCpi2 + (-2.f - ctrCpi2) * 0.2f;
            }
            else {
              ctrCpi2 *= 1.6f;
            }
          }
          if (qqGs < (240f)) {
            if (qqGs < (190f)) {
              xtrkErrorNmAfds = ctrCpi1;
            }
            else {
              // The blend factor goes from 0 at 190 to 1 at 240, so 215 uses half of each.
              xtrkErrorNmAfds = ctrCpi1 + (ctrCpi2 - ctrCpi1) * (qqGs - 190f) * 0.02f;
            }
          }
          else {
            xtrkErrorNmAfds = ctrCpi2;
          }
          if (xtrkErrorNmAfds > 3.5f) {
            trkCmd -= 0.7853982f; // 45 degrees intercept
          }
          else {
            if (xtrkErrorNmAfds < -3.5f) {
              trkCmd += 0.7853982f;
            }
            else { // intercept angle from 45 down to 30 degrees with ground speed
              ctrCpi1 = qqGs;
              if (ctrCpi1 < 300.f) {
                ctrCpi1 = 0.7853982f;
              }
              else {
                if (ctrCpi1 > 450f) {
                  ctrCpi1 = 0.5235988f;
                }
                else {
                  ctrCpi1 = (45f - (ctrCpi1 - 300f) * 0.1f) * 0.017453292f;
                }
              }
              // A shaped error of 3.5 nm gives the full intercept angle, e.g. 37.5 degrees at a
              // ground speed of 375.
              trkCmd += -xtrkErrorNmAfds * ctrCpi1 / 3.5f;
            }
          }
        }
        // From here on trkCmd is the difference from the current track, not an absolute course.
        trkCmd = Calc.getRadDiffFloat(nrp.iu.computedHdgT + nrp.iu.computedTrackAdd, trkCmd);
        lnavEngageAngle = Calc.getRadDiffFloat(nrp.iu.computedHdgT + nrp.iu.computedTrackAdd, Routes.presPosLegCrs);
        // After a fly-over into a 'd' leg, a leg more than 120 degrees off gets a turn command of
        // the opposite sign. Beyond 90 degrees the command is otherwise saturated at 1 rad.
        if ((lnavEngageAngle > 2.0943952f) && prevWpt.flyOver && (actWpt.pathTerm == 'd')) {
          trkCmd = -1.0f;
        }
        else {
          if ((lnavEngageAngle < -2.0943952f) && prevWpt.flyOver && (actWpt.pathTerm == 'd')) {
            trkCmd = 1.0f;
          }
          else {
            if ((lnavEngageAngle > 1.5707964f)) {
              trkCmd = 1.0f;
            }
            else {
              if (lnavEngageAngle < (-1.5707964f)) {
                trkCmd = -1.0f;
              }
            }
          }
        }
        // convert the angle to a command, steeper gain within 10 degrees
        if (trkCmd > 0.17453292f) {
          // Both pieces meet at 10 degrees (0.1745 x 56 = 9.77). For example, 20 degrees gives
          // 9.77 + 0.1745 x 24 = 13.96.
          trkCmd = 9.773844f + (trkCmd - 0.17453292f) * 24.f;
        }
        else {
          if (trkCmd < -0.17453292f) {
            trkCmd = -9.773844f + (trkCmd + 0.17453292f) * 24.f;
          }
          else {
            trkCmd *= 56.0f;
          }
        }

        float arcRad;

        if (qqGs > 400f) {
          // Gain grows 0.5% per unit above 400, e.g. 500 gives x1.5.
          trkCmd *= (1f + (qqGs - 400f) * 0.005f);
        }

        // turn angle in degrees
        arcRad = Math.abs(turnAngleRad) / 0.017453292f;
        if (arcRad > 0.0f) {
          float quipMax = qqGs;
          if (quipMax > 205f) {
            quipMax = 15f;
          }
          else {
            if (quipMax < 155f) {
              quipMax = 7f;
            }
            else {
              // The turn bias is 7 below 155 and 15 above 205, e.g. 180 gives 11. It is scaled
              // down for turns under 30 degrees and is opposite in sign to the turn.
              quipMax = 7.0f + (quipMax - 155f) * 0.16f;
            }
          }
          if (arcRad < 30f) {
            quipMax = quipMax * (arcRad / 30f);
          }
          if (turnAngleRad > 0.0f) {
            quipMax = -quipMax;
          }
          trkCmd = trkCmd + quipMax;
        }
      }
      // command limits
      if (actWpt.chg135) {
        if (trkCmd > 14.76f) {
          trkCmd = 14.76f;
        }
        else {
          if (trkCmd < -14.76f) {
            trkCmd = -14.76f;
          }
        }
      }
      else if (actWpt.pathTerm == 'p') {
        if (trkCmd > 21.960001f) {
          trkCmd = 21.960001f;
        }
        else {
          if (trkCmd < -21.960001f) {
            trkCmd = -21.960001f;
          }
        }
      }
      else {
        if (trkCmd > 18.36f) {
          trkCmd = 18.36f;
        }
        else {
          if (trkCmd < -18.36f) {
            trkCmd = -18.36f;
          }
        }
      }
      // Slower smoothing applies during anticipation or for errors over 2 nm once the situation
      // has been loaded for more than 4.
      if ((anticipTimer > 0.0f) || ((Math.abs(xtrkErrorNmAfds) > 2.0f) && (Core.situLoadedTime > 4))) {
        trkForFcc = Calc.getSmoothExpo(trkCmd, trkForFcc, (Core.deltaAcc * 0.0002f), 1.0f);
      }
      else {
        trkForFcc = Calc.getSmoothExpo(trkCmd, trkForFcc, (Core.deltaAcc * 0.001f), 1.0f);
      }
    }
    else { // no active route
      // Without an active route the command is zeroed at once, not smoothed.
      trkForFcc = 0.0f;
      lnavOnIntcHdg = false;
    }
    if (anticipTimer > 0.0f) {
      anticipTimer -= Core.deltaAcc;
    }
  }

    private static void updateRnp(int i) {

      // While situLoadedTime is below 9, the value is resent on every call even when unchanged.
      if ((actRnp != i) || (Core.situLoadedTime < 9)) {
        actRnp = i;
        // The message is raised only when a positive FmcGlobal.rnp exceeds the active leg RNP.
        if ((FmcGlobal.rnp > 0) && (FmcGlobal.rnp > actRnp)) {
          FmcGlobal.addHiMsg(FmcGlobal.msgs.hiVerifyRnpPosRef23);
        }
        else {
          FmcGlobal.delHiMsg(FmcGlobal.msgs.hiVerifyRnpPosRef23);
        }
        // The shared string carries the value negated, e.g. 400 becomes "-400".
        actLegRnpStr = Integer.toString(-actRnp);
        FmcGlobal.sendGlobDefaultRnp(actLegRnpStr);
      }
    }

  /**
   * Updates the active leg RNP and, every other call, moves the end point
   * of an altitude-terminated active leg.
   */
  static void runLargo() {

    if (anyActiveRte && (actBody.legsAmo > 2)) {
      // Order of choice: the leg's own coded RNP, then approach, then below 15000 ft, then DME
      // coverage, then the default.
      if (actBody.leg[2].rnp > 0) {
        updateRnp(Calc.arincDecodedRnp(actBody.leg[2].rnp));
      }
      else {
        if (FmcDepArr.isOnAppWpt(actBody.leg[2])) {
          updateRnp(30);
        }
        else {
          if (Aerodynamics.altitudeReal < 15000.0f) {
            updateRnp(100);
          }
          else {
            if (FmcGlobal.dmesInRange > 0) {
              updateRnp(200);
            }
            else {
              updateRnp(400);
            }
          }
        }
      }
    }
    else {
      updateRnp(400);
    }

    // largoSkip alternates, so the altitude leg update runs on the first call and every second
    // call after it.
    if (largoSkip) {
      largoSkip = false;
    }
    else {
      largoSkip = true;

      if (FmcDepArr.termAtAltitude(actBody.leg[2]) && (FmcVnavCalc.autosequencing <= 0) && ((Aerodynamics.ground == false) || (actBody.rteLink.origRwy.name.isEmpty() == false))
          && !actBody.busy && Network.notClient()) {
        double direcPosLeg;
        direcPosLeg = actBody.leg[2].crs10 * 0.017453292519943295 * 0.1;
        direcPosLeg = Calc.getRadDiff(direcPosLeg, nrp.trueHdg + nrp.iu.computedTrackAdd);
        if (Math.abs(direcPosLeg) < 0.08726646259971647) { // within 5 degrees of the leg course
          // distance needed to reach the leg altitude
          direcPosLeg = (actBody.leg[2].alt1 - FmcVnav.acftAlt);
          // At least 100 ft is assumed, so the distance never falls to zero.
          if (direcPosLeg < 100.0) {
            direcPosLeg = 100.0;
          }
          direcPosLeg *= 0.00016457883; // feet to nm
          double slopeb = Aerodynamics.fpv;
          if (Aerodynamics.height < 500.0f) {
            // climb angle in degrees estimated from the gross weight
            slopeb = 11.0 - FmcPerf.grWeight * 0.00001;
            if (slopeb < 3.0) {
              slopeb = 3.0;
            }
            else {
              if (slopeb > 8.0) {
                slopeb = 8.0;
              }
            }
            direcPosLeg = direcPosLeg / Math.tan(slopeb * 0.017453292519943295);
            // For example, a ground speed of 130 adds 0.3 nm.
            double lowSpeedAdd = (180.0f - Aerodynamics.gsReal) * 0.006;
            if (lowSpeedAdd > 0.0) {
              direcPosLeg += lowSpeedAdd;
            }
          }
          else { // at 500 or more: use the actual flight path angle, limited to 2 ... 15 degrees
            if (slopeb < 0.03490658503988659) {
              slopeb = 0.03490658503988659;
            }
            else {
              if (slopeb > 0.2617993877991494) {
                slopeb = 0.2617993877991494;
              }
            }
            direcPosLeg /= Math.tan(slopeb);
            // Moves only a third of the way toward the new distance on each update, to damp jumps
            // in the path angle.
            direcPosLeg = actBody.distToAct + (direcPosLeg - actBody.distToAct) * 0.333;
          }
          // The end point is never placed closer than 0.3 nm.
          if (direcPosLeg < 0.3) {
            direcPosLeg = 0.3;
          }
          // leg[3] must exist and share the course. When the cap applies, the leg is marked unable
          // to make its altitude.
          if ((actBody.legsAmo > 4) && (actBody.leg[3].crs10 >= 0) && (actBody.leg[2].crs10 == actBody.leg[3].crs10)) {
            // same course on the next leg: do not go beyond the next waypoint
            double instinctDist;
            instinctDist = Calc.orthodromicDistNm(nrp.lat, nrp.lon, actBody.leg[3].lat, actBody.leg[3].lon) - 0.30;
            if (direcPosLeg > instinctDist) {
              direcPosLeg = instinctDist;
              actBody.leg[2].unableAlt = true;
            }
            else {
              actBody.leg[2].unableAlt = false;
            }
          }
          else {
            actBody.leg[2].unableAlt = false;
          }
          // Airborne and not an 'e' leg, the end is projected from the present position, and the
          // previous entries are reset to start there.
          if ((actBody.leg[2].pathTerm != 'e') && !Aerodynamics.ground) {
            altPbd.precise(nrp.lat, nrp.lon, actBody.leg[2].crs10 * 0.017453292519943295 * 0.1,
                direcPosLeg / 3437.746770784939);
            actBody.leg[2].lat = (float) altPbd.lat;
            actBody.leg[2].lon = (float) altPbd.lon;
            // the leg now starts at the present position
            actBody.leg[1].blank();
            actBody.leg[1].lat = (float) nrp.lat;
            actBody.leg[1].lon = (float) nrp.lon;
            actBody.leg[0].copy(actBody.leg[1]);
          }
          else {
            if (Aerodynamics.height >= 500.0f) {
              // Here the distance is measured from the leg start, so at 500 or more the stretch
              // already flown from it is added.
              direcPosLeg += Calc.orthodromicDistNm(nrp.lat, nrp.lon, actBody.leg[1].lat, actBody.leg[1].lon);
            }
            altPbd.precise(actBody.leg[1].lat, actBody.leg[1].lon, actBody.leg[2].crs10 * 0.017453292519943295 * 0.1,
                direcPosLeg / 3437.746770784939);
            actBody.leg[2].lat = (float) altPbd.lat;
            actBody.leg[2].lon = (float) altPbd.lon;
          }

          actBody.sendGlob(20170305);
        }
      }
    }
  }
  static int directDistToDestEx = -1;

    static void runLento() {
        if (FmcVnav.phase == 2 && anyActiveRte && actBody.legsAmo > 3 && !isOnApproach && Network.notClient()) {
            double dirDistToDestIdx = 99999;
            int di = actBody.destIdx;
            // A zero destination index keeps the distance at 99999, so the 25 nm test fails.
            if (di != 0)
                dirDistToDestIdx = Calc.orthodromicDistNm(actBody.leg[di].lat, actBody.leg[di].lon,
                        nrp.lat, nrp.lon);
            boolean approachingDestination = false;
            int dir2Des = FmcProgress1.dispDtg4;
            // True only when distance to go shrank since the last call. The stored value starts at
            // -1, so the first call never counts.
            if (Core.situLoadedTime > 3 && FmcVnavCalc.execTimer <= 0 && directDistToDestEx > dir2Des)
                approachingDestination = true;
            directDistToDestEx = dir2Des;
            int eix = FmcVnav.predA.eod.legIdx;

            if ((dirDistToDestIdx < 25 && (actBody.leg[2].reserved == 'D'
                    || eix == 2 && Option.ngFmc && FmcDepArr.isAppWpt(actBody.leg[eix])))
                    ||
                    Option.ngFmc && (Flaps.eiuLever > 0
                            || dir2Des < 12 && approachingDestination && eix >= 2 &&
                            actBody.leg[eix].alt1 < actBody.rteLink.destElev + 500)
            )
                if (FmcVnav.predA.eod.legIdx > 2)
                    FmcGlobal.mem1.trans(true, true, 0x40000); // bit 18
        }

        if (FmcVnav.isIdleDes && isOnApproach && Core.situLoadedTime > 3)
            FmcVnav.terminateIdleDes(2);

        irsGs = Aerodynamics.gsReal;

        boolean b = (Gps.anyGpsAvail || (
                        Core.clockL.isGmtRunning() || Core.clockR.isGmtRunning()) &&
                        Core.clockL.eaC10530.isPowered) &&
                FmcVnav.isVnavCrzVisible();
        // Timers restart only on a change, not every cycle.
        if (etaDisplayed != b) {
            etaDisplayed = b;
            FmcVnav.startWptDataCalcTimer(true, 34);
            FmcVnav.startCduRefreshTimer();
        }

        b = etaDisplayed && FmcVnav.acftIas > 100 && !actBody.leg[2].identStrFix.isEmpty();
        if (actEtaDisplayed != b) {
            actEtaDisplayed = b;
            actWptEtaUpdCode++;
        }

        // Live ETA at the active waypoint from the current ground speed, in tenths of minutes.
        if (anyActiveRte && actBody.distToAct < 10 && irsGs > 60) {
            // Tenths of minutes to go are nm × 600 / knots: 5 nm at 300 kt adds 10, which is one
            // minute.
            int decaMins = Math.round(FmcGlobal.decaMinsOfDay +
                    (float) actBody.distToAct * (60 * 10) / irsGs);
            liveWptEta = Calc.getHhMm5(decaMins);
            if (liveWptEtaEx != liveWptEta) {
                liveWptEtaEx = liveWptEta;
                liveWptEtaStr = Expression.zulu00000(liveWptEta);
                actWptEtaUpdCode++;
            }
            if (!liveWptEtaOn) {
                liveWptEtaOn = true;
                actWptEtaUpdCode++;
            }
        } else {
            if (liveWptEtaOn) {
                liveWptEtaOn = false;
                actWptEtaUpdCode++;
            }
        }

        rteBody0.runLento();
        rteBody1.runLento();
        rteBody2.runLento();

        RouteTools.checkTimeJumpButton();

        checkNotOnIntcHdgMsg();
    }

    static void runModerato() {
        if (Glob.qs[Glob.qsFmcLegStep].isUpdated())
            readGlobStep();

        // Change in cross-track error per second: 0.1 nm over a 500 ms step gives 0.2. The
        // previous value is stored only after the rate is taken.
        xtkErrorRate = (xtrkErrorNmAfds - xtrkErrorNmAfdsEx)
                / (Core.deltaModeratoAcc / 1000f);
        xtrkErrorNmAfdsEx = xtrkErrorNmAfds;

        if (Glob.qi[Glob.qiProcTurn].isUpdated())
            procTurnTimer = Glob.qi[Glob.qiProcTurn].transfer(0, 'r', 0);

        if (wptSeqInhibitTimer > 0)
            wptSeqInhibitTimer -= Core.deltaModeratoAcc;

    }

    static void runDelta() {
        // Chosen before the route bodies and LNAV data run, so they use the side selected this
        // frame.
        nrp = EiuSystem.navSelectedCp == 0 ? FmcGlobal.posL : FmcGlobal.posR;

        FmcNg.runDelta();

        rteBody0.runDelta();
        rteBody1.runDelta();
        rteBody2.runDelta();

        calcLnavData();

        // Only clients take the radius from the shared value.
        if (Glob.qi[Glob.qiActLnavRadius].isUpdated() && !Network.notClient())
            actBody.actRadius = Glob.qi[Glob.qiActLnavRadius].transfer(0, 'r', 0) / 1000f;

        if (secondTimer >= 1000) {
            rteBody0.doOneSecondTask();
            rteBody1.doOneSecondTask();
            rteBody2.doOneSecondTask();

            // Restarts with this frame's delta rather than zero, so any time past 1000 is dropped
            // rather than carried into the next second.
            secondTimer = Core.delta;
        } else
            secondTimer += Core.delta;

    }
}
