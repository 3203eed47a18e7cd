class FmcVnav {

  static int crzAltRelativity;
  static int phase;
  static int idleStartIas = 290;

  /////////////////

  static int getOptAlt(float gwKg) {

    //Dist
    int shortRteOptAlt = 99999;
    if (phase < 2) {
      if (Routes.anyActiveRte) {
        float dist = (float) FmcVnavCalc.nmToDest;
        if (dist < 99999) {
          if (phase > 0) {
            // In cruise the remaining distance counts 30 % longer, so 300 nm is treated as 390.
            dist *= 1.3f;
          }
          // Beyond 400 nm shortRteOptAlt stays at 99999 and does not limit the result.
          if (dist < 400) { //Else 99999
            Routes.RteBody rte = getVnavRteBody();
            int shortAlt = (int) (dist * 150 - FmcMaintenance.minCrzTime * 900);
            if (shortAlt < acftAlt) {
              shortAlt = (int) acftAlt;
            }
            if (shortAlt < rte.rteLink.origElev + 1000) {
              shortAlt = rte.rteLink.origElev + 1000;
            }
            // Rounded to the nearest 100 ft; never below the current altitude or 1000 ft above
            // origin elevation.
            shortRteOptAlt = Math.round(shortAlt * .01f) * 100;
          }
        }
      }
    }

    // Heavier weights lower the base; a negative base is scaled by 0.67 instead of 1.02. At 200000
    // kg: (28500 - 20000) * 1.02 + 1200 = 9870, plus optAltGamma.
    float f = 28500 - (gwKg / 10);
    f *= ( f < 0) ? 0.67f : 1.02f;
    f += FmcMaintenance.optAltGamma;
    f += 1200;
    if (f < 0) {
      f = 0;
    }
    if (f > shortRteOptAlt) {
      f = shortRteOptAlt;
    }
    return Math.round(f);
  }

  /////////////////

  private static float getEoMaxAltPt(int isaDev, float gwLbs) {

    // Each band is linear in gross weight around a reference weight, with a separate slope above
    // and below it; callers pass only 10, 15, 20 or 25.
    if (EiuSystem.engRunAmount < 3) { //Emulates the MCT VRS, considering as if having 2 EEC and 2 Engines //MCT Vrs
      float gw, k;
      if (isaDev <= 10) {
        gw = gwLbs - 683433f;
        k = (gwLbs > 683433) ? 0.05103f : 0.05954f;
        return 18000 - gw * k;
      } else if (isaDev <= 15) {
        gw = gwLbs - 683433f;
        k  = (gwLbs > 683433.00f) ? 0.05103f : 0.06350f;
        return 16000 - gw * k;
      } else if (isaDev <= 20) {
        gw = gwLbs - 859802.75f;
        k  = (gwLbs > 859802.75f) ? 0.06174f : 0.06174f;
        return  4000 - gw * k;
      } else {
        gw = gwLbs - 727525.44f;
        k  = (gwLbs > 727525.44f) ? 0.07560f : 0.06186f;
        return 10000 - gw * k;
      }

    } else { //MCT Vmo
      float gw, k;
      if (isaDev <= 10) {
        gw = gwLbs - 767208.6f;
        k  = (gwLbs > 767208.60f) ? 0.07619f : 0.07627f;
      } else if (isaDev <= 15) {
        gw = gwLbs - 720911.56f;
        k  = (gwLbs > 720911.56f) ? 0.08730f : 0.08491f;
      } else if (isaDev <= 20) {
        gw = gwLbs - 679023.75f;
        k  = (gwLbs > 679023.75f) ? 0.11220f : 0.08880f;
      } else {
        gw = gwLbs - 634931.3f;
        k  = (gwLbs > 634931.30f) ? 0.10651f : 0.09487f;
      }
      return 30000 - gw * (k / 2.2046225f);
    }
  }

  static synchronized int getMaxAltEngOut(float isaDev, float gwLbs, char cfg) {
    float maxAlt;
    float levHi, levLo;
    // Linear interpolation between the 5-degree ISA bands; at 12.5 the result lies halfway between
    // the 10 and 15 values. Above 25 it loses 100 ft per degree.
    if (isaDev < 10) {
      maxAlt = getEoMaxAltPt(10, gwLbs);
    } else if (isaDev < 15) {
      levHi = getEoMaxAltPt(10, gwLbs);
      levLo = getEoMaxAltPt(15, gwLbs);
      maxAlt = levHi - (levHi - levLo) * ((isaDev - 10) / 5.0f);
    } else if (isaDev < 20) {
      levHi = getEoMaxAltPt(15, gwLbs);
      levLo = getEoMaxAltPt(20, gwLbs);
      maxAlt = levHi - (levHi - levLo) * ((isaDev - 15) / 5.0f);
    } else if (isaDev < 25) {
      levHi = getEoMaxAltPt(20, gwLbs);
      levLo = getEoMaxAltPt(25, gwLbs);
      maxAlt = levHi - (levHi - levLo) * ((isaDev - 20) / 5.0f);
    } else {
      maxAlt = getEoMaxAltPt(25, gwLbs) - (isaDev - 25) * 100;
    }

    // Both anti-ice types together cost 2400 ft, one alone 1300 ft.
    if (BleedAir.anyNaiOn || BleedAir.wai.open) {
      if (BleedAir.anyNaiOn && BleedAir.wai.open) {
        maxAlt -= 2400;
      } else {
        maxAlt -= 1300;
      }
    }
    // Clamped before the 1000 ft added for 'o' and again after the CG subtraction, so the result
    // is never negative.
    if (maxAlt < 0) {
      maxAlt = 0;
    }
    if (cfg == 'o') { //!Not cruising
       maxAlt += 1000; //EO Airspeed up
    }

    maxAlt -= (float) FmcPerf.crzCgAltAdd;
    if (maxAlt < 0) {
      maxAlt = 0;
    }

    return Math.round(maxAlt);
  }

  //////////////

  static synchronized void calcNextConstraints() {

    if (!Routes.anyActiveRte) {
      isNextAltConstraintOn = false;
      return;
    }

    Routes.RteBody rte = Routes.actBody;
    int firstAltIdx = rte.firstActAltConstrIdx;
    // Clients take the first cruise waypoint index from the shared global value.
    if (!Network.notClient()) {
      firstCrzWptIdx = Glob.qi[Glob.qiFirstCrzWptIdx].transfer(0, 'r', 0);
    }
    if (Glob.qs[Glob.qsVnavDesTrg].isUpdated()) {
      readGlobVnavTarg();
    }

    if (firstAltIdx > 0) {
      //Descending?
      if (phase == 2) {
        // Descending, the lower bound of a window applies; climbing, the upper bound applies.
        if (rte.leg[firstAltIdx].altLimType == '+' || rte.leg[firstAltIdx].altLimType == 'x') {
          nextAltConstraint1 = rte.leg[firstAltIdx].alt1;
          isNextAltConstraintOn = true;
        } else if (rte.leg[firstAltIdx].altLimType == 'B') {
          nextAltConstraint1 = (rte.leg[firstAltIdx].alt1 < rte.leg[firstAltIdx].alt2) ? rte.leg[firstAltIdx].alt1 : rte.leg[firstAltIdx].alt2;
          isNextAltConstraintOn = true;
        } else if (nextVbIdx > 0) {
          nextAltConstraint1 = nextVbAlt;
          isNextAltConstraintOn = true;
        } else {
          isNextAltConstraintOn = false;
          nextAltConstraint1 = -2000;
        }
      } //End descending
      else {
        if (firstAltIdx >= firstCrzWptIdx && spdConstrInMissedAppIdx <= 0) {
          isNextAltConstraintOn = false;
        } else {
          if (rte.leg[firstAltIdx].altLimType == 'x' || rte.leg[firstAltIdx].altLimType == '-') {
            nextAltConstraint1 = rte.leg[firstAltIdx].alt1;
          } else if (rte.leg[firstAltIdx].altLimType == 'B') {
            nextAltConstraint1 = (rte.leg[firstAltIdx].alt1 > rte.leg[firstAltIdx].alt2) ? rte.leg[firstAltIdx].alt1 : rte.leg[firstAltIdx].alt2;
          }
          //Only within 250nm to next alt constraint
          float distBetween = 0;
          // Sums tracked distance from leg 3 onward; legs without a fix ident add nothing.
          for (int i = 3; i <= firstAltIdx; i++) {
            if (!rte.leg[i].identStrFix.isEmpty()) {
              distBetween += rte.leg[i].dstTrkd;
            }
          }
          // Climb constraints count only within 250 nm.
          isNextAltConstraintOn = (distBetween < 250);
        }
      } //End climbing
    } // End if (firstAltIdx > 0)
    else {
      isNextAltConstraintOn = false;
    }

    //Clb refis
    if (clbErrorRefIdx >= 2) {
      float distBetween = 0;
      for (int i = 3; i <= clbErrorRefIdx; i++) {
        if (!rte.leg[i].identStrFix.isEmpty()) {
          distBetween += rte.leg[i].dstTrkd;
        }
      }
      clbErrorRefDistBeyondAct = distBetween;
    }

    // Runs last so the capture decision sees the flags set above.
    decideCaptureMcpOrFmc();
  }

  /////////////////

  static String ibId = "";
  static String ibIdEx = "-";
  static boolean isNextAltConstraintOnEx;
  static int ibAl;
  static int ibBg10; //*10
  static int ibVs;
  static int ibAlEx;
  static int ibBg10Ex;
  static int ibVsEx;

  static void refreshVbDisplayInstructor() {
    // Ident, altitude or flag changes refresh both target and data; angle or speed changes refresh
    // data only.
    if (!ibIdEx.equals(ibId) || (ibAlEx != ibAl) || (isNextAltConstraintOnEx != isNextAltConstraintOn)) {
      ibIdEx = ibId.toString();
      ibAlEx = ibAl;
      isNextAltConstraintOnEx = isNextAltConstraintOn;
      Core.instructor.iAnalysis.iAnalyseNavig.setDesVbTarg();
      Core.instructor.iAnalysis.iAnalyseNavig.setDesVbData();
    } else if ((ibBg10Ex != ibBg10) || (ibVsEx != ibVs)) {
      ibBg10Ex = ibBg10;
      ibVsEx = ibVs;
      Core.instructor.iAnalysis.iAnalyseNavig.setDesVbData();
    }
  }

  static void setVbDataInstructor() {
    if (FmcVnavCalc.autosequencing > 1 || FmcVnavCalc.desActivationTimer > 23) {
      return;
    }
    if (!isNextAltConstraintOn) {
      refreshVbDisplayInstructor();
      return;
    }
    int idx = nextVbIdx;
    int constraint = nextVbAlt;
    double dtg = nextVbDisBeyond;

    //LVars
    Routes.RteBody rte = Routes.actBody;
    // Index is kept within 2 to legsAmo - 1 before indexing legs.
    if (idx < 2) {
      idx = 2;
    } else if (idx > rte.legsAmo - 1) {
      idx = rte.legsAmo - 1;
    }
    double gs = Aerodynamics.gsReal;
    double distLeft = dtg + rte.distToActTrkd;

    //Now the data
    ibId = rte.leg[idx].identStrFix.toString();
    int i = constraint;
    // Altitude shown is clamped to -1005 to 45100.
    ibAl = (i < -1005) ? -1005 : ((i > 45100) ? 45100 : i);
    if (distLeft < 0.1 || gs < 1) {
      ibBg10 = -1;
      ibVs = 0;
    } else {
      float alt = acftAlt;
      // Ratio of height still to lose to distance left, in consistent units; a negative value
      // means the aircraft is already below the constraint, shown as -1 with zero vertical speed.
      distLeft = (alt - constraint) * 0.16457883e-3 / distLeft;
      if (distLeft < 0) {
        ibBg10 = -1;
        ibVs = 0;
      } else {
        // Path angle in tenths of a degree, since 0.017453292 is radians per degree; the clamp
        // keeps it within 0 to 90.0 degrees.
        i = Math.round((float) Math.atan(distLeft) * 10 / 0.017453292f);
        ibBg10 = (i < -1) ? -1 : ((i > 900) ? 900 : i);
        i = (int)(gs * distLeft / 0.0098747298);
        ibVs = (i < 0) ? 0 : ((i > 9999) ? 9999 : i);
      }
    }
    refreshVbDisplayInstructor();
  }

  /////////////

  static int clbErrorRefAlt = 99999;
  static int clbErrorRefIdx;
  static int errorLo;
  static int errorLong;
  static int errorLoEx;

  static float clbErrorRefDistBeyondAct;
  static float clbErrorInhibTimer;
  final static int PROFILE_ERR_MAXT = 20;

  static void calcClbError() {
    if (phase != 0 || clbErrorRefIdx >= firstCrzWptIdx || clbErrorRefIdx != nextClbPgConstrIdx
            || !Routes.anyActiveRte || acftAlt >= clbErrorRefAlt - 100 || isErasePromptDisplayed()
            || !InertialReference.anyAligned || !FmcPerf.isVnavPerfAvail()
            || (AfdsHub.pitchEngaged != 16 &&
               (Pseu.inAirAltF23 || Routes.actBody.rteLink.origRwy.name.isEmpty()))
            || Routes.actBody.leg[2].pathTerm == 'm') {
      // Any inhibiting condition clears both errors and the message and restarts the delay.
      clbErrorInhibTimer = 0;
      errorLo = 0;
      errorLong = 0;
      FmcGlobal.delHiMsg(FmcGlobal.msgs.hiUnableNextAlt);
    } else {
      final float fpm2kt = 20f;

      //Dist
      float nm = clbErrorRefDistBeyondAct + (float) Routes.actBody.distToAct;
      //Alt
      float altDiff = clbErrorRefAlt - acftAlt;
      // Subtracts 20 ft per nm of remaining distance as a margin, so 30 nm to go reduces the
      // height still to gain by 600 ft.
      altDiff -= nm * fpm2kt;

      //Projection
      float vs = InertialReference.nVs;
      float gs = InertialReference.nGs;
      int adif = 0; //Conservative now for next alt
      // On the ground, nominal figures of 2000 fpm and 200 kt replace measured rates unless the
      // next waypoint lies more than 100 ft below the reference altitude.
      if (!Pseu.inAirAltF23) {
        int nx = clbErrorRefIdx + 1;
        if (Routes.actBody.legsAmo > nx) {
          adif = clbErrorRefAlt - FmcVnavCalc.wptData[nx].alt;
        }
        if (adif <= 100) {
          vs = 2000;
          gs = 200;
        }
      }
      if (adif > 100) {
        // This method only starts the timer at 1; the message appears once the timer exceeds
        // PROFILE_ERR_MAXT.
        if (clbErrorInhibTimer <= 0) {
          clbErrorInhibTimer = 1;
        }
        if (clbErrorInhibTimer > PROFILE_ERR_MAXT) {
          // The drop to the next waypoint is doubled but capped at half the remaining climb, so
          // 300 ft becomes errorLo 600 and errorLong 1.
          adif *= 2;
          if (adif > altDiff / 2) {
            adif = (int) (altDiff / 2);
          }
          errorLo = (adif / 10) * 10;
          errorLong = errorLo / 345;
          if (Core.situLoadedTime > 4) {
            FmcGlobal.addHiMsg(FmcGlobal.msgs.hiUnableNextAlt);
          }
        }
      } else if (altDiff < 200 || nm < 1) {
        clbErrorInhibTimer = 0;
        errorLo = 0;
        errorLong = 0;
        FmcGlobal.delHiMsg(FmcGlobal.msgs.hiUnableNextAlt);
      } else if (vs < 1 || gs < 1) {
        if (clbErrorInhibTimer <= 0) {
          clbErrorInhibTimer = 1;
        }
        if (clbErrorInhibTimer > PROFILE_ERR_MAXT) {
          errorLo = (int) (altDiff / 10) * 10;
          errorLong = 99;
          if (Core.situLoadedTime > 4) {
            FmcGlobal.addHiMsg(FmcGlobal.msgs.hiUnableNextAlt);
          }
        }
      } //ETEs for clb and dist
      else {
        // With nm 20, gs 300, altDiff 5000 and vs 1000, reaching the point takes 4 min against 5
        // min to climb, so errorLong is -round(20 - 25) = 5.
        float minsToGo  = nm * 60 / gs;
        float minsToClb = altDiff / vs;
        if (minsToGo > minsToClb) {
          clbErrorInhibTimer = 0;
          errorLo = 0;
          errorLong = 0;
          FmcGlobal.delHiMsg(FmcGlobal.msgs.hiUnableNextAlt);
        } else {
          if (clbErrorInhibTimer <= 0) {
            clbErrorInhibTimer = 1;
          }
          if (clbErrorInhibTimer > PROFILE_ERR_MAXT) {
            //Error at Dist
            int i = Math.round((clbErrorRefAlt - (acftAlt + vs * minsToGo)) / 10) * 10;
            // Shortfalls under 200 ft are reported as zero.
            errorLo = (i < 200) ? 0 : i;
            i = -Math.round(nm - gs * minsToClb / 60);
            errorLong = (i > 99) ? 99 : i;
            if (Core.situLoadedTime > 4) {
              FmcGlobal.addHiMsg(FmcGlobal.msgs.hiUnableNextAlt);
            }
          }
        }
      }
    }
    //Prepare refresh
    if (errorLoEx != errorLo) {
      errorLoEx = errorLo;
      if (CduHub.anyCduHas(CduHub.pgVnavClb)) {
        CduHub.pg[CduHub.pgVnavClb].processText2s();
        CduHub.pg[CduHub.pgVnavClb].processText2B();
      }
    }
  }

  //////////////

  private static boolean isAltConflict(float acAlt, int limAlt, int mcpAlt) {
    // No conflict is reported unless the permit timer is running; a 50 ft margin applies on each
    // side.
    if (AfdsHub.altConflictPermitTimer <= 0) {
      return false;
    }
    //Aircraft between limit and MCP altitude
    return (
        (mcpAlt > limAlt && acAlt < mcpAlt - 50 && acAlt > limAlt + 50)
        || (limAlt > mcpAlt && acAlt < limAlt - 50 && acAlt > mcpAlt + 50)
    );
  }

  static boolean appConstrOn;
  static boolean conflict;

  static void decideCaptureMcpOrFmc() {
    if (mcpCaptCalcInhibTimer > 0) {
      return;
    }

    int fmc = 99999, mcp = (int) AfdsFcc.mcpAlt;

    if (phase == 0) { //Climb
      if (isNextAltConstraintOn) {
        fmc = nextAltConstraint1;
      }
      // The climb target never exceeds the cruise altitude when one is set.
      if (predA.crzAlt > -9999 && fmc > predA.crzAlt) {
        fmc = predA.crzAlt;
      }

      if (isAltConflict(acftAlt, fmc, mcp)) {
        isCaptureAltByMcp = true;
        // In a conflict the current altitude is held.
        captureAlt  = (int) acftAlt; //Stay
        conflict = (Core.situLoadedTime > 4 && AfdsHub.isVnavEngaged);
      } else if (fmc > mcp) {
        isCaptureAltByMcp = true;
        captureAlt = mcp;
        conflict = false;
      } else {
        isCaptureAltByMcp = false;
        captureAlt = fmc;
        conflict = false;
      }
    } else { //Crz or desc

      //////////////// Crz

      if (phase == 1) {
        if (predA.crzAlt > -9999) {
          fmc = predA.crzAlt;
        }

        if (predA.crzAlt > -9999 && isAltConflict(acftAlt, fmc, mcp)) {
          if (Core.situLoadedTime > 0) {
            isCaptureAltByMcp = false;
            captureAlt = (int) acftAlt; //Stay
            conflict = true;
          } else {
            conflict = false;
          }
        } else {
          conflict = false;
          // Within 50 ft of cruise altitude the FMC altitude is captured directly.
          if (Math.abs(acftAlt - fmc) < 50) {
            isCaptureAltByMcp = false;
            captureAlt = fmc;
          } else if (acftAlt < fmc) {
            if (fmc > mcp) {
              isCaptureAltByMcp = true;
              captureAlt = mcp;
            } else {
              isCaptureAltByMcp = false;
              captureAlt = fmc;
            }
          } else { //acftAlt > fmcAlt
            if (fmc < mcp) {
              isCaptureAltByMcp = true;
              captureAlt = mcp;
            } else {
              isCaptureAltByMcp = false;
              captureAlt = fmc;
            }
          }
        }
      } else { //Desc

      ////////////////Desc

      if (isNextAltConstraintOn) {
        fmc = nextAltConstraint1;
      }

      // Without a constraint, or in a conflict off approach, descent holds the current altitude.
      if (!isNextAltConstraintOn || (isNextAltConstraintOn && !Routes.isOnApproach && isAltConflict(acftAlt, fmc, mcp))) {
        isCaptureAltByMcp = true;
        captureAlt = (int) acftAlt; //Stay
        conflict = (Core.situLoadedTime > 4 && AfdsHub.isVnavEngaged && FmcVnavCalc.eodPassedtimer <= 0);
      } else if (isNextAltConstraintOn && fmc < mcp && (Routes.actVertTan <= 0 || acftAlt > mcp)) { //Constraint arrival asap
        if (acftAlt < mcp) {
          isCaptureAltByMcp = false;
          captureAlt = fmc;
        } else {
          isCaptureAltByMcp = true;
          captureAlt = mcp;
        }
        conflict = false;
      } else {
        isCaptureAltByMcp = false;
        //At-or-below constraint with MCP well below: target 2000ft under it
        if (Routes.actBody.leg[Routes.actBody.firstActAltConstrIdx].altLimType == '-' && mcp < fmc - 100) {
          captureAlt = fmc - 2000;
        } else {
          captureAlt = fmc;
        }
        conflict = false;
      }

      } //Desc

    } //End desc and crz

    // Kept even when the MCP altitude is captured; 99999 when no FMC altitude applies.
    captureAltFmc = fmc;
  }

  static int captureAlt;
  static int captureAltFmc;

  static boolean isCaptureAltByMcp;

  /////////

  static void setIdleStartIas() {
    if (predA.desSpdMode == 's') {
      int ia = predA.desSelIas;
      if (ia == 0) {
        // Selected Mach is held in thousandths and capped at 0.892; the IAS result is capped at
        // 354.
        float csm = predA.desSelMach * 0.001f;
        if (csm > 0.892f) {
          csm = 0.892f;
        }
        ia = (int) Calc.getIas(predA.crzAlt, csm);
      }
      if (ia > 354) {
        ia = 354;
      }
      // Sent only when the value changes.
      if (idleStartIas != ia) {
        idleStartIas = ia;
        sendGlobVnavX(96902);
      }
    } else if (idleStartIas != predA.econIasDes) {
      idleStartIas = predA.econIasDes;
      sendGlobVnavX(9690);
    }
  }

  static int nextClbPgConstrIdx = 0;
  static int nextVbIdx = 0;
  static int nextVbAlt = 0;
  static float nextVbDisBeyond = 0;

  static int nextAltConstraint1;
  static int nextDesPgConstrAlt;

  static boolean firstCalc;
  static int mcpCaptCalcInhibTimer;

  static int spdConstrInMissedAppIdx;
  static Pred predA = new Pred(Glob.qsFmcPredA);
  static float acftAlt;
  static int firstCrzWptIdx;
  static boolean isAltConflict;

  static boolean isNextAltConstraintOn;

  static final int THROT_CLB = 1;
  static final int THROT_LEVEL = 2;
  static final int THROT_VS = 3;
  static final int THROT_IDLE = 4;

  static int vnavThrottleMode;
  static int vnavThrottleVs;

  ///////////////

  static void prepareCrzDesByMcpAltPush() {
    // Unless relativity is 2 with cruise speed mode o, p or q, a -1200 fpm descent is set up.
    if (crzAltRelativity != 2
            || (predA.crzSpdMode != 'o' && predA.crzSpdMode != 'p' && predA.crzSpdMode != 'q')) {
      crzAltRelativity = 1;
      vnavThrottleMode = THROT_VS;
      vnavThrottleVs = -1200;
    }
  }
}
