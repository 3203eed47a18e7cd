/**
 * Computes the thrust-limit reference for the selected mode (takeoff, derated takeoff, climb,
 * derated climb, CON, CRZ or GA). Engine model 0 uses N1 tables; the other models use EPR tables.
 * Selections pass through the shared string slot Glob.qs[qsFmcThrSet]: character 0 is the selected
 * mode digit, character 2 the armed climb mode digit, character 4 is 'F' for Fahrenheit, and the
 * rest is an integer assumed temperature, with -99 meaning none. runModerato parses that slot into
 * the static fields when it reports an update and then calls setTargets. runAllegro eases the
 * active and cursor references toward those targets, and runLento turns the remaining margin to
 * the amber maximum into predicted climb figures.
 */
class FmcThrustLim
{
    /**
     * Mode codes as they appear in character 0 of the shared slot; takeoff modes are the
     * contiguous range TO..TO2, and every climb mode is below TO.
     */
    static final int CLB = 0, CLB1 = 1, CLB2 = 2, TO = 3, TO1 = 4, TO2 = 5, GA = 7, CON = 8, CRZ = 9;

    static int selThrLimMode = TO, armThrLimMode = CLB;
    /**
     * assumedC holds the assumed temperature in Celsius, with -99 meaning none; every takeoff
     * branch tests for -99 to choose the full-rated table. The act* fields trail the targ* fields
     * through runAllegro's smoothing.
     */
    static float assumedC = -99, tat, oat, ias, targN1Ref = 700, actN1Ref = 699, targEprRef = 165, actEprRef = 164, eicasEprBarBase;
    static float vnavCursorN1 = 700, vnavCursorEpr = 165, vnavCursorN1Targ, vnavCursorEprTarg;
    static int digN1Ref, digEprRef, pressAlt, dispRealOat = 99;
    static int adcIdx;
    static boolean fahrenheit, fahrenheitEx, adcPowered, onGround, gaSet, waitForVref98Done;

    /**
     * The pred* values are outputs of runLento; the amber maxima feed its margin calculation.
     */
    static float amberMaxN1 = 1175, amberMaxEpr = 165, amberMaxEprTarg = 165, predTkofClbRate = 1300, predClbSubA = 1, predClbSubB = 1;
    static boolean abvClb1, abvClb2;
    /**
     * Counts down once per setTargets call while phase is 0, holding off the assumed-temperature
     * check for the first calls after a situation load.
     */
    static int assumedTmpCheckInhibitTimer;

    /**
     * Called on situation load; re-arming the timer to 5 gives the air data a few setTargets
     * passes before the assumed temperature is compared with OAT.
     */
    static void situLoadInit()
    {
        gaSet = false;
        assumedTmpCheckInhibitTimer = 5;
    }

    static boolean hasTkofThrLim()
    {
        return selThrLimMode >= TO && selThrLimMode <= TO2;
    }

    /**
     * Switches to CON when the speed mode of predM is one of the listed characters and that of
     * predA is not. Climb speed modes are compared in phase 0 and cruise speed modes in any other
     * phase; the check runs only while a climb mode or CRZ is selected. selThrLimMode is set
     * locally as well as sent, so the change takes effect before runModerato reads the slot back.
     */
    static void manageConThrustLimitAfterExec()
    {
        if (selThrLimMode < TO || selThrLimMode == CRZ)
        {
            if (FmcVnav.phase == 0)
            {
                char cm = FmcVnav.predM.clbSpdMode, ca = FmcVnav.predA.clbSpdMode;

                if ((cm == 'o' || cm == 'p') && (ca != 'o' && ca != 'p'))
                {
                    selThrLimMode = CON;
                    sendGlobNewThrMode(CON);
                }
            }
            else
            {
                char cm = FmcVnav.predM.crzSpdMode, ca = FmcVnav.predA.crzSpdMode;

                if ((cm == 'q' || cm == 'o' || cm == 'p') && (ca != 'q' && ca != 'o' && ca != 'p'))
                {
                    selThrLimMode = CON;
                    sendGlobNewThrMode(CON);
                }
            }
        }
    }

    /**
     * Hands the limit over from takeoff to climb or CON by rewriting the shared slot. It does
     * nothing in the first 5 units of Core.situLoadedTime. With waitForVref98 set and an engine
     * out, it waits until FmcVnav.acftIas exceeds vRefP100 - 2; for example, with vRefP100 at 160
     * it needs more than 158.
     */
    static void setClbOrCon(boolean waitForVref98)
    {
        if (Core.situLoadedTime < 5)
        {
            return;
        }

        // Engine-out branch: CON ('8') is forced once. waitForVref98Done then stops runModerato
        // from calling this again.
        if (EiuSystem.anyEngOut)
        {
            if (selThrLimMode != CON && (!waitForVref98 || FmcVnav.acftIas > FmcVnav.vRefP100 - 2))
            {
                if (waitForVref98)
                {
                    Glob.qi[Glob.qiPnfExtra].transfer(12, 'w', 1);
                }
                waitForVref98Done = true;

                // If the slot string is empty, setCharAt throws; the exception is printed and the
                // unchanged string is written back.
                StringBuilder e = new StringBuilder(Glob.qs[Glob.qsFmcThrSet].transfer(null, 'r', 0));
                try
                {
                    e.setCharAt(0, '8');
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
                Glob.qs[Glob.qsFmcThrSet].transfer(e.toString(), 'w', 1);
            }
        }
        else if (selThrLimMode != GA || (Flaps.eiuLever <= 4 && AfdsHub.pitchEngaged != 12))
        {
            if (waitForVref98)
            {
                Glob.qi[Glob.qiPnfExtra].transfer(12, 'w', 1);
            }
            StringBuilder e = new StringBuilder(Glob.qs[Glob.qsFmcThrSet].transfer(null, 'r', 0));
            try
            {
                // The armed climb mode becomes the selected mode. Any armed value other than CLB1
                // or CLB2 maps to '0' (CLB), and character 2 is reset to '0' so CLB is armed next.
                if (armThrLimMode == CLB2)
                {
                    e.setCharAt(0, '2');
                }
                else if (armThrLimMode == CLB1)
                {
                    e.setCharAt(0, '1');
                }
                else
                {
                    e.setCharAt(0, '0');
                }
                e.setCharAt(2, '0');
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
            Glob.qs[Glob.qsFmcThrSet].transfer(e.toString(), 'w', 1);
        }
    }

    /**
     * Sends only on a change, because sendGlobNewThrMode also clears the assumed temperature.
     */
    static void setGa()
    {
        if (selThrLimMode != GA)
        {
            sendGlobNewThrMode(GA);
        }
    }

    /**
     * Writes the mode digit and replaces characters 4 to 7 with "C-99", which sets the unit to
     * Celsius and the assumed temperature to none. Example: "3;1;F104" with mode 8 becomes
     * "8;1;C-99".
     */
    static void sendGlobNewThrMode(int mode)
    {
        if (Network.notClient())
        {
            StringBuilder e = new StringBuilder(Glob.qs[Glob.qsFmcThrSet].transfer(null, 'r', 0));
            e.setCharAt(0, Expression.getDigitChar(mode));
            e.replace(4, 8, "C-99");
            Glob.qs[Glob.qsFmcThrSet].transfer(e.toString(), 'w', 1);
        }
    }

    /**
     * Reduces input by derate, tapering the reduction out with pressure altitude. At or below
     * Option.clb1a the full derate applies; above Option.clb1b none applies. In between, the
     * derate is scaled by (clb1b - pressAlt) / clb1taper. Example: clb1b 15000, taper 5000,
     * pressAlt 12500 and derate 46 give input - 23.
     */
    static float getClb1Derate(float derate, float input)
    {
        if (pressAlt > Option.clb1b)
        {
            return input;
        }
        if (pressAlt > Option.clb1a)
        {
            return input - derate * (Option.clb1b - pressAlt) / Option.clb1taper;
        }
        return input - derate;
    }

    /**
     * Same taper as getClb1Derate, using the clb2a, clb2b and clb2taper options.
     */
    static float getClb2Derate(float derate, float input)
    {
        if (pressAlt > Option.clb2b)
        {
            return input;
        }
        if (pressAlt > Option.clb2a)
        {
            return input - derate * (Option.clb2b - pressAlt) / Option.clb2taper;
        }
        return input - derate;
    }

    /**
     * Refreshes the air data inputs, runs the assumed-temperature and go-around checks, and
     * computes targN1Ref or targEprRef for the selected mode and engine model. It then redraws the
     * thrust-limit page when the ground state, ADC power or rounded OAT changed.
     */
    static void setTargets()
    {
        // Pressure altitude and power state come from the available ADC, while OAT and IAS come
        // from the ADC selected on EiuSystem.adcSelectedCp.
        adcIdx = AirData.getAvailAdc();
        boolean pwrd = AirData.adc[adcIdx].isOn;
        oat = AirData.adc[EiuSystem.adcSelectedCp].computedOat;
        tat = Aerodynamics.tat;
        pressAlt = (int) AirData.adc[adcIdx].computedPressAlt;

        if (Option.ngFmc)
        {
            // With Option.ngFmc set, both flags stay false whatever the altitude.
            abvClb1 = abvClb2 = false;
        }
        else
        {
            abvClb1 = pressAlt > Option.clb1top;
            abvClb2 = pressAlt > Option.clb2top;
        }

        ias = AirData.adc[EiuSystem.adcSelectedCp].computedIas;

        if (Network.notClient() && Core.situLoadedTime > 1)
        {
            if (FmcVnav.phase == 0)
            {
                if (assumedTmpCheckInhibitTimer > 0)
                {
                    --assumedTmpCheckInhibitTimer;
                }
                else if (assumedC != -99 && assumedC < oat && selThrLimMode >= TO && selThrLimMode <= TO2)
                {
                    // assumed temperature below actual OAT: raise it to the OAT
                    StringBuilder e = new StringBuilder(Glob.qs[Glob.qsFmcThrSet].transfer(null, 'r', 0));
                    // Keeps the first five characters (modes, separators and unit) and appends the
                    // OAT in the slot's own unit. Example: with 'F' and OAT 20, it appends
                    // round(20 * 1.8 + 32) = 68.
                    e.delete(5, e.length());
                    if (e.charAt(4) == 'F')
                    {
                        e.append(Math.round(oat * 1.8f + 32));
                    }
                    else
                    {
                        e.append(Math.round(oat));
                    }

                    Glob.qs[Glob.qsFmcThrSet].transfer(e.toString(), 'w', 1);
                }
                gaSet = false;
            }
            else
            {
                // Outside phase 0, landing flaps or pitch mode 12 or 10 select GA; setGa ignores
                // repeats.
                if (EngineAccessories.ldgFlaps || AfdsHub.pitchEngaged == 12 || AfdsHub.pitchEngaged == 10)
                {
                    setGa();
                }
            }
        }

        if (Option.engineModel == 0)
        {
            // The amber maximum always follows the full takeoff N1 at TAT, whatever mode is
            // selected.
            amberMaxN1 = Core.engCf6.getN1To(pressAlt, tat);
            if (selThrLimMode == GA)
            {
                targN1Ref = amberMaxN1;
            }
            else if (selThrLimMode == CON)
            {
                // CON adds to climb N1: 4 by default, 4 more if fewer than 3 engines run, and 4, 5
                // or 6 more with no pack pressure depending on altitude. Example: at pressAlt
                // 34000 with all packs off and 4 engines running, the total is climb N1 + 8.
                float n1 = Core.engCf6.getN1Clb(pressAlt, tat, ias) + 4;
                if (EiuSystem.engRunAmount < 3)
                {
                    n1 += 4;
                }
                if (BleedAir.packTotalPx == 0)
                {
                    n1 += (pressAlt > 35500 ? 6 : (pressAlt > 33500 ? 5 : 4));
                }
                targN1Ref = n1;
            }
            else if (selThrLimMode == CRZ)
            {
                // Example: at pressAlt 36000, CRZ is climb N1 - 5 - 4 = climb N1 - 9.
                targN1Ref = Core.engCf6.getN1Clb(pressAlt, tat, ias) - 5 - pressAlt / 9000.0f;
            }
            else if (selThrLimMode == CLB)
            {
                targN1Ref = Core.engCf6.getN1Clb(pressAlt, tat, ias);
            }
            else if (selThrLimMode == CLB1)
            {
                float n1 = Core.engCf6.getN1Clb(pressAlt, tat, ias);
                targN1Ref = getClb1Derate(46, n1);
            }
            else if (selThrLimMode == CLB2)
            {
                float n1 = Core.engCf6.getN1Clb(pressAlt, tat, ias);
                targN1Ref = getClb2Derate(129, n1);
            }
            else if (selThrLimMode == TO)
            {
                if (assumedC == -99)
                {
                    targN1Ref = Core.engCf6.getN1To(pressAlt, oat);
                }
                else
                {
                    targN1Ref = Core.engCf6.assumedTmpN1(pressAlt, oat, assumedC);
                }
            }
            else    // derated takeoff
            {
                float n1;
                if (selThrLimMode == TO1)
                {
                    // With Option.ngFmc and a non-default percentage, the derate interpolates
                    // between full and TO2 N1 by pcTo1N1Fac; otherwise the fixed TO1 table is
                    // used.
                    if (Option.ngFmc && Option.percTo1 != 5)
                    {
                        float fac1 = Core.engCf6.getN1To(pressAlt, oat);
                        float fac2 = Core.engCf6.getN1To2(pressAlt, oat);
                        n1 = fac1 - (fac1 - fac2) * Option.pcTo1N1Fac;
                    }
                    else
                    {
                        n1 = Core.engCf6.getN1To1(pressAlt, oat);
                    }
                }
                else
                {
                    if (Option.ngFmc && Option.percTo2 != 15)
                    {
                        float fac1 = Core.engCf6.getN1To(pressAlt, oat);
                        float fac2 = Core.engCf6.getN1To2(pressAlt, oat);
                        n1 = fac1 - (fac1 - fac2) * Option.pcTo2N1Fac;
                    }
                    else
                    {
                        n1 = Core.engCf6.getN1To2(pressAlt, oat);
                    }
                }
                if (assumedC == -99)
                {
                    targN1Ref = n1;
                }
                else
                {
                    // With an assumed temperature, derated N1 is further adjusted by
                    // assumedTmpN1Add and floored at 850.
                    n1 += Core.engCf6.assumedTmpN1Add(oat, assumedC);
                    targN1Ref = n1 < 850 ? 850 : n1;
                }
            }
        }
        else if (Option.engineModel == 1)
        {
            // For this model GA uses amberMaxEpr, the smoothed value that runAllegro moves toward
            // amberMaxEprTarg.
            amberMaxEprTarg = Core.engPw4000.getMaxTkofEpr(pressAlt, tat);
            if (selThrLimMode == GA)
            {
                targEprRef = amberMaxEpr;
            }
            else if (selThrLimMode == CON)
            {
                // CON adds 2, 2 more with fewer than 3 engines running, and 2 or 3 more with no
                // pack pressure (3 above pressAlt 33500).
                float epr = Core.engPw4000.getMaxClbEpr(pressAlt, tat) + 2;
                if (EiuSystem.engRunAmount < 3)
                {
                    epr += 2;
                }
                if (BleedAir.packTotalPx == 0)
                {
                    epr += pressAlt > 33500 ? 3 : 2;
                }
                targEprRef = epr;
            }
            else if (selThrLimMode == CRZ)
            {
                targEprRef = Core.engPw4000.getMaxClbEpr(pressAlt, tat) - 1 - pressAlt / 40000.0f;
            }
            else if (selThrLimMode == CLB)
            {
                targEprRef = Core.engPw4000.getMaxClbEpr(pressAlt, tat);
            }
            else if (selThrLimMode == CLB1)
            {
                float epr = Core.engPw4000.getMaxClbEpr(pressAlt, tat);
                // The derated EPR is floored at 118.
                epr = getClb1Derate(2, epr);
                if (epr < 118)
                {
                    epr = 118;
                }
                targEprRef = epr;
            }
            else if (selThrLimMode == CLB2)
            {
                float epr = Core.engPw4000.getMaxClbEpr(pressAlt, tat);
                epr = getClb2Derate(4, epr);
                if (epr < 118)
                {
                    epr = 118;
                }
                targEprRef = epr;
            }
            else    // takeoff
            {
                float epr;
                if (assumedC == -99)
                {
                    epr = amberMaxEpr;
                }
                else
                {
                    epr = Core.engPw4000.getMaxTkofEpr(pressAlt, assumedC);
                }
                if (selThrLimMode == TO)
                {
                    targEprRef = epr;
                }
                else if (selThrLimMode == TO1)
                {
                    if (Option.ngFmc)
                    {
                        // Takeoff derates scale only the part above 100. Example: EPR 150 with
                        // factor 0.92 gives round(50 * 0.92 + 100) = 146.
                        targEprRef = Math.round(epr % 100 * Option.pcTo1EprFac + 100);
                    }
                    else
                    {
                        targEprRef = Math.round(epr % 100 * 0.92f + 100);
                    }
                }
                else
                {
                    if (Option.ngFmc)
                    {
                        targEprRef = Math.round(epr % 100 * Option.pcTo2EprFac + 100);
                    }
                    else
                    {
                        targEprRef = Math.round(epr % 100 * 0.80f + 100);
                    }
                }
            }
        }
        else
        {
            // Model 2 (any engineModel other than 0 or 1) has its own GA table, and its CON result
            // is capped at 177.
            amberMaxEprTarg = Core.engRb211.getTkofEpr(pressAlt, tat);
            if (selThrLimMode == GA)
            {
                targEprRef = Core.engRb211.getGaEpr(pressAlt, tat);
            }
            else if (selThrLimMode == CON)
            {
                float epr = 2 + Core.engRb211.getMaxClbEpr(pressAlt, tat);
                if (EiuSystem.engRunAmount < 3)
                {
                    epr += 2;
                }
                if (BleedAir.packTotalPx == 0)
                {
                    epr += pressAlt > 33500 ? 3 : 2;
                }
                if (epr > 177)
                {
                    epr = 177;
                }
                targEprRef = epr;
            }
            else if (selThrLimMode == CRZ)
            {
                targEprRef = Core.engRb211.getMaxClbEpr(pressAlt, tat) - 3 - pressAlt / 20000.0f;
            }
            else if (selThrLimMode == CLB)
            {
                targEprRef = Core.engRb211.getMaxClbEpr(pressAlt, tat);
            }
            else if (selThrLimMode == CLB1)
            {
                float epr = Core.engRb211.getMaxClbEpr(pressAlt, tat);
                epr = getClb1Derate(3, epr);
                if (epr < 118)
                {
                    epr = 118;
                }
                targEprRef = epr;
            }
            else if (selThrLimMode == CLB2)
            {
                float epr = Core.engRb211.getMaxClbEpr(pressAlt, tat);
                epr = getClb2Derate(5, epr);
                if (epr < 118)
                {
                    epr = 118;
                }
                targEprRef = epr;
            }
            else    // takeoff
            {
                float oatLim = Core.engRb211.getTkofEprOatLim(pressAlt);
                // Without an assumed temperature, TAT is used. Either value is capped at the
                // table's OAT limit for the pressure altitude.
                float fmcOat = assumedC == -99 ? tat : assumedC;
                if (fmcOat > oatLim)
                {
                    fmcOat = oatLim;
                }
                float epr = Core.engRb211.getTkofEpr(pressAlt, fmcOat);
                if (selThrLimMode == TO)
                {
                    targEprRef = epr;
                }
                else if (selThrLimMode == TO1)
                {
                    if (Option.ngFmc)
                    {
                        targEprRef = Math.round(epr % 100 * Option.pcTo1EprFac + 100);
                    }
                    else
                    {
                        // Example: EPR 160 gives round(60 * 0.90 + 100) = 154.
                        targEprRef = Math.round(epr % 100 * 0.90f + 100);
                    }
                }
                else
                {
                    if (Option.ngFmc)
                    {
                        targEprRef = Math.round(epr % 100 * Option.pcTo2EprFac + 100);
                    }
                    else
                    {
                        targEprRef = Math.round(epr % 100 * 0.80f + 100);
                    }
                }
            }
        }

        boolean allUpd = false, updLine1B = false;

        {
            if (onGround != Pseu.pseuGround || adcPowered != pwrd)
            {
                onGround = Pseu.pseuGround;
                adcPowered = pwrd;
                FmcTkofRef.refreshCdu1235();
                allUpd = true;
            }
            if (adcPowered && dispRealOat != Math.round(oat))
            {
                dispRealOat = Math.round(oat);
                updLine1B = true;
            }
        }

        if (CduHub.anyCduHas(CduHub.pgThrustLim))
        {
            if (allUpd)
            {
                CduHub.pg[CduHub.pgThrustLim].processText1s();
                CduHub.pg[CduHub.pgThrustLim].processText1B();
                CduHub.pg[CduHub.pgThrustLim].processText2B();
                CduHub.pg[CduHub.pgThrustLim].processText3s();
                CduHub.pg[CduHub.pgThrustLim].processText3B();
                CduHub.pg[CduHub.pgThrustLim].processText4s();
                CduHub.pg[CduHub.pgThrustLim].processText4B();
                CduHub.pg[CduHub.pgThrustLim].processText6B();
            }
            else if (updLine1B)
            {
                CduHub.pg[CduHub.pgThrustLim].processText1B();
            }
        }
    }

    /**
     * Converts the margin between the amber maximum and the active reference into a climb-rate
     * reduction clamped to 0..200. Example: N1 1175 - 1130 = 45, and 45 * 3.27869 ≈ 147.5, giving
     * predTkofClbRate ≈ 1152.5. predClbSubB is 0 unless a takeoff mode is selected; then it is 0
     * for CLB, 100 for CLB1 and 200 for any other armed mode.
     */
    static void runLento()
    {
        float f = 0;

        if (Option.engineModel == 0)
        {
            f = (amberMaxN1 - actN1Ref) * 3.27869f;
        }
        else if (Option.engineModel == 1)
        {
            f = (amberMaxEpr - actEprRef) * 18.1818f;
        }
        else
        {
            f = (amberMaxEpr - actEprRef) * 16.6667f;
        }

        predClbSubA = f < 0 ? 0 : (f > 200 ? 200 : f);
        predTkofClbRate = 1300 - predClbSubA;
        predClbSubB = !hasTkofThrLim() ? 0 : (armThrLimMode == CLB ? 0 : (armThrLimMode == CLB1 ? 100 : 200));
    }


    /**
     * Each call moves actN1Ref or actEprRef and the VNAV cursor toward their targets, at a rate
     * proportional to Core.deltaAllegro. For EPR engines, amberMaxEpr is also moved, at one tenth
     * of that rate.
     */
    static void runAllegro()
    {
        if (Option.engineModel == 0)
        {
            actN1Ref = Calc.getSmoothExpo(targN1Ref, actN1Ref, Core.deltaAllegro * 0.005f, 1);
            if (digN1Ref != Math.round(targN1Ref))
            {
                digN1Ref = Math.round(targN1Ref);
                if (CduHub.anyCduHas(CduHub.pgThrustLim))
                {
                    CduHub.pg[CduHub.pgThrustLim].processText1B();
                }
            }

            // Cursor mode 0 follows the active limit and mode 1 the cruise value. Any other mode
            // uses an idle value: high idle + 50 for ngFmc pitch mode 15, high idle if any EEC has
            // approach idle on, and minimum idle otherwise.
            if (AfdsHub.vnavCursorMode == 0)
            {
                vnavCursorN1Targ = actN1Ref;
            }
            else if (AfdsHub.vnavCursorMode == 1)
            {
                vnavCursorN1Targ = FmcVnav.crzN1;
            }
            else
            {
                if (Option.ngFmc && AfdsHub.pitchEngaged == 15)
                {
                    vnavCursorN1Targ = EngineEec.highIdleN1 + 50;
                }
                else if (EngineEec.eec1.approachIdleOn || EngineEec.eec2.approachIdleOn || EngineEec.eec3.approachIdleOn || EngineEec.eec4.approachIdleOn)
                {
                    vnavCursorN1Targ = EngineEec.highIdleN1;
                }
                else
                {
                    vnavCursorN1Targ = EngineBasics.idleMinN1;
                }
            }
            vnavCursorN1 = Calc.getSmoothExpo(vnavCursorN1Targ, vnavCursorN1, Core.deltaAllegro * 0.005f, 1);
        }
        else
        {
            amberMaxEpr = Calc.getSmoothExpo(amberMaxEprTarg, amberMaxEpr, Core.deltaAllegro * 0.0005f, 0.05f);
            float f = amberMaxEpr - EngineBasics.idleMinEpr;
            // keep the bar base at least 1
            eicasEprBarBase = (f < 1 ? 1 : f);

            actEprRef = Calc.getSmoothExpo(targEprRef, actEprRef, Core.deltaAllegro * 0.005f, 0.3f);
            if (digEprRef != Math.round(targEprRef))
            {
                digEprRef = Math.round(targEprRef);
                if (CduHub.anyCduHas(CduHub.pgThrustLim))
                {
                    CduHub.pg[CduHub.pgThrustLim].processText1B();
                }
            }

            if (AfdsHub.vnavCursorMode == 0)
            {
                vnavCursorEprTarg = actEprRef;
            }
            else if (AfdsHub.vnavCursorMode == 1)
            {
                if (Option.ngFmc)
                {
                    // crzEprNg is kept at ten times the scale, so it is divided by ten and
                    // rounded.
                    vnavCursorEprTarg = Math.round(FmcVnav.crzEprNg * 0.1f);
                }
                else
                {
                    vnavCursorEprTarg = FmcVnav.crzEpr;
                }
            }
            else
            {
                if (Option.ngFmc && AfdsHub.pitchEngaged == 15)
                {
                    vnavCursorEprTarg = EngineBasics.idleRamEpr + 12;
                }
                else if (EngineEec.eec1.approachIdleOn || EngineEec.eec2.approachIdleOn || EngineEec.eec3.approachIdleOn || EngineEec.eec4.approachIdleOn)
                {
                    vnavCursorEprTarg = EngineBasics.idleRamEpr + 2.3f;
                }
                else
                {
                    vnavCursorEprTarg = EngineBasics.idleRamEpr;
                }
            }
            vnavCursorEpr = Calc.getSmoothExpo(vnavCursorEprTarg, vnavCursorEpr, Core.deltaAllegro * 0.005f, 0.3f);
        }
    }


    /**
     * Recomputes targets each call, performs the engine-out handover once, and applies any update
     * to the shared slot. After applying an update it recomputes targets and the EEC state in the
     * same call, so the new mode takes effect without waiting a cycle.
     */
    static void runModerato()
    {
        setTargets();
        EngineEec.runModerato();

        // waitForVref98Done stops repeated handover attempts after the first switch to CON.
        if (Network.notClient() && EiuSystem.anyEngOut && selThrLimMode != CON && hasTkofThrLim() && !waitForVref98Done)
        {
            setClbOrCon(true);
        }

        if (Glob.qs[Glob.qsFmcThrSet].isUpdated())
        {
            String s = Glob.qs[Glob.qsFmcThrSet].transfer(null, 'r', 0).toString();
            try
            {
                int v = Expression.getDigitInt(s.charAt(0));
                boolean line1Upd = false, allUpd = false;

                if (selThrLimMode != v)
                {
                    selThrLimMode = v;
                    allUpd = true;
                    // A mode change resets V-speeds only while Pseu.inAirAltF23 is false and no
                    // uplinked flap is set (flap == -1).
                    if (Pseu.inAirAltF23 == false && FmcTkofRef.uplStd.flap == -1)
                    {
                        FmcTkofRef.resetVspeeds(false);
                    }
                }

                v = Expression.getDigitInt(s.charAt(2));
                if (armThrLimMode != v)
                {
                    armThrLimMode = v;
                    FmcTkofRef.makeCdu3();
                    allUpd = true;
                }

                boolean b = s.charAt(4) == 'F';
                if (fahrenheit != b)
                {
                    fahrenheit = b;
                    line1Upd = true;
                }

                // The temperature is stored in Celsius. Example: "F104" gives (104 - 32) *
                // 0.5555556 = 40. The default "-99" in Celsius keeps the none sentinel.
                float f = Integer.parseInt(s.substring(5));
                if (fahrenheit)
                {
                    f = (f - 32) * 0.5555556f;
                }
                if (assumedC != f)
                {
                    assumedC = f;
                    line1Upd = true;
                    if (Pseu.inAirAltF23 == false && FmcTkofRef.uplStd.flap == -1)
                    {
                        FmcTkofRef.resetVspeeds(false);
                    }
                }

                setTargets();
                EngineEec.runModerato();

                if (CduHub.anyCduHas(CduHub.pgThrustLim))
                {
                    if (allUpd)
                    {
                        CduHub.pg[CduHub.pgThrustLim].processText1s();
                        CduHub.pg[CduHub.pgThrustLim].processText1B();
                        CduHub.pg[CduHub.pgThrustLim].processText2B();
                        CduHub.pg[CduHub.pgThrustLim].processText3s();
                        CduHub.pg[CduHub.pgThrustLim].processText3B();
                        CduHub.pg[CduHub.pgThrustLim].processText4s();
                        CduHub.pg[CduHub.pgThrustLim].processText4B();
                    }
                    else if (line1Upd)
                    {
                        CduHub.pg[CduHub.pgThrustLim].processText1s();
                        CduHub.pg[CduHub.pgThrustLim].processText1B();
                    }
                }
                if (CduHub.anyCduHas(CduHub.pgTakeoffRefNg12))
                {
                    CduHub.pg[CduHub.pgTakeoffRefNg12].processText2B();
                }
                if (CduHub.anyCduHas(CduHub.pgTakeoffRefNg22))
                {
                    CduHub.pg[CduHub.pgTakeoffRefNg22].processText2B();
                    CduHub.pg[CduHub.pgTakeoffRefNg22].processText3B();
                }
                if (CduHub.anyCduHas(CduHub.pgTakeoffRef))
                {
                    CduHub.pg[CduHub.pgTakeoffRef].processText3B();
                }
            }
            catch (NumberFormatException nex)
            {
                nex.printStackTrace();
                Glob.qs[Glob.qsFmcThrSet].transfer("1;1;C-99", 'w', 1);
            }
            catch (StringIndexOutOfBoundsException e)
            {
                e.printStackTrace();
                Glob.qs[Glob.qsFmcThrSet].transfer("1;1;C-99", 'w', 1);
            }
        }
    }
}
