/*
 * Simulates an auxiliary power unit as a phase counter, actPh, that runAllegro advances by the
 * fast-tick time toward a target, targPh, while EGT, N1, N2 and oil quantity are eased toward set
 * points that depend on the phase. situLoadInit seeds all values from the shared Glob slots after
 * a situation load. runLento (the slow tick) drives the inlet door, the overspeed timer, the
 * automatic-shutdown fault bit and the advisories. runAllegro (the fast tick) applies shutdown
 * conditions, steps the phase and refreshes the indicator values. The selector switch handler
 * seApuSw picks a new target and remaps the current phase. Phase, door and fault bits travel
 * through Glob slots, and a change read back from a slot overwrites the local copy.
 */
import java.util.Random;

class Apu
{
	static float egt;
	static float n1;
	static float n2;
	static float oilQty;
	static float netTimer;
	static float delta;
	static float randTimer;
	static int egtRa;
	static int n1Ra;
	static int n2Ra;
	static int egtInd;
	static int n1Ind;
	static int n2Ind;
	static int oilQtyInd;
	static int egtIndEx;
	static int n1IndEx;
	static int n2IndEx;
	static int oilQtyIndEx;
	static int targPh;
	static int actPh;
	static int actPhEx;
	static int netPh;
	static int netPhEx;
	static int ra;
	static int apuSel;
	static boolean fireSwPulled;
	static boolean fault;
	static boolean apucOn;
	static boolean apucOnEx;
	static boolean startInhibited;
	static boolean runningWell;
	static boolean runningWellEx;
	static float drag;
	static float wmN1;
	static float wmN2;
	/**
	 * Fixed seed, re-seeded by secTimer, so the jitter sequence is repeatable.
	 */
	static Random rand = new Random(0);
	static int apuDoorCom;
	static int apuDoorAct;
	/**
	 * Grows by simSpeed each slow tick while N1 or N2 is off limits in the run window; above 4 it
	 * forces a shutdown.
	 */
	static float nExceedanceTimer;

	static void init ()
	{
		// seFuelSov acts only on value -2, when it refreshes the fuel valve status from this
		// adapter's power.
		eaFuelSov.setUpdater (seFuelSov);
	}

	static void situLoadInit ()
	{
		nExceedanceTimer = 0f;
		// fetch current GLOB apu data
		readGlobBits();
		Glob.qi[Glob.qiApuBits].isUpdated(); // prevent reading this again in runAllegro()
		apuDoorAct = Glob.qi[Glob.qiApuDoor].transfer (0, 'r', 0);

		// check actual phase and set target accordingly
		actPh = Glob.qi[Glob.qiApuPhase].transfer (0, 'r', 0);
		// Example: a loaded phase of 30000 keeps target 30000 and stays running, 100000 gets
		// 225000 and finishes spinning down, and -2000 stays off.
		targPh = (actPh>30000)? 225000 : (actPh>-2000)? 30000 : -2000;
		// Prevents runAllegro from seeing a false boundary crossing on its first tick.
		actPhEx = actPh;

		// check apuSwitcher position
		seApuSw.switching (Glob.qh[Glob.qElecApuStart].transfer (0, 'r', 0));

		// memo message
		EiuSystem.checkMemo (EiuSystem.messages.mApuRunning, actPh == 30000);

		// set initial values for actual phase and calc inits
		if (actPh < 0) // off or cool-down
		{
			egt = 60;
			n1 = 0;
			n2 = 0;
			oilQty = 100;
		}
		else if (actPh <= 12000) // on and spinning-up
		{
			// Integer division keeps these seeds continuous with the next band, e.g. at 12000 n2 =
			// 292, which is exactly where the ignition band starts.
			if (actPh < 5000) egt = 68 + actPh / 156;
			else egt = 99 + (actPh - 5000) / 12;
			n1 = 0;
			n2 = actPh / 41;
			oilQty = 100 - actPh / 1363;
		}
		else if (actPh <= 30000) // ignition
		{
			egt = 662 - (actPh - 12000) / 75;
			// At 30000 these give n1 = 53+947 = 1000 and n2 = 292+545 = 837, the running values.
			n1 = 53 + (actPh - 12000) / 19;
			n2 = 292 + (actPh - 12000) / 33;
			oilQty = 100 - actPh / 1363;
		}
		else if (actPh <= 90000) // running
		{
			egt = 422;
			n1 = 1000;
			n2 = 837;
			oilQty = 78;
		}
		else if (actPh <= 120000) // cool-down
		{
			// At 120000: egt = 422-232 = 190 and oil = 78+22 = 100, matching the next band.
			egt = 422 - (actPh - 90000) / 129;
			n1 = 1000 - (actPh - 90000) / 34;
			n2 = 837 - (actPh - 90000) / 38;
			oilQty = 78 + (actPh - 90000) / 1336;
		}
		else if (actPh < 150000) // running and spin-down again
		{
			egt = 190;
			n1 = 130;
			n2 = 60;
			oilQty = 100;
		}
		else
		{
			if (actPh < 162000) // running and spin-down again
			{
				// At 162000 these reach egt 68 and n1 = n2 = 0, the final-stop values.
				egt = 190 - (actPh - 150000) / 98;
				n1 = 130 - (actPh - 150000) / 92;
				n2 = 60 - (actPh - 150000) / 200;
			}
			else // final stop
			{
				egt = 68;
				n1 = 0;
				n2 = 0;
			}
			oilQty = 100;
		}
		if (seMfApuOil.val == 2) oilQty = 0; // immediately act on MF-failure
		egtInd = (int)egt;
		n1Ind = (int)n1;
		n2Ind = (int)n2;
		oilQtyInd = (int)oilQty;
	}

	/**
	 * Read-modify-write of the shared bit word, synchronized so callers in this process cannot
	 * interleave; deleting BIT_FAULT masks with 0x7ffffffe, which also clears the top bit.
	 */
	static synchronized void sendGlobBits (int bitsToAdd, int bitsToDelete)
	{
		int g = Glob.qi[Glob.qiApuBits].transfer (0, 'r', 0);
		g |= bitsToAdd;
		g &= 0x7fffffff - bitsToDelete;
		Glob.qi[Glob.qiApuBits].transfer (g, 'w', 1);
	}

	static void readGlobBits ()
	{
		int g = Glob.qi[Glob.qiApuBits].transfer (0, 'r', 0);
		fault = (g & BIT_FAULT) != 0;
	}

	static void secTimer (int rS)
	{
		// Same rS and simulated minute give the same jitter on every instance.
		rand.setSeed (rS * EarthTime.simMinutes);
		randTimer = 0f;
	}

	/**
	 * Floors N1 at the windmill speed from door drag; getN2 does the same with wmN2.
	 */
	static float getN1 (float n1)
	{
		return (n1>wmN1)? n1 : wmN1;
	}

	static float getN2 (float n2)
	{
		return (n2>wmN2)? n2 : wmN2;
	}

	static void runLento ()
	{
		// Zero when the door is shut or there is no airspeed.
		drag = apuDoorAct * 0.00004f * Aerodynamics.iasReal;
		// Only non-client instances command the door: closed when the selector is off and either
		// the running target is held or N2 is at or below 200, otherwise 450 on ground and 150 in
		// air.
		if (Network.notClient())
		{
			// check for manual or automatic control of the door
			if (apuSel <= 0 && (targPh == 30000 || !(n2>200)))
			{ // apu is off and n2 is reducing; close in both cases (or on)!
				apuDoorCom = 0;
			}
			else
				apuDoorCom = (Pseu.onGndPriF22H8)? 450 : 150;

			// move door if necessary!
			if (apuDoorAct != apuDoorCom && seMfApuOil.val != 1)
			{ // only if apu is not jammed
				// Steps 30 per simSpeed per slow tick, clamped at the command: at simSpeed 1 the
				// door goes from 0 to 150 in 5 ticks. An oil malfunction value of 1 stops all
				// movement.
				if (apuDoorCom > apuDoorAct)
				{
					apuDoorAct += Core.simSpeed * 30f;
					if (apuDoorAct > apuDoorCom) apuDoorAct = apuDoorCom;
					Glob.qi[Glob.qiApuDoor].transfer (apuDoorAct, 'w', 1);
				}
				else if (apuDoorCom < apuDoorAct)
				{
					apuDoorAct -= Core.simSpeed * 30f;
					if (apuDoorAct < apuDoorCom) apuDoorAct = apuDoorCom;
					Glob.qi[Glob.qiApuDoor].transfer (apuDoorAct, 'w', 1);
				}
			}

			// set advisory if the door position differs from the command
			if (Core.situLoadedTime < 4)
			{ // make sure that doors are instantly set
				// Snapping the door avoids a false door advisory right after load.
				if (apuDoorAct != apuDoorCom && seMfApuOil.val != 1)
				{
					apuDoorAct = apuDoorCom;
					Glob.qi[Glob.qiApuDoor].transfer (apuDoorAct, 'w', 1);
				}
			}
			else if (apuDoorAct != apuDoorCom)
			{
				// Past the load window, any mismatch, such as a jammed door, raises the door
				// advisory and status.
				EiuSystem.addAdvi (EiuSystem.messages.aApuDoor);
				EiuSystem.addStat (EiuSystem.messages.sApuDoor);
			}
			else
			{
				EiuSystem.delAdvi (EiuSystem.messages.aApuDoor);
				EiuSystem.delStat (EiuSystem.messages.sApuDoor);
			}

			// check for max or not running beyond limits
			if (apuDoorCom>0 && actPh>=30000 && actPh<90000 && (n1<900||n2>1032))
				nExceedanceTimer += Core.simSpeed;
			else
				nExceedanceTimer = 0f;

			// issue automatic shutdown on door, oil, overspeed or fire-detection faults
			if (apuDoorCom > 0 && ((apuDoorAct<130 && actPh>8000 && actPh<90000) || (actPh>2000 && oilQty<20) || nExceedanceTimer>4f || (Pseu.onGndPriF22H8
					&& Fire.testTimer == -99999f && Fire.detectorApu.redLightRequested && Core.situLoadedTime>2)))
			{
				// Triggers on any of these: door under 130 between phases 8000 and 90000, oil
				// under 20 past phase 2000, N out of limits for over 4, or a fire red light on
				// ground outside a test once the load time exceeds 2.
				sendGlobBits (BIT_FAULT, 0);
				EiuSystem.addStat (EiuSystem.messages.sApuStrtInhibit);
			}
			else // only terminate startInhibition if we're not running and switcher is not on
			if (targPh<=0 || actPh>160000)
				sendGlobBits (0, BIT_FAULT);

			// finally add advisor if an automatic shutdown was successful
			if (apuSel>0 && startInhibited && (fault || (apuDoorCom>0 && apuDoorAct<130)))
			{
				// Selector on, start inhibited, and either the fault bit set or the door not yet
				// at 130.
				EiuSystem.addAdvi (EiuSystem.messages.aApu);
				EiuSystem.addStat (EiuSystem.messages.sApu);
			}
			else
			if (apuSel == 0 || targPh == 30000)
			{ // delete all if switch is off or whilst apu running (not hyst.)
				EiuSystem.delAdvi (EiuSystem.messages.aApu);
				EiuSystem.delStat (EiuSystem.messages.sApu);
			}
		}
	}

	static void runAllegro ()
	{
		// The phase advances by this accumulated time, so the band widths are in these time units.
		delta = Core.deltaAllegroAcc;
		startInhibited = EiuSystem.messages.sMsg[EiuSystem.messages.sApuStrtInhibit].isAdded();
		// Exactly phase 30000; the other run-band phases do not count.
		runningWell = (actPh == 30000 && !startInhibited);

		// Example: door 450 at 100 IAS gives drag 1.8, wmN1 39.6, wmN2 72.
		wmN1 = drag * 22f;
		wmN2 = drag * 40f;
		apucOn = Elec.busHotBatApu.outVolt > 18 || eaAltnCont.isPowered;
		// Before reaching phase 30000, a low APU battery also stops the start: with source 0 only
		// if AC bus 2 is off or the left utility switch is 0, and with any other source always.
		if (!ElecDistrib.batSwOn || fireSwPulled || fault || !eaFuelSov.isPowered
			|| !Fuel.apuGetsFuel || !apucOn || Elec.batMain.outVolt < 16
			|| (actPh < 30000 && ((OvhdMaintenance2.apuSource == 0 && Elec.batApu.outVolt < 16)
			&& (!Elec.busAc2.isPowered() || ElecControls.seUtilL.val == 0)
			|| (OvhdMaintenance2.apuSource != 0 && Elec.batApu.outVolt < 16))))
		{
			if (actPh < 12000)
			{ // immediately switch Apu off, if below 12k
				actPh = -2000;
				targPh = -2000;
			}
			else
			{
				targPh = 225000;
				// Remaps the phase into the spin-down path: ignition 20000 becomes 132000-20000 =
				// 112000 (cool-down), 30000 to 90000 jumps to 90000, and 120000 to 150000 jumps to
				// 150000.
				if (actPh > 120000 && actPh < 150000)
					actPh = 150000; // from cooldown directly to spinning down
				else
				if (actPh < 30000)
					actPh = 132000 - actPh;
				else
				if (actPh < 90000)
					actPh = 90000;
			}
		}
		if (Network.notClient())
		{
			netTimer += (float)Core.deltaAllegro;
			// Rebroadcasts the phase every 3500 even without change, so other instances
			// resynchronise.
			if (netTimer > 3500f)
			{
				netTimer = 0f;
				Glob.qi[Glob.qiApuPhase].transfer (actPh, 'w', 1);
			}
			if (runningWellEx != runningWell)
			{
				runningWellEx = runningWell;
				// Generators are switched only outside air mode; the memo follows either way.
				if (!ElecBcu.airMode) ElecControls.setApuGenerators (runningWell);
				EiuSystem.checkMemo (EiuSystem.messages.mApuRunning, runningWell);
			}
		}
		// Crossing phase 135000, -2000 or -1700 changes the display, so an update is requested.
		if (actPh > 135000 != actPhEx > 135000
			|| actPh > -2000 != actPhEx > -2000
			|| actPh > -1700 != actPhEx > -1700)
			EiuSystem.apuUpd.setRequest();
		// Start window; the battery value is scaled once on entry, guarded by the apuStarting
		// flag.
		if (actPh>2800 && actPh<17000)
		{ // starting
			if (!Elec.apuStarting)
			{ // do only on start-impulse
				Elec.apuStarting = true;
				EiuSystem.batteryUpd.setRequest();
				if (Network.notClient()) // take about 1.6% of the current apu battery value as used during starting
					Glob.qi[Glob.qiBatVoltApu].transfer ((int)(Glob.qi[Glob.qiBatVoltApu].transfer (0, 'r', 0) * 0.98386f), 'w', 1);
			}
		}
		else
		if (Elec.apuStarting)
		{
			// Leaving the window clears the flag and refreshes the battery and switcher displays.
			Elec.apuStarting = false;
			EiuSystem.batteryUpd.setRequest();
			ElecControls.switcherUpdate.setRequest();
		}
		actPhEx = actPh;
		// A change in the shared phase, including one written here, replaces the local phase once.
		netPh = Glob.qi[Glob.qiApuPhase].transfer (0, 'r', 0);
		if (netPhEx != netPh)
		{
			netPhEx = netPh;
			actPh = netPh;
		}
		// A negative target (off) is never advanced toward; the phase simply holds.
		if (targPh>=0 && actPh<targPh)
		{ // below target
			actPh += delta;
			if (apuDoorAct < 130 && actPh>2001 && actPh<8000) actPh = 2001; // hold starter until door is open
			// Example: reaching 225000 with the selector at 0 ends at -2000 (off), otherwise at 0
			// (standby).
			if (actPh>=targPh)
			{ // target reached
				if (targPh == 225000)
					targPh = (apuSel==0)? -2000 : 0; // after spin-down, stop at off or standby
				actPh = targPh;
				EiuSystem.apuUpd.setRequest();
			}
		}

		// Each band passes a set point, the current value and a factor scaled by delta to
		// Calc.getSmoothExpo; only the set points and factors differ between bands.
		if (actPh < 0)
		{
			egt = Calc.getSmoothExpo (Aerodynamics.oat, egt, delta * 0.0001f, 1f);
			n1 = Calc.getSmoothExpo (getN1(0), n1, delta * 0.00003f, 1f);
			n2 = Calc.getSmoothExpo (getN2(0), n2, delta * 0.00003f, 1f);
			// Off oil target is 100 - n2/36, so residual spin still shows lower oil.
			oilQty = Calc.getSmoothExpo ((seMfApuOil.val == 2)? 0 : 100 - n2 / 36f, oilQty, delta * 0.0001f, 1f);
		}
		else if (actPh <= 12000)
		{
			if (actPh < 5000)
				egt = Calc.getSmoothExpo (Aerodynamics.oat, egt, delta * 0.0001f, 1f);
			else
				egt = Calc.getSmoothExpo (91 + (actPh - 5000) / 12f + Aerodynamics.oat / 5f, egt, delta * 0.0003f, 1f);
			n1 = Calc.getSmoothExpo (wmN1, n1, delta * 0.00001f, 1f);
			// With the door under 130, the N2 target falls to the windmill floor at a slow rate;
			// open, it is actPh/41, e.g. 200 at phase 8200.
			n2 = Calc.getSmoothExpo (getN2 ((apuDoorAct<130)? 0 : actPh / 41f), n2, delta * ((apuDoorAct<130)? 0.00003f : 0.001f), 1f);
			oilQty = Calc.getSmoothExpo ((seMfApuOil.val == 2)? 0 : 100 - actPh / 1363, oilQty, delta * 0.0001f, 1f);
		}
		else if (actPh <= 30000)
		{
			egt = Calc.getSmoothExpo (654 - (actPh - 12000) / 75f + Aerodynamics.oat / 5f, egt, delta * 0.0003f, 1f);
			oilQty = Calc.getSmoothExpo ((seMfApuOil.val == 2)? 0 : 100-actPh/1364f, oilQty, delta * 0.0001f, 1f);
			// N1 malfunction 2 subtracts 102 past 15000, and value 1 adds 200 to N2.
			n1 = Calc.getSmoothExpo (getN1 (53 + (actPh - 12000) / 19f - ((seMfApuN1.val== 2 && actPh>15000)? 102 : 0)), n1, delta * 0.0005f, 1f);
			n2 = Calc.getSmoothExpo (getN2 (294 + (actPh - 12000) / 33f + ((seMfApuN1.val == 1)? 200 : 0)), n2, delta * 0.0005f, 1f);
			if (startInhibited && n1 > 950f && !fault) targPh = 225000; // immediate shutdown
		}
		else if (actPh <= 90000)
		{
			// Set directly rather than smoothed. Malfunction targets 898 and 1037 fall outside the
			// 900 and 1032 limits in runLento, so they end in an automatic shutdown.
			egt = 422 + Aerodynamics.oat / 5f;
			n1 = Calc.getSmoothExpo (getN1 ((seMfApuN1.val== 2)? 898 : 1000), n1, delta * 0.0005f, 1f);
			n2 = Calc.getSmoothExpo (getN2 ((seMfApuN1.val == 1)? 1037 : 837), n2, delta * 0.0005f, 1f);
			oilQty = Calc.getSmoothExpo ((seMfApuOil.val == 2)? 0 : 78, oilQty, delta * 0.0001f, 1f);
		}
		else if (actPh <= 120000)
		{
			egt = Calc.getSmoothExpo (414 - (actPh - 90000) / 129f + Aerodynamics.oat / 5f, egt, delta * 0.0003f, 1f);
			// Malfunction 2 before 93000 holds N1 near 899, e.g. 889.9 at 91000.
			n1 = Calc.getSmoothExpo (getN1 ((seMfApuN1.val== 2 && actPh<93000)? 899-(actPh/10000) : 1000 - (actPh - 90000) / 34f), n1, delta * 0.0005f, 1f);
			n2 = Calc.getSmoothExpo (getN2 (839 - (actPh - 90000) / 38f), n2, delta * 0.0015f, 1f);
			// Oil stays at 78 until 105000, then rises to 78+22 = 100 at 120000.
			oilQty = Calc.getSmoothExpo ((seMfApuOil.val == 2)? 0 : (actPh<105000)? 78 : 78 + (actPh-105000)/681f, oilQty, delta * 0.0001f, 1f);
		}
		else // final spin-down
		{
			egt = Calc.getSmoothExpo (Aerodynamics.oat, egt, delta * 0.00003f, 1f);
			n1 = Calc.getSmoothExpo (wmN1, n1, delta * 0.00003f, 1f);
			n2 = Calc.getSmoothExpo (wmN2, n2, delta * 0.00003f, 1f);
			oilQty = Calc.getSmoothExpo ((seMfApuOil.val == 2)? 0 : 100, oilQty, delta * 0.0001f, 1f);
			// Clears the start inhibit between 120000 and 150000 when no fault is set, allowing a
			// restart.
			if (startInhibited && actPh<150000 && !fault) EiuSystem.delStat (EiuSystem.messages.sApuStrtInhibit);
		}
		// Jitter applies only in the run band, or in the 120000 to 150000 band while N2 exceeds 1;
		// elsewhere the offsets are zeroed.
		if ((actPh>=30000 && actPh<90000) || (actPh>120000 && actPh<150000 && n2>1f))
		{
			randTimer += (float)Core.deltaAllegro;
			if (randTimer > 200f) // add randomness
			{
				randTimer = 0f;
				// Gives 0 to 9; 0, and the negative remainder Math.abs leaves for
				// Integer.MIN_VALUE, change nothing.
				ra = Math.abs (rand.nextInt()) % 10;
				switch (ra)
				{
					case 1:
						egtRa = +1;
						break;
					case 2:
						n1Ra = +1;
						break;
					case 3:
						n2Ra = +1;
						break;
					case 4:
						egtRa = -1;
						break;
					case 5:
						n1Ra = -1;
						break;
					case 6:
						n2Ra = -1;
						break;
					case 7:
						egtRa = (int)0;
						break;
					case 8:
						n1Ra = (int)0;
						break;
					case 9:
						n2Ra = (int)0;
						break;
				}
			}
		}
		else egtRa = n1Ra = n2Ra = 0;
		// Indicators are the truncated values plus jitter; EGT also adds FuelFlow.apuEgtAdd.
		egtInd = (int)egt + egtRa + FuelFlow.apuEgtAdd;
		n1Ind = (int)n1 + n1Ra;
		n2Ind = (int)n2 + n2Ra;
		oilQtyInd = (int)oilQty;
		// update apu-format memo
		if (apucOnEx != apucOn
			|| egtIndEx != egtInd || n1IndEx != n1Ind
			|| n2IndEx != n2Ind || oilQtyIndEx != oilQtyInd)
		{
			// Storing the shown values means one update request per visible change.
			apucOnEx = apucOn;
			egtIndEx = egtInd;
			n1IndEx = n1Ind;
			n2IndEx = n2Ind;
			oilQtyIndEx = oilQtyInd;
			EiuSystem.apuUpd.setRequest();
		}
		// check GLOB apu data for changes
		if (Glob.qi[Glob.qiApuBits].isUpdated()) readGlobBits();
		if (Glob.qi[Glob.qiApuDoor].isUpdated())
		{
			apuDoorAct = Glob.qi[Glob.qiApuDoor].transfer (0, 'r', 0);
			// Forwarded to instructor analysis in tenths.
			Core.instructor.iAnalysis.iAnalyseMisc.apuDoor (apuDoorAct / 10);
		}
	}

	/**
	 * Bit 0 of the shared APU bit word.
	 */
	static final int BIT_FAULT = 1;
	static ElecAdapter eaValveAirSupply = new ElecAdapter (15, 0.06f, null);
	static SwitchEvent seFireSw = new SwitchEvent()
	{
		void switching (int val)
		{
			// Bit 0 of the switch value marks the fire handle as pulled.
			fireSwPulled = (val & 1) != 0;
			Fire.detectorApu.cutoffEvent();
		}
	};
	static SwitchEvent seFuelSov = new SwitchEvent()
	{
		void switching (int val)
		{
			if (val == -2)
				EiuSystem.messages.checkStatus (EiuSystem.messages.sApuFuelValve, !eaFuelSov.isPowered);
		}
	};
	static ElecAdapter eaFuelSov = new ElecAdapter (15, 0.0001f, null);

	static ElecAdapter eaAltnCont = new ElecAdapter (14, 0.06f, null);
	static SwitchEvent seApuSw = new SwitchEvent()
	{
		void switching (int val)
		{
			apuSel = val;
			// Value 1 never starts. Any other nonzero value starts only on ground, without the APU
			// advisory, and from off, spin-up, beyond 135000 or the run band.
			if (val != 0 && !fault) // starting
			{
				if (val != 1 && (actPh<12000 || actPh>135000 || (actPh>30000 && actPh<90000))
					&& Pseu.onGndPriF22H8 && !EiuSystem.messages.aMsg[EiuSystem.messages.aApu].isAdded())
				{
					targPh = 30000;
					// Remaps the phase: door under 130 restarts at 0, the run band holds 30000,
					// and cool-down p reverses to 120000-p (e.g. 100000 gives 20000).
					if (actPh >= 30000)
					{ // position of dials, make door wait
						if (apuDoorAct < 130) actPh = 0;
						else
						if (actPh < 90000) actPh = 30000; // immediately if configured
						else
						if (actPh < 120000) actPh = 120000 - actPh; // stop and reverse
						else
						if (actPh < 150000) actPh = 9375; // immediately if configured
						else
							actPh = 0;
					}
				}
			}
			else // shuttting-down
			{
				// Same off or spin-down choice as the runAllegro shutdown, including ignition p
				// mapping to 132000-p.
				if (actPh < 12000)
				{ // immediately switch Apu off, if below 12k
					actPh = -2000;
					targPh = -2000;
				}
				else
				{
					targPh = 225000;
					if (actPh < 30000) actPh = 132000 - actPh;
				}
				Fire.detectorApu.cutoffEvent();
			}
			// Written at once instead of waiting for the 3500 rebroadcast.
			if (Network.notClient()) Glob.qi[Glob.qiApuPhase].transfer (actPh, 'w', 1);
			EiuSystem.apuUpd.setRequest();
		}
	};

	static SwitchEvent seMfApuN1 = new SwitchEvent()
	{
		void switching (int val)
		{
			// Kept in val for runAllegro and runLento to read.
			this.val = val;
		}
	};

	static SwitchEvent seMfApuOil = new SwitchEvent()
	{
		void switching (int val)
		{
			this.val = val;
		}
	};
}
