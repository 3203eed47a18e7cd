class FmcVnav {

    static int crzAltRelativity;

    // 0 = CLB, 1 = CRZ, 2 = DES
    static int phase;

    static int acftHeight;
    static float acftAlt;
    static boolean tod200;
    static int wptDataCalcTimer;
    static int cduRefreshTimer;
    static int firstCrzWptIdx;
    static int firstDesWptIdx;
    static int earlyDesCaptureInhibTimer;
    static Routes.RteBody rteInUse;
    static int reClimbRequestPhase;
    static float desPhaseActivationInhibitTimer;
    static int mcpWdoOpener;
    static boolean clbPhaseRequested;
    static boolean crzAltMod;
    static float terminateIdleDesTimer = 0.0F;

    static class Pred {

        // Predictions: predA for the active route, predM for the modified one.

        int globIdx;

        FmcVnavCalc.ProfilePoint toc = new FmcVnavCalc.ProfilePoint(1, "T/C");
        FmcVnavCalc.ProfilePoint tod = new FmcVnavCalc.ProfilePoint(2, "T/D");
        FmcVnavCalc.ProfilePoint eod = new FmcVnavCalc.ProfilePoint(0, "E/D");
        FmcVnavCalc.ProfilePoint sc = new FmcVnavCalc.ProfilePoint(0, "S/C");
        FmcVnavCalc.ProfilePoint dec1 = new FmcVnavCalc.ProfilePoint(0, "D1");
        FmcVnavCalc.ProfilePoint dec2 = new FmcVnavCalc.ProfilePoint(0, "D2");

        int rtaSpdTerminationRequestTimer;

        void runLento() {
            if (Network.notClient()) {
                // Profile points are recomputed only on the server side, once the calc timer has
                // run out, and only with an active route of more than 3 legs.
                if (wptDataCalcTimer <= 0 && Routes.anyActiveRte && Routes.actBody.legsAmo > 3) {
                    toc.runLentoIfActRte();
                    // On the ground only T/C is refreshed. The descent and step points are left as
                    // they were.
                    if (!Aerodynamics.ground) {
                        tod.runLentoIfActRte();
                        eod.runLentoIfActRte();
                        sc.runLentoIfActRte();
                        dec1.runLentoIfActRte();
                        dec2.runLentoIfActRte();
                    }
                    FmcFixInfo.page1.ea.runLentoIfActRte();
                    FmcFixInfo.page2.ea.runLentoIfActRte();
                    if (Option.ngFmc) {
                        FmcFixInfo.page3.ea.runLentoIfActRte();
                        FmcFixInfo.page4.ea.runLentoIfActRte();
                    }
                }
            }
        }

        void runModerato() {
            if (Glob.qs[globIdx].isUpdated()) {
                readGlob();
            }
            // The request lives for at most one moderato pass and is cleared on the next one.
            if (rtaSpdTerminationRequestTimer > 0) {
                rtaSpdTerminationRequestTimer = 0;
            }
        }
    }

    static Pred predA = new Pred(Glob.qsFmcPredA);
    static Pred predM = new Pred(Glob.qsFmcPredM);

    static int maxAltMsgTest;
    static boolean unableCrzAltMsgDone;
    static float gwEx;

    static int clbLimSpd = 250;

    static void situLoadInit() {
        readGlobVnavTarg();

        // The result is not used. This is the same check runModerato uses to decide on re-reading,
        // made here right after the direct read.
        Glob.qs[Glob.qsVnavDesTrg].isUpdated();

        FmcVnavCalc.situLoadInit();
        FmcVnavDes.situLoadInit();
        acftAlt = Aerodynamics.altitudeReal;
        acftHeight = (int) Aerodynamics.height;

        // Read new globals
        readGlobVnavX();
        FmcVnavDes.readGlobFoca();
        Glob.qs[Glob.qsFmcDesFoca].isUpdated();
        predA.situLoadInit();
        predM.situLoadInit();

        // If E/D has passed while a modification with a cruise altitude is pending, a reclimb
        // request is restored.
        if (FmcVnavCalc.eodPassedtimer > 0 && isErasePromptDisplayed()) {
            if (predM.crzAlt > -9999) {
                reClimbRequestPhase = 2;
            }
        }
        Glob.qs[Glob.qsFmcVnavX].isUpdated();

        cduRefreshTimer = 2;
        rteInUse = Routes.rteBody0;
        tod200 = false;
        earlyDesCaptureInhibTimer = 20;
        firstCrzWptIdx = Glob.qi[Glob.qiFirstCrzWptIdx].transfer(0, 'r', 0);
        desPhaseActivationInhibitTimer = 0f;
        unableCrzAltMsgDone = false;
        mcpWdoOpener = 0;
        clbPhaseRequested = false;
        terminateIdleDesTimer = 0f;
        // Stored prior RTA: "<fix>;<utc><suffix>"
        String s = Glob.qs[Glob.qsPriorRta].transfer(null, 'r', 0);
        priorRtaFix = "";
        if (s.length() > 0) {
            int i = s.indexOf(';');
            if (i > 0) {
                try {
                    priorRtaFix = s.substring(0, i);
                    priorRtaUtc = Integer.parseInt(s.substring(i + 1, s.length() - 1));
                    priorRtaSuffix = s.charAt(s.length() - 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    static void situSafeAirGround() {
        if (CduHub.anyCduHas(CduHub.pgProgress33)) {
            CduHub.pg[CduHub.pgProgress33].processText1B();
            CduHub.pg[CduHub.pgProgress33].processText2B();
            CduHub.pg[CduHub.pgProgress33].processText3s();
            CduHub.pg[CduHub.pgProgress33].processText3B();
        }
    }

    static String priorRtaFix = "";
    static int priorRtaUtc;
    static char priorRtaSuffix;

    static void checkPriorRta() {
        if (!priorRtaFix.isEmpty()) {
            int v = FmcValidEntry.getRteWptIdxByString(Routes.actBody, priorRtaFix);
            // A fix that is missing from the active route, or sits before index 2, drops the
            // stored prior RTA.
            if (v < 2) {
                Glob.qs[Glob.qsPriorRta].transfer("", 'w', 1);
                priorRtaFix = "";
            }
        }
    }

    static boolean withinStepClbDist(int d) {
        Pred p = predA;
        // A step climb point with legIdx below 2 counts as absent.
        return p.sc.legIdx >= 2 && p.sc.totalToGo < d && !FmcVnavCalc.isNone;
    }

    ///////////////////////////////////////////////////////////////////////////////

    // Vnav page variant checks

    static int getStepClbAlt() {
        // The step-to altitude wins, then the next step altitude found in the legs, then the S/C
        // target. 0 means nothing to show. -9999 means no step altitude in the legs.
        Pred p = getPred();
        // relativity 2 hides the step climb altitude.
        if (isVnavCrzVisible() && isStepToDisplayed() && !isErasePromptDisplayed() && crzAltRelativity != 2) {
            if (p.stepToAlt > 0) {
                return p.stepToAlt;
            } else if (p.sc.legIdx == 0 && FmcVnavCalc.nextStepAltInLegs == -9999) {
                return 0;
            } else if (FmcVnavCalc.nextStepAltInLegs != -9999) {
                return FmcVnavCalc.nextStepAltInLegs;
            } else {
                return p.sc.targAlt;
            }
        } else {
            return 0;
        }
    }

    static boolean isRtaEditable(Pred p) {
        return Routes.anyActiveRte
                && !p.isRtaFixDeleted()
                && Routes.etaDisplayed;
    }

    static boolean isRtaBlank() {
        return !Routes.anyActiveRte
                || !Routes.etaDisplayed
                || Aerodynamics.fifthEngine
                || isEngOutPageDisplayed(phase);
    }

    static boolean isLegDataDashed(Routes.RteBody r) {
        // Legs of a route that is neither unnamed (id 0) nor active are always dashed.
        if (r.rteLink.rteId != 0 && r.rteLink.rteId != FmcRte.rteActive) {
            return true;
        } else {
            // Data is also dashed while the CDU refresh timer runs, while the calc timer is
            // negative, or when VNAV performance data is missing.
            return cduRefreshTimer > 0 || wptDataCalcTimer < 0 || !FmcPerf.isVnavPerfAvail();
        }
    }

    static boolean useOrigSpdTrans() {
        Pred p = getPred();
        // The original transition is used only while it is still unchanged ('n') and any unchanged
        // climb restriction lies below it.
        return p.clbSpdTrans.status == 'n'
                && (p.clbSpdRestr.status != 'n' || p.clbSpdRestr.alt < p.clbSpdTrans.alt);
    }

    static boolean isVnavClbVisible() {
        return Routes.anyActiveRte && getPred().crzAlt != -9999 && (phase == 0 || crzAltMod) && FmcPerf.isVnavPerfAvail();
    }

    static boolean isVnavCrzVisible() {
        return Routes.anyActiveRte && FmcPerf.isVnavPerfAvail();
    }

    static boolean isVnavDesVisible() {
        if (!Routes.anyActiveRte) {
            return false;
        } else {
            return FmcPerf.isVnavPerfAvail();
        }
    }

    /**
     * phase 0 tests climb, phase 1 tests cruise. Cruise also counts 'q' as engine out. Descent
     * never shows an engine-out page.
     */
    static boolean isEngOutPageDisplayed(int ph) {
        if (ph == 0) {
            if (isErasePromptDisplayed()) {
                return predM.clbSpdMode == 'o' || predM.clbSpdMode == 'p';
            } else {
                return predA.clbSpdMode == 'o' || predA.clbSpdMode == 'p';
            }
        } else if (ph == 1) {
            if (isErasePromptDisplayed()) {
                return predM.crzSpdMode == 'o' || predM.crzSpdMode == 'p' || predM.crzSpdMode == 'q';
            } else {
                return predA.crzSpdMode == 'o' || predA.crzSpdMode == 'p' || predA.crzSpdMode == 'q';
            }
        } else {
            return false;
        }
    }

    static boolean isEngOutClb() {
        if (isErasePromptDisplayed()) {
            return predM.clbSpdMode == 'o' || predM.clbSpdMode == 'p';
        } else {
            return predA.clbSpdMode == 'o' || predA.clbSpdMode == 'p';
        }
    }

    static boolean isErasePromptDisplayed() {
        // Route 0 being in view on either side means a modification is pending. All VNAV reads
        // then switch to predM and rte0.
        return FmcRte.rteInViewR == 0 || FmcRte.rteInViewL == 0;
    }

    static boolean isStepToDisplayed() {
        // Step data is hidden in descent and within 200 nm of T/D.
        return (FmcPerf.getStepSize() != 0 || FmcVnavCalc.nextStepAltInLegs != -9999) && phase != 2 && !isTodWithin(200);
    }

    static boolean isTodWithin(int nm) {
        // legIdx 0 means no T/D, so an unset T/D is never "within".
        return predA.tod.legIdx > 0 && predA.tod.totalToGo <= nm;
    }

    static Routes.RteBody getVnavRteBody() {
        return isErasePromptDisplayed() ? FmcRte.rte0.rteBody : Routes.actBody;
    }

    static Pred getPred() {
        return isErasePromptDisplayed() ? predM : predA;
    }

    static void restorePriorRta() {
        if (!isErasePromptDisplayed()) {
            FmcRte.setModL();
            FmcRte.setModR();
        }
        predM.rtaFixStr = priorRtaFix.toString();
        predM.rtaFixHhMmm = priorRtaUtc;
        predM.rtaSuffix = priorRtaSuffix;
        // Without the NG option, or with no speed segment, cruise speed returns to 'e'. Otherwise
        // the NG economy handling decides.
        if (!Option.ngFmc) {
            predM.crzSpdModeNew = 'e';
        } else if (Routes.rteBody0.speedSegmIdx1 == 0) {
            predM.crzSpdModeNew = 'e';
        } else {
            FmcNg.manageEconCss();
        }
        // 12288 is 4096 | 8192, the bits that fix entry and time entry set separately.
        FmcNg.setHeadBit(12288);
        predM.sendGlob(1);
        startWptDataCalcTimer(false, 10);
    }

    static boolean setRtaFixByCdu(StringBuilder sb) {
        Pred p = getPred();
        if (sb == null) {
            boolean isErasedOn = false;
            boolean on;
            if (isErasePromptDisplayed()) {
                isErasedOn = true;
                on = !predM.isRtaFixDeleted();
            } else {
                on = !predA.isRtaFixDeleted();
            }
            if (on) {
                if (p.isRtaUtcDeleted()) {
                    p.deleteRtaFixAndUtc();
                    p.sendGlob(320200610);
                    if (isErasePromptDisplayed()) {
                        startWptDataCalcTimer(false, 20200610);
                        FmcNg.setHeadBit(4096);
                    }
                } else {
                    if (!isErasedOn) {
                        FmcRte.setModL();
                        FmcRte.setModR();
                    }
                    predM.deleteRtaFixAndUtc();
                    predM.sendGlob(2);
                    startWptDataCalcTimer(false, 25);
                    FmcNg.setHeadBit(4096);
                }
            }
            return true;
        } else {
            String s = sb.toString();
            Routes.RteBody r = getVnavRteBody();
            int v = FmcValidEntry.getRteWptIdxByString(r, s);
            // Only cruise waypoints are accepted
            if (v < firstCrzWptIdx || v >= firstDesWptIdx) {
                return false;
            } else if (r.hasAnyCrsFrom(v)) {
                return false;
            } else {
                // When the RTA time is deleted, the fix is written into the displayed prediction
                // without opening a modification. Otherwise the route is modified first and the
                // change goes into predM.
                if (p.isRtaUtcDeleted()) {
                    p.rtaFixStr = s;
                    p.deleteRtaUtc();
                    p.sendGlob(320200611);
                    if (isErasePromptDisplayed()) {
                        startWptDataCalcTimer(false, 20200611);
                        FmcNg.setHeadBit(4096);
                    }
                } else {
                    // With the active route shown, setModL/setModR open a modification before
                    // predM is written, so the edit shows up as a pending change.
                    if (!isErasePromptDisplayed()) {
                        FmcRte.setModL();
                        FmcRte.setModR();
                    }
                    predM.rtaFixStr = s;
                    predM.deleteRtaUtc();
                    predM.sendGlob(3);
                    startWptDataCalcTimer(false, 26);
                    FmcNg.setHeadBit(4096);
                }
                return true;
            }
        }
    }

    static boolean setRtaUtcByCdu(StringBuilder sb) {
        boolean isErasedOn = false;
        boolean on;
        if (isErasePromptDisplayed()) {
            isErasedOn = true;
            on = !predM.isRtaUtcDeleted();
        } else {
            on = !predA.isRtaUtcDeleted();
        }
        if (sb == null) {
            if (on) {
                if (!isErasedOn) {
                    FmcRte.setModL();
                    FmcRte.setModR();
                }
                predM.deleteRtaUtc();
                predM.sendGlob(4);
                startWptDataCalcTimer(false, 200);
                FmcNg.setHeadBit(8192);
            }
            return true;
        } else {
            try {
                // A lone 'A' or 'B' only changes the suffix of an RTA time that already exists.
                // With no time set, it is rejected.
                if (sb.length() == 1) {
                    if (!on) {
                        return false;
                    } else if (sb.charAt(0) != 'A' && sb.charAt(0) != 'B') {
                        return false;
                    } else {
                        if (!isErasedOn) {
                            FmcRte.setModL();
                            FmcRte.setModR();
                        }
                        predM.rtaSuffix = sb.charAt(0);
                        predM.sendGlob(5);
                        startWptDataCalcTimer(false, 201);
                        FmcNg.setHeadBit(8192);
                        return true;
                    }
                } else {
                    // Normalize the entry to a five-digit hhmmt value, extracting an 'A'/'B' suffix
                    char suff = 'T';
                    if (sb.length() < 4) {
                        return false;
                    } else if (sb.length() > 7) {
                        return false;
                    } else if (sb.length() == 4) {
                        sb.append('0');
                    } else if (sb.length() == 6) {
                        // For "1230.A" the suffix is replaced by '0' and the dot is then removed,
                        // giving "12300". For "1230.5" only the dot is removed.
                        if (sb.charAt(5) == 'A' || sb.charAt(5) == 'B') {
                            suff = sb.charAt(5);
                            sb.setCharAt(5, '0');
                        }
                        sb.deleteCharAt(4);
                    } else if (sb.length() == 5) {
                        if (sb.charAt(4) == '.') {
                            sb.setCharAt(4, '0');
                        } else if (sb.charAt(4) == 'A' || sb.charAt(4) == 'B') {
                            suff = sb.charAt(4);
                            sb.setCharAt(4, '0');
                        } else {
                            return false;
                        }
                    } else {
                        if (sb.charAt(4) != '.') {
                            return false;
                        } else if (sb.charAt(6) != 'A' && sb.charAt(6) != 'B') {
                            return false;
                        }
                        suff = sb.charAt(6);
                        // Index 6 is deleted before index 4, so index 6 still points at the
                        // suffix. The other order would shift it.
                        sb.deleteCharAt(6);
                        sb.deleteCharAt(4);
                    }
                    int eta = Integer.parseInt(sb.toString());
                    if (!FmcValidEntry.utc5(eta)) {
                        return false;
                    } else {
                        int v = Calc.getDecaMinutes(eta);
                        if (v < 0) {
                            return false;
                        } else {
                            if (!isErasePromptDisplayed()) {
                                FmcRte.setModL();
                                FmcRte.setModR();
                            }
                            predM.rtaFixUtcDecaMinutes = v;
                            predM.rtaFixHhMmm = eta;
                            predM.rtaSuffix = suff;
                            int bit = 8192;
                            if (!Option.ngFmc) {
                                predM.crzSpdModeNew = 'e';
                            } else if (Routes.rteBody0.speedSegmIdx1 == 0) {
                                predM.crzSpdModeNew = 'e';
                                bit = bit + 64;
                            } else {
                                FmcNg.manageEconCss();
                            }
                            predM.sendGlob(6);
                            startWptDataCalcTimer(false, 203);
                            FmcNg.setHeadBit(bit);
                            return true;
                        }
                    }
                }
            } catch (Exception e) {
                return false;
            }
        }
    }

    static boolean setRtaTkofByCdu(StringBuilder sb) {
        boolean isErasedOn = false;
        boolean on;
        if (isErasePromptDisplayed()) {
            isErasedOn = true;
            on = predM.rtaTkofHhMmm >= 0;
        } else {
            on = predA.rtaTkofHhMmm >= 0;
        }
        if (sb == null) {
            if (on) {
                if (!isErasedOn) {
                    FmcRte.setModL();
                    FmcRte.setModR();
                }
                // -1 marks the takeoff time as unset, matching the ">= 0" test that decides
                // whether a time exists.
                predM.rtaTkofHhMmm = -1;
                predM.rtaTkofUtcDecaMinutes = 0;
                predM.rtaTkofStr = "________________----.-Z_++++++++++++++++++++++-";
                predM.sendGlob(7);
                startWptDataCalcTimer(false, 29);
                FmcNg.setHeadBit(32768);
            }
            return true;
        } else {
            try {
                // Takeoff time accepts "1230" (becomes "12300"), "1230." (becomes "12300") and
                // "1230.5" (becomes "12305"). A five-character entry without a trailing dot is
                // rejected.
                if (sb.length() == 4) {
                    sb.append('0');
                } else if (sb.length() == 6) {
                    if (sb.charAt(4) != '.') {
                        return false;
                    } else {
                        sb.deleteCharAt(4);
                    }
                } else if (sb.length() != 5) {
                    return false;
                } else if (sb.charAt(4) != '.') {
                    return false;
                } else {
                    sb.setCharAt(4, '0');
                }
                int v = Integer.parseInt(sb.toString());
                if (!FmcValidEntry.utc5(v)) {
                    return false;
                } else if (v < 0) {
                    return false;
                } else {
                    if (!isErasePromptDisplayed()) {
                        FmcRte.setModL();
                        FmcRte.setModR();
                    }
                    predM.rtaTkofHhMmm = v;
                    predM.rtaTkofUtcDecaMinutes = Calc.getDecaMinutes(v);
                    predM.rtaTkofStr = "________________" + Expression.zulu00000(v) + "Z_++++++++++++++++++++++-";
                    predM.sendGlob(8);
                    startWptDataCalcTimer(false, 30);
                    FmcNg.setHeadBit(32768);
                    return true;
                }
            } catch (Exception e) {
                return false;
            }
        }
    }

    static boolean setRtaMaxMachByCdu(StringBuilder sb) {
        boolean isErasedOn = false;
        boolean on;
        if (isErasePromptDisplayed()) {
            isErasedOn = true;
            on = predM.rtaMaxSpdCode != 0;
        } else {
            on = predA.rtaMaxSpdCode != 0;
        }
        if (sb == null) {
            if (on) {
                if (!isErasedOn) {
                    FmcRte.setModL();
                    FmcRte.setModR();
                }
                // Clearing sets code 0, which the "on" test reads as no max Mach entered, and
                // restores Mach 880.
                predM.rtaMaxSpdCode = 0;
                predM.rtaMaxMach = 880;
                predM.rtaMaxSpdStr = ".880____________________-";
                predM.sendGlob(9);
                startWptDataCalcTimer(false, 27);
                FmcNg.setHeadBit(16384);
            }
            return true;
        } else if (sb.length() < 2) {
            return false;
        } else if (sb.length() > 4) {
            return false;
        } else if (sb.charAt(0) != '.') {
            return false;
        } else {
            try {
                // ".85" gives 850. Only entries of 2 to 4 characters starting with '.' get here,
                // and the result must be 100 to 990.
                int v = (int) (1000f * Float.parseFloat(sb.toString()));
                if (v < 100) {
                    return false;
                } else if (v > 990) {
                    return false;
                } else {
                    if (!isErasePromptDisplayed()) {
                        FmcRte.setModL();
                        FmcRte.setModR();
                    }
                    predM.rtaMaxSpdCode = v;
                    predM.rtaMaxMach = v;
                    predM.rtaMaxSpdStr = "." + v + "____________________";
                    predM.sendGlob(10);
                    startWptDataCalcTimer(false, 28);
                    FmcNg.setHeadBit(16384);
                    return true;
                }
            } catch (Exception f) {
                return false;
            }
        }
    }

    static void setCrzAltByCdu(ControlDisplayUnit cdu, StringBuilder sb) {
        // -9999 means the altitude entry was invalid. Valid entries lie between -1005 and 45100.
        int v = FmcValidEntry.alt(sb, -1005, 45100);
        if (v != -9999) {
            FmcGlobal.mem1.trans(true, true, 536870912);
            FmcNg.setHeadBit(16);
            // Without an active route, predA is written directly and both stored routes are
            // limited to the new altitude. No modification is opened.
            if (!Routes.anyActiveRte) {
                predA.crzAltNew = v;
                predA.sendGlob(11);
                Routes.rteBody1.limitAltitudes(v);
                Routes.rteBody2.limitAltitudes(v);
                cdu.fmcMsgBox.scrPadBlank();
                checkMaxAltMsg(cdu.fmcMsgBox, v);
            } else {
                if (!isErasePromptDisplayed()) {
                    FmcRte.setModL();
                    FmcRte.setModR();
                }
                // A new cruise altitude drops all step climbs and any step-to altitude.
                getVnavRteBody().delAllStepClimbs();
                predM.crzAltNew = v;
                predM.stepToAlt = 0;
                if (phase == 0 && predM.clbSpdModeNew != 's') {
                    // Cruise altitude at or below the speed transition: switch climb to limit speed
                    if (v <= predM.clbSpdTrans.alt && predM.clbSpdTrans.status == 'n') {
                        predM.clbSpdModeNew = 's';
                        predM.clbSelIasNew = clbLimSpd;
                        predM.clbSelMachNew = 0;
                    }
                }
                predM.sendGlob(12);
                Routes.rteBody0.limitAltitudes(v);
                cdu.fmcMsgBox.scrPadBlank();
                checkMaxAltMsg(cdu.fmcMsgBox, v);
                // Entering a cruise altitude during descent requests a reclimb.
                if (phase == 2) {
                    reClimbRequestPhase = 2;
                }
            }
        } else {
            cdu.fmcMsgBox.addInvalidEntryMsg();
        }
    }

    ///////////////////////////////////////////////////////////////////////////

}
