/**
 * Keeps the aircraft model and option configuration as static fields that follow values held in
 * the shared Glob stores, and pushes every change out to the simulated systems, CDU pages and
 * instructor controls. monitor is the polling entry point. For each config item it checks for an
 * update and decodes bitmask words, strings and integer choices into fields. When a combination is
 * not allowed, it writes a corrected value back to the store, then reconfigures the dependent
 * subsystems. setPinProg, setPin2Prog and setEgpws only write to the store, so the matching fields
 * change when monitor next sees the update. Airline policy and climb washout strings are parsed
 * with range checks and fallback defaults, and updFuelLimit gathers requests from several blocks
 * so the fuel and thrust follow-up runs once at the end of monitor.
 */
class Option {
	static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;
	/**
	 * True until the first monitor pass has run to its end; the variant block uses it to configure
	 * the freighter-dependent circuit breakers on that first pass even when the freighter state
	 * has not flipped.
	 */
	static boolean firstLoad = true;
	
	/**
	 * Set by the variant, engine, fuel and airline policy blocks of monitor, then consumed and
	 * cleared at the end of monitor, so several changes in one pass trigger only one fuel and
	 * thrust refresh.
	 */
	static boolean updFuelLimit;

	static String strRego = "X";
	static String strSelcal = "Y";
	static String companyId = "XX";
	/**
	 * Unit suffix text switched between the KGS and LBS forms each time the pin-program word is
	 * read.
	 */
	static String strServUnits = " - KGS:</b>";
	/**
	 * strRego with every '-' and ' ' removed, rebuilt each time an already normalized registration
	 * is accepted.
	 */
	static String strRegoFans = "X";
	/**
	 * Always 1 to 3 after a registration is accepted: one plus the last character's code modulo 3,
	 * or 1 for an empty registration.
	 */
	static int brakeAccuDischRate = 1;
	
	/**
	 * Fallback airline policy written back when parsing fails; it has the layout
	 * sendGlobAirlinePol builds, one leading character followed by eleven semicolon-terminated
	 * integers in the order readGlobAirlinePol reads them.
	 */
	static final String  AIRLINEPOL = "d5;15;250;10000;0;39000;1;0;0;0;0;";

	/**
	 * Holds six fixed label strings, one per flap setting named in the fields; the constructor
	 * picks one of two fixed sets.
	 */
	static class FlapLimWords {
		String strFlapLim01;
		String strFlapLim05;
		String strFlapLim10;
		String strFlapLim20;
		String strFlapLim25;
		String strFlapLim30;
		/**
		 * er selects the first set; strFlapLim01 becomes "285K" with er true and "280K" with
		 * false, while strFlapLim30 is "180K" in both.
		 */
		FlapLimWords(boolean er) {
			if (er) {
				strFlapLim01 = "285K";
				strFlapLim05 = "265K";
				strFlapLim10 = "245K";
				strFlapLim20 = "235K";
				strFlapLim25 = "210K";
				strFlapLim30 = "180K";
			} else {
				strFlapLim01 = "280K";
				strFlapLim05 = "260K";
				strFlapLim10 = "240K";
				strFlapLim20 = "230K";
				strFlapLim25 = "205K";
				strFlapLim30 = "180K";
			}
		}
	}
	/**
	 * Two shared instances are built once; monitor points flapLimWords at the ER one for variants
	 * above 2 and at the other one otherwise, so callers read labels through flapLimWords only.
	 */
	static FlapLimWords flapLimWordsNm = new FlapLimWords(false);
	static FlapLimWords flapLimWordsEr = new FlapLimWords(true);
	static FlapLimWords flapLimWords = flapLimWordsNm;

	
	
	/**
	 * Horizontal draw offsets from getRegoSelcalOffsX, recomputed when the registration or SELCAL
	 * text is accepted.
	 */
	static int xRego;
	static int xSelCal;
	/**
	 * 24 for variants above 2 and 0 otherwise, reset on every variant change.
	 */
	static int cf6ThrLimAdd;
	/**
	 * Drag and fuel-flow adjustments in tenths of a percent, accepted only from -99 to 99; facDrag
	 * and facFuel are the matching multipliers, for example 25 gives 1.025.
	 */
	static int addDrag;
	static int addFuel;
	static float facDrag = 1f;
	static float facFuel = 1f;
	static String strFacDrag;
	static String strFacFuel;
	
	/**
	 * When true, monitor processes the drag/fuel-flow string even if the store reports no update,
	 * then clears the flag and calls FmcMaintenance.adaptFromModelFile.
	 */
	static boolean newDragFfLoaded;
	
	/**
	 * With weights in kilograms weightFac is 1 and lbsFac is 2.2046225; with pounds the two swap,
	 * so after any pin-program read exactly one of them is 1.
	 */
	static float weightFac = 1f;
	static float lbsFac = 2.2046225f;
	
	/**
	 * Integer options start at -1 so the first check in monitor reports a change and runs each
	 * reconfiguration once, unless the stored value is itself -1. variant takes 0 to 4; values
	 * above 2 take the ER settings.
	 */
	static int variant = -1;
	static int engineModel = -1;
	static int adfUp = -1;
	static int altnEfisSw = -1;
	static int mlsSw = -1;
	static int lcdIds = -1;
	static int stbyInstr = -1;
	static int beloClkL = -1;
	static int beloClkR = -1;
	static int irsAuto = -1;
	static int adc = -1;
	static int autobrFront = -1;
	/**
	 * Starts at 1, so the first check reports a change only if the stored value differs from 1.
	 */
	static int rudTrmCtrSw = 1;
	static int lcdMcp = -1;
	static int machShort = -1;
	static int stbyCompLtCp = -1;
	static int lightsOnUp = -1;
	static int taxiLight = -1;
	static int hydAux1 = -1;
	static int hyd23AC = -1;
	static int hydDemFlaps = -1;
	static int autoStart = -1;
	static int naiAuto = -1;
	static int waiAuto = -1;
	static int fuelAux = -1;
	static int fuelHst = -1;
	static int fuelHydMecPmp = -1;
	/**
	 * Read through isUpdated rather than check, so it has no -1 start value; 2 and 1 select the
	 * dual and single instructor buttons, any other value none.
	 */
	static int wbs;
	static int jettisonMlw = -1;
	static int conIgnHiIdle = -1;

	/**
	 * Bit words mirrored from the config stores in monitor; the I_, I2_ and E_ constants below
	 * name their bits.
	 */
	static int bitsPinProg = 3;
	static int bitsPin2Prog = 0;
	static int bitsEgpws;
	static int ndRwyLim = 0;

	/**
	 * Truncates to the first eight characters and upper-cases; monitor compares the input with
	 * this result and, when they differ, writes the normalized text back instead of using it.
	 * Static synchronized, so it locks the Option class like getRegoSelcalOffsX.
	 */
	static synchronized String checkRegoSelcal(String str) {
		if (str.length() > 8)  str = str.substring(0,8);
		return str.toUpperCase();
	}
	
	/**
	 * Moves the start position left as the text gets wider, one unit per 27 units of visual length
	 * past 700, with integer division truncating toward zero: a visual length of 970 gives 514 -
	 * 10 = 504, and 673 gives 514 - (-1) = 515.
	 */
	static synchronized int getRegoSelcalOffsX(String str) {
		return 514 - (Core.panelFont.getVisualLength(str)-700)/27;
	}
	
	
	
	/**
	 * Reads the integer item at key, sets tempUpdateFlag when it differs from old, and then
	 * requests a full visual redraw. The caller must test tempUpdateFlag right after the call,
	 * before the next check overwrites it, and must store the returned value itself.
	 */
	static int check(int key, int old) {
		int x = Glob.qi[key].transfer(0, 'r', 0);
		tempUpdateFlag = x != old;
		if (tempUpdateFlag) {
			Core.visuals.setBigFatUpdate();
		}
		return x;
	}
	
	/**
	 * Holds only the result of the latest check call; every integer option block in monitor shares
	 * it.
	 */
	static boolean tempUpdateFlag;
	
	/**
	 * Called from every catch of NullPointerException in monitor, where an instructor control
	 * could not be reached; the option fields are already updated by then.
	 */
	static void errorMsg() {
		System.out.println( "Missing an instructor object" );
	}
	
	/**
	 * Sets the allowed range of the standby pressure setting item, one range for the LCD
	 * instrument and another for the mechanical ones; monitor calls it when stbyInstr changes.
	 */
	static void setStbyBaroToMechOrLcd(boolean lcd) {
		if (lcd) {
			Glob.qi[Glob.qiStbyHectoPascal].setMinMax(87525, 110025);
		} else {
			Glob.qi[Glob.qiStbyHectoPascal].setMinMax(74500, 108336);
		}
	}
	
	/**
	 * Variants 1 and 3 count as freighters, 2 and 4 as having no cargo, and 0, 2 and 4 as having
	 * passengers, so variant 0 is the only one with both passengers and cargo.
	 */
	static boolean isFreighter() {
		return variant == 1 || variant == 3;
	}
	
	static boolean hasNoCargo() {
		return variant == 2 || variant == 4;
	}
	
	static boolean hasPax() {
		return variant == 0 || variant == 2 || variant == 4;
	}
	
	/**
	 * Single-bit masks in bitsPinProg, each read into one boolean below by monitor. They stop at
	 * bit 30, so Integer.MAX_VALUE - flag clears any one of them, or any sum of them, without
	 * touching the others.
	 */
	static final int I_RAD_ON_ATT		 			= 0x00000001;
	static final int I_ROUND_RA			 			= 0x00000002;
	static final int I_VBAR				 			= 0x00000004;
	static final int I_RISE_RWY			 			= 0x00000008;
	static final int I_TCAS_VS			 			= 0x00000010;
	static final int I_NO_FD_IF_CMD		 			= 0x00000020;
	static final int I_GS_PFD			 			= 0x00000040;
	static final int I_TAS_ND			 			= 0x00000080;
	static final int I_HDG_UP			 			= 0x00000100;
	static final int I_TRK_TRI			 			= 0x00000200;
	
	static final int I_WXR_ARCS			 			= 0x00000400;
	static final int I_ALIGN_TIMER		 			= 0x00000800;
	static final int I_NO_640STA		 			= 0x00001000;
	static final int I_NO_640ARPT		 			= 0x00002000;
	static final int I_IAS_LOW_ADVISORY 			= 0x00004000;
	static final int I_ENGPAGE_FLTCONT	 			= 0x00008000;
	static final int I_HYDPAGE_LISTS	 			= 0x00010000;
	static final int I_DRSPAGE_MAN		 			= 0x00020000;
	static final int I_GEARPAGE_TIRE	 			= 0x00040000;
	static final int I_WBCOMP			 			= 0x00080000;
	
	static final int I_UNITS_KG			 			= 0x00100000;
	static final int I_TOGA_MTRS		 			= 0x00200000;
	static final int I_QMODES_LDG		 			= 0x00400000;
	static final int I_EICAS_SAT		 			= 0x00800000;
	static final int I_PFD_TDZLINE		 			= 0x01000000;
	static final int I_ECS_FAHRENHEIT	 			= 0x02000000;
	static final int I_C_CHORD			 			= 0x04000000;
	static final int I_PFD_V2			 			= 0x08000000;
	static final int I_IAS_LOW_CAUTION	 			= 0x10000000;
	static final int I_STROBE_OFF_MEMO	 			= 0x20000000;
	static final int I_FLAP_SPEEDS_ON_VREF30		= 0x40000000;
	
	/**
	 * Derived from bitsPinProg, and further down from bitsPin2Prog and bitsEgpws, each time
	 * monitor sees that word updated.
	 */
	static boolean radioAltOnAtt;
	static boolean roundDialRadioAlt;
	static boolean fdVbar;
	static boolean risingRwy;
	static boolean tcasOnVs;
	static boolean noFdIfCmdSameSrce;
	static boolean gsOnPfd;
	static boolean tasOnNd;
	static boolean mapHdgUp;
	static boolean appTrkAsTriangle;
	static boolean wxrRangeArcs;
	static boolean irsAlignTimers;
	static boolean noStaAt640;
	static boolean noArptAt640;
	static boolean airspeedLowAdv;
	static boolean airspeedLowCaut;
	static boolean engPageWithFltCont;
	static boolean hydSysFailLists;
	static boolean doorsAutoManual;
	static boolean tirePressIndic;
	static boolean weightsInKg;
	static boolean fmcTogaShiftInMtrs;
	static boolean qfeQnhModes;
	static boolean egpws50Abv;
	static boolean egpwsPlus100;
	static boolean egpwsDecide;
	static boolean egpwsMinimums;
	static boolean egpwsFlareTones;
	static boolean egpwsBankAngle;
	static boolean egpwsPosWindshear;
	static boolean terrPeaks;
	static boolean terrWater;
	static boolean egpwsAppMin;
	static boolean egpwsLegacyVoc;
	static boolean eicasSatGwWt;
	static boolean pfdTdzLine;
	static boolean ecsFahrenheit;
	static boolean cchord;
	static boolean pfdV2;
	static boolean strobeOffMemo;
	static boolean flapSpeedsOnVref30;
	
	
	/**
	 * Twelve decimal digits built by makeFmcOptionCode; it starts as twelve zeros.
	 */
	static String fmcOptionCode = "000000000000";
	
	/**
	 * Sums the selected bits of both pin words; each mask is a distinct bit, so the sum equals
	 * their OR, and the largest possible total has ten digits, so it always fits below the leading
	 * 1 of the start value.
	 */
	static void makeFmcOptionCode() {
		// Starting at 10^12 gives a 13-digit number whose first digit is then dropped, which
		// zero-pads the result to twelve digits; with only I_UNITS_KG set, i is 1000001048576 and
		// the code becomes "000001048576".
		long i = 1000000000000L;
		i += (bitsPinProg & I_UNITS_KG);
		i += (bitsPinProg & I_TOGA_MTRS);
		i += (bitsPinProg & I_QMODES_LDG);
		i += (bitsPinProg & I_FLAP_SPEEDS_ON_VREF30);
		i += (bitsPin2Prog & I2_NO_TO1_TO2);
		i += (bitsPin2Prog & I2_TKOF_VNAV_PG_TRANS);
		i += (bitsPin2Prog & I2_VERT_BRG);
		i += (bitsPin2Prog & I2_HIDE_V1);
		i += (bitsPin2Prog & I2_HIDE_VR);
		i += (bitsPin2Prog & I2_HIDE_V2);
		fmcOptionCode = Long.toString(i).substring(1);
		// The pages that show the code are rebuilt only when some CDU currently displays them.
		if (CduHub.anyCduHas(CduHub.pgAirlinePol12)) {
			CduHub.pg[CduHub.pgAirlinePol12].processText1B();
		}
		if (CduHub.anyCduHas(CduHub.pgPerfFactors)) {
			CduHub.pg[CduHub.pgPerfFactors].processText1B();
		}
	}
	
	/**
	 * Single-bit masks in bitsPin2Prog, read by monitor into the booleans below; like the I_ masks
	 * they stay below bit 31.
	 */
	static final int I2_SEATBELTS_ALT 				= 0x00000001;
	static final int I2_AT_WAKEUP					= 0x00000002;
	static final int I2_FD_ROLLOUT 					= 0x00000004;
	static final int I2_IDLE_ON_MAN_LDG				= 0x00000008;
	static final int I2_VREF_BLANKS					= 0x00000010;
	static final int I2_NO_TO1_TO2 					= 0x00000020;
	static final int I2_IF_GS_NO_500 				= 0x00000040;
	static final int I2_BAROMINS_10 				= 0x00000080;
	static final int I2_MANUAL_MULTI_CHANNEL_ENGAGE	= 0x00000100;
	static final int I2_HF_WIDE 					= 0x00000200;
	static final int I2_TKOF_VNAV_PG_TRANS 			= 0x00000400;
	static final int I2_VERT_BRG 					= 0x00000800;
	static final int I2_FREE__ 						= 0x00001000;
	static final int I2_NG_FMC 					    = 0x00002000;
	static final int I2_HIDE_V1 					= 0x00004000;
	static final int I2_HIDE_VR 					= 0x00008000;
	static final int I2_HIDE_V2 					= 0x00010000;
	static final int I2_MMO90 						= 0x00020000;
	static final int I2_ACP_EMERG 					= 0x00040000;
	static final int I2_CDU_LCD_L 					= 0x00080000;
	static final int I2_CDU_LCD_R 					= 0x00100000;
	static final int I2_CDU_LCD_C 					= 0x00200000;
	static final int I2_FUELFRZNOTMIN 				= 0x00400000;
	static final int I2_NG_NO_FUELTMP 				= 0x00800000;
	static final int I2_NG_NO_ALTNREQ 				= 0x01000000;
	static final int I2_NG_NO_VERTRNP 				= 0x02000000;
	static final int I2_RANGE_RING 					= 0x04000000;
	
	static boolean seatbeltsAlt;
	static boolean atWakeUp;
	static boolean noFdIfRollout;
	static boolean idleOnManLdg;
	static boolean vRefBlanks;
	static boolean noTo1To2;
	static boolean ifGsNo500;
	static boolean baroMins10;
	static boolean maMuChEn;
	static boolean hfWide;
	static boolean tkofVnavPgTrans;
	static boolean vertBrg;
	static boolean ngFmc;
	static boolean hideV1;
	static boolean hideVr;
	static boolean hideV2;
	static boolean mmo90;
	static boolean acpEmergency;
	static boolean lcdCduL;
	static boolean lcdCduR;
	static boolean lcdCduC;
	static boolean fuelFrzNotMin;
	static boolean ngNoFuelTmp;
	static boolean ngNoAltnReq;
	static boolean ngNoVertRnp;
	static boolean rangeRing;
	
	
	
	/**
	 * Tests one bit, or, for a sum of flags, whether any of them is set.
	 */
	static boolean isOnPin2Prog(int flag) {
		return (bitsPin2Prog & flag) != 0;
	}
	
	
	
	/**
	 * Only writes the changed word to the store; bitsPin2Prog and the booleans follow when monitor
	 * reads the update. Integer.MAX_VALUE - flag has every bit but flag and the top bit set, so
	 * the AND clears flag. A sum of distinct flags, such as the I2_TKOF_VNAV_PG_TRANS +
	 * I2_VERT_BRG call in monitor, sets or clears all of them.
	 */
	static void setPin2Prog(int flag, boolean setTrue) {
		Glob.qi[Glob.qiCfgPin2Prog].transfer(setTrue ? bitsPin2Prog | flag : bitsPin2Prog & (Integer.MAX_VALUE-flag), 'w', 1);
	}
	
	
	
	/**
	 * Same test as isOnPin2Prog, against bitsPinProg.
	 */
	static boolean isOnPinProg(int flag) {
		return (bitsPinProg & flag) != 0;
	}
	
	
	// the two radio altitude styles exclude each other
	static void setPinProg(int flag, boolean setTrue) {
		// Only a request to turn on one of the two radio altitude styles takes the masked
		// branches; every other call falls to the generic set or clear at the end.
		if (setTrue) {
			if (flag == I_RAD_ON_ATT) {
				flag |=  bitsPinProg;
				// Keeps the current bits plus I_RAD_ON_ATT, then clears I_ROUND_RA (bit 1) and the
				// top bit.
				flag &= 0x7ffffffd;
				Glob.qi[Glob.qiCfgPinProg].transfer(flag, 'w', 1);
				return;
			} else if (flag == I_ROUND_RA) {
				flag |=  bitsPinProg;
				// Mirror case: keeps I_ROUND_RA and clears I_RAD_ON_ATT (bit 0) and the top bit.
				flag &= 0x7ffffffe;
				Glob.qi[Glob.qiCfgPinProg].transfer(flag, 'w', 1);
				return;
			}
		}
		// Writes only to the store; bitsPinProg changes when monitor reads the update.
		Glob.qi[Glob.qiCfgPinProg].transfer(setTrue ? bitsPinProg | flag : bitsPinProg & (Integer.MAX_VALUE-flag), 'w', 1);
	}
	
	
	
	

	/**
	 * Single-bit masks in bitsEgpws. The altitude masks feed the enabled flags of the
	 * EgpwsMode6Pin objects, and the rest feed the egpws and terrain booleans.
	 */
	static final int E_2500RA			= 0x00000001;
	static final int E_2500				= 0x00000002;
	static final int E_1000				= 0x00000004;
	static final int E_0500				= 0x00000008;
	static final int E_0400				= 0x00000010;
	static final int E_0300				= 0x00000020;
	static final int E_0200				= 0x00000040;
	static final int E_0100				= 0x00000080;
	static final int E_0050				= 0x00000100;
	
	static final int E_0040				= 0x00000200;
	static final int E_0030				= 0x00000400;
	static final int E_0020				= 0x00000800;
	static final int E_0010				= 0x00001000;
	
	static final int E_50ABV			= 0x00002000;
	static final int E_PLUS100			= 0x00004000;
	static final int E_DECIDE			= 0x00008000;
	static final int E_MINIMUMS			= 0x00010000;
	static final int E_FLARETONES		= 0x00020000;
	static final int E_BANK				= 0x00040000;
	static final int E_POS_WSHEAR		= 0x00080000;
	
	static final int E_TERR_PEAKS		= 0x00100000;
	static final int E_TERR_WATER		= 0x00200000;
	
	static final int E_APP_MIN			= 0x00400000;
	static final int E_LEGACY_VOC		= 0x00800000;
	
	static final int E_0005				= 0x01000000;

	
	
	static boolean isOnEgpws(int flag) {
		return (bitsEgpws & flag) != 0;
	}
	
	
	// setting one of a group of exclusive callouts clears the others of that group
	static void setEgpws(int flag, boolean setTrue) {
		// The groups are E_2500 with E_2500RA, E_50ABV with E_PLUS100 and E_APP_MIN, and E_DECIDE
		// with E_MINIMUMS; each mask below also clears the top bit. Turning a flag off, or turning
		// on one outside these groups, falls through to the generic write at the end.
		if (setTrue) {
			if (flag == E_2500) {
				flag |= bitsEgpws;
				// 0x7ffffffe clears E_2500RA (bit 0).
				flag &= 0x7ffffffe;
				Glob.qi[Glob.qiCfgEgpws].transfer(flag, 'w', 1);
				return;
			}
			if (flag == E_2500RA) {
				flag |= bitsEgpws;
				// 0x7ffffffd clears E_2500 (bit 1).
				flag &= 0x7ffffffd;
				Glob.qi[Glob.qiCfgEgpws].transfer(flag, 'w', 1);
				return;
			}
			if (flag == E_50ABV) {
				flag |= bitsEgpws;
				// 0x7fbfbfff clears E_PLUS100 (0x4000) and E_APP_MIN (0x400000).
				flag &= 0x7fbfbfff;
				Glob.qi[Glob.qiCfgEgpws].transfer(flag, 'w', 1);
				return;
			}
			if (flag == E_APP_MIN) {
				flag |= bitsEgpws;
				// 0x7fff9fff clears E_50ABV (0x2000) and E_PLUS100 (0x4000).
				flag &= 0x7fff9fff;
				Glob.qi[Glob.qiCfgEgpws].transfer(flag, 'w', 1);
				return;
			}
			if (flag == E_PLUS100) {
				flag |= bitsEgpws;
				// 0x7fbfdfff clears E_50ABV (0x2000) and E_APP_MIN (0x400000).
				flag &= 0x7fbfdfff;
				Glob.qi[Glob.qiCfgEgpws].transfer(flag, 'w', 1);
				return;
			}
			if (flag == E_DECIDE) {
				flag |= bitsEgpws;
				// 0x7ffeffff clears E_MINIMUMS (0x10000).
				flag &= 0x7ffeffff;
				Glob.qi[Glob.qiCfgEgpws].transfer(flag, 'w', 1);
				return;
			}
			if (flag == E_MINIMUMS) {
				flag |= bitsEgpws;
				// 0x7fff7fff clears E_DECIDE (0x8000).
				flag &= 0x7fff7fff;
				Glob.qi[Glob.qiCfgEgpws].transfer(flag, 'w', 1);
				return;
			}
		}
		// Generic path: sets or clears every bit of flag, which may be a sum such as E_PLUS100 +
		// E_APP_MIN, and writes only to the store.
		Glob.qi[Glob.qiCfgEgpws].transfer(setTrue ? bitsEgpws | flag : bitsEgpws & (Integer.MAX_VALUE-flag), 'w', 1);
	}
	
	
								
	/**
	 * One record per altitude callout; monitor sets enabled from the matching E_ bit whenever
	 * bitsEgpws is updated.
	 */
	static class EgpwsMode6Pin {
		boolean enabled;		
		boolean done;		
		int arrayIdx;
	}
	
	/**
	 * Fixed instances, one per altitude mask from E_2500RA to E_0005.
	 */
	static EgpwsMode6Pin egpws2500ra = new EgpwsMode6Pin();
	static EgpwsMode6Pin egpws2500 = new EgpwsMode6Pin();
	static EgpwsMode6Pin egpws1000 = new EgpwsMode6Pin();
	static EgpwsMode6Pin egpws0500 = new EgpwsMode6Pin();
	static EgpwsMode6Pin egpws0400 = new EgpwsMode6Pin();
	static EgpwsMode6Pin egpws0300 = new EgpwsMode6Pin();
	static EgpwsMode6Pin egpws0200 = new EgpwsMode6Pin();
	static EgpwsMode6Pin egpws0100 = new EgpwsMode6Pin();
	static EgpwsMode6Pin egpws0050 = new EgpwsMode6Pin();
	
	static EgpwsMode6Pin egpws0040 = new EgpwsMode6Pin();
	static EgpwsMode6Pin egpws0030 = new EgpwsMode6Pin();
	static EgpwsMode6Pin egpws0020 = new EgpwsMode6Pin();
	static EgpwsMode6Pin egpws0010 = new EgpwsMode6Pin();
	
	static EgpwsMode6Pin egpws0005 = new EgpwsMode6Pin();
	
	

	/**
	 * Leading character of the airline policy string; only 'd' makes checkDefaultTo1To2 replace
	 * percTo1 and percTo2 with engine-based defaults.
	 */
	static char defaultTo1To2 = 'd';
	/**
	 * Percent reductions for the two derated take-off settings, accepted from 0 to 30; out of
	 * range, percTo1 falls back to 5 and percTo2 to 15.
	 */
	static int percTo1, percTo2;
	static int defaultSpdTransIas, defaultSpdTransAlt;
	/**
	 * Derived from percTo1 and percTo2: each EPR factor is 1 minus the percent as a fraction, and
	 * each N1 factor is the percent over 15. percTo1 = 5 gives 0.95 and about 0.333; percTo2 = 15
	 * gives 0.85 and 1.0.
	 */
	static float pcTo1EprFac = 1f;
	static float pcTo2EprFac = 1f;
	static float pcTo1N1Fac;
	static float pcTo2N1Fac;
	/**
	 * Alternate-airport policy fields parsed from the airline policy string; out of range,
	 * alternAlt falls back to 39000 and the others to 0.
	 */
	static int alternRwyLenFt;
	static int alternAlt;
	static int alternIas;
	static int alternMach;
	/**
	 * Raw values from the policy string; coSpdThr accepts 0 to 2, coSpdIas 0 to 399 and coSpdMach
	 * 0 to 990.
	 */
	static int coSpdThr;
	static int coSpdIas;
	static int coSpdMach;
	/**
	 * Effective values derived from coSpdIas and coSpdMach in readGlobAirlinePol, with 999 put in
	 * place of a raw value that counts as unset.
	 */
	static int useCoSpdIas;
	static int useCoSpdMach;
	
	
	
	/**
	 * Acts only when defaultTo1To2 is 'd'. It picks 5/15 for engineModel 0, 8/20 for 1 and 10/20
	 * for any other value, including -1. It resends the policy when these differ from the current
	 * values or when upd is true, then recomputes the four factors and refreshes the thrust limit
	 * page. With any other leading character, nothing changes, not even the factors.
	 */
	static void checkDefaultTo1To2(boolean upd) {
		if (defaultTo1To2 == 'd') {
			if (engineModel == 0) {
				if (percTo1 != 5 || percTo2 != 15) {
					percTo1 = 5;
					percTo2 = 15;
					upd = true;
				}
			} else if (engineModel == 1) {
				if (percTo1 != 8 || percTo2 != 20) {
					percTo1 = 8;
					percTo2 = 20;
					upd = true;
				}
			} else {
				if (percTo1 != 10 || percTo2 != 20) {
					percTo1 = 10;
					percTo2 = 20;
					upd = true;
				}
			}
			// Sending writes the policy store, which monitor reads back through readGlobAirlinePol
			// once sessionStartTime is above 0.
			if (upd) sendGlobAirlinePol();
			pcTo1EprFac = (100-percTo1) * .01f;
			pcTo2EprFac = (100-percTo2) * .01f;
			pcTo1N1Fac = percTo1 / 15f;
			pcTo2N1Fac = percTo2 / 15f;
			// Only the derate parts of the thrust limit page are rebuilt, and only if some CDU
			// displays that page.
			if (CduHub.anyCduHas(CduHub.pgThrustLim)) {
				CduHub.pg[CduHub.pgThrustLim].processText3B();
				CduHub.pg[CduHub.pgThrustLim].processText4B();
			}
		}
	}
	
	
	
	/**
	 * Builds the policy string in exactly the order readGlobAirlinePol parses it. Each number, the
	 * last one too, ends with ';', because the parser finds the end of every field by that
	 * character.
	 */
	static void sendGlobAirlinePol() {
		StringBuilder sb = new StringBuilder();
		sb.append(defaultTo1To2)
		  .append(percTo1).append(';')
		  .append(percTo2).append(';')
		  .append(defaultSpdTransIas).append(';')
		  .append(defaultSpdTransAlt).append(';')
		  .append(alternRwyLenFt).append(';')
		  .append(alternAlt).append(';')
		  .append(alternIas).append(';')
		  .append(alternMach).append(';')
		  .append(coSpdThr).append(';')
		  .append(coSpdIas).append(';')
		  .append(coSpdMach).append(';');
		
				
		Glob.qs[Glob.qsFmcAirlPol].transfer(sb.toString(), 'w', 1);
		FmcNg.altnRecalcTimer = 500;
	}

		
	/**
	 * Parses the first character, then eleven numbers each ended by ';'. An out-of-range number
	 * gets its fallback and sets error, which queues the check-airline-policy message after
	 * parsing. A missing ';', a non-numeric field or an empty string throws instead. That keeps
	 * the fields set so far, skips everything after, and writes AIRLINEPOL back to the store.
	 */
	static void readGlobAirlinePol() {
		String s = Glob.qs[Glob.qsFmcAirlPol].transfer(null, 'r', 0).toString();
		boolean error = false;
		try {
			int pre, nex, i;
			defaultTo1To2 = s.charAt(0);
			pre = 1;
			// pre points at the first digit of a field and nex at the ';' that ends it; each
			// following step moves pre one past the previous ';'.
			nex = s.indexOf(';', pre);
			i = Integer.parseInt(s.substring(pre, nex));
			if (i >= 0 && i <= 30) percTo1 = i;
			else {
				percTo1 = 5;
				error = true;
			}
			pre = nex + 1;
			nex = s.indexOf(';', pre);
			i = Integer.parseInt(s.substring(pre, nex));
			if (i >= 0 && i <= 30) percTo2 = i;
			else {
				percTo2 = 15;
				error = true;
			}
			pre = nex + 1;
			nex = s.indexOf(';', pre);
			i = Integer.parseInt(s.substring(pre, nex));
			if (i >= 100 && i <= 399) defaultSpdTransIas = i;
			else {
				defaultSpdTransIas = 250;
				error = true;
			}
			pre = nex + 1;
			nex = s.indexOf(';', pre);
			i = Integer.parseInt(s.substring(pre, nex));
			if (i >= 1500 && i <= 40000) defaultSpdTransAlt = i;
			else {
				defaultSpdTransAlt = 10000;
				error = true;
			}
			pre = nex + 1;
			nex = s.indexOf(';', pre);
			i = Integer.parseInt(s.substring(pre, nex));
			if (i >= 0 && i <= 20000) alternRwyLenFt = i;
			else {
				alternRwyLenFt = 0;
				error = true;
			}
			pre = nex + 1;
			nex = s.indexOf(';', pre);
			i = Integer.parseInt(s.substring(pre, nex));
			if (i >= 1500 && i <= 40000) alternAlt = i;
			else {
				alternAlt = 39000;
				error = true;
			}
			
			pre = nex + 1;
			nex = s.indexOf(';', pre);
			i = Integer.parseInt(s.substring(pre, nex));
			if (i >= 0 && i <= 399) alternIas = i;
			else {
				alternIas = 0;
				error = true;
			}
			pre = nex + 1;
			nex = s.indexOf(';', pre);
			i = Integer.parseInt(s.substring(pre, nex));
			if (i >= 0 && i <= 990) alternMach = i;
			else {
				alternMach = 0;
				error = true;
			}
			pre = nex + 1;
			nex = s.indexOf(';', pre);
			i = Integer.parseInt(s.substring(pre, nex));
			if (i >= 0 && i <= 2) coSpdThr = i;
			else {
				coSpdThr = 0;
				error = true;
			}
			pre = nex + 1;
			nex = s.indexOf(';', pre);
			i = Integer.parseInt(s.substring(pre, nex));
			if (i >= 0 && i <= 399) coSpdIas = i;
			else {
				coSpdIas = 0;
				error = true;
			}
			pre = nex + 1;
			nex = s.indexOf(';', pre);
			i = Integer.parseInt(s.substring(pre, nex));
			if (i >= 0 && i <= 990) coSpdMach = i;
			else {
				coSpdMach = 0;
				error = true;
			}


			
			// An IAS below 100 and a Mach below 400 count as unset. Both unset give 250 and 999;
			// coSpdIas 300 with coSpdMach 0 gives 300 and 999; coSpdIas 0 with coSpdMach 820 gives
			// 999 and 820; with both set, both are used as they are.
			if (coSpdIas < 100 && coSpdMach < 400) {
				useCoSpdIas = 250;
				useCoSpdMach = 999;
			} else if (coSpdMach < 400) {
				useCoSpdIas = coSpdIas;
				useCoSpdMach = 999;
			} else if (coSpdIas < 100) {
				useCoSpdIas = 999;
				useCoSpdMach = coSpdMach;
			} else {
				useCoSpdIas = coSpdIas;
				useCoSpdMach = coSpdMach;
			}
			
			// Recomputed here for any leading character, unlike in checkDefaultTo1To2.
			pcTo1EprFac = (100-percTo1) * .01f;
			pcTo2EprFac = (100-percTo2) * .01f;
			pcTo1N1Fac = percTo1 / 15f;
			pcTo2N1Fac = percTo2 / 15f;
			
			// Copies the policy alternate altitude and speeds into FmcNg only where they were not
			// entered manually, and only on a non-client instance while the loader is not paused.
			if ((Network.notClient()) && !Core.loaderPaused) {
				boolean upd = false;
				if (!FmcNg.afManualAlt) {
					FmcNg.afAlt = alternAlt;
					upd = true;
				}
				if (!FmcNg.afManualSpd) {
					FmcNg.afIas = alternIas;
					FmcNg.afMach = alternMach;
					upd = true;
				}
				if (upd) FmcNg.sendGlobAltnFour(true);
			}
			
			if (CduHub.anyCduHas(CduHub.pgAirlinePol12)) {
				CduHub.pg[CduHub.pgAirlinePol12].processAll();
			}
			if (CduHub.anyCduHas(CduHub.pgAirlinePol22)) {
				CduHub.pg[CduHub.pgAirlinePol22].processAll();
			}
			if (CduHub.anyCduHas(CduHub.pgThrustLim)) {
				CduHub.pg[CduHub.pgThrustLim].processText3B();
				CduHub.pg[CduHub.pgThrustLim].processText4B();
			}			
		} catch (Exception e) {
			// After a parse failure the message at the end still appears only if a range check had
			// already set error before the exception.
			e.printStackTrace();
			Glob.qs[Glob.qsFmcAirlPol].transfer(Option.AIRLINEPOL, 'w', 0);
		}
		if (error) {
			FmcGlobal.addHiMsg(FmcGlobal.msgs.hiCheckAirlinePolicy);
		}
	}
	
	
	

	/**
	 * Lower and upper climb washout altitudes in feet for the two climb settings; taper is upper
	 * minus lower with a floor of 1000, and top is upper plus 500. The start values match the
	 * "100/150" strings.
	 */
	static int		
			
			clb1a = 10000, 
			clb1b = 15000, 
			clb2a = 10000, 
			clb2b = 15000, 
			clb1taper = 5000, 
			clb2taper = 5000, 
			clb1top = clb1b + 500, 
			clb2top = clb2b + 500;
	static String strClb1 = "100/150";
	static String strClb2 = "100/150";
	
	
	
	/**
	 * Parses text such as "100/150", in hundreds of feet, into the clb1 or clb2 fields. It returns
	 * false, leaving the fields unchanged, when the slash is not at index 2 or 3 or a number does
	 * not parse.
	 */
	static boolean setClbWashout(String s, boolean isClb1) {
		try {
			int a,b,p;
			p = s.indexOf('/');
			if (p < 2 || p > 3) return false;
			a = Integer.parseInt(s.substring(0, p)) * 100;
			b = Integer.parseInt(s.substring(p + 1)) * 100;
			
			if (isClb1) {
				// The lower value is clamped to 1000..50000, and the upper to at least the
				// unclamped lower plus 1000 and at most 99000; "120/125" gives 12000 and 13000,
				// strClb1 "120/130", taper 1000 and top 13500.
				clb1a = a < 1000 ? 1000 : a > 50000 ? 50000 : a;
				clb1b = b < a + 1000 ? a + 1000 : b > 99000 ? 99000 : b;
				strClb1 = (clb1a/100) + "/" + (clb1b/100);
				a = clb1b-clb1a;
				clb1taper = a < 1000 ? 1000 : a;
				clb1top = clb1b + 500;
				return true;
			}
			
			clb2a = a < 1000 ? 1000 : a > 50000 ? 50000 : a;
			clb2b = b < a + 1000 ? a + 1000 : b > 99000 ? 99000 : b;
			strClb2 = (clb2a/100) + "/" + (clb2b/100);
			a = clb2b-clb2a;
			clb2taper = a < 1000 ? 1000 : a;
			clb2top = clb2b + 500;
			return true;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	
	
	/**
	 * Joins both strings with ';', the form monitor splits when it reads the store back.
	 */
	static void sendGlobClbWashout() {
		Glob.qs[Glob.qsCfgClbWashout].transfer(strClb1 + ';' + strClb2, 'w', 1);
	}
	
	
	
	
	/**
	 * Each block runs only when its store item is updated or, for integer options, when check sees
	 * a new value. The order matters because later blocks read fields set earlier, such as variant
	 * in the aux fuel block and engineModel in checkDefaultTo1To2 at the end.
	 */
	static void monitor() {
		// Pin-program word: decode every I_ bit, push the values to the instructor controls and
		// refresh all that depends on units or display options.
		if (Glob.qi[Glob.qiCfgPinProg].isUpdated()) {
			bitsPinProg = Glob.qi[Glob.qiCfgPinProg].transfer(0, 'r', 0);
			makeFmcOptionCode();
			
			// Both radio altitude styles together are not allowed, so round dial is cleared in the
			// store; bitsPinProg is not changed here, so the fields below still show both until
			// the corrected word is read.
			if (isOnPinProg(Option.I_RAD_ON_ATT) && isOnPinProg(Option.I_ROUND_RA)) setPinProg(I_ROUND_RA, false);
			
			radioAltOnAtt = isOnPinProg(I_RAD_ON_ATT);
			roundDialRadioAlt = isOnPinProg(I_ROUND_RA); 
			fdVbar = isOnPinProg(I_VBAR);
			risingRwy = isOnPinProg(I_RISE_RWY); 			
			tcasOnVs = isOnPinProg(I_TCAS_VS); 				
			noFdIfCmdSameSrce = isOnPinProg(I_NO_FD_IF_CMD); 
			gsOnPfd = isOnPinProg(I_GS_PFD); 				
			tasOnNd = isOnPinProg(I_TAS_ND); 				
			mapHdgUp = isOnPinProg(I_HDG_UP); 				
			appTrkAsTriangle = isOnPinProg(I_TRK_TRI); 		
			wxrRangeArcs = isOnPinProg(I_WXR_ARCS); 		
			irsAlignTimers = isOnPinProg(I_ALIGN_TIMER); 	
			noStaAt640 = isOnPinProg(I_NO_640STA); 			
			noArptAt640 = isOnPinProg(I_NO_640ARPT); 		
			airspeedLowAdv = isOnPinProg(I_IAS_LOW_ADVISORY); 
			airspeedLowCaut = isOnPinProg(I_IAS_LOW_CAUTION);
			engPageWithFltCont = isOnPinProg(I_ENGPAGE_FLTCONT); 
			hydSysFailLists = isOnPinProg(I_HYDPAGE_LISTS); 	
			doorsAutoManual = isOnPinProg(I_DRSPAGE_MAN); 	
			tirePressIndic = isOnPinProg(I_GEARPAGE_TIRE); 	
			weightsInKg = isOnPinProg(I_UNITS_KG); 			 
			fmcTogaShiftInMtrs = isOnPinProg(I_TOGA_MTRS); 
			qfeQnhModes = isOnPinProg(I_QMODES_LDG);  
			eicasSatGwWt = isOnPinProg(I_EICAS_SAT); 
			pfdTdzLine = isOnPinProg(I_PFD_TDZLINE);
			ecsFahrenheit = isOnPinProg(I_ECS_FAHRENHEIT);
			cchord = isOnPinProg(I_C_CHORD);
			pfdV2 = isOnPinProg(I_PFD_V2);
			strobeOffMemo = isOnPinProg(I_STROBE_OFF_MEMO);
			flapSpeedsOnVref30 = isOnPinProg(I_FLAP_SPEEDS_ON_VREF30);

			try {
				Core.instructor.iModel.cboxRadioAltOnAtt.setSelected(radioAltOnAtt);
				Core.instructor.iModel.cboxRaDial.setEnabled(!radioAltOnAtt);
				Core.instructor.iModel.cboxRaDial.setSelected(roundDialRadioAlt);
				Core.instructor.iModel.cboxFdVbar.setSelected(fdVbar);
				Core.instructor.iModel.cboxRiseRwy.setSelected(risingRwy);
				Core.instructor.iModel.cboxPfdTdzLine.setSelected(pfdTdzLine);
				Core.instructor.iModel.cboxTcasOnVs.setSelected(tcasOnVs);
				Core.instructor.iModel.cboxNoFdIfSame.setSelected(noFdIfCmdSameSrce);
				Core.instructor.iModel.cboxGsOnPfd.setSelected(gsOnPfd);
				Core.instructor.iModel.cboxNdTas.setSelected(tasOnNd);
				Core.instructor.iModel.cboxMapHdgUp.setSelected(mapHdgUp);
				Core.instructor.iModel.cboxNdTriang.setSelected(appTrkAsTriangle);
				Core.instructor.iModel.cboxWxrArcs.setSelected(wxrRangeArcs);
				Core.instructor.iModel.cboxIrsAlignTimer.setSelected(irsAlignTimers);
				Core.instructor.iModel.cboxStaRng640.setSelected(noStaAt640);
				Core.instructor.iModel.cboxAptRng640.setSelected(noArptAt640);
				// Advisory and caution share one radio group, and advisory wins if both bits are
				// set. Any current airspeed-low caution or advisory is removed and Mawea.iasLow is
				// reset under the new choice.
				if (airspeedLowAdv) {
					Core.instructor.iModel.radiobAirspeedLowAdv.setSelected(true);
				} else if (airspeedLowCaut) {
					Core.instructor.iModel.radiobAirspeedLowCaut.setSelected(true);
				} else {
					Core.instructor.iModel.radiobAirspeedLowOff.setSelected(true);
				}
				EiuSystem.delCaut(EiuSystem.messages.cAirspeedLow);
				EiuSystem.delAdvi(EiuSystem.messages.aAirspeedLow);
				Mawea.iasLow = false;
				Core.instructor.iModel.cboxEcsFahrenheit.setSelected(ecsFahrenheit);
				Core.instructor.iModel.cboxEngPageWithFltCont.setSelected(engPageWithFltCont);
				Core.instructor.iModel.cboxHydSysFailLists.setSelected(hydSysFailLists);
				Core.instructor.iModel.cboxDoorsAutoManual.setSelected(doorsAutoManual);
				Core.instructor.iModel.cboxTirePressIndic.setSelected(tirePressIndic);
				Core.instructor.iModel.cboxWeightsInKg.setSelected(weightsInKg);
				Core.instructor.iModel.cboxFmcTogaShiftInMtrs.setSelected(fmcTogaShiftInMtrs);
				Core.instructor.iModel.cboxQfeQnhModes.setSelected(qfeQnhModes);
				Core.instructor.iModel.cboxEicasSatGrWt.setSelected(eicasSatGwWt);
				Core.instructor.iModel.cboxCChord.setSelected(cchord);
				Core.instructor.iModel.cboxPfdV2.setSelected(pfdV2);
				Core.instructor.iModel.cboxStrobeOffMemo.setSelected(strobeOffMemo);
				Core.instructor.iModel.cboxFlapSpdOnVref30.setSelected(flapSpeedsOnVref30);
			} catch (NullPointerException e) { errorMsg(); }
			
			// eicasGwDigs is converted with the new unit every time this block runs: divided by
			// 2.2046225 for kilograms, multiplied by it for pounds, truncating.
			if (weightsInKg) {
				weightFac = 1;
				lbsFac = 2.2046225f;
				strServUnits = " - KGS:</b>";
				FmcPerf.eicasGwDigs = (int) (FmcPerf.eicasGwDigs / lbsFac);
			} else {
				weightFac = 2.2046225f;
				lbsFac = 1;
				strServUnits = " - LBS:</b>";
				FmcPerf.eicasGwDigs = (int) (FmcPerf.eicasGwDigs * 2.2046225f);
			}
			// The decrement follows the conversion; 300000 in pounds mode becomes 661386 and then
			// 661385.
			FmcPerf.eicasGwDigs--;
			// Weight updates are checked only once sessionStartTime exceeds 2.
			if (Core.sessionStartTime>2) FmcPerf.checkWeightUpdates();
			Core.instructor.iSituation.iAerodynamics.setKgsLbs(weightFac);
			Core.uplInitRef.setWeightUnits();
			FmcPerf.setEicasBallastDigs();			
			FmcPerf.makeDisplays1B2B();
			FmcGlobal.refreshOptions();
			// FMC alternate pages and approach reference data are refreshed only while the loader
			// is not paused.
			if (!Core.loaderPaused) {
				FmcNg.updateAltnCduPages();
				FmcAppRef.readGlob();
			}
			
			IntegratedDisplaySystem.graphPfdCp.setBasicGraphicObjects();
			IntegratedDisplaySystem.graphPfdFo.setBasicGraphicObjects();
			Fuel.refreshInstructor();
			AfdsFcc.configOptions();
			if (CduHub.anyCduHas(CduHub.pgAcarsRefuelRep)) {
				CduHub.pg[CduHub.pgAcarsRefuelRep].processAll();
			}
			LightsExt.update();
			Core.visuals.setBigFatUpdate();
		}
		

		
		
		
		// Pin-program word 2: decode the I2_ bits, enforce the combinations that depend on
		// Core.ex01, rebuild the CDU pages and push the values to the instructor controls.
		if (Glob.qi[Glob.qiCfgPin2Prog].isUpdated()) {
			bitsPin2Prog = Glob.qi[Glob.qiCfgPin2Prog].transfer(0, 'r', 0);
			makeFmcOptionCode();

			seatbeltsAlt = isOnPin2Prog(I2_SEATBELTS_ALT);
			atWakeUp = isOnPin2Prog(I2_AT_WAKEUP);
			noFdIfRollout = isOnPin2Prog(I2_FD_ROLLOUT);
			idleOnManLdg = isOnPin2Prog(I2_IDLE_ON_MAN_LDG);
			vRefBlanks = isOnPin2Prog(I2_VREF_BLANKS);
			noTo1To2 = isOnPin2Prog(I2_NO_TO1_TO2);
			// With the no-TO1/TO2 option on, a selected thrust limit mode of 4 or 5 is replaced by
			// mode 3.
			if (noTo1To2 && (FmcThrustLim.selThrLimMode == 4 || FmcThrustLim.selThrLimMode == 5)) FmcThrustLim.sendGlobNewThrMode(3);
			ifGsNo500 = isOnPin2Prog(I2_IF_GS_NO_500);
			baroMins10 = isOnPin2Prog(I2_BAROMINS_10);
			maMuChEn = isOnPin2Prog(I2_MANUAL_MULTI_CHANNEL_ENGAGE);
			hfWide = isOnPin2Prog(I2_HF_WIDE);
			// The radio control panels reload their stored memories when the wide option is off
			// and a situation has been loaded.
			if (!hfWide && Core.situLoadedTime > 0) {
				Core.rcpL.readGlobQsMem();
				Core.rcpC.readGlobQsMem();
				Core.rcpR.readGlobQsMem();
			}
			rangeRing = isOnPin2Prog(I2_RANGE_RING);
			hideV1 = isOnPin2Prog(I2_HIDE_V1);
			hideVr = isOnPin2Prog(I2_HIDE_VR);
			hideV2 = isOnPin2Prog(I2_HIDE_V2);
			// Take-off reference pages and the instructor V-speeds are rebuilt right after the
			// hide flags are read, and only while the loader is not paused.
			if (!Core.loaderPaused) {
				FmcTkofRef.makeCdu1();
				FmcTkofRef.makeCdu2();
				FmcTkofRef.makeCdu3();
				Core.instructor.iModel.updateVspeeds();
			}
			mmo90 = isOnPin2Prog(I2_MMO90);
			acpEmergency = isOnPin2Prog(I2_ACP_EMERG);
			tkofVnavPgTrans = isOnPin2Prog(I2_TKOF_VNAV_PG_TRANS);
			vertBrg = isOnPin2Prog(I2_VERT_BRG);
			fuelFrzNotMin = isOnPin2Prog(I2_FUELFRZNOTMIN);
			ngNoFuelTmp = isOnPin2Prog(I2_NG_NO_FUELTMP);
			ngNoAltnReq = isOnPin2Prog(I2_NG_NO_ALTNREQ);
			ngNoVertRnp = isOnPin2Prog(I2_NG_NO_VERTRNP);
			
			lcdCduL = isOnPin2Prog(I2_CDU_LCD_L);
			lcdCduR = isOnPin2Prog(I2_CDU_LCD_R);
			lcdCduC = isOnPin2Prog(I2_CDU_LCD_C);
			// Keeps the previous NG FMC state so the switch-over work below runs only on an actual
			// change.
			boolean ngFmcEx = ngFmc;
			ngFmc = isOnPin2Prog(I2_NG_FMC);
			
			// Only a non-client instance corrects the stored word here.
			if ((Network.notClient())) {
				// With Core.ex01 set, an NG FMC also forces the take-off VNAV page transition and
				// vertical bearing bits on. Without it, the LCD CDU and NG FMC bits are cleared in
				// the store and locally, and Core.exInfoTimer is started at 4 if it was 0.
				if (Core.ex01) {
					if (ngFmc) setPin2Prog(I2_TKOF_VNAV_PG_TRANS + I2_VERT_BRG, true);
				} else {
					boolean sorry = false;
					if (lcdCduL) {
						sorry = true;
						setPin2Prog(I2_CDU_LCD_L, false); 
					}
					if (lcdCduR) {
						sorry = true;						
						setPin2Prog(I2_CDU_LCD_R, false);
					}
					if (lcdCduC) {
						sorry = true;						
						setPin2Prog(I2_CDU_LCD_C, false);
					}
					if (ngFmc) {
						sorry = true;						
						setPin2Prog(I2_NG_FMC, false);
					}
					lcdCduL = lcdCduR = lcdCduC = ngFmc = false;
					if (sorry && Core.exInfoTimer == 0) Core.exInfoTimer = 4;
				}
			}
			
			Core.cduL.lcdVersion = lcdCduL;
			Core.cduR.lcdVersion = lcdCduR;
			Core.cduC.lcdVersion = lcdCduC;
			// On an NG FMC change both CDUs are blanked for 1100 and the route is reprocessed. The
			// idle descent factor becomes 0.87 with the NG FMC and 1 without.
			if (ngFmcEx != ngFmc) {
				Glob.qi[Glob.qiBlankTimeCduL].transfer(1100, 'w', 0);
				Glob.qi[Glob.qiBlankTimeCduR].transfer(1100, 'w', 0);
				FmcRte.fmcVersionChangeProcess();
				FmcProgress2.dispRefresh = true;
				FmcVnavDes.idleDesFac = ngFmc ? .87f : 1f;
				FmcAppRef.updateVref();
			}
			
			Core.cduC.page.processAll();
			Core.cduL.page.processAll();
			Core.cduR.page.processAll();

			// Once sessionStartTime is above 1, each side CDU's page is set to its menu page and
			// the previous page is then selected again through selectCduPage, so it is rebuilt
			// under the new options; performance data is reread afterwards.
			if (Core.sessionStartTime > 1) {
				CduHub.Page p = Core.cduL.page;
				Core.cduL.page = CduHub.pg[CduHub.pgMenuL];
				Core.cduL.selectCduPage(p, 0);
				p = Core.cduR.page;
				Core.cduR.page = CduHub.pg[CduHub.pgMenuR];
				Core.cduR.selectCduPage(p, 0);
				FmcPerf.readGlobAll();
				FmcPerf.makeDisplays1B2B();
				if (Core.situLoadedTime > 0 && CduHub.anyCduHas(CduHub.pgPerfInit)) {
					CduHub.pg[CduHub.pgPerfInit].processAll();
				}
			}
			
			try {
				Core.instructor.iModel.cboxSeatbeltsBloAlt.setSelected(seatbeltsAlt);
				Core.instructor.iModel.cboxAtWakeup.setSelected(atWakeUp);
				Core.instructor.iModel.cboxFdRollout.setSelected(noFdIfRollout);
				Core.instructor.iModel.cboxIdleOnManLdg.setSelected(idleOnManLdg);
				Core.instructor.iModel.cboxVrefBlanks.setSelected(vRefBlanks);
				Core.instructor.iModel.cboxNoTo1To2.setSelected(noTo1To2);
				Core.instructor.iModel.cboxIfGsNo500.setSelected(ifGsNo500);
				Core.instructor.iModel.cboxBaroMins10.setSelected(baroMins10);
				Core.instructor.iModel.cboxMaMuChEn.setSelected(maMuChEn);
				Core.instructor.iModel.cboxHfWide.setSelected(hfWide);
				Core.instructor.iModel.cboxTkofVnavPgTrans.setSelected(tkofVnavPgTrans);
				Core.instructor.iModel.cboxVertBrg.setSelected(vertBrg);
				Core.instructor.iModel.cboxNgFuelFrzNotMin.setSelected(fuelFrzNotMin);
				Core.instructor.iModel.cboxNgNoFuelTmp.setSelected(ngNoFuelTmp);
				Core.instructor.iModel.cboxNgNoAltnReq.setSelected(ngNoAltnReq);
				Core.instructor.iModel.cboxNgNoVertRnp.setSelected(ngNoVertRnp);
				Core.instructor.iModel.cboxCduLcdL.setSelected(lcdCduL);
				Core.instructor.iModel.cboxCduLcdR.setSelected(lcdCduR);
				Core.instructor.iModel.cboxCduLcdC.setSelected(lcdCduC);
				Core.instructor.iModel.cboxNgFmc.setSelected(ngFmc);
				// The take-off VNAV page transition and vertical bearing boxes are locked while
				// the NG FMC is on, and the LCD and NG FMC boxes are editable only with Core.ex01.
				Core.instructor.iModel.cboxTkofVnavPgTrans.setEnabled(!ngFmc);
				Core.instructor.iModel.cboxVertBrg.setEnabled(!ngFmc);
				Core.instructor.iModel.cboxCduLcdL.setEnabled(Core.ex01);
				Core.instructor.iModel.cboxCduLcdR.setEnabled(Core.ex01);
				Core.instructor.iModel.cboxCduLcdC.setEnabled(Core.ex01);
				Core.instructor.iModel.cboxNgFmc.setEnabled(Core.ex01);
				Core.instructor.iModel.cboxHideV1.setSelected(hideV1);
				Core.instructor.iModel.cboxHideVR.setSelected(hideVr);
				Core.instructor.iModel.cboxHideV2.setSelected(hideV2);
				Core.instructor.iModel.cboxMmo90.setSelected(mmo90);
				Core.instructor.iModel.cboxAcpEmerg.setSelected(acpEmergency);
				Core.instructor.iModel.cboxRangeRing.setSelected(rangeRing);
			} catch (NullPointerException e) { errorMsg(); }
			
			IntegratedDisplaySystem.graphPfdCp.setBasicGraphicObjects();
			IntegratedDisplaySystem.graphPfdFo.setBasicGraphicObjects();
			if (!Core.loaderPaused) {
				Core.audioL.setEmergencyLocks(); 
				Core.audioC.setEmergencyLocks(); 
				Core.audioR.setEmergencyLocks(); 
			}
			Core.visuals.setBigFatUpdate();
		}
		

		
		// EGPWS word: resolve conflicting callout groups in the store, then set the enabled flags,
		// the booleans and the instructor controls.
		if (Glob.qi[Glob.qiCfgEgpws].isUpdated()) { 
			bitsEgpws = Glob.qi[Glob.qiCfgEgpws].transfer(0, 'r', 0);
			// When two or three of E_50ABV, E_PLUS100 and E_APP_MIN are set, one survives. All
			// three keep 50ABV, 50ABV with PLUS100 keeps 50ABV, PLUS100 with APP_MIN keeps
			// PLUS100, and 50ABV with APP_MIN keeps APP_MIN. bitsEgpws itself is not changed by
			// these corrections.
			if (isOnEgpws(E_50ABV) && isOnEgpws(E_PLUS100) && isOnEgpws(E_APP_MIN)) setEgpws(E_PLUS100 + E_APP_MIN, false);
			else if (isOnEgpws(E_50ABV) && isOnEgpws(E_PLUS100)) setEgpws(E_PLUS100, false);
			else if (isOnEgpws(E_PLUS100) && isOnEgpws(E_APP_MIN)) setEgpws(E_APP_MIN, false);
			else if (isOnEgpws(E_50ABV) && isOnEgpws(E_APP_MIN)) setEgpws(E_50ABV, false);
			// DECIDE wins over MINIMUMS and 2500RA over 2500, and water terrain is kept only
			// together with peaks.
			if (isOnEgpws(E_DECIDE) && isOnEgpws(E_MINIMUMS))     setEgpws(E_MINIMUMS, false);
			if (isOnEgpws(E_2500RA) && isOnEgpws(E_2500))         setEgpws(E_2500, false);
			if (isOnEgpws(E_TERR_WATER) && !isOnEgpws(E_TERR_PEAKS))      setEgpws(E_TERR_WATER, false);
					
			egpws2500ra.enabled = isOnEgpws(E_2500RA); 
			egpws2500.enabled = isOnEgpws(E_2500);
			egpws1000.enabled = isOnEgpws(E_1000);	
			egpws0500.enabled = isOnEgpws(E_0500); 
			egpws0400.enabled = isOnEgpws(E_0400); 
			egpws0300.enabled = isOnEgpws(E_0300); 
			egpws0200.enabled = isOnEgpws(E_0200); 
			egpws0100.enabled = isOnEgpws(E_0100); 
			egpws0050.enabled = isOnEgpws(E_0050); 
			
			egpws0040.enabled = isOnEgpws(E_0040); 
			egpws0030.enabled = isOnEgpws(E_0030);
			egpws0020.enabled = isOnEgpws(E_0020);
			egpws0010.enabled = isOnEgpws(E_0010);
			
			egpws0005.enabled = isOnEgpws(E_0005); 

			egpwsPlus100 = isOnEgpws(E_PLUS100);				
			egpws50Abv = isOnEgpws(E_50ABV);	   				
			egpwsDecide = isOnEgpws(E_DECIDE);   			
			egpwsMinimums = isOnEgpws(E_MINIMUMS);  		
			egpwsFlareTones =isOnEgpws(E_FLARETONES);
			egpwsBankAngle = isOnEgpws(E_BANK); 		
			egpwsPosWindshear = isOnEgpws(E_POS_WSHEAR);	
			terrPeaks = isOnEgpws(E_TERR_PEAKS);
			terrWater = isOnEgpws(E_TERR_WATER);	
			egpwsAppMin = isOnEgpws(E_APP_MIN);			   
			egpwsLegacyVoc = isOnEgpws(E_LEGACY_VOC);			   
			
			try {
				if (egpws2500ra.enabled) {
					Core.instructor.iModel.rb2500ra.setSelected(true);
				} else if (egpws2500.enabled) {
					Core.instructor.iModel.rb2500.setSelected(true);
				} else {
					Core.instructor.iModel.rb2500off.setSelected(true);
				}
				// Where bits still overlap, the radio buttons prefer APP_MIN, then PLUS100, then
				// 50ABV, and MINIMUMS over DECIDE.
				if (egpwsAppMin) {
					Core.instructor.iModel.rbAdvanceAppr.setSelected(true);
				} else if (egpwsPlus100) {
					Core.instructor.iModel.rbAdvancePlus.setSelected(true);
				} else if (egpws50Abv) {
					Core.instructor.iModel.rbAdvance50Abv.setSelected(true);
				} else {
					Core.instructor.iModel.rbAdvanceOff.setSelected(true);
				}
				if (egpwsMinimums) {
					Core.instructor.iModel.rbMinMinimus.setSelected(true);
				} else if (egpwsDecide) {
					Core.instructor.iModel.rbMinDecide.setSelected(true);
				} else {
					Core.instructor.iModel.rbMinOff.setSelected(true);
				}
				Core.instructor.iModel.cboxLegacyVoc.setSelected(egpwsLegacyVoc);
				Core.instructor.iModel.cboxEgpws1000.setSelected(egpws1000.enabled);
				Core.instructor.iModel.cboxEgpws0500.setSelected(egpws0500.enabled);
				Core.instructor.iModel.cboxEgpws0400.setSelected(egpws0400.enabled);
				Core.instructor.iModel.cboxEgpws0300.setSelected(egpws0300.enabled);	
				Core.instructor.iModel.cboxEgpws0200.setSelected(egpws0200.enabled);
				Core.instructor.iModel.cboxEgpws0100.setSelected(egpws0100.enabled);
				Core.instructor.iModel.cboxEgpws0050.setSelected(egpws0050.enabled);
						
				Core.instructor.iModel.cboxEgpws0040.setSelected(egpws0040.enabled);
				Core.instructor.iModel.cboxEgpws0030.setSelected(egpws0030.enabled);
				Core.instructor.iModel.cboxEgpws0020.setSelected(egpws0020.enabled);
				Core.instructor.iModel.cboxEgpws0010.setSelected(egpws0010.enabled);
				
				Core.instructor.iModel.cboxEgpws0005.setSelected(egpws0005.enabled);
				
				Core.instructor.iModel.cboxEgpwsFlareTones.setSelected(egpwsFlareTones);
				Core.instructor.iModel.cboxEgpwsBankAngle.setSelected(egpwsBankAngle);
				Core.instructor.iModel.cboxEgpwsPosWindshear.setSelected(egpwsPosWindshear);
				Core.instructor.iModel.cboxEgpwsTerrPeaks.setSelected(terrPeaks);
				// The water box is editable only with peaks on, and the no-500 glideslope box only
				// with the 500 callout enabled.
				Core.instructor.iModel.cboxEgpwsTerrWater.setEnabled(terrPeaks);
				Core.instructor.iModel.cboxEgpwsTerrWater.setSelected(terrWater);
				Core.instructor.iModel.cboxIfGsNo500.setEnabled(egpws0500.enabled);
			} catch (NullPointerException e) { errorMsg(); }
			
		}

		
		// A new runway length limit updates the instructor field and reloads the ND airport data.
		if (Glob.qi[Glob.qiCfgNdRwyLim].isUpdated()) { 
			ndRwyLim = Glob.qi[Glob.qiCfgNdRwyLim].transfer(0, 'r', 0);
			Core.instructor.iModel.txtNdRwy.setText(Integer.toString(ndRwyLim)); 
			ScanArpt.reloadNdArray();			
		}
								
		// Registration: a string that checkRegoSelcal would change is replaced in the store and
		// not used yet; an already normalized one is kept and drives the derived values.
		if (Glob.qs[Glob.qsCfgRego].isUpdated()) { 
			strRego = Glob.qs[Glob.qsCfgRego].transfer(null, 'r', 0).toString();
			if (!strRego.equals(checkRegoSelcal(strRego))) {
				Glob.qs[Glob.qsCfgRego].transfer(checkRegoSelcal(strRego), 'w', 1);
			} else {
				StringBuilder sn = new StringBuilder(strRego);
				int fi = -1;
				// Each loop deletes one match per pass until indexOf finds none, and the first
				// loop leaves fi at -1, so the second starts without deleting; "N-12 AB" becomes
				// "N12AB".
				while (true) {
					if (fi > -1) sn.delete(fi, fi + 1);
					fi = sn.indexOf("-");
					if (fi <= -1) break;
				}
				while (true) {
					if (fi > -1) sn.delete(fi, fi + 1);
					fi = sn.indexOf(" ");
					if (fi <= -1) break;
				}
				strRegoFans = sn.toString();
				// A registration ending in 'A' (code 65) gives 65 % 3 = 2, so the rate is 3.
				brakeAccuDischRate = (strRego.isEmpty() ? 0 : strRego.charAt(strRego.length() - 1) % 3) + 1;
				xRego = getRegoSelcalOffsX(strRego);
				Core.visuals.setBigFatUpdate();
				if (CduHub.anyCduHas(CduHub.pgAtcLogonStatus)) CduHub.pg[CduHub.pgAtcLogonStatus].processAll();
				if (CduHub.anyCduHas(CduHub.pgAtcLogonNg1)) CduHub.pg[CduHub.pgAtcLogonNg1].processAll();
				try {
					Core.instructor.iModel.txtRego.setText(strRego); 
				} catch (NullPointerException e) { errorMsg(); }
			}
		}
		
							
		// SELCAL follows the same normalize-then-accept rule as the registration.
		if (Glob.qs[Glob.qsCfgSelcal].isUpdated()) { 
			strSelcal = Glob.qs[Glob.qsCfgSelcal].transfer(null, 'r', 0).toString();
			if (!strSelcal.equals(checkRegoSelcal(strSelcal))) {
				Glob.qs[Glob.qsCfgSelcal].transfer(checkRegoSelcal(strSelcal), 'w', 1);
			} else {
				xSelCal = getRegoSelcalOffsX(strSelcal);
				Core.visuals.setBigFatUpdate();
				try {
					Core.instructor.iModel.txtSelcal.setText(strSelcal); 
				} catch (NullPointerException e) { errorMsg(); }
			}
		}
		
			
		// The company ID is upper-cased and kept only if Calc.isAlphanumeric accepts it, else
		// "XX"; unlike the registration, the store is not rewritten.
		if (Glob.qs[Glob.qsCfgCoId].isUpdated()) { 
			String s = Glob.qs[Glob.qsCfgCoId].transfer(null, 'r', 0).toUpperCase();
			companyId = Calc.isAlphanumeric(s) ? s : "XX";
			Core.instructor.iModel.txtCoId.setText(companyId); 
			FmcGlobal.refreshNavDataCdu();
		}		

		// The drag and fuel-flow string has the form "drag;fuel" in tenths of a percent. It is
		// read only once sessionStartTime is above 0, either on an update or when newDragFfLoaded
		// forces it.
		if (Core.sessionStartTime > 0) if (Glob.qs[Glob.qsCfgDragFf].isUpdated() || newDragFfLoaded) { 
			String s = Glob.qs[Glob.qsCfgDragFf].transfer(null, 'r', 0).toString();
			try {
				int v, sep = s.indexOf(';');
				v = Integer.parseInt(s.substring(0, sep));
				// A value outside -99..99 is skipped and the previous setting stays.
				if (v > -100 && v < 100) {
					addDrag = v;
					facDrag = 1f + v * .001f;
					String t;
					if (v<0) {
						v = -v;
						t = "-";
					} else {
						t = "+";
					}
					// Sign plus one decimal: -25 gives facDrag 0.975 and "-2.5", and 7 gives
					// "+0.7".
					strFacDrag = t + (v/10) + "." + (v%10);						
					Core.instructor.iModel.txtDragFac.setText(strFacDrag); 
				}
				v = Integer.parseInt(s.substring(sep+1));
				if (v > -100 && v < 100) {
					addFuel = v;
					facFuel = 1f + v * .001f;
					String t;
					if (v<0) {
						v = -v;
						t = "-";
					} else {
						t = "+";
					}
					strFacFuel = t + (v/10) + "." + (v%10);						
					Core.instructor.iModel.txtFuelFac.setText(strFacFuel); 
				}
				
				if (newDragFfLoaded) {
					newDragFfLoaded = false;
					FmcMaintenance.adaptFromModelFile();
				}
			} catch (Exception e) {
				e.printStackTrace();
				// A missing ';' or a non-numeric part resets the store to "0;0".
				Glob.qs[Glob.qsCfgDragFf].transfer("0;0", 'w', 1);
			}
		}
		
		
			
		// The string needs two parts split by ';', the first longer than four characters; any
		// failure resets the store to "100/150;100/150". If the first part parses but the second
		// fails, clb1 already holds the new values.
		if (Core.sessionStartTime > 0) if (Glob.qs[Glob.qsCfgClbWashout].isUpdated()) { 
			String s = Glob.qs[Glob.qsCfgClbWashout].transfer(null, 'r', 0).toString();
			boolean error = true;
			try {
				int sep = s.indexOf(';');
				if (sep > 4) {
					if (setClbWashout(s.substring(0, sep), true)) {
						error = !setClbWashout(s.substring(sep+1), false);
						if (!error) {
							Core.instructor.iModel.txtClb1.setText(strClb1); 
							Core.instructor.iModel.txtClb2.setText(strClb2); 
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (error) Glob.qs[Glob.qsCfgClbWashout].transfer("100/150;100/150", 'w', 1);
		}
		
		
	
		int i = check(Glob.qiCfgVariant, variant);
		if (tempUpdateFlag) {
			// The old freighter and ER states are taken before variant changes, to detect flips
			// below.
			boolean wasFreighter = isFreighter();
			boolean wasEr = variant > 2;
			variant = i;			
			// The call panel item is reset only on a non-client instance while the loader is not
			// paused.
			if (!Core.loaderPaused) if ((Network.notClient())) Glob.qi[Glob.qiCallPanelStat].transfer(0, 'w', 1);
			SysComms.resetChat();
			// Freighter-specific circuit breakers and the upper deck door lock are reconfigured
			// only when freighter status flips or on the first pass; the calls after this block
			// run on every variant change.
			if (wasFreighter != isFreighter() || firstLoad) {
				CircuitBreakers.configP7_PassAddress(isFreighter());
				CircuitBreakers.configP7_CrewRestSmoke_MnDeckFire(isFreighter());
				CircuitBreakers.configP7_EmerLts(isFreighter());
				CircuitBreakers.configP7_Interphones(isFreighter());
				CircuitBreakers.configP6_EmerEvac(isFreighter());
				CircuitBreakers.configP6_AirVentilation(isFreighter());
				CircuitBreakers.configP6_ZoneTempSensor(isFreighter());
				CircuitBreakers.configP6_ZoneHeatCont(isFreighter());
				CircuitBreakers.configP6_AirCondContCargo(isFreighter());
				Doors.checkUpperDeckFltLock();
			}
			CircuitBreakers.configP7_CargoSmoke();
			CircuitBreakers.configP6_EquipCoolDiffPress();
			CircuitBreakers.configP6_FltDkDoorAndFireExtLowerCargo();
			CircuitBreakers.configP6_FireDepress();
			CircuitBreakers.configP6_ErPaxOxygenControls(variant);
			CircuitBreakers.configP6_FireSwUnlock(variant == 0);
			OvhdFire.setModelSpecifications();
			Elec.computeVoltagesDistrib();
			SysComms.resetEicasMsgs();
			FlightControls.configVariantOptions();
			Doors.configAcftModel();
			FmcPerf.configVariant();
			BleedAir.checkCargoAirFlow();
			OvhdMaintenance4.setSquibLocations();
			OvhdAircon.setLocations();
			Fire.configVariant();
			Oxygen.generalCheck();
			// The fuel scavenge pump status message is removed for any variant other than 0.
			if (variant != 0) EiuSystem.delStat(EiuSystem.messages.sFuelScavPump);
			cf6ThrLimAdd = variant > 2 ? 24 : 0;
			try {
				// Variants 0 to 2 force aux fuel off in the store and locally and lock its box;
				// variants 3 and 4 force the hydromechanical pump option on and lock that box.
				// Tires are reconfigured only when the ER state flips, while flap relief and flap
				// labels follow the ER state.
				if (variant < 3) {
					Glob.qi[Glob.qiCfgFuelAux].transfer(0, 'w', 1);
					fuelAux = 0;
					OvhdFuel.setLocations(fuelAux == 0);
					Core.instructor.iModel.cboxFuelAux.setSelected(false);
					Core.instructor.iModel.cboxFuelAux.setEnabled(false);
					Core.instructor.iModel.cboxHydroMecSP.setEnabled(true);
					Core.instructor.iModel.radiobCF6.setText("CF6-80C2B1F");
					Core.instructor.iModel.radiobPW4000.setText("PW4056");
					Core.instructor.iModel.radiobRB211.setText("RB211-524G2");
					if (wasEr) Gear.configTires();
					Flaps.relief = Flaps.reliefNm;
					flapLimWords = flapLimWordsNm;
				} else {
					Core.instructor.iModel.cboxFuelAux.setEnabled(true);
					Glob.qi[Glob.qiCfgFuelHydMecPmp].transfer(1, 'w', 1);
					fuelHydMecPmp = 1;
					Core.instructor.iModel.cboxHydroMecSP.setEnabled(false);
					Core.instructor.iModel.cboxHydroMecSP.setSelected(true);
					Core.instructor.iModel.radiobCF6.setText("CF6-80C2B5F");
					Core.instructor.iModel.radiobPW4000.setText("PW4062");
					Core.instructor.iModel.radiobRB211.setText("RB211-524H8");
					if (!wasEr) Gear.configTires();
					Flaps.relief = Flaps.reliefEr;
					flapLimWords = flapLimWordsEr;
				}
				OvhdMaintenance4.setDefuelRsvLocation();
				Core.instructor.iSituation.iHuman.iCalls.setCabinByVariant();
				// Any value other than 0 to 3 selects the passenger ER button.
				if (i == 0) {
					Core.instructor.iModel.radiobCombi.setSelected(true);
				} else if (i == 1) {
					Core.instructor.iModel.radiobCargo.setSelected(true);
				} else if (i == 2) {
					Core.instructor.iModel.radiobPax.setSelected(true);
				} else if (i == 3) {
					Core.instructor.iModel.radiobCargoER.setSelected(true);
				} else {
					Core.instructor.iModel.radiobPaxER.setSelected(true);
				}
			} catch (NullPointerException e) { errorMsg(); }
			updFuelLimit = true;
		}
		

		
		// copyDataForModelChange gets the object of the outgoing model, because engineModel is
		// updated only afterwards; on the first pass, -1 selects Core.engRb211.
		i = check(Glob.qiCfgEngModel, engineModel);
		if (tempUpdateFlag) {
			EngineBasics.copyDataForModelChange(engineModel == 0 ? Core.engCf6 : engineModel == 1 ? Core.engPw4000 : Core.engRb211);
			engineModel = i;			
			OvhdJettison.setAutoIgnitionVersion(engineModel);
			OvhdMaintenance4.setEecLocations();
			CircuitBreakers.configP6_EngStartIgnCont_ScuAltPwr(engineModel);
			CircuitBreakers.configP6_EngStartAirCont_StbyEfis(engineModel, altnEfisSw);
			CircuitBreakers.configP6_TrLockCont(engineModel);
			CircuitBreakers.configP6_ProbeHeatEng(engineModel);
			CircuitBreakers.configP6_ScuPower(engineModel);
			CircuitBreakers.configP6_PwEeacPerfSol(engineModel == 1);
			CduHub.modelChange();
			EiuSystem.configEngineModel();
			EngineAccessories.updateIgnitionSystemAllEngines(9100);
			EngineEec.configEngOptions(i);
			Elec.computeVoltagesDistrib();
			Hydraulics.configOptions();
			ElecBcu.configEngOptions(i);
			Fire.configEngOptions();
			Mawea.configEngOptions();
			EngineAir.configOptions();
			EngineAutostart.reset();
			Gear.configHydMin();
			updFuelLimit = true;
			try {
				Core.instructor.iAnalysis.iAnalyseMisc.setAutostartLabels();
				Core.instructor.iSituation.iAerodynamics.testFifthEng();
				if (i == 0) {
					Core.instructor.iModel.radiobCF6.setSelected(true);
				} else if (i == 1) {
					Core.instructor.iModel.radiobPW4000.setSelected(true);
				} else {
					Core.instructor.iModel.radiobRB211.setSelected(true);
				}
			} catch (NullPointerException e) { errorMsg(); }
		}

		
			
		i = check(Glob.qiCfgAdfUp, adfUp);
		if (tempUpdateFlag) {
			adfUp = i;			
			try {
				Core.instructor.iModel.cboxAdfUp.setSelected(i == 1);
			} catch (NullPointerException e) { errorMsg(); }
		}
		
		
		
		// The engine-dependent breakers use the current engine model; 1 and 2 select the alternate
		// and standby buttons and any other value none, and the standby EFIS breakers get true for
		// any value above 0.
		i = check(Glob.qiCfgAltnEfisSw, altnEfisSw);
		if (tempUpdateFlag) {
			altnEfisSw = i;			
			CircuitBreakers.configP6_EngStartAirCont_StbyEfis(Option.engineModel, altnEfisSw);
			CircuitBreakers.configP6_StbyEfis(altnEfisSw > 0);
			Elec.optionSwitching();
			Elec.computeVoltagesDistrib();
			try {
				if (i == 1) {
					Core.instructor.iModel.radiobAltnEfis.setSelected(true);
				} else if (i == 2) {
					Core.instructor.iModel.radiobStbyEfis.setSelected(true);
				} else {
					Core.instructor.iModel.radiobNoEfisBackup.setSelected(true);
				}
			} catch (NullPointerException e) { errorMsg(); }
		}

		
		
		i = check(Glob.qiCfgMlsSw, mlsSw);
		if (tempUpdateFlag) {
			mlsSw = i;			
			try {
				Core.instructor.iModel.cboxMlsSw.setSelected(i == 1);
			} catch (NullPointerException e) { errorMsg(); }
		}

		
		
		// All six PFD and ND graphics rebuild their basic objects for the new display type.
		i = check(Glob.qiCfgLcdIds, lcdIds);
		if (tempUpdateFlag) {
			lcdIds = i;			
			try {
				Core.instructor.iModel.cboxLcdIds.setSelected(i == 1);
			} catch (NullPointerException e) { errorMsg(); }
			IntegratedDisplaySystem.graphNdCp.setBasicGraphicObjects();
			IntegratedDisplaySystem.graphNdFo.setBasicGraphicObjects();
			IntegratedDisplaySystem.graphPfdCp.setBasicGraphicObjects();
			IntegratedDisplaySystem.graphPfdFo.setBasicGraphicObjects();
			IntegratedDisplaySystem.graphNdCp2.setBasicGraphicObjects();
			IntegratedDisplaySystem.graphNdFo2.setBasicGraphicObjects();
		}
		
		

		// 2 is the LCD instrument and every other value a mechanical one, and the pressure range
		// follows that. The analysis page gets the attitude gyro rpm for values below 2, and -1
		// otherwise.
		i = check(Glob.qiCfgStbyInstr, stbyInstr);
		if (tempUpdateFlag) {
			stbyInstr = i;			
			StandbyIsfd.lightingReset();
			try {
				if (i == 1) {
					Core.instructor.iModel.radiobStbyMecIls.setSelected(true);
					setStbyBaroToMechOrLcd(false);
				} else if (i == 2) {
					Core.instructor.iModel.radiobStbyLcd.setSelected(true);
					setStbyBaroToMechOrLcd(true);
				} else {
					Core.instructor.iModel.radiobStbyMec.setSelected(true);
					setStbyBaroToMechOrLcd(false);
				}
			} catch (NullPointerException e) { errorMsg(); }
			CircuitBreakers.configP7_Isfd(stbyInstr);
			Core.instructor.iAnalysis.iAnalyseNavig.stbyAttRpm(stbyInstr < 2 ? (int) Core.standbyAttitude.gyroRpm : -1);
		}
		
		
		
		i = check(Glob.qiCfgBeloClkL, beloClkL);
		if (tempUpdateFlag) {
			beloClkL = i;			
			try {
				if (i == 1) {
					Core.instructor.iModel.radiobEvacL.setSelected(true);
				} else if (i == 2) {
					Core.instructor.iModel.radiobRmiL.setSelected(true);
				} else if (i == 3) {
					Core.instructor.iModel.radiobRmiOrangeL.setSelected(true);
				} else {
					Core.instructor.iModel.radiobBloClkBlankL.setSelected(true);
				}
			} catch (NullPointerException e) { errorMsg(); }
			// The RMI breaker configuration gets true for values above 1.
			CircuitBreakers.configP7_StbyRmiL(beloClkL > 1);
		}	

		
		
		i = check(Glob.qiCfgBeloClkR, beloClkR);
		if (tempUpdateFlag) {
			beloClkR = i;			
			try {
				if (i == 1) {
					Core.instructor.iModel.radiobEvacR.setSelected(true);
				} else if (i == 2) {
					Core.instructor.iModel.radiobRmiR.setSelected(true);
				} else if (i == 3) {
					Core.instructor.iModel.radiobRmiOrangeR.setSelected(true);
				} else {
					Core.instructor.iModel.radiobBloClkBlankR.setSelected(true);
				}
			} catch (NullPointerException e) { errorMsg(); }
			CircuitBreakers.configP7_StbyRmiR(beloClkR > 1);
		}

		
		
		i = check(Glob.qiCfgIrsAuto, irsAuto);
		if (tempUpdateFlag) {
			irsAuto = i;			
			try {
				Core.instructor.iModel.cboxIrsAuto.setSelected(i == 1);
			} catch (NullPointerException e) { errorMsg(); }
			MainPanels.setIrsSelectors(i == 1);
		}

		
			
		i = check(Glob.qiCfgAdc, adc);
		if (tempUpdateFlag) {
			// The air data center breaker is reconfigured only when the option moves between 0 and
			// a non-zero value, with true passed for 0.
			if ((adc > 0) != (i > 0))  CircuitBreakers.configP7_AirDataCenter(i == 0);
			adc = i;
			try {
				if (i == 1) {
					Core.instructor.iModel.radiobThreeADCs.setSelected(true);
				} else if (i == 2) {
					Core.instructor.iModel.radiobAdcAuto.setSelected(true);
				} else {
					Core.instructor.iModel.radiobTwoADCs.setSelected(true);
				}
			} catch (NullPointerException e) { errorMsg(); }
			MainPanels.setAdcSelectors(i);
			Elec.computeAmperage();
			AirData.adc[2].se.switching(-2);
		}

		
		
		i = check(Glob.qiCfgAutobrFront, autobrFront);
		if (tempUpdateFlag) {
			autobrFront = i;			
			try {
				Core.instructor.iModel.cboxAutobrND.setSelected(i == 1);
			} catch (NullPointerException e) { errorMsg(); }
			MainPanels.setBrakeSourceLtLocation(autobrFront == 1);
			Autobrakes.relocate(autobrFront == 1);
		}

		
		
		i = check(Glob.qiCfgRudTrmCtrSw, rudTrmCtrSw);
		if (tempUpdateFlag) {
			rudTrmCtrSw = i;			
			try {
				Core.instructor.iModel.cboxRudTrimCtrSw.setSelected(i == 1);
			} catch (NullPointerException e) { errorMsg(); }
			Lights.updAislePan = true;
		}

		
		
		i = check(Glob.qiCfgMcp, lcdMcp);
		if (tempUpdateFlag) {
			lcdMcp = i;			
			try {
				Core.instructor.iModel.cboxLcdMcp.setSelected(i == 1);
			} catch (NullPointerException e) { errorMsg(); }
			ModeControlPanel.sePow.switching(-2);
		}

		
		
		i = check(Glob.qiCfgMachShort, machShort);
		if (tempUpdateFlag) {
			machShort = i;			
			int g = Glob.qi[Glob.qiMcpWdoSpd].transfer(0, 'r', 0);
			// An MCP speed window value above 399 loses its last digit; 825 becomes 820.
			if (g > 399) Glob.qi[Glob.qiMcpWdoSpd].transfer(g / 10 * 10, 'w', 1);
			try {
				Core.instructor.iModel.cboxMachShort.setSelected(i == 1);
			} catch (NullPointerException e) { errorMsg(); }
		}

			
		
		i = check(Glob.qiCfgStbyCompLtCp, stbyCompLtCp);
		if (tempUpdateFlag) {
			stbyCompLtCp = i;			
			Lights.flighDeckBrtnessEx = -1;
			try {
				Core.instructor.iModel.cboxStbyCompLtCp.setSelected(i == 1);
			} catch (NullPointerException e) { errorMsg(); }
		}

			
		
		i = check(Glob.qiCfgLightsOnUp, lightsOnUp);
		if (tempUpdateFlag) {
			lightsOnUp = i;			
			OvhdElecEngCont.setGuardedToggleOrientation();
			OvhdMisc.setGuardedToggleOrientation();
			OvhdMaintenance1.setGuardedToggleOrientation();
			OvhdMaintenance2.setGuardedToggleOrientation();
			OvhdMaintenance3.setGuardedToggleOrientation();
			OvhdMaintenance4.setGuardedToggleOrientation();
			OvhdPassOxy.setGuardedToggleOrientation();
			try {
				Core.instructor.iModel.cboxLightsOnUp.setSelected(i == 1);
			} catch (NullPointerException e) { errorMsg(); }
		}

		
		
		i = check(Glob.qiCfgTaxiLight, taxiLight);
		if (tempUpdateFlag) {
			taxiLight = i;			
			LightsExt.update();
			try {
				Core.instructor.iModel.cboxTaxiLight.setSelected(i == 1);
			} catch (NullPointerException e) { errorMsg(); }
		}

		
		
		i = check(Glob.qiCfgHydAux1, hydAux1);
		if (tempUpdateFlag) {
			hydAux1 = i;			
			try {
				Core.instructor.iModel.cboxHydAux1.setSelected(i == 1);
			} catch (NullPointerException e) { errorMsg(); }
			OvhdHydraulics.setDemPumpAux1(hydAux1);
			Elec.computeVoltagesDistrib();
			Hydraulics.configOptions();
		}

		
		
		i = check(Glob.qiCfgHyd23AC, hyd23AC);
		if (tempUpdateFlag) {
			hyd23AC = i;			
			try {
				Core.instructor.iModel.cboxHyd23AC.setSelected(i == 1);
			} catch (NullPointerException e) { errorMsg(); }
			Elec.computeVoltagesDistrib();
			Hydraulics.configOptions();
		}
		
		

		i = check(Glob.qiCfgHydDemFlaps, hydDemFlaps);
		if (tempUpdateFlag) {
			hydDemFlaps = i;			
			try {
				Core.instructor.iModel.cboxHydDemFlaps.setSelected(i == 1);
			} catch (NullPointerException e) { errorMsg(); }
			Elec.computeVoltagesDistrib();
			Hydraulics.configOptions();
		}

		

		i = check(Glob.qiCfgAutoStart, autoStart);
		if (tempUpdateFlag) {
			autoStart = i;			
			try {
				if (i == 0) {
					Core.instructor.iModel.radiobAutoStartNone.setSelected(true);
				} else if (i == 1) {
					Core.instructor.iModel.radiobAutoStartAll.setSelected(true);
				} else {
					Core.instructor.iModel.radiobAutoStartQuad.setSelected(true);
				}
			} catch (NullPointerException e) { errorMsg(); }
			EngineEec.configAutostartOption(i);
			OvhdElecEngCont.setEltLocation();
		}

		

		i = check(Glob.qiCfgNaiAuto, naiAuto);
		if (tempUpdateFlag) {
			naiAuto = i;			
			try {
				Core.instructor.iModel.cboxNaiAuto.setSelected(i == 1);
			} catch (NullPointerException e) { errorMsg(); }
		}

		

		i = check(Glob.qiCfgWaiAuto, waiAuto);
		if (tempUpdateFlag) {
			waiAuto = i;			
			try {
				Core.instructor.iModel.cboxWaiAuto.setSelected(i == 1);
			} catch (NullPointerException e) { errorMsg(); }
		}

		

		// Aux fuel is read from the store only for variants above 2; for the others i is 0.
		i = variant > 2 ? check(Glob.qiCfgFuelAux, fuelAux) : 0;
		if (tempUpdateFlag) {
			fuelAux = i;			
			try {
				Core.instructor.iModel.cboxFuelAux.setSelected(i == 1);
			} catch (NullPointerException e) { errorMsg(); }
			OvhdFuel.setLocations(fuelAux == 0);
			OvhdMaintenance4.setDefuelRsvLocation();
			updFuelLimit = true;
		}

			

		i = check(Glob.qiCfgFuelHst, fuelHst);
		if (tempUpdateFlag) {
			fuelHst = i;			
			CircuitBreakers.configP7_StabXfr();
			try {
				Core.instructor.iModel.cboxFuelHst.setSelected(i == 1);
			} catch (NullPointerException e) { errorMsg(); }
			updFuelLimit = true;
		}

		

		i = check(Glob.qiCfgFuelHydMecPmp, fuelHydMecPmp);
		if (tempUpdateFlag) {
			fuelHydMecPmp = i;			
			try {
				Core.instructor.iModel.cboxHydroMecSP.setSelected(i == 1);
			} catch (NullPointerException e) { errorMsg(); }
			OvhdMaintenance4.setDefuelRsvLocation();
			Fuel.eraseLatchedMsgs();
			updFuelLimit = true;
		}


		
		if (Glob.qi[Glob.qiCfgWbs].isUpdated()) { 
			wbs = Glob.qi[Glob.qiCfgWbs].transfer(0, 'r', 0);
			try {
				if (wbs == 2) {
					Core.instructor.iModel.radiobWbsDual.setSelected(true);
				} else if (wbs == 1) {
					Core.instructor.iModel.radiobWbsSingle.setSelected(true);
				} else {
					Core.instructor.iModel.radiobWbsNone.setSelected(true);
				}
			} catch (NullPointerException e) { errorMsg(); }
			FmcPerf.configWbs();
			Core.visuals.setBigFatUpdate();
		}	


		
		i = check(Glob.qiCfgJettisonMlw, jettisonMlw);
		if (tempUpdateFlag) {
			jettisonMlw = i;			
			try {
				Core.instructor.iModel.cboxJettisonMlw.setSelected(i == 1);
			} catch (NullPointerException e) { errorMsg(); }
			OvhdJettison.setJettSystemMlwVersion(i);
		}	

		
		
		i = check(Glob.qiCfgConIgnHiIdle, conIgnHiIdle);
		if (tempUpdateFlag) {
			conIgnHiIdle = i;			
			try {
				Core.instructor.iModel.cboxConIgnHiIdle.setSelected(i == 1);
			} catch (NullPointerException e) { errorMsg(); }
		}	

		
		
		// The airline policy is parsed after the engine and variant blocks and requests the fuel
		// and thrust refresh below.
		if (Core.sessionStartTime > 0) if (Glob.qs[Glob.qsFmcAirlPol].isUpdated()) {
			readGlobAirlinePol();
			updFuelLimit = true;
		}

		// From here on, the variant block no longer forces the freighter breaker setup.
		firstLoad = false;
		
		// Runs once per pass no matter how many blocks set the flag. checkDefaultTo1To2 gets
		// false, so in 'd' mode it resends the policy only when the engine defaults differ from
		// the current percentages.
		if (updFuelLimit) {			
			updFuelLimit = false;			
			checkDefaultTo1To2(false);
			Fuel.configOptions();
			if (CduHub.anyCduHas(CduHub.pgIdent)) {
				CduHub.pg[CduHub.pgIdent].processText1B();
			}
		}		
	}
	
}
