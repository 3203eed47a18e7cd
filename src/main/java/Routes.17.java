class Routes {

    static RteBody rteBody0 = new RteBody(Glob.qsFmcRte0);
    static RteBody rteBody1 = new RteBody(Glob.qsFmcRte1);
    static RteBody rteBody2 = new RteBody(Glob.qsFmcRte2);

    static boolean liveWptEtaOn;
    static FmcGlobal.Pos nrp;
    static String liveWptEtaStr = "------";
    static int liveWptEta;
    static int liveWptEtaEx;
    static int actWptEtaUpdCode;
    static float irsGs;

    static boolean anyActiveRte;
    static int directDistToDestEx = -1;
    static RteBody actBody = rteBody1;
    static float xtrkErrorNmAfds;
    static float xtrkErrorNmAfdsEx;
    static float xtkErrorRate;

    static boolean etaDisplayed;
    static boolean actEtaDisplayed;

    static boolean isOnApproach;

    static float wptSeqInhibitTimer;
    static long secondTimer;

    static float procTurnTimer;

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
