import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

import static java.lang.Math.abs;
import static java.lang.Math.cos;
import static java.lang.Math.sin;

// Static route settings and the nested route body class, whose method draws the navigation
// display outline of a route from the legs, using the current aircraft position and heading.
class Routes {
    /** Leg 000...MAX_WPTS */
    static int MAX_WPTS = 252;

    /**
     * When set, legs up to index 2 are drawn even when they match the active route.
     */
    static boolean dirToPhaseOn;

    /** navigation reference position of aircraft */
    static FmcGlobal.Pos nrp;

    /** route body */
    static class RteBody {
        /**
         * The size is MAX_WPTS + 1 so that index MAX_WPTS is valid. It is a literal, so it must
         * change together with MAX_WPTS.
         */
        RouteWpt[] leg = new RouteWpt[253];
        /**
         * makeNdMod reads leg[0] to leg[legsAmo - 1], and the same indexes of the active route, so
         * those entries must be set.
         */
        int legsAmo = 3;
        /**
         * Legs at or past this index are drawn as plain lines, without fly-by arcs.
         */
        int lastRteIdx;
        double ndSpread, ndExtent;
        /**
         * Scratch result shared by every precise call; its lat and lon are read right after each
         * call.
         */
        Calc.PlaceBearingDistance ndPbd = new Calc.PlaceBearingDistance();

        /** busy lock */
        boolean busy;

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
    }
}
