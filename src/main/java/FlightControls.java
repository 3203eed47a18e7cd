/*
 * Simulates the flight controls and the stabilizer trim. Manual input from keys, mouse drags, the
 * USB tiller and a shared Glob string is added to the autopilot commands, clamped to [-999..999],
 * and turned by the hydraulic actuator models into surface positions and aerodynamic sums that
 * other modules read through the getters. Electrical adapters call switch events with -2 when
 * power changes, and these recompute power-dependent state such as the rudder ratio, the
 * stabilizer trim channels and the yaw dampers. All state is static and shared by runDelta,
 * runAllegro, runModerato, runLento and runLargo. init must run once first, and situLoadInit after
 * each situation load. Most outputs are written to Glob and read back when isUpdated reports a
 * change, and many writes run only when Network.notClient() is true.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

/**
 *  Equipment of the Fly-By-Wire system and flight controls.
 */
class FlightControls {
   /**
    * Float pi for setDisplayData, which maps aileron ±999 to a yoke rotation of about ±PI/2.
    */
   static private final float PI = 3.1415927F;
   static final int ELEVATOR = 0;
   static final int AILERON = 1;
   static final int RUDDER = 2;
   static final int HOLD_DURATION = 2;

        // [-999..999] manual plus autopilot elevator
   static int elevator;
        // [-999..999] manual plus autopilot aileron
   static int aileron;
        // [-999..999] manual plus autopilot rudder
   static int rudder;
   /**
    * Servo positions that runDelta smooths exponentially toward elevator, aileron and rudder at a
    * rate of Core.delta * 0.002.
    */
   static float servoElevator;
   static float servoAileron;
   static float servoRudder;
   /**
    * Rounded servo positions, published as "ele;ail;rud" on qsApServo by runAllegro when updServo
    * is set.
    */
   static int iServoElevator;
   static int iServoAileron;
   static int iServoRudder;
   /**
    * Last published rounded servo values, used by runDelta to detect a change before it sets
    * updServo.
    */
   static int iServoElevatorEx;
   static int iServoAileronEx;
   static int iServoRudderEx;

        //-- aerodynamic results:
   static float    aeroRudUpr;
   /**
    * Surface positions from the hydraulic actuator models; each call to getDual or getSingle
    * receives the previous position and returns the new one.
    */
   static float    aeroRudLwr;
   static float    aeroOutbdAilL;
   static float    aeroOutbdAilR;
   static float    aeroInbdAilL;
   static float    aeroInbdAilR;
   static float    aeroOutbdEleL;
   static float    aeroOutbdEleR;
   static float    aeroInbdEleL;
   static float    aeroInbdEleR;
     //--- speed brake simulated aerodynamic effect:
   static float    spdBrkAirDrag;
   static float    spdBrkGndDrag;
   static float    spdBrkPitchAdd;
     //---spoiler effects:
   static float    aeroSpl_4;
   static float    aeroSpl_9;
   static float    aeroSpl_2;
   static float    aeroSpl_11;
   static float    aeroSpl_3;
   static float    aeroSpl_10;
   static float    aeroSpl_1;
   static float    aeroSpl_12;
   static float aeroSpl_5;
   static float aeroSpl_8;
   static float aeroSpl_6_7;
   /**
    * aeroAilSum also drives the yaw damper in runRudderSurfaces and getAerodynamicAileron;
    * aeroEleSum feeds getAerodynamicElevator; aeroRudSum feeds getAerodynamicRudder.
    */
   static float    aeroAilSum;
   static float    aeroEleSum;
   static float aeroRudSum;
   /**
    * Yaw damper deflections, added to the rudder positions only when ejectAilEleRud publishes
    * them.
    */
   static float yawDampUpr;
   static float yawDampLwr;
   /**
    * Weighted left-minus-right spoiler difference from runAileronSurfaces; the weights fall from
    * the outer pair 1/12 to the inner pair 5/8.
    */
   static float    spoilerSym;


   /**
    * Recentring timers: set to 2 while a key is held and counted down after release, after which
    * runAllegro moves the input back to neutral or trim. A value of 0 means that no recentring is
    * pending.
    */
   static int keyCtrTimerElevator;
   static int keyCtrTimerAileron;
   static int keyCtrTimerRudder;
   static int keyCtrTimerTiller;

   /**
    * Display values derived in setDisplayData and used only by drawControls.
    */
   private static int yPedal;
   private static float yElevator;
   private static float aileronAngle;
   private static float tillerAngle;
   private static float targTillerAngle;
   private static float ias;

     //--- pilots control impulses received by keyboard keys.
   private static int keyHoldEle;
   private static int keyHoldAil;
   private static int keyHoldRudPed;
   private static int keyHoldTill;
   /**
    * Mouse position at the last drag step; mouseDragger replaces it on each call, so every call
    * applies only the movement made since the previous call.
    */
   private static int mouStartDragX;
   private static int mouStartDragY;

     //-- mouse dragger positions:
   static int       draggerEle;
   static int       draggerAil;
   static int       draggerTill;

/**
 * Last tiller value read from Glob qTiller in runDelta; it drives noseGearAngle and the tiller
 * line in the display.
 */
static int    tiller;   
/**
 * Smoothed from tiller in runAllegro; getWheelSteering scales it by tire state and body steering.
 */
static float    noseGearAngle;

/**
 * Smoothing rate for the nose gear angle, recomputed from gross weight in runLento.
 */
static float    steeringAccel;

     //--- yaw damper washout after a rudder trim change:
static float rudTrimYawWashOut = 0.0f;
static int draggerEleEx;
static int draggerAilEx;
static int draggerTillEx;

/**
 * Tiller value last written by key input; the recentring in runAllegro counts it back to 0 in
 * steps of 10.
 */
static int ownKeyTill;

        // time left until the mouse wheel stab trim command is released
static int   wheelMoved;

/**
 * True while the pointer is over one of the control zones in mouseWatcher; the wheel and click
 * handlers act only when it is set.
 */
static boolean   mouOn;
static boolean   draggerActivated;

/**
 * True only on the ground at a ground speed between 0 and 40; it switches mouse dragging and key
 * holds from yoke to tiller.
 */
static  boolean tillerEnabled;

/**
 * Set to -1 while the automatic speed brake retracts, which blocks re-extension until the servo
 * reaches 0 and the mode returns to 0.
 */
static int spdBrkMode;  // -1 = preventive retract
/**
 * 375 in flight with the detent adapter powered, otherwise 999; kept so that qiSpdBrkFltDet is
 * written only when the state flips.
 */
static int spdBrkFltDetAngle;
/**
 * Last qiSpdBrkAuto value; runDelta moves the speed brake lever by each change of this value.
 */
static int spdBrkServo;

          //- display colors of the flight controls:
        private static Color pedalColL = new Color(160, 160, 160);
        private static Color pedalColR = new Color(160, 160, 160);
        private static Color eleCol = new Color(160, 160, 160);
        private static Color ailCol = new Color(160, 160, 160);
        private static BasicStroke eleStroke = new BasicStroke(12.0f, BasicStroke.JOIN_ROUND, BasicStroke.JOIN_ROUND);

        /**
         * Holds the translated, quarter-scale transform of drawControls, so rotations for the
         * tiller and yoke can be undone.
         */
        static AffineTransform tmpTrans = new AffineTransform(); 
        /**
         * Yoke outline built once in init; pTmp is rebuilt on each draw for the brake indication.
         */
        private static GeneralPath pYoke = new GeneralPath();
        private static GeneralPath pTmp = new GeneralPath();

        /**
         * Last "ele;ail;rud" string read from qsFltControls, with manual values in [-999..999].
         */
        private static String fltContStr = "0;0;0";
        /**
         * Builders reused to avoid allocation: sbAlleg for sendGlobFltCtrls, sbAssu for
         * assureNeutral.
         */
        private static StringBuilder sbAlleg = new StringBuilder();
        private static StringBuilder sbAssu = new StringBuilder();

     //-- Fly-By-Wire
   static int situLoadTimer;
   /**
    * Aileron and rudder trim in control units; the Glob values are ten times finer, so a Glob
    * value of 250 becomes 25.
    */
   static int aileronTrim;
   static int rudderTrim;
   /**
    * +1 for bit pattern 0x0a, -1 for 0x05, otherwise 0; set by setAltnStabTrimDirection.
    */
   static private int altnStabTrimDirection;
   /**
    * normalStabTrimDir sums the pilot, alternate and autopilot trim commands; stabTrimDirSum is
    * that sum after malfunction overrides. runAllegro rebuilds both on each call.
    */
   static private int normalStabTrimDir;
   static private  int stabTrimDirSum;

   /**
    * Stabilizer trim position in Glob units, starting at 7500 and kept by runAllegro between
    * stabMin and stabMax; runLargo caps it at 15000.
    */
   static   int stabSrfcDeg = 7500;
   /**
    * Position shown on the indicators, updated only when it differs from stabSrfcDeg by more than
    * 10.
    */
   static   int dispStabSrfcDeg;
   static int stabSrfcDegEx;
   
   /**
    * Whether each rudder ratio channel is powered; when it is not, runRudderSurfaces uses the
    * ratio frozen at the loss of power.
    */
   static boolean rudRatioUprPowered = true;
   static boolean rudRatioLwrPowered = true;

   /**
    * Power state of each side, derived in checkRudRatioPower from that side's AC and DC flags.
    */
   static boolean srmPoweredL = true;
   static boolean srmPoweredR = true;

/**
 * True while a pilot, alternate or autopilot trim command is present; runLento then suppresses the
 * automatic speed trim.
 */
static boolean pilotStabTrimming;

   /**
    * Set to 1 in runRudderSurfaces when any yaw damper is active, otherwise 0; exposed by
    * getYawDamperFactor.
    */
   static int yawDampFac;
   static boolean yawDampUprSwOn;
   static boolean yawDampLwrSwOn;
   static boolean yawDampUprActive;
   static boolean yawDampLwrActive;

/**
 * Current trim rate, raised by Core.deltaAllegro up to 500 or 1250; the stabilizer moves
 * stabRate/50 units per call, so 1250 gives 25.
 */
static private int stabRate=0;

   static boolean yawDamperUprAvail;
   static   boolean  yawDamperLwrAvail;
   /**
    * Copies of the eight bus power states, refreshed by the matching switch events; only
    * checkRudRatioPower and runLento read them.
    */
   static boolean feAc1L = true;
   static boolean feAc2L = true;
   static boolean feAc1R = true;
   static boolean feAc2R = true;
   static boolean  feDc1L = true;
   static boolean  feDc2L = true;
   static boolean feDc1R = true;
   static boolean  feDc2R = true;

   /**
    * True when any of the eight bus flags is set.
    */
   static boolean anyFePowered;

/**
 * Index of the air data computer chosen in runLento; adcKias and adcMach come from it, or are 100
 * and 0.1 when it is off.
 */
static int adcIdx;
static float adcKias;
static float adcMach;

/**
 * Fade factor from 1 (ailerons free) to 0 (locked out), changed by Core.deltaAcc / 30000 per call
 * in runAileronSurfaces.
 */
static float ailLockFac;
        /**
         * Aileron trim rate multiplier; it grows while a trim switch is held, up to 30, and is
         * reset to 1 on release.
         */
        static float ailTrimRater = 1.0f;
/**
 * Counted up by 1 per runLento call to a limit of 20 while Pseu.inAirFcuSrmYdm holds; the speed
 * trim needs a value above 19.
 */
static float speedTrimTimer;
   /**
    * Signed rudder trim rate: ±8.5 in normal mode, ±34 in fast mode; it decays to 0 after release,
    * so the trim coasts.
    */
   static    float rudTrimRater = 1.0f;
   static boolean   adcIsPowered = true;
        static  boolean ailLockedOut;
/**
 * Mirror of bit 0x80 of qRudderCtr, kept by sendRudTrimCtrRun; while it is set, runAllegro drives
 * the rudder trim to 0.
 */
static boolean rudCtrRunning;
/**
 * True in a runAllegro call in which qiStabTrim reported a change; runLargo clears the
 * unscheduled-trim caution when it is false.
 */
static boolean stabTrimming;

/**
 * Mutable visibility flag, shared by reference so that switch events can toggle an indicator.
 */
static class Vis {
        boolean on;
        Vis(){
                on = true;
        }
}
static   Vis splAilVis = new Vis();

        static Vis rudEleVis = new Vis();

/**
 * Trim direction latched when the stoppable runaway malfunction is active; runAllegro keeps
 * driving that way until a malfunction switch returns to 0 and clears it.
 */
static   int    stabRunawayMem;
/**
 * Trim travel limits, recomputed by runLento from the landing, alternate-trim and flap or gear
 * state.
 */
static int stabMin = 250;
static int stabMax = 14750;

/**
 * True when both stabilizer cutout switches are at 0; runLento uses it to mark stabilizer trim
 * invalid.
 */
static boolean   deadTrimByCutout;
static boolean invalidStabTrim;

   /**
    * Accumulates Core.deltaAllegro while unscheduled trim is detected; at 1000 or more, runAllegro
    * stops the movement.
    */
   static float stabTrimCutOutTimer;
   /**
    * Scales spoiler commands: 1 up to 320 ias, 0 above 360, linear between; at 340 it is 1 - 20 *
    * 0.025 = 0.5.
    */
   static float spoilerBlowBack = 1.0f;

   /**
    * Aileron lockout malfunction: in runLento, val 1 forces unlock, any other positive value
    * forces lockout, and 0 leaves the automatic logic in control.
    */
   static SwitchEvent seMfAilLockout = new SwitchEvent() {
        void switching(int val) {
                this.val = val;
        }
   };
   /**
    * Non-stoppable runaway: in runAllegro, val 1 forces direction +1 and val 2 forces -1.
    * Returning to 0 clears the runaway memory and unlatches the unscheduled-trim caution.
    */
   static SwitchEvent seMfStabMotionNoCut = new SwitchEvent() {
        void switching(int val) {
                this.val = val;
                if (this.val==0) {
                        stabRunawayMem=0;
                        EiuSystem.messages.cMsg[EiuSystem.messages.cStabTrimUnschd].unlatch();
                }
        }
   };
   /**
    * Stoppable runaway: while it is active, the first trim direction is latched in stabRunawayMem;
    * returning to 0 clears the latch and the caution.
    */
   static SwitchEvent seMfStabMotionStoppable = new SwitchEvent() {
        void switching(int val) {
                this.val = val;
                if (this.val==0) {
                        stabRunawayMem=0;
                        EiuSystem.messages.cMsg[EiuSystem.messages.cStabTrimUnschd].unlatch();
                }
        }
   };
   /**
    * Switch press toggles rudder trim centring, and only when the trim is not already at 0.
    */
   static SwitchEvent seSwRudTrimCtr = new SwitchEvent() {
        void switching(int val) {
                if (rudderTrim!=0)
                        sendRudTrimCtrRun(rudCtrRunning==false);
        }
   };
   static ElecAdapter eaSpdBrkAutoCtrl = new ElecAdapter(13.8f, 0.3f, null);
   static ElecAdapter eaSpdBrkFltDet = new ElecAdapter(14.8f, 0.2f, null);
   static ElecAdapter eaAltnStabTrim = new ElecAdapter(14.7f, 0.2f, null);

   static ElecAdapter eaRudTrimCtrl = new ElecAdapter(17.5f, 0.4f, null);
   static ElecAdapter eaAilTrim = new ElecAdapter(16.5f, 0.3f, null);
   /**
    * Publishes the aileron trim power state as bit 0x80 of the shared memory bits on each power
    * update.
    */
   static SwitchEvent seAilTrim = new SwitchEvent() {
        void switching(int val) {
                // -2=ElexUpd
                if (val == -2)
                        EiuSystem.sendGlobMemBits(eaAilTrim.isPowered, 0x80);
        }
   };
   
   static ElecAdapter eaRudTrimInd = new ElecAdapter(17.6f, 0.42f, null); 
   static ElecAdapter eaSplAilInd = new ElecAdapter(17.1f, 0.32f, null);
   static ElecAdapter eaSplAilSens = new ElecAdapter(17.1f, 0.32f, null);   
   /**
    * Spoiler and aileron indication needs both adapters powered; either event recomputes the flag
    * from both.
    */
   static SwitchEvent seSplAilSens = new SwitchEvent() {
        void switching(int val) {
                // -2=ElexUpd
                if (val == -2)
                        splAilVis.on = eaSplAilInd.isPowered && eaSplAilSens.isPowered;
        }
   };   
   static SwitchEvent seSplAilInd = new SwitchEvent() {
        void switching(int val) {
                if (val == -2)  // -2=ElexUpd
                        splAilVis.on = eaSplAilInd.isPowered && eaSplAilSens.isPowered;
        }
   };

   static ElecAdapter eaRudEleSens = new ElecAdapter(17.1f, 0.32f, null);
   static ElecAdapter eaRudEleInd = new ElecAdapter(17.1f, 0.32f, null);   
   
        /**
         * Rudder and elevator indication is hidden while the cabin explosion malfunction has val
         * 2, otherwise it needs both adapters powered.
         */
        static void checkRudEleSensors() {
                if (CabinPress.seMfCabinExplo.val==2)
                        rudEleVis.on = rudEleVis.on = false;
                else
                        rudEleVis.on = rudEleVis.on = eaRudEleSens.isPowered && eaRudEleInd.isPowered;                        
        }
   
   /**
    * Both adapters' power updates lead to the same check, so the flag always reflects both.
    */
   static SwitchEvent seRudEleSens = new SwitchEvent() {
        void switching(int val) {
                if (val == -2)
                        checkRudEleSensors();
        }
   };
   static SwitchEvent seRudEleInd = new SwitchEvent() {
        void switching(int val) {
                if (val == -2)
                        checkRudEleSensors();
        }
   };
   
   static ElecAdapter eaAilLockout = new ElecAdapter(18.1f, 0.27f, null);
   /**
    * Registered in init, but its switching body does nothing; the lockout power is read directly
    * through eaAilLockout.isPowered.
    */
   static SwitchEvent seAilLockout = new SwitchEvent() {
        void switching(int val) {
        }
   };
   /**
    * Each rudder ratio adapter recomputes the whole power picture on a power update, because the
    * ratio needs its AC and DC adapters plus at least one powered SRM side.
    */
   static ElecAdapter eaUprRudRatioAc = new ElecAdapter(90.2f, 0.37f, null);
   static SwitchEvent seUprRudRatioAc = new SwitchEvent() {
        void switching(int val) {
                // -2=ElexUpd
                if (val == -2)
                        checkRudRatioPower();
        }
   };
   static ElecAdapter eaUprRudRatioDc = new ElecAdapter(19.2f, 0.37f, null);
   static SwitchEvent seUprRudRatioDc = new SwitchEvent() {
        void switching(int val) {
                if (val == -2)
                        checkRudRatioPower();
        }
   };
   static ElecAdapter eaLwrRudRatioAc = new ElecAdapter(90.1f, 0.36f, null);
   static SwitchEvent seLwrRudRatioAc = new SwitchEvent() {
        void switching(int val) {
                if (val == -2)
                        checkRudRatioPower();
        }
   };
   static ElecAdapter eaLwrRudRatioDc = new ElecAdapter(19.1f, 0.36f, null);
   static SwitchEvent seLwrRudRatioDc = new SwitchEvent() {
        void switching(int val) {
                if (val == -2)
                        checkRudRatioPower();
        }
   };

   static ElecAdapter eaYawDamperUpr = new ElecAdapter(17.7f, 0.32f, null); 
   static ElecAdapter eaYawDamperLwr = new ElecAdapter(18.1f, 0.34f, null); 
   static ElecAdapter eaAc2L = new ElecAdapter(99.8f, 0.33f, null);
   /**
    * Each bus event copies its adapter state into the matching fe flag before checkRudRatioPower,
    * which reads only the flags.
    */
   static SwitchEvent seAc2L = new SwitchEvent() {
        void switching(int val) {
                if (val == -2) {        //-2=ElexUpd
                        feAc2L = eaAc2L.isPowered;
                        checkRudRatioPower();
                }
        }
   };
   
   static ElecAdapter eaDc2L = new ElecAdapter(18.6f, 0.33f, null);
   static SwitchEvent seDc2L = new SwitchEvent() {
        void switching(int val) {
                if (val == -2) {
                        feDc2L = eaDc2L.isPowered;
                        checkRudRatioPower();
                }
        }
   };
   
   static ElecAdapter eaAc1L = new ElecAdapter(99.8f, 0.34f, null);
   static SwitchEvent seAc1L = new SwitchEvent() {
        void switching(int val) {
                if (val == -2) {        // -2=ElexUpd
                        feAc1L = eaAc1L.isPowered;
                        checkRudRatioPower();
                }
        }
   };
   
   static ElecAdapter eaDc1L = new ElecAdapter(19.8f, 0.24f, null);
   static SwitchEvent seDc1L = new SwitchEvent() {
        void switching(int val) {
                if (val == -2) {        //-2=ElexUpd
                        feDc1L = eaDc1L.isPowered;
                        checkRudRatioPower();
                }
        }
   };    
   
   static ElecAdapter eaAc1R = new ElecAdapter(99.1f, 0.31f, null);
   static SwitchEvent seAc1R = new SwitchEvent() {
        void switching(int val) {
                if (val == -2) {        // -2=ElexUpd
                        feAc1R = eaAc1R.isPowered;
                        checkRudRatioPower();
                }
        }
   };
   static ElecAdapter eaDc1R = new ElecAdapter(19.8f, 0.24f, null);
   static SwitchEvent seDc1R = new SwitchEvent() {
        void switching(int val) {
                if (val == -2) {        // -2=ElexUpd
                        feDc1R = eaDc1R.isPowered;
                        checkRudRatioPower();
                }
        }
   };
   static ElecAdapter eaAc2R = new ElecAdapter(99.3f, 0.31f, null);
   static SwitchEvent seAc2R = new SwitchEvent() {
        void switching(int val) {
                if (val == -2) {        // -2=ElexUpd
                        feAc2R = eaAc2R.isPowered;
                        checkRudRatioPower();
                }
        }
   };
   static ElecAdapter eaDc2R = new ElecAdapter(19.0f, 0.24f, null);
   static SwitchEvent seDc2R = new SwitchEvent() {
        void switching(int val) {
                if (val == -2) {        // -2=ElexUpd
                        feDc2R = eaDc2R.isPowered;
                        checkRudRatioPower();
                }
        }
   };

   /**
    * One stabilizer trim channel. In runAllegro and runLento, stabElexL is paired with hydraulic
    * system 2 and advisory aStabTrim2, and stabElexR with system 3 and aStabTrim3. enabled is
    * recomputed on each runAllegro call.
    */
   static class StabTrimElex {
        boolean enabled = true;
        boolean wasInCutout;
        boolean elexPowered = true;
        /**
         * Control power: when it is off, the pilot trim switches are ignored for this channel.
         */
        ElecAdapter eaCont = new ElecAdapter(15.2f, 0.11f, null);
        SwitchEvent seCont = new SwitchEvent() {
                void switching(int val) {
                        if (val == -2)
                                checkRudRatioPower();
                }
        };
        /**
         * Shut-off valve power: a loss disables the channel in runAllegro and sets the auto cutout
         * status here.
         */
        ElecAdapter eaSov = new ElecAdapter(15.6f, 0.07f, null);
        SwitchEvent seSov = new SwitchEvent() {
                void switching(int val) {
                        if (val == -2) {
                                checkRudRatioPower();
                                EiuSystem.checkStat(EiuSystem.messages.sStabAutoCutout, eaSov.isPowered == false);
                        }
                }
        };
        /**
         * Rate power: when either channel has it, with the ADC below 225 kias, the fast trim rate
         * of 1250 is allowed.
         */
        ElecAdapter eaRate = new ElecAdapter(16.2f, 0.08f, null);
        SwitchEvent seRate = new SwitchEvent() {
                void switching(int val) {
                        if (val == -2)
                                checkRudRatioPower();
                }
        };
        /**
         * Cutout switch: val 0 disables the channel and sets wasInCutout; runLento clears the
         * advisory for val 2 with pressure, or when bit 4 is set after a cutout. Any value with
         * bit 2 resets the cut-out timer in checkRudRatioPower.
         */
        SwitchEvent seCutout = new SwitchEvent() {
                void switching(int val) {
                        this.val = val;
                        if (val==0)
                                wasInCutout = true;
                        checkRudRatioPower();
                }
        };
        /**
         * Registers the three power updaters; seCutout is not an adapter updater and is changed
         * only by its own switching calls.
         */
        void init() {
                eaCont.setUpdater(seCont);
                eaSov.setUpdater(seSov);
                eaRate.setUpdater(seRate);
        }
   }
   static StabTrimElex stabElexL = new StabTrimElex();
   static StabTrimElex stabElexR = new StabTrimElex();

   /**
    * One-time setup: registers every adapter updater, pushes the initial trim to the aerodynamics
    * and the indicators, and builds the yoke outline. The outline curves from (-40,0) to (-17,35),
    * runs straight to (17,35) and curves down to (40,0). Both cutout values start at 5.
    */
   static void init() {
        stabElexL.init();
        stabElexR.init();
        eaAilTrim.setUpdater(seAilTrim);
        eaSplAilSens.setUpdater(seSplAilSens);
        eaSplAilInd.setUpdater(seSplAilInd);
        eaRudEleSens.setUpdater(seRudEleSens);
        eaRudEleInd.setUpdater(seRudEleInd);        
        eaAilLockout.setUpdater(seAilLockout);
        eaUprRudRatioAc.setUpdater(seUprRudRatioAc);
        eaUprRudRatioDc.setUpdater(seUprRudRatioDc);
        eaLwrRudRatioAc.setUpdater(seLwrRudRatioAc);
        eaLwrRudRatioDc.setUpdater(seLwrRudRatioDc);
        eaAc1L.setUpdater(seAc1L);
        eaAc2L.setUpdater(seAc2L);
        eaAc1R.setUpdater(seAc1R);
        eaAc2R.setUpdater(seAc2R);
        eaDc1L.setUpdater(seDc1L);
        eaDc2L.setUpdater(seDc2L);
        eaDc1R.setUpdater(seDc1R);
        eaDc2R.setUpdater(seDc2R);
        Aerodynamics.setStabTrimFac(stabSrfcDeg);
        ThrStand.moveStabTrimIndicators(stabSrfcDeg);
        pYoke.reset();
        pYoke.moveTo(-40f, 0f);
        pYoke.quadTo(-40f, 35f,  -17f, 35f);
        pYoke.lineTo(17f, 35f);
        pYoke.quadTo(40f, 35f,  40f, 0f);
        stabElexL.seCutout.val = 5;
        stabElexR.seCutout.val = 5;
   }

   /**
    * Restores control state from Glob after a situation load. Trims are read before
    * readGlobFltCtrls, so that setFinalCont and the relative trim logic see the loaded values.
    */
   static void situLoadInit() {
        // A stored cutout value of 0 means the channel was cut out, so its advisory is kept below.
        stabElexL.wasInCutout = Glob.qh[Glob.qStabTrimCut2].transfer(0, 'r', 0) == 0;
        stabElexR.wasInCutout = Glob.qh[Glob.qStabTrimCut3].transfer(0, 'r', 0) == 0;
        stabSrfcDeg = Glob.qi[Glob.qiStabTrim].transfer(0, 'r', 0);
        // The result is discarded; the call is made so that the next isUpdated check in runAllegro
        // sees no pending change from the load itself.
        Glob.qi[Glob.qiStabTrim].isUpdated();
        stabSrfcDegEx = stabSrfcDeg;
        stabRunawayMem = 0;
        stabTrimCutOutTimer = 0.0f;
        dispStabSrfcDeg = stabSrfcDeg;

        ThrStand.moveStabTrimIndicators(stabSrfcDeg);
        Core.instructor.iSituation.iAerodynamics.setStab(stabSrfcDeg);
        Aerodynamics.setStabTrimFac(stabSrfcDeg);

        aileronTrim = Glob.qi[Glob.qiAilTrim].transfer(0, 'r', 0)/10;
        ailNeutrTimer = 0.0f;
        rudderTrim = Glob.qi[Glob.qiRudTrim].transfer(0, 'r', 0)/10;
        rudNeutrTimer = 0.0f;
        // sendRudTrimCtrRun acts only when the new state differs from rudCtrRunning, so setting it
        // true first forces bit 0x80 of qRudderCtr to be cleared.
        rudCtrRunning = true;   // necessary on send regardless of state
        sendRudTrimCtrRun(false);
        Glob.qi[Glob.qiAilTrim].isUpdated();
        Glob.qi[Glob.qiRudTrim].isUpdated();
        readGlobFltCtrls();
        Glob.qs[Glob.qsRudRatios].isUpdated();
        readRudRatios();

        // The lockout fade starts at its end state, so a loaded situation does not replay the
        // 0-to-1 ramp.
        ailLockedOut = Glob.qi[Glob.qiAilLockout].transfer(0, 'r', 0)>0;
        ailLockFac = ailLockedOut? 0.0f:1.0f;
        // On the ground the ailerons and outboard elevators start at -12, and 7 runAllegro cycles
        // are skipped. In the air, speedTrimTimer starts at 20, already past the 19 the speed trim
        // needs.
        if (Aerodynamics.ground) {
                aeroOutbdAilL = -12.0f;
                aeroOutbdAilR = -12.0f;
                aeroInbdAilL = -12.0f;
                aeroInbdAilR = -12.0f;
                aeroOutbdEleL = -12.0f;
                aeroOutbdEleR = -12.0f;
                situLoadTimer = 7;
                speedTrimTimer = 0.0f;
        } else
                speedTrimTimer = 20.0f;


        spdBrkServo = Glob.qi[Glob.qiSpdBrkAuto].transfer(0, 'r', 0);
        spdBrkMode = 0;
        
        apMuscleDiscoTimer = 0;

        if (seMfStabMotionNoCut.val == 0) {
                EiuSystem.delStat(EiuSystem.messages.sStabTrimUnschd);
                EiuSystem.delStat(EiuSystem.messages.sStabAutoCutout);
        }
        EiuSystem.delCaut(EiuSystem.messages.cStabTrimUnschd);
        if (stabElexL.wasInCutout == false)
                EiuSystem.delAdvi(EiuSystem.messages.aStabTrim2);
        if (stabElexR.wasInCutout == false)
                EiuSystem.delAdvi(EiuSystem.messages.aStabTrim3);
        // Auto trim status is shown when either SRM side is unpowered, or any of the three flight
        // control computers has no power.
        EiuSystem.checkStat(EiuSystem.messages.sStabAutoTrim,
                        srmPoweredL==false || srmPoweredR==false ||
                        AfdsFcc.fcc[0].eaPow.isPowered==false || AfdsFcc.fcc[2].eaPow.isPowered==false || AfdsFcc.fcc[1].eaPow.isPowered==false);
   }

        /**
         * Rudder ratio for the current speed: 1 up to 155.5 kias, then linear down to 0.15625 at
         * 450 and above. Example: 300 kias gives 1 - 144.5/349.037 ≈ 0.586. Without ADC power the
         * fixed values are 0.326 for the upper and 0.699 for the lower rudder.
         */
        static     float getRudRatio(boolean upr) {
                if (adcIsPowered) {
                        if (adcKias > 155.5f) {
                                if (adcKias > 450) 
                                        return 0.15625f;
                                return 1 - (adcKias - 155.5f)/349.037f;
                        } else
                                return 1f;
                } else
                        return upr?0.326f:0.699f;
        }

        /**
         * Ratio frozen at the moment a channel lost power, used by runRudderSurfaces while that
         * channel is unpowered; it is shared on Glob as an integer × 1000.
         */
        static float memUprRudRatio = 1f;
        static float memLwrRudRatio = 1f;
   
   
        /**
         * Manual inputs in [-999..999], combined from keys, mouse and the Glob string;
         * setFinalCont adds the autopilot command.
         */
        static int manEle;
        static int manAil;
        static int manRud;
        static float eleFloat;
        /**
         * Set in runDelta when a rounded servo value changes and servo output is demanded; cleared
         * by runAllegro once it publishes.
         */
        static boolean updServo;
        /**
         * Number of consecutive runLento calls with a manual input beyond ±800; at 2 the autopilot
         * is disengaged.
         */
        static int apMuscleDiscoTimer;
        /**
         * Tiller value from the USB direction input; it steps by ±40 while a direction is held and
         * returns by 20 per call after release.
         */
        static int usbTiller;

   
   /**
    * Recomputes the power of the SRM sides and the rudder ratio channels from the bus flags and
    * adapters. A side is powered with DC1 plus any other of its buses, or with DC2 plus an AC bus.
    * Example: DC1L with DC2L gives true, but AC1L with AC2L alone gives false. On the server,
    * after a load, it memorises ratios on a power loss, updates the status and advisory messages,
    * and then notifies Flaps and AfdsFcc.
    */
   static void checkRudRatioPower() {
        anyFePowered = feAc2L || feAc1L || feDc2L || feDc1L ||
                feAc2R || feAc1R || feDc2R || feDc1R ;
        srmPoweredL = (feDc1L && (feDc2L || feAc2L || feAc1L)) || (feDc2L && (feAc1L || feAc2L));
        srmPoweredR = (feDc1R && (feDc2R || feAc2R || feAc1R)) || (feDc2R && (feAc1R || feAc2R));

        boolean rudRatioUprPoweredEx = rudRatioUprPowered;
        boolean rudRatioLwrPoweredEx = rudRatioLwrPowered;
        
        // Without either SRM side, both ratio channels count as unpowered whatever their own
        // adapters report.
        if (srmPoweredL == false && srmPoweredR == false) {
                rudRatioUprPowered = rudRatioLwrPowered = false;
        } else {
                rudRatioUprPowered = eaUprRudRatioAc.isPowered && eaUprRudRatioDc.isPowered;
                rudRatioLwrPowered = eaLwrRudRatioAc.isPowered && eaLwrRudRatioDc.isPowered;
        }
        // The ratio is memorised only on a true-to-false transition, so later power events do not
        // overwrite the frozen value.
        if (Core.situLoadedTime>0 && Network.notClient()) {
                if ((rudRatioUprPoweredEx && rudRatioUprPowered == false) ||
                                (rudRatioLwrPoweredEx && rudRatioLwrPowered == false)) {  // power lost
                        if (rudRatioUprPoweredEx && rudRatioUprPowered == false)
                                memUprRudRatio = getRudRatio(true);
                        if (rudRatioLwrPoweredEx && rudRatioLwrPowered == false)
                                memLwrRudRatio = getRudRatio(false);
                        sendRudRatios();        // distribute Glob now
                }
                EiuSystem.checkStat(EiuSystem.messages.sStabAutoTrim,
                        srmPoweredL==false || srmPoweredR==false ||
                        AfdsFcc.fcc[0].eaPow.isPowered==false || AfdsFcc.fcc[2].eaPow.isPowered==false || AfdsFcc.fcc[1].eaPow.isPowered==false);
                // With the ADC unpowered, the single-channel advisory is shown even if both
                // channels are powered.
                if (adcIsPowered == false) {
                        EiuSystem.delAdvi(EiuSystem.messages.aRudRatioDual);
                        EiuSystem.addAdvi(EiuSystem.messages.aRudRatioSngl);
                        EiuSystem.addStat(EiuSystem.messages.sRudderRatio);
                } else if (rudRatioUprPowered && rudRatioLwrPowered) {
                        EiuSystem.delAdvi(EiuSystem.messages.aRudRatioDual);
                        EiuSystem.delAdvi(EiuSystem.messages.aRudRatioSngl);
                        EiuSystem.delStat(EiuSystem.messages.sRudderRatio);
                } else if (rudRatioUprPowered==false && rudRatioLwrPowered==false) {
                        EiuSystem.delAdvi(EiuSystem.messages.aRudRatioSngl);
                        EiuSystem.addAdvi(EiuSystem.messages.aRudRatioDual);
                        EiuSystem.addStat(EiuSystem.messages.sRudderRatio);
                } else {
                        EiuSystem.delAdvi(EiuSystem.messages.aRudRatioDual);
                        EiuSystem.addAdvi(EiuSystem.messages.aRudRatioSngl);
                        EiuSystem.addStat(EiuSystem.messages.sRudderRatio);
               }
               // Speed trim status when no SRM side, no right channel control power or no ADC is
               // available; the freighter variant uses its own message.
               if ((srmPoweredL || srmPoweredR) == false || stabElexR.eaCont.isPowered==false || adcIsPowered==false) {
                       if (Option.isFreighter())
                               EiuSystem.addStat(EiuSystem.messages.sMachSpeedTrim);
                       else
                               EiuSystem.addStat(EiuSystem.messages.sStabSpeedTrim);
               } else if (Option.isFreighter())
                	EiuSystem.delStat(EiuSystem.messages.sMachSpeedTrim);
            	   else
                	EiuSystem.delStat(EiuSystem.messages.sStabSpeedTrim);
                // With both SRM sides lost the auto cutout status is set. It is cleared only when
                // neither runaway malfunction keeps it latched.
                if ((srmPoweredL || srmPoweredR) == false ) {
                        EiuSystem.addStat(EiuSystem.messages.sStabAutoCutout);
                } else if (seMfStabMotionNoCut.val == 0 && seMfStabMotionStoppable.val < 2)
                        EiuSystem.delStat(EiuSystem.messages.sStabAutoCutout);
        }
        rudRatioUprPoweredEx = rudRatioUprPowered;
        rudRatioLwrPoweredEx = rudRatioLwrPowered;
        
        // A cutout value with bit 2 set on either channel restarts unscheduled-trim detection.
        if ((stabElexL.seCutout.val & 2)!=0 || (stabElexR.seCutout.val & 2)!=0)
                stabTrimCutOutTimer = 0.0f;
        
        Flaps.checkFcuPower();
        AfdsFcc.srmPowerEvent();
   }

   /**
    * Deletes both speed trim variants first, so that after a variant change only the message of
    * the current variant is set again.
    */
   static void configVariantOptions() {
        EiuSystem.delStat(EiuSystem.messages.sMachSpeedTrim);
        EiuSystem.delStat(EiuSystem.messages.sStabSpeedTrim);
        checkRudRatioPower();
   }

   /**
    * Clears latched stabilizer statuses; the rudder ratio status is kept while either ratio
    * channel remains unpowered.
    */
   static void eraseLatchedMsgs() {
        EiuSystem.delStat(EiuSystem.messages.sStabTrimUnschd);
        EiuSystem.delStat(EiuSystem.messages.sStabAutoCutout);
        if (rudRatioUprPowered && rudRatioLwrPowered)
                EiuSystem.delStat(EiuSystem.messages.sRudderRatio);
   }

   
        /**
         * Parses "upper;lower" integers × 1000 into the memorised ratios. Values below 0.15625
         * become 0.2, and values above 1 become 1: "586;1200" gives 0.586 and 1.0. A malformed
         * string writes the default "1000;1000" and leaves the current ratios unchanged.
         */
        static void readRudRatios() {
                String s = Glob.qs[Glob.qsRudRatios].transfer(null, 'r', 0).toString();
                try {
                        int sem = s.indexOf(';');
                        float f = Integer.parseInt(s.substring(0, sem)) * 0.001f;
                        memUprRudRatio = f < 0.15625f ? 0.2f : f > 1 ? 1 : f;
                        f = Integer.parseInt(s.substring(sem+1)) * 0.001f;
                        memLwrRudRatio = f < 0.15625f ? 0.2f : f > 1 ? 1 : f;
                } catch (NumberFormatException nex) {
                        Glob.qs[Glob.qsRudRatios].transfer("1000;1000", 'w', 1);
                } catch (StringIndexOutOfBoundsException e) {
                        Glob.qs[Glob.qsRudRatios].transfer("1000;1000", 'w', 1);
                }
        }
   
        /**
         * Truncates rather than rounds, so 0.5869 is sent as 586; readRudRatios reverses the
         * scaling.
         */
        static synchronized void sendRudRatios() {
                StringBuilder s = new StringBuilder();
                s.append((int)(memUprRudRatio * 1000)).append(';').append((int)(memLwrRudRatio * 1000));
                Glob.qs[Glob.qsRudRatios].transfer(s.toString(), 'w', 1);
        }
        
        /**
         * Reads the shared "ele;ail;rud" manual inputs. On a parse error, the values parsed before
         * the failure keep their new values and the Glob string is reset to "0;0;0". setFinalCont
         * runs in either case.
         */
        static void readGlobFltCtrls() {
                fltContStr = Glob.qs[Glob.qsFltControls].transfer(null, 'r', 0).toString();
                try {
                        int stop1 = fltContStr.indexOf(';');
                        int stop2 = fltContStr.indexOf(';', stop1+1);
                        manEle = Integer.parseInt(fltContStr.substring(0, stop1));
                        manAil = Integer.parseInt(fltContStr.substring(stop1+1, stop2));
                        manRud = Integer.parseInt(fltContStr.substring(stop2+1));
                        // The aileron dragger is synced so that runAllegro does not take this
                        // value as fresh mouse input; the elevator dragger is not synced here.
                        draggerAilEx = draggerAil = manAil;
                 } catch (NumberFormatException nex) {
                        nex.printStackTrace();
                    Glob.qs[Glob.qsFltControls].transfer("0;0;0", 'w', 1);
                } catch (StringIndexOutOfBoundsException e) {
                        e.printStackTrace();
                        Glob.qs[Glob.qsFltControls].transfer("0;0;0", 'w', 1);
                }
                setFinalCont();
        }
   
        /**
         * Publishes the manual inputs in the same "ele;ail;rud" format that readGlobFltCtrls
         * parses.
         */
        static synchronized void sendGlobFltCtrls() {
                 sbAlleg.delete(0, sbAlleg.length());
                 sbAlleg.append(manEle).append(';').append(manAil).append(';').append(manRud);
                 Glob.qs[Glob.qsFltControls].transfer(sbAlleg.toString(), 'w', 1);
        }

        /**
         * Sets or clears bit 0x80 of qRudderCtr, and only on the server when the state changes.
         * The mask 0x7fffff7f also clears the sign bit.
         */
        static void sendRudTrimCtrRun(boolean on) {
                if (Network.notClient() && rudCtrRunning != on) {
                        rudCtrRunning = on;
                        int i = Glob.qh[Glob.qRudderCtr].transfer(0, 'r', 0);
                        if (on)
                                i|=0x80;
                        else
                                i&=0x7fffff7f;
                        Glob.qh[Glob.qRudderCtr].transfer(i, 'w', 1);
                }
        }

        /**
         * Outboard aileron targets while the lockout fades, scaled by ailLockFac. Inside ±500 the
         * gains are unequal, 0.05 for upward travel and 0.03 for downward; beyond that they
         * saturate at 25 or -15. Example: aileron -300 gives a left target of 15 and a right
         * target of -9.
         */
        static void runOutbAilWithLockout() {
                                aeroOutbdAilL = Hydraulics.hdOutbdAilL.getDual(
                                        (aileron < -500 ?  25f : (aileron > 500 ?  -15f : (aileron<0? aileron * -0.05f:aileron * -0.03f)))
                                        * ailLockFac, aeroOutbdAilL, 0.06f);

                                aeroOutbdAilR = Hydraulics.hdOutbdAilR.getDual(
                                        (aileron < -500 ?  -15f :  (aileron > 500 ?  25f : (aileron<0? aileron * 0.03f: aileron * 0.05f)))
                                        * ailLockFac, aeroOutbdAilR, 0.06f);
        }
        
        /**
         * Drives all aileron surfaces and spoilers, then derives drag, pitch and roll sums.
         * Outboard ailerons fade to 0 over Core.deltaAcc totals of 30000 when locked out; inboard
         * ailerons always follow the input. Spoilers combine the speed brake lever with roll input
         * above a ±240 dead zone.
         */
        static void runAileronSurfaces() {
        if (ailLockedOut) {
                if (ailLockFac > 0.0f) {
                        ailLockFac -= Core.deltaAcc / 30000.0f;
                        if (ailLockFac < 0.0f) {
                                ailLockFac = 0.0f;
                        }
                        // During the fade, the targets are multiplied by ailLockFac and the calls
                        // carry no shut-off valve arguments; the full-authority branch below
                        // passes the wing valves.
                        runOutbAilWithLockout();
                } else {
                                aeroOutbdAilL = Hydraulics.hdOutbdAilL.getDual(0f, aeroOutbdAilL, 0.03f);
                                aeroOutbdAilR = Hydraulics.hdOutbdAilR.getDual(0f, aeroOutbdAilR, 0.03f);
                }
        } else {
                if (ailLockFac < 1.0f) {
                        ailLockFac += Core.deltaAcc / 30000.0f;
                        if (ailLockFac > 1.0f) {
                                ailLockFac = 1.0f;
                        }
                        runOutbAilWithLockout();
                } else {
                                aeroOutbdAilL = Hydraulics.hdOutbdAilL.getDual(
                                        (aileron < -500 ?  25f : (aileron > 500 ?  -15f : (aileron<0? aileron * -0.05f:aileron * -0.03f))),
                                        aeroOutbdAilL, 0.06f, Hydraulics.sovWing1, Hydraulics.sovWing2);
                                aeroOutbdAilR = Hydraulics.hdOutbdAilR.getDual(
                                        (aileron < -500 ?  -15f :  (aileron > 500 ?  25f : (aileron<0? aileron * 0.03f: aileron * 0.05f))),
                                        aeroOutbdAilR, 0.06f, Hydraulics.sovWing3, Hydraulics.sovWing4);
                }
        }
                // Inboard ailerons are symmetric: ±0.04 per unit, saturating at ±20 beyond ±500.
                aeroInbdAilL = Hydraulics.hdInbdAilL.getDual(
                        (aileron < -500 ? 20f : (aileron > 500 ? -20f : aileron * -0.04f)), aeroInbdAilL, 0.06f,
                        Hydraulics.sovWing1, Hydraulics.sovWing3);
                aeroInbdAilR = Hydraulics.hdInbdAilR.getDual(
                        (aileron < -500 ? -20f : (aileron > 500 ?  20f : aileron *  0.04f)), aeroInbdAilR, 0.06f,
                        Hydraulics.sovWing2, Hydraulics.sovWing4);

        float splLev_3_4_9_10;
        float splLev_5_8;
        float splLev_6_7;
        float splLev_1_2_11_12;
        float tmpSpl;
        // Speed brake lever angle mapped to each spoiler group. Example at 200: group 3/4/9/10
        // gets 130 * 0.1475 ≈ 19.2, group 5/8 gets 12.2, and groups 6/7 and 1/2/11/12 stay at 0.
        // Group 1/2/11/12 reaches about 45 at 800.
        float tl = ThrStand.spdbrkAngle;
        splLev_3_4_9_10 = tl < 70 ? 0 :(tl > 375 ? 45f:(tl-70)*0.1475f);
        splLev_5_8 = tl < 70 ? 0 :(tl > 550 ? 45f:(tl-70)*0.09375f);
        splLev_6_7 = tl < 280 ? 0 :(tl > 550 ? 45f:(tl-280)*0.1667f);
        splLev_1_2_11_12 = tl < 420 ? 0 :(tl-420)*0.1184f;
        
        // Spoilers 1 to 4 rise with negative aileron beyond the dead zone and take the larger of
        // roll and speed brake. Example: aileron -500 gives 260 * 0.0592 ≈ 15.4. Positive aileron
        // instead retracts their speed brake share, fully at 999, since 1 - 759/759 = 0.
        if (aileron > 240) {            // -240..+240 = Aileron servo dead zone
                tmpSpl = splLev_1_2_11_12 * (1.0f - (float)(aileron - 240) / 759f);
        } else if (aileron > -240)
                tmpSpl = splLev_1_2_11_12;                
        else {
                tmpSpl = (float)(aileron + 240) * (-0.0592f);
                if (tmpSpl < splLev_1_2_11_12)
                        tmpSpl = splLev_1_2_11_12;
        }  
        if (ias > 320)
                if (ias > 360)
                        spoilerBlowBack = 0.0f;
                else 
                        spoilerBlowBack = 1f - (ias - 320f)*0.025f;
        else
                spoilerBlowBack = 1f;           
        aeroSpl_1 = Hydraulics.hsSpl_1_4_9_12.getSingle(tmpSpl * spoilerBlowBack, aeroSpl_1, 0.15f, Hydraulics.sovWing3);

        // Mirror image for spoilers 9 to 12: they rise with positive aileron and retract their
        // speed brake share with negative aileron.
        if (aileron < -240) {
                tmpSpl = splLev_1_2_11_12 * (1.0f + (float)(aileron + 240) / 759f);
        } else if (aileron < 240)
                tmpSpl = splLev_1_2_11_12;                
        else { 
                tmpSpl = (float)(aileron - 240) * (0.0592f);
                if (tmpSpl < splLev_1_2_11_12)
                        tmpSpl = splLev_1_2_11_12;
        }
        aeroSpl_12 = Hydraulics.hsSpl_1_4_9_12.getSingle(tmpSpl * spoilerBlowBack, aeroSpl_12, 0.15f, Hydraulics.sovWing3);
        
        if (aileron > 240) {
                tmpSpl = splLev_1_2_11_12 * (1.0f - (float)(aileron - 240) / 759f);
        } else if (aileron > -240)
                tmpSpl = splLev_1_2_11_12;                
                else {
                        tmpSpl = (float)(aileron + 240) * (-0.0592f);
                        if (tmpSpl < splLev_1_2_11_12)
                                tmpSpl = splLev_1_2_11_12;
                }
        // Spoilers 2 and 11 use the same mixing as 1 and 12, but take their actuator and valve
        // from the 2/3/10/11 group.
        aeroSpl_2 = Hydraulics.hsSpl_2_3_10_11.getSingle(tmpSpl * spoilerBlowBack, aeroSpl_2, 0.15f, Hydraulics.sovWing2);
        
        if (aileron < -240) {
                tmpSpl = splLev_1_2_11_12 * (1.0f + (float)(aileron + 240) / 759f);
        } else if (aileron < 240)
                tmpSpl = splLev_1_2_11_12;                        
        else {
                tmpSpl = (float)(aileron - 240) * (0.0592f);
                if (tmpSpl < splLev_1_2_11_12)
                        tmpSpl = splLev_1_2_11_12;
        }
        aeroSpl_11 = Hydraulics.hsSpl_2_3_10_11.getSingle(tmpSpl * spoilerBlowBack, aeroSpl_11, 0.15f, Hydraulics.sovWing2);

        // Spoilers 3, 4, 9 and 10 use the same mixing on the earlier-rising 3/4/9/10 lever curve.
        if (aileron > 240) {
                tmpSpl = splLev_3_4_9_10 * (1.0f - (float)(aileron - 240) / 759f);
        } else if (aileron > -240)
                tmpSpl = splLev_3_4_9_10;                
        else {
                tmpSpl = (float)(aileron + 240) * (-0.0592f);
                if (tmpSpl < splLev_3_4_9_10)
                        tmpSpl = splLev_3_4_9_10;
        }
        aeroSpl_3 = Hydraulics.hsSpl_2_3_10_11.getSingle(tmpSpl * spoilerBlowBack, aeroSpl_3, 0.15f, Hydraulics.sovWing2);
        
        if (aileron < -240) {
                tmpSpl = splLev_3_4_9_10 * (1.0f + (float)(aileron + 240) / 759f);
        } else if (aileron < 240)
                 tmpSpl = splLev_3_4_9_10;                        
        else { 
                tmpSpl = (float)(aileron - 240) * (0.0592f);
                if (tmpSpl < splLev_3_4_9_10)
                        tmpSpl = splLev_3_4_9_10;
        }
        aeroSpl_10 = Hydraulics.hsSpl_2_3_10_11.getSingle(tmpSpl * spoilerBlowBack, aeroSpl_10, 0.15f, Hydraulics.sovWing2);

        if (aileron > 240) {
                tmpSpl = splLev_3_4_9_10 * (1.0f - (float)(aileron - 240) / 759f);
        } else if (aileron > -240)
                tmpSpl = splLev_3_4_9_10;                
                else { 
                        tmpSpl = (float)(aileron + 240) * (-0.0592f);
                        if (tmpSpl < splLev_3_4_9_10)
                                tmpSpl = splLev_3_4_9_10;
                }
aeroSpl_4 = Hydraulics.hsSpl_1_4_9_12.getSingle(tmpSpl * spoilerBlowBack, aeroSpl_4, 0.15f, Hydraulics.sovWing3);

        if (aileron < -240) {
                tmpSpl = splLev_3_4_9_10 * (1.0f + (float)(aileron + 240) / 759f);
        } else if (aileron < 240)
                tmpSpl = splLev_3_4_9_10;                        
        else { 
                tmpSpl = (float)(aileron - 240) * (0.0592f);
                if (tmpSpl < splLev_3_4_9_10)
                        tmpSpl = splLev_3_4_9_10;
        }
        aeroSpl_9 = Hydraulics.hsSpl_1_4_9_12.getSingle(tmpSpl * spoilerBlowBack, aeroSpl_9, 0.15f, Hydraulics.sovWing3);

        // Spoilers 5 and 8 start at ±144 with a gentler gain: aileron -500 gives 356 * 0.02336 ≈
        // 8.3 on spoiler 5. The speed brake level is the minimum.
        tmpSpl = aileron > -144 ?  0f : (aileron + 144) * (-0.02336f);
        if (tmpSpl < splLev_5_8)
                tmpSpl = splLev_5_8;
        aeroSpl_5 = Hydraulics.hsSpl_5_6_7_8.getSingle(tmpSpl * spoilerBlowBack, aeroSpl_5, 0.15f, Hydraulics.sovWing4);
        
        tmpSpl = aileron < 144 ? 0f :(aileron-144)*0.02336f;
        if (tmpSpl < splLev_5_8)
                tmpSpl = splLev_5_8;
        aeroSpl_8 = Hydraulics.hsSpl_5_6_7_8.getSingle(tmpSpl * spoilerBlowBack, aeroSpl_8, 0.15f, Hydraulics.sovWing4);

        // Spoilers 6/7 are set directly, without an actuator model, whenever system 4 has pressure
        // and its wing valve is open.
        aeroSpl_6_7 = (Hydraulics.sys4.sysPrLow == false && Hydraulics.sovWing4.clsd == false) ? (splLev_6_7 * spoilerBlowBack):0f;

        // The outer spoilers 1, 2, 11 and 12 count only one tenth toward drag. The speed factor is
        // 0 below 40 ias and rises linearly to 1 at 80, so 60 ias halves the drag.
        spdBrkAirDrag = ((aeroSpl_1+aeroSpl_12+aeroSpl_2+aeroSpl_11)*0.1f +
                aeroSpl_3 + aeroSpl_10 + aeroSpl_5+ aeroSpl_8 + aeroSpl_4 + aeroSpl_9 +aeroSpl_6_7) *
                (ias > 80f ? 1f:(ias < 40f ? 0f:(ias - 40f) / 40f)) * 0.55f;
        spdBrkGndDrag = spdBrkAirDrag;  // same as air
        // Only the outer spoilers change pitch, in proportion to their summed positions.
        spdBrkPitchAdd = (aeroSpl_1+aeroSpl_12+aeroSpl_2+aeroSpl_11)*(-0.1f);

        // Roll sum from left-minus-right differences; only the 4/9 and 5/8 spoiler pairs add to
        // it.
        aeroAilSum =    (aeroInbdAilL - aeroInbdAilR) * (-0.075f) +
                                 (aeroOutbdAilL - aeroOutbdAilR) * (-0.075f) +
                                 (aeroSpl_4 - aeroSpl_9)* (-0.09f)+
                                 (aeroSpl_5 - aeroSpl_8)* (-0.06f);

        spoilerSym = (aeroSpl_1-aeroSpl_12) * 0.000000021f + (aeroSpl_2-aeroSpl_11) * 0.000000018f +
                        (aeroSpl_3-aeroSpl_10) * 0.000000014f +  (aeroSpl_4-aeroSpl_9) * 0.00000001f +
                                (aeroSpl_5-aeroSpl_8) * 0.000000007f;
    }

        /**
         * Elevator targets are unequal: up to about -15 outboard and -17 inboard at -999, and 23
         * and 25 at +999. With cabin explosion val 2 the target is 0. The summed response is then
         * steepened at large deflections.
         */
        static void runElevatorSurfaces() {
        float fo, fi;   // outboard and inboard elevator target
        if (CabinPress.seMfCabinExplo.val==2)
                fo = fi = 0f;
        else if (elevator < 0) {
            fo = (float)elevator * 0.015f;
            fi = (float)elevator * 0.017f;
        } else {
            fo = (float)elevator * 0.023f;
            fi = (float)elevator * 0.025f;
        }
        aeroOutbdEleL = Hydraulics.hsOutbdElevL.getSingle(fo, aeroOutbdEleL, 0.1f, Hydraulics.sovTail1);
        aeroOutbdEleR = Hydraulics.hsOutbdElevR.getSingle(fo, aeroOutbdEleR, 0.1f, Hydraulics.sovTail4);
        aeroInbdEleL = Hydraulics.hdInbdElevL.getDual(fi, aeroInbdEleL, 0.1f, Hydraulics.sovTail1, Hydraulics.sovTail2);
        aeroInbdEleR = Hydraulics.hdInbdElevR.getDual(fi, aeroInbdEleR, 0.1f, Hydraulics.sovTail3, Hydraulics.sovTail4);

                // The sum is inverted and scaled by 0.30 when positive and by 0.45 when negative.
                // Example of the progressive steps: ee = -20 becomes -10 - 17 = -27, and then -25
                // + (-2 * 3.5) = -32.
                float ee = (aeroOutbdEleL + aeroOutbdEleR + aeroInbdEleL + aeroInbdEleR);
                ee *= - (ee > 0 ? 0.30f : 0.45f);
                // progressive response at large deflections:
                if (ee < -10f) {
                        ee = -10f + (ee + 10f) * 1.7f;
                        if (ee < -25f)
                                ee = -25f + (ee + 25f) * 3.5f;
                } else if (ee > 10f) {
                        ee = 10f + (ee - 10f) * 1.7f;
                        if (ee > 25f)
                                ee = 25f + (ee - 25f) * 3.5f;
                }
                aeroEleSum = ee;
   }

        /**
         * Selects the active yaw dampers, then drives both rudder halves from the rudder command
         * with the speed-dependent ratio, and adds damping from the roll sum only when there is no
         * pedal input beyond trim. On the ground, or with cabin explosion val 2, the yaw dampers
         * are off; the explosion case also zeroes aeroRudSum and leaves the surfaces where they
         * are.
         */
        static void runRudderSurfaces() {
                if (Aerodynamics.ground==false && CabinPress.seMfCabinExplo.val!=2) {
                // Both dampers become active when both are available, or whenever
                // AfdsFcc.multiChan is set, even if neither is available.
                if (yawDamperUprAvail && yawDamperLwrAvail || AfdsFcc.multiChan) {
                       yawDampFac = 1;
                       yawDampUprActive = true;
                       yawDampLwrActive = true;
                } else if (yawDamperLwrAvail) {
                        yawDampFac = 1;
                        yawDampUprActive = false;
                        yawDampLwrActive = true;
                } else if (yawDamperUprAvail) {
                        yawDampFac = 1;
                        yawDampUprActive = true;
                        yawDampLwrActive = false;                
                } else {
                        yawDampFac = 0;
                        yawDampUprActive = false;
                        yawDampLwrActive = false;
                }
       } else {
                yawDampFac = 0;
                yawDampUprActive = false;
                yawDampLwrActive = false;
                if (CabinPress.seMfCabinExplo.val==2) {
                        aeroRudSum = 0f;
                        return;
                }
       }
        
        // Same ratio curve as getRudRatio. Example: rudder 999 gives f ≈ 32, scaled by 0.586 at
        // 300 kias to about 18.7 on each powered half.
        if (adcIsPowered) {
                float rudRatio;
            if (adcKias > 155.5f) {
                    if (adcKias > 450f)
                            rudRatio = 0.15625f;
                    else
                            rudRatio = 1f - (adcKias - 155.5f) / 349.037f;
            } else
                    rudRatio = 1f;
                        
                float f = (float)rudder * 0.032f;
                aeroRudUpr = Hydraulics.hdUprRud.getDual( rudRatioUprPowered == true ? (f * rudRatio) : (f * memUprRudRatio), aeroRudUpr, 0.1f,
                        Hydraulics.sovTail1, Hydraulics.sovTail3);
                aeroRudLwr = Hydraulics.hdLwrRud.getDual( rudRatioLwrPowered == true ? (f * rudRatio) : (f * memLwrRudRatio), aeroRudLwr, 0.1f,
                        Hydraulics.sovTail2, Hydraulics.sovTail4);
                aeroRudSum = (aeroRudUpr+aeroRudLwr) * (-0.00000054f);

                // Damping only while the rudder equals its trim, so pilot pedal input is never
                // mixed with the damper output.
                if (rudder == rudderTrim) {
                        f = aeroAilSum * 0.5f * rudRatio * rudTrimYawWashOut;
                        yawDampUpr = yawDampUprActive ? f : 0;
                        yawDampLwr = yawDampLwrActive ? f : 0;
                } else {
                        yawDampUpr = 0;
                        yawDampLwr = 0;
                }
        } else {
                // Without ADC, multi-channel operation uses the full rudder with no ratio.
                // Otherwise powered channels use the fixed ratios 0.326 and 0.699, and unpowered
                // channels pass the full command.
                if (AfdsFcc.multiChan) {
                        float f = rudder * 0.032f;
                        aeroRudUpr = Hydraulics.hdUprRud.getDual(f, aeroRudUpr, 0.1f);
                        aeroRudLwr = Hydraulics.hdLwrRud.getDual(f, aeroRudLwr, 0.1f);
                        aeroRudSum = (aeroRudUpr+aeroRudLwr) * (-0.00000054f);

                        if (rudder == 0) {
                                f = aeroAilSum * 0.5f * rudTrimYawWashOut;
                                yawDampUpr = yawDampUprActive ? f : 0;
                                yawDampLwr = yawDampLwrActive ? f : 0;
                        } else {
                                yawDampUpr = 0;
                                yawDampLwr = 0;
                        }
                } else {
                        float f = rudder * 0.032f;
                        aeroRudUpr = Hydraulics.hdUprRud.getDual(rudRatioUprPowered == true ? (f * 0.326f) : f, aeroRudUpr, 0.1f);
                        aeroRudLwr = Hydraulics.hdLwrRud.getDual(rudRatioLwrPowered == true ? (f * 0.699f) : f, aeroRudLwr, 0.1f);
                        aeroRudSum = (aeroRudUpr+aeroRudLwr) * (-0.00000054f);

                        if (rudder == 0) {
                                f = aeroAilSum * 0.5f * rudTrimYawWashOut;
                                yawDampUpr = yawDampUprActive ? f * 0.326f : 0;
                                yawDampLwr = yawDampLwrActive ? f * 0.699f : 0;
                        } else {
                                yawDampUpr = 0;
                                yawDampLwr = 0;
                        }
                }
        }   
        }


   /**
    * Reused builder for the servo string in runAllegro.
    */
   static StringBuilder sbServo = new StringBuilder();

   /**
    * Yaw damper switches count as on for any positive position; runLento combines them with power
    * and hydraulics.
    */
   static SwitchEvent seYawDampUpr = new SwitchEvent() {
        void switching(int val) {
                yawDampUprSwOn = val>0;
        }
   };
   static SwitchEvent seYawDampLwr = new SwitchEvent() {
        void switching(int val) {
                yawDampLwrSwOn = val>0;
        }
   };


   static float ailNeutrTimer;
   static float rudNeutrTimer;
   /**
    * A small nonzero aileron trim inside ±6 is zeroed after 700 units of Core.deltaAllegro; any
    * other trim resets the timer. Called on the server from runAllegro.
    */
   static void checkAndNeutralizeAileronTrim() {
        if (aileronTrim != 0 && aileronTrim > -7 && aileronTrim < 7) {
                if (ailNeutrTimer < 700f)
                        ailNeutrTimer += Core.deltaAllegro;
                else {
                        Glob.qi[Glob.qiAilTrim].transfer(0, 'w', 1);
                }
        } else
                ailNeutrTimer = 0.0f;
   }
    
   /**
    * Same for rudder trim inside ±3, which is written to 0 after 700 units of Core.deltaAllegro.
    */
   static void checkAndNeutralizeRudderTrim() {
        if (rudderTrim != 0 && rudderTrim > -4 && rudderTrim < 4) {
                if (rudNeutrTimer < 700f)
                        rudNeutrTimer += Core.deltaAllegro;
                else {
                        Glob.qi[Glob.qiRudTrim].transfer(0, 'w', 1);
                }
        } else
                rudNeutrTimer = 0.0f;
   }

/**
 * With the ctl key pressed and the centring option set, writes 1 to qRudderCtr. Otherwise the
 * manual rudder jumps to the trim, recentring stops and the change is published.
 */
static void centerRudderByKey() {
        if (PsxKeys.ctlPressing) {
                if (Option.rudTrmCtrSw != 0)
                        Glob.qh[Glob.qRudderCtr].transfer(1, 'w', 1);
        } else if (manRud != rudderTrim) {
                manRud = rudderTrim;
                keyCtrTimerRudder = 0;
                sendGlobFltCtrls();
                }
}

/**
 * Neutralises the yoke only while the pointer is over a control zone: elevator to 0, aileron to
 * trim, all recentring cancelled. The string is written directly rather than through
 * sendGlobFltCtrls.
 */
static void assureNeutral() {
       if (mouOn) {
                draggerActivated = false;
                draggerEle = 0;
                draggerEleEx = 0;
                manEle = 0;
                keyCtrTimerElevator = 0;
                draggerAil = aileronTrim;
                draggerAilEx = draggerAil;
                manAil = draggerAil;
                keyCtrTimerAileron = 0;
                keyCtrTimerTiller = 0;
                sbAssu.delete(0, sbAssu.length());
                sbAssu.append("0;").append(manAil).append(';').append(manRud);
                Glob.qs[Glob.qsFltControls].transfer(sbAssu.toString(), 'w', 1);
        }
        
}

   static   float getYawDamperFactor() {
        return yawDampFac;
   }

   /**
    * Scales the trim by 100/87, so a trim of 87 is reported as 100.
    */
   static   int getAileronTrim() {
        return (int)((float)aileronTrim * (100f/87f));
   }

        /**
         * Normally a linear plus signed-square term of aeroRudSum, plus flap asymmetry. Example:
         * aeroRudSum -3.24e-5 gives -1.62e-5 linear and about -1.52e-5 quadratic. With cabin
         * explosion val 2 in the air, it is a small roll coupling plus ±1e-6 that flips sign at
         * 3333 of each 5000 height units.
         */
        static     float getAerodynamicRudder() {
                if (CabinPress.seMfCabinExplo.val==2)
                        return Aerodynamics.ground ? 0:(aeroAilSum * 0.000001f) + ((Aerodynamics.height % 5000) < 3333 ? -0.000001f : 0.000001f);
                else {
                float f = Flaps.dragSym + aeroRudSum/2f + (aeroRudSum*Math.abs(aeroRudSum)) / 0.00006905088f;
                return f;
                }
   }

   /**
    * Adds 2 to the pitch effect while the gear drag exceeds 7.
    */
   static   float getAerodynamicElevator() {
        if (Gear.airDrag > 7f)        
                return aeroEleSum + 2f;
        else
                return aeroEleSum;
   }

   /**
    * Above mach 1.005 the roll effect is reversed and reduced to -0.2. Below it is linear plus
    * signed square: aeroAilSum 2 gives 1 + 4/22.47 ≈ 1.18, plus flap lift asymmetry.
    */
   static   float getAerodynamicAileron() {
        if (Aerodynamics.machReal > 1.005) {
        return aeroAilSum * -0.2f + Flaps.liftSym;
        }
        else
                return Flaps.liftSym + aeroAilSum/2f + (aeroAilSum * Math.abs(aeroAilSum)) / 22.47118f;
   }

   
    /**
     * No steering before the nose gear touches down or without system 1 pressure. A tenth of the
     * angle with both nose tires below 100 or while skidding; 70% unless body gear steering is
     * active.
     */
    static   float getWheelSteering() {
        if (Gear.noseGearTouchedDown == false || Hydraulics.sys1.sysPrLow)
                return 0;
        if ((Gear.nose.tirePress1 < 100 && Gear.nose.tirePress2 < 100) || Gear.nwSkid>0)     // limited steering with low tire pressure or skid
                return noseGearAngle * 0.1f;
        return Gear.bodyStrgActive ? noseGearAngle : noseGearAngle * 0.7f;
   }


   /**
    * Derives the drawing values. Elevator 999 gives an offset of about 70, and aileron 999 a
    * rotation of about PI/2. Rudder 7 gives a pedal offset of round(0.5) = 1, and rudder 5 rounds
    * to 0 but is forced to 1 so it stays visible. Colors show trim: cyan for small trim, gold for
    * large.
    */
   static void setDisplayData() {
        yElevator = elevator * 0.07f;
        aileronAngle = (float)aileron/1998f * PI;

        yPedal = Math.round(rudder / 14f);
        // make small rudder deflections visible in the graph:
        if (rudder != 0 && yPedal == 0)
                yPedal = rudder < 0 ? -1:1;
        
        if (yElevator == 0) {
                eleCol = new Color(160,160,160);
                eleStroke = new BasicStroke(8.0f, BasicStroke.JOIN_ROUND, BasicStroke.JOIN_ROUND);
        } else {
                eleCol = Color.WHITE;
                eleStroke = new BasicStroke(12.0f, BasicStroke.JOIN_ROUND, BasicStroke.JOIN_ROUND);
        }
        if (aileronTrim != 0) {   // was trimmed
                if (aileronTrim > -7 && aileronTrim < 7)
                        ailCol = new Color(0,255,255);
                else
                        ailCol = new Color(255,215,0);
        } else if (aileronAngle == 0)
                ailCol = new Color(160,160,160);
          else
                ailCol = Color.WHITE;

        if (yPedal < 0)
                pedalColL = rudderTrim > -4 && rudderTrim < 0 ? Color.CYAN:(rudderTrim < 0 ?  new Color(255,215,0): Color.WHITE);
         else
                pedalColL = new Color(160,160,160);
        if (yPedal > 0)
                pedalColR = rudderTrim < 4 && rudderTrim > 0 ? Color.CYAN:(rudderTrim > 0 ?  new Color(255,215,0): Color.WHITE);
         else
                pedalColR = new Color(160,160,160);
   }


   /**
    * Final commands are manual plus autopilot, each clamped to [-999..999]. On the server, a
    * rudder change also steers the tiller with rudder/10, but only with pedal steering enabled and
    * no dragger, USB or key tiller input.
    */
   static void setFinalCont() {
        int i;

        i = manEle + AfdsFcc.ele;
          elevator = i < -999 ? -999 : (i > 999 ? 999 : i);
        i = manAil+ AfdsFcc.ail;
          aileron = i < -999 ? -999 : (i > 999 ? 999 : i);
        i = manRud + AfdsFcc.rud;
        if (i < -999)
                i = -999;
            else if (i > 999)
                i = 999;

        if (rudder != i) {
                rudder = i;
            if (Network.notClient()) {
                if (Gear.noseStrgByPedalOn && draggerTill == 0 && Usb.tiller == 0 && Usb.tillDir == 0 && keyHoldTill == 0)
                        Glob.qh[Glob.qTiller].transfer(rudder / 10, 'w', 1);
                }
        }
        // The display is refreshed on every call, including after a failed parse in
        // readGlobFltCtrls.
        setDisplayData();
   }

        /**
         * Sets or clears bit 0x100 of the given light word; the clearing mask 0x7ffffeff also
         * clears the sign bit.
         */
        static void setYawDamperInopLight(boolean on, int idx) {
        if (on)
                Glob.qh[idx].transfer(Glob.qh[idx].transfer(0, 'r', 0) | 0x100, 'w', 1);
        else
                Glob.qh[idx].transfer(Glob.qh[idx].transfer(0, 'r', 0) & 0x7ffffeff, 'w', 1);
   }

   static void setAltnStabTrimDirection(int bits) {
            altnStabTrimDirection = bits == 0x0a ? 1:(bits == 0x05 ? -1:0);
   }

   /**
    * Bits 0x03 lower and 0x0c raise the aileron trim in Glob units; any other value resets the
    * rate. Each held call moves by (int)(rater * deltaAllegro * 0.02) and raises rater by
    * deltaAllegro * 0.02, up to 30. Example with delta 50: steps of 1, 2, 3 and so on, up to 30.
    * With weakAilTrim set, movement past ±222 needs the trim to stay more than 400 beyond the
    * current aileron.
    */
   static void setAileronTrim(int ailBits) {
        if (ailBits == 0x03) {
                if (eaAilTrim.isPowered && (Preferences.weakAilTrim == 0 || aileronTrim > -222 || aileronTrim > aileron + 400)) {
                        Glob.qi[Glob.qiAilTrim].transfer(
                                Glob.qi[Glob.qiAilTrim].transfer(0, 'r', 0) - (int)(ailTrimRater * Core.deltaAllegro * 0.02f),'w', 1);
                        if (ailTrimRater < 30f) {
                                ailTrimRater += Core.deltaAllegro * 0.02f;
                                if (ailTrimRater>30f)
                                        ailTrimRater = 30f;
                        }
                }
        } else if (ailBits == 0x0c) {
                if (eaAilTrim.isPowered && (Preferences.weakAilTrim == 0 || aileronTrim < 222 || aileronTrim < aileron - 400)) {
                        Glob.qi[Glob.qiAilTrim].transfer(
                                Glob.qi[Glob.qiAilTrim].transfer(0, 'r', 0) + (int)(ailTrimRater * Core.deltaAllegro * 0.02f),'w', 1);
                        if (ailTrimRater < 30f) {
                                ailTrimRater += Core.deltaAllegro * 0.02f;
                                if (ailTrimRater>30f)
                                        ailTrimRater = 30f;
                        }
                }
        } else
                ailTrimRater = 1f;
   }

        /**
         * Moves the rudder trim by the signed rater on each call. |dir| 1 drives rater toward ±8.5
         * and |dir| 2 toward ±34; dir 0 lets it decay to 0 while the trim keeps coasting. Without
         * control power, dir is forced to 0.
         */
        static void setRudderTrim(int dir) {
                if (eaRudTrimCtrl.isPowered == false)
                        dir = 0;
                // The sign of rater selects the branch, so a reversal first decays the old motion
                // to 0 in the opposite branch before the new direction builds up.
                if (dir>=0 && !(rudTrimRater < 0f)) {
                        if (dir>0 || rudTrimRater>0f) {
                                Glob.qi[Glob.qiRudTrim].transfer(
                                Glob.qi[Glob.qiRudTrim].transfer(0, 'r', 0) + (int)(rudTrimRater * Core.deltaAllegro* 0.02f),'w', 1);
                                // Example with delta 50: fast mode adds 2.5 per call, so steps
                                // grow from 1 toward 34; normal mode adds 1 per call up to a step
                                // of 8.
                                if (dir > 1) {
                                        if (rudTrimRater<34f) {
                                                rudTrimRater += Core.deltaAllegro * 0.05f;
                                                if (rudTrimRater > 34f)
                                                        rudTrimRater = 34f;
                                        }
                                } else if (dir>0) {
                                        if (rudTrimRater < 8.5f) {
                                                rudTrimRater += Core.deltaAllegro * 0.02f;
                                                if (rudTrimRater>8.5f)
                                                        rudTrimRater = 8.5f;
                                        } else if (rudTrimRater>8.5f) {
                                                rudTrimRater -= Core.deltaAllegro * 0.03f;
                                                if (rudTrimRater<8.5f)
                                                        rudTrimRater = 8.5f;
                                        }
                                } else if (rudTrimRater>9f) {
                                        rudTrimRater -= Core.deltaAllegro * 0.05f;
                                        if (rudTrimRater < 0f)
                                                rudTrimRater = 0f;
                                } else if (rudTrimRater>0f) {
                                        rudTrimRater -= Core.deltaAllegro * 0.02f;
                                        if (rudTrimRater < 0f)
                                                rudTrimRater = 0f;
                                }
                        }
                } else {
                        Glob.qi[Glob.qiRudTrim].transfer(
                        Glob.qi[Glob.qiRudTrim].transfer(0, 'r', 0) + (int)(rudTrimRater * Core.deltaAllegro* 0.02f),'w', 1);
                        if (dir < -1) {
                                if (rudTrimRater>-34f) {
                                        rudTrimRater -= Core.deltaAllegro * 0.05f;
                                        if (rudTrimRater < -34f)
                                                rudTrimRater = -34f;
                                }
                        } else if (dir<0) {
                                if (rudTrimRater > -8.5f) {
                                        rudTrimRater -= Core.deltaAllegro * 0.02f;
                                        if (rudTrimRater<-8.5f)
                                                rudTrimRater = -8.5f;
                                } else if (rudTrimRater<-8.5f) {
                                        rudTrimRater += Core.deltaAllegro * 0.03f;
                                        if (rudTrimRater>-8.5f)
                                                rudTrimRater = -8.5f;
                                }
                        } else if (rudTrimRater < -9f) {
                                rudTrimRater += Core.deltaAllegro * 0.05f;
                                if (rudTrimRater > 0f)
                                         rudTrimRater = 0f;
                        } else if (rudTrimRater<0f) {
                                rudTrimRater += Core.deltaAllegro * 0.02f;
                                if (rudTrimRater > 0f)
                                        rudTrimRater = 0f;
                        }
                }
   }
        static void setKeyHoldEle(int i) {
        keyHoldEle = i;
   }
        /**
         * With ctl held, an aileron key sends the trim switch bits that setAileronTrim reads;
         * otherwise it clears the trim switch and sets the manual hold step.
         */
        static void setKeyHoldAil(int i) {
        if (PsxKeys.ctlPressing && i!=0)
                Glob.qh[Glob.qAileronTrim].transfer(i < 0 ? 0x03:0x0c, 'w', 1);
        else {
                Glob.qh[Glob.qAileronTrim].transfer(0, 'w', 1);
                keyHoldAil = i;
        }
   }
        static void setKeyHoldTill(int i) {
        keyHoldTill = i;
   }
        /**
         * A second rudder trim key turns the held direction into fast mode. With the right key
         * already giving 1, pressing left writes 2; releasing left then drops 2 back to 1. Returns
         * early when the state is unchanged.
         */
        static void setRudTrimL(boolean on) {
                if (on==keyHoldRudTrimL)
                        return;
                int t = Glob.qh[Glob.qRudderTrim].transfer(0, 'r', 0);
                if (on) {
                        Glob.qh[Glob.qRudderTrim].transfer(t==1?2:-1, 'w', 1);
                        keyHoldRudTrimL = true;
                } else {
                        Glob.qh[Glob.qRudderTrim].transfer(t>1?1:0, 'w', 1);
                        keyHoldRudTrimL = false;
                }
        }
        /**
         * Mirror of setRudTrimL: with left already giving -1, pressing right writes -2, and
         * releasing it returns to -1.
         */
        static void setRudTrimR(boolean on) {
                if (on==keyHoldRudTrimR)
                        return;
                int t = Glob.qh[Glob.qRudderTrim].transfer(0, 'r', 0);
                if (on) {
                        Glob.qh[Glob.qRudderTrim].transfer(t==-1?-2:1, 'w', 1);
                        keyHoldRudTrimR = true;
                } else {
                        Glob.qh[Glob.qRudderTrim].transfer(t<-1?-1:0, 'w', 1);
                        keyHoldRudTrimR = false;
                }
        }
        /**
         * Pressed state of each rudder trim key, so repeated key events do not rewrite
         * qRudderTrim.
         */
        static  boolean keyHoldRudTrimL;
        static boolean keyHoldRudTrimR;

        static void setKeyHoldRud(int i) {
        keyHoldRudPed = i;
   }

   /**
    * Clears every held key and trim switch, so that no input keeps running after key releases that
    * were not seen.
    */
   static void loseFocus() {
        Glob.qh[Glob.qRudderTrim].transfer(0, 'w', 1);
        Glob.qh[Glob.qAileronTrim].transfer(0, 'w', 1);
        keyHoldRudTrimL = false;
        keyHoldRudTrimR = false;
        keyHoldRudPed = 0;
        keyHoldEle = 0;
        keyHoldAil = 0;
        keyHoldTill = 0;
   }
   
     static void playSpdBrkSound() {
                Sound.cachePlay(Sound.spdbrk, 0.15f);
        }

        /**
         * Flash cycle: counts down by Core.delta from 240, and the pedals are drawn only while it
         * is at 160 or below.
         */
        static float rudTrmFlash;
   // -----------------------------------------
   //    Drawing:
   //------------------------------------------
   static void drawControls (Graphics2D g, int x, int y) {

        // Draws the control indicator at quarter scale around (x,y): pedals, tiller line, yoke
        // rotated by aileron and shifted by elevator, elevator dot, and brake lines. The saved
        // transform undoes the tiller rotation and the yoke translate and rotate before the brakes
        // are drawn.
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,  RenderingHints.VALUE_ANTIALIAS_OFF);
        g.translate(x, y);
        g.scale (0.25d, 0.25d);
        tmpTrans = g.getTransform();

        // A purple background marks the demo takeoff mode; otherwise alternating bands are drawn.
        if (Pnf.demoTkof > 1) {
                        g.setColor(new Color(95, 0, 95));
                        g.fillRect(-73, -79, 146,  170);
        }
        else {
                g.setColor(new Color(0,50,50));
                g.fillRect(-73, -79, 146,  40);
                g.fillRect(-73, 1, 146,  40);
                g.setColor(new Color(0,80,80));
                g.fillRect(-73, -39, 146,  40);
                g.fillRect(-73, 41, 146,  50);
        }

g.clipRect(-73, -75, 146,  163);

g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,  RenderingHints.VALUE_ANTIALIAS_ON);
g.setStroke(new BasicStroke(8.0f, BasicStroke.JOIN_ROUND, BasicStroke.JOIN_ROUND) );


        // Left and right pedals move in opposite directions by yPedal, each with its height
        // adjusted so the bottom stays at 80.
        int r = yPedal;

        // While the rudder trim flag is set, the pedals blink according to rudTrmFlash.
        if (Pnf.pnfRudderTrim != 0) {
                // flash the pedals while the rudder is trimmed
                if (rudTrmFlash > 160f)
                        rudTrmFlash -= Core.delta;
                else {
                if (rudTrmFlash > 0f)
                        rudTrmFlash -= Core.delta;
                else
                        rudTrmFlash = 240f;
                g.setColor(pedalColL);
                g.drawRect(-67, r, 16, 80-r);
                g.setColor(pedalColR);
                g.drawRect(51, -r, 16, 80+r);
                }
        } else {
                g.setColor(pedalColL);
                g.drawRect(-67, r, 16, 80-r);
                g.setColor(pedalColR);
                g.drawRect(51, -r, 16, 80+r);
        }

        // draw tiller angle:
        if (tiller != 0 && Aerodynamics.ground) { 
                        // The tiller line is 62 units long and rotated by tillerAngle, drawn only
                        // on the ground with a nonzero tiller.
                        g.setColor(new Color(255,130,0));
                        g.rotate(tillerAngle);
                        g.drawLine(0,-62,0,0);
                        g.setTransform(tmpTrans);
        }

        // Translate before rotate, so the yoke turns about its own shifted center.
        g.translate(0.0d, yElevator);

        g.rotate(aileronAngle);

        g.setColor(ailCol);
        g.draw(pYoke);

        //          draw elevator center dot:
                g.setColor(eleCol);
                g.setStroke(eleStroke);
        g.drawLine(0, 0, 0, 0);

        // brake indication:
        if (Brakes.left.display < 85f || Brakes.right.display < 85f) {
                // Brakes count as applied below display 85. Full toe force on both sides draws one
                // joined line; otherwise each applied side gets its own hook.
                g.setTransform(tmpTrans);
                g.setColor(new Color(220,0,220));
                g.setStroke(new BasicStroke(8.0f, BasicStroke.JOIN_MITER, BasicStroke.JOIN_ROUND));
                pTmp.reset();
                if (Brakes.left.toeForce == 1000 && Brakes.right.toeForce==1000) {
                        pTmp.moveTo(-60f, 85f);
                        pTmp.lineTo(-60f,  Brakes.left.display);
                        pTmp.lineTo(59f, Brakes.right.display);
                        pTmp.lineTo(59f, 85f);
                } else {
                        if (Brakes.left.display < 85f) {
                                pTmp.moveTo(-60f, 85f);
                                pTmp.lineTo(-60f,  Brakes.left.display);
                                pTmp.lineTo(-6f, Brakes.left.display);
                        }
                        if (Brakes.right.display < 85f) {
                                pTmp.moveTo(59f, 85f);
                                pTmp.lineTo(59f, Brakes.right.display);
                                pTmp.lineTo(5f, Brakes.right.display);
                        }
                }
                g.draw(pTmp);
        }
   }

   // Remote Panel stuff:
   static   StringBuilder sbFc = new StringBuilder();
   /**
    * Rounded surface values for the remote panel; the *ex copies start at -1, so the first call
    * always publishes.
    */
   static int ejSpl_4, ejSpl_9, ejSpl_2, ejSpl_11, ejSpl_3,
        ejSpl_10, ejSpl_1, ejSpl_12, ejSpl_5_8, ejSpl_5, ejSpl_8, ejSpl_6_7, ejOutbdAilL, ejOutbdAilR,
        ejInbdAilL, ejInbdAilR, ejOutbdEleL, ejOutbdEleR, ejInbdEleL, ejInbdEleR, ejRudUpr, ejRudLwr;
   static int ejSpl_4ex = -1, ejSpl_9ex = -1, ejSpl_2ex = -1, ejSpl_11ex= -1, ejSpl_3ex= -1,
        ejSpl_10ex= -1, ejSpl_1ex= -1, ejSpl_12ex= -1, ejSpl_5_8ex= -1, ejSpl_5ex= -1, ejSpl_8ex= -1,
        ejSpl_6_7ex= -1, ejOutbdAilLex= -1, ejOutbdAilRex= -1, ejInbdAilLex= -1, ejInbdAilRex= -1,
        ejOutbdEleLex= -1, ejOutbdEleRex= -1, ejInbdEleLex= -1, ejInbdEleRex= -1, ejRudUprEx= -1, ejRudLwrEx= -1;
   /**
    * elevFeelPsi is the elevator feel pressure from runModerato, rounded down to a multiple of 5.
    */
   static float eas;
   static int elevFeelPsi;

   /**
    * Publishes the 11 spoiler positions as one string of two-digit fields, zero-padded, so 5
    * becomes "05". It writes only when a rounded value changed, and the fixed width holds for
    * values from 0 to 99.
    */
   static void ejectSpoilers() {
        ejSpl_1 = Math.round(aeroSpl_1);
        ejSpl_2 = Math.round(aeroSpl_2);
        ejSpl_3 = Math.round(aeroSpl_3);
        ejSpl_4 = Math.round(aeroSpl_4);
        ejSpl_5 = Math.round(aeroSpl_5);
        ejSpl_6_7 = Math.round(aeroSpl_6_7);
        ejSpl_8 = Math.round(aeroSpl_8);
        ejSpl_9 = Math.round(aeroSpl_9);
        ejSpl_10 = Math.round(aeroSpl_10);
        ejSpl_11 = Math.round(aeroSpl_11);
        ejSpl_12 = Math.round(aeroSpl_12);

        if (ejSpl_1ex != ejSpl_1 || ejSpl_2ex != ejSpl_2 || ejSpl_3ex != ejSpl_3 ||
                        ejSpl_4ex != ejSpl_4 || ejSpl_5ex != ejSpl_5 || ejSpl_6_7ex != ejSpl_6_7 ||
                        ejSpl_8ex != ejSpl_8 || ejSpl_9ex != ejSpl_9 || ejSpl_10ex != ejSpl_10 ||
                        ejSpl_11ex != ejSpl_11 || ejSpl_12ex != ejSpl_12) {
                        ejSpl_1ex = ejSpl_1;
                        ejSpl_2ex = ejSpl_2;
                        ejSpl_3ex = ejSpl_3;
                        ejSpl_4ex = ejSpl_4;
                        ejSpl_5ex = ejSpl_5;
                        ejSpl_6_7ex = ejSpl_6_7;
                        ejSpl_8ex = ejSpl_8;
                        ejSpl_9ex = ejSpl_9;
                        ejSpl_10ex = ejSpl_10;
                        ejSpl_11ex = ejSpl_11;
                        ejSpl_12ex = ejSpl_12;
                        sbFc.delete(0, sbFc.length());
                        if (ejSpl_1 < 10) sbFc.append('0');
                        sbFc.append(ejSpl_1);
                        if (ejSpl_2 < 10) sbFc.append('0');
                        sbFc.append(ejSpl_2);
                        if (ejSpl_3 < 10) sbFc.append('0');
                        sbFc.append(ejSpl_3);
                        if (ejSpl_4 < 10) sbFc.append('0');
                        sbFc.append(ejSpl_4);
                        if (ejSpl_5 < 10) sbFc.append('0');
                        sbFc.append(ejSpl_5);
                        if (ejSpl_6_7 < 10) sbFc.append('0');
                        sbFc.append(ejSpl_6_7);
                        if (ejSpl_8 < 10) sbFc.append('0');
                        sbFc.append(ejSpl_8);
                        if (ejSpl_9 < 10) sbFc.append('0');
                        sbFc.append(ejSpl_9);
                        if (ejSpl_10 < 10) sbFc.append('0');
                        sbFc.append(ejSpl_10);
                        if (ejSpl_11 < 10) sbFc.append('0');
                        sbFc.append(ejSpl_11);
                        if (ejSpl_12 < 10) sbFc.append('0');
                        sbFc.append(ejSpl_12);

                        Glob.qs[Glob.qsSurfSpoilers].transfer(sbFc.toString(), 'w', 1);
        }
   }

   /**
    * Same scheme for 10 aileron, elevator and rudder positions, offset to non-negative numbers.
    * The elevator offsets 15 and 17 match the lowest targets at elevator -999. The rudder offset
    * of 32 includes the yaw damper deflection.
    */
   static void ejectAilEleRud() {
        ejOutbdAilL = Math.round(aeroOutbdAilL) + 15;   // [-15..25] to [0..40]
        ejInbdAilL = Math.round(aeroInbdAilL) + 20;
        ejInbdAilR = Math.round(aeroInbdAilR) + 20;
        ejOutbdAilR = Math.round(aeroOutbdAilR) + 15;
        ejOutbdEleL = Math.round(aeroOutbdEleL) + 15;
        ejInbdEleL = Math.round(aeroInbdEleL) + 17;
        ejInbdEleR = Math.round(aeroInbdEleR) + 17;
        ejOutbdEleR = Math.round(aeroOutbdEleR) + 15;
        ejRudUpr = Math.round(aeroRudUpr + yawDampUpr) + 32;
        ejRudLwr = Math.round(aeroRudLwr + yawDampLwr) + 32;
        if (ejOutbdAilLex != ejOutbdAilL || ejInbdAilLex != ejInbdAilL ||
                        ejOutbdAilRex != ejOutbdAilR || ejInbdAilRex != ejInbdAilR ||
                        ejOutbdEleLex != ejOutbdEleL || ejInbdEleLex != ejInbdEleL ||
                        ejOutbdEleRex != ejOutbdEleR || ejInbdEleRex != ejInbdEleR ||
                        ejRudUprEx != ejRudUpr || ejRudLwrEx != ejRudLwr) {
                        ejOutbdAilLex = ejOutbdAilL;
                        ejInbdAilLex  = ejInbdAilL;
                        ejInbdAilRex  = ejInbdAilR;
                        ejOutbdAilRex = ejOutbdAilR;
                        ejOutbdEleLex = ejOutbdEleL;
                        ejInbdEleLex = ejInbdEleL;
                        ejInbdEleRex = ejInbdEleR;
                        ejOutbdEleRex = ejOutbdEleR;
                        ejRudUprEx = ejRudUpr;
                        ejRudLwrEx = ejRudLwr;
                        sbFc.delete(0, sbFc.length());
                        if (ejOutbdAilL < 10) sbFc.append('0');
                        sbFc.append(ejOutbdAilL);
                        if (ejInbdAilL < 10) sbFc.append('0');
                        sbFc.append(ejInbdAilL);
                        if (ejInbdAilR < 10) sbFc.append('0');
                        sbFc.append(ejInbdAilR);
                        if (ejOutbdAilR < 10) sbFc.append('0');
                        sbFc.append(ejOutbdAilR);
                        if (ejOutbdEleL < 10) sbFc.append('0');
                        sbFc.append(ejOutbdEleL);
                        if (ejInbdEleL < 10) sbFc.append('0');
                        sbFc.append(ejInbdEleL);
                        if (ejInbdEleR < 10) sbFc.append('0');
                        sbFc.append(ejInbdEleR);
                        if (ejOutbdEleR < 10) sbFc.append('0');
                        sbFc.append(ejOutbdEleR);
                        if (ejRudUpr < 10) sbFc.append('0');
                        sbFc.append(ejRudUpr);
                        if (ejRudLwr < 10) sbFc.append('0');
                        sbFc.append(ejRudLwr);

                        Glob.qs[Glob.qsSurfAilEleRud].transfer(sbFc.toString(), 'w', 1);
        }
   }

/**
 * Server-only slow checks: caps the trim at 15000, clears the unscheduled-trim caution when no
 * trim is running, and sets the aileron lockout messages.
 */
static      void runLargo() {
           if (Network.notClient()) {
                if (stabSrfcDeg > 15000)
                        Glob.qi[Glob.qiStabTrim].transfer((int)15000, 'w', 1);

                if (stabTrimming==false && stabTrimCutOutTimer < 1000.0f)
                        EiuSystem.delCaut(EiuSystem.messages.cStabTrimUnschd);

              // Messages are cleared only when the lockout state fits the speed band: fast with
              // slats up must be locked, and locked requires not slow with slats up. Example: 250
              // kias, slats up, not locked makes the second clause false, so the messages are set.
              if (eaAilLockout.isPowered && (srmPoweredL || srmPoweredR) &&
                 (!((adcKias > 238f) || adcMach > 0.53f) || Flaps.anyLeGrpAExtended || ailLockedOut) &&
                 ((!(adcKias < 232f) || !(adcMach < 0.51f)) && Flaps.anyLeGrpAExtended == false || ailLockedOut == false)){
                        EiuSystem.delAdvi(EiuSystem.messages.aAileronLockout);
                        EiuSystem.delStat(EiuSystem.messages.sAileronLockout);
              } else {
                        EiuSystem.addAdvi(EiuSystem.messages.aAileronLockout);
                        EiuSystem.addStat(EiuSystem.messages.sAileronLockout);
              }
   }
   }

   static int elevFeelPsiEx = -1;

        static boolean moderatoSkip;

        /**
         * Slow monitoring: ADC selection, aileron lockout with hysteresis, autopilot override, yaw
         * damper availability, stabilizer advisories, automatic speed trim, speed brake alerts and
         * trim limits.
         */
        static void runLento() {

        adcIdx = AirData.getAvailAdc();
        if (AirData.adc[adcIdx].isOn) {
                // During the first 3 units of situLoadedTime, the power check runs on every call,
                // so the loaded state gets its messages.
                if (adcIsPowered == false || Core.situLoadedTime < 3 ) {
                        adcIsPowered = true;
                        checkRudRatioPower();
                }
                adcKias = AirData.adc[adcIdx].computedIas;
                adcMach = AirData.adc[adcIdx].computedMach;
        } else {
                if (adcIsPowered || Core.situLoadedTime < 3) {
                        adcIsPowered = false;
                        checkRudRatioPower();
                }
                adcKias = 100f;     // approximate value
                adcMach = 0.1f;
        }
        if (Network.notClient()) {
                // Lockout hysteresis: unlock below 232 kias and mach 0.51, lock above 238 or 0.53.
                // Between these, for example at 235 kias and mach 0.45, the stored state is left
                // unchanged.
                if (seMfAilLockout.val>0)
                        Glob.qi[Glob.qiAilLockout].transfer(seMfAilLockout.val==1 ? 0:1, 'w', 1);
                else if ((adcKias < 232f && adcMach < 0.51f) ||
                       eaAilLockout.isPowered==false || (srmPoweredL || srmPoweredR)==false || Flaps.anyLeGrpAExtended==true)
                                Glob.qi[Glob.qiAilLockout].transfer(0, 'w', 1);
                else if (adcKias > 238f || adcMach > 0.53f)
                        Glob.qi[Glob.qiAilLockout].transfer(1, 'w', 1);

                // Rudder counts toward override only in multi-channel operation. After the
                // disengage at 2, the counter resets on the next call.
                if ((Math.abs(manEle) <= 800 && Math.abs(manAil) <= 800 && (AfdsFcc.multiChan==false || Math.abs(manRud) <= 800))
                                || apMuscleDiscoTimer >= 2)
                        apMuscleDiscoTimer = 0;
                else {
                        apMuscleDiscoTimer++;
                        if (apMuscleDiscoTimer >= 2)
                                AfdsHub.disengageAp(5);
                }
        }

        // Without attitude from any inertial reference both yaw dampers are unavailable. Otherwise
        // each needs its switch, its adapter, its buses and hydraulic pressure (system 2 lower,
        // system 3 upper), or Pseu.inAirFcuSrmYdm false together with low pressure on that system.
        if (InertialReference.anyShowsAtt == false) {
                yawDamperUprAvail = false;
                yawDamperLwrAvail = false;
                if (Network.notClient()) {
                        EiuSystem.delStat(EiuSystem.messages.sYawDamperLwr);
                        EiuSystem.delStat(EiuSystem.messages.sYawDamperUpr);
                        EiuSystem.addAdvi(EiuSystem.messages.aYawDamperLwr);
                        EiuSystem.addAdvi(EiuSystem.messages.aYawDamperUpr);
                        setYawDamperInopLight(true, Glob.qYawDamperLwr);
                        setYawDamperInopLight(true, Glob.qYawDamperUpr);
                }
        } else {
                if ((yawDampLwrSwOn && eaYawDamperLwr.isPowered && feAc1R && (feDc2R || feDc1R) && Hydraulics.sys2.sysPrLow==false) ||
                        (Pseu.inAirFcuSrmYdm == false && Hydraulics.sys2.sysPrLow)) {
                        yawDamperLwrAvail = true;
                        if (Network.notClient()) {
                                EiuSystem.delAdvi(EiuSystem.messages.aYawDamperLwr);
                                EiuSystem.delStat(EiuSystem.messages.sYawDamperLwr);
                                setYawDamperInopLight(false, Glob.qYawDamperLwr);
                        }
                } else {
                        yawDamperLwrAvail = false;
                        if (Network.notClient()) {
                                EiuSystem.addAdvi(EiuSystem.messages.aYawDamperLwr);
                                EiuSystem.addStat(EiuSystem.messages.sYawDamperLwr);
                                setYawDamperInopLight(true, Glob.qYawDamperLwr);
                        }
                }
                if ((yawDampUprSwOn && eaYawDamperUpr.isPowered && (feAc1L || feAc2L) && (feDc1L || feDc2L) && Hydraulics.sys3.sysPrLow==false) ||
                        (Pseu.inAirFcuSrmYdm == false && Hydraulics.sys3.sysPrLow)) {
                        yawDamperUprAvail = true;
                        if (Network.notClient()) {
                                EiuSystem.delAdvi(EiuSystem.messages.aYawDamperUpr);
                                EiuSystem.delStat(EiuSystem.messages.sYawDamperUpr);
                                setYawDamperInopLight(false, Glob.qYawDamperUpr);
                        }
                } else {
                        yawDamperUprAvail = false;
                        if (Network.notClient()) {
                                EiuSystem.addAdvi(EiuSystem.messages.aYawDamperUpr);
                                EiuSystem.addStat(EiuSystem.messages.sYawDamperUpr);
                                setYawDamperInopLight(true, Glob.qYawDamperUpr);
                        }
                }
        }
        if (Pseu.inAirFcuSrmYdm) {
                if (speedTrimTimer < 20f)
                        speedTrimTimer+=1f;
        } else
                speedTrimTimer = 0f;

        // Stabilizer advisories are set for a cutout channel or after the unscheduled-trim
        // timeout. They are cleared when the cutout returns to 2 with pressure, or when bit 4
        // appears after a cutout.
        if (Network.notClient()) {
                if (stabElexL.elexPowered || stabElexR.elexPowered) {
                        if ((stabElexL.seCutout.val == 0 && seMfStabMotionNoCut.val==0) || stabTrimCutOutTimer >= 1000.0f)
                                EiuSystem.addAdvi(EiuSystem.messages.aStabTrim2);
                         else if (stabElexL.seCutout.val == 2 && !Hydraulics.sys2.sysPrLow ||
                                (stabElexL.seCutout.val & 4)!=0 && stabElexL.wasInCutout) {
                                 stabElexL.wasInCutout = false;
                                EiuSystem.delAdvi(EiuSystem.messages.aStabTrim2);
                        }
                        if ((stabElexR.seCutout.val == 0 && seMfStabMotionNoCut.val==0) || stabTrimCutOutTimer >= 1000.0f)
                                EiuSystem.addAdvi(EiuSystem.messages.aStabTrim3);
                         else if (stabElexR.seCutout.val == 2 && !Hydraulics.sys3.sysPrLow ||
                                (stabElexR.seCutout.val & 4)!=0 && stabElexR.wasInCutout) {
                                 stabElexR.wasInCutout = false;
                                EiuSystem.delAdvi(EiuSystem.messages.aStabTrim3);
                        }
                } else {
                        EiuSystem.delAdvi(EiuSystem.messages.aStabTrim2);
                        EiuSystem.delAdvi(EiuSystem.messages.aStabTrim3);
                }
                EiuSystem.checkStat(EiuSystem.messages.sStabTrim, EiuSystem.messages.aMsg[EiuSystem.messages.aStabTrim2].isAdded() ||
                        EiuSystem.messages.aMsg[EiuSystem.messages.aStabTrim3].isAdded() == true);

                // automatic speed trim:
                if (speedTrimTimer > 19f && pilotStabTrimming == false && Flaps.eiuLever < 5 && ias > 120f && ias < 220f
                        && adcIsPowered && AfdsFcc.anyApEngaged==false && seMfStabMotionNoCut.val==0 &&
                        ((Aerodynamics.airspeedTrendAct > 2f && stabSrfcDeg < 7300) || (Aerodynamics.airspeedTrendAct < -2f && stabSrfcDeg > 4700))
                        && ((Hydraulics.sys2.sysPrLow == false && stabElexL.enabled) || (Hydraulics.sys3.sysPrLow == false && stabElexR.enabled))) {
                        int st = Glob.qi[Glob.qiStabTrim].transfer(0, 'r', 0);
                        int iasTrend = (int)Aerodynamics.airspeedTrendAct;
                        if (iasTrend>0) {
                                if (iasTrend>25)
                                        iasTrend = 25;
                                st += iasTrend;
                                if (st > 7300)
                                        st = 7300;
                         } else {
                                if (iasTrend<-25)
                                        iasTrend = -25;
                                st += iasTrend;
                                if (st < 4700)
                                        st = 4700;
                         }
                         Glob.qi[Glob.qiStabTrim].transfer(st, 'w', 1);
                }
                
                EiuSystem.checkMemo(EiuSystem.messages.mSpeedbrakeArmed, ThrStand.isSbManuallyArmed() && AfdsFcc.anyPowered);
                // Counts engines with lever angle above 150 and power; the speed brake caution
                // needs the brake at 150 or more, above 15 radio height, plus two engines
                // advanced, flaps lever above 4, or a height below 800.
                int amo = 0;
                if (EngineEec.eec1.leverAngle > 150 && EngineEec.eec1.anyPowered)
                        amo++;
                if (EngineEec.eec2.leverAngle > 150 && EngineEec.eec2.anyPowered)
                        amo++;
                if (EngineEec.eec3.leverAngle > 150 && EngineEec.eec3.anyPowered)
                        amo++;
                if (EngineEec.eec4.leverAngle > 150 && EngineEec.eec4.anyPowered)
                        amo++;
                EiuSystem.checkCaut(EiuSystem.messages.cSpeedbrakeExt, ThrStand.spdbrkAngle>=150 &&
                        RadioAltimeters.computedHeight > 15f && RadioAltimeters.raL.ea.isPowered &&
                        Mawea.anyPowered && (amo>1 || Flaps.eiuLever > 4 || RadioAltimeters.computedHeight < 800f)
                        );
        }

        // Heavier aircraft steer more slowly: a weight of 400000 gives 0.0032 - 0.00128 = 0.00192.
        steeringAccel = 0.0032f-Aerodynamics.grWeightReal*0.00008f*0.00004f;
        
        // Trim limits: the landing mode below 120 allows up to 13600; powered alternate trim with
        // a command uses the full 250..14750; otherwise 11800. The lower limit is 700 when gear is
        // not up or flaps are extended, else 1550.
        if (AfdsFcc.isLand2Below120) {
                stabMin = Gear.normalPhase<1 || Flaps.totalExtension > 0 ? 700:1550;
                stabMax = 13600;
        } else if (eaAltnStabTrim.isPowered && altnStabTrimDirection != 0) {
                stabMin = 250;
                stabMax = 14750;
        }
        else {
                stabMin = Gear.normalPhase<1 || Flaps.totalExtension > 0 ? 700:1550;
                stabMax = 11800;
        }
        
        deadTrimByCutout = stabElexL.seCutout.val == 0 && stabElexR.seCutout.val == 0;
        invalidStabTrim = EiuSystem.messages.cMsg[EiuSystem.messages.cStabTrimUnschd].isAdded() || deadTrimByCutout;
         
        // Alternate trim with autopilot engaged and a channel not cut out is treated as
        // unscheduled trim.
        if (altnStabTrimDirection != 0 && eaAltnStabTrim.isPowered && deadTrimByCutout==false && AfdsFcc.anyApEngaged) {
                EiuSystem.addStat(EiuSystem.messages.sStabTrimUnschd);
                EiuSystem.addCaut(EiuSystem.messages.cStabTrimUnschd);
        }
   }


        static   boolean allegroSkip;


        /**
         * Main control cycle: remote panel output, tiller sources, speed brake detent, then (after
         * the load delay) stabilizer trim, trim changes, key holds, recentring, mouse drags and
         * tiller enable. Changed manual inputs are published once at the end.
         */
        static void runAllegro() {
        allegroSkip = !allegroSkip;     // remote panel data every second cycle only
        if (allegroSkip && Network.notClient()) {
                if (Demand.surfSpoil.isOn)
                        ejectSpoilers();
                if (Demand.surfAilEleRud.isOn)
                        ejectAilEleRud();
                if (updServo) {
                        updServo = false;
                        sbServo.delete(0, sbServo.length()).append(iServoElevator).append(';').append(iServoAileron).append(';').append(iServoRudder);
                        Glob.qs[Glob.qsApServo].transfer(sbServo.toString(), 'w', 1);
                }
        }
                // Released USB direction returns the tiller toward 0 by 20 per call. A held
                // direction first snaps an opposite value to ±40 and then adds 40 per call: from
                // 100 with left held it goes 40, 0, -40.
                if (usbTiller != 0 && Usb.tillDir == 0) {
                        if (usbTiller > 0) {
                                        usbTiller-=20;
                                if (usbTiller < 0)
                                        usbTiller = 0;
                        } else if (usbTiller < 0) {
                                        usbTiller+=20;
                                if (usbTiller > 0)
                                usbTiller = 0;
                        }
                        Glob.qh[Glob.qTiller].transfer(usbTiller, 'w', 1);
                        keyCtrTimerTiller = 0;
                        keyHoldTill = 0;
                } else if (Usb.tillDir > 0) {
                        if (usbTiller < 999) {
                                if (usbTiller < -40)
                                        usbTiller = -40;
                                else
                                        usbTiller+=40;
                                Glob.qh[Glob.qTiller].transfer(usbTiller, 'w', 1);
                                keyCtrTimerTiller = 0;
                                keyHoldTill = 0;
                        }
                } else if (Usb.tillDir < 0) {
                        if (usbTiller > -999) {
                                if (usbTiller > 40)
                                        usbTiller = 40;
                                else
                                        usbTiller-=40;
                                Glob.qh[Glob.qTiller].transfer(usbTiller, 'w', 1);
                                keyCtrTimerTiller = 0;
                                keyHoldTill = 0;
                        }
                }

                // Flight detent value changes only on a state flip, so Glob is written once per
                // transition.
                if (Pseu.onGndAltF23 == false && eaSpdBrkFltDet.isPowered) {
                        if (spdBrkFltDetAngle != 375) {
                                spdBrkFltDetAngle = 375;
                                if (Network.notClient())
                                        Glob.qi[Glob.qiSpdBrkFltDet].transfer(1, 'w', 1);
                        }
                } else if (spdBrkFltDetAngle != 999) {
                        spdBrkFltDetAngle = 999;
                        if (Network.notClient())
                                Glob.qi[Glob.qiSpdBrkFltDet].transfer(0, 'w', 1);
                }

                if (Glob.qi[Glob.qiAilLockout].isUpdated())
                        ailLockedOut = Glob.qi[Glob.qiAilLockout].transfer(0, 'r', 0)>0;

        // Cycles skipped after a ground load leave the trim and manual inputs untouched; the code
        // above still runs.
        if (situLoadTimer > 0) {
                        situLoadTimer--;
                        return;
                }

        stabElexL.enabled = srmPoweredL && stabElexL.eaSov.isPowered && stabElexL.seCutout.val != 0 && EiuSystem.messages.aMsg[EiuSystem.messages.aStabTrim2].isAdded() == false;                
        stabElexR.enabled = srmPoweredR && stabElexR.eaSov.isPowered && stabElexR.seCutout.val != 0 && EiuSystem.messages.aMsg[EiuSystem.messages.aStabTrim3].isAdded() == false;

        // Pilot trim switches count only outside autopilot modes 24 and 25 and with left channel
        // control power; pilot trim then disengages the autopilot. Alternate trim adds to them,
        // and autopilot trim is used only when both are 0.
        normalStabTrimDir = 0;
        boolean altnActive = false;
                if (AfdsHub.afdsMode != 24 && AfdsHub.afdsMode != 25) {
                        if (stabElexL.eaCont.isPowered) {
                                normalStabTrimDir += Glob.qh[Glob.qStabTrimCp].transfer(0, 'r', 0);
                                normalStabTrimDir += Glob.qh[Glob.qStabTrimFo].transfer(0, 'r', 0);
                        }
                        if (normalStabTrimDir != 0 && AfdsFcc.anyApEngaged && Network.notClient())
                                AfdsHub.disengageAp(4);
                         }
        if (eaAltnStabTrim.isPowered) {
                normalStabTrimDir += altnStabTrimDirection;
                altnActive = altnStabTrimDirection != 0;
        }
        if (normalStabTrimDir == 0)
                normalStabTrimDir += AfdsFcc.autoTrimDir;

        // Runaway malfunctions override the commanded direction, and the stoppable one replays its
        // latched direction.
        stabTrimDirSum = normalStabTrimDir;
        if (seMfStabMotionNoCut.val==2)
                stabTrimDirSum = -1;
        else if (seMfStabMotionNoCut.val==1)
                stabTrimDirSum = 1;
        else if (seMfStabMotionStoppable.val != 0 && stabRunawayMem != 0)
                stabTrimDirSum = stabRunawayMem;

        // Rate limit is 1250 with rate power below 225 kias or in alternate, else 500. It is 0
        // without hydraulics, without channels, or with alternate trim when both channels are cut
        // out. It is halved for one hydraulic system, one channel, one alternate cutout, or
        // autopilot outside land-2: 1250 becomes 625, or 12 units per call.
        if (stabTrimDirSum != 0) {
                        int i = (((stabElexL.eaRate.isPowered || stabElexR.eaRate.isPowered) && adcKias < 225 && adcIsPowered) || altnActive) ? 1250 : 500;
        if (Hydraulics.hdStabTrim.dualRate < 0.1d ||
                (stabElexL.enabled==false && stabElexR.enabled==false && altnActive==false && seMfStabMotionNoCut.val==0) ||
                (altnActive && deadTrimByCutout)) {
                        i = 0;
                        stabRate = 0;
        } else {
                if ((Hydraulics.sys2.sysPrLow ^ Hydraulics.sys3.sysPrLow) ||
                                (((stabElexL.enabled==false) ^ (stabElexR.enabled==false)) && altnActive==false) ||
                                (altnActive && (stabElexL.seCutout.val == 0)^(stabElexR.seCutout.val == 0)) ||
                                (AfdsFcc.anyApEngaged && AfdsFcc.isLand2Below120==false)
                        )
                       i/=2;
                if (stabRate > i)
                        stabRate = i;
                Hydraulics.hdStabTrim.setDualDrain(140f);
                }
        // In the stoppable runaway with normal cutouts, a direction mismatch starts the timer and
        // the caution; after 1000 units of Core.deltaAllegro the movement stops.
        if (Network.notClient()) {
                if (((normalStabTrimDir != stabTrimDirSum && (stabElexL.enabled || stabElexR.enabled)) || stabTrimCutOutTimer >= 1000.0f)
                                && seMfStabMotionNoCut.val == 0 && seMfStabMotionStoppable.val == 1 && stabElexL.seCutout.val != 2 && stabElexR.seCutout.val != 2
                                && stabSrfcDeg > 0 && stabSrfcDeg < 15000) {
                            if (stabTrimCutOutTimer < 1000.0f) {
                                stabTrimCutOutTimer += Core.deltaAllegro;
                                EiuSystem.addStat(EiuSystem.messages.sStabTrimUnschd);
                                EiuSystem.addCaut(EiuSystem.messages.cStabTrimUnschd);
                            } else {
                                EiuSystem.delStat(EiuSystem.messages.sStabAutoCutout);
                                i = 0;
                                stabRate = 0;
                            }
                } else
                        stabTrimCutOutTimer = 0.0f;

                if (stabRate < i) {
                        stabRate+=Core.deltaAllegro;
                        if (stabRate > i)
                                stabRate = i;
                }

                // Trim moves stabRate/50 units per call within the limits. A decrease is blocked
                // while elevator is 365 or more, and an increase while it is -365 or less, unless
                // alternate trim in that direction or a runaway drives it.
                if (stabTrimDirSum < 0) {
                        if (stabSrfcDeg>stabMin && (elevator < 365 || altnStabTrimDirection < 0 || seMfStabMotionNoCut.val>0)) {
                                i = stabSrfcDeg-stabRate/50;
                                if (i < stabMin)
                                            i = stabMin;
                            Glob.qi[Glob.qiStabTrim].transfer(i, 'w', 1);
                        }
                } else if (stabSrfcDeg<stabMax && (elevator > -365 || altnStabTrimDirection > 0 || seMfStabMotionNoCut.val>0)) {
                        i = stabSrfcDeg + stabRate/50;
                        if (i > stabMax)
                                 i = stabMax;
                        Glob.qi[Glob.qiStabTrim].transfer(i, 'w', 1);
                }

                // Latches the commanded direction once, so the stoppable runaway keeps that
                // direction after release.
                if (seMfStabMotionStoppable.val != 0 && stabTrimDirSum != 0 && stabRunawayMem == 0)
                        stabRunawayMem = normalStabTrimDir;

                if (normalStabTrimDir != 0 && stabTrimCutOutTimer < 1000.0f &&
                                (stabElexL.elexPowered || stabElexR.elexPowered)) {
                        EiuSystem.checkAdvi(EiuSystem.messages.aStabTrim2, Hydraulics.sys2.sysPrLow || stabElexL.seCutout.val == 0);
                        EiuSystem.checkAdvi(EiuSystem.messages.aStabTrim3, Hydraulics.sys3.sysPrLow || stabElexR.seCutout.val == 0);
                } 
                }
        } else {
                stabRate = 0;
                Hydraulics.hdStabTrim.setDualDrain(0f);
        }
        pilotStabTrimming = normalStabTrimDir != 0;

                // A trim change against or without a command, while a runaway malfunction is
                // active, raises the unscheduled caution and the statuses.
                if (Glob.qi[Glob.qiStabTrim].isUpdated()) {
                   stabSrfcDegEx = stabSrfcDeg;
                   stabSrfcDeg = Glob.qi[Glob.qiStabTrim].transfer(0, 'r', 0);
                   if (((normalStabTrimDir == 0 || (normalStabTrimDir > 0 && stabSrfcDegEx > stabSrfcDeg) ||
                        (normalStabTrimDir < 0 && stabSrfcDegEx < stabSrfcDeg)) &&
                       (stabElexL.elexPowered || stabElexR.elexPowered)) &&
                        (seMfStabMotionNoCut.val > 0 || seMfStabMotionStoppable.val > 0)) {
                                EiuSystem.addCaut(EiuSystem.messages.cStabTrimUnschd);
                                EiuSystem.addStat(EiuSystem.messages.sStabTrimUnschd);
                                EiuSystem.addStat(EiuSystem.messages.sStabAutoCutout);
                   }
                   stabTrimming = true;
                } else
                        stabTrimming = false;

                   if (Math.abs(dispStabSrfcDeg - stabSrfcDeg) > 10) {
                        dispStabSrfcDeg = stabSrfcDeg;
                        if (dispStabSrfcDeg > 15000)
                                dispStabSrfcDeg = 15000;
                        ThrStand.moveStabTrimIndicators(dispStabSrfcDeg);
                        Core.instructor.iSituation.iAerodynamics.setStab(dispStabSrfcDeg);
                   }
        Aerodynamics.setStabTrimFac(stabSrfcDeg);

        boolean globUpd = false;
                if (wheelMoved>0) {
                        wheelMoved = (int)(wheelMoved - Core.deltaAllegro);
                        if (wheelMoved <= 0)
                                Glob.qh[Glob.qStabTrimCp].transfer(0, 'w', 1);
                }

                // Keeps the manual deflection relative to trim: manAil 120 with old trim 20 keeps
                // offset 100, so new trim 30 gives 130. Within 20 of trim it snaps to trim.
                if (Glob.qi[Glob.qiAilTrim].isUpdated()) {
                        int ai = manAil - aileronTrim;   // keep manual deflection relative to trim
                        aileronTrim = Glob.qi[Glob.qiAilTrim].transfer(0,'r',0) / 10;
                        manAil = ai + aileronTrim;
                        if (Math.abs(manAil - aileronTrim) < 20)
                                manAil = aileronTrim;
                        ailNeutrTimer = 0.0f;
                        globUpd = true;
                       AisleRudder.setUpdFlagAilIndic();
                }

                // Rudder trim within ±3 does not shift the manual rudder. Example: old trim 10
                // counts as 7; manRud 50 keeps offset 43; new trim 20 counts as 17, so manRud
                // becomes 60. Within 13 of trim it snaps to trim.
                if (Glob.qi[Glob.qiRudTrim].isUpdated()) {
                        int ro = rudderTrim;     // old trim outside the dead zone
                        if (    ro > 3) ro-=3;
                        else if (ro < -3)
                                ro+=3;
                        else
                                ro = 0;
                        int ri = manRud - ro;
                        rudderTrim = Glob.qi[Glob.qiRudTrim].transfer(0,'r',0) / 10;
                        ro = rudderTrim;         // new trim outside the dead zone
                        if (    ro > 3) ro-=3;
                        else if (ro < -3)
                                ro+=3;
                        else
                                ro = 0;
                        ri += ro;                             // we keep manual application:
                if (ri > 999)
                        manRud = 999;
                else if (ri<-999)
                        manRud = -999;
                else
                        manRud = ri;
                        
                if (Math.abs(manRud - rudderTrim) < 13 ) {
                        manRud = rudderTrim;
                }
                rudNeutrTimer = 0.0f;
                        globUpd = true;
                       AisleRudder.setUpdFlagRudIndic();
                        rudTrimYawWashOut = 0f;
                } else if (rudTrimYawWashOut < 1.0f) {
                        rudTrimYawWashOut+=0.1f;
                        if (rudTrimYawWashOut>1.0f)
                                rudTrimYawWashOut=1.0f;
                }
                
                // While centring runs, trim within ±4 is zeroed and larger trim moves toward 0 by
                // deltaAllegro * 0.7 Glob units; at 0 or without power, centring stops.
                if (Network.notClient()) {
                if (rudCtrRunning) {
                        if (eaRudTrimCtrl.isPowered) {
                                if (rudderTrim != 0 && rudderTrim > -5 && rudderTrim < 5)
                                        Glob.qi[Glob.qiRudTrim].transfer(0, 'w', 1);
                                else if (rudderTrim < 0)
                                        Glob.qi[Glob.qiRudTrim].transfer(
                                                Glob.qi[Glob.qiRudTrim].transfer(0,'r', 0) + (int)(Core.deltaAllegro * 0.7f),'w', 1);
                                else if (rudderTrim > 0)
                                Glob.qi[Glob.qiRudTrim].transfer(
                                        Glob.qi[Glob.qiRudTrim].transfer(0,'r', 0) - (int)(Core.deltaAllegro * 0.7f),'w', 1);
                                else
                                        sendRudTrimCtrRun(false);       // neutral
                        } else
                                sendRudTrimCtrRun(false);
                }
                
                checkAndNeutralizeRudderTrim();
                checkAndNeutralizeAileronTrim();
                }
                
                // A key against the current deflection first snaps it to neutral; otherwise the
                // hold step is added and clamped. Timer 2 arms recentring for after release.
                if (keyHoldEle != 0) {
                        final int m = manEle;
                if (manEle != 0 && ((manEle>0)?true:false) != ((keyHoldEle>0)?true:false))
                        manEle = 0;
                else {
                        manEle+=keyHoldEle;
                        if (manEle > 999)
                                manEle = 999;
                        else if (manEle < -999)
                                manEle = -999;
                }
                if (m != manEle)
                        globUpd = true;
                keyCtrTimerElevator = 2;
                }

                // Aileron keys work relative to trim: an opposing key snaps to trim before the
                // input moves away from it.
                if (keyHoldAil != 0) {
                        final int m = manAil;
                if (manAil != aileronTrim && ((manAil>aileronTrim)?true:false) != ((keyHoldAil>0)?true:false))
                        manAil = aileronTrim;
                else {
                        manAil+=keyHoldAil;
                        if (manAil > 999)
                                manAil = 999;
                        else if (manAil < -999)
                                manAil = -999;
                }
                if (m != manAil)
                        globUpd = true;
                keyCtrTimerAileron = 2;
                }

                if (keyHoldRudPed != 0) {
                        final int m = manRud;
                manRud+=keyHoldRudPed;
                if (manRud > 999)
                           manRud = 999;
                else if (manRud < -999)
                           manRud = -999;
                if (m != manRud)
                        globUpd = true;
                }

                if (keyHoldTill != 0 && tillerEnabled) {
                        int m = tiller;
                if (m != 0 && ((m>0)?true:false) != ((keyHoldTill>0)?true:false))
                                        m = 0;
                        else {
                        m+=keyHoldTill;
                        if (m > 999)
                                        m = 999;
                        else if (m < -999)
                                        m = -999;
                }
                if (m != tiller) {
                        ownKeyTill = m;
                        Glob.qh[Glob.qTiller].transfer(m, 'w', 1);
                }
                keyCtrTimerTiller = 2;
                }

                // The elevator timer drops by a fixed 50, so after release recentring begins on
                // the next call, at 5 per call: 100 takes 20 calls.
                if (keyCtrTimerElevator > 0) {
                        if (keyCtrTimerElevator > 1) {
                                keyCtrTimerElevator -= 50;
                if (keyCtrTimerElevator < 1)
                                keyCtrTimerElevator = 1;
                } else if (manEle > 0) {
                                manEle-=5;
                                if (manEle <= 0) {
                                manEle = 0;
                                keyCtrTimerElevator = 0;
                }
                                globUpd = true;
                } else if (manEle < 0) {
                                manEle+=5;
                                if (manEle >= 0) {
                                manEle = 0;
                                keyCtrTimerElevator = 0;
                }
                                globUpd = true;
                }
                }

                // The aileron returns to trim at 10 per call after its timer runs down by
                // Core.deltaAllegro.
                if (keyCtrTimerAileron > 0) {
                        if (keyCtrTimerAileron > 1) {
                                keyCtrTimerAileron -= Core.deltaAllegro;
                if (keyCtrTimerAileron < 1)
                                keyCtrTimerAileron = 1;
                } else if (manAil > aileronTrim) {
                                manAil-=10;
                                if (manAil <= aileronTrim) {
                                manAil = aileronTrim;
                                keyCtrTimerAileron = 0;
                }
                                globUpd = true;
                } else if (manAil < aileronTrim) {
                                manAil+=10;
                                if (manAil >= aileronTrim) {
                                manAil = aileronTrim;
                                keyCtrTimerAileron = 0;
                }
                                globUpd = true;
                }
                }

                if (keyCtrTimerTiller > 0 && tillerEnabled) {
                        if (keyCtrTimerTiller > 1) {
                                keyCtrTimerTiller -= Core.deltaAllegro;
                if (keyCtrTimerTiller < 1)
                                keyCtrTimerTiller = 1;
                        } else {
                                int m = ownKeyTill;
                                if (m > 0) {
                                        m-=10;
                                        if (m <= 0) {
                                        m = 0;
                                        keyCtrTimerTiller = 0;
                                        }
                                        ownKeyTill = m;
                                        Glob.qh[Glob.qTiller].transfer(m, 'w', 1);
                                } else if (m < 0) {
                                m+=10;
                                if (m >= 0) {
                                                m = 0;
                                keyCtrTimerTiller = 0;
                                        }
                                        ownKeyTill = m;
                                        Glob.qh[Glob.qTiller].transfer(m, 'w', 1);
                                }
                        }
                }

                // Mouse drag values replace the manual input and cancel key recentring.
                if (draggerEleEx != draggerEle) {              // take directly from mouse-dragger-update
                        draggerEleEx = draggerEle;
                manEle = draggerEle;
                globUpd = true;
                        keyCtrTimerElevator = 0;
                 }
                if (draggerAilEx != draggerAil) {
                        draggerAilEx = draggerAil;
                manAil = draggerAil;
                globUpd = true;
                        keyCtrTimerAileron = 0;
                 }
                if (draggerTillEx != draggerTill) {
                        draggerTillEx = draggerTill;
                        keyCtrTimerTiller = 0;
                        keyHoldTill = 0;
                        Glob.qh[Glob.qTiller].transfer(draggerTill, 'w', 1);
                 }

                // Tiller mode on the ground below 40 ground speed; leaving it zeroes every tiller
                // source that was in use and updates the cursor.
                if (Aerodynamics.gsReal < 40f && Aerodynamics.gsReal > 0 && Aerodynamics.ground) {
                        if (tillerEnabled == false) {
                                tillerEnabled = true;
                                mouseWatcher();
                                if (Usb.rudWasSetByAilAndTill) {
                                        Usb.rudWasSetByAilAndTill = false;
                                        manAil = 0;
                                        globUpd = true;
                                }
                        }
                } else if (tillerEnabled) {
                        tillerEnabled = false;
                        if (draggerActivated || Usb.tillWasSetByAilAndTill || ownKeyTill != 0) {
                                Glob.qh[Glob.qTiller].transfer(0, 'w', 1);
                                Usb.tiller = 0;
                                Usb.tillWasSetByAilAndTill = false;
                                keyCtrTimerTiller = 0;
                                keyHoldTill = 0;
                                ownKeyTill = 0;
                   }
                        mouseWatcher();
                }
                // Draggers are synced after publishing, so the next call does not take them as new
                // mouse input.
                if (globUpd) {
                        sendGlobFltCtrls();
                        draggerEleEx = draggerEle = manEle;
                        draggerAilEx = draggerAil = manAil;    
                }
                
                // Nose gear target is tiller/2 plus a square term: 999 gives 999, and 500 gives
                // about 375. It is smoothed at a rate set by weight.
                noseGearAngle = Calc.getSmoothExpo(
                                tiller / 2f + (tiller * Math.abs(tiller)) / 1998f,
                                      noseGearAngle, Core.deltaAllegroAcc * steeringAccel, 10.0f);
   }

   
   /**
    * Every second call computes elevator feel from each side with pressure. The status needs both
    * sides pressurised, and it is set when either feel is below 100 or the ratio is below 0.75.
    * Example: 400 and 290 give 0.725, an error, and 400 psi. Rudder ratios are reread on every
    * call.
    */
   static void runModerato() {
                        if (moderatoSkip)
                                moderatoSkip = false;
                        else {
                                moderatoSkip = true;
                                if (Hydraulics.sys2.sysPrLow && Hydraulics.sys3.sysPrLow) {
                                        elevFeelPsi = 0;
                                        EiuSystem.delStat(EiuSystem.messages.sElevatorFeel);
                                } else {
                                        float feelL = 0f;
                                        float feelR = 0f;
                                        if (Hydraulics.sys2.sysPrLow == false)
                                                feelL = AirData.getElevatorFeel(Calc.getEas(Aerodynamics.pressAlt, AirData.pitotLoL.mach));
                                        if (Hydraulics.sys3.sysPrLow == false)
                                                feelR = AirData.getElevatorFeel(Calc.getEas(Aerodynamics.pressAlt, AirData.pitotLoR.mach));
                                        boolean error = false;
                                        if (feelL < 100f || feelR < 100f)
                                                error = true;
                                        else if (feelR < feelL)
                                                error = feelR / feelL < 0.75f;
                                        else if (feelL < feelR)
                                                error = feelL / feelR < 0.75f;
                                        elevFeelPsi = (feelL > feelR? (int)(feelL / 5f):(int)(feelR/ 5f))*5;
                                        EiuSystem.checkStat(EiuSystem.messages.sElevatorFeel, error && Hydraulics.sys2.sysPrLow==false && Hydraulics.sys3.sysPrLow==false);
                                }
                                if (elevFeelPsiEx != elevFeelPsi) {
                                        elevFeelPsiEx = elevFeelPsi;
                                        Core.instructor.iAnalysis.iAnalyseMisc.setElevFeel();
                                        if (Demand.elevFeel.isOn  && Network.notClient())
                                                Glob.qi[Glob.qiElevFeelPsi].transfer(elevFeelPsi, 'w', 1);
                                }
                        }
                if (Glob.qs[Glob.qsRudRatios].isUpdated())
                        readRudRatios();
   }

   /**
    * Per-frame update, skipped while paused. ias is set before the surfaces because spoiler
    * blowback and drag use it. Then servo smoothing, automatic speed brake, and reading shared
    * controls and tiller.
    */
   static void runDelta() {
        if (Core.isPaused())
                return;
                
        ias = Aerodynamics.iasReal;
          
        runAileronSurfaces();
          runElevatorSurfaces();
          runRudderSurfaces();

          servoElevator = Calc.getSmoothExpo(elevator, servoElevator, Core.delta * 0.002f, 1.0f);
          servoAileron = Calc.getSmoothExpo(aileron, servoAileron, Core.delta * 0.002f, 1.0f);
          servoRudder = Calc.getSmoothExpo(rudder, servoRudder, Core.delta * 0.002f, 1.0f);
          iServoElevator = Math.round(servoElevator);
          iServoAileron = Math.round(servoAileron);
          iServoRudder = Math.round(servoRudder);
          if (iServoElevatorEx != iServoElevator || iServoAileronEx != iServoAileron || iServoRudderEx != iServoRudder) {
                iServoElevatorEx = iServoElevator;
                iServoAileronEx = iServoAileron;
                iServoRudderEx = iServoRudder;
                updServo = Demand.apServo.isOn;
          }
          
          if (Glob.qi[Glob.qiSpdBrkSound].isUpdated()) {
                Glob.qi[Glob.qiSpdBrkSound].transfer(0, 'r', 0);
                Glob.qi[Glob.qiSpdBrkSound].transfer(0, 'w', 0);
                Glob.qi[Glob.qiSpdBrkSound].transfer(0, 'r', 0);
                playSpdBrkSound();
        }
        // Auto speed brake extends on the ground by Core.delta * 0.8 up to 800 with thrust levers
        // back, and plays a sound when it starts. Otherwise it retracts, with mode -1 blocking
        // re-extension until it reaches 0.
        if (eaSpdBrkAutoCtrl.isPowered && Core.situLoadedTime > 1 &&
            (Hydraulics.sys1.sysPrLow==false || Hydraulics.sys1.hydimPowered==false || Hydraulics.sys4.sysPrLow==false || Hydraulics.sys4.hydimPowered==false)) {
                if (Pseu.gndSetForSpdBrk && spdBrkMode != -1 && ThrStand.spdbrkAngle > 29 && ThrStand.lever1.exAng100 < 800 && ThrStand.lever3.exAng100 < 800) {
                        if (spdBrkServo < 800 && Network.notClient()) {
                                if (spdBrkServo == 0)
                                        Glob.qi[Glob.qiSpdBrkSound].transfer(1, 'w', 1);
                                Glob.qi[Glob.qiSpdBrkAuto].transfer(
                                        spdBrkServo + (int)(Core.delta * 0.8f),'w', 1);
                        }
                } else {
                        if (spdBrkServo > 0) {
                                spdBrkMode = -1;
                                if (Network.notClient()) {
                                if (spdBrkServo == 800)
                                        Glob.qi[Glob.qiSpdBrkSound].transfer(1, 'w', 1);
                                Glob.qi[Glob.qiSpdBrkAuto].transfer(spdBrkServo - (int)(Core.delta * 0.8f),'w', 1);
                                }
                        } else
                                spdBrkMode = 0;
                }
        }
        // The lever is moved by the servo change, so manual lever position is kept on top of the
        // automatic movement.
        if (Glob.qi[Glob.qiSpdBrkAuto].isUpdated()) {
                int i = Glob.qi[Glob.qiSpdBrkAuto].transfer(0, 'r', 0);
                        Glob.qh[Glob.qSpdBrkLever].transfer(Glob.qh[Glob.qSpdBrkLever].transfer(0, 'r', 0) + (i - spdBrkServo), 'w', Network.xferType());
                spdBrkServo = i;
        }
                
        
               if (Glob.qs[Glob.qsFltControls].isUpdated())
                        readGlobFltCtrls();
               
        // Tiller display angle is tiller * 0.15 degrees converted to radians: 999 gives about 2.6.
        if (Glob.qh[Glob.qTiller].isUpdated()) {
                tiller = Glob.qh[Glob.qTiller].transfer(0, 'r', 0);
                if (tiller == 0) {
                        tillerAngle = 0f;
                        targTillerAngle = 0f;
                        ownKeyTill = 0;
                } else
                        targTillerAngle = (tiller*0.15f)*0.017453292f;
                }
                tillerAngle = Calc.getSmoothExpo(targTillerAngle, tillerAngle, Core.delta * 0.01f, 0.01f);
   }

   //-----------------------------------------------
   // Mouse- & Key Fly Controls Control routines:
   //------------------------------------------------
   static void resetAllClickFlags() {
        // Drops mouse state; an active drag also returns the draggers to neutral, aileron to trim.
        mouOn = false;
        if (draggerActivated) {
                draggerActivated = false;
                draggerEle = 0;
                draggerAil = aileronTrim;
                draggerTill = 0;
        }
   }

        /**
         * Pointer in any of five control zones sets mouOn and the tiller or yoke cursor; called
         * again when tiller mode changes so the cursor follows.
         */
        static boolean mouseWatcher() {
        resetAllClickFlags();
        if (PsxMouseMotion.getMouseFlag(-3015, -1687, 6030, 750) ||
                        PsxMouseMotion.getMouseFlag(-2350, -380,1510, 715) ||
                        PsxMouseMotion.getMouseFlag(840, -380,1510, 715) ||
                        PsxMouseMotion.getMouseFlag(-3016, 680, 2000, 1400) ||
                        PsxMouseMotion.getMouseFlag(1016, 680, 2000, 1400)) {
                        mouOn = true;
        if (Core.showMouseMode == 0 || Core.showMouseTimer>0)
                        Core.setMouseCursor(tillerEnabled ? Pic.mouTill : Pic.mouFltCont);
                        return true;
        }
        return false;
   }

   /**
    * Wheel up writes -1 and wheel down writes +1 to the captain's trim switch. More detents hold
    * it longer: 40, 90, 290, or 500 for four or more.
    */
   static boolean mouseWheeler(int v) {
        if (mouOn) {
                Glob.qh[Glob.qStabTrimCp].transfer(v > 0 ? -1:1, 'w', 1);
                v = Math.abs(v);
                // hold the trim command longer for more wheel detents:
                switch (v) {
                        case 1 : wheelMoved = 40; break;
                        case 2 : wheelMoved = 90; break;
                        case 3 : wheelMoved = 290; break;
                        default : wheelMoved = 500;
                }

                        return true;
        }
        return false;
   }
        /**
         * Applies the movement since the last call: X × 4 to the tiller, or Y × 7 to the elevator
         * and X × 3 to the aileron. A 10-pixel move right adds 30 to the aileron. Values clamp to
         * ±999.
         */
        static void mouseDragger() {
                if (draggerActivated) {
                        int nx = PsxMouseMotion.actMouX;
                        int ny = PsxMouseMotion.actMouY;
                        final int diffX = nx - mouStartDragX;
                        final int diffY = ny - mouStartDragY;
                        if (tillerEnabled) {
                        draggerTill += diffX*4;
                        if (draggerTill > 999)
                                        draggerTill = 999;
                        else if (draggerTill < -999)
                                        draggerTill = -999;
                        } else {
                                draggerEle += diffY*7;
                                if (draggerEle > 999)
                                draggerEle = 999;
                                else if (draggerEle < -999)
                                draggerEle = -999;
                                 draggerAil += diffX*3;
                                if (draggerAil > 999)
                                draggerAil = 999;
                                else if (draggerAil < -999)
                                draggerAil = -999;
                        }
                        mouStartDragX = nx;
                        mouStartDragY = ny;
                }
   }

        /**
         * A click inside a control zone starts dragging from the current pointer position.
         */
        static   boolean mouseClicker() {
        if (mouOn) {
                draggerActivated = true;
                mouStartDragX = PsxMouseMotion.actMouX;
                mouStartDragY = PsxMouseMotion.actMouY;
                return true;
                }
        return false;
   }
}
