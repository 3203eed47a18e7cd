class Routes {

    static boolean offsetEndOverflown;
    static boolean lnavRecaptReq;
    static Calc.PlaceBearingDistance lnavPbd = new Calc.PlaceBearingDistance();
    static Calc.PlaceBearingDistance altPbd = new Calc.PlaceBearingDistance();
    static boolean largoSkip;
    static Calc.PlaceBearingDistance fmPbd = new Calc.PlaceBearingDistance();
    static FmcGlobal.Pos nrp;
    static float irsGs;
    static boolean anyActiveRte;

    static Routes.RteBody actBody = Routes.rteBody1;

    static float xtrkErrorNmAfds;
    static float xtrkErrorNmAfdsAbs;
    static float presPosLegCrs;
    static float trkForFcc;

    static int xtrkError10NmCdu;
    static int xtrkError100NmCdu;

    static boolean lnavOnIntcHdg;

    static int actRnp = 400;
    static String actLegRnpStr = "-400";

    static float lnavEngageAngle;

    static float procTurnTimer;

    static float anticipTimer;

    static void calcLnavData() {
    // leg[1] to leg[3] are read below, so at least four legs are required. leg[2] is the active
    // waypoint.
    if (Routes.anyActiveRte && (Routes.actBody.legsAmo) > 3) {
      RouteWpt prevWpt = Routes.actBody.leg[1];
      RouteWpt actWpt = Routes.actBody.leg[2];
      RouteWpt nextWpt = Routes.actBody.leg[3];
      double direcPosLeg;
      float wptPreturn = 0.0f;
      float turnAngleRad = 0.0f;
      float preturnEffic = 1.0f;
      float qqGs = Routes.irsGs; // protect against further changes during calc
      // A reserved 'A' entry shifts the window one leg forward, so it becomes the previous
      // waypoint.
      if (actWpt.reserved == 'A' && Routes.actBody.legsAmo > 3) {
        // skip the reserved entry
        prevWpt = actWpt;
        actWpt = nextWpt;
      }
      if (actWpt.holding) {
        FmcHold.lnav();
        lnavOnIntcHdg = false;
        return;
      }
      if (actWpt.pathTerm != 'p') {
        if ((actWpt.pathTerm == 'x') && Option.ngFmc) {
          FmcDepArr.lnavRfLeg();
          lnavOnIntcHdg = false;
          return;
        }
        if (actWpt.pathTerm == 'q') {
          FmcDepArr.lnavDmeArc();
          lnavOnIntcHdg = false;
          return;
        }
        if (Routes.actBody.onFlyOverArc) {
          FmcDepArr.lnavFlyOver();
          lnavOnIntcHdg = false;
          return;
        }
        if (actWpt.pathTerm == 't') {
          xtrkErrorNmAfds = 0.0f;
          xtrkError10NmCdu = 0;
          xtrkError100NmCdu = 0;
          xtrkErrorNmAfdsAbs = 0.0f;
          lnavOnIntcHdg = false;
          return;
        }
      }
      // extra distance ahead of the fly-by turn start, grows with ground speed and turn angle
      float absBrgDiff = Math.abs(actWpt.brgDiffDeg);
      float flyByDstCur;
      if (absBrgDiff < 40.0f) {
        // The result is in nm. A ground speed of 250 with a 40 degree or larger turn gives 250 x
        // 250 x 8e-08 x 40 = 0.2 nm.
        flyByDstCur = qqGs * qqGs * 8e-08f * absBrgDiff;
      }
      else {
        flyByDstCur = qqGs * qqGs * 8e-08f * 40.0f;
      }
      float flyByMin;
      if (absBrgDiff > 16.0f) {
        flyByMin = 0.3f + qqGs * 0.001f;
      }
      else if (absBrgDiff < 10.0f) {
        flyByMin = qqGs * qqGs * 4.5e-06f;
      }
      else {
        flyByMin = qqGs * qqGs * 6e-06f;
      }
      // The minimum is a floor. At 250 and more than 16 degrees it is 0.3 + 0.25 = 0.55 nm, which
      // overrides the 0.2 nm above.
      if (flyByDstCur < flyByMin) {
        flyByDstCur = flyByMin;
      }

      // distances in radians; 3437.746770784939 nm per radian
      double dist2Wpt = Calc.orthodromicDist(actWpt.lat, actWpt.lon, nrp.lat, nrp.lon);
      direcPosLeg = Calc.courseTo(actWpt.lat, actWpt.lon, nrp.lat, nrp.lon);
      double xtrkToWpt;
      if (FmcDepArr.isHdgOrTrkToAlt(actWpt)) {
        xtrkToWpt = 0.0;
      }
      else {
        // cross-track error to the active leg, in nm
        xtrkToWpt = Math.asin(Math.sin(dist2Wpt) * Math.sin(direcPosLeg - actWpt.recipBrg)) * -3437.746770784939;
      }
      // The CDU values must be taken here, from the error to the original leg, before dist2Wpt and
      // direcPosLeg are repointed to the offset waypoint.
      if (Routes.actBody.lastOffsetIdx > 0) {
        // flying an offset route: the CDU shows the error to the original leg
        xtrkError10NmCdu = Math.round((float) xtrkToWpt * 10.0f);
        xtrkError100NmCdu = Math.round((float) xtrkToWpt * 100.0f);
        dist2Wpt = Calc.orthodromicDist(actWpt.rteOffsetLat, actWpt.rteOffsetLon, nrp.lat, nrp.lon);
        direcPosLeg = Calc.courseTo(actWpt.rteOffsetLat, actWpt.rteOffsetLon, nrp.lat, nrp.lon);
        if ((Math.abs(actWpt.brgDiffDeg) > 1.0f) && ((dist2Wpt * 3437.746770784939) < (actWpt.rteOffsetFlyByDst + flyByDstCur))) {
          wptPreturn = (float) actWpt.rteOffsetFlyByRadius;
          if (!(actWpt.rteOffsetBrgDiff < 0.0)) {
            wptPreturn = -wptPreturn;
          }
          turnAngleRad = (float) actWpt.rteOffsetBrgDiff;
          // Only when the preturn to the last offset waypoint starts does roll mode 4 switch to
          // maintaining the last heading. This is done once the situation has been loaded for more
          // than 3, and only on the non-client side.
          if (!Routes.offsetEndOverflown) {
            if (Routes.actBody.lastOffsetIdx == 2) {
              if (Network.notClient()) {
                if ((Core.situLoadedTime > 3) && (AfdsHub.rollEngaged == 4)) {
                  FmcGlobal.mem1.trans(true, true, 512);
                  FmcRte.setLnavMaintainLastHdg();
                  AfdsHub.trans(true, 9862);
                }
              }
            }
          }
        }
        if ((dist2Wpt * 3437.746770784939) < actWpt.rteOffsetFlyByDst) {
          // flying through the arc
          turnAngleRad = (float) actWpt.rteOffsetBrgDiff;
          wptPreturn = 0.0f;

          calcTurnData(2, true);
        }
        else { // straight-line navigation along the offset leg
          xtrkErrorNmAfds = (float) (Math.asin(Math.sin(dist2Wpt) * Math.sin(direcPosLeg - actWpt.rteOffsetRecipBrg)) * -3437.746770784939);
          Routes.lnavPbd.precise(actWpt.rteOffsetLat, actWpt.rteOffsetLon, actWpt.rteOffsetRecipBrg, dist2Wpt);
          Routes.presPosLegCrs = (float) Calc.courseTo(Routes.lnavPbd.lat, Routes.lnavPbd.lon, actWpt.rteOffsetLat, actWpt.rteOffsetLon);
          // check whether the aircraft is on an intercept heading
          direcPosLeg = Calc.getRadDiff(direcPosLeg + Math.PI, nrp.trueHdg + nrp.iu.computedTrackAdd);
          // The aircraft is on an intercept heading when the error and the bearing difference have
          // opposite signs and the bearing is within 90 degrees.
          Routes.lnavOnIntcHdg = ((xtrkErrorNmAfds > 0.0f) != (direcPosLeg > 0.0)) && (Math.abs(direcPosLeg) < (Math.PI / 2.0));
        }
      }
      else { // not flying offset
        if ((Math.abs(actWpt.brgDiffDeg) > 1.0f) && ((dist2Wpt * 3437.746770784939) < (actWpt.flyByDst + flyByDstCur)) && !actWpt.flyOver) {
          wptPreturn = (float) actWpt.flyByRadius;
          if (!(actWpt.brgDiff < 0.0)) {
            wptPreturn = -wptPreturn;
          }
          turnAngleRad = (float) actWpt.brgDiff;
        }

        if (actWpt.pathTerm == 'h') {
          double dAct = Calc.orthodromicDist(actWpt.lat, actWpt.lon, actWpt.ctrFixLat, actWpt.ctrFixLon);
          double dToEnd = Calc.orthodromicDist(actWpt.lat, actWpt.lon, nrp.lat, nrp.lon);
          // Keeps the projected point at least 1 nm short of the centre fix (0.0002908882 rad x
          // 3437.75 = 1.0 nm), so the course to the fix stays defined.
          dToEnd = Math.min(dToEnd, dAct - 0.0002908882086657216);
          fmPbd.precise(actWpt.lat, actWpt.lon, actWpt.crs10 * 0.017453292f * 0.1f, dToEnd);
          Routes.presPosLegCrs = (float) Calc.courseTo(fmPbd.lat, fmPbd.lon, actWpt.ctrFixLat, actWpt.ctrFixLon);
          direcPosLeg = Calc.getRadDiff(Calc.courseTo(nrp.lat, nrp.lon, actWpt.ctrFixLat, actWpt.ctrFixLon), nrp.trueHdg + nrp.iu.computedTrackAdd);
          xtrkErrorNmAfds = (float) (xtrkToWpt);
          Routes.lnavOnIntcHdg = ((xtrkErrorNmAfds > 0.0f) != (direcPosLeg > 0.0)) && (Math.abs(direcPosLeg) < (Math.PI / 2.0));
          wptPreturn = 0.0f;
          turnAngleRad = 0.0f;
        }
        else if ((dist2Wpt * 3437.746770784939) < actWpt.flyByDst && (prevWpt.reserved != 'A') && !actWpt.flyOver) {
          // flying through the arc of the active waypoint
          turnAngleRad = (float) actWpt.brgDiff;
          wptPreturn = 0.0f;
          calcTurnData(2, false);
        }
        else if (!prevWpt.identStrFix.isEmpty() && !prevWpt.flyOver && !actWpt.chg135 && (prevWpt.reserved != 'A')
        && Calc.orthodromicDistNm(prevWpt.lat, prevWpt.lon, nrp.lat, nrp.lon) < (prevWpt.flyByDst - (2 * flyByDstCur))) {
          // still in the arc of the previous waypoint
          turnAngleRad = (float) prevWpt.brgDiff;
          wptPreturn = 0.0f;
          calcTurnData(1, false);
        }
        else { // straight-line navigation to the active wpt
          lnavPbd.precise(actWpt.lat, actWpt.lon, actWpt.recipBrg, dist2Wpt);
          presPosLegCrs = (float) (Calc.courseTo(lnavPbd.lat, lnavPbd.lon, actWpt.lat, actWpt.lon));
          if (prevWpt.reserved == 'A') {
            direcPosLeg = Calc.getRadDiff(Calc.courseTo(nrp.lat, nrp.lon, actWpt.lat, actWpt.lon), nrp.trueHdg + nrp.iu.computedTrackAdd);
          }
          else {
            direcPosLeg = Calc.getRadDiff(Routes.actBody.crsToAct, nrp.trueHdg + nrp.iu.computedTrackAdd);
          }
          // A reserved 'C' waypoint always reports zero error and an intercept heading.
          if (actWpt.reserved == 'C') {
            Routes.xtrkErrorNmAfds = 0.0f;
            Routes.lnavOnIntcHdg = true;
          }
          else {
            Routes.xtrkErrorNmAfds = (float) xtrkToWpt;
            double dirCraftToLast = Calc.getRadDiff(Calc.courseTo(nrp.lat, nrp.lon, prevWpt.lat, prevWpt.lon), nrp.trueHdg + nrp.iu.computedTrackAdd);
            if (Routes.xtrkErrorNmAfds < 0.0f) {
              Routes.lnavOnIntcHdg = (direcPosLeg > 0.0) && (dirCraftToLast < 0.0);
            }
            else {
              Routes.lnavOnIntcHdg = (direcPosLeg < 0.0) && //
                  (dirCraftToLast > 0.0);
            }
          }
        }
        // Tenths and hundredths of a nm, e.g. 1.234 nm gives 12 and 123.
        xtrkError10NmCdu = Math.round(xtrkErrorNmAfds * 10.0f);
        xtrkError100NmCdu = Math.round(xtrkErrorNmAfds * 100.0f);
      }

      xtrkErrorNmAfdsAbs = Math.abs(xtrkErrorNmAfds);

      // procTurnTimer holds a phase (0, 1, 2, 9999), not a time. Only the non-client side advances
      // it, and each new phase is pushed through Glob.qi. Angles below are in radians, e.g.
      // 3.9269907 is 225 degrees and 0.9599311 is 55 degrees.
      if (actWpt.pathTerm == 'p') { // procedure turn, phases kept in procTurnTimer: 0, 1, 2, 9999
        wptPreturn = 0.0f;
        if (procTurnTimer == 0.0f) {
          double enterLegDist = Calc.orthodromicDistNm(nrp.lat, nrp.lon, actWpt.lat, actWpt.lon);
          // Close to the fix (0.2 nm plus a fifth of the turn radius), the leg course is reversed
          // instead of starting the turn.
          if (enterLegDist < 0.2f + Routes.actBody.actRadius * 0.2f) {
            Routes.presPosLegCrs += 3.14159265f;
            Routes.presPosLegCrs = Routes.presPosLegCrs % (2 * 3.14159265f);
          }
          else {
            if (Network.notClient()) {
              procTurnTimer = 1.0f;
              Glob.qi[Glob.qiProcTurn].transfer(1, 'w', 1);
            }
          }
        }
        else if (procTurnTimer == 1.0f) {
          Routes.presPosLegCrs = actWpt.crs10 * 0.017453292f * 0.1f;
          if (actWpt.turnDir == 'L') {
            Routes.presPosLegCrs += 3.9269907f;
            Routes.presPosLegCrs = Routes.presPosLegCrs % (2 * 3.14159265f);
            if (Network.notClient()) {
              // The outbound phase ends once the error passes 1.7 turn radii on the turn side.
              if (Routes.xtrkErrorNmAfds < (-Routes.actBody.actRadius * 1.7f)) {
                procTurnTimer = 2.0f;
                Glob.qi[Glob.qiProcTurn].transfer(2, 'w', 1);
              }
            }
          }
          else {
            Routes.presPosLegCrs += 2.3561945f;
            Routes.presPosLegCrs = Routes.presPosLegCrs % (2 * 3.14159265f);
            if (Network.notClient()) {
              if (Routes.xtrkErrorNmAfds > (Routes.actBody.actRadius * 1.7f)) {
                procTurnTimer = 2.0f;
                Glob.qi[Glob.qiProcTurn].transfer(2, 'w', 1);
              }
            }
          }
          Routes.xtrkErrorNmAfds = 0.0f;
        }
        else if (procTurnTimer < 9999) {
          Routes.presPosLegCrs = actWpt.crs10 * 0.017453292f * 0.1f;
          if (Network.notClient()) {
            // The check uses the plain leg course, before the 55 or 305 degree offset is added.
            direcPosLeg = Math.abs(Calc.getRadDiff(Routes.presPosLegCrs, nrp.trueHdg + nrp.iu.computedTrackAdd));
            if (direcPosLeg < 1.5707963267948966) {
              procTurnTimer = 9999.0f;
              Glob.qi[Glob.qiProcTurn].transfer(9999, 'w', 1);
            }
          }
          if (actWpt.turnDir == 'L') {
            Routes.presPosLegCrs += 0.9599311f;
          }
          else {
            Routes.presPosLegCrs += 5.323254f;
          }
          Routes.presPosLegCrs = Routes.presPosLegCrs % (2 * 3.14159265f);
          Routes.xtrkErrorNmAfds = 0.0f;
        }
        else if (Routes.xtrkErrorNmAfdsAbs > (Routes.actBody.actRadius * 0.5)) {
          Routes.presPosLegCrs = actWpt.crs10 * 0.017453292f * 0.1f;
          if (actWpt.turnDir == 'L') {
            // 405 degrees wraps to 45 after the modulo.
            Routes.presPosLegCrs += 7.0685835f;
          }
          else {
            Routes.presPosLegCrs += 5.497787f;
          }
          Routes.presPosLegCrs = Routes.presPosLegCrs % (2 * 3.14159265f);
          Routes.xtrkErrorNmAfds = 0.0f;
        }
      }
      else { // other than procedure turn legs: reset the phase
        if (procTurnTimer != 0.0f) {
          if (Network.notClient()) {
            procTurnTimer = 0.0f;
            Glob.qi[Glob.qiProcTurn].transfer(0, 'w', 1);
          }
        }

      }

      float trkCmd;
      if (wptPreturn != 0.0f) {
        float soloTemp = Math.abs(turnAngleRad);
        if (soloTemp < 0.05f) {
          trkCmd = wptPreturn;
        }
        else {
          if (soloTemp < 0.1f) {
            // Between 0.05 and 0.1 rad the factor rises linearly to 8, e.g. 0.075 gives 4.
            trkCmd = wptPreturn * (soloTemp - 0.05f) * 160.0f;
          }
          else {
            trkCmd = wptPreturn * 8.0f;
          }
        }
        // While anticipTimer runs down, the slower smoothing rate is used.
        anticipTimer = 6000.0f;
      }
      else {
        trkCmd = presPosLegCrs;
        // With a large error and recapture requested, the aircraft flies perpendicular to the leg.
        if ((xtrkErrorNmAfdsAbs > 2.5f) && (actBody.lastOffsetIdx <= 0) // do not apply to OFFSET
            && Routes.lnavRecaptReq && prevWpt.identStrFix.isEmpty()) {
          if (Routes.xtrkErrorNmAfds > (0.0f)) {
            trkCmd -= 1.5707964f;
          }
          else {
            trkCmd += 1.5707964f;
          }
        } // large cross-track error
        else { // regular cross-track correction, gain blended by ground speed
          // From here on xtrkErrorNmAfds holds the shaped error, not the measured one.
          // xtrkErrorNmAfdsAbs was taken before this and keeps the raw magnitude, and the
          // smoothing choice at the end reads the shaped value.
          float ctrCpi1 = (float) xtrkErrorNmAfds;
          float ctrCpi2 = ctrCpi1;
          if ((ctrCpi1) < 4.0f && (ctrCpi1) > 0.0f) {
            if ((ctrCpi1) > 0.1f) {
              // Small errors are boosted, e.g. 2 nm becomes 2.5 nm. Values of 4 nm or more pass
              // unchanged.
              ctrCpi1 = ctrCpi1 + (4.f - ctrCpi1) * 0.25f;
            }
            else {
              ctrCpi1 *= 9.75f;
            }
          }
          else if (ctrCpi1 > -4.f && ctrCpi1 < 0.0f) {
            if (ctrCpi1 < -0.1f) {
              ctrCpi1 = ctrCpi1 + (-4.f - ctrCpi1) * 0.25f;
            }
            else {
              ctrCpi1 *= 9.75f;
            }
          }
          if ((ctrCpi2) < 2.0f && (ctrCpi2) > 0.0f) {
            if ((ctrCpi2) > 0.5f) {
              // The high-speed shape is gentler, e.g. 1 nm becomes 1.2 nm. At 0.5 nm both branches
              // give 0.8.
              ctrCpi2 = ctrCpi2 + (2.f - ctrCpi2) * 0.2f;
            }
            else {
              ctrCpi2 *= 1.6f;
            }
          }
          else if (ctrCpi2 > -2.f && ctrCpi2 < 0.0f) {
            if (ctrCpi2 < -0.5f) {
              ctrCpi2 = ctrCpi2 + (-2.f - ctrCpi2) * 0.2f;
            }
            else {
              ctrCpi2 *= 1.6f;
            }
          }
          if (qqGs < (240f)) {
            if (qqGs < (190f)) {
              xtrkErrorNmAfds = ctrCpi1;
            }
            else {
              // The blend factor goes from 0 at 190 to 1 at 240, so 215 uses half of each.
              xtrkErrorNmAfds = ctrCpi1 + (ctrCpi2 - ctrCpi1) * (qqGs - 190f) * 0.02f;
            }
          }
          else {
            xtrkErrorNmAfds = ctrCpi2;
          }
          if (xtrkErrorNmAfds > 3.5f) {
            trkCmd -= 0.7853982f; // 45 degrees intercept
          }
          else {
            if (xtrkErrorNmAfds < -3.5f) {
              trkCmd += 0.7853982f;
            }
            else { // intercept angle from 45 down to 30 degrees with ground speed
              ctrCpi1 = qqGs;
              if (ctrCpi1 < 300.f) {
                ctrCpi1 = 0.7853982f;
              }
              else {
                if (ctrCpi1 > 450f) {
                  ctrCpi1 = 0.5235988f;
                }
                else {
                  ctrCpi1 = (45f - (ctrCpi1 - 300f) * 0.1f) * 0.017453292f;
                }
              }
              // A shaped error of 3.5 nm gives the full intercept angle, e.g. 37.5 degrees at a
              // ground speed of 375.
              trkCmd += -xtrkErrorNmAfds * ctrCpi1 / 3.5f;
            }
          }
        }
        // From here on trkCmd is the difference from the current track, not an absolute course.
        trkCmd = Calc.getRadDiffFloat(nrp.iu.computedHdgT + nrp.iu.computedTrackAdd, trkCmd);
        lnavEngageAngle = Calc.getRadDiffFloat(nrp.iu.computedHdgT + nrp.iu.computedTrackAdd, Routes.presPosLegCrs);
        // After a fly-over into a 'd' leg, a leg more than 120 degrees off gets a turn command of
        // the opposite sign. Beyond 90 degrees the command is otherwise saturated at 1 rad.
        if ((lnavEngageAngle > 2.0943952f) && prevWpt.flyOver && (actWpt.pathTerm == 'd')) {
          trkCmd = -1.0f;
        }
        else {
          if ((lnavEngageAngle < -2.0943952f) && prevWpt.flyOver && (actWpt.pathTerm == 'd')) {
            trkCmd = 1.0f;
          }
          else {
            if ((lnavEngageAngle > 1.5707964f)) {
              trkCmd = 1.0f;
            }
            else {
              if (lnavEngageAngle < (-1.5707964f)) {
                trkCmd = -1.0f;
              }
            }
          }
        }
        // convert the angle to a command, steeper gain within 10 degrees
        if (trkCmd > 0.17453292f) {
          // Both pieces meet at 10 degrees (0.1745 x 56 = 9.77). For example, 20 degrees gives
          // 9.77 + 0.1745 x 24 = 13.96.
          trkCmd = 9.773844f + (trkCmd - 0.17453292f) * 24.f;
        }
        else {
          if (trkCmd < -0.17453292f) {
            trkCmd = -9.773844f + (trkCmd + 0.17453292f) * 24.f;
          }
          else {
            trkCmd *= 56.0f;
          }
        }

        float arcRad;

        if (qqGs > 400f) {
          // Gain grows 0.5% per unit above 400, e.g. 500 gives x1.5.
          trkCmd *= (1f + (qqGs - 400f) * 0.005f);
        }

        // turn angle in degrees
        arcRad = Math.abs(turnAngleRad) / 0.017453292f;
        if (arcRad > 0.0f) {
          float quipMax = qqGs;
          if (quipMax > 205f) {
            quipMax = 15f;
          }
          else {
            if (quipMax < 155f) {
              quipMax = 7f;
            }
            else {
              // The turn bias is 7 below 155 and 15 above 205, e.g. 180 gives 11. It is scaled
              // down for turns under 30 degrees and is opposite in sign to the turn.
              quipMax = 7.0f + (quipMax - 155f) * 0.16f;
            }
          }
          if (arcRad < 30f) {
            quipMax = quipMax * (arcRad / 30f);
          }
          if (turnAngleRad > 0.0f) {
            quipMax = -quipMax;
          }
          trkCmd = trkCmd + quipMax;
        }
      }
      // command limits
      if (actWpt.chg135) {
        if (trkCmd > 14.76f) {
          trkCmd = 14.76f;
        }
        else {
          if (trkCmd < -14.76f) {
            trkCmd = -14.76f;
          }
        }
      }
      else if (actWpt.pathTerm == 'p') {
        if (trkCmd > 21.960001f) {
          trkCmd = 21.960001f;
        }
        else {
          if (trkCmd < -21.960001f) {
            trkCmd = -21.960001f;
          }
        }
      }
      else {
        if (trkCmd > 18.36f) {
          trkCmd = 18.36f;
        }
        else {
          if (trkCmd < -18.36f) {
            trkCmd = -18.36f;
          }
        }
      }
      // Slower smoothing applies during anticipation or for errors over 2 nm once the situation
      // has been loaded for more than 4.
      if ((anticipTimer > 0.0f) || ((Math.abs(xtrkErrorNmAfds) > 2.0f) && (Core.situLoadedTime > 4))) {
        trkForFcc = Calc.getSmoothExpo(trkCmd, trkForFcc, (Core.deltaAcc * 0.0002f), 1.0f);
      }
      else {
        trkForFcc = Calc.getSmoothExpo(trkCmd, trkForFcc, (Core.deltaAcc * 0.001f), 1.0f);
      }
    }
    else { // no active route
      // Without an active route the command is zeroed at once, not smoothed.
      trkForFcc = 0.0f;
      lnavOnIntcHdg = false;
    }
    if (anticipTimer > 0.0f) {
      anticipTimer -= Core.deltaAcc;
    }
  }

    private static void updateRnp(int i) {

      // While situLoadedTime is below 9, the value is resent on every call even when unchanged.
      if ((actRnp != i) || (Core.situLoadedTime < 9)) {
        actRnp = i;
        // The message is raised only when a positive FmcGlobal.rnp exceeds the active leg RNP.
        if ((FmcGlobal.rnp > 0) && (FmcGlobal.rnp > actRnp)) {
          FmcGlobal.addHiMsg(FmcGlobal.msgs.hiVerifyRnpPosRef23);
        }
        else {
          FmcGlobal.delHiMsg(FmcGlobal.msgs.hiVerifyRnpPosRef23);
        }
        // The shared string carries the value negated, e.g. 400 becomes "-400".
        actLegRnpStr = Integer.toString(-actRnp);
        FmcGlobal.sendGlobDefaultRnp(actLegRnpStr);
      }
    }

  /**
   * Updates the active leg RNP and, every other call, moves the end point
   * of an altitude-terminated active leg.
   */
  static void runLargo() {

    if (anyActiveRte && (actBody.legsAmo > 2)) {
      // Order of choice: the leg's own coded RNP, then approach, then below 15000 ft, then DME
      // coverage, then the default.
      if (actBody.leg[2].rnp > 0) {
        updateRnp(Calc.arincDecodedRnp(actBody.leg[2].rnp));
      }
      else {
        if (FmcDepArr.isOnAppWpt(actBody.leg[2])) {
          updateRnp(30);
        }
        else {
          if (Aerodynamics.altitudeReal < 15000.0f) {
            updateRnp(100);
          }
          else {
            if (FmcGlobal.dmesInRange > 0) {
              updateRnp(200);
            }
            else {
              updateRnp(400);
            }
          }
        }
      }
    }
    else {
      updateRnp(400);
    }

    // largoSkip alternates, so the altitude leg update runs on the first call and every second
    // call after it.
    if (largoSkip) {
      largoSkip = false;
    }
    else {
      largoSkip = true;

      if (FmcDepArr.termAtAltitude(actBody.leg[2]) && (FmcVnavCalc.autosequencing <= 0) && ((Aerodynamics.ground == false) || (actBody.rteLink.origRwy.name.isEmpty() == false))
          && !actBody.busy && Network.notClient()) {
        double direcPosLeg;
        direcPosLeg = actBody.leg[2].crs10 * 0.017453292519943295 * 0.1;
        direcPosLeg = Calc.getRadDiff(direcPosLeg, nrp.trueHdg + nrp.iu.computedTrackAdd);
        if (Math.abs(direcPosLeg) < 0.08726646259971647) { // within 5 degrees of the leg course
          // distance needed to reach the leg altitude
          direcPosLeg = (actBody.leg[2].alt1 - FmcVnav.acftAlt);
          // At least 100 ft is assumed, so the distance never falls to zero.
          if (direcPosLeg < 100.0) {
            direcPosLeg = 100.0;
          }
          direcPosLeg *= 0.00016457883; // feet to nm
          double slopeb = Aerodynamics.fpv;
          if (Aerodynamics.height < 500.0f) {
            // climb angle in degrees estimated from the gross weight
            slopeb = 11.0 - FmcPerf.grWeight * 0.00001;
            if (slopeb < 3.0) {
              slopeb = 3.0;
            }
            else {
              if (slopeb > 8.0) {
                slopeb = 8.0;
              }
            }
            direcPosLeg = direcPosLeg / Math.tan(slopeb * 0.017453292519943295);
            // For example, a ground speed of 130 adds 0.3 nm.
            double lowSpeedAdd = (180.0f - Aerodynamics.gsReal) * 0.006;
            if (lowSpeedAdd > 0.0) {
              direcPosLeg += lowSpeedAdd;
            }
          }
          else { // at 500 or more: use the actual flight path angle, limited to 2 ... 15 degrees
            if (slopeb < 0.03490658503988659) {
              slopeb = 0.03490658503988659;
            }
            else {
              if (slopeb > 0.2617993877991494) {
                slopeb = 0.2617993877991494;
              }
            }
            direcPosLeg /= Math.tan(slopeb);
            // Moves only a third of the way toward the new distance on each update, to damp jumps
            // in the path angle.
            direcPosLeg = actBody.distToAct + (direcPosLeg - actBody.distToAct) * 0.333;
          }
          // The end point is never placed closer than 0.3 nm.
          if (direcPosLeg < 0.3) {
            direcPosLeg = 0.3;
          }
          // leg[3] must exist and share the course. When the cap applies, the leg is marked unable
          // to make its altitude.
          if ((actBody.legsAmo > 4) && (actBody.leg[3].crs10 >= 0) && (actBody.leg[2].crs10 == actBody.leg[3].crs10)) {
            // same course on the next leg: do not go beyond the next waypoint
            double instinctDist;
            instinctDist = Calc.orthodromicDistNm(nrp.lat, nrp.lon, actBody.leg[3].lat, actBody.leg[3].lon) - 0.30;
            if (direcPosLeg > instinctDist) {
              direcPosLeg = instinctDist;
              actBody.leg[2].unableAlt = true;
            }
            else {
              actBody.leg[2].unableAlt = false;
            }
          }
          else {
            actBody.leg[2].unableAlt = false;
          }
          // Airborne and not an 'e' leg, the end is projected from the present position, and the
          // previous entries are reset to start there.
          if ((actBody.leg[2].pathTerm != 'e') && !Aerodynamics.ground) {
            altPbd.precise(nrp.lat, nrp.lon, actBody.leg[2].crs10 * 0.017453292519943295 * 0.1,
                direcPosLeg / 3437.746770784939);
            actBody.leg[2].lat = (float) altPbd.lat;
            actBody.leg[2].lon = (float) altPbd.lon;
            // the leg now starts at the present position
            actBody.leg[1].blank();
            actBody.leg[1].lat = (float) nrp.lat;
            actBody.leg[1].lon = (float) nrp.lon;
            actBody.leg[0].copy(actBody.leg[1]);
          }
          else {
            if (Aerodynamics.height >= 500.0f) {
              // Here the distance is measured from the leg start, so at 500 or more the stretch
              // already flown from it is added.
              direcPosLeg += Calc.orthodromicDistNm(nrp.lat, nrp.lon, actBody.leg[1].lat, actBody.leg[1].lon);
            }
            altPbd.precise(actBody.leg[1].lat, actBody.leg[1].lon, actBody.leg[2].crs10 * 0.017453292519943295 * 0.1,
                direcPosLeg / 3437.746770784939);
            actBody.leg[2].lat = (float) altPbd.lat;
            actBody.leg[2].lon = (float) altPbd.lon;
          }

          actBody.sendGlob(20170305);
        }
      }
    }
  }
  static int directDistToDestEx = -1;

}
