/**
 * Builds the fixed-width CDU text rows for wind, cross-track and vertical-track error, and fuel.
 * It also keeps the FMC's fuel bookkeeping: four per-engine used totals, an initial quantity, and
 * a calculated quantity equal to initial minus used. runLento is the periodic entry. On a
 * non-client it runs calcFuel, makeWindDataStr and makeTrkErrorStr; a client only parses the
 * synced fuel string when it reports an update. Each builder compares fresh values with cached
 * ones (the ...Ex fields, hWindSpd, xtkErrorDigs and others) and rewrites its StringBuilder and
 * refreshes the CduHub page rows only on a change. The mode chars and fuel totals are serialised
 * by sendGlobFuelFmc and parsed back by readGlobFuelFmc in the same field order.
 */
class FmcProgress2 {

    /**
     * Title row whose character 1 is overwritten with hWindSign ('H' or 'T'). The
     * headwind/tailwind letter therefore lives in the title, not in sbWind.
     */
    static final StringBuilder sbProg23tit1 = new StringBuilder("_H/WIND___WIND____X/WIND");
    /**
     * Assembled wind data row. Its length is zero until the first build, and that zero length
     * forces the first rebuild.
     */
    static final StringBuilder sbWind = new StringBuilder();

    /**
     * Last displayed values. New rounded values are compared against these so that sbWind is
     * rebuilt only when something shown has changed.
     */
    static int hWindSpd, xWindSpd, hWindSpdAbs, xWindSpdAbs, windDir, windSpd;
    static float windDirRad;
    /**
     * hWindSignNew is computed by either branch of makeWindDataStr, while hWindSign is what the
     * title currently holds; keeping both lets the title be touched only when the sign flips.
     */
    static char hWindSignNew, hWindSign, xWindSign;
    /**
     * True once the blank row has been written, so the blank branch does its work only once until
     * valid data returns.
     */
    static boolean blank;

    /**
     * Wind data is shown only when TAS is above 100, some inertial reference is aligned, and Mach
     * is below 1. Otherwise the row is blanked once.
     */
    static void makeWindDataStr() {
        if (!(Routes.nrp.iu.adcTas <= 100) && InertialReference.anyAligned
        && !(AirData.adc[EiuSystem.adcSelectedCp].computedMach >= 1f)
        ) {
            // Forces a rewrite when leaving the blank state or on the very first build, even if
            // every cached value happens to match the new one.
            boolean upd = blank || sbWind.length() == 0;
            blank = false;
            // Head component is cos(relative wind angle) times wind speed, rounded. Example: 40 kt
            // at 60° gives 20, so 'H' 20. A negative result, such as at 120°, gives 'T'.
            int t = Math.round((float)Math.cos(Routes.nrp.iu.computedRelWindRad) * Routes.nrp.iu.computedWindSpd);
            if (hWindSpd != t || upd) {
                hWindSpd = t;
                hWindSignNew = hWindSpd < 0 ? 'T' : 'H';
                hWindSpdAbs = Math.abs(hWindSpd);
                if (CduHub.anyCduHas(CduHub.pgProgress23)) CduHub.pg[CduHub.pgProgress23].processText1s();
                upd = true;
            }

            // Cross component is sin(relative angle) times speed. Example: 40 kt at 60° gives
            // round(34.64) = 35, with 'R' because it is not negative.
            t = Math.round((float)Math.sin(Routes.nrp.iu.computedRelWindRad) * Routes.nrp.iu.computedWindSpd);
            if (xWindSpd != t) {
                xWindSpd = t;
                xWindSign = xWindSpd < 0 ? 'L' : 'R';
                xWindSpdAbs = Math.abs(xWindSpd);
                upd = true;
            }

            t = Math.round(Routes.nrp.iu.computedWindSpd);
            if (windSpd != t) {
                windSpd = t;
                upd = true;
            }

            // Dividing targHdgVar by 0.017453292 turns radians into degrees. Adding 360 and taking
            // % 360 keeps the result in 0..359 before truncation. Example: 350 + (-10) + 360 =
            // 700, and 700 % 360 = 340. With zero wind speed the direction shows 000.
            t = windSpd == 0 ? 0 : (int)((Routes.nrp.iu.computedWindDir + InertialReference.targHdgVar / 0.017453292f +360f) % 360f);
            if (windDir != t) {
                windDir = t;
                upd = true;
            }

            // Row layout: head magnitude right-aligned to 3, "KT___", direction zero-padded to 3
            // plus "o/", speed right-aligned to 3, two spaces, cross sign, cross magnitude padded
            // to 3, "KT", then a fixed marker suffix. Example: 20 H, 340°, 40 kt, 35 R gives
            // "_20KT___340o/_40__R_35KT", 24 columns before the suffix.
            if (upd) {
                sbWind.delete(0, sbWind.length());
                if (hWindSpdAbs < 10) sbWind.append("__");
                else if (hWindSpdAbs < 100) sbWind.append('_');
                sbWind.append(hWindSpdAbs).append("KT___");

                if (windDir < 10) sbWind.append("00");
                else if (windDir < 100) sbWind.append("0");
                sbWind.append(windDir).append("o/");

                if (windSpd < 10) sbWind.append("__");
                else if (windSpd < 100) sbWind.append('_');
                // Padding was chosen from the uncapped speed. Any value of 100 or more gets no
                // padding, so the 999 cap still fills three columns.
                sbWind.append(windSpd > 999 ? 999 : windSpd).append("__");

                sbWind.append(xWindSign);
                if (xWindSpdAbs < 10) sbWind.append("__");
                else if (xWindSpdAbs < 100) sbWind.append('_');
                sbWind.append(xWindSpdAbs).append("KT+++--+++++++++++++++++-");

                // The same sbWind text feeds row 1 of the progress page and row 5 of the position
                // report page, so both are refreshed together.
                if (CduHub.anyCduHas(CduHub.pgProgress23)) CduHub.pg[CduHub.pgProgress23].processText1B();
                if (CduHub.anyCduHas(CduHub.pgPosReport)) CduHub.pg[CduHub.pgPosReport].processText5B();
            }

        } else if (!blank) {
            blank = true;
            // The title reverts to 'H' while the row is blank.
            hWindSignNew = 'H';

            // Clears the row with 32 underscores. sbWind is therefore non-empty afterwards, so the
            // next valid pass relies on the blank flag to force its rebuild.
            sbWind.delete(0, sbWind.length())
                .append("________________________________");

            if (CduHub.anyCduHas(CduHub.pgProgress23)) CduHub.pg[CduHub.pgProgress23].processText1B();
            if (CduHub.anyCduHas(CduHub.pgPosReport)) CduHub.pg[CduHub.pgPosReport].processText5B();
        }

        // Runs after either branch on every call and writes the title character only when the sign
        // has actually changed.
        if (hWindSign != hWindSignNew) {
            hWindSign = hWindSignNew;
            sbProg23tit1.setCharAt(1, hWindSign);
            if (CduHub.anyCduHas(CduHub.pgProgress23)) CduHub.pg[CduHub.pgProgress23].processText1s();
        }
    }


    /**
     * xtkErrorDigsNew is the freshly computed magnitude and xtkErrorDigs the one last displayed.
     * The value 10000 means the row is blank; clamping at 9999 keeps it from colliding with a real
     * error.
     */
    static int xtkErrorDigsNew, xtkErrorDigs, vtkErrorDigs;
    static final StringBuilder sbTrkError = new StringBuilder();

    /**
     * Formats cross-track error, and on a VNAV path phase also vertical-track error, in one of two
     * layouts: hundredths of a NM when Option.ngFmc is set, tenths otherwise.
     */
    static void makeTrkErrorStr() {

        if (Option.ngFmc) {
            // NG: 100th NM precision
            xtkErrorDigsNew = Routes.xtrkError100NmCdu -(Routes.actBody.offsetNm *100);
            // The side letter is taken before abs() discards the sign. The error is measured
            // against the offset path, so offsetNm is scaled to hundredths before it is
            // subtracted.
            final char lrw = xtkErrorDigsNew < 0 ? 'L' : 'R';
            xtkErrorDigsNew = Math.abs(xtkErrorDigsNew);
            // 9999 hundredths is the largest value that fits the field, 99.99 NM.
            if (xtkErrorDigsNew > 9999) xtkErrorDigsNew = 9999;
            // With no active route, fewer than 4 legs, Pseu.inAirAltF23 false or no inertial
            // reference aligned, the 10000 blank marker is used.
            if (!Routes.anyActiveRte
            || Routes.actBody.legsAmo < 4
            || !Pseu.inAirAltF23 || !InertialReference.anyAligned
            ) {
                xtkErrorDigsNew = 10000;
                vtkErrorDigs = FmcVnavCalc.idlePathErrorDigs;
            }

            // Rebuilds the row when the cross-track value changed or when the cached vertical
            // value differs from FmcVnavCalc.idlePathErrorDigs.
            if (xtkErrorDigs != xtkErrorDigsNew || vtkErrorDigs != FmcVnavCalc.idlePathErrorDigs) {
                xtkErrorDigs = xtkErrorDigsNew;
                // The vertical value that is shown is recomputed from idlePathErrorAct times
                // vtkErrDispFac, rounded.
                vtkErrorDigs = Math.round(FmcVnavCalc.idlePathErrorAct * FmcVnavCalc.vtkErrDispFac);
                sbTrkError.delete(0, sbTrkError.length());

                if (xtkErrorDigs == 10000) {
                    //          xtk___________vtk__________tt
                    sbTrkError.append("________________________");
                } else {

                    sbTrkError.append(lrw);
                    // Hundredths formatting always gives 7 columns after the side letter. Example:
                    // 7 gives "_0.07NM", 53 gives "_0.53NM", 537 gives "_5.37NM", and 1234 gives
                    // "12.34NM".
                    if (xtkErrorDigs < 10) sbTrkError.append("_0.0").append(xtkErrorDigs).append("NM");
                    else if (xtkErrorDigs < 100) sbTrkError.append("_0.").append(xtkErrorDigs).append("NM");
                    else {
                        if (xtkErrorDigs < 1000) sbTrkError.append('_');
                        sbTrkError
                            .append(xtkErrorDigs /100)
                            .append('.')
                            .append((xtkErrorDigs %100) /10)
                            .append(xtkErrorDigs %10)
                            .append("NM")
                        ;
                    }

                    // Vertical-track error appears only in FmcVnav.phase 2, with execTimer at zero
                    // and eodPassedtimer not positive. Otherwise the columns are padded.
                    if (FmcVnav.phase == 2 && FmcVnavCalc.execTimer == 0f && FmcVnavCalc.eodPassedtimer <=0) {
                        // active VTK
                        sbTrkError.append("________");
                        // Positive values get an explicit '+', negatives carry their own '-' from
                        // the int, and zero shows unsigned. The value is clamped to ±9999 FT.
                        if (vtkErrorDigs > 0) sbTrkError.append('+');
                        sbTrkError.append(vtkErrorDigs > 9999 ? 9999 : vtkErrorDigs < -9999 ? -9999 : vtkErrorDigs).append("FT");
                        CduHub.insert_(sbTrkError, 9, 24);
                        //              xtk___________vtk__________tt
                        sbTrkError.append("++++++--++++++++++++++-");

                    } else {
                        // without VTK
                        //              xtk___________vtk__________tt
                        sbTrkError.append("________________++++++--+");
                    }
                }

                // On NG the same text also feeds row 3 of pgProgress44.
                if (CduHub.anyCduHas(CduHub.pgProgress23)) CduHub.pg[CduHub.pgProgress23].processText2B();
                if (CduHub.anyCduHas(CduHub.pgProgress44)) CduHub.pg[CduHub.pgProgress44].processText3B();
            }

        } else {
            // classic FMC: 10th NM precision
            xtkErrorDigsNew = Routes.xtrkError10NmCdu -(Routes.actBody.offsetNm *10);
            // Classic layout works in tenths of a NM, with the offset scaled by 10 to match.
            final char lrw = xtkErrorDigsNew < 0 ? 'L' : 'R';
            xtkErrorDigsNew = Math.abs(xtkErrorDigsNew);
            // Values of 1000 tenths or more are rounded to whole NM, in steps of 10 tenths.
            // Example: 1234 becomes round(123.4) × 10 = 1230, which is shown as 123 NM.
            if (xtkErrorDigsNew > 9999) xtkErrorDigsNew = 9999;
            else if (xtkErrorDigsNew > 999) xtkErrorDigsNew = Math.round(xtkErrorDigsNew /10f) *10;
            if (!Routes.anyActiveRte
            || Routes.actBody.legsAmo < 4
            || !Pseu.inAirAltF23 || !InertialReference.anyAligned
            ) {
                xtkErrorDigsNew = 10000;
                vtkErrorDigs = FmcVnavCalc.idlePathErrorDigs;
            }

            if (xtkErrorDigs != xtkErrorDigsNew || vtkErrorDigs != FmcVnavCalc.idlePathErrorDigs) {
                xtkErrorDigs = xtkErrorDigsNew;
                vtkErrorDigs = Math.round(FmcVnavCalc.idlePathErrorAct * FmcVnavCalc.vtkErrDispFac);
                sbTrkError.delete(0, sbTrkError.length());

                if (xtkErrorDigs == 10000) {
                    //          xtk___________vtk__________tt
                    sbTrkError.append("________________________");
                } else {
                    sbTrkError.append(lrw);
                    // Below 100 NM one decimal is shown, padded to 6 columns. Example: 57 gives
                    // "_5.7NM" and 537 gives "53.7NM".
                    if (xtkErrorDigs < 1000) {
                        if (xtkErrorDigs < 100) sbTrkError.append('_');    // pad to width
                        sbTrkError
                            .append(xtkErrorDigs /10)
                            .append('.')
                            .append(xtkErrorDigs %10)
                            .append("NM");
                    } else {
                        // From 100 NM on, whole NM only. Example: 1230 gives "_123NM", and the
                        // 9999 cap gives "_999NM".
                        sbTrkError.append('_')
                            .append(xtkErrorDigs /10)
                            .append("NM");
                    }

                    if (FmcVnav.phase == 2 && FmcVnavCalc.execTimer == 0f && FmcVnavCalc.eodPassedtimer <=0) {
                        // active VTK
                        //          xtk__________vtk__________tt
                        sbTrkError.append("_________");
                        if (vtkErrorDigs > 0) sbTrkError.append('+');
                        sbTrkError.append(vtkErrorDigs > 9999 ? 9999 : vtkErrorDigs < -9999 ? -9999 : vtkErrorDigs).append("FT");
                        CduHub.insert_(sbTrkError, 9, 24);
                        //          xtk__________vtk__________tt
                        sbTrkError.append("+++++--+++++++++++++++-");
                    } else {
                        // without VTK
                        //          xtk__________vtk__________tt
                        sbTrkError.append("_________________+++++--+");
                    }
                }    // fi xtk empty

                // Classic mode refreshes only row 2 of the progress page.
                if (CduHub.anyCduHas(CduHub.pgProgress23)) CduHub.pg[CduHub.pgProgress23].processText2B();
            }    // fi changed
        }
    }




    /**
     * Per-engine fuel-used accumulator bound to one EiuSystem.EngineData. It holds the raw amount
     * v, its rounded display value cduDisp10, and the five display characters that upd() builds
     * for the fuel-used row.
     */
    static class FuelUser {

        /**
         * Raw used amount. set() and increase() keep cduDisp10 equal to round(v × 0.001 /
         * Option.lbsFac). Example: v = 12345 with lbsFac 1 gives 12, which displays as "__1.2".
         */
        float v;
        /**
         * cduDisp10Ex starts at -1, so the first upd() always reports a change and fills c1..c5.
         */
        int cduDisp10Ex = -1, cduDisp10;
        char c1, c2, c3, c4, c5;
        /**
         * blnkEx holds the blank state last rendered. fail is recomputed on each upd() and read by
         * calcFuel to blank the totals.
         */
        boolean blnk, blnkEx, fail;
        final EiuSystem.EngineData eiu;

        FuelUser(final EiuSystem.EngineData engIn) {eiu = engIn;}

        /**
         * Only on the ground. Subtracting v from initialFuelQty as well as zeroing v leaves
         * initialFuelQty − totalUsed, the calculated quantity, unchanged once totalUsed is
         * re-summed.
         */
        void reset() {
            if (Pseu.pseuGround) {
                initialFuelQty -= v;
                set(0f);
                if (Network.notClient()) sendGlobFuelFmc();
            }
        }

        void set(float vIn) {
            v = vIn;
            cduDisp10 = Math.round(v *.001f /Option.lbsFac);
        }

        /**
         * The increment is scaled by gbEff, and the running total is capped at 9999999.
         */
        void increase(float vIn, final float gbEff) {
            vIn = v + vIn *gbEff;
            v = vIn > 9999999f ? 9999999f : vIn;
            cduDisp10 = Math.round(v *.001f /Option.lbsFac);
        }

        /**
         * An engine fails when no EIU is powered, when its seMfIndEgtFf.val is 1, or, with
         * Option.engineModel 0, when eecDispTimer is at or below -1500 or the EEC reports fuel
         * cutoff.
         */
        boolean upd() {
            fail = !EiuSystem.anyEiuPowered || eiu.seMfIndEgtFf.val ==1
            || Option.engineModel ==0
                && (eiu.eecDispTimer <= -1500f || eiu.eec.eiu.fuelCutoff)
                ;

            // Blanks in totalizer mode on a classic FMC, or on failure. The && binds first, so
            // fail blanks in every mode.
            blnk = progressFuelMode =='t' && !Option.ngFmc || fail;
            // Returns true only if the displayed value or blank state changed. calcFuel uses that
            // to decide whether to copy the chars and resync.
            if (cduDisp10Ex != cduDisp10 || blnkEx != blnk) {
                cduDisp10Ex = cduDisp10;
                blnkEx = blnk;

                if (blnk) {
                    c1 = '_';
                    c2 = '_';
                    c3 = '_';
                    c4 = '_';
                    c5 = '_';
                } else {
                    // Same 5-column layout as buildFuelDisp. Example: 1234 gives
                    // '1','2','3','.','4', that is "123.4", and 45 gives "__4.5".
                    c1 = cduDisp10Ex < 1000 ? '_' : Expression.getDigitChar(cduDisp10Ex / 1000);
                    c2 = cduDisp10Ex < 100 ? '_' : Expression.getDigitChar((cduDisp10Ex % 1000) / 100);
                    c3 = Expression.getDigitChar((cduDisp10Ex % 100) / 10);
                    c4 = '.';
                    c5 = Expression.getDigitChar(cduDisp10Ex % 10);
                }

                return true;
            } else return false;
        }
    }




    /**
     * One accumulator per engine. Their v values are summed into totalUsed and each owns a fixed
     * slot in sbCduFuelUsed.
     */
    static final FuelUser fuelUsed1 = new FuelUser(EiuSystem.eng1);
    static final FuelUser fuelUsed2 = new FuelUser(EiuSystem.eng2);
    static final FuelUser fuelUsed3 = new FuelUser(EiuSystem.eng3);
    static final FuelUser fuelUsed4 = new FuelUser(EiuSystem.eng4);
    /**
     * Each ...Ex field holds the state last written to the display, so the matching text is
     * rebuilt only on a change.
     */
    static boolean anyUsedBlnk, anyUsedBlnkEx, fuelDisagree, fuelDisagreeEx, forceToSensed, totBlank, calcBlank, dispRefresh, dispRefreshing;
    static float totalUsed, initialFuelQty;
    static int totalUsedDisp10, tasEx, satEx, fuelDisagreeTimer, sensedDisp, calcDisp, calcDispEx;
    static float calculatedTotFuelQty, refTotFuelQty, refTotFuelQty1000;


    /**
     * Reused buffer for the sync string, guarded by the synchronized sender.
     */
    static final StringBuilder sbGlobFuelFmc = new StringBuilder();

    /**
     * Example output: modes 'c','c', initial 150000 and 1000 per engine give
     * "cc150000;1000;1000;1000;1000;". All quantities are rounded to integers, which is what
     * readGlobFuelFmc's Integer.parseInt expects.
     */
    private static synchronized void sendGlobFuelFmc() {
        // sync FMC modes, fuel used values, initial fuel quantity
        // format: <perfInitMode><progressMode><initial>;<used1>;<used2>;<used3>;<used4>;
        sbGlobFuelFmc.delete(0, sbGlobFuelFmc.length())
            .append(perfInitFuelMode)
            .append(progressFuelMode)
            .append(Math.round(initialFuelQty)).append(';')
            .append(Math.round(fuelUsed1.v)).append(';')
            .append(Math.round(fuelUsed2.v)).append(';')
            .append(Math.round(fuelUsed3.v)).append(';')
            .append(Math.round(fuelUsed4.v)).append(';')
        ;
        // Writes the string with mode 'w'. readGlobFuelFmc reads the same slot with mode 'r'.
        Glob.qs[Glob.qsFuelFmc].transfer(sbGlobFuelFmc.toString(), 'w', 1);
    }


    /**
     * Called when a situation is loaded. It reads the synced fuel state first so that modes and
     * totals come from the saved string before the timers are adjusted.
     */
    static void situLoadInit() {
        readGlobFuelFmc();
        Glob.qs[Glob.qsFuelFmc].isUpdated();
        Glob.qi[Glob.qiFuelEdit].isUpdated();
        // Puts the calculation-fail timer 8 short of the 120 threshold that calcFuel and the mode
        // selectors test.
        twoMinuteCalcFailTimer = 112f;
        xtkErrorDigs = xtkErrorDigsNew +1;  // trigger update
        fuelDisagreeTimer = 8;  // shorten the disagree delay after a situation load
        // A mode still at 'n' (not yet set) becomes calculated after a load.
        if (progressFuelMode == 'n') progressFuelMode = 'c';
    }

    static void updateSituStartVars() {
        sendGlobFuelFmc();
    }

    /**
     * Parses the format written by sendGlobFuelFmc. Each m2++ steps past a ';' so the next indexOf
     * starts after it. Example: "cc9;0;0;0;0;" gives modes 'c' and 'c', initial 9, and zero for
     * each engine.
     */
    static void readGlobFuelFmc() {
        // sync FMC modes, fuel used values, initial fuel quantity
        final String str = Glob.qs[Glob.qsFuelFmc].transfer(null, 'r', 0).toString();
        // A short string, a missing ';' (indexOf returns -1) or a non-integer field throws. Fields
        // parsed before the failure keep their new values, and the fallback string is written
        // back.
        try {
            perfInitFuelMode = str.charAt(0);
            progressFuelMode = str.charAt(1);
            int m1 = 2;  // skip the two mode chars
            int m2 = str.indexOf(';');
            initialFuelQty = Integer.parseInt(str.substring(m1, m2++));
            m1 = m2;
            m2 = str.indexOf(';', m2);
            fuelUsed1.v = Integer.parseInt(str.substring(m1, m2++));
            m1 = m2;
            m2 = str.indexOf(';', m2);
            fuelUsed2.v = Integer.parseInt(str.substring(m1, m2++));
            m1 = m2;
            m2 = str.indexOf(';', m2);
            fuelUsed3.v = Integer.parseInt(str.substring(m1, m2++));
            m1 = m2;
            m2 = str.indexOf(';', m2);
            fuelUsed4.v = Integer.parseInt(str.substring(m1, m2++));
            // Makes the next calcFuel pass rebuild the quantity display through dispRefreshing.
            dispRefresh = true;
        } catch (Exception e) {
            e.printStackTrace();
            // recover from a defective string
            Glob.qs[Glob.qsFuelFmc].transfer("cc9;0;0;0;0;", 'w', 1);
        }
    }


    static float twoMinuteCalcFailTimer;
    /**
     * Templates with fixed slots, each five columns wide: engine values at 0, 6, 13 and 19. In
     * sbCduTasTotSat, TAS is at 0–2, total used at 12–16 and SAT at 19–23. In sbCduFuelQty,
     * totalizer is at 0–4, select fields at 6–10 and 13–17, and calculated at 19–23.
     */
    static final StringBuilder sbCduFuelUsed = new StringBuilder("__0.0___0.0____0.0___0.0");
    static final StringBuilder sbCduTasTotSat = new StringBuilder("100KT___TOT___0.0____0oC+++--------------++++++-");
    static final StringBuilder sbCduUsePrompts = new StringBuilder("________FUEL_QTY________++++------------+");
    static final StringBuilder sbCduFuelQtyTitles = new StringBuilder("_TOTALIZER____CALCULATED");
    static final StringBuilder sbCduFuelQty = new StringBuilder("________________________");
    /**
     * progressFuelModeEx starts at '_', so the first NG comparison always differs.
     */
    static char perfInitFuelMode = 'c', progressFuelMode = 'n', progressFuelModeEx = '_';
    // n=not yet set, t=totalizer mode, c=calculated mode, m=manual


    static void buildFuelDisp(final StringBuilder sb, final int st, final int v, final boolean blnk) {
        if (blnk) {
            sb.replace(st, st+5, "_____");
        } else {
            sb.setCharAt(st, v < 1000 ? '_' : Expression.getDigitChar(v / 1000));
            sb.setCharAt(st+1, v < 100 ? '_' : Expression.getDigitChar((v % 1000) / 100));
            sb.setCharAt(st+2, Expression.getDigitChar((v % 100) / 10));
            sb.setCharAt(st+3, '.');
            sb.setCharAt(st+4, Expression.getDigitChar(v % 10));
        }
    }


    /**
     * Ignored until situLoadedTime exceeds 2. After that it zeroes every used total and restarts
     * both initial and calculated quantities at the new value.
     */
    static void tankReconfig(final float initialFuelQtyNew) {
        if (Core.situLoadedTime > 2) {
            fuelUsed1.v = 0f;
            fuelUsed2.v = 0f;
            fuelUsed3.v = 0f;
            fuelUsed4.v = 0f;
            totalUsed = 0f;
            initialFuelQty = initialFuelQtyNew;
            calculatedTotFuelQty = initialFuelQtyNew;
        }
    }


    /**
     * The FMC memory is lost: the used totals and a manual fuel entry are cleared, and the
     * calculated quantity starts again from the totalizer.
     */
    static void longTermPowerDown() {
        // updateRefFuel runs after the quantities are reset so the reference picks up the new
        // calculated value. The sync is sent last so it carries the final state.
        perfInitFuelMode = 'c';
        progressFuelMode = 'c';
        fuelUsed1.set(0f);
        fuelUsed2.set(0f);
        fuelUsed3.set(0f);
        fuelUsed4.set(0f);
        totalUsed = 0f;
        initialFuelQty = Fuel.totalQtyLag;
        calculatedTotFuelQty = initialFuelQty;
        updateRefFuel();
        sendGlobFuelFmc();
    }


    /**
     * Countdown of pending instructor-edit passes. checkFuelEditQi sets it to 2, and calcFuel
     * zeroes it in the totalizer and nozzle branches.
     */
    static int instructorProcessTask = 0;

    /**
     * Writes 1 to the fuel-edit slot. checkFuelEditQi notices the update on the next runLento.
     */
    static void instructorEvent() {
        Glob.qi[Glob.qiFuelEdit].transfer(1, 'w', 1);
    }



    /**
     * Runs on every node on each runLento pass, before calcFuel, so a request seen here can be
     * processed in the same pass.
     */
    static void checkFuelEditQi() {
        if (Glob.qi[Glob.qiFuelEdit].isUpdated()) {
            // acknowledge the request and schedule the processing
            Glob.qi[Glob.qiFuelEdit].transfer(0, 'r', 0);
            Glob.qi[Glob.qiFuelEdit].transfer(0, 'w', 0);
            Glob.qi[Glob.qiFuelEdit].isUpdated();
            instructorProcessTask = 2;
        }
    }


    /**
     * Decrements before working, so one request is processed on at most two calculated-mode
     * passes.
     */
    private static void checkInstructorProcess() {
        if (instructorProcessTask <= 0) return;
        instructorProcessTask--;

        if (Network.notClient()) {
            // The nine tank quantities are summed and capped at totalFuelLimit10. The missing
            // amount is spread as equal used totals. Example: limit 1000000 and tanks 600000 give
            // 100000 per engine and initial 1000000, so the calculated quantity equals the tanks.
            float currTotQty = Fuel.tankM1.quantNew +Fuel.tankM2.quantNew
            +Fuel.tankM3.quantNew +Fuel.tankM4.quantNew +Fuel.tankR2.quantNew
            +Fuel.tankR3.quantNew +Fuel.tankCe.quantNew
            +Fuel.tankSt.quantNew +Fuel.tankAu.quantNew;
            if (currTotQty > Fuel.totalFuelLimit10) currTotQty = Fuel.totalFuelLimit10;
            float conTankQty = (Fuel.totalFuelLimit10 -currTotQty) *.25f;
            initialFuelQty = Fuel.totalFuelLimit10;
            fuelUsed1.set(conTankQty);
            fuelUsed2.set(conTankQty);
            fuelUsed3.set(conTankQty);
            fuelUsed4.set(conTankQty);
            totalUsed = conTankQty *4f;
            sendGlobFuelFmc();
        }
    }


    /**
     * A time jump burns rawFuelJump, capped at totalFuelLimit10, split equally. Example: 40000
     * adds 10000 to each engine.
     */
    static void timeJumpConsequence(float rawFuelJump) {
        if (rawFuelJump > Fuel.totalFuelLimit10) rawFuelJump = Fuel.totalFuelLimit10;
        final float conTankQty = rawFuelJump *.25f;
        fuelUsed1.set(fuelUsed1.v +conTankQty);
        fuelUsed2.set(fuelUsed2.v +conTankQty);
        fuelUsed3.set(fuelUsed3.v +conTankQty);
        fuelUsed4.set(fuelUsed4.v +conTankQty);
        totalUsed += rawFuelJump;
        sendGlobFuelFmc();
    }


    /**
     * Used fuel cannot sensibly exceed what could have left the tanks, totalFuelLimit10 −
     * totalQty. Beyond that plus 50000 it is reset to that bound, split evenly. Example: limit
     * 1000000, tanks 700000, used 400000: 350000 > 300000, so each engine gets 75000.
     */
    private static void checkUsedLimits() {
        final float totalUsedRaw = fuelUsed1.v +fuelUsed2.v +fuelUsed3.v +fuelUsed4.v;
        if (totalUsedRaw -50000f > Fuel.totalFuelLimit10 -Fuel.totalQty) {
            totalUsed = Fuel.totalFuelLimit10 -Fuel.totalQty;
            fuelUsed1.v = totalUsed/4f;
            fuelUsed2.v = totalUsed/4f;
            fuelUsed3.v = totalUsed/4f;
            fuelUsed4.v = totalUsed/4f;
            sendGlobFuelFmc();

        } else totalUsed = totalUsedRaw;

        // wait until the situation load has settled
        if (initialFuelQty < totalUsed && Core.situLoadedTime > 4) {
            initialFuelQty = totalUsed;
            sendGlobFuelFmc();
        }
    }


    /**
     * Set by runLento: true in totalizer mode with FQIS powered, or in calculated mode while the
     * totals are unblanked or the fail timer is under 120.
     */
    static boolean fuelQtySystemsValid;

    /**
     * Two blocks: first decide the mode and recompute the quantities, then rebuild only the
     * display rows whose inputs changed. Shares the class monitor with sendGlobFuelFmc.
     */
    static synchronized void calcFuel() {
        // The one-shot request becomes a flag for this pass, which is cleared at the end of the
        // display block.
        if (dispRefresh) {
            dispRefresh = false;
            dispRefreshing = true;
        }

        boolean forceToSensedNew = false;

        // check mode transitions
        {
            // With FQIS power and either ground with fewer than 4 engines running (no manual
            // entry) or the fail timer at 120, the calculated value follows the totalizer. Initial
            // is back-derived so that initial − used still equals it. Example: totalizer 120000
            // and used 30000 give initial 150000.
            if (Fuel.anyFqisPowered) {
                if (
                    (Pseu.pseuGround && EiuSystem.engRunAmount < 4 && perfInitFuelMode != 'm')
                    || twoMinuteCalcFailTimer >= 120f
                ) {
                    if (Core.situLoadedTime > 4) {
                        // calculation not reliable: follow the totalizer
                        forceToSensedNew = true;

                        calculatedTotFuelQty = Fuel.totalQtyLag;
                        totalUsed = fuelUsed1.v +fuelUsed2.v +fuelUsed3.v +fuelUsed4.v;
                        initialFuelQty = calculatedTotFuelQty + totalUsed;
                        // The first pass into totalizer mode also drops a manual entry back to 'c'
                        // and refreshes the performance pages.
                        if (progressFuelMode != 't') {
                            progressFuelMode = 't';
                            perfInitFuelMode = 'c';
                            sendGlobFuelFmc();
                            FmcPerf.makeDisplays1B2B();
                            FmcPerf.updatePerfInitText();
                        }
                    }

                    // A pending instructor edit is discarded in this branch.
                    instructorProcessTask = 0;
                } else if ((Fuel.valveNozzL.isOpen || Fuel.valveNozzR.isOpen) && perfInitFuelMode != 'm') {

                    if (Core.situLoadedTime > 4) {
                        // nozzle valves open: keep the calculated quantity on the totalizer
                        calculatedTotFuelQty = Fuel.totalQtyLag;

                        // Used totals are limited before initial is derived from them.
                        checkUsedLimits();
                        initialFuelQty = calculatedTotFuelQty + totalUsed;
                    }

                    instructorProcessTask = 0;
                } else {
                    // Normal calculated path: apply a pending instructor edit, limit the used
                    // totals, then calculated = initial − used. Example: 150000 − 30000 = 120000.
                    checkInstructorProcess();
                    checkUsedLimits();
                    calculatedTotFuelQty = initialFuelQty - totalUsed;
                }
            } else {
                checkInstructorProcess();
                checkUsedLimits();
                calculatedTotFuelQty = initialFuelQty - totalUsed;
            }

            // The reference quantity is refreshed on every pass, whichever branch ran.
            updateRefFuel();
        }


        {
            // The flags map to processText3B, 4B, 5B and 6B/6s on the progress page.
            boolean upd3=false, upd4=false, upd5=false, upd6=false;

            if (!Fuel.preselectActive) {
                // suppress transient trigger

                if (Math.abs(Fuel.totalQtyLag -calculatedTotFuelQty) > 90000f
                && Fuel.anyFqisPowered && perfInitFuelMode != 'm') {
                    if (fuelDisagreeTimer < 10) {
                        fuelDisagreeTimer++;
                    } else {
                        FmcGlobal.addHiMsg(FmcGlobal.msgs.hiFuelDisagreeProg2);
                        fuelDisagree = true;
                    }
                } else {
                    // One in-limit pass clears both the timer and the message.
                    fuelDisagreeTimer = 0;
                    FmcGlobal.delHiMsg(FmcGlobal.msgs.hiFuelDisagreeProg2);
                    fuelDisagree = false;
                }
            }


            // The non-short-circuit | calls upd() on all four engines, so every engine's fail flag
            // and characters are refreshed. With || the later engines would be skipped whenever an
            // earlier one changed.
            if (fuelUsed1.upd()| fuelUsed2.upd()| fuelUsed3.upd()| fuelUsed4.upd()) {
                sbCduFuelUsed.setCharAt(0, fuelUsed1.c1);
                sbCduFuelUsed.setCharAt(1, fuelUsed1.c2);
                sbCduFuelUsed.setCharAt(2, fuelUsed1.c3);
                sbCduFuelUsed.setCharAt(3, fuelUsed1.c4);
                sbCduFuelUsed.setCharAt(4, fuelUsed1.c5);

                sbCduFuelUsed.setCharAt(6, fuelUsed2.c1);
                sbCduFuelUsed.setCharAt(7, fuelUsed2.c2);
                sbCduFuelUsed.setCharAt(8, fuelUsed2.c3);
                sbCduFuelUsed.setCharAt(9, fuelUsed2.c4);
                sbCduFuelUsed.setCharAt(10, fuelUsed2.c5);

                sbCduFuelUsed.setCharAt(13, fuelUsed3.c1);
                sbCduFuelUsed.setCharAt(14, fuelUsed3.c2);
                sbCduFuelUsed.setCharAt(15, fuelUsed3.c3);
                sbCduFuelUsed.setCharAt(16, fuelUsed3.c4);
                sbCduFuelUsed.setCharAt(17, fuelUsed3.c5);

                sbCduFuelUsed.setCharAt(19, fuelUsed4.c1);
                sbCduFuelUsed.setCharAt(20, fuelUsed4.c2);
                sbCduFuelUsed.setCharAt(21, fuelUsed4.c3);
                sbCduFuelUsed.setCharAt(22, fuelUsed4.c4);
                sbCduFuelUsed.setCharAt(23, fuelUsed4.c5);
                upd4 = true;
                // Any change to a per-engine display also resyncs the fuel state.
                sendGlobFuelFmc();
            }


            // TAS is floored at 100. With the selected ADC off, SAT 99 marks the SAT field blank.
            int sat, tas = (int) AirData.adc[EiuSystem.adcSelectedCp].computedTas;
            if (tas < 100) tas = 100;
            sat = Math.round(FmcThrustLim.oat);
            if (!AirData.adc[EiuSystem.adcSelectedCp].isOn) {
                sat = 99;
                tas = 100;
            }

            // While any engine fails, the fail timer advances by simSpeed per pass and stops at
            // 120. With three engines cut off it is pinned at 118 instead, so it never reaches
            // 120.
            if (fuelUsed1.fail || fuelUsed2.fail || fuelUsed3.fail || fuelUsed4.fail) {
                anyUsedBlnk = true;

                if (twoMinuteCalcFailTimer < 120f) {
                    if (EiuSystem.threeEngCutoff) {
                        if (twoMinuteCalcFailTimer != 118f) {
                            twoMinuteCalcFailTimer = 118f;
                            FmcPerf.makeDisplays1B2B();
                        }
                    } else {
                        twoMinuteCalcFailTimer += Core.simSpeed;
                        if (twoMinuteCalcFailTimer >= 120f) {
                            twoMinuteCalcFailTimer = 120f;
                            FmcPerf.makeDisplays1B2B();
                        }
                    }
                }
            } else {
                // The timer is reset only once, on the first healthy pass, and the performance
                // pages are refreshed then.
                anyUsedBlnk = false;

                if (twoMinuteCalcFailTimer != 0f) {
                    twoMinuteCalcFailTimer = 0f;
                    FmcPerf.makeDisplays1B2B();
                }
            }

            if (tasEx != tas) {
                tasEx = tas;
                // At Mach 1 or above the TAS columns are blanked with spaces.
                if (AirData.adc[EiuSystem.adcSelectedCp].computedMach < 1f) sbCduTasTotSat.replace(0, 3, Integer.toString(tas));
                else sbCduTasTotSat.replace(0, 3, "   ");
                upd3 = true;
            }

            if (upd4 || anyUsedBlnkEx != anyUsedBlnk) {
                anyUsedBlnkEx = anyUsedBlnk;
                // The total is the sum of the rounded per-engine values, so it always equals the
                // four displayed figures. Example: 12 + 12 + 13 + 12 = 49, which displays as
                // "__4.9".
                totalUsedDisp10 = fuelUsed1.cduDisp10 +fuelUsed2.cduDisp10 +fuelUsed3.cduDisp10 +fuelUsed4.cduDisp10;
                buildFuelDisp(sbCduTasTotSat, 12, totalUsedDisp10, anyUsedBlnk);
                upd3 = true;
            }

            if (satEx != sat) {
                satEx = sat;
                // satEx keeps the signed value for choosing the sign, while sat becomes its
                // magnitude for the digits. Example: -5 gives "_-5oC", 23 gives "+23oC" and 0
                // gives "__0oC".
                sat = Math.abs(sat);
                if (sat == 99) {// blank
                    sbCduTasTotSat.replace(19, 24, "_____");
                } else {
                    if (sat < 10) {
                        sbCduTasTotSat.setCharAt(19, '_');
                        sbCduTasTotSat.setCharAt(20, satEx == 0 ? '_' : satEx < 0 ? '-' : '+');
                        sbCduTasTotSat.setCharAt(21, Expression.getDigitChar(sat));
                    } else {
                        sbCduTasTotSat.setCharAt(19, satEx < 0 ? '-' : '+');
                        sbCduTasTotSat.setCharAt(20, Expression.getDigitChar(sat / 10));
                        sbCduTasTotSat.setCharAt(21, Expression.getDigitChar(sat % 10));
                    }
                    //          100KT___TOT___0.0____0oC+++--------------++++++-
                    sbCduTasTotSat.setCharAt(22, 'o');
                    sbCduTasTotSat.setCharAt(23, 'C');
                }
                upd3 = true;
            }


            // Uses the same scaling as FuelUser.cduDisp10.
            calcDisp = Math.round(calculatedTotFuelQty *.001f /Option.lbsFac);

            // forceToSensedNew is false here, so forceToSensed != forceToSensedNew means the
            // previous pass was forced. Without a disagree, a classic FMC drops back to 'c' at
            // once. NG stays in 't' unless it was forced last pass, there is a manual entry or
            // FQIS is unpowered.
            if (progressFuelMode == 't' && !forceToSensedNew && !anyUsedBlnk
            && ((!fuelDisagree && (!Option.ngFmc || forceToSensed != forceToSensedNew)) || perfInitFuelMode == 'm'
                || !Fuel.anyFqisPowered))
            {
                // switch back to calculated mode
                progressFuelMode = 'c';
                sendGlobFuelFmc();
            }
            forceToSensed = forceToSensedNew;


            // The layout with <USE/USE> prompts is used on NG, or on a classic FMC while a
            // disagree is active.
            if (Option.ngFmc || fuelDisagree) {
                // NG
                if (sensedDisp != FmcPerf.eicasFuelDigs || calcDispEx != calcDisp
                || progressFuelModeEx != progressFuelMode || calcBlank != anyUsedBlnk
                || totBlank != (!Fuel.anyFqisPowered || perfInitFuelMode == 'm')
                || fuelDisagreeEx != fuelDisagree
                || dispRefreshing) {
                    calcBlank = anyUsedBlnk;
                    totBlank = !Fuel.anyFqisPowered || perfInitFuelMode == 'm';
                    progressFuelModeEx = progressFuelMode;
                    sensedDisp = FmcPerf.eicasFuelDigs;
                    calcDispEx = calcDisp;

                    if (sbCduFuelQtyTitles.charAt(1) != 'T') sbCduFuelQtyTitles.replace(1, 10, "TOTALIZER");
                    if (sbCduFuelQtyTitles.charAt(14) != 'C') sbCduFuelQtyTitles.replace(14, 24, "CALCULATED");
                    // The totalizer is blank when FQIS is unpowered or a manual quantity is in
                    // use.
                    if (totBlank) {
                        if (sbCduFuelQty.charAt(3) != '_') sbCduFuelQty.replace(0, 5, "_____");
                    } else buildFuelDisp(sbCduFuelQty, 0, sensedDisp, false);
                    if (calcBlank) {
                        if (sbCduFuelQty.charAt(23) != '_') sbCduFuelQty.replace(19, 24, "_____");
                    } else buildFuelDisp(sbCduFuelQty, 19, calcDisp, false);

                    // In totalizer mode the prompt points to calculated (USE>), unless it is
                    // blank. NG marks the totalizer with <SEL>. The else branch mirrors this for
                    // calculated mode.
                    if (progressFuelMode == 't') {
                        if (sbCduUsePrompts.charAt(0) != '_') {
                            sbCduUsePrompts.replace(0, 4, "____");
                            upd5 = true;
                        }
                        if (calcBlank) {
                            if (sbCduUsePrompts.charAt(23) != '_') sbCduUsePrompts.replace(20, 24, "____");
                            upd5 = true;
                        } else if (sbCduUsePrompts.charAt(23) != '>') {
                            sbCduUsePrompts.replace(20, 24, "USE>");
                            upd5 = true;
                        }
                        if (Option.ngFmc && !totBlank) {
                            if (sbCduFuelQty.charAt(6) != '<') sbCduFuelQty.replace(6, 11, "<SEL>");
                        } else if (sbCduFuelQty.charAt(6) != '_') sbCduFuelQty.replace(6, 11, "_____");
                        if (sbCduFuelQty.charAt(13) != '_') sbCduFuelQty.replace(13, 18, "_____");

                    } else {
                        if (totBlank) {
                            if (sbCduUsePrompts.charAt(0) != '_') sbCduUsePrompts.replace(0, 4, "____");
                            upd5 = true;
                        } else if (sbCduUsePrompts.charAt(0) != '<') {
                            sbCduUsePrompts.replace(0, 4, "<USE");
                            upd5 = true;
                        }
                        if (sbCduUsePrompts.charAt(20) != '_') {
                            sbCduUsePrompts.replace(20, 24, "____");
                            upd5 = true;
                        }
                        if (Option.ngFmc && !calcBlank) {
                            if (sbCduFuelQty.charAt(13) != '<') sbCduFuelQty.replace(13, 18, "<SEL>");
                        } else if (sbCduFuelQty.charAt(13) != '_') sbCduFuelQty.replace(13, 18, "_____");
                        if (sbCduFuelQty.charAt(6) != '_') sbCduFuelQty.replace(6, 11, "_____");
                    }
                    upd6 = true;
                }
            } else {
                // classic FMC

                if (sensedDisp != FmcPerf.eicasFuelDigs || calcDispEx != calcDisp
                || calcBlank != anyUsedBlnk
                || totBlank != (!Fuel.anyFqisPowered || perfInitFuelMode == 'm')
                || dispRefreshing) {
                    // The classic layout never shows prompts or <SEL>; those fields are forced
                    // blank.
                    calcBlank = anyUsedBlnk;
                    totBlank = !Fuel.anyFqisPowered || perfInitFuelMode == 'm';
                    sensedDisp = FmcPerf.eicasFuelDigs;
                    calcDispEx = calcDisp;

                    if (sbCduFuelQtyTitles.charAt(1) != 'T') sbCduFuelQtyTitles.replace(1, 10, "TOTALIZER");
                    if (totBlank) {
                        if (sbCduFuelQty.charAt(3) != '_') sbCduFuelQty.replace(0, 5, "_____");
                    } else buildFuelDisp(sbCduFuelQty, 0, sensedDisp, false);
                    if (sbCduFuelQtyTitles.charAt(14) != 'C') sbCduFuelQtyTitles.replace(14, 24, "CALCULATED");
                    if (calcBlank) {
                        if (sbCduFuelQty.charAt(23) != '_') sbCduFuelQty.replace(19, 24, "_____");
                    } else buildFuelDisp(sbCduFuelQty, 19, calcDisp, false);
                    if (sbCduFuelQty.charAt(6) != '_') sbCduFuelQty.replace(6, 11, "_____");
                    if (sbCduFuelQty.charAt(13) != '_') sbCduFuelQty.replace(13, 18, "_____");

                    if (sbCduUsePrompts.charAt(0) != '_') {
                        sbCduUsePrompts.replace(0, 4, "____");
                        upd5 = true;
                    }
                    if (sbCduUsePrompts.charAt(20) != '_') {
                        sbCduUsePrompts.replace(20, 24, "____");
                        upd5 = true;
                    }

                    upd6 = true;
                }
            }
            fuelDisagreeEx = fuelDisagree;


            // Rows are pushed only if some CDU has the progress page. The position report row 5,
            // which shows the wind, is refreshed along with it.
            if (CduHub.anyCduHas(CduHub.pgProgress23)) {
                if (upd3) CduHub.pg[CduHub.pgProgress23].processText3B();
                if (upd4) CduHub.pg[CduHub.pgProgress23].processText4B();
                if (upd5) CduHub.pg[CduHub.pgProgress23].processText5B();
                if (upd6) {
                    CduHub.pg[CduHub.pgProgress23].processText6s();
                    CduHub.pg[CduHub.pgProgress23].processText6B();
                }
                if (CduHub.anyCduHas(CduHub.pgPosReport)) CduHub.pg[CduHub.pgPosReport].processText5B();
            }
            dispRefreshing = false;
        }
    }


    private static void updateRefFuel() {
        // In totalizer mode the reference is the lagged totalizer, otherwise the calculated
        // quantity. refTotFuelQty1000 is a tenth of it.
        refTotFuelQty = progressFuelMode == 't' ? Fuel.totalQtyLag : calculatedTotFuelQty;
        refTotFuelQty1000 = refTotFuelQty /10f;
    }


    /**
     * Left selects the totalizer only with FQIS power and no manual entry. Right selects
     * calculated unless the fail timer reached 120. Either way updVspdTimer is raised to 3 if it
     * has run out.
     */
    static void processCduInputFromProgress22(final boolean left) {
        // mode selection only offered on NG or on fuel disagree
        if (!Option.ngFmc && !fuelDisagree) return;

        if (left) {
            if (progressFuelMode != 't' && perfInitFuelMode != 'm'
            && Fuel.anyFqisPowered) {
                progressFuelMode = 't';
                FmcPerf.makeDisplays1B2B();
                sendGlobFuelFmc();
            }

        } else {
            if (progressFuelMode != 'c'
            && twoMinuteCalcFailTimer < 120f) {
                progressFuelMode = 'c';
                FmcPerf.makeDisplays1B2B();
                sendGlobFuelFmc();
            }
        }
        if (FmcTkofRef.updVspdTimer <= 0) FmcTkofRef.updVspdTimer = 3;
    }


    /**
     * A null sb means the entry is deleted. That works only when a manual value exists: it returns
     * to calculated mode and re-anchors to the totalizer when FQIS is powered.
     */
    static boolean processCduInputFromPerfInit(final StringBuilder sb) {
        if (sb == null) {
            if (perfInitFuelMode == 'm') {
                perfInitFuelMode = 'c';
                progressFuelMode = 'c';

                if (Fuel.anyFqisPowered) calculatedTotFuelQty = Fuel.totalQtyLag;
                initialFuelQty = calculatedTotFuelQty + totalUsed;
                updateRefFuel();
                FmcPerf.calcGrWtSum();
                FmcPerf.updatePerfInitText();
                sendGlobFuelFmc();
                return true;
            } else return false;
        }

        // Manual entry is refused in totalizer mode or after a calculation failure.
        if (progressFuelMode == 't' || twoMinuteCalcFailTimer >= 120f) {
            return false;
        }

        try {
            // The caller's buffer is modified in place. Example with lbsFac 1: "12.3" becomes
            // "123", then 12300, so calculated is 123000 and displays "12.3". "12" becomes "120",
            // then 120000. A second dot makes parseInt throw, which returns false.
            int dot = sb.indexOf(".");

            if (dot > -1) sb.deleteCharAt(dot);
            else sb.append('0');    // no dot entered: append the tenths digit
            int i = Math.round(Integer.parseInt(sb.toString()) *Option.lbsFac *100f);
            // Values outside 0..totalFuelLimit are rejected before any state is touched.
            if (i < 0 || i > Fuel.totalFuelLimit) return false;

            perfInitFuelMode = 'm';
            progressFuelMode = 'c';
            calculatedTotFuelQty = i *10;
            initialFuelQty = calculatedTotFuelQty + totalUsed;
            updateRefFuel();
            FmcPerf.calcGrWtSum();
            FmcPerf.makeDisplays1B2B();
            sendGlobFuelFmc();
            return true;
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * Clients never compute fuel. They only parse the synced string when its slot reports an
     * update.
     */
    static void runLento() {
        fuelQtySystemsValid = progressFuelMode == 't' && Fuel.anyFqisPowered
        || (progressFuelMode == 'c' && (!anyUsedBlnk || twoMinuteCalcFailTimer < 120f));
        checkFuelEditQi();
        if (Network.notClient()) {
            calcFuel();
            makeWindDataStr();
            makeTrkErrorStr();
        } else if (Glob.qs[Glob.qsFuelFmc].isUpdated()) readGlobFuelFmc();
    }

}
