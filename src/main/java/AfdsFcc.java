/**
 * Flight control computers, LnavVnav, Fd, Autopilot, AFDS.
 */
class AfdsFcc {

    /**
     * Indices of the left, right and centre computers in fcc. The constructor gives id 0 the left
     * sensors, id 2 the centre ones and any other id the right ones. Most static passes visit the
     * array in the order 0, 2, 1, which is left, centre, right.
     */
    static final int L = 0;
    static final int R = 1;
    static final int C = 2;

    /**
     * Scale applied to bank-limit figures. For example, 25.5 × 0.72 = 18.36 is the usual automatic
     * limit, 8.5 × 0.72 = 6.12 is the cap while the radio altitude display is under 200, and 30.5
     * × 0.72 ≈ 21.96 is the cap in the localizer law and at tight-turn waypoints.
     */
    static final float BANKLIMFAC = 0.72f;

    /**
     * Threshold for climbModeTimer in runModerato. A climb or descent must persist past this many
     * accumulated Core.deltaModeratoAcc units before the FMC climb-mode bit is set or cleared.
     */
    static final int CLB_TIME = 30000;

    /**
     * Signed persistence counter. It grows above zero while climbing faster than 50 with the FMC
     * climb mode off, and grows below zero while descending faster than 50 with it on. Each
     * direction first snaps the counter to zero if it still holds the opposite sign.
     */
    static float climbModeTimer;

    /**
     * Recomputed by checkPower whenever any computer's main power adapter reports a change.
     */
    static boolean anyPowered = true;
    /**
     * Cached OR of the three fdValid flags. The static runDelta calls AfdsHub.switchFd only on a
     * change to false, so the switch happens once rather than on every frame.
     */
    static boolean anyFdValid = true;
    /**
     * True only while afdsMode is 24 and the radio altitude display is below 120; set in the
     * auto-trim part of the static runDelta.
     */
    static boolean isLand2Below120;

    static boolean anyApEngaged;
    /**
     * Forced turn direction for ouLooHdgSel. A value of 1 or -1 keeps the turn going one way
     * through the reciprocal heading, and 0 lets the shortest way win. It is written only through
     * setHdgTurn, so it changes only on the non-client side after the situation has loaded.
     */
    static int hdgTurn;

    /**
     * Set to 2000 on every MCP altitude change and counted down to zero in runAllegro. While it is
     * positive, ouLooVertSpd will not hand over to altitude hold and ouLooVnavPth will not capture
     * captureAlt.
     */
    static int altMovedTimer;

    /**
     * Capture state shared by the vertical laws. It is 0 when idle, -2 or 2 while approaching a
     * target above (-2) or below (2), and -1 or 1 once capture has begun. The laws write the
     * pending altAcquiredNew rather than the live value.
     */
    static int altAcquired;
    static int altAcquiredNew;
    /**
     * Vertical speed that ouLooFlch flies while AfdsHub.pitBoxTimer is running; cleared to 0
     * whenever a law hands over to altitude hold.
     */
    static int flchVs;
    /**
     * Set by ouLooFlch while it flies flchVs. innerLoop then no longer applies its
     * speed-on-elevator capture damping to pitch mode 11.
     */
    static boolean isFlchVsOn;
    static boolean multiChan;
    /**
     * True for the 10000-unit window after a heading bug move, or whenever rollEngaged is not 4;
     * computed in runModerato.
     */
    static boolean isHdgBugLong;

    /**
     * Speed bug read by the speed laws. setSelectedSpd sets it directly for values under 400.
     * Otherwise checkAndComputeIasBug derives it from selectedMach on every runAllegro, with a
     * floor of 100.
     */
    static float selectedIas;
    /**
     * Zero means automatic, so ouLooHdgSel falls back to getAutoBankLim. Otherwise it is i × 3.6 +
     * 0.5 from setSelectedBankLimitFromMcp; for example, setting 5 gives 18.5.
     */
    static float bankLim;
    static float thrustSymFac;
    /**
     * Set to 10000 by each heading bug change and decreased in runModerato; it keeps isHdgBugLong
     * true while positive.
     */
    static float hdgMovedTimer;

    /**
     * Eases the displayed bug toward refHdg each frame. hdgBugRad and selectedHdg are read back
     * from it after every step.
     */
    static SmoothRotator smoothHdgBug = new SmoothRotator(0.05, 0.015);
    static double hdgBugRad;

    /**
     * The MCP window value when it is 400 or more, which seMachModeFromMcp reads as thousandths of
     * Mach; 0 while an airspeed is selected.
     */
    static int selectedMach;
    static int selectedHdg;
    static int selectedVs;
    static int selectedAlt;

    /**
     * Altitude the hold laws fly to. -9999 means no hold, so ouLooAlt follows mcpAlt instead.
     * -8888 means setting vertical speed 0 requested a hold; ouLooVertSpd then captures the
     * current altitude once the vertical rate falls below 100. Any other value is a rounded
     * pressure altitude or captureAlt.
     */
    static int heldAlt;
    /**
     * Auto-trim output of -1, 0 or 1. The two timers delay a trim command until the elevator has
     * stayed deflected beyond ±5 for the time they hold.
     */
    static int autoTrimDir;
    static int dnTrimTimer;
    static int upTrimTimer;
    /**
     * refVs is selectedVs × 100 and mcpAlt is selectedAlt × 100; refHdg is the MCP heading in
     * radians. heldRad is the bank held by ouLooAtt, or the heading held by ouLooHdgHold and
     * ouLooLnav; any value above 2π means a heading still to be captured. A togaSpd of 0 means no
     * go-around speed target yet.
     */
    static float refVs;
    static float refHdg;
    static float mcpAlt;
    static float heldRad;
    static float togaSpd;

    /**
     * Final aileron, elevator and rudder commands chosen from the computers in the static
     * runDelta. The Ex copies hold the last values sent, so FlightControls.setFinalCont runs only
     * when one of them changes.
     */
    static int ail;
    static int ele;
    static int rud;
    static int ailEx;
    static int eleEx;
    static int rudEx;

    static float flAil;
    static float flEle;

    /**
     * Reference line for ouLooTogaL, set by prepareTogaTrack or parsed from the shared string by
     * readGlobTogaTrk. It holds the true ground track in radians and a point laid behind the
     * aircraft along that track.
     */
    static float togaTruGndTrk;
    static float togaLat;
    static float togaLon;

    /**
     * Clamp on every fdX result. configOptions sets it to 80 when Option.fdVbar is on and 18
     * otherwise.
     */
    static float maxFdX = 18;
    /**
     * Magnitude of the real crosswind, refreshed each runAllegro and read by ouLooLoc.
     */
    static float absWindX;

    /**
     * rollFault is recomputed in runLargo, while pitchFault is latched and released in runAllegro.
     * wasNotVnavSpd records whether the pitch mode was something other than 16 when VNAV was
     * forced into mode 29.
     */
    static boolean rollFault;
    static boolean pitchFault;
    static boolean pitchFaultPfd;
    static boolean wasNotVnavSpd;

    static boolean ssbPowered;

    /**
     * True while hydraulic system 2 or 3 has pressure; isSingleChannelValid requires it.
     */
    static boolean stabTrimHydGood;
    /**
     * Set in runAllegro when gear and thrust asymmetry together differ from zero by more than
     * 1e-6. It switches the localizer and go-around rudder terms to slip feedback, and makes
     * ouLooLoc use ouLooLocOld in multi-channel mode.
     */
    static boolean asymmetry;
    static boolean pathRide;
    /**
     * Three-channel landing capability from runLargo. The Ex copy makes
     * ElecControls.checkBusIsolation run only when the capability flips. situLoadInit leaves Ex
     * false, so a first runLargo that finds the capability triggers the check.
     */
    static boolean land3capable;
    static boolean land3capableEx;

    /**
     * Reused buffer, so prepareTogaTrack builds its shared string without a new builder on each
     * call.
     */
    static StringBuilder sbTrk = new StringBuilder();

    /**
     * Base for the per-mode guidance laws. Each Fcc owns one anonymous subclass per mode, and its
     * runDelta calls setFd on the lateral law and then the vertical one every frame. setFd writes
     * fdX and fdRud, or fdY. Only setControllersX calls init, and only for heading select.
     */
    static class OuterLoop {
        void init() {
        }

        void setFd() {
        }
    }

    /**
     * Shared law instance with both methods empty.
     */
    static OuterLoop ouLooNull = new OuterLoop();

    /**
     * One flight control computer. It owns its sensor links, power adapters and guidance laws.
     * Each runDelta feeds the outputs of the selected lateral and vertical laws through innerLoop
     * into smoothed surface commands, which the static runDelta then combines.
     */
    static class Fcc {

        /**
         * Whether this computer's flight director may be shown; set in runModerato. With
         * Option.noFdIfCmdSameSrce it is hidden while this computer's autopilot is on, except in
         * afdsMode 27.
         */
        boolean fdViewable;
        int id;
        /**
         * ADC indices set by stepAdcRelays. adcPowerEvent picks useAdcIdx as the primary while
         * that ADC is on, else the backup. Every per-computer air data read here goes through
         * useAdcIdx.
         */
        int primaryAdcIdx;
        int backupAdcIdx;
        int useAdcIdx;
        /**
         * Global index of this computer's MCP command light, read by setApStatus and isApArmed.
         */
        int globIdxMcpLt;
        /**
         * Time spent on the ground in roll mode 6, built up by ouLooOffY. ouLooFlare resets it to
         * 0 on every frame it runs, so the pitch command in ouLooOffY begins 1000 units after the
         * flare law stops.
         */
        int tdTimer;
        int flareTimer;
        int malfTimer;
        /**
         * Countdown restarted at 7470 by seMf. runDelta runs it down only while the autopilot is
         * on and seMf.val is 1.
         */
        int idgBit;
        /**
         * Outer-loop outputs: lateral command, vertical command and rudder command. The vertical
         * laws mostly clamp fdY to ±102.5, and innerLoop clamps fdX again to ±18 before using it.
         */
        float fdX;
        float fdY;
        float fdRud;
        /**
         * Capture ramp. The altitude laws blend toward getAltFd with a weight of deltaAcc ×
         * acquireSmoother × 4e-6 until the ramp reaches 5000, so the pull toward the target builds
         * gradually. isAcquiring resets it to 0 on any frame when capture is not under way.
         */
        float acquireSmoother;
        /**
         * Any switching stores the new value and restarts malfTimer. A nonzero val makes runDelta
         * override this computer's commands after the laws have run.
         */
        SwitchEvent seMf = new SwitchEvent() {
            void switching(int v) {
                val = v;
                malfTimer = 7470;
            }
        };
        /**
         * Crosswind term set by ouLooLoc and cleared at the start of each runDelta. The localizer
         * laws use it for bank and rudder, and innerLoop subtracts xw × 5000 from the aileron term
         * while airborne.
         */
        float xw;
        float innerAil;
        float innerEle;
        float innerRud;
        /**
         * Set to 3000 when a law switches between its speed law and a fixed vertical speed. While
         * it is positive, fdY eases toward the new target instead of jumping, and the timer counts
         * down by Core.deltaAcc.
         */
        float shallowTimer;
        /**
         * Lateral law with no roll mode; it commands nothing.
         */
        OuterLoop ouLooOffX = new OuterLoop() {
            void setFd() {
                fdX = 0;
            }
        };
        OuterLoop ouLooOffY = new OuterLoop() {
            void setFd() {
                // In roll mode 6 on the ground below 2x sim speed, this steers pitch once tdTimer
                // passes 1000. After the nose gear is down it holds 3 above 60 airspeed; before
                // that it uses a term from pitch and pitch rate. The result is clamped to
                // -102.5..20 and eased into fdY. Airborne in mode 6 it holds zero vertical speed;
                // in any other roll mode fdY is 0.
                if (AfdsHub.rollEngaged == 6 && AfdsHub.ground && Core.simSpeed < 2f) {
                    if (tdTimer < 1000) tdTimer += Core.delta;
                    else {
                        float somethingAfterTd = 0;
                        if (Gear.noseGearTouchedDown)
                            somethingAfterTd = Aerodynamics.iasReal > 60 ? 3 : 0;
                        else
                            somethingAfterTd = 20 - Aerodynamics.pitch * -300 - Aerodynamics.pitchRate * 3000000 / Core.delta;
                        // Example: pitch 0.1 with no pitch rate gives 20 + 30 = 50, which is cut
                        // to 20.
                        if (somethingAfterTd < -102.5f) somethingAfterTd = -102.5f;
                        else if (somethingAfterTd > 20) somethingAfterTd = 20;
                        fdY = Calc.getSmoothExpo(somethingAfterTd, fdY, Core.delta * .01f, .1f);
                    }
                } else if (AfdsHub.rollEngaged == 6) {
                    // A latched pitch fault replaces this law with the speed or attitude
                    // protection in isPitchFaultThenAttStabilizeMode.
                    if (isPitchFaultThenAttStabilizeMode()) return;
                    fdY = getVsFd(0);
                } else fdY = 0;
            }
        };
        /**
         * Both laws start idle until setControllersX or setControllersY assigns a mode law.
         */
        OuterLoop ouLooX = ouLooOffX;
        OuterLoop ouLooY = ouLooOffY;
        /**
         * Per-side IRU, radio altimeter, ILS receiver and hydraulic system, picked by the
         * constructor from id.
         */
        InertialReference.InertialReferenceUnit iru;
        RadioAltimeters.Ra ra;
        NavRadios.Ils ils;
        Hydraulics.Sys hyd;
        boolean srmPowered;
        /**
         * fdValid tracks main power alone. fdActive also needs IRU attitude, an ADC that is on, a
         * pitch mode other than 30 and a roll mode other than 0. Both are refreshed only once
         * Core.situLoadedTime exceeds 1.
         */
        boolean fdValid;
        boolean fdActive;
        boolean apOn;
        boolean apOnNew;
        /**
         * Marks that a law is flying a fixed vertical speed rather than its speed law. While it is
         * set, innerLoop skips its capture damping.
         */
        boolean shallow;
        /**
         * False while neither the autopilot nor a selected flight director needs this computer.
         * idleDecelAllowed and vnavPthIsSpdOnElevator are set by the VNAV laws; innerLoop reads
         * the latter.
         */
        boolean inUse;
        boolean idleDecelAllowed;
        boolean vnavPthIsSpdOnElevator;
        /**
         * Speed trend and airspeed as this computer uses them. runDelta refreshes them through a
         * filter that holds large trends back; iasTrendDuration is that filter's counter.
         */
        float iasTrend;
        float useIas;
        int iasTrendDuration;

        //========================================= POWER SUPPLY FOR COMPUTERS ===============================
        boolean acBusShortCircuit = false;
        /**
         * Main and servo power adapters. On a -2 event either one rechecks shared power and
         * re-applies the autopilot status, so the MCP light follows a power change.
         */
        ElecAdapter eaPow = new ElecAdapter(98, .76f, null);
        SwitchEvent sePow = new SwitchEvent() {
            void switching(int v) {
                if (v == -2) {
                    checkPower();
                    setApStatus(apOn, anyApEngaged ? 1 : 0);
                }
            }
        };
        ElecAdapter eaServo = new ElecAdapter(21, .76f, null);
        SwitchEvent seServo = new SwitchEvent() {
            void switching(int v) {
                if (v == -2) {
                    checkPower();
                    setApStatus(apOn, anyApEngaged ? 1 : 0);
                }
            }
        };

        /**
         * Wires the power events and picks sensors by id. Id 0 gets the left set and hydraulic
         * system 3, id 2 the centre set and system 1, and any other id the right set and system 2.
         */
        Fcc(int ident) {
            eaPow.setUpdater(sePow);
            eaServo.setUpdater(seServo);
            id = ident;
            if (id == 0) {
                iru = InertialReference.iru[0];
                ra = RadioAltimeters.raL;
                ils = NavRadios.ilsL;
                hyd = Hydraulics.sys3;
                globIdxMcpLt = Glob.qMcpPshCmdL;
                idgBit = 16;
            } else if (id == 2) {
                iru = InertialReference.iru[2];
                ra = RadioAltimeters.raC;
                ils = NavRadios.ilsC;
                hyd = Hydraulics.sys1;
                globIdxMcpLt = Glob.qMcpPshCmdC;
                idgBit = 32;
            } else {
                iru = InertialReference.iru[1];
                ra = RadioAltimeters.raR;
                ils = NavRadios.ilsR;
                hyd = Hydraulics.sys2;
                globIdxMcpLt = Glob.qMcpPshCmdR;
                idgBit = 64;
            }
        }

        /**
         * Clears the inner-loop outputs and restarts the airspeed trend filter at 500 on each
         * situation load. At 500, runDelta accepts a large trend at once.
         */
        void situLoadInit() {
            innerEle = 0;
            innerAil = 0;
            innerRud = 0;
            iasTrendDuration = 500;
            acBusShortCircuit = false;
        }

        /**
         * Falls back to the backup ADC only while the primary is off. It is called for every
         * computer when ADC power or relays change.
         */
        void adcPowerEvent() {
            useAdcIdx = AirData.adc[primaryAdcIdx].isOn ? primaryAdcIdx : backupAdcIdx;
        }

        void setControllerY(OuterLoop c) {
            ouLooY = c;
        }

        void setControllerX(OuterLoop c) {
            ouLooX = c;
        }

        /**
         * Returns 'A' when the pending autopilot state is on, and 'd' otherwise.
         */
        char getEngageChar() {
            return !apOnNew ? 'd' : 'A';
        }

        /**
         * Checks run in order. The limit is 6.12 below 200 on the radio altitude display, and
         * 21.96 when leg 2 of the active route is a tight-turn waypoint. With an engine out below
         * V2 + 10 it is 11.16. When slower than FmcAppRef.vRefP100 with flaps up it is reduced;
         * otherwise it is 18.36. Example: 5 below vRefP100 when clean gives (25.5 − 5) × 0.72 =
         * 14.76, and the reduction stops growing at 10.
         */
        float getLnavBankLim() {
            float tas = AirData.adc[useAdcIdx].computedTas;
            if (RadioAltimeters.display < 200) return 6.1200004f;
            if (FmcDepArr.isTightTurnWpt(Routes.actBody.leg[2])) return 21.960001f;
            if (EiuSystem.anyEngOut && useIas < FmcTkofRef.useV2 + 10) return 15.5f * BANKLIMFAC;
            if (useIas < FmcAppRef.vRefP100 && Flaps.totalExtension == 0) {
                float f = FmcAppRef.vRefP100 - useIas;
                if (f > 10) f = 10;
                if (f > 0) return (25.5f - f) * BANKLIMFAC;
            }
            return 25.5f * BANKLIMFAC;
        }

        /**
         * Like getLnavBankLim, but the limit also shrinks with true airspeed above 332, by 1 per
         * 4.9, and drops to 11.16 above 381. Example: TAS 360 gives (25.5 − 28 / 4.9) × 0.72 ≈
         * 14.25. The slow-speed reduction also applies above 680000 gross weight whatever the
         * flaps, and is floored at 15.5 × 0.72.
         */
        float getAutoBankLim() {
            float tas = AirData.adc[useAdcIdx].computedTas;
            if (RadioAltimeters.display < 200) return 6.1200004f;
            if (tas > 381 || (EiuSystem.anyEngOut && useIas < FmcTkofRef.useV2 + 10))
                return 15.5f * BANKLIMFAC;
            if (useIas < FmcAppRef.vRefP100 && (Flaps.totalExtension == 0 || FmcPerf.grWeight > 680000)) {
                float f = FmcAppRef.vRefP100 - useIas;
                if (f > 10) f = 10;
                if (f > 0) {
                    f = (tas < 332 ? 25.5f : 25.5f - (tas - 332) / 4.9f) - f;
                    return (f < 15.5f ? 15.5f : f) * BANKLIMFAC;
                }
            }
            return (25.5f - (tas < 332 ? 0 : (tas - 332) / 4.9f)) * BANKLIMFAC;
        }

        /**
         * Returns false when no pitch fault is latched. Otherwise it writes fdY itself and returns
         * true, so the calling law skips its own computation. s is airspeed's shortfall below
         * stall speed plus a bank allowance; it is negative while faster. In VNAV without
         * LNAV/VNAV data and more than 10 faster, it steers pitch. Near or below that speed it
         * commands speed directly; otherwise it eases toward level flight and sets shallow.
         */
        boolean isPitchFaultThenAttStabilizeMode() {
            if (!pitchFault) return false;
            float s = StallWarningComputers.swmcL.computedStallSpeed - 1 + Math.abs(Aerodynamics.sinBank * 10);
            s -= Aerodynamics.iasReal;
            if (iasTrend < 0) s -= iasTrend;
            if (AfdsHub.noLnavVnav && AfdsHub.isVnavEngaged && s < -10) {
                // Maps the margin to a pitch offset. For example, -25 becomes -15, giving -7.5
                // degrees, which is cut to -5 degrees. -35 becomes -5, giving -2.5 degrees.
                // Margins between -20 and -10 give -10 degrees, also cut to -5, and margins beyond
                // -40 give 0.
                if (s > -20) s = -20;
                else if (s < -40) s = 0;
                else s = -40 - s;
                float f = s * .5f * 0.017453292f;
                if (f < -.08726646f) f = -.08726646f;
                // The pitch error in radians is scaled by 387, the same factor the go-around
                // ground laws use.
                fdY = (iru.computedPitch - (heldAlt * .1f * 0.017453292f + f)) * 387;
                return true;
            }
            // Speed branch: more than 2 below the protected speed, or within 4 of it without
            // climbing at 50 or more. Example: 5 slow with a steady trend gives fdY = 5, which has
            // the sign getVsFd gives when asking for less climb.
            if (s > 2 || (s > -4 && Aerodynamics.altitudeRate < 50)) {
                if (s > 12) s = 12;
                else if (s < -12) s = -12;
                if (iasTrend < 0) s -= iasTrend;
                if (s > 102.5f) s = 102.5f;
                else if (s < -102.5f) s = -102.5f;
                fdY = s;
                shallow = false;
            } else {
                shallow = true;
                fdY = Calc.getSmoothExpo(getVsFd(0), fdY, Core.delta * .0003f, .1f);
            }
            return true;
        }

        /**
         * Decides whether altitude capture should fly now; f is the target minus the current
         * altitude. Far from the target it rearms. Inside the range, capture starts once the
         * vertical rate exceeds five times the distance, and fdY is ramped toward getAltFd.
         * Example: 300 below target, climbing at 1600 passes 1500, so capture begins and
         * altAcquiredNew becomes -1.
         */
        boolean isAcquiring(float f) {
            // Before the situation has settled, or with neither the chosen ADC's ecp adapter nor a
            // CDU powered, nothing is captured.
            if (Core.situLoadedTime < 1) return false;
            if (!AirData.adc[useAdcIdx].ecp.ea.isPowered && !Core.isCduPoweredLorR) return false;
            // Far means beyond 2000 once capture has begun, or beyond 60 when idle. On the
            // non-client side airborne, altAcquiredNew becomes -2 for a target above or 2 for one
            // below. In pitch mode 11, or in 16 outside an early descent, the throttle mode is
            // also reset. All changes share one AfdsHub.trans.
            if (((altAcquired == -1 || altAcquired == 1) && Math.abs(f) > 2000) ||
                    (altAcquired == 0 && Math.abs(f) > 60)) {
                if (Core.situLoadedTime > 1 && Network.notClient() && !Aerodynamics.ground) {
                    boolean upd = false;
                    int mo = f > 0 ? -2 : 2;
                    if (altAcquiredNew != mo) {
                        altAcquiredNew = mo;
                        upd = true;
                    }
                    if (AfdsHub.isAutothrottleValid() && AfdsHub.throttleMode != 0) {
                        if (AfdsHub.pitchEngaged == 11) {
                            if (AfdsHub.throttleModeNew != 20) {
                                AfdsHub.throttleModeNew = 20;
                                upd = true;
                            }
                        } else if (AfdsHub.pitchEngaged == 16 && !FmcVnav.isEarlyDesAct && altAcquired != 0) {
                            mo = altAcquired > 0 ? 20 : 22;
                            if (AfdsHub.throttleModeNew != mo) {
                                AfdsHub.throttleModeNew = mo;
                                upd = true;
                            }
                        }
                    }
                    if (upd) AfdsHub.trans(true, 300 + id);
                }
                return false;
            }
            if (altAcquired == -1 || altAcquired == 1 ||
                    (altAcquired == -2 && Aerodynamics.altitudeRate > f * 5) ||
                    (altAcquired == 2 && Aerodynamics.altitudeRate < f * 5)) {
                setAltAquired(f > 0 ? -1 : 1);
                // The ramp continues from its current value while capture lasts; only a frame
                // outside capture resets it.
                if (acquireSmoother < 5000) {
                    fdY = Calc.getLinear(getAltFd(f), fdY, Core.deltaAcc * acquireSmoother * 4e-06f);
                    acquireSmoother += Core.deltaAcc;
                } else fdY = getAltFd(f);
                return true;
            } else {
                acquireSmoother = 0;
                return false;
            }
        }

        /**
         * TOGA pitch mode 8 always passes. Otherwise this needs the lower glideslope antenna or
         * more than 700 on the radio altitude display, and power to this side's radio altimeter
         * and ILS. The localizer error timer must be under 13000 (under 5000 in roll mode 6). In
         * pitch mode 12 the glideslope error timer must also be under 13000.
         */
        boolean isMultiChannelValid() {
            //noinspection SimplifiableIfStatement
            if (AfdsHub.pitchEngaged == 8) return true;
            return (ils.gsAntLower || RadioAltimeters.display > 700) && ra.ea.isPowered && ils.ea.isPowered &&
                    ((NavRadios.locErrorTimer < 13000 && AfdsHub.rollEngaged != 6) || NavRadios.locErrorTimer < 5000) &&
                    (NavRadios.gsErrorTimer < 13000 || AfdsHub.pitchEngaged != 12);
        }

        /**
         * Every condition must hold for this computer to fly. The MCP must be powered with its bar
         * up, main, servo and SRM power on, no AC short, the IRU aligned and Flaps.anyFcuPowered
         * true. Its ADC must be on, its hydraulic system above 747, and stabilizer trim hydraulics
         * good.
         */
        boolean isSingleChannelValid() {
            if (!ModeControlPanel.anyPowered || !ModeControlPanel.barUp || !eaPow.isPowered ||
                    !eaServo.isPowered || !srmPowered || acBusShortCircuit || !iru.isAligned || !Flaps.anyFcuPowered ||
                    !AirData.adc[useAdcIdx].isOn || hyd.actPsi <= 747 || !stabTrimHydGood) return false;
            return true;
        }

        /**
         * A CMD push also needs the auto flight warning adapter powered.
         */
        boolean isEngagementByCmdPushValid() {
            if (!AfdsHub.eaAutoFltWarn.isPowered) return false;
            return isSingleChannelValid();
        }

        /**
         * Usable for Pvd when its ILS is powered and receiving, its radio altimeter and main power
         * are on, and the IRU is past align phase 3 or its attitude timer has passed 29.
         */
        boolean isValidForPvd() {
            //noinspection RedundantIfStatement
            if (!ils.ea.isPowered || !ils.isReceiving || !ra.ea.isPowered || !eaPow.isPowered ||
                    (iru.alignPhase <= 3 && iru.attTimer <= 29)) return false;
            return true;
        }

        /**
         * Only a computer whose autopilot is on gets a pending disengage. The return value tells
         * the caller that a request was made.
         */
        boolean requestApDisengage() {
            if (apOn) {
                apOnNew = false;
                return true;
            }
            return false;
        }

        /**
         * Sets the live and pending state together. Then, on the non-client side outside loader
         * pause, it drives the MCP light. The light is closed when engaged, or when cmdAmo is
         * positive and mode 12 is armed or engaged with both channel checks passing. When
         * Option.maMuChEn is set, isApArmed is also required. Otherwise the light is released.
         */
        void setApStatus(boolean v, int cmdAmo) {
            apOn = v;
            apOnNew = v;
            if (Network.notClient() && !Core.loaderPaused) {
                if (v == true || (cmdAmo > 0 &&
                        ((AfdsHub.pitchArmed == 12 || AfdsHub.pitchEngaged == 12) &&
                                (!Option.maMuChEn || isApArmed()) && isSingleChannelValid() && isMultiChannelValid())))
                    AfdsHub.closeMcpLight(globIdxMcpLt);
                else AfdsHub.releaseMcpLight(globIdxMcpLt);
            }
        }

        /**
         * True only when this computer fails its single-channel check, or its multi-channel check
         * while multiChan is set, and its autopilot was on. In that case requestApDisengage has
         * already cleared apOnNew.
         */
        boolean isApInvalid() {
            if (isSingleChannelValid() && (!multiChan || isMultiChannelValid())) return false;
            return requestApDisengage();
        }

        /**
         * These two checks feed runLargo and runAllegro, which flag ILS or ADC power loss on any
         * engaged computer.
         */
        boolean isApOnAndIlsUnpowered() {
            return apOn && !ils.ea.isPowered;
        }

        boolean isApOnAndAdcUnpowered() {
            return apOn && !AirData.adc[useAdcIdx].ea.isPowered;
        }

        /**
         * The computer switches its ILS receiver to the upper localizer antenna; without its own
         * power or the receiver's antenna switch power the receiver stays on the other antenna
         * and the LOC ANTENNA status is set. Returns true when the switching has failed.
         */
        boolean checkUprLocAnt() {
            if (eaPow.isPowered && ils.eaAntSw.isPowered) {
                ils.locAntUpr = true;
                EiuSystem.delStat(ils.sMsgIdxLocAntenna);
                return false;
            }
            ils.locAntUpr = false;
            EiuSystem.addStat(ils.sMsgIdxLocAntenna);
            return true;
        }

        /**
         * Reads this computer's MCP command light state and tests the bit with value 8.
         */
        boolean isApArmed() {
            return (Glob.qh[globIdxMcpLt].transfer(0, 'r', 0) & 8) != 0;
        }

        /**
         * Acts only for the computer named by EiuSystem.fccSelectedCp or one with its autopilot
         * on, and returns false otherwise. The || chain in setSelectedAltFromMcp therefore lets
         * only the first acting computer update the hold. Within 50 of the MCP altitude the hold
         * is cleared so ouLooAlt captures it; otherwise an empty hold takes the current altitude.
         */
        boolean checkAltEnvelope() {
            if (EiuSystem.fccSelectedCp != id && !apOn) return false;
            if (Math.abs(AirData.adc[useAdcIdx].qnhAltitude - mcpAlt) < 50) {
                heldAlt = -9999;
                AfdsHub.trans(true, 100 + id);
            } else if (heldAlt == -9999) {
                setHeldAlt();
                AfdsHub.trans(true, 200 + id);
            }
            return true;
        }

        //=========================================== OUTER LOOP ALGORITHMS ==================================
        OuterLoop ouLooRollout = new OuterLoop() {
            // fdX levels the wings against half the crosswind, clamped to ±10 on the ground and ±5
            // airborne, with bank × 100 added. It fades out below 150 airspeed: at 100 it is
            // halved and at 50 it is 0. fdRud follows the crab airborne. On the ground it steers
            // heading plus crab toward the localizer course, then is scaled by 7000 and clamped to
            // ±999.
            void setFd() {
                float bk = iru.computedBank - Aerodynamics.crabBankAdd;
                if (Aerodynamics.iasReal < 50) fdX = 0;
                else {
                    float f = Weather.realXwind * .5f;
                    if (Aerodynamics.ground) {
                        if (f < -10) f = -10;
                        else if (f > 10) f = 10;
                    } else {
                        if (f < -5) f = -5;
                        else if (f > 5) f = 5;
                    }
                    f += bk * 100;
                    fdX = f > maxFdX ? maxFdX : f < -maxFdX ? -maxFdX : f;
                    if (Aerodynamics.iasReal < 150) fdX *= (Aerodynamics.iasReal - 50) / 100f;
                }
                if (!Aerodynamics.ground) {
                    // Airborne, only the crab term counts, scaled by 3000.
                    fdRud = InertialReference.iru[EiuSystem.iruForAltnHdgCp].computedTrackAdd * 3000;
                    return;
                }
                // Any localizer error zeroes the rudder command on the ground.
                if (NavRadios.locErrorTimer > 0) {
                    fdRud = 0;
                    return;
                }
                float f = Calc.getRadDiffFloat(InertialReference.iru[EiuSystem.iruForAltnHdgCp].computedHdgT +
                        InertialReference.iru[EiuSystem.iruForAltnHdgCp].computedTrackAdd, getInertialLocCrs(ils));
                // Deviation and yaw-rate terms are added only while the course error is under
                // 1.4835 radians; larger errors steer on heading alone.
                if (Math.abs(f) < 1.4835298f) {
                    float d = (float) (Math.sin(EiuSystem.ilsPriorityCp.goodLocCdi / 2383.504 - EiuSystem.ilsPriorityCp.locRateAct) * (EiuSystem.ilsPriorityCp.locDistFt + 1000.0));
                    d *= .0035f;
                    // While the roll box timer runs, xfac falls from near 1 to 0 as the timer
                    // rises to 7000. The deviation term is scaled by its square, and the heading
                    // error by the crosswind, capped at 9. At timer 3500, xfac is 0.5 and the
                    // deviation weight is 0.25.
                    float xfac = 7000 - AfdsHub.rollBoxTimer;
                    if (xfac < 7000) {
                        if (xfac < 0) xfac = 0;
                        xfac /= 7000;
                        d *= xfac * xfac;
                        float xw = Math.abs(Weather.realXwind * .5f);
                        if (xw > 9) xw = 9;
                        f *= xw;
                        f -= Aerodynamics.actHdgVelPerSec * xfac * 5;
                    } else f -= Aerodynamics.actHdgVelPerSec * 5;
                    // The deviation term is capped at ±1 before it is subtracted.
                    f -= d < -1 ? -1 : d > 1 ? 1 : d;
                }
                f *= 7000;
                fdRud = f > 999 ? 999 : f < -999 ? -999 : f;
            }
        };

        /**
         * In multi-channel mode with asymmetry, or at low height with strong crosswind, this law
         * sets xw and hands over to ouLooLocOld. Otherwise it aims heading plus crab at the
         * localizer course, offset for deviation and its rate. It passes the error through the
         * two-slope gain, applies the bank caps and adds bank feedback.
         */
        OuterLoop ouLooLoc = new OuterLoop() {
            // Equals 0.17453292 × 56, so the two gain slopes meet at the kink. Errors inside
            // ±0.1745 rad are multiplied by 56; beyond that, each extra radian adds only 24. The
            // same value serves the other heading laws.
            static final float RHO = 9.773844f;

            void setFd() {
                xw = 0;
                if (multiChan) {
                    if (asymmetry) {
                        ouLooLocOld.setFd();
                        return;
                    }
                    float h = Aerodynamics.height;
                    float b = absWindX;
                    // With crosswind above 10 below 500 height, xw is the crosswind clamped to ±9,
                    // negated and converted to radians. It is full below 200 and fades to zero at
                    // 500; at 350 it is halved. The second branch does the same for crosswind
                    // above 5 between 150 and 200.
                    if (h < 500 && b > 10) {
                        xw = Weather.realXwind;
                        if (xw > 9) xw = 9;
                        else if (xw < -9) xw = -9;
                        if (h < 200) xw *= -0.017453292f;
                        else xw *= -0.017453292f * (1 - (h - 200) / 300);
                        ouLooLocOld.setFd();
                        return;
                    } else if (h < 200 && b > 5) {
                        xw = Weather.realXwind;
                        if (xw > 9) xw = 9;
                        else if (xw < -9) xw = -9;
                        if (h < 150) xw *= -0.017453292f;
                        else xw *= -0.017453292f * (1 - (h - 150) / 50);
                        ouLooLocOld.setFd();
                        return;
                    }
                }
                float bk = iru.computedBank - Aerodynamics.crabBankAdd;
                // Without ILS power, under a roll fault or during a localizer error, the law only
                // levels the wings, at bank × 40.
                if (!ils.ea.isPowered || rollFault || NavRadios.locErrorTimer > 0) {
                    float f = bk * 40;
                    fdX = f > maxFdX ? maxFdX : f < -maxFdX ? -maxFdX : f;
                    return;
                }
                float crab = InertialReference.iru[EiuSystem.iruForAltnHdgCp].computedTrackAdd;
                float comHdg = getInertialLocCrs(ils);
                // At normal sim speed the target course is led by 0.03 of the track rate.
                if (xw == 0 && Core.simSpeed <= 1) comHdg -= InertialReference.iru[EiuSystem.iruForAltnHdgCp].computedTrkRate * .03f;
                float lc = Calc.getRadDiffFloat(crab + InertialReference.iru[EiuSystem.iruForAltnHdgCp].computedHdgT, comHdg);
                float dv = 0;
                if (Math.abs(lc) < 1.4835298f) {
                    // Intercept offset: 0.3 degrees per unit of localizer deviation, minus twenty
                    // times the deviation rate limited to ±0.1, with the whole limited to ±0.349
                    // radians.
                    dv = (float) EiuSystem.ilsPriorityCp.goodLocCdi * .3f * 0.017453292f;
                    float r = EiuSystem.ilsPriorityCp.locRateAct * 20;
                    if (r > 0.1f) r = 0.1f;
                    else if (r < -0.1f) r = -0.1f;
                    dv -= r;
                    if (dv > 0.34906584f) dv = 0.34906584f;
                    else if (dv < -0.34906584f) dv = -0.34906584f;
                    comHdg -= dv;
                }
                float f = Calc.getRadDiffFloat(crab + InertialReference.iru[EiuSystem.iruForAltnHdgCp].computedHdgT, comHdg);
                if (f > 0.17453292f) f = RHO + (f - 0.17453292f) * 24;
                else if (f < -0.17453292f) f = -RHO + (f + 0.17453292f) * 24;
                else f *= 56;
                // Above 400 true airspeed the gain rises 0.5% per unit; for example, it is ×1.25
                // at 450.
                if (Aerodynamics.tasReal > 400) f *= 1 + (Aerodynamics.tasReal - 400) * .005f;
                // While the roll box timer exceeds 1000, the bank cap widens as the timer runs
                // down. It is 10 × 0.72 = 7.2 at 10000 and about 21.46 at 1000; after that the
                // fixed 21.96 cap applies.
                if (AfdsHub.rollBoxTimer > 1000) {
                    float ba = ((10000 - AfdsHub.rollBoxTimer) * .0022f + 10) * BANKLIMFAC;
                    if (f > ba) f = ba;
                    else if (f < -ba) f = -ba;
                } else {
                    if (f > 21.960001f) f = 21.960001f;
                    else if (f < -21.960001f) f = -21.960001f;
                }
                if (RadioAltimeters.display < 200) {
                    float lim = 6.1200004f;
                    if (f > lim) f = lim;
                    else if (f < -lim) f = -lim;
                }
                // Below 100 airspeed the whole command is 0.
                if (Aerodynamics.iasReal < 100) f = 0;
                else f += (bk - xw * .3f) / 0.024240684f;
                if (f > maxFdX) f = maxFdX;
                else if (f < -maxFdX) f = -maxFdX;
                // The output is eased while the box timer runs and for 3000 afterwards, then
                // follows directly.
                if (AfdsHub.rollBoxTimer > 1000) {
                    fdX = Calc.getSmoothExpo(f, fdX, Core.delta * .002f, .1f);
                    shallowTimer = 3000;
                } else {
                    if (shallowTimer > 0) {
                        shallowTimer -= Core.deltaAcc;
                        fdX = Calc.getSmoothExpo(f, fdX, Core.delta * .002f, .1f);
                    } else fdX = f;
                }
                // No rudder below 80 airspeed. With asymmetry the rudder works from slip,
                // otherwise from xw; in both cases the rudder trim already set is taken off.
                if (Aerodynamics.iasReal < 80) fdRud = 0;
                else if (asymmetry) fdRud = Aerodynamics.slip * 6000 - FlightControls.rudderTrim;
                else fdRud = xw * 1000 - FlightControls.rudderTrim;
            }
        };

        /**
         * Simpler localizer law. The course error, less deviation and rate terms, plus bank, is
         * scaled by 100. It is capped at 21.96, and at 6.12 below 200 on the radio altitude
         * display. Bank feedback minus 30% of xw is then added, and rudder is set as in ouLooLoc.
         */
        OuterLoop ouLooLocOld = new OuterLoop() {
            void setFd() {
                float bk = iru.computedBank - Aerodynamics.crabBankAdd;
                if (!ils.ea.isPowered || rollFault || NavRadios.locErrorTimer > 0) {
                    float f = bk * 40;
                    fdX = f > maxFdX ? maxFdX : f < -maxFdX ? -maxFdX : f;
                    return;
                }
                float crab = InertialReference.iru[EiuSystem.iruForAltnHdgCp].computedTrackAdd;
                float lc = Calc.getRadDiffFloat(crab + InertialReference.iru[EiuSystem.iruForAltnHdgCp].computedHdgT, getInertialLocCrs(ils));
                if (Math.abs(lc) < 1.4835298f) {
                    lc -= (float) (EiuSystem.ilsPriorityCp.goodLocCdi * .3f - EiuSystem.ilsPriorityCp.locRateAct * 2000) * 0.017453292f;
                }
                float f = bk + lc;
                f *= 100;
                if (f > 21.960001f) f = 21.960001f;
                else if (f < -21.960001f) f = -21.960001f;
                if (RadioAltimeters.display < 200) {
                    float lim = 6.1200004f;
                    if (f > lim) f = lim;
                    else if (f < -lim) f = -lim;
                }
                float ias = Aerodynamics.iasReal;
                if (ias < 100) f = 0;
                else f += (bk - xw * .3f) / 0.024240684f;
                fdX = f > maxFdX ? maxFdX : f < -maxFdX ? -maxFdX : f;
                if (ias < 80) fdRud = 0;
                else if (asymmetry) fdRud = Aerodynamics.slip * 6000 - FlightControls.rudderTrim;
                else fdRud = xw * 1000 - FlightControls.rudderTrim;
            }
        };

        /**
         * On the ground this law commands nothing. Airborne it steers along the line through the
         * point prepareTogaTrack laid behind the aircraft. The desired track is the bearing from
         * that point to the aircraft, and a cross-track term comes from how far that bearing
         * differs from the recorded track.
         */
        OuterLoop ouLooTogaL = new OuterLoop() {
            static final float RHO = 9.773844f;

            void setFd() {
                if (AfdsHub.ground) {
                    fdX = 0;
                    return;
                }
                float bk = iru.computedBank - Aerodynamics.crabBankAdd;
                float truBearing = (float) Calc.courseTo(togaLat, togaLon, Aerodynamics.realLat, Aerodynamics.realLon);
                // cdi is wrapped into ±π and then folded into ±π/2, so a bearing pointing the
                // reverse way still gives a small value. It is then scaled by -595.876 and clamped
                // to ±128.
                float cdi = togaTruGndTrk - truBearing;
                if (cdi > Math.PI) cdi -= Math.PI * 2;
                else if (cdi < -Math.PI) cdi += Math.PI * 2;
                if (cdi > Math.PI / 2) cdi = 3.1415927f - cdi;
                else if (cdi < -Math.PI / 2) cdi = -3.1415927f - cdi;
                cdi *= -595.8760000000001;
                if (cdi > 128) cdi = 128;
                else if (cdi < -128) cdi = -128;
                float f = Calc.getRadDiffFloat(InertialReference.iru[EiuSystem.iruForAltnHdgCp].computedHdgT +
                        InertialReference.iru[EiuSystem.iruForAltnHdgCp].computedTrackAdd, truBearing);
                if (f > 0.17453292f) f = RHO + (f - 0.17453292f) * 24;
                else if (f < -0.17453292f) f = -RHO + (f + 0.17453292f) * 24;
                else f *= 56;
                if (f > 18) f = 18;
                else if (f < -18) f = -18;
                // The bank feedback gain falls from 26 below 150 true airspeed to 6 above 550, for
                // example 16 at 350. It also grows by twice the size of the heading command.
                float tasFac = Aerodynamics.tasReal;
                tasFac = tasFac > 550 ? 6 : tasFac < 150 ? 26 : 26 - (tasFac - 150) * .05f;
                f += bk * (tasFac + Math.abs(f) * 2);
                f -= cdi * .2f;
                if (RadioAltimeters.display < 200) {
                    float lim = 6.1200004f;
                    if (f > lim) f = lim;
                    else if (f < -lim) f = -lim;
                }
                // Beyond ±0.436 radians of bank, an extra 100 per radian pushes back.
                if (bk > 0.43633232f) f += (bk - 0.43633232f) * 100;
                else if (bk < -0.43633232f) f += (bk + 0.43633232f) * 100;
                fdX = f > maxFdX ? maxFdX : f < -maxFdX ? -maxFdX : f;
                // Rudder is commanded only in multi-channel mode; otherwise fdRud keeps its
                // previous value.
                if (multiChan) {
                    if (asymmetry) fdRud = Aerodynamics.slip * 6000 - FlightControls.rudderTrim;
                    else fdRud = -FlightControls.rudderTrim;
                }
            }
        };

        /**
         * Holds bank at heldRad with gain 40.
         */
        OuterLoop ouLooAtt = new OuterLoop() {
            void setFd() {
                float f = Calc.getRadDiffFloat(heldRad, iru.computedBank);
                f *= 40;
                fdX = f > maxFdX ? maxFdX : f < -maxFdX ? -maxFdX : f;
            }
        };

        /**
         * While heldRad is above 2π, no heading is held yet. The law levels the wings, and on the
         * non-client side it captures the heading once bank is within 0.0524 radians, taking a
         * quarter of the bank off it.
         */
        OuterLoop ouLooHdgHold = new OuterLoop() {
            static final float RHO = 9.773844f;

            void setFd() {
                // While InertialReference.magTruEvent is set no command is computed, so fdX keeps
                // its last value.
                if (InertialReference.magTruEvent) return;
                float f;
                float bk = iru.computedBank - Aerodynamics.crabBankAdd;
                if (heldRad > 6.2831855f) {
                    if (Network.notClient() && Math.abs(bk) < 0.05235988f) {
                        // Capture the current heading once the wings are nearly level.
                        heldRad = (InertialReference.nUseHdg - bk / 4) % 6.2831855f;
                        AfdsHub.trans(true, 400 + id);
                    }
                    f = bk * 40;
                } else {
                    // The heading error goes through the two-slope gain, is raised above 400 true
                    // airspeed, and is clamped to 18.36 and then to getAutoBankLim before bank
                    // feedback is added.
                    f = Calc.getRadDiffFloat(InertialReference.nUseHdg, heldRad);
                    if (f > 0.17453292f) f = RHO + (f - 0.17453292f) * 24;
                    else if (f < -0.17453292f) f = -RHO + (f + 0.17453292f) * 24;
                    else f *= 56;
                    if (Aerodynamics.tasReal > 400) f *= 1 + (Aerodynamics.tasReal - 400) * .005f;
                    if (f > 18.36f) f = 18.36f;
                    else if (f < -18.36f) f = -18.36f;
                    float lim = getAutoBankLim();
                    if (f > lim) f = lim;
                    else if (f < -lim) f = -lim;
                    f += bk / 0.024240684f;
                }
                fdX = f > maxFdX ? maxFdX : f < -maxFdX ? -maxFdX : f;
            }
        };

        /**
         * Like ouLooHdgHold but aimed at refHdg. The limit comes from bankLim or getAutoBankLim,
         * and the turn direction can be forced by hdgTurn.
         */
        OuterLoop ouLooHdgSel = new OuterLoop() {
            static final float RHO = 9.773844f;
            float lastF;

            // Seeds lastF, so the first frame after engagement does not see a false sign change.
            void init() {
                lastF = Calc.getRadDiffFloat(iru.computedHdg, refHdg);
            }

            void setFd() {
                if (InertialReference.magTruEvent) return;
                float f = Calc.getRadDiffFloat(InertialReference.nUseHdg, refHdg);
                float bk = iru.computedBank - Aerodynamics.crabBankAdd;
                // Only the left computer updates the shared hdgTurn. When the error is beyond π/2
                // and changes sign between frames, it has wrapped through ±π, so the direction is
                // pinned to keep the turn going the same way.
                if (id == 0 && Math.abs(f) > 1.5707964f && hdgTurn == 0 && (lastF < 0) != (f < 0))
                    setHdgTurn(f < 0 ? 1 : -1);
                lastF = f;
                // With a pinned direction, the error is shifted by 2π until it has the pinned
                // sign. For example, an error of -3.0 with hdgTurn 1 is flown as 3.28. The pin is
                // cleared once the error has that sign on its own.
                if (hdgTurn > 0) {
                    if (f > 0) {
                        if (id == 0) setHdgTurn(0);
                    } else f += 6.2831855f;
                } else if (hdgTurn < 0) {
                    if (f < 0) {
                        if (id == 0) setHdgTurn(0);
                    } else f -= 6.2831855f;
                }
                if (f > 0.17453292f) f = RHO + (f - 0.17453292f) * 24;
                else if (f < -0.17453292f) f = -RHO + (f + 0.17453292f) * 24;
                else f *= 56;
                if (Aerodynamics.tasReal > 400) f *= 1 + (Aerodynamics.tasReal - 400) * .005f;
                float lim = bankLim;
                if (lim == 0) lim = getAutoBankLim();
                if (f > lim) f = lim;
                else if (f < -lim) f = -lim;
                f += bk / 0.024240684f;
                fdX = f > maxFdX ? maxFdX : f < -maxFdX ? -maxFdX : f;
            }
        };

        /**
         * No command while the roll box timer exceeds 9000 or FmcVnavCalc.execTimer exceeds 4000,
         * and wings level without LNAV/VNAV data. With no usable leg, or a leg with path
         * terminator 't', it flies the leg course or heldRad as a heading law. Otherwise it takes
         * Routes.trkForFcc as the command. Both paths go through getLnavBankLim and bank feedback.
         */
        OuterLoop ouLooLnav = new OuterLoop() {
            static final float RHO = 9.773844f;

            void setFd() {
                if (AfdsHub.rollBoxTimer > 9000 || FmcVnavCalc.execTimer > 4000) {
                    fdX = 0;
                    return;
                }
                if (AfdsHub.noLnavVnav) {
                    float f = Calc.getRadDiffFloat(0, iru.computedBank);
                    f *= 40;
                    fdX = f > maxFdX ? maxFdX : f < -maxFdX ? -maxFdX : f;
                    return;
                }
                float bk = iru.computedBank - Aerodynamics.crabBankAdd;
                float f;
                if (!Routes.anyActiveRte || Routes.offsetEndOverflown || Routes.lnavRecaptReq ||
                        (Routes.actBody.leg[2].identStrFix.isEmpty()) ||
                        Routes.actBody.leg[2].pathTerm == 't') {
                    if (InertialReference.magTruEvent) return;
                    if (Routes.actBody.leg[2].pathTerm == 't') {
                        f = Calc.getRadDiffFloat(InertialReference.nHdg,
                                Routes.actBody.leg[2].crs10 * .1f * 0.017453292f);
                    } else f = Calc.getRadDiffFloat(InertialReference.nHdg, heldRad);
                    if (f > 0.17453292f) f = RHO + (f - 0.17453292f) * 24;
                    else if (f < -0.17453292f) f = -RHO + (f + 0.17453292f) * 24;
                    else f *= 56;
                    if (Aerodynamics.tasReal > 400) f *= 1 + (Aerodynamics.tasReal - 400) * .005f;
                    if (f > 18.36f) f = 18.36f;
                    else if (f < -18.36f) f = -18.36f;
                } else f = Routes.trkForFcc;
                float lim = getLnavBankLim();
                if (f > lim) f = lim;
                else if (f < -lim) f = -lim;
                f += bk / 0.024240684f;
                fdX = f > maxFdX ? maxFdX : f < -maxFdX ? -maxFdX : f;
            }
        };

        /**
         * Once isAcquiring begins capture, the non-client side switches to pitch mode 9. It sets
         * throttle mode 19 when the autothrottle is active, swaps the MCP lights, and clears
         * altAcquiredNew, flchVs and heldAlt. Otherwise the law flies flchVs while the pitch box
         * timer runs, or else the speed target on the elevator.
         */
        OuterLoop ouLooFlch = new OuterLoop() {
            boolean toSpdDone;

            void setFd() {
                float aDif = mcpAlt - AirData.adc[useAdcIdx].qnhAltitude;
                if (isAcquiring(aDif)) {
                    if (Network.notClient() && AfdsHub.pitchEngagedNew != 9) {
                        if (AfdsHub.throttleMode != 0 && AfdsHub.isAutothrottleValid()) {
                            AfdsHub.throttleModeNew = 19;
                            AfdsHub.releaseMcpLight(Glob.qMcpPshThr);
                            AfdsHub.closeMcpLight(Glob.qMcpPshSpd);
                        }
                        AfdsHub.releaseMcpLight(Glob.qMcpPshFlc);
                        AfdsHub.closeMcpLight(Glob.qMcpPshAltHld);
                        AfdsHub.pitchEngagedNew = 9;
                        altAcquiredNew = 0;
                        flchVs = 0;
                        heldAlt = -9999;
                        AfdsHub.trans(true, 880 + id);
                    }
                } else {
                    toSpdDone = false;
                    float d = selectedIas - useIas;
                    if (flchVs != 0 && AfdsHub.pitBoxTimer > 0) {
                        if (AfdsHub.pitBoxTimer > 6000) {
                            fdY = Calc.getSmoothExpo(getVsFd(flchVs), fdY, Core.delta * .0003f, .1f);
                        } else fdY = getVsFd(flchVs);
                        isFlchVsOn = true;
                        return;
                    }
                    isFlchVsOn = false;
                    // The speed target is the greater of the +15 stall figure and the bug, kept
                    // between minimum manoeuvre speed and maxSpdM5. d is then the shortfall,
                    // positive when slow.
                    d = StallWarningComputers.swmcL.computedStallSpeedP15;
                    if (d < selectedIas) d = selectedIas;
                    if (d < FmcAppRef.minManeuverSpd) d = FmcAppRef.minManeuverSpd;
                    else if (d > FmcAppRef.maxSpdM5) d = FmcAppRef.maxSpdM5;
                    d -= useIas;
                    // Descending while more than 10 too fast, decelerating faster than 5, in
                    // throttle mode 21 with a working pitot: fly -500 vertical speed instead,
                    // eased in over 3000.
                    if (aDif < 0 && d < -10 && iasTrend < -5 && AfdsHub.throttleMode == 21 &&
                            !AirData.adc[useAdcIdx].pitot.failed && useIas < FmcAppRef.maxSpdM5) {
                        if (!shallow) {
                            shallow = true;
                            shallowTimer = 3000;
                        }
                        if (shallowTimer > 0) {
                            shallowTimer -= Core.deltaAcc;
                            fdY = Calc.getSmoothExpo(getVsFd(-500), fdY, Core.delta * .0003f, .1f);
                        } else fdY = getVsFd(-500);
                        return;
                    }
                    // The speed error is limited to ±12, pushed harder below the shaker speed by
                    // twice the shortfall, and damped by 1.4 × trend. Example: 8 slow with trend 2
                    // gives 8 − 2.8 = 5.2.
                    if (d > 12) d = 12;
                    else if (d < -12) d = -12;
                    if (useIas < Aerodynamics.shakeSpeed) d -= (useIas - Aerodynamics.shakeSpeed) * 2;
                    if (!AirData.adc[useAdcIdx].pitot.failed) d -= iasTrend * 1.4f;
                    d = d > 102.5f ? 102.5f : d < -102.5f ? -102.5f : d;
                    if (shallow) {
                        shallow = false;
                        shallowTimer = 3000;
                    }
                    if (shallowTimer > 0) {
                        shallowTimer -= Core.deltaAcc;
                        fdY = Calc.getSmoothExpo(d, fdY, Core.delta * .0003f, .1f);
                    } else {
                        fdY = d;
                    }
                }
            }
        };

        /**
         * With refVs 0 this law holds heldAlt, first capturing it when heldAlt is -8888. Otherwise
         * it flies refVs and hands over to pitch mode 9 near the MCP altitude.
         */
        OuterLoop ouLooVertSpd = new OuterLoop() {
            void setFd() {
                if (isPitchFaultThenAttStabilizeMode()) return;
                float h;
                // Late in the pitch box timer (above 9900), fdY is left unchanged.
                if (AfdsHub.pitBoxTimer > 9900) return;
                // With manual landing idle enabled, a descent steeper than -100 is flown as -100.
                if (AfdsHub.manLdgIdleEnabled && refVs < -100) {
                    fdY = getVsFd(-100);
                    return;
                }
                if (refVs == 0) {
                    h = heldAlt - AirData.nOatDependentPressAlt;
                    if (heldAlt == -8888) {
                        if (Math.abs(Aerodynamics.altitudeRate) < 100) {
                            setHeldAlt();
                            AfdsHub.trans(true, 1000 + id);
                        } else {
                            // Until the rate settles below 100, fdY opposes it at rate × 0.03,
                            // limited to ±50; a rate of 1000 gives 30.
                            h = Aerodynamics.altitudeRate * .03f;
                            fdY = h > 50 ? 50 : h < -50 ? -50 : h;
                        }
                    } else fdY = getAltFd(h);
                    return;
                }
                h = mcpAlt - AirData.adc[useAdcIdx].qnhAltitude;
                // The handover to altitude hold waits until altMovedTimer has expired after an MCP
                // altitude change.
                if (isAcquiring(h) && altMovedTimer <= 0) {
                    if (Network.notClient() && AfdsHub.pitchEngagedNew != 9) {
                        AfdsHub.releaseMcpLight(Glob.qMcpPshVs);
                        AfdsHub.closeMcpLight(Glob.qMcpPshAltHld);
                        AfdsHub.pitchEngagedNew = 9;
                        altAcquiredNew = 0;
                        flchVs = 0;
                        heldAlt = -9999;
                        AfdsHub.trans(true, 2880 + id);
                    }
                    return;
                }
                // During capture, the commanded rate is cut to four times the remaining distance.
                // For example, 300 below the target caps a 1500 climb at 1200.
                h *= 4;
                float vsFd = getVsFd(altAcquired != 0 && ((h > 0 && refVs > h) || (h < 0 && refVs < h)) ? h : refVs);
                // A descent command is weakened while speed is falling. Trend -20 scales it by
                // 0.25 + 10 × 0.0375 = 0.625, and trend -30 or less by 0.25.
                if (vsFd < 0 && iasTrend < -10) {
                    if (iasTrend < -30) vsFd *= .25f;
                    else vsFd *= .25f + (iasTrend + 30) * .0375f;
                }
                fdY = vsFd;
            }
        };

        /**
         * Flies heldAlt against the OAT-dependent pressure altitude when a hold exists. Otherwise
         * it captures mcpAlt against the ADC QNH altitude using the acquireSmoother ramp.
         */
        OuterLoop ouLooAlt = new OuterLoop() {
            void setFd() {
                if (isPitchFaultThenAttStabilizeMode()) return;
                if (heldAlt != -9999) {
                    fdY = getAltFd(heldAlt - AirData.nOatDependentPressAlt);
                    return;
                }
                if (acquireSmoother < 5000) {
                    fdY = Calc.getLinear(getAltFd(mcpAlt - AirData.adc[useAdcIdx].qnhAltitude), fdY, Core.deltaAcc * acquireSmoother * 4e-06f);
                    acquireSmoother += Core.deltaAcc;
                } else {
                    fdY = getAltFd(mcpAlt - AirData.adc[useAdcIdx].qnhAltitude);
                }
            }
        };

        /**
         * Flies heldAlt against QNH altitude with the capture ramp. It also clears FmcVnav.appVs
         * and keeps shallowTimer at 3000 while it runs.
         */
        OuterLoop ouLooVnavAlt = new OuterLoop() {
            void setFd() {
                if (isPitchFaultThenAttStabilizeMode()) return;
                float f = getAltFd(heldAlt - AirData.adc[useAdcIdx].qnhAltitude);
                if (acquireSmoother < 5000) {
                    fdY = Calc.getLinear(f, fdY, Core.deltaAcc * acquireSmoother * 4e-06f);
                    acquireSmoother += Core.deltaAcc;
                } else fdY = f;
                FmcVnav.appVs = 0;
                shallowTimer = 3000;
            }
        };

        static final float IPSM = 0.045f; // (30-15)/333

        /**
         * Calls isAcquiring for its arming side effects, then picks one of several commands. It
         * flies a fixed 50 vertical speed while climbing well below the bug or descending too
         * fast, and -500 when too fast and decelerating in descent. Otherwise it holds level or
         * runs the speed law with trend and phase terms. bugChangeTimer eases the response for
         * 3000 after a bug change in phase 0.
         */
        OuterLoop ouLooVnavSpd = new OuterLoop() {
            boolean toSpdDone;
            float bugChangeTimer;
            int oldBug;

            void setFd() {
                if (isPitchFaultThenAttStabilizeMode()) return;
                idleDecelAllowed = true;
                if (AfdsHub.manLdgIdleEnabled) {
                    fdY = getVsFd(-100);
                    return;
                }
                float aDif = FmcVnav.captureAlt - AirData.adc[useAdcIdx].qnhAltitude;
                // The result is not used here; the call keeps altAcquiredNew and the throttle mode
                // armed.
                isAcquiring(aDif);
                if (oldBug != selectedIas) {
                    oldBug = (int) selectedIas;
                    if (FmcVnav.phase == 0 && Core.situLoadedTime > 5) {
                        bugChangeTimer = 3000;
                    } else bugChangeTimer = 0;
                }
                float d = selectedIas - useIas;
                // Below captureAlt with thrustTas under 250, any of these switches to a shallow 50
                // vertical speed: more than 15 slow and gaining less than 5, more than 30 slow, or
                // climbing under 30 while gaining less than 20.
                if (aDif > 0 && Aerodynamics.thrustTas < 250 &&
                        ((d > 15 && iasTrend < 5) || d > 30 ||
                                (Aerodynamics.altitudeRate < 30 && iasTrend < 20))) {
                    if (!shallow) {
                        shallow = true;
                        shallowTimer = 3000;
                    }
                    if (shallowTimer > 0) {
                        shallowTimer -= Core.deltaAcc;
                        fdY = Calc.getSmoothExpo(getVsFd(50), fdY, Core.delta * .0005f, .1f);
                    } else fdY = getVsFd(50);
                    return;
                } else if (aDif < 0 && ((d < -5 && AfdsHub.throttleMode == 20) ||
                        (FmcVnav.predA.useSpdTrans && FmcVnav.acftAlt < FmcVnav.predA.desSpdTrans.alt + 100 &&
                                FmcVnav.acftAlt > FmcVnav.predA.desSpdTrans.alt && !FmcVnav.mcpSpdOn &&
                                useIas > FmcVnav.predA.desSpdTrans.spd + 20))) {
                    if (!shallow) {
                        shallow = true;
                        shallowTimer = 3000;
                    }
                    if (shallowTimer > 0) {
                        shallowTimer -= Core.deltaAcc;
                        fdY = Calc.getSmoothExpo(getVsFd(50), fdY, Core.delta * .0003f, .1f);
                    } else fdY = getVsFd(50);
                    return;
                }
                d = StallWarningComputers.swmcL.computedStallSpeedP15;
                // Throttle mode 18 starts the target 15 above the bug and lowers it by 0.0015 per
                // thrust box timer unit. Early descent or phases below 2 use the bug. Otherwise
                // the bug is shifted by the idle path error at 0.045 per unit, floored at best
                // holding speed + 5 and minimum manoeuvre + 5. An MCP speed, a speed constraint or
                // a cleared allowVmo16 switch that shift to the current speed difference instead.
                if (AfdsHub.throttleMode == 18) {
                    float fr = selectedIas + 15 - AfdsHub.thrBoxTimer * .0015f;
                    if (d < fr) d = fr;
                } else if (FmcVnav.isEarlyDesAct || FmcVnav.phase < 2) {
                    if (d < selectedIas) d = selectedIas;
                } else {
                    float fi = selectedIas;
                    if (FmcVnav.mcpSpdOn || FmcVnav.belowFirstSpdConstr || !FmcVnav.allowVmo16) {
                        fi += (useIas - selectedIas) * (10f / Core.delta);
                    } else {
                        shallow = AfdsHub.pitBoxTimer > 9000;
                        fi += FmcVnavCalc.idlePathErrorAct * IPSM;
                        if (fi < FmcHold.bestIas + 5) fi = FmcHold.bestIas + 5;
                        if (fi < FmcAppRef.minManeuverSpd + 5) fi = FmcAppRef.minManeuverSpd + 5;
                    }
                    if (d < fi) d = fi;
                }
                if (d < FmcAppRef.minManeuverSpd) d = FmcAppRef.minManeuverSpd;
                else if (d > FmcAppRef.vmo11) d = FmcAppRef.vmo11;
                d -= useIas;
                if (aDif < 0 && d < -10 && iasTrend < -5 && !AirData.adc[useAdcIdx].pitot.failed &&
                        useIas < FmcAppRef.vmo11) {
                    if (!shallow) {
                        shallow = true;
                        shallowTimer = 3000;
                    }
                    if (shallowTimer > 0) {
                        shallowTimer -= Core.deltaAcc;
                        fdY = Calc.getSmoothExpo(getVsFd(-500), fdY, Core.delta * .0003f, .1f);
                    } else fdY = getVsFd(-500);
                    return;
                }
                // In phase 0, when slow and sinking by more than 10 with the trend under 15, the
                // law eases toward level flight.
                if (d > 0 && iasTrend < 15 && Aerodynamics.altitudeRate < -10 && FmcVnav.phase == 0 &&
                        !AirData.adc[useAdcIdx].pitot.failed && useIas < FmcAppRef.vmo11) {
                    fdY = Calc.getSmoothExpo(getVsFd(0), fdY, Core.delta * .0003f, .1f);
                    return;
                }
                if (d > 12) d = 12;
                else if (d < -12) d = -12;
                if (useIas < Aerodynamics.shakeSpeed) d -= (useIas - Aerodynamics.shakeSpeed) * 2;
                if (!AirData.adc[useAdcIdx].pitot.failed) {
                    // In phase 2 the offset from the bug, limited to ±8, is also subtracted.
                    if (FmcVnav.phase == 2) {
                        float us = useIas - selectedIas;
                        if (us < -8) us = -8;
                        else if (us > 8) us = 8;
                        d -= us;
                    }
                    d -= iasTrend * 1.4f;
                }
                // In throttle mode 22, a term that grows with the root of the thrust box timer is
                // subtracted; a timer of 2500 gives 3.
                if (AfdsHub.throttleMode == 22 && AfdsHub.thrBoxTimer > 0) {
                    d -= (float) Math.sqrt(AfdsHub.thrBoxTimer) * .06f;
                }
                d = d > 102.5f ? 102.5f : d < -102.5f ? -102.5f : d;
                if (shallow) {
                    shallow = false;
                    shallowTimer = 3000;
                }
                // The easing rate grows as shallowTimer runs down. At 2500 the factor is 55 − 50 =
                // 5; near 0 it is 55.
                if (shallowTimer > 0) {
                    fdY = Calc.getSmoothExpo(d, fdY, Core.delta * (55 - (float) Math.sqrt(shallowTimer)) * .0005f, .1f);
                    shallowTimer -= Core.deltaAcc;
                } else if (bugChangeTimer > 0) {
                    bugChangeTimer -= Core.deltaAcc;
                    fdY = Calc.getSmoothExpo(d, fdY, Core.delta * .0006f, .1f);
                } else {
                    fdY = d;
                }
            }
        };

        /**
         * A chain of cases decides between holding an altitude, holding level, flying a vertical
         * speed, and running a speed law on the elevator. vnavPthIsSpdOnElevator tells innerLoop
         * when the last of these is active.
         */
        OuterLoop ouLooVnavPth = new OuterLoop() {
            boolean toSpdDone;
            int idleDesTransitTimer;

            void setFd() {
                vnavPthIsSpdOnElevator = false;
                if (isPitchFaultThenAttStabilizeMode()) return;
                if (AfdsHub.manLdgIdleEnabled) {
                    fdY = getVsFd(-100);
                    return;
                }
                float aDif = heldAlt - AirData.adc[useAdcIdx].qnhAltitude;
                // An altitude conflict with no vertical path angle, an end-of-descent pass timer,
                // or a descent hold without an altitude constraint each fly a fixed altitude or
                // level command.
                if (FmcVnav.isAltConflict && Routes.actVertTan <= 0) {
                    fdY = getAltFd(aDif);
                    idleDecelAllowed = true;
                    return;
                }
                if (FmcVnavCalc.eodPassedtimer > 0) {
                    fdY = getAltFd(aDif);
                    return;
                }
                if (Routes.inDesHoldAndNoAltContstr) {
                    fdY = getVsFd(0);
                    return;
                }
                float ipe = FmcVnavCalc.idlePathErrorAct;
                // In phase 2 outside idle descent, captureAlt replaces heldAlt as the reference.
                if (FmcVnav.phase == 2 && !FmcVnav.isIdleDes) {
                    aDif = FmcVnav.captureAlt - AirData.adc[useAdcIdx].qnhAltitude;
                    // Near the active waypoint below captureAlt, or when a vertical path angle is
                    // set, the nested tests choose between holding captureAlt and flying a descent
                    // rate. For idle path errors under -200 the rate is (-400 − error) × 2, which
                    // is never positive; for example, -300 gives -200.
                    if ((!FmcVnav.isCaptureAltByMcp && Routes.actBody.distToAct < .5 && aDif < 0) || Routes.actVertTan > 0) {
                        if (Routes.actEnsuingAlt < mcpAlt && Routes.actBody.distToAct < .5 &&
                                Math.abs(mcpAlt - AirData.adc[useAdcIdx].qnhAltitude) < 50)
                            fdY = getAltFd(aDif);
                        else if (!FmcVnav.isCaptureAltByMcp && aDif > 0 &&
                                FmcVnavCalc.autosequencing <= 0 && FmcVnav.predA.eod.legIdx != 2 &&
                                (Routes.actBody.distToAct > .5 || Routes.actEnsuingAlt >= FmcVnav.captureAlt))
                            fdY = getAltFd(aDif);
                        else if (FmcVnav.captureAlt > mcpAlt && FmcVnav.predA.eod.legIdx != 2 && FmcVnav.captureAlt - mcpAlt < 100)
                            fdY = getAltFd(aDif);
                        else if (FmcGlobal.acquiringConstraint) {
                            fdY = getAltFd(aDif);
                            if (ipe > -150 && Network.notClient()) {
                                FmcGlobal.mem1.trans(true, false, 268435456);
                            }
                        } else if ((mcpAlt != FmcVnav.captureAlt && Routes.actEnsuingAlt < FmcVnav.captureAlt) || Routes.actVertTan > 0 || Routes.actBody.leg[2].terminateManually) {
                            if (ipe < -200) {
                                float v = (-400 - ipe) * 2;
                                if (v > 0) v = 0;
                                fdY = Calc.getSmoothExpo(getVsFd(v), fdY, Core.delta * .0003f, .1f);
                            } else fdY = Calc.getSmoothExpo(getVsFd(FmcVnav.appVs), fdY, Core.delta * .0003f, .1f);
                        } else fdY = getAltFd(aDif);
                        return;
                    }
                    // Capture of captureAlt needs: within 100, approaching at more than four times
                    // the distance, and altMovedTimer expired. The non-client side then sets
                    // heldAlt to captureAlt, and engages pitch mode 14 when the MCP set that
                    // altitude.
                    if (Math.abs(aDif) < 100 &&
                            ((altAcquired == -2 && Aerodynamics.altitudeRate > aDif * 4) ||
                                    (altAcquired == 2 && Aerodynamics.altitudeRate < aDif * 4)) &&
                            altMovedTimer <= 0 && isAcquiring(aDif) &&
                            Core.situLoadedTime > 1 && Network.notClient()) {
                        if (heldAlt != FmcVnav.captureAlt) {
                            heldAlt = FmcVnav.captureAlt;
                            if (FmcVnav.isCaptureAltByMcp && AfdsHub.pitchEngagedNew != 14) {
                                AfdsHub.pitchEngagedNew = 14;
                            }
                            AfdsHub.trans(true, 1230 + id);
                        }
                    } else if (aDif > -150)
                        fdY = Calc.getSmoothExpo(getVsFd(aDif > 666 ? 2000 : aDif * 3), fdY, Core.delta * .0003f, .1f);
                    else if (Routes.actBody.leg[2].holding || (!ModeControlPanel.spdBlank && !Routes.isOnApproach))
                        fdY = Calc.getSmoothExpo(getVsFd(FmcVnav.appVs), fdY, Core.delta * .0003f, .1f);
                    else {
                        // Otherwise the approach vertical speed is corrected by three times the
                        // idle path error, limited to ±500.
                        float ipy = ipe * 3;
                        if (ipy < -500) ipy = -500;
                        else if (ipy > 500) ipy = 500;
                        fdY = Calc.getSmoothExpo(getVsFd(FmcVnav.appVs - ipy), fdY, Core.delta * .0003f, .1f);
                    }
                    idleDecelAllowed = true;
                    return;
                }
                // Outside idle descent and phase 2, there are three branches. Cruise acquire runs
                // a speed law with asymmetric limits. With FmcGlobal.eoDd and more than 50 above
                // the target, the law flies -300. Otherwise it captures the altitude with the
                // ramp.
                if (!FmcVnav.isIdleDes) {
                    if (FmcVnav.inCrzAcquire) {
                        float s = StallWarningComputers.swmcL.computedStallSpeedP15;
                        if (s < selectedIas) s = selectedIas;
                        if (s < FmcAppRef.minManeuverSpd) s = FmcAppRef.minManeuverSpd;
                        else if (s > FmcAppRef.maxSpdM5) s = FmcAppRef.maxSpdM5;
                        s -= useIas;
                        // Too fast is limited to -12. Slow is limited to 5, or near minimum
                        // manoeuvre + 24 to half the margin below it, clamped into 5..12. For
                        // example, 10 above minimum manoeuvre gives 7.
                        if (s < -12) s = -12;
                        else if (useIas < FmcAppRef.minManeuverSpd + 24) {
                            float df = (FmcAppRef.minManeuverSpd + 24 - useIas) * .5f;
                            if (df > 12) df = 12;
                            else if (df < 5) df = 5;
                            if (s > df) s = df;
                        } else if (s > 5) s = 5;
                        if (useIas < Aerodynamics.shakeSpeed) s -= (useIas - Aerodynamics.shakeSpeed) * 2;
                        if (!AirData.adc[useAdcIdx].pitot.failed) s -= iasTrend;
                        s = s > 102.5f ? 102.5f : s < -102.5f ? -102.5f : s;
                        if (shallow) {
                            shallow = false;
                            shallowTimer = 3000;
                        }
                        if (shallowTimer > 0) {
                            shallowTimer -= Core.deltaAcc;
                            fdY = Calc.getSmoothExpo(s, fdY, Core.delta * .0003f, .1f);
                        } else fdY = s;
                        return;
                    } else if (FmcGlobal.eoDd && aDif < -50) fdY = getVsFd(-300);
                    else if (acquireSmoother < 5000) {
                        fdY = Calc.getLinear(getAltFd(aDif), fdY, Core.deltaAcc * acquireSmoother * 4e-06f);
                        acquireSmoother += Core.deltaAcc;
                    } else fdY = getAltFd(aDif);
                    idleDecelAllowed = true;
                } else {
                    // Near cruise altitude with speed close to the bug, and no speed limit active,
                    // the reference switches to cruise altitude as a cruise deceleration.
                    boolean crzDecel = false;
                    aDif = FmcVnav.captureAlt - AirData.adc[useAdcIdx].qnhAltitude;
                    if (FmcVnav.acftAlt > FmcVnav.predA.crzAlt - 150 &&
                            useIas + iasTrend * .5 > selectedIas - 5 &&
                            !FmcVnav.limSpdOn && ipe < 50) {
                        aDif = FmcVnav.predA.crzAlt - AirData.adc[useAdcIdx].qnhAltitude;
                        crzDecel = true;
                    }
                    // In throttle mode 19 with the idle path error below -40 and within 750 of the
                    // target, the altitude is captured with the ramp.
                    if (AfdsHub.throttleMode == 19 && ipe < -40 && Math.abs(aDif) < 750) {
                        if (acquireSmoother < 5000) {
                            fdY = Calc.getLinear(getAltFd(aDif), fdY, Core.deltaAcc * acquireSmoother * 4e-06f);
                            acquireSmoother += Core.deltaAcc;
                        } else fdY = getAltFd(aDif);
                        return;
                    } else if (FmcVnav.isIdleDes && (AfdsHub.throttleMode == 18 || crzDecel) && Aerodynamics.altitudeRate > -3000) {
                        if (selectedIas < useIas + iasTrend * .5f && crzDecel && aDif < 50)
                            fdY = Calc.getSmoothExpo(getAltFd(aDif), fdY, Core.delta * .0002f, .1f);
                        else if (!crzDecel && selectedIas > useIas + 10) fdY = -iasTrend + 30;
                        else {
                            float df = (selectedIas - (useIas + iasTrend * .5f)) * .1f;
                            if (df < 1) df = 1;
                            else if (df > 3) df = 3;
                            float sp = (selectedIas - 300) * 30 + 2000;
                            if (sp < 2000) sp = 2000;
                            fdY = Calc.getSmoothExpo(getVsFd(-sp - ipe * 3) * df, fdY, Core.delta * .0002f, .1f);
                        }
                        idleDesTransitTimer = 2000;
                        return;
                    } else {
                        idleDecelAllowed = false;
                        if (idleDesTransitTimer > 0) idleDesTransitTimer -= Core.delta;
                        // The speed-on-elevator path runs unless, after the transit timer, capture
                        // of captureAlt has begun. In capture, throttle mode 19 is set once,
                        // tracked by toSpdDone.
                        if (!(idleDesTransitTimer <= 0 &&
                                (Math.abs(aDif) >= 50 || (AfdsHub.throttleModeNew != 19 && AfdsHub.throttleMode != 0)) &&
                                isAcquiring(aDif) && (altMovedTimer <= 0 || !FmcVnav.isCaptureAltByMcp))) {
                            toSpdDone = false;
                            if (Math.abs(aDif) < 50) {
                                fdY = getAltFd(aDif);
                                return;
                            }
                            float s = StallWarningComputers.swmcL.computedStallSpeedP15;
                            float fi = selectedIas;
                            // With throttle mode 0, an idle path error below -155, no path riding
                            // and more than 15 slow: descend at -1200 plus 100 per trend unit, no
                            // steeper than -2000. Another 500 is added when the error is above
                            // -300.
                            if (AfdsHub.throttleMode == 0 && ipe < -155 && !pathRide && useIas < selectedIas - 15) {
                                float v = -1200 + iasTrend * 100;
                                if (v < -2000) v = -2000;
                                if (ipe > -300) v -= 500;
                                fdY = Calc.getSmoothExpo(getVsFd(v), fdY, Core.delta * .0003f, .1f);
                                shallowTimer = 3000;
                                return;
                            }
                            // Path riding takes the signed root of 500 × idle path error plus
                            // twice its rate, that rate limited to ±100. The result is pulled back
                            // near vmo11 − 20 and minimum manoeuvre + 30, then limited to ±15. A
                            // negative command fades out as the sink rate goes from 500 to 50, and
                            // is replaced by level flight when climbing.
                            if (pathRide && !FmcVnav.isSpdTransitioning) {
                                float f = FmcVnavCalc.idlePathErrorRate * 2;
                                if (f < -100) f = -100;
                                else if (f > 100) f = 100;
                                s = (float) (ipe < 0 ? -Math.sqrt(-ipe * 500) : Math.sqrt(ipe * 500));
                                if (useIas > FmcAppRef.vmo11 - 20)
                                    s -= 200 * (useIas - (FmcAppRef.vmo11 - 20)) / 20;
                                else if (useIas < FmcAppRef.minManeuverSpd + 30)
                                    s -= 145 * (useIas - (FmcAppRef.minManeuverSpd + 30)) / 20;
                                s = (s * .05f + f) * .3f;
                                if (Aerodynamics.altitudeRate > -500 && s < 0) {
                                    if (Aerodynamics.altitudeRate > 0) {
                                        fdY = getVsFd(0);
                                        return;
                                    } else s *= Aerodynamics.altitudeRate > -50 ? 0 :
                                            (Aerodynamics.altitudeRate + 50) / -450;
                                }
                                fdY = Calc.getSmoothExpo(s > 15 ? 15 : s < -15 ? -15 : s, fdY, Core.delta * .001f, .1f);
                                return;
                            }
                            // Otherwise the bug is offset by the idle path error at 0.045 per unit
                            // and the speed law runs. Once shallowTimer has expired, -500 is flown
                            // while the sink rate is under 500.
                            shallow = AfdsHub.thrBoxTimer > 9000 || (AfdsHub.throttleMode == 18 && AfdsHub.thrBoxTimer > 2000);
                            fi += ipe * IPSM;
                            if (FmcVnav.belowFirstSpdConstr && FmcVnav.isSpdTransitioning && fi > selectedIas) fi = selectedIas;
                            if (s < fi) s = fi;
                            if (s < FmcAppRef.minManeuverSpd) s = FmcAppRef.minManeuverSpd;
                            else if (s > FmcAppRef.vmo11) s = FmcAppRef.vmo11;
                            s -= useIas;
                            if (aDif < 0 && FmcVnav.predA.useSpdTrans &&
                                    FmcVnav.acftAlt < FmcVnav.predA.desSpdTrans.alt + 100 &&
                                    FmcVnav.acftAlt > FmcVnav.predA.desSpdTrans.alt && !FmcVnav.mcpSpdOn &&
                                    useIas > FmcVnav.predA.desSpdTrans.spd + 20) {
                                if (!shallow) {
                                    shallow = true;
                                    shallowTimer = 3000;
                                }
                                if (shallowTimer > 0) {
                                    shallowTimer -= Core.deltaAcc;
                                    fdY = Calc.getSmoothExpo(getVsFd(50), fdY, Core.delta * .0003f, .1f);
                                } else fdY = getVsFd(50);
                                return;
                            }
                            if (s > 12) s = 12;
                            else if (s < -12) s = -12;
                            if (useIas < Aerodynamics.shakeSpeed) s -= (useIas - Aerodynamics.shakeSpeed) * 2;
                            if (!AirData.adc[useAdcIdx].pitot.failed) s -= iasTrend * 1.2f;
                            s = s > 102.5f ? 102.5f : s < -102.5f ? -102.5f : s;
                            if (shallow) {
                                shallow = false;
                                shallowTimer = 3000;
                            }
                            if (shallowTimer > 0) {
                                fdY = Calc.getSmoothExpo(s, fdY, Core.delta * (55 - (float) Math.sqrt(shallowTimer)) * .0005f, .1f);
                                shallowTimer -= Core.deltaAcc;
                            } else if (Aerodynamics.altitudeRate > -500) fdY = getVsFd(-500);
                            else fdY = s;
                        } else {
                            if (!toSpdDone && AfdsHub.throttleModeNew != 19) {
                                toSpdDone = true;
                                if (AfdsHub.throttleMode != 0) AfdsHub.setThrottleModes(19);
                            }
                        }
                        vnavPthIsSpdOnElevator = true;
                    }
                }
            }
        };

        /**
         * Resetting tdTimer here restarts the delay in ouLooOffY for each landing. fdY then eases
         * toward -300 while the radio altitude rate is above -200, and toward -10 otherwise.
         */
        OuterLoop ouLooFlare = new OuterLoop() {
            void setFd() {
                tdTimer = 0;
                if (isPitchFaultThenAttStabilizeMode()) return;
                float f;
                if (RadioAltimeters.rate > -200) {
                    f = getVsFd(-300);
                } else {
                    f = getVsFd(-10);
                }
                fdY = Calc.getSmoothExpo(f, fdY, Core.delta * .0015f, .1f);
            }
        };

        /**
         * The base command is the glide path rate from the ILS angle and InertialReference.nGs.
         * Above 100 height, half the glideslope deviation is added. Without reception the law
         * holds level, and during a glideslope error it descends at 900. Below 40 height it goes
         * to -100, with a rate-based term below 20 for the first 5000.
         */
        OuterLoop ouLooGlideSlope = new OuterLoop() {
            int flareStartTimer;

            void setFd() {
                if (!isPitchFaultThenAttStabilizeMode()) {
                    float f = (float) (Math.tan(EiuSystem.ilsPriorityCp.gsAngle) * InertialReference.nGs / -0.0098747298);
                    float h = Aerodynamics.height;
                    if (!ils.isReceiving) fdY = getVsFd(0);
                    else if (NavRadios.gsErrorTimer > 0) fdY = getVsFd(-900);
                    else if (h > 40) {
                        f = getVsFd(f);
                        if (h > 100) {
                            float dev = (float) EiuSystem.ilsPriorityCp.goodGsCdi * .5f;
                            // Below 1500, a deviation term above 30 is pulled toward 30 in
                            // proportion to height; for example, 50 at 750 becomes 40.
                            if (h < 1500 && dev > 30) dev = dev * (h / 1500) + 30 * (1 - h / 1500);
                            f += dev;
                        }
                        f = f > 102.5f ? 102.5f : f < -102.5f ? -102.5f : f;
                        if (AfdsHub.pitBoxTimer > 0) {
                            fdY = Calc.getSmoothExpo(f, fdY, Core.delta * .001f, .1f);
                        } else {
                            fdY = f;
                        }
                    } else {
                        if (h > 20) {
                            f = getVsFd(-100);
                            flareStartTimer = 0;
                        } else {
                            if (flareStartTimer < 5000) {
                                flareStartTimer += Core.delta;
                                f = (-20 - Aerodynamics.altitudeRate) * -.03f;
                            } else f = getVsFd(-100);
                        }
                        fdY = Calc.getSmoothExpo(f, fdY, Core.delta * .0015f, .1f);
                    }
                }
            }
        };

        /**
         * Targets the MCP altitude, or 800 above the real elevation when that is lower, and hands
         * over to pitch mode 9 above 800 radio height. Otherwise it builds togaSpd and flies it on
         * the elevator.
         */
        OuterLoop ouLooTogaV = new OuterLoop() {
            float vExceedanceTimer;

            void setFd() {
                if (isPitchFaultThenAttStabilizeMode()) return;
                float s;
                float aDif = mcpAlt - AirData.adc[useAdcIdx].qnhAltitude;
                if (mcpAlt < 800 + Elevation.realElev) {
                    aDif = 800 + Elevation.realElev - AirData.adc[useAdcIdx].qnhAltitude;
                }
                if (isAcquiring(aDif)) {
                    if (Network.notClient() && AfdsHub.pitchEngagedNew != 9 &&
                            RadioAltimeters.computedHeight > 800) {
                        AfdsHub.terminateMultiChannelMode();
                        AfdsHub.closeMcpLight(Glob.qMcpPshAltHld);
                        AfdsHub.pitchEngagedNew = 9;
                        altAcquiredNew = 0;
                        flchVs = 0;
                        heldAlt = -9999;
                        if (AfdsHub.isAutothrottleValid() && AfdsHub.throttleMode != 0) {
                            AfdsHub.throttleModeNew = 22;
                        }
                        AfdsHub.trans(true, 2010 + id);
                    }
                } else {
                    int v2a = FmcVnav.v2add;
                    int vra = FmcVnav.vrAdd;
                    s = useIas;
                    // With thrust limit mode 7, togaSpd starts at the greater of airspeed and bug.
                    // After being exceeded by more than 1 for 5000, it rises to the current speed,
                    // no higher than bug + v2add.
                    if (FmcThrustLim.selThrLimMode == 7) {
                        if (togaSpd == 0) {
                            togaSpd = s < selectedIas ? selectedIas : s;
                            if (Network.notClient()) AfdsHub.trans(true, 800 + id);
                            vExceedanceTimer = 0;
                        }
                        if (s - 1 > togaSpd && togaSpd < selectedIas + v2a) {
                            vExceedanceTimer += Core.deltaAcc;
                            if (vExceedanceTimer > 5000) {
                                vExceedanceTimer = 0;
                                togaSpd = s > selectedIas + v2a ? selectedIas + v2a : s;
                                if (Network.notClient()) AfdsHub.trans(true, 900 + id);
                            }
                        } else vExceedanceTimer = 0;
                    } else {
                        // On the ground below 0.0349 rad pitch, the command holds toward 0.1396
                        // rad and togaSpd is cleared. Above that pitch the command moves toward
                        // 0.2269 rad; it takes a larger value at once and eases toward a smaller
                        // one.
                        if (Aerodynamics.ground) {
                            if (iru.computedPitch < 0.034906585f) {
                                fdY = (iru.computedPitch - 0.13962634f) * 387;
                                if (togaSpd != 0) {
                                    togaSpd = 0;
                                    if (Network.notClient()) AfdsHub.trans(true, 500 + id);
                                    vExceedanceTimer = 0;
                                }
                                return;
                            } else {
                                shallowTimer = 0;
                                float f = (iru.computedPitch - 0.2268928f) * 387;
                                if (f > fdY) fdY = f;
                                else fdY = Calc.getSmoothExpo(f, fdY, Core.delta * .003f, .1f);
                                return;
                            }
                        } else if (togaSpd == 0 && s > FmcTkofRef.useVr && iru.computedPitch > 0.034906585f) {
                            if (s < selectedIas) s = selectedIas;
                            else if (s > selectedIas + vra) s = selectedIas + vra;
                            togaSpd = s;
                            if (v2a != 10) togaSpd = s + 10;
                            if (Network.notClient()) AfdsHub.trans(true, 600 + id);
                            vExceedanceTimer = 0;
                        }
                        if (s - 1 > togaSpd && togaSpd < selectedIas + v2a) {
                            vExceedanceTimer += Core.deltaAcc;
                            if (vExceedanceTimer > 5000) {
                                vExceedanceTimer = 0;
                                togaSpd = s > selectedIas + v2a && togaSpd < selectedIas + v2a ? selectedIas + v2a : s;
                                if (Network.notClient()) AfdsHub.trans(true, 700 + id);
                            }
                        } else vExceedanceTimer = 0;
                    }
                    s = togaSpd;
                    if (s < FmcAppRef.minManeuverSpd) s = FmcAppRef.minManeuverSpd;
                    else if (s > FmcAppRef.maxSpdM5) s = FmcAppRef.maxSpdM5;
                    s -= useIas;
                    if (aDif < 0 && s < -10 && iasTrend < -5 && !AirData.adc[useAdcIdx].pitot.failed &&
                            useIas < FmcAppRef.maxSpdM5) {
                        if (!shallow) {
                            shallow = true;
                            shallowTimer = 3000;
                        }
                        if (shallowTimer > 0) {
                            shallowTimer -= Core.deltaAcc;
                            fdY = Calc.getSmoothExpo(getVsFd(-500), fdY, Core.delta * .0003f, .1f);
                        } else fdY = getVsFd(-500);
                        return;
                    } else if (Aerodynamics.altitudeRate < -10 && FmcVnav.phase == 0 &&
                            !AirData.adc[useAdcIdx].pitot.failed && useIas < FmcAppRef.maxSpdM5) {
                        fdY = getVsFd((AfdsHub.thrBoxTimer > 5000 && iasTrend < 5 && useIas > FmcAppRef.minManeuverSpd) ? 800 : iasTrend > 0 ? iasTrend * 80 : 0);
                        return;
                    }
                    if (s > 12) s = 12;
                    else if (s < -12) s = -12;
                    if (useIas < Aerodynamics.shakeSpeed) s -= (useIas - Aerodynamics.shakeSpeed) * 2;
                    if (!AirData.adc[useAdcIdx].pitot.failed) s -= iasTrend;
                    // Adds pitch rate damping and a pitch box timer bias toward the target
                    // altitude. After lift-off it blends toward a pitch target over gndairTime /
                    // 5000.
                    s -= Aerodynamics.pitchRate * 30000;
                    s += AfdsHub.pitBoxTimer * (aDif < 0 ? .0005f : -.0005f);
                    if (Aerodynamics.gndairTime > 0) {
                        s -= (s - (Aerodynamics.pitch - 0.2617994f) * 200) * Aerodynamics.gndairTime / 5000;
                    }
                    s = s > 102.5f ? 102.5f : s < -102.5f ? -102.5f : s;
                    if (shallow) {
                        shallow = false;
                        shallowTimer = 3000;
                    }
                    if (shallowTimer > 0) {
                        shallowTimer -= Core.deltaAcc;
                        fdY = Calc.getSmoothExpo(s, fdY, Core.delta * .0003f, .1f);
                    } else fdY = Calc.getSmoothExpo(s, fdY, Core.delta * .002f, .1f);
                }
            }
        };

        /**
         * Only the fault protection runs; with no fault latched, fdY keeps its last value.
         */
        OuterLoop ouLooPitchFail = new OuterLoop() {
            void setFd() {
                isPitchFaultThenAttStabilizeMode();
            }
        };
        //=========================================== INNER LOOP ALGORITHMS ==================================

        void innerLoop() {
            // With the MCP bar down, or before load with almost no thrust symmetry, all commands
            // are zeroed. For roll, fdX clamped to ±18 is compressed by a signed square root of
            // 100000 × fdX: 1 gives 316, 18 about 1342. Roll rate and crosswind terms are then
            // taken off, and the result is halved, or scaled by 0.3 above 8x sim speed.
            if (!ModeControlPanel.barUp || (Core.situLoadedTime < 1 && Aerodynamics.rawThrustSym < .001)) {
                innerAil = 0;
                innerEle = 0;
                innerRud = 0;
                return;
            }
            float f = fdX;
            if (f < -18) f = -18;
            else if (f > 18) f = 18;
            f *= 100000;
            if (f < 0) f = (float) -Math.sqrt(-f);
            else f = (float) Math.sqrt(f);
            f -= Aerodynamics.bkVel * 100000;
            if (!Aerodynamics.ground) f -= xw * 5000;
            f *= Core.simSpeed > 8 ? 0.3f : 0.5f;
            innerAil = Calc.getSmoothExpo(f, innerAil, Core.deltaAcc * .003f, .01f);
            f = fdY;
            // Capture damping applies in these pitch modes while approaching a target, or under a
            // fault. Pitch rate is subtracted, weighted 10000 when positive and 15000 when
            // negative, and the command is reduced at higher sim speeds.
            if (((AfdsHub.pitchEngaged == 11 && !isFlchVsOn && AfdsHub.throttleMode != 19 &&
                    (Core.simSpeed < 2 || mcpAlt > AirData.adc[useAdcIdx].qnhAltitude || selectedIas < useIas)) ||
                    AfdsHub.pitchEngaged == 8 || AfdsHub.pitchEngaged == 16 ||
                    pitchFault || (AfdsHub.pitchEngaged == 15 && vnavPthIsSpdOnElevator)) &&
                    !shallow && (altAcquired == -2 || altAcquired == 2 || pitchFault)
            ) {
                float ptRate = Aerodynamics.ptVel;
                if (ptRate > 0) ptRate *= 10000;
                else ptRate *= 15000;
                if (Core.simSpeed > 32) f = (f - ptRate * 4) * .1f;
                else if (Core.simSpeed > 16) f = (f - ptRate * 3.2f) * .2f;
                else if (Core.simSpeed > 8) f = (f - ptRate * 2.4f) * .3f;
                else if (Core.simSpeed > 4) f = (f - ptRate * 1.6f) * .5f;
                else f -= ptRate;
            } else if (AfdsHub.pitchEngaged == 0 && (Aerodynamics.ground || AfdsHub.rollEngaged != 6)) {
                // With no pitch mode, only a ground roll in roll mode 6 above 60 airspeed keeps
                // 60% of fdY.
                if (AfdsHub.rollEngaged == 6 && AfdsHub.ground && Aerodynamics.iasReal > 60) {
                    f *= .6f;
                } else {
                    f = 0;
                }
            } else if (!Aerodynamics.ground) {   // damping, reduced at higher sim speeds
                // Vertical acceleration and pitch rate damping, both reduced at higher sim speeds.
                if (Core.simSpeed < 2) f += InertialReference.nVsAccel * .08f;
                else if (Core.simSpeed < 4) f += InertialReference.nVsAccel * .032f;
                else if (Core.simSpeed < 8) f += InertialReference.nVsAccel * .016f;
                f -= Aerodynamics.ptVel * 15000;
                if (Core.simSpeed > 4) f *= .1f;
                else if (Core.simSpeed > 2) f *= .2f;
            }
            // Without an impulse disturbance, or in the listed cases, the elevator follows at gain
            // 100 and rate 0.002. Otherwise it follows at gain 10 and a quarter of that rate.
            if ((Aerodynamics.impulseVs == 0 && Aerodynamics.impulseTasAsin == 0) ||
                    pitchFault || AfdsHub.pitchEngaged == 10 || AfdsHub.throttleMode == 18 ||
                    AfdsHub.thrBoxTimer > 0 || AfdsHub.pitchEngaged == 12 || AfdsHub.pitchEngaged == 8) {
                innerEle = Calc.getSmoothExpo(f * -100, innerEle, Core.deltaAcc * .002f, .01f);
            } else {
                innerEle = Calc.getSmoothExpo(f * -10, innerEle, Core.deltaAcc * .0005f, .01f);
            }

            // Rudder is commanded only in roll mode 6 or in multi-channel mode.
            if (AfdsHub.rollEngaged == 6) {
                innerRud = Calc.getSmoothExpo(fdRud, innerRud, Core.deltaAcc * .006f, .01f);
            } else if (multiChan) {
                innerRud = Calc.getSmoothExpo(fdRud, innerRud, Core.deltaAcc * .006f, .01f);
            } else {
                innerRud = 0;
            }
        }

        /**
         * Filters speed first. If neither the autopilot nor a selected flight director uses this
         * computer, it zeroes all outputs and returns. Otherwise it runs the lateral law, then the
         * vertical law, applies any seMf override, refreshes fdValid and fdActive, and runs
         * innerLoop.
         */
        void runDelta() {
            if (Core.simSpeed > 1 || AfdsHub.thrBoxTimer > 0) {
                iasTrend = Aerodynamics.airspeedTrendTarg;
                useIas = AirData.adc[useAdcIdx].computedIas;
            } else if (Aerodynamics.airspeedTrendTarg > -3 && Aerodynamics.airspeedTrendTarg < 3) {
                iasTrend = Aerodynamics.airspeedTrendTarg;
                useIas = AirData.adc[useAdcIdx].computedIas;
                if (iasTrendDuration > 0) {
                    iasTrendDuration -= Core.delta;
                    if (iasTrendDuration < 0) iasTrendDuration = 0;
                }
            } else if (iasTrendDuration < 500) iasTrendDuration += Core.delta;
            else {
                iasTrend = Aerodynamics.airspeedTrendTarg;
                useIas = AirData.adc[useAdcIdx].computedIas;
                iasTrendDuration = 2000;
            }
            if (!apOn && !(EiuSystem.fccSelectedCp == id && AfdsHub.fdOnL) && !(EiuSystem.fccSelectedFo == id && AfdsHub.fdOnR)) {
                fdX = fdY = fdRud = innerAil = innerEle = innerRud = 0;
                inUse = false;
                return;
            }
            inUse = true;
            // xw is reset before the laws run, so only ouLooLoc can set it this frame.
            xw = 0;
            ouLooX.setFd();
            ouLooY.setFd();
            // With seMf.val nonzero, bank, vertical speed and rudder are replaced by bank- and
            // rate-based commands offset by id, with rudder reversed. After 7470 of autopilot time
            // with val 1, the autopilot is disengaged: only this channel in multi-channel mode,
            // entirely otherwise.
            if (seMf.val != 0) {
                float f = iru.computedBank * -100 + (1 - id) * 10;
                fdX = f > maxFdX ? maxFdX : f < -maxFdX ? -maxFdX : f;
                fdRud = -fdRud;
                f = Aerodynamics.altitudeRate * -.02f + id * 10;
                fdY = f > 102.5f ? 102.5f : f < -102.5f ? -102.5f : f;
                if (apOn && seMf.val == 1 && malfTimer > 0) {
                    malfTimer -= Core.delta;
                    if (malfTimer <= 0) {
                        malfTimer = 7470;
                        if (multiChan) {
                            apOnNew = false;
                            AfdsHub.trans(true, 2000 + id);
                        } else AfdsHub.disengageAp(1);
                    }
                }
            }
            if (Core.situLoadedTime > 1) {
                if (!eaPow.isPowered) {
                    fdValid = false;
                    fdActive = false;
                } else {
                    fdValid = true;
                    fdActive = (iru.alignPhase > 3 || iru.attTimer > 29) && AirData.adc[useAdcIdx].isOn &&
                            AfdsHub.pitchEngaged != 30 && AfdsHub.rollEngaged != 0;
                }
            }
            innerLoop();
        }
    }

    /**
     * Filled by init with ids 0, 1 and 2 at the matching indices.
     */
    static Fcc[] fcc = new Fcc[3];

    static void init() {
        fcc[0] = new Fcc(0);
        fcc[1] = new Fcc(1);
        fcc[2] = new Fcc(2);
    }

    /**
     * Resets per-situation state and re-reads the go-around track from the shared string.
     */
    static void situLoadInit() {
        land3capable = true;
        land3capableEx = !land3capable;
        fcc[0].situLoadInit();
        fcc[2].situLoadInit();
        fcc[1].situLoadInit();
        // Both trim timers start at 1750, so the first trim command after a load waits half as
        // long as later ones, which wait 3500.
        dnTrimTimer = 1750;
        upTrimTimer = 1750;
        readGlobTogaTrk();
        Glob.qs[Glob.qsTogaTrk].isUpdated();
        climbModeTimer = 0;
    }

    static void configOptions() {
        maxFdX = Option.fdVbar ? 80 : 18;
    }

    /**
     * Recomputes anyPowered from the three main power adapters, then lets Pvd, the altitude alert
     * and the rudder ratio recheck their power.
     */
    private static void checkPower() {
        anyPowered = fcc[0].eaPow.isPowered || fcc[2].eaPow.isPowered || fcc[1].eaPow.isPowered;
        Pvd.fccPowerOrSelectionEvent();
        Mawea.checkAltAlertSysStatus();
        FlightControls.checkRudRatioPower();
    }

    /**
     * The centre computer's SRM power comes from either side.
     */
    static void srmPowerEvent() {
        fcc[0].srmPowered = FlightControls.srmPoweredL;
        fcc[2].srmPowered = FlightControls.srmPoweredL || FlightControls.srmPoweredR;
        fcc[1].srmPowered = FlightControls.srmPoweredR;
    }

    static void adcPowerEvent() {
        fcc[0].adcPowerEvent();
        fcc[2].adcPowerEvent();
        fcc[1].adcPowerEvent();
        Mawea.checkAltAlertSysStatus();
    }

    /**
     * The left and centre computers use p as primary, the right uses s; each backs up with the
     * other.
     */
    static void stepAdcRelays(int p, int s) {
        fcc[0].primaryAdcIdx = p;
        fcc[2].primaryAdcIdx = p;
        fcc[1].primaryAdcIdx = s;
        fcc[0].backupAdcIdx = s;
        fcc[2].backupAdcIdx = s;
        fcc[1].backupAdcIdx = p;
        adcPowerEvent();
    }

    /**
     * Converts altitude error to fdY through a commanded vertical speed. Below 2x sim speed it is
     * 4 per unit near the target, rising to 5.5 beyond 150, with ±1200 beyond 200; for example,
     * 120 gives 600. At 2x or faster it is a plain 4 per unit, capped at ±1200 beyond 300.
     */
    static float getAltFd(float f) {
        if (Core.simSpeed < 2) {
            if (f > 200) return getVsFd(1200);
            else if (f < -200) return getVsFd(-1200);
            else if (f < -150 || f > 150) return getVsFd(f * 5.5f);
            else if (f < -100 || f > 100) return getVsFd(f * 5f);
            else if (f < -50 || f > 50) return getVsFd(f * 4.5f);
            else return getVsFd(f * 4);
        }
        if (f > 300) return getVsFd(1200);
        else if (f < -300) return getVsFd(-1200);
        else return getVsFd(f * 4);
    }

    /**
     * Takes actual minus commanded vertical speed. The gain is 0.0228 below the command and 0.0211
     * above, flattening beyond ±4000 where the pieces join at -91.2 and 84.4. A vertical
     * acceleration lead is added at lower sim speeds, and the result is clamped to ±102.5.
     * Example: level flight with 1000 commanded gives -22.8 before the lead.
     */
    static float getVsFd(float f) {
        f = Aerodynamics.altitudeRate - f;
        if (f < -4000) f = -91.2f + (f + 4000) * .023f;
        else if (f > 4000) f = 84.4f + (f - 4000) * .03f;
        else f *= f < 0 ? .0228f : .0211f;
        if (Core.simSpeed < 2) f += InertialReference.nVsAccel * .02f;
        else if (Core.simSpeed < 4) f += InertialReference.nVsAccel * .008f;
        else if (Core.simSpeed < 8) f += InertialReference.nVsAccel * .004f;
        return f > 102.5f ? 102.5f : f < -102.5f ? -102.5f : f;
    }

    /**
     * Rounds the current OAT-dependent pressure altitude, capped at 50000; it does nothing before
     * the situation has loaded.
     */
    private static void setHeldAlt() {
        if (Core.situLoadedTime > 1)
            heldAlt = Math.round(AirData.nOatDependentPressAlt < 50000 ? AirData.nOatDependentPressAlt : 50000);
    }

    /**
     * Converts the MCP speed window on switching. Values above 399 are thousandths of Mach, turned
     * into an airspeed kept only between 100 and 399. Values below 400 are turned into thousandths
     * of Mach, airborne only, kept only between 400 and 950. Kept results are written back to the
     * window; a positive milliMach2ias is used directly, else Calc conversions.
     */
    static SwitchEvent seMachModeFromMcp = new SwitchEvent() {
        void switching(int v) {
            if (ModeControlPanel.spdBlank) return;
            int i = ModeControlPanel.infinSpd.wdoVal;
            float f = 0;
            if (i > 399) {
                if (Aerodynamics.milliMach2ias <= .001f) f = Calc.getIas(Aerodynamics.pressAlt, i / 1000f);
                else f = i * Aerodynamics.milliMach2ias;
                if (f < 100 || f > 399) {
                    f = 0;
                } else {
                    Glob.qi[Glob.qiMcpWdoSpd].transfer(Math.round(f), 'w', 1);
                }
            } else {
                if (!Aerodynamics.ground) {
                    if (Aerodynamics.milliMach2ias <= .001f) f = (float) Calc.getMach(i, 15.0, Aerodynamics.pressAlt) * 1000;
                    else f = i / Aerodynamics.milliMach2ias;
                    // The short Mach option rounds to the nearest 10, so 784 becomes 780 and 785
                    // becomes 790.
                    if (Option.machShort == 1) f = (int) ((f + 5) / 10) * 10;
                    else f = Math.round(f);
                    if (f < 400 || f > 950) {
                        f = 0;
                    } else {
                        Glob.qi[Glob.qiMcpWdoSpd].transfer((int) f, 'w', 1);
                    }
                }
            }
        }
    };

    static boolean ilsPowerLoss;

    /**
     * Keeps the bug at the airspeed equivalent of a Mach selection, never below 100.
     */
    static void checkAndComputeIasBug() {
        if (selectedMach != 0) {
            float fs = selectedMach * Aerodynamics.milliMach2ias;
            selectedIas = fs < 100 ? 100 : fs;
        }
    }

    static void setSelectedBankLimitFromMcp(int i) {
        if (i == 0) bankLim = 0;
        else bankLim = i * 3.6000001f + .5f;
    }

    /**
     * Values under 400 are airspeeds and clear Mach; otherwise only Mach is stored, and
     * selectedIas follows in checkAndComputeIasBug. A change outside phase 0 in pitch mode 8
     * clears togaSpd. CDU pages that show the speed are refreshed.
     */
    static void setSelectedSpd(int i) {
        if (i < 400) {
            selectedIas = i;
            selectedMach = 0;
        } else selectedMach = i;
        if (Network.notClient() && FmcVnav.phase != 0 && AfdsHub.pitchEngaged == 8 && togaSpd != 0) {
            togaSpd = 0;
            AfdsHub.trans(true, 9870);
        }
        if (CduHub.anyCduHas(CduHub.pgProgress13) && FmcVnav.mcpSpdOn && AfdsHub.isVnavEngaged)
            CduHub.pg[CduHub.pgProgress13].processText5B();
        if (CduHub.anyCduHas(CduHub.pgPosReport)) CduHub.pg[CduHub.pgPosReport].processText2B();
        Pnf.devSpd.inhibit();
    }

    /**
     * In roll mode 3, hdgTurn is pinned when the bug move runs opposite to the side the new
     * heading lies on, is more than 1 degree off, and moves the bug to the other side of the
     * aircraft heading. The pin then keeps the turn going the same way. Within 1 degree the pin is
     * cleared; other roll modes always clear it.
     */
    static void setSelectedHdgFromMcp(int i) {
        if (AfdsHub.rollEngaged != 3) setHdgTurn(0);
        else {
            float newHalf = Calc.getRadDiffFloat(InertialReference.nUseHdg, i * 0.017453292f);
            float oldHalf = Calc.getRadDiffFloat(InertialReference.nUseHdg, refHdg);
            float refDir = Calc.getRadDiffFloat(refHdg, i * 0.017453292f);
            if ((refDir > 0) != (newHalf > 0) && !(Math.abs(newHalf) <= 0.017453292f)) {
                if (hdgTurn == 0 && (newHalf > 0) != (oldHalf > 0))
                    setHdgTurn(newHalf < 0 ? 1 : -1);
            } else if (Math.abs(newHalf) <= 0.017453292f) {
                setHdgTurn(0);
            }
        }
        refHdg = i * 0.017453292f;
        hdgMovedTimer = 10000;
        Pnf.devHdg.inhibit();
    }

    /**
     * A negative rate set while mcpAlt is 10 to 50 from fccRefAlt switches straight to pitch mode
     * 9. In mode 13, setting 0 requests a hold at the current altitude via -8888. A nonzero rate
     * releases a hold and rearms capture from ±1 to ±2.
     */
    static void setSelectedVsFromMcp(int i) {
        if (i < 0 && Math.abs(mcpAlt - AfdsHub.fccRefAlt) < 50 &&
                Math.abs(mcpAlt - AfdsHub.fccRefAlt) > 10) {
            selectedVs = 0;
            refVs = 0;
            heldAlt = -9999;
            AfdsHub.setPitchModes(9, false);
            return;
        }
        selectedVs = i;
        refVs = i * 100;
        if (AfdsHub.pitchEngaged == 13 && Core.situLoadedTime > 1 && Network.notClient()) {
            if (i == 0) {
                heldAlt = -8888;
                AfdsHub.trans(true, 4);
            } else if (heldAlt != -9999) {
                if (altAcquired == -1 || altAcquired == 1) altAcquiredNew = altAcquired * 2;
                heldAlt = -9999;
                AfdsHub.trans(true, 5);
            }
        }
    }

    /**
     * Records the new MCP altitude, starts altMovedTimer, and opens the altitude conflict permit
     * timer unless, in phase 0 or 2, the new altitude is more than 1000 beyond the aircraft
     * altitude in that phase's direction. In pitch mode 9, checkAltEnvelope updates the hold, with
     * an nCorrAlt fallback when no computer accepts. In other modes except 15, a capture in
     * progress is rearmed.
     */
    static void setSelectedAltFromMcp(int i) {
        selectedAlt = i;
        mcpAlt = i * 100;
        altMovedTimer = 2000;
        if (FmcVnav.phase == 0) {
            if (FmcVnav.acftAlt > mcpAlt - 1000) AfdsHub.altConflictPermitTimer = 4;
        } else if (FmcVnav.phase == 2) {
            if (FmcVnav.acftAlt < mcpAlt + 1000) AfdsHub.altConflictPermitTimer = 4;
        } else AfdsHub.altConflictPermitTimer = 4;
        if (Core.situLoadedTime > 1 && Network.notClient()) {
            if (AfdsHub.pitchEngaged == 9) {
                if (!(fcc[0].checkAltEnvelope() || fcc[2].checkAltEnvelope() ||
                        fcc[1].checkAltEnvelope())) {
                    if (Math.abs(AirData.nCorrAlt - mcpAlt) < 50) {
                        heldAlt = -9999;
                        AfdsHub.trans(true, 6);
                    } else if (heldAlt == -9999) {
                        setHeldAlt();
                        AfdsHub.trans(true, 7);
                    }
                }
            } else if (AfdsHub.pitchEngaged != 15) checkResetAltAcquire();
            if (Mawea.altAlertMode == 3 || Mawea.altAlertMode == 2) {
                Glob.qi[Glob.qiAltAlert].transfer(0, 'w', 1);
            }
        }
        FmcVnav.decideCaptureMcpOrFmc();
        Pnf.devAlt.inhibit();
        Fans.copyMcpAlt();
    }

    /**
     * Returns a capture in progress (±1) to the approaching state (±2), and in pitch mode 11
     * restores throttle mode 20.
     */
    static void checkResetAltAcquire() {
        if (altAcquired == -1 || altAcquired == 1) {
            if (Network.notClient()) {
                altAcquiredNew = altAcquired * 2;
                if (AfdsHub.isAutothrottleValid() && AfdsHub.throttleMode != 0 && AfdsHub.pitchEngaged == 11)
                    AfdsHub.throttleModeNew = 20;
                AfdsHub.trans(true, 0);
            }
        }
    }

    /**
     * Uses the installed localizer course when the selected course plus world variation is within
     * π/2 of it, and its reciprocal otherwise.
     */
    static float getInertialLocCrs(NavRadios.Ils i) {
        if (Math.abs(Calc.getRadDiff(i.crsRadSelected + InertialReference.worldWideVar, i.locRadInstalled)) < Math.PI / 2)
            return (float) i.locRadInstalled;
        return (float) (i.locRadInstalled + 3.1415927410125732) % 6.2831855f;
    }

    /**
     * Any CDU power makes it valid. Otherwise it takes the ADC of computer 0 if selected by
     * EiuSystem.fccSelectedCp or engaged, then computer 1, else computer 2.
     */
    static boolean isRefAdcValid() {
        if (Core.isCduPoweredLorR) return true;
        if (EiuSystem.fccSelectedCp == 0 || fcc[0].apOn) return AirData.adc[fcc[0].useAdcIdx].ecp.ea.isPowered;
        if (EiuSystem.fccSelectedCp == 1 || fcc[1].apOn) return AirData.adc[fcc[1].useAdcIdx].ecp.ea.isPowered;
        return AirData.adc[fcc[2].useAdcIdx].ecp.ea.isPowered;
    }

    /**
     * Takes the first of the left, centre and right computers that is selected by
     * EiuSystem.fccSelectedCp or engaged, else nCorrAlt. getCurrentIas and getCurrentMach use the
     * same order.
     */
    static float getRefAlt() {
        if (EiuSystem.fccSelectedCp == 0 || fcc[0].apOn) return AirData.adc[fcc[0].useAdcIdx].qnhAltitude;
        if (EiuSystem.fccSelectedCp == 2 || fcc[2].apOn) return AirData.adc[fcc[2].useAdcIdx].qnhAltitude;
        if (EiuSystem.fccSelectedCp == 1 || fcc[1].apOn) return AirData.adc[fcc[1].useAdcIdx].qnhAltitude;
        return AirData.nCorrAlt;
    }

    static float getCurrentIas() {
        if (EiuSystem.fccSelectedCp == 0 || fcc[0].apOn) return AirData.adc[fcc[0].useAdcIdx].computedIas;
        if (EiuSystem.fccSelectedCp == 2 || fcc[2].apOn) return AirData.adc[fcc[2].useAdcIdx].computedIas;
        if (EiuSystem.fccSelectedCp == 1 || fcc[1].apOn) return AirData.adc[fcc[1].useAdcIdx].computedIas;
        return AirData.nIasReal;
    }

    static int getCurrentMach() {
        if (EiuSystem.fccSelectedCp == 0 || fcc[0].apOn) return (int) (AirData.adc[fcc[0].useAdcIdx].computedMach * 1000);
        if (EiuSystem.fccSelectedCp == 2 || fcc[2].apOn) return (int) (AirData.adc[fcc[2].useAdcIdx].computedMach * 1000);
        if (EiuSystem.fccSelectedCp == 1 || fcc[1].apOn) return (int) (AirData.adc[fcc[1].useAdcIdx].computedMach * 1000);
        return (int) (AirData.nMachReal * 1000);
    }

    /**
     * Changes only on the non-client side, after load, and when the value differs, with one trans
     * using code 1.
     */
    private static void setHdgTurn(int h) {
        if (hdgTurn != h && Core.situLoadedTime > 1) {
            if (Network.notClient()) {
                hdgTurn = h;
                AfdsHub.trans(true, 1);
            }
        }
    }

    private static void setAltAquired(int a) {
        if (altAcquiredNew != a && Core.situLoadedTime > 1 && !Aerodynamics.ground) {
            if (Network.notClient()) {
                altAcquiredNew = a;
                AfdsHub.trans(true, 2);
            }
        }
    }

    /**
     * Points all three computers at the same lateral law. Case 3 also calls init on each heading
     * select law to reseed lastF.
     */
    static void setControllersX(int mode) {
        switch (mode) {
            case 1:
                fcc[0].ouLooX = fcc[0].ouLooAtt;
                fcc[1].ouLooX = fcc[1].ouLooAtt;
                fcc[2].ouLooX = fcc[2].ouLooAtt;
                break;
            case 2:
                fcc[0].ouLooX = fcc[0].ouLooHdgHold;
                fcc[1].ouLooX = fcc[1].ouLooHdgHold;
                fcc[2].ouLooX = fcc[2].ouLooHdgHold;
                break;
            case 3:
                fcc[0].ouLooX = fcc[0].ouLooHdgSel;
                fcc[1].ouLooX = fcc[1].ouLooHdgSel;
                fcc[2].ouLooX = fcc[2].ouLooHdgSel;
                fcc[0].ouLooHdgSel.init();
                fcc[1].ouLooHdgSel.init();
                fcc[2].ouLooHdgSel.init();
                break;
            case 4:
                fcc[0].ouLooX = fcc[0].ouLooLnav;
                fcc[1].ouLooX = fcc[1].ouLooLnav;
                fcc[2].ouLooX = fcc[2].ouLooLnav;
                break;
            case 5:
                fcc[0].ouLooX = fcc[0].ouLooLoc;
                fcc[1].ouLooX = fcc[1].ouLooLoc;
                fcc[2].ouLooX = fcc[2].ouLooLoc;
                break;
            case 6:
                fcc[0].ouLooX = fcc[0].ouLooRollout;
                fcc[1].ouLooX = fcc[1].ouLooRollout;
                fcc[2].ouLooX = fcc[2].ouLooRollout;
                break;
            case 7:
                fcc[0].ouLooX = fcc[0].ouLooTogaL;
                fcc[1].ouLooX = fcc[1].ouLooTogaL;
                fcc[2].ouLooX = fcc[2].ouLooTogaL;
                break;
            default:
                fcc[0].ouLooX = fcc[0].ouLooOffX;
                fcc[1].ouLooX = fcc[1].ouLooOffX;
                fcc[2].ouLooX = fcc[2].ouLooOffX;
                break;
        }
    }

    /**
     * Points all three computers at the same vertical law; any mode not listed gets ouLooOffY.
     */
    static void setControllersY(int mode) {
        switch (mode) {
            case 8:
                fcc[0].ouLooY = fcc[0].ouLooTogaV;
                fcc[1].ouLooY = fcc[1].ouLooTogaV;
                fcc[2].ouLooY = fcc[2].ouLooTogaV;
                break;
            case 9:
                fcc[0].ouLooY = fcc[0].ouLooAlt;
                fcc[1].ouLooY = fcc[1].ouLooAlt;
                fcc[2].ouLooY = fcc[2].ouLooAlt;
                break;
            case 10:
                fcc[0].ouLooY = fcc[0].ouLooFlare;
                fcc[1].ouLooY = fcc[1].ouLooFlare;
                fcc[2].ouLooY = fcc[2].ouLooFlare;
                break;
            case 11:
                fcc[0].ouLooY = fcc[0].ouLooFlch;
                fcc[1].ouLooY = fcc[1].ouLooFlch;
                fcc[2].ouLooY = fcc[2].ouLooFlch;
                break;
            case 12:
                fcc[0].ouLooY = fcc[0].ouLooGlideSlope;
                fcc[1].ouLooY = fcc[1].ouLooGlideSlope;
                fcc[2].ouLooY = fcc[2].ouLooGlideSlope;
                break;
            case 13:
                fcc[0].ouLooY = fcc[0].ouLooVertSpd;
                fcc[1].ouLooY = fcc[1].ouLooVertSpd;
                fcc[2].ouLooY = fcc[2].ouLooVertSpd;
                break;
            case 14:
                fcc[0].ouLooY = fcc[0].ouLooVnavAlt;
                fcc[1].ouLooY = fcc[1].ouLooVnavAlt;
                fcc[2].ouLooY = fcc[2].ouLooVnavAlt;
                break;
            case 15:
                fcc[0].ouLooY = fcc[0].ouLooVnavPth;
                fcc[1].ouLooY = fcc[1].ouLooVnavPth;
                fcc[2].ouLooY = fcc[2].ouLooVnavPth;
                break;
            case 16:
                fcc[0].ouLooY = fcc[0].ouLooVnavSpd;
                fcc[1].ouLooY = fcc[1].ouLooVnavSpd;
                fcc[2].ouLooY = fcc[2].ouLooVnavSpd;
                break;
            case 29:
                fcc[0].ouLooY = fcc[0].ouLooPitchFail;
                fcc[1].ouLooY = fcc[1].ouLooPitchFail;
                fcc[2].ouLooY = fcc[2].ouLooPitchFail;
                break;
            default:
                fcc[0].ouLooY = fcc[0].ouLooOffY;
                fcc[1].ouLooY = fcc[1].ouLooOffY;
                fcc[2].ouLooY = fcc[2].ouLooOffY;
                break;
        }
    }

    /**
     * Records the current true ground track and a point placed behind the aircraft on its
     * reciprocal. The non-client side shares them as "track;lat;lon;" for readGlobTogaTrk.
     */
    static void prepareTogaTrack() {
        togaTruGndTrk = InertialReference.nTrackAdd + InertialReference.nHdg;
        Calc.PlaceBearingDistance pbd = new Calc.PlaceBearingDistance();
        pbd.precise(Aerodynamics.realLat, Aerodynamics.realLon, togaTruGndTrk + 3.1415927f, .0002908882086657216);
        togaLat = (float) pbd.lat;
        togaLon = (float) pbd.lon;
        if (Network.notClient()) {
            sbTrk.delete(0, sbTrk.length()).append(togaTruGndTrk).append(';').append(togaLat).append(';').append(togaLon).append(';');
            Glob.qs[Glob.qsTogaTrk].transfer(sbTrk.toString(), 'w', 1);
        }
    }

    /**
     * Parses the three fields. A value outside ±7, a string without the expected ';' separators,
     * or an unparsable number resets the shared string to "0;0;0;". In-range fields are kept even
     * when another field fails the range check.
     */
    static void readGlobTogaTrk() {
        String s = Glob.qs[Glob.qsTogaTrk].transfer(null, 'r', 0).toString();
        try {
            boolean error = false;
            int next = s.indexOf(';');
            float v = Float.parseFloat(s.substring(0, next));
            if (v < -7 || v > 7) error = true;
            else togaTruGndTrk = v;
            int last = next + 1;
            next = s.indexOf(';', last);
            v = Float.parseFloat(s.substring(last, next));
            if (v < -7 || v > 7) error = true;
            else togaLat = v;
            last = next + 1;
            next = s.indexOf(';', last);
            v = Float.parseFloat(s.substring(last, next));
            if (v < -7 || v > 7) error = true;
            else togaLon = v;
            if (!error) return;
        } catch (NumberFormatException nex) {
            nex.printStackTrace();
        } catch (StringIndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        Glob.qs[Glob.qsTogaTrk].transfer("0;0;0;", 'w', 1);
    }

    /**
     * ILS power loss means an engaged computer has lost its ILS power, or the ILS of both the
     * EiuSystem.fccSelectedCp and fccSelectedFo computers is unpowered. The autoland status then
     * depends on how many computers pass both channel checks. Three with ADC 0 and 1 on clears the
     * messages. Two, or ADC 1 off, gives NO LAND 3 (advisory above 1500 on the radio altitude
     * display, caution below). Fewer gives NO AUTOLAND.
     */
    static void runLargo() {
        ilsPowerLoss = fcc[0].isApOnAndIlsUnpowered() || fcc[2].isApOnAndIlsUnpowered() || fcc[1].isApOnAndIlsUnpowered() ||
                (!fcc[EiuSystem.fccSelectedCp].ils.ea.isPowered && !fcc[EiuSystem.fccSelectedFo].ils.ea.isPowered);
        // Roll fault in roll mode 5 or 6 after load comes from ILS power loss, a localizer error
        // past 3500 in mode 6 or 9500 in mode 5, mode 6 without multiChan, or the
        // EiuSystem.fccSelectedCp computer's ILS not receiving. Roll mode 4 without LNAV/VNAV data
        // is also a roll fault.
        rollFault =
                (AfdsHub.rollEngaged == 5 || AfdsHub.rollEngaged == 6) && Core.situLoadedTime > 3 &&
                        (ilsPowerLoss ||
                                NavRadios.locErrorTimer > (AfdsHub.rollEngaged == 6 ? 3500 : 9500) ||
                                (AfdsHub.rollEngaged == 6 && !multiChan) ||
                                !fcc[EiuSystem.fccSelectedCp].ils.isReceiving
                        ) ||
                        (AfdsHub.noLnavVnav && AfdsHub.rollEngaged == 4);
        EiuSystem.checkCaut(EiuSystem.messages.cAutopilot,
                anyApEngaged &&
                        (rollFault || (pitchFault && AfdsHub.pitchEngaged != 8) || FlightControls.invalidStabTrim));
        int i = 0;
        if (fcc[0].isSingleChannelValid() && fcc[0].isMultiChannelValid()) i++;
        if (fcc[2].isSingleChannelValid() && fcc[2].isMultiChannelValid()) i++;
        if (fcc[1].isSingleChannelValid() && fcc[1].isMultiChannelValid()) i++;
        if (i > 1 && AirData.adc[0].isOn && (!anyApEngaged || !FlightControls.invalidStabTrim)) {
            if (i != 2 && AirData.adc[1].isOn) {
                EiuSystem.delAdvi(EiuSystem.messages.aNoAutoland);
                EiuSystem.delStat(EiuSystem.messages.sNoAutoland);
                EiuSystem.delAdvi(EiuSystem.messages.aNoLand3);
                EiuSystem.delStat(EiuSystem.messages.sNoLand3);
                land3capable = true;
            } else {
                EiuSystem.checkAdvi(EiuSystem.messages.aNoLand3, RadioAltimeters.display > 1500);
                EiuSystem.checkCaut(EiuSystem.messages.cNoLand3, RadioAltimeters.display <= 1500);
                EiuSystem.addStat(EiuSystem.messages.sNoLand3);
                EiuSystem.delAdvi(EiuSystem.messages.aNoAutoland);
                EiuSystem.delStat(EiuSystem.messages.sNoAutoland);
                land3capable = false;
            }
        } else {
            EiuSystem.checkAdvi(EiuSystem.messages.aNoAutoland, RadioAltimeters.display > 1500);
            EiuSystem.addStat(EiuSystem.messages.sNoAutoland);
            EiuSystem.delAdvi(EiuSystem.messages.aNoLand3);
            EiuSystem.delStat(EiuSystem.messages.sNoLand3);
            land3capable = false;
        }
        if (land3capableEx != land3capable) {
            land3capableEx = land3capable;
            ElecControls.checkBusIsolation();
        }
    }

    /**
     * Updates stabilizer trim hydraulics, autopilot validity, flight director visibility, the
     * heading bug timer, the FMC climb mode bit and the automatic speed window changeover.
     */
    static void runModerato() {
        stabTrimHydGood = !Hydraulics.sys2.sysPrLow || !Hydraulics.sys3.sysPrLow;
        // The non-short-circuit | makes every computer run isApInvalid, so each engaged one that
        // fails gets its disengage request in the same pass.
        if (Network.notClient() && Core.situLoadedTime > 1 && anyApEngaged &&
                (fcc[0].isApInvalid() | fcc[2].isApInvalid() | fcc[1].isApInvalid())) {
            if (!AfdsHub.isMcpOn()) {
                AfdsHub.switchFd();
            } else {
                // In multi-channel mode, if every pending state ended up off, the computer at
                // AfdsHub.firstCmd is kept on.
                if (multiChan && !fcc[0].apOnNew && !fcc[2].apOnNew && !fcc[1].apOnNew) {
                    fcc[AfdsHub.firstCmd].apOnNew = true;
                }
                AfdsHub.trans(true, 3);
            }
        }
        if (AfdsHub.afdsMode == 27 || !Option.noFdIfCmdSameSrce) {
            fcc[0].fdViewable = true;
            fcc[2].fdViewable = true;
            fcc[1].fdViewable = true;
        } else {
            fcc[0].fdViewable = !fcc[0].apOn;
            fcc[2].fdViewable = !fcc[2].apOn;
            fcc[1].fdViewable = !fcc[1].apOn;
        }
        if (hdgMovedTimer > 0) hdgMovedTimer -= Core.deltaModeratoAcc;
        isHdgBugLong = hdgMovedTimer > 0 || AfdsHub.rollEngaged != 4;
        if (Network.notClient()) {
            if (Aerodynamics.altitudeRate > 50) {
                if (!FmcGlobal.fccClbMode) {
                    if (climbModeTimer < 0) climbModeTimer = 0;
                    else climbModeTimer += Core.deltaModeratoAcc;
                    if (climbModeTimer > CLB_TIME) {
                        FmcGlobal.mem1.trans(true, true, 8388608);
                    }
                }
            } else if (Aerodynamics.altitudeRate < -50 && FmcGlobal.fccClbMode) {
                if (climbModeTimer > 0) climbModeTimer = 0;
                else climbModeTimer -= Core.deltaModeratoAcc;
                if (climbModeTimer < -CLB_TIME) {
                    FmcGlobal.mem1.trans(true, false, 8388608);
                }
            }
            // In climb mode, reaching 840 thousandths of Mach sets the changed-to-Mach bit and
            // converts an airspeed window to Mach, limited to 400..950. Outside climb mode, with
            // the bit set and airspeed at 310 or more, the bit is cleared and the window returns
            // to airspeed, limited to 100..399.
            if (FmcGlobal.fccClbMode) {
                if (!FmcGlobal.changedToMach && getCurrentMach() >= 840) {
                    FmcGlobal.mem1.trans(true, true, 4194304);
                    if (!ModeControlPanel.spdBlank && selectedMach == 0) {
                        int i = Math.round(selectedIas / Aerodynamics.milliMach2ias);
                        if (i > 950) {
                            i = 950;
                        } else if (i < 400) i = 400;
                        Glob.qi[Glob.qiMcpWdoSpd].transfer(i, 'w', 1);
                    }
                }
            } else if (FmcGlobal.changedToMach && getCurrentIas() >= 310) {
                FmcGlobal.mem1.trans(true, false, 4194304);
                if (!ModeControlPanel.spdBlank && selectedMach != 0) {
                    int i = Math.round(selectedMach * Aerodynamics.milliMach2ias);
                    if (i > 399) {
                        i = 399;
                    } else if (i < 100) i = 100;
                    Glob.qi[Glob.qiMcpWdoSpd].transfer(i, 'w', 1);
                }
            }
        }
    }

    /**
     * Updates the speed bug, altMovedTimer, crosswind, asymmetry and ssbPowered. Then, on the
     * non-client side after load, it latches or releases pitchFault.
     */
    static void runAllegro() {
        float stall5, stall15;
        float currIas = getCurrentIas();
        boolean gnd = Aerodynamics.ground;
        checkAndComputeIasBug();
        if (altMovedTimer > 0) {
            altMovedTimer -= Core.deltaAllegro;
            if (altMovedTimer < 0) altMovedTimer = 0;
        }
        absWindX = Math.abs(Weather.realXwind);
        float f = Aerodynamics.iasReal;
        f *= f / 100f;
        f += 50;
        asymmetry = Math.abs(Gear.airSym + Aerodynamics.actThrustSym) > .000001f;
        ssbPowered = ElecControls.closedBtb4 && ElecControls.genRunningE4 && (ElecControls.elecSysBitsMain & 0x80000) != 0;
        // Before the initial flap retraction, the latch and release speeds are stall speed and
        // stall + 5. Afterwards they are stall + 5 and the +15 figure.
        if (FmcAppRef.initialFlapRetDone) {
            stall5 = StallWarningComputers.swmcL.computedStallSpeed + 5;
            stall15 = StallWarningComputers.swmcL.computedStallSpeedP15;
        } else {
            stall5 = StallWarningComputers.swmcL.computedStallSpeed;
            stall15 = StallWarningComputers.swmcL.computedStallSpeed + 5;
        }
        if (Network.notClient() && Core.situLoadedTime > 4) {
            boolean adcFault =
                    fcc[0].isApOnAndAdcUnpowered() || fcc[2].isApOnAndAdcUnpowered() ||
                            fcc[1].isApOnAndAdcUnpowered() ||
                            !AirData.adc[fcc[EiuSystem.fccSelectedCp].useAdcIdx].ea.isPowered
                                    &&
                                    !AirData.adc[fcc[EiuSystem.fccSelectedFo].useAdcIdx].ea.isPowered;
            // Pitch mode 30 above 100 airspeed becomes a fault in mode 29. On the ground below 100
            // with VNAV, mode 30 is requested. VNAV without data holds altitude when within 50 of
            // the MCP altitude, or faults. On the ground outside modes 29 and 30, any fault
            // clears.
            if (AfdsHub.pitchEngaged == 30 && currIas > 100) {
                pitchFault = true;
                wasNotVnavSpd = false;
                AfdsHub.setPitchModes(29, false);
            } else if (gnd && currIas < 100 && AfdsHub.isVnavEngaged) {
                if (AfdsHub.pitchEngaged != 30) {
                    AfdsHub.pitchEngagedNew = 30;
                    AfdsHub.trans(true, 40201);
                }
            } else if (AfdsHub.noLnavVnav && AfdsHub.isVnavEngaged) {
                if (Math.abs(AfdsHub.fccRefAlt - mcpAlt) < 50) {
                    AfdsHub.setPitchModes(9, false);
                } else if (!pitchFault) {
                    pitchFault = true;
                    if (AfdsHub.pitchEngaged != 29) {
                        wasNotVnavSpd = AfdsHub.pitchEngaged != 16;
                        AfdsHub.setPitchModes(29, false);
                    }
                }
            } else if (gnd && AfdsHub.pitchEngaged != 29 && AfdsHub.pitchEngaged != 30) {
                pitchFault = false;
            } else if (!((AfdsHub.pitchEngaged == 0 && AfdsHub.rollEngaged != 6) || (!adcFault && !(currIas < stall5))) ||
                    (AfdsHub.pitchEngaged == 12 && NavRadios.gsErrorTimer >= 13000) ||
                    (AfdsHub.pitchEngaged == 12 && (!fcc[EiuSystem.fccSelectedCp].ils.isReceiving || ilsPowerLoss)) ||
                    (!isRefAdcValid() && !Core.isCduPoweredLorR)) {
                // Latched on in any pitch mode, or in rollout, by an ADC power loss or speed below
                // stall5. Also by a glideslope error past 13000, or lost glideslope reception or
                // ILS power in mode 12, or by no valid reference ADC without CDU power.
                if (!pitchFault) {
                    pitchFault = true;
                    if (AfdsHub.isVnavEngaged && AfdsHub.pitchEngaged != 29) {
                        wasNotVnavSpd = AfdsHub.pitchEngaged != 16;
                        AfdsHub.setPitchModes(29, false);
                    } else {
                        AfdsHub.trans(true, 40017);
                    }
                }
            } else if (pitchFault && (FmcVnav.acftHeight > 400 || AfdsHub.pitchEngaged != 29) &&
                    (currIas > stall15 || (AfdsHub.pitchEngaged == 0 && AfdsHub.rollEngaged != 6))
            ) {
                // Released above stall15, or with no pitch mode, once out of mode 29 or above 400
                // height; from mode 29 it re-engages the armed VNAV.
                pitchFault = false;
                if (AfdsHub.pitchEngaged == 29) {
                    AfdsHub.engageArmedVnav();
                }
                AfdsHub.trans(true, 40018);
            }
        }
    }

    /**
     * Smooths the heading bug and runs the three computers. It then combines their commands by
     * afdsMode: the average of three in 25, the first engaged of left, centre, right in 23 and 26
     * (without rudder), a pair average in 24, and zero otherwise. Finally it drives auto trim.
     */
    static void runDelta() {
        if (Core.paused) return;
        if (Glob.qs[Glob.qsTogaTrk].isUpdated()) readGlobTogaTrk();
        smoothHdgBug.setTargetAngle(refHdg);
        smoothHdgBug.runIt(Core.delta);
        hdgBugRad = smoothHdgBug.getPositive(smoothHdgBug.getSmoothedAngle());
        selectedHdg = Math.round((float) (hdgBugRad) / 0.017453292f);

        fcc[0].runDelta();
        fcc[2].runDelta();
        fcc[1].runDelta();
        if (Core.situLoadedTime > 1 && anyFdValid != (fcc[0].fdValid || fcc[2].fdValid || fcc[1].fdValid)) {
            anyFdValid = fcc[0].fdValid || fcc[2].fdValid || fcc[1].fdValid;
            if (!anyFdValid) AfdsHub.switchFd();
        }
        // A demo takeoff flies the aircraft instead of the computers.
        if (Pnf.demoTkof > 1) {
            Pnf.fly();
        } else if (AfdsHub.afdsMode == 25) {
            ail = Math.round((fcc[0].innerAil + fcc[2].innerAil + fcc[1].innerAil) / 3);
            ele = Math.round((fcc[0].innerEle + fcc[2].innerEle + fcc[1].innerEle) / 3);
            rud = Math.round((fcc[0].innerRud + fcc[2].innerRud + fcc[1].innerRud) / 3);
        } else if (AfdsHub.afdsMode == 26 || AfdsHub.afdsMode == 23) {
            if (fcc[0].apOn) {
                ail = Math.round(fcc[0].innerAil);
                ele = Math.round(fcc[0].innerEle);
            } else if (fcc[2].apOn) {
                ail = Math.round(fcc[2].innerAil);
                ele = Math.round(fcc[2].innerEle);
            } else if (fcc[1].apOn) {
                ail = Math.round(fcc[1].innerAil);
                ele = Math.round(fcc[1].innerEle);
            }
            rud = 0;
        } else if (AfdsHub.afdsMode == 24) {
            if (fcc[0].apOn && fcc[1].apOn) {
                ail = Math.round((fcc[0].innerAil + fcc[1].innerAil) / 2);
                ele = Math.round((fcc[0].innerEle + fcc[1].innerEle) / 2);
                rud = Math.round((fcc[0].innerRud + fcc[1].innerRud) / 2);
            } else if (fcc[0].apOn && fcc[2].apOn) {
                ail = Math.round((fcc[2].innerAil + fcc[0].innerAil) / 2);
                ele = Math.round((fcc[2].innerEle + fcc[0].innerEle) / 2);
                rud = Math.round((fcc[2].innerRud + fcc[0].innerRud) / 2);
            } else {
                ail = Math.round((fcc[2].innerAil + fcc[1].innerAil) / 2);
                ele = Math.round((fcc[2].innerEle + fcc[1].innerEle) / 2);
                rud = Math.round((fcc[2].innerRud + fcc[1].innerRud) / 2);
            }
        } else {
            ail = 0;
            ele = 0;
            rud = 0;
        }
        if (ailEx != ail || eleEx != ele || rudEx != rud) {
            ailEx = ail;
            eleEx = ele;
            rudEx = rud;
            FlightControls.setFinalCont();
        }
        //======= AUTO TRIM ==============
        if (AfdsHub.afdsMode == 24 && RadioAltimeters.display < 120) {
            // In afdsMode 24 below 120 on the radio altitude display, trim follows the elevator at
            // once beyond ±3 and stops while paused or without a pitch mode.
            if (Core.globSimPaused == 0 && AfdsHub.pitchEngaged != 0) {
                if (FlightControls.elevator < -3) autoTrimDir = -1;
                else if (FlightControls.elevator > 3) autoTrimDir = 1;
                else autoTrimDir = 0;
            } else {
                autoTrimDir = 0;
            }
            isLand2Below120 = true;
        } else {
            isLand2Below120 = false;
            // In modes 23 to 26 with a pitch mode, trim starts only after the elevator has stayed
            // beyond ±5 for the opposite timer's 3500. Resetting the other timer each frame means
            // a reversal restarts the wait.
            if (AfdsHub.afdsMode >= 23 && AfdsHub.afdsMode <= 26 && AfdsHub.pitchEngaged != 0) {
                if (FlightControls.elevator < -5) {
                    upTrimTimer = 3500;
                    if (Core.globSimPaused != 0) autoTrimDir = 0;
                    else if (dnTrimTimer > 0) dnTrimTimer -= Core.delta;
                    else autoTrimDir = -1;
                } else if (FlightControls.elevator > 5) {
                    dnTrimTimer = 3500;
                    if (Core.globSimPaused != 0) autoTrimDir = 0;
                    else if (upTrimTimer > 0) upTrimTimer -= Core.delta;
                    else autoTrimDir = 1;
                } else {
                    upTrimTimer = 3500;
                    dnTrimTimer = 3500;
                    autoTrimDir = 0;
                }
            } else {
                upTrimTimer = 3500;
                dnTrimTimer = 3500;
                autoTrimDir = 0;
            }
        }
    }
}
