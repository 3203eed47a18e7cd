/**
 * Simulates cabin pressurization, the two outflow valves, landing-altitude selection, pressure
 * relief and the equipment-cooling valves and fans, with all state held in static fields. runDelta
 * moves cabin altitude and valve positions on each call. runAllegro updates the displayed values,
 * valve current and the smoke-evacuation sound, and runModerato derives the pressure differential
 * and the cabin-altitude warning. runLargo drives the cooling commands, and runLento selects the
 * landing altitude and runs the cruise-clamp and descent timers. runControllers computes the
 * target cabin altitude, its rate and the valve targets: runLargo calls it in the air without
 * relief, and runModerato on the ground or during relief. Valve targets and cabin altitude are
 * shared as an "L;R;alt" string written by sendGlobOutFloCabAlt and parsed by
 * readGlobOutFloCabAlt, and only non-client nodes change targets or send bit commands.
 */
class CabinPress {
  static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;
  static final int TOGGRATE = Math.round (254.6704f);
  /**
   * Valve step factors used in OutflowValve.runDelta: the DC factor applies while manual control
   * is on and the AC factor otherwise, so a manually driven valve moves about 2.67 times slower
   * (1.2733519 / 0.477507).
   */
  static final float DELTNEEDLE_DC = 0.477507f;
  static final float DELTNEEDLE_AC = 1.2733519f;
  /**
   * frameSkip accumulates Core.deltaAcc in runDelta until it passes 500. ldgAltMan comes from the
   * knob, ldgAltAct is the altitude the controllers use, and ldgAltDisp is ldgAltAct rounded to
   * 100.
   */
  static int frameSkip, ldgAltMan, ldgAltAct, ldgAltDisp;
  /**
   * Toggled on each runAllegro call so that the displayed cabin altitude and rate refresh only on
   * every second call.
   */
  static boolean allegroSkip;
  /**
   * Set to 5 by runControllers while the landing altitude is above cabin altitude, and counted
   * down once per runLento call; while above zero it keeps the slow climb rate factor.
   */
  static int outflVlvChangeTimer;
  /**
   * Starts at -1, a value the current never takes, so the first runAllegro call always registers a
   * change and restarts the amperage update timer.
   */
  static float outflowValveCurrent, outflowValveCurrentEx = -1, outflowValveCurrUpdTimer;

  /**
   * deltaPsi is cabin minus outside pressure, truncated to int and floored at -99. psiCol is 0, 1
   * or 2 and latches at 2 until deltaPsi returns to its normal band.
   */
  static int cabAltDisp, cabAltFpmDisp, deltaPsi, psiCol;
  /**
   * Read from the shared smoke-evacuation value; above zero it sets smokeEvacOutFlowCorr to 1.0,
   * otherwise to 0.9.
   */
  static int smokeEvacClosed;
  static float smokeEvacSoundAdd, smokeEvacOutFlowCorr;
  /**
   * cabAltAct is the simulated cabin altitude, cabAltTarg is the value runDelta moves it toward,
   * and cabAltWanted is the controller goal from which the valve targets are derived.
   */
  static float cabAltAct, cabAltTarg, cabAltWanted;
  /**
   * outflVlvClosureFac is the summed valve position divided by 19998, so it reaches 1.0 when both
   * valves are at 9999 and the correction factor is 1.0.
   */
  static float crzClampTimer, cabAltRate, cabAltFpmDampened, baroCorr, outflVlvClosureFac;
  /**
   * crzClamp and cabInDes are only read here; they change when the bits sent through
   * BleedAir.sendGlobBits come back from elsewhere.
   */
  static boolean manLdgAltOn, cabinAltAutoFail, cabAltRed, crzClamp, cabInDes;
  static float cabInDesTimer;
  /**
   * Tracks the abnormal-cabin-altitude state; each change to true calls BleedAir.checkEcsUprBit
   * once.
   */
  static boolean abNorm;
  /**
   * suggestCpcA is an external preference for controller A; isPrimCpcA is the outcome of
   * checkPrimCpc after power and the selector are applied.
   */
  static boolean suggestCpcA, isPrimCpcA;
  /**
   * Starts true so that automatic control is assumed until checkPrimCpc first runs.
   */
  static boolean primAutoIsPowered = true;
  /**
   * posReliefOn sets in above 92 and clears below 88; negReliefOn follows deltaPsi below -4 with
   * no hysteresis.
   */
  static boolean posReliefOn, negReliefOn, anyReliefOn;
  /**
   * Holds anyReliefOn for 15000 units of Core.deltaModeratoAcc after both reliefs have cleared.
   */
  static float anyReliefOnHysterisisTimer;
  /**
   * Requests a broadcast of the valve targets on the next periodic pass of runDelta.
   * moveIfToggleOn sets it, and runLargo sets it on every fifth call.
   */
  static boolean updOutFloCabAlt, isDoorOpen;
  static boolean pack2TripFail;

  /**
   * Reassigned in init and on each runLargo call to the panel that matches the selected air data
   * source.
   */
  static EfisControlPanel efis = Core.efisControlPanelL;
  static boolean icuPoweredL, icuPoweredR, outflowVlvsPowered;
  /**
   * Upper limit for automatically commanded valve targets: 9999 normally and 6666 while the cargo
   * is depressed with both valves in automatic.
   */
  static int deprOutflTarg = 9999;
  /**
   * cabAltRateExceedanceTimer adds Core.simSpeed while the displayed rate is outside -500 to +700
   * and resets to 0 otherwise; runLento treats a value above 15 as abnormal.
   */
  static float equipSoundVol, equipSoundPitch = 0.5f, cabAltRateExceedanceTimer;

  /**
   * The isEe* flags are the reported valve states, which runLargo compares with the commanded
   * states to raise status messages.
   */
  static boolean isEeClngOvrd, isClngSupFanOn, isClngExhFanOn, isEeGndExhOpen, isEeBypassVlvOpen, isEeInbdExhOpen, isEeSupVlvOpen, isEeE6E9VlvOpen;
  /**
   * Command counters ranging 0..3; a valve is commanded open while its counter is above 0.
   * Counting up therefore flips the command on the first call, while counting down from 3 takes
   * three calls.
   */
  static int comEeGndExhOpen, comEeBypassVlvOpen, comEeInbdExhOpen, comEeSupVlvOpen, comEeE6E9VlvOpen;

  /**
   * Cabin decompression malfunction. Position 2 opens a door, position 0 closes it again, and
   * position 1 only reduces pack inflow in runControllers.
   */
  static SwitchEvent seMfCabinDecomp = new SwitchEvent()
  {
    void switching (final int pos) {
      val = pos;
      if (! Core.loaderPaused && Network.notClient()) {
        if (val == 2 && Doors.openBits == 0) {
          // Runs only when no door bits are set locally: it picks one of two door bits at random,
          // ORs it with the shared door bits, writes the result back and refreshes the door
          // messages.
          Doors.openBits = (Math.random() < 0.5 ? 2048 : 131072) | Glob.qi[Glob.qiDoorOpenBits].transfer(0, 'r', 0);
          Glob.qi[Glob.qiDoorOpenBits].transfer(Doors.openBits, 'w', 1);
          Doors.checkMessages();

        } else if (val == 0 && (Doors.openBits == 2048 || Doors.openBits == 131072)) {
          // Clears only when the open-door bits equal exactly one of the two randomly chosen bits,
          // so any other open doors stay as they are.
          Doors.openBits = 0;
          Glob.qi[Glob.qiDoorOpenBits].transfer(0, 'w', 1);
          Doors.checkMessages();
        }
      }
    };
  };

  /**
   * Explosion malfunction: position 2 starts the four hydraulic leaks, severe on 2 and 3, and any
   * non-zero position makes runDelta decompress the cabin quickly.
   */
  static SwitchEvent seMfCabinExplo = new SwitchEvent()
  {
    void switching (final int pos) {
      val = pos;
      if (val == 2) {
        Malfunction.hydLeak1.activateNonSevere();
        Malfunction.hydLeak2.activateSevere();
        Malfunction.hydLeak3.activateSevere();
        Malfunction.hydLeak4.activateNonSevere();
      }
      // Runs on every position change, including a reset to 0, so the rudder and elevator sensor
      // state follows the malfunction both ways.
      FlightControls.checkRudEleSensors();
    };
  };

  /**
   * Equipment overheat malfunction: position 2 raises the equipment temperature status through
   * checkEquipClgMsg, and position 1 stops the supply fan in runLargo.
   */
  static SwitchEvent seMfEquipOvht = new SwitchEvent()
  {
    void switching (final int pos) {
      val = pos;
      if (! Core.loaderPaused && Network.notClient())
        checkEquipClgMsg();
    };
  };

  /**
   * Stores no val; the knob position goes straight to setManLdgAlt, which applies it only while
   * manual landing altitude is on.
   */
  static SwitchEvent seLdgAltMan = new SwitchEvent()
  {
    void switching (final int pos) { setManLdgAlt(pos); };
  };

  /**
   * Controller selector: 0 lets checkPrimCpc choose automatically, 1 prefers A and any other value
   * prefers B.
   */
  static SwitchEvent seCpcSel = new SwitchEvent()
  {
    void switching (final int pos) { val = pos; checkPrimCpc(); };
  };

  static SwitchEvent seEquipClgSel = new SwitchEvent()
  {
    void switching (final int pos) { val = pos; };
  };

  /**
   * Like the other handlers attached to ElecAdapter instances, it acts only when called with -2,
   * re-evaluating the primary controller and the controller A status message.
   */
  static SwitchEvent seCpcA = new SwitchEvent()
  {
    void switching (final int pos) {
      if (pos == -2) {
        checkPrimCpc();
        if (eaCpcA.isPowered)
          EiuSystem.delStat(EiuSystem.messages.sCabinAltAutoA);
        else
          EiuSystem.addStat(EiuSystem.messages.sCabinAltAutoA);
      }
    };
  };
  /**
   * Built without an updater; init attaches seCpcA, so until init runs, power changes here do not
   * reach checkPrimCpc.
   */
  static ElecAdapter eaCpcA = new ElecAdapter(21, 0.07f, null);

  static SwitchEvent seCpcB = new SwitchEvent()
  {
    void switching (final int pos) {
      if (pos == -2) {
        checkPrimCpc();
        if (eaCpcB.isPowered)
          EiuSystem.delStat(EiuSystem.messages.sCabinAltAutoB);
        else
          EiuSystem.addStat(EiuSystem.messages.sCabinAltAutoB);
      }
    };
  };
  static ElecAdapter eaCpcB = new ElecAdapter(21, 0.07f, null);

  /**
   * Any power change of either interface controller re-runs powerEvent, which freezes the valve
   * that lost power.
   */
  static SwitchEvent seIcuContL = new SwitchEvent()
  {
    void switching (final int pos) { if (pos == -2) powerEvent(); };
  };
  static ElecAdapter eaIcuContL = new ElecAdapter(21, 0.08f, seIcuContL);

  static SwitchEvent seIcuContR = new SwitchEvent()
  {
    void switching (final int pos) { if (pos == -2) powerEvent(); };
  };
  static ElecAdapter eaIcuContR = new ElecAdapter(20, 0.09f, seIcuContR);
  static ElecAdapter eaFwdOvbdVlv = new ElecAdapter(17, 0.03f, null);
  static ElecAdapter eaEcsMiscAssy = new ElecAdapter(16, 0.08f, null);

  /**
   * A power change of the cooling card re-evaluates the card and equipment-temperature messages.
   */
  static SwitchEvent seEeCoolPca = new SwitchEvent()
  {
    void switching (final int pos) { if (pos == -2) checkEquipClgMsg(); };
  };
  static ElecAdapter eaEeCoolPca = new ElecAdapter(18, 0.08f, seEeCoolPca);
  static ElecAdapter eaEeCoolSmokeOvrd = new ElecAdapter(18, 0.08f, null);


  /**
   * One outflow valve. vlvTarg is the commanded position in 0..9999, vlvAct follows it in
   * runDelta, and the controller reference decides whether manual commands have power; 0 is fully
   * open (ground and relief command 0) and 9999 fully closed.
   */
  static class OutflowValve
  {
    int vlvTarg;
    float vlvDisp, vlvAct;
    /**
     * manOutflowOn follows the manual switch; anyManualPower is true when either the controller or
     * the manual-control adapter is powered; moving feeds the valve current in runAllegro.
     */
    boolean manOutflowOn, anyManualPower, moving;
    ElecAdapter eaCpcRef;

    /**
     * Losing or regaining power on the manual-control breaker re-evaluates the valve advisory and
     * the auto-fail caution.
     */
    SwitchEvent seCbManCtrl = new SwitchEvent()
    {
      void switching (final int pos) { if (pos == -2) checkEicasMsgs(); };
    };
    ElecAdapter eaManCtrl = new ElecAdapter(17, 0.07f, seCbManCtrl);

    SwitchEvent seManPressed = new SwitchEvent()
    {
      void switching (final int pos) {
        manOutflowOn = pos == 1;
        // Freezes the target before the messages are checked, so switching to manual with the
        // toggle centred stops the valve where it stands.
        equalizeIfToggleOff();
        checkEicasMsgs();
      };
    };


    OutflowValve (final ElecAdapter ea) { eaCpcRef = ea; }

    /**
     * Places the valve at its loaded target at once, so it does not travel after a situation load.
     */
    void situLoadInit () { vlvAct = vlvTarg; }

    void checkPower () { anyManualPower = eaCpcRef.isPowered || eaManCtrl.isPowered; }

    /**
     * Out-of-range values are ignored and the previous target is kept.
     */
    void readCheckError (int target) {
      if (target >= 0 && target <= 9999)
        vlvTarg = target;
    }

    /**
     * Freezes the target at the current rounded position and broadcasts it; clients leave the
     * target unchanged.
     */
    void equalize () {
      if (Network.notClient()) {
        vlvTarg = Math.round(vlvAct);
        sendGlobOutFloCabAlt();
      }
    }

    /**
     * Same freeze, but only for a valve still in automatic.
     */
    void equalizeIfAutoOff () {
      if (Network.notClient() && ! manOutflowOn) {
        vlvTarg = Math.round(vlvAct);
        sendGlobOutFloCabAlt();
      }
    }

    /**
     * Freezes a manually controlled valve once the open/close toggle returns to centre.
     */
    void equalizeIfToggleOff () {
      if (Network.notClient() && manOutflowOn && OvhdCabAlt.openCloseToggPos == 0) {
        vlvTarg = Math.round(vlvAct);
        sendGlobOutFloCabAlt();
      }
    }

    /**
     * With manual control and power, a held toggle drives the target fully to 0 or 9999; it only
     * flags updOutFloCabAlt, and runDelta sends the change on its next periodic pass.
     */
    void moveIfToggleOn () {
      if (manOutflowOn && outflowVlvsPowered && anyManualPower) {
        if (OvhdCabAlt.openCloseToggPos < 0) {
          if (vlvTarg > 0) {
            vlvTarg = 0;
            updOutFloCabAlt = true;
          }
        } else if (OvhdCabAlt.openCloseToggPos > 0) {
          if (vlvTarg < 9999) {
            vlvTarg = 9999;
            updOutFloCabAlt = true;
          }
        }
      }
    }


    /**
     * The step scales with Core.deltaAcc, using the slower DC factor under manual control.
     */
    void runDelta () {
      vlvAct = Calc.getLinear(vlvTarg, vlvAct, Core.deltaAcc * (manOutflowOn ? DELTNEEDLE_DC : DELTNEEDLE_AC));
      // The display value goes to 0 without power; otherwise it is vlvAct times 0.0003141907,
      // about 3.14 at 9999.
      vlvDisp = Calc.getLinear(! anyManualPower ? 0.0f : 0.0003141907f * vlvAct, vlvDisp, Core.delta * 0.007f);
      moving = vlvAct != vlvTarg;
    }
  };

  /**
   * Left valve bound to controller A, right valve to controller B.
   */
  static OutflowValve outflowL = new OutflowValve(eaCpcA);
  static OutflowValve outflowR = new OutflowValve(eaCpcB);



  /**
   * Attaches the controller handlers to their adapters, which were built with a null updater.
   */
  static void init ()
  {
    efis = Core.efisControlPanelL;
    eaCpcA.setUpdater(seCpcA);
    eaCpcB.setUpdater(seCpcB);
  }


  static void situLoadInit ()
  {
    // Reads first, so both targets and cabin altitude come from the shared string before the
    // valves are placed at their targets.
    readGlobOutFloCabAlt();
    outflowL.situLoadInit();
    outflowR.situLoadInit();
    // Equal target and actual values keep the cabin from moving on the first runDelta call.
    cabAltTarg = cabAltAct;
    // The result is discarded here, while runDelta re-parses the string only when isUpdated
    // returns true.
    Glob.qs[Glob.qsOutFloCabAlt].isUpdated();

    manLdgAltOn = Glob.qi[Glob.qiManLdgAltOn].transfer(0, 'r', 0) != 0; Glob.qi[Glob.qiManLdgAltOn].isUpdated();
    // Derives ldgAltMan from the stored knob position, using manLdgAltOn as read on the line
    // above.
    setManLdgAlt(Glob.qh[Glob.qLdgAltTurn].transfer(0, 'r', 0));
    cabAltRate = 0.0f;
    crzClampTimer = 0.0f;
    anyReliefOnHysterisisTimer = 0.0f;
    cabInDesTimer = 0.0f;
    cabAltRateExceedanceTimer = 0.0f;
    outflVlvChangeTimer = 0;
  }

  /**
   * Writes the current targets and cabin altitude into the shared string.
   */
  static void updateSituStartVars ()
  {
    sendGlobOutFloCabAlt();
  }


  /**
   * Below 10000 ft the cabin starts at field elevation; above, it follows the same piecewise
   * schedule as runControllers, continuous at 25000 (2700) and 35000 (5000). Example: 30000 gives
   * 2700 + 5000*0.23 = 3850.
   */
  static void resetCabAlt ()
  {
    final float damperAlt = Aerodynamics.altitudeDamper;

    if (damperAlt < 10000.0f)
      cabAltAct = Elevation.realElev;
    else
      cabAltAct = damperAlt < 25000.0f ? damperAlt * 0.108f : damperAlt < 35000.0f ? 2700.0f + (damperAlt - 25000.0f) * 0.23f : 5000.0f + (damperAlt - 35000.0f) * 0.3f;

    sendGlobOutFloCabAlt();
  }

  static StringBuilder sb = new StringBuilder();
  
  /**
   * Synchronized because the shared StringBuilder is reused. Example output: "8393;8393;5000".
   */
  static synchronized void sendGlobOutFloCabAlt ()
  {
    // Nothing is sent until a situation has been loaded.
    if (Core.situLoadedTime > 0) {
      Glob.qs[Glob.qsOutFloCabAlt].transfer(sb.delete(0, sb.length()).append(outflowL.vlvTarg).append(';').append(outflowR.vlvTarg).append(';').append(Math.round(cabAltAct)).toString(), 'w', 1);
    }
  }

  /**
   * Parses "L;R;alt". A missing separator makes indexOf return -1, so substring throws and the
   * default string is written back.
   */
  static void readGlobOutFloCabAlt ()
  {
    final String s = Glob.qs[Glob.qsOutFloCabAlt].transfer(null, 'r', 0).toString();

    try {
      int nextSep = s.indexOf(';');
      outflowL.readCheckError(Integer.parseInt(s.substring(0, nextSep)));

      int start = nextSep + 1;
      nextSep = s.indexOf(';', start);
      outflowR.readCheckError(Integer.parseInt(s.substring(start, nextSep)));

      final int cabAlt = Integer.parseInt(s.substring(nextSep + 1));
      // Values outside -5000..70000 keep the current cabin altitude.
      if (cabAlt >= -5000 && cabAlt <= 70000)
        cabAltAct = cabAlt;

    } catch (final NumberFormatException nex) {
      nex.printStackTrace();
      // The default is only written to the shared string; local values keep whatever was parsed
      // before the failure.
      Glob.qs[Glob.qsOutFloCabAlt].transfer("9999;9999;2000", 'w', 1);

    } catch (final StringIndexOutOfBoundsException e) {
      e.printStackTrace();
      Glob.qs[Glob.qsOutFloCabAlt].transfer("9999;9999;2000", 'w', 1);
    }
  }

  /**
   * Freezes every manually controlled valve at its current position, with at most one broadcast.
   */
  static void dualToggleOff ()
  {
    if (Network.notClient()) {
      boolean upd = false;

      if (outflowL.manOutflowOn) {
        outflowL.vlvTarg = Math.round(outflowL.vlvAct);
        upd = true;
      }
      if (outflowR.manOutflowOn) {
        outflowR.vlvTarg = Math.round(outflowR.vlvAct);
        upd = true;
      }

      if (upd)
        sendGlobOutFloCabAlt();
    }
  }

  /**
   * checkPrimCpc runs only when the preference actually changes.
   */
  static void suggestPrimCpcA (final boolean suggest)
  {
    if (suggestCpcA != suggest) {
      suggestCpcA = suggest;
      checkPrimCpc();
    }
  }

  /**
   * Picks the primary controller from power and the selector, then updates primAutoIsPowered and
   * calls powerEvent.
   */
  static void checkPrimCpc ()
  {
    final boolean wasPrimCpcA = isPrimCpcA;

    // With neither controller powered, isPrimCpcA keeps its previous value and, once the situation
    // is loaded, bit 32 is sent.
    if (! eaCpcA.isPowered && ! eaCpcB.isPowered) {
      if (Network.notClient() && Core.situLoadedTime > 1)
        BleedAir.sendGlobBits(true, 32);

    }else if (seCpcSel.val == 0) {
      // In automatic with exactly one controller powered, that one is chosen: A alone gives true
      // through ! eaCpcB.isPowered, B alone gives false. With both powered, the suggestion
      // decides.
      if (eaCpcA.isPowered ^ eaCpcB.isPowered)
        isPrimCpcA = suggestCpcA && eaCpcA.isPowered || ! eaCpcB.isPowered;
      else
        isPrimCpcA = suggestCpcA;

    }else if (seCpcSel.val == 1)
      isPrimCpcA = eaCpcA.isPowered;

    else
      isPrimCpcA = ! eaCpcB.isPowered;

    // True only when the chosen controller itself has power.
    primAutoIsPowered = isPrimCpcA && eaCpcA.isPowered || ! isPrimCpcA && eaCpcB.isPowered;
    powerEvent();
    // Reports a change of primary controller to the instructor analysis after the session has
    // started.
    if (wasPrimCpcA != isPrimCpcA && Core.sessionStartTime > 0)
      Core.instructor.iAnalysis.iAnalyseMisc.setAirBits();
  }

  /**
   * With the cooling card powered, the equipment-temperature status follows the overheat
   * malfunction at position 2; without card power, the card messages replace it.
   */
  static synchronized void checkEquipClgMsg ()
  {
    if (eaEeCoolPca.isPowered) {
      EiuSystem.delAdvi(EiuSystem.messages.aEeClngCard);
      EiuSystem.delStat(EiuSystem.messages.sEeClngCard);
      EiuSystem.checkStat(EiuSystem.messages.sEquipmentTemp, seMfEquipOvht.val == 2);
    }else {
      EiuSystem.addAdvi(EiuSystem.messages.aEeClngCard);
      EiuSystem.addStat(EiuSystem.messages.sEeClngCard);
      EiuSystem.delStat(EiuSystem.messages.sEquipmentTemp);
    }
  }

  /**
   * Counts failures: an unpowered primary controller counts 2, and each valve in manual or with an
   * unpowered control chain counts 1. A total above 1 raises the caution, so a single valve in
   * manual (1) does not.
   */
  static void checkEicasMsgs ()
  {
    int caaFail = 0;
    if (! primAutoIsPowered) {
      EiuSystem.addStat(EiuSystem.messages.sCpcsBackupSens);
      caaFail = 2;
    }else
      EiuSystem.delStat(EiuSystem.messages.sCpcsBackupSens);

    if (outflowL.manOutflowOn || ! outflowL.eaManCtrl.isPowered || ! icuPoweredL || ! eaIcuContL.isPowered) {
      EiuSystem.addAdvi(EiuSystem.messages.aOutflowVlvL);
      EiuSystem.addStat(EiuSystem.messages.sOutflowValveL);
      caaFail ++;

    } else {
      EiuSystem.delAdvi(EiuSystem.messages.aOutflowVlvL);
      EiuSystem.delStat(EiuSystem.messages.sOutflowValveL);
    }

    if (outflowR.manOutflowOn || ! outflowR.eaManCtrl.isPowered || ! icuPoweredR || ! eaIcuContR.isPowered) {
      EiuSystem.addAdvi(EiuSystem.messages.aOutflowVlvR);
      EiuSystem.addStat(EiuSystem.messages.sOutflowValveR);
      caaFail ++;

    } else {
      EiuSystem.delAdvi(EiuSystem.messages.aOutflowVlvR);
      EiuSystem.delStat(EiuSystem.messages.sOutflowValveR);
    }

    cabinAltAutoFail = caaFail > 1;
    EiuSystem.checkCaut(EiuSystem.messages.cCabinAltAuto, cabinAltAutoFail);
  }

  /**
   * Refreshes the interface-controller bus flags, freezes the valves that lost control and then
   * re-evaluates the messages.
   */
  static void powerEvent ()
  {
    icuPoweredL = Elec.busAc1.isPowered();
    icuPoweredR = Elec.busAc2.isPowered();

    // Without the hot battery bus both valves stop and outflowVlvsPowered blocks manual movement.
    if (! Elec.busHotBatApu.isPowered()) {
      outflowVlvsPowered = false;
      outflowL.equalize();
      outflowR.equalize();

    }else {
      outflowVlvsPowered = true;
      if (! icuPoweredL || ! eaIcuContL.isPowered)
        outflowL.equalize();
      if (! icuPoweredR || ! eaIcuContR.isPowered)
        outflowR.equalize();

      // Without primary automatic control, automatic valves also stop; valves in manual stay under
      // toggle control.
      if (! primAutoIsPowered) {
        outflowL.equalizeIfAutoOff();
        outflowR.equalizeIfAutoOff();
      }
    }
    checkEicasMsgs();
  }


  /**
   * Acts only on a change. Example: 1449 gives a displayed 1400 and 1450 gives 1500, since
   * Math.round rounds halves up; the Vref is then recomputed.
   */
  static void setLdgAlt (final int alt)
  {
    if (ldgAltAct != alt) {
      ldgAltAct = alt;
      ldgAltDisp = Math.round(alt / 100.0f) * 100;
      FmcAppRef.updateVref();
    }
  }


  /**
   * Knob position to feet, floored to 100 by integer division, minus 1000. Example: 4189*0.238739
   * ≈ 1000.08, rounded to 1000, gives 0; position 0 gives -1000.
   */
  static void setManLdgAlt (final int pos)
  {
    ldgAltMan = Math.round(pos * 0.238739f) / 100 * 100 - 1000;

    if (manLdgAltOn)
      setLdgAlt(ldgAltMan);
  }

  
  /**
   * Flips the shared flag only while a controller is powered; runDelta applies the new mode when
   * it sees the update.
   */
  static void toggleLdgAltMode ()
  {
    if (Network.notClient() && (eaCpcA.isPowered || eaCpcB.isPowered))
      Glob.qi[Glob.qiManLdgAltOn].transfer(Glob.qi[Glob.qiManLdgAltOn].transfer(0, 'r', 0) ^ 1, 'w', 1);
  }


  /**
   * Clears the cruise-clamp (256) and descent (1024) bits, combining them into 1280 when both are
   * set.
   */
  static void resetCrzClampAndDes ()
  {
    if (Network.notClient()) {
      if (crzClamp && cabInDes)
        BleedAir.sendGlobBits(false, 1280);
      else if (crzClamp)
        BleedAir.sendGlobBits(false, 256);
      else if (cabInDes)
        BleedAir.sendGlobBits(false, 1024);
    }
  }


  /**
   * Computes cabAltWanted, cabAltTarg, relief states, valve targets and cabAltRate, and finally
   * the pressure-relief messages.
   */
  static void runControllers ()
  {
    // 27 ft per hPa of deviation from 1013.25. Example: 1003.25 gives -270, so the cabin aims 270
    // ft above the landing altitude.
    baroCorr = (Weather.fHpa - 1013.25f) * 27;
    final float acftAlt = AirData.nOatDependentPressAlt;

    cabAltWanted = ldgAltAct - baroCorr;
    // The cabin is never aimed above the aircraft's pressure altitude.
    if (cabAltWanted > acftAlt)
      cabAltWanted = acftAlt;


    boolean gndOpen = false, tkof = false;
    // In flight the wanted altitude is bounded by the piecewise schedule. Example: at 35000 the
    // schedule gives 5000.
    if (Pseu.inAirPriF22H8 || Pseu.inAirAltF23 || acftAlt >= 15000.0f) {
      //scheduled cabin altitude for the current aircraft altitude
      final float scheduledAlt = acftAlt < 25000.0f ? acftAlt * 0.108f : acftAlt < 35000.0f ? 2700.0f + (acftAlt - 25000.0f) * 0.23f : 5000.0f + (acftAlt - 35000.0f) * 0.3f;
      // In descent the goal drops 100 ft, but above 20000 not below the schedule; otherwise the
      // goal is at least the schedule and at most 8000.
      if (cabInDes) {
        cabAltWanted -= 100.0f;
        if (acftAlt > 20000.0f && cabAltWanted < scheduledAlt)
          cabAltWanted = scheduledAlt;
      }else {
        if (cabAltWanted < scheduledAlt)
          cabAltWanted = scheduledAlt;
        if (cabAltWanted > 8000.0f)
          cabAltWanted = 8000.0f;
      }

    }else if (InertialReference.anyAligned && Aerodynamics.gsReal > 65.0f && FmcVnav.phase == 0) {
      // Take-off roll (aligned IRS, ground speed above 65, VNAV phase 0): the cabin is aimed 100
      // ft below the ground goal, and the clamp and descent bits are cleared.
      resetCrzClampAndDes();
      cabAltWanted -= 100.0f;
      tkof = true;
    }else {
      // On the ground, gndOpen later drives the valves to 0 and uses the ground rate formula.
      resetCrzClampAndDes();
      gndOpen = true;
    }

    // Final cap for every branch.
    if (cabAltWanted > 9500.0f)
      cabAltWanted = 9500.0f;


    //pack inflow factor
    float calc = BleedAir.packTotalPx;
    if (seMfCabinDecomp.val == 1 || isEeGndExhOpen)
      calc *= 0.17f;
    // Pack inflow factor is the fourth root of total pack pressure over 7, after a cut to 17 % for
    // decompression position 1 or an open ground exhaust. Example: 2401 gives 7/7 = 1.
    calc = (float) Math.sqrt(Math.sqrt(calc)) / 7;

    // Blends aircraft altitude toward -(10456 - baroCorr) by the inflow factor, plus 3 % of
    // aircraft altitude.
    float packAlt = (acftAlt * (1 - calc) - (10456 - baroCorr) * calc) + (acftAlt * 0.03f);
    calc = 0 - baroCorr;
    // Values below -baroCorr keep only 10 % of the excess. Example: baroCorr 0, factor 1, aircraft
    // at 35000: -9406 becomes -940.6.
    packAlt = packAlt >= calc ? packAlt : calc - ((calc - packAlt) * 0.1f);
    final float outflVlvClosure = (outflowL.vlvAct + outflowR.vlvAct) * smokeEvacOutFlowCorr;
    // Higher valve values pull the cabin target toward packAlt; 0 leaves it at aircraft altitude.
    outflVlvClosureFac = outflVlvClosure / 19998;

    // Decompression at position 2 or above, several open doors or the explosion send the cabin to
    // aircraft altitude.
    if (seMfCabinDecomp.val >= 2 || Doors.multipleOpen || seMfCabinExplo.val != 0) {
      cabAltTarg = acftAlt;
      deprOutflTarg = 9999;
    }else if (BleedAir.cargoDepressed && ! outflowL.manOutflowOn && eaIcuContL.isPowered && ! outflowR.manOutflowOn && eaIcuContR.isPowered) {
      // A depressed cargo with both valves automatic caps the target at 25000 and limits the
      // valves to 6666.
      cabAltTarg = acftAlt > 25000.0f ? 25000.0f : acftAlt;
      deprOutflTarg = 6666;
    }else {
      // Mixes packAlt and aircraft altitude by the closure factor, floored at -9999.
      calc = packAlt * outflVlvClosureFac + (acftAlt * (1 - outflVlvClosureFac));
      cabAltTarg = calc < -9999 ? -9999 : calc;
      // Within 300 ft the target snaps to the goal. Continuing the 35000 example, a closure factor
      // of 0.839 gives about 4832, which becomes 5000.
      if (Math.abs(cabAltWanted - cabAltTarg) < 300)
        cabAltTarg = cabAltWanted;
      deprOutflTarg = 9999;
    }


    //evaluate pressure relief
    if (deltaPsi > 92) {
      // Above 92 the pack bit 128 is sent only with pack pressure of at least 1050 and no pack 2
      // trip.
      if (BleedAir.packTotalPx >= 1050 && ! pack2TripFail && Network.notClient())
        BleedAir.sendGlobBits(true, 128);
      // Positive relief counts only while primary automatic control is powered.
      posReliefOn = primAutoIsPowered;
      negReliefOn = false;

    }else {
      // posReliefOn set above 92 clears only below 88.
      if (posReliefOn && deltaPsi < 88)
        posReliefOn = false;

      if (deltaPsi < -4)
        negReliefOn = true;
      else
        negReliefOn = false;
    }

    // Any relief sends the cabin to aircraft altitude and restarts the hold timer.
    if (posReliefOn || negReliefOn) {
      anyReliefOn = true;
      cabAltTarg = acftAlt;
      anyReliefOnHysterisisTimer = 0.25f * 60000.0f;

    }else if (anyReliefOnHysterisisTimer > 0)
      anyReliefOnHysterisisTimer -= Core.deltaModeratoAcc;
    else
      anyReliefOn = false;


    if (Network.notClient()) {
      // Without valve power or primary control, automatic valves are driven to deprOutflTarg once
      // the cabin is above 11500; a broadcast may happen for each valve.
      if (! outflowVlvsPowered || ! primAutoIsPowered) {
        if (cabAltAct > 11500) {
          if (outflowL.vlvTarg != deprOutflTarg && ! outflowL.manOutflowOn && eaIcuContL.isPowered) {
            outflowL.vlvTarg = deprOutflTarg;
            sendGlobOutFloCabAlt();
          }
          if (outflowR.vlvTarg != deprOutflTarg && ! outflowR.manOutflowOn && eaIcuContR.isPowered) {
            outflowR.vlvTarg = deprOutflTarg;
            sendGlobOutFloCabAlt();
          }
        }

      }else { //pri available
        // 19998 is both valves fully closed, the starting value whenever the computation below
        // does not apply.
        int vlvPos = 19998;

        if (gndOpen || anyReliefOn)
          vlvPos = 0;

        else if (cabAltTarg < 11500 && cabAltAct < 11500) {
          // Roughly inverts the mix above for cabAltWanted. Example: aircraft 35000, packAlt
          // -940.6, goal 5000: calc = 36990.6 and vlvPos ≈ (1 - 5940.6/36990.6)*19998 = 16786.
          calc = acftAlt - (packAlt - (acftAlt * 0.03f));
          if (calc > 1)
            vlvPos = (int) ((1 - ((cabAltWanted - packAlt) / calc)) * 19998 / smokeEvacOutFlowCorr);

          // Only the top is capped here; the negative side is clamped after the split.
          if (vlvPos > 19998)
            vlvPos = 19998;
        }

        //check/set valve opening
        if (! outflowL.manOutflowOn && eaIcuContL.isPowered && ! outflowR.manOutflowOn && eaIcuContR.isPowered) {
          // Both automatic: each valve takes half (16786 gives 8393), clamped to 0..deprOutflTarg.
          vlvPos /= 2;
          if (vlvPos < 0)
            vlvPos = 0;
          else if (vlvPos > deprOutflTarg)
            vlvPos = deprOutflTarg;

          if (outflowL.vlvTarg != vlvPos || outflowR.vlvTarg != vlvPos) {
            outflowL.vlvTarg = vlvPos;
            outflowR.vlvTarg = vlvPos;
            sendGlobOutFloCabAlt();
          }

        }else if (! outflowL.manOutflowOn && eaIcuContL.isPowered) {
          // One automatic valve takes whatever the other valve's actual position leaves over.
          vlvPos -= (int) outflowR.vlvAct;
          if (vlvPos < 0)
            vlvPos = 0;
          else if (vlvPos > deprOutflTarg)
            vlvPos = deprOutflTarg;

          if (outflowL.vlvTarg != vlvPos) {
            outflowL.vlvTarg = vlvPos;
            sendGlobOutFloCabAlt();
          }

        }else if (! outflowR.manOutflowOn && eaIcuContR.isPowered) {
          vlvPos -= (int) outflowL.vlvAct;
          if (vlvPos < 0)
            vlvPos = 0;
          else if (vlvPos > deprOutflTarg)
            vlvPos = deprOutflTarg;

          if (outflowR.vlvTarg != vlvPos) {
            outflowR.vlvTarg = vlvPos;
            sendGlobOutFloCabAlt();
          }
        }
      }
    }

    //set cabin altitude rate (lowest if reached wanted)
    float altDiff = Math.abs(cabAltTarg - cabAltAct);
    // Small differences use proportional rates: below 40 ft 0.3 per ft (30 ft gives 9), and during
    // take-off or on the ground below 200 ft 0.06 per ft.
    if (altDiff < 40)
      cabAltRate = altDiff * 0.3f;
    else if ((tkof || gndOpen) && altDiff < 200)
      cabAltRate = altDiff * 0.06f;
    else {
      // Beyond that the difference scales the rate over 3000 ft, saturating at 1.
      altDiff = altDiff / 3000;
      if (altDiff > 1) altDiff = 1;

      // Open valves (low closure) raise the rate on the ground and during relief.
      if (gndOpen || anyReliefOn)
        cabAltRate = ((30000 - outflVlvClosure) * 0.001f) + (10 * altDiff);
      else {

        if (BleedAir.anyPackOn) {

          if (cabAltTarg > cabAltAct) {
            // Cabin climbing with packs on: the rate factor follows the aircraft climb rate,
            // clamped to 0.0012..0.01.
            float rho = Aerodynamics.altitudeRate * 0.00001f;

            // While the landing altitude is above the cabin, the slow factor 0.0002 applies and
            // the 5-count timer restarts; it holds until runLento counts the timer down.
            if (ldgAltAct > cabAltAct || outflVlvChangeTimer > 0) {
              if (ldgAltAct > cabAltAct)
                outflVlvChangeTimer = 5;
              rho = 0.0002f;
            }else {
              if (rho < 0.0012f)
                rho = 0.0012f;
              else if (rho > 0.01f)
                rho = 0.01f;
            }

            // More closure and more pack pressure slow the climb.
            cabAltRate = (65000 - outflVlvClosure - (BleedAir.packTotalPx * 10)) * rho * altDiff;

          }else {
            // Cabin descending: more closure and more pack pressure speed the descent.
            cabAltRate = ((outflVlvClosure + (BleedAir.packTotalPx * 10)) * 0.000228f) * altDiff;
          }

        }else  {
          // Without packs the rate depends only on closure.
          cabAltRate = ((21000 - outflVlvClosure) * 0.0055f) * altDiff;
        }
      }

      // Large differences never move slower than 2.
      if (cabAltRate < 2)
        cabAltRate = 2;
    }

    if (cabAltRate > 166) //10000fpm
      cabAltRate = 166;


    // The relief and overboard-valve messages need the ECS misc card; without it only the card
    // status remains.
    if (eaEcsMiscAssy.isPowered) {
      EiuSystem.delStat(EiuSystem.messages.sEcsMiscCard);

      if (posReliefOn) {
        EiuSystem.checkAdvi(EiuSystem.messages.aPressRelief, BleedAir.packTotalPx >= 1050);
        EiuSystem.addStat(EiuSystem.messages.sLwrPressRelief);
        EiuSystem.addStat(EiuSystem.messages.sUprPressRelief);
      } else {
        EiuSystem.delAdvi(EiuSystem.messages.aPressRelief);
        EiuSystem.delStat(EiuSystem.messages.sLwrPressRelief);
        EiuSystem.delStat(EiuSystem.messages.sUprPressRelief);
      }
      // Shown in flight when the forward overboard valve or DC bus 3 is unpowered and the aircraft
      // is roughly level (below 300 fpm).
      EiuSystem.checkStat(EiuSystem.messages.sFwdOvbdVlv, (! eaFwdOvbdVlv.isPowered || ! Elec.busDc3.isPowered()) &&   ! Aerodynamics.ground && Math.abs(Aerodynamics.altitudeRate) < 300);

    }else {
      EiuSystem.addStat(EiuSystem.messages.sEcsMiscCard);
      EiuSystem.delAdvi(EiuSystem.messages.aPressRelief);
      EiuSystem.delStat(EiuSystem.messages.sLwrPressRelief);
      EiuSystem.delStat(EiuSystem.messages.sUprPressRelief);
      EiuSystem.delStat(EiuSystem.messages.sFwdOvbdVlv);
    }
  }


  static float equipSndVolMax = 0.0175f, eqvr = 1.0f;
  static int largoSkip;

  /**
   * Fades the equipment sound: out when the cool sound switch is off or the sim is paused, toward
   * a level set by the fans while packs or fans run, and out otherwise.
   */
  static void runAllegroSound ()
  {
    boolean upd = false;

    if (Sound.seCool.val == 0 || Core.isPaused()) {
      if (equipSoundVol > 0) {
        equipSoundVol -= Core.deltaAllegro * 0.000015f * eqvr;
        if (equipSoundVol < 0)
          equipSoundVol = 0;
        upd = true;
      }

    } else if (BleedAir.anyPackOn || isClngSupFanOn || isClngExhFanOn) {
      // Full level with both fans, 0.8 with one, and half with packs only.
      float volFac = equipSndVolMax;
      if (! isClngSupFanOn && ! isClngExhFanOn)
        volFac *= 0.5f;
      else if (isClngSupFanOn ^ isClngExhFanOn)
        volFac *= 0.8f;

      if (equipSoundVol < volFac) {
        equipSoundVol += Core.deltaAllegro * 0.000008f * eqvr;
        if (equipSoundVol > volFac)
          equipSoundVol = volFac;
        upd = true;
      }else if (equipSoundVol > volFac) {
        equipSoundVol -= Core.deltaAllegro * 0.000008f * eqvr;
        upd = true;
      }

    }else if (equipSoundVol > 0) {
      equipSoundVol -= Core.deltaAllegro * 0.000011f * eqvr;
      if (equipSoundVol < 0)
        equipSoundVol = 0;
      upd = true;
    }

    // Sets the gain only on a change of volume.
    if (upd)
      Sound.setGain(Sound.equip, equipSoundVol);
  }


  /**
   * Fan states are computed on every node; cooling valve commands and messages only on non-client
   * nodes.
   */
  static void runLargo ()
  {
    final boolean isAcDc2Powered = Elec.busAc2.isPowered() && Elec.busDc2.isPowered();

    // Override from the selector at 2 or an armed cargo fire extinguisher, and only with override
    // power.
    isEeClngOvrd = (seEquipClgSel.val == 2 || Fire.cargoLwrFireExtArmed) && eaEeCoolSmokeOvrd.isPowered;

    // The supply fan needs no override and no overheat at position 1, plus either utility power on
    // bus AC1/DC1 or more than 93 true airspeed.
    isClngSupFanOn = ! isEeClngOvrd && seMfEquipOvht.val != 1 && (ElecControls.seUtilL.val != 0 && Elec.busAc1.isPowered() && Elec.busDc1.isPowered() || Aerodynamics.tasReal > 93.0f);
    isClngExhFanOn = ! isEeClngOvrd && Elec.busAc3.isPowered() && Elec.busDc3.isPowered();

    if (Network.notClient()) {

      if (isEeClngOvrd) {
        EiuSystem.delStat(EiuSystem.messages.sEeClngSupFan);
        EiuSystem.delStat(EiuSystem.messages.sEeClngExhFan);

      }else {
        EiuSystem.checkStat(EiuSystem.messages.sEeClngSupFan, ! isClngSupFanOn);
        EiuSystem.checkStat(EiuSystem.messages.sEeClngExhFan, ! isClngExhFanOn);
      }


      //at least one engine running on each side
      final boolean engRun =
      eaEeCoolPca.isPowered &&
      (EngineAccessories.acc1.eaSpdCard1.isPowered && EngineAccessories.acc1.hpRpm > 500.0f || EngineAccessories.acc2.eaSpdCard1.isPowered && EngineAccessories.acc2.hpRpm > 500.0f) &&
      (EngineAccessories.acc3.eaSpdCard1.isPowered && EngineAccessories.acc3.hpRpm > 500.0f || EngineAccessories.acc4.eaSpdCard1.isPowered && EngineAccessories.acc4.hpRpm > 500.0f);


      // The ground exhaust counter rises only on the ground with the selector at 1, no engine
      // running on either side, TAT of at least 7 and no smoke override.
      if (seEquipClgSel.val == 1 && (engRun || Aerodynamics.tat < 7.0f) || Fire.cargoLwrFireExtArmed && eaEeCoolSmokeOvrd.isPowered || Pseu.inAirPriF22H8 || seEquipClgSel.val != 1) {
        if (comEeGndExhOpen > 0)
          comEeGndExhOpen --;
      }else {
        if (comEeGndExhOpen < 3)
          comEeGndExhOpen ++;
      }

      // Sends a command only when it differs from the reported state and the valve buses are
      // powered.
      if (comEeGndExhOpen > 0 != isEeGndExhOpen && Elec.busAc1.isPowered() && Elec.busDc2.isPowered())
        BleedAir.sendGlobBits(comEeGndExhOpen > 0, 2048);


      // The bypass counter rises when either fan is off, unless the override or armed fire
      // extinguisher with DC2 power blocks it.
      if ((seEquipClgSel.val != 2 && (! Fire.cargoLwrFireExtArmed || ! Elec.busDc2.isPowered()) || ! eaEeCoolSmokeOvrd.isPowered)
       && (! isClngSupFanOn || ! isClngExhFanOn)) {
        if (comEeBypassVlvOpen < 3)
          comEeBypassVlvOpen ++;
      }else {
        if (comEeBypassVlvOpen > 0)
          comEeBypassVlvOpen --;
      }

      if (comEeBypassVlvOpen > 0 != isEeBypassVlvOpen && isAcDc2Powered)
        BleedAir.sendGlobBits(comEeBypassVlvOpen > 0, 4096);



      // The inboard exhaust counter rises with both fans on, no override, and outside the
      // ground-exhaust ground case.
      if ((seEquipClgSel.val != 2 && ! Fire.cargoLwrFireExtArmed || ! eaEeCoolSmokeOvrd.isPowered)
       && (seEquipClgSel.val != 1 || Pseu.inAirPriF22H8 || engRun || ! (Aerodynamics.tat >= 7.0f))
       && isClngSupFanOn && isClngExhFanOn) {
        if (comEeInbdExhOpen < 3)
          comEeInbdExhOpen ++;
      }else {
        if (comEeInbdExhOpen > 0)
          comEeInbdExhOpen --;
      }

      if (comEeInbdExhOpen > 0 != isEeInbdExhOpen && isAcDc2Powered)
        BleedAir.sendGlobBits(comEeInbdExhOpen > 0, 8192);



      // The supply valve counter rises with both fans on and no override.
      if ((seEquipClgSel.val != 2 && (! Fire.cargoLwrFireExtArmed || ! Elec.busDc2.isPowered()) || ! eaEeCoolSmokeOvrd.isPowered)
       && isClngSupFanOn && isClngExhFanOn) {
        if (comEeSupVlvOpen < 3)
          comEeSupVlvOpen ++;
      }else {
        if (comEeSupVlvOpen > 0)
          comEeSupVlvOpen --;
      }

      if (comEeSupVlvOpen > 0 != isEeSupVlvOpen && isAcDc2Powered)
        BleedAir.sendGlobBits(comEeSupVlvOpen > 0, 16384);


      // Closes only with an armed fire extinguisher, DC2 power and override power.
      if (! Fire.cargoLwrFireExtArmed || ! Elec.busDc2.isPowered() || ! eaEeCoolSmokeOvrd.isPowered) {
        if (comEeE6E9VlvOpen < 3)
          comEeE6E9VlvOpen ++;
      }else {
        if (comEeE6E9VlvOpen > 0)
          comEeE6E9VlvOpen --;
      }

      if (comEeE6E9VlvOpen > 0 != isEeE6E9VlvOpen && Elec.busDc1.isPowered())
        BleedAir.sendGlobBits(comEeE6E9VlvOpen > 0, 32768);


      if (eaEeCoolPca.isPowered) {
        EiuSystem.checkStat(EiuSystem.messages.sEeClngGndExh, comEeGndExhOpen > 0 != isEeGndExhOpen);
        EiuSystem.checkStat(EiuSystem.messages.sEeClngBypassV, comEeBypassVlvOpen > 0 != isEeBypassVlvOpen);
        EiuSystem.checkStat(EiuSystem.messages.sEeClngInbdExh, comEeInbdExhOpen > 0 != isEeInbdExhOpen);
        EiuSystem.checkStat(EiuSystem.messages.sEeClngSupplyV, comEeSupVlvOpen > 0 != isEeSupVlvOpen);
        EiuSystem.checkStat(EiuSystem.messages.sEeClngE6E9V, comEeE6E9VlvOpen > 0 != isEeE6E9VlvOpen);

        // The caution waits 10 after loading, then covers overheat, any command/state mismatch, or
        // a fan off in flight without override.
        EiuSystem.checkCaut(EiuSystem.messages.cEquipCooling, Core.situLoadedTime > 10 && (seMfEquipOvht.val == 2
        || comEeGndExhOpen > 0 != isEeGndExhOpen
        || comEeBypassVlvOpen > 0 != isEeBypassVlvOpen
        || comEeInbdExhOpen > 0 != isEeInbdExhOpen
        || comEeSupVlvOpen > 0 != isEeSupVlvOpen
        || comEeE6E9VlvOpen > 0 != isEeE6E9VlvOpen
        || (! isClngSupFanOn || ! isClngExhFanOn) && (Pseu.inAirPriF22H8 || Pseu.inAirAltF23) && ! isEeClngOvrd));

      }else {
        EiuSystem.delStat(EiuSystem.messages.sEeClngGndExh);
        EiuSystem.delStat(EiuSystem.messages.sEeClngBypassV);
        EiuSystem.delStat(EiuSystem.messages.sEeClngInbdExh);
        EiuSystem.delStat(EiuSystem.messages.sEeClngSupplyV);
        EiuSystem.delStat(EiuSystem.messages.sEeClngE6E9V);
        EiuSystem.delCaut(EiuSystem.messages.cEquipCooling);
      }


      // The landing altitude advisory appears in manual mode unless automatic control has already
      // failed.
      EiuSystem.checkAdvi(EiuSystem.messages.aLandingAlt, manLdgAltOn && ! cabinAltAutoFail);


      // Sets updOutFloCabAlt on every fifth call (four skips, then a set).
      if (largoSkip > 0)
        largoSkip --;
      else {
        largoSkip = 4;
        updOutFloCabAlt = true;
      }
    }

    // Air data source 2 selects the right panel, any other the left.
    efis = AirData.aIdxOfPair == 2 ? Core.efisControlPanelR : Core.efisControlPanelL;

    // On the ground or during relief, runModerato runs the controllers instead.
    if ( ! Aerodynamics.ground && ! anyReliefOn)
      runControllers();

    // Status when both controllers are powered but the two air/ground signals disagree.
    EiuSystem.checkStat(EiuSystem.messages.sCpcsAirGnd, eaCpcA.isPowered && eaCpcB.isPowered && Pseu.inAirPriF22H8 != Pseu.inAirAltF23);
  }


  /**
   * Updates the abnormal state, the landing altitude source and the cruise-clamp and descent
   * timers.
   */
  static void runLento ()
  {
    if (outflVlvChangeTimer > 0)
      outflVlvChangeTimer --;


    // The rate limits use the displayed, 50-rounded value.
    if (cabAltFpmDisp > 700 || cabAltFpmDisp < -500)
      cabAltRateExceedanceTimer += Core.simSpeed;
    else
      cabAltRateExceedanceTimer = 0;

    //abnormal cabin altitude
    final boolean abn = manLdgAltOn || cabAltDisp > 7400 || psiCol > 0 || cabinAltAutoFail || cabAltRateExceedanceTimer > 15;
    // BleedAir.checkEcsUprBit is called only when the state becomes abnormal, not when it clears.
    if (abNorm != abn) {
      abNorm = abn;
      if (abNorm)
        BleedAir.checkEcsUprBit();
    }
    // Manual altitude first, then 2000 when automatic control failed or the FMC is not valid,
    // otherwise the route's landing altitude.
    if (manLdgAltOn)
      setLdgAlt(ldgAltMan);
    else if (cabinAltAutoFail || ! FmcGlobal.isStillOnGoodFmc())
      setLdgAlt(2000);
    else
      setLdgAlt(FmcRte.ldgAlt);


    if (Network.notClient()) {

      //cabin in cruise clamp / descent
      if ( ! crzClamp && (Aerodynamics.altitudeDamper > 25000.0f && (Math.abs(Aerodynamics.altitudeDamper - FmcPerf.crzAlt) < 100.0f || Math.abs(Aerodynamics.altitudeRate) < 100.0f)
      || FmcVnav.phase == 2 && Math.abs(Aerodynamics.altitudeRate) < 250.0f)) {
        // Within 100 ft of cruise altitude the timer jumps to 65, when level to 30; either way it
        // still needs 75 before bit 256 is sent, e.g. 10 more at cruise altitude.
        if (Aerodynamics.altitudeDamper > 25000.0f) {
          if (Math.abs(Aerodynamics.altitudeDamper - FmcPerf.crzAlt) < 100.0f && crzClampTimer < 65)
            crzClampTimer = 65;
          else if (Math.abs(Aerodynamics.altitudeRate) < 100.0f && crzClampTimer < 30)
            crzClampTimer = 30;
        }

        if (crzClampTimer < 75)
          crzClampTimer += Core.simSpeed;
        else
          BleedAir.sendGlobBits(true, 256);

      }else
        crzClampTimer = 0;


      // The VNAV descent phase starts cabin descent after 10; otherwise more than 400 fpm down
      // below cruise minus 500 (or with no cruise altitude, -9999) needs 60.
      if (FmcVnav.phase == 2) {
        if ( ! cabInDes) {
          if (cabInDesTimer < 10)
            cabInDesTimer += Core.simSpeed;

          else
            BleedAir.sendGlobBits(true, 1024);

        }
      }else if (Aerodynamics.altitudeRate < -400 && (Aerodynamics.altitudeDamper < FmcPerf.crzAlt - 500 || FmcPerf.crzAlt == -9999)) {
        if ( ! cabInDes) {
          if (cabInDesTimer < 60)
            cabInDesTimer += Core.simSpeed;
          else
            BleedAir.sendGlobBits(true, 1024);
        }
      }else {
        // Cabin descent ends once level (above -100) within 200 ft of cruise altitude.
        cabInDesTimer = 0;
        if (cabInDes && Aerodynamics.altitudeRate > -100 && Math.abs(Aerodynamics.altitudeDamper - FmcPerf.crzAlt) < 200)
          BleedAir.sendGlobBits(false, 1024);
      }
    }
  }


  /**
   * Derives the pressure differential and psi colour, handles the cabin-altitude warning, and runs
   * the controllers on the ground or during relief.
   */
  static void runModerato ()
  {
    float cabPsi;
    cabPsi = (float) (Calc.getPressureDecaPsi(cabAltAct) - Calc.getPressureDecaPsi(AirData.nOatDependentPressAlt));
    deltaPsi = cabPsi < -99 ? -99 : (int) cabPsi;

    // Normal band -4..88 gives 0; outside it, 2 stays latched, beyond -9 or 90 gives 2, and 1
    // otherwise. Example: 89 gives 1, 91 gives 2.
    if (deltaPsi > -5 && deltaPsi < 89)
      psiCol = 0;
    else if (psiCol == 2)
      ;
    else if (deltaPsi < -9 || deltaPsi > 90)
      psiCol = 2;
    else
      psiCol = 1;

    int disp = cabAltDisp;
    // Warning on above 9950 and off below 9500; values in between keep the current state.
    if (cabAltRed != (disp > 9950)) {
      if (disp > 9950) {
        cabAltRed = true;
        EiuSystem.addWarn(EiuSystem.messages.wCabinAltitude);
        if (Core.situLoadedTime > 1)
          Mawea.sendGlobBits(true, 2);
      }else if (disp < 9500) {
        cabAltRed = false;
        EiuSystem.delWarn(EiuSystem.messages.wCabinAltitude);
        if ( ! Mawea.anyConfigWarn)
          Mawea.sendGlobBits(false, 2);
      }
    }

    if (Aerodynamics.ground || anyReliefOn)
      runControllers();
  }


  /**
   * Runs the valve power checks, valve current and amperage timer, smoke-evacuation sound level
   * and, on every second call, the cabin displays.
   */
  static void runAllegro ()
  {
    outflowL.checkPower();
    outflowR.checkPower();
    // 2.1 per moving valve.
    if (! outflowL.moving && ! outflowR.moving)
      outflowValveCurrent = 0;
    else
      outflowValveCurrent = outflowL.moving && outflowR.moving ? 4.2f : 2.1f;
    // A change restarts the timer, so one amperage update is requested 999 after the last change.
    if (outflowValveCurrentEx != outflowValveCurrent) {
      outflowValveCurrentEx = outflowValveCurrent;
      outflowValveCurrUpdTimer = 0;
    }
    if (outflowValveCurrUpdTimer < 999) {
      outflowValveCurrUpdTimer += Core.deltaAllegro;
      if (outflowValveCurrUpdTimer >= 999)
        Elec.updAmperage.setRequest();

    }

    // Open smoke evacuation sounds louder with larger pressure differentials and airspeed.
    if (smokeEvacClosed > 0)
      smokeEvacSoundAdd = Calc.getLinear(0, smokeEvacSoundAdd, Core.deltaAllegro * 20);
    else
      smokeEvacSoundAdd = Calc.getLinear(Math.abs(deltaPsi * 120) + Aerodynamics.iasReal * 8, smokeEvacSoundAdd, Core.deltaAllegro * 10);

    if (allegroSkip) {
      // Rounds to 50 with saturation at ±9999 beyond ±9950.
      cabAltFpmDisp = cabAltFpmDampened > 9950 ? 9999 : cabAltFpmDampened < -9950 ? -9999 : Math.round(cabAltFpmDampened / 50) * 50;
      // With baro mode ±1 and air data on, adds (hPa - 101325)*0.27, then truncates to 50.
      // Example: 6430 and 101225 give 6403, then 6400.
      cabAltDisp = Math.round(cabAltAct + (Math.abs(efis.all.baroMode) == 1 && AirData.anyOn ? (efis.all.hPa - 101325) * 0.27f : 0.0f)) / 50 * 50;
      allegroSkip = false;
    } else
      allegroSkip = true;
  }


  /**
   * Returns at once while paused; otherwise applies shared updates, moves the cabin and valves,
   * and sends manual commands periodically.
   */
  static void runDelta ()
  {
    if (Core.paused) return;

    if (Glob.qs[Glob.qsOutFloCabAlt].isUpdated())
      readGlobOutFloCabAlt();
    if (Glob.qh[Glob.qSmokeEvac].isUpdated()) {
      smokeEvacClosed = Glob.qh[Glob.qSmokeEvac].transfer(0, 'r', 0);
      smokeEvacOutFlowCorr = smokeEvacClosed > 0 ? 1.0f : 0.9f;
    }

    //cabin altitude needle deflection and fpm
    float vs = cabAltAct;
    // Decompression cases move cabin altitude toward the aircraft altitude, fastest for the
    // explosion, then for open doors.
    if ( ! Doors.multipleOpen && seMfCabinDecomp.val != 2 && seMfCabinExplo.val <= 0) {
      // A depressed cargo speeds the cabin below 20000 by 2.7 times.
      if (BleedAir.cargoDepressed)
        cabAltAct = Calc.getLinear(cabAltTarg, cabAltAct, Core.deltaAcc * cabAltRate * (cabAltAct < 20000 ? 0.0027f : 0.001f));
      else
        cabAltAct = Calc.getLinear(cabAltTarg, cabAltAct, Core.deltaAcc * cabAltRate * 0.001f);

    }else {
      cabAltTarg = AirData.nOatDependentPressAlt;
      // Without explosion or open doors, a cabin moving down to aircraft altitude uses 0.0001 and
      // a cabin moving up uses 0.000005.
      cabAltAct = Calc.getSmoothExpo(cabAltTarg, cabAltAct, seMfCabinExplo.val > 0 ? Core.deltaAcc * 0.004f : Doors.multipleOpen ? Core.deltaAcc * 0.001f : cabAltTarg < cabAltAct ? Core.deltaAcc * 0.0001f : Core.deltaAcc * 0.000005f, 1);
    }
    // Altitude change scaled by 60000 over Core.deltaAcc, then smoothed for the display.
    vs = (cabAltAct - vs) * 60000 / Core.deltaAcc;
    cabAltFpmDampened = Calc.getSmoothExpo(vs < -9950 ? -9999 : vs > 9999 ? 9999 : vs, cabAltFpmDampened, Core.delta * 0.001f, 1);


    //landing altitude mode
    if (Glob.qi[Glob.qiManLdgAltOn].isUpdated()) {
      // Applies the mode from the shared flag on every node, including the one that toggled it.
      if (Glob.qi[Glob.qiManLdgAltOn].transfer(0, 'r', 0) != 0) {
        manLdgAltOn = true;
        setLdgAlt(ldgAltMan);
      } else {
        manLdgAltOn = false;
        setLdgAlt(FmcRte.ldgAlt);
      }
      checkEicasMsgs();
    }


    outflowL.runDelta();
    outflowR.runDelta();


    // Manual toggle movement and pending broadcasts run once frameSkip passes 500, not on every
    // call.
    if (frameSkip > 500) {
      frameSkip = 0;

      if (Network.notClient()) {
        outflowL.moveIfToggleOn();
        outflowR.moveIfToggleOn();

        if (updOutFloCabAlt) {
          updOutFloCabAlt = false;
          sendGlobOutFloCabAlt();
        }
      }
    }else
      frameSkip += Core.deltaAcc;
  }
}
