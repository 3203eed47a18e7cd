/**
 * Moves four simulated thrust levers each cycle so that airspeed, thrust or vertical speed follows
 * the active autothrottle mode. runAllegro picks a reference air data computer through
 * getRefAdcIdx. It then branches on AfdsHub.throttleMode and AfdsHub.pitchEngaged to work out a
 * signed step, qsDiff, and passes the same step to all four ThrStand bridges through changeFwd.
 * Several branches also switch throttle mode through AfdsHub.setThrottleModes, and the FLCH
 * branches check lever tracking through checkTlaRate. Power is tracked separately: three
 * ElecAdapter callbacks call checkOperative, which updates isPowered and calls
 * AfdsHub.switchAutothrottle when power is lost. halfSkip, allegroSkip4, thrHoldDelay and tlaCom
 * keep their values between calls, so runAllegro relies on being called every cycle.
 */
class Autothrottle {
    static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;
    /**
     * Written only by checkOperative. It is true when the exciter adapter is powered and at least
     * one of the two servo adapters is powered.
     */
    static boolean isPowered;
    /**
     * When true, throttle mode 19 leaves the speed-control branch and is handled by the
     * idle-retard branch that steps by -deltaAllegroAcc/6.
     */
    static boolean idlingSpdMode;
    /**
     * Countdown used when FLCH has a descending VS target. It is reset to 7000 while the descent
     * is not yet achieved or the aircraft accelerates, is reduced by Core.deltaAllegro otherwise,
     * and at zero or below switches to mode 21.
     */
    static int thrHoldDelay;

    /**
     * Reacts only to the switch value -2 and ignores every other value, so power is re-evaluated
     * only on that transition.
     */
    static SwitchEvent seExc = new SwitchEvent() {
        void switching(int to) {
            if (to == -2)
                Autothrottle.checkOperative();
        }
    };
    /**
     * The first operand of checkOperative, and required there. Its callback is seExc.
     */
    static ElecAdapter eaExc = new ElecAdapter(101.0F, 0.76F, Autothrottle.seExc);

    static SwitchEvent seServoL = new SwitchEvent() {
        void switching(int to) {
            if (to == -2)
                Autothrottle.checkOperative();
        }
    };
    /**
     * The left servo adapter. Either this one or eaServoR is enough to keep the autothrottle
     * powered.
     */
    static ElecAdapter eaServoL = new ElecAdapter(21.0F, 0.46F, Autothrottle.seServoL);

    static SwitchEvent seServoR = new SwitchEvent() {
        void switching(int to) {
            if (to == -2)
                Autothrottle.checkOperative();
        }
    };
    /**
     * The right servo adapter, the alternative to eaServoL in checkOperative.
     */
    static ElecAdapter eaServoR = new ElecAdapter(21.0F, 0.45F, Autothrottle.seServoR);

    /**
     * Actual lever angle, read again from EiuSystem.tlaRef.eec on every checkTlaRate call.
     */
    static float tlaMan;
    /**
     * Commanded lever angle, advanced by comRate*0.1 per call. It is resynced to tlaMan while the
     * situation has just loaded, the sim is paused or a box timer is above 9000.
     */
    static float tlaCom;
    /**
     * Cycle countdown for FLCH with a nonzero VS target. After a move it is set to 4 (one move per
     * five calls) or to 2 (one move per three calls), and it is decremented on each skipped call.
     */
    static int allegroSkip4;

    /**
     * Works out power only when an adapter callback fires. Example: exciter powered and both
     * servos unpowered gives false, and the autothrottle is switched through AfdsHub.
     */
    static void checkOperative() {
        isPowered = eaExc.isPowered && (eaServoL.isPowered || eaServoR.isPowered);
        if (!isPowered) AfdsHub.switchAutothrottle();
    }

    // Uses the ADC of the FCC that is selected or has its autopilot engaged, falling back to the centre one
    static int getRefAdcIdx() {
        // fcc[0] wins when it is the selected one (index 0) or its autopilot is on. Otherwise
        // fcc[2] is used when it is selected or its autopilot is on. Example: selection 1, fcc[0]
        // AP off and fcc[2] AP on gives fcc[2]'s ADC.
        if (EiuSystem.fccSelectedCp != 0 && !AfdsFcc.fcc[0].apOn)
            return (EiuSystem.fccSelectedCp == 2 || AfdsFcc.fcc[2].apOn)
                ? AfdsFcc.fcc[2].useAdcIdx : AfdsFcc.fcc[1].useAdcIdx;
        // Also reached whenever fcc[0].apOn is true, whatever the selection.
        return AfdsFcc.fcc[0].useAdcIdx;
    }

    /**
     * Decides whether the idle-path error is small enough to leave idle descent. The threshold is
     * -50 minus three times a positive error rate, with a floor of -400. Example: rate 40 gives
     * -170, and rate 200 gives -650, which is clamped to -400.
     */
    static boolean upToPth(float ias) {
        float er = FmcVnavCalc.idlePathErrorRate;
        if (er > 0.0F) {
            er = -50.0F - er * 3.0F;
            if (er < -400.0F)
                er = -400.0F;
        } else
            er = -50.0F;
        // An actual error above -50 passes alone. A lower error passes only if it is above the
        // rate-based threshold and airspeed is no more than 5 kt below the selected speed.
        return ((FmcVnavCalc.idlePathErrorAct > er && ias > AfdsFcc.selectedIas - 5.0F)
            || FmcVnavCalc.idlePathErrorAct > -50.0F);
    }

    /**
     * Called with the step just applied in FLCH. It does nothing when EiuSystem.tlaRef is null.
     */
    static void checkTlaRate(int comRate) {
        if (EiuSystem.tlaRef != null) {
            Autothrottle.tlaMan = EiuSystem.tlaRef.eec.leverAngle;
            // Under any of these freeze conditions the command is aligned to the real lever, so no
            // difference builds up.
            if (Core.situLoadedTime < 4 || Core.globSimPaused > 0
                || AfdsHub.thrBoxTimer > 9000.0F || AfdsHub.pitBoxTimer > 9000.0F)
                Autothrottle.tlaCom = Autothrottle.tlaMan;
            else {
                // Example: comRate 5 raises tlaCom by 0.5 per call. On calls that skip a move,
                // qsDiff is 0 and tlaCom stays unchanged.
                Autothrottle.tlaCom += comRate * 0.1F;
                // When the real lever falls behind the integrated command by more than the
                // preference tolerance, throttle mode 21 is set. tlaCom itself is left as it is.
                if (Math.abs(Autothrottle.tlaMan - Autothrottle.tlaCom) > Preferences.flchTlaTol)
                    AfdsHub.setThrottleModes(21);
            }
        }
    }

    /**
     * Toggled by the near-cruise-altitude idle branch so that every second call there returns
     * without moving.
     */
    static boolean halfSkip;

    /**
     * One control cycle. Each branch below computes qsDiff (a negative value retards) and applies
     * it to all four bridges, so the levers move together.
     */
    static void runAllegro() {
        // Only the non-client side drives the levers. Clients return before any mode change or
        // lever move.
        if (!Network.notClient())
            return;
        int adcIdx =getRefAdcIdx();
        float adcIas = AirData.adc[adcIdx].computedIas;

        // Mode 0 moves nothing and only checks the wake-up condition. Example: minManeuverSpd 150
        // and IAS 142 (below 143) can set mode 19 if the other conditions hold.
        if (AfdsHub.throttleMode == 0) {
            // Wake-up is blocked in pitch modes 8, 11 and 16, in mode 29 unless wasNotVnavSpd is
            // set, in the first 5 units of situation time, and too low: above 400 ft is required
            // below flap acceleration, otherwise the radio altimeters must read above 100 ft or be
            // unpowered.
            if (Option.atWakeUp
                && (adcIas < FmcAppRef.minManeuverSpd - 7.0F
                    || adcIas < StallWarningComputers.swmcL.computedStallSpeed + 9.0F)
                && AfdsHub.pitchEngaged != 11
                && AfdsHub.pitchEngaged != 16
                && (AfdsHub.pitchEngaged != 29 || AfdsFcc.wasNotVnavSpd)
                && Core.situLoadedTime > 5
                && AfdsHub.pitchEngaged != 8
                && (FmcVnav.belowFlapAccel && FmcVnav.acftHeight > 400
                    || !FmcVnav.belowFlapAccel
                        && (!RadioAltimeters.anyPowered || RadioAltimeters.computedHeight > 100.0F)))
                AfdsHub.setThrottleModes(19);
        } else {
            // Losing the reference ADC disconnects the autothrottle, but this call carries on.
            if (!AirData.adc[adcIdx].isOn)
                AfdsHub.disconnectAutothrottle(true);
            // Placed after the ADC check, so a disconnect still happens while paused, but no lever
            // moves.
            if (Core.globSimPaused != 0)
                return;
            float comQs;
            int qsDiff;
            // Speed-on-limit branch: mode 22 or mode 20 with these pitch modes drives airspeed
            // toward maxSpdM5.
            if (AfdsHub.throttleMode == 22
                && (AfdsHub.pitchEngaged == 9
                    || (AfdsHub.pitchEngaged == 13 && adcIas > 80.0F)
                    || AfdsHub.pitchEngaged == 12
                    || AfdsHub.pitchEngaged == 10
                    || (Math.abs(AfdsFcc.altAcquired) == 1 && AfdsHub.pitchEngaged == 8))
                || (AfdsHub.throttleMode == 20 && (AfdsHub.pitchEngaged == 9 || AfdsHub.pitchEngaged == 13))) {
                // Speed error is the limit minus IAS minus 1.8 times the speed trend. The trend
                // term is dropped when the reference pitot has failed.
                comQs = FmcAppRef.maxSpdM5;
                comQs -= adcIas;
                if (!AirData.adc[adcIdx].pitot.failed)
                    comQs -= Aerodynamics.airspeedTrendAct * 1.8F;
                // Gain falls as sim speed rises. Example: a 10 kt error gives 0.33 below sim speed
                // 8, and 0.05 between 16 and 32.
                if (Core.simSpeed < 8.0F) comQs *= 0.033F;
                else if (Core.simSpeed < 16.0F) comQs *= 0.02F;
                else if (Core.simSpeed < 32.0F) comQs *= 0.005F;
                else comQs *= 0.001F;
                // Clamped to ±1 so the step never exceeds deltaAllegroAcc in size.
                if (comQs > 1.0F) comQs = 1.0F;
                else if (comQs < -1.0F) comQs = -1.0F;
                // Truncated toward zero. Example: deltaAllegroAcc 30 and comQs 0.33 gives 9.
                qsDiff = (int) (Core.deltaAllegroAcc * comQs);
                // Thrust limiter: an advance while highestThr is already above autThrotRef becomes
                // a retard proportional to the overshoot at the slow gain. comQs is negative here,
                // so only the -1 bound is checked.
                if (qsDiff > 0 && EngineEec.highestThr > EngineEec.autThrotRef) {
                    comQs = (EngineEec.autThrotRef - EngineEec.highestThr) * EngineEec.autThrotVeloSlow;
                    if (comQs < -1.0F) comQs = -1.0F;
                    qsDiff = (int) (Core.deltaAllegro * comQs);
                }
                ThrStand.bridge1.changeFwd(qsDiff);
                ThrStand.bridge2.changeFwd(qsDiff);
                ThrStand.bridge3.changeFwd(qsDiff);
                ThrStand.bridge4.changeFwd(qsDiff);
            } else if (AfdsHub.throttleMode == 22
                && AfdsHub.pitchEngaged != 11
                && Pseu.pseuGround) {
                // Ground takeoff thrust: while thrBoxTimer is above 9000 the levers hold and the
                // call ends.
                if (AfdsHub.thrBoxTimer > 9000.0F)
                    return;
                // Step proportional to the thrust error, autThrotRef minus highestThr, at the
                // normal gain.
                comQs = (EngineEec.autThrotRef - EngineEec.highestThr) * EngineEec.autThrotVelo;
                if (comQs > 1.0F) comQs = 1.0F;
                else if (comQs < -1.0F) comQs = -1.0F;
                qsDiff = (int) (Core.deltaAllegro * comQs);
                ThrStand.bridge1.changeFwd(qsDiff);
                ThrStand.bridge2.changeFwd(qsDiff);
                ThrStand.bridge3.changeFwd(qsDiff);
                ThrStand.bridge4.changeFwd(qsDiff);

                // Example: 70 kt switches to mode 21, while at 80 kt or more the mode stays 22.
                if (adcIas > 65.0F && adcIas < 80.0F)
                    AfdsHub.setThrottleModes(21);
            } else if (AfdsHub.throttleMode == 20 && AfdsHub.pitchEngaged == 8) {
                // Mode 20 with pitch 8 advances only when slow, climbing below 700 fpm, or below
                // 1000 fpm after thrBoxTimer has run out. Otherwise nothing moves.
                if (adcIas < FmcAppRef.minManeuverSpd + 2.0F || Aerodynamics.altitudeRate < 700.0F
                    || (Aerodynamics.altitudeRate < 1000.0F && AfdsHub.thrBoxTimer <= 0.0F)) {
                    comQs = 0.1F;
                    // Rate 0.5 when below minimum manoeuvre speed or lever 1 or 3 is below 2500,
                    // 0.3 while thrust is under togaInitThr, and 0.1 otherwise.
                    if (adcIas < FmcAppRef.minManeuverSpd
                        || ThrStand.bridge1.fromQs < 2500 || ThrStand.bridge3.fromQs < 2500) comQs = 0.5F;
                    else if (EngineEec.highestThr < EngineEec.togaInitThr) comQs = 0.30000001F;

                    qsDiff = (int) (Core.deltaAllegroAcc * comQs);
                    // Within 10 units of the thrust reference the fixed rate is replaced by the
                    // thrust error times the slow gain. Example: ref 95 and highest 90 gives
                    // 5*autThrotVeloSlow, clamped to ±1.
                    if (EngineEec.autThrotRef < EngineEec.highestThr + 10.0F) {
                        comQs = (EngineEec.autThrotRef - EngineEec.highestThr) * EngineEec.autThrotVeloSlow;
                        if (comQs > 1.0F) comQs = 1.0F;
                        else if (comQs < -1.0F) comQs = -1.0F;
                        qsDiff = (int) (Core.deltaAllegro * comQs);
                    }
                    ThrStand.bridge1.changeFwd(qsDiff);
                    ThrStand.bridge2.changeFwd(qsDiff);
                    ThrStand.bridge3.changeFwd(qsDiff);
                    ThrStand.bridge4.changeFwd(qsDiff);
                }
            } else if (AfdsHub.throttleMode == 19 && !idlingSpdMode
                && (!FmcVnav.inCrzAcquire || AfdsHub.pitchEngaged != 15)
                || (AfdsHub.pitchEngaged == 11 && AfdsFcc.isFlchVsOn && AfdsHub.throttleMode != 21)) {
                // During a VNAV idle descent, mode 21 can be set when speed is comfortably high
                // and rising, the aircraft is more than 750 ft from the capture altitude (measured
                // by fcc[0]'s ADC), upToPth passes and all levers are at 0.
                if (FmcVnav.isIdleDes && AfdsHub.pitchEngaged == 15 && !Routes.inDesHoldAndNoAltContstr) {
                    if (adcIas > FmcAppRef.minManeuverSpd + 3.0F && adcIas > AfdsFcc.selectedIas - 5.0F
                        && Aerodynamics.airspeedTrendAct > 0.0F
                        && Math.abs(FmcVnav.captureAlt - AirData.adc[AfdsFcc.fcc[0].useAdcIdx].qnhAltitude) > 750.0F
                        && upToPth(adcIas) && !Option.ngFmc
                        && ThrStand.bridge1.fromQs == 0 && ThrStand.bridge2.fromQs == 0
                        && ThrStand.bridge3.fromQs == 0 && ThrStand.bridge4.fromQs == 0)
                        AfdsHub.setThrottleModes(21);
                }
                // This runs even after mode 21 was just set above, so the speed loop still moves
                // the levers in that same call.
                if (AfdsHub.pitchEngaged != 10 && AfdsHub.throttleMode != 0) {
                    // Target speed is the selected speed, raised to at least stall speed and then
                    // to at least minManeuverSpd+3, or else capped at maxSpdM5. Example: selected
                    // 120 and minManeuverSpd 140 gives a target of 143.
                    comQs = AfdsFcc.selectedIas;
                    if (comQs < StallWarningComputers.swmcL.computedStallSpeed)
                        comQs = StallWarningComputers.swmcL.computedStallSpeed;
                    if (comQs < FmcAppRef.minManeuverSpd + 3.0F)
                        comQs = FmcAppRef.minManeuverSpd + 3.0F;
                    else if (comQs > FmcAppRef.maxSpdM5)
                        comQs = FmcAppRef.maxSpdM5;

                    // Same error, gain and clamp as the speed-on-limit branch, but measured
                    // against the bounded target.
                    comQs -= adcIas;
                    if (!AirData.adc[adcIdx].pitot.failed)
                        comQs -= Aerodynamics.airspeedTrendAct * 1.8F;
                    if (Core.simSpeed < 8.0F) comQs *= 0.033F;
                    else if (Core.simSpeed < 16.0F) comQs *= 0.02F;
                    else if (Core.simSpeed < 32.0F) comQs *= 0.005F;
                    else comQs *= 0.001F;
                    if (comQs > 1.0F) comQs = 1.0F;
                    else if (comQs < -1.0F) comQs = -1.0F;
                    qsDiff = (int) (Core.deltaAllegroAcc * comQs);
                    if (qsDiff > 0 && EngineEec.highestThr > EngineEec.autThrotRef) {
                        comQs = (EngineEec.autThrotRef - EngineEec.highestThr) * EngineEec.autThrotVeloSlow;
                        if (comQs < -1.0F) comQs = -1.0F;
                        qsDiff = (int) (Core.deltaAllegro * comQs);
                    }
                    // Steps are divided by 3 (truncated toward zero) during an idle-descent VNAV
                    // pitch 15 retard. The full step is kept when it is at most 2, when idle
                    // descent has ended and its timer has run out, or when the pitch mode is not
                    // 15.
                    if (Math.abs(qsDiff) <= 2
                        || (!FmcVnav.isIdleDes && FmcVnav.terminateIdleDesTimer <= 0.0F
                            && (FmcVnav.phase != 1 || qsDiff >= 0 || AfdsHub.thrBoxOn))
                        || AfdsHub.pitchEngaged != 15) {
                        // A full-step retard in mode 19 after spdModeTimer runs out is still
                        // divided by 3 but kept at least -1. Example: -7 gives -2, and -2 gives 0,
                        // which becomes -1.
                        if (qsDiff < 0 && AfdsHub.throttleMode == 19
                            && AfdsHub.spdModeTimer <= 0.0F) {
                            qsDiff /= 3;
                            if (qsDiff > -1)
                                qsDiff = -1;
                        }
                    } else
                        qsDiff /= 3;

                    ThrStand.bridge1.changeFwd(qsDiff);
                    ThrStand.bridge2.changeFwd(qsDiff);
                    ThrStand.bridge3.changeFwd(qsDiff);
                    ThrStand.bridge4.changeFwd(qsDiff);
                    // Only FLCH (pitch 11) checks that the real lever follows the command.
                    if (AfdsHub.pitchEngaged == 11)
                        checkTlaRate(qsDiff);
                }
            } else if (AfdsHub.throttleMode != 21
                || AfdsHub.pitchEngaged != 15
                || !FmcVnav.isIdleDes) {
                // Altitude-capture style branch: mode 22 with pitch 16, or mode 19 with pitch 15
                // during cruise acquire.
                if (AfdsHub.throttleMode == 22
                    && AfdsHub.pitchEngaged == 16
                    || ((FmcVnav.inCrzAcquire)
                        && AfdsHub.throttleMode == 19
                        && AfdsHub.pitchEngaged == 15)) {
                    // When still below the target (altDiff positive), the levers advance. The full
                    // rate is used when sinking faster than 1000 fpm, and 0.4 when slow by 10 kt
                    // or sinking faster than 200 fpm.
                    if (AfdsHub.altDiff > 0.0F) {
                        if (adcIas < AfdsFcc.selectedIas - 10.0F || Aerodynamics.altitudeRate < -200.0F) {
                            if (Aerodynamics.altitudeRate < -1000.0F)
                                qsDiff = (int) Core.deltaAllegroAcc;
                            else
                                qsDiff = (int) (Core.deltaAllegroAcc * 0.4F);
                        }
                        else
                            qsDiff = (int) (Core.deltaAllegroAcc * 0.15 * (10000.0F - AfdsHub.pitBoxTimer) / 10000.0);

                        // Near the thrust reference, an advance is replaced by the clamped thrust
                        // error at the slow gain.
                        if (qsDiff > 0 && EngineEec.autThrotRef < EngineEec.highestThr + 10.0F) {
                            comQs = (EngineEec.autThrotRef - EngineEec.highestThr) * EngineEec.autThrotVeloSlow;
                            if (comQs > 1.0F) comQs = 1.0F;
                            else if (comQs < -1.0F) comQs = -1.0F;
                            qsDiff = (int) (Core.deltaAllegro * comQs);
                        }
                        ThrStand.bridge1.changeFwd(qsDiff);
                        ThrStand.bridge2.changeFwd(qsDiff);
                        ThrStand.bridge3.changeFwd(qsDiff);
                        ThrStand.bridge4.changeFwd(qsDiff);
                    }
                    else if (FmcVnav.phase > 0)
                        AfdsHub.setThrottleModes(20);
                } else if (AfdsHub.throttleMode == 20 && AfdsHub.pitchEngaged == 16) {
                    // Mode 20 with pitch 16 in phase 1, a cruise speed mode of o, q or p, and eoDd
                    // set.
                    if (FmcVnav.phase == 1
                        && (FmcVnav.predA.crzSpdMode == 'o'
                            || FmcVnav.predA.crzSpdMode == 'q'
                            || FmcVnav.predA.crzSpdMode == 'p')
                        && FmcGlobal.eoDd) {
                        // Retards by a fixed 5 when well over the selected speed, over maxSpdM5,
                        // or climbing above captureAlt, but never below minManeuverSpd+3.
                        if ((adcIas > AfdsFcc.selectedIas + 15.0F
                            || adcIas > FmcAppRef.maxSpdM5
                            || (Aerodynamics.altitudeRate > 150.0F
                                && AirData.adc[adcIdx].qnhAltitude > FmcVnav.captureAlt))
                            && adcIas > FmcAppRef.minManeuverSpd + 3.0F)
                            qsDiff = -5;
                        else {
                            // Otherwise follows the thrust error at 30 percent of the normal step.
                            // Example: comQs 1 and deltaAllegro 20 gives 6.
                            comQs = (EngineEec.autThrotRef - EngineEec.highestThr) * EngineEec.autThrotVelo;
                            if (comQs > 1.0F) comQs = 1.0F;
                            else if (comQs < -1.0F) comQs = -1.0F;
                            qsDiff = (int) (Core.deltaAllegro * comQs * 0.3F);
                        }
                        ThrStand.bridge1.changeFwd(qsDiff);
                        ThrStand.bridge2.changeFwd(qsDiff);
                        ThrStand.bridge3.changeFwd(qsDiff);
                        ThrStand.bridge4.changeFwd(qsDiff);
                    }
                    else if (!FmcVnav.isEarlyDesAct && FmcVnavCalc.idlePathErrorAct < 0.0F) {
                        // Below the idle path, a fixed step of 5 is applied only when speed is
                        // steady near the target, descent is shallow, or the aircraft is sinking
                        // hard while slow.
                        if ((Math.abs(adcIas - AfdsFcc.selectedIas) < 5.0F
                                && Math.abs(Aerodynamics.airspeedTrendAct) < 3.0F)
                            || Aerodynamics.altitudeRate > -400.0F && Aerodynamics.airspeedTrendAct > -4.0F
                            || Aerodynamics.altitudeRate < -1500.0F && adcIas < AfdsFcc.selectedIas - 5.0F) {
                            // Sinking faster than 700 fpm advances and anything shallower retards.
                            qsDiff = (Aerodynamics.altitudeRate < -700.0F) ? 5 : -5;
                            ThrStand.bridge1.changeFwd(qsDiff);
                            ThrStand.bridge2.changeFwd(qsDiff);
                            ThrStand.bridge3.changeFwd(qsDiff);
                            ThrStand.bridge4.changeFwd(qsDiff);
                            // Mode 21 is set once the descent settles between 500 and 900 fpm with
                            // almost no pitch rate and thrBoxTimer below 5000.
                            if (Aerodynamics.altitudeRate > -900.0F && Aerodynamics.altitudeRate < -500.0F
                                && Aerodynamics.pitchRate < 2.0E-5F
                                && AfdsHub.thrBoxTimer < 5000.0F)
                                AfdsHub.setThrottleModes(21);
                        }
                    }
                    else {
                        // Slow and decelerating: the call ends without moving, so no further
                        // retard happens.
                        if (adcIas < AfdsFcc.selectedIas - 1.0F
                            && Aerodynamics.airspeedTrendAct < -1.0F)
                            return;
                        // Retards 5 while the trend is small or the aircraft is climbing above 50
                        // fpm, and retards 1 otherwise.
                        qsDiff = Math.abs(Aerodynamics.airspeedTrendAct) < 3.0F || Aerodynamics.altitudeRate > 50.0F ?
                            -5 : -1;

                        ThrStand.bridge1.changeFwd(qsDiff);
                        ThrStand.bridge2.changeFwd(qsDiff);
                        ThrStand.bridge3.changeFwd(qsDiff);
                        ThrStand.bridge4.changeFwd(qsDiff);
                        // Mode 21 is set once descent reaches 90 percent of flchVs with
                        // thrBoxTimer below 5000, when nearly level with strong deceleration, or
                        // when all levers reach 0.
                        if ((Aerodynamics.altitudeRate < AfdsFcc.flchVs * 0.9F
                            && AfdsHub.thrBoxTimer < 5000.0F)
                            || (Aerodynamics.altitudeRate < 100.0F
                                && Aerodynamics.airspeedTrendAct < -7.0F)
                            || (ThrStand.bridge1.fromQs == 0 && ThrStand.bridge2.fromQs == 0
                                && ThrStand.bridge3.fromQs == 0 && ThrStand.bridge4.fromQs == 0))
                            AfdsHub.setThrottleModes(21);
                    }
                }
                else if (AfdsHub.isVnavEngaged
                    && (AfdsHub.throttleMode == 18 || (idlingSpdMode && AfdsHub.throttleMode == 19))
                    && !AfdsHub.manLdgIdleEnabled) {
                    // The cast applies to the negated value before integer division. Example:
                    // deltaAllegroAcc 40 gives -40/6 = -6.
                    qsDiff = (int) -Core.deltaAllegroAcc / 6;
                    if (FmcVnav.acftAlt > FmcVnav.predA.crzAlt - 800
                        && AfdsFcc.selectedIas > adcIas + 10.0F) {
                        // Near cruise altitude with speed deficit: move only every other cycle, at half rate
                        if (halfSkip) {
                            halfSkip = false;
                            return;
                        }
                        halfSkip = true;
                        qsDiff /= 2;
                    }
                    ThrStand.bridge1.changeFwd(qsDiff);
                    ThrStand.bridge2.changeFwd(qsDiff);
                    ThrStand.bridge3.changeFwd(qsDiff);
                    ThrStand.bridge4.changeFwd(qsDiff);
                    // Retard ends when idle descent is not active outside mode 18, or when all
                    // levers reach 0. The mode then becomes the one returned by spdOrHold, after
                    // the mem1 call.
                    if ((!FmcVnav.isIdleDes && AfdsHub.throttleMode != 18)
                        || (ThrStand.bridge1.fromQs == 0 && ThrStand.bridge2.fromQs == 0
                            && ThrStand.bridge3.fromQs == 0 && ThrStand.bridge4.fromQs == 0)) {
                        FmcGlobal.mem1.trans(true, false, 134217728);
                        AfdsHub.setThrottleModes(AfdsHub.spdOrHold());
                    }
                }
                else if (AfdsHub.throttleMode == 20
                    && AfdsHub.pitchEngaged == 11
                    && AfdsFcc.flchVs == 0) {
                    // FLCH with zero VS target: altDiff positive advances as in the capture
                    // branch, except there is no separate 1000 fpm case.
                    if (AfdsHub.altDiff > 0.0F) {
                        if (adcIas < AfdsFcc.selectedIas - 10.0F || Aerodynamics.altitudeRate < -200.0F)
                            qsDiff = (int) Core.deltaAllegroAcc;
                        else
                            qsDiff = (int) (Core.deltaAllegroAcc * 0.15 * (10000.0F - AfdsHub.pitBoxTimer) / 10000.0);

                        if (qsDiff > 0 && EngineEec.autThrotRef < EngineEec.highestThr + 10.0F) {
                            comQs = (EngineEec.autThrotRef - EngineEec.highestThr) * EngineEec.autThrotVeloSlow;
                            if (comQs > 1.0F) comQs = 1.0F;
                            else if (comQs < -1.0F) comQs = -1.0F;
                            qsDiff = (int) (Core.deltaAllegro * comQs);
                        }
                        ThrStand.bridge1.changeFwd(qsDiff);
                        ThrStand.bridge2.changeFwd(qsDiff);
                        ThrStand.bridge3.changeFwd(qsDiff);
                        ThrStand.bridge4.changeFwd(qsDiff);
                    }
                    else {
                        // Retards fully when fast by 10 kt or climbing faster than 200 fpm.
                        // Otherwise it retards at 0.15 rate; example: 40 gives -6.
                        if (adcIas > AfdsFcc.selectedIas + 10.0F || Aerodynamics.altitudeRate > 200.0F)
                            qsDiff = (int) -Core.deltaAllegroAcc;
                        else
                            qsDiff = (int) (Core.deltaAllegroAcc * -0.15);

                        ThrStand.bridge1.changeFwd(qsDiff);
                        ThrStand.bridge2.changeFwd(qsDiff);
                        ThrStand.bridge3.changeFwd(qsDiff);
                        ThrStand.bridge4.changeFwd(qsDiff);

                        // Reaching idle on all levers hands over to mode 21.
                        if (ThrStand.bridge1.fromQs == 0 && ThrStand.bridge2.fromQs == 0
                            && ThrStand.bridge3.fromQs == 0 && ThrStand.bridge4.fromQs == 0)
                            AfdsHub.setThrottleModes(21);
                    }
                    // Checks tracking with the step applied in either direction.
                    checkTlaRate(qsDiff);
                }
                else if (AfdsHub.throttleMode == 20
                    && AfdsHub.pitchEngaged == 11
                    && AfdsFcc.flchVs != 0) {
                    // qsDiff stays 0 on skipped calls, so checkTlaRate below then leaves tlaCom
                    // unchanged.
                    qsDiff = 0;
                    // True when the actual vertical speed sign differs from the target's. A zero
                    // rate counts as not climbing.
                    boolean excessiveOpposite = (AfdsFcc.flchVs > 0) != (Aerodynamics.altitudeRate > 0.0F);
                    // Climb target: below 90 percent of it, the levers advance once every five
                    // calls, or at once if VS is opposite, speed is 4 kt slow or deceleration
                    // exceeds 3.
                    if (AfdsFcc.flchVs > 0) {
                        if (Aerodynamics.altitudeRate < AfdsFcc.flchVs * 0.9F) {
                            if (allegroSkip4 == 0 || excessiveOpposite
                                || (adcIas < AfdsFcc.selectedIas - 4.0F)
                                || (Aerodynamics.airspeedTrendAct < -3.0F)) {
                                allegroSkip4 = 4;
                                // For a climb target, excessiveOpposite means the rate is at or
                                // below 0, giving 20. Otherwise the rate is positive here, so the
                                // step is 1.
                                qsDiff = (excessiveOpposite) ? 20 : ((Aerodynamics.altitudeRate < 0.0F) ? 5 : 1);
                                if (qsDiff > 0 && EngineEec.autThrotRef < EngineEec.highestThr + 10.0F) {
                                    comQs = ((EngineEec.autThrotRef - EngineEec.highestThr) * EngineEec.autThrotVeloSlow);
                                    if (comQs > 1.0F)
                                        comQs = 1.0F;
                                    else if (comQs < -1.0F)
                                        comQs = -1.0F;
                                    qsDiff = (int) (Core.deltaAllegro * comQs);
                                }
                                ThrStand.bridge1.changeFwd(qsDiff);
                                ThrStand.bridge2.changeFwd(qsDiff);
                                ThrStand.bridge3.changeFwd(qsDiff);
                                ThrStand.bridge4.changeFwd(qsDiff);
                            }
                            else
                                allegroSkip4--;
                        }
                        else {
                            // Example: target 1000 and actual 1300 gives vd 200 and a step of -2,
                            // clamped to between -4 and -1.
                            float vd = Aerodynamics.altitudeRate - AfdsFcc.flchVs * 1.1F;
                            if (vd > 0.0F) {
                                if (allegroSkip4 == 0) {
                                    // Reset to 2 even when the speed check below blocks the
                                    // retard, so the next check comes three calls later.
                                    allegroSkip4 = 2;
                                    if ((Math.abs(adcIas - AfdsFcc.selectedIas) < 5.0F && Aerodynamics.airspeedTrendAct > -5.0F)) {
                                        qsDiff = (int) (vd * -0.01F);
                                        if (qsDiff > -1)
                                            qsDiff = -1;
                                        else if (qsDiff < -4)
                                            qsDiff = -4;

                                        ThrStand.bridge1.changeFwd(qsDiff);
                                        ThrStand.bridge2.changeFwd(qsDiff);
                                        ThrStand.bridge3.changeFwd(qsDiff);
                                        ThrStand.bridge4.changeFwd(qsDiff);
                                    }
                                }
                                else
                                    allegroSkip4--;
                            }
                        }
                    }
                    else {
                        // Descent target: a rate above 90 percent of it means descending too
                        // slowly. Example: target -1000 and actual -500 retards by 5, or by 1 when
                        // level, or by 20 when climbing.
                        if (Aerodynamics.altitudeRate > AfdsFcc.flchVs * 0.9F) {
                            if (allegroSkip4 == 0 || excessiveOpposite
                                || (adcIas > AfdsFcc.selectedIas + 4.0F)
                                || (Aerodynamics.airspeedTrendAct > 3.0F)) {
                                allegroSkip4 = 4;
                                qsDiff = (excessiveOpposite) ? -20 : ((Aerodynamics.altitudeRate < 0.0F) ? -5 : -1);
                                ThrStand.bridge1.changeFwd(qsDiff);
                                ThrStand.bridge2.changeFwd(qsDiff);
                                ThrStand.bridge3.changeFwd(qsDiff);
                                ThrStand.bridge4.changeFwd(qsDiff);
                            }
                            else
                                allegroSkip4--;
                            // The hold delay restarts while the descent is not established, and
                            // also on acceleration above 3. Once it runs down, mode 21 is set.
                            // Example: deltaAllegro 50 takes 140 calls.
                            thrHoldDelay = 7000;
                        }
                        else if (Aerodynamics.airspeedTrendAct > 3.0F)
                            thrHoldDelay = 7000;
                        else if (thrHoldDelay > 0)
                            thrHoldDelay = (int) (thrHoldDelay - Core.deltaAllegro);
                        else
                            AfdsHub.setThrottleModes(21);
                    }
                    // Checks tracking after every call in this branch.
                    checkTlaRate(qsDiff);
                }
                else if (AfdsHub.throttleMode == 22) {
                    // Generic mode 22: the clamped thrust error at the normal gain, with no speed
                    // term.
                    comQs = (EngineEec.autThrotRef - EngineEec.highestThr) * EngineEec.autThrotVelo;
                    if (comQs > 1.0F) comQs = 1.0F;
                    else if (comQs < -1.0F) comQs = -1.0F;
                    qsDiff = (int) (Core.deltaAllegro * comQs);
                    ThrStand.bridge1.changeFwd(qsDiff);
                    ThrStand.bridge2.changeFwd(qsDiff);
                    ThrStand.bridge3.changeFwd(qsDiff);
                    ThrStand.bridge4.changeFwd(qsDiff);
                }
                else if (AfdsHub.throttleMode == 18) {
                    // Mode 18 retards by the full step each call. When all levers reach 0 and
                    // manual landing idle is not enabled, the mode returns to 0.
                    qsDiff = (int) -Core.deltaAllegroAcc;
                    ThrStand.bridge1.changeFwd(qsDiff);
                    ThrStand.bridge2.changeFwd(qsDiff);
                    ThrStand.bridge3.changeFwd(qsDiff);
                    ThrStand.bridge4.changeFwd(qsDiff);
                    if (ThrStand.bridge1.fromQs == 0 && ThrStand.bridge2.fromQs == 0
                        && ThrStand.bridge3.fromQs == 0 && ThrStand.bridge4.fromQs == 0
                        && !AfdsHub.manLdgIdleEnabled)
                        AfdsHub.setThrottleModes(0);
                }
                else if (AfdsHub.throttleMode == 21
                    && AfdsHub.pitchEngaged == 15 && FmcVnav.phase != 2)
                    AfdsHub.setThrottleModes(19);
            }
        }
    }
}
