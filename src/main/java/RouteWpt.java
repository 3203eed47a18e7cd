/*
 * Holds one route waypoint as a flat set of mutable fields: one-character codes for route type,
 * path terminator, turn direction, speed and altitude limit kind and a reserved flag, plus the fix
 * and via identifiers, position, constraint values, and display state such as bearings, distances
 * and map coordinates. copy overwrites this instance from another waypoint, and blank resets the
 * route and constraint data, so one instance can be reused instead of reallocated. blankSeg1,
 * blankSeg2, blankSeg3 and blankPartially each clear only one group of fields. getCrs turns the
 * stored tenth-of-degree course into whole degrees.
 */
import java.awt.geom.GeneralPath;

class RouteWpt
{
static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

/**
 * Route type codes stored in rteType; they are compared as single chars, so each code in this
 * group must stay distinct.
 */
static final char RTE_TYPE_EN_AWY = 'A';
static final char RTE_TYPE_SID_EO = 'B';
static final char RTE_TYPE_SID_TRANS_RW = 'C';
static final char RTE_TYPE_SID = 'D';
static final char RTE_TYPE_SID_TRANS_EN = 'E';
static final char RTE_TYPE_STAR_TRANS_EN = 'F';
static final char RTE_TYPE_STAR = 'G';
static final char RTE_TYPE_STAR_TRANS_RW = 'H';
static final char RTE_TYPE_VFR_APPROACH = 'c';
static final char RTE_TYPE_SID_OS = 'T';
static final char RTE_TYPE_SID_TR_EN_OS = 'U';
static final char RTE_TYPE_STAR_TR_EN_OS = 'V';
static final char RTE_TYPE_STAR_OS = 'W';
char rteType = RTE_TYPE_EN_AWY;

/**
 * Path terminator codes for pathTerm, lowercase letters in sequence; TF is both the initial value
 * and the value blank restores.
 */
static final char PATH_TERM_IF = 'a';
static final char PATH_TERM_TF = 'b';
static final char PATH_TERM_CF = 'c';
static final char PATH_TERM_DF = 'd';
static final char PATH_TERM_FA = 'e';
static final char PATH_TERM_FC = 'f';
static final char PATH_TERM_FD = 'g';
static final char PATH_TERM_FM = 'h';
static final char PATH_TERM_CA = 'i';
static final char PATH_TERM_CD = 'j';
static final char PATH_TERM_CI = 'k';
static final char PATH_TERM_CR = 'l';
static final char PATH_TERM_HA = 'm';
static final char PATH_TERM_HF = 'n';
static final char PATH_TERM_HM = 'o';
static final char PATH_TERM_PI = 'p';
static final char PATH_TERM_AF = 'q';
static final char PATH_TERM_VA = 'r';
static final char PATH_TERM_VD = 's';
static final char PATH_TERM_VM = 't';
static final char PATH_TERM_VI = 'u';
static final char PATH_TERM_VR = 'v';
static final char PATH_TERM_TI = 'w';
static final char PATH_TERM_RF = 'x';
char pathTerm = PATH_TERM_TF;

/**
 * turnDir keeps its code even when unset; turnDirValid records separately whether it applies, and
 * blank sets E with the flag false.
 */
static final char TURN_L = 'L';
static final char TURN_R = 'R';
static final char TURN_E = 'E';
char turnDir = TURN_E;
boolean turnDirValid;

/**
 * Speed limit kinds for spdLimType, with the value in spdLim; '0' means no limit and is restored
 * together with spdLim 0.
 */
static final char SPD_LIM_OFF = '0';
static final char SPD_LIM_EXACT = 'x';
static final char SPD_LIM_MIN = '+';
static final char SPD_LIM_MAX = '-';
static final char SPD_LIM_MCH = 'm';
static final char SPD_LIM_ECO = 'e';
static final char SPD_LIM_LRC = 'r';
static final char SPD_LIM_RTA = 't';
char spdLimType = SPD_LIM_OFF;

/**
 * Altitude limit kinds for altLimType, with values in alt1 and alt2; some chars match speed codes,
 * which is harmless because the fields are separate.
 */
static final char ALT_LIM_OFF = '0';
static final char ALT_LIM_STEP = 's';
static final char ALT_LIM_EXACT = 'x';
static final char ALT_LIM_MIN = '+';
static final char ALT_LIM_MAX = '-';
static final char ALT_LIM_WDO = 'B';
static final char ALT_LIM_MIN2E = 'C';
static final char ALT_LIM_MIN2L = 'D';
static final char ALT_LIM_A_A = 'G';
static final char ALT_LIM_AB_A = 'H';
static final char ALT_LIM_A_A2 = 'I';
static final char ALT_LIM_AB_A2 = 'J';
static final char ALT_LIM_AB_A3 = 'V';
static final char ALT_LIM_A_A3 = 'X';
static final char ALT_LIM_AB_A4 = 'Y';
char altLimType = ALT_LIM_OFF;

static final char RES_OFF = '*';
static final char RES_ORIGRWY = 'O';
static final char RES_DESTRWY = 'D';
static final char RES_HOLD_QUAD_ON = 'H';
static final char RES_ANCHOR = 'A';
static final char RES_DYN_CRS = 'C';
static final char RES_STATIC_CRS = 'S';
static final char RES_CRSFROM_1 = 'E';
static final char RES_CRSFROM_2 = 'F';
static final char RES_CRSFROM_3 = 'G';
char reserved = RES_OFF;

char wptCol41 = '_';
char wptCol42 = '_';
char wptCol43 = '_';
String identStrFix = "";
String identStrVia = "";
String optionStr = "";

/**
 * Position starts at 9/9, the same value blank writes back and also used for ctrFixLat and
 * ctrFixLon.
 */
float lat = 9;
float lon = 9;
/**
 * -1 is the initial and blanked value; getCrs rounds it to 0.
 */
int crs10 = -1; // course x 10
int spdLim;
int alt1;
int alt2;
int rnp;
String identStrReqNav = "";
int univ;
int legDist;
/**
 * -1 is both the initial value and what blank and blankSeg3 restore.
 */
int efc = -1;
int vertAngle;
float ctrFixLat = 9;
float ctrFixLon = 9;
int eta = 1200;
int fuel = 2345;
/**
 * Owned by this waypoint: copy and blank act on this object in place, so the reference itself is
 * never replaced.
 */
FmcWindOat winds = new FmcWindOat();

float ndx, ndy;
float flovLat;
float flovLon;
float flovLat2;
float flovLon2;
float flovRadius = 2;
float flovDeg;
double brg;
double recipBrg;
double brgDiff;
double dst;
double dstNd;
double flyByDst;
double flyByRadius;
float brgDeg;
float recipBrgDeg;
float brgDiffDeg;
boolean showSymbol;
boolean holding;
boolean flyOver;

float rteOffsetLat;
float rteOffsetLon;
float rteOffsetRecipBrgDeg;
float rteOffsetBrgDiffDeg;
double rteOffsetDst;
double rteOffsetBrg;
double rteOffsetRecipBrg;
double rteOffsetBrgDiff;
double rteOffsetFlyByRadius;
double rteOffsetFlyByDst;

double dstTrkd;

String altConstraintDisplay = "";
float altConstrNdX;

String etaDisplay = "";
float holdCrsRadian;
GeneralPath pHold = new GeneralPath();

String altName = "";
boolean chg135;
boolean chg135ng;
boolean terminateManually;
boolean noNdSymbol;
boolean showRadOrDmeInName;
boolean showAltInName;
int modBit;
double vecLength;

float clawAngle;
float clawLat1, clawLon1;
float clawLat2, clawLon2;
float clawEndDist;

String latlonStr = "";

String cssStr = "";

boolean priorRfLeg = false;
boolean unableAlt = false;


/**
 * Copies src field by field into this instance; fields not assigned here keep their current
 * values.
 */
void copy(RouteWpt src)
{
rteType = src.rteType;
pathTerm = src.pathTerm;
turnDir = src.turnDir;
turnDirValid = src.turnDirValid;
spdLimType = src.spdLimType;
altLimType = src.altLimType;
reserved = src.reserved;
wptCol41 = src.wptCol41;
wptCol42 = src.wptCol42;
wptCol43 = src.wptCol43;
identStrFix = src.identStrFix.toString();
identStrVia = src.identStrVia.toString();
optionStr = src.optionStr.toString();
lat = src.lat;
lon = src.lon;
crs10 = src.crs10;
spdLim = src.spdLim;
alt1 = src.alt1;
alt2 = src.alt2;
rnp = src.rnp;
identStrReqNav = src.identStrReqNav.toString();
univ = src.univ;
legDist = src.legDist;
efc = src.efc;
vertAngle = src.vertAngle;
ctrFixLat = src.ctrFixLat;
ctrFixLon = src.ctrFixLon;
eta = src.eta;
fuel = src.fuel;
// Fills this waypoint's own wind object rather than sharing src's, so later edits to one route do
// not reach the other.
winds.copy(src.winds);
ndx = src.ndx;
ndy = src.ndy;
flovLat = src.flovLat;
flovLon = src.flovLon;
flovLat2 = src.flovLat2;
flovLon2 = src.flovLon2;
flovRadius = src.flovRadius;
flovDeg = src.flovDeg;
brg = src.brg;
recipBrg = src.recipBrg;
brgDiff = src.brgDiff;
dst = src.dst;
dstNd = src.dstNd;
dstTrkd = src.dstTrkd;
flyByDst = src.flyByDst;
flyByRadius = src.flyByRadius;
brgDeg = src.brgDeg;
recipBrgDeg = src.recipBrgDeg;
holding = src.holding;
flyOver = src.flyOver;
brgDiffDeg = src.brgDiffDeg;
rteOffsetLat = src.rteOffsetLat;
rteOffsetLon = src.rteOffsetLon;
rteOffsetDst = src.rteOffsetDst;
rteOffsetRecipBrgDeg = src.rteOffsetRecipBrgDeg;
rteOffsetBrgDiffDeg = src.rteOffsetBrgDiffDeg;
rteOffsetBrg =  src.rteOffsetBrg;
rteOffsetRecipBrg = src.rteOffsetRecipBrg;
rteOffsetBrgDiff = src.rteOffsetBrgDiff;
rteOffsetFlyByRadius = src.rteOffsetFlyByRadius;
rteOffsetFlyByDst = src.rteOffsetFlyByDst;
altConstraintDisplay = src.altConstraintDisplay.toString();
altConstrNdX = src.altConstrNdX;
etaDisplay = src.etaDisplay.toString();
altName = src.altName.toString();
chg135 = src.chg135;
chg135ng = src.chg135ng;
terminateManually = src.terminateManually;
noNdSymbol = src.noNdSymbol;
showRadOrDmeInName = src.showRadOrDmeInName;
showAltInName = src.showAltInName;
modBit = src.modBit;
vecLength = src.vecLength;
clawAngle = src.clawAngle;
clawLat1 = src.clawLat1;
clawLon1 = src.clawLon1;
clawLat2 = src.clawLat2;
clawLon2 = src.clawLon2;
clawEndDist = src.clawEndDist;
latlonStr = src.latlonStr.toString();
cssStr = src.cssStr.toString();
priorRfLeg = src.priorRfLeg;
unableAlt = false;
}


/**
 * Resets route, constraint and some display fields. Unlike the initialisers, eta and fuel become
 * 0, altConstrNdX 99, flovRadius 0 and vecLength 30; bearings, ND coordinates, claw and
 * route-offset fields are left as they were.
 */
void blank()
{
rteType = RTE_TYPE_EN_AWY;
pathTerm = PATH_TERM_TF;
turnDir = TURN_E;
turnDirValid = false;
spdLimType = SPD_LIM_OFF;
altLimType = ALT_LIM_OFF;
reserved = RES_OFF;
wptCol41 = '_';
wptCol42 = '_';
wptCol43 = '_';
identStrFix = "";
identStrVia = "";
optionStr = "";

lat = 9;
lon = 9;
rnp = 0;
crs10 = -1;
spdLim = 0;
alt1 = 0;
alt2 = 0;
identStrReqNav = "";

univ = 0;
legDist = 0;
efc = -1;
vertAngle = 0;
ctrFixLat = 9;
ctrFixLon = 9;
eta = 0;
fuel = 0;
winds.blank();
brgDiff = 0;
flyByDst = 0;
altConstraintDisplay = "";
altConstrNdX = 99;
altName = "";
chg135 = false;
terminateManually = false;
noNdSymbol = false;
flovRadius = 0;
flovDeg = 0;
holding = false;
flyOver = false;
showRadOrDmeInName = false;
showAltInName = false;
modBit = 0;
vecLength = 30;
latlonStr = "";

unableAlt = false;
}


/**
 * Clears only the course, leaving speed, altitude and the other leg data in place.
 */
void blankSeg1()
{
crs10 = -1;
}


/**
 * With Option.ngFmc only the altitude constraint is cleared and the speed limit survives;
 * otherwise blankSeg2 clears both.
 */
void blankPartially()
{
if(Option.ngFmc)
	{
	altLimType = ALT_LIM_OFF;
	alt1 = 0;
	alt2 = 0;
	altConstraintDisplay = "";
	altConstrNdX = 99;
	}
else
	{
	blankSeg2();
	}
}


/**
 * Clears speed and altitude constraints together; altConstrNdX goes to 99, the same value blank
 * uses.
 */
void blankSeg2()
{
spdLimType = SPD_LIM_OFF;
altLimType = ALT_LIM_OFF;
spdLim = 0;
alt1 = 0;
alt2 = 0;
altConstraintDisplay = "";
altConstrNdX = 99;
}


/**
 * Clears the secondary leg data and puts efc back to -1 and the centre fix back to 9/9.
 */
void blankSeg3()
{
identStrReqNav = "";
univ = 0;
legDist = 0;
efc = -1;
vertAngle = 0;
ctrFixLat = 9;
ctrFixLon = 9;
}


/**
 * Divides in float before rounding so halves round up: crs10 1235 gives 123.5 and returns 124,
 * while the unset -1 gives -0.1 and returns 0.
 */
int getCrs()
{
return Math.round(((float) crs10 / 10));
}

} // class
