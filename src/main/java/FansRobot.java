/**
 * Simulated ATC controller issuing FANS CPDLC uplink instructions and answering downlink requests.
 */
class FansRobot {
    // constants
    static final int
            I_OFF = 0,
            I_SLOWCLB = 1,
            I_EXPEDITECLB = 2,
            I_STOPCLB = 3,
            I_PRECRZ_CLBTO = 4,
            I_CLBTOCRZALT = 5,
            I_TURNAWAY_L = 6,
            I_TURNAWAY_R = 7,
            I_TURNBACK_L = 8,
            I_TURNBACK_R = 9,
            I_RESUME_OWN_NAV = 10,
            I_CRZCLB = 11,
            I_SPD = 12,
            I_OFFSET = 13,
            I_DES = 14;

    /**
     * Shared controller state: lastInstruct holds one of the I_ constants and drives the follow-up
     * choice in instruct(); secsUntilNextEvent and denyTimeWindow are countdowns run by
     * runLento(); reqDelay and whenDelay count down until a pending downlink request is answered,
     * and reqMsgId and whenMsgId hold that request's id, or -1 when nothing is pending.
     */
    static int
            lastInstruct,
            secsUntilNextEvent,
            denyTimeWindow,
            reqDelay,
            whenDelay,
            reqMsgId,
            whenMsgId;
    /**
     * reqAllowed and whenAllowed gate appends to the reply buffers; stuckMike latches after one
     * stuck-microphone uplink; reportArmed stops a second report instruction once one has been
     * sent, and situLoadInit clears it.
     */
    static boolean
            reqAllowed,
            whenAllowed,
            stuckMike,
            reportArmed;

    /**
     * Waypoint ident or ETA text ending in 'Z' picked by resetWhenElem(); while it is empty, WHEN
     * requests are declined instead of answered.
     */
    static String
            whenWpt = "";

    /**
     * memCrzFl is the level text used by the CLIMB TO and CRUISE CLIMB TO uplinks, reset to the
     * flight plan cruise level before a climb is stopped; rtaWpt and rejoinWpt hold the fix of an
     * active crossing-time or rejoin clearance and are cleared by autosequence() when that fix
     * reaches leg index 2.
     */
    static String
            memCrzFl = "FL410",
            rtaWpt = "",
            rejoinWpt = "";

    /**
     * Reply texts collected through addReqElem and addWhenElem; their length also sets the reply
     * delay in checkDownLink, one tick per 7 characters plus 10.
     */
    static StringBuilder
            sbReq = new StringBuilder(),
            sbWhen = new StringBuilder();

    /**
     * Resets the robot for a newly loaded situation; pending request ids go back to -1 and both
     * countdowns start at 1, so runLento acts on the very next tick.
     */
    static void situLoadInit() {
        reqMsgId = -1;
        whenMsgId = -1;
        reqDelay = whenDelay = 0;
        secsUntilNextEvent = 1;
        denyTimeWindow = 1;
        reportArmed = false;

        // -1 marks a free slot for the shuffle below.
        for (int i = 0; i < 14; i++) {
            confirmRandomItem[i] = -1;
        }

        // shuffle the confirm request order
        for (int i = 0; i < 14; i++) {

            // Each value i is put in a random slot, or, when that slot is taken, in the first free
            // one, so all 14 slots end up holding each of 0..13 exactly once.
            int r = (int) (Math.random() * 14.0);
            if (confirmRandomItem[r] == -1)
                confirmRandomItem[r] = i;
            else {
                for (int k = 0; k < 14; k++) {
                    if (confirmRandomItem[k] == -1) {
                        confirmRandomItem[k] = i;
                        // Setting k to 14 ends the search after the first free slot is filled.
                        k = 14;
                    }
                }
            }
        }

        confirmRandomIdx = 0;
        lastInstruct = I_OFF;
        rtaWpt = "";
        rejoinWpt = "";
    }

    /**
     * Ends the data link session; when RadioAtcBasis.talkToUs is set, the logoff also names the
     * voice station to contact, picked by the flight phase ranges below.
     */
    static void instructLogoff() {

        if (RadioAtcBasis.talkToUs) {

            // Carets separate the fields of the uplink text; every message built in this class
            // starts with '/'.
            StringBuilder sb = new StringBuilder("/^LOGOFF^/CONTACT^");

            if (RadioAtcBasis.phase < 2) {
                sb.append(RadioAtcBasis.orig).append(" GROUND ").append(RadioAtcBasis.staOrigGnd.frq);
            } else if (RadioAtcBasis.phase <= 8) {
                sb.append(RadioAtcBasis.orig).append(" TOWER ").append(RadioAtcBasis.staOrigTwr.frq);
            } else if (RadioAtcBasis.phase < 12) {
                sb.append(RadioAtcBasis.orig).append(" DEPARTURE ").append(RadioAtcBasis.staOrigDep.frq);
            } else if (RadioAtcBasis.phase < 15) {
                sb.append(" CENTER ").append(RadioAtcBasis.staEnr1.frq);
            } else if (RadioAtcBasis.phase < 18) {
                sb.append(" CENTER ").append(RadioAtcBasis.staEnr2.frq);
            } else if (RadioAtcBasis.phase < 21) {
                sb.append(RadioAtcBasis.dest).append(" APPROACH ").append(RadioAtcBasis.staDestApp.frq);
            } else if (RadioAtcBasis.phase < 38) {
                sb.append(RadioAtcBasis.dest).append(" TOWER ").append(RadioAtcBasis.staDestTwr.frq);
            } else {
                sb.append(RadioAtcBasis.dest).append(" GROUND ").append(RadioAtcBasis.staDestGnd.frq);
            }

            // Inserts a point three characters before the end, so a text ending in 118300 would
            // end in 118.300; this relies on each frq text having at least three characters.
            sb.insert(sb.length() - 3, ".");
            sb.append('^');
            // Response mode 3 is used for the clearance-type uplinks, 1 for report requests and 0
            // for confirm requests and the bare logoff.
            send(sb.toString(), 3, -1);

        } else {
            send("/^LOGOFF^", 0, -1);
        }

        lastInstruct = I_OFF;
    }

    /**
     * Clears descent to the next descent-page constraint altitude, never below 1000 ft; at or
     * above the transition level it is written as a flight level, for example 24000 with a 18000
     * transition level gives FL240, while 12000 stays 12000.
     */
    static void instructDescent() {
        StringBuilder sb = new StringBuilder("/DESCENT TO^");
        int i = FmcVnav.nextDesPgConstrAlt;
        if (i < 1000) i = 1000;
        if (i >= FmcVnav.transLvl)
            sb.append("FL").append(i / 100);
        else sb.append(i);
        sb.append('^');
        send(sb.toString(), 3, -1);
        lastInstruct = I_DES;
    }

    /**
     * The uplink goes out only when the cross-track value exceeds 0.5 in either direction, but the
     * offset state is cleared in both cases so instruct() does not keep asking for a rejoin.
     */
    static void instructBackOnRte() {
        if (Math.abs(Routes.xtrkError10NmCdu) > 0.5)
            send("/^PROCEED BACK ON ROUTE^", 3, -1);
        lastInstruct = I_OFF;
        rejoinWpt = "";
    }

    /**
     * An offset is only issued while on route, within 0.5 of cross-track, with a 50/50 choice of 1
     * NM or 2 NM right; lastInstruct stays unchanged otherwise.
     */
    static void instructOffset() {
        if (Math.abs(Routes.xtrkError10NmCdu) < 0.5) {
            send(Math.random() < 0.5 ? "/OFFSET^1NM^ ^RIGHT^ OF ROUTE^" : "/OFFSET^2NM^ ^RIGHT^ OF ROUTE^", 3, -1);
            lastInstruct = I_OFFSET;
        }
        rejoinWpt = "";
    }

    /**
     * Picks leg 4, 5 or 6 as the rejoin fix, pulled back to the leg before top of descent; for
     * example a top-of-descent leg index of 5 and a draw of 6 gives leg 4.
     */
    static void instructRejoin() {
        // random leg 4..6, but before top of descent
        int i = (int) (Math.random() * 3.0) + 4;
        Routes.RteBody r = Routes.actBody;
        if (i >= FmcVnav.predA.tod.legIdx) i = FmcVnav.predA.tod.legIdx - 1;

        // Needs a leg index of at least 3 inside the route, a fix that is not conditional, and the
        // aircraft still at least 0.5 off track; any failed check falls back to PROCEED BACK ON
        // ROUTE.
        if ((i >= 3) && (i < r.legsAmo) && !FmcDepArr.isConditionalWpt(r.leg[i]) && !(Math.abs(Routes.xtrkError10NmCdu) < 0.5)) {
            StringBuilder sb = new StringBuilder(r.leg[i].identStrFix);
            if (sb.length() == 0) {
                instructBackOnRte();
                return;
            }
            // Stored before sending so that autosequence() can clear the offset state once this
            // fix reaches leg index 2.
            rejoinWpt = sb.toString();
            sb.insert(0, "/REJOIN ROUTE BY^").append('^');
            send(sb.toString(), 3, -1);
        } else {
            instructBackOnRte();
        }
    }

    /**
     * Builds a crossing-time clearance at leg 4..6 before top of descent; unlike the rejoin, a
     * failed check returns without sending or changing any state.
     */
    static void instructRta() {
        // random leg 4..6, but before top of descent
        int i = (int) (Math.random() * 3.0) + 4;
        Routes.RteBody r = Routes.actBody;
        if (i >= FmcVnav.predA.tod.legIdx) i = FmcVnav.predA.tod.legIdx - 1;

        if ((i >= 3) && (i < r.legsAmo) && !FmcDepArr.isConditionalWpt(r.leg[i])) {
            StringBuilder sb = new StringBuilder(r.leg[i].identStrFix);
            if (sb.length() == 0) return;
            // A non-empty rtaWpt blocks further speed instructions and the plain speed resume in
            // instruct() until autosequence() or instructNoRestrictions() clears it.
            rtaWpt = sb.toString();
            // The leg ETA is passed through Calc.getDecaMinutes and divided by 10, then moved one
            // unit earlier when the engines have thrust margin below Mach 0.85, or one unit later
            // otherwise.
            int t = Calc.getDecaMinutes(r.leg[i].eta * 10) / 10;

            sb.insert(0, "/CROSS^");
            if (canFaster() && (Aerodynamics.machReal < 0.85)) {
                t--;
                sb.append(Math.random() < 0.5 ? "^ AT OR BEFORE^" : "^ AT^");
            } else {
                t++;
                sb.append(Math.random() < 0.5 ? "^ AT OR AFTER^" : "^ AT^");
            }

            // Calc.getHhMm4 turns the shifted time into a four-digit time, which
            // Expression.zulu0000 formats before the Z suffix is added.
            sb.append(Expression.zulu0000(Calc.getHhMm4(t))).append("Z^");
            send(sb.toString(), 3, -1);
        }
    }

    static void instructSpdResumeNorm() {
        send("/^RESUME NORMAL SPEED^", 3, -1);
        lastInstruct = I_OFF;
    }

    static void instructSpdMaintain() {
        send("/^MAINTAIN PRESENT SPEED^", 3, -1);
        lastInstruct = I_SPD;
    }

    /**
     * Caps speed just above the current value: Mach 0.825 gives 82.5 + 1 truncated to 83, sent as
     * .83, and 287 kt IAS gives 28.7 + 1 truncated to 29, times 10, so 290.
     */
    static void instructSpdNotExceed() {
        StringBuilder sb = new StringBuilder();
        int m;
        if (Aerodynamics.machReal > 0.8) {
            m = (int) (Aerodynamics.machReal * 100f + 1f);
            sb.append("/DO NOT EXCEED^.");
        } else {
            m = (int) (Aerodynamics.iasReal / 10f + 1f)*10;
            sb.append("/DO NOT EXCEED^");
        }
        sb.append(m).append('^');
        send(sb.toString(), 3, -1);
        lastInstruct = I_SPD;
    }

    /**
     * Picks the first case that fits: Mach increase between 0.80 and 0.86 with thrust margin, IAS
     * increase below 310 kt with margin, Mach reduction above 0.70, IAS reduction above 290 kt; if
     * none fits, nothing is sent and lastInstruct stays unchanged.
     */
    static void instructSpd() {
        StringBuilder sb = new StringBuilder();
        int m;

        if ((Aerodynamics.machReal > 0.8) && (Aerodynamics.machReal < 0.86) && canFaster()) {
            // Mach 0.825 gives 82.5 + 2 truncated to 84, sent as .84.
            m = (int) (Aerodynamics.machReal * 100f + 2f);
            sb.append("/INCREASE SPEED TO^.").append(m).append('^');
            if (Math.random() < 0.5) sb.append(" OR GREATER^");

        } else {
            if ((Aerodynamics.iasReal < 310f) && canFaster()) {
                // 275 kt gives 27.5 + 2 truncated to 29, so 290 kt.
                m = (int) (Aerodynamics.iasReal / 10f + 2f)*10;
                sb.append("/INCREASE SPEED TO^").append(m).append('^');
                if (Math.random() < 0.5) sb.append(" OR GREATER^");

            } else {
                if (Aerodynamics.machReal > 0.7) {
                    // Mach 0.785 gives 78.5 - 2 truncated to 76, sent as .76.
                    m = (int) (Aerodynamics.machReal * 100f - 2f);
                    sb.append("/REDUCE SPEED TO^.").append(m).append('^');
                    if (Math.random() < 0.5) sb.append(" OR LESS^");

                } else {
                    if (Aerodynamics.iasReal > 290f) {
                        // 305 kt gives 30.5 - 2 truncated to 28, so 280 kt.
                        m = (int) (Aerodynamics.iasReal / 10f - 2f)*10;
                        sb.append("/REDUCE SPEED TO^").append(m).append('^');
                        if (Math.random() < 0.5) sb.append(" OR LESS^");
                    } else
                        return;
                }
            }
        }
        send(sb.toString(), 3, -1);
        lastInstruct = I_SPD;
    }

    static void instructCrzClb() {
        StringBuilder sb = new StringBuilder();
        sb.append("/CRUISE CLIMB TO^").append(memCrzFl).append('^');
        send(sb.toString(), 3, -1);
        lastInstruct = I_CRZCLB;
    }

    static void instructSlowClb() {
        // A 30% chance of a 1000 fpm limit, otherwise 500 fpm; the follow-up expedite comes after
        // 110..209 seconds of the countdown.
        send(Math.random() < 0.3 ? "/CLIMB AT^1000FPM^ MAXIMUM^^ DUE TO^TRAFFIC^" : "/CLIMB AT^500FPM^ MAXIMUM^^ DUE TO^TRAFFIC^", 3, -1);
        lastInstruct = I_SLOWCLB;
        secsUntilNextEvent = 110 + (int) (Math.random() * 100.0);
    }

    static void instructExpediteClb() {
        // No expedite once the aircraft is more than 1000 ft above the planned cruise altitude.
        if (FmcVnav.predA.crzAlt < FmcVnav.acftAlt - 1000f) return;
        StringBuilder sb = new StringBuilder();
        sb.append("/EXPEDITE CLIMB TO^FL").append(FmcVnav.predA.crzAlt / 100).append('^');
        send(sb.toString(), 3, -1);
        lastInstruct = I_EXPEDITECLB;
    }

    static void instructPreCrz_Clb() {
        // cruise altitude minus 4000, 8000 or 12000 ft, raised in 4000 ft steps to stay above the aircraft
        int a = FmcVnav.predA.crzAlt - 4000 - ((int) (Math.random() * 3.0)) * 4000;

        // With cruise at 37000 ft, a third-step draw gives 25000; an aircraft at 24000 needs 2000
        // ft of margin, so one raise makes it 29000.
        if (a < FmcVnav.acftAlt + 2000f) a += 4000;
        if (a < FmcVnav.acftAlt + 2000f) a += 4000;
        if (a < FmcVnav.acftAlt + 2000f) a += 4000;
        // Gives up without sending when the result comes within 2000 ft of cruise; for example,
        // from 32000 ft with cruise at 37000, the level is raised to 37000 and then dropped.
        if (a > FmcVnav.predA.crzAlt - 2000) return;

        // Saved so the later CLIMB TO uplink clears the aircraft on to the planned cruise level.
        memCrzFl = "FL" + FmcVnav.predA.crzAlt / 100;

        StringBuilder sb = new StringBuilder();
        sb.append("/CLIMB TO^FL").append(a / 100).append('^');
        send(sb.toString(), 3, -1);
        lastInstruct = I_PRECRZ_CLBTO;
        secsUntilNextEvent = 110 + (int) (Math.random() * 100.0);
    }

    static void instructStopClb() {
        int a;    // aircraft altitude + 2000 ft, rounded down to 1000 ft
        // 23450 ft gives 25450, truncated to 25, so a stop at FL250.
        a = ((int) ((FmcVnav.acftAlt + 2000f) / 1000f)) * 1000;
        if (a > FmcVnav.predA.crzAlt - 2000) return;

        memCrzFl = "FL" + FmcVnav.predA.crzAlt / 100;

        StringBuilder sb = new StringBuilder();
        sb.append("/IMMEDIATELY STOP CLB AT^FL").append(a / 100).append('^');
        send(sb.toString(), 3, -1);
        lastInstruct = I_STOPCLB;
        secsUntilNextEvent = 110 + (int) (Math.random() * 100.0);
    }

    static void instructClbToCrzAlt() {
        StringBuilder sb = new StringBuilder();
        sb.append("/CLIMB TO^").append(memCrzFl).append('^');
        send(sb.toString(), 3, -1);
        lastInstruct = I_CLBTOCRZALT;
    }

    /**
     * Asks for a report of reaching cruise only while at least 2000 ft below it, and leaves
     * lastInstruct unchanged, so the post-climb chain in instruct() keeps drawing from the same
     * choices.
     */
    static void instructReportReachingCrzAlt() {
        if (!reportArmed) {
            if (FmcVnav.acftAlt > FmcVnav.predA.crzAlt - 2000) return;
            StringBuilder sb = new StringBuilder();
            sb.append("/REPORT REACHING^FL").append(FmcVnav.predA.crzAlt / 100).append('^');
            send(sb.toString(), 1, -1);
            reportArmed = true;
        }
    }


    static void instructReportClbThruAlt() {
        if (!reportArmed) {

            int a;    // aircraft altitude + 5000 ft, rounded down to 1000 ft
            // 20400 ft gives 25400, truncated to 25, so FL250; nothing is sent if that is within
            // 2000 ft of cruise.
            a = ((int) ((FmcVnav.acftAlt + 5000f) / 1000f)) * 1000;
            if (a > FmcVnav.predA.crzAlt - 2000) return;
            StringBuilder sb = new StringBuilder();
            sb.append("/REPORT PASSING THROUGH^FL").append(a / 100).append('^');
            send(sb.toString(), 1, -1);
            reportArmed = true;
        }
    }

    /**
     * Only above 23000 ft; the report level is 4000 ft below the aircraft, rounded down to 1000 ft
     * and not lower than 21000, for example 30500 ft gives 26000.
     */
    static void instructReportDesThruAlt() {
        if (!reportArmed) {
            if (FmcVnav.acftAlt > 23000f) {
                int a;    // aircraft altitude - 4000 ft, rounded down to 1000 ft
                a = ((int) ((FmcVnav.acftAlt - 4000f) / 1000f)) * 1000;
                if (a < 21000)
                    a = 21000;  // min for this instruct

                StringBuilder sb = new StringBuilder();
                sb.append("/REPORT PASSING THROUGH^");

                if (a >= FmcVnav.transLvl)
                    sb.append("FL").append(a / 100);
                else sb.append(a);

                sb.append('^');
                send(sb.toString(), 1, -1);
                reportArmed = true;
            }
        }
    }

    /**
     * Picks leg 2, 3 or 4 and returns quietly if that index is past the route end, the fix is
     * conditional, or its ident is empty.
     */
    static void instructReportPassingPos() {
        if (!reportArmed) {
            // random leg 2..4
            int i = (int) (Math.random() * 3.0) + 2;
            Routes.RteBody r = Routes.actBody;
            if ((i >= r.legsAmo) || FmcDepArr.isConditionalWpt(r.leg[i])) return;

            StringBuilder sb = new StringBuilder(r.leg[i].identStrFix);
            if (sb.length() == 0) return;
            sb.insert(0, "/REPORT PASSING^").append('^');
            send(sb.toString(), 1, -1);
            reportArmed = true;
        }
    }

    /**
     * Shuffled order of indexes into confirmStr, filled by situLoadInit; item value 0 is the
     * altitude request.
     */
    static int[] confirmRandomItem = new int[14];
    /**
     * Next position in confirmRandomItem, wrapping at 14.
     */
    static int confirmRandomIdx;
    static String[] confirmStr = {
            "/CONFIRM^ALTITUDE^",       //0
            "/CONFIRM^SPEED^",          //1
            "/CONFIRM^POSITION^",       //2
            "/CONFIRM^HEADING^",        //3
            "/CONFIRM^GROUND TRACK^",   //4
            "/CONFIRM ASSIGNED^ALTITUDE^",
            "/CONFIRM ASSIGNED^SPEED^",
            "/CONFIRM ASSIGNED^ROUTE^",
            "/CONFIRM^TIME OVER REPORTED WPT^",
            "/CONFIRM^NEXT WPT ETA^",
            "/CONFIRM^REPORTED WAYPOINT^",
            "/CONFIRM^NEXT WAYPOINT^",
            "/CONFIRM^ENSUING WAYPOINT^",
            "/CONFIRM^SQUAWK^"
    };

    // sends the next confirm request in shuffled order; skips the altitude request while off the MCP altitude
    static void instructConfirm() {

        // Skips at most once; because value 0 appears only once in the order, the next item is
        // never the altitude request again.
        if ((confirmRandomItem[confirmRandomIdx] == 0) && (Math.abs(FmcVnav.acftAlt - Fans.mcpAlt) > 50f)) {
            confirmRandomIdx = ++confirmRandomIdx % 14;
        }

        send(confirmStr[confirmRandomItem[confirmRandomIdx]], 0, -1);
        confirmRandomIdx = ++confirmRandomIdx % 14;
    }

    /**
     * Chooses one uplink from one 0..99 draw. A pending offset without a rejoin fix and a speed
     * instruction without a crossing time are closed out first; after that, the choice depends on
     * FmcVnav.phase and on lastInstruct, so climb instructions follow one another in a fixed
     * chain.
     */
    static void instruct() {
        int r100 = (int) (Math.random() * 100.0);

        // r100 is an int, so comparing it with float bands only widens it and picks the same
        // cases.
        if ((lastInstruct == I_OFFSET) && rejoinWpt.isEmpty()) {
            if (r100 < 50f) instructRejoin();
            else instructBackOnRte();
        }

        else if ((lastInstruct == I_SPD) && rtaWpt.isEmpty())
            instructSpdResumeNorm();

        else {
            // In phase 0, with no instruction active, the bands are: 15% slow climb, 15%
            // intermediate level, 15% stop climb, 15% passing-level report, 20% position report
            // and 20% confirm; some of these can return without sending.
            if (FmcVnav.phase == 0) {
                if (lastInstruct == I_OFF) {
                    if (r100 < 15f)
                        instructSlowClb();
                    else {
                        if (r100 < 30f)
                            instructPreCrz_Clb();
                        else {
                            if (r100 < 45f)
                                instructStopClb();
                            else {
                                if (r100 < 60f)
                                    instructReportClbThruAlt();
                                else {
                                    if (r100 < 80f)
                                        instructReportPassingPos();
                                    else
                                        instructConfirm();
                                }
                            }
                        }
                    }

                } else {
                    // Chain steps: a slow climb is followed by an expedite, and a stop or
                    // intermediate level is followed by the climb to memCrzFl; lastInstruct values
                    // without a case here send nothing.
                    if (lastInstruct == I_SLOWCLB)
                        instructExpediteClb();

                    else {
                        if ((lastInstruct == I_STOPCLB) || (lastInstruct == I_PRECRZ_CLBTO))
                            instructClbToCrzAlt();

                        else {
                            if (lastInstruct == I_CLBTOCRZALT) {
                                if (r100 < 25f)
                                    instructReportClbThruAlt();
                                else {
                                    if (r100 < 50f)
                                        instructReportPassingPos();
                                    else {
                                        if (r100 < 75f)
                                            instructReportReachingCrzAlt();
                                        else
                                            instructConfirm();
                                    }
                                }
                            }
                        }
                    }
                }

            } else {
                if (FmcVnav.phase == 1) {
                    // Within 50 of top of descent, with its leg index at least 2, descent is given
                    // once; a later call sends nothing while lastInstruct is I_DES.
                    if ((FmcVnav.predA.tod.legIdx >= 2) && (FmcVnav.predA.tod.totalToGo < 50f)) {
                        if (lastInstruct != I_DES)
                            instructDescent();

                    } else {
                        // step climb within 200: clear to the next cruise level
                        if ((lastInstruct != I_CRZCLB) && FmcVnav.withinStepClbDist(200)) {
                            // The step altitude in thousands becomes a flight level, so 39000 ft
                            // gives 39 and FL390; a zero or negative result sends nothing.
                            int nextAlt = FmcVnav.getStepClbAlt() / 1000;

                            if (nextAlt > 0) {
                                memCrzFl = "FL" + nextAlt * 10;
                                instructCrzClb();
                            }
                        } else {
                            // In contMode 1 the 0..39 band splits into speed change (8), maintain
                            // (4), not-exceed (4) and crossing time (24); in the other modes a
                            // crossing time is given only for 8..23, and 24..39 send nothing.
                            if ((r100 < 40) && (lastInstruct != I_SPD) && rtaWpt.isEmpty()) {
                                if (Fans.contMode == 1) {
                                    if (r100 < 8) instructSpd();
                                    else if (r100 < 12) instructSpdMaintain();
                                    else if (r100 < 16) instructSpdNotExceed();
                                    else instructRta();
                                } else {
                                    if (r100 < 4) instructSpd();
                                    else if (r100 < 6) instructSpdMaintain();
                                    else if (r100 < 8) instructSpdNotExceed();
                                    else if (r100 < 24) instructRta();
                                }
                            } else {
                                // Offsets only well before descent (more than 200 away or no
                                // descent leg yet); outside contMode 1 an offset is sent only for
                                // r100 below 50.
                                if ((r100 < 70) && ((FmcVnav.predA.tod.legIdx < 2) || (FmcVnav.predA.tod.totalToGo > 200f)) && (lastInstruct != I_OFFSET) && rejoinWpt.isEmpty()) {
                                    if ((Fans.contMode == 1) || (r100 < 50f)) instructOffset();
                                } else {
                                    if (r100 < 80)
                                        instructReportPassingPos();
                                    else
                                        instructConfirm();
                                }
                            }
                        }
                    }

                } else {
                    // Reached when FmcVnav.phase is neither 0 nor 1; anything but phase 2 without
                    // a prior descent instruction sends nothing.
                    if ((lastInstruct == I_DES) || (FmcVnav.phase == 2)) {
                        // Below 21000 ft of height with no report pending, the session is ended by
                        // logoff; otherwise a descent report or a confirm request is sent.
                        if ((FmcVnav.acftHeight < 21000) && !reportArmed) // below the descent report altitude, no report pending
                            instructLogoff();

                        else {
                            if (r100 < 50f)
                                instructReportDesThruAlt();
                            else
                                instructConfirm();

                        }
                    }
                }
            }
        }
    }

    /**
     * True only when every engine of the four is below the thrust reference minus 5 N1, or minus 2
     * EPR when Option.engineModel is not 0; the reference is cast to int before the margin is
     * taken.
     */
    static boolean canFaster() {
        int r;
        if (Option.engineModel == 0) {
            r = ((int) FmcThrustLim.actN1Ref) - 5;
            if ((EiuSystem.eng1.n1 < r)
                    && (EiuSystem.eng2.n1 < r)
                    && (EiuSystem.eng3.n1 < r)
                    && (EiuSystem.eng4.n1 < r))
                return true;
        } else {
            r = ((int) FmcThrustLim.actEprRef) - 2;
            if ((EiuSystem.eng1.epr < r)
                    && (EiuSystem.eng2.epr < r)
                    && (EiuSystem.eng3.epr < r)
                    && (EiuSystem.eng4.epr < r))
                return true;
        }
        return false;
    }

    static void instructNoRestrictions() {
        // An uplink is sent only when an instruction or crossing time is active; the speed resume
        // is added when a crossing time or speed instruction exists.
        if ((lastInstruct != 0) || (!rtaWpt.isEmpty())) {
            send(rtaWpt.isEmpty() && (lastInstruct != I_SPD) ?
                    "/^RESUME OWN NAVIGATION^" :
                    "/^RESUME NORMAL SPEED^/^RESUME OWN NAVIGATION^", 3, -1);
            lastInstruct = I_OFF;
            rtaWpt = "";
            rejoinWpt = "";
        }
        // Starts a short positive deny window, which runLento counts down before drawing a new
        // window.
        denyTimeWindow = 7;
        secsUntilNextEvent = 30; // avoid instruct just after resume own nav
    }

    /**
     * Called with the stuck state of the microphone; the flag latches after one uplink and is
     * cleared only by a call with false, so at most one message goes out per stuck episode.
     */
    static void checkStuckMike(boolean stuck) {
        if ((Fans.contMode == 0) || Fans.atcSending) return;

        if (!stuck) stuckMike = false;
        else {
            // A 20% chance on each call while stuck, and only on the non-client side of a network
            // session.
            if (!stuckMike && Network.notClient() && (Math.random() < 0.2)) {
                stuckMike = true;

                StringBuilder sF = new StringBuilder("/CHECK STUCK MICROPHONE^");

                // The frequency comes from the first powered and transmitting radio in the order
                // left, centre, right VHF, then left and right HF.
                if (Core.rcpL.isPowered && ReceiverTransmitters.tVhfL) {
                    sF.append(ReceiverTransmitters.fVhfL);
                } else {
                    if (Core.rcpC.isPowered && ReceiverTransmitters.tVhfC)
                        sF.append(ReceiverTransmitters.fVhfC);
                    else {
                        if (Core.rcpR.isPowered && ReceiverTransmitters.tVhfR)
                            sF.append(ReceiverTransmitters.fVhfR);
                        else {
                            if (ReceiverTransmitters.eaHfL.isPowered && ReceiverTransmitters.tHfL)
                                sF.append(ReceiverTransmitters.fHfL);
                            else {
                                if (ReceiverTransmitters.eaHfR.isPowered && ReceiverTransmitters.tHfR)
                                    sF.append(ReceiverTransmitters.fHfR);
                            }
                        }
                    }
                }
                // Same three-from-the-end point as in logoff; this assumes a frequency was
                // appended, since with none the text before it is used instead.
                sF.insert(sF.length() - 3, ".").append('^');
                send(sF.toString(), 1, -1);  // mode 1 not wait response
            }
        }
    }

    /**
     * Clears a crossing-time or rejoin fix once the route's leg at index 2 has that ident; a
     * reached crossing fix also uplinks RESUME NORMAL SPEED when contMode is above 0.
     */
    static void autosequence() {
        if (!rtaWpt.isEmpty()) {
            if (Routes.actBody.leg[2].identStrFix.equals(rtaWpt)) {
                rtaWpt = "";
                if (Fans.contMode > 0) instructSpdResumeNorm();
            }
        }
        if (!rejoinWpt.isEmpty()) {
            if (Routes.actBody.leg[2].identStrFix.equals(rejoinWpt)) {
                rejoinWpt = "";
                if (lastInstruct == I_OFFSET) lastInstruct = I_OFF;
            }
        }
    }

    /**
     * While a reply is still counting down, the buffer is frozen and later appends are dropped, so
     * the text that set the delay is the text that gets sent.
     */
    static void resetReqElem() {
        if (reqDelay <= 0) {
            sbReq.delete(0, sbReq.length());
            reqAllowed = true;
        } else {
            reqAllowed = false;
        }
    }

    static void addReqElem(String s) {
        if (reqAllowed) {
            sbReq.append(s);
        }
    }

    /**
     * Also picks the WHEN answer: for routes with more than 5 legs, a leg from 3 to 7 that lies
     * more than 4 legs before the first descent waypoint, answered 50/50 by its ETA or its ident;
     * other draws leave whenWpt empty.
     */
    static void resetWhenElem() {
        if (whenDelay <= 0) {
            whenWpt = "";
            Routes.RteBody r = Routes.actBody;
            if (r.legsAmo > 5) {
                int i = ((int) (Math.random() * 5.0)) + 3;
                if ((i < r.legsAmo) && (i < FmcVnav.firstDesWptIdx - 4)) {
                    if (Math.random() < 0.5) whenWpt = Expression.zulu0000(r.leg[i].eta) + 'Z';
                    else whenWpt = r.leg[i].identStrFix.toString();
                }
            }

            sbWhen.delete(0, sbWhen.length());
            whenAllowed = true;
        } else {
            whenAllowed = false;
        }
    }

    static void addWhenElem(String s) {
        if (whenAllowed)
            sbWhen.append(s);
    }

    /**
     * Synchronized so that reading, incrementing and writing the message serial through Glob.qi
     * cannot interleave between callers; the serial runs from 0 to 9999 and wraps to 0.
     */
    synchronized static void send(String s, int respMode, int respId) {
        if (s.isEmpty()) return;

        StringBuilder sb = new StringBuilder();
        int fami = Glob.qi[Glob.qiFansAtcMsgId].transfer(0, 'r', 0);
        int sendSerialId = (fami + 1) % 10000;  // 0,1,2,3...9998,9999,0,1,2,3....
        Glob.qi[Glob.qiFansAtcMsgId].transfer(sendSerialId, 'w', 1);

        // With a downlink id, data link on and Fans.logonTimer at 11, that request is answered
        // with code 3 and linked to this serial through Fans.currentRespId.
        if ((respId > -1) && FmcDataLink.isDataLinkOn && (Fans.logonTimer == 11f)) {
            Fans.currentRespId = sendSerialId;
            Fans.uplinkResponse(respId, 3);
        }

        // Marks an uplink in progress; checkStuckMike does nothing while this is set.
        Fans.atcSending = true;

        // Field order: serial, request id, 0, simulation time in seconds, U, 0, 0, response mode,
        // message text, each ended by ';'.
        sb.append(sendSerialId).append(';')
                .append(respId).append(';')
                .append("0").append(';')
                .append(EarthTime.simMillis / 1000L).append(";")
                .append("U;0;0;").append(respMode).append(';')
                .append(s).append(';');
        // Delivery runs on its own low-priority thread, so the caller does not wait.
        Thread t = new Thread(new Fans.ThreadUplinkMsg(sb.toString()));
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
    }

    /**
     * Only type 2 messages are handled, and only once Core.situLoadedTime exceeds 1.
     */
    static void checkDownLink(Fans.Message m) {

        if ((m.type == 2) && (Core.situLoadedTime > 1)) {

            // Clearance and voice requests get an immediate -1 response, with no reply text.
            if (m.txt.startsWith(" ^REQUEST CLEAR") || m.txt.startsWith(" ^REQUEST VOICE")) {
                Fans.currentRespId = -1;
                Fans.uplinkResponse(m.sendId, -1);

            } else if (m.txt.startsWith(" WHEN")) {
                if (whenDelay <= 0) {
                    whenMsgId = m.sendId;
                    // A 35-character reply buffer gives 35/7 + 10 = 15 ticks; a second WHEN
                    // request while one is pending is ignored.
                    whenDelay = (sbWhen.length() / 7) + 10;
                }

            } else {
                if (reqDelay <= 0) {
                    reqMsgId = m.sendId;
                    reqDelay = (sbReq.length() / 7) + 10;
                }
            }
        }
    }

    /**
     * Called once per tick: it runs the instruction timer, the deny window and both reply
     * countdowns.
     */
    static void runLento() {
        // TIMED INSTRUCTION and DENY VALIDITY
        if (secsUntilNextEvent > 0) {
            // Decreases by Core.largoModeratoSimSpeed, so faster simulation speeds shorten the
            // wait.
            secsUntilNextEvent -= Core.largoModeratoSimSpeed;

            // Near top of descent or a step climb, a long wait is cut to 200..399 so instructions
            // keep coming at those points.
            if (((FmcVnav.predA.tod.legIdx >= 2) && (FmcVnav.predA.tod.totalToGo < 50f)) ||
                    ((FmcVnav.predA.sc.legIdx >= 2) && (FmcVnav.predA.sc.totalToGo < 50f) && !(FmcVnavCalc.isNone))) {
                if (secsUntilNextEvent > 400)
                    secsUntilNextEvent = 200 + (int) (Math.random() * 200.0);
            }

            if (secsUntilNextEvent <= 0) {
                if ((FmcVnav.phase != 1) ||
                        FmcVnav.withinStepClbDist(600) ||
                        ((FmcVnav.predA.tod.legIdx >= 2) && (FmcVnav.predA.tod.totalToGo <= 200f))) {
                    // 50..149 outside cruise or near a step climb or descent, tripled in contMode
                    // 2; set before instruct(), so instructions that set their own delay, such as
                    // the climb ones, override it.
                    secsUntilNextEvent = 50 + (int) (Math.random() * 100.0);
                    if (Fans.contMode == 2) secsUntilNextEvent *= 3;
                } else
                    secsUntilNextEvent = 1000 + (int) (Math.random() * 2000.0);  // long cruise far from step climb and descent

                // Instructions go out only above 13000 ft, with cruise above 18000, contMode 1 or
                // 2, more than 3 of Core.situLoadedTime, an active route, and not on a network
                // client.
                if ((Aerodynamics.altitudeReal > 13000f) && (FmcVnav.predA.crzAlt > 18000) &&
                        ((Fans.contMode == 1) || (Fans.contMode == 2)) &&
                        (Core.situLoadedTime > 3) && Routes.anyActiveRte &&
                        Network.notClient()) {
                    instruct();
                }
            }
        }

        // TIMED DENY VALIDITY = discretionary 'random' response - wait for instruct
        if (Fans.contMode > 0) {
            // A positive window counts down while requests are answered; at zero it draws 60..119
            // and, when not near descent, turns negative: times -3 in contMode 1 or negated in
            // contMode 2, for example 80 becomes -240 or -80.
            if (denyTimeWindow > 0) {
                denyTimeWindow--;
                if (denyTimeWindow <= 0) {
                    denyTimeWindow = 60 + (int) (Math.random() * 60.0); // deny window
                    // not near descent
                    if (((FmcVnav.predA.tod.legIdx < 2) || (FmcVnav.predA.tod.totalToGo > 200f))) {
                        if (Fans.contMode == 1) denyTimeWindow *= -3;
                        else {
                            if (Fans.contMode == 2) denyTimeWindow = -denyTimeWindow;
                        }
                    }
                }
            } else {
                // A negative window counts up towards zero while requests are declined, then
                // starts a new 60..119 positive window.
                if (denyTimeWindow < 0) {
                    denyTimeWindow++;
                    if (denyTimeWindow >= 0)
                        denyTimeWindow = 60 + (int) (Math.random() * 60.0);
                }
            }

            if (reqDelay > 0) {
                reqDelay--;
                if (reqDelay <= 0  && Network.notClient()) {
                    Fans.Message mg = Fans.getMsgArrayIdxBySendId(reqMsgId);
                    // A missing message or one with status 6 drops the request without a response.
                    if ((mg != null) && (mg.status != 6)) {
                        // A postponement that grows with the reply length: 300 characters make the
                        // first test pass with a 2/3 chance, so together with the 50% test the
                        // reply is put off 5/6 of the time; a response of 1 goes out and the delay
                        // restarts with 0..19 extra ticks.
                        if ((reqMsgId > -1) && (mg.status != 2) && (Math.random() * sbReq.length() > 100.0 || Math.random() > 0.5) && FmcDataLink.isDataLinkOn && (Fans.logonTimer == 11f)) {
                            Fans.currentRespId = -1;
                            Fans.uplinkResponse(reqMsgId, 1);
                            reqDelay = (sbReq.length() / 7) + 10 + (int) (Math.random() * 20.0);
                        } else {
                            // contMode 3 and above always answer; lower modes answer only outside
                            // a negative deny window, otherwise a -1 response is sent.
                            if ((Fans.contMode >= 3) || (denyTimeWindow >= 0))
                                send(sbReq.toString(), 3, reqMsgId);
                            else {
                                Fans.currentRespId = -1;
                                Fans.uplinkResponse(reqMsgId, -1);
                            }
                            reqMsgId = -1;
                        }
                    } else reqMsgId = -1;
                }
            }

            if (whenDelay > 0) {
                whenDelay--;
                if (whenDelay <= 0 && Network.notClient()) {
                    Fans.Message mg = Fans.getMsgArrayIdxBySendId(whenMsgId);
                    if ((mg != null) && (mg.status != 6)) {
                        if ((whenMsgId > -1) && (mg.status != 2) && ((Math.random() * sbWhen.length() > 100.0) || Math.random() > 0.5) && FmcDataLink.isDataLinkOn && (Fans.logonTimer == 11f)) {
                            Fans.currentRespId = -1;
                            Fans.uplinkResponse(whenMsgId, 1);
                            whenDelay = (sbWhen.length() / 7) + 10 + (int) (Math.random() * 20.0);
                        } else {
                            // WHEN replies also need cruise phase, a chosen whenWpt and an active
                            // route, and go out with response mode 1.
                            if ((FmcVnav.phase == 1) && !whenWpt.isEmpty() && Routes.anyActiveRte && ((Fans.contMode >= 3) || (denyTimeWindow >= 0)))
                                send(sbWhen.toString(), 1, whenMsgId);
                            else {
                                Fans.currentRespId = -1;
                                Fans.uplinkResponse(whenMsgId, -1);
                            }
                            whenMsgId = -1;
                        }
                    } else whenMsgId = -1;
                }
            }
        }
    }
}
