import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.image.BufferedImage;

/**
 *  Primary Flight Display.
 */
class PrimaryFlightDisplay extends Idu
{
 static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited_;


 /**
  * A new AffineTransform is the identity. It resets drawing to untransformed coordinates only
  * while it stays unmodified.
  */
 private AffineTransform noTrans         = new AffineTransform();
 private AffineTransform transAttitude   = new AffineTransform();


 /**
  * 180F is widened to double before the division, so the result carries full double precision.
  */
 static private final double DEG2RAD          =  Math.PI / 180F;           //rad = deg * DEG2RAD
 /**
  * One full turn in radians.
  */
 static private final double PI_TWICE         =  Math.PI * 2D;

 static private final int ATT_WD              =  336;      // size of attitude window
 static private final int ATT_HT              =  352;
 /**
  * The doubled and halved sizes are plain literals, not computed from ATT_WD and ATT_HT. If the
  * window size changes, all six must be edited to stay at 2x and 0.5x.
  */
 static private final int ATT_WDDOUB          =  672;
 static private final int ATT_HTDOUB          =  704;
 static private final int ATT_WDHALF          =  168;
 static private final int ATT_HTHALF          =  176;

 /**
  * Each pair of line ends adds up to 336 (ATT_WD), so every pitch line is centred on ATT_WDHALF
  * (168). Widths are 130, 72 and 34 px. Change both ends of a pair together or the line shifts off
  * centre.
  */
 static private final int PIT_LINE_BIG_X1     =  103;      //pitch scale line ends
 static private final int PIT_LINE_BIG_X2     =  233;
 static private final int PIT_LINE_MID_X1     =  132;
 static private final int PIT_LINE_MID_X2     =  204;
 static private final int PIT_LINE_NARROW_X1  =  151;
 static private final int PIT_LINE_NARROW_X2  =  185;
 /**
  * The horizon sits at y 182, which is 6 px below ATT_HTHALF (176), so it is not the vertical
  * centre of the window.
  */
 static private final int ATT_NULL_Y          =  182;      //zero pitch at horizon
 /**
  * Pitch scale factor. For example, 10 degrees is 0.1745 rad, times 389, which is about 68 px
  * between ten-degree lines. 80 degrees (RAD80) is about 543 px, more than the 352 px window
  * height.
  */
 static private final int ATT_PITCH_CALIB     =  389;      //pixels per radian

 /**
  * This literal equals 80 * DEG2RAD. RAD10 below likewise equals 10 * DEG2RAD. They must stay in
  * step with the computed RAD16 and RAD08 if the unit changes.
  */
 static private final double RAD80            =  1.3962634015954636;    //80 deg in radians
 static private final double RAD16            =  16D     * DEG2RAD;
 static private final double RAD10            =  0.17453292519943295;   //10 deg in radians
 static private final double RAD08            =   8D     * DEG2RAD;


 /**
  * The paths are static, so every instance of this display shares them, and a path built by one
  * instance is seen by all. GeneralPath is mutable and not synchronized.
  */
 static private GeneralPath   attFrame        =  new GeneralPath();
 static private GeneralPath   attAirplaneSquare=new GeneralPath();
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
                            * These three Shape fields start as references to the same
                            * attAirplaneCrtFill object, not copies. Any change to that path shows
                            * through all three until they are reassigned.
                            */
                           static private Shape         airplaneFill       =  attAirplaneCrtFill;
                           static private Shape         airplaneOutl       =  attAirplaneCrtFill;
                           static private Shape         pliShape           =  attAirplaneCrtFill;
  static private GeneralPath   pLand2             =  new GeneralPath();


 static private GeneralPath   bankPointer        =  new GeneralPath();
 static private GeneralPath   bankScale          =  new GeneralPath();
 static private GeneralPath   bankScaleCtr       =  new GeneralPath();
 static private GeneralPath   bnkLcdAdd          =  new GeneralPath();

 static private GeneralPath   vsTape             =  new GeneralPath();         //vertical speed tape
 static private GeneralPath   vsThinScale        =  new GeneralPath();
 static private GeneralPath   vsThickScale       =  new GeneralPath();
 static private GeneralPath   hdgScaleCtr        =  new GeneralPath();

 static private GeneralPath   pIasWdo            =  new GeneralPath();
 static private GeneralPath   pAltWdo            =  new GeneralPath();
 static private GeneralPath   pMtrsWdo           =  new GeneralPath();
 static private GeneralPath   pGreenStripes      =  new GeneralPath();
 static private GeneralPath   pTrack             =  new GeneralPath();

 /**
  * This is the only path held per instance. Each display keeps its own speed trend shape.
  */
 private GeneralPath          pIasTrend          =  new GeneralPath();
 static private GeneralPath   pFpvLegs           =  new GeneralPath();
 static private GeneralPath   pSpdBug            =  new GeneralPath();
 static private GeneralPath   pAltBug            =  new GeneralPath();

 static private GeneralPath   pVsBug             =  new GeneralPath();
 static private GeneralPath   pHdgBugLcd         =  new GeneralPath();
 static private GeneralPath   pHdgBugCrt         =  new GeneralPath();

 static private GeneralPath   pRaDial            =  new GeneralPath();
 static private GeneralPath   pDhBug             =  new GeneralPath();
 static private GeneralPath   pMda               =  new GeneralPath();

 static private GeneralPath   pLocDots           =  new GeneralPath();         //CRT only
 static private GeneralPath   pLocRects          =  new GeneralPath();         //CRT only
 static private GeneralPath   pGsDots            =  new GeneralPath();         //CRT only
 static private GeneralPath   pLocDiamond        =  new GeneralPath();         //LCD only
 static private GeneralPath   pGsDiamond         =  new GeneralPath();         //LCD only
 static private GeneralPath   pRisRwyLcd         =  new GeneralPath();         //LCD only
 static private GeneralPath   pRisRwyCrt         =  new GeneralPath();         //CRT only

 static private GeneralPath   pTcasAttTopV       =  new GeneralPath();
 static private GeneralPath   pTcasAttTop        =  new GeneralPath();
  /**
   * This starts as a reference to pTcasAttTop, not a copy. Changes to that path show through here.
   */
  static private              Shape                           tcasTopShape       =  pTcasAttTop;
 static private GeneralPath   pTcasAttBot        =  new GeneralPath();

 static private GeneralPath   pTcasVsTest        =  new GeneralPath();
 static private GeneralPath   pTcasVsClb         =  new GeneralPath();
 static private GeneralPath   pTcasVsClbInc      =  new GeneralPath();
 static private GeneralPath   pTcasVsDes         =  new GeneralPath();
 static private GeneralPath   pTcasVsDesInc      =  new GeneralPath();
 static private GeneralPath   pTcasVsMon         =  new GeneralPath();
 static private GeneralPath   pTcasVsLevNu       =  new GeneralPath();
 static private GeneralPath   pTcasVsLevNd       =  new GeneralPath();

 static private GeneralPath   pTdz               =  new GeneralPath();

 static private GeneralPath   pLdgAltRefBarLo    =  new GeneralPath();
 static private GeneralPath   pLdgAltRefBarHi    =  new GeneralPath();

 private AirspeedWindow       iasWindow          =  new AirspeedWindow (1);
 private AltitudeWindow       altWindow          =  new AltitudeWindow (1);

 private float[]              redBrickDash       = { 7, 12.5f };
 /**
  * Dashes are 7 px wide, drawn 7 on and 12.5 off, so the pattern repeats every 19.5 px. The miter
  * limit of 1F is the lowest value BasicStroke accepts.
  */
 private BasicStroke          redBrickStroke     =  new BasicStroke (7, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 1F, redBrickDash, 0F);

 private boolean              blankAll;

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

                     private float               strokeAdd;

 private Color                colAttSky          =  new Color (0x07, 0x11, 0x18);        //sky
 private Color                colAttGnd          =  new Color (0x0E, 0x0A, 0x04);        //ground
 private Color                colTapeGray        =  new Color (0x06, 0x06, 0x07);

 private Color                colWhite           =  new Color (25, 25, 25);
 private Color                colUltraWhite      =  new Color (25, 25, 25);
 private Color                colAmber           =  new Color (25, 25,  0);
 private Color                colGreen           =  new Color ( 0, 25,  0);
 private Color                colMagenta         =  new Color (25,  0, 25);
 private Color                colMagentaSemi     =  new Color (25,  0, 25, 140);        //semitransparent
 private Color                colRed             =  new Color (25,  0,  0);
 private Color                colCyan            =  new Color ( 0, 25, 25);

 private float               pitch,    pitchEx;
 private float               bank,     bankEx;
 private float               slip,     slipEx;
 private float               sinBank,  cosBank;

 private float               airspeed;
 /**
  * The fields ending in Ex start at -9, while their partners start at the zero default. Each pair
  * therefore differs until first assigned.
  */
 private float               airspeedEx=  -9;
 private float               altitude;
 private float               altitudeEx=  -9;
 private float               heading;
 private float               headingEx =  -9;
 private float               trackAdd;
 private float               trackAddEx=  -9;
 private float               vertSpPoi;
 private float               vertSpPoiEx= -9;
 private float               computedIasTrendEx;
 private int                 vertSpNum;
 private int                 vertSpNumEx=  -9;
 private int                 vertSpNumDisp;

 private float               xFpv,       //flight path vector
                             yFpv;

 private float               spdIas=   -9F;
 private float               stickShakerSpeed, minManeuSpeed, maxManeuSpeed;
 private int                 spdMach   =  -9;

 private int                 altBug,
                             altBug100,
                             machGs   =  400;
 private int                 vsBug     =  9_999;

 private int                 deciHdgDeg,
                             hdgBugDig1,
                             hdgBugDig2,
                             hdgBugDig3;

 private int                 mdaVal,
                             dhVal,
                             dhFlash;

 private int                 vRef,
                             v1,
                             vr,
                             v2,
                             vRef00;

 private int                 baroCode =  1,
                             baroValue=  101325,
                             baroDig1,
                             baroDig2,
                             baroDig3;
 private boolean             baroStdOn;
 private boolean             efisOn;


 private float               baroFactor,
                             targAlt;
 private double              roseRot,
                             hdgBugRot,
                             hdgBug;


 private boolean             spdFailFlagOn,
                             altFailFlagOn,
                             mtrsOn,
                             dhArmed;


 boolean                     baroAlert,
                             mcpAnyPowered,
                             locExpanded,
                             fdActive,
                             fdOn,
                             anyApOn;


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

 private int                 mtrsAltitude,
                             mtrsBug;

 private int                 ilsCrs, ilsFreq, dme;
 private int                 altAlertMode;

 private double              loc,          gs,
                             locNew,       gsNew;

 private double              crsDiff;
 private double              gsSmooth;
 private boolean             ilsOn;
 private boolean             ilsOnNew,
                             gsOff;

 private boolean             updIlsIdAndCrs,
                             ilsEncoded,
                             updDme,
                             updRadioAlt,
                             radioAltAnyPowered,
                             radioAltBlank;

 private int                 radioAltDigital,
                             markerMode;

 private int                 flapLev,
                             gndProx;


 private int                 tcasAdvisory;


 private int                 raDial;

 private float               rwyY,
                             gsMachSwapTimer,
                             radioAltBoxTimer;
 private int                 rwyYmin = 999;
 private boolean             ilsFreqDisagree,
                             ilsCrsDisagree;
 private boolean             gsMachIsGs;

 private boolean             tcasTestOn;
 private boolean             flagNoVspeed,
                             flagLimSpd;
                     boolean             vSpeedsDisplayed;
 boolean                     tdzOn,
                             updTdz,
                             qfeOn;

 private float               qfeSelectTimer;


 private int                 tdzElev;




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


 private float               yMcpSpd,
                             yStall,
                             yMaxSpd,
                             yManeuHi,
                             yManeuLo,
                             yMaxBuffHi,
                             yMaxBuffLo,
                             yV1, yV2, yVr, yVref00,             yVref01,   yVref05,   yVref10,   yVref20,
                             yVref;




 private float               vRefStaticY  =  445;
 private int                 magFlash;

 private boolean             raDialOn;

 class AfdsString
 {
  int                       xE;                 //x of engaged text
  int                       xA;                 //x of armed text
  String                    str;

  /**
   * This constructor leaves xA at 0. An entry built with it has no set x for drawArmed, so strings
   * shown armed need the three-argument form.
   */
  AfdsString (String s, int xEng)              {str=s; xE=xEng;}
  AfdsString (String s, int xEng, int xArm)    {str=s; xE=xEng; xA=xArm;}           

  /**
   * Engaged text is drawn on the upper line (y 12) at the larger scale. Armed text goes on the
   * lower line (y 34) at the smaller scale.
   */
  void  drawEngaged (Graphics2D g)    {Core.efisFont.writeWord (g, str, xE,  12F, 0.055F);}    
  void  drawArmed   (Graphics2D g)    {Core.efisFont.writeWord (g, str, xA,  34F, 0.039F);}    
 }

 /**
  * All 31 slots are null until filled. Reading an empty slot and calling a draw method throws
  * NullPointerException.
  */
 private AfdsString afdsStr[]   =  new AfdsString [31];
 private int                 throttleMode,
                             rollEngaged,
                             rollArmed,
                             pitchEngaged,
                             pitchArmed,
                             afdsMode;

 private float               xFdBar,              //flight director bars
                             yFdBar,
                             xFdBarEx,
                             yFdBarEx;




 private float               pli,
                             pliEx;

 private boolean             thrBoxOn,
                             rollBoxOn,
                             pitBoxOn,
                             afdsBoxOn,
                             rollFault,
                             pitchFault,
                             fmcPowered;

                     private NavRadios.Ils       srceIls  =  NavRadios.ilsL;


                     private FmcGlobal.Pos       fmcPos;

 BufferedImage               raBoxBuff;
}
