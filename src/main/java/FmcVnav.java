/**
 * Holds the vertical navigation state and logic: the flight phase (0 climb, 1 cruise, 2 descent),
 * transition altitudes, limit speeds, and two prediction sets. predA belongs to the active route.
 * predM belongs to the modified route (rteBody0), which getPred returns while an erase prompt is
 * shown. CDU entry methods usually stage values in the *New fields of predM and publish them with
 * sendGlob; readGlob parses a record back, clamps it and adopts the values. Periodic entry points
 * drive the rest: runModerato reads air data and runs monitor and phase detection, runLento
 * updates maximum altitudes and messages, and runLargo counts down wptDataCalcTimer and runs the
 * profile calculation. Pred.sendGlob and sendGlobVnavX return without writing unless
 * Network.notClient() holds, so one side publishes and the others read.
 */
class FmcVnav {
	/**
	 * Prediction set for the modified route. Entries made while a modification is pending, or that
	 * start one through FmcRte.setModL/setModR, write here before being published.
	 */
	static Pred predM = new Pred(Glob.qsFmcPredM);

	static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

	// VNAV phases:
	static final int CLB = 0;
	/**
	 * CRZ and DES continue the phase numbering that starts with CLB = 0. Most of the code compares
	 * phase against the literals 0, 1 and 2 rather than these names.
	 */
	static final int CRZ = 1;
	static final int DES = 2;

	static final String MOD = "MOD";
	static final String ACT = "ACT";
	static final String OUT = "___";
	static final int MAX_SC_AMO = 16;
	/**
	 * Crossover altitude that calcIasMachChangeOverAlt uses in cruise while the T/D is more than
	 * 50 nm ahead.
	 */
	static final int MACH_IAS_ALT = 28640;

	/**
	 * Default prediction record in the layout that Pred.readGlob parses. readGlob writes an
	 * identical literal back to its slot when parsing fails, so the next read starts from these
	 * defaults.
	 */
	static final String BLANKPRED = "xy_e-9999;250;0;0;0;-9.0;0.0;-9.0;0.0;-9.0;0.0;"
			+ "-9.0;0.0;-9.0;0.0;-9.0;0.0;0;-1;-1;0;100;n0;100;d0;100;n0;100;d0;eee;250;0;0;0;0;0;";
	/**
	 * Default for the shared VNAV record in the layout that readGlobVnavX parses. readGlobVnavX
	 * writes the same literal back when a parse fails.
	 */
	static final String BLANKX = "fnn0;18000;18000;0;349;";
	static final int MAX_IAS = 357;
	static final int EO_MAX_ALT_ADD = 1000;

	/**
	 * Values of crzAltRelativity. monitor sets -1, 0 or 1 from the aircraft altitude against
	 * predA.crzAlt with a 50 ft band, and sets 2 when an engine-out page is shown and the aircraft
	 * is above engOutMaxAlt + 50.
	 */
	static final int BELOW_CRZALT = -1;
	static final int AT_CRZALT = 0;
	static final int ABOVE_CRZALT = 1;
	static final int ABOVE_MAXEOALT = 2;

	/**
	 * Recomputed on every monitor pass. crzAltRelativityEx keeps the value last shown, so a change
	 * triggers a reprint of the VNAV pages.
	 */
	static int crzAltRelativity;
	static int crzAltRelativityEx;
	/**
	 * Maximum altitude for the current mode, recomputed in runLento. It is the engine-out maximum
	 * when an engine-out page is shown; otherwise it is the all-engine maximum, which a selected
	 * climb speed may lower further.
	 */
	static int currentModeMaxAlt = 45100;
	/**
	 * readGlobVnavX clamps a received phase to 0..2. The activate* methods set the phase and then
	 * publish it with sendGlobVnavX.
	 */
	static int phase;
	/**
	 * transBaro is derived in readGlobVnavX: transAlt in climb, transLvl in cruise and descent.
	 * copyTransitions fills both from the route unless the status is 'p'.
	 */
	static int transAlt;
	static int transLvl;
	static int transBaro;
	/**
	 * Set in runModerato. While recBaroElev is recorded, this is the real altitude minus
	 * recBaroElev; otherwise it is the aircraft height. Thrust reduction and flap acceleration
	 * compare against it.
	 */
	static int acftHeight;
	/**
	 * -9999 means no elevation is recorded. monitor records it above 100 kt during the takeoff
	 * phase, clears it below 80 kt on the ground, and also clears it in cruise or descent once
	 * both takeoff flags are off.
	 */
	static int recBaroElev;
	/**
	 * Descent speed published in the shared VNAV record. readGlobVnavX clamps it to 100..399, and
	 * setIdleStartIas and monitor cap their own values at 354.
	 */
	static int idleStartIas = 290;
	/**
	 * Set through setVrefP100. It is the floor for maxRateIas, for the climb minimum-speed check
	 * in calcClbPower, and the fallback target speed when no usable selected speed exists.
	 */
	static int vRefP100;
	/**
	 * Derived in setVrefP100 as the largest of vRefP100, the climb transition speed and 250,
	 * capped at 399.
	 */
	static int clbLimSpd = 250;
	/**
	 * Last target speed before the on-ground zeroing in monitor. A change triggers the VNAV page
	 * title reprint.
	 */
	static int titleSpd = 250;
	/**
	 * Always vRefP100 - VREF_DIF (20 kt) once setVrefP100 has run. Used as the selected climb
	 * speed after a go-around on the NG FMC.
	 */
	static int vRefP80 = 230;
	/**
	 * maxRateIas and maxRateMach come from calcClbAngleAndRate; the Mach is stored in thousandths,
	 * so 820 means M.820. maxAngleIas is kept 5 kt below maxRateIas.
	 */
	static int maxRateIas = 290;
	static int maxRateMach = 820;
	static int maxAngleIas = 290;
	/**
	 * Recomputed in runLento by getMaxAltEngOut. engOutMaxAltEx holds the value last shown on the
	 * climb and cruise pages.
	 */
	static int engOutMaxAlt = 29000;
	static int engOutMaxAltEx;
	/**
	 * Cruise thrust setting from calcCrzPower. crzN1 is used with engine model 0; crzEpr holds the
	 * rounded EPR for the other models, and crzEprNg holds EPR × 10 for the NG FMC.
	 */
	static int crzN1 = 900;
	static int crzEpr = 140;
	static int crzEprNg = 140;
	/**
	 * 'p' protects a transition value from being overwritten by copyTransitions. That method sets
	 * 'n' whenever it takes the value from the route.
	 */
	static char transAltStatus = 'n';
	static char transLvlStatus = 'n';

	/**
	 * Refreshed at the start of each runModerato from the available air data computer. acftMach is
	 * scaled by 1000, like the Mach fields of Pred.
	 */
	static float acftAlt;
	static float acftIas;
	static float acftMach;
	static boolean belowFirstSpdConstr;
	/**
	 * Takeoff flags. monitor sets both to true on the ground below cruise altitude and clears each
	 * one once its height or flap condition is met.
	 */
	static boolean belowFlapAccel;
	static boolean belowThrRed;
	/**
	 * Whether the T/D lay within 200 nm at the last runLargo. A change triggers the cruise page
	 * reprint.
	 */
	static boolean tod200;
	/**
	 * Speed-limited flag computed in monitor; limSpdOnEx holds the value last shown.
	 */
	static boolean limSpdOn;
	static boolean limSpdOnEx;
	/**
	 * True while the MCP speed window is open, that is, not blank. monitor tracks it for the page
	 * reprint.
	 */
	static boolean mcpSpdOn;
	static boolean fmcSelSpdOn;
	/**
	 * Encodes a pending profile calculation. A negative value (blank request) counts up to 0, a
	 * positive value counts down to 0, and startVnavCalcs runs at the crossing in runLargo. A
	 * negative value also makes isLegDataDashed report true.
	 */
	static int wptDataCalcTimer;
	/**
	 * When nonzero, isLegDataDashed reports true. runLargo counts it down and refreshes the legs,
	 * route data, VNAV and progress pages when it reaches 0.
	 */
	static int cduRefreshTimer;
	static int actStepToAlt;
	/**
	 * Last Routes.actWptEtaUpdCode seen by runLargo, used to redraw the RTA progress line only
	 * when the active waypoint ETA changes.
	 */
	static int actWptEtaUpdCode;
	/**
	 * RTA fixes are accepted only at route indexes in [firstCrzWptIdx, firstDesWptIdx). On a
	 * client, calcNextConstraints re-reads firstCrzWptIdx from its Glob slot.
	 */
	static int firstCrzWptIdx;
	static int firstDesWptIdx;
	/**
	 * Set to 20 on load and to 40 by startEarlyDesCaptureInhibTimer; runLento decrements it once
	 * per pass.
	 */
	static int earlyDesCaptureInhibTimer;
	static boolean isDesConstraintSet;
	/**
	 * isIdleDes is set by activateNormalDescent above the speed transition and by
	 * activateEarlyDescent, and cleared by terminateIdleDes.
	 */
	static boolean isIdleDes;
	static boolean isEarlyDesArmed;
	static boolean isEarlyDesAct;
	/**
	 * True while monitor is slowing the aircraft to a descent transition, restriction or waypoint
	 * limit. It is cleared once IAS falls below the target + 1 kt, and published as the first
	 * character of the shared VNAV record.
	 */
	static boolean isSpdTransitioning;
	static boolean isAltConflict;
	static boolean isCrzAltCaptureInhib;

	/**
	 * Idle descent vertical speed set by monitor in the descent phase; it is 0 when not in idle
	 * descent.
	 */
	static float idleDesVs;
	/**
	 * 0.05235987755982989 rad is 3 degrees, 1/60 turns knots into nm per minute, and dividing by
	 * 0.00016457883 (nm per foot) gives feet per minute. Example: at 480 kt ground speed, 480 ×
	 * 0.0524 / 60 / 0.000164579 is about 2548, so idleDesVs is about -2548 ft/min.
	 */
	static final float IDLE_DES_VS_FAC =
			(float) (Math.tan(0.05235987755982989) / 60.0 / 0.00016457883);

	static int largoSkip;
	static int badClockLoop;
	static int appPathDeg100;
	/**
	 * V2 and VR additives: 25/15 normally, and 10/0 in climb with engine-out climb mode or an
	 * engine failed, as set in runModerato. monitor checks v2add == 25 to tell the two takeoff
	 * cases apart.
	 */
	static int v2add = 25;
	static int vrAdd = 15;
	static float appVs;
	/**
	 * Route whose maximum altitude data runLento reads; it follows getVnavRteBody on each pass.
	 */
	static Routes.RteBody rteInUse;
	static int lowSide;
	static boolean allowVmo16;

	/**
	 * While positive, decideCaptureMcpOrFmc returns at once, keeping the previous capture
	 * altitude. activateNormalDescent sets it to 2 and runLento decrements it.
	 */
	static int mcpCaptCalcInhibTimer;

	/**
	 * A value of 1 makes runModerato reactivate the climb phase from cruise or descent. Entering a
	 * cruise altitude in descent, and a load with a passed E/D and a pending modification, set it
	 * to 2. readGlobVnavX resets it to 0.
	 */
	static int reClimbRequestPhase;
	/**
	 * While positive in cruise, runModerato subtracts Core.deltaModeratoAcc and activates normal
	 * descent when it reaches 0. A climb T/D crossing sets it to 10000 through activateCrzPhase.
	 */
	static float desPhaseActivationInhibitTimer;
	static boolean inCrzAcquire;
	/**
	 * Counts consecutive runLento passes that meet the approach conditions. The MCP speed window
	 * is unblanked on the ninth pass.
	 */
	static int mcpWdoOpener;
	static boolean clbPhaseRequested;
	/**
	 * The last active RTA, kept in the Glob slot qsPriorRta as "<fix>;<utc><suffix>". readGlob
	 * writes it, situLoadInit parses it, and restorePriorRta copies it into predM.
	 */
	static String priorRtaFix = "";
	static int priorRtaUtc;
	static char priorRtaSuffix;
	/**
	 * Lets the climb page stay visible outside the climb phase (isVnavClbVisible).
	 */
	static boolean crzAltMod;
	static boolean inhibTocDisplay;
	/**
	 * When positive, the index of a missed approach leg whose speed limit caps the climb speed in
	 * monitor. It also keeps the next altitude constraint active in calcNextConstraints past the
	 * first cruise waypoint.
	 */
	static int spdConstrInMissedAppIdx;

	/**
	 * A speed limit paired with an altitude and a status character. The code sets and tests 'n'
	 * (active), 'd' (deleted) and 'e', which monitor sets once the aircraft has passed the
	 * altitude. Every entry through set is clamped.
	 */
	static class SpdAlt {
		int spd = 100;
		int alt;
		char status = 'd';

		/**
		 * Clamps speed to 100..399 kt and altitude to -1005..45100 ft. Example: set(0, 0, 'd'), as
		 * readGlob uses to drop a descent restriction, stores spd 100, alt 0 and status 'd'.
		 */
		void set(int s, int a, char c) {
			spd = s < 100 ? 100 : s > 399 ? 399 : s;
			alt = a < -1005 ? -1005 : a > 45100 ? 45100 : a;
			status = c;
		}
	}

	/**
	 * One complete set of VNAV predictions and entries stored in Glob slot globIdx. Plain fields
	 * hold the adopted values and *New fields hold values staged by entries. sendGlob writes the
	 * staged values, and readGlob copies any changed value into both the plain field and its *New
	 * twin, then recalculates power and speeds.
	 */
	static class Pred {
		int globIdx;

		/**
		 * res1 is published first in the record. runLento sets it to 'c' when the T/C lies at or
		 * beyond the T/D and to 'x' otherwise. readGlob reads index 0 back into res1 and never
		 * reads res2.
		 */
		char res1 = 'x';
		char res2 = 'y';

		/**
		 * crzAlt of -9999 means no cruise altitude; readGlob passes that value through unclamped.
		 * stepToAlt of 0 means no step altitude is entered.
		 */
		int crzAlt;
		int crzAltNew;
		int stepToAlt;
		int scAmo;

		/**
		 * Selected speeds per phase: IAS in knots and Mach in thousandths. A Mach below 400 or an
		 * IAS below 100 counts as unused in monitor's speed choice, and readGlob clamps IAS to
		 * 0..400 and Mach to 0..990.
		 */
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

		/**
		 * Speed mode codes as used here: 'e' econ, 's' selected, 'o' and 'p' engine-out (auto and
		 * selected), 'r' long-range cruise, and 'q' engine-out long-range cruise.
		 */
		char clbSpdMode = 'e';
		char clbSpdModeNew = clbSpdMode;
		char crzSpdMode = 'e';
		char crzSpdModeNew = crzSpdMode;
		char desSpdMode = 'e';
		char desSpdModeNew = desSpdMode;

		/**
		 * Reused buffer for sendGlob; the method is synchronized because every call rebuilds the
		 * same builder.
		 */
		StringBuilder sb = new StringBuilder();

		/**
		 * Defaults until calcClbPower, calcCrzPower and calcDesPower run. Mach values are in
		 * thousandths. The *Ex fields are not written in this class.
		 */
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

		/**
		 * Copied from the cruise power calculation fcp whenever it reports different values; the
		 * cruise page is refreshed at the same time.
		 */
		int optAlt = 35000;
		int maxAltAllEng = 45000;

		/**
		 * Altitude at which the speed target switches from IAS to Mach. It is computed by
		 * calcIasMachChangeOverAlt and compared against acftAlt in monitor.
		 */
		float iasMachChangeOverAlt = 27000;

		/**
		 * Profile points published by sendGlob in this order: T/C, T/D, E/D, step climb, and two
		 * deceleration points. readGlob reads them in the same order.
		 */
		FmcVnavCalc.ProfilePoint toc = new FmcVnavCalc.ProfilePoint(1, "T/C");
		FmcVnavCalc.ProfilePoint tod = new FmcVnavCalc.ProfilePoint(2, "T/D");
		FmcVnavCalc.ProfilePoint eod = new FmcVnavCalc.ProfilePoint(0, "E/D");
		FmcVnavCalc.ProfilePoint sc = new FmcVnavCalc.ProfilePoint(0, "S/C");
		FmcVnavCalc.ProfilePoint dec1 = new FmcVnavCalc.ProfilePoint(0, "D1");
		FmcVnavCalc.ProfilePoint dec2 = new FmcVnavCalc.ProfilePoint(0, "D2");

		/**
		 * fullyDeleteRta sets it to 1 on the publishing side, and the next runModerato clears it.
		 */
		int rtaSpdTerminationRequestTimer;
		int recmdTkofUtc;
		float rtaTasAdd;
		float crzDecelAtTodNm;
		int todCrzAlt;
		int transDecelAlt;
		int restrDecelAlt;
		int wptDecelAlt;

		FmcCrzPower fcp = new FmcCrzPower();

		/**
		 * rtaFixHhMmm and rtaTkofHhMmm hold entered times as five-digit values, where -1 means no
		 * entry. The *UtcDecaMinutes fields hold the same times converted by Calc.getDecaMinutes.
		 */
		int rtaFixUtcDecaMinutes;
		int rtaFixHhMmm = -1;
		int rtaTkofUtcDecaMinutes;
		int rtaTkofHhMmm = -1;
		/**
		 * rtaMaxSpdCode 0 means the default maximum of M.880; any other value is Mach in
		 * thousandths, 100..990. rtaMaxMach follows it.
		 */
		int rtaMaxMach = 880;
		int rtaMaxSpdCode = 880;
		int rtaIdx;
		/**
		 * Lowercase 't', 'a' and 'b' mark a deleted RTA time (isRtaUtcDeleted). Uppercase 'T', 'A'
		 * and 'B' go with an entered time; deleteRtaUtc lowers them.
		 */
		char rtaSuffix = 't';
		String rtaFixStr = "";
		/**
		 * Display templates for the RTA page. readGlob and the CDU setters rebuild them whenever
		 * the underlying value changes.
		 */
		String rtaMaxSpdStr = ".880____________________-";
		String rtaTkofStr = "________________----.-Z_++++++++++++++++++++++-";
		SpdAlt clbSpdTrans = new SpdAlt();
		SpdAlt clbSpdRestr = new SpdAlt();
		SpdAlt desSpdTrans = new SpdAlt();
		SpdAlt desSpdRestr = new SpdAlt();
		/**
		 * Computed at the end of every readGlob. They decide whether initDescent and monitor apply
		 * the descent transition and restriction speeds.
		 */
		boolean useSpdTrans;
		boolean useSpdRestr;

		/**
		 * Binds the set to its Glob slot index; the qsFmcPredM and qsFmcPredA indexes are passed
		 * in the field initializers.
		 */
		Pred(int g) { globIdx = g; }

		/**
		 * Runs readGlob first, so the profile point and deceleration altitude resets below
		 * overwrite whatever the record supplied. The -9999 deceleration altitudes keep monitor's
		 * descent speed checks, which test acftAlt <= decelAlt, from firing before a profile is
		 * calculated.
		 */
		void situLoadInit() {
			readGlob();
			int qsIdx = globIdx;
			Glob.qs[qsIdx].isUpdated();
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

		/**
		 * Clears the fix, the time (0) and the suffix ('t'). On the publishing side it also sets
		 * rtaSpdTerminationRequestTimer. Unlike deleteRtaFixAndUtc, it does not touch the route's
		 * RTA speed segments.
		 */
		void fullyDeleteRta() {
			rtaFixStr = "";
			rtaFixHhMmm = 0;
			rtaSuffix = 't';
			rtaFixUtcDecaMinutes = 0;
			if (Network.notClient()) rtaSpdTerminationRequestTimer = 1;
		}
		/**
		 * Deletes the fix and time, and always clears the RTA speed segments of rteBody0,
		 * whichever set this is.
		 */
		void deleteRtaFixAndUtc() {
			rtaFixStr = "";
			deleteRtaUtc();
			FmcNg.deleteRtaCss(Routes.rteBody0);
		}
		/**
		 * Lowers the suffix so the time counts as deleted while the A/B choice survives: 'A'
		 * becomes 'a', 'B' becomes 'b', and any other value becomes 't'.
		 */
		void deleteRtaUtc() {
			if (rtaSuffix == 'A') rtaSuffix = 'a';
			else if (rtaSuffix == 'B') rtaSuffix = 'b';
			else rtaSuffix = 't';
		}
		/**
		 * An empty fix, or one that begins with '-', counts as deleted.
		 */
		boolean isRtaFixDeleted() {
			return rtaFixStr.isEmpty() || rtaFixStr.charAt(0) == '-';
		}
		boolean isRtaUtcDeleted() {
			return rtaSuffix == 't' || rtaSuffix == 'a' || rtaSuffix == 'b';
		}
		/**
		 * True when a prior RTA is stored, no modification is pending, the phase is not descent,
		 * and the current RTA lacks a fix or a time.
		 */
		boolean isRtaPriorToPromptOn() {
			return !priorRtaFix.isEmpty()
					&& !FmcVnav.isErasePromptDisplayed()
					&& phase != 2
					&& (isRtaUtcDeleted() || isRtaFixDeleted());
		}
		/**
		 * An RTA is active when both its time and its fix are present.
		 */
		boolean isRtaActive() {
			return !isRtaUtcDeleted() && !isRtaFixDeleted();
		}
		/**
		 * Running means active, and the RTA speed segment index of this set's route (rteBody0 for
		 * predM, actBody otherwise) is below 2.
		 */
		boolean isRtaRunning() {
			return !isRtaUtcDeleted() && !isRtaFixDeleted()
					&& (this == predM
					? Routes.rteBody0.rtaSegmentInLegs
					: Routes.actBody.rtaSegmentInLegs) < 2;
		}
		/**
		 * True when the RTA is active, not unable, and the gap between the RTA time and the
		 * predicted ETA exceeds 5 units. Suffix 'A' ignores a gap above +5 and 'B' ignores one
		 * below -5. While this holds, runLargo recalculates the profile on every pass.
		 */
		boolean isRtaSeaking() {
			int i = Calc.getDecaDayMinutesDiff(rtaFixUtcDecaMinutes, FmcVnavCalc.rtaEtaDecaMins);
			return isRtaActive() && !FmcVnavCalc.isRtaUnable
					&& (i > 5 && rtaSuffix != 'A' || i < -5 && rtaSuffix != 'B');
		}

		/**
		 * Prepares descent speeds at phase change. A mode other than 's' or 'e' is staged as econ.
		 * If the aircraft is already at or below the descent transition or restriction altitude,
		 * the mode is staged as selected at that speed. The restriction is checked second, so it
		 * wins when both apply. The staged values are then published.
		 */
		void initDescent() {
			if (desSpdMode != 's' && desSpdMode != 'e') desSpdModeNew = 'e';
			if (desSpdMode != 's') {
				if (useSpdTrans && acftAlt <= desSpdTrans.alt) {
					desSpdModeNew = 's';
					desSelIasNew = desSpdTrans.spd;
					desSelMachNew = 0;
				}
				if (useSpdRestr && acftAlt <= desSpdRestr.alt) {
					desSpdModeNew = 's';
					desSelIasNew = desSpdRestr.spd;
					desSelMachNew = 0;
				}
			}
			sendGlob(57);
		}

		/**
		 * Deletes an active RTA fix and time and publishes the change. startVnavCalcs calls it
		 * while ETAs are not displayed.
		 */
		void checkRtaClockOperative() {
			if (isRtaActive()) {
				deleteRtaFixAndUtc();
				sendGlob(58);
			}
		}

		/**
		 * Scans altitudes from 10500 ft upward in 270 ft steps and keeps the last one where the
		 * target IAS is still below the IAS equivalent of the target Mach. The result stays 10500
		 * if the first step already fails, and the last candidate is 44790. In cruise within 50 nm
		 * of the T/D, the descent speeds are used.
		 */
		void calcIasMachChangeOverAlt() {
			if (phase == 1 && !isTodWithin(50)) {
				iasMachChangeOverAlt = MACH_IAS_ALT;
				return; // in cruise only computed within 50 nm of T/D
			}
			float ia, ma;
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
			// Example: with 300 kt and M.800, the scan keeps climbing while 300 kt is less than
			// the IAS that M.800 gives at each altitude, and stops at the first altitude where it
			// no longer is.
			float i = 10500;
			for (int a = 10500; a < 45000; a += 270) {
				if (ia < Calc.getIas(a, ma)) i = a; else break;
			}
			iasMachChangeOverAlt = i;
		}

		/**
		 * Computes the econ climb IAS and Mach for the current weight, cost index and cruise
		 * altitude. With a fifth engine fitted, fixed values of 305 kt and M.780 are used instead.
		 */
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
				if (eIas < maxAngleIas) eIas = maxAngleIas;
				else {
					int mm5 = (int) FmcAppRef.maxManeuverSpdVnav;
					if (eIas > mm5) eIas = mm5;
				}
				econIasClb = eIas;
				// Econ Climb Spd (Mach) 
				float refAltOat = Calc.getIsaOat(crzAlt) + Aerodynamics.isaOatDev; 
				// Econ cruise TAS for this cost index at cruise altitude, truncated to whole
				// knots. Half of any positive ISA deviation is added before the value is converted
				// to Mach at the cruise altitude OAT.
				float nTas = (int) (FmcVnavCalc.getEconTasByCiFac(
						gwKg, crzAlt, FmcPerf.costIndex));
				if (Aerodynamics.isaOatDev > 0) nTas += Aerodynamics.isaOatDev * 0.5f;
				float nMach = Calc.getMach(nTas, refAltOat);
				// Not below max range cruise Mach
				float mrcMach = Calc.getMach(
						FmcVnavCalc.getEconTasByCiFac(gwKg, crzAlt, 0), refAltOat);
				// The headwind is applied before the floor at the cost-index-0 Mach, so a tailwind
				// cannot push the target below that floor. Example: 50 kt adds 0.005.
				nMach += FmcProgress2.hWindSpd * 0.0001f;
				if (nMach < mrcMach) nMach = mrcMach;
				// Check for minimum maneuvering speed
				float nIas = Calc.getIas(crzAlt, nMach);
				// The minimum is the maneuver IAS + 8 kt, but never below vRefP100. If the Mach
				// would give less IAS than that, the Mach is recomputed from the minimum IAS and
				// capped at 0.88.
				float minIas = FmcAppRef.getMinManeuverIas(crzAlt, gwKg) + 8;
				if (minIas < vRefP100) minIas = vRefP100;
				if (nIas < minIas) {
					nMach = (float) Calc.getMach(minIas,
							15 + Aerodynamics.isaOatDev, crzAlt);
					if (nMach > 0.88f) nMach = 0.88f;
				}
				econMachClb = Math.round(nMach * 1000);
			}
		}

		/**
		 * Runs the cruise power model and copies its optimum and maximum altitudes and cruise
		 * speeds. It also derives the thrust setting for the selected speed. Each CDU page part is
		 * redrawn only when its value changed.
		 */
		void calcCrzPower() {
			float gwKg = FmcPerf.grWeight / 2.2046225f;
			int n;
			float czEprNg;

			fcp.calculate(gwKg, crzAlt, acftAlt, phase, FmcProgress2.hWindSpd, FmcProgress2.xWindSpd,
					'0', isRtaRunning(), Aerodynamics.isaOatDev, this);

			if (optAlt != fcp.optAlt || maxAltAllEng != fcp.maxAlt) {
				optAlt = fcp.optAlt;
				maxAltAllEng = fcp.maxAlt;
				if (CduHub.anyCduHas(CduHub.pgVnavCrz)) CduHub.pg[CduHub.pgVnavCrz].processText4B();
			}
			float spdTas;
			// The thrust setting is evaluated at the MCP selected IAS, floored at the minimum
			// maneuver speed, plus 1.5 × the flap drag term. The result is converted to TAS for
			// the engine model.
			float si = AfdsFcc.selectedIas;
			if (si < FmcAppRef.minManeuverSpd) si = FmcAppRef.minManeuverSpd;
			// Speed for the thrust setting, with an allowance for drag
			si = (float) (si + Flaps.drag * 1.5);
			spdTas = (float) Calc.getTas(si, 15.0, Aerodynamics.oat, Aerodynamics.pressAlt);
			// Engine model 0 reports N1. Model 1 reports EPR floored at 101, and the other model
			// reports EPR floored at 111. With an engine-out cruise page shown, the thrust limit
			// target reference replaces the computed value.
			if (Option.engineModel == 0) {
				n = Math.round(Core.engCf6.getN1ForFmc(gwKg, Aerodynamics.pressAlt, spdTas));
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
					// The NG FMC keeps one more digit. Example: an EPR figure of 135.4 is stored
					// as 1354, while the other FMC would store 135.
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
			// The six speeds are copied together, and the cruise page is redrawn once, when any of
			// them differs.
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

		/**
		 * Econ descent IAS is 270 + round(70 × cost index factor); a factor of 0.5 gives 305 kt.
		 * The Mach is the Mach of that IAS at the T/D cruise altitude, minus 0.020, clamped to
		 * M.750..M.880.
		 */
		void calcDesPower() {
			// Econ Descent
			int ma;
			if (Aerodynamics.fifthEngine) {
				econIasDes = 290;
				econMachDes = 780;
			} else {
				econIasDes = 270 + Math.round(70.0f * FmcPerf.costIndexFac);
				// Uses the cruise altitude instead of the T/D altitude in descent, without an
				// active route, or when the T/D altitude lies outside 10000..45000 ft.
				int i = todCrzAlt;
				if (phase == 2 || !Routes.anyActiveRte
						|| i < 10000
						|| i > 45000) {
					i = crzAlt;
				}
				ma = (int) (1000 * Calc.getMach(econIasDes, 15.0, i)) - 20;
				econMachDes = ma > 880 ? 880 : ma < 750 ? 750 : ma;
			}
		}

		/**
		 * Copies the T/D, step climb and two deceleration points, the RTA entries, the four speed
		 * limits and a few profile values field by field. Cruise altitude, speed modes and
		 * selected speeds are left as they are.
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

        /**
         * Publishes this set as one semicolon-separated record that readGlob parses field by
         * field, so both methods must keep the same order. It writes the staged *New speed modes,
         * selected speeds and cruise altitude, so an entry takes effect only once readGlob adopts
         * it. Nothing is written on a client, while the loader is paused, or during a long-term
         * power-down.
         */
        synchronized void sendGlob(int debug) {

            if (Network.notClient() == false || Core.loaderPaused) {
                return;
            }
            if (FmcGlobal.longTermPowerDownInProgress) {
                return;
            }
            // The fixed 'e' at index 3 and the second and third numeric fields are the
            // short-format mode and speeds. readGlob uses them only when the extended tail after
            // the descent restriction is missing, and skips the fourth field, written as 1. Each
            // speed limit is written as "spd;" followed by the status character joined to the
            // altitude.
            sb.delete(0, sb.length())
                    .append(res1)
                    .append(res2)
                    .append(rtaSuffix)
                    .append('e')
                    .append(crzAltNew).append(';').append(0).append(';').append(0).append(';').append(1).append(';')
                    .append(stepToAlt).append(';')
                    .append(toc.lat).append(';').append(toc.lon).append(';')
                    .append(tod.lat).append(';').append(tod.lon).append(';')
                    .append(eod.lat).append(';').append(eod.lon).append(';')
                    .append(sc.lat).append(';').append(sc.lon).append(';')
                    .append(dec1.lat).append(';').append(dec1.lon).append(';')
                    .append(dec2.lat).append(';').append(dec2.lon).append(';')
                    .append(rtaFixStr).append(';').append(rtaFixHhMmm).append(';').append(rtaTkofHhMmm).append(';')
                    .append(rtaMaxSpdCode).append(';')
                    .append(clbSpdTrans.spd).append(';').append(clbSpdTrans.status).append(clbSpdTrans.alt).append(';')
                    .append(clbSpdRestr.spd).append(';').append(clbSpdRestr.status).append(clbSpdRestr.alt).append(';')
                    .append(desSpdTrans.spd).append(';').append(desSpdTrans.status).append(desSpdTrans.alt).append(';')
                    .append(desSpdRestr.spd).append(';').append(desSpdRestr.status).append(desSpdRestr.alt).append(';')
                    .append(clbSpdModeNew).append(crzSpdModeNew).append(desSpdModeNew).append(';')
                    .append(clbSelIasNew).append(';').append(clbSelMachNew).append(';')
                    .append(crzSelIasNew).append(';').append(crzSelMachNew).append(';')
                    .append(desSelIasNew).append(';').append(desSelMachNew).append(';');
            Glob.qs[globIdx].transfer(sb.toString(), 'w', 1);
        }

        /**
         * Parses this set's record, clamps every value, and adopts changed values into both the
         * plain and *New fields. It flags a profile recalculation when cruise altitude, speed
         * modes or selected speeds change. Any exception, such as a malformed number or a missing
         * separator, makes it print the trace and write the default record back, which the next
         * read then parses.
         */
        void readGlob() {
            String s = Glob.qs[globIdx].transfer(null, 'r', 0).toString();
            int i, nex, pre;
            float la, lo;
            int slIas;
            int slMach;
            int spd;
            int alt;
            char spdMd;
            boolean priorToOn;
            int desSpdRestrIdx;
            int v;
            boolean updProfileCalc = false;
            boolean inhibProfileCalc = false;
            String rtaS;

            try {
                // Index 1 is skipped. The mode character at index 3 matters only if the extended
                // tail is missing.
                res1 = s.charAt(0);
                rtaSuffix = s.charAt(2);
                spdMd = s.charAt(3);
                // crz SpdModes are set later in this method

                pre = 4;
                nex = s.indexOf(';', pre);
                i = Integer.parseInt(s.substring(pre, nex));
                // -9999 passes through as the no-cruise-altitude marker; every other value is
                // clamped to -1005..45100.
                if (i < -1005 && i != -9999) {
                    i = -1005;
                } else if (i > 45100) {
                    i = 45100;
                }
                if (crzAlt != i) {
                    crzAlt = i;
                    crzAltNew = i;
                    updProfileCalc = true;
                    // If active prediction:
                    if (this == predA) {
                        if (Network.notClient()) {
                            FmcGlobal.mem1.trans(true, false, 2048);
                        }
                        calcNextConstraints();
                        if (Core.cduL.page == CduHub.pg[CduHub.pgAtcAltRequestL]) {
                            Core.cduL.page.processAll();
                        }
                        if (Core.cduR.page == CduHub.pg[CduHub.pgAtcAltRequestR]) {
                            Core.cduR.page.processAll();
                        }
                    }
                }
                pre = nex + 1;
                nex = s.indexOf(';', pre);
                i = Integer.parseInt(s.substring(pre, nex));
                // Short-format selected IAS (0..400) and Mach (0..990), held in locals until the
                // extended tail is known to be missing.
                if (i < 0) {
                    i = 0;
                } else if (i > 400) {
                    i = 400;
                }
                slIas = i;

                pre = nex + 1;
                nex = s.indexOf(';', pre);
                i = Integer.parseInt(s.substring(pre, nex));
                if (i < 0) {
                    i = 0;
                } else if (i > 990) {
                    i = 990;
                }
                slMach = i;

                // Skip next value
                pre = nex + 1;
                // The skipped field is the constant 1 that sendGlob writes after the two
                // short-format speeds.
                nex = s.indexOf(';', pre);
                pre = nex + 1;
                nex = s.indexOf(';', pre);

                i = Integer.parseInt(s.substring(pre, nex));
                if (i < 0) {
                    i = 0;
                } else if (i > 45100) {
                    i = 45100;
                }
                stepToAlt = i;

                // Six latitude/longitude pairs follow, in the fixed order T/C, T/D, E/D, step
                // climb, D1, D2.
                pre = nex + 1;
                nex = s.indexOf(';', pre);
                la = Float.parseFloat(s.substring(pre, nex));
                pre = nex + 1;
                nex = s.indexOf(';', pre);
                lo = Float.parseFloat(s.substring(pre, nex));
                toc.readLaLo(la, lo);

                pre = nex + 1;
                nex = s.indexOf(';', pre);
                la = Float.parseFloat(s.substring(pre, nex));
                pre = nex + 1;
                nex = s.indexOf(';', pre);
                lo = Float.parseFloat(s.substring(pre, nex));
                tod.readLaLo(la, lo);

                pre = nex + 1;
                nex = s.indexOf(';', pre);
                la = Float.parseFloat(s.substring(pre, nex));
                pre = nex + 1;
                nex = s.indexOf(';', pre);
                lo = Float.parseFloat(s.substring(pre, nex));
                eod.readLaLo(la, lo);

                pre = nex + 1;
                nex = s.indexOf(';', pre);
                la = Float.parseFloat(s.substring(pre, nex));
                pre = nex + 1;
                nex = s.indexOf(';', pre);
                lo = Float.parseFloat(s.substring(pre, nex));
                sc.readLaLo(la, lo);

                pre = nex + 1;
                nex = s.indexOf(';', pre);
                la = Float.parseFloat(s.substring(pre, nex));
                pre = nex + 1;
                nex = s.indexOf(';', pre);
                lo = Float.parseFloat(s.substring(pre, nex));
                dec1.readLaLo(la, lo);

                pre = nex + 1;
                nex = s.indexOf(';', pre);
                la = Float.parseFloat(s.substring(pre, nex));
                pre = nex + 1;
                nex = s.indexOf(';', pre);
                lo = Float.parseFloat(s.substring(pre, nex));
                dec2.readLaLo(la, lo);

                pre = nex + 1;
                nex = s.indexOf(';', pre);
                priorToOn = false;
                // A leading '-' is stepped over when the field has more than two characters, so
                // the waypoint lookup sees the bare identifier.
                if (pre < nex - 2 && s.charAt(pre) == '-') {
                    pre++;
                }
                // Fields longer than 7 characters, single-character fields, or no active route
                // delete the RTA entirely. Otherwise the identifier must match a waypoint of this
                // set's route (rteBody0 for predM, actBody otherwise), or the RTA is deleted as
                // well.
                if (nex - pre > 7 || nex == pre + 1 || Routes.anyActiveRte == false) {
                    // Invalid entry or no active route
                    fullyDeleteRta();
                } else {
                    rtaS = s.substring(pre, nex);
                    v = FmcValidEntry.getRteWptIdxByString(this == predM ? Routes.rteBody0 : Routes.actBody,rtaS);
                    if (v > 0) {
                        rtaIdx = v;
                        rtaFixStr = rtaS;
                    } else {
                        rtaIdx = 0;
                        fullyDeleteRta();
                    }
                }
                pre = nex + 1;
                nex = s.indexOf(';', pre);
                i = Integer.parseInt(s.substring(pre, nex));
                rtaFixHhMmm = i;
                // The time is adopted as received, without range checks; only the deca-minute form
                // is derived from it.
                rtaFixUtcDecaMinutes = Calc.getDecaMinutes(i);

                // Store active RTA as prior RTA:
                if (isRtaActive() && this == predA && Network.notClient()) {
                    // Keeps the active RTA as the prior RTA in "<fix>;<utc><suffix>" form.
                    // situLoadInit parses this format back and restorePriorRta reuses it.
                    String pr = rtaFixStr + ';' + rtaFixHhMmm + rtaSuffix;
                    Glob.qs[Glob.qsPriorRta].transfer(pr, 'w', 1);
                    priorRtaFix = rtaFixStr.toString();
                    priorRtaUtc = rtaFixHhMmm;
                    priorRtaSuffix = rtaSuffix;
                }

                pre = nex + 1;
                nex = s.indexOf(';', pre);
                i = Integer.parseInt(s.substring(pre, nex));
                // A takeoff time is accepted only with an active route, on the ground, and when
                // FmcValidEntry.utc5 accepts it. Otherwise an existing time is cleared, and
                // nothing changes if none was set.
                if (Routes.anyActiveRte && Aerodynamics.ground && FmcValidEntry.utc5(i)) {
                    rtaTkofHhMmm = i;
                    rtaTkofStr = "________________" + Expression.zulu00000(i) + "Z_++++++++++++++++++++++-";
                    rtaTkofUtcDecaMinutes = Calc.getDecaMinutes(i);
                } else if (rtaTkofHhMmm >= 0) {
                    // No valid takeoff time:
                    rtaTkofHhMmm = -1;
                    rtaTkofUtcDecaMinutes = 0;
                    rtaTkofStr = "________________----.-Z_++++++++++++++++++++++-";
                }

                // Max. RTA spd.
                pre = nex + 1;
                nex = s.indexOf(';', pre);
                i = Integer.parseInt(s.substring(pre, nex));
                // A nonzero code below 100 becomes 100, and anything above 990 becomes 990. 0
                // keeps the default M.880 text; any other value is shown as "." plus the code, so
                // 850 shows as ".850".
                if (i != 0 && i < 100) {
                    i = 100;
                } else if (i > 990) {
                    i = 990;
                }
                if (rtaMaxSpdCode != i) {
                    rtaMaxSpdCode = i;

                    if (rtaMaxSpdCode == 0) {
                        // equals M0.880
                        rtaMaxMach = 880;
                        rtaMaxSpdStr = ".880____________________-";
                    } else {
                        rtaMaxMach = rtaMaxSpdCode;
                        rtaMaxSpdStr = "." + i + "____________________";
                    }
                }

                // Climb trans spd.
                pre = nex + 1;
                nex = s.indexOf(';', pre);
                spd = Integer.parseInt(s.substring(pre, nex));
                pre = nex + 1;
                nex = s.indexOf(';', pre);
                // The altitude field starts with the status character, for example "n10000", so
                // parsing starts one character later and the character itself is passed as the
                // status.
                alt = Integer.parseInt(s.substring(pre + 1, nex));
                clbSpdTrans.set(spd, alt, s.charAt(pre));
                // Climb restr. spd.:
                pre = nex + 1;
                nex = s.indexOf(';', pre);
                spd = Integer.parseInt(s.substring(pre, nex));
                pre = nex + 1;
                nex = s.indexOf(';', pre);
                alt = Integer.parseInt(s.substring(pre + 1, nex));
                clbSpdRestr.set(spd, alt, s.charAt(pre));
                // Restr. at or above crz. alt. is deleted
                if (this == predA && clbSpdRestr.status == 'n' && clbSpdRestr.alt >= crzAlt) {
                    clbSpdRestr.status = 'd';
                }

                // Descent trans spd.
                pre = nex + 1;
                nex = s.indexOf(';', pre);
                spd = Integer.parseInt(s.substring(pre, nex));
                pre = nex + 1;
                nex = s.indexOf(';', pre);
                alt = Integer.parseInt(s.substring(pre + 1, nex));
                desSpdTrans.set(spd, alt, s.charAt(pre));

                // Descent restr. spd.:
                pre = nex + 1;
                nex = s.indexOf(';', pre);
                spd = Integer.parseInt(s.substring(pre, nex));
                pre = nex + 1;
                nex = s.indexOf(';', pre);
                alt = Integer.parseInt(s.substring(pre + 1, nex));
                // The descent restriction is parsed here but stored only after the selected speeds
                // are known, because its deletion depends on desSelIas. The index of its status
                // character is kept for that step.
                desSpdRestrIdx = pre;

                // Extended format with separate spd. modes and sel. speeds:
                if (s.length() > nex + 15) {
                    nex++;
                    if (clbSpdMode != s.charAt(nex)) {
                        clbSpdMode = s.charAt(nex);
                        clbSpdModeNew = clbSpdMode;
                        updProfileCalc = true;
                    }
                    nex++;
                    if (crzSpdMode != s.charAt(nex)) {
                        crzSpdMode = s.charAt(nex);
                        crzSpdModeNew = crzSpdMode;
                        updProfileCalc = true;
                    }
                    nex++;
                    if (desSpdMode != s.charAt(nex)) {
                        desSpdMode = s.charAt(nex);
                        desSpdModeNew = desSpdMode;
                        updProfileCalc = true;
                    }

                    // Skips the ';' that follows the three mode characters.
                    pre = nex + 2;
                    nex = s.indexOf(';', pre);
                    i = Integer.parseInt(s.substring(pre, nex));
                    if (i < 0) {
                        i = 0;
                    } else if (i > 400) {
                        i = 400;
                    }
                    if (clbSelIas != i) {
                        clbSelIas = i;
                        clbSelIasNew = i;
                        updProfileCalc = true;
                    }

                    pre = nex + 1;
                    nex = s.indexOf(';', pre);
                    i = Integer.parseInt(s.substring(pre, nex));
                    if (i < 0) {
                        i = 0;
                    } else if (i > 990) {
                        i = 990;
                    }
                    if (clbSelMach != i) {
                        clbSelMach = i;
                        clbSelMachNew = i;
                        updProfileCalc = true;
                    }

                    pre = nex + 1;
                    nex = s.indexOf(';', pre);
                    i = Integer.parseInt(s.substring(pre, nex));
                    if (i < 0) {
                        i = 0;
                    } else if (i > 400) {
                        i = 400;
                    }
                    if (crzSelIas != i) {
                        crzSelIas = i;
                        crzSelIasNew = i;
                        updProfileCalc = true;
                    }

                    pre = nex + 1;
                    nex = s.indexOf(';', pre);
                    i = Integer.parseInt(s.substring(pre, nex));
                    if (i < 0) {
                        i = 0;
                    } else if (i > 990) {
                        i = 990;
                    }
                    if (crzSelMach != i) {
                        crzSelMach = i;
                        crzSelMachNew = i;
                        updProfileCalc = true;
                    }

                    pre = nex + 1;
                    nex = s.indexOf(';', pre);
                    i = Integer.parseInt(s.substring(pre, nex));
                    if (i < 0) {
                        i = 0;
                    } else if (i > 400) {
                        i = 400;
                    }
                    if (desSelIas != i) {
                        // A descent selected IAS change from above 240 kt to 240 kt or less sets
                        // inhibProfileCalc. The recalculation is then scheduled without blanking
                        // the leg data.
                        if (phase == 2 && i <= 240 && desSelIas > 240) {
                            inhibProfileCalc = true;
                        }
                        desSelIas = i;
                        desSelIasNew = i;
                        updProfileCalc = true;
                    }

                    pre = nex + 1;
                    nex = s.indexOf(';', pre);
                    i = Integer.parseInt(s.substring(pre, nex));
                    if (i < 0) {
                        i = 0;
                    } else if (i > 990) {
                        i = 990;
                    }
                    if (desSelMach != i) {
                        desSelMach = i;
                        desSelMachNew = i;
                        updProfileCalc = true;
                    }
                } else {
                    // Short format: the single mode character and the single IAS/Mach pair apply
                    // to climb, cruise and descent alike.
                    if (clbSpdMode != spdMd) {
                        clbSpdMode = spdMd;
                        clbSpdModeNew = clbSpdMode;
                        updProfileCalc = true;
                    }
                    if (crzSpdMode != spdMd) {
                        crzSpdMode = spdMd;
                        crzSpdModeNew = crzSpdMode;
                        updProfileCalc = true;
                    }
                    if (desSpdMode != spdMd) {
                        desSpdMode = spdMd;
                        desSpdModeNew = desSpdMode;
                        updProfileCalc = true;
                    }
                    if (clbSelIas != slIas) {
                        clbSelIas = slIas;
                        clbSelIasNew = slIas;
                        updProfileCalc = true;
                    }
                    if (clbSelMach != slMach) {
                        clbSelMach = slMach;
                        clbSelMachNew = slMach;
                        updProfileCalc = true;
                    }
                    if (crzSelIas != slIas) {
                        crzSelIas = slIas;
                        crzSelIasNew = slIas;
                        updProfileCalc = true;
                    }
                    if (crzSelMach != slMach) {
                        crzSelMach = slMach;
                        crzSelMachNew = slMach;
                        updProfileCalc = true;
                    }
                    if (desSelIas != slIas) {
                        if (phase == 2 && slIas <= 240 && desSelIas > 240) {
                            inhibProfileCalc = true;
                        }
                        desSelIas = slIas;
                        desSelIasNew = slIas;
                        updProfileCalc = true;
                    }
                    if (desSelMach != slMach) {
                        desSelMach = slMach;
                        desSelMachNew = slMach;
                        updProfileCalc = true;
                    }
                }
                // Delete des. restr. if sel. speed in descent is not above it
                if (phase == 2 && desSpdMode == 's' && desSelIas > 0 && desSelIas <= spd) {
                    desSpdRestr.set(0, 0, 'd');
                } else {
                    desSpdRestr.set(spd, alt, s.charAt(desSpdRestrIdx));
                }
                // SpdTrans:
                useSpdTrans = (desSpdTrans.status != 'd')
                        && (desSpdRestr.status == 'd'
                        || (desSpdRestr.alt < desSpdTrans.alt && desSpdRestr.spd < desSpdTrans.spd)
                        || (desSpdRestr.alt > desSpdTrans.alt && desSpdRestr.spd > desSpdTrans.spd));
                useSpdRestr = desSpdRestr.status != 'd';

                // Recalculate profile data:
                if (updProfileCalc == true) {
                    // The cruise power runs before the climb and descent power calculations, and
                    // calcIasMachChangeOverAlt runs last because it reads the econ speeds just
                    // computed. A pending alternate recalculation is brought forward to at most
                    // 500.
                    startWptDataCalcTimer(!inhibProfileCalc, 8);
                    calcCrzPower();
                    calcClbPower();
                    calcDesPower();
                    calcIasMachChangeOverAlt();

                    if (FmcNg.altnRecalcTimer > 500) {
                        FmcNg.altnRecalcTimer = 500;
                    }
                }
                if (this == predA) {
                    // On the publishing side, a changed cruise altitude is written into the
                    // performance init record by replacing the text between its first 'd' and
                    // first 'e'.
                    if (Network.notClient() && FmcPerf.crzAlt != crzAlt) {
                        StringBuilder e = new StringBuilder(Glob.qs[Glob.qsFmcPerfInit].transfer(null, 'r', 0));
                        e.replace(e.indexOf("d") + 1, e.indexOf("e"), Integer.toString(crzAlt));
                        Glob.qs[Glob.qsFmcPerfInit].transfer(e.toString(), 'w', 1);
                    }
                    // monitor runs here for the active set, so speed targets react to new entries
                    // without waiting for runModerato.
                    if (!Core.loaderPaused) {
                        monitor();
                    }
                }
                FmcRte.refreshRteCdus();
            } catch (Exception ex) {
                ex.printStackTrace();
                Glob.qs[globIdx].transfer("xy_e-9999;250;0;0;0;-9.0;0.0;-9.0;0.0;-9.0;0.0;-9.0;0.0;-9.0;0.0;-9.0;0.0;0;-1;-1;0;100;n0;100;d0;100;n0;100;d0;eee;250;0;0;0;0;0;", 'w', 1);
            }
        }

        void ensureTocOnCurvedTransit() {
            toc.sevenSkip = 2;
        }

        /**
         * Updates the profile points and the fix info pages on the publishing side, when no
         * positive calculation countdown is pending and the active route has more than 3 legs. On
         * the ground only the T/C is updated.
         */
        void runLento() {
            if (Network.notClient()) {
                if (wptDataCalcTimer <= 0 && Routes.anyActiveRte && Routes.actBody.legsAmo > 3) {
                    toc.runLentoIfActRte();
                    if (!Aerodynamics.ground) {
                        tod.runLentoIfActRte();
                        eod.runLentoIfActRte();
                        sc.runLentoIfActRte();
                        dec1.runLentoIfActRte();
                        dec2.runLentoIfActRte();
                    }
                    FmcFixInfo.page1.ea.runLentoIfActRte();
                    FmcFixInfo.page2.ea.runLentoIfActRte();
                    if (Option.ngFmc) {
                        FmcFixInfo.page3.ea.runLentoIfActRte();
                        FmcFixInfo.page4.ea.runLentoIfActRte();
                    }
                }
            }
        }

        /**
         * Re-reads the record only when its slot reports an update. The RTA speed termination
         * request lasts a single moderato cycle.
         */
        void runModerato() {
            if (Glob.qs[globIdx].isUpdated()) {
                readGlob();
            }
            if (rtaSpdTerminationRequestTimer > 0) {
                rtaSpdTerminationRequestTimer = 0;
            }
        }
	}

    /**
     * Prediction set for the active route. Entries made without an active route, and most
     * flight-driven changes, write to it directly.
     */
    static Pred predA = new Pred(Glob.qsFmcPredA);
    /**
     * Set to 10 by terminateIdleDes; runLento reduces it by the simulation speed factor on each
     * pass.
     */
    static float terminateIdleDesTimer = 0.0F;

    /**
     * Bit 0x01 requests the maximum altitude check for the left CDU and bit 0x02 for the right.
     * runLento consumes the bits and resets them to 0.
     */
    static int maxAltMsgTest;
    /**
     * Makes setUnableCrzAltMsg post its message once. It is reset on load and whenever
     * readGlobVnavX sees a phase above climb.
     */
    static boolean unableCrzAltMsgDone;
    /**
     * Gross weight at the last weight-triggered recalculation; changes of more than 1000 are
     * needed to schedule another.
     */
    static float gwEx;

    /**
     * Rebuilds the VNAV state after a situation load. Air data altitude and height are set before
     * readGlobVnavX, because that method runs the power calculations and monitor. Both prediction
     * sets are read before the prior RTA and the re-climb request are restored.
     */
    static void situLoadInit() {
        readGlobVnavTarg();

        Glob.qs[Glob.qsVnavDesTrg].isUpdated();

        FmcVnavCalc.situLoadInit();
        FmcVnavDes.situLoadInit();
        acftAlt = Aerodynamics.altitudeReal;
        acftHeight = (int) Aerodynamics.height;

        // Read new globals
        readGlobVnavX();
        FmcVnavDes.readGlobFoca();
        Glob.qs[Glob.qsFmcDesFoca].isUpdated();
        predA.situLoadInit();
        predM.situLoadInit();

        // With the E/D already passed, a pending modification and a cruise altitude entered, the
        // load arms a re-climb request (value 2).
        if (FmcVnavCalc.eodPassedtimer > 0 && isErasePromptDisplayed()) {
            if (predM.crzAlt > -9999) {
                reClimbRequestPhase = 2;
            }
        }
        Glob.qs[Glob.qsFmcVnavX].isUpdated();

        cduRefreshTimer = 2;
        rteInUse = Routes.rteBody0;
        tod200 = false;
        earlyDesCaptureInhibTimer = 20;
        firstCrzWptIdx = Glob.qi[Glob.qiFirstCrzWptIdx].transfer(0, 'r', 0);
        desPhaseActivationInhibitTimer = 0f;
        unableCrzAltMsgDone = false;
        mcpWdoOpener = 0;
        clbPhaseRequested = false;
        terminateIdleDesTimer = 0f;
        // Stored prior RTA: "<fix>;<utc><suffix>"
        String s = Glob.qs[Glob.qsPriorRta].transfer(null, 'r', 0);
        priorRtaFix = "";
        // Expects "<fix>;<utc><suffix>". Example: "ABC;12345T" gives fix "ABC", time 12345 and
        // suffix 'T'. A string without ';' after the first character leaves priorRtaFix empty.
        if (s.length() > 0) {
            int i = s.indexOf(';');
            if (i > 0) {
                try {
                    priorRtaFix = s.substring(0, i);
                    priorRtaUtc = Integer.parseInt(s.substring(i + 1, s.length() - 1));
                    priorRtaSuffix = s.charAt(s.length() - 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Redraws the parts of the third progress page that change between air and ground.
     */
    static void situSafeAirGround() {
        if (CduHub.anyCduHas(CduHub.pgProgress33)) {
            CduHub.pg[CduHub.pgProgress33].processText1B();
            CduHub.pg[CduHub.pgProgress33].processText2B();
            CduHub.pg[CduHub.pgProgress33].processText3s();
            CduHub.pg[CduHub.pgProgress33].processText3B();
        }
    }

    /**
     * Drops the stored prior RTA once its fix is no longer found at index 2 or beyond in the
     * active route.
     */
    static void checkPriorRta() {
        if (!priorRtaFix.isEmpty()) {
            int v = FmcValidEntry.getRteWptIdxByString(Routes.actBody, priorRtaFix);
            if (v < 2) {
                Glob.qs[Glob.qsPriorRta].transfer("", 'w', 1);
                priorRtaFix = "";
            }
        }
    }

    /**
     * True when the active set has a step climb point at leg index 2 or later, less than d nm
     * ahead, and FmcVnavCalc.isNone is false.
     */
    static boolean withinStepClbDist(int d) {
        Pred p = predA;
        return p.sc.legIdx >= 2 && p.sc.totalToGo < d && !FmcVnavCalc.isNone;
    }

    ///////////////////////////////////////////////////////////////////////////////

    // Vnav page variant checks

    static int getStepClbAlt() {
        // Altitude for the cruise page STEP TO line, or 0 when the line is hidden or nothing
        // applies. An entered step altitude comes first, then the next step altitude found in the
        // legs, then the step climb point's target altitude.
        Pred p = getPred();
        if (isVnavCrzVisible() && isStepToDisplayed() && !isErasePromptDisplayed() && crzAltRelativity != 2) {
            if (p.stepToAlt > 0) {
                return p.stepToAlt;
            } else if (p.sc.legIdx == 0 && FmcVnavCalc.nextStepAltInLegs == -9999) {
                return 0;
            } else if (FmcVnavCalc.nextStepAltInLegs != -9999) {
                return FmcVnavCalc.nextStepAltInLegs;
            } else {
                return p.sc.targAlt;
            }
        } else {
            return 0;
        }
    }

    /**
     * Editable requires an active route, an RTA fix on the given set, and ETAs on display.
     */
    static boolean isRtaEditable(Pred p) {
        return Routes.anyActiveRte
                && !p.isRtaFixDeleted()
                && Routes.etaDisplayed;
    }

    /**
     * The RTA page is blank without an active route or ETAs, with a fifth engine, or while the
     * engine-out page for the current phase is shown.
     */
    static boolean isRtaBlank() {
        return !Routes.anyActiveRte
                || !Routes.etaDisplayed
                || Aerodynamics.fifthEngine
                || isEngOutPageDisplayed(phase);
    }

    /**
     * Routes other than route 0 and the active route always show dashes. Otherwise dashes appear
     * while a CDU refresh is pending, a blanking recalculation is pending, or VNAV performance
     * data is unavailable.
     */
    static boolean isLegDataDashed(Routes.RteBody r) {
        if (r.rteLink.rteId != 0 && r.rteLink.rteId != FmcRte.rteActive) {
            return true;
        } else {
            return cduRefreshTimer > 0 || wptDataCalcTimer < 0 || !FmcPerf.isVnavPerfAvail();
        }
    }

    /**
     * Same test that monitor uses to apply clbLimSpd: an active climb transition, and a climb
     * restriction that is inactive or lies below the transition altitude.
     */
    static boolean useOrigSpdTrans() {
        Pred p = getPred();
        return p.clbSpdTrans.status == 'n'
                && (p.clbSpdRestr.status != 'n' || p.clbSpdRestr.alt < p.clbSpdTrans.alt);
    }

    /**
     * The climb page needs an active route, a cruise altitude, performance data, and either the
     * climb phase or a pending cruise altitude modification.
     */
    static boolean isVnavClbVisible() {
        return Routes.anyActiveRte && getPred().crzAlt != -9999 && (phase == 0 || crzAltMod) && FmcPerf.isVnavPerfAvail();
    }

    static boolean isVnavCrzVisible() {
        return Routes.anyActiveRte && FmcPerf.isVnavPerfAvail();
    }

    static boolean isVnavDesVisible() {
        if (!Routes.anyActiveRte) {
            return false;
        } else {
            return FmcPerf.isVnavPerfAvail();
        }
    }

    /**
     * Engine-out climb uses modes 'o' and 'p'; engine-out cruise adds 'q'. The descent phase never
     * reports an engine-out page. The modified set is consulted while a modification is pending.
     */
    static boolean isEngOutPageDisplayed(int ph) {
        if (ph == 0) {
            if (isErasePromptDisplayed()) {
                return predM.clbSpdMode == 'o' || predM.clbSpdMode == 'p';
            } else {
                return predA.clbSpdMode == 'o' || predA.clbSpdMode == 'p';
            }
        } else if (ph == 1) {
            if (isErasePromptDisplayed()) {
                return predM.crzSpdMode == 'o' || predM.crzSpdMode == 'p' || predM.crzSpdMode == 'q';
            } else {
                return predA.crzSpdMode == 'o' || predA.crzSpdMode == 'p' || predA.crzSpdMode == 'q';
            }
        } else {
            return false;
        }
    }

    static boolean isEngOutClb() {
        if (isErasePromptDisplayed()) {
            return predM.clbSpdMode == 'o' || predM.clbSpdMode == 'p';
        } else {
            return predA.clbSpdMode == 'o' || predA.clbSpdMode == 'p';
        }
    }

    /**
     * A pending modification shows as route 0 in view on either CDU.
     */
    static boolean isErasePromptDisplayed() {
        return FmcRte.rteInViewR == 0 || FmcRte.rteInViewL == 0;
    }

    /**
     * Hidden in descent and within 200 nm of the T/D, and otherwise shown only when a step size or
     * a step altitude in the legs exists.
     */
    static boolean isStepToDisplayed() {
        return (FmcPerf.getStepSize() != 0 || FmcVnavCalc.nextStepAltInLegs != -9999) && phase != 2 && !isTodWithin(200);
    }

    /**
     * A T/D leg index of 0 means no T/D is predicted.
     */
    static boolean isTodWithin(int nm) {
        return predA.tod.legIdx > 0 && predA.tod.totalToGo <= nm;
    }

    static Routes.RteBody getVnavRteBody() {
        return isErasePromptDisplayed() ? FmcRte.rte0.rteBody : Routes.actBody;
    }

    static Pred getPred() {
        return isErasePromptDisplayed() ? predM : predA;
    }

    /**
     * Copies the stored prior RTA into the modified set, starting a modification if none is
     * pending. On the NG FMC the cruise speed becomes econ unless a speed segment exists, in which
     * case manageEconCss takes over. Header bit 12288 is 4096 + 8192, the bits that the fix and
     * time entries set.
     */
    static void restorePriorRta() {
        if (!isErasePromptDisplayed()) {
            FmcRte.setModL();
            FmcRte.setModR();
        }
        predM.rtaFixStr = priorRtaFix.toString();
        predM.rtaFixHhMmm = priorRtaUtc;
        predM.rtaSuffix = priorRtaSuffix;
        if (!Option.ngFmc) {
            predM.crzSpdModeNew = 'e';
        } else if (Routes.rteBody0.speedSegmIdx1 == 0) {
            predM.crzSpdModeNew = 'e';
        } else {
            FmcNg.manageEconCss();
        }
        FmcNg.setHeadBit(12288);
        predM.sendGlob(1);
        startWptDataCalcTimer(false, 10);
    }

    /**
     * A null entry deletes the fix. If the time is already deleted, the current set is changed and
     * published directly, without starting a modification. Otherwise the fix and time are deleted
     * in predM under a modification. A fix is accepted only between the first cruise and first
     * descent waypoints, and not where a course-from leg follows.
     */
    static boolean setRtaFixByCdu(StringBuilder sb) {
        Pred p = getPred();
        if (sb == null) {
            boolean isErasedOn = false;
            boolean on;
            if (isErasePromptDisplayed()) {
                isErasedOn = true;
                on = !predM.isRtaFixDeleted();
            } else {
                on = !predA.isRtaFixDeleted();
            }
            if (on) {
                // With only a fix present there is no RTA running, so the active set may be edited
                // in place. A recalculation is scheduled only when the change went to predM.
                if (p.isRtaUtcDeleted()) {
                    p.deleteRtaFixAndUtc();
                    p.sendGlob(320200610);
                    if (isErasePromptDisplayed()) {
                        startWptDataCalcTimer(false, 20200610);
                        FmcNg.setHeadBit(4096);
                    }
                } else {
                    if (!isErasedOn) {
                        FmcRte.setModL();
                        FmcRte.setModR();
                    }
                    predM.deleteRtaFixAndUtc();
                    predM.sendGlob(2);
                    startWptDataCalcTimer(false, 25);
                    FmcNg.setHeadBit(4096);
                }
            }
            return true;
        } else {
            String s = sb.toString();
            Routes.RteBody r = getVnavRteBody();
            int v = FmcValidEntry.getRteWptIdxByString(r, s);
            // Only cruise waypoints are accepted
            if (v < firstCrzWptIdx || v >= firstDesWptIdx) {
                return false;
            } else if (r.hasAnyCrsFrom(v)) {
                return false;
            } else {
                if (p.isRtaUtcDeleted()) {
                    p.rtaFixStr = s;
                    p.deleteRtaUtc();
                    p.sendGlob(320200611);
                    if (isErasePromptDisplayed()) {
                        startWptDataCalcTimer(false, 20200611);
                        FmcNg.setHeadBit(4096);
                    }
                } else {
                    if (!isErasePromptDisplayed()) {
                        FmcRte.setModL();
                        FmcRte.setModR();
                    }
                    predM.rtaFixStr = s;
                    predM.deleteRtaUtc();
                    predM.sendGlob(3);
                    startWptDataCalcTimer(false, 26);
                    FmcNg.setHeadBit(4096);
                }
                return true;
            }
        }
    }

    /**
     * A null entry deletes the time. A single 'A' or 'B' changes the suffix of an existing time.
     * Otherwise the entry is normalized to five digits and validated, then stored with its suffix
     * in predM under a modification. Any exception rejects the entry.
     */
    static boolean setRtaUtcByCdu(StringBuilder sb) {
        boolean isErasedOn = false;
        boolean on;
        if (isErasePromptDisplayed()) {
            isErasedOn = true;
            on = !predM.isRtaUtcDeleted();
        } else {
            on = !predA.isRtaUtcDeleted();
        }
        if (sb == null) {
            if (on) {
                if (!isErasedOn) {
                    FmcRte.setModL();
                    FmcRte.setModR();
                }
                predM.deleteRtaUtc();
                predM.sendGlob(4);
                startWptDataCalcTimer(false, 200);
                FmcNg.setHeadBit(8192);
            }
            return true;
        } else {
            try {
                if (sb.length() == 1) {
                    if (!on) {
                        return false;
                    } else if (sb.charAt(0) != 'A' && sb.charAt(0) != 'B') {
                        return false;
                    } else {
                        if (!isErasedOn) {
                            FmcRte.setModL();
                            FmcRte.setModR();
                        }
                        predM.rtaSuffix = sb.charAt(0);
                        predM.sendGlob(5);
                        startWptDataCalcTimer(false, 201);
                        FmcNg.setHeadBit(8192);
                        return true;
                    }
                } else {
                    // Normalize the entry to a five-digit hhmmt value, extracting an 'A'/'B' suffix
                    char suff = 'T';
                    // Traces: "1234" becomes "12340". "1234." becomes "12340". "1234A" becomes
                    // "12340" with suffix 'A'. "1234.5" drops index 4 and becomes "12345".
                    // "1234.5A" drops indexes 6 and 4 and becomes "12345" with suffix 'A'. Without
                    // a letter the suffix is 'T'.
                    if (sb.length() < 4) {
                        return false;
                    } else if (sb.length() > 7) {
                        return false;
                    } else if (sb.length() == 4) {
                        sb.append('0');
                    } else if (sb.length() == 6) {
                        if (sb.charAt(5) == 'A' || sb.charAt(5) == 'B') {
                            suff = sb.charAt(5);
                            sb.setCharAt(5, '0');
                        }
                        sb.deleteCharAt(4);
                    } else if (sb.length() == 5) {
                        if (sb.charAt(4) == '.') {
                            sb.setCharAt(4, '0');
                        } else if (sb.charAt(4) == 'A' || sb.charAt(4) == 'B') {
                            suff = sb.charAt(4);
                            sb.setCharAt(4, '0');
                        } else {
                            return false;
                        }
                    } else {
                        if (sb.charAt(4) != '.') {
                            return false;
                        } else if (sb.charAt(6) != 'A' && sb.charAt(6) != 'B') {
                            return false;
                        }
                        suff = sb.charAt(6);
                        sb.deleteCharAt(6);
                        sb.deleteCharAt(4);
                    }
                    int eta = Integer.parseInt(sb.toString());
                    if (!FmcValidEntry.utc5(eta)) {
                        return false;
                    } else {
                        int v = Calc.getDecaMinutes(eta);
                        if (v < 0) {
                            return false;
                        } else {
                            if (!isErasePromptDisplayed()) {
                                FmcRte.setModL();
                                FmcRte.setModR();
                            }
                            predM.rtaFixUtcDecaMinutes = v;
                            predM.rtaFixHhMmm = eta;
                            predM.rtaSuffix = suff;
                            // On the NG FMC without a speed segment, bit 64 (cruise speed) is
                            // added because the cruise mode is also staged as econ.
                            int bit = 8192;
                            if (!Option.ngFmc) {
                                predM.crzSpdModeNew = 'e';
                            } else if (Routes.rteBody0.speedSegmIdx1 == 0) {
                                predM.crzSpdModeNew = 'e';
                                bit = bit + 64;
                            } else {
                                FmcNg.manageEconCss();
                            }
                            predM.sendGlob(6);
                            startWptDataCalcTimer(false, 203);
                            FmcNg.setHeadBit(bit);
                            return true;
                        }
                    }
                }
            } catch (Exception e) {
                return false;
            }
        }
    }

    /**
     * A null entry clears the takeoff time. Otherwise "1234" becomes "12340", "1234.5" becomes
     * "12345" and "1234." becomes "12340"; any other length, or a 5-character entry without '.',
     * is rejected. Valid times are stored in predM with their display string.
     */
    static boolean setRtaTkofByCdu(StringBuilder sb) {
        boolean isErasedOn = false;
        boolean on;
        if (isErasePromptDisplayed()) {
            isErasedOn = true;
            on = predM.rtaTkofHhMmm >= 0;
        } else {
            on = predA.rtaTkofHhMmm >= 0;
        }
        if (sb == null) {
            if (on) {
                if (!isErasedOn) {
                    FmcRte.setModL();
                    FmcRte.setModR();
                }
                predM.rtaTkofHhMmm = -1;
                predM.rtaTkofUtcDecaMinutes = 0;
                predM.rtaTkofStr = "________________----.-Z_++++++++++++++++++++++-";
                predM.sendGlob(7);
                startWptDataCalcTimer(false, 29);
                FmcNg.setHeadBit(32768);
            }
            return true;
        } else {
            try {
                if (sb.length() == 4) {
                    sb.append('0');
                } else if (sb.length() == 6) {
                    if (sb.charAt(4) != '.') {
                        return false;
                    } else {
                        sb.deleteCharAt(4);
                    }
                } else if (sb.length() != 5) {
                    return false;
                } else if (sb.charAt(4) != '.') {
                    return false;
                } else {
                    sb.setCharAt(4, '0');
                }
                int v = Integer.parseInt(sb.toString());
                if (!FmcValidEntry.utc5(v)) {
                    return false;
                } else if (v < 0) {
                    return false;
                } else {
                    if (!isErasePromptDisplayed()) {
                        FmcRte.setModL();
                        FmcRte.setModR();
                    }
                    predM.rtaTkofHhMmm = v;
                    predM.rtaTkofUtcDecaMinutes = Calc.getDecaMinutes(v);
                    predM.rtaTkofStr = "________________" + Expression.zulu00000(v) + "Z_++++++++++++++++++++++-";
                    predM.sendGlob(8);
                    startWptDataCalcTimer(false, 30);
                    FmcNg.setHeadBit(32768);
                    return true;
                }
            } catch (Exception e) {
                return false;
            }
        }
    }

    /**
     * A null entry restores the M.880 default (code 0). Otherwise the entry must be 2 to 4
     * characters and start with '.'; ".85" gives 850 and ".9" gives 900, and the value must lie in
     * 100..990.
     */
    static boolean setRtaMaxMachByCdu(StringBuilder sb) {
        boolean isErasedOn = false;
        boolean on;
        if (isErasePromptDisplayed()) {
            isErasedOn = true;
            on = predM.rtaMaxSpdCode != 0;
        } else {
            on = predA.rtaMaxSpdCode != 0;
        }
        if (sb == null) {
            if (on) {
                if (!isErasedOn) {
                    FmcRte.setModL();
                    FmcRte.setModR();
                }
                predM.rtaMaxSpdCode = 0;
                predM.rtaMaxMach = 880;
                predM.rtaMaxSpdStr = ".880____________________-";
                predM.sendGlob(9);
                startWptDataCalcTimer(false, 27);
                FmcNg.setHeadBit(16384);
            }
            return true;
        } else if (sb.length() < 2) {
            return false;
        } else if (sb.length() > 4) {
            return false;
        } else if (sb.charAt(0) != '.') {
            return false;
        } else {
            try {
                int v = (int) (1000f * Float.parseFloat(sb.toString()));
                if (v < 100) {
                    return false;
                } else if (v > 990) {
                    return false;
                } else {
                    if (!isErasePromptDisplayed()) {
                        FmcRte.setModL();
                        FmcRte.setModR();
                    }
                    predM.rtaMaxSpdCode = v;
                    predM.rtaMaxMach = v;
                    predM.rtaMaxSpdStr = "." + v + "____________________";
                    predM.sendGlob(10);
                    startWptDataCalcTimer(false, 28);
                    FmcNg.setHeadBit(16384);
                    return true;
                }
            } catch (Exception f) {
                return false;
            }
        }
    }

    /**
     * Validates an altitude in -1005..45100. Without an active route it goes straight into predA
     * and limits the altitudes of routes 1 and 2. Otherwise it goes into predM under a
     * modification, all step climbs are deleted, the step altitude is cleared, and route 0's
     * altitudes are limited. In descent the entry arms a re-climb request.
     */
    static void setCrzAltByCdu(ControlDisplayUnit cdu, StringBuilder sb) {
        int v = FmcValidEntry.alt(sb, -1005, 45100);
        if (v != -9999) {
            FmcGlobal.mem1.trans(true, true, 536870912);
            FmcNg.setHeadBit(16);
            if (!Routes.anyActiveRte) {
                predA.crzAltNew = v;
                predA.sendGlob(11);
                Routes.rteBody1.limitAltitudes(v);
                Routes.rteBody2.limitAltitudes(v);
                cdu.fmcMsgBox.scrPadBlank();
                checkMaxAltMsg(cdu.fmcMsgBox, v);
            } else {
                if (!isErasePromptDisplayed()) {
                    FmcRte.setModL();
                    FmcRte.setModR();
                }
                getVnavRteBody().delAllStepClimbs();
                predM.crzAltNew = v;
                predM.stepToAlt = 0;
                // A cruise altitude at or below an active climb transition altitude switches a
                // non-selected climb to selected at clbLimSpd, with no Mach.
                if (phase == 0 && predM.clbSpdModeNew != 's') {
                    // Cruise altitude at or below the speed transition: switch climb to limit speed
                    if (v <= predM.clbSpdTrans.alt && predM.clbSpdTrans.status == 'n') {
                        predM.clbSpdModeNew = 's';
                        predM.clbSelIasNew = clbLimSpd;
                        predM.clbSelMachNew = 0;
                    }
                }
                predM.sendGlob(12);
                Routes.rteBody0.limitAltitudes(v);
                cdu.fmcMsgBox.scrPadBlank();
                checkMaxAltMsg(cdu.fmcMsgBox, v);
                if (phase == 2) {
                    reClimbRequestPhase = 2;
                }
            }
        } else {
            cdu.fmcMsgBox.addInvalidEntryMsg();
        }
    }

    ///////////////////////////////////////////////////////////////////////////

    private static final int CLB_LIM_IAS_MIN = 250;
    
    /**
     * Offset from vRefP100 to vRefP80. CLB_LIM_IAS_MIN floors clbLimSpd, and
     * MIN_SPD_MANEUVER_ADDER is added to the minimum maneuver IAS in calcClbAngleAndRate.
     */
    private static final int VREF_DIF = 20;
    
    private static final float MIN_SPD_MANEUVER_ADDER = 10f;
    
    
    /**
     * Applies a cruise altitude from the performance init page directly to predA, with the same
     * limit-speed switch as setCrzAltByCdu. cdu may be null, in which case the message steps are
     * skipped.
     */
    static void setCrzAltByCduPerfInit(ControlDisplayUnit cdu, int v) {
                
        predA.crzAltNew = v;
        predA.stepToAlt = 0;
        if (phase == 0) {
            if ((predA.clbSpdModeNew != 's') && (v <= predA.clbSpdTrans.alt) && (predA.clbSpdTrans.status == 'n')) {
                predA.clbSpdModeNew = 's';
                predA.clbSelIasNew = FmcVnav.clbLimSpd;
                predA.clbSelMachNew = 0;
            }
        }
        predA.sendGlob(13);
        
        Routes.rteBody1.limitAltitudes(v);
        Routes.rteBody2.limitAltitudes(v);
        
        if (cdu != null) {
            cdu.fmcMsgBox.scrPadBlank();
            checkMaxAltMsg(cdu.fmcMsgBox, v);
        }
    }
    
    /**
     * Writes the MCP altitude into predM always, and into predA too when no modification is
     * pending. The maximum altitude check is requested for both CDUs.
     */
    static void setCrzAltByMcpPush(int mcp) {
                
        predM.crzAltNew = mcp;
        predM.stepToAlt = 0;
        predM.sendGlob(14);
        if (!isErasePromptDisplayed()) {
            predA.crzAltNew = mcp;
            predA.stepToAlt = 0;
            predA.sendGlob(15);
        }
        
        Routes.rteBody1.limitAltitudes(mcp);
        Routes.rteBody2.limitAltitudes(mcp);
        
        checkMaxAltMsg(FmcGlobal.msgs.cduBoxL, mcp);
        checkMaxAltMsg(FmcGlobal.msgs.cduBoxR, mcp);
    }
    
    
    /**
     * Flags the given CDU for runLento's maximum altitude check; CDUs other than left and right
     * are ignored.
     */
    static void checkMaxAltMsg(ControlDisplayUnit cdu) {
        if (cdu == Core.cduL) {
            maxAltMsgTest |= 0x01;
        } else if (cdu == Core.cduR) {
            maxAltMsgTest |= 0x02;
        }
    }
    
    private static void checkMaxAltMsg(FmcMessages.CduBox msg, int v) {
        if (msg == FmcGlobal.msgs.cduBoxL) {
            maxAltMsgTest |= 0x01;
        } else if (msg == FmcGlobal.msgs.cduBoxR) {
            maxAltMsgTest |= 0x02;
        }
    }
    
    
    /**
     * Deletes the first altitude constraint that the MCP altitude overrides. In climb, it must lie
     * before the first cruise waypoint while the aircraft is more than 50 ft below cruise
     * altitude, and be below the MCP altitude. In descent, it must lie before the E/D and be above
     * the MCP altitude.
     */
    static void delConstrByMcpPush(int mcp) {
        
        final Routes.RteBody r = getVnavRteBody();
        final int i = r.firstConstraintIdx;
        
        
        if (phase == 0) {
            if (i > 0) {
                
                if (i < firstCrzWptIdx) {
                    if (acftAlt < predA.crzAlt - 50) {
                        // For a 'B' constraint either altitude counts. Every other non-'0' type
                        // compares alt1; that test also covers 'B'.
                        if ((r.leg[i].altLimType == 'B' && (r.leg[i].alt1 < mcp || r.leg[i].alt2 < mcp))
                                || (r.leg[i].altLimType != '0' && r.leg[i].alt1 < mcp)) {
                            r.leg[i].blankPartially();
                            r.sendGlob(601);
                        }
                    }
                }
            }
        }
        
        else if (phase == 2) {
            if (i < getPred().eod.legIdx && i > 0) {
                if ((r.leg[i].altLimType == 'B' && (r.leg[i].alt1 > mcp || r.leg[i].alt2 > mcp))
                        || (r.leg[i].altLimType != '0' && r.leg[i].alt1 > mcp)) {
                    FmcGlobal.mem1.trans(true, true, 32768);
                    r.leg[i].blankPartially();
                    r.sendGlob(6012);
                }
            }
        }
    }
    
    
    
    
    /**
     * Selects econ speed for phase ph, or engine-out auto speed ('o') when that phase's engine-out
     * page is shown. Without an active route predA changes directly; otherwise predM changes,
     * under a new modification if none is pending. Selecting econ cruise also deletes a running
     * RTA. Header bits are 32/64/128 for climb/cruise/descent.
     */
    static void setEconByCdu(int ph) {
        
        boolean upd = false;
        boolean mod = false;
        
        
        
        // isEngOutPageDisplayed is false in descent, so the engine-out branches handle only climb
        // and cruise.
        if (isEngOutPageDisplayed(ph)) {
            if (!Routes.anyActiveRte) {
                
                if (ph == 0) {
                    if (predA.clbSpdModeNew != 'o') {
                        predA.clbSpdModeNew = 'o';
                        upd = true;
                    }
                } else if (ph == 1) {
                    if (predA.crzSpdModeNew != 'o') {
                        predA.crzSpdModeNew = 'o';
                        upd = true;
                    }
                } 

                if (upd) {
                    predA.sendGlob(17);
                    startWptDataCalcTimer(true, 11);
                }

            } else if (!isErasePromptDisplayed()) {
                
                
                // The active set is tested, but the modified set is written, because this branch
                // starts the modification.
                if (ph == 0) {
                    if (predA.clbSpdModeNew != 'o') {
                        if (!mod) {
                            FmcRte.setModL();
                            FmcRte.setModR();
                        }
                        predM.clbSpdModeNew = 'o';
                        upd = true;
                    }
                } else if (ph == 1) {
                    if (predA.crzSpdModeNew != 'o') {
                        if (!mod) {
                            FmcRte.setModL();
                            FmcRte.setModR();
                        }
                        predM.crzSpdModeNew = 'o';
                        upd = true;
                    }
                } 

                if (upd) {
                    FmcNg.setHeadBit((ph == 0) ? 32 : ( (ph == 1) ? 64 : 128 ));
                    predM.sendGlob(18);
                    startWptDataCalcTimer(true, 12);
                }

            } else {
                
                if (ph == 0) {
                    if (predM.clbSpdModeNew != 'o') {
                        predM.clbSpdModeNew = 'o';
                        upd = true;
                    }
                } else if (ph == 1) {
                    if (predM.crzSpdModeNew != 'o') {
                        predM.crzSpdModeNew = 'o';
                        upd = true;
                    }
                } 

                if (upd) {
                    FmcNg.setHeadBit((ph == 0) ? 32 : ( (ph == 1) ? 64 : 128 ));
                    predM.sendGlob(19);
                    startWptDataCalcTimer(true, 13);
                }

            }
        } else {
            if (!Routes.anyActiveRte) {
                
                if (ph == 0) {
                    if (predA.clbSpdModeNew != 'e') {
                        predA.clbSpdModeNew = 'e';
                        upd = true;
                    }
                } else if (ph == 1) {
                    if (predA.crzSpdModeNew != 'e') {
                        predA.crzSpdModeNew = 'e';
                        upd = true;
                    }
                } else {
                    if (predA.desSpdModeNew != 'e') {
                        predA.desSpdModeNew = 'e';
                        upd = true;
                    }
                }

                if (upd) {
                    predA.sendGlob(20);
                    startWptDataCalcTimer(true, 14);
                }

            } else if (!isErasePromptDisplayed()) {
                
                
                if (ph == 0) {
                    if (predA.clbSpdModeNew != 'e') {
                        if (!upd) {
                            FmcRte.setModL();
                            FmcRte.setModR();
                            upd = true;
                        }
                        predM.clbSpdModeNew = 'e';
                    }
                } else if (ph == 1) {
                    if (predA.crzSpdModeNew != 'e') {
                        if (!upd) {
                            FmcRte.setModL();
                            FmcRte.setModR();
                        }
                        predM.crzSpdModeNew = 'e';
                        
                        // An RTA needs a speed mode that can vary, so selecting econ cruise
                        // deletes a running RTA. Even when cruise is already econ, a running RTA
                        // alone is enough to make an update.
                        if (!upd && predM.isRtaRunning()) {
                            predM.deleteRtaFixAndUtc();
                        }
                        upd = true;
                    } else if (predA.isRtaRunning()) {
                        if (!upd) {
                            FmcRte.setModL();
                            FmcRte.setModR();
                        }
                        predM.deleteRtaFixAndUtc();
                        upd = true;
                    }
                } else {
                    if (predA.desSpdModeNew != 'e') {
                        if (!upd) {
                            FmcRte.setModL();
                            FmcRte.setModR();
                            upd = true;
                        }
                        predM.desSpdModeNew = 'e';
                    }
                } 

                if (upd) {
                    FmcNg.setHeadBit((ph == 0) ? 32 : ( (ph == 1) ? 64 : 128 ));
                    predM.sendGlob(21);
                    startWptDataCalcTimer(true, 15);
                }

            } else {
                
                if (ph == 0) {
                    if (predM.clbSpdModeNew != 'e') {
                        predM.clbSpdModeNew = 'e';
                        upd = true;
                    }
                } else if (ph == 1) {
                    if (predM.crzSpdModeNew != 'e') {
                        predM.crzSpdModeNew = 'e';
                        
                        if (!upd && predM.isRtaRunning()) {
                            predM.deleteRtaFixAndUtc();
                        }
                        upd = true;
                    } else if (!upd && predM.isRtaRunning()) {
                        
                        predM.deleteRtaFixAndUtc();
                        upd = true;
                    }
                } else {
                    if (predM.desSpdModeNew != 'e') {
                        predM.desSpdModeNew = 'e';
                        upd = true;
                    }
                }

                if (upd) {
                    FmcNg.setHeadBit((ph == 0) ? 32 : ( (ph == 1) ? 64 : 128 ));
                    predM.sendGlob(23);
                    startWptDataCalcTimer(true, 17);
                }

            }
        }
    }
    
    
    /**
     * Selects long-range cruise ('r', or 'q' when the engine-out cruise page is shown) in predM,
     * and deletes a running RTA. When cruise is already long range, a running RTA alone still
     * causes an update.
     */
    static void setLrcByCdu() {
        
        boolean upd = false;
        boolean mod = false;
        
        
        if (isVnavCrzVisible()) {
            
            final char c = isEngOutPageDisplayed(1) ? 'q' : 'r';
            
            if (!isErasePromptDisplayed()) {
                
                
                if (predA.crzSpdModeNew != 'q' && predA.crzSpdModeNew != 'r') {
                    if (!mod) {
                        FmcRte.setModL();
                        FmcRte.setModR();
                    }
                    predM.crzSpdModeNew = c;
                    
                    if (!upd && predM.isRtaRunning()) {
                        predM.deleteRtaFixAndUtc();
                    }
                    upd = true;
                    
                } else if (predA.isRtaRunning()) {
                    
                    if (!mod) {
                        FmcRte.setModL();
                        FmcRte.setModR();
                    }
                    predM.deleteRtaFixAndUtc();
                    upd = true;
                }

                if (upd) {
                    FmcNg.setHeadBit(64);
                    predM.sendGlob(25);
                    startWptDataCalcTimer(true, 21);
                }

            } else {
                
                
                if (predM.crzSpdModeNew != c) {
                    predM.crzSpdModeNew = c;
                    
                    if (!upd && predM.isRtaRunning()) {
                        predM.deleteRtaFixAndUtc();
                    }
                    upd = true;
                } else if (!upd && predM.isRtaRunning()) {
                    predM.deleteRtaFixAndUtc();
                    upd = true;
                }

                if (upd) {
                    FmcNg.setHeadBit(64);
                    predM.sendGlob(27);
                    startWptDataCalcTimer(true, 23);
                }
            }
        }
    }
    
    /**
     * Toggles between engine-out and all-engine pages. Leaving engine-out sets econ. Entering
     * engine-out in climb or cruise clamps the cruise altitude, sets modes 'o'/'q' or 'q', and
     * deletes the RTA. Example: engOutMaxAlt 29150 clamps to 29100 (header bit 16). In descent,
     * calculation status and the header bits are still set, with bits 0.
     */
    static void setEngOutOrAllEngPageByCdu(int ph) {
        
        if (!isVnavCrzVisible()) {
            return;
        }
        
        FmcNg.setCalculatingStatusAll(4000);
        
        int hbits = 0;
        
        
        if (isEngOutPageDisplayed(ph)) {
            if (!isErasePromptDisplayed()) {
                FmcRte.setModL();
                FmcRte.setModR();
            }
            
            if (ph == 0) {
                predM.clbSpdModeNew = 'e'; 
                predM.crzSpdModeNew = 'e'; 
                hbits = 32;
            } else if (ph == 1) {
                predM.crzSpdModeNew = 'e'; 
                hbits = 64;
            }
            predM.sendGlob(29);
            startWptDataCalcTimer(true, 19);
            
        } else {
            
            
            if (ph != 2) {
                
                if (!isErasePromptDisplayed()) {
                    FmcRte.setModL();
                    FmcRte.setModR();
                }
                
                
                if (predM.crzAltNew > FmcVnav.engOutMaxAlt) {
                    predM.crzAltNew = FmcVnav.engOutMaxAlt / 100 * 100;
                    hbits = 16;
                }
                
                
                
                if (ph == 0) {
                    predM.clbSpdModeNew = 'o'; 
                    predM.crzSpdModeNew = 'q'; 
                    hbits += 32;
                } else if (ph == 1) {
                    predM.crzSpdModeNew = 'q'; 
                    hbits += 64;
                }

                
                predM.deleteRtaFixAndUtc();
                        
                predM.sendGlob(30);
                startWptDataCalcTimer(true, 20);
            }
        }
        
        
        FmcNg.setHeadBit(hbits);
    }
    
    /**
     * Parses an IAS (100..399) or Mach (100..990) entry and selects it for phase ph in predM under
     * a modification. The mode is 'p' on an engine-out page and 's' otherwise. A running RTA is
     * deleted. If leg 2 of route 0 is a hold with speed type '-', its limit becomes the entered
     * IAS.
     */
    static boolean setSpdByCdu(StringBuilder sb, int ph) {
        
        final FmcValidEntry.IasMach im = new FmcValidEntry.IasMach(sb.toString(), 100, 399, 100, 990);
        if (im.invalid) {
            return false;
        }
        
        
        if (!isErasePromptDisplayed()) {
            FmcRte.setModL();
            FmcRte.setModR();
        }
        
        if (ph == 0) {
            
            
            FmcNg.setHeadBit(32);
            predM.clbSpdModeNew = isEngOutPageDisplayed(0) ? 'p' : 's';
            predM.clbSelIasNew = im.ias;
            predM.clbSelMachNew = im.mach;
        } else if (ph == 1) {
            
            
            FmcNg.setHeadBit(64);  
            predM.crzSpdModeNew = isEngOutPageDisplayed(1) ? 'p' : 's';
            predM.crzSelIasNew = im.ias;
            predM.crzSelMachNew = im.mach;
        } else {
            
            
            FmcNg.setHeadBit(128);  
            predM.desSpdModeNew = 's';
            predM.desSelIasNew = im.ias;
            predM.desSelMachNew = im.mach;
        }
        
        if (predM.isRtaRunning()) {
            predM.deleteRtaFixAndUtc();
        }
        
        
        predM.sendGlob(31);
        
        if (Routes.rteBody0.leg[2].holding && Routes.rteBody0.leg[2].spdLimType == '-') {
            Routes.rteBody0.leg[2].spdLim = im.ias;
            Routes.rteBody0.sendGlob(2000);
        }
        startWptDataCalcTimer(true, 31);
        
        return true;
    }
    
    /**
     * Deletes the active RTA and its speed segments when its segment index is 2 or less.
     */
    static void delRtaItems() {
        if (predA.isRtaActive() && (Routes.actBody.rtaSegmentInLegs <=2)) {
            predA.fullyDeleteRta();
            FmcNg.deleteRtaCss(Routes.actBody);
        }
    }
        
    /**
     * On the NG FMC, applies a speed code left on the now-active leg 2 and resets it to '0'. 'e'
     * gives econ and 'r' long range; 'm' gives a selected Mach taken from the leg's speed limit.
     * These three delete the RTA. 't' gives econ and resets the RTA segment index.
     */
    static void setSegmentSpdByLegSequencing() {
        
        if (Option.ngFmc) {

            final char ch = Routes.actBody.leg[2].spdLimType;

            if (ch == 'e') {
                delRtaItems();
                
                Routes.actBody.leg[2].spdLimType = '0';
                predA.crzSpdModeNew =  'e';
                predA.sendGlob(201981);

            } else if (ch == 'r') {
                delRtaItems();
                
                Routes.actBody.leg[2].spdLimType = '0';
                predA.crzSpdModeNew =  'r';
                predA.sendGlob(201982);

            } else if (ch == 't') {
                Routes.actBody.leg[2].spdLimType = '0';
                Routes.actBody.rtaSegmentInLegs = 0;
                predA.crzSpdModeNew =  'e';
                predA.sendGlob(201983);

            } else if (ch == 'm') {
                delRtaItems();
                
                Routes.actBody.leg[2].spdLimType = '0';
                predA.crzSpdModeNew =  's';
                predA.crzSelMachNew = Routes.actBody.leg[2].spdLim;
                predA.crzSelIasNew = 0;
                predA.sendGlob(201984);
            }
        }
    }
    
    /**
     * Reactivates deleted climb transitions in both sets, so the transition reapplies. Skipped
     * while the loader is paused.
     */
    static void resetClbSpdTrans() {
        if (!Core.loaderPaused) {     
            if (predA.clbSpdTrans.status == 'd') {
                predA.clbSpdTrans.status = 'n';
            }
            if (predM.clbSpdTrans.status == 'd') {
                predM.clbSpdTrans.status = 'n';
            }
        }
    }
    
    
    static void resetDesSpdTrans() {
        if (!Core.loaderPaused) {  
            if (predA.desSpdTrans.status == 'd') {
                predA.desSpdTrans.status = 'n';
            }
            if (predM.desSpdTrans.status == 'd') {
                predM.desSpdTrans.status = 'n';
            }
        }
    }
    
    /**
     * Nothing happens when no modification is pending and the active transition is already
     * deleted. Otherwise the transition is deleted in predM, under a modification when needed.
     */
    static void delClbSpdTrans() {
        
        if (!isErasePromptDisplayed()) {
            
            if (predA.clbSpdTrans.status == 'd') {
                return;
            }
            FmcRte.setModL();
            FmcRte.setModR();
        }
                
        if (predM.clbSpdTrans.status != 'd') {
            FmcNg.setHeadBit(256);
            predM.clbSpdTrans.status = 'd';
            predM.sendGlob(32);
            startWptDataCalcTimer(true, 310);
        }
    }
    
    /**
     * Returns true only when predM's restriction was active and is now deleted with altitude 0.
     */
    static boolean delClbSpdRestr() {
        
        if (!isErasePromptDisplayed()) {
            
            if (predA.clbSpdRestr.status == 'd') {
                return false;
            }
            FmcRte.setModL();
            FmcRte.setModR();
        }
                
        if (predM.clbSpdRestr.status != 'd') {
            FmcNg.setHeadBit(512);
            predM.clbSpdRestr.status = 'd';
            predM.clbSpdRestr.alt = 0;
            predM.sendGlob(33);
            startWptDataCalcTimer(true, 3120);
            return true;
        } else {
            return false;
        }
    }
    
    static boolean delDesSpdTrans() {
        
        if (!isErasePromptDisplayed()) {
            FmcRte.setModL();
            FmcRte.setModR();
        }
                
        if (predM.desSpdTrans.status != 'd') {
            FmcNg.setHeadBit(1024);
            predM.desSpdTrans.status = 'd';
            predM.sendGlob(34);
            startWptDataCalcTimer(true, 311);
            return true;
        } else {
            return false;
        }
    }
    
    static boolean delDesSpdRestr() {
        
        if (!isErasePromptDisplayed()) {
            FmcRte.setModL();
            FmcRte.setModR();
        }
                
        if (predM.desSpdRestr.status != 'd') {
            FmcNg.setHeadBit(2048);
            predM.desSpdRestr.status = 'd';
            predM.desSpdRestr.alt = 0;
            predM.sendGlob(35);
            startWptDataCalcTimer(true, 3125);
            return true;
            
        } else {
            return false;
        }
    }
    
    /**
     * Accepts a step altitude in 0..45000 strictly above the active cruise altitude, and writes it
     * to predA directly. Re-entering the same value returns true without republishing.
     */
    static boolean setStepToAltByCdu(StringBuilder sb) {
        
        int v = FmcValidEntry.alt(sb, 0, 45000);
        
        if (v == -9999 || v <= predA.crzAlt) {
            return false;
        }
        
        if (predA.stepToAlt != v) {
            predA.stepToAlt = v;
            predA.sendGlob(36);
            startWptDataCalcTimer(true, 32);
            
            if (CduHub.anyCduHas(CduHub.pgVnavCrz)) {
                CduHub.pg[CduHub.pgVnavCrz].processText1B();
            }            
        }
        return true;
    }
    
    /**
     * Stores VREF+100 and derives VREF+80 and clbLimSpd. Example: v = 150 with a 240 kt climb
     * transition raises the limit to 240 and then to the 250 minimum. On flap 25, without flap
     * speeds based on VREF30, the FOCA 25/30 difference is added first.
     */
    static void setVrefP100(int v) {
        if (vRefP100 != v) {
            if (!Option.flapSpeedsOnVref30) {
                if (FmcAppRef.flap == 25) {
                    v += FmcAppRef.focaRef25 - FmcAppRef.focaRef30;
                }
            }
            vRefP100 = v;
            vRefP80 = v - VREF_DIF;
            
            final Pred p = getPred();
            if (v < p.clbSpdTrans.spd) {
                v = p.clbSpdTrans.spd;
            }
            if (v < CLB_LIM_IAS_MIN) {
                v = CLB_LIM_IAS_MIN;
            }
            clbLimSpd = v > 399 ? 399 : v;
            
            if (CduHub.anyCduHas(CduHub.pgVnavClb)) {
                CduHub.pg[CduHub.pgVnavClb].processText3B();
            }
        }
    }
    
    
    /**
     * Forces a flight-driven selected IAS for phase ph. predA always changes, and predM changes as
     * well when a modification is pending. Running RTAs are deleted in each set changed. predM is
     * republished in both cases.
     */
    static synchronized void setSelSpdByFlight(int ias, int ph) {
        
        fmcSelSpdOn = true;
                
        if (isErasePromptDisplayed()) {
            if (ph == 0) {
                predM.clbSpdModeNew = 's';
                predM.clbSelIasNew = ias;
                predM.clbSelMachNew = 0;
            } else if (ph == 1) {
                predM.crzSpdModeNew = 's';
                predM.crzSelIasNew = ias;
                predM.crzSelMachNew = 0;
            } else {
                predM.desSpdModeNew = 's';
                predM.desSelIasNew = ias;
                predM.desSelMachNew = 0;
            }
            if (predM.isRtaRunning()) {
                predM.deleteRtaFixAndUtc();
            }
        }
        predM.sendGlob(37);
        
        if (ph == 0) {
            predA.clbSpdModeNew = 's';
            predA.clbSelIasNew = ias;
            predA.clbSelMachNew = 0;
        } else if (ph == 1) {
            predA.crzSpdModeNew = 's';
            predA.crzSelIasNew = ias;
            predA.crzSelMachNew = 0;
        } else {
            predA.desSpdModeNew = 's';
            predA.desSelIasNew = ias;
            predA.desSelMachNew = 0;
        }
        if (predA.isRtaRunning()) {
            predA.deleteRtaFixAndUtc();
        }
        predA.sendGlob(38);
    }
    
    /**
     * Reruns every weight-dependent calculation for both sets. A profile recalculation is
     * scheduled only when the weight moved more than 1000 since the last one.
     */
    static void calcGrossWeightRelatedData() {
                
        calcClbAngleAndRate();
        predA.calcClbPower();
        predM.calcClbPower();
        predA.calcCrzPower();
        predM.calcCrzPower();
        predA.calcDesPower();
        predM.calcDesPower();
        predA.calcIasMachChangeOverAlt();
        predM.calcIasMachChangeOverAlt();
        if (Math.abs(gwEx - FmcPerf.grWeight) > 1000f) {
            gwEx = FmcPerf.grWeight;
            startWptDataCalcTimer(false, 7);
        }
    }
    
    
    
    /**
     * maxRateIas is the minimum maneuver IAS at the current pressure altitude + 10 kt, but at
     * least vRefP100; maxRateMach is its Mach × 1000. Example: 215 + 10 = 225 with vRefP100 230
     * gives 230 kt and maxAngleIas 225.
     */
    static void calcClbAngleAndRate() {
        float f;
        // pounds to kilograms
        f = FmcPerf.grWeight / 2.2046225f;
        f = FmcAppRef.getMinManeuverIas(Aerodynamics.pressAlt, f);
        maxRateIas = Math.round(f + MIN_SPD_MANEUVER_ADDER < vRefP100 ? vRefP100 : f + MIN_SPD_MANEUVER_ADDER);
        maxRateMach= Math.round(1000f * (float) Calc.getMach(maxRateIas, Aerodynamics.oat, Aerodynamics.pressAlt));
        
        int i = maxRateIas - 5;
        if (maxAngleIas != i) {
            maxAngleIas = i;
            if (CduHub.anyCduHas(CduHub.pgVnavClb)) {
                CduHub.pg[CduHub.pgVnavClb].processText4B();
            }            
        }
    }

  /////////////////

  static int getOptAlt(float gwKg) {

    //Dist
    int shortRteOptAlt = 99999;
    // On short routes (under 400 nm to destination, scaled by 1.3 in cruise), the altitude is
    // capped at dist × 150 - minimum cruise time × 900. That cap is floored at the aircraft
    // altitude and at origin elevation + 1000, and rounded to 100 ft. Example: 200 nm with a
    // minimum cruise time of 0 gives 30000.
    if (phase < 2) {
      if (Routes.anyActiveRte) {
        float dist = (float) FmcVnavCalc.nmToDest;
        if (dist < 99999) {
          if (phase > 0) {
            dist *= 1.3f;
          }
          if (dist < 400) { //Else 99999
            Routes.RteBody rte = getVnavRteBody();
            int shortAlt = (int) (dist * 150 - FmcMaintenance.minCrzTime * 900);
            if (shortAlt < acftAlt) {
              shortAlt = (int) acftAlt;
            }
            if (shortAlt < rte.rteLink.origElev + 1000) {
              shortAlt = rte.rteLink.origElev + 1000;
            }
            shortRteOptAlt = Math.round(shortAlt * .01f) * 100;
          }
        }
      }
    }

    // Weight term. Example: at 100000 kg, 28500 - 10000 = 18500, × 1.02 = 18870, + 1200 = 20070,
    // plus the maintenance gamma, floored at 0 and capped by the short-route value.
    float f = 28500 - (gwKg / 10);
    f *= ( f < 0) ? 0.67f : 1.02f;
    f += FmcMaintenance.optAltGamma;
    f += 1200;
    if (f < 0) {
      f = 0;
    }
    if (f > shortRteOptAlt) {
      f = shortRteOptAlt;
    }
    return Math.round(f);
  }

  /////////////////

  private static float getEoMaxAltPt(int isaDev, float gwLbs) {

    // Each ISA band is a straight line in weight, base - (gw - reference) × slope, with separate
    // slopes above and below the reference weight. With fewer than 3 engines running the first
    // table applies; otherwise the second one does, where the slope is divided by 2.2046225.
    if (EiuSystem.engRunAmount < 3) { //Emulates the MCT VRS, considering as if having 2 EEC and 2 Engines //MCT Vrs
      float gw, k;
      if (isaDev <= 10) {
        gw = gwLbs - 683433f;
        k = (gwLbs > 683433) ? 0.05103f : 0.05954f;
        return 18000 - gw * k;
      } else if (isaDev <= 15) {
        gw = gwLbs - 683433f;
        k  = (gwLbs > 683433.00f) ? 0.05103f : 0.06350f;
        return 16000 - gw * k;
      } else if (isaDev <= 20) {
        gw = gwLbs - 859802.75f;
        k  = (gwLbs > 859802.75f) ? 0.06174f : 0.06174f;
        return  4000 - gw * k;
      } else {
        gw = gwLbs - 727525.44f;
        k  = (gwLbs > 727525.44f) ? 0.07560f : 0.06186f;
        return 10000 - gw * k;
      }

    } else { //MCT Vmo
      float gw, k;
      if (isaDev <= 10) {
        gw = gwLbs - 767208.6f;
        k  = (gwLbs > 767208.60f) ? 0.07619f : 0.07627f;
      } else if (isaDev <= 15) {
        gw = gwLbs - 720911.56f;
        k  = (gwLbs > 720911.56f) ? 0.08730f : 0.08491f;
      } else if (isaDev <= 20) {
        gw = gwLbs - 679023.75f;
        k  = (gwLbs > 679023.75f) ? 0.11220f : 0.08880f;
      } else {
        gw = gwLbs - 634931.3f;
        k  = (gwLbs > 634931.30f) ? 0.10651f : 0.09487f;
      }
      return 30000 - gw * (k / 2.2046225f);
    }
  }

  /**
   * Interpolates between the ISA band points 10/15/20/25; colder values use the 10 band, and above
   * 25 it takes 100 ft off per degree. Example: ISA +12 takes the 10 band value minus 40% of the
   * gap to the 15 band value. Anti-ice costs 1300 ft, or 2400 when both kinds are on. Mode 'o'
   * adds 1000 ft and the CG term is subtracted, floored at 0.
   */
  static synchronized int getMaxAltEngOut(float isaDev, float gwLbs, char cfg) {
    float maxAlt;
    float levHi, levLo;
    if (isaDev < 10) {
      maxAlt = getEoMaxAltPt(10, gwLbs);
    } else if (isaDev < 15) {
      levHi = getEoMaxAltPt(10, gwLbs);
      levLo = getEoMaxAltPt(15, gwLbs);
      maxAlt = levHi - (levHi - levLo) * ((isaDev - 10) / 5.0f);
    } else if (isaDev < 20) {
      levHi = getEoMaxAltPt(15, gwLbs);
      levLo = getEoMaxAltPt(20, gwLbs);
      maxAlt = levHi - (levHi - levLo) * ((isaDev - 15) / 5.0f);
    } else if (isaDev < 25) {
      levHi = getEoMaxAltPt(20, gwLbs);
      levLo = getEoMaxAltPt(25, gwLbs);
      maxAlt = levHi - (levHi - levLo) * ((isaDev - 20) / 5.0f);
    } else {
      maxAlt = getEoMaxAltPt(25, gwLbs) - (isaDev - 25) * 100;
    }

    if (BleedAir.anyNaiOn || BleedAir.wai.open) {
      if (BleedAir.anyNaiOn && BleedAir.wai.open) {
        maxAlt -= 2400;
      } else {
        maxAlt -= 1300;
      }
    }
    if (maxAlt < 0) {
      maxAlt = 0;
    }
    if (cfg == 'o') { //!Not cruising
       maxAlt += 1000; //EO Airspeed up
    }

    maxAlt -= (float) FmcPerf.crzCgAltAdd;
    if (maxAlt < 0) {
      maxAlt = 0;
    }

    return Math.round(maxAlt);
  }

  //////////////

  static synchronized void calcNextConstraints() {

    // Finds the next altitude constraint of the active route. In descent it uses a floor ('+'/'x'
    // alt1, the lower of 'B', else the published VB target). In climb it uses a ceiling ('x'/'-'
    // alt1, the higher of 'B'), valid only within 250 nm. It also measures the distance to the
    // climb error reference, then recomputes the capture altitude.
    if (!Routes.anyActiveRte) {
      isNextAltConstraintOn = false;
      return;
    }

    Routes.RteBody rte = Routes.actBody;
    int firstAltIdx = rte.firstActAltConstrIdx;
    if (!Network.notClient()) {
      firstCrzWptIdx = Glob.qi[Glob.qiFirstCrzWptIdx].transfer(0, 'r', 0);
    }
    if (Glob.qs[Glob.qsVnavDesTrg].isUpdated()) {
      readGlobVnavTarg();
    }

    if (firstAltIdx > 0) {
      //Descending?
      if (phase == 2) {
        if (rte.leg[firstAltIdx].altLimType == '+' || rte.leg[firstAltIdx].altLimType == 'x') {
          nextAltConstraint1 = rte.leg[firstAltIdx].alt1;
          isNextAltConstraintOn = true;
        } else if (rte.leg[firstAltIdx].altLimType == 'B') {
          nextAltConstraint1 = (rte.leg[firstAltIdx].alt1 < rte.leg[firstAltIdx].alt2) ? rte.leg[firstAltIdx].alt1 : rte.leg[firstAltIdx].alt2;
          isNextAltConstraintOn = true;
        } else if (nextVbIdx > 0) {
          nextAltConstraint1 = nextVbAlt;
          isNextAltConstraintOn = true;
        } else {
          isNextAltConstraintOn = false;
          nextAltConstraint1 = -2000;
        }
      } //End descending
      else {
        // A climb constraint at or beyond the first cruise waypoint is ignored unless a missed
        // approach speed constraint is active.
        if (firstAltIdx >= firstCrzWptIdx && spdConstrInMissedAppIdx <= 0) {
          isNextAltConstraintOn = false;
        } else {
          // Other types leave nextAltConstraint1 at its previous value while the 250 nm test still
          // decides whether it applies.
          if (rte.leg[firstAltIdx].altLimType == 'x' || rte.leg[firstAltIdx].altLimType == '-') {
            nextAltConstraint1 = rte.leg[firstAltIdx].alt1;
          } else if (rte.leg[firstAltIdx].altLimType == 'B') {
            nextAltConstraint1 = (rte.leg[firstAltIdx].alt1 > rte.leg[firstAltIdx].alt2) ? rte.leg[firstAltIdx].alt1 : rte.leg[firstAltIdx].alt2;
          }
          //Only within 250nm to next alt constraint
          float distBetween = 0;
          // Distance sums tracked leg lengths from leg 3 up to the constraint, skipping legs
          // without a fix identifier.
          for (int i = 3; i <= firstAltIdx; i++) {
            if (!rte.leg[i].identStrFix.isEmpty()) {
              distBetween += rte.leg[i].dstTrkd;
            }
          }
          isNextAltConstraintOn = (distBetween < 250);
        }
      } //End climbing
    } // End if (firstAltIdx > 0)
    else {
      isNextAltConstraintOn = false;
    }

    //Clb refis
    if (clbErrorRefIdx >= 2) {
      float distBetween = 0;
      for (int i = 3; i <= clbErrorRefIdx; i++) {
        if (!rte.leg[i].identStrFix.isEmpty()) {
          distBetween += rte.leg[i].dstTrkd;
        }
      }
      clbErrorRefDistBeyondAct = distBetween;
    }

    decideCaptureMcpOrFmc();
  }

  /////////////////

  static String ibId = "";
  static String ibIdEx = "-";
  static boolean isNextAltConstraintOnEx;
  static int ibAl;
  static int ibBg10; //*10
  static int ibVs;
  static int ibAlEx;
  static int ibBg10Ex;
  static int ibVsEx;

  /**
   * Pushes vertical bearing data to the instructor station only on change. A new waypoint,
   * altitude or on/off state refreshes both target and data; a changed angle or vertical speed
   * refreshes the data only.
   */
  static void refreshVbDisplayInstructor() {
    if (!ibIdEx.equals(ibId) || (ibAlEx != ibAl) || (isNextAltConstraintOnEx != isNextAltConstraintOn)) {
      ibIdEx = ibId.toString();
      ibAlEx = ibAl;
      isNextAltConstraintOnEx = isNextAltConstraintOn;
      Core.instructor.iAnalysis.iAnalyseNavig.setDesVbTarg();
      Core.instructor.iAnalysis.iAnalyseNavig.setDesVbData();
    } else if ((ibBg10Ex != ibBg10) || (ibVsEx != ibVs)) {
      ibBg10Ex = ibBg10;
      ibVsEx = ibVs;
      Core.instructor.iAnalysis.iAnalyseNavig.setDesVbData();
    }
  }

  /**
   * Computes the path angle (tenths of a degree) and vertical speed from the aircraft altitude to
   * the next VB constraint. Example: 20000 ft to 10000 ft over 30 nm gives tan 0.0549, an angle of
   * 31 (3.1°), and 1666 ft/min at 300 kt. Skipped during autosequencing or descent activation.
   */
  static void setVbDataInstructor() {
    if (FmcVnavCalc.autosequencing > 1 || FmcVnavCalc.desActivationTimer > 23) {
      return;
    }
    if (!isNextAltConstraintOn) {
      refreshVbDisplayInstructor();
      return;
    }
    int idx = nextVbIdx;
    int constraint = nextVbAlt;
    double dtg = nextVbDisBeyond;

    //LVars
    Routes.RteBody rte = Routes.actBody;
    // Clamps the index to a displayable leg, 2..legsAmo-1.
    if (idx < 2) {
      idx = 2;
    } else if (idx > rte.legsAmo - 1) {
      idx = rte.legsAmo - 1;
    }
    double gs = Aerodynamics.gsReal;
    double distLeft = dtg + rte.distToActTrkd;

    //Now the data
    ibId = rte.leg[idx].identStrFix.toString();
    int i = constraint;
    ibAl = (i < -1005) ? -1005 : ((i > 45100) ? 45100 : i);
    // Below 0.1 nm or 1 kt, or with the constraint above the aircraft, the angle shows -1 and the
    // vertical speed 0.
    if (distLeft < 0.1 || gs < 1) {
      ibBg10 = -1;
      ibVs = 0;
    } else {
      float alt = acftAlt;
      distLeft = (alt - constraint) * 0.16457883e-3 / distLeft;
      if (distLeft < 0) {
        ibBg10 = -1;
        ibVs = 0;
      } else {
        i = Math.round((float) Math.atan(distLeft) * 10 / 0.017453292f);
        ibBg10 = (i < -1) ? -1 : ((i > 900) ? 900 : i);
        // 0.0098747298 is 60 × 0.00016457883, so knots times the tangent divided by it gives feet
        // per minute.
        i = (int)(gs * distLeft / 0.0098747298);
        ibVs = (i < 0) ? 0 : ((i > 9999) ? 9999 : i);
      }
    }
    refreshVbDisplayInstructor();
  }

  /////////////

  static int clbErrorRefAlt = 99999;
  static int clbErrorRefIdx;
  static int errorLo;
  static int errorLong;
  static int errorLoEx;

  static float clbErrorRefDistBeyondAct;
  static float clbErrorInhibTimer;
  final static int PROFILE_ERR_MAXT = 20;

  /**
   * Predicts whether the climb reaches the next constraint altitude in time. A shortfall must
   * persist until clbErrorInhibTimer, which runLento advances, exceeds PROFILE_ERR_MAXT (20)
   * before errorLo/errorLong are set and UNABLE NEXT ALT is posted. Any reset condition clears the
   * timer, errors and message.
   */
  static void calcClbError() {
    if (phase != 0 || clbErrorRefIdx >= firstCrzWptIdx || clbErrorRefIdx != nextClbPgConstrIdx
            || !Routes.anyActiveRte || acftAlt >= clbErrorRefAlt - 100 || isErasePromptDisplayed()
            || !InertialReference.anyAligned || !FmcPerf.isVnavPerfAvail()
            || (AfdsHub.pitchEngaged != 16 &&
               (Pseu.inAirAltF23 || Routes.actBody.rteLink.origRwy.name.isEmpty()))
            || Routes.actBody.leg[2].pathTerm == 'm') {
      clbErrorInhibTimer = 0;
      errorLo = 0;
      errorLong = 0;
      FmcGlobal.delHiMsg(FmcGlobal.msgs.hiUnableNextAlt);
    } else {
      final float fpm2kt = 20f;

      //Dist
      float nm = clbErrorRefDistBeyondAct + (float) Routes.actBody.distToAct;
      //Alt
      float altDiff = clbErrorRefAlt - acftAlt;
      // Requires 20 ft of margin per nm left, on top of the altitude difference.
      altDiff -= nm * fpm2kt;

      //Projection
      float vs = InertialReference.nVs;
      float gs = InertialReference.nGs;
      int adif = 0; //Conservative now for next alt
      // Before the in-air condition, a reference whose next waypoint is predicted more than 100 ft
      // lower flags an error directly. Otherwise the climb is projected at a nominal 2000 ft/min
      // and 200 kt.
      if (!Pseu.inAirAltF23) {
        int nx = clbErrorRefIdx + 1;
        if (Routes.actBody.legsAmo > nx) {
          adif = clbErrorRefAlt - FmcVnavCalc.wptData[nx].alt;
        }
        if (adif <= 100) {
          vs = 2000;
          gs = 200;
        }
      }
      if (adif > 100) {
        if (clbErrorInhibTimer <= 0) {
          clbErrorInhibTimer = 1;
        }
        if (clbErrorInhibTimer > PROFILE_ERR_MAXT) {
          adif *= 2;
          if (adif > altDiff / 2) {
            adif = (int) (altDiff / 2);
          }
          errorLo = (adif / 10) * 10;
          errorLong = errorLo / 345;
          if (Core.situLoadedTime > 4) {
            FmcGlobal.addHiMsg(FmcGlobal.msgs.hiUnableNextAlt);
          }
        }
      } else if (altDiff < 200 || nm < 1) {
        clbErrorInhibTimer = 0;
        errorLo = 0;
        errorLong = 0;
        FmcGlobal.delHiMsg(FmcGlobal.msgs.hiUnableNextAlt);
      } else if (vs < 1 || gs < 1) {
        if (clbErrorInhibTimer <= 0) {
          clbErrorInhibTimer = 1;
        }
        if (clbErrorInhibTimer > PROFILE_ERR_MAXT) {
          errorLo = (int) (altDiff / 10) * 10;
          errorLong = 99;
          if (Core.situLoadedTime > 4) {
            FmcGlobal.addHiMsg(FmcGlobal.msgs.hiUnableNextAlt);
          }
        }
      } //ETEs for clb and dist
      else {
        // Example: 20 nm at 300 kt is 4 minutes; 8000 ft at 1500 ft/min is 5.33 minutes. With a
        // 15000 ft reference and the aircraft at 6600 ft, errorLo = 15000 - (6600 + 6000) = 2400
        // ft, and errorLong = -round(20 - 26.67) = 7 nm.
        float minsToGo  = nm * 60 / gs;
        float minsToClb = altDiff / vs;
        if (minsToGo > minsToClb) {
          clbErrorInhibTimer = 0;
          errorLo = 0;
          errorLong = 0;
          FmcGlobal.delHiMsg(FmcGlobal.msgs.hiUnableNextAlt);
        } else {
          if (clbErrorInhibTimer <= 0) {
            clbErrorInhibTimer = 1;
          }
          if (clbErrorInhibTimer > PROFILE_ERR_MAXT) {
            //Error at Dist
            int i = Math.round((clbErrorRefAlt - (acftAlt + vs * minsToGo)) / 10) * 10;
            errorLo = (i < 200) ? 0 : i;
            i = -Math.round(nm - gs * minsToClb / 60);
            errorLong = (i > 99) ? 99 : i;
            if (Core.situLoadedTime > 4) {
              FmcGlobal.addHiMsg(FmcGlobal.msgs.hiUnableNextAlt);
            }
          }
        }
      }
    }
    //Prepare refresh
    if (errorLoEx != errorLo) {
      errorLoEx = errorLo;
      if (CduHub.anyCduHas(CduHub.pgVnavClb)) {
        CduHub.pg[CduHub.pgVnavClb].processText2s();
        CduHub.pg[CduHub.pgVnavClb].processText2B();
      }
    }
  }

  //////////////

  private static boolean isAltConflict(float acAlt, int limAlt, int mcpAlt) {
    // Returns false unless the conflict permit timer runs. Otherwise it is true when the aircraft
    // lies more than 50 ft inside the band between the limit and MCP altitudes. Example: limit
    // 10000, MCP 15000, aircraft 12000.
    if (AfdsHub.altConflictPermitTimer <= 0) {
      return false;
    }
    //Aircraft between limit and MCP altitude
    return (
        (mcpAlt > limAlt && acAlt < mcpAlt - 50 && acAlt > limAlt + 50)
        || (limAlt > mcpAlt && acAlt < limAlt - 50 && acAlt > mcpAlt + 50)
    );
  }

  static boolean appConstrOn;
  static boolean conflict;

  /**
   * Chooses between the MCP altitude and the FMC altitude for capture. Climb takes the lower of
   * constraint/cruise altitude and MCP. Cruise goes toward cruise altitude unless the MCP is in
   * the way. Descent holds the current altitude without a constraint or on an MCP conflict off
   * approach. captureAltFmc keeps the FMC value, 99999 when none applies.
   */
  static void decideCaptureMcpOrFmc() {
    if (mcpCaptCalcInhibTimer > 0) {
      return;
    }

    int fmc = 99999, mcp = (int) AfdsFcc.mcpAlt;

    if (phase == 0) { //Climb
      if (isNextAltConstraintOn) {
        fmc = nextAltConstraint1;
      }
      if (predA.crzAlt > -9999 && fmc > predA.crzAlt) {
        fmc = predA.crzAlt;
      }

      if (isAltConflict(acftAlt, fmc, mcp)) {
        isCaptureAltByMcp = true;
        captureAlt  = (int) acftAlt; //Stay
        conflict = (Core.situLoadedTime > 4 && AfdsHub.isVnavEngaged);
      } else if (fmc > mcp) {
        isCaptureAltByMcp = true;
        captureAlt = mcp;
        conflict = false;
      } else {
        isCaptureAltByMcp = false;
        captureAlt = fmc;
        conflict = false;
      }
    } else { //Crz or desc

      //////////////// Crz

      if (phase == 1) {
        if (predA.crzAlt > -9999) {
          fmc = predA.crzAlt;
        }

        if (predA.crzAlt > -9999 && isAltConflict(acftAlt, fmc, mcp)) {
          // In cruise, a conflict changes the capture only once the situation has loaded; before
          // that, the previous capture values stay.
          if (Core.situLoadedTime > 0) {
            isCaptureAltByMcp = false;
            captureAlt = (int) acftAlt; //Stay
            conflict = true;
          } else {
            conflict = false;
          }
        } else {
          conflict = false;
          if (Math.abs(acftAlt - fmc) < 50) {
            isCaptureAltByMcp = false;
            captureAlt = fmc;
          } else if (acftAlt < fmc) {
            if (fmc > mcp) {
              isCaptureAltByMcp = true;
              captureAlt = mcp;
            } else {
              isCaptureAltByMcp = false;
              captureAlt = fmc;
            }
          } else { //acftAlt > fmcAlt
            if (fmc < mcp) {
              isCaptureAltByMcp = true;
              captureAlt = mcp;
            } else {
              isCaptureAltByMcp = false;
              captureAlt = fmc;
            }
          }
        }
      } else { //Desc

      ////////////////Desc

      if (isNextAltConstraintOn) {
        fmc = nextAltConstraint1;
      }

      if (!isNextAltConstraintOn || (isNextAltConstraintOn && !Routes.isOnApproach && isAltConflict(acftAlt, fmc, mcp))) {
        isCaptureAltByMcp = true;
        captureAlt = (int) acftAlt; //Stay
        conflict = (Core.situLoadedTime > 4 && AfdsHub.isVnavEngaged && FmcVnavCalc.eodPassedtimer <= 0);
      } else if (isNextAltConstraintOn && fmc < mcp && (Routes.actVertTan <= 0 || acftAlt > mcp)) { //Constraint arrival asap
        if (acftAlt < mcp) {
          isCaptureAltByMcp = false;
          captureAlt = fmc;
        } else {
          isCaptureAltByMcp = true;
          captureAlt = mcp;
        }
        conflict = false;
      } else {
        isCaptureAltByMcp = false;
        //At-or-below constraint with MCP well below: target 2000ft under it
        if (Routes.actBody.leg[Routes.actBody.firstActAltConstrIdx].altLimType == '-' && mcp < fmc - 100) {
          captureAlt = fmc - 2000;
        } else {
          captureAlt = fmc;
        }
        conflict = false;
      }

      } //Desc

    } //End desc and crz

    captureAltFmc = fmc;
  }

  static int captureAlt;
  static int captureAltFmc;

  static boolean isCaptureAltByMcp;

  /////////

  static void setIdleStartIas() {
    // Selected descent speed: the IAS, or the IAS of the Mach (capped at 0.892) at cruise altitude
    // when only a Mach is set, capped at 354 kt. Other modes use the econ descent IAS. Publishes
    // only on change.
    if (predA.desSpdMode == 's') {
      int ia = predA.desSelIas;
      if (ia == 0) {
        float csm = predA.desSelMach * 0.001f;
        if (csm > 0.892f) {
          csm = 0.892f;
        }
        ia = (int) Calc.getIas(predA.crzAlt, csm);
      }
      if (ia > 354) {
        ia = 354;
      }
      if (idleStartIas != ia) {
        idleStartIas = ia;
        sendGlobVnavX(96902);
      }
    } else if (idleStartIas != predA.econIasDes) {
      idleStartIas = predA.econIasDes;
      sendGlobVnavX(9690);
    }
  }

  static int nextClbPgConstrIdx = 0;
  static int nextVbIdx = 0;
  static int nextVbAlt = 0;
  static float nextVbDisBeyond = 0;

  static int nextAltConstraint1;
  static int nextDesPgConstrAlt;

  static boolean firstCalc;

  static boolean isNextAltConstraintOn;

  static final int THROT_CLB = 1;
  static final int THROT_LEVEL = 2;
  static final int THROT_VS = 3;
  static final int THROT_IDLE = 4;

  static int vnavThrottleMode;
  static int vnavThrottleVs;

  ///////////////

  static void prepareCrzDesByMcpAltPush() {
    // Sets the above-cruise state with a -1200 ft/min descent, except when the engine-out
    // over-maximum state (2) holds with an engine-out cruise mode.
    if (crzAltRelativity != 2
            || (predA.crzSpdMode != 'o' && predA.crzSpdMode != 'p' && predA.crzSpdMode != 'q')) {
      crzAltRelativity = 1;
      vnavThrottleMode = THROT_VS;
      vnavThrottleVs = -1200;
    }
  }



	/**
	 * Picks the target speed on the publishing side. Takeoff, then the phase speed, then climb or
	 * descent limits, then hold, VMO and minimum maneuver bounds are applied in that order. It
	 * drives the MCP window, updates crzAltRelativity and the throttle intent, and redraws pages
	 * on change. spd holds knots below 400 and Mach × 1000 from 400 up; iasSpd is always the IAS
	 * equivalent.
	 */
	static void monitor(){

		if (!Network.notClient()) return;

		// The distance window for leg speed limits is 3% of ground speed, at least 1 nm; 450 kt
		// gives 13.5 nm. The NG FMC uses its speed point offset + 0.5 nm instead, and 0 (so 1 nm)
		// when that point is not on leg 2.
		float spdLimGs = Aerodynamics.gsReal * 0.03f;   // 3% of actual ground speed
		if (Option.ngFmc){
			if (FmcNg.ppSpd.legIdx == 2) spdLimGs = FmcNg.ppSpd.offsNm + 0.5f;
			else spdLimGs = 0;
		}
		if (spdLimGs < 1) spdLimGs = 1;


		limSpdOn = false;
		fmcSelSpdOn = false;


		int hght;
		hght = acftHeight;

		if (Aerodynamics.ground){
 			// On the ground below cruise altitude, or with no cruise altitude, both takeoff flags
 			// are rearmed and a state bit is set.
 			if ((predA.crzAlt == -9999 || acftAlt < predA.crzAlt) && (!belowFlapAccel || !belowThrRed)){
				belowFlapAccel = true;
				belowThrRed = true;
				FmcGlobal.mem1.trans(true,true,12);
			}
		}

         // ********************************************
         // record baro elev
         // ********************************************
		if (acftIas > 100){
			// Records the baro elevation once above 100 kt during takeoff: the altitude on the
			// ground, the terrain elevation when airborne.
			if (recBaroElev == -9999){
				if (belowFlapAccel && belowThrRed){   // from takeoff to below thrRed airborne
					 recBaroElev = (int) (Aerodynamics.ground ? Aerodynamics.altitudeReal : Elevation.realElev);
					 sendGlobVnavX(3); // recBaroElev
				}
			}
		}else if (acftIas <80 && Aerodynamics.ground){
			if (recBaroElev != -9999){
				recBaroElev = -9999;
				sendGlobVnavX(4); // recBaroElev
			}
			// Below 80 kt on the ground the thrust limit mode is set to 3 unless it is already in
			// 3..5.
			if ((FmcThrustLim.selThrLimMode < 3) || (FmcThrustLim.selThrLimMode > 5)){
				FmcThrustLim.sendGlobNewThrMode(3);
			}
		}

		// thrust reduction
		if (belowThrRed){
			// thrReduct of 400 or more is a height in feet. Codes 5 and 1 reduce above 400 ft once
			// the flap lever reaches position 2 or 1. Leaving the climb phase also ends the
			// reduction.
			if ((FmcTkofRef.thrReduct >= 400 && hght >= FmcTkofRef.thrReduct) ||
					(FmcTkofRef.thrReduct == 5 && hght > 400 && Flaps.eiuLever == 2) ||
					(FmcTkofRef.thrReduct == 1 && hght > 400 && Flaps.eiuLever == 1) ||
					(phase > 0)){
				belowThrRed = false;
				FmcGlobal.mem1.trans(true,false,8);
			    Pnf.packsNorm();
			    if (CduHub.anyCduHas(CduHub.pgThrustLim)){
			    	CduHub.pg[CduHub.pgThrustLim].processAll();
			    }
			}
		}

		// ************************************************************************
		// AFDS throttle mode to CON/CLB
		// ************************************************************************

		if ((FmcThrustLim.selThrLimMode >= 3 && FmcThrustLim.selThrLimMode <= 5)){
			// With a thrust limit mode of 3..5, past thrust reduction, and VNAV engaged with a
			// throttle mode, the climb or continuous limit is selected.
			if (!belowThrRed){
    		    if ((AfdsHub.throttleMode != 0) && AfdsHub.isVnavEngaged){
        			FmcThrustLim.setClbOrCon(true);
    		    }
			}
		}


        // ************************************************
        // caution: order of checks actually important
        // ************************************************


        int spd;
        float iasSpd;

       // ***************
       // below flap acc
       // ***************
		if (belowFlapAccel){


			// Takeoff target: V2 + 10 before the in-air condition, TOGA speed after; anything
			// below 100 kt falls back to vRefP100.
			if (!Pseu.inAirAltF23) spd = FmcTkofRef.useV2 + 10;
			else spd = (int) AfdsFcc.togaSpd;
			if (spd < 100) spd  = vRefP100;
			iasSpd = spd;


        // lim spd at flapacc
        	if ((v2add == 25 && hght >= FmcTkofRef.accelHt) ||  // non-eng-out
        		(v2add != 25 && hght > FmcTkofRef.eoHt) || // eng-out
        		(hght > 400 && ((FmcTkofRef.tkofFlap == 2 && Flaps.eiuLever < 4) ||
        			            (FmcTkofRef.tkofFlap == 1 && Flaps.eiuLever < 3) ||
        				AfdsHub.pitchEngaged == 14 || AfdsHub.pitchEngaged == 15)) ||
			     (predA.crzAlt > -9999 && acftAlt >= predA.crzAlt)){

        		// Acceleration ends at the acceleration height (the engine-out height if v2add is
        		// not 25), above 400 ft with flaps retracted past the takeoff setting or pitch
        		// mode 14/15, or at cruise altitude. With an engine out, the selected climb speed
        		// becomes vRefP100.
        		belowFlapAccel = false;
    			FmcGlobal.mem1.trans(true,false,4);
    			if (v2add != 25) setSelSpdByFlight(vRefP100, 0);
            }

			fmcSelSpdOn = true;
        	setIdleStartIas();

		}else{

			// ***************
			// phase speed
			// ***************
			if (phase == 2){
				// Each descent speed choice picks IAS below the crossover altitude and Mach above
				// it when both are usable. A selected IAS of 100 or more and a Mach of 400 or more
				// count as usable.
				if (isIdleDes) idleDesVs = -Aerodynamics.gsReal * IDLE_DES_VS_FAC;
				else idleDesVs = 0;

				if (predA.desSpdMode == 'e'){
					if (acftAlt < predA.iasMachChangeOverAlt){ spd = predA.econIasDes; iasSpd = spd; }
					else { spd = predA.econMachDes; iasSpd = spd * Aerodynamics.milliMach2ias; }
				}else if (predA.desSelIas >= 100 && predA.desSelMach >= 400){
					if (acftAlt < predA.iasMachChangeOverAlt){ spd = predA.desSelIas; iasSpd = spd; }
					else { spd = predA.desSelMach; iasSpd = spd * Aerodynamics.milliMach2ias; }
				}else if (predA.desSelIas >= 100){
					spd = predA.desSelIas; iasSpd = spd;
				}else if (predA.desSelMach >= 400){
					spd = predA.desSelMach; iasSpd = spd * Aerodynamics.milliMach2ias;
				}else{
					spd = vRefP100; iasSpd = spd;
				}
			}else if (phase == 0 && predA.clbSpdMode == 'e'){
				if (acftAlt < predA.iasMachChangeOverAlt){ spd = predA.econIasClb; iasSpd = spd; }
				else { spd = predA.econMachClb; iasSpd = spd * Aerodynamics.milliMach2ias; }
			}else if (phase == 1 && predA.crzSpdMode == 'e'){
				if (acftAlt < predA.iasMachChangeOverAlt){
					spd = predA.econIasCrz;
					iasSpd = spd;
				}else{
					spd = predA.econMachCrz;
					iasSpd = spd * Aerodynamics.milliMach2ias;
				}
			}else if (phase == 0 && predA.clbSpdMode == 'o'){
				spd = maxRateIas; iasSpd = spd;
			}else if (phase == 1 && predA.crzSpdMode == 'o'){
				spd = predA.eoCrzIas;
				iasSpd = spd;
			}else if (phase == 1 && (predA.crzSpdMode == 'r' || predA.crzSpdMode == 'q')){ // lrc, maxRng
				if (acftAlt < predA.iasMachChangeOverAlt){
					spd = predA.lrcIas;
					iasSpd = spd;
				}else{
					spd = predA.lrcMach;
					iasSpd = spd * Aerodynamics.milliMach2ias;
				}
			}else if (phase == 0){
				if (predA.clbSelIas >= 100 && predA.clbSelMach >= 400){
					if (acftAlt < predA.iasMachChangeOverAlt){ spd = predA.clbSelIas; iasSpd = spd; }
					else { spd = predA.clbSelMach; iasSpd = spd * Aerodynamics.milliMach2ias; }
				}else if (predA.clbSelIas >= 100){
					spd = predA.clbSelIas; iasSpd = spd;
				}else if (predA.clbSelMach >= 400){
					spd = predA.clbSelMach; iasSpd = spd * Aerodynamics.milliMach2ias;
				}else{
					spd = vRefP100; iasSpd = spd;
				}
			}else if (predA.crzSelIas >= 100 && predA.crzSelMach >= 400){
				if (acftAlt < predA.iasMachChangeOverAlt){
					spd = predA.crzSelIas;
					iasSpd = spd;
				}else{
					spd = predA.crzSelMach;
					iasSpd = spd * Aerodynamics.milliMach2ias;
				}
			}else if (predA.crzSelIas >= 100){
				spd = predA.crzSelIas; iasSpd = spd;
			}else if (predA.crzSelMach >= 400){
				spd = predA.crzSelMach; iasSpd = spd * Aerodynamics.milliMach2ias;
			}else{
				spd = vRefP100; iasSpd = spd;
			}

 			// ****
       		// CLB
       		// ****
			if (phase == 0){

	            // lim spd for CLB
				if (predA.clbSpdTrans.status == 'n' &&
					(predA.clbSpdRestr.status != 'n' || predA.clbSpdRestr.alt < predA.clbSpdTrans.alt)){
						// Below the climb transition altitude the speed is held to clbLimSpd,
						// except in engine-out modes. Climbing through it marks the transition
						// passed ('e') in both sets.
						if (acftAlt <= predA.clbSpdTrans.alt){
							if ((iasSpd > clbLimSpd) &&
								(predA.clbSpdMode != 'o') && (predA.clbSpdMode != 'p')){
								iasSpd = spd = clbLimSpd;
								fmcSelSpdOn = true;
							}
						}else{
							predA.clbSpdTrans.status = 'e';
							predM.clbSpdTrans.status = 'e';

							predA.sendGlob(39);
							predM.sendGlob(40);
						}
				}

				if (predA.clbSpdRestr.status == 'n'){
					// Passing an active climb restriction deletes it in both sets with altitude 0;
					// until then, the speed is capped at its value.
					if (acftAlt <= predA.clbSpdRestr.alt){
						if (iasSpd > predA.clbSpdRestr.spd &&
							(predA.clbSpdMode != 'o') && (predA.clbSpdMode != 'p')){
								iasSpd = spd = predA.clbSpdRestr.spd;
								fmcSelSpdOn = true;
						}
					}else{
						predA.clbSpdRestr.status = 'd';
						predM.clbSpdRestr.status = 'd';
						predA.clbSpdRestr.alt = 0;
						predM.clbSpdRestr.alt = 0;

						predA.sendGlob(41);
						predM.sendGlob(42);
					}
				}


				if (Routes.anyActiveRte){
		            // spdConstrInMissedAppIdx
		            if (spdConstrInMissedAppIdx > 0 && spd > Routes.actBody.leg[spdConstrInMissedAppIdx].spdLim){
						iasSpd = spd = Routes.actBody.leg[spdConstrInMissedAppIdx].spdLim;
						fmcSelSpdOn = true;
		            }

		            // SID spd constr
		            else if (FmcVnavCalc.nextSidIasConstr > 0 && spd > FmcVnavCalc.nextSidIasConstr){
	            		iasSpd = spd = FmcVnavCalc.nextSidIasConstr;
						fmcSelSpdOn = true;
		            }
				}

	            // set idleStartIas
				setIdleStartIas();


	        }else{

 				// **********
       	    	// CRZ / DES
 				// **********
 	   	   		if (recBaroElev != -9999 && !belowFlapAccel && !belowThrRed){  // reset
 	   	   			recBaroElev = -9999;
 	   	   			sendGlobVnavX(6); // recBaroElev
 	   	   		}

				// While an RTA runs in climb or cruise, the econ cruise Mach replaces the phase
				// speed here.
				if (predA.isRtaRunning() && phase < 2){
					spd = predA.econMachCrz;
					iasSpd = spd * Aerodynamics.milliMach2ias;
				}

				// Within the window of a leg 2 at-or-below speed limit, and not below the first
				// speed constraint, a state bit is set.
				if (!belowFirstSpdConstr && Routes.actBody.leg[2].spdLimType == '-' &&
					(Routes.actBody.distToAct < spdLimGs)){
					FmcGlobal.mem1.trans(true,true,131072);
				    if (Option.ngFmc){
						FmcGlobal.mem1.trans(true,false,32);
				    }
				}

	            // ******************************
				// DES speed transition
	            // ******************************
				if (predA.useSpdTrans && acftAlt <= predA.transDecelAlt && AfdsFcc.mcpAlt < predA.transDecelAlt){
					if (iasSpd > predA.desSpdTrans.spd){
						iasSpd = spd = predA.desSpdTrans.spd;
						setSelSpdByFlight(spd, phase);
						isSpdTransitioning = true;
						sendGlobVnavX(5110);
						if (isEarlyDesAct && AfdsHub.pitchEngaged == 16 &&
					        AfdsHub.throttleMode != 0 && Network.notClient()){
							AfdsHub.setThrottleModes(18);
						}
					    FmcGlobal.mem1.trans(true,true,131072);
					}
				}

				// Passing below the transition altitude marks it passed in both sets and ends an
				// idle descent.
				if (acftAlt < predA.desSpdTrans.alt && predA.desSpdTrans.status == 'n'){
					predA.desSpdTrans.status = 'e';
					predM.desSpdTrans.status = 'e';
					predA.sendGlob(43);
					predM.sendGlob(44);

    			    if (isIdleDes){
    					terminateIdleDes(61);
    				}
				}

	            // *********************
				// DES speed restriction
	            // *********************
				if (predA.useSpdRestr && acftAlt <= predA.restrDecelAlt && AfdsFcc.mcpAlt < predA.restrDecelAlt){
					if (iasSpd > predA.desSpdRestr.spd){
						iasSpd = spd = predA.desSpdRestr.spd;
						setSelSpdByFlight(spd, phase);
						isSpdTransitioning = true;
						sendGlobVnavX(5111);
						if (isEarlyDesAct && AfdsHub.pitchEngaged == 16 &&
					        AfdsHub.throttleMode != 0 && Network.notClient()){
							AfdsHub.setThrottleModes(18);
						}
					    FmcGlobal.mem1.trans(true,true,131072);
	    			    if (isIdleDes){
	    					terminateIdleDes(7);
	    				}
					}
				}

				if (acftAlt < predA.desSpdRestr.alt && predA.desSpdRestr.status == 'n'){
					predA.desSpdRestr.status = 'e';
					predM.desSpdRestr.status = 'e';
					predA.sendGlob(45);
					predM.sendGlob(46);
				}

				// While not slowing for a limit, idleStartIas follows the descent speed: the
				// selected IAS (from Mach at the current altitude when only a Mach is set, capped
				// at 354) or the econ IAS.
				if (!isSpdTransitioning){
	                int desIasPrel;
		            // ***********************
					// DES spd (selected)
		            // ***********************
		            if (predA.desSpdMode == 's'){
						desIasPrel = predA.desSelIas;
						if (desIasPrel == 0){  // desSelMach only
							float mach = predA.desSelMach * 0.001f;
							if (mach > 0.892f) mach = 0.892f;
							desIasPrel = (int) Calc.getIas(acftAlt, mach);
						}
						if (desIasPrel > 354) desIasPrel = 354;
		            }else{
		            	desIasPrel = predA.econIasDes;
		            }

		            if (idleStartIas != desIasPrel){
		            	idleStartIas = desIasPrel;
		                sendGlobVnavX(969); // idleStartIas
		            }
				}

	            // lim spd for DES
				if (Routes.anyActiveRte && (Routes.actBody.distToAct < spdLimGs)){
					if (Routes.actBody.leg[2].spdLimType == '-'){
						if (iasSpd > Routes.actBody.leg[2].spdLim){
							iasSpd = spd = Routes.actBody.leg[2].spdLim;
							setSelSpdByFlight(spd, phase);
							isSpdTransitioning = true;
							if (phase == 2){
								idleStartIas = spd;
							}else if ((predA.desSpdMode == 'e') ||
								(predA.desSpdMode == 's' &&
								 (predA.desSelIas > spd || predA.desSelIas == 0))){
								predA.desSpdModeNew = 's';
								predA.desSelIasNew = spd;
								predA.desSelMachNew = 0;
					            predA.sendGlob(20191029);
							}
							sendGlobVnavX(5113);
							fmcSelSpdOn = true;
						    if (Option.ngFmc){
								FmcGlobal.mem1.trans(true,false,32);
						    }
						}
					}
				}
			}
		}


		// ***********************
		// holding speed
		// ***********************
		if (FmcHold.bestHoldSpeedActive && FmcHold.bestIas < iasSpd){
			iasSpd = spd = FmcHold.bestIas;
		}

		// ***********************
		// vmo lim speed
		// ***********************

       	if (iasSpd > FmcAppRef.vmo11 ){
       		if (spd < 400){
				spd = (int) FmcAppRef.vmo11;
       		}else{
				spd = (int) (FmcAppRef.vmo11 / Aerodynamics.milliMach2ias);
       		}
       		limSpdOn = true;
       	}

		// ************************
		// min maneuver speed
		// ************************

       	if (iasSpd < FmcAppRef.minManeuverSpd){
       		if (spd < 400){
				spd = (int) FmcAppRef.minManeuverSpd;
       		}else{
				spd = (int) (FmcAppRef.minManeuverSpd / Aerodynamics.milliMach2ias);
       		}
       		limSpdOn = true;
       	}

       	// ****************
       	// speed result
       	// ****************
		if (!Pseu.inAirAltF23 && !InertialReference.anyAligned) spd = 250;
		int newTitleSpd = spd;
		if (acftIas < 100 && Aerodynamics.ground){ spd = 0; }


		if (spd < 0){ spd = 0; } else if (spd > 999){ spd = 999; }


        // *********************
        // MCP speed
        // *********************

		if (spd < 400){
			// With the MCP window blank, a differing target is sent as spd + 1000 to the MCP
			// window slot on the publishing side. With the window open, limSpdOn reflects whether
			// the MCP IAS lies outside the minimum maneuver to VMO range.
			if (ModeControlPanel.spdBlank){
				if (AfdsFcc.selectedIas != spd && Network.notClient()){
					Glob.qi[Glob.qiMcpWdoSpd].transfer(spd + 1000, 'w', 1);
				}
			}else if (AfdsFcc.selectedIas < FmcAppRef.minManeuverSpd || AfdsFcc.selectedIas > FmcAppRef.vmo11){
				limSpdOn = true;
			}else{
				limSpdOn = false;
			}
		}else{
			if (ModeControlPanel.spdBlank){
				if (AfdsFcc.selectedMach != spd && Network.notClient()){
					Glob.qi[Glob.qiMcpWdoSpd].transfer(spd + 1000, 'w', 1);
				}
			}else if (AfdsFcc.selectedIas < FmcAppRef.minManeuverSpd || AfdsFcc.selectedIas > FmcAppRef.vmo11){
				limSpdOn = true;
			}else{
				limSpdOn = false;
			}
		}

		// *****************************************
		// deactivate transitioning speedlim flag
		// *****************************************
		if (isSpdTransitioning && acftIas < spd + 1 ){
	       	isSpdTransitioning = false;
            sendGlobVnavX(5112);
        	if (isIdleDes && acftAlt > predA.desSpdTrans.alt && acftAlt < predA.transDecelAlt){
				terminateIdleDes(62);
        	}
		}

		// ******************
		// crzAltRelativity (depends on acft alt)
		// ******************
		if (isEngOutPageDisplayed(phase) && (acftAlt > engOutMaxAlt + 50)){
			crzAltRelativity = 2;
			vnavThrottleMode = 3;
      		vnavThrottleVs = -100;
      	}else if (acftAlt < predA.crzAlt - 50){
			crzAltRelativity = -1;
			if (phase < 2){
				vnavThrottleMode = 1;
       			vnavThrottleVs = 0;
			}else{
				vnavThrottleMode = (acftAlt < captureAltFmc) ? 1 : 4;
        		vnavThrottleVs = 0;
			}
         }else if (acftAlt > predA.crzAlt + 50){
			if (!(crzAltRelativity == 2 &&
				((predA.crzSpdMode == 'o') || (predA.crzSpdMode == 'p') || (predA.crzSpdMode == 'q')))){
     			crzAltRelativity = 1;
     			vnavThrottleMode = 3;
         		vnavThrottleVs = -1200;
        	}
        }else{
        	crzAltRelativity = 0;
        	vnavThrottleMode = 2;
          	vnavThrottleVs = 0;
        }

		if ((crzAltRelativity == 2) != FmcGlobal.eoDd)
			FmcGlobal.mem1.trans(true,(crzAltRelativity == 2),16777216);

		// ***************
		// reprint on change
		// ***************

		if ((titleSpd != newTitleSpd) ||
			(limSpdOnEx != limSpdOn) ||
			(crzAltRelativityEx != crzAltRelativity) ||
			(mcpSpdOn != !ModeControlPanel.spdBlank)){
				titleSpd = newTitleSpd;
				limSpdOnEx = limSpdOn;
				crzAltRelativityEx = crzAltRelativity;
				mcpSpdOn = !ModeControlPanel.spdBlank;

				if (CduHub.anyCduHas(CduHub.pgVnavClb)){
					CduHub.pg[CduHub.pgVnavClb].processTitle();
					CduHub.pg[CduHub.pgVnavClb].processText2B();
				}
				if (CduHub.anyCduHas(CduHub.pgVnavCrz)){
					CduHub.pg[CduHub.pgVnavCrz].processTitle();
					CduHub.pg[CduHub.pgVnavCrz].processText3B();
					CduHub.pg[CduHub.pgVnavCrz].processText2B();
				}
				if (CduHub.anyCduHas(CduHub.pgVnavDes)){
					CduHub.pg[CduHub.pgVnavDes].processTitle();
					CduHub.pg[CduHub.pgVnavDes].processText2B();
				}
				if (CduHub.anyCduHas(CduHub.pgProgress13)){
					CduHub.pg[CduHub.pgProgress13].processText5s();
					CduHub.pg[CduHub.pgProgress13].processText5B();
				}
				if (CduHub.anyCduHas(CduHub.pgOffpathDesL)){
					CduHub.pg[CduHub.pgOffpathDesL].processAll();
				}
				if (CduHub.anyCduHas(CduHub.pgOffpathDesR)){
					CduHub.pg[CduHub.pgOffpathDesR].processAll();
				}
		}

	}

    /**
     * On the publishing side, from 2 s after load, refills the climb and descent transitions and
     * the transition altitude and level from the route's airports. Zero fields default to 250
     * kt/10000 ft, 240 kt and 18000 ft, and values below 500 are scaled by 100 (100 gives 10000).
     * Entries with status 'p', or transitions marked deleted, are kept.
     */
    static void copyTransitions(int debug) {
        if (Network.notClient() && Core.situLoadedTime >= 2) {

            boolean upd = false;
            Pred p = getPred();
            Routes.RteBody r = isErasePromptDisplayed() ? Routes.rteBody0 : Routes.actBody;

            // review original speed and altitude---------------------------------------------------------
            // climb originating airport speed restriction
            if ((acftAlt < r.rteLink.origSpdAlt || r.rteLink.origSpdAlt < p.clbSpdTrans.alt) && r.rteLink.sbOrig.charAt(0) != 'b' && p.clbSpdTrans.status != 'd') {
                int i = r.rteLink.origSpdIas;
                if (i == 0) i = 250;
                int a = r.rteLink.origSpdAlt;
                if (a == 0) a = 10000; else if (a < 500) a *= 100;
                if (p.clbSpdTrans.spd != i) {p.clbSpdTrans.spd = i; upd = true;}
                if (p.clbSpdTrans.alt != a) {p.clbSpdTrans.alt = a; upd = true;}
                if (p.clbSpdTrans.status != 'n') {p.clbSpdTrans.status = 'n'; upd = true;}
            }

            // review original transition altitude---------------------------------------------------------
            int i = Routes.actBody.rteLink.origTransAlt; if (i == 0) i = 18000; else if (i < 500) i *= 100;
            if (transAltStatus != 'p') {
                if (transAlt != i) {transAlt = i; upd = true;}
                if (transAltStatus != 'n') {transAltStatus = 'n'; upd = true;}
            }

            // review dest speed---------------------------------------------------------
            // descent destination airport speed restriction
            i = r.rteLink.destSpdIas - 10; if (i < 100) i = 240;
            int a = r.rteLink.destSpdAlt; if (a == 0) a = 10000; else if (a < 500) a *= 100;
            if (p.desSpdTrans.status != 'd') {
                if (p.desSpdTrans.spd != i) {p.desSpdTrans.spd = i; upd = true;}
                if (p.desSpdTrans.alt != a) {p.desSpdTrans.alt = a; upd = true;}
                if (p.desSpdTrans.status != 'n') {p.desSpdTrans.status = 'n'; upd = true;}
            }

            // review destination transition level---------------------------------------------------------
            i = Routes.actBody.rteLink.destTransLvl; if (i == 0) i = 18000; else if (i < 500) i *= 100;
            if (transLvlStatus != 'p') {
                if (transLvl != i) {transLvl = i; upd = true;}
                if (transLvlStatus != 'n') {transLvlStatus = 'n'; upd = true;}
            }

            // notify other clients
            if (upd) {
                sendGlobVnavX(7);
                p.sendGlob(47);
            }
        }
    }

    /**
     * Erases the modification on whichever CDU shows it. If the right CDU shows another route, the
     * left erases only when it shows route 0 or the route to be activated; otherwise the right
     * erases.
     */
    static void eraseMod() {
        if (FmcRte.rteInViewR != 0 && FmcRte.rteInViewR != FmcRte.rteToBeAct) {
            if (FmcRte.rteInViewL == 0 || FmcRte.rteInViewL == FmcRte.rteToBeAct) FmcRte.eraseL();
        }
        else FmcRte.eraseR();
    }

    static void startCduRefreshTimer() {
        cduRefreshTimer = 2;
        FmcNg.setCalculatingStatusAll(4000);
    }

    static void startWptDataCalcTimer(boolean blank, int debug) {
        // Blank requests count up from -1 and others count down from 1. Either way runLargo runs
        // the calculation on its next pass, and only a blank request shows dashes meanwhile.
        wptDataCalcTimer = blank ? -1 : 1;
    }

    /**
     * Runs the profile calculation on the publishing side. When ETAs are hidden or a fifth engine
     * is fitted, active RTAs are deleted first. After the calculation, the preliminary VB target
     * and the idle descent target index are published, unless a modification is pending.
     */
    private static void startVnavCalcs(boolean blank) {

        if (Network.notClient()) {

            // if going to display eta first time, verify that the RTA clock is running
            if (!Routes.etaDisplayed || Aerodynamics.fifthEngine) {
                if (isErasePromptDisplayed()) predM.checkRtaClockOperative();
                predA.checkRtaClockOperative();
            }

            // recalculate the profile while the override index keeps moving back (bounded number of passes)
            int oEx = Routes.MAX_WPTS + 1;
            int safety = 0;
            ovrdIdx = Routes.MAX_WPTS;
            ovrdAlt = 0;
            firstCalc = true;
            // ovrdIdx starts beyond the last waypoint, and a pass that lowers it triggers another.
            // The loop ends once a pass leaves it where it was, or after 50 passes. firstCalc is
            // true only for the first pass.
            while (oEx > ovrdIdx && safety++ < 50) {
                oEx = ovrdIdx;
                FmcVnavCalc.calcProfile();
                firstCalc = false;
            }

            if (!isErasePromptDisplayed()) {
                if (prelimNextVbIdx >= 2) {
                    // With a manually terminated leg 2, the distance beyond is measured from the
                    // nav reference position to leg 3.
                    if (Routes.actBody.leg[2].terminateManually && Routes.actBody.legsAmo > 3) {
                        prelimNextVbDisBeyond = Calc.orthodromicDistNm(Routes.nrp.lat, Routes.nrp.lon, Routes.actBody.leg[3].lat, Routes.actBody.leg[3].lon);
                    }
                    sendGlobVnavTarg(prelimNextVbIdx, prelimNextVbAlt, prelimNextVbDisBeyond);
                }
                if (phase > 0) Glob.qi[Glob.qiIdleDesTargIdx].transfer(nextDesPgConstrIdx, 'w', 1);
            }

            // A blank request keeps the CDU refresh pending for one more largo pass.
            cduRefreshTimer = blank ? 2 : 1;
    }   }

    // complicated overridden target altitude setup
    static void setPreliminaryVnavTarg(int i, int a, double d) {
        // The override index and altitude change only in climb, cruise or idle descent; the
        // preliminary VB target values always change.
        if (FmcVnav.phase < 2 || FmcVnav.isIdleDes) {FmcVnav.ovrdIdx = i; FmcVnav.ovrdAlt = a;}
        FmcVnav.prelimNextVbIdx = i; FmcVnav.prelimNextVbAlt = a; FmcVnav.prelimNextVbDisBeyond = d;
    }

    // climb or idle descent target
    static int nextDesPgConstrIdx;
    static int ovrdIdx, ovrdAlt;
    static int prelimNextVbIdx, prelimNextVbAlt;
    static double prelimNextVbDisBeyond;

    static StringBuilder sbT = new StringBuilder();

    private static void sendGlobVnavTarg(int i, int a, double d) {
        // The distance is sent in hundredths as an integer: 12.345 nm becomes 1234.
        sbT.delete(0, sbT.length()).append(i).append(';').append(a).append(';').append((int)(d * 100d)).append(';');
        Glob.qs[Glob.qsVnavDesTrg].transfer(sbT.toString(), 'w', 1);
    }

    /**
     * Clamps the index to 0..MAX_WPTS-1 and the altitude to -9999..99999. Distances above 9999999
     * become 99999; otherwise the value is divided by 100. A parse failure writes "0;0;0;" back.
     */
    private static void readGlobVnavTarg() {
        String s = Glob.qs[Glob.qsVnavDesTrg].transfer(null, 'r', 0).toString();
        try {
            int pre = 0, nex, i;
            nex = s.indexOf(';', pre); i = Integer.parseInt(s.substring(pre, nex));
            nextVbIdx = (i < 0) ? 0 : (i > Routes.MAX_WPTS - 1) ? Routes.MAX_WPTS - 1 : i;
            pre = nex + 1; nex = s.indexOf(';', pre); i = Integer.parseInt(s.substring(pre, nex));
            nextVbAlt = (i < -9999) ? -9999 : (i > 99999) ? 99999 : i;
            pre = nex + 1; nex = s.indexOf(';', pre); i = Integer.parseInt(s.substring(pre, nex));
            nextVbDisBeyond = (i < 0) ? 0 : (i > 9999999) ? 99999 : (float)i * 0.01f;
        } catch (Exception ex) {ex.printStackTrace(); Glob.qs[Glob.qsVnavDesTrg].transfer("0;0;0;", 'w', 1);}
    }

    static StringBuilder sbX = new StringBuilder();

    /**
     * Publishes the transition flag, the two transition statuses, the phase, transition altitude
     * and level, the recorded baro elevation and idleStartIas, in the order readGlobVnavX parses.
     */
    synchronized static void sendGlobVnavX(int debug) {
        if (Network.notClient() && !Core.loaderPaused) {
            sbX
                    .delete(0, sbX.length())
                    .append(isSpdTransitioning ? 'x' : 'f')
                    .append(transAltStatus)
                    .append(transLvlStatus)
                    .append(phase)
                    .append(';')
                    .append(transAlt)
                    .append(';')
                    .append(transLvl)
                    .append(';')
                    .append(recBaroElev)
                    .append(';')
                    .append(idleStartIas)
                    .append(';')
                    .append(';');
            Glob.qs[Glob.qsFmcVnavX].transfer(sbX.toString(), 'w', 1);
    }   }

    /**
     * Parses the shared VNAV record and clamps each value. It also clears the re-climb request,
     * reruns all power and crossover calculations, rereads the route headers, runs monitor and
     * schedules a profile recalculation. A parse failure writes the default record back.
     */
    private static void readGlobVnavX() {
        String s = Glob.qs[Glob.qsFmcVnavX].transfer(null, 'r', 0).toString();
        reClimbRequestPhase = 0;
        clbPhaseRequested = false;
        try {
            isSpdTransitioning = s.charAt(0) == 'x';
            transAltStatus = s.charAt(1);
            transLvlStatus = s.charAt(2);
            int pre = 3, nex, i;
            nex = s.indexOf(';', pre); i = Integer.parseInt(s.substring(pre, nex));
            phase = (i < 0) ? 0 : (i > 2) ? 2 : i;
            if (Network.notClient()) {
                // Outside descent, a group of descent-related state bits is cleared on the
                // publishing side, and an active speed transition withdraws DRAG REQUIRED.
                if (phase != 2) FmcGlobal.mem1.trans(true, false, 269352992);
                if (FmcVnav.isSpdTransitioning) FmcGlobal.delHiMsg(FmcGlobal.msgs.hiDragRequired);
            }
            pre = nex + 1; nex = s.indexOf(';', pre); i = Integer.parseInt(s.substring(pre, nex));
            transAlt = (i < -1005) ? -1005 : (i > 320005) ? 320005 : i;
            pre = nex + 1; nex = s.indexOf(';', pre); i = Integer.parseInt(s.substring(pre, nex));
            transLvl = (i < -1005) ? -1005 : (i > 320005) ? 320005 : i;
            pre = nex + 1; nex = s.indexOf(';', pre); i = Integer.parseInt(s.substring(pre, nex));
            // -9999 passes through as "not recorded"; other values outside -9000..450000 also
            // become -9999.
            recBaroElev = (i != -9999 && (i < -9000 || i > 450000)) ? -9999 : i;
            pre = nex + 1; nex = s.indexOf(';', pre); i = Integer.parseInt(s.substring(pre, nex));
            idleStartIas = (i < 100) ? 100 : (i > 399) ? 399 : i;
            transBaro = (phase == 0) ? transAlt : transLvl;
            if (phase > 0) unableCrzAltMsgDone = false;
            predA.calcClbPower();
            predM.calcClbPower();
            predA.calcCrzPower();
            predM.calcCrzPower();
            predA.calcDesPower();
            predM.calcDesPower();
            predA.calcIasMachChangeOverAlt();
            predM.calcIasMachChangeOverAlt();
            FmcRte.rte0.readGlobRteHeader();
            FmcRte.rte1.readGlobRteHeader();
            FmcRte.rte2.readGlobRteHeader();
            if (!Core.loaderPaused) FmcVnav.monitor();
            FmcVnav.startWptDataCalcTimer(false, 9);
            // refresh alternate airport pages
            if (CduHub.anyCduHas(CduHub.pgAltnArptL)) CduHub.pg[CduHub.pgAltnArptL].processAll();
            if (CduHub.anyCduHas(CduHub.pgAltnArptR)) CduHub.pg[CduHub.pgAltnArptR].processAll();
        } catch (Exception ex) {ex.printStackTrace(); Glob.qs[Glob.qsFmcVnavX].transfer("fnn0;18000;18000;0;349;", 'w', 1);}
    }

    /**
     * Forces the descent phase, moves any CDU on the climb or cruise page to the descent page,
     * publishes, and sets thrust limit mode 7.
     */
    static void setDesPhaseByInstructor() {
        phase = 2;
        if (Core.cduL.page == CduHub.pg[CduHub.pgVnavCrz] || Core.cduL.page == CduHub.pg[CduHub.pgVnavClb]) Core.cduL.selectCduPage(CduHub.pg[CduHub.pgVnavDes], 0);
        if (Core.cduR.page == CduHub.pg[CduHub.pgVnavCrz] || Core.cduR.page == CduHub.pg[CduHub.pgVnavClb]) Core.cduR.selectCduPage(CduHub.pg[CduHub.pgVnavDes], 0);
        FmcVnav.sendGlobVnavX(2020);
        FmcThrustLim.sendGlobNewThrMode(7);
    }

    /**
     * Blanks the second altitude segment of every constrained leg before the first descent
     * waypoint in route 0, under a modification.
     */
    static void armEarlyDescent() {
        if (!FmcVnav.isErasePromptDisplayed()) {FmcRte.setModL(); FmcRte.setModR();}
        Routes.RteBody r = Routes.rteBody0;
        for (int i = 2; i < firstDesWptIdx; i++) {
            if (r.leg[i].altLimType != '0') r.leg[i].blankSeg2();
        }
        r.sendGlob(6070);
        FmcVnav.startCduRefreshTimer();
    }

    /**
     * Starts an idle descent before the T/D. The phase is set and both sets are prepared before
     * sendGlobVnavX, so the published record carries the new phase. A restriction passed in an
     * earlier descent ('e') is deleted, and a state bit joins the mask when the aircraft is
     * already below the transition altitude.
     */
    static void activateEarlyDescent() {
        Acars.sendEta();
        FmcVnavCalc.execTimer = 6000f;
        // and we are in the second phase immediately
        phase = 2;
        predA.initDescent();
        predM.initDescent();
        if (Core.cduL.page == CduHub.pg[CduHub.pgVnavCrz]) Core.cduL.selectCduPage(CduHub.pg[CduHub.pgVnavDes], 0);
        if (Core.cduR.page == CduHub.pg[CduHub.pgVnavCrz]) Core.cduR.selectCduPage(CduHub.pg[CduHub.pgVnavDes], 0);
        FmcVnav.sendGlobVnavX(1);
        if (FmcVnav.predA.desSpdRestr.status == 'e') FmcVnav.predA.desSpdRestr.status = 'd';
        if (FmcVnav.predM.desSpdRestr.status == 'e') FmcVnav.predM.desSpdRestr.status = 'd';
        FmcVnav.predA.sendGlob(49);
        FmcVnav.predM.sendGlob(50);
        // notify fmc--------------------------------------------------
        int i = 0;
        if (FmcVnav.acftAlt <= FmcVnav.predA.desSpdTrans.alt) i += 131072;
        FmcGlobal.mem1.trans(true, true, 2208 + i + 32768);
        // activate early descent--------------------------------------------------------------------
        FmcVnav.isIdleDes = true;
        FmcVnav.isEarlyDesAct = true;
        startEarlyDesCaptureInhibTimer();
        AfdsHub.startVnavEarlyDes();
    }

    static void startEarlyDesCaptureInhibTimer() {
        earlyDesCaptureInhibTimer = 40;
    }

    /**
     * Returns to climb. A passed descent restriction is deleted and the climb transition is
     * reactivated. Unless the E/D was passed, cruise and descent speeds reset to econ, and climb
     * becomes econ, or selected at vRefP80 (NG) or 250 kt after TOGA.
     */
    synchronized static void activateClbPhase(boolean toga) {
        CabinPress.resetCrzClampAndDes();
        phase = 0;
        // select climb page regardless if currently we are on crz or des
        if (Core.cduL.page == CduHub.pg[CduHub.pgVnavDes] || Core.cduL.page == CduHub.pg[CduHub.pgVnavCrz]) Core.cduL.selectCduPage(CduHub.pg[CduHub.pgVnavClb], 0);
        if (Core.cduR.page == CduHub.pg[CduHub.pgVnavDes] || Core.cduR.page == CduHub.pg[CduHub.pgVnavCrz]) Core.cduR.selectCduPage(CduHub.pg[CduHub.pgVnavClb], 0);
        FmcVnav.sendGlobVnavX(2);
        if (FmcVnav.predA.desSpdRestr.status == 'e') FmcVnav.predA.desSpdRestr.status = 'd';
        if (FmcVnav.predM.desSpdRestr.status == 'e') FmcVnav.predM.desSpdRestr.status = 'd';
        FmcVnav.predA.clbSpdTrans.status = 'n';
        FmcVnav.predM.clbSpdTrans.status = 'n';
        // change speed mode immediately
        if (FmcVnavCalc.eodPassedtimer <= 0) {
            predA.crzSpdModeNew = predA.desSpdModeNew = predM.crzSpdModeNew = predM.desSpdModeNew = 'e';
            if (toga) {
                predA.clbSpdModeNew= predM.clbSpdModeNew = 's';
                if (Option.ngFmc) predM.clbSelIasNew = predA.clbSelIasNew = FmcVnav.vRefP80; else predM.clbSelIasNew = predA.clbSelIasNew = 250;
            } else predA.clbSpdModeNew= predM.clbSpdModeNew = 'e';
        }
        predA.sendGlob(51);
        predM.sendGlob(52);
        FmcGlobal.mem1.trans(true, false, 1966304);
    }

    /**
     * Enters cruise. If the aircraft is still below an active climb transition or restriction, the
     * cruise speed is forced to the limit speed when the cruise mode would be faster. In econ
     * climb, the next SID speed constraint wins when lower. With VNAV engaged, the cruise thrust
     * limit and altitude hold are set.
     */
    static void activateCrzPhase() {
        // moving to level off phase -------------------------------------------------------------------
        phase = 1;
        // get a speed that is valid for the mode, no matter what, finally activate it
        int newSpd = 0;
        int nsic = FmcVnavCalc.nextSidIasConstr;
        int limSpd = FmcVnav.clbLimSpd;
        // On an NG route of type 'z' ending in a hold, vRefP80 becomes both the limit and the
        // forced speed.
        if (Option.ngFmc && Routes.actBody.leg[2].rteType == 'z' && Routes.actBody.leg[Routes.actBody.legsAmo - 2].holding) {limSpd = FmcVnav.vRefP80; newSpd = limSpd;}
        // if below transition altitude or restriction altitude, limit the cruise speed to the limit speed
        if ((predA.clbSpdTrans.status == 'n' && acftAlt <= predA.clbSpdTrans.alt || predA.clbSpdRestr.status == 'n' && acftAlt <= predA.clbSpdRestr.alt) &&
            (predA.crzSpdMode == 'e' || predA.crzSpdMode == 'q' || predA.crzSpdMode == 'o' && predA.eoCrzIas > limSpd || (predA.crzSpdMode == 's' || predA.crzSpdMode == 'p') && predA.crzSelIas > limSpd))
            newSpd = limSpd;
        // in econ climb respect the next SID speed constraint
        if (predA.clbSpdMode == 'e' && nsic > 0 && (newSpd > nsic || predA.econIasClb > nsic)) newSpd = nsic;
        if (newSpd > 0) FmcVnav.setSelSpdByFlight(newSpd, 1);
        // switch from climb page to cruise page
        if (Core.cduL.page == CduHub.pg[CduHub.pgVnavClb]) Core.cduL.selectCduPage(CduHub.pg[CduHub.pgVnavCrz], 0);
        if (Core.cduR.page == CduHub.pg[CduHub.pgVnavClb]) Core.cduR.selectCduPage(CduHub.pg[CduHub.pgVnavCrz], 0);
        FmcVnav.sendGlobVnavX(0);
        // with VNAV engaged, set cruise thrust limit and hold the cruise altitude
        if (AfdsHub.isVnavEngaged) {
            if (FmcThrustLim.selThrLimMode != 8) {
                if (FmcMaintenance.crzThrLim == 'z') FmcThrustLim.sendGlobNewThrMode(9);
                else FmcThrustLim.sendGlobNewThrMode(0);
            }
            if (AfdsHub.pitchEngaged != 14) {
                AfdsFcc.heldAlt = FmcPerf.crzAlt;
                AfdsHub.pitchEngagedNew = 15;
                if (AfdsHub.isAutothrottleValid() && AfdsHub.throttleMode != 0) AfdsHub.throttleModeNew = 19;
                AfdsHub.trans(true, 1816);
            }
        }
        // set all takeoff speeds to not applicable
        FmcTkofRef.resetVspeeds(false);
        // clear the cruise altitude
        if (FmcGlobal.hasAllEngKey && predA.clbSpdMode != 'o' && predA.clbSpdMode != 'p') {
            predM.crzAltNew = -9999; predM.sendGlob(201814);
            if (!FmcVnav.isErasePromptDisplayed()) {
                predA.crzAltNew = -9999; predA.sendGlob(2018215);
            }
        }
    }


  /**
   * Starts a normal descent unless a position jump is still being handled. The altitude error
   * against cruise altitude is recorded, and capture recomputation is held off for two passes.
   * Idle descent starts only above the descent transition altitude. Above M.70 a 30-unit descent
   * activation timer starts.
   */
  static void activateNormalDescent(int msg) {
    if (RouteTools.jumpedTimer > 0) return;
    FmcGlobal.delHiMsg(FmcGlobal.msgs.hiCheckAltTgt);
    FmcVnavCalc.idlePathErrorAct = acftAlt - FmcPerf.crzAlt;
    Glob.qi[Glob.qiVertDev].transfer((int) FmcVnavCalc.idlePathErrorAct, 'w', 1);
    mcpCaptCalcInhibTimer = 2;
    AfdsFcc.altMovedTimer = 1000 * 5;
    Acars.sendEta();
    phase = 2;
    predA.initDescent();
    predM.initDescent();
    if (Core.cduL.page == CduHub.pg[CduHub.pgVnavCrz]) Core.cduL.selectCduPage(CduHub.pg[CduHub.pgVnavDes], 0);
    if (Core.cduR.page == CduHub.pg[CduHub.pgVnavCrz]) Core.cduR.selectCduPage(CduHub.pg[CduHub.pgVnavDes], 0);
    FmcProgress2.vtkErrorDigs = FmcVnavCalc.idlePathErrorDigs + 1;
    if (Option.ngFmc) FmcNg.repositionTheTod();
    sendGlobVnavX(1);
    if (predA.desSpdRestr.status == 'e') predA.desSpdRestr.status = 'd';
    if (predM.desSpdRestr.status == 'e') predM.desSpdRestr.status = 'd';
    predA.sendGlob(53);
    predM.sendGlob(54);

    // state bits for the descent phase; the idle-descent bit only when above the speed transition
    int stateFlags = 2048;
    if (acftAlt <= predA.desSpdTrans.alt) {
      stateFlags += 131072;
    } else {
      stateFlags += 32;
      isIdleDes = true;
    }
    FmcGlobal.mem1.trans(true, true, stateFlags);

    activateNormalAfdsDescentModes();

    if (Aerodynamics.machReal > 0.7) FmcVnavCalc.desActivationTimer = 2 * 15;
  }


  /**
   * With VNAV engaged, the MCP below cruise altitude and the aircraft more than 50 ft above it,
   * the AFDS switches only when the aircraft is within 1.5 nm of track and heading within 90° of
   * leg 2. More than 150 ft below path, or MCP speed on a non-NG FMC, gives pitch mode 16;
   * otherwise pitch mode 15 is used.
   */
  static void activateNormalAfdsDescentModes() {
    if (AfdsHub.isVnavEngaged && AfdsFcc.mcpAlt < predA.crzAlt && acftAlt > AfdsFcc.mcpAlt + 50f) {
      if (Routes.xtrkErrorNmAfdsAbs < 1.5f && Math.abs(Calc.getRadDiff(Routes.actBody.crsToAct, Routes.actBody.leg[2].brg)) < Math.PI / 2) {
        AfdsFcc.altAcquiredNew = 0;
        AfdsFcc.flchVs = 0;
        AfdsHub.extinguishAllThrottleLights();
        if (FmcVnavCalc.idlePathErrorAct < -150 || (mcpSpdOn && !Option.ngFmc)) {
          AfdsHub.pitchEngagedNew = 16;
          if (AfdsHub.isAutothrottleValid() && AfdsHub.throttleMode != 0) {
            AfdsHub.throttleModeNew = FmcVnavCalc.idlePathErrorAct < -150 ? 20 : 18;
          }
        } else {
          AfdsHub.pitchEngagedNew = 15;
          if (AfdsHub.isAutothrottleValid() && AfdsHub.throttleMode != 0) {
            // The throttle mode changes only when no usable descent constraint exists, or the next
            // one lies more than 500 ft below cruise altitude.
            if (nextDesPgConstrIdx < 2 || nextDesPgConstrIdx >= Routes.MAX_WPTS || Routes.actBody.leg[nextDesPgConstrIdx].alt1 < predA.crzAlt - 500) {
              if (Option.ngFmc) {
                FmcGlobal.mem1.trans(true, true, 134217728);
                AfdsHub.throttleModeNew = 19;
              } else {
                AfdsHub.throttleModeNew = 18;
              }
            }
          }
        }
        AfdsHub.trans(true, 2900);
      }
      if (FmcThrustLim.selThrLimMode == 0 && FmcMaintenance.crzThrLim == 'z') {
        FmcThrustLim.sendGlobNewThrMode(9);
      }
    } else if (AfdsHub.isVnavEngaged && AfdsFcc.mcpAlt >= predA.crzAlt && AfdsHub.pitchEngaged != 14) {
      AfdsHub.pitchEngagedNew = 14;
      AfdsHub.trans(true, 4799);
    }
  }


  static int vbRefreshTimer = 1;
  static int terminateIdleDesCode = 0;


  /**
   * Ends an idle descent and records why in terminateIdleDesCode. With VNAV engaged and the path
   * error below 350 ft, DRAG REQUIRED is withdrawn and pitch mode 15 with throttle mode 19 is set,
   * unless pitch mode 14 is active.
   */
  static void terminateIdleDes(int code) {
    terminateIdleDesCode = code;
    FmcGlobal.mem1.trans(true, false, 32);
    FmcVnavCalc.sigmaTimer = 7;
    terminateIdleDesTimer = 10f;
    isIdleDes = false;
    if (AfdsHub.isVnavEngaged && FmcVnavCalc.idlePathErrorAct < 350) {
      FmcGlobal.delHiMsg(FmcGlobal.msgs.hiDragRequired);
      if (AfdsHub.pitchEngaged != 14) {
        AfdsHub.setPitchModes(15, false);
        if (AfdsHub.throttleMode != 0) AfdsHub.setThrottleModes(19);
      }
    }
  }

  static boolean approachingDesSpdTrans;
  static boolean approachingDesSpdRestr;
  static boolean approachingDesSpdTransEx;
  static boolean approachingDesSpdRestrEx;


  /**
   * Deletes passed descent restrictions and clears a group of state bits. Without an E/D and with
   * VNAV engaged, the current pressure altitude is held with throttle mode 19.
   */
  static void resetCrzPhaseData(boolean sendToAll) {
    if (predA.desSpdRestr.status == 'e') predA.desSpdRestr.status = 'd';
    if (predM.desSpdRestr.status == 'e') predM.desSpdRestr.status = 'd';
    if (sendToAll) {
      predA.sendGlob(55);
      predM.sendGlob(56);
    }
    FmcGlobal.mem1.trans(true, false, 1442016);
    if (predA.eod.legIdx == 0 && AfdsHub.isVnavEngaged) {
      AfdsFcc.heldAlt = Math.round(AirData.nOatDependentPressAlt);
      AfdsHub.setThrottleModes(19);
    }
  }

  static void setUnableCrzAltMsg() {
    if (!unableCrzAltMsgDone) {
      unableCrzAltMsgDone = true;
      synchronized (FmcGlobal.msgs) {
        FmcGlobal.addLoMsg(FmcGlobal.msgs.cduBoxL, FmcGlobal.msgs.loUnableCrzAlt);
        FmcGlobal.addLoMsg(FmcGlobal.msgs.cduBoxR, FmcGlobal.msgs.loUnableCrzAlt);
      }
    }
  }


  /**
   * A positive value delays the next descent activation in cruise; runModerato counts it down.
   */
  static void setDesPhaseActivationInhibitTimer(float timer) {
    desPhaseActivationInhibitTimer = timer;
  }


  /**
   * Slow cycle. It recomputes power for the displayed sets and, once loaded for 4 s, refreshes the
   * instructor VB data. On the publishing side it evaluates messages and the climb and descent
   * errors. It also drives the profile calculation countdown and the delayed CDU refresh.
   */
  static void runLargo() {

    Pred p = getPred();

    predA.calcClbPower();
    predA.calcCrzPower();
    predA.calcDesPower();
    if (isErasePromptDisplayed()) {
      predM.calcClbPower();
      predM.calcCrzPower();
      predM.calcDesPower();
    }

    if (Core.situLoadedTime < 4) return;

    setVbDataInstructor();

    if (Network.notClient()) {

      boolean b_tod200 = isTodWithin(200);

      if (tod200 != b_tod200 || desPhaseActivationInhibitTimer > 0) {
        tod200 = b_tod200;
        if (CduHub.anyCduHas(CduHub.pgVnavCrz)) {
          CduHub.pg[CduHub.pgVnavCrz].processText2s();
          CduHub.pg[CduHub.pgVnavCrz].processText2B();
        }
      }

      // RESET MCP ALT is posted when VNAV is engaged, the vertical tangent is not positive and the
      // MCP sits at or above cruise altitude. This applies in descent off approach, or in cruise
      // within 50 nm of the T/D with its ETA no more than 20 units away, on routes other than type
      // 'z'.
      if (AfdsHub.isVnavEngaged && Routes.actVertTan <= 0 && Core.situLoadedTime > 5 && AfdsFcc.mcpAlt >= FmcPerf.crzAlt
          && (phase == 2 && !Routes.isOnApproach || (phase == 1 && isTodWithin(50) && Calc.getDecaDayMinutesDiff((int) FmcVnavCalc.getStartMinutes() * 10, Calc.getDecaMinutes(predA.tod.eta * 10)) <= 20))
          && Routes.actBody.leg[2].rteType != 'z') {
        FmcGlobal.addHiMsg(FmcGlobal.msgs.hiResetMcpAlt);
      } else {
        FmcGlobal.delHiMsg(FmcGlobal.msgs.hiResetMcpAlt);
      }

      // VERIFY POSITION when the position sources disagree too much
      double epeDist = 0;
      boolean posMismatch = false;
      // VERIFY POSITION: the two FMC positions differ by more than 4 nm or by more than 0.02 ×
      // RNP, or the nav reference or mixed position is more than 12 nm from the true position.
      if (FmcGlobal.eaL.isPowered && FmcGlobal.eaR.isPowered) {
        epeDist = Calc.orthodromicDistNm(FmcGlobal.posL.lat, FmcGlobal.posL.lon, FmcGlobal.posR.lat, FmcGlobal.posR.lon);
        if (epeDist > FmcGlobal.rnpAbs * 0.02f || epeDist > 4)
          posMismatch = true;
      }
      if (!posMismatch && Routes.nrp.pwrd) {
        epeDist = Calc.orthodromicDistNm(Routes.nrp.lat, Routes.nrp.lon, Aerodynamics.realLat, Aerodynamics.realLon);
        if (epeDist > 12)
          posMismatch = true;
      }
      if (!posMismatch && FmcGlobal.posUpdSource != 0) {
        epeDist = Calc.orthodromicDistNm(FmcGlobal.mixedLat, FmcGlobal.mixedLon, Aerodynamics.realLat, Aerodynamics.realLon);
        if (epeDist > 12)
          posMismatch = true;
      }
      if (posMismatch) {
        FmcGlobal.addHiMsg(FmcGlobal.msgs.hiVerifyPosition);
      } else {
        FmcGlobal.delHiMsg(FmcGlobal.msgs.hiVerifyPosition);
      }

      // In descent path mode (pitch mode 15), THRUST REQUIRED and DRAG REQUIRED are managed from
      // the speed error, the path error and whether the throttle already idles.
      if (AfdsHub.pitchEngaged == 15 && phase == 2 && FmcVnavCalc.execTimer <= 0 && FmcVnavCalc.eodPassedtimer <= 0 && Core.situLoadedTime > 5) {
        if (AfdsHub.throttleMode == 0 && Flaps.eiuLever < 4 && acftIas < AfdsFcc.selectedIas - lowSide) {
          FmcGlobal.addHiMsg(FmcGlobal.msgs.hiThrustRequired);
        } else if (!Routes.isOnApproach && !isSpdTransitioning && Flaps.eiuLever < 2) {
          if (belowFirstSpdConstr && acftIas > AfdsFcc.selectedIas + 10) {
            if (AfdsHub.throttleMode == 18 || Autothrottle.idlingSpdMode || Aerodynamics.airspeedTrendAct <= 0) {
              FmcGlobal.delHiMsg(FmcGlobal.msgs.hiDragRequired);
            } else {
              FmcGlobal.addHiMsg(FmcGlobal.msgs.hiDragRequired);
            }
          } else if ((acftIas > FmcAppRef.vmo11 - 0.5f || acftIas > 348.5f) && acftIas > AfdsFcc.selectedIas + 0.5f && FmcVnavCalc.idlePathErrorAct > -10) {
            if (AfdsHub.throttleMode != 18 && !Autothrottle.idlingSpdMode) {
              FmcGlobal.addHiMsg(FmcGlobal.msgs.hiDragRequired);
            }
          } else if (FmcVnavCalc.idlePathErrorRate > -10 && FmcVnavCalc.idlePathErrorAct > 150 && acftIas > AfdsFcc.selectedIas + 15) {
            if (AfdsHub.throttleMode != 18 && !Autothrottle.idlingSpdMode) {
              FmcGlobal.addHiMsg(FmcGlobal.msgs.hiDragRequired);
            }
          } else if (FmcVnavCalc.idlePathErrorAct < 50 && acftIas < AfdsFcc.selectedIas + 5) {
            FmcGlobal.delHiMsg(FmcGlobal.msgs.hiDragRequired);
          }
        }
        if (AfdsHub.throttleMode == 0 && FmcVnavCalc.idlePathErrorAct > -50 && acftIas > AfdsFcc.selectedIas - 5) {
          FmcGlobal.delHiMsg(FmcGlobal.msgs.hiThrustRequired);
        }
      }

      calcClbError();
      FmcNg.calcDesError();

      if (FmcVnavCalc.idlePathErrorTarg != 0 && phase != 2)
        Glob.qi[Glob.qiVertDev].transfer(0, 'w', 1);

      // On the publishing side an idle timer is restarted at 1, and the countdown below brings it
      // back to 0 in the same pass. The profile is therefore recalculated on every largo pass
      // there.
      if (wptDataCalcTimer == 0) startWptDataCalcTimer(false, 110011);

    }

    // A seeking RTA recalculates every pass; otherwise the pending request counts toward 0.
    if (p.isRtaSeaking()) {
      startVnavCalcs(false);

    } else if (wptDataCalcTimer < 0) {
      wptDataCalcTimer++;
      if (wptDataCalcTimer >= 0) startVnavCalcs(true);
    } else if (wptDataCalcTimer > 0) {
      wptDataCalcTimer--;
      if (wptDataCalcTimer <= 0) startVnavCalcs(false);
    }

    if (Option.ngFmc) FmcNg.setProfilePtsForMapMode();

    if (cduRefreshTimer > 0) {
      cduRefreshTimer--;
      if (cduRefreshTimer < 1) {
        if (CduHub.anyCduHas(CduHub.pgProgress44)) CduHub.pg[CduHub.pgProgress44].processText1B();
        if (CduHub.anyCduHas(CduHub.pgLegsL)) CduHub.pg[CduHub.pgLegsL].processAll();
        if (CduHub.anyCduHas(CduHub.pgLegsR)) CduHub.pg[CduHub.pgLegsR].processAll();
        if (CduHub.anyCduHas(CduHub.pgRteDataL)) CduHub.pg[CduHub.pgRteDataL].processAll();
        if (CduHub.anyCduHas(CduHub.pgRteDataR)) CduHub.pg[CduHub.pgRteDataR].processAll();
        if (CduHub.anyCduHas(CduHub.pgVnavClb)) {
          CduHub.pg[CduHub.pgVnavClb].processText1B();
          CduHub.pg[CduHub.pgVnavClb].processText2B();
        }
        if (CduHub.anyCduHas(CduHub.pgVnavCrz)) {
          CduHub.pg[CduHub.pgVnavCrz].processText1B();
          CduHub.pg[CduHub.pgVnavCrz].processText2B();
          CduHub.pg[CduHub.pgVnavCrz].processText3B();
        }
        if (CduHub.anyCduHas(CduHub.pgVnavDes)) {
          CduHub.pg[CduHub.pgVnavDes].processText1s();
          CduHub.pg[CduHub.pgVnavDes].processText1B();
        }
        if (CduHub.anyCduHas(CduHub.pgOffpathDesL)) CduHub.pg[CduHub.pgOffpathDesL].processAll();
        if (CduHub.anyCduHas(CduHub.pgProgress13)) CduHub.pg[CduHub.pgProgress13].processAll();
        if (CduHub.anyCduHas(CduHub.pgProgress33)) CduHub.pg[CduHub.pgProgress33].processText2B();
        if (CduHub.anyCduHas(CduHub.pgHoldL)) CduHub.pg[CduHub.pgHoldL].processAll();
        if (CduHub.anyCduHas(CduHub.pgHoldR)) CduHub.pg[CduHub.pgHoldR].processAll();
      }
    } else if (CduHub.anyCduHas(CduHub.pgProgress33)) {
      if (actWptEtaUpdCode != Routes.actWptEtaUpdCode) {
        actWptEtaUpdCode = Routes.actWptEtaUpdCode;
        if (p.isRtaActive() && p.rtaIdx == 2) CduHub.pg[CduHub.pgProgress33].processText2B();
      }
    }

    // Instructor analysis: the descent path just calculated, and the descent type when it changes
    FmcVnavDes.updatePathImage(FmcVnavCalc.idlePathErrorAct);
    // Descent type for the instructor station: 0 outside descent, without a route or after the
    // E/D; the approach angle when on an approach leg with a negative angle; 9999 for idle
    // descent; and 8888 otherwise.
    int desType = phase != 2 || !Routes.anyActiveRte || FmcVnavCalc.eodPassedtimer > 0 ? 0
        : Routes.isOnApproach && Routes.actBody.leg[2].vertAngle < 0 ? -Routes.actBody.leg[2].vertAngle : isIdleDes ? 9999 : 8888;
    if (desType != FmcVnavCalc.desAngleIndEx) {
      FmcVnavCalc.desAngleIndEx = desType;
      Core.instructor.iAnalysis.iAnalyseNavig.setDesType(desType);
    }
  }


    //RUN LENTO ------------------------------------------------------------------------------------------------------------------------------------------------

    static void runLento () {
        // Fast cycle. It runs timers, descent approach flags, the prediction update of the
        // displayed set, maximum altitudes and their messages. It also runs the off-path descent
        // calculation and the MCP speed window reopening on approach.
        if (mcpCaptCalcInhibTimer > 0) mcpCaptCalcInhibTimer--;
        if (terminateIdleDesTimer > 0) terminateIdleDesTimer -= Core.simSpeed;
        
        if (phase == 2) {
            // The aircraft counts as approaching a descent limit within 1000 ft above its
            // deceleration altitude; changes redraw the matching lines.
            approachingDesSpdTrans = acftAlt <= predA.transDecelAlt + 1000;
            approachingDesSpdRestr = acftAlt <= predA.restrDecelAlt + 1000;
            
            if (approachingDesSpdTransEx != approachingDesSpdTrans) {
                approachingDesSpdTransEx = approachingDesSpdTrans;
                if (CduHub.anyCduHas(CduHub.pgOffpathDesL))
                    CduHub.pg[CduHub.pgOffpathDesL].processText3B();
                if (CduHub.anyCduHas(CduHub.pgOffpathDesR))
                    CduHub.pg[CduHub.pgOffpathDesR].processText3B();
                if (CduHub.anyCduHas(CduHub.pgVnavDes))
                    CduHub.pg[CduHub.pgVnavDes].processText3B();
            }
            if (approachingDesSpdRestrEx != approachingDesSpdRestr) {
                approachingDesSpdRestrEx = approachingDesSpdRestr;
                if (CduHub.anyCduHas(CduHub.pgOffpathDesL))
                    CduHub.pg[CduHub.pgOffpathDesL].processText4B();
                if (CduHub.anyCduHas(CduHub.pgOffpathDesR))
                    CduHub.pg[CduHub.pgOffpathDesR].processText4B();
                if (CduHub.anyCduHas(CduHub.pgVnavDes))
                    CduHub.pg[CduHub.pgVnavDes].processText4B();

            }
        }

        //max alt
        rteInUse = getVnavRteBody();

        Pred p;
        if (FmcVnav.isErasePromptDisplayed()) {
            predM.runLento();   //modified predictions are only updated while the erase prompt is shown
            p = predM;
        } else {
            predA.runLento();
            p = predA;
            
            // Only the non-client sets res1 and broadcasts it, and only when it changes. A larger
            // distance to go means a later point, so 'c' means the TOC lies at or beyond the TOD
            // along the route: no cruise segment, UNABLE CRZ ALT. 'x' covers every other case.
            if ((p.toc.legIdx > 0 ) && Network.notClient()) {
                if (p.tod.legIdx > 0 && p.toc.totalToGo10 >= p.tod.totalToGo10) {
                    setUnableCrzAltMsg();
                    if (p.res1 != 'c') {
                        p.res1 = 'c';
                        p.sendGlob(201710);
                    }
                } else {
                    if (p.res1 != 'x') {
                        p.res1 = 'x';
                        p.sendGlob(201711);
                    }
                }
            }
            
            
        }

        engOutMaxAlt = getMaxAltEngOut(Aerodynamics.isaOatDev, FmcPerf.grWeight, p.crzSpdMode);
        
        if (engOutMaxAltEx != engOutMaxAlt) {
            engOutMaxAltEx = engOutMaxAlt;
            if (CduHub.anyCduHas(CduHub.pgVnavClb))
                CduHub.pg[CduHub.pgVnavClb].processText4B();
            if (CduHub.anyCduHas(CduHub.pgVnavCrz))
                CduHub.pg[CduHub.pgVnavCrz].processText4B();
        }

         // If a page with the ENG OUT data is displayed then use the engine out max alt
        if (isEngOutPageDisplayed(phase)) {
            // Example: an engine-out maximum of 29049 ft rounds to 29000.
            currentModeMaxAlt = Math.round(engOutMaxAlt / 100f) * 100;

        } // Else limit the all engine max alt by the selected climb speed
        else {
            int cmma1 = Math.round(p.maxAltAllEng / 100f) * 100;
            int ca, gw, cmma2, ia, ma;
            // A selected climb speed can lower the all-engine maximum. The Mach is derived from
            // the selected IAS at cruise altitude, or at the aircraft altitude when no cruise
            // altitude is set, and the weight is floored at 160000 kg.
            if ((p.clbSpdMode == 's') && (phase == 0)) {
                ia = p.clbSelIas;
                ma = p.clbSelMach;
                ca = FmcPerf.crzAlt;
                if ((ma < 400) && (ia > 99)) { //if invalid / non-existant mach, use valid, existing IAS instead!
                    if (ca < 0) ca = (int) acftAlt; //If crzAlt is invalid, use acftAlt instead
                    ma = (int) (Calc.getMach(ia, (15.0F + Aerodynamics.isaOatDev), ca) * 1000.0);
                }
                if (ma > 99) {
                    gw = (int) (FmcPerf.grWeight / 2.2046225f);
                    if (gw < 160000) gw = 160000; // Don't let it use too low a gw
                    cmma2 = FmcCrzPower.getMaxAltAllEngData(gw, ma); //Calculate what MaxAltAllEng data would be for this speed

                    if (cmma1 > cmma2) cmma1 = cmma2;
                }
            }
            currentModeMaxAlt = cmma1;
        }
        
        // Entries ask for the checks against the maximum by bit 1 (left CDU) and bit 2 (right).
        if (maxAltMsgTest != 0 && p.crzAltNew > currentModeMaxAlt) {
            if ((maxAltMsgTest & 0x01) != 0) FmcGlobal.msgs.cduBoxL.setMaxAltFlMsgString("MAX_ALT_FL" + currentModeMaxAlt / 100);
            if ((maxAltMsgTest & 0x02) != 0) FmcGlobal.msgs.cduBoxR.setMaxAltFlMsgString("MAX_ALT_FL" + currentModeMaxAlt / 100);
        }
        maxAltMsgTest = 0;
        Routes.RteBody r = Routes.rteBody0;
        for (int i = 2; i < r.legsAmo && r.maxCssAltMsgTest != 0; i++) {
            // A constraint's altitude as for highestAltConstr: alt1, for 'B' the lower altitude.
            char c = r.leg[i].altLimType;
            if ((c == 'x' || c == '+' ? r.leg[i].alt1 : c == 'B' ? Math.min(r.leg[i].alt1, r.leg[i].alt2) : -9999) > currentModeMaxAlt) {
                if ((r.maxCssAltMsgTest & 1) != 0) FmcGlobal.msgs.cduBoxL.addCssMaxAltMsg(r, i, currentModeMaxAlt);
                if ((r.maxCssAltMsgTest & 2) != 0) FmcGlobal.msgs.cduBoxR.addCssMaxAltMsg(r, i, currentModeMaxAlt);
                break;
            }
        }
        r.maxCssAltMsgTest = 0;
        
        if  (earlyDesCaptureInhibTimer > 0) earlyDesCaptureInhibTimer--;
        
        
        // clbErrorInhibTimer counts up once started, and calcClbError acts when it passes 20.
        if (clbErrorInhibTimer > 0) clbErrorInhibTimer++;
        
        
        
        FmcVnavDes.calcOfpa(true);
        
        // Nine consecutive passes near the destination on approach, with the autopilot engaged,
        // the MCP speed window blank, and small path error or destination at leg 2, reopen the
        // window.
        if ((FmcVnavCalc.distToDestForMalfunction < 5)
        && (AfdsFcc.anyApEngaged)
        && ModeControlPanel.spdBlank
        && (Routes.isOnApproach)
        && ((Math.abs(FmcVnavCalc.idlePathErrorAct) < 150.0F)
        || (Routes.actBody.destIdx == 2))) {
            
            mcpWdoOpener++;
            if ((mcpWdoOpener == 9) && (Network.notClient())) AfdsHub.unblankMcpSpdWdo();
        }
        else mcpWdoOpener = 0;
        
    }
        
    
    //MODERATO ------------------------------------------------------------------------------------------------------------------------------------------------

    static void runModerato () {
        if ((phase == 0) && (predA.clbSpdMode == 'o' || (FmcGlobal.hasAllEngKey && EiuSystem.anyEngOut))) {
            v2add = 10;
            vrAdd = 0;
        } else {
            v2add = 25;
            vrAdd = 15;
        }

        acftAlt = AirData.adc[AirData.getAvailAdc()].qnhAltitude;
        acftIas = AirData.adc[AirData.getAvailAdc()].computedIas;
        acftMach = AirData.adc[AirData.getAvailAdc()].computedMach * 1000;
        // With a recorded baro elevation the height is measured from that elevation rather than
        // taken from the aerodynamic height.
        if (recBaroElev == -9999) acftHeight = (int) Aerodynamics.height;
        else                    acftHeight = (int) Aerodynamics.altitudeReal - recBaroElev;
        
        predA.runModerato();
        predM.runModerato();




        if (Glob.qs[Glob.qsFmcVnavX].isUpdated()) readGlobVnavX();
        if (Glob.qs[Glob.qsFmcDesFoca].isUpdated()) FmcVnavDes.readGlobFoca();
        if (Glob.qs[Glob.qsFmcOffpath].isUpdated()) FmcVnavDes.readGlobOfpa();
        if (Glob.qs[Glob.qsVertBrgTrg].isUpdated()) FmcVnavDes.readGlobVbTrg();

        if ((Core.situLoadedTime < 10) || (RouteTools.jumpedTimer > 0)) return;

        monitor();

        if (Network.notClient()) {
            if (vbRefreshTimer > 0) {
                vbRefreshTimer -= Core.deltaModerato;
                if (vbRefreshTimer <= 0) {
                    vbRefreshTimer = 3000;
                    FmcVnavDes.calculateVbData();
                }
            }
            float crzAcquireSegment = 50;
            float vs = Aerodynamics.altitudeRate;
            float cs = predA.crzSelIas;
            float bs = AfdsFcc.selectedIas;
            // In a speed-managed climb above any active transition or restriction, the cruise
            // acquire segment is sized from the speed gap between the climb target at cruise
            // altitude and the cruise target.
            if ((phase == 0) && !mcpSpdOn && !FmcHold.bestHoldSpeedActive && (spdConstrInMissedAppIdx == 0)
            && (vs > 0) && (predA.clbSpdMode != 'o') && (predA.clbSpdMode != 'p')
            && ((predA.clbSpdTrans.status != 'n') || (acftAlt > predA.clbSpdTrans.alt))
            && ((predA.clbSpdRestr.status != 'n') || (acftAlt > predA.clbSpdRestr.alt) ) ) {

                //Climb target speed at cruise alt
                if (predA.clbSpdMode == 'e') {
                    if (FmcPerf.crzAlt < predA.iasMachChangeOverAlt)    bs = predA.econIasClb;
                    else                                                bs = Calc.getIas(FmcPerf.crzAlt, predA.econMachClb * 0.001f);
                } else {
                    if      ((predA.clbSelIas == 0) && (predA.clbSelMach > 0))       bs = Calc.getIas(FmcPerf.crzAlt, predA.clbSelMach * 0.001f);
                    else if ((predA.clbSelIas >= 100) && (predA.clbSelMach >= 400)) {
                        if (FmcPerf.crzAlt < predA.iasMachChangeOverAlt)    bs = predA.clbSelIas;
                        else                                                bs = Calc.getIas(FmcPerf.crzAlt, predA.clbSelMach * 0.001f);
                    }
                    else if (predA.clbSelIas >= 100)                                                    bs = predA.clbSelIas;
                    else if (predA.clbSelMach >= 400)                                                   bs = Calc.getIas(FmcPerf.crzAlt, predA.clbSelMach * 0.001f);
                }

                //Cruise target speed
                if (predA.crzSpdMode == 'e')        cs = predA.econIasCrz;
                else if (predA.crzSpdMode == 'o')    cs = predA.eoCrzIas;
                else if ((predA.crzSpdMode == 'r') || (predA.crzSpdMode == 'q')) cs = predA.lrcIas;
                else {
                    if ((cs < 100) && (predA.crzSelMach >= 400))                                           cs = Calc.getIas(FmcPerf.crzAlt, predA.crzSelMach * 0.001f);
                }


                // Below 800 ft/min the segment is 100 ft. Otherwise it is the speed gap × (vs ×
                // 0.025, at most 50), clamped to 50..2500 ft. Example: 2000 ft/min and a 20 kt gap
                // give 1000 ft. It never reaches below an active transition or restriction
                // altitude.
                if (cs > bs) {
                    //The cruise acquire segment grows with climb rate and speed difference
                    if (vs < 800)   crzAcquireSegment = 100;
                    else {
                        float ar = vs * 0.025f;
                        if (ar > 50) ar = 50;

                        cs = (cs - bs) * ar;
                           if (cs > 2500)       crzAcquireSegment = 2500;
                        else if (cs < 50) crzAcquireSegment = 50;
                        else                    crzAcquireSegment = cs;
                    }
                    if ((predA.clbSpdTrans.status == 'n') && ((FmcPerf.crzAlt - crzAcquireSegment) <= predA.clbSpdTrans.alt)) crzAcquireSegment = (FmcPerf.crzAlt - predA.clbSpdTrans.alt);
                    if ((predA.clbSpdRestr.status == 'n') && ((FmcPerf.crzAlt - crzAcquireSegment) <= predA.clbSpdRestr.alt)) crzAcquireSegment = (FmcPerf.crzAlt - predA.clbSpdRestr.alt);



                    if ((FmcPerf.crzAlt - acftAlt) < crzAcquireSegment) {
                        if (!inCrzAcquire) FmcGlobal.mem1.trans(true, true, 2097152);
                    }


                } else      {
                    if (inCrzAcquire)    FmcGlobal.mem1.trans(true, false, 2097152);
                }


            } else if (inCrzAcquire) {

                // Acquisition ends in descent, without VNAV, above maximum speed, or within |vs|/4
                // of cruise altitude, bounded to 50..700 ft.
                float acqDf = Math.abs(vs * 0.25f);
                       if  (acqDf > 700) acqDf = 700;
                    else if (acqDf < 50) acqDf = 50;

                   if    ((phase == 2)
                         || (!(AfdsHub.isVnavEngaged))
                         || ((FmcPerf.crzAlt - acftAlt) < acqDf)
                         || (acftIas > FmcAppRef.maxSpdM5)) FmcGlobal.mem1.trans(true, false, 2097152);
            }

            //*************** climb / cruise / descent phase detection ***************
            if (phase == 0) {
                // Climb becomes cruise within the acquire segment of cruise altitude above 400 ft,
                // unless pitch mode 14 is active or a missed approach speed constraint applies.
                // Passing the T/D in climb also enters cruise, with a 10000 descent inhibit that
                // counts down there.
                if (FmcPerf.crzAlt > -9999
                && ((FmcPerf.crzAlt - acftAlt) < crzAcquireSegment)
                && (Aerodynamics.height > 400)
                && (AfdsHub.pitchEngaged != 14)
                && spdConstrInMissedAppIdx == 0) {
                    activateCrzPhase();

                } else if (!Aerodynamics.ground) {
                    if (predA.tod.legIdx > 0
                      && (predA.tod.totalToGo < 1)
                      && (Routes.xtrkErrorNmAfdsAbs < 2)
                      && FmcVnavCalc.execTimer < 2000.0F
                      && !isErasePromptDisplayed()) {

                        setDesPhaseActivationInhibitTimer(10000);
                        activateCrzPhase();
                    }
                }

            } else if (phase == 1) {
                if (desPhaseActivationInhibitTimer > 0) {
                    if (FmcVnavCalc.execTimer < 2000.0F && !isErasePromptDisplayed()) {
                        desPhaseActivationInhibitTimer -= Core.deltaModeratoAcc;
                        if (desPhaseActivationInhibitTimer <= 0) {
                            activateNormalDescent(3);
                        }
                    }

                } else if (Aerodynamics.ground) {
                    activateClbPhase(false);

                } else if ((predA.tod.legIdx > 0

                  && ((predA.tod.totalToGo < 1 && predA.tod.totalToGo >= 0) || (Routes.actBody.distToActTrkd < -predA.tod.toGoAfterActWpt))

                  && (Routes.xtrkErrorNmAfdsAbs < 2)))	{

                    // Descent only starts when the track points along the next leg or that leg is a discontinuity
                    if (FmcVnavCalc.execTimer < 2000.0F && !isErasePromptDisplayed() &&
                        (Math.abs(Calc.getRadDiffFloat(InertialReference.nTrackAdd + InertialReference.nHdg, (float) Routes.actBody.leg[2].brg)) < (float) Math.PI / 2 || Routes.actBody.leg[2].pathTerm == 'x')) {
                        activateNormalDescent(4);
                    }

                } else if (reClimbRequestPhase == 1) {
                    activateClbPhase(false);
                }

            } else if (phase == 2) {
                // A descent delay is cancelled while the aircraft is still more than 50 ft above
                // the capture altitude.
                if ((desPhaseActivationInhibitTimer > 0)
                  && (acftAlt > (captureAlt + 50))
                  && (AfdsHub.pitchEngaged != 14)
                  && FmcVnavCalc.execTimer < 2000.0F && !isErasePromptDisplayed()) {
                    desPhaseActivationInhibitTimer = 0;

                }

                // Below 80 kt on the ground in descent, the cruise altitude is cleared and climb
                // is reactivated with a go-around. An idle descent ends when FmcVnavCalc reports
                // low speed.
                if (acftIas < 80 && Aerodynamics.ground) {
                    //Go around
                    predA.crzAltNew = -9999;
                    activateClbPhase(false);
                    FmcRte.goAround();

                } else if (reClimbRequestPhase == 1) {
                    activateClbPhase(false);

                } else if ((isIdleDes)
                  && Core.situLoadedTime > 9
                  && FmcVnavCalc.isIdleDesByLowSpd()) {
                    terminateIdleDes(4);
                }
            }
        }
    }
}
