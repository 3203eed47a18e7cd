class FmcVnav {

    /**
     * The prior RTA fields are shared by both predictions but are set only from predA.
     */
    static int phase;
    static String priorRtaFix = "";
    static int priorRtaUtc;
    static char priorRtaSuffix;

    static Pred predA = new Pred(Glob.qsFmcPredA);
    static Pred predM = new Pred(Glob.qsFmcPredM);

    /**
     * Prediction state stored in one Glob slot. Only predA triggers the active-route side effects
     * in readGlob.
     */
    static class Pred {

        int globIdx;
        char res1 = 'x'; // Glob IDX0
        char res2 = 'y'; // Glob IDX1
        int crzAlt;
        int crzAltNew;
        int stepToAlt;
        int clbSelIas;
        int clbSelMach;
        int clbSelIasNew;
        int clbSelMachNew;
        int crzSelIas;
        int crzSelMach;
        int crzSelIasNew;
        int crzSelMachNew;
        int desSelIas;
        int desSelMach;
        int desSelIasNew;
        int desSelMachNew;
        char clbSpdMode = 'e';
        /**
         * The *New fields are what sendGlob transmits; readGlob updates both copies together when
         * a value changes.
         */
        char clbSpdModeNew = clbSpdMode;
        char crzSpdMode = 'e';
        char crzSpdModeNew = crzSpdMode;
        char desSpdMode = 'e';
        char desSpdModeNew = desSpdMode;
        StringBuilder sb = new StringBuilder();

        FmcVnavCalc.ProfilePoint toc = new FmcVnavCalc.ProfilePoint(1, "T/C");
        FmcVnavCalc.ProfilePoint tod = new FmcVnavCalc.ProfilePoint(2, "T/D");
        FmcVnavCalc.ProfilePoint eod = new FmcVnavCalc.ProfilePoint(0, "E/D");
        FmcVnavCalc.ProfilePoint sc = new FmcVnavCalc.ProfilePoint(0, "S/C");
        FmcVnavCalc.ProfilePoint dec1 = new FmcVnavCalc.ProfilePoint(0, "D1");
        FmcVnavCalc.ProfilePoint dec2 = new FmcVnavCalc.ProfilePoint(0, "D2");

        int rtaFixUtcDecaMinutes;
        /**
         * -1 means no RTA time is set.
         */
        int rtaFixHhMmm = -1;
        int rtaTkofUtcDecaMinutes;
        int rtaTkofHhMmm = -1;
        int rtaMaxMach = 880;
        int rtaMaxSpdCode = 880;
        int rtaIdx;
        char rtaSuffix = 't'; // Glob IDX2
        String rtaFixStr = "";
        String rtaMaxSpdStr = ".880____________________-";
        String rtaTkofStr = "________________----.-Z_++++++++++++++++++++++-";

        SpdAlt clbSpdTrans = new SpdAlt();
        SpdAlt clbSpdRestr = new SpdAlt();
        SpdAlt desSpdTrans = new SpdAlt();
        SpdAlt desSpdRestr = new SpdAlt();

        boolean useSpdTrans;
        boolean useSpdRestr;

        /**
         * The field order here must match the parse order in readGlob. Only a non-client writes,
         * and not while the loader is paused or a long-term power-down is in progress. Index 3 is
         * always 'e', and fields 2 to 4 are always 0, 0 and 1. Because the per-phase modes and
         * selected speeds are always appended, readers take the extended branch.
         */
        synchronized void sendGlob(int debug) {

            if (Network.notClient() == false || Core.loaderPaused) {
                return;
            }
            if (FmcGlobal.longTermPowerDownInProgress) {
                return;
            }
            sb.delete(0, sb.length())
                    .append(res1)
                    .append(res2)
                    .append(rtaSuffix)
                    .append('e')
                    .append(crzAltNew).append(';').append(0).append(';').append(0).append(';').append(1).append(';')
                    .append(stepToAlt).append(';')
                    .append(toc.lat).append(';').append(toc.lon).append(';')
                    .append(tod.lat).append(';').append(tod.lon).append(';')
                    .append(eod.lat).append(';').append(eod.lon).append(';')
                    .append(sc.lat).append(';').append(sc.lon).append(';')
                    .append(dec1.lat).append(';').append(dec1.lon).append(';')
                    .append(dec2.lat).append(';').append(dec2.lon).append(';')
                    .append(rtaFixStr).append(';').append(rtaFixHhMmm).append(';').append(rtaTkofHhMmm).append(';')
                    .append(rtaMaxSpdCode).append(';')
                    .append(clbSpdTrans.spd).append(';').append(clbSpdTrans.status).append(clbSpdTrans.alt).append(';')
                    .append(clbSpdRestr.spd).append(';').append(clbSpdRestr.status).append(clbSpdRestr.alt).append(';')
                    .append(desSpdTrans.spd).append(';').append(desSpdTrans.status).append(desSpdTrans.alt).append(';')
                    .append(desSpdRestr.spd).append(';').append(desSpdRestr.status).append(desSpdRestr.alt).append(';')
                    .append(clbSpdModeNew).append(crzSpdModeNew).append(desSpdModeNew).append(';')
                    .append(clbSelIasNew).append(';').append(clbSelMachNew).append(';')
                    .append(crzSelIasNew).append(';').append(crzSelMachNew).append(';')
                    .append(desSelIasNew).append(';').append(desSelMachNew).append(';');
            Glob.qs[globIdx].transfer(sb.toString(), 'w', 1);
        }

        void readGlob() {
            String s = Glob.qs[globIdx].transfer(null, 'r', 0).toString();
            int i, nex, pre;
            float la, lo;
            int slIas;
            int slMach;
            int spd;
            int alt;
            char spdMd;
            boolean priorToOn;
            int desSpdRestrIdx;
            int v;
            boolean updProfileCalc = false;
            boolean inhibProfileCalc = false;
            String rtaS;

            try {
                // Index 1 is not read, so res2 keeps its own value.
                res1 = s.charAt(0);
                rtaSuffix = s.charAt(2);
                spdMd = s.charAt(3);
                // crz SpdModes are set later in this method

                pre = 4;
                nex = s.indexOf(';', pre);
                i = Integer.parseInt(s.substring(pre, nex));
                // -9999 passes through unclamped, as the record written on parse failure uses it.
                // Other values are limited to -1005..45100.
                if (i < -1005 && i != -9999) {
                    i = -1005;
                } else if (i > 45100) {
                    i = 45100;
                }
                // Side effects run only on a change. An incoming cruise altitude also overwrites
                // any pending crzAltNew.
                if (crzAlt != i) {
                    crzAlt = i;
                    crzAltNew = i;
                    updProfileCalc = true;
                    // If active prediction:
                    if (this == predA) {
                        if (Network.notClient()) {
                            FmcGlobal.mem1.trans(true, false, 2048);
                        }
                        calcNextConstraints();
                        // An ATC altitude request page open on either CDU is reprocessed when the
                        // active cruise altitude changes.
                        if (Core.cduL.page == CduHub.pg[CduHub.pgAtcAltRequestL]) {
                            Core.cduL.page.processAll();
                        }
                        if (Core.cduR.page == CduHub.pg[CduHub.pgAtcAltRequestR]) {
                            Core.cduR.page.processAll();
                        }
                    }
                }
                pre = nex + 1;
                nex = s.indexOf(';', pre);
                i = Integer.parseInt(s.substring(pre, nex));
                if (i < 0) {
                    i = 0;
                } else if (i > 400) {
                    i = 400;
                }
                slIas = i;

                pre = nex + 1;
                nex = s.indexOf(';', pre);
                i = Integer.parseInt(s.substring(pre, nex));
                if (i < 0) {
                    i = 0;
                } else if (i > 990) {
                    i = 990;
                }
                slMach = i;

                // Skip next value
                pre = nex + 1;
                nex = s.indexOf(';', pre);
                pre = nex + 1;
                nex = s.indexOf(';', pre);

                i = Integer.parseInt(s.substring(pre, nex));
                if (i < 0) {
                    i = 0;
                } else if (i > 45100) {
                    i = 45100;
                }
                stepToAlt = i;

                pre = nex + 1;
                nex = s.indexOf(';', pre);
                la = Float.parseFloat(s.substring(pre, nex));
                pre = nex + 1;
                nex = s.indexOf(';', pre);
                lo = Float.parseFloat(s.substring(pre, nex));
                toc.readLaLo(la, lo);

                pre = nex + 1;
                nex = s.indexOf(';', pre);
                la = Float.parseFloat(s.substring(pre, nex));
                pre = nex + 1;
                nex = s.indexOf(';', pre);
                lo = Float.parseFloat(s.substring(pre, nex));
                tod.readLaLo(la, lo);

                pre = nex + 1;
                nex = s.indexOf(';', pre);
                la = Float.parseFloat(s.substring(pre, nex));
                pre = nex + 1;
                nex = s.indexOf(';', pre);
                lo = Float.parseFloat(s.substring(pre, nex));
                eod.readLaLo(la, lo);

                pre = nex + 1;
                nex = s.indexOf(';', pre);
                la = Float.parseFloat(s.substring(pre, nex));
                pre = nex + 1;
                nex = s.indexOf(';', pre);
                lo = Float.parseFloat(s.substring(pre, nex));
                sc.readLaLo(la, lo);

                pre = nex + 1;
                nex = s.indexOf(';', pre);
                la = Float.parseFloat(s.substring(pre, nex));
                pre = nex + 1;
                nex = s.indexOf(';', pre);
                lo = Float.parseFloat(s.substring(pre, nex));
                dec1.readLaLo(la, lo);

                pre = nex + 1;
                nex = s.indexOf(';', pre);
                la = Float.parseFloat(s.substring(pre, nex));
                pre = nex + 1;
                nex = s.indexOf(';', pre);
                lo = Float.parseFloat(s.substring(pre, nex));
                dec2.readLaLo(la, lo);

                pre = nex + 1;
                nex = s.indexOf(';', pre);
                priorToOn = false;
                if (pre < nex - 2 && s.charAt(pre) == '-') {
                    pre++;
                }
                // An RTA fix text longer than 7 characters or exactly 1 character, or no active
                // route, deletes the RTA. One leading '-' is dropped first, but only when at least
                // 3 characters remain.
                if (nex - pre > 7 || nex == pre + 1 || Routes.anyActiveRte == false) {
                    // Invalid entry or no active route
                    fullyDeleteRta();
                } else {
                    rtaS = s.substring(pre, nex);
                    v = FmcValidEntry.getRteWptIdxByString(this == predM ? Routes.rteBody0 : Routes.actBody,rtaS);
                    // A waypoint index of 0 counts as not found.
                    if (v > 0) {
                        rtaIdx = v;
                        rtaFixStr = rtaS;
                    } else {
                        rtaIdx = 0;
                        fullyDeleteRta();
                    }
                }
                pre = nex + 1;
                nex = s.indexOf(';', pre);
                i = Integer.parseInt(s.substring(pre, nex));
                rtaFixHhMmm = i;
                rtaFixUtcDecaMinutes = Calc.getDecaMinutes(i);

                // Store active RTA as prior RTA:
                if (isRtaActive() && this == predA && Network.notClient()) {
                    String pr = rtaFixStr + ';' + rtaFixHhMmm + rtaSuffix;
                    Glob.qs[Glob.qsPriorRta].transfer(pr, 'w', 1);
                    priorRtaFix = rtaFixStr.toString();
                    priorRtaUtc = rtaFixHhMmm;
                    priorRtaSuffix = rtaSuffix;
                }

                pre = nex + 1;
                nex = s.indexOf(';', pre);
                i = Integer.parseInt(s.substring(pre, nex));
                // A takeoff time is kept only with an active route, on the ground and when utc5
                // accepts it. Otherwise it is reset only if one was set, so an unset time is left
                // alone.
                if (Routes.anyActiveRte && Aerodynamics.ground && FmcValidEntry.utc5(i)) {
                    rtaTkofHhMmm = i;
                    rtaTkofStr = "________________" + Expression.zulu00000(i) + "Z_++++++++++++++++++++++-";
                    rtaTkofUtcDecaMinutes = Calc.getDecaMinutes(i);
                } else if (rtaTkofHhMmm >= 0) {
                    // No valid takeoff time:
                    rtaTkofHhMmm = -1;
                    rtaTkofUtcDecaMinutes = 0;
                    rtaTkofStr = "________________----.-Z_++++++++++++++++++++++-";
                }

                // Max. RTA spd.
                pre = nex + 1;
                nex = s.indexOf(';', pre);
                i = Integer.parseInt(s.substring(pre, nex));
                // 0 means the default of M.880. Other values are limited to 100..990 and shown
                // after a point, so 850 becomes ".850".
                if (i != 0 && i < 100) {
                    i = 100;
                } else if (i > 990) {
                    i = 990;
                }
                if (rtaMaxSpdCode != i) {
                    rtaMaxSpdCode = i;

                    if (rtaMaxSpdCode == 0) {
                        // equals M0.880
                        rtaMaxMach = 880;
                        rtaMaxSpdStr = ".880____________________-";
                    } else {
                        rtaMaxMach = rtaMaxSpdCode;
                        rtaMaxSpdStr = "." + i + "____________________";
                    }
                }

                // Climb trans spd.
                pre = nex + 1;
                nex = s.indexOf(';', pre);
                spd = Integer.parseInt(s.substring(pre, nex));
                pre = nex + 1;
                nex = s.indexOf(';', pre);
                // The altitude field starts with a one-character status followed by the altitude,
                // with no separator. For example, "n10000" gives status 'n' and altitude 10000,
                // matching how sendGlob writes status and altitude.
                alt = Integer.parseInt(s.substring(pre + 1, nex));
                clbSpdTrans.set(spd, alt, s.charAt(pre));
                // Climb restr. spd.:
                pre = nex + 1;
                nex = s.indexOf(';', pre);
                spd = Integer.parseInt(s.substring(pre, nex));
                pre = nex + 1;
                nex = s.indexOf(';', pre);
                alt = Integer.parseInt(s.substring(pre + 1, nex));
                clbSpdRestr.set(spd, alt, s.charAt(pre));
                // Restr. at or above crz. alt. is deleted
                if (this == predA && clbSpdRestr.status == 'n' && clbSpdRestr.alt >= crzAlt) {
                    clbSpdRestr.status = 'd';
                }

                // Descent trans spd.
                pre = nex + 1;
                nex = s.indexOf(';', pre);
                spd = Integer.parseInt(s.substring(pre, nex));
                pre = nex + 1;
                nex = s.indexOf(';', pre);
                alt = Integer.parseInt(s.substring(pre + 1, nex));
                desSpdTrans.set(spd, alt, s.charAt(pre));

                // Descent restr. spd.:
                pre = nex + 1;
                nex = s.indexOf(';', pre);
                spd = Integer.parseInt(s.substring(pre, nex));
                pre = nex + 1;
                nex = s.indexOf(';', pre);
                alt = Integer.parseInt(s.substring(pre + 1, nex));
                // The descent restriction is stored only after the selected speeds are known,
                // because they decide whether it is deleted, so the position of its status
                // character is kept.
                desSpdRestrIdx = pre;

                // Extended format with separate spd. modes and sel. speeds:
                if (s.length() > nex + 15) {
                    nex++;
                    if (clbSpdMode != s.charAt(nex)) {
                        clbSpdMode = s.charAt(nex);
                        clbSpdModeNew = clbSpdMode;
                        updProfileCalc = true;
                    }
                    nex++;
                    if (crzSpdMode != s.charAt(nex)) {
                        crzSpdMode = s.charAt(nex);
                        crzSpdModeNew = crzSpdMode;
                        updProfileCalc = true;
                    }
                    nex++;
                    if (desSpdMode != s.charAt(nex)) {
                        desSpdMode = s.charAt(nex);
                        desSpdModeNew = desSpdMode;
                        updProfileCalc = true;
                    }

                    // Skip the third mode character and the ';' that follows it.
                    pre = nex + 2;
                    nex = s.indexOf(';', pre);
                    i = Integer.parseInt(s.substring(pre, nex));
                    if (i < 0) {
                        i = 0;
                    } else if (i > 400) {
                        i = 400;
                    }
                    if (clbSelIas != i) {
                        clbSelIas = i;
                        clbSelIasNew = i;
                        updProfileCalc = true;
                    }

                    pre = nex + 1;
                    nex = s.indexOf(';', pre);
                    i = Integer.parseInt(s.substring(pre, nex));
                    if (i < 0) {
                        i = 0;
                    } else if (i > 990) {
                        i = 990;
                    }
                    if (clbSelMach != i) {
                        clbSelMach = i;
                        clbSelMachNew = i;
                        updProfileCalc = true;
                    }

                    pre = nex + 1;
                    nex = s.indexOf(';', pre);
                    i = Integer.parseInt(s.substring(pre, nex));
                    if (i < 0) {
                        i = 0;
                    } else if (i > 400) {
                        i = 400;
                    }
                    if (crzSelIas != i) {
                        crzSelIas = i;
                        crzSelIasNew = i;
                        updProfileCalc = true;
                    }

                    pre = nex + 1;
                    nex = s.indexOf(';', pre);
                    i = Integer.parseInt(s.substring(pre, nex));
                    if (i < 0) {
                        i = 0;
                    } else if (i > 990) {
                        i = 990;
                    }
                    if (crzSelMach != i) {
                        crzSelMach = i;
                        crzSelMachNew = i;
                        updProfileCalc = true;
                    }

                    pre = nex + 1;
                    nex = s.indexOf(';', pre);
                    i = Integer.parseInt(s.substring(pre, nex));
                    if (i < 0) {
                        i = 0;
                    } else if (i > 400) {
                        i = 400;
                    }
                    if (desSelIas != i) {
                        // Dropping the selected descent IAS from above 240 to 240 or below in
                        // phase 2 passes false as the first argument of startWptDataCalcTimer.
                        if (phase == 2 && i <= 240 && desSelIas > 240) {
                            inhibProfileCalc = true;
                        }
                        desSelIas = i;
                        desSelIasNew = i;
                        updProfileCalc = true;
                    }

                    pre = nex + 1;
                    nex = s.indexOf(';', pre);
                    i = Integer.parseInt(s.substring(pre, nex));
                    if (i < 0) {
                        i = 0;
                    } else if (i > 990) {
                        i = 990;
                    }
                    if (desSelMach != i) {
                        desSelMach = i;
                        desSelMachNew = i;
                        updProfileCalc = true;
                    }
                } else {
                    if (clbSpdMode != spdMd) {
                        clbSpdMode = spdMd;
                        clbSpdModeNew = clbSpdMode;
                        updProfileCalc = true;
                    }
                    if (crzSpdMode != spdMd) {
                        crzSpdMode = spdMd;
                        crzSpdModeNew = crzSpdMode;
                        updProfileCalc = true;
                    }
                    if (desSpdMode != spdMd) {
                        desSpdMode = spdMd;
                        desSpdModeNew = desSpdMode;
                        updProfileCalc = true;
                    }
                    if (clbSelIas != slIas) {
                        clbSelIas = slIas;
                        clbSelIasNew = slIas;
                        updProfileCalc = true;
                    }
                    if (clbSelMach != slMach) {
                        clbSelMach = slMach;
                        clbSelMachNew = slMach;
                        updProfileCalc = true;
                    }
                    if (crzSelIas != slIas) {
                        crzSelIas = slIas;
                        crzSelIasNew = slIas;
                        updProfileCalc = true;
                    }
                    if (crzSelMach != slMach) {
                        crzSelMach = slMach;
                        crzSelMachNew = slMach;
                        updProfileCalc = true;
                    }
                    if (desSelIas != slIas) {
                        // Same rule as the extended format: the selected descent IAS falling
                        // through 240 in phase 2 passes false to startWptDataCalcTimer.
                        if (phase == 2 && slIas <= 240 && desSelIas > 240) {
                            inhibProfileCalc = true;
                        }
                        desSelIas = slIas;
                        desSelIasNew = slIas;
                        updProfileCalc = true;
                    }
                    if (desSelMach != slMach) {
                        desSelMach = slMach;
                        desSelMachNew = slMach;
                        updProfileCalc = true;
                    }
                }
                // Delete des. restr. if sel. speed in descent is not above it
                if (phase == 2 && desSpdMode == 's' && desSelIas > 0 && desSelIas <= spd) {
                    desSpdRestr.set(0, 0, 'd');
                } else {
                    desSpdRestr.set(spd, alt, s.charAt(desSpdRestrIdx));
                }
                // SpdTrans:
                useSpdTrans = (desSpdTrans.status != 'd')
                        && (desSpdRestr.status == 'd'
                        || (desSpdRestr.alt < desSpdTrans.alt && desSpdRestr.spd < desSpdTrans.spd)
                        || (desSpdRestr.alt > desSpdTrans.alt && desSpdRestr.spd > desSpdTrans.spd));
                useSpdRestr = desSpdRestr.status != 'd';

                // Recalculate profile data:
                if (updProfileCalc == true) {
                    // Power and changeover calculations rerun only when a parsed value differs
                    // from the stored one.
                    startWptDataCalcTimer(!inhibProfileCalc, 8);
                    calcCrzPower();
                    calcClbPower();
                    calcDesPower();
                    calcIasMachChangeOverAlt();

                    // A pending alternate recalculation is brought forward to at most 500.
                    if (FmcNg.altnRecalcTimer > 500) {
                        FmcNg.altnRecalcTimer = 500;
                    }
                }
                if (this == predA) {
                    // The cruise altitude replaces the text between the first 'd' and the first
                    // 'e' of the perf init record, so both letters must appear in that order
                    // before any other occurrence.
                    if (Network.notClient() && FmcPerf.crzAlt != crzAlt) {
                        StringBuilder e = new StringBuilder(Glob.qs[Glob.qsFmcPerfInit].transfer(null, 'r', 0));
                        e.replace(e.indexOf("d") + 1, e.indexOf("e"), Integer.toString(crzAlt));
                        Glob.qs[Glob.qsFmcPerfInit].transfer(e.toString(), 'w', 1);
                    }
                    if (!Core.loaderPaused) {
                        monitor();
                    }
                }
                FmcRte.refreshRteCdus();
            } catch (Exception ex) {
                ex.printStackTrace();
                // Any parse failure overwrites this slot with a default record, which is what the
                // next read will parse.
                Glob.qs[globIdx].transfer("xy_e-9999;250;0;0;0;-9.0;0.0;-9.0;0.0;-9.0;0.0;-9.0;0.0;-9.0;0.0;-9.0;0.0;0;-1;-1;0;100;n0;100;d0;100;n0;100;d0;eee;250;0;0;0;0;0;", 'w', 1);
            }
        }

        void ensureTocOnCurvedTransit() {
            toc.sevenSkip = 2;
        }
    }
}
