/**
 * Runs the cockpit alerting logic: aural callouts and their priority queue, master warning and
 * caution lights, takeoff and landing configuration warnings, the altitude alert, passenger signs,
 * stick shaker output and several EICAS status messages. State crosses the network through shared
 * Glob slots: non-client instances decide and write bit words (qiMaweaBits, qiEgpws, qiAltAlert,
 * qiPaxSigns, qMastWarnL/R), and every instance reads them back in runAllegro and runDelta to
 * drive sounds, with sysBit as the local copy. init must run before anything else, because it
 * assigns the aural ids and builds the array the rest indexes. situLoadInit rebuilds transient
 * state after a situation load. runLento, runModerato, runAllegro and runDelta are the periodic
 * entry points.
 */
class Mawea {
	static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;
	/**
	 * Set by checkPower to true when power channel A or B is usable. It gates every sound, light
	 * and warning below.
	 */
	static boolean anyPowered = true;

	static boolean altAlertSysEnabled, altAlertInhibited, altAlertSysOn;
	/**
	 * Chosen in checkAltAlertSysStatus. With one autopilot channel engaged it is the ADC of that
	 * channel's pair; otherwise it is the captain's selected ADC.
	 */
	static AirData.AirDataComputer altAlertAdcRef;
	/**
	 * Altitude alert modes are exchanged through Glob.qiAltAlert. OUT means far from the MCP
	 * altitude, APP means approaching it from OUT, CAP means within the capture band, and DEV
	 * means the band was left after capture.
	 */
	static final int ALTAL_OUT = 0;
	static final int ALTAL_APP = 1;
	static final int ALTAL_CAP = 2;
	static final int ALTAL_DEV = 3;
	/**
	 * Updated only when runAllegro reads the qiAltAlert slot, so it lags the requests that
	 * runAltitudeAlertSystem writes.
	 */
	static int altAlertMode;
	/**
	 * sysBit is the last value read from qiMaweaBits. highestEgpwsRedAlert is 0 for none, 1 for a
	 * mode 1/2 or terrain warning, 2 for windshear type 1 and 3 for windshear type 2.
	 */
	static int sysBit, beeperTimer, bellTimer, highestEgpwsRedAlert;
	static int egpwsIruIdx; // first (active) iru index, to be used to reference eg. heading
	static boolean redLightRequested, amberLightRequested;
	static boolean bellOn, iasLow, stickAudible, wailerAudible, sirenAudible, raPowered;
	static boolean anyFcuOn, tkofArmed, tkofEnable, tkofInhibW, tkofInhibC, engStartInhib;
	static boolean egpwsIruOn, egpwsGlideslopeOn, anyConfigWarn;
	static boolean configGearResetable, configGearNonResetable;
	/**
	 * The takeoff inhibit timers advance by Core.simSpeed on each runMasterMonitorCards call. Zero
	 * means idle and any positive value means running.
	 */
	static float egpwsLocAbs, egpwsGs, tkofInhibTimerW, tkofInhibTimerC, lastIas;
	/**
	 * powerUpTimer counts down by Core.deltaAllegro once power returns. checkPower sets it to
	 * 100000 on total power loss, which replays the power-up self-test in runAllegro.
	 */
	static int lastCautioMsgAmo, cautInhibAtPowerUpTimer, powerUpTimer;
	static float starterCutoutInhibTimer, gearUp140timer;
	static float bellVol=0.3f, autolandTimer;

	static boolean gndProxRequested, cautionPresent;

	/**
	 * Bits of the shared qiMaweaBits word. Each is a distinct power of two, so callers can combine
	 * them; for example BIT_LDG_GEAR_RESETABLE | BIT_SIREN is 4098 and sets or clears both bits in
	 * one sendGlobBits call.
	 */
	static final int BIT_WAILER = 1;
	static final int BIT_SIREN = 2;
	static final int BIT_BELL = 4;
	static final int BIT_TERR1 = 8;
	static final int BIT_TERR2 = 16;
	static final int BIT_TERR_D1 = 32;
	static final int BIT_TERR_D2 = 64;
	static final int BIT_STICK = 128;
	static final int BIT_TKOF_ENABLE = 256;
	static final int BIT_TKOF_INHIB_W = 512;
	static final int BIT_TKOF_INHIB_C = 1024;
	static final int BIT_ES_INHIB = 2048;
	static final int BIT_LDG_GEAR_RESETABLE = 4096;

	/**
	 * Counts the aural ids handed out by getIteration, and after init it equals the size of the
	 * aural array.
	 */
	static int auralAmount=0;
	/**
	 * Aural ids are assigned in init in the order listed there, from zeroIndex = 0 up to
	 * wndshWndshWndsh = 54. requestEgpwsAural treats a higher id as a higher priority, so the
	 * order of the init calls defines which callout interrupts which.
	 */
	static int zeroIndex, radarTestTerminated, tcasT, tcasP, tcasF, beeper, tcasClrOfCon, tcasTfc;
	static int tcasLevOff, tcasMonVs, tcasDes, tcasDesNow, tcasCrossDes, tcasIncDes;
	static int tcasClb, tcasClbNow, tcasCrossClb, tcasIncClb, bankAngle, fiftyAbove;
	static int plusHundred, approachingMin, monitorRadarDisp, glideSlope, glideSlopeLoud;
	static int dontSink, sinkrate, tooLowFlaps, tooLowGear, a2500, a1000, a500, a400, a300;
	static int a200, a100, a50, a40, a30, a20, a10, a05, fl100, fl35, fl20, radAlt;
	static int tooLowTerrain, cautionTerr, minimums, decide, terrain, goAroundWndsh, wndshAhead, pullUp, wndshWndshWndsh;
	static int soundingId, waitingId;
	/**
	 * N1 threshold set by configEngOptions. runTkofLdgConfigWarning compares it against engines 2
	 * and 3 to decide whether thrust is set for takeoff.
	 */
	static int tt;
	static Aural[] aural;
	
	/**
	 * Returns the current count and then increments it, so successive calls yield 0, 1, 2, ….
	 */
	static int getIteration() {
		return auralAmount++;
	}

	/**
	 * Must run once before any aural is requested. The ids are drawn first so that auralAmount is
	 * final when the array is sized.
	 */
	static void init() {
		// The A and B adapters are built with a null updater, so their power-change handlers are
		// attached here.
		eaA.setUpdater(seA);
		eaB.setUpdater(seB);
		altAlertAdcRef = AirData.adc[0];
		zeroIndex = getIteration();
		radarTestTerminated = getIteration();
		tcasT = getIteration();
		tcasP = getIteration();
		tcasF = getIteration();
		beeper = getIteration();
		tcasClrOfCon = getIteration();
		tcasTfc = getIteration();
		tcasLevOff = getIteration();
		tcasMonVs = getIteration();
		tcasDes = getIteration();
		tcasDesNow = getIteration();
		tcasCrossDes = getIteration();
		tcasIncDes = getIteration();
		tcasClb = getIteration();
		tcasClbNow = getIteration();
		tcasCrossClb = getIteration();
		tcasIncClb = getIteration();
		bankAngle = getIteration();
		fiftyAbove = getIteration();
		plusHundred = getIteration();
		approachingMin = getIteration();
		monitorRadarDisp = getIteration();
		glideSlope = getIteration();
		glideSlopeLoud = getIteration();
		dontSink = getIteration();
		sinkrate = getIteration();
		tooLowFlaps = getIteration();
		tooLowGear = getIteration();
		a2500 = getIteration();
		a1000 = getIteration();
		a500 = getIteration();
		a400 = getIteration();
		a300 = getIteration();
		a200 = getIteration();
		a100 = getIteration();
		a50 = getIteration();
		a40 = getIteration();
		a30 = getIteration();
		a20 = getIteration();
		a10 = getIteration();
		a05 = getIteration();
		fl100 = getIteration();
		fl35 = getIteration();
		fl20 = getIteration();
		radAlt = getIteration();
		tooLowTerrain = getIteration();
		cautionTerr = getIteration();
		minimums = getIteration();
		decide = getIteration();
		terrain = getIteration();
		goAroundWndsh = getIteration();
		wndshAhead = getIteration();
		pullUp = getIteration();
		wndshWndshWndsh = getIteration();

		// Sized after every id has been drawn: 55 slots, indices 0 to 54.
		aural = new Aural[auralAmount];
		// The maximum id the EGPWS slot accepts is 54, the highest priority callout.
		Glob.qi[Glob.qiEgpws].max = auralAmount - 1; // Max Allowed Id

		aural[wndshWndshWndsh] = new Aural(wndshWndshWndsh, Sound.egpwsWind);
		aural[pullUp] = new Aural(pullUp, Sound.egpwsPull);
		aural[wndshAhead] = new Aural(wndshAhead, Sound.pws3);
		aural[goAroundWndsh] = new Aural(goAroundWndsh, Sound.pws2);
		aural[terrain] = new Aural(terrain, Sound.egpwsTerr);
		aural[decide] = new Aural(decide, Sound.egpwsDecide);
		aural[minimums] = new Aural(minimums, Sound.egpwsMin);
		aural[cautionTerr] = new Aural(cautionTerr, Sound.egpwsCaut);
		aural[tooLowTerrain] = new Aural(tooLowTerrain, Sound.egpwsTooT);
		aural[radAlt] = new Aural(radAlt, Sound.egpws2500ra);
		aural[a2500] = new Aural(a2500, Sound.egpws2500);
		aural[a1000] = new Aural(a1000, Sound.egpws1000);
		aural[a500] = new Aural(a500, Sound.egpws0500);
		aural[a400] = new Aural(a400, Sound.egpws0400);
		aural[a300] = new Aural(a300, Sound.egpws0300);
		aural[a200] = new Aural(a200, Sound.egpws0200);
		aural[a100] = new Aural(a100, Sound.egpws0100);
		aural[a50] = new Aural(a50, Sound.egpws0050);
		aural[a40] = new Aural(a40, Sound.egpws0040);
		aural[a30] = new Aural(a30, Sound.egpws0030);
		aural[a20] = new Aural(a20, Sound.egpws0020);
		aural[a10] = new Aural(a10, Sound.egpws0010);
		// a05 shares the 500 ft recording. Aural.play cuts it short with cachePlayStop instead of
		// playing it fully.
		aural[a05] = new Aural(a05, Sound.egpws0500);
		aural[fl100] = new Aural(fl100, Sound.flare100);
		aural[fl35] = new Aural(fl35, Sound.flare035);
		aural[fl20] = new Aural(fl20, Sound.flare020);
		aural[tooLowGear] = new Aural(tooLowGear, Sound.egpwsTooG);
		aural[tooLowFlaps] = new Aural(tooLowFlaps, Sound.egpwsTooF);
		aural[sinkrate] = new Aural(sinkrate, Sound.egpwsSink);
		aural[dontSink] = new Aural(dontSink, Sound.egpwsDont);
		aural[glideSlopeLoud] = new Aural(glideSlopeLoud, Sound.egpwsGlide);
		aural[glideSlope] = new Aural(glideSlope, Sound.egpwsGlide);
		aural[monitorRadarDisp] = new Aural(monitorRadarDisp, Sound.pws1);
		aural[approachingMin] = new Aural(approachingMin, Sound.egpwsAppMin);
		aural[plusHundred] = new Aural(plusHundred, Sound.egpwsMinPlus);
		aural[fiftyAbove] = new Aural(fiftyAbove, Sound.egpws50Abv);
		aural[bankAngle] = new Aural(bankAngle, Sound.egpwsBank);
		aural[tcasIncClb] = new Aural(tcasIncClb, Sound.tcasIncClb);
		aural[tcasCrossClb] = new Aural(tcasCrossClb, Sound.tcasCrossClb);
		aural[tcasClbNow] = new Aural(tcasClbNow, Sound.tcasClbNow);
		aural[tcasClb] = new Aural(tcasClb, Sound.tcasClb);
		aural[tcasIncDes] = new Aural(tcasIncDes, Sound.tcasIncDes);
		aural[tcasCrossDes] = new Aural(tcasCrossDes, Sound.tcasCrossDes);
		aural[tcasDesNow] = new Aural(tcasDesNow, Sound.tcasDesNow);
		aural[tcasDes] = new Aural(tcasDes, Sound.tcasDes);
		aural[tcasMonVs] = new Aural(tcasMonVs, Sound.tcasMonVs);
		aural[tcasLevOff] = new Aural(tcasLevOff, Sound.tcasLevOff);
		aural[tcasTfc] = new Aural(tcasTfc, Sound.tcasTfc);
		aural[tcasClrOfCon] = new Aural(tcasClrOfCon, Sound.tcasClrOfCon);
		aural[beeper] = new Aural(beeper, Sound.beeper);
		aural[tcasF] = new Aural(tcasF, Sound.tcasTstF);
		aural[tcasP] = new Aural(tcasP, Sound.tcasTstP);
		aural[tcasT] = new Aural(tcasT, Sound.tcasTst);
		aural[radarTestTerminated] = new Aural(radarTestTerminated, Sound.pws4);
		// Id 0 carries no sound, so it stands for silence: isPlaying returns false and stop does
		// nothing for it.
		aural[zeroIndex] = new Aural(zeroIndex, null);

		// Binds each callout option and flare callout to its aural id so that other code can
		// request it by option.
		Option.egpws2500ra.arrayIdx = radAlt;
		Option.egpws2500.arrayIdx = a2500;
		Option.egpws1000.arrayIdx = a1000;
		Option.egpws0500.arrayIdx = a500;
		Option.egpws0400.arrayIdx = a400;
		Option.egpws0300.arrayIdx = a300;
		Option.egpws0200.arrayIdx = a200;
		Option.egpws0100.arrayIdx = a100;
		Option.egpws0050.arrayIdx = a50;
		Option.egpws0040.arrayIdx = a40;
		Option.egpws0030.arrayIdx = a30;
		Option.egpws0020.arrayIdx = a20;
		Option.egpws0010.arrayIdx = a10;
		Option.egpws0005.arrayIdx = a05;
		EgpwsM6.flare020.arrayIdx = fl20;
		EgpwsM6.flare035.arrayIdx = fl35;
		EgpwsM6.flare100.arrayIdx = fl100;

		// Overrides the default Aural volume of 0.3 for these three callouts.
		aural[glideSlope].vol = 0.15f;
		aural[decide].vol = 0.6f;
		aural[fiftyAbove].vol = 0.6f;
	}

	/**
	 * Resets transient state after a situation load. readGlobMaweaBits must run before the inhibit
	 * timers are set, because they restore from sysBit.
	 */
	static void situLoadInit() {
		bellVol = 0.3f;
		lastIas = AirData.nIasReal;
		// Starting at 11 makes the next qualifying runLento pass set stallSpeedTapeInView at once
		// when the situation loads above 140 kt.
		stallSpeedTapeTimer = lastIas > 140 ? 11 : 0;
		EgpwsM123457.gsInhibited = false;
		EgpwsM123457.gsArmed = false;
		EgpwsM123457.windTrendRef = 9;
		highestEgpwsRedAlert = 0;
		readGlobMaweaBits();
		// A loaded inhibit bit restarts its timer at 5 so the inhibit continues. A clear bit
		// leaves the timer idle at 0.
		if ((sysBit & BIT_TKOF_INHIB_W) != 0)
			tkofInhibTimerW = 5;
		else
			tkofInhibTimerW = 0;
		if ((sysBit & BIT_TKOF_INHIB_C) != 0)
			tkofInhibTimerC = 5;
		else
			tkofInhibTimerC = 0;
		anyConfigWarn = anyConfigMsgAdded();
		gearUp140timer = 0;
		configGearNonResetable = false;
		configGearResetable = false;
		amberLightRequested = false;
		redLightRequested = false;
		readGlobPaxSignsBits();
		Glob.qi[Glob.qiPaxSigns].isUpdated();
		gearDelay = 19;
		xeconShake = 0;
		if (Network.notClient())
			Glob.qi[Glob.qiStickShake].transfer(xeconShake, 'w', 1);
		// Below 20 ft the timer starts at 7000. Between 20 and 200 ft it grows with height; for
		// example, 100 ft gives 100 × 150 + 7000 = 22000. Above 200 ft it is 0, and runModerato
		// then arms it.
		autolandTimer = RadioAltimeters.computedHeight < 20 ? 7000
				: RadioAltimeters.computedHeight < 200 ? RadioAltimeters.computedHeight * 150 + 7000 : 0;
	}

	static void configEngOptions() {
		// Engine model 0 uses 750, model 1 uses 665, and any other model uses 667.
		tt = Option.engineModel == 0 ? 750 : Option.engineModel == 1 ? 665 : 667;
	}

	/**
	 * True when any of the six takeoff or landing configuration warnings is currently listed.
	 */
	static boolean anyConfigMsgAdded() {
		return EiuSystem.messages.wMsg[EiuSystem.messages.wConfigFlaps].isAdded()
				|| EiuSystem.messages.wMsg[EiuSystem.messages.wConfigGear].isAdded()
				|| EiuSystem.messages.wMsg[EiuSystem.messages.wConfigGearCtr].isAdded()
				|| EiuSystem.messages.wMsg[EiuSystem.messages.wConfigParkBrk].isAdded()
				|| EiuSystem.messages.wMsg[EiuSystem.messages.wConfigSpoilers].isAdded()
				|| EiuSystem.messages.wMsg[EiuSystem.messages.wConfigStab].isAdded();
	}

	/**
	 * The maintenance switch handlers below store the new position in val. Several of them also
	 * re-run the checks that depend on that position.
	 */
	static SwitchEvent seMfNull1 = new SwitchEvent() {
		void switching(int newVal) {
			val = newVal;
		}
	};
	static SwitchEvent seMfNull2 = new SwitchEvent() {
		void switching(int newVal) {
			val = newVal;
		}
	};
	static SwitchEvent seMfAltAlert = new SwitchEvent() { // ALT ALERT
		void switching(int newVal) {
			val = newVal;
			checkAltAlertSysStatus();
		}
	};
	static SwitchEvent seMfAltCall = new SwitchEvent() { // ALT CALLOUTS
		void switching(int newVal) {
			val = newVal;
			EgpwsM6.checkEicasMessages();
		}
	};
	/**
	 * Position 2 turns the configuration warning system off. Any landing-gear siren and resetable
	 * bit are cleared and the gear warning is removed so nothing stays latched.
	 */
	static SwitchEvent seMfConfig = new SwitchEvent() { // CONFIG WARN
		void switching(int newVal) {
			val = newVal;
			if (val == 2) {
				if ((sysBit & BIT_LDG_GEAR_RESETABLE) != 0)
					sendGlobBits(false, BIT_LDG_GEAR_RESETABLE | BIT_SIREN);
				configGearResetable = false;
				configGearNonResetable = false;
				EiuSystem.delWarn(EiuSystem.messages.wConfigGear);
			}
		}
	};
	/**
	 * The position limits the power channels in checkPower: 0 allows both A and B, 1 allows only
	 * B, and 2 allows neither.
	 */
	static SwitchEvent seMfMaweaPwr = new SwitchEvent() { // MAWEA PWR SUPL
		void switching(int newVal) {
			val = newVal;
			checkPower();
		}
	};
	static SwitchEvent seMfWindshear = new SwitchEvent() { // WINDSHEAR SYS
		void switching(int newVal) {
			val = newVal;
		}
	};

	static int paxInfoSignsBits, paxInfoSignsBitsNew;
	static ElecAdapter eaA = new ElecAdapter(19.7f, 0.37f, null);
	/**
	 * Only the event value -2 triggers a power re-evaluation. Other values are ignored.
	 */
	static SwitchEvent seA = new SwitchEvent() {
		void switching(int newVal) {
			if (newVal == -2)
				checkPower();
		}
	};
	static ElecAdapter eaB = new ElecAdapter(19.7f, 0.35f, null);
	static SwitchEvent seB = new SwitchEvent() {
		void switching(int newVal) {
			if (newVal == -2)
				checkPower();
		}
	};
	static SwitchEvent seSpkrL = new SwitchEvent() {
		void switching(int newVal) {
			if (newVal == -2)
				checkSpeakerPower();
		}
	};
	static ElecAdapter eaSpkrL = new ElecAdapter(19.7f, 0.35f, seSpkrL);
	static SwitchEvent seSpkrR = new SwitchEvent() {
		void switching(int newVal) {
			if (newVal == -2)
				checkSpeakerPower();
		}
	};
	static ElecAdapter eaSpkrR = new ElecAdapter(19.7f, 0.35f, seSpkrR);
	/**
	 * Any movement of the ground proximity switch cancels the glideslope inhibit and ground
	 * proximity lights through resetGndProx.
	 */
	static SwitchEvent seSwGndProx = new SwitchEvent() {
		void switching(int newVal) {
			resetGndProx();
		}
	};
	/**
	 * Mask 0x7ffffe7f clears bits 0x80 and 0x100 of qGsInhb, which are the two bits that
	 * checkGndProx sets together as 0x180.
	 */
	static SwitchEvent seSwFlapOvrd = new SwitchEvent() {
		void switching(int newVal) {
			val = newVal;
			if (val != 0 && Network.notClient())
				Glob.qh[Glob.qGsInhb].transfer(Glob.qh[Glob.qGsInhb].transfer(0, 'r', 0) & 0x7ffffe7f, 'w', 1);
		}
	};
	static SwitchEvent seSwGearOvrd = new SwitchEvent() {
		void switching(int newVal) {
			val = newVal;
			if (Network.notClient()) {
				if (val != 0)
					Glob.qh[Glob.qGsInhb].transfer(Glob.qh[Glob.qGsInhb].transfer(0, 'r', 0) & 0x7ffffe7f, 'w', 1);
				// While the gear configuration warning is listed, the siren follows the override:
				// it sounds when the override is off and stops when it is on.
				if (EiuSystem.messages.wMsg[EiuSystem.messages.wConfigGear].isAdded())
					sendGlobBits(val == 0, BIT_SIREN);
			}
		}
	};
	static SwitchEvent seSwTerrOvrd = new SwitchEvent() {
		void switching(int newVal) {
			val = newVal;
			if (Network.notClient()) {
				if (val != 0) {
					EgpwsTerr.resetAlert();
					Glob.qh[Glob.qGsInhb].transfer(Glob.qh[Glob.qGsInhb].transfer(0, 'r', 0) & 0x7ffffe7f, 'w', 1);
				}
				// The terrain override advisory is refreshed on every change, not only when the
				// override is selected.
				EiuSystem.checkAdvi(EiuSystem.messages.aTerrOvrd, Mawea.seSwTerrOvrd.val != 0);
			}
			// Runs on clients too, so terrain failure indications follow the switch everywhere.
			EgpwsTerr.checkFail();
		}
	};
	/**
	 * A channel counts as powered only when its adapter has power and the maintenance switch
	 * allows it. With both channels lost the monitor cards report failure and the power-up timer
	 * is primed. With either channel up those failures are cleared; a paused loader skips the
	 * power-up sequence by zeroing the timer. Every dependent subsystem check is re-run
	 * afterwards, because each of them reads anyPowered.
	 */
	static void checkPower() {
		final boolean aPwrd = eaA.isPowered && seMfMaweaPwr.val == 0;
		final boolean bPwrd = eaB.isPowered && seMfMaweaPwr.val < 2;
		EiuSystem.checkStat(EiuSystem.messages.sMaweaPwrSupply, !aPwrd || !bPwrd);
		if (!aPwrd && !bPwrd) {
			anyPowered = false;
			bellTimer = 0;
			powerUpTimer = 100000;
			EiuSystem.addStat(EiuSystem.messages.sMaweaScidCard);
			EiuSystem.addStat(EiuSystem.messages.sMaweaIdCard);
			EiuSystem.addStat(EiuSystem.messages.sMaweaMasterMon);
		} else {
			anyPowered = true;
			if (Core.loaderPaused)
				powerUpTimer = 0;
			EiuSystem.delStat(EiuSystem.messages.sMaweaMasterMon);
			EiuSystem.delStat(EiuSystem.messages.sMaweaScidCard);
			EiuSystem.delStat(EiuSystem.messages.sMaweaIdCard);
		}
		Hydraulics.readGlobFltCtrlSovs();
		OvhdElecEngCont.checkEicas();
		checkAltAlertSysStatus();
		
		// Skipped while the loader is paused, so a situation load does not re-light the master
		// lights from stale requests.
		if (!Core.loaderPaused)
			checkMasterSwLights();
		
		EgpwsM6.checkEicasMessages();
		checkMaweaInputMessage();
		checkGreenbandMsgs();
		checkSeatbeltNoSmokingMsgs();
	}
	/**
	 * Restarts the master sound, then re-triggers the wailer and siren through audioPrefEvent, and
	 * flags a speaker fault when either speaker adapter is unpowered.
	 */
	static void checkSpeakerPower() {
		Sound.seMaweaMaster.switching(0);
		
		audioPrefEvent();
		
		final boolean spkrFail = !eaSpkrL.isPowered || !eaSpkrR.isPowered;
		EiuSystem.checkStat(EiuSystem.messages.sAuralWarnSpkr, spkrFail);

	}
	/**
	 * Because && binds tighter than ||, the chime plays on the ground (height at or below 0) when
	 * takeoff is neither armed nor inhibited, or anywhere above 2500 ft, and only while powered.
	 */
	static void requestCommChime() {
		if (anyPowered &&
				(!tkofArmed && !tkofInhibW && RadioAltimeters.computedHeight <= 0 || RadioAltimeters.computedHeight > 2500))
					Sound.cachePlay(Sound.chime, 0.4f);
	}

	/**
	 * Priority arbitration. A finished sound first clears soundingId. A request with a higher id
	 * than the one sounding is written at once, and readGlobEgpwsAural then stops the current
	 * sound. A lower request waits only if it outranks the current waiter. For example, with
	 * terrain (50) sounding, sinkrate (26) waits; a later glideSlope (23) request is then dropped.
	 */
	static synchronized void requestEgpwsAural(int idRequested) {
		if (Network.notClient()) {
			if (soundingId > 0 && !aural[soundingId].isPlaying())
				soundingId = 0;
			if (idRequested > soundingId)
				Glob.qi[Glob.qiEgpws].transfer(idRequested, 'w', 1);
			else if (idRequested > waitingId) {
				waitingId = idRequested;
				// The wait runs on a separate minimum-priority thread so the caller is not blocked
				// while the current callout finishes.
				Thread t = new Thread(new WaitThread(idRequested));
				t.setPriority(Thread.MIN_PRIORITY);
				t.start();
			}
		}
	}

	/**
	 * Polls the sounding aural every 250 ms until it stops. It then posts its id only if it is
	 * still the latest waiter; a waiter that was superseded exits silently.
	 */
	static class WaitThread extends Thread { // for non client
		int id;
		WaitThread(int waitId) {
			id = waitId;
		}

		public void run() {
			while (soundingId > 0 && (aural[soundingId].isPlaying())) {
				try {
					sleep(250);
				} catch (InterruptedException e) {
				}
			}
			if (id == waitingId) {
				Glob.qi[Glob.qiEgpws].transfer(id, 'w', 1);
				waitingId = 0;
			}
		}
	}
	/**
	 * Each id read from the slot is consumed once. Any current callout is stopped, and the slot is
	 * written back to 0.
	 */
	static void readGlobEgpwsAural() {
		if (soundingId > 0 && aural[soundingId].isPlaying()) {
			aural[soundingId].stop();
			soundingId = 0;
		}
		final int idRead = Glob.qi[Glob.qiEgpws].transfer(0, 'r', 0);
		Glob.qi[Glob.qiEgpws].transfer(0, 'w', 0);
		Glob.qi[Glob.qiEgpws].isUpdated();
		if (anyPowered) {
			// The beeper plays directly and leaves soundingId at 0, so it never blocks a callout
			// from starting.
			if (idRead == beeper) {
				soundingId = 0;
				Sound.cachePlay(Sound.beeper, 0.3f);
			} else {
				if (idRead < 1)
					soundingId = 0;
				else {
					soundingId = idRead;
					aural[soundingId].play();
				}
			}
		} else
			soundingId = 0;
	}
	/**
	 * Applies the shared bit word to local sounds and flags. With the loader paused, the stall
	 * state is restored from the stick bit. Sounds are stopped while paused (except during
	 * loading) or unpowered.
	 */
	static void readGlobMaweaBits() {
		sysBit = Glob.qi[Glob.qiMaweaBits].transfer(0, 'r', 0);
		
		if (Core.loaderPaused) {
			StallWarningComputers.anyStalling = (sysBit & BIT_STICK) != 0;
		}
		
		if (Core.paused && !Core.loaderPaused || !anyPowered) {
			Sound.cacheStop(Sound.wailer);
			Sound.cacheStop(Sound.siren);
		} else {
			if ((sysBit & BIT_WAILER) != 0) {
				wailerAudible = true;
				if (!Sound.isPlaying(Sound.wailer))
					Sound.cachePlay(Sound.wailer, 0.5f);
			} else
				Sound.cacheStop(Sound.wailer);
			if ((sysBit & BIT_BELL) != 0) {
				// On the bell's rising edge the timer is zeroed so runAllegro rings at once, and
				// the volume is reset to the louder first ring.
				if (!bellOn) {
					bellOn = true;
					bellTimer = 0;
					bellVol = 0.3f;
				}
			} else if (bellOn) {
				bellOn = false;
				Sound.cacheStop(Sound.fireBell);
				bellVol = 0.3f;
			}
			if ((sysBit & BIT_SIREN) != 0) {
				sirenAudible = true;
				if (!Sound.isPlaying(Sound.siren))
					Sound.cachePlay(Sound.siren, 0.2f);
			} else
				Sound.cacheStop(Sound.siren);
		}
		
		// TERR2 takes precedence over TERR1, and D2 over D1, so only the highest level set in each
		// pair is applied.
		if ((sysBit & BIT_TERR2) != 0)
			EgpwsTerr.setAlert(2);
		else if ((sysBit & BIT_TERR1) != 0)
			EgpwsTerr.setAlert(1);
		else
			EgpwsTerr.setAlert(0);
		if ((sysBit & BIT_TERR_D2) != 0)
			EgpwsTerr.setDispAlert(2);
		else if ((sysBit & BIT_TERR_D1) != 0)
			EgpwsTerr.setDispAlert(1);
		else
			EgpwsTerr.setDispAlert(0);

		tkofEnable = (sysBit & BIT_TKOF_ENABLE) != 0;
		tkofInhibW = (sysBit & BIT_TKOF_INHIB_W) != 0;
		tkofInhibC = (sysBit & BIT_TKOF_INHIB_C) != 0;
		engStartInhib = (sysBit & BIT_ES_INHIB) != 0;

		checkHighestEgpwsRedAlert();
	}
	/**
	 * The read-modify-write runs under a lock on the slot so concurrent updates do not lose bits.
	 * Subtracting from Integer.MAX_VALUE builds a clear mask; for 4098 it clears both 4096 and 2.
	 */
	static void sendGlobBits(boolean set, int bit) {
		synchronized (Glob.qi[Glob.qiMaweaBits]) {
			int g = Glob.qi[Glob.qiMaweaBits].transfer(0, 'r', 0);
			if (set)
				g |= bit;
			else
				g &= Integer.MAX_VALUE - bit;
			Glob.qi[Glob.qiMaweaBits].transfer(g, 'w', 1);
		}
	}
	/**
	 * Mask 0x7fffff87 clears the four terrain bits 8, 16, 32 and 64 before setting at most one
	 * alert bit and one display bit.
	 */
	static void sendGlobTerrBits(int alert, int dispAlert) {
		synchronized (Glob.qi[Glob.qiMaweaBits]) {
			int g = Glob.qi[Glob.qiMaweaBits].transfer(0, 'r', 0);
			g &= 0x7fffff87; // clear terrain bits
			if (alert == 1)
				g |= BIT_TERR1;
			else if (alert == 2)
				g |= BIT_TERR2;
			if (dispAlert == 1)
				g |= BIT_TERR_D1;
			else if (dispAlert == 2)
				g |= BIT_TERR_D2;
			Glob.qi[Glob.qiMaweaBits].transfer(g, 'w', 1);
		}
	}
	/**
	 * Stops a wailer or siren that is meant to be sounding, then re-reads the bits so
	 * readGlobMaweaBits starts it again.
	 */
	static void audioPrefEvent() {
		boolean refresh=false;
		if (wailerAudible && (sysBit & BIT_WAILER) != 0) {
			Sound.cacheStop(Sound.wailer);
			refresh=true;
		}
		if (sirenAudible && (sysBit & BIT_SIREN) != 0) {
			Sound.cacheStop(Sound.siren);
			refresh=true;
		}
		if (refresh)
			readGlobMaweaBits();
	}
	static void checkMaweaInputMessage() {
		EiuSystem.checkAdvi(EiuSystem.messages.aMaweaInput, (OvhdMisc.pushFireRb != 0 && !anyPowered));
		EiuSystem.checkAdvi(EiuSystem.messages.aMaweaInput, (OvhdMisc.pushFireAll != 0 && !anyPowered));
	}
	/**
	 * With the autopilot engaged on a single channel, the selected AP's ADC pair is used (B when
	 * FCC 1 is on, else A).
	 */
	static void checkAltAlertSysStatus() {
		
		if (AfdsFcc.anyApEngaged && !AfdsFcc.multiChan)
			altAlertAdcRef = AirData.adc[AfdsFcc.fcc[1].apOn ? AirData.bIdxOfPair : AirData.aIdxOfPair];	// use ref of AP channel
		else 
			altAlertAdcRef = AirData.adc[EiuSystem.adcSelectedCp];	// use ref of CP pilot
		
		// The system is enabled only when this unit, the reference ADC, the MCP and the AFDS are
		// all powered and the maintenance switch is not in position 2.
		altAlertSysEnabled = anyPowered && altAlertAdcRef.isOn && ModeControlPanel.anyPowered && AfdsFcc.anyPowered && seMfAltAlert.val != 2;
		EiuSystem.checkStat(EiuSystem.messages.sAltAlertSys, !altAlertSysEnabled);
		
		// Inhibited on approach (flap lever beyond 4 with FCU power and main gear down) or in
		// pitch modes 10 and 12, unless the park brake lever is pulled.
		altAlertInhibited = (((Flaps.eiuLever > 4 && Flaps.anyFcuPowered && Pseu.mainGearDown) // on approach phase
				|| (AfdsHub.pitchEngaged == 12 || AfdsHub.pitchEngaged == 10)) && !Brakes.parkBrakeLeverPulled);
		
		// Acts only on a change of state. Turning off forces the shared mode to OUT so no altitude
		// alert lingers.
		if (altAlertSysOn != (altAlertSysEnabled && !altAlertInhibited)) {
			altAlertSysOn = (altAlertSysEnabled && !altAlertInhibited);
			if (!altAlertSysOn && altAlertMode != ALTAL_OUT)
				Glob.qi[Glob.qiAltAlert].transfer(ALTAL_OUT, 'w', 1);
		}
	}
	/**
	 * Below 2000 ft displayed radio height, pressing the switch inhibits the glideslope alert. It
	 * then clears the request and both ground proximity light bits.
	 */
	static void resetGndProx() {
		if (RadioAltimeters.anyPowered && RadioAltimeters.display < 2000)
			EgpwsM123457.gsInhibited = true;
		gndProxRequested = false;
		if (Network.notClient())
			Glob.qh[Glob.qGsInhb].transfer(Glob.qh[Glob.qGsInhb].transfer(0, 'r', 0) & 0x7ffffe7f, 'w', 1);
	}
	/**
	 * Passing false does not clear an existing request; it only re-evaluates the lights. Only
	 * resetGndProx clears the request.
	 */
	static void requestGndProx(boolean on) {
		if (on)
			gndProxRequested = true;
		checkGndProx();
		checkHighestEgpwsRedAlert();
	}
	/**
	 * Bits 0x180 are set only while powered, requested, and some EGPWS mode, windshear or terrain
	 * alert is at caution level 1 or a terrain clearance floor alert is active. Otherwise they are
	 * cleared.
	 */
	private static void checkGndProx() {
		if (Network.notClient()) {
			if (!anyPowered || !gndProxRequested || !(EgpwsM123457.alert1 == 1 || EgpwsM123457.alert2 == 1
					|| EgpwsM123457.alert3 == 1 || EgpwsM123457.alert4 == 1||EgpwsM123457.alert5 == 1
					|| EgpwsM123457.windshearType == 1 || EgpwsTerr.alert == 1||EgpwsTerr.tcfAlert))
				Glob.qh[Glob.qGsInhb].transfer(Glob.qh[Glob.qGsInhb].transfer(0, 'r', 0) & 0x7ffffe7f, 'w', 1);
			else
				Glob.qh[Glob.qGsInhb].transfer(Glob.qh[Glob.qGsInhb].transfer(0, 'r', 0) | 0x180, 'w', 1);
		}
	}
	/**
	 * Checked in priority order: a mode 1/2 or terrain warning first, then windshear type 1, then
	 * type 2. The memory bits 16, 32 and 64 are kept mutually exclusive, and they are rewritten
	 * only when the level changes.
	 */
	static void checkHighestEgpwsRedAlert() {
		if (EgpwsM123457.alert1 == 2 || EgpwsM123457.alert2 == 2 
				|| EgpwsTerr.alert == 2) {
			if (highestEgpwsRedAlert != 1) {
				highestEgpwsRedAlert = 1;
				if (Network.notClient()) {
					EiuSystem.sendGlobMemBits(false, 32);
					EiuSystem.sendGlobMemBits(false, 64);
					EiuSystem.sendGlobMemBits(true, 16);
				}
			}
		} else if (EgpwsM123457.windshearType == 1) {
			if (highestEgpwsRedAlert != 2) {
				highestEgpwsRedAlert = 2;
				if (Network.notClient()) {
					EiuSystem.sendGlobMemBits(false, 16);
					EiuSystem.sendGlobMemBits(false, 64);
					EiuSystem.sendGlobMemBits(true, 32);
				}
			}
		} else if (EgpwsM123457.windshearType == 2) {
			if (highestEgpwsRedAlert != 3) {
				highestEgpwsRedAlert = 3;
				if (Network.notClient()) {
					EiuSystem.sendGlobMemBits(false, 16);
					EiuSystem.sendGlobMemBits(false, 32);
					EiuSystem.sendGlobMemBits(true, 64);
				}
			}
		} else if (highestEgpwsRedAlert != 0) {
			highestEgpwsRedAlert = 0;
			if (Network.notClient()) {
				EiuSystem.sendGlobMemBits(false, 16);
				EiuSystem.sendGlobMemBits(false, 32);
				EiuSystem.sendGlobMemBits(false, 64);
			}
		}
	}
	/**
	 * Clears the amber request and bit 0x100 on both master lights.
	 */
	static void resetCaution() {
		amberLightRequested = false;
		if (Network.notClient()) {
			Glob.qh[Glob.qMastWarnL].transfer(Glob.qh[Glob.qMastWarnL].transfer(0, 'r', 0) & 0x7ffffeff, 'w', 1);
			Glob.qh[Glob.qMastWarnR].transfer(Glob.qh[Glob.qMastWarnR].transfer(0, 'r', 0) & 0x7ffffeff, 'w', 1);
		}
	}
	/**
	 * Clears both requests and the bell. The siren is kept while overspeed or a configuration
	 * warning is active. Mask 0x7ffffe7f clears red 0x80 and amber 0x100.
	 */
	static void resetMasterLights() {
		redLightRequested = false;
		amberLightRequested = false;
		configGearResetable = false;
		if (Network.notClient()) {
			sendGlobBits(false, BIT_BELL);
			if (!EiuSystem.messages.wMsg[EiuSystem.messages.wOverspeed].isAdded() && !anyConfigWarn)
				sendGlobBits(false, BIT_SIREN);
			Glob.qh[Glob.qMastWarnL].transfer(Glob.qh[Glob.qMastWarnL].transfer(0, 'r', 0) & 0x7ffffe7f, 'w', 1);
			Glob.qh[Glob.qMastWarnR].transfer(Glob.qh[Glob.qMastWarnR].transfer(0, 'r', 0) & 0x7ffffe7f, 'w', 1);
			EiuSystem.delCaut(EiuSystem.messages.cFuelBallastQty);
		}
	}
	/**
	 * As with requestGndProx, false leaves a pending request set and only re-evaluates the lights.
	 */
	static void requestRedLight(boolean on) {
		if (on)
			redLightRequested = true;
		checkMasterSwLights();
		checkHighestEgpwsRedAlert();
	}
	/**
	 * Also sets cautionPresent, which checkMasterSwLights reads. Example: three cautions of which
	 * one is an engine shutdown gives cautionPresent = true. On the ground, cautions are inhibited
	 * when all four engines are shut down, when only shutdown cautions are listed, or during the
	 * power-up countdown.
	 */
	static boolean isCautionInhibited() {
		int esdAmo=0;
		if (EiuSystem.messages.cMsg[EiuSystem.messages.cEng1Shutdown].isAdded())
			esdAmo++;
		if (EiuSystem.messages.cMsg[EiuSystem.messages.cEng2Shutdown].isAdded())
			esdAmo++;
		if (EiuSystem.messages.cMsg[EiuSystem.messages.cEng3Shutdown].isAdded())
			esdAmo++;
		if (EiuSystem.messages.cMsg[EiuSystem.messages.cEng4Shutdown].isAdded())
			esdAmo++;
		cautionPresent = EiuSystem.messages.addedAmountC > esdAmo;
		if (Pseu.pseuGround && (esdAmo ==4 || !cautionPresent ||
				cautInhibAtPowerUpTimer > 0))
					return true;
		return false;
	}
	/**
	 * isCautionInhibited runs first so that cautionPresent is fresh before the lights are
	 * evaluated. An inhibited caution drops the amber request and plays no beeper.
	 */
	static void requestAmberLight(boolean on) {
		if (isCautionInhibited()) 
			amberLightRequested = false;
		else if (on) {
			amberLightRequested = true;
			requestEgpwsAural(beeper);
		}
		checkMasterSwLights();
	}
	/**
	 * Request flags persist until they are reset. The red light 0x80 shows only while a listed
	 * warning condition still holds, and the amber light 0x100 only while a caution or PWS level 1
	 * alert is present. A request made earlier therefore re-lights the lamp if its condition
	 * returns.
	 */
	private static void checkMasterSwLights() {
		if (Network.notClient()) {
			if (!anyPowered || !redLightRequested || !(EiuSystem.messages.wMsg[EiuSystem.messages.wFree].isAdded()
					|| EiuSystem.messages.wMsg[EiuSystem.messages.wFireEng1].isAdded()
					|| EiuSystem.messages.wMsg[EiuSystem.messages.wFireEng2].isAdded()
					|| EiuSystem.messages.wMsg[EiuSystem.messages.wFireEng3].isAdded()
					|| EiuSystem.messages.wMsg[EiuSystem.messages.wFireEng4].isAdded()
					|| EiuSystem.messages.wMsg[EiuSystem.messages.wFireApu].isAdded()
					|| EiuSystem.messages.wMsg[EiuSystem.messages.wFireWheelWell].isAdded()
					|| EiuSystem.messages.wMsg[EiuSystem.messages.wFireCargoAft].isAdded()
					|| EiuSystem.messages.wMsg[EiuSystem.messages.wFireCargoFwd].isAdded()
					|| EiuSystem.messages.wMsg[EiuSystem.messages.wFireMnDkAft].isAdded()
					|| EiuSystem.messages.wMsg[EiuSystem.messages.wFireTestFail].isAdded()
					|| EiuSystem.messages.wMsg[EiuSystem.messages.wFireTestPass].isAdded()
					|| EiuSystem.messages.wMsg[EiuSystem.messages.wFireTestInProg].isAdded()
					|| EiuSystem.messages.wMsg[EiuSystem.messages.wValveTestFail].isAdded()
					|| EiuSystem.messages.wMsg[EiuSystem.messages.wValveTestPass].isAdded()
					|| EiuSystem.messages.wMsg[EiuSystem.messages.wVlvTstInProg].isAdded()
					|| EiuSystem.messages.wMsg[EiuSystem.messages.wCabinAltitude].isAdded()
					|| EiuSystem.messages.wMsg[EiuSystem.messages.wOverspeed].isAdded()
					|| EiuSystem.messages.wMsg[EiuSystem.messages.wAutopilotDisc].isAdded()
					|| Pws.alert == 2 ||
					EgpwsM123457.alert1 == 2 || EgpwsM123457.alert2 == 2
					|| EgpwsM123457.windshearType == 2 || EgpwsTerr.alert == 2 
					|| anyConfigWarn || configGearResetable
					|| configGearNonResetable)) {
				Glob.qh[Glob.qMastWarnL].transfer(Glob.qh[Glob.qMastWarnL].transfer(0, 'r', 0) & 0x7fffff7f, 'w', 1);
				Glob.qh[Glob.qMastWarnR].transfer(Glob.qh[Glob.qMastWarnR].transfer(0, 'r', 0) & 0x7fffff7f, 'w', 1);
			} else {
				Glob.qh[Glob.qMastWarnL].transfer(Glob.qh[Glob.qMastWarnL].transfer(0, 'r', 0) | 0x80, 'w', 1);
				Glob.qh[Glob.qMastWarnR].transfer(Glob.qh[Glob.qMastWarnR].transfer(0, 'r', 0) | 0x80, 'w', 1);
			}
			if (!anyPowered || !amberLightRequested || !(cautionPresent || Pws.alert == 1)) {
				Glob.qh[Glob.qMastWarnL].transfer(Glob.qh[Glob.qMastWarnL].transfer(0, 'r', 0) & 0x7ffffeff, 'w', 1);
				Glob.qh[Glob.qMastWarnR].transfer(Glob.qh[Glob.qMastWarnR].transfer(0, 'r', 0) & 0x7ffffeff, 'w', 1);
			} else {
				Glob.qh[Glob.qMastWarnL].transfer(Glob.qh[Glob.qMastWarnL].transfer(0, 'r', 0) | 0x100, 'w', 1);
				Glob.qh[Glob.qMastWarnR].transfer(Glob.qh[Glob.qMastWarnR].transfer(0, 'r', 0) | 0x100, 'w', 1);
			}
		}
	}
	/**
	 * Flags a mismatch when the FMC and the physical greenband have opposite signs on the ground.
	 * Equal signs, or either value at 0, clear the messages.
	 */
	static void checkGreenbandMsgs() {
		if (Pseu.pseuGround && anyPowered && (FmcTkofRef.greenband < 0 && FmcTkofRef.physGreenband > 0
				|| FmcTkofRef.greenband > 0 && FmcTkofRef.physGreenband < 0)) {
			EiuSystem.addAdvi(EiuSystem.messages.aStabGreenband);
			EiuSystem.addStat(EiuSystem.messages.sStabGreenband);
		} else {
			EiuSystem.delAdvi(EiuSystem.messages.aStabGreenband);
			EiuSystem.delStat(EiuSystem.messages.sStabGreenband);
		}
	}

	/**
	 * Starts the 140-unit gear timer on gear lever position 1 during the takeoff warning inhibit.
	 * While it runs, runTkofLdgConfigWarning does not treat the gear as up.
	 */
	static void checkGearLever() {
		if (Core.situLoadedTime > 1 && GearLever.leverPos == 1 && gearUp140timer == 0 && tkofInhibW)
			gearUp140timer = 1;
	}

	/**
	 * Waits until the situation has been loaded for 5 units. It derives the takeoff configuration
	 * enable from a gate network, then runs the warning and caution inhibit timers. Only changes
	 * are pushed to the shared bits.
	 */
	static void runMasterMonitorCards() {
		if (Core.situLoadedTime < 5) return;
		
		boolean te = tkofEnable, raAbv400 = RadioAltimeters.display > 400 && raPowered;
		final boolean v1Valid = FmcTkofRef.v1Big && FmcGlobal.anyFmcAvail;
		final boolean 	orGate1 = (v1Valid || RadioAltimeters.computedHeight < 15 || !raPowered),
						orGate2 = (v1Valid && RadioAltimeters.computedHeight <= 0 && raPowered);
		final boolean	andGate1 = (orGate1 && Pseu.pseuGround),
						andGate2 = (orGate2 && !pitchAbv5);
		
		// Enable latches once either gate path is true and holds until the warning inhibit becomes
		// active.
		te = (andGate1 || andGate2 || te) && !tkofInhibW;
		// The inhibit starts at rotation when V1 is not valid, or once IAS passes V1 when it is.
		// Starting it forces enable off.
		if (tkofInhibTimerW < 1 && te && ((!v1Valid && pitchAbv5) || (v1Valid && AirData.anyOn && AirData.nIasReal > FmcTkofRef.v1))) {
			tkofInhibTimerW = 1;
			te = false;
		}
		// The timer grows by simSpeed per call while below 400 ft RA, until it passes 25; the next
		// call then resets it to 0. Above 400 ft it resets at once. Example: at simSpeed 1 it runs
		// from 1 to 26, and is 0 on the following call.
		if (!raAbv400 && tkofInhibTimerW <=25 && tkofInhibTimerW > 0) {
			tkofInhibTimerW += Core.simSpeed;
			te = false;
		} else
			tkofInhibTimerW = 0;

		if (!anyPowered || powerUpTimer > 0) {
			te = false;
		}
		if (tkofEnable != te) {
			tkofEnable = te;
			sendGlobBits(tkofEnable, BIT_TKOF_ENABLE);
		}
		if (tkofInhibW != (tkofInhibTimerW > 0)) {
			tkofInhibW = (tkofInhibTimerW > 0);
			sendGlobBits(tkofInhibW, BIT_TKOF_INHIB_W);
			// When the warning inhibit ends, the red light is requested so that warnings
			// suppressed during takeoff show.
			if (!tkofInhibW)
				requestRedLight(true);
		}
		if (AirData.anyOn) {
			if (raAbv400 || tkofInhibTimerC > 20 || AirData.nIasReal < 75) {
				if (tkofInhibC) {
					tkofInhibC = false;
					sendGlobBits(false, BIT_TKOF_INHIB_C);
					
					if (EiuSystem.messages.addedAmountC > lastCautioMsgAmo)	// restore amber light for cautions added while inhibited
						requestAmberLight(true);
				}
			} else if (!tkofInhibC && !raAbv400 && tkofInhibTimerC <= 20 && AirData.nIasReal > 80 && lastIas < 80) {
				tkofInhibC = true;
				tkofInhibTimerC = 0;
				lastCautioMsgAmo = EiuSystem.messages.addedAmountC;
				sendGlobBits(true, BIT_TKOF_INHIB_C);
			}
			// The timer starts at rotation and grows by simSpeed until it passes 20.
			if (pitchAbv5 && tkofInhibTimerC == 0)
				tkofInhibTimerC = 1;
			if (tkofInhibTimerC > 0 && tkofInhibTimerC <= 20)
				tkofInhibTimerC += Core.simSpeed;
		} else if (tkofInhibC) {
			tkofInhibC = false;
			tkofInhibTimerC = 0;
			sendGlobBits(false, BIT_TKOF_INHIB_C);
		}
		lastIas = AirData.nIasReal;
	}

	/**
	 * Each takeoff check follows one pattern: with the fault present and takeoff armed, the
	 * warning is added; present but not armed, it is deleted; absent, it is unlatched. The landing
	 * gear check and the overspeed check follow, and anyWarn drives the red light and siren on
	 * change.
	 */
	static void runTkofLdgConfigWarning() {
		boolean anyWarn = false;
		if (seMfConfig.val < 2 && anyPowered) {
			if (tkofEnable && !tkofInhibW) {
				// Armed needs EIU power, engine 2 or 3 above tt N1 with its reverser off, and more
				// than two fuel switches in run.
				tkofArmed = EiuSystem.anyEiuPowered && ((EngineEec.eec2.n1 > tt && EngineAccessories.acc2.isRevOff()) || (EngineEec.eec3.n1 > tt && EngineAccessories.acc3.isRevOff()))
						&& EngineAccessories.fuelSwRunAmount > 2;
				// Faults when the inboard trailing-edge extension is outside 750 to 1250, or any
				// leading-edge extension is not exactly 500.
				if (anyFcuOn && (Flaps.teInbdL.ext < 750 || Flaps.teInbdL.ext > 1250 || Flaps.teInbdR.ext < 750
						|| Flaps.teInbdR.ext > 1250 || Flaps.leInL.ext != 500 || Flaps.leInR.ext != 500
						|| Flaps.leMiL.ext != 500 || Flaps.leMiR.ext != 500 || Flaps.leOuL.ext != 500
						|| Flaps.leOuR.ext != 500)) {
					if (tkofArmed) {
						EiuSystem.addWarn(EiuSystem.messages.wConfigFlaps);
						anyWarn = true;
					} else
						EiuSystem.delWarn(EiuSystem.messages.wConfigFlaps);
				} else
					EiuSystem.messages.wMsg[EiuSystem.messages.wConfigFlaps].unlatch();

				if ((seMfConfig.val == 1 || (Gear.bodyStrgActive && Math.abs(FlightControls.noseGearAngle) > 285))) {
					if (tkofArmed) {
						EiuSystem.addWarn(EiuSystem.messages.wConfigGearCtr);
						anyWarn = true;
					} else
						EiuSystem.delWarn(EiuSystem.messages.wConfigGearCtr);
				} else
					EiuSystem.messages.wMsg[EiuSystem.messages.wConfigGearCtr].unlatch();
				if (Brakes.parkBrakeLeverPulled) {
					if (tkofArmed) {
						EiuSystem.addWarn(EiuSystem.messages.wConfigParkBrk);
						anyWarn = true;
					} else
						EiuSystem.delWarn(EiuSystem.messages.wConfigParkBrk);
				} else
					EiuSystem.messages.wMsg[EiuSystem.messages.wConfigParkBrk].unlatch();
				if (ThrStand.spdbrkAngle > 29) {
					if (tkofArmed) {
						EiuSystem.addWarn(EiuSystem.messages.wConfigSpoilers);
						anyWarn = true;
					} else
						EiuSystem.delWarn(EiuSystem.messages.wConfigSpoilers);
				} else
					EiuSystem.messages.wMsg[EiuSystem.messages.wConfigSpoilers].unlatch();

				if (anyFcuOn && (FlightControls.stabSrfcDeg < FmcTkofRef.trimRangeMin
						|| FlightControls.stabSrfcDeg > FmcTkofRef.trimRangeMax)) {
					if (tkofArmed) {
						EiuSystem.addWarn(EiuSystem.messages.wConfigStab);
						anyWarn = true;
					} else
						EiuSystem.delWarn(EiuSystem.messages.wConfigStab);
				} else
					EiuSystem.messages.wMsg[EiuSystem.messages.wConfigStab].unlatch();
			} else
				tkofArmed = false;
			// The gear counts as up when fewer than two legs are down and no gear timer is
			// running, or when the config switch is in position 1 above 10 ft.
			final boolean gearUp = (gearUp140timer == 0 && !Gear.anyTwoDown) || (seMfConfig.val == 1 && Aerodynamics.height > 10);
			// Non-resetable case, with the flap lever beyond 4. The red light and siren are raised
			// once on entry; the gear override silences only the siren. The resetable bit is
			// cleared.
			if (anyFcuOn && Flaps.eiuLever > 4 && gearUp && anyPowered && powerUpTimer <= 0) {
				EiuSystem.addWarn(EiuSystem.messages.wConfigGear);
				anyWarn = true;
				anyConfigWarn = true;
				configGearResetable = false;
				if (!configGearNonResetable) {
					configGearNonResetable = true;
					requestRedLight(true);
					if (seSwGearOvrd.val == 0)
						sendGlobBits(true, BIT_SIREN);
					sendGlobBits(false, BIT_LDG_GEAR_RESETABLE);
				}
			} else if (raPowered && RadioAltimeters.display < 800 && gearUp && anyPowered
					&& powerUpTimer <= 0 && (EngineEec.eec1.leverAngle < 200 || EngineEec.eec2.leverAngle < 200
							|| EngineEec.eec3.leverAngle < 200 || EngineEec.eec4.leverAngle < 200)) {
				configGearNonResetable = false;
				// Resetable case, below 800 ft RA with any thrust lever angle under 200. It fires
				// only while the resetable bit is clear. The bit stays set after the crew resets
				// the lights, so the siren does not return until the condition clears.
				if ((sysBit & BIT_LDG_GEAR_RESETABLE) == 0) {
					configGearResetable = true;
					requestRedLight(true);
					EiuSystem.addWarn(EiuSystem.messages.wConfigGear);
					if (seSwGearOvrd.val == 0)
						sendGlobBits(true, BIT_LDG_GEAR_RESETABLE | BIT_SIREN);
					else
						sendGlobBits(true, BIT_LDG_GEAR_RESETABLE);
				}
			} else {
				if ((sysBit & BIT_LDG_GEAR_RESETABLE) != 0)
					sendGlobBits(false, BIT_LDG_GEAR_RESETABLE | BIT_SIREN);
				configGearNonResetable = false;
				configGearResetable = false;
				EiuSystem.delWarn(EiuSystem.messages.wConfigGear);
			}
			EiuSystem.delAdvi(EiuSystem.messages.aConfigWarnSy);
			EiuSystem.delStat(EiuSystem.messages.sConfigWarnSys);
		} else {
			EiuSystem.addAdvi(EiuSystem.messages.aConfigWarnSy);
			EiuSystem.addStat(EiuSystem.messages.sConfigWarnSys);
		}
		if (AirData.overspeed && anyPowered)
			anyWarn = true;
		// Re-asserts the red light and siren when anyWarn changes, and once at situLoadedTime 4 if
		// a warning carried over from the load.
		if (anyConfigWarn != anyWarn || (Core.situLoadedTime == 4 && anyConfigWarn)) {
			anyConfigWarn = anyWarn;
			requestRedLight(anyConfigWarn);
			sendGlobBits(anyConfigWarn, BIT_SIREN);
			// When nothing warns, all takeoff configuration messages are removed in one pass.
			if (!anyWarn) {
				EiuSystem.delWarn(EiuSystem.messages.wConfigFlaps);
				EiuSystem.delWarn(EiuSystem.messages.wConfigGearCtr);
				EiuSystem.delWarn(EiuSystem.messages.wConfigParkBrk);
				EiuSystem.delWarn(EiuSystem.messages.wConfigSpoilers);
				EiuSystem.delWarn(EiuSystem.messages.wConfigStab);
			}
		}
	}

	/**
	 * Edge-triggered by iasLow. The caution variant triggers 1 kt below minimum maneuver speed;
	 * the advisory variant triggers at any speed under it. Both require more than 30 ft, the
	 * selected ADC on, and VMin visible on the PFD. With both options off, iasLow keeps its last
	 * value.
	 */
	static void runAirspeedAlert() {
		if (Option.airspeedLowCaut) {
			if (AirData.adc[EiuSystem.adcSelectedCp].computedIas < FmcAppRef.minManeuverSpd - 1
					&& Aerodynamics.height > 30
					&& AirData.adc[EiuSystem.adcSelectedCp].isOn && StallWarningComputers.pfdVMinInView) {
				if (!iasLow) {
					iasLow = true;
					EiuSystem.addCaut(EiuSystem.messages.cAirspeedLow);
				}
			} else if (iasLow) {
				EiuSystem.delCaut(EiuSystem.messages.cAirspeedLow);
				iasLow = false;
			}
		} else if (Option.airspeedLowAdv) { // advisory only
			if (AirData.adc[EiuSystem.adcSelectedCp].computedIas < FmcAppRef.minManeuverSpd && Aerodynamics.height > 30
					&& AirData.adc[EiuSystem.adcSelectedCp].isOn && StallWarningComputers.pfdVMinInView) {
				if (!iasLow) {
					iasLow = true;
					EiuSystem.addAdvi(EiuSystem.messages.aAirspeedLow);
				}
			} else if (iasLow) {
				EiuSystem.delAdvi(EiuSystem.messages.aAirspeedLow);
				iasLow = false;
			}
		}
	}

	static void runAltitudeAlertSystem() {
		float diff = Math.abs(altAlertAdcRef.qnhAltitude - AfdsFcc.mcpAlt);
		// Switch position 1 halves the deviation, which doubles every band. For example, 1200 ft
		// from the target counts as 600 and falls inside the 900 approach band.
		if (seMfAltAlert.val == 1)
			diff /= 2;
		// Example with a target of 10000: at 10700 from OUT the mode goes to APP, at 10150 to CAP,
		// and drifting back to 10300 goes to DEV.
		if (diff > 900 || !altAlertSysOn || AfdsFcc.altMovedTimer > 0) { // AFDS
																			// changed
																			// alt,
																			// give
																			// it
																			// some
																			// time
			if (altAlertMode != ALTAL_OUT)
				Glob.qi[Glob.qiAltAlert].transfer(ALTAL_OUT, 'w', 1);
		} else if (diff <= 200) {
			if (altAlertMode != ALTAL_CAP) {
				Glob.qi[Glob.qiAltAlert].transfer(ALTAL_CAP, 'w', 1);
				EiuSystem.delCaut(EiuSystem.messages.cAltitudeAlert);
			}
		} else if (altAlertMode == ALTAL_OUT) {
			// Because altAlertMode changes only when runAllegro reads the slot, the same request
			// may be written again before that happens.
			if (altAlertMode != ALTAL_APP)
				Glob.qi[Glob.qiAltAlert].transfer(ALTAL_APP, 'w', 1);
		} else if (altAlertMode == ALTAL_CAP) {
			if (altAlertMode != ALTAL_DEV) {
				Glob.qi[Glob.qiAltAlert].transfer(ALTAL_DEV, 'w', 1);
				// On deviation, the caution is raised only with a CDU or this ADC's control panel
				// powered. When cautions are inhibited the beeper is requested directly, since
				// requestAmberLight would not play it.
				if (Core.isCduPoweredLorR || altAlertAdcRef.ecp.ea.isPowered) {
					EiuSystem.addCaut(EiuSystem.messages.cAltitudeAlert);
					if (isCautionInhibited())
						requestEgpwsAural(beeper);
				}
			}
		}
	}

	/**
	 * Starts the 20-unit window that runLento counts and sets memory bit 4 while it runs. A second
	 * start while the window is running is ignored.
	 */
	static void beginStarterCutoutInhibTimer() {
		if (starterCutoutInhibTimer == 0) {
			starterCutoutInhibTimer = 1;
			EiuSystem.sendGlobMemBits(true, 4);
		}
	}

	static void resetStarterCutoutInhibTimer() {
		if (starterCutoutInhibTimer != 0) {
			starterCutoutInhibTimer = 0;
			EiuSystem.sendGlobMemBits(false, 4);
		}
	}

	/**
	 * With both signs on, the single combined memo replaces the two separate ones. All three memos
	 * are cleared when unpowered or when both signs are off.
	 */
	static void checkSeatbeltNoSmokingMsgs() {
		if ((AisleSeatbelts.noSmokingOn || AisleSeatbelts.seatbeltsOn) && anyPowered) {
			if (AisleSeatbelts.noSmokingOn && AisleSeatbelts.seatbeltsOn) {
				EiuSystem.delMemo(EiuSystem.messages.mSeatbeltsOn);
				EiuSystem.delMemo(EiuSystem.messages.mNoSmokingOn);
				EiuSystem.addMemo(EiuSystem.messages.mPassSignsOn);
			} else if (AisleSeatbelts.noSmokingOn) {
				EiuSystem.delMemo(EiuSystem.messages.mSeatbeltsOn);
				EiuSystem.addMemo(EiuSystem.messages.mNoSmokingOn);
				EiuSystem.delMemo(EiuSystem.messages.mPassSignsOn);
			} else {
				EiuSystem.addMemo(EiuSystem.messages.mSeatbeltsOn);
				EiuSystem.delMemo(EiuSystem.messages.mNoSmokingOn);
				EiuSystem.delMemo(EiuSystem.messages.mPassSignsOn);
			}
		} else {
			EiuSystem.delMemo(EiuSystem.messages.mSeatbeltsOn);
			EiuSystem.delMemo(EiuSystem.messages.mNoSmokingOn);
			EiuSystem.delMemo(EiuSystem.messages.mPassSignsOn);
		}
	}

	/**
	 * Chimes on any sign change while airframe sounds are enabled, powered and not loading,
	 * provided a sign switch is not in position 0. The volume is 0.2 on freighters and 0.05
	 * otherwise.
	 */
	static void readGlobPaxSignsBits() {
		paxInfoSignsBits = Glob.qi[Glob.qiPaxSigns].transfer(0, 'r', 0);
		Core.instructor.iAnalysis.iAnalyseMisc.setPaxSigns(paxInfoSignsBits);
		if (Sound.seEngAirframe.val != 0 && !Core.loaderPaused && anyPowered && 
			(AisleSeatbelts.seSeatbeltsOn.val != 0 || AisleSeatbelts.seNoSmokingOn.val != 0))
				Sound.cachePlay(Sound.chime, Option.isFreighter()? 0.2f:0.05f);
	}

	static float gearDelay, flapDelay;

	/**
	 * Builds the sign bit word. Seatbelt switch on adds bits 1 and 4 (value 5), no smoking on adds
	 * bit 2, and 7 is all three. Automatic sources come first, then oxygen flow or manual switches
	 * override. PA power loss forces 0. Only a changed value is written.
	 */
	static void runPaxInfoSigns() {
		// Gear time counts up to 20 while the gear is not fully retracted or PSEU bus F22 is
		// unpowered. It resets to 0 once the gear is up.
		if (((Gear.allMainUp && Gear.nose.extent <= 0) || !Pseu.eaF22.isPowered))
			gearDelay = 0;
		else if (gearDelay < 20)
			gearDelay += Core.simSpeed;
		// Flap time ramps up to 6 while the flap lever is out of 0 and down toward 0 otherwise.
		// Signs come on at 3 or more.
		if (Flaps.anyFcuPowered && Flaps.eiuLever != 0) {
			if (flapDelay < 6)
				flapDelay += Core.simSpeed;
		} else if (flapDelay > 0)
			flapDelay -= Core.simSpeed;
		if ((gearDelay >= 20 || (CabinPress.cabAltAct > 10000 && (CabinPress.eaIcuContL.isPowered || CabinPress.eaIcuContR.isPowered) && EiuSystem.anyEiuPowered))
				&& anyPowered)
			paxInfoSignsBitsNew = 7;
		else {
			boolean blo10300 = false;
			if (Option.seatbeltsAlt) {
				float alt = -9999;
				if (AirData.adc[EiuSystem.adcSelectedCp].isOn)
					alt = AirData.adc[EiuSystem.adcSelectedCp].qnhAltitude;
				else if (AirData.adc[EiuSystem.adcSelectedFo].isOn)
					alt = AirData.adc[EiuSystem.adcSelectedFo].qnhAltitude;
				// Hysteresis: with bit 1 clear the limit is 10000 ft, with it set the limit is
				// 10300 ft, so the signs stay on until 300 ft above the switch-on altitude. With
				// no ADC on, alt stays -9999 and the signs come on.
				blo10300 = alt < ((paxInfoSignsBits & 1) == 0 ? 10000 : 10300);
			}
			if ((flapDelay >= 3 || blo10300) && anyPowered)
				paxInfoSignsBitsNew = 5;
			else
				paxInfoSignsBitsNew = 0;
		}
		if (Oxygen.flowEnabled && Oxygen.eaVlvInd.isPowered)
			paxInfoSignsBitsNew = 3;
		else {
			// Switch position 2 forces the bits on, 0 clears them, and any other position keeps
			// the automatic result.
			if (AisleSeatbelts.seSeatbeltsOn.val == 2)
				paxInfoSignsBitsNew |= 5;
			else if (AisleSeatbelts.seSeatbeltsOn.val == 0)
				paxInfoSignsBitsNew &= 0x7ffffffa;
			if (AisleSeatbelts.seNoSmokingOn.val == 2)
				paxInfoSignsBitsNew |= 2;
			else if (AisleSeatbelts.seNoSmokingOn.val == 0)
				paxInfoSignsBitsNew &= 0x7ffffffd;
		}
		if (!SysComms.eaPa1.isPowered)
			paxInfoSignsBitsNew = 0;
		if (paxInfoSignsBits != paxInfoSignsBitsNew)
			Glob.qi[Glob.qiPaxSigns].transfer(paxInfoSignsBitsNew, 'w', 1);
	}

	static int xeconShake;

	/**
	 * Bit 1 is the left shaker and bit 2 the right, so 3 means both shakers are powered.
	 */
	static void setXeconShakeBits() {
		xeconShake = StallWarningComputers.swmcL.eaShaker.isPowered ? 1 : 0;
		if (StallWarningComputers.swmcR.eaShaker.isPowered)
			xeconShake += 2;
	}
	static void xeconStickShake() {
		if (Network.notClient())
			Glob.qi[Glob.qiStickShake].transfer(xeconShake, 'w', 1);
	}

	static float stallSpeedTapeTimer;

	static boolean stallSpeedTapeInView, pitchAbv5;

	/**
	 * Slow periodic pass. It updates the stall tape, caution power-up inhibit, sensor power flags,
	 * IRU and glideslope source, timers, and (on the non-client) the monitoring and warning logic.
	 */
	static void runLento() {
		pitchAbv5 = InertialReference.nPitch > 0.08726646259971647 /* 5 deg */ && (InertialReference.anyAligned || InertialReference.anyInAttMode);
		// Below 40 kt the tape resets. Above 140 kt airborne, or at rotation, the timer grows to
		// 11 and then the tape is shown.
		if (AirData.nIasReal < 40) {
			stallSpeedTapeTimer = 0;
			stallSpeedTapeInView = false;
		} else if (AirData.nIasReal > 140 && !Pseu.pseuGround || pitchAbv5) {
			if (stallSpeedTapeTimer < 11)
				stallSpeedTapeTimer += Core.simSpeed;
			else
				stallSpeedTapeInView = true;
		}
		// Held at 3 while no EIU is powered, then decremented once per call after power returns.
		if (!EiuSystem.anyEiuPowered)
			cautInhibAtPowerUpTimer=3;	//lasts 3 secs after eiucomp power up
		else if (cautInhibAtPowerUpTimer > 0)
			cautInhibAtPowerUpTimer--;
		
		anyFcuOn = Flaps.fcuL.isPowered || Flaps.fcuR.isPowered;
		raPowered = RadioAltimeters.raL.ea.isPowered || RadioAltimeters.raR.ea.isPowered;

		// runMasterMonitorCards must run first, because the configuration warning reads the
		// tkofEnable and tkofInhibW values it updates.
		if (Network.notClient() && Core.situLoadedTime > 3) {
			runMasterMonitorCards();
			runTkofLdgConfigWarning();
			runPaxInfoSigns();

			if (RadioAltimeters.anyPowered && AirData.anyOn) {
				EiuSystem.checkStat(EiuSystem.messages.sWindshearPred, seMfWindshear.val != 0);
				if (seMfWindshear.val == 2) {
					EiuSystem.checkAdvi(EiuSystem.messages.aWindshearSys, (AirData.nIasReal < 80 || RadioAltimeters.display >= 400 || !anyPowered));
					EiuSystem.addStat(EiuSystem.messages.sWindshearReac);
				} else {
					EiuSystem.checkAdvi(EiuSystem.messages.aWindshearSys, !anyPowered);
					EiuSystem.checkStat(EiuSystem.messages.sWindshearReac, !anyPowered);
				}
			} else {
				EiuSystem.addAdvi(EiuSystem.messages.aWindshearSys);
				EiuSystem.addStat(EiuSystem.messages.sWindshearReac);
				EiuSystem.addStat(EiuSystem.messages.sWindshearPred);
			}
		}

		// Runs from 1 to just past 140 in simSpeed steps, then goes back to 0, which lets the gear
		// count as up again.
		if (gearUp140timer > 0  && gearUp140timer <= 140) {
			gearUp140timer += Core.simSpeed;
			if (gearUp140timer > 140)
				gearUp140timer = 0;
		}

		if (starterCutoutInhibTimer > 0 && starterCutoutInhibTimer <= 20) {
			starterCutoutInhibTimer += Core.simSpeed;
			if (starterCutoutInhibTimer > 20) {
				starterCutoutInhibTimer = 0;
				if (Network.notClient())
					EiuSystem.sendGlobMemBits(false, 4);
			}
		}
		
		// IRU 0 is preferred once aligned (phase above 3) or once its attitude timer is past 29;
		// otherwise IRU 1 is used if it meets the same test.
		if (InertialReference.iru[0].alignPhase > 3 || InertialReference.iru[0].attTimer > 29) {
			egpwsIruIdx = 0;
			egpwsIruOn = true;
		} else {
			egpwsIruIdx = 1;
			egpwsIruOn = InertialReference.iru[egpwsIruIdx].alignPhase > 3 || InertialReference.iru[egpwsIruIdx].attTimer > 29;
		}

		if (!NavRadios.ilsL.gsOff && NavRadios.ilsL.ea.isPowered && NavRadios.ilsL.isReceiving) {
			if (!egpwsIruOn)
				egpwsGlideslopeOn = true;
			else {
				// Glideslope alerts are disabled when the heading is between 90° and 270° off the
				// ILS course. Example: heading 0 and course π gives π, so the alert is off. 350°
				// against 10° gives about 340°, so it stays on despite the wrap.
				final double crsDiff = Math.abs(InertialReference.iru[egpwsIruIdx].computedHdg - NavRadios.ilsL.crsRadSelected);
				if (crsDiff > Math.PI / 2 && crsDiff < 3 * Math.PI / 2)
					egpwsGlideslopeOn = false;
				else
					egpwsGlideslopeOn = true;
			}
		} else
			egpwsGlideslopeOn = false;

		EgpwsM123457.checkGndProxMessages();
	}

	/**
	 * Above 800 ft RA, below 76 kt, or outside AFDS modes 24 and 25 the timer is zeroed. Otherwise
	 * a running timer counts down but stops at 1, never 0, so the 37000 restart below 200 ft
	 * happens only once per approach.
	 */
	static void runModerato() {
		if (Network.notClient()) {
			if (RadioAltimeters.computedHeight > 800 || Aerodynamics.iasReal < 76
					|| (AfdsHub.afdsMode != 25 && AfdsHub.afdsMode != 24))
				autolandTimer = 0;
			else if (autolandTimer > 0) {
				autolandTimer -= Core.deltaModeratoAcc;
				if (autolandTimer < 1)
					autolandTimer = 1;
			} else if (RadioAltimeters.computedHeight <= 200)
				autolandTimer = 37000;
		}
	}

	/**
	 * Fast periodic pass. It consumes updated shared slots, repeats the fire bell, feeds
	 * glideslope deviation to EGPWS, runs the altitude alert and stall computers, plays the
	 * power-up self-test, and drives the stick shaker.
	 */
	static void runAllegro() {
		if (Glob.qi[Glob.qiAltAlert].isUpdated()) {
			altAlertMode = Glob.qi[Glob.qiAltAlert].transfer(0, 'r', 0);
			if (altAlertMode == ALTAL_OUT)
				EiuSystem.delCaut(EiuSystem.messages.cAltitudeAlert);
			if (altAlertMode == ALTAL_APP && anyPowered && Option.cchord && Core.situLoadedTime > 3 &&
					(Core.isCduPoweredLorR || altAlertAdcRef.ecp.ea.isPowered))
				Sound.cachePlay(Sound.cchord, 0.3f);
		}
		if (Glob.qi[Glob.qiMaweaBits].isUpdated()) {
			readGlobMaweaBits();
		}
		if (Glob.qi[Glob.qiPaxSigns].isUpdated()) {
			readGlobPaxSignsBits();
		}

		// The bell repeats every 5000 units of deltaAllegro. The first ring uses the louder reset
		// volume and later rings use 0.1. A ring is skipped during the takeoff inhibit or while
		// the wailer sounds.
		if (bellOn) {
			if (bellTimer <= 0) {
				bellTimer = 5000;
				if (anyPowered && !tkofInhibW && (sysBit & BIT_WAILER) == 0) {
					Sound.cachePlay(Sound.fireBell, bellVol);
				}
				bellVol = 0.1f;
			} else
				bellTimer -= Core.deltaAllegro;
		}
		
		if (egpwsGlideslopeOn) {
			egpwsLocAbs = (float) Math.abs(NavRadios.ilsL.goodLocCdi);
			egpwsGs = (float) NavRadios.ilsL.goodGsCdi;
		} else {
			// 999 keeps the localizer and glideslope deviations far outside any alert band while
			// the glideslope source is off.
			egpwsLocAbs = 999;
			egpwsGs = 999;
		}

		if (Network.notClient() && Core.situLoadedTime > 1) {
			if (anyPowered)
				runAltitudeAlertSystem();
			StallWarningComputers.run();
		}
		// Power-up sequence from 100000: the first call that lands between 50000 and 97000 jumps
		// the timer to 4000, shakes the powered sticks and plays the first tone. The shaker stops
		// once the timer leaves the 3800 to 4000 window, and the final tone plays at 0.
		if (anyPowered && powerUpTimer > 0) {
			powerUpTimer -= Core.deltaAllegro;
			if (powerUpTimer <= 0)
				Sound.cachePlay(Sound.mawea2, 0.05f);
			else if (powerUpTimer > 50000 && powerUpTimer < 97000) {
				powerUpTimer = 4000;
				setXeconShakeBits();
				xeconStickShake();
				if (xeconShake > 0) {
					Sound.cachePlay(Sound.mawea1, 0.15f);
				}
			} else if (xeconShake > 0 && (powerUpTimer > 4000 || powerUpTimer < 3800)) {
				xeconShake = 0;
				xeconStickShake();
			}

		} else if (((sysBit & BIT_STICK) != 0) && anyPowered) {
			setXeconShakeBits();
			xeconStickShake();
		} else if (xeconShake > 0) {
			xeconShake = 0;
			xeconStickShake();
		}

		runAirspeedAlert();
	}

	static float stickPitch = 1;

	/**
	 * Per-frame pass. It consumes EGPWS aural requests, ramps the stick sound, and restarts wailer
	 * and siren after a pause or a power loss.
	 */
	static void runDelta() {
		if (Glob.qi[Glob.qiEgpws].isUpdated())
			readGlobEgpwsAural();
		if (((sysBit & BIT_STICK) != 0) && !Core.paused && anyPowered) {
			if (!stickAudible) {
				stickAudible = true;
				Sound.cachePlay(Sound.stick, 0.4f);
			}
			// Pitch rises by 0.003 per delta unit up to 1, and gain follows pitch squared times
			// 0.4. For example, pitch 0.5 gives gain 0.1. Restarting from the 0.1 floor takes 300
			// delta units to reach full pitch.
			if (stickPitch < 1) {
				stickPitch += Core.delta * .003f;
				if (stickPitch > 1)
					stickPitch = 1;
				Sound.setPitchAndGain(Sound.stick, stickPitch, stickPitch * stickPitch * 0.4f);
			}
		} else if (stickPitch > 0.1f) {
			Sound.setPitchAndGain(Sound.stick, stickPitch, stickPitch * stickPitch * 0.4f);
			stickPitch -= Core.delta * .0015f;
			if (stickPitch <= 0.1f) {
				stickPitch = 0.1f;
				stickAudible = false;
				Sound.cacheStop(Sound.stick);
			}
		}

		// The audible flags remember a sound stopped by pause or power loss, so it is restarted
		// once when running resumes and its bit is still set.
		if (Core.paused || !anyPowered) {
			if (wailerAudible && (sysBit & BIT_WAILER) != 0) {
				wailerAudible = false;
				Sound.cacheStop(Sound.wailer);
			}
			if (sirenAudible && (sysBit & BIT_SIREN) != 0) {
				sirenAudible = false;
				Sound.cacheStop(Sound.siren);
			}
		} else {
			if (!wailerAudible) {
				wailerAudible = true;
				if ((sysBit & BIT_WAILER) != 0 && !Sound.isPlaying(Sound.wailer))
					Sound.cachePlay(Sound.wailer, 0.5f);
			}
			if (!sirenAudible) {
				sirenAudible = true;
				if ((sysBit & BIT_SIREN) != 0 && !Sound.isPlaying(Sound.siren))
					Sound.cachePlay(Sound.siren, 0.2f);
			}
		}
	}
	/**
	 * One callout slot. The id doubles as its priority and array index, vol defaults to 0.3, and
	 * sound may be null for the silent id 0.
	 */
	static class Aural {
		int id;
		float vol = 0.3f;
		Sound.Cache sound;

		Aural(int auralId, Sound.Cache cache) {
			id = auralId;
			sound = cache;
		}
		void stop() {
			if (sound != null)
				Sound.cacheStop(sound);
		}

		/**
		 * Unless legacy voices are selected, the alternate recordings are used where loaded: the
		 * 1000 to 5 ft callouts, the 2500 callout when the radio-altimeter variant is off, and the
		 * minimums family. A missing alternate plays nothing. Both the legacy and alternate 5 ft
		 * callouts reuse the 500 recording cut short by cachePlayStop.
		 */
		void play() {
			if (id >= a1000 && id <= a05 && !Option.egpwsLegacyVoc) {
				if (id == a1000) {
					if (Sound.egpws1000B != null)
						Sound.cachePlay(Sound.egpws1000B, vol);
				} else if (id == a500) {
					if (Sound.egpws0500B != null)
						Sound.cachePlay(Sound.egpws0500B, vol);
				} else if (id == a400) {
					if (Sound.egpws0400B != null)
						Sound.cachePlay(Sound.egpws0400B, vol);
				} else if (id == a300) {
					if (Sound.egpws0300B != null)
						Sound.cachePlay(Sound.egpws0300B, vol);
				} else if (id == a200) {
					if (Sound.egpws0200B != null)
						Sound.cachePlay(Sound.egpws0200B, vol);
				} else if (id == a100) {
					if (Sound.egpws0100B != null)
						Sound.cachePlay(Sound.egpws0100B, vol);
				} else if (id == a50) {
					if (Sound.egpws0050B != null)
						Sound.cachePlay(Sound.egpws0050B, vol);
				} else if (id == a40) {
					if (Sound.egpws0040B != null)
						Sound.cachePlay(Sound.egpws0040B, vol);
				} else if (id == a30) {
					if (Sound.egpws0030B != null)
						Sound.cachePlay(Sound.egpws0030B, vol);
				} else if (id == a20) {
					if (Sound.egpws0020B != null)
						Sound.cachePlay(Sound.egpws0020B, vol);
				} else if (id == a10) {
					if (Sound.egpws0010B != null)
						Sound.cachePlay(Sound.egpws0010B, vol);
				} else if (id == a05) {
					if (Sound.egpws0500B != null)
						Sound.cachePlayStop(Sound.egpws0500B, vol, 455);
				}
			} else if (id == a2500 && !Option.egpwsLegacyVoc && !Option.egpws2500ra.enabled) {
				if (Sound.egpws2500B != null)
					Sound.cachePlay(Sound.egpws2500B, vol);
			} else if (id == approachingMin && !Option.egpwsLegacyVoc) {
				if (Sound.egpwsAppMinB != null)
					Sound.cachePlay(Sound.egpwsAppMinB, vol);
			} else if (id == plusHundred && !Option.egpwsLegacyVoc) {
				if (Sound.egpwsMinPlusB != null)
					Sound.cachePlay(Sound.egpwsMinPlusB, vol);
			} else if (id == minimums && !Option.egpwsLegacyVoc) {
				if (Sound.egpwsMinB != null)
					Sound.cachePlay(Sound.egpwsMinB, vol);
			} else if (sound != null) {
				if (id == a05)
					Sound.cachePlayStop(Sound.egpws0500, vol, 505);
				else
					Sound.cachePlay(sound, vol);
			}
		}

		/**
		 * A null sound reports not playing. This keeps requestEgpwsAural and WaitThread from
		 * waiting on the silent id.
		 */
		boolean isPlaying() {
			if (sound == null)
				return false;
			return Sound.isPlaying(sound);
		}
	}
}
