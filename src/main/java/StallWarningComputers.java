/**
 * Holds and simulates well 2 (redundant) stall warning computers (SWMC), with
 * a bit nondramatic abstractism.<br>
 * Handling of the global "stalling" flag.<br>
 */
class StallWarningComputers {
  static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

  static class StallWarnComputer {
    char id;  // letter to identify individually

    float computedStallSpeed; // value specific to deployed flap position, when not in ground mode
    float computedStallSpeedP15;  // dito, plus bias 15kn
    float targYelloAdd; // the bias speed for the tape's yellow area
    float actYelloAdd;  // the bias speed for the tape's yellow area, smoothly increasing

    boolean stalling; // set along with computedStallSpeed...

    SwitchEvent seShaker = new SwitchEvent() {
      void switching(int stSwitch) {
        // empty
      }
    };
    ElecAdapter eaShaker = new ElecAdapter(14.7f, 0.02f, seShaker);

    StallWarnComputer(char sideId) {
      id = sideId;
    }

    void setDataFromAdc(
      float nStallSpeed, // the input number from ADC
      float ias
     ) {
      computedStallSpeed = (pfdVMinInView ? nStallSpeed : 0f);
      // When the minimum speed is not shown the stall speed is zero, which can never exceed an
      // airspeed above 40, so stalling is then false.
      stalling = ias < computedStallSpeed && !Pseu.pseuGround
        && ias > 40f && Mawea.stallSpeedTapeInView;
      computedStallSpeedP15 = computedStallSpeed + 15f;
    }
  }

  static StallWarnComputer swmcL = new StallWarnComputer('L');
  static StallWarnComputer swmcR = new StallWarnComputer('R');

  static boolean anyStalling;
  static boolean pfdVMinInView;

  /**
   * Updates the global stalling flag.
   */
  static void run() {
    // Besides a stalling computer, this needs power, an expired power-up timer and a powered
    // shaker on either side.
    final boolean anyStall = (swmcL.stalling || swmcR.stalling)
      && Mawea.anyPowered && Mawea.powerUpTimer <= 0
      && (swmcL.eaShaker.isPowered || swmcR.eaShaker.isPowered);
    if(anyStalling != anyStall) {
      anyStalling = anyStall;
      // Global bit 128 is sent only when the combined flag changes, not on every run.
      Mawea.sendGlobBits(anyStalling, 128);
    }
  }

  /**
   * Computes whether the minimum speed is shown on the PFDs.
   */
  static void runModerato() {
    // && binds tighter than ||, so this is two alternatives joined by ||.
    pfdVMinInView =
        // FCUs unpowered or flaps extended, powered by Mawea:
        (!Flaps.anyFcuPowered || Flaps.totalExtension > 0f) && Mawea.anyPowered
        // FCUs powered and flaps up:
        || Flaps.anyFcuPowered && Flaps.totalExtension == 0f
        && (FmcGlobal.anyFmcAvail || Mawea.anyPowered);
  }
}
