/**
 * Produces radio-altitude callouts, flare tones, decision-height and MDA minimums callouts, and
 * bank-angle alerts, and hands them to Mawea as aural requests. runAllegro is the per-tick driver:
 * it sets the bank limit from radio height, moves ra to the displayed radio altitude, runs
 * checkCalls against the previous value in raEx, evaluates the DH and MDA callouts, runs
 * checkBankAngle, and finally sends globReq. Altitude callouts (Call) and minimums callouts share
 * the single globReq slot, so the last assignment in a tick wins and at most one of them is
 * requested per tick. Flare tones and bank-angle alerts request audio directly instead.
 * situLoadInit re-arms the per-callout done flags and the DH/MDA flags after a situation load.
 */
class EgpwsM6 {
  static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

  /**
   * Wraps one mode 6 pin; the pin's done flag makes each callout fire at most once until it is
   * re-armed, and a call made while the pin is disabled or suppressed still sets done.
   */
  static class Call {
    Call(Option.EgpwsMode6Pin mode6Pin) {pin = mode6Pin;}
    Call(Option.EgpwsMode6Pin mode6Pin, int malfRef) {pin = mode6Pin; this.malfRef = malfRef;}
    Option.EgpwsMode6Pin pin;
    /**
     * A callout is suppressed once Mawea.seMfAltCall.val reaches this value, so the default of 2
     * silences it only when val is 2.
     */
    int malfRef = 2;

    void call() {
      if (!pin.done) {
        pin.done = true;
        if (pin.enabled && Core.situLoadedTime > 0) {
          if (Mawea.seMfAltCall.val < malfRef) {
            // The callout is only queued here; runAllegro sends it later, and a later assignment
            // in the same tick overwrites it.
            globReq = pin.arrayIdx;
          }
        }
      }
    }
  }

  static Call mode6Call2500ra = new Call(Option.egpws2500ra);
  static Call mode6Call2500 = new Call(Option.egpws2500);
  static Call mode6Call1000 = new Call(Option.egpws1000);
  static Call mode6Call0500 = new Call(Option.egpws0500);
  static Call mode6Call0400 = new Call(Option.egpws0400);
  static Call mode6Call0300 = new Call(Option.egpws0300);
  static Call mode6Call0200 = new Call(Option.egpws0200);
  static Call mode6Call0100 = new Call(Option.egpws0100);

  /**
   * These low callouts pass 1 as malfRef, so a seMfAltCall value of 1 already silences them,
   * unlike the callouts above.
   */
  static Call mode6Call0050 = new Call(Option.egpws0050, 1);
  static Call mode6Call0040 = new Call(Option.egpws0040, 1);
  static Call mode6Call0030 = new Call(Option.egpws0030, 1);
  static Call mode6Call0020 = new Call(Option.egpws0020, 1);
  static Call mode6Call0010 = new Call(Option.egpws0010, 1);
  static Call mode6Call0005 = new Call(Option.egpws0005, 1);

  /**
   * Works like Call, but is gated by Option.egpwsFlareTones and requests audio immediately instead
   * of going through globReq.
   */
  static class FlareTone {
    int arrayIdx;
    boolean done;
    int malfRef = 2;

    FlareTone(int malfRef) {this.malfRef = malfRef;}

    void call() {
      if (!done) {
        done = true;
        if (Option.egpwsFlareTones) {
          if (Mawea.seMfAltCall.val < malfRef) {
            Mawea.requestEgpwsAural(arrayIdx);
          }
        }
      }
    }
  }

  static FlareTone flare100 = new FlareTone(2);
  static FlareTone flare035 = new FlareTone(1);
  static FlareTone flare020 = new FlareTone(2);

  /**
   * Once-per-approach flags for the DH and MDA callouts; the DH set is re-armed when crossing 1400
   * and the MDA set when more than 500 above the MDA.
   */
  static boolean dhMinimumsDone, dhPlusDone, dhAbv50Done;
  static boolean mdaMinimumsDone, mdaPlusDone, mdaAbv50Done;
  /**
   * ra is this tick's radio altitude and raEx the previous tick's, so at() can detect threshold
   * crossings.
   */
  static int ra, raEx;

  static void situLoadInit() {
    ra = (int) Aerodynamics.height;
    // Using 9999 as the previous height makes the first checkCalls treat every threshold between
    // 9999 and the load height as just crossed.
    raEx = 9999;

    flare020.done = false;
    flare035.done = false;
    flare100.done = false;

    mode6Call2500ra.pin.done = false;
    mode6Call2500.pin.done = false;
    mode6Call1000.pin.done = false;
    mode6Call0500.pin.done = false;
    mode6Call0400.pin.done = false;
    mode6Call0300.pin.done = false;
    mode6Call0200.pin.done = false;
    mode6Call0100.pin.done = false;

    mode6Call0050.pin.done = false;
    mode6Call0040.pin.done = false;
    mode6Call0030.pin.done = false;
    mode6Call0020.pin.done = false;
    mode6Call0010.pin.done = false;
    mode6Call0005.pin.done = false;

    checkCalls();  // handle callouts already passed at the load height

    // On the ground every minimums flag starts done so that no DH or MDA callout fires; in the air
    // they are armed.
    if (Aerodynamics.ground) {
      dhMinimumsDone = true;
      dhPlusDone = true;
      dhAbv50Done = true;
      mdaMinimumsDone = true;
      mdaPlusDone = true;
      mdaAbv50Done = true;
    } else {
      dhMinimumsDone = false;
      dhPlusDone = false;
      dhAbv50Done = false;
      mdaMinimumsDone = false;
      mdaPlusDone = false;
      mdaAbv50Done = false;
    }
  }

  static void checkEicasMessages() {
    // The advisory shows when val is 2, which is the value that silences every altitude callout,
    // or when either the ground-prox unit or all radio altimeters lack power.
    EiuSystem.checkAdvi(EiuSystem.messages.aAltCallout,
      (Mawea.seMfAltCall.val == 2 || (!EgpwsM123457.eaGndProx.isPowered || !RadioAltimeters.anyPowered)));
  }

  // ra at <= height != raEx at <= height
  private static boolean at(int height) {
    // True in either direction, climbing or descending, e.g. raEx 520 and ra 480 gives at(500)
    // true, and so does raEx 480 and ra 520.
    return (ra <= height) != (raEx <= height);
  }

  static void checkCalls() {
    // The chain tests the lowest threshold first, so a single step that crosses several thresholds
    // (e.g. from 9999 down to 250) calls only the lowest one crossed (300) and marks every higher
    // callout done without sounding it.
    if (at(5)) {
      flare020.done = true;
      flare035.done = true;
      flare100.done = true;

      mode6Call2500ra.pin.done = true;
      mode6Call2500.pin.done = true;
      mode6Call1000.pin.done = true;
      mode6Call0500.pin.done = true;
      mode6Call0400.pin.done = true;
      mode6Call0300.pin.done = true;
      mode6Call0200.pin.done = true;
      mode6Call0100.pin.done = true;

      mode6Call0050.pin.done = true;
      mode6Call0040.pin.done = true;
      mode6Call0030.pin.done = true;
      mode6Call0020.pin.done = true;
      mode6Call0010.pin.done = true;
      // Calls that were already marked done on the way down stay silent when the same height is
      // crossed again, because done is only cleared by the 1400 crossing, the above-2600 branch or
      // situLoadInit.
      mode6Call0005.call();

    } else if (at(10)) {
      flare020.done = true;
      flare035.done = true;
      flare100.done = true;

      mode6Call2500ra.pin.done = true;
      mode6Call2500.pin.done = true;
      mode6Call1000.pin.done = true;
      mode6Call0500.pin.done = true;
      mode6Call0400.pin.done = true;
      mode6Call0300.pin.done = true;
      mode6Call0200.pin.done = true;
      mode6Call0100.pin.done = true;

      mode6Call0050.pin.done = true;
      mode6Call0040.pin.done = true;
      mode6Call0030.pin.done = true;
      mode6Call0020.pin.done = true;
      mode6Call0010.call();

    } else if (at(20)) {
      flare035.done = true;
      flare100.done = true;
      flare020.call();

      mode6Call2500ra.pin.done = true;
      mode6Call2500.pin.done = true;
      mode6Call1000.pin.done = true;
      mode6Call0500.pin.done = true;
      mode6Call0400.pin.done = true;
      mode6Call0300.pin.done = true;
      mode6Call0200.pin.done = true;
      mode6Call0100.pin.done = true;

      mode6Call0050.pin.done = true;
      mode6Call0040.pin.done = true;
      mode6Call0030.pin.done = true;
      mode6Call0020.call();

    } else if (at(30)) {
      flare035.done = true;
      flare100.done = true;

      mode6Call2500ra.pin.done = true;
      mode6Call2500.pin.done = true;
      mode6Call1000.pin.done = true;
      mode6Call0500.pin.done = true;
      mode6Call0400.pin.done = true;
      mode6Call0300.pin.done = true;
      mode6Call0200.pin.done = true;
      mode6Call0100.pin.done = true;

      mode6Call0050.pin.done = true;
      mode6Call0040.pin.done = true;
      mode6Call0030.call();

    } else if (at(35)) {
      flare100.done = true;
      flare035.call();

      mode6Call2500ra.pin.done = true;
      mode6Call2500.pin.done = true;
      mode6Call1000.pin.done = true;
      mode6Call0500.pin.done = true;
      mode6Call0400.pin.done = true;
      mode6Call0300.pin.done = true;
      mode6Call0200.pin.done = true;
      mode6Call0100.pin.done = true;

      mode6Call0050.pin.done = true;
      mode6Call0040.pin.done = true;

    } else if (at(40)) {
      flare100.done = true;

      mode6Call2500ra.pin.done = true;
      mode6Call2500.pin.done = true;
      mode6Call1000.pin.done = true;
      mode6Call0500.pin.done = true;
      mode6Call0400.pin.done = true;
      mode6Call0300.pin.done = true;
      mode6Call0200.pin.done = true;
      mode6Call0100.pin.done = true;

      mode6Call0040.call();

    } else if (at(50)) {
      flare100.done = true;

      mode6Call2500ra.pin.done = true;
      mode6Call2500.pin.done = true;
      mode6Call1000.pin.done = true;
      mode6Call0500.pin.done = true;
      mode6Call0400.pin.done = true;
      mode6Call0300.pin.done = true;
      mode6Call0200.pin.done = true;
      mode6Call0100.pin.done = true;

      mode6Call0050.call();

    } else if (at(60)) {
      flare100.done = true;

      mode6Call2500ra.pin.done = true;
      mode6Call2500.pin.done = true;
      mode6Call1000.pin.done = true;
      mode6Call0500.pin.done = true;
      mode6Call0400.pin.done = true;
      mode6Call0300.pin.done = true;
      mode6Call0200.pin.done = true;
      mode6Call0100.pin.done = true;

    } else if (at(100)) {
      flare100.call();

      mode6Call2500ra.pin.done = true;
      mode6Call2500.pin.done = true;
      mode6Call1000.pin.done = true;
      mode6Call0500.pin.done = true;
      mode6Call0400.pin.done = true;
      mode6Call0300.pin.done = true;
      mode6Call0200.pin.done = true;

      mode6Call0100.call();

    } else if (at(200)) {
      mode6Call2500ra.pin.done = true;
      mode6Call2500.pin.done = true;
      mode6Call1000.pin.done = true;
      mode6Call0500.pin.done = true;
      mode6Call0400.pin.done = true;
      mode6Call0300.pin.done = true;

      mode6Call0200.call();

    } else if (at(300)) {
      mode6Call2500ra.pin.done = true;
      mode6Call2500.pin.done = true;
      mode6Call1000.pin.done = true;
      mode6Call0500.pin.done = true;
      mode6Call0400.pin.done = true;

      mode6Call0300.call();

    } else if (at(400)) {
      mode6Call2500ra.pin.done = true;
      mode6Call2500.pin.done = true;
      mode6Call1000.pin.done = true;
      mode6Call0500.pin.done = true;

      mode6Call0400.call();

    } else if (at(500)) {
      mode6Call2500ra.pin.done = true;
      mode6Call2500.pin.done = true;
      mode6Call1000.pin.done = true;
      // The 500 callout is made when the CDI value exceeds 105 in magnitude or the option is off;
      // otherwise the track test below decides.
      if (Math.abs(EiuSystem.ilsPriorityCp.goodGsCdi) > 105d
        || !Option.ifGsNo500) {
        mode6Call0500.call();
      } else {
        // on a valid glideslope, only call 500 when the track is more than 85 degrees off the course
        float crab = InertialReference.iru[EiuSystem.iruForAltnHdgCp].computedTrackAdd;
        // True track is heading plus the drift term, and it is compared with the selected course
        // converted by the magnetic variation.
        float hdg = InertialReference.iru[EiuSystem.iruForAltnHdgCp].computedHdgT + crab;
        float lc = Calc.getRadDiffFloat(hdg, (float)EiuSystem.ilsPriorityCp.crsRadSelected + InertialReference.worldWideVar);
        // If this test fails, the pin stays armed but cannot fire again until the 500 threshold is
        // crossed once more.
        if (Math.abs(lc) > 1.4835298f) {
          mode6Call0500.call();
        }
      }

    } else if (at(1000)) {
      mode6Call2500ra.pin.done = true;
      mode6Call2500.pin.done = true;

      mode6Call1000.call();

    } else if (at(1400)) {
      flare020.done = false;
      flare035.done = false;
      flare100.done = false;

      mode6Call2500ra.pin.done = true;
      mode6Call2500.pin.done = true;
      mode6Call1000.pin.done = false;
      mode6Call0500.pin.done = false;
      mode6Call0400.pin.done = false;
      mode6Call0300.pin.done = false;
      mode6Call0200.pin.done = false;
      mode6Call0100.pin.done = false;

      mode6Call0050.pin.done = false;
      mode6Call0040.pin.done = false;
      mode6Call0030.pin.done = false;
      mode6Call0020.pin.done = false;
      mode6Call0010.pin.done = false;
      mode6Call0005.pin.done = false;

      dhMinimumsDone = false;
      dhPlusDone = false;
      dhAbv50Done = false;

    } else if (at(2500)) {
      mode6Call2500ra.call();
      mode6Call2500.call();

    } else if (Aerodynamics.height > 2600f) {
      mode6Call2500ra.pin.done = false;
      mode6Call2500.pin.done = false;
    }
  }

  /**
   * Highest alert level already given in the current excursion: 0 for none, 1 past the limit, 2
   * past limit plus 5 degrees, 3 past limit plus 10 degrees.
   */
  static int bankAngleDone;
  /**
   * The pending aural index for this tick, with 0 meaning none; it is cleared at the end of
   * runAllegro.
   */
  static int globReq;

  static float bankAngleLimRad;

  private static void requestBankAngle() {
    // The request is skipped only when some sound is active and the bank-angle aural itself is
    // already playing.
    if (Mawea.soundingId == 0 || !Mawea.aural[Mawea.bankAngle].isPlaying()) {
      Mawea.requestEgpwsAural(Mawea.bankAngle);
    }
  }

  static void checkBankAngle() {
    if (Option.egpwsBankAngle && Mawea.egpwsIruOn && EgpwsM123457.eaGndProx.isPowered) {
      float b = Math.abs(InertialReference.iru[Mawea.egpwsIruIdx].computedBank);

      // alert again at 5 and 10 degrees beyond the limit; re-arm once 4.5 degrees below it
      if (b > bankAngleLimRad  + 0.17453292f) {
        // Each level alerts once, so a steadily growing bank gives up to three alerts. Between the
        // limit minus 4.5 degrees and the limit the level is kept, which prevents repeats while
        // hovering near the limit.
        if (bankAngleDone < 3) {
          bankAngleDone = 3;
          requestBankAngle();
        }
      } else if (b > bankAngleLimRad  + 0.08726646f) {
        if (bankAngleDone < 2) {
          bankAngleDone = 2;
          requestBankAngle();
        }
      } else if (b > bankAngleLimRad) {
        if (bankAngleDone < 1) {
          bankAngleDone = 1;
          requestBankAngle();
        }
      } else if (b < bankAngleLimRad - 0.07853982f) {
        bankAngleDone = 0;
      }
    }
  }

  static void runAllegro() {
    if (RadioAltimeters.anyPowered && Aerodynamics.height < 3000 && EgpwsM123457.eaGndProx.isPowered) {

      // Example: at 90 feet the limit is 5 + 60/4 = 20 degrees, about 0.349 rad.
      float f = RadioAltimeters.computedHeight;
      if (f < 30f) {
        bankAngleLimRad = 0.08726646f;
      } else if (f < 150f) {
        /*
        Between 30 and 150 feet radio altitude the bank angle limit rises linearly
        from 5 degrees to 35 degrees.
         */
        bankAngleLimRad = (5f + (f - 30f) / 4f) * 0.017453292f;
      } else {
        bankAngleLimRad = 35f * 0.017453292f;
      }

      boolean radMinsOk = Core.efisControlPanelL.ea.isPowered 
        || Core.cduL.ea.isPowered;

      // ra must be updated before checkCalls and raEx only afterwards, so that at() compares this
      // tick with the previous one. While radio altitude is unavailable raEx is not updated, so a
      // crossing is still detected on the next powered tick.
      ra = RadioAltimeters.display;
      checkCalls();
      raEx = ra;

      // A negative DH disables the radio minimums callouts; minsMode 0 is the mode these DH checks
      // require.
      if (Core.efisControlPanelL.all.dh >= 0) {
        // Example: with DH 200 this fires at or below 300 radio feet, and the 50-above check fires
        // at or below 250.
        if ((ra - 100 <= Core.efisControlPanelL.all.dh) &&
          !dhPlusDone) {
          dhPlusDone = true;
          if ((Option.egpwsPlus100 || Option.egpwsAppMin) && Gear.lever < 0 &&
            Core.efisControlPanelL.all.minsMode == 0 && radMinsOk &&
            Mawea.seMfAltCall.val == 0) {
            if (Option.egpwsAppMin) {
              globReq = Mawea.approachingMin;
            } else {
              globReq = Mawea.plusHundred;
            }
          }
        }

        if (((ra - 50) <= Core.efisControlPanelL.all.dh) &&
          !dhAbv50Done) {
          dhAbv50Done = true;
          if (Option.egpws50Abv && Gear.lever < 0 &&
            Core.efisControlPanelL.all.minsMode == 0 && radMinsOk &&
            Mawea.seMfAltCall.val == 0) {
            globReq = Mawea.fiftyAbove;
          }
        }

        if (Core.efisControlPanelL.all.dh > 20) {
          if (ra <= Core.efisControlPanelL.all.dh && !dhMinimumsDone) {
            dhMinimumsDone = true;
            if (Gear.lever < 0 && Core.efisControlPanelL.all.minsMode == 0 && radMinsOk
              && Mawea.seMfAltCall.val == 0) {
              if (Option.egpwsMinimums) {
                globReq = Mawea.minimums;
              } else if (Option.egpwsDecide) {
                globReq = Mawea.decide;
              }
            }
          }
        } else {
          // For a DH of 20 or less the float computed height is used instead of the integer
          // display, and minsMode is not checked here.
          if (f <= Core.efisControlPanelL.all.dh && !dhMinimumsDone) {
            dhMinimumsDone = true;
            if (Gear.lever < 0 && Mawea.seMfAltCall.val == 0 && radMinsOk) {
              if (Option.egpwsMinimums) {
                globReq = Mawea.minimums;
              } else if (Option.egpwsDecide) {
                globReq = Mawea.decide;
              }
            }
          }
        }

      }

    } else {
      bankAngleLimRad = 35f * 0.017453292f;
    }

    checkBankAngle();

    if (Aerodynamics.altitudeDamper < 20000f) {
      int aa = (int) AirData.adc[EiuSystem.adcSelectedCp].computedOatDepPressAlt;

      if (Math.abs(Core.efisControlPanelL.all.baroMode) == 1) {
        // Example: a stored hPa value 500 above 101325 adds 500 * 0.27 = 135 feet to the pressure
        // altitude.
        aa += (int) ((Core.efisControlPanelL.all.hPa - 101325f) * 0.27f);
      }

      int m = Core.efisControlPanelL.all.mda;

      // An MDA of -101 or less disables the MDA callouts.
      if (m > -101) {
        if ((aa - 100 <= m) && !mdaPlusDone) {
          mdaPlusDone = true;
          if ((Option.egpwsPlus100 || Option.egpwsAppMin) && Gear.lever < 0 &&
            Core.efisControlPanelL.all.minsMode != 0 && Mawea.seMfAltCall.val == 0) {
            if (Option.egpwsAppMin) {
              globReq = Mawea.approachingMin;
            } else {
              globReq = Mawea.plusHundred;
            }
          }
        }

        if ((aa - 50 <= m) && !mdaAbv50Done) {
          mdaAbv50Done = true;
          if (Option.egpws50Abv && Gear.lever < 0
            && Core.efisControlPanelL.all.minsMode != 0
            && Mawea.seMfAltCall.val == 0) {
            globReq = Mawea.fiftyAbove;
          }
        }

        if (aa <= m && !mdaMinimumsDone) {
          mdaMinimumsDone = true;
          if (Gear.lever < 0 && Core.efisControlPanelL.all.minsMode != 0 && Mawea.seMfAltCall.val == 0) {
            if (Option.egpwsMinimums) {
              globReq = Mawea.minimums;
            } else if (Option.egpwsDecide) {
              globReq = Mawea.decide;
            }
          }
        }

        // Example: with an MDA of 1200, climbing past 1700 re-arms all three MDA callouts.
        if (aa > m + 500) {
          mdaMinimumsDone = false;
          mdaPlusDone = false;
          mdaAbv50Done = false;
        }
      }
    }

    // Minimums requests are assigned after checkCalls, so they override an altitude callout queued
    // in the same tick.
    if (globReq != 0) {
      if (Mawea.highestEgpwsRedAlert != 1 && Aerodynamics.iasReal > 80) {
        Mawea.requestEgpwsAural(globReq);
      }
      // Cleared whether or not it was sent, so a request blocked by a red alert or by airspeed of
      // 80 or below is dropped rather than deferred.
      globReq = 0;
    }
  }
}
