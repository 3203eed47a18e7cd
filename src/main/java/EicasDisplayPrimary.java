/*
 * Draws a four-engine primary display page onto a Graphics2D: thrust reference, engine gauges for
 * one of three engine models, the alert message list, gear, flaps, the compact fuel and brake
 * pages, cabin pressure and temperatures. On each cycle setDataFromEiu clears every update flag,
 * copies values from shared static system objects and raises a flag for each value that changed
 * past its tolerance. The per-engine Cf6Display, PwDisplay or RbDisplay objects picked by
 * Option.engineModel do the same for their own engine. drawIt then erases and repaints only the
 * flagged areas, or all 662 × 685 pixels on a full update. runBrightnessDelta builds the strokes
 * and colours that the drawing uses.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Line2D;
import java.awt.Point;

/**
 * Extends Idu and overrides drawIt. From Idu it uses sensorUpd, brtVoltage, runSensor, sensorAdd,
 * actSensor and assignBrightnessCtrlUpd. The instance fields are cached copies of system values.
 * Draw code reads only these copies and the per-area flags that setDataFromEiu raised when a copy
 * changed.
 */
class EicasDisplayPrimary extends Idu {
  static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited_;

  // Vibration source labels
  private static final String[] VIBSTR = { "BB", "FAN", "LPT", " #2" };

  // Bar scale factors per engine type
  private final static float N1BARFAC_CF6 = 0.144f;
  /**
   * Same slope as the PwDisplay and RbDisplay N1 bars. An N1 of 1000 moves the bar top from 228 to
   * 228 − 81 = 147.
   */
  private final static float N1BARFAC_PW = 0.081f;

  private final static float EPRBARFAC_PW = 1.5f;
  private final static float EPRBARFAC_RB = 1.44f;
  private final static float EPRIDLEY_PW = 382.0f;

  /**
   * Same slope as the PwDisplay EGT bar. An EGT of 500 puts its top at 228 − 74 = 154.
   */
  private final static float EGTBARFAC_PW = 0.148f;
  /**
   * Same slope as the RbDisplay EGT bar. An EGT of 500 puts its top at 228 − 61 = 167.
   */
  private final static float EGTBARFAC_RB = 0.122f;

  // Duct pressures
  int ductPsiL, ductPsiR;

  /**
   * Copies of BleedAir.snptcTimerDuctL/R. A change in either timer flags both duct areas, because
   * each side's visibility rule in drawPneumatics also reads the other side's timer.
   */
  int timerDuctL, timerDuctR;

  /**
   * A change in waiOnL, waiOnR or pneuOn sets updAll. The WAI labels are drawn only in full
   * redraws, and drawPneumatics is called only while pneuOn is true, so a full repaint is the only
   * way to add or remove them.
   */
  boolean waiOnL, waiOnR, pneuOn;
  // Landing altitude
  int ldgAlt;
  // Cabin altitude
  int cabAlt;
  // Cabin altitude rate
  int rate;
  // Delta pressure
  int deltaPsi;
  /**
   * Colour code of the deltaPsi digits: 1 amber, 2 red. Any other value leaves them in the white
   * already set for the rate digits.
   */
  int psiCol;
  /**
   * When true the cabin altitude digits are red. Otherwise they turn amber only above 8500.
   */
  boolean cabAltRed;

  // Air temperatures and thrust limit mode
  private int sat, tat, thrLimMode, assumedTmp;

  /**
   * flapCommand is Flaps.eiuLever: 0 UP, 1 → 1, 2 → 5, 3 → 10, 4 → 20, 5 → 25, 6 and above → 30,
   * and a negative value shows no command line. flapMode 0 selects the single normal tape, 1 the
   * per-panel view, and any other value the alternate scale. A flapMode change forces a full
   * redraw.
   */
  private int flapCommand, flapMode;

  /**
   * abvClb1 and abvClb2 are cached only to raise thrModeUpd. When drawn, the mode label reads
   * FmcThrustLim.abvClb1/2 directly.
   */
  boolean abvClb1, abvClb2, manLdgAltModeOn;
  /**
   * adcOn gates TAT, the thrust mode text and the thrust reference digits and line. ldgAltVisible
   * requires FmcRte.ldgAltSetTimer <= 0 and no CabinPress.cabinAltAutoFail. egtWhite suppresses
   * the amber EGT colour on every engine model.
   */
  private boolean adcOn, ldgAltVisible, egtWhite;

  /**
   * Toggled on each powered setDataFromEiu call. The gear, brake temperature, compact fuel, duct,
   * WAI, pneumatics and cabin rate/mode checks therefore run only on every second call.
   */
  private boolean prestoSkip;
  private int fuelTemp;
  /**
   * Recomputed as fuelTemp < Fuel.fuelTempAlert whenever any value of the fuel temperature block
   * changes.
   */
  private boolean fuelTempAmber;
  /**
   * Fuel.fuelToRemainDisp, shown in place of the fuel temperature while jettison is armed.
   */
  private int toRemain;

  /**
   * flapTapeNorm is the fill height in pixels of the normal-mode flap tape, drawn from y 455
   * inside a 140-pixel frame. flapBlankTimer accumulates Core.deltaAcc while the tape is at 0 and
   * UP is commanded. Once it reaches 10000 the normal tape is no longer drawn.
   */
  float flapTapeNorm, flapBlankTimer;
  /**
   * anyGearUpd, anyBrakeUpd and gearChanged are cleared at the start of every setDataFromEiu and
   * read in the following draw. abnormal chooses between five separate gear boxes and one combined
   * box. gearIndOn false turns every separate box into a white box with an amber X.
   */
  private boolean anyReverse, anyBrakeUpd, brakeTempOn, anyGearUpd, abnormal, gearIndOn, gearChanged;
  private boolean flapUpd;
  /**
   * altitudeUpd repaints the cabin and landing altitude digits. altModeUpd repaints the MAN/AUTO
   * word next to the landing altitude.
   */
  boolean altitudeUpd, altModeUpd;

  /**
   * Cached wheel (wL*, wR* from Gear.wingL/R) and brake (bL*, bR* from Gear.bodyL/R) temperature
   * digits, refreshed only on compact page 3. gearPhase is Gear.normalPhase: 1 UP, -1 DOWN, 0 in
   * transit, 2 blank.
   */
  private int wL1, wL2, wL3, wL4, wR1, wR2, wR3, wR4, bL1, bL2, bL3, bL4, bR1, bR2, bR3, bR4, gearPhase;
  // Number of digits visible for thrust reference
  private int thrRefDigs;

  /**
   * belowRemainFlash is cached only to raise fuelTempUpd, because drawWeights tests
   * Fuel.belowRemainFlash itself. aboveRemain turns the TO REMAIN digits magenta instead of white.
   */
  private boolean aboveRemain, belowRemainFlash;

  // Updating of ducts and cabin pressure
  boolean ductUpdL, ductUpdR;
  /**
   * Repaints both the cabin rate and the dP digits, which share one erase area.
   */
  boolean deltaAndRateUpd;

  /**
   * thrRefDigUpd repaints every engine's thrust reference digits, and in Cf6Display it also seeds
   * n1BarUpd at the next reset. thrRefLineUpd is raised only for the EPR models, when the
   * reference EPR line moves by more than 0.03 px.
   */
  private boolean tatUpd, thrModeUpd, thrRefDigUpd, thrRefLineUpd, satUpd;
  /**
   * fuelTempShown hides the fuel temperature digits and their C label while false.
   */
  private boolean fuelTempUpd, fuelTempShown;

  /**
   * fmcPowered, allHeated, adcOn and !anyReverse must all hold for the thrust reference digits,
   * thrust mode text and reference line to be drawn. A change in any of them flags all of those
   * areas.
   */
  private boolean jettArmed, flapComMagenta, fmcPowered, allHeated;
  /**
   * True only in the call where EIU power changed. drawIt then blacks the screen once when power
   * is lost, and makes a full repaint when power returns.
   */
  private boolean blankUpd;

  // Thrust reference
  float thrRef = 1000.0f;

  /**
   * Screen y of the N1 reference line and amber max N1 line on the Cf6Display bar, both 302 −
   * value × 0.144. refEprY is the y of the reference line on the EPR bar, from getPwEprY or
   * getRrEprY.
   */
  private float refN1Disp = 147.0f, maxN1Disp, refEprY = 147.0f;

  /**
   * Dim placeholders until runBrightnessDelta replaces them with colours scaled to the current
   * brightness. Every draw reads these fields at paint time, so they always follow the last
   * brightness pass.
   */
  private Color colUltraWhite = new Color(25, 25, 25), colWhite = new Color(25, 25, 25), colAmber = new Color(25, 25, 0),
      colRed = new Color(25, 0, 0), colGreen = new Color(0, 25, 0), colBlue = new Color(0, 25, 25),
      colMagenta = new Color(25, 0, 25);

  /**
   * The strokes are assigned only in runBrightnessDelta, each widened by strokeAdd (times 15 for
   * the 350 to 600 strokes used with the scaled font). Being fields, they stay null until that
   * method's branch has run once, so it must run before any drawing.
   */
  private BasicStroke stroke15;
  private BasicStroke stroke20;
  private BasicStroke stroke35;
  private BasicStroke stroke40;
  private BasicStroke stroke30;
  private BasicStroke stroke350;
  private BasicStroke stroke450;
  /**
   * Extra stroke width from 0 to 1.25, derived from brightness in runBrightnessDelta.
   */
  private float strokeAdd;
  private BasicStroke stroke500;
  private BasicStroke stroke600;

  /**
   * noTrans is the caller's transform, captured at the start of drawIt. Every block restores it
   * when done. noGearTrans and noFlapsTrans are the transform after translating to pos, captured
   * in drawGear and drawFlaps so nested groups can return to the page frame.
   */
  private AffineTransform noTrans = new AffineTransform(), noGearTrans = new AffineTransform(),
      noFlapsTrans = new AffineTransform();

  /**
   * Gear box outline in GearGroup coordinates. It matches the closed box that is part of
   * pGearSlash, so the in-transit and steady boxes line up.
   */
  private Rectangle2D.Float rGear = new Rectangle2D.Float(0.0f, 0.5f, 29.0f, 22.0f);

  // Bar outlines
  private GeneralPath pN1BarOutlineCf6 = new GeneralPath(), pN1BarOutlinePw = new GeneralPath(),
      pEprBarOutline = new GeneralPath(), pEgtBarOutlineCf6 = new GeneralPath();

  // Paths
  private GeneralPath pGearSlash = new GeneralPath(), pNormGearSlash = new GeneralPath(),
      pBrakeTempFrame = new GeneralPath(), pFuelFrame = new GeneralPath();
  /**
   * Built in the constructor. The main 1/4 and 2/3 boxes are closed, while the reserve, aux and
   * stabilizer boxes are open at the top.
   */
  private GeneralPath pFuelBoxesRes = new GeneralPath(), pFuelBoxesM23 = new GeneralPath(),
      pFuelBoxesM14 = new GeneralPath(), pFuelBoxAux = new GeneralPath(), pFuelBoxStb = new GeneralPath();

  /**
   * pLeFlapL and pLeFlapR are mirror-image leading edge panel shapes, and FlapGroup picks one by
   * its x position. pFlapsWord is the vertical FLAPS title. pAltnFlapsScale holds the tick marks
   * used in alternate mode.
   */
  private GeneralPath pFlapsWord = new GeneralPath(), pLeFlapL = new GeneralPath(), pLeFlapR = new GeneralPath(),
      pFlapSlashes = new GeneralPath(), pAltnFlapsScale = new GeneralPath();
  /**
   * X marks drawn in amber over a leading or trailing edge panel whose status is 2.
   */
  private GeneralPath pLeX = new GeneralPath(), pTeX = new GeneralPath();
    /** N2 and fuel flow digits shown in the compact layout */
    boolean compactN2;

    /** Oil digits shown in the compact layout */
    boolean compactOil;

    /** Vibration digits shown in the compact layout */
    boolean compactVib;

    /**
     * Holds one engine's gauge values for engine model 0 and one update flag per screen area:
     * thrust reference/REV, N1 digits and bar, EGT digits and bar, and in the compact layout N2,
     * fuel flow, oil and vibration digits. setDataFromEiu copies changed values from its
     * EiuSystem.EngineData and raises flags. drawComponent repaints flagged areas, and
     * resetUpdFlags clears them before the next copy.
     */
    private class Cf6Display {
        /** Engine number */
        int id;

        /**
         * Horizontal offset from the display origin: 0, 99, 198 and 297 for engines 1 to 4.
         */
        int xOffset;

        /**
         * Used for the compact oil and vibration rows. Engine 2 moves 10 px left and engine 3
         * moves 10 px right, widening the gap around the centre labels near x 201 to 223.
         */
        int xOffsetCompact;

        /**
         * Y of the commanded N1 cursor, 302 − commandN1 × 0.144.
         */
        float commandN1Curs = 245;

        /**
         * Starts at -1, so the first command above -0.5 differs by more than 0.5 and is taken.
         */
        float commandN1 = -1;

        /** Flag for redrawing N1 digits/bar/thrust reference -
         * true in the nearest frame after N1 digits/bar/thrust reference changed - */
        boolean n1BarUpd;

        /**
         * Top y of the filled N1 bar. The fill always reaches down to the outline bottom at 302.
         */
        float actN1DispBar = 245;

        /**
         * Starts at -1, so the first slow refresh copies any N1 above -0.5.
         */
        float actN1DispDig = -1;

        /** Flag for redrawing N1 digits -
         * true in the nearest frame after N1 digits changed - */
        boolean n1DigUpd;

        /**
         * Starts at -99, so the first slow refresh copies the EIU temperature.
         */
        float egtDig = -99;

        /**
         * Top y of the filled EGT bar, 228 − egtDig × 0.0985. The fill ends at 228.
         */
        float egtBar = 228;

        /** Flag for redrawing EGT bar -
         * true in the nearest frame after EGT bar changed - */
        boolean egtBarUpd;

        /** Flag for redrawing EGT digits -
         * true in the nearest frame after EGT digits changed - */
        boolean egtDigUpd;

        /** Engine N2 speed digits for display */
        int n2;

        /** Engine N2 reading on screen needs updating */
        boolean n2Upd;

        /** Engine fuel flow reading on screen needs updating */
        boolean ffUpd;

        /** Engine oil pressure reading on screen needs updating */
        boolean oilPUpd;

        /** Oil pressure reading on screen */
        int oilP;

        /** Engine oil temperature reading on screen needs updating */
        boolean oilTUpd;

        /** Oil temperature reading on screen */
        int oilT;

        /** Engine oil quantity reading on screen needs updating */
        boolean oilQUpd;

        /** Oil quantity reading on screen */
        int oilQ;

        /** Engine vibration reading on screen needs updating */
        boolean vibUpd;

        /** Vibration reading on screen */
        int vib;

        /** Vibration source, index into VIBSTR */
        int vibSrce;

        /**
         * 0 shows the thrust reference digits, 1 an amber REV, and any other value a green REV.
         */
        int revPhase;

        /** Reverser indication on screen needs updating */
        boolean revUpd;

        /**
         * Source of every engine value, chosen by engine number in the constructor.
         */
        EiuSystem.EngineData eiu;

        /**
         * Engines 1 and 2 share one vibration monitor switch, and engines 3 and 4 share another.
         */
        SwitchBoolean vibMonOn;

        /**
         * Nacelle anti-ice source whose upperEicasNaiOn controls the NAI label beside the N1 bar.
         */
        BleedAir.Nai nai;

        /**
         * Any engine number other than 1, 2 or 3 gets engine 4's sources and offset.
         */
        Cf6Display(int engineId) {
            this.id = engineId;
            if (id == 1) {
                xOffset = 0;
                xOffsetCompact = xOffset;
                eiu = EiuSystem.eng1;
                vibMonOn = EngineAccessories.booVibMon12;
                nai = BleedAir.nai1;
            } else if (id == 2) {
                xOffset = 99;
                xOffsetCompact = xOffset - 10;
                eiu = EiuSystem.eng2;
                vibMonOn = EngineAccessories.booVibMon12;
                nai = BleedAir.nai2;
            } else if (id == 3) {
                xOffset = 198;
                xOffsetCompact = xOffset + 10;
                eiu = EiuSystem.eng3;
                vibMonOn = EngineAccessories.booVibMon34;
                nai = BleedAir.nai3;
            } else {
                xOffset = 297;
                xOffsetCompact = xOffset;
                eiu = EiuSystem.eng4;
                vibMonOn = EngineAccessories.booVibMon34;
                nai = BleedAir.nai4;
            }
        }

        /**
         * n1BarUpd is seeded from thrRefDigUpd instead of false. The outer setDataFromEiu calls
         * this before it recomputes thrRefDigUpd, so the value copied is the one left by the
         * previous call.
         */
        void resetUpdFlags() {
            revUpd = false;
            n1BarUpd = thrRefDigUpd;
            n1DigUpd = false;
            egtBarUpd = false;
            egtDigUpd = false;
            n2Upd = false;
            ffUpd = false;
            oilPUpd = false;
            oilTUpd = false;
            oilQUpd = false;
            vibUpd = false;
        }

        /**
         * Mirrors eiu.egtRed. It colours the EGT digits, bar and outline red.
         */
        boolean egtRed;

        /** EGT digits red box */
        boolean egtRedBox;

        /** EGT/fuel flow indication mode selected on the MFI */
        int mfIndEgtFf;

        /**
         * Mirrors eiu.startMode. It adds a second red line on the EGT bar at y 153.
         */
        boolean startMode;

        boolean partialN2;

        boolean partialOil;

        boolean partialVib;

        /**
         * Accumulates Core.delta between slow refreshes; see setDataFromEiu.
         */
        float frameSkip;

        /**
         * Only the commanded N1 cursor is compared on every call. Everything else waits until
         * frameSkip reaches 25. Example: with Core.delta at 10, frameSkip goes 10, 20, 30 over
         * three calls, and the fourth call runs the slow block and resets it to 0. Each slow value
         * is compared with its cached copy, and on a change it is copied and the areas showing it
         * are flagged for the next drawComponent.
         */
        void setDataFromEiu() {
            // fast parameters
            if (Math.abs(commandN1 - eiu.commandN1) > 0.5f) {
                n1BarUpd = true;
                commandN1 = eiu.commandN1;
                // Example: a command of 1000 puts the cursor at 302 − 144 = 158, the same scale as
                // the bar.
                commandN1Curs = 302 - commandN1 * 0.144f;
            }

            // slow parameters
            if (frameSkip < 25) frameSkip += Core.delta;
            else {
                frameSkip = 0;

                if (startMode != eiu.startMode) {
                    egtBarUpd = true;
                    egtDigUpd = true;
                    startMode = eiu.startMode;
                }

                // seMfIndN1Rev at 1 forces the amber REV phase regardless of the reverser's own
                // indication.
                int tmpRev = eiu.seMfIndN1Rev.val == 1 ? 1 : eiu.eec.accessory.revPhaseInd;
                if (revPhase != tmpRev)
                    revUpd = true;
                revPhase = tmpRev;

                // The red box also shows while a red reminder is pending: always when egtRedRemind
                // is 2, and when it is 1 only while the message recall page is 1.
                boolean egtRedNow = eiu.egtRed || eiu.egtRedRemind == 2
                        || (eiu.egtRedRemind == 1 && EiuSystem.messages.recallPage == 1);
                if (egtRedBox != egtRedNow) {
                    egtDigUpd = true;
                    egtRedBox = egtRedNow;
                }

                if (egtRed != eiu.egtRed) {
                    egtRed = eiu.egtRed;
                    egtDigUpd = true;
                    egtBarUpd = true;
                }

                // The reference colour is compared here too, because the reference line it colours
                // is painted with the N1 bar.
                if (Math.abs(actN1DispDig - eiu.totN1) > 0.5f ||
                        isRefThrMagenta != AfdsHub.isTargThrMagenta) {
                    isRefThrMagenta = AfdsHub.isTargThrMagenta;
                    n1BarUpd = true;
                    n1DigUpd = true;
                    actN1DispDig = eiu.totN1;
                    // Example: N1 1000 gives a bar top of 158 and a fill 144 px tall.
                    actN1DispBar = 302 - actN1DispDig * 0.144f;
                    // At 1174.5 the bar top is 302 − 169.1 = 132.9, next to the red line drawn at
                    // y 132.
                    redN1 = actN1DispDig >= 1174.5f;
                }

                // eecDispTimer above -1000 keeps the EEC parameters visible: EGT digits and fill,
                // amber max N1 and command cursor. NAI is painted in the N1 bar area, so both
                // changes repaint the bar.
                if (eecParametersOn != (eiu.eecDispTimer > -1000) || naiOn != nai.upperEicasNaiOn) {
                    eecParametersOn = eiu.eecDispTimer > -1000;
                    naiOn = nai.upperEicasNaiOn;
                    n1BarUpd = true;
                    egtBarUpd = true;
                    egtDigUpd = true;
                }

                if (Math.abs(egtDig - eiu.totEgt) > 0.5f) {
                    egtDig = eiu.totEgt;
                    // Example: EGT 925 gives 228 − 91.1 = 136.9, at the amber line drawn at y 136.
                    // The red line at y 132 corresponds to about 975.
                    egtBar = 228 - egtDig * 0.0985f;
                    egtBarUpd = true;
                    egtDigUpd = true;
                }

                // mfIndEgtFf 1 hides the fuel flow digits and 2 hides the EGT digits and fill, so
                // all three areas are flagged when it changes.
                if (mfIndEgtFf != eiu.seMfIndEgtFf.val) {
                    egtBarUpd = true;
                    egtDigUpd = true;
                    ffUpd = true;
                    mfIndEgtFf = eiu.seMfIndEgtFf.val;
                }

                // In the full layout the compact-only values are neither compared nor copied.
                if (!compacted) return;  // the full layout needs only N1 and EGT

                if (compactN2) {
                    // Compared against the unrounded totN2, so a drift of half a unit or more
                    // triggers a copy and redraw.
                    if (Math.abs(n2 - eiu.totN2) >= 0.5f) {
                        n2Upd = true;
                        n2 = Math.round(eiu.totN2);
                    }

                    // Example: a fuel flow of 12345 with Option.weightFac 1 gives 123.
                    int tmpInt = Math.round(eiu.ff * 0.01f * Option.weightFac);
                    if (ff != tmpInt) {
                        ff = tmpInt;
                        ffUpd = true;
                    }

                    // The fuel flow digits use a lower timer threshold (-1500) than the other EEC
                    // parameters (-1000).
                    if (ffParameterOn != (eiu.eecDispTimer > -1500)) {
                        ffParameterOn = eiu.eecDispTimer > -1500;
                        ffUpd = true;
                    }
                }

                if (compactOil) {
                    // The running state only changes the oil pressure colour, so only that area is
                    // flagged.
                    if (engRunning != eiu.running) {
                        engRunning = eiu.running;
                        oilPUpd = true;
                    }

                    if (oilQtyLow != eiu.oilQtyLow) {
                        oilQtyLow = eiu.oilQtyLow;
                        oilQUpd = true;
                    }

                    int tmpInt = Math.round(eiu.oilPr);
                    // oilAmb is the amber threshold of the pressure digits, so a move of more than
                    // 0.5 repaints them even when the pressure is steady.
                    if (oilP != tmpInt || oilPrOn != eiu.oilPrOn || Math.abs(oilPamb - eiu.oilAmb) > 0.5f) {
                        oilPUpd = true;
                        oilP = tmpInt;
                        oilPrOn = eiu.oilPrOn;
                        oilPamb = eiu.oilAmb;
                    }

                    tmpInt = Math.round(eiu.oilTe);
                    if (oilT != tmpInt) {
                        oilTUpd = true;
                        oilT = tmpInt;
                    }

                    tmpInt = Math.round(eiu.oilQt);
                    if (oilQ != tmpInt) {
                        oilQUpd = true;
                        oilQ = tmpInt;
                    }
                }

                if (compactVib) {
                    int tmpInt = Math.round(eiu.vib);
                    // Power to the shared vibration monitor decides whether the readout is drawn
                    // at all.
                    if (vib != tmpInt || vibSrce != eiu.vibSrce || vibPowered != vibMonOn.on) {
                        vibUpd = true;
                        vib = tmpInt;
                        vibSrce = eiu.vibSrce;
                        vibPowered = vibMonOn.on;
                    }
                }
            }
        }

        /**
         * Last eiu.oilAmb used in the oil pressure change check.
         */
        float oilPamb;

        float testGra = 400;

        /** Engine fuel flow digits for display */
        int ff;

        /**
         * True while eiu.eecDispTimer > -1000.
         */
        boolean eecParametersOn;

        /** Nacelle anti-ice indication shown */
        boolean naiOn;

        /** Engine oil pressure gauge and/or digits available */
        boolean oilPrOn;

        /** Engine oil quantity low (magenta oil quantity digits) */
        boolean oilQtyLow;

        /** Fuel cutoff (valves closed) */
        boolean fuelCutoff;

        /** Engine running (for determining or displaying oil pressure) */
        boolean engRunning;

        /**
         * True from actN1DispDig 1174.5 upward. It turns the N1 box, digits and bar outline red.
         */
        boolean redN1;

        /** Fuel flow digits available */
        boolean ffParameterOn;

        /**
         * Copy of AfdsHub.isTargThrMagenta. The reference line is drawn magenta instead of green
         * while it is set.
         */
        boolean isRefThrMagenta;

        /**
         * Copy of vibMonOn.on. The vibration source word and digits are drawn only while it is
         * true.
         */
        boolean vibPowered;

        /**
         * Paints this engine's areas at x + xOffset, y. Each area is erased with a black rectangle
         * and repainted only when updateAll or its flag is set, and each ends with
         * setTransform(noTrans) so the next one starts from drawIt's saved frame. In the compact
         * layout the EGT digits move up and the EGT bar is replaced by the N2, fuel flow, oil and
         * vibration rows.
         */
        void drawComponent(Graphics2D g, boolean updateAll, int x, int y) {
            // thrRefDigUpd is the outer flag shared by all engines, so a thrust reference change
            // repaints every engine's digit area.
            if (updateAll || thrRefDigUpd || revUpd) {
                g.translate(x + xOffset, y);

                // The erase rectangle is filled with antialiasing off, so it has hard edges.
                // Antialiasing is switched back on for the lines and glyphs that follow.
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                g.setColor(Color.BLACK);

                g.fillRect(39, 57, 54, 26);

                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g.setStroke(stroke500);

                if (revPhase == 0) {
                    // The reference digits need FMC, air data, probe heat and no engine in
                    // reverse. Otherwise the area stays black.
                    if (fmcPowered && adcOn && allHeated && !anyReverse) {
                        g.setColor(colGreen);
                        // thrRefDigs below 1000 get 3 digit places, 1000 and above get 4.
                        Core.efisFont.writeDeciNum(g, thrRefDigs, 84, 71, 0.05f, thrRefDigs < 1000 ? 3 : 4, 1);// Draw 3-4 digits
                    }
                } else {
                    g.setColor(revPhase == 1 ? colAmber : colGreen);
                    Core.efisFont.writeWord(g, "REV", 56, 71, 0.05f);
                }

                g.setTransform(noTrans);
            }

            if (updateAll || n1DigUpd) {
                g.translate(x + xOffset, y);

                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                g.setColor(Color.BLACK);

                g.fillRect(25, 82, 86, 42);

                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

                // The box outline is left out when the base transform's x scale is 0.2 or less.
                if (noTrans.getScaleX() > 0.2) {
                    g.setStroke(stroke20);
                    g.setColor(redN1 ? colRed : colWhite);
                    g.drawRect(31, 86, 74, 32);
                }

                g.setColor(redN1 ? colRed : colUltraWhite);
                g.setStroke(stroke450);
                Core.efisFont.writeDeciNum(g, Math.round(actN1DispDig), 92, 101, 0.065f, 2, 1);

                g.setTransform(noTrans);
            }

            if (updateAll || n1BarUpd) {
                g.translate(x + xOffset, y);

                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                g.setColor(Color.BLACK);

                // Two erase areas: the bar column and the NAI label to its left.
                g.fillRect(45, 126, 46, 183);
                g.fillRect(16, 223, 31, 24);

                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

                if (naiOn) {
                    g.setStroke(stroke500);
                    g.setColor(colGreen);
                    Core.efisFont.writeWord(g, "NAI", 25, 235, 0.05f);
                }

                g.setStroke(stroke35);
                g.setColor(colRed);
                // Red limit line at y 132, just above the open top of the outline at 135.
                g.drawLine(53, 132, 83, 132);

                g.setStroke(stroke20);
                g.setColor(redN1 ? colRed : colWhite);
                g.draw(pN1BarOutlineCf6);
                // The fill runs from the bar top to the outline bottom at 302. At N1 0 its height
                // is 0.
                g.fill(new Rectangle2D.Float(63, actN1DispBar, 11, 302 - actN1DispBar));

                g.setStroke(stroke30);
                if (fmcPowered && adcOn && allHeated && !anyReverse) {
                    g.setColor(isRefThrMagenta ? colMagenta : colGreen);
                    // refN1Disp is set by the outer setDataFromEiu as 302 − thrRef × 0.144, the
                    // same scale as the bar, so the line sits at the matching N1.
                    g.draw(new Line2D.Float(49, refN1Disp, 87, refN1Disp));
                }

                if (eecParametersOn) {
                    g.setColor(colAmber);
                    // The amber max N1 line and the white command cursor appear only while EEC
                    // parameters are shown.
                    g.draw(new Line2D.Float(57, maxN1Disp, 79, maxN1Disp));

                    g.setStroke(stroke20);
                    g.setColor(colUltraWhite);
                    g.draw(new Line2D.Float(59, commandN1Curs, 77, commandN1Curs));
                }

                g.setTransform(noTrans);
            }

            if (updateAll || egtDigUpd) {
                // The compact layout moves the EGT digits 44 px up, into the space freed by the
                // missing EGT bar.
                g.translate(x + xOffset, y + (compacted ? 327 : 371));

                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                g.setColor(Color.BLACK);

                g.fillRect(32, -6, 72, 44);

                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

                if (noTrans.getScaleX() > 0.2) {
                    g.setStroke(stroke20);
                    // Colour order: a red box first, then amber above 925 unless egtWhite is set,
                    // else white.
                    g.setColor(egtRedBox ? colRed : egtDig > 925f && !egtWhite ? colAmber : colWhite);
                    g.drawRect(38, 0, 60, 32);
                }

                if (eecParametersOn && mfIndEgtFf != 2) {
                    g.setStroke(stroke450);
                    g.setColor(egtRed ? colRed : egtDig > 925f && !egtWhite ? colAmber : colUltraWhite);
                    // Values above 999 go through write3DigModulo, all others through writeNumber.
                    if (egtDig > 999) Core.efisFont.write3DigModulo(g, Math.round(egtDig), 84, 16, 0.065f);
                    else Core.efisFont.writeNumber(g, Math.round(egtDig), 84, 16, 0.065f);
                }

                g.setTransform(noTrans);
            }

            if (!compacted) {
                if (updateAll || egtBarUpd) {
                    g.translate(x + xOffset, y + 285);

                    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                    g.setColor(Color.BLACK);

                    g.fillRect(48, 123, 40, 112);

                    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                    g.setStroke(stroke35);
                    g.setColor(colRed);
                    g.drawLine(53, 132, 83, 132);
                    // In start mode a second red line is drawn at y 153, which on this scale
                    // corresponds to an EGT of about 761.
                    if (startMode) g.drawLine(53, 153, 83, 153);

                    g.setColor(egtRed ? colRed : egtDig > 925f && !egtWhite ? colAmber : colWhite);
                    g.setStroke(stroke20);
                    g.draw(pEgtBarOutlineCf6);
                    if (eecParametersOn && mfIndEgtFf != 2)
                        g.fill(new Rectangle2D.Float(63, egtBar, 11, 228 - egtBar));

                    g.setStroke(stroke30);
                    g.setColor(colAmber);
                    g.drawLine(57, 136, 79, 136);

                    g.setTransform(noTrans);
                }
            } else {
                if (compactN2) {
                    if (updateAll || n2Upd) {
                        g.translate(x + xOffset, y);

                        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                        g.setColor(Color.BLACK);

                        g.fillRect(36, 374, 66, 35);

                        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

                        g.setStroke(stroke450);
                        // n2 is an int, so the red test at 1124.5 means 1125 and above.
                        g.setColor(n2 >= 1124.5f ? colRed : colUltraWhite);
                        Core.efisFont.writeDeciNum(g, n2, 92, 391, 0.065f, 2, 1);

                        g.setTransform(noTrans);
                    }

                    if (updateAll || ffUpd) {
                        g.translate(x + xOffset, y);

                        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                        g.setColor(Color.BLACK);

                        g.fillRect(43, 411, 53, 35);

                        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                        // Hidden below the fuel flow timer threshold, or when mfIndEgtFf is 1.
                        if (ffParameterOn && mfIndEgtFf != 1) {
                            g.setStroke(stroke450);
                            g.setColor(colUltraWhite);
                            Core.efisFont.writeDeciNum(g, ff, 84, 427, 0.065f, 1, 1);
                        }

                        g.setTransform(noTrans);
                    }
                }

                if (compactOil) {
                    if (updateAll || oilPUpd) {
                        // The oil and vibration rows use xOffsetCompact to clear the centre
                        // labels.
                        g.translate(x + xOffsetCompact, y);

                        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                        g.setColor(Color.BLACK);

                        g.fillRect(46, 464, 46, 27);

                        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

                        if (oilPrOn) {
                            if (!engRunning) g.setColor(colUltraWhite);
                            else
                                g.setColor(oilP <= 10 ? colRed : oilP <= eiu.oilAmb ? colAmber : colUltraWhite);
                            g.setStroke(stroke500);
                            Core.efisFont.writeNumber(g, oilP, 81, 478, 0.05f);
                        }

                        g.setTransform(noTrans);
                    }

                    if (updateAll || oilTUpd) {
                        g.translate(x + xOffsetCompact, y);

                        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                        g.setColor(Color.BLACK);

                        g.fillRect(46, 494, 46, 27);

                        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                        // Red above 174.5, which is 175 and up for the int, and amber above 159.5.
                        g.setColor(oilT > 174.5f ? colRed : oilT > 159.5f ? colAmber : colUltraWhite);
                        g.setStroke(stroke500);
                        Core.efisFont.writeNumber(g, oilT, 81, 508, 0.05f);

                        g.setTransform(noTrans);
                    }

                    if (updateAll || oilQUpd) {
                        g.translate(x + xOffsetCompact, y);

                        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                        g.setColor(Color.BLACK);

                        g.fillRect(46, 524, 46, 27);

                        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                        // A low oil quantity shows magenta.
                        g.setColor(oilQtyLow ? colMagenta : colUltraWhite);
                        g.setStroke(stroke500);
                        Core.efisFont.writeNumber(g, oilQ, 81, 538, 0.05f);

                        g.setTransform(noTrans);
                    }
                }

                if (compactVib) {
                    if (updateAll || vibUpd) {
                        g.translate(x + xOffsetCompact, y);

                        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                        g.setColor(Color.BLACK);

                        g.fillRect(25, 554, 65, 29);

                        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                        if (vibPowered) {
                            g.setStroke(stroke600);
                            g.setColor(colUltraWhite);
                            // vibSrce indexes VIBSTR: 0 BB, 1 FAN, 2 LPT, 3 " #2". Any other value
                            // makes this line throw ArrayIndexOutOfBoundsException.
                            Core.efisFont.writeWord(g, VIBSTR[vibSrce], 38, 569, 0.037f);
                            g.setStroke(stroke500);
                            Core.efisFont.writeDeciNum(g, vib, 81, 568, 0.05f, 1, 1);
                        }

                        g.setTransform(noTrans);
                    }
                }
            }
        }
    }

    /** Compact engine display layout */
    boolean compacted;

	/**
	 * Engine model 1 counterpart of Cf6Display. An EPR bar sits on top, with the N1 digits and a
	 * shorter N1 bar shifted 193 px down. The full-layout EGT bar is at y+354 and the EGT digits
	 * at y+440. The update and draw protocol is the same, but the thrust reference line and
	 * command cursor live on the EPR bar and are recomputed whenever the outer thrRefLineUpd is
	 * set.
	 */
	private class PwDisplay {
		// Value holders used by draw functions:
		int id;
		int xOffset;
		int xOffsetCompact;
		/**
		 * Y of the commanded EPR cursor, from getPwEprY and therefore within 132 to 260.
		 */
		float commandEprCurs = 241f;
		/**
		 * Starts at -1, so the first real command differs by more than 0.05.
		 */
		float commandEpr = -1f;
		float actEprDispBar = 241f;
		/**
		 * Last EPR copied from eiu.epr, compared with a 0.2 tolerance.
		 */
		float actEprDispDig = -1f;
		float actN1DispBar = 245f;
		/**
		 * Rounded N1 stored as an int, so any whole-unit change triggers a redraw.
		 */
		int actN1DispDig = -1;
		float egtDig = -99f;
		float egtBar = 228f;
		float testGra = 400f;
		boolean eecParametersOn;
		boolean fuelCutoff;
		boolean startMode;
		boolean egtRed;
		boolean egtRedBox;
		/**
		 * Copy of eiu.eec.altn. While true the command EPR cursor is not drawn.
		 */
		boolean eecAltn;
		boolean eprBarUpd;
		boolean eprDigUpd;
		boolean revUpd;
		/**
		 * Copy of eiu.eec.probeHeatFail. While true the EPR digits and bar fill are not drawn.
		 */
		boolean probeHeatFail;
		boolean n1BarUpd;
		boolean n1DigUpd;
		boolean egtBarUpd;
		boolean egtDigUpd;
		boolean redN1;
		boolean partialN2;
		boolean partialOil;
		boolean partialVib;
		boolean naiOn;
		boolean isRefThrMagenta;
		//Value holders used by acccumulated draw functions: 
		int n2;
		int ff;
		int oilP;
		int oilPamb;
		int oilT;
		int oilQ;
		int vib;
		int vibSrce;
		int revPhase;
		int mfIndEgtFf;
		boolean oilPrOn;
		boolean oilQtyLow;
		boolean engRunning;
		boolean vibPowered;
		boolean n2Upd;
		boolean ffUpd;
		boolean oilPUpd;
		boolean oilTUpd;
		boolean oilQUpd;
		boolean vibUpd;
		float frameSkip;
		EiuSystem.EngineData eiu;
		BleedAir.Nai nai;
		SwitchBoolean vibMonOn;

		/**
		 * Same engine-number mapping as Cf6Display. Any id other than 1, 2 or 3 gets engine 4.
		 */
		PwDisplay(int pwId) {
			id = pwId;
			if (id == 1) {
				xOffset = 0;
				xOffsetCompact = xOffset;
				eiu = EiuSystem.eng1;
				vibMonOn = EngineAccessories.booVibMon12;
				nai = BleedAir.nai1;
			} else if (id == 2) {
				xOffset = 99;
				xOffsetCompact = xOffset - 10;
				eiu = EiuSystem.eng2;
				vibMonOn = EngineAccessories.booVibMon12;
				nai = BleedAir.nai2;
			} else if (id == 3) {
				xOffset = 198;
				xOffsetCompact = xOffset + 10;
				eiu = EiuSystem.eng3;
				vibMonOn = EngineAccessories.booVibMon34;
				nai = BleedAir.nai3;
			} else {
				xOffset = 297;
				xOffsetCompact = xOffset;
				eiu = EiuSystem.eng4;
				vibMonOn = EngineAccessories.booVibMon34;
				nai = BleedAir.nai4;
			}
		}

		/**
		 * Unlike Cf6Display, n1BarUpd starts at false here, because the thrust reference line
		 * belongs to the EPR bar.
		 */
		void resetUpdFlags() {
			revUpd = false;
			eprBarUpd = false;
			eprDigUpd = false;
			n1BarUpd = false;
			n1DigUpd = false;
			egtBarUpd = false;
			egtDigUpd = false;
			n2Upd = false;
			ffUpd = false;
			oilPUpd = false;
			oilTUpd = false;
			oilQUpd = false;
			vibUpd = false;
		}

		void setDataFromEiu() {
			// thrRefLineUpd is raised by the outer setDataFromEiu just before this call when the
			// reference line moved. The cursor is then recomputed and the EPR bar flagged even
			// though the command is unchanged.
			if ((Math.abs(commandEpr - eiu.commandEpr) > 0.05f) || thrRefLineUpd) {
				commandEpr = eiu.commandEpr;
				commandEprCurs = getPwEprY(commandEpr);
				eprBarUpd = true;
			}
			// Most values are only refreshed every 25 time units
			if (frameSkip < 25f) frameSkip += (float) Core.delta;
			else {
				frameSkip = 0f;
				if (startMode != eiu.startMode) {
					startMode = eiu.startMode;
					egtBarUpd = true;
				}
				int tmpRev = (eiu.seMfIndN1Rev.val == 1) ? 1 : eiu.eec.accessory.revPhaseInd;
				if (revPhase != tmpRev) {
					revPhase = tmpRev;
					revUpd = true;
					// A reverser change also repaints the EPR bar, where the amber limit line is
					// replaced by a short white one.
					eprBarUpd = true;
				}
				boolean re = eiu.egtRed 
				|| (eiu.egtRedRemind == 2) 
				|| (eiu.egtRedRemind == 1 && EiuSystem.messages.recallPage == 1) ;
				if (egtRedBox != re) {
					egtRedBox = re;
					egtDigUpd = true;
				}
				if (egtRed != eiu.egtRed) {
					egtRed = eiu.egtRed;
					egtDigUpd = true;
					egtBarUpd = true;
				}
				// EPR
				if ((Math.abs(actEprDispDig - eiu.epr) > 0.2f) || thrRefLineUpd || probeHeatFail != eiu.eec.probeHeatFail) {
					actEprDispDig = eiu.epr;
					actEprDispBar = getPwEprY(actEprDispDig);
					probeHeatFail = eiu.eec.probeHeatFail;
					eprBarUpd = true;
					eprDigUpd = true;
				}
				int dn1 = Math.round(eiu.totN1);
				// NAI is painted beside the N1 bar, so its change repaints both N1 areas together
				// with the value.
				if ((actN1DispDig != dn1) || (naiOn != nai.upperEicasNaiOn)) {
					actN1DispDig = dn1;
					// Example: N1 1000 gives 228 − 81 = 147 in the section translated 193 px down.
					actN1DispBar = 228f - (float) actN1DispDig * 0.081f;
					naiOn = nai.upperEicasNaiOn; 
					n1BarUpd = true;
					n1DigUpd = true;
				}
				// A reference colour change repaints the EPR bar that carries the line, and a
				// change in the EEC display state repaints every EEC-gated area.
				if ((eecParametersOn != (eiu.eecDispTimer > -1000f)) || (isRefThrMagenta != AfdsHub.isTargThrMagenta)) {
					eecParametersOn = eiu.eecDispTimer > -1000f;
					isRefThrMagenta = AfdsHub.isTargThrMagenta;
					eprDigUpd = true;
					eprBarUpd = true;
					egtBarUpd = true;
					egtDigUpd = true;
				}
				if (eecAltn != eiu.eec.altn) {
					eecAltn = eiu.eec.altn;
					eprBarUpd = true;
				}
				// EGT
				if (Math.abs(egtDig - eiu.totEgt) > 0.5f) {
					egtDig = eiu.totEgt;
					// Clamped at 127, at most 8 px above the open outline top at 135. Example: EGT
					// 700 gives 228 − 103.6 = 124.4, drawn from 127.
					egtBar = 228f - egtDig * 0.148f;
					if (egtBar < 127f) egtBar = 127f;
					egtBarUpd = true;
					egtDigUpd = true;
				}
				if (mfIndEgtFf != eiu.seMfIndEgtFf.val) {
					mfIndEgtFf = eiu.seMfIndEgtFf.val;
					egtBarUpd = true;
					egtDigUpd = true;
					ffUpd = true;
				}

				if (compacted) {
					if (compactN2) {
						// totN2 is scaled by 0.1 before rounding, so 987 becomes 99.
						int rounded = Math.round(eiu.totN2 * 0.1f);
						if (n2 != rounded) {
							n2 = rounded;
							n2Upd = true;
						}
						rounded = Math.round(eiu.ff * .01f * Option.weightFac);
						if (ff!= rounded) {
							ff = rounded;
							ffUpd = true;
						}
					}
					if (compactOil) {
						if (engRunning != eiu.running) {
							engRunning = eiu.running;
							oilPUpd = true;
						}
						if (oilQtyLow != eiu.oilQtyLow) {
							oilQtyLow = eiu.oilQtyLow;
							oilQUpd = true;
						}
						int rounded = Math.round(eiu.oilPr);
						// Only pressure and availability are compared. The colour test in
						// drawComponent uses a fixed limit of 70.
						if ((oilP != rounded) || (oilPrOn != eiu.oilPrOn)) {
							oilP = rounded;
							oilPrOn = eiu.oilPrOn;
							oilPUpd = true;
						}
						rounded = Math.round(eiu.oilTe);
						if (oilT != rounded) {
							oilT = rounded;
							oilTUpd = true;
						}
						rounded = Math.round(eiu.oilQt);
						if (oilQ != rounded) {
							oilQ = rounded;
							oilQUpd = true;
						}
					}
					if (compactVib) {
						int rounded = Math.round(eiu.vib);
						if ((vib != rounded) || (vibSrce != eiu.vibSrce) || vibPowered != vibMonOn.on) {
							vib = rounded;
							vibSrce = eiu.vibSrce;
							vibPowered = vibMonOn.on;
							vibUpd = true;
						}
					}
				}
			}
		}
        /**
         * Same area-by-area repaint as Cf6Display: thrust reference/REV at y, EPR digits and bar
         * at y, N1 digits and bar at y + 193, EGT digits at y + 440 (y + 327 compact), and the EGT
         * bar at y + 354. Each area erases its rectangle first and restores noTrans at the end.
         */
        void drawComponent(Graphics2D g, boolean updateAll, int x, int y) {
            if (updateAll || thrRefDigUpd || revUpd) {
                g.translate(x + xOffset, y);
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                        RenderingHints.VALUE_ANTIALIAS_OFF);
                g.setColor(Color.BLACK);
                g.fillRect(39, 57, 54, 26);
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                        RenderingHints.VALUE_ANTIALIAS_ON);
                g.setStroke(stroke500);
                if (revPhase == 0) {
                    if (fmcPowered && adcOn && allHeated && !anyReverse) {
                        g.setColor(colGreen);
                        Core.efisFont.writeDeciNum(g, thrRefDigs, 84f, 71f, .05f,
                                thrRefDigs < 1000 ? 3 : 4, 2);
                    }
                } else {
                    g.setColor(revPhase == 1 ? colAmber : colGreen);
                    Core.efisFont.writeWord(g, "REV", 56f, 71f, .05f);
                }
                g.setTransform(noTrans);
            }
            if (updateAll || eprDigUpd) {
                g.translate(x + xOffset, y);
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                        RenderingHints.VALUE_ANTIALIAS_OFF);
                g.setColor(Color.BLACK);
                g.fillRect(32, 82, 72, 42);
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                        RenderingHints.VALUE_ANTIALIAS_ON);
                if (noTrans.getScaleX() > .2) {
                    g.setStroke(stroke20);
                    g.setColor(colWhite);
                    g.drawRect(38, 86, 60, 32);
                }
                // EPR digits need EEC parameters, working probe heat, and either IAS above 20 or
                // an EPR of at least 100.
                if (eecParametersOn &&
                        (!probeHeatFail && (Aerodynamics.iasReal > 20 || actEprDispDig >= 100))) {
                    g.setColor(colUltraWhite);
                    g.setStroke(stroke450);
                    Core.efisFont.writeDeciNum(g, Math.round(actEprDispDig), 84f, 101f, .065f, 3, 2);
                }
                g.setTransform(noTrans);
            }
            if (updateAll || eprBarUpd) {
                g.translate(x + xOffset, y);
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                        RenderingHints.VALUE_ANTIALIAS_OFF);
                g.setColor(Color.BLACK);
                g.fillRect(45, 126, 46, 141);
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                        RenderingHints.VALUE_ANTIALIAS_ON);
                g.setStroke(stroke20);
                g.setColor(colWhite);
                g.draw(pEprBarOutline);
                if (eecParametersOn &&
                        (!probeHeatFail && (Aerodynamics.iasReal > 20 || actEprDispDig >= 100))) {
                    // The fill runs from the bar top down to 260, the outline's bottom.
                    g.fill(new Rectangle2D.Float(63, actEprDispBar, 11, 260 - actEprDispBar));
                }
                if (revPhase == 0) {
                    if (fmcPowered && adcOn && allHeated && !anyReverse) {
                        g.setStroke(stroke30);
                        g.setColor(isRefThrMagenta ? colMagenta : colGreen);
                        g.draw(new Line2D.Float(49, refEprY, 87, refEprY));
                    }
                    // With no reverser phase, the limit mark is an amber line when EEC or FMC is
                    // available, else a shorter white mark. In any reverser phase it is always the
                    // white mark.
                    if (eecParametersOn || fmcPowered) {
                        g.setStroke(stroke40);
                        g.setColor(colAmber);
                        g.drawLine(59, 132, 77, 132);
                    } else {
                        g.setStroke(stroke20);
                        g.setColor(colWhite);
                        g.drawLine(63, 132, 73, 132);
                    }
                } else {
                    g.setColor(colWhite);
                    g.drawLine(63, 132, 73, 132);
                }
                // The command cursor needs EEC on, not alternate, and either the live eiu.epr
                // above 99 or IAS above 30.
                if (eecParametersOn && !eecAltn && (eiu.epr > 99 || Aerodynamics.iasReal > 30)) {
                    g.setStroke(stroke20);
                    g.setColor(colUltraWhite);
                    g.draw(new Line2D.Float(59, commandEprCurs, 77, commandEprCurs));
                }
                g.setTransform(noTrans);
            }
            if (updateAll || n1DigUpd) {
                // Same coordinates as the Cf6Display N1 digits, shifted 193 px down below the EPR
                // section.
                g.translate(x + xOffset, y + 193);
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                        RenderingHints.VALUE_ANTIALIAS_OFF);
                g.setColor(Color.BLACK);
                g.fillRect(25, 82, 86, 42);
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                        RenderingHints.VALUE_ANTIALIAS_ON);
                if (noTrans.getScaleX() > .2) {
                    g.setStroke(stroke20);
                    g.setColor(redN1 ? colRed : colWhite);
                    g.drawRect(31, 86, 74, 32);
                }
                g.setColor(redN1 ? colRed : colUltraWhite);
                g.setStroke(stroke450);
                Core.efisFont.writeDeciNum(g, Math.round(actN1DispDig), 92f, 101f, .065f, 2, 1);
                g.setTransform(noTrans);
            }
            // The N1 bar is dropped in the compact layout, while the N1 digits remain.
            if (!compacted && (updateAll || n1BarUpd)) {
                g.translate(x + xOffset, y + 193);
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                        RenderingHints.VALUE_ANTIALIAS_OFF);
                g.setColor(Color.BLACK);
                g.fillRect(45, 126, 46, 109);
                g.fillRect(19, 183, 28, 24);
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                        RenderingHints.VALUE_ANTIALIAS_ON);
                if (naiOn) {
                    g.setStroke(stroke500);
                    g.setColor(colGreen);
                    Core.efisFont.writeWord(g, "NAI", 28f, 195f, .05f);
                }
                g.setStroke(stroke30);
                g.setColor(colRed);
                g.drawLine(53, 132, 83, 132);
                g.setStroke(stroke20);
                g.setColor(redN1 ? colRed : colWhite);
                g.draw(pN1BarOutlinePw);
                g.fill(new Rectangle2D.Float(63, actN1DispBar, 11, 228 - actN1DispBar));
                g.setTransform(noTrans);
            }
            if (updateAll || egtDigUpd) {
                g.translate(x + xOffset, y + (compacted ? 327 : 440));
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                        RenderingHints.VALUE_ANTIALIAS_OFF);
                g.setColor(Color.BLACK);
                g.fillRect(32, -6, 72, 44);
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                        RenderingHints.VALUE_ANTIALIAS_ON);
                if (noTrans.getScaleX() > .2) {
                    g.setStroke(stroke20);
                    // Amber above 625 unless egtWhite is set. By the bar slope the red line at y
                    // 132 is near 649.
                    g.setColor(egtRedBox ? colRed : (egtDig > 625 && !egtWhite) ? colAmber : colWhite);
                    g.drawRect(38, 0, 60, 32);
                }
                if (eecParametersOn && mfIndEgtFf != 2) {
                    g.setStroke(stroke450);
                    g.setColor(egtRed ? colRed : (egtDig > 625 && !egtWhite) ? colAmber : colUltraWhite);
                    if (egtDig > 999) {
                        Core.efisFont.write3DigModulo(g, Math.round(egtDig), 84f, 16f, .065f);
                    } else {
                        Core.efisFont.writeNumber(g, Math.round(egtDig), 84f, 16f, .065f);
                    }
                }
                g.setTransform(noTrans);
            }
            if (!compacted) {
                if (updateAll || egtBarUpd) {
                    g.translate(x + xOffset, y + 354);
                    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                            RenderingHints.VALUE_ANTIALIAS_OFF);
                    g.setColor(Color.BLACK);
                    g.fillRect(48, 123, 40, 112);
                    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                            RenderingHints.VALUE_ANTIALIAS_ON);
                    g.setStroke(stroke30);
                    g.setColor(colRed);
                    g.drawLine(53, 132, 83, 132);
                    if (startMode) {
                        // In start mode a second red line is drawn at y 148.
                        g.drawLine(58, 148, 78, 148);
                    }
                    g.setColor(egtRed ? colRed : (egtDig > 625 && !egtWhite) ? colAmber : colWhite);
                    g.setStroke(stroke20);
                    g.draw(pEgtBarOutlineCf6);
                    if (eecParametersOn && mfIndEgtFf != 2) {
                        g.fill(new Rectangle2D.Float(63, egtBar, 11, 228 - egtBar));
                    }
                    g.setStroke(stroke30);
                    g.setColor(colAmber);
                    g.drawLine(58, 135, 78, 135);
                    g.setTransform(noTrans);
                }
            } else {
                if (compactN2) {
                    if (updateAll || n2Upd) {
                        g.translate(x + xOffset, y);
                        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                RenderingHints.VALUE_ANTIALIAS_OFF);
                        g.setColor(Color.BLACK);
                        g.fillRect(36, 374, 66, 35);
                        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                RenderingHints.VALUE_ANTIALIAS_ON);
                        g.setStroke(stroke450);
                        g.setColor(n2 >= 1124.5f ? colRed : colUltraWhite);
                        // n2 here holds the 0.1-scaled value and is written without decimals.
                        Core.efisFont.writeNumber(g, n2, 84f, 391f, .065f);
                        g.setTransform(noTrans);
                    }
                    if (updateAll || ffUpd) {
                        g.translate(x + xOffset, y);
                        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                RenderingHints.VALUE_ANTIALIAS_OFF);
                        g.setColor(Color.BLACK);
                        g.fillRect(43, 411, 53, 35);
                        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                RenderingHints.VALUE_ANTIALIAS_ON);
                        // No timer check for fuel flow here. Only mfIndEgtFf 1 hides it.
                        if (mfIndEgtFf != 1) {
                            g.setStroke(stroke450);
                            g.setColor(colUltraWhite);
                            Core.efisFont.writeDeciNum(g, ff, 84f, 427f, .065f, 1, 1);
                        }
                        g.setTransform(noTrans);
                    }
                }
                if (compactOil) {
                    if (updateAll || oilPUpd) {
                        g.translate(x + xOffsetCompact, y);
                        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                RenderingHints.VALUE_ANTIALIAS_OFF);
                        g.setColor(Color.BLACK);
                        g.fillRect(46, 464, 46, 27);
                        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                RenderingHints.VALUE_ANTIALIAS_ON);
                        if (oilPrOn) {
                            if (!engRunning) {
                                g.setColor(colUltraWhite);
                            } else {
                                // While running, red at 70 or below, else white.
                                g.setColor((oilP <= 70) && engRunning ? colRed : colUltraWhite);
                            }
                            g.setStroke(stroke500);
                            Core.efisFont.writeNumber(g, oilP, 81f, 478f, .05f);
                        }
                        g.setTransform(noTrans);
                    }
                    if (updateAll || oilTUpd) {
                        g.translate(x + xOffsetCompact, y);
                        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                RenderingHints.VALUE_ANTIALIAS_OFF);
                        g.setColor(Color.BLACK);
                        g.fillRect(46, 494, 46, 27);
                        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                RenderingHints.VALUE_ANTIALIAS_ON);
                        if (!engRunning) {
                            g.setColor(colUltraWhite);
                        } else {
                            // While running: red above 176.5, amber above 163.5 or below 49.5,
                            // else white.
                            g.setColor(oilT > 176.5f ? colRed :
                                    (oilT > 163.5f || oilT < 49.5f) ? colAmber : colUltraWhite);
                        }
                        g.setStroke(stroke500);
                        Core.efisFont.writeNumber(g, oilT, 81f, 508f, .05f);
                        g.setTransform(noTrans);
                    }
                    if (updateAll || oilQUpd) {
                        g.translate(x + xOffsetCompact, y);
                        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                RenderingHints.VALUE_ANTIALIAS_OFF);
                        g.setColor(Color.BLACK);
                        g.fillRect(46, 524, 46, 27);
                        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                RenderingHints.VALUE_ANTIALIAS_ON);
                        g.setColor(oilQtyLow ? colMagenta : colUltraWhite);
                        g.setStroke(stroke500);
                        Core.efisFont.writeNumber(g, oilQ, 81f, 538f, .05f);
                        g.setTransform(noTrans);
                    }
                }
                if (compactVib) {
                    if (updateAll || vibUpd) {
                        g.translate(x + xOffsetCompact, y);
                        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                RenderingHints.VALUE_ANTIALIAS_OFF);
                        g.setColor(Color.BLACK);
                        g.fillRect(25, 554, 65, 29);
                        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                RenderingHints.VALUE_ANTIALIAS_ON);
                        if (vibPowered) {
                            g.setStroke(stroke600);
                            g.setColor(colUltraWhite);
                            Core.efisFont.writeWord(g, VIBSTR[vibSrce], 38f, 569f, .037f);
                            g.setStroke(stroke500);
                            Core.efisFont.writeDeciNum(g, vib, 81f, 568f, .05f, 1, 1);
                        }
                        g.setTransform(noTrans);
                    }
                }
            }
        }
	}

    /**
     * Engine model 2 counterpart of PwDisplay with the same EPR, N1 and EGT layout. The EPR scale
     * comes from getRrEprY, the EGT slope and colour limits are its own, and the compact layout
     * adds an N3 row, giving three rows 33 px apart.
     */
    private class RbDisplay {

        int id;

        int xOffset;
        int xOffsetCompact;

        float commandEprCurs;
        float commandEpr;

        float actEprDispBar;
        float actEprDispDig;

        float actN1DispBar;
        int actN1DispDig;

        float egtDig;
        float egtBar;

        float oilPamb;

        float testGra;

        boolean eecParametersOn;
        boolean fuelCutoff;
        boolean startMode;

        boolean egtRed;
        boolean egtRedBox;

        boolean eecAltn;

        // Update flags for paints
        boolean eprBarUpd;
        boolean eprDigUpd;

        boolean revUpd;

        boolean probeHeatFail;

        boolean n1BarUpd;
        boolean n1DigUpd;
        boolean egtBarUpd;
        boolean egtDigUpd;

        boolean redN1;

        boolean partialN2;
        boolean partialOil;
        boolean partialVib;

        boolean naiOn;

        boolean isRefThrMagenta;

        // Data
        // Compacted mode
        int n2;
        int n3;
        int ff;
        int oilP;
        int oilT;
        int oilQ;
        int vib;
        int vibSrce;

        int revPhase;
        int mfIndEgtFf;

        boolean oilPrOn;
        boolean oilQtyLow;
        boolean engRunning;
        boolean vibPowered;

        boolean n2Upd;
        boolean n3Upd;
        boolean ffUpd;
        boolean oilPUpd;
        boolean oilTUpd;
        boolean oilQUpd;
        boolean vibUpd;

        float frameSkip;

        EiuSystem.EngineData eiu;

        BleedAir.Nai nai;

        SwitchBoolean vibMonOn;

        /**
         * Start values are set here instead of at the declarations. The -1 and -99 starts make the
         * first change checks copy the EIU values.
         */
        RbDisplay(int displayId) {

            commandEprCurs = 241.0f;
            commandEpr = -1.0f;
            actEprDispBar = 241.0f;
            actEprDispDig = -1.0f;
            actN1DispBar = 245.0f;
            actN1DispDig = -1;
            egtDig = -99.0f;
            egtBar = 228.0f;
            testGra = 400.0f;

            id = displayId;

            if (id == 1) {
                xOffset = 0;
                xOffsetCompact = xOffset;
                eiu = EiuSystem.eng1;
                vibMonOn = EngineAccessories.booVibMon12;
                nai = BleedAir.nai1;

            } else if (id == 2) {
                xOffset = 99;
                xOffsetCompact = xOffset - 10;
                eiu = EiuSystem.eng2;
                vibMonOn = EngineAccessories.booVibMon12;
                nai = BleedAir.nai2;
            } else if (id == 3) {
                xOffset = 198;
                xOffsetCompact = xOffset + 10;
                eiu = EiuSystem.eng3;
                vibMonOn = EngineAccessories.booVibMon34;
                nai = BleedAir.nai3;
            } else {
                xOffset = 297;
                xOffsetCompact = xOffset;
                eiu = EiuSystem.eng4;
                vibMonOn = EngineAccessories.booVibMon34;
                nai = BleedAir.nai4;
            }
        }

        /**
         * Clears the per-area flags before the outer pass recomputes them.
         */
        void resetUpdFlags() {
            revUpd = false;
            eprBarUpd = false;
            eprDigUpd = false;
            n1BarUpd = false;
            n1DigUpd = false;
            egtBarUpd = false;
            egtDigUpd = false;

            n2Upd = false;
            ffUpd = false;
            oilPUpd = false;
            oilTUpd = false;
            oilQUpd = false;
            vibUpd = false;
        }

        void setDataFromEiu() {

            // Recomputed on a command change of more than 0.05, or when the outer pass moved the
            // reference line.
            if ((Math.abs(commandEpr - eiu.commandEpr) > 0.05f) || thrRefLineUpd) {
                commandEpr = eiu.commandEpr;
                commandEprCurs = getRrEprY(commandEpr);
                eprBarUpd = true;
            }
            if (frameSkip < 25.0f) {
                frameSkip+=Core.delta;

            } else {
                frameSkip = 0.0f;

                if (startMode != eiu.startMode) {
                    startMode = eiu.startMode;
                    egtBarUpd = true;
                }
                int tmpRev = (eiu.seMfIndN1Rev.val == 1) ? 1 : eiu.eec.accessory.revPhaseInd;
                if (revPhase != tmpRev) {
                    revPhase = tmpRev;
                    revUpd = true;
                    eprBarUpd = true;
                }

                boolean re = (eiu.egtRed || eiu.egtRedRemind == 2 || (eiu.egtRedRemind == 1 && EiuSystem.messages.recallPage == 1));
                if (egtRedBox != re) {
                    egtRedBox = re;
                    egtDigUpd = true;
                }

                if (egtRed != eiu.egtRed) {
                    egtRed = eiu.egtRed;
                    egtDigUpd = true;
                    egtBarUpd = true;
                }
                // The EPR digits and fill use getRrEprY, so they match the reference line computed
                // with the same function.
                if (Math.abs(actEprDispDig - eiu.epr) > 0.2f || thrRefLineUpd || probeHeatFail != eiu.eec.probeHeatFail) {
                    actEprDispDig = eiu.epr;
                    actEprDispBar = getRrEprY(actEprDispDig);
                    probeHeatFail = eiu.eec.probeHeatFail;
                    eprBarUpd = true;
                    eprDigUpd = true;
                }

                int dn1 = Math.round(eiu.totN1);
                if (actN1DispDig != dn1 || naiOn != nai.upperEicasNaiOn) {
                    actN1DispDig = dn1;
                    // Example: N1 1000 gives 228 − 81 = 147, the same scale as PwDisplay.
                    actN1DispBar = 228.0f - actN1DispDig * 0.081f;
                    naiOn = nai.upperEicasNaiOn;
                    n1BarUpd = true;
                    n1DigUpd = true;
                }

                if (eecParametersOn != (eiu.eecDispTimer > -1000.0f) || isRefThrMagenta != AfdsHub.isTargThrMagenta) {
                    eecParametersOn = (eiu.eecDispTimer > -1000.0f);
                    isRefThrMagenta = AfdsHub.isTargThrMagenta;
                    eprDigUpd = true;
                    eprBarUpd = true;
                    egtBarUpd = true;
                    egtDigUpd = true;
                }

                if (eecAltn != eiu.eec.altn) {
                    eecAltn = eiu.eec.altn;
                    eprBarUpd = true;
                }

                if (Math.abs(egtDig - eiu.totEgt) > 0.5f) {
                    egtDig = eiu.totEgt;
                    // Example: EGT 800 gives 228 − 97.6 = 130.4. EGT 900 gives 118.2, which is
                    // clamped to 127.
                    egtBar = 228.0f - egtDig * 0.122f;
                    if (egtBar < 127.0f) {
                        egtBar = 127.0f;
                    }
                    egtBarUpd = true;
                    egtDigUpd = true;
                }

                if (mfIndEgtFf != eiu.seMfIndEgtFf.val) {
                    mfIndEgtFf = eiu.seMfIndEgtFf.val;
                    egtBarUpd = true;
                    egtDigUpd = true;
                    ffUpd = true;
                }

                if (compacted) {
                    if (compactN2) {
                        int rounded = Math.round(eiu.totN2 * 0.1f);
                        if (n2 != rounded) {
                            n2 = rounded;
                            n2Upd = true;
                        }
                        // N3 is scaled by 0.1 like N2, so 1005 becomes 101.
                        rounded = Math.round(eiu.n3 * 0.1f);
                        if (n3 != rounded) {
                            n3 = rounded;
                            n3Upd = true;
                        }
                        rounded = Math.round(eiu.ff * 0.01f * Option.weightFac);
                        if (ff != rounded) {
                            ff = rounded;
                            ffUpd = true;
                        }
                    }
                    if (compactOil) {
                        if (engRunning != eiu.running) {
                            engRunning = eiu.running;
                            oilPUpd = true;
                        }
                        if (oilQtyLow != eiu.oilQtyLow) {
                            oilQtyLow = eiu.oilQtyLow;
                            oilQUpd = true;
                        }
                        int rounded = Math.round(eiu.oilPr);
                        // oilAmb is compared too because it is the amber limit of the pressure
                        // digits.
                        if ((oilP != rounded) || (oilPrOn != eiu.oilPrOn) || (Math.abs(oilPamb - eiu.oilAmb) > 0.5f)) {
                            oilP = rounded;
                            oilPrOn = eiu.oilPrOn;
                            oilPamb = eiu.oilAmb;
                            oilPUpd = true;
                        }
                        rounded = Math.round(eiu.oilTe);
                        if (oilT != rounded) {
                            oilT = rounded;
                            oilTUpd = true;
                        }
                        rounded = Math.round(eiu.oilQt);
                        if (oilQ != rounded) {
                            oilQ = rounded;
                            oilQUpd = true;
                        }
                    }
                    if (compactVib) {
                        int rounded = Math.round(eiu.vib);
                        if ((vib != rounded) || (vibSrce != eiu.vibSrce) || (vibPowered != vibMonOn.on)) {
                            vib = rounded;
                            vibSrce = eiu.vibSrce;
                            vibPowered = vibMonOn.on;
                            vibUpd = true;
                        }
                    }
                }
            }
        }

        /**
         * Same area-by-area repaint as PwDisplay, under its own colour limits. In the compact
         * layout N2, N3 and fuel flow take three rows at y 363, 396 and 429.
         */
        void drawComponent(Graphics2D g, boolean updateAll, int xOffs, int yOffs) {

            if (updateAll || thrRefDigUpd || revUpd) {
                g.translate(xOffs + xOffset, yOffs);
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                g.setColor(Color.BLACK);
                g.fillRect(39, 57, 54, 26);
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g.setStroke(stroke500);
                if (revPhase == 0) {
                    if (fmcPowered && adcOn && allHeated && !anyReverse) {
                        g.setColor(colGreen);
                        Core.efisFont.writeDeciNum(g, thrRefDigs, 84.0f, 71.0f,
                                0.05f, thrRefDigs < 1000 ? 3 : 4, 2);
                    }
                } else {
                    g.setColor(revPhase == 1 ? colAmber : colGreen);
                    Core.efisFont.writeWord(g, "REV", 56.0f, 71.0f, 0.05f);
                }
                g.setTransform(noTrans);
            }

            // EPR digital and bar

            if (updateAll || eprDigUpd) {
                g.translate(xOffs + xOffset, yOffs);
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                g.setColor(Color.BLACK);
                g.fillRect(32, 82, 72, 42);
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                if (noTrans.getScaleX() > 0.2) {
                    g.setStroke(stroke20);
                    g.setColor(colWhite);
                    g.drawRect(38, 86, 60, 32);
                }
                // Unlike PwDisplay, the EPR digits need only EEC parameters and working probe
                // heat, with no airspeed or EPR floor.
                if (eecParametersOn && !probeHeatFail) {
                    g.setColor(colUltraWhite);
                    g.setStroke(stroke450);
                    Core.efisFont.writeDeciNum(g, Math.round(actEprDispDig), 84.0f,
                                          101.0f, 0.065f, 3, 2);
                }
                g.setTransform(noTrans);
            }

            if (updateAll || eprBarUpd) {
                g.translate(xOffs + xOffset, yOffs);
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                g.setColor(Color.BLACK);
                g.fillRect(45, 126, 46, 141);

                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g.setStroke(stroke20);
                g.setColor(colWhite);
                g.draw(pEprBarOutline);
                if (eecParametersOn && !probeHeatFail) {
                    g.fill(new Rectangle2D.Float(63.0f, actEprDispBar,
                                                 11.0f, 260.0f - actEprDispBar));
                }
                if (revPhase == 0) {
                    if (fmcPowered && adcOn && allHeated && ! anyReverse) {
                        g.setStroke(stroke30);
                        g.setColor(isRefThrMagenta ? colMagenta : colGreen);
                        g.draw(new Line2D.Float(49.0f, refEprY, 87.0f, refEprY));
                    }
                    // Same limit mark choice as PwDisplay: a short white mark only when neither
                    // EEC nor FMC is available.
                    if (!eecParametersOn && !fmcPowered) {
                        g.setStroke(stroke20);
                        g.setColor(colWhite);
                        g.drawLine(63, 132, 73, 132);
                    } else {
                        g.setStroke(stroke40);
                        g.setColor(colAmber);
                        g.drawLine(59, 132, 77, 132);
                    }
                } else {
                    g.setColor(colWhite);
                    g.drawLine(63, 132, 73, 132);
                }
                // The command cursor has the same conditions as in PwDisplay: EEC on, not
                // alternate, and live EPR above 99 or IAS above 30.
                if (eecParametersOn && ! eecAltn) {
                    if (eiu.epr > 99.0f || Aerodynamics.iasReal > 30.0f) {
                        g.setStroke(stroke20);
                        g.setColor(colUltraWhite);
                        g.draw(new Line2D.Float(59.0f, commandEprCurs,
                                                77.0f, commandEprCurs));
                    }
                }
                g.setTransform(noTrans);
            }

            // N1 digital

            if (updateAll || n1DigUpd) {
                g.translate(xOffs + xOffset, yOffs + 193);
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                g.setColor(Color.BLACK);
                g.fillRect(25, 82, 86, 42);
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                if (noTrans.getScaleX() > 0.2) {
                    g.setStroke(stroke20);
                    g.setColor(redN1 ? colRed : colWhite);
                    g.drawRect(31, 86, 74, 32);
                }
                g.setColor(redN1 ? colRed : colUltraWhite);
                g.setStroke(stroke450);
                Core.efisFont.writeDeciNum(g, Math.round(actN1DispDig), 92.0f,
                                      101.0f, 0.065f, 2, 1);
                g.setTransform(noTrans);
            }

            // N1 bar

            if (!compacted && (updateAll || n1BarUpd)) {
                g.translate(xOffs + xOffset, yOffs + 193);
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                g.setColor(Color.BLACK);
                g.fillRect(45, 126, 46, 109);
                g.fillRect(19, 183, 28, 24);

                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                if (naiOn) {
                    g.setStroke(stroke500);
                    g.setColor(colGreen);
                    Core.efisFont.writeWord(g, "NAI", 28.0f, 195.0f, 0.05f);
                }
                g.setStroke(stroke30);
                g.setColor(colRed);
                g.drawLine(53, 132, 83, 132);
                // This model also draws an amber mark on the N1 bar at y 135, just below the red
                // line.
                g.setColor(colAmber);
                g.drawLine(58, 135, 78, 135);
                g.setStroke(stroke20);
                g.setColor(redN1 ? colRed : colWhite);
                g.draw(pN1BarOutlinePw);
                g.fill(new Rectangle2D.Float(63.0f, actN1DispBar, 11.0f, 228.0f - actN1DispBar));
                g.setTransform(noTrans);
            }

            // EGT digital

            if (updateAll || egtDigUpd) {
                g.translate(xOffs + xOffset, yOffs + (compacted ? 327 : 440));
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                g.setColor(Color.BLACK);
                g.fillRect(32, -6, 72, 44);
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                if (noTrans.getScaleX() > 0.2) {
                    g.setStroke(stroke20);
                    // Amber above 733.5 unless egtWhite is set. By the bar slope the red line at y
                    // 132 is near 787.
                    g.setColor(egtRedBox ? colRed : (egtDig > 733.5f && !egtWhite ? colAmber : colWhite));
                    g.drawRect(38, 0, 60, 32);
                }
                if (eecParametersOn && mfIndEgtFf != 2) {
                    g.setStroke(stroke450);
                    g.setColor(egtRed ? colRed : (egtDig > 733.5f && !egtWhite ? colAmber : colUltraWhite));
                    if (egtDig > 999.0f) {
                        Core.efisFont.write3DigModulo(g, Math.round(egtDig), 84.0f, 16.0f,
                                                 0.065f);
                    } else {
                        Core.efisFont.writeNumber(g, Math.round(egtDig), 84.0f, 16.0f,
                                             0.065f);
                    }
                }
                g.setTransform(noTrans);
            }

            // EGT bars

            if (!compacted) {
                if (updateAll || egtBarUpd) {
                    g.translate(xOffs + xOffset, yOffs + 354);
                    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                    g.setColor(Color.BLACK);
                    g.fillRect(48, 123, 40, 112);
                    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                    g.setStroke(stroke30);
                    g.setColor(colRed);
                    g.drawLine(53, 132, 83, 132);
                    if (startMode) {
                        // In start mode a second red line is drawn at y 154.
                        g.drawLine(58, 154, 78, 154);
                    }
                    g.setColor(egtRed ? colRed : (egtDig > 733.5f && !egtWhite ? colAmber : colWhite));
                    g.setStroke(stroke20);
                    g.draw(pEgtBarOutlineCf6);
                    if (eecParametersOn && mfIndEgtFf != 2) {
                        g.fill(new Rectangle2D.Float(63.0f, egtBar, 11.0f, 228.0f - egtBar));
                    }
                    g.setStroke(stroke30);
                    g.setColor(colAmber);
                    g.drawLine(58, 138, 78, 138);
                    g.setTransform(noTrans);
                }
            } else {
                if (compactN2) {
                    if (updateAll || n2Upd) {
                        g.translate(xOffs + xOffset, yOffs);
                        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                        g.setColor(Color.BLACK);
                        g.fillRect(43, 363, 52, 33);
                        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                        g.setStroke(stroke450);
                        // The 0.1-scaled N2 turns amber above 109, and N3 amber above 97.
                        g.setColor(n2 > 109 ? colAmber : colUltraWhite);
                        Core.efisFont.writeNumber(g, n2, 84.0f, 379.0f, 0.065f);
                        g.setTransform(noTrans);
                    }

                    if (updateAll || n3Upd) {
                        g.translate(xOffs + xOffset, yOffs);
                        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                        g.setColor(Color.BLACK);
                        g.fillRect(43, 396, 52, 33);
                        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                        g.setStroke(stroke450);
                        g.setColor(n3 > 97 ? colAmber : colUltraWhite);
                        Core.efisFont.writeNumber(g, n3, 84.0f, 412.0f, 0.065f);
                        g.setTransform(noTrans);
                    }

                    if (updateAll || ffUpd) {
                        g.translate(xOffs + xOffset, yOffs);
                        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                        g.setColor(Color.BLACK);
                        g.fillRect(43, 429, 53, 33);
                        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                        if (mfIndEgtFf != 1) {
                            g.setStroke(stroke450);
                            g.setColor(colUltraWhite);
                            Core.efisFont.writeDeciNum(g, ff, 84.0f, 445.0f, 0.065f, 1, 1);
                        }
                        g.setTransform(noTrans);
                    }
                }
                if (compactOil) {
                    if (updateAll || oilPUpd) {
                        g.translate(xOffs + xOffsetCompact, yOffs);
                        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                        g.setColor(Color.BLACK);
                        g.fillRect(46, 464, 46, 27);
                        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                        if (oilPrOn) {
                            if (!engRunning) {
                                g.setColor(colUltraWhite);
                            } else {
                                // While running: red at 25 or below, then amber at or below the
                                // live eiu.oilAmb, else white.
                                g.setColor(oilP <= 25 ? colRed : (oilP <= eiu.oilAmb ? colAmber : colUltraWhite));
                            }
                            g.setStroke(stroke500);
                            Core.efisFont.writeNumber(g, oilP, 81, 478, 0.05f);
                        }
                        g.setTransform(noTrans);
                    }
                    if (updateAll || oilTUpd) {
                        g.translate(xOffs + xOffsetCompact, yOffs);
                        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                        g.setColor(Color.BLACK);
                        g.fillRect(46, 494, 46, 27);
                        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                        if (! engRunning) {
                            g.setColor(colUltraWhite);
                        } else {
                            // While running: red above 170.5 or below 30.5, otherwise amber below
                            // -9.5, else white.
                            g.setColor(oilT > 170.5f || oilT < 30.5f
                                       ? colRed : (oilT < -9.5f ? colAmber : colUltraWhite));
                        }
                        g.setStroke(stroke500);
                        Core.efisFont.writeNumber(g, oilT, 81, 508, 0.05f);
                        g.setTransform(noTrans);
                    }
                    if (updateAll || oilQUpd) {
                        g.translate(xOffs + xOffsetCompact, yOffs);
                        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                        g.setColor(Color.BLACK);
                        g.fillRect(46, 524, 46, 27);
                        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                        g.setColor(oilQtyLow ? colMagenta : colUltraWhite);
                        g.setStroke(stroke500);
                        Core.efisFont.writeNumber(g, oilQ, 81, 538, 0.05f);
                        g.setTransform(noTrans);
                    }
                }
                if (compactVib) {
                    if (updateAll || vibUpd) {
                        g.translate(xOffs + xOffsetCompact, yOffs);
                        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                        g.setColor(Color.BLACK);
                        g.fillRect(25, 554, 65, 29);
                        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                        if (vibPowered) {
                            g.setStroke(stroke600);
                            g.setColor(colUltraWhite);
                            Core.efisFont.writeWord(g, VIBSTR[vibSrce], 38, 569, 0.037f);
                            g.setStroke(stroke500);
                            Core.efisFont.writeDeciNum(g, vib, 81, 568, 0.05f, 1, 1);
                        }
                        g.setTransform(noTrans);
                    }
                }
            }
        }
    }

    /**
     * Set to !eiuIsPowered in the call where power changes.
     */
    boolean blankAll;
    /**
     * Copy of eiu.ea.isPowered. While false, drawIt only blacks the area on the change, and
     * setDataFromEiu stops right after the EGT colour check.
     */
    boolean eiuIsPowered;
    /**
     * Last Fuel.compactRefresh seen. Any change repaints the compact fuel page.
     */
    boolean compactFuelRefresh;
    /**
     * Forces a full redraw in drawIt. It is cleared at the start of every setDataFromEiu and set
     * by changes that alter labels or layout.
     */
    boolean updAll;

    /// @category Eicas Primary compacts
    boolean compactFuelUpd;
    /**
     * Each start-mode flag is true when either engine on that side (1 or 2, 3 or 4) is in start
     * mode, and draws a red figure over that side's EGT. Each fuel cutoff flag does the same for
     * fuel cutoff and draws the magenta marks near the N2 row.
     */
    boolean compactStartModeL, compactStartModeR, compactFuelCutL, compactFuelCutR;
    /**
     * True in flight when either engine on that side has n2 below 150. Drawn as a magenta XB.
     */
    boolean compactXbL, compactXbR;

    /**
     * Tracked only while compacted. 3 shows brake temperatures, 5 the fuel page, and 7 all compact
     * engine rows. 0 chooses rows from EiuSystem.exceedBit, and any other page shows no rows.
     */
    int eicasPage;

    /**
     * A value below 1 dims the brightness, and also makes runBrightnessDelta recompute on every
     * call.
     */
    float malfBrtFac = 1.0f;

    // Update all flags.
    EiuSystem.UpdateFlags updFlags = new EiuSystem.UpdateFlags();

    /** Engine display objects. */
    Cf6Display cf6eng1 = new Cf6Display(1);
    /**
     * One display object per engine for each of the three models. Only the set matching
     * Option.engineModel is reset, refreshed and drawn, but an egtWhite change flags all twelve.
     */
    Cf6Display cf6eng2 = new Cf6Display(2);
    Cf6Display cf6eng3 = new Cf6Display(3);
    Cf6Display cf6eng4 = new Cf6Display(4);

    PwDisplay pwEng1 = new PwDisplay(1);
    PwDisplay pwEng2 = new PwDisplay(2);
    PwDisplay pwEng3 = new PwDisplay(3);
    PwDisplay pwEng4 = new PwDisplay(4);

    RbDisplay rbEng1 = new RbDisplay(1);
    RbDisplay rbEng2 = new RbDisplay(2);
    RbDisplay rbEng3 = new RbDisplay(3);
    RbDisplay rbEng4 = new RbDisplay(4);

    /** Gear display objects. */
    GearGroup ggNose = new GearGroup(502, 347, Gear.nose);
    /**
     * Five gear boxes at fixed page positions, drawn only when the gear is abnormal.
     */
    GearGroup ggWingL = new GearGroup(459, 381, Gear.wingL);
    GearGroup ggWingR = new GearGroup(545, 381, Gear.wingR);
    GearGroup ggBodyL = new GearGroup(471, 415, Gear.bodyL);
    GearGroup ggBodyR = new GearGroup(533, 415, Gear.bodyR);

    /** Flap graphic objects. */
    FlapGroup leFlap1;
    /**
     * Six leading edge groups with panel positions, and four trailing edge groups whose x is
     * passed when drawn.
     */
    FlapGroup leFlap2;
    FlapGroup leFlap3;
    FlapGroup leFlap4;
    FlapGroup leFlap5;
    FlapGroup leFlap6;
    FlapGroup teFlapOutbdL;
    FlapGroup teFlapInbdL;
    FlapGroup teFlapOutbdR;
    FlapGroup teFlapInbdR;

    /**
     * Builds the fixed vector paths once and creates the flap groups. All coordinates are in page
     * pixels relative to pos, except the panel, slash, X and gear shapes, which are drawn after
     * translating to their group position.
     */
    EicasDisplayPrimary() {
        // Flap panel hatching.
        pFlapSlashes.reset();
        // Three hatch strokes inside a leading edge panel of about 12 × 14 px, drawn while the
        // panel is in transit.
        pFlapSlashes.moveTo(1, 2);
        pFlapSlashes.lineTo(11, 10);
        pFlapSlashes.moveTo(0, 7.5f);
        pFlapSlashes.lineTo(6, 12.5f);
        pFlapSlashes.moveTo(6.5f, 0.5f);
        pFlapSlashes.lineTo(11, 4);

        // Leading edge panel outlines, left and right.
        pLeFlapL.reset();
        // The left panel slopes from y 0.3 at x 0 up to y -1 at x 12. pLeFlapR mirrors it.
        pLeFlapL.moveTo(0, 0.3f);
        pLeFlapL.lineTo(12, -1);
        pLeFlapL.lineTo(12, 12.5f);
        pLeFlapL.lineTo(0, 13.8f);
        pLeFlapL.closePath();
        pLeFlapR.reset();
        pLeFlapR.moveTo(12, 0.3f);
        pLeFlapR.lineTo(0, -1);
        pLeFlapR.lineTo(0, 12.5f);
        pLeFlapR.lineTo(12, 13.8f);
        pLeFlapR.closePath();

        // Tick marks of the alternate flaps scale on both sides.
        pAltnFlapsScale.reset();
        // Six ticks per side at y 495, 515, 536, 556, 577 and 597, the same rows as the command
        // lines in the per-panel flap view.
        pAltnFlapsScale.moveTo(463, 495);
        pAltnFlapsScale.lineTo(468, 495);
        pAltnFlapsScale.moveTo(463, 515);
        pAltnFlapsScale.lineTo(468, 515);
        pAltnFlapsScale.moveTo(463, 536);
        pAltnFlapsScale.lineTo(468, 536);
        pAltnFlapsScale.moveTo(463, 556);
        pAltnFlapsScale.lineTo(468, 556);
        pAltnFlapsScale.moveTo(463, 577);
        pAltnFlapsScale.lineTo(468, 577);
        pAltnFlapsScale.moveTo(463, 597);
        pAltnFlapsScale.lineTo(468, 597);
        pAltnFlapsScale.moveTo(564, 495);
        pAltnFlapsScale.lineTo(569, 495);
        pAltnFlapsScale.moveTo(564, 515);
        pAltnFlapsScale.lineTo(569, 515);
        pAltnFlapsScale.moveTo(564, 536);
        pAltnFlapsScale.lineTo(569, 536);
        pAltnFlapsScale.moveTo(564, 556);
        pAltnFlapsScale.lineTo(569, 556);
        pAltnFlapsScale.moveTo(564, 577);
        pAltnFlapsScale.lineTo(569, 577);
        pAltnFlapsScale.moveTo(564, 597);
        pAltnFlapsScale.lineTo(569, 597);

        // "X" marks for leading and trailing edge panels.
        pLeX.reset();
        // Two diagonals forming an X inside the leading edge panel. pTeX is the same X placed at y
        // 46 to 56 inside a 102-px trailing edge column.
        pLeX.moveTo(3.5f, 1.5f);
        pLeX.lineTo(8.5f, 11.5f);
        pLeX.moveTo(8.5f, 1.5f);
        pLeX.lineTo(3.5f, 11.5f);
        pTeX.reset();
        pTeX.moveTo(3.5f, 46);
        pTeX.lineTo(8.5f, 56);
        pTeX.moveTo(8.5f, 46);
        pTeX.lineTo(3.5f, 56);

        // leX below 500 selects pLeFlapL, so groups 1 to 3 use the left shape and groups 4 to 6
        // the right one.
        leFlap1 = new FlapGroup(Flaps.leOuL, 449, 464);
        leFlap2 = new FlapGroup(Flaps.leMiL, 469, 461.5f);
        leFlap3 = new FlapGroup(Flaps.leInL, 489, 459);
        leFlap4 = new FlapGroup(Flaps.leInR, 531, 459);
        leFlap5 = new FlapGroup(Flaps.leMiR, 551, 461.5f);
        leFlap6 = new FlapGroup(Flaps.leOuR, 571, 464);
        // Trailing edge columns get their x from drawFlaps: 469, 489, 531 and 551.
        teFlapOutbdL = new FlapGroup(Flaps.teOutbdL);
        teFlapInbdL = new FlapGroup(Flaps.teInbdL);
        teFlapOutbdR = new FlapGroup(Flaps.teOutbdR);
        teFlapInbdR = new FlapGroup(Flaps.teInbdR);

        // Engine bar outlines.
        pN1BarOutlineCf6.reset();
        // N1 outline open at the top, at y 135, and closed at the bottom at 302, 12 px wide. The
        // fill rectangle at x 63, 11 px wide, sits inside it.
        pN1BarOutlineCf6.moveTo(62, 135);
        pN1BarOutlineCf6.lineTo(62, 302);
        pN1BarOutlineCf6.lineTo(74, 302);
        pN1BarOutlineCf6.lineTo(74, 135);
        pN1BarOutlinePw.reset();
        // The N1 outline used by the EPR models ends at 228, because their N1 bar is shorter.
        pN1BarOutlinePw.moveTo(62, 135);
        pN1BarOutlinePw.lineTo(62, 228);
        pN1BarOutlinePw.lineTo(74, 228);
        pN1BarOutlinePw.lineTo(74, 135);
        pEprBarOutline.reset();
        // The EPR outline runs from 133 to 260, the same range getPwEprY and getRrEprY clamp to,
        // except the clamp's upper end at 132.
        pEprBarOutline.moveTo(62, 133);
        pEprBarOutline.lineTo(62, 260);
        pEprBarOutline.lineTo(74, 260);
        pEprBarOutline.lineTo(74, 133);
        pEgtBarOutlineCf6.reset();
        pEgtBarOutlineCf6.moveTo(62, 135);
        pEgtBarOutlineCf6.lineTo(62, 228);
        pEgtBarOutlineCf6.lineTo(74, 228);
        pEgtBarOutlineCf6.lineTo(74, 135);

        // Gear box with slashes, drawn while the gear is in transit.
        pGearSlash.reset();
        // Three slashes plus a closed box matching rGear, drawn as one path for a gear in transit.
        pGearSlash.moveTo(10, 1.5f);
        pGearSlash.lineTo(2, 21);
        pGearSlash.moveTo(18.5f, 1.5f);
        pGearSlash.lineTo(10.5f, 21);
        pGearSlash.moveTo(27, 1.5f);
        pGearSlash.lineTo(19, 21);
        pGearSlash.moveTo(0, 0.5f);
        pGearSlash.lineTo(29, 0.5f);
        pGearSlash.lineTo(29, 22);
        pGearSlash.lineTo(0, 22);
        pGearSlash.closePath();
        // Five slashes across the single normal gear box at x 486 to 546, y 363 to 391.
        pNormGearSlash.moveTo(499.5f, 364);
        pNormGearSlash.lineTo(488.5f, 390);
        pNormGearSlash.moveTo(510.5f, 364);
        pNormGearSlash.lineTo(499.5f, 390);
        pNormGearSlash.moveTo(521.5f, 364);
        pNormGearSlash.lineTo(510.5f, 390);
        pNormGearSlash.moveTo(532.5f, 364);
        pNormGearSlash.lineTo(521.5f, 390);
        pNormGearSlash.moveTo(543.5f, 364);
        pNormGearSlash.lineTo(532.5f, 390);

        pBrakeTempFrame.reset();
        // The frame is left open at the top between x 168 and 266, where its title sits.
        pBrakeTempFrame.moveTo(168, 372);
        pBrakeTempFrame.lineTo(57, 372);
        pBrakeTempFrame.lineTo(57, 578);
        pBrakeTempFrame.lineTo(377, 578);
        pBrakeTempFrame.lineTo(377, 372);
        pBrakeTempFrame.lineTo(266, 372);

        // Same frame as the brake temps, with gaps at the sides for the main 1/4 boxes.
        pFuelFrame.reset();
        // Same outline as the brake frame, with side gaps from y 495 to 535 where the main 1 and 4
        // boxes (501 to 529) sit on the frame line.
        pFuelFrame.moveTo(168, 372);
        pFuelFrame.lineTo(57, 372);
        pFuelFrame.lineTo(57, 495);
        pFuelFrame.moveTo(57, 535);
        pFuelFrame.lineTo(57, 578);
        pFuelFrame.lineTo(377, 578);
        pFuelFrame.lineTo(377, 535);
        pFuelFrame.moveTo(377, 495);
        pFuelFrame.lineTo(377, 372);
        pFuelFrame.lineTo(266, 372);

        pFuelBoxesM14.reset();
        // Main tank 1 and 4 boxes, 43 × 28 px, drawn amber on a 1/4 or symmetric imbalance.
        pFuelBoxesM14.moveTo(57, 501);
        pFuelBoxesM14.lineTo(100, 501);
        pFuelBoxesM14.lineTo(100, 529);
        pFuelBoxesM14.lineTo(57, 529);
        pFuelBoxesM14.closePath();
        pFuelBoxesM14.moveTo(334, 501);
        pFuelBoxesM14.lineTo(377, 501);
        pFuelBoxesM14.lineTo(377, 529);
        pFuelBoxesM14.lineTo(334, 529);
        pFuelBoxesM14.closePath();
        pFuelBoxesM23.reset();
        pFuelBoxesM23.moveTo(121, 448);
        pFuelBoxesM23.lineTo(164, 448);
        pFuelBoxesM23.lineTo(164, 476);
        pFuelBoxesM23.lineTo(121, 476);
        pFuelBoxesM23.closePath();
        pFuelBoxesM23.moveTo(270, 448);
        pFuelBoxesM23.lineTo(313, 448);
        pFuelBoxesM23.lineTo(313, 476);
        pFuelBoxesM23.lineTo(270, 476);
        pFuelBoxesM23.closePath();
        pFuelBoxesRes.reset();
        // Reserve boxes open at the top, where the main 2/3 quantities sit above them.
        pFuelBoxesRes.moveTo(121, 491);
        pFuelBoxesRes.lineTo(121, 519);
        pFuelBoxesRes.lineTo(164, 519);
        pFuelBoxesRes.lineTo(164, 491);
        pFuelBoxesRes.moveTo(270, 491);
        pFuelBoxesRes.lineTo(270, 519);
        pFuelBoxesRes.lineTo(313, 519);
        pFuelBoxesRes.lineTo(313, 491);
        pFuelBoxAux.reset();
        pFuelBoxAux.moveTo(195.5f, 400);
        pFuelBoxAux.lineTo(195.5f, 428);
        pFuelBoxAux.lineTo(238.5f, 428);
        pFuelBoxAux.lineTo(238.5f, 400);
        pFuelBoxStb.reset();
        pFuelBoxStb.moveTo(195.5f, 539);
        pFuelBoxStb.lineTo(195.5f, 567);
        pFuelBoxStb.lineTo(238.5f, 567);
        pFuelBoxStb.lineTo(238.5f, 539);

        // Vector letters of the word FLAPS, stacked vertically: each finished letter
        // is shifted up before the next one is added, then all are scaled and placed.
        AffineTransform at = new AffineTransform();
        // Each letter is built around the origin within ±80 by ±157 units, and the finished path
        // is shifted 440 units up before the next letter is added. After four shifts F ends 1760
        // units above S. The 0.037 scale then makes letters about 11.6 px tall and 16.3 px apart
        // before the move to (489, 547).
        pFlapsWord.reset();
        pFlapsWord.moveTo(80, -157);
        pFlapsWord.lineTo(-80, -157);
        pFlapsWord.lineTo(-80, 157);
        pFlapsWord.moveTo(50, 0);
        pFlapsWord.lineTo(-50, 0);
        at.setToTranslation(0, -440);
        pFlapsWord.transform(at);
        pFlapsWord.moveTo(-80, -157);
        pFlapsWord.lineTo(-80, 157);
        pFlapsWord.lineTo(80, 157);
        at.setToTranslation(0, -440);
        pFlapsWord.transform(at);
        pFlapsWord.moveTo(-80, 157);
        pFlapsWord.lineTo(0, -157);
        pFlapsWord.lineTo(80, 157);
        pFlapsWord.moveTo(-30, 40);
        pFlapsWord.lineTo(30, 40);
        at.setToTranslation(0, -440);
        pFlapsWord.transform(at);
        pFlapsWord.moveTo(-80, 157);
        pFlapsWord.lineTo(-80, -157);
        pFlapsWord.lineTo(-15, -157);
        // Two quadratic curves form the bowl of the P, closing back at y 0.
        pFlapsWord.quadTo(75, -157, 80, -80);
        pFlapsWord.quadTo(80, -5, -15, 0);
        pFlapsWord.lineTo(-50, 0);
        at.setToTranslation(0, -440);
        pFlapsWord.transform(at);
        // Six quadratic curves trace the S from top right to bottom left.
        pFlapsWord.moveTo(70, -117);
        pFlapsWord.quadTo(42, -157, -5, -157);
        pFlapsWord.quadTo(-72, -152, -80, -87);
        pFlapsWord.quadTo(-80, -30, 0, -7);
        pFlapsWord.quadTo(80, 15, 80, 77);
        pFlapsWord.quadTo(80, 150, 0, 157);
        pFlapsWord.quadTo(-55, 157, -80, 107);
        // Scale first, then translate, so the translation is in pixels and is not scaled.
        at.setToScale(0.037, 0.037);
        pFlapsWord.transform(at);
        at.setToTranslation(489, 547);
        pFlapsWord.transform(at);
    }

    /** Helper class to display one gear indicator box.
     *   <ul>
     *      <li> -1 = down
     *      <li>  0 = in transit
     *      <li> otherwise = up
     *   </ul>
     */
    class GearGroup {
        /**
         * Box position relative to pos. The box draws from there with the offsets in rGear.
         */
        int gx;
        int gy;
        /**
         * Last gear.phase seen: -1 down, 0 in transit, anything else up. It starts at 0, so a gear
         * reporting 0 at the first refresh is not flagged until its phase changes.
         */
        int phase;
        Gear.Group gear;
        boolean upd;

        /** Clears the redraw flag. */
        void resetUpdFlags() {
            upd = false;
        }

        /**
         * xn and yn are page coordinates relative to pos. gg is the gear this box reports.
         */
        GearGroup(int xn, int yn, Gear.Group gg) {
            gx = xn;
            gy = yn;
            gear = gg;
        }

        /**
         * On a phase change it flags this box and the shared anyGearUpd, and calls Pnf.gearEicas
         * once.
         */
        void setDataFromEiu() {
            if (phase != gear.phase) {
                phase = gear.phase;
                upd = true;
                anyGearUpd = true;
                Pnf.gearEicas();
            }
        }

        /**
         * Drawn after drawGear has translated to pos. Restoring noGearTrans, captured there,
         * returns to that frame for the next box.
         */
        void drawComponent(Graphics2D g, boolean upAll) {
            if (upAll || upd) {
                g.translate(gx, gy);
                g.setColor(Color.BLACK);
                // The erase extends 5 to 6 px beyond the box on every side, covering the stroke
                // width.
                g.fillRect(-6, -5, 41, 33);
                g.setStroke(stroke20);

                // Without gear indication every box shows white with an amber X, whatever its
                // phase.
                if (!gearIndOn) {
                    g.setColor(colUltraWhite);
                    g.draw(rGear);
                    g.setStroke(stroke600);
                    g.setColor(colAmber);
                    Core.efisFont.writeWord(g, "X", 14.5f, 11.5f, 0.037f);
                } else {
                    if (phase == -1) {
                        g.setColor(colGreen);
                        g.draw(rGear);
                        g.setStroke(stroke600);
                        Core.efisFont.writeWord(g, "DN", 10.0f, 11.5f, 0.037f);
                    } else if (phase == 0) {
                        g.setColor(colUltraWhite);
                        g.draw(pGearSlash);
                    } else {
                        g.setColor(colUltraWhite);
                        g.draw(rGear);
                        g.setStroke(stroke600);
                        Core.efisFont.writeWord(g, "UP", 10.0f, 11.5f, 0.037f);
                    }
                }

                g.setTransform(noGearTrans);
            }
        }
    }

    /**
     * Abnormal gear: the GEAR title repaints only on a full update or when the mode changed, while
     * each box repaints on its own flag. Normal gear: the whole area is erased, then one box is
     * drawn as UP white, DOWN green, in transit with slashes, or left blank for phase 2. Nothing
     * is drawn unless updateAll or anyGearUpd is set.
     */
    void drawGear(Graphics2D g, Point pos, boolean updateAll) {
        if (updateAll || anyGearUpd) {
            g.translate(pos.x, pos.y);
            // Captured after the pos translation so each GearGroup can restore it.
            noGearTrans = g.getTransform();
            if (abnormal) {
                if (updateAll || gearChanged) {
                    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                    g.setColor(Color.BLACK);
                    g.fillRect(454, 342, 126, 101);
                    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                    g.setStroke(stroke600);
                    g.setColor(colBlue);
                    Core.efisFont.writeWord(g, "GEAR", 502f,  392f, 0.037f);
                }
                ggNose.drawComponent(g, updateAll);
                ggWingL.drawComponent(g, updateAll);
                ggWingR.drawComponent(g, updateAll);
                ggBodyL.drawComponent(g, updateAll);
                ggBodyR.drawComponent(g, updateAll);
            } else {
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                g.setColor(Color.BLACK);
                g.fillRect(454, 342, 126, 101);
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                // Phase 2 leaves the area blank, so the transform is restored before the early
                // return.
                if (gearPhase == 2) { // don't draw
                    g.setTransform(noTrans);
                    return;
                }
                g.setStroke(stroke600);
                g.setColor(colBlue);
                Core.efisFont.writeWord(g, "GEAR", 502f,  408f, 0.037f);
                g.setStroke(stroke20);
                if (gearPhase == 1) { // UP
                    g.setColor(colUltraWhite);
                    g.drawRect(486, 363, 60, 28);
                    g.setStroke(stroke500);
                    Core.efisFont.writeWord(g, "UP", 511f, 377f, 0.05f);
                } else if (gearPhase == -1) { // DOWN
                    g.setColor(colGreen);
                    g.drawRect(486, 363, 60, 28);
                    g.setStroke(stroke500);
                    Core.efisFont.writeWord(g, "DOWN", 498f, 377f, 0.05f);
                } else if (gearPhase == 0) { // insert slash
                    g.setColor(colUltraWhite);
                    g.drawRect(486, 363, 60, 28);
                    g.draw(pNormGearSlash);
                }
            }
            g.setTransform(noTrans);
        }
    }

    /**
     * Cached extension and status of one flap panel group. Leading edge groups use
     * setTransitFromEiu and drawLe, trailing edge groups use setTapeFromEiu with drawTeSec or
     * drawTeAltn. Any change sets the shared flapUpd, which repaints the whole flaps area.
     */
    class FlapGroup {

        Flaps.Group gr;
        /**
         * ext and status start at -9, so any source value other than -9 triggers the first
         * repaint. For a leading edge group ext is the extension, where exactly 500 means fully
         * extended. For a trailing edge group it is the fill height in pixels.
         */
        float ext = -9;
        boolean inTransit = false;
        /**
         * Panel position relative to pos, used only by drawLe.
         */
        float leX;
        float leY;
        GeneralPath pLe;
        int status = -9;

        FlapGroup(Flaps.Group fg) {
            gr = fg;
        }

        FlapGroup(Flaps.Group fg, float fx, float fy) {
            gr = fg;
            leX = fx;
            leY = fy;
            // Panels left of x 500 take the left-wing shape.
            pLe = (leX < 500) ? pLeFlapL : pLeFlapR;
        }

        void setTapeFromEiu() {
            // Tape changes under 0.25 px are ignored, while any status change is taken.
            if (Math.abs(ext - gr.eicasTape) > 0.25f || status != gr.status) {
                ext = gr.eicasTape;
                status = gr.status;
                flapUpd = true;
            }
        }

        void setTransitFromEiu() {
            // Exact comparisons, since ext here is tested for exactly 500 when drawn.
            if (inTransit != gr.inTransit || ext != gr.ext || status != gr.status) {
                inTransit = gr.inTransit;
                ext = gr.ext;
                status = gr.status;
                flapUpd = true;
            }
        }

        void drawLe(Graphics2D g) {
            g.translate(leX, leY);
            // Status 2 overrides all others with a white outline and amber X. Otherwise ext of
            // exactly 500 fills the panel (amber for status 1, else green), in transit adds the
            // hatch, and anything else is an outline only.
            if (status == 2) {
                g.setColor(colWhite);
                g.draw(pLe);
                g.setColor(colAmber);
                g.draw(pLeX);
            } else if (ext == 500) {
                g.setColor((status == 1) ? colAmber : colGreen);
                g.draw(pLe);
                g.fill(pLe);
            } else if (inTransit) {
                g.setColor((status == 1) ? colAmber : colWhite);
                g.draw(pLe);
                g.draw(pFlapSlashes);
            } else {
                g.setColor((status == 1) ? colAmber : colWhite);
                g.draw(pLe);
            }
            g.setTransform(noFlapsTrans);
        }

        void drawTeSec(Graphics2D g, int tx) {
            // Column of 12 × 102 px from y 495. The fill starts 1 px inside the top with height
            // ext, so ext 50 fills roughly the upper half.
            g.translate(tx, 495);
            if (status == 2) {
                g.setColor(colWhite);
                g.drawRect(0, 0, 12, 102);
                g.setColor(colAmber);
                g.draw(pTeX);
            } else {
                g.setColor((status == 1) ? colAmber : colWhite);
                g.drawRect(0, 0, 12, 102);
                g.fill(new Rectangle2D.Float(1f, 1f, 10f, ext));
            }
            g.setTransform(noFlapsTrans);
        }

        void drawTeAltn(Graphics2D g, int tx) {
            g.translate(tx, 495);
            if (status == 2) { // invalid, X
                g.setColor(colWhite);
                g.drawRect(0, 0, 12, 102);
                g.setColor(colAmber);
                g.draw(pTeX);
            } else {
                // In alternate mode status 1 does not turn the column amber. Only status 2 changes
                // the drawing.
                g.setColor(colWhite);
                g.drawRect(0, 0, 12, 102);
                g.fill(new Rectangle2D.Float(1f, 1f, 10f, ext));
            }
            g.setTransform(noFlapsTrans);
        }
    }

    /**
     * Repaints the flaps area in one of three layouts by flapMode, only when updateAll or flapUpd
     * is set. Modes 1 and alternate draw each panel group plus the command line or scale. Mode 0
     * draws one tape whose fill is flapTapeNorm.
     */
    void drawFlaps(Graphics2D g, Point pos, boolean updateAll) {
        if (updateAll || flapUpd) {
            g.translate(pos.x, pos.y);
            if (flapMode == 1) {
                // Captured after the pos translation so the panel groups and the FLAPS word can
                // return to it.
                noFlapsTrans = g.getTransform();
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                g.setColor(Color.BLACK);
                g.fillRect(444, 453, 157, 151);
                // A second erase strip covers the lower right corner used by the 30 label.
                g.fillRect(569, 603, 32, 7);
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g.setStroke(stroke20);
                g.setColor(colBlue);
                // The FLAPS word is offset by (27, 19) in modes 1 and alternate, but drawn at its
                // built position in mode 0.
                g.translate(27, 19);
                g.draw(pFlapsWord);
                g.setTransform(noFlapsTrans);

                teFlapOutbdL.drawTeSec(g, 469);
                teFlapInbdL.drawTeSec(g, 489);
                teFlapInbdR.drawTeSec(g, 531);
                teFlapOutbdR.drawTeSec(g, 551);
                leFlap1.drawLe(g);
                leFlap2.drawLe(g);
                leFlap3.drawLe(g);
                leFlap4.drawLe(g);
                leFlap5.drawLe(g);
                leFlap6.drawLe(g);

                g.setColor(flapComMagenta ? colMagenta : colGreen);
                // Negative commands draw no line. The index maps to the label as in the
                // flapCommand field comment.
                if (flapCommand >= 0) {
                    // Positions UP and 1 share the top row, and only the label differs.
                    if (flapCommand < 2) { // UP or 1
                        g.drawLine(465, 495, 502, 495);
                        g.drawLine(530, 495, 568, 495);
                        g.setStroke(stroke500);
                        if (flapCommand == 0) {
                            Core.efisFont.writeWord(g, "UP", 580f, 495f, 0.05f);
                        } else {
                            Core.efisFont.writeNumber(g, 1, 580f, 495f, 0.05f);
                        }
                    } else if (flapCommand == 2) { // 5
                        g.drawLine(465, 515, 502, 515);
                        g.drawLine(530, 515, 568, 515);
                        g.setStroke(stroke500);
                        Core.efisFont.writeNumber(g, 5, 580f, 515f, 0.05f);
                    } else if (flapCommand == 3) { // 10
                        g.drawLine(465, 536, 502, 536);
                        g.drawLine(530, 536, 568, 536);
                        g.setStroke(stroke500);
                        // Two-digit labels start 12 px further right than single digits.
                        Core.efisFont.writeNumber(g, 10, 592f, 536f, 0.05f);
                    } else if (flapCommand == 4) { // 20
                        g.drawLine(465, 556, 502, 556);
                        g.drawLine(530, 556, 568, 556);
                        g.setStroke(stroke500);
                        Core.efisFont.writeNumber(g, 20, 592f, 556f, 0.05f);
                    } else if (flapCommand == 5) { // 25
                        g.drawLine(465, 577, 502, 577);
                        g.drawLine(530, 577, 568, 577);
                        g.setStroke(stroke500);
                        Core.efisFont.writeNumber(g, 25, 592f, 577f, 0.05f);
                    } else { // 30
                        g.drawLine(465, 597, 502, 597);
                        g.drawLine(530, 597, 568, 597);
                        g.setStroke(stroke500);
                        Core.efisFont.writeNumber(g, 30, 592f, 597f, 0.05f);
                    }
                }
            } else if (flapMode == 0) {
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                g.setColor(Color.BLACK);
                g.fillRect(480, 440, 101, 167);
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                // After the blank timer reaches 10000, only the erase runs, so the whole tape
                // disappears.
                if (flapBlankTimer < 10000f) {
                    g.setStroke(stroke20);
                    g.setColor(colBlue);
                    g.draw(pFlapsWord);
                    g.setColor(colWhite);
                    g. drawRect(507, 454, 19, 140);
                    // The frame is 140 px tall and the fill starts 1 px inside it with height
                    // flapTapeNorm.
                    g.fill(new Rectangle2D.Float(508, 455, 17, flapTapeNorm));
                    g. setStroke(stroke30);
                    g.setColor(flapComMagenta ? colMagenta : colGreen);
                    if (flapCommand >= 0) {
                        if (flapCommand == 0) { // UP
                            g.drawLine(504, 454, 529, 454);
                            g.setStroke(stroke500);
                            Core.efisFont.writeWord(g, "UP", 547f, 454f, 0.05f);
                        } else if (flapCommand == 1) { // 1
                            g.drawLine(504, 477, 529, 477);
                            g.setStroke(stroke500);
                            Core.efisFont.writeNumber(g, 1, 547f, 477f, 0.05f);
                        } else if (flapCommand == 2) { // 5
                            g.drawLine(504, 501, 529, 501);
                            g.setStroke(stroke500);
                            Core.efisFont.writeNumber(g, 5, 547f, 501f, 0.05f);
                        } else if (flapCommand == 3) { // 10
                            g.drawLine(504, 524, 529, 524);
                            g.setStroke(stroke500);
                            Core.efisFont.writeNumber(g, 10, 559f, 524f, 0.05f);
                        } else if (flapCommand == 4) { // 20
                            g.drawLine(504, 547, 529, 547);
                            g.setStroke(stroke500);
                            Core.efisFont.writeNumber(g, 20, 559f, 547f, 0.05f);
                        } else if (flapCommand == 5) { // 25
                            g.drawLine(504, 571, 529, 571);
                            g.setStroke(stroke500);
                            Core.efisFont.writeNumber(g, 25, 559f, 571f, 0.05f);
                        } else { // 30
                            g.drawLine(504, 594, 529, 594);
                            g.setStroke(stroke500);
                            Core.efisFont.writeNumber(g, 30, 559f, 594f, 0.05f);
                        }
                    }
                }
            } else {
                noFlapsTrans = g.getTransform();
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                g.setColor(Color.BLACK);
                // The alternate layout erases a box starting 8 px further left to include the
                // scale labels.
                g.fillRect(436, 453, 160, 151);
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g.setStroke(stroke20);
                g.setColor(colBlue);
                g.translate(27, 19);
                g.draw(pFlapsWord);
                g.setTransform(noFlapsTrans);

                g.setColor(colWhite);
                g.draw(pAltnFlapsScale);
                teFlapOutbdL.drawTeAltn(g, 469);
                teFlapInbdL.drawTeAltn(g, 489);
                teFlapInbdR.drawTeAltn(g, 531);
                teFlapOutbdR.drawTeAltn(g, 551);
                leFlap1.drawLe(g);
                leFlap2.drawLe(g);
                leFlap3.drawLe(g);
                leFlap4.drawLe(g);
                leFlap5.drawLe(g);
                leFlap6.drawLe(g);

                g.setColor(colWhite);
                g.setStroke(stroke600);
                // White 5 and 25 labels beside the second and fifth ticks on both sides.
                Core.efisFont.writeNumber(g, 5, 454f, 515f, 0.037f);
                Core.efisFont.writeNumber(g, 25, 454f, 577f, 0.037f);
                Core.efisFont.writeNumber(g, 5, 579f, 515f, 0.037f);
                Core.efisFont.writeNumber(g, 25, 587f, 577f, 0.037f);
            }
            g.setTransform(noTrans);
        }
    }

    /**
     * Repaints the compact fuel page: frame, tank boxes coloured by imbalance, unit label, and
     * quantities while any fuel gauge system is powered. Optional aux and stabilizer boxes follow
     * Option.fuelAux and Option.fuelHst.
     */
    void drawFuelCompacted(Graphics2D g, Point pos, boolean updateAll) {
        if (updateAll || compactFuelUpd) {
            g.translate(pos.x, pos.y);
            g.setColor(Color.BLACK);
            g.fillRect(51, 366, 332, 217);
            g.setStroke(stroke600);
            g.setColor(colBlue);
            Core.efisFont.writeWord(g, "FUEL QTY", 186f, 377f, 0.037f);
            g.setStroke(stroke20);
            g.draw(pFuelFrame);
            // Main 1/4 boxes turn amber with imbal14 or imbalSym, and main 2/3 boxes with imbal23
            // or imbalSym.
            g.setColor((Fuel.imbal14 || Fuel.imbalSym) ? colAmber : colWhite);
            g.draw(pFuelBoxesM14);
            g.setColor((Fuel.imbal23 || Fuel.imbalSym) ? colAmber : colWhite);
            g.draw(pFuelBoxesM23);
            g.setColor(colWhite);
            if (Option.fuelHst != 0) {
                g.draw(pFuelBoxStb);
            }
            g.draw(pFuelBoxesRes);
            // With an aux tank the centre box moves down from y 404 to 439 and the unit label from
            // 475 to 497, making room for the aux box at 400.
            if (Option.fuelAux != 0) {
                g.draw(pFuelBoxAux);
                g.draw(new Rectangle2D.Float(186.5f, 439f, 61f, 28f));
                g.setColor(colUltraWhite);
                g.setStroke(stroke600);
                Core.efisFont.writeWord(g, Option.weightsInKg ? "KGS X" : "LBS X", 200f, 497f, 0.037f);
                Core.efisFont.writeNumber(g, 1000, 226f, 513f, 0.037f);
            } else {
                g.draw(new Rectangle2D.Float(186.5f, 404f, 61f, 28f));
                g.setColor(colUltraWhite);
                g.setStroke(stroke600);
                Core.efisFont.writeWord(g, Option.weightsInKg ? "KGS X" : "LBS X", 200f, 475f, 0.037f);
                Core.efisFont.writeNumber(g, 1000, 226f, 491f, 0.037f);
            }
            // Quantities are drawn only while Fuel.anyFqisPowered. Boxes and labels are drawn
            // regardless.
            if (Fuel.anyFqisPowered) {
                g.setStroke(stroke500);
                g.setColor((Fuel.imbal14 || Fuel.imbalSym) ? colAmber : colUltraWhite);
                Core.efisFont.writeDeciNum(g, Fuel.tankM1.eiuQty, 90f, 515f, 0.05f, 1, 1);
                Core.efisFont.writeDeciNum(g, Fuel.tankM4.eiuQty, 367f, 515f, 0.05f, 1, 1);
                g.setColor((Fuel.imbal23 || Fuel.imbalSym) ? colAmber : colUltraWhite);
                Core.efisFont.writeDeciNum(g, Fuel.tankM2.eiuQty, 154f, 462f, 0.05f, 1, 1);
                Core.efisFont.writeDeciNum(g, Fuel.tankM3.eiuQty, 303f, 462f, 0.05f, 1, 1);
                g.setColor(colUltraWhite);
                // The centre quantity's y follows the centre box: 453 with an aux tank, 418
                // without.
                Core.efisFont.writeDeciNum(g, Fuel.tankCe.eiuQty, 235f, (Option.fuelAux != 0) ? 453f : 418f, 0.05f, 1, 1);
                Core.efisFont.writeDeciNum(g, Fuel.tankR2.eiuQty, 154f, 505f, 0.05f, 1, 1);
                Core.efisFont.writeDeciNum(g, Fuel.tankR3.eiuQty, 303f, 505f, 0.05f, 1, 1);
                if (Option.fuelAux != 0) {
                    Core.efisFont.writeDeciNum(g, Fuel.tankAu.eiuQty, 229f, 414f, 0.05f, 1, 1);
                }
                if (Option.fuelHst != 0) {
                    Core.efisFont.writeDeciNum(g, Fuel.tankSt.eiuQty, 229f, 553f, 0.05f, 1, 1);
                }
            }
            g.setTransform(noTrans);
        }
    }


    /**
     * Called from drawIt's full-update label pass while drawIt's translation to pos is in effect,
     * so it does not translate itself. It leaves stroke600 set.
     */
    void drawBrakeTempFrames(Graphics2D g) {
        g.setStroke(stroke600);
        g.setColor(colBlue);
        Core.efisFont.writeWord(g, "BRAKE TEMP", 177f, 377f, 0.037f);
        g.setStroke(stroke20);
        g.draw(pBrakeTempFrame);
        g.setStroke(stroke600);
    }

    /**
     * Repaints the wheel and brake temperature digits for the compact brake page. Wheel and brake
     * frames are drawn on every repaint, digits only while brakeTempOn.
     */
    void drawBrakeTempData(Graphics2D g, Point pos, boolean updateAll) {
        // wheels, brakes numbering: 1 2
        //                           3 4
        if (updateAll || anyBrakeUpd) {
            g.translate(pos.x, pos.y);

            // On a full update drawIt has already blacked the whole screen, so only a partial
            // update erases here.
            if (!updateAll && anyBrakeUpd) {
                g.setColor(Color.BLACK);
                g.fillRect(107, 393, 219, 180);
            }

            // draw wheel rims
            g.setColor(colWhite);
            g.setStroke(stroke20);
            g.drawRect(115, 400, 20, 28);
            g.drawRect(154, 400, 20, 28);
            g.drawRect(115, 441, 20, 28);
            g.drawRect(154, 441, 20, 28);
            g.drawRect(260, 400, 20, 28);
            g.drawRect(299, 400, 20, 28);
            g.drawRect(260, 441, 20, 28);
            g.drawRect(299, 441, 20, 28);

            // draw brake rims
            g.drawRect(134, 497, 20, 28);
            g.drawRect(173, 497, 20, 28);
            g.drawRect(134, 538, 20, 28);
            g.drawRect(173, 538, 20, 28);
            g.drawRect(241, 497, 20, 28);
            g.drawRect(280, 497, 20, 28);
            g.drawRect(241, 538, 20, 28);
            g.drawRect(280, 538, 20, 28);

            if (brakeTempOn) {
                g.setStroke(stroke500);

                // Wheel temps, amber above 4
                g.setColor(wL1 > 4 ? colAmber : colUltraWhite);
                Core.efisFont.writeNumber(g, wL1, 125f, 414f, 0.05f);
                g.setColor(wL2 > 4 ? colAmber : colUltraWhite);
                Core.efisFont.writeNumber(g, wL2, 164f, 414f, 0.05f);

                g.setColor(wL3 > 4 ? colAmber : colUltraWhite);
                Core.efisFont.writeNumber(g, wL3, 125f, 455f, 0.05f);
                g.setColor(wL4 > 4 ? colAmber : colUltraWhite);
                Core.efisFont.writeNumber(g, wL4, 164f, 455f, 0.05f);

                g.setColor(wR1 > 4 ? colAmber : colUltraWhite);
                Core.efisFont.writeNumber(g, wR1, 270f, 414f, 0.05f);
                g.setColor(wR2 > 4 ? colAmber : colUltraWhite);
                Core.efisFont.writeNumber(g, wR2, 309f, 414f, 0.05f);

                g.setColor(wR3 > 4 ? colAmber : colUltraWhite);
                Core.efisFont.writeNumber(g, wR3, 270f, 455f, 0.05f);
                g.setColor(wR4 > 4 ? colAmber : colUltraWhite);
                Core.efisFont.writeNumber(g, wR4, 309f, 455f, 0.05f);

                // Brake temps, amber above 4
                g.setColor(bL1 > 4 ? colAmber : colUltraWhite);
                Core.efisFont.writeNumber(g, bL1, 144f, 511f, 0.05f);
                g.setColor(bL2 > 4 ? colAmber : colUltraWhite);
                Core.efisFont.writeNumber(g, bL2, 183f, 511f, 0.05f);

                g.setColor(bL3 > 4 ? colAmber : colUltraWhite);
                Core.efisFont.writeNumber(g, bL3, 144f, 552f, 0.05f);
                g.setColor(bL4 > 4 ? colAmber : colUltraWhite);
                Core.efisFont.writeNumber(g, bL4, 183f, 552f, 0.05f);

                g.setColor(bR1 > 4 ? colAmber : colUltraWhite);
                Core.efisFont.writeNumber(g, bR1, 251f, 511f, 0.05f);
                g.setColor(bR2 > 4 ? colAmber : colUltraWhite);
                Core.efisFont.writeNumber(g, bR2, 290f, 511f, 0.05f);

                g.setColor(bR3 > 4 ? colAmber : colUltraWhite);
                Core.efisFont.writeNumber(g, bR3, 251f, 552f, 0.05f);
                g.setColor(bR4 > 4 ? colAmber : colUltraWhite);
                Core.efisFont.writeNumber(g, bR4, 290f, 552f, 0.05f);
            }
            g.setTransform(noTrans);
        }
    }

    /**
     * Called only while pneuOn. Static labels are drawn on full updates, and five value areas
     * repaint on their own flags. Option.eicasSatGwWt moves the cabin altitude block 41 px left
     * (172 against 213) and the rate and dP block 32 px left.
     */
    void drawPneumatics(Graphics2D g, Point pos, boolean updateAll) {
        g.setStroke(stroke600);

        if (updateAll) {
            g.translate(pos.x, pos.y);
            g.setColor (colBlue);
            Core.efisFont.writeWord(g, "DUCT PRESS", 178f, 605f, 0.037f);

            if (Option.eicasSatGwWt) { // layout with SAT and gross weight
                Core.efisFont.writeWord(g, "CAB ALT", 56f, 635f, 0.037f);
                Core.efisFont.writeWord(g, "RATE", 216f, 635f, 0.037f);
                Core.efisFont.writeWord(g, "LDG ALT", 56f, 655f, 0.037f);
                Core.efisFont.writeWord(g, "dP", 255f, 655f, 0.037f);

            } else {
                Core.efisFont.writeWord(g, "CAB ALT", 97f, 635f, 0.037f);
                Core.efisFont.writeWord(g, "RATE", 248f, 635f, 0.037f);
                Core.efisFont.writeWord(g, "LDG ALT", 97f, 655f, 0.037f);
                Core.efisFont.writeWord(g, "dP", 287f, 655f, 0.037f);
            }
            g.setTransform(noTrans);
        }

        if (updateAll || ductUpdL) {
            g.translate(pos.x, pos.y);
            g.setRenderingHint(
                    RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_OFF);
            g.setColor(Color.BLACK);
            g.fillRect(127, 591, 30, 24);
            g.setRenderingHint(
                    RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_ON);

            // Left duct pressure shown while left timer is above 13,
            // or while right timer is between 10 and 13.
            if (timerDuctL > 13 || (timerDuctR > 9 && timerDuctR <= 13)) {
                g.setStroke(stroke500);
                g.setColor(ductPsiL < 12 ? colAmber : colWhite);
                Core.efisFont.writeNumber(g, ductPsiL, 148f, 603f, 0.05f);
            }
            g.setTransform(noTrans);
        }

        if (updateAll || ductUpdR) {
            g.translate(pos.x, pos.y);
            g.setRenderingHint(
                    RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_OFF);
            g.setColor(Color.BLACK);
            g.fillRect(282, 591, 30, 24);
            g.setRenderingHint(
                    RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_ON);

            // Right duct pressure shown while right timer is above 13,
            // or while left timer is between 10 and 13.
            if (timerDuctR > 13 || (timerDuctL > 9 && timerDuctL <= 13)) {
                g.setStroke(stroke500);
                g.setColor(ductPsiR < 12 ? colAmber : colWhite);
                Core.efisFont.writeNumber(g, ductPsiR, 303f, 603f, 0.05f);
            }
            g.setTransform(noTrans);
        }

        if (updateAll || altitudeUpd) {
            g.translate(pos.x, pos.y);
            int x = Option.eicasSatGwWt ? 172 : 213;

            g.setRenderingHint(
                    RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_OFF);
            g.setColor(Color.BLACK);
            // One erase area covers both the cabin altitude row at 633 and the landing altitude
            // row at 653.
            g.fillRect(x - 56, 621, 64, 45);
            g.setRenderingHint(
                    RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_ON);

            g.setStroke(stroke500);
            g.setColor(colWhite);
            if (ldgAltVisible) {
                Core.efisFont.writeNumber(g, ldgAlt, x, 653f, 0.05f);
            }
            // The landing altitude is drawn white first. The cabin altitude then takes red, amber
            // above 8500, or stays white.
            if (cabAltRed) {
                g.setColor(colRed);

            } else if (cabAlt > 8500) {
                g.setColor(colAmber);
            }

            Core.efisFont.writeNumber(g, cabAlt, x, 633f, 0.05f);
            g.setTransform(noTrans);
        }

        if (updateAll || altModeUpd) {
            g.translate(pos.x, pos.y);
            int x = Option.eicasSatGwWt ? 191 : 232;
            g.setRenderingHint(
                    RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_OFF);
            g.setColor(Color.BLACK);
            g.fillRect(x - 7, 645, 41, 21);
            g.setRenderingHint(
                    RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_ON);
            g.setStroke(stroke600);

            if (ldgAltVisible) {
                if (manLdgAltModeOn) {
                    g.setColor(colAmber);
                    Core.efisFont.writeWord(g, "MAN", x, 655f, 0.037f);

                } else {
                    g.setColor(colWhite);
                    Core.efisFont.writeWord(g, "AUTO", x, 655f, 0.037f);
                }
            }
            g.setTransform(noTrans);
        }

        if (updateAll || deltaAndRateUpd) {
            // The whole block is shifted 2 px right of pos, and both erase rectangles sit 4 px
            // left of their nominal offsets.
            g.translate(pos.x + 2, pos.y);
            int x = Option.eicasSatGwWt ? 301 : 333;
            g.setRenderingHint(
                    RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_OFF);
            g.setColor(Color.BLACK);
            g.fillRect(x - 51 - 4, 621, 26, 25);
            g.fillRect(x - 30 - 4, 621, 42, 45);
            g.setRenderingHint(
                    RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_ON);
            g.setStroke(stroke500);

            g.setColor(colWhite);
            // Positive rates go through writeNumberPlus, zero and negative rates through
            // writeNumber.
            if (rate > 0) {
                Core.efisFont.writeNumberPlus(g, rate, x, 633f, 0.05f);
            } else {
                Core.efisFont.writeNumber(g, rate, x, 633f, 0.05f);
            }

            // dP keeps the white from the rate digits unless psiCol selects amber or red.
            if (psiCol == 1) {
                g.setColor(colAmber); // dp amber
            } else if (psiCol == 2) {
                g.setColor(colRed); // dp red
            }

            Core.efisFont.writeDeciNum(g, deltaPsi, x, 653f, 0.05f, 2, 1);
            g.setTransform(noTrans);
        }
    }

    /**
     * Labels are drawn on full updates. Then, per layout, the SAT, gross weight, total fuel and
     * fuel temperature/TO REMAIN areas repaint on their own flags. The gross weight and fuel
     * weight flags come from updFlags, copied from the caller each refresh.
     */
    void drawWeights(Graphics2D g, Point pos, boolean updateAll) {
        g.setStroke(stroke600);

        if (updateAll) {
            g.translate(pos.x, pos.y);
            g.setColor(colBlue);
            if (Option.eicasSatGwWt) { // layout with SAT and gross weight

                Core.efisFont.writeWord(g, "GROSS", 334f, 610f, 0.037f);
                Core.efisFont.writeWord(g, "WT", 334f, 625f, 0.037f);
                Core.efisFont.writeWord(g, "TOTAL", 334f, 640f, 0.037f);
                Core.efisFont.writeWord(g, "FUEL", 334f, 655f, 0.037f);

                Core.efisFont.writeWord(g, "SAT", 545f, 625f, 0.037f);
                if (Fuel.jettArmed) {
                    Core.efisFont.writeWord(g, "TO REMAIN", 466f, 655f, 0.037f);

                } else {
                    Core.efisFont.writeWord(g, "FUEL", 536f, 640f, 0.037f);
                    Core.efisFont.writeWord(g, "TEMP", 536f, 655f, 0.037f);
                }

                g.setColor(colWhite);
                Core.efisFont.writeWord(g,
                        Option.weightsInKg ? "KGS X" : "LBS X", 467f, 625f, 0.037f);
                Core.efisFont.writeNumber(g, 1000, 493f, 640f, 0.037f);
            } else {
                Core.efisFont.writeWord(g, "TOTAL FUEL", 414f, 629f, 0.037f);
                if (Fuel.jettArmed) {
                    Core.efisFont.writeWord(g, "TO REMAIN", 423f, 655f, 0.037f);
                } else {
                    Core.efisFont.writeWord(g, "TEMP", 467f, 655f, 0.037f);
                }

                g.setColor(colWhite);
                Core.efisFont.writeWord(g,
                        Option.weightsInKg ? "KGS X" : "LBS X", 582f, 629f, 0.037f);
                Core.efisFont.writeNumber(g, 1000, 608f, 644f, 0.037f);

            }
            g.setTransform(noTrans);
        }

        if (Option.eicasSatGwWt) { // layout with SAT and gross weight

            if (updateAll || satUpd) {
                g.translate(pos.x, pos.y);
                g.setRenderingHint(
                        RenderingHints.KEY_ANTIALIASING,
                        RenderingHints.VALUE_ANTIALIAS_OFF);
                g.setColor(Color.BLACK);
                g.fillRect(572, 609, 55, 27);
                g.setRenderingHint(
                        RenderingHints.KEY_ANTIALIASING,
                        RenderingHints.VALUE_ANTIALIAS_ON);
                g.setColor(colUltraWhite);
                g.setStroke(stroke500);
                Core.efisFont.writeNumberPlus(g, sat, 606f, 623f, 0.05f);

                g.setStroke(stroke600); //superscript C
                Core.efisFont.writeWord(g, "C", 619f, 625f, 0.037f);
                g.setTransform(noTrans);
            }

            if (updateAll || updFlags.grWeight) {
                g.translate(pos.x, pos.y);
                g.setRenderingHint(
                        RenderingHints.KEY_ANTIALIASING,
                        RenderingHints.VALUE_ANTIALIAS_OFF);
                g.setColor(Color.BLACK);
                g.fillRect(386, 604, 69, 32);

                // With no gross weight for the display the area is only erased.
                if (FmcPerf.gwOnEicas) {
                    g.setRenderingHint(
                            RenderingHints.KEY_ANTIALIASING,
                            RenderingHints.VALUE_ANTIALIAS_ON);
                    g.setColor(colUltraWhite);
                    g.setStroke(stroke450);

                    Core.efisFont.writeDeciNum(g, FmcPerf.eicasGwDigs,
                            444f, 620f, 0.065f, 4, 1);
                } else {
                    g.setRenderingHint(
                            RenderingHints.KEY_ANTIALIASING,
                            RenderingHints.VALUE_ANTIALIAS_ON);
                }
                g.setTransform(noTrans);
            }

            if (updateAll || updFlags.fuelWeight) {
                g.translate(pos.x, pos.y);
                g.setRenderingHint(
                        RenderingHints.KEY_ANTIALIASING,
                        RenderingHints.VALUE_ANTIALIAS_OFF);
                g.setColor(Color.BLACK);
                g.fillRect(386, 635, 69, 32);
                g.setRenderingHint(
                        RenderingHints.KEY_ANTIALIASING,
                        RenderingHints.VALUE_ANTIALIAS_ON);

                // Fuel weight digits are drawn only while any fuel gauge system is powered.
                if (Fuel.anyFqisPowered) { //fuel weight on display
                    g.setColor(colUltraWhite);
                    g.setStroke(stroke450);
                    Core.efisFont.writeDeciNum(g, FmcPerf.eicasFuelDigs, 444f, 650f, 0.065f,
                            FmcPerf.eicasFuelDigLen, 1);
                }
                g.setTransform(noTrans);
            }

            if (updateAll || fuelTempUpd) {
                g.translate(pos.x, pos.y);
                g.setRenderingHint(
                        RenderingHints.KEY_ANTIALIASING,
                        RenderingHints.VALUE_ANTIALIAS_OFF);
                g.setColor(Color.BLACK);

                if (Fuel.jettArmed) { //jettison armed: display TO REMAIN

                    g.fillRect(560, 635, 69, 32);
                    g.setRenderingHint(
                            RenderingHints.KEY_ANTIALIASING,
                            RenderingHints.VALUE_ANTIALIAS_ON);

                    // Fuel.belowRemainFlash is read live here. While it is false the TO REMAIN
                    // area stays black.
                    if (Fuel.belowRemainFlash) {
                        g.setColor(aboveRemain ? colMagenta : colUltraWhite); //abv: m, blw: u/w
                        g.setStroke(stroke450);
                        Core.efisFont.writeDeciNum(g, toRemain, 618f, 650f, 0.065f, 1, 1);
                    }
                } else { //jettison not armed, display temperature
                    g.fillRect(572, 639, 55, 27);
                    g.setRenderingHint(
                            RenderingHints.KEY_ANTIALIASING,
                            RenderingHints.VALUE_ANTIALIAS_ON);

                    if (fuelTempShown) {
                        g.setColor (fuelTempAmber ? colAmber : colUltraWhite);
                        g.setStroke(stroke600);
                        Core.efisFont.writeWord(g, "C", 619f, 655f, 0.037f);
                        g.setStroke(stroke500);
                        Core.efisFont.writeNumberPlus(g, fuelTemp, 606f, 653f, 0.05f);
                    }
                }
                g.setTransform(noTrans);
            }

        } else {

            if (updateAll || updFlags.fuelWeight) {
                g.translate(pos.x, pos.y);
                g.setRenderingHint(
                        RenderingHints.KEY_ANTIALIASING,
                        RenderingHints.VALUE_ANTIALIAS_OFF);
                g.setColor(Color.BLACK);
                g.fillRect(504, 610, 69, 32);
                g.setRenderingHint(
                        RenderingHints.KEY_ANTIALIASING,
                        RenderingHints.VALUE_ANTIALIAS_ON);
                g.setColor(colUltraWhite);
                g.setStroke(stroke450);

                Core.efisFont.writeDeciNum(g, FmcPerf.eicasFuelDigs, 563f, 625f,
                        0.065f, FmcPerf.eicasFuelDigLen, 1);
                g.setTransform(noTrans);
            }

            if (updateAll || fuelTempUpd) {
                g.translate(pos.x, pos.y);
                g.setRenderingHint(
                        RenderingHints.KEY_ANTIALIASING,
                        RenderingHints.VALUE_ANTIALIAS_OFF);
                g.setColor(Color.BLACK);

                if (Fuel.jettArmed) {
                    g.fillRect(506, 640, 69, 31);
                    g.setRenderingHint(
                            RenderingHints.KEY_ANTIALIASING,
                            RenderingHints.VALUE_ANTIALIAS_ON);

                    if (Fuel.belowRemainFlash) {
                        g.setColor(aboveRemain ? colMagenta : colUltraWhite); // above: m, below: u/w
                        g.setStroke(stroke450); // same size as total fuel, not as temperature
                        Core.efisFont.writeDeciNum(g, toRemain, 563f, 655f, 0.065f, 1, 1);
                    }
                } else {
                    g.fillRect(510, 640, 53, 27);
                    g.setRenderingHint(
                            RenderingHints.KEY_ANTIALIASING,
                            RenderingHints.VALUE_ANTIALIAS_ON);

                    if (fuelTempShown) {
                        g.setColor(fuelTempAmber ? colAmber : colUltraWhite);
                        g.setStroke(stroke600);
                        Core.efisFont.writeWord(g, "C", 555f, 655f, 0.037f);

                        g.setStroke(stroke500);
                        Core.efisFont.writeNumberPlus(g, fuelTemp, 542f, 653f, 0.05f);
                    }
                }
                g.setTransform(noTrans);
            }
        }
    }

  /**
   * Paints the whole page at pos. It returns at once if the 662 × 685 area misses the clip.
   * Without EIU power it only fills black when blankUpd is set. Otherwise u is the full-redraw
   * flag, and each area is painted when u or its own flag is set. Must follow setDataFromEiu,
   * whose flags decide what is repainted.
   */
  @Override
  void drawIt(Graphics2D g, Point pos, boolean updateAll) {

    int x = pos.x, y = pos.y;

    if (!g.hitClip(x, y, 662, 685)) {
      return;
    }

    if (!eiuIsPowered) {
      if (blankUpd) {
        g.setColor(Color.BLACK);
        g.fillRect(x, y, 662, 685);
      }
      return;
    }

    // Saved before translating so every block, and the engine and page methods, can restore the
    // caller's transform.
    noTrans = g.getTransform();

    g.translate(x, y);

    // Brightness changes (sensorUpd, brtVoltage.upd) force a full repaint because strokes and
    // colours were rebuilt. blankUpd repaints everything once power returns.
    boolean u = updateAll || sensorUpd || brtVoltage.upd || blankUpd || updAll;

    if (u) {
      g.setColor(Color.BLACK);
      g.fillRect(0, 0, 662, 685);
    }

    // Alert messages

    if (u || updFlags.alertMsg) {

      g.setColor(Color.BLACK);
      // The message area is fully erased, then rebuilt from the message lists in list order.
      g.fillRect(412, 18, 250, 302);

      g.translate(433, 43);

      // Holds the monitor of EiuSystem.messages while reading its counts and index arrays.
      synchronized (EiuSystem.messages) {

        g.setColor(colWhite);
        g.setStroke(stroke600);

        if (EiuSystem.isRecall) {
          Core.efisFont.writeWord(g, "RECALL", -1, 262, 0.037f);
        }
        Core.efisFont.writeWord(g, EiuSystem.messages.strPageNumber, 143, 262, 0.037f);

        // exceedCue takes precedence over the STATUS cue in the same spot.
        if (EiuSystem.exceedCue) {
          g.setColor(colBlue);
          Core.efisFont.writeWord(g, "VVVVVV", 69, 262, 0.037f);
        } else if (EiuSystem.messages.newStatusMsg && Mawea.starterCutoutInhibTimer == 0) {
          g.setColor(colBlue);
          Core.efisFont.writeWord(g, "STATUS", 69, 262, 0.037f);
        }

        g.setStroke(stroke500);
        int i = 0;
        int e;

        // Warning messages

        g.setColor(colRed);
        // Warnings are drawn newest first from addedAmountW downward, 24 px per row. The i < 264
        // bound allows at most 11 rows (y 0 to 240) shared by all alert types.
        e = EiuSystem.messages.addedAmountW;
        while (e > 0 && i < 264) {
          Core.efisFont.writeWord(g, EiuSystem.messages.wMsg[EiuSystem.messages.wMsgDisp[--e]].string, 0, i, 0.05f);
          i += 24;
        }

        // Caution messages

        g.setColor(colAmber);

        // During a starter cutout only the four starter cutout cautions are listed, each only if
        // added, and advisories and memos are skipped.
        if (EiuSystem.isStarterCutout) {

          if (isEsdAdded(g, EiuSystem.messages.cStarterCutout1, i)) {
            i += 24;
          }

          if (isEsdAdded(g, EiuSystem.messages.cStarterCutout2, i)) {
            i += 24;
          }

          if (isEsdAdded(g, EiuSystem.messages.cStarterCutout3, i)) {
            i += 24;
          }

          if (isEsdAdded(g, EiuSystem.messages.cStarterCutout4, i)) {
            i += 24;
          }

        } else {

          // Example: addedAmountC 5 and uncanceledAmountC 2 draw cMsgDisp[4] then cMsgDisp[3]. The
          // loop after it then lists cMsgDisp from arrayBeginDispC − 1 down to 0.
          if (EiuSystem.messages.uncanceledAmountC > 0) {
            e = EiuSystem.messages.addedAmountC;
            while (e > EiuSystem.messages.addedAmountC - EiuSystem.messages.uncanceledAmountC && i < 264) {
              Core.efisFont.writeWord(g, EiuSystem.messages.cMsg[EiuSystem.messages.cMsgDisp[--e]].string, 0, i, 0.05f);
              i += 24;
            }
          }

          e = EiuSystem.messages.arrayBeginDispC;
          while (e > 0 && i < 264) {
            Core.efisFont.writeWord(g, EiuSystem.messages.cMsg[EiuSystem.messages.cMsgDisp[--e]].string, 0, i, 0.05f);
            i += 24;
          }
        }

        if (!EiuSystem.isStarterCutout) {

          // Advisory messages, indented

          if (EiuSystem.messages.uncanceledAmountA > 0) {
            // Advisories follow the same two-pass order as cautions, indented 12 px.
            e = EiuSystem.messages.addedAmountA;
            while (e > EiuSystem.messages.addedAmountA - EiuSystem.messages.uncanceledAmountA && i < 264) {
              Core.efisFont.writeWord(g, EiuSystem.messages.aMsg[EiuSystem.messages.aMsgDisp[--e]].string, 12, i, 0.05f);
              i += 24;
            }
          }

          e = EiuSystem.messages.arrayBeginDispA;
          while (e > 0 && i < 264) {
            Core.efisFont.writeWord(g, EiuSystem.messages.aMsg[EiuSystem.messages.aMsgDisp[--e]].string, 12, i, 0.05f);
            i += 24;
          }

          // Memo messages, drawn upward from the bottom line until they reach the last alert line

          if (i < 264) {
            // Memos fill upward from row 240 and stop above the last alert row. Example: 3 alert
            // rows leave i at 72 and lastPosY at 48, so memos use rows 240 down to 72, at most 8
            // entries.
            int lastPosY = i - 24;
            i = 240;
            g.setColor(colUltraWhite);
            e = EiuSystem.messages.addedAmountM;
            while (e > 0 && i > lastPosY) {
              Core.efisFont.writeWord(g, EiuSystem.messages.mMsg[EiuSystem.messages.mMsgDisp[--e]].string, 0, i, 0.05f);
              i -= 24;
            }
          }
        }
      }
      // Undoes the message translation, returning to the pos frame used by the blocks below.
      g.translate(-433, -43);
    }

    // Inflight start level/speed

    if (u || updFlags.infltStart) {
      // The inflight start area is erased and, while EiuSystem.infltStartOn, shows FL, KTS and the
      // string in magenta.
      g.setColor(Color.BLACK);
      g.fillRect(422, 318, 196, 27);

      if (EiuSystem.infltStartOn) {
        g.setColor(colMagenta);
        g.setStroke(stroke600);
        Core.efisFont.writeWord(g, "FL", 432, 333, 0.037f);
        Core.efisFont.writeWord(g, "KTS", 591, 333, 0.037f);
        g.setStroke(stroke500);
        Core.efisFont.writeWord(g, EiuSystem.strInfltStart, 453, 331, 0.05f);
      }
    }

    // TAT

    if (u || tatUpd) {
      g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
      g.setColor(Color.BLACK);
      g.fillRect(98, 30, 55, 28);
      g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

      // TAT digits only with air data. The erase runs regardless, so the field blanks when air
      // data is lost.
      if (adcOn) {
        g.setStroke(stroke500);
        g.setColor(colUltraWhite);
        Core.efisFont.writeNumberPlus(g, tat, 131, 44, 0.05f);
        g.setStroke(stroke600);
        Core.efisFont.writeWord(g, "C", 144, 45.5f, 0.04f);
      }
    }

    // Thrust limit mode and assumed temperature

    if (u || thrModeUpd) {
      g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
      g.setColor(Color.BLACK);
      g.fillRect(174, 30, 173, 28);
      g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

      // Same four conditions as the thrust reference digits.
      if (adcOn && allHeated && fmcPowered && !anyReverse) {

        g.setStroke(stroke500);
        g.setColor(colGreen);

        if (thrLimMode >= 3 && thrLimMode <= 5) {

          // A rounded assumed temperature of -99 selects the plain TO labels. Any other value
          // selects the D-TO labels plus the temperature and a C.
          if (assumedTmp == -99) {
            Core.efisFont.writeWord(g, (thrLimMode == 3) ? "TO" : (thrLimMode == 4 ? "TO 1" : "TO 2"), 185, 44, 0.05f);
          } else {
            Core.efisFont.writeWord(g, (thrLimMode == 3) ? "D-TO" : (thrLimMode == 4 ? "D-TO 1" : "D-TO 2"), 185, 44, 0.05f);
            Core.efisFont.writeNumberPlus(g, assumedTmp, 325, 44, 0.05f);
            g.setStroke(stroke600);
            Core.efisFont.writeWord(g, "C", 338, 45.5f, 0.04f);
          }

        } else {
          // 0 gives CLB, and 1 or 2 give CLB when the matching above-climb flag is set, else CLB 1
          // or CLB 2. 7 gives G/A, 8 CON, and every other value, such as 6, CRZ.
          Core.efisFont.writeWord(g, (thrLimMode == 0 || (thrLimMode == 1 && FmcThrustLim.abvClb1) || (thrLimMode == 2 && FmcThrustLim.abvClb2)) ? "CLB" : (thrLimMode == 1 ? "CLB 1" : (thrLimMode == 2 ? "CLB 2" : (thrLimMode == 7 ? "G/A" : (thrLimMode == 8 ? "CON" : "CRZ")))), 185, 44, 0.05f);
        }
      }
    }

    // Engine labels, different on each engine model

    if (Option.engineModel == 0) {

      // Static labels for engine model 0 are drawn only on full updates. Their values repaint
      // through the engine objects below.
      if (u) {

        // "WAI" for each side

        if (waiOnL) {
          g.setStroke(stroke500);
          g.setColor(colGreen);
          Core.efisFont.writeWord(g, "WAI", 108, 293, 0.05f);
        }

        if (waiOnR) {
          g.setStroke(stroke500);
          g.setColor(colGreen);
          Core.efisFont.writeWord(g, "WAI", 306, 293, 0.05f);
        }

        g.setStroke(stroke600);
        g.setColor(colBlue);

        // TAT Label

        Core.efisFont.writeWord(g, "TAT", 66, 46, 0.04f);

        // N1 label built from N and a smaller 1.
        Core.efisFont.writeWord(g, "N", 212, 175, 0.04f);
        Core.efisFont.writeNumber(g, 1, 223, 180, 0.04f);

        if (!compacted) {
          Core.efisFont.writeWord(g, "EGT", 208, 455, 0.04f);
        } else {
          Core.efisFont.writeWord(g, "EGT", 208, 344, 0.037f);
          // The brake page replaces the oil, vibration and N2 labels with the brake frame. The
          // fuel page, 5, shows none of them.
          if (eicasPage == 3) {
            drawBrakeTempFrames(g);
          } else if (eicasPage != 5) {
            if (compactOil) {
              Core.efisFont.writeWord(g, "OIL P", 201, 479, 0.037f);
              Core.efisFont.writeWord(g, "OIL T", 201, 509, 0.037f);
              Core.efisFont.writeWord(g, "OIL Q", 201, 539, 0.037f);
            }
            if (compactVib) {
              Core.efisFont.writeWord(g, "VIB", 210, 569, 0.037f);
            }
            if (compactN2) {
              Core.efisFont.writeWord(g, "N", 212, 395, 0.037f);
              Core.efisFont.writeNumber(g, 2, 223, 400, 0.037f);
              Core.efisFont.writeWord(g, "FF", 212, 431, 0.037f);
              // On fuel cutoff the side gets a magenta 15, with XB above it when compactXb is set
              // for that side.
              if (compactFuelCutL) {
                g.setColor(colMagenta);
                if (compactXbL) {
                  Core.efisFont.writeWord(g, "XB", 117, 383, 0.037f);
                }
                Core.efisFont.writeNumber(g, 15, 126, 398, 0.037f);
              }
              if (compactFuelCutR) {
                g.setColor(colMagenta);
                if (compactXbR) {
                  Core.efisFont.writeWord(g, "XB", 316, 383, 0.037f);
                }
                Core.efisFont.writeNumber(g, 15, 325, 398, 0.037f);
              }
            }
          }
          g.setColor(colRed);
          if (compactStartModeL) {
            // Red start-mode figure over that side's EGT, 750 for this model.
            Core.efisFont.writeNumber(g, 750, 126, 344, 0.037f);
          }
          if (compactStartModeR) {
            Core.efisFont.writeNumber(g, 750, 324.5f, 344, 0.037f);
          }
        }
      }

      // The engine objects translate by x, y themselves, so the pos translation is dropped first.
      g.setTransform(noTrans);
      cf6eng1.drawComponent(g, u, x, y);
      cf6eng2.drawComponent(g, u, x, y);
      cf6eng3.drawComponent(g, u, x, y);
      cf6eng4.drawComponent(g, u, x, y);

    } else if (Option.engineModel == 1) {

      if (u) {

        // "WAI" for each side

        if (waiOnL) {
          g.setStroke(stroke500);
          g.setColor(colGreen);
          Core.efisFont.writeWord(g, "WAI", 108, 418, 0.05f);
        }

        if (waiOnR) {
          g.setStroke(stroke500);
          g.setColor(colGreen);
          Core.efisFont.writeWord(g, "WAI", 306, 418, 0.05f);
        }

        g.setStroke(stroke600);
        g.setColor(colBlue);
        Core.efisFont.writeWord(g, "TAT", 66, 46, 0.04f);
        Core.efisFont.writeWord(g, "EPR", 208, 166, 0.04f);

        if (!compacted) {
          Core.efisFont.writeWord(g, "N", 212, 359, 0.04f);
          Core.efisFont.writeNumber(g, 1, 223, 364, 0.04f);
          Core.efisFont.writeWord(g, "EGT", 208, 524, 0.04f);
        } else {
          // In the compact layout the N1 label moves up to y 294 and is drawn smaller.
          Core.efisFont.writeWord(g, "N", 213.8f, 294, 0.035f);
          Core.efisFont.writeNumber(g, 1, 221, 299, 0.035f);
          Core.efisFont.writeWord(g, "EGT", 207.8f, 344, 0.037f);
          if (eicasPage == 3) {
            drawBrakeTempFrames(g);
          } else if (eicasPage != 5) {
            if (compactOil) {
              Core.efisFont.writeWord(g, "OIL P", 201, 479, 0.037f);
              Core.efisFont.writeWord(g, "OIL T", 201, 509, 0.037f);
              Core.efisFont.writeWord(g, "OIL Q", 201, 539, 0.037f);
            }
            if (compactVib) {
              Core.efisFont.writeWord(g, "VIB", 210, 569, 0.037f);
            }
            if (compactN2) {
              Core.efisFont.writeWord(g, "N", 212, 395, 0.037f);
              Core.efisFont.writeNumber(g, 2, 223, 400, 0.037f);
              Core.efisFont.writeWord(g, "FF", 212, 431, 0.037f);
              if (compactFuelCutL) {
                g.setColor(colMagenta);
                if (compactXbL) {
                  Core.efisFont.writeWord(g, "XB", 117, 383, 0.037f);
                }
                Core.efisFont.writeNumber(g, 15, 126, 398, 0.037f);
              }
              if (compactFuelCutR) {
                g.setColor(colMagenta);
                if (compactXbR) {
                  Core.efisFont.writeWord(g, "XB", 316, 383, 0.037f);
                }
                Core.efisFont.writeNumber(g, 15, 325, 398, 0.037f);
              }
            }
          }
          g.setColor(colRed);
          if (compactStartModeL) {
            Core.efisFont.writeNumber(g, 535, 126, 344, 0.037f);
          }
          if (compactStartModeR) {
            Core.efisFont.writeNumber(g, 535, 324.5f, 344, 0.037f);
          }
        }
      }

      g.setTransform(noTrans);
      pwEng1.drawComponent(g, u, x, y);
      pwEng2.drawComponent(g, u, x, y);
      pwEng3.drawComponent(g, u, x, y);
      pwEng4.drawComponent(g, u, x, y);

    } else {

      if (u) {

        // "WAI" for each side

        if (waiOnL) {
          g.setStroke(stroke500);
          g.setColor(colGreen);
          Core.efisFont.writeWord(g, "WAI", 108, 418, 0.05f);
        }

        if (waiOnR) {
          g.setStroke(stroke500);
          g.setColor(colGreen);
          Core.efisFont.writeWord(g, "WAI", 306, 418, 0.05f);
        }

        g.setStroke(stroke600);
        g.setColor(colBlue);
        Core.efisFont.writeWord(g, "TAT", 66, 46, 0.04f);
        Core.efisFont.writeWord(g, "EPR", 208, 166, 0.04f);

        if (!compacted) {
          Core.efisFont.writeWord(g, "N", 212, 359, 0.04f);
          Core.efisFont.writeNumber(g, 1, 223, 364, 0.04f);
          Core.efisFont.writeWord(g, "EGT", 208, 524, 0.04f);
        } else {
          Core.efisFont.writeWord(g, "N", 213.8f, 294, 0.035f);
          Core.efisFont.writeNumber(g, 1, 221, 299, 0.035f);
          Core.efisFont.writeWord(g, "EGT", 207.8f, 344, 0.037f);
          if (eicasPage == 3) {
            drawBrakeTempFrames(g);
          } else if (eicasPage != 5) {
            if (compactOil) {
              Core.efisFont.writeWord(g, "OIL P", 201, 479, 0.037f);
              Core.efisFont.writeWord(g, "OIL T", 201, 509, 0.037f);
              Core.efisFont.writeWord(g, "OIL Q", 201, 539, 0.037f);
            }
            if (compactVib) {
              Core.efisFont.writeWord(g, "VIB", 210, 569, 0.037f);
            }
            if (compactN2) {
              // This model labels separate N2 and N3 rows above FF.
              Core.efisFont.writeWord(g, "N", 212, 378, 0.037f);
              Core.efisFont.writeNumber(g, 2, 223, 383, 0.037f);
              Core.efisFont.writeWord(g, "N", 212, 411, 0.037f);
              Core.efisFont.writeNumber(g, 3, 223, 416, 0.037f);
              Core.efisFont.writeWord(g, "FF", 212, 446, 0.037f);
              // This model shows XB only with fuel cutoff and compactXb both set, and has no 15.
              if (compactFuelCutL && compactXbL) {
                g.setColor(colMagenta);
                Core.efisFont.writeWord(g, "XB", 117, 416, 0.037f);
              }
              if (compactFuelCutR && compactXbR) {
                g.setColor(colMagenta);
                Core.efisFont.writeWord(g, "XB", 316, 416, 0.037f);
              }
            }
          }
          g.setColor(colRed);
          if (compactStartModeL) {
            Core.efisFont.writeNumber(g, 600, 126, 344, 0.037f);
          }
          if (compactStartModeR) {
            Core.efisFont.writeNumber(g, 600, 324.5f, 344, 0.037f);
          }
        }
      }

      g.setTransform(noTrans);
      rbEng1.drawComponent(g, u, x, y);
      rbEng2.drawComponent(g, u, x, y);
      rbEng3.drawComponent(g, u, x, y);
      rbEng4.drawComponent(g, u, x, y);

    }

    // Compact pages paint after the engine rows: brake temperatures on page 3, fuel on page 5.
    if (compacted) {
      if (eicasPage == 3) {
        drawBrakeTempData(g, pos, u);
      } else if (eicasPage == 5) {
        drawFuelCompacted(g, pos, u);
      }
    }

    // Gear, flaps and weights each translate to pos and restore noTrans themselves.
    drawGear(g, pos, u);
    drawFlaps(g, pos, u);
    drawWeights(g, pos, u);

    // Pneumatics are skipped entirely while pneuOn is false.
    if (pneuOn) {
      drawPneumatics(g, pos, u);
    }
  }
		
	/** esd messages */
	private boolean isEsdAdded(final Graphics2D g2d,final int msg,final int yPos) {
		// Writes the caution only if it is added and the row is still above the 264 limit. The
		// result tells the caller whether to advance 24 px.
		if(EiuSystem.messages.cMsg[msg].isAdded() && yPos < 264) {
			Core.efisFont.writeWord(g2d,EiuSystem.messages.cMsg[msg].string,0f,yPos,.05f);
			return true;
		}
		return false;
	}
			
	/**
	 * Recomputes strokes and colours when the light sensor, brightness voltage or control
	 * assignment changed, or on every call while malfBrtFac is below 1. Example: actSensor 0.8,
	 * sensorAdd 0.1, power 1, malfBrtFac 1 gives dbl 0.3, then 0.475 × 2 = 0.95.
	 */
	void runBrightnessDelta() {
		float dbl;
		runSensor();
		if(sensorUpd || brtVoltage.upd || assignBrightnessCtrlUpd || malfBrtFac<1) {
			assignBrightnessCtrlUpd=false;
			// Sensor term capped at actSensor, so sensorAdd can raise brightness only up to the
			// sensor level.
			dbl=sensorAdd+actSensor*.25f;
			if(dbl>actSensor) dbl=actSensor;
			// Maps sensor 0 to 1 onto 0.25 to 1, scales by twice the voltage power and the
			// malfunction factor, then clamps to 0 to 1.
			dbl=(dbl*.75f+.25f)*(brtVoltage.power*2*malfBrtFac);
			if(dbl<0) dbl=0;
			else if(dbl>1) dbl=1;
			// Stroke widths grow only in the upper half of brightness. dbl 0.95 gives (0.95 − 0.5)
			// × 2.5 = 1.125, so stroke600 is 76.875 wide and stroke20 3.125. At dbl 0.5 or below
			// strokeAdd is 0.
			strokeAdd=((dbl>.5f ? dbl : .5f)-.5f)*2.5f;
			stroke600=new BasicStroke(60+strokeAdd*15,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND);
			stroke500=new BasicStroke(50+strokeAdd*15,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND);
			stroke450=new BasicStroke(45+strokeAdd*15,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND);			
			stroke350=new BasicStroke(35+strokeAdd*15,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND);			
			stroke40=new BasicStroke(4+strokeAdd,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND);
			stroke35=new BasicStroke(3.5f+strokeAdd,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND);			
			stroke30=new BasicStroke(3+strokeAdd,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND);
			stroke20=new BasicStroke(2+strokeAdd,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND);
			stroke15=new BasicStroke(1.5f+strokeAdd,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND);
			// Example at dbl 0.95: magenta (255, 95, 255), red (255, 95, 71), amber (255, 255, 0),
			// ultra white (255, 255, 255), blue (90, 191, 255), white (229, 229, 255), green (0,
			// 255, 0). At dbl 0.2, red is (200, 0, 0) and green (0, 120, 0).
			final int r1=(int)(dbl*1000),g1=(int)(dbl*300)-190,b1=r1;
			colMagenta=new Color(r1 > 255 ? 255 : r1,g1 < 0 ? 0 : g1,b1 > 255 ? 255 : b1);
			final int g2=g1 < 0 ? 0 : g1;
			colRed=new Color(r1 > 255 ? 255 : r1,g2,(int)(g2*.75f));
			final int r2=(int)(dbl*800),g3=(int)(dbl*500);
			colAmber=new Color(r2 > 255 ? 255 : r2,g3 > 255 ? 255 : g3,0);
			colUltraWhite=new Color(r2 > 255 ? 255 : r2,r2 > 255 ? 255 : r2,r2 > 255 ? 255 : r2);
			colBlue=new Color((int)(g2*.95f),(int)((r2 > 255 ? 255 : r2)*.75f),r2 > 255 ? 255 : r2);
			final int red=(int)(dbl*600);
			colWhite=new Color((int)((red > 255 ? 255 : red)*.9f),
				(int)((red > 255 ? 255 : red)*.9f),red > 255 ? 255 : red);
			colGreen=new Color(0,red > 255 ? 255 : red,0);
		}
	}
						
	/**
	 * Maps an EPR value to a bar y between 132 and 260. Values below 98 are halved, values 98 to
	 * 150 lose 49, and values above 150 become 101 plus half the excess, so the pieces join at 98
	 * (49) and 150 (101). A mapped value equal to EngineBasics.idleMinEpr lands at 192, and one a
	 * full eicasEprBarBase above it at 27, which clamps to 132.
	 */
	float getPwEprY(float epr) {
		if(epr < 98) epr*=.5f;
		else if(epr > 150) epr=101+(epr-150)*.5f;
		else epr=-49+epr;
		epr=192-165*(epr-EngineBasics.idleMinEpr)/FmcThrustLim.eicasEprBarBase;
		return epr > 260 ? 260 : epr < 132 ? 132 : epr;
	}
	
	/**
	 * Linear below 160. Above 160 the excess is compressed by 0.54, so 200 maps like 181.6. A
	 * value equal to idleMinEpr lands at 242, and a full eicasEprBarBase above it at 122, which
	 * clamps to 132.
	 */
	float getRrEprY(float epr) {
		if(epr < 160) epr=242-120*(epr-EngineBasics.idleMinEpr)/FmcThrustLim.eicasEprBarBase;
		else epr=242-120*(160+(epr-160)*.54f-EngineBasics.idleMinEpr)/FmcThrustLim.eicasEprBarBase;
		return epr > 260 ? 260 : epr < 132 ? 132 : epr;
	}
	
	/**
	 * Flags the bar area holding the thrust reference line on all twelve engine objects. Called
	 * after the engine flags were reset, so the flags survive into the next drawIt.
	 */
	void updateEngPrimTapes() {
		cf6eng1.n1BarUpd=cf6eng2.n1BarUpd=cf6eng3.n1BarUpd=cf6eng4.n1BarUpd=
			pwEng1.eprBarUpd=pwEng2.eprBarUpd=pwEng3.eprBarUpd=pwEng4.eprBarUpd=
			rbEng1.eprBarUpd=rbEng2.eprBarUpd=rbEng3.eprBarUpd=rbEng4.eprBarUpd=true;
	}
	
	/**
	 * Refresh pass, run before drawIt. It clears all flags, tracks power (returning early while
	 * unpowered), runs the slow checks on every second call and the fast ones on every call, then
	 * updates the thrust reference values. The engine objects come last because they read
	 * thrRefLineUpd and thrRefDigUpd set just before.
	 */
	void setDataFromEiu(EiuSystem.Eiu eiu, AirData.AirDataComputer adc, EiuSystem.UpdateFlags uf) {
		updAll = false;
		thrRefLineUpd = false;
		if(Option.engineModel == 0) {
			cf6eng1.resetUpdFlags();
			cf6eng2.resetUpdFlags();
			cf6eng3.resetUpdFlags();
			cf6eng4.resetUpdFlags();			
		} else if (Option.engineModel == 1) {
			pwEng1.resetUpdFlags();
			pwEng2.resetUpdFlags();
			pwEng3.resetUpdFlags();
			pwEng4.resetUpdFlags();					
		} else {
			rbEng1.resetUpdFlags();
			rbEng2.resetUpdFlags();
			rbEng3.resetUpdFlags();
			rbEng4.resetUpdFlags();				
		}
		ggNose.resetUpdFlags();
		ggWingL.resetUpdFlags();
		ggWingR.resetUpdFlags();
		ggBodyL.resetUpdFlags();
		ggBodyR.resetUpdFlags();
		tatUpd = false;
		satUpd = false;
		fuelTempUpd = false;
		anyGearUpd = false;
		anyBrakeUpd = false;
		compactFuelUpd = false;
		flapUpd = false;
		ductUpdL = false;
		ductUpdR = false;
		deltaAndRateUpd = false;
		altitudeUpd = false;
		altModeUpd = false;
		
		// blankUpd is raised only in the call where power changes and cleared in every other call.
		if (eiuIsPowered != eiu.ea.isPowered) {
			eiuIsPowered = eiu.ea.isPowered;
			blankAll = !eiuIsPowered;
			blankUpd = true;
		} else {		
			blankUpd = false;
		}
		
		// Checked before the power return, so the EGT colour change is picked up even while
		// unpowered. All twelve engine objects are flagged, since any model may be selected.
		if (egtWhite != EiuSystem.egtWhite) {
			egtWhite = EiuSystem.egtWhite;
			cf6eng1.egtDigUpd = true;
			cf6eng1.egtBarUpd = true;
			cf6eng2.egtDigUpd = true;
			cf6eng2.egtBarUpd = true;
			cf6eng3.egtDigUpd = true;
			cf6eng3.egtBarUpd = true;
			cf6eng4.egtDigUpd = true;
			cf6eng4.egtBarUpd = true;
			pwEng1.egtDigUpd = true;
			pwEng1.egtBarUpd = true;
			pwEng2.egtDigUpd = true;
			pwEng2.egtBarUpd = true;
			pwEng3.egtDigUpd = true;
			pwEng3.egtBarUpd = true;
			pwEng4.egtDigUpd = true;
			pwEng4.egtBarUpd = true;
			rbEng1.egtDigUpd = true;
			rbEng1.egtBarUpd = true;
			rbEng2.egtDigUpd = true;
			rbEng2.egtBarUpd = true;
			rbEng3.egtDigUpd = true;
			rbEng3.egtBarUpd = true;
			rbEng4.egtDigUpd = true;
			rbEng4.egtBarUpd = true;
		}
		
		if (!eiuIsPowered) return;
		
		// The caller's flags are copied so drawIt reads a snapshot that stays fixed for this
		// refresh.
		updFlags.copyFrom(uf);

		// slower-changing data is only refreshed on every other call
		if (prestoSkip) {
			prestoSkip = false;
		} else {
			prestoSkip = true;
			
			ggNose.setDataFromEiu();
			ggWingL.setDataFromEiu();
			ggWingR.setDataFromEiu();
			ggBodyL.setDataFromEiu();
			ggBodyR.setDataFromEiu();		

			// A change of abnormal mode, normal phase or indication power flags all five boxes,
			// the shared gear flag and gearChanged, which also repaints the GEAR title in the
			// abnormal layout.
			if (abnormal != Gear.abnormal
					|| gearPhase != Gear.normalPhase
					|| gearIndOn != Pseu.gearIndOn
					) {
				abnormal = Gear.abnormal;
				gearPhase = Gear.normalPhase;
				gearIndOn = Pseu.gearIndOn;
				ggNose.upd = true;
				ggWingL.upd = true;
				ggWingR.upd = true;
				ggBodyL.upd = true;
				ggBodyR.upd = true;
				anyGearUpd = true;
				gearChanged = true;
			} else {
				gearChanged = false;
			}
			
			if (compacted) {
				// Brake temperatures are compared only on page 3 and the fuel refresh marker only
				// on page 5. Other pages never set anyBrakeUpd or compactFuelUpd.
				if (eicasPage==3 && (wL1!=Gear.wingL.eicasTmp1
						|| wL2!=Gear.wingL.eicasTmp2
						|| wL3!=Gear.wingL.eicasTmp3
						|| wL4!=Gear.wingL.eicasTmp4
						|| wR1!=Gear.wingR.eicasTmp1
						|| wR2!=Gear.wingR.eicasTmp2
						|| wR3!=Gear.wingR.eicasTmp3
						|| wR4!=Gear.wingR.eicasTmp4
						|| bL1!=Gear.bodyL.eicasTmp1
						|| bL2!=Gear.bodyL.eicasTmp2
						|| bL3!=Gear.bodyL.eicasTmp3
						|| bL4!=Gear.bodyL.eicasTmp4
						|| bR1!=Gear.bodyR.eicasTmp1
						|| bR2!=Gear.bodyR.eicasTmp2
						|| bR3!=Gear.bodyR.eicasTmp3
						|| bR4!=Gear.bodyR.eicasTmp4
						|| brakeTempOn != Gear.brakeTempIndOn)) {
					wL1 = Gear.wingL.eicasTmp1;
					wL2 = Gear.wingL.eicasTmp2;
					wL3 = Gear.wingL.eicasTmp3;
					wL4 = Gear.wingL.eicasTmp4;
					wR1 = Gear.wingR.eicasTmp1;
					wR2 = Gear.wingR.eicasTmp2;
					wR3 = Gear.wingR.eicasTmp3;
					wR4 = Gear.wingR.eicasTmp4;
					bL1 = Gear.bodyL.eicasTmp1;
					bL2 = Gear.bodyL.eicasTmp2;
					bL3 = Gear.bodyL.eicasTmp3;
					bL4 = Gear.bodyL.eicasTmp4;
					bR1 = Gear.bodyR.eicasTmp1;
					bR2 = Gear.bodyR.eicasTmp2;
					bR3 = Gear.bodyR.eicasTmp3;
					bR4 = Gear.bodyR.eicasTmp4;
					brakeTempOn = Gear.brakeTempIndOn;
					anyBrakeUpd = true;
				} else if (eicasPage==5 && compactFuelRefresh != Fuel.compactRefresh) {
					compactFuelRefresh = Fuel.compactRefresh;
					compactFuelUpd = true;
				}					
			}
			
			if (ductPsiL != BleedAir.ductL.dispPsi) {
				ductPsiL = BleedAir.ductL.dispPsi;
				ductUpdL = true;
			}
			if (ductPsiR != BleedAir.ductR.dispPsi) {
				ductPsiR = BleedAir.ductR.dispPsi;
				ductUpdR = true;
			}
			if (timerDuctL != BleedAir.snptcTimerDuctL
					|| timerDuctR != BleedAir.snptcTimerDuctR) {
				timerDuctL = BleedAir.snptcTimerDuctL;
				timerDuctR = BleedAir.snptcTimerDuctR;
				ductUpdL = true;
				ductUpdR = true;
			}
			if (waiOnL != BleedAir.wai.eicasOnL
					|| waiOnR != BleedAir.wai.eicasOnR) {
				waiOnL = BleedAir.wai.eicasOnL;
				waiOnR = BleedAir.wai.eicasOnR;
				updAll = true;
			}
			if (pneuOn != EiuSystem.pneuOnUprEicas) {
				pneuOn = EiuSystem.pneuOnUprEicas;
				updAll = true;
			}
			if (rate != CabinPress.cabAltFpmDisp
					|| deltaPsi != CabinPress.deltaPsi
					|| psiCol != CabinPress.psiCol ) {
				rate = CabinPress.cabAltFpmDisp;
				deltaPsi = CabinPress.deltaPsi;
				psiCol = CabinPress.psiCol;
				deltaAndRateUpd = true;
			}
			if (manLdgAltModeOn != CabinPress.manLdgAltOn) {
				manLdgAltModeOn = CabinPress.manLdgAltOn;
				altitudeUpd = true;
				altModeUpd = true;
			}
			// Landing altitude is hidden while a landing altitude entry timer runs or cabin auto
			// control has failed. Both the digits and the MAN/AUTO word repaint.
			if (ldgAltVisible != (FmcRte.ldgAltSetTimer <= 0 && !CabinPress.cabinAltAutoFail)) {
				ldgAltVisible = FmcRte.ldgAltSetTimer <= 0 && !CabinPress.cabinAltAutoFail;
				altitudeUpd = true;
				altModeUpd = true;
			}
		}
		
		// Compared on every call, outside the alternating block, so altitude changes show without
		// the one-call delay.
		if (ldgAlt != CabinPress.ldgAltDisp
				|| cabAlt != CabinPress.cabAltDisp
				|| cabAltRed != CabinPress.cabAltRed) {
			ldgAlt = CabinPress.ldgAltDisp;
			cabAlt = CabinPress.cabAltDisp;
			cabAltRed = CabinPress.cabAltRed;
			altitudeUpd = true;
		}
		
		// Each flap mode has a different layout and erase area, so a change forces a full repaint.
		if (flapMode != Flaps.mode) {
			flapMode = Flaps.mode;
			updAll = true;
		}
		if (flapCommand != Flaps.eiuLever) {
			flapCommand = Flaps.eiuLever;
			flapUpd = true;
		}
		if (flapComMagenta != Flaps.magentaLeverNew) {
			flapComMagenta = Flaps.magentaLeverNew;
			flapUpd = true;
			// Pnf.flapEicas is called once per colour change, with true when the command is not
			// magenta.
			Pnf.flapEicas(!flapComMagenta);
		}
		if (flapMode == 0) {
			if (Math.abs(flapTapeNorm - Flaps.normEicasTape) > 0.25f) {
				flapTapeNorm = Flaps.normEicasTape;
				flapUpd = true;
			}
			// Example: with Core.deltaAcc at 100 per call, the timer reaches 10000 after 100 calls
			// with the tape at 0 and UP commanded. That call sets flapUpd so the tape is erased.
			// Any later tape or command change resets the timer to 0.
			if (flapTapeNorm == 0 && flapCommand ==0) {
				if (flapBlankTimer < 10000) {
					flapBlankTimer += Core.deltaAcc;
					if (flapBlankTimer >= 10000) {
						flapUpd = true;
					}
				}
			} else {
				flapBlankTimer = 0;
			}
		} else {
			flapBlankTimer = 0;
			leFlap1.setTransitFromEiu();
			leFlap2.setTransitFromEiu();
			leFlap3.setTransitFromEiu();
			leFlap4.setTransitFromEiu();
			leFlap5.setTransitFromEiu();
			leFlap6.setTransitFromEiu();
			teFlapInbdL.setTapeFromEiu();
			teFlapOutbdL.setTapeFromEiu();
			teFlapOutbdR.setTapeFromEiu();
			teFlapInbdR.setTapeFromEiu();
		}
		
		
		// A change of compact layout or jettison arming alters labels and layout, so it forces a
		// full repaint.
		if (compacted != EiuSystem.eicasCompacted
				|| jettArmed != Fuel.jettArmed) {
			compacted = EiuSystem.eicasCompacted;
			jettArmed = Fuel.jettArmed;
			updAll = true;
		}
		
		if (compacted) {
			if (eicasPage != EiuSystem.eicasPage) {
				eicasPage = EiuSystem.eicasPage;
				updAll = true;
			}
			// Example: on page 0 an exceedBit of 0x05 shows the N2/FF and vibration rows but not
			// oil. Each row change forces a full repaint because the centre labels change.
			if (eicasPage == 7) {
				compactN2 = true;
				compactOil = true;
				compactVib = true;
			} else if (eicasPage != 0) {
				compactN2 = false;
				compactOil = false;
				compactVib = false;
			} else {
				if (compactN2 != ((EiuSystem.exceedBit & 0x01)!=0)) {
					compactN2 = ((EiuSystem.exceedBit & 0x01)!=0);
					updAll = true;
				}
				if (compactOil != ((EiuSystem.exceedBit & 0x02)!=0)) {
					compactOil = ((EiuSystem.exceedBit & 0x02)!=0);
					updAll = true;
				}
				if (compactVib != ((EiuSystem.exceedBit & 0x04)!=0)) {
					compactVib = ((EiuSystem.exceedBit & 0x04)!=0);
					updAll = true;
				}
			}
			if (compactStartModeL != (EiuSystem.eng1.startMode || EiuSystem.eng2.startMode)) {
					compactStartModeL = (EiuSystem.eng1.startMode || EiuSystem.eng2.startMode);
					updAll = true;
			}
			if (compactStartModeR != (EiuSystem.eng3.startMode || EiuSystem.eng4.startMode)) {
				compactStartModeR = (EiuSystem.eng3.startMode || EiuSystem.eng4.startMode);
				updAll = true;
			}
			if (compactFuelCutL != (EiuSystem.eng1.fuelCutoff || EiuSystem.eng2.fuelCutoff)) {
				compactFuelCutL = (EiuSystem.eng1.fuelCutoff || EiuSystem.eng2.fuelCutoff);
				updAll = true;
			}
			if (compactFuelCutR != (EiuSystem.eng3.fuelCutoff || EiuSystem.eng4.fuelCutoff)) {
				compactFuelCutR = (EiuSystem.eng3.fuelCutoff || EiuSystem.eng4.fuelCutoff);
				updAll = true;
			}
			// Example: in flight with engine 2 at n2 120, compactXbL is true whatever engine 1
			// reads. On the ground it is always false.
			if (compactXbL != ((EiuSystem.eng1.n2 < 150 || EiuSystem.eng2.n2 < 150)
					&& !Aerodynamics.ground)) {
				compactXbL = ((EiuSystem.eng1.n2 < 150 || EiuSystem.eng2.n2 < 150)
						&& !Aerodynamics.ground);
				updAll = true;
			}
			if (compactXbR != ((EiuSystem.eng3.n2 < 150 || EiuSystem.eng4.n2 < 150)
					&& !Aerodynamics.ground)) {
				compactXbR = ((EiuSystem.eng3.n2 < 150 || EiuSystem.eng4.n2 < 150)
						&& !Aerodynamics.ground);
				updAll = true;
			}
		}
		
		// thrModeUpd is first set to whether the mode changed, then ORed with the climb, assumed
		// temperature and availability checks below.
		if (thrLimMode != FmcThrustLim.selThrLimMode) {
			thrLimMode = FmcThrustLim.selThrLimMode; 
			thrModeUpd = true;
		} else {
			thrModeUpd = false;
		}
		if (abvClb1 != FmcThrustLim.abvClb1) {
			abvClb1 = FmcThrustLim.abvClb1;
			thrModeUpd = true;
		}
		if (abvClb2 != FmcThrustLim.abvClb2) {
			abvClb2 = FmcThrustLim.abvClb2;
			thrModeUpd = true;
		}
		if (assumedTmp != Math.round(FmcThrustLim.assumedC)) {
			assumedTmp = Math.round(FmcThrustLim.assumedC);
			thrModeUpd = true;
		}
		// fmcPowered needs an available FMC and its availability timer at 0 or below. A change
		// repaints the mode, the reference digits and every reference line.
		if (fmcPowered != (FmcGlobal.anyFmcAvail && FmcGlobal.fmcAvailTimer<=0)) {
			fmcPowered = FmcGlobal.anyFmcAvail && FmcGlobal.fmcAvailTimer <= 0;
			thrModeUpd = true;
			thrRefDigUpd = true;
			updateEngPrimTapes();
		} else {
			thrRefDigUpd = false;
		}
		if (allHeated != Ice.allHeated) {
			allHeated = Ice.allHeated;
			thrModeUpd = true;
			thrRefDigUpd = true;
			updateEngPrimTapes();
		}
		if (anyReverse != EngineAccessories.anyInThrustReverse) {
			anyReverse = EngineAccessories.anyInThrustReverse;
			thrRefDigUpd = true;
			thrModeUpd = true;
			updateEngPrimTapes();
		}
		if (adcOn != adc.isOn) {
			adcOn = adc.isOn;
			tatUpd = true;
			satUpd = true;
			thrModeUpd = true;
			thrRefDigUpd = true;
			updateEngPrimTapes();
		}
		
		// TAT and SAT stay frozen while air data is off. Their areas were flagged when adcOn
		// changed.
		if (adcOn) {
			if (tat != Math.round(adc.computedTat)) {
				tat = Math.round(adc.computedTat);
				tatUpd = true;
			}
			if (sat != Math.round(adc.computedOat)) {
				sat = Math.round(adc.computedOat);
				satUpd = true;
			}	
		}
		
		// A change in any of these fuel temperature or TO REMAIN inputs repaints the whole fuel
		// temperature/TO REMAIN area.
		if (fuelTemp != Fuel.fuelTemp
				|| toRemain != Fuel.fuelToRemainDisp
				|| fuelTempAmber != (fuelTemp < Fuel.fuelTempAlert)
				|| fuelTempShown != Fuel.tempShown
				|| belowRemainFlash != Fuel.belowRemainFlash
				|| aboveRemain != Fuel.aboveRemain
				) {
			fuelTemp = Fuel.fuelTemp;
			fuelTempAmber = fuelTemp < Fuel.fuelTempAlert;
			toRemain = Fuel.fuelToRemainDisp;
			fuelTempShown = Fuel.tempShown;
			belowRemainFlash = Fuel.belowRemainFlash;
			aboveRemain = Fuel.aboveRemain;
			fuelTempUpd = true;
		}
		
		if (Option.engineModel == 0) {
			// The reference N1 moves only on a change of more than 0.3. The max N1 line is
			// recomputed only at the same time.
			if (Math.abs(thrRef - FmcThrustLim.vnavCursorN1)>0.3f) {
				thrRef = FmcThrustLim.vnavCursorN1;
				// Example: a reference N1 of 1000 puts the line at 302 − 144 = 158, the same scale
				// as the Cf6Display bar.
				refN1Disp = 302f - thrRef * 0.144f;
				maxN1Disp = 302f - FmcThrustLim.amberMaxN1 * 0.144f;
				updateEngPrimTapes();
			}
			int i = Math.round(FmcThrustLim.actN1Ref);
			if (thrRefDigs != i) {
				thrRefDigs = i;
				thrRefDigUpd = true;
			}
			cf6eng1.setDataFromEiu();
			cf6eng2.setDataFromEiu();
			cf6eng3.setDataFromEiu();
			cf6eng4.setDataFromEiu();
			
		} else if (Option.engineModel == 1) {
			// The reference line is compared in pixels. A move of more than 0.03 px raises
			// thrRefLineUpd, which the PwDisplay objects called below read.
			float f = getPwEprY(FmcThrustLim.vnavCursorEpr);
			if (Math.abs(refEprY - f) > 0.03f) {
				refEprY = f;
				thrRefLineUpd = true;
			}
			// The reference digits come from FmcThrustLim.actEprRef, rounded and compared as an
			// int.
			int i = Math.round(FmcThrustLim.actEprRef);
			if (thrRefDigs != i) {
				thrRefDigs = i;
				thrRefDigUpd = true;
			}
			pwEng1.setDataFromEiu();
			pwEng2.setDataFromEiu();
			pwEng3.setDataFromEiu();
			pwEng4.setDataFromEiu();
			
		} else {
			float f = getRrEprY(FmcThrustLim.vnavCursorEpr);
			if (Math.abs(refEprY - f) > 0.03f) {
				refEprY = f;
				thrRefLineUpd = true;
			}
			int i = Math.round(FmcThrustLim.actEprRef);
			if (thrRefDigs != i) {
				thrRefDigs = i;
				thrRefDigUpd = true;
			}	
			rbEng1.setDataFromEiu();
			rbEng2.setDataFromEiu();
			rbEng3.setDataFromEiu();
			rbEng4.setDataFromEiu();
		}
		
	}
}
