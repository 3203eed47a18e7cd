////////////////////////////////////////////////////////////////////////////////
//PSEU PROXIMITY SENSOR ELECTRONIC UNIT
////////////////////////////////////////////////////////////////////////////////
class Pseu
{
	////////////////////////////////////////////////////////////////////////////
	//signals
	////////////////////////////////////////////////////////////////////////////
	static boolean inAirPriF22H8, inAirPriF22, onGndPriF22, onGndPriF22H8;
	/**
	 * Both are set in setAirGroundRelays from pseuGround and eaF23 power, and both become true
	 * when eaF23 is unpowered.
	 */
	static boolean inAirAltF23, onGndAltF23;
	/**
	 * gndTestSwOn follows seGndTestSw, where state 0 means on; checkStatus recomputes
	 * gndTestEnabled, which also needs eaGndTest powered.
	 */
	static boolean gndTestSwOn, gndTestEnabled;
	static boolean gearIndOn;
	/**
	 * pseuGroundEx starts true while pseuGround starts false, so the first runDelta that yields
	 * false still sees a change and calls setAirGroundRelays.
	 */
	static boolean pseuGround, pseuGroundEx = true;
	////////////////////////////////////////////////////////////////////////////
	//variables
	////////////////////////////////////////////////////////////////////////////
	static boolean mainGearDown;
	/**
	 * runLento computes gndEnabledForSpdBrk; runDelta copies it into gndSetForSpdBrk only while
	 * Aerodynamics.ground holds, and clears both otherwise.
	 */
	static boolean gndEnabledForSpdBrk, gndSetForSpdBrk;
	/**
	 * True when the system's pressure is not low or its hydim is unpowered; runLento reads wing
	 * gear only with hydimPrUp4 and body gear only with hydimPrUp1.
	 */
	static boolean hydimPrUp1, hydimPrUp4;
	static boolean inAirFcuSrmYdm;

	////////////////////////////////////////////////////////////////////////////
	//ElecAdapter
	////////////////////////////////////////////////////////////////////////////
	static ElecAdapter
		eaF22 = new ElecAdapter(13.0f, 0.2f, null),
		eaF23 = new ElecAdapter(13.0f, 0.2f, null),
		eaF25 = new ElecAdapter(17.0f, 0.2f, null),
		eaF26 = new ElecAdapter(17.0f, 0.2f, null),
		eaH8  = new ElecAdapter(12.0f, 0.1f, null),
		eaGndTest = new ElecAdapter(15.0f, 0.01f, null);
	////////////////////////////////////////////////////////////////////////////
	//SwitchEvent
	////////////////////////////////////////////////////////////////////////////
	static SwitchEvent seF22 = new SwitchEvent()
		{void switching(int state) {if (state == -2) setAirGroundRelays();}};
	/**
	 * Like seF22, these react only to state -2 by recomputing every relay; seGndTest reacts to -2
	 * by rerunning checkStatus instead.
	 */
	static SwitchEvent seF23 = new SwitchEvent()
		{void switching(int state) {if (state == -2) setAirGroundRelays();}};
	static SwitchEvent seF25 = new SwitchEvent()
		{void switching(int state) {if (state == -2) setAirGroundRelays();}};
	static SwitchEvent seF26 = new SwitchEvent()
		{void switching(int state) {if (state == -2) setAirGroundRelays();}};
	static SwitchEvent seH8  = new SwitchEvent()
		{void switching(int state) {if (state == -2) setAirGroundRelays();}};
	static SwitchEvent seGndTest = new SwitchEvent()
		{void switching(int state) {if (state == -2) checkStatus();}};
	static SwitchEvent seGndTestSw = new SwitchEvent()
		{void switching(int state) {
			// Acts only on a change, so repeated reports of the same state do not rerun
			// checkStatus.
			if (gndTestSwOn != (state == 0))
				{gndTestSwOn = state == 0; checkStatus();}
		}};

	////////////////////////////////////////////////////////////////////////////
	//PseuAdapter
	////////////////////////////////////////////////////////////////////////////
	static class Adapter
		{boolean ground;}
	/**
	 * Each Adapter.ground is set in setAirGroundRelays: in-air relays store their negated output,
	 * on-ground relays store it as is.
	 */
	static Adapter
		paInAirPriF22H8 = new Adapter(),
		paInAirPriF22   = new Adapter(),
		paOnGndPriF22   = new Adapter(),
		paOnGndPriF22H8 = new Adapter(),
		paInAirAltF23   = new Adapter(),
		paOnGndAltF23   = new Adapter();

	////////////////////////////////////////////////////////////////////////////
	static void init()
	{
		// The adapters are built with a null updater; attaching the events here lets power changes
		// reach setAirGroundRelays and checkStatus.
		eaGndTest.setUpdater(seGndTest);
		eaF22.setUpdater(seF22);
		eaF23.setUpdater(seF23);
		eaF25.setUpdater(seF25);
		eaF26.setUpdater(seF26);
		eaH8.setUpdater(seH8);
	}

	////////////////////////////////////////////////////////////////////////////
	static void checkStatus()
	{
		// Enabled only with the switch on and eaGndTest powered; the result sets a status message
		// and requests an APU update.
		gndTestEnabled = gndTestSwOn && (eaGndTest.isPowered);
		EiuSystem.checkStat(EiuSystem.messages.sGndTestsEnable, gndTestEnabled);
		EiuSystem.apuUpd.setRequest();
	}

	////////////////////////////////////////////////////////////////////////////
	static void setAirGroundRelays()
	{
		// An unpowered relay gives both outputs true, so with eaF22 off, inAirPriF22 and
		// onGndPriF22 are both true whatever pseuGround is; the F22H8 pair also drops with eaH8.
		inAirPriF22H8 = !pseuGround || !eaF22.isPowered || !eaH8.isPowered;
		inAirPriF22   = !pseuGround || !eaF22.isPowered;
		onGndPriF22   =  pseuGround || !eaF22.isPowered;
		onGndPriF22H8 =  pseuGround || !eaF22.isPowered || !eaH8.isPowered;
		inAirAltF23   = !pseuGround || !eaF23.isPowered;
		onGndAltF23   =  pseuGround || !eaF23.isPowered;
		// With a pair unpowered, the in-air adapters read false and the on-ground adapters read
		// true.
		paInAirPriF22H8.ground = !inAirPriF22H8;
		paInAirPriF22.ground   = !inAirPriF22;
		paOnGndPriF22.ground   =  onGndPriF22;
		paOnGndPriF22H8.ground =  onGndPriF22H8;
		paInAirAltF23.ground   = !inAirAltF23;
		paOnGndAltF23.ground   =  onGndAltF23;
		inAirFcuSrmYdm = inAirPriF22H8 || inAirAltF23;
		// CB statuses
		gearIndOn = (eaF25.isPowered || eaF26.isPowered) && (eaF22.isPowered || eaF23.isPowered);
		// Raised only when both eaF22 and eaF23 are unpowered.
		EiuSystem.checkAdvi(EiuSystem.messages.aAirGndSystem, !eaF22.isPowered && !eaF23.isPowered);
		EiuSystem.checkEiuAdvisoryMsgs();
		// subsystems
		FmcGlobal.airGroundRelay();
		EngineAccessories.updateIgnitionSystemAllEngines(+9007);
		EngineAir.checkScuPowerAllEngines();
		Brakes.powerEvent();
		BleedAir.powerEvent();
		// Sent only on ground, when Network.notClient() holds and Core.situLoadedTime exceeds 1.
		if (pseuGround && Network.notClient() && Core.situLoadedTime > 1)
			BleedAir.sendGlobBits(!CabinPress.suggestCpcA, +32);
		Ice.checkProbeHeat();
		Doors.checkUpperDeckFltLock();
		ElecControls.airGroundRelay();
		AfdsHub.airGroundRelay();
		Fuel.airGroundRelay();
		Fire.airGroundRelay();
		LightsExt.airGroundRelay();
		Mawea.checkGreenbandMsgs();
		AisleTcas.antennaEvent();
	}

	////////////////////////////////////////////////////////////////////////////
	static void situLoadInit()
	{
		// Order matters: runLento sets mainGearDown and gndEnabledForSpdBrk, which runDelta reads,
		// and setAirGroundRelays then runs unconditionally, since runDelta calls it only on a
		// change.
		runLento();
		runDelta();
		setAirGroundRelays();
	}

	////////////////////////////////////////////////////////////////////////////
	static void runLento()
	{
		// state detection
		hydimPrUp1 = !Hydraulics.sys1.sysPrLow || !Hydraulics.sys1.hydimPowered;
		hydimPrUp4 = !Hydraulics.sys4.sysPrLow || !Hydraulics.sys4.hydimPowered;
		// main gear
		boolean wiGndL = false, wiGndR = false;
		// Each side counts as down if either its wing or its body gear reads down, so wing left
		// plus body right is enough for mainGearDown.
		if (hydimPrUp4)
			{wiGndL = Gear.wingL.down; wiGndR = Gear.wingR.down;}
		boolean boGndL = false, boGndR = false;
		if (hydimPrUp1)
			{boGndL = Gear.bodyL.down; boGndR = Gear.bodyR.down;}
		// Mawea.checkAltAlertSysStatus runs only when mainGearDown changes.
		if (mainGearDown != ((wiGndL || boGndL) && (wiGndR || boGndR)))
			{mainGearDown  = (wiGndL || boGndL) && (wiGndR || boGndR); Mawea.checkAltAlertSysStatus();}
		// SpdBrkAutoCtrl
		boolean msgAdd = false;
		// With both wing or both body gears down, the enable needs eaF22 and eaF23 powered, and
		// messages are raised only when exactly one of them is powered.
		if (!FlightControls.eaSpdBrkAutoCtrl.isPowered)
			{gndEnabledForSpdBrk = false; msgAdd = true;}
		else
		if ((wiGndL && wiGndR) || (boGndL && boGndR))
		{
			if (eaF22.isPowered && eaF23.isPowered)
				gndEnabledForSpdBrk = true;
			else
				{gndEnabledForSpdBrk = false; msgAdd = eaF22.isPowered || eaF23.isPowered;}
		}
		else
			gndEnabledForSpdBrk = false;

		// msgAdd is recomputed on each call, so the messages are deleted as soon as no raising
		// condition holds.
		if (msgAdd)
		{
			EiuSystem.addAdvi(EiuSystem.messages.aSpeedbrakeAuto);
			EiuSystem.addStat(EiuSystem.messages.sSpeedbrakeAuto);
		}
		else
		{
			EiuSystem.delAdvi(EiuSystem.messages.aSpeedbrakeAuto);
			EiuSystem.delStat(EiuSystem.messages.sSpeedbrakeAuto);
		}
	}

	////////////////////////////////////////////////////////////////////////////
	static void runDelta()
	{
		// ground if main gear down, or nose gear down with pitch within one degree of the ground attitude
		if (Aerodynamics.ground)
		{
			// && binds before ||, so the nose-gear case also needs at least one hydim flag false,
			// and its limit is fpv plus one degree in radians plus GearAttitude.now.pLimDn.
			pseuGround = mainGearDown
				|| Gear.nose.down && (!hydimPrUp1 || !hydimPrUp4)
				&& (Aerodynamics.pitch < Aerodynamics.fpv + 0.017453292f + GearAttitude.now.pLimDn);
			gndSetForSpdBrk = gndEnabledForSpdBrk;
		}
		else
			pseuGround = gndSetForSpdBrk = false;
		// pass on
		if (pseuGroundEx != pseuGround)
			{pseuGroundEx = pseuGround; setAirGroundRelays();}
	}
}
