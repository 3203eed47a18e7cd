/**
 * Holds the autopilot, flight director and autothrottle mode state as static fields and drives
 * every change to it: engaged and armed roll and pitch modes, the throttle mode, the FD switches
 * and the three autopilot channels. Panel push handlers and the periodic run methods put the
 * wanted state into the *New fields and publish it with trans(SEND), which writes it as one string
 * into the shared slot Glob.qs[Glob.qsAfds]. readGlob, reached from situLoadInit, runModerato and
 * runDelta, parses that string back into the live fields after range checks and refreshes the mode
 * boxes and the autoland mode. Most writers act only when Network.notClient() is true, so other
 * instances follow the state through the read path alone. runDelta performs the automatic captures
 * and transitions (LOC, G/S, LNAV, VNAV, flare, altitude capture), while runModerato, runAllegro,
 * runLento and runLargo handle autoland arming, box timers, disconnect alerts and cautions.
 */
class AfdsHub {

  static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

  /**
   * Mode codes shared by the throttle, roll, pitch, armed and annunciator fields. readGlob accepts
   * only fixed ranges per field (throttle IDLE..THR_REF, roll ATT..LTOGA, pitch VTOGA..VNAV_SPD
   * plus VNAV_FAIL and VNAV_OFF), so renumbering these changes what a received string may contain.
   */
  static final int BLANK = 0;
  static final int ATT = 1;
  static final int HDG_HOLD = 2;
  static final int HDG_SEL = 3;
  static final int LNAV = 4;
  static final int LOC = 5;
  static final int ROLLOUT = 6;
  static final int LTOGA = 7;
  static final int VTOGA = 8;
  static final int ALT = 9;
  static final int FLARE = 10;
  static final int FLCH_SPD = 11;
  static final int G_S = 12;
  static final int V_S = 13;
  static final int VNAV_ALT = 14;
  static final int VNAV_PTH = 15;
  static final int VNAV_SPD = 16;
  static final int VNAV = 17;
  static final int IDLE = 18;
  static final int SPD = 19;
  static final int THR = 20;
  static final int THR_HOLD = 21;
  static final int THR_REF = 22;
  static final int NO_AUTOLAND = 23;
  static final int LAND_2 = 24;
  static final int LAND_3 = 25;
  static final int CMD = 26;
  static final int F_D = 27;
  static final int TEST = 28;
  static final int VNAV_FAIL = 29;
  static final int VNAV_OFF = 30;

  /**
   * runDelta only considers dropping from VNAV PTH to VNAV SPD in an idle descent when the capture
   * altitude is farther away than this.
   */
  static final int VNAV_CAPTURE_ZONE = 750; // feet

  /**
   * Live throttle mode and its pending twin: handlers edit throttleModeNew, sendGlob publishes it,
   * and readGlob copies the received value into both so the next send starts from the published
   * state.
   */
  static int throttleMode;
  static int throttleModeNew;
  static int afdsMode;
  /**
   * Displayed autoland mode, derived from afdsMode in runAllegro; it can differ from afdsMode, for
   * example staying at LAND 3 below 200 ft radio altitude.
   */
  static int afdsModeDisp;
  /**
   * Index of the channel engaged first (0, 1 or 2), carried as one digit in the shared string and
   * used by terminateMultiChannelMode to pick the channel that stays on.
   */
  static int firstCmd;

  /**
   * Live roll and pitch modes, written only by readGlob; the *New fields below follow the same
   * edit, send and read-back cycle as throttleModeNew.
   */
  static int rollEngaged;
  static int rollArmed;
  static int pitchEngaged;
  static int pitchArmed;

  static int rollEngagedNew;
  static int pitchEngagedNew;
  static int rollArmedNew;
  static int pitchArmedNew;

  /**
   * Last throttle, roll and pitch modes and held altitude seen by readGlob; the start values match
   * no real mode or altitude, so the first good read always lights the mode boxes and sets the
   * controllers.
   */
  static int thrEx = -1;
  static int rollEx = -1;
  static int pitEx = -1;
  static int heldAltEx = 99999;

  static boolean fdOnL;
  static boolean fdOnR;

  static boolean vsVisible;

  static boolean isVnavEngaged;
  static boolean isTargThrMagenta;
  static boolean fdVisibleL;
  static boolean fdVisibleR;

  /**
   * Chosen on each runModerato call from VCM_THRREF, VCM_CRZ or VCM_IDLE.
   */
  static int vnavCursorMode;
  /**
   * Counts down from 5000 in runDelta while a phase 2 speed trend stays above -5; it must reach
   * zero before an overspeed against a speed constraint can drop VNAV PTH to VNAV SPD.
   */
  static float pthSpdExceedTimer;

  static final int VCM_THRREF = 0;
  static final int VCM_CRZ = 1;
  static final int VCM_IDLE = 2;

  /**
   * Direction flags for trans and the mem1 and Mawea transfer calls: true writes local state out,
   * false reads it in.
   */
  static final boolean SEND = true;
  static final boolean READ = false;

  /**
   * Mode box timers, set to 10000 when a mode changes and counted down by Core.deltaAllegroAcc in
   * runAllegro; the matching *BoxOn flag goes false when its timer reaches zero.
   */
  static float thrBoxTimer;
  static float rollBoxTimer;
  static float pitBoxTimer;
  static float afdsBoxTimer;
  /**
   * Held at 15000 while the throttle or pitch box timer runs, and counted down in runAllegro only
   * once the pitch box timer has ended.
   */
  static float spdModeTimer;


  /**
   * Refreshed at the start of each runDelta: fccRefAlt from AfdsFcc.getRefAlt() and altDiff as MCP
   * altitude minus it, so a positive altDiff means the MCP altitude is above the aircraft.
   */
  static float altDiff;
  static float fccRefAlt;


  static boolean thrBoxOn;
  static boolean rollBoxOn;
  static boolean pitBoxOn;
  static boolean afdsBoxOn;


  static boolean autolanded;
  /**
   * Absolute angle in degrees between aircraft track and selected ILS course, or 999 when neither
   * LOC nor G/S is armed; set in runModerato and read by the LOC and G/S capture tests in
   * runDelta.
   */
  static float locTrackOffset;
  static float flchDriftAwayRefAlt;
  /**
   * Counts down by Core.deltaAllegro after the disconnect warning is cancelled; when it reaches
   * zero runAllegro reads the Mawea bits back.
   */
  static int wailerStopTimer;

  /**
   * Time below and above 5 ft radio altitude, built up in runModerato; 999999 in timerBloRa5 marks
   * not on the ground. switchToga needs speed under 50, timerBloRa5 under 2000 or timerAbvRa5 over
   * 3000.
   */
  static int timerBloRa5;
  static int timerAbvRa5;

  /**
   * Delay before runDelta sends an LNAV recapture request while LNAV is engaged; reduced by
   * Core.delta.
   */
  static int lnavRecaptReqDelay;

  static boolean apDiscFail;
  static boolean gaFail;

  /**
   * Copy of Aerodynamics.ground, changed only by airGroundRelay.
   */
  static boolean ground;
  /**
   * Set on the ground below 80 ground speed or by a ground TO/GA; runModerato then calls
   * AfdsFcc.prepareTogaTrack once pitch exceeds 5 degrees and clears it.
   */
  static boolean wantTkofTrack;

  /**
   * True while the CHECK ALT TGT message raised at the end of runDelta is up.
   */
  static boolean checkAltTgt;

  /**
   * Arming delays set to 1000 when a mode is armed and reduced by Core.delta in runDelta; G/S and
   * VNAV capture wait for their counter to reach zero, and LNAV uses its counter to pick the
   * capture limit.
   */
  static int armedTimeLoc;
  static int armedTimeGs;
  static int armedTimeLnav;
  static int armedTimeVnav;
  /**
   * Set on each runDelta when no IRS is aligned, the master FMC is off or not all is heated, once
   * situLoadedTime exceeds 2; it blocks LNAV and VNAV capture and the VNAV automation.
   */
  static boolean noLnavVnav;
  /**
   * Recomputed in runDelta: true at or below 25 ft radio altitude with the idle-on-manual-landing
   * option set and the gear lever at position 3 or the flap lever above 4.
   */
  static boolean manLdgIdleEnabled;
  /**
   * Set to 4 by an MCP altitude push or a VNAV engagement and reduced once per runLento; CHECK ALT
   * TGT is only raised in runDelta while it is above zero.
   */
  static int altConflictPermitTimer;
  /**
   * Builds up by Core.deltaAcc in runDelta during the engine-out VNAV SPD condition; at 30000 the
   * mode changes to VNAV PTH.
   */
  static float eoShallowTimer;
  /**
   * Electrical adapter whose isPowered state gates channel re-engagement in checkAutolandStatus.
   */
  static ElecAdapter eaAutoFltWarn = new ElecAdapter(21.0f, 0.22f, null);
  /**
   * Delays a ground TO/GA by 700 ms: the flag is raised for the wait and switchToga runs only if
   * it is still set afterwards. readGlob clears togaDelay1, so a state read during the wait
   * cancels the delayed TO/GA.
   */
  static class ThreadTogaDelay1 extends Thread {
    public void run () {
      AfdsHub.togaDelay1 = true;
      try { sleep (700); } catch (InterruptedException e) {}
      if (AfdsHub.togaDelay1) {
        AfdsHub.togaDelay1 = false;
        switchToga();
      }
    }
  }
  /**
   * True while a delayed ground TO/GA is pending; prepareToga ignores further pushes until it
   * clears.
   */
  static boolean togaDelay1;

  /**
   * TO/GA entry point: clients and pushes during a pending delay do nothing; on the ground
   * switchToga runs after the thread's wait, in the air at once.
   */
  static void prepareToga() {
    if (togaDelay1 || !Network.notClient()) return;
    if (ground) {
      Thread thread = new Thread(new ThreadTogaDelay1());
      thread.setPriority(Thread.MIN_PRIORITY);
      thread.start ();
    } else {
      switchToga();
    }
  }

  /**
   * THR push above 400 ft: THR REF engages only for the listed pairs of thrust limit mode and
   * pitch mode (modes 0, 1, 2, 8, 9 with ALT or V/S; mode 7 with G/S, FLARE, or ALT or V/S beyond
   * flap lever 4). setClbOrCon(false) is called and belowThrRed cleared whatever the pair.
   */
  static SwitchEvent sePushThr = new SwitchEvent() {
    @Override
    void switching(int i) {
      if (Network.notClient() && FmcVnav.acftHeight > 400) {
        if ((FmcThrustLim.selThrLimMode == 0 || FmcThrustLim.selThrLimMode == 1
            || FmcThrustLim.selThrLimMode == 2 || FmcThrustLim.selThrLimMode == 9
            || FmcThrustLim.selThrLimMode == 8) && (pitchEngaged == ALT || pitchEngaged == V_S)
            || FmcThrustLim.selThrLimMode == 7 && (pitchEngaged == G_S || pitchEngaged == FLARE
            || (pitchEngaged == ALT || pitchEngaged == V_S) && Flaps.eiuLever > 4)) {
          setThrottleModes(THR_REF);
        }
        FmcThrustLim.setClbOrCon(false);
        if (FmcVnav.belowThrRed) {
          FmcVnav.belowThrRed = false;
          FmcGlobal.mem1.trans(SEND, false, 8);
          // The thrust limit page is processed again only when some CDU shows it, so its display
          // matches the cleared flag.
          if (CduHub.anyCduHas(CduHub.pgThrustLim)) {
            CduHub.pg[CduHub.pgThrustLim].processAll();
          }
        }
      }
    }
  };

  /**
   * SPD push is ignored with VNAV engaged, in VTOGA or FLCH, or at or below 400 ft.
   */
  static SwitchEvent sePushSpd = new SwitchEvent() {
    @Override
    void switching(int i) {
      if (!isVnavEngaged && pitchEngaged != VTOGA && pitchEngaged != FLCH_SPD && FmcVnav.acftHeight > 400) {
        setThrottleModes(SPD);
      }
    }
  };

  /**
   * Guard shared with the V/S and ALT HOLD pushes: no change in FLARE, with no pitch mode, with
   * G/S and LOC both engaged, or in VTOGA at or below 400 ft radio altitude while airborne.
   */
  static SwitchEvent sePushFlch = new SwitchEvent() {
    @Override
    void switching(int i) {
      if (pitchEngaged != FLARE && pitchEngaged != BLANK
          && (pitchEngaged != G_S || rollEngaged != LOC)
          && (pitchEngaged != VTOGA || RadioAltimeters.display > 400 || ground)) {
        // Without a valid reference ADC the thrust flag passed is false, so setPitchModes only
        // changes the throttle mode when the autothrottle is already engaged.
        if (!AfdsFcc.isRefAdcValid()) {
          setPitchModes(FLCH_SPD, false);
        } else {
          setPitchModes(FLCH_SPD, true);
          // For a climb with thrust limit mode 9, or an engine out with mode 2 or below, the limit
          // mode becomes 8 with an engine out and 0 otherwise.
          if (AfdsFcc.mcpAlt > AfdsFcc.getRefAlt() && (FmcThrustLim.selThrLimMode == 9
              || EiuSystem.anyEngOut && FmcThrustLim.selThrLimMode <= 2)) {
            FmcThrustLim.sendGlobNewThrMode(EiuSystem.anyEngOut ? 8 : 0);
          }
        }
      }
    }
  };

  /**
   * No HDG HOLD during a coupled G/S and LOC approach, FLARE or ROLLOUT, or in LTOGA at or below
   * 400 ft while thrust limit mode is 7.
   */
  static SwitchEvent sePushHdgHld = new SwitchEvent() {
    @Override
    void switching(int i) {
      if ((pitchEngaged != G_S || rollEngaged != LOC) && pitchEngaged != FLARE
          && rollEngaged != ROLLOUT
          && (rollEngaged != LTOGA || RadioAltimeters.display > 400 || FmcThrustLim.selThrLimMode != 7)) {
        // With wings within 1 degree the current heading is held; otherwise 6.981317 rad, beyond a
        // full circle and sent by sendGlob as 400 degrees, is stored.
        if (Math.abs(InertialReference.nBank) < 0.017453292f) {
          AfdsFcc.heldRad = InertialReference.nUseHdg % 6.2831855f;
        } else {
          AfdsFcc.heldRad = 6.981317f;
        }
        setRollModes(HDG_HOLD);
      }
    }
  };

  /**
   * Same guard as the FLCH push.
   */
  static SwitchEvent sePushVs = new SwitchEvent() {
    @Override
    void switching(int i) {
      if (pitchEngaged != FLARE && pitchEngaged != BLANK
          && (pitchEngaged != G_S || rollEngaged != LOC)
          && (pitchEngaged != VTOGA || RadioAltimeters.display > 400 || ground)) {
        setPitchModes(V_S, true);
      }
    }
  };

  /**
   * Same guard as the FLCH push.
   */
  static SwitchEvent sePushAltHld = new SwitchEvent() {
    @Override
    void switching(int i) {
      if (pitchEngaged != FLARE && pitchEngaged != BLANK
          && (pitchEngaged != G_S || rollEngaged != LOC)
          && (pitchEngaged != VTOGA || RadioAltimeters.display > 400 || ground)) {
        setPitchModes(ALT, true);
      }
    }
  };

  /**
   * LNAV push toggles the LNAV arm. Only one roll mode can be armed, so arming LNAV replaces a LOC
   * arm; it also drops a G/S arm and releases those lights.
   */
  static SwitchEvent sePushLnav = new SwitchEvent() {
    @Override
    void switching(int i) {
      if (isMcpOn() && pitchEngaged != G_S && pitchEngaged != FLARE
          && rollEngaged != ROLLOUT && rollEngaged != BLANK && Network.notClient()) {
        if (rollArmed == LNAV) {
          rollArmedNew = BLANK;
          if (rollEngaged != LNAV) {
            releaseMcpLight(Glob.qMcpPshLnv);
          }
          // Disarm path: the LNAV light stays lit if LNAV is still engaged.
          trans(SEND, 10);
        } else {
          if (rollEngaged != LNAV) {
            // armedTimeLnav delays the capture test in runDelta; the mem1 value 4096 is the same
            // one runDelta sends for an LNAV recapture.
            armedTimeLnav = 1000;
            rollArmedNew = LNAV;
            FmcGlobal.mem1.trans(SEND, false, 4096);
          } else {
            rollArmedNew = BLANK;
          }
          closeMcpLight(Glob.qMcpPshLnv);
          if (pitchArmed == G_S) {
            pitchArmedNew = BLANK;
            if (pitchEngaged != G_S) {
              releaseMcpLight(Glob.qMcpPshApp);
              if (rollEngaged == LOC) {
                closeMcpLight(Glob.qMcpPshLoc);
              }
            }
          } else if (rollArmed == LOC && rollEngaged != LOC) {
            releaseMcpLight(Glob.qMcpPshLoc);
          }
          trans(SEND, 11);
        }
      }
    }
  };

  /**
   * VNAV push: pitchArmedNew is cleared first, so a push with VNAV armed disarms it, and a push
   * with VNAV engaged leaves nothing armed while the light stays lit.
   */
  static SwitchEvent sePushVnav = new SwitchEvent() {
    @Override
    void switching(int i) {
      if (isMcpOn() && pitchEngaged != G_S && pitchEngaged != FLARE
          && rollEngaged != ROLLOUT && pitchEngaged != BLANK && Network.notClient()) {
        pitchArmedNew = BLANK;
        if (pitchArmed == VNAV) {
          if (!isVnavEngaged) {
            releaseMcpLight(Glob.qMcpPshVnv);
          }
          trans(SEND, 13);
        } else {
          if (!isVnavEngaged) {
            armedTimeVnav = 1000;
            pitchArmedNew = VNAV;
            // Above the current mode's maximum altitude a limit message with that altitude divided
            // by 100 is set under the message lock; otherwise such a message is deleted.
            if (FmcVnav.acftAlt > FmcVnav.currentModeMaxAlt && !FmcVnav.isErasePromptDisplayed()) {
              synchronized (FmcGlobal.msgs) {
                FmcGlobal.msgs.cduBoxL.setLimAltFlMsgString(FmcVnav.currentModeMaxAlt / 100);
              }
            } else {
              FmcGlobal.delHiMsg(FmcGlobal.msgs.hiLimitAltFl___);
            }
          }
          closeMcpLight(Glob.qMcpPshVnv);
          // Arming VNAV replaces a G/S arm, and the LOC arm that came with it is dropped too; one
          // send goes out here and another below.
          if (pitchArmed == G_S) {
            rollArmedNew = BLANK;
            trans(SEND, 15);
            if (pitchEngaged != G_S) {
              releaseMcpLight(Glob.qMcpPshApp);
            }
          }
          trans(SEND, 14);
        }
      }
    }
  };

  /**
   * LOC push by state: with G/S armed only the G/S arm is dropped and LOC stays armed; with LOC
   * armed it disarms; otherwise LOC is armed unless LOC or ROLLOUT is engaged, replacing an LNAV
   * arm.
   */
  static SwitchEvent sePushLoc = new SwitchEvent() {
    @Override
    void switching(int i) {
      if (isMcpOn() && rollEngaged != LTOGA && rollEngaged != BLANK && pitchEngaged != G_S
          && Network.notClient()) {
        if (pitchArmed == G_S) {
          pitchArmedNew = BLANK;
          if (pitchEngaged != G_S) {
            releaseMcpLight(Glob.qMcpPshApp);
            closeMcpLight(Glob.qMcpPshLoc);
          }
          trans(SEND, 16);
        } else if (rollArmed == LOC) {
          rollArmedNew = BLANK;
          if (rollEngaged != LOC) {
            releaseMcpLight(Glob.qMcpPshLoc);
          }
          trans(SEND, 17);
        } else if (rollEngaged != LOC && rollEngaged != ROLLOUT) {
          armedTimeLoc = 1000;
          rollArmedNew = LOC;
          closeMcpLight(Glob.qMcpPshLoc);
          if (rollArmed == LNAV && rollEngaged != LNAV) {
            releaseMcpLight(Glob.qMcpPshLnv);
          }
          trans(SEND, 18);
        }
      }
    }
  };

  /**
   * APP push: with G/S armed both arms are cleared. Otherwise an LNAV arm is dropped, LOC is armed
   * unless LOC or ROLLOUT is engaged, and G/S unless G/S, FLARE or no pitch mode is engaged.
   */
  static SwitchEvent sePushApp = new SwitchEvent() {
    @Override
    void switching(int i) {
      if (isMcpOn() && pitchEngaged != VTOGA && pitchEngaged != BLANK && rollEngaged != LTOGA
          && Network.notClient()) {
        if (pitchArmed == G_S) {
          rollArmedNew = BLANK;
          pitchArmedNew = BLANK;
          if (pitchEngaged != G_S) {
            releaseMcpLight(Glob.qMcpPshApp);
            if (rollEngaged == LOC) {
              closeMcpLight(Glob.qMcpPshLoc);
            }
          }
          trans(SEND, 19);
        } else {
          if (rollArmed == LNAV) {
            rollArmedNew = BLANK;
            releaseMcpLight(Glob.qMcpPshLnv);
          }
          if (rollEngaged != LOC && rollEngaged != ROLLOUT) {
            armedTimeLoc = 1000;
            rollArmedNew = LOC;
            if (rollArmed == LNAV && rollEngaged != LNAV) {
              releaseMcpLight(Glob.qMcpPshLnv);
            }
          }
          if (pitchEngaged != G_S && pitchEngaged != FLARE && pitchEngaged != BLANK) {
            armedTimeGs = 1000;
            pitchArmedNew = G_S;
          }
          closeMcpLight(Glob.qMcpPshApp);
          releaseMcpLight(Glob.qMcpPshLoc);
          if (pitchArmed == VNAV && !isVnavEngaged) {
            releaseMcpLight(Glob.qMcpPshVnv);
          }
          trans(SEND, 20);
        }
      }
    }
  };

  /**
   * Speed knob push toggles the MCP speed window between blank and open.
   */
  static SwitchEvent sePushSpdSelFromMcp = new SwitchEvent() {
    @Override
    void switching(int i) {
      if (Network.notClient()) {
        if (ModeControlPanel.spdBlank) {
          // A zero selected speed opens the window at 200; otherwise unblankMcpSpdWdo shows the
          // stored speed or the Mach equivalent.
          if (AfdsFcc.selectedIas == 0.0f) {
            Glob.qi[Glob.qiMcpWdoSpd].transfer(200, 'w', 1);
          } else {
            unblankMcpSpdWdo();
          }
          // Opening the window in phase 2 VNAV PTH with the capture altitude more than 50 ft below
          // changes to VNAV SPD, except with the NG option or on approach.
          if (FmcVnav.phase == 2 && pitchEngaged == VNAV_PTH
              && FmcVnav.captureAlt < fccRefAlt - 50.0f && !Option.ngFmc && !Routes.isOnApproach) {
            setPitchModes(VNAV_SPD, true);
          }
        } else {
          float ias = AfdsFcc.getCurrentIas();
          // Blanking the window in phase 2 VNAV SPD returns to VNAV PTH when speed is more than 5
          // below vmo11, within 15 of the selection and the idle path error under 150, or always
          // on approach; example: selected 280, current 270, error 60 gives VNAV PTH.
          if (FmcVnav.phase == 2 && pitchEngaged == VNAV_SPD && (ias < FmcAppRef.vmo11 - 5.0f
              && Math.abs(ias - AfdsFcc.selectedIas) < 15.0f
              && Math.abs(FmcVnavCalc.idlePathErrorAct) < 150.0f || Routes.isOnApproach)) {
            setPitchModes(VNAV_PTH, true);
          } else {
            // With the idle path error at -150 or less in phase 2 VNAV SPD, the throttle goes to
            // THR.
            if (FmcVnavCalc.idlePathErrorAct <= -150.0f && FmcVnav.phase == 2 && pitchEngaged == VNAV_SPD) {
              setThrottleModes(THR);
            }
            FmcGlobal.mem1.trans(SEND, false, 524288);
          }
          // The window is blanked to the FMC target speed only with VNAV engaged, or when the
          // throttle is not SPD and the pitch mode is not FLCH, V/S or VTOGA.
          if (isVnavEngaged || throttleMode != SPD && pitchEngaged != FLCH_SPD
              && pitchEngaged != V_S && pitchEngaged != VTOGA) {
            int spd = FmcVnav.titleSpd;
            int selectedSpd = Math.round(AfdsFcc.selectedIas);
            // With the NG option in a phase 2 VNAV mode, an FMC target above the selected speed is
            // lowered to it and stored in the FMC; example: target 300 with 280 selected writes
            // 1280.
            if (isVnavEngaged && Option.ngFmc && spd > selectedSpd && FmcVnav.phase == 2) {
              spd = selectedSpd;
              FmcVnav.setSelSpdByFlight(spd, 2);
            }
            // values of 1000 and above blank the speed window
            Glob.qi[Glob.qiMcpWdoSpd].transfer(spd + 1000, 'w', 1);
          }
        }
      }
    }
  };

  /**
   * HDG SEL push with the HDG HOLD guard; the turn direction is reset only when HDG SEL was not
   * already engaged.
   */
  static SwitchEvent sePushHdgSelFromMcp = new SwitchEvent() {
    @Override
    void switching(int i) {
      if ((pitchEngaged != G_S || rollEngaged != LOC) && pitchEngaged != FLARE
          && rollEngaged != ROLLOUT
          && (rollEngaged != LTOGA || RadioAltimeters.display > 400 || FmcThrustLim.selThrLimMode != 7)) {
        if (rollEngaged != HDG_SEL) {
          AfdsFcc.hdgTurn = 0;
        }
        setRollModes(HDG_SEL);
      }
    }
  };

  /**
   * Altitude knob push, ignored until situLoadedTime reaches 10. It opens the conflict window,
   * adjusts constraints, early descent or cruise altitude, and starts a thread that re-picks the
   * VNAV pitch mode one second later.
   */
  static SwitchEvent sePushAltSelFromMcp = new SwitchEvent() {
    @Override
    void switching(int i) {
      if (Core.situLoadedTime < 10) return;
      if (Network.notClient()) {
        altConflictPermitTimer = 4;
        int mcpAlt = (int) AfdsFcc.mcpAlt;
        forceVnavSpd = false;
        // Within 50 ft of the capture altitude counts as being at it.
        boolean atCaptureAlt = Math.abs(FmcVnav.captureAlt - AfdsFcc.getRefAlt()) < 50.0f;
        // Phase 1 VNAV ALT level at both the capture and the MCP altitude, with no conflict,
        // simply changes to VNAV PTH.
        if (FmcVnav.phase == 1 && pitchEngaged == VNAV_ALT && !FmcVnav.conflict && atCaptureAlt
            && Math.abs(mcpAlt - AfdsFcc.getRefAlt()) < 50.0f) {
          setPitchModes(VNAV_PTH, false);
          return;
        }
        // A constraint is deleted unless VNAV ALT holds away from the capture altitude; being at
        // it also lets the next VNAV SPD request pass the 50 ft check in setPitchModes.
        if (pitchEngaged != VNAV_ALT || atCaptureAlt) {
          FmcVnav.delConstrByMcpPush(mcpAlt);
          if (atCaptureAlt) {
            forceVnavSpd = true;
          }
        }
        // A lower MCP altitude in phase 1 while isTodWithin(50) holds starts an early descent and
        // closes the conflict window at once.
        if (FmcVnav.phase == 1 && mcpAlt < FmcPerf.crzAlt && FmcVnav.isTodWithin(50)) {
          FmcVnav.activateEarlyDescent();
          altConflictPermitTimer = 0;
          return;
        }
        // Outside that range, a higher MCP altitude in phase 0 or any different one in phase 1
        // becomes the cruise altitude, unless VNAV ALT holds without a phase 1 conflict.
        if (!FmcVnav.isTodWithin(50) && (pitchEngaged != VNAV_ALT || FmcVnav.conflict && FmcVnav.phase == 1)
            && (FmcVnav.phase == 0 && mcpAlt > FmcPerf.crzAlt || FmcVnav.phase == 1 && mcpAlt != FmcPerf.crzAlt)) {
          FmcVnav.setCrzAltByMcpPush(mcpAlt);
        }
        // The follow-up runs in a low-priority thread with a one-second sleep, so the handler
        // returns without waiting.
        Thread thread = new Thread(new ThreadVnavModesAfterMcpAltPush());
        thread.setPriority(Thread.MIN_PRIORITY);
        thread.start();
      }
    }
  };

  /**
   * One second after an MCP altitude push, re-picks the VNAV pitch mode while VNAV ALT is still
   * engaged and situLoadedTime is at least 2.
   */
  static class ThreadVnavModesAfterMcpAltPush extends Thread {
    public void run() {
      try { sleep(1000); } catch (InterruptedException e) {}
      if (Core.situLoadedTime < 2) return;
      int mcpAlt = (int) AfdsFcc.mcpAlt;
      if (pitchEngaged == VNAV_ALT) {
        if (FmcVnav.phase == 2) {
          // In phase 2 an MCP altitude more than 50 ft below, or an approach, starts a descent:
          // VNAV SPD when speed intervention is on away from approach or the idle path error is
          // not below 150, otherwise VNAV PTH.
          if (mcpAlt < FmcVnav.acftAlt - 50.0f || Routes.isOnApproach) {
            if (!Routes.isOnApproach && FmcVnav.mcpSpdOn || !(FmcVnavCalc.idlePathErrorAct < 150.0f)) {
              pitchEngagedNew = VNAV_SPD;
              AfdsFcc.altAcquiredNew = BLANK;
              if (isAutothrottleValid()) {
                // With the idle path error under -250 the descent uses THR and a -1100 flchVs;
                // otherwise idle or hold thrust with -5000.
                if (FmcVnavCalc.idlePathErrorAct < -250.0f) {
                  throttleModeNew = THR;
                  AfdsFcc.flchVs = -1100;
                } else {
                  setThrottleModeNewIdle();
                  AfdsFcc.flchVs = -5000;
                }
              }
              FmcVnav.startEarlyDesCaptureInhibTimer();
              trans(SEND, 2932);
            } else {
              setPitchModes(VNAV_PTH, true);
            }
          }
        } else if (FmcVnav.acftAlt < mcpAlt - 50) {
          // Outside phase 2 an MCP altitude more than 50 ft above starts VNAV SPD, and one more
          // than 50 ft below does so only after phase 0.
          setPitchModes(VNAV_SPD, true);
        } else if (FmcVnav.acftAlt > mcpAlt + 50 && FmcVnav.phase > 0) {
          setPitchModes(VNAV_SPD, true);
        }
        // In phase 0 at or above the predicted cruise altitude less 50, VNAV SPD is chosen if more
        // than 50 ft above it and VNAV PTH otherwise; this can replace the choice just made.
        if (FmcVnav.acftAlt > FmcVnav.predA.crzAlt - 50 && FmcVnav.phase == 0) {
          setPitchModes(FmcVnav.acftAlt > FmcVnav.predA.crzAlt + 50 ? VNAV_SPD : VNAV_PTH, true);
        }
      }
    }
  }

  /**
   * CMD L, C and R map to channels 0, 2 and 1 of AfdsFcc.fcc; the shared string lists per-channel
   * characters in the same 0, 2, 1 order.
   */
  static SwitchEvent sePushCmdL = new SwitchEvent() {
    @Override
    void switching(int i) {
      switchCmd(0);
    }
  };

  static SwitchEvent sePushCmdC = new SwitchEvent() {
    @Override
    void switching(int i) {
      switchCmd(2);
    }
  };

  static SwitchEvent sePushCmdR = new SwitchEvent() {
    @Override
    void switching(int i) {
      switchCmd(1);
    }
  };

  /**
   * Resets timers and flags after a situation load, then reads the shared string so the live
   * fields match it before AfdsFcc and Pvd are initialised.
   */
  static void situLoadInit() {
    eoShallowTimer = 0.0f;
    altConflictPermitTimer = 0;
    manLdgIdleEnabled = false;
    pthSpdExceedTimer = 5000.0f;
    spdModeTimer = 0.0f;
    togaDelay1 = false;
    trans(READ, 0);
    Glob.qs[Glob.qsAfds].isUpdated();
    AfdsFcc.situLoadInit();
    Pvd.situLoadInit();
    wailerStopTimer = 0;
    lnavRecaptReqDelay = 0;
    checkAltTgt = false;
    FmcGlobal.delHiMsg(FmcGlobal.msgs.hiCheckAltTgt);
    FmcGlobal.mem1.trans(SEND, false, 256);
  }

  /**
   * The non-short-circuit | makes every channel's requestApDisengage run even after one returns
   * true. With the MCP off, modes are cleared through switchFd; in multi-channel (not LTOGA) the
   * roll mode becomes LOC, FLARE reverts to G/S and both arms clear.
   */
  static void disengageAp(int debug) {
    if (AfdsFcc.fcc[0].requestApDisengage() | AfdsFcc.fcc[2].requestApDisengage() | AfdsFcc.fcc[1].requestApDisengage()) {
      if (!Network.notClient()) return;
      if (!isMcpOn()) {
        switchFd();
      } else {
        if (AfdsFcc.multiChan && (rollEngaged != LTOGA)) {
          rollArmedNew =  BLANK;
          pitchArmedNew =   BLANK;
          rollEngagedNew =  LOC;
          if (pitchEngaged == FLARE) {
            pitchEngagedNew = G_S;
          }
        }
        trans(SEND, 35);
      }
    }
  }

  /**
   * With withAlert, disconnecting an engaged autothrottle adds the caution, while a call with it
   * already blank removes the caution, resetting Mawea if it was shown; on the server the throttle
   * mode always goes BLANK.
   */
  static void disconnectAutothrottle(boolean withAlert) {
    if (!Network.notClient()) return;
    if (withAlert) {
      if (throttleMode != BLANK) {
        EiuSystem.addCaut(EiuSystem.messages.cAutothrotDisc);
      } else {
        if (EiuSystem.messages.cMsg[EiuSystem.messages.cAutothrotDisc].isAdded()) Mawea.resetCaution();
        EiuSystem.delCaut(EiuSystem.messages.cAutothrotDisc);
      }
    }
    throttleModeNew = BLANK;
    trans(SEND, 21);
    extinguishAllThrottleLights();
  }

  /**
   * Ice.checkAllHeated runs first so Ice.allHeated is current when read; at least three running
   * engines are required.
   */
  static boolean isAutothrottleValid() {
    Ice.checkAllHeated();
    return ModeControlPanel.atArm
        && Autothrottle.isPowered
        && EngineEec.autothrottleAllowed
        && EiuSystem.engRunAmount > 2
        && !ThrStand.anyRevLevUp
        && FmcGlobal.isRelayOnGoodFmc()
        && AirData.adc[Autothrottle.getRefAdcIdx()].isOn
        && Ice.allHeated
        ;
  }

  /**
   * Arm switch handler: with a valid autothrottle the throttle mode follows the pitch mode (FLCH
   * gives THR, VNAV ALT and PTH give SPD, VNAV SPD by phase and path); for other pitch modes
   * throttleModeNew keeps its last read value. Invalid gives BLANK, with a caution if it was
   * engaged.
   */
  static void switchAutothrottle() {
    if ((Core.situLoadedTime > 2) && Network.notClient()) {
      if (isAutothrottleValid()) {
        if (pitchEngaged == FLCH_SPD) {
          throttleModeNew = THR;
        } else if (pitchEngaged == VNAV_SPD) {
          // Phase 2 VNAV SPD: THR when the idle path error is below -150 or in early descent, THR
          // HOLD in early descent when already descending faster than a rate of 500; otherwise
          // idle or hold thrust.
          if (FmcVnav.phase == 2) {
            if ((FmcVnavCalc.idlePathErrorAct < -150.0) || FmcVnav.isEarlyDesAct) {
              if ((Aerodynamics.altitudeRate < -500.0) && FmcVnav.isEarlyDesAct) {
                throttleModeNew = THR_HOLD;
              } else {
                throttleModeNew = THR;
              }
            } else {
              setThrottleModeNewIdle();
              AfdsFcc.flchVs = 0;
            }
          } else {
            // Outside phase 2 the MCP altitude decides: aircraft above it THR, below it THR REF,
            // level THR HOLD.
            if (FmcVnav.acftAlt > AfdsFcc.mcpAlt) throttleModeNew = THR;
            else if (FmcVnav.acftAlt < AfdsFcc.mcpAlt) throttleModeNew = THR_REF;
            else throttleModeNew = THR_HOLD;
          }
        } else if (pitchEngaged == VNAV_ALT) {
          throttleModeNew = SPD;
        } else if (pitchEngaged == VNAV_PTH) {
          throttleModeNew = SPD;
        }
      } else {
        if (throttleMode != BLANK) {
          EiuSystem.addCaut(EiuSystem.messages.cAutothrotDisc);
        }
        throttleModeNew = BLANK;
      }
      // Throttle lights go out only when the mode actually changes.
      if (throttleModeNew != throttleMode) extinguishAllThrottleLights();
      trans(SEND, 22);
    }
  }

  /**
   * For a go-around in phase 2 with an active route, legs from index 2 not yet marked 'z' are
   * rewritten to that form and the cruise altitude becomes the higher of the MCP altitude and the
   * highest limit found on later legs. Rewritten legs get altLimType '0' and add nothing to the
   * search, so only legs already marked 'z' count; with none, -9999 leaves the MCP altitude.
   */
  static void togaBeforeDestRwy() {
    if ((FmcVnav.phase == 2) && Routes.anyActiveRte) {
      int highestMissedAppAlt = -9999;
      for (int i = 2; i < Routes.actBody.legsAmo; i++) {
        if (Routes.actBody.leg[i].rteType != 'z') {
          Routes.actBody.leg[i].spdLim = 48;
          Routes.actBody.leg[i].altLimType = '0';
          Routes.actBody.leg[i].vertAngle = 0;
          Routes.actBody.leg[i].rteType = 'z';
        }
        if (i > 2) {
          if (Routes.actBody.leg[i].altLimType == 'B') {
            if (highestMissedAppAlt < Routes.actBody.leg[i].alt1) highestMissedAppAlt = Routes.actBody.leg[i].alt1;
            if (highestMissedAppAlt < Routes.actBody.leg[i].alt2) highestMissedAppAlt = Routes.actBody.leg[i].alt2;
          } else if (Routes.actBody.leg[i].altLimType != '0') {
            highestMissedAppAlt = Routes.actBody.leg[i].alt1;
          }
        }
      }
      Routes.actBody.sendGlob(201415);
      FmcVnav.setCrzAltByMcpPush(highestMissedAppAlt > (int) AfdsFcc.mcpAlt ? highestMissedAppAlt : (int) AfdsFcc.mcpAlt);
      FmcVnav.activateClbPhase(true);
      FmcRte.goAround();
    }
    // Both predictions are adjusted whether or not the route branch ran.
    FmcVnav.predA.ensureTocOnCurvedTransit();
    FmcVnav.predM.ensureTocOnCurvedTransit();
  }

  /**
   * Engages TO/GA only when powered, on the server, not failed, slow or within the touchdown and
   * airborne time limits, and with no flap retraction timer running.
   */
  static void switchToga() {
    Pnf.goToAfterTkofChecklist();
    if (AfdsFcc.anyPowered
        && Network.notClient()
        && !gaFail
        && (Aerodynamics.iasReal < 50.0f || timerBloRa5 < 2000  || timerAbvRa5 > 3000)
        && (EngineAccessories.flapRetractTimer <= 0.0f)
        && ((Flaps.eiuLever > 0) || (pitchEngaged == G_S) || (pitchEngaged == ROLLOUT))
    ) {
      // On the ground the takeoff track is taken later by runModerato; in the air a new track is
      // prepared unless LTOGA is already engaged.
      if (ground) {
        wantTkofTrack = true;
        if (!EiuSystem.anyEngOut)
          EiuSystem.resetTogaTime();
      } else if (rollEngaged != LTOGA) {
        AfdsFcc.prepareTogaTrack();
        EiuSystem.resetTogaTime();
      }
      AfdsFcc.altAcquiredNew =  BLANK;
      AfdsFcc.togaSpd =  0.0f;
      if (Aerodynamics.iasReal > 50.0f) {
        // Above 50 a first push gives THR and a push in VTOGA or THR gives THR REF; example: an
        // approach in SPD gives THR, a second push THR REF. Arms are cleared and the route
        // switched to the missed approach.
        if ((throttleMode != THR_REF) && isAutothrottleValid()) {
          throttleModeNew = (pitchEngaged == VTOGA || throttleMode == THR) ? THR_REF : THR;
        }
        pitchArmedNew = BLANK;
        rollArmedNew = BLANK;
        releaseMcpLight(Glob.qMcpPshVnv);
        releaseMcpLight(Glob.qMcpPshLnv);
        togaBeforeDestRwy();
      } else {
        // Below 50 THR REF is set and VNAV and LNAV arms are kept.
        if (isAutothrottleValid())      throttleModeNew = THR_REF;
        if (pitchArmed != VNAV) pitchArmedNew =  BLANK;
        if (rollArmed != LNAV) rollArmedNew =  BLANK;
      }
      // Above 80 with flaps out both TO/GA modes engage and both FDs come on.
      if (Aerodynamics.iasReal > 80.0f && Flaps.eiuLever > 0) {
        pitchEngagedNew = VTOGA;
        rollEngagedNew = LTOGA;
        if (FmcThrustLim.selThrLimMode != 7) {
          if (rollEngaged == LNAV && rollEngagedNew == LTOGA) {
            releaseMcpLight(Glob.qMcpPshLnv);
          }
          if (isVnavEngaged) {
            releaseMcpLight(Glob.qMcpPshVnv);
          }
        }
        fdOnL = true;
        fdOnR = true;
        extinguishAllThrottleLights();
        releaseMcpLight(Glob.qMcpPshApp);
        releaseMcpLight(Glob.qMcpPshFlc);
        releaseMcpLight(Glob.qMcpPshVs);
        if (rollEngagedNew == LTOGA) {
          releaseMcpLight(Glob.qMcpPshHdgHld);
          releaseMcpLight(Glob.qMcpPshAltHld);
        }
        unblankMcpSpdWdo();
      }
      trans(SEND, 23);
      // In phase 0 airborne, go-around limits are set, or a fixed thrust-set string while
      // belowThrRed; on the ground below 60 without usable GPS the FMC position is set from the
      // takeoff runway.
      if ((FmcVnav.phase == 0)) {
        if (!ground) {
          if (FmcVnav.belowThrRed) {
            Glob.qs[Glob.qsFmcThrSet].transfer("3;0;C-99", 'w', 1);
          } else {
            FmcThrustLim.setGa();
          }
        } else {
          if ((Aerodynamics.iasReal < 60.0f) && (!Gps.anyGpsAvail || FmcGlobal.gpsInhibit)) {
            double lat, lon;
            if (Option.ngFmc) {
              lat = FmcTkofRef.ngTogaLat;
              lon = FmcTkofRef.ngTogaLon;
            } else {
              double hdg;
              // Runway of whichever route is active; with neither active the method returns
              // without setting a position.
              if (FmcRte.rte1.rteId == FmcRte.rteActive) {
                lat = FmcRte.rte1.origRwy.lat;
                lon = FmcRte.rte1.origRwy.lon;
                hdg = FmcRte.rte1.origRwy.truHdg;
              } else if (FmcRte.rte2.rteId == FmcRte.rteActive) {
                lat = FmcRte.rte2.origRwy.lat;
                lon = FmcRte.rte2.origRwy.lon;
                hdg = FmcRte.rte2.origRwy.truHdg;
              } else return;
              // apply the takeoff position shift along the runway heading
              if ((FmcTkofRef.posShift != 0) && (FmcTkofRef.posShift != 99999)) {
                Calc.PlaceBearingDistance pbd = new Calc.PlaceBearingDistance();
                // posShift of 0 or 99999 means no shift; other values are scaled by a constant
                // into the distance argument of pbd.precise along the runway heading.
                pbd.precise(lat, lon, hdg, FmcTkofRef.posShift * 4.787404104300033e-08);
                lat = pbd.lat;
                lon = pbd.lon;
              }
            }
            FmcGlobal.toga(lat, lon);
          }
        }
      } else {
        FmcThrustLim.setGa();
      }
    }
  }

  /**
   * Engages when the channel's CMD push is valid and either no autopilot is on, or, with the
   * multi-channel option, this channel is off and multi-channel valid with G/S armed or engaged;
   * with both roll and pitch faults nothing happens.
   */
  static void switchCmd(int i) {
    if (AfdsFcc.fcc[i].isEngagementByCmdPushValid() && (!AfdsFcc.anyApEngaged || (Option.maMuChEn && !AfdsFcc.fcc[i].apOn && AfdsFcc.fcc[i].isMultiChannelValid() && (pitchEngaged == G_S || pitchArmed == G_S))) && (!AfdsFcc.rollFault || !AfdsFcc.pitchFault)) {
      // With an autopilot already on, only this channel's CMD light is lit; apOnNew is not set
      // here.
      if (AfdsFcc.anyApEngaged) {
        closeMcpLight(AfdsFcc.fcc[i].globIdxMcpLt);
      } else {
        AfdsFcc.fcc[i].apOnNew = true;
        // On the ground V/S and HDG HOLD of the current heading replace blank or TO/GA modes.
        if (ground) {
          if (pitchEngaged == BLANK || pitchEngaged == VTOGA) {
            setPitchModes(V_S, true);
          }
          if (rollEngaged == BLANK || rollEngaged == LTOGA) {
            AfdsFcc.heldRad = InertialReference.nUseHdg % (float) (Math.PI + Math.PI);
            setRollModes(HDG_HOLD);
          }
        } else {
          // In the air a blank pitch field leads to a roll mode by bank (HDG HOLD within 5
          // degrees, else ATT) and a blank roll field to V/S.
          if (pitchEngaged == BLANK) {
            if (Math.abs(InertialReference.nBank) < 0.08726646259971647) {
              AfdsFcc.heldRad = InertialReference.nUseHdg % (float) (Math.PI + Math.PI);
              setRollModes(HDG_HOLD);
            } else {
              setRollModes(ATT);
            }
          }
          if (rollEngaged == BLANK) {
            setPitchModes(V_S, true);
          }
        }
        trans(SEND, 24);
        EiuSystem.delWarn(EiuSystem.messages.wAutopilotDisc);
        wailerStopTimer = 250;
      }
    }
  }

  /**
   * FD bars show only for an FD that is on, with its switch up or a TO/GA mode engaged.
   */
  static void resetFdVisibleL() {
    fdVisibleL = fdOnL && (ModeControlPanel.fdUpL || (rollEngaged == LTOGA) || (pitchEngaged == VTOGA));
  }
  static void resetFdVisibleR() {
    fdVisibleR = fdOnR && (ModeControlPanel.fdUpR || (rollEngaged == LTOGA) || (pitchEngaged == VTOGA));
  }

  /**
   * The FD turns on only with its switch up, MCP power and a valid FD; visibility is recomputed on
   * every instance, clients included.
   */
  static void switchFdL() {
    if ((Core.situLoadedTime > 1) && Network.notClient()) {
      fdOnL = ModeControlPanel.fdUpL && ModeControlPanel.anyPowered && AfdsFcc.anyFdValid;
      switchFd();
    }
    resetFdVisibleL();
  }

  static void switchFdR() {
    if ((Core.situLoadedTime > 1) && Network.notClient()) {
      fdOnR = ModeControlPanel.fdUpR && ModeControlPanel.anyPowered && AfdsFcc.anyFdValid;
      switchFd();
    }
    resetFdVisibleR();
  }

  static synchronized void switchFd() {
    if ((Core.situLoadedTime > 1) && Network.notClient()) {
      // With no FD and no autopilot on, every mode and arm is cleared and all mode lights
      // released; the throttle mode survives only if it is THR REF or SPD and the MCP is powered.
      if (!isMcpOn()) {
        rollArmedNew =  BLANK;
        pitchArmedNew =  BLANK;
        rollEngagedNew =  BLANK;
        pitchEngagedNew =  BLANK;
        unblankMcpSpdWdo();
        if (!ModeControlPanel.anyPowered) {
          throttleModeNew = BLANK;
          extinguishAllThrottleLights();
        } else {
          if (throttleMode != THR_REF && throttleMode != SPD) throttleModeNew =  BLANK;
        }
        trans(SEND, 25);
        releaseMcpLight(Glob.qMcpPshLnv);
        releaseMcpLight(Glob.qMcpPshHdgHld);
        releaseMcpLight(Glob.qMcpPshLoc);
        releaseMcpLight(Glob.qMcpPshVnv);
        releaseMcpLight(Glob.qMcpPshFlc);
        releaseMcpLight(Glob.qMcpPshVs);
        releaseMcpLight(Glob.qMcpPshAltHld);
        releaseMcpLight(Glob.qMcpPshApp);
      } else {
        // A blank roll mode gets TO/GA modes with altAcquiredNew -2 on the ground, or HDG HOLD or
        // ATT by bank plus V/S in the air; otherwise the state is only resent so the new FD flags
        // go out.
        if (rollEngaged == BLANK) {
          //FD was off
          if (ground) {
            AfdsFcc.altAcquiredNew = -2;
            setRollModes(LTOGA);
            setPitchModes(VTOGA, true);
          } else {
            if (Math.abs(InertialReference.nBank) < 0.08726646259971647) {
              AfdsFcc.heldRad = InertialReference.nUseHdg % (float) (Math.PI + Math.PI);
              setRollModes(HDG_HOLD);
            } else {
              setRollModes(ATT);
            }
            setPitchModes(V_S, true);
          }
        } else {
          trans(SEND, 26);
        }
      }
    }
  }

  static void extinguishAllThrottleLights() {
    releaseMcpLight(Glob.qMcpPshSpd);
    releaseMcpLight(Glob.qMcpPshThr);
  }

  /**
   * Sets the 8 bit of the light's word by read-modify-write of the same slot.
   */
  static void closeMcpLight(int light) {
    Glob.qh[light].transfer(
        Glob.qh[light].transfer(0, 'r', 0) | 8,
        'w', 1);
  }
  /**
   * Clears the 8 bit, and bit 31 as well, by read-modify-write.
   */
  static void releaseMcpLight(int light) {
    Glob.qh[light].transfer(
        Glob.qh[light].transfer(0, 'r', 0) & 0x7ffffff7,
        'w', 1);
  }

  /**
   * Uses apOnNew, so an autopilot just requested counts before readGlob confirms it.
   */
  static boolean isMcpOn() {
    return (fdOnL || fdOnR || AfdsFcc.fcc[0].apOnNew || AfdsFcc.fcc[2].apOnNew || AfdsFcc.fcc[1].apOnNew)
        && ModeControlPanel.anyPowered
        && AfdsFcc.anyFdValid;
  }


  /**
   * In HDG SEL or HOLD with wings within 1 degree the held heading is nHdg minus targHdgVar;
   * adding 12.566371 keeps the left operand positive so % 6.2831855 yields 0 to 2 pi. Example:
   * nHdg 0.1, targHdgVar 0.3 gives 12.366 % 6.283 = 6.083.
   */
  static void hdgRefSwEvent() {
    if (((rollEngaged == HDG_SEL) || (rollEngaged == HDG_HOLD)) && Network.notClient() && (Core.situLoadedTime > 1)) {
      if (Math.abs(InertialReference.nBank) < 0.017453292f) {
        AfdsFcc.heldRad = (12.566371f + InertialReference.nHdg - InertialReference.targHdgVar) % 6.2831855f;
      } else if (rollEngaged != HDG_HOLD) {
        // With wings not level in HDG SEL the beyond-full-circle value is stored; HDG HOLD keeps
        // its held heading.
        AfdsFcc.heldRad = 6.981317f;
      }
      setRollModes(HDG_HOLD);
    }
  }

  /**
   * Synchronized on the class, so sends and reads from handler threads and the run loop cannot
   * interleave.
   */
  static synchronized void trans(boolean send, int debug) {
    if (send) sendGlob(); else readGlob();
  }

  /**
   * Reused buffer; sendGlob is only reached through the synchronized trans.
   */
  static StringBuilder sb = new StringBuilder();
  /**
   * Fields in the order readGlob parses them: throttle; roll; pitch, negated when pitchFault is
   * set; armed roll; armed pitch; hdgTurn; held heading in whole degrees; heldAlt; altAcquiredNew;
   * togaSpd; a seven-character group of three FD validity chars, three engage chars and the first
   * CMD digit, channels in 0, 2, 1 order; flchVs; left and right FD flags. With no autopilot
   * engaged the digit names the first channel with apOnNew set.
   */
  private static void sendGlob() {
    Glob.qs[Glob.qsAfds].transfer (
        sb.delete (0, sb.length()).append(throttleModeNew).append(';').append(rollEngagedNew).append(';').append(AfdsFcc.pitchFault ? -pitchEngagedNew : pitchEngagedNew).append(';').append(rollArmedNew).append(';').append(pitchArmedNew).append(';').append(AfdsFcc.hdgTurn).append(';').append(Math.round (AfdsFcc.heldRad / 0.017453292f)).append(';').append(AfdsFcc.heldAlt).append(';').append(AfdsFcc.altAcquiredNew).append(';').append((int) AfdsFcc.togaSpd).append(';').append(AfdsFcc.fcc[0].fdValid ? 'V' : 'i').append(AfdsFcc.fcc[2].fdValid ? 'V' : 'i').append(AfdsFcc.fcc[1].fdValid ? 'V' : 'i').append(AfdsFcc.fcc[0].getEngageChar()).append(AfdsFcc.fcc[2].getEngageChar()).append(AfdsFcc.fcc[1].getEngageChar()).append(AfdsFcc.anyApEngaged ? firstCmd : AfdsFcc.fcc[0].apOnNew ? 0 : AfdsFcc.fcc[2].apOnNew ? 2 : 1).append(';').append(AfdsFcc.flchVs).append(';').append(fdOnL ? 'F' : 'f').append(fdOnR ? 'F' : 'f').append(';').toString(),
        'w',
        1
    );
  }

  private static void readGlob() {
    // Any read cancels a pending delayed ground TO/GA.
    togaDelay1 = false;
    String s = Glob.qs[Glob.qsAfds].transfer(null, 'r', 0).toString();
    try {
      int error = 0;
      int next = s.indexOf(';');
      int value = Integer.parseInt(s.substring(0, next));
      // An out-of-range value sets error and keeps the old field; later fields still parse, and a
      // non-zero error ends in the default string being written back to the slot.
      if (value != BLANK && (value < IDLE || value > THR_REF)) error = 1;
      else {
        throttleMode = value;
        throttleModeNew = throttleMode;
        if (throttleMode != BLANK) {
          EiuSystem.delCaut(EiuSystem.messages.cAutothrotDisc);
          if (!Core.loaderPaused) FmcGlobal.delHiMsg(FmcGlobal.msgs.hiThrustRequired);
        }
      }
      FmcMaintenance.updDiscretes();
      int last = next+1;
      next = s.indexOf(';', last);
      value = Integer.parseInt(s.substring(last, next));
      if (value != BLANK && (value < ATT || value > LTOGA)) error = 2;
      else {
        rollEngaged = value;
        rollEngagedNew = rollEngaged;
      }
      // Leaving LNAV clears the FMC's wings-level request flag.
      if (rollEngaged != AfdsHub.LNAV) FmcRte.lnavLastHdgWingsLevelRequested = false;
      last = next+1;
      next = s.indexOf(';', last);
      value = Integer.parseInt(s.substring(last, next));
      // A negative pitch value carries the pitch fault; VNAV_FAIL also sets it.
      if (value < 0) {
        value = -value;
        AfdsFcc.pitchFault = true;
      } else AfdsFcc.pitchFault = false;
      if (value != BLANK && value != VNAV_FAIL && value != VNAV_OFF && (value < VTOGA || value > VNAV_SPD)) error = 3;
      else {
        pitchEngaged = value;
        pitchEngagedNew = pitchEngaged;
        if (value == VNAV_FAIL) AfdsFcc.pitchFault = true;
      }
      // The PFD fault flag is suppressed in VTOGA.
      AfdsFcc.pitchFaultPfd = AfdsFcc.pitchFault && (pitchEngaged != AfdsHub.VTOGA);
      last = next+1;
      next = s.indexOf(';', last);
      value = Integer.parseInt(s.substring(last, next));
      if (value != BLANK && value != AfdsHub.LNAV && value != LOC && value != ROLLOUT) {
        error = 4;
      } else {
        rollArmed = value;
        rollArmedNew = rollArmed;
      }
      last = next+1;
      next = s.indexOf(';', last);
      value = Integer.parseInt(s.substring(last, next));
      if (value != BLANK && value != AfdsHub.VNAV && value != G_S && value != FLARE) {
        error = 5;
      } else {
        pitchArmed = value;
        pitchArmedNew = pitchArmed;
      }

      // VNAV_OFF and VNAV_FAIL count as VNAV engaged.
      isVnavEngaged = (pitchEngaged == VNAV_ALT) || (pitchEngaged == VNAV_PTH) || (pitchEngaged == VNAV_SPD) || (pitchEngaged == VNAV_OFF) || (pitchEngaged == VNAV_FAIL);

      // FMC flag and message housekeeping runs only on the server and while the loader is not
      // paused.
      if (Network.notClient() && !Core.loaderPaused) {

        if (Autothrottle.idlingSpdMode && ((throttleMode != SPD) || (FmcVnav.phase != 2) || (pitchEngaged != VNAV_PTH))) {
          FmcGlobal.mem1.trans(SEND, false, 134217728);
        }

        // THR under VNAV PTH is treated locally as SPD, while throttleModeNew keeps the received
        // THR.
        if (throttleMode == THR) {
          if (pitchEngaged == VNAV_PTH) throttleMode = SPD;
          FmcGlobal.delHiInvisibleMsg(FmcGlobal.msgs.hiDragRequired);
        }

        if (!FmcVnav.allowVmo16 && (pitchEngaged == VNAV_PTH) && (FmcVnavCalc.execTimer <= 0.0f) && (FmcVnav.phase == 2)) {
          FmcGlobal.mem1.trans(SEND, true, 524288);
        } else if (FmcVnav.allowVmo16 && ((throttleMode == THR && pitchEngaged == VNAV_SPD) || pitchEngaged == VNAV_ALT || !isVnavEngaged)) {
          FmcGlobal.mem1.trans(SEND, false, 524288);
        }

        if (FmcGlobal.acquiringConstraint && (pitchEngaged != VNAV_PTH)) {
          FmcGlobal.mem1.trans(SEND, false, 268435456);
        }
        if (FmcVnav.isEarlyDesAct && (pitchEngaged != VNAV_SPD) && (FmcVnav.acftAlt < FmcPerf.crzAlt - 50)) {
          FmcGlobal.mem1.trans(SEND, false, 192);
        }
        if (!isVnavEngaged) {
          FmcGlobal.delHiMsg(FmcGlobal.msgs.hiDragRequired);
          FmcGlobal.delHiMsg(FmcGlobal.msgs.hiThrustRequired);
        }
        if (((rollArmed == LNAV) || (rollEngaged == LNAV)) && !Routes.anyActiveRte) {
          FmcGlobal.addHiMsg(FmcGlobal.msgs.hiNoActiveRoute);
        } else FmcGlobal.delHiMsg(FmcGlobal.msgs.hiNoActiveRoute);
        if (rollEngaged != AfdsHub.LNAV) {
          FmcGlobal.delHiMsg(FmcGlobal.msgs.hiEndOfRoute);
          FmcGlobal.delHiMsg(FmcGlobal.msgs.hiDiscontinuity);
          FmcGlobal.delHiMsg(FmcGlobal.msgs.hiEndOfOffset);
        }
        if ((pitchArmed == AfdsHub.VNAV || isVnavEngaged) && !FmcPerf.isVnavPerfAvail()) {
          if (Core.situLoadedTime > 2) FmcGlobal.addHiMsg(FmcGlobal.msgs.hiPerfVnavUnavailable);
        } else FmcGlobal.delHiMsg(FmcGlobal.msgs.hiPerfVnavUnavailable);
        if ((FmcVnav.phase != 2) && (FmcThrustLim.selThrLimMode == 7) && isVnavEngaged) {
          FmcThrustLim.sendGlobNewThrMode(0);
        }

      }

      // From here the index roles swap: next starts at the ';' ending the armed pitch field and
      // last marks the end of each field read.
      next++;
      last = s.indexOf(';', next);
      value = Integer.parseInt(s.substring(next, last));
      if (value < -1 || value > 1) error = 6;
      else AfdsFcc.hdgTurn = value;
      next = last + 1;
      last = s.indexOf(';', next);
      value = Integer.parseInt(s.substring(next, last));
      // Whole degrees wrap into 0..359 before conversion, so -90 gives 270 degrees; anything above
      // 360 becomes the fixed value 400.0f.
      AfdsFcc.heldRad = value > 360 ? 400.0f : ((value % 360 + 360) % 360) * 0.017453292f;
      next = last + 1;
      last = s.indexOf(';', next);
      value = Integer.parseInt(s.substring(next, last));
      if (value < -9999 || value > 99999) error = 7;
      else AfdsFcc.heldAlt = value;
      next = last + 1;
      last = s.indexOf(';', next);
      value = Integer.parseInt(s.substring(next, last));
      if (value < -2 || value > 2) error = 8;
      else AfdsFcc.altAcquired = value;
      next = last + 1;
      last = s.indexOf(';', next);
      value = Integer.parseInt(s.substring(next, last));
      if (value < 0 || value > 999) error = 9;
      else AfdsFcc.togaSpd = value;
      // The seven-character group starts at last+1: FD validity at offsets 1 to 3 and engage chars
      // at 4 to 6 in channel order 0, 2, 1, and the first CMD digit at 7; 'V' and 'A' mean valid
      // and engaged.
      int cmdAmo = 0;
      AfdsFcc.fcc[0].fdValid = s.charAt(last + 1) == 'V';
      AfdsFcc.fcc[2].fdValid = s.charAt(last + 2) == 'V';
      AfdsFcc.fcc[1].fdValid = s.charAt(last + 3) == 'V';
      AfdsFcc.anyFdValid = AfdsFcc.fcc[0].fdValid || AfdsFcc.fcc[2].fdValid || AfdsFcc.fcc[1].fdValid;

      boolean apEx = AfdsFcc.anyApEngaged;
      if (s.charAt(last + 4) == 'A') cmdAmo++;
      if (s.charAt(last + 5) == 'A') cmdAmo++;
      if (s.charAt(last + 6) == 'A') cmdAmo++;
      // An autopilot engaged before this read with no channel engaged after it raises the
      // disconnect warning.
      if (!Core.loaderPaused && apEx && (cmdAmo == 0)) {
        EiuSystem.addWarn(EiuSystem.messages.wAutopilotDisc);
        Mawea.sendGlobBits(SEND, 1);
      }
      AfdsFcc.fcc[0].setApStatus(s.charAt(last + 4) == 'A', cmdAmo);
      AfdsFcc.fcc[2].setApStatus(s.charAt(last + 5) == 'A', cmdAmo);
      AfdsFcc.fcc[1].setApStatus(s.charAt(last + 6) == 'A', cmdAmo);

      char ch = s.charAt(last + 7);
           // Any character other than '0' or '1' means channel 2.
           if (ch == '0') firstCmd = 0;
      else if (ch == '1') firstCmd = 1;
      else firstCmd = 2;

      // Skips past the seven-character group to the next ';' before reading flchVs.
      next = last + 1;
      last = s.indexOf(';', next);
      next = last + 1;
      last = s.indexOf(';', next);
      value = Integer.parseInt(s.substring(next, last));
      if (value < -5000 || value > 5000) error = 10;
      else AfdsFcc.flchVs = value;
      fdOnL = s.charAt(last + 1) == 'F';
      fdOnR = s.charAt(last + 2) == 'F';
      resetFdVisibleL();
      resetFdVisibleR();
      // Box timers, controllers and the autoland mode update only after an error-free read.
      if (error == 0) {
        AfdsFcc.altAcquiredNew = AfdsFcc.altAcquired;

        //
        // Boxes
        //
        if (thrEx != throttleMode) {
          thrEx = throttleMode;
          if (throttleMode != BLANK) {
            thrBoxTimer = 10000.0f;
            thrBoxOn = true;
          } else {
            thrBoxTimer = 0.0f;
            thrBoxOn = false;
          }
        }
        if (rollEx != rollEngaged) {
          rollEx = rollEngaged;
          if (rollEngaged != BLANK) {
            rollBoxTimer = 10000.0f;
            rollBoxOn = true;
          } else {
            rollBoxTimer = 0.0f;
            rollBoxOn = false;
          }
          // Roll controllers are set again only when the roll mode changes.
          AfdsFcc.setControllersX(rollEngaged);
        }
        if (pitEx != pitchEngaged) {
          // Leaving V/S writes 59 to the V/S window slot on the server.
          if (pitEx == V_S && Network.notClient()) {
            Glob.qi[Glob.qiMcpWdoVs].transfer(59, 'w', 1);
          }
          pitEx = pitchEngaged;
          if (pitchEngaged == V_S) {
            // Entering V/S sets altMovedTimer to 2000, which holds off the V/S altitude capture in
            // runDelta.
            AfdsFcc.altMovedTimer = 2000;
            vsVisible = true;
          } else {
            vsVisible = false;
          }
          if (pitchEngaged != BLANK) {
            pitBoxTimer = 10000.0f;
            pitBoxOn = true;
          } else {
            pitBoxTimer = 0.0f;
            pitBoxOn = false;
          }
          AfdsFcc.setControllersY(pitchEngaged);
        } else if (heldAltEx != AfdsFcc.heldAlt) {
          // A new held altitude alone also sets the pitch controllers again.
          AfdsFcc.setControllersY(pitchEngaged);
        }
        heldAltEx = AfdsFcc.heldAlt;

        // Channel count picks the mode: one gives CMD, or NO_AUTOLAND on a G/S and LOC approach at
        // or below 1500 ft radio altitude; two LAND 2; three LAND 3; none gives F/D with a roll
        // mode and BLANK without.
        if (cmdAmo == 1) {
          AfdsFcc.multiChan = false;
          AfdsFcc.anyApEngaged = true;
          if ((pitchEngaged == AfdsHub.G_S && rollEngaged == AfdsHub.LOC) && (Core.situLoadedTime > 1) && (RadioAltimeters.display <= 1500)) {
            if (afdsMode != NO_AUTOLAND) afdsMode = NO_AUTOLAND;
          } else {
            if (afdsMode != CMD) afdsMode =  CMD;
          }
        } else if (cmdAmo == 2) {
          AfdsFcc.multiChan = true;
          AfdsFcc.anyApEngaged = true;
          if (afdsMode != LAND_2) afdsMode =  LAND_2;
        } else if (cmdAmo == 3) {
          AfdsFcc.multiChan = true;
          AfdsFcc.anyApEngaged = true;
          if (afdsMode != LAND_3) afdsMode =  LAND_3;
        } else if (rollEngaged != BLANK) {
          AfdsFcc.multiChan = false;
          AfdsFcc.anyApEngaged = false;
          if (afdsMode != F_D) afdsMode =  F_D;
        } else {
          AfdsFcc.multiChan = false;
          AfdsFcc.anyApEngaged = false;
          afdsMode =  BLANK;
        }
        // Bus isolation is requested for the channel count on every good read.
        ElecControls.requestBusIsolation(cmdAmo);
        Mawea.checkAltAlertSysStatus();
        EiuSystem.elecUpd.setRequest ();
        // Returning skips the reset below, so only a failed or malformed read reaches it.
        return;
      }
    } catch (NumberFormatException nex) {
      nex.printStackTrace ();
    } catch (StringIndexOutOfBoundsException e) {
      e.printStackTrace ();
    }
    // Default state: no modes, held altitude -9999, all three FDs valid, no channel engaged since
    // 'd' is not 'A', first CMD 2 because offset 7 reads the ';', and both FDs off.
    Glob.qs[Glob.qsAfds].transfer("0;0;0;0;0;0;0;-9999;0;0;VVVddd;0;ff;", 'w', 1);
  }

  /**
   * SPD only with the NG option when VNAV PTH is both engaged and pending; otherwise THR HOLD.
   */
  static int spdOrHold() {
    return Option.ngFmc && pitchEngaged == VNAV_PTH && pitchEngagedNew == VNAV_PTH ? SPD : THR_HOLD;
  }

  /**
   * IDLE only when some throttle bridge value is positive; with all four at zero or below,
   * spdOrHold decides.
   */
  static void setThrottleModeNewIdle() {
    if (ThrStand.bridge1.fromQs <= 0 && ThrStand.bridge2.fromQs <= 0 && ThrStand.bridge3.fromQs <= 0 && ThrStand.bridge4.fromQs <= 0) {
      throttleModeNew = spdOrHold();
    } else {
      throttleModeNew = IDLE;
    }
  }
  static void setThrottleModes(int wantedMode) {
    // Nothing happens without MCP power or a valid autothrottle, or on a client.
    if (!ModeControlPanel.anyPowered || !isAutothrottleValid() || !Network.notClient()) return;
    // An IDLE request is sent only in FLARE or with a positive bridge value; otherwise nothing is
    // sent, though the lights still update. SPD while VNAV SPD is pending turns it into VNAV PTH.
    if (wantedMode != IDLE || pitchEngaged == FLARE || ThrStand.bridge1.fromQs > 0 || ThrStand.bridge2.fromQs > 0 || ThrStand.bridge3.fromQs > 0 || ThrStand.bridge4.fromQs > 0) {
      throttleModeNew =  wantedMode;
      if (throttleModeNew == SPD && pitchEngagedNew == VNAV_SPD) {
        pitchEngagedNew = VNAV_PTH;
      }
      trans(SEND, 27);
    }
    // Lights: both off under VNAV, SPD light for SPD, THR light for THR REF, both off for any
    // other mode.
    if (isVnavEngaged) {
      extinguishAllThrottleLights();
    } else if (wantedMode ==  SPD) {
      releaseMcpLight(Glob.qMcpPshThr);
      closeMcpLight  (Glob.qMcpPshSpd);
    } else if (wantedMode ==  THR_REF) {
      releaseMcpLight(Glob.qMcpPshSpd);
      closeMcpLight  (Glob.qMcpPshThr);
    } else {
      extinguishAllThrottleLights();
    }
  }

  static void setRollModes(int wantedMode) {
    if (!isMcpOn() || !Network.notClient()) return;
    // Any roll mode except ROLLOUT and LTOGA ends multi-channel operation, leaving one channel on.
    if (wantedMode != ROLLOUT && wantedMode != LTOGA) terminateMultiChannelMode();
    // Leaving LNAV after the offset end has been overflown sends mem1 value 512.
    if ((wantedMode != LNAV) && Routes.offsetEndOverflown) {
      FmcGlobal.mem1.trans(SEND, false, 512);
    }
    if (wantedMode == AfdsHub.HDG_HOLD ||  wantedMode == HDG_SEL) {
      // HDG modes drop a LOC arm unless G/S is armed or engaged or FLARE is engaged.
      if ((rollArmed ==  AfdsHub.LOC) && (pitchArmed != G_S) && (pitchEngaged != G_S) && (pitchEngaged != FLARE)) rollArmedNew =  BLANK;
    } else if (wantedMode == AfdsHub.ATT) {
      // ATT holds wings level within 5 degrees of bank, otherwise the current bank limited to 25
      // degrees; example: 30 degrees holds 25, -3 degrees holds 0.
      float bank = InertialReference.nBank;
      if (Math.abs(bank) < 0.08726646f) AfdsFcc.heldRad = 0.0f;
      else {
        if (bank > 0.43633232f) bank = 0.43633232f;
        else if (bank < -0.43633232f) bank = -0.43633232f;
        AfdsFcc.heldRad = bank;
      }
    }
    rollEngagedNew =  wantedMode;
    // With LNAV armed only engaging LNAV clears the arm. Otherwise other modes release the LNAV
    // light, and capturing an armed LOC clears the arm and turn direction and sets the heading
    // window to the selected ILS course in whole degrees.
    if (rollArmed == LNAV) {
      if (wantedMode == LNAV) rollArmedNew =  BLANK;
    } else {
      if (wantedMode != LNAV) releaseMcpLight(Glob.qMcpPshLnv);
      if (rollArmed ==  AfdsHub.LOC && wantedMode == AfdsHub.LOC) {
        rollArmedNew =  BLANK;
        AfdsFcc.hdgTurn =  0;
        Glob.qi[Glob.qiMcpWdoHdg].transfer((int)((EiuSystem.ilsPriorityCp.crsRadSelected) / 0.01745329238474369), 'w', 1);
      }
    }
    if (wantedMode ==  AfdsHub.ROLLOUT) rollArmedNew =  BLANK;
    // Leaving LOC for a mode other than ROLLOUT with G/S armed or no pitch mode drops the pitch
    // arm and the APP light.
    if (rollEngaged == LOC && (pitchArmed == G_S || pitchEngaged == BLANK) && wantedMode != AfdsHub.LOC && wantedMode != ROLLOUT) {
      pitchArmedNew =  BLANK;
      releaseMcpLight(Glob.qMcpPshApp);
    }
    // LOC and HDG HOLD lights are released first and the new mode's light closed after; the LOC
    // light stays off while G/S is armed or engaged.
    releaseMcpLight(Glob.qMcpPshLoc);
    releaseMcpLight(Glob.qMcpPshHdgHld);
    if (wantedMode == AfdsHub.LNAV) closeMcpLight(Glob.qMcpPshLnv);
    else if (wantedMode == AfdsHub.HDG_HOLD) closeMcpLight(Glob.qMcpPshHdgHld);
    else if (wantedMode == AfdsHub.LOC && pitchArmed != G_S && pitchEngaged != G_S) closeMcpLight(Glob.qMcpPshLoc);
    trans(SEND, 28);
  }

  static void setPitchModes(int wantedMode, boolean enableThrustModeSet) {
    if (!isMcpOn() || !Network.notClient()) return;
    // A false flag is raised when the autothrottle is already engaged, so callers passing false
    // still change the mode of an engaged autothrottle.
    if (!enableThrustModeSet) enableThrustModeSet = throttleMode != BLANK;
    // With a pitch fault an armed VNAV cannot engage.
    if (AfdsFcc.pitchFault && pitchArmed ==  AfdsHub.VNAV && (wantedMode ==  AfdsHub.VNAV_ALT || wantedMode ==  AfdsHub.VNAV_PTH || wantedMode ==  AfdsHub.VNAV_SPD)) {
      return;
    }
    // VNAV ALT and PTH: within 50 ft of the MCP altitude the FMC capture altitude turns ALT into
    // PTH, and the held altitude comes from the reference, capture or MCP altitude by phase and
    // path.
    if (wantedMode ==  AfdsHub.VNAV_ALT || wantedMode ==  AfdsHub.VNAV_PTH) {
      if (pitchArmed ==  AfdsHub.VNAV) pitchArmedNew =  BLANK;
      if (Math.abs(FmcVnav.captureAltFmc - AfdsFcc.mcpAlt) < 50.0f) {
        wantedMode =  AfdsHub.VNAV_PTH;
      }
      AfdsFcc.altAcquiredNew =  BLANK;
      AfdsFcc.flchVs = 0;
      // Phase 2 VNAV ALT with the MCP altitude not more than 50 ft below and the capture altitude
      // over 50 ft away holds the current altitude.
      if (wantedMode ==  AfdsHub.VNAV_ALT && (AfdsFcc.mcpAlt - fccRefAlt) > -50.0f && Math.abs(FmcVnav.captureAlt - fccRefAlt) > 50.0f && FmcVnav.phase == 2) {
        AfdsFcc.heldAlt = (int) fccRefAlt;
      } else {
        // A positive path tangent in phase 2 near the idle path, with the MCP altitude above the
        // capture altitude, holds 10 ft above the capture altitude.
        if (Routes.actVertTan > 0.0f && FmcVnav.phase == 2 && AfdsFcc.mcpAlt > FmcVnav.captureAlt && Math.abs(FmcVnavCalc.idlePathErrorAct) < 190.0f) {
          AfdsFcc.heldAlt = FmcVnav.captureAlt + 10;
        } else if (wantedMode == AfdsHub.VNAV_ALT && Math.abs(AfdsFcc.mcpAlt - fccRefAlt) < 50.0f && FmcVnav.phase == 1) {
          AfdsFcc.heldAlt = (int)AfdsFcc.mcpAlt;
        } else {
          AfdsFcc.heldAlt = FmcVnav.captureAlt;
        }
        // When VNAV was not engaged, limit mode is not 8 and landing flaps are not out, the limit
        // mode becomes 9 or 0 by the maintenance cruise limit setting.
        if (FmcThrustLim.selThrLimMode != 8 && !EngineAccessories.ldgFlaps && !isVnavEngaged) {
          if (FmcMaintenance.crzThrLim == 'z') FmcThrustLim.sendGlobNewThrMode(9);
          else FmcThrustLim.sendGlobNewThrMode(0);
        }
      }
      if (isAutothrottleValid() && enableThrustModeSet) {
        throttleModeNew =  AfdsHub.SPD;
        if (FmcThrustLim.selThrLimMode == 0 && FmcMaintenance.crzThrLim == 'z') {
          FmcThrustLim.sendGlobNewThrMode(9);
        }
      }
      extinguishAllThrottleLights();
      terminateMultiChannelMode();
    } else if (wantedMode ==  AfdsHub.VNAV_FAIL) {
      // With LNAV and VNAV unavailable, VNAV_FAIL stores pitch in tenths of a degree in heldAlt,
      // clamped -20 to 150 (-2 to 15 degrees).
      if (noLnavVnav) {
        int i = (int) (Aerodynamics.pitch / 0.0017453292f);
        AfdsFcc.heldAlt = i < -20 ? -20 : (i > 150 ? 150 : i);
      }
    } else if (wantedMode ==  AfdsHub.ALT) {
      AfdsFcc.altAcquiredNew =  BLANK;
      AfdsFcc.flchVs = 0;
      // Within 50 ft of the MCP altitude heldAlt is -9999; otherwise the current pressure altitude
      // is held.
      if (Math.abs(altDiff) < 50.0f) AfdsFcc.heldAlt = -9999;
      else AfdsFcc.heldAlt = Math.round(AirData.nOatDependentPressAlt);
      if (throttleMode != AfdsHub.BLANK && (pitchEngaged == AfdsHub.FLCH_SPD || isVnavEngaged) && isAutothrottleValid()) {
        throttleModeNew = AfdsHub.SPD;
        releaseMcpLight(Glob.qMcpPshThr);
        closeMcpLight  (Glob.qMcpPshSpd);
      }
      terminateMultiChannelMode();
      unblankMcpSpdWdo();
    } else if (wantedMode ==  AfdsHub.V_S) {
      AfdsFcc.flchVs = 0;
      AfdsFcc.heldAlt = Math.round(AirData.nOatDependentPressAlt);
      // The V/S window starts at the current rate in hundreds, clamped -80 to 60, but 0 when
      // coming from ALT or from VTOGA without a climb; example: a rate of -1250 gives -12 after
      // Math.round.
      int vsRate = 0;
      if (pitchEngaged != VTOGA || Aerodynamics.altitudeRate > 0.0f) {
        if (pitchEngaged != ALT) {
          vsRate = Math.round(Aerodynamics.altitudeRate / 100.0f);
        }
      }
      Glob.qi[Glob.qiMcpWdoVs].transfer(vsRate < -80 ? -80 : (vsRate > 60 ? 60 : vsRate), 'w', 1);
      if (pitchEngaged != V_S) AfdsFcc.altAcquiredNew =  BLANK;
      // An engaged autothrottle switches to SPD when coming from FLCH, THR HOLD or VNAV.
      if (throttleMode != BLANK && (pitchEngaged == FLCH_SPD || throttleMode == THR_HOLD || isVnavEngaged) && isAutothrottleValid()) {
        throttleModeNew = AfdsHub.SPD;
        releaseMcpLight(Glob.qMcpPshThr);
        closeMcpLight  (Glob.qMcpPshSpd);
      }
      terminateMultiChannelMode();
      unblankMcpSpdWdo();
    } else if (wantedMode ==  AfdsHub.VNAV_SPD) {
      // pitchEngagedNew is set before the 50 ft check, so an early return leaves it to go out with
      // the next send unless a read overwrites it; forceVnavSpd lets one request past the check.
      pitchEngagedNew =  AfdsHub.VNAV_SPD;
      float vnavDiff = FmcVnav.captureAlt - AfdsFcc.getRefAlt();
      if (Math.abs(vnavDiff) < 50.0f && !forceVnavSpd) return;
      forceVnavSpd = false;
      if (pitchArmed ==  AfdsHub.VNAV) pitchArmedNew =  BLANK;
      if (pitchEngaged != VNAV_SPD) {
        // Entry sets the acquire direction, -2 with the capture altitude above and 2 below,
        // matching the sign tests in runDelta.
        AfdsFcc.altAcquiredNew = vnavDiff > 0.0f ? -2 :  2;
        // Throttle by vnavThrottleMode: 4 in phase 2 without reqVnavThrRef gives THR or idle by
        // path error, 3 gives THR with the FMC vertical speed, others THR REF unless
        // manual-landing idle is enabled.
        if (FmcVnav.vnavThrottleMode == 4 && FmcVnav.phase == 2 && !FmcVnavCalc.reqVnavThrRef) {
          if (isAutothrottleValid() && enableThrustModeSet) {
            if (FmcVnavCalc.idlePathErrorAct < -150.0f) {
              throttleModeNew = THR;
            } else {
              setThrottleModeNewIdle();
              AfdsFcc.flchVs = 0;
            }
          }
        } else if (FmcVnav.vnavThrottleMode == 3) {
          if (isAutothrottleValid() && enableThrustModeSet) {
            throttleModeNew = THR;
          }
          AfdsFcc.flchVs = FmcVnav.vnavThrottleVs;
        } else {
          if (!manLdgIdleEnabled) {
            if (isAutothrottleValid() && enableThrustModeSet) {
              throttleModeNew = THR_REF;
            }
            AfdsFcc.flchVs = 0;
            if (FmcThrustLim.selThrLimMode == 9) {
              FmcThrustLim.sendGlobNewThrMode(0);
            }
          }
        }
      } else {
        AfdsFcc.altAcquiredNew =  BLANK;
      }
      extinguishAllThrottleLights();
      terminateMultiChannelMode();
    } else if (wantedMode ==  AfdsHub.G_S) {
      AfdsFcc.altMovedTimer = 1000;
      AfdsFcc.flchVs = 0;
      AfdsFcc.heldAlt = Math.round(AirData.nOatDependentPressAlt);
      AfdsFcc.altAcquiredNew =  BLANK;
      if ((throttleMode != BLANK) && isAutothrottleValid()) {
        throttleModeNew = AfdsHub.SPD;
        releaseMcpLight(Glob.qMcpPshThr);
        closeMcpLight  (Glob.qMcpPshSpd);
      }
      pitchArmedNew =  BLANK;
      unblankMcpSpdWdo();
    } else {
      AfdsFcc.heldAlt = -9999;
      // FLCH sets a vertical speed only for small changes from a level or near-level mode: half
      // the altitude difference, at least 1250 either way; example: 1000 above gives 1250, 4000
      // gives 2000, 600 below gives -1250.
      if (wantedMode == FLCH_SPD) {
        int vs = 0;
        if (Math.abs(altDiff) < 4100.0f && (pitchEngaged == AfdsHub.ALT || pitchEngaged == AfdsHub.VNAV_ALT || ((pitchEngaged == V_S || pitchEngaged == VNAV_PTH) && Math.abs(Aerodynamics.altitudeRate) < 300.0f))) {
          // The int cast applies before the division, so 1001.7 becomes 1001 / 2 = 500.
          vs = (int) altDiff / 2;
          if (vs < 0) {
            if (vs > -1250) vs = -1250;
          } else if (vs < 1250) vs = 1250;
        }
        AfdsFcc.flchVs = vs;
        if (pitchEngaged != FLCH_SPD) {
          AfdsFcc.altAcquiredNew = altDiff > 0.0f ? -2 :  2;
          // On the ground FLCH only changes an engaged autothrottle; THR needs a valid reference
          // ADC, otherwise THR HOLD.
          if (isAutothrottleValid() && enableThrustModeSet && (!ground || throttleMode != BLANK)) {
            if (AfdsFcc.isRefAdcValid()) {
              throttleModeNew = THR;
              if (Core.globSimPaused > 0) Autothrottle.checkTlaRate(0);
            } else {
              throttleModeNew =  THR_HOLD;
            }
          }

          extinguishAllThrottleLights();
          // From VTOGA the selected speed becomes the higher of current and selected IAS, or Mach
          // when one is selected, and is written to the window.
          if (pitchEngaged == VTOGA) {
            int spd;
            if (AfdsFcc.selectedMach == 0) {
              spd = (int) AfdsFcc.getCurrentIas();
              if (spd < AfdsFcc.selectedIas) spd = (int) AfdsFcc.selectedIas;
            } else {
              spd = AfdsFcc.getCurrentMach();
              if (spd < AfdsFcc.selectedMach) spd = AfdsFcc.selectedMach;
            }
            AfdsFcc.setSelectedSpd(spd);
            Glob.qi[Glob.qiMcpWdoSpd].transfer(spd, 'w', 1);
          }
        }
        terminateMultiChannelMode();
      }  else {
        AfdsFcc.flchVs =  0;
      }
      unblankMcpSpdWdo();
    }
    // Common tail: the mode is recorded, FLARE clears the pitch arm, all pitch lights are released
    // and the new mode's light closed before sending.
    pitchEngagedNew = wantedMode;
    if (wantedMode == FLARE) pitchArmedNew =  BLANK;
    releaseMcpLight(Glob.qMcpPshVnv);
    // Leaving G/S while LOC is not engaged drops the approach lights and the roll arm.
    if (pitchEngaged == G_S && wantedMode != G_S && wantedMode != FLARE && rollEngaged != LOC) {
      releaseMcpLight(Glob.qMcpPshApp);
      releaseMcpLight(Glob.qMcpPshLoc);
      rollArmedNew =  BLANK;
    }
    releaseMcpLight(Glob.qMcpPshFlc);
    releaseMcpLight(Glob.qMcpPshVs);
    releaseMcpLight(Glob.qMcpPshAltHld);
    switch (wantedMode) {
      case ALT:
        closeMcpLight(Glob.qMcpPshAltHld);
        break;
      case FLCH_SPD:
        closeMcpLight(Glob.qMcpPshFlc);
        break;
      case G_S:
        closeMcpLight(Glob.qMcpPshApp);
        break;
      case V_S:
        closeMcpLight(Glob.qMcpPshVs);
        break;
      case VNAV_ALT:
      case VNAV_PTH:
      case VNAV_SPD:
      case VNAV_FAIL:
        closeMcpLight(Glob.qMcpPshVnv);
        break;
    }
    trans(SEND, 29);
  }


  /**
   * Set by the MCP altitude push when at the capture altitude; lets the next VNAV SPD request in
   * setPitchModes pass its 50 ft check and is cleared there.
   */
  static boolean forceVnavSpd;

  /**
   * Early descent under VNAV: VNAV SPD, THR if valid, flchVs -1100, and limit mode 9 instead of 0
   * when the maintenance cruise limit is 'z'.
   */
  static void startVnavEarlyDes() {
    if (!isMcpOn() || !isVnavEngaged) return;
    pitchEngagedNew = VNAV_SPD;
    AfdsFcc.altAcquiredNew =  BLANK;
    AfdsFcc.flchVs = -1100;
    if (isAutothrottleValid()) throttleModeNew = THR;
    if (FmcThrustLim.selThrLimMode == 0 && FmcMaintenance.crzThrLim == 'z') {
      FmcThrustLim.sendGlobNewThrMode(9);
    }
    trans(SEND, 2901);
  }


  /**
   * Acts only on a blank window. A Mach selection shows its IAS equivalent clamped 100 to 399;
   * otherwise the stored value modulo 1000 removes the blanking offset, so 1250 becomes 250.
   */
  static void unblankMcpSpdWdo() {
    if (ModeControlPanel.spdBlank) {
      if (AfdsFcc.selectedMach != 0) {
        int i = Math.round(AfdsFcc.selectedMach * Aerodynamics.milliMach2ias);
        if (i > 399) i = 399;
        else if (i < 100) i = 100;
        Glob.qi[Glob.qiMcpWdoSpd].transfer(i, 'w', 1);
      } else {
        Glob.qi[Glob.qiMcpWdoSpd].transfer(
            Glob.qi[Glob.qiMcpWdoSpd].transfer(0, 'r', 0) % 1000,
            'w', 1);
      }
    }
  }


  /**
   * Keeps one channel on: the first engaged, or a fallback if it cannot run single-channel. From 0
   * the fallback is 1, else 2 unchecked; from 1 or 2 it is 2, then 0, else 1. Only apOnNew
   * changes, so the caller's send publishes it.
   */
  static void terminateMultiChannelMode() {
    if (!AfdsFcc.multiChan) return;
    int idx = (firstCmd < 0 ? 0 : (firstCmd > 2 ? 2 : firstCmd));
    if (idx == 0) {
      if (!AfdsFcc.fcc[idx].isSingleChannelValid()) {
        if (AfdsFcc.fcc[1].isSingleChannelValid()) idx = 1;
        else idx = 2;
      }
    } else {
      if (!AfdsFcc.fcc[idx].isSingleChannelValid()) {
        if (AfdsFcc.fcc[2].isSingleChannelValid()) idx = 2;
        else if (AfdsFcc.fcc[0].isSingleChannelValid()) idx = 0;
        else idx = 1;
      }
    }
    AfdsFcc.fcc[0].apOnNew = false;
    AfdsFcc.fcc[2].apOnNew = false;
    AfdsFcc.fcc[1].apOnNew = false;
    AfdsFcc.fcc[idx].apOnNew = true;
  }


  /**
   * On a coupled approach, in FLARE or ROLLOUT between 200 and 1500 ft radio altitude, every
   * channel that is single- and multi-channel valid, armed when the option is on, and with seMf
   * not 1 is switched on; i counts them.
   */
  static void checkAutolandStatus() {
    if (!Network.notClient() || ((pitchEngaged != G_S || rollEngaged != LOC) && rollEngaged != ROLLOUT && pitchEngaged != FLARE)) return;
    if (RadioAltimeters.display > 200 && RadioAltimeters.display <= 1500 && (Core.situLoadedTime > 1)) {
      if (AfdsFcc.anyApEngaged && eaAutoFltWarn.isPowered) {
        boolean upd = false;
        int i = 0;
        if (AfdsFcc.fcc[0].isSingleChannelValid() && AfdsFcc.fcc[0].isMultiChannelValid() && (AfdsFcc.fcc[0].isApArmed() || !Option.maMuChEn) && AfdsFcc.fcc[0].seMf.val != 1) {
          if (!AfdsFcc.fcc[0].apOn) {
            AfdsFcc.fcc[0].apOnNew = true;
            upd = true;
          }
          i++;
        }
        if (AfdsFcc.fcc[2].isSingleChannelValid() && AfdsFcc.fcc[2].isMultiChannelValid() && (AfdsFcc.fcc[2].isApArmed() || !Option.maMuChEn) && AfdsFcc.fcc[2].seMf.val != 1) {
          if (!AfdsFcc.fcc[2].apOn) {
            AfdsFcc.fcc[2].apOnNew = true;
            upd = true;
          }
          i++;
        }
        if (AfdsFcc.fcc[1].isSingleChannelValid() && AfdsFcc.fcc[1].isMultiChannelValid() && (AfdsFcc.fcc[1].isApArmed() || !Option.maMuChEn) && AfdsFcc.fcc[1].seMf.val != 1) {
          if (!AfdsFcc.fcc[1].apOn) {
            AfdsFcc.fcc[1].apOnNew = true;
            upd = true;
          }
          i++;
        }
        if (i < 2) { // fewer than two channels available
          rollArmedNew =  BLANK;
          pitchArmedNew =  BLANK;
        }
        // Sends only when a channel was newly requested.
        if (upd) {
          trans(SEND, 30);
        }
      }
    }
  }

  static void airGroundRelay() {
    ground = Aerodynamics.ground;
  }

  /**
   * In idle descent with leg 2 a holding, tells whether the aircraft stays above the FMC capture
   * altitude after a lead of a quarter of the vertical rate, limited to -700..-50; example: -2000
   * gives -500, so 11600 against 11000 is true.
   */
  static boolean desInHoldRequired() {
    if (FmcVnav.isIdleDes && Routes.actBody.leg[2].holding) {
      float acqDiff = Aerodynamics.altitudeRate * 0.25f;
      if (acqDiff < -700.0f) acqDiff = -700.0f;
      else if (acqDiff > -50.0f) acqDiff = -50.0f;
      return (FmcVnav.acftAlt + acqDiff) > FmcVnav.captureAltFmc;
    }
    return false;
  }

  /**
   * While VNAV is armed, after armedTimeVnav runs out and above 400 ft with VNAV performance,
   * picks the VNAV mode; the thrust flag is true only when VNAV was armed.
   */
  static void engageArmedVnav() {
    if (!noLnavVnav && !AfdsFcc.pitchFault) {
      if (armedTimeVnav > 0) {
        armedTimeVnav -= Core.delta;
      } else {
        if (FmcVnav.acftHeight > 400 && FmcPerf.isVnavPerfAvail()) {
          if (pitchArmed ==  AfdsHub.VNAV) Glob.qi[Glob.qiMcpWdoSpd].transfer(FmcVnav.titleSpd + 1000, 'w', 1);
          // Phase 2 with the MCP altitude not more than 50 ft below and the capture altitude over
          // 50 ft away gives VNAV ALT; near the capture altitude or on the phase 2 idle path gives
          // VNAV PTH.
          if ((FmcVnav.phase == 2) && ((AfdsFcc.mcpAlt - fccRefAlt) > -50) && Math.abs(FmcVnav.captureAlt - fccRefAlt) > 50) {
            setPitchModes(VNAV_ALT, (pitchArmed ==  AfdsHub.VNAV));
          } else if (Math.abs(FmcVnav.captureAlt - fccRefAlt) <= 50 || (FmcVnav.phase == 2 && Math.abs(FmcVnavCalc.idlePathErrorAct) < 150)) {
            setPitchModes(VNAV_PTH, (pitchArmed ==  AfdsHub.VNAV));
          } else {
            // Otherwise before phase 2, more than 150 ft from the predicted cruise altitude gives
            // VNAV SPD; in phase 2, more than 50 below capture gives ALT, up to 300 above PTH,
            // higher SPD; example: capture 10000 at 10200 gives PTH, at 10400 SPD.
            if (FmcVnav.phase < 2) {
              if (Math.abs(FmcVnav.acftAlt - FmcVnav.predA.crzAlt) > 150) setPitchModes(VNAV_SPD, (pitchArmed ==  AfdsHub.VNAV));
              else setPitchModes(VNAV_PTH, (pitchArmed ==  AfdsHub.VNAV));
            } else {
              setPitchModes(fccRefAlt < (FmcVnav.captureAlt - 50) ? VNAV_ALT : (fccRefAlt < (FmcVnav.captureAlt + 300) ? VNAV_PTH : VNAV_SPD), (pitchArmed ==  AfdsHub.VNAV));
            }
          }
          // Reopens the conflict window for CHECK ALT TGT.
          altConflictPermitTimer = 4;
        }
      }
    }
  }


  /**
   * EICAS messages follow the displayed autoland mode: NO AUTOLAND shows only its caution, LAND 2
   * shows the NO LAND 3 caution and single-system status, others clear them.
   */
  static void runLargo() {
    Pvd.runLargo();
    AfdsFcc.runLargo();
    if (afdsModeDisp == NO_AUTOLAND) {
      EiuSystem.addCaut(EiuSystem.messages.cNoAutoland);
      EiuSystem.delCaut(EiuSystem.messages.cNoLand3);
      EiuSystem.delStat(EiuSystem.messages.sApSingleSys);
    } else {
      EiuSystem.delCaut(EiuSystem.messages.cNoAutoland);
      if (afdsModeDisp == LAND_2) {
        EiuSystem.addCaut(EiuSystem.messages.cNoLand3);
        EiuSystem.addStat(EiuSystem.messages.sApSingleSys);
      } else {
        EiuSystem.delCaut(EiuSystem.messages.cNoLand3);
        EiuSystem.delStat(EiuSystem.messages.sApSingleSys);
      }
    }
  }


  /**
   * Each call reduces altConflictPermitTimer, so 4 lasts four calls.
   */
  static void runLento() {
    if (altConflictPermitTimer > 0) altConflictPermitTimer--;
  }

  /**
   * Cursor mode: THR REF magenta in VNAV SPD below the capture altitude; cruise magenta with no
   * autothrottle in VNAV ALT, or VNAV PTH in phase 1 or near a capture with leg 2 angle not
   * negative; THR REF plain with the autothrottle engaged and no delayed high idle, or outside
   * idle-descent PTH and phase 2 SPD; idle magenta otherwise.
   */
  static void runModerato() {
    if ((pitchEngaged == VNAV_SPD) && (FmcVnav.captureAltFmc > fccRefAlt)) {
      vnavCursorMode = VCM_THRREF;
      isTargThrMagenta = true;
    } else if ((throttleMode == BLANK) && ((pitchEngaged == VNAV_ALT) || ((pitchEngaged == VNAV_PTH)
        && ((FmcVnav.phase == 1) || ((Math.abs(FmcVnav.captureAltFmc - fccRefAlt) < 150.0f) && (Routes.actBody.distToAct > 0.5) && (Routes.actBody.leg[2].vertAngle >= 0)))))) {
      vnavCursorMode = VCM_CRZ;
      isTargThrMagenta = true;
    } else if (((throttleMode != BLANK)
        && !EngineAccessories.acc1.hiIdleDelayed && !EngineAccessories.acc2.hiIdleDelayed && !EngineAccessories.acc3.hiIdleDelayed && !EngineAccessories.acc4.hiIdleDelayed)
        || ((!FmcVnav.isIdleDes || (pitchEngaged != VNAV_PTH)) && ((FmcVnav.phase != 2) || (pitchEngaged != VNAV_SPD)))
    ) {
      vnavCursorMode = VCM_THRREF;
      isTargThrMagenta = false;
    } else {
      vnavCursorMode = VCM_IDLE;
      isTargThrMagenta = true;
    }
    AfdsFcc.runModerato();
    autolanded = (rollEngaged ==  ROLLOUT && ground);
    // VTOGA after phase 0 marks the aircraft long airborne (3001) so the timers do not block a
    // further TO/GA push.
    if ((pitchEngaged == AfdsHub.VTOGA) && (FmcVnav.phase != 0)) {
      timerAbvRa5 = 3001;
      timerBloRa5 = 999999;
    } else if (RadioAltimeters.computedHeight < 5.0f) {
      // The 999999 marker restarts timerBloRa5 at 0; both timers stop just past their limits of
      // 2000 and 3000.
      if (timerBloRa5 == 999999) timerBloRa5 = 0;
      if (timerBloRa5 <= 2000) timerBloRa5 += Core.deltaModerato;
      timerAbvRa5 = 0;
    } else {
      if (timerAbvRa5 <= 3000) timerAbvRa5 += Core.deltaModerato;
      timerBloRa5 = 999999;
    }
    // Reading again lets readGlob's single-channel branch recompute the autoland mode on this G/S
    // approach.
    if ((pitchEngaged == AfdsHub.G_S)
        && (afdsMode == CMD)
        && (RadioAltimeters.display <= 1500)
      ) {
      trans(READ, 0); // -> NO_AUTOLAND
    }
    if (!Network.notClient()) return;
    // After a request the takeoff track is prepared once pitch passes 5 degrees; a new request is
    // made whenever on the ground below 80 ground speed.
    if (wantTkofTrack) {
      if (Aerodynamics.pitch > 0.08726646f) {
        wantTkofTrack = false;
        AfdsFcc.prepareTogaTrack();
      }
    } else if (Aerodynamics.ground && Aerodynamics.gsReal < 80.0f) {
      wantTkofTrack = true;
    }
    if ((rollArmed != LOC) && (pitchArmed != G_S)) {
      locTrackOffset = 999.0f;
    } else {
      // Angle between IRU true heading plus track correction and the selected ILS course plus
      // variation, converted to degrees.
      locTrackOffset = Math.abs(Calc.getRadDiffFloat(InertialReference.iru[EiuSystem.iruForAltnHdgCp].computedHdgT + InertialReference.iru[EiuSystem.iruForAltnHdgCp].computedTrackAdd, (float) EiuSystem.ilsPriorityCp.crsRadSelected + InertialReference.worldWideVar)) / 0.017453292f;
    }
    // Multi-channel approaches between 200 and 1500 ft arm ROLLOUT and FLARE; without
    // multi-channel, or with NO AUTOLAND shown, those arms are removed.
    if (AfdsFcc.multiChan && afdsModeDisp != NO_AUTOLAND) {
      if (rollEngaged == LOC && (pitchEngaged == G_S) && (RadioAltimeters.display <= 1500) && (RadioAltimeters.display > 200)) {
        if (rollArmed != AfdsHub.ROLLOUT) {
          rollArmedNew = AfdsHub.ROLLOUT;
          trans(SEND, 31);
        }
        if (pitchArmed != AfdsHub.FLARE) {
          pitchArmedNew = AfdsHub.FLARE;
          trans(SEND, 32);
        }
      }
    } else {
      if (rollArmed == ROLLOUT) {
        rollArmedNew =  BLANK;
        trans(SEND, 33);
      }
      if (pitchArmed == FLARE) {
        pitchArmedNew =  BLANK;
        trans(SEND, 34);
      }
    }
  }

  /**
   * A non-zero disconnect switch value is consumed by writing 0. With an autopilot on it
   * disengages unless apDiscFail; otherwise the warning is silenced when engines run, airborne,
   * Mawea bit 0 is set or the warning is up, and raised on a quiet ground.
   */
  static void runAllegro() {
    if (Glob.qh[Glob.qApDisc].isUpdated() && Glob.qh[Glob.qApDisc].transfer(0, 'r', 0) != 0) {
      Glob.qh[Glob.qApDisc].transfer(0, 'w', 0);
      if (Network.notClient()) {
        if (AfdsFcc.anyApEngaged) {
          if (!apDiscFail) disengageAp(3);
        } else {
          if (EiuSystem.anyEngRunning || !Aerodynamics.ground || (Mawea.sysBit & 1) != 0 || EiuSystem.messages.wMsg[EiuSystem.messages.wAutopilotDisc].isAdded()) {
            EiuSystem.delWarn(EiuSystem.messages.wAutopilotDisc);
            // The stop timer restarts only when not already running.
            if (wailerStopTimer <= 0) wailerStopTimer = 1020;
          } else {
            EiuSystem.addWarn(EiuSystem.messages.wAutopilotDisc);
            Mawea.sendGlobBits(SEND, 1);
          }
        }
      }
    }
    if (wailerStopTimer > 0) {
      wailerStopTimer -= Core.deltaAllegro;
      if (wailerStopTimer <= 0) Mawea.sendGlobBits(READ, 1);
    }
    // The displayed mode drops from LAND 3 or LAND 2 to CMD in VTOGA, to NO AUTOLAND without ADC 0
    // or with invalid stab trim, and from LAND 3 to LAND 2 without ADC 1 or bus isolation; below
    // 200 ft a LAND 3 display is kept against a drop to LAND 2.
    int curMode = afdsMode;
    int newMode =  curMode;
    if (curMode == LAND_3) {
      if (pitchEngaged == VTOGA) {
        newMode = CMD;
      } else if (!AirData.adc[0].isOn || FlightControls.invalidStabTrim) {
        newMode = NO_AUTOLAND;
      } else if ((!AirData.adc[1].isOn || !ElecControls.acBusIsolCommanded)
          && (RadioAltimeters.display >= 200 || afdsModeDisp == LAND_2)) {
        newMode = LAND_2;
      }
    } else if (curMode == LAND_2) {
      if (pitchEngaged == VTOGA) {
        newMode = CMD;
      } else if (!AirData.adc[0].isOn || FlightControls.invalidStabTrim) {
        newMode = NO_AUTOLAND;
      } else {
        if (afdsModeDisp == LAND_3 && RadioAltimeters.display < 200) {
          newMode = LAND_3;
        }
      }
    }
    if (afdsModeDisp != newMode) {
      afdsModeDisp = newMode;
      if (afdsModeDisp != 0) {
        afdsBoxTimer = 10000.0f;
        afdsBoxOn = true;
      } else {
        afdsBoxTimer = 0.0f;
        afdsBoxOn = false;
      }
    }
    // While the throttle or pitch box is lit spdModeTimer is held at 15000; it counts down only
    // after the pitch box has gone out.
    if (thrBoxTimer > 0.0f) {
      thrBoxTimer -= Core.deltaAllegroAcc;
      if (thrBoxTimer <= 0.0f) {
        thrBoxTimer = 0.0f;
        thrBoxOn = false;
      }
      spdModeTimer = 15000.0f;
    } else if (spdModeTimer > 0.0f && pitBoxTimer <= 0.0f) {
      spdModeTimer -= Core.deltaAllegroAcc;
    }
    if (rollBoxTimer > 0.0f) {
      rollBoxTimer -= Core.deltaAllegroAcc;
      if (rollBoxTimer <= 0.0f) {
        rollBoxTimer = 0.0f;
        rollBoxOn = false;
      }
    }
    if (pitBoxTimer > 0.0f) {
      pitBoxTimer -= Core.deltaAllegroAcc;
      if (pitBoxTimer <= 0.0f) {
        pitBoxTimer = 0.0f;
        pitBoxOn = false;
      }
      spdModeTimer = 15000.0f;
    }
    if (afdsBoxTimer > 0.0f) {
      afdsBoxTimer -= Core.deltaAllegroAcc;
      if (afdsBoxTimer <= 0.0f) {
        afdsBoxTimer = 0.0f;
        afdsBoxOn = false;
      }
    }
    // Autothrottle and Pvd run after the box timers, then channel re-engagement for autoland.
    Autothrottle.runAllegro();
    Pvd.runAllegro();
    checkAutolandStatus();
  }


  static void runDelta() {

    if (Core.paused) return;
    // Airspeed trend limited to plus or minus 11 for the speed tests below.
    float trnd11 = Aerodynamics.airspeedTrendAct;
    if (trnd11 < -11.0f) trnd11 = -11.0f;
    else if (trnd11 > 11.0f) trnd11 = 11.0f;
    // Runs only in phase 2 with trend above -5 and, in SPD, all bridge values at zero; anything
    // else resets it to 5000. A trend above 10 makes it run three times faster.
    if (FmcVnav.phase == 2 && trnd11 > -5.0f
        && (throttleMode != SPD || (ThrStand.bridge1.fromQs == 0 && ThrStand.bridge2.fromQs == 0 && ThrStand.bridge3.fromQs == 0 && ThrStand.bridge4.fromQs == 0))
        ) {
      if (pthSpdExceedTimer > 0.0f) {
        if (trnd11 > 10.0f) {
          pthSpdExceedTimer -= Core.deltaAcc * 3.0f;
        } else {
          pthSpdExceedTimer -= Core.deltaAcc;
        }
      }
    } else {
      pthSpdExceedTimer = 5000.0f;
    }

    boolean clbTgtConflict = false;
    float ias = AfdsFcc.getCurrentIas();
    fccRefAlt = AfdsFcc.getRefAlt();
    altDiff = AfdsFcc.mcpAlt - fccRefAlt;
    // LNAV and VNAV become unavailable without an aligned IRS, a master FMC or full heating, once
    // situLoadedTime exceeds 2.
    noLnavVnav = (!InertialReference.anyAligned || !FmcGlobal.isMasterFmcOn || !Ice.allHeated) && (Core.situLoadedTime > 2);
    // A changed shared string is read first so the mode logic works on the published state.
    if (Glob.qs[Glob.qsAfds].isUpdated()) trans(READ, 0);
    // Mode automation runs only on the server, after load, and while RouteTools.jumpedTimer is
    // under 5000.
    if (Network.notClient() && (Core.situLoadedTime > 1)
      && (RouteTools.jumpedTimer < 5000)
    ) {
      // ALT with THR HOLD above maxSpdM5 goes to THR REF.
      if (pitchEngaged == ALT && throttleMode == THR_HOLD && ias > FmcAppRef.maxSpdM5 && throttleMode != BLANK) setThrottleModes(THR_REF);
      if (rollArmed == LOC) {
        double absL = Math.abs(EiuSystem.ilsPriorityCp.cdi);
        // LOC captures within 128 of CDI deflection when the track offset is at most 120 degrees
        // and either over 45, over a quarter of the deflection, or the deflection is under 10;
        // example: deflection 60 with offset 20 captures, offset 10 waits.
        if (absL < 128.0 &&
            ((locTrackOffset <= 120.0f && (locTrackOffset > 45.0f || locTrackOffset > absL * 0.25 || absL < 10.0))) && EiuSystem.ilsPriorityCp.isReceiving && EiuSystem.ilsPriorityCp.ea.isPowered && !EiuSystem.ilsPriorityCp.locOff && Core.situLoadedTime > 2) {
          setRollModes(AfdsHub.LOC);
        }
      } else if (rollArmed == ROLLOUT) {
        // ROLLOUT engages below 5 ft radio altitude.
        if (RadioAltimeters.computedHeight < 5.0f) {
          setRollModes(AfdsHub.ROLLOUT);
        }
      } else if (((rollArmed == LNAV) || (Routes.offsetEndOverflown && rollEngaged == LNAV)) && !noLnavVnav) {
        boolean engage = false;
        // When the LNAV arming delay ends within 2.5 cross-track, engage forces the capture test
        // with a limit of 3.0.
        if (armedTimeLnav > 0) {
          armedTimeLnav -= Core.delta;
          if (armedTimeLnav <= 0 && Routes.xtrkErrorNmAfdsAbs < 2.5f) engage = true;
        }
        // Capture needs the takeoff height conditions, an active route of more than three legs,
        // leg 2 not reserved 'A', no quick transition, and the aircraft before the active waypoint
        // or a forced engage.
        if (((FmcThrustLim.selThrLimMode != 7 && FmcVnav.acftHeight > 50) || (RadioAltimeters.computedHeight > 400.0f)) &&
          Routes.anyActiveRte && (Routes.actBody.legsAmo > 3) && (Routes.actBody.leg[2].reserved != 'A') && (Elevation.quickTransTimer <= 0) && (Routes.actBody.isBeforeActWpt || engage)
        ) { // capture request
          // Limit: 3.0 forced, 0.0 while the arming delay runs so nothing captures, 2.5 off the
          // intercept heading, else (sin(angle) * gs) squared times about 3.5e-5, with 1 - cos
          // above 90 degrees, at least 0.3; example: 30 degrees at 300 gives 150 squared times
          // 3.5e-5 = 0.79.
          double  parabolicLimit = Routes.lnavEngageAngle;
          if (engage) {
            parabolicLimit = 3.0;
          } else if (armedTimeLnav > 0) {
            parabolicLimit = 0.0;
          } else if (!Routes.lnavOnIntcHdg) {
            parabolicLimit = 2.5;
          } else {
            parabolicLimit = Math.abs(parabolicLimit);
            if (parabolicLimit > (float)Math.PI*0.5f) {
              parabolicLimit = 1.0f - (float) Math.cos(parabolicLimit);
            } else {
              parabolicLimit = (float) Math.sin(parabolicLimit);
            }
            parabolicLimit *= Aerodynamics.gsReal;
            parabolicLimit *= parabolicLimit * 3.5000000934815034e-05;
            if (parabolicLimit < 0.3) parabolicLimit = 0.3;
          }
          if (Routes.xtrkErrorNmAfdsAbs < parabolicLimit) {
            if (Routes.offsetEndOverflown && Routes.actBody.lastOffsetIdx < 2) FmcGlobal.mem1.trans(SEND, false, 512);
            setRollModes(AfdsHub.LNAV);
            Routes.actBody.setDynCrsDirectTo();
          }
        }
      }
      // With LNAV engaged the same angle-based limit gates recapture: once the delay has run out,
      // mem1 value 4096 goes out on each call while within it.
      if (rollEngaged == LNAV) {
        double  parabolicLimit = Routes.lnavEngageAngle;
        parabolicLimit = Math.abs(parabolicLimit);
        if (parabolicLimit > (float)Math.PI*0.5f) {
          parabolicLimit = 1.0f - (float) Math.cos(parabolicLimit);
        } else {
          parabolicLimit = (float) Math.sin(parabolicLimit);
        }
        parabolicLimit *= Aerodynamics.gsReal;
        parabolicLimit *= parabolicLimit * 3.5000000934815034e-05;
        if (parabolicLimit < 0.3) parabolicLimit = 0.3;
        if (!noLnavVnav && Routes.lnavRecaptReq && (Routes.anyActiveRte) && (Routes.actBody.legsAmo > 3) && (Routes.xtrkErrorNmAfdsAbs < parabolicLimit)) {
          if (lnavRecaptReqDelay > 0) lnavRecaptReqDelay -= Core.delta;
          else FmcGlobal.mem1.trans(SEND, false, 4096);
        }
      }

      // Without a valid reference ADC the pitch and throttle automation below is skipped, while
      // FCC and Pvd still run.
      if (!AfdsFcc.isRefAdcValid()) {
        AfdsFcc.runDelta();
        Pvd.runDelta();
        return;
      }
      if (pitchArmed == G_S) {
        // G/S captures after its arming delay with track offset at most 80 degrees, a received and
        // powered G/S, and deviation between -20 and 35.
        if (armedTimeGs > 0) {
          armedTimeGs -= Core.delta;
        } else if (locTrackOffset <= 80.0f && EiuSystem.ilsPriorityCp.isReceiving && EiuSystem.ilsPriorityCp.ea.isPowered && !EiuSystem.ilsPriorityCp.gsOff && EiuSystem.ilsPriorityCp.gsDev > -20.0 && EiuSystem.ilsPriorityCp.gsDev < 35.0) {
          setPitchModes(G_S, false);
          return;
        }
      } else if (pitchArmed == FLARE) {
        float rateLimit = Aerodynamics.altitudeRate;
        // A descent slower than 480 ft/min gives a 40 ft flare height, one faster than 1080 ft/min
        // gives 60 ft, with linear interpolation between.
        rateLimit = rateLimit < -1080.0f
            ? 60.0f
            : rateLimit > -480.0f
                ? 40.0f
                : 40.0f + (-rateLimit - 480.0f) * (20.0f / 600.0f);
        // Example: a vertical rate of -780 gives 40 + 300 * 20/600 = 50 ft.
        if (RadioAltimeters.computedHeight < rateLimit) {
          setPitchModes(AfdsHub.FLARE, false);
        }
      } else if (pitchArmed == AfdsHub.VNAV && !noLnavVnav) {
        // An armed VNAV engages through engageArmedVnav when no quick transition runs, lighting
        // VNAV if its light bit is clear.
        if (Elevation.quickTransTimer <= 0) {
          eoShallowTimer = 0.0f;
          engageArmedVnav();
          if ((ModeControlPanel.uaVnav.light & 8) == 0) closeMcpLight(Glob.qMcpPshVnv);
        }
      }
      manLdgIdleEnabled = RadioAltimeters.computedHeight <= 25.0f && Option.idleOnManLdg && (GearLever.leverPos == 3 || Flaps.eiuLever > 4);
      // Manual-landing idle applies above 80 speed outside VTOGA, FLCH, ALT and VNAV ALT; on the
      // ground SPD is replaced by BLANK.
      if (manLdgIdleEnabled && (throttleMode != BLANK) && (throttleMode != IDLE) && (throttleMode != THR_HOLD) && (ias > 80.0f) && (pitchEngaged != VTOGA) && (pitchEngaged != FLCH_SPD) && (pitchEngaged != ALT) && (pitchEngaged != VNAV_ALT)) {
        setThrottleModes(IDLE);
      } else if (ground && (throttleMode == SPD)) {
        setThrottleModes(BLANK);
      }
      // FLARE ends on touchdown and retards to IDLE at or below 25 ft unless manual-landing idle
      // is enabled.
      if (pitchEngaged == FLARE) {
        if (ground) setPitchModes(BLANK, false);

        if (RadioAltimeters.computedHeight <= 25.0f && throttleMode != BLANK && !manLdgIdleEnabled) {
          if (throttleMode != IDLE) setThrottleModes(IDLE);
        }
      } else if (pitchEngaged == VNAV_PTH) {
        eoShallowTimer = 0.0f;
        if (!noLnavVnav) {
          // Without a positive path tangent, THR or THR REF moves to SPD in phase 0, and in phase
          // 1 once level at the held altitude or when the held altitude is the capture altitude.
          if (!(Routes.actVertTan > 0.0f)) {
            if (FmcVnav.phase == 0 && (throttleMode == THR || throttleMode == THR_REF)) {
              setThrottleModes(SPD);
            } else if (throttleMode != SPD && throttleMode != BLANK && (FmcVnav.phase == 1) && (Math.abs(fccRefAlt - AfdsFcc.heldAlt) < 50.0f)) {
              if (!manLdgIdleEnabled) setThrottleModes(SPD);
            } else if ((throttleMode == THR) && (FmcVnav.phase == 1) && (Math.abs(AfdsFcc.heldAlt - FmcVnav.captureAltFmc) < 50)) {
              setThrottleModes(SPD);
            }
          }
          // With held and capture altitudes more than 5 ft apart, the lead is a quarter of the
          // vertical rate clamped 50 to 700; within lead plus 10 of the MCP altitude VNAV ALT
          // engages, except in phase 2 with the MCP altitude not over 50 above capture or while
          // altMovedTimer runs.
          if (Math.abs(AfdsFcc.heldAlt - FmcVnav.captureAltFmc) > 5 && FmcVnav.captureAltFmc != 99999) {
            float acqDiff = Math.abs(Aerodynamics.altitudeRate * 0.25f);
            if (acqDiff > 700.0f) acqDiff = 700.0f;
            else if (acqDiff < 50.0f) acqDiff = 50.0f;
            if (Math.abs(altDiff) < (acqDiff + 10.0f)) { // switch to altitude capture
              if ((FmcVnav.phase != 2 || (AfdsFcc.mcpAlt > (FmcVnav.captureAltFmc + 50))) && (AfdsFcc.altMovedTimer <= 0)) {
                setPitchModes(AfdsHub.VNAV_ALT, false);
                return;
              }
            } else if (altDiff < 50.0f && (FmcVnav.captureAltFmc > (fccRefAlt - 50.0f))
                || (altDiff > -50.0f && (FmcVnav.captureAltFmc < (fccRefAlt + 50.0f)))) {
              // MCP altitude at or below the aircraft with capture at or above it, or the reverse
              // (each within 50 ft), counts as a climb target conflict in phase 0 off approach.
              clbTgtConflict = (FmcVnav.phase == 0 && !Routes.isOnApproach);
            } else if (FmcVnav.phase < 2 && FmcVnavCalc.eodPassedtimer <= 0 && !FmcVnav.inCrzAcquire && !ground) {
              // Otherwise, before phase 2 with eodPassedtimer done, not acquiring cruise and
              // airborne, VNAV SPD engages once situLoadedTime exceeds 4, and the method returns
              // either way.
              if (Core.situLoadedTime > 4) setPitchModes(AfdsHub.VNAV_SPD, false);
              return;
            }
          }
          // THR HOLD goes to SPD when speed plus trend would fall below minimum maneuver speed.
          if (throttleMode == THR_HOLD && FmcVnavCalc.desActivationTimer < 5 && !manLdgIdleEnabled) {
            if ((ias + trnd11) < FmcAppRef.minManeuverSpd) {
              setThrottleModes(SPD);
            }
          }

          // A descent hold without altitude constraint keeps SPD; otherwise, with no climb
          // conflict, hold descents, early descents, idle descents and other phase 2 cases are
          // handled in turn.
          if (Routes.inDesHoldAndNoAltContstr) {
            if ((throttleMode != SPD) && (throttleMode != BLANK) && !manLdgIdleEnabled) setThrottleModes(SPD);
          } else if (!clbTgtConflict) {
            // A hold descent still above the capture altitude changes to VNAV SPD with IDLE.
            if (desInHoldRequired()) {
              if (isAutothrottleValid() && (throttleMode != AfdsHub.BLANK)) throttleModeNew = IDLE;
              pitchEngagedNew = VNAV_SPD;
              trans(SEND, 191107);
            } else if (FmcVnav.isEarlyDesAct) {
              // Early descent from cruise more than 50 ft above capture starts VNAV SPD with THR
              // and -1100 when the path error is below -250, else idle or hold with -5000; more
              // than 50 ft below capture gives VNAV SPD with THR REF.
              if (((AfdsFcc.heldAlt - FmcVnav.captureAltFmc) > 50) && (AfdsFcc.heldAlt >= FmcPerf.crzAlt)) {
                pitchEngagedNew = VNAV_SPD;
                AfdsFcc.altAcquiredNew =  BLANK;
                if (FmcVnavCalc.idlePathErrorAct < -250.0f) {
                  if (isAutothrottleValid() && (throttleMode != AfdsHub.BLANK)) throttleModeNew = THR;
                  AfdsFcc.flchVs = -1100;
                } else {
                  if (isAutothrottleValid() && (throttleMode != AfdsHub.BLANK)) setThrottleModeNewIdle();
                  AfdsFcc.flchVs = -5000;
                }
                FmcVnav.startEarlyDesCaptureInhibTimer();
                trans(SEND, 2942);
                return;
              }
              if (((AfdsFcc.heldAlt - FmcVnav.captureAltFmc) < -50)) {
                pitchEngagedNew = VNAV_SPD;
                AfdsFcc.altAcquiredNew =  BLANK;
                if (isAutothrottleValid() && (throttleMode != AfdsHub.BLANK)) throttleModeNew = THR_REF;
                trans(SEND, 2943);
                return;
              }
              // Early descent ends once the idle path is reached, its capture inhibit timer is
              // done and situLoadedTime exceeds 5.
              if (FmcVnav.earlyDesCaptureInhibTimer <= 0 && FmcVnavCalc.isIdlePathComing && (FmcVnavCalc.idlePathErrorAct > -250.0f) && (Core.situLoadedTime > 5)) {
                FmcVnav.isEarlyDesArmed = false;
                FmcVnav.isEarlyDesAct = false;
                FmcGlobal.mem1.trans(SEND, false, 192);
              }
            }

            // Idle descent: THR HOLD near the path and below selected speed minus lowSide goes to
            // SPD; away from the capture zone, overspeed or a recent exec switches to VNAV SPD
            // with a possible DRAG message, and low speed without autothrottle or a recent exec
            // below the path switches with a possible THRUST message.
            if (FmcVnav.isIdleDes) {
              if ((FmcVnavCalc.idlePathErrorAct < 10.0f)
                  && (throttleMode == THR_HOLD)
                  && ias < (AfdsFcc.selectedIas - FmcVnav.lowSide)) {
                setThrottleModes(SPD);
                return;
              }
              if (Math.abs(FmcVnav.captureAlt - fccRefAlt) > VNAV_CAPTURE_ZONE && (ias > (FmcAppRef.vmo11 - 0.5f)
                  || (FmcVnav.belowFirstSpdConstr && !Routes.isOnApproach && !FmcVnav.isSpdTransitioning && ias > AfdsFcc.selectedIas + 15.0f)
                  || (FmcVnavCalc.execTimer > 0.0f && FmcVnavCalc.execTimer < 2000.0f))
                  && throttleMode != IDLE && !Autothrottle.idlingSpdMode && (FmcVnav.acftAlt < (FmcVnav.predA.crzAlt - 50))
              ) {
                if (Core.situLoadedTime > 5 && Flaps.eiuLever < 5) {
                  setPitchModes(AfdsHub.VNAV_SPD, false);
                  FmcGlobal.delHiMsg(FmcGlobal.msgs.hiThrustRequired);
                  FmcGlobal.delHiInvisibleMsg(FmcGlobal.msgs.hiDragRequired);
                  if (FmcVnavCalc.execTimer <= 0.0f && Flaps.eiuLever < 2 && FmcVnavCalc.idlePathErrorAct > -150.0f) {
                    FmcGlobal.addHiMsg(FmcGlobal.msgs.hiDragRequired);
                  }
                }
              } else if (!Routes.isOnApproach && Math.abs(FmcVnav.captureAlt - fccRefAlt) > VNAV_CAPTURE_ZONE && (FmcVnavCalc.idlePathErrorAct < -150.0f) && (FmcVnav.acftAlt < (FmcVnav.predA.crzAlt - 50)) && (
                  (ias < (FmcAppRef.minManeuverSpd + 9.0f) && throttleMode == BLANK) || (FmcVnavCalc.execTimer > 0.0f && FmcVnavCalc.execTimer < 2000.0f)
                  )) {
                FmcGlobal.delHiMsg(FmcGlobal.msgs.hiDragRequired);
                FmcGlobal.delHiInvisibleMsg(FmcGlobal.msgs.hiThrustRequired);
                if (Flaps.eiuLever < 4 && throttleMode == BLANK) {
                  FmcGlobal.addHiMsg(FmcGlobal.msgs.hiThrustRequired);
                }
                setPitchModes(AfdsHub.VNAV_SPD, false);
              }

            } else if (FmcVnav.phase == 2) {

              // Other phase 2 PTH: SPD throttle; beyond lead plus 10 from the capture altitude,
              // overspeed against vmo11, a speed constraint after pthSpdExceedTimer or a recent
              // exec above the path gives VNAV SPD, and low speed without autothrottle below the
              // path gives VNAV SPD with THRUST REQUIRED.
              if (throttleMode != SPD && throttleMode != BLANK && !manLdgIdleEnabled) setThrottleModes(SPD);
              float vnavAltDiff = FmcVnav.captureAlt - fccRefAlt;
              float acqDiff = Math.abs(Aerodynamics.altitudeRate * 0.25f);
              if (acqDiff > 700.0f) acqDiff = 700.0f;
              else if (acqDiff < 50.0f) acqDiff = 50.0f;
              acqDiff +=  10.0f;
              if (Core.situLoadedTime > 5
                  && Flaps.eiuLever < 5
                  && (Math.abs(vnavAltDiff) > acqDiff)
                  &&     (ias > (FmcAppRef.vmo11 - 0.5f)
                  || ((FmcVnav.belowFirstSpdConstr && (!Routes.isOnApproach || Flaps.eiuLever == 0) && (ias > AfdsFcc.selectedIas + 15.0f) && (pthSpdExceedTimer <= 0.0f)))
                  || (FmcVnavCalc.execTimer > 0.0f && FmcVnavCalc.execTimer < 2000.0f && FmcVnavCalc.idlePathErrorAct > 150.0f)
                  )
                  ) {
                setPitchModes(AfdsHub.VNAV_SPD, false);
                FmcGlobal.delHiMsg(FmcGlobal.msgs.hiThrustRequired);
                FmcGlobal.delHiInvisibleMsg(FmcGlobal.msgs.hiDragRequired);
                if (Flaps.eiuLever < 2 && FmcVnavCalc.execTimer <= 0.0f && throttleMode != IDLE && !Autothrottle.idlingSpdMode && trnd11 > -1.0f && !FmcVnav.isSpdTransitioning) {
                  FmcGlobal.addHiMsg(FmcGlobal.msgs.hiDragRequired);
                }
              } else if (FmcVnavCalc.idlePathErrorAct < 50.0f && !Routes.isOnApproach && FmcVnavCalc.eodPassedtimer <= 0
                  && ias < (FmcAppRef.minManeuverSpd + 9.0f) && throttleMode == BLANK) {
                FmcGlobal.delHiMsg(FmcGlobal.msgs.hiDragRequired);
                FmcGlobal.delHiInvisibleMsg(FmcGlobal.msgs.hiThrustRequired);
                if (Flaps.eiuLever < 4) {
                  FmcGlobal.addHiMsg(FmcGlobal.msgs.hiThrustRequired);
                }
                setPitchModes(AfdsHub.VNAV_SPD, false);
              }

            }
          }
        }
      } else if (pitchEngaged == VNAV_SPD) {

        // The lead keeps the sign of the vertical rate, clamped 50 to 700 either way; example:
        // -1600 gives -400.
        if (!noLnavVnav) {
          boolean inDesHold = desInHoldRequired();

          float acqDiff = Aerodynamics.altitudeRate * 0.25f;
          if (acqDiff < 0.0f) {
            if (acqDiff < -700.0f) acqDiff = -700.0f;
            else if (acqDiff > -50.0f) acqDiff = -50.0f;
          } else {
            if (acqDiff > 700.0f) acqDiff = 700.0f;
            else if (acqDiff < 50.0f) acqDiff = 50.0f;
          }

          // mcpCapt means the MCP altitude is the target: above the FMC capture altitude in phase
          // 2, or flagged by the FMC before phase 2; then VNAV ALT engages within the lead in the
          // direction set on entry.
          boolean mcpCapt = ((FmcVnav.phase == 2) && AfdsFcc.mcpAlt > (FmcVnav.captureAltFmc + 50))
                  || ((FmcVnav.phase < 2) && FmcVnav.isCaptureAltByMcp);
          float vnavAltDiff = FmcVnav.captureAlt - fccRefAlt;
          if (mcpCapt && (AfdsFcc.altMovedTimer <= 0)) {
            // Example: climbing with altAcquired -2 and a 500 lead, VNAV ALT engages once the MCP
            // altitude is less than 500 ft above.
            if (((AfdsFcc.altAcquired < 0) && (altDiff < acqDiff)) || ((AfdsFcc.altAcquired > 0) && (altDiff > acqDiff) )) {
              setPitchModes(AfdsHub.VNAV_ALT, false);
              return;
            }
          } else if (Core.situLoadedTime > 2) {
            // With FmcGlobal.eoDd and the listed rate, speed, thrust and box conditions in phase 1
            // above the capture altitude, eoShallowTimer builds up and at 30000 VNAV PTH engages;
            // any failed condition resets it.
            if (FmcGlobal.eoDd
                && (Aerodynamics.altitudeRate > -310.0f)
                && (throttleMode != BLANK) && (ias > AfdsFcc.selectedIas - 5.0f)
                && (fccRefAlt > FmcVnav.captureAlt)
                && (Aerodynamics.thrustTas > 400.0f)
                && trnd11 > -0.5f
                && pitBoxTimer <= 0.0f
                && FmcVnav.phase == 1
                ) {
              if (eoShallowTimer < 30000.0f) eoShallowTimer += Core.deltaAcc;
              else setPitchModes(AfdsHub.VNAV_PTH, false);
            } else {
              eoShallowTimer = 0.0f;
            }
            // Without MCP capture, reaching the FMC capture altitude within the lead gives VNAV
            // PTH unless a hold descent is still needed; at cruise altitude on a 'z' leg in phase
            // 0 below 250 selected with no missed-approach speed constraint, cruise phase is
            // activated first.
            if ((((AfdsFcc.altAcquired < 0) && (vnavAltDiff < acqDiff)) || ((AfdsFcc.altAcquired > 0) && (vnavAltDiff > acqDiff))) && !mcpCapt) {
              if (!inDesHold) {
                if ((FmcVnav.captureAlt == FmcPerf.crzAlt) && (Routes.actBody.leg[2].rteType == 'z') && (FmcVnav.phase == 0) && (AfdsFcc.selectedIas < 250.0f) && (FmcVnav.spdConstrInMissedAppIdx == 0)) {
                  FmcVnav.activateCrzPhase();
                }

                setPitchModes(AfdsHub.VNAV_PTH, false);
                FmcGlobal.mem1.trans(SEND, true, 268435456);
              }
              FmcGlobal.delHiMsg(FmcGlobal.msgs.hiDragRequired);
              return;
            }
          }

          // Hold descent without constraint gives PTH; early descent joins the coming idle path as
          // PTH with a blank window and error above -140; idle descent returns to PTH near the
          // path between maneuver speed plus 10 and selected plus 14, and moves THR HOLD to IDLE
          // or THR by path error.
          if (Routes.inDesHoldAndNoAltContstr) {
            setPitchModes(AfdsHub.VNAV_PTH, false);
          } else if (FmcVnav.isEarlyDesAct) {
            if ((FmcVnav.earlyDesCaptureInhibTimer <= 0) && FmcVnavCalc.isIdlePathComing && ModeControlPanel.spdBlank && (FmcVnavCalc.idlePathErrorAct > -140.0f)) {
              pitchEngagedNew = VNAV_PTH;
              AfdsFcc.altAcquiredNew =  BLANK;
              AfdsFcc.altAcquired =  0;
              if (isAutothrottleValid() && (throttleMode != AfdsHub.BLANK)) {
                if (Option.ngFmc) {
                  FmcGlobal.mem1.trans(SEND, true, 134217728);
                  throttleModeNew = SPD;
                } else {
                  setThrottleModeNewIdle();
                }
                AfdsFcc.flchVs = -5000;
              }
              FmcVnav.isEarlyDesAct = false;
              FmcGlobal.mem1.trans(SEND, false, 192);
              trans(SEND, 2933);
              FmcGlobal.delHiMsg(FmcGlobal.msgs.hiDragRequired);
              FmcGlobal.delHiMsg(FmcGlobal.msgs.hiThrustRequired);
            }
          } else if (FmcVnav.isIdleDes) {
            if (FmcVnavCalc.idlePathErrorAct < 20.0f
                && Autothrottle.upToPth(ias)
                && (ias > (FmcAppRef.minManeuverSpd + 10.0f) && ias < (AfdsFcc.selectedIas + 14.0f))
                && (Routes.isOnApproach || ModeControlPanel.spdBlank || Option.ngFmc)
                ) {
              if (!inDesHold) {
                pitchEngagedNew = AfdsHub.VNAV_PTH;
                if (isAutothrottleValid() && (throttleMode != AfdsHub.BLANK)) {
                  if (Option.ngFmc) {
                    FmcGlobal.mem1.trans(SEND, true, 134217728);
                    throttleModeNew = SPD;
                  } else {
                    setThrottleModeNewIdle();
                  }
                }
                trans(SEND, 29332);
              }
              FmcGlobal.delHiMsg(FmcGlobal.msgs.hiDragRequired);
              FmcGlobal.delHiMsg(FmcGlobal.msgs.hiThrustRequired);
            }
            if ((FmcVnavCalc.idlePathErrorAct > 0.0f) && (Aerodynamics.altitudeRate > -300.0f)
                && (throttleMode == THR_HOLD) && (FmcVnavCalc.execTimer <= 0.0f)) {
              if ((ThrStand.bridge1.fromQs > 0) || (ThrStand.bridge2.fromQs > 0) || (ThrStand.bridge3.fromQs > 0) || (ThrStand.bridge4.fromQs > 0)) {
                setThrottleModes(IDLE);
              }
            } else if ((FmcVnavCalc.execTimer > 0.0f) && (FmcVnavCalc.execTimer < 2000.0f) && (throttleMode == THR_HOLD)) {
              if (FmcVnavCalc.idlePathErrorAct < -150.0f) {
                setThrottleModes(THR);
              } else if ((FmcVnavCalc.idlePathErrorAct > 150.0f) && ((ThrStand.bridge1.fromQs > 0) || (ThrStand.bridge2.fromQs > 0) || (ThrStand.bridge3.fromQs > 0) || (ThrStand.bridge4.fromQs > 0) )) {
                setThrottleModes(IDLE);
              }
            }
          } else if ((FmcVnav.phase == 2) && (ias < (FmcAppRef.vmo11 - 5.0f)) && (ias < (AfdsFcc.selectedIas + 5.0f)) && (ias > (AfdsFcc.selectedIas - 5.0f))
                && (FmcVnavCalc.idlePathErrorAct < 20.0f)
                && (Routes.isOnApproach || ModeControlPanel.spdBlank || Option.ngFmc)
              ) {
            // Other phase 2 VNAV SPD returns to PTH within 5 of selected speed, below vmo11 less 5
            // and near the path.
            setPitchModes(AfdsHub.VNAV_PTH, false);
            FmcGlobal.delHiMsg(FmcGlobal.msgs.hiDragRequired);
            FmcGlobal.delHiMsg(FmcGlobal.msgs.hiThrustRequired);
          }
        }
      } else if (pitchEngaged == FLCH_SPD || (pitchEngaged == VTOGA && RadioAltimeters.computedHeight > 800.0f)) {
        // FLCH, or VTOGA above 800 ft, captures ALT within 50 ft of the MCP altitude in the
        // acquire direction.
        if ((AfdsFcc.altAcquired < 0 && altDiff < 50.0f)
            || (AfdsFcc.altAcquired > 0 && altDiff > -50.0f)) {
          setPitchModes(AfdsHub.ALT, false);
        }
      } else if (pitchEngaged == V_S) {
        // V/S also waits for altMovedTimer before capturing, and keeps an engaged autothrottle in
        // SPD unless THR REF or manual-landing idle.
        if ((AfdsFcc.altMovedTimer <= 0)
            && ((AfdsFcc.altAcquired < 0 && altDiff < 50.0f)
            || (AfdsFcc.altAcquired > 0 && altDiff > -50.0f))
            ) {
          setPitchModes(AfdsHub.ALT, false);
        }
        if ((throttleMode != SPD) && (throttleMode != BLANK) && !manLdgIdleEnabled && (throttleMode != THR_REF)) setThrottleModes(SPD);
      } else if (pitchEngaged == AfdsHub.G_S) {
        // G/S still engaged at touchdown clears the pitch mode.
        if (ground) setPitchModes(AfdsHub.BLANK, false);
      } else if (pitchEngaged == VNAV_ALT) {
        // VNAV ALT forces SPD; with SPD or no autothrottle, in phase 2 slightly below the idle
        // path with MCP and capture altitudes more than 50 ft below (or on approach) and a blank
        // window, it returns to VNAV PTH once the MCP altitude is beyond the lead plus 10.
        if (!noLnavVnav) {
          if (throttleMode != SPD && throttleMode != BLANK) {
            setThrottleModes(SPD);
          } else if (FmcVnav.phase == 2 && FmcVnavCalc.idlePathErrorAct > -180.0f
              && FmcVnavCalc.idlePathErrorAct < -20.0f && (altDiff < -50.0f || Routes.isOnApproach)
              && FmcVnav.captureAltFmc - fccRefAlt < -50.0f && AfdsFcc.altMovedTimer <= 0
              && (ModeControlPanel.spdBlank || Routes.isOnApproach)) {
            float acqDiff = Math.abs(Aerodynamics.altitudeRate * 0.25f);
            if (acqDiff > 700.0f) acqDiff = 700.0f;
            else if (acqDiff < 50.0f) acqDiff = 50.0f;
            acqDiff += 10.0f;
            if (Math.abs(altDiff) > acqDiff) {
              setPitchModes(AfdsHub.VNAV_PTH, false);
              if (FmcVnav.isIdleDes && throttleMode != BLANK) {
                setThrottleModes(SPD);
              }
            }
          }
        }
      } else if (pitchEngaged == ALT) {
        // ALT moves THR HOLD or IDLE to SPD.
        if ((throttleMode == THR_HOLD || throttleMode == IDLE) ) {
          setThrottleModes(SPD);
        }
      }

      // With VNAV engaged, a conflict, no positive path tangent and off approach, CHECK ALT TGT is
      // raised only while altConflictPermitTimer runs. Phase 2 levels at the current altitude in
      // SPD; then, outside VNAV ALT, VNAV ALT holds reference altitude plus a tenth of the rate
      // cut to a multiple of 20: 15012 with rate -1000 gives 14912, then 14900.
      if (isVnavEngaged && (FmcVnav.conflict || clbTgtConflict) && (pitchEngaged != VNAV_FAIL) && (Core.situLoadedTime > 5)
          && Routes.actVertTan <= 0.0f && !Routes.isOnApproach) {
        if ((!checkAltTgt || (pitchEngaged != VNAV_ALT)) && (altConflictPermitTimer > 0)) {
          checkAltTgt = true;
          FmcGlobal.addHiMsg(FmcGlobal.msgs.hiCheckAltTgt);
          if (FmcVnav.phase == 2) {
            FmcGlobal.mem1.trans(SEND, true, 256);
            if (isAutothrottleValid() && (throttleMode != AfdsHub.BLANK)) throttleModeNew = SPD;
            AfdsFcc.altAcquiredNew =  0;
            AfdsFcc.flchVs = 0;
            AfdsFcc.heldAlt = (int) FmcVnav.acftAlt;
            trans(SEND, 8008);
          }
          if (pitchEngaged != VNAV_ALT) {
            AfdsFcc.heldAlt = (int) (fccRefAlt + Aerodynamics.altitudeRate * 0.1f) / 20 * 20;
            pitchEngagedNew = VNAV_ALT;
            trans(SEND, 201609);
          }
        }
      } else if (checkAltTgt && (pitchEngaged != VNAV_ALT) && (FmcVnavCalc.eodPassedtimer <= 0)) {
        // Once the conflict is gone, outside VNAV ALT and after the end-of-descent timer, the
        // message clears and phase 2 VNAV PTH returns to SPD in early descent or with NG, or IDLE
        // in idle descent.
        checkAltTgt = false;
        FmcGlobal.delHiMsg(FmcGlobal.msgs.hiCheckAltTgt);
        FmcGlobal.mem1.trans(SEND, false, 256);
        if (FmcVnav.phase == 2 && pitchEngaged == VNAV_PTH && throttleMode != BLANK) {
          if (FmcVnav.isEarlyDesAct || Option.ngFmc) setThrottleModes(SPD);
          else if (FmcVnav.isIdleDes) setThrottleModes(IDLE);
        }
      }

    }
    // FCC and Pvd update on every unpaused call after the mode logic, clients included.
    AfdsFcc.runDelta();
    Pvd.runDelta();
  }

}
