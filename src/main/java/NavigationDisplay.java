/*
 * Draws an aircraft navigation display onto a Graphics2D: heading rose, track and range marks,
 * route and map symbols, tuned stations, traffic, course deviation, header texts and warning
 * words. Each frame, setDataFromEiu copies state from the inertial, radio, FMC, TCAS and control
 * panel classes into fields and raises update flags. drawIt then reads those fields and either
 * repaints everything or blacks out and redraws only the regions whose flags are set. The
 * constructor builds fixed glyph geometry into static paths once, while setBasicGraphicObjects,
 * runBrightnessDelta, setMapRanges and setRangeRing pick shapes, strokes, colours and scale
 * factors for the current layout, range and brightness. Map symbols are placed by the placeOnMap
 * helpers, and many helpers share saved AffineTransform fields and the placeX, placeY and
 * placeDist results, so the order of calls inside drawIt matters.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.geom.Arc2D;

@SuppressWarnings("serial")
class NavigationDisplay extends Idu {

	static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited_;

	/**
	 * Frame time taken from deltTime at the start of setDataFromEiu. The countdowns
	 * irsRefBoxedTimer and excessDataInhbTimer and the smoothing of altRangeArc all advance by it,
	 * so their start values (10000, 3000) are in whatever units DeltaTime reports.
	 */
	private float				delt = 1.0f;
	private DeltaTime			deltTime = new DeltaTime();

	/**
	 * Transform in force when drawIt starts. drawIt and every clip-restoring step switch back to
	 * it before calling setClip with Core.visuals.mainClip, so that clip is applied in the
	 * caller's coordinates; drawIt also leaves the context in this transform when it returns.
	 */
	AffineTransform noTrans = new AffineTransform();
	/**
	 * Saved at the start and restored at the end of drawCyanMap, drawTraffic, drawGreenSta,
	 * drawRunway and drawIrsGps. Because all of them write the same field, none of them may be
	 * called while another one is still running, or the outer one would restore the wrong
	 * transform.
	 */
	AffineTransform preMapTrans  = new AffineTransform();
	/**
	 * Map origin after the map rotation has been applied. The placeOnMap helpers translate away
	 * from it to a symbol, and their callers set it back after every symbol, so each placement
	 * starts again from the aircraft or step position instead of from the previous symbol.
	 */
	AffineTransform postRotTrans  = new AffineTransform();
	/**
	 * Set in drawIt once the origin has been moved to the display centre and before any heading
	 * rotation. Most drawing steps reset to it, and the route, station and runway code switch to
	 * it to apply the clip outlines, which are defined in these unrotated coordinates.
	 */
	AffineTransform transNoHdg  = new AffineTransform();
	/**
	 * Transform on entry to drawRoute, drawSingleGreenSta and drawRwy; it is put back right after
	 * the clip outline has been applied in transNoHdg coordinates, so drawing continues in the map
	 * frame.
	 */
	AffineTransform transGreenSta  = new AffineTransform();
	/**
	 * Transform after the clip and, in plan mode, the planOffY shift. The waypoint, hold and label
	 * helpers translate away from it and set it back when done, so they must only run after
	 * drawRoute or drawSingleGreenSta has set it in the same frame.
	 */
	AffineTransform transPlnReady = new AffineTransform();
	AffineTransform preRangeRing = new AffineTransform();

	static final double DEG2RAD			=  Math.PI / 180.0f;
	static final double PI_TWICE		=  6.283185307179586;
	static final double HALF_PI			=  Math.PI / 2.0f;
	static final double RAD30			=  0.5235987755982988;
	static final double RAD10			=  0.17453292519943295;
	static final double RAD05			=  0.08726646259971647;

	/**
	 * Labels indexed by FmcGlobal.posUpdSource. drawPosUpdStrings writes one only when the source
	 * is above 0, so the empty string at index 0 is never drawn; the index must stay within the
	 * eight entries.
	 */
	static final String[] FMCPOS_UPDSTR	= {"", "VD", "DD", "GPS", "LOC", "LOCVD", "LOCDD", "LOCGPS"};
	private static final String
							IRSREF_3			= "IRS(3)";

	/**
	 * Vertical offset added to every header text row: 0 on the LCD layout and 9 on the CRT layout,
	 * set by setBasicGraphicObjects. The wind arrow path is built in the constructor while the
	 * field is still 0, and drawIt instead translates by the current value before drawing the
	 * arrow.
	 */
	private int				idsLcdOffsY;

	/**
	 * Glyph and symbol geometry shared by every instance because the fields are static. The
	 * constructor resets and rebuilds each of them, so constructing another instance rebuilds the
	 * same shapes; later code only reads them, apart from pTrkLineCtrByMode entries 2 and 4.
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
	 * pTrackDigsCtr and pExpRangeDigits hold one range label per range index 0 to 7 and are read
	 * as [range]. pTrkLineCtrByMode is read as [mode] in modes 0 and 1, while entries 2 and 4 are
	 * the centred map track lines with and without the trend vector gap, rebuilt per layout by
	 * setBasicGraphicObjects.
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


	/**
	 * Triangle drawn for each ScanWpt entry that drawCyanMap places on the map.
	 */
	static GeneralPath	pBlueWpt			= new GeneralPath();
	/**
	 * Station symbols indexed by a station's typeIdx, so any typeIdx used to pick one must be 0, 1
	 * or 2; the constructor fills all three entries.
	 */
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

	/**
	 * Outline that limits route, station and runway symbols outside the centred layouts on CRT and
	 * in non-plan LCD views. The path is left open at the bottom, and Graphics2D.clip uses its
	 * interior as if closed, giving a region from y -402 at the top down to y 160.
	 */
	static GeneralPath	pGreenClip			= new GeneralPath();

	static GeneralPath	pRouWpt				= new GeneralPath();

	private static GeneralPath pNorthArrowCrt = new GeneralPath();
	private static GeneralPath pNorthArrowLcd = new GeneralPath();

	/**
	 * pLcdPlanClip is the circular clip of the LCD plan view, pLcdPlanAcft the aircraft symbol
	 * that drawRoute places in that view, and pRangeRingDiamond the small diamond that
	 * setRangeRing copies eight times around the ring.
	 */
	static GeneralPath	pLcdPlanClip		= new GeneralPath(),
						pLcdPlanAcft		= new GeneralPath(),
						pRangeRingDiamond	= new GeneralPath();
	/**
	 * Per-instance ring of twelve marks 3 nm around the aircraft, rebuilt by setRangeRing each
	 * time setMapRanges changes the scale.
	 */
	GeneralPath			pRangeRing			= new GeneralPath();

	/**
	 * Clip bounds saved before a helper narrows the clip to the green or plan outline; the same
	 * helper clips back to this rectangle afterwards, after restoring the full clip, so the
	 * heading window clip set by drawIt survives.
	 */
	Rectangle			rExpClip			= new Rectangle(0,0,0,0);


	/**
	 * Deviation bars, 11 wide and 178 high for the centred layout or 124 high expanded, both
	 * centred on the origin so that a translate by the deviation after the course rotation moves
	 * them sideways across the course axis.
	 */
	private static Rectangle2D.Float	rectCdiCtr			= new Rectangle2D.Float(-5.5f, -89f, 11f, 178f),
								rectCdiExp			= new Rectangle2D.Float(-5.5f, -62f, 11f, 124f);

	/**
	 * Shapes chosen by setBasicGraphicObjects for the centred or expanded layout and for the CRT
	 * or LCD style; drawIt only reads them, so a layout change must go through
	 * setBasicGraphicObjects.
	 */
	private Shape				hdgBugShape;
	private Shape				hdgBugLineShape;
	private Shape				whiteHdgPoiShape;
	private Shape				rmiShapeL;
	private Shape				rmiShapeR;
	private Shape				ctrRoseLinesShape;
	private Shape				ctrRoseDigitsShape;
	private Shape				acftShape;
	private Shape				gpsShape;

	/**
	 * Dashed stroke that goes with hdgBugShape; setBasicGraphicObjects chooses it together with
	 * the shape because each layout uses its own dash phase.
	 */
	BasicStroke hdgBugLineStroke;

	/**
	 * Dashed stroke for the far end of the expanded course line drawn by drawActiveCdiExp.
	 */
	BasicStroke strokeExpCdiLine;

	/**
	 * Dashed stroke for VOR course lines through a station and for extended runway centrelines.
	 */
	BasicStroke strokeRawRadial;

	/**
	 * Dash patterns as alternating drawn and skipped lengths in user units. runBrightnessDelta
	 * wraps each into a new BasicStroke whose width follows the brightness, so editing a pattern
	 * takes effect at the next brightness pass.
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
	 * Scale divisor per range index, doubling at each step. setMapRanges divides the base factors
	 * by it, so range index 3 draws the map at one eighth of the index 0 scale.
	 */
	private static int[]	rangeFac	= {1, 2, 4, 8, 16, 32, 64, 128};
	/**
	 * Nautical miles of the expanded display per range index; setTcasRef and the excess data test
	 * read it, for example index 2 gives 20 nm.
	 */
	static int[]			rangeNmExp	= {5, 10, 20, 40, 80, 160, 320, 640};

	/**
	 * Start values for range index 0. setMapRanges replaces all of them, using 90.9 rather than 90
	 * as the base of nm2map, as soon as the constructor calls setBasicGraphicObjects.
	 */
	float	nm2pix = .7567f/rangeFac[0],
			nm2map = 90.0f/rangeFac[0];
	/**
	 * rangeFt divides nautical miles by 0.00016457883, which multiplies them by about 6076; the
	 * start value 5 × 0.92 = 4.6 nm becomes about 27950.
	 */
	private float	compassRadius =  312147.4f/rangeFac[0],
			midLatsScale= 490000f/rangeFac[0],
			extRwyCtrLine= nm2map*14.2f,
			rangeNm		= rangeNmExp[0]*TTT,
			rangeFt    = (float)(rangeNm/0.00016457883);

	/**
	 * Track line pieces from the rose edge down to just past the trend vector tip, so the vector
	 * itself stays visible; setDataFromEiu rebuilds both whenever it rebuilds the vector.
	 */
	private Line2D.Float	vecGapCtr	= new Line2D.Float(0f,-314f+87f,0f,-7f),
						vecGapExp	= new Line2D.Float(0f,-454f ,0f,-7f);
	/**
	 * Copy of InertialReference.magWarnFlash. A change sets magFlashUpd for that frame, which
	 * drawIt turns into a full redraw so drawMagTru can show each step of the flashing TRU box.
	 */
	private int				magFlash;
	private boolean			 magFlashUpd;
	/**
	 * Vertical shift of the plan view centre: -164 on the CRT layout and -174 on the LCD layout,
	 * written both by setBasicGraphicObjects and by every call of setDataFromEiu.
	 */
	int						planOffY	= -152;

	/**
	 * Texts and horizontal offsets for the inner and outer ring labels of the LCD plan view. The
	 * constructor fills one entry per range index, and in every entry the inner text is half the
	 * outer one.
	 */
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
	/**
	 * Read as [range] when drawIt draws the LCD plan rings, so all eight entries must exist before
	 * that view is shown.
	 */
	LcdPlanRangeNumber[] lcdPlanRangeNumber = new LcdPlanRangeNumber[8];

	/**
	 * Strokes recreated by runBrightnessDelta whenever the brightness inputs change; strokeAdd is
	 * the extra width added to each, and strokeAddEx keeps the value the trend vector stroke was
	 * last built with, so a width change rebuilds the vector.
	 */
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
	/**
	 * Start colours only. runBrightnessDelta replaces every one with a new Color object, so any
	 * field that holds one of these objects must be reassigned there as well, as rmiColorL and
	 * rmiColorR are.
	 */
	Color colWhite 			= new Color(25, 25, 25),
		  colUltraWhite		= new Color(25, 25, 25),
		  colAmber			= new Color(25, 25, 0),
		  colGreen 			= new Color(0, 25, 0),
		  colMagenta		= new Color(25, 0, 25),
		  colRed 			= new Color(25, 0, 0),
		  colCyan			= new Color(0, 25, 25);
	private Color rmiColorL	= colGreen,
				  rmiColorR	= colGreen;
	/**
	 * True when the display transform is scaled below 0.15; the heading window box is then not
	 * drawn and the expanded heading window clip is narrowed by ten units on each side.
	 */
	private boolean lowScale;
	/**
	 * heading is the negative of the aircraft heading in radians, wrapped to 0..2π. rot is heading
	 * plus magVar, minus trackAdd when the map is track up, and turns the map. headingEx and
	 * trackAddEx start at -9 so the first frame always differs and recomputes the rose.
	 */
	float	magVar,
			heading,
			headingEx		= -9f,
			trackAdd,
			trackAddEx	=-9f,
			mapUpAngle,
			rot;

	/**
	 * Last heading bug angle read from AfdsFcc; a change makes setDataFromEiu recompute hdgBugRot
	 * and redraw the heading layer.
	 */
	private double	 hdgBug;

	/**
	 * Indices of the stations tuned on the left and right VOR. drawCyanMap skips them so a tuned
	 * station is drawn in green only, and 999 also hides that side's green station in
	 * drawGreenSta.
	 */
	private int		ndNoBlueIdxL, ndNoBlueIdxR;

	/**
	 * deciHdgDeg counts whole 30 degree steps of the rose angle and picks the rose digits; hdgDig1
	 * to hdgDig3 are the hundreds, tens and units of the heading readout. All are computed in
	 * setDataFromEiu.
	 */
	private int deciHdgDeg;
	private int hdgDig1, hdgDig2, hdgDig3;
	private int gridHdg;
	private boolean gridHdgOn;
	private boolean hdgFail;
	private boolean tcasTestOn;
	/**
	 * Rotations prepared in setDataFromEiu: roseRotMarks and roseRotDigits place the expanded rose
	 * marks and digits, hdgBugRot the heading bug, and rmiRotL and rmiRotR the bearing pointers.
	 */
	private double roseRotMarks,
					roseRotDigits,
					hdgBugRot,
					rmiRotL,
					rmiRotR;

	/**
	 * Layout and map option switches copied from the control panel in setDataFromEiu.
	 * centeredAndNoPln is centered with a mode below 3; drawIt and the map helpers use it to
	 * choose between the centred rose and the clipped expanded or plan view.
	 */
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
	/**
	 * Per-frame update flags: setDataFromEiu clears them and sets each one only when its value
	 * changed, and drawIt repaints only the parts whose flag is set unless a full redraw is
	 * requested.
	 */
	private boolean	updNd,
			updHeading,
			updTas,
			updGroundSpd,
			updRange,
			hdgUp;
	/**
	 * map30Timeout and map01Timeout become true once the map off timer passes 30 and 1;
	 * map30TimeoutUpd marks the frame in which map30Timeout changed and also triggers a trend
	 * vector rebuild.
	 */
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

	private Shape		trendVectorShape = null;
	private BasicStroke trendVectorStroke = null;

	private boolean	eiuIsPowered,
					iruIsPowered,
					fccIsPowered;

	/**
	 * Alignment phases of the inertial units in use: drawIt needs alignPhaseMap 4 for the full
	 * track line and above 3 for map content, and drawGroundSpeed needs any of the two other
	 * phases above 1.
	 */
	int	alignPhaseAi,
		alignPhaseAltnHdg,
		alignPhaseMap;
	boolean	hdgNumeralsOn;

	/**
	 * frameSkip counts frames until a heading redraw is forced, rangeChangedTimer hides range
	 * labels while above 0, and excessDataInhbTimer holds back the excess data warning after a map
	 * option is switched on.
	 */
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

	/**
	 * Largest distance from the map origin at which a placeOnMap helper accepts a symbol: 397 for
	 * cyan map symbols and IRS or GPS positions, 100000 otherwise. drawIt switches the value
	 * around those calls, so new callers must set it first.
	 */
	private int placeOnMapLimiter = 397;
	private int actWptEtaUpdCode;
	private float bank;

	/**
	 * irsRefBoxedTimer restarts at 10000 whenever the IRS label changes and the label is boxed
	 * while it stays above 0. attTimer starts at 45, so the first frame whose IRU value differs
	 * sets updNd.
	 */
	private float irsRefBoxedTimer, attTimer = (float)45,mapOffTimer;
	private String irsRefStr	= null;

	/**
	 * ILS chosen for this side by the EIU priority and the one seen in the previous frame; a
	 * change forces a full redraw.
	 */
	private NavRadios.Ils		srceIls			= NavRadios.ilsL,
							srceIlsEx		= NavRadios.ilsL;

	private static final float	TTT = 0.92f;

	/**
	 * fmcPos is the position source of the selected side. stpPos is the map centre: the aircraft
	 * position, or in plan mode the step waypoint; it carries its own projection and polar
	 * coordinates, refreshed each frame in setDataFromEiu.
	 */
	FmcGlobal.Pos			fmcPos,
							stpPos = new FmcGlobal.Pos('S');

	/**
	 * rteInView is the route shown on the CDU and rteAct the active route used for the header
	 * fields; isRteModified adds the modified route to the map.
	 */
	private FmcRte.Rte			rteInView,
								rteAct;
	private boolean				isRteModified,
								actWptNameUpd,
								actWptDistUpd;

	/**
	 * irsOffRot is the traffic rotation set by set1HzItems; tcasCompassEdge is the y offset at
	 * which off-scale traffic is drawn, set by setTcasRef for the current layout.
	 */
	private double				irsOffRot,
								tcasCompassEdge;
	private InertialReference.InertialReferenceUnit				iruAltnHdg;

	/**
	 * range is the range index 0 to 7. The UpdCode fields hold change counters last seen in route
	 * and CDU data, compared in setDataFromEiu to detect header changes. skipper is how many
	 * frames pass between forced heading redraws.
	 */
	int						range 				= 0,
							skipper				= 10,
							actWptNameUpdCode,
							actWptDist,
							cduWptNameUpdCode,
							cduWptTtgUpdCode,
							cduWptDistUpdCode;

	/**
	 * Map reference position in radians and its polar grid coordinates, copied from the FMC or CDU
	 * source each frame; mapTruHdg is the true heading used for the LCD plan aircraft symbol.
	 */
	double					mapLat,
							mapLon,
							mapTruHdg,
							mapPolarX,
							mapPolarY;
	/**
	 * cduProjection belongs to this display and serves the CDU sources; mapProjection points
	 * either to it or to the FMC position's own projection, as chosen by setDataFromEiu.
	 */
	Calc.AzimuthalEquidistProj		cduProjection = new Calc.AzimuthalEquidistProj(),
								mapProjection = cduProjection;
	boolean					cduNavOn;
	RoutesStby.Cdu	cduNavLink;

    /**
     * Course deviation state for the VOR or ILS this side shows. copyFrom refreshes it from the
     * radio once per frame and raises the upd flags, and the draw methods paint the deviation
     * scale and the three header texts from it, so copyFrom must run before them.
     */
    private class Cdi {
        GeneralPath pToTipCtr = new GeneralPath();
        GeneralPath pFromTipCtr = new GeneralPath();
        GeneralPath pToTipExp = new GeneralPath();
        GeneralPath pFromTipExp = new GeneralPath();
        /**
         * Current TO or FROM triangle and word, swapped by copyFrom only when the radio's isFrom
         * changes.
         */
        Shape sh = pToTipCtr;
        String strTo = "TO";
        String strFrom = "FROM";
        String str = strTo;
        /**
         * DME text and ident copied from the radio when they change; strId starts empty, so a
         * radio with any ident refreshes the first line once.
         */
        String strDme = " ---";
        String strId = "";
        boolean cdiActive;
        boolean isFrom;
        boolean updFirstLine;
        boolean updCrs;
        boolean updDme;
        boolean encoded;
        boolean powered;
        boolean isIlsType;
        boolean dmePowered;
        boolean gsOn;
        boolean justDme;
        boolean locOn;
        double cdiRad;
        double crsRadSel;
        double gsDev;
        /**
         * A selected course of 720 means no course is set: the draw methods then hide the bar, or
         * write dashes for the course.
         */
        int crsDegSel;
        int distRecvd;
        int freq;
        /**
         * tuningMode 'Z' replaces the frequency with dashes and hides the course and DME texts;
         * tuningModeEx holds the value at the last course check, so a tuning change also refreshes
         * the course line.
         */
        char tuningModeEx = 'A';
        char tuningMode = 'M';
        /**
         * Transform saved at the start of each CDI drawing, so its rotations and translations can
         * be undone with one setTransform.
         */
        AffineTransform transNoCdi;

        /**
         * Builds the TO triangle with its apex at y 79 beyond a 38 wide base at y 58, and the FROM
         * triangle mirrored on the other side of the centre.
         */
        Cdi() {
            pToTipCtr.reset();
            pToTipCtr.moveTo(0, 79);
            pToTipCtr.lineTo(-19, 58);
            pToTipCtr.lineTo(19, 58);
            pToTipCtr.closePath();

            pFromTipCtr.reset();
            pFromTipCtr.moveTo(0, -79);
            pFromTipCtr.lineTo(-19, -58);
            pFromTipCtr.lineTo(19, -58);
            pFromTipCtr.closePath();
        }

        // Copies the selected radio's data into the CDI state.
        // Returns true when the deviation or localizer state changed.
        boolean copyFrom() {
            // Only deviation and localizer changes are returned; the other flags are fields
            // cleared here, so each reports changes of this call only and must be read before the
            // next call.
            boolean updHdg = false;
            updCrs = false;
            updFirstLine = false;
            updDme = false;

            // In mode 0 the source is the ILS chosen by priority for this side, otherwise this
            // side's VOR. A DME power change on this side refreshes the first text line and the
            // DME line.
            NavRadios.Vhf r;
            if (efisSideL) {
                r = mode == 0 ? srceIls : NavRadios.vorL;
                if (dmePowered != NavRadios.dmeL.ea.isPowered) {
                    dmePowered = NavRadios.dmeL.ea.isPowered;
                    updFirstLine = true;
                    updDme = true;
                }
            } else {
                r = mode == 0 ? srceIls : NavRadios.vorR;
                if (dmePowered != NavRadios.dmeR.ea.isPowered) {
                    dmePowered = NavRadios.dmeR.ea.isPowered;
                    updFirstLine = true;
                    updDme = true;
                }
            }

            isIlsType = r.isIlsType;
            if (!r.gsOff) {
                // crsDiff is not wrapped, so differences at or above 3π/2 also count as within 90
                // degrees: heading 350 degrees against course 10 degrees gives 340 degrees, about
                // 5.93 rad, and the glideslope stays on.
                double crsDiff = Math.abs(iruAltnHdg.computedHdg - srceIls.crsRadSelected);
                // glideslope shown only when heading is within 90 degrees of the selected course
                gsOn = !iruAltnHdg.showsHeading() || crsDiff <= 1.5707963267948966 || crsDiff >= 4.71238898038469;
            } else
                gsOn = false;

            // Localizer and tuning changes are checked only in mode 0; a change of locOn is
            // returned because it shows or hides the bar.
            if (mode == 0) {
                if (locOn != !srceIls.locOff) {
                    locOn = !srceIls.locOff;
                    updHdg = true;
                }
                // An automatic tune mode 'A' is shown as 'Z' while FmcGlobal.ilsDispMode is 0; the
                // same expression is both compared and stored, so the check and the stored value
                // always agree.
                if (tuningMode != (FmcGlobal.ilsDispMode == 0 && r.tuneMode == 'A' ? 'Z' : r.tuneMode) || powered != r.ea.isPowered) {
                    tuningMode = FmcGlobal.ilsDispMode == 0 && r.tuneMode == 'A' ? 'Z' : r.tuneMode;
                    powered = r.ea.isPowered;
                    updFirstLine = true;
                    updCrs = true;
                    updDme = true;
                }
                // Outside ±128 the diamond jumps straight to the limit; inside, it eases toward
                // the radio value through Calc.getLinear with a step scaled by Core.delta. The
                // limit of 128 matches the fill test in the draw methods, so a pinned diamond is
                // drawn hollow.
                if (r.gsDev < -128)
                    gsDev = -128;
                else if (r.gsDev > 128)
                    gsDev = +128;
                else gsDev = Calc.getLinear((float) r.gsDev, (float) gsDev, Core.delta * 0.3f);
            } else {
                // VOR mode compares only tuning mode and power for the header refresh.
                if (tuningMode != r.tuneMode || powered != r.ea.isPowered) {
                    tuningMode = r.tuneMode;
                    powered = r.ea.isPowered;
                    updFirstLine = true;
                    updCrs = true;
                    updDme = true;
                }
            }

            // Changes below 3e-5 rad are ignored unless the radio flags a course rotation update,
            // so tiny noise does not force heading layer redraws.
            if (Math.abs(cdiRad - r.cdi) > 3e-5f || r.crsRotaUpd) {
                cdiRad = r.cdi;
                updHdg = true;
            }

            // typeIdx 2 is treated as DME only; the bar is active only with a selected course, a
            // received signal, a receiver that is not DME only, and power.
            justDme = r.typeIdx == 2;
            boolean ac = r.crsDegSelected != 720 && r.isReceiving && !justDme && powered;
            if (cdiActive != ac) {
                cdiActive = ac;
                updCrs = true;
            }

            // The course rotation is copied every call without a flag; the drawing picks it up
            // whenever the heading layer is redrawn.
            crsRadSel = r.crsRota;
            if (crsDegSel != r.crsDegSelected || tuningModeEx != tuningMode) {
                crsDegSel = r.crsDegSelected;
                tuningModeEx = tuningMode;
                updCrs = true;
            }

            // A new distance, or the radio's refresher flag, reloads the DME string.
            if (distRecvd != r.distReceived || r.refresher) {
                distRecvd = r.distReceived;
                strDme = r.dmeString;
                updDme = true;
            }

            // A change of coding, frequency or ident refreshes both the first line and the course
            // line.
            if (encoded != r.encoded || freq != r.freq || !strId.equals(r.identReceived)) {
                encoded = r.encoded;
                freq = r.freq;
                strId = r.identReceived.toString();
                updFirstLine = true;
                updCrs = true;
            }

            if (isFrom != r.isFrom) {
                isFrom = r.isFrom;
                if (isFrom) {
                    sh = pFromTipCtr;
                    str = strFrom;
                } else {
                    sh = pToTipCtr;
                    str = strTo;
                }
            }

            // setDataFromEiu turns a true result into a heading layer redraw.
            return updHdg;
        }

        /**
         * Centred CDI in three states: with an active course, the magenta deviation bar and
         * glideslope diamond over white dots; with power but no active course, the empty dots;
         * without power, amber LOC and G/S flags for an ILS or a VOR L or R flag.
         */
        void drawActiveCdiCtr(Graphics2D g) {
            // A VOR without a selected course shows nothing at all, not even the failure flags.
            if (mode == 1 && crsDegSel == 720) return;
            g.setStroke(stroke25);

            if (cdiActive && crsDegSel != 720) {
                g.setColor(colMagenta);
                transNoCdi = g.getTransform();

                if (mode == 0) {
                    // With heading numerals the scale turns to heading plus course, plus π in ILS
                    // mode; without them it stays fixed at π, upright whatever the course.
                    double roa = !hdgNumeralsOn ? Math.PI : heading + crsRadSel + Math.PI;
                    g.rotate(roa);
                    // After the rotation x runs across the course, so the translate moves the bar
                    // sideways by cdiRad units; inside ±128 the bar is filled, at or past it only
                    // outlined.
                    g.translate(cdiRad, 0d);
                    if (locOn) {
                        if (Math.abs(cdiRad) < 128d)
                            g.fill(rectCdiCtr);
                        g.draw(rectCdiCtr);
                    }

                    // Back to the unrotated frame for the glideslope, whose diamond moves only
                    // vertically by gsDev.
                    g.setTransform(transNoCdi);

                    if (gsOn) {
                        g.translate(0d, gsDev);
                        if (Math.abs(gsDev) < 128d)
                            g.fill(pGsDiamond);
                        g.draw(pGsDiamond);
                        g.setTransform(transNoCdi);
                    }

                    // The glideslope dots stay unrotated at the right edge, while the lateral dots
                    // and the mid line turn with the course.
                    g.setColor(colUltraWhite);
                    g.draw(pGsDotsCtr);
                    g.rotate(roa);
                    g.draw(pCdiDots);

                    if (hdgNumeralsOn)
                        g.draw(pCtrCdiMidLine);

                    g.setTransform(transNoCdi);
                }

                else {
                    // VOR mode always draws the bar hollow. The translate back by -cdiRad keeps
                    // the course rotation for the dots, the mid line and the TO or FROM triangle.
                    g.rotate(!hdgNumeralsOn ? Math.PI : heading + crsRadSel);
                    g.translate(cdiRad, 0d);
                    g.draw(rectCdiCtr);
                    g.translate(-cdiRad, 0d);
                    g.setColor(colUltraWhite);
                    g.draw(pCdiDots);

                    if (hdgNumeralsOn) {
                        g.draw(pCtrCdiMidLine);
                        g.draw(sh);
                    }
                    g.setTransform(transNoCdi);
                }
            }

            else if (powered) {
                // Powered but without an active course: only the empty scales, the glideslope dots
                // only in ILS mode.
                g.setColor(colUltraWhite);
                if (mode == 0)
                    g.draw(pGsDotsCtr);
                g.draw(pCdiDots);
            }

            else {
                // Unpowered: amber boxed flags; the VOR texts sit two units apart differently on
                // the CRT and LCD layouts to fit the box.
                g.setColor(colAmber);
                g.setStroke(stroke350);
                if (isIlsType) {
                    Core.efisFont.writeWord(g, "LOC", -69, -37, 0.05f);
                    Core.efisFont.writeWord(g, "G", 303, -19, 0.05f);
                    Core.efisFont.writeWord(g, "/", 303, 0, 0.05f);
                    Core.efisFont.writeWord(g, "S", 303, 19, 0.05f);
                    g.setStroke(stroke20);
                    g.drawRect(-84, -49, 54, 24);
                    g.drawRect(292, -32, 22, 64);
                } else {
                    if (Option.lcdIds == 0) {
                        Core.efisFont.writeWord(g, "VOR", -79, -37, 0.05f);
                        Core.efisFont.writeWord(g, efisSideL ? "L" : "R", -41, -37, 0.05f);
                    } else {
                        Core.efisFont.writeWord(g, "VOR", -81, -37, 0.05f);
                        Core.efisFont.writeWord(g, efisSideL ? "L" : "R", -39, -37, 0.05f);
                    }

                    g.setStroke(stroke20);
                    g.drawRect(-90, -49, 60, 24);
                }
            }
        }

        /**
         * Expanded CDI with the same three states as the centred one, but with a course line
         * through the whole rose, solid from y 102 to 450 and dashed from -98 to -450, and the
         * glideslope scale 64 units higher.
         */
        void drawActiveCdiExp(Graphics2D g) {
            if (mode == 1 && crsDegSel == 720) return;

            if (cdiActive && crsDegSel != 720) {
                g.setColor(colMagenta);
                g.setStroke(stroke20);
                transNoCdi = g.getTransform();

                if (mode == 0) {
                    double roa;
                    // Without heading numerals there is no course line and the scale stays upright
                    // at π.
                    if (hdgNumeralsOn) {
                        roa = heading + crsRadSel + Math.PI;
                        g.rotate(roa);
                        g.drawLine(0, 450, 0, 102);
                        g.setStroke(strokeExpCdiLine);
                        g.drawLine(0, -450, 0, -98);
                    } else
                        g.rotate(roa = Math.PI);
                    g.setStroke(stroke25);
                    g.translate(cdiRad, 0d);
                    if (locOn) {
                        if (Math.abs(cdiRad) < 128d)
                            g.fill(rectCdiExp);
                        g.draw(rectCdiExp);
                    }
                    g.setTransform(transNoCdi);

                    // The glideslope column is blacked out first because it lies over the rose. On
                    // the LCD layout everything moves down by 13: with gsDev 0 the diamond centre
                    // goes to -64 + 13 = -51, on the centre line of pGsDotsExp after its own 13
                    // shift.
                    if (Option.lcdIds != 0) {
                        g.setColor(Color.BLACK);
                        g.fillRect(270, -187, 60, 285);
                        if (gsOn) {
                            g.setColor(colMagenta);
                            g.translate(0d, gsDev - 64d + 13d);
                            if (Math.abs(gsDev) < 128d)
                                g.fill(pGsDiamond);
                            g.draw(pGsDiamond);
                            g.setTransform(transNoCdi);
                        }

                        g.translate(0, 13);
                        g.setColor(colUltraWhite);
                        g.draw(pGsDotsExp);
                        g.setTransform(transNoCdi);
                    } else {
                        g.setColor(Color.BLACK);
                        g.fillRect(270, -200, 60, 285);
                        if (gsOn) {
                            g.setColor(colMagenta);
                            g.translate(0d, gsDev - 64d);
                            if (Math.abs(gsDev) < 128d)
                                g.fill(pGsDiamond);
                            g.draw(pGsDiamond);
                            g.setTransform(transNoCdi);
                        }

                        g.setColor(colUltraWhite);
                        g.draw(pGsDotsExp);
                    }
                    // roa still holds the scale rotation chosen above, π when heading numerals are
                    // off.
                    g.rotate(roa);
                    g.draw(pCdiDots);

                    if (hdgNumeralsOn)
                        g.draw(pExpCdiMidWhite);

                    g.setTransform(transNoCdi);
                }

                else {
                    // VOR mode: course rotation without the extra π and a hollow bar.
                    if (hdgNumeralsOn) {
                        g.rotate(heading + crsRadSel);
                        g.drawLine(0, 450, 0, 102);
                        g.setStroke(strokeExpCdiLine);
                        g.drawLine(0, -450, 0, -98);
                    } else
                        g.rotate(Math.PI);
                    g.setStroke(stroke25);
                    g.translate(cdiRad, 0d);
                    g.draw(rectCdiExp);
                    g.translate(-cdiRad, 0d);
                    g.setColor(colUltraWhite);
                    g.draw(pCdiDots);
                    if (hdgNumeralsOn)
                        g.draw(pExpCdiMidWhite);
                    g.setTransform(transNoCdi);
                }

            }

            else if (powered) {
                // Powered without an active course. In ILS mode the glideslope column is cleared
                // and the empty dots redrawn, with the LCD shift applied by translate and removed
                // again.
                g.setStroke(stroke25);
                if (mode == 0) {
                    g.setColor(Color.BLACK);

                    if (Option.lcdIds != 0) {
                        g.translate(0, 13);
                        g.fillRect(270, -200, 60, 285);
                        g.setColor(colUltraWhite);
                        g.draw(pGsDotsExp);
                        g.translate(0, -13);
                    } else {
                        g.fillRect(270, -200, 60, 285);
                        g.setColor(colUltraWhite);
                        g.draw(pGsDotsExp);
                    }
                } else
                    g.setColor(colUltraWhite);

                g.draw(pCdiDots);
            }

            else {
                // Unpowered: amber flags placed below the aircraft symbol instead of at its side.
                g.setColor(colAmber);
                g.setStroke(stroke350);

                if (isIlsType) {
                    Core.efisFont.writeWord(g, "LOC", -12, 107, 0.05f);
                    Core.efisFont.writeWord(g, "G", 303, -79, 0.05f);
                    Core.efisFont.writeWord(g, "/", 303, -60, 0.05f);
                    Core.efisFont.writeWord(g, "S", 303, -41, 0.05f);
                    g.setStroke(stroke20);
                    g.drawRect(-27, 95, 54, 24);
                    g.drawRect(292, -92, 22, 64);
                } else {
                    if (Option.lcdIds == 0) {
                        Core.efisFont.writeWord(g, "VOR", -19, 107, 0.05f);
                        Core.efisFont.writeWord(g, efisSideL ? "L" : "R", 19, 107, 0.05f);
                    } else {
                        Core.efisFont.writeWord(g, "VOR", -21, 107, 0.05f);
                        Core.efisFont.writeWord(g, efisSideL ? "L" : "R", 21, 107, 0.05f);
                    }

                    g.setStroke(stroke20);
                    g.drawRect(-30, 95, 60, 24);
                }
            }
        }

        /**
         * Shown only while a course is active and the heading is known.
         */
        void drawToFromWord(Graphics2D g) {
            if (cdiActive && hdgNumeralsOn) {
                g.setColor(colUltraWhite);
                Core.efisFont.writeWord(g, str, 153, 56, 0.05f);
            }
        }

        /**
         * Top right header line: source name, then ident or frequency. Drawn only on a first line
         * change or a full redraw, after blacking out its box. A receiver without power still
         * shows its ident or frequency in the smaller DME style when its DME has power.
         */
        void drawFreqOrIdText(Graphics2D g, boolean updateAll) {
            if (updFirstLine || updateAll) {
                g.setColor(Color.BLACK);
                g.fillRect(142, -525 + idsLcdOffsY, 163, 26);
                g.setStroke(stroke350);
                g.setColor(colGreen);

                if (mode == 0)
                    Core.efisFont.writeWord(g, srceIls.efisName, 152, -511.5f + idsLcdOffsY, 0.05f);
				else
					Core.efisFont.writeWord(g, efisSideL ? "VOR L" : "VOR R", 152, -511.5f + idsLcdOffsY, 0.05f);

				if (powered) {
					// Dashes while tuningMode is 'Z'; otherwise the coded ident or the frequency,
					// in the smaller size for a DME-only station.
					if (tuningMode == 'Z')
						Core.efisFont.writeWord(g, "------", 235, -511.5f + idsLcdOffsY, 0.05f);
                    else if (encoded) {
                        if (justDme)
                            Core.efisFont.writeWord(g, strId, 235, -510 + idsLcdOffsY, 0.04f);
                        else
                            Core.efisFont.writeWord(g, strId, 235, -511.5f + idsLcdOffsY, 0.05f);
                    }
                    else {
                        if (justDme)
                            Core.efisFont.writeDeciNumBig(g, freq, 283, -510 + idsLcdOffsY, 0.04f, 5, 2);
                        else
                            Core.efisFont.writeDeciNumBig(g, freq, 295, -511.5f + idsLcdOffsY, 0.05f, 5, 2);
                    }
                }
				else if (dmePowered && tuningMode != 'Z') {
					if (encoded)
						Core.efisFont.writeWord(g, strId, 235, -510 + idsLcdOffsY, 0.04f);
                    else
                        Core.efisFont.writeDeciNumBig(g, freq, 283, -510 + idsLcdOffsY, 0.04f, 5, 2);
                }
            }
        }

        /**
         * Course line: 'CRS' with the three digit course, or dashes for course 720; nothing when
         * unpowered or with tuningMode 'Z', though the box is still cleared.
         */
        void drawCrsText(Graphics2D g, boolean updateAll) {
            if (updCrs || updateAll) {
                g.setColor(Color.BLACK);
                g.fillRect(225, -500 + idsLcdOffsY, 91, 26);

				if (tuningMode != 'Z' && powered) {
					g.setStroke(stroke350);
					g.setColor(colUltraWhite);
					Core.efisFont.writeWord(g, "CRS", 235, -485.5f + idsLcdOffsY, 0.04f);
					if (crsDegSel != 720)
                        Core.efisFont.write3DigNumber(g, crsDegSel, 307, -487 + idsLcdOffsY, 0.05f);
                    else
                        Core.efisFont.writeWord(g, "---", 282, -487 + idsLcdOffsY, 0.05f);
				}
            }
        }

        /**
         * Third header line. It always blacks out its box, so callers decide when to call it. With
         * DME power it writes 'DME' and the distance string, without it an amber boxed 'DME L' or
         * 'DME R'.
         */
        void drawDmeText(Graphics2D g) {
            g.setColor(Color.BLACK);
            g.fillRect(225, -475 + idsLcdOffsY, 91, 31);

            if (tuningMode != 'Z') {
                if (dmePowered) {
                    g.setColor(colUltraWhite);
                    g.setStroke(stroke350B);
                    Core.efisFont.writeWord(g, "DME", 235, -460 + idsLcdOffsY, 0.04f);
                    g.setStroke(stroke350);
                    Core.efisFont.writeWord(g, strDme, 271, -462 + idsLcdOffsY, 0.05f);
                } else {
                    g.setStroke(stroke350);
                    g.setColor(colAmber);
                    if (Option.lcdIds == 0) {
                        Core.efisFont.writeWord(g, "DME", 252, -460 + idsLcdOffsY, 0.05f);
                        Core.efisFont.writeWord(g, efisSideL ? "L" : "R", 290, -460 + idsLcdOffsY, 0.05f);
                    } else {
                        Core.efisFont.writeWord(g, "DME", 250, -460 + idsLcdOffsY, 0.05f);
                        Core.efisFont.writeWord(g, efisSideL ? "L" : "R", 292, -460 + idsLcdOffsY, 0.05f);
                    }

                    g.setStroke(stroke20);
                    g.drawRect(241, -472 + idsLcdOffsY, 60, 24);
                }
            }
        }
    }

    /**
     * raster stays null until setRasterReference is called; setDataFromEiu and drawIt read raster
     * fields without a check, so the reference must be set before the first frame.
     */
    private Cdi cdi = new Cdi();
    private WxRadarBasics.NdImage raster;

   /**
    * Builds every static path once, then calls setBasicGraphicObjects to pick layout shapes,
    * strokes, colours and scale factors; that call has to come last because it rebuilds
    * pTrkLineCtrByMode entries created here.
    */
   NavigationDisplay()
   {
      int i;

      AffineTransform at=new AffineTransform();

      // Triangle with its apex at the origin and a 34 wide base 45 units below it.
      pAcftNorm.reset();
      pAcftNorm.moveTo( 0, 0);
      pAcftNorm.lineTo(17,45);
      pAcftNorm.lineTo(-17,45);
      pAcftNorm.closePath();

      // Marks from radius 231 out to 265 (long) or 259 (short). After each mark the whole path is
      // rotated, so every earlier mark turns again; tracing the seven turns, marks end at left,
      // lower left, bottom, lower right, right, upper right and upper left, long at left, bottom
      // and right, and the single 90 degree turn leaves none straight above the centre.
      pAcftCtrCdi7mrx.reset();
      pAcftCtrCdi7mrx.moveTo(-265,0);
      pAcftCtrCdi7mrx.lineTo(-231,0);
      at.setToRotation(Math.PI/4);
      pAcftCtrCdi7mrx.transform(at);
      pAcftCtrCdi7mrx.moveTo(-259,0);
      pAcftCtrCdi7mrx.lineTo(-231,0);
      at.setToRotation(Math.PI/4);
      pAcftCtrCdi7mrx.transform(at);
      pAcftCtrCdi7mrx.moveTo(-265,0);
      pAcftCtrCdi7mrx.lineTo(-231,0);
      at.setToRotation(Math.PI/4);
      pAcftCtrCdi7mrx.transform(at);
      pAcftCtrCdi7mrx.moveTo(-259,0);
      pAcftCtrCdi7mrx.lineTo(-231,0);
      at.setToRotation(Math.PI/4);
      pAcftCtrCdi7mrx.transform(at);
      pAcftCtrCdi7mrx.moveTo(-265,0);
      pAcftCtrCdi7mrx.lineTo(-231,0);
      at.setToRotation(Math.PI/4);
      pAcftCtrCdi7mrx.transform(at);
      pAcftCtrCdi7mrx.moveTo(-259,0);
      pAcftCtrCdi7mrx.lineTo(-231,0);
      at.setToRotation(Math.PI/2);
      pAcftCtrCdi7mrx.transform(at);
      pAcftCtrCdi7mrx.moveTo(-259,0);
      pAcftCtrCdi7mrx.lineTo(-231,0);
      at.setToRotation(Math.PI/4);
      pAcftCtrCdi7mrx.transform(at);

      // Aircraft symbol for the centred VOR and ILS modes: two vertical lines at x ±10 with
      // outward feet, and wings from 11 to 43 on either side.
      pAcftCtrCdi.reset();
      pAcftCtrCdi.moveTo(-10,-41.0f);
      pAcftCtrCdi.lineTo(-10, 41);
      pAcftCtrCdi.lineTo(-21, 41);
      pAcftCtrCdi.moveTo( 10,-41);
      pAcftCtrCdi.lineTo( 10, 41);
      pAcftCtrCdi.lineTo( 21, 41.0f);
      pAcftCtrCdi.moveTo(-43,0);
      pAcftCtrCdi.lineTo(-11,0);
      pAcftCtrCdi.moveTo(43,0);
      pAcftCtrCdi.lineTo(11,0);


      // Open box around the three heading digits, 74 wide and 34 high.
      pHdgWindow.reset();
      pHdgWindow.moveTo( -37, -511);
      pHdgWindow.lineTo( -37, -477);
      pHdgWindow.lineTo(  37, -477);
      pHdgWindow.lineTo(  37, -511);

      // White heading pointers: apex 4 units inside the rose radius (450 expanded, 225 centred)
      // and base 20 units further out, so each points inward at the rose.
      pHdgTriangleExp.reset();
      pHdgTriangleExp.moveTo(0, -450+ -4);
      pHdgTriangleExp.lineTo(-9.0f, -450-24);
      pHdgTriangleExp.lineTo(9.0f, -450-24);
      pHdgTriangleExp.closePath();

      pHdgTriangleCtr.reset();
      pHdgTriangleCtr.moveTo(0, -225+ -4);
      pHdgTriangleCtr.lineTo(-9.0f, -225-24);
      pHdgTriangleCtr.lineTo(9.0f, -225-24);
      pHdgTriangleCtr.closePath();

      // Digit glyphs of the compass rose labels, each label turned on by 30 degrees
      pMapCtrRoseDigits.reset();
      // Each glyph is drawn in a 160 by 314 cell centred on the origin. Every translate and rotate
      // acts on the whole path built so far, so earlier glyphs move right by 250 for each later
      // glyph, and earlier labels turn by another 30 degrees for each later label; the order of
      // these calls fixes the layout.
      pMapCtrRoseDigits.moveTo(-74, -119);
      pMapCtrRoseDigits.quadTo(-41, -157, 0, -157);
      pMapCtrRoseDigits.quadTo(66, -157, 77, -103);
      pMapCtrRoseDigits.quadTo(80, -54, 5, -12);
      pMapCtrRoseDigits.quadTo(80, 13, 80, 81);
      pMapCtrRoseDigits.quadTo(75, 152, 0, 157);
      pMapCtrRoseDigits.quadTo(-51, 157, -80, 116);
      at.setToTranslation( 250,0);
      pMapCtrRoseDigits.transform(at);
      pMapCtrRoseDigits.moveTo(-74, -119);
      pMapCtrRoseDigits.quadTo(-41, -157, 0, -157);
      pMapCtrRoseDigits.quadTo(66, -157, 77, -103);
      pMapCtrRoseDigits.quadTo(80, -54, 5, -12);
      pMapCtrRoseDigits.quadTo(80, 13, 80, 81);
      pMapCtrRoseDigits.quadTo(75, 152, 0, 157);
      pMapCtrRoseDigits.quadTo(-51, 157, -80, 116);
      at.setToTranslation( 2300,-620);
      pMapCtrRoseDigits.transform(at);
      at.setToRotation(Math.PI/6);
      pMapCtrRoseDigits.transform(at);
      pMapCtrRoseDigits.moveTo(-80, -17);
      pMapCtrRoseDigits.quadTo(-80, -157, 0, -157);
      pMapCtrRoseDigits.quadTo(80, -157, 80, -17);
      pMapCtrRoseDigits.lineTo(80, 17);
      pMapCtrRoseDigits.quadTo(80, 157, 0, 157);
      pMapCtrRoseDigits.quadTo(-80, 157, -80, 17);
      pMapCtrRoseDigits.closePath();
      at.setToTranslation( 250,0);
      pMapCtrRoseDigits.transform(at);
      pMapCtrRoseDigits.moveTo(-74, -119);
      pMapCtrRoseDigits.quadTo(-41, -157, 0, -157);
      pMapCtrRoseDigits.quadTo(66, -157, 77, -103);
      pMapCtrRoseDigits.quadTo(80, -54, 5, -12);
      pMapCtrRoseDigits.quadTo(80, 13, 80, 81);
      pMapCtrRoseDigits.quadTo(75, 152, 0, 157);
      pMapCtrRoseDigits.quadTo(-51, 157, -80, 116);
      at.setToTranslation( 2250,-610);
      pMapCtrRoseDigits.transform(at);
      at.setToRotation(Math.PI/6);
      pMapCtrRoseDigits.transform(at);
      pMapCtrRoseDigits.moveTo(-80, -157);
      pMapCtrRoseDigits.lineTo(80, -157);
      pMapCtrRoseDigits.lineTo(80, -142);
      pMapCtrRoseDigits.lineTo(-80, 157);
      at.setToTranslation( 250,0);
      pMapCtrRoseDigits.transform(at);
      pMapCtrRoseDigits.moveTo(-71, -108);
      pMapCtrRoseDigits.quadTo(-43, -157, 0, -157);
      pMapCtrRoseDigits.quadTo(65, -157, 75, -104);
      pMapCtrRoseDigits.quadTo(80, -69, 36, -12);
      pMapCtrRoseDigits.lineTo(-80, 139);
      pMapCtrRoseDigits.lineTo(-80, 157);
      pMapCtrRoseDigits.lineTo(80, 157);
      at.setToTranslation( 2290,-610);
      pMapCtrRoseDigits.transform(at);
      at.setToRotation(Math.PI/6);
      pMapCtrRoseDigits.transform(at);
      pMapCtrRoseDigits.moveTo(57, 157);
      pMapCtrRoseDigits.lineTo(57, -157);
      pMapCtrRoseDigits.lineTo(-80, 66);
      pMapCtrRoseDigits.lineTo(80, 66);
      at.setToTranslation( 250,0);
      pMapCtrRoseDigits.transform(at);
      pMapCtrRoseDigits.moveTo(-71, -108);
      pMapCtrRoseDigits.quadTo(-43, -157, 0, -157);
      pMapCtrRoseDigits.quadTo(65, -157, 75, -104);
      pMapCtrRoseDigits.quadTo(80, -69, 36, -12);
      pMapCtrRoseDigits.lineTo(-80, 139);
      pMapCtrRoseDigits.lineTo(-80, 157);
      pMapCtrRoseDigits.lineTo(80, 157);
      at.setToTranslation( 2250,-600);
      pMapCtrRoseDigits.transform(at);
      at.setToRotation(Math.PI/6);
      pMapCtrRoseDigits.transform(at);
      pMapCtrRoseDigits.moveTo(-25, -132);
      pMapCtrRoseDigits.lineTo(0, -157);
      pMapCtrRoseDigits.lineTo(0, 137);
      pMapCtrRoseDigits.moveTo(-20, 157);
      pMapCtrRoseDigits.lineTo(20, 157);
      at.setToTranslation( 250,0);
      pMapCtrRoseDigits.transform(at);
      pMapCtrRoseDigits.moveTo(-71, -108);
      pMapCtrRoseDigits.quadTo(-43, -157, 0, -157);
      pMapCtrRoseDigits.quadTo(65, -157, 75, -104);
      pMapCtrRoseDigits.quadTo(80, -69, 36, -12);
      pMapCtrRoseDigits.lineTo(-80, 139);
      pMapCtrRoseDigits.lineTo(-80, 157);
      pMapCtrRoseDigits.lineTo(80, 157);
      at.setToTranslation( 2310,-620);
      pMapCtrRoseDigits.transform(at);
      at.setToRotation(Math.PI/6);
      pMapCtrRoseDigits.transform(at);
      pMapCtrRoseDigits.moveTo(-75, -92);
      pMapCtrRoseDigits.quadTo(-67, -154, 0, -157);
      pMapCtrRoseDigits.quadTo(66, -155, 75, -92);
      pMapCtrRoseDigits.quadTo(75, -40, 0, -10);
      pMapCtrRoseDigits.quadTo(-80, 25, -80, 87);
      pMapCtrRoseDigits.quadTo(-70, 147, 0, 157);
      pMapCtrRoseDigits.quadTo(70, 147, 80, 87);
      pMapCtrRoseDigits.quadTo(80, 15, 0, -10);
      pMapCtrRoseDigits.quadTo(-75, -30, -75, -92);
      pMapCtrRoseDigits.closePath();
      at.setToTranslation( 250,0);
      pMapCtrRoseDigits.transform(at);
      pMapCtrRoseDigits.moveTo(-25, -132);
      pMapCtrRoseDigits.lineTo(0, -157);
      pMapCtrRoseDigits.lineTo(0, 137);
      pMapCtrRoseDigits.moveTo(-20, 157);
      pMapCtrRoseDigits.lineTo(20, 157);
      at.setToTranslation( 2280,-610);
      pMapCtrRoseDigits.transform(at);
      at.setToRotation(Math.PI/6);
      pMapCtrRoseDigits.transform(at);
      pMapCtrRoseDigits.moveTo(58, -157);
      pMapCtrRoseDigits.lineTo(-80, -157);
      pMapCtrRoseDigits.lineTo(-80, -40);
      pMapCtrRoseDigits.quadTo(80, -47, 80, 53);
      pMapCtrRoseDigits.quadTo(74, 141, 0, 157);
      pMapCtrRoseDigits.quadTo(-54, 157, -80, 134);
      at.setToTranslation( 250,0);
      pMapCtrRoseDigits.transform(at);
      pMapCtrRoseDigits.moveTo(-25, -132);
      pMapCtrRoseDigits.lineTo(0, -157);
      pMapCtrRoseDigits.lineTo(0, 137);
      pMapCtrRoseDigits.moveTo(-20, 157);
      pMapCtrRoseDigits.lineTo(20, 157);
      at.setToTranslation( 2270,-640);
      pMapCtrRoseDigits.transform(at);
      at.setToRotation(Math.PI/6);
      pMapCtrRoseDigits.transform(at);
      pMapCtrRoseDigits.moveTo(-71, -108);
      pMapCtrRoseDigits.quadTo(-43, -157, 0, -157);
      pMapCtrRoseDigits.quadTo(65, -157, 75, -104);
      pMapCtrRoseDigits.quadTo(80, -69, 36, -12);
      pMapCtrRoseDigits.lineTo(-80, 139);
      pMapCtrRoseDigits.lineTo(-80, 157);
      pMapCtrRoseDigits.lineTo(80, 157);
      at.setToTranslation( 250,0);
      pMapCtrRoseDigits.transform(at);
      pMapCtrRoseDigits.moveTo(-25, -132);
      pMapCtrRoseDigits.lineTo(0, -157);
      pMapCtrRoseDigits.lineTo(0, 137);
      pMapCtrRoseDigits.moveTo(-20, 157);
      pMapCtrRoseDigits.lineTo(20, 157);
      at.setToTranslation( 2360,-650);
      pMapCtrRoseDigits.transform(at);
      at.setToRotation(Math.PI/6);
      pMapCtrRoseDigits.transform(at);
      pMapCtrRoseDigits.moveTo(-50, 157);
      pMapCtrRoseDigits.quadTo(-13, 157, 4, 151);
      pMapCtrRoseDigits.quadTo(80, 124, 80, -77);
      pMapCtrRoseDigits.quadTo(70, -157, 0, -157);
      pMapCtrRoseDigits.quadTo(-70, -157, -80, -72);
      pMapCtrRoseDigits.quadTo(-75, 8, 0, 13);
      pMapCtrRoseDigits.quadTo(70, 8, 73, -25);
      at.setToTranslation( 2520,-670);
      pMapCtrRoseDigits.transform(at);
      at.setToRotation(Math.PI/6);
      pMapCtrRoseDigits.transform(at);
      pMapCtrRoseDigits.moveTo(52, -152);
      pMapCtrRoseDigits.quadTo(44, -157, 0, -157);
      pMapCtrRoseDigits.quadTo(-80, -137, -80, 0);
      pMapCtrRoseDigits.quadTo(-80, 152, 0, 157);
      pMapCtrRoseDigits.quadTo(75, 157, 80, 56);
      pMapCtrRoseDigits.quadTo(77, -34, 0, -33);
      pMapCtrRoseDigits.quadTo(-66, -24, -73, 25);
      at.setToTranslation( 2520,-680);
      pMapCtrRoseDigits.transform(at);
      at.setToRotation(Math.PI/6);
      pMapCtrRoseDigits.transform(at);
      pMapCtrRoseDigits.moveTo(-74, -119);
      pMapCtrRoseDigits.quadTo(-41, -157, 0, -157);
      pMapCtrRoseDigits.quadTo(66, -157, 77, -103);
      pMapCtrRoseDigits.quadTo(80, -54, 5, -12);
      pMapCtrRoseDigits.quadTo(80, 13, 80, 81);
      pMapCtrRoseDigits.quadTo(75, 152, 0, 157);
      pMapCtrRoseDigits.quadTo(-51, 157, -80, 116);
      at.setToTranslation( 2510,-670);
      pMapCtrRoseDigits.transform(at);
      at.setToRotation(Math.PI/6);
      pMapCtrRoseDigits.transform(at);
      pMapCtrRoseDigits.moveTo(-80, -17);
      pMapCtrRoseDigits.quadTo(-80, -157, 0, -157);
      pMapCtrRoseDigits.quadTo(80, -157, 80, -17);
      pMapCtrRoseDigits.lineTo(80, 17);
      pMapCtrRoseDigits.quadTo(80, 157, 0, 157);
      pMapCtrRoseDigits.quadTo(-80, 157, -80, 17);
      pMapCtrRoseDigits.closePath();
      // Final placement: the 5030 offset times 0.04 puts the labels 201.2 units from the centre,
      // and the 1.0134 scale, also applied to the ticks, brings that to about 203.9 so digits and
      // ticks stay in proportion.
      at.setToTranslation( 0,-5030);
      pMapCtrRoseDigits.transform(at);
      at.setToScale(0.04f,0.04f);
      pMapCtrRoseDigits.transform(at);
      at.setToScale(1.0133899450302124,1.0133899450302124);
      pMapCtrRoseDigits.transform(at);


      // Compass rose ticks every 10 degrees, longer ones every 30 degrees
      pMapCtrRoseLines.reset();
      // Ticks start at radius 224 and point inward: every third one (i = 0, 3, 6 ...) is 3 long
      // and the others 12. Rotating the path by 10 degrees after each tick spaces the 36 ticks
      // evenly, and the final 1.0134 scale moves the outer end to about 227.
      at.setToRotation(Math.PI/6);
      pMapCtrRoseLines.transform(at);
      for(i=0;i<36;i++) {
         pMapCtrRoseLines.moveTo(0f,-224);
         pMapCtrRoseLines.lineTo(0, -224+((i%3==0) ? 3 : 12));
         at.setToRotation(10*Math.PI/180.0f);
         pMapCtrRoseLines.transform(at);
      }
      at.setToScale(1.0133899450302124,1.0133899450302124);
      pMapCtrRoseLines.transform(at);

      // Array slots start as null, so each entry is created before any of them is built or read.
      for(i=0;i<8;i++) {
         pTrackDigsCtr[i]=new GeneralPath();
         pExpRangeDigits[i]=new GeneralPath();
      }
      for(i=0;i<5;i++) {
         pTrkLineCtrByMode[i]=new GeneralPath();
      }
      // Same construction as the map rose digits with other offsets and scale 0.05: the final
      // -3660 offset times 0.05 puts the labels 183 units from the centre, about 185.5 after the
      // common scale.
      pVorCtrRoseDigits.reset();
      pVorCtrRoseDigits.moveTo(-74, -119);
      pVorCtrRoseDigits.quadTo(-41, -157, 0, -157);
      pVorCtrRoseDigits.quadTo(66, -157, 77, -103);
      pVorCtrRoseDigits.quadTo(80, -54, 5, -12);
      pVorCtrRoseDigits.quadTo(80, 13, 80, 81);
      pVorCtrRoseDigits.quadTo(75, 152, 0, 157);
      pVorCtrRoseDigits.quadTo(-51, 157, -80, 116);
      at.setToTranslation( 250,0);
      pVorCtrRoseDigits.transform(at);
      pVorCtrRoseDigits.moveTo(-74, -119);
      pVorCtrRoseDigits.quadTo(-41, -157, 0, -157);
      pVorCtrRoseDigits.quadTo(66, -157, 77, -103);
      pVorCtrRoseDigits.quadTo(80, -54, 5, -12);
      pVorCtrRoseDigits.quadTo(80, 13, 80, 81);
      pVorCtrRoseDigits.quadTo(75, 152, 0, 157);
      pVorCtrRoseDigits.quadTo(-51, 157, -80, 116);
      at.setToTranslation( 1600,-440);
      pVorCtrRoseDigits.transform(at);
      at.setToRotation(Math.PI/6);
      pVorCtrRoseDigits.transform(at);
      pVorCtrRoseDigits.moveTo(-80, -17);
      pVorCtrRoseDigits.quadTo(-80, -157, 0, -157);
      pVorCtrRoseDigits.quadTo(80, -157, 80, -17);
      pVorCtrRoseDigits.lineTo(80, 17);
      pVorCtrRoseDigits.quadTo(80, 157, 0, 157);
      pVorCtrRoseDigits.quadTo(-80, 157, -80, 17);
      pVorCtrRoseDigits.closePath();
      at.setToTranslation( 250,0);
      pVorCtrRoseDigits.transform(at);
      pVorCtrRoseDigits.moveTo(-74, -119);
      pVorCtrRoseDigits.quadTo(-41, -157, 0, -157);
      pVorCtrRoseDigits.quadTo(66, -157, 77, -103);
      pVorCtrRoseDigits.quadTo(80, -54, 5, -12);
      pVorCtrRoseDigits.quadTo(80, 13, 80, 81);
      pVorCtrRoseDigits.quadTo(75, 152, 0, 157);
      pVorCtrRoseDigits.quadTo(-51, 157, -80, 116);
      at.setToTranslation( 1600,-430);
      pVorCtrRoseDigits.transform(at);
      at.setToRotation(Math.PI/6);
      pVorCtrRoseDigits.transform(at);
      pVorCtrRoseDigits.moveTo(-80, -157);
      pVorCtrRoseDigits.lineTo(80, -157);
      pVorCtrRoseDigits.lineTo(80, -142);
      pVorCtrRoseDigits.lineTo(-80, 157);
      at.setToTranslation( 250,0);
      pVorCtrRoseDigits.transform(at);
      pVorCtrRoseDigits.moveTo(-71, -108);
      pVorCtrRoseDigits.quadTo(-43, -157, 0, -157);
      pVorCtrRoseDigits.quadTo(65, -157, 75, -104);
      pVorCtrRoseDigits.quadTo(80, -69, 36, -12);
      pVorCtrRoseDigits.lineTo(-80, 139);
      pVorCtrRoseDigits.lineTo(-80, 157);
      pVorCtrRoseDigits.lineTo(80, 157);
      at.setToTranslation( 1600,-420);
      pVorCtrRoseDigits.transform(at);
      at.setToRotation(Math.PI/6);
      pVorCtrRoseDigits.transform(at);
      pVorCtrRoseDigits.moveTo(57, 157);
      pVorCtrRoseDigits.lineTo(57, -157);
      pVorCtrRoseDigits.lineTo(-80, 66);
      pVorCtrRoseDigits.lineTo(80, 66);
      at.setToTranslation( 250,0);
      pVorCtrRoseDigits.transform(at);
      pVorCtrRoseDigits.moveTo(-71, -108);
      pVorCtrRoseDigits.quadTo(-43, -157, 0, -157);
      pVorCtrRoseDigits.quadTo(65, -157, 75, -104);
      pVorCtrRoseDigits.quadTo(80, -69, 36, -12);
      pVorCtrRoseDigits.lineTo(-80, 139);
      pVorCtrRoseDigits.lineTo(-80, 157);
      pVorCtrRoseDigits.lineTo(80, 157);
      at.setToTranslation( 1600,-420);
      pVorCtrRoseDigits.transform(at);
      at.setToRotation(Math.PI/6);
      pVorCtrRoseDigits.transform(at);
      pVorCtrRoseDigits.moveTo(-25, -132);
      pVorCtrRoseDigits.lineTo(0, -157);
      pVorCtrRoseDigits.lineTo(0, 137);
      pVorCtrRoseDigits.moveTo(-20, 157);
      pVorCtrRoseDigits.lineTo(20, 157);
      at.setToTranslation( 250,0);
      pVorCtrRoseDigits.transform(at);
      pVorCtrRoseDigits.moveTo(-71, -108);
      pVorCtrRoseDigits.quadTo(-43, -157, 0, -157);
      pVorCtrRoseDigits.quadTo(65, -157, 75, -104);
      pVorCtrRoseDigits.quadTo(80, -69, 36, -12);
      pVorCtrRoseDigits.lineTo(-80, 139);
      pVorCtrRoseDigits.lineTo(-80, 157);
      pVorCtrRoseDigits.lineTo(80, 157);
      at.setToTranslation( 1600,-430);
      pVorCtrRoseDigits.transform(at);
      at.setToRotation(Math.PI/6);
      pVorCtrRoseDigits.transform(at);
      pVorCtrRoseDigits.moveTo(-75, -92);
      pVorCtrRoseDigits.quadTo(-67, -154, 0, -157);
      pVorCtrRoseDigits.quadTo(66, -155, 75, -92);
      pVorCtrRoseDigits.quadTo(75, -40, 0, -10);
      pVorCtrRoseDigits.quadTo(-80, 25, -80, 87);
      pVorCtrRoseDigits.quadTo(-70, 147, 0, 157);
      pVorCtrRoseDigits.quadTo(70, 147, 80, 87);
      pVorCtrRoseDigits.quadTo(80, 15, 0, -10);
      pVorCtrRoseDigits.quadTo(-75, -30, -75, -92);
      pVorCtrRoseDigits.closePath();
      at.setToTranslation( 250,0);
      pVorCtrRoseDigits.transform(at);
      pVorCtrRoseDigits.moveTo(-25, -132);
      pVorCtrRoseDigits.lineTo(0, -157);
      pVorCtrRoseDigits.lineTo(0, 137);
      pVorCtrRoseDigits.moveTo(-20, 157);
      pVorCtrRoseDigits.lineTo(20, 157);
      at.setToTranslation( 1590,-420);
      pVorCtrRoseDigits.transform(at);
      at.setToRotation(Math.PI/6);
      pVorCtrRoseDigits.transform(at);
      pVorCtrRoseDigits.moveTo(58, -157);
      pVorCtrRoseDigits.lineTo(-80, -157);
      pVorCtrRoseDigits.lineTo(-80, -40);
      pVorCtrRoseDigits.quadTo(80, -47, 80, 53);
      pVorCtrRoseDigits.quadTo(74, 141, 0, 157);
      pVorCtrRoseDigits.quadTo(-54, 157, -80, 134);
      at.setToTranslation( 250,0);
      pVorCtrRoseDigits.transform(at);
      pVorCtrRoseDigits.moveTo(-25, -132);
      pVorCtrRoseDigits.lineTo(0, -157);
      pVorCtrRoseDigits.lineTo(0, 137);
      pVorCtrRoseDigits.moveTo(-20, 157);
      pVorCtrRoseDigits.lineTo(20, 157);
      at.setToTranslation( 1600,-450);
      pVorCtrRoseDigits.transform(at);
      at.setToRotation(Math.PI/6);
      pVorCtrRoseDigits.transform(at);
      pVorCtrRoseDigits.moveTo(-71, -108);
      pVorCtrRoseDigits.quadTo(-43, -157, 0, -157);
      pVorCtrRoseDigits.quadTo(65, -157, 75, -104);
      pVorCtrRoseDigits.quadTo(80, -69, 36, -12);
      pVorCtrRoseDigits.lineTo(-80, 139);
      pVorCtrRoseDigits.lineTo(-80, 157);
      pVorCtrRoseDigits.lineTo(80, 157);
      at.setToTranslation( 250,0);
      pVorCtrRoseDigits.transform(at);
      pVorCtrRoseDigits.moveTo(-25, -132);
      pVorCtrRoseDigits.lineTo(0, -157);
      pVorCtrRoseDigits.lineTo(0, 137);
      pVorCtrRoseDigits.moveTo(-20, 157);
      pVorCtrRoseDigits.lineTo(20, 157);
      at.setToTranslation( 1720,-480);
      pVorCtrRoseDigits.transform(at);
      at.setToRotation(Math.PI/6);
      pVorCtrRoseDigits.transform(at);
      pVorCtrRoseDigits.moveTo(-50, 157);
      pVorCtrRoseDigits.quadTo(-13, 157, 4, 151);
      pVorCtrRoseDigits.quadTo(80, 124, 80, -77);
      pVorCtrRoseDigits.quadTo(70, -157, 0, -157);
      pVorCtrRoseDigits.quadTo(-70, -157, -80, -72);
      pVorCtrRoseDigits.quadTo(-75, 8, 0, 13);
      pVorCtrRoseDigits.quadTo(70, 8, 73, -25);
      at.setToTranslation( 1870,-470);
      pVorCtrRoseDigits.transform(at);
      at.setToRotation(Math.PI/6);
      pVorCtrRoseDigits.transform(at);
      pVorCtrRoseDigits.moveTo(52, -152);
      pVorCtrRoseDigits.quadTo(44, -157, 0, -157);
      pVorCtrRoseDigits.quadTo(-80, -137, -80, 0);
      pVorCtrRoseDigits.quadTo(-80, 152, 0, 157);
      pVorCtrRoseDigits.quadTo(75, 157, 80, 56);
      pVorCtrRoseDigits.quadTo(77, -34, 0, -33);
      pVorCtrRoseDigits.quadTo(-66, -24, -73, 25);
      at.setToTranslation( 1820,-520);
      pVorCtrRoseDigits.transform(at);
      at.setToRotation(Math.PI/6);
      pVorCtrRoseDigits.transform(at);
      pVorCtrRoseDigits.moveTo(-74, -119);
      pVorCtrRoseDigits.quadTo(-41, -157, 0, -157);
      pVorCtrRoseDigits.quadTo(66, -157, 77, -103);
      pVorCtrRoseDigits.quadTo(80, -54, 5, -12);
      pVorCtrRoseDigits.quadTo(80, 13, 80, 81);
      pVorCtrRoseDigits.quadTo(75, 152, 0, 157);
      pVorCtrRoseDigits.quadTo(-51, 157, -80, 116);
      at.setToTranslation( 1820,-510);
      pVorCtrRoseDigits.transform(at);
      at.setToRotation(Math.PI/6);
      pVorCtrRoseDigits.transform(at);
      pVorCtrRoseDigits.moveTo(-80, -17);
      pVorCtrRoseDigits.quadTo(-80, -157, 0, -157);
      pVorCtrRoseDigits.quadTo(80, -157, 80, -17);
      pVorCtrRoseDigits.lineTo(80, 17);
      pVorCtrRoseDigits.quadTo(80, 157, 0, 157);
      pVorCtrRoseDigits.quadTo(-80, 157, -80, 17);
      pVorCtrRoseDigits.closePath();
      at.setToTranslation(0,-3660);
      pVorCtrRoseDigits.transform(at);
      at.setToScale(0.05f,0.05f);
      pVorCtrRoseDigits.transform(at);
      at.setToScale(1.0133899450302124,1.0133899450302124);
      pVorCtrRoseDigits.transform(at);


      // Compass rose ticks every 5 degrees, longer ones every 10 degrees
      pVorCtrRoseLines.reset();
      // 72 ticks 5 degrees apart from radius 224 inward, even ones 22 long and odd ones 8; after
      // the 1.0134 scale the outer end lies at about 227, where the centred track lines end.
      at.setToRotation(Math.PI/6);
      pVorCtrRoseLines.transform(at);
      for(i=0;i<72;i++) {
         pVorCtrRoseLines.moveTo(0f,-224);
         pVorCtrRoseLines.lineTo(0, -224+((i%2==0) ?  22: 8));
         at.setToRotation(5*Math.PI/180.0f);
         pVorCtrRoseLines.transform(at);
      }
      at.setToScale(1.0133899450302124,1.0133899450302124);
      pVorCtrRoseLines.transform(at);

      // Centred map range labels, one per range index, each holding two labels. The first is moved
      // up 4460 before the second is built, and the horizontal shifts of the second move the first
      // too, so both end right-aligned; the final shift and scale 0.05 put their right glyphs at
      // (-13.5, -111.5) and (-13.5, 111.5), beside the track line marks at ±113.
      pTrackDigsCtr[0].reset();

      pTrackDigsCtr[0].moveTo(58, -157);
      pTrackDigsCtr[0].lineTo(-80, -157);
      pTrackDigsCtr[0].lineTo(-80, -40);
      pTrackDigsCtr[0].quadTo(80, -47, 80, 53);
      pTrackDigsCtr[0].quadTo(74, 141, 0, 157);
      pTrackDigsCtr[0].quadTo(-54, 157, -80, 134);
      at.setToTranslation( 250,0);
      pTrackDigsCtr[0].transform(at);
      pTrackDigsCtr[0].moveTo(-71, -108);
      pTrackDigsCtr[0].quadTo(-43, -157, 0, -157);
      pTrackDigsCtr[0].quadTo(65, -157, 75, -104);
      pTrackDigsCtr[0].quadTo(80, -69, 36, -12);
      pTrackDigsCtr[0].lineTo(-80, 139);
      pTrackDigsCtr[0].lineTo(-80, 157);
      pTrackDigsCtr[0].lineTo(80, 157);
      at.setToTranslation( 220,0);
      pTrackDigsCtr[0].transform(at);
      pTrackDigsCtr[0].moveTo(0,137);
      pTrackDigsCtr[0].lineTo(-20,157);
      pTrackDigsCtr[0].lineTo(0,177);
      pTrackDigsCtr[0].lineTo(20,157);
      pTrackDigsCtr[0].lineTo(0,137);
      at.setToTranslation( 220,0);
      pTrackDigsCtr[0].transform(at);
      pTrackDigsCtr[0].moveTo(-25, -132);
      pTrackDigsCtr[0].lineTo(0, -157);
      pTrackDigsCtr[0].lineTo(0, 137);
      pTrackDigsCtr[0].moveTo(-20, 157);
      pTrackDigsCtr[0].lineTo(20, 157);
      at.setToTranslation( 0,-4460);
      pTrackDigsCtr[0].transform(at);

      pTrackDigsCtr[0].moveTo(-25,-132);
      pTrackDigsCtr[0].lineTo(0,-157);
      pTrackDigsCtr[0].lineTo(0, 137);
      pTrackDigsCtr[0].moveTo(-20, 157);
      pTrackDigsCtr[0].lineTo(20, 157);
      at.setToTranslation(-220,0);
      pTrackDigsCtr[0].transform(at);

      pTrackDigsCtr[0].moveTo(0,137);
      pTrackDigsCtr[0].lineTo(-20,157);
      pTrackDigsCtr[0].lineTo(0,177);
      pTrackDigsCtr[0].lineTo(20,157);
      pTrackDigsCtr[0].lineTo(0,137);
      at.setToTranslation(-220,0);
      pTrackDigsCtr[0].transform(at);
      pTrackDigsCtr[0].moveTo(-71, -108);
      pTrackDigsCtr[0].quadTo(-43, -157, 0, -157);
      pTrackDigsCtr[0].quadTo(65, -157, 75, -104);
      pTrackDigsCtr[0].quadTo(80, -69, 36, -12);
      pTrackDigsCtr[0].lineTo(-80, 139);
      pTrackDigsCtr[0].lineTo(-80, 157);
      pTrackDigsCtr[0].lineTo(80, 157);
      at.setToTranslation( -250,0);
      pTrackDigsCtr[0].transform(at);
      pTrackDigsCtr[0].moveTo(58, -157);
      pTrackDigsCtr[0].lineTo(-80, -157);
      pTrackDigsCtr[0].lineTo(-80, -40);
      pTrackDigsCtr[0].quadTo(80, -47, 80, 53);
      pTrackDigsCtr[0].quadTo(74, 141, 0, 157);
      pTrackDigsCtr[0].quadTo(-54, 157, -80, 134);
      at.setToTranslation( -270,2230);
      pTrackDigsCtr[0].transform(at);
      at.setToScale(0.05f,0.05f);
      pTrackDigsCtr[0].transform(at);

      pTrackDigsCtr[1].reset();

      pTrackDigsCtr[1].moveTo(58, -157);
      pTrackDigsCtr[1].lineTo(-80, -157);
      pTrackDigsCtr[1].lineTo(-80, -40);
      pTrackDigsCtr[1].quadTo(80, -47, 80, 53);
      pTrackDigsCtr[1].quadTo(74, 141, 0, 157);
      pTrackDigsCtr[1].quadTo(-54, 157, -80, 134);
      at.setToTranslation( 220,0);
      pTrackDigsCtr[1].transform(at);
      pTrackDigsCtr[1].moveTo(0,137);
      pTrackDigsCtr[1].lineTo(-20,157);
      pTrackDigsCtr[1].lineTo(0,177);
      pTrackDigsCtr[1].lineTo(20,157);
      pTrackDigsCtr[1].lineTo(0,137);
      at.setToTranslation( 220,0);
      pTrackDigsCtr[1].transform(at);
      pTrackDigsCtr[1].moveTo(-71, -108);
      pTrackDigsCtr[1].quadTo(-43, -157, 0, -157);
      pTrackDigsCtr[1].quadTo(65, -157, 75, -104);
      pTrackDigsCtr[1].quadTo(80, -69, 36, -12);
      pTrackDigsCtr[1].lineTo(-80, 139);
      pTrackDigsCtr[1].lineTo(-80, 157);
      pTrackDigsCtr[1].lineTo(80, 157);
      at.setToTranslation( 0,-4460);
      pTrackDigsCtr[1].transform(at);
      pTrackDigsCtr[1].moveTo(-71, -108);
      pTrackDigsCtr[1].quadTo(-43, -157, 0, -157);
      pTrackDigsCtr[1].quadTo(65, -157, 75, -104);
      pTrackDigsCtr[1].quadTo(80, -69, 36, -12);
      pTrackDigsCtr[1].lineTo(-80, 139);
      pTrackDigsCtr[1].lineTo(-80, 157);
      pTrackDigsCtr[1].lineTo(80, 157);
      at.setToTranslation(-220,0);
      pTrackDigsCtr[1].transform(at);
      pTrackDigsCtr[1].moveTo(0,137);
      pTrackDigsCtr[1].lineTo(-20,157);
      pTrackDigsCtr[1].lineTo(0,177);
      pTrackDigsCtr[1].lineTo(20,157);
      pTrackDigsCtr[1].lineTo(0,137);
      at.setToTranslation(-220,0);
      pTrackDigsCtr[1].transform(at);
      pTrackDigsCtr[1].moveTo(58, -157);
      pTrackDigsCtr[1].lineTo(-80, -157);
      pTrackDigsCtr[1].lineTo(-80, -40);
      pTrackDigsCtr[1].quadTo(80, -47, 80, 53);
      pTrackDigsCtr[1].quadTo(74, 141, 0, 157);
      pTrackDigsCtr[1].quadTo(-54, 157, -80, 134);
      at.setToTranslation( -270,2230);
      pTrackDigsCtr[1].transform(at);
      at.setToScale(0.05f,0.05f);
      pTrackDigsCtr[1].transform(at);

      pTrackDigsCtr[2].reset();

      pTrackDigsCtr[2].moveTo(58, -157);
      pTrackDigsCtr[2].lineTo(-80, -157);
      pTrackDigsCtr[2].lineTo(-80, -40);
      pTrackDigsCtr[2].quadTo(80, -47, 80, 53);
      pTrackDigsCtr[2].quadTo(74, 141, 0, 157);
      pTrackDigsCtr[2].quadTo(-54, 157, -80, 134);
      at.setToTranslation( 0,-4460);
      pTrackDigsCtr[2].transform(at);
      pTrackDigsCtr[2].moveTo(58, -157);
      pTrackDigsCtr[2].lineTo(-80, -157);
      pTrackDigsCtr[2].lineTo(-80, -40);
      pTrackDigsCtr[2].quadTo(80, -47, 80, 53);
      pTrackDigsCtr[2].quadTo(74, 141, 0, 157);
      pTrackDigsCtr[2].quadTo(-54, 157, -80, 134);
      at.setToTranslation( -270,2230);
      pTrackDigsCtr[2].transform(at);
      at.setToScale(0.05f,0.05f);
      pTrackDigsCtr[2].transform(at);

      pTrackDigsCtr[3].reset();

      pTrackDigsCtr[3].moveTo(-80, -17);
      pTrackDigsCtr[3].quadTo(-80, -157, 0, -157);
      pTrackDigsCtr[3].quadTo(80, -157, 80, -17);
      pTrackDigsCtr[3].lineTo(80, 17);
      pTrackDigsCtr[3].quadTo(80, 157, 0, 157);
      pTrackDigsCtr[3].quadTo(-80, 157, -80, 17);
      pTrackDigsCtr[3].closePath();
      at.setToTranslation( 250,0);
      pTrackDigsCtr[3].transform(at);
      pTrackDigsCtr[3].moveTo(-25, -132);
      pTrackDigsCtr[3].lineTo(0, -157);
      pTrackDigsCtr[3].lineTo(0, 137);
      pTrackDigsCtr[3].moveTo(-20, 157);
      pTrackDigsCtr[3].lineTo(20, 157);
      at.setToTranslation( 0,-4460);
      pTrackDigsCtr[3].transform(at);
      pTrackDigsCtr[3].moveTo(-25,-132);
      pTrackDigsCtr[3].lineTo(0,-157);
      pTrackDigsCtr[3].lineTo(0, 137);
      pTrackDigsCtr[3].moveTo(-20, 157);
      pTrackDigsCtr[3].lineTo(20, 157);
      at.setToTranslation(-250,0);
      pTrackDigsCtr[3].transform(at);
      pTrackDigsCtr[3].moveTo(-80, -17);
      pTrackDigsCtr[3].quadTo(-80, -157, 0, -157);
      pTrackDigsCtr[3].quadTo(80, -157, 80, -17);
      pTrackDigsCtr[3].lineTo(80, 17);
      pTrackDigsCtr[3].quadTo(80, 157, 0, 157);
      pTrackDigsCtr[3].quadTo(-80, 157, -80, 17);
      pTrackDigsCtr[3].closePath();
      at.setToTranslation( -270,2230);
      pTrackDigsCtr[3].transform(at);
      at.setToScale(0.05f,0.05f);
      pTrackDigsCtr[3].transform(at);

      pTrackDigsCtr[4].reset();

      pTrackDigsCtr[4].moveTo(-80, -17);
      pTrackDigsCtr[4].quadTo(-80, -157, 0, -157);
      pTrackDigsCtr[4].quadTo(80, -157, 80, -17);
      pTrackDigsCtr[4].lineTo(80, 17);
      pTrackDigsCtr[4].quadTo(80, 157, 0, 157);
      pTrackDigsCtr[4].quadTo(-80, 157, -80, 17);
      pTrackDigsCtr[4].closePath();
      at.setToTranslation( 250,0);
      pTrackDigsCtr[4].transform(at);
      pTrackDigsCtr[4].moveTo(-71, -108);
      pTrackDigsCtr[4].quadTo(-43, -157, 0, -157);
      pTrackDigsCtr[4].quadTo(65, -157, 75, -104);
      pTrackDigsCtr[4].quadTo(80, -69, 36, -12);
      pTrackDigsCtr[4].lineTo(-80, 139);
      pTrackDigsCtr[4].lineTo(-80, 157);
      pTrackDigsCtr[4].lineTo(80, 157);
      at.setToTranslation( 0,-4460);
      pTrackDigsCtr[4].transform(at);
      pTrackDigsCtr[4].moveTo(-71, -108);
      pTrackDigsCtr[4].quadTo(-43, -157, 0, -157);
      pTrackDigsCtr[4].quadTo(65, -157, 75, -104);
      pTrackDigsCtr[4].quadTo(80, -69, 36, -12);
      pTrackDigsCtr[4].lineTo(-80, 139);
      pTrackDigsCtr[4].lineTo(-80, 157);
      pTrackDigsCtr[4].lineTo(80, 157);
      at.setToTranslation(-250,0);
      pTrackDigsCtr[4].transform(at);
      pTrackDigsCtr[4].moveTo(-80, -17);
      pTrackDigsCtr[4].quadTo(-80, -157, 0, -157);
      pTrackDigsCtr[4].quadTo(80, -157, 80, -17);
      pTrackDigsCtr[4].lineTo(80, 17);
      pTrackDigsCtr[4].quadTo(80, 157, 0, 157);
      pTrackDigsCtr[4].quadTo(-80, 157, -80, 17);
      pTrackDigsCtr[4].closePath();
      at.setToTranslation( -270,2230);
      pTrackDigsCtr[4].transform(at);
      at.setToScale(0.05f,0.05f);
      pTrackDigsCtr[4].transform(at);

      pTrackDigsCtr[5].reset();

      pTrackDigsCtr[5].moveTo(-80, -17);
      pTrackDigsCtr[5].quadTo(-80, -157, 0, -157);
      pTrackDigsCtr[5].quadTo(80, -157, 80, -17);
      pTrackDigsCtr[5].lineTo(80, 17);
      pTrackDigsCtr[5].quadTo(80, 157, 0, 157);
      pTrackDigsCtr[5].quadTo(-80, 157, -80, 17);
      pTrackDigsCtr[5].closePath();
      at.setToTranslation( 250,0);
      pTrackDigsCtr[5].transform(at);
      pTrackDigsCtr[5].moveTo(57, 157);
      pTrackDigsCtr[5].lineTo(57, -157);
      pTrackDigsCtr[5].lineTo(-80, 66);
      pTrackDigsCtr[5].lineTo(80, 66);
      at.setToTranslation( 0,-4460);
      pTrackDigsCtr[5].transform(at);
      pTrackDigsCtr[5].moveTo(57, 157);
      pTrackDigsCtr[5].lineTo(57, -157);
      pTrackDigsCtr[5].lineTo(-80, 66);
      pTrackDigsCtr[5].lineTo(80, 66);
      at.setToTranslation(-250,0);
      pTrackDigsCtr[5].transform(at);
      pTrackDigsCtr[5].moveTo(-80, -17);
      pTrackDigsCtr[5].quadTo(-80, -157, 0, -157);
      pTrackDigsCtr[5].quadTo(80, -157, 80, -17);
      pTrackDigsCtr[5].lineTo(80, 17);
      pTrackDigsCtr[5].quadTo(80, 157, 0, 157);
      pTrackDigsCtr[5].quadTo(-80, 157, -80, 17);
      pTrackDigsCtr[5].closePath();
      at.setToTranslation( -270,2230);
      pTrackDigsCtr[5].transform(at);
      at.setToScale(0.05f,0.05f);
      pTrackDigsCtr[5].transform(at);

      pTrackDigsCtr[6].reset();

      pTrackDigsCtr[6].moveTo(-80, -17);
      pTrackDigsCtr[6].quadTo(-80, -157, 0, -157);
      pTrackDigsCtr[6].quadTo(80, -157, 80, -17);
      pTrackDigsCtr[6].lineTo(80, 17);
      pTrackDigsCtr[6].quadTo(80, 157, 0, 157);
      pTrackDigsCtr[6].quadTo(-80, 157, -80, 17);
      pTrackDigsCtr[6].closePath();
      at.setToTranslation( 250,0);
      pTrackDigsCtr[6].transform(at);
      pTrackDigsCtr[6].moveTo(-75, -92);
      pTrackDigsCtr[6].quadTo(-67, -154, 0, -157);
      pTrackDigsCtr[6].quadTo(66, -155, 75, -92);
      pTrackDigsCtr[6].quadTo(75, -40, 0, -10);
      pTrackDigsCtr[6].quadTo(-80, 25, -80, 87);
      pTrackDigsCtr[6].quadTo(-70, 147, 0, 157);
      pTrackDigsCtr[6].quadTo(70, 147, 80, 87);
      pTrackDigsCtr[6].quadTo(80, 15, 0, -10);
      pTrackDigsCtr[6].quadTo(-75, -30, -75, -92);
      pTrackDigsCtr[6].closePath();
      at.setToTranslation( 0,-4460);
      pTrackDigsCtr[6].transform(at);
      pTrackDigsCtr[6].moveTo(-75, -92);
      pTrackDigsCtr[6].quadTo(-67, -154, 0, -157);
      pTrackDigsCtr[6].quadTo(66, -155, 75, -92);
      pTrackDigsCtr[6].quadTo(75, -40, 0, -10);
      pTrackDigsCtr[6].quadTo(-80, 25, -80, 87);
      pTrackDigsCtr[6].quadTo(-70, 147, 0, 157);
      pTrackDigsCtr[6].quadTo(70, 147, 80, 87);
      pTrackDigsCtr[6].quadTo(80, 15, 0, -10);
      pTrackDigsCtr[6].quadTo(-75, -30, -75, -92);
      pTrackDigsCtr[6].closePath();
      at.setToTranslation(-250,0);
      pTrackDigsCtr[6].transform(at);
      pTrackDigsCtr[6].moveTo(-80, -17);
      pTrackDigsCtr[6].quadTo(-80, -157, 0, -157);
      pTrackDigsCtr[6].quadTo(80, -157, 80, -17);
      pTrackDigsCtr[6].lineTo(80, 17);
      pTrackDigsCtr[6].quadTo(80, 157, 0, 157);
      pTrackDigsCtr[6].quadTo(-80, 157, -80, 17);
      pTrackDigsCtr[6].closePath();
      at.setToTranslation( -270,2230);
      pTrackDigsCtr[6].transform(at);
      at.setToScale(0.05f,0.05f);
      pTrackDigsCtr[6].transform(at);

      pTrackDigsCtr[7].reset();

      pTrackDigsCtr[7].moveTo(-80, -17);
      pTrackDigsCtr[7].quadTo(-80, -157, 0, -157);
      pTrackDigsCtr[7].quadTo(80, -157, 80, -17);
      pTrackDigsCtr[7].lineTo(80, 17);
      pTrackDigsCtr[7].quadTo(80, 157, 0, 157);
      pTrackDigsCtr[7].quadTo(-80, 157, -80, 17);
      pTrackDigsCtr[7].closePath();
      at.setToTranslation( 250,0);
      pTrackDigsCtr[7].transform(at);
      pTrackDigsCtr[7].moveTo(52, -152);
      pTrackDigsCtr[7].quadTo(44, -157, 0, -157);
      pTrackDigsCtr[7].quadTo(-80, -137, -80, 0);
      pTrackDigsCtr[7].quadTo(-80, 152, 0, 157);
      pTrackDigsCtr[7].quadTo(75, 157, 80, 56);
      pTrackDigsCtr[7].quadTo(77, -34, 0, -33);
      pTrackDigsCtr[7].quadTo(-66, -24, -73, 25);
      at.setToTranslation( 250,0);
      pTrackDigsCtr[7].transform(at);
      pTrackDigsCtr[7].moveTo(-25, -132);
      pTrackDigsCtr[7].lineTo(0, -157);
      pTrackDigsCtr[7].lineTo(0, 137);
      pTrackDigsCtr[7].moveTo(-20, 157);
      pTrackDigsCtr[7].lineTo(20, 157);
      at.setToTranslation( 0,-4460);
      pTrackDigsCtr[7].transform(at);
      pTrackDigsCtr[7].moveTo(-25,-132);
      pTrackDigsCtr[7].lineTo(0,-157);
      pTrackDigsCtr[7].lineTo(0, 137);
      pTrackDigsCtr[7].moveTo(-20, 157);
      pTrackDigsCtr[7].lineTo(20, 157);
      at.setToTranslation(-250,0);
      pTrackDigsCtr[7].transform(at);
      pTrackDigsCtr[7].moveTo(52, -152);
      pTrackDigsCtr[7].quadTo(44, -157, 0, -157);
      pTrackDigsCtr[7].quadTo(-80, -137, -80, 0);
      pTrackDigsCtr[7].quadTo(-80, 152, 0, 157);
      pTrackDigsCtr[7].quadTo(75, 157, 80, 56);
      pTrackDigsCtr[7].quadTo(77, -34, 0, -33);
      pTrackDigsCtr[7].quadTo(-66, -24, -73, 25);
      at.setToTranslation(-250,0);
      pTrackDigsCtr[7].transform(at);
      pTrackDigsCtr[7].moveTo(-80, -17);
      pTrackDigsCtr[7].quadTo(-80, -157, 0, -157);
      pTrackDigsCtr[7].quadTo(80, -157, 80, -17);
      pTrackDigsCtr[7].lineTo(80, 17);
      pTrackDigsCtr[7].quadTo(80, 157, 0, 157);
      pTrackDigsCtr[7].quadTo(-80, 157, -80, 17);
      pTrackDigsCtr[7].closePath();
      at.setToTranslation( -270,2230);
      pTrackDigsCtr[7].transform(at);
      at.setToScale(0.05f,0.05f);
      pTrackDigsCtr[7].transform(at);


      // Approach track triangle with its apex at y -201, drawn instead of the track line in mode 0
      // when Option.appTrkAsTriangle is set.
      pAppTriang.reset();
      pAppTriang.moveTo(0, -201);
      pAppTriang.lineTo(-22, -161);
      pAppTriang.lineTo(22, -161);
      pAppTriang.closePath();

      // Track lines for modes 0 and 1: from radius 126 to 227 on both sides, with small ticks at
      // ±160.
      pTrkLineCtrByMode[0].reset();
      pTrkLineCtrByMode[0].moveTo(0,-227);
      pTrkLineCtrByMode[0].lineTo(0, -126);
      pTrkLineCtrByMode[0].moveTo(0, 227);
      pTrkLineCtrByMode[0].lineTo(0, 126);
      pTrkLineCtrByMode[0].moveTo(-3, -160);
      pTrkLineCtrByMode[0].lineTo(3, -160);
      pTrkLineCtrByMode[0].moveTo(-3, 160);
      pTrkLineCtrByMode[0].lineTo(3, 160);

      pTrkLineCtrByMode[1].reset();
      pTrkLineCtrByMode[1].moveTo(0,-227);
      pTrkLineCtrByMode[1].lineTo(0, -126);
      pTrkLineCtrByMode[1].moveTo(0, 227);
      pTrkLineCtrByMode[1].lineTo(0, 126);
      pTrkLineCtrByMode[1].moveTo(-3, -160);
      pTrkLineCtrByMode[1].lineTo(3, -160);
      pTrkLineCtrByMode[1].moveTo(-3, 160);
      pTrkLineCtrByMode[1].lineTo(3, 160);



      // Expanded range labels: each glyph group is built right to left and then shifted by (-270,
      // -4540) and scaled 0.05, putting its right glyph at (-13.5, -227), beside the middle mark
      // of the expanded track line.
      pTrkLineCtrByMode[3].reset();
      pExpRangeDigits[0].moveTo(-71, -108);
      pExpRangeDigits[0].quadTo(-43, -157, 0, -157);
      pExpRangeDigits[0].quadTo(65, -157, 75, -104);
      pExpRangeDigits[0].quadTo(80, -69, 36, -12);
      pExpRangeDigits[0].lineTo(-80, 139);
      pExpRangeDigits[0].lineTo(-80, 157);
      pExpRangeDigits[0].lineTo(80, 157);
      at.setToTranslation( -220,0);
      pExpRangeDigits[0].transform(at);
      pExpRangeDigits[0].moveTo(0,137);
      pExpRangeDigits[0].lineTo(-20,157);
      pExpRangeDigits[0].lineTo(0,177);
      pExpRangeDigits[0].lineTo(20,157);
      pExpRangeDigits[0].lineTo(0,137);
      at.setToTranslation(-220,0);
      pExpRangeDigits[0].transform(at);
      pExpRangeDigits[0].moveTo(58, -157);
      pExpRangeDigits[0].lineTo(-80, -157);
      pExpRangeDigits[0].lineTo(-80, -40);
      pExpRangeDigits[0].quadTo(80, -47, 80, 53);
      pExpRangeDigits[0].quadTo(74, 141, 0, 157);
      pExpRangeDigits[0].quadTo(-54, 157, -80, 134);
      at.setToTranslation( -270,-4540);
      pExpRangeDigits[0].transform(at);
      at.setToScale(0.05f,0.05f);
      pExpRangeDigits[0].transform(at);

      pExpRangeDigits[1].moveTo(58, -157);
      pExpRangeDigits[1].lineTo(-80, -157);
      pExpRangeDigits[1].lineTo(-80, -40);
      pExpRangeDigits[1].quadTo(80, -47, 80, 53);
      pExpRangeDigits[1].quadTo(74, 141, 0, 157);
      pExpRangeDigits[1].quadTo(-54, 157, -80, 134);
      at.setToTranslation( -270,-4540);
      pExpRangeDigits[1].transform(at);
      at.setToScale(0.05f,0.05f);
      pExpRangeDigits[1].transform(at);

      pExpRangeDigits[2].moveTo(-25,-132);
      pExpRangeDigits[2].lineTo(0,-157);
      pExpRangeDigits[2].lineTo(0, 137);
      pExpRangeDigits[2].moveTo(-20, 157);
      pExpRangeDigits[2].lineTo(20, 157);
      at.setToTranslation(-250,0);
      pExpRangeDigits[2].transform(at);
      pExpRangeDigits[2].moveTo(-80, -17);
      pExpRangeDigits[2].quadTo(-80, -157, 0, -157);
      pExpRangeDigits[2].quadTo(80, -157, 80, -17);
      pExpRangeDigits[2].lineTo(80, 17);
      pExpRangeDigits[2].quadTo(80, 157, 0, 157);
      pExpRangeDigits[2].quadTo(-80, 157, -80, 17);
      pExpRangeDigits[2].closePath();
      at.setToTranslation( -270,-4540);
      pExpRangeDigits[2].transform(at);
      at.setToScale(0.05f,0.05f);
      pExpRangeDigits[2].transform(at);

      pExpRangeDigits[3].moveTo(-71, -108);
      pExpRangeDigits[3].quadTo(-43, -157, 0, -157);
      pExpRangeDigits[3].quadTo(65, -157, 75, -104);
      pExpRangeDigits[3].quadTo(80, -69, 36, -12);
      pExpRangeDigits[3].lineTo(-80, 139);
      pExpRangeDigits[3].lineTo(-80, 157);
      pExpRangeDigits[3].lineTo(80, 157);
      at.setToTranslation(-250,0);
      pExpRangeDigits[3].transform(at);
      pExpRangeDigits[3].moveTo(-80, -17);
      pExpRangeDigits[3].quadTo(-80, -157, 0, -157);
      pExpRangeDigits[3].quadTo(80, -157, 80, -17);
      pExpRangeDigits[3].lineTo(80, 17);
      pExpRangeDigits[3].quadTo(80, 157, 0, 157);
      pExpRangeDigits[3].quadTo(-80, 157, -80, 17);
      pExpRangeDigits[3].closePath();
      at.setToTranslation( -270,-4540);
      pExpRangeDigits[3].transform(at);
      at.setToScale(0.05f,0.05f);
      pExpRangeDigits[3].transform(at);

      pExpRangeDigits[4].moveTo(57, 157);
      pExpRangeDigits[4].lineTo(57, -157);
      pExpRangeDigits[4].lineTo(-80, 66);
      pExpRangeDigits[4].lineTo(80, 66);
      at.setToTranslation(-250,0);
      pExpRangeDigits[4].transform(at);
      pExpRangeDigits[4].moveTo(-80, -17);
      pExpRangeDigits[4].quadTo(-80, -157, 0, -157);
      pExpRangeDigits[4].quadTo(80, -157, 80, -17);
      pExpRangeDigits[4].lineTo(80, 17);
      pExpRangeDigits[4].quadTo(80, 157, 0, 157);
      pExpRangeDigits[4].quadTo(-80, 157, -80, 17);
      pExpRangeDigits[4].closePath();
      at.setToTranslation( -270,-4540);
      pExpRangeDigits[4].transform(at);
      at.setToScale(0.05f,0.05f);
      pExpRangeDigits[4].transform(at);

      pExpRangeDigits[5].moveTo(-75, -92);
      pExpRangeDigits[5].quadTo(-67, -154, 0, -157);
      pExpRangeDigits[5].quadTo(66, -155, 75, -92);
      pExpRangeDigits[5].quadTo(75, -40, 0, -10);
      pExpRangeDigits[5].quadTo(-80, 25, -80, 87);
      pExpRangeDigits[5].quadTo(-70, 147, 0, 157);
      pExpRangeDigits[5].quadTo(70, 147, 80, 87);
      pExpRangeDigits[5].quadTo(80, 15, 0, -10);
      pExpRangeDigits[5].quadTo(-75, -30, -75, -92);
      pExpRangeDigits[5].closePath();
      at.setToTranslation(-250,0);
      pExpRangeDigits[5].transform(at);
      pExpRangeDigits[5].moveTo(-80, -17);
      pExpRangeDigits[5].quadTo(-80, -157, 0, -157);
      pExpRangeDigits[5].quadTo(80, -157, 80, -17);
      pExpRangeDigits[5].lineTo(80, 17);
      pExpRangeDigits[5].quadTo(80, 157, 0, 157);
      pExpRangeDigits[5].quadTo(-80, 157, -80, 17);
      pExpRangeDigits[5].closePath();
      at.setToTranslation( -270,-4540);
      pExpRangeDigits[5].transform(at);
      at.setToScale(0.05f,0.05f);
      pExpRangeDigits[5].transform(at);

      pExpRangeDigits[6].moveTo(-25, -132);
      pExpRangeDigits[6].lineTo(0, -157);
      pExpRangeDigits[6].lineTo(0, 137);
      pExpRangeDigits[6].moveTo(-20, 157);
      pExpRangeDigits[6].lineTo(20, 157);
      at.setToTranslation( -250,0);
      pExpRangeDigits[6].transform(at);
      pExpRangeDigits[6].moveTo(52, -152);
      pExpRangeDigits[6].quadTo(44, -157, 0, -157);
      pExpRangeDigits[6].quadTo(-80, -137, -80, 0);
      pExpRangeDigits[6].quadTo(-80, 152, 0, 157);
      pExpRangeDigits[6].quadTo(75, 157, 80, 56);
      pExpRangeDigits[6].quadTo(77, -34, 0, -33);
      pExpRangeDigits[6].quadTo(-66, -24, -73, 25);
      at.setToTranslation(-250,0);
      pExpRangeDigits[6].transform(at);
      pExpRangeDigits[6].moveTo(-80, -17);
      pExpRangeDigits[6].quadTo(-80, -157, 0, -157);
      pExpRangeDigits[6].quadTo(80, -157, 80, -17);
      pExpRangeDigits[6].lineTo(80, 17);
      pExpRangeDigits[6].quadTo(80, 157, 0, 157);
      pExpRangeDigits[6].quadTo(-80, 157, -80, 17);
      pExpRangeDigits[6].closePath();
      at.setToTranslation( -270,-4540);
      pExpRangeDigits[6].transform(at);
      at.setToScale(0.05f,0.05f);
      pExpRangeDigits[6].transform(at);

      pExpRangeDigits[7].reset();
      pExpRangeDigits[7].moveTo(-74, -119);
      pExpRangeDigits[7].quadTo(-41, -157, 0, -157);
      pExpRangeDigits[7].quadTo(66, -157, 77, -103);
      pExpRangeDigits[7].quadTo(80, -54, 5, -12);
      pExpRangeDigits[7].quadTo(80, 13, 80, 81);
      pExpRangeDigits[7].quadTo(75, 152, 0, 157);
      pExpRangeDigits[7].quadTo(-51, 157, -80, 116);
      at.setToTranslation( -250,0);
      pExpRangeDigits[7].transform(at);
      pExpRangeDigits[7].moveTo(-71, -108);
      pExpRangeDigits[7].quadTo(-43, -157, 0, -157);
      pExpRangeDigits[7].quadTo(65, -157, 75, -104);
      pExpRangeDigits[7].quadTo(80, -69, 36, -12);
      pExpRangeDigits[7].lineTo(-80, 139);
      pExpRangeDigits[7].lineTo(-80, 157);
      pExpRangeDigits[7].lineTo(80, 157);
      at.setToTranslation( -250,0);
      pExpRangeDigits[7].transform(at);
      pExpRangeDigits[7].moveTo(-80, -17);
      pExpRangeDigits[7].quadTo(-80, -157, 0, -157);
      pExpRangeDigits[7].quadTo(80, -157, 80, -17);
      pExpRangeDigits[7].lineTo(80, 17);
      pExpRangeDigits[7].quadTo(80, 157, 0, 157);
      pExpRangeDigits[7].quadTo(-80, 157, -80, 17);
      pExpRangeDigits[7].closePath();
      at.setToTranslation( -270,-4540);
      pExpRangeDigits[7].transform(at);
      at.setToScale(0.05f,0.05f);
      pExpRangeDigits[7].transform(at);


      // LCD heading bug: a notched bar 33 wide on the rose edge, its inner edge near radius 230
      // centred and 455 expanded.
      pHdgBugCtrLcd.reset();
      pHdgBugCtrLcd.moveTo(2.5f,-230.5f);
      pHdgBugCtrLcd.lineTo(7.7f,-242.5f);
      pHdgBugCtrLcd.lineTo(16.5f,-242.5f);
      pHdgBugCtrLcd.lineTo(16.5f,-229.5f);
      pHdgBugCtrLcd.lineTo(-16.5f,-229.5f);
      pHdgBugCtrLcd.lineTo(-16.5f,-242.5f);
      pHdgBugCtrLcd.lineTo(-7.7f,-242.5f);
      pHdgBugCtrLcd.lineTo(-2.5f,-230.5f);

      pHdgBugExpLcd.reset();
      pHdgBugExpLcd.moveTo(2.5f,-455);
      pHdgBugExpLcd.lineTo(7.7f,-467);
      pHdgBugExpLcd.lineTo(16.5f,-467);
      pHdgBugExpLcd.lineTo(16.5f,-454);
      pHdgBugExpLcd.lineTo(-16.5f,-454);
      pHdgBugExpLcd.lineTo(-16.5f,-467);
      pHdgBugExpLcd.lineTo(-7.7f,-467);
      pHdgBugExpLcd.lineTo(-2.5f,-455);

      // CRT heading bug: a 24 wide rectangle with a centre tick just inside the rose.
      pHdgBugCtrCrt.reset();
      pHdgBugCtrCrt.moveTo(12.0f,-227.5f);
      pHdgBugCtrCrt.lineTo(12.0f,-215.0f);
      pHdgBugCtrCrt.lineTo(-12.0f,-215.0f);
      pHdgBugCtrCrt.lineTo(-12.0f,-227.5f);
      pHdgBugCtrCrt.closePath();
      pHdgBugCtrCrt.moveTo(0.0f,-226.5f);
      pHdgBugCtrCrt.lineTo(0.0f,-216.0f);

      pHdgBugExpCrt.reset();
      pHdgBugExpCrt.moveTo(12.0f,-452f);
      pHdgBugExpCrt.lineTo(12.0f,-439.5f);
      pHdgBugExpCrt.lineTo(-12.0f,-439.5f);
      pHdgBugExpCrt.lineTo(-12.0f,-452.0f);
      pHdgBugExpCrt.closePath();
      pHdgBugExpCrt.moveTo(0.0f,-451.0f);
      pHdgBugExpCrt.lineTo(0.0f,-440.5f);

      // Left bearing pointer in centred size: single line head from -240 to -199 with a cross bar,
      // and tail from 197 to 244.
      pRmiArrowCtrL.reset();
      pRmiArrowCtrL.moveTo(-4.5f, -236);
      pRmiArrowCtrL.lineTo(0, -240);
      pRmiArrowCtrL.lineTo(4.5f, -236);
      pRmiArrowCtrL.moveTo(0, -240);
      pRmiArrowCtrL.lineTo(0, -200+1);
      pRmiArrowCtrL.moveTo(-11, -200-1);
      pRmiArrowCtrL.lineTo(11, -200-1);
      pRmiArrowCtrL.moveTo(0, 200-3);
      pRmiArrowCtrL.lineTo(0, 244);
      pRmiArrowCtrL.moveTo(-12, 240);
      pRmiArrowCtrL.lineTo(0, 234+1.5f);
      pRmiArrowCtrL.lineTo(12, 240);

      // Right bearing pointer: a double outline head and tail over the same lengths, so it can be
      // told apart from the left one.
      pRmiArrowCtrR.reset();
      pRmiArrowCtrR.moveTo(0, -229);
      pRmiArrowCtrR.lineTo(0, -245);
      pRmiArrowCtrR.lineTo(5.5f, -238);
      pRmiArrowCtrR.lineTo(5.5f, -200-3);
      pRmiArrowCtrR.lineTo(12, -200-3);
      pRmiArrowCtrR.lineTo(12, -200+2);
      pRmiArrowCtrR.lineTo(-12, -200+2);
      pRmiArrowCtrR.lineTo(-12, -200-3);
      pRmiArrowCtrR.lineTo(-5.5f, -200-3);
      pRmiArrowCtrR.lineTo(-5.5f, -200-38);
      pRmiArrowCtrR.lineTo(0, -200-45);
      pRmiArrowCtrR.moveTo(0, 240);
      pRmiArrowCtrR.lineTo(-11, 244);
      pRmiArrowCtrR.lineTo(-11, 244-9);
      pRmiArrowCtrR.lineTo(0, 244-13);
      pRmiArrowCtrR.lineTo(11, 244-9);
      pRmiArrowCtrR.lineTo(11, 244);
      pRmiArrowCtrR.lineTo(0, 244-4);
      pRmiArrowCtrR.lineTo(0, 244-13);
      pRmiArrowCtrR.moveTo(-5.5f, 200+32);
      pRmiArrowCtrR.lineTo(-5.5f,200+4);
      pRmiArrowCtrR.lineTo(0,200-3);
      pRmiArrowCtrR.lineTo(5.5f,200+4);
      pRmiArrowCtrR.lineTo(5.5f,200+32);

      // Expanded versions of the two pointers, heads near radius 466 and tails from about 402
      // outward.
      pRmiArrowExpL.reset();
      pRmiArrowExpL.moveTo(-4.5f, -462);
      pRmiArrowExpL.lineTo(0, -466);
      pRmiArrowExpL.lineTo(4.5f, -462);
      pRmiArrowExpL.moveTo(0, -466);
      pRmiArrowExpL.lineTo(0, -400-5);
      pRmiArrowExpL.moveTo(-11, -400-5);
      pRmiArrowExpL.lineTo(11, -400-5);
      pRmiArrowExpL.moveTo(0, 402);
      pRmiArrowExpL.lineTo(0, 471);
      pRmiArrowExpL.moveTo(-12, 466);
      pRmiArrowExpL.lineTo(0, 460+1.5f);
      pRmiArrowExpL.lineTo(12, 466);

      pRmiArrowExpR.reset();
      pRmiArrowExpR.moveTo(0, -451f+ -4);
      pRmiArrowExpR.lineTo(0, -467f+ -4);
      pRmiArrowExpR.lineTo(5.5f, -460f+ -4);
      pRmiArrowExpR.lineTo(5.5f, -403f+ -4);
      pRmiArrowExpR.lineTo(12, -403f+ -4);
      pRmiArrowExpR.lineTo(12, -398f+ -4);
      pRmiArrowExpR.lineTo(-12, -398f+ -4);
      pRmiArrowExpR.lineTo(-12, -403f+ -4);
      pRmiArrowExpR.lineTo(-5.5f, -403f+ -4);
      pRmiArrowExpR.lineTo(-5.5f, -460f+ -4);
      pRmiArrowExpR.lineTo(0, -467f+ -4);
      pRmiArrowExpR.moveTo(0, 462f+4);
      pRmiArrowExpR.lineTo(-11, 466f+4);
      pRmiArrowExpR.lineTo(-11, 457f+4);
      pRmiArrowExpR.lineTo(0, 453f+4);
      pRmiArrowExpR.lineTo(11, 457f+4);
      pRmiArrowExpR.lineTo(11, 466f+4);
      pRmiArrowExpR.lineTo(0, 462f+4);
      pRmiArrowExpR.lineTo(0, 453f+4);
      pRmiArrowExpR.moveTo(-5.5f, 454f+4);
      pRmiArrowExpR.lineTo(-5.5f, 408f+4);
      pRmiArrowExpR.lineTo(0, 401f+4);
      pRmiArrowExpR.lineTo(5.5f, 408f+4);
      pRmiArrowExpR.lineTo(5.5f, 454f+4);


      // Black backgrounds for the annunciation fields on the left edge, each with a sloped top
      // edge; drawIt fills them before writing so old text is covered.
      pTfcBkgrCrt.reset();
      pTfcBkgrCrt.moveTo(-331, -144);
      pTfcBkgrCrt.lineTo(-245, -123);
      pTfcBkgrCrt.lineTo(-245, -71);
      pTfcBkgrCrt.lineTo(-331, -71);

      pWxrBkgrCrt.reset();
      pWxrBkgrCrt.moveTo(-331, -29);
      pWxrBkgrCrt.lineTo(-267, -20);
      pWxrBkgrCrt.lineTo(-267, 55);
      pWxrBkgrCrt.lineTo(-331, 55);

      pArptBkgrCrt.reset();
      pArptBkgrCrt.moveTo(-331, -89);
      pArptBkgrCrt.lineTo(-277, -78);
      pArptBkgrCrt.lineTo(-277, -21);
      pArptBkgrCrt.lineTo(-331, -21);

      pWxrBkgrLcd.reset();
      pWxrBkgrLcd.moveTo(-331, -69);
      pWxrBkgrLcd.lineTo(-267, -60);
      pWxrBkgrLcd.lineTo(-267, 12);
      pWxrBkgrLcd.lineTo(-331, 12);

      pArptBkgrLcd.reset();
      pArptBkgrLcd.moveTo(-331, -137);
      pArptBkgrLcd.lineTo(-277, -124);
      pArptBkgrLcd.lineTo(-277, -61);
      pArptBkgrLcd.lineTo(-331, -61);


        // Wind
      pWind.reset();
      // Wind arrow shaft and head, 48 long; drawIt rotates it about (-285, -448) by relWindRad
      // after shifting by idsLcdOffsY.
      pWind.moveTo(-285,-472+idsLcdOffsY);
      pWind.lineTo(-285,-424+idsLcdOffsY);
      pWind.moveTo(-290,-430+idsLcdOffsY);
      pWind.lineTo(-285,-424+idsLcdOffsY);
      pWind.lineTo(-280,-430+idsLcdOffsY);


      pBlueWpt.reset();
      pBlueWpt.moveTo(-11, 7);
      pBlueWpt.lineTo(0, -12);
      pBlueWpt.lineTo(11, 7);
      pBlueWpt.closePath();


      // Station symbols: entry 0 is a hexagon with three arms, entry 1 a larger plain hexagon,
      // entry 2 the arm outline alone as one closed shape.
      pBlue[0]=new GeneralPath();
      pBlue[0].reset();
      pBlue[0].moveTo(-9, 0);
      pBlue[0].lineTo(-4, -8);
      pBlue[0].lineTo(4, -8);
      pBlue[0].lineTo(9, 0);
      pBlue[0].lineTo(4, 8);
      pBlue[0].lineTo(-4, 8);
      pBlue[0].closePath();
      pBlue[0].moveTo(-9, 0);
      pBlue[0].lineTo(-16, -4);
      pBlue[0].lineTo(-11,-12);
      pBlue[0].lineTo(-4, -8);
      pBlue[0].moveTo(9, 0);
      pBlue[0].lineTo(16,-4);
      pBlue[0].lineTo(11,-12);
      pBlue[0].lineTo(4,-8);
      pBlue[0].moveTo(4, 8);
      pBlue[0].lineTo(4, 15.5f);
      pBlue[0].lineTo(-4, 15.5f);
      pBlue[0].lineTo(-4, 8);

      pBlue[2]=new GeneralPath();
      pBlue[2].reset();
      pBlue[2].moveTo(-9, 0);
      pBlue[2].lineTo(-16, -4);
      pBlue[2].lineTo(-11,-12);
      pBlue[2].lineTo(-4, -8);
      pBlue[2].lineTo(4, -8);
      pBlue[2].lineTo(11, -12);
      pBlue[2].lineTo(16, -4);
      pBlue[2].lineTo(9, 0);
      pBlue[2].lineTo(4, 8);
      pBlue[2].lineTo(4,15.5f);
      pBlue[2].lineTo(-4,15.5f);
      pBlue[2].lineTo(-4, 8);
      pBlue[2].closePath();

      pBlue[1]=new GeneralPath();
      pBlue[1].reset();
      pBlue[1].moveTo(-11.7f, 0);
      pBlue[1].lineTo(-5.2f, -10.4f);
      pBlue[1].lineTo(5.2f, -10.4f);
      pBlue[1].lineTo(11.7f, 0);
      pBlue[1].lineTo(5.2f, 10.4f);
      pBlue[1].lineTo(-5.2f, 10.4f);
      pBlue[1].closePath();


      // Four lateral deviation dots centred at ±52 and ±104; with the bar fill limit of 128, a
      // pinned bar lies 24 beyond the outer dot.
      pCdiDots.reset();
      pCdiDots.append(new Ellipse2D.Float(-57,-5,10,10),false);
      pCdiDots.append(new Ellipse2D.Float(-109,-5,10,10),false);
      pCdiDots.append(new Ellipse2D.Float( 47,-5,10,10),false);
      pCdiDots.append(new Ellipse2D.Float( 99,-5,10,10),false);


      // White course pointer through the centred rose: head from y 96 to 213 with a cross bar from
      // 107 to 118, tail from -96 to -213.
      pCtrCdiMidLine.reset();
      pCtrCdiMidLine.moveTo(0, 213);
      pCtrCdiMidLine.lineTo(-5.5f, 206);
      pCtrCdiMidLine.lineTo(-5.5f, 118);
      pCtrCdiMidLine.lineTo(-16.5f, 118);
      pCtrCdiMidLine.lineTo(-16.5f, 107);
      pCtrCdiMidLine.lineTo(-5.5f, 107);
      pCtrCdiMidLine.lineTo(-5.5f, 96);
      pCtrCdiMidLine.lineTo(5.5f, 96);
      pCtrCdiMidLine.lineTo(5.5f, 107);
      pCtrCdiMidLine.lineTo(16.5f, 107);
      pCtrCdiMidLine.lineTo(16.5f, 118);
      pCtrCdiMidLine.lineTo(5.5f, 118);
      pCtrCdiMidLine.lineTo(5.5f, 206);
      pCtrCdiMidLine.closePath();
      pCtrCdiMidLine.moveTo(0, -213);
      pCtrCdiMidLine.lineTo(-5.5f, -206);
      pCtrCdiMidLine.lineTo(-5.5f, -96);
      pCtrCdiMidLine.lineTo(5.5f, -96);
      pCtrCdiMidLine.lineTo(5.5f, -206);
      pCtrCdiMidLine.closePath();

      // Short course marks near the aircraft in the expanded view: head from 68 to 96 and a tail
      // rectangle from -91 to -68.
      pExpCdiMidWhite.reset();
      pExpCdiMidWhite.moveTo(0, 96);
      pExpCdiMidWhite.lineTo(-5.5f, 89);
      pExpCdiMidWhite.lineTo(-5.5f, 68);
      pExpCdiMidWhite.lineTo(5.5f, 68);
      pExpCdiMidWhite.lineTo(5.5f, 89);
      pExpCdiMidWhite.closePath();
      pExpCdiMidWhite.append(new Rectangle2D.Float(-5.5f,-91,11,23),false);



      // Centred glideslope scale at x 302: centre line from 286 to 318 at y 0 and dots at ±52 and
      // ±104, inside the ±128 diamond limit.
      pGsDotsCtr.reset();
      pGsDotsCtr.moveTo(286, 0);
      pGsDotsCtr.lineTo(318, 0);
      pGsDotsCtr.append(new Ellipse2D.Float(297,-109,10,10),false);
      pGsDotsCtr.append(new Ellipse2D.Float(297,-57,10,10),false);
      pGsDotsCtr.append(new Ellipse2D.Float(297,47,10,10),false);
      pGsDotsCtr.append(new Ellipse2D.Float(297,99,10,10),false);


      // Expanded glideslope scale: the same dots, 64 units higher.
      pGsDotsExp.reset();
      pGsDotsExp.moveTo(286, -64);
      pGsDotsExp.lineTo(318, -64);
      pGsDotsExp.append(new Ellipse2D.Float(297,-173,10,10),false);
      pGsDotsExp.append(new Ellipse2D.Float(297,-121,10,10),false);
      pGsDotsExp.append(new Ellipse2D.Float(297,-17,10,10),false);
      pGsDotsExp.append(new Ellipse2D.Float(297,35,10,10),false);


      // Diamond centred on (302, 0), 15 wide and 28 high; the draw methods move it only vertically
      // by gsDev.
      pGsDiamond.reset();
      pGsDiamond.moveTo(302,-14);
      pGsDiamond.lineTo(294.5f,0);
      pGsDiamond.lineTo(302,14);
      pGsDiamond.lineTo(309.5f,0);
      pGsDiamond.closePath();

      // IRS position star: five spokes of length 12 with the path turned 72 degrees after each.
      // Summing the turns each spoke receives (for the first, 4 × 72 + 252 = 540) leaves one spoke
      // straight up and the others 72 degrees apart.
      pIrs.reset();
      pIrs.moveTo(0,12);
      pIrs.lineTo(0,0);
      at.setToRotation(4*Math.PI/10.0f);
      pIrs.transform(at);
      pIrs.moveTo(0,12);
      pIrs.lineTo(0,0);
      at.setToRotation(4*Math.PI/10.0f);
      pIrs.transform(at);
      pIrs.moveTo(0,12);
      pIrs.lineTo(0,0);
      at.setToRotation(4*Math.PI/10.0f);
      pIrs.transform(at);
      pIrs.moveTo(0,12);
      pIrs.lineTo(0,0);
      at.setToRotation(4*Math.PI/10.0f);
      pIrs.transform(at);
      pIrs.moveTo(0,12);
      pIrs.lineTo(0,0);
      at.setToRotation(14*Math.PI/10.0f);
      pIrs.transform(at);

      // GPS position symbols: a circle with arrows pointing out on both sides, radius 5.5 on LCD
      // and 11 on CRT.
      pGpsLcd.reset();
      pGpsLcd.moveTo(-5.5f,0);
      pGpsLcd.quadTo(-5,-5,0,-5.5f);
      pGpsLcd.quadTo(5,-5,5.5f,0);
      pGpsLcd.quadTo(5,5,0,5.5f);
      pGpsLcd.quadTo(-5,5,-5.5f,0);
      pGpsLcd.closePath();
      pGpsLcd.moveTo(-6.5f,0);
      pGpsLcd.lineTo(-13.5f,0);
      pGpsLcd.moveTo(-18.5f,-6);
      pGpsLcd.lineTo(-13.5f,0);
      pGpsLcd.lineTo(-18.5f,6);
      pGpsLcd.moveTo(6.5f,0);
      pGpsLcd.lineTo(13.5f,0);
      pGpsLcd.moveTo(18.5f,-6);
      pGpsLcd.lineTo(13.5f,0);
      pGpsLcd.lineTo(18.5f,6);

      pGpsCrt.reset();
      pGpsCrt.moveTo(-11,0);
      pGpsCrt.quadTo(-10,-10,0,-11);
      pGpsCrt.quadTo(10,-10,11,0);
      pGpsCrt.quadTo(10,10,0,11);
      pGpsCrt.quadTo(-10,10,-11,0);
      pGpsCrt.closePath();
      pGpsCrt.moveTo(-12,0);
      pGpsCrt.lineTo(-17,0);
      pGpsCrt.moveTo(-20,-6);
      pGpsCrt.lineTo(-17,0);
      pGpsCrt.lineTo(-20,6);
      pGpsCrt.moveTo(12,0);
      pGpsCrt.lineTo(17,0);
      pGpsCrt.moveTo(20,-6);
      pGpsCrt.lineTo(17,0);
      pGpsCrt.lineTo(20,6);


      // Map clip outline; the int casts keep every vertex on whole units.
      pGreenClip.reset();
      pGreenClip.moveTo( (int)(-330), (int)(160));
      pGreenClip.lineTo( (int)(-330), (int)(-250));
      pGreenClip.lineTo( (int)(-225), (int)(-344));
      pGreenClip.lineTo( (int)(-80), -402);
      pGreenClip.lineTo( (int)( 80), -402);
      pGreenClip.lineTo( (int)( 225), (int)(-344));
      pGreenClip.lineTo( (int)( 330), (int)(-250));
      pGreenClip.lineTo( (int)( 330), (int)(160));

      // Route waypoint star with four points 17 from the centre.
      pRouWpt.reset();
      pRouWpt.moveTo(0,-17);
      pRouWpt.lineTo(-3,-3);
      pRouWpt.lineTo(-17, 0);
      pRouWpt.lineTo(-3,3);
      pRouWpt.lineTo(0,17);
      pRouWpt.lineTo(3,3);
      pRouWpt.lineTo(17, 0);
      pRouWpt.lineTo(3,-3);
      pRouWpt.closePath();


        // Crt
      pNorthArrowCrt.reset();
      // CRT north arrow at the upper right, drawn in plan mode next to the 'N' label.
      pNorthArrowCrt.moveTo(289,-144);
      pNorthArrowCrt.lineTo(289,-98);
      pNorthArrowCrt.moveTo(283,-141);
      pNorthArrowCrt.lineTo(289,-147);
      pNorthArrowCrt.lineTo(295,-141);

        // Lcd
      pNorthArrowLcd.reset();
      // LCD north arrow above the plan view, drawn next to the larger 'N'.
      pNorthArrowLcd.moveTo(13.0f, -504.0f);
      pNorthArrowLcd.lineTo(13.0f, -484.0f);
      pNorthArrowLcd.moveTo( 5.0f, -498.0f);
      pNorthArrowLcd.lineTo(13.0f, -506.0f);
      pNorthArrowLcd.lineTo(21.0f, -498.0f);

      // Circle of radius 276 around (0,-174), one corner every 15 degrees
      pLcdPlanClip.reset();
      // The first point (0, -450) is the i = 0 corner, since -174 - 276 = -450; for i = 6 the
      // corner is (276, -174). The centre equals planOffY on the LCD layout.
      pLcdPlanClip.moveTo(0,-450);
      for(i=0;i<24;i++) {
         pLcdPlanClip.lineTo((int)(Math.sin(i*15*(Math.PI/180))*276f), -174-(int)(Math.cos(i*15*(Math.PI/180))*276f));
      }
      pLcdPlanClip.closePath();

      // Labels for the LCD plan rings at radius 138 and 276; the x offsets centre texts of
      // different widths, for example -16 for the four characters of 1.25.
      lcdPlanRangeNumber[0]=new LcdPlanRangeNumber( "1.25",    "2.5", -16,-10);
      lcdPlanRangeNumber[1]=new LcdPlanRangeNumber( "2.5",     "5",   -10,  0);
      lcdPlanRangeNumber[2]=new LcdPlanRangeNumber( "5",       "10",    0, -5);
      lcdPlanRangeNumber[3]=new LcdPlanRangeNumber( "10",      "20",   -5, -5);
      lcdPlanRangeNumber[4]=new LcdPlanRangeNumber( "20",      "40",   -5, -5);
      lcdPlanRangeNumber[5]=new LcdPlanRangeNumber( "40",      "80",   -5, -5);
      lcdPlanRangeNumber[6]=new LcdPlanRangeNumber( "80",     "160",   -5,-10);
      lcdPlanRangeNumber[7]=new LcdPlanRangeNumber("160",     "320",  -10,-10);


      // Plan aircraft symbol with its nose at the origin; drawRoute places it at the map position
      // in the LCD plan view.
      pLcdPlanAcft.reset();
      pLcdPlanAcft.moveTo(0,0);
      pLcdPlanAcft.lineTo(-5,10);
      pLcdPlanAcft.lineTo(-5,27);
      pLcdPlanAcft.lineTo(-31,46);
      pLcdPlanAcft.lineTo(-31,52);
      pLcdPlanAcft.lineTo(-10,42);
      pLcdPlanAcft.lineTo(-5,42);
      pLcdPlanAcft.lineTo(-5,62);
      pLcdPlanAcft.lineTo(-11,67);
      pLcdPlanAcft.lineTo(-11,72);
      pLcdPlanAcft.lineTo(0,66);
      pLcdPlanAcft.lineTo(11,72);
      pLcdPlanAcft.lineTo(11,67);
      pLcdPlanAcft.lineTo(5,62);
      pLcdPlanAcft.lineTo(5,42);
      pLcdPlanAcft.lineTo(10,42);
      pLcdPlanAcft.lineTo(31,52);
      pLcdPlanAcft.lineTo(31,46);
      pLcdPlanAcft.lineTo(5,27);
      pLcdPlanAcft.lineTo(5,10);
      pLcdPlanAcft.closePath();


      // Diamond of half size 2.5 used for the eight range ring marks off the axes.
      pRangeRingDiamond.reset();
      pRangeRingDiamond.moveTo(0,-2.5f);
      pRangeRingDiamond.lineTo(2.5f,0);
      pRangeRingDiamond.lineTo(0,2.5f);
      pRangeRingDiamond.lineTo(-2.5f,0);
      pRangeRingDiamond.closePath();

      setBasicGraphicObjects();
   }


   /**
    * =============================================================================================
    * NAV DISPLAY
    * =============================================================================================
    */

   // Ground speed
   void drawGroundSpeed(Graphics2D g, boolean redrawAll) {

      // Ground speed field at the upper left, cleared and rewritten only on a change or full
      // redraw. 'GS' needs either alignment phase above 1; the number also needs heading numerals.
      // Below 30 kt it is drawn larger, and 1000 kt or more goes through write3DigModulo.
      if (updGroundSpd || redrawAll) {
         g.setColor(Color.BLACK);
         g.fillRect(-317, -526 + idsLcdOffsY, 65, 28);

         if ((alignPhaseAltnHdg > 1) || (alignPhaseAi > 1)) {
            g.setStroke(stroke350B);
            g.setColor(colUltraWhite);
            Core.efisFont.writeWord(g, "GS", -308f, -510.5f + idsLcdOffsY, 0.04f);
            if (hdgNumeralsOn) {
               g.setStroke(stroke350);
               if (gSpeed < 1000)
                  Core.efisFont.writeNumber(g, (int) gSpeed, -263, -512 + idsLcdOffsY, gSpeed < 30 ? 0.06f : 0.05f);
               else
                  Core.efisFont.write3DigModulo(g, (int) gSpeed, -263, -512 + idsLcdOffsY, gSpeed < 30 ? 0.06f
                        : 0.05f);
            }
         }
      }
   }


   // True airspeed -------------------------
   void drawTas(Graphics2D g, boolean redrawAll) {

      // Only with Option.tasOnNd, and blank below 100 kt. setDataFromEiu sets tas to 99 at Mach 1
      // or more, so the field is blank then as well.
      if ((updTas || redrawAll) && Option.tasOnNd) {
         g.setColor(Color.BLACK);
         g.fillRect(-246, -526 + idsLcdOffsY, 77, 28);
         if (tas >= 100) {
            g.setStroke(stroke350B);
            g.setColor(colUltraWhite);
            Core.efisFont.writeWord(g, "TAS", -236, -510.5f + idsLcdOffsY, 0.04f);
            g.setStroke(stroke350);

            if (tas < 1000) {
               Core.efisFont.writeNumber(g, (int) tas, -181f, -512 + idsLcdOffsY, 0.05f);
            } else {
               Core.efisFont.write3DigModulo(g, (int) tas, -181f, -512 + idsLcdOffsY, 0.05f);
            }

         }
      }
   }


   // Wind string
   void drawWindStr(Graphics2D g, boolean redrawAll) {

      // While an alignment countdown is shown the row holds 'TIME TO ALIGN', written only on a
      // full redraw; otherwise the wind string, rewritten on change. The two texts clear boxes of
      // different width, 164 and 104.
      if (anyAlignTimeDispNd) {

         if (redrawAll) {
            g.setColor(Color.BLACK);
            g.fillRect(-317, -499 + idsLcdOffsY, 164, 22);
            g.setStroke(stroke350);
            g.setColor(colUltraWhite);
            Core.efisFont.writeWord(g, "TIME TO ALIGN", -306, -499 + 11 + idsLcdOffsY, 0.05f);
         }
      } else {
         if ((windUpd || redrawAll) && windDisplayed) {
            g.setColor(Color.BLACK);
            g.fillRect(-317, -499 + idsLcdOffsY, 104, 22);
            g.setStroke(stroke350);
            g.setColor(colUltraWhite);
            Core.efisFont.writeWord(g, windStr.toString(), -306, -499 + 11 + idsLcdOffsY, 0.05f);
         }
      }
   }


   // Active waypoint ---------------------------------
   void drawActiveWptName(Graphics2D g, boolean redrawAll) {

      // Active waypoint name in magenta. With a CDU source it needs the CDU's IRU aligned. With
      // the FMC it is hidden while the waypoint is conditional, while the map has been off for
      // more than 30, and, without Option.ngFmc, when leg 2 is reserved 'D'.
      if (redrawAll || actWptNameUpd) {
         g.setColor(Color.BLACK);
         g.fillRect(231, -530 + idsLcdOffsY, 90, 25);

         if (cduNavOn) {
            if (cduNavLink.iru.isAligned) {
               g.setStroke(stroke350);
               g.setColor(colMagenta);
               Core.efisFont.writeWord(g, cduNavLink.rteA.leg[2].identStrFix, 240, -517.5f + idsLcdOffsY, 0.05f);
            }
         } else {
            if (!Routes.isActWptConditional) {
               if (Option.ngFmc || (rteAct.rteBody.leg[2].reserved != 'D')) {
                  if (!map30Timeout) {
                     g.setStroke(stroke350);
                     g.setColor(colMagenta);
                     Core.efisFont.writeWord(g, rteAct.rteBody.leg[2].identStrFix, 240, -517.5f + idsLcdOffsY, 0.05f);
                  }
               }
            }
         }
      }
   }


   // Active waypoint ETA ---------------------------------
   void drawActiveWptEta(Graphics2D g, boolean redrawAll) {

      // Active waypoint ETA line: with a CDU source the time to go and 'TTG', otherwise the live
      // or planned ETA followed by 'Z', or dashes when no ETA is shown, the waypoint is
      // conditional or the map has been off for more than 1.
      if (redrawAll || updActWptEta) {
         g.setColor(Color.BLACK);
         g.fillRect(231, -506 + idsLcdOffsY, 90, 25);
         g.setStroke(stroke350);
         g.setColor(colUltraWhite);

         if (cduNavOn) {
            if (cduNavLink.iru.isAligned) {
               Core.efisFont.writeWord(g, cduNavLink.prog.actTtgStr, 240, -493.5f + idsLcdOffsY, 0.05f);
               Core.efisFont.writeWord(g, "TTG", 288, -492 + idsLcdOffsY, 0.04f);
            }
         } else {
            if (Routes.actEtaDisplayed && !Routes.isActWptConditional) {
               if (!map01Timeout)
                  Core.efisFont.writeWord(g, Routes.liveWptEtaOn ? Routes.liveWptEtaStr : Routes.actWptEtaStr, 240,
                        -493.5f + idsLcdOffsY, 0.05f);
               else
                  Core.efisFont.writeWord(g, "------", 240, -493.5f + idsLcdOffsY, 0.05f);
            } else
               Core.efisFont.writeWord(g, "------", 240, -493.5f + idsLcdOffsY, 0.05f);

            Core.efisFont.writeWord(g, "Z", 312, -492 + idsLcdOffsY, 0.04f);
         }
      }
   }

   // Active waypoint distance ---------------------------------
   void drawActiveWptDist(Graphics2D g, boolean redrawAll) {

      // Distance kept in tenths below 1000: 123 is written as 12.3, while 1234 tenths from a CDU
      // becomes 123. For the FMC, setDataFromEiu already stored tenths or whole miles in
      // actWptDist on the same test. An unaligned CDU IRU returns after the clear, without 'NM'.
      if (redrawAll || actWptDistUpd) {
         g.setColor(Color.BLACK);
         g.fillRect(221, -482 + idsLcdOffsY, 85, 25);
         g.setStroke(stroke350);
         g.setColor(colUltraWhite);

         if (cduNavOn) {
            if (!cduNavLink.iru.isAligned)
               return;

            if (cduNavLink.rteA.leg[2].identStrFix.isEmpty()) {
               Core.efisFont.writeWord(g, " ---", 240, -469.5f + idsLcdOffsY, 0.05f);
            } else {
               int d10 = cduNavLink.rteA.intDistToAct10;
               if (d10 < 1000) {
                  Core.efisFont.writeDeciNumBig(g, d10, 276, -469.5f + idsLcdOffsY, 0.05f, 2, 1);
               } else {
                  Core.efisFont.writeNumber(g, d10 / 10, 276, -469.5f + idsLcdOffsY, 0.05f);
               }
            }
         } else {
            if ((rteAct.rteBody.leg[2].identStrFix.isEmpty()) || (Routes.isActWptConditional) || map01Timeout)
               Core.efisFont.writeWord(g, " ---", 240, -469.5f + idsLcdOffsY, 0.05f);
            else {
               if (rteAct.rteBody.ndDistToAct10 < 1000)
                  Core.efisFont.writeDeciNumBig(g, actWptDist, 276, -469.5f + idsLcdOffsY, 0.05f, 2, 1);
               else
                  Core.efisFont.writeNumber(g, actWptDist, 276, -469.5f + idsLcdOffsY, 0.05f);
            }
         }

         Core.efisFont.writeWord(g, "NM", 288, -468 + idsLcdOffsY, 0.04f);
      }
   }


   // ND track push button (MAG-TRU) ----------------------------------
   void drawMagTru(Graphics2D g) {

      // Heading reference: 'MAG' boxed while hdgRefTimer runs, or 'TRU' boxed white. While
      // magFlash counts, the box is amber above 49 and then only on odd values, so 51 and 47 show
      // it and 48 does not, making it flash as the counter steps.
      if (!hdgFail) {
         g.setColor(colGreen);
         g.setStroke(stroke350);
         Core.efisFont.writeWord(g, hdgUp ? "HDG" : "TRK", -77, -494, 0.05f);

         if (InertialReference.hdgRefMag) {
            Core.efisFont.writeWord(g, "MAG", 55.0f, -494.0f, 0.05f);
            if (InertialReference.hdgRefTimer > 0) {
               g.setStroke(stroke25);
               g.drawRect(46, -505, 42, 22);
            }
         } else {
            Core.efisFont.writeWord(g, "TRU", 55.0f, -494.0f, 0.05f);

            g.setStroke(stroke20);
            if (magFlash > 0) {
               if (magFlash > 49 || (magFlash % 2 != 0)) {
                  g.setColor(colAmber);
                  g.drawRect(46, -505, 42, 22);
               }
            } else {
               g.setColor(colUltraWhite);
               g.drawRect(46, -505, 42, 22);
            }
         }
      }
   }


   // VOR/ADF data ---------------------------------
   void drawRmiDataCrt(Graphics2D g) {

      // Bearing source data at both lower corners in the CRT layout; nothing in plan mode. rmiL or
      // rmiR 1 selects the VOR, -1 the ADF, and any other value leaves the corner untouched.
      if (mode == 3) {
         return;
      }

      if (rmiL == 1) {
         g.setColor(Color.BLACK);
         g.fillRect(-327, 52, 91, 98);

         if (!NavRadios.vorL.ea.isPowered) {
            g.setColor(colAmber);
            g.setStroke(stroke20);
            g.drawRect(-316, 59, 60, 24);
            g.setStroke(stroke350);

            Core.efisFont.writeWord(g, "VOR", -316 + 11, 71, 0.05f);
            Core.efisFont.writeWord(g, "L", -316 + 49, 71, 0.05f);
            g.setColor(colGreen);
         } else {
            g.setColor(colGreen);
            Core.efisFont.writeWord(g, "VOR L", -316, 71, 0.05f);
         }

         // Texts appear only while receiving or manually tuned. typeIdx 2, or typeIdx 0 with the
         // VOR unpowered, shows the ident or frequency in the small size when the paired DME has
         // power; otherwise the VOR's own in full size.
         if (NavRadios.vorL.isReceiving || (NavRadios.vorL.tuneMode == 'M')) {
            if ((NavRadios.vorL.typeIdx == 2)
                  || ((NavRadios.vorL.typeIdx == 0) && (!NavRadios.vorL.ea.isPowered))) {
               if (NavRadios.vorL.refDme.ea.isPowered) {
                  if (NavRadios.vorL.encoded)
                     Core.efisFont.writeWord(g, NavRadios.vorL.identReceived, -317, 96, 0.04f);
                  else
                     Core.efisFont.writeDeciNumBig(g, NavRadios.vorL.freq, -267, 96, 0.04f, 5, 2);
               }
            } else if (NavRadios.vorL.ea.isPowered) {
               if (NavRadios.vorL.encoded)
                  Core.efisFont.writeWord(g, NavRadios.vorL.identReceived, -316, 94, 0.05f);
               else
                  Core.efisFont.writeDeciNumBig(g, NavRadios.vorL.freq, -316 + 60, 94, 0.05f, 5, 2);
            }

            // DME distance with a powered DME, else an amber boxed 'DME L'.
            if (NavRadios.vorL.refDme.ea.isPowered) {
               Core.efisFont.writeWord(g, "DME", -317, 119, 0.04f);
               Core.efisFont.writeWord(g, NavRadios.vorL.dmeString, -281, 117, 0.05f);
            } else {
               g.setColor(colAmber);
               Core.efisFont.writeWord(g, "DME", -316 + 11, 117, 0.05f);
               Core.efisFont.writeWord(g, "L", -316 + 49, 117, 0.05f);
               g.setStroke(stroke20);
               g.drawRect(-316, 105, 60, 24);
               g.setStroke(stroke350);
            }
         }
      } else {
         if (rmiL == -1) {
            g.setColor(Color.BLACK);
            g.fillRect(-327, 52, 91, 98);

            if (!NavRadios.adfL.ea.isPowered) {
               g.setColor(colAmber);
               g.setStroke(stroke20);
               g.drawRect(-316, 59, 60, 24);
               g.setStroke(stroke350);
               Core.efisFont.writeWord(g, "ADF", -316 + 11, 71, 0.05f);
               Core.efisFont.writeWord(g, "L", -316 + 49, 71, 0.05f);
               g.setColor(colCyan);
            } else {
               g.setColor(colCyan);
               Core.efisFont.writeWord(g, "ADF L", -316, 71, 0.05f);
            }

            // typeIdx 3 shows neither ident nor frequency.
            if (NavRadios.adfL.typeIdx != 3) {
               if (NavRadios.adfL.encoded)
                  Core.efisFont.writeWord(g, NavRadios.adfL.identReceived, -316, 94, 0.05f);
               else
                  Core.efisFont.writeDeciNumBig(g, NavRadios.adfL.freq, -256, 94, 0.05f, 5, 1);
            }
         }
      }

      if (rmiR == 1) {
         g.setColor(Color.BLACK);
         // In mode 0 the right corner is cleared in two parts, leaving the strip from x 288 to 328
         // between y 52 and 82 untouched.
         if (mode == 0) {
            g.fillRect(237, 52, 51, 32);
            g.fillRect(237, 82, 91, 68);
         } else
            g.fillRect(237, 52, 91, 98);

         if (!NavRadios.vorR.ea.isPowered) {
            g.setColor(colAmber);
            g.setStroke(stroke20);
            g.drawRect(248, 59, 60, 24);
            g.setStroke(stroke350);

            Core.efisFont.writeWord(g, "VOR", 248 + 11, 71, 0.05f);
            Core.efisFont.writeWord(g, "R", 248 + 49, 71, 0.05f);
            g.setColor(colGreen);
         } else {
            g.setColor(colGreen);
            Core.efisFont.writeWord(g, "VOR R", 248, 71, 0.05f);
         }

         if (NavRadios.vorR.isReceiving || (NavRadios.vorR.tuneMode == 'M')) {
            if ((NavRadios.vorR.typeIdx == 2)
                  || ((NavRadios.vorR.typeIdx == 0) && (!NavRadios.vorR.ea.isPowered))) {
               if (NavRadios.vorR.refDme.ea.isPowered) {
                  if (NavRadios.vorR.encoded)
                     Core.efisFont.writeWord(g, NavRadios.vorR.identReceived, 247, 96, 0.04f);
                  else
                     Core.efisFont.writeDeciNumBig(g, NavRadios.vorR.freq, 247 + 50, 96, 0.04f, 5, 2);
               }
            } else if (NavRadios.vorR.ea.isPowered) {
               if (NavRadios.vorR.encoded)
                  Core.efisFont.writeWord(g, NavRadios.vorR.identReceived, 248, 94, 0.05f);
               else
                  Core.efisFont.writeDeciNumBig(g, NavRadios.vorR.freq, 248 + 60, 94, 0.05f, 5, 2);
            }

            if (NavRadios.vorR.refDme.ea.isPowered) {
               Core.efisFont.writeWord(g, "DME", 247, 119, 0.04f);
               Core.efisFont.writeWord(g, NavRadios.vorR.dmeString, 247 + 36, 117, 0.05f);
            } else {
               g.setColor(colAmber);
               Core.efisFont.writeWord(g, "DME", 248 + 11, 117, 0.05f);
               Core.efisFont.writeWord(g, "R", 248 + 49, 117, 0.05f);
               g.setStroke(stroke20);
               g.drawRect(248, 105, 60, 24);
               g.setStroke(stroke350);
            }
         }
      } else {
         if (rmiR == -1) {
            g.setColor(Color.BLACK);
            if (mode == 0) {
               g.fillRect(237, 52, 51, 32);
               g.fillRect(237, 82, 91, 68);
            } else
               g.fillRect(237, 52, 91, 98);

            if (!NavRadios.adfR.ea.isPowered) {
               g.setColor(colAmber);
               g.setStroke(stroke20);
               g.drawRect(248, 59, 60, 24);
               g.setStroke(stroke350);
               Core.efisFont.writeWord(g, "ADF", 248 + 11, 71, 0.05f);
               Core.efisFont.writeWord(g, "R", 248 + 49, 71, 0.05f);
               g.setColor(colCyan);
            } else {
               g.setColor(colCyan);
               Core.efisFont.writeWord(g, "ADF R", 248, 71, 0.05f);
            }

            if (NavRadios.adfR.typeIdx != 3) {
               if (NavRadios.adfR.encoded)
                  Core.efisFont.writeWord(g, NavRadios.adfR.identReceived, 248, 94, 0.05f);
               else
                  Core.efisFont.writeDeciNumBig(g, NavRadios.adfR.freq, 308, 94, 0.05f, 5, 1);
            }
         }
      }
   }
      
 
   /**
    * Colours drawProcTurnSymbol uses for legs before and from the missed approach index on;
    * drawRoute sets them while it draws each route.
    */
   Color
      routeCol = Color.BLACK,
      routeColZ = Color.BLACK;
      
   /**
    * Route drawRoute is drawing as active, or null when none is active.
    */
   FmcRte.Rte
      rouAct;

   /**
    * LCD version of drawRmiDataCrt with the same logic, every row 14 units lower and the cleared
    * box 87 high instead of 98.
    */
   void drawRmiDataLcd(Graphics2D g) {
      // no RMI data in mode 3
      if (mode == 3) return;
      
      if (rmiL == 1) {
         g.setColor(Color.BLACK);
         g.fillRect(-327, 66, 91, 87);
         
         if (!NavRadios.vorL.ea.isPowered) {
            g.setColor(colAmber);
            g.setStroke(stroke20); g.drawRect(-316,73,60,24); g.setStroke(stroke350);
            Core.efisFont.writeWord(g, "VOR", -307, 85, 0.05f); Core.efisFont.writeWord(g, "L", -265, 85, 0.05f);
            g.setColor(colGreen);
         } else {
            g.setColor(colGreen);
            Core.efisFont.writeWord(g, "VOR L", -316, 85, 0.05f);      
         }
         
         if (NavRadios.vorL.isReceiving || NavRadios.vorL.tuneMode == 'M') {
            if ( (NavRadios.vorL.typeIdx == 2) || (NavRadios.vorL.typeIdx == 0 && !NavRadios.vorL.ea.isPowered) ) {
               if (NavRadios.vorL.refDme.ea.isPowered) {
                  if (NavRadios.vorL.encoded)  Core.efisFont.writeWord(g, NavRadios.vorL.identReceived, -317, 110, 0.04f);
                  else Core.efisFont.writeDeciNumBig(g, NavRadios.vorL.freq, -267, 110, 0.04f, 5, 2);
               }
            } else if ( NavRadios.vorL.ea.isPowered ) {         
               if (NavRadios.vorL.encoded)  Core.efisFont.writeWord(g, NavRadios.vorL.identReceived, -316, 108, 0.05f);
               else Core.efisFont.writeDeciNumBig(g, NavRadios.vorL.freq, -256, 108, 0.05f, 5, 2);
            }
            
            if (NavRadios.vorL.refDme.ea.isPowered) {
               Core.efisFont.writeWord(g, "DME", -317, 133, 0.04f); Core.efisFont.writeWord(g, NavRadios.vorL.dmeString, -281, 131, 0.05f);
            } else {
               g.setColor(colAmber);
               Core.efisFont.writeWord(g, "DME", -307, 133, 0.05f); Core.efisFont.writeWord(g, "L", -265, 133, 0.05f);
               g.setStroke(stroke20); g.drawRect(-316,121,60,24); g.setStroke(stroke350);
            }
         }
      } else if (rmiL == -1) {
         g.setColor(Color.BLACK);
         g.fillRect(-327, 66, 91, 87);
         
         if (!NavRadios.adfL.ea.isPowered) {
            g.setColor(colAmber);
            g.setStroke(stroke20); g.drawRect(-316,73,60,24); g.setStroke(stroke350);
            Core.efisFont.writeWord(g, "ADF", -307, 85, 0.05f); Core.efisFont.writeWord(g, "L", -265, 85, 0.05f);
            g.setColor(colCyan);
         } else {
            g.setColor(colCyan);
            Core.efisFont.writeWord(g, "ADF L", -316, 85, 0.05f);      
         }
         
         if (NavRadios.adfL.typeIdx == 3) {
            // no ADF function
         } else if (NavRadios.adfL.encoded) {
            Core.efisFont.writeWord(g, NavRadios.adfL.identReceived, -316, 108, 0.05f);
         } else {
            Core.efisFont.writeDeciNumBig(g, NavRadios.adfL.freq, -256, 108, 0.05f, 5, 1);
         }
      }
      
      if (rmiR == 1) {
         g.setColor(Color.BLACK);
         if (mode == 0) {
            g.fillRect(237, 66, 51, 32);
            g.fillRect(237, 96, 91, 57);
         } else g.fillRect(237, 66, 91, 87);
         
         if (!NavRadios.vorR.ea.isPowered) {
            g.setColor(colAmber);
            g.setStroke(stroke20); g.drawRect(248,73,60,24); g.setStroke(stroke350);
            Core.efisFont.writeWord(g, "VOR", 257, 85, 0.05f); Core.efisFont.writeWord(g, "R", 299, 85, 0.05f);
            g.setColor(colGreen);
         } else {
            g.setColor(colGreen);
            Core.efisFont.writeWord(g, "VOR R", 248, 85, 0.05f);      
         }
         
         if (NavRadios.vorR.isReceiving || NavRadios.vorR.tuneMode == 'M') {
            if ( (NavRadios.vorR.typeIdx == 2) || (NavRadios.vorR.typeIdx == 0 && !NavRadios.vorR.ea.isPowered) ) {
               if (NavRadios.vorR.refDme.ea.isPowered) {
                  if (NavRadios.vorR.encoded) Core.efisFont.writeWord(g, NavRadios.vorR.identReceived, 247, 110, 0.04f);
                  else Core.efisFont.writeDeciNumBig(g, NavRadios.vorR.freq, 297, 110, 0.04f, 5, 2);
               }
            } else if ( NavRadios.vorR.ea.isPowered ) { 
               if (NavRadios.vorR.encoded) Core.efisFont.writeWord(g, NavRadios.vorR.identReceived, 248, 108, 0.05f);
               else Core.efisFont.writeDeciNumBig(g, NavRadios.vorR.freq, 308, 108, 0.05f, 5, 2);
            } 
            
            if (NavRadios.vorR.refDme.ea.isPowered) {
               Core.efisFont.writeWord(g, "DME", 247, 133, 0.04f); Core.efisFont.writeWord(g, NavRadios.vorR.dmeString, 283, 131, 0.05f);
            } else {
               g.setColor(colAmber);
               Core.efisFont.writeWord(g, "DME", 257, 133, 0.05f); Core.efisFont.writeWord(g, "R", 299, 133, 0.05f);
               g.setStroke(stroke20); g.drawRect(248,121,60,24); g.setStroke(stroke350);
            }
         }
      } else if (rmiR == -1) {
         g.setColor(Color.BLACK);
         if (mode == 0) {
            g.fillRect(237, 66, 51, 32);
            g.fillRect(237, 96, 91, 57);
         } else g.fillRect(237, 66, 91, 87);
         
         if (!NavRadios.adfR.ea.isPowered) {
            g.setColor(colAmber);
            g.setStroke(stroke20); g.drawRect(248,73,60,24); g.setStroke(stroke350);
            Core.efisFont.writeWord(g, "ADF", 257, 85, 0.05f); Core.efisFont.writeWord(g, "R", 299, 85, 0.05f);
            g.setColor(colCyan);
         } else {
            g.setColor(colCyan);
            Core.efisFont.writeWord(g, "ADF R", 248, 85, 0.05f);      
         }
           
         if (NavRadios.adfR.typeIdx == 3) {
            // no ADF function
         } else if (NavRadios.adfR.encoded) {
            Core.efisFont.writeWord(g, NavRadios.adfR.identReceived, 248, 108, 0.05f);
         } else {
            Core.efisFont.writeDeciNumBig(g, NavRadios.adfR.freq, 308, 108, 0.05f, 5, 1);
         }
      }
   }
   
   /**
    * Position update and IRS labels at rows yU and yL. A CDU source writes its label in modes
    * above 1 and returns. Otherwise nothing is drawn while the map has been off for more than 30
    * or the position is unpowered, and only mode 2 shows the source name (above 0) and the IRS
    * label, boxed while irsRefBoxedTimer runs.
    */
   void drawPosUpdStrings(Graphics2D g, int yU, int yL) {
      // with a CDU nav link: the label of the link instead of the POS upd source
      if (cduNavOn) {
         if (mode > 1) {
            g.setStroke(stroke350B); g.setColor(colGreen);
            Core.efisFont.writeWord(g, cduNavLink.ndLabel, -215, yL, 0.04f);
         }
         return;
      }
      
      if (map30Timeout || !fmcPos.pwrd) return;
      
      if (mode == 2 && (FmcGlobal.posUpdSource > 0 || irsRefStr != null)) {
         if (FmcGlobal.posUpdSource > 0) {
            g.setColor(Color.BLACK);
            g.fillRect(163, yU-11, 62, 20);
            g.setStroke(stroke350B); g.setColor(colGreen);
            Core.efisFont.writeWord(g, FMCPOS_UPDSTR[FmcGlobal.posUpdSource], 171, yU, 0.04f);
         }
         
         if (irsRefStr != null) {
            g.setColor(Color.BLACK);
            g.fillRect(145, yU+8, 62, 22);
            g.setStroke(stroke350B); g.setColor(colGreen);
            Core.efisFont.writeWord(g, irsRefStr, 152, yL, 0.04f);
            if (irsRefBoxedTimer > 0) {
               g.setStroke(stroke15); g.drawRect(148, yU+10, 56, 18);
            }
         }
      }
   }

   /**
    * Highest and lowest terrain values for this side; colour code 0 is green, 1 amber and any
    * other red, and the low line appears only when a low peak exists.
    */
   void drawTerrPeaks(Graphics2D g, int yHi, int yLo) {
      if (efisSideL) {
         g.setColor( (EgpwsTerr.cp.peakCol == 0) ? colGreen : ( (EgpwsTerr.cp.peakCol == 1) ? colAmber : colRed));
         Core.efisFont.writeWord(g, EgpwsTerr.cp.strTerrHi, -316, yHi, 0.05f);
         if (EgpwsTerr.cp.anyLowPeak) {
            g.setColor( (EgpwsTerr.cp.lowCol == 0) ? colGreen : ( (EgpwsTerr.cp.lowCol == 1) ? colAmber : colRed));
            Core.efisFont.writeWord(g, EgpwsTerr.cp.strTerrLo, -316, yLo, 0.05f);
         }
      } else {
         g.setColor( (EgpwsTerr.fo.peakCol == 0) ? colGreen : ( (EgpwsTerr.fo.peakCol == 1) ? colAmber : colRed));
         Core.efisFont.writeWord(g, EgpwsTerr.fo.strTerrHi, -316, yHi, 0.05f);
         if (EgpwsTerr.fo.anyLowPeak) {
            g.setColor( (EgpwsTerr.fo.lowCol == 0) ? colGreen : ( (EgpwsTerr.fo.lowCol == 1) ? colAmber : colRed));
            Core.efisFont.writeWord(g, EgpwsTerr.fo.strTerrLo, -316, yLo, 0.05f);
         }
      }
   }
   
   /**
    * Cyan map symbols (airports, waypoints, stations) in one of three projections by map latitude:
    * polar above 73 degrees north or south, mid-latitude otherwise; nothing when no map option is
    * on.
    */
   void drawCyanMap(Graphics2D g) {
      if (!anyNavMapOn) return;
         
      g.setColor(colCyan);

      preMapTrans = g.getTransform(); // save previous transformation
      
      // The rotation also takes -(π - mapLon) so the polar grid lines up with the map meridian;
      // placeOnMapArctic turns back by the same angle at each symbol, leaving it upright.
      if (mapLat > 1.2740903539558606d) { //@ 73N ---------------------------------------------------------------
         g.rotate(rot - (Math.PI - mapLon)); // put to local rotation
         postRotTrans = g.getTransform(); // store rotated at 0,0 transformation 
         
         if (arptOn) {
            // A placed symbol leaves the context translated to it; a rejected one leaves it
            // unchanged, so only successful placements need the reset to postRotTrans.
            for (int i = 0; i < ScanArpt.ndAmount; i++) {
               if (placeOnMapArctic(g, ScanArpt.nd[i].fLat, ScanArpt.nd[i].fLon)) {
                  g.setStroke(stroke350); Core.efisFont.writeBytes(g, ScanArpt.nd[i].icao, 19f, 21f, 0.04f);
                  g.setStroke(stroke15); g.drawOval(-11,-11,22,22);
                  g.setTransform(postRotTrans); // set translation to acft pos at 0,0 instead of stringing together
               }
            }
         }
         
         if (wptOn) { 
            for (int i = 0; i < ScanWpt.ndAmount; i++) {
               if (placeOnMapArctic(g, ScanWpt.nd[i].fLat, ScanWpt.nd[i].fLon)) {
                  g.setStroke(stroke350); Core.efisFont.writeBytes(g, ScanWpt.nd[i].icao, 19f, 21f, 0.04f);
                  g.setStroke(stroke15); g.draw(pBlueWpt);
                  g.setTransform(postRotTrans); // set translation to acft pos at 0,0 instead of stringing together
               }
            }
         }
         
         if (staOn) {
            // Above range index 3 only stations whose range field is 72 are drawn; tuned stations
            // are skipped at every range because drawGreenSta draws them.
            if (range > 3) {
               // larger ranges: only stations with range 72
               for (int i = 0; i < ScanVorDme.ndAmount; i++) {
                  if (ScanVorDme.near[i].range == 72 && i != ndNoBlueIdxL && i != ndNoBlueIdxR) {
                     if (placeOnMapArctic(g, ScanVorDme.near[i].fLat, ScanVorDme.near[i].fLon)) {
                        g.setStroke(stroke350); Core.efisFont.writeBytes(g, ScanVorDme.near[i].icao, 19f, 21f, 0.04f);
                        g.setStroke(stroke15); g.draw(pBlue[ScanVorDme.near[i].typeIdx]); 
                        g.setTransform(postRotTrans); // set translation to acft pos at 0,0 instead of stringing together
                     }
                  }
               }
            } else {
               for (int i = 0; i < ScanVorDme.ndAmount; i++) {
                  if (i != ndNoBlueIdxL && i != ndNoBlueIdxR) {
                     if (placeOnMapArctic(g, ScanVorDme.near[i].fLat, ScanVorDme.near[i].fLon)) {
                        g.setStroke(stroke350); Core.efisFont.writeBytes(g, ScanVorDme.near[i].icao, 19f, 21f, 0.04f);
                        g.setStroke(stroke15); g.draw(pBlue[ScanVorDme.near[i].typeIdx]); 
                        g.setTransform(postRotTrans); // set translation to acft pos at 0,0 instead of stringing together
                     }
                  }
               }
            }
         }
            
      } else if (mapLat < -1.2740903539558606d) { //@ -73S ------------------------------------------------------
         g.rotate(rot - (Math.PI + mapLon)); // put to local rotation
         postRotTrans = g.getTransform(); // store rotated at 0,0 transformation  
         
         if (arptOn) {
            for (int i = 0; i < ScanArpt.ndAmount; i++) {
               if (placeOnMapAntarctic(g, ScanArpt.nd[i].fLat, ScanArpt.nd[i].fLon)) {
                  g.setStroke(stroke350); Core.efisFont.writeBytes(g, ScanArpt.nd[i].icao, 19f, 21f, 0.04f);
                  g.setStroke(stroke15); g.drawOval(-11,-11,22,22);
                  g.setTransform(postRotTrans); // set translation to acft pos at 0,0 instead of stringing together
               }
            }
         }
         
         if (wptOn) { 
            for (int i = 0; i < ScanWpt.ndAmount; i++) {
               if (placeOnMapAntarctic(g, ScanWpt.nd[i].fLat, ScanWpt.nd[i].fLon)) {
                  g.setStroke(stroke350); Core.efisFont.writeBytes(g, ScanWpt.nd[i].icao, 19f, 21f, 0.04f);
                  g.setStroke(stroke15); g.draw(pBlueWpt);
                  g.setTransform(postRotTrans); // set translation to acft pos at 0,0 instead of stringing together
               }
            }
         }
         
         if (staOn) {
            if (range > 3) {
               // larger ranges: only stations with range 72
               for (int i = 0; i < ScanVorDme.ndAmount; i++) {
                  if (ScanVorDme.near[i].range == 72  && i != ndNoBlueIdxL && i != ndNoBlueIdxR) {
                     if (placeOnMapAntarctic(g, ScanVorDme.near[i].fLat, ScanVorDme.near[i].fLon)) {
                        g.setStroke(stroke350); Core.efisFont.writeBytes(g, ScanVorDme.near[i].icao, 19f, 21f, 0.04f);
                        g.setStroke(stroke15); g.draw(pBlue[ScanVorDme.near[i].typeIdx]); 
                        g.setTransform(postRotTrans); // set translation to acft pos at 0,0 instead of stringing together
                     }
                  }
               }
            } else {
               for (int i = 0; i < ScanVorDme.ndAmount; i++) {
                  if (i != ndNoBlueIdxL && i != ndNoBlueIdxR) {
                     if (placeOnMapAntarctic(g, ScanVorDme.near[i].fLat, ScanVorDme.near[i].fLon)) {
                        g.setStroke(stroke350); Core.efisFont.writeBytes(g, ScanVorDme.near[i].icao, 19f, 21f, 0.04f);
                        g.setStroke(stroke15); g.draw(pBlue[ScanVorDme.near[i].typeIdx]); 
                        g.setTransform(postRotTrans); // set translation to acft pos at 0,0 instead of stringing together
                     }
                  }
               }
            }
         }
         
      } else { //@ between the poles ---------------------------------------------------------------------
         g.rotate(rot); // put to local rotation only
         postRotTrans = g.getTransform(); // store rotated at 0,0 transformation 
         
         if (arptOn) {
            for (int i = 0; i < ScanArpt.ndAmount; i++) {
               if (placeOnMapMidLats(g, ScanArpt.nd[i].fLat, ScanArpt.nd[i].fLon)) {
                  g.setStroke(stroke350); Core.efisFont.writeBytes(g, ScanArpt.nd[i].icao, 19f, 21f, 0.04f);
                  g.setStroke(stroke15); g.drawOval(-11,-11,22,22);
                  g.setTransform(postRotTrans); // set translation to acft pos at 0,0 instead of stringing together
               }
            }
         }
            
         if (wptOn) {
            for (int i = 0; i < ScanWpt.ndAmount; i++) {
               if (placeOnMapMidLats(g, ScanWpt.nd[i].fLat, ScanWpt.nd[i].fLon)) {
                  g.setStroke(stroke350); Core.efisFont.writeBytes(g, ScanWpt.nd[i].icao, 19f, 21f, 0.04f);
                  g.setStroke(stroke15); g.draw(pBlueWpt); 
                  g.setTransform(postRotTrans); // set translation to acft pos at 0,0 instead of stringing together
               }
            }
         }
         
         if (staOn) {
            if (range > 3) {
               // larger ranges: only stations with range 72
               for (int i = 0; i < ScanVorDme.ndAmount; i++) {
                  if (ScanVorDme.near[i].range == 72  && i != ndNoBlueIdxL && i != ndNoBlueIdxR) {
                     if (placeOnMapMidLats(g, ScanVorDme.near[i].fLat, ScanVorDme.near[i].fLon)) {
                        g.setStroke(stroke350); Core.efisFont.writeBytes(g, ScanVorDme.near[i].icao, 19f, 21f, 0.04f);
                        g.setStroke(stroke15); g.draw(pBlue[ScanVorDme.near[i].typeIdx]); 
                        g.setTransform(postRotTrans); // set translation to acft pos at 0,0 instead of stringing together
                     }
                  }
               }
            } else {
               for (int i = 0; i < ScanVorDme.ndAmount; i++) {
                  if (i != ndNoBlueIdxL && i != ndNoBlueIdxR) {
                     if (placeOnMapMidLats(g, ScanVorDme.near[i].fLat, ScanVorDme.near[i].fLon)) {
                        g.setStroke(stroke350); Core.efisFont.writeBytes(g, ScanVorDme.near[i].icao, 19f, 21f, 0.04f);
                        g.setStroke(stroke15); g.draw(pBlue[ScanVorDme.near[i].typeIdx]); 
                        g.setTransform(postRotTrans); // set translation to acft pos at 0,0 instead of stringing together
                     }
                  }
               }
            }
         }
      }
      
      g.setTransform(preMapTrans); // restore previous transformation
   }
   
         
   // holding symbol at the route waypoint ---------------------------------------

   void drawHoldSymbol(Graphics2D g, RouteWpt rw) {
      // Hold pattern at a route waypoint: translated to its precomputed map coordinates, turned to
      // the hold course (plus the map rotation except in plan mode), and in the polar regions by
      // the longitude difference to the map centre, with the opposite sign in the south.
      g.translate(rw.ndx, rw.ndy);
      
      if (mode == 3) g.rotate(rw.holdCrsRadian);
      else g.rotate(rot + rw.holdCrsRadian);
      
      if (mapLat > 1.2740903539558606d) { // north polar region
         g.rotate(stpPos.lon - rw.lon);
      } else if (mapLat < -1.2740903539558606d) { // south polar region: inverted mapping
         g.rotate(rw.lon - stpPos.lon);    
      }
      
      g.draw(rw.pHold);
      g.setTransform(transPlnReady);
   }

   
   // ND symbol for course reversal (procedure turn) ------------------------------------------

   void drawProcTurnSymbol(Graphics2D g, RouteWpt rw, int procIdx) {
      // reverse side - only the label
      if(procIdx == 2) { 
         // Labels are stacked 18 apart like a normal waypoint; altConstrNdX 99 means no
         // constraint, and then the ETA moves up to the second row.
         Core.efisFont.writeWord(g, rw.identStrFix, 19, 21, 0.04f);
         if (dataOn) {
            if (rw.altConstrNdX != 99f) {
               Core.efisFont.writeWord(g, rw.altConstraintDisplay, rw.altConstrNdX, 39, 0.04f);
               if (Routes.etaDisplayed) Core.efisFont.writeWord(g, rw.etaDisplay, 19, 57, 0.04f);
            } else {
               if (Routes.etaDisplayed) {
                  Core.efisFont.writeWord(g, rw.etaDisplay, 19, 39, 0.04f);
               }
            }
         }
         
         g.setStroke(stroke15);
         g.draw(pRouWpt);
      }
      
      // hide the turn symbol for reverse and way back when zoomed in
      if((procIdx == 2 || procIdx == 3) && nm2map > 4) return;
      
      // Reached unless procIdx is 2 or 3 with nm2map above 4; nm2map is 90.9 over the range
      // factor, so range 4 gives 5.68 and hides the symbol, range 5 gives 2.84 and shows it. crs10
      // is tenths of a degree: 2700 × 0.1 × 0.01745 gives 4.71 rad. The caller resets the
      // transform afterwards.
      if (mode == 3) g.rotate(rw.crs10 * 0.01745329251f * 0.1f); 
      else g.rotate(rot + (rw.crs10 * 0.01745329251f * 0.1f));
      
      if (mapLat > 1.2740903539558606d) { // north polar region
         g.rotate(stpPos.lon - rw.lon);
      } else if (mapLat < -1.2740903539558606d) { // south polar region: inverted mapping
         g.rotate(rw.lon - stpPos.lon);    
      }
      
      g.setStroke(stroke25);
      Color exCol = g.getColor();
      // Legs before missedAppIdx take routeCol, later ones routeColZ; the caller's colour is put
      // back afterwards.
      g.setColor(rouAct == null || rouAct.rteBody.missedAppIdx > procIdx ? routeCol : routeColZ);
      g.draw(rw.turnDir=='L' ? FmcDepArr.pProcTurnL : FmcDepArr.pProcTurnR);
      g.setColor(exCol);
   }
	
	/**
	 * Waypoint with its data block. Procedure turns go to drawProcTurnSymbol; radial or DME names
	 * and altitude names get a small circle; others get the star and rows 18 apart, shown with
	 * dataOn or for the first constraint index. With both cssStr and latlonStr present, rows fall
	 * at 21, 39, 57, the constraint at 75 and the ETA at 93.
	 */
	void drawRteWptWithEta(Graphics2D g, RouteWpt rw, int idx) {
		if (rw.noNdSymbol) return;
		
		g.translate(rw.ndx, rw.ndy);
		g.setStroke(stroke500);
		
		if (rw.pathTerm == 'p') {
			drawProcTurnSymbol(g, rw, idx);
		}
		else if (rw.showRadOrDmeInName) {
			Core.efisFont.writeWord(g, rw.identStrFix, 19, 1, .04f);
			if (dataOn || idx == Routes.actBody.firstConstraintIdx) {
				if (rw.altConstrNdX != 99) {
					Core.efisFont.writeWord(g, rw.altConstraintDisplay, rw.altConstrNdX, 19, .04f);
					if (Routes.etaDisplayed)
						Core.efisFont.writeWord(g, rw.etaDisplay, 19, 37, .04f);
				}
				else {
					if (Routes.etaDisplayed)
						Core.efisFont.writeWord(g, rw.etaDisplay, 19, 19, .04f);
				}
			}
			g.setStroke(stroke20);
			g.drawOval(-5, -5, 10, 10);
		}
		else if (rw.showAltInName) {
			Core.efisFont.writeWord(g, rw.altName, 19, 1, .04f);
			if (dataOn && Routes.etaDisplayed)
				Core.efisFont.writeWord(g, rw.etaDisplay, 19, 19, .04f);
			g.setStroke(stroke20);
			g.drawOval(-5, -5, 10, 10);
		}
		else {
			Core.efisFont.writeWord(g, rw.identStrFix, 19, 21, .04f);
			int ya = 0;
			
			if (! rw.cssStr.isEmpty()) {
				Core.efisFont.writeWord(g, rw.cssStr, 19, 21 + 18, .04f);			
				ya += 18;
			}
			
			if (dataOn || idx == Routes.actBody.firstConstraintIdx) {
				if (! rw.latlonStr.isEmpty()) {
					Core.efisFont.writeWord(g, rw.latlonStr, 19, 21 + 18 + ya, .04f);
					ya += 18;
				}
				
				if (rw.altConstrNdX != 99) {
					Core.efisFont.writeWord(g, rw.altConstraintDisplay, rw.altConstrNdX, 21 + 18 + ya, .04f);
					if (Routes.etaDisplayed)
						Core.efisFont.writeWord(g, rw.etaDisplay, 19, 21 + 18 + 18 + ya, .04f);
				}
				else {
					if (Routes.etaDisplayed)
						Core.efisFont.writeWord(g, rw.etaDisplay, 19, 21 + 18 + ya, .04f);
				}
			}
			g.setStroke(stroke15);
			g.draw(pRouWpt);		
		}
		g.setTransform(transPlnReady);
	}
	
	/**
	 * Same symbols without ETA, used for inactive and modified routes and while the erase prompt
	 * is displayed; only the altitude constraint appears under the name, and only with dataOn.
	 */
	void drawRteWptNoEta(Graphics2D g, RouteWpt rw, int idx) {
		if (rw.noNdSymbol) return;
		g.translate(rw.ndx, rw.ndy);
		g.setStroke(stroke500);
		
		if (rw.pathTerm == 'p') {
			drawProcTurnSymbol(g, rw, idx);
		}
		else if (rw.showRadOrDmeInName) {
			Core.efisFont.writeWord(g, rw.identStrFix, 19, 1, .04f);
			g.setStroke(stroke20);
			g.drawOval(-5, -5, 10, 10);			
		}
		else if (rw.showAltInName) {
			Core.efisFont.writeWord(g, rw.altName, 19, 1, .04f);
			g.setStroke(stroke20);
			g.drawOval(-5, -5, 10, 10);			
		}
		else {
			Core.efisFont.writeWord(g, rw.identStrFix, 19, 21, .04f);
			if (dataOn && rw.altConstrNdX != 99) {
				Core.efisFont.writeWord(g, rw.altConstraintDisplay, rw.altConstrNdX, 39, .04f);
			}
			g.setStroke(stroke15);
			g.draw(pRouWpt);
		}
		g.setTransform(transPlnReady);
	}
	
	/**
	 * Leg 1 symbol, with the name only and no procedure turn handling.
	 */
	void drawRteWptLast(Graphics2D g, RouteWpt rw) {
		if (rw.noNdSymbol) return;
		g.translate(rw.ndx, rw.ndy);
		g.setStroke(stroke500);
			
		if (rw.showRadOrDmeInName) {
			Core.efisFont.writeWord(g, rw.identStrFix, 19, 1, .04f);
			g.setStroke(stroke20);
			g.drawOval(-5, -5, 10, 10);			
		}
		else if (rw.showAltInName) {
			Core.efisFont.writeWord(g, rw.altName, 19, 1, .04f);
			g.setStroke(stroke20);
			g.drawOval(-5, -5, 10, 10);			
		}
		else {
			Core.efisFont.writeWord(g, rw.identStrFix, 19, 21, .04f);
			g.setStroke(stroke15);
			g.draw(pRouWpt);
		}
		g.setTransform(transPlnReady);
	}
	
	/**
	 * A waypoint gets a symbol only when flagged to show one and not reserved 'D'.
	 */
	boolean showSymb(RouteWpt r) {
		return r.showSymbol && r.reserved != 'D';
	}

	/**
	 * Paths refilled on every call by the route classes' makeNd methods; pRte holds the main path
	 * and pRteZ the part drawn dashed in routeColZ.
	 */
	GeneralPath
		pRte =  new GeneralPath(),
		pRteZ = new GeneralPath();
	
	FmcRte.Rte rouInact;
	
	FmcVnav.Pred pred;
	static final float VOR_RAW_RADIAL_MAX = 400.0F;
	
	/**
	 * Draws the active, inactive or modified route with waypoints, holds and airports, then VNAV
	 * points and fix info, inside the map clip. Waypoints of legs 3 onward are drawn before leg 2,
	 * so the active waypoint ends on top.
	 */
	void drawRoute(Graphics2D g) {
		int endAct, endInact, endMod;

		transGreenSta = g.getTransform();

		// Outside the centred layouts the clip outline is applied in transNoHdg coordinates, where
		// it is defined, then the map transform returns; plan mode also moves down by planOffY.
		if (! centeredAndNoPln) {
			g.setTransform(transNoHdg);
			rExpClip = g.getClipBounds();
			g.clip(lcdPlan ? pLcdPlanClip: pGreenClip);
			g.setTransform(transGreenSta);
			if (mode == 3)
				g.translate(0, planOffY);
		}
		
		transPlnReady = g.getTransform();

		// rteActive 1 or 2 picks the active route, and the other one is shown as inactive only
		// when it is the route in view; with no active route the route in view is drawn as
		// inactive.
		if (FmcRte.rteActive == 1) {
			rouAct = FmcRte.rte1;
			rouInact = rteInView.rteId == 2 ? FmcRte.rte2 : null;
		}
		
		else if (FmcRte.rteActive == 2) {
			rouAct = FmcRte.rte2;
			rouInact = rteInView.rteId == 1 ? FmcRte.rte1 : null;			
		}
		
		else {
			rouAct = null;
			rouInact = rteInView.rteId == 2 ? FmcRte.rte2 : FmcRte.rte1;			
		}
		
		if (rouAct != null) {

			// makeNdAct fills pRte and pRteZ and returns how many legs to mark; plan mode passes
			// rotation 0 so the route stays north up.
			endAct = rouAct.rteBody.makeNdAct(pRte, pRteZ, nm2map, stpPos.lat, stpPos.lon, mode == 3 ? 0 : rot);

			routeColZ = colCyan;
			g.setColor(colMagenta);
			routeCol = colMagenta;
			g.setStroke(stroke25);
				
			g.draw(pRte);
			// Holds before the missed approach in magenta, skipped while the route body is busy;
			// hold pages at index 3 or below are not drawn here.
			if (! rouAct.rteBody.busy) {
				for (int i=0; i<rouAct.rteBody.holdAmo; i++)
					if (rouAct.rteBody.holdPg[i] > 3
							&& rouAct.rteBody.holdPg[i] < rouAct.rteBody.missedAppIdx) drawHoldSymbol(g, rouAct.rteBody.leg[rouAct.rteBody.holdPg[i]]);
			}

			FmcHold.drawNdAct(g, this, rouAct.rteBody.leg[2]);
			FmcHold.drawNdAct(g, this, rouAct.rteBody.leg[3]);
			
			if (endAct > 0) {

				if (showSymb(rouAct.rteBody.leg[1])) {
					g.setColor(colUltraWhite);
					drawRteWptLast(g, rouAct.rteBody.leg[1]);
				}
				
				// While the VNAV erase prompt is displayed, waypoints are drawn without ETA.
				if (FmcVnav.isErasePromptDisplayed()) {
					g.setColor(colUltraWhite);
					for (int i=3; i<endAct; i++) {
						if (showSymb(rouAct.rteBody.leg[i])) {
							drawRteWptNoEta(g, rouAct.rteBody.leg[i], i);
						}
					}
					if (showSymb(rouAct.rteBody.leg[2])) {
							g.setColor(rouAct.rteId == FmcRte.rteActive ? colMagenta : colUltraWhite);
							drawRteWptNoEta(g, rouAct.rteBody.leg[2], 2);
					}
				}
				else {
					g.setColor(colUltraWhite);
					for (int i=3; i<endAct; i++) {
						if (showSymb(rouAct.rteBody.leg[i])) {
							drawRteWptWithEta(g, rouAct.rteBody.leg[i], i);
						}
					}
					if (showSymb(rouAct.rteBody.leg[2])) {
						g.setColor(rouAct.rteId == FmcRte.rteActive ? colMagenta : colUltraWhite);
						drawRteWptWithEta(g, rouAct.rteBody.leg[2], 2);
					}
				}

				// An offset path is rebuilt into pRte and drawn dashed on top of the route.
				if (rouAct.rteBody.lastOffsetIdx > 0) {
					rouAct.rteBody.makeNdOffset(mode, pRte, nm2map, stpPos.lat, stpPos.lon, mode == 3 ? 0 : rot);
					g.setColor(colMagenta);
					routeCol = colMagenta;
					g.setStroke(stroke25DashedOffsetRoute);
					g.draw(pRte);
				}
			}

			// The pRteZ part and holds from the missed approach index on, in routeColZ (cyan).
			g.setColor(routeColZ);
			g.setStroke(stroke25);

			if (! rouAct.rteBody.busy) {
				for (int i=0; i<rouAct.rteBody.holdAmo; i++) {
					if (rouAct.rteBody.holdPg[i] > 3 && rouAct.rteBody.holdPg[i] >= rouAct.rteBody.missedAppIdx) drawHoldSymbol(g, rouAct.rteBody.leg[rouAct.rteBody.holdPg[i]]);
				}
			}
			
			g.setStroke(stroke25DashedInactRoute);
			g.draw(pRteZ);
			FmcDepArr.drawRteApts(g, this, rouAct);
			FmcNg.drawRteApts(g, this);
		}

		// Inactive route as cyan dashes, with a solid white underlay when it is the route about to
		// be activated; skipped while FmcDepArr.loading.
		if (rouInact != null && ! FmcDepArr.loading) {
			routeCol = colCyan;
			endInact = rouInact.rteBody.makeNdAct(pRte, pRteZ, nm2map, stpPos.lat, stpPos.lon, mode == 3 ? 0 : rot);
			if (endInact > 0) {
				if (showSymb(rouInact.rteBody.leg[1])) {
					g.setColor(colUltraWhite);
					drawRteWptLast(g, rouInact.rteBody.leg[1]);
				}

				g.setColor(colUltraWhite);
				for (int i=3; i<endInact; i++) {
					if (showSymb(rouInact.rteBody.leg[i])) {
						drawRteWptNoEta(g, rouInact.rteBody.leg[i], i);
					}
				}
				if (showSymb(rouInact.rteBody.leg[2])) {
					g.setColor(rouInact.rteId == FmcRte.rteActive ? colMagenta : colUltraWhite);
					drawRteWptNoEta(g, rouInact.rteBody.leg[2], 2);
				}

				if (FmcRte.rteToBeAct != 0 && (FmcRte.rteToBeAct == 1 && rouInact == FmcRte.rte1 || FmcRte.rteToBeAct == 2 && rouInact == FmcRte.rte2)) {
					g.setStroke(stroke25);
					g.setColor(colUltraWhite);
					g.draw(pRte);
				}
				
				g.setColor(colCyan);
				g.setStroke(stroke25DashedInactRoute);
				g.draw(pRte);
				g.setStroke(stroke25);
				for (int i=0; i<rouInact.rteBody.holdAmo; i++)
					drawHoldSymbol(g, rouInact.rteBody.leg[rouInact.rteBody.holdPg[i]]);
			}

			FmcDepArr.drawRteApts(g, this, rouInact);
			FmcNg.drawRteApts(g, this);
		}
		
		else if (isRteModified && ! FmcDepArr.loading) {
			// Without an inactive route, the modified route rte0 is drawn in white dashes from
			// rte0FirstIdxNd on, measured against the active route body.
			rouInact = FmcRte.rte0;
			endMod = rouInact.rteBody.makeNdMod(pRte, nm2map, stpPos.lat, stpPos.lon, mode == 3 ? 0 : rot, rouAct.rteBody);			
			if (endMod > 0) {
				g.setColor(colUltraWhite);
				routeCol = colUltraWhite;
				g.setStroke(stroke25DashedModRoute);
				g.draw(pRte);
				FmcHold.drawNdMod(g, this, rouInact.rteBody.leg[2]);
				FmcHold.drawNdMod(g, this, rouInact.rteBody.leg[3]);
				g.setStroke(stroke25);
				for (int i=0; i<rouInact.rteBody.holdAmo; i++) {
					if (rouInact.rteBody.holdPg[i] > 3) {
						drawHoldSymbol(g, rouInact.rteBody.leg[rouInact.rteBody.holdPg[i]]);
					}
				}

				g.setStroke(stroke500);
				for (int i = rouInact.rteBody.rte0FirstIdxNd; i < endMod;  i++) {
					if (showSymb(rouInact.rteBody.leg[i])) {
						drawRteWptNoEta(g, rouInact.rteBody.leg[i], i);
					}
				}

				if (rouInact.rteBody.lastOffsetIdx > 0) {
					rouInact.rteBody.makeNdOffset(mode, pRte, nm2map, stpPos.lat, stpPos.lon, mode == 3 ? 0 : rot);
					g.setStroke(stroke25DashedOffsetRoute);
					g.draw(pRte);
				}
			}
			
			FmcDepArr.drawRteApts(g, this, rouInact);
			FmcNg.drawRteApts(g, this);
		}

		// VNAV points: top of climb only in phase 0 with distToAct below 700 or gsReal above 65
		// and res1 'x'; step climb in phase 1 above cruise altitude; the others always. Pages 3
		// and 4 and the NG speed and flap points need Option.ngFmc, and outside plan mode a flap
		// point needs forMapMode above 0.
		if (! FmcVnavCalc.hideDonuts) {
				if (FmcVnav.phase == 0 && (Routes.actBody.distToAct < 700 || Aerodynamics.gsReal > 65f) && ! FmcVnav.inhibTocDisplay && pred.res1 == 'x') pred.toc.drawOnNd(g, this);
				if (FmcVnav.phase == 1 && pred.sc.targAlt > pred.crzAlt)                                                             pred.sc.drawOnNd(g, this);
				pred.eod.drawOnNd(g, this);
				pred.tod.drawOnNd(g, this);
				pred.dec1.drawOnNdNoText(g, this);
				pred.dec2.drawOnNdNoText(g, this);

			FmcFixInfo.page1.ea.drawOnNd(g, this);
			FmcFixInfo.page2.ea.drawOnNd(g, this);

			if (Option.ngFmc) {
				FmcFixInfo.page3.ea.drawOnNd(g, this);
				FmcFixInfo.page4.ea.drawOnNd(g, this);

				FmcNg.ppSpd.drawOnNdWithSpeed(g, this);
				FmcNg.ppF[0].drawOnNdWithSpeed(g, this);

				if (mode == 3) {
				FmcNg.ppF[1].drawOnNdWithFlap(g, this);
				FmcNg.ppF[2].drawOnNdWithFlap(g, this);
				FmcNg.ppF[3].drawOnNdWithFlap(g, this);
				FmcNg.ppF[4].drawOnNdWithFlap(g, this);
				}
				else {
					if (FmcNg.ppF[1].forMapMode > 0) FmcNg.ppF[1].drawOnNdWithFlap(g, this);
					if (FmcNg.ppF[2].forMapMode > 0) FmcNg.ppF[2].drawOnNdWithFlap(g, this);
					if (FmcNg.ppF[3].forMapMode > 0) FmcNg.ppF[3].drawOnNdWithFlap(g, this);
					if (FmcNg.ppF[4].forMapMode > 0) FmcNg.ppF[4].drawOnNdWithFlap(g, this);
				}
			}

		}

		// LCD plan aircraft symbol: from the step position, turn to the bearing of the aircraft,
		// move out by its distance in map units, then turn to its true heading plus track offset
		// and the longitude difference.
		if (lcdPlan && alignPhaseMap > 3 && hdgNumeralsOn && ! map30Timeout) {
			double brg = Calc.courseTo(stpPos.lat, stpPos.lon, mapLat, mapLon);
			double dnm = Calc.orthodromicDistNm(stpPos.lat, stpPos.lon, mapLat, mapLon);
			g.rotate(brg);
			g.translate(0,  -dnm * nm2map);
			g.rotate(-brg + (mapTruHdg + trackAdd) + (stpPos.lon - mapLon));
			g.setColor(colUltraWhite);
			g.setStroke(stroke20);
			g.draw(pLcdPlanAcft);
		}

		// Restores the full clip in the caller's coordinates and then the saved rectangle, undoing
		// the route clip; the centred layout only needs its transform back.
		if (! centeredAndNoPln) {
			g.setTransform(noTrans);
			g.setClip(Core.visuals.mainClip);
			g.setTransform(transNoHdg);
			g.clipRect(rExpClip.x, rExpClip.y, rExpClip.width, rExpClip.height);
		}
		else 
			g.setTransform(transGreenSta);
	}
	
	/**
	 * Traffic symbols when intruders are enabled. After turning by irsOffRot, each target is
	 * placed by turning to its bearing, moving out by its distance in map units, then turning by
	 * -r - brg, so the symbol is drawn in the orientation from before irsOffRot.
	 */
	void drawTraffic(Graphics2D g) {
		tcasOffscale = false;
		int rlvl;
		
		if (intrudersEnabled) {
			preMapTrans = g.getTransform();
			double r = irsOffRot;
			g.rotate(r);
			Tcas.setGeom(g, rangeFt);
			// In the TCAS test the four test targets are drawn when inside the range.
			if (tcasTestOn && tfcOn) {
				for (int i=0; i<4; i++) {
					if (Tcas.nd[i].distLateral < rangeFt) {
						double brg = Tcas.trg[i].bearing;
						g.rotate(brg);
						g.translate(0, -Tcas.trg[i].physLinkDst * nm2map);
						g.rotate(-r -brg);
						Tcas.trg[i].draw();
					}
				}
			}
			else {
				for (int i=0; i<Tcas.nd.length; i++) {
					if (Tcas.nd[i].on) {
						// Beyond the range a target is drawn only with alert status above 2, at
						// the compass edge from setTcasRef, and sets tcasOffscale for the OFFSCALE
						// word.
						if (Tcas.nd[i].distLateral > rangeFt) {
							rlvl = Tcas.nd[i].alertStatus;
							if (rlvl > 2) {
								tcasOffscale = true;
								double brg = Tcas.nd[i].bearing;
								g.rotate(brg);
								g.translate(0, tcasCompassEdge);
								g.rotate(-r -brg);
								Tcas.nd[i].draw();
							}
						}
						else {
							double brg = Tcas.nd[i].bearing;
							g.rotate(brg);
							g.translate(0, -Tcas.nd[i].physLinkDst * nm2map);
							g.rotate(-r -brg);
							Tcas.nd[i].draw();
						}
					}
				}
			}

			g.setTransform(preMapTrans);
		}
	}

	/**
	 * No-bearing alert texts: slot 6 takes the first row and slot 5 the second; without slot 6,
	 * slot 5's text moves up to the first row. Red or amber per target.
	 */
	void drawTrafficText(Graphics2D g, float fx, float fy1, float fy2) {
		if (Tcas.nd[6].privateNoBrgAlert != 0) {
			g.setStroke(stroke350);
			g.setColor(Tcas.nd[6].isRed ? colRed : colAmber);
		
			Core.efisFont.writeWord(g, Tcas.strNoBrg1, fx, fy1, .05f);
			
			if (Tcas.nd[5].privateNoBrgAlert != 0) {
				g.setColor(Tcas.nd[5].isRed ? colRed : colAmber);
				Core.efisFont.writeWord(g, Tcas.strNoBrg2, fx, fy2, .05f);
			}
		}
		else {
			if (Tcas.nd[5].privateNoBrgAlert != 0) {
				g.setStroke(stroke350);
				g.setColor(Tcas.nd[5].isRed ? colRed : colAmber);
			
				Core.efisFont.writeWord(g, Tcas.strNoBrg2, fx, fy1, .05f);
			}
		}
	}	

	/**
	 * Remembers on which side a VOR's course and radial labels were last drawn, one instance per
	 * VOR side, so drawSingleGreenSta can keep labels from flipping.
	 */
	static class WasLeft {
		boolean  dashedWasLeft;															
		boolean  rawWasLeft;
	}
	WasLeft wL = new WasLeft(), wR = new WasLeft();
	
	/**
	 * Results of the last placeOnMap call: placeX and placeY in display units and placeDist their
	 * distance from the origin, which drawSingleGreenSta reads right after placement. polarHdgAdd
	 * is the polar longitude correction set by drawGreenSta and drawRunway.
	 */
	double polarHdgAdd, placeX, placeY, placeDist;
	
	/**
	 * Accumulates frame time near the pole between grid heading updates.
	 */
	int gridDampTimer;

    /**
     * One tuned VOR in green at its map position: ident and symbol, the selected course line
     * through it with course and reciprocal labels, and with POS on the radial from the aircraft.
     * Expects postRotTrans from drawGreenSta and placeDist from the placement just made.
     */
    void drawSingleGreenSta(Graphics2D g, NavRadios.Vor vor, WasLeft w, double ro) {
        transGreenSta = g.getTransform();

        if (!centeredAndNoPln) {
            g.setTransform(transNoHdg);
            rExpClip = g.getClipBounds();
            g.clip(lcdPlan ? pLcdPlanClip : pGreenClip); // Cap visible entities to max range's ring
            g.setTransform(transGreenSta);
            if (mode == 3) {
                g.translate(0, planOffY);
            }
        }
        transPlnReady = g.getTransform();

        g.setStroke(stroke500);
        Core.efisFont.writeWord(g, vor.identReceived, 19, 21, 0.04f);

        g.setStroke(stroke20);
        g.draw(pBlue[vor.typeIdx]);

        // No course line without a selected course or for a DME-only station.
        if (vor.crsDegSelected != 720 && vor.typeIdx != 2) {
            g.setStroke(strokeRawRadial);
            g.rotate(vor.crsRota + ro + InertialReference.worldWideVar);
            float r = (float) placeDist;

            // Closer than 400, each half of the line runs from 28 past the symbol out to placeDist
            // + 400; farther away, only an 800 long stretch per half is drawn, for placeDist 500
            // from 100 to 900 units from the station.
            if (placeDist < 400) {
                g.draw(new Line2D.Float(0, -28, 0, -r - 400));
                g.draw(new Line2D.Float(0, 28, 0, r + 400));
                g.setStroke(stroke500);
                // Plan mode picks the label side from the course alone; elsewhere the side is
                // chosen against mapUpAngle with 3 degrees of hysteresis, reversed when the course
                // points more than 90 degrees away from map up.
                if (mode == 3) {
                    if (Calc.isLeftOf(vor.crsRota, -InertialReference.worldWideVar)) {
                        g.rotate(Math.PI / 2);
                        Core.efisFont.writeWord(g, vor.ndCourseDegStr, 58, 10, 0.04f);
                        Core.efisFont.writeWord(g, vor.ndCrsRecipDegStr, -79, 10, 0.04f);
                    } else {
                        g.rotate(-Math.PI / 2);
                        Core.efisFont.writeWord(g, vor.ndCourseDegStr, -79, 10, 0.04f);
                        Core.efisFont.writeWord(g, vor.ndCrsRecipDegStr, 58, 10, 0.04f);
                    }
                } else {
                    // 3 degree hysteresis keeps the labels from flipping sides
                    boolean rear = Math.abs(Calc.getRadDiff(vor.crsRota, mapUpAngle)) > Math.PI / 2;
                    if (!rear && (!w.dashedWasLeft && Calc.isLeftOf(vor.crsRota, mapUpAngle - 0.05235987755982989)
                            || w.dashedWasLeft && Calc.isLeftOf(vor.crsRota, mapUpAngle + 0.05235987755982989))
                            || rear && (!w.dashedWasLeft && Calc.isLeftOf(vor.crsRota, mapUpAngle + 0.05235987755982989)
                            || w.dashedWasLeft && Calc.isLeftOf(vor.crsRota, mapUpAngle - 0.05235987755982989))) {
                        w.dashedWasLeft = true;
                        g.rotate(Math.PI / 2);
                        Core.efisFont.writeWord(g, vor.ndCourseDegStr, 58, 10, 0.04f);
                        Core.efisFont.writeWord(g, vor.ndCrsRecipDegStr, -79, 10, 0.04f);
                    } else {
                        w.dashedWasLeft = false;
                        g.rotate(-Math.PI / 2);
                        Core.efisFont.writeWord(g, vor.ndCourseDegStr, -79, 10, 0.04f);
                        Core.efisFont.writeWord(g, vor.ndCrsRecipDegStr, 58, 10, 0.04f);
                    }
                }
            } else {
                g.draw(new Line2D.Float(0, -(r - 400), 0, -(r + 400)));
                g.draw(new Line2D.Float(0, r - 400, 0, r + 400));
            }
        }

        // Clip undone before the radial from the aircraft, which starts at the map origin.
        if (!centeredAndNoPln) {
            g.setTransform(noTrans);
            g.setClip(Core.visuals.mainClip);
            g.setTransform(transNoHdg);
            g.clipRect(rExpClip.x, rExpClip.y, rExpClip.width, rExpClip.height);
        }
        g.setTransform(postRotTrans);

        // The radial needs POS on, a mode below 3, an operative VOR and a type other than DME
        // only.
        if (posOn && mode < 3 && vor.isOperative() && vor.typeIdx != 2) {
            g.rotate(vor.crsRadReceived - magVar - polarHdgAdd);
            g.setStroke(stroke20);

            // Without usable DME the radial runs from -53 to the edge at -401. With DME, f is the
            // distance in map units: beyond -401 the full line, within 53 only a cross bar,
            // between them a line from f to -53 plus the bar; 2 nm at range 0 gives f = -181.8.
            if (vor.typeIdx == 1 || !vor.refDme.ea.isPowered || vor.refDme.pairedVor.dmeFail) {
                g.drawLine(0, -401, 0, -53);
            } else {
                float f = -vor.groundDistNm * nm2map;
                if (f < -401)
                    g.drawLine(0, -401, 0, -53);
                else if (f >= -53)
                    g.draw(new Line2D.Float(16, f, -16, f));
                else {
                    g.draw(new Line2D.Float(0, f, 0, -53));
                    g.draw(new Line2D.Float(16, f, -16, f));
                }

            }

            g.setStroke(stroke500);

            // The radial label side uses the same hysteresis as the course labels, stored in
            // rawWasLeft.
            double vr = vor.crsRadReceived - InertialReference.worldWideVar - magVar;
            boolean rear = Math.abs(Calc.getRadDiff(vr, mapUpAngle)) > Math.PI / 2;
            if (!rear && (!w.rawWasLeft && Calc.isLeftOf(vr, mapUpAngle - 0.05235987755982989)
                    || w.rawWasLeft && Calc.isLeftOf(vr, mapUpAngle + 0.05235987755982989))
                    || rear && (!w.rawWasLeft && Calc.isLeftOf(vr, mapUpAngle + 0.05235987755982989)
                    || w.rawWasLeft && Calc.isLeftOf(vr, mapUpAngle - 0.05235987755982989))) {
                w.rawWasLeft = true;
                g.rotate(Math.PI / 2);
                Core.efisFont.writeWord(g, vor.ndRadialDegStr, -95, -10, 0.04f);
            } else {
                w.rawWasLeft = false;
                g.rotate(-Math.PI / 2);
                Core.efisFont.writeWord(g, vor.ndRadialDegStr, 57, -10, 0.04f);
            }
            g.setTransform(postRotTrans);
        }
    }

    /**
     * Tuned stations in green in the projection of the map centre stpPos, with rotation 0 in plan
     * mode; 999 in ndNoBlueIdxL or ndNoBlueIdxR hides that side.
     */
    void drawGreenSta(Graphics2D g) {
        preMapTrans = g.getTransform();
        double rr = mode == 3 ? 0 : rot;
        g.setColor(colGreen);

        if (stpPos.lat > 1.2740903539558606) {
            polarHdgAdd = stpPos.lon + Math.PI;
            g.rotate(rr - (Math.PI - stpPos.lon));
            postRotTrans = g.getTransform();
            if (ndNoBlueIdxL != 999 && placeOnMapArcticPlan(g, (float) NavRadios.vorL.lat, (float) NavRadios.vorL.lon, rr))
                drawSingleGreenSta(g, NavRadios.vorL, wL, rr);
            if (ndNoBlueIdxR != 999 && placeOnMapArcticPlan(g, (float) NavRadios.vorR.lat, (float) NavRadios.vorR.lon, rr))
                drawSingleGreenSta(g, NavRadios.vorR, wR, rr);

        } else if (stpPos.lat < -1.2740903539558606) {
            polarHdgAdd = -stpPos.lon + Math.PI;
            g.rotate(rr - (Math.PI + stpPos.lon));
            postRotTrans = g.getTransform();
            if (ndNoBlueIdxL != 999 && placeOnMapAntarcticPlan(g, (float) NavRadios.vorL.lat, (float) NavRadios.vorL.lon, rr))
                drawSingleGreenSta(g, NavRadios.vorL, wL, rr);
            if (ndNoBlueIdxR != 999 && placeOnMapAntarcticPlan(g, (float) NavRadios.vorR.lat, (float) NavRadios.vorR.lon, rr))
                drawSingleGreenSta(g, NavRadios.vorR, wR, rr);

        } else {
            polarHdgAdd = 0;
            g.rotate(rr);
            postRotTrans = g.getTransform();
            if (ndNoBlueIdxL != 999 && placeOnMapMidLatsPlan(g, (float) NavRadios.vorL.lat, (float) NavRadios.vorL.lon, rr))
                drawSingleGreenSta(g, NavRadios.vorL, wL, rr);
            if (ndNoBlueIdxR != 999 && placeOnMapMidLatsPlan(g, (float) NavRadios.vorR.lat, (float) NavRadios.vorR.lon, rr))
                drawSingleGreenSta(g, NavRadios.vorR, wR, rr);
        }
        g.setTransform(preMapTrans);
    }

    /**
     * Runway symbol at its position, skipped for an empty name; in plan mode shifted by planOffY
     * and not rotated.
     */
    void drawRunway(Graphics2D g, FmcRte.Rwy rw) {
        if (rw.name.isEmpty())
            return;
        preMapTrans = g.getTransform();
        double rr = 0;

        if (mode == 3)
            g.translate(0, planOffY);
        else
            rr = rot;

        if (stpPos.lat > 1.2740903539558606) {
            polarHdgAdd = stpPos.lon + Math.PI;
            g.rotate(rr - (Math.PI - stpPos.lon));
            postRotTrans = g.getTransform();
            if (placeOnMapArcticPlan(g, rw.lat, rw.lon, rr))
                drawRwy(g, rw, rr);

        } else if (stpPos.lat < -1.2740903539558606) {
            polarHdgAdd = -stpPos.lon + Math.PI;
            g.rotate(rr - (Math.PI + stpPos.lon));
            postRotTrans = g.getTransform();
            if (placeOnMapAntarcticPlan(g, rw.lat, rw.lon, rr))
                drawRwy(g, rw, rr);

        } else {
            polarHdgAdd = 0;
            g.rotate(rr);
            postRotTrans = g.getTransform();
            if (placeOnMapMidLatsPlan(g, rw.lat, rw.lon, rr))
                drawRwy(g, rw, rr);
        }
        g.setTransform(preMapTrans);
    }

    /**
     * Below range index 4 the runway drawn to scale, 10 wide and ldgLen long, with dashed
     * centrelines extRwyCtrLine (14.2 nm) beyond each end and the name kept upright; at larger
     * ranges a circle with a heading stub and the airport and runway names. drawRunway restores
     * the transform afterwards.
     */
    void drawRwy(Graphics2D g, FmcRte.Rwy rw, double ro) {
        transGreenSta = g.getTransform();

        if (!centeredAndNoPln) {
            g.setTransform(transNoHdg);
            rExpClip = g.getClipBounds();
            g.clip(lcdPlan ? pLcdPlanClip : pGreenClip); // Cap visible entities to max range's ring
            g.setTransform(transGreenSta);
        }
        g.setColor(colUltraWhite);

        double r = rw.truHdg + ro;
        if (range < 4) {
            g.setStroke(stroke500);
            g.rotate(r);
            g.translate(32, -8);
            if (mode == 3) {
                g.rotate(-rw.truHdg);
                Core.efisFont.writeWord(g, rw.name, -9, 0, 0.04f);
                g.rotate(rw.truHdg);
            } else {
                g.rotate(-r);
                Core.efisFont.writeWord(g, rw.name, -9, 0, 0.04f);
                g.rotate(r);
            }
            g.translate(-32, 8);

            g.setStroke(stroke20);
            float f = rw.ldgLen * -nm2map;
            g.draw(new Line2D.Float(5, f, 5, 0));
            g.draw(new Line2D.Float(-5, f, -5, 0));

            g.setStroke(strokeRawRadial);
            g.draw(new Line2D.Float(0, f, 0, f - extRwyCtrLine));
            g.draw(new Line2D.Float(0, 0, 0, extRwyCtrLine));

        } else {
            g.setStroke(stroke500);
            if (mode == 3) {
                g.rotate(ro);
                Core.efisFont.writeWord(g, rw.arpt, 22, -39, 0.04f);
                Core.efisFont.writeWord(g, rw.name, 22, -23, 0.04f);
                g.rotate(-ro);
            } else {
                Core.efisFont.writeWord(g, rw.arpt, 22, -39, 0.04f);
                Core.efisFont.writeWord(g, rw.name, 22, -23, 0.04f);
            }

            g.setStroke(stroke15);
            g.drawOval(-11, -11, 22, 22);
            g.rotate(r);
            g.drawLine(0, -22, 0, 0);
        }

        if (!centeredAndNoPln) {
            g.setTransform(noTrans);
            g.setClip(Core.visuals.mainClip);
            g.setTransform(transNoHdg);
            g.clipRect(rExpClip.x, rExpClip.y, rExpClip.width, rExpClip.height);
        }
    }

    /**
     * Positions of the GPS, when either GPS unit's init timer is 0, and of each aligned IRU,
     * limited to 397 by the caller; only with POS on.
     */
    void drawIrsGps(Graphics2D g) {
        if (!posOn)
            return;

        g.setColor(colUltraWhite);
        g.setStroke(stroke20);
        preMapTrans = g.getTransform();

        if (mapLat > 1.2740903539558606) {
            g.rotate(rot - (Math.PI - mapLon));
            postRotTrans = g.getTransform();

            if ((Gps.suL.initTimer == 0 || Gps.suR.initTimer == 0)
                    && placeOnMapArctic(g, (float) FmcGlobal.latSelectedGps, (float) FmcGlobal.lonSelectedGps)) {
                g.draw(gpsShape);
                g.setTransform(postRotTrans);
            }
            for (int i = 0; i < 3; ++i) {
                if (InertialReference.iru[i].isAligned
                        && placeOnMapArctic(g, (float) InertialReference.iru[i].lat, (float) InertialReference.iru[i].lon)) {
                    g.draw(pIrs);
                    g.setTransform(postRotTrans);
                }
            }

        } else if (mapLat < -1.2740903539558606) {
            g.rotate(rot - (Math.PI + mapLon));
            postRotTrans = g.getTransform();

            if ((Gps.suL.initTimer == 0 || Gps.suR.initTimer == 0)
                    && placeOnMapAntarctic(g, (float) FmcGlobal.latSelectedGps, (float) FmcGlobal.lonSelectedGps)) {
                g.draw(gpsShape);
                g.setTransform(postRotTrans);
            }
            for (int i = 0; i < 3; ++i) {
                if (InertialReference.iru[i].isAligned
                        && placeOnMapAntarctic(g, (float) InertialReference.iru[i].lat, (float) InertialReference.iru[i].lon)) {
                    g.draw(pIrs);
                    g.setTransform(postRotTrans);
                }
            }

        } else {
            g.rotate(rot);
            postRotTrans = g.getTransform();

            if ((Gps.suL.initTimer == 0 || Gps.suR.initTimer == 0)
                    && placeOnMapMidLats(g, (float) FmcGlobal.latSelectedGps, (float) FmcGlobal.lonSelectedGps)) {
                g.draw(gpsShape);
                g.setTransform(postRotTrans);
            }
            for (int i = 0; i < 3; ++i) {
                if (InertialReference.iru[i].isAligned
                        && placeOnMapMidLats(g, (float) InertialReference.iru[i].lat, (float) InertialReference.iru[i].lon)) {
                    g.draw(pIrs);
                    g.setTransform(postRotTrans);
                }
            }
        }
        g.setTransform(preMapTrans);
    }

    void drawMapDisagreeFlag(Graphics2D g, int worY) {
        g.setColor(colAmber);
        g.setStroke(stroke350);
        Core.efisFont.writeWord(g, "MAP RANGE DISAGREE", -103, worY, 0.05f);
    }

    void drawMapFlag(Graphics2D g, int recY, int worY) {
        g.setColor(colAmber);
        g.setStroke(stroke20);

        g.drawRect(-21, recY - 1, 43, 23);
        g.setStroke(stroke350);
        Core.efisFont.writeWord(g, "MAP", -12, worY, 0.05f);
    }

    /**
     * Projects the point with mapProjection and scales by midLatsScale; if closer than
     * placeOnMapLimiter it translates there and undoes rot so the symbol is upright. Otherwise it
     * returns false without touching g. placeX 300 and placeY -200 give placeDist about 360.6,
     * inside the 397 limit.
     */
    boolean placeOnMapMidLats(Graphics2D g, float la, float lo) {

        mapProjection.calc(la, lo);
        placeX = mapProjection.easting * midLatsScale;
        placeY = mapProjection.northing * midLatsScale;

        placeDist = Math.sqrt(placeY * placeY + placeX * placeX);
        if (placeDist < placeOnMapLimiter) {
            g.translate(placeX, placeY);
            g.rotate(-rot);
            return true;
        }
        return false;
    }

    /**
     * hyp is the angular distance from the north pole; placeX = hyp sin lo and placeY = hyp |cos
     * lo| with the sign flipped for |lo| above π/2, which equals hyp cos lo. At lo 0, 80 degrees
     * north gives (0, 0.1745). The map's polar position is subtracted, the result scaled by
     * compassRadius, and the translate negated to match the polar rotation set by the caller.
     */
    boolean placeOnMapArctic(Graphics2D g, float la, float lo) {
        double hyp = Math.PI / 2 - la;

        placeX = Math.sin(lo) * hyp;
        placeY = Math.sqrt(hyp * hyp - placeX * placeX);
        if (lo > Math.PI / 2 || lo < -Math.PI / 2)
            placeY = -placeY;

        placeX = (placeX - mapPolarX) * compassRadius;
        placeY = (placeY - mapPolarY) * compassRadius;

        placeDist = Math.sqrt(placeX * placeX + placeY * placeY);
        if (placeDist < placeOnMapLimiter) {
            g.translate(-placeX, -placeY);
            g.rotate(-(rot - (Math.PI - mapLon)));
            return true;
        }
        return false;
    }

    /**
     * South pole version: hyp is the distance from the south pole and placeY is negated inside
     * |lo| < π/2, giving -hyp cos lo.
     */
    boolean placeOnMapAntarctic(Graphics2D g, float la, float lo) {
        double hyp = Math.PI / 2 + la;

        placeX = Math.sin(lo) * hyp;
        placeY = Math.sqrt(hyp * hyp - placeX * placeX);
        if (lo < Math.PI / 2 && lo > -Math.PI / 2)
            placeY = -placeY;

        placeX = (placeX - mapPolarX) * compassRadius;
        placeY = (placeY - mapPolarY) * compassRadius;

        placeDist = Math.sqrt(placeX * placeX + placeY * placeY);
        if (placeDist < placeOnMapLimiter) {
            g.translate(-placeX, -placeY);
            g.rotate(-(rot - (Math.PI + mapLon)));
            return true;
        }
        return false;
    }

    /**
     * Plan versions: the same calculations against stpPos and the given rotation ro instead of the
     * map position and rot.
     */
    boolean placeOnMapMidLatsPlan(Graphics2D g, float la, float lo, double ro) {

        stpPos.projection.calc(la, lo);
        placeX = stpPos.projection.easting * midLatsScale;
        placeY = stpPos.projection.northing * midLatsScale;

        placeDist = Math.sqrt(placeY * placeY + placeX * placeX);
        if (placeDist < placeOnMapLimiter) {
            g.translate(placeX, placeY);
            g.rotate(-ro);
            return true;
        }
        return false;
    }

    boolean placeOnMapArcticPlan(Graphics2D g, float la, float lo, double ro) {
        double hyp = Math.PI / 2 - la;

        placeX = Math.sin(lo) * hyp;
        placeY = Math.sqrt(hyp * hyp - placeX * placeX);
        if (lo > Math.PI / 2 || lo < -Math.PI / 2)
            placeY = -placeY;

        placeX = (placeX - stpPos.polarX) * compassRadius;
        placeY = (placeY - stpPos.polarY) * compassRadius;

        placeDist = Math.sqrt(placeX * placeX + placeY * placeY);
        if (placeDist < placeOnMapLimiter) {
            g.translate(-placeX, -placeY);
            g.rotate(-(ro - (Math.PI - stpPos.lon)));
            return true;
        }
        return false;
    }

    boolean placeOnMapAntarcticPlan(Graphics2D g, float la, float lo, double ro) {
        double hyp = Math.PI / 2 + la;

        placeX = Math.sin(lo) * hyp;
        placeY = Math.sqrt(hyp * hyp - placeX * placeX);
        if (lo < Math.PI / 2 && lo > -Math.PI / 2)
            placeY = -placeY;

        placeX = (placeX - stpPos.polarX) * compassRadius;
        placeY = (placeY - stpPos.polarY) * compassRadius;

        placeDist = Math.sqrt(placeX * placeX + placeY * placeY);
        if (placeDist < placeOnMapLimiter) {
            g.translate(-placeX, -placeY);
            g.rotate(-(ro - (Math.PI + stpPos.lon)));
            return true;
        }
        return false;
    }

	/**
	 * Paints one frame at pos, 662 by 685. Skipped when outside the clip, blanked while the EIU is
	 * unpowered. Header texts come first; then, on a heading update or full redraw, the rose, map,
	 * traffic, CDI, annunciations, wind, grid heading and edge covers. Partial frames black out
	 * only the areas they redraw.
	 */
	@Override
	void drawIt(Graphics2D g, Point pos, boolean updateAll) {
		noTrans = g.getTransform();
		int x = pos.x;
		int y = pos.y;
		if (!g.hitClip(x, y, 662, 685)) {
			// Nothing of the display is inside the clip.
			return;
		}
		// blankAll is true only in the frame in which power went off, so the area is filled black
		// once.
		if (!eiuIsPowered) {
			if (blankAll) {
				g.setColor(Color.BLACK);
				g.fillRect(x, y, 662, 685);
			}
			return;
		}
		// Sensor, brightness, ND or mag flash updates turn the frame into a full redraw.
		updateAll = updateAll || sensorUpd || brtVoltage.upd || updNd || magFlashUpd;
		// y of the 4 unit black strip drawn last: 154 on LCD and 145 on CRT.
		int yIds = 154;
		if (Option.lcdIds == 1) {
			// Move the origin to the display center.
			g.translate(x + 331, y + 530);
			if (updateAll) {
				g.setColor(Color.BLACK);
				g.fillRect(-333, -530, 666, 685);
			}
		} else {
			yIds = 145;
			// Move the origin to the display center.
			g.translate(x + 331, y + 539);
			if (updateAll) {
				g.setColor(Color.BLACK);
				g.fillRect(-333, -539, 666, 685);
			}
		}
		// Later steps reset to this: display centre, no rotation.
		transNoHdg = g.getTransform();
		drawGroundSpeed(g, updateAll);
		drawTas(g, updateAll);
		drawWindStr(g, updateAll);
		// Map and plan modes show the active waypoint fields; VOR and ILS modes show the CDI
		// texts, with the DME line here only in the centred layout.
		if (mode > 1) {
			drawActiveWptName(g, updateAll);
			drawActiveWptEta(g, updateAll);
			drawActiveWptDist(g, updateAll);
		} else {
			// Frequency or ident, course, and DME if the ND is centered.
			cdi.drawFreqOrIdText(g, updateAll);
			cdi.drawCrsText(g, updateAll);
			if (centered && (cdi.updDme || updateAll)) {
				cdi.drawDmeText(g);
			}
		}
		g.setColor(Color.BLACK);
		// Everything below runs only on heading updates or full redraws, otherwise the previous
		// image stays; Tcas.setNd gets this display first.
		if (updHeading || updateAll) {
			Tcas.setNd(this);
			// lowScale hides the heading window box and narrows the clip at small display scales.
			lowScale = transNoHdg.getScaleX() < .15;

			// Centred layout: after the shift of 55 and later -225, the rose centre sits 170 above
			// the display centre.
			if (centeredAndNoPln) {
				if (updateAll) {
					// Translate y.
					g.translate(0, 55);
					drawMagTru(g);
				} else {
					// Clear the areas that are redrawn.
					g.setColor(Color.BLACK);
					// Antialiasing is off while clearing so the fill edges cover the old pixels
					// completely.
					g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
					g.fillRect(-331, -457, 180, 42);
					g.fillRect(-43, -461, 86, 46);
					g.fillRect(-331, -423, 662, 582 - idsLcdOffsY);
					g.fillRect(-315, -478 + idsLcdOffsY, 60, 25);
					if (mode > 1) {
						g.fillRect(134, -521 + idsLcdOffsY, 65, 58);
					}
					g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
					// Translate y.
					g.translate(0, 55);
				}
				g.setStroke(stroke350);
				// A failed heading shows a boxed HDG or TRK flag instead of digits.
				if (hdgFail) {
					// Amber 'HDG' or 'TRK' failure flag.
					g.translate(-199, -566);
					g.setColor(colAmber);
					Core.efisFont.writeWord(g, hdgUp ? "HDG" : "TRK", 187, 71, .05f);
					g.setStroke(stroke20);
					g.drawRect(178, 60, 43, 23);
					g.setTransform(transNoHdg);
					// Translate y.
					g.translate(0, -170);
					g.setTransform(transNoHdg);
					// Translate y.
					g.translate(0, 55);
				} else {
					// Hdg digits.
					if (!hdgNumeralsOn) {
						g.setColor(colUltraWhite);
						Core.efisFont.writeWord(g, "-", -17, -495, .065f);
						Core.efisFont.writeWord(g, "-", 0, -495, .065f);
						Core.efisFont.writeWord(g, "-", 17, -495, .065f);
					} else {
						g.setColor(colUltraWhite);
						Core.efisFont.writeNumber(g, hdgDig1, -17, -495, .065f);
						Core.efisFont.writeNumber(g, hdgDig2, 0, -495, .065f);
						Core.efisFont.writeNumber(g, hdgDig3, 17, -495, .065f);
					}
				}
				// Raster overlay (weather radar or terrain) inside the heading window.
				if (rasterDisplayed) {
					// Translate y.
					g.translate(0, -225);
					// Clip the raster to the window.
					g.clipRect(-326, -256, 653, 598);
					// One raster pixel covers 5.64 units, and the image is drawn at (-60, -80) in
					// scaled units, that is (-338.4, -451.2). Nearest neighbour interpolation
					// applies while ND antialiasing is off, then bilinear is set again.
					g.scale(5.64, 5.64);
					if (!Core.ndAntiAliasOn) {
						g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
					}
					g.drawImage(raster.buff, -60, -80, null);
					if (!Core.ndAntiAliasOn) {
						g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
					}
				}
				// Heading window.
				g.setTransform(noTrans);
				g.setClip(Core.visuals.mainClip);
				g.setTransform(transNoHdg);
				g.translate(0, 55);
				g.setStroke(stroke20);
				g.setColor(colWhite);
				if (!lowScale) {
					g.draw(pHdgWindow);
				}

				// Translate y.
				g.translate(0, -225);
				// Heading up: the track line turns by trackAdd and the rose by heading.
				if (hdgUp) {
					// Track line and range digits.
					g.rotate(trackAdd);
					// Range labels only in map mode and after the range change timer has run out.
					if (mode == 2 && rangeChangedTimer <= 0) {
						g.draw(pTrackDigsCtr[range]);
					}
					// With full alignment the track line by mode; before it only the range marks
					// at ±113 in map mode.
					if (alignPhaseMap == 4) {
						if (mode == 0 && Option.appTrkAsTriangle) {
							g.draw(pAppTriang);
						} else if (mode == 2) {
							if (trendVectorShape != null) {
								g.draw(pTrkLineCtrByMode[2]);
								g.draw(vecGapCtr);
							} else {
								g.draw(pTrkLineCtrByMode[4]);
							}
						} else {
							g.draw(pTrkLineCtrByMode[mode]);
						}
					} else {
						// Only the range marks while not aligned.
						if (mode == 2) {
							g.drawLine(-5, -113, 5, -113);
							g.drawLine(-5, 113, 5, 113);
						}
					}
					g.rotate(-trackAdd);
					if (rangeRingOn && mode == 2) {
						g.draw(pRangeRing);
					}
					g.rotate(heading);
					// Heading rose.
					g.setStroke(stroke25);
					g.setColor(colUltraWhite);
					if (!hdgFail) {
						g.draw(ctrRoseLinesShape);
					}
					if (hdgNumeralsOn) {
						g.draw(ctrRoseDigitsShape);
					}
					// Target altitude range and map elements in centered mode.
					g.setTransform(transNoHdg);
					// Translate y.
					g.translate(0, -170);
					// Clip the map to the window.
					g.clipRect(-326, -250, 653, 568);
					// Map content in centred map mode needs alignment above phase 3, heading
					// numerals and no 30 map timeout, else the MAP flag. The altitude arc's circle
					// has its top at -altRangeArc, so its 66 to 114 degree arc crosses the track
					// line at that distance.
					if (mode == 2) {
						if (alignPhaseMap > 3 && hdgNumeralsOn && !map30Timeout) {
							if (targAltRangeArc > 0 && targAltRangeArc < 600) {
								g.setColor(colGreen);
								g.rotate(trackAdd);
								g.draw(new Arc2D.Float(-180, -altRangeArc, 360, 360, 66, 48, Arc2D.OPEN));
								g.rotate(-trackAdd);
							}
							// Route and fix symbols use the large limiter, the cyan map and IRS or
							// GPS symbols 397.
							placeOnMapLimiter = 100000;
							if (cduNavOn) {
								if (mapRangeDisagree) {
									drawMapDisagreeFlag(g, 86);
								} else {
									RoutesStby.drawRoute(g, this, cduNavLink);
								}
							} else {
								drawRoute(g);
								boolean ff1 = FmcFixInfo.page1.ndPreparer.drawOnNd(g, this);
								boolean ff2 = FmcFixInfo.page2.ndPreparer.drawOnNd(g, this);
								boolean ff3 = false;
								boolean ff4 = false;
								if (Option.ngFmc) {
									ff3 = FmcFixInfo.page3.ndPreparer.drawOnNd(g, this);
									ff4 = FmcFixInfo.page4.ndPreparer.drawOnNd(g, this);
								}
								placeOnMapLimiter = 397;
								drawIrsGps(g);
								drawCyanMap(g);
								placeOnMapLimiter = 100000;
								drawGreenSta(g);
								// OFPA display for this side.
								if (FmcVnavDes.ofpaDisplayed && FmcVnavDes.onNdL && efisSideL || FmcVnavDes.onNdR && !efisSideL) {
									FmcVnavDes.ofpaPreparer.drawOnNd(g, this);
								}
								drawRunway(g, rteInView.origRwy);
								drawRunway(g, rteInView.destRwy);
								if (isRteModified) {
									drawRunway(g, rteAct.origRwy);
									drawRunway(g, rteAct.destRwy);
								}
								if (ff1) {
									FmcFixInfo.page1.postRender(g, this);
								}
								if (ff2) {
									FmcFixInfo.page2.postRender(g, this);
								}
								if (ff3) {
									FmcFixInfo.page3.postRender(g, this);
								}
								if (ff4) {
									FmcFixInfo.page4.postRender(g, this);
								}
							}
						} else {
							drawMapFlag(g, 76, 86);
						}
					}
					// Traffic after the map so targets lie on top, then the CDI and aircraft
					// symbol.
					drawTraffic(g);
					if (mode < 2) {
						cdi.drawActiveCdiCtr(g);
						// Cdi frame and aircraft symbol.
						g.setStroke(stroke25);
						g.setColor(colUltraWhite);
						if (!hdgFail) {
							g.draw(pAcftCtrCdi7mrx);
						}
					} else {
						// Aircraft symbol.
						g.setStroke(stroke25);
						g.setColor(colUltraWhite);
					}
					g.draw(acftShape);
					// Leaves the transform turned by trackAdd for the trend vector and heading bug
					// below.
					g.rotate(trackAdd);
				} else {
					// Track line and range digits.
					if (mode == 2) {
						if (rangeRingOn && mode == 2) {
							g.rotate(-trackAdd);
							g.draw(pRangeRing);
							g.rotate(trackAdd);
						}
						if (rangeChangedTimer <= 0) {
							g.draw(pTrackDigsCtr[range]);
						}
						if (trendVectorShape != null) {
							g.draw(pTrkLineCtrByMode[2]);
							g.draw(vecGapCtr);
						} else {
							g.draw(pTrkLineCtrByMode[4]);
						}
					} else {
						g.draw(pTrkLineCtrByMode[mode]);
					}

					// Track up: fixed index line at the top of the rose, and the rose turns by
					// heading minus track.
					g.drawLine(0, -251, 0, -228);
					// Heading rose.
					g.setStroke(stroke25);
					g.setColor(colUltraWhite);
					g.rotate(heading - trackAdd);
					if (!hdgFail) {
						g.draw(ctrRoseLinesShape);
						if (hdgNumeralsOn) {
							g.draw(ctrRoseDigitsShape);
						}
					}
					// Target altitude range and map elements in centered mode.
					g.setTransform(transNoHdg);
					// Translate y.
					g.translate(0, -170);
					// Clip the map to the window.
					g.clipRect(-326, -250, 653, 568);
					if (mode == 2) {
						if (alignPhaseMap > 3 && hdgNumeralsOn && !map30Timeout) {
							if (targAltRangeArc > 0 && targAltRangeArc < 600) {
								g.setColor(colGreen);
								g.draw(new Arc2D.Float(-180, -altRangeArc, 360, 360, 66, 48, Arc2D.OPEN));
							}
							placeOnMapLimiter = 100000;
							if (cduNavOn) {
								if (mapRangeDisagree) {
									drawMapDisagreeFlag(g, 86);
								} else {
									RoutesStby.drawRoute(g, this, cduNavLink);
								}
							} else {
								boolean ff1 = FmcFixInfo.page1.ndPreparer.drawOnNd(g, this);
								boolean ff2 = FmcFixInfo.page2.ndPreparer.drawOnNd(g, this);
								boolean ff3 = false;
								boolean ff4 = false;
								if (Option.ngFmc) {
									ff3 = FmcFixInfo.page3.ndPreparer.drawOnNd(g, this);
									ff4 = FmcFixInfo.page4.ndPreparer.drawOnNd(g, this);
								}
								placeOnMapLimiter = 397;
								drawIrsGps(g);
								drawCyanMap(g);
								placeOnMapLimiter = 100000;
								drawGreenSta(g);
								// OFPA display for this side.
								if (FmcVnavDes.ofpaDisplayed && FmcVnavDes.onNdL && efisSideL || FmcVnavDes.onNdR && !efisSideL) {
									FmcVnavDes.ofpaPreparer.drawOnNd(g, this);
								}
								drawRoute(g);
								drawRunway(g, rteInView.origRwy);
								drawRunway(g, rteInView.destRwy);
								if (isRteModified) {
									drawRunway(g, rteAct.origRwy);
									drawRunway(g, rteAct.destRwy);
								}
								if (ff1) {
									FmcFixInfo.page1.postRender(g, this);
								}
								if (ff2) {
									FmcFixInfo.page2.postRender(g, this);
								}
								if (ff3) {
									FmcFixInfo.page3.postRender(g, this);
								}
								if (ff4) {
									FmcFixInfo.page4.postRender(g, this);
								}
							}
						} else {
							drawMapFlag(g, 76, 86);
						}
					}
					drawTraffic(g);
					// Aircraft symbol.
					g.setStroke(stroke25);
					g.setColor(colUltraWhite);
					g.draw(acftShape);
				}
			} else {
				// Expanded and plan layouts; the LCD plan view has no MAG/TRU, heading digits or
				// window.
				if (updateAll) {
					if (!lcdPlan) {
						drawMagTru(g);
					}
				} else {
					// Clear the areas that are redrawn.
					g.setColor(Color.BLACK);
					g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
					g.fillRect(-44, -516, 88, 41);
					g.fillRect(-153, -479, 306, 26);
					g.fillRect(-331, -457, 554, 29);
					g.fillRect(-333, -432, 666, 593 - idsLcdOffsY);
					g.fillRect(-315, -478 + idsLcdOffsY, 60, 25);
					if (mode > 1) {
						g.fillRect(134, -521 + idsLcdOffsY, 65, 58);
					}
					g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				}
				if (!lcdPlan) {
					g.setStroke(stroke350);
					if (hdgFail) {
						// Amber 'HDG' or 'TRK' failure flag.
						g.translate(-199, -566);
						g.setColor(colAmber);
						Core.efisFont.writeWord(g, hdgUp ? "HDG" : "TRK", 187, 71, .05f);
						g.setStroke(stroke20);
						g.drawRect(178, 60, 43, 23);
						g.setTransform(transNoHdg);
						g.setStroke(stroke25);
						g.setColor(colUltraWhite);
						g.setStroke(stroke350);
						// RMI source labels.
						if (Option.lcdIds == 0) {
							drawRmiDataCrt(g);
						} else {
							drawRmiDataLcd(g);
						}
					} else {
						// Hdg digits.
						if (!hdgNumeralsOn) {
							g.setColor(colUltraWhite);
							Core.efisFont.writeWord(g, "-", -17, -495, .065f);
							Core.efisFont.writeWord(g, "-", 0, -495, .065f);
							Core.efisFont.writeWord(g, "-", 17, -495, .065f);
						} else {
							g.setStroke(stroke350);
							g.setColor(colUltraWhite);
							Core.efisFont.writeNumber(g, hdgDig1, -17, -495, .065f);
							Core.efisFont.writeNumber(g, hdgDig2, 0, -495, .065f);
							Core.efisFont.writeNumber(g, hdgDig3, 17, -495, .065f);
						}
					}
					g.setStroke(stroke20);
					g.setColor(colWhite);
					if (!lowScale) {
						g.draw(pHdgWindow);
					}
				}
				// Heading window (lcd/expanded).
				if (!lcdPlan) {
					// Clips to the expanded heading window, ten units narrower on each side at low
					// scale; the clip stays in force for the map below.
					if (lowScale) {
						g.clipRect(-316, -481, 633, 635 - idsLcdOffsY);
					} else {
						g.clipRect(-326, -481, 650, 635 - idsLcdOffsY);
					}
					// Raster overlay (weather radar or terrain) inside the heading window.
					if (rasterDisplayed) {
						g.scale(5.64, 5.64);
						if (!Core.ndAntiAliasOn) {
							g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
						}
						g.drawImage(raster.buff, -60, -80, null);
						if (!Core.ndAntiAliasOn) {
							g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
						}
						// 0.1773... is 1/5.64, undoing the raster scale while keeping the clip.
						g.scale(0.1773049645390071, 0.1773049645390071);
					}
				}
				g.setStroke(stroke20);
				g.setColor(colWhite);
				if (mode < 3) {
					// Weather range arcs at radii 340, 227 and 113, the same as the track line
					// marks, when the option is on and weather or terrain is shown outside mode 0.
					if (Option.wxrRangeArcs && mode > 0 && (wxrOn || terrOn)) {
						g.drawArc(-340, -340, 680, 680, 20, 140);
						g.drawArc(-227, -227, 454, 454, 0, 180);
						g.drawArc(-113, -113, 226, 226, 0, 180);
					}
					// Heading up: track line turned by trackAdd, with a gap over the trend vector;
					// labels beside the arcs are shifted 4 right and 12 up.
					if (hdgUp) {
						g.rotate(trackAdd);
						if (alignPhaseMap == 4) {
							if (trendVectorShape != null) {
								g.draw(vecGapExp);
							} else {
								g.drawLine(0, -7, 0, -454);
							}
						}
						// Range digits beside the weather range arcs.
						if (Option.wxrRangeArcs && (wxrOn || terrOn) && mode != 0) {
							g.translate(4, -12);
							if (rangeChangedTimer <= 0) {
								g.draw(pExpRangeDigits[range]);
							}
							g.translate(-4, 12);
						} else {
							// Regular range marks on the track line.
							g.drawLine(-5, -340, 5, -340);
							g.drawLine(-5, -227, 5, -227);
							g.drawLine(-5, -113, 5, -113);
							if (rangeChangedTimer <= 0) {
								g.draw(pExpRangeDigits[range]);
							}
						}
						g.rotate(-trackAdd);
						if (rangeRingOn && mode < 3) {
							g.draw(pRangeRing);
						}
					} else {
						if (rangeRingOn && mode < 3) {
							g.rotate(-trackAdd);
							g.draw(pRangeRing);
							g.rotate(trackAdd);
						}
						g.drawLine(0, -476, 0, -456);
						if (trendVectorShape != null) {
							g.draw(vecGapExp);
						} else {
							g.drawLine(0, -7, 0, -454);
						}
						// Range digits beside the weather range arcs.
						if (Option.wxrRangeArcs && (wxrOn || terrOn)) {
							g.translate(4, -12);
							if (rangeChangedTimer <= 0) {
								g.draw(pExpRangeDigits[range]);
							}
							g.translate(-4, 12);
						} else {
							// Regular range marks on the track line.
							g.drawLine(-5, -340, 5, -340);
							g.drawLine(-5, -227, 5, -227);
							g.drawLine(-5, -113, 5, -113);
							if (rangeChangedTimer <= 0) {
								g.draw(pExpRangeDigits[range]);
							}
						}
					}
				}

				// Target altitude range and map elements in expanded mode.
				if (mode == 2) {
					// Expanded altitude arc on a 440 circle with its top at -altRangeArc, spanning
					// 64 to 116 degrees.
					if (alignPhaseMap > 3 && hdgNumeralsOn && !map30Timeout) {
						if (targAltRangeArc > 0 && targAltRangeArc < 600) {
							g.setColor(colGreen);
							if (hdgUp) {
								g.rotate(trackAdd);
								g.draw(new Arc2D.Float(-220, -altRangeArc, 440, 440, 64, 52, Arc2D.OPEN));
								g.rotate(-trackAdd);
							} else {
								g.draw(new Arc2D.Float(-220, -altRangeArc, 440, 440, 64, 52, Arc2D.OPEN));
							}
						}
						placeOnMapLimiter = 100000;
						if (cduNavOn) {
							if (mapRangeDisagree) {
								drawMapDisagreeFlag(g, -166);
							} else {
								RoutesStby.drawRoute(g, this, cduNavLink);
							}
						} else {
							boolean ff1 = FmcFixInfo.page1.ndPreparer.drawOnNd(g, this);
							boolean ff2 = FmcFixInfo.page2.ndPreparer.drawOnNd(g, this);
							boolean ff3 = false;
							boolean ff4 = false;
							if (Option.ngFmc) {
								ff3 = FmcFixInfo.page3.ndPreparer.drawOnNd(g, this);
								ff4 = FmcFixInfo.page4.ndPreparer.drawOnNd(g, this);
							}
							placeOnMapLimiter = 397;
							// Draw the current position and IRS/GPS source data.
							drawIrsGps(g);
							drawCyanMap(g);
							placeOnMapLimiter = 100000;
							drawGreenSta(g);
							// OFPA display for this side.
							if (FmcVnavDes.ofpaDisplayed && FmcVnavDes.onNdL && efisSideL || FmcVnavDes.onNdR && !efisSideL) {
								FmcVnavDes.ofpaPreparer.drawOnNd(g, this);
							}
							drawRoute(g);
							drawRunway(g, rteInView.origRwy);
							drawRunway(g, rteInView.destRwy);
							if (isRteModified) {
								drawRunway(g, rteAct.origRwy);
								drawRunway(g, rteAct.destRwy);
							}
							if (ff1) {
								FmcFixInfo.page1.postRender(g, this);
							}
							if (ff2) {
								FmcFixInfo.page2.postRender(g, this);
							}
							if (ff3) {
								FmcFixInfo.page3.postRender(g, this);
							}
							if (ff4) {
								FmcFixInfo.page4.postRender(g, this);
							}
						}
					} else {
						drawMapFlag(g, -176, -166);
					}
				} else if (mode == 3) {
					// Plan mode: MAP flag with a CDU source or after the 30 map timeout; fix info
					// uses drawOnNdPlan, and there is no cyan map.
					if (cduNavOn || map30Timeout) {
						drawMapFlag(g, -176, -166);
					} else {
						// The route is drawn in plan mode only with more than three legs.
						if (rteInView.rteBody.legsAmo > 3) {
							placeOnMapLimiter = 100000;
							boolean ff1 = FmcFixInfo.page1.ndPreparer.drawOnNdPlan(g, this);
							boolean ff2 = FmcFixInfo.page2.ndPreparer.drawOnNdPlan(g, this);
							boolean ff3 = false;
							boolean ff4 = false;
							if (Option.ngFmc) {
								ff3 = FmcFixInfo.page3.ndPreparer.drawOnNdPlan(g, this);
								ff4 = FmcFixInfo.page4.ndPreparer.drawOnNdPlan(g, this);
							}
							drawGreenSta(g);
							drawRoute(g);
							drawRunway(g, rteInView.origRwy);
							drawRunway(g, rteInView.destRwy);
							if (isRteModified) {
								drawRunway(g, rteAct.origRwy);
								drawRunway(g, rteAct.destRwy);
							}
							if (ff1) {
								FmcFixInfo.page1.postRender(g, this);
							}
							if (ff2) {
								FmcFixInfo.page2.postRender(g, this);
							}
							if (ff3) {
								FmcFixInfo.page3.postRender(g, this);
							}
							if (ff4) {
								FmcFixInfo.page4.postRender(g, this);
							}
						}
					}
					// North marks: CRT shows N and an arrow at the upper right. LCD shows W, E, S,
					// N, the arrow and rings of radius 138 and 276 about planOffY, each as two
					// arcs leaving gaps at top and bottom where the range labels go.
					g.setColor(colGreen);
					if (Option.lcdIds == 0) {
						// North label and arrow.
						g.setStroke(stroke350);
						Core.efisFont.writeWord(g, "N", 289, -162, .05f);
						g.setStroke(stroke20);
						g.draw(pNorthArrowCrt);
						if (!hdgUp) {
							g.setColor(colWhite);
							g.drawLine(0, -476, 0, -456);
						}
					} else {
						// Compass letters, north arrow and plan range rings.
						g.setStroke(stroke350);
						Core.efisFont.writeWord(g, "W", -312, -174, .05f);
						Core.efisFont.writeWord(g, "E", 312, -174, .05f);
						Core.efisFont.writeWord(g, "S", 0, 138, .05f);
						Core.efisFont.writeWord(g, "N", -10, -495, .07f);
						g.setStroke(stroke20);
						g.draw(pNorthArrowLcd);
						g.setColor(colWhite);
						g.drawArc(-138, planOffY - 138, 276, 276, 99, 161);
						g.drawArc(-138, planOffY - 138, 276, 276, -81, 161);
						g.drawArc(-276, planOffY - 276, 552, 552, 95, 170);
						g.drawArc(-276, planOffY - 276, 552, 552, -85, 170);
						if (rangeChangedTimer <= 0) {
							g.setStroke(stroke500);
							Core.efisFont.writeWord(g, lcdPlanRangeNumber[range].inner, lcdPlanRangeNumber[range].relXi, planOffY - 138, .04f);
							Core.efisFont.writeWord(g, lcdPlanRangeNumber[range].inner, lcdPlanRangeNumber[range].relXi, planOffY + 138, .04f);
							Core.efisFont.writeWord(g, lcdPlanRangeNumber[range].outer, lcdPlanRangeNumber[range].relXo, planOffY - 276, .04f);
							Core.efisFont.writeWord(g, lcdPlanRangeNumber[range].outer, lcdPlanRangeNumber[range].relXo, planOffY + 276, .04f);
						}
					}
				}
				// Rose digits every 30 degrees, in tens of degrees. For a rose angle of 100
				// degrees (heading 260) deciHdgDeg is 3 and i = -2 to 1 give 21, 24, 27 and 30;
				// negative results wrap by +36.
				if (!lcdPlan) {
					g.setColor(colUltraWhite);
					g.setStroke(stroke350);
					g.rotate(roseRotDigits);
					if (hdgNumeralsOn) {
						for (int i = -2; i < 2; i++) {
							// Rotate the local coordinate system 30 degrees for each digit.
							g.rotate(0.5235987755982988);
							int dispHdg = ((i - deciHdgDeg) % 12) * 3;
							if (dispHdg < 0) {
								dispHdg += 36;
							}
							Core.efisFont.writeNumber(g, dispHdg, dispHdg < 10 ? 0 : 6, -417, .05f);
						}
					}
					g.setTransform(transNoHdg);
					if (!hdgFail) {
						g.setStroke(stroke20);
						g.rotate(roseRotMarks);
						// 22 marks 5 degrees apart, alternating 7 and 23 long, starting from
						// roseRotMarks (rose angle modulo 10 degrees plus 120), then the rose arc
						// of radius 454 from 44 to 136 degrees.
						for (int i = 0; i < 11; i++) {
							// Short and long rose marks, 5 degrees apart.
							g.rotate(0.08726646259971647);
							g.drawLine(0, 445, 0, 452);
							g.rotate(0.08726646259971647);
							g.drawLine(0, 429, 0, 452);
						}
						g.setTransform(transNoHdg);
						g.setStroke(stroke25);
						g.setColor(colUltraWhite);
						g.drawArc(-454, -454, 908, 908, 44, 92);
					} else {
						g.setStroke(stroke25);
						g.setColor(colUltraWhite);
					}
				}
				// As in the centred branch, the transform ends turned by trackAdd when heading up.
				if (hdgUp) {
					g.rotate(trackAdd);
				}
			}
			// Trend vector.
			if (trendVectorShape != null) {
				// Trend vector in the current, track-aligned transform.
				g.setStroke(trendVectorStroke);
				g.draw(trendVectorShape);
			}
			g.setStroke(stroke25);
			// Heading bug and RMI pointers.
			if (hdgNumeralsOn && !lcdPlan) {
				// Heading bug turned by hdgBugRot from the track-aligned frame; it needs MCP and
				// FCC power, with the dashed line in modes 0 and 1 or in mode 2 with
				// AfdsFcc.isHdgBugLong. Bearing pointers need a receiving, powered source that is
				// not DME only (VOR typeIdx 2) or ADF typeIdx 1.
				g.rotate(hdgBugRot - trackAdd);
				if (mcpAnyPowered && fccIsPowered) {
					g.setColor(colMagenta);
					g.draw(hdgBugShape);
					if (mode < 2 || mode == 2 && AfdsFcc.isHdgBugLong) {
						g.setStroke(hdgBugLineStroke);
						g.draw(hdgBugLineShape);
						g.setStroke(stroke25);
					}
				}
				g.rotate(-hdgBugRot);
				if (mode < 3) {
					if (rmiL == 1 && NavRadios.vorL.isReceiving && NavRadios.vorL.typeIdx != 2
							&& NavRadios.vorL.ea.isPowered || rmiL == -1 && NavRadios.adfL.isReceiving
							&& NavRadios.adfL.typeIdx != 1 && NavRadios.adfL.ea.isPowered) {
						g.setColor(rmiColorL);
						g.rotate(rmiRotL);
						g.draw(rmiShapeL);
						g.rotate(-rmiRotL);
					}
					if (rmiR == 1 && NavRadios.vorR.isReceiving && NavRadios.vorR.typeIdx != 2
							&& NavRadios.vorR.ea.isPowered || rmiR == -1 && NavRadios.adfR.isReceiving
							&& NavRadios.adfR.typeIdx != 1 && NavRadios.adfR.ea.isPowered) {
						g.setColor(rmiColorR);
						g.rotate(rmiRotR);
						g.draw(rmiShapeR);
						g.rotate(-rmiRotR);
					}
				}
				g.setColor(colUltraWhite);
				g.draw(whiteHdgPoiShape);
			} else {
				// Without heading numerals the same net turn of -trackAdd is applied, so both
				// branches leave the same transform.
				g.rotate(-trackAdd);
			}
			// Track up: back to the track-aligned frame.
			if (!hdgUp) {
				g.rotate(trackAdd);
			}
			// Traffic, CDI and aircraft symbol in expanded mode.
			if (!centered) {
				// Expanded traffic, CDI and aircraft symbol, drawn over the rose.
				drawTraffic(g);
			}
			if (!centered) {
				if (mode < 2) {
					cdi.drawActiveCdiExp(g);
				}
				if (mode < 3) {
					g.setStroke(stroke25);
					g.setColor(colUltraWhite);
					g.draw(acftShape);
				}
			}
			// Annunciations: only the first of red terrain, red windshear, amber terrain, amber
			// windshear; then TRAFFIC with OFFSCALE when a target is off scale, and the no-bearing
			// texts.
			if (!centered && !lcdPlan) {
				if (mode < 2) {
					cdi.drawDmeText(g);
				}
				g.setStroke(stroke350B);
				if (EgpwsTerr.alert == 2) {
					g.setColor(colRed);
					Core.efisFont.writeWord(g, "TERRAIN", 226, -267, .05f);
				} else if (Pws.ndMsg == 2) {
					g.setColor(colRed);
					Core.efisFont.writeWord(g, "WINDSHEAR", 201, -267, .05f);
				} else if (EgpwsTerr.alert == 1) {
					g.setColor(colAmber);
					Core.efisFont.writeWord(g, "TERRAIN", 226, -267, .05f);
				} else if (Pws.ndMsg == 1) {
					g.setColor(colAmber);
					Core.efisFont.writeWord(g, "WINDSHEAR", 201, -267, .05f);
				}
				if (Tcas.alertLevel >= 3) {
					g.setColor(colRed);
					if (tcasOffscale) {
						Core.efisFont.writeWord(g, "OFFSCALE", 230, -247, .05f);
					}
					Core.efisFont.writeWord(g, "TRAFFIC", 242, -227, .05f);
					drawTrafficText(g, 182, -207, -188);
				} else if (Tcas.alertLevel >= 1) {
					g.setColor(colAmber);
					if (tcasOffscale) {
						Core.efisFont.writeWord(g, "OFFSCALE", 230, -247, .05f);
					}
					Core.efisFont.writeWord(g, "TRAFFIC", 242, -227, .05f);
					drawTrafficText(g, 182, -207, -188);
				}
			} else {
				// Centred and plan layouts use other positions: a shift of 170, or -36 in plan
				// mode, undone afterwards.
				if (mode < 3) {
					g.translate(0, 170);
				} else {
					g.translate(0, -36);
				}
				g.setStroke(stroke350B);
				if (EgpwsTerr.alert == 2) {
					g.setColor(colRed);
					Core.efisFont.writeWord(g, "TERRAIN", 242, -374, .05f);
				} else if (Pws.ndMsg == 2) {
					g.setColor(colRed);
					Core.efisFont.writeWord(g, "WINDSHEAR", 218, -374, .05f);
				} else if (EgpwsTerr.alert == 1) {
					g.setColor(colAmber);
					Core.efisFont.writeWord(g, "TERRAIN", 242, -374, .05f);
				} else if (Pws.ndMsg == 1) {
					g.setColor(colAmber);
					Core.efisFont.writeWord(g, "WINDSHEAR", 218, -374, .05f);
				}
				if (Tcas.alertLevel >= 3) {
					g.setColor(colRed);
					if (tcasOffscale) {
						Core.efisFont.writeWord(g, "OFFSCALE", 230, -354, .05f);
					}
					Core.efisFont.writeWord(g, "TRAFFIC", 242, -334, .05f);
					drawTrafficText(g, 182, -314, -295);
				} else if (Tcas.alertLevel >= 1) {
					g.setColor(colAmber);
					if (tcasOffscale) {
						Core.efisFont.writeWord(g, "OFFSCALE", 230, -354, .05f);
					}
					Core.efisFont.writeWord(g, "TRAFFIC", 242, -334, .05f);
					drawTrafficText(g, 182, -314, -295);
				}
				if (mode >= 3) {
					g.translate(0, 36);
				}
			}
			// Shown while the range change timer is below 3.
			if (excessDataOn && rangeChangedTimer < 3) {
				g.setColor(colAmber);
				Core.efisFont.writeWord(g, "EXCESS DATA", -267, -280, .05f);
			}
			// Weather radar, terrain and traffic annunciations.
			if (Option.lcdIds == 0) {
				// Wxr/Terr
				if (wxrOn) {
					// Weather radar status above the mode, tilt and gain texts; failure, attitude
					// and test flags in amber.
					g.setColor(Color.BLACK);
					g.fill(pWxrBkgrCrt);
					if (!WxRadarBasics.isPowered) {
						g.setColor(colAmber);
						Core.efisFont.writeWord(g, "WXR", -316, -204, .05f);
						Core.efisFont.writeWord(g, "FAIL", -316, -181, .05f);
					} else {
						if (WxRadarBasics.attFail) {
							g.setColor(colAmber);
							Core.efisFont.writeWord(g, "WXR", -316, -204, .05f);
							Core.efisFont.writeWord(g, "ATT", -316, -181, .05f);
							if (WxRadarBasics.autoOn) {
								Core.efisFont.writeWord(g, "AUTOTILT FAIL", -316, -158, .05f);
							}
						} else if (WxRadarBasics.testOn) {
							g.setColor(colAmber);
							Core.efisFont.writeWord(g, "WXR", -316, -204, .05f);
							Core.efisFont.writeWord(g, "TEST", -316, -181, .05f);
						}
						g.setColor(colCyan);
						Core.efisFont.writeWord(g, raster.cont.modeStr, -316, -8, .05f);
						Core.efisFont.writeWord(g, raster.cont.tiltStr, -316, 15, .05f);
						Core.efisFont.writeWord(g, raster.cont.gainStr, -316, 38, .05f);
					}
				} else if (terrOn) {
					g.setColor(Color.BLACK);
					g.fill(pWxrBkgrCrt);
					if (!EgpwsTerr.fail) {
						if (Mawea.seSwTerrOvrd.val == 0) {
							g.setColor(colCyan);
							Core.efisFont.writeWord(g, "TERR", -316, -8, .05f);
							if (Option.terrPeaks) {
								drawTerrPeaks(g, 15, 38);
							}
						} else {
							g.setColor(colAmber);
							Core.efisFont.writeWord(g, "TERR", -316, -8, .05f);
							Core.efisFont.writeWord(g, "OVRD", -316, 15, .05f);
						}
					} else {
						g.setColor(colAmber);
						Core.efisFont.writeWord(g, "TERR", -316, -8, .05f);
						Core.efisFont.writeWord(g, "FAIL", -316, 15, .05f);
					}
				}
				// Traffic annunciations.
				boolean tcasField = false;
				// tcasField records whether the traffic background was painted, so the map option
				// box below uses a plain rectangle that does not overwrite it.
				if (!hdgFail) {
					if (tcasTestOn) {
						g.setColor(Color.BLACK);
						g.fill(pTfcBkgrCrt);
						tcasField = true;
						g.setColor(colCyan);
						if (Tcas.testTimer > 0) {
							Core.efisFont.writeWord(g, "TCAS", -319, -108, .04f);
							Core.efisFont.writeWord(g, "TEST", -278, -108, .04f);
							if (Tcas.taOnly) {
								Core.efisFont.writeWord(g, "TA ONLY", -319, -91, .04f);
							}
						}
					} else if (Tcas.tcasSysFail) {
						if (tfcOn) {
							g.setColor(Color.BLACK);
							g.fill(pTfcBkgrCrt);
							tcasField = true;
							g.setColor(colAmber);
							Core.efisFont.writeWord(g, "TCAS", -319, -115, .05f);
							Core.efisFont.writeWord(g, "FAIL", -319, -92, .05f);
						}
					} else if (Tcas.tcasOffMsg) {
						if (tfcOn) {
							g.setColor(Color.BLACK);
							g.fill(pTfcBkgrCrt);
							tcasField = true;
							g.setColor(colAmber);
							Core.efisFont.writeWord(g, "TCAS", -319, -115, .05f);
							Core.efisFont.writeWord(g, "OFF", -319, -92, .05f);
						}
					} else {
						if (tfcOn) {
							g.setColor(Color.BLACK);
							g.fill(pTfcBkgrCrt);
							tcasField = true;
							g.setColor(colCyan);
							Core.efisFont.writeWord(g, "TFC", -319, -108, .04f);
						}
						if (Tcas.taOnly) {
							if (!tfcOn) {
								g.setColor(Color.BLACK);
								g.fill(pTfcBkgrCrt);
								tcasField = true;
								g.setColor(colCyan);
							}
							Core.efisFont.writeWord(g, "TA ONLY", -319, -91, .04f);
						}
					}
				}
				// Map option words under the traffic box in mode 2; the TO or FROM word in mode 1.
				if (mode == 2) {
					if (anyNavMapOn) {
						g.setColor(Color.BLACK);
						if (tcasField) {
							g.fillRect(-329, -74, 52, 53);
						} else {
							g.fill(pArptBkgrCrt);
						}
						g.setColor(colCyan);
						if (arptOn) {
							Core.efisFont.writeWord(g, "ARPT", -319, -66, .04f);
						}
						if (wptOn) {
							Core.efisFont.writeWord(g, "WPT", -319, -49, .04f);
						}
						if (staOn) {
							Core.efisFont.writeWord(g, "STA", -319, -32, .04f);
						}
					}
				} else if (mode == 1) {
					cdi.drawToFromWord(g);
				}
				drawRmiDataCrt(g);
				drawPosUpdStrings(g, 100, 119);
				if (vtkDevVisible) {
					FmcVnavCalc.drawOnNd(g, this, 0);
				}
			} else {
				// LCD layout.
				if (wxrOn) {
					// LCD layout: the same logic with other positions and rectangles.
					g.setColor(Color.BLACK);
					g.fill(pWxrBkgrLcd);
					if (!WxRadarBasics.isPowered) {
						g.setColor(colAmber);
						Core.efisFont.writeWord(g, "WXR", -316, -197, .05f);
						Core.efisFont.writeWord(g, "FAIL", -316, -174, .05f);
					} else {
						if (WxRadarBasics.attFail) {
							g.setColor(colAmber);
							Core.efisFont.writeWord(g, "WXR", -316, -197, .05f);
							Core.efisFont.writeWord(g, "ATT", -316, -174, .05f);
							if (WxRadarBasics.autoOn) {
								Core.efisFont.writeWord(g, "AUTOTILT FAIL", -316, -151, .05f);
							}
						} else if (WxRadarBasics.testOn) {
							g.setColor(colAmber);
							Core.efisFont.writeWord(g, "WXR", -316, -197, .05f);
							Core.efisFont.writeWord(g, "TEST", -316, -174, .05f);
						}
						g.setColor(colCyan);
						Core.efisFont.writeWord(g, raster.cont.modeStr, -316, -48, .05f);
						Core.efisFont.writeWord(g, raster.cont.tiltStr, -316, -25, .05f);
						Core.efisFont.writeWord(g, raster.cont.gainStr, -316, -2, .05f);
					}
				} else if (terrOn) {
					g.setColor(Color.BLACK);
					g.fill(pWxrBkgrLcd);
					if (!EgpwsTerr.fail) {
						if (Mawea.seSwTerrOvrd.val == 0) {
							g.setColor(colCyan);
							Core.efisFont.writeWord(g, "TERR", -316, -48, .05f);
							if (Option.terrPeaks) {
								drawTerrPeaks(g, -25, -2);
							}
						} else {
							g.setColor(colAmber);
							Core.efisFont.writeWord(g, "TERR", -316, -48, .05f);
							Core.efisFont.writeWord(g, "OVRD", -316, -25, .05f);
						}
					} else {
						g.setColor(colAmber);
						Core.efisFont.writeWord(g, "TERR", -316, -48, .05f);
						Core.efisFont.writeWord(g, "FAIL", -316, -25, .05f);
					}
				}
				if (mode == 2) {
					if (anyNavMapOn) {
						g.setColor(Color.BLACK);
						g.fill(pArptBkgrLcd);
						g.setColor(colCyan);
						if (arptOn) {
							Core.efisFont.writeWord(g, "ARPT", -316, -110, .04f);
						}
						if (wptOn) {
							Core.efisFont.writeWord(g, "WPT", -316, -93, .04f);
						}
						if (staOn) {
							Core.efisFont.writeWord(g, "STA", -316, -76, .04f);
						}
					}
				} else if (mode == 1) {
					cdi.drawToFromWord(g);
				}
				// Traffic annunciations.
				if (!hdgFail) {
					if (tcasTestOn) {
						g.setColor(Color.BLACK);
						g.fillRect(-327, 10, 86, 57);
						g.setColor(colCyan);
						Core.efisFont.writeWord(g, "TCAS", -316, 31, .04f);
						Core.efisFont.writeWord(g, "TEST", -275, 31, .04f);
						if (Tcas.taOnly) {
							Core.efisFont.writeWord(g, "TA ONLY", -316, 54, .04f);
						}
					} else if (Tcas.tcasSysFail) {
						if (tfcOn) {
							g.setColor(Color.BLACK);
							g.fillRect(-327, 10, 81, 57);
							g.setColor(colAmber);
							Core.efisFont.writeWord(g, "TCAS", -316, 30, .05f);
							Core.efisFont.writeWord(g, "FAIL", -316, 53, .05f);
						}
					} else if (Tcas.tcasOffMsg) {
						if (tfcOn) {
							g.setColor(Color.BLACK);
							g.fillRect(-327, 10, 81, 57);
							g.setColor(colAmber);
							Core.efisFont.writeWord(g, "TCAS", -316, 30, .05f);
							Core.efisFont.writeWord(g, "OFF", -316, 53, .05f);
						}
					} else {
						if (tfcOn) {
							g.setColor(Color.BLACK);
							g.fillRect(-327, 10, 81, 57);
							g.setColor(colCyan);
							Core.efisFont.writeWord(g, "TFC", -316, 31, .04f);
						}
						if (Tcas.taOnly) {
							if (!tfcOn) {
								g.setColor(Color.BLACK);
								g.fillRect(-327, 10, 81, 57);
								g.setColor(colCyan);
							}
							Core.efisFont.writeWord(g, "TA ONLY", -316, 54, .04f);
						}
					}
				}
				drawRmiDataLcd(g);
				drawPosUpdStrings(g, 114, 133);
				if (vtkDevVisible) {
					FmcVnavCalc.drawOnNd(g, this, 14);
				}
			}
			// Wind arrow after resetting the clip, shifted by idsLcdOffsY and turned by relWindRad
			// about its own centre.
			if (windDisplayed) {
				// Reset the clip.
				g.setTransform(noTrans);
				g.setClip(Core.visuals.mainClip);
				g.setTransform(transNoHdg);
				g.setStroke(stroke20);
				g.setColor(colUltraWhite);
				g.translate(0, idsLcdOffsY);
				g.rotate(relWindRad, -285, -448);
				g.draw(pWind);
			} else if (anyAlignTimeDispNd) {
				g.setTransform(noTrans);
				g.setClip(Core.visuals.mainClip);
				g.setTransform(transNoHdg);
				g.setColor(Color.BLACK);
				// Countdown rows in the order L (iru 0), C (iru 2), R (iru 1), 23 apart; values
				// above 6 read '7+'.
				g.fillRect(-317, -476 + idsLcdOffsY, 91, 23);
				// Alignment countdown timers.
				g.setStroke(stroke350);
				g.setColor(colUltraWhite);
				int iL = InertialReference.iru[0].dispCountdown;
				int iC = InertialReference.iru[2].dispCountdown;
				int iR = InertialReference.iru[1].dispCountdown;
				int ey = -464 + idsLcdOffsY;
				int yC = ey;
				int yR = ey;
				yC += 23;
				yR += 46;
				if (InertialReference.iru[0].alignTimerDispOn) {
					Core.efisFont.writeWord(g, "L", -307, ey, .04f);
					Core.efisFont.writeWord(g, "MIN", -252, ey, .04f);
					if (iL > 6) {
						Core.efisFont.writeWord(g, "7+", -279, ey - 1.5f, .05f);
					} else {
						Core.efisFont.writeNumber(g, iL, -279, ey - 1.5f, .05f);
					}
				}
				if (InertialReference.iru[2].alignTimerDispOn) {
					Core.efisFont.writeWord(g, "C", -307, yC, .04f);
					Core.efisFont.writeWord(g, "MIN", -252, yC, .04f);
					if (iC > 6) {
						Core.efisFont.writeWord(g, "7+", -279, yC - 1.5f, .05f);
					} else {
						Core.efisFont.writeNumber(g, iC, -279, yC - 1.5f, .05f);
					}
				}
				if (InertialReference.iru[1].alignTimerDispOn) {
					Core.efisFont.writeWord(g, "R", -307, yR, .04f);
					Core.efisFont.writeWord(g, "MIN", -252, yR, .04f);
					if (iR > 6) {
						Core.efisFont.writeWord(g, "7+", -279, yR - 1.5f, .05f);
					} else {
						Core.efisFont.writeNumber(g, iR, -279, yR - 1.5f, .05f);
					}
				}
			}
			// Grid heading box.
			if (gridHdgOn) {
				// Grid heading box at the upper right, dashes without heading numerals.
				g.setTransform(noTrans);
				g.setClip(Core.visuals.mainClip);
				g.setTransform(transNoHdg);
				g.setStroke(stroke20);
				g.setColor(colWhite);
				g.drawRect(138, -517 + idsLcdOffsY, 57, 50);
				g.setColor(colUltraWhite);
				g.setStroke(stroke350);
				Core.efisFont.writeWord(g, "GRID", 152, -503 + idsLcdOffsY, .04f);
				if (!hdgNumeralsOn) {
					Core.efisFont.writeWord(g, "---", 154.5f, -483 + idsLcdOffsY, .05f);
				} else {
					Core.efisFont.write3DigNumber(g, gridHdg, 178.5f, -483 + idsLcdOffsY, .05f);
				}
			}
			// TCAS offscale test targets.
			if (tcasTestOn && centered && mode == 2 && range == 0) {
				// TCAS test off-scale targets at range 0 in centred map mode: black boxes 360
				// apart, then the two test targets.
				g.setTransform(noTrans);
				g.setClip(Core.visuals.mainClip);
				g.setTransform(transNoHdg);
				// Black boxes behind the offscale targets.
				g.translate(-180, -441);
				g.setColor(Color.BLACK);
				g.fillRect(-28, -33, 57, 53);
				g.fillRect(332, -33, 57, 53);
				Tcas.trg[1].drawTestOffscale();
				g.translate(360, 0);
				Tcas.trg[2].drawTestOffscale();
			}
			// Cover up the left and right edges.
			g.setTransform(transNoHdg);
			// Black strips cover anything drawn past the left and right edges and along yIds.
			g.setColor(Color.BLACK);
			g.fillRect(326, -528, 9, 672);
			g.fillRect(-335, -528, 9, 672);
			g.fillRect(-330, yIds, 654, 4);
		}
		// Back to the caller's transform and clip.
		g.setTransform(noTrans);
		g.setClip(Core.visuals.mainClip);
	}
	
	/**
	 * Chooses layout objects in the constructor and after a centring or mode change: brightness
	 * strokes and colours through runBrightnessDelta (forced by sensorUpd), scale factors through
	 * setMapRanges, CRT or LCD track line paths, and the heading bug, pointer, rose and aircraft
	 * shapes. centeredAndNoPln is computed before these choices.
	 */
	void setBasicGraphicObjects()
	{
		sensorUpd = true;		
		if (Core.situLoadedTime < 1)	runSensor();
		runBrightnessDelta();
		setMapRanges();
		centeredAndNoPln = centered && mode < 3;
		
		if (Option.lcdIds==0)//CRT
		{
			lcdPlan=false;
			planOffY = -164;
			pTrkLineCtrByMode[2].reset();
			// The centred map track line behind the aircraft ends at 114 on CRT and 92 on LCD;
			// entry 4 adds the line ahead from -227 to -7, used without a trend vector.
			pTrkLineCtrByMode[2].moveTo(0,227);pTrkLineCtrByMode[2].lineTo(0,114);
			pTrkLineCtrByMode[2].moveTo(-5,-113);pTrkLineCtrByMode[2].lineTo(5,-113);		
			pTrkLineCtrByMode[2].moveTo(-5,113);pTrkLineCtrByMode[2].lineTo(5,113);			
		
			pTrkLineCtrByMode[4].reset();		
			pTrkLineCtrByMode[4].moveTo(0,-227);pTrkLineCtrByMode[4].lineTo(0,-7);
			pTrkLineCtrByMode[4].moveTo(0,227);pTrkLineCtrByMode[4].lineTo(0,114);
			pTrkLineCtrByMode[4].moveTo(-5,-113);pTrkLineCtrByMode[4].lineTo(5,-113);		
			pTrkLineCtrByMode[4].moveTo(-5,113);pTrkLineCtrByMode[4].lineTo(5,113);
		}
		else //LCD
		{
			lcdPlan = mode==3;
			planOffY = -174;
			pTrkLineCtrByMode[2].reset();
			pTrkLineCtrByMode[2].moveTo(0,227);pTrkLineCtrByMode[2].lineTo(0,92);
			pTrkLineCtrByMode[2].moveTo(-5,-113);pTrkLineCtrByMode[2].lineTo(5,-113);		
			pTrkLineCtrByMode[2].moveTo(-5,113);pTrkLineCtrByMode[2].lineTo(5,113);			
		
			pTrkLineCtrByMode[4].reset();		
			pTrkLineCtrByMode[4].moveTo(0,-227);pTrkLineCtrByMode[4].lineTo(0,-7);
			pTrkLineCtrByMode[4].moveTo(0,227);pTrkLineCtrByMode[4].lineTo(0,92);
			pTrkLineCtrByMode[4].moveTo(-5,-113);pTrkLineCtrByMode[4].lineTo(5,-113);		
			pTrkLineCtrByMode[4].moveTo(-5,113);pTrkLineCtrByMode[4].lineTo(5,113);
			
		}
		
		
		if (centeredAndNoPln)
		{			
			if (Option.lcdIds==1)
			{
				idsLcdOffsY = 0;
				hdgBugShape = pHdgBugCtrLcd;
				hdgBugLineStroke = stroke25DashedCtrLcd;
			}
			else
			{
				idsLcdOffsY = 9;
				hdgBugShape = pHdgBugCtrCrt;
				hdgBugLineStroke = stroke25DashedCtrCrt;
			}
			hdgBugLineShape = new Line2D.Float(0f,0f,0f,-229f);
			whiteHdgPoiShape = pHdgTriangleCtr;
			rmiShapeL = pRmiArrowCtrL;
			rmiShapeR = pRmiArrowCtrR;			
			// VOR and ILS modes use the 5 degree rose, map mode the 10 degree rose.
			if (mode<2) 
			{
				ctrRoseLinesShape = pVorCtrRoseLines;
				ctrRoseDigitsShape = pVorCtrRoseDigits;
			}
			else
			{
				ctrRoseLinesShape = pMapCtrRoseLines;
				ctrRoseDigitsShape = pMapCtrRoseDigits;
			}
			acftShape = mode<2?pAcftCtrCdi:pAcftNorm;
		}
		else
		{		
			if (Option.lcdIds==1)
			{
				idsLcdOffsY = 0;
				hdgBugShape = pHdgBugExpLcd;
				hdgBugLineStroke = stroke25DashedExpLcd;
			}
			else
			{
				idsLcdOffsY = 9;
				hdgBugShape = pHdgBugExpCrt;
				hdgBugLineStroke = stroke25DashedExpCrt;
			}			
			hdgBugLineShape = new Line2D.Float(0f,0f,0f,-454f);
			whiteHdgPoiShape = pHdgTriangleExp;
			rmiShapeL = pRmiArrowExpL;
			rmiShapeR = pRmiArrowExpR;
			acftShape = pAcftNorm;
		}
		gpsShape = Option.lcdIds==1?pGpsLcd:pGpsCrt;		
	}
	
	/**
	 * Recomputes brightness strokes and colours when a sensor, voltage or raster change is
	 * flagged, then runs the sensor. fc combines the sensor values, maps to 0.6 to 1.1, is
	 * multiplied by brtVoltage.power and clamped to 0..1.
	 */
	void runBrightnessDelta()
	{		
		if (sensorUpd || brtVoltage.upd || assignBrightnessCtrlUpd)
		{//Intensity Control Logic
			assignBrightnessCtrlUpd=false;
			float fc;
			// sensorAdd 0 and actSensor 1 give 0.25, then 0.6 + 0.125 = 0.725 at full power.
			fc = sensorAdd+actSensor/4f;
			if (fc > actSensor) fc = actSensor;

			fc = 0.6f+fc*0.5f;
			fc *= brtVoltage.power;
			if (fc < 0) fc=0;
			else if (fc > 1) fc=1;
			// raster may not be set yet; setRasterReference requests another pass through this
			// block once it is.
			if (raster != null) raster.setSensorAlphaAdd(fc);
			// Strokes widen only above fc 0.5: fc 0.725 gives (0.725 - 0.5) × 2.5 = 0.5625, so
			// stroke25 is about 3.06 wide.
			strokeAdd=((fc>0.5f?fc:0.5f)-0.5f)*2.5f;			

			
			stroke500 = new BasicStroke(50f+strokeAdd*25f,1,1);
			stroke350B = new BasicStroke((35f+strokeAdd*15f)*1.2727272727f,1,1);
			stroke350 = new BasicStroke(35f+strokeAdd*15f,1,1);
			stroke25 = new BasicStroke(2.5f+strokeAdd,1,1);
			stroke20 = new BasicStroke(2f+strokeAdd,1,1);
			stroke15 = new BasicStroke(1.5f+strokeAdd,1,1);
			
			stroke25DashedCtrLcd = new BasicStroke(2.5f+strokeAdd,1,1,1f,dashBugLcd,34f);
			stroke25DashedExpLcd = new BasicStroke(2.5f+strokeAdd,1,1,1f,dashBugLcd,31f);
			stroke25DashedCtrCrt = new BasicStroke(2.5f+strokeAdd,1,1,1f,dashBugCrt,30f);
			stroke25DashedExpCrt = new BasicStroke(2.5f+strokeAdd,1,1,1f,dashBugCrt,33f);
			strokeExpCdiLine = new BasicStroke(2f+strokeAdd,1,1,1f,dashExpCdiLn,0f);			
			strokeRawRadial = new BasicStroke(2.5f+strokeAdd,1,1,1f,dashRawRadial,0f);
			
			stroke25DashedInactRoute = new BasicStroke(2.5f+strokeAdd,1,1,1f,dashInactRou,1f);
			stroke25DashedModRoute = new BasicStroke(2.5f+strokeAdd,1,1,1f,dashModRou,1f);
			stroke25DashedOffsetRoute = new BasicStroke(2.5f+strokeAdd,1,1,1f,dashOffsetRou,1f);
			stroke25DashedOffpathDes = new BasicStroke(2.5f+strokeAdd,1,1,1f,dashOffpathDes,1f);
			stroke25DashedFixCircle = new BasicStroke(2.5f+strokeAdd,1,1,1f,Option.lcdIds!=0?dashFixCircleLcd:dashFixCircleCrt,1f);
			
			// With fc 0.725, c clamps to 255 and c2 is 217 - 190 = 27, giving magenta (255, 27,
			// 255); amber and white saturate at 255, cyan is (25, 191, 255) and green (0, 255, 0).
			int c,c2,c3;
			c = (int)(fc*1000f);
			if (c>255) c=255;
			c2 = (int)(fc*300f)-190;
			if (c2 < 0) 
			{
				c2 = 0;
			}
			else if (c2 > 255) c2=255;
			colMagenta = new Color(c,c2,c);
			colRed = new Color(c,c2,(int)(c2*0.75f));
			
			c = (int)(fc*800f);
			if (c>255) c=255;
			c3=(int)(fc*500f);
			if (c3>255) c3=255;
			colAmber = new Color(c,c3,0);
			colUltraWhite = new Color(c,c,c);
			colCyan = new Color((int)(c2*0.95f),(int)(c*0.75f),c);
			c = (int)(fc*600f);
			if (c>255) c=255;
			colWhite = new Color((int)(c*0.9f),(int)(c*0.9f),c);
			colGreen = new Color(0,c,0);
			// Pointer colours are reassigned because the colour objects above are new.
			rmiColorL = rmiL==1?colGreen:colCyan;
			rmiColorR = rmiR==1?colGreen:colCyan;
			// After a sensor update a request is placed on brtVoltage.safeUpd.
			if (sensorUpd) brtVoltage.safeUpd.setRequest();
			
		
		}
		runSensor();
	}

	/**
	 * Divides the base scales by rangeFac, and by 0.83 less in LCD plan mode: range 2 gives f = 4
	 * and nm2map 22.725, in LCD plan f = 3.32 and nm2map about 27.4. The range ring is rebuilt at
	 * the new scale.
	 */
	private void setMapRanges()
	{		
		float f = (float)rangeFac[range];
		if (Option.lcdIds!=0 && mode==3) f*=0.83f;
		nm2pix = 0.7567f / f;
		nm2map = 90.9f / f;
		extRwyCtrLine = nm2map * 14.2f;		
		compassRadius = 312147.4f / f;
		midLatsScale = 490000.f / f;		
		setRangeRing();
	}
	/**
	 * Traffic range in feet and off-scale edge: centred layouts use half the expanded range and
	 * edge -227, expanded 0.92 of it and -417.68. Range 1 centred: 10 × 0.5 = 5 nm, about 30380.
	 */
	void setTcasRef()
	{
		if (centered)
		{
			rangeNm = rangeNmExp[range]*0.50f;
			rangeFt = (float) (rangeNm / 0.00016457883);
			tcasCompassEdge = -227;
		}
		else
		{
			rangeNm = rangeNmExp[range]*0.92f;
			rangeFt = (float) (rangeNm / 0.00016457883);
			tcasCompassEdge = -417.68f;
		}	
	}
	
	/**
	 * Twelve marks on a 3 nm circle: dots on the axes and diamonds between, 30 degrees apart. Each
	 * translate moves all marks appended so far, so every new mark is appended at the origin;
	 * summing later translations places the first dot at (3, 0) nm and the last diamond at (-1.5,
	 * -2.598), both 3 out, centred on the origin. At range 0 the radius is 272.7.
	 */
	void setRangeRing()
	{
		float nm = nm2map;
		float nm3 = nm*3f;
		float nm6 = nm3*2f;
		AffineTransform at = new AffineTransform();
		final float sin60 = nm * 2.5981f;		
		final float sin30 = nm * 1.5f;
		pRangeRing.reset();
		at.setToTranslation(-nm3,0f);
		pRangeRing.transform(at);
		pRangeRing.append(new Ellipse2D.Float(-3f,-3f,6f,6f),false);
		at.setToTranslation(nm6,0f);
		pRangeRing.transform(at);
		pRangeRing.append(new Ellipse2D.Float(-3f,-3f,6f,6f),false);
		at.setToTranslation(-nm3,-nm3);
		pRangeRing.transform(at);
		pRangeRing.append(new Ellipse2D.Float(-3f,-3f,6f,6f),false);
		at.setToTranslation(0,nm6);
		pRangeRing.transform(at);
		pRangeRing.append(new Ellipse2D.Float(-3f,-3f,6f,6f),false);
		at.setToTranslation(-sin30,-nm3+sin60);
		pRangeRing.transform(at);
		pRangeRing.append(pRangeRingDiamond,false);
		at.setToTranslation(sin30-sin60,-sin60+sin30);
		pRangeRing.transform(at);
		pRangeRing.append(pRangeRingDiamond,false);
		at.setToTranslation(0,-sin30-sin30);
		pRangeRing.transform(at);
		pRangeRing.append(pRangeRingDiamond,false);
		at.setToTranslation(sin60-sin30,sin30-sin60);
		pRangeRing.transform(at);
		pRangeRing.append(pRangeRingDiamond,false);
		at.setToTranslation(sin30+sin30,0f);
		pRangeRing.transform(at);
		pRangeRing.append(pRangeRingDiamond,false);
		at.setToTranslation(-sin30+sin60,sin60-sin30);
		pRangeRing.transform(at);
		pRangeRing.append(pRangeRingDiamond,false);
		at.setToTranslation(0,sin30+sin30);
		pRangeRing.transform(at);
		pRangeRing.append(pRangeRingDiamond,false);
		at.setToTranslation(-sin60+sin30,-sin30+sin60);
		pRangeRing.transform(at);
		pRangeRing.append(pRangeRingDiamond,false);
		at.setToTranslation(-sin30,-sin60);
		pRangeRing.transform(at);		
	}
	
	/**
	 * Traffic rotation: heading plus magnetic variation, less the track offset when track up.
	 */
	void set1HzItems()
	{
		irsOffRot = heading+magVar;
		if (!hdgUp) irsOffRot-=trackAdd;		
	}
	/**
	 * Stores the raster and requests a brightness pass, so the raster receives its alpha.
	 */
	void setRasterReference(WxRadarBasics.NdImage ni)
	{
		raster = ni;
		assignBrightnessCtrlUpd = true;
	}

    /**
     * Reads this frame's state for one display side into fields and sets the update flags drawIt
     * reads; it must run before drawIt each frame and after setRasterReference.
     */
    void setDataFromEiu(AfdsFcc.Fcc fcc, final int navSrce, FmcRte.Rte cduRte, EiuSystem.Eiu eiu, InertialReference.InertialReferenceUnit iru, InertialReference.InertialReferenceUnit iruForAltnHdg, int iruForAltnHdgDropout, AirData.AirDataComputer adc, EfisControlPanel efisCtrlPnl) {

        delt = deltTime.nextDeltaTime();
        efisSideL = efisCtrlPnl.side == 0;

// update flags, false unless the value changed this frame
        updNd = InertialReference.updHdgRefMag;
        // Flags start false and are set only when a value changes this frame.
        updRange = false;
        updHeading = raster.upd && Core.delta < 30;
        updGroundSpd = false;
        updTas = false;
        map30TimeoutUpd = false;
        actWptNameUpd = false;
        actWptDistUpd = false;
        updActWptEta = false;

        if (Core.isPaused()) {
            updHeading = false;
            return;
        }

        if (magFlash != InertialReference.magWarnFlash) {
            magFlash = InertialReference.magWarnFlash;
            magFlashUpd = true;
        } else {
            magFlashUpd = false;
        }

        iruAltnHdg = iruForAltnHdg;

// Resolve rte In View
        rteInView = cduRte;
// Resolve rteActive

        if (rteInView.rteId == 0) {
            isRteModified = FmcRte.legsModified;
            if (rteAct != ((FmcRte.rteActive == 1) ? FmcRte.rte1 : FmcRte.rte2)) {
                rteAct = ((FmcRte.rteActive == 1) ? FmcRte.rte1 : FmcRte.rte2);
                actWptNameUpd = true;
            }
        } else {
            isRteModified = false;
            if (rteAct != ((FmcRte.rteActive == 1) ? FmcRte.rte1 : (FmcRte.rteActive == 2) ? FmcRte.rte2 : rteInView)) {
                rteAct = ((FmcRte.rteActive == 1) ? FmcRte.rte1 : (FmcRte.rteActive == 2) ? FmcRte.rte2 : rteInView);
                actWptNameUpd = true;
            }
        }

// Resolve map position source
        int iruIdx;
        pred = FmcVnav.predA;
        cduNavLink = RoutesStby.cduL;

        if (navSrce == 0) {  // L
            if (cduNavOn) {
                cduNavOn = false;
                actWptNameUpd = true;
                actWptDistUpd = true;
                updActWptEta = true;
            }
            fmcPos = FmcGlobal.posL;
            mapOffTimer = fmcPos.mapOffTimer;
            iruIdx = fmcPos.iruIdx;
            mapLat = fmcPos.lat;
            mapLon = fmcPos.lon;
            mapTruHdg = fmcPos.trueHdg;
            mapProjection = fmcPos.projection;
            mapPolarX = fmcPos.polarX;
            mapPolarY = fmcPos.polarY;
            if (efisCtrlPnl.all.ndMode == 3) {
                FmcGlobal.setPlanStepCoords(stpPos, rteInView.rteBody, Routes.stepL);
            } else {
                stpPos.lat = fmcPos.lat;
                stpPos.lon = fmcPos.lon;
            }
        } else if (navSrce == 1) {  // R
            if (cduNavOn) {
                cduNavOn = false;
                actWptNameUpd = true;
                actWptDistUpd = true;
                updActWptEta = true;
            }
            fmcPos = FmcGlobal.posR;
            mapOffTimer = fmcPos.mapOffTimer;
            iruIdx = fmcPos.iruIdx;
            mapLat = fmcPos.lat;
            mapLon = fmcPos.lon;
            mapTruHdg = fmcPos.trueHdg;
            mapProjection = fmcPos.projection;
            mapPolarX = fmcPos.polarX;
            mapPolarY = fmcPos.polarY;
            if (efisCtrlPnl.all.ndMode == 3) {
                FmcGlobal.setPlanStepCoords(stpPos, rteInView.rteBody, Routes.stepR);
            } else {
                stpPos.lat = fmcPos.lat;
                stpPos.lon = fmcPos.lon;
            }
        } else {  // CDUs
            if (!cduNavOn) {
                cduNavOn = true;
                actWptNameUpd = true;
                actWptDistUpd = true;
                updActWptEta = true;
            }
            mapOffTimer = 0;
            if (navSrce == 2) {  // CDU L
                mapRangeDisagree = false;
                fmcPos = FmcGlobal.posL;
                iruIdx = 0;
                mapLat = RoutesStby.cduL.iru.lat;
                mapLon = RoutesStby.cduL.iru.lon;
                mapTruHdg = RoutesStby.cduL.iru.computedHdgT;
                if (efisCtrlPnl.all.ndMode == 3) {
                    stpPos.lat = RoutesStby.cduL.rteUse.leg[2].lat;
                    stpPos.lon = RoutesStby.cduL.rteUse.leg[2].lon;
                } else {
                    stpPos.lat = mapLat;
                    stpPos.lon = mapLon;
                }
            } else if (navSrce == 3) {  // CDU R
                mapRangeDisagree = false;
                cduNavLink = RoutesStby.cduR;
                fmcPos = FmcGlobal.posR;
                iruIdx = 1;
                mapLat = RoutesStby.cduR.iru.lat;
                mapLon = RoutesStby.cduR.iru.lon;
                mapTruHdg = RoutesStby.cduR.iru.computedHdgT;
                if (efisCtrlPnl.all.ndMode == 3) {
                    stpPos.lat = RoutesStby.cduR.rteUse.leg[2].lat;
                    stpPos.lon = RoutesStby.cduR.rteUse.leg[2].lon;
                } else {
                    stpPos.lat = mapLat;
                    stpPos.lon = mapLon;
                }
            } else {  // CDU C
                // range disagree is flagged only on the right side
                mapRangeDisagree = !efisSideL && Core.efisControlPanelL.all.ndRange != Core.efisControlPanelR.all.ndRange;
                cduNavLink = RoutesStby.cduC;
                fmcPos = FmcGlobal.posL;
                iruIdx = 2;
                mapLat = RoutesStby.cduC.iru.lat;
                mapLon = RoutesStby.cduC.iru.lon;
                mapTruHdg = RoutesStby.cduC.iru.computedHdgT;
                if (efisCtrlPnl.all.ndMode == 3) {
                    stpPos.lat = RoutesStby.cduC.rteUse.leg[2].lat;
                    stpPos.lon = RoutesStby.cduC.rteUse.leg[2].lon;
                } else {
                    stpPos.lat = mapLat;
                    stpPos.lon = mapLon;
                }
            }

            mapProjection = cduProjection;

            // polar coordinates near the poles
            if (mapLat > 1.2566370614359172) {
                double p = 1.5707963267948966 - mapLat;
                mapPolarX = Math.sin(mapLon) * p;
                mapPolarY = Math.sqrt((p * p) - (mapPolarX * mapPolarX));
                if ((mapLon > 1.5707963267948966) || (mapLon < -1.5707963267948966)) {
                    mapPolarY = -mapPolarY;
                }
            } else if (mapLat < -1.2566370614359172) {
                double p = 1.5707963267948966 + mapLat;
                mapPolarX = Math.sin(mapLon) * p;
                mapPolarY = Math.sqrt((p * p) - (mapPolarX * mapPolarX));
                if ((mapLon < 1.5707963267948966) && (mapLon > -1.5707963267948966)) {
                    mapPolarY = -mapPolarY;
                }
            }

            if (Math.abs(mapLat) < 1.3089969389957472) {
                cduProjection.setConstants(mapLat - 0.03490658503988659, mapLat + 0.03490658503988659, mapLat, mapLon);
            }


        }

        if (map30Timeout != (mapOffTimer > 30)) {
            map30Timeout = (mapOffTimer > 30);
            map30TimeoutUpd = true;
            actWptNameUpd = true;

        }
        if (map01Timeout != (mapOffTimer > 1)) {
            map01Timeout = (mapOffTimer > 1);
            actWptDistUpd = true;
            updActWptEta = true;
        }
        stpPos.setProjectionConstants();
        stpPos.calcPolarGrid();

// update flags if a value has changed
        if ((actWptNameUpdCode != rteAct.rteBody.actWptNameUpdCode) ||
                (cduWptNameUpdCode != cduNavLink.rteA.actWptNameUpdCode)) {
            actWptNameUpdCode = rteAct.rteBody.actWptNameUpdCode;
            cduWptNameUpdCode = cduNavLink.rteA.actWptNameUpdCode;
            actWptNameUpd = true;
            actWptDistUpd = true;
        }
        if (cduWptDistUpdCode != cduNavLink.rteA.actWptDistUpdCode) {
            cduWptDistUpdCode = cduNavLink.rteA.actWptDistUpdCode;
            actWptDistUpd = true;
        }
        if (rteAct.rteBody.ndDistToAct10 < 1000) {
            if (actWptDist != rteAct.rteBody.ndDistToAct10) {
                actWptDist = rteAct.rteBody.ndDistToAct10;
                actWptDistUpd = true;
            }
        } else {
            if (actWptDist != rteAct.rteBody.ndDistToAct) {
                actWptDist = rteAct.rteBody.ndDistToAct;
                actWptDistUpd = true;
            }
        }
        if ((actWptEtaUpdCode != Routes.actWptEtaUpdCode) ||
                (cduWptTtgUpdCode != cduNavLink.prog.actWptTtgUpdCode)) {
            actWptEtaUpdCode = Routes.actWptEtaUpdCode;
            cduWptTtgUpdCode = cduNavLink.prog.actWptTtgUpdCode;
            updActWptEta = true;
        }

        if ((attTimer != iru.attTimer) || (tcasTestOn != Tcas.testOn)) {
            attTimer = iru.attTimer;
            tcasTestOn = Tcas.testOn;
            updNd = true;
        }

// Resolve no-blue station pointer indices, 999 hides a duplicate
        ndNoBlueIdxL = NavRadios.vorL.ndNoBlueIdx;
        ndNoBlueIdxR = ((NavRadios.vorR.ndNoBlueIdx == ndNoBlueIdxL)
                && ((NavRadios.vorR.crsDegSelected == 720) ||
                (NavRadios.vorR.crsDegSelected == NavRadios.vorL.crsDegSelected)))
                ? 999 : NavRadios.vorR.ndNoBlueIdx;
        if ((ndNoBlueIdxL == ndNoBlueIdxR) && (NavRadios.vorR.crsDegSelected != 720) && (NavRadios.vorL.crsDegSelected == 720)) {
            ndNoBlueIdxL = 999;
        }

        if (alignPhaseMap != InertialReference.iru[iruIdx].alignPhase) {
            alignPhaseMap = InertialReference.iru[iruIdx].alignPhase;
            updNd = true;
        }
// IRS reference label, boxed for a while after a change
        if ((FmcGlobal.goodIrusAmount == 3)
                && (!FmcGlobal.splitIrsOperation)) {
            if (irsRefStr != "IRS(3)") {
                irsRefStr = "IRS(3)";
                irsRefBoxedTimer = 10000;
            }
        } else if (FmcGlobal.goodIrusAmount == 0) {
            if (irsRefStr != null) {
                irsRefStr = null;
                irsRefBoxedTimer = 10000;
            }
        } else {
            if (irsRefStr != InertialReference.iru[iruIdx].ndStr) {
                irsRefStr = InertialReference.iru[iruIdx].ndStr;
                irsRefBoxedTimer = 10000;
            }
        }
        if (irsRefBoxedTimer > 0) irsRefBoxedTimer -= delt;

        srceIls = efisSideL ? EiuSystem.ilsPriorityCp : EiuSystem.ilsPriorityFo;
        if (srceIlsEx != srceIls) {
            srceIlsEx = srceIls;
            updNd = true;
        }

        boolean b = ((InertialReference.iru[iruIdx].alignPhase == 4) && InertialReference.iru[iruIdx].windOn && hdgNumeralsOn && (InertialReference.iru[iruIdx].adcTas > 100));
        if (windDisplayed != b) {
            windDisplayed = b;
            updNd = true;
        }
// align timers are shown only if the option is set and no wind is displayed
        b = (Option.irsAlignTimers && InertialReference.anyAlignTimeDispNd && !windDisplayed);
        if (anyAlignTimeDispNd != b) {
            anyAlignTimeDispNd = b;
            updNd = true;
        }


// RMI source selection
        if (rmiL != efisCtrlPnl.all.adfL) {
            rmiL = efisCtrlPnl.all.adfL;
            rmiColorL = rmiL == 1 ? colGreen : colCyan;
            updNd = true;
        }
        if (rmiR != efisCtrlPnl.all.adfR) {
            rmiR = efisCtrlPnl.all.adfR;
            rmiColorR = rmiR == 1 ? colGreen : colCyan;
            updNd = true;
        }

        if (centered != (efisCtrlPnl.all.ctr != 0)) {
            centered = (efisCtrlPnl.all.ctr != 0);
            setBasicGraphicObjects();
            setTcasRef();
            updNd = true;
        }

        if (mode != efisCtrlPnl.all.ndMode) {
            mode = efisCtrlPnl.all.ndMode;
            if (mode != 2) trendVectorShape = null;
            setBasicGraphicObjects();
            updNd = true;
        }

        if (alignPhaseAi != iru.alignPhase) {
            alignPhaseAi = iru.alignPhase;
            updNd = true;
        }
        if (alignPhaseAltnHdg != iruForAltnHdg.alignPhase) {
            alignPhaseAltnHdg = iruForAltnHdg.alignPhase;
            updNd = true;
            updGroundSpd = true;
        }
        if (hdgUp != (Option.mapHdgUp || (mode < 2))) {
            hdgUp = Option.mapHdgUp || (mode < 2);
            updNd = true;
        }
// heading failure flag and heading numerals visibility
        boolean hf = (alignPhaseAltnHdg < 2) && ((iruForAltnHdg.attTimer < 10.0f) || !hdgUp || (MainPanels.hdgTru != 0));
        boolean hno = (!hf && (iruForAltnHdgDropout <= 0) && iruForAltnHdg.showsHeading());

        if ((hdgNumeralsOn != hno) || (hdgFail != hf)) {
            hdgNumeralsOn = hno;
            hdgFail = hf;
            updNd = true;
            updGroundSpd = true;
        }

        if (Option.lcdIds == 0) {
            lcdPlan = false;
            planOffY = -164;
        } else {
            lcdPlan = (mode == 3);
            planOffY = -174;
        }

        if (raster.blank) updNd = true;

        rangeChangedTimer = efisCtrlPnl.rangeChangedTimer;

// range change
        if (range != efisCtrlPnl.all.ndRange) {
            range = efisCtrlPnl.all.ndRange;
            skipper = 2;
            setMapRanges();
            setTcasRef();
            updNd = true;
            updRange = true;
        }

// heading update every skipper frames
        if (!raster.upd || Core.delta >= 30) {
            frameSkip++;
            if (frameSkip >= skipper) {
                frameSkip = 0;
                updHeading = true;
            }
        }

        if (tas != (int) InertialReference.iru[iruIdx].adcTas) {
            if (AirData.adc[InertialReference.iru[iruIdx].adcSourceIdx].computedMach >= 1.0f) tas = 99;
            else tas = (int) InertialReference.iru[iruIdx].adcTas;
            updTas = true;
        }

// update ground speed only when the whole-knot value changes
        if (gSpeed != (int) Aerodynamics.gsReal) {
            gSpeed = (int) Aerodynamics.gsReal;
            updGroundSpd = true;
        }
// trend vector
        if ((Math.abs(bank - InertialReference.iru[iruIdx].computedBank) > 0.001f) ||
                ((Aerodynamics.gsReal < 160.0f) && (Math.abs(Aerodynamics.actHdgVelPerSec) > 0.001f))
                || updNd || (gSpeed10 != (int) (Aerodynamics.gsReal * 3)) || updRange || map30TimeoutUpd || (strokeAddEx != strokeAdd)) {
            strokeAddEx = strokeAdd;
            if ((gSpeed > 30) && (mode == 2) && (alignPhaseMap > 3) && !map30Timeout) {
                float gSpd = Aerodynamics.gsReal;

                // below 160 kt blend bank with the heading rate, below 110 kt use the heading rate only
                bank = InertialReference.iru[iruIdx].computedBank;
                if (gSpd < 160.0f) {
                    float hvps = Aerodynamics.actHdgVelPerSec * -2.5f;
                    if (gSpd < 110.0f) bank = hvps;
                    else {
                        float gf = (160.0f - gSpd) / 50.0f;
                        bank = (hvps * gf) + (bank * (1.0f - gf));
                    }
                }
                gSpeed10 = (int) (gSpd * 3);

                float tVecSegLength = gSpd * nm2pix;
                if (tVecSegLength > 450.0f) tVecSegLength = 450.0f;
                float visibleSeg;

                if (range == 0) {
                    visibleSeg = tVecSegLength - 3.5f;
                } else if (range < 3) {
                    tVecSegLength *= range;
                    visibleSeg = (tVecSegLength - (range * 7)) / range;
                } else if ((range > 5) || ((range == 5) && (gSpd < 300.0f))) {
                    tVecSegLength *= range / 2.0f;
                    visibleSeg = tVecSegLength;
                } else {
                    tVecSegLength *= 3;
                    if (tVecSegLength < 22.0f) visibleSeg = 0.33333334f;
                    else visibleSeg = (tVecSegLength - 21.0f) / 3.0f;
                }
                if (visibleSeg > 0) {
                    float[] dash = {visibleSeg, 7};
                    trendVectorStroke = new BasicStroke(2.5f + strokeAdd, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1.0f, dash, visibleSeg);

                    if (Math.abs(bank) < 0.001f) {
                        trendVectorShape = new Line2D.Float(0, 0, 0, -tVecSegLength);
                    } else {
                        // turn radius from ground speed and bank
                        float radius = ((gSpd * gSpd) * 0.001339f)
                                / Math.abs((float) Math.sin(bank)) * nm2pix;
                        float diameter = radius * 2;
                        float angle = (tVecSegLength / (diameter * (float) Math.PI)) * 360;
                        trendVectorShape = (bank < 0) ?
                                new Arc2D.Float(0, -radius, diameter, diameter, 180, -angle, Arc2D.OPEN) :
                                new Arc2D.Float(-diameter, -radius, diameter, diameter, 0, angle, Arc2D.OPEN);
                    }
                    float f = -tVecSegLength - 10;
                    if (f < -398) {
                        f = -398;
                    }

                    vecGapExp = new Line2D.Float(0, -454, 0, f);
                    if (f < -178) {
                        f = -178;
                    }
                    vecGapCtr = new Line2D.Float(0, -227, 0, f);

                } else trendVectorShape = null;

                updHeading = true;

            } else trendVectorShape = null;

        }

        trackAdd = (InertialReference.iru[iruIdx].isAligned) ? iruForAltnHdg.computedTrackAdd : 0;

        heading = -iruForAltnHdg.computedHdg;
        magVar = -iruForAltnHdg.unitHdgVar;

        if (heading < 0) heading += 6.283185307179586;

// compass rose and heading digits
        if (updHeading || updNd ||
                (Math.abs(headingEx - heading) > 0.001)
                || (Math.abs(trackAddEx - trackAdd) > 0.001)) {
            headingEx = heading;
            trackAddEx = trackAdd;

            rot = heading + magVar;
            if (!hdgUp) rot -= trackAdd;

            mapUpAngle = 6.2831855f - (rot + InertialReference.worldWideVar);

            float roseTotal = heading;
            if (!hdgUp) roseTotal -= trackAdd;
            roseTotal = (float) (roseTotal % 6.283185307179586);

            if (roseTotal < 0) roseTotal += 6.283185307179586;

            hdgDig1 = (360 - (int) ((roseTotal / 0.017453292519943295) + 0.5)) % 360;

            hdgDig2 = (hdgDig1 / 10) % 10;
            hdgDig3 = hdgDig1 % 10;
            hdgDig1 /= 100;
            deciHdgDeg = (int) (roseTotal / 0.017453292519943295) / 30;
            roseRotDigits = roseTotal % 0.5235987755982988 + -1.5707963267948966;
            roseRotMarks = roseTotal % 0.17453292519943295 + 2.0943951023931953;
            updHeading = true;

        }


        if (mcpAnyPowered != ModeControlPanel.anyPowered) {
            mcpAnyPowered = ModeControlPanel.anyPowered;
            updHeading = true;
        }

// heading bug rotation
        if (updHeading || (hdgBug != AfdsFcc.hdgBugRad)) {
            updHeading = true;
            hdgBug = AfdsFcc.hdgBugRad;
            hdgBugRot = heading + hdgBug;
        }

// RMI rotation
        if (rmiL == 1) {  // VOR
            rmiRotL = NavRadios.vorL.brgRota;
            if (NavRadios.vorL.brgRotaUpd) updHeading = true;
        } else if (rmiL == -1) {  // ADF
            rmiRotL = NavRadios.adfL.rota;
            if (NavRadios.adfL.rotaUpd) updHeading = true;
        }
        if (rmiR == 1) {  // VOR
            rmiRotR = NavRadios.vorR.brgRota;
            if (NavRadios.vorR.brgRotaUpd) updHeading = true;
        } else if (rmiR == -1) {  // ADF
            rmiRotR = NavRadios.adfR.rota;
            if (NavRadios.adfR.rotaUpd) updHeading = true;
        }


// excess data, inhibited for a while after a map option is switched on
        if (excessDataInhbTimer > 0) {
            excessDataInhbTimer -= delt;
        } else {
            excessDataOn = ((mode == 2) && (alignPhaseMap > 3)) &&
                    ((arptOn && (ScanArpt.excessRange < rangeNmExp[range]))
                            || (wptOn && (ScanWpt.excessRange < rangeNmExp[range]))
                            || (staOn && (ScanVorDme.excessRange < rangeNmExp[range])));
        }

        if (arptOn != ((efisCtrlPnl.all.mArpt == 1)
                && !(Option.noArptAt640 && range >= 7))) {
            arptOn = (efisCtrlPnl.all.mArpt == 1)
                    && !(Option.noArptAt640 && range >= 7);
            if (arptOn) {
                excessDataInhbTimer = 3000;
                excessDataOn = false;
            }
        }
        if (wptOn != ((efisCtrlPnl.all.mWpt == 1) && (range < 4))) {
            wptOn = (efisCtrlPnl.all.mWpt == 1) && (range < 4);
            if (wptOn) {
                excessDataInhbTimer = 3000;
                excessDataOn = false;
            }
        }
        if (staOn != ((efisCtrlPnl.all.mSta == 1)
                && !(Option.noStaAt640 && range >= 7))) {
            staOn = (efisCtrlPnl.all.mSta == 1)
                    && !(Option.noStaAt640 && range >= 7);
            if (staOn) {
                excessDataInhbTimer = 3000;
                excessDataOn = false;
            }
        }
        anyNavMapOn = staOn || wptOn || arptOn;
        dataOn = (efisCtrlPnl.all.mData == 1);
        posOn = (efisCtrlPnl.all.mPos == 1);

// Resolve wxr, tfc, terr and intruders
        if (centered && (mode != 2) || (mode == 3)
                || (hdgFail && !hdgUp)) {
            wxrOn = false;
            terrOn = false;
            if (rasterDisplayed) updNd = true;
            rasterDisplayed = false;

            intrudersEnabled = false;
            tfcOn = false;
        } else {
            tfcOn = (efisCtrlPnl.all.tfc == 1);
            intrudersEnabled = tfcOn && Tcas.intrudersOnNd && (InertialReference.anyAligned || hdgUp);

            if ((EgpwsTerr.alert > 0)
                    && (Core.efisControlPanelL.all.mTerr == 0)
                    && (Core.efisControlPanelR.all.mTerr == 0)) {
                // terrain alert pops up terrain if neither side shows it
                wxrOn = false;
                terrOn = true;

            } else if (Pws.alert == 2) {
                wxrOn = true;
                terrOn = false;
            } else {
                wxrOn = (efisCtrlPnl.all.mWxr == 1);
                terrOn = (efisCtrlPnl.all.mTerr == 1) && EgpwsTerr.eaTerrDisp.isPowered;
            }

            if (terrOn && (efisSideL
                    ? (EgpwsTerr.cp.anyLowPeakCount < 10)
                    : (EgpwsTerr.fo.anyLowPeakCount < 10))) {
                if (rasterDisplayed != raster.on) {
                    rasterDisplayed = raster.on;
                    updNd = true;
                }
            } else if (wxrOn && WxRadarBasics.isPowered) {
                if (rasterDisplayed != raster.on) {
                    rasterDisplayed = raster.on;
                    updNd = true;
                }
            } else {
                if (rasterDisplayed) updNd = true;
                rasterDisplayed = false;
            }
        }

// wind
        relWindRad = InertialReference.iru[iruIdx].computedRelWindRad;
        if (!hdgUp) relWindRad -= trackAdd;

        if ((windDir != InertialReference.iru[iruIdx].computedWindDir) ||
                (windSpd != InertialReference.iru[iruIdx].computedWindSpd)) {
            windDir = InertialReference.iru[iruIdx].computedWindDir;
            windSpd = InertialReference.iru[iruIdx].computedWindSpd;

            windStr.delete(0, 16);
            if (windDir < 10) windStr.append("00");
            else if (windDir < 100) windStr.append("0");
            windStr.append((int) windDir).append("o/").append((windSpd > 999) ? 999 : Math.round(windSpd));
            windUpd = true;
        } else {
            windUpd = false;
        }

        if (cdi.copyFrom()) updHeading = true;

// grid heading at high latitudes or while not fully aligned
        gridHdgOn = ((mapLat > 1.2740903539558606) || (mapLat < -1.0471975511965976) || (alignPhaseAltnHdg < 4))
                && (mode > 1) && (alignPhaseAltnHdg > 1) && (MainPanels.hdgTru == 0);

// near the pole the grid heading is updated only periodically
        if (FmcGlobal.pole88Operation) {
            if (gridDampTimer < 400) gridDampTimer += delta;
            else {
                gridDampTimer = 0;
                gridHdg = FmcGlobal.gridHdg;
            }
        } else gridHdg = FmcGlobal.gridHdg;

// altitude range arc
        float altDiff = (AfdsFcc.selectedAlt * 100) - adc.computedOatDepPressAlt;
        if (Math.abs(efisCtrlPnl.all.baroMode) == 1) altDiff -= (efisCtrlPnl.all.hPa - 101325) * 0.27f;
        if ((Math.abs(iru.computedVs) < 50) || !fccIsPowered || !adc.isOn
                || !(adc.ecp.ea.isPowered || Core.isCduPoweredLorR)
                || cduNavOn) {
            targAltRangeArc = 601;
        } else {
            if ((Math.abs(altDiff) > 50) && (Aerodynamics.gsReal > 10) && !Aerodynamics.ground) {
                float minutesToGo = altDiff / iru.computedVs;
                if (minutesToGo > 0) {
                    targAltRangeArc = Aerodynamics.gsReal * minutesToGo * nm2pix * 2;
                    if (targAltRangeArc > 599) targAltRangeArc = 599;
                } else {
                    targAltRangeArc = 0;
                }
            } else {
                targAltRangeArc = 0;
            }
        }
        altRangeArc = Calc.getSmoothExpo(targAltRangeArc, altRangeArc, 0.01f * delt, 1);
        if (centered) {
            if (altRangeArc > 227) altRangeArc = 227;
        } else {
            if (altRangeArc > 454) altRangeArc = 454;
        }


// power state changes
        if (eiuIsPowered != eiu.ea.isPowered) {
            eiuIsPowered = eiu.ea.isPowered;
            blankAll = !eiuIsPowered;
            updNd = true;
        } else {
            blankAll = false;
        }
        if (iruIsPowered != iru.isPowered) {
            iruIsPowered = iru.isPowered;
            updNd = true;
        }
        if (fccIsPowered != fcc.eaPow.isPowered) {
            fccIsPowered = fcc.eaPow.isPowered;
            updNd = true;
        }


        vtkDevVisible = adc.ecp.ea.isPowered || Core.isCduPoweredLorR;


        rangeRingOn = Option.rangeRing && tfcOn && (range < 5);

    }
}
