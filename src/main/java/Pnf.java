/*
 * Simulates the pilot not flying: it plays recorded call-outs, steps through a checklist audio
 * file, flies a demonstration takeoff and operates cockpit switches by writing to the shared Glob
 * variables. The host calls runAllegro on each fast pass and runLargo on each slow pass, and event
 * hooks such as gearLever, flapLever and engFail. These only set timers and latches, and
 * runAllegro later turns them into sounds. Sounds and timed switch sequences run on low-priority
 * threads that share the static fields, above all the pvp playback settings and the call array.
 * init must run before anything touches call, and situLoadInit after each situation load, because
 * the call latches and the checklist cursor depend on the loaded file.
 */
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

class Pnf {
  static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

  /**
   * Bit mask with every bit set except bit 0 and the sign bit, so that x & MAX1 switches a Glob
   * switch value off by clearing bit 0 and leaving bits 1 to 30 alone. Example: 5 & MAX1 gives 4.
   */
  static int MAX1 = Integer.MAX_VALUE - 1;
  
  // mode mask bits
  
  static final int LEFT_SEAT    = 1;
  static final int CALLS_ENABLED = 2;
  static final int TASKS_ENABLED = 4;
  static final int CLB_ENABLED  = 8;
  
  /**
   * Combined mode bits as last read from or written to qiPnfMode; transModes decodes it into
   * leftSeat, callsEnabled, tasksEnabled and clbEnabled.
   */
  static int modeMask;  
 
  /**
   * Shared by every playback thread; ThreadEngFail and ThreadPlayChklst pulse its escape flag
   * before they play, and any call playing at that moment sees the pulse too.
   */
  static Sound.PanVolPitch pvp = new Sound.PanVolPitch();
  
  /**
   * Base name of the .pilot file, replaced from qsPnfRef in loadFile; checklist opens the same
   * file again to search backwards.
   */
  static String actFile = "BAW - Sarah";
  /**
   * Sound subfolder under Pilots/, taken from the Directory line of the .pilot file and kept with
   * its trailing slash.
   */
  static String directory = "-Sarah1/";
  /**
   * Highest checklist record number; the cursor wraps to 2000 past it, and situLoadInit clamps
   * fileCursor into 2000..lastFile.
   */
  static int    lastFile = 2000;
  /**
   * Checklist record to play; it is published inside qiPnfChkl as cursor times 10 plus flag digits
   * and decoded again in readGlob.
   */
  static int fileCursor = 2000;
  /**
   * Value noted by loadFile at the first checklist title starting with "AFTER T", or 0 when there
   * is none, which turns goToAfterTkofChecklist off.
   */
  static int afterTkofIdx = 0;
  /**
   * Set when qiPnfChkl carries the 50000 offset; runAllegro then moves the cursor without playing
   * anything.
   */
  static boolean afterTkofMute;
  
  /**
   * While positive, checklist ignores input; ThreadPlayChklst sets it to 200 and runAllegro counts
   * it down.
   */
  static int busyTimer = 0;
  /**
   * 5000 right after a backward step; runAllegro counts it down and holds it at 1000, and at
   * exactly that floor the next forward step sends the same record again instead of advancing.
   */
  static int wasRewindTimer;
  /**
   * Restarted at 650 on every flap lever move; while it runs, pending lever call-outs are
   * cancelled, so only the position reached after the last move is announced.
   */
  static int flapMuteTimer;
  
  /**
   * Bit 0 of the last qiPnfChkl value; checklist writes the flipped bit, so two requests for the
   * same record still give different values.
   */
  static int trigBit;
    
  /**
   * Knots added to the flap speeds in setSpeedBug, clamped by loadFile to 0..99; the string form
   * is "+N", or empty for 0.
   */
  static int flapSpdAdd = 0;
  static String flapSpdAddStr = "";  
  /**
   * Playback volume from the file's Volume percentage, clamped to 0..1.
   */
  static float volume = 0.5f;
  
  static boolean leftSeat, callsEnabled, tasksEnabled, clbEnabled, gearDown, icingCondition, efisUpd, done15000, radMinsOk;
  /**
   * ias and alt are refreshed from adc at each runAllegro pass; flapLevIdx is the call index of
   * the last flap lever position (17 plus twice the position).
   */
  static int ias, alt, flapLevIdx, loc, gs, mcpAltDev;
  /**
   * Last speed target sent by setSpeedBug; -1 means none yet, so the first valid request always
   * starts a knob thread.
   */
  static int spdBug = -1;
  
  /**
   * Start on the right-side units; transModes and assignInstrumentSources switch them according to
   * leftSeat.
   */
  static EfisControlPanel efisCtrlPnl         = Core.efisControlPanelR;
  static NavRadios.Ils ils                    = EiuSystem.ilsPriorityFo;
  static AfdsFcc.Fcc fcc                      = AfdsFcc.fcc[EiuSystem.fccSelectedFo];
  static AirData.AirDataComputer adc          = AirData.adc[EiuSystem.adcSelectedFo];
  static ControlDisplayUnit cdu               = Core.cduR;  
  
  /**
   * Scratch result for the displaced-threshold point that monitorDemoTkofConditions computes.
   */
  static Calc.PlaceBearingDistance pbd = new Calc.PlaceBearingDistance();
  
  /**
   * demoTkof mirrors qiDemoTkof: below 1 the demo is not offered, 1 offered, 2 running, 3
   * rejecting with the brakes on. reactionTimer adds up the time an abort condition has held.
   */
  static int demoTkof, reactionTimer, fccIdx;
  /**
   * Origin runway position, true heading and threshold shift used by the demo takeoff. lentoTimer
   * spaces the condition checks 1000 units apart, and standUpTimer delays TOGA once the thrust has
   * settled.
   */
  static float dLat, dLon, dHdg, dDispThr, lentoTimer = 1000f, standUpTimer = 0f;
  static boolean togaDone;

  /**
   * Smoothed aileron and elevator commands kept between fly() calls so that getSmoothExpo can ease
   * toward each new target.
   */
  static float flAil, flEle;
  
  /**
   * Copies a change of one clock rotary to the matching rotary on the other side, so the simulated
   * pilot's clock follows the human's. cr must be assigned before runAllegro runs, since
   * runAllegro reads it straight away.
   */
  static class ClockSw {
    MainPanels.ClockRotary cr;
    int dialIdxEx;
    
    void runAllegro() {
      // dialIdxEx keeps the last index seen, so each change is copied once, not on every pass.
      if (dialIdxEx != cr.dialIdx) {
        dialIdxEx = cr.dialIdx;
        // With leftSeat set the copy goes from the first officer's clock to the captain's,
        // otherwise the other way; only the rotary whose globVarIdx matches the source side does
        // anything.
        if (leftSeat) {
          if (cr.globVarIdx == Glob.qClkEtFo) {
            Glob.qh[Glob.qClkEtCapt].transfer(dialIdxEx, 'w', 1);
          } else if (cr.globVarIdx == Glob.qClkSetFo) {
            Glob.qh[Glob.qClkSetCapt].transfer(dialIdxEx, 'w', 1);
            // Setting the clock also copies the right clock's time string to the left clock.
            Glob.qs[Glob.qsTimeClockL].transfer(Glob.qs[Glob.qsTimeClockR].transfer(null, 'r', 0), 'w', 1);
          }
        } else {
          if (cr.globVarIdx == Glob.qClkEtCapt) {
            Glob.qh[Glob.qClkEtFo].transfer(dialIdxEx, 'w', 1);
          } else if (cr.globVarIdx == Glob.qClkSetCapt) {
            Glob.qh[Glob.qClkSetFo].transfer(dialIdxEx, 'w', 1);
            // Mirror of the copy above: the left clock's time string goes to the right clock.
            Glob.qs[Glob.qsTimeClockR].transfer(Glob.qs[Glob.qsTimeClockL].transfer(null, 'r', 0), 'w', 1);
          }
        } 
      }
    }
  }
  
  static ClockSw clockEtCp = new ClockSw();
  static ClockSw clockSetCp = new ClockSw();
  static ClockSw clockEtFo = new ClockSw();
  static ClockSw clockSetFo = new ClockSw();

  /**
   * One-shot cue for the demo takeoff, played from <number>.wav in the current directory; done
   * latches until reset().
   */
  static class VirtualTkof {
    String file;
    boolean done;

    VirtualTkof(int i) {
      file = i + ".wav";
    }
    
    void reset() {
      done = false;
    }

    class ThreadPlay extends Thread {
      public void run() {
        // Waits 400 ms before playing, so the cue sounds after the event that triggered it.
        try {sleep(400); } catch (InterruptedException e) {};
        Sound.singlePlay("Pilots/" + directory + file, pvp);
      }
    }

    void doIt() {
      if (!done) {
        // done is set before the conditions are checked, so a cue suppressed by disabled calls or
        // busy radio is not retried until reset().
        done = true;
        if (callsEnabled && Core.situLoadedTime > 3 && RadioAtcBasis.idx < 0) {
          Thread t = new Thread(new ThreadPlay());
          t.setPriority(Thread.MIN_PRIORITY);
          t.start();
        }
      }
    }
  }
  
  static VirtualTkof vtTkof   = new VirtualTkof(1900);
  static VirtualTkof vt80     = new VirtualTkof(1901);
  static VirtualTkof vtGrUp   = new VirtualTkof(1902);
  static VirtualTkof vtYrCtrl = new VirtualTkof(1903);
  
  /**
   * Deviation call-out that plays once a deviation has lasted MAXTIME units of runAllegro time.
   * captureTimer counts up from 0 only while the caller keeps calling runAllegro; the caller sets
   * it back to 0 to re-arm, and inhibit() parks it at MAXTIME so it stays silent.
   */
  static class Deviation {
    static final int MAXTIME = 30000;
    int captureTimer;
    String file;
    
    Deviation(int i) {
      file = i + ".wav";
    }

    /**
     * A situation load starts with the call parked, so a deviation present at load time is not
     * announced.
     */
    void situLoadInit() {
      inhibit();
    }

    void inhibit() {
      captureTimer = MAXTIME;
    }

    class ThreadPlay extends Thread {
      public void run() {
        Sound.singlePlay("Pilots/" + directory + file, pvp);
      }
    }

    void runAllegro() {
      // At MAXTIME or above the timer is idle, so the sound plays only on the pass where the count
      // first reaches MAXTIME.
      if (captureTimer < MAXTIME) {
        captureTimer += Core.deltaAllegro; 
        if (captureTimer >= MAXTIME) {
          // When the conditions block the sound the timer still stays at MAXTIME, so that
          // deviation episode produces no call until the caller re-arms it.
          if (callsEnabled && Core.situLoadedTime > 15 && RadioAtcBasis.idx < 0 && !Aerodynamics.ground) {
            Thread t = new Thread(new ThreadPlay());
            t.setPriority(Thread.MIN_PRIORITY);
            t.start();
          }
        }
      }
    }
  }
  
  static Deviation devSpd = new Deviation(1801);
  static Deviation devHdg = new Deviation(1802);
  static Deviation devAlt = new Deviation(1803);
  static Deviation devTrm = new Deviation(1804);
  static Deviation devRud = new Deviation(1805);
  
  /**
   * One numbered call-out. id is its index in call[], and the file name comes from the index: call
   * 0 plays 1010.wav and call 47 plays 1480.wav. installed comes from the .pilot file, called is a
   * one-shot latch, and delay is an optional countdown that ends in play().
   */
  static class Call {
    String file;
    boolean installed, called;
    int delay, id;
    
    Call(int i) {
      id = i;
      file = (1010 + i * 10) + ".wav";
    }
    
    class ThreadPlay extends Thread {
      public void run() {
        Sound.singlePlay("Pilots/" + directory + file, pvp);
      }
    }
    
    /**
     * Re-arms the latch; a pending delay is left running.
     */
    void reset() {
      called = false;
    }

    void play() {
      // called is set whenever this first test passes, even if the sound is then held back as not
      // installed or disabled, so that call is used up until reset().
      if (!called && Core.situLoadedTime > 2 && RadioAtcBasis.idx < 0) {
        called = true;
        // Calls 31 to 34 and 37 to 41 also need altitude data from isAltDataAvail; every other id
        // plays without it.
        if (installed && callsEnabled && Core.situLoadedTime > 5 && (isAltDataAvail() || 
           (id < 31 || id == 35 || id == 36 || id > 41))) {
          Thread t = new Thread(new ThreadPlay());
          t.setPriority(Thread.MIN_PRIORITY);
          t.start();
        }
      }
    }

    /**
     * Only arms when the call has not played and no countdown is running, so calling it again on
     * every pass does not restart the delay; flapLever sets delay to 0 first when it wants a
     * restart.
     */
    void setDelay(int d) {
      if (!called && delay <= 0) {
        delay = d;
      }
    }
    
    /**
     * When the countdown crosses zero this pass, play() runs once and still applies all of its own
     * checks.
     */
    void runAllegro() {
      if (delay > 0) {
        delay -= Core.deltaAllegro;
        if (delay <= 0) {
          play();
        }
      }
    }
  }
  
  /**
   * Filled by init; the Nth line after the [Call header of the .pilot file sets call[N].installed.
   */
  static Call[] call = new Call[48];
  /**
   * True from engFail until ThreadEngFail has played its sound; blocks a second engine-failure
   * call in the meantime.
   */
  static boolean engFailBusy;
  /**
   * Rudder trim input sent through qRudderTrim: sign is the direction, magnitude 1 or 2; 0 means
   * no input.
   */
  static int pnfRudderTrim;  
  
  /**
   * 45% of the distance to the EGPWS runway in metres, compared with the visibility for the
   * runway-in-sight call.
   */
  static int rwyDistMtrs;
  
  /**
   * Creates all 48 calls; every other method indexes call[] and needs this done first.
   */
  static void init() {
    for (int i = 0; i < 48; i++) {
      call[i] = new Call(i);
    }
  }

  /**
   * Order matters here: loadFile sets lastFile before readGlob restores the cursor, which is then
   * clamped against it.
   */
  static void situLoadInit() {
    pnfRudderTrim = 0;
    
    readGlobDemoTkof();
    loadFile();
    
    busyTimer = 0;
    engFailBusy = false;
    
    devSpd.situLoadInit();
    devHdg.situLoadInit();
    devAlt.situLoadInit();
    
    transModes(false, false, 0);
    // The isUpdated results are thrown away, since the values were just read directly.
    Glob.qi[Glob.qiPnfMode].isUpdated(); 
    
    readGlob();
    Glob.qi[Glob.qiPnfChkl].isUpdated();
    
    // Example: with lastFile 2045, a stored cursor of 1990 becomes 2000 and one of 2100 becomes
    // 2045.
    if (fileCursor < 2000) {
      fileCursor = 2000;
    } else if (fileCursor > lastFile) {
      fileCursor = lastFile;
    }
    
    // Takeoff calls 0 to 11 and the climb, approach and landing calls 31 to 47 are marked as
    // already played, so loading a situation never fires them; calls 12 and 14 are re-armed, and
    // 13 and 15 to 30 keep their latches.
    call[0].called  = true;
    call[1].called  = true;
    call[2].called  = true;
    call[3].called  = true;
    call[4].called  = true;
    call[5].called  = true;
    call[6].called  = true;
    call[7].called  = true;
    call[8].called  = true;
    call[9].called  = true;
    call[10].called = true;
    call[11].called = true;
    call[31].called = true;
    call[32].called = true;
    call[33].called = true;
    call[34].called = true;
    call[35].called = true;
    call[36].called = true;
    call[37].called = true;
    call[38].called = true;
    call[39].called = true;
    call[40].called = true;
    call[41].called = true;
    call[42].called = true;
    call[43].called = true;
    call[44].called = true;
    call[45].called = true;
    call[46].called = true;
    call[47].called = true;
    call[12].reset();
    call[14].reset();

    // inverted on purpose so that runLargo resynchronizes the anti-ice switches
    icingCondition = Ice.totalIceKgs <= 0 && !Ice.icingCondition;
    
    // efisUpd is cleared and pending qiPnfExtra requests are dropped, so a new situation starts
    // with no queued panel copy or extra call.
    efisUpd = false;
    Glob.qi[Glob.qiPnfExtra].isUpdated();
  }
  
  /**
   * True when any of the listed sources can supply altitude; an Option.stbyInstr value other than
   * 2 counts as available whatever its power state.
   */
  static boolean isAltDataAvail() {
    return Core.isCduPoweredLorR || adc.ecp.ea.isPowered || Option.stbyInstr != 2 || StandbyIsfd.isPowered;
  }
  
  /**
   * Once airborne, the takeoff-roll calls 0 to 10 are latched, so they cannot fire in the air.
   */
  static void airGroundEvent() {
    if (!Aerodynamics.ground) {
      call[0].called  = true;
      call[1].called  = true;
      call[2].called  = true;
      call[3].called  = true;
      call[4].called  = true;
      call[5].called  = true;
      call[6].called  = true;
      call[7].called  = true;
      call[8].called  = true;
      call[9].called  = true;
      call[10].called = true;
    }
  }
  
  /**
   * Works the engine anti-ice switches 1 to 4 and then wing anti-ice with human-like pauses. It
   * sets bit 0 when icingCondition was true at start and clears it otherwise. Each step first
   * checks situLoadedTime, so a sequence that wakes after a new load stops.
   */
  static class ThreadAi extends Thread {
    public void run() {
      if (icingCondition) {
        try {sleep(900); } catch (InterruptedException e) {};
        if (Core.situLoadedTime < 5) return;        
        // Read-modify-write: OR 1 switches on and keeps the other bits; the matching toggle
        // channel is written 0 with it.
        Glob.qh[Glob.qNaiPush1].transfer(Glob.qh[Glob.qNaiPush1].transfer(0, 'r', 0) | 1, 'w', 1);
        Glob.qh[Glob.qNaiTogg1].transfer(0, 'w', 1);
        try {sleep(300); } catch (InterruptedException e) {};
        if (Core.situLoadedTime < 5) return;        
        Glob.qh[Glob.qNaiPush2].transfer(Glob.qh[Glob.qNaiPush2].transfer(0, 'r', 0) | 1, 'w', 1);
        Glob.qh[Glob.qNaiTogg2].transfer(0, 'w', 1);
        try {sleep(500); } catch (InterruptedException e) {};
        if (Core.situLoadedTime < 5) return;        
        Glob.qh[Glob.qNaiPush3].transfer(Glob.qh[Glob.qNaiPush3].transfer(0, 'r', 0) | 1, 'w', 1);
        Glob.qh[Glob.qNaiTogg3].transfer(0, 'w', 1);
        try {sleep(300); } catch (InterruptedException e) {};
        if (Core.situLoadedTime < 5) return;        
        Glob.qh[Glob.qNaiPush4].transfer(Glob.qh[Glob.qNaiPush4].transfer(0, 'r', 0) | 1, 'w', 1);
        Glob.qh[Glob.qNaiTogg4].transfer(0, 'w', 1);
        try {sleep(400); } catch (InterruptedException e) {};
        // Wing anti-ice is left off while the flap lever is out of position 0.
        if (Core.situLoadedTime < 5 || Flaps.eiuLever > 0) return;        
        Glob.qh[Glob.qWaiPush].transfer(Glob.qh[Glob.qWaiPush].transfer(0, 'r', 0) | 1, 'w', 1);
        Glob.qh[Glob.qWaiTogg].transfer(0, 'w', 1);
      } else {
        try {sleep(900); } catch (InterruptedException e) {};
        if (Core.situLoadedTime < 5) return;
        // AND MAX1 clears bit 0 only, switching the unit off.
        Glob.qh[Glob.qNaiPush1].transfer(Glob.qh[Glob.qNaiPush1].transfer(0, 'r', 0) & MAX1, 'w', 1);
        try {sleep(300); } catch (InterruptedException e) {};
        if (Core.situLoadedTime < 5) return;        
        Glob.qh[Glob.qNaiPush2].transfer(Glob.qh[Glob.qNaiPush2].transfer(0, 'r', 0) & MAX1, 'w', 1);
        try {sleep(500); } catch (InterruptedException e) {};
        if (Core.situLoadedTime < 5) return;        
        Glob.qh[Glob.qNaiPush3].transfer(Glob.qh[Glob.qNaiPush3].transfer(0, 'r', 0) & MAX1, 'w', 1);
        try {sleep(300); } catch (InterruptedException e) {};
        if (Core.situLoadedTime < 5) return;        
        Glob.qh[Glob.qNaiPush4].transfer(Glob.qh[Glob.qNaiPush4].transfer(0, 'r', 0) & MAX1, 'w', 1);
        try {sleep(400); } catch (InterruptedException e) {};
        if (Core.situLoadedTime < 5) return;        
        Glob.qh[Glob.qWaiPush].transfer(Glob.qh[Glob.qWaiPush].transfer(0, 'r', 0) & MAX1, 'w', 1);
      }
    }
  }
  
  /**
   * Re-arms the trim and rudder deviation timers; they restart from 0 and must again run for
   * MAXTIME before a call.
   */
  static void minuteTrigger() {
    devTrm.captureTimer = 0;
    devRud.captureTimer = 0;
  }
  
  /**
   * With send set, bits m are added to or removed from modeMask and the result is published.
   * Without send, the published mask is read back and applied to the flags, the instructor check
   * boxes, the seat buttons and the side-dependent panels. runAllegro takes the second path
   * whenever qiPnfMode changes.
   */
  static synchronized void transModes(boolean send, boolean add, int m) {
    if (send) {
      // Integer.MAX_VALUE - m clears exactly the bits of m for bits below 31. Example: modeMask 7
      // with m 2 removed gives 7 & 0x7FFFFFFD = 5.
      modeMask = add ? modeMask | m : modeMask & (Integer.MAX_VALUE - m);
      Glob.qi[Glob.qiPnfMode].transfer(modeMask, 'w', 1);
    } else {
      Core.resetKeyHolders();
      modeMask = Glob.qi[Glob.qiPnfMode].transfer(0, 'r', 0);
      leftSeat = (modeMask & LEFT_SEAT) != 0;
      callsEnabled = (modeMask & CALLS_ENABLED) != 0;
      tasksEnabled = (modeMask & TASKS_ENABLED) != 0;
      clbEnabled = (modeMask & CLB_ENABLED) != 0;
      Core.instructor.iSituation.iHuman.iPilot.cboxCalls.setSelected(callsEnabled);
      Core.instructor.iSituation.iHuman.iPilot.cboxTasks.setSelected(tasksEnabled);
      Core.instructor.iSituation.iHuman.iPilot.cboxStepClb.setSelected(clbEnabled);
      // leftSeat gives the left EFIS panel and CDU to this pilot and the right panel, radio panel
      // and display set to PsxKeys, and the reverse otherwise.
      if (leftSeat) {
        Core.instructor.iSituation.iHuman.iPilot.rbLeftSeat.setSelected(true);
        efisCtrlPnl = Core.efisControlPanelL; 
        cdu = Core.cduL; 
        PsxKeys.efisCp = Core.efisControlPanelR;
        PsxKeys.com = Core.rcpR;
        PsxKeys.pvd = Pvd.right;
      } else {
        Core.instructor.iSituation.iHuman.iPilot.rbRightSeat.setSelected(true);
        efisCtrlPnl = Core.efisControlPanelR; 
        cdu = Core.cduR;
        PsxKeys.efisCp = Core.efisControlPanelL;
        PsxKeys.com = Core.rcpL;
        PsxKeys.pvd = Pvd.left;
      }
      assignInstrumentSources();
    }
  }
  
  /**
   * Picks the ILS receiver, FCC and ADC of the simulated pilot's side. The fcc and adc references
   * are looked up once here, so they follow a later source selection only when this runs again.
   */
  static void assignInstrumentSources() {
    if (leftSeat) {
      ils = EiuSystem.ilsPriorityCp;
      fccIdx = EiuSystem.fccSelectedCp;
      fcc = AfdsFcc.fcc[EiuSystem.fccSelectedCp];
      adc = AirData.adc[EiuSystem.adcSelectedCp];
    } else {
      ils = EiuSystem.ilsPriorityFo;
      fccIdx = EiuSystem.fccSelectedFo;
      fcc = AfdsFcc.fcc[EiuSystem.fccSelectedFo];
      adc = AirData.adc[EiuSystem.adcSelectedFo];
    }
  }
  
  /**
   * Decides whether the demo takeoff may be offered, and writes qiDemoTkof only when the offer
   * changes. The runway fields are refreshed first even on a network client, because fly() reads
   * them; the decision itself runs only on a server or standalone copy.
   */
  static void monitorDemoTkofConditions() {
    if (Core.situLoadedTime < 3) return;
    dLat = Routes.actBody.rteLink.origRwy.lat;
    dLon = Routes.actBody.rteLink.origRwy.lon;
    dHdg = Routes.actBody.rteLink.origRwy.truHdg;
    // posShift of 99999 means no shift, giving 0; any other value is negated.
    dDispThr = FmcTkofRef.posShift == 99999 ? 0 : -FmcTkofRef.posShift;
    if (!Network.notClient()) return;
    
    // A demo already running stays ready unless the first test below applies or the second test
    // finds the aircraft out of position.
    boolean ready = demoTkof > 1; 

    // Withdraws the offer during a rejected takeoff once stopped, at sim speeds above 1, or when
    // no origin runway is named.
    if ((demoTkof == 3 && Aerodynamics.gsReal < 0.1) || Core.simSpeed > 1 || Routes.actBody.rteLink.origRwy.name.isEmpty()) {
      ready = false;

    } else if (Aerodynamics.ground && Aerodynamics.gsReal < 10 && Gear.wingR.down && Gear.wingL.down && Gear.bodyR.down && Gear.bodyL.down && 
       ThrStand.bridge1.fromQs < 500 && ThrStand.bridge2.fromQs < 500 && ThrStand.bridge3.fromQs < 500 && ThrStand.bridge4.fromQs < 500 &&
       ThrStand.bridge1.fromQs >= 0  && ThrStand.bridge2.fromQs >= 0  && ThrStand.bridge3.fromQs >= 0  && ThrStand.bridge4.fromQs >= 0 &&
       AfdsHub.pitchEngaged == 8 && AfdsHub.afdsMode == 27 && ModeControlPanel.atArm && Gear.nose.down &&
       EiuSystem.engRunAmount == 4 && EiuSystem.messages.uncanceledAmountW <= 0 && EiuSystem.messages.uncanceledAmountC <= 0 && 
       EiuSystem.messages.uncanceledAmountA <= 0 && (Flaps.eiuLever == 3 || Flaps.eiuLever == 4)) {
      // dDispThr is in feet, converted to radians
      pbd.precise(dLat, dLon, dHdg + Math.PI, dDispThr * 4.787404104300033e-08);
      // The heading must be within the isWithinRad tolerance of the runway heading and the
      // aircraft within 9000 ft of the displaced threshold point.
      if (Calc.isWithinRad(Aerodynamics.trueHeading, dHdg, 20) && (Calc.orthodromicDistFt(Aerodynamics.realLat, Aerodynamics.realLon, pbd.lat, pbd.lon) < 9000)) {
        // lateral offset from the runway centerline
        double c = Calc.courseTo(dLat, dLon, Aerodynamics.realLat, Aerodynamics.realLon);
        c = Calc.getRadDiff(dHdg, c);
        double d = Calc.orthodromicDistFt(dLat, dLon, Aerodynamics.realLat, Aerodynamics.realLon);
        d = Math.abs(Math.sin(c) * d);
        ready = d < 100;
      }
    }
    
    // A write happens only on change: 1 when ready and not yet offered, 0 when not ready and the
    // state is 1 or more; that 0 also ends a running demo.
    if (ready) {
      if (demoTkof < 1) Glob.qi[Glob.qiDemoTkof].transfer(1, 'w', 1);
    } else if (demoTkof > 0) {
      Glob.qi[Glob.qiDemoTkof].transfer(0, 'w', 1);
    }
  }
  
  /**
   * Produces the demo-takeoff rudder, aileron and elevator commands in AfdsFcc. Each axis picks
   * its law from ground speed, height, airspeed and an FCC malfunction flag. Aileron and elevator
   * ease toward their targets through getSmoothExpo at a rate scaled by the frame delta.
   */
  static void fly() {
    if (Aerodynamics.gsReal < 5 || !Aerodynamics.ground) {
      // Stopped or airborne, the rudder only counters slip, and only while thrust is asymmetric.
      if (Aerodynamics.actThrustSym != 0) {
        AfdsFcc.rud = (int) (10000 * Aerodynamics.slip);
      } else {
          AfdsFcc.rud = 0;
      }
    } else {
      // On the runway the rudder adds three terms: the cross-track offset times -100, the track
      // error against runway heading times -150000 and the slip times 5000.
      float tr = Calc.getRadDiffFloat(dHdg, (float) (Aerodynamics.trueHeading + Aerodynamics.driftAngByWind));
      double c = Calc.courseTo(dLat, dLon, Aerodynamics.realLat, Aerodynamics.realLon);
      c = Calc.getRadDiff(dHdg, c);
      double d = Calc.orthodromicDistFt(dLat, dLon, Aerodynamics.realLat, Aerodynamics.realLon);
      float rs = (float) (Math.sin(c) * d);
      rs *= -100f;
      rs += tr * -150000f + Aerodynamics.slip * 5000f;
      // Between 5 and 10 kt ground speed the rudder fades in: at 7.5 kt the factor (7.5 - 5)·0.2
      // is 0.5.
      if (Aerodynamics.gsReal < 10) rs *= (Aerodynamics.gsReal - 5f) * 0.2f;
      AfdsFcc.rud = (int) rs;
    }
    
    if (adc.computedIas < 35) {
      flAil = 0;
    } else if (Aerodynamics.ground) {
      if (adc.computedIas < 85) {
        // On the ground the gain ramps from 0 at 35 kt to 1800·50 = 90000 at 85 kt, which matches
        // the constant gain above 85, so the command does not jump there.
        flAil = Aerodynamics.bank * 1800 * (adc.computedIas - 35);
      } else {
        flAil = Aerodynamics.bank * 90000;
      }
    } else if (Aerodynamics.height < 60) {
      flAil = Calc.getSmoothExpo(Aerodynamics.bank * 3000, flAil, Core.delta * 0.010f, 0.01f);
    } else {
      // When seMf is active the aileron just levels the wings; otherwise it follows the FCC's
      // inner-loop aileron.
      if (AfdsFcc.fcc[fccIdx].seMf.val > 0) {
        flAil = Calc.getSmoothExpo(Aerodynamics.bank * 3000, flAil, Core.delta * 0.020f, 0.01f);
      } else {
        flAil = Calc.getSmoothExpo(AfdsFcc.fcc[fccIdx].innerAil, flAil, Core.delta * 0.020f, 0.01f);
      }
    }
    AfdsFcc.ail = Math.round(flAil);

    // Rotation starts 4 kt before VR; with both side pitots failed it starts at VR+15, or VR+30 if
    // pitotLoL has failed too. Example: VR 150 gives 146 normally.
    float ro = FmcTkofRef.vr;
    if (AirData.adc[EiuSystem.adcSelectedCp].pitot.failed && AirData.adc[EiuSystem.adcSelectedFo].pitot.failed) {
      ro += AirData.pitotLoL.failed ? 30 : 15;
    } else {
      ro -= 4;
    }
    
    if (Aerodynamics.iasReal > ro) {
      if (Aerodynamics.height < 10) {
        // Below 10 ft the elevator holds a pitch-rate law around a fixed 800 bias.
        flEle = Calc.getSmoothExpo(800 + Aerodynamics.pitchRate * 800000, flEle, Core.delta * 0.001f, 0.01f);
      } else if (AfdsFcc.fcc[fccIdx].seMf.val > 0) {
        // Speed-hold law: the target is the larger of the stall figure and the selected speed,
        // clamped between minimum manoeuvre speed and maxSpdM5. The error is limited to ±12 kt,
        // twice any shortfall below shakeSpeed is added, and the speed trend is subtracted.
        // Example: target 180, ias 170 and trend 4 give 6, so the elevator target is -600.
        float s = StallWarningComputers.swmcL.computedStallSpeedP15;
        if (s < AfdsFcc.selectedIas) s = AfdsFcc.selectedIas;
        if (s < FmcAppRef.minManeuverSpd) {
          s = FmcAppRef.minManeuverSpd;
        } else if (s > FmcAppRef.maxSpdM5) {
          s = FmcAppRef.maxSpdM5;
        }
        s -= ias;
        
        if (s > 12) {
          s = 12;
        } else if (s < -12f) {
          s = -12f;
        }
        
        if (ias < Aerodynamics.shakeSpeed) s -= (ias - Aerodynamics.shakeSpeed) * 2;
        
        s -= Aerodynamics.airspeedTrendTarg;
        
        // Limits the summed error to ±102.5, which caps the elevator target at ±10250.
        s = s > 102.5f ? 102.5f : s < -102.5f ? -102.5f : s;
        flEle = Calc.getSmoothExpo(s * -100, flEle, Core.deltaAcc * 0.002f, 0.01f);
      } else {
        flEle = Calc.getSmoothExpo(AfdsFcc.fcc[fccIdx].innerEle, flEle, Core.delta * 0.001f, 0.01f);
      }  
    } else {
      // Before rotation the elevator holds -300 while rolling at 15 kt or more and not slowing,
      // and 0 otherwise.
      flEle = Calc.getSmoothExpo((Aerodynamics.gsReal >= 15 && Aerodynamics.airspeedTrendTarg >= 0 ? -300 : 0), flEle, Core.delta * 0.001f, 0.01f);
    }
    AfdsFcc.ele = Math.round(flEle);
  }

  /**
   * Runs each runAllegro pass: every 1000 units it rechecks the offer, then on a server or
   * standalone copy it drives states 2 and 3 of the demo takeoff.
   */
  static void processDemoTkof() {
    if (lentoTimer > 0) {
      lentoTimer -= Core.deltaAllegro;
    } else {
      lentoTimer = 1000;
      monitorDemoTkofConditions();
    }
    
    if (demoTkof < 2 || Core.situLoadedTime < 3 || !Network.notClient()) return;
    
    if (demoTkof == 2) {
      
      // Abort conditions count only below V1-5. reactionTimer must add up to more than 900 before
      // the reject branch takes over, so one pass with a warning does not cause a reject.
      if (adc.computedIas < FmcTkofRef.v1 - 5 &&
          (EiuSystem.messages.uncanceledAmountW > 0 || EiuSystem.messages.uncanceledAmountC > 0 || 
          (EiuSystem.messages.uncanceledAmountA > 0 && adc.computedIas < 80) || (adc.pitot.failed && Aerodynamics.gsReal > 50) || 
           (Pws.ndMsg > 0) || Malfunction.stall1.done || Malfunction.stall2.done || Malfunction.stall3.done || 
           Malfunction.stall4.done || Malfunction.flameOut1.done || Malfunction.flameOut2.done || Malfunction.flameOut3.done || Malfunction.flameOut4.done || 
           Malfunction.fod1.done || Malfunction.fod2.done || Malfunction.fod3.done || Malfunction.fod4.done)) {
        // Growth stops just past 900, so the reject stays chosen while the condition lasts.
        if (reactionTimer <= 900) reactionTimer += Core.deltaAllegro;
      } else {
        reactionTimer = 0;
      }
      
      // Above 420 ft the demo ends: state 0 and a press of the centre autopilot CMD button.
      if (Aerodynamics.height > 420) {
        Glob.qi[Glob.qiDemoTkof].transfer(0, 'w', 1);
        Glob.qh[Glob.qMcpPshCmdC].transfer(Glob.qh[Glob.qMcpPshCmdC].transfer(0, 'r', 0) | 1, 'w', 1);
        
      } else if (EiuSystem.engRunAmount >= 2 && reactionTimer <= 900) {
        // standUp
        int standUpTla = Option.engineModel == 0 ? 2700 : Option.engineModel == 1 ? 860 : 1275;
        
        // Only the first matching step runs in each pass, so the brakes are dealt with before the
        // thrust levers are advanced.
        if (Brakes.parkBrakeLeverPulled) {
          Glob.qs[Glob.qsBrakes].transfer("1000;1000", 'w', 1);
        } else if (Brakes.toeBrakeToggBits != 0) {
          Brakes.setToePushBoth(false);
        } else if (Brakes.totalToeForceEx > 0 && Aerodynamics.gsReal < 20 && ThrStand.bridge1.fromQs < 100) {
          Glob.qs[Glob.qsBrakes].transfer("0;0", 'w', 1);
        } else if (ThrStand.bridge1.fromQs < standUpTla) {
          ThrStand.fastAllUp = true;
          togaDone = false;
          standUpTimer = Option.engineModel == 0 ? 0 : 1500;
        } else {
          if (!togaDone) ThrStand.fastAllUp = false;
          
          // Thrust counts as settled when every engine is within 3 N1 units (model 0) or 2 EPR
          // units of its command.
          boolean thrStable = false;
          if (Option.engineModel == 0) {
            thrStable = Math.abs(EiuSystem.eng1.commandN1 - EiuSystem.eng1.n1) < 3 && Math.abs(EiuSystem.eng2.commandN1 - EiuSystem.eng2.n1) < 3
                && Math.abs(EiuSystem.eng3.commandN1 - EiuSystem.eng3.n1) < 3 && Math.abs(EiuSystem.eng4.commandN1 - EiuSystem.eng4.n1) < 3;
          } else {
            thrStable = Math.abs(EiuSystem.eng1.commandEpr - EiuSystem.eng1.epr) < 2 && Math.abs(EiuSystem.eng2.commandEpr - EiuSystem.eng2.epr) < 2
                && Math.abs(EiuSystem.eng3.commandEpr - EiuSystem.eng3.epr) < 2 && Math.abs(EiuSystem.eng4.commandEpr - EiuSystem.eng4.epr) < 2;
          }
                  
          // TOGA is pressed once, after the settle time, and only while no throttle mode is
          // active.
          if (thrStable && !togaDone && AfdsHub.throttleMode == 0) {
            if (standUpTimer > 0) {
              standUpTimer -= Core.deltaAllegro;
            } else {
              togaDone = true;
              Glob.qh[Glob.qThrustToga].transfer(3, 'w', 1);
            }
          }
          // safeguard
          if (EiuSystem.engRunAmount < 3 && Aerodynamics.airspeedTrendAct < 5 && ThrStand.bridge1.fromQs < 5000) {
            Glob.qs[Glob.qsTla].transfer("5000;5000;5000;5000", 'w', 1);
          }
        }
        
        // The human takes over, and the demo is cancelled, by using the toe brakes once moving or
        // with power set, by pulling any lever below 2500 above 70 kt, or by a manual input beyond
        // 300 on any axis.
        if (Brakes.totalToeForceEx > 0 && (Aerodynamics.gsReal > 20 || ThrStand.bridge1.fromQs > 3000)) {
          cancelDemoTkof();
          
        } else if (Aerodynamics.iasReal > 70 && (ThrStand.bridge1.fromQs < 2500 || ThrStand.bridge2.fromQs < 2500 ||
            ThrStand.bridge3.fromQs < 2500 || ThrStand.bridge4.fromQs < 2500)) {
          cancelDemoTkof();
        
        } else if (Math.abs(FlightControls.manEle) > 300 || Math.abs(FlightControls.manAil) > 300 ||
            Math.abs(FlightControls.manRud) > 300) {
          cancelDemoTkof();
        }
        
      } else {
        // Rejects the takeoff: the autothrottle is disconnected unless its mode is 0 or 21, all
        // levers go to idle and the state becomes 3.
        if (AfdsHub.throttleMode != 0 && AfdsHub.throttleMode != 21) {
          AfdsHub.disconnectAutothrottle(true);
        }
        Glob.qs[Glob.qsTla].transfer("0;0;0;0", 'w', 1);
        Glob.qi[Glob.qiDemoTkof].transfer(3, 'w', 1);
      }
    } else {
      // In the rejected state the brakes are held at 600, or 1000 above 100 kt ground speed,
      // unless the RTO autobrake mode 2 is active or the pilot is braking.
      if (Brakes.rtoMode != 2 && Aerodynamics.ground && Brakes.totalToeForceEx <= 0) {
        Glob.qs[Glob.qsBrakes].transfer(Aerodynamics.gsReal < 100 ? "600;600" : "1000;1000", 'w', 1);
      }
    }
  }
  
  /**
   * Ends the demo only while it is running, after the situation has settled, and not on a network
   * client.
   */
  static void cancelDemoTkof() {
    if (demoTkof > 1 && Core.situLoadedTime > 2 && Network.notClient()) {
      Glob.qi[Glob.qiDemoTkof].transfer(0, 'w', 1);
    }
  }
  
  /**
   * Applies a new qiDemoTkof value to the instructor button and plays the start and end cues.
   * Entering state 2 with leftSeat set plays the takeoff cue; falling below 2 from 2 or 3 plays
   * the your-controls cue and clears reactionTimer.
   */
  static void readGlobDemoTkof() {
    int demoTkofEx = demoTkof;
    demoTkof = Glob.qi[Glob.qiDemoTkof].transfer(0, 'r', 0);
    
    if (demoTkof < 1) {
      Core.instructor.iSituation.iHuman.iPilot.buttTkof.setEnabled(false);
      Core.instructor.iSituation.iHuman.iPilot.buttTkof.setText("Initiate");
    } else {
      Core.instructor.iSituation.iHuman.iPilot.buttTkof.setEnabled(true);
      Core.instructor.iSituation.iHuman.iPilot.buttTkof.setText(demoTkof == 1 ? "Initiate" : "Disable");
      if (demoTkof == 2 && leftSeat) {
        vtTkof.reset();
        vtTkof.doIt();
      }
    }
    
    if (demoTkof < 2) {
      reactionTimer = 0;
      if (demoTkofEx >= 2) {
        vtYrCtrl.reset();
        vtYrCtrl.doIt();
      }
    }
    // Any state change stops the fast lever movement, so it never outlives the state that started
    // it.
    ThrStand.fastAllUp = false;
  }
  
  /**
   * Decodes qiPnfChkl: values above 50000 carry the mute flag; the rest is cursor·10 plus bit 0
   * (trigBit) and bit 2 (rewind). Example: 20345 gives cursor 2034, trigBit 1 and a rewind window
   * of 5000; 70400 gives cursor 2040 muted.
   */
  static void readGlob() {
    int k = Glob.qi[Glob.qiPnfChkl].transfer(0, 'r', 0);
    if (k > 50000) {
      k -= 50000;
      afterTkofMute = true;
    } else {
      afterTkofMute = false;
    }
    fileCursor = k / 10;
    // k & 1 matches the trigger digit because cursor·10 is always even.
    trigBit = k & 1;
    wasRewindTimer = (k % 10 & 4) != 0 ? 5000 : 0;
  }
  
  /**
   * Silently moves the checklist cursor to the after-takeoff mark once airborne with flaps out.
   * The mute offset keeps runAllegro from playing; the next forward step then plays the record
   * after the mark.
   */
  static void goToAfterTkofChecklist() {
    if (FmcVnav.phase != 0 && Flaps.totalExtension > 0 && afterTkofIdx > 0 && Network.notClient()) {
      Glob.qi[Glob.qiPnfChkl].transfer(afterTkofIdx * 10 + 50000, 'w', 1);
    }
  }
  
  /**
   * Reads the .pilot file in two passes over one reader. The first pass reads the settings keys
   * and the call list up to the AutobrakesOff line. The second carries on from there to the
   * [Checklists section and builds the instructor's checklist columns. When the file is missing,
   * the text areas show a not-found message.
   */
  static synchronized void loadFile() {
    actFile = Glob.qs[Glob.qsPnfRef].transfer(null, 'r', 0).toString();
    String name = actFile + ".pilot";
    Core.instructor.iSituation.iHuman.iPilot.combFiles.selectPsxItem(actFile);
    // Counts checklist lines, so the after-takeoff mark is 1999 plus the number of earlier counted
    // lines. Example: if the "AFTER T" title is the fourth counted line, the mark is 2002.
    int tati = 1999;
    int tmpAfterTkofIdx = 0;
    try {
      RandomAccessFile file = new RandomAccessFile("Audio/Pilots/" + name, "r");
      String line = "";
      StringBuilder sb = new StringBuilder("STANDARD CALL-OUTS BY PNF" + "\n\n");
      StringBuilder sbL = new StringBuilder();
      StringBuilder sbR = new StringBuilder();
      boolean dirFound = false, callsFound = false, stop = false, chkFound = false,
      lastFileFound = false, volFound = false, flapSpdFound = false;
      int i = 0;
      try {
        while (!stop) {
          line = file.readLine();
          if (line == null) stop = true;
          else {
            if (!dirFound && line.startsWith("Directory")) {
              dirFound = true;
              // Each key is read at a fixed offset, its length plus one separator character; only
              // the first occurrence of each counts.
              directory = line.substring(10).trim() + '/';
            }
            if (!volFound && line.startsWith("Volume")) {
              volFound = true;
              volume = Integer.parseInt(line.substring(7).trim()) / 100f;
              if (volume < 0) volume = 0;
              else if (volume > 1) volume = 1;
              // Re-applies the current PNF sound switch so the new volume takes effect at once.
              Sound.sePnf.switching(Sound.sePnf.val);
            }
            if (!lastFileFound && line.startsWith("LastFile")) {  
              lastFileFound = true;
              lastFile = Integer.parseInt(line.substring(9).trim());
            }
            if (!flapSpdFound && line.startsWith("FlapSpdAdd")) {  
              flapSpdFound = true;
              int fsa = Integer.parseInt(line.substring(11).trim());
              flapSpdAdd = fsa < 0 ? 0 : fsa > 99 ? 99 : fsa;
              flapSpdAddStr = flapSpdAdd == 0 ? "" : '+' + Integer.toString(flapSpdAdd);
            }
            if (callsFound) {
              if (i < 48) {
                sb.append(line).append('\n');
                // Lines after [Call map one by one to call[0] to call[47]; a line ending in "="
                // has no sound assigned and leaves its call uninstalled. Lines beyond 48 are
                // neither shown nor used.
                call[i++].installed = !line.endsWith("=");
              }
              if (line.startsWith("AutobrakesOff")) stop = true;
            } else {
              if (line.startsWith("[Call")) {
                callsFound = true;
              }
            }
          }
        }
        stop = false;
        while (!stop) {
          line = file.readLine();
          if (line == null) stop = true;
          else {
            if (chkFound) {
              // A checklist line needs a ';' after column 5; column 5 marks a title ('>'), a
              // separator ('<') or an item.
              int idx = line.indexOf(';', 5);
              if (idx > 5) {
                if (line.charAt(5) == '>') {
                  line = line.substring(idx + 1).trim();
                  // Titles are cut to 16 characters, and item texts to columns 5 to 22, to fit the
                  // columns.
                  if (line.length() > 16) line = line.substring(0, 16);
                  if (tmpAfterTkofIdx == 0 && line.startsWith("AFTER T")) tmpAfterTkofIdx = tati;
                  sbL.append(line).append('\n');
                  sbR.append('\n');
                } else if (line.charAt(5) == '<') { // separator line
                  sbL.append('\n');
                  sbR.append('\n');
                } else {
                  sbL.append(line.substring(5, idx > 23 ? 23 : idx)).append('\n');
                  sbR.append(line.substring(idx + 1).trim()).append('\n');
                }
                tati++;
              }
              if (line.startsWith("[End")) stop = true;
            } else {
              if (line.startsWith("[Checklists")) {
                chkFound = true;
              }
            }
          }
        }
        Core.instructor.iSituation.iHuman.iPilot.txtStd.setText(sb.toString());
        Core.instructor.iSituation.iHuman.iPilot.txtChkL.setText(sbL.toString());
        Core.instructor.iSituation.iHuman.iPilot.txtChkR.setText(sbR.toString());
        Core.instructor.iSituation.iHuman.iPilot.setSilentTasksTxt();
      } catch (IOException e) {
        e.printStackTrace();
      }
      try {
        file.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    } catch (FileNotFoundException e) {
      e.printStackTrace();
      Core.instructor.iSituation.iHuman.iPilot.txtStd.setText(actFile + " not found");
      Core.instructor.iSituation.iHuman.iPilot.txtChkL.setText(actFile);
      Core.instructor.iSituation.iHuman.iPilot.txtChkR.setText("not found");
      Core.instructor.iSituation.iHuman.iPilot.setSilentTasksTxt();
    }
    // Set even when the file is missing, so a failed load gives 0 and turns the after-takeoff jump
    // off.
    afterTkofIdx = tmpAfterTkofIdx;
  }
  
  /**
   * Waits the given time, pulses pvp.escape for 100 ms to interrupt current playback, plays
   * 1850.wav, then frees engFail for the next event.
   */
  static class ThreadEngFail extends Thread {
    int i;
    
    ThreadEngFail(int ni) {
      i = ni;
    }
    
    public void run() {
      try {sleep(i); } catch (InterruptedException e) {};
      pvp.escape = true;
      try {sleep(100); } catch (InterruptedException e) {};
      pvp.escape = false;
      Sound.singlePlay("Pilots/" + directory + "1850.wav", pvp);
      engFailBusy = false;
    }
}
  
  /**
   * Announces an engine failure unless calls are off, the loader is paused, a call is already
   * pending, the demo is running or the EICAS is unpowered. A requested delay of up to 3000 below
   * 1000 ft is cut to 700: engFail(2000) at 500 ft waits 700, at 5000 ft it waits 2000.
   */
  static void engFail(int i) {
    if (callsEnabled && !Core.loaderPaused && !engFailBusy && demoTkof < 2 &&
       EiuSystem.eiu[EiuSystem.eiuSelectedEicas].ea.isPowered &&
       IntegratedDisplaySystem.eicasUprBox.ea.isPowered) {  
      engFailBusy = true;
      Thread t = new Thread(new ThreadEngFail(i <= 3000 && Aerodynamics.height < 1000 ? 700 : i));
      t.setPriority(Thread.MIN_PRIORITY);
      t.start();
    }
  }
  
  /**
   * Plays checklist record i, wrapping to 2000 past lastFile. It first stops any current sound
   * through the escape pulse and blocks checklist input until singlePlay returns.
   */
  static class ThreadPlayChklst extends Thread {
    int i;
    
    ThreadPlayChklst(int ni) {
      i = ni;
    }
    
    public void run() {
      if (i > lastFile) i = 2000;
      pvp.escape = true;
      busyTimer = 200;
      try {sleep(100); } catch (InterruptedException e) {};
      pvp.escape = false;
      Sound.singlePlay("Pilots/" + directory + i + ".wav", pvp);
      busyTimer = 0;
    }
  }
  
  /**
   * Works out the next cursor and publishes it through qiPnfChkl; runAllegro then decodes it and
   * starts playback. Forward steps by one and wraps from lastFile to 2000. Backward jumps to the
   * start of the current checklist by scanning the file for title records.
   */
  static void checklist(boolean fwd) {
    if (busyTimer > 0) return;
    int fc = fileCursor, wrt = 0;
    
    if (fwd) {
      // After a backward step the timer sits at 1000 once it has run out, and then this step
      // resends the same record instead of advancing.
      if (wasRewindTimer <= 0 || wasRewindTimer > 1000) {
        if (fc < lastFile) fc++;
        else fc = 2000;
      }
      wasRewindTimer = 0;
    } else {
      wasRewindTimer = 5000;
      wrt = 4;
      int lastR = 2000;
      if (fc > 2000) fc--;
      else { // go to last record
        fc = lastFile - 1;
        if (fc < 2000) {
          fc = 2000;
        } else {
          lastR = lastFile;
        }
      }
      try {
        RandomAccessFile file = new RandomAccessFile("Audio/Pilots/" + actFile + ".pilot", "r");
        String line = ""; 
        boolean stop = false, found = false;
        int r;
        try {
          while (line != null && !line.startsWith("[Call")) line = file.readLine();
          stop = false;
          while (!stop) {
            line = file.readLine();
            if (line == null) stop = true;
            else {
              // Title lines start with a four-digit record number beginning with '2' and carry '>'
              // in column 5. The scan keeps the last title not above fc. Example: titles 2000,
              // 2010 and 2025 with fc 2012 stop at 2025 and give 2010.
              if (line.length() > 7 && line.charAt(0) == '2' && line.charAt(5) ==  '>') {
                r = Integer.parseInt(line.substring(0, 4));
                if (r > fc) {
                  stop = true;
                  found = true;
                  fc = lastR;
                } else {
                  lastR = r;
                }
              }
            }
          }
          if (!found) fc = lastR;
        } catch (IOException e) {
          e.printStackTrace();
        }
        try {
          file.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      } catch (FileNotFoundException e) {
        e.printStackTrace();
      }
    } 
    // Example: cursor 2010, trigBit 0, backward step: 20100 + 1 + 4 = 20105.
    Glob.qi[Glob.qiPnfChkl].transfer(fc * 10 + (trigBit ^ 1) + wrt, 'w', 1);
  }
  
  /**
   * Switches packs 1, 2 and 3 on at staggered times, stopping if situLoadedTime is under 8 when it
   * wakes.
   */
  static class ThreadPacks extends Thread {
    public void run() {
      
      try {sleep(4000); } catch (InterruptedException e) {};
      if (Core.situLoadedTime < 8) return;
      Glob.qh[Glob.qPackSel1].transfer(1, 'w', 1);
      
      try {sleep(900); } catch (InterruptedException e) {};
      if (Core.situLoadedTime < 8) return;
      Glob.qh[Glob.qPackSel2].transfer(1, 'w', 1);
      
      try {sleep(1200); } catch (InterruptedException e) {};
      if (Core.situLoadedTime < 8) return;
      Glob.qh[Glob.qPackSel3].transfer(1, 'w', 1);
    }
  }
  
  static synchronized void packsNorm() {
    if (tasksEnabled && Network.notClient()) {
      Thread t = new Thread(new ThreadPacks());
      t.setPriority(Thread.MIN_PRIORITY);
      t.start();
    }
  }
  
  /**
   * g 3 marks the gear down. Lever 2, or any lever change on the ground, re-arms the gear calls 13
   * to 16. Lever 1 while climbing with the gear still in transit (normalPhase below 0) arms call
   * 13 after 800, or latches it during the demo, where vtGrUp speaks instead. Other levers arm
   * call 15 once normalPhase is 0 or more.
   */
  static void gearLever(int g) {
    gearDown = g == 3;
    if (g == 2 || Aerodynamics.ground) {
      call[13].reset();
      call[14].reset();
      call[15].reset();
      call[16].reset();
    } else {
      if (g == 1) {
        if (RadioAltimeters.rate > 10 && Gear.normalPhase < 0) {
          if (demoTkof > 1) {
            call[13].called = true; 
          } else {
            call[13].setDelay(800);
          }
        }
      } else {
        if (Gear.normalPhase >= 0) call[15].setDelay(500);
      }
    }
  }
  
  /**
   * Airborne only: all five EICAS gear symbols at phase -1 play call 16, all at phase 1 play call
   * 14; mixed phases do nothing.
   */
  static void gearEicas() {
    if (Aerodynamics.ground) return;
    if (IntegratedDisplaySystem.graphEicasUpr.ggNose.phase   == -1 && 
        IntegratedDisplaySystem.graphEicasUpr.ggWingL.phase == -1 &&
        IntegratedDisplaySystem.graphEicasUpr.ggWingR.phase == -1 &&
        IntegratedDisplaySystem.graphEicasUpr.ggBodyL.phase == -1 &&
        IntegratedDisplaySystem.graphEicasUpr.ggBodyR.phase == -1) {
      call[16].play();
    } else if (IntegratedDisplaySystem.graphEicasUpr.ggNose.phase   == 1 && 
               IntegratedDisplaySystem.graphEicasUpr.ggWingL.phase == 1 &&
               IntegratedDisplaySystem.graphEicasUpr.ggWingR.phase == 1 &&
               IntegratedDisplaySystem.graphEicasUpr.ggBodyL.phase == 1 &&
               IntegratedDisplaySystem.graphEicasUpr.ggBodyR.phase == 1) {
      call[14].play();
    }
  }
  
  /**
   * True when the speed bug must not be touched: tasks off, network client, on the ground, MCP
   * unpowered, autopilot engaged, speed window blank, just loaded, climbing faster than 1000, or
   * ATC speed instructions in force.
   */
  static boolean spdChangeInvalid() {
    return !tasksEnabled || !Network.notClient() || Aerodynamics.ground || !ModeControlPanel.anyPowered || AfdsFcc.anyApEngaged || 
    ModeControlPanel.spdBlank || Core.situLoadedTime < 5 || Aerodynamics.altitudeRate > 1000 ||
    (RadioAtcBasis.talkToUs && RadioAtcTalk.pnfSpd > 0);
  }
  
  /**
   * Turns the MCP speed knob toward spd in three moves, then sets the window directly. Each move
   * writes half the gap that remains at that moment: window 160 and target 180 give 10. The random
   * ±200 swaps the middle pauses between 300 and 700 ms, and each step first rechecks
   * spdChangeInvalid.
   */
  static class ThreadSpeedBug extends Thread {
    int spd;
    
    ThreadSpeedBug(int i) {
      spd = i;
    }
    
    public void run() {
      int r = Math.random() < 0.5 ? -200 : 200;
      
      try {sleep(2800); } catch (InterruptedException e) {}
      if (spdChangeInvalid()) return;
      int k = (spd - ModeControlPanel.spdModulo) / 2;
      Glob.qh[Glob.qMcpTurnSpd].transfer(k, 'w', 1);
      
      try {sleep(500 - r); } catch (InterruptedException e) {}
      if (spdChangeInvalid()) return;
      k = (spd - ModeControlPanel.spdModulo) / 2;
      Glob.qh[Glob.qMcpTurnSpd].transfer(k, 'w', 1);
      
      try {sleep(500 + r); } catch (InterruptedException e) {}
      if (spdChangeInvalid()) return;
      k = (spd - ModeControlPanel.spdModulo) / 2;
      Glob.qh[Glob.qMcpTurnSpd].transfer(k, 'w', 1);
      
      try {sleep(200); } catch (InterruptedException e) {}
      if (spdChangeInvalid()) return;
      
      Glob.qi[Glob.qiMcpWdoSpd].transfer(spd, 'w', 1);
    }
  }
  
  /**
   * Picks the manoeuvre speed for the lever position (flapLevIdx - 17) / 2 and starts a knob
   * thread when it differs from the last target. Positions 0 to 4 use vRef00, 01, 05, 10 and 20
   * plus flapSpdAdd. Positions 5 and 6 use the selected VREF (or FOCA ref when vRefSel is 999)
   * plus 5 when that is the landing flap, else the FOCA ref plus flapSpdAdd. Example: position 5,
   * flap 25, vRefSel 999, focaRef25 140 gives 145.
   */
  static synchronized void setSpeedBug() {
    if (spdChangeInvalid()) return;
    int pos = (flapLevIdx - 17) / 2;
    int spd = FmcAppRef.vRef00;
    if (pos == 5) {
      if (FmcAppRef.flap == 25) {
        spd = (FmcAppRef.vRefSel == 999 ? FmcAppRef.focaRef25 : FmcAppRef.vRefSel) + 5;
      } else {
        spd = FmcAppRef.focaRef25 + flapSpdAdd;
      }
    } else if (pos == 6) {
      if (FmcAppRef.flap == 30) {
        spd = (FmcAppRef.vRefSel == 999 ? FmcAppRef.focaRef30 : FmcAppRef.vRefSel) + 5;
      } else {
        spd = FmcAppRef.focaRef30 + flapSpdAdd;
      }
    } else {
      if (pos == 1) {
        spd = FmcAppRef.vRef01;
      } else if (pos == 2) {
        spd = FmcAppRef.vRef05;
      } else if (pos == 3) {
        spd = FmcAppRef.vRef10;
      } else if (pos == 4) {
        spd = FmcAppRef.vRef20;
      }
      spd += flapSpdAdd;
    }
    // spdBug records the target even if the thread later stops on spdChangeInvalid, so the same
    // speed is not tried again.
    if (spdBug != spd) {
      spdBug = spd;
      Thread t = new Thread(new ThreadSpeedBug(spdBug));
      t.setPriority(Thread.MIN_PRIORITY);
      t.start();
    }
  }

  /**
   * Lever position p maps to call 17 + 2p (17 to 29); the even index above it is the flap EICAS
   * call. Moves within 650 of each other cancel pending lever calls and restart the timer;
   * runAllegro arms the final position's call and speed when it runs out. Example: moves 300 apart
   * announce only the second.
   */
  static void flapLever(int pos) {
    if (flapMuteTimer > 0) {
      call[17].delay = 0;
      call[19].delay = 0;
      call[21].delay = 0;
      call[23].delay = 0;
      call[25].delay = 0;
      call[27].delay = 0;
      call[29].delay = 0;
    }
    flapLevIdx = 17 + pos * 2;
    if (!Aerodynamics.ground && flapMuteTimer <= 0) {
      call[flapLevIdx].called = false;
      call[flapLevIdx].setDelay(650);
      setSpeedBug();
    }
    flapMuteTimer = 650;
  }
  
  /**
   * Arms the flap EICAS call for the current lever position after 350, only airborne, while Flaps
   * allows PNF calls and with no flap control malfunction.
   */
  static void flapEicas(boolean say) {
    if (say && !Aerodynamics.ground && Flaps.pnfCallEnableTimer > 0 && Flaps.seMfCtrl.val == 0) {
      call[flapLevIdx + 1].called = false;
      call[flapLevIdx + 1].setDelay(350);
    }
  }
  
  /**
   * Selector value 2 on the ground arms the autobrakes call 47 after 2000.
   */
  static void autobrakesOff(int i) {
    if (i == 2 && Aerodynamics.ground) { 
      call[47].setDelay(2000);
    }
  }
  
  /**
   * After 2 s, copies the simulated pilot's EFIS baro setting to the standby altimeter. Baro mode
   * beyond ±1 writes standard pressure and the STD flag, and the sign of baroMode chooses the ISFD
   * baro mode.
   */
  static class ThreadStbyAlt extends Thread {
    public void run() {
      try {sleep(2000); } catch (InterruptedException e) {};
      if (Core.situLoadedTime < 3) return;
      Glob.qi[Glob.qiStbyHectoPascal].transfer(Math.abs(efisCtrlPnl.all.baroMode) > 1 ? 101325 : efisCtrlPnl.all.hPa, 'w', 1);
      Glob.qi[Glob.qiIsfdBaroMode].transfer(efisCtrlPnl.all.baroMode > 0 ? 0 : 1, 'w', 1);
      Glob.qi[Glob.qiIsfdBaroStd].transfer(Math.abs(efisCtrlPnl.all.baroMode) > 1 ? 1 : 0, 'w', 1);
    }
  }

  /**
   * Sets the four landing lights and then the logo light to i, with random pauses; each pause is
   * 30 ms plus either a fixed 20 or 40 or up to 499 ms, or longer between pairs. It stops if
   * situLoadedTime is under 4 when it wakes.
   */
  static class ThreadLights extends Thread {
    int i;
    
    ThreadLights(int ni) {
      i = ni;
    }
    
    public void run() {
      Glob.qh[Glob.qLtLandOubR].transfer(i, 'w', 1);
      try {sleep(30 + (Math.random() < 0.5 ? 20 : (int) (Math.random() * 500))); } catch (InterruptedException e) {};
      if (Core.situLoadedTime < 4) return;
      
      Glob.qh[Glob.qLtLandOubL].transfer(i, 'w', 1);
      try {sleep(100 + (int) (Math.random() * 3000)); } catch (InterruptedException e) {};
      if (Core.situLoadedTime < 4) return;
      
      Glob.qh[Glob.qLtLandInbR].transfer(i, 'w', 1);
      try {sleep(30 + (Math.random() < 0.5 ? 40 : (int) (Math.random() * 500))); } catch (InterruptedException e) {};
      if (Core.situLoadedTime < 4) return;
      
      Glob.qh[Glob.qLtLandInbL].transfer(i, 'w', 1);
      try {sleep(1000 + (int) (Math.random() * 3000)); } catch (InterruptedException e) {};
      if (Core.situLoadedTime < 4) return;
      
      Glob.qh[Glob.qLtLogo].transfer(i, 'w', 1);
    }
  }
  
  /**
   * Switches off, at staggered times, the forward and aft override pumps of tanks 2 and 3 and then
   * crossfeeds 1 and 4; it stops if situLoadedTime is under 7 when it wakes.
   */
  static class ThreadTankToEng extends Thread {
    public void run() {
      try {sleep(2000); } catch (InterruptedException e) {};
      if (Core.situLoadedTime < 7) return;
      Glob.qh[Glob.qFuelOvrd2Fwd].transfer(Glob.qh[Glob.qFuelOvrd2Fwd].transfer(0, 'r', 0) & MAX1, 'w', 1);
      
      try {sleep(600); } catch (InterruptedException e) {};
      if (Core.situLoadedTime < 7) return;
      Glob.qh[Glob.qFuelOvrd2Aft].transfer(Glob.qh[Glob.qFuelOvrd2Aft].transfer(0, 'r', 0) & MAX1, 'w', 1);
      
      try {sleep(1300); } catch (InterruptedException e) {};
      if (Core.situLoadedTime < 7) return;
      Glob.qh[Glob.qFuelOvrd3Fwd].transfer(Glob.qh[Glob.qFuelOvrd3Fwd].transfer(0, 'r', 0) & MAX1, 'w', 1);
      
      try {sleep(600); } catch (InterruptedException e) {};
      if (Core.situLoadedTime < 7) return;
      Glob.qh[Glob.qFuelOvrd3Aft].transfer(Glob.qh[Glob.qFuelOvrd3Aft].transfer(0, 'r', 0) & MAX1, 'w', 1);
      
      try {sleep(5000); } catch (InterruptedException e) {};
      if (Core.situLoadedTime < 7) return;
      Glob.qh[Glob.qFuelXfeed1].transfer(Glob.qh[Glob.qFuelXfeed1].transfer(0, 'r', 0) & MAX1, 'w', 1);
      
      try {sleep(1300); } catch (InterruptedException e) {};
      if (Core.situLoadedTime < 7) return;
      Glob.qh[Glob.qFuelXfeed4].transfer(Glob.qh[Glob.qFuelXfeed4].transfer(0, 'r', 0) & MAX1, 'w', 1);
    }
  }
  
  /**
   * After 1.5 s, copies the opposite side's flight director switch to this pilot's side, left from
   * right when leftSeat is set.
   */
  static class ThreadFd extends Thread {
    public void run() {
      try {sleep(1500); } catch (InterruptedException e) {};
      if (Core.situLoadedTime < 3) return;
      if (leftSeat) {
        Glob.qh[Glob.qMcpFdL].transfer(ModeControlPanel.fdUpR ? 1 : 0, 'w', 1);
      } else {
        Glob.qh[Glob.qMcpFdR].transfer(ModeControlPanel.fdUpL ? 1 : 0, 'w', 1);
      }
    }
  }
  
  /**
   * Any flight director switch cancels the demo and parks the heading deviation call; the copy
   * runs only when tasks are on, on a server or standalone copy, and when left equals leftSeat.
   */
  static void flightDirector(boolean left) {
    cancelDemoTkof();
    
    devHdg.inhibit();
    
    if (!Network.notClient() || !tasksEnabled || leftSeat != left) return;
    Thread t = new Thread(new ThreadFd());
    t.setPriority(Thread.MIN_PRIORITY);
    t.start();
  }
  
  /**
   * Approach preparation. Without a selected VREF it opens APPROACH REF and presses right1 when
   * FOCA ref 30 is above 169, else right2, then right4. Next it sets autobrakes from the runway,
   * and finally edits the TCAS panel string.
   */
  static class Thread15000 extends Thread {
    public void run() {
      if (FmcAppRef.vRefSel == 999) {
        // vRef
        if (cdu.page != CduHub.pg[CduHub.pgApproachRef]) cdu.selectCduPage(CduHub.pg[CduHub.pgApproachRef], 300);
        try {sleep(1500); } catch (InterruptedException e) {};
        if (Core.situLoadedTime < 8) return;
        if (cdu.page == CduHub.pg[CduHub.pgApproachRef]) {
          if (FmcAppRef.focaRef30 > 169) {
            cdu.page.right1(cdu);
          } else {
            cdu.page.right2(cdu);
          }
        }
        try {sleep(1000); } catch (InterruptedException e) {};
        if (Core.situLoadedTime < 8) return;
        if (cdu.page == CduHub.pg[CduHub.pgApproachRef]) cdu.page.right4(cdu);
      }
      
      // Autobrakes
      if (Autobrakes.seSwitch.val < 3 && Elec.busDc3.isPowered() && InertialReference.iru[EiuSystem.iruSelectedCp].isAligned) {
        // landing length in metres
        int m = (int) (Routes.actBody.rteLink.destRwy.ldgLen / 0.0005399567954581261);
        // Shorter runways get a higher setting; one level is added above 4000 ft elevation and two
        // above 8000, capped at 7. Example: 2200 m at 5000 ft gives 5 + 1 = 6. A length of 0 gives
        // 5.
        if (m == 0) {
          m = 5;
        } else if (m < 1500) {
          m = 7;
        } else if (m < 2000) {
          m = 6;
        } else if (m < 2500) {
          m = 5;
        } else {
          m = 4;
        }
        if (Routes.actBody.rteLink.destRwy.elev > 8000) {
          m += 2;
        } else if (Routes.actBody.rteLink.destRwy.elev > 4000) {
          m += 1;
        }
        if (m > 7) m = 7;
        
        try {sleep(2000); } catch (InterruptedException e) {};
        if (Core.situLoadedTime < 8) return;
        Glob.qh[Glob.qAutobr].transfer(m, 'w', 1); 
      }
      
      try {sleep(2000); } catch (InterruptedException e) {};
      if (Core.situLoadedTime < 8) return;
      
      StringBuilder sb = new StringBuilder(AisleTcas.strSelEx);
      // Character 6 of the TCAS selection is forced to '3' only when it is '0' or '1'; character 4
      // always becomes '2'.
      if (sb.charAt(6) == '1' || sb.charAt(6) == '0') sb.setCharAt(6, '3');
      sb.setCharAt(4, '2'); 
      Glob.qs[Glob.qsTcasPanSel].transfer(sb.toString(), 'w', 1);
    }
  }
  
  /**
   * True when no step climb may be set: tasks or step climb off, network client, pitch mode other
   * than 15, MCP unpowered, no FMC, or less than 60 since load.
   */
  static boolean scInvalid() {
    return !tasksEnabled || !clbEnabled || !Network.notClient() || AfdsHub.pitchEngaged != 15 ||
       !ModeControlPanel.anyPowered || !FmcGlobal.anyFmcAvail || Core.situLoadedTime < 60;
  }
     
  static class ThreadStepClb extends Thread {
    public void run() {
      // sc is the step-climb altitude divided by 100; 0 means none. The altitude window moves
      // halfway, then to a quarter of the gap, then to sc, and ALT SEL is pressed. Example: window
      // 330 and sc 350 give 340, 345, 350; integer division truncates toward zero.
      int sc = FmcVnav.getStepClbAlt() / 100;
      if (sc == 0 || scInvalid()) return;
  
      int r = Math.random() < 0.5 ? -350 : 350;
      
      int k = sc + (ModeControlPanel.infinAlt.wdoVal - sc) / 2;
      Glob.qi[Glob.qiMcpWdoAlt].transfer(k, 'w', 1);
      
      try {sleep(550 - r); } catch (InterruptedException e) {}
      if (scInvalid()) return;
      
      k = sc + (ModeControlPanel.infinAlt.wdoVal - sc) / 4;
      Glob.qi[Glob.qiMcpWdoAlt].transfer(k, 'w', 1);
     
      try {sleep(550 + r); } catch (InterruptedException e) {}
      if (scInvalid()) return;
      
      Glob.qi[Glob.qiMcpWdoAlt].transfer(sc, 'w', 1);
      
      try {sleep(1300); } catch (InterruptedException e) {}
      if (scInvalid()) return;
      Glob.qh[Glob.qMcpPshAltSel].transfer(1, 'w', 1);
    }
  }
  
  /**
   * Chooses the first rudder trim input when Core.ex01 is set above 5 ft. With multiChan it trims
   * the existing trim back toward zero. Otherwise it follows the sign of finalSym, at magnitude 2
   * beyond ±2e-6. With finalSym at zero and a small non-zero trim it toggles the centre input's
   * bit 0 instead. The result, 0 included, is always published.
   */
  static void startRudderTrim() {
    pnfRudderTrim = 0;
    
    if (Core.ex01 && Aerodynamics.height > 5) {
      if (AfdsFcc.multiChan) {
        int r = FlightControls.rudderTrim;
        if (r != 0) pnfRudderTrim = r < 0 ? 1 : -1;
      } else {
        float f = Aerodynamics.finalSym;
        if (f < -2e-06f) {
          pnfRudderTrim = -2;
        } else if (f > 2e-06f) {
          pnfRudderTrim = 2;
        } else if (f < 0) {
          pnfRudderTrim = -1;
        } else if (f > 0) {
          pnfRudderTrim = 1;
        } else {
          if (FlightControls.rudderTrim != 0 && Math.abs(FlightControls.rudderTrim) < 50) {
            // toggle the rudder trim center input
            int i = Glob.qh[Glob.qRudderCtr].transfer(0, 'r', 0);
            Glob.qh[Glob.qRudderCtr].transfer((i & 1) == 1 ? i - 1 : i + 1, 'w', 1);
          }
        }
      }
    }
    Glob.qh[Glob.qRudderTrim].transfer(pnfRudderTrim, 'w', 1);
  }
  
  static void runLargo() {
    // Minimums call-outs need either this pilot's CDU or EFIS panel powered.
    radMinsOk = cdu.ea.isPowered || efisCtrlPnl.ea.isPowered;
    
    if (callsEnabled) {
      // Feet to metres via 3.28084, times 0.45. Example: 10000 ft gives 1371.
      rwyDistMtrs = (int) (Calc.orthodromicDistFt(EgpwsTerr.actRwyLat, EgpwsTerr.actRwyLon, Aerodynamics.realLat, Aerodynamics.realLon) * 0.45 / 3.2808399200439453);
    }
      
    // The switch tasks below run only on a server or standalone copy, with tasks on and more than
    // 3 since load.
    if (!Network.notClient() || Core.situLoadedTime <= 3 || !tasksEnabled) return;
    if (!Aerodynamics.ground) {
      // Step Climb Advisory
      if (!scInvalid() && FmcVnav.withinStepClbDist(2)) {
        
        Thread t = new Thread(new ThreadStepClb());
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
      }

      // Flight Deck Anti Ice
      if (icingCondition != (Ice.totalIceKgs > 0 || Ice.icingCondition)) {
        // Starts ThreadAi only when the icing state flips; on the ground it is forced false, so
        // icing after takeoff is caught on the first airborne pass.
        icingCondition = Ice.totalIceKgs > 0 || Ice.icingCondition;
        Thread t = new Thread(new ThreadAi());
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
      }

      // Gear Off
      if (Gear.normalPhase == 2 && GearLever.leverPos == 1 && 
          Flaps.eiuLever > 0 && !(FmcThrustLim.selThrLimMode >= 3 && FmcThrustLim.selThrLimMode <= 5)) {
        // With the gear up and locked, the lever up and flaps out, the lever goes to OFF and the
        // packs are restored, unless the thrust limit mode is 3 to 5.
        Glob.qh[Glob.qGearLever].transfer(2, 'w', 1);
        GearLever.cycleDir = -1;
        packsNorm();
      }

      // Ldg Lights Off above 10100 ft and On below 9950 ft
      if (isAltDataAvail()) {
        // The gap between 10100 and 9950 stops switching back and forth; a thread starts only when
        // none of the four lights already has the target value.
        if (alt > 10100) {
          if (OvhdAisleLtPanel.ldgOubL != 0 && OvhdAisleLtPanel.ldgOubR != 0 && OvhdAisleLtPanel.ldgInbL != 0 && OvhdAisleLtPanel.ldgInbR != 0) {
            Thread t = new Thread(new ThreadLights(0));
            t.setPriority(Thread.MIN_PRIORITY);
            t.start();
          }
        } else if (alt < 9950) {
          if (OvhdAisleLtPanel.ldgOubL != 1 && OvhdAisleLtPanel.ldgOubR != 1 && OvhdAisleLtPanel.ldgInbL != 1 && OvhdAisleLtPanel.ldgInbR != 1) {
            Thread t = new Thread(new ThreadLights(1));
            t.setPriority(Thread.MIN_PRIORITY);
            t.start();
          }
        }
      }
      
      // Fuel management, only without fuel malfunctions
      if (!Malfunction.fuelLeakEng1.done && !Malfunction.fuelLeakEng2.done && !Malfunction.fuelLeakEng3.done && !Malfunction.fuelLeakEng4.done &&
          !Malfunction.fuelLeakTank1.done && !Malfunction.fuelLeakTank2.done && !Malfunction.fuelLeakTank3.done && !Malfunction.fuelLeakTank4.done && 
          !Malfunction.fuelLeakTankCtr.done && 
          Malfunction.fuelPump1.switchEvent.val == 0 && Malfunction.fuelPump2.switchEvent.val == 0 && Malfunction.fuelPump3.switchEvent.val == 0 && 
          Malfunction.fuelPump4.switchEvent.val == 0 && Malfunction.fuelPumpOvrd2.switchEvent.val == 0 && Malfunction.fuelPumpOvrd3.switchEvent.val == 0 &&
          Malfunction.fuelPumpCtr.switchEvent.val == 0 && Malfunction.fuelPumpStab.switchEvent.val == 0 && 
          !EiuSystem.anyEngOut && !FuelFlow.suckingEng1 && !FuelFlow.suckingEng2 && !FuelFlow.suckingEng3 && !FuelFlow.suckingEng4 &&
          !Fuel.imbal14 && !Fuel.imbal23 && !Fuel.imbalSym && !Fuel.jettArmed) {

        // When the EICAS fuel message is reported added, the tank-to-engine sequence starts.
        if (EiuSystem.messages.aMsg[EiuSystem.messages.aFuelTankEng].isAdded()) {
          Thread t = new Thread(new ThreadTankToEng());
          t.setPriority(Thread.MIN_PRIORITY);
          t.start();
        }
        
        // AuxPumps
        if (EiuSystem.messages.aMsg[EiuSystem.messages.aFuelAuxL].isAdded() && Fuel.pumpAuxL.isPowered()) {
          // Aux pumps run while their tank holds at least 5000 and are switched off below that.
          if (Fuel.pumpAuxL.tank.lagQty >= 5000) {
            Glob.qh[Glob.qFuelAuxL].transfer(Glob.qh[Glob.qFuelAuxL].transfer(0, 'r', 0) | 1, 'w', 1);
          } else {
            Glob.qh[Glob.qFuelAuxL].transfer(Glob.qh[Glob.qFuelAuxL].transfer(0, 'r', 0) & MAX1, 'w', 1);
          }
        }
        if (EiuSystem.messages.aMsg[EiuSystem.messages.aFuelAuxR].isAdded() && Fuel.pumpAuxR.isPowered()) {
          if (Fuel.pumpAuxR.tank.lagQty >= 5000) {
            Glob.qh[Glob.qFuelAuxR].transfer(Glob.qh[Glob.qFuelAuxR].transfer(0, 'r', 0) | 1, 'w', 1);
          } else {
            Glob.qh[Glob.qFuelAuxR].transfer(Glob.qh[Glob.qFuelAuxR].transfer(0, 'r', 0) & MAX1, 'w', 1);
          }
        }
        
        // Center pumps
        if (Fuel.pumpOvJtCtrL.isPowered()) {
          // A low-quantity or pressure message turns the centre pump off; otherwise, with the
          // override message present, the pump is off on low pressure and on when pressure is
          // normal.
          if (!EiuSystem.messages.aMsg[EiuSystem.messages.aFuelLowCtrL].isAdded() &&
              !EiuSystem.messages.cMsg[EiuSystem.messages.cFuelPressCtrL].isAdded()) {
            if (EiuSystem.messages.aMsg[EiuSystem.messages.aFuelOvdCtrL].isAdded()) {
              if (Fuel.pumpOvJtCtrL.pressLow) {
                Glob.qh[Glob.qFuelCtrL].transfer(Glob.qh[Glob.qFuelCtrL].transfer(0, 'r', 0) & MAX1, 'w', 1);
              } else {
                Glob.qh[Glob.qFuelCtrL].transfer(Glob.qh[Glob.qFuelCtrL].transfer(0, 'r', 0) | 1, 'w', 1);
              }
            }
          } else {
            Glob.qh[Glob.qFuelCtrL].transfer(Glob.qh[Glob.qFuelCtrL].transfer(0, 'r', 0) & MAX1, 'w', 1);
          }
        }
        
        if (Fuel.pumpOvJtCtrR.isPowered()) {
          if (!EiuSystem.messages.aMsg[EiuSystem.messages.aFuelLowCtrR].isAdded() &&
              !EiuSystem.messages.cMsg[EiuSystem.messages.cFuelPressCtrR].isAdded()) {
            if (EiuSystem.messages.aMsg[EiuSystem.messages.aFuelOvdCtrR].isAdded()) {
              if (Fuel.pumpOvJtCtrR.pressLow) {
                Glob.qh[Glob.qFuelCtrR].transfer(Glob.qh[Glob.qFuelCtrR].transfer(0, 'r', 0) & MAX1, 'w', 1);
              } else {
                Glob.qh[Glob.qFuelCtrR].transfer(Glob.qh[Glob.qFuelCtrR].transfer(0, 'r', 0) | 1, 'w', 1);
              }
            }
          } else {
            Glob.qh[Glob.qFuelCtrR].transfer(Glob.qh[Glob.qFuelCtrR].transfer(0, 'r', 0) & MAX1, 'w', 1);
          }
        }

        // StabPumpL
        if (EiuSystem.messages.aMsg[EiuSystem.messages.aFuelPmpStbL].isAdded() && !Fuel.pumpStabL.pressLow) {
          Glob.qh[Glob.qFuelStabL].transfer(Glob.qh[Glob.qFuelStabL].transfer(0, 'r', 0) | 1, 'w', 1);
        }
        // Checked after the switch-on test, so in a pass where both apply the pump ends up off.
        if (EiuSystem.messages.aMsg[EiuSystem.messages.aFuelLoStabL].isAdded() || 
            EiuSystem.messages.cMsg[EiuSystem.messages.cFuelPresStabL].isAdded()) {
          Glob.qh[Glob.qFuelStabL].transfer(Glob.qh[Glob.qFuelStabL].transfer(0, 'r', 0) & MAX1, 'w', 1);
        }

        // StabPumpR
        if (EiuSystem.messages.aMsg[EiuSystem.messages.aFuelPmpStbR].isAdded() && !Fuel.pumpStabR.pressLow) {
          Glob.qh[Glob.qFuelStabR].transfer(Glob.qh[Glob.qFuelStabR].transfer(0, 'r', 0) | 1, 'w', 1);
        }
        if (EiuSystem.messages.aMsg[EiuSystem.messages.aFuelLoStabR].isAdded() || 
            EiuSystem.messages.cMsg[EiuSystem.messages.cFuelPresStabR].isAdded()) {
          Glob.qh[Glob.qFuelStabR].transfer(Glob.qh[Glob.qFuelStabR].transfer(0, 'r', 0) & MAX1, 'w', 1);
        }
      }
      
      // approach preparation in descent below 15000 ft
      if (FmcVnav.phase == 2 && alt > 14000 && alt < 15000 && isAltDataAvail() && !done15000) {
        // done15000 lets the preparation run once per descent; climbing above 17000 re-arms it.
        done15000 = true;
        Thread t = new Thread(new Thread15000());
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
      } else if (alt > 17000) {
        done15000 = false;
      }
      
    } else { // ground
      icingCondition = false;
    }
    
    // When efisUpd is set and both EFIS panels are available, the human's minimums and baro modes
    // and values are copied to this pilot's panel and published, then the standby altimeter
    // follows.
    if (efisUpd) {
      efisUpd = false;
      if (Core.efisControlPanelL.efisAvail && Core.efisControlPanelR.efisAvail) {
        EfisControlPanel pfEfis;
        int pfMi, pfBi, pnfMi, pnfBi;
        
        if (leftSeat) {
          pfEfis = Core.efisControlPanelR;
          pfMi = Glob.qEcpMinsModeFo;
          pfBi = Glob.qEcpBaroModeFo;
          pnfMi = Glob.qEcpMinsModeCp;
          pnfBi = Glob.qEcpBaroModeCp;
        } else {
          pfEfis = Core.efisControlPanelL;
          pfMi = Glob.qEcpMinsModeCp;
          pfBi = Glob.qEcpBaroModeCp;
          pnfMi = Glob.qEcpMinsModeFo;
          pnfBi = Glob.qEcpBaroModeFo;
        }
        Glob.qh[pnfMi].transfer(Glob.qh[pfMi].transfer(0, 'r', 0), 'w', 1);
        Glob.qh[pnfBi].transfer(Glob.qh[pfBi].transfer(0, 'r', 0), 'w', 1);
        
        efisCtrlPnl.all.isDhArmed = pfEfis.all.isDhArmed;
        efisCtrlPnl.all.dh = pfEfis.all.dh;
        efisCtrlPnl.all.mda = pfEfis.all.mda;
        efisCtrlPnl.all.hPa = pfEfis.all.hPa;
        efisCtrlPnl.all.minsMode = pfEfis.all.minsMode;
        efisCtrlPnl.all.baroMode = pfEfis.all.baroMode;
        efisCtrlPnl.all.sendGlob();
        
        Thread t = new Thread(new ThreadStbyAlt());
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
      }
    }
  }
  
  /**
   * Fast pass: updates rudder trim and the timers, applies changed Glob states (demo, modes,
   * checklist, file), refreshes ias and alt, and fires call-outs by phase: demo takeoff, ground
   * roll, or flight. The order matters: state changes are applied before the call logic reads
   * them.
   */
  static void runAllegro() {
    if (pnfRudderTrim != 0) {
      int pnfRudderTrimEx = pnfRudderTrim;
      float f = Aerodynamics.finalSym;
      int r = FlightControls.rudderTrim;
      if (AfdsFcc.multiChan) {
        // Opposite to the trim: beyond ±50 it runs at 2, otherwise at 1, and stops at zero.
        // Example: -80 gives 2, -20 gives 1.
        pnfRudderTrim = r < -50 ? 2 : r > 50 ? -2 : r < 0 ? 1 : r > 0 ? -1 : 0;
      } else {
        // Steps between magnitude 2 and 1 at the ±2e-6 band and stops once finalSym has reached
        // zero, unless the trim is within 50 of centre on the same side.
        if (pnfRudderTrim == -2) {
          if (f > -2e-06f) pnfRudderTrim = -1;
        } else if (pnfRudderTrim == -1) {
          if (f < -2e-06f) {
            pnfRudderTrim = -2;
          } else if (f >= 0 && (r > 50 || r <= 0)) {
            pnfRudderTrim = 0; 
          }
        } else if (pnfRudderTrim == 2) {
          if (f < 2e-06f) pnfRudderTrim = 1;
        } else if (pnfRudderTrim == 1) {
          if (f > 2e-06f) pnfRudderTrim = 2;
          else if (f <= 0 && (r < -50 || r >= 0)) pnfRudderTrim = 0;
        }
      }
      // Published only on change, so an unchanged input is not resent every pass.
      if (pnfRudderTrimEx != pnfRudderTrim) Glob.qh[Glob.qRudderTrim].transfer(pnfRudderTrim, 'w', 1);
    }
    
    if (busyTimer > 0) {
      busyTimer -= Core.deltaAllegro;
    }
    
    if (wasRewindTimer > 1000) {
      wasRewindTimer -= Core.deltaAllegro;
      // Holds at 1000 instead of 0, which checklist reads as a rewind that has run out.
      if (wasRewindTimer < 1000) wasRewindTimer = 1000;
    }
    
    if (flapMuteTimer > 0) {
      flapMuteTimer -= Core.deltaAllegro;
      // The flap lever settled: its call and the speed bug are armed now, only when airborne.
      if (flapMuteTimer <= 0 && !Aerodynamics.ground) {
        call[flapLevIdx].called = false;
        call[flapLevIdx].setDelay(650);
        setSpeedBug();
      }
    }
    
    if (tasksEnabled && Network.notClient()) {
      clockEtCp.runAllegro();
      clockSetCp.runAllegro();
      clockEtFo.runAllegro();
      clockSetFo.runAllegro();
    }
    
    // demo takeoff state
    if (Glob.qi[Glob.qiDemoTkof].isUpdated()) readGlobDemoTkof();
    
    processDemoTkof();
    
    // collect the results of the buttons
    if (Glob.qi[Glob.qiPnfMode].isUpdated()) transModes(false, false, 0);
   
    if (Glob.qi[Glob.qiPnfChkl].isUpdated()) {
      readGlob();
      // A muted cursor move, as from goToAfterTkofChecklist, changes the position without sound.
      if (!afterTkofMute) {
        Thread t = new Thread(new ThreadPlayChklst(fileCursor));
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
      }
    }
    
    if (Glob.qs[Glob.qsPnfRef].isUpdated()) loadFile();
    
    ias = (int) adc.computedIas;
    alt = (int) adc.computedOatDepPressAlt;
    // In QNH mode the pressure altitude is corrected by 0.27 ft per pascal: 100325 Pa gives -270
    // ft.
    if (Math.abs(efisCtrlPnl.all.baroMode) == 1) alt += (efisCtrlPnl.all.hPa - 101325) * 0.27f;
 
    // During the demo the normal takeoff calls are latched and the demo cues speak: vt80 once call
    // 1 is installed above 80 or call 3 above 100, re-armed below 60 kt, and vtGrUp once above 30
    // ft and climbing faster than 200.
    if (demoTkof > 1) {
      call[0].called = true;
      call[1].called = true;
      call[2].called = true;
      call[3].called = true;
      call[4].called = true;
      call[5].called = true;
      call[6].called = true;
      call[7].called = true;
      call[8].called = true;
      call[9].called = true;
      call[10].called = true;
      call[11].called = true;

      if (Aerodynamics.ground) {
        if (ias < 60) {
          vt80.reset();
        } else if ((call[1].installed && ias > 80) || (call[3].installed && ias > 100)) {
          vt80.doIt();
        }
        vtGrUp.reset();
      } else if (Aerodynamics.height > 30 && Elevation.heightRate > 200) {
        vtGrUp.doIt();
      }
      
    } else if (Aerodynamics.ground) {
      if (ias < 60) {
        call[0].runAllegro();
        // With thrust in mode 22, takeoff thrust is reached when every engine is within 5 N1 units
        // (or 2 EPR) of the reference; call 0 then waits 3000 below 30 kt, else 500. At idle on
        // every engine it is re-armed.
        if (AfdsHub.throttleMode == 22 && Core.situLoadedTime > 4) {
          if (Option.engineModel == 0) {
            int r = (int) FmcThrustLim.actN1Ref - 5;
            if (EiuSystem.eng1.n1 > r && EiuSystem.eng2.n1 > r && EiuSystem.eng3.n1 > r && EiuSystem.eng4.n1 > r) {
              call[0].setDelay(ias < 30 ? 3000 : 500);
            }
          } else {
            int r = (int) FmcThrustLim.actEprRef - 2;
            if (EiuSystem.eng1.epr > r && EiuSystem.eng2.epr > r && EiuSystem.eng3.epr > r && EiuSystem.eng4.epr > r) {
              call[0].setDelay(ias < 30 ? 3000 : 500);
            }
          }
        } else {
          if (Option.engineModel == 0) {
            if (EiuSystem.eng1.n1 < 400f && EiuSystem.eng2.n1 < 400f && EiuSystem.eng3.n1 < 400f && EiuSystem.eng4.n1 < 400f) call[0].reset();
          } else {
            if (EiuSystem.eng1.epr < 110f && EiuSystem.eng2.epr < 110f && EiuSystem.eng3.epr < 110f && EiuSystem.eng4.epr < 110f) call[0].reset();
          }
        }
        // Below 60 kt the speed calls 1 to 12 are re-armed for the next run.
        call[1].reset();
        call[2].reset();
        call[3].reset();
        call[4].reset();
        call[5].reset();
        call[6].reset();
        call[7].reset();
        call[8].reset();
        call[9].reset();
        call[10].reset();
        call[11].reset();
        call[12].reset();
      } else {
        if (ias >= 80) call[1].play();
        if (ias >= 90) call[2].play();
        if (ias >= 100) call[3].play();
        // Once V1 (above 100) is reached, call 9 plays if V1 is below VR, and the 110 to 150 kt
        // calls stop; call 10 follows at VR.
        if (ias >= FmcTkofRef.v1 && FmcTkofRef.v1 > 100) {
          if (FmcTkofRef.v1 < FmcTkofRef.vr) call[9].play();
        } else {
          if (ias >= 110) call[4].play();
          if (ias >= 120) call[5].play();
          if (ias >= 130) call[6].play();
          if (ias >= 140) call[7].play();
          if (ias >= 150) call[8].play();
        }
        if (ias >= FmcTkofRef.vr && FmcTkofRef.vr > 100) call[10].play();
        
        // Autobrake setting above 2, brake pressure over 300 and deceleration arm call 43 after
        // 2000.
        if (Autobrakes.seSwitch.val > 2 && Brakes.psxPsiAct > 300 && Aerodynamics.gsAccel < -1) call[43].setDelay(2000);
      }
      
      // The deceleration calls play once per landing; they are re-armed only when airborne below
      // 500 or above 4300.
      if (ias <= 80) call[44].play();
      if (ias <= 70) call[45].play();
      if (ias <= 60) call[46].play();
      
      call[43].runAllegro();
      call[47].runAllegro();
      
      devSpd.inhibit();
      devHdg.inhibit();
      devAlt.inhibit();
      
    } else { // flight phase
      mcpAltDev = Math.abs(alt - (int) AfdsFcc.mcpAlt);

      if (!ModeControlPanel.anyPowered) {
        devSpd.inhibit();
        devHdg.inhibit();
        devAlt.inhibit();
      } else {
        float f;
      
        f = ias - AfdsFcc.selectedIas; 
        // Fires after a long speed error of more than 30 fast or 10 slow; re-arms once within 5
        // kt.
        if ((f > 30 || f < -10) && !Mawea.stickAudible && !ModeControlPanel.spdBlank) {
          devSpd.runAllegro();
        } else {
          if (Math.abs(f) < 5) devSpd.captureTimer = 0;
        }
        
        // Fires beyond 10° plus drift from the reference heading when the roll mode is off or the
        // FD bar is above 7, with wings within 10°. Re-arms under 5°, with roll mode on and FD
        // under 3, or in a bank above 13°.
        f = Math.abs(Calc.getRadDiffFloat(InertialReference.nUseHdg, AfdsFcc.refHdg));
        if (f > 0.1745329201221466 + Math.abs(Aerodynamics.driftAngByWind) && (AfdsHub.rollEngaged == 0 || Math.abs(fcc.fdX) > 7) &&
            Math.abs(InertialReference.nBank) < 0.17453292f) {
          devHdg.runAllegro();
          
        } else if (f < 0.08726646f || (AfdsHub.rollEngaged != 0 && Math.abs(fcc.fdX) < 3f) ||
                   (Math.abs(InertialReference.nBank) > 0.2268928f)) {
          devHdg.captureTimer = 0;
        }
      
        // altitude deviation
        if (AfdsHub.pitchEngaged == 12 || (Flaps.eiuLever > 4) || Mawea.altAlertMode == 3) {
          devAlt.inhibit();
        } else {
          // Fires after a long time more than 100 ft off the MCP altitude; re-arms within 50.
          if (mcpAltDev > 100) {
            devAlt.runAllegro();
          } else if (mcpAltDev < 50) {
            devAlt.captureTimer = 0;
          }
        }
      }
        
      // no trim or rudder deviation calls with asymmetric thrust, gear or drag, or in multi-channel autopilot
      if ((Aerodynamics.actThrustSym != 0 || Gear.airSym != 0 || Aerodynamics.fifthEngine || Flaps.dragSym != 0) || 
        AfdsFcc.multiChan) {
        devTrm.captureTimer = 0;
        devRud.captureTimer = 0;
      } else {
        // With trim applied, trim deviation is watched; with zero trim but rudder deflected,
        // rudder deviation is watched.
        if (FlightControls.rudderTrim != 0) {
          devRud.captureTimer = 0;
          devTrm.runAllegro();
          
        } else {
          devTrm.captureTimer = 0;
          if (FlightControls.aeroRudSum != 0) devRud.runAllegro();
          else devRud.captureTimer = 0;
        }
      }
      
      // Counts down every call that may have been armed through setDelay in flight.
      call[12].runAllegro();
      call[13].runAllegro();
      call[15].runAllegro();
      call[17].runAllegro();
      call[18].runAllegro();
      call[19].runAllegro();
      call[20].runAllegro();
      call[21].runAllegro();
      call[22].runAllegro();
      call[23].runAllegro();
      call[24].runAllegro();
      call[25].runAllegro();
      call[26].runAllegro();
      call[27].runAllegro();
      call[28].runAllegro();
      call[29].runAllegro();
      call[30].runAllegro();
      call[39].runAllegro();
      call[42].runAllegro();
      
      // transitions callout
      if (FmcVnav.phase == 0) {
        // In phase 0, call 31 plays above the transition altitude and re-arms 2000 ft below it; in
        // other phases, call 32 plays below it and re-arms 2000 ft above.
        if (alt > FmcVnav.transBaro) {
          call[31].play();
          call[32].reset();
        } else if (alt < FmcVnav.transBaro - 2000) {
          call[31].reset();
        }
      } else {
        if (alt < FmcVnav.transBaro) {
          call[31].reset();
          call[32].play();
        } else if (alt > FmcVnav.transBaro + 2000) {
          call[32].reset();
        }
      }
      // approaching the MCP altitude (500 and 1000 ft to go)
      if (AfdsFcc.altMovedTimer <= 0) {
        // Example: MCP 10000, alt 10450 and descending give dd 450, and call 33 plays; call 34
        // needs 900 to 1000. Both are re-armed beyond 600 and 1100.
        int dd = alt - (int) AfdsFcc.mcpAlt;
        if (dd > 400) {
          if (dd < 500 && Aerodynamics.altitudeRate < 0) {
            call[33].play();
          } else if (dd > 600) {
            call[33].reset();
          }
          if (dd > 900 && dd < 1000 && Aerodynamics.altitudeRate < 0) {
            call[34].play();
          } else if (dd > 1100) {
            call[34].reset();
          }
        } else if (dd < -400) {
          if (dd > -500 && Aerodynamics.altitudeRate > 0) {
            call[33].play();
          } else if (dd < -600) {
            call[33].reset();
          }
          if (dd < -900 && dd > -1000 && Aerodynamics.altitudeRate > 0) {
            call[34].play();
          } else if (dd < -1100) {
            call[34].reset();
          }
        }
      }
       
      // localizer and glide slope alive
      if (Aerodynamics.height > 800 && Aerodynamics.height < 4000) {
        if (ils.isReceiving && ils.ea.isPowered && Core.situLoadedTime > 7) {

          // Localizer alive below 120 (re-armed above 127); glide slope alive between -120 and -30
          // on a front course, with heading within 90° of the ILS course (re-armed below -127).
          loc = (int) Math.abs(ils.cdi);
          gs = (int) ils.gsDev;
          if (loc < 120) {
            if (Aerodynamics.altitudeRate < 1000 && ils.approaching && !ils.locOff && NavRadios.seMfLocLoss.val == 0) call[35].play();
          } else if (loc > 127) {
            call[35].reset();
          }
          
          if (gs > -120 && gs < -30 && !ils.isBkcrs) {
            double crsDiff = Math.abs(InertialReference.nUseHdg - ils.crsRadSelected);
            if ((crsDiff < Math.PI / 2 || crsDiff > Math.PI * 1.5) && !ils.gsUpr && !ils.gsOff && NavRadios.seMfGsLoss.val == 0) {
              call[36].play();
            }
          } else if (gs < -127) {
            call[36].reset();
          }
        }
      } else {
        // Outside 500 to 4300 ft, the ILS and landing calls are re-armed; between those bands they
        // keep their latches.
        if (Aerodynamics.height < 500 || Aerodynamics.height > 4300) {
          call[35].reset();
          call[36].reset();
          call[43].reset();
          call[44].reset();
          call[45].reset();
          call[46].reset();
          call[47].reset();
        }
      }
      
      // approaching MDA
      if (efisCtrlPnl.all.mda >= -100 && alt < efisCtrlPnl.all.mda + 80 && alt >= efisCtrlPnl.all.mda && 
         !Option.egpwsPlus100 && !Option.egpws50Abv && !Option.egpwsAppMin) {
        // Plays in the 80 ft band just above MDA, only when no EGPWS option gives that call;
        // re-arms 500 ft above MDA.
        if (radMinsOk) call[37].play();
      } else if (alt > efisCtrlPnl.all.mda + 500 && radMinsOk) {
        call[37].reset();
      }
      // approaching DH
      if (efisCtrlPnl.all.dh >= 0 && RadioAltimeters.display < efisCtrlPnl.all.dh + 30 && 
         !Option.egpwsDecide && !Option.egpwsMinimums) {
        if (radMinsOk) call[38].play();
      } else if (Aerodynamics.height > efisCtrlPnl.all.dh + 500 && radMinsOk) {
        call[38].reset();
      }
      // Call 39 is armed below 2500 on the radio altimeter and re-armed above 3000; calls 40 and
      // 41 use 1020 and 520 with a 1400 re-arm.
      if (RadioAltimeters.display < 2500) {
        call[39].setDelay(2000);
      } else if (Aerodynamics.height > 3000) {
        call[39].reset();
      }
      if (RadioAltimeters.display < 1020) {
        call[40].play();
      } else if (Aerodynamics.height > 1400) {
        call[40].reset();
      }
      if (RadioAltimeters.display < 520 && ((Math.abs(gs) < 105 && Option.ifGsNo500) || !EgpwsM6.mode6Call0500.pin.enabled)) {
        call[41].play();
      } else if (Aerodynamics.height > 1400) {
        call[41].reset();
      }
      // runway in sight
      if (Weather.sceneryInSightTimer >= 1 && Weather.fVisibMtrs > rwyDistMtrs) {
        // Visibility must exceed rwyDistMtrs. Outside the gear-down, low, non-climbing approach
        // conditions the call is latched instead of played, so it does not fire later in that
        // sighting.
        if (gearDown && Aerodynamics.height < 2000f && AfdsHub.pitchEngaged != 12 && AfdsHub.pitchEngaged != 10 && Aerodynamics.altitudeRate < 50 && FmcVnavCalc.eodPassedtimer <= 0) {
          call[42].setDelay(300);
        } else {
          call[42].called = true; 
        }
      } else {
        call[42].reset();
      }
    }
    
    if (demoTkof > 1) {
      // Call 11 is the V2 call, latched during the demo and played at V2 (above 100) otherwise.
      call[11].called = true;
    } else if (ias >= FmcTkofRef.v2 && FmcTkofRef.v2 > 100) {
      call[11].play();
    }
    
    if (Glob.qi[Glob.qiPnfExtra].isUpdated()) {
      int i = Glob.qi[Glob.qiPnfExtra].transfer(0, 'r', 0);
      // Writes -1 back, which falls outside the 0 to 47 range; any call not yet played is then
      // armed to sound after 5000.
      Glob.qi[Glob.qiPnfExtra].transfer(-1, 'w', 0);
      if (i >= 0 && i <= 47) call[i].setDelay(5000);
    }
  }
}
