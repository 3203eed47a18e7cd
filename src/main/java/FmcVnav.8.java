class FmcVnav {

  static int phase;
  static float acftAlt;
  static float acftIas;
  static boolean belowFirstSpdConstr;
  static boolean tod200;
  static boolean mcpSpdOn;
  static int wptDataCalcTimer;
  static int cduRefreshTimer;
  static int actWptEtaUpdCode;

  static boolean isIdleDes;
  static boolean isSpdTransitioning;
  static int lowSide;
  static int mcpCaptCalcInhibTimer;

  static float desPhaseActivationInhibitTimer;

  static Pred predA = new Pred(Glob.qsFmcPredA);
  static Pred predM = new Pred(Glob.qsFmcPredM);


  static void activateNormalDescent(int msg) {
    // While RouteTools.jumpedTimer is positive the call does nothing, so no phase, message or mode
    // change happens.
    if (RouteTools.jumpedTimer > 0) return;
    FmcGlobal.delHiMsg(FmcGlobal.msgs.hiCheckAltTgt);
    // Starting path error is the height above cruise altitude, e.g. 35200 ft against 35000 ft
    // gives +200.
    FmcVnavCalc.idlePathErrorAct = acftAlt - FmcPerf.crzAlt;
    Glob.qi[Glob.qiVertDev].transfer((int) FmcVnavCalc.idlePathErrorAct, 'w', 1);
    mcpCaptCalcInhibTimer = 2;
    AfdsFcc.altMovedTimer = 1000 * 5;
    Acars.sendEta();
    phase = 2;
    predA.initDescent();
    predM.initDescent();
    if (Core.cduL.page == CduHub.pg[CduHub.pgVnavCrz]) Core.cduL.selectCduPage(CduHub.pg[CduHub.pgVnavDes], 0);
    if (Core.cduR.page == CduHub.pg[CduHub.pgVnavCrz]) Core.cduR.selectCduPage(CduHub.pg[CduHub.pgVnavDes], 0);
    FmcProgress2.vtkErrorDigs = FmcVnavCalc.idlePathErrorDigs + 1;
    if (Option.ngFmc) FmcNg.repositionTheTod();
    sendGlobVnavX(1);
    // An 'e' speed restriction is demoted to 'd' in both predictions before they are sent,
    // matching resetCrzPhaseData.
    if (predA.desSpdRestr.status == 'e') predA.desSpdRestr.status = 'd';
    if (predM.desSpdRestr.status == 'e') predM.desSpdRestr.status = 'd';
    predA.sendGlob(53);
    predM.sendGlob(54);

    // state bits for the descent phase; the idle-descent bit only when above the speed transition
    int stateFlags = 2048;
    // At or below the speed transition altitude the 131072 bit is set and isIdleDes stays false;
    // terminateIdleDes later clears bit 32 and isIdleDes together.
    if (acftAlt <= predA.desSpdTrans.alt) {
      stateFlags += 131072;
    } else {
      stateFlags += 32;
      isIdleDes = true;
    }
    FmcGlobal.mem1.trans(true, true, stateFlags);

    activateNormalAfdsDescentModes();

    // Above Mach 0.7 the descent activation timer is set to 30.
    if (Aerodynamics.machReal > 0.7) FmcVnavCalc.desActivationTimer = 2 * 15;
  }


  static void activateNormalAfdsDescentModes() {
    // Descent modes apply only when more than 50 ft above an MCP altitude that is below cruise
    // altitude.
    if (AfdsHub.isVnavEngaged && AfdsFcc.mcpAlt < predA.crzAlt && acftAlt > AfdsFcc.mcpAlt + 50f) {
      // Modes change only within 1.5 nm cross-track and with the course to the active waypoint
      // within 90 degrees of leg 2's bearing.
      if (Routes.xtrkErrorNmAfdsAbs < 1.5f && Math.abs(Calc.getRadDiff(Routes.actBody.crsToAct, Routes.actBody.leg[2].brg)) < Math.PI / 2) {
        AfdsFcc.altAcquiredNew = 0;
        AfdsFcc.flchVs = 0;
        AfdsHub.extinguishAllThrottleLights();
        // More than 150 ft below path, throttle mode 20 is chosen; otherwise MCP speed on a non-NG
        // FMC gives 18.
        if (FmcVnavCalc.idlePathErrorAct < -150 || (mcpSpdOn && !Option.ngFmc)) {
          AfdsHub.pitchEngagedNew = 16;
          if (AfdsHub.isAutothrottleValid() && AfdsHub.throttleMode != 0) {
            AfdsHub.throttleModeNew = FmcVnavCalc.idlePathErrorAct < -150 ? 20 : 18;
          }
        } else {
          AfdsHub.pitchEngagedNew = 15;
          if (AfdsHub.isAutothrottleValid() && AfdsHub.throttleMode != 0) {
            // An index below 2 or at MAX_WPTS or above counts as no constraint and is never used
            // to index the legs.
            if (nextDesPgConstrIdx < 2 || nextDesPgConstrIdx >= Routes.MAX_WPTS || Routes.actBody.leg[nextDesPgConstrIdx].alt1 < predA.crzAlt - 500) {
              if (Option.ngFmc) {
                FmcGlobal.mem1.trans(true, true, 134217728);
                AfdsHub.throttleModeNew = 19;
              } else {
                AfdsHub.throttleModeNew = 18;
              }
            }
          }
        }
        AfdsHub.trans(true, 2900);
      }
      if (FmcThrustLim.selThrLimMode == 0 && FmcMaintenance.crzThrLim == 'z') {
        FmcThrustLim.sendGlobNewThrMode(9);
      }
    } else if (AfdsHub.isVnavEngaged && AfdsFcc.mcpAlt >= predA.crzAlt && AfdsHub.pitchEngaged != 14) {
      AfdsHub.pitchEngagedNew = 14;
      AfdsHub.trans(true, 4799);
    }
  }


  static int vbRefreshTimer = 1;
  static int terminateIdleDesCode = 0;
  static float terminateIdleDesTimer = 0f;


  static void terminateIdleDes(int code) {
    terminateIdleDesCode = code;
    FmcGlobal.mem1.trans(true, false, 32);
    FmcVnavCalc.sigmaTimer = 7;
    terminateIdleDesTimer = 10f;
    isIdleDes = false;
    // Pitch and throttle modes change only with VNAV engaged and the path error below 350.
    if (AfdsHub.isVnavEngaged && FmcVnavCalc.idlePathErrorAct < 350) {
      FmcGlobal.delHiMsg(FmcGlobal.msgs.hiDragRequired);
      if (AfdsHub.pitchEngaged != 14) {
        AfdsHub.setPitchModes(15, false);
        if (AfdsHub.throttleMode != 0) AfdsHub.setThrottleModes(19);
      }
    }
  }

  static boolean approachingDesSpdTrans;
  static boolean approachingDesSpdRestr;
  static boolean approachingDesSpdTransEx;
  static boolean approachingDesSpdRestrEx;


  static void resetCrzPhaseData(boolean sendToAll) {
    if (predA.desSpdRestr.status == 'e') predA.desSpdRestr.status = 'd';
    if (predM.desSpdRestr.status == 'e') predM.desSpdRestr.status = 'd';
    if (sendToAll) {
      predA.sendGlob(55);
      predM.sendGlob(56);
    }
    // This mask contains the 32 and 131072 bits set by activateNormalDescent, but not 2048.
    FmcGlobal.mem1.trans(true, false, 1442016);
    if (predA.eod.legIdx == 0 && AfdsHub.isVnavEngaged) {
      AfdsFcc.heldAlt = Math.round(AirData.nOatDependentPressAlt);
      AfdsHub.setThrottleModes(19);
    }
  }


  static boolean unableCrzAltMsgDone;

  static void setUnableCrzAltMsg() {
    // Latched, so each box gets UNABLE CRZ ALT at most once until unableCrzAltMsgDone is cleared.
    if (!unableCrzAltMsgDone) {
      unableCrzAltMsgDone = true;
      // Holding the message lock adds both boxes' messages in one step.
      synchronized (FmcGlobal.msgs) {
        FmcGlobal.addLoMsg(FmcGlobal.msgs.cduBoxL, FmcGlobal.msgs.loUnableCrzAlt);
        FmcGlobal.addLoMsg(FmcGlobal.msgs.cduBoxR, FmcGlobal.msgs.loUnableCrzAlt);
      }
    }
  }


  static void setDesPhaseActivationInhibitTimer(float timer) {
    desPhaseActivationInhibitTimer = timer;
  }

  static int nextDesPgConstrIdx = 0;


  static void runLargo() {

    Pred p = getPred();

    predA.calcClbPower();
    predA.calcCrzPower();
    predA.calcDesPower();
    // predM powers are computed only while the erase prompt is displayed; predA always.
    if (isErasePromptDisplayed()) {
      predM.calcClbPower();
      predM.calcCrzPower();
      predM.calcDesPower();
    }

    // Power calculations run from the start, everything below only once situLoadedTime reaches 4.
    if (Core.situLoadedTime < 4) return;

    setVbDataInstructor();

    if (Network.notClient()) {

      boolean b_tod200 = isTodWithin(200);

      // The cruise page is redrawn when the 200 TOD boundary is crossed and on every pass while
      // the inhibit timer runs.
      if (tod200 != b_tod200 || desPhaseActivationInhibitTimer > 0) {
        tod200 = b_tod200;
        if (CduHub.anyCduHas(CduHub.pgVnavCrz)) {
          CduHub.pg[CduHub.pgVnavCrz].processText2s();
          CduHub.pg[CduHub.pgVnavCrz].processText2B();
        }
      }

      if (AfdsHub.isVnavEngaged && Routes.actVertTan <= 0 && Core.situLoadedTime > 5 && AfdsFcc.mcpAlt >= FmcPerf.crzAlt
          && (phase == 2 && !Routes.isOnApproach || (phase == 1 && isTodWithin(50) && Calc.getDecaDayMinutesDiff((int) FmcVnavCalc.getStartMinutes() * 10, Calc.getDecaMinutes(predA.tod.eta * 10)) <= 20))
          && Routes.actBody.leg[2].rteType != 'z') {
        FmcGlobal.addHiMsg(FmcGlobal.msgs.hiResetMcpAlt);
      } else {
        FmcGlobal.delHiMsg(FmcGlobal.msgs.hiResetMcpAlt);
      }

      // VERIFY POSITION when the position sources disagree too much
      double epeDist = 0;
      boolean posMismatch = false;
      if (FmcGlobal.eaL.isPowered && FmcGlobal.eaR.isPowered) {
        epeDist = Calc.orthodromicDistNm(FmcGlobal.posL.lat, FmcGlobal.posL.lon, FmcGlobal.posR.lat, FmcGlobal.posR.lon);
        // Example: rnpAbs 100 gives a 2 nm limit; 4 nm is the ceiling whatever rnpAbs is.
        if (epeDist > FmcGlobal.rnpAbs * 0.02f || epeDist > 4)
          posMismatch = true;
      }
      // Later checks run only if no mismatch has been found yet, so epeDist holds the last
      // distance measured.
      if (!posMismatch && Routes.nrp.pwrd) {
        epeDist = Calc.orthodromicDistNm(Routes.nrp.lat, Routes.nrp.lon, Aerodynamics.realLat, Aerodynamics.realLon);
        if (epeDist > 12)
          posMismatch = true;
      }
      if (!posMismatch && FmcGlobal.posUpdSource != 0) {
        epeDist = Calc.orthodromicDistNm(FmcGlobal.mixedLat, FmcGlobal.mixedLon, Aerodynamics.realLat, Aerodynamics.realLon);
        if (epeDist > 12)
          posMismatch = true;
      }
      if (posMismatch) {
        FmcGlobal.addHiMsg(FmcGlobal.msgs.hiVerifyPosition);
      } else {
        FmcGlobal.delHiMsg(FmcGlobal.msgs.hiVerifyPosition);
      }

      if (AfdsHub.pitchEngaged == 15 && phase == 2 && FmcVnavCalc.execTimer <= 0 && FmcVnavCalc.eodPassedtimer <= 0 && Core.situLoadedTime > 5) {
        if (AfdsHub.throttleMode == 0 && Flaps.eiuLever < 4 && acftIas < AfdsFcc.selectedIas - lowSide) {
          FmcGlobal.addHiMsg(FmcGlobal.msgs.hiThrustRequired);
        } else if (!Routes.isOnApproach && !isSpdTransitioning && Flaps.eiuLever < 2) {
          if (belowFirstSpdConstr && acftIas > AfdsFcc.selectedIas + 10) {
            if (AfdsHub.throttleMode == 18 || Autothrottle.idlingSpdMode || Aerodynamics.airspeedTrendAct <= 0) {
              FmcGlobal.delHiMsg(FmcGlobal.msgs.hiDragRequired);
            } else {
              FmcGlobal.addHiMsg(FmcGlobal.msgs.hiDragRequired);
            }
          } else if ((acftIas > FmcAppRef.vmo11 - 0.5f || acftIas > 348.5f) && acftIas > AfdsFcc.selectedIas + 0.5f && FmcVnavCalc.idlePathErrorAct > -10) {
            if (AfdsHub.throttleMode != 18 && !Autothrottle.idlingSpdMode) {
              FmcGlobal.addHiMsg(FmcGlobal.msgs.hiDragRequired);
            }
          } else if (FmcVnavCalc.idlePathErrorRate > -10 && FmcVnavCalc.idlePathErrorAct > 150 && acftIas > AfdsFcc.selectedIas + 15) {
            if (AfdsHub.throttleMode != 18 && !Autothrottle.idlingSpdMode) {
              FmcGlobal.addHiMsg(FmcGlobal.msgs.hiDragRequired);
            }
          } else if (FmcVnavCalc.idlePathErrorAct < 50 && acftIas < AfdsFcc.selectedIas + 5) {
            FmcGlobal.delHiMsg(FmcGlobal.msgs.hiDragRequired);
          }
        }
        if (AfdsHub.throttleMode == 0 && FmcVnavCalc.idlePathErrorAct > -50 && acftIas > AfdsFcc.selectedIas - 5) {
          FmcGlobal.delHiMsg(FmcGlobal.msgs.hiThrustRequired);
        }
      }

      calcClbError();
      FmcNg.calcDesError();

      if (FmcVnavCalc.idlePathErrorTarg != 0 && phase != 2)
        Glob.qi[Glob.qiVertDev].transfer(0, 'w', 1);

      if (wptDataCalcTimer == 0) startWptDataCalcTimer(false, 110011);

    }

    // While an RTA is being sought, calcs run every pass and wptDataCalcTimer is not advanced.
    if (p.isRtaSeaking()) {
      startVnavCalcs(false);

    } else if (wptDataCalcTimer < 0) {
      wptDataCalcTimer++;
      if (wptDataCalcTimer >= 0) startVnavCalcs(true);
    } else if (wptDataCalcTimer > 0) {
      wptDataCalcTimer--;
      if (wptDataCalcTimer <= 0) startVnavCalcs(false);
    }

    if (Option.ngFmc) FmcNg.setProfilePtsForMapMode();

    if (cduRefreshTimer > 0) {
      cduRefreshTimer--;
      // Pages are redrawn once, on the pass that takes the timer from 1 to 0.
      if (cduRefreshTimer < 1) {
        if (CduHub.anyCduHas(CduHub.pgProgress44)) CduHub.pg[CduHub.pgProgress44].processText1B();
        if (CduHub.anyCduHas(CduHub.pgLegsL)) CduHub.pg[CduHub.pgLegsL].processAll();
        if (CduHub.anyCduHas(CduHub.pgLegsR)) CduHub.pg[CduHub.pgLegsR].processAll();
        if (CduHub.anyCduHas(CduHub.pgRteDataL)) CduHub.pg[CduHub.pgRteDataL].processAll();
        if (CduHub.anyCduHas(CduHub.pgRteDataR)) CduHub.pg[CduHub.pgRteDataR].processAll();
        if (CduHub.anyCduHas(CduHub.pgVnavClb)) {
          CduHub.pg[CduHub.pgVnavClb].processText1B();
          CduHub.pg[CduHub.pgVnavClb].processText2B();
        }
        if (CduHub.anyCduHas(CduHub.pgVnavCrz)) {
          CduHub.pg[CduHub.pgVnavCrz].processText1B();
          CduHub.pg[CduHub.pgVnavCrz].processText2B();
          CduHub.pg[CduHub.pgVnavCrz].processText3B();
        }
        if (CduHub.anyCduHas(CduHub.pgVnavDes)) {
          CduHub.pg[CduHub.pgVnavDes].processText1s();
          CduHub.pg[CduHub.pgVnavDes].processText1B();
        }
        if (CduHub.anyCduHas(CduHub.pgOffpathDesL)) CduHub.pg[CduHub.pgOffpathDesL].processAll();
        if (CduHub.anyCduHas(CduHub.pgProgress13)) CduHub.pg[CduHub.pgProgress33].processAll();
        if (CduHub.anyCduHas(CduHub.pgProgress33)) CduHub.pg[CduHub.pgProgress33].processText2B();
        if (CduHub.anyCduHas(CduHub.pgHoldL)) CduHub.pg[CduHub.pgHoldL].processAll();
        if (CduHub.anyCduHas(CduHub.pgHoldR)) CduHub.pg[CduHub.pgHoldR].processAll();
      }
    } else if (CduHub.anyCduHas(CduHub.pgProgress33)) {
      // Page 33 is redrawn only when the active waypoint ETA code changes and the RTA is at index
      // 2.
      if (actWptEtaUpdCode != Routes.actWptEtaUpdCode) {
        actWptEtaUpdCode = Routes.actWptEtaUpdCode;
        if (p.isRtaActive() && p.rtaIdx == 2) CduHub.pg[CduHub.pgProgress33].processText2B();
      }
    }

  }

}
