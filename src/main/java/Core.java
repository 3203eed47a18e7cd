/*
 * Boots the simulator and then drives it from a set of endless timed loops. startAll loads
 * preferences in three passes, detects the platform, prepares optional add-on and navigation
 * files, initializes every subsystem and panel in a fixed order, loads a layout and a situation,
 * builds the main frame, registers a shutdown hook that saves the session, and finally starts six
 * threads. The Allegro (50 ms), Moderato (200 ms), Lento (1 s) and Largo (3.21 s) loops call each
 * subsystem's matching run method and skip the simulation part while isPaused() is true; the
 * Presto thread only repaints, and runPresto holds the per-frame work. Pause and time-acceleration
 * state live in shared Glob slots, which monitorSimSpeedChanges polls and mirrors into static
 * fields here. setLoaderPaused and unpauseLoader bracket a situation load: the first freezes the
 * loops, the second reinitializes every system and releases them.
 */
import com.apple.eawt.Application;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.ImageObserver;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Timer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;

/**
 * Central requisites and primary core.
 * Controls the main timer threads of the simulator.
 * Various superior constants are defined here.
 */
class Core {

   static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

   /**
    * Set to true only inside startAll by the Extra folder check; when true, init, situation load
    * and the Moderato, Lento and Largo loops also run the WeatherCorr and WeatherSigmet code.
    */
   static boolean ex01           = false;  // NextGen FMC activated
   /**
    * Seconds left, counted down once per Lento pass; unpauseLoader sets it to EXINFOTIME when ex01
    * is false but the sigmet bit or a corridor selection starting with "2" is set.
    */
   static int     exInfoTimer;
   static final int    EXINFOTIME      = 4;
   static String       version         = "10.137";
   static String       javaVersionStr = "0";        // e.g. "1.6.0_03"
   static String       fmcVer         = "137";

   // Java characteristics:
   static boolean isJavaVers16orNotMac    = true;
   /**
    * Set in startAll only on Mac, when the version string starts with none of 1.6 to 1.9, for
    * example "11.0.2"; on other systems it stays false.
    */
   static boolean isMacJavaVers10plus     = false;   // Java 10 or higher on Mac

   // Strings:
   static final String ROOT  = "";
   static final String MAC_GREY = "<html><font color=#828282>";
   static final String STD_GREY = "<html><font color=#9A9A9A>";
   /**
    * HTML prefix for greyed label text; startAll picks MAC_GREY while the native Mac look and feel
    * stays active and STD_GREY otherwise.
    */
   static String guiGrey = STD_GREY;

   // Display:
   static Rectangle    virtualBounds;

   // Fonts:
   static Font font       = null;
   /**
    * Both fonts are replaced in startAll when the matching alternate-font preference is non-empty;
    * while font stays null, the visuals font and the tooltip font are left at their defaults.
    */
   static Font fontSmall  = new Font("SansSerif", Font.PLAIN, 10);

   // Main instances:
   static Frame                 psxFrame;
   /**
    * Built in startAll before the start situation is loaded, then driven by the Moderato and Largo
    * loops.
    */
   static UplinkInitRef         uplInitRef;
   /**
    * Counts unpaused Lento seconds modulo 420 on a non-client; 0 and 210 trigger the two
    * alternating autosaves.
    */
   static int                   autosaveSituSeconds;
   static Instructor            instructor;
   static Selection             selection;

   // Visuals:
   static Visuals       visuals       = new Visuals();
   static EfisFont      efisFont      = new EfisFont();
   static PanelFont     panelFont     = new PanelFont(1.f);
   static PanelFont     panelFontNarrow = new PanelFont(0.7f);
   static LedFont       clockLed      = new LedFont(-0.08f, 132);
   static LedFont       mcpLed        = new LedFont(0.f, 132);
   static LedFont       rcpLed        = new LedFont(0.f, 138);

   // Mouse:
   static boolean paused;
   /**
    * Cache of the predefined cursor type last applied to the frame, so setMouseCursor(int) skips
    * repeated setCursor calls; -999 matches no type, so the first call always applies, and 999999
    * marks a custom or hidden cursor.
    */
   static int     actOsCursor = -999;

   // Main instruments:
   static StandbyAttitude          standbyAttitude;
   static StandbyAirspeed          standbyAirspeed;
   static StandbyAltimeter         standbyAltimeter;
   static StandbyRmi               standbyRmiL, standbyRmiR;
   static EfisControlPanel         efisControlPanelL, efisControlPanelR;
   static Clock                    clockL, clockR;
   static LightingControlPanel     lightingControlsL, lightingControlsR;
   static ControlDisplayUnit       cduL , cduR, cduC;
   static AisleRadio               rcpL , rcpR, rcpC;
   static AisleAudio               audioL, audioR, audioC;
   static EngModCf6                engCf6;
   static EngModPw4000             engPw4000;
   static EngModRb211              engRb211;
   static Plotter                  plotter = new Plotter();

   // Mouse:
   static final int SHOW_MOUSE_ALWAYS       = 0;
   static final int SHOW_MOUSE_SEVENSEC     = 1;
   static final int SHOW_MOUSE_NEVER        = 2;

   /**
    * The mode decides how showMouseTimer is used: SEVENSEC restarts it at 7 on each wake, NEVER
    * sets it to 1 so the next Lento pass hides the cursor, and ALWAYS keeps it at 0 so nothing
    * hides it.
    */
   static int showMouseMode = SHOW_MOUSE_SEVENSEC;
   /**
    * Remaining seconds before the Lento loop replaces the cursor with the clear one; it does not
    * count down while mouse button 1 or 3 is held.
    */
   static int showMouseTimer;

   // Default or startup values:
   static int     debug;
   static boolean layoutInitDone;
   static boolean startedWithDefaultPref;
   static boolean calAltOn;
   static boolean lowFps;
   static boolean ndAntiAliasOn;
   static boolean isCduPoweredLorR;

   static int     veryRed;
   static int     situLoadedTime;
   static int     sessionStartTime = 0;   // Seconds since start of simulator program execution
   static int     lowFpsTimer;

   // Presto variables:
   static long    delta     = 1;
   /**
    * presto holds the wall-clock time of the last runPresto call and prestoEx the gap since the
    * one before; delta is that gap clamped to 1..500 ms and deltaAcc is delta scaled by simSpeed.
    */
   static long    presto    = 0;
   static long    prestoEx  = 0;
   static float   deltaAcc  = 1;
   
   // Allegro variables:
   static long    deltaAllegro      = 1;
   /**
    * Same scheme as the presto fields, updated once per Allegro pass; the clamped delta is also
    * used to advance rotTime.
    */
   static long    allegro           = 0;
   static long    allegroEx         = 0;
   static float   deltaAllegroAcc   = 1;
   
   // Moderato variables:
   static long    deltaModerato      = 1;
   /**
    * Same scheme, updated once per Moderato pass; deltaModeratoAcc drives situReload, so it counts
    * in simulated time.
    */
   static long    moderato           = 0;
   static long    moderatoEx         = 0;
   static float   deltaModeratoAcc   = 1;
   static Timer   timer              = new Timer();
   
   static int     netMainStart;
   static int     netBoostStart;
   /**
    * Sleep in milliseconds between two Presto repaints; 14 is used only until schedulePresto runs
    * at the end of startAll.
    */
   static int     prestoDeltaRef = 14;
   /**
    * Decremented by one per Moderato pass while positive, never below 0.
    */
   static int     againInhibit;
   /**
    * Countdown in accelerated milliseconds; when a Moderato pass takes it to 0 or below, the last
    * loaded situation is loaded again.
    */
   static int     situReload;
   /**
    * Countdown in real milliseconds; the CPDLC log display is refreshed once on the pass that
    * takes it to 0 or below.
    */
   static int     cpdlcDisplayRefreshTimer;
   /**
    * Counted down by delta in runPresto, but only while Click.holdMillis is not positive; reaching
    * 0 performs the final reset of all mouse hold flags.
    */
   static int     mouseHoldResetInhibTimer;
   static int     toolClickTimer;
   /**
    * Read from and written to the consent file by manageConsent as one 4-byte int.
    */
   static int     consentBit;

   /**
    * Created and started at the end of startAll; updateLoopData reports to the instructor whether
    * each one is still alive.
    */
   static Thread tPresto, tAllegro, tModerato, tLento, tLargo, tVoice ;
   
   /**
    * Set once per unpaused Lento pass: half the square root of the absolute altitude while
    * seMfStbyInstr holds 2, otherwise 0.
    */
   static float stbyIasError;
   
   /**
    * Maps the fpsLimit preference to the Presto sleep: 0 gives 20 ms, 1 gives 16, 2 gives 20, 3
    * gives 16 and any other value 13.
    */
   static void schedulePresto() {
       prestoDeltaRef = Preferences.fpsLimit==0 ? 20 :
                       (Preferences.fpsLimit==1 ? 16 :
                       (Preferences.fpsLimit==2 ? 20 :
                       (Preferences.fpsLimit==3 ? 16 : 13)));
   }
   
   /**
    * Keeps only the last value passed to switching; the Lento loop compares it with 2 to decide on
    * the standby airspeed error.
    */
   static SwitchEvent seMfStbyInstr = new SwitchEvent() {
      void switching(int val_p) { val = val_p; }
   };

   /**
    * Clears the plotter and then asks the instructor's position map reader to repaint after its
    * delay, so the instructor must already exist.
    */
   static void erasePlotters() {
       plotter.reset();
       instructor.iSituation.iPosition.map.reader.startRepaintDelay();
   }

   /**
    * Restarts the seven-second countdown only in SEVENSEC mode; in the other modes the timer is
    * left alone.
    */
   static void awakeMouse() {
      if (showMouseMode == SHOW_MOUSE_SEVENSEC)
         showMouseTimer = 7;
   }

   /** Special case allowing to prevent cursor hand display immediately after wheeling. */
   static void awakeMouseAfterWheeling() {
      if (showMouseMode == SHOW_MOUSE_SEVENSEC) {
         // A timer below 1 means the Lento loop has already hidden the cursor, so a visible one is
         // restored first: the pan cursor while scroll-drag is on, else the normal reset.
         if (showMouseTimer < 1) {
            if (PsxMouse.getScrollDragOn()) setMouseCursor(Pic.mouPan);
            else                            PsxMouseMotion.resetMouseCursor();
         }
         showMouseTimer = 7;
      }
   }

   /**
    * In NEVER mode nothing is applied; the timer is set to 1 so the next Lento pass hides the
    * cursor again.
    */
   static void setMouseCursor(int cursorType) {
      if (showMouseMode == SHOW_MOUSE_NEVER)
        showMouseTimer = 1;
      else {
         // actOsCursor caches the last applied type, so repeated calls with the same type do not
         // touch the frame or restart the countdown.
         if (actOsCursor != cursorType) {
            actOsCursor = cursorType;
            psxFrame.setCursor(Cursor.getPredefinedCursor(cursorType));
            awakeMouse();
         }
      }
   }

   /**
    * Same mode handling as the int version, but the change test compares against the cursor the
    * frame actually shows.
    */
   static void setMouseCursor(Cursor c) {
      if (showMouseMode == SHOW_MOUSE_NEVER)
        showMouseTimer = 1;
      else {
         if (!psxFrame.getCursor().equals(c)) {
            psxFrame.setCursor(c);
            // 999999 matches no predefined type, so a later setMouseCursor(int) call always
            // applies its cursor again.
            actOsCursor = 999999;
            awakeMouse();
         }
      }
   }
   
   static float simSpeed           = 1.f ;     // Normal simulation speed, 2.f = twice as fast, etc...
   /**
    * simSpeed cut to whole steps from 1 to 2: 0.5 gives 1, 1.5 gives 1 through the int cast, 3.0
    * gives 2.
    */
   static int   simSpeed_1_2       = 1;
   /**
    * Last time-acceleration percentage seen; starting at 0 makes the first poll register a change.
    */
   static int   globSimSpeedEx     = 0 ;
   static int   globSimPaused      = 0x3 ;     // For program start until situation is loaded.
   /**
    * Counts runPresto calls before a requested full pause takes effect; set to 2 when pause bit 0
    * appears and cleared by unpauseLoader.
    */
   static int   pauseDelay         = 0 ;
   /**
    * Whole-number speed factor from simSpeed: below 1 gives 1, above 8 gives 16, otherwise the
    * truncated value, e.g. 4.5 gives 4.
    */
   static int   largoModeratoSimSpeed   = 1;
   /**
    * True while an engine start limits the acceleration and the requested value is at least 200;
    * the Lento loop then resets the slider every second.
    */
   static boolean limitSimSpeed2;
   /**
    * jobMode and wish values for setGlobPauseMode; any wish other than TOGGLE or STOP, including
    * RUN, clears the bit.
    */
   static final int FULL_PAUSE_JOB    = 0;
   static final int MOTION_STOP_JOB   = 1;
   static final int TOGGLE            = 2;
   static final int STOP              = 3;
   static final int RUN               = 4;

   /**
    * True from setLoaderPaused until unpauseLoader or an unpause through setPaused; while set,
    * isPaused() is true and monitorSimSpeedChanges returns at once.
    */
   static boolean loaderPaused ;
   /**
    * Holds the pause bits found right after a situation load; runPresto writes them back once the
    * timer has counted 10 calls down to 0.
    */
   static int     situLoadedPauseTimer;
   static int     situLoadedPauseCode;
   /**
    * Tracks the Alt key from the instructor key listener: set on press, cleared on release.
    */
   static boolean altPressed;

   /** Check simulation speed and pause state. */
   static void monitorSimSpeedChanges() {
      // During a situation load neither the speed nor the pause slot is read, so changes made by
      // the loader are only picked up after unpauseLoader.
      if (loaderPaused)
         return;

      // The slot holds the time acceleration in percent: 100 is normal speed, 400 four times
      // faster.
      int speed = Glob.qi[Glob.qiTimeAccel].transfer(0,'r',0);
      
      // While any engine's start switch is pulled or any autostart unit has progress, the
      // acceleration is capped at 200 percent.
      if (EngineAir.asctu1.startSwPulled || EngineAir.asctu2.startSwPulled
        ||EngineAir.asctu3.startSwPulled || EngineAir.asctu4.startSwPulled
        || EngineAutostart.u1.prog>0 || EngineAutostart.u2.prog>0
        || EngineAutostart.u3.prog>0 || EngineAutostart.u4.prog>0) {
         // Uses >=, so the limit flag is also set when the requested value is exactly 200, even
         // though nothing is capped then.
         limitSimSpeed2 = speed>=200 ;
         if (speed > 200) {
            speed = 200;
            // Only a non-client writes the capped value back to the shared slot; a client just
            // runs with the capped local value.
            if (Network.notClient()) {
                Glob.qi[Glob.qiTimeAccel].transfer( 200, 'w', 1);
            }
         }
      } else {
         limitSimSpeed2 = false ;
      }

      // All follow-up work runs only when the percentage differs from the last seen one, so an
      // unchanged slot costs only the read.
      if (globSimSpeedEx != speed) {
         globSimSpeedEx = speed;
         // Example: 250 percent gives simSpeed 2.5, then largoModeratoSimSpeed 2 and simSpeed_1_2
         // 2.
         simSpeed = (float) speed / 100.f;
         instructor.iSituation.iTime.setSimSpeedSlider(speed);
         instructor.iAnalysis.iAnalyseProfile.setLabels(speed);

         largoModeratoSimSpeed = (int) (simSpeed<1 ? 1 : 
                                       (simSpeed>8 ? 16 : simSpeed));

         instructor.iSituation.iTime.setFastFuelFlowInhibit();
         OvhdWaiNai.wiperL.checkContinuousSound();
         OvhdWaiNai.wiperR.checkContinuousSound();
         AfdsFcc.pathRide = true;
         simSpeed_1_2 = simSpeed < 1 ? 1 : (simSpeed > 2 ? 2 : (int) simSpeed);
      }

      // Pause part:
      speed = Glob.qi[Glob.qiSimPaused].transfer(0,'r',0);
      // The same change test for the pause slot, whose bit 0 is the full pause and bit 1 the
      // motion stop.
      if (globSimPaused != speed) {
         globSimPaused = speed;
         if ((speed & 1) != 0) {
            // The full pause is not applied here; runPresto counts pauseDelay down and calls
            // setPaused(1) on the second call that follows.
            pauseDelay = 2;
         } else {
            // Clearing bit 0 unpauses at once, restores the pause and save controls and resets the
            // fatal malfunction state.
            setPaused(0);
            instructor.iSituation.iTime.setAllPause(false);
            instructor.iSituation.iSave.inhibitSaveButton(false);
            MalfunctionsConseq.resetFatal();
         }
         // The motion-stop display follows bit 1 on every change, whatever happened to bit 0.
         instructor.iSituation.iTime.setMotionStop((speed & 2) != 0);
      }
   }
   

   /** jobMode: FULL_PAUSE_JOB works on bit 0, MOTION_STOP_JOB on bit 1 of the pause bits.
    *  wish: TOGGLE flips the bit, STOP sets it, anything else clears it. */
   static void setGlobPauseMode(int jobMode, int wish) {
      // Example with both bits set (3): a full-pause RUN writes 3 & 2 = 2, a motion-stop TOGGLE
      // writes 3 ^ 2 = 1, and a full-pause STOP leaves 3.
      int pauseBits = Glob.qi[Glob.qiSimPaused].transfer(0,'r',0) ;

      if (jobMode==FULL_PAUSE_JOB) {
         if (wish==TOGGLE)
            Glob.qi[Glob.qiSimPaused].transfer(pauseBits ^ 1, 'w', 1);  // Bit flipping
         else if (wish==STOP)
            Glob.qi[Glob.qiSimPaused].transfer( pauseBits | 1, 'w', 1); // Bit setting
         else
            Glob.qi[Glob.qiSimPaused].transfer( pauseBits & 2, 'w', 1); // run mode, kill only bit0
      }
      else {   // motion stop job
         if (wish==TOGGLE)
            Glob.qi[Glob.qiSimPaused].transfer(pauseBits ^ 2, 'w', 1);  // Bit flipping
         else if (wish==STOP)
            Glob.qi[Glob.qiSimPaused].transfer( pauseBits | 2, 'w', 1); // Bit setting
         else
            Glob.qi[Glob.qiSimPaused].transfer( pauseBits & 1, 'w', 1); // run mode, kill only bit1
      }
   }

   /**
    * Clears every key-hold flag on both EFIS control panels, the mode control panel and the three
    * radio panels, so no held key keeps acting after the change; unpauseLoader calls it first.
    */
   static void resetKeyHolders() {
      efisControlPanelL.keyholdMinsInnerDn = false;
      efisControlPanelL.keyholdMinsInnerDn10 = false;
      efisControlPanelL.keyholdMinsInnerUp10 = false;
      efisControlPanelL.keyholdBaroInnerDn = false;
      efisControlPanelL.keyholdBaroInnerUp = false;
            
      efisControlPanelR.keyholdMinsInnerDn = false;
      efisControlPanelR.keyholdMinsInnerDn10 = false;
      efisControlPanelR.keyholdMinsInnerUp10 = false;
      efisControlPanelR.keyholdBaroInnerDn = false;
      efisControlPanelR.keyholdBaroInnerUp = false;
      
      ModeControlPanel.keyholdSpdDn10 = false;
      ModeControlPanel.keyholdSpdUp10 = false;
      ModeControlPanel.keyholdNosDn = false;
      ModeControlPanel.keyholdNosUp = false;
      ModeControlPanel.keyholdAltDn = false;
      ModeControlPanel.keyholdHdgDn10 = false;
      ModeControlPanel.keyholdAltUp = false;
      ModeControlPanel.keyholdHdgUp10 = false;
      ModeControlPanel.keyholdNosDn10 = false;
      ModeControlPanel.keyholdNosUp10 = false;
      ModeControlPanel.keyholdAltDn10 = false;
      ModeControlPanel.keyholdAltUp10 = false;
      ModeControlPanel.keyholdSpdDn = false;
      ModeControlPanel.keyholdSpdUp = false;
      ModeControlPanel.keyholdHdgDn = false;
      ModeControlPanel.keyholdHdgUp = false;
      
      rcpL.resetKeyHolders();
      rcpC.resetKeyHolders();
      rcpR.resetKeyHolders();
   }

   /** (To prepare situation load.) */
   static void setLoaderPaused() {
      // Makes isPaused() true, so every loop stops its simulation work until unpauseLoader or
      // setPaused(0) clears the flag.
      loaderPaused = true;
      // Restarts the count of unpaused seconds since load, which the Lento loop increments up to
      // Integer.MAX_VALUE.
      situLoadedTime = 0;
      
      instructor.iAnalysis.iAnalyseRec.reset();
   }

   /**
    * Reinitializes each system from the freshly loaded situation in a fixed order and clears
    * loaderPaused only as its last step, so the loops never run on half-initialized state.
    */
   static void unpauseLoader() {
      resetKeyHolders();
      
      instructor.iSituation.iAerodynamics.runModerato();
      
      // Clears finalThreadCompletionAllowed on the thrust-limit CDU page and on every fire
      // detector and bottle listed below before their own reinit.
      CduHub.pg[CduHub.pgThrustLim].finalThreadCompletionAllowed = false;

      Fire.detector1.finalThreadCompletionAllowed = false;
      Fire.detector2.finalThreadCompletionAllowed = false;
      Fire.detector3.finalThreadCompletionAllowed = false;
      Fire.detector4.finalThreadCompletionAllowed = false;
      Fire.detectorApu.finalThreadCompletionAllowed = false;

      Fire.bottleRbEng1a.finalThreadCompletionAllowed = false;
      Fire.bottleRbEng1b.finalThreadCompletionAllowed = false;
      
      Fire.bottleRbEng2a.finalThreadCompletionAllowed = false;
      Fire.bottleRbEng2b.finalThreadCompletionAllowed = false;
      
      Fire.bottleRbEng3a.finalThreadCompletionAllowed = false;
      Fire.bottleRbEng3b.finalThreadCompletionAllowed = false;
      
      Fire.bottleRbEng4a.finalThreadCompletionAllowed = false;
      Fire.bottleRbEng4b.finalThreadCompletionAllowed = false;

      Fire.bottleLeftA.finalThreadCompletionAllowed = false;
      Fire.bottleLeftB.finalThreadCompletionAllowed = false;
      Fire.bottleRightA.finalThreadCompletionAllowed = false;
      Fire.bottleRightB.finalThreadCompletionAllowed = false;
      Fire.bottleApu.finalThreadCompletionAllowed = false;

      // ___________________
      Oxygen.situLoadInit();
      StandbyRmi.situLoadInit();
      AisleSeatbelts.situLoadInit();
      EarthTime.situLoadInit();

      // Only a server or stand-alone copies real-world time into the simulator, and only when
      // automatic weather is on and METAR download is enabled.
      if (Network.notClient()) {
          if (Glob.qi[Glob.qiWxAutoSet].transfer(0,'r',0) != 0
          &&  Preferences.metarDownload != 0)
             EarthTime.copyRealWorldToSimulator();
      }

      Aerodynamics.situLoadInit();
      Elevation.situLoadInit();
      Brakes.situLoadInit();
      
      EngineFuel.readGlobFuelValveStatus();
        
      // Only the engine model selected by Option.engineModel is reinitialized: 0 and 1 select the
      // first two models, any other value the third.
      if (Option.engineModel==0) engCf6.situLoadInit();
      else
      if (Option.engineModel==1) engPw4000.situLoadInit();
      else                       engRb211.situLoadInit();
      
      ThrStand.situLoadInit();
      Flaps.situLoadInit();
      EngineAccessories.situLoadInit();
      EngineAir.situLoadInit();
      EngineEec.situLoadInit();
      EngineAutostart.situLoadInit();
      EiuSystem.situLoadInit();
      
      // ___________________
      Aerodynamics.runDelta();
      // The IAS slot holds thousandths, so 250000 gives 250.0; ground speed starts at 0.
      Aerodynamics.iasReal = (float) Glob.qi[Glob.qiIas].transfer(0,'r',0) / 1000.f;
      Aerodynamics.gsReal  = 0.f;
      InertialReference.situLoadInit();
      Gps.situLoadInit();
      RadioAltimeters.situLoadInit();
      // Seeds the corrected altitude from the altitude that Aerodynamics.runDelta just computed.
      AirData.nCorrAlt = Aerodynamics.altitudeReal;
      ElecControls.situLoadInit();
      CircuitBreakers.situLoadInit();
      MainPanels.situLoadInit();
      EiuSystem.initEicasMsgSituStartVars() ;
      OvhdElectrical.swDisco1.initFlag(false) ;
      OvhdElectrical.swDisco2.initFlag(false) ;
      OvhdElectrical.swDisco3.initFlag(false) ;
      OvhdElectrical.swDisco4.initFlag(false) ;
      NavRadios.situLoadInit();
      MainPanels.bigPuAltnGearNsBd.initFlag(false);
      MainPanels.bigPuAltnGearWing.initFlag(false);
      WxRadarBasics.situLoadInit();
      WgtBal.situLoadInit();
      CduHub.situLoadInit();
      Scan.triggerNewWxZoneScan();
      Weather.situLoadInit();
      efisControlPanelL.situLoadInit();
      efisControlPanelR.situLoadInit();
      EgpwsTerr.situLoadInit();
      Pws.situLoadInit();
      EgpwsM6.situLoadInit();
      clockL.situLoadInit();
      clockR.situLoadInit();
      // ___________________
      Hydraulics.situLoadInit();
      BrakeAccumulator.situLoadInit();
      FlightControls.situLoadInit();
      Gear.situLoadInit();
      Pseu.situLoadInit();
      BleedAir.situLoadInit();
      Ice.situLoadInit();
      AirData.situLoadInit();
      Doors.situLoadInit();
      CabinPress.situLoadInit();
      CabinTemp.situLoadInit();
      AfdsHub.situLoadInit();
      Towing.situLoadInit();
      Fire.situLoadInit();
      Mawea.situLoadInit();
      RadioIdent.situLoadInit();
      Pnf.situLoadInit();
      Traffic.situLoadInit();
      Tcas.situLoadInit();
      RoutesStby.situLoadInit();
      Acars.situLoadInit();
      Lights.situLoadInit();
      MalfunctionsConseq.situLoadInit();
      MalfunctionsRandom.situLoadInit();
      Malfunction.situLoadInit();
      Apu.situLoadInit();
      RadioAtcBasis.situLoadInit();
      instructor.iSituation.iHuman.iAtis.situLoadInit();
      // With ex01 the weather scanners restart; without it, an active sigmet bit or a corridor
      // selection starting with "2" only starts the info countdown that the Lento loop handles.
      if (ex01) {
         WeatherCorrScan.situLoadInit();
         WeatherSigmet.situLoadInit();
      }
      else
      if (   (Glob.qi[Glob.qiSigmetOn].transfer(0,'r',0) & 1) != 0
              ||  Glob.qs[Glob.qsWxCorridorSel].transfer(null, 'r', 0).startsWith("2"))
         exInfoTimer = EXINFOTIME;
      // The loaded pause bits are stashed and the slot cleared, so the first simulation steps
      // after loading run; runPresto writes the stash back after 10 calls.
      situLoadedPauseCode = Glob.qi[Glob.qiSimPaused].transfer(0,'r',0);
      if (situLoadedPauseCode != 0) {
         situLoadedPauseTimer = 10;
         Glob.qi[Glob.qiSimPaused].transfer( 0, 'w', 0);
      }
      // Cancels any full pause still pending from before the load.
      pauseDelay = 0;

      loaderPaused = false;
   }

   /** Also manages continuous sounds like rain. */
   static void setPaused(int paused_p) {
      // Sound changes run only when the paused state really flips; the rain gain drops to 0 either
      // way and the 1020 tone follows the BFO volume while running.
      if (paused != (paused_p != 0)) {
         paused = paused_p != 0;
         Sound.setGain(Sound.rain, 0);
         Sound.setGain(Sound.con1020, paused ? 0 : RadioIdent.bfoVol0);
         OvhdWaiNai.wiperL.checkContinuousSound();
         OvhdWaiNai.wiperR.checkContinuousSound();
         Elt.resetSound();
      }
      // Unpausing also clears loaderPaused, and pausing sets Fuel.fuelBlitz to 12; both run on
      // every call, even without a state change.
      if (!paused)
         loaderPaused = false;
      else
         Fuel.fuelBlitz = 12;

      // All mouse motion and hold flags are reset and the default cursor set on every call, so no
      // drag survives a pause change.
      PsxMouseMotion.resetAllMouseFlags(true);
      PsxMouse.resetAllHoldFlags();
      setMouseCursor(Pic.mouDefault);
   }
   /**
    * True during a normal pause or a situation load; each loop's simulation block is skipped while
    * it holds.
    */
   static boolean isPaused() { return paused || loaderPaused; }

   /**
    * Asks each listed system to refresh its situation-start values from the current state,
    * finishing by writing the procedure-turn timer, cut to int, to its shared slot.
    */
   static void updateAllSituStartVars() {
      Aerodynamics.updateStartPiBaHeAlVsTas(0);
      EiuSystem.updateEicasMsgSituStartVars(0);
      InertialReference.updateSituStartVars();

      // engines:
      if (Option.engineModel==0) engCf6.updateSituStartVars();
      else
      if (Option.engineModel==1) engPw4000.updateSituStartVars();
      else                       engRb211.updateSituStartVars();
      EngineAccessories.updateAllSituStartVars();

      clockL.updateGlobEtForSituStart();
      clockR.updateGlobEtForSituStart();
      Doors.updateSituStartVars();
      // ---- Glob FMC cluster:
      FmcGlobal.updateSituStartVars();
      FmcProgress2.updateSituStartVars();
      // ----------------------
      CabinPress.updateSituStartVars();
      Flaps.updateSituStartVars();
      Weather.updateSituStartVars();
      Towing.updateSituStartVars();
      Fuel.updateSituStartVars();
      Fire.updateSituStartVarsSemi();
      Traffic.updateSituStartVars();
      RoutesStby.updateSituStartVars();
      Glob.qi[Glob.qiProcTurn].transfer((int) Routes.procTurnTimer, 'w', 1);
   }

   /**
    * Switching to ALWAYS zeros the countdown so the Lento loop never hides the cursor; other modes
    * keep the current timer.
    */
   static void setShowMouseMode(int mode) {
      showMouseMode = mode;
      if (showMouseMode == SHOW_MOUSE_ALWAYS)
         showMouseTimer = 0;
   }

   /**
    * The frame is disposed first because AWT allows setUndecorated only on a frame that is not
    * displayable; it is then shown again, given focus and its title restored.
    */
   static void setVisualsUndecorated(boolean undecorated) {
      if (psxFrame != null) {
         psxFrame.dispose();
         psxFrame.setUndecorated(undecorated);
         visuals.setBigFatUpdate();
         // With multi-monitor allowed, maximizing spans the union of all screens; null restores
         // the platform default.
         psxFrame.setMaximizedBounds(Preferences.allowMultiMon != 0
               ? virtualBounds
         : null);
         psxFrame.setVisible(true);
         visuals.requestFocusInWindow();
         visuals.setNormalWindowTitle(true);
      }
   }

   /**
    * Only presets 0 to 9 that differ from the current layout index are queued; the visuals pick up
    * newLayoutIdx later.
    */
   static void sendPreset(int preset) {
      if (    preset >= 0
              &&  preset <= 9
              &&  visuals.layoutIdx.idx != preset)
         visuals.newLayoutIdx = preset;
   }

   /**
    * Keeps at least 500 pixels of the instructor window inside the union of all screens; e.g. with
    * x 0 and width 800, an x below -300 is moved to -300.
    */
   static void protectInstructorLocation() {
      int c = virtualBounds.x - instructor.getWidth() + 500;
      if (instructor.getX() < c)
         instructor.setLocation(c, instructor.getY());
      else {
         c = virtualBounds.x + virtualBounds.width - 500;
         if (instructor.getX() > c)
            instructor.setLocation(c, instructor.getY());
      }
      // The top edge is clamped to the top of the screens, and the top may sit no lower than 500
      // pixels above their bottom.
      if (instructor.getY() < virtualBounds.y)
         instructor.setLocation(instructor.getX(), virtualBounds.y);
      else {
         c = virtualBounds.y + virtualBounds.height - 500;
         if (instructor.getY() > c)
            instructor.setLocation(instructor.getX(), c);
      }
   }

   /**
    * Handles instructor window keys: P toggles the full pause, M the motion stop, numeric keypad
    * keys pick or reload layouts, Escape hides the instructor windows.
    */
   static KeyListener keyListenerInstructor = new KeyListener() {
      int lastKey = -1;
      boolean anyHeld ;

      public void keyTyped(KeyEvent e) {}

      public void keyPressed(KeyEvent e) {
         int eKeyCode = e.getKeyCode();

         // A repeated press of the same key without a release in between counts as held, so
         // auto-repeat toggles P and M only once per press.
         anyHeld = lastKey == eKeyCode;
         lastKey = eKeyCode;

         // Keypad digits 1 to 9 select presets 0 to 8.
         switch (eKeyCode) {

            case KeyEvent.VK_ALT :
               altPressed = true;
               break;

            case KeyEvent.VK_M:
               if (!anyHeld)
                  setGlobPauseMode(MOTION_STOP_JOB, TOGGLE);
               break;

            case KeyEvent.VK_P:
               if (!anyHeld)
                  setGlobPauseMode(FULL_PAUSE_JOB, TOGGLE);
               break;

            // Layout preset select:
            case KeyEvent.VK_NUMPAD9 :  sendPreset(8);  break;
            case KeyEvent.VK_NUMPAD8 :  sendPreset(7);  break;
            case KeyEvent.VK_NUMPAD7 :  sendPreset(6);  break;

            case KeyEvent.VK_NUMPAD6 :  sendPreset(5);  break;
            case KeyEvent.VK_NUMPAD5 :  sendPreset(4);  break;
            case KeyEvent.VK_NUMPAD4 :  sendPreset(3);  break;

            case KeyEvent.VK_NUMPAD3 :  sendPreset(2);  break;
            case KeyEvent.VK_NUMPAD2 :  sendPreset(1);  break;
            case KeyEvent.VK_NUMPAD1 :  sendPreset(0);  break;

            // Keypad 0 requests a reload of the current layout file.
            case KeyEvent.VK_NUMPAD0 :
               // Reload the current layout file:
               visuals.layoutFileRequired = visuals.currentLayoutFile.toString();
            }
      }

      public void keyReleased(KeyEvent e) {
         int eKeyCode = e.getKeyCode();

         switch (eKeyCode) {

            case KeyEvent.VK_ALT :
               altPressed = false;
               break;

            // Escape hides both the instructor and the selection window.
            case KeyEvent.VK_ESCAPE:
               instructor.setVisible(false);
               selection.setVisible(false);
               break;
         }
         // Any release clears the last key, so the next press of that key toggles again.
         lastKey = -1;
      }
   };

   // ___________________________________________________________________
   static PrintStream  errorStream;   // Error stream to files

   /**
    * Set once every panel and system in startAll has been initialized.
    */
   static boolean allPanelsInitialized  = false;
   static boolean isMacLf               = false;
   /**
    * isMacOs only marks the platform; isMacLf is later cleared when the cross-platform look and
    * feel is installed on Mac.
    */
   static boolean isMacOs               = false;
   static JTextArea               splashText = new JTextArea(" ");


   static Splash splash;
   /**
    * Undecorated startup window that shows a background picture, the version and a progress line
    * that startAll updates, plus two warnings shown only on failure.
    */
   static class Splash extends JFrame {
       
        /**
         * Panel that paints a single image at its origin and fixes preferred, minimum, maximum and
         * current size to the image size, so pack() fits the window to it.
         */
        class ImgPan extends JPanel {
            private Image img;
            
            public ImgPan(Image img) {
                this.img = img;
                // ImageIcon waits for the image to load, so width and height are known here.
                Dimension size = new Dimension(img.getWidth(null), img.getHeight(null));
                setPreferredSize(size);
                setMinimumSize(size);
                setMaximumSize(size);
                setSize(size);
                setLayout(null);
            }
            
            @Override
            public void paintComponent(Graphics g) {
                g.drawImage(img, 0, 0, null);
            }
        }

        /**
         * Progress label whose text startAll rewrites at each stage.
         */
        PLabel l1 = new PLabel("Loading \u2026 12 %");
        /**
         * Shown only when USB initialization found no parts.
         */
        PLabel l3 = new PLabel("USB controls disconnected");
        /**
         * Shown only when sound initialization failed.
         */
        PLabel l4 = new PLabel("Sound system error");

        Splash() {
            super();
            setUndecorated(true);

            ImgPan pan = new ImgPan(new ImageIcon("Visuals/0.jpg").getImage());
            
            pan.setLayout(null);
            
            getContentPane().add(pan);

            JLabel l2  = new JLabel("Version " + Core.version);
            setBackground(new Color(0, 40, 40));
            l1.setForeground(Color.WHITE);
            l2.setForeground(new Color(200, 255, 255));
            l3.setForeground(new Color(210, 210, 210));
            l4.setForeground(new Color(210, 210, 210));

            // Labels sit at a fixed x of 19 in a vertical stack over the picture; absolute bounds
            // work because the panel has no layout manager.
            l2.setBounds(19, 184, 200, 50);
            l1.setBounds(19, 204, 400, 50);
            l4.setBounds(19, 234, 200, 50);
            l3.setBounds(19, 254, 200, 50);
            pan.add(l2);
            pan.add(l1);
            pan.add(l4);
            pan.add(l3);
            // Both warnings stay hidden until startAll finds their failure.
            l4.setVisible(false);
            l3.setVisible(false);
            setContentPane(pan);
            // Places the top-left corner 250 pixels left of and above the screen centre.
            setLocation((Toolkit.getDefaultToolkit().getScreenSize().width  / 2) - 250,
                        (Toolkit.getDefaultToolkit().getScreenSize().height / 2) - 250);
            setResizable(false);
            pack();
            setVisible(true);
        }
   }

   //____________________________________
   static boolean instructorSet = false;
   /**
    * Cycles 0, 1, 2, 3 in runPresto, one step per call.
    */
   static int prestoSkip;

   /** Main. */
   static void startAll(String prefFileName) {

      Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited = 95760243;

      // Activate exception stream:
      try {
          // Errors go to Logs/errors.txt; if that file cannot be opened, the stack trace is
          // printed and stderr is left unchanged.
          errorStream = new PrintStream(new FileOutputStream("Logs/errors.txt"));
      }
      catch (Exception e) {e.printStackTrace();}

      if (errorStream != null)
         System.setErr(errorStream);
      System.err.println("[Skyforge Precision Simulator - Exceptions]\n");

      // Get current Java version:
      javaVersionStr = System.getProperty("java.version") ;    // e.g. "1.6.0_03"

      // Load Default.pref as fallback:
      if (!Preferences.load(prefFileName, 1)) {
          // When the requested preferences file does not load, Default.pref is used for this and
          // the later passes.
          prefFileName = "Default.pref";
          Preferences.load(prefFileName, 1);
      }

      // Mac is recognised by an os.name that begins with "Mac".
      String strOsName = System.getProperty("os.name");

      if (strOsName != null
              &&  strOsName.length() > 2
              &&  System.getProperty("os.name").substring(0, 3).equals("Mac")) {

         // The dock icon is set only if the icon file exists; any failure is only printed.
         File f = new File("Visuals/iconMac.gif");
         if (f.exists())
            try {
               Image image =Toolkit.getDefaultToolkit().getImage("Visuals/iconMac.gif");
               Application application = Application.getApplication();
               application.setDockIconImage(image);
            } catch (Exception e) {e.printStackTrace();}

         // On Mac any runtime other than 1.6 clears this flag, which disables the ND anti-aliasing
         // below.
         if (!javaVersionStr.startsWith("1.6"))
            isJavaVers16orNotMac = false;

         if (!javaVersionStr.startsWith("1.6")
              && !javaVersionStr.startsWith("1.7")
              && !javaVersionStr.startsWith("1.8")
              && !javaVersionStr.startsWith("1.9")) isMacJavaVers10plus = true;

         isMacLf = true;
         isMacOs  = true;

         // An empty alternate-font preference keeps the default fonts.
         if (!Preferences.alternMacFont.equals("")) {
            font = new Font(Preferences.alternMacFont, Font.PLAIN, 13);
            fontSmall = new Font(Preferences.alternMacFont, Font.PLAIN, 10);
         }
      }
      else
      if (!Preferences.alternJavaFont.equals("")) {
         font = new Font(Preferences.alternJavaFont, Font.PLAIN, 13);
         fontSmall = new Font(Preferences.alternJavaFont, Font.PLAIN, 10);
      }

      // Anti-aliasing needs both the preference and the flag above, so on Mac it is only active on
      // a 1.6 runtime.
      ndAntiAliasOn = Preferences.ndRastAa!=0 && isJavaVers16orNotMac;

      // On Mac the cross-platform look and feel can be chosen by preference; isMacLf is cleared
      // only when it is installed without error.
      if (isMacOs
              &&  Preferences.javaLfOnMac != 0) {
         try {
            UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
            isMacLf = false;
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      if (isMacLf) guiGrey = MAC_GREY;
      else         guiGrey = STD_GREY;

      // The splash appears before the slow steps so their progress can be shown.
      splash = new Splash();
      
      try {
        File f = new File("Extra");
        // mkdir returns false when Extra already exists, so the check runs only for an existing
        // folder that holds the license file; any exception below is swallowed and leaves ex01
        // false.
        if (!f.mkdir() && new File("Extra/NextGenFmc.license").exists()) {
           // If any of the twelve CDU pictures is missing, the license archive is unpacked;
           // otherwise only its first eight bytes are compared.
           if (  !new File("Visuals/cdu_1.jpg").exists()
           ||    !new File("Visuals/cdu_1c.jpg").exists()
           ||    !new File("Visuals/cdu_2.jpg").exists()
           ||    !new File("Visuals/cdu_2c.jpg").exists()
           ||    !new File("Visuals/cdu_3.jpg").exists()
           ||    !new File("Visuals/cdu_3c.jpg").exists()
           ||    !new File("Visuals/cdu_4.jpg").exists()
           ||    !new File("Visuals/cdu_4c.jpg").exists()
           ||    !new File("Visuals/cdu_brD.jpg").exists()
           ||    !new File("Visuals/cdu_brDc.jpg").exists()
           ||    !new File("Visuals/cdu_brU.jpg").exists()
           ||    !new File("Visuals/cdu_brUc.jpg").exists())
           {
              // Unpacks every entry relative to the working directory except the one named entry,
              // making parent folders as needed, and sets ex01 once all are written.
              ZipFile zf = new ZipFile("Extra/NextGenFmc.license");
              
              Enumeration<?> enu = zf.entries();
              
              while (enu.hasMoreElements()) {
                 ZipEntry ze = (ZipEntry) enu.nextElement();
                 
                 String name = ze.getName();
                 if (name.equals("ngfmc.aerowinx"))
                    continue;
                 ze.getSize();
                 ze.getCompressedSize();
                 File file = new File(name);

                 // Skip entries that would land outside the working directory:
                 if (!file.getCanonicalPath().startsWith(new File("").getCanonicalPath() + File.separator))
                    continue;
                 
                 // Entries ending in "/" are folders and are only created.
                 if (name.endsWith("/")) {
                    file.mkdirs();
                    continue;
                 }
                 
                 File parent = file.getParentFile();
                 if (parent != null)
                    parent.mkdirs();
                 
                 InputStream is = zf.getInputStream(ze);
                 FileOutputStream fos = new FileOutputStream(file);
                 byte[] bytes = new byte[1024];
                 int length;
                 // Copies in 1024-byte chunks until read returns -1.
                 while ((length = is.read(bytes)) >= 0)
                    fos.write(bytes, 0, length);
                 is.close();
                 fos.close();
              }
              
              zf.close();
              ex01 = true;
           }
           else
           {
              // With all pictures present, ex01 is set only when the file's first long equals the
              // fixed constant.
              RandomAccessFile raf = new RandomAccessFile("Extra/NextGenFmc.license", "r");
              if (raf.readLong() == 5785721462337832968L)
                 ex01 = true;
              raf.close();
           }
        }
      }
      catch (Exception e) {}

      // Put new USB event structs into force:
      Usb.flapframe = new Usb.FlapFrame();
      // USB event frames are replaced before Usb.init, which runs only when USB is enabled in
      // preferences.
      Usb.axisframe = new Usb.AxisFrame();

      if (Preferences.usbOn != 0)
         Usb.init();

      // No USB parts, whether from disabled USB or failed detection, shows the USB warning on the
      // splash.
      if (Usb.partCount == 0)
         splash.l3.setVisible(true);

      // Second preferences pass; startedWithDefaultPref later makes the shutdown hook save
      // preferences back to Default.pref.
      Preferences.load(prefFileName, 2);
      startedWithDefaultPref = prefFileName.equals("Default.pref");
      plotter.loadFile();

      // _________________
      GraphicsConfiguration gc = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();

      // Unions the bounds of every configuration of every screen; e.g. two 1920x1080 screens side
      // by side give 3840x1080.
      virtualBounds = new Rectangle();
      GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
      GraphicsDevice[] gs = ge.getScreenDevices();
      for (int j = 0; j < gs.length; j++) {
         GraphicsDevice gd = gs[j];
         GraphicsConfiguration[] gcfg = gd.getConfigurations();
         for (int i = 0; i < gcfg.length; i++)
            virtualBounds = virtualBounds.union(gcfg[i].getBounds());
      }

      // Make necessary folders:
      try {
        // mkdir fails without error when a folder exists, so these calls run on every start.
        new File("Navigation/-Custom").mkdir();
        new File("Navigation/-Custom/List").mkdir();
        new File("Navigation/-Custom/Misc").mkdir();
      }
       catch (Exception e) { e.printStackTrace(); }

      // Reads the stored consent bit, if any, before the update check.
      manageConsent(true);

      Updater.check();

      // Installs any new navigation archive before the navigation data is used.
      checkZips();

      splash.l1.setText("Loading \u2026 25 %");

      Corr.check();

      splash.l1.setText("Loading \u2026 31 %");

      // The frame is created on the default screen configuration and shown only at the end of
      // startAll.
      psxFrame = new Frame("Precision Simulator", gc);

      psxFrame.setMaximizedBounds(Preferences.allowMultiMon != 0
              ? virtualBounds
              : null);
       
      // Picture arrays:
      Pic.loadAllPics();
      
      try {
         // A missing DLL or one whose length differs from the fixed expected size replaces the
         // progress text with an update notice.
         File f = new File("Interfaces/lwjgl.dll");
         if (!f.exists() || f.length() != 306176)
            splash.l1.setText("Please update your Interfaces at sim-vendor.example");
      } catch (Exception e) {
          e.printStackTrace();
      }
      
      // soundInit 0 skips real sound; a missing native library prints and calls a reminder
      // routine, any other exception marks the failure and falls back to blank sound.
      if (Preferences.soundInit==0)
         Sound.initBlank();
      else
      try {
        Sound.init();
      }
      catch (UnsatisfiedLinkError e) {
         e.printStackTrace();
         Aerowinx.remind();
      }
      catch (Exception e) {
         e.printStackTrace();
         Sound.initFail = true;
         Sound.soundInitiated = false;
         Sound.initBlank();
      }
      // initFail may also be set inside Sound.init, so the warning is checked after both paths.
      if (Sound.initFail)
         splash.l4.setVisible(true);

      splash.l1.setText("Loading \u2026 47 %");

      // Shared Glob slots and demands are created before any system that reads them.
      Glob.initAll();
      Demand.initAll();
      
      if (ex01) {
         WeatherCorrParse.init();
         WeatherSigmet.init();
      }

      Pnf.init();
      MalfunctionsBulbs.init();
      CduFont.init();
      SysComms.init();
      Elec.init();

      MasterDimAndTest.init();

      AirData.init();
      WxRadarBasics.init();
      InertialReference.init();

      EiuSystem.init();
      EngineAir.init();
      EngineEec.init();
      // All three engine models are built; only the one chosen by Option.engineModel is driven by
      // the loops.
      engCf6 = new EngModCf6();
      engPw4000 = new EngModPw4000();
      engRb211 = new EngModRb211();
      NavRadios.init();
      RadioIdent.init();
      Lights.init();
      Windshield.init();

      Hydraulics.init();
      FlightControls.init();
      Flaps.init();
      Gear.init();
      Mawea.init();
      AfdsFcc.init();
      StandbyCompass.init(0, -1707);

      // Initialize GUI panels:
      splash.l1.setText("Loading \u2026 55 %");

      // Panel positions are passed as layout coordinates; left and right instances use mirrored x
      // values, such as the clocks at -2547 and 2547.
      clockL = new Clock(-2547, -183, true);
      clockR = new Clock( 2547, -183, false);

      standbyRmiL = new StandbyRmi(-2548, 153, true);
      standbyRmiR = new StandbyRmi( 2546, 153, false);

      standbyAttitude  = new StandbyAttitude(-599, -343);
      standbyAirspeed  = new StandbyAirspeed(-599, -7);
      standbyAltimeter = new StandbyAltimeter(-599, 328);
      
      MainPanels.init();

      efisControlPanelL   = new EfisControlPanel(-1415, -914, 0);
      efisControlPanelR   = new EfisControlPanel(945, -914, 1);
      lightingControlsL   = new LightingControlPanel(0, 0, true);
      lightingControlsR   = new LightingControlPanel(0, 0, false);

      AirData.postInit();

      OvhdMaintenance1.init(-1406, -7914);
      OvhdMaintenance2.init( -714, -7914);
      OvhdMaintenance3.init(  146, -7914);
      OvhdMaintenance4.init(  838, -7914);
      OvhdElecEngCont.init(-1408, -4330);
      OvhdIrs.init(-1408, -3666);
      OvhdElectrical.init(-1408, -3476);
      OvhdHydraulics.init(-1408, -2630);
      OvhdStormLtPanel.init(-1412, -2153);

      OvhdMisc.init( -567, -4326);
      OvhdFire.init( -567, -3952);
      OvhdJettison.init(-567, -3238);
      OvhdFuel.init( -567, -2911);
      OvhdWaiNai.init(-568, -2433);
      OvhdAisleLtPanel.init(-568, -2153);

      OvhdPassOxy.init( 574, -4325);
      OvhdCabAlt.init(  574, -3508);
      OvhdAircon.init(  574, -3212);
      OvhdBleedAir.init(574, -2658);
      OvhdBeaconLtPanel.init(572, -2153);

      ThrStand.init(-53, 1949);

      ModeControlPanel.init(-943, -914);
      EicasDispSelPanel.init(674, -914);
      MasterWarningSwitches.init(-1590, 1492, -873);
      Autobrakes.init(284, 3388);
      BrakeAccumulator.init();
      StandbyIsfd.init(-684, -100);
      GearLever.init(493, 33);

      FmcGlobal.init();   // pre CDU handler

      splash.l1.setText("Loading \u2026 63 %");

      // CduHub.init runs before the three CDUs are built and postCduInit after, followed by the
      // post-CDU steps of each CDU user.
      CduHub.init();

      cduL = new ControlDisplayUnit(-986,  568, 'L', FmcGlobal.posL, FmcGlobal.msgs.cduBoxL, AltnGlobal.msgs.cduBoxL, AltnEfisGlobal.msgs.cduBoxL, AcarsGlobal.msgs.cduBoxL);
      cduR = new ControlDisplayUnit( 426,  568, 'R', FmcGlobal.posR, FmcGlobal.msgs.cduBoxR, AltnGlobal.msgs.cduBoxR, AltnEfisGlobal.msgs.cduBoxR, AcarsGlobal.msgs.cduBoxR);
      // The centre CDU gets null for the FMC position and for the FMC and ALTN EFIS message boxes,
      // so it has no link to those functions.
      cduC = new ControlDisplayUnit(-280, 2764, 'C', null,            null,                   AltnGlobal.msgs.cduBoxC, null,                       AcarsGlobal.msgs.cduBoxC);

      CduHub.postCduInit();

      RouteFiler.init();
      FmcGlobal.postCduInit();
      AltnGlobal.postCduInit();

      AltnEfisGlobal.postCduInit();
      AcarsGlobal.postCduInit();

      AisleWxRadar.init(-280, 2508);
      AisleTcas.init( 286, 3156);
      AislePrinter.init(284, 3728);

      rcpL = new AisleRadio(-844, 2508, 'L');
      rcpR = new AisleRadio( 286, 2508, 'R');
      rcpC = new AisleRadio(-844, 3156, 'C');

      audioL  = new AisleAudio(-844, 2764, 'L');
      audioR  = new AisleAudio( 286, 2764, 'R');
      audioC  = new AisleAudio(-844, 3412, 'C');

      AisleSeatbelts.init(-842, 3804);
      AisleRudder.init(-280, 3634);
      AislePilotsCall.init(-280, 4108);
      AisleCargoCall.init(-280, 4108);
      IntegratedDisplaySystem.init();

      EngineEec.initOthers();

      Malfunction.init();

      EngineAccessories.init();
      Hydraulics.postInit();
      Pseu.init();
      Ice.init();

      EngineEec.postInit();
      CabinPress.init();
      CabinTemp.init();
      Oxygen.init();

      Pvd.init();
      Fuel.init();
      Apu.init();
      Fire.init();  // call after fuel and engine systems

      RadioVoice.init();
      Traffic.init();
      RoutesStby.init();
      Acars.init();
      Fans.init();
      MalfunctionsConseq.init();
      CircuitBreakers.init();
      RadioAtcBasis.init();

      // From here on every panel and system object exists.
      allPanelsInitialized = true;

      splash.l1.setText("Loading \u2026 79 %");

      Scan.initAll();
      PsxMouseMotion.resetAllMouseFlags(true);

      // Load start layout:
      boolean defaultLayoutIsLoaded = true;

      // A start layout that loads keeps its name; otherwise a default pack is chosen from the size
      // of the union of all screens.
      if (LayoutFiler.load(Preferences.startLayout)) {
         defaultLayoutIsLoaded = false;
      }
      else {  // *.9pack default settings by screen size
         int scrWid = virtualBounds.width;
         int scrHei = virtualBounds.height;

         // Thresholds are tried from large to small; e.g. 3840x1080 fails the 1440 and 1200
         // heights and gets the 1920x1080 full-screen pack.
         if (scrWid >= 2560 &&  scrHei >= 1440)
            visuals.currentLayoutFile = "Apple 2560x1440 Full Screen.9pack";
         else
         if (scrWid >= 1920 &&  scrHei >= 1200)
            visuals.currentLayoutFile = "Apple 1920x1200 Full Screen.9pack";
         else
         if (scrWid >= 1920 && scrHei >= 1080)
            visuals.currentLayoutFile = "1920x1080 Full Screen.9pack";
         else
         if (scrWid >= 1440 && scrHei >= 900)
            visuals.currentLayoutFile = "Apple 1440x900 Full Screen.9pack";
         else
            visuals.currentLayoutFile = "Default.9pack";

         visuals.layoutFileRequired = visuals.currentLayoutFile.toString();
         LayoutFiler.load(visuals.currentLayoutFile);
      }
      // Flags a pending layout change for the visuals to handle.
      visuals.layoutChange = 2;

      MagLoad.loadCsv();
      TerrainCompiler.makeFile();

      splash.l1.setText("Loading \u2026 80 %");

      // Instructor App:
      instructor = new Instructor();

      // Set right after the instructor is built, before the selection window and the weather and
      // preference setup.
      instructorSet = true;
      selection = new Selection();

      Weather.init();
      Preferences.init();
      Preferences.setAutoWxr();
      Preferences.setLayoutLockedGui();

      instructor.setLocation(Preferences.instrucX, Preferences.instrucY);
      instructor.iPreferences.iPrefLoad.setSelectedFileName(prefFileName);
      instructor.iPreferences.iPrefSave.setSelectedFileName(prefFileName);

      // Load and save pickers and the file label show the start layout when it loaded, else the
      // default pack that was required.
      if (!defaultLayoutIsLoaded) {
         instructor.iLayoutPresets.iFileLoad.setSelectedFileName(Preferences.startLayout);
         instructor.iLayoutPresets.iFileSave.setSelectedFileName(Preferences.startLayout);
         visuals.currentLayoutFile = Preferences.startLayout;
         instructor.iLayoutPresets.updateFileNameLabel(Preferences.startLayout);
     }
     else {
        instructor.iLayoutPresets.iFileLoad.setSelectedFileName(visuals.layoutFileRequired);
        instructor.iLayoutPresets.iFileSave.setSelectedFileName(visuals.layoutFileRequired);
        instructor.iLayoutPresets.updateFileNameLabel(visuals.layoutFileRequired);
     }

      splash.l1.setText("Loading \u2026 81 %");

      Preferences.initAudio();
      // Third preferences pass, after the instructor and audio preferences exist.
      Preferences.load(prefFileName, 3);
      splash.l1.setText("Loading \u2026 82 %");
      
      Glob.qs[Glob.qsLtVoltages].transfer(  "0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0", 'w', 0) ;  // 22 values
      // Sixteen zero values; the autopilot servo slot gets three.
      Glob.qs[Glob.qsMdtVoltages].transfer( "0;0;0;0;0;0;0;0;0;0;0;0;0;0;0;0", 'w', 0) ;
      Glob.qs[Glob.qsApServo].transfer(     "0;0;0", 'w', 0) ;

      // Built before the situation load, since the Moderato and Largo loops drive it.
      uplInitRef = new UplinkInitRef();

      // Falls back to Default.situ when the start situation does not load; both pickers show
      // whichever file was used.
      if (SituationFiler.load(Preferences.startSitu)) {
         instructor.iSituation.iLoad.setSelectedFileName(Preferences.startSitu);
         instructor.iSituation.iSave.setSelectedFileName(Preferences.startSitu);
      }
      else {
         SituationFiler.load("Default.situ");
         instructor.iSituation.iLoad.setSelectedFileName("Default.situ");
         instructor.iSituation.iSave.setSelectedFileName("Default.situ");
      }

      WeatherLoader.init();

      splash.l1.setText("Loading \u2026 84 %");

      // Main PC window:
      psxFrame.setLocation(visuals.layout[0].allX, visuals.layout[0].allY);
      // The frame takes its bounds from layout 0 and starts decorated and resizable;
      // setVisualsUndecorated may change that below.
      psxFrame.setSize(visuals.layout[0].allW, visuals.layout[0].allH);
      psxFrame.setUndecorated(false);
      psxFrame.setResizable(true);
      psxFrame.setBackground(new Color(50, 35, 25));

      visuals.initLayout();

      // All mouse, focus and key input arrives through the visuals component.
      visuals.addMouseMotionListener(new PsxMouseMotion());
      visuals.addMouseWheelListener(new PsxMouseWheel());
      visuals.addMouseListener(new PsxMouse());
      visuals.addFocusListener(new PsxFocus());
      visuals.addKeyListener(new PsxKeys());

      // Closing the window exits the JVM, which runs the shutdown hook registered below.
      psxFrame.addWindowListener(new WindowAdapter() {
    	  @Override
         public void windowClosing(WindowEvent e) {
            System.exit(0);
         }
      });
      psxFrame.addComponentListener(new ComponentAdapter() {
    	  @Override
    	  public void componentMoved(ComponentEvent e) {
    		  // On Mac a move also refreshes the window size before the position.
    		  if (Core.isMacOs)
    			  Core.visuals.updateWdoSize();
    		  
    		  Core.visuals.updateWdoPos();
    	  }
      });

      psxFrame.add(visuals);

      splash.l1.setText("Loading \u2026 85 %");

      // One buffer: frames are drawn without back buffering.
      visuals.createBufferStrategy(1);

      splash.l1.setText("Loading \u2026 86 %");

      // With an alternate font, it also becomes the tooltip font.
      if (font != null) {
         visuals.setFont(font);
         UIManager.put("ToolTip.font", new FontUIResource(font));
      }
      // Longer tooltip dismiss delay:
      ToolTipManager.sharedInstance().setDismissDelay(30000);
      // Tooltips stay up for 30000 ms, on a pale yellow background.
      UIManager.put("ToolTip.background", new ColorUIResource(0xFE, 0xFE, 0xCC));

      Toolkit.getDefaultToolkit().sync();

      // A hidden title bar means disposing and re-showing the frame undecorated.
      if (Preferences.showTitle == 0)
         setVisualsUndecorated(true);

      splash.l1.setText("Loading \u2026 87 %");

      RadioAtis.init();
      EarthTime.runAllegro();
      
      // Real-world UTC is copied into the simulation at start only when that preference is set.
      if (Preferences.realUtcStart != 0)
         EarthTime.copyRealWorldToSimulator();

      Elec.runAllegro();
      splash.l1.setText("Loading \u2026 88 %");
      Instructor.readSelNavDb();
      Tools.makeArinc424posInd();
      splash.l1.setText("Loading \u2026 89 %");

      // The start modes are captured now; the Lento loop starts networking at seconds 5, 7 and 9
      // only if the current preferences still agree.
      netMainStart  = Preferences.netStart1;
      netBoostStart = Preferences.netStart2;

      // The splash is closed before the main windows appear.
      splash.setVisible(false);
      splash.dispose();

      instructor.iAnalysis.iAnalyseNav.select(instructor.iAnalysis.iAnalyseNav.icao);
      try { Thread.sleep(100); } catch (InterruptedException e1) { e1.printStackTrace(); }
      instructor.iPreferences.iPrefBasics.setGuiStatus();
      instructor.iPreferences.iPrefScreen.setGuiStatus();

      // The instructor opens at start only when enabled and bit 0 of customCode is clear.
      if (Preferences.showInstructor != 0
              &&  (Preferences.customCode & 1) == 0)
         instructor.setVisible(true);

      psxFrame.setVisible(true);
      visuals.requestFocusInWindow();

      // Window icons are set only off Mac; on Mac the dock icon was set earlier.
      if (!isMacOs) {
         Toolkit tk = psxFrame.getToolkit();
         Image image = tk.getImage("Visuals/iconWinA.gif");
         // prepareImage is polled every 100 ms until the icon is fully loaded or loading ends
         // with an error or abort.
         while (!tk.prepareImage(image, -1, -1, psxFrame)
                &&  (tk.checkImage(image, -1, -1, psxFrame) & (ImageObserver.ERROR | ImageObserver.ABORT)) == 0)
            try {
               Thread.sleep(100);
            } catch (Exception e) {
            }
         psxFrame.setIconImage(image);
         
         tk = instructor.getToolkit();
         image = tk.getImage("Visuals/iconWinB.gif");
         while (!tk.prepareImage(image, -1, -1, instructor)
                &&  (tk.checkImage(image, -1, -1, instructor) & (ImageObserver.ERROR | ImageObserver.ABORT)) == 0)
            try {
               Thread.sleep(100);
            } catch (Exception e) {
            }
         instructor.setIconImage(image);
      }

      MalfunctionInfo.init(); // After first layout preset loaded.
      
      // On exit, a session that ran at least one Lento second saves its situation, layout, plotter
      // and maybe preferences; then navigation selection, USB, voice loops, sounds and network
      // peers are shut down.
      Runtime.getRuntime().addShutdownHook(new Thread() {
         @Override
         public void run() {
            // Do things that should be done at the time of shutdown.

            instructor.iAnalysis.iAnalyseRec.stop();

            if (sessionStartTime > 0) {
               // A paused session is stored with only bit 1 set, motion stop without full pause,
               // before the situation save.
               if (paused)
                  Glob.qi[Glob.qiSimPaused].transfer(2, 'w', 0);

               // A client asks the server for a full data refresh and waits 500 ms before saving.
               if (!Network.notClient()) {
                  Network.clientRequestBang();
                  try { Thread.sleep(500); } catch (InterruptedException e) { e.printStackTrace(); }
               }

               SituationFiler.save("-End of last session.situ", "Automatically saved at the end of the last simulator session", false);
               LayoutFiler.save("-End of last session.9pack");

               plotter.saveFile();
               // Preferences are written back only when the session started from Default.pref.
               if (startedWithDefaultPref)
                  Preferences.save("Default.pref");
            }

            Instructor.writeSelNavDb();
            // Setting paused makes isPaused() true, so the loops skip their simulation work while
            // the hook runs.
            paused = true;
            Usb.dumpEventQueue();
            Usb.partCount = 0;

            // The escape flags are set on the voice players of ATIS, ATC, the pilot-not-flying and
            // system comms.
            RadioAtis.pvp.escape = true;
            RadioAtcBasis.pvp.escape = true;
            Pnf.pvp.escape = true;
            SysComms.pvp.escape = true;

            // Every cached continuous sound is stopped, followed by a 200 ms wait before the sound
            // system exits.
            Sound.cacheStop(Sound.engRR);
            Sound.cacheStop(Sound.engT);
            Sound.cacheStop(Sound.engW1);
            Sound.cacheStop(Sound.engW2);
            Sound.cacheStop(Sound.engW3);
            Sound.cacheStop(Sound.engW4);
            Sound.cacheStop(Sound.engC1);
            Sound.cacheStop(Sound.engC2);
            Sound.cacheStop(Sound.engC3);
            Sound.cacheStop(Sound.engC4);
            Sound.cacheStop(Sound.engU);
            Sound.cacheStop(Sound.rotlp);
            Sound.cacheStop(Sound.ram);
            Sound.cacheStop(Sound.vibes);
            Sound.cacheStop(Sound.rain);
            Sound.cacheStop(Sound.tire);
            Sound.cacheStop(Sound.gear);
            Sound.cacheStop(Sound.cool);
            Sound.cacheStop(Sound.equip);
            Sound.cacheStop(Sound.gyro);
            Sound.cacheStop(Sound.radioL);
            Sound.cacheStop(Sound.radioR);
            Sound.cacheStop(Sound.radioC);
            Sound.cacheStop(Sound.con1020);
            Sound.cacheStop(Sound.evac);
            Sound.cacheStop(Sound.wailer);
            Sound.cacheStop(Sound.siren);
            Sound.cacheStop(Sound.elt);
            Sound.cacheStop(Sound.cab1);

            Sound.cacheStop(Sound.stick);

            try { Thread.sleep(200); } catch (InterruptedException e) {}
            Sound.exit();

            // In server (1) or client (2) mode the peer gets "exit" and 300 ms to receive it.
            if (Network.shouldBe == 1
                    ||  Network.shouldBe == 2) {
                Network.toMsgPrint("exit");
                try { Thread.sleep(300); } catch (InterruptedException e) { }
            }

            // Notify the booster clients:
            if (NetBooster.listenerSocket != null
                    &&  !NetBooster.listenerSocket.isClosed()
                    &&  NetBooster.serverThread != null
                    &&  NetBooster.serverThread.isAlive()
                    &&  NetBooster.serverThread.ou != null) {
                // Booster clients get "exit" only while the listener socket is open and the server
                // thread is alive with an output stream.
                NetBooster.serverThread.ou.println("exit");
                try { Thread.sleep(300); } catch (InterruptedException e) { }
            }
         }
      });
      
      // Set running timers:
      schedulePresto();
      // Only the repaint thread gets maximum priority; all others run at minimum priority.
      tPresto = new Thread(new PrestoThread()); tPresto.setPriority(Thread.MAX_PRIORITY); tPresto.start();

      tAllegro = new Thread(new AllegroThread());
      tAllegro.setPriority(Thread.MIN_PRIORITY); 
      tAllegro.start();
      
      tModerato = new Thread(new ModeratoThread());
      tModerato.setPriority(Thread.MIN_PRIORITY); 
      tModerato.start();
      
      tLento = new Thread(new LentoThread());
      tLento.setPriority(Thread.MIN_PRIORITY); 
      tLento.start();
      
      tLargo = new Thread(new LargoThread());
      tLargo.setPriority(Thread.MIN_PRIORITY); 
      tLargo.start();
      
      tVoice = new Thread(new VoiceThread());
      tVoice.setPriority(Thread.MIN_PRIORITY); 
      tVoice.start();
        
      // Requests a collection of the start-up garbage before the simulation runs.
      System.gc();
   }

   /**
    * Sends the instructor one alive flag per loop thread, in order Presto, Allegro, Moderato,
    * Lento, Largo, Voice.
    */
   static void updateLoopData() {
      instructor.setLoopData(  tPresto.isAlive(),
                               tAllegro.isAlive(),
                               tModerato.isAlive(),
                               tLento.isAlive(),
                               tLargo.isAlive(),
                               tVoice.isAlive()) ;
   }

   // _______________________________________
   // TIMERS:
   // _______________________________________

   static class PrestoThread extends Thread {
      @Override
          public void run() {
             // Repaints the visuals, then sleeps prestoDeltaRef ms; schedulePresto changes that
             // pause between loops.
             while (true) {
                  visuals.repaint();
                  
                  try { sleep(prestoDeltaRef); } catch (InterruptedException e) { e.printStackTrace(); }
             }
      }
   }

   static class AllegroThread extends Thread {
      @Override
      public void run() {
         while (true) {
            // Negating the old stamp and adding the new one yields the gap since the last pass in
            // one field.
            allegroEx  = -allegro;
            allegro    = System.currentTimeMillis();
            allegroEx += allegro;
            
            // Gaps are clamped to 1..500 ms; the first pass, with allegro still 0, gives a huge
            // gap and so 500.
            if (allegroEx > 500)
                deltaAllegro = 500;
            else
                deltaAllegro = allegroEx < 1 ? 1 : allegroEx;
            
            // Example: a 50 ms gap at simSpeed 4 gives 200 accelerated ms.
            deltaAllegroAcc = deltaAllegro * simSpeed;
            
            // _______________________________
            if (!layoutInitDone) {
                // First pass only: maximizes the frame if the preference asks for it and requests
                // the current layout file again.
                layoutInitDone = true;
                if (Preferences.wdoMaximizedStart != 0)
                   psxFrame.setExtendedState(JFrame.MAXIMIZED_BOTH);
                visuals.layoutFileRequired = visuals.currentLayoutFile.toString();
            }

            // Speed and pause slots are polled every Allegro pass, whether or not the simulation
            // is paused.
            monitorSimSpeedChanges();
            
            MalfunctionsConseq.runAllegro();
            visuals.mouseHolder();
            EarthTime.runAllegro();
            Weather.runAllegro();
            Gear.runAllegro();
            AisleSeatbelts.runAllegro();
            Aerodynamics.runAllegro();
            CabinTemp.runAllegro();
            RadioVoice.runAllegro();
            Sound.runAllegro();
            CabinPress.runAllegroSound();
            
            // CduHub runs only on a server or stand-alone copy.
            if (Network.notClient()) CduHub.runAllegro();
            
            rotClicks();
            instructor.iSituation.iHuman.iAtis.runAllegro();
            instructor.iAnalysis.iAnalyseRec.runAllegro();
            
            // -----------------------------
            if (!isPaused()) {
               // The mouse-hold handlers of each panel run here, so held mouse buttons only repeat
               // while the simulation runs.
               StandbyCompass.runAllegro();
               cduL.mouseHolder();
               cduC.mouseHolder();
               cduR.mouseHolder();
               efisControlPanelL.mouseHolder();
               efisControlPanelR.mouseHolder();
               ModeControlPanel.mouseHolder();
               lightingControlsL.mouseHolder();
               lightingControlsR.mouseHolder();
               MainPanels.mouseHolder();
               AisleWxRadar.mouseHolder();
               rcpL.mouseHolder();
               rcpR.mouseHolder();
               rcpC.mouseHolder();
               audioL.mouseHolder();
               audioR.mouseHolder();
               audioC.mouseHolder();
               AisleRudder.mouseHolder();
               OvhdStormLtPanel.mouseHolder();
               OvhdAisleLtPanel.mouseHolder();
               OvhdJettison.mouseHolder();
               OvhdCabAlt.mouseHolder();
               OvhdAircon.mouseHolder();
               
               Brakes.runAllegro();
               FlightControls.runAllegro();
               AfdsFcc.runAllegro();
               efisControlPanelL.runAllegro();
               efisControlPanelR.runAllegro();
               Click.runAllegro();
               Elevation.runAllegro();
               RadioAltimeters.runAllegro();
               NavRadios.runAllegro();
               Usb.runAllegro();
               Windshield.runAllegro();
               EngineAutostart.runAllegro();
               
               EngineAccessories.runAllegro();
               EngineFuel.runAllegro();
               // Only the engine model selected by Option.engineModel is stepped.
               if (Option.engineModel==0) engCf6.runAllegro();
               else if (Option.engineModel==1) engPw4000.runAllegro();
               else                       engRb211.runAllegro();
               
               Apu.runAllegro();
               Elec.runAllegro();
               Hydraulics.runAllegro();
               BrakeAccumulator.runAllegro();
               IntegratedDisplaySystem.runAllegro();
               EgpwsM123457.runAllegro();
               EgpwsM6.runAllegro();
               Flaps.runAllegro();
               FmcGlobal.runAllegro();
               BleedAir.runAllegro();
               CabinPress.runAllegro();
               AfdsHub.runAllegro();
               
               Mawea.runAllegro();
               Fuel.runAllegro();
               Fire.runAllegro();
               Pws.runAllegro();
               RadioAtis.runAllegro();
               RadioAtcBasis.runAllegro();
               SysComms.runAllegro();
               Pnf.runAllegro();
               
               // Throttle-stand key holds run last in the unpaused block.
               ThrStand.keyHolder();
            }

            // A fixed 50 ms sleep, so the real period is 50 ms plus the work time, which
            // deltaAllegro measures.
            try { sleep(50); } catch (InterruptedException e) { e.printStackTrace(); }
         }
      }
   }

   static class ModeratoThread extends Thread {
      @Override
      public void run() {
         while (true) {
            // Same gap scheme as Allegro, clamped to 1..500 ms.
            moderatoEx  = -moderato;
            moderato    = System.currentTimeMillis();
            moderatoEx += moderato;
            
            if (moderatoEx > 500)
                deltaModerato = 500;
            else
                deltaModerato = moderatoEx < 1 ? 1 : moderatoEx;
            
            deltaModeratoAcc = deltaModerato * simSpeed;
            
            // The instructor, analysis, uplink and weather jobs run before the pause test, so they
            // keep working while paused.
            if (againInhibit > 0) againInhibit--;
            
            instructor.iSituation.iPosition.plottTerrain.runModerato();
            instructor.iSituation.iTime.runModerato();
            instructor.iSituation.iAerodynamics.runModerato();
            instructor.iSituation.iMalfunctions.iMalfUnprep.runModerato();
            instructor.iSituation.iHuman.iDispatch.runModerato();
            
            // Counts in real ms; at 0 or below the CPDLC log refreshes once and the timer stays
            // non-positive until reset elsewhere.
            if (cpdlcDisplayRefreshTimer > 0) {
                cpdlcDisplayRefreshTimer -= deltaModerato;
                
                if (cpdlcDisplayRefreshTimer <= 0)
                   instructor.iSituation.iHuman.iCpdlc.refreshLogDisplay();
            }
            
            // Counts in accelerated ms, so at simSpeed 4 a 2000 reload delay passes in about 500
            // real ms.
            if (situReload > 0) {
                situReload -= deltaModeratoAcc;
                if (situReload <= 0)
                   instructor.iSituation.iLoad.loadLastLoaded();
            }
            
            if (toolClickTimer > 0)
               toolClickTimer -= deltaModerato;
            
            instructor.iAnalysis.iAnalyseRec.runModerato();
            uplInitRef.runModerato();
            Weather.runModerato();
            // -----------------------------
            if (!isPaused()) {
               if (ex01) WeatherCorrParse.runModerato();
               
               // Set once per unpaused Moderato pass from the power state of the left and right
               // CDUs.
               isCduPoweredLorR = cduL.ea.isPowered || cduR.ea.isPowered;
               Fuel.runModerato();
               Elec.runModerato();
               Lights.runModerato();
               rcpL.monitorOffSideL();
               rcpR.monitorOffSideR();
               rcpC.monitorOffSideC();
               SysComms.callerMonitor();
               efisControlPanelL.runModerato();
               efisControlPanelR.runModerato();
               NavRadios.runModerato();
               FmcGlobal.runModerato();
               StallWarningComputers.runModerato();
               AltnGlobal.msgs.runModerato();
               AltnEfisGlobal.msgs.runModerato();
               AcarsGlobal.msgs.runModerato();
               InertialReference.runModerato();
               Hydraulics.runModerato();
               Gear.runModerato();
               BleedAir.runModerato();
               Ice.runModerato();
               Doors.runModerato();
               CabinPress.runModerato();
               CabinTemp.runModerato();
               Oxygen.runModerato();
               AfdsHub.runModerato();
               Mawea.runModerato();
               FlightControls.runModerato();
               RadioAltimeters.runModerato();
               Elevation.runModerato();
               Towing.runModerato();
               Fire.runModerato();
               EgpwsTerr.runModerato();
               Tcas.runModerato();
               RadioAtcBasis.runModerato();
               EiuSystem.runModerato();
               standbyRmiL.runModerato();
               standbyRmiR.runModerato();
               instructor.iSituation.iService.runModerato();
            }
            // The METAR request slot is read, cleared, and served by a new minimum-priority loader
            // thread; singleBusy allows one at a time, and the request is dropped while busy or on
            // a client.
            if (Glob.qi[Glob.qiFromMetar].transfer(0,'r',0) != 0) {
               int i = Glob.qi[Glob.qiFromMetar].transfer(0,'r',0);
               Glob.qi[Glob.qiFromMetar].transfer(0,'w',0);
               if (Network.notClient()
                     &&  !WeatherLoader.singleBusy) {
                  WeatherLoader.singleBusy = true;
                  Thread t = new Thread(new WeatherLoader.SingleLoadThread(i));
                  t.setPriority(Thread.MIN_PRIORITY);
                  t.start();
               }
            }
            
            // 200 ms sleep between passes.
            try { sleep(200); } catch (InterruptedException e) { e.printStackTrace(); }
         }
      }
   }

   static class LentoThread extends Thread  {
      @Override
      public void run() {
         while (true) {
            // The network message goes out only on the first pass after the timer is set to 4, on
            // a non-client; the frame is fully redrawn when it reaches 0.
            if (exInfoTimer > 0) {
               if (exInfoTimer == 4 && Network.notClient())
                  Network.toMsgPrint("nong");
               exInfoTimer--;
               if (exInfoTimer == 0)
                  visuals.setBigFatUpdate();
            }
            
            // Counts down once per second while neither mouse button 1 nor 3 is held; at 0 the
            // clear cursor is set and the cursor cache marked.
            if (    showMouseTimer > 0 
                 && !PsxMouse.butt1On
                 && !PsxMouse.butt3On) {
               showMouseTimer--;

               if (showMouseTimer <= 0) {
                  showMouseTimer = 0;
                  if (showMouseMode == SHOW_MOUSE_NEVER)
                     psxFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                  psxFrame.setCursor(Pic.mouClear);
                  actOsCursor = 999999;
               }
            }

            // Each save picker gets its one-second tick whether or not the simulation is paused.
            instructor.iLayoutPresets.iFileSave.runSecondTimer();
            instructor.iSituation.iSave.runSecondTimer();
            instructor.iModel.iSaveModel.runSecondTimer();
            instructor.iPreferences.iPrefSave.runSecondTimer();
            
            // Seconds since this loop started; the schedule below runs once each at seconds 3, 5,
            // 7 and 9.
            sessionStartTime++;
            
            if (sessionStartTime < 10) {
               // At second 3 the last situation is reloaded when the navigation folder is under
               // Navigation/-Custom.
               if (sessionStartTime == 3) {
                  // Reload the last situation if a custom navigation folder is in use:
                  if (Core.navFold(null).startsWith("Navigation/-Custom"))
                     instructor.iSituation.iLoad.loadLastLoaded();
               }
               else if (sessionStartTime == 5) {
                  // Server mode starts at second 5 only if both the captured start mode and the
                  // current preference are 2.
                  if (netMainStart==2 && Preferences.netStart1==2) {
                      instructor.iNetwork.iNetMain.radiobServer.setSelected(true);
                      instructor.iNetwork.iNetMain.butMaster.setEnabled(true);
                      Network.setShouldBe(1);
                      Network.setPortNumber(Preferences.port747);
                      Network.startNetwork();
                  }
               }
               else if (sessionStartTime == 7) {
                  // The booster starts at second 7, before a client connection at second 9.
                  if (netBoostStart != 0 && Preferences.netStart2 != 0)
                     NetBooster.startBooster();
               }
               else if (sessionStartTime == 9) {
                  // Client mode uses port748 only when clientPortSel is non-zero, else port747.
                  if (netMainStart==1 && Preferences.netStart1==1) {
                       instructor.iNetwork.iNetMain.radiobClient.setSelected(true);
                       instructor.iNetwork.iNetMain.butMaster.setEnabled(true);
                       Network.setShouldBe(2);
                       Network.setHostName(Preferences.host);
                       Network.setPortNumber(Preferences.clientPortSel==0 ? Preferences.port747 : Preferences.port748);
                       Network.startNetwork();
                  }
               }
            }

            Network.runLento();

            // While the engine-start limit is active, the slider is set to 300 and then 200 once a
            // second, so it ends at 200.
            if (limitSimSpeed2) {
               instructor.iSituation.iTime.setSimSpeedSlider(300);
               instructor.iSituation.iTime.setSimSpeedSlider(200);
            }

            AisleTcas.runLento();
            
            if (ex01) {
               WeatherCorrScan.runLento();
               WeatherCorrParse.runLento();
               WeatherSigmet.runLento();
            }
            
            // -----------------------------
            if (!isPaused()) {
               // Counts unpaused seconds since load and stops at Integer.MAX_VALUE instead of
               // overflowing.
               if (situLoadedTime < Integer.MAX_VALUE)
                  situLoadedTime++;
               
               EarthTime.runLento();
               AislePilotsCall.runSecondTimers();
               SysComms.runLento();
               Aerodynamics.runLento();
               Scan.runLento();
               FmcGlobal.runLento();
               AltnGlobal.msgs.runLento();
               AltnEfisGlobal.msgs.runLento();
               AcarsGlobal.msgs.runLento();
               NavRadios.runLento();
               Gps.runLento();
               RadioAltimeters.runLento();
               EiuSystem.runLento();
               Weather.runLento();
               WxRadarBasics.runLento();
               InertialReference.runLento();
               StandbyIsfd.runLento();
               standbyAttitude.runLento();
               EngineAccessories.runLento();
               EngineAir.runLento();
               EngineAutostart.runLento();
               Apu.runLento();
               FlightControls.runLento();
               Flaps.runLento();
               ElecBcu.runLento();
               Gear.runLento();
               Pseu.runLento();
               BrakeAccumulator.runLento();
               Brakes.runLento();
               BleedAir.runLento();
               AisleAudio.runLento();
               ReceiverTransmitters.runLento();
               AirData.runLento();
               Doors.runLento();
               CabinPress.runLento();
               AfdsHub.runLento();
               Fuel.runLento();
               Mawea.runLento();
               Pws.runLento();
               Traffic.runLento();
               RadioAtis.runLento();
               
               // Radio lockout and EICAS ACARS memo checks run only on a server or stand-alone
               // copy.
               if (Network.notClient()) {
                  rcpL.monitorLockOut('L');
                  rcpC.monitorLockOut('C');
                  rcpR.monitorLockOut('R');
                  
                  CduHub.checkEicasMemoAcarsMsg();
               }
               
               // Example: altitude 10000 gives an error of 0.5 × 100 = 50.
               if (seMfStbyInstr.val == 2)
                  stbyIasError = (float) Math.sqrt(Math.abs(Aerodynamics.altitudeReal)) * 0.5f;
               else
                  stbyIasError = 0.f;

               // A one-second amperage tick is turned into an amperage update request.
               if (Elec.updAmp1Sec.askAndReset())
                  Elec.updAmperage.setRequest();

               if (Network.notClient()) {
                   // The counter runs 0..419, so autosave A is written every 420 unpaused seconds
                   // and B 210 seconds after it; only non-clients autosave.
                   autosaveSituSeconds = ++autosaveSituSeconds % 420; // 7 minutes
                   String s;
                   if (autosaveSituSeconds == 0) {
                       EarthTime.realCal.setTimeInMillis(System.currentTimeMillis());
                       s = Expression.getUtcStringWithSec(EarthTime.realCal);
                       SituationFiler.save("-Autosaved[A].situ", "Autosaved at " + s + " (real-world UTC) \n"
                         + "Overwritten every 7 minutes, offset from Autosave[B] by 3.5 minutes", false);
                   }
                   else if (autosaveSituSeconds == 210) {
                       EarthTime.realCal.setTimeInMillis(System.currentTimeMillis());
                       s = Expression.getUtcStringWithSec(EarthTime.realCal);
                       SituationFiler.save("-Autosaved[B].situ", "Autosaved at " + s + " (real-world UTC) \n"
                         + "Overwritten every 7 minutes, offset from Autosave[A] by 3.5 minutes", false);
                   }
               }
            }  // not paused
            
            // One-second sleep, so every counter above steps about once per real second.
            try { sleep(1000); } catch (InterruptedException e) { e.printStackTrace(); }
         }
      }
   }

   static class LargoThread extends Thread {
      @Override
      public void run() {
         while (true) {
            // The weather loader runs even while paused; everything else here waits for the
            // simulation to run.
            WeatherLoader.runLargo();
            
            if (!isPaused()) {
               uplInitRef.runLargo();
               MalfunctionsClear.selfHealing();
               SysComms.eicasMsgChecker();
               Weather.runLargo();
               
               if (ex01) WeatherSigmet.runLargo();
               
               FmcGlobal.runLargo();
               EiuSystem.runLargo();
               
               if (Option.engineModel==0) engCf6.runLargo();
               else
               if (Option.engineModel==1) engPw4000.runLargo();
               else                       engRb211.runLargo();
               
               FlightControls.runLargo();
               Gear.runLargo();
               Ice.runLargo();
               AirData.runLargo();
               BleedAir.runLargo();
               CabinPress.runLargo();
               CabinTemp.runLargo();
               Oxygen.runLargo();
               AfdsHub.runLargo();
               ElecControls.runLargo();
               NavRadios.runLargo();
               Fuel.runLargo();
               Fire.runLargo();
               standbyAltimeter.runLargo();
               MalfunctionsConseq.runLargo();
               MalfunctionsRandom.runLargo();
               EgpwsTerr.runLargo();
               Pnf.runLargo();
               Elevation.runLargo();
               Acars.runLargo();
               RadioAtcBasis.runLargo();
               OvhdElecEngCont.runLargo();
               Lights.runLargo();
               instructor.iSituation.iService.runLargo();
            }
            // Sleeps 3210 ms between passes.
            try { sleep(3210); } catch (InterruptedException e) { e.printStackTrace(); }
         }
      }
   }

   static class VoiceThread extends Thread {
      @Override
      public void run() {
         // Polls the ATIS voice every 5 ms while running and only checks the pause every 200 ms
         // while paused.
         while (true) {
            if (!isPaused()) {
               RadioAtis.runVoice();
               
               try { sleep(5); } catch (InterruptedException e) { e.printStackTrace(); }
            } else {
               try { sleep(200); } catch (InterruptedException e) { e.printStackTrace(); }
            }
         }
      }
   }

   // _______________________________
   // JOBS:
   // _______________________________
   static void runPresto() {
      prestoEx  = -presto;
      presto    = System.currentTimeMillis();
      prestoEx += presto;
      
      // Same clamp as the loops: a 0 ms gap gives 1 and a 700 ms stall gives 500.
      if (prestoEx > 500)
         delta = 500;
      else
         delta = prestoEx < 1 ? 1 : prestoEx;

      deltaAcc = delta * simSpeed;
      // Cycles 0 to 3, one step per call.
      prestoSkip = (prestoSkip + 1) % 4;
      
      instructor.iSituation.iMalfunctions.iMalfSelf.checkGlobSelfInduced();

      // The hold-reset countdown runs only while no click hold is in progress.
      if (   mouseHoldResetInhibTimer > 0 
          && Click.holdMillis <= 0) {
            mouseHoldResetInhibTimer -= delta;
            
            if (mouseHoldResetInhibTimer <= 0)
               PsxMouse.finallyResetAllHoldFlags();
      }

      Option.monitor();
      
      MasterDimAndTest.runDelta();
      Pseu.runDelta();
      FlightControls.runDelta();
      Lights.runDelta();
      Doors.runDelta();
      Windshield.runDelta();
      
      CircuitBreakers.runDelta();
      OvhdBeaconLtPanel.runIt();
      Lights.checkGreenbands();
      NavRadios.runDelta();
      
      // ---------------------
      standbyAttitude.runDelta();
      standbyAirspeed.runDelta();
      cduL.runDelta();
      cduR.runDelta();
      cduC.runDelta();
      AisleWxRadar.runDelta();
      AisleTcas.runDelta();
      
      Autobrakes.runDelta();
      rcpL.runDelta();
      rcpR.runDelta();
      rcpC.runDelta();
      audioL.runDelta();
      audioR.runDelta();
      audioC.runDelta();
      
      // Freighters step the cargo call panel, other variants the pilots call panel.
      if (Option.isFreighter())
        AisleCargoCall.runDelta();
      else
        AislePilotsCall.runDelta();

      AisleSeatbelts.runDelta();
      AisleRudder.runDelta();
      AislePrinter.runDelta();

      efisControlPanelL.runDelta();
      efisControlPanelR.runDelta();
      
      ModeControlPanel.runDelta();
      lightingControlsL.runDelta();
      lightingControlsR.runDelta();
      EicasDispSelPanel.runDelta();
      MasterWarningSwitches.runDelta();

      OvhdStormLtPanel.runIt();    // After lights and displays runDelta().
      OvhdAisleLtPanel.runIt();
      OvhdWaiNai.runDelta();
      OvhdFuel.runDelta();
      OvhdJettison.runDelta();
      OvhdFire.runDelta();
      OvhdMisc.runDelta();
      OvhdBleedAir.runDelta();
      OvhdAircon.runDelta();
      OvhdCabAlt.runDelta();
      OvhdPassOxy.runDelta();
      OvhdElecEngCont.runDelta();
      OvhdIrs.runDelta();
      OvhdElectrical.runDelta();
      OvhdHydraulics.runDelta();
      OvhdMaintenance1.runDelta();
      OvhdMaintenance2.runDelta();
      OvhdMaintenance3.runDelta();
      OvhdMaintenance4.runDelta();
      Usb.runDelta();
      ThrStand.runDelta();
      MainPanels.runDelta();
      
      // stbyInstr below 2 steps the standby altimeter, else the ISFD.
      if (Option.stbyInstr < 2)
        standbyAltimeter.runDelta();
      else
        StandbyIsfd.runDelta();
      
      clockL.runDelta();
      clockR.runDelta();
      standbyRmiL.runDelta();
      standbyRmiR.runDelta();
      StandbyCompass.runDelta();
      BrakeAccumulator.runDelta();
      Gear.runDelta();
      WxRadarBasics.runDelta();
      IntegratedDisplaySystem.runDelta();
      EiuSystem.runDelta();
      CabinPress.runDelta();
      AfdsHub.runDelta();
      Fuel.runDelta();
      EngineAccessories.runDelta();
      Mawea.runDelta();
      RadioIdent.runDelta();
      Malfunction.runDelta();
      // __________________
      EngineEec.runDelta();
      // Only the selected engine model is stepped, right after the EEC.
      if (Option.engineModel==0) engCf6.runDelta();
      else
      if (Option.engineModel==1) engPw4000.runDelta();
      else                       engRb211.runDelta();
      // __________________

      if (!isPaused()) {
         // Weather runs only while unpaused; all panel and display work above runs either way.
         if (ex01) WeatherCorrParse.runDelta();
         Weather.runDelta();
      }

      Aerodynamics.runDelta(); // before air data system
      InertialReference.runDelta();
      FmcGlobal.runDelta();
      AirData.runDelta();
      Traffic.runDelta();
      Tcas.runDelta();
      NetBooster.runDelta();

      // Set to 2 by monitorSimSpeedChanges; the full pause starts on the call that takes it to 0.
      if (pauseDelay > 0) {
         pauseDelay--;
         
         if (pauseDelay == 0) {
            setPaused(1);
            instructor.iSituation.iTime.setAllPause(true);
            instructor.iSituation.iSave.inhibitSaveButton(true);
         }
      }
      
      // Update flags are cleared only after every panel has read them in this pass.
      MasterDimAndTest.resetAllUpdateFlags();
      CircuitBreakers.resetAllUpdateFlags();
      
      // The pause bits stashed by unpauseLoader are written back after 10 calls, so a situation
      // saved paused pauses again after a short run.
      if (situLoadedPauseTimer > 0) {
         situLoadedPauseTimer--;
         
         if (situLoadedPauseTimer <= 0) {
            Glob.qi[Glob.qiSimPaused].transfer(situLoadedPauseCode, 'w', 0);
            situLoadedPauseCode = 0;
         }
      }
   }

   /**
    * A jump larger than 2 goes straight to full rotation; a small step while rotTime is below 90
    * plays the next of three clicks at gain 0.03.
    */
   static void setRotEvent(int offset) {
      if (Math.abs(offset) > 2)
         rotTime = 100.f;
      else
      if (rotTime < 90) {
         // Cycles 1, 2, 0, so the three click sounds play in turn.
         rotSeq = ++rotSeq % 3;
         Sound.cachePlay(rotSeq == 0 ? Sound.rot1
                 : (rotSeq == 1 ? Sound.rot2
                         : Sound.rot3), 0.03f);
      }
      // Marks the event for the next rotClicks pass in the Allegro loop.
      rotEvent = true;
   }

   static float rotTime;   // animation 0 to 100
   static float rotVol;
   static float rotVolTarg;
   static boolean rotEvent;
   static int rotSeq;

   /**
    * With an event, rotTime rises by deltaAllegro, capped at 100; without one it falls by half of
    * it. E.g. 50 ms passes: one event takes 0 to 50, a quiet pass takes 50 to 25.
    */
   static void rotClicks() {
      if (rotEvent) {
         rotEvent = false;

         if (rotTime < 100) {
            rotTime += deltaAllegro;
            if (rotTime > 100) rotTime = 100;
         }
      }
      else
      if (rotTime > 0)
         rotTime -= deltaAllegro * 0.5f;

      // The loop sound plays at 0.03 only while rotTime is at least 90 and is muted below.
      Sound.setGain(Sound.rotlp, rotTime < 90 ? 0.f : 0.03f);
   }

   /**
    * Stores the file under an entry named by the path exactly as passed, so unpacking into the
    * working directory restores it to the same place; a missing file throws.
    */
   static void addToZip(String fileName, ZipOutputStream zos) throws FileNotFoundException, IOException {
      FileInputStream fis = new FileInputStream(new File(fileName));
      zos.putNextEntry(new ZipEntry(fileName));

      byte[] bytes = new byte[1024];
      int length;
      while ((length = fis.read(bytes)) >= 0)
         zos.write(bytes, 0, length);

      zos.closeEntry();
      fis.close();
   }

   /**
    * Installs the last .zip in sorted order from Navigation/-New: backs up the current navigation
    * files to Navigation/-Old, unpacks the new archive over them and moves the archive into -Old.
    */
   static void checkZips() {
      // Stores old files, reads new zip:
      String newZip = null;

      try {
         File f = new File("Navigation/-Old");
         f.mkdir(); // -Old dir is for back-zipping
         f = new File("Navigation/-New");
         f.mkdir(); // -New dir is for new zip
         String[] entries = f.list();
         // After sorting, the loop runs from the end, so the last name that ends in .zip is
         // picked.
         Arrays.sort(entries);
         for (int i = entries.length; --i >= 0 && newZip == null; )
            if (entries[i].endsWith(".zip"))
               newZip = entries[i];
      }
      catch (Exception e) { e.printStackTrace(); }

      if (newZip != null) {
         // All later steps run only when a new archive was found.
         splash.l1.setText("Installing new files \u2026");

         // Find cycle.source version field:
         String bkupFileName = "";

         boolean requestStop = false;
         
         try {
            // Reads lines until one has "(cycle " with a value of at least four characters; e.g.
            // "x (cycle 1234)" gives "1234".
            RandomAccessFile file = new RandomAccessFile("Navigation/cycle.source", "r");
            String line = "";
            while (!requestStop) {
               try {
                  line = file.readLine();
                  if (line != null) {
                     int cycleStart = line.indexOf("(cycle ");
                     if (cycleStart > -1
                             &&  line.length() > cycleStart + 11) {
                        cycleStart += 7;
                        int cycleEnd = line.indexOf(')', cycleStart);
                        if (cycleEnd > cycleStart + 3) {
                           bkupFileName = line.substring(cycleStart, cycleEnd);
                           requestStop = true;                                      // All done
                        }
                     }
                  } else
                     requestStop = true;
               } catch (IOException e) {    // read error
                  requestStop = true;
               }
            }
            try {
               file.close();
            } catch (IOException e) { }
         } catch (FileNotFoundException e) {
            e.printStackTrace();
         }

         // safety to prevent invalid back-up entry:
         if (bkupFileName.length() < 4) {
            // A missing or too short cycle value gives way to the yyMM form of the cycle file's
            // last-modified time.
            File fi = new File("Navigation/cycle.source");
            SimpleDateFormat sdf = new SimpleDateFormat("yyMM");
            bkupFileName = sdf.format(fi.lastModified());
         }

         // Write current nav files into back-up zip:
         try {
            // The first failing addToZip ends the backup at that point; the exception is only
            // printed and extraction still follows.
            FileOutputStream fos = new FileOutputStream("Navigation/-Old/nav" + bkupFileName + ".zip");
            ZipOutputStream zos = new ZipOutputStream(fos);

            addToZip("Navigation/abb.w", zos);
            addToZip("Navigation/cycle.source", zos);
            addToZip("Navigation/d.w", zos);
            addToZip("Navigation/db.w", zos);
            addToZip("Navigation/ea.w", zos);
            addToZip("Navigation/ea01.w", zos);
            addToZip("Navigation/ea02.w", zos);
            addToZip("Navigation/ea03.w", zos);
            addToZip("Navigation/ea04.w", zos);
            addToZip("Navigation/ea05.w", zos);
            addToZip("Navigation/ea06.w", zos);
            addToZip("Navigation/ea07.w", zos);
            addToZip("Navigation/ea08.w", zos);
            addToZip("Navigation/ea09.w", zos);
            addToZip("Navigation/ea10.w", zos);
            addToZip("Navigation/ea11.w", zos);
            addToZip("Navigation/ea12.w", zos);
            addToZip("Navigation/ea13.w", zos);
            addToZip("Navigation/ea14.w", zos);
            addToZip("Navigation/ea15.w", zos);
            addToZip("Navigation/ea16.w", zos);
            addToZip("Navigation/ea17.w", zos);
            addToZip("Navigation/ea18.w", zos);
            addToZip("Navigation/ea19.w", zos);
            addToZip("Navigation/ea20.w", zos);
            addToZip("Navigation/ea21.w", zos);
            addToZip("Navigation/ea22.w", zos);
            addToZip("Navigation/ea23.w", zos);
            addToZip("Navigation/ea24.w", zos);
            addToZip("Navigation/ep.w", zos);
            addToZip("Navigation/epm.w", zos);
            addToZip("Navigation/er.w", zos);
            addToZip("Navigation/ms.w", zos);
            addToZip("Navigation/pa.w", zos);
            addToZip("Navigation/pb.w", zos);
            addToZip("Navigation/pc.w", zos);
            addToZip("Navigation/pct.w", zos);
            addToZip("Navigation/pd.w", zos);
            addToZip("Navigation/pd0.w", zos);
            addToZip("Navigation/pe.w", zos);
            addToZip("Navigation/pe0.w", zos);
            addToZip("Navigation/pf.w", zos);
            addToZip("Navigation/pf0.w", zos);
            addToZip("Navigation/pg.w", zos);
            addToZip("Navigation/pi.w", zos);
            addToZip("Navigation/pm.w", zos);
            addToZip("Navigation/pv.w", zos);

            // Close zip:
            zos.close();
            fos.close();
         } catch (FileNotFoundException e) {
            e.printStackTrace();
         } catch (IOException e) {
            e.printStackTrace();
         }

         // Extract the new zip from the -New directory:
         try {
            // Entries are written relative to the working directory, folders first created, and
            // paths that resolve outside it skipped.
            ZipFile zf = new ZipFile("Navigation/-New/" + newZip);
            
            Enumeration<?> enu = zf.entries();
            while (enu.hasMoreElements()) {
               ZipEntry ze = (ZipEntry) enu.nextElement();
               
               String name = ze.getName();
               ze.getSize();
               ze.getCompressedSize();
               
               File file = new File(name);

               // Skip entries that would land outside the working directory:
               if (!file.getCanonicalPath().startsWith(new File("").getCanonicalPath() + File.separator))
                  continue;
               
               if (name.endsWith("/")) {
                  file.mkdirs();
                  continue;
               }
               
               File parent = file.getParentFile();
               if (parent != null)
                  parent.mkdirs();
               
               InputStream is = zf.getInputStream(ze);
               FileOutputStream fos = new FileOutputStream(file);
               byte[] bytes = new byte[1024];
               int length;
               while ((length = is.read(bytes)) >= 0)
                  fos.write(bytes, 0, length);
               is.close();
               fos.close();
            }
            
            zf.close();
         }
         catch (IOException e) {e.printStackTrace();}
         
         // A same-named archive in -Old is deleted first so the rename can take its place.
         File fileA = new File("Navigation/-New/" + newZip);
         File fileB = new File("Navigation/-Old/" + newZip);
         fileB.delete();
         fileA.renameTo(fileB);
      }
   }

   /**
    * Folder of the navigation data for this session; read and replaced through navFold.
    */
   static String navDir = "Navigation/";

   /**
    * Synchronized accessor: null only reads the folder; a non-null value replaces it and rebuilds
    * the scan cache from it.
    */
   static synchronized String navFold(String s) {
      if (s != null) {
         navDir = s;        // applied during current session instance
         ScanComm.makeCache(navDir);
      }
      return navDir;
   }

   /**
    * With read true, loads consentBit from the consent file if it exists and leaves it unchanged
    * otherwise; with read false, truncates or creates the file and writes the bit as one 4-byte
    * int.
    */
   static void manageConsent(boolean read) {
      RandomAccessFile file = null;
      
      if (read) {
        try {
           File f = new File("Navigation/-Custom/Misc/consent");
           
           if (f.exists()) {
              file = new RandomAccessFile("Navigation/-Custom/Misc/consent", "r");
                 
              try { consentBit = file.readInt(); } catch (Exception e) { e.printStackTrace(); }
              
              try { file.close(); } catch (Exception e) {e.printStackTrace();}
           }
        }
        catch (FileNotFoundException e) { e.printStackTrace(); }
      }
      else {
          try {
             file = new RandomAccessFile("Navigation/-Custom/Misc/consent", "rw");
          
             // setLength(0) removes any old content before the int is written.
             try { file.setLength(0); file.writeInt(consentBit); } catch (Exception e) {e.printStackTrace();}
          
             try { file.close(); } catch (Exception e) {e.printStackTrace();}
          }
          catch (FileNotFoundException e) {e.printStackTrace();}
       }
    }
}
