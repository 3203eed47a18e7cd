class Routes {

    static class AwyWpt {
        String fixStr = "";
        String viaStr = "";
        char wptCol41 = '_';
        float lat;
        float lon;
        /**
         * Required Navigation Performance.
         */
        int rnp;
    }

    /**
     * leg and via hold 253 entries, so index MAX_WPTS stays inside the arrays.
     */
    static int MAX_WPTS = 252;

    static RteBody rteBody0 = new RteBody(Glob.qsFmcRte0);

    static FmcGlobal.Pos nrp;

    static class RteBody {
        RouteWpt[] leg = new RouteWpt[253];
        Via[] via = new Via[253];
        /**
         * Wpt 0 & 1 are OLD PPOS & PPOS.
         * Min. 3 wpts.
         */
        int legsAmo = 3;
        Calc.PlaceBearingDistance fixPbd = new Calc.PlaceBearingDistance();
        boolean busy;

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

    }

}
