class Routes {

    static int MAX_WPTS = 252;

    static class AbmSort {
        int idx;
        double dist;

        void copy(AbmSort other) {
            idx = other.idx;
            dist = other.dist;
        }
    }

    static float procTurnTimer;

    static float anticipTimer;

    static class RteBody {

        RouteWpt[] leg = new RouteWpt[253];
        int legsAmo = 3;
        int destIdx;

        int[] holdPg = new int[63 + 1];
        int holdAmo;
        int lastOffsetIdx;

        boolean actGreater135;
        double crsToAct;
        double distToAct;
        int intCrsToAct, cduDistToAct, intCrsToActEx, cduDistToActEx;
        int offsetNm;
        boolean beenBeforeActWpt, isBeforeActWpt;
        boolean busy;

        int termAtAltitudeSafetyTimer;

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

    static RteBody rteBody0 = new RteBody(Glob.qsFmcRte0);
    static RteBody rteBody1 = new RteBody(Glob.qsFmcRte1);
    static RteBody rteBody2 = new RteBody(Glob.qsFmcRte2);
    static RteBody rteBodySafety = new RteBody(-1);

    static RouteWpt[] abmPt = new RouteWpt[253];
    static AbmSort[] abmSort = new AbmSort[253];

    static final int STG_BLANK = 0;
    static final int STG_AVAIL = 1;
    static final int STG_COMPLETE = 2;

    static int abmPtsAmo;
    static int abmPtsStage = STG_BLANK;
    static int routeCopyStage = STG_BLANK;

    static int dirToPhase;
    static int stepL, stepR, newStepL, newStepR;
    static boolean dirToPhase1;
    static boolean liveWptEtaOn;
    static boolean offsetEndOverflown;
    static boolean lnavRecaptReq;

    static boolean dirToPhaseOn;
    static Calc.PlaceBearingDistance lnavPbd = new Calc.PlaceBearingDistance();
    static Calc.PlaceBearingDistance altPbd = new Calc.PlaceBearingDistance();

    static boolean largoSkip;
    static Calc.PlaceBearingDistance acPbd = new Calc.PlaceBearingDistance();
    static Calc.PlaceBearingDistance fmPbd = new Calc.PlaceBearingDistance();
    static FmcGlobal.Pos nrp;

    static String actWptEtaStr = "------";
    static String liveWptEtaStr = "------";
    static int liveWptEta;
    static int liveWptEtaEx;
    static int actWptEtaUpdCode;

    static float irsGs;
    static float testLat;
    static float testLon;

    static boolean anyActiveRte;
    static boolean onRnavApproach;

    static boolean inDesHoldAndNoAltContstr;

    static RteBody actBody = rteBody1;

    static float xtrkErrorNmAfds, xtrkErrorNmAfdsEx, xtrkErrorNmAfdsAbs, xtkErrorRate;
    static float presPosLegCrs;
    static float trkForFcc;

    static int xtrkError10NmCdu;
    static int xtrkError100NmCdu;

    static boolean noihmDone;
    static boolean lnavOnIntcHdg;
    static boolean etaDisplayed;
    static boolean actEtaDisplayed;
    static int actRnp = 1 * 400;
    static int actEnsuingAlt;
    static String actLegRnpStr = "-400";
    static String bcrsRefRwy = "";
    static float actVertTan;

    static boolean isActWptConditional;
    static boolean isOnApproach;
    static float wptSeqInhibitTimer;
    static long secondTimer;

    static float lnavEngageAngle;
    static int firstActSpdIdx;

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
}
