class Routes {
    /**
     * Upper bound on route slots. leg has one more element, so index MAX_WPTS itself stays
     * addressable when legs are shifted up by one.
     */
    static int MAX_WPTS = 252;

    static RteBody rteBody0 = new Routes.RteBody(Glob.qsFmcRte0);
    static int newStepL;
    static int newStepR;
    static FmcGlobal.Pos nrp;

    /**
     * One route's leg list plus the scratch state used while a waypoint entry is parsed and
     * placed. Legs in use are leg[0] to leg[legsAmo - 1].
     */
    static class RteBody {
        RouteWpt[] leg = new RouteWpt[253];
        int legsAmo = 3;
        int wptAddMode;
        int offsetNm;
        Calc.PlaceBearingDistance pbdAloRou = new Calc.PlaceBearingDistance();
        Calc.PlaceBearingPlaceBearing pbpb = new Calc.PlaceBearingPlaceBearing();
        Calc.PlaceBearingPlaceBearing fixPbpb = new Calc.PlaceBearingPlaceBearing();
        Calc.LonsAtLat lal = new Calc.LonsAtLat();
        RhoLatBrg rlb = new RhoLatBrg();
        boolean boxedDirTo;
        double pbdRequestedBrg;
        double pbdRequestedDst;
        double pbpbRequestedBrg1;
        double pbpbRequestedBrg2;
        double pbpbLa1;
        double pbpbLo1;
        double pbpbLa2;
        double pbpbLo2;

        String pbpbFixName = "";
        String pbpbNavName = "";
        boolean isHoldRequest;
        int pbpbStep;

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
    }
}
