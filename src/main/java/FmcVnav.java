class FmcVnav {
	static Pred predM = new Pred(Glob.qsFmcPredM);

	static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

	// VNAV phases:
	static final int CLB = 0;
	static final int CRZ = 1;
	static final int DES = 2;

	static final String MOD = "MOD";
	static final String ACT = "ACT";
	static final String OUT = "___";
	static final int MAX_SC_AMO = 16;
	static final int MACH_IAS_ALT = 28640;

	static final String BLANKPRED = "xy_e-9999;250;0;0;0;-9.0;0.0;-9.0;0.0;-9.0;0.0;"
			+ "-9.0;0.0;-9.0;0.0;-9.0;0.0;0;-1;-1;0;100;n0;100;d0;100;n0;100;d0;eee;250;0;0;0;0;0;";
	static final String BLANKX = "fnn0;18000;18000;0;349;";
	static final int MAX_IAS = 357;
	static final int EO_MAX_ALT_ADD = 1000;

	static final int BELOW_CRZALT = -1;
	static final int AT_CRZALT = 0;
	static final int ABOVE_CRZALT = 1;
	static final int ABOVE_MAXEOALT = 2;

	static int crzAltRelativity;
	static int crzAltRelativityEx;
	static int currentModeMaxAlt = 45100;
	static int phase;
	static int transAlt;
	static int transLvl;
	static int transBaro;
	static int acftHeight;
	static int recBaroElev;
	static int idleStartIas = 290;
	static int vRefP100;
	static int clbLimSpd = 250;
	static int titleSpd = 250;
	static int vRefP80 = 230;
	static int maxRateIas = 290;
	static int maxRateMach = 820;
	static int maxAngleIas = 290;
	static int engOutMaxAlt = 29000;
	static int engOutMaxAltEx;
	static int crzN1 = 900;
	static int crzEpr = 140;
	static int crzEprNg = 140;
	static char transAltStatus = 'n';
	static char transLvlStatus = 'n';

	static float acftAlt;
	static float acftIas;
	static float acftMach;
	static boolean belowFirstSpdConstr;
	static boolean belowFlapAccel;
	static boolean belowThrRed;
	static boolean tod200;
	static boolean limSpdOn;
	static boolean limSpdOnEx;
	static boolean mcpSpdOn;
	static boolean fmcSelSpdOn;
	static int wptDataCalcTimer;
	static int cduRefreshTimer;
	static int actStepToAlt;
	static int actWptEtaUpdCode;
	static int firstCrzWptIdx;
	static int firstDesWptIdx;
	static int earlyDesCaptureInhibTimer;
	static boolean isDesConstraintSet;
	static boolean isIdleDes;
	static boolean isEarlyDesArmed;
	static boolean isEarlyDesAct;
	static boolean isSpdTransitioning;
	static boolean isAltConflict;
	static boolean isCrzAltCaptureInhib;

	static float idleDesVs;
	/**
	 * Tangent of 3 degrees (pi/60 rad), divided by 60 and by 0.00016457883; the result is about
	 * 5.31.
	 */
	static final float IDLE_DES_VS_FAC =
			(float) (Math.tan(0.05235987755982989) / 60.0 / 0.00016457883);

	static int largoSkip;
	static int badClockLoop;
	static int appPathDeg100;
	static int v2add = 25;
	static int vrAdd = 15;
	static float appVs;
	static Routes.RteBody rteInUse;
	static int lowSide;
	static boolean allowVmo16;

	static int mcpCaptCalcInhibTimer;

	static int reClimbRequestPhase;
	static float desPhaseActivationInhibitTimer;
	static boolean inCrzAcquire;
	static int mcpWdoOpener;
	static boolean clbPhaseRequested;
	static String priorRtaFix = "";
	static int priorRtaUtc;
	static char priorRtaSuffix;
	static boolean crzAltMod;
	static boolean inhibTocDisplay;
	static int spdConstrInMissedAppIdx;

	static class SpdAlt {
		int spd = 100;
		int alt;
		char status = 'd';

		void set(int s, int a, char c) {
			// Clamps speed to 100..399 and altitude to -1005..45100, so set(450, 50000, c) stores
			// 399 and 45100.
			spd = s < 100 ? 100 : s > 399 ? 399 : s;
			alt = a < -1005 ? -1005 : a > 45100 ? 45100 : a;
			status = c;
		}
	}

	static class Pred {
		int globIdx;

		char res1 = 'x';
		char res2 = 'y';

		int crzAlt;
		int crzAltNew;
		int stepToAlt;
		int scAmo;

		int clbSelIas;
		int clbSelMach;
		int clbSelIasNew;
		int clbSelMachNew;
		int crzSelIas;
		int crzSelMach;
		int crzSelIasNew;
		int crzSelMachNew;
		int desSelIas;
		int desSelMach;
		int desSelIasNew;
		int desSelMachNew;

		char clbSpdMode = 'e';
		char clbSpdModeNew = clbSpdMode;
		char crzSpdMode = 'e';
		char crzSpdModeNew = crzSpdMode;
		char desSpdMode = 'e';
		char desSpdModeNew = desSpdMode;

		StringBuilder sb = new StringBuilder();

		int econIasClb = 300;
		int econMachClb = 801;
		int econIasDes = 300;
		int econMachDes = 800;
		int lrcIas = 300;
		int lrcMach = 800;
		int lrcIasEx = 300;
		int lrcMachEx = 800;
		int econIasCrz = 300;
		int econMachCrz = 800;
		int eoCrzIas = 300;
		int eoCrzMach = 800;
		int eoCrzIasEx = 300;
		int eoCrzMachEx = 800;

		int econIasCrzEx;
		int econMachCrzEx;

		int optAlt = 35000;
		int maxAltAllEng = 45000;

		float iasMachChangeOverAlt = 27000;

		FmcVnavCalc.ProfilePoint toc = new FmcVnavCalc.ProfilePoint(1, "T/C");
		FmcVnavCalc.ProfilePoint tod = new FmcVnavCalc.ProfilePoint(2, "T/D");
		FmcVnavCalc.ProfilePoint eod = new FmcVnavCalc.ProfilePoint(0, "E/D");
		FmcVnavCalc.ProfilePoint sc = new FmcVnavCalc.ProfilePoint(0, "S/C");
		FmcVnavCalc.ProfilePoint dec1 = new FmcVnavCalc.ProfilePoint(0, "D1");
		FmcVnavCalc.ProfilePoint dec2 = new FmcVnavCalc.ProfilePoint(0, "D2");

		int rtaSpdTerminationRequestTimer;
		int recmdTkofUtc;
		float rtaTasAdd;
		float crzDecelAtTodNm;
		int todCrzAlt;
		int transDecelAlt;
		int restrDecelAlt;
		int wptDecelAlt;

		FmcCrzPower fcp = new FmcCrzPower();

		int rtaFixUtcDecaMinutes;
		int rtaFixHhMmm = -1;
		int rtaTkofUtcDecaMinutes;
		int rtaTkofHhMmm = -1;
		int rtaMaxMach = 880;
		int rtaMaxSpdCode = 880;
		int rtaIdx;
		char rtaSuffix = 't';
		String rtaFixStr = "";
		String rtaMaxSpdStr = ".880____________________-";
		String rtaTkofStr = "________________----.-Z_++++++++++++++++++++++-";
		SpdAlt clbSpdTrans = new SpdAlt();
		SpdAlt clbSpdRestr = new SpdAlt();
		SpdAlt desSpdTrans = new SpdAlt();
		SpdAlt desSpdRestr = new SpdAlt();
		boolean useSpdTrans;
		boolean useSpdRestr;

		Pred(int g) { globIdx = g; }

		void situLoadInit() {
			readGlob();
			int qsIdx = globIdx;
			// Called only for its side effect; the result is discarded.
			Glob.qs[qsIdx].isUpdated();
			// Large to-go values and -9999 decel altitudes act as "none yet" sentinels.
			tod.totalToGo = 99999;
			tod.totalToGo10 = 999999;
			tod.isDesTod = true;
			transDecelAlt = -9999;
			restrDecelAlt = -9999;
			wptDecelAlt = -9999;
			tod.legIdx = 0;
			eod.legIdx = 0;
			rtaSpdTerminationRequestTimer = 0; 
			rtaTasAdd = 0;
		}

		void fullyDeleteRta() {
			rtaFixStr = "";
			rtaFixHhMmm = 0;
			rtaSuffix = 't';
			rtaFixUtcDecaMinutes = 0;
			// Only a non-client starts the termination request timer.
			if (Network.notClient()) rtaSpdTerminationRequestTimer = 1;
		}
		void deleteRtaFixAndUtc() {
			rtaFixStr = "";
			deleteRtaUtc();
			FmcNg.deleteRtaCss(Routes.rteBody0);
		}
		void deleteRtaUtc() {
			// Uppercase A/B becomes lowercase, and isRtaUtcDeleted counts the lowercase forms as
			// deleted.
			if (rtaSuffix == 'A') rtaSuffix = 'a';
			else if (rtaSuffix == 'B') rtaSuffix = 'b';
			else rtaSuffix = 't';
		}
		boolean isRtaFixDeleted() {
			// A fix counts as deleted when it is empty or starts with '-'.
			return rtaFixStr.isEmpty() || rtaFixStr.charAt(0) == '-';
		}
		boolean isRtaUtcDeleted() {
			return rtaSuffix == 't' || rtaSuffix == 'a' || rtaSuffix == 'b';
		}
		boolean isRtaPriorToPromptOn() {
			return !priorRtaFix.isEmpty()
					&& !FmcVnav.isErasePromptDisplayed()
					&& phase != 2
					&& (isRtaUtcDeleted() || isRtaFixDeleted());
		}
		boolean isRtaActive() {
			return !isRtaUtcDeleted() && !isRtaFixDeleted();
		}
		boolean isRtaRunning() {
			return !isRtaUtcDeleted() && !isRtaFixDeleted()
					&& (this == predM
					? Routes.rteBody0.rtaSegmentInLegs
					: Routes.actBody.rtaSegmentInLegs) < 2;
		}
		boolean isRtaSeaking() {
			int i = Calc.getDecaDayMinutesDiff(rtaFixUtcDecaMinutes, FmcVnavCalc.rtaEtaDecaMins);
			return isRtaActive() && !FmcVnavCalc.isRtaUnable
					&& (i > 5 && rtaSuffix != 'A' || i < -5 && rtaSuffix != 'B');
		}

		void initDescent() {
			// Any mode other than 's' or 'e' is reset to econ.
			if (desSpdMode != 's' && desSpdMode != 'e') desSpdModeNew = 'e';
			if (desSpdMode != 's') {
				if (useSpdTrans && acftAlt <= desSpdTrans.alt) {
					desSpdModeNew = 's';
					desSelIasNew = desSpdTrans.spd;
					desSelMachNew = 0;
				}
				// This check runs after the transition check, so when both apply the restriction
				// speed wins. Only the *New fields are written here.
				if (useSpdRestr && acftAlt <= desSpdRestr.alt) {
					desSpdModeNew = 's';
					desSelIasNew = desSpdRestr.spd;
					desSelMachNew = 0;
				}
			}
			sendGlob(57);
		}

		void checkRtaClockOperative() {
			if (isRtaActive()) {
				deleteRtaFixAndUtc();
				sendGlob(58);
			}
		}

		void calcIasMachChangeOverAlt() {
			if (phase == 1 && !isTodWithin(50)) {
				iasMachChangeOverAlt = MACH_IAS_ALT;
				return; // in cruise only computed within 50 nm of T/D
			}
			float ia, ma;
			// Phase 0 uses the climb targets; any other phase that gets here, including cruise
			// within 50 nm of T/D, uses the descent targets. Mach values are kept in thousandths,
			// so 801 means 0.801.
			if (phase == 0) {
				if (clbSpdMode == 'e') {
					ia = econIasClb;
					ma = econMachClb * 0.001f;
				} else if (clbSpdMode == 'o') {
					ia = maxRateIas;
					ma = maxRateMach * 0.001f;
				} else {
					ia = clbSelIas;
					ma = clbSelMach * 0.001f;
				}
			} else {
				if (desSpdMode == 'e') {
					ia = econIasDes;
					ma = econMachDes * 0.001f;
				} else {
					ia = desSelIas;
					ma = desSelMach * 0.001f;
				}
			}
			float i = 10500;
			// Steps up in 270 ft increments and keeps the last altitude where the target IAS is
			// still below the IAS of the target Mach. The loop stops at the first failure, so if
			// 10500 already fails the result stays 10500.
			for (int a = 10500; a < 45000; a += 270) {
				if (ia < Calc.getIas(a, ma)) i = a; else break;
			}
			iasMachChangeOverAlt = i;
		}

		void calcClbPower() {
			int eIas;
			// Econ
			if (Aerodynamics.fifthEngine) {
				econIasClb = 305;
				econMachClb = 780;
			} else {
				float gwKg = FmcPerf.grWeight / 2.2046225f;
				// Econ Climb Spd (IAS)
				int add = (int) ((gwKg - 250000) * 0.00024f);
				eIas = 309 + Math.round(FmcPerf.costIndex * 0.1085f) + add;
				// Only one bound is applied: a speed raised to maxAngleIas is not then checked
				// against the maneuver limit.
				if (eIas < maxAngleIas) eIas = maxAngleIas;
				else {
					int mm5 = (int) FmcAppRef.maxManeuverSpdVnav;
					if (eIas > mm5) eIas = mm5;
				}
				econIasClb = eIas;
				// Econ Climb Spd (Mach) 
				float refAltOat = Calc.getIsaOat(crzAlt) + Aerodynamics.isaOatDev; 
				float nTas = (int) (FmcVnavCalc.getEconTasByCiFac(
						gwKg, crzAlt, FmcPerf.costIndex));
				// Only a positive ISA deviation raises the target TAS, by half of that deviation.
				if (Aerodynamics.isaOatDev > 0) nTas += Aerodynamics.isaOatDev * 0.5f;
				float nMach = Calc.getMach(nTas, refAltOat);
				// Not below max range cruise Mach
				float mrcMach = Calc.getMach(
						FmcVnavCalc.getEconTasByCiFac(gwKg, crzAlt, 0), refAltOat);
				// The headwind term is added before the floor, so it cannot take the Mach below
				// max range cruise Mach (cost index 0).
				nMach += FmcProgress2.hWindSpd * 0.0001f;
				if (nMach < mrcMach) nMach = mrcMach;
				// Check for minimum maneuvering speed
				float nIas = Calc.getIas(crzAlt, nMach);
				float minIas = FmcAppRef.getMinManeuverIas(crzAlt, gwKg) + 8;
				if (minIas < vRefP100) minIas = vRefP100;
				// If the Mach gives too low an IAS at cruise altitude, the Mach is rebuilt from
				// the minimum speed. That minimum is maneuver speed + 8 and never less than
				// vRefP100, and the result is capped at 0.88.
				if (nIas < minIas) {
					nMach = (float) Calc.getMach(minIas,
							15 + Aerodynamics.isaOatDev, crzAlt);
					if (nMach > 0.88f) nMach = 0.88f;
				}
				econMachClb = Math.round(nMach * 1000);
			}
		}

		void calcCrzPower() {
			float gwKg = FmcPerf.grWeight / 2.2046225f;
			int n;
			float czEprNg;

			fcp.calculate(gwKg, crzAlt, acftAlt, phase, FmcProgress2.hWindSpd, FmcProgress2.xWindSpd,
					'0', isRtaRunning(), Aerodynamics.isaOatDev, this);

			// The CRZ page is redrawn only when a value changes, not on every call.
			if (optAlt != fcp.optAlt || maxAltAllEng != fcp.maxAlt) {
				optAlt = fcp.optAlt;
				maxAltAllEng = fcp.maxAlt;
				if (CduHub.anyCduHas(CduHub.pgVnavCrz)) CduHub.pg[CduHub.pgVnavCrz].processText4B();
			}
			float spdTas;
			float si = AfdsFcc.selectedIas;
			if (si < FmcAppRef.minManeuverSpd) si = FmcAppRef.minManeuverSpd;
			// Speed for the thrust setting, with an allowance for drag
			si = (float) (si + Flaps.drag * 1.5);
			spdTas = (float) Calc.getTas(si, 15.0, Aerodynamics.oat, Aerodynamics.pressAlt);
			if (Option.engineModel == 0) {
				n = Math.round(Core.engCf6.getN1ForFmc(gwKg, Aerodynamics.pressAlt, spdTas));
				// While the engine-out page is shown, the thrust limit reference replaces the
				// computed value.
				if (FmcVnav.isEngOutPageDisplayed(1)) n = (int) FmcThrustLim.targN1Ref;
				if (crzN1 != n) {
					crzN1 = n;
					if (CduHub.anyCduHas(CduHub.pgVnavCrz)) {
						CduHub.pg[CduHub.pgVnavCrz].processText3s();
						CduHub.pg[CduHub.pgVnavCrz].processText3B();
					}
				}
			} else {
				if (Option.engineModel == 1) {// EPR PW
					czEprNg = Core.engPw4000.getEprForFmc(gwKg, Aerodynamics.pressAlt, spdTas);
					// Floors differ by engine model: 101 for the PW model and 111 for the RR
					// model.
					if (czEprNg < 101.0f) czEprNg = 101.0f;
					n = Math.round(czEprNg);
					if (FmcVnav.isEngOutPageDisplayed(1)) {
						n = (int) FmcThrustLim.targEprRef;
						czEprNg = FmcThrustLim.targEprRef;
					}
				} else { // EPR RR
					czEprNg = Core.engRb211.getEprForFmc(gwKg, Aerodynamics.pressAlt, spdTas);
					if (czEprNg < 111.0f) czEprNg = 111.0f;
					n = Math.round(czEprNg);
					if (FmcVnav.isEngOutPageDisplayed(1)) {
						n = (int) FmcThrustLim.targEprRef;
						czEprNg = FmcThrustLim.targEprRef;
					}
				}
				if (Option.ngFmc) {
					// The NG FMC keeps one more digit, so an EPR of 140.4 is stored as 1404.
					n = Math.round(czEprNg * 10);
					if (crzEprNg != n) {
						crzEprNg = n;
						if (CduHub.anyCduHas(CduHub.pgVnavCrz)) {
							CduHub.pg[CduHub.pgVnavCrz].processText3s();
							CduHub.pg[CduHub.pgVnavCrz].processText3B();
						}
					}
				} else {
					if (crzEpr != n) {
						crzEpr = n;
						if (CduHub.anyCduHas(CduHub.pgVnavCrz)) {
							CduHub.pg[CduHub.pgVnavCrz].processText3s();
							CduHub.pg[CduHub.pgVnavCrz].processText3B();
						}
					}
				}
			}
			if (econIasCrz != fcp.econIasCrz || econMachCrz != fcp.econMachCrz
					|| lrcIas != fcp.lrcIas	|| lrcMach != fcp.lrcMach
					|| eoCrzIas != fcp.eoCrzIas	|| eoCrzMach != fcp.eoCrzMach) {
				econIasCrz = fcp.econIasCrz;
				econMachCrz = fcp.econMachCrz;
				lrcIas = fcp.lrcIas;
				lrcMach = fcp.lrcMach;
				eoCrzIas = fcp.eoCrzIas;
				eoCrzMach = fcp.eoCrzMach;
				if(CduHub.anyCduHas(CduHub.pgVnavCrz)) CduHub.pg[CduHub.pgVnavCrz].processText2B();
			}
		}

		void calcDesPower() {
			// Econ Descent
			int ma;
			if (Aerodynamics.fifthEngine) {
				econIasDes = 290;
				econMachDes = 780;
			} else {
				// With a cost index factor of 0.5 this gives 270 + 35 = 305 kt.
				econIasDes = 270 + Math.round(70.0f * FmcPerf.costIndexFac);
				int i = todCrzAlt;
				// T/D cruise altitude is used only outside descent, with an active route, and
				// within 10000..45000 ft; otherwise crzAlt is used.
				if (phase == 2 || !Routes.anyActiveRte
						|| i < 10000
						|| i > 45000) {
					i = crzAlt;
				}
				// The Mach is reduced by 0.020, then clamped to 750..880.
				ma = (int) (1000 * Calc.getMach(econIasDes, 15.0, i)) - 20;
				econMachDes = ma > 880 ? 880 : ma < 750 ? 750 : ma;
			}
		}

		/**
		 * Copies only the listed fields. toc, eod, speed modes, selected speeds and
		 * rtaFixUtcDecaMinutes keep this object's values.
		 */
		void copy(Pred p) {
			sc.copy(p.sc);
			tod.copy(p.tod);
			dec1.copy(p.dec1);
			dec2.copy(p.dec2);

			rtaSuffix = p.rtaSuffix;
			stepToAlt = p.stepToAlt;
			rtaFixStr = p.rtaFixStr.toString();
			rtaFixHhMmm = p.rtaFixHhMmm;
			rtaTkofHhMmm = p.rtaTkofHhMmm;
			rtaMaxSpdCode = p.rtaMaxSpdCode;
			rtaIdx = p.rtaIdx;

			clbSpdTrans.spd = p.clbSpdTrans.spd;
			clbSpdTrans.status = p.clbSpdTrans.status;
			clbSpdTrans.alt = p.clbSpdTrans.alt;
			clbSpdRestr.spd = p.clbSpdRestr.spd;
			clbSpdRestr.status = p.clbSpdRestr.status;
			clbSpdRestr.alt = p.clbSpdRestr.alt;

			desSpdTrans.spd = p.desSpdTrans.spd;
			desSpdTrans.status = p.desSpdTrans.status;
			desSpdTrans.alt = p.desSpdTrans.alt;
			desSpdRestr.spd = p.desSpdRestr.spd;
			desSpdRestr.status = p.desSpdRestr.status;
			desSpdRestr.alt = p.desSpdRestr.alt;

			recmdTkofUtc = p.recmdTkofUtc;
			crzDecelAtTodNm = p.crzDecelAtTodNm;

			rtaTasAdd = p.rtaTasAdd;
		}
	}
}
