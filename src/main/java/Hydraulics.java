/*
 * Simulates four hydraulic systems, each with edp, dem and aux pressures. It also covers the
 * consumers that drain them and the flight-control shutoff valves. init must run before postInit,
 * and both before configOptions and situLoadInit, because those dereference sys1..sys4 and each
 * acc. Two periodic loops follow: runAllegro smooths pump pressures toward targets and refreshes
 * the dual-system rates, while runModerato runs light and message timers, quantity and temperature
 * drift, and valve travel. Quantity and temperature live in one ';'-separated shared string, which
 * a non-client writes and every instance reads back through setQty/setTemp. checkTargetsAndModes
 * recomputes targets and modes whenever an input crosses a threshold.
 */
import java.util.Random;

class Hydraulics {
	static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

	/**
	 * Positions of the dem selector as stored in selPos; situLoadInit treats the values above 1
	 * (SEL_AUTO, SEL_ON) as dem running.
	 */
	static final int SEL_AUX = 0;
	static final int SEL_OFF = 1;
	static final int SEL_AUTO = 2;
	static final int SEL_ON = 3;

	/**
	 * The two LOW modes run demLowTimer toward the dem light, and DEM_OFF lights it at once in
	 * runModerato.
	 */
	static final int DEM_OFF = 0;
	static final int DEM_AUTO_STBY = 1;
	static final int DEM_AUTO_LOW = 2;
	static final int DEM_ON_OK = 3;
	static final int DEM_ON_LOW = 4;

	static final int AUX_OFF = 0;
	static final int AUX_ON_STBY = 1;
	static final int AUX_ON_LOW = 2;
	static final int AUX_ON_OK = 3;

	static final int EDP_OFF = 0;
	static final int EDP_ON_LOW = 1;
	static final int EDP_ON_OK = 2;

	/**
	 * Bleed duct pressure must exceed this for a dem that is not AC-driven to get a 3000 target.
	 */
	static final int MIN_BLEED_PSI = 9;

	/**
	 * Built by init; flaps and hyqimPowered are shared by all four systems.
	 */
	static Sys sys1, sys2, sys3, sys4;
	static int flaps;
	static boolean hyqimPowered;


	/**
	 * One hydraulic system. The constructor picks per-id constants, postInit sets acc, and
	 * checkTargetsAndModes sets targets and modes that the allegro and moderato ticks then follow.
	 */
	static class Sys
	{
		int id;
		int globIdxSysLight, globIdxDemLight, globIdxDemSw, globIdxEdpSw;

		/**
		 * 1, 2, 4 or 8 for ids 1 to 4: this system's bit in the shared qiHydSysBits word, written
		 * by checkSov and read into sovClosed by the static runAllegro.
		 */
		int sovBit;

		int selPos;
		int demMode;
		int auxMode;
		int edpMode;

		int aMsgIdxHydPressEng, aMsgIdxHydPressDem;
		int cMsgIdxHydPressSys;
		int sMsgIdxHydPressEng, sMsgIdxHydPressDem;
		int sMsgIdxHydRsvrPress;
		int aMsgIdxHydControl;
		int aMsgIdxHydOvhtSys;
		int sMsgIdxHydim, sMsgIdxHydOvhtSys;
		int aMsgIdxHydQtyLow;

		/**
		 * The *Ex fields keep the previous tick's value so runAllegro can detect a crossing of
		 * 1400 or 2600; the targ* fields are set only by the target logic.
		 */
		float edpPsi = 3000f, edpPsiEx, targEdpPsi = 3000f;
		float demPsi, demPsiEx, targDemPsi;
		float auxPsi, auxPsiEx, targAuxPsi;
		/**
		 * targPsi is the sum of the three pump pressures, and actPsi is that sum capped at 2990.
		 */
		float targPsi, actPsi = 2000f, rsvrPress;
		/**
		 * Each timer climbs to 2000 while its condition holds and falls back to 0 otherwise. soul
		 * is the edp target whenever that pump is off or cannot deliver.
		 */
		float soul, edpLowTimer, demLowTimer, sysLowTimer;
		/**
		 * demDelay keeps dem commanded for 14000 in AUTO after a low-edp command. acmpOnDelay
		 * counts acmpOnDelayTarg down before an AC-driven dem gets its 3000 target.
		 */
		float demDelay, acmpOnDelay, acmpOnDelayTarg;
		/**
		 * indPsi is actPsi in tens plus psiAdd; actPsiEx is the previous tens value.
		 */
		int indPsi = 300, actPsiEx;
		/**
		 * qty and temp change only through setQty/setTemp from the shared string; sendQty and
		 * sendTemp are the values this instance proposes to write.
		 */
		int qty;
		int sendQty;
		int indQty, qtySoul;
		int temp;
		int sendTemp;
		int indTmp, tempSoul;
		/**
		 * Malfunction levels written by the seMf* events; 0 means no malfunction in every check
		 * below.
		 */
		int mfHydim, mfLeak, mfTemp, mfPump;

		boolean edpSwOn = true;
		boolean edpPrLow;
		boolean demPrLow;
		boolean demAcOn;
		boolean rsvrLow;
		boolean sysPrLow;
		boolean sovClosed, sovClosedForGlob;
		boolean hydimPowered = true;

		/**
		 * drainFac multiplies totalDrain in runAllegro, and availFac scales consumer rates; both
		 * are 1 while hpRpm is at or above hpIdle.
		 */
		float drainFac = 1f, availFac;
		float totalDrain;

		float hpRpm = 112f, hpRpmEx, hpIdle;

		/**
		 * Random offsets added only to the displayed values, never to qty, temp or actPsi.
		 */
		int qtyAdd, psiAdd, tmpAdd;

		boolean autobrakeDisarmInhib;

		EngineAccessories.Accessory acc;
		BleedAir.BleedDuct duct; 
		Pseu.Adapter pa; 
		/**
		 * Consumers drawing on this system, filled by init; haLength bounds the loop in
		 * checkTotalDrain.
		 */
		Adapter[] ha; int haLength;
		Malfunction.Condition malfConditionHydim;

		ElecAdapter eaPressInd = new ElecAdapter(19.2f, 0.2f, null); 



		ElecAdapter eaDem = new ElecAdapter(19.7f, 0.7f, null); 
		/**
		 * These breaker callbacks act only when passed -2 and then re-evaluate the state the
		 * breaker affects.
		 */
		SwitchEvent seCbDem = new SwitchEvent() { void switching(int i) {
			if (i == -2) checkTargetsAndModes();
		}};



		ElecAdapter eaEdpDepr = new ElecAdapter(19.4f, 0.6f, null); 
		SwitchEvent seCbEdpDepr = new SwitchEvent() { void switching(int i) {
			if (i == -2) checkTargetsAndModes();
		}};



		ElecAdapter eaEdpSply = new ElecAdapter(18.7f, 0.6f, null); 
		SwitchEvent seCbEdpSply = new SwitchEvent() { void switching(int i) {
			if (i == -2) checkSov();
		}};

		ElecAdapter eaHydimP7 = new ElecAdapter(19.2f, 0.31f, null); 
		SwitchEvent seCbHydimP7 = new SwitchEvent() { void switching(int i) {
			if (i == -2) {
				// When power reaches this breaker while the hydim malfunction is at level 1 and
				// the other source is unpowered, a non-paused non-client repairs the malfunction
				// condition before power and targets are recomputed.
				if (mfHydim == 1 && Network.notClient()
				&& !eaHydimGhb.isPowered && !Core.loaderPaused) malfConditionHydim.extRepair();
				resetHydimPower();
				checkTargetsAndModes();
			}
		}};
		ElecAdapter eaHydimGhb = new ElecAdapter(19.2f, 0.31f, null); 
		SwitchEvent seCbHydimGhb = new SwitchEvent() { void switching(int i) {
			if (i == -2) {
				resetHydimPower();
				checkTargetsAndModes();
			}
		}};

		SwitchEvent seDemSw = new SwitchEvent() { void switching(int i) {
			// acc is assigned only in postInit, and checkTargetsAndModes can dereference it, so
			// switch events before then just store the position.
			selPos = i;
			if (acc != null) checkTargetsAndModes();
		}};

		SwitchEvent seEdpSw = new SwitchEvent() { void switching(int i) {
			// Any nonzero value counts as on; situLoadInit passes only bit 0 of the stored switch
			// word.
			edpSwOn = i != 0;
			checkTargetsAndModes();
		}};



		/**
		 * Its standard amperage is switched between 67 and 0 by runAllegro through demAcOn.
		 */
		ElecAdapter eaAcmp = new ElecAdapter(98.7f, 67f, null); 
		SwitchEvent seAcmp = new SwitchEvent() { void switching(int i) {
			if (i == -2) checkTargetsAndModes();
		}};

		SwitchEvent seMfHydim = new SwitchEvent() { void switching(int i) {
			// A nonzero level makes hydimPowered false in resetHydimPower.
			mfHydim = i;
			resetHydimPower();
			checkTargetsAndModes();
		}};

		SwitchEvent seMfLeak = new SwitchEvent() { void switching(int i) {
			// Read on every moderato tick, so no recheck is needed here.
			mfLeak = i;
		}};

		SwitchEvent seMfTemp = new SwitchEvent() { void switching(int i) {
			mfTemp = i;        
		}};

		SwitchEvent seMfPump = new SwitchEvent() { void switching(int i) {
			// Level 1 forces dem targets to 0 and level 2 drops the edp target to soul, so targets
			// must be recomputed.
			mfPump = i;
			checkTargetsAndModes();
		}};



		Sys(int i) {
			// Per-id constants: sovBit, qtySoul (lowers the quantity target), tempSoul (raises
			// temperature targets), acmpOnDelayTarg (staggered AC start, nonzero only for ids 2
			// and 3), plus the light, switch and message indices, air/ground adapter and bleed
			// duct.
			if ((id = i) == 1) { sovBit = 1; qtySoul = 4; tempSoul = 3; acmpOnDelayTarg = 0f;

			globIdxSysLight = Glob.qiHydSysFaultLt1;
			globIdxDemLight = Glob.qiHydDemPressLt1;
			globIdxDemSw = Glob.qHydDem1;
			globIdxEdpSw = Glob.qHydEng1;

			soul = 90f;
			aMsgIdxHydPressEng = EiuSystem.messages.aHydPressEng1;
			aMsgIdxHydPressDem = EiuSystem.messages.aHydPressDem1;
			cMsgIdxHydPressSys = EiuSystem.messages.cHydPressSys1;

			aMsgIdxHydControl = EiuSystem.messages.aHydControl1;
			aMsgIdxHydOvhtSys = EiuSystem.messages.aHydOvhtSys1;
			sMsgIdxHydOvhtSys = EiuSystem.messages.sHydOvhtSys1;

			sMsgIdxHydPressEng = EiuSystem.messages.sHydPressEng1;
			sMsgIdxHydPressDem = EiuSystem.messages.sHydPressDem1;
			sMsgIdxHydRsvrPress = EiuSystem.messages.sHydRsvrPress1;
			sMsgIdxHydim = EiuSystem.messages.sHydim1;

			aMsgIdxHydQtyLow = EiuSystem.messages.aHydQtyLow1;

			pa = Pseu.paInAirAltF23;
			duct = BleedAir.ductL;

		} else if (id == 2) {
			eaHydimGhb.isPowered = false;

			sovBit = 2; qtySoul = 2; tempSoul = 4; acmpOnDelayTarg = 1500f;

			globIdxSysLight = Glob.qiHydSysFaultLt2;
			globIdxDemLight = Glob.qiHydDemPressLt2;
			globIdxDemSw = Glob.qHydDem2;
			globIdxEdpSw = Glob.qHydEng2;

			soul = 60f;
			aMsgIdxHydPressEng = EiuSystem.messages.aHydPressEng2;
			aMsgIdxHydPressDem = EiuSystem.messages.aHydPressDem2;
			cMsgIdxHydPressSys = EiuSystem.messages.cHydPressSys2;

			aMsgIdxHydOvhtSys = EiuSystem.messages.aHydOvhtSys2;
			sMsgIdxHydOvhtSys = EiuSystem.messages.sHydOvhtSys2;

			sMsgIdxHydPressEng = EiuSystem.messages.sHydPressEng2;
			sMsgIdxHydPressDem = EiuSystem.messages.sHydPressDem2;
			sMsgIdxHydRsvrPress = EiuSystem.messages.sHydRsvrPress2;
			sMsgIdxHydim = EiuSystem.messages.sHydim2;

			aMsgIdxHydQtyLow = EiuSystem.messages.aHydQtyLow2;

			pa = Pseu.paInAirAltF23;
			duct = BleedAir.ductL;

		} else if (id == 3) {
			eaHydimGhb.isPowered = false;

			sovBit = 4; qtySoul = 3; tempSoul = 1; acmpOnDelayTarg = 3000f;

			globIdxSysLight = Glob.qiHydSysFaultLt3;
			globIdxDemLight = Glob.qiHydDemPressLt3;
			globIdxDemSw = Glob.qHydDem3;
			globIdxEdpSw = Glob.qHydEng3;

			soul = 50f;
			aMsgIdxHydPressEng = EiuSystem.messages.aHydPressEng3;
			aMsgIdxHydPressDem = EiuSystem.messages.aHydPressDem3;
			cMsgIdxHydPressSys = EiuSystem.messages.cHydPressSys3;

			aMsgIdxHydOvhtSys = EiuSystem.messages.aHydOvhtSys3;
			sMsgIdxHydOvhtSys = EiuSystem.messages.sHydOvhtSys3;

			sMsgIdxHydPressEng = EiuSystem.messages.sHydPressEng3;
			sMsgIdxHydPressDem = EiuSystem.messages.sHydPressDem3;
			sMsgIdxHydRsvrPress = EiuSystem.messages.sHydRsvrPress3;
			sMsgIdxHydim = EiuSystem.messages.sHydim3;

			aMsgIdxHydQtyLow = EiuSystem.messages.aHydQtyLow3;

			pa = Pseu.paInAirPriF22;
			duct = BleedAir.ductR;

		} else {
			sovBit = 8; qtySoul = 1; tempSoul = 2; acmpOnDelayTarg = 0f;

			globIdxSysLight = Glob.qiHydSysFaultLt4;
			globIdxDemLight = Glob.qiHydDemPressLt4;
			globIdxDemSw = Glob.qHydDem4;
			globIdxEdpSw = Glob.qHydEng4;

			soul = 70f;
			aMsgIdxHydPressEng = EiuSystem.messages.aHydPressEng4;
			aMsgIdxHydPressDem = EiuSystem.messages.aHydPressDem4;
			cMsgIdxHydPressSys = EiuSystem.messages.cHydPressSys4;

			aMsgIdxHydControl = EiuSystem.messages.aHydControl4;
			aMsgIdxHydOvhtSys = EiuSystem.messages.aHydOvhtSys4;
			sMsgIdxHydOvhtSys = EiuSystem.messages.sHydOvhtSys4;

			sMsgIdxHydPressEng = EiuSystem.messages.sHydPressEng4;
			sMsgIdxHydPressDem = EiuSystem.messages.sHydPressDem4;
			sMsgIdxHydRsvrPress = EiuSystem.messages.sHydRsvrPress4;
			sMsgIdxHydim = EiuSystem.messages.sHydim4;

			aMsgIdxHydQtyLow = EiuSystem.messages.aHydQtyLow4;

			pa = Pseu.paInAirPriF22;
			duct = BleedAir.ductR;
		}

		// Callbacks are attached only after all adapters and events exist.
		eaDem.setUpdater(seCbDem);
		eaEdpDepr.setUpdater(seCbEdpDepr);
		eaEdpSply.setUpdater(seCbEdpSply);
		eaHydimP7.setUpdater(seCbHydimP7);
		eaHydimGhb.setUpdater(seCbHydimGhb);

		eaAcmp.setUpdater(seAcmp);	
	}


	/**
	 * Must run after the shared quantity is read, since it branches on qty. Pressures are preset
	 * to settled values, so a loaded situation does not ramp up from scratch.
	 */
	void situLoadInit() {



		seDemSw.switching(Glob.qh[globIdxDemSw].transfer(0, 'r', 0));
		// Masking with 1 drops bit 256, which runModerato uses for the edp low-pressure light on
		// the same word.
		seEdpSw.switching(Glob.qh[globIdxEdpSw].transfer(0, 'r', 0) & 1);

		// Below 25 all pumps are at rest and edp sits at soul.
		if (qty < 25) { demPsi = 0f; edpPsi = soul; auxPsi = 0f; }
		else {
			if ((eaEdpDepr.isPowered && (acc.fireSwPulled || !edpSwOn))
			|| hpRpm < 72f || mfPump == 2) edpPsi = soul; else edpPsi = 3000f;
			demPsi = selPos > 1 ? 3000f : 0f;
			// 1400 is exactly the low threshold, so a preset aux counts as not low (1400 < 1400 is
			// false).
			auxPsi = selPos == SEL_AUX ? 1400f : 0f;
		}
		// Clears any pending dem hold from the previous state.
		demDelay = 0f;
	}

	void resetHydimPower() {
		// Powered when either source is powered and no hydim malfunction is set.
		hydimPowered = (eaHydimGhb.isPowered || eaHydimP7.isPowered) && mfHydim == 0;
		if (Network.notClient()) {

			// Restarting the timers makes every 2000-long light and message delay begin again from
			// zero.
			edpLowTimer = demLowTimer = sysLowTimer = 0f;

			if (hydimPowered) {
				if (id == 1 || id == 4) EiuSystem.delAdvi(aMsgIdxHydControl);
				EiuSystem.delStat(sMsgIdxHydim);
				if (temp > 104) {
					EiuSystem.addAdvi(aMsgIdxHydOvhtSys);
					EiuSystem.addStat(sMsgIdxHydOvhtSys);
				}
			} else {
				// Clears bit 256 (the edp low light) and bit 0 of the dem light, both masks also
				// dropping the sign bit.
				Glob.qh[globIdxEdpSw].transfer(Glob.qh[globIdxEdpSw].transfer(0, 'r', 0) & 0x7ffffeff, 'w', 1);
				Glob.qi[globIdxDemLight].transfer(Glob.qi[globIdxDemLight].transfer(0, 'r', 0) & 0x7ffffffe, 'w', 1);

				EiuSystem.delAdvi(aMsgIdxHydPressEng);
				EiuSystem.delAdvi(aMsgIdxHydPressDem);
				EiuSystem.delCaut(cMsgIdxHydPressSys);
				EiuSystem.delAdvi(aMsgIdxHydOvhtSys);

				EiuSystem.delStat(sMsgIdxHydOvhtSys);
				EiuSystem.delStat(sMsgIdxHydPressEng);
				EiuSystem.delStat(sMsgIdxHydPressDem);

				if (id == 1 || id == 4) EiuSystem.addAdvi(aMsgIdxHydControl);
				EiuSystem.addStat(sMsgIdxHydim);
			}
			setSysFaultLight();
		}
	}

	/**
	 * Works only with its supply breaker powered. Integer.MAX_VALUE - sovBit clears just this bit
	 * and the sign bit; for sys3 the mask is 0x7ffffffb.
	 */
	void checkSov() {
		if (Network.notClient() && eaEdpSply.isPowered) {
			int i = Glob.qi[Glob.qiHydSysBits].transfer(0, 'r', 0);
			if (acc.fireSwPulled) i |= sovBit; else i &= Integer.MAX_VALUE - sovBit;
			Glob.qi[Glob.qiHydSysBits].transfer(i, 'w', 1);
		}
	}

	void checkTotalDrain() {



		// While system pressure is low, consumers add no drain, so the edp target is not lowered
		// further.
		if (sysPrLow) { totalDrain = 0f; return; }
		float f = 0f;
		for (int i = 0; i < haLength; i++) f += ha[i].draining;
		totalDrain = f;
	}


	/**
	 * With engineModel 2, an edpPsi of 2500 already commands dem even though it is above 1400.
	 */
	boolean demCommandedOnByLowEdpPress() {
		return edpPrLow || Option.engineModel == 2 && edpPsi < 2600f;
	}

	/**
	 * Set when quantity is at most 34 with the quantity indicator powered, or after 2000 of low
	 * pressure or above 104 degrees with hydim powered. It is cleared only when the timer is back
	 * at 0 or hydim is unpowered, so it holds while the timer is between.
	 */
	void setSysFaultLight() {
		if (qty <= 34 && hyqimPowered || (sysLowTimer >= 2000f || temp > 104) && hydimPowered)
			Glob.qi[globIdxSysLight].transfer(Glob.qi[globIdxSysLight].transfer(0, 'r', 0) | 1, 'w', 1);
		else
		if (sysLowTimer <= 0f || !hydimPowered)
			Glob.qi[globIdxSysLight].transfer(Glob.qi[globIdxSysLight].transfer(0, 'r', 0) & 0x7ffffffe, 'w', 1);
	}


	void checkQtyLowAlerts() {
		// Raised when quantity is at most 34 and quantity indication is powered.
		EiuSystem.checkAdvi(aMsgIdxHydQtyLow, qty <= 34 && hyqimPowered);
		setSysFaultLight();
	}

	void setQty(int q) {
		// Only a real change triggers alerts and targets; alerts are non-client only, but targets
		// are recomputed on every instance.
		if (qty != q) {
			qty = q;
			if (Network.notClient()) checkQtyLowAlerts();
			checkTargetsAndModes();
		}
	}

	void setTemp(int t) {
		if (temp != t) {
			temp = t;
			if (Network.notClient()) setSysFaultLight();
			// Above 104 with hydim powered the overheat messages are added, otherwise removed;
			// this runs on clients too.
			if (temp > 104 && hydimPowered) {
				EiuSystem.addAdvi(aMsgIdxHydOvhtSys);
				EiuSystem.addStat(sMsgIdxHydOvhtSys);
			} else {
				EiuSystem.delAdvi(aMsgIdxHydOvhtSys);
				EiuSystem.delStat(sMsgIdxHydOvhtSys);
			}
		}
	}

	void setAuxOnMode() {
		// Aux only counts as on when both dem and edp are low; then below 1400 it reads low, else
		// OK.
		auxMode = demPrLow && edpPrLow ? (auxPsi < 1400f ? AUX_ON_LOW : AUX_ON_OK) : AUX_ON_STBY;
	}

	void setDemOnTargets(float tdp) {
		// Below quantity 5 or with pump malfunction 1 the dem target is 0 whatever tdp is passed.
		targDemPsi = qty >= 5 && mfPump != 1 ? tdp : 0f;
		targAuxPsi = 0f;
		auxMode = 0;
		demMode = !demPrLow ? DEM_ON_OK : (selPos == SEL_AUTO ? DEM_AUTO_LOW : DEM_ON_LOW);
		// An AUTO command caused by low edp pressure arms a 14000 hold that runAllegro counts down
		// only once that cause has cleared.
		if (selPos == SEL_AUTO && demCommandedOnByLowEdpPress()) demDelay = 14000f;
	}

	/**
	 * Synchronized on this Sys, so callers from switch events, breaker updates and both ticks
	 * cannot interleave their writes to targets and modes.
	 */
	synchronized void checkTargetsAndModes() {
		edpPrLow = edpPsi < 1400f;
		demPrLow = demPsi < 1400f;

		// Fire switch pulled or edp switch off, with its depressurization breaker powered, turns
		// edp off at soul.
		if (eaEdpDepr.isPowered && (acc.fireSwPulled || !edpSwOn))
		{
			targEdpPsi = soul;
			edpMode = EDP_OFF;
		} else
		{
			// Low rpm, quantity under 32, pump malfunction 2 or a closed shutoff valve leaves edp
			// on but unable to deliver.
			targEdpPsi = hpRpm < 72f || qty < 32 || mfPump == 2 || sovClosed ? soul : 3000f;
			edpMode = edpPrLow ? EDP_ON_LOW : EDP_ON_OK;
		}

		// Hold branch: while demDelay runs in AUTO with dem power and hydim power, the dem keeps
		// its target regardless of the normal AUTO conditions.
		if (demDelay > 0f && selPos == SEL_AUTO && eaDem.isPowered && hydimPowered) {
			if (qty >= 5 && mfPump != 1) {

				// AC-driven dem (option set and acmpOnDelayTarg > 0, ids 2 and 3) needs AC pump
				// power; others need bleed duct pressure above MIN_BLEED_PSI.
				if (Option.hyd23AC != 0 && acmpOnDelayTarg > 0f)
					targDemPsi = eaAcmp.isPowered ? 3000f : 0f;
				else
					targDemPsi = duct.psi > MIN_BLEED_PSI ? 3000f : 0f;
			} else targDemPsi = 0f;
			targAuxPsi = 0f;
			demMode = !demPrLow ? DEM_ON_OK : (selPos == SEL_AUTO ? DEM_AUTO_LOW : DEM_ON_LOW);
			if (selPos == SEL_AUX) setAuxOnMode();

		} else

		if (eaDem.isPowered && (selPos == SEL_ON
		|| selPos == SEL_AUTO && hydimPowered && (demCommandedOnByLowEdpPress()
		|| acc.cutoffCommand || (flaps > 1 && Option.hydDemFlaps != 0 && !pa.ground
		|| Flaps.anyTeInTransit) && ((id == 1 && Flaps.fcuR.isPowered)
		|| (id == 4 && Flaps.fcuL.isPowered))))) {

			// Reached when dem is commanded on: selector ON, or AUTO with hydim power and low edp,
			// cutoff command, or the flap condition. The flap condition is flaps above 1 in the
			// air with the option set, or trailing edge in transit, and it applies only to id 1
			// with fcuR powered or id 4 with fcuL powered.
			if (Option.hyd23AC != 0 && acmpOnDelayTarg > 0f) {
				if (!eaAcmp.isPowered) {



					// Without AC pump power, any pending staggered start is dropped and the dem
					// target goes to 0.
					acmpOnDelay = 0f;
					setDemOnTargets(0);
				} else
				// AC-driven pumps start after a staggered delay
				if (acmpOnDelay <= 0f) acmpOnDelay = acmpOnDelayTarg;
			} else setDemOnTargets(duct.psi > MIN_BLEED_PSI ? 3000f : 0f);

		} else

		if (selPos == SEL_AUX) {
			targDemPsi = 0f;
			// Aux pressurizes only with quantity at least 32, its ground-handling source powered,
			// both dem and edp low, and on the ground.
			targAuxPsi = qty >= 32 && eaHydimGhb.isPowered && demPrLow && edpPrLow && pa.ground ? 3000f : 0f;
			demMode = DEM_OFF;
			setAuxOnMode();
			demDelay = 0f;

		} else {
			// Not commanded: dem shows OFF if switched off or unpowered, standby in AUTO,
			// otherwise ON_LOW.
			targDemPsi = 0f; targAuxPsi = 0f; auxMode = 0; demDelay = 0f;
			if (selPos == SEL_OFF || !eaDem.isPowered) demMode = DEM_OFF;
			else
			if (selPos == SEL_AUTO) demMode = DEM_AUTO_STBY;
			else demMode = DEM_ON_LOW;
		}

		// sysPrLow changes only when actPsi crosses 1200; for id 4 the autobrake status is
		// re-evaluated on that edge.
		if (sysPrLow != actPsi < 1200f) {
			sysPrLow = actPsi < 1200f;
			if (id == 4) Autobrakes.checkStatus(false);
		}
	}


	/**
	 * Light, message, quantity and temperature logic runs only when Network.notClient(); the AC
	 * start countdown and rpm/availability updates run on every instance.
	 */
	void runModerato() {
		if (Network.notClient()) {
			if (hydimPowered) {
				if (edpPrLow) {
					// The edp low light bit 256 is set only after 2000 of low pressure and cleared
					// only after counting back to 0.
					if (edpLowTimer < 2000f) {
						edpLowTimer += Core.deltaModeratoAcc;
						if (edpLowTimer >= 2000f) {
							edpLowTimer = 2000f;
							Glob.qh[globIdxEdpSw].transfer(Glob.qh[globIdxEdpSw].transfer(0, 'r', 0) | 256, 'w', 1);
						}
					}
				} else
				if (edpLowTimer > 0f) {
					edpLowTimer -= Core.deltaModeratoAcc;
					if (edpLowTimer <= 0f) {
						edpLowTimer = 0f;
						Glob.qh[globIdxEdpSw].transfer(Glob.qh[globIdxEdpSw].transfer(0, 'r', 0) & 0x7ffffeff, 'w', 1);
					}
				}
				// Engine-pressure messages need a full low timer and an open fuel valve; the
				// advisory is suppressed once system pressure has been low.
				if (edpLowTimer >= 2000f && acc.engFuelCont.fuvaOpen) {
					EiuSystem.checkAdvi(aMsgIdxHydPressEng, sysLowTimer <= 0f);
					EiuSystem.addStat(sMsgIdxHydPressEng);
				} else {
					EiuSystem.delAdvi(aMsgIdxHydPressEng);
					EiuSystem.delStat(sMsgIdxHydPressEng);
				}

				if (demMode == DEM_ON_LOW || demMode == DEM_AUTO_LOW) {
					if (demLowTimer < 2000f) {
						demLowTimer += Core.deltaModeratoAcc;
						if (demLowTimer >= 2000f) {
							demLowTimer = 2000f;
						}
					}
				} else
				if (demLowTimer > 0f) {
					demLowTimer -= Core.deltaModeratoAcc;
					if (demLowTimer <= 0f)
						demLowTimer = 0f;
				}
				// Light on when the dem low timer is full or dem is OFF; off only when the timer
				// is back at 0; unchanged in between.
				if (demLowTimer >= 2000f || demMode == DEM_OFF)
					Glob.qi[globIdxDemLight].transfer(Glob.qi[globIdxDemLight].transfer(0, 'r', 0) | 1, 'w', 1);
				else
				if (demLowTimer <= 0f)
					Glob.qi[globIdxDemLight].transfer(Glob.qi[globIdxDemLight].transfer(0, 'r', 0) & 0x7ffffffe, 'w', 1);

				if (sysPrLow) {
					// The system caution needs the fuel valve open or the aircraft in the air.
					EiuSystem.checkCaut(cMsgIdxHydPressSys, acc.engFuelCont.fuvaOpen || !pa.ground);
					EiuSystem.delAdvi(aMsgIdxHydPressEng);
					EiuSystem.delAdvi(aMsgIdxHydPressDem);

					if (sysLowTimer < 2000f) {
						sysLowTimer += Core.deltaModeratoAcc;
						if (sysLowTimer >= 2000f) {
							sysLowTimer = 2000f;

							setSysFaultLight();
						}
					}
				} else {
					// The dem advisory is suppressed while aux is delivering (AUX_ON_OK).
					EiuSystem.checkAdvi(aMsgIdxHydPressDem, auxMode != AUX_ON_OK
					&& (demMode == DEM_ON_LOW || demMode == DEM_AUTO_LOW || demMode == DEM_OFF));
					EiuSystem.delCaut(cMsgIdxHydPressSys);
					if (sysLowTimer > 0f) {
						sysLowTimer -= Core.deltaModeratoAcc;
						if (sysLowTimer <= 0f) {
							sysLowTimer = 0f;

							setSysFaultLight();
						}
					}
				}
				EiuSystem.checkStat(sMsgIdxHydPressDem,
				demMode == DEM_ON_LOW && acc.engFuelCont.fuvaOpen);
			}

			// sendQty starts from the agreed qty each tick and moves by at most one step, so qty
			// drifts one step per moderato tick.
			sendQty = qty;
			if (mfLeak > 0) { 
				// A leak steps down on about one tick in five; level 1 stops at 27 + qtySoul,
				// other levels at 0.
				if (sendQty > 0 && Math.random() > 0.8) {
					sendQty -= Core.simSpeed < 1f ? 1 : Core.simSpeed;

					if (mfLeak == 1) { if (sendQty < 27 + qtySoul) sendQty = 27 + qtySoul; 
					} else if (sendQty < 0) sendQty = 0;
				}

			} else { 
				// Normal target: for sys1 (qtySoul 4) this starts at 98.
				int q = 102 - qtySoul;

				// fluid displaced by gear actuators changes the reservoir quantity
				if (id == 1) {



					int gh = 60000;
					if (!Gear.nose.altExtCommanded) gh -= Gear.nose.extent;
					if (!Gear.bodyL.altExtCommanded) gh -= Gear.bodyL.extent;
					if (!Gear.bodyR.altExtCommanded) gh -= Gear.bodyR.extent;
					// With no gear extent, gh is 60000 and 60000 / 29000 = 2, so sys1's target
					// becomes 100.
					q += gh / 29000;
				} else
				if (id == 4) {






					int gh = 40000;
					if (!Gear.wingL.altExtCommanded) gh -= Gear.wingL.extent;
					if (!Gear.wingR.altExtCommanded) gh -= Gear.wingR.extent;
					// With no wing gear extent, gh / 1739 is 23, so sys4's target drops from 101
					// to 78.
					q -= gh / 1739;
				}

				// Expansion applies only to targets above 50.
				if (q > 50) q += qtyExpansion;
				if (sendQty < q) {
					sendQty += Core.simSpeed < 1f ? 1 : Core.simSpeed;
					if (sendQty > q) sendQty = q;
				} else
				if (sendQty > q) {
					sendQty -= Core.simSpeed < 1f ? 1 : Core.simSpeed;
					if (sendQty < q) sendQty = q;
				}
			}
			// Any proposed change asks the static runModerato to publish the shared string.
			if (sendQty != qty) Hydraulics.globUpdReq = true;

			sendTemp = temp;
			// Temperature moves on about one tick in ten.
			if (Math.random() > 0.9) {

				// Temperature tracks pressure normally; malfunction 1 overheats unless edp is low,
				// and level 2 unless both edp and dem are low.
				if (mfTemp == 0 || (mfTemp == 1 && edpPrLow) || (mfTemp == 2 && edpPrLow && demPrLow)) {

					// At actPsi 2990 with tempSoul 3: t = 20 + 3 + 29 = 52.
					int t = 20 + tempSoul + (int)(actPsi / 100);
					if (sendTemp > t) {
						sendTemp -= Core.simSpeed < 1f ? 1 : Core.simSpeed;
						if (sendTemp < t) sendTemp = t;
					}
					else if (sendTemp < t) {
						sendTemp += Core.simSpeed < 1f ? 1 : Core.simSpeed;
						if (sendTemp > t) sendTemp = t;
					}
				}
				else
				{
					sendTemp += Core.simSpeed < 1f ? 1 : Core.simSpeed;
					// Overheating climbs until it is capped at 110 + tempSoul.
					if (sendTemp > 110 + tempSoul) sendTemp = 110 + tempSoul;
				}
			}
			if (sendTemp != temp) Hydraulics.globUpdReq = true;
		}

		if (acmpOnDelay > 0f) {
			acmpOnDelay -= Core.deltaModeratoAcc;
			if (acmpOnDelay <= 0f) {
				acmpOnDelay = 0f;
				// When the staggered delay expires, the AC dem receives its 3000 target.
				setDemOnTargets(3000f);
			}
		}

		hpRpm = acc.hpRpm;
		hpIdle = acc.hpIdle;
		// Only a crossing of 72 rpm changes edp availability, so only then are targets recomputed.
		if ((hpRpmEx < 72f) != (hpRpm < 72f)) checkTargetsAndModes();
		hpRpmEx = hpRpm;

		if (sysPrLow) { availFac = 0f; drainFac = 10f; }
		else

		if (hpRpm < hpIdle) {
			// Below idle, hpRpm 50 and hpIdle 60 give availFac 0.83 and drainFac 2.5 when dem and
			// aux are low; otherwise availFac 0.92 and drainFac 1.75.
			availFac = demPrLow && auxPsi < 1400f
			? hpRpm / hpIdle
			: hpRpm / hpIdle * 0.5f + 0.5f;
			drainFac = (1f - availFac) * 9f + 1f;

		} else {
			drainFac = 1f; availFac = 1f;
		}

		// small random flicker on the indicated values
		qtyAdd = qty < 3 || random.nextFloat() > 0.01f ? 0 : random.nextInt() % 2; 
		// psiAdd changes on about one tick in ten and keeps its value otherwise; nextInt() % 3
		// ranges from -2 to 2.
		if (random.nextFloat() > 0.9f) psiAdd = random.nextInt() % 3; 
		tmpAdd = random.nextFloat() > 0.05f ? 0 : random.nextInt() % 2; 

		indQty = qty + qtyAdd; 
		indTmp = temp + tmpAdd; 
	}

	/**
	 * Moves the three pressures toward their targets and flags a recompute when any watched
	 * threshold is crossed; the recompute runs once at the end.
	 */
	void runAllegro() {
		boolean updTargetsAndModes = false;

		float drain = totalDrain * drainFac;
		// A running dem carries half of the consumer drain.
		if (demMode == DEM_ON_OK) drain /= 2f;

		// With totalDrain 300, drainFac 1 and dem ON_OK: drain 150, edp target 2850; a drain above
		// the target gives 0.
		float trg = targEdpPsi < drain ? 0f : targEdpPsi - drain;
		edpPsi = Calc.getSmoothExpo(trg, edpPsi, trg > edpPsi
			? allegroPumpUpRate : allegroPumpDnRate, 10f);
		// 2600 is watched because demCommandedOnByLowEdpPress uses it for engineModel 2.
		if (edpPsiEx < 1400f != edpPsi < 1400f
		|| edpPsiEx < 2600f != edpPsi < 2600f) updTargetsAndModes = true;
		edpPsiEx = edpPsi;


		demPsi = Calc.getSmoothExpo(targDemPsi, demPsi, targDemPsi > demPsi
			? allegroPumpUpRate : allegroPumpDnRate, 10f);
		if (demPsiEx < 1400f != demPsi < 1400f) updTargetsAndModes = true;
		demPsiEx = demPsi;

		// The hold counts down only once the selector leaves AUTO or the low-edp command has
		// cleared.
		if (demDelay > 0f && (selPos != SEL_AUTO || !demCommandedOnByLowEdpPress())) {
			demDelay -= Core.deltaAllegroAcc;

			if (demDelay <= 0f) { demDelay = 0f; updTargetsAndModes = true; }
		}


		auxPsi = Calc.getSmoothExpo(targAuxPsi, auxPsi, targAuxPsi > auxPsi
			? allegroPumpUpRate : allegroPumpDnRate, 10f);
		if (auxPsiEx < 1400f != auxPsi < 1400f) updTargetsAndModes = true;
		auxPsiEx = auxPsi;

		targPsi = edpPsi + demPsi + auxPsi;
		// With 3000 each from edp and dem, targPsi is 6000 and actPsi is capped at 2990, giving ip
		// 299.
		actPsi = targPsi > 2990f ? 2990f : targPsi;
		int ip = (int)(actPsi / 10f);






		// ip 120 corresponds to actPsi 1200, the same threshold that sets sysPrLow.
		if (actPsiEx < 120 != ip < 120) updTargetsAndModes = true;
		actPsiEx = ip;
		indPsi = ip + psiAdd; 

		if (updTargetsAndModes) checkTargetsAndModes();

		if (Option.hyd23AC != 0 && acmpOnDelayTarg > 0f) {
			// The AC dem draws 67 on the pump adapter only while its target is above 2900.
			if (demAcOn != targDemPsi > 2900f) {
				if (targDemPsi > 2900) {
					demAcOn = true;
					eaAcmp.setStdAmperage(67, 0);
				}
				else {
					demAcOn = false;
					eaAcmp.setStdAmperage(0, 0);
				}
			}
		}
	}

	} 


	/**
	 * Together with the GHB transformer-rectifier, this powers quantity indication (hyqimPowered).
	 */
	static ElecAdapter eaCbFluidQtyDc3 = new ElecAdapter(19.7f, 0.37f, null);
	static Adapter hsInbdTeFlaps, hsNoseGearActu, hsNoseGearSteer, hsAltnBrakes1, hsAutopilotC;
	static Adapter hdInbdElevL, hsBodyGearActu, hsBodyGearSteer, hsAltnBrakes2, hsAutopilotR, hdUprRud, hdLwrRud;
	static Adapter hdStabTrim, hdElevFeel, hsSpl_2_3_10_11, hsAutopilotL, hdInbdElevR;
	static Adapter hsSpl_1_4_9_12, hsSpl_5_6_7_8, hsOutbdTeFlaps, hsWingGearActu, hsNormBrakes;
	static Adapter hdOutbdAilL, hdOutbdAilR;
	static DroopAdapter hsOutbdElevL, hdInbdAilL, hdInbdAilR, hsOutbdElevR;

	static FltCtrlSov sovTail1, sovTail2, sovTail3, sovTail4;
	static FltCtrlSov sovWing1, sovWing2, sovWing3, sovWing4;
	static FltCtrlSov sovNone;

	/**
	 * Last read qiHydSysBits word, one shutoff-valve bit per system.
	 */
	static int sysBits;


	/**
	 * Per-tick smoothing rates set in runAllegro; droop and droopRate are set each moderato tick
	 * from airspeed.
	 */
	static float allegroPumpDnRate, allegroPumpUpRate, droop, droopRate;

	/**
	 * Set by any Sys.runModerato that proposes a new quantity or temperature, then cleared at the
	 * start of the next tick.
	 */
	static boolean globUpdReq;


	/**
	 * Flight-control shutoff valve. Local travel pos sets clsdBit, which a non-client publishes;
	 * every instance takes clsd from the published word.
	 */
	static class FltCtrlSov
	{
		int id, globIdxLight, idBit, clsdBit;
		float pos;
		boolean swPosClosed = false, clsd;

		Elec.DualSourceBus dc;

		SwitchEvent seSw = new SwitchEvent() { void switching(int i) {
			if (swPosClosed != (i == 0)) {
				swPosClosed = (i == 0);




			}
		}};

		FltCtrlSov(int i) { 
			if ((id = i) == 1) { globIdxLight = Glob.qiHydValveLtTail1; dc = Elec.busDc1;
			} else if (id == 2) { globIdxLight = Glob.qiHydValveLtTail2; dc = Elec.busDc2;
			} else if (id == 3) { globIdxLight = Glob.qiHydValveLtTail3; dc = Elec.busDc3;
			} else if (id == 4) { globIdxLight = Glob.qiHydValveLtTail4; dc = Elec.busDc4;
			} else if (id == 5) { globIdxLight = Glob.qiHydValveLtWing1; dc = Elec.busDc1;
			} else if (id == 6) { globIdxLight = Glob.qiHydValveLtWing2; dc = Elec.busDc2;
			} else if (id == 7) { globIdxLight = Glob.qiHydValveLtWing3; dc = Elec.busDc3;
			} else if (id == 8) { globIdxLight = Glob.qiHydValveLtWing4; dc = Elec.busDc4;
			}

			// Id 1 gives bit 1, id 8 gives bit 0x80.
			idBit = 0x1 << (i - 1);
		}

		void situLoadInit() {








			// A loaded valve starts fully at its published end position.
			pos = clsd ? 1000f : 0f;
		}

		void setClosedLight() {
			if (Network.notClient()) {
				// The closed light needs both the published closed state and Mawea power.
				if (clsd && Mawea.anyPowered)
					Glob.qi[globIdxLight].transfer(Glob.qi[globIdxLight].transfer(0, 'r', 0) | 1, 'w', 1);
				else
					Glob.qi[globIdxLight].transfer(Glob.qi[globIdxLight].transfer(0, 'r', 0) & 0x7ffffffe, 'w', 1);
			}
		}

		void setBitFromGlob(int i) {
			// clsd follows the shared word, not the local pos.
			clsdBit = idBit & i;
			clsd = clsdBit != 0;
			setClosedLight();
		}

		void runModerato() {
			if (dc.isPowered()) {
				if (swPosClosed) {
					if (pos < 1000f) {
						pos += Core.deltaModerato;
						// Closing publishes the closed bit once pos passes 300; opening clears it
						// only when pos is back at 0, so a valve in travel counts as closed.
						if (pos > 300f && clsdBit != idBit) {
							clsdBit = idBit;
							if (Network.notClient()) Hydraulics.sendGlobFltCtrlSovs();
						}
						if (pos >= 1000f) pos = 1000f;
					}
				} else
				if (pos > 0f) {
					pos -= Core.deltaModerato;
					if (pos <= 0f) {
						pos = 0f;
						clsdBit = 0;
						if (Network.notClient()) Hydraulics.sendGlobFltCtrlSovs();
					}
				}
			}
		}

	} 













	/**
	 * Flicker source, reseeded each second by secTimer, so equal seeds give equal flicker.
	 */
	static Random random = new Random(0);

	static SwitchEvent seMfRsvr12 = new SwitchEvent() { void switching(int i) {
		val = i;
		// Level 1 marks only sys1's reservoir low, level 2 both sys1 and sys2; 0 clears both.
		if (val > 0) { sys1.rsvrLow = true; sys2.rsvrLow = val == 2; } 
		else { sys1.rsvrLow = false; sys2.rsvrLow = false; }

		EiuSystem.checkStat(EiuSystem.messages.sHydRsvrPress1, sys1.rsvrLow);
		EiuSystem.checkStat(EiuSystem.messages.sHydRsvrPress2, sys2.rsvrLow);
	}};

	static SwitchEvent seMfRsvr34 = new SwitchEvent() { void switching(int i) {
		val = i;
		if (val > 0) { sys3.rsvrLow = true; sys4.rsvrLow = val == 2; } 
		else { sys3.rsvrLow = false; sys4.rsvrLow = false; }

		EiuSystem.checkStat(EiuSystem.messages.sHydRsvrPress3, sys3.rsvrLow);
		EiuSystem.checkStat(EiuSystem.messages.sHydRsvrPress4, sys4.rsvrLow);
	}};


	static void init() {
		 // Systems must exist before the bleed ducts are linked to them and before the adapters
		 // that reference them.
		 sys1 = new Sys(1);
		 sys2 = new Sys(2);
		 sys3 = new Sys(3);
		 sys4 = new Sys(4);

		BleedAir.ductL.postInitHyd(sys1, sys2);
		BleedAir.ductR.postInitHyd(sys3, sys4);


		sovNone = new FltCtrlSov(0);
		sovTail1 = new FltCtrlSov(1);sovTail2 = new FltCtrlSov(2);sovTail3 = new FltCtrlSov(3);sovTail4 = new FltCtrlSov(4);
		sovWing1 = new FltCtrlSov(5);sovWing2 = new FltCtrlSov(6);sovWing3 = new FltCtrlSov(7);sovWing4 = new FltCtrlSov(8);

		// Each adapter is listed in the ha array of every system it is built with, so dual
		// adapters add drain to both totals.
		hsOutbdElevL  = new DroopAdapter(sys1, null); 
		hdOutbdAilL    = new Adapter(sys1, sys2); 
		hsInbdTeFlaps  = new Adapter(sys1, null); 
		hsNoseGearActu = new Adapter(sys1, null); 
		hsNoseGearSteer= new Adapter(sys1, null); 
		hsAltnBrakes1  = new Adapter(sys1, null); 
		hsAutopilotC   = new Adapter(sys1, null); 
		hdInbdElevL    = new Adapter(sys1, sys2); 
		hdInbdAilL    = new DroopAdapter(sys1, sys3); 
		hsBodyGearActu = new Adapter(sys1, null); 
		hsBodyGearSteer= new Adapter(sys1, null); 
		hsAltnBrakes2  = new Adapter(sys2, null); 
		hsAutopilotR   = new Adapter(sys2, null); 
		hdUprRud       = new Adapter(sys1, sys3); 
		hdLwrRud       = new Adapter(sys2, sys4); 
		hdStabTrim     = new Adapter(sys2, sys3); 
		hdElevFeel     = new Adapter(sys2, sys3); 
		hsSpl_2_3_10_11= new Adapter(sys2, null); 
		hsAutopilotL   = new Adapter(sys3, null); 
		hdInbdElevR    = new Adapter(sys3, sys4); 
		hdInbdAilR    = new DroopAdapter(sys2, sys4); 
		hsSpl_1_4_9_12 = new Adapter(sys3, null); 
		hsOutbdElevR  = new DroopAdapter(sys4, null); 
		hdOutbdAilR    = new Adapter(sys3, sys4); 
		hsSpl_5_6_7_8  = new Adapter(sys4, null); 
		hsOutbdTeFlaps = new Adapter(sys4, null); 
		hsWingGearActu = new Adapter(sys4, null); 
		hsNormBrakes   = new Adapter(sys4, null); 

		// haLength must match the number of entries filled in, since checkTotalDrain loops up to
		// it.
		sys1.haLength = 12;
		sys1.ha = new Adapter[sys1.haLength];
		 sys1.ha[0] = hsOutbdElevL;
		 sys1.ha[1] = hdOutbdAilL;
		 sys1.ha[2] = hsInbdTeFlaps;
		 sys1.ha[3] = hsNoseGearActu;
		 sys1.ha[4] = hsNoseGearSteer;
		 sys1.ha[5] = hsAltnBrakes1;
		 sys1.ha[6] = hsAutopilotC;
		 sys1.ha[7] = hdInbdElevL;
		 sys1.ha[8] = hdInbdAilL;
		 sys1.ha[9] = hsBodyGearActu;
		 sys1.ha[10] = hsBodyGearSteer;
		 sys1.ha[11] = hdUprRud;

		sys2.haLength = 9;
		sys2.ha = new Adapter[sys2.haLength];
		 sys2.ha[0] = hdOutbdAilL;
		 sys2.ha[1] = hdInbdElevL;
		 sys2.ha[2] = hsAltnBrakes2;
		 sys2.ha[3] = hsAutopilotR;
		 sys2.ha[4] = hdLwrRud;
		 sys2.ha[5] = hdStabTrim;
		 sys2.ha[6] = hdElevFeel;
		 sys2.ha[7] = hsSpl_2_3_10_11;
		 sys2.ha[8] = hdInbdAilR;

		sys3.haLength = 8;
		sys3.ha = new Adapter[sys3.haLength];
		 sys3.ha[0] = hdInbdAilL;
		 sys3.ha[1] = hdUprRud;
		 sys3.ha[2] = hdStabTrim;
		 sys3.ha[3] = hdElevFeel;
		 sys3.ha[4] = hsAutopilotL;
		 sys3.ha[5] = hdInbdElevR;
		 sys3.ha[6] = hsSpl_1_4_9_12;
		 sys3.ha[7] = hdOutbdAilR;

		sys4.haLength = 9;
		sys4.ha = new Adapter[sys4.haLength];
		 sys4.ha[0] = hdLwrRud;
		 sys4.ha[1] = hdInbdElevR;
		 sys4.ha[2] = hdInbdAilR;
		 sys4.ha[3] = hsOutbdElevR;
		 sys4.ha[4] = hdOutbdAilR;
		 sys4.ha[5] = hsSpl_5_6_7_8;
		 sys4.ha[6] = hsOutbdTeFlaps;
		 sys4.ha[7] = hsWingGearActu;
		 sys4.ha[8] = hsNormBrakes;
	}

	static void postInit() {
		// acc and the malfunction conditions are wired only here, after the other subsystems
		// exist.
		sys1.acc = EngineAccessories.acc1; sys2.acc = EngineAccessories.acc2;
		sys3.acc = EngineAccessories.acc3; sys4.acc = EngineAccessories.acc4;

		sys1.malfConditionHydim = Malfunction.hydim1; sys2.malfConditionHydim = Malfunction.hydim2;
		sys3.malfConditionHydim = Malfunction.hydim3; sys4.malfConditionHydim = Malfunction.hydim4;
	}


	static void configOptions() {
		if (Option.hydAux1 == 0) {
			// Without the aux option, sys1 drops its GHB source and recomputes P7 power from
			// breaker state and bus voltage.
			sys1.eaHydimGhb.isPowered = false;
			sys1.eaHydimP7.isPowered = sys1.eaHydimP7.cbClosed && Elec.cP6A36.outVolt >= sys1.eaHydimP7.minimumOperatingVoltage;
			sys1.resetHydimPower();
		}

		sys1.checkTargetsAndModes(); sys2.checkTargetsAndModes();
		sys3.checkTargetsAndModes(); sys4.checkTargetsAndModes();
	}


	static void situLoadInit() {
		Glob.qs[Glob.qsHydData].isUpdated();
		// Quantity and temperature are read first, because each Sys.situLoadInit branches on qty.
		readGlobHydQtyTmp();

		sys1.situLoadInit(); sys2.situLoadInit();
		sys3.situLoadInit(); sys4.situLoadInit();

		// Starting values of droop and droopRate, equal to those for zero airspeed.
		droop = 1.5f; droopRate = 0.005f;

		readGlobFltCtrlSovs();
		Glob.qi[Glob.qiFltCtrlSovs].isUpdated();

		sovTail1.situLoadInit();sovTail2.situLoadInit();sovTail3.situLoadInit();sovTail4.situLoadInit();
		sovWing1.situLoadInit();sovWing2.situLoadInit();sovWing3.situLoadInit();sovWing4.situLoadInit();

	}


	static void updateFlapStatus(int i) {
		// Only sys1 and sys4 use flaps in their dem command, so only they are rechecked.
		if (flaps != i) {
			flaps = i;
			sys1.checkTargetsAndModes();
			sys4.checkTargetsAndModes();
		}
	}

	static void secTimer(int i) { random.setSeed(i * EarthTime.simMinutes); }

	static void sendGlobFltCtrlSovs() {
		// ORs the eight valve bits into one shared word.
		Glob.qi[Glob.qiFltCtrlSovs].transfer(sovTail1.clsdBit | sovTail2.clsdBit | sovTail3.clsdBit | sovTail4.clsdBit
		| sovWing1.clsdBit | sovWing2.clsdBit | sovWing3.clsdBit | sovWing4.clsdBit, 'w', 1);
	}

	static void readGlobFltCtrlSovs() {
		int i = Glob.qi[Glob.qiFltCtrlSovs].transfer(0, 'r', 0);
		sovTail1.setBitFromGlob(i); sovTail2.setBitFromGlob(i); sovTail3.setBitFromGlob(i); sovTail4.setBitFromGlob(i);
		sovWing1.setBitFromGlob(i); sovWing2.setBitFromGlob(i); sovWing3.setBitFromGlob(i); sovWing4.setBitFromGlob(i);

		// Advisory whenever any valve bit is set and Mawea is powered.
		EiuSystem.checkAdvi(EiuSystem.messages.aFltContVlvs, i > 0 && Mawea.anyPowered);
	}


	static StringBuilder sb = new StringBuilder();

	static boolean corr;
	/**
	 * Cursor state shared by parse; stop2 must be -1 before the first field.
	 */
	static int stop1, stop2, parse;

	static void sendGlobHydQtyTmp() {
		// Eight fields: four quantities, then four temperatures, each followed by ';'.
		sb.delete(0, sb.length())
		 .append(sys1.sendQty).append(';').append(sys2.sendQty).append(';').append(sys3.sendQty).append(';').append(sys4.sendQty).append(';')
		 .append(sys1.sendTemp).append(';').append(sys2.sendTemp).append(';').append(sys3.sendTemp).append(';').append(sys4.sendTemp).append(';');
		Glob.qs[Glob.qsHydData].transfer(sb.toString(), 'w', 1);
	}

	// reads the next ';'-terminated field and clamps it to 0..114
	static int parse(String s) {
		// Each call starts after the previous ';'. A value like 120 becomes 114 and sets corr,
		// which makes the caller republish the corrected string.
		stop1 = stop2 + 1;
		stop2 = s.indexOf(';', stop1);
		parse = Integer.parseInt(s.substring(stop1, stop2));
		if (parse < 0) { parse = 0; corr = true; }
		else
		if (parse > 114) { parse = 114; corr = true; }
		return parse;
	}

	static void readGlobHydQtyTmp() {



		String s = Glob.qs[Glob.qsHydData].transfer(null, 'r', 0).toString();
		try {
			// Fields are applied as parsed, so any before a failure are already set. A non-number
			// or a missing ';' throws, and the default string is written instead.
			corr = false; stop2 = -1;
			sys1.setQty(parse(s)); sys2.setQty(parse(s)); sys3.setQty(parse(s)); sys4.setQty(parse(s));
			sys1.setTemp(parse(s)); sys2.setTemp(parse(s)); sys3.setTemp(parse(s)); sys4.setTemp(parse(s));
			if (corr) sendGlobHydQtyTmp();

		} catch (java.lang.NumberFormatException nex) {
			nex.printStackTrace();
			Glob.qs[Glob.qsHydData].transfer("100;100;100;100;30;30;30;30;", 'w', 1);
		} catch (java.lang.StringIndexOutOfBoundsException e) {
			e.printStackTrace();
			Glob.qs[Glob.qsHydData].transfer("100;100;100;100;30;30;30;30;", 'w', 1);
		}
	}


	static void runAllegro() {
		// The up rate is 25 times the down rate, so pressures rise much faster than they bleed
		// off.
		allegroPumpDnRate = Core.deltaAllegroAcc * 0.00012f;
		allegroPumpUpRate = Core.deltaAllegroAcc * 0.003f;

		if (Glob.qs[Glob.qsHydData].isUpdated()) readGlobHydQtyTmp();

		if (Glob.qi[Glob.qiHydSysBits].isUpdated()) {
			sysBits = Glob.qi[Glob.qiHydSysBits].transfer(0, 'r', 0);
			// Shutoff valve bits 1, 2, 4, 8 map to sys1..sys4, and every system is rechecked
			// because sovClosed affects the edp target.
			sys1.sovClosed = (sysBits & 0x1) != 0; sys2.sovClosed = (sysBits & 0x2) != 0;
			sys3.sovClosed = (sysBits & 0x4) != 0; sys4.sovClosed = (sysBits & 0x8) != 0;
			sys1.checkTargetsAndModes(); sys2.checkTargetsAndModes();
			sys3.checkTargetsAndModes(); sys4.checkTargetsAndModes();
		}

		sys1.runAllegro(); sys2.runAllegro(); sys3.runAllegro(); sys4.runAllegro();

		// Rates come from both systems' availFac computed in the moderato tick; single adapters
		// read availFac directly.
		hdOutbdAilL.setDualRate();
		hdInbdElevL.setDualRate();
		hdInbdAilL.setDualRate();
		hdUprRud.setDualRate();
		hdLwrRud.setDualRate();
		hdStabTrim.setDualRate();
		hdElevFeel.setDualRate();
		hdInbdElevR.setDualRate();
		hdInbdAilR.setDualRate();
		hdOutbdAilR.setDualRate();
		if (Glob.qi[Glob.qiFltCtrlSovs].isUpdated()) readGlobFltCtrlSovs();
	}


	static int qtyExpansion;

	static void runModerato() {





		// thermal expansion of the fluid depending on total air temperature
		qtyExpansion = Aerodynamics.tat < -20f ? -9 : (int)(Aerodynamics.tat - 15f) / 4; 

		// unpowered surfaces droop at low airspeed
		float w = Aerodynamics.iasReal;
		// Below 30 the engine windmill speed stands in for airspeed.
		if (w < 30f) w = Weather.engMillSpd;
		// At 20 knots: droop (30 - 20) * 0.05 = 0.5 and droopRate (1.7 - 0.5) * 0.025 = 0.03;
		// above 30 droop is 0.
		droop = w > 30f ? 0f : (w < 0f ? 1.5f : (30f - w) * 0.05f);
		droopRate = (1.7f - droop) * 0.025f;

		// Cleared before the systems run so only this tick's proposals trigger a publish.
		globUpdReq = false;
		sys1.runModerato(); sys2.runModerato();
		sys3.runModerato(); sys4.runModerato();

		// Quantity alerts are re-evaluated only when indication power actually changes.
		if (hyqimPowered != (eaCbFluidQtyDc3.isPowered || Elec.transRectGhbA.isPowered())) {
			hyqimPowered = eaCbFluidQtyDc3.isPowered || Elec.transRectGhbA.isPowered();
			if (Network.notClient()) {
				sys1.checkQtyLowAlerts(); sys2.checkQtyLowAlerts();
				sys3.checkQtyLowAlerts(); sys4.checkQtyLowAlerts();
			}
		}
		if (Network.notClient() && globUpdReq) sendGlobHydQtyTmp();

		sovTail1.runModerato();sovTail2.runModerato();sovTail3.runModerato();sovTail4.runModerato();
		sovWing1.runModerato();sovWing2.runModerato();sovWing3.runModerato();sovWing4.runModerato();
	}


	/**
	 * A consumer on one or two systems. Its drain is 100 while far from target and 0 otherwise,
	 * and drain changes immediately recompute the affected totals.
	 */
	static class Adapter
	{
		float draining, dualRate;
		Sys sysA, sysB;

		Adapter() {}

		Adapter(Sys sA, Sys sB) { this.sysA = sA; this.sysB = sB; }

		void setSingleDrain(float drainPsi) {
			// Only a change recomputes the system total.
			if (draining != drainPsi) {
				draining = drainPsi;
				sysA.checkTotalDrain();
			}
		}

		void setDualDrain(float drainPsi) {
			// With both systems pressurized each carries half, so 100 becomes 50 in each total.
			if (!sysA.sysPrLow && !sysB.sysPrLow) drainPsi /= 2f;
			if (draining != drainPsi) {
				draining = drainPsi;
				sysA.checkTotalDrain(); sysB.checkTotalDrain();
			}
		}

		/**
		 * With both availFac at 1 the rate is sqrt(2) = 1.41; both at 0 gives 0, below the 0.1
		 * cutoff.
		 */
		void setDualRate() { dualRate = (float)Math.sqrt(sysA.availFac + sysB.availFac); }

		float getDual(float targ, float act, float r, FltCtrlSov sov1, FltCtrlSov sov2) {
			// Without enough rate, or with both valves closed, the target becomes 0 at the
			// unscaled rate r and no drain is taken.
			if (dualRate < 0.1 || sov1.clsd && sov2.clsd) {
				setDualDrain(0f);
				return Calc.getLinear(0f, act, Core.delta * r);
			} else {

				// Dual consumers drain while more than 3 from target; single ones use 10.
				setDualDrain(Math.abs(act - targ) > 3f ? 100f : 0f);
				return Calc.getLinear(targ, act, Core.delta * dualRate * r);
			}
		}

		float getDual(float targ, float act, float r) {
			if (dualRate < 0.1) {
				setDualDrain(0f);
				return Calc.getLinear(0f, act, Core.delta * r);
			} else {

				setDualDrain(Math.abs(act - targ) > 3f ? 100f : 0f);
				return Calc.getLinear(targ, act, Core.delta * dualRate * r);
			}
		}

		float getSingle(float targ, float act, float r) {
			// With availFac below 0.1 the single consumer returns toward 0 at rate r.
			if (sysA.availFac < 0.1) {
				setSingleDrain(0f);
				return Calc.getLinear(0f, act, Core.delta * r);
			} else {

				setSingleDrain(Math.abs(act - targ) > 10f ? 100f : 0f);
				return Calc.getLinear(targ, act, Core.delta * sysA.availFac * r);
			}
		}

		float getSingle(float targ, float act, float r, FltCtrlSov sov) {
			if (sysA.availFac < 0.1 || sov.clsd) {
				setSingleDrain(0f);
				return Calc.getLinear(0f, act, Core.delta * r);
			} else {

				setSingleDrain(Math.abs(act - targ) > 10f ? 100f : 0f);
				return Calc.getLinear(targ, act, Core.delta * sysA.availFac * r);
			}
		}
	}

	/**
	 * Like Adapter, but unpowered surfaces sag toward -droop * 8 at a droop-scaled rate, and
	 * powered ones settle slightly below small targets.
	 */
	static class DroopAdapter extends Adapter {

		DroopAdapter(Sys sA, Sys sB) { super(sA, sB); }

		float getDual(float targ, float act, float r, FltCtrlSov sov1, FltCtrlSov sov2) {
			if (dualRate < 0.1 || sov1.clsd && sov2.clsd) {
				setDualDrain(0f);
				// At droop 1.5 the unpowered target is -12, reached at Core.deltaAcc * r *
				// droopRate.
				return Calc.getLinear(-droop * 8f, act, Core.deltaAcc * r * droopRate);
			} else {

				setDualDrain(Math.abs(act - targ) > 10f ? 100f : 0f);

				float d = Math.abs(targ);
				// Targets within 12 of zero are lowered; targ 6 at droop 0.5 gives d 0.25 and
				// target 5.75.
				d = d > 12f ? 0f : (12f - d) / 12f * droop;
				return Calc.getLinear(targ - d, act, Core.delta * dualRate * r);
			}
		}

		float getDual(float targ, float act, float r) {
			if (dualRate < 0.1) {
				setDualDrain(0f);
				return Calc.getLinear(-droop * 8f, act, Core.deltaAcc * r * droopRate);
			} else {

				setDualDrain(Math.abs(act - targ) > 10f ? 100f : 0f);

				float d = Math.abs(targ);
				d = d > 12f ? 0f : (12f - d) / 12f * droop;
				return Calc.getLinear(targ - d, act, Core.delta * dualRate * r);
			}
		}

		float getSingle(float targ, float act, float r) {
			if (sysA.availFac < 0.1) {
				setSingleDrain(0f);
				return Calc.getLinear(-droop * 8f, act, Core.deltaAcc * r * droopRate);
			} else {

				setSingleDrain(Math.abs(act - targ) > 10f ? 100f : 0f);

				float d = Math.abs(targ);
				d = d > 12f ? 0f : (12f - d) / 12f * droop;
				return Calc.getLinear(targ - d, act, Core.delta * sysA.availFac * r);
			}
		}

		float getSingle(float targ, float act, float r, FltCtrlSov sov) {
			if (sysA.availFac < 0.1 || sov.clsd) {
				setSingleDrain(0f);
				return Calc.getLinear(-droop * 8f, act, Core.deltaAcc * r * droopRate);
			} else {

				setSingleDrain(Math.abs(act - targ) > 10f ? 100f : 0f);

				float d = Math.abs(targ);
				d = d > 12f ? 0f : (12f - d) / 12f * droop;
				return Calc.getLinear(targ - d, act, Core.delta * sysA.availFac * r);
			}
		}
	}

}
