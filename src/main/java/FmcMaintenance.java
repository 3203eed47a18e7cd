/**
 * Keeps the maintenance-page state of the flight computer: the left/right crossload handshake and
 * countdown, the performance-factor settings and the per-IRU drift figures. Each group lives in
 * static fields mirrored into a shared Glob.qs slot as a compact string. Local actions write a new
 * string to the slot, and runLento reads changed slots back into the fields through the readGlob
 * methods, so fields change only on read-back. runLento also runs the crossload countdown, but
 * only when Network.notClient() is true; CDU pages showing the affected data are refreshed after
 * each read.
 */
class FmcMaintenance {
	
	static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

	static char crossloadL = 'x'; //'a' armed, 't' transmit, 'r' receive, 'x' off
	static char crossloadR = 'x'; //'a' armed, 't' transmit, 'r' receive, 'x' off
	static float crossloadTime;
	static int lentoSkip; //throttles publishing of the crossload time
	static String crossLoadPairStr = "aa";
	static char crzThrLim = 'z';
	static int mnvrMargin; //percent
	static int minCrzTime;
	static int rcClb;
	static int rcCrz;
	static float vmFacSqrt;
	static int thrRed;
	static int accelHtEo;
	static int accelHtAll;
	static int addDrag = 0;
	static int addFuel = 0;
	static float facDrag = 1.0F;
	static float facFuel = 1.0F;
	static float facFF;
	static float optAltGamma;
	static boolean perfFacArmed;
	static int identDragFfArmed;

	static class IrsErr {
		/**
		 * s is the four-character drift rate published to qsIrsMon; sNg is a longer display line
		 * kept only locally.
		 */
		String s = "_0.0";
		String sNg = "_0.0NM____0_KT____0.0HRS++++--+++++---+++++++-";
		InertialReference.InertialReferenceUnit iru;
		void calc() {
			double f = FmcGlobal.fltTime;
			// Under 60000 of flight time the figures stay zeroed. The 360000 divisor giving tenths
			// of hours implies milliseconds, so this is the first minute.
			if (f < 60000.0) {
				s = "_0.0";
				sNg = "_0.0NM____0_KT____0.0HRS++++--+++++---+++++++-";
			} else {
				//drift rate in tenths of NM per hour, iruDist converted from radians
				int i = Math.round((float) (iru.iruDist * 3437.746770784939 / (f / 3.6E07)));
				StringBuilder sb = new StringBuilder();
				// Values are capped at 999, shown as 99.9; values under 100 get a leading '_' so
				// the field stays four characters. Example: iruDist 0.0005 rad is 1.72 NM; after
				// 7.2e6 (two hours) i = round(1.72/0.2) = 9, giving "_0.9".
				if (i > 999) {
					i = 999;
				} else if (i < 100) {
					sb.append('_');
				}
				sb.append(i / 10).append('.').append(i % 10);
				s = sb.toString();
				sb.delete(0, sb.length());
				int d = Math.round((float) (iru.iruDist * 3437.746770784939 * 10.0));
				if (d > 999) d = 999;
				if (d < 100) sb.append('_');
				sb.append(d / 10).append('.').append(d % 10).append("NM__").append(i / 10);
				CduHub.insert_(sb, 6, 11);
				sb.append("_KT__");
				int h = Math.round((float) (f / 360000.0)); //tenths of hours
				if (h > 999) h = 999;
				sb.append(h / 10).append('.').append(h % 10);
				CduHub.insert_(sb, 15, 21);
				sb.append("HRS++++--+++++---+++++++-");
				sNg = sb.toString();
			}
		}
	}
	static IrsErr irsErrL = new IrsErr();
	static IrsErr irsErrC = new IrsErr();
	static IrsErr irsErrR = new IrsErr();
	static String strIrsMonRef = "";
	
	static	void situLoadInit() {
		identDragFfArmed = 1;
		readGlobCrossload();
		Glob.qs[Glob.qsFmcCrossload].isUpdated();
		readGlobPerfFactors();
		Glob.qs[Glob.qsFmcPerfFac].isUpdated();
		// The slot holds three four-character fields for L, C and R. A shorter string throws, and
		// the slot is rewritten with zeros.
		String s = Glob.qs[Glob.qsIrsMon].transfer(null, 'r', 0).toString();
		try {
			irsErrL.s = s.substring(0,4);
			irsErrC.s = s.substring(4,8);
			irsErrR.s = s.substring(8,12);
		} catch (Exception e) {
			e.printStackTrace();
			Glob.qs[Glob.qsIrsMon].transfer("_0.0_0.0_0.0", 'w', 1);
		}
		
		readGlobIrsMonRef();
		Glob.qs[Glob.qsIrsMonRef].isUpdated();

	}

	
	static void calcIrsMonitorData() {
		irsErrL.calc();
		irsErrC.calc();
		irsErrR.calc();
		// Only the short strings are concatenated into the slot; sNg never leaves this process.
		Glob.qs[Glob.qsIrsMon].transfer(irsErrL.s + irsErrC.s + irsErrR.s, 'w', 1);
		if (CduHub.anyCduHas(CduHub.pgIrsMonitor)) CduHub.pg[CduHub.pgIrsMonitor].processAll();
	}
	

	static void readGlobIrsMonRef() {
		strIrsMonRef = Glob.qs[Glob.qsIrsMonRef].transfer(null, 'r', 0).toString();
		if (CduHub.anyCduHas(CduHub.pgIrsMonitor)) CduHub.pg[CduHub.pgIrsMonitor].processAll();
	}	

	static void updDiscretes() {
		// Each side is refreshed only while that CDU shows its own discretes page.
		if (Core.cduL.page == CduHub.pg[CduHub.pgDiscretesL]) CduHub.pg[CduHub.pgDiscretesL].processAll();
		if (Core.cduR.page == CduHub.pg[CduHub.pgDiscretesR]) CduHub.pg[CduHub.pgDiscretesR].processAll();
	}
	
	static void adaptFromModelFile() {
		addDrag = Option.addDrag;
		addFuel = Option.addFuel;
		// Only the raw offsets are set here; facDrag, facFuel and facFF are recomputed only in
		// readGlobPerfFactors.
		sendGlobPerfFactors();		
	}
	
	
	static synchronized void sendGlobPerfFactors() {
		StringBuilder s = new StringBuilder();
		// Format: armed flag, cruise-thrust-limit char, then nine ';'-terminated integers in the
		// order readGlobPerfFactors parses them. Changing the order here requires the same change
		// there.
		s.append(perfFacArmed?'a':'x').append(crzThrLim).append(addDrag).append(';').append(addFuel).append(';');
		s.append(mnvrMargin).append(';').append(minCrzTime).append(';').append(rcClb).append(';').append(rcCrz).append(';');
		s.append(thrRed).append(';').append(accelHtEo).append(';').append(accelHtAll).append(';');

		Glob.qs[Glob.qsFmcPerfFac].transfer(s.toString(), 'w', 1);
	}

	static void readGlobPerfFactors() {
		String s = Glob.qs[Glob.qsFmcPerfFac].transfer(null, 'r', 0).toString();
		try {
			int pre, nex, i;
			perfFacArmed = s.charAt(0)=='a';
			crzThrLim = s.charAt(1);
			pre = 2;
			nex = s.indexOf(';', pre);
			i = Integer.parseInt(s.substring(pre, nex));
			// Example: addDrag 20 gives facDrag 1.02, or 1.035 when Aerodynamics.fifthEngine is
			// set.
			addDrag = (i<-999)?-999:(i>999)?999:i;
			if (Aerodynamics.fifthEngine) {
				facDrag = 1.0f+i*0.001f + 0.015f;
			} else {		
				facDrag = 1.0f+i*0.001f;
			}		
			pre = nex+1;
			nex = s.indexOf(';', pre);
			i = Integer.parseInt(s.substring(pre, nex));
			addFuel = (i<-999)?-999:(i>999)?999:i;
			facFuel = 1.0f+i*0.001f;
			facFF = facFuel*facDrag;
			
			pre = nex+1;
			nex = s.indexOf(';', pre);
			i = Integer.parseInt(s.substring(pre, nex));
			mnvrMargin = (i<120)?120:(i>130)?130:i;
			// With the 120..130 clamp, vmFacSqrt spans sqrt(1.20) to sqrt(1.30), about 1.095 to
			// 1.140.
			vmFacSqrt = (float) Math.sqrt(mnvrMargin*0.01);
			pre = nex+1;
			nex = s.indexOf(';', pre);
			i = Integer.parseInt(s.substring(pre, nex));
			minCrzTime = (i<1)?1:(i>20)?20:i;
			pre = nex+1;
			nex = s.indexOf(';', pre);
			i = Integer.parseInt(s.substring(pre, nex));
			rcClb = (i<0)?0:(i>500)?500:i;
			pre = nex+1;
			nex = s.indexOf(';', pre);
			i = Integer.parseInt(s.substring(pre, nex));
			rcCrz = (i<0)?0:(i>500)?500:i;
			float omega = (rcClb > rcCrz ? rcClb : rcCrz) *0.7f;
			// Example with the default string: margin 120, climb and cruise 100 give omega 70 and
			// optAltGamma 43000 - 7200 - 70 = 35730.
			optAltGamma = 43000 - 60*mnvrMargin - omega;
			pre = nex+1;
			nex = s.indexOf(';', pre);
			i = Integer.parseInt(s.substring(pre, nex));
			// The values 1 and 5 pass unclamped; any other value is held to 400..9999.
			thrRed = ((i!=1)&&(i!=5))?(i<400?400:(i>9999)?9999:i):i;
			pre = nex+1;
			nex = s.indexOf(';', pre);
			i = Integer.parseInt(s.substring(pre, nex));
			accelHtEo = (i<400)?400:(i>9999)?9999:i;
			pre = nex+1;
			nex = s.indexOf(';', pre);
			i = Integer.parseInt(s.substring(pre, nex));
			accelHtAll = (i<400)?400:(i>9999)?9999:i;
			FmcVnav.startWptDataCalcTimer(false, 8044);
			if (CduHub.anyCduHas(CduHub.pgPerfFactors)) CduHub.pg[CduHub.pgPerfFactors].processAll();
			if (CduHub.anyCduHas(CduHub.pgIdent)) {
				CduHub.pg[CduHub.pgIdent].processText3B();
				CduHub.pg[CduHub.pgIdent].processText5B();
			}
			if (CduHub.anyCduHas(CduHub.pgAirlinePol12)) CduHub.pg[CduHub.pgAirlinePol12].processAll();
		} catch (Exception e) {
			e.printStackTrace();
			Glob.qs[Glob.qsFmcPerfFac].transfer("xz0;0;120;1;100;100;5;1500;1500;", 'w', 1);
		}
	}

	static void readGlobCrossload() {
		String s = Glob.qs[Glob.qsFmcCrossload].transfer(null, 'r', 0).toString();
		try {
			int i;
			// Format: left state char, right state char, then the remaining seconds as an integer,
			// clamped to 0..361.
			crossloadL = s.charAt(0);
			crossloadR = s.charAt(1);
			i = Integer.parseInt(s.substring(2));
			crossloadTime = (i<0)?0.0f:(i>361)?361.0f:i;
			crossLoadPairStr = crossloadL+""+crossloadR;
			if (CduHub.anyCduHas(CduHub.pgCrossLoadL)) CduHub.pg[CduHub.pgCrossLoadL].processAll();
			if (CduHub.anyCduHas(CduHub.pgCrossLoadR)) CduHub.pg[CduHub.pgCrossLoadR].processAll();
		} catch (Exception e) {
			e.printStackTrace();
			Glob.qs[Glob.qsFmcCrossload].transfer("xx0", 'w', 1);
		}
	}

	static void selectCrossloadTransmitL() {
		// Acts only when this side is armed and the other is not already transmitting. If the
		// other side is receiving, both are set in one write and the 361 countdown starts;
		// otherwise the time is 0 and nothing counts down yet.
		if ((crossloadL=='a') && (crossloadR != 't')) {
			if (crossloadR=='r') {
				Glob.qs[Glob.qsFmcCrossload].transfer("tr361", 'w', 1);
			} else {
				Glob.qs[Glob.qsFmcCrossload].transfer("t"+crossloadR+"0", 'w', 1);
			}
		}
	}


	static void selectCrossloadTransmitR() {
		if ((crossloadR=='a') && (crossloadL != 't')) {
			if (crossloadL=='r') {
				Glob.qs[Glob.qsFmcCrossload].transfer("rt361", 'w', 1);
			} else {
				Glob.qs[Glob.qsFmcCrossload].transfer(crossloadL+"t0", 'w', 1);
			}
		}
	}

	static void selectCrossloadReceiveL() {
		if ((crossloadL=='a') && (crossloadR != 'r')) {
			if (crossloadR=='t') {
				Glob.qs[Glob.qsFmcCrossload].transfer("rt361", 'w', 1);
			} else {
				Glob.qs[Glob.qsFmcCrossload].transfer("r"+crossloadR+"0", 'w', 1);
			}
		}
	}

	static void selectCrossloadReceiveR() {
		if ((crossloadR=='a') && (crossloadL != 'r')) {
			if (crossloadL=='t') {
				Glob.qs[Glob.qsFmcCrossload].transfer("tr361", 'w', 1);
			} else {
				Glob.qs[Glob.qsFmcCrossload].transfer(crossloadL+"r0", 'w', 1);
			}
		}
	}
	
	static boolean selectCrossloadArmL(StringBuilder scrpad) {
		// Arming needs this side off and the scratchpad exactly "ARM". The return value tells
		// whether the arm request was written.
		if ((crossloadL=='x') && (scrpad.toString().equals("ARM"))) {
			Glob.qs[Glob.qsFmcCrossload].transfer("a"+crossloadR+"0", 'w', 1);
			return true;
		}
		return false;
	}

	static boolean selectCrossloadArmR(StringBuilder scrpad) {
		if ((crossloadR=='x') && (scrpad.toString().equals("ARM"))) {
			Glob.qs[Glob.qsFmcCrossload].transfer(crossloadL+"a0", 'w', 1);
			return true;
		}
		return false;
	}

	static void runLento() {
		if (Glob.qs[Glob.qsFmcCrossload].isUpdated()) {
			readGlobCrossload();
		}
		if (Glob.qs[Glob.qsFmcPerfFac].isUpdated()) {
			readGlobPerfFactors();
		}
		
		if (Glob.qs[Glob.qsIrsMonRef].isUpdated()) {
			readGlobIrsMonRef(); 
		}
		
		if (Network.notClient()) {
			// Value 1 refreshes the IDENT texts once if any CDU shows that page. Value 2 waits
			// until no CDU shows it, then refreshes and clears.
			if (identDragFfArmed == 1) {
				identDragFfArmed = 0;
				if (CduHub.anyCduHas(CduHub.pgIdent)) CduHub.pg[CduHub.pgIdent].processText5s();
			} else if (identDragFfArmed == 2) {
				if (!CduHub.anyCduHas(CduHub.pgIdent)) {
					identDragFfArmed = 0;
					CduHub.pg[CduHub.pgIdent].processText5s();
				}
			}
			
	
			if (crossloadTime>1.0f) {
				// Losing power on the master source aborts the transfer by resetting both sides.
				if (!FmcGlobal.fmcMasterSource.isPowered) {
					Glob.qs[Glob.qsFmcCrossload].transfer("xx0", 'w', 1);
				} else {
					float f = crossloadTime;
					f -= Core.simSpeed;
					// When the countdown reaches 1 or below, "xx1" is written. Any "STANDBY_ONE"
					// scratchpad message is cleared with its message light.
					if ((f<=1.0f) && (crossloadTime>1.0f)) {
						Glob.qs[Glob.qsFmcCrossload].transfer("xx1", 'w', 1);
						if (Core.cduL.ltMsg && Glob.qs[Core.cduL.globScrPadIdx].transfer(null, 'r', 0).equals("STANDBY_ONE")) {
							Glob.qs[Core.cduL.globScrPadIdx].transfer("", 'w', 1);
							Core.cduL.requestMsgLightOff();
						}
						if (Core.cduR.ltMsg && Glob.qs[Core.cduR.globScrPadIdx].transfer(null, 'r', 0).equals("STANDBY_ONE")) {
							Glob.qs[Core.cduR.globScrPadIdx].transfer("", 'w', 1);
							Core.cduR.requestMsgLightOff();
						}
					} else {
						// Detects the countdown crossing 358 within this step. Example: 358.5 with
						// simSpeed 1 becomes 357.5. The receiving side's CDU is updated, the right
						// one if crossloadR is 'r', else the left.
						if ((crossloadTime<358) != (f<358)) {
							if (crossloadR=='r') {
								if (Core.cduR.page.subsys == 1) {
									CduHub.selCduMenuPage(Core.cduR, 500) ;
								} else if (Core.cduR.page.subsys == 0) {
									CduHub.pg[CduHub.pgMenuR].processText1B();
								}
							} else {
								if (Core.cduL.page.subsys == 1) {
									CduHub.selCduMenuPage(Core.cduL, 600);
								} else if (Core.cduL.page.subsys == 0) {
									CduHub.pg[CduHub.pgMenuL].processText1B();
								}
							}
						}
						if ((crossloadTime<354)!=(f<354)) {
							if (crossloadR=='r') {
								if (Core.cduR.page.subsys == 0) {
									CduHub.pg[CduHub.pgMenuR].processText1B();
								}
							} else {
								if (Core.cduL.page.subsys == 0) {
									CduHub.pg[CduHub.pgMenuL].processText1B();
								}
							}
						}
						crossloadTime = f;
						// The countdown runs every call, but its time is published on every sixth
						// call only, as lentoSkip cycles 0..5.
						if (lentoSkip < 5) {
							lentoSkip++;
						} else {
							lentoSkip = 0;
							Glob.qs[Glob.qsFmcCrossload].transfer(crossLoadPairStr+((int) crossloadTime), 'w', 1);
						}
					}
				}
			} else {
				// With no countdown running, a side left non-off while no CDU shows its crossload
				// page is reset to off on its own.
				if ((crossloadL!='x') && !CduHub.anyCduHas(CduHub.pgCrossLoadL)) Glob.qs[Glob.qsFmcCrossload].transfer("x"+crossloadR+"0", 'w', 1);
				if ((crossloadR!='x') && !CduHub.anyCduHas(CduHub.pgCrossLoadR)) Glob.qs[Glob.qsFmcCrossload].transfer(crossloadL+"x0", 'w', 1);
			}
			// Disarms the performance factors once no CDU shows their page, and publishes the
			// change.
			if (perfFacArmed && !CduHub.anyCduHas(CduHub.pgPerfFactors)) {
				perfFacArmed = false;
				sendGlobPerfFactors();
			}
			// A finished transfer (time exactly 1 from "xx1") stays visible until neither
			// crossload page is shown, then both sides reset to "xx0".
			if ((crossloadTime==1.0f) &&(!CduHub.anyCduHas(CduHub.pgCrossLoadL)) && (!CduHub.anyCduHas(CduHub.pgCrossLoadR))) {
				Glob.qs[Glob.qsFmcCrossload].transfer("xx0", 'w', 1);
			}
		}
		
	}
	
}
