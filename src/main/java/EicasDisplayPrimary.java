import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

class EicasDisplayPrimary extends Idu {
  static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited_;

  // Vibration source labels
  private static final String[] VIBSTR = { "BB", "FAN", "LPT", " #2" };

  // Bar scale factors per engine type
  private final static float N1BARFAC_CF6 = 0.144f;
  private final static float N1BARFAC_PW = 0.081f;

  private final static float EPRBARFAC_PW = 1.5f;
  private final static float EPRBARFAC_RB = 1.44f;
  private final static float EPRIDLEY_PW = 382.0f;

  private final static float EGTBARFAC_PW = 0.148f;
  private final static float EGTBARFAC_RB = 0.122f;

  // Duct pressures
  int ductPsiL, ductPsiR;

  int timerDuctL, timerDuctR;

  boolean waiOnL, waiOnR, pneuOn;
  // Landing altitude
  int ldgAlt;
  // Cabin altitude
  int cabAlt;
  // Cabin altitude rate
  int rate;
  // Delta pressure
  int deltaPsi;
  int psiCol;
  boolean cabAltRed;

  // Air temperatures and thrust limit mode
  private int sat, tat, thrLimMode, assumedTmp;

  private int flapCommand, flapMode;

  boolean abvClb1, abvClb2, manLdgAltModeOn;
  private boolean adcOn, ldgAltVisible, egtWhite;

  private boolean prestoSkip;
  private int fuelTemp;
  private boolean fuelTempAmber;
  private int toRemain;

  float flapTapeNorm, flapBlankTimer;
  private boolean anyReverse, anyBrakeUpd, brakeTempOn, anyGearUpd, abnormal, gearIndOn, gearChanged;
  private boolean flapUpd;
  boolean altitudeUpd, altModeUpd;

  private int wL1, wL2, wL3, wL4, wR1, wR2, wR3, wR4, bL1, bL2, bL3, bL4, bR1, bR2, bR3, bR4, gearPhase;
  // Number of digits visible for thrust reference
  private int thrRefDigs;

  private boolean aboveRemain, belowRemainFlash;

  // Updating of ducts and cabin pressure
  boolean ductUpdL, ductUpdR;
  boolean deltaAndRateUpd;

  private boolean tatUpd, thrModeUpd, thrRefDigUpd, thrRefLineUpd, satUpd;
  private boolean fuelTempUpd, fuelTempShown;

  private boolean jettArmed, flapComMagenta, fmcPowered, allHeated;
  private boolean blankUpd;

  // Thrust reference
  float thrRef = 1000.0f;

  /**
   * refN1Disp and refEprY both start at 147, while maxN1Disp starts at 0.
   */
  private float refN1Disp = 147.0f, maxN1Disp, refEprY = 147.0f;

  /**
   * Each color component starts at 0 or 25 out of 255, and both whites start with the same value.
   */
  private Color colUltraWhite = new Color(25, 25, 25), colWhite = new Color(25, 25, 25), colAmber = new Color(25, 25, 0),
      colRed = new Color(25, 0, 0), colGreen = new Color(0, 25, 0), colBlue = new Color(0, 25, 25),
      colMagenta = new Color(25, 0, 25);

  private BasicStroke stroke15;
  private BasicStroke stroke20;
  private BasicStroke stroke35;
  private BasicStroke stroke40;
  private BasicStroke stroke30;
  private BasicStroke stroke350;
  private BasicStroke stroke450;
  private float strokeAdd;
  private BasicStroke stroke500;
  private BasicStroke stroke600;

  /**
   * The no-argument constructor gives identity transforms, so drawing through any of these three
   * leaves coordinates unchanged.
   */
  private AffineTransform noTrans = new AffineTransform(), noGearTrans = new AffineTransform(),
      noFlapsTrans = new AffineTransform();

  /**
   * Spans x 0 to 29 and y 0.5 to 22.5, since the 22 height is added to the 0.5 top edge.
   */
  private Rectangle2D.Float rGear = new Rectangle2D.Float(0.0f, 0.5f, 29.0f, 22.0f);

  // Bar outlines
  private GeneralPath pN1BarOutlineCf6 = new GeneralPath(), pN1BarOutlinePw = new GeneralPath(),
      pEprBarOutline = new GeneralPath(), pEgtBarOutlineCf6 = new GeneralPath();

  // Paths
  private GeneralPath pGearSlash = new GeneralPath(), pNormGearSlash = new GeneralPath(),
      pBrakeTempFrame = new GeneralPath(), pFuelFrame = new GeneralPath();
  /**
   * A new GeneralPath holds no segments, so each of these paths draws and fills nothing while it
   * stays empty.
   */
  private GeneralPath pFuelBoxesRes = new GeneralPath(), pFuelBoxesM23 = new GeneralPath(),
      pFuelBoxesM14 = new GeneralPath(), pFuelBoxAux = new GeneralPath(), pFuelBoxStb = new GeneralPath();

  private GeneralPath pFlapsWord = new GeneralPath(), pLeFlapL = new GeneralPath(), pLeFlapR = new GeneralPath(),
      pFlapSlashes = new GeneralPath(), pAltnFlapsScale = new GeneralPath();
  private GeneralPath pLeX = new GeneralPath(), pTeX = new GeneralPath();
}
