/**
 * Generalized Model of Aircraft Icing.
 */
class Ice
{
	static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;
	
	/**
	 * Set on each icing pass of runLargo from temperature, height, visibility and weather.
	 * Nacelle.deIce also reads it, so a nacelle melt can become ice growth while it is true.
	 */
	static boolean icingCondition;
	/**
	 * Cleared at the start of each icing pass of runLargo and set by any Group.checkUpd whose
	 * pending value differs from its applied one. When set, runLargo calls sendGlobIce.
	 */
	static boolean updAll;
	/**
	 * Countdown that thins runLargo passes below normal sim speed. Below 0.5 the icing body runs
	 * every fourth eligible pass. From 0.5 up to 1 it runs every second eligible pass.
	 */
	static int frameSkip;
	/**
	 * Counts 0..3 in a cycle, so nacelles gain or lose ice on only one icing pass in four.
	 */
	static int nacelleSkip;
	/**
	 * Copied from the shared anti-ice fluid value in situLoadInit and runModerato. While it is
	 * nonzero, Group.addIce adds nothing. runMinute and runLargo change it only by writing the
	 * shared value, so this field follows one runModerato pass later.
	 */
	static int antiIceFluidMins;
	/**
	 * iced counts consecutive icing passes and stops at 99; it drops to 0 when icing ends. icedEx
	 * is the last count that was published.
	 */
	static int iced, icedEx;
	/**
	 * totalIceKgs, antiLift and liftSym are recomputed only in readGlobIce, from the applied
	 * iceKgs values.
	 */
	static int totalIceKgs;
	static float antiLift;
	static float liftSym;
	static boolean wdoHeat23ThermoCtrlOff;
	
	static boolean probeHeatEnabledL, probeHeatEnabledR;
	
	static class Group
	{
		/**
		 * iceKgs is the applied amount, and iceKgsNew the pending one that sendGlobIce publishes.
		 * Both become equal again only when readGlobIce reads the shared string back. Because
		 * addIce and deIce always start from iceKgs, two calls made before that read-back do not
		 * add up.
		 */
		int iceKgs;
		int iceKgsNew;
		/** Max amount of Ice. */
		int limit = 50;
		
		/**
		 * Clamps the parsed value into 0..limit. For example, with limit 50, an input of 70 gives
		 * 50 and an input of -3 gives 0. It also drops any pending change by making iceKgsNew
		 * equal to the applied value.
		 */
		void setIceFromGlob(int kgs)
		{
			if (kgs < 0) iceKgs = 0;
			else if (kgs > limit) iceKgs = limit;
			else iceKgs = kgs;
			this.iceKgsNew = this.iceKgs;
		}
		
		void checkUpd()
		{
			if (iceKgsNew != iceKgs) updAll = true;
		}

		/**
		 * Adds y to the applied amount, plus one more on a 20% chance, and caps the result at
		 * limit. For example, iceKgs 10 with y 2 gives 12 or 13. Nothing happens at all while
		 * antiIceFluidMins is nonzero.
		 */
		void addIce(int y) {
			if (antiIceFluidMins == 0) {
				int newValue = iceKgs + y;
				if (Math.random() < 0.2) newValue++;
				iceKgsNew = (newValue > limit ? limit : newValue);
				checkUpd();
			}
		}

		/**
		 * Ignored during the first 10 sim seconds. The melt is y scaled by sim speed and
		 * truncated: y 3.5 at simSpeed 2 removes 7, and iceKgs 5 then gives -2, which is raised to
		 * 0. Anti-ice fluid does not block melting.
		 */
		void deIce(float y) {
			if (EarthTime.simSeconds > 10) {
				int newValue = iceKgs - (int) (y * Core.simSpeed);
				if (Math.random() < 0.2) newValue--;
				iceKgsNew = (newValue < 0 ? 0 : newValue);
				checkUpd();
			}
		}
	}
	
	static class Wing extends Group
	{
		Wing()
		{
			// Wings may hold up to 2000 kg, against the default limit of 50 that nacelles keep.
			limit = 2000;
		}
	}
	
	static Wing wingL = new Wing();
	static Wing wingR = new Wing();
	
	static class Nacelle extends Group
	{
		/**
		 * The factors and limits below keep their neutral defaults of 1 and 9999 until
		 * calcEngineEffects first runs from readGlobIce.
		 */
		float iceFacGe = 1f;
		float iceFacPw = 1f;
		float iceFacRr = 1f;
		float ffFac = 1f;
		float n1LimGe = 9999f;
		float eprLimPw = 9999f;
		float eprLimRr = 9999f;
		/**
		 * mc is the malfunction that riskFod activates. ac supplies the engine N1 through its
		 * eecLink.
		 */
		Malfunction.Condition mc;
		EngineAccessories.Accessory ac;
		
		Nacelle(Malfunction.Condition malfunction, EngineAccessories.Accessory acc) {
			mc = malfunction;
			ac = acc;
		}
		
		/**
		 * Because && binds tighter than ||, ice builds when there is no fluid, or, despite fluid,
		 * on a 50% chance in slow freezing fog.
		 */
		void addIce(int y) {
			if (antiIceFluidMins == 0 || slowInFreezingFog() && Math.random() < 0.5) {
				int newValue = iceKgs + y;
				if (Math.random() < 0.2) newValue++;
				iceKgsNew = (newValue > limit ? limit : newValue);
				checkUpd();
			}
		}

		/**
		 * In icing conditions with slow freezing fog, this adds y/3 (integer division) instead of
		 * melting. For example, y 3 adds 1 and y 2 adds 0, and the fluid gate of addIce still
		 * applies.
		 */
		void deIce(float y) {
			if (EarthTime.simSeconds > 10) {
				if (icingCondition && slowInFreezingFog()) addIce((int) (y / 3));
				else {
					int newValue = iceKgs - (int) (y * Core.simSpeed);
					if (Math.random() < 0.2) newValue--;
					iceKgsNew = (newValue < 0 ? 0 : newValue);
					checkUpd();
				}
			}
		}
		
		/**
		 * Acts only above N1 530. First it tries a 3% chance of shedding a chunk, which needs more
		 * than 3 kg of ice, slow movement, ground speed below 30, OAT above -13 and fog.
		 * Otherwise, above 37 kg at more than 60 ground speed, a 0.3% chance damages the engine.
		 */
		void riskFod() {
			if (ac.eecLink.n1 > 530f) {
				if (iceKgs > 3 
						&& (ac.eecLink.n1 < 800f || Aerodynamics.gsReal < 3f) && Aerodynamics.gsReal < 30f 
						&& Aerodynamics.oat > -13f 
						&& slowInFreezingFog() 
						&& Math.random() < 0.03)
				{
					// fod by chunk of ice
					iceKgsNew /= 2;
					sendGlobIce();
				} else {
					if (iceKgs > 37 && Aerodynamics.gsReal > 60f && Math.random() < 3e-3) {
						// engine damage by ice
						if (iceKgs > 45 && Math.random() > 0.5) mc.activateSevere();
						else mc.activateNonSevere();
						iceKgsNew = 5 + (int) (20 * Math.random());
						sendGlobIce();
					}
				}
			}
		}
		
		/**
		 * Linear in iceKgs. At 50 kg: iceFacGe 2.0, iceFacPw 1.3, iceFacRr 1.1, n1LimGe 925,
		 * eprLimPw 145, eprLimRr 159 and ffFac 1.5.
		 */
		void calcEngineEffects() {
			iceFacGe = 1f + iceKgs * .02f;
			iceFacPw = 1f + iceKgs * .006f;
			iceFacRr = 1f + iceKgs * .002f;
			n1LimGe = 1175f - iceKgs * 5f;
			eprLimPw = 165f - iceKgs * .4f;
			eprLimRr = 179f - iceKgs * .4f;
			ffFac = 1f + iceKgs * .01f;
		}
	}
	
	/**
	 * These stay null until init creates them, so readGlobIce and runLargo need init to have run
	 * first.
	 */
	static Nacelle nacelle1, nacelle2, nacelle3, nacelle4;
	
	/**
	 * Stores the pushbutton position in val, which checkWindowHeatL reads, and then rechecks the
	 * left window heat.
	 */
	static SwitchEvent seWdoHeatPushbL = new SwitchEvent()
	{
		void switching(int pos)
		{
			val = pos;
			checkWindowHeatL();
		}
	};
	
	static SwitchEvent seWdoHeatPushbR = new SwitchEvent()
	{
		void switching(int pos)
		{
			val = pos;
			checkWindowHeatR();
		}
	};
	
	/**
	 * The power adapter's updater acts only on position -2, and then rechecks the left window
	 * heat.
	 */
	static ElecAdapter eaWindowPwr1L = new ElecAdapter(89.5f, 1.4f, null);
	static SwitchEvent seWindowPwr1L = new SwitchEvent()
	{
		void switching(int pos)
		{
			if (pos == -2) checkWindowHeatL();
		}
	};
	
	static ElecAdapter eaWindowPwr1R = new ElecAdapter(89.4f, 1.45f, null);
	static SwitchEvent seWindowPwr1R = new SwitchEvent()
	{
		void switching(int pos)
		{
			if (pos == -2) checkWindowHeatR();
		}
	};
	
	/**
	 * These adapters get no updater. runLargo reads their isPowered on each pass to set the second
	 * and third window status messages.
	 */
	static ElecAdapter eaWindowPwr2L3R = new ElecAdapter(88.2f, 1.2f, null);
	static ElecAdapter eaWindowInd2L3R = new ElecAdapter(18.2f, 0.2f, null);
	static ElecAdapter eaWindowPwr2R3L = new ElecAdapter(88.2f, 1.27f, null);
	static ElecAdapter eaWindowInd2R3L = new ElecAdapter(18.2f, 0.2f, null);

	static ElecAdapter eaEng1 = new ElecAdapter(88.2f, 1.12f, null);
	static ElecAdapter eaEng2 = new ElecAdapter(88.2f, 1.13f, null);
	static ElecAdapter eaEng3 = new ElecAdapter(88.2f, 1.13f, null);
	static ElecAdapter eaEng4 = new ElecAdapter(88.3f, 1.15f, null);
	static ElecAdapter eaTatL = new ElecAdapter(88.2f, 0.75f, null);
	/**
	 * Each probe adapter's updater acts only on position -2. It rechecks its own side and the
	 * all-heated flag.
	 */
	static SwitchEvent seTatL = new SwitchEvent()
	{
		void switching(int pos)
		{
			if (pos == -2) {
				checkProbeHeatL();
				checkAllHeated();
			}
		}
	};
	static ElecAdapter eaTatR = new ElecAdapter(88.2f, 0.7f, null);
	static SwitchEvent seTatR = new SwitchEvent()
	{
		void switching(int pos)
		{
			if (pos == -2) {
				checkProbeHeatR();
				checkAllHeated();
			}
		}
	};
	static ElecAdapter eaPitotL = new ElecAdapter(88.0f, 1.22f, null);
	static SwitchEvent sePitotL = new SwitchEvent()
	{
		void switching(int pos)
		{
			if (pos == -2) {
				checkProbeHeatL();
				checkAllHeated();
			}
		}
	};
	static ElecAdapter eaPitotR = new ElecAdapter(88.0f, 1.25f, null);
	static SwitchEvent sePitotR = new SwitchEvent()
	{
		void switching(int pos)
		{
			if (pos == -2) {
				checkProbeHeatR();
				checkAllHeated();
			}
		}
	};
	static ElecAdapter eaAuxL = new ElecAdapter(88.3f, 1.32f, null);
	static SwitchEvent seAuxL = new SwitchEvent()
	{
		void switching(int pos)
		{
			if (pos == -2) {
				checkProbeHeatL();
				checkAllHeated();
			}
		}
	};
	static ElecAdapter eaAuxR = new ElecAdapter(88.3f, 1.3f, null);
	static SwitchEvent seAuxR = new SwitchEvent()
	{
		void switching(int pos)
		{
			if (pos == -2) {
				checkProbeHeatR();
				checkAllHeated();
			}
		}
	};
	static ElecAdapter eaIndL = new ElecAdapter(16.5f, 0.2f, null);
	static SwitchEvent seIndL = new SwitchEvent()
	{
		void switching(int pos)
		{
			if (pos == -2) {
				checkProbeHeatL();
				checkAllHeated();
			}
		}
	};
	static ElecAdapter eaIndR = new ElecAdapter(16.5f, 0.2f, null);
	static SwitchEvent seIndR = new SwitchEvent()
	{
		void switching(int pos)
		{
			if (pos == -2) {
				checkProbeHeatR();
				checkAllHeated();
			}
		}
	};
	static ElecAdapter eaAoaL = new ElecAdapter(86.0f, 0.5f, null);
	static SwitchEvent seAoaL = new SwitchEvent()
	{
		void switching(int pos)
		{
			if (pos == -2) {
				checkProbeHeatL();
				checkAllHeated();
			}
		}
	};
	static ElecAdapter eaAoaR = new ElecAdapter(86.0f, 0.55f, null);
	static SwitchEvent seAoaR = new SwitchEvent()
	{
		void switching(int pos)
		{
			if (pos == -2) {
				checkProbeHeatR();
				checkAllHeated();
			}
		}
	};
	
	/**
	 * Computed only in checkProbeHeat. The switch events that call checkProbeHeatL or
	 * checkProbeHeatR directly reuse whatever values were last computed here.
	 */
	static boolean tatPreConditionsL, nonTatPreConditionsL;
	static boolean tatPreConditionsR, nonTatPreConditionsR;
	
	/**
	 * Set to true on situation load and recomputed on every runModerato pass.
	 */
	static boolean allHeated;

	/**
	 * Wires adapter updaters, builds the four nacelles with their flame-out malfunctions and
	 * accessories, and links each accessory back through iceLink. This must run before any
	 * readGlobIce, which dereferences the nacelles.
	 */
	static void init()
	{
		eaWindowPwr1L.setUpdater(seWindowPwr1L);
		eaWindowPwr1R.setUpdater(seWindowPwr1R);
		eaTatL.setUpdater(seTatL);
		eaTatR.setUpdater(seTatR);
		eaPitotL.setUpdater(sePitotL);
		eaPitotR.setUpdater(sePitotR);
		eaAuxL.setUpdater(seAuxL);
		eaAuxR.setUpdater(seAuxR);
		eaIndL.setUpdater(seIndL);
		eaIndR.setUpdater(seIndR);
		eaAoaL.setUpdater(seAoaL);
		eaAoaR.setUpdater(seAoaR);
		nacelle1 = new Nacelle(Malfunction.flameOut1, EngineAccessories.acc1);
		nacelle2 = new Nacelle(Malfunction.flameOut2, EngineAccessories.acc2);
		nacelle3 = new Nacelle(Malfunction.flameOut3, EngineAccessories.acc3);
		nacelle4 = new Nacelle(Malfunction.flameOut4, EngineAccessories.acc4);
		EngineAccessories.acc1.iceLink = nacelle1;
		EngineAccessories.acc2.iceLink = nacelle2;
		EngineAccessories.acc3.iceLink = nacelle3;
		EngineAccessories.acc4.iceLink = nacelle4;
		AirData.pitotLoL.postInit(Malfunction.pitotLoL);
		AirData.pitotUpL.postInit(Malfunction.pitotUpL);
		AirData.pitotLoR.postInit(Malfunction.pitotLoR);
		AirData.pitotUpR.postInit(Malfunction.pitotUpR);
	}
	
	/**
	 * Resets allHeated, applies the stored ice and reads the fluid minutes. The boolean that
	 * isUpdated returns here is discarded.
	 */
	static void situLoadInit()
	{
		allHeated = true;
		readGlobIce();
		Glob.qs[Glob.qsIcing].isUpdated();
		antiIceFluidMins = Glob.qi[Glob.qiAntiIceFluid].transfer(0, 'r', 0);
	}
	
	static boolean slowInFreezingFog()
	{
		// True only when visibility is below 305 m and true airspeed is below 30.
		return Weather.fVisibMtrs < 305f && Aerodynamics.tasReal < 30f;
	}
	
	/**
	 * Only a non-client changes the shared window-heat word. When the left window has power and
	 * its pushbutton is on, it clears the left messages and bits 0x100 and 0x80000000. In every
	 * other case it raises the messages and sets bit 0x100.
	 */
	static void checkWindowHeatL()
	{
		if (Network.notClient()) {
			int wdoHeat = Glob.qh[Glob.qWdoHeatL].transfer(0, 'r', 0);
			if (eaWindowPwr1L.isPowered && seWdoHeatPushbL.val > 0) {
				EiuSystem.delAdvi(EiuSystem.messages.aHeatWindowL);
				EiuSystem.delStat(EiuSystem.messages.sWindowHeat1L);
				wdoHeat &= 0x7f_ff_fe_ff;
			}
			else {
				EiuSystem.addAdvi(EiuSystem.messages.aHeatWindowL);
				EiuSystem.addStat(EiuSystem.messages.sWindowHeat1L);
				wdoHeat |= 0x100;
			}
			Glob.qh[Glob.qWdoHeatL].transfer(wdoHeat, 'w', 1);
		}
	}
	
	static void checkWindowHeatR()
	{
		if (Network.notClient()) {
			int wdoHeat = Glob.qh[Glob.qWdoHeatR].transfer(0, 'r', 0);
			if (eaWindowPwr1R.isPowered && seWdoHeatPushbR.val > 0) {
				EiuSystem.delAdvi(EiuSystem.messages.aHeatWindowR);
				EiuSystem.delStat(EiuSystem.messages.sWindowHeat1R);
				wdoHeat &= 0x7f_ff_fe_ff;
			}
			else {
				EiuSystem.addAdvi(EiuSystem.messages.aHeatWindowR);
				EiuSystem.addStat(EiuSystem.messages.sWindowHeat1R);
				wdoHeat |= 0x100;
			}
			Glob.qh[Glob.qWdoHeatR].transfer(wdoHeat, 'w', 1);
		}
	}
	
	static void checkAllHeated()
	{
		// Requires all ten probe adapters to be powered.
		allHeated =
			eaTatL.isPowered
			&& eaTatR.isPowered
			&& eaPitotL.isPowered
			&& eaPitotR.isPowered
			&& eaAuxL.isPowered
			&& eaAuxR.isPowered
			&& eaIndL.isPowered
			&& eaIndR.isPowered
			&& eaAoaL.isPowered
			&& eaAoaR.isPowered
			;
		
		// Once the situation has been loaded for more than 1 unit of Core.situLoadedTime, a single
		// unheated probe disconnects an active autothrottle.
		if (!allHeated && Core.situLoadedTime > 1 && AfdsHub.throttleMode != 0)
			AfdsHub.disconnectAutothrottle(true);
	}
	
	/**
	 * On the left side, air or alternate nose-gear steering power with the nose gear not touched
	 * down counts as a TAT precondition. Each non-TAT precondition is also met by any engine
	 * running.
	 */
	static void checkProbeHeat()
	{
		tatPreConditionsL = Pseu.inAirAltF23 || Gear.eaNoseGrStrgAltn.isPowered && !Gear.noseGearTouchedDown;
		tatPreConditionsR = Pseu.inAirPriF22H8 || Gear.eaNoseGrStrgAltn.isPowered && !Gear.noseGearTouchedDown;
		nonTatPreConditionsL = tatPreConditionsL || EiuSystem.anyEngRunning;
		nonTatPreConditionsR = tatPreConditionsR || EiuSystem.anyEngRunning;
		checkProbeHeatL();
		checkProbeHeatR();
	}
	
	/**
	 * Synchronized on the Ice class, so this method and checkProbeHeatR, which are reached from
	 * switch events and checkProbeHeat, never run at the same time.
	 */
	static synchronized void checkProbeHeatL()
	{
		// On the ground with no engine running, every left message is cleared and both pitots are
		// unheated, whatever the power state.
		if (Aerodynamics.ground && !EiuSystem.anyEngRunning) {
			EiuSystem.delAdvi(EiuSystem.messages.aHeatLTat);
			EiuSystem.delStat(EiuSystem.messages.sHeatLTat);
			EiuSystem.delAdvi(EiuSystem.messages.aHeatPsCapt);
			EiuSystem.delStat(EiuSystem.messages.sHeatPsCapt);
			EiuSystem.delAdvi(EiuSystem.messages.aHeatPsLAux);
			EiuSystem.delStat(EiuSystem.messages.sHeatPsLAux);
			EiuSystem.delAdvi(EiuSystem.messages.aHeatLAoa);
			EiuSystem.delStat(EiuSystem.messages.sHeatLAoa);
			AirData.pitotUpL.heated = false;
			AirData.pitotLoL.heated = false;
		}
		else {
			// Each heater needs both its own adapter and the indicator adapter eaIndL to be
			// powered.
			if (eaTatL.isPowered && eaIndL.isPowered) {
				EiuSystem.delAdvi(EiuSystem.messages.aHeatLTat);
				EiuSystem.delStat(EiuSystem.messages.sHeatLTat);
			}
			else {
				EiuSystem.addAdvi(EiuSystem.messages.aHeatLTat);
				EiuSystem.addStat(EiuSystem.messages.sHeatLTat);
			}
			if (eaPitotL.isPowered && eaIndL.isPowered) {
				EiuSystem.delAdvi(EiuSystem.messages.aHeatPsCapt);
				EiuSystem.delStat(EiuSystem.messages.sHeatPsCapt);
				// The upper left pitot counts as heated whenever it is powered. The lower left
				// probe and both right probes also need the non-TAT precondition.
				AirData.pitotUpL.heated = true;
			}
			else {
				EiuSystem.addAdvi(EiuSystem.messages.aHeatPsCapt);
				EiuSystem.addStat(EiuSystem.messages.sHeatPsCapt);
				AirData.pitotUpL.heated = false;
			}
			if (eaAuxL.isPowered && eaIndL.isPowered) {
				EiuSystem.delAdvi(EiuSystem.messages.aHeatPsLAux);
				EiuSystem.delStat(EiuSystem.messages.sHeatPsLAux);
				AirData.pitotLoL.heated = nonTatPreConditionsL;
			}
			else {
				EiuSystem.addAdvi(EiuSystem.messages.aHeatPsLAux);
				EiuSystem.addStat(EiuSystem.messages.sHeatPsLAux);
				AirData.pitotLoL.heated = false;
			}
			if (eaAoaL.isPowered && eaIndL.isPowered) {
				EiuSystem.delAdvi(EiuSystem.messages.aHeatLAoa);
				EiuSystem.delStat(EiuSystem.messages.sHeatLAoa);
			}
			else {
				EiuSystem.addAdvi(EiuSystem.messages.aHeatLAoa);
				EiuSystem.addStat(EiuSystem.messages.sHeatLAoa);
			}
		}
	}
	
	static synchronized void checkProbeHeatR()
	{
		if (Aerodynamics.ground && !EiuSystem.anyEngRunning) {
			EiuSystem.delAdvi(EiuSystem.messages.aHeatRTat);
			EiuSystem.delStat(EiuSystem.messages.sHeatRTat);
			EiuSystem.delAdvi(EiuSystem.messages.aHeatPsFo);
			EiuSystem.delStat(EiuSystem.messages.sHeatPsFo);
			EiuSystem.delAdvi(EiuSystem.messages.aHeatPsRAux);
			EiuSystem.delStat(EiuSystem.messages.sHeatPsRAux);
			EiuSystem.delAdvi(EiuSystem.messages.aHeatRAoa);
			EiuSystem.delStat(EiuSystem.messages.sHeatRAoa);
			AirData.pitotUpR.heated = false;
			AirData.pitotLoR.heated = false;
		}
		else {
			if (eaTatR.isPowered && eaIndR.isPowered) {
				EiuSystem.delAdvi(EiuSystem.messages.aHeatRTat);
				EiuSystem.delStat(EiuSystem.messages.sHeatRTat);
			}
			else {
				EiuSystem.addAdvi(EiuSystem.messages.aHeatRTat);
				EiuSystem.addStat(EiuSystem.messages.sHeatRTat);
			}
			if (eaPitotR.isPowered && eaIndR.isPowered) {
				EiuSystem.delAdvi(EiuSystem.messages.aHeatPsFo);
				EiuSystem.delStat(EiuSystem.messages.sHeatPsFo);
				AirData.pitotUpR.heated = nonTatPreConditionsR;
			}
			else {
				EiuSystem.addAdvi(EiuSystem.messages.aHeatPsFo);
				EiuSystem.addStat(EiuSystem.messages.sHeatPsFo);
				AirData.pitotUpR.heated = false;
			}
			if (eaAuxR.isPowered && eaIndR.isPowered) {
				EiuSystem.delAdvi(EiuSystem.messages.aHeatPsRAux);
				EiuSystem.delStat(EiuSystem.messages.sHeatPsRAux);
				AirData.pitotLoR.heated = nonTatPreConditionsR;
			}
			else {
				EiuSystem.addAdvi(EiuSystem.messages.aHeatPsRAux);
				EiuSystem.addStat(EiuSystem.messages.sHeatPsRAux);
				AirData.pitotLoR.heated = false;
			}
			if (eaAoaR.isPowered && eaIndR.isPowered) {
				EiuSystem.delAdvi(EiuSystem.messages.aHeatRAoa);
				EiuSystem.delStat(EiuSystem.messages.sHeatRAoa);
			}
			else {
				EiuSystem.addAdvi(EiuSystem.messages.aHeatRAoa);
				EiuSystem.addStat(EiuSystem.messages.sHeatRAoa);
			}
		}
	}
	
	/**
	 * Parses seven ';'-separated integers: left wing, right wing, nacelles 1 to 4, then iced. For
	 * example, "10;12;3;0;0;4;5" gives wings 10 and 12, nacelles 3, 0, 0 and 4, and iced 5.
	 */
	static void readGlobIce()
	{
		String old = Glob.qs[Glob.qsIcing].transfer(null, 'r', 0).toString();
		try {
			int start, end;
			start = 0;
			end = old.indexOf(';');
			// A missing ';' makes indexOf return -1, so substring throws. A non-number throws too.
			// Either way, the fields parsed so far stay set and the shared string is overwritten
			// with zeros.
			wingL.setIceFromGlob(Integer.parseInt(old.substring(start, end)));
			start = end + 1;
			end = old.indexOf(';', start);
			wingR.setIceFromGlob(Integer.parseInt(old.substring(start, end)));
			start = end + 1;
			end = old.indexOf(';', start);
			nacelle1.setIceFromGlob(Integer.parseInt(old.substring(start, end)));
			start = end + 1;
			end = old.indexOf(';', start);
			nacelle2.setIceFromGlob(Integer.parseInt(old.substring(start, end)));
			start = end + 1;
			end = old.indexOf(';', start);
			nacelle3.setIceFromGlob(Integer.parseInt(old.substring(start, end)));
			start = end + 1;
			end = old.indexOf(';', start);
			nacelle4.setIceFromGlob(Integer.parseInt(old.substring(start, end)));
			start = end + 1;
			iced = Integer.parseInt(old.substring(start));
			
			Core.instructor.iAnalysis.iAnalyseMisc.iceWiNa();
			
			totalIceKgs = wingL.iceKgs + wingR.iceKgs + nacelle1.iceKgs + nacelle2.iceKgs + nacelle3.iceKgs + nacelle4.iceKgs;
			//so 800 kg are 0.16 here
			antiLift = totalIceKgs * .0002f;
			// Left-minus-right asymmetry. For example, wings 100 and 60 with nacelle 1 at 10 and
			// nacelle 4 at 0 give 40 × .0002 + 10 × .0001 = 0.009.
			liftSym = (wingL.iceKgs - wingR.iceKgs) * .0002f + (nacelle1.iceKgs - nacelle4.iceKgs) * .0001f;
			
			nacelle1.calcEngineEffects();
			nacelle2.calcEngineEffects();
			nacelle3.calcEngineEffects();
			nacelle4.calcEngineEffects();
			
			FmcPerf.makeDisplaysRest();
			
			return;
		} catch (NumberFormatException nex) {
			nex.printStackTrace();
		} catch (StringIndexOutOfBoundsException e) {
			e.printStackTrace();
		}
		Glob.qs[Glob.qsIcing].transfer("0;0;0;0;0;0;0", 'w', 1);
	}
	
	/**
	 * Reused buffer, so each sendGlobIce clears it before appending.
	 */
	static StringBuilder sbIce = new StringBuilder();
	
	static void sendGlobIce()
	{
		// Uses the same field order that readGlobIce parses. It sends pending values, which become
		// the applied values only when the string is read back.
		sbIce.delete(0, sbIce.length())
			.append(wingL.iceKgsNew).append(';')
			.append(wingR.iceKgsNew).append(';')
			.append(nacelle1.iceKgsNew).append(';')
			.append(nacelle2.iceKgsNew).append(';')
			.append(nacelle3.iceKgsNew).append(';')
			.append(nacelle4.iceKgsNew).append(';')
			.append(iced);
		Glob.qs[Glob.qsIcing].transfer(sbIce.toString(), 'w', 1);
	}
	
	static void runMinute()
	{
		// Only a non-client consumes fluid. The rate is 1 minute when TAS and wind are both below
		// 30, 3 when both are below 50, and 9 otherwise. For example, 10 minutes at TAS 40 and
		// wind 20 leaves 7.
		if (Network.notClient() && antiIceFluidMins > 0) {
			Glob.qi[Glob.qiAntiIceFluid].transfer(
					antiIceFluidMins
					- (((Aerodynamics.tasReal < 30f) && (Weather.fWindSpd < 30f)) ? 1 :
						((Aerodynamics.tasReal < 50f) && (Weather.fWindSpd < 50f)) ? 3 :
						9
					), 'w', 1);
		}
	}
	
	/**
	 * Flips on every call, so the icing body below runs on every second call.
	 */
	static boolean largoSkip;
	
	static void runLargo()
	{
		if (Network.notClient()) {
			// Runs before the skip logic, so above 70 IAS the remaining fluid is halved on every
			// call.
			if (Aerodynamics.iasReal > 70f && antiIceFluidMins > 0) {
				Glob.qi[Glob.qiAntiIceFluid].transfer(antiIceFluidMins / 2, 'w', 1);
			}
			
			if (largoSkip) {
				largoSkip = false;
				return;
			}
			largoSkip = true;
			
			// At simSpeed 0.3, frameSkip reloads to 3 and then returns three times. Combined with
			// largoSkip, the icing body runs once every eighth call.
			if (Core.simSpeed < .5f) {
				if (frameSkip > 0) {
					frameSkip--;
					return;
				} else {
					frameSkip = 3;
				}
			} else if (Core.simSpeed < 1f) {
				if (frameSkip > 0) {
					frameSkip--;
					return;
				} else {
					frameSkip = 1;
				}
			}
			
			nacelleSkip++;
			nacelleSkip &= 3;
			
			updAll = false;
			// Icing needs OAT above -40 and a cold TAT: below 3, or below 9 above 100 IAS. It also
			// needs moisture: low height with poor visibility, being inside cloud, or
			// precipitation.
			if (Aerodynamics.oat > -40f
					&& (Aerodynamics.tat < 3f || Aerodynamics.tat < 9f && Aerodynamics.iasReal > 100f)
					&& ((Aerodynamics.height < 2250f && Weather.fVisibMtrs < 1450f)
							|| Weather.insideTimer > 0 || Weather.fPrecipLevel > 0)) {
				icingCondition = true;
				if (iced < 99) iced++;
			} else {
				icingCondition = false;
				iced = 0;
			}
			
			if (icingCondition) {
				// Sim speed truncated, with a minimum of 1: 2.7 gives 2. The rate doubles above 0
				// °C OAT and is zero below -30.
				int addice = (int) (Core.simSpeed < 1f ? 1f : Core.simSpeed);
				if (Aerodynamics.oat > 0f) addice *= 2;
				else if (Aerodynamics.oat < -30f) addice = 0;
				
				if (BleedAir.wai.actVlvPos > 0f) // valve is open
				{
					// A wing melts only with the valve open, at least 10 psi in its duct, and all
					// three leading-edge sections on that side retracted. Otherwise it keeps
					// collecting ice.
					if (BleedAir.ductL.psi >= 10f && Flaps.leOuL.ext == 0f && Flaps.leMiL.ext == 0f && Flaps.leInL.ext == 0f) { // wing left
						// On a 30% chance the melt is a random 234 to 433. Otherwise it is the
						// duct pressure.
						if (Math.random() < .3) wingL.deIce(234 + (int) (200 * Math.random())); else wingL.deIce(BleedAir.ductL.psi);
					} else wingL.addIce(addice);
					if (BleedAir.ductR.psi >= 10f && Flaps.leOuR.ext == 0f && Flaps.leMiR.ext == 0f && Flaps.leInR.ext == 0f) { // wing right
						if (Math.random() < .3) wingR.deIce(234 + (int) (200 * Math.random())); else wingR.deIce(BleedAir.ductR.psi);
					} else wingR.addIce(addice);
				} else {
					wingL.addIce(addice);
					wingR.addIce(addice);
				}
				
				if (nacelleSkip == 0) {
					addice = (int) (Core.simSpeed < 1f ? 1f : Core.simSpeed);
					// With nacelle anti-ice open the melt is three times the build rate. For
					// example, at simSpeed 2 it melts 6 and would otherwise add 2.
					int meltice = addice * 3;
					if (BleedAir.nai1.open) nacelle1.deIce(meltice); else nacelle1.addIce(addice);
					if (BleedAir.nai2.open) nacelle2.deIce(meltice); else nacelle2.addIce(addice);
					if (BleedAir.nai3.open) nacelle3.deIce(meltice); else nacelle3.addIce(addice);
					if (BleedAir.nai4.open) nacelle4.deIce(meltice); else nacelle4.addIce(addice);
				}
			}
			else if (Aerodynamics.tat > 0f) {
				// Melting from warm air: the truncated TAT plus 10, capped at 43. TAT 5.6 gives 15
				// for the wings and 3 for the nacelles; TAT 40 gives 43 and 8.
				int meltice = (int) Aerodynamics.tat + 10;
				if (meltice > 43) meltice = 43;
				wingL.deIce(meltice);
				wingR.deIce(meltice);
				
				if (nacelleSkip == 0) {
					meltice /= 5;
					nacelle1.deIce(meltice);
					nacelle2.deIce(meltice);
					nacelle3.deIce(meltice);
					nacelle4.deIce(meltice);
				}
			} else {
				// Below freezing without icing, only active anti-ice melts, and the wings have no
				// flap requirement here.
				if (BleedAir.wai.actVlvPos > 0f) // valve is open
				{
					if (BleedAir.ductL.psi >= 10f) {
						if (Math.random() < .3) wingL.deIce(234 + (int) (200 * Math.random())); else wingL.deIce(BleedAir.ductL.psi);
					}
					if (BleedAir.ductR.psi >= 10f) {
						if (Math.random() < .3) wingR.deIce(234 + (int) (200 * Math.random())); else wingR.deIce(BleedAir.ductR.psi);
					}
				}
				
				if (nacelleSkip == 0) {
					int meltice = (int) (Core.simSpeed < 1f ? 1f : Core.simSpeed);
					if (BleedAir.nai1.open) nacelle1.deIce(meltice);
					if (BleedAir.nai2.open) nacelle2.deIce(meltice);
					if (BleedAir.nai3.open) nacelle3.deIce(meltice);
					if (BleedAir.nai4.open) nacelle4.deIce(meltice);
				}
			}
			
			// Publishes when any pending ice changed or the iced count moved.
			if (updAll || icedEx != iced) {
				icedEx = iced;
				sendGlobIce();
			}
			
			// True when TAT is above 12, or once sim seconds exceed 20 - TAT. For example, at TAT
			// -10 it becomes true after 30 s.
			wdoHeat23ThermoCtrlOff = Aerodynamics.tat > 12f || EarthTime.simSeconds > 20f - Aerodynamics.tat;
			// The status shows when the power adapter is off, or when the indicator adapter is off
			// and thermo control is still on.
			EiuSystem.checkStat(EiuSystem.messages.sWindowHeat2L, !eaWindowPwr2L3R.isPowered || !eaWindowInd2L3R.isPowered && !wdoHeat23ThermoCtrlOff);
			EiuSystem.checkStat(EiuSystem.messages.sWindowHeat2R, !eaWindowPwr2R3L.isPowered || !eaWindowInd2R3L.isPowered && !wdoHeat23ThermoCtrlOff);
		}
		
		// Runs on clients too. The instructor's anti-ice slider is enabled only while ground speed
		// is zero.
		if (Aerodynamics.gsReal > 0f) {
			if (Core.instructor.iSituation.iService.sliderAntiIce.isEnabled()) Core.instructor.iSituation.iService.sliderAntiIce.setEnabled(false);
		} else {
			if (!Core.instructor.iSituation.iService.sliderAntiIce.isEnabled()) Core.instructor.iSituation.iService.sliderAntiIce.setEnabled(true);
		}
	}
	
	static void runModerato()
	{
		// Ice and fluid changes written by runLargo, runMinute or riskFod take effect only here,
		// when the shared values report an update.
		checkAllHeated();
		
		if (Glob.qs[Glob.qsIcing].isUpdated()) readGlobIce();
		if (Glob.qi[Glob.qiAntiIceFluid].isUpdated()) {
			antiIceFluidMins = Glob.qi[Glob.qiAntiIceFluid].transfer(0, 'r', 0);
			Core.instructor.iSituation.iService.setAntiIce(antiIceFluidMins);
		}

		// Only a non-client on the ground rolls the nacelle ice-ingestion risks.
		if (Network.notClient() && Aerodynamics.ground) {
			nacelle1.riskFod();
			nacelle2.riskFod();
			nacelle3.riskFod();
			nacelle4.riskFod();
		}
	}
}
