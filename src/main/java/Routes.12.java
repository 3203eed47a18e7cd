class Routes {

    /**
     * The limit on legs and vias read from one string; the leg and via arrays hold one more.
     */
    static int MAX_WPTS = 252;

    static RteBody rteBody0 = new RteBody(Glob.qsFmcRte0);
    /**
     * globIdx -1 keeps this body from ever parsing; it only stores the backup legs for readGlob.
     */
    static RteBody rteBodySafety = new RteBody(-1);

    static FmcGlobal.Pos nrp;
    /**
     * Shown until the active route's leg 2 ETA is formatted.
     */
    static String actWptEtaStr = "------";
    static int actWptEtaUpdCode;
    static boolean anyActiveRte;
    static boolean onRnavApproach;
    static boolean inDesHoldAndNoAltContstr;

    /**
     * One route as parsed from its Glob.qs string. Indices 0 and 1 hold the legs before index 2.
     * Index 2 is the active waypoint: its ETA feeds actWptEtaStr, and leg 3 supplies the ensuing
     * altitude. legsAmo is never below 3.
     */
    static class RteBody {

        RouteWpt[] leg = new RouteWpt[253];
        Via[] via = new Via[253];
        int legsAmo = 3;
        int viasAmo = 1;
        int globIdx; //which Glob.qs[] entry holds the data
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
        FmcRte.Rte rteLink;
        int actWptNameUpdCode;
        int offsetNm; //negative if offset is left
        int offsetEndRefNm;
        int lastUsedPilotEnteredSeqId;
        int destIdx;
        int rtaSegmentInLegs; //first leg with an RTA speed segment
        int speedSegmIdx1; //first leg with a speed segment
        int speedSegmIdx2; //second leg with a speed segment
        int rte0FirstIdxNd = 2;
        int highestAltConstr;
        Calc.PlaceBearingDistance flyOverPbd = new Calc.PlaceBearingDistance();
        Calc.PlaceBearingDistance offsPbd = new Calc.PlaceBearingDistance();
        Calc.PlaceBearingDistance dynPbd = new Calc.PlaceBearingDistance();
        Calc.PlaceBearingPlaceBearing conPbpb = new Calc.PlaceBearingPlaceBearing();
        boolean busy;
        String actIlsStr = "";

        double actRadius = 1.0;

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
    }

    /**
     * The body whose leg 2 is treated as the active waypoint in readGlob.
     */
    static RteBody actBody = Routes.rteBody1;

    static int actEnsuingAlt;
    static String bcrsRefRwy = "";
    static boolean isActWptConditional;

    static int firstActSpdIdx;

}
