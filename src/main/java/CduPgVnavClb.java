/**
 * Builds the VNAV climb page (page 1 of 3) of a CDU and handles its line-select keys. Each
 * processText method composes one display line from shared static state in FmcVnav, FmcVnavCalc,
 * Routes and Option, reading either the active prediction predA or whatever FmcVnav.getPred
 * returns. processAll draws all of them in order, but only when Network.notClient() holds. Each
 * left/right key method starts a minimum-priority thread that reads the scratchpad and then copies
 * a value into it, writes a validated entry into FmcVnav.predM or global VNAV fields, or deletes a
 * constraint, reporting through the CDU's fmcMsgBox. The next redraw shows the change, and
 * pagePrev and pageNext cycle among the climb, cruise and descent pages.
 */
class CduPgVnavClb extends CduHub.Page {

    static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

    CduPgVnavClb(int myCduId, int thrstConfig)
    {
        super(myCduId, thrstConfig);
    }

    void processTitle()
    {
        // The title always reads the speed mode from predA, while most body lines use
        // FmcVnav.getPred().
        FmcVnav.Pred pred = FmcVnav.predA;

        // When climb data is hidden and predA is not in mode 'o', a fixed title with no status
        // word and no speed is drawn.
        if (!FmcVnav.isVnavClbVisible() && pred.clbSpdMode != 'o') {
            setDispLine(CduHub.DSP_TIT, "_______________CLB__1/3_++++++++++++++++++++-");

        } else {
            // twoEng is true when fewer than three engines run, and it selects the 2E/O wording in
            // the engine-out layouts.
            boolean twoEng = EiuSystem.engRunAmount < 3;
            String modActStr = "ACT";
            boolean isMod = false;
            // spd starts as FmcVnav.titleSpd and is replaced by the selected IAS or Mach only when
            // the condition below allows it.
            int spd = FmcVnav.titleSpd;
            // pos is the index where the speed text begins; the 'p' layouts move it to 10 or 9.
            int pos = 7;

            // The status word is MOD while the erase prompt shows on a visible climb page, blank
            // once phase is nonzero, and otherwise ACT.
            if (FmcVnav.isErasePromptDisplayed() && FmcVnav.isVnavClbVisible()) {
                modActStr = "MOD";

                if (Option.ngFmc) {
                    isMod = true;
                }
            } else {
                if (FmcVnav.phase != 0) {
                    modActStr = "___";
                }
            }

            // Template layout: indices 0-2 blank, 3-5 status word, 6-12 blank with the speed
            // written at 7-11, then CLB at 13-15.
            StringBuilder sbClbTit = new StringBuilder("___");
            sbClbTit.append(modActStr).append("_______CLB____1/3_++++++++++++++++++++-");

            if (AfdsHub.isVnavEngaged && !FmcVnav.isErasePromptDisplayed()) {
                if (FmcVnav.limSpdOn) { //special case
                    // Indices 7 to 17 are exactly 11 characters, so LIM_SPD_CLB overwrites the
                    // speed slot and CLB without shifting the rest.
                    sbClbTit.replace(7, 18, "LIM_SPD_CLB");
                    setDispLine(CduHub.DSP_TIT, sbClbTit.toString());
                    return;
                } else if (FmcVnav.mcpSpdOn) { //special case
                    setDispLine(CduHub.DSP_TIT, "___" + modActStr + "_MCP_SPD_CLB__1/3_++++++++++++++++++++-");
                    return;
                }
            }

            // Mode 'o' uses a fixed title with a five-underscore prefix and no speed, and it
            // returns before the speed logic runs.
            if (pred.clbSpdMode == 'o') { //special case / starts with "_____"
                setDispLine(CduHub.DSP_TIT, "_____" + modActStr + (twoEng
                        ? "_2E/O_CLB___1/3_++++++++++++++++++++-"
                        : "_E/O_CLB____1/3_++++++++++++++++++++-"), isMod
                            ? "wwwwwyyyw" : "");
                return;

            } else if (pred.clbSpdMode == 'p') {
                if (twoEng) {
                    // modActStr plus "_2E/O_______CLB" is 18 characters and replaces indices 1-18,
                    // giving "_ACT_2E/O_______CLB"; the blank run now starts at 9, so the speed
                    // goes at pos 10, e.g. "_ACT_2E/O_250KT_CLB".
                    sbClbTit.replace(1, 19, modActStr + "_2E/O_______CLB");
                    pos = 10;
                } else {
                    // The one-engine variant is one character shorter (17 replacing 1-17), so the
                    // speed slot starts at 9, e.g. "_ACT_E/O_250KT_CLB".
                    sbClbTit.replace(1, 18, modActStr + "_E/O_______CLB");
                    pos = 9;
                }
            }

            // The selected speeds are used only when none of belowFlapAccel, fmcSelSpdOn or
            // bestHoldSpeedActive is set; otherwise titleSpd is kept.
            if (!FmcVnav.belowFlapAccel && !FmcVnav.fmcSelSpdOn && !FmcHold.bestHoldSpeedActive) {
                if (pred.clbSpdMode == 'e') {
                    // Mode 'e' shows ECON_CLB with no speed and returns before any speed is
                    // formatted.
                    setDispLine(CduHub.DSP_TIT, "____" + modActStr + "_ECON_CLB____1/3_++++++++++++++++++++-", isMod
                            ? "wwwwyyyw" : "");
                    return;

                } else if (pred.clbSelIas >= 100 && pred.clbSelMach >= 400) {
                    // A value under 100 for IAS or under 400 for Mach counts as not set. With both
                    // set, e.g. 250 and 780, the result is 250 below predA.iasMachChangeOverAlt
                    // and 780 at or above it.
                    spd = FmcVnav.acftAlt < pred.iasMachChangeOverAlt ? pred.clbSelIas : pred.clbSelMach;
                } else if (pred.clbSelIas >= 100) {
                    spd = pred.clbSelIas;
                } else if (pred.clbSelMach >= 400) {
                    spd = pred.clbSelMach;
                }
            }

            // Values under 400 are knots: with pos 7 and spd 250, indices 7-9 get "250" and 10-11
            // get "KT", giving "___ACT_250KT_CLB".
            if (spd < 400) {
                sbClbTit.replace(pos, pos + 3, Integer.toString(spd));
                sbClbTit.setCharAt(pos + 3, 'K');
                sbClbTit.setCharAt(pos + 4, 'T');
            } else {
                // Larger values are Mach: for 780 at pos 7, index 7 gets '.', 8-10 get "780" and
                // 11 gets 'M', giving "___ACT_.780M_CLB".
                sbClbTit.replace(pos + 1, pos + 4, Integer.toString(spd));
                sbClbTit.setCharAt(pos, '.');
                sbClbTit.setCharAt(pos + 4, 'M');
            }

            // The second argument comes from Expression.getModBc applied to the finished title
            // text.
            setDispLine(CduHub.DSP_TIT, sbClbTit.toString(), Expression.getModBc(sbClbTit));
        }
    }

    /**
     * True only with an active route and a positive leg index, and then either in phase 0 with the
     * leg before the first cruise waypoint (or a missed-approach speed constraint index above 0),
     * or while eodPassedtimer runs with the erase prompt shown. The 1R label, its data line and
     * the 1R delete key all use this same test.
     */
    boolean show1R(int idx) //checks whether line 1R shows the constraint at the given leg index
    {
        if (!Routes.anyActiveRte || idx <= 0) {
            return false;
        }

        return ((idx < FmcVnav.firstCrzWptIdx || FmcVnav.spdConstrInMissedAppIdx > 0)
                && FmcVnav.phase == 0) || (FmcVnavCalc.eodPassedtimer > 0 && FmcVnav.isErasePromptDisplayed());
    }

    void processText1s()
    {
        // The left half is 12 characters, so the right half starts at index 12.
        StringBuilder sbClb1s = new StringBuilder("_CRZ_ALT____");
        int i = FmcVnav.nextClbPgConstrIdx;

        // While FmcVnavCalc.eodPassedtimer is positive, the descent page's next constraint index
        // replaces the climb one.
        if (FmcVnavCalc.eodPassedtimer > 0) {
            i = FmcVnav.nextDesPgConstrIdx;
        }

        if (Option.ngFmc) {
            // Example: with firstSpdIdx 3, an index of 5 or 0 becomes 3, while 2 or 3 stays
            // unchanged. A firstSpdIdx of 1 or less leaves the index alone.
            int firstSpdIdx = Routes.firstActSpdIdx;

            //NG FMC: use the first active speed constraint index where it applies.
            if (firstSpdIdx > 1 && (i > firstSpdIdx || i < 2)) {
                i = firstSpdIdx;
            }
        }

        if (show1R(i)) {
            Routes.RteBody rteBody = FmcVnav.getVnavRteBody();

            // A leg with an empty fix ident gives a blank right half instead of "AT_".
            if (rteBody.leg[i].identStrFix.isEmpty()) {
                sbClb1s.append("____________");
            } else {
                sbClb1s.append("AT_").append(rteBody.leg[i].identStrFix);
                // insert_ receives a position of 11 and a total width of 24, which is the width of
                // this page's plain body lines.
                CduHub.insert_(sbClb1s, 11, 24);
            }

        } else {
            sbClb1s.append("____________");
        }

        setDispLine(CduHub.DSP_L1S, sbClb1s.toString());
    }

    void processText1B()
    {
        StringBuilder sbClb1B = new StringBuilder();
        FmcVnav.Pred pred = FmcVnav.getPred();

        // The cruise altitude shows unless it is unset (-9999) or phase is 2 without a pending
        // crzAltMod.
        if (pred.crzAlt != -9999 && (FmcVnav.phase != 2 || FmcVnav.crzAltMod)) {
            // The first argument to appendAltDisp is transAlt + 1 in phase 0 and transLvl
            // otherwise.
            int flLvl = FmcVnav.phase == 0 ? FmcVnav.transAlt + 1 : FmcVnav.transLvl;
            Expression.appendAltDisp(sbClb1B, flLvl, pred.crzAlt);

            // insert_ is called with the current end and width 8 so the 1R text starts at index 8.
            CduHub.insert_(sbClb1B, sbClb1B.length(), 8);
        } else {
            // This placeholder is 8 characters, the same width as the altitude field.
            sbClb1B.append("bbbbb___");
        }

        String actStr = "w";
        // Same index rule as processText1s, so the 1R data and its label point at the same leg.
        int i = FmcVnav.nextClbPgConstrIdx;

        if (FmcVnavCalc.eodPassedtimer > 0) {
            i = FmcVnav.nextDesPgConstrIdx;
        }

        if (Option.ngFmc) {
            int firstSpdIdx = Routes.firstActSpdIdx;

            //NG FMC: use the first active speed constraint index where it applies.
            if (firstSpdIdx > 1 && (i > firstSpdIdx || i < 2)) {
                i = firstSpdIdx;
            }
        }

        if (show1R(i)) {
            // actStr is "m" when a cruise altitude is set and the leg index is below 2; otherwise
            // it is "wwwwwm".
            actStr = (pred.crzAlt > -9999) && (i < 2) ? "m" : "wwwwwm";
            sbClb1B.append(FmcVnav.getVnavRteBody().getSpdAltVnavText(i));
            CduHub.insert_(sbClb1B, 8, 24);
        } else {
            if (pred.crzAlt > -9999) {
                actStr = "m";
            }

            sbClb1B.append("________________");
        }

        if (Option.ngFmc) {
            // On the NG FMC, predM with head bit 0x10 set picks "yyyyyw"; predA in phase 0 picks
            // actStr; all other cases pass an empty string.
            setDispLine(CduHub.DSP_L1B, sbClb1B.toString(), (pred == FmcVnav.predM && (FmcNg.headBits & 0x10) != 0)
                    ? "yyyyyw" : (pred == FmcVnav.predA && FmcVnav.phase == 0) ? actStr : "");

        } else {
            setDispLine(CduHub.DSP_L1B, sbClb1B.toString());
        }
    }

    void processText2s()
    {
        if (!FmcVnav.isVnavClbVisible()) {
            setDispLine(CduHub.DSP_L2S, "________________________");

        } else {
            StringBuilder sbClb2s = new StringBuilder();
            char mode = FmcVnav.getPred().clbSpdMode;

            // Modes 's' and 'p' both label SEL SPD and 'e' labels ECON SPD; every other mode,
            // including 'o', labels E/O SPD.
            if (mode == 's' || mode == 'p') {
                sbClb2s.append("_SEL_SPD__");
            } else if (mode == 'e') {
                sbClb2s.append("_ECON_SPD_");
            } else {
                sbClb2s.append("_E/O_SPD__");
            }

            // The ERROR label shows only when errorLo is positive and no erase prompt is up,
            // matching the error text in processText2B.
            if (FmcVnav.errorLo > 0 && !FmcVnav.isErasePromptDisplayed()) {
                sbClb2s.append("_________ERROR");
            } else {
                sbClb2s.append("______________");
            }

            setDispLine(CduHub.DSP_L2S, sbClb2s.toString());
        }
    }

    void processText2B()
    {
        if (!FmcVnav.isVnavClbVisible()) {
            setDispLine(CduHub.DSP_L2B, "________________________");

        } else {
            StringBuilder sbClb2B = new StringBuilder();
            // These defaults fit the IAS/Mach layout, and the single-value branches below shorten
            // modStr to fit.
            String modStr = "yyyyyyyyw";
            String actStr = "mmmmw";
            FmcVnav.Pred pred = FmcVnav.getPred();
            int iasSel = pred.clbSelIas;
            int machSel = pred.clbSelMach;

            if (pred.clbSpdMode == 'e') {
                iasSel = pred.econIasClb;
                machSel = pred.econMachClb;

                // An economy Mach under 500 is zeroed so only the IAS is shown; e.g. IAS 290 with
                // Mach 0 gives "290_____".
                if (machSel < 500) { //IAS only:
                    machSel = 0;
                }

            } else if (pred.clbSpdMode == 'o') {
                // Mode 'o' shows FmcVnav.maxRateIas alone.
                iasSel = FmcVnav.maxRateIas;
                machSel = 0;
            }

            // Three-digit values keep the speed field at 8 characters in every branch: "290/.780",
            // "290_____", ".780____" or eight underscores. The insert_ call at width 8 relies on
            // this.
            if (iasSel > 99 && machSel > 99) { //IAS/MACH.
                sbClb2B.append(iasSel).append("/.").append(machSel);
                // actStr depends on whether the aircraft is below or above predA's IAS/Mach
                // changeover altitude.
                actStr = FmcVnav.acftAlt < FmcVnav.predA.iasMachChangeOverAlt ? "mmmw" : "wwwwmmmmw";

            } else if (iasSel > 99) {
                modStr = "yyyw";
                sbClb2B.append(iasSel).append("_____");
            } else if (machSel > 99) {
                modStr = "yyyyw";
                sbClb2B.append('.').append(machSel).append("____");
            } else {
                sbClb2B.append("________");
            }

            if (FmcVnav.errorLo > 0 && !FmcVnav.isErasePromptDisplayed()) {
                // e.g. errorLo 3 and errorLong 12 give "3LO_12LONG" after the speed field.
                sbClb2B.append(FmcVnav.errorLo).append("LO_").append(FmcVnav.errorLong).append("LONG");
                CduHub.insert_(sbClb2B, 8, 24);

                // The two suffixes have equal length and differ only in where the dash run sits,
                // shifted by one place when errorLong has two digits.
                if (FmcVnav.errorLong > 9) {
                    sbClb2B.append("+++++++++++++++---++-");
                } else {
                    sbClb2B.append("++++++++++++++++---+-");
                }
            } else {
                sbClb2B.append("________________");
            }

            if (Option.ngFmc) {
                // Under predA in phase 0, actStr is used only when the MCP speed is off and
                // titleSpd is at least the shown IAS.
                setDispLine(CduHub.DSP_L2B, sbClb2B.toString(), (pred == FmcVnav.predM && ((FmcNg.headBits & 0x20) != 0))
                        ? modStr : (pred == FmcVnav.predA && FmcVnav.phase == 0
                        && !FmcVnav.mcpSpdOn && FmcVnav.titleSpd >= iasSel) ? actStr : "");

            } else {
                setDispLine(CduHub.DSP_L2B, sbClb2B.toString());
            }
        }
    }

    void processText3s()
    {
        // The SPD TRANS label needs a visible climb page, the original speed transition, no
        // engine-out climb and eodPassedtimer at 0 or below; TRANS ALT is always shown.
        if (FmcVnav.isVnavClbVisible() && FmcVnav.useOrigSpdTrans() && !FmcVnav.isEngOutClb()
                && FmcVnavCalc.eodPassedtimer <= 0) {
            setDispLine(CduHub.DSP_L3S, "_SPD_TRANS_____TRANS_ALT");
        } else {
            setDispLine(CduHub.DSP_L3S, "_______________TRANS_ALT");
        }
    }

    void processText3B()
    {
        StringBuilder sbClb3B = new StringBuilder(24);
        FmcVnav.Pred pred = FmcVnav.getPred();
        boolean act = false;

        if (FmcVnav.isVnavClbVisible() && FmcVnav.useOrigSpdTrans() && pred.clbSpdMode != 'o' && pred.clbSpdMode != 'p'
                && FmcVnavCalc.eodPassedtimer <= 0) {
            // act requires clbSpdRestr.status other than 'n', the active prediction, and titleSpd
            // at or above clbLimSpd.
            act = pred.clbSpdRestr.status != 'n'
                        && pred == FmcVnav.predA && FmcVnav.titleSpd >= FmcVnav.clbLimSpd;
            sbClb3B.append(FmcVnav.clbLimSpd).append('/');
            Expression.appendAltDisp(sbClb3B, FmcVnav.transAlt + 1, FmcVnav.getPred().clbSpdTrans.alt);
            // insert_ is called with position 4 and width 9, and the else branch is the same 9
            // characters blank.
            CduHub.insert_(sbClb3B, 4, 9);
        } else {
            sbClb3B.append("_________");
        }

        // Five underscores then transAlt, with insert_ at 13 and width 24, give the right-hand
        // transition altitude.
        sbClb3B.append("_____").append(FmcVnav.transAlt);
        CduHub.insert_(sbClb3B, 13, 24);

        if (Option.ngFmc) {
            setDispLine(CduHub.DSP_L3B, sbClb3B.toString(), act
                    ? "mmmw" : (pred == FmcVnav.predM && (FmcNg.headBits & 0x100) != 0) ? "yyywyyyyyw" : "");

        } else {
            setDispLine(CduHub.DSP_L3B, sbClb3B.toString());
        }
    }

    void processText4s()
    {
        if (FmcVnav.isVnavClbVisible() && !FmcVnav.isEngOutClb()) {
            // The SPD RESTR label is shown only when the first character of the route link's
            // sbOrig is not 'b'.
            if (FmcVnav.getVnavRteBody().rteLink.sbOrig.charAt(0) != 'b') {
                if (FmcVnav.isEngOutPageDisplayed(0)) {
                    setDispLine(CduHub.DSP_L4S, "_SPD_RESTR_______MAX_ALT");
                } else {
                    setDispLine(CduHub.DSP_L4S, "_SPD_RESTR_____MAX_ANGLE");
                }

            } else if (FmcVnav.isEngOutPageDisplayed(0)) {
                    setDispLine(CduHub.DSP_L4S, "_________________MAX_ALT");
            } else {
                setDispLine(CduHub.DSP_L4S, "_______________MAX_ANGLE");
            }

        } else if (FmcVnav.isEngOutPageDisplayed(0)) {
                setDispLine(CduHub.DSP_L4S, "_________________MAX_ALT");
        } else {
            setDispLine(CduHub.DSP_L4S, "_______________MAX_ANGLE");
        }
    }

    void processText4B()
    {
        boolean act = false;
        StringBuilder sbClb4B = new StringBuilder(24);
        FmcVnav.Pred pred = FmcVnav.getPred();

        // Engine-out modes blank the restriction field, and a restriction whose status is not 'n'
        // shows dashes. Only a status 'n' restriction, the status ThreadL4 writes, shows its
        // values.
        if (!FmcVnav.isVnavClbVisible() || pred.clbSpdMode == 'o' || pred.clbSpdMode == 'p') {
            sbClb4B.append("_________");

        } else if (pred.clbSpdRestr.status != 'n') {
            sbClb4B.append("---/-----");
        } else {
            // act requires the active prediction and titleSpd at or above the restriction speed.
            act = pred == FmcVnav.predA && FmcVnav.titleSpd >= (pred.clbSpdRestr.spd);
            sbClb4B.append(pred.clbSpdRestr.spd).append('/');
            Expression.appendAltDisp(sbClb4B, FmcVnav.transAlt + 1, pred.clbSpdRestr.alt);
            CduHub.insert_(sbClb4B, 4, 9);
        }

        // The right field shows the engine-out max altitude (passed transAlt, not transAlt + 1) or
        // maxAngleIas, and insert_ is then called with position 17 and width 24.
        sbClb4B.append("_________");

        if (FmcVnav.isEngOutPageDisplayed(0)) {
            Expression.appendAltDisp(sbClb4B, FmcVnav.transAlt, FmcVnav.engOutMaxAlt);
        } else {
            sbClb4B.append(FmcVnav.maxAngleIas);
        }

        CduHub.insert_(sbClb4B, 17, 24);

        if (Option.ngFmc) {
            // Head bit 0x200 is the bit ThreadL4 sets (512) when a restriction is entered.
            setDispLine(CduHub.DSP_L4B, sbClb4B.toString(), act
                    ? "mmmw" : (pred == FmcVnav.predM && (FmcNg.headBits & 0x200) != 0) ? "yyywyyyyyw" : "");
        } else {
            setDispLine(CduHub.DSP_L4B, sbClb4B.toString());

        }
    }

    void processText5B()
    {
        char mode = FmcVnav.getPred().clbSpdMode;

        // By operator precedence this means no active route, or cruise hidden while in mode 'o'.
        if (!Routes.anyActiveRte || !FmcVnav.isVnavCrzVisible() && mode == 'o') {
            setDispLine(CduHub.DSP_L5B, "________________________");

        } else if (FmcVnav.isVnavClbVisible()) {
            if (mode == 's') {
                if (EiuSystem.anyEngOut && FmcGlobal.hasAllEngKey) {
                    setDispLine(CduHub.DSP_L5B, "<ALL_ENG________ENG_OUT>");
                } else {
                    setDispLine(CduHub.DSP_L5B, "<ECON___________ENG_OUT>");
                }
            } else if (mode == 'e') {
                // This line is always overwritten by one of the two calls below.
                setDispLine(CduHub.DSP_L5B, "________________ENG_OUT>");

                if (EiuSystem.anyEngOut && FmcGlobal.hasAllEngKey) {
                    setDispLine(CduHub.DSP_L5B, "<ALL_ENG________ENG_OUT>");
                } else {
                    setDispLine(CduHub.DSP_L5B, "________________ENG_OUT>");
                }
            } else if (mode == 'p') {
                setDispLine(CduHub.DSP_L5B, "<E/O_SPD________ALL_ENG>");
            } else if (mode == 'o') {
                setDispLine(CduHub.DSP_L5B, "________________ALL_ENG>");
            } else {
                setDispLine(CduHub.DSP_L5B, "________________________");
            }

        } else {
            setDispLine(CduHub.DSP_L5B, "________________ENG_OUT>");
        }
    }

    void processText6B()
    {
        if (FmcVnav.isErasePromptDisplayed()) {
            if (FmcVnav.nextClbPgConstrIdx > 0 && FmcVnav.phase == 0) {
                setDispLine(CduHub.DSP_L6B, "<ERASE__________CLB_DIR>");
            } else {
                setDispLine(CduHub.DSP_L6B, "<ERASE__________________");
            }

        } else if (FmcVnav.nextClbPgConstrIdx > 0 && FmcVnav.phase == 0) {
            setDispLine(CduHub.DSP_L6B, "________________CLB_DIR>");
        } else {
            setDispLine(CduHub.DSP_L6B, "________________________");
        }
    }

    void processAll()
    {
        // All lines are drawn only when Network.notClient() is true; otherwise nothing here runs.
        if (Network.notClient()) {
            processTitle();
            processText1s();
            processText1B();
            processText2s();
            processText2B();
            processText3s();
            processText3B();
            processText4s();
            processText4B();

            setDispLine(CduHub.DSP_L5S, "------------------------");
            processText5B();

            setDispLine(CduHub.DSP_L6S, "________________________");
            processText6B();
        }
    }

    /**
     * Each key handler runs its work on a new minimum-priority Thread that wraps this object. The
     * bare sleep call is the static Thread.sleep, so it pauses that wrapping thread, and an
     * interrupt only ends the pause early.
     */
    class ThreadL1 extends Thread {
        ControlDisplayUnit cdu;

        ThreadL1(ControlDisplayUnit playerCdu)
        {
            this.cdu = playerCdu;
        }

        public void run()
        {
            cdu.setBlankTime(500);

            if (!Option.ngFmc) {
                try {
                    sleep(200L);
                } catch (InterruptedException e) {}
            }

            // The scratchpad is read through Glob.qs at the CDU's index with transfer(null, 'r',
            // 0) and then trimmed.
            StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(
                    Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0)));

            // With an empty scratchpad the key copies the cruise altitude into it. The bound -1005
            // keeps the unset value -9999 out, leaving the scratchpad empty.
            if (FmcValidEntry.emptyScratchpad(scrpad)) {
                int cA = FmcVnav.getPred().crzAlt;

                if (cA >= -1005) {
                    Expression.appendAltDispScratchpad(scrpad, cA, FmcVnav.transAlt);
                }

                cdu.fmcMsgBox.scrPadNew(scrpad.toString());
                return;
            }

            if (cdu.isDeleteArmed()) {
                cdu.fmcMsgBox.addInvalidDeleteMsg();
            } else if (!cdu.ltMsg) {
                // clbPhaseRequested is set before setCrzAltByCdu so the climb request is already
                // in place when the new cruise altitude is processed.
                FmcVnav.clbPhaseRequested = true;
                FmcVnav.setCrzAltByCdu(cdu, scrpad);
            }
        }
    }

    void left1(ControlDisplayUnit playerCdu)
    {
        Thread thread = new Thread(new ThreadL1(playerCdu));
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.start();
    }

    class ThreadL2 extends Thread {
        ControlDisplayUnit cdu;

        ThreadL2(ControlDisplayUnit playerCdu)
        {
            this.cdu = playerCdu;
        }

        public void run()
        {
            cdu.setBlankTime(500);

            if (!FmcVnav.isVnavClbVisible()) {
                return;
            }

            if (!Option.ngFmc) {
                try {
                    sleep(200L);
                } catch (InterruptedException e) {}
            }

            StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(
                    Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0)));

            if (FmcValidEntry.emptyScratchpad(scrpad)) {
                return;
            }

            if (cdu.isDeleteArmed()) {
                cdu.fmcMsgBox.addInvalidDeleteMsg();
            } else if (!cdu.ltMsg) {
                // setSpdByCdu returns false for an entry it rejects, which brings the
                // invalid-entry message and keeps the scratchpad text.
                if (FmcVnav.setSpdByCdu(scrpad, 0)) {
                    FmcVnav.checkMaxAltMsg(cdu);
                    cdu.fmcMsgBox.scrPadBlank();
                } else {
                    cdu.fmcMsgBox.addInvalidEntryMsg();
                }
            }
        }
    }

    void left2(ControlDisplayUnit playerCdu)
    {
        Thread thread = new Thread(new ThreadL2(playerCdu));
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.start();
    }

    class ThreadL3 extends Thread {
        ControlDisplayUnit cdu;

        ThreadL3(ControlDisplayUnit playerCdu)
        {
            this.cdu = playerCdu;
        }

        public void run()
        {
            cdu.setBlankTime(300);

            FmcVnav.Pred pred = FmcVnav.getPred();

            // Deleting the speed transition is refused on hidden or engine-out pages, while
            // eodPassedtimer runs, when the transition's status is not 'n', and when a status 'n'
            // restriction sits above the transition altitude.
            if (!FmcVnav.isVnavClbVisible() || pred.clbSpdMode == 'o' || pred.clbSpdMode == 'p'
                    || FmcVnavCalc.eodPassedtimer > 0 || pred.clbSpdTrans.status != 'n'
                    || pred.clbSpdRestr.status == 'n' && pred.clbSpdRestr.alt > pred.clbSpdTrans.alt) {
                return;
            }

            if (!Option.ngFmc) {
                try {
                    sleep(600L);
                } catch (InterruptedException e) {}
            }

            StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(
                    Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0)));

            if (FmcValidEntry.emptyScratchpad(scrpad)) {
                return;
            }

            // Only a delete acts here; any other scratchpad text gets the invalid-entry message.
            if (cdu.isDeleteArmed()) {
                FmcVnav.delClbSpdTrans();
                cdu.fmcMsgBox.removeDeleteMsg();
            } else if (!cdu.ltMsg) {
                cdu.fmcMsgBox.addInvalidEntryMsg();
            }
        }
    }

    void left3(ControlDisplayUnit playerCdu)
    {
        Thread thread = new Thread(new ThreadL3(playerCdu));
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.start();
    }

    class ThreadL4 extends Thread {
        ControlDisplayUnit cdu;

        ThreadL4(ControlDisplayUnit playerCdu)
        {
            this.cdu = playerCdu;
        }

        public void run()
        {
            cdu.setBlankTime(300);

            if (!FmcVnav.isVnavClbVisible() || FmcVnav.isEngOutClb()) {
                return;
            }

            if (!Option.ngFmc) {
                try {
                    sleep(600L);
                } catch (InterruptedException e) {}
            }

            StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(
                    Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0)));

            if (FmcValidEntry.emptyScratchpad(scrpad)) {
                return;
            }

            if (cdu.isDeleteArmed()) {
                // The delete message is cleared only when delClbSpdRestr reports success.
                if (FmcVnav.delClbSpdRestr()) {
                    cdu.fmcMsgBox.removeDeleteMsg();
                }

                return;
            }

            if (!cdu.ltMsg) {
                // The pair is given speed limits 100 and 399 and altitude limits of aircraft
                // altitude minus 50 and cruise altitude minus 10; e.g. at 3000 with a 35000 cruise
                // altitude, that is 2950 to 34990.
                FmcValidEntry.SpdAltPair pair = new FmcValidEntry.SpdAltPair(scrpad.toString(), 100, 399,
                        (int) FmcVnav.acftAlt - 50, FmcPerf.crzAlt - 10);

                if (!pair.invalid) {
                    // The route is marked modified only when no erase prompt shows yet, so a
                    // second edit does not repeat it.
                    if (!FmcVnav.isErasePromptDisplayed()) {
                        FmcRte.setModL();
                        FmcRte.setModR();
                    }

                    // Bit 512 (0x200) makes processText4B pick its predM attribute string for this
                    // line.
                    FmcNg.setHeadBit(512);
                    // The entry goes into the modified prediction predM with status 'n', and
                    // sendGlob(60) follows right after.
                    FmcVnav.predM.clbSpdRestr.set(pair.spd, pair.alt, 'n');
                    FmcVnav.predM.sendGlob(60);
                    cdu.fmcMsgBox.scrPadBlank();
                } else {
                    cdu.fmcMsgBox.addInvalidEntryMsg();
                }
            }
        }
    }

    void left4(ControlDisplayUnit cdu1)
    {
        Thread thread = new Thread(new ThreadL4(cdu1));
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.start();
    }

    class ThreadL5 extends Thread {
        ControlDisplayUnit cdu;

        ThreadL5(ControlDisplayUnit playerCdu)
        {
            this.cdu = playerCdu;
        }

        public void run()
        {
            cdu.setBlankTime(800);

            if (!FmcVnav.isVnavClbVisible()) {
                return;
            }

            if (!Option.ngFmc) {
                try {
                    sleep(400L);
                } catch (InterruptedException e) {}
            }

            // With an engine out, the all-engine key and mode 'e' or 's', the key calls
            // mem1.trans. In every other case it requests economy through setEconByCdu(0).
            if (EiuSystem.anyEngOut && FmcGlobal.hasAllEngKey
                    && (FmcVnav.getPred().clbSpdMode == 'e' || FmcVnav.getPred().clbSpdMode == 's')) {
                FmcGlobal.mem1.trans(true, false, 16384);
            } else {
                FmcVnav.setEconByCdu(0);
            }
        }
    }

    void left5(ControlDisplayUnit cdu1)
    {
        Thread thread = new Thread(new ThreadL5(cdu1));
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.start();
    }

    class ThreadL6 extends Thread {
        ControlDisplayUnit cdu;

        ThreadL6(ControlDisplayUnit playerCdu)
        {
            this.cdu = playerCdu;
        }

        public void run()
        {
            cdu.setBlankTime(300);

            if (!Option.ngFmc) {
                try {
                    sleep(500L);
                } catch (InterruptedException e) {}
            }

            if (FmcVnav.isErasePromptDisplayed()) {
                FmcVnav.eraseMod();
            }
        }
    }

    void left6(ControlDisplayUnit cdu1)
    {
        Thread thread = new Thread(new ThreadL6(cdu1));
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.start();
    }

    class ThreadR1 extends Thread {
        ControlDisplayUnit cdu;

        ThreadR1(ControlDisplayUnit playerCdu)
        {
            this.cdu = playerCdu;
        }

        public void run()
        {
            cdu.setBlankTime(300);

            if (!Option.ngFmc) {
                try {
                    sleep(500L);
                } catch (InterruptedException e) {}
            }

            StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(
                    Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0)));

            // 1R only deletes: it needs scratchpad text and an armed delete, and any other entry
            // is ignored without a message.
            if (!FmcValidEntry.emptyScratchpad(scrpad) && cdu.isDeleteArmed()) {
                int i = FmcVnav.nextClbPgConstrIdx;

                if (FmcVnavCalc.eodPassedtimer > 0) {
                    i = FmcVnav.nextDesPgConstrIdx;
                }

                // Same index rule as the display methods, so the deleted constraint is the one
                // shown in 1R.
                if (Option.ngFmc) {
                    int firstSpdIdx = Routes.firstActSpdIdx;

                    //NG FMC: use the first active speed constraint index where it applies.
                    if (firstSpdIdx > 1 && (i > firstSpdIdx || i < 2)) {
                        i = firstSpdIdx;
                    }
                }

                if (show1R(i)) {
                    if (!FmcVnav.isErasePromptDisplayed()) {
                        FmcRte.setModL();
                        FmcRte.setModR();
                    }

                    // The delete targets Routes.rteBody0 at the index picked above.
                    Routes.rteBody0.delSpdAlt(i);
                    cdu.fmcMsgBox.removeDeleteMsg();
                }
            }
        }
    }

    void right1(ControlDisplayUnit playerCdu)
    {
        Thread thread = new Thread(new ThreadR1(playerCdu));
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.start();
    }

    class ThreadR3 extends Thread {
        ControlDisplayUnit cdu;

        ThreadR3(ControlDisplayUnit playerCdu)
        {
            this.cdu = playerCdu;
        }

        public void run()
        {
            cdu.setBlankTime(300);

            if (!Option.ngFmc) {
                try {
                    sleep(500L);
                } catch (InterruptedException e) {}
            }

            StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(
                    Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0)));

            if (FmcValidEntry.emptyScratchpad(scrpad)) {
                return;
            }

            if (cdu.isDeleteArmed()) {
                cdu.fmcMsgBox.addInvalidDeleteMsg();
            } else if (!cdu.ltMsg) {
                // FmcValidEntry.alt is given the range -1005 to 32005 and returns -9999 for an
                // invalid entry.
                int alt = FmcValidEntry.alt(scrpad, -1005, 32005);

                if (alt != -9999) {
                    // The scratchpad is blanked before transAlt and its status 'p' are written and
                    // sent with sendGlobVnavX(84).
                    cdu.fmcMsgBox.scrPadBlank();
                    FmcVnav.transAlt = alt;
                    FmcVnav.transAltStatus = 'p';
                    FmcVnav.sendGlobVnavX(84);
                } else {
                    cdu.fmcMsgBox.addInvalidEntryMsg();
                }
            }
        }
    }

    void right3(ControlDisplayUnit playerCdu)
    {
        Thread thread = new Thread(new ThreadR3(playerCdu));
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.start();
    }

    class ThreadR4 extends Thread {
        ControlDisplayUnit cdu;

        ThreadR4(ControlDisplayUnit playerCdu)
        {
            this.cdu = playerCdu;
        }

        public void run()
        {
            cdu.setBlankTime(300);

            if (!Option.ngFmc) {
                try {
                    sleep(500L);
                } catch (InterruptedException e) {}
            }

            StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(
                    Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0)));

            // 4R only copies a value and acts only on an empty scratchpad with a visible climb
            // page.
            if (!FmcValidEntry.emptyScratchpad(scrpad) || !FmcVnav.isVnavClbVisible()) {
                return;
            }

            // The copied value follows the same choice as processText4B: engine-out max altitude
            // or maxAngleIas.
            if (FmcVnav.isEngOutPageDisplayed(0)) {
                Expression.appendAltDispScratchpad(scrpad, FmcVnav.engOutMaxAlt, FmcVnav.transAlt);
                cdu.fmcMsgBox.scrPadNew(scrpad.toString());
            } else {
                cdu.fmcMsgBox.scrPadNew(Integer.toString(FmcVnav.maxAngleIas));
            }
        }
    }

    void right4(ControlDisplayUnit cdu1)
    {
        Thread thread = new Thread(new ThreadR4(cdu1));
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.start();
    }

    class ThreadR5 extends Thread {
        ControlDisplayUnit cdu;

        ThreadR5(ControlDisplayUnit playerCdu)
        {
            this.cdu = playerCdu;
        }

        public void run()
        {
            cdu.setBlankTime(800);

            if (!FmcVnav.isVnavClbVisible()) {
                return;
            }

            if (!Option.ngFmc) {
                try {
                    sleep(400L);
                } catch (InterruptedException e) {}
            }

            // The engine-out or all-engine page switch happens before mem1.trans.
            FmcVnav.setEngOutOrAllEngPageByCdu(0);
            FmcGlobal.mem1.trans(true, false, 16384);
        }
    }

    void right5(ControlDisplayUnit cdu1)
    {
        Thread thread = new Thread(new ThreadR5(cdu1));
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.start();
    }

    class ThreadR6 extends Thread {
        ControlDisplayUnit cdu;

        ThreadR6(ControlDisplayUnit playerCdu)
        {
            this.cdu = playerCdu;
        }

        public void run()
        {
            cdu.setBlankTime(800);

            // CLB DIR needs phase 0 and either isNextAltConstraintOn or a positive
            // nextClbPgConstrIdx, while the 6R label shows only for the latter.
            if ((!FmcVnav.isNextAltConstraintOn && FmcVnav.nextClbPgConstrIdx <= 0) || FmcVnav.phase != 0) {
                return;
            }

            if (!Option.ngFmc) {
                try {
                    sleep(400L);
                } catch (InterruptedException e) {}
            }

            if (!FmcVnav.isErasePromptDisplayed()) {
                FmcRte.setModL();
                FmcRte.setModR();
            }

            // Routes.rteBody0.clbDir() runs after the route is marked modified.
            Routes.rteBody0.clbDir();
        }
    }

    void right6(ControlDisplayUnit cdu1)
    {
        Thread thread = new Thread(new ThreadR6(cdu1));
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.start();
    }

    void pagePrev(ControlDisplayUnit cdu)
    {
        // Previous-page order is CLB to DES to CRZ to CLB; any other current page goes to CLB.
        if (cdu.page == CduHub.pg[CduHub.pgVnavClb]) {
            cdu.selectCduPage(CduHub.pg[CduHub.pgVnavDes], 500);

        } else if (cdu.page == CduHub.pg[CduHub.pgVnavDes]) {
            cdu.selectCduPage(CduHub.pg[CduHub.pgVnavCrz], 500);
        } else {
            cdu.selectCduPage(CduHub.pg[CduHub.pgVnavClb], 500);
        }
    }

    void pageNext(ControlDisplayUnit cdu)
    {
        // Next-page order is CLB to CRZ to DES to CLB; any other current page goes to CLB.
        if (cdu.page == CduHub.pg[CduHub.pgVnavClb]) {
            cdu.selectCduPage(CduHub.pg[CduHub.pgVnavCrz], 500);

        } else if (cdu.page == CduHub.pg[CduHub.pgVnavCrz]) {
            cdu.selectCduPage(CduHub.pg[CduHub.pgVnavDes], 500);
        } else {
            cdu.selectCduPage(CduHub.pg[CduHub.pgVnavClb], 500);
        }
    }
}
