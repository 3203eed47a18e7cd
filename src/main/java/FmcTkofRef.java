/** PTOs in the pages "TAKEOFF REF" 1-2-3-4-5-6 and 1s-2s-3s. */

class FmcTkofRef {

static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;
/**
 * Record written back into the qsFmcTkofRef slot when readGlob finds a field out of range or
 * cannot parse the text. It keeps the field layout that readGlob parses and sendAccepted writes.
 */
static String BLANK = "0z1000az800bz5cz0dz0eDz0fz0gz0hz20i0j";
/**
 * Record written into the qsTkofRefNg slot when readGlobNg fails to parse. It has the layout
 * sendGlobNg writes: five flag characters, then fields each closed by ';'.
 */
static String BLANK_NG = "avsfc-1;;;-1;-99;-1;-1;999;";

/**
 * Entered acceleration heights and the thrust reduction point. readGlob accepts 400 to 9999 for
 * the heights. For thrReduct it also accepts 1 and 5, which makeCdu3 shows as "FLAPS_1" and
 * "FLAPS_5" instead of a height in feet.
 */
static int accelHt = 1000, eoHt = 800, thrReduct = 5;
static int hwind, slope;
/**
 * Each ...Big flag here and on the next line mirrors a 'Z' character in the qsFmcTkofRef record.
 * It decides whether the matching columns in the mask half of a line buffer get '+' or '-'.
 */
static boolean accelHtBig, eoHtBig, thrReductBig, hwindBig, slopeBig;
static boolean v1Big, vrBig, v2Big, tkofTrimBig;
static boolean rwyWet, vSpeedsOnPfd, flagNoVspeed, flagLimSpd, posInitDone;
/**
 * Values parsed from the record by readGlob: flap 0, 1 or 2, speeds 0 or 100 to 300, and tkofCg -1
 * to 40, where a negative value makes makeCdu4 show dashes. posShift is -9999 to 9999, or 99999
 * for no shift.
 */
static int tkofFlap, v1, vr, v2, tkofCg, posShift;
/**
 * Speeds from the last vx or vs calculation. runLargo compares fresh results against these to
 * decide whether to arm updVspdTimer.
 */
static int computedV1 = 122, computedVr = 125, computedV2 = 129;
/**
 * Lower limits derived in runLento, each capped at the matching scratch speed. When an entered
 * speed is below its limit, makeCdu1 to makeCdu3 show the limit with a V1MIN, VRMIN or V2MIN label
 * instead.
 */
static int v1min, vRmin, v2min;
/**
 * Speeds published to the PFD slots. The ...Ex copies hold the last value written, so runLento
 * transfers a slot only when its value changes.
 */
static int useV1 = 122, useVr = 125, useV2 = 129;
static int useV1Ex = 100, useVrEx = 100, useV2Ex = 100;
/**
 * recommendedTrim is the TRIM table value for the FMC CG. physGreenband buckets the value for the
 * aircraft's actual CG as 1 above 72, -1 below 47 and 0 in between.
 */
static int recommendedTrim = 60, physGreenband;
static int greenband, trimRangeMin = 1500, trimRangeMax = 10000;
static String depRwy = "", depApt = "";
/**
 * Counters decremented once per runLento call. updVspdTimer delays a resetVspeeds call.
 * resetByUplinkInhibTimer makes resetVspeeds return at once for a few calls after an uplink is
 * accepted.
 */
static int updVspdTimer, resetByUplinkInhibTimer;
/**
 * airborneTimer starts at 0 and is set to -120 by runLento whenever the aircraft is not in the
 * air. In the air it counts up by Core.simSpeed per runLento call and stops counting once it
 * reaches 0. The makeCdu methods treat any value of 0 or more as airborne and blank the speed
 * fields.
 */
static float trimEntryTimer, airborneTimer;
/**
 * Reusable buffer runAllegro uses to edit the qsMfSelfInduced record.
 */
static StringBuilder  sbRep = new StringBuilder();
/**
 * Result of runLargo's recalculation; its four speeds are also copied into vNg.
 */
static FmcTkofV.V  v = new FmcTkofV.V();
static boolean vSpdCheckDone, vSpdDelByRevThr;

static float thrReductHeight;


/**
 * Each handler only stores the switched value. runAllegro reads val to decide which engines to
 * fail before V1, after V1 or after VR.
 */
static SwitchEvent seMfAfterVReng1   = new SwitchEvent() {void switching(int v) {val = v;} },
                   seMfAfterVReng2   = new SwitchEvent() {void switching(int v) {val = v;} },
                   seMfAfterVReng3   = new SwitchEvent() {void switching(int v) {val = v;} },
                   seMfAfterVReng4   = new SwitchEvent() {void switching(int v) {val = v;} },
                   seMfAfterV1eng1   = new SwitchEvent() {void switching(int v) {val = v;} },
                   seMfAfterV1eng2   = new SwitchEvent() {void switching(int v) {val = v;} },
                   seMfAfterV1eng3   = new SwitchEvent() {void switching(int v) {val = v;} },
                   seMfAfterV1eng4   = new SwitchEvent() {void switching(int v) {val = v;} },
                   seMfBeforeV1eng1  = new SwitchEvent() {void switching(int v) {val = v;} },
                   seMfBeforeV1eng2  = new SwitchEvent() {void switching(int v) {val = v;} },
                   seMfBeforeV1eng3  = new SwitchEvent() {void switching(int v) {val = v;} },
                   seMfBeforeV1eng4  = new SwitchEvent() {void switching(int v) {val = v;} };


/**
 * Line buffers for the page. Each ...s buffer is a 24-column small line. Each ...B buffer holds 24
 * text columns followed by a 24-character mask, where mask position 24 + k belongs to text column
 * k. For example, mask 27-30 covers the acceleration height in text columns 3-6.
 */
static StringBuilder  sb1s=
new StringBuilder(   "_FLAP/ACCEL_HT________V1"),
                    sb1B=
new StringBuilder(   "bb/1000FT____________---+++----------------+++++"),
                    sb2s=
new StringBuilder(   "_E/O_ACCEL_HT_________VR"),
                    sb2B=
new StringBuilder(   "800FT________________----------------------+++++"),
                    sb3s=
new StringBuilder(   "_THR_REDUCTION________V2"),
                    sb3B=
new StringBuilder(   "FLAPS_5__CLB1________----------+++++++-----+++++"),
                    sb4B=
new StringBuilder(   "H00/U0.0_____________--%---+--------------------"),
                    sb5B=
new StringBuilder(   "DRY_____________________+++++++++++++++++++++---"),
                    sb6s=
new StringBuilder(   "-----------------PRE-FLT"),
                    sb6B=
new StringBuilder(   "<INDEX_______THRUST_LIM>");

/**
 * Clears the computed speeds and minimums so runLento and runLargo rebuild them. It then reads
 * both shared records directly, so a loaded situation starts from its stored entries.
 */
static void situLoadInit() {
	vSpdCheckDone = true;
	trimEntryTimer = 0;
	computedV1 = computedVr = computedV2 = v1min = vRmin = v2min = 0;
	Glob.qs[Glob.qsFmcTkofRef].isUpdated();
	readGlob();
	Glob.qs[Glob.qsTkofRefNg].isUpdated();
	readGlobNg();
	blankUplRefV = false;
}

static void makeCdu1() {
	try {
		sb1B.replace(0, 2, tkofFlap == 1? "10": tkofFlap == 2? "20": "bb")  ;
		if (accelHt < 1000)
			sb1B.replace( 3,  6, Integer.toString(accelHt)).replace( 6,  9, "FT_").replace(27, 31, accelHtBig? "+++-": "----");
		else
			sb1B.replace( 3,  7, Integer.toString(accelHt)).replace( 7,  9, "FT").  replace(27, 31, accelHtBig? "++++": "----");
		// V1 shows only on the ground with ADC power and a nonzero v1. It must be either entered,
		// or backed by an entered gross weight and a flap. A not-entered V1 is also suppressed by
		// either hide option. An entered V1 is drawn in 19-21 with "KT"; a not-entered one in
		// 18-20 with "KT>" and a REF label on the small line.
		if (!(airborneTimer >= 0) && FmcThrustLim.adcPowered)
			if (v1 != 0 && (v1Big || (FmcPerf.grWtBig && tkofFlap != 0)) && ((!Preferences.hideV1 && !Option.hideV1) || v1Big)) {
				if (v1Big) {
					sb1s.replace(18, 21, "___");
					if (v1 < v1min)
						sb1B.replace(19, 22, Integer.toString(v1min)).replace(22, 24, "KT").replace(43, 48, "+++--").  replace(14, 19, "V1MIN");
					else
						sb1B.replace(19, 22, Integer.toString(v1)).   replace(22, 24, "KT").replace(43, 48, "+++--").  replace(14, 19, "_____");
				} else {
					sb1s.replace(18, 21, "REF");
					sb1B.replace(18, 21, Integer.toString(v1)).                 replace(21, 24, "KT>").replace(43, 48, "-----").replace(14, 18, "____");
				}
			} else {
				sb1s.replace(18, 21, "___");
				// Three dashes with a '+' mask at 43-47 mark the field as awaiting entry. Airborne
				// or without ADC power, the whole field is blanked instead.
				sb1B.replace(14, 24,    "_______---").replace(43, 48, "+++++");
			}
		else {
			sb1s.replace(18, 21, "___");
			sb1B.replace(14, 24,    "__________");
		}
	} catch(Exception e) {e.printStackTrace();}
}

static void makeCdu2() {
	try {
		if (eoHt < 1000)
			sb2B.replace( 0,  3, Integer.toString(eoHt)).replace( 3,  6, "FT_").replace(24, 28, eoHtBig? "+++-": "----");
		else
			sb2B.replace( 0,  4, Integer.toString(eoHt)).replace( 4,  6, "FT").  replace(24, 28, eoHtBig? "++++": "----");
		if (!(airborneTimer >= 0) && FmcThrustLim.adcPowered)
			if (vr != 0 && (vrBig || (FmcPerf.grWtBig && tkofFlap != 0)) && (!Option.hideVr || vrBig)) {
				if (vrBig) {
					sb2s.replace(18, 21, "___");
					if (vr < vRmin)
						sb2B.replace(19, 22, Integer.toString(vRmin)).replace(22, 24, "KT").replace(43, 48, "+++--").  replace(14, 19, "VRMIN");
					else
						sb2B.replace(19, 22, Integer.toString(vr)).   replace(22, 24, "KT").replace(43, 48, "+++--").  replace(14, 19, "_____");
				} else {
					sb2s.replace(18, 21, "REF");
					sb2B.replace(18, 21, Integer.toString(vr)).                 replace(21, 24, "KT>").replace(43, 48, "-----").replace(14, 18, "____");
				}
			} else {
				sb2s.replace(18, 21, "___");
				sb2B.replace(14, 24,    "_______---").replace(43, 48, "+++++");
			}
		else {
			sb2s.replace(18, 21, "___");
			sb2B.replace(14, 24,    "__________");
		}
	} catch(Exception e) {e.printStackTrace();}
}

static void makeCdu3() {
	try {
		// Keeps seven columns in every case: thrReduct 800 gives "800FT__" and 1500 gives
		// "1500FT_". Only the digits get '+' in the mask when the value was entered.
		if (thrReduct == 1)
			sb3B.replace( 0,  7, "FLAPS_1").replace(24, 31, thrReductBig? "+++++++": "-------");
		else if (thrReduct == 5)
			sb3B.replace( 0,  7, "FLAPS_5").replace(24, 31, thrReductBig? "+++++++": "-------");
		else if (thrReduct < 1000)
			sb3B.replace( 0,  3, Integer.toString(thrReduct)).replace( 3,  7, "FT__").replace(24, 31, thrReductBig? "+++----": "-------");
		else
			sb3B.replace( 0,  4, Integer.toString(thrReduct)).replace( 4,  7, "FT_").  replace(24, 31, thrReductBig? "++++---": "-------");

		// armThrLimMode 1 or 2 is written right after "CLB" in the template; 0 leaves that column
		// blank.
		sb3B.setCharAt(12, FmcThrustLim.armThrLimMode == 0? '_': FmcThrustLim.armThrLimMode == 1? '1': '2');

		if (!(airborneTimer >= 0) && FmcThrustLim.adcPowered)
			if (v2 != 0 && (v2Big || (FmcPerf.grWtBig && tkofFlap != 0)) && (!Option.hideV2 || v2Big)) {
				if (v2Big) {
					sb3s.replace(18, 21, "___");
					if (v2 < v2min && FmcPerf.grWtBig)
						sb3B.replace(19, 22, Integer.toString(v2min)).replace(22, 24, "KT").replace(43, 48, "+++--").  replace(14, 19, "V2MIN");
					else
						sb3B.replace(19, 22, Integer.toString(v2)).   replace(22, 24, "KT").replace(43, 48, "+++--").  replace(14, 19, "_____");
				} else {
					sb3s.replace(18, 21, "REF");
					sb3B.replace(18, 21, Integer.toString(v2)).                               replace(21, 24, "KT>").replace(43, 48, "-----").replace(14, 18, "____");
				}
			} else {
				sb3s.replace(18, 21, "___");
				sb3B.replace(14, 24,    "_______---").                                                                        replace(43, 48, "+++++");
			}
		else {
			sb3s.replace(18, 21, "___");
			sb3B.replace(14, 24,    "__________");
		}
	} catch(Exception e) {e.printStackTrace();}
}

static void makeCdu4() {
	try {
		if (depRwy.isEmpty())
			sb4B.replace( 0,  8, "________");
		else {
			sb4B.setCharAt(0,        hwind < 0? 'T': 'H');
			final int i = Math.abs(hwind);
			if (i < 10) {sb4B.setCharAt(1, '0'); sb4B.replace(2, 3, Integer.toString(i));} else sb4B.replace(1, 3, Integer.toString(i));
			
			sb4B.setCharAt(3,       '/');
			sb4B.setCharAt(4,              slope < 0? 'D': 'U');
			sb4B.setCharAt(6,       '.');
			
			final int sAbs = Math.abs(slope); 
			// Slope is held in tenths: sAbs 15 writes '1' at column 5 and '5' at column 7, around
			// the '.' at column 6.
			sb4B.replace(5, 6,      Integer.toString(sAbs/10)).replace(7, 8, Integer.toString(sAbs%10));
		}
			sb4B.replace(24, 27,  hwindBig? "+++": "---");
			sb4B.replace(28, 32,  slopeBig? "++++": "----");
			
			// Trim and CG field, in order of precedence: blank in the air; dashes when tkofCg is
			// negative; the entered CG with optional trim; the weight-and-balance CG with a '>'
			// prompt when that system is powered and enabled; otherwise dashes.
			if (Pseu.inAirAltF23)
				sb4B.replace(15, 24, "_________");
			else if (tkofCg < 0)                                                                        {
				sb4B.replace(15, 24,    "______--%"); sb4B.replace(           43, 48, "+++++");}
			else if (tkofTrimBig) {
				final int tr = recommendedTrim;
				sb4B.replace(15, 24,    "________%");
				// Trim appears only above the gross weight threshold or with a CG above 12, and
				// not while trimEntryTimer is running. runLento redraws the line when that timer
				// runs out. For recommendedTrim 65, columns 15-18 read "+6.5".
				if ((FmcPerf.grWeight > 570997.25f || tkofCg > 12) && trimEntryTimer <= 0) {
					sb4B.setCharAt(15, '+');
					if (tr > 99) {sb4B.replace(16, 18, Integer.toString(tr/10)); sb4B.replace(19, 20, Integer.toString(tr%10)); sb4B.setCharAt(18, '.');}
					else         {sb4B.replace(16, 17,  Integer.toString(tr/10)); sb4B.replace(18, 19, Integer.toString(tr%10)); sb4B.setCharAt(17, '.');}
				}
				// The CG is right-aligned against the '%' at column 23: 8 goes to column 22, and
				// 22 to columns 21-22.
				sb4B.replace(tkofCg < 10? 22: 21, 23, Integer.toString(tkofCg));                        sb4B.replace(           43, 48, "+++++");
			} else if (FmcPerf.wbsPowered && Option.wbs != 0) {                                         sb4B.replace(           15, 24, "_______%>");
				// Here '%' sits at column 22 and '>' at 23. The CG ends at column 21, and the mask
				// is all '-'.
				sb4B.replace(tkofCg < 10? 21: 20, 22, Integer.toString(tkofCg));                        sb4B.replace(           43, 48, "-----");
			} else {
				sb4B.replace(15, 24,    "______--%");                                                   sb4B.replace(           43, 48, "+++++");}
	} catch(Exception e) {e.printStackTrace();}
}

static void makeCdu5() {
	try {
		sb5B.replace( 0,  3,  rwyWet? "WET": "DRY");
		if (airborneTimer >= 0 || depRwy.isEmpty())
			sb5B.replace(12, 24,    "____________");
		else if (Option.fmcTogaShiftInMtrs) {
			sb5B.replace(12, 48,    "_RW______00M+++++++++++++++++++++-");
			sb5B.replace(15, depRwy.length() == 2? 17: 18,  depRwy);
			// posShift is in feet. It is converted to metres and rounded, and only whole hundreds
			// are written in front of the fixed "00M". For 1500 ft this gives 457 m, so m = 4 and
			// the field reads "400M".
			final int m = Math.round(posShift / 3.28084f) / 100;
			if (posShift == 99999)         sb5B.replace(19, 21,  "--");
			else if (m < -9)               sb5B.replace(18, 21,  Integer.toString(m));
			else if (m < 0)                sb5B.replace(19, 21,  Integer.toString(m));
			else if (m == 0)               sb5B.replace(19, 21,  "00");
			else if (m > 9)            {sb5B.setCharAt(18, '_'); sb5B.replace(19, 21,  Integer.toString(m));}
			else                       {sb5B.setCharAt(19, '_'); sb5B.replace(20, 21,  Integer.toString(m));}
		} else {
			sb5B.replace(12, 48,    "RW______00FT++++++++++++++++++++--");
			sb5B.replace(14, depRwy.length() == 2? 16: 17,  depRwy);
			// In feet the hundreds go in front of the fixed "00FT", and integer division drops the
			// rest. 1550 gives m = 15 and "1500FT"; -500 gives "-500FT"; -1500 gives "-1500FT";
			// 99999 shows "--". A two-character runway name fills only columns 14-15.
			final int m = posShift / 100;
			if (posShift == 99999)         sb5B.replace(18, 20, "--");
			else if (m < -9)               sb5B.replace(17, 20, Integer.toString(m));
			else if (m < 0)                sb5B.replace(18, 20, Integer.toString(m));
			else if (m == 0)               sb5B.replace(18, 20, "00");
			else if (m > 9)            {sb5B.setCharAt(17, '_'); sb5B.replace(18, 20, Integer.toString(m));}
			else                       {sb5B.setCharAt(18, '_'); sb5B.replace(19, 20, Integer.toString(m));}
		}
	} catch(Exception e) {e.printStackTrace();}
}

static void makeCdu6() {
	try {
		if (!posInitDone) {
			sb6s.replace(17, 24, "PRE-FLT");
			sb6B.replace(13, 24,    "__POS_INIT>");
		} else if (!Routes.anyActiveRte) {
			sb6s.replace(17, 24, "PRE-FLT");
			sb6B.replace(13, 24,    "_____ROUTE>");
		} else if (!FmcPerf.isPerfInitDone()) {
			sb6s.replace(17, 24, "PRE-FLT");
			sb6B.replace(13, 24,    "_PERF_INIT>");
		} else {
			sb6s.replace(17, 24, "-------");
			sb6B.replace(13, 24,    "THRUST_LIM>");
		}
		if (Option.ngFmc) {
			if (CduHub.anyCduHas(CduHub.pgTakeoffRefNg12)) {CduHub.pg[CduHub.pgTakeoffRefNg12].processText6s(); CduHub.pg[CduHub.pgTakeoffRefNg12].processText6B();}
		} else
			if (CduHub.anyCduHas(CduHub.pgTakeoffRef)) {CduHub.pg[CduHub.pgTakeoffRef].processText6s(); CduHub.pg[CduHub.pgTakeoffRef].processText6B();}
	} catch(Exception e) {e.printStackTrace();}
}

/**
 * Takeoff data received by uplink. Each field has an empty marker set by reset: -1, or -99 for the
 * temperatures and slope, or 999 for the wind components. sendAccepted copies only fields that are
 * past these markers.
 */
static class Uplink {
	char assTempUnit = 'c';
	String rwy = "", rwyExit = "";
	int flap = -1;
	int  assC, thrustMode, cg, v1, vR, v2, toGwLbs, refOat, wndDir, wndSpd, slope, cond, eoAccel, allAccel, thrRedPoint, clbDer, hWnd, xWnd;
	void reset() {
		rwy = "";
		rwyExit = "";
		assTempUnit = 'c';
		assC = -99;
		thrustMode = -1;
		flap = -1;
		cg = -1;
		v1 = -1;
		vR = -1;
		v2 = -1;
		toGwLbs = -1;
		refOat = -99;
		wndDir = -1;
		wndSpd = -1;
		slope = -99;
		cond = -1;
		eoAccel = -1;
		allAccel = -1;
		thrRedPoint = -1;
		clbDer = -1;
		hWnd = 999;
		xWnd = 999;
	}
	/**
	 * Builds a semicolon record from the current aircraft state and a fresh vNg calculation,
	 * rather than from entered values. A flap below 1 becomes 2 for the standard record. V1 is
	 * taken wet when the weather zone reports precipitation.
	 */
	String generateRest(int w, int s, int h, int slope, int rl) {
		final StringBuilder sb = new StringBuilder();
		final int p = Weather.currZone.precipLevel;
		// Without an uplinked weight of at least 351637 lb, the real gross weight is used. It is
		// reduced by 100 for the alternate buffer or 200 for the standard one, then multiplied by
		// 2.2046225 and rounded.
		int g = toGwLbs;  g = g < 351637? Math.round((Aerodynamics.grWeightReal - (this == uplAltn? 100: 200)) * 2.2046225f): g;
		int f = tkofFlap, oat = Math.round(Aerodynamics.oat), c = Math.round(FmcThrustLim.assumedC), m = FmcThrustLim.selThrLimMode, cd = FmcThrustLim.armThrLimMode;
		// For the alternate record the flap is 2 when the current flap is 1 or rl is below 9000,
		// and 1 otherwise. An assumed temperature less than 30 above an OAT below 41 becomes OAT +
		// 22, with mode 3 and derate 2. Otherwise modes 3 and 4 swap, and mode 4 sets the
		// temperature to -99. With Option.noTo1To2 set, the temperature becomes -999 instead.
		if (this == uplAltn) {
			f = f == 1 || rl < 9000? 2: 1;
			if (c < oat + 30 && oat < 41) {c = oat + 22; m = 3; cd = 2;}
			else if (!Option.noTo1To2)  {if  (m    == 3) {m = 4; cd = 1; c = -99;} else {m = 3; cd = 0;}}
			else c = -999;
		} else
			if (f < 1) f = 2;
		vNg.calc(f != 2, g, (int)Aerodynamics.pressAlt, oat, h, slope, m, c);
		final int dwv1 = p > 0? vNg.v1wet: vNg.v1dry;
		// Adjusts the shared vNg result. V2 goes up by one when the OAT is odd or VR is within 5
		// kt of the chosen V1; otherwise VR drops by one. Example: OAT 14, V1 140 and VR 150 lower
		// VR to 149.
		if (oat % 2 != 0 || vNg.vr <= dwv1 + 5)            vNg.v2++;
		else                                               vNg.vr--;
		// Field order matches Uplink.readGlob from assTempUnit onward: unit, assumed temperature,
		// mode, flap, CG in tenths, V1, VR, V2, weight, OAT, wind direction and speed (both 0 when
		// s is below 1), slope, condition 0 or 1, both acceleration heights, reduction point and
		// derate.
		sb.append(';').append(FmcThrustLim.fahrenheit? 'f': 'c').append(';').append(c).append(';').append(m).append(';').append(f).append(';').append(Math.round(Aerodynamics.ctrOfGrav * 10)).
		   append(';').append(dwv1).append(';').append(vNg.vr).append(';').append(vNg.v2).append(';').append(g).append(';').append(oat).append(';');
		              if (s < 1) {sb.append("0;0;");} else {sb.append(w).append(';').append(s).append(';');}
		sb.append(slope).append(';').append(p > 0? 1: 0).append(';').append(eoHt).append(';').append(accelHt).append(';').append(this == uplAltn? 5: thrReduct).append(';').append(cd).append(';');
		return sb.toString();
	}
	/**
	 * Parses a record in the order of this class's fields, each ending with ';', the last one
	 * included. Returns 0 on success and 1 or 2 when the runway or exit text is too long. Returns
	 * 3 to 19 for the first field out of range, and 19 when parsing throws. Fields parsed before a
	 * failure keep their new values.
	 */
	int readGlob(String s) {
		try {
			boolean error = false;
			int v, m1 = 0, m2 = s.indexOf(';', m1);           if (m2 - m1 >  3) return 1; rwy      =        s.substring(  m1, m2) ;
			m1 = ++m2;        m2 = s.indexOf(';',  m1);       if (m2 - m1 >  5) return 2; rwyExit  =        s.substring(  m1, m2)  ;
			m1 = ++m2;        m2 = s.indexOf(';',  m1);                                   assTempUnit = s.charAt(   m1);
			m1 = ++m2;        m2 = s.indexOf(';',  m1);                                   v           = Integer.parseInt(   s.substring(  m1, m2)); if (invalidTakeoffRefUplinkData(v, -99, 300)) return 3;             assC = v;
			m1 = ++m2;        m2 = s.indexOf(';',  m1);                                   v           = Integer.parseInt(   s.substring(  m1, m2)); if (invalidTakeoffRefUplinkData(v,   3, Option.noTo1To2? 3: 5))return 4;      thrustMode = v;
			m1 = ++m2;        m2 = s.indexOf(';',  m1);                                   v           = Integer.parseInt(   s.substring(  m1, m2)); if (invalidTakeoffRefUplinkData(v,   1, 2)) return 5;                        flap = v;
			m1 = ++m2;        m2 = s.indexOf(';',  m1);                                   v           = Integer.parseInt(   s.substring(  m1, m2)); if (invalidTakeoffRefUplinkData(v,   0, 400)) return 6;                          cg = v;
			m1 = ++m2;        m2 = s.indexOf(';',  m1);                                   v           = Integer.parseInt(   s.substring(  m1, m2)); if (invalidTakeoffRefUplinkData(v, 100, 300)) return 7;                          v1 = v;
			m1 = ++m2;        m2 = s.indexOf(';',  m1);                                   v           = Integer.parseInt(   s.substring(  m1, m2)); if (invalidTakeoffRefUplinkData(v, 100, 300)) return 8;                          vR = v;
			m1 = ++m2;        m2 = s.indexOf(';',  m1);                                   v           = Integer.parseInt(   s.substring(  m1, m2)); if (invalidTakeoffRefUplinkData(v, 100, 300)) return 9;                          v2 = v;
			m1 = ++m2;        m2 = s.indexOf(';',  m1);                                   v           = Integer.parseInt(   s.substring(  m1, m2)); if (invalidTakeoffRefUplinkData(v, 351637,
				Option.variant > 2? 920000: 885000)) return 10;                                                                                                                                                          toGwLbs = v;
			m1 = ++m2;        m2 = s.indexOf(';',  m1);                                   v           = Integer.parseInt(   s.substring(  m1, m2)); if (invalidTakeoffRefUplinkData(v, -99, 99)) return 11;                    refOat = v;
			// A direction of 360 passes the check and is stored as 0.
			m1 = ++m2;        m2 = s.indexOf(';',  m1);                                   v           = Integer.parseInt(   s.substring(  m1, m2)); if (invalidTakeoffRefUplinkData(v,   0, 360)) return 12;                  wndDir = v % 360;
			m1 = ++m2;        m2 = s.indexOf(';',  m1);                                   v           = Integer.parseInt(   s.substring(  m1, m2)); if (invalidTakeoffRefUplinkData(v,   0, 99)) return 13;                   wndSpd = v;
			m1 = ++m2;        m2 = s.indexOf(';',  m1);                                   v           = Integer.parseInt(   s.substring(  m1, m2)); if (invalidTakeoffRefUplinkData(v, -20, 20)) return 14;                   slope  = v;
			m1 = ++m2;        m2 = s.indexOf(';',  m1);                                   v           = Integer.parseInt(   s.substring(  m1, m2)); if (invalidTakeoffRefUplinkData(v,   0, 2)) return 15;                    cond   = v;
			m1 = ++m2;        m2 = s.indexOf(';',  m1);                                   v           = Integer.parseInt(   s.substring(  m1, m2)); if (invalidTakeoffRefUplinkData(v, 400, 9999)) return 16;               eoAccel = v;
			m1 = ++m2;        m2 = s.indexOf(';',  m1);                                   v           = Integer.parseInt(   s.substring(  m1, m2)); if (invalidTakeoffRefUplinkData(v, 400, 9999)) return 17;               allAccel = v;
			m1 = ++m2;        m2 = s.indexOf(';',  m1);                                   v           = Integer.parseInt(   s.substring(  m1, m2)); if (invalidTakeoffRefUplinkData(v,   1, 9999)) return 18;           thrRedPoint = v;
			m1 = ++m2;        m2 = s.indexOf(';',  m1);                                   v           = Integer.parseInt(   s.substring(  m1, m2)); if (invalidTakeoffRefUplinkData(v,   0, 2)) return 19;                  clbDer  = v;
			// Runway heading and position start at 999 and the nav reference point. They take the
			// data of the active route's departure runway whose name matches rwy, unless the
			// route's origin text starts with 'b'.
			double d = 999, la = Routes.nrp.lat, lo = Routes.nrp.lon;
			final String rw = rwy.toString();
			if (!rw.isEmpty() && Routes.anyActiveRte && Routes.actBody.rteLink.sbOrig.charAt(0) != 'b')
				for (int i = 0, m = Routes.actBody.rteLink.depRwyArrayLen; i < m; i++)
					if (rw.equals(Routes.actBody.rteLink.depRwy[i].rwyStr)) {d = Routes.actBody.rteLink.depRwy[i].truHdg;  la = Routes.actBody.rteLink.depRwy[i].lat;  lo = Routes.actBody.rteLink.depRwy[i].lon;}

			// Wind components need both direction and speed plus a found runway heading. The
			// heading less InertialReference.worldWideVar is used, and the wind direction is
			// converted from degrees to radians. Missing wind clears direction, speed and
			// crosswind only; an unknown runway sets both components to 999.
			if       (wndDir < 0 || wndSpd < 0) {wndDir = -1; wndSpd = -1; xWnd = 999;}
			else if  (d != 999) {d -= InertialReference.worldWideVar;
			    hWnd = Calc.getHeadWindKts(  d, wndDir * 0.017453292519943295d, wndSpd);
			    xWnd = Calc.getCrossWindKts( d, wndDir * 0.017453292519943295d, wndSpd);
			} else
			    {hWnd = 999; xWnd = 999;}
			return 0;
		} catch (Exception e) {e.printStackTrace();}
		return 19;
	}
}

/**
 * Two uplink buffers. readGlobNg points uplRef at uplAltn when the NG record's first flag is 'A',
 * and at uplStd otherwise.
 */
static Uplink uplStd = new Uplink();
static Uplink uplAltn = new Uplink();
static Uplink uplRef = uplStd;

/**
 * Takeoff position for the NG pages, computed in readGlobNg. It is the runway position, moved
 * along the runway bearing by rwyExit feet when rwyExit is numeric.
 */
static double ngTogaLat, ngTogaLon;
/**
 * NG reference speeds, computed in runLargo and in generateRest and compared against ngRefV1 to
 * ngRefV2.
 */
static FmcTkofV.V vNg = new FmcTkofV.V();
static String rwy = "", rwyExit = "", actRwy = "";
/**
 * Flag characters at the front of the NG record; an upper-case letter means set. 'A' selects the
 * alternate uplink, 'S' a skid-resistant runway, 'F' a Fahrenheit reference OAT and 'C' an entered
 * CG.
 */
static char altnOn = 'a', vSpdOn = 'v', skidResRwy = 's', cgBig = 'c', refOatFahrenheit = 'f';
/**
 * NG values with their empty markers: refOat -99, wind direction and speed -1, head and crosswind
 * 999. refOatCelsius is refOat converted when the Fahrenheit flag is set.
 */
static int refOat = -99, refOatCelsius, wndDir = -1, wndSpd = -1, hWnd = 999, xWnd = 999;
/**
 * ngCg is in tenths of a percent, so 215 means 21.5. toGwLbs counts only from 351637 up. ngRefV*
 * hold the NG reference speeds last pushed to the page.
 */
static int ngCg = 215, toGwLbs, ngRefV1, ngRefVr, ngRefV2;
static boolean blankUplRefV;

/**
 * Keeps the classic and NG records in step while a situation is running and the aircraft is on the
 * ground. With the NG FMC, it copies the entered CG, head wind, dry-runway state, route runway and
 * position shift into the NG record. Otherwise it copies the NG CG, head wind and runway exit into
 * the classic record. Each side writes only when something changed.
 */
static void fmcVersionChangeProcess() {
	if (Core.ex01 && Core.situLoadedTime > 2 && airborneTimer < 0) {
		boolean upd = false;
		if (Option.ngFmc) {
			int n = tkofCg * 10;
			// CG is compared in tenths: tkofCg 22 becomes 220, and it is copied only when it
			// differs from ngCg by more than 5, so 215 is kept.
			if (tkofTrimBig && n >= 0 && Math.abs(ngCg - n) > 5) {ngCg   = n; cgBig = 'C';                     upd = true;}
			       // hWnd takes hwind when the head wind was entered, and 999 otherwise. Any
			       // mismatch also clears the NG wind direction, speed and crosswind.
			       n = hwind; if    (hWnd != n || hwindBig != (hWnd != 999)) {hWnd = hwindBig? n: 999; xWnd = 999; wndDir = -1; wndSpd = -1; upd = true;}
			if      (!rwyWet)                                                {skidResRwy = 's';                  upd = true;}
			if      (!depRwy.isEmpty() && Routes.anyActiveRte && Routes.actBody.rteLink.sbOrig.charAt(0) != 'b')
				                                                              {rwy = depRwy.toString(); n = posShift; rwyExit = Math.abs(n) > 9999? "": Integer.toString(n); upd = true;}

			if  (upd) sendGlobNg();
		} else {try {
			final StringBuilder e = new StringBuilder(Glob.qs[Glob.qsFmcTkofRef].transfer(null, 'r', 0));
			int n = Math.round(ngCg * 0.1f);
			// The NG CG, rounded to whole percent, replaces the digits between 'h' and 'i', and
			// the flag right after 'h' becomes 'Z'. For example, ngCg 215 writes 22.
			if (cgBig == 'C' && ngCg >= 0 && n != tkofCg) {
				final int p = e.indexOf("h") + 1;
				e.replace(p + 1, e.indexOf("i"), Integer.toString(n)); e.setCharAt(p, 'Z');
				upd = true;
			}
			n = hWnd;
			if   (n != 999  && n != hwind) {
				final int p = e.indexOf("c") + 1;
				e.replace(p + 1, e.indexOf("d"), Integer.toString(n)); e.setCharAt(p, 'Z');
				upd = true;
			}
			// When both records name the same runway, a signed numeric rwyExit becomes the
			// position shift between 'i' and 'j'. Any other text writes 99999, which makeCdu5
			// shows as dashes.
			if  (depRwy.equals(rwy)) {
				final String s = rwyExit.toString();
				e.replace(e.indexOf("i") + 1, e.indexOf("j"), !s.isEmpty() && Calc.isNumericSigned(s)? s: "99999");
				upd = true;
			}
			if (upd) Glob.qs[Glob.qsFmcTkofRef].transfer(e.toString(), 'w', 1);
		} catch (Exception e1) {e1.printStackTrace();}}
	}
}

/**
 * Range check used for every numeric uplink field; -999 passes without a check. A failing value
 * clears the pending uplink through FmcDataLink and posts the invalid-uplink message before
 * returning true.
 */
static boolean invalidTakeoffRefUplinkData(int v, int min, int max) {
	if (v != -999 && (v < min || v > max))     {
		FmcDataLink.resetTakeoffRefUplinkData();
		FmcGlobal.addHiMsg(FmcGlobal.msgs.hiInvalidTakeoffUplink);
		return true;
	}
	return false;
}

/**
 * Starts from the current entries and lets each uplinked field that is past its empty marker
 * override them. It then writes the merged classic record, the thrust record and the NG record.
 * Uplinked speeds, heights, slope, CG and reduction point are marked entered with 'Z'.
 */
static void sendAccepted() {
	int uAssC = (int)FmcThrustLim.assumedC, uThrustMode = FmcThrustLim.selThrLimMode, uFlap = tkofFlap, uCg = tkofCg, uV1 = v1, uVr = vr, uV2 = v2, uSlope = slope,
	    uEoAccel = eoHt, uAllAccel = accelHt, uThrRedPoint = thrReduct, uClbDer = FmcThrustLim.armThrLimMode, uHwind = hwind;
	char uTkofTrimBig  = tkofTrimBig? 'Z': 'z', uRwyWet = rwyWet? 'W': 'D', uV1Big = v1Big? 'Z': 'z', uVrBig = vrBig? 'Z': 'z', uV2Big = v2Big? 'Z': 'z', uEoHtBig = eoHtBig? 'Z': 'z',
	     uAccelHtBig = accelHtBig? 'Z': 'z', uThrReductBig = thrReductBig? 'Z': 'z', uSlopeBig = slopeBig? 'Z': 'z', uHwindBig = hwindBig? 'Z': 'z';
	refOatFahrenheit = 'f';

	if (uplRef.cg > -1) {cgBig = 'C'; ngCg = uplRef.cg;}
	if (!uplRef.rwy.isEmpty()) {rwy = uplRef.rwy.toString();  rwyExit = uplRef.rwyExit.toString();}
	if (uplRef.toGwLbs > 222000) toGwLbs = uplRef.toGwLbs;
	if (uplRef.refOat > -99) refOat = uplRef.refOat;
	// With uplinked wind, direction, speed and both components are taken. Without it, an existing
	// head wind loses its direction, speed and crosswind, and hWnd takes the uplink's hWnd, which
	// reset sets to 999.
	if (uplRef.wndDir > -1 && uplRef.wndSpd > -1) {
		wndDir = uplRef.wndDir; wndSpd = uplRef.wndSpd; hWnd = uplRef.hWnd; xWnd = uplRef.xWnd; uHwind = hWnd;
	} else if (hWnd != 999) {
		wndDir = -1; wndSpd = -1; xWnd = 999; hWnd = uplRef.hWnd; uHwind = hWnd;
	}
	if (uplRef.assC > -99) {
		uAssC = uplRef.assC;
		// A non-Celsius uplink converts the assumed temperature to Fahrenheit: 50 becomes round(50
		// * 1.8 + 32) = 122, and the thrust record is tagged 'F'.
		if (uplRef.assTempUnit != 'c') uAssC = Math.round(uAssC * 1.8f + 32);
	}
	if (uplRef.thrustMode > -1) uThrustMode = uplRef.thrustMode;
	if (uplRef.flap > -1) uFlap = uplRef.flap;
	// The uplinked CG is in tenths and is rounded to whole percent for the classic record, so 215
	// gives 22.
	if (uplRef.cg > -1) {cgBig = 'C'; ngCg = uplRef.cg;   uTkofTrimBig   = 'Z'; uCg = Math.round(uplRef.cg * 0.1f);}
	  if (uplRef.v1 > 99)                        {uV1Big = 'Z';  uV1 = uplRef.v1;}
	  if (uplRef.vR > 99)                        {uVrBig = 'Z';  uVr = uplRef.vR;}
	  if (uplRef.v2 > 99)                        {uV2Big = 'Z';  uV2 = uplRef.v2;}
	  if (uplRef.slope > -99)                    {uSlopeBig = 'Z';     uSlope = uplRef.slope;}
	// cond 2 sets the skid-resistant flag, and any cond above 0 marks the runway wet.
	if (uplRef.cond  > -1)                       {skidResRwy = uplRef.cond == 2? 'S': 's';   uRwyWet = uplRef.cond > 0? 'W': 'D';}
	if (uplRef.eoAccel > 399)                    {uEoHtBig = 'Z';     uEoAccel = uplRef.eoAccel;}
	if (uplRef.allAccel > 399)                   {uAccelHtBig = 'Z';       uAllAccel = uplRef.allAccel;}
	if (uplRef.thrRedPoint > -1)                 {uThrReductBig = 'Z';         uThrRedPoint = uplRef.thrRedPoint;}
	if (uplRef.clbDer > -1)                      {uClbDer = uplRef.clbDer;}
	// The inhibit makes resetVspeeds return at once for the next 7 runLento calls. This keeps the
	// readGlob run triggered by the write below from deleting the merged speeds.
	resetByUplinkInhibTimer = 7; FmcGlobal.delHiMsg(FmcGlobal.msgs.hiTakeoffSpeedsDeleted);

	final StringBuilder sb = new StringBuilder();
	// Same layout readGlob parses: the flap digit, then flag and value groups separated by the
	// letters 'a' to 'h'. The CG group ends at 'i', and the position shift is written as 0 before
	// 'j'.
	sb.append(uFlap).append(uAccelHtBig).append(uAllAccel).append('a').append(uEoHtBig).append(uEoAccel).append('b').append(uThrReductBig).append(uThrRedPoint).append('c').
	     append(uHwindBig).append(uHwind).append('d').append(uSlopeBig).append(uSlope).          append('e').append(uRwyWet).        append(uV1Big).    append(uV1).    append('f').
		 append(uVrBig).      append(uVr).       append('g').append(uV2Big).       append(uV2).          append('h').
		                 append(uTkofTrimBig).append(uCg).        append("i0j");
	Glob.qs[Glob.qsFmcTkofRef].transfer(sb.toString(), 'w', 1);
	// Thrust record: mode, ';', derate, ';', then 'C' or 'F' directly followed by the assumed
	// temperature.
	sb.delete(0, sb.length()); sb.append(uThrustMode).append(';').append(uClbDer).append(';').append(uplRef.assTempUnit != 'c'? 'F': 'C').append(uAssC);
	Glob.qs[Glob.qsFmcThrSet].transfer(sb.toString(), 'w', 1);
	sendGlobNg();
}
/**
 * Writes the NG record: five flag characters, then CG in tenths, runway, runway exit, weight,
 * reference OAT, wind direction, wind speed and head wind, each closed by ';'. Nothing is written
 * unless Core.ex01 is set.
 */
static void sendGlobNg() {if (!Core.ex01) return;
	final StringBuilder sb = new StringBuilder();

	sb.append(altnOn).append(vSpdOn).append(skidResRwy).append(refOatFahrenheit).append(cgBig).append(ngCg).append(';').append(rwy).append(';').
	append(rwyExit).append(';').append(toGwLbs).append(';').append(refOat).append(';').append(wndDir).append(';').append(wndSpd).append(';').
	append(hWnd).append(';');
	Glob.qs[Glob.qsTkofRefNg].transfer(sb.toString(), 'w', 1);
}

/**
 * Reads the record written by sendGlobNg, clamping numbers into range rather than rejecting them.
 * A weight of 100000 becomes 351637 and a negative weight becomes -1. Runway text is kept only
 * with 2 or 3 characters, and exit text only with 1 to 5. Any parse failure rewrites the slot with
 * BLANK_NG.
 */
static void readGlobNg() {if (!Core.ex01) return;
	final String s = Glob.qs[Glob.qsTkofRefNg].transfer(null, 'r', 0).toString();
	try {
		altnOn         = s.charAt(0);
		vSpdOn         = s.charAt(1);
		skidResRwy     = s.charAt(2);
		refOatFahrenheit = s.charAt(3);
		cgBig          = s.charAt(4);
		int n, last = 5, next = s.indexOf(';', last);    n = Integer.parseInt(                                    s.substring(last, next)); ngCg = n < -1? -1: n > 400? 400: n;
		last = ++next;     next = s.indexOf(';',  last);     n = next - last;  rwy  = n == 2 || n == 3?     s.substring( last, next):                     "";
		last = ++next;     next = s.indexOf(';',  last);     n = next - last;  rwyExit  = n  > 0 && n < 6? s.substring( last, next)  :                     "";
		last = ++next;     next = s.indexOf(';',  last);     n = Integer.parseInt(                            s.substring( last, next)); toGwLbs = n < 0? -1: n < 351637? 351637: n >
										(Option.variant > 2?    920000: 885000)? (Option.variant > 2? 920000: 885000): n;
		last = ++next;     next = s.indexOf(';',  last);     n = Integer.parseInt(                            s.substring( last, next)); refOat = n < -99? -99: n > 199? 199: n;
		// A Fahrenheit reference OAT is converted for the speed calculation: 77 gives round(45 *
		// 0.5555556) = 25.
		if (refOatFahrenheit == 'F')      refOatCelsius =     Math.round((refOat - 32) * 0.5555556f);
		else                             refOatCelsius     = refOat;
		// Direction is clamped to -1..360 first, then 360 wraps to 0. -1 stays -1, because Java's
		// remainder keeps the sign of the dividend.
		last = ++next;     next = s.indexOf(';',  last);     n = Integer.parseInt(                            s.substring( last, next)); wndDir  = (n < -1? -1: n>360? 360: n)%360;
		last = ++next;     next = s.indexOf(';',  last);     n = Integer.parseInt(                            s.substring( last, next)); wndSpd  = n < -1? -1: n>99? 99: n;
		last = ++next;     next = s.indexOf(';',  last);     n = Integer.parseInt(                            s.substring( last, next)); hWnd = n == 999? n: n < -99? -99: n > 99? 99: n;
		               // The alternate flag decides which uplink buffer sendAccepted, generateRest
		               // callers and runLargo work with.
		               uplRef  =     altnOn == 'A'? uplAltn: uplStd;
		double d = 999, la = Routes.nrp.lat, lo = Routes.nrp.lon;
		final String rw = rwy.toString();
		if (!rw.isEmpty() && Routes.anyActiveRte && Routes.actBody.rteLink.sbOrig.charAt(0) != 'b')
			for (int i = 0, m = Routes.actBody.rteLink.depRwyArrayLen; i < m; i++)
				if (rw.equals(Routes.actBody.rteLink.depRwy[i].rwyStr)) {d = Routes.actBody.rteLink.depRwy[i].truHdg;  la = Routes.actBody.rteLink.depRwy[i].lat;  lo = Routes.actBody.rteLink.depRwy[i].lon;}

		if       (wndDir < 0 || wndSpd < 0) {wndDir = -1; wndSpd = -1; xWnd = 999;}
		else if  (d != 999) {d -= InertialReference.worldWideVar;
			hWnd = Calc.getHeadWindKts(  d, wndDir * 0.017453292519943295d, wndSpd);
			xWnd = Calc.getCrossWindKts( d, wndDir * 0.017453292519943295d, wndSpd);
		} else
			{hWnd = 999; xWnd = 999;}
		// With a known runway, a signed numeric exit distance moves the runway position that many
		// feet along bearing d. Otherwise the runway position itself is used.
		if (d != 999)
			if (Calc.isNumericSigned(rwyExit)) {final Calc.PlaceBearingDistance pbd = new Calc.PlaceBearingDistance();
				pbd.precise(la, lo, d, Integer.parseInt(rwyExit)*4.787404104300033e-08);   // feet to radians
				ngTogaLat = pbd.lat;  ngTogaLon = pbd.lon;
			} else {ngTogaLat = la;  ngTogaLon = lo;}
		// Trim is re-evaluated because ngCg may have changed, and both NG pages are redrawn whole.
		calcBestTrim();
		             if (CduHub.anyCduHas(CduHub.pgTakeoffRefNg12))  CduHub.pg[CduHub.pgTakeoffRefNg12].processAll();
		             if (CduHub.anyCduHas(CduHub.pgTakeoffRefNg22))  CduHub.pg[CduHub.pgTakeoffRefNg22].processAll();
	} catch (Exception e) {e.printStackTrace();  Glob.qs[Glob.qsTkofRefNg].transfer(BLANK_NG, 'w', 1);}
}

/**
 * Parses the classic record field by field and compares each value with the stored one. A changed
 * field sets the flag of the CDU line that shows it (upd1 to upd5). Changes of flap, head wind,
 * slope or runway condition also mark the speeds for deletion. Any out-of-range field replaces the
 * whole record with BLANK and skips trim, speeds and redraws; fields that passed still keep their
 * new values.
 */
static void readGlob() {
	final String s = Glob.qs[Glob.qsFmcTkofRef].transfer(null, 'r', 0).toString();
	try {boolean error = false, upd1 = false, upd2 = false, upd3 = false, upd4 = false, upd5 = false, vspeedsToBeDeleted = false;
		// Any first character other than '1' or '2' means no flap.
		int last, next,                       n        = s.charAt(0) == '2'? 2: s.charAt(0) == '1'? 1: 0;
		if      (tkofFlap != n)               {tkofFlap = n; vspeedsToBeDeleted = true; upd1 = true;}
		if      (accelHtBig != (s.charAt(1)   == 'Z'))                                                         {accelHtBig  = s.charAt(1) == 'Z';       upd1 = true;}
		       next = s.indexOf('a');             n = Integer.parseInt(s.substring(2, next));
		if        (n < 400 || n > 9999)         error = true; else if (accelHt != n)                          {accelHt = n;   upd1 = true;}
		if      (eoHtBig != (s.charAt(next+1) == 'Z'))                                                         {eoHtBig     = s.charAt(next+1) == 'Z'; upd2 = true;}
		       last = next+2; next = s.indexOf('b', last); n = Integer.parseInt(s.substring(last, next));
		if        (n < 400 || n > 9999)         error = true; else if (eoHt != n)                             {eoHt = n;      upd2 = true;}
		if      (thrReductBig != (s.charAt(next+1) == 'Z'))                                                    {thrReductBig = s.charAt(next+1) == 'Z'; upd3 = true;}
		       last = next+2; next = s.indexOf('c', last); n = Integer.parseInt(s.substring(last, next));
		// thrReductHeight maps the flap settings 1 and 5 to 4000 and 3000 and keeps a height
		// unchanged.
		if        (n != 5 && n != 1 && (n < 400 || n > 9999))    error = true;     else
			if       (thrReduct != n) {thrReduct = n; thrReductHeight = n == 1? 4000: n == 5? 3000: n; upd3 = true;}
		if        (hwindBig != (s.charAt(next+1) == 'Z'))                                                       {hwindBig    = s.charAt(next+1) == 'Z'; upd4 = true;}
		       last = next+2; next = s.indexOf('d', last); n = Integer.parseInt(s.substring(last, next));
		if        (n < -99 || n > 99)           error = true; else if (hwind  != n)                                                   {hwind    = n; vspeedsToBeDeleted = upd4 = true;}
		if        (slopeBig != (s.charAt(next+1) == 'Z'))                                                       {slopeBig    = s.charAt(next+1) == 'Z'; upd4 = true;}
		       last = next+2; next = s.indexOf('e', last); n = Integer.parseInt(s.substring(last, next));
		if        (n < -20 || n > 20)           error = true; else if (slope  != n)                                                   {slope    = n; vspeedsToBeDeleted = upd4 = true;}
		if        (rwyWet != (s.charAt(next+1) == 'W'))       {rwyWet   = s.charAt(next+1) == 'W';vspeedsToBeDeleted = upd5 = true;}
		if        (v1Big != (s.charAt(next+2) == 'Z'))                                                          {v1Big       = s.charAt(next+2) == 'Z';       upd1 = true;}
		       last = next+3; next = s.indexOf('f', last); n = Integer.parseInt(s.substring(last, next));
		if        (n != 0 && (n < 100 || n > 300))    error = true; else if (v1  != n)                                                      {v1       = n;  upd1 = true;}
		if        (vrBig != (s.charAt(next+1) == 'Z'))                                                          {vrBig       = s.charAt(next+1) == 'Z'; upd2 = true;}
		       last = next+2; next = s.indexOf('g', last); n = Integer.parseInt(s.substring(last, next));
		if        (n != 0 && (n < 100 || n > 300))    error = true; else if (vr  != n)                                                      {vr       = n; upd2 = true;}
		if        (v2Big != (s.charAt(next+1) == 'Z'))                                                          {v2Big       = s.charAt(next+1) == 'Z'; upd3 = true;}
		       last = next+2; next = s.indexOf('h', last); n = Integer.parseInt(s.substring(last, next));
		if        (n != 0 && (n < 100 || n > 300))    error = true; else if (v2  != n)                                                      {v2       = n; upd3 = true;}
		if        (tkofTrimBig != (s.charAt(next+1) == 'Z'))                                                    {tkofTrimBig = s.charAt(next+1) == 'Z'; upd4 = true;}
		       last = next+2; next = s.indexOf('i', last); n = Integer.parseInt(s.substring(last, next));
		if        (n < -1 || n > 40)            error = true; else if (tkofCg != n)                                                   {tkofCg   = n;  upd4 = true;}
		       last = next+1; next = s.indexOf('j', last); n = Integer.parseInt(s.substring(last, next));
		// 99999 marks no position shift. A changed shift also refreshes the ATC origin data when
		// the active route's origin equals RadioAtcBasis.orig and has a named runway.
		if        (n != 99999 && (n < -9999 || n > 9999))  error = true;
		    else if (posShift != n)                            {posShift  = n; upd5 = true;
			   if (Routes.anyActiveRte && Routes.actBody.rteLink.sbOrig.toString().equals(RadioAtcBasis.orig) && !Routes.actBody.rteLink.origRwy.name.isEmpty())
				   RadioAtcBasis.setOrigData();
		}
		if (error) {Glob.qs[Glob.qsFmcTkofRef].transfer(BLANK, 'w', 1); return;}

		calcBestTrim();              // Speeds are reset right away; updVspdTimer only fires after resetByUplinkInhibTimer has run out.
		// With no deletion pending, any entered speed clears the speeds-deleted message.
		if (vspeedsToBeDeleted) resetVspeeds(false);
		              else if (v1Big || vrBig || v2Big)
		                       FmcGlobal.delHiMsg(FmcGlobal.msgs.hiTakeoffSpeedsDeleted);

		if   (upd1) makeCdu1();
		if   (upd2) makeCdu2();
		if   (upd3) makeCdu3();
		if   (upd4) makeCdu4();
		if   (upd5) makeCdu5();
		Core.instructor.iModel.updateVspeeds();
		// NG pages are redrawn whole, while the classic page redraws only the lines whose update
		// flags are set.
		if (Option.ngFmc) {
			if (CduHub.anyCduHas(CduHub.pgTakeoffRefNg12))  CduHub.pg[CduHub.pgTakeoffRefNg12].processAll();
			if (CduHub.anyCduHas(CduHub.pgTakeoffRefNg22))  CduHub.pg[CduHub.pgTakeoffRefNg22].processAll();
		} else {
			if (CduHub.anyCduHas(CduHub.pgTakeoffRef)) {
				if (upd1) {CduHub.pg[CduHub.pgTakeoffRef].processText1s(); CduHub.pg[CduHub.pgTakeoffRef].processText1B();}
				if (upd2) {CduHub.pg[CduHub.pgTakeoffRef].processText2s(); CduHub.pg[CduHub.pgTakeoffRef].processText2B();}
				if (upd3) {CduHub.pg[CduHub.pgTakeoffRef].processText3s(); CduHub.pg[CduHub.pgTakeoffRef].processText3B();}}
			if (CduHub.anyCduHas(CduHub.pgTakeoffRef)) {
				if (upd4) {CduHub.pg[CduHub.pgTakeoffRef].processText4B();}
				if (upd5) {CduHub.pg[CduHub.pgTakeoffRef].processText5B();}}
		}
		FmcVnav.startWptDataCalcTimer(false, 6);
	} catch (Exception e) {e.printStackTrace();
		Glob.qs[Glob.qsFmcTkofRef].transfer(BLANK, 'w', 1);
	}
}

/**
 * Trim by gross weight row and CG column. Row 0 is above 380000 kg, row 1 above 330000, and row 9
 * below 190000, with 20000-kg steps in between. Column 0 is CG below 9, columns 1-24 are CG 9 to
 * 32, and column 25 is above 32.
 */
static final int[][]  TRIM = {{95, 95, 95, 95, 90, 90, 85, 85, 80, 80, 75, 75, 70, 70, 65, 65, 60, 60, 55, 55, 50, 50, 45, 45, 40, 40},
                               {95, 95, 95, 90, 90, 85, 85, 80, 80, 75, 75, 70, 70, 65, 65, 60, 60, 55, 55, 50, 50, 45, 45, 40, 40, 35},
                               {95, 95, 90, 85, 85, 80, 80, 75, 75, 70, 70, 65, 65, 60, 60, 55, 55, 50, 50, 45, 45, 40, 40, 35, 35, 30},
                               {90, 90, 85, 85, 80, 80, 75, 75, 70, 70, 65, 65, 60, 60, 55, 55, 50, 50, 45, 45, 40, 40, 35, 35, 30, 30},
                               {90, 85, 85, 80, 80, 75, 75, 70, 70, 65, 65, 60, 60, 55, 55, 50, 50, 45, 45, 40, 40, 35, 35, 30, 30, 25},
                               {80, 80, 75, 75, 75, 70, 70, 65, 65, 60, 60, 55, 55, 50, 50, 45, 45, 40, 40, 35, 35, 30, 30, 25, 25, 20},
                               {75, 75, 70, 70, 65, 60, 60, 55, 55, 50, 50, 50, 45, 45, 40, 40, 35, 35, 35, 30, 30, 25, 25, 25, 20, 20},
                               {70, 70, 65, 65, 55, 50, 50, 45, 45, 45, 40, 40, 35, 35, 35, 30, 30, 30, 25, 25, 25, 20, 20, 20, 20, 20},
                               {60, 60, 55, 55, 50, 40, 40, 40, 35, 35, 35, 30, 30, 30, 25, 25, 25, 25, 20, 20, 20, 20, 20, 20, 20, 20},
                               {55, 55, 50, 50, 40, 35, 30, 30, 30, 30, 25, 25, 25, 25, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20, 20}};


/**
 * Gross weight is converted from lb to kg before choosing the row. Example: 661387 lb is 299999
 * kg, row 2 + 20001 / 20000 = 3; CG 20 is column 12, giving 60. From 320001 to 330000 kg the
 * division truncates toward zero, so row 2 is used.
 */
static int getBestTrim(final int cg) {
	final int cgIdx = cg < 9? 0: cg > 32? 25: 1 + (cg - 9);
	final int gw = (int)(FmcPerf.grWeight / 2.2046225f);
	final int gwIdx = gw > 380000? 0: gw > 330000? 1: gw < 190000? 9: 2 + (320000 - gw) / 20000;
	return TRIM[gwIdx][cgIdx];
}


/**
 * physGreenband follows the aircraft's actual CG, while recommendedTrim, greenband and the trim
 * range follow the FMC CG. greenband is nonzero only when that CG was entered. A trim of 60 falls
 * in the middle band and gives greenband 0. Mawea then rechecks its messages against the new
 * values.
 */
static void calcBestTrim() {final int t = getBestTrim((int)Aerodynamics.ctrOfGrav);
  physGreenband = t > 72? 1: t < 47? -1: 0;
  if ((recommendedTrim = getBestTrim(getFmcTkofCg())) > 72) {greenband = getFmcTkofCgBig()? 1: 0;   trimRangeMin = 3100; trimRangeMax = 10200; }
  else if        (recommendedTrim  < 47) {greenband = getFmcTkofCgBig()? -1: 0;  trimRangeMin = 1100; trimRangeMax = 7900;  }
  else {greenband = 0;      trimRangeMin = 3100; trimRangeMax = 7900;  }
  Mawea.checkGreenbandMsgs();
}

/**
 * Speeds can be computed only on the ground with an entered gross weight and a flap. A departure
 * runway must come from the route, or with the NG FMC from the NG record.
 */
static boolean canComputeV() {
	return Aerodynamics.ground && getFmcGwBig() && tkofFlap != 0 && (!depRwy.isEmpty() || (Option.ngFmc && !rwy.isEmpty()));
}

/**
 * With the NG FMC an entered reference OAT, already in Celsius, takes precedence over the air-data
 * OAT.
 */
static int getOatForVspeeds() {
	return Option.ngFmc && refOat > -99? refOatCelsius: (int)Aerodynamics.oat;
}

/**
 * An NG head wind of 999 means none and gives 0.
 */
static int getHwindForVspeeds() {
	return !Option.ngFmc? hwind: hWnd == 999? 0: hWnd;
}

/**
 * An NG weight counts only from 351637 lb up; below that the FMC perf weight is used, which
 * getFmcGwBig mirrors.
 */
static int getLbsForVspeeds() {
	return Option.ngFmc && toGwLbs >= 351637? toGwLbs: (int)FmcPerf.grWeight;
}

static boolean getFmcGwBig() {
	return FmcPerf.grWtBig || (Option.ngFmc && toGwLbs >= 351637);
}

/**
 * ngCg 215 gives Math.round(21.5) = 22.
 */
static int getFmcTkofCg() {
	return Option.ngFmc? Math.round(ngCg * 0.1f): tkofCg;
}

static boolean getFmcTkofCgBig() {
	return Option.ngFmc? cgBig == 'C': tkofTrimBig;
}

/**
 * Replaces the CG field in the classic record with the weight-and-balance CG rounded to whole
 * percent, or -1 without that system, and clears its entered flag. The same CG goes to the NG
 * record in tenths.
 */
static void checkCg() {
	int pm;
	final StringBuilder e = new StringBuilder(Glob.qs[Glob.qsFmcTkofRef].transfer(null, 'r', 0));
	try {
		pm = e.indexOf("h") + 1;
		e.setCharAt(pm, 'z');
		e.replace(pm+1, e.indexOf("i"),   FmcPerf.wbsPowered && Option.wbs != 0? Integer.toString(Math.round(Aerodynamics.ctrOfGrav)): "-1");

		Glob.qs[Glob.qsFmcTkofRef].transfer(e.toString(), 'w', 1);
	} catch (Exception e1) {e1.printStackTrace();}
	cgBig  = 'c';  ngCg = FmcPerf.wbsPowered && Option.wbs != 0? Math.round(Aerodynamics.ctrOfGrav * 10): -1;
	sendGlobNg();
}


/**
 * Scratch result for resetVspeeds.
 */
static FmcTkofV.V vx = new FmcTkofV.V();
static synchronized void resetVspeeds(final boolean delThr) {
	int pm;

	if ( Network.notClient() && Core.situLoadedTime > 9) {
		if (resetByUplinkInhibTimer > 0) return;
		try {
			final boolean wasBig = v1Big || v2Big || vrBig;
			final StringBuilder e = new StringBuilder(Glob.qs[Glob.qsFmcTkofRef].transfer(null, 'r', 0));
			// "z0fz0gz" spans from V1's flag to V2's flag. It clears V1, VR and their flags and
			// V2's flag, but keeps V2's digits. On the ground the next step clears V2 as well.
			// Inside the window -120 < airborneTimer < 0 neither step runs.
			if (airborneTimer >= 0 || airborneTimer <= -120) e.replace(e.indexOf("e") + 2, e.indexOf("g") + 2, "z0fz0gz");
			if (airborneTimer <= -120) e.replace(e.indexOf("g") + 1, e.indexOf("h"), "z0");
			// Computed values replace only the digit runs, found again after each edit. Wet V1 is
			// used on a wet runway.
			if (getFmcGwBig() && tkofFlap != 0) {
				if  (!depRwy.isEmpty() || (Option.ngFmc && !rwy.isEmpty())) {

					vx.calc(tkofFlap != 2, getLbsForVspeeds(), (int)Aerodynamics.pressAlt, getOatForVspeeds(), getHwindForVspeeds(), slope, FmcThrustLim.selThrLimMode, FmcThrustLim.assumedC);

					computedV1 = rwyWet? vx.v1wet: vx.v1dry;
					computedVr = vx.vr;
					computedV2 = vx.v2;
					e.replace(e.indexOf("e") + 3, e.indexOf("f"), Integer.toString(computedV1));
					e.replace(e.indexOf("f") + 2, e.indexOf("g"), Integer.toString(computedVr));
					e.replace(e.indexOf("g") + 2, e.indexOf("h"), Integer.toString(computedV2));
				}
			} else
				e.replace(e.indexOf("g") + 1, e.indexOf("h"), "z0");
			pm = e.indexOf("h") + 1;
			e.setCharAt(pm, 'z');
			e.replace(pm+1, e.indexOf("i"), FmcPerf.wbsPowered && Option.wbs != 0? Integer.toString(Math.round(Aerodynamics.ctrOfGrav)): "-1");
			if (delThr) {
				// "z0dz0" sets head wind and slope to 0 with their flags cleared, and the position
				// shift becomes 0.
				e.replace(e.indexOf("c") + 1, e.indexOf("e"), "z0dz0");
				e.replace(e.indexOf("i") + 1, e.indexOf("j"), "0");
			}
			Glob.qs[Glob.qsFmcTkofRef].transfer(e.toString(), 'w', 1);
			// The speeds-deleted message needs at least one speed entered before the call, a
			// running loader and Pseu.inAirAltF23 false.
			if (!Core.loaderPaused &&   wasBig &&   !Pseu.inAirAltF23)  FmcGlobal.addHiMsg(FmcGlobal.msgs.hiTakeoffSpeedsDeleted);
		} catch (Exception ex) {}
		makeCdu6();
		if (CduHub.anyCduHas(CduHub.pgTakeoffRefNg12))  CduHub.pg[CduHub.pgTakeoffRefNg12].processAll();
	}
}

static void checkRwy(final FmcRte.Rte rt) {
	if (!depRwy.equals(rt.origRwy.name) || !depApt.equals(rt.origRwy.arpt)) {
		depRwy = rt.origRwy.name.toString(); depApt = rt.origRwy.arpt.toString();
		makeCdu4(); makeCdu5();
		if (Option.ngFmc) { wndDir = -1; wndSpd = -1; hWnd = 999; xWnd = 999;
			sendGlobNg();
			if (CduHub.anyCduHas(CduHub.pgTakeoffRefNg12))  CduHub.pg[CduHub.pgTakeoffRefNg12].processText4B();
			if (CduHub.anyCduHas(CduHub.pgTakeoffRefNg22)) {CduHub.pg[CduHub.pgTakeoffRefNg22].processText4B();
				                                            CduHub.pg[CduHub.pgTakeoffRefNg22].processText5B();}} else
			if (CduHub.anyCduHas(CduHub.pgTakeoffRef)) {    CduHub.pg[CduHub.pgTakeoffRef].processText4B();
				                                            CduHub.pg[CduHub.pgTakeoffRef].processText5B();}
		resetVspeeds(true);
	}
}


/**
 * Reusable buffer for liftOff's record edit.
 */
static StringBuilder  sbCg  = new StringBuilder("");
static void liftOff() {
	if ( Network.notClient() && Aerodynamics.gsReal > 80) {
		try {
			sbCg.delete(0, sbCg.length()).append(Glob.qs[Glob.qsFmcTkofRef].transfer(null, 'r', 0)).setCharAt(sbCg.indexOf("h") + 1, 'z');
			Glob.qs[Glob.qsFmcTkofRef].transfer(sbCg.toString(), 'w', 1);
		} catch(Exception e) {e.printStackTrace();}
		cgBig  = 'c'; sendGlobNg();
	}
	makeCdu4();
}

static void refreshCdu1235() {
	makeCdu1(); makeCdu2(); makeCdu3(); makeCdu5();
	if (Option.ngFmc) {
		if (CduHub.anyCduHas(CduHub.pgTakeoffRefNg12))  CduHub.pg[CduHub.pgTakeoffRefNg12].processAll();
		if (CduHub.anyCduHas(CduHub.pgTakeoffRefNg22))  CduHub.pg[CduHub.pgTakeoffRefNg22].processAll();} else
		if (CduHub.anyCduHas(CduHub.pgTakeoffRef)) {
			CduHub.pg[CduHub.pgTakeoffRef].processText1s(); CduHub.pg[CduHub.pgTakeoffRef].processText1B(); CduHub.pg[CduHub.pgTakeoffRef].processText2s(); CduHub.pg[CduHub.pgTakeoffRef].processText2B();
			CduHub.pg[CduHub.pgTakeoffRef].processText3s(); CduHub.pg[CduHub.pgTakeoffRef].processText3B();                               CduHub.pg[CduHub.pgTakeoffRef].processText5B();}
}

/**
 * Chooses a severe stall or FOD for the engine with equal chance. Any e other than 1 to 3 fails
 * engine 4.
 */
static void failTheEngine(final int e) {
	if       (e == 1) {if (Math.random() < 0.5) Malfunction.stall1.activateSevere(); else Malfunction.fod1.activateSevere();}
	else if (e == 2) {if (Math.random() < 0.5) Malfunction.stall2.activateSevere(); else Malfunction.fod2.activateSevere();}
	else if (e == 3) {if (Math.random() < 0.5) Malfunction.stall3.activateSevere(); else Malfunction.fod3.activateSevere();}
	else             {if (Math.random() < 0.5) Malfunction.stall4.activateSevere(); else Malfunction.fod4.activateSevere();}
}

static FmcTkofV.V  vs = new FmcTkofV.V();    // Scratch V-speeds for the V1/VR/V2 minimums and the initial computed speeds.
/**
 * Tracks the active route's origin runway into the NG record, keeps vNg current, and arms
 * updVspdTimer when the classic computed speeds drift. The reference-speed comparison and the
 * thrust-reverser check below run on clients too.
 */
static void runLargo() { boolean ngWet = rwyWet;
	if ( Network.notClient()) {   // Any change of condition are sent via updVspdTimer to resetVspeeds().
		if (    Core.sessionStartTime < 7) makeCdu6();
		// A changed route runway replaces the NG runway and clears its exit only after
		// situLoadedTime passes 1. Before that only actRwy follows the route.
		if  (!actRwy.equals(Routes.actBody.rteLink.origRwy.name)) {
			actRwy = Routes.actBody.rteLink.origRwy.name.toString();
			if (Core.situLoadedTime > 1) {
				rwy = actRwy.toString(); rwyExit = "";
				sendGlobNg();
			}
		}
		int g, f, a, h, o, s, t;
		// When FmcDataLink.tkofRefReqTimer is -15, the speeds come from the uplink buffer. Each
		// missing value falls back to the NG entry, then to the aircraft state, and weights below
		// 351637 lb fall through to the real weight. Without a thrust mode, the selected mode and
		// assumed temperature are used. ngWet follows the uplink condition.
		if (FmcDataLink.tkofRefReqTimer == -15) {
			ngWet = uplRef.cond > 0; f = uplRef.flap; if (f < 1 || f > 2) f = tkofFlap;
			g = uplRef.toGwLbs;      if (g < 351637)                       g = toGwLbs;
			if  (g < 351637)                                                g = (int)(Aerodynamics.grWeightReal * 2.2046225f);
			o = uplRef.refOat;       if (o <= -99)                         o = getOatForVspeeds();
			h = uplRef.hWnd;         if (h == 999)                         h = 0;
			s = uplRef.slope;        if (s <= -99)                         s = slope;
			t = uplRef.thrustMode;
			a = uplRef.assC;
			if (t < 0) {t = FmcThrustLim.selThrLimMode; a = (int)FmcThrustLim.assumedC;}
			vNg.calc(f != 2, g, (int)Aerodynamics.pressAlt, o, h, s, t, a);
		} else if (canComputeV()) {
			// Recomputes only after situLoadedTime passes 40, and only while fewer than 3 engines
			// run or any speed is not entered. During the uplink inhibit the computed speeds are
			// taken directly. Otherwise a change of more than 1 kt arms updVspdTimer = 3: for
			// example, computedV1 140 against a new 142.
			if (Core.situLoadedTime > 40 && (EiuSystem.engRunAmount < 3 || !v1Big || !v2Big || !vrBig)) {
				v.calc(tkofFlap != 2, getLbsForVspeeds(), (int)Aerodynamics.pressAlt, getOatForVspeeds(), getHwindForVspeeds(), slope, FmcThrustLim.selThrLimMode, (int)FmcThrustLim.assumedC);

				if      (resetByUplinkInhibTimer > 0) {computedV1 = rwyWet? v.v1wet: v.v1dry; computedVr = v.vr; computedV2 = v.v2;
				} else {
					if  (updVspdTimer <= 0)        {
						 if (                                                               Math.abs(computedV1 - (rwyWet? v.v1wet: v.v1dry)) > 1 ||
						                                                                        Math.abs(computedVr - v.vr  ) > 1 ||  Math.abs(computedV2 - v.v2  ) > 1)
						     updVspdTimer = 3;
					}
				}
				vNg.v1wet = v.v1wet;
				vNg.v1dry = v.v1dry;
				vNg.vr = v.vr;
				vNg.v2 = v.v2;
			} else {
				if (Option.ngFmc)
					vNg.calc(tkofFlap == 1, getLbsForVspeeds(), (int)Aerodynamics.pressAlt, getOatForVspeeds(), getHwindForVspeeds(), slope, FmcThrustLim.selThrLimMode, (int)FmcThrustLim.assumedC);
			}
		} else
			{vNg.v1wet = 0; vNg.v1dry = 0; vNg.vr = 0;  vNg.v2 = 0;}
	}
	// Reference speeds are replaced and the NG page redrawn only on a difference, or when
	// blankUplRefV asks for it. ngWet chooses the wet V1.
	if     (ngRefV1 !=  (ngWet ? vNg.v1wet: vNg.v1dry) ||
			ngRefVr !=  vNg.vr || ngRefV2 !=  vNg.v2 || blankUplRefV ) {
		ngRefV1 = ngWet ? vNg.v1wet: vNg.v1dry;
		ngRefVr = vNg.vr;
		ngRefV2 = vNg.v2;
		blankUplRefV = false;
		if (Option.ngFmc && CduHub.anyCduHas(CduHub.pgTakeoffRefNg12))  CduHub.pg[CduHub.pgTakeoffRefNg12].processAll();
	}
	       // Entering reverse thrust deletes the speeds once per transition; leaving it only
	       // updates the stored state.
	       if (vSpdDelByRevThr != EngineAccessories.anyInThrustReverse)
		   {vSpdDelByRevThr  = EngineAccessories.anyInThrustReverse; if (vSpdDelByRevThr) resetVspeeds(false);}
}

/**
 * Counts down the timers, drives airborneTimer, tracks position init, derives the minimum speeds
 * below 80 kt, publishes the PFD speeds and sets the status flags.
 */
static void runLento() {
	if        (resetByUplinkInhibTimer > 0) resetByUplinkInhibTimer--;
	if          (trimEntryTimer  >  0 && (trimEntryTimer -= Core.simSpeed) <= 0) {makeCdu4();
		if (Option.ngFmc) {
			if (CduHub.anyCduHas(CduHub.pgTakeoffRefNg12))  {CduHub.pg[CduHub.pgTakeoffRefNg12].processText3s(); CduHub.pg[CduHub.pgTakeoffRefNg12].processText3B();}
		} else
			if (CduHub.anyCduHas(CduHub.pgTakeoffRef)) CduHub.pg[CduHub.pgTakeoffRef].processText4B();    }
	if  (Pseu.inAirAltF23) {if (airborneTimer < 0) {airborneTimer += Core.simSpeed;
				                if (airborneTimer >= 0) {if (Core.ex01) {rwy = ""; rwyExit = ""; wndDir = -1; wndSpd = -1; hWnd = 999; xWnd = 999; toGwLbs = -1;
					                sendGlobNg();}
					                refreshCdu1235();
				                }
			                }
	} else if (airborneTimer > -120) {airborneTimer  = -120; refreshCdu1235();}
	// updVspdTimer counts only after the inhibit has ended. The decrement that reaches 0 calls
	// resetVspeeds, so runLargo's value 3 delays the reset by three calls.
	if   (       updVspdTimer > 0 && resetByUplinkInhibTimer <= 0 && (--updVspdTimer <= 0)) resetVspeeds(false);
	if (posInitDone != (FmcGlobal.irsPosEntered || InertialReference.anyAligned)) {
		       posInitDone  = (FmcGlobal.irsPosEntered || InertialReference.anyAligned);
		if ( Network.notClient() && !Core.loaderPaused) makeCdu6();
	}

	       int i;
	// On the host below 80 kt IAS, V1 and VR minimums come from FmcTkofV.getV1Rmin, and V2's from
	// the weight in kg and vRmin. Each is capped at the scratch speed, and only a changed minimum
	// redraws its line.
	if (Aerodynamics.iasReal < 80 && Core.situLoadedTime > 3 &&  Network.notClient()) {
		vs.calc(tkofFlap != 2, getLbsForVspeeds(), (int)Aerodynamics.pressAlt, getOatForVspeeds(), getHwindForVspeeds(), slope, FmcThrustLim.selThrLimMode, (int)FmcThrustLim.assumedC);
		i = FmcTkofV.getV1Rmin(getOatForVspeeds(),  Aerodynamics.pressAlt, 0);      if (i > vs.v1dry) i = vs.v1dry;
		if (v1min != i)
			{v1min  = i; makeCdu1();
		     if (Option.ngFmc) {
		      if (CduHub.anyCduHas(CduHub.pgTakeoffRefNg12)) {CduHub.pg[CduHub.pgTakeoffRefNg12].processText1s(); CduHub.pg[CduHub.pgTakeoffRefNg12].processText1B();}} else
		     if          (CduHub.anyCduHas(CduHub.pgTakeoffRef))   {CduHub.pg[CduHub.pgTakeoffRef].processText1s();        CduHub.pg[CduHub.pgTakeoffRef].processText1B();}
		}
		i = FmcTkofV.getV1Rmin(getOatForVspeeds(),  Aerodynamics.pressAlt, 1);      if (i > vs.vr   ) i = vs.vr;
		if (vRmin  != i)
			{vRmin  = i; makeCdu2();
		     if (Option.ngFmc) {
		      if (CduHub.anyCduHas(CduHub.pgTakeoffRefNg12)) {CduHub.pg[CduHub.pgTakeoffRefNg12].processText2s(); CduHub.pg[CduHub.pgTakeoffRefNg12].processText2B();}} else
		     if          (CduHub.anyCduHas(CduHub.pgTakeoffRef))   {CduHub.pg[CduHub.pgTakeoffRef].processText2s();        CduHub.pg[CduHub.pgTakeoffRef].processText2B();}
		}
		i = FmcTkofV.getV2min(FmcPerf.grWeight / 2.2046225f, vRmin, tkofFlap);     if (i > vs.v2)    i = vs.v2;
		if (v2min  != i)
			{v2min = i; makeCdu3();
		     if (Option.ngFmc) {
		      if (CduHub.anyCduHas(CduHub.pgTakeoffRefNg12)) {CduHub.pg[CduHub.pgTakeoffRefNg12].processText3s(); CduHub.pg[CduHub.pgTakeoffRefNg12].processText3B();}} else
		     if          (CduHub.anyCduHas(CduHub.pgTakeoffRef))   {CduHub.pg[CduHub.pgTakeoffRef].processText3s();        CduHub.pg[CduHub.pgTakeoffRef].processText3B();}
		}
	}
	// Speeds go to the PFD only with all three entered in VNAV phase 0. With any missing,
	// flagNoVspeed rises below 55 kt ground speed in that phase.
	if (v1Big && vrBig && v2Big) {vSpeedsOnPfd =  FmcVnav.phase == 0;                              flagNoVspeed = false;}
	else                         {vSpeedsOnPfd = false;                                           flagNoVspeed = Aerodynamics.gsReal < 55 && FmcVnav.phase == 0;}
	       boolean updV = false;
	if (Network.notClient()) {
		// On the ground each PFD speed is the larger of the entered speed and its minimum: v1 0
		// with v1min 118 publishes 118. In the air, V1 and VR are 0 while V2 keeps its floor.
		// Clients read the slots instead.
		if (Pseu.pseuGround) {useV1 =   v1    < v1min?    v1min:  v1;
		                      useVr = vr   < vRmin?   vRmin: vr;
		}
		else {                useV1 = 0;
		                      useVr = 0;
		}
			                  useV2 =  v2   < v2min?  v2min: v2;
		if  (useV1Ex != useV1) {useV1Ex = useV1; Glob.qi[Glob.qiPfdV1].transfer(useV1, 'w', 1); updV = true;}
		if  (useVrEx != useVr) {useVrEx = useVr; Glob.qi[Glob.qiPfdVr].transfer(useVr, 'w', 1); updV = true;}
		if  (useV2Ex != useV2) {useV2Ex = useV2; Glob.qi[Glob.qiPfdV2].transfer(useV2, 'w', 1); updV = true;}
	} else {
		if       (Glob.qi[Glob.qiPfdV1].isUpdated())   {useV1 = Glob.qi[Glob.qiPfdV1].transfer(0, 'r', 0); updV = true;}
		if       (Glob.qi[Glob.qiPfdVr].isUpdated())   {useVr = Glob.qi[Glob.qiPfdVr].transfer(0, 'r', 0); updV = true;}
		if       (Glob.qi[Glob.qiPfdV2].isUpdated())   {useV2 = Glob.qi[Glob.qiPfdV2].transfer(0, 'r', 0); updV = true;}
	}
	if  (updV) Core.instructor.iModel.updateVspeeds();

	if  (Core.situLoadedTime ==  30 &&   Network.notClient()) {
		vs.calc(tkofFlap != 2, getLbsForVspeeds(), (int)Aerodynamics.pressAlt, getOatForVspeeds(), getHwindForVspeeds(), slope, FmcThrustLim.selThrLimMode, (int)FmcThrustLim.assumedC);
		computedV1 = rwyWet? vs.v1wet: vs.v1dry;
		computedVr = vs.vr;
		computedV2 = vs.v2;
		makeCdu1(); makeCdu2(); makeCdu3();
		if (Option.ngFmc) {
			if (CduHub.anyCduHas(CduHub.pgTakeoffRefNg12))  {CduHub.pg[CduHub.pgTakeoffRefNg12].processAll();} 
		} else
			if (CduHub.anyCduHas(CduHub.pgTakeoffRef)) {    CduHub.pg[CduHub.pgTakeoffRef].processText1s(); CduHub.pg[CduHub.pgTakeoffRef].processText1B();
	       	                                              CduHub.pg[CduHub.pgTakeoffRef].processText2s(); CduHub.pg[CduHub.pgTakeoffRef].processText2B();
	       	                                              CduHub.pg[CduHub.pgTakeoffRef].processText3s(); CduHub.pg[CduHub.pgTakeoffRef].processText3B();}
	}
	flagLimSpd = (!Mawea.anyPowered || !FmcGlobal.anyFmcAvail || (Pseu.pseuGround && !FlightControls.anyFePowered)) ;
}

/**
 * Reads each shared record only when its slot reports an update.
 */
static void runModerato() {
	if (Glob.qs[Glob.qsFmcTkofRef].isUpdated())            readGlob();
	if (Glob.qs[Glob.qsTkofRefNg].isUpdated())             readGlobNg();
}

/**
 * Fires the selected engine failures during the takeoff run, only while the PFD shows speeds,
 * below 100 ft and with a V1. Before-V1 failures fire from 10 kt below V1, after-V1 failures from
 * 3 kt above, and after-VR failures above VR with pitch over 0.10471976 rad (6 degrees). Each
 * stage then writes "____0" into its own five-character slot of qsMfSelfInduced.
 */
static void runAllegro() {int i;
	if (vSpeedsOnPfd && Aerodynamics.height < 100 && useV1 > 0 && Network.notClient()) {
		if                                               (Aerodynamics.iasReal > useV1 - 10) {
			                                                           i = 1;  if (seMfBeforeV1eng1.val != 0) failTheEngine(i);
			                                                           i = 2;  if (seMfBeforeV1eng2.val != 0) failTheEngine(i);
			                                                           i = 3;  if (seMfBeforeV1eng3.val != 0) failTheEngine(i);
			                                                           i = 4;  if (seMfBeforeV1eng4.val != 0) failTheEngine(i);
			try {sbRep.delete(0, sbRep.length());                              sbRep.append(Glob.qs[Glob.qsMfSelfInduced].transfer(null, 'r',  0).toString());
			     sbRep  .replace(10, 15, "____0");                            Glob.qs[Glob.qsMfSelfInduced].transfer(sbRep.toString(), 'w',  1);}
			catch (Exception e) {e.printStackTrace();}
		}
		if                                               (Aerodynamics.iasReal > useV1 + 3) {
			                                                           i = 1;  if (seMfAfterV1eng1.val != 0) failTheEngine(i);
			                                                           i = 2;  if (seMfAfterV1eng2.val != 0) failTheEngine(i);
			                                                           i = 3;  if (seMfAfterV1eng3.val != 0) failTheEngine(i);
			                                                           i = 4;  if (seMfAfterV1eng4.val != 0) failTheEngine(i);
			try {sbRep.delete(0, sbRep.length());                              sbRep.append(Glob.qs[Glob.qsMfSelfInduced].transfer(null, 'r',  0).toString());
			     sbRep  .replace(5, 10, "____0");                             Glob.qs[Glob.qsMfSelfInduced].transfer(sbRep.toString(), 'w',  1);}
			catch (Exception e) {e.printStackTrace();}
		}
		if (Aerodynamics.iasReal > useVr && Aerodynamics.pitch > 0.10471976f) {
			                                                           i = 1;  if (seMfAfterVReng1.val != 0) failTheEngine(i);
			                                                           i = 2;  if (seMfAfterVReng2.val != 0) failTheEngine(i);
			                                                           i = 3;  if (seMfAfterVReng3.val != 0) failTheEngine(i);
			                                                           i = 4;  if (seMfAfterVReng4.val != 0) failTheEngine(i);
			try {sbRep.delete(0, sbRep.length());                              sbRep.append(Glob.qs[Glob.qsMfSelfInduced].transfer(null, 'r',  0).toString());
			     sbRep  .replace(0, 5, "____0");                              Glob.qs[Glob.qsMfSelfInduced].transfer(sbRep.toString(), 'w',  1);}
			catch (Exception e) {e.printStackTrace();}
		}
	}
}
}
