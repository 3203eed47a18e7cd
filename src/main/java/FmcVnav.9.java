class FmcVnav {

    static Pred predA = new Pred(Glob.qsFmcPredA);
    static Pred predM = new Pred(Glob.qsFmcPredM);

    static int v2add = 25;
    static int vrAdd = 15;
    static int vbRefreshTimer = 1;

    static int earlyDesCaptureInhibTimer;

    static boolean isIdleDes;
    static float terminateIdleDesTimer = 0.0F;
    static int reClimbRequestPhase;

    static Routes.RteBody rteInUse;

    // spd wdo blank
    static int mcpWdoOpener;

    // descent speed transitions
    static boolean approachingDesSpdTrans;
    static boolean approachingDesSpdRestr;
    static boolean approachingDesSpdTransEx;
    static boolean approachingDesSpdRestrEx;

    // max alt
    static int currentModeMaxAlt = 45100;

    // phase
    static int phase;

    // other
    static int acftHeight;
    static int mcpCaptCalcInhibTimer;
    static float desPhaseActivationInhibitTimer; // counts down to the activation of the descent phase
    static boolean inCrzAcquire; // true while vnav is doing the climb from below cruise alt at cruise mach
    static int recBaroElev; // -9999 when no elevation is recorded
    static float clbErrorInhibTimer;
    static int captureAlt;

    static boolean mcpSpdOn; // Flag that indicates real current MCP speed mode

    // engine out
    static int engOutMaxAlt = 29000;
    static int engOutMaxAltEx;

    static int spdConstrInMissedAppIdx;

    // activation
    static float acftAlt;
    static float acftIas;
    static float acftMach;


    //RUN LENTO ------------------------------------------------------------------------------------------------------------------------------------------------

    static void runLento () {
        if (mcpCaptCalcInhibTimer > 0) mcpCaptCalcInhibTimer--;
        // It counts down by simSpeed, so it scales with the sim rate.
        if (terminateIdleDesTimer > 0) terminateIdleDesTimer -= Core.simSpeed;
        
        if (phase == 2) {
            // These flags switch 1000 ft above the deceleration altitudes. The CDU pages are
            // redrawn only when a flag changes.
            approachingDesSpdTrans = acftAlt <= predA.transDecelAlt + 1000;
            approachingDesSpdRestr = acftAlt <= predA.restrDecelAlt + 1000;
            
            if (approachingDesSpdTransEx != approachingDesSpdTrans) {
                approachingDesSpdTransEx = approachingDesSpdTrans;
                if (CduHub.anyCduHas(CduHub.pgOffpathDesL))
                    CduHub.pg[CduHub.pgOffpathDesL].processText3B();
                if (CduHub.anyCduHas(CduHub.pgOffpathDesR))
                    CduHub.pg[CduHub.pgOffpathDesR].processText3B();
                if (CduHub.anyCduHas(CduHub.pgVnavDes))
                    CduHub.pg[CduHub.pgVnavDes].processText3B();
            }
            if (approachingDesSpdRestrEx != approachingDesSpdRestr) {
                approachingDesSpdRestrEx = approachingDesSpdRestr;
                if (CduHub.anyCduHas(CduHub.pgOffpathDesL))
                    CduHub.pg[CduHub.pgOffpathDesL].processText4B();
                if (CduHub.anyCduHas(CduHub.pgOffpathDesR))
                    CduHub.pg[CduHub.pgOffpathDesR].processText4B();
                if (CduHub.anyCduHas(CduHub.pgVnavDes))
                    CduHub.pg[CduHub.pgVnavDes].processText4B();

            }
        }

        //max alt
        rteInUse = getVnavRteBody();

        Pred p;
        if (FmcVnav.isErasePromptDisplayed()) {
            // Only the prediction set shown in use is refreshed. It also feeds the max altitude
            // below.
            predM.runLento();   //modified predictions are only updated while the erase prompt is shown
            p = predM;
        } else {
            predA.runLento();
            p = predA;
            
            // Only the non-client sets res1 and broadcasts it, and only when it changes. A larger
            // distance to go means an earlier point, so 'c' means the TOC lies at or before the
            // TOD along the route; 'x' covers every other case.
            if ((p.toc.legIdx > 0 ) && Network.notClient()) {
                if (p.tod.legIdx > 0 && p.toc.totalToGo10 >= p.tod.totalToGo10) {
                    if (p.res1 != 'c') {
                        p.res1 = 'c';
                        p.sendGlob(201710);
                    }
                } else {
                    if (p.res1 != 'x') {
                        p.res1 = 'x';
                        p.sendGlob(201711);
                    }
                }
            }
            
            
        }

        engOutMaxAlt = getMaxAltEngOut(Aerodynamics.isaOatDev, FmcPerf.grWeight, p.crzSpdMode);
        
        // The climb and cruise pages are redrawn only when the value changes.
        if (engOutMaxAltEx != engOutMaxAlt) {
            engOutMaxAltEx = engOutMaxAlt;
            if (CduHub.anyCduHas(CduHub.pgVnavClb))
                CduHub.pg[CduHub.pgVnavClb].processText4B();
            if (CduHub.anyCduHas(CduHub.pgVnavCrz))
                CduHub.pg[CduHub.pgVnavCrz].processText4B();
        }

         // If a page with the ENG OUT data is displayed then use the engine out max alt
        if (isEngOutPageDisplayed(phase)) {
            // Rounds to the nearest 100 ft: 29049 gives 29000, 29050 gives 29100.
            currentModeMaxAlt = Math.round(engOutMaxAlt / 100f) * 100;

        } // Else limit the all engine max alt by the selected climb speed
        else {
            int cmma1 = Math.round(p.maxAltAllEng / 100f) * 100;
            int ca, gw, cmma2, ia, ma;
            if ((p.clbSpdMode == 's') && (phase == 0)) {
                ia = p.clbSelIas;
                ma = p.clbSelMach;
                ca = FmcPerf.crzAlt;
                // Mach is kept in thousandths (0.820 is 820). With no usable mach, the selected
                // IAS is turned into mach at cruise altitude, using 15 °C plus the ISA deviation.
                if ((ma < 400) && (ia > 99)) { //if invalid / non-existant mach, use valid, existing IAS instead!
                    if (ca < 0) ca = (int) acftAlt; //If crzAlt is invalid, use acftAlt instead
                    ma = (int) (Calc.getMach(ia, (15.0F + Aerodynamics.isaOatDev), ca) * 1000.0);
                }
                if (ma > 99) {
                    // Gross weight is converted from lb to kg, and never goes below 160000 kg.
                    gw = (int) (FmcPerf.grWeight / 2.2046225f);
                    if (gw < 160000) gw = 160000; // Don't let it use too low a gw
                    cmma2 = FmcCrzPower.getMaxAltAllEngData(gw, ma); //Calculate what MaxAltAllEng data would be for this speed

                    // The lower of the all-engine limit and the limit for the selected speed is
                    // used.
                    if (cmma1 > cmma2) cmma1 = cmma2;
                }
            }
            currentModeMaxAlt = cmma1;
        }
        
        
        if  (earlyDesCaptureInhibTimer > 0) earlyDesCaptureInhibTimer--;
        
        
        if (clbErrorInhibTimer > 0) clbErrorInhibTimer++;
        
        
        
        FmcVnavDes.calcOfpa(true);
        
        if ((FmcVnavCalc.distToDestForMalfunction < 5)
        && (AfdsFcc.anyApEngaged)
        && ModeControlPanel.spdBlank
        && (Routes.isOnApproach)
        && ((Math.abs(FmcVnavCalc.idlePathErrorAct) < 150.0F)
        || (Routes.actBody.destIdx == 2))) {
            
            // The counter equals 9 only once per unbroken run of these conditions, so the window
            // is unblanked once. Any break resets the count.
            mcpWdoOpener++;
            if ((mcpWdoOpener == 9) && (Network.notClient())) AfdsHub.unblankMcpSpdWdo();
        }
        else mcpWdoOpener = 0;
        
    }
        
    
    //MODERATO ------------------------------------------------------------------------------------------------------------------------------------------------

    static void runModerato () {
        // During an engine-out climb mode, or with an engine out, smaller V2 and VR additives are
        // used.
        if ((phase == 0) && (predA.clbSpdMode == 'o' || (FmcGlobal.hasAllEngKey && EiuSystem.anyEngOut))) {
            v2add = 10;
            vrAdd = 0;
        } else {
            v2add = 25;
            vrAdd = 15;
        }

        // All three values come from the same available ADC. Mach is stored in thousandths.
        acftAlt = AirData.adc[AirData.getAvailAdc()].qnhAltitude;
        acftIas = AirData.adc[AirData.getAvailAdc()].computedIas;
        acftMach = AirData.adc[AirData.getAvailAdc()].computedMach * 1000;
        // -9999 means no elevation is recorded, so the height comes straight from Aerodynamics.
        if (recBaroElev == -9999) acftHeight = (int) Aerodynamics.height;
        else                    acftHeight = (int) Aerodynamics.altitudeReal - recBaroElev;
        
        predA.runModerato();
        predM.runModerato();




        if (Glob.qs[Glob.qsFmcVnavX].isUpdated()) readGlobVnavX();
        if (Glob.qs[Glob.qsFmcDesFoca].isUpdated()) FmcVnavDes.readGlobFoca();
        if (Glob.qs[Glob.qsFmcOffpath].isUpdated()) FmcVnavDes.readGlobOfpa();
        if (Glob.qs[Glob.qsVertBrgTrg].isUpdated()) FmcVnavDes.readGlobVbTrg();

        // For the first 10 units after a situation load, or while a route jump timer runs, the
        // rest is skipped. The global reads above still happen.
        if ((Core.situLoadedTime < 10) || (RouteTools.jumpedTimer > 0)) return;

        monitor();

        if (Network.notClient()) {
            // It starts at 1, so the first pass calculates at once. After that it recalculates
            // every 3000 units of deltaModerato.
            if (vbRefreshTimer > 0) {
                vbRefreshTimer -= Core.deltaModerato;
                if (vbRefreshTimer <= 0) {
                    vbRefreshTimer = 3000;
                    FmcVnavDes.calculateVbData();
                }
            }
            float crzAcquireSegment = 50;
            float vs = Aerodynamics.altitudeRate;
            float cs = predA.crzSelIas;
            float bs = AfdsFcc.selectedIas;
            if ((phase == 0) && !mcpSpdOn && !FmcHold.bestHoldSpeedActive && (spdConstrInMissedAppIdx == 0)
            && (vs > 0) && (predA.clbSpdMode != 'o') && (predA.clbSpdMode != 'p')
            && ((predA.clbSpdTrans.status != 'n') || (acftAlt > predA.clbSpdTrans.alt))
            && ((predA.clbSpdRestr.status != 'n') || (acftAlt > predA.clbSpdRestr.alt) ) ) {

                //Climb target speed at cruise alt
                if (predA.clbSpdMode == 'e') {
                    if (FmcPerf.crzAlt < predA.iasMachChangeOverAlt)    bs = predA.econIasClb;
                    else                                                bs = Calc.getIas(FmcPerf.crzAlt, predA.econMachClb * 0.001f);
                } else {
                    // Mach only is converted to IAS at cruise altitude. With both set, the IAS is
                    // used below the changeover altitude, and the mach above it. With one valid
                    // value, that value is used.
                    if      ((predA.clbSelIas == 0) && (predA.clbSelMach > 0))       bs = Calc.getIas(FmcPerf.crzAlt, predA.clbSelMach * 0.001f);
                    else if ((predA.clbSelIas >= 100) && (predA.clbSelMach >= 400)) {
                        if (FmcPerf.crzAlt < predA.iasMachChangeOverAlt)    bs = predA.clbSelIas;
                        else                                                bs = Calc.getIas(FmcPerf.crzAlt, predA.clbSelMach * 0.001f);
                    }
                    else if (predA.clbSelIas >= 100)                                                    bs = predA.clbSelIas;
                    else if (predA.clbSelMach >= 400)                                                   bs = Calc.getIas(FmcPerf.crzAlt, predA.clbSelMach * 0.001f);
                }

                //Cruise target speed
                if (predA.crzSpdMode == 'e')        cs = predA.econIasCrz;
                else if (predA.crzSpdMode == 'o')    cs = predA.eoCrzIas;
                else if ((predA.crzSpdMode == 'r') || (predA.crzSpdMode == 'q')) cs = predA.lrcIas;
                else {
                    if ((cs < 100) && (predA.crzSelMach >= 400))                                           cs = Calc.getIas(FmcPerf.crzAlt, predA.crzSelMach * 0.001f);
                }


                // A cruise acquire is only needed when the cruise speed is higher than the climb
                // target at cruise altitude.
                if (cs > bs) {
                    //The cruise acquire segment grows with climb rate and speed difference
                    if (vs < 800)   crzAcquireSegment = 100;
                    else {
                        // Worked example: vs 1500 gives ar 37.5, and a 20 kt gap gives a 750 ft
                        // segment. The result is clamped to 50..2500 ft, and ar stops growing at
                        // vs 2000.
                        float ar = vs * 0.025f;
                        if (ar > 50) ar = 50;

                        cs = (cs - bs) * ar;
                           if (cs > 2500)       crzAcquireSegment = 2500;
                        else if (cs < 50) crzAcquireSegment = 50;
                        else                    crzAcquireSegment = cs;
                    }
                    // The segment is shortened so it never starts below a climb speed transition
                    // or restriction that is not yet passed ('n').
                    if ((predA.clbSpdTrans.status == 'n') && ((FmcPerf.crzAlt - crzAcquireSegment) <= predA.clbSpdTrans.alt)) crzAcquireSegment = (FmcPerf.crzAlt - predA.clbSpdTrans.alt);
                    if ((predA.clbSpdRestr.status == 'n') && ((FmcPerf.crzAlt - crzAcquireSegment) <= predA.clbSpdRestr.alt)) crzAcquireSegment = (FmcPerf.crzAlt - predA.clbSpdRestr.alt);



                    if ((FmcPerf.crzAlt - acftAlt) < crzAcquireSegment) {
                        // Entered only once; it is left through the same call with false.
                        if (!inCrzAcquire) FmcGlobal.mem1.trans(true, true, 2097152);
                    }


                } else      {
                    if (inCrzAcquire)    FmcGlobal.mem1.trans(true, false, 2097152);
                }


            } else if (inCrzAcquire) {

                // The exit band is a quarter of the vertical speed, held to 50..700 ft. For
                // example, 2000 fpm gives 500 ft.
                float acqDf = Math.abs(vs * 0.25f);
                       if  (acqDf > 700) acqDf = 700;
                    else if (acqDf < 50) acqDf = 50;

                   if    ((phase == 2)
                         || (!(AfdsHub.isVnavEngaged))
                         || ((FmcPerf.crzAlt - acftAlt) < acqDf)
                         || (acftIas > FmcAppRef.maxSpdM5)) FmcGlobal.mem1.trans(true, false, 2097152);
            }

            //*************** climb / cruise / descent phase detection ***************
            if (phase == 0) {
                // Cruise starts once within the acquire segment of a valid cruise altitude and
                // above 400 ft height.
                if (FmcPerf.crzAlt > -9999
                && ((FmcPerf.crzAlt - acftAlt) < crzAcquireSegment)
                && (Aerodynamics.height > 400)
                && (AfdsHub.pitchEngaged != 14)
                && spdConstrInMissedAppIdx == 0) {
                    activateCrzPhase();

                } else if (!Aerodynamics.ground) {
                    if (predA.tod.legIdx > 0
                      && (predA.tod.totalToGo < 1)
                      && (Routes.xtrkErrorNmAfdsAbs < 2)
                      && FmcVnavCalc.execTimer < 2000.0F
                      && !isErasePromptDisplayed()) {

                        // The TOD was reached before cruise altitude, so cruise is entered first.
                        // Descent then follows when this timer runs out in phase 1.
                        setDesPhaseActivationInhibitTimer(10000);
                        activateCrzPhase();
                    }
                }

            } else if (phase == 1) {
                if (desPhaseActivationInhibitTimer > 0) {
                    if (FmcVnavCalc.execTimer < 2000.0F && !isErasePromptDisplayed()) {
                        // The timer only counts down while there is no pending execute and no
                        // erase prompt, so a route edit holds off the descent.
                        desPhaseActivationInhibitTimer -= Core.deltaModeratoAcc;
                        if (desPhaseActivationInhibitTimer <= 0) {
                            activateNormalDescent(3);
                        }
                    }

                } else if (Aerodynamics.ground) {
                    activateClbPhase(false);

                } else if ((predA.tod.legIdx > 0

                  && ((predA.tod.totalToGo < 1 && predA.tod.totalToGo >= 0) || (Routes.actBody.distToActTrkd < -predA.tod.toGoAfterActWpt))

                  && (Routes.xtrkErrorNmAfdsAbs < 2)))	{

                    // Descent only starts when the track points along the next leg or that leg is a discontinuity
                    if (FmcVnavCalc.execTimer < 2000.0F && !isErasePromptDisplayed() &&
                        (Math.abs(Calc.getRadDiffFloat(InertialReference.nTrackAdd + InertialReference.nHdg, (float) Routes.actBody.leg[2].brg)) < (float) Math.PI / 2 || Routes.actBody.leg[2].pathTerm == 'x')) {
                        activateNormalDescent(4);
                    }

                } else if (reClimbRequestPhase == 1) {
                    activateClbPhase(false);
                }

            } else if (phase == 2) {
                if ((desPhaseActivationInhibitTimer > 0)
                  && (acftAlt > (captureAlt + 50))
                  && (AfdsHub.pitchEngaged != 14)
                  && FmcVnavCalc.execTimer < 2000.0F && !isErasePromptDisplayed()) {
                    // Above the capture altitude, a running inhibit timer is cleared.
                    desPhaseActivationInhibitTimer = 0;

                }

                // Slow on the ground in descent. The new cruise altitude is cleared before climb
                // phase is set.
                if (acftIas < 80 && Aerodynamics.ground) {
                    //Go around
                    predA.crzAltNew = -9999;
                    activateClbPhase(false);
                    FmcRte.goAround();

                } else if (reClimbRequestPhase == 1) {
                    activateClbPhase(false);

                } else if ((isIdleDes)
                  && Core.situLoadedTime > 9
                  && FmcVnavCalc.isIdleDesByLowSpd()) {
                    terminateIdleDes(4);
                }
            }
        }
    }
    
}
