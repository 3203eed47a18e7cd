import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.image.BufferedImage;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.awt.RenderingHints;
import java.awt.geom.Line2D;
import java.awt.geom.Arc2D;
import java.awt.Point;

/**
 * Draws through the drawIt override of Idu; a new instance builds the shared shape paths in its
 * constructor.
 */
class PrimaryFlightDisplay extends Idu
{
 static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited_;


 /**
  * Replaced at the start of drawIt with the caller's transform; the region methods set it back on
  * g to drop their own translations and rotations before the next region draws.
  */
 private AffineTransform noTrans         = new AffineTransform();
 /**
  * Pitch-and-bank transform saved by drawAttitude right after the pitch ladder; the flight path
  * vector is drawn in it so the symbol moves with the horizon.
  */
 private AffineTransform transAttitude   = new AffineTransform();


 static private final double DEG2RAD          =  Math.PI / 180F;           //rad = deg * DEG2RAD
 static private final double PI_TWICE         =  Math.PI * 2D;

 /**
  * The attitude code writes these sizes as literals, such as the 336 by 352 clip and the 168 pivot
  * x in drawAttitude.
  */
 static private final int ATT_WD              =  336;      // size of attitude window
 static private final int ATT_HT              =  352;
 static private final int ATT_WDDOUB          =  672;
 static private final int ATT_HTDOUB          =  704;
 static private final int ATT_WDHALF          =  168;
 static private final int ATT_HTHALF          =  176;

 static private final int PIT_LINE_BIG_X1     =  103;      //pitch scale line ends
 static private final int PIT_LINE_BIG_X2     =  233;
 static private final int PIT_LINE_MID_X1     =  132;
 static private final int PIT_LINE_MID_X2     =  204;
 static private final int PIT_LINE_NARROW_X1  =  151;
 static private final int PIT_LINE_NARROW_X2  =  185;
 /**
  * Matches the y of the 168,182 pivot that the attitude background, bank pointer and ladder rotate
  * about.
  */
 static private final int ATT_NULL_Y          =  182;      //zero pitch at horizon
 /**
  * setDataFromEiu writes the same 389 out when converting pitch, flight path angle and track
  * offset from radians to pixels; 10 degrees then take about 68 px, which equals the 4 ladder
  * steps of 17 px.
  */
 static private final int ATT_PITCH_CALIB     =  389;      //pixels per radian

 /**
  * setDataFromEiu uses this same value as a literal when it computes the heading rose rotation.
  */
 static private final double RAD80            =  1.3962634015954636;    //80 deg in radians
 static private final double RAD16            =  16D     * DEG2RAD;
 /**
  * Likewise written as a literal in setDataFromEiu for the wrap of the heading rose within one
  * 10-degree step.
  */
 static private final double RAD10            =  0.17453292519943295;   //10 deg in radians
 static private final double RAD08            =   8D     * DEG2RAD;


 /**
  * An outer rectangle plus a rounded inner window; drawAttitude fills it black to mask whatever
  * was drawn outside the window.
  */
 static private GeneralPath   attFrame        =  new GeneralPath();
 static private GeneralPath   attAirplaneSquare=new GeneralPath();
 /**
  * Filled black and, when not in V-bar mode, outlined; the LCD variant differs only in wing tips
  * reaching 5 px further out.
  */
 static private GeneralPath   attAirplaneCrtFill =  new GeneralPath();         //attitude display airplane symbol on CRT
 static private GeneralPath   attAirplaneLcdFill =  new GeneralPath();
 static private GeneralPath   attAirplCrtVbarFill=  new GeneralPath();         //CRT only
 static private GeneralPath   attAirplCrtVbarOutl=  new GeneralPath();         //CRT only
 static private GeneralPath   attAirplLcdVbar    =  new GeneralPath();         //LCD only
 static private GeneralPath   attAirplaneVbarFdFill =new GeneralPath();
 static private GeneralPath   attAirplaneVbarFdOutl =new GeneralPath();
   static private GeneralPath   pliVbar            =  new GeneralPath();
   static private GeneralPath   pliCross           =  new GeneralPath();
   static private GeneralPath   pNoAutolandBox     =  new GeneralPath();
                           /**
                            * Start as the CRT wing shape; setBasicGraphicObjects reassigns these
                            * three by the V-bar and display options.
                            */
                           static private Shape         airplaneFill       =  attAirplaneCrtFill;
                           static private Shape         airplaneOutl       =  attAirplaneCrtFill;
                           static private Shape         pliShape           =  attAirplaneCrtFill;
  /**
   * Two triangles drawn beside the LAND 2 annunciation by drawModes.
   */
  static private GeneralPath   pLand2             =  new GeneralPath();


 /**
  * The pointer is rotated by the bank angle about 168,182 in drawAttitude, while bankScale and
  * bankScaleCtr stay fixed.
  */
 static private GeneralPath   bankPointer        =  new GeneralPath();
 static private GeneralPath   bankScale          =  new GeneralPath();
 static private GeneralPath   bankScaleCtr       =  new GeneralPath();
 /**
  * An extra pair of bank ticks drawn only on LCD.
  */
 static private GeneralPath   bnkLcdAdd          =  new GeneralPath();

 /**
  * Outline of the tape in local coordinates 52 wide and 326 tall; drawVs both erases around it
  * with a wide black stroke and fills it grey.
  */
 static private GeneralPath   vsTape             =  new GeneralPath();         //vertical speed tape
 /**
  * Holds both the scale labels and the thin ticks, so one draw call renders them together.
  */
 static private GeneralPath   vsThinScale        =  new GeneralPath();
 static private GeneralPath   vsThickScale       =  new GeneralPath();
 /**
  * Fixed pointer triangle at the top of the heading arc, drawn last so it lies above the rose.
  */
 static private GeneralPath   hdgScaleCtr        =  new GeneralPath();

 /**
  * Airspeed readout box; its point at 64,238 sits on the tape's centre line, where the current
  * speed reads.
  */
 static private GeneralPath   pIasWdo            =  new GeneralPath();
 /**
  * Altitude readout box, pointing left at 15,238 on the altitude tape's centre line.
  */
 static private GeneralPath   pAltWdo            =  new GeneralPath();
 /**
  * Open box above the altitude window, drawn when metres are shown; it shares the window's top
  * edge at y 210.
  */
 static private GeneralPath   pMtrsWdo           =  new GeneralPath();
 /**
  * Diagonal hatching shown in place of a zero ten-thousands digit in the altitude window.
  */
 static private GeneralPath   pGreenStripes      =  new GeneralPath();
 /**
  * Track line with a cross bar, rotated about the heading arc centre 200,200 by trackAdd.
  */
 static private GeneralPath   pTrack             =  new GeneralPath();

 /**
  * Per instance rather than static, because setDataFromEiu rebuilds it whenever the stored speed
  * trend changes.
  */
 private GeneralPath          pIasTrend          =  new GeneralPath();
 /**
  * Legs of the CRT flight path vector, drawn after the bank is undone so they stay level.
  */
 static private GeneralPath   pFpvLegs           =  new GeneralPath();
 /**
  * Speed bug with its point at x 66 and centred on y 0, so translating by the bug's tape y places
  * it.
  */
 static private GeneralPath   pSpdBug            =  new GeneralPath();
 /**
  * Altitude bug centred on y 0 with a notch cut into its left side; drawAltimeter translates it to
  * the clamped bug y.
  */
 static private GeneralPath   pAltBug            =  new GeneralPath();

 /**
  * Two short lines rebuilt by setDataFromEiu at the selected vertical speed position.
  */
 static private GeneralPath   pVsBug             =  new GeneralPath();
 /**
  * Heading bug forms centred on x 200 near the arc top, drawn after rotation about 200,200 by
  * hdgBugRot.
  */
 static private GeneralPath   pHdgBugLcd         =  new GeneralPath();
 static private GeneralPath   pHdgBugCrt         =  new GeneralPath();

 /**
  * Tick marks of the round radio altitude dial, all in one path.
  */
 static private GeneralPath   pRaDial            =  new GeneralPath();
 /**
  * Triangle at the top of the dial, rotated to the decision height by drawRadioAltitude.
  */
 static private GeneralPath   pDhBug             =  new GeneralPath();
 /**
  * Baro minimum pointer centred on y 0.7; drawAltimeter translates it to the minimum's tape
  * position.
  */
 static private GeneralPath   pMda               =  new GeneralPath();

 /**
  * Deviation scales; these shapes carry absolute positions, so drawLoc and drawGs only translate
  * by the region origin and the deviation.
  */
 static private GeneralPath   pLocDots           =  new GeneralPath();         //CRT only
 static private GeneralPath   pLocRects          =  new GeneralPath();         //CRT only
 static private GeneralPath   pGsDots            =  new GeneralPath();         //CRT only
 static private GeneralPath   pLocDiamond        =  new GeneralPath();         //LCD only
 static private GeneralPath   pGsDiamond         =  new GeneralPath();         //LCD only
 /**
  * Rising runway, a trapezoid with a centre stroke; the CRT form leaves its bottom edge open
  * between x 124 and 212.
  */
 static private GeneralPath   pRisRwyLcd         =  new GeneralPath();         //LCD only
 static private GeneralPath   pRisRwyCrt         =  new GeneralPath();         //CRT only

 /**
  * TCAS pitch cues: the top shapes run down from above the window to a horizontal edge at y 176,
  * the bottom one up from below; the V form dips to 184 at its wings.
  */
 static private GeneralPath   pTcasAttTopV       =  new GeneralPath();
 static private GeneralPath   pTcasAttTop        =  new GeneralPath();
  /**
   * Set to pTcasAttTopV in V-bar mode by setBasicGraphicObjects.
   */
  static private              Shape                           tcasTopShape       =  pTcasAttTop;
 static private GeneralPath   pTcasAttBot        =  new GeneralPath();

 /**
  * Red bands on the vertical speed tape for TCAS advisories, in tape coordinates where the 328 px
  * tape splits at y 164.
  */
 static private GeneralPath   pTcasVsTest        =  new GeneralPath();
 static private GeneralPath   pTcasVsClb         =  new GeneralPath();
 static private GeneralPath   pTcasVsClbInc      =  new GeneralPath();
 static private GeneralPath   pTcasVsDes         =  new GeneralPath();
 static private GeneralPath   pTcasVsDesInc      =  new GeneralPath();
 static private GeneralPath   pTcasVsMon         =  new GeneralPath();
 static private GeneralPath   pTcasVsLevNu       =  new GeneralPath();
 static private GeneralPath   pTcasVsLevNd       =  new GeneralPath();

 /**
  * Hatched 72 by 27 box whose top edge marks the touchdown zone elevation on the altitude tape.
  */
 static private GeneralPath   pTdz               =  new GeneralPath();

 /**
  * Vertical bars beside the altitude tape above the TDZ mark; at 0.58 px per foot the 290 px low
  * bar spans 500 ft and the high bar continues to about 1000 ft.
  */
 static private GeneralPath   pLdgAltRefBarLo    =  new GeneralPath();
 static private GeneralPath   pLdgAltRefBarHi    =  new GeneralPath();

 /**
  * Hold rolling digit values and their y offsets, computed by calculate() and read by the draw
  * methods.
  */
 private AirspeedWindow       iasWindow          =  new AirspeedWindow (1);
 private AltitudeWindow       altWindow          =  new AltitudeWindow (1);

 /**
  * A 7 px on, 12.5 px off dash pattern used for the red speed limit bars on the airspeed tape.
  */
 private float[]              redBrickDash       = { 7, 12.5f };
 private BasicStroke          redBrickStroke     =  new BasicStroke (7, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1F, redBrickDash, 0F);

 /**
  * Set only on the pass where EIU power changes to off; drawIt then blacks the whole panel once.
  */
 private boolean              blankAll;

 /**
  * Each name is the base width times ten, so stroke25 starts at 2.5 px; all are null until
  * runBrightnessDelta assigns them with widths grown by strokeAdd.
  */
 private BasicStroke          stroke15,
                              stroke20,
                              stroke25,
                              stroke30,
                              stroke35,
                              stroke40,
                              stroke50,

                              stroke350,
                              stroke350B,
                              stroke400,
                              stroke500,
                              stroke500B;

                     /**
                      * Extra line width, from 0 to 1.25, that runBrightnessDelta adds at high
                      * brightness.
                      */
                     private float               strokeAdd;

 /**
  * Attitude background colours, recomputed by runBrightnessDelta from the brightness level.
  */
 private Color                colAttSky          =  new Color (0x07, 0x11, 0x18);        //sky
 private Color                colAttGnd          =  new Color (0x0E, 0x0A, 0x04);        //ground
 private Color                colTapeGray        =  new Color (0x06, 0x06, 0x07);

 /**
  * Dim starting colours; runBrightnessDelta replaces each of them.
  */
 private Color                colWhite           =  new Color (25, 25, 25);
 private Color                colUltraWhite      =  new Color (25, 25, 25);
 private Color                colAmber           =  new Color (25, 25,  0);
 private Color                colGreen           =  new Color ( 0, 25,  0);
 private Color                colMagenta         =  new Color (25,  0, 25);
 private Color                colMagentaSemi     =  new Color (25,  0, 25, 140);        //semitransparent
 private Color                colRed             =  new Color (25,  0,  0);
 private Color                colCyan            =  new Color ( 0, 25, 25);

 /**
  * Pitch is in pixels; each Ex field holds the value last drawn, and setDataFromEiu compares
  * against it to decide whether to redraw.
  */
 private float               pitch,    pitchEx;
 private float               bank,     bankEx;
 private float               slip,     slipEx;
 /**
  * Cached when the attitude is committed, so drawAttitude can shift pitch along the banked
  * vertical without calling sin and cos per draw.
  */
 private float               sinBank,  cosBank;

 private float               airspeed;
 /**
  * A start of -9 makes the first comparison in setDataFromEiu differ, forcing an initial redraw.
  */
 private float               airspeedEx=  -9;
 private float               altitude;
 private float               altitudeEx=  -9;
 private float               heading;
 private float               headingEx =  -9;
 private float               trackAdd;
 private float               trackAddEx=  -9;
 /**
  * Pixel offset of the vertical speed pointer from the tape centre, from getVsPoiDrawY.
  */
 private float               vertSpPoi;
 private float               vertSpPoiEx= -9;
 private float               computedIasTrendEx;
 /**
  * Vertical speed rounded to signed units of 50 fpm; vertSpNumDisp is its magnitude in fpm, capped
  * at 9999.
  */
 private int                 vertSpNum;
 private int                 vertSpNumEx=  -9;
 private int                 vertSpNumDisp;

 /**
  * Flight path vector centre in attitude coordinates; an xFpv of 9999 means the symbol is off.
  */
 private float               xFpv,       //flight path vector
                             yFpv;

 /**
  * Selected speeds from the autopilot; a non-zero spdMach makes the selected speed readout show
  * Mach.
  */
 private float               spdIas=   -9F;
 private float               stickShakerSpeed, minManeuSpeed, maxManeuSpeed;
 private int                 spdMach   =  -9;

 /**
  * altBug is the selected altitude in hundreds of feet and altBug100 the same in feet; machGs
  * holds Mach times 1000 or the ground speed, as gsMachIsGs says.
  */
 private int                 altBug,
                             altBug100,
                             machGs   =  400;
 /**
  * Selected vertical speed in the units setDataFromEiu multiplies by -100 for the scale.
  */
 private int                 vsBug     =  9_999;

 /**
  * Heading in tens of degrees, and the selected heading split into three digits.
  */
 private int                 deciHdgDeg,
                             hdgBugDig1,
                             hdgBugDig2,
                             hdgBugDig3;

 /**
  * mdaVal above -101 and dhVal above -1 mean a minimum is set; the parity of dhFlash makes the DH
  * readout flash.
  */
 private int                 mdaVal,
                             dhVal,
                             dhFlash;

 private int                 vRef,
                             v1,
                             vr,
                             v2,
                             vRef00;

 /**
  * A negative baroCode selects inches and a non-negative one hPa, and a magnitude above 1 means
  * STD; baroValue is in pascals with 101325 as standard, and the three digits split the inches
  * readout.
  */
 private int                 baroCode =  1,
                             baroValue=  101325,
                             baroDig1,
                             baroDig2,
                             baroDig3;
 private boolean             baroStdOn;
 private boolean             efisOn;


 /**
  * baroFactor is the correction in feet added to the altitude for a non-standard setting; targAlt
  * is the altitude being approached.
  */
 private float               baroFactor,
                             targAlt;
 /**
  * Rose and bug rotations in screen radians, where one heading radian becomes 1.6, and the bug
  * heading in radians.
  */
 private double              roseRot,
                             hdgBugRot,
                             hdgBug;


 /**
  * Fail and option states; a change in any of them raises the matching update flags.
  */
 private boolean             spdFailFlagOn,
                             altFailFlagOn,
                             mtrsOn,
                             dhArmed;


 /**
  * Package-visible states; baroAlert turns the barometric readout amber and boxes it.
  */
 boolean                     baroAlert,
                             mcpAnyPowered,
                             locExpanded,
                             fdActive,
                             fdOn,
                             anyApOn;


 /**
  * Raised by setDataFromEiu and the fail checks, read by the draw methods to skip unchanged
  * regions, and reset at the start of the next setDataFromEiu.
  */
 private boolean             updSpdBug,
                             updAltBug,
                             updBaroSet,
                             updMda,
                             updDh,
                             updAtt,
                             updAirspeed,
                             updAltitude,
                             updHeading,
                             updModes,
                             updVertSpPoi,
                             updVertSpNum,
                             wipeMtrs,
                             updMachGs;

 /**
  * Altitude and selected altitude in metres for the metric readouts.
  */
 private int                 mtrsAltitude,
                             mtrsBug;

 private int                 ilsCrs, ilsFreq, dme;
 private int                 altAlertMode;

 /**
  * Localizer and glideslope deflection in pixels; the New values are the latest computed and are
  * copied into loc and gs only when the attitude is committed.
  */
 private double              loc,          gs,
                             locNew,       gsNew;

 private double              crsDiff;
 /**
  * Glideslope deflection after Calc.getLinear rate limiting and clamping.
  */
 private double              gsSmooth;
 private boolean             ilsOn;
 /**
  * ilsOnNew tells whether ILS data qualified on this pass; gsOff hides the glideslope diamond.
  */
 private boolean             ilsOnNew,
                             gsOff;

 private boolean             updIlsIdAndCrs,
                             ilsEncoded,
                             updDme,
                             updRadioAlt,
                             radioAltAnyPowered,
                             radioAltBlank;

 /**
  * Radio altitude readout value, and marker mode, where 3 shows MM, 4 OM and other values IM.
  */
 private int                 radioAltDigital,
                             markerMode;

 /**
  * Flap lever position that selects which flap speed marks show, and the ground proximity alert
  * code.
  */
 private int                 flapLev,
                             gndProx;


 /**
  * Advisory code copied from Tcas; values above 2 draw red cues, and it is forced to 0 while the
  * air data computer is off.
  */
 private int                 tcasAdvisory;


 /**
  * Sweep of the round dial; the arc spans raDial times 0.36 degrees.
  */
 private int                 raDial;

 /**
  * rwyY is the rising runway's offset, hidden at or above rwyYmin; the two timers count down to
  * drop the readout boxes.
  */
 private float               rwyY,
                             gsMachSwapTimer,
                             radioAltBoxTimer;
 /**
  * Hidden value for the runway: 999 on CRT and 2499 on LCD, set by setBasicGraphicObjects.
  */
 private int                 rwyYmin = 999;
 private boolean             ilsFreqDisagree,
                             ilsCrsDisagree;
 /**
  * True while the lower readout shows ground speed rather than Mach.
  */
 private boolean             gsMachIsGs;

 private boolean             tcasTestOn;
 private boolean             flagNoVspeed,
                             flagLimSpd;
                     /**
                      * Whether the V1, VR and V2 marks are shown on the airspeed tape.
                      */
                     boolean             vSpeedsDisplayed;
 boolean                     tdzOn,
                             updTdz,
                             qfeOn;

 /**
  * While positive, QNH or QFE is written and boxed in the barometric readout.
  */
 private float               qfeSelectTimer;


 private int                 tdzElev;




 /**
  * Radio, disagreement and power states, each copied from its source in setDataFromEiu with a
  * redraw on change.
  */
 private boolean             ilsPowered,
                             ilsReceiving,
                             dmeOfIlsPowered,
                             markerHi,
                             locReceiving,
                             locFlash,
                             gsFlash,

                             updGndProx,
                             pitchDisagree,
                             rollDisagree,
                             adcOfIruPowered;


 /**
  * Tape y positions, each (airspeed - speed) * 3.925 + 238, so a speed equal to the current
  * airspeed sits on the centre line at 238; the flap speed marks use -20 for hidden.
  */
 private float               yMcpSpd,
                             yStall,
                             yMaxSpd,
                             yManeuHi,
                             yManeuLo,
                             yMaxBuffHi,
                             yMaxBuffLo,
                             yV1, yV2, yVr, yVref00,             yVref01,   yVref05,   yVref10,   yVref20,
                             yVref;




 /**
  * The y where the REF label stops when the Vref mark lies lower on the tape; 445, or 432 with
  * vRefBlanks.
  */
 private float               vRefStaticY  =  445;
 /**
  * Magnetic reference warning counter; drawHeading derives the flash pattern from it.
  */
 private int                 magFlash;

 /**
  * Whether the round radio altitude dial is used; setDataFromEiu ties it to speed.
  */
 private boolean             raDialOn;

 /**
  * One mode annunciation text with x positions for its engaged form on the top row and its armed
  * form on the lower row.
  */
 class AfdsString
 {
  int                       xE;                 //x of engaged text
  int                       xA;                 //x of armed text
  String                    str;

  /**
   * Engaged-only modes leave xA at 0.
   */
  AfdsString (String s, int xEng)              {str=s; xE=xEng;}
  AfdsString (String s, int xEng, int xArm)    {str=s; xE=xEng; xA=xArm;}           

  /**
   * Engaged text is written larger at y 12, armed text smaller at y 34.
   */
  void  drawEngaged (Graphics2D g)    {Core.efisFont.writeWord (g, str, xE,  12F, 0.055F);}    
  void  drawArmed   (Graphics2D g)    {Core.efisFont.writeWord (g, str, xA,  34F, 0.039F);}    
 }

 /**
  * Indexed directly by the mode codes from AfdsHub, so pitch code 12 writes G/S and roll code 5
  * LOC; index 0 and 23 to 28 write empty strings.
  */
 private AfdsString afdsStr[]   =  new AfdsString [31];
 /**
  * Mode codes and annunciation box states copied from AfdsHub.
  */
 private int                 throttleMode,
                             rollEngaged,
                             rollArmed,
                             pitchEngaged,
                             pitchArmed,
                             afdsMode;

 /**
  * Flight director offsets, smoothed toward the FCC commands; the Ex copies are the values last
  * drawn.
  */
 private float               xFdBar,              //flight director bars
                             yFdBar,
                             xFdBarEx,
                             yFdBarEx;




 /**
  * Pitch limit indicator offset in pixels; 98 means hidden.
  */
 private float               pli,
                             pliEx;

 private boolean             thrBoxOn,
                             rollBoxOn,
                             pitBoxOn,
                             afdsBoxOn,
                             rollFault,
                             pitchFault,
                             fmcPowered;

                     /**
                      * Whichever ILS receiver EiuSystem gives priority for this display's side.
                      */
                     private NavRadios.Ils       srceIls  =  NavRadios.ilsL;


                     private FmcGlobal.Pos       fmcPos;

 /**
  * Small image holding the attitude background behind the radio altitude box, painted by
  * drawAttitude and copied in by drawRadioAltitude.
  */
 BufferedImage               raBoxBuff;

    /**
     * Fills the annunciation table and builds the shared paths; each path except the square is
     * reset before it is rebuilt.
     */
    PrimaryFlightDisplay() {
        // The buffer is created compatible with the default screen so its pixel format matches the
        // display.
        GraphicsConfiguration gfxConf = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice()
                .getDefaultConfiguration();
        raBoxBuff = gfxConf.createCompatibleImage(79, 30);

        // Slots whose mode codes show nothing hold an empty string.
        afdsStr[0] = new AfdsString("", 0);
        afdsStr[1] = new AfdsString("ATT", 168);
        afdsStr[2] = new AfdsString("HDG HOLD", 134);
        afdsStr[3] = new AfdsString("HDG SEL", 142);
        // Modes that can also appear armed carry a second x for the lower row.
        afdsStr[4] = new AfdsString("LNAV", 160, 167);
        afdsStr[5] = new AfdsString("LOC", 168, 171);
        afdsStr[6] = new AfdsString("ROLLOUT", 142, 154);
        afdsStr[7] = new AfdsString("TO/GA", 154);
        afdsStr[8] = new AfdsString("TO/GA", 275);
        afdsStr[9] = new AfdsString("ALT", 288);
        afdsStr[10] = new AfdsString("FLARE", 275, 283);
        afdsStr[11] = new AfdsString("FLCH SPD", 255);
        afdsStr[12] = new AfdsString("G/S", 288, 291);
        afdsStr[13] = new AfdsString("V/S", 288);
        afdsStr[14] = new AfdsString("VNAV ALT", 255);
        afdsStr[15] = new AfdsString("VNAV PTH", 255);
        afdsStr[16] = new AfdsString("VNAV SPD", 255);
        afdsStr[17] = new AfdsString("VNAV", 262, 287);
        afdsStr[18] = new AfdsString("IDLE", 39);
        afdsStr[19] = new AfdsString("SPD", 46);
        afdsStr[20] = new AfdsString("THR", 46);
        afdsStr[21] = new AfdsString("HOLD", 41);
        afdsStr[22] = new AfdsString("THR REF", 19);
        afdsStr[23] = new AfdsString("", 262);
        afdsStr[24] = new AfdsString("", 262);
        afdsStr[25] = new AfdsString("", 262);
        afdsStr[26] = new AfdsString("", 262);
        afdsStr[27] = new AfdsString("", 262);
        afdsStr[28] = new AfdsString("", 262);
        afdsStr[29] = new AfdsString("VNAV", 282);
        afdsStr[30] = new AfdsString("VNAV", 282);

        // Gives the airspeed window an initial digit layout before data arrive; airspeed is still
        // 0 here.
        iasWindow.calculate(airspeed);

        // Draw the frame for the PFD: an outer rectangle and an inner
        // window with rounded corners, using absolute draw positions.
        attFrame.reset();
        // The outer subpath runs clockwise on screen and the inner window the other way, so a fill
        // with the default non-zero winding rule leaves the window open.
        attFrame.moveTo(-10, -10);
        attFrame.lineTo(346, -10);
        attFrame.lineTo(346, 362);
        attFrame.lineTo(-10, 362);
        // Corner size of the rounded window; each corner is a quadratic curve from e px along one
        // edge to e px along the next.
        int e = 32; // rectangle window major elipse dimension
        attFrame.moveTo(5 + e, 347);
        attFrame.lineTo(331 - e, 347);
        attFrame.quadTo(331, 347, 331, 347 - e);
        attFrame.lineTo(331, 5 + e);
        attFrame.quadTo(331, 5, 331 - e, 5);
        attFrame.lineTo(5 + e, 5);
        attFrame.quadTo(5, 5, 5, 5 + e);
        attFrame.lineTo(5, 347 - e);
        attFrame.quadTo(5, 347, 5 + e, 347);

        // The airplane wings and nose nibble
        attAirplaneCrtFill.reset();
        // Two L-shaped wings 9 px thick, ending at x 110 and 226 and symmetric about x 168.
        attAirplaneCrtFill.moveTo(43, 177);
        attAirplaneCrtFill.lineTo(110, 177);
        attAirplaneCrtFill.lineTo(110, 205);
        attAirplaneCrtFill.lineTo(101, 205);
        attAirplaneCrtFill.lineTo(101, 186);
        attAirplaneCrtFill.lineTo(43, 186);
        attAirplaneCrtFill.closePath();
        attAirplaneCrtFill.moveTo(293, 177);
        attAirplaneCrtFill.lineTo(226, 177);
        attAirplaneCrtFill.lineTo(226, 205);
        attAirplaneCrtFill.lineTo(235, 205);
        attAirplaneCrtFill.lineTo(235, 186);
        attAirplaneCrtFill.lineTo(293, 186);
        attAirplaneCrtFill.closePath();

        // Same as the CRT wings but with outer tips at 38 and 298.
        attAirplaneLcdFill.reset();
        attAirplaneLcdFill.moveTo(38, 177);
        attAirplaneLcdFill.lineTo(110, 177);
        attAirplaneLcdFill.lineTo(110, 205);
        attAirplaneLcdFill.lineTo(101, 205);
        attAirplaneLcdFill.lineTo(101, 186);
        attAirplaneLcdFill.lineTo(38, 186);
        attAirplaneLcdFill.closePath();
        attAirplaneLcdFill.moveTo(298, 177);
        attAirplaneLcdFill.lineTo(226, 177);
        attAirplaneLcdFill.lineTo(226, 205);
        attAirplaneLcdFill.lineTo(235, 205);
        attAirplaneLcdFill.lineTo(235, 186);
        attAirplaneLcdFill.lineTo(298, 186);
        attAirplaneLcdFill.closePath();

        // A 9 by 9 square centred on 168, 181.5 at the middle of the airplane symbol.
        attAirplaneSquare.moveTo(163.5f, 177);
        attAirplaneSquare.lineTo(163.5f, 186);
        attAirplaneSquare.lineTo(172.5f, 186);
        attAirplaneSquare.lineTo(172.5f, 177);
        attAirplaneSquare.closePath();

        // v-bar
        attAirplCrtVbarFill.reset();
        // V-bar airplane triangle with its apex on the 168,182 pivot.
        attAirplCrtVbarFill.moveTo(168, 182);
        attAirplCrtVbarFill.lineTo(73, 212);
        attAirplCrtVbarFill.lineTo(263, 212);
        attAirplCrtVbarFill.closePath();

        // The LCD form traces the V with a notch back up to the apex between x 126 and 210.
        attAirplLcdVbar.reset();
        attAirplLcdVbar.moveTo(168, 182);
        attAirplLcdVbar.lineTo(73, 212);
        attAirplLcdVbar.lineTo(126, 212);
        attAirplLcdVbar.lineTo(168, 182);
        attAirplLcdVbar.lineTo(210, 212);
        attAirplLcdVbar.lineTo(263, 212);
        attAirplLcdVbar.closePath();

        // The outline adds an inner V from 168,197 towards the lower corners.
        attAirplCrtVbarOutl.reset();
        attAirplCrtVbarOutl.moveTo(168, 182);
        attAirplCrtVbarOutl.lineTo(73, 212);
        attAirplCrtVbarOutl.lineTo(263, 212);
        attAirplCrtVbarOutl.lineTo(168, 182);
        attAirplCrtVbarOutl.lineTo(168, 197);
        attAirplCrtVbarOutl.lineTo(82.5f, 210.5f);
        attAirplCrtVbarOutl.moveTo(168, 197);
        attAirplCrtVbarOutl.lineTo(253.5f, 210.5f);

        // flight director cue for vbar
        attAirplaneVbarFdFill.reset();
        // Flight director V cue: two wedges meeting under the apex; drawAttitude rotates it about
        // 168,181 by the roll command and shifts it by the pitch command.
        attAirplaneVbarFdFill.moveTo(56, 207.5f);
        attAirplaneVbarFdFill.lineTo(160, 182.5f);
        attAirplaneVbarFdFill.lineTo(163.5f, 183.5f);
        attAirplaneVbarFdFill.lineTo(56, 217.5f);
        attAirplaneVbarFdFill.closePath();
        attAirplaneVbarFdFill.moveTo(280, 207.5f);
        attAirplaneVbarFdFill.lineTo(176, 182.5f);
        attAirplaneVbarFdFill.lineTo(172.5f, 183.5f);
        attAirplaneVbarFdFill.lineTo(280, 217.5f);
        attAirplaneVbarFdFill.closePath();

        attAirplaneVbarFdOutl.reset();
        attAirplaneVbarFdOutl.moveTo(57, 207);
        attAirplaneVbarFdOutl.lineTo(160, 182.5f);
        attAirplaneVbarFdOutl.lineTo(163.5f, 183.5f);
        attAirplaneVbarFdOutl.lineTo(56, 217.5f);
        attAirplaneVbarFdOutl.lineTo(56, 207.5f);
        attAirplaneVbarFdOutl.lineTo(70, 212);
        attAirplaneVbarFdOutl.moveTo(279, 207);
        attAirplaneVbarFdOutl.lineTo(176, 182.5f);
        attAirplaneVbarFdOutl.lineTo(172.5f, 183.5f);
        attAirplaneVbarFdOutl.lineTo(280, 217.5f);
        attAirplaneVbarFdOutl.lineTo(280, 207.5f);
        attAirplaneVbarFdOutl.lineTo(266, 212);

        // Pitch limit indicator, v-bar
        pliVbar.reset();
        // Wedge-shaped pitch limit mark with short vertical whiskers, placed on the V apex and
        // shifted up by pli.
        pliVbar.moveTo(136, 192);
        pliVbar.lineTo(168, 182);
        pliVbar.lineTo(200, 192);
        pliVbar.moveTo(168, 182);
        pliVbar.lineTo(168, 173);
        pliVbar.moveTo(161, 183.3f);
        pliVbar.lineTo(161, 174.3f);
        pliVbar.moveTo(154, 184.6f);
        pliVbar.lineTo(154, 175.6f);
        pliVbar.moveTo(147, 187.2f);
        pliVbar.lineTo(147, 178.2f);
        pliVbar.moveTo(175, 183.3f);
        pliVbar.lineTo(175, 174.3f);
        pliVbar.moveTo(182, 184.6f);
        pliVbar.lineTo(182, 175.6f);
        pliVbar.moveTo(189, 187.2f);
        pliVbar.lineTo(189, 178.2f);

        // Pitch limit indicator, cross
        pliCross.reset();
        // Bracket-and-whisker pitch limit marks on both sides of the wings at y 177.
        pliCross.moveTo(112, 183);
        pliCross.lineTo(112, 177);
        pliCross.lineTo(88, 177);
        pliCross.moveTo(224, 183);
        pliCross.lineTo(224, 177);
        pliCross.lineTo(248, 177);
        pliCross.moveTo(106, 176);
        pliCross.lineTo(99, 165);
        pliCross.moveTo(100, 176);
        pliCross.lineTo(93, 165);
        pliCross.moveTo(94, 176);
        pliCross.lineTo(87, 165);
        pliCross.moveTo(230, 176);
        pliCross.lineTo(237, 165);
        pliCross.moveTo(236, 176);
        pliCross.lineTo(243, 165);
        pliCross.moveTo(242, 176);
        pliCross.lineTo(249, 165);

        // no autoland box
        pNoAutolandBox.reset();
        // Outline around the two-line NO AUTOLAND text: a wide lower box with a raised centre part
        // for the first word.
        pNoAutolandBox.moveTo(117, 134);
        pNoAutolandBox.lineTo(117, 104);
        pNoAutolandBox.lineTo(168, 104);
        pNoAutolandBox.lineTo(168, 78);
        pNoAutolandBox.lineTo(206, 78);
        pNoAutolandBox.lineTo(206, 104);
        pNoAutolandBox.lineTo(257, 104);
        pNoAutolandBox.lineTo(257, 134);
        pNoAutolandBox.closePath();

        // LAND 2 arrows
        pLand2.reset();
        pLand2.moveTo(136, 119);
        pLand2.lineTo(121, 109);
        pLand2.lineTo(121, 129);
        pLand2.closePath();
        pLand2.moveTo(238, 119);
        pLand2.lineTo(253, 109);
        pLand2.lineTo(253, 129);
        pLand2.closePath();

        // bank scale
        bankScale.reset();
        // Each tick runs from radius 165 out to 187 (long) or 174 (short) at a fixed angle about
        // 168,182, the point the bank pointer rotates about, so pointer and ticks line up at any
        // bank.
        bankScale.moveTo(168 - (float) (187 * Math.cos(1.0471975511965976)),
                182 - (float) (187 * Math.sin(1.0471975511965976)));
        bankScale.lineTo(168 - (float) (165 * Math.cos(1.0471975511965976)),
                182 - (float) (165 * Math.sin(1.0471975511965976)));
        bankScale.moveTo(168 - (float) (187 * Math.cos(2.0943951023931953)),
                182 - (float) (187 * Math.sin(2.0943951023931953)));
        bankScale.lineTo(168 - (float) (165 * Math.cos(2.0943951023931953)),
                182 - (float) (165 * Math.sin(2.0943951023931953)));
        bankScale.moveTo(168 - (float) (174 * Math.cos(0.7853981633974483)),
                182 - (float) (174 * Math.sin(0.7853981633974483)));
        bankScale.lineTo(168 - (float) (165 * Math.cos(0.7853981633974483)),
                182 - (float) (165 * Math.sin(0.7853981633974483)));
        bankScale.moveTo(168 - (float) (174 * Math.cos(1.2217304763960306)),
                182 - (float) (174 * Math.sin(1.2217304763960306)));
        bankScale.lineTo(168 - (float) (165 * Math.cos(1.2217304763960306)),
                182 - (float) (165 * Math.sin(1.2217304763960306)));
        bankScale.moveTo(168 - (float) (174 * Math.cos(1.3962634015954636)),
                182 - (float) (174 * Math.sin(1.3962634015954636)));
        bankScale.lineTo(168 - (float) (165 * Math.cos(1.3962634015954636)),
                182 - (float) (165 * Math.sin(1.3962634015954636)));
        bankScale.moveTo(168 - (float) (174 * Math.cos(1.7453292519943295)),
                182 - (float) (174 * Math.sin(1.7453292519943295)));
        bankScale.lineTo(168 - (float) (165 * Math.cos(1.7453292519943295)),
                182 - (float) (165 * Math.sin(1.7453292519943295)));
        bankScale.moveTo(168 - (float) (174 * Math.cos(1.9198621771937625)),
                182 - (float) (174 * Math.sin(1.9198621771937625)));
        bankScale.lineTo(168 - (float) (165 * Math.cos(1.9198621771937625)),
                182 - (float) (165 * Math.sin(1.9198621771937625)));
        bankScale.moveTo(168 - (float) (174 * Math.cos(2.356194490192345)),
                182 - (float) (174 * Math.sin(2.356194490192345)));
        bankScale.lineTo(168 - (float) (165 * Math.cos(2.356194490192345)),
                182 - (float) (165 * Math.sin(2.356194490192345)));

        // Two more ticks out to radius 180, drawn only on LCD.
        bnkLcdAdd.reset();
        bnkLcdAdd.moveTo(168 - (float) (180 * Math.cos(2.6179938779914944)),
                182 - (float) (180 * Math.sin(2.6179938779914944)));
        bnkLcdAdd.lineTo(168 - (float) (165 * Math.cos(2.6179938779914944)),
                182 - (float) (165 * Math.sin(2.6179938779914944)));
        bnkLcdAdd.moveTo(168 - (float) (180 * Math.cos(0.5235987755982988)),
                182 - (float) (180 * Math.sin(0.5235987755982988)));
        bnkLcdAdd.lineTo(168 - (float) (165 * Math.cos(0.5235987755982988)),
                182 - (float) (165 * Math.sin(0.5235987755982988)));

        // Fixed zero-bank triangle at the top of the scale.
        bankScaleCtr.reset();
        bankScaleCtr.moveTo(160, 7);
        bankScaleCtr.lineTo(176, 7);
        bankScaleCtr.lineTo(168, 17);
        bankScaleCtr.closePath();

        // Triangle under the scale that turns with bank; the slip box is drawn below it at y 35.
        bankPointer.reset();
        bankPointer.moveTo(156, 34);
        bankPointer.lineTo(180, 34);
        bankPointer.lineTo(168, 20);
        bankPointer.closePath();

        // V/S Tape
        vsTape.reset();
        // The left edge steps in to x 18 around the centre between y 118 and 208, and the right
        // edge widens to 52 between y 76 and 250.
        vsTape.moveTo(0, 0);
        vsTape.lineTo(0, 106);
        vsTape.lineTo(18, 118);
        vsTape.lineTo(18, 208);
        vsTape.lineTo(0, 220);
        vsTape.lineTo(0, 326);
        vsTape.lineTo(24, 326);
        vsTape.lineTo(52, 250);
        vsTape.lineTo(52, 76);
        vsTape.lineTo(24, 0);
        vsTape.closePath();

        // One transform object reused for each translation, scale and rotation applied to the
        // paths below.
        AffineTransform at = new AffineTransform(); // reused transform for the path building below
        // V/S Thin Scale: glyphs are drawn one by one, shifting everything drawn so far
        // after each, then the whole set is moved and scaled down to tape size
        vsThinScale.reset();
        // Each glyph is added at the origin and then the whole path so far is shifted, so a
        // glyph's final offset is the sum of every translation after it, plus the final 280,280
        // and the 0.039 scale.
        vsThinScale.moveTo(-25, -132);
        vsThinScale.lineTo(0, -157);
        vsThinScale.lineTo(0, 157);

        vsThinScale.moveTo(-20, 157);
        vsThinScale.lineTo(20, 157);
        // Worked through, the first glyph moves -1210, -880, 5700, 1230, 860 and 280, 5980 in all,
        // which the scale puts at y 233.2 beside the thick tick at 233; the last glyph only gets
        // 280, landing at 10.9 beside the tick at 11.
        at.setToTranslation(0, -2000 + 790);

        vsThinScale.transform(at);
        vsThinScale.moveTo(-71, -108);
        vsThinScale.quadTo(-43, -157, 0, -157);
        vsThinScale.quadTo(65, -157, 75, -104);
        vsThinScale.quadTo(80, -69, 36, -12);
        vsThinScale.lineTo(-80, 139);
        vsThinScale.lineTo(-80, 157);
        vsThinScale.lineTo(80, 157);

        at.setToTranslation(0, -1500 + 620);
        vsThinScale.transform(at);
        vsThinScale.moveTo(52, -152);
        vsThinScale.quadTo(44, -157, 0, -157);
        vsThinScale.quadTo(-80, -137, -80, 0);
        vsThinScale.quadTo(-80, 152, 0, 157);
        vsThinScale.quadTo(75, 157, 80, 56);
        vsThinScale.quadTo(77, -34, 0, -33);
        vsThinScale.quadTo(-66, -24, -73, 53);

        at.setToTranslation(0, 5700);
        vsThinScale.transform(at);
        vsThinScale.moveTo(-25, -132);
        vsThinScale.lineTo(0, -157);
        vsThinScale.lineTo(0, 157);
        vsThinScale.moveTo(-20, 157);
        vsThinScale.lineTo(20, 157);
        at.setToTranslation(0, 1230);
        vsThinScale.transform(at);
        vsThinScale.moveTo(-71, -108);
        vsThinScale.quadTo(-43, -157, 0, -157);
        vsThinScale.quadTo(65, -157, 75, -104);
        vsThinScale.quadTo(80, -69, 36, -12);
        vsThinScale.lineTo(-80, 139);
        vsThinScale.lineTo(-80, 157);
        vsThinScale.lineTo(80, 157);
        at.setToTranslation(0, 860);
        vsThinScale.transform(at);
        vsThinScale.moveTo(52, -152);
        vsThinScale.quadTo(44, -157, 0, -157);
        vsThinScale.quadTo(-80, -137, -80, 0);
        vsThinScale.quadTo(-80, 152, 0, 157);
        vsThinScale.quadTo(75, 157, 80, 56);
        vsThinScale.quadTo(77, -34, 0, -33);
        vsThinScale.quadTo(-66, -24, -73, 53);

        at.setToTranslation(280, 280);
        vsThinScale.transform(at);

        // The scale shrinks the 314-unit glyph height to about 12 px; ticks added after it keep
        // plain tape coordinates.
        at.setToScale(0.039, 0.039);
        vsThinScale.transform(at);
        // Thin 4 px ticks at x 19 to 23 between the labelled marks.
        vsThinScale.moveTo(19, 28);
        vsThinScale.lineTo(23, 28);
        vsThinScale.moveTo(19, 69);
        vsThinScale.lineTo(23, 69);
        vsThinScale.moveTo(19, 128);
        vsThinScale.lineTo(23, 128);
        vsThinScale.moveTo(19, 198);
        vsThinScale.lineTo(23, 198);
        vsThinScale.moveTo(19, 257);
        vsThinScale.lineTo(23, 257);
        vsThinScale.moveTo(19, 298);
        vsThinScale.lineTo(23, 298);

        // Thick ticks at the labelled marks, each level with one of the glyphs placed above.
        vsThickScale.reset();
        vsThickScale.moveTo(19, 11);
        vsThickScale.lineTo(23, 11);
        vsThickScale.moveTo(19, 45);
        vsThickScale.lineTo(23, 45);
        vsThickScale.moveTo(19, 93);
        vsThickScale.lineTo(23, 93);
        vsThickScale.moveTo(19, 233);
        vsThickScale.lineTo(23, 233);
        vsThickScale.moveTo(19, 281);
        vsThickScale.lineTo(23, 281);
        vsThickScale.moveTo(19, 315);
        vsThickScale.lineTo(23, 315);

        // HDG DIAL CTR
        hdgScaleCtr.reset();
        hdgScaleCtr.moveTo(190, -14);
        hdgScaleCtr.lineTo(210, -14);
        hdgScaleCtr.lineTo(200, 2);
        hdgScaleCtr.closePath();

        pIasWdo.reset();
        pIasWdo.moveTo(-2, 206);
        pIasWdo.lineTo(53, 206);
        pIasWdo.lineTo(53, 229);
        pIasWdo.lineTo(64, 238);
        pIasWdo.lineTo(53, 247);
        pIasWdo.lineTo(53, 270);
        pIasWdo.lineTo(-2, 270);
        pIasWdo.closePath();

        pAltWdo.reset();
        pAltWdo.moveTo(104, 210);
        pAltWdo.lineTo(26, 210);
        pAltWdo.lineTo(26, 229);
        pAltWdo.lineTo(15, 238);
        pAltWdo.lineTo(26, 247);
        pAltWdo.lineTo(26, 266);
        pAltWdo.lineTo(104, 266);
        pAltWdo.closePath();

        // Left open at the bottom so it joins the altitude window outline drawn beneath it.
        pMtrsWdo.reset();
        pMtrsWdo.moveTo(104, 210);
        pMtrsWdo.lineTo(104, 186);
        pMtrsWdo.lineTo(26, 186);
        pMtrsWdo.lineTo(26, 210);

        // Stripes span x 32 to 42 and y -9 to 9; drawAltimeter translates them to the digit's roll
        // offset.
        pGreenStripes.reset();
        pGreenStripes.moveTo(38.7f, -9);
        pGreenStripes.lineTo(42f, -3);
        pGreenStripes.moveTo(35.3f, -9);
        pGreenStripes.lineTo(42f, 3);
        pGreenStripes.moveTo(32f, -9);
        pGreenStripes.lineTo(42f, 9);
        pGreenStripes.moveTo(32f, -3);
        pGreenStripes.lineTo(38.7f, 9);
        pGreenStripes.moveTo(32f, 3);
        pGreenStripes.lineTo(35.3f, 9);

        pTrack.reset(); // track line
        pTrack.moveTo(200, 2);
        pTrack.lineTo(200, 90);
        pTrack.moveTo(196, 62);
        pTrack.lineTo(204, 62);

        // FPV legs
        pFpvLegs.reset();
        pFpvLegs.moveTo(-8, 5);
        pFpvLegs.lineTo(-22, 13);
        pFpvLegs.lineTo(-35, 13);
        pFpvLegs.moveTo(8, 5);
        pFpvLegs.lineTo(22, 13);
        pFpvLegs.lineTo(35, 13);

        // speed bug
        pSpdBug.reset();
        pSpdBug.moveTo(66, 0);
        pSpdBug.lineTo(79, 10);
        pSpdBug.lineTo(102, 10);
        pSpdBug.lineTo(102, -10);
        pSpdBug.lineTo(79, -10);
        pSpdBug.closePath();

        // altitude bug
        pAltBug.reset();
        pAltBug.moveTo(3, 0);
        pAltBug.lineTo(-5, -10);
        pAltBug.lineTo(-5, -28);
        pAltBug.lineTo(31, -28);
        pAltBug.lineTo(31, 28);
        pAltBug.lineTo(-5, 28);
        pAltBug.lineTo(-5, 10);
        pAltBug.closePath();

        // heading bug
        pHdgBugLcd.reset();
        // Both bug forms centre on x 200 at the arc top, matching the 200,200 centre the rose
        // turns about.
        pHdgBugLcd.moveTo(198, 1);
        pHdgBugLcd.lineTo(192, -10);
        pHdgBugLcd.lineTo(188, -10);
        pHdgBugLcd.lineTo(188.5f, 2);
        pHdgBugLcd.lineTo(211.5f, 2);
        pHdgBugLcd.lineTo(212, -10);
        pHdgBugLcd.lineTo(208, -10);
        pHdgBugLcd.lineTo(202, 1);

        pHdgBugCrt.reset();
        pHdgBugCrt.moveTo(188, 1);
        pHdgBugCrt.lineTo(212, 1);
        pHdgBugCrt.lineTo(211.5f, 12);
        pHdgBugCrt.lineTo(188.5f, 12);
        pHdgBugCrt.closePath();
        pHdgBugCrt.moveTo(200, 2);
        pHdgBugCrt.lineTo(200, 11);

        // RA dial ticks, all on one path, rotated around the dial center
        pRaDial.reset();
        // Each pass adds a top and a bottom tick and then rotates the whole path about the dial
        // centre 47.5,49.5; after five passes the pairs have turned 5, 4, 3, 2 and 1 steps, giving
        // ten evenly spaced ticks around the full dial.
        for (int i = 0; i < 5; ++i) {
            pRaDial.moveTo(47.5f, 11.5f);
            pRaDial.lineTo(47.5f, 13.5f);
            pRaDial.moveTo(47.5f, 87.5f);
            pRaDial.lineTo(47.5f, 85.5f);
            at.setToRotation(0.6283185307179586, 47.5, 49.5);
            pRaDial.transform(at);
        }

        // RA reference bug
        pDhBug.reset();
        // Apex at the dial's top tick radius; drawRadioAltitude rotates it by the decision height.
        pDhBug.moveTo(47.5f, 12.5f);
        pDhBug.lineTo(43, 19.5f);
        pDhBug.lineTo(52, 19.5f);
        pDhBug.closePath();

        pMda.reset();
        pMda.moveTo(75, 0.7f);
        pMda.lineTo(-1, 0.7f);
        pMda.lineTo(-13, -15.3f);
        pMda.lineTo(-13, 16.7f);
        pMda.lineTo(-1, 0.7f);

        // LOC & GS scales
        pLocDots.reset();
        // Dots 49 and 98 px either side of the centre stroke at x 289, the spacing the deviation
        // scaling in setDataFromEiu is drawn against.
        pLocDots.moveTo(289, 494);
        pLocDots.lineTo(289, 517);
        pLocDots.append(new Ellipse2D.Float(235.5f, 501, 10, 10), false);
        pLocDots.append(new Ellipse2D.Float(186.5f, 501, 10, 10), false);
        pLocDots.append(new Ellipse2D.Float(333.5f, 501, 10, 10), false);
        pLocDots.append(new Ellipse2D.Float(382.5f, 501, 10, 10), false);

        // The expanded scale shows marks about 78.4 px either side; 78.4 is 3.2 times 24.5, the
        // largest raw deflection setDataFromEiu expands, so an expanded diamond stays between the
        // marks.
        pLocRects.reset();
        pLocRects.moveTo(289, 494);
        pLocRects.lineTo(289, 517);
        pLocRects.append(new Rectangle2D.Float(207.1f, 501, 7, 10), false);
        pLocRects.append(new Rectangle2D.Float(363.9f, 501, 7, 10), false);

        // Glideslope dots 49 and 98 px above and below the centre stroke at y 328.
        pGsDots.reset();
        pGsDots.moveTo(452, 328);
        pGsDots.lineTo(476, 328);
        pGsDots.append(new Ellipse2D.Float(460, 225, 10, 10), false);
        pGsDots.append(new Ellipse2D.Float(460, 274, 10, 10), false);
        pGsDots.append(new Ellipse2D.Float(460, 372, 10, 10), false);
        pGsDots.append(new Ellipse2D.Float(460, 421, 10, 10), false);

        // LOC/GS diamonds
        pLocDiamond.reset();
        // Diamonds centred on the scale centres 289 and 328, moved by loc and -gs when drawn.
        pLocDiamond.moveTo(289, 498.5f);
        pLocDiamond.lineTo(275, 506);
        pLocDiamond.lineTo(289, 513.5f);
        pLocDiamond.lineTo(303, 506);
        pLocDiamond.closePath();

        pGsDiamond.reset();
        pGsDiamond.moveTo(465, 314);
        pGsDiamond.lineTo(457.5f, 328);
        pGsDiamond.lineTo(465, 342);
        pGsDiamond.lineTo(472.5f, 328);
        pGsDiamond.closePath();

        pRisRwyLcd.reset();
        pRisRwyLcd.moveTo(238, 207);
        pRisRwyLcd.lineTo(98, 207);
        pRisRwyLcd.lineTo(90, 224);
        pRisRwyLcd.lineTo(246, 224);
        pRisRwyLcd.closePath();
        pRisRwyLcd.moveTo(168, 209);
        pRisRwyLcd.lineTo(168, 222);

        pRisRwyCrt.reset();
        pRisRwyCrt.moveTo(212, 224);
        pRisRwyCrt.lineTo(246, 224);
        pRisRwyCrt.lineTo(238, 207);
        pRisRwyCrt.lineTo(98, 207);
        pRisRwyCrt.lineTo(90, 224);
        pRisRwyCrt.lineTo(124, 224);

        // TCAS attitude symbols
        pTcasAttTopV.reset();
        pTcasAttTopV.moveTo(42, -176);
        pTcasAttTopV.lineTo(145, 184);
        pTcasAttTopV.lineTo(168, 176);
        pTcasAttTopV.lineTo(191, 184);
        pTcasAttTopV.lineTo(294, -176);

        pTcasAttTop.reset();
        pTcasAttTop.moveTo(42, -176);
        pTcasAttTop.lineTo(145, 176);
        pTcasAttTop.lineTo(191, 176);
        pTcasAttTop.lineTo(294, -176);

        pTcasAttBot.reset();
        pTcasAttBot.moveTo(42, 528);
        pTcasAttBot.lineTo(145, 176);
        pTcasAttBot.lineTo(191, 176);
        pTcasAttBot.lineTo(294, 528);

        // TCAS VS bands
        pTcasVsTest.reset();
        // Test pattern: a wedge at the top of the tape plus the whole lower half.
        pTcasVsTest.moveTo(21, 0);
        pTcasVsTest.lineTo(29, 0);
        pTcasVsTest.lineTo(29, 58);
        pTcasVsTest.lineTo(21, 44);
        pTcasVsTest.closePath();
        pTcasVsTest.moveTo(21, 164);
        pTcasVsTest.lineTo(29, 164);
        pTcasVsTest.lineTo(29, 328);
        pTcasVsTest.lineTo(21, 328);
        pTcasVsTest.closePath();

        // Level bands cover the upper or lower half of the 328 px tape, split at y 164.
        pTcasVsLevNd.reset();
        pTcasVsLevNd.moveTo(21, 0);
        pTcasVsLevNd.lineTo(29, 0);
        pTcasVsLevNd.lineTo(29, 164);
        pTcasVsLevNd.lineTo(21, 164);
        pTcasVsLevNd.closePath();
        pTcasVsLevNd.closePath();

        pTcasVsLevNu.reset();
        pTcasVsLevNu.moveTo(21, 164);
        pTcasVsLevNu.lineTo(29, 164);
        pTcasVsLevNu.lineTo(29, 328);
        pTcasVsLevNu.lineTo(21, 328);
        pTcasVsLevNu.closePath();

        // Climb bands fill from a slanted edge near the top down to the bottom; the increase form
        // starts higher.
        pTcasVsClb.reset();
        pTcasVsClb.moveTo(21, 44);
        pTcasVsClb.lineTo(29, 60);
        pTcasVsClb.lineTo(29, 328);
        pTcasVsClb.lineTo(21, 328);
        pTcasVsClb.closePath();

        pTcasVsClbInc.reset();
        pTcasVsClbInc.moveTo(21, 27);
        pTcasVsClbInc.lineTo(29, 46);
        pTcasVsClbInc.lineTo(29, 328);
        pTcasVsClbInc.lineTo(21, 328);
        pTcasVsClbInc.closePath();

        // The monitor form leaves only a gap of about 64 px around the centre open.
        pTcasVsMon.reset();
        pTcasVsMon.moveTo(21, 0);
        pTcasVsMon.lineTo(29, 0);
        pTcasVsMon.lineTo(29, 134);
        pTcasVsMon.lineTo(21, 130);
        pTcasVsMon.closePath();
        pTcasVsMon.moveTo(21, 198);
        pTcasVsMon.lineTo(29, 194);
        pTcasVsMon.lineTo(29, 328);
        pTcasVsMon.lineTo(21, 328);
        pTcasVsMon.closePath();

        // Descend bands fill from the top down to a slanted edge near the bottom.
        pTcasVsDes.reset();
        pTcasVsDes.moveTo(21, 0);
        pTcasVsDes.lineTo(29, 0);
        pTcasVsDes.lineTo(29, 268);
        pTcasVsDes.lineTo(21, 284);
        pTcasVsDes.closePath();

        pTcasVsDesInc.reset();
        pTcasVsDesInc.moveTo(21, 0);
        pTcasVsDesInc.lineTo(29, 0);
        pTcasVsDesInc.lineTo(29, 282);
        pTcasVsDesInc.lineTo(21, 301);
        pTcasVsDesInc.closePath();

        // TDZ box with hatching
        pTdz.reset();
        // Box outline with diagonal hatching in 9 px steps.
        pTdz.moveTo(75, 2);
        pTdz.lineTo(74, 1);
        pTdz.lineTo(2, 1);
        pTdz.lineTo(29, 28);

        pTdz.moveTo(2, 19);
        pTdz.lineTo(11, 28);

        pTdz.moveTo(2, 10);
        pTdz.lineTo(20, 28);

        pTdz.moveTo(12, 2);
        pTdz.lineTo(38, 28);

        pTdz.moveTo(21, 2);
        pTdz.lineTo(47, 28);

        pTdz.moveTo(30, 2);
        pTdz.lineTo(56, 28);

        pTdz.moveTo(39, 2);
        pTdz.lineTo(65, 28);

        pTdz.moveTo(48, 2);
        pTdz.lineTo(74, 28);

        pTdz.moveTo(57, 2);
        pTdz.lineTo(74, 19);

        pTdz.moveTo(66, 2);
        pTdz.lineTo(74, 10);

        // LDG ALT reference bars
        pLdgAltRefBarLo.reset();
        pLdgAltRefBarLo.moveTo(-1, 1);
        pLdgAltRefBarLo.lineTo(-3, 1);
        pLdgAltRefBarLo.lineTo(-3, -289);
        pLdgAltRefBarLo.lineTo(-1, -289);

        pLdgAltRefBarHi.reset();
        pLdgAltRefBarHi.moveTo(-3, -291);
        pLdgAltRefBarHi.lineTo(-3, -579);
        pLdgAltRefBarHi.lineTo(-1, -579);
    }

    /**
     * Offset applied to the radio altitude box and its buffer when the box rides with the rising
     * runway.
     */
    float riraY = 0f;
    float riraX = 0f;
    boolean fccIsPowered;
    /**
     * Whether the FD cues may show; true while the FCC's IRU is aligned.
     */
    boolean isFdVisible;
    /**
     * IRU alignment phase; 4 or more enables the flight path vector and full vertical speed
     * display.
     */
    int alignPhase;

    /**
     * Starts above the 29 threshold that lets attitude show before alignment, until setDataFromEiu
     * copies the IRU's timer.
     */
    float attTimer = 45f;

    /**
     * Draws the attitude window: background, bank pointer and slip, pitch ladder and rising
     * runway, then the frame mask, airplane symbol, flight path vector, flight director, TCAS, PLI
     * and marker; it also refreshes the radio altitude box buffer.
     */
    void drawAttitude(Graphics2D g, boolean updateAll, int x, int y, boolean lcd) {

        // Does nothing when the 330 by 350 area lies outside the current clip.
        if (g.hitClip(x, y, 330, 350)) {
            if (updAtt || updateAll) {
                g.translate(x,y);
                // Window-origin transform, restored between layers so each starts unrotated.
                AffineTransform transNoAtt = g.getTransform();
                g.clipRect(0, 0, 336, 352);
                // Attitude is withheld while alignment is at phase 3 or below and the IRU's
                // attitude timer is not above 29.
                if (alignPhase <= 3 && !(attTimer > 29f)) {
                    //Not aligned, no attitude
                    g.setColor(Color.BLACK);
                    // Clears the whole window, since no sky or ground fill follows in this branch.
                    g.fillRect(0, 0, 336, 352);         //border
                    g.setStroke(stroke25);
                    g.setColor(colUltraWhite);
                    g.fill(bankScaleCtr);
                    g.draw(bankScaleCtr);
                    g.draw(bankScale);
                    if (lcd) g.draw(bnkLcdAdd);

                    // The earliest phases with a low timer show the amber ATT flag; later ones
                    // show the FPV flag instead.
                    if ( alignPhase < 2 && attTimer < 10f) {
                        //no instruments
                        g.setColor(colAmber);
                        g.setStroke(stroke350);
                        Core.efisFont.writeWord(g, "ATT", 156f, 114f, 0.05f);
                        g.setStroke(stroke20);
                        g.drawRect(147, 104, 43, 21);
                    } else {
                        drawFpvFlag(g);
                    }

                    //draw rising runway
                    if (rwyY < rwyYmin) {
                        drawRisingRwy(g);
                    }

                } else {
                    //Aligned, draw proper attitude
                    float cutPitch = pitch;
                    // Clamped copy of pitch used for the background shift only; the ladder below
                    // uses the unclamped pitch.
                    if (cutPitch > 128f) {
                        cutPitch = 128f;
                    } else if (cutPitch < -128f) {
                        cutPitch = -128f;
                    }

                    //ATTITUDE SQUARE
                    //Pitch plane
                    g.translate(sinBank * -cutPitch, cosBank * (cutPitch));
                    //Bank plane
                    g.rotate(bank, 168d, 182d);

                    // Above 584 px of pitch the window is all sky, below -573 all ground;
                    // otherwise sky fills above y 176 and ground below it in the pitched and
                    // banked frame.
                    if (pitch > 584f) {
                        g.setColor(colAttSky);
                        g.fillRect(-168, -704, 672, 1408);
                    } else if (pitch < -573f) {
                        g.setColor(colAttGnd);
                        g.fillRect(-168, -704, 672, 1408);
                    } else {
                        //attitude background filling
                        g.setColor(colAttSky);
                        g.fillRect(-168, -704, 672, 880);
                        g.setColor(colAttGnd);
                        g.fillRect(-168, 176, 672, 880);
                    }

                    //RA BOX
                    if (!radioAltBlank && Option.radioAltOnAtt) {
                        //draw stuff to re-calculated graphics2D for RA box
                        Graphics2D gRaBoxBuff = (Graphics2D)raBoxBuff.getGraphics();
                        // Antialiasing on so the horizon edge in the buffer matches the one in the
                        // window.
                        gRaBoxBuff.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                        // Offsets the 79 by 30 buffer to the spot behind the radio altitude box,
                        // including the rira offset, so it holds that patch of background;
                        // drawRadioAltitude copies it in later in the same drawIt pass.
                        gRaBoxBuff.translate(-130f - riraX, -309f-riraY);

                        //Pitch plane
                        gRaBoxBuff.translate(sinBank * -cutPitch, cosBank * (cutPitch));
                        //Bank plane
                        gRaBoxBuff.rotate(bank, 168d, 182d);

                        gRaBoxBuff.setColor(colAttSky);
                        gRaBoxBuff.fillRect(-168, -704, 672, 880);
                        gRaBoxBuff.setColor(colAttGnd);
                        gRaBoxBuff.fillRect(-168, 176, 672, 880);
                        //dispose of buff's Graphics2D
                        gRaBoxBuff.dispose();
                    }

                    //BANK POINTER AND SLIP INDICATOR
                    g.setTransform(transNoAtt);
                    // Bank pointer and slip box turn with bank but are not shifted by pitch.
                    g.rotate(bank, 168d, 182d);
                    g.setStroke(stroke25);
                    // On LCD the pointer fills amber past a fixed bank angle in radians.
                    if (lcd && Math.abs(bank) > 0.610865d) {
                        g.setColor(colAmber);
                        g.fill(bankPointer);
                    } else {
                        g.setColor(colUltraWhite);
                    }
                    g.draw(bankPointer);

                    //SLIP INDICATOR
                    Rectangle2D.Float rSlip = new Rectangle2D.Float(156f + slip,35f,24f,6f);
                    // Slip is in pixels, clamped to 60 either way by setDataFromEiu; beyond 25 px
                    // the LCD box fills amber.
                    if (lcd && Math.abs(slip) > 25f) {
                        g.setColor(colAmber);
                        g.fill(rSlip);
                    }
                    g.draw(rSlip);

                    //BANK N PITCH SCALE AND PITCH SCALE
                    //Draws bank scale and pitch scale
                    g.setTransform(transNoAtt);

                    g.setColor(colWhite);
                    g.fill(bankScaleCtr);
                    g.setColor(colUltraWhite);
                    g.draw(bankScaleCtr);
                    g.draw(bankScale);
                    if (lcd) g.draw(bnkLcdAdd);

                    //PITCH SCALE
                    //Clip plane
                    if (ilsOn && Option.lcdIds == 0) {
                        //narrower clip with ILS on CRT
                        g.clipRect(0, 47, 301, 266);
                    } else {
                        // The ladder shows from y 47 down; with the CRT ILS layout its clip is
                        // narrower and shorter.
                        g.clipRect(0, 47, 336, 305);
                    }
                    //Pitch plane
                    g.translate(sinBank * -pitch, cosBank * pitch);
                    //Bank plane
                    g.rotate(bank, 168d, 182d);

                    //Lines and numbers
                    //Horizon line
                    g.setStroke(stroke25);
                    g.setColor(colUltraWhite);
                    // The horizon line is 672 px wide so it spans the window at any bank.
                    g.draw(new Line2D.Float(-168f,176f,504f,176f));
                    g.setColor(colWhite);
                    g.setStroke(stroke20);
                    // Ladder steps are 17 px per index and i runs 36 each way, up to the label 90;
                    // a multiple of 4 is a labelled 10-degree line, other even indices medium
                    // lines and odd indices short lines.
                    for (int i = -36;i < 37;i++) {
                        float shrink;
                        if (i != 0) {
                            int modulo2 = i%2;
                            // Example: i 4 gives py 108 and label 10, which with zero pitch sits
                            // 68 px above the horizon at 176.
                            float py = 176f - (17f*(float)i);
                            // Lines are drawn only while their window y, py plus pitch, lies
                            // between 46 and 410.
                            if ((py + pitch) > 46f && (py + pitch) < 410f) {
                                // Between 46 and 53 lines shorten near the top: at 50, shrink is
                                // -4.5 and a long line spans 112 to 224 instead of 103 to 233.
                                if (py + pitch < 53f) {
                                    shrink = (py + pitch - 53f) * 1.5f;
                                } else {
                                    shrink = 0f;
                                }
                                if (Math.abs(i%4) == 0) {
                                    //Big ladder lines
                                    g.setStroke(stroke500);
                                    // Labels use absolute values, so the same numbers appear above
                                    // and below the horizon on both sides.
                                    Core.efisFont.writeNumber(g, Math.abs(i/4)*10, 90f, py, 0.039f);
                                    Core.efisFont.writeNumber(g, Math.abs(i/4)*10, 255f, py, 0.039f);
                                    g.setStroke(stroke20);
                                    g.draw(new Line2D.Float(103f-(shrink*2f),py,233f+(shrink*2f),py));
                                } else if (Math.abs(modulo2) == 0) {
                                    g.draw(new Line2D.Float((float)132f-shrink,py,204f+shrink,py));
                                }
                                // Odd indices are the short lines; even non-multiples of 4 took
                                // the medium line above.
                                if (modulo2 != 0) {
                                    //small ladder lines
                                    g.draw(new Line2D.Float(151f-shrink,py,185f+shrink,py));
                                }
                            }
                        }
                    }
                    //Record attitude transform
                    transAttitude = g.getTransform();
                    //Rising runway
                    if (rwyY < rwyYmin) {
                        // The rising runway is drawn unrotated from the window origin.
                        g.setTransform(transNoAtt);
                        drawRisingRwy(g);
                    }

                    g.setTransform(transNoAtt);
                    // Amber PITCH and ROLL warnings when the attitude sources disagree.
                    if (pitchDisagree) {
                        g.setStroke(stroke500);
                        g.setColor(colAmber);
                        Core.efisFont.writeWord(g, "PITCH",45f,265f,0.05f);
                    }
                    if (rollDisagree) {
                        g.setStroke(stroke500);
                        g.setColor(colAmber);
                        Core.efisFont.writeWord(g, "ROLL",255f,265f,0.05f);
                    }

                    drawFpvFlag(g);

                }

            // Resets to the caller's transform before restoring the main clip, since setClip works
            // in the current user space, then returns to the window origin.
            g.setTransform(noTrans);
            g.setClip(Core.visuals.mainClip);
            g.setTransform(transNoAtt);
            g.clipRect(0, 0, 336, 352);
            g.setColor(Color.BLACK);
            // Masks everything outside the rounded window using the frame's non-zero fill.
            g.fill(attFrame);

            //AIRPLANE SILUETTE
            if (ilsOn && Option.lcdIds == 0) {
                //narrower clip with ILS on CRT
                g.clipRect(7, 7, 287, 299);
            } else {
                // Airplane layers clip to the inner window; narrower with the CRT ILS layout.
                g.clipRect(7, 7, 322, 338);
            }
            // The colour is still black, so the wing bodies are filled black before any outline.
            g.fill(airplaneFill);

            // In V-bar mode the outline is drawn later, above the flight director cue.
            if (!Option.fdVbar) {
                g.fill(attAirplaneSquare);
                g.setStroke(stroke25);
                g.setColor(colUltraWhite);
                g.draw(airplaneOutl);
            }

            { //FPV
                // Needs phase 4 or more and the FPV selected; an xFpv of 9999 marks it off.
                if (alignPhase >= 4 && xFpv != 9999f) {
                    // Phase 4 or more always takes the aligned branch above, so transAttitude was
                    // set during this call.
                    g.setTransform(transAttitude);
                    g.translate(xFpv, yFpv);
                    g.setColor(colUltraWhite);
                    g.setStroke(stroke30);
                    // LCD undoes the bank before the whole symbol so it stays level; CRT draws
                    // circle and wings banked and only the legs level.
                    if (Option.lcdIds == 1) {
                        g.rotate(-bank);
                        g.drawOval(-8,-8,16,16);
                        g.drawLine(-26,0,-9,0);
                        g.drawLine(26,0,9,0);
                        g.drawLine(0,-15,0,-9);
                    } else {
                        g.drawOval(-9,-9,18,18);
                        g.drawLine(-26,0,-10,0);
                        g.drawLine(26,0,10,0);
                        g.rotate(-bank);
                        g.draw(pFpvLegs);
                    }
                }
            }

            //FLIGHT DIRECTOR
            g.setTransform(transNoAtt);
            // FD cues need the FCC's IRU aligned; an unpowered FCC shows the amber FD flag
            // instead.
            if (isFdVisible) {
                //FD flag when FCC is unpowered
                if (!fccIsPowered) {
                    g.setColor(colAmber);
                    g.setStroke(stroke350);
                    Core.efisFont.writeWord(g, "FD", 266f, 98f, 0.05f);
                    g.setStroke(stroke20);
                    g.drawRect(250, 87, 43, 22);
                } else if (fdOn && fdActive) {
                    //Bars
                    if (Option.fdVbar) {
                        // The V cue hides if either axis has a fault, while the crossbars hide
                        // only the failed bar.
                        if (!pitchFault && !rollFault) {
                            g.translate(0d,yFdBar);
                            // The roll command turns the V by xFdBar times 0.013 radians about the
                            // symbol apex.
                            g.rotate(xFdBar*0.013f,168d,181d);
                            g.setStroke(stroke25);
                            g.setColor(colMagentaSemi);
                            g.fill(attAirplaneVbarFdFill);
                            g.setColor(colMagenta);
                            g.draw(attAirplaneVbarFdOutl);
                        }
                    } else {
                        g.setColor(colMagenta);
                        g.setStroke(stroke40);
                        // The vertical bar moves sideways by xFdBar; the translation is then
                        // swapped for a vertical move by yFdBar for the horizontal bar.
                        g.translate(xFdBar,0d);
                        if (Option.lcdIds == 1) {
                            if (!rollFault) g.draw(new Line2D.Float(168f,88.5f,168f,274.5f));
                            g.translate(-xFdBar,yFdBar);
                            if (!pitchFault) g.draw(new Line2D.Float(75f,181.5f,261f,181.5f));
                        } else {
                            if (!rollFault) g.draw(new Line2D.Float(168f,99.5f,168f,263.5f));
                            g.translate(-xFdBar,yFdBar);
                            if (!pitchFault) g.draw(new Line2D.Float(86f,181.5f,250f,181.5f));
                        }
                    }
                }
            }
            g.setTransform(transNoAtt);

            //TCAS
            drawTcasAtt(g);
            g.setColor(colUltraWhite);

            // Drawn after TCAS and FD so the airplane outline stays on top.
            if (Option.fdVbar) {
                //Outer Airplane Silouette Outline
                g.setStroke(stroke25);
                g.draw(airplaneOutl);
            } else {
                //draw underlying function square
                g.setStroke(stroke15);
                // The small square gets a thin outline here after its black fill earlier.
                g.draw(attAirplaneSquare);
                g.setStroke(stroke25); //normal thickness
            }

            //PLI
            if (pli != 98f && (alignPhase > 3 || (attTimer > 29f))) {
                // The amber PLI needs attitude shown and pli not 98; it is raised by pli pixels.
                g.setColor(colAmber);
                g.translate(0d,-((double)pli));
                g.draw(pliShape);
            }
            g.setTransform(noTrans);
            g.setClip(Core.visuals.mainClip);

            //MARKER LIGHT - goes top right
            if (markerHi) {
                g.setStroke(stroke25);
                g.setTransform(transNoAtt);
                // CRT draws the marker circle white whatever the beacon; LCD fills it black first
                // and colours the circle by beacon.
                if (Option.lcdIds == 0) {
                    g.setColor(colUltraWhite);
                    g.drawOval(285,19,33,33);
                    g.setStroke(stroke500);
                    if (markerMode == 3) {
                        g.setColor(colAmber);
                        Core.efisFont.writeWord(g, "MM",296f,35f,0.05f);
                    } else if (markerMode == 4) {
                        g.setColor(colCyan);
                        Core.efisFont.writeWord(g, "OM",295f,35f,0.05f);
                    } else {
                        //IM
                        Core.efisFont.writeWord(g, "IM",294f,35f,0.05f);
                    }
                } else {
                    g.setColor(Color.BLACK);
                    g.fillOval(285,19,33,33);
                    if (markerMode == 3) {
                        g.setColor(colAmber);
                        g.drawOval(285,19,33,33);
                        g.setStroke(stroke500);
                        Core.efisFont.writeWord(g, "MM",296f,35f,0.05f);
                    } else if (markerMode == 4) {
                        g.setColor(colCyan);
                        g.drawOval(285,19,33,33);
                        g.setStroke(stroke500);
                        Core.efisFont.writeWord(g, "OM",295f,35f,0.05f);
                    } else {
                        //IM
                        g.setColor(colUltraWhite);
                        g.drawOval(285,19,33,33);
                        g.setStroke(stroke500);
                        Core.efisFont.writeWord(g, "IM",294f,35f,0.05f);
                    }
                }
                g.setTransform(noTrans);
            }

        }
    }}

    /**
     * Draws red TCAS pitch cues: each shape is shifted down by pitch so it moves with the horizon,
     * plus a per-advisory offset.
     */
    void drawTcasAtt(Graphics2D g) {
        // Test mode shows both cues, the top one 51 px higher.
        if (tcasTestOn) {
            g.setStroke(stroke30);
            g.setColor(colRed);
            float pp = pitch;
            g.translate(0d,pp);
            g.draw(pTcasAttBot);
            g.translate(0d,-pp);
            pp -= 51f;
            g.translate(0d,pp);
            g.draw(tcasTopShape);
            g.translate(0d,-pp);
        } else if (tcasAdvisory > 2) {
            g.setStroke(stroke30);
            g.setColor(colRed);
            float pp = pitch;
            // Same codes as the band switch in drawVs: 3, 9 and the default use the top shape, 4
            // and 10 to 13 the bottom one, 5 both.
            switch (tcasAdvisory) {
                case 3:
                    // Example: pitch 40 px with code 3 places the top shape 13 px down.
                    pp -= 27f;
                    g.translate(0d,pp);
                    g.draw(tcasTopShape);
                    g.translate(0d,-pp);
                    break;
                case 4:
                    g.translate(0d,pp);
                    g.draw(pTcasAttBot);
                    g.translate(0d,-pp);
                    break;
                case 5:
                    g.translate(0d,pp);
                    g.draw(pTcasAttBot);
                    g.translate(0d,-pp);
                    pp -= 31f;
                    g.translate(0d,pp);
                    g.draw(tcasTopShape);
                    g.translate(0d,-pp);
                    break;
                case 9:
                    pp += 19f;
                    g.translate(0d,pp);
                    g.draw(tcasTopShape);
                    g.translate(0d,-pp);
                    break;
                case 10:
                case 11:
                case 12:
                    pp -= 36f;
                    g.translate(0d,pp);
                    g.draw(pTcasAttBot);
                    g.translate(0d,-pp);
                    break;
                case 13:
                    pp -= 50f;
                    g.translate(0d,pp);
                    g.draw(pTcasAttBot);
                    g.translate(0d,-pp);
                    break;
                default:
                    pp += 10f;
                    g.translate(0d,pp);
                    g.draw(tcasTopShape);
                    g.translate(0d,-pp);
            }
        }
    }

    /**
     * Amber FPV flag while alignment is below phase 4 and the FPV is selected; called from both
     * attitude branches.
     */
    void drawFpvFlag(Graphics2D g) {
        if (alignPhase < 4 && xFpv != 9999f) {
            g.setColor(colAmber);
            g.setStroke(stroke350);
            Core.efisFont.writeWord(g, "FPV", 48f, 98f, 0.05f);
            g.setStroke(stroke20);
            g.drawRect(39, 88, 43, 21);
        }
    }

    /**
     * Draws the runway at loc and rwyY; the magenta stem's lower end is 311 (or 345) minus rwyY,
     * so it lands at the same window y wherever the runway is, e.g. rwyY 40 gives a stem from 281
     * to 311.
     */
    void drawRisingRwy(Graphics2D g) {
        g.translate(loc,rwyY);
        g.setStroke(stroke30);
        g.setColor(colGreen);
        if (Option.lcdIds == 0) {
            // With the radio altitude on the attitude, the CRT runway uses the open form and a
            // stem starting lower.
            if (Option.radioAltOnAtt) {
                g.draw(pRisRwyCrt);
                g.setColor(colMagenta);
                g.draw(new Line2D.Float(165f,241f,165f,311f-rwyY));
                g.draw(new Line2D.Float(171f,241f,171f,311f-rwyY));
            } else {
                g.draw(pRisRwyLcd);
                g.setColor(colMagenta);
                g.draw(new Line2D.Float(165f,227f,165f,311f-rwyY));
                g.draw(new Line2D.Float(171f,227f,171f,311f-rwyY));
            }
        } else {
            g.draw(pRisRwyLcd);
            g.setColor(colMagenta);
            g.draw(new Line2D.Float(165f,227f,165f,345f-rwyY));
            g.draw(new Line2D.Float(171f,227f,171f,345f-rwyY));
        }
    }
	/**
	 * Copied in setDataFromEiu; hdgNumeralsOn also gates the localizer diamond and ground speed
	 * digits.
	 */
	boolean anyFccPowered, hdgNumeralsOn, vsVisible;
	/**
	 * Alignment phase of the IRU used as the alternate heading source; gates the ground speed
	 * label.
	 */
	int alignPhaseForAltnHdg;

	/**
	 * Draws the vertical speed tape: the readout above or below it when updVertSpNum is set, and
	 * the tape, TCAS bands, scale, bug and pointer when updVertSpPoi is set.
	 */
	void drawVs(Graphics2D g, boolean updateAll, int x, int y)
	{
		// The checked area includes 40 px above the tape for the upper readout.
		if (!g.hitClip(x, y - 40, 60, 420))
			return;

		// The same early-alignment test as the ATT flag shows a VERT flag on a blank tape.
		if (alignPhase < 2 && attTimer < 10)
		{
			if (updVertSpPoi || updateAll)
			{
				g.translate(x, y);
				g.setColor(Color.BLACK);
				if (wipeMtrs || altFailFlagOn)
					g.fillRect(-16, 163 - 54, 29, 29);
				// Clears the readout areas above and below the tape.
				g.fillRect(0, -40, 56, 29);
				g.fillRect(0, 377 - 40, 56, 29);

				g.fill(vsTape);

				g.setColor(colAmber);
				g.setStroke(stroke350);
				Core.efisFont.writeWord(g, "V", 34.5f, 134, 0.05f);
				Core.efisFont.writeWord(g, "E", 34.5f, 154, 0.05f);
				Core.efisFont.writeWord(g, "R", 34.5f, 174, 0.05f);
				Core.efisFont.writeWord(g, "T", 34.5f, 194, 0.05f);
	 			g.setStroke(stroke20);
				g.drawRect(24, 121, 21, 86);

				g.setTransform(noTrans);
			}
			return;
		}

		// Data show once at phase 4 or with the attitude timer above 29, and with the IRU's air
		// data source powered.
		boolean on = (alignPhase == 4 || attTimer > 29) && adcOfIruPowered;

		if (updVertSpNum || updateAll)
		{
			g.translate(x, y);

			g.setColor(Color.BLACK);
			g.fillRect(0, -40, 56, 29);
			g.fillRect(0, 377 - 40, 56, 29);

			// Values from 400 up are shown, at the top for climb and the bottom for descent; e.g.
			// 1234 fpm was rounded to 1250.
			if(vertSpNumDisp > 399 && on)
			{
				g.setStroke(stroke350);
				g.setColor(colUltraWhite);
				Core.efisFont.writeNumber(g, vertSpNumDisp, 46, vertSpNum > 0 ? -40+14 : 391-40, .05f);
			}

			g.setTransform(noTrans);
		}

		if (updVertSpPoi || updateAll)
		{
			g.translate(x, y);

			g.setColor(Color.BLACK);
			if (wipeMtrs || altFailFlagOn || !adcOfIruPowered)
				g.fillRect(-16, 163 - 54, 29, 29);

			// A 20 px black stroke along the outline erases 10 px around the tape before the grey
			// fill.
			g.setStroke(new BasicStroke(20, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER));
			g.draw(vsTape);

			g.setColor(colTapeGray);
			g.fill(vsTape);

			if (on)
			{
				// Set when a red band shows, so the pointer turns red as well.
				boolean tcasAlert = false;
				if (tcasTestOn)
				{
					if (Option.tcasOnVs)
					{
						tcasAlert = true;
						g.setColor(colRed);
						g.fill(pTcasVsTest);
					}
				}
				else
					if (tcasAdvisory > 2 && Option.tcasOnVs)
					{
						tcasAlert = true;
						g.setColor(colRed);
						switch(tcasAdvisory)
						{
						case 3: // LevelNd
							g.fill(pTcasVsLevNd);
							break;
						case 4: // LevelNu
							g.fill(pTcasVsLevNu);
							break;
						case 5: // Monitor
							g.fill(pTcasVsMon);
							break;
						case 9: // DesInc
							g.fill(pTcasVsDesInc);
							break;
						case 10: // Clb
						case 11:
						case 12:
							g.fill(pTcasVsClb);
							break;
						case 13: // ClbInc
							g.fill(pTcasVsClbInc);
							break;
						default: // Des
							g.fill(pTcasVsDes);
							break;
						}
					}

				g.setColor(colWhite);
				g.setStroke(stroke15);
				g.draw(vsThinScale);
				g.setStroke(stroke25);
				g.drawLine(19, 163, 31, 163);
				g.draw(vsThickScale);

				// The bug needs the FCC powered and V/S display enabled.
				if (fccIsPowered && vsVisible)
				{
					g.setColor(colMagenta);
					g.draw(pVsBug);
				}

				// Clips to the scale area so the pointer, a line from the far pivot at 82,163,
				// shows only its inner part.
				g.clipRect(20, 1, 31, 324);
				
				g.setColor(tcasAlert ? colRed : colUltraWhite);
				g.setStroke(stroke35);
				// Example: 1500 fpm gives a 94 px offset, so the line starts at y 69.
				g.draw(new Line2D.Float(24, 163-vertSpPoi, 82, 163));
			}

			g.setTransform(noTrans);
			g.setClip(Core.visuals.mainClip);
		}
	}

	/**
	 * Draws the airspeed tape and readout when updAirspeed is set, and separately the selected
	 * speed readout above the tape when updSpdBug is set.
	 */
	void drawAirspeed(Graphics2D g, boolean updateAll, int x, int y)
	{
		if (g.hitClip(x, y, 130, 480) && (updAirspeed || updateAll))
		{
			g.translate(x, y);
			AffineTransform transNoIas = g.getTransform();

			// Erasing fills run with antialiasing off, and it is turned on again before the tape
			// is drawn; the other regions repeat this pattern.
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);

			g.setColor(Color.BLACK);
			g.fillRect(-10, -10, 20, 480+9);
			g.fillRect(-10, -10, 100, 20);
			g.fillRect(-10, 470-11, 100, 20);
			g.fillRect(70, -10, 42, 480+9);

			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

			if (!spdFailFlagOn)
			{
				g.setColor(colTapeGray);
				g.fillRect(0, 0, 80, 469);

				g.clipRect(0, 0, 107, 469);
				// The tape scrolls within one 20 kt division: 137 kt gives division 6 and a 17 kt
				// remainder, shifting the marks down 66.7 px.
				int division20Kt = (int)airspeed/20; // 20 = apx 78.5/3.925
				g.translate(0.0f, (airspeed - division20Kt * 20)*3.925f);
				g.setColor(colWhite);
				for(int i = -1; i < 7; i++)
				{
					// Marks every 78.5 px, which is 20 kt at 3.925 px per knot; on a whole
					// division, index 2 lands on the centre line at 238.
					float digitOffset = 395-i*78.5f;
					// Marks exist for division plus index from 4 to 51, which gives labelled
					// values from 40 to 980 kt.
					if((division20Kt + i) > 3 && (division20Kt + i) < 52)
					{
						g.setStroke(stroke35);
						g.draw(new Line2D.Float(65, digitOffset, 78, digitOffset));
						g.setStroke(stroke20);
						// A half-way tick 39 px lower marks 10 kt below the labelled one.
						g.draw(new Line2D.Float(65, digitOffset+39, 78, digitOffset+39));
						// Example: at 137 kt, index 2 labels (6 + 2 - 2) * 20 = 120, drawn 66.7 px
						// below the centre.
						int digit20 = (division20Kt + i -2)*20;
						g.setStroke(stroke350);
						if (digit20 > 30)
							Core.efisFont.writeNumber(g, digit20, 47, digitOffset, 0.05f);
					}
				}

				g.setTransform(transNoIas);

				// The trend arrow is drawn whenever the stored trend is non-zero.
				if (computedIasTrendEx != 0)
				{
					g.setColor(colGreen);
					g.setStroke(stroke20);
					g.draw(pIasTrend);
				}

				g.setTransform(transNoIas);
				
				// Grey strips rebuild the tape next to the readout box.
				g.setColor(colTapeGray);
				g.fillRect(10, 199, 45, 9);
				g.fillRect(10, 269, 45, 9);

				// Amber bracket from the max speed mark down 7 kt.
				if (FmcAppRef.maxBuffOn)
				{
					g.setStroke(stroke25);
					g.setColor(colAmber);
					g.draw(new Line2D.Float(84, yMaxBuffHi, 84, yMaxBuffLo));
					g.draw(new Line2D.Float(81, yMaxBuffLo, 84, yMaxBuffLo));
				}

				g.setStroke(redBrickStroke);

				g.setColor(colRed);
				// Red dashed bar from the max speed mark up past the tape top.
				g.draw(new Line2D.Float(83, yMaxSpd, 83, -2));

				// The stall bar needs the warning computer to report it in view and a stick shaker
				// speed above 80; the amber line shows only when above the stall bar.
				if (Mawea.stallSpeedTapeInView && stickShakerSpeed > 80)
				{
					g.draw(new Line2D.Float(83, yStall, 83, 480-10));
					g.setStroke(stroke25);
					if (yManeuHi < yStall)
					{
						g.setColor(colAmber);
						g.draw(new Line2D.Float(81, yManeuHi, 84, yManeuHi));
						g.draw(new Line2D.Float(84, yManeuHi, 84, yManeuLo));
					}
				}
				else
					g.setStroke(stroke25);
				
				if (fccIsPowered)
				{
					g.setColor(colMagenta);
					// setDataFromEiu clamped this y to the tape edges, so an off-scale bug parks
					// at the edge.
					g.translate(0, yMcpSpd);
					g.draw(pSpdBug);
					g.translate(0, -yMcpSpd);
				}

				g.setColor(colGreen);

				// Flap speed marks need an FMC available and the flag checked here; each stays
				// hidden at -20.
				if (fmcPowered && FmcAppRef.blo20000)
				{
					if (yVref20 > -20)
					{
						g.setStroke(stroke25);
						g.draw(new Line2D.Float(76, yVref20, 83, yVref20));
						g.setStroke(stroke500);
						Core.efisFont.writeNumber(g, 20, 99, yVref20, 0.039f);
					}
					if (yVref10 > -20)
					{
						g.setStroke(stroke25);
						g.draw(new Line2D.Float(76, yVref10, 83, yVref10));
						g.setStroke(stroke500);
						Core.efisFont.writeNumber(g, 10, 99, yVref10, 0.039f);
					}
					if (yVref05 > -20)
					{
						g.setStroke(stroke25);
						g.draw(new Line2D.Float(76, yVref05, 83, yVref05));
						g.setStroke(stroke500);
						Core.efisFont.writeNumber(g, 5, 92, yVref05, 0.039f);
					}
					if (yVref01 > -20)
					{
						g.setStroke(stroke25);
						g.draw(new Line2D.Float(76, yVref01, 83, yVref01));
						g.setStroke(stroke500);
						Core.efisFont.writeNumber(g, 1, 92, yVref01, 0.039f);
					}
					if (yVref00 > -20)
					{
						g.setStroke(stroke25);
						g.draw(new Line2D.Float(76, yVref00, 83, yVref00));
						g.setStroke(stroke500);
						Core.efisFont.writeWord(g, "UP", 92, yVref00, 0.039f);
					}
				}
				
				

				g.setStroke(stroke500);
				// A selected Vref, anything other than 999, replaces the takeoff speeds.
				if (vRef != 999)
				{
					if (yVref > -20)
					{
						// The label stops at vRefStaticY when the mark is lower, while the line
						// still follows the mark.
						Core.efisFont.writeWord(g, "REF", 88, yVref > vRefStaticY ? vRefStaticY : yVref, 0.033f);
						g.setStroke(stroke30);
						g.draw(new Line2D.Float(63, yVref, 81, yVref));
					}
				}
				else if (vSpeedsDisplayed)
				{
					if (Aerodynamics.ground)
					{
						if (v1 != 0)
						{
							// When V1 lies at or above y 20, its label and value are written at
							// the tape top instead.
							if (yV1 > 20)
							{
								Core.efisFont.writeWord(g, "V1", 88, yV1, 0.033f);
								g.setStroke(stroke30);
							}
							else
							{
								Core.efisFont.writeWord(g, "V1", 87, 21, 0.039f);
								Core.efisFont.writeNumber(g, v1, 103, 40, 0.039f);
							}
							g.setStroke(stroke30);
							g.draw(new Line2D.Float(63, yV1, 81, yV1));
						}

						if (vr != 0)
						{
							g.setStroke(stroke500);
							// When VR is within 4 kt of V1 only an R is written, at a nearby x.
							if(Math.abs(vr - v1) < 4)
								Core.efisFont.writeWord(g, "R", 103.5f, yVr+0.5f, 0.033f);
							else
								Core.efisFont.writeWord(g, "VR", 95, yVr, 0.033f);
							g.setStroke(stroke25);
							g.draw(new Line2D.Float(70, yVr, 81, yVr));
						}
					}

					// V2 shows until the first flap retraction, when the option allows.
					if (!FmcAppRef.initialFlapRetDone && v2 != 0 && Option.pfdV2)
					{
						g.setStroke(stroke500);
						Core.efisFont.writeWord(g, "V2", 88, yV2, 0.033f);
						g.setStroke(stroke30);
						g.draw(new Line2D.Float(63, yV2, 81, yV2));
					}
				}
				// The transform goes back to the caller's before the main clip is restored, then
				// returns to the tape origin.
				g.setTransform(noTrans);

				g.setClip(Core.visuals.mainClip);

				g.setTransform(transNoIas);

				g.setColor(Color.BLACK);
				g.fill(pIasWdo);

				g.setColor(colUltraWhite);
				g.setStroke(stroke350);
				// Digits roll inside this clip; calculate() decides which digit values and offsets
				// appear.
				g.clipRect(0, 213, 51, 54);

				for(int i = 0; i < iasWindow.digit100.length; i++)
					Core.efisFont.writeNumber(g, iasWindow.digit100[i], 10, iasWindow.yRoll100[i], 0.06f);
				for(int i = 0; i < iasWindow.digit10.length; i++)
					Core.efisFont.writeNumber(g, iasWindow.digit10[i], 26, iasWindow.yRoll10[i], 0.06f);
				for (int i = 0; i < iasWindow.digit0.length; i++)
					Core.efisFont.writeNumber(g, iasWindow.digit0[i], 42, iasWindow.yRoll0[i], 0.06f);

				g.setTransform(noTrans);

				g.setClip(Core.visuals.mainClip);

				g.setTransform(transNoIas);

				g.setColor(Color.BLACK);
				// Black strips over the clip edges hide partial digits before the box outline.
				g.fillRect(1, 207, 51, 6);
				g.fillRect(1, 265, 51, 6);

				g.setStroke(stroke20);
				// The outline turns amber when airspeed is flagged low.
				g.setColor(Mawea.iasLow ? colAmber : colWhite);
				g.draw(pIasWdo);
				
			}
			else
			{
				g.setColor(Color.BLACK);
				// Speed fail: the tape area goes black with a vertical SPD flag.
				g.fillRect(-4, -4, 88, 480-3);
				g.setColor(colAmber);
				g.setStroke(stroke350);
				Core.efisFont.writeWord(g, "S", 40.5f, 217.5f, 0.05f);
				Core.efisFont.writeWord(g, "P", 40.5f, 237.5f, 0.05f);
				Core.efisFont.writeWord(g, "D", 40.5f, 257.5f, 0.05f);
				g.setStroke(stroke20);
				g.drawRect(30, 204, 21, 68);
			}
			
			g.setTransform(noTrans);
			g.setClip(Core.visuals.mainClip);
			
			g.setColor(Color.BLACK);
			g.translate(x, y);
			
			// Clears the Vref readout below the tape on each redraw.
			g.fillRect(109, 452, 36, 18);
			
			if(vRef != 999)
			{
				g.setColor(colGreen);
				g.setStroke(stroke500);
				if (!Option.vRefBlanks)
				{
					// Below flap 25 with the NG FMC option, --/ is written instead of the flap
					// number.
					if (FmcAppRef.flap < 25 && Option.ngFmc)
						Core.efisFont.writeWord(g, "--/", 92.3f, 461, 0.039f);
					else
					{
						Core.efisFont.writeNumber(g, FmcAppRef.flap, 102, 461, 0.039f);
						Core.efisFont.writeWord(g, "/", 111, 461, 0.039f);
					}
					Core.efisFont.writeNumber(g, vRef, 139, 461, 0.039f);
				}
				else
					if (yVref > vRefStaticY)
						Core.efisFont.writeNumber(g, vRef, 104, 447, 0.033f);
			}
			
			// NO VSPD flag when speeds are not shown; LCD stacks the letters.
			if(!vSpeedsDisplayed && flagNoVspeed && !spdFailFlagOn)
			{
				g.setColor(colAmber);
				if (Option.lcdIds != 0)
				{
					g.setStroke(stroke350);
					Core.efisFont.writeWord(g, "NO", 92, 106, 0.05f);
					Core.efisFont.writeWord(g, "V", 98, 134, 0.05f);
					Core.efisFont.writeWord(g, "S", 98, 162, 0.05f);
					Core.efisFont.writeWord(g, "P", 98, 184, 0.05f);
					Core.efisFont.writeWord(g, "D", 98, 206, 0.05f);
					
				}
				else
				{
					g.setStroke(stroke500);
					Core.efisFont.writeWord(g, "NO", 85, 19, 0.039f);
					Core.efisFont.writeWord(g, "V", 85, 37, 0.039f);
					Core.efisFont.writeWord(g, "SPD", 85, 55, 0.039f);
				}
			}
			if(flagLimSpd && !spdFailFlagOn)
			{
				g.setColor(colAmber);
				g.setStroke(stroke500);
				if (Option.lcdIds != 0)
				{
					Core.efisFont.writeWord(g, "SPD", 85, 59, 0.039f);
					Core.efisFont.writeWord(g, "LIM", 85, 77, 0.039f);
				}
				else
				{
					Core.efisFont.writeWord(g, "SPD", 85, 77, 0.039f);
					Core.efisFont.writeWord(g, "LIM", 85, 95, 0.039f);
				}
			}
			
			g.translate(-x, -y);
		}
		
		// The selected speed readout is its own region, so a change there needs no tape redraw.
		if (g.hitClip(x + 2, y - 50, 74, 40-1) && (updSpdBug || updateAll))
		{
			g.translate(x+62, y-31);

			g.setColor(Color.BLACK);
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
			g.fillRect(-60, -19, 74, 39);

			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

			if (!spdFailFlagOn)
			{
				if (fccIsPowered)
				{
					g.setColor(colMagenta);
					g.setStroke(stroke350);

					// Mach is written as an integer with a point placed to its left.
					if(spdMach != 0)
					{
						Core.efisFont.writeNumber(g, spdMach, 0, 0, 0.07f);
						Core.efisFont.writeWord(g, ".", -52, 0, 0.07f);
					}
					else
						Core.efisFont.writeNumber(g, (int) spdIas, 0, 0, 0.07f);
				}
				else if(!anyFccPowered)
				{
					// SEL SPD shows only when no FCC at all is powered.
					g.setColor(colAmber);
					g.setStroke(stroke500);
					Core.efisFont.writeWord(g, "SEL SPD", -49, 5, 0.039f);
				}
			}

			g.translate(-(x+62), -(y-31));
		}
	}

	/**
	 * Draws the Mach or ground speed readout below the airspeed tape, boxed while the swap timer
	 * runs after a change of kind.
	 */
	void drawMachGs(Graphics2D g, boolean updateAll, int x, int y)
	{
		if(g.hitClip(x - 69, y - 25, 94, 49) && (updMachGs || updateAll))
		{
			g.translate(x, y);

			g.setColor(Color.BLACK);
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
			g.fillRect(-71, -22, 98, 44+1);
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

			g.setColor(colUltraWhite);
			g.setStroke(stroke350);

			// machGs holds Mach times 1000 here, e.g. 785 written with a point.
			if (!gsMachIsGs)
			{
				Core.efisFont.writeNumber(g, machGs, 0, 0, 0.07f);
				Core.efisFont.writeWord(g, ".", -52, 0, 0.07f);
				if(gsMachSwapTimer > 0)
				{
					g.setStroke(stroke20);
					g.drawRect(-62, -16, 79, 33);
				}
			}
			else if(Option.gsOnPfd && alignPhaseForAltnHdg > 0)
			{
				// Ground speed needs the option and the alternate heading IRU past phase 0; the
				// digits also need heading numerals.
				if (hdgNumeralsOn)
				{
					// Speeds of 1000 and more use the modulo writer.
					if(machGs < 1000)
						Core.efisFont.writeNumber(g, machGs, 8, 0, 0.07f);
					else
						Core.efisFont.write3DigModulo(g, machGs, 8, 0, 0.07f);
				}
				// The GS label shows from phase 2 on.
				if (alignPhaseForAltnHdg > 1)
				{
					g.setStroke(stroke500);
					Core.efisFont.writeWord(g, "GS", -54, 3, 0.05f);
				}
				if(gsMachSwapTimer > 0)
				{
					g.setStroke(stroke20);
					g.drawRect(-64, -16, 85, 33);
				}
			}

			g.translate(-x, -y);
		}
	}
	/**
	 * Air data power state, copied in setDataFromEiu.
	 */
	boolean adcOn;
	
	/**
	 * Draws the altitude tape, readout window and TDZ, MDA and altitude bug marks, then the NO TDZ
	 * annunciation and the selected altitude readout, each behind its own update flag.
	 */
	void drawAltimeter (Graphics2D g, boolean updateAll, int x, int y, boolean lcd) {
		int i;
		float f;
		if (g.hitClip(x, y, 120, 480) && (updAltitude || updateAll)) {
			g.translate(x, y);
			AffineTransform transNoAlt = g.getTransform();
			//outer borders
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
			g.setColor(Color.BLACK);
			g.fillRect(-20, -10, 26, 489);
			g.fillRect(-20, -10, 102, 20);
			g.fillRect(-20, 459, 102, 20);
			g.fillRect(66, -10, 20, 489);			
			// The black fill to the right of the tape is 3 px wider when the horizontal scale is
			// 0.4 or less.
			if (transNoAlt.getScaleX() > 0.4) {
				g.fillRect(79, 204, 29, 69);
			}
			else {
				g.fillRect(79, 204, 32, 69);
			} 
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON); //rendering on			
			if (!altFailFlagOn) {
				// With metres on, the area above the window is cleared too.
				if (mtrsOn) {
					g.fillRect(79, 183, 29, 87);
				}				
				//altTape
				g.setColor(colTapeGray);
				g.fillRect(0, 0, 76, 469);
				g.clipRect(-14, 0, 90, 469);
				// The tape is 0.58 px per foot, so a 200 ft division is 116 px; 10130 ft gives
				// division 50 and remainder 130, shifting the tape 75.4 px.
				int division200Ft = (int)altitude / 200;
				// scroll the tape by the remainder within the current 200 ft division
				g.translate(0.0, (altitude - division200Ft * 200) * 0.58F); 	
				g.setColor(colWhite);
				for (i=-3; i<4; i++) {
					// On a whole division, index 0 lands at 239, the window centre.
					float digitOffset = 239 - i*116;
					int digit20 = (division200Ft+i) * 200;
		// digit20 is the altitude of this tape mark, in 200 ft steps
					if (digit20 > -2420 && digit20 < 50001) {
						// Java's % keeps the sign, so -3 for negative altitudes pairs with 2 for
						// positive; both mark the index whose next 100 ft step, like 500 above 400
						// or -500 above -600, gets a heavier rectangle.
						int mod5 = (division200Ft+i) % 5;
						// The 100 ft tick above a mark is drawn only below 49901 ft, so nothing
						// appears past 50000.
						if (digit20 < 49901) {
							if (mod5 == 2 || mod5 == -3) {
								g.setStroke(stroke35);
								g.setColor(colUltraWhite);
								g.draw(new Rectangle2D.Float(0, digitOffset - 59.5F, 14, 3));
								g.setStroke(stroke20);
								g.setColor(colWhite);
							}
							else { //mod5 is neither 2 nor -3
								g.setColor(colWhite);
								g.setStroke(stroke20);
								g.draw(new Line2D.Float(0, digitOffset-58, 14, digitOffset-58));															
							}
						} //digit below 49901
						else { //digit at or above 49901
							g.setColor(colWhite);
							g.setStroke(stroke20);
						}						
						if (mod5 != 0) {
							g.draw(new Line2D.Float(0, digitOffset, 14, digitOffset));
						}
						else { //mod5 is zero
							g.setColor(colUltraWhite);
							g.draw(new Line2D.Float(21, digitOffset-14, 74, digitOffset-14));
							g.draw(new Line2D.Float(21, digitOffset+14, 74, digitOffset+14));		
							g.setStroke(stroke35);
							g.draw(new Rectangle2D.Float(-4, digitOffset-1.5F, 18, 3));
						}		
						g.setStroke(stroke350);
						// The thousands part is written when the value's size exceeds 900; e.g.
						// 12400 writes 12, then 4 and 00.
						if (Math.abs(digit20) > 900) {
							Core.efisFont.writeNumber(g, digit20/1000, 37, digitOffset, 0.05F); // this writes the altitude in thousands
						}
							// In Java -1400 % 1000 is -400, giving -4; below -900 it is made
							// positive since the thousands number carries the sign, while from
							// -800 to -200 the negative digit carries it.
							int dHecto = (digit20%1000/100);
						if (digit20 < -900) {
							dHecto = Math.abs(dHecto);
						}	
						Core.efisFont.writeNumber(g, dHecto, 49, digitOffset + 1.5f, 0.039F); // this writes the altitude hundreds digit
						Core.efisFont.writeWord(g, "00", 58.5f, digitOffset + 1.5f, 0.039F); //writing word "00" for 0 hundredth digit you need two chars
					}	//End of -2420 to 50001 range										
				}
				g.setTransform(transNoAlt);
				//redraw gray fillings.				
				g.setColor(colTapeGray);
				// Grey strips rebuild the tape around the window, taller above it when metres are
				// on.
				if (mtrsOn) {
					g.fillRect(19, 179, 57, 33);
				} else {
				g.fillRect(19, 203, 57, 9);
				}
				g.fillRect(19, 265, 57, 9);	
				g.fillRect(19, 211, 9, 55);
				//TDZ  
				if (tdzOn) {
					float bugY;
					if (qfeOn) {
						// With QFE the mark is placed at zero on the tape, otherwise at
						// FmcAppRef.tdzElev; e.g. 500 ft with a 200 ft elevation puts it 174 px
						// below centre.
						bugY = altitude * 0.58F + 238;
					} else { //assume qnh
						bugY = (altitude + 0.0F - FmcAppRef.tdzElev) * 0.58F + 238;
					}
					g.translate(0, bugY);
			      //TDZ symbol
					g.setColor(colAmber);
					g.setStroke(stroke20);
					g.draw(pTdz);
			      //TDZ line
					if (Option.pfdTdzLine) {
						g.setStroke(stroke25);
						g.draw(pLdgAltRefBarLo);
						g.setColor(colUltraWhite);
						g.draw(pLdgAltRefBarHi);
					}				
					g.translate(0, -bugY);
				}
				//MDA
				if (mdaVal > -101) {
					g.setColor(colGreen);
					g.setStroke(stroke25);
					// The minimum is placed at its tape position without clamping, so it can leave
					// the clip.
					float bugY = (altitude - mdaVal) * 0.58F + 238;
					g.translate(0, bugY);
					g.draw(pMda); // MDA bug					
					g.translate(0, -bugY);
				}	
				//FCC Altitude Bug
				if (fccIsPowered) {
					g.setColor(colMagenta);
					g.setStroke(stroke25);
					float bugY = (altitude - altBug100) * 0.58F + 238;
					// Clamped to the tape edges so an off-scale bug parks at the top or bottom;
					// the translation is dropped by the noTrans reset that follows.
					if (bugY < -1) {
						bugY = -1;
					}
					else if (bugY > 469) {
						bugY = 469;
					}					
					g.translate(0, bugY);					
					g.draw(pAltBug);
				}				
             //altitude window
				g.setTransform(noTrans);
				g.setClip(Core.visuals.mainClip);
				g.setTransform(transNoAlt);
				// black out background for digits
				g.setColor(Color.BLACK);
				if (mtrsOn) {
					g.fill(pMtrsWdo);
				}
				// Window background blacked out before the rolling digits.
				g.fill(pAltWdo);
				g.setColor(colUltraWhite);
				g.setStroke(stroke350);
				// Digits roll inside this clip.
				g.clipRect(29, 214, 72, 51);
				for (i=0; i<altWindow.digit10000.length; i++) {
				// A zero ten-thousands digit shows green stripes, a positive one its digit and a
				// negative one a minus line.
				if (altWindow.digit10000[i] == 0) { // leading digit zero: green stripes
					g.setColor(colGreen);
					g.setStroke(stroke15);
					f = altWindow.yRoll10000[i];
					g.translate(0, f);
					g.draw(pGreenStripes);
					g.translate(0, -f);
					g.setStroke(stroke350);
					g.setColor(colUltraWhite);
				} else if (altWindow.digit10000[i] > 0){ // positive ten-thousands digit
						Core.efisFont.writeNumber(g, altWindow.digit10000[i], 37.5F, altWindow.yRoll10000[i], 0.06F);
					} else { //negative: minus sign
						g.setStroke(stroke20);
						g.drawLine(31, 238, 42, 238);
						g.setStroke(stroke350);
					}
				}						
				for (i=0; i<altWindow.digit1000.length; i++) { // writes digit1000_tape
					Core.efisFont.writeNumber(g, altWindow.digit1000[i], 53, altWindow.yRoll1000[i], 0.06F);
					}
				for (i=0; i<altWindow.digit100.length; i++) { // writes digit100_tape
					Core.efisFont.writeNumber(g, altWindow.digit100[i], 67.5F, altWindow.yRoll100[i], 0.05F);
					}					
				// The tens digit is followed by a fixed 0 that rolls with it.
				for (i=0; i<altWindow.digit10.length; i++) { // tens digit followed by a fixed zero
					Core.efisFont.writeNumber(g, altWindow.digit10[i], 81, altWindow.yRoll10[i], 0.05F);
					Core.efisFont.writeNumber(g, 0, 94, altWindow.yRoll10[i], 0.05F);					
				}
				g.setTransform(noTrans);
				g.setClip(Core.visuals.mainClip);
				g.setTransform(transNoAlt);	
				//paint black on the frame to hide the edges of the rolling digits
				g.setColor(Color.BLACK);
				// Black strips hide partial digits at the window's top and bottom.
				g.fillRect(29, 209, 75, 6);
				g.fillRect(29, 262, 75, 6);
				if (mtrsOn) {
					g.setColor(colWhite);
					g.setStroke(stroke20);
					g.draw(pMtrsWdo);
					g.setColor(colUltraWhite);
					g.setStroke(stroke350);
					// Metric altitude in the box above the window, with a cyan M on LCD.
					Core.efisFont.writeNumber(g, mtrsAltitude, 85, 198, 0.05F);
					if (lcd) {
						g.setColor(colCyan);
					}
					Core.efisFont.writeWord(g, "M", 96, 200, 0.038F);
				}
				// Mode 1 draws a heavy white outline and mode 3 an amber one; other modes use the
				// normal white.
				if (altAlertMode == 1) {
					g.setColor(colUltraWhite);
					g.setStroke(stroke50);
				} else if (altAlertMode == 3) {
					g.setColor(colAmber);
					g.setStroke(stroke35);
				}
					else { //other modes
						g.setColor(colWhite);
						g.setStroke(stroke20);
					}
				g.draw(pAltWdo);
			}
			else { // altimeter failure
				g.setColor(Color.BLACK);
				// Altitude fail: the tape area goes black with a vertical ALT flag.
				g.fillRect(-4, -4, 88, 477); //paint black rect over altimeter
				g.setColor(colAmber);
				g.setStroke(stroke350);
				Core.efisFont.writeWord(g, "A", 40.5F, 217.5F, 0.05F);
				Core.efisFont.writeWord(g, "L", 40.5F, 237.5F, 0.05F);
				Core.efisFont.writeWord(g, "T", 40.5F, 257.5F, 0.05F);
				g.setStroke(stroke20);
				g.drawRect(30, 204, 21, 68);
			}	
			// reset transform and clip
			g.setTransform(noTrans);		
			g.setClip(Core.visuals.mainClip);
		}
		     //NO TDZ annunciation
		if (updateAll || updTdz) {
			// NO TDZ area below the tape, redrawn when the TDZ state changes.
			g.translate(x, y);
			g.setColor(Color.BLACK);
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF); //char rendering off				
			g.fillRect(93, 439, 33, 36);	
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON); //char rendering on				
			if ((!tdzOn) && efisOn) {
				g.setColor(colAmber);
				g.setStroke(stroke350B);
				Core.efisFont.writeWord(g, "NO", 101, 449, 0.038F);
				Core.efisFont.writeWord(g, "TDZ", 101, 465, 0.038F);
			}            	
			g.translate(-x, -y);
		}
		     //selected altitude readout
		if (g.hitClip(x - 6, y - 77, 88, 66) && ((updAltBug) || (updateAll))) {
			// Selected altitude readout above the tape.
			g.translate(x + 62, y -31);
			g.setColor(Color.BLACK);
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF); //char rendering off				
			g.fillRect(-70, -50, 94, 73);
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON); //char rendering on		
			// Needs valid altitude and FCC power; otherwise the area stays black.
			if ((!altFailFlagOn) && (fccIsPowered)){
			if (altAlertMode == 1) {
				g.setColor(colUltraWhite);
				g.setStroke(stroke35);				
				g.drawRect(-63, -15, 79, 31);				
			}			
			g.setColor(colMagenta);
			g.setStroke(stroke350);			
				// altBug is in hundreds of feet: 125 writes 12 large, then 5 and 00 smaller,
				// reading 12500; values up to 9 have no thousands part and 0 writes a lone 0.
				if (altBug > 9) { //Alt Bug 1000 ft and above
					Core.efisFont.writeNumber(g, (altBug / 10), -36, 0, 0.07F);
				}
			g.setStroke(stroke350B);
				if (altBug == 0) {
					Core.efisFont.writeWord(g, " 0", -7.6F, 2, 0.055F);
				}
			else {
				Core.efisFont.writeNumber(g, (altBug%10), -21, 2, 0.055F);
				Core.efisFont.writeWord(g, "00", -7.6F, 2, 0.055F);
				}
			if (mtrsOn) {
				// Selected altitude in metres, rounded down to 10 m by setDataFromEiu.
				Core.efisFont.writeNumber(g, mtrsBug, -3, -30, 0.055F);
				if (lcd) { g.setColor(colCyan); }
				Core.efisFont.writeWord(g, "M", 9, -27, 0.038F);
			}		
		}
			g.translate(-(x + 62), -(y -31));			 
		}
	}  
	//barometric setting
	void drawBaro (Graphics2D g, boolean updateAll, int x, int y, boolean lcd) {
		// Draws the barometric setting; STD shows its label and, for codes beyond 2 either way, a
		// small preselected value below.
		if (g.hitClip(x - 68, y - 21, 115, 59) && ((updBaroSet) || (updateAll))) {
			g.translate(x, y);
			g.setColor(Color.BLACK);
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF); //char rendering off				
			g.fillRect(-67, -26, 148, 62);
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON); //char rendering on	
			// Blank unless air data and EFIS are available; amber while baroAlert is set.
			if ((adcOn) && (efisOn)){
				if (baroAlert) {
					g.setColor(colAmber);
				}
			else { //baroAlert is false
					g.setColor(colGreen);
				}
			g.setStroke(stroke350);
			if (baroStdOn) {
				Core.efisFont.writeWord(g, "STD", -39, -5, 0.07F);
				g.setStroke(stroke25);
					if (baroAlert) {
						g.drawRect(-51, -20, 58, 30);
					}
				if (Math.abs(baroCode) > 2) { // codes from -2 to 2 leave the white numbers blank
					g.setStroke(stroke500);
					g.setColor(colWhite);
					if (baroCode < 0) { //inHg
						Core.efisFont.writeNumber(g, baroDig1, -30, 21, 0.037F);
						Core.efisFont.writeNumber(g, baroDig2, -16, 21, 0.037F);
						Core.efisFont.writeNumber(g, baroDig3, -7, 21, 0.037F);
						Core.efisFont.writeWord(g, "IN", 7, 21, 0.037F);	 
						g.setStroke(stroke35);
						// Zero-length lines with the round-cap stroke draw the decimal point dots.
						g.drawLine(-23, 26, -23, 26);
						if (!lcd) {
							g.drawLine(24, 26, 24, 26);
						}
					}
					else { //hPA
						// hPa is baroValue over 100, rounded, so 101325 gives 1013; below 1000 hPa
						// the number sits 9 px further left.
						Core.efisFont.writeNumber(g, Math.round(0.01F * baroValue), baroValue < 100000 ? -19 : -10, 21, 0.037F);
						Core.efisFont.writeWord(g, "HPA", 8, 21, 0.037F);
					}
				}
			} //end STD
			else if (baroCode < 0) { //inHg
				// The LCD and CRT forms differ only in positions and text sizes.
				if (lcd) {
					Core.efisFont.writeNumber(g, baroDig1, -36, -1, 0.05F);
					Core.efisFont.writeNumber(g, baroDig2, -17, -1, 0.05F);
					Core.efisFont.writeNumber(g, baroDig3, -5, -1, 0.05F);
					g.setStroke(stroke500);
					Core.efisFont.writeWord(g, "IN", 12.0F, 1, 0.037F);
					if (qfeOn) {
						Core.efisFont.writeWord(g, "QFE", 38, 1, 0.037F);
					} else if (qfeSelectTimer > 0.0F) {
						Core.efisFont.writeWord(g, "QNH", 38, 1, 0.037F);
					}
					g.setStroke(stroke35);
					g.drawLine(-26, 6, -26, 6);
					g.setStroke(stroke20);
						if (baroAlert) {
							g.drawRect(-58, -13, 90, 25);
						}
					// Box around QNH or QFE while the select timer runs.
					if (qfeSelectTimer > 0.0F) {
						g.drawRect(31, -8, 32, 18);
					}
				}
				else { // lcd=false
					Core.efisFont.writeNumber(g, baroDig1, -39, -1, 0.05F);
					Core.efisFont.writeNumber(g, baroDig2, -20, -1, 0.05F);
					Core.efisFont.writeNumber(g, baroDig3, -8, -1, 0.05F);
					Core.efisFont.writeWord(g, "IN", 9, -1, 0.05F);		
					if (qfeOn) {
						Core.efisFont.writeWord(g, "QFE", 44, -1, 0.05F);
					} else if (qfeSelectTimer > 0.0F) {
						Core.efisFont.writeWord(g, "QNH", 44, -1, 0.05F);
					}
					g.setStroke(stroke35);
					g.drawLine(-29, 6, -29, 6);
					g.drawLine(30, 6, 30, 6);
					g.setStroke(stroke20);
						if (baroAlert) {
							g.drawRect(-60, -13, 96, 24);
						}
					if (qfeSelectTimer > 0.0F) {
						g.drawRect(35, -13, 42, 24);
					}
				}
			}
			else { //hPa
				if (lcd) {
					Core.efisFont.writeNumber(g, Math.round(0.01F * baroValue), baroValue < 100000 ? -23 : -11, -1, 0.05F);
					g.setStroke(stroke500);
					Core.efisFont.writeWord(g, "HPA", 6, 1, 0.037F);
					if (qfeOn) {
						Core.efisFont.writeWord(g, "QFE", 38, 1, 0.037F);
					} else if (qfeSelectTimer > 0.0F) {
						Core.efisFont.writeWord(g, "QNH", 38, 1, 0.037F);
					}
					g.setStroke(stroke20);
						if (baroAlert) {
							g.drawRect(-58, -13, 90, 25);
						}
					if (qfeSelectTimer > 0.0F) {
						g.drawRect(31, -8, 32, 18);
					}	
				}
				else { // lcd=false
					Core.efisFont.writeNumber(g, Math.round(0.01F * baroValue), baroValue < 100000 ? -26 : -14, -1, 0.05F);
					Core.efisFont.writeWord(g, "HPA", 2, -1, 0.05F);	
					if (qfeOn) {
						Core.efisFont.writeWord(g, "QFE", 44, -1, 0.05F);
					} else if (qfeSelectTimer > 0.0F) {
						Core.efisFont.writeWord(g, "QNH", 44, -1, 0.05F);
					}
					g.setStroke(stroke20);
						if (baroAlert) {
							g.drawRect(-60, -13, 96, 24);
						}
					if (qfeSelectTimer > 0.0F) {
						g.drawRect(35, -13, 42, 24);
					}
				}
			}			
		} //end of ADC Function Check
		g.translate(-x, -y);		
	}
}

    /**
     * Draws the mode annunciator strip: throttle, roll and pitch columns and the autopilot or FD
     * status below, when updModes or updateAll is set.
     */
    void drawModes(Graphics2D g, boolean updateAll, int x, int y, boolean lcd) {

        if (!g.hitClip(x, y, 370, 134)) return;
        if (!updModes && !updateAll) return;

        g.translate(x, y);

        g.setColor(Color.black);
        // A 20 px black stroke around the strip erases 10 px outside its edges.
        g.setStroke(new BasicStroke(20, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER));
        g.drawRect(0, 0, 360, 42);
        // Clears the status line area; the strip background then turns grey on LCD, while on CRT
        // the colour stays black.
        if (lcd) {
            g.fillRect(150, 75, 47, 30);
            g.fillRect(99, 102, 150, 41);
            g.setColor(colTapeGray);
        }
        else {
            g.fillRect(163, 73, 47, 30);
            g.fillRect(112, 99, 150, 41);
        }
        g.fillRect(0, 0, 360, 42);
        g.setStroke(stroke20);
        g.setColor(colWhite);
        // Column dividers at x 121 and 239.
        g.drawLine(121, 2, 121, 40);
        g.drawLine(239, 2, 239, 40);

        g.setColor(colGreen);
        g.setStroke(stroke25);
        if (thrBoxOn) g.drawRect(4, 0, 110, 24);
        g.setStroke(stroke350B);
        // afdsStr is indexed by the mode code, so throttle code 18 writes IDLE.
        afdsStr[throttleMode].drawEngaged(g);

        // Without FD or autopilot, or with the FCC unpowered, only the throttle column shows.
        if ((!fdOn && !anyApOn) || !fccIsPowered) {
            g.setTransform(noTrans);
            return;
        }

        // LCD shifts the status block 13 px left and 2 down, undone after it.
        if (lcd) g.translate(-13, 2);
        g.setStroke(stroke350);
        // Status codes 23 to 27; setDataFromEiu also treats 26 like FD on when deciding whether
        // the V/S bug shows.
        if (afdsMode == 27) {
            Core.efisFont.writeWord(g, "FD", 180, 119, 0.07f);
            if (afdsBoxOn) {
                g.setStroke(stroke25);
                g.drawRect(117, 104, 140, 30);
            }
        }
        else if (afdsMode == 26) {
            Core.efisFont.writeWord(g, "CMD", 171, 119, 0.07f);
            if (afdsBoxOn) {
                g.setStroke(stroke25);
                g.drawRect(117, 104, 140, 30);
            }
        }
        else if (afdsMode == 25) {
            Core.efisFont.writeWord(g, "LAND 3", 146, 119, 0.07f);
            if (afdsBoxOn) {
                g.setStroke(stroke25);
                g.drawRect(117, 104, 140, 30);
            }
        }
        else if (afdsMode == 24) {
            Core.efisFont.writeWord(g, "LAND 2", 146, 119, 0.07f);
            g.setStroke(stroke25);
            if (afdsBoxOn) g.drawRect(117, 104, 140, 30);
            g.setColor(colUltraWhite);
            g.draw(pLand2);
            g.setColor(colGreen);
        }
        else if (afdsMode == 23) {
            g.setColor(colAmber);
            Core.efisFont.writeWord(g, "NO", 179, 93, 0.07f);
            Core.efisFont.writeWord(g, "AUTOLAND", 129, 119, 0.07f);
            g.setStroke(stroke25);
            if (afdsBoxOn) g.draw(pNoAutolandBox);
            g.setColor(colGreen);
        }
        if (lcd) g.translate(13, -2);

        g.setStroke(stroke25);
        if (rollBoxOn) g.drawRect(125, 0, 110, 24);
        if (pitBoxOn) g.drawRect(246, 0, 110, 24);

        g.setStroke(stroke350B);
        // Engaged roll and pitch texts; each AfdsString carries its own column x.
        afdsStr[rollEngaged].drawEngaged(g);
        afdsStr[pitchEngaged].drawEngaged(g);
        if (rollFault) {
            g.setColor(colAmber);
            g.setStroke(stroke25);
            // An amber line strikes through the roll column on a roll fault, and the pitch column
            // likewise.
            g.drawLine(128, 12, 232, 12);
        }
        if (pitchFault) {
            g.setColor(colAmber);
            g.setStroke(stroke25);
            g.drawLine(249, 12, 353, 12);
        }

        g.setColor(colUltraWhite);
        g.setStroke(stroke500);
        // Armed modes in a smaller font on the lower row.
        afdsStr[rollArmed].drawArmed(g);
        afdsStr[pitchArmed].drawArmed(g);

        g.setTransform(noTrans);
    }

    /**
     * Draws the heading arc: rose ticks and numbers rotated by roseRot, track line, selected
     * heading bug and digits, and the MAG or TRU label, when updHeading or updateAll is set.
     */
    void drawHeading(Graphics2D g, boolean updateAll, int x, int y, boolean lcd) {

        if (!g.hitClip(x, y, 390, 110)) return;
        if (!updHeading && !updateAll) return;

        g.translate(x, y);

        AffineTransform transNoHdg = g.getTransform();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        g.setColor(Color.black);
        // A wide black stroke along the chord-closed arc erases its margin before it is refilled.
        g.setStroke(new BasicStroke(20, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER));
        // Starting at 34 degrees and spanning 112, closed by a chord, this is the top segment of a
        // circle centred near 200,200.
        g.draw(new Arc2D.Float(-5, -8, 410, 400, 34, 112, Arc2D.CHORD));

        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // Heading fail blacks the arc and shows an amber HDG flag.
        if (hdgFail) {
            g.fill(new Arc2D.Float(0, 0, 400, 400, 34, 112, Arc2D.CHORD));
            g.setColor(colAmber);
            g.setStroke(stroke350);
            Core.efisFont.writeWord(g, "HDG", 187, 71, 0.05f);
            g.setStroke(stroke20);
            g.drawRect(178, 61, 43, 21);
            g.setTransform(noTrans);
            g.setClip(Core.visuals.mainClip);
            return;
        }

        g.setColor(colTapeGray);
        g.fill(new Arc2D.Float(0, 0, 400, 400, 34, 112, Arc2D.CHORD));

        // Clip height is 94 when scaled below 0.2, otherwise 104.
        g.clipRect(20, -16, 359, transNoHdg.getScaleX() < 0.2 ? 94 : 104);

        g.setColor(colWhite);
        g.setStroke(stroke20);
        // One heading radian is 1.6 screen radians, so each 8-degree screen step is 5 degrees of
        // heading; the 9 passes draw 18 ticks alternating short and long.
        g.rotate(roseRot, 200, 200);
        for (int i = 0; i < 9; i++) {
            g.rotate(0.13962634015954636, 200, 200); // 8 degrees
            g.drawLine(200, 2, 200, 5);
            g.rotate(0.13962634015954636, 200, 200);
            g.drawLine(200, 2, 200, 9);
        }
        g.setTransform(transNoHdg);

        if (hdgNumeralsOn) {
            g.setStroke(stroke350);
            g.rotate(roseRot, 200, 200);
            // Eight labels 16 screen degrees apart, which is 10 heading degrees.
            for (int i = -4; i < 4; i++) {
                g.rotate(0.2792526803190927, 200, 200); // 16 degrees
                // Java's % keeps the sign, so negatives are lifted into 0 to 35: with deciHdgDeg 5
                // and i -4, -9 becomes 27.
                int dispHdg = (i - deciHdgDeg) % 36;
                if (dispHdg < 0) dispHdg += 36;
                // Values divisible by 3 are written larger; two-digit values move 5 px right.
                Core.efisFont.writeNumber(g, dispHdg, dispHdg < 10 ? 200 : 205, dispHdg % 3 == 0 ? 22 : 20, dispHdg % 3 == 0 ? 0.05f : 0.039f);
            }
            g.setTransform(transNoHdg);

            // The track line needs the FMC's IRU past phase 3.
            if (alignPhaseForMap > 3) {
                g.setStroke(stroke20);
                g.rotate(trackAdd, 200, 200);
                g.setColor(colUltraWhite);
                g.draw(pTrack);
                g.setTransform(transNoHdg);
            }

            if (mcpAnyPowered && fccIsPowered) {
                g.setColor(colMagenta);
                g.setStroke(stroke500);
                if (lcd) {
                    Core.efisFont.writeNumber(g, hdgBugDig1, 131, 74, 0.05f);
                    Core.efisFont.writeNumber(g, hdgBugDig2, 143, 74, 0.05f);
                    Core.efisFont.writeNumber(g, hdgBugDig3, 155, 74, 0.05f);
                    g.setStroke(stroke500B);
                    Core.efisFont.writeWord(g, "H", 167.5f, 75.5f, 0.039f);
                }
                else {
                    Core.efisFont.writeNumber(g, hdgBugDig1, 131, 76, 0.039f);
                    Core.efisFont.writeNumber(g, hdgBugDig2, 141, 76, 0.039f);
                    Core.efisFont.writeNumber(g, hdgBugDig3, 151, 76, 0.039f);
                }
                g.setStroke(stroke25);
                // The bug is drawn only above this horizontal scale.
                if (transNoHdg.getScaleX() > 0.175) {
                    g.rotate(hdgBugRot, 200, 200);
                    g.draw(lcd ? pHdgBugLcd : pHdgBugCrt);
                    g.setTransform(transNoHdg);
                }
            }
        }

        g.setColor(colGreen);
        g.setStroke(stroke500);
        // MAG is boxed while the reference timer runs; TRU is boxed white, or amber while
        // flashing.
        if (InertialReference.hdgRefMag) {
            Core.efisFont.writeWord(g, "MAG", 250, 75.5f, 0.039f);
            if (InertialReference.hdgRefTimer > 0) {
                g.setStroke(stroke20);
                g.drawRect(243, 66, 33, 19);
            }
        }
        else {
            Core.efisFont.writeWord(g, "TRU", 250, 75.5f, 0.039f);
            g.setStroke(stroke20);
            if (magFlash > 0) {
                // From 1 to 49 the box shows on odd counts only, so it flashes; above 49 it stays
                // on.
                if (magFlash > 49 || magFlash % 2 != 0) {
                    g.setColor(colAmber);
                    g.drawRect(243, 66, 33, 19);
                }
            }
            else {
                g.setColor(colUltraWhite);
                g.drawRect(243, 66, 33, 19);
            }
        }

        g.setTransform(noTrans);
        g.setClip(Core.visuals.mainClip);

        // Fixed pointer drawn last in the unclipped arc frame.
        g.setTransform(transNoHdg);
        g.setColor(colUltraWhite);
        g.setStroke(stroke20);
        g.draw(hdgScaleCtr);
        g.setTransform(noTrans);
    }

    /**
     * Power and heading fail states copied in setDataFromEiu; hdgFail blanks the heading arc.
     */
    boolean eiuIsPowered, iruIsPowered;
    boolean hdgFail;
    /**
     * Deviation beyond the excessive limits, tested below 500 ft of radio altitude with pitch mode
     * 12.
     */
    boolean locExcessive, gsExcessive;

    /**
     * Alignment phase of the FMC's IRU, used for the track line and attitude redraws.
     */
    int alignPhaseForMap;

    /**
     * Wraps at 200; above 100 an excessive deviation diamond is hidden, giving a flash.
     */
    int flashTimer;

    /**
     * Draws the radio altitude and decision height, either in a box on the attitude or in its own
     * panel area with an optional round dial.
     */
    void drawRadioAltitude(Graphics2D g, boolean updateAll, int x, int y) {

        if (!g.hitClip(x - 30, y, 95, 91)) return;
        // With the box on the attitude it redraws whenever the attitude does, because drawAttitude
        // paints over the box area.
        if (!updRadioAlt && !updateAll && !updDh && !(Option.radioAltOnAtt && updAtt)) return;

        // Right edge x for the number: 47 under 100, 55 under 1000, else 64.
        int fx = 64;
        // The DH readout sits 29 px lower on LCD.
        int lcdDhY = Option.lcdIds == 0 ? 0 : 29;

        g.translate(x, y);
        g.setColor(Color.black);
        if (Option.radioAltOnAtt) {
            if (!radioAltBlank && radioAltAnyPowered) {
                if (radioAltDigital < 100) fx = 47;
                else if (radioAltDigital < 1000) fx = 55;

                // Before attitude is shown the box background is black; otherwise the buffer
                // painted by drawAttitude is copied in, so the box carries the sky and ground
                // behind it.
                if (alignPhase < 4 && attTimer < 30) {
                    g.fill(new Rectangle2D.Float(-2 + riraX, 34 + riraY, 79, 30));
                }
                else {
                    g.translate(riraX, 34 + riraY);
                    g.drawImage(raBoxBuff, 0, 0, null);
                    g.translate(-riraX, -34 - riraY);
                }
            }
            if (updDh || updateAll) {
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                // Clears the DH readout area.
                g.fillRect(131, 76 + lcdDhY, 52, 41);
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            }
        }
        else {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
            // Without the attitude box, the whole panel area is cleared.
            g.fillRect(-2, 0, 95, 68);
            g.fillRect(6, 65, 87, 28);
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        }

        // EFIS unavailable: amber RAD MINS flag.
        if (!efisOn) {
            g.setStroke(stroke20);
            if (Option.radioAltOnAtt) {
                if (updDh || updateAll) {
                    g.setColor(colAmber);
                    g.drawRect(139, 82 + lcdDhY, 37, 31);
                    g.setStroke(stroke400);
                    Core.efisFont.writeWord(g, "RAD", 150, 90 + lcdDhY, 0.035f);
                    Core.efisFont.writeWord(g, "MINS", 145, 104 + lcdDhY, 0.035f);
                }
            }
            else {
                g.fillRect(-34, 0, 35, 36);
                g.setColor(colAmber);
                g.drawRect(30, 2, 37, 31);
                g.setStroke(stroke400);
                Core.efisFont.writeWord(g, "RAD", 41, 10, 0.035f);
                Core.efisFont.writeWord(g, "MINS", 36, 24, 0.035f);
            }
        }
        else if (dhVal > -1 && dhFlash % 2 == 0) {
            // Reached for even dhFlash only; in Java an odd negative value gives remainder -1 and
            // hides it too. Amber when armed and dhFlash is not negative.
            g.setColor(dhArmed && dhFlash >= 0 ? colAmber : colGreen);
            if (Option.radioAltOnAtt) {
                if (updDh || updateAll) {
                    g.setStroke(stroke400);
                    Core.efisFont.writeWord(g, "RADIO", 139, 87 + lcdDhY, 0.039f);
                    Core.efisFont.writeNumber(g, dhVal, 175, 104 + lcdDhY, 0.05f);
                }
            }
            else if (Option.roundDialRadioAlt && radioAltAnyPowered && !radioAltBlank && radioAltDigital < 1000 && raDialOn) {
                g.setStroke(stroke30);
                // Pi over 500 radians per unit, so 500 turns the bug half way round.
                double turn = Math.PI / 500 * dhVal;
                g.rotate(turn, 47.5, 49.5);
                g.draw(pDhBug);
                g.rotate(-turn, 47.5, 49.5);
            }
            else {
                g.setStroke(stroke400);
                Core.efisFont.writeWord(g, "RADIO", 29, 9, 0.039f);
                Core.efisFont.writeNumber(g, dhVal, 65, 26, 0.05f);
            }
        }

        if (!radioAltBlank) {
            g.setStroke(stroke20);
            if (radioAltAnyPowered) {
                g.setColor(dhArmed && dhFlash >= 0 ? colAmber : colUltraWhite);
                if (!Option.radioAltOnAtt) {
                    if (Option.roundDialRadioAlt && raDialOn && radioAltDigital < 1000) {
                        if (dhFlash % 2 == 0) {
                            g.draw(pRaDial);
                            // The arc starts at the top and sweeps clockwise by raDial times 0.36
                            // degrees, so 500 gives half a circle.
                            g.draw(new Arc2D.Float(8, 10, 79, 79, 90, raDial * -0.36f, Arc2D.OPEN));
                        }
                    }
                    else {
                        // Box around the digital readout while its timer runs.
                        if (radioAltBoxTimer > 0) g.drawRect(2, 37, 73, 27);
                    }
                }

                g.setStroke(stroke350);
                // The number moves with the box offset.
                Core.efisFont.writeNumber(g, radioAltDigital, fx + riraX, 49 + riraY, 0.07f);
            }
            else {
                // Radio altimeters unpowered: amber RA flag.
                g.setColor(colAmber);
                if (Option.radioAltOnAtt) {
                    g.draw(new Rectangle2D.Float(16 + riraX, 34 + riraY, 48, 22));
                    g.setStroke(stroke350);
                    Core.efisFont.writeWord(g, "RA", 34 + riraX, 45 + riraY, 0.05f);
                }
                else {
                    g.drawRect(27, 39, 48, 22);
                    g.setStroke(stroke350);
                    Core.efisFont.writeWord(g, "RA", 45, 50, 0.05f);
                }
            }

        }

        g.translate(-x, -y);
    }

    /**
     * Draws the BARO minimum readout when updMda is set; blank when no minimum is set or altitude
     * has failed.
     */
    void drawMda(Graphics2D g, boolean updateAll, int x, int y) {

        if (!g.hitClip(x, y, 95, 91)) return;
        if (!updateAll && !updMda) return;

        g.translate(x, y);
        g.setColor(Color.black);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        g.fillRect(0, 0, 62, 46);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // An mdaVal of -101 or lower means no minimum.
        if (mdaVal > -101 && !altFailFlagOn) {
            g.setStroke(stroke400);
            g.setColor(colGreen);
            Core.efisFont.writeWord(g, "BARO", 27, 11, 0.039f);
            Core.efisFont.writeNumber(g, mdaVal, 54, 32, 0.05f);
        }

        g.translate(-x, -y);
    }

    /**
     * Draws the glideslope pointer and scale; the shapes hold absolute positions so only the
     * region origin and the deviation are applied.
     */
    void drawGs(Graphics2D g, boolean updateAll, int x, int y, boolean lcd) {

        // The hit area is offset to where the scale lies in the region's coordinates.
        if (!g.hitClip(x + 443, y + 175, 48, 307)) return;
        if (!updateAll && !updAtt) return;

        g.translate(x, y);

        if (lcd) {
            g.setColor(Color.black);
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
            // LCD clears the scale area itself and stops there if ILS is not shown.
            g.fillRect(453, 185, 28, 287);
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            if (!ilsOn) {
                g.translate(-x, -y);
                return;
            }
        }

        // Receiver unpowered: amber G/S flag.
        if (!ilsPowered) {
            g.setColor(colAmber);
            g.setStroke(stroke350);
            int boxX = lcd ? 467 : 463;
            Core.efisFont.writeWord(g, "G", boxX, 308, 0.05f);
            Core.efisFont.writeWord(g, "/", boxX, 327, 0.05f);
            Core.efisFont.writeWord(g, "S", boxX, 346, 0.05f);
            g.setStroke(stroke25);
            g.drawRect(boxX - 12, 295, 24, 64);
        }
        else {
            // The diamond hides when gsOff is set or while flashing for excessive deviation.
            if (!gsOff && !gsFlash) {
                g.setColor(colMagenta);
                g.setStroke(stroke30);
                // gs is the deviation times -0.9458, so a positive gs moves the diamond up.
                g.translate(0, -gs);
                g.draw(pGsDiamond);
                // Filled within 120 px and hollow beyond; setDataFromEiu clamps at 121.0624, which
                // is 128 times 0.9458.
                if (Math.abs(gs) < 120) g.fill(pGsDiamond);
                g.translate(0, gs);
            }
            // The scale turns amber when the deviation is excessive.
            g.setColor(gsExcessive ? colAmber : colUltraWhite);
            g.setStroke(stroke30);
            g.draw(pGsDots);
        }
        g.translate(-x, -y);
    }


    // Draw LOC

// Localizer

    void drawLoc(final Graphics2D g, final boolean updateAll, final int x, final int y, boolean lcd) {
        int k;

        // Same pattern as the other regions: skipped outside the clip or without an update.
        if (!g.hitClip(x+137,y+484,305,46) || !(updateAll || updAtt)) {
            return;
        }
        g.translate(x, y);

    // Frame

        int boxAddY = 0;
        // LCD clears its area; boxAddY drops the LOC flag 3 px when unpowered.
        if (lcd) {
            k = 147;    // LCD display frame
            g.setColor(Color.BLACK);
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                               RenderingHints.VALUE_ANTIALIAS_OFF);
            g.fillRect(k, 494, 285, 26);
            g.fillRect(257, 518, 63, 6);
            if (!ilsPowered) {
                boxAddY = 3;
            }
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                               RenderingHints.VALUE_ANTIALIAS_ON);
            if (!ilsOn) {
                g.translate(-x, -y);
                return;
            }
        }
        if (!ilsPowered) {
            g.setColor(colAmber);
			g.setStroke(stroke350);
            Core.efisFont.writeWord(g, "LOC", 277, 483+22+boxAddY, 0.050F);
			g.setStroke(stroke25);
            g.drawRect(265, 483+10+boxAddY, 48, 24);
        } else {

    // Localizer

            if (locReceiving && hdgNumeralsOn && !locFlash) {
                // Needs reception, heading numerals and no flash phase.
                g.setColor(colMagenta);
                g.setStroke(stroke30);
                // Moved sideways by loc pixels, which setDataFromEiu may have multiplied by 3.2.
                g.translate(loc, 0.0);
                g.draw(pLocDiamond);
                if (Math.abs(loc) < 120) {    // filled only while inside the scale
                    g.fill(pLocDiamond);
                }
                g.translate(-loc, 0.0);
            }

            g.setColor(locExcessive ? colAmber : colUltraWhite);
            g.setStroke(stroke30);
            // Expanded mode shows the rectangle marks instead of dots.
            g.draw(locExpanded ? pLocRects : pLocDots);
        }
        g.translate(-x, -y);
    }


// ILS ident or frequency (CRT)

    void drawIlsIdCrt(final Graphics2D g, final boolean updateAll, final int x, final int y) {
        int k;

        if (!g.hitClip(x-10,y-10,108,39) || !(updateAll || updIlsIdAndCrs)) {
            return;
        }
        g.translate(x, y);

    // Frame for erase

        g.setColor(Color.BLACK);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                           RenderingHints.VALUE_ANTIALIAS_OFF);
        g.fillRect(0, 0, 62, 19);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                           RenderingHints.VALUE_ANTIALIAS_ON);
        // Stays blank without ILS shown or receiver power.
        if (!ilsOn || !ilsPowered) {
            g.translate(-x, -y);
            return;
        }

    // Display ID or frequency

        g.setColor(colUltraWhite);
        g.setStroke(stroke500);
        k = 8;
        // The ident shows only when decoded and the frequencies agree; otherwise the frequency,
        // struck through in amber on disagreement.
        if (ilsEncoded && !ilsFreqDisagree) {
            Core.efisFont.writeWord(g, srceIls.identReceived, k, 10, 0.039F);   // Localizer identification
        } else {
            Core.efisFont.writeDeciNumBig(g, ilsFreq, k+21+25, 10, 0.039F, 5, 2);   // ILS frequency when no ident is shown
            if (ilsFreqDisagree)
            {
                g.setColor(colAmber);
                g.setStroke(stroke25);
                g.drawLine(3, 10, 59, 10);                     // frequency disagree marker
            }
        }

        g.translate(-x, -y);
    }


// ils and crs (LCD)

    void drawIlsIdAndCrsLcd(final Graphics2D g, final boolean updateAll, final int x, final int y) {
        int k;

        if (!g.hitClip(x-10,y-10,127,39) || !(updateAll || updIlsIdAndCrs)) {
            return;
        }
        g.translate(x, y);

    // Frame for erase

        g.setColor(Color.BLACK);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                           RenderingHints.VALUE_ANTIALIAS_OFF);
        g.fillRect(0, 0, 107, 19);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                           RenderingHints.VALUE_ANTIALIAS_ON);
        if (!ilsOn || !ilsPowered) {
            g.translate(-x, -y);
            return;
        }

    // Display ID or frequency and course

        g.setColor(colUltraWhite);
        g.setStroke(stroke500);
        k = 8;
        // Ident and course share one line; spaces in the text leave room for the course digits
        // written at k plus 66.
        if (ilsEncoded && !ilsFreqDisagree) {
            Core.efisFont.writeWord(g, srceIls.identReceived+"/   o", k, 10, 0.039F);   // Localizer identification
            Core.efisFont.write3DigNumber(g, ilsCrs, k+66, 10, 0.039F);
            if (ilsCrsDisagree)
            {
                g.setColor(colAmber);
                g.setStroke(stroke25);
                g.drawLine(51, 10, 79, 10);                 // course disagree marker
            }
        } else {
            Core.efisFont.writeDeciNumBig(g, ilsFreq, k+21+25, 10, 0.039F, 5, 2);   // ILS frequency when no ident is shown
            Core.efisFont.writeWord(g, "/   o", k+56, 10, 0.039F);
            Core.efisFont.write3DigNumber(g, ilsCrs, k+85, 10, 0.039F);
            if (ilsFreqDisagree)
            {
                g.setColor(colAmber);
                g.setStroke(stroke25);
                g.drawLine(3, 10, 59, 10);                     // frequency disagree marker
            }
            if (ilsCrsDisagree)
            {
                g.setColor(colAmber);
                g.setStroke(stroke25);
                g.drawLine(70, 10, 98, 10);                              // course disagree marker
            }
        }

        g.translate(-x, -y);
    }


// crs (CRT)

    void drawCrsCrt(final Graphics2D g, final boolean updateAll, final int x, final int y) {
        int k;

        if (!g.hitClip(x-10,y-10,108,39) || !(updateAll || updIlsIdAndCrs)) {
            return;
        }
        g.translate(x, y);

    // Frame for erase

        g.setColor(Color.BLACK);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                           RenderingHints.VALUE_ANTIALIAS_OFF);
        g.fillRect(0, 0, 65, 19);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                           RenderingHints.VALUE_ANTIALIAS_ON);
        if (!ilsOn || !ilsPowered) {
            g.translate(-x, -y);
            return;
        }

    // Course

        g.setColor(colUltraWhite);
        g.setStroke(stroke500);
        k = 7;
        // CRS label, then the three-digit course 52 px to the right.
        Core.efisFont.writeWord(g, "CRS", k, 10, 0.039F);
        k += 52;
        Core.efisFont.write3DigNumber(g, ilsCrs, k, 10, 0.039F);

    // Course disagree marker

        if (ilsCrsDisagree)
        {
            g.setColor(colAmber);
            g.setStroke(stroke25);
            g.drawLine(3, 10, 63, 10);
        }
        g.translate(-x, -y);
    }


// DME of ILS here

    void drawDme(final Graphics2D g, final boolean updateAll, final int x, final int y) {
        int k;

        if (!g.hitClip(x-10,y-10,108,39) || !(updateAll || updDme)) {
            return;
        }
        g.translate(x, y);

    // Frame for erase

        g.setColor(Color.BLACK);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                           RenderingHints.VALUE_ANTIALIAS_OFF);
        g.fillRect(0, 0, 76, 20);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                           RenderingHints.VALUE_ANTIALIAS_ON);
        // Needs ILS shown and the DME unit powered.
        if (!ilsOn || !dmeOfIlsPowered) {
            g.translate(-x, -y);
            return;
        }

    // String

        g.setColor(colUltraWhite);
        g.setStroke(stroke500);
        k = 8;
        Core.efisFont.writeWord(g, "DME", k, 10, 0.039F);
        k += 12+21;
        // The distance text comes ready formatted from the ILS receiver object.
        Core.efisFont.writeWord(g, srceIls.dmeString, k, 10, 0.039F);

        g.translate(-x, -y);
    }


// Ground proximity

    void drawGndProx(final Graphics2D g, final boolean updateAll, final int x, final int y) {
        // Ground proximity: code 1 writes red PULL UP, 2 amber WINDSHEAR, higher codes red
        // WINDSHEAR; 0 or less leaves the area black.
        if (!g.hitClip(x-11,y-15,155,30) || !(updateAll || updGndProx)) {
            return;
        }
        g.translate(x, y);
    // Frame for erase

        g.setColor(Color.BLACK);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                           RenderingHints.VALUE_ANTIALIAS_OFF);
        g.fillRect(-11, -15, 155, 30);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                           RenderingHints.VALUE_ANTIALIAS_ON);

    // Write message

        g.setColor(colRed);
        g.setStroke(stroke350);
        if (gndProx == 1) {
            Core.efisFont.writeWord(g, "PULL UP", 17.0F, 0.0F, 0.070F);
        } else if (gndProx > 1) {
            if (gndProx == 2) {
                g.setColor(colAmber);
            }
            Core.efisFont.writeWord(g, "WINDSHEAR", 0.0F, 0.0F, 0.070F);
        }
        g.translate(-x, -y);
    }



    // Draw the complete panel

    @Override
    void drawIt(final Graphics2D g, final Point pos, final boolean updateAll) {
        int k;

        // Captured first; region methods reset g to it after drawing.
        noTrans = g.getTransform();

    // EIU power

        int x = pos.x;
        int y = pos.y;

        // With EIU power off nothing draws; the panel is blacked once, on the pass where blankAll
        // was set.
        if (!eiuIsPowered) {
            if (blankAll) {
                g.setColor(Color.BLACK);
                g.fillRect(x, y, 662, 685);
            }
            return;
        }
        // Zero brightness voltage blacks a band in the middle of the panel, shifted 18 px left on
        // LCD.
        if (brtVoltage.power == 0.0F) {
            g.setColor(Color.BLACK);
            k = Option.lcdIds == 0 ? 0 : -18;
            g.fillRect(x+136+k, y+310, 340, 80);
        }

    // Draw

        boolean u = updateAll || sensorUpd || brtVoltage.upd;

        // The CRT and LCD layouts call the same regions at different offsets; drawAttitude runs
        // before drawRadioAltitude, so the box buffer is current when it is copied.
        if (Option.lcdIds == 0) {

            // u passes updateAll to all regions on sensor or brightness changes, since
            // runBrightnessDelta has then replaced the colours and strokes.
            drawModes(g, u, x+118, y+15, false);
            drawAttitude(g, u, x+150-12, y+152, false);
            // On CRT the deviation scales are drawn only while ILS is shown; the LCD calls check
            // ilsOn inside.
            if (ilsOn) {
                drawLoc(g, u, x+17, y-21, false);
                drawGs(g, u, x-8, y+6, false);
            }
            drawVs(g, u, x+573+12, y+171);
            drawAirspeed(g, u, x+41-12, y+96);
            drawMachGs(g, u, x+103-12, y+606);
            drawAltimeter(g, u, x+482+12, y+96, false);
            drawBaro(g, u, x+544+12, y+592+8, false);
            drawHeading(g, u, x+107, y+548, false);
            if (Option.radioAltOnAtt) {
                drawRadioAltitude(g, u, x+250+16, y+427);            // radalt on att
                drawMda(g, u, x+383+12, y+76);
            } else {
                drawRadioAltitude(g, u, x+372+12, y+58);
                drawMda(g, u, x+383+12, y+504);
            }
            drawIlsIdCrt(g, u, x+160-12, y+81);
            drawCrsCrt(g, u, x+161-12, y+520);
            drawDme(g, u, x+160-12, y+100);
            drawGndProx(g, u, x+239, y+517);

        } else {

    //      Different for LCD

            drawModes(g, u, x+115, y+7, true);
            drawAttitude(g, u, x+133-12, y+146, true);
            drawLoc(g, u, x, y, true);
            drawGs(g, u, x, y, true);
            drawVs(g, u, x+588+12, y+166);
            drawAirspeed(g, u, x+22-12, y+91);
            drawMachGs(g, u, x+84-12, y+601);
            drawAltimeter(g, u, x+491+12, y+91, true);
            drawBaro(g, u, x+553+12, y+592+3, true);
            drawHeading(g, u, x+89, y+577, true);
            if (Option.radioAltOnAtt) {
                drawRadioAltitude(g, u, x+251, y+421);
                drawMda(g, u, x+371+12, y+97-28);
            } else {
                drawRadioAltitude(g, u, x+380+12, y+52);
                drawMda(g, u, x+371+12, y+522+4);
            }
            drawIlsIdAndCrsLcd(g, u, x+138-12, y+82);
            drawDme(g, u, x+138-12, y+101);
            drawGndProx(g, u, x+222, y+540);
        }
    }


    //	Update strokes and colours from the brightness level

    void runBrightnessDelta() {
        float fc, fd;
        int k;

        // runSensor runs first; the rebuild happens only when the sensor, brightness voltage or
        // brightness control reports a change.
        runSensor();
        if ( sensorUpd || brtVoltage.upd || assignBrightnessCtrlUpd) {
            assignBrightnessCtrlUpd = false;

            // Example: sensorAdd 0.1 and actSensor 0.8 give 0.3, within the 0.8 cap; then 0.6 +
            // 0.15 = 0.75 before the voltage factor.
            fc = sensorAdd + actSensor*0.25F;
            if (fc > actSensor) {
                fc = actSensor;
            }
            fc = 0.60F + fc*0.5F;
            // Scaled by the brightness power and clamped to 0 to 1.
            fc = fc*brtVoltage.power;
            if (fc < 0.0F) {
                fc = 0.0F;
            } else if (fc > 1.0F) {
                fc = 1.0F;
            }

            // Zero up to fc 0.5, rising to 1.25 at full brightness, so stroke25 ranges from 2.5 to
            // 3.75 px.
            strokeAdd = (( (fc > 0.5F) ? fc : 0.5F) - 0.5F)*2.5F;
			// The heavy strokes grow by 25, 20 or 15 times strokeAdd, the thin ones by strokeAdd
			// itself.
			stroke500 = new BasicStroke(50.0F+strokeAdd*25.0F, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);

            // The B variants are widened by fixed ratios, 50/39 and 35/27.5.
            stroke500B = new BasicStroke( (50.0F+strokeAdd*25.0F)*(50F/39F) , BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);

			stroke400 = new BasicStroke(40.0F+strokeAdd*20.0F, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
            stroke350B = new BasicStroke( (35.0F+strokeAdd*15.0F)*(35F/27.5F) , BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
			stroke350 = new BasicStroke(35.0F+strokeAdd*15.0F, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);

			stroke50 = new BasicStroke(5.0F+strokeAdd, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
			stroke40 = new BasicStroke(4.0F+strokeAdd, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
			stroke35 = new BasicStroke(3.5F+strokeAdd, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
			stroke30 = new BasicStroke(3.0F+strokeAdd, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
			stroke25 = new BasicStroke(2.5F+strokeAdd, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
			stroke20 = new BasicStroke(2.0F+strokeAdd, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
			stroke15 = new BasicStroke(1.5F+strokeAdd, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);

            // The sky components are kept in these to derive cyan at the end.
            int liCyR, liCyG, liCyB;    // sky colour, also the base of the cyan
            // Three linear pieces; at fc 0.4 the first two both give about ground 124,53,0 and sky
            // 0,123,204, so the colours do not jump at the joins.
            if (fc < 0.4) {                                                               // Attitude
                colAttGnd = new Color((int)(fc*310F), (int)(fc*132.5F), 0);  // brown values
                liCyR = 0;
                liCyG = (int)(fc*307.5);
                liCyB = (int)(fc*510F);
                colAttSky = new Color(liCyR, liCyG, liCyB);
            } else if (fc < 0.7) {
                fd = fc-0.4F;
                colAttGnd = new Color(124+(int)(fd*103.33F), 53+(int)(fd*163.33F), (int)(fd*156.67F));
                liCyR = (int)(fd*70F);
                liCyG = 123+(int)(fd*93.33F);
                liCyB = 204+(int)(fd*36.67F);
                colAttSky = new Color(liCyR, liCyG, liCyB);
            } else {
                fd = fc-0.7F;
                colAttGnd = new Color(155+(int)(fd*116.67F), 102+(int)(fd*80F), 47+(int)(fd*36.67F));
                liCyR = 21+(int)(fd*43.33F);
                liCyG = 151+(int)(fd*133.33F);
                liCyB = 215+(int)(fd*133.33F);
                colAttSky = new Color(liCyR, liCyG, liCyB);
            }
            // Magenta and red reach full red at fc 0.255; their green part starts above fc 0.633
            // and reaches 110 at full brightness, and red's blue is three quarters of it.
            k = (int)(fc*1000F);
            if (k > 255) {
                k = 255;
            }
            int disp = (int)(fc*300F) - 190 < 0 ? 0 : (int)(fc*300F) - 190;
            colMagenta = new Color(k,disp,k);
            colMagentaSemi = new Color(k,disp,k,140);
            colRed = new Color(k,disp,(int)(disp*0.75F));
            // Amber's red saturates at fc 0.319 and its green at 0.51; ultra white uses the same
            // level as amber's red.
            k = (int)(fc*800F);
            if (k > 255) {
                k = 255;
            }
            int i = (int)(fc*500F);
            if (i > 255) {
                i = 255;
            }
            colAmber = new Color(k,i,0);
            colUltraWhite = new Color(k,k,k);
            // White, slightly blue, and green saturate at fc 0.425; tape grey stays dark, at most
            // 100,100,125.
            k = (int)(fc*600F);
            if (k > 255) {
                k = 255;
            }
            colWhite = new Color((int)(k*0.90F),(int)(k*0.90F),k);
            colTapeGray = new Color((int)(fc*100F),(int)(fc*100F), (int)(fc*125F));
            colGreen = new Color(0,k,0);
            // Cyan is the sky colour brightened 2.5 times with green capped at 230 and blue at
            // 255; at fc 0.4 that gives 0,230,255.
            liCyR = (int)(liCyR*2.5F);
            liCyG = (int)(liCyG*2.5F);
            if (liCyG > 230) {
                liCyG = 230;
            }
            liCyB = (int)(liCyB*2.5F);
            if (liCyB > 255) {
                liCyB = 255;
            }
            colCyan = new Color(liCyR,liCyG,liCyB);
        }
    }

// Attitude

    void setBasicGraphicObjects() {
        int y;

    // Set up airplane shape

        if (Option.fdVbar) {
            // V-bar mode swaps in the V airplane, its separate outline, the V pitch limit mark and
            // the V TCAS top shape.
            airplaneFill = attAirplCrtVbarFill;
            airplaneOutl = attAirplCrtVbarOutl;
            pliShape = pliVbar;
            tcasTopShape = pTcasAttTopV;
        } else {
            // Without V-bar the wing shape serves as both fill and outline.
            if (Option.lcdIds == 0) {
                airplaneFill = attAirplaneCrtFill;
                airplaneOutl = attAirplaneCrtFill;
            } else {
                airplaneFill = attAirplaneLcdFill;
                airplaneOutl = attAirplaneLcdFill;
            }
            pliShape = pliCross;
            tcasTopShape = pTcasAttTop;
        }
        // LCD allows larger runway offsets before the runway counts as hidden.
        rwyYmin = Option.lcdIds == 0 ? 999 : 2499;

        // The REF label limit moves up when Vref blanks are shown.
        y = Option.vRefBlanks ? 432 : 445;
        vRefStaticY = y;
    }


    // Vertical speed to pointer offset on the non-linear VS scale

    float getVsPoiDrawY(final float f) {
        // Piecewise linear: 0.07 px per fpm to 1000 (70 px), 0.048 to 2000 (118 px), 0.0085 to
        // 6500 (156.25 px), then constant; the pieces join without steps and negatives mirror
        // them, e.g. 1500 fpm gives 94 px.
        if (f >= 0.0F) {
            if (f < 1000.0F) {
                return f*0.070F;
            }
            if (f < 2000.0F) {
                return 70.0F+(f-1000.0F)*0.048F;
            }
            if (f < 6500.0F) {
                return 118.0F+(f-2000.0F)*0.0085F;
            }
            // Beyond 6500 fpm either way the pointer stays pinned at the tape end.
            return 156.25F;
        }
        if (f > -1000.0F) {
            return f*0.070F;
        }
        if (f > -2000.0F) {
            return -70.0F + (f+1000.0F)*0.048F;
        }
        if (f > -6500.0F) {
            return -118.0F + (f+2000.0F)*0.0085F;
        }

        return -156.25F;
    }


    // Check and register adc off

    private void checkSpdFailFlag(final float mach) {
        // Set above Mach 0.999 or with air data off; updSpdBug is raised only on a change, so the
        // readout redraws once per transition.
        if ((mach > 0.999F) || !adcOn) {
            if (!spdFailFlagOn) {
                spdFailFlagOn = true;
                updSpdBug = true;
            }
        } else if (spdFailFlagOn) {
            spdFailFlagOn = false;
            updSpdBug = true;
        }
    }


    // Check and register altitude off

    void checkAltFailFlag() {
        // Altitude outside -2000 to 50000 ft, or air data or EFIS off, fails the altimeter;
        // setting the flag raises more flags than clearing it, including the VS tape and metric
        // wipe.
        if ((altitude < -2000) || (altitude > 50000) || !adcOn || !efisOn) {
            if (!altFailFlagOn) {
                altFailFlagOn = true;
                updAltBug = true;
                wipeMtrs = true;
                updVertSpPoi = true;
                updVertSpNum = true;
                updBaroSet = true;
                updMda = true;
                updAltitude = true;
                updDh = true;
                updTdz = true;
            }
        } else if (altFailFlagOn) {
            altFailFlagOn = false;
            updAltBug = true;
            updBaroSet = true;
            updMda = true;
            updAltitude = true;
            updDh = true;
            updTdz = true;
        }
    }

    // Make the stored pointer value differ from the current one

    void refreshVs() {
        // Offsetting the stored value by 777 makes the next comparison exceed its 0.3 threshold,
        // forcing the VS pointer to redraw.
        vertSpPoiEx = vertSpPoi+777F;
    }
    float sec2timer;
    /**
     * The IRU object last used; switching to another unit forces VS and altitude redraws.
     */
    InertialReference.InertialReferenceUnit iruEx;

	/**
	 * Takes one frame of data from the passed sources and shared state, updates the display fields
	 * and cached positions, and raises the update flags the region methods test; it returns right
	 * after resetting the flags while paused.
	 */
	void setDataFromEiu(AfdsFcc.Fcc fcc, FmcGlobal.Pos fmc, EiuSystem.Eiu eiu, InertialReference.InertialReferenceUnit iru, InertialReference.InertialReferenceUnit iruForAltnHdg, int iruForAltnHdgDropout, AirData.AirDataComputer adc,
			StallWarningComputers.StallWarnComputer stallCmp, EfisControlPanel efisCtrlPnl, boolean mcpFdSwOn, boolean eiuBigLoc)
	{
		// Heading starts from the IRU's reference change flag rather than false.
		updHeading = InertialReference.updHdgRefMag;
		// Region flags are cleared first, so a region redraws only if a change below raises its
		// flag or drawIt passes updateAll.
		updVertSpPoi = updAltitude = updAltBug = wipeMtrs = updModes = updBaroSet = updSpdBug = updAirspeed = updVertSpNum = false;
		updAtt = eiu.largoTriggered; // attitude always updates when largo is triggered
		updMachGs = updDh = updMda = updIlsIdAndCrs = updDme = updRadioAlt = blankAll = updGndProx = updTdz = false;
		// While paused the flags stay cleared, so regions redraw only with updateAll.
		if (Core.isPaused()) return;
		
		boolean iasUpd = false;
		boolean tcasUpd = false;
		// With air data off the TCAS state is cleared once instead of copied.
		if (!adc.isOn)
		{
			if (tcasAdvisory != 0)
			{
				tcasAdvisory = 0;
				tcasTestOn = false;
				tcasUpd = true;
			}
		}
		else if (tcasAdvisory != Tcas.advisory || tcasTestOn != Tcas.pfdTestOn)
		{
			tcasAdvisory = Tcas.advisory;
			tcasTestOn = Tcas.pfdTestOn;
			tcasUpd = true;
		}
		if (gndProx != EiuSystem.egpwsPfdAlert)
		{
			gndProx = EiuSystem.egpwsPfdAlert;
			updGndProx = true;
		}
		
		fmcPos = fmc;
		// A change in the FMC IRU's phase forces an attitude redraw.
		if (alignPhaseForMap != InertialReference.iru[fmcPos.iruIdx].alignPhase)
			updAtt = true;
		alignPhaseForMap = InertialReference.iru[fmcPos.iruIdx].alignPhase;
		if (alignPhaseForAltnHdg != iruForAltnHdg.alignPhase)
		{
			alignPhaseForAltnHdg = iruForAltnHdg.alignPhase;
			updHeading = updMachGs = true;
		}

		// Heading fails when the alternate heading IRU is in phase 0 or 1 and either its attitude
		// timer is under 10 or MainPanels.hdgTru is non-zero; numerals need no failure, no dropout
		// and the IRU showing heading.
		boolean hf = alignPhaseForAltnHdg < 2 && (iruForAltnHdg.attTimer < 10f || MainPanels.hdgTru != 0);
		boolean hno = !hf && iruForAltnHdgDropout <= 0 && iruForAltnHdg.showsHeading();
		if (hdgNumeralsOn != hno || hdgFail != hf)
		{
			hdgNumeralsOn = hno;
			hdgFail = hf;
			updHeading = updMachGs = true;
		}

		if (magFlash != InertialReference.magWarnFlash)
		{
			magFlash = InertialReference.magWarnFlash;
			updHeading = true;
		}
		
		if (pitchDisagree != EiuSystem.pitchDisagree || rollDisagree != EiuSystem.rollDisagree)
		{
			pitchDisagree = EiuSystem.pitchDisagree;
			rollDisagree = EiuSystem.rollDisagree;
			updAtt = true;
		}
		
		// Each change of the attitude timer redraws the attitude, VS, altitude and heading areas.
		if (attTimer != iru.attTimer)
		{
			attTimer = iru.attTimer;
			updAtt = updVertSpPoi = updVertSpNum = updAltitude = updHeading = true;
		}
		if (mtrsOn != (efisCtrlPnl.all.mtrs == 1))
		{
			mtrsOn = efisCtrlPnl.all.mtrs == 1;
			updVertSpPoi = updAltitude = updAltBug = wipeMtrs = true;
		}
		if (baroCode != efisCtrlPnl.all.baroMode || baroValue != efisCtrlPnl.all.hPa)
		{
			baroCode = efisCtrlPnl.all.baroMode;
			baroValue = efisCtrlPnl.all.hPa;
			// 1000 Pa above standard adds 270 ft; the correction is applied to altitude only when
			// the baro mode magnitude is 1.
			baroFactor = (baroValue - 101325) * 0.27f;
			// At 101325 the division gives 2992.13, rounded to 2992 and split into 29, 9 and 2.
			final int disp = Math.round((float)baroValue / 33.863888f);
			baroDig1 = disp / 100;
			baroDig2 = disp % 100 / 10;
			baroDig3 = disp % 10;
			updBaroSet = updAltitude = true;
		}
		if (anyFccPowered != AfdsFcc.anyPowered)
		{
			anyFccPowered = AfdsFcc.anyPowered;
			updSpdBug = true;
		}
		// Changes under 0.03 kt do not count.
		if (Math.abs(spdIas - AfdsFcc.selectedIas) > 0.03f)
		{
			spdIas = AfdsFcc.selectedIas;
			iasUpd = updSpdBug = true;
		}
		if (spdMach != AfdsFcc.selectedMach)
		{
			spdMach = AfdsFcc.selectedMach;
			iasUpd = updSpdBug = true;
		}
		// The trend path is rebuilt only on changes over 0.1.
		if (Math.abs(computedIasTrendEx - adc.computedIasTrendWithMicroFluct) > 0.1f)
		{
			computedIasTrendEx = adc.computedIasTrendWithMicroFluct;
			// Tip y at 3.925 px per knot from the centre 238; a trend of 10 puts it at 198.75.
			float trendY = 238 - computedIasTrendEx * 3.925f;
			pIasTrend.reset();
			// LCD draws a closed arrowhead with the shaft stopping 10.25 px short of the tip; CRT
			// a shaft ending in an open V.
			if (Option.lcdIds != 0)
			{
				if (computedIasTrendEx > 0)
				{
					// up
					pIasTrend.moveTo(64f, 237f);
					pIasTrend.lineTo(64f, trendY + 10.25f);
					pIasTrend.moveTo(60f, trendY + 8f);
					pIasTrend.lineTo(64f, trendY);
					pIasTrend.lineTo(68f, trendY + 8f);
					pIasTrend.closePath();
				}
				else
				{
					//down
					pIasTrend.moveTo(64f, 238f);
					pIasTrend.lineTo(64f, trendY - 10.25f);
					pIasTrend.moveTo(60f, trendY - 8f);
					pIasTrend.lineTo(64f, trendY);
					pIasTrend.lineTo(68f, trendY - 8f);
					pIasTrend.closePath();
				}
			}
			else
			{
				if (computedIasTrendEx > 0)
				{
					pIasTrend.moveTo(64f, 237f);
					pIasTrend.lineTo(64f, trendY);
					pIasTrend.lineTo(60f, trendY + 6f);
					pIasTrend.moveTo(64f, trendY);
					pIasTrend.lineTo(68f, trendY + 6f);
				}
				else
				{
					pIasTrend.moveTo(64f, 238f);
					pIasTrend.lineTo(64f, trendY);
					pIasTrend.lineTo(60f, trendY - 6f);
					pIasTrend.moveTo(64f, trendY);
					pIasTrend.lineTo(68f, trendY - 6f);
				}
			}
			iasUpd = true;
		}
		
		vertSpPoi = getVsPoiDrawY(iru.computedVs);
		// A TCAS change also forces the tape redraw, since the advisory bands are drawn there.
		if (Math.abs(vertSpPoiEx - vertSpPoi) > 0.3 || tcasUpd)
		{
			vertSpPoiEx = vertSpPoi;
			updVertSpPoi = updAltitude = true;
		}
		
		// Rounded to the nearest 50 fpm away from zero: 1234 gives 1259 / 50 = 25 units, shown as
		// 1250; -1234 gives -25 and the same magnitude.
		vertSpNum = (int)((iru.computedVs + (iru.computedVs < 0 ? -25 : 25)) / 50f);
		if (vertSpNumEx != vertSpNum)
		{
			vertSpNumEx = vertSpNum;
			vertSpNumDisp = Math.abs(vertSpNum) * 50;
			// Magnitudes over 9950 display as 9999.
			if (vertSpNumDisp > 9950)
				vertSpNumDisp = 9999;
			updVertSpNum = true;
		}
		
		final double PI2 = Math.PI / 2;
		
		// Track offset scaled by the rose's 1.6 factor, and zero until the FMC's IRU is aligned.
		trackAdd = InertialReference.iru[fmcPos.iruIdx].isAligned ? iruForAltnHdg.computedTrackAdd * 1.6f : 0;
		// Heading is negated and wrapped into 0 to 2 pi, the convention the rose and bug angles
		// use.
		heading = -iruForAltnHdg.computedHdg;
		if (heading < 0)
			heading += 2 * Math.PI;
		if (Math.abs(headingEx - heading) > 0.0002 || Math.abs(trackAddEx - trackAdd) > 0.001)
		{
			headingEx = heading;
			trackAddEx = trackAdd;
			// Example: heading 1.0 rad is 57.3 degrees, so deciHdgDeg is 5; the 0.1273 rad left
			// within the 10-degree step gives roseRot 0.1273 * 1.6 - 1.3963 = -1.1926.
			deciHdgDeg = (int)((heading) / 0.017453292519943295) / 10;
			// rose turns within one 10-degree step
			roseRot = ((heading) % 0.17453292519943295) * 1.6 - 1.3962634015954636;
			updHeading = true;
		}
		if (mcpAnyPowered != ModeControlPanel.anyPowered)
		{
			mcpAnyPowered = ModeControlPanel.anyPowered;
			updHeading = true;
		}
		// The bug angle comes from the FCC in radians, the digits from its selected heading
		// number.
		if (hdgBug != AfdsFcc.hdgBugRad)
		{
			hdgBug = AfdsFcc.hdgBugRad;
			// Split into hundreds, tens and units, e.g. 275 into 2, 7 and 5.
			hdgBugDig1 = AfdsFcc.selectedHdg / 100;
			hdgBugDig2 = AfdsFcc.selectedHdg % 100 / 10;
			hdgBugDig3 = AfdsFcc.selectedHdg % 10;
			updHeading = true;
		}
		if (updHeading)
		{
			// Relative bug angle wrapped to within pi and scaled by 1.6; a sum of 6.0 becomes
			// -0.283 and then -0.453. The clamp near 0.95 parks an off-arc bug at the arc edge.
			hdgBugRot = (heading + hdgBug) % (Math.PI * 2);
			if (hdgBugRot > Math.PI)
				hdgBugRot -= Math.PI * 2;
			hdgBugRot *= 1.6;
			double edge = Option.lcdIds == 1 ? 0.957 : 0.95;
			if (hdgBugRot < -edge)
				hdgBugRot = -edge;
			else if (hdgBugRot > edge)
				hdgBugRot = edge;
		}
		
		// 389 px per radian plus a 6 px offset, so 0.1 rad gives 44.9 px.
		pitch = iru.computedPitch * 389 + 6;
		bank = (float)(iru.computedBank);
		// 24 px per unit of slip, clamped to 60 either way.
		slip = iru.computedSlip * 24;
		if (slip > 60)
			slip = 60;
		else if (slip < -60)
			slip = -60;
		
		// Side 0 uses EiuSystem.ilsPriorityCp and the left DME, other sides ilsPriorityFo and the
		// right DME.
		if (efisCtrlPnl.side == 0)
		{
			srceIls = EiuSystem.ilsPriorityCp;
			if (dmeOfIlsPowered != NavRadios.dmeL.ea.isPowered)
			{
				dmeOfIlsPowered = NavRadios.dmeL.ea.isPowered;
				updDme = true;
			}
		}
		else
		{
			srceIls = EiuSystem.ilsPriorityFo;
			if (dmeOfIlsPowered != NavRadios.dmeR.ea.isPowered)
			{
				dmeOfIlsPowered = NavRadios.dmeR.ea.isPowered;
				updDme = true;
			}
		}
		if (ilsFreqDisagree != NavRadios.ilsFreqDisagree)
		{
			ilsFreqDisagree = NavRadios.ilsFreqDisagree;
			updIlsIdAndCrs = true;
		}
		if (ilsCrsDisagree != NavRadios.ilsCrsDisagree)
		{
			ilsCrsDisagree = NavRadios.ilsCrsDisagree;
			updIlsIdAndCrs = true;
		}
		// A receiver power change redraws the attitude with its scales, the ident and the DME.
		if (ilsPowered != srceIls.ea.isPowered)
		{
			ilsPowered = srceIls.ea.isPowered;
			updAtt = updIlsIdAndCrs = updDme = true;
		}
		
		// Excessive deviation is tested only below 500 ft with pitch mode 12, the G/S entry in
		// afdsStr.
		if (radioAltDigital < 500 && AfdsHub.pitchEngaged == 12)
		{
			// Core.delta advances a 200-step cycle; flashing hides the diamond in its upper half.
			flashTimer = (flashTimer + (int) Core.delta) % 200;
			// Localizer is excessive beyond 13 units of cdi; glideslope beyond 31 units of gsDev,
			// and only above 100 ft.
			locExcessive = Math.abs(srceIls.cdi) > 13;
			gsExcessive = radioAltDigital > 100 && Math.abs(srceIls.gsDev) > 31;
			if (locFlash != (locExcessive && flashTimer > 100))
			{
				locFlash = locExcessive && flashTimer > 100;
				updAtt = true;
			}
			if (gsFlash != (gsExcessive && flashTimer > 100))
			{
				gsFlash = gsExcessive && flashTimer > 100;
				updAtt = true;
			}
		}
		else
		{
			locFlash = gsFlash = locExcessive = gsExcessive = false;
		}
		// gsOff starts true whenever Routes.bcrsRefRwy is non-empty.
		gsOff = !Routes.bcrsRefRwy.isEmpty();
		
		// ILS data are dropped when the receiver is not in tune mode M and the FMC display mode is
		// not 2, or when the bank magnitude reaches the fixed limit with attitude shown; the ident
		// and DME then redraw once, on the pass ilsOnNew turns false.
		if (((srceIls.tuneMode != 'M' && FmcGlobal.ilsDispMode != 2)
				|| (!(Math.abs(iru.computedBank) < 0.9250245035569946) && iru.showsAttitude())))
		{
			updIlsIdAndCrs = ilsOnNew;
			updDme = ilsOnNew;
			ilsReceiving = locReceiving = ilsOnNew = locExpanded = false;
		}
		else
		{
			if (ilsReceiving != (srceIls.isReceiving && srceIls.ea.isPowered))
			{
				ilsReceiving = srceIls.isReceiving && srceIls.ea.isPowered;
				updAtt = true;
			}
			// Localizer needs reception and no LOC-off; the glideslope is also off when not
			// receiving.
			locReceiving = ilsReceiving && !srceIls.locOff;
			if (srceIls.gsOff || !ilsReceiving)
				gsOff = true;
			if (dme != srceIls.distReceived)
			{
				dme = srceIls.distReceived;
				updDme = true;
			}

			// cdi scaled to pixels by -0.9458, so a positive cdi moves the diamond left.
			locNew = srceIls.cdi * -0.9458;
			// Expanded when the deflection is under 24.5 px, heading numerals are on, and roll
			// mode is 5 or 6 (LOC or ROLLOUT in afdsStr) or eiuBigLoc is set; times 3.2 it stays
			// within the 78.4 px marks.
			if (locReceiving && hdgNumeralsOn && Math.abs(locNew) < 24.5
					&& (AfdsHub.rollEngaged == 5 || AfdsHub.rollEngaged == 6 || eiuBigLoc))
			{
				locNew *= 3.2f;
				locExpanded = true;
			}
			else
				locExpanded = false;
			// course more than 90 degrees off the heading: reverse localizer, no glideslope
			crsDiff = Math.abs(iruForAltnHdg.computedHdg - srceIls.crsRadSelected);
			// crsDiff uses the plain difference of the two angles; between pi/2 and 3 pi/2 the
			// localizer is mirrored, the glideslope goes off and gsNew keeps its previous value.
			if (iruForAltnHdg.showsHeading() && crsDiff > PI2 && crsDiff < 3 * PI2)
			{
				locNew = -locNew;
				gsOff = true;
			}
			else
				gsNew = srceIls.gsDev * -0.9458;
			// The first pass with ILS data redraws ident, course and DME.
			if (!ilsOnNew)
				updIlsIdAndCrs = updDme = true;
			ilsOnNew = true;
			if (ilsCrs != srceIls.crsDegSelected)
			{
				ilsCrs = srceIls.crsDegSelected;
				updIlsIdAndCrs = true;
			}
			if (ilsEncoded != srceIls.encoded)
			{
				ilsEncoded = srceIls.encoded;
				updIlsIdAndCrs = true;
			}
			if (ilsFreq != srceIls.freq)
			{
				ilsFreq = srceIls.freq;
				updIlsIdAndCrs = true;
			}
		}
		// A phase change redraws most regions.
		if (alignPhase != iru.alignPhase)
			updHeading = updAtt = updMachGs = updVertSpPoi = updVertSpNum = updAltitude = true;
		alignPhase = iru.alignPhase;
		// A power change of the IRU's air data source redraws the VS tape, whose display depends
		// on it.
		if (adcOfIruPowered != AirData.adc[iru.adcSourceIdx].isOn)
			updVertSpPoi = updVertSpNum = true;
		adcOfIruPowered = AirData.adc[iru.adcSourceIdx].isOn;
		// 9999 marks the FPV off unless it is selected and some air data computer is on.
		float tempFpvX = 9999;
		float tempFpvY = 0;
		if (efisCtrlPnl.all.fpv == 1 && AirData.anyOn)
		{
			// Flight path angle and track offset at 389 px per radian from the 168,176 centre.
			tempFpvY = 176f - iru.computedVertPath * 389;
			tempFpvX = 168f + iru.computedTrackAdd * 389;
		}
		if (Option.roundDialRadioAlt && raDial != RadioAltimeters.raDial)
		{
			raDial = RadioAltimeters.raDial;
			updRadioAlt = true;
		}
		if (radioAltDigital != RadioAltimeters.display)
		{
			radioAltDigital = RadioAltimeters.display;
			updRadioAlt = true;
		}
		// Counted as powered while allOffDelay stays under 3.
		if (radioAltAnyPowered != RadioAltimeters.allOffDelay < 3)
		{
			radioAltAnyPowered = RadioAltimeters.allOffDelay < 3;
			updRadioAlt = true;
		}
		if (radioAltBlank != RadioAltimeters.blank)
		{
			updRadioAlt = true;
			radioAltBlank = RadioAltimeters.blank;
		}
		if (radioAltBoxTimer != RadioAltimeters.boxTimer)
		{
			// Timer expiry forces a redraw so the box disappears; other timer changes do not.
			if (RadioAltimeters.boxTimer <= 0 && radioAltBoxTimer > 0)
				updRadioAlt = true;
			radioAltBoxTimer = RadioAltimeters.boxTimer;
		}
		// The runway starts hidden at rwyYmin.
		float riseRwyY = rwyYmin;
		// The rising runway needs the option, a shown and powered radio altitude, and localizer
		// reception.
		if (Option.risingRwy && !radioAltBlank && locReceiving && radioAltAnyPowered)
		{
			float rrFacY;
			float rrOffY;
			if (Option.lcdIds != 0)
			{
				rrFacY = 0.565f;
				rrOffY = 113f;
			}
			else
			{
				rrFacY = 0.4f;
				rrOffY = 80f;
			}
			int rrCeil = Option.lcdIds != 0 ? 2520 : 1000;
			// Below 200 ft the offset grows with height; both layouts reach their fixed offset at
			// 200 ft (0.4 * 200 = 80, 0.565 * 200 = 113) and hold it until the display passes 1000
			// or 2520.
			if (RadioAltimeters.computedHeight < 200)
				riseRwyY = RadioAltimeters.computedHeight * rrFacY;
			else if (RadioAltimeters.display < rrCeil)
				riseRwyY = rrOffY;
		}
		// A pli of 98 passes straight through as the hidden marker; on the ground the value is
		// copied, in flight it goes through Calc.getSmoothExpo.
		if (adc.pli == 98)
			pli = 98;
		else if (Aerodynamics.ground)
			pli = adc.pli;
		else
			pli = Calc.getSmoothExpo(adc.pli, pli, Core.delta * 0.001f, 0.02f);
		// FD bars follow the FCC commands while it is in use, otherwise they are centred.
		if (fcc.inUse)
		{
			xFdBar = Calc.getSmoothExpo(fcc.fdX, xFdBar, Core.delta * 0.0018f, 0.02f);
			yFdBar = Calc.getSmoothExpo(fcc.fdY, yFdBar, Core.delta * 0.0018f, 0.02f);
		}
		else
			xFdBar = yFdBar = 0f;

		// Out-of-range values jump straight to the clamp; in range gsSmooth follows gsNew through
		// Calc.getLinear at a delta-scaled rate.
		if (gsNew < -121.0624)
			gsSmooth = -121.0624;
		else if (gsNew > 121.0624)
			gsSmooth = 121.0624;
		else
			gsSmooth = Calc.getLinear((float)gsNew, (float)gsSmooth, Core.delta * 0.3f);
		// A visible change in attitude, ILS, FPV, runway, marker, FD, PLI or TCAS commits all
		// these values together and redraws the attitude.
		if (Math.abs(pitchEx - pitch) > 0.1 ||
				Math.abs(bankEx - bank) > 0.0005 ||
				Math.abs(slipEx - slip) > 0.3 ||
				(Option.radioAltOnAtt && updRadioAlt) || Math.abs(rwyY - riseRwyY) > 0.2f ||
				Math.abs(loc - locNew) > 0.2 || Math.abs(gs - gsSmooth) > 0.2 ||
				Math.abs(yFpv - tempFpvY) > 0.15f || Math.abs(xFpv - tempFpvX) > 0.15f ||
				ilsOn != ilsOnNew || markerHi != NavRadios.markerHi ||
				Math.abs(xFdBarEx - xFdBar) > 0.1f || Math.abs(yFdBarEx - yFdBar) > 0.1f ||
				Math.abs(pliEx - pli) > 0.2f || fdActive != fcc.fdActive || tcasUpd)
		{
			pitchEx = pitch;
			bankEx = bank;
			// sin and cos are computed here, from the committed bank.
			sinBank = (float)Math.sin(bank);
			cosBank = (float)Math.cos(bank);
			slipEx = slip;
			loc = locNew;
			gs = gsSmooth;
			ilsOn = ilsOnNew;
			xFpv = tempFpvX;
			yFpv = tempFpvY;
			rwyY = riseRwyY;
			markerHi = NavRadios.markerHi;
			xFdBarEx = xFdBar;
			yFdBarEx = yFdBar;
			pliEx = pli;
			fdActive = fcc.fdActive;
			updAtt = true;
		}
		// With ILS shown on a CRT and the radio altitude on the attitude, the box moves up 20 px
		// and follows the runway while it shows: rwyY 40 gives riraY -60 and riraX equal to loc.
		if (ilsOn && Option.radioAltOnAtt && Option.lcdIds == 0)
		{
			riraY = -20f;
			if (rwyY < 999f)
			{
				riraY -= 80f - rwyY;
				riraX = (float)loc;
			}
			else riraX = 0;
		}
		else riraY = riraX = 0;
		markerMode = NavRadios.markerMode;
		// Airspeed has a 30 kt floor and is smoothed; the tape positions below derive from this
		// smoothed value.
		airspeed = Calc.getSmoothExpo(adc.computedIasWithMicroFluct < 30f ? 30f : adc.computedIasWithMicroFluct, airspeed, Core.delta * 0.01f, 0.01f);
		// Tape positions are recomputed when airspeed or any referenced speed, flag or lever
		// position changes.
		if (iasUpd || Math.abs(airspeedEx - airspeed) > 0.006 ||
				Math.abs(stickShakerSpeed - stallCmp.computedStallSpeed) > 0.03f ||
				Math.abs(minManeuSpeed - FmcAppRef.minManeuverSpd) > 0.03f ||
				Math.abs(maxManeuSpeed - FmcAppRef.maxSpd) > 0.03f ||
				vRef != FmcAppRef.vRefSel || v1 != FmcTkofRef.useV1 || vr != FmcTkofRef.useVr ||
				v2 != FmcTkofRef.useV2 || vSpeedsDisplayed != FmcTkofRef.vSpeedsOnPfd ||
				flagNoVspeed != FmcTkofRef.flagNoVspeed || flagLimSpd != FmcTkofRef.flagLimSpd ||
				flapLev != Flaps.eiuLever || updSpdBug || vRef00 != FmcAppRef.vRef00)
		{
			vRef00 = FmcAppRef.vRef00;
			airspeedEx = airspeed;
			stickShakerSpeed = stallCmp.computedStallSpeed;
			minManeuSpeed = FmcAppRef.minManeuverSpd;
			maxManeuSpeed = FmcAppRef.maxSpd;
			vRef = FmcAppRef.vRefSel;
			v1 = FmcTkofRef.useV1;
			vr = FmcTkofRef.useVr;
			v2 = FmcTkofRef.useV2;
			vSpeedsDisplayed = FmcTkofRef.vSpeedsOnPfd;
			flagNoVspeed = FmcTkofRef.flagNoVspeed;
			flagLimSpd = FmcTkofRef.flagLimSpd;
			flapLev = Flaps.eiuLever;
			// tape positions: 3.925 px per knot around the center line at 238
			yMcpSpd = (airspeed - spdIas) * 3.925f + 238f;
			// Kept between -1 and 469; airspeed 250 with 200 selected gives 434.25.
			if (yMcpSpd < -1f)
				yMcpSpd = -1f;
			else if (yMcpSpd > 469f)
				yMcpSpd = 469f;

			yStall = (airspeed - stickShakerSpeed) * 3.925f + 238f;
			// The amber minimum maneuver line ends 1 px above the stall bar top.
			yManeuLo = yStall - 1;
			yManeuHi = (airspeed - minManeuSpeed) * 3.925f + 238f;
			yMaxSpd = (airspeed - maxManeuSpeed) * 3.925f + 238f;
			yMaxBuffHi = yMaxSpd + 1;
			// The bracket is 27.475 px long, 7 kt at 3.925 px per knot.
			yMaxBuffLo = yMaxSpd + 27.475f;
			yVref = (airspeed - vRef) * 3.925f + 238f;
			// The mark labelled 20 shows only at lever position 4 and not when it equals the
			// selected Vref; the takeoff flap test decides whether it hides before the first
			// retraction.
			if ((FmcAppRef.initialFlapRetDone || FmcTkofRef.tkofFlap != 2) && FmcAppRef.vRef20 != FmcAppRef.vRefSel)
				yVref20 = flapLev == 4 ? (airspeed - FmcAppRef.vRef20) * 3.925f + 238f : -20f;
			else
				yVref20 = -20f;
			if ((FmcAppRef.initialFlapRetDone || FmcTkofRef.tkofFlap != 1) && FmcAppRef.vRef10 != FmcAppRef.vRefSel)
				yVref10 = flapLev == 4 || flapLev == 3 ? (airspeed - FmcAppRef.vRef10) * 3.925f + 238f : -20f;
			else
				yVref10 = -20f;

			// On the ground only the mark labelled 5 can show, with takeoff flap 1 and lever
			// position 3.
			if (Aerodynamics.ground)
			{
				if (FmcTkofRef.tkofFlap == 1 && flapLev == 3 && FmcAppRef.vRef05 != FmcAppRef.vRefSel)
					yVref05 = (airspeed - FmcAppRef.vRef05) * 3.925f + 238f;
				else
					yVref05 = -20f;
				yVref01 = -20f;
				yVref00 = -20f;
			}
			else
			{
				// In flight each mark shows at two lever positions: 5 at 3 or 2, 1 at 2 or 1, UP
				// at 1 or below.
				yVref05 = (flapLev == 3 || flapLev == 2) && FmcAppRef.vRef05 != FmcAppRef.vRefSel ? (airspeed - FmcAppRef.vRef05) * 3.925f + 238f : -20f;
				yVref01 = (flapLev == 2 || flapLev == 1) && FmcAppRef.vRef01 != FmcAppRef.vRefSel ? (airspeed - FmcAppRef.vRef01) * 3.925f + 238f : -20f;
				yVref00 = (flapLev <= 1 && FmcAppRef.vRef00 != FmcAppRef.vRefSel) ? (airspeed - FmcAppRef.vRef00) * 3.925f + 238f : -20f;
			}
			if (vSpeedsDisplayed)
			{
				yV1 = (airspeed - v1) * 3.925f + 238f;
				yVr = (airspeed - vr) * 3.925f + 238f;
				yV2 = (airspeed - v2) * 3.925f + 238f;
			}
			updAirspeed = true;
			iasWindow.calculate(airspeed);
			// Speed fail is rechecked with each recomputation.
			checkSpdFailFlag(adc.computedMach);
		}
		
		if (adc.computedMach >= 0.4 && !spdFailFlagOn)
		{
			// Mach 0.785 gives 785; a change while ground speed was shown swaps to Mach and starts
			// the 10000 swap box timer.
			int machGsNew = (int)(adc.computedMach*1000);
			if (machGsNew != machGs)
			{
				machGs = machGsNew;
				if (gsMachIsGs)
				{
					gsMachIsGs = false;
					gsMachSwapTimer = 10000f;
				}
				updMachGs = true;
			}
			raDialOn = true;
		}
		else if ((int)Aerodynamics.gsReal != machGs)
		{
			// The radio altitude redraws when ground speed crosses 55, or crosses 40 with no
			// acceleration, the same test that decides raDialOn.
			if (((int)Aerodynamics.gsReal > 55) != (machGs > 55) || ((int)Aerodynamics.gsReal > 40) != (machGs > 40) && Aerodynamics.gsAccel <= 0f)
				updRadioAlt = true;
			machGs = (int)Aerodynamics.gsReal;
			raDialOn = machGs > 55 || machGs > 40 && Aerodynamics.gsAccel <= 0f;
			if (!gsMachIsGs)
			{
				gsMachIsGs = true;
				// For ground speed, the swap box starts only once the alternate heading IRU is
				// past phase 0.
				if (alignPhaseForAltnHdg > 0)
					gsMachSwapTimer = 10000f;
			}
			updMachGs = true;
		}
		// Counted down by delta; reaching zero redraws once to remove the box.
		if (gsMachSwapTimer > 0f)
		{
			gsMachSwapTimer -= delta;
			if (gsMachSwapTimer <= 0f)
			{
				gsMachSwapTimer = 0f;
				updMachGs = true;
			}
		}

		targAlt = adc.computedOatDepPressAlt;
		// The correction applies only when the baro mode magnitude is 1; other codes use the
		// uncorrected value.
		if (Math.abs(efisCtrlPnl.all.baroMode) == 1)
			targAlt += baroFactor;
		altitude += (targAlt - altitude) * 0.002f * delta;
		if (Math.abs(altitudeEx - altitude) > 0.2)
		{
			altitudeEx = altitude;
			mtrsAltitude = (int)(altitude * 0.3048037f);
			updAltitude = true;
			altWindow.calculate(altitude);
		}
		if (altBug != AfdsFcc.selectedAlt)
		{
			altBug = AfdsFcc.selectedAlt;
			altBug100 = altBug * 100;
			mtrsBug = (int)(altBug * 30.480371f) / 10 * 10;
			updAltitude = true;
			updAltBug = true;
		}
		if (altAlertMode != Mawea.altAlertMode)
		{
			altAlertMode = Mawea.altAlertMode;
			updAltitude = updAltBug = true;
		}
		if (dhVal != efisCtrlPnl.all.dh || dhArmed != efisCtrlPnl.all.isDhArmed || dhFlash != efisCtrlPnl.dhFlasher / 3)
		{
			dhVal = efisCtrlPnl.all.dh;
			dhArmed = efisCtrlPnl.all.isDhArmed;
			dhFlash = efisCtrlPnl.dhFlasher / 3;
			updDh = true;
		}
		if (mdaVal != efisCtrlPnl.all.mda)
		{
			mdaVal = efisCtrlPnl.all.mda;
			updMda = updAltitude = true;
		}
		if (tdzOn != (FmcAppRef.tdzEnabled && fmc.mapOffTimer < 7) || qfeOn != FmcAppRef.qfeLdgOn || tdzElev != FmcAppRef.tdzElev ||
				qfeSelectTimer != FmcAppRef.qfeSelectTimer)
		{
			tdzElev = FmcAppRef.tdzElev;
			tdzOn = FmcAppRef.tdzEnabled && fmc.mapOffTimer < 7;
			qfeOn = FmcAppRef.qfeLdgOn;
			qfeSelectTimer = FmcAppRef.qfeSelectTimer;
			updAltitude = updTdz = updBaroSet = true;
		}
		
		baroStdOn = Math.abs(baroCode) > 1;
		if (altitude > (FmcVnav.transBaro + 300) && !baroStdOn && altBug100 > FmcVnav.transBaro ||
				altitude < (FmcVnav.transBaro - 300) && baroStdOn && altBug100 < FmcVnav.transBaro) // above transition without STD, or below it with STD
		{
			if (!baroAlert)
			{
				baroAlert = true;
				updBaroSet = true;
			}
		}
		else if (baroAlert)
		{
			baroAlert = false;
			updBaroSet = true;
		}
		boolean b = mcpFdSwOn && fcc.fdViewable && (!AfdsHub.autolanded || !Option.noFdIfRollout);
		if (fdOn != b)
		{
			fdOn = b;
			updAtt = updModes = updRadioAlt = true;
		}
		if (anyApOn != AfdsFcc.anyApEngaged)
		{
			anyApOn = AfdsFcc.anyApEngaged;
			updModes = updRadioAlt = true;
		}
		if (throttleMode != AfdsHub.throttleMode || rollEngaged != AfdsHub.rollEngaged || rollArmed != AfdsHub.rollArmed ||
				pitchEngaged != AfdsHub.pitchEngaged || pitchArmed != AfdsHub.pitchArmed || afdsMode != AfdsHub.afdsModeDisp ||
				afdsBoxOn != AfdsHub.afdsBoxOn || thrBoxOn != AfdsHub.thrBoxOn || rollBoxOn != AfdsHub.rollBoxOn ||
				pitBoxOn != AfdsHub.pitBoxOn || rollFault != AfdsFcc.rollFault || pitchFault != AfdsFcc.pitchFaultPfd)
		{
			throttleMode = AfdsHub.throttleMode;
			rollEngaged = AfdsHub.rollEngaged;
			rollArmed = AfdsHub.rollArmed;
			pitchEngaged = AfdsHub.pitchEngaged;
			pitchArmed = AfdsHub.pitchArmed;
			afdsMode = AfdsHub.afdsModeDisp;
			afdsBoxOn = AfdsHub.afdsBoxOn;
			thrBoxOn = AfdsHub.thrBoxOn;
			rollBoxOn = AfdsHub.rollBoxOn;
			pitBoxOn = AfdsHub.pitBoxOn;
			rollFault = AfdsFcc.rollFault;
			pitchFault = AfdsFcc.pitchFaultPfd;
			updModes = updRadioAlt = updAtt = true;
		}
		if (vsBug != AfdsFcc.selectedVs || vsVisible != (AfdsHub.vsVisible && (fdOn || afdsMode == 26)))
		{
			vsBug = AfdsFcc.selectedVs;
			vsVisible = AfdsHub.vsVisible && (fdOn || afdsMode == 26);
			
			if (vsBug == 0)
			{
				pVsBug.reset();
				pVsBug.moveTo(19f, 162f);
				pVsBug.lineTo(27f, 162f);
				pVsBug.moveTo(19f, 164f);
				pVsBug.lineTo(27f, 164f);
			}
			else
			{
				final float y = getVsPoiDrawY(vsBug * -100);
				pVsBug.reset();
				pVsBug.moveTo(19f, y + 161.5f);
				pVsBug.lineTo(27f, y + 161.5f);
				pVsBug.moveTo(19f, y + 164.5f);
				pVsBug.lineTo(27f, y + 164.5f);
			}
			updVertSpPoi = updAltitude = true;
		}
		if (eiuIsPowered != eiu.ea.isPowered)
		{
			eiuIsPowered = eiu.ea.isPowered;
			updSpdBug = updAirspeed = updAltitude = updAltBug = updVertSpPoi = updVertSpNum = updAtt = updHeading = updModes = updBaroSet = updMachGs =
					updDh = updMda = updIlsIdAndCrs = updDme = true;
			blankAll = !eiuIsPowered;
		}
		if (iruIsPowered != iru.isPowered)
			updHeading = updAtt = updVertSpPoi = updVertSpNum = updAltitude = updMachGs = true;
		iruIsPowered = iru.isPowered;
		if (iruEx != iru)
			updVertSpPoi = updVertSpNum = updAltitude = true;
		iruEx = iru;
		if (adcOn != adc.isOn)
		{
			adcOn = adc.isOn;
			updSpdBug = updAirspeed = updAltBug = updAltitude = updMachGs = updBaroSet = true;
			checkSpdFailFlag(adc.computedMach);
			updMda = true;
		}
		if (isFdVisible != fcc.iru.isAligned)
		{
			isFdVisible = fcc.iru.isAligned;
			updAtt = true;
		}
		if (fmcPowered != FmcGlobal.anyFmcAvail)
		{
			fmcPowered = FmcGlobal.anyFmcAvail;
			updAirspeed = true;
		}
		if (fccIsPowered != fcc.eaPow.isPowered)
		{
			fccIsPowered = fcc.eaPow.isPowered;
			updSpdBug = updAirspeed = updAltBug = updAltitude = updHeading = updAtt = updVertSpPoi = updModes = updRadioAlt = true;
		}
		efisOn = efisCtrlPnl.efisAvail;
		checkAltFailFlag();
	}
}
