class FmcVnav {

    static int phase;

    static int transAlt;
    static int transLvl;
    static int transBaro;

    static int recBaroElev;

    static int idleStartIas = 290;
    static int clbLimSpd = 250;
    static int vRefP80 = 230;

    static char transAltStatus = 'n';
    static char transLvlStatus = 'n';

    static float acftAlt;

    static int wptDataCalcTimer;
    static int cduRefreshTimer;

    static int firstDesWptIdx;
    static int earlyDesCaptureInhibTimer;
    static boolean isIdleDes;
    static boolean isEarlyDesAct;
    static boolean isSpdTransitioning;
    static int reClimbRequestPhase;
    static boolean clbPhaseRequested;

    static Pred predA = new Pred(Glob.qsFmcPredA), predM = new Pred(Glob.qsFmcPredM);

    static boolean unableCrzAltMsgDone;

    static boolean firstCalc;

    static void copyTransitions(int debug) {
        if (Network.notClient() && Core.situLoadedTime >= 2) {

            boolean upd = false;
            Pred p = getPred();
            // While the erase prompt is shown, speeds are reviewed against the modified route
            // rather than the active one.
            Routes.RteBody r = isErasePromptDisplayed() ? Routes.rteBody0 : Routes.actBody;

            // review original speed and altitude---------------------------------------------------------
            // climb originating airport speed restriction
            if ((acftAlt < r.rteLink.origSpdAlt || r.rteLink.origSpdAlt < p.clbSpdTrans.alt) && r.rteLink.sbOrig.charAt(0) != 'b' && p.clbSpdTrans.status != 'd') {
                // The origin restriction is reloaded only while below its altitude, or while it
                // lies below the current climb transition. It is never reloaded when the status is
                // 'd' or the flag string starts with 'b'. A zero speed defaults to 250 kt.
                int i = r.rteLink.origSpdIas;
                if (i == 0) i = 250;
                int a = r.rteLink.origSpdAlt;
                // A value below 500 is taken as hundreds of feet and 0 falls back to 10000, e.g.
                // 100 becomes 10000 and 4500 stays 4500.
                if (a == 0) a = 10000; else if (a < 500) a *= 100;
                if (p.clbSpdTrans.spd != i) {p.clbSpdTrans.spd = i; upd = true;}
                if (p.clbSpdTrans.alt != a) {p.clbSpdTrans.alt = a; upd = true;}
                if (p.clbSpdTrans.status != 'n') {p.clbSpdTrans.status = 'n'; upd = true;}
            }

            // review original transition altitude---------------------------------------------------------
            int i = Routes.actBody.rteLink.origTransAlt; if (i == 0) i = 18000; else if (i < 500) i *= 100;
            // The transition altitude is read from the active route even when the modified route
            // is shown. 0 becomes 18000 and 180 becomes 18000. While the status is 'p' the current
            // value is kept.
            if (transAltStatus != 'p') {
                if (transAlt != i) {transAlt = i; upd = true;}
                if (transAltStatus != 'n') {transAltStatus = 'n'; upd = true;}
            }

            // review dest speed---------------------------------------------------------
            // descent destination airport speed restriction
            i = r.rteLink.destSpdIas - 10; if (i < 100) i = 240;
            // The destination speed is taken 10 kt below the route value, e.g. 250 becomes 240. A
            // missing or low value (0 gives -10) falls back to 240.
            int a = r.rteLink.destSpdAlt; if (a == 0) a = 10000; else if (a < 500) a *= 100;
            if (p.desSpdTrans.status != 'd') {
                if (p.desSpdTrans.spd != i) {p.desSpdTrans.spd = i; upd = true;}
                if (p.desSpdTrans.alt != a) {p.desSpdTrans.alt = a; upd = true;}
                if (p.desSpdTrans.status != 'n') {p.desSpdTrans.status = 'n'; upd = true;}
            }

            // review destination transition level---------------------------------------------------------
            i = Routes.actBody.rteLink.destTransLvl; if (i == 0) i = 18000; else if (i < 500) i *= 100;
            if (transLvlStatus != 'p') {
                if (transLvl != i) {transLvl = i; upd = true;}
                if (transLvlStatus != 'n') {transLvlStatus = 'n'; upd = true;}
            }

            // notify other clients
            if (upd) {
                // Each field sets upd only when its value really changes, so the route review
                // broadcasts only when something changed.
                sendGlobVnavX(7);
                p.sendGlob(47);
            }
        }
    }

    static void eraseMod() {
        // The right route is erased when its view is 0 or holds the route to be activated.
        // Otherwise the left route is erased, but only if its view is 0 or holds that route.
        if (FmcRte.rteInViewR != 0 && FmcRte.rteInViewR != FmcRte.rteToBeAct) {
            if (FmcRte.rteInViewL == 0 || FmcRte.rteInViewL == FmcRte.rteToBeAct) FmcRte.eraseL();
        }
        else FmcRte.eraseR();
    }

    static void startCduRefreshTimer() {
        cduRefreshTimer = 2;
        FmcNg.setCalculatingStatusAll(4000);
    }

    static void startWptDataCalcTimer(boolean blank, int debug) {
        wptDataCalcTimer = blank ? -1 : 1;
    }

    private static void startVnavCalcs(boolean blank) {

        if (Network.notClient()) {

            // if going to display eta first time, verify that the RTA clock is running
            if (!Routes.etaDisplayed || Aerodynamics.fifthEngine) {
                if (isErasePromptDisplayed()) predM.checkRtaClockOperative();
                predA.checkRtaClockOperative();
            }

            // recalculate the profile while the override index keeps moving back (bounded number of passes)
            int oEx = Routes.MAX_WPTS + 1;
            // The first pass always runs because oEx starts one above ovrdIdx. Passes repeat only
            // while a pass moves ovrdIdx to a lower index, and stop after 50 passes even if it
            // keeps moving. firstCalc is true only for the first pass.
            int safety = 0;
            ovrdIdx = Routes.MAX_WPTS;
            ovrdAlt = 0;
            firstCalc = true;
            while (oEx > ovrdIdx && safety++ < 50) {
                oEx = ovrdIdx;
                FmcVnavCalc.calcProfile();
                firstCalc = false;
            }

            if (!isErasePromptDisplayed()) {
                if (prelimNextVbIdx >= 2) {
                    // When leg 2 ends manually, the distance beyond is measured from the present
                    // position to leg 3.
                    if (Routes.actBody.leg[2].terminateManually && Routes.actBody.legsAmo > 3) {
                        prelimNextVbDisBeyond = Calc.orthodromicDistNm(Routes.nrp.lat, Routes.nrp.lon, Routes.actBody.leg[3].lat, Routes.actBody.leg[3].lon);
                    }
                    sendGlobVnavTarg(prelimNextVbIdx, prelimNextVbAlt, prelimNextVbDisBeyond);
                }
                if (phase > 0) Glob.qi[Glob.qiIdleDesTargIdx].transfer(nextDesPgConstrIdx, 'w', 1);
            }

            cduRefreshTimer = blank ? 2 : 1;
    }   }

    // complicated overridden target altitude setup
    static void setPreliminaryVnavTarg(int i, int a, double d) {
        // The override target changes only before descent or during idle descent. The preliminary
        // target is always recorded.
        if (FmcVnav.phase < 2 || FmcVnav.isIdleDes) {FmcVnav.ovrdIdx = i; FmcVnav.ovrdAlt = a;}
        FmcVnav.prelimNextVbIdx = i; FmcVnav.prelimNextVbAlt = a; FmcVnav.prelimNextVbDisBeyond = d;
    }

    // climb or idle descent target
    static int nextDesPgConstrIdx;
    static int nextClbPgConstrIdx;
    static int nextVbIdx, nextVbAlt;
    static int ovrdIdx, ovrdAlt;
    static int prelimNextVbIdx, prelimNextVbAlt;
    static float nextVbDisBeyond;
    static double prelimNextVbDisBeyond;

    static StringBuilder sbT = new StringBuilder();

    static int captureAlt;
    static int captureAltFmc;
    static boolean isCaptureAltByMcp;

    private static void sendGlobVnavTarg(int i, int a, double d) {
        // The format is "idx;alt;dist*100;", e.g. 3, 12000, 12.345 gives "3;12000;1234;". The
        // trailing ';' is needed because the reader looks for a terminator after every field.
        sbT.delete(0, sbT.length()).append(i).append(';').append(a).append(';').append((int)(d * 100d)).append(';');
        Glob.qs[Glob.qsVnavDesTrg].transfer(sbT.toString(), 'w', 1);
    }

    private static void readGlobVnavTarg() {
        String s = Glob.qs[Glob.qsVnavDesTrg].transfer(null, 'r', 0).toString();
        // Each field is clamped into range. A malformed string makes the shared value reset to
        // "0;0;0;".
        try {
            int pre = 0, nex, i;
            nex = s.indexOf(';', pre); i = Integer.parseInt(s.substring(pre, nex));
            nextVbIdx = (i < 0) ? 0 : (i > Routes.MAX_WPTS - 1) ? Routes.MAX_WPTS - 1 : i;
            pre = nex + 1; nex = s.indexOf(';', pre); i = Integer.parseInt(s.substring(pre, nex));
            nextVbAlt = (i < -9999) ? -9999 : (i > 99999) ? 99999 : i;
            pre = nex + 1; nex = s.indexOf(';', pre); i = Integer.parseInt(s.substring(pre, nex));
            // The distance is sent in hundredths, so 1234 reads back as 12.34.
            nextVbDisBeyond = (i < 0) ? 0 : (i > 9999999) ? 99999 : (float)i * 0.01f;
        } catch (Exception ex) {ex.printStackTrace(); Glob.qs[Glob.qsVnavDesTrg].transfer("0;0;0;", 'w', 1);}
    }

    static StringBuilder sbX = new StringBuilder();

    synchronized static void sendGlobVnavX(int debug) {
        if (Network.notClient() && !Core.loaderPaused) {
            // The layout is three status chars, then
            // phase;transAlt;transLvl;recBaroElev;idleStartIas;; and the reader starts the phase
            // at index 3. The default form is "fnn0;18000;18000;0;349;".
            sbX
                    .delete(0, sbX.length())
                    .append(isSpdTransitioning ? 'x' : 'f')
                    .append(transAltStatus)
                    .append(transLvlStatus)
                    .append(phase)
                    .append(';')
                    .append(transAlt)
                    .append(';')
                    .append(transLvl)
                    .append(';')
                    .append(recBaroElev)
                    .append(';')
                    .append(idleStartIas)
                    .append(';')
                    .append(';');
            Glob.qs[Glob.qsFmcVnavX].transfer(sbX.toString(), 'w', 1);
    }   }

    private static void readGlobVnavX() {
        String s = Glob.qs[Glob.qsFmcVnavX].transfer(null, 'r', 0).toString();
        // Request flags are cleared before parsing, so they reset even when the string is
        // malformed. A malformed string rewrites the shared value with defaults.
        reClimbRequestPhase = 0;
        clbPhaseRequested = false;
        try {
            isSpdTransitioning = s.charAt(0) == 'x';
            transAltStatus = s.charAt(1);
            transLvlStatus = s.charAt(2);
            int pre = 3, nex, i;
            nex = s.indexOf(';', pre); i = Integer.parseInt(s.substring(pre, nex));
            phase = (i < 0) ? 0 : (i > 2) ? 2 : i;
            if (Network.notClient()) {
                if (phase != 2) FmcGlobal.mem1.trans(true, false, 269352992);
                if (FmcVnav.isSpdTransitioning) FmcGlobal.delHiMsg(FmcGlobal.msgs.hiDragRequired);
            }
            pre = nex + 1; nex = s.indexOf(';', pre); i = Integer.parseInt(s.substring(pre, nex));
            transAlt = (i < -1005) ? -1005 : (i > 320005) ? 320005 : i;
            pre = nex + 1; nex = s.indexOf(';', pre); i = Integer.parseInt(s.substring(pre, nex));
            transLvl = (i < -1005) ? -1005 : (i > 320005) ? 320005 : i;
            pre = nex + 1; nex = s.indexOf(';', pre); i = Integer.parseInt(s.substring(pre, nex));
            // -9999 passes through as a marker, and any other value outside -9000..450000 is
            // turned into it.
            recBaroElev = (i != -9999 && (i < -9000 || i > 450000)) ? -9999 : i;
            pre = nex + 1; nex = s.indexOf(';', pre); i = Integer.parseInt(s.substring(pre, nex));
            idleStartIas = (i < 100) ? 100 : (i > 399) ? 399 : i;
            // Phase 0 (climb) uses the transition altitude. Cruise and descent use the transition
            // level.
            transBaro = (phase == 0) ? transAlt : transLvl;
            if (phase > 0) unableCrzAltMsgDone = false;
            // Power and changeover values depend on the phase and transition values just read, so
            // they must follow the parse.
            predA.calcClbPower();
            predM.calcClbPower();
            predA.calcCrzPower();
            predM.calcCrzPower();
            predA.calcDesPower();
            predM.calcDesPower();
            predA.calcIasMachChangeOverAlt();
            predM.calcIasMachChangeOverAlt();
            FmcRte.rte0.readGlobRteHeader();
            FmcRte.rte1.readGlobRteHeader();
            FmcRte.rte2.readGlobRteHeader();
            if (!Core.loaderPaused) FmcVnav.monitor();
            FmcVnav.startWptDataCalcTimer(false, 9);
            // refresh alternate airport pages
            if (CduHub.anyCduHas(CduHub.pgAltnArptL)) CduHub.pg[CduHub.pgAltnArptL].processAll();
            if (CduHub.anyCduHas(CduHub.pgAltnArptR)) CduHub.pg[CduHub.pgAltnArptR].processAll();
        } catch (Exception ex) {ex.printStackTrace(); Glob.qs[Glob.qsFmcVnavX].transfer("fnn0;18000;18000;0;349;", 'w', 1);}
    }

    static void setDesPhaseByInstructor() {
        phase = 2;
        if (Core.cduL.page == CduHub.pg[CduHub.pgVnavCrz] || Core.cduL.page == CduHub.pg[CduHub.pgVnavClb]) Core.cduL.selectCduPage(CduHub.pg[CduHub.pgVnavDes], 0);
        if (Core.cduR.page == CduHub.pg[CduHub.pgVnavCrz] || Core.cduR.page == CduHub.pg[CduHub.pgVnavClb]) Core.cduR.selectCduPage(CduHub.pg[CduHub.pgVnavDes], 0);
        FmcVnav.sendGlobVnavX(2020);
        FmcThrustLim.sendGlobNewThrMode(7);
    }

    static void armEarlyDescent() {
        if (!FmcVnav.isErasePromptDisplayed()) {FmcRte.setModL(); FmcRte.setModR();}
        Routes.RteBody r = Routes.rteBody0;
        // Only legs from index 2 up to firstDesWptIdx are touched. Nothing happens when
        // firstDesWptIdx is 2 or less.
        for (int i = 2; i < firstDesWptIdx; i++) {
            if (r.leg[i].altLimType != '0') r.leg[i].blankSeg2();
        }
        r.sendGlob(6070);
        FmcVnav.startCduRefreshTimer();
    }

    static void activateEarlyDescent() {
        Acars.sendEta();
        FmcVnavCalc.execTimer = 6000f;
        // and we are in the second phase immediately
        phase = 2;
        predA.initDescent();
        predM.initDescent();
        if (Core.cduL.page == CduHub.pg[CduHub.pgVnavCrz]) Core.cduL.selectCduPage(CduHub.pg[CduHub.pgVnavDes], 0);
        if (Core.cduR.page == CduHub.pg[CduHub.pgVnavCrz]) Core.cduR.selectCduPage(CduHub.pg[CduHub.pgVnavDes], 0);
        FmcVnav.sendGlobVnavX(1);
        // The 'e' to 'd' change happens before the prediction broadcasts so that other clients
        // receive it.
        if (FmcVnav.predA.desSpdRestr.status == 'e') FmcVnav.predA.desSpdRestr.status = 'd';
        if (FmcVnav.predM.desSpdRestr.status == 'e') FmcVnav.predM.desSpdRestr.status = 'd';
        FmcVnav.predA.sendGlob(49);
        FmcVnav.predM.sendGlob(50);
        // notify fmc--------------------------------------------------
        int i = 0;
        // 131072 is added only at or below the descent speed transition altitude.
        if (FmcVnav.acftAlt <= FmcVnav.predA.desSpdTrans.alt) i += 131072;
        FmcGlobal.mem1.trans(true, true, 2208 + i + 32768);
        // activate early descent--------------------------------------------------------------------
        FmcVnav.isIdleDes = true;
        FmcVnav.isEarlyDesAct = true;
        startEarlyDesCaptureInhibTimer();
        AfdsHub.startVnavEarlyDes();
    }

    static void startEarlyDesCaptureInhibTimer() {
        earlyDesCaptureInhibTimer = 40;
    }

    synchronized static void activateClbPhase(boolean toga) {
        CabinPress.resetCrzClampAndDes();
        phase = 0;
        // select climb page regardless if currently we are on crz or des
        if (Core.cduL.page == CduHub.pg[CduHub.pgVnavDes] || Core.cduL.page == CduHub.pg[CduHub.pgVnavCrz]) Core.cduL.selectCduPage(CduHub.pg[CduHub.pgVnavClb], 0);
        if (Core.cduR.page == CduHub.pg[CduHub.pgVnavDes] || Core.cduR.page == CduHub.pg[CduHub.pgVnavCrz]) Core.cduR.selectCduPage(CduHub.pg[CduHub.pgVnavClb], 0);
        FmcVnav.sendGlobVnavX(2);
        if (FmcVnav.predA.desSpdRestr.status == 'e') FmcVnav.predA.desSpdRestr.status = 'd';
        if (FmcVnav.predM.desSpdRestr.status == 'e') FmcVnav.predM.desSpdRestr.status = 'd';
        FmcVnav.predA.clbSpdTrans.status = 'n';
        FmcVnav.predM.clbSpdTrans.status = 'n';
        // change speed mode immediately
        if (FmcVnavCalc.eodPassedtimer <= 0) {
            predA.crzSpdModeNew = predA.desSpdModeNew = predM.crzSpdModeNew = predM.desSpdModeNew = 'e';
            if (toga) {
                predA.clbSpdModeNew= predM.clbSpdModeNew = 's';
                if (Option.ngFmc) predM.clbSelIasNew = predA.clbSelIasNew = FmcVnav.vRefP80; else predM.clbSelIasNew = predA.clbSelIasNew = 250;
            } else predA.clbSpdModeNew= predM.clbSpdModeNew = 'e';
        }
        predA.sendGlob(51);
        predM.sendGlob(52);
        FmcGlobal.mem1.trans(true, false, 1966304);
    }

    static void activateCrzPhase() {
        // moving to level off phase -------------------------------------------------------------------
        phase = 1;
        // get a speed that is valid for the mode, no matter what, finally activate it
        int newSpd = 0;
        int nsic = FmcVnavCalc.nextSidIasConstr;
        int limSpd = FmcVnav.clbLimSpd;
        // On the NG option, a 'z' route type at leg 2 with a holding at the second-to-last leg
        // forces vRefP80 as both the limit and the new speed.
        if (Option.ngFmc && Routes.actBody.leg[2].rteType == 'z' && Routes.actBody.leg[Routes.actBody.legsAmo - 2].holding) {limSpd = FmcVnav.vRefP80; newSpd = limSpd;}
        // if below transition altitude or restriction altitude, limit the cruise speed to the limit speed
        if ((predA.clbSpdTrans.status == 'n' && acftAlt <= predA.clbSpdTrans.alt || predA.clbSpdRestr.status == 'n' && acftAlt <= predA.clbSpdRestr.alt) &&
            (predA.crzSpdMode == 'e' || predA.crzSpdMode == 'q' || predA.crzSpdMode == 'o' && predA.eoCrzIas > limSpd || (predA.crzSpdMode == 's' || predA.crzSpdMode == 'p') && predA.crzSelIas > limSpd))
            newSpd = limSpd;
        // in econ climb respect the next SID speed constraint
        if (predA.clbSpdMode == 'e' && nsic > 0 && (newSpd > nsic || predA.econIasClb > nsic)) newSpd = nsic;
        // newSpd stays 0 when no limit applies, and then the selected speed is left alone.
        if (newSpd > 0) FmcVnav.setSelSpdByFlight(newSpd, 1);
        // switch from climb page to cruise page
        if (Core.cduL.page == CduHub.pg[CduHub.pgVnavClb]) Core.cduL.selectCduPage(CduHub.pg[CduHub.pgVnavCrz], 0);
        if (Core.cduR.page == CduHub.pg[CduHub.pgVnavClb]) Core.cduR.selectCduPage(CduHub.pg[CduHub.pgVnavCrz], 0);
        FmcVnav.sendGlobVnavX(0);
        // with VNAV engaged, set cruise thrust limit and hold the cruise altitude
        if (AfdsHub.isVnavEngaged) {
            // A thrust limit mode of 8 is left unchanged. Otherwise 'z' selects mode 9 and
            // anything else selects mode 0.
            if (FmcThrustLim.selThrLimMode != 8) {
                if (FmcMaintenance.crzThrLim == 'z') FmcThrustLim.sendGlobNewThrMode(9);
                else FmcThrustLim.sendGlobNewThrMode(0);
            }
            // The cruise altitude hold is set only when pitch mode 14 is not already engaged.
            if (AfdsHub.pitchEngaged != 14) {
                AfdsFcc.heldAlt = FmcPerf.crzAlt;
                AfdsHub.pitchEngagedNew = 15;
                if (AfdsHub.isAutothrottleValid() && AfdsHub.throttleMode != 0) AfdsHub.throttleModeNew = 19;
                AfdsHub.trans(true, 1816);
            }
        }
        // set all takeoff speeds to not applicable
        FmcTkofRef.resetVspeeds(false);
        // clear the cruise altitude
        if (FmcGlobal.hasAllEngKey && predA.clbSpdMode != 'o' && predA.clbSpdMode != 'p') {
            // The active plan's cruise altitude is cleared only when no modification is pending.
            predM.crzAltNew = -9999; predM.sendGlob(201814);
            if (!FmcVnav.isErasePromptDisplayed()) {
                predA.crzAltNew = -9999; predA.sendGlob(2018215);
            }
        }
    }

}
