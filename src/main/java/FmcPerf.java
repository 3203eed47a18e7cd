/**
 * Keeps the PERF INIT entries (ZFW, reserves, cost index, cruise altitude, ballast, cruise CG,
 * step size) in static fields and renders them into fixed-layout CDU line buffers and EICAS digit
 * counts. The entries travel as one GLOB string record: readGlobAll parses it at the letter
 * markers 'a' to 'g' plus three flag letters, updates the fields, starts VNAV recalculation timers
 * and rebuilds the text. sendAccepted writes the same format back from uplinked or current values.
 * runLento and runModerato are the periodic entry points that poll GLOB update flags, while power,
 * air/ground, WBS and variant events rebuild the text directly. The two display builders and
 * checkWeightUpdates are static synchronized methods, so they share one class lock while they
 * mutate the shared buffers.
 */
class FmcPerf {
static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

/**
 * Sum of zfWeight and the reference fuel quantity, set by calcGrWtSum; display code divides it by
 * lbsFac and 100.
 */
static float grWeight;
static float fuelWeightEntry;
static float fuelWeightSens;
static float zfWeight;
static float costIndexFac;
/**
 * A negative value means no reserves are entered, and isPerfInitDone then returns false.
 */
static int fuelReserves;
/**
 * Value used for calculations: it falls back to 4000 when fuelReserves is negative.
 */
static int fuelReservesInUse;

/**
 * -1 means no entry; readGlobAll maps anything outside 0..9999 to -1.
 */
static int costIndex = 0;
/**
 * -9999 means no entry; readGlobAll maps anything outside -1005..45100 to -9999.
 */
static int crzAlt;
static int ballast;
/**
 * Kept in tenths of a percent and clamped to 85..330 by readGlobAll; for example, 200 is displayed
 * as "20.0".
 */
static int crzCg;

/**
 * Taken from the record: -1 when the character after 'g' is '-', otherwise that digit times 1000.
 */
static int stepSize;

/**
 * Scales linearly from 0 at CG 85 to 1600 at CG 330 using integer division; for example, CG 200
 * gives 1600*115/245 = 751.
 */
static int crzCgAltAdd;

static int FUEL_SENSED = 0;
static int FUEL_CALC = 1;
static int FUEL_MANUAL = 2;
/**
 * Starts in the CALC mode.
 */
static int fuelWtMode = FUEL_CALC;

/**
 * Entry flags read from the record's flag letters: 'I', 'J' and 'K' set them, and the lowercase
 * letters clear them.
 */
static boolean grWtBig;
static boolean zfWtBig;
static boolean cgBig;

/**
 * Each buffer holds one CDU line at fixed character positions. The characters after the text are
 * per-character attribute codes, which the code calls colours, and they are rebuilt with each
 * render.
 */
static StringBuilder sbCdu1s = new StringBuilder("_GR_WT_DUAL______CRZ_ALT");
static StringBuilder sbCdu1B = new StringBuilder("bbb.b______________bbbbb+++++-------+");
static StringBuilder sbCdu2B = new StringBuilder("__0.0_SENSED____________+++++---------+");
static StringBuilder sbCdu3s = new StringBuilder("_ZFW____________________");
static StringBuilder sbCdu3B = new StringBuilder("bbb.b___________________++++++");
static StringBuilder sbCdu4B = new StringBuilder("bbb.b______________20.0%+++++-");
static StringBuilder sbCdu5B = new StringBuilder("bbbb________________ICAO++++++++++");

/**
 * Digit counts for the EICAS fuel, gross weight and ballast readouts; each *DigLen holds how many
 * digits its value needs (2, 3 or 4).
 */
static int eicasFuelDigLen;
static int eicasFuelDigs;
static int eicasGwDigs;
/**
 * Last rounded real ZFW seen; checkWeightUpdates compares against it to detect a change.
 */
static int zfwEx;
static int eicasBallastDigLen;
static int eicasBallastDigs;

/**
 * Changed only by powerEvent, which triggers a text rebuild on each transition.
 */
static boolean wbsPowered;
/**
 * Read from GLOB. -2 displays as RVSM, other negative values as ICAO, and 0 and positive values
 * display as the number.
 */
static int stepSizeNg;
/**
 * Negated before use, so a positive mft is a temperature below zero; 0 falls back to a default of
 * 40 or 37.
 */
static int minFuelTemp;
/**
 * Its value before and after makeDisplays1B2B is compared, and a change requests an EICAS gross
 * weight update.
 */
static boolean gwOnEicas;

/** 
 * Initialization. 
 */
static void situLoadInit() {
	Glob.qs[Glob.qsFmcPerfInit].isUpdated();
	// Seeding zfwEx with the loaded real ZFW prevents the first checkWeightUpdates from treating
	// it as a change and rewriting the record.
	zfwEx = Math.round(Aerodynamics.zeroFuelWeightReal);
	readStepSizeNg();
	if (Glob.qi[Glob.qiStepSizeNg].isUpdated()) {};
	readGlobAll();
}

/** 
 * Returns step size, in [ft]. 
 */
static int getStepSize() {
	// The NG FMC uses the GLOB step size; other units use the value parsed from the record.
	return Option.ngFmc ? stepSizeNg : stepSize;
}

/**
 * Checks that cost index and cruise alt has been provided.
 */
static boolean isVnavPerfAvail() {
	// Requires an entered gross weight, a cost index, a cruise altitude (or a running
	// end-of-descent timer) and valid fuel quantity systems.
	return grWtBig && costIndex >= 0 && (crzAlt > -9999 || FmcVnavCalc.eodPassedtimer > 0) && FmcProgress2.fuelQtySystemsValid;
}

/**
 * Checks that all PERF INIT data has been provided.
 */
static boolean isPerfInitDone() {
	return isVnavPerfAvail() && fuelReserves >= 0;
}

/**
 * Checks whether the ZFW entry is shown boxed.
 */
static boolean isZfwBoxed() {
	// The ZFW is boxed only when no ZFW is entered and either the gross weight is missing with no
	// usable on-ground WBS, or no FQIS is powered while the EIUs are unpowered with three engines
	// cut off, or the fuel mode is not manual.
	return !zfWtBig &&
		(!grWtBig && (Option.wbs == 0 || !wbsPowered || !Aerodynamics.ground
		 || !Gear.allDown)
		|| !Fuel.anyFqisPowered && (!EiuSystem.anyEiuPowered
		 && EiuSystem.threeEngCutoff || FmcProgress2.perfInitFuelMode != 'm'));
}

/**
 * Computes the ballast digits shown on EICAS.
 */
static void setEicasBallastDigs() {
	// The weight is counted in hundreds of display units; for example, a ballast of 12345 with
	// lbsFac 1 gives 123, which needs 3 digits.
	eicasBallastDigs = Math.round(ballast / Option.lbsFac * 0.01f);
	eicasBallastDigLen = eicasBallastDigs < 100 ? 2 : eicasBallastDigs < 1000 ? 3 : 4;
}

/** 
 * Configures WBS. 
 */
static void configWbs() {
	// powerEvent runs first so that wbsPowered is current before the text and the WBS message are
	// rebuilt.
	powerEvent();
	updatePerfInitText();
	checkWbsMsg();
	FmcTkofRef.makeCdu4();
	if (CduHub.anyCduHas(CduHub.pgTakeoffRef))
    	CduHub.pg[CduHub.pgTakeoffRef].processText4B();
	if (CduHub.anyCduHas(CduHub.pgTakeoffRefNg12))
    	CduHub.pg[CduHub.pgTakeoffRefNg12].processText3B();
	// The CG check runs only on a non-client while the loader is not paused, and only when no
	// takeoff CG is entered and a powered WBS is on the ground.
	if (Network.notClient() && !Core.loaderPaused) {
		if (!FmcTkofRef.getFmcTkofCgBig()
		 && wbsPowered && Option.wbs != 0 && Pseu.pseuGround)
			FmcTkofRef.checkCg();
	}
}

/** 
 * Configures variant. 
 */
static void configVariant() {
	// The ballast caution is removed for any non-zero variant because only variant 0 shows
	// ballast.
	makeDisplaysRest();
	if (CduHub.anyCduHas(CduHub.pgPerfInit))
    	CduHub.pg[CduHub.pgPerfInit].processText3s();
  	if (Option.variant != 0)
		EiuSystem.delCaut(EiuSystem.messages.cFuelBallastQty);
}

/**
 * Writes a five-character "ddd.d" field in hundreds of display units at positions 0..4. For
 * example, f 345600 with lbsFac 1 gives i 3456 and "345.6", and i 57 gives "__5.7". When boxed is
 * set, the field becomes "bbb.b".
 */
static void setSb(StringBuilder s, float f, boolean boxed) {
	try {
		if (boxed) {
			s.setCharAt(0, 'b'); s.setCharAt(1, 'b');
			s.setCharAt(2, 'b'); s.setCharAt(4, 'b');
		} else {
			int i = Math.round(f / Option.lbsFac / 100f);
			s.setCharAt(0, i < 1000 ? '_' : Expression.getDigitChar(i / 1000));
	    	s.setCharAt(1, i <  100 ? '_' : Expression.getDigitChar((i % 1000) / 100));
	    	s.setCharAt(2, i <   10 ? '0' : Expression.getDigitChar((i % 100) / 10));
	    	s.setCharAt(4, Expression.getDigitChar(i % 10));
		}
		s.setCharAt(3, '.');
	} catch (Exception ex) {
		ex.printStackTrace();
	}
}

/**
 * Builds lines 1 and 2 of the PERF INIT page: gross weight, fuel,
 * cost index and cruise altitude.
 */
static synchronized void makeDisplays1B2B() {
	try {
		// Gross weight
		boolean uplGw = false, uplCa = false, blnk = false; 
		boolean gwOnEicasEx = gwOnEicas;
		// gzw decides whether the gross weight field is boxed: either no weight is entered or the
		// FMC master source is unpowered, and there is also no powered WBS on the ground with the
		// gear down.
		boolean gzw = (!grWtBig && !zfWtBig || !FmcGlobal.fmcMasterSource.isPowered)
		 && (!wbsPowered || !Aerodynamics.ground
		 || !Gear.allDown || Option.wbs == 0);
		// With no FQIS or EIU powered and three engines cut off, the gross weight is blanked, and
		// blnk later selects the attribute tail.
		if (!Fuel.anyFqisPowered && !EiuSystem.anyEiuPowered
		 && EiuSystem.threeEngCutoff) {
			sbCdu1B.replace(0, 14, "______________");
			blnk = true;
			gwOnEicas = false;
		} else if (!Fuel.anyFqisPowered && FmcProgress2.progressFuelMode == 't') {
			sbCdu1B.replace(0, 14, "______________");
			blnk = true;
			gwOnEicas = false;
		} else if (Option.ngFmc && FmcDataLink.uplZfw > 300000) {
			setSb(sbCdu1B, FmcProgress2.refTotFuelQty1000 + FmcDataLink.uplZfw, false);
			if (zfWtBig) {
		    	int i = Math.round((zfWeight + FmcProgress2.refTotFuelQty1000) / Option.lbsFac / 100f);
		    	// The clamp to 1000..9999 keeps i/10 at exactly three characters, so the replace
		    	// at 6..9 does not change the buffer length. For example, 400000 gives i 4000 and
		    	// "/400.0".
		    	if (i < 1000)
		    		i = 1000;
		    	else if (i > 9999)
		    		i = 9999;
		    	sbCdu1B.setCharAt(5, '/');
		    	sbCdu1B.replace(6, 9, Integer.toString(i / 10));
		    	sbCdu1B.setCharAt(9, '.');
		    	sbCdu1B.setCharAt(10, Expression.getDigitChar(i % 10));
		    	sbCdu1B.setCharAt(11, '_');
			} else
		    	sbCdu1B.replace(5, 12, "_______");
			uplGw = true;
		} else {
	    	sbCdu1B.setCharAt(6, '_');
	    	if (Pseu.pseuGround && Option.wbs > 0 && wbsPowered) {
	    		// GW from WBS
		    	setSb(sbCdu1B, grWeight, gzw);
				if (!grWtBig && !zfWtBig) {
			    	sbCdu1B.replace(7, 12, "_____");
			    	gwOnEicas = !gzw && grWtBig;
				} else {
			    	// The EICAS gross weight is taken from the real aircraft weight, not from the
			    	// entered weight; it appears only when it is above 999 and is capped at 9999.
			    	int i = Math.round(Aerodynamics.grWeightReal * Option.weightFac * 0.01f);
			    	if (i > 999) {
			    		// EICAS GW
				    	if (i > 9999)
				    		i = 9999;
				    	sbCdu1B.replace(7, 10, Integer.toString(i / 10));
				    	sbCdu1B.setCharAt(10, '.');
				    	sbCdu1B.replace(11, 12, Integer.toString(i % 10));
				    	gwOnEicas = true;
					} else {
			    		gwOnEicas = !gzw && grWtBig;
					}
				}
	    	} else if (Option.ngFmc && gzw) {
				sbCdu1B.replace(0, 12, "____________");
				gwOnEicas = false;
	    	} else {
	    		// GW from ZFW and fuel
		    	setSb(sbCdu1B, grWeight, gzw);
		    	sbCdu1B.replace(7, 12, "_____");
		    	gwOnEicas = !gzw && grWtBig;
	    	}
		}
		// Fuel
		if (!Fuel.anyFqisPowered && !EiuSystem.anyEiuPowered
		 && EiuSystem.threeEngCutoff)
			sbCdu2B.replace(0, 14, "______________");
		else if (!Fuel.anyFqisPowered && FmcProgress2.progressFuelMode == 't') {
			setSb(sbCdu2B, FmcProgress2.refTotFuelQty1000, true);
			sbCdu2B.replace(5, 14, "_________");
		} else {
			setSb(sbCdu2B, FmcProgress2.refTotFuelQty1000, false);
	    	// On the NG FMC, the unit label "KG" or "LB" goes at positions 5..6, so the mode text
	    	// shifts right by 2.
	    	int x1 = 5, x2 = 12;
	    	if (Option.ngFmc) {
	    		x1 += 2; x2 += 2;
	    		sbCdu2B.replace(5, 7, Option.weightsInKg ? "KG" : "LB");
	    	} else
	    		sbCdu2B.replace(12, 14, "__");
			sbCdu2B.replace(x1, x2,
	    	 FmcProgress2.progressFuelMode == 't' ? "_SENSED"
	    	 : (FmcProgress2.perfInitFuelMode == 'm' ? "_MANUAL" : "_CALC__"));
		}
		// Cost index
		if (Option.ngFmc) {
			// A non-negative uplinked cost index takes precedence and is marked '-' at position
			// 38; otherwise the local entry is shown and marked '+'. The number is right-aligned
			// in four characters, so 42 becomes "__42".
			int i = FmcDataLink.uplCostIndex;
			if (i < 0) {
				i = costIndex;
		    	sbCdu2B.setCharAt(38, '+');
			} else
		    	sbCdu2B.setCharAt(38, '-');
			if (i < 0)
				sbCdu2B.replace(20, 24, "bbbb");
			else if (i < 10)
		    	sbCdu2B.replace(20, 24, "___" + Expression.getDigitChar(i));
			else if (i < 100)
		    	sbCdu2B.replace(20, 24, "__" + Integer.toString(i));
			else if (i < 1000)
		    	sbCdu2B.replace(20, 24, "_" + Integer.toString(i));
			else
		    	sbCdu2B.replace(20, 24, Integer.toString(i));
		} else {
	    	sbCdu2B.replace(20, 24, "____");
	    	sbCdu2B.setCharAt(38, '+');
		}
    	// Cruise altitude
    	sbCdu1B.delete(19, sbCdu1B.length());
    	// An uplinked cruise altitude takes precedence on the NG FMC and sets uplCa for the
    	// attribute tail.
    	if (Option.ngFmc && FmcDataLink.uplCrzAlt > -1) {
	    		Expression.appendAltDisp(sbCdu1B, FmcVnav.transAlt + 1, FmcDataLink.uplCrzAlt);
    		CduHub.insert_(sbCdu1B, 18, 24);
    		uplCa = true;
		} else if (!FmcRte.anyErasePending() && FmcVnav.phase != 2) {
			if (crzAlt == -9999)
		    	sbCdu1B.append("bbbbb");
			else {
				// Phase 0 passes transAlt + 1 to appendAltDisp, and every other phase passes
				// transLvl.
				int flLvl = FmcVnav.phase == 0 ? FmcVnav.transAlt + 1 : FmcVnav.transLvl;
				Expression.appendAltDisp(sbCdu1B, flLvl, crzAlt);
		    	CduHub.insert_(sbCdu1B, 18, 24);
			}
		} else {
			sbCdu1B.append("_____");
		}
       	if (uplGw)
    		sbCdu1B.append(uplCa ? "-----++++++-" : "-----+");
       	else
    	if (!grWtBig && !gzw && !blnk) {
    		if (Option.ngFmc) {
    			sbCdu1B.setCharAt(5, '_');
    	    	sbCdu1B.append(uplCa ? "-" : "------------+");
    		} else {
	       		// On non-NG units, the five-character weight is shifted right one place and a '<'
	       		// is put in front of it.
	       		sbCdu1B.setCharAt(5, sbCdu1B.charAt(4));
	    		sbCdu1B.setCharAt(4, sbCdu1B.charAt(3));
	    		sbCdu1B.setCharAt(3, sbCdu1B.charAt(2));
	    		sbCdu1B.setCharAt(2, sbCdu1B.charAt(1));
	    		sbCdu1B.setCharAt(1, sbCdu1B.charAt(0));
	    		sbCdu1B.setCharAt(0, '<');
				sbCdu1B.append(uplCa ? "-" : "------------+");
			}
    	} else {
    		sbCdu1B.setCharAt(5, '_');
			sbCdu1B.append(uplCa ? "++++++-" : "++++++------+");
    	}
	    // Pages refresh only after a situation has loaded.
	    if (Core.situLoadedTime > 0) {
			if (CduHub.anyCduHas(CduHub.pgPerfInit)) {
		    	CduHub.pg[CduHub.pgPerfInit].processText1B();
		    	CduHub.pg[CduHub.pgPerfInit].processText2B();
			}
		    if (CduHub.anyCduHas(CduHub.pgPosReport))
		    	CduHub.pg[CduHub.pgPosReport].processText5B();
	    }
	    if (gwOnEicasEx != gwOnEicas)
		    EiuSystem.grWeightUpd.setRequest();
	} catch (Exception ex) {
		ex.printStackTrace();
	}
}

/**
 * Builds the remaining PERF INIT lines: ZFW, reserves, cost index or data link,
 * ballast or fuel temperature, cruise CG and step size.
 */
static synchronized void makeDisplaysRest() {
	// Renders the ZFW line and its attributes, the WBS label, the reserves, the data link or cost
	// index field, the fuel temperature or ballast, the cruise CG and the step size, then
	// refreshes the PERF INIT and VNAV CRZ pages.
	try {
		boolean boxed = isZfwBoxed();
		// ZFW
		boolean uplZw = false;
		if (!Option.ngFmc) {
			setSb(sbCdu3B, zfWeight, boxed);
	    	sbCdu3B.replace(5, 11, "______");
		} else if (FmcDataLink.uplZfw >= 100000) {
			uplZw = true;
			int i = FmcDataLink.uplZfw;
			if (i < 0)
				i = 0;
			setSb(sbCdu3B, i, false);
			if (zfWtBig) {
		    	i = Math.round(zfWeight / Option.lbsFac / 100f);
		    	if (i < 1000)
		    		i = 1000;
		    	else if (i > 9999)
		    		i = 9999;
		    	sbCdu3B.setCharAt(5, '/');
		    	sbCdu3B.replace(6, 9, Integer.toString(i / 10));
		    	sbCdu3B.setCharAt(9, '.');
		    	sbCdu3B.setCharAt(10, Expression.getDigitChar(i % 10));
			} else
		    	sbCdu3B.replace(5, 11, "______");
		} else {
			setSb(sbCdu3B, zfWeight, boxed);
			sbCdu3B.replace(6, 11, "_____");
			if (!boxed && !zfWtBig) {
				sbCdu3B.setCharAt(5, sbCdu3B.charAt(4));
				sbCdu3B.setCharAt(4, sbCdu3B.charAt(3));
				sbCdu3B.setCharAt(3, sbCdu3B.charAt(2));
				sbCdu3B.setCharAt(2, sbCdu3B.charAt(1));
				sbCdu3B.setCharAt(1, sbCdu3B.charAt(0));
				sbCdu3B.setCharAt(0, '<');
			} else
	    		sbCdu3B.setCharAt(5, '_');
		}
		// WBS label
    	if (!(Pseu.pseuGround && Option.wbs > 0 && wbsPowered
    	 && FmcDataLink.uplZfw < 0)
    	 || !Fuel.anyFqisPowered && !EiuSystem.anyEiuPowered
    	 && EiuSystem.threeEngCutoff
    	 || !Fuel.anyFqisPowered && FmcProgress2.perfInitFuelMode != 'm')
    		sbCdu1s.replace(7, 11, "____");
    	else
    		sbCdu1s.replace(7, 11, Option.wbs == 2 ? "DUAL" : "ADV_");
		// Line 3 colours
	    sbCdu3B.delete(24, sbCdu3B.length());
	    int mft = -minFuelTemp;
	    if (Option.ngFmc && !Option.ngNoFuelTmp) {
	    	if (uplZw) {
	    		sbCdu3B.append("-----+");
	    		sbCdu3B.append(mft == 0 ? "++++++-" : "+++++++++++++++++-");
		    } else if (!zfWtBig && !boxed) {
		    	if (mft > 0)
		    		sbCdu3B.append("--------------------+++-");
		    	else
		    		sbCdu3B.append('-');
		    } else {
		    	sbCdu3B.append('+');
		    	sbCdu3B.append(mft == 0 ? "++++++-" : "++++++++++++++++++++++-");
		    }
	    } else {
	    	if (uplZw) {
	    		sbCdu3B.append("-----+");
		    	if (FmcDataLink.uplBallast >= 0)
		    		sbCdu3B.append("+++++-");
		    } else if (!zfWtBig && !boxed) {
		    	if (FmcDataLink.uplBallast >= 0)
		    		sbCdu3B.append('-');
		    	else
		    		sbCdu3B.append("------+");
		    } else {
		    	sbCdu3B.append('+');
		    	if (FmcDataLink.uplBallast >= 0)
		    		sbCdu3B.append("++++-");
		    }
	    }
		// L4
	    int res = FmcDataLink.uplReserves;
	    // An uplinked reserve overrides the local one only on the NG FMC.
	    int r = res >= 0 && Option.ngFmc ? res : fuelReserves;
	    if (r >= 0) {
	    	// Reserves are counted in tens of units and shown in thousands. For example, r 4050
	    	// gives i 405, which is not a multiple of 10, so the field shows "_4.05"; r 4000 goes
	    	// to setSb instead and shows "__4.0".
	    	int i = Math.round(r * 0.1f / Option.lbsFac);
	    	if (i < 10000 && i % 10 != 0) {
				sbCdu4B.setCharAt(0, i < 1000 ? '_' : Expression.getDigitChar(i / 1000));
		    	sbCdu4B.setCharAt(1, Expression.getDigitChar((i % 1000) / 100));
		    	sbCdu4B.setCharAt(2, '.');
		    	sbCdu4B.setCharAt(3, Expression.getDigitChar((i % 100) / 10));
		    	sbCdu4B.setCharAt(4, Expression.getDigitChar(i % 10));
	    	} else
	    		setSb(sbCdu4B, r, false);
		} else {
	    	sbCdu4B.setCharAt(0, 'b'); sbCdu4B.setCharAt(1, 'b');
	    	sbCdu4B.setCharAt(2, 'b'); sbCdu4B.setCharAt(3, '.');
			sbCdu4B.setCharAt(4, 'b');
		}
		// L5
		if (Option.ngFmc) {
    		// The data link prompt follows perfInitReqTimer: at -15 or below it shows REJECT, at
    		// -8 or below SENT, at -1 or below SENDING, and otherwise SEND.
    		if (!FmcDataLink.isDataLinkOn) {
    			sbCdu5B.replace(0, 9, FmcDataLink.cduCommFaultL + "__");
    			sbCdu5B.replace(29, 33, "++++");
			} else if (FmcDataLink.perfInitReqTimer <= -15f) {
		    	sbCdu5B.replace(0, 9, "<REJECT__");
		    	sbCdu5B.replace(29, 33, "++++");
			} else if (FmcDataLink.perfInitReqTimer <= -8f) {
		    	sbCdu5B.replace(0, 9, "<SENDSENT");
		    	sbCdu5B.replace(29, 33, "----");
			} else if (FmcDataLink.perfInitReqTimer <= -1f) {
		    	sbCdu5B.replace(0, 9, "SENDING__");
		    	sbCdu5B.replace(29, 33, "++++");
			} else {
		    	sbCdu5B.replace(0, 9, "<SEND____");
		    	sbCdu5B.replace(29, 33, "++++");
			}
		} else {
			// Non-NG units show the cost index left-aligned in a nine-character field.
			int i = costIndex;
			if (i < 0)
				sbCdu5B.replace(0, 9, "bbbb_____");
			else if (i < 10)
		    	sbCdu5B.replace(0, 9, Expression.getDigitChar(i) + "________");
			else if (i < 100)
		    	sbCdu5B.replace(0, 9, Integer.toString(i) + "_______");
			else if (i < 1000)
		    	sbCdu5B.replace(0, 9, Integer.toString(i) + "______");
			else
		    	sbCdu5B.replace(0, 9, Integer.toString(i) + "_____");
			sbCdu5B.replace(29, 33, "++++");
		}
		// Misc
        if (Option.ngFmc && !Option.ngNoFuelTmp) {
        	// Fuel Temp
        	if (mft == 0)
        		mft = Option.fuelFrzNotMin ? 40 : 37;
        	// A one-digit temperature becomes "_-5oC", and 43 becomes "-43oC" at positions 19..23.
        	if (mft < 10) {
        		sbCdu3B.setCharAt(19, '_');
        		sbCdu3B.setCharAt(20, '-');
        	} else {
        		sbCdu3B.setCharAt(19, '-');
        		sbCdu3B.setCharAt(20, Expression.getDigitChar(mft / 10));
        	}
       		sbCdu3B.setCharAt(21, Expression.getDigitChar(mft % 10));
   			sbCdu3B.setCharAt(22, 'o');
   			sbCdu3B.setCharAt(23, 'C');
   			sbCdu3s.replace(11, 24, Option.fuelFrzNotMin
   			 ? "FUEL_FRZ_TEMP" : "MIN_FUEL_TEMP");
		} else if (Option.variant == 0) {
        	// Ballast
        	int i = FmcDataLink.uplBallast;
        	// An uplinked ballast is used only on the NG FMC. For example, 12345 with lbsFac 1
        	// gives 123, which shows as "_12.3".
        	if (i < 0 || !Option.ngFmc)
        		i = ballast;
        	if (i >= 0) {
		    	i = Math.round(i / Option.lbsFac / 100f);
		    	sbCdu3B.setCharAt(19, '_');
		    	sbCdu3B.setCharAt(20, i < 100 ? '_' : Expression.getDigitChar(i / 100));
		    	sbCdu3B.setCharAt(21, Expression.getDigitChar((i % 100) / 10));
		    	sbCdu3B.setCharAt(22, '.');
		    	sbCdu3B.setCharAt(23, Expression.getDigitChar(i % 10));
        	} else
	    		sbCdu3B.replace(19, 24, "_--.-");
			sbCdu3s.replace(11, 24, "______BALLAST");
        } else {
			sbCdu3s.replace(11, 24, "_____________");
	    	sbCdu3B.replace(19, 24, "_____");
    	}
        int u = FmcDataLink.uplCrzCg;
        // CG
        if (cgBig || u > 84) {
        	int i = u > 84 && Option.ngFmc ? u : crzCg;
	    	sbCdu4B.setCharAt(19, i < 100 ? '_' : Expression.getDigitChar(i / 100));
	    	sbCdu4B.setCharAt(20, Expression.getDigitChar((i % 100) / 10));
	    	sbCdu4B.setCharAt(21, '.');
	    	sbCdu4B.setCharAt(22, Expression.getDigitChar(i % 10));
       		sbCdu4B.delete(24, sbCdu4B.length()).append(res >= 0 && u > 84
       		 ? "-" : res < 0 && u > 84 ? "+++++-" : res >= 0 && u < 0
       		 ? "-----+" : "+");
        } else {
        	sbCdu4B.delete(19, sbCdu4B.length()).append("20.0%");
       		sbCdu4B.delete(24,sbCdu4B.length()).append(res < 0 ? "+++++-" : "-");
        }
        // Stepsize
       	int sz = getStepSize();
       	// ACCEPT> appears only while the request timer sits at exactly -15 with the data link on,
       	// and it replaces the step size in that case.
       	if (FmcDataLink.isDataLinkOn && FmcDataLink.perfInitReqTimer == -15f)
		    sbCdu5B.replace(17, 24, "ACCEPT>");
	    else if (sz == -2)
	    	sbCdu5B.replace(17, 24, "___RVSM");
		else
	    if (sz < 0)
	    	sbCdu5B.replace(17, 24, "___ICAO");
	    else if (sz == 0)
	    	sbCdu5B.replace(17, 24, "______0");
	    else
	    	sbCdu5B.replace(17, 24, "___" + sz);
        // Refresh the affected pages
		if (CduHub.anyCduHas(CduHub.pgPerfInit)) {
			CduHub.pg[CduHub.pgPerfInit].processText1s();
		    CduHub.pg[CduHub.pgPerfInit].processText3B();
			CduHub.pg[CduHub.pgPerfInit].processText4B();
		    CduHub.pg[CduHub.pgPerfInit].processText5s();
		    CduHub.pg[CduHub.pgPerfInit].processText5B();
	    }
	    if (CduHub.anyCduHas(CduHub.pgVnavCrz)) {
			CduHub.pg[CduHub.pgVnavCrz].processText1s();
		    CduHub.pg[CduHub.pgVnavCrz].processText1B();
		    CduHub.pg[CduHub.pgVnavCrz].processText2s();
		    CduHub.pg[CduHub.pgVnavCrz].processText2B();
		    CduHub.pg[CduHub.pgVnavCrz].processText3B();
		    CduHub.pg[CduHub.pgVnavCrz].processText4B();
	    }
	} catch (Exception ex) {
		ex.printStackTrace();
	}
}

/**
 * Writes the uplinked data, or the current entries where none was uplinked, to GLOB.
 */
static void sendAccepted() {
	// The record format is "0a<zfw>b<reserves>c<cost
	// index>d<altitude>e<ballast>f<cg>g<step><I|i><J|j><K|k>l", the format readGlobAll parses.
	StringBuilder sb = new StringBuilder("0a");
	boolean bigGw = true, bigZw = true, bigCg = true;
	int i = FmcDataLink.uplZfw;
	// Only an uplinked ZFW above 300000 is used, and using it forces both the gross weight and ZFW
	// entry flags to true.
	if (i <= 300000) {
		bigGw = grWtBig;
		bigZw = zfWtBig;
		i = Math.round(zfWeight);
	}
	sb.append(i).append('b');
	i = FmcDataLink.uplReserves;
	if (i < 0)
		i = fuelReserves;
	sb.append(i).append('c');
	i = FmcDataLink.uplCostIndex;
	if (i < 0)
		i = costIndex;
	sb.append(i).append('d');
	i = FmcDataLink.uplCrzAlt;
	if (i < 0)
		i = crzAlt;
	// The chosen cruise altitude is also applied to VNAV before it is recorded.
	FmcVnav.setCrzAltByCduPerfInit(null, i);
	sb.append(i).append('e');
	i = FmcDataLink.uplBallast;
	if (i < 0)
		i = ballast;
	sb.append(i).append('f');
	i = FmcDataLink.uplCrzCg;
	// An uplinked CG below 85 is treated as absent, so the local CG and its flag are used.
	if (i < 85) {
		bigCg = cgBig;
		i = crzCg;
	}
	sb.append(i).append('g');
	// The step field must be exactly two characters, because readGlobAll reads the flags at fixed
	// offsets after 'g'. For example, 0 gives "0-", -1 gives "-1" and 2000 gives "20", and
	// readGlobAll then reads '2' as 2000.
	i = stepSizeNg;
	if (i == 0)
		sb.append("0-");
	else
		sb.append(i < 0 ? i : i / 100);
	sb.append(bigGw ? 'I' : 'i').append(bigZw ? 'J' : 'j').append(bigCg ? 'K' : 'k').append('l');
 	Glob.qs[Glob.qsFmcPerfInit].transfer(sb.toString(), 'w', 1);
}

/**
 * Get step size from GLOB
 */
static void readStepSizeNg() {
	// A new step size restarts the waypoint data timer and re-renders the step size field.
	stepSizeNg = Glob.qi[Glob.qiStepSizeNg].transfer(0, 'r', 0);
	FmcVnav.startWptDataCalcTimer(true, 300);
	makeDisplaysRest();
}

/**
 * From GLOB, get ZFW, reserves, cost index, cruise alt, ballast, cruise CG,
 * step size and the entry flags.
 */
static void readGlobAll() {
	// Each field is parsed between consecutive marker letters. Any parse or index error rewrites
	// the record with the default values in the catch block.
	String s = Glob.qs[Glob.qsFmcPerfInit].transfer(null, 'r', 0).toString();
	try {
	    boolean upd12 = false, updPreFltCdu = false;
		int startIdx, endIdx, i, j;
		//
		startIdx = s.indexOf('a');
		endIdx = s.indexOf('b', startIdx);
		zfWeight = Integer.parseInt(s.substring(++startIdx, endIdx++));
		//
		startIdx = endIdx;
		endIdx = s.indexOf('c', startIdx);
		i = Math.round(Integer.parseInt(s.substring(startIdx, endIdx++)));
		if (fuelReserves != i) {
			fuelReserves = i;
			// Changing the reserves restarts waypoint calculations, and negative reserves fall
			// back to 4000.
			fuelReservesInUse = i < 0 ? 4000 : i;
			FmcVnav.startWptDataCalcTimer(false, 27272);
	    	updPreFltCdu = true;
		}
		//
		startIdx = endIdx;
		endIdx = s.indexOf('d', startIdx);
		i = Integer.parseInt(s.substring(startIdx, endIdx++));
		if (i < 0 || i > 9999)
			i = -1;
		if (costIndex != i) {
			costIndex = i;
			// Changing the cost index refreshes the climb and descent cost factor and the
			// gross-weight-related VNAV data before the timer restarts.
			costIndexFac = FmcVnavCalc.getCostIndexFacClbDes(costIndex);
			FmcVnav.calcGrossWeightRelatedData();
			FmcVnav.startWptDataCalcTimer(true, 2);
			upd12 = true;
	    	updPreFltCdu = true;
		}
		//
		startIdx = endIdx;
		endIdx = s.indexOf('e', startIdx);
		i = Integer.parseInt(s.substring(startIdx, endIdx++));
		if (i < -1005 || i > 45100)
			i = -9999;
		if (crzAlt != i) {
			crzAlt = i;
			upd12 = true;
	    	updPreFltCdu = true;
		}
		//
		startIdx = endIdx;
		endIdx = s.indexOf('f', startIdx);
		i = Integer.parseInt(s.substring(startIdx, endIdx++));
		if (ballast != i) {
			// A ballast jump above 200 raises the ballast quantity caution only after load, on
			// variant 0, with a center override or jettison pump switch on and the flight not
			// completed.
			if (Option.variant == 0 && Core.situLoadedTime > 1
			 && Math.abs(ballast -i) > 200
			 && (Fuel.pumpOvJtCtrL.seSw.val != 0
			 || Fuel.pumpOvJtCtrR.seSw.val != 0)
			 && FmcGlobal.flightCompletedTimer <= 0)
				EiuSystem.addCaut(EiuSystem.messages.cFuelBallastQty);
			ballast = i;
			Fuel.managementUpd = true;
			setEicasBallastDigs();
			FmcGlobal.checkBallastSysAvail();
	    	EiuSystem.fuelWeightUpd.setRequest();
		}
		//
		startIdx = endIdx;
		endIdx = s.indexOf('g', startIdx);
		i = Integer.parseInt(s.substring(startIdx, endIdx++));
		if (i < 85)
			i = 85;
		else if (i > 330)
			i = 330;
		// The step and flag characters are located from the first 'g': step at +1 and the I, J and
		// K flags at +3, +4 and +5.
		j = s.indexOf('g');
		char ch = s.charAt(j + 1);
		int step;
		if (ch == '-')
			step = -1;
		else
			step = 1000 * Expression.getDigitInt(ch);
		if (stepSize != step) {
			stepSize = step;
			FmcVnav.startWptDataCalcTimer(true, 300);
		}
		if (grWtBig != (s.charAt(j + 3) == 'I')) {
			grWtBig = s.charAt(j + 3) == 'I';
			upd12 = true;
	    	updPreFltCdu = true;
		}
		zfWtBig = s.charAt(j + 4) == 'J';
		if (s.charAt(j + 5) == 'K')
			cgBig = true;
		else {
			cgBig = false;
			// Without the K flag, the CG falls back to 200, so crzCgAltAdd and crzCg use the
			// default value.
			i = 200;
		}
		crzCgAltAdd = 1600 * (i - 85) / 245;
		if (crzCg != i) {
			crzCg = i;
			FmcVnav.startWptDataCalcTimer(true, 100131);
		}
		//
		makeDisplaysRest();
		if (upd12) {
			calcGrWtSum();
			makeDisplays1B2B();
		}
		if (updPreFltCdu) {
    		FmcVnav.getVnavRteBody().rteLink.setTitlesAnd6bCduL();
			FmcVnav.getVnavRteBody().rteLink.setTitlesAnd6bCduR();
    		FmcRte.filterNavSourcesAndPages();
    		FmcTkofRef.makeCdu6();
		}
	} catch (Exception ex) {
		ex.printStackTrace();
		Glob.qs[Glob.qsFmcPerfInit].transfer("0a0b0c0d0e0f0g-1ijkl", 'w', 1);
	}
}

/** 
 * Sums up fuel quantity and ZFW. 
 */
static void calcGrWtSum() {
	grWeight = zfWeight + FmcProgress2.refTotFuelQty1000;
}

/** 
 * Checks fuel and gross weight changes for EICAS and the CDU pages,
 * and writes a changed real ZFW to GLOB.
 */
static synchronized void checkWeightUpdates() {
	// The fuel digits are in thousands of display units; for example, 123456 with lbsFac 1 gives
	// 123 with a length of 3.
	int i;
	i = Math.round(Fuel.totalQtyLag / Option.lbsFac * 0.001f);
	if (eicasFuelDigs != i) {
		eicasFuelDigs = i;
		eicasFuelDigLen = i < 100 ? 2 : i < 1000 ? 3 : 4;
	    EiuSystem.fuelWeightUpd.setRequest();
		if (CduHub.anyCduHas(CduHub.pgAcarsRefuelRep)) {
  		    CduHub.pg[CduHub.pgAcarsRefuelRep].processText4B();
 		    CduHub.pg[CduHub.pgAcarsRefuelRep].processText5B();
		}
	}
	// The non-client computes gross weight in hundreds of units, capped at 9999, and publishes it;
	// clients take the published value, or keep their old one when nothing new has arrived.
	if (Network.notClient()) {
		calcGrWtSum();
		i = Math.round(grWeight * 0.01f / Option.lbsFac);
		if (i > 9999)
			i = 9999;
	} else {
		if (Glob.qi[Glob.qiEicasGrWt].isUpdated())
			i = Glob.qi[Glob.qiEicasGrWt].transfer(0, 'r', 0);
		else
			i = eicasGwDigs;
	}
	// During the first 15 units of situLoadedTime, updates are forced even when the value has not
	// changed.
	if (eicasGwDigs != i || Core.situLoadedTime < 15) {
		eicasGwDigs = i;
		if (Network.notClient())
			Glob.qi[Glob.qiEicasGrWt].transfer(i, 'w', 1);
	    EiuSystem.grWeightUpd.setRequest();
	    if (Fuel.jettArmed && Fuel.mlwOn)
		    Fuel.managementUpd = true;
	    FmcAppRef.updateVref();
	    FmcTkofRef.calcBestTrim();
	    FmcTkofRef.makeCdu4();
	    FmcVnav.calcGrossWeightRelatedData();
	    if (CduHub.anyCduHas(CduHub.pgTakeoffRef))
	    	CduHub.pg[CduHub.pgTakeoffRef].processText4B();
	    if (CduHub.anyCduHas(CduHub.pgTakeoffRefNg12)) {
	    	CduHub.pg[CduHub.pgTakeoffRefNg12].processText3B();
	    	CduHub.pg[CduHub.pgTakeoffRefNg12].processText4B();
	    }
	    if (CduHub.anyCduHas(CduHub.pgTakeoffRefNg22))
	    	CduHub.pg[CduHub.pgTakeoffRefNg22].processText5B();
		makeDisplays1B2B();
		Fans.calcEmergFuel();
	}
	// On a real ZFW change, the non-client rewrites only the text between 'a' and 'b' in the
	// record with the ZFW times 2.2046225, the pounds-per-kilogram factor.
	i = Math.round(Aerodynamics.zeroFuelWeightReal);
	if (zfwEx != i) {
		zfwEx = i;
		if (Network.notClient()) {
			StringBuilder e = new StringBuilder(
			 Glob.qs[Glob.qsFmcPerfInit].transfer(null, 'r', 0));
			try {
				e.replace(e.indexOf("a") + 1, e.indexOf("b"),
				 Integer.toString(Math.round(Aerodynamics.zeroFuelWeightReal
				 * 2.2046225f)));
 				Glob.qs[Glob.qsFmcPerfInit].transfer(e.toString(), 'w', 1);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
}

/**
 * Rebuilds all PERF INIT lines.
 */
static void updatePerfInitText() {
	makeDisplaysRest();
	makeDisplays1B2B();
}

/**
 * WEIGHT BALANCE message. 
 */
static void checkWbsMsg() {
	// The message is active when the aircraft is on the ground, WBS is fitted and the WBS is
	// unpowered.
	EiuSystem.checkStat(EiuSystem.messages.sWeightBalance,
	 Pseu.pseuGround && Option.wbs > 0 && !wbsPowered);
}

/**
 * Air/ground change.
 */
static void airGroundRelay() {
	updatePerfInitText();
	checkWbsMsg();
}

/**
 * WBS is powered by the ground service bus or the cargo handling bus.
 */
static void powerEvent() {
    // The text is rebuilt only on a power transition, but the WBS message is rechecked on every
    // call.
    if (Elec.busGndService.isPowered() || Elec.cargoHdlgBusOn) {
    	if (!wbsPowered) {
    		wbsPowered = true;
    		updatePerfInitText();
    		FmcTkofRef.makeCdu4();
    		if (CduHub.anyCduHas(CduHub.pgTakeoffRef))
    	    	CduHub.pg[CduHub.pgTakeoffRef].processText4B();
    	}
    } else if (wbsPowered) {
    	wbsPowered = false;
    	updatePerfInitText();
   		FmcTkofRef.makeCdu4();
		if (CduHub.anyCduHas(CduHub.pgTakeoffRef))
	    	CduHub.pg[CduHub.pgTakeoffRef].processText4B();
    }
	checkWbsMsg();
}

/** 
 * Lento runs: Fuel weight change display. 
 */
static void runLento() {
	// The weight checks run on every slow cycle; a new minimum fuel temperature is read only when
	// GLOB flags it and then triggers a re-render.
	checkWeightUpdates();
	if (Glob.qi[Glob.qiMinFuelTemp].isUpdated()) {
		minFuelTemp = Glob.qi[Glob.qiMinFuelTemp].transfer(0, 'r', 0);
		makeDisplaysRest();
   	}
}

/** 
 * Moderato run: read GLOB data. 
 */
static void runModerato() {
	// The step size is read before the full record so that the rebuild in readGlobAll sees the
	// current NG step size.
	if (Glob.qi[Glob.qiStepSizeNg].isUpdated())
		readStepSizeNg();
	if (Glob.qs[Glob.qsFmcPerfInit].isUpdated())
		readGlobAll();
}

}
