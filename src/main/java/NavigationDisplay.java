import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

class NavigationDisplay extends Idu {

	static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited_;

	private float				delt = 1.0f;
	private DeltaTime			deltTime = new DeltaTime();

	AffineTransform noTrans = new AffineTransform();
	AffineTransform preMapTrans  = new AffineTransform();
	AffineTransform postRotTrans  = new AffineTransform();
	AffineTransform transNoHdg  = new AffineTransform();
	AffineTransform transGreenSta  = new AffineTransform();
	AffineTransform transPlnReady = new AffineTransform();
	AffineTransform preRangeRing = new AffineTransform();

	/**
	 * Each angle constant is in radians: RAD30 = PI/6 (30 degrees), RAD10 = PI/18 (10 degrees),
	 * RAD05 = PI/36 (5 degrees), PI_TWICE = 2*PI.
	 */
	static final double DEG2RAD			=  Math.PI / 180.0f;
	static final double PI_TWICE		=  6.283185307179586;
	static final double HALF_PI			=  Math.PI / 2.0f;
	static final double RAD30			=  0.5235987755982988;
	static final double RAD10			=  0.17453292519943295;
	static final double RAD05			=  0.08726646259971647;

	/**
	 * Eight entries. Entries 5 to 7 are entries 1 to 3 with "LOC" in front, so index 4 + n adds
	 * LOC to entry n.
	 */
	static final String[] FMCPOS_UPDSTR	= {"", "VD", "DD", "GPS", "LOC", "LOCVD", "LOCDD", "LOCGPS"};
	private static final String
							IRSREF_3			= "IRS(3)";

	private int				idsLcdOffsY;

	/**
	 * These paths are static, so all displays share them, and changing one shows up on every
	 * instance.
	 */
	private static GeneralPath	pAcftNorm			= new GeneralPath(),
							pAcftCtrCdi			= new GeneralPath(),
							pAcftCtrCdi7mrx		= new GeneralPath(),
							pHdgWindow			= new GeneralPath(),
							pHdgTriangleExp			= new GeneralPath(),
							pHdgTriangleCtr			= new GeneralPath(),
							pMapCtrRoseLines	= new GeneralPath(),
							pMapCtrRoseDigits	= new GeneralPath(),
							pVorCtrRoseLines	= new GeneralPath(),
							pVorCtrRoseDigits	= new GeneralPath(),

							pHdgBugCtrLcd			= new GeneralPath(),	// lcd hdg bug
							pHdgBugExpLcd			= new GeneralPath(),	// lcd hdg bug

							pHdgBugCtrCrt			= new GeneralPath(),	// crt hdg bug
							pHdgBugExpCrt			= new GeneralPath(),	// crt hdg bug
							pRmiArrowCtrR		= new GeneralPath(),
							pRmiArrowExpR		= new GeneralPath(),
							pRmiArrowCtrL		= new GeneralPath(),
							pRmiArrowExpL		= new GeneralPath(),
							pAppTriang			= new GeneralPath();

	/**
	 * pTrackDigsCtr and pExpRangeDigits have eight slots, one per rangeFac entry. Every slot is
	 * null until a path is stored there.
	 */
	private static GeneralPath[] pTrkLineCtrByMode	= new GeneralPath[5],
							pTrackDigsCtr		= new GeneralPath[8],
							pExpRangeDigits		= new GeneralPath[8];

	private static GeneralPath	pTfcBkgrCrt			= new GeneralPath(),
							pWind				= new GeneralPath(),
							pWxrBkgrCrt			= new GeneralPath(),
							pWxrBkgrLcd			= new GeneralPath(),
							pArptBkgrCrt		= new GeneralPath(),
							pArptBkgrLcd		= new GeneralPath();


	static GeneralPath	pBlueWpt			= new GeneralPath();
	static GeneralPath[] pBlue = new GeneralPath[3];

	private static GeneralPath	pExpCdiMidWhite	= new GeneralPath(),
							pCtrCdiMidLine		= new GeneralPath(),
							pCdiDots			= new GeneralPath(),
							pGsDotsCtr			= new GeneralPath(),
							pGsDotsExp			= new GeneralPath(),
							pGsDiamond			= new GeneralPath(),
							pIrs				= new GeneralPath(),
							pGpsLcd				= new GeneralPath(),
							pGpsCrt				= new GeneralPath();

	static GeneralPath	pGreenClip			= new GeneralPath();

	static GeneralPath	pRouWpt				= new GeneralPath();

	private static GeneralPath pNorthArrowCrt = new GeneralPath();
	private static GeneralPath pNorthArrowLcd = new GeneralPath();

	static GeneralPath	pLcdPlanClip		= new GeneralPath(),
						pLcdPlanAcft		= new GeneralPath(),
						pRangeRingDiamond	= new GeneralPath();
	GeneralPath			pRangeRing			= new GeneralPath();

	Rectangle			rExpClip			= new Rectangle(0,0,0,0);


	/**
	 * Both rectangles are centred on the origin, 11 wide: the centred one spans y -89..89 and the
	 * expanded one y -62..62.
	 */
	private static Rectangle2D.Float	rectCdiCtr			= new Rectangle2D.Float(-5.5f, -89f, 11f, 178f),
								rectCdiExp			= new Rectangle2D.Float(-5.5f, -62f, 11f, 124f);

	private Shape				hdgBugShape;
	private Shape				hdgBugLineShape;
	private Shape				whiteHdgPoiShape;
	private Shape				rmiShapeL;
	private Shape				rmiShapeR;
	private Shape				ctrRoseLinesShape;
	private Shape				ctrRoseDigitsShape;
	private Shape				acftShape;
	private Shape				gpsShape;

	BasicStroke hdgBugLineStroke;

	BasicStroke strokeExpCdiLine;

	BasicStroke strokeRawRadial;

	/**
	 * Each array is a sequence of on and off lengths. dashBugLcd repeats every 43 units,
	 * dashBugCrt every 39, dashOffsetRou every 58.
	 */
	private static float[] 	dashBugLcd			= {10f, 33f},		// hdg bug
							dashBugCrt			= {10f, 29f},		// hdg bug
							dashExpCdiLn = {22f,8f},
							dashRawRadial	= {7f,14f},
							dashInactRou	= {14f,9f},
							dashModRou	= {6f,12f},
							dashOffsetRou	= {5f,13f,27f,13f},
							dashOffpathDes	= {1f,8f,26f,8f},
							dashFixCircleCrt	= {17f,13f},
							dashFixCircleLcd	= {11f,19f};

	/**
	 * rangeNmExp is always 5 * rangeFac, and both arrays run from index 0 to 7.
	 */
	private static int[]	rangeFac	= {1, 2, 4, 8, 16, 32, 64, 128};
	static int[]			rangeNmExp	= {5, 10, 20, 40, 80, 160, 320, 640};

	/**
	 * These start at the scale for range index 0; rangeFac[0] is 1, so the division leaves the
	 * base values.
	 */
	float	nm2pix = .7567f/rangeFac[0],
			nm2map = 90.0f/rangeFac[0];
	/**
	 * Initializers run in order, so extRwyCtrLine needs nm2map and rangeFt needs rangeNm above it.
	 * Reordering them is an illegal forward reference. TTT can sit below because it is a static
	 * constant. Here rangeNm = 5 * 0.92 = 4.6 nm, and rangeFt = 4.6 / 0.00016457883 (nm per foot),
	 * about 27950 ft.
	 */
	private float	compassRadius =  312147.4f/rangeFac[0],
			midLatsScale= 490000f/rangeFac[0],
			extRwyCtrLine= nm2map*14.2f,
			rangeNm		= rangeNmExp[0]*TTT,
			rangeFt    = (float)(rangeNm/0.00016457883);

	/**
	 * The centred gap line runs from y = -314 + 87 = -227 down to -7.
	 */
	private Line2D.Float	vecGapCtr	= new Line2D.Float(0f,-314f+87f,0f,-7f),
						vecGapExp	= new Line2D.Float(0f,-454f ,0f,-7f);
	private int				magFlash;
	private boolean			 magFlashUpd;
	int						planOffY	= -152;

	class LcdPlanRangeNumber {
		String inner;
		String outer;
		int relXi, relXo;
		LcdPlanRangeNumber(String i, String o, int ri, int ro) {
			inner	= i;
			outer	= o;
			relXi	= ri;
			relXo	= ro;
		}
	}
	LcdPlanRangeNumber[] lcdPlanRangeNumber = new LcdPlanRangeNumber[8];

	BasicStroke	stroke25DashedCtrLcd,
				stroke25DashedExpLcd,
				stroke25DashedCtrCrt,
				stroke25DashedExpCrt,
				stroke25DashedInactRoute,
				stroke25DashedModRoute,
				stroke25DashedOffsetRoute,
				stroke25DashedOffpathDes,
				stroke25DashedFixCircle,
				stroke15, stroke20, stroke25, stroke350, stroke350B, stroke500;
	float strokeAdd, strokeAddEx;
	Color colWhite 			= new Color(25, 25, 25),
		  colUltraWhite		= new Color(25, 25, 25),
		  colAmber			= new Color(25, 25, 0),
		  colGreen 			= new Color(0, 25, 0),
		  colMagenta		= new Color(25, 0, 25),
		  colRed 			= new Color(25, 0, 0),
		  colCyan			= new Color(0, 25, 25);
	/**
	 * colGreen must be declared above these two fields, or they would read null.
	 */
	private Color rmiColorL	= colGreen,
				  rmiColorR	= colGreen;
	private boolean lowScale;
	float	magVar,
			heading,
			headingEx		= -9f,
			trackAdd,
			trackAddEx	=-9f,
			mapUpAngle,
			rot;

	private double	 hdgBug;

	private int		ndNoBlueIdxL, ndNoBlueIdxR;

	private int deciHdgDeg;
	private int hdgDig1, hdgDig2, hdgDig3;
	private int gridHdg;
	private boolean gridHdgOn;
	private boolean hdgFail;
	private boolean tcasTestOn;
	private double roseRotMarks,
					roseRotDigits,
					hdgBugRot,
					rmiRotL,
					rmiRotR;

	boolean	centered,
			centeredAndNoPln,
			tfcOn,
			anyNavMapOn,
			tcasOffscale,
			wxrOn,
			staOn,
			wptOn,
			arptOn,
			dataOn,
			posOn,
			terrOn;
	private boolean	updNd,
			updHeading,
			updTas,
			updGroundSpd,
			updRange,
			hdgUp;
	boolean	map30Timeout,
			map30TimeoutUpd,
			intrudersEnabled,
			map01Timeout;
	private boolean	rasterDisplayed,
			mcpAnyPowered,
			vtkDevVisible;

	private float	gSpeed,
					gSpeed10,
					tas,
					relWindRad,
					altRangeArc,
					targAltRangeArc,
					mapRangeDisagreeTimer;

	private boolean	blankAll,
					efisSideL,
					mapRangeDisagree,
					windUpd,
					windDisplayed,
					anyAlignTimeDispNd;
	private StringBuffer windStr = new StringBuffer(16);
	private float	windDir,
					windSpd;

	/**
	 * Both stay null until a trend vector is built.
	 */
	private Shape		trendVectorShape = null;
	private BasicStroke trendVectorStroke = null;

	private boolean	eiuIsPowered,
					iruIsPowered,
					fccIsPowered;

	int	alignPhaseAi,
		alignPhaseAltnHdg,
		alignPhaseMap;
	boolean	hdgNumeralsOn;

	int	frameSkip,
		rangeChangedTimer,
		mode,
		excessDataInhbTimer;

	boolean	excessDataOn,
			lcdPlan,
			updActWptEta,
			rangeRingOn;

	private final	int	VORMODE = 1;
	private final int	OFF	= 0;
	private final int	ADFMODE = -1;

	private int rmiL, rmiR;

	private int placeOnMapLimiter = 397;
	private int actWptEtaUpdCode;
	private float bank;

	private float irsRefBoxedTimer, attTimer = (float)45,mapOffTimer;
	private String irsRefStr	= null;

	private NavRadios.Ils		srceIls			= NavRadios.ilsL,
							srceIlsEx		= NavRadios.ilsL;

	private static final float	TTT = 0.92f;

	/**
	 * fmcPos starts as null; only stpPos gets an object here.
	 */
	FmcGlobal.Pos			fmcPos,
							stpPos = new FmcGlobal.Pos('S');

	private FmcRte.Rte			rteInView,
								rteAct;
	private boolean				isRteModified,
								actWptNameUpd,
								actWptDistUpd;

	private double				irsOffRot,
								tcasCompassEdge;
	private InertialReference.InertialReferenceUnit				iruAltnHdg;

	/**
	 * range 0 matches the rangeFac[0] scaling used in the initializers above.
	 */
	int						range 				= 0,
							skipper				= 10,
							actWptNameUpdCode,
							actWptDist,
							cduWptNameUpdCode,
							cduWptTtgUpdCode,
							cduWptDistUpdCode;

	double					mapLat,
							mapLon,
							mapTruHdg,
							mapPolarX,
							mapPolarY;
	/**
	 * Both fields refer to one projection object until one of them is reassigned. Until then, a
	 * change made through either field is seen by the other.
	 */
	Calc.AzimuthalEquidistProj		cduProjection = new Calc.AzimuthalEquidistProj(),
								mapProjection = cduProjection;
	boolean					cduNavOn;
	RoutesStby.Cdu	cduNavLink;
}
