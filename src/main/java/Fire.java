/**
 * Simulates fire detection and extinguishing for four engines, the APU, the wheel well and the
 * cargo compartments. SwitchEvent handlers fed by malfunctions, switches and ElecAdapter power
 * changes mostly store a value and set a request flag that runAllegro or runModerato handles on a
 * later call. Detector and ApuDetector turn fire levels and loop power into warnings and switch
 * light bits, Bottle tracks fired squibs and discharge, and SquibLight shows squib test results.
 * Squib state and the cargo delay are packed into one Glob string by sendGlob and read back by
 * readGlob, so clients follow the server, which alone runs the notClient paths.
 */
class Fire
{
static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;



/**
 * Squib malfunction level for the engine 1 handle: seFireHandleEng1 returns at once when it is 2,
 * and when it is 1 only the bottle fired by the 0x80 handle bit is skipped while the 0x400 bit
 * still works.
 */
static SwitchEvent seMfBottleSquib1 = new SwitchEvent()
{
	void switching(int state)
	{
		val = state;
	}
};

/**
 * Same for engine 2, except that level 1 blocks the bottle fired by the 0x400 handle bit, as for
 * engine 4; engines 1 and 3 gate the 0x80 bit instead.
 */
static SwitchEvent seMfBottleSquib2 = new SwitchEvent()
{
	void switching(int state)
	{
		val = state;
	}
};

/**
 * Squib malfunction level read by seFireHandleEng3, with the same gating as engine 1.
 */
static SwitchEvent seMfBottleSquib3 = new SwitchEvent()
{
	void switching(int state)
	{
		val = state;
	}
};

/**
 * Squib malfunction level read by seFireHandleEng4, with the same gating as engine 2.
 */
static SwitchEvent seMfBottleSquib4 = new SwitchEvent()
{
	void switching(int state)
	{
		val = state;
	}
};

/**
 * Main deck cargo fire level (1 or 2). Without cargo the server repairs the malfunction at once,
 * and checkFireDetCargo ignores the level in that case anyway; otherwise the level is evaluated in
 * the next detection pass.
 */
static SwitchEvent seMfFireMnDkCgo = new SwitchEvent()
{
	void switching(int state)
	{
		val = state;
		if(Option.hasNoCargo())
		{
			if(Network.notClient())
				Malfunction.fireMnDk.extRepair();

		}else
		{
			if(Option.isFreighter())
			{
				// Bit 128 of qFireCargoDisch is set by seSwCgoDisch when a non-variant-0 main deck
				// discharge was commanded, so a fire injected after that discharge gets a fire-out
				// timer of 7 that runLargo counts down to a repair.
				if((Glob.qh[Glob.qFireCargoDisch].transfer(0,'r',0)&128)!=0)
					cgoFireOutTimerMn = 7.0f;

			}
			requestFireDetCheck();
		}
	}
};

/**
 * Lower forward cargo fire level; seSwCgoDisch gives level 2 a fire-out time of 20 and level 1 a
 * time of 6, and checkFireDetCargo drives the forward warning and loop messages from it.
 */
static SwitchEvent seMfFireLwrDkCgoFwd = new SwitchEvent()
{
	void switching(int state)
	{
		val = state;
		requestFireDetCheck();
	}
};

/**
 * Lower aft cargo fire level; seSwCgoDisch gives level 2 a fire-out time of 22 and level 1 a time
 * of 5.
 */
static SwitchEvent seMfFireLwrDkCgoAft = new SwitchEvent()
{
	void switching(int state)
	{
		val = state;
		requestFireDetCheck();
	}
};

/**
 * Wheel well fire level. Only the server acts, and not while Core.loaderPaused is set, so loading
 * a situation restores val without touching the gear state.
 */
static SwitchEvent seMfWellFire = new SwitchEvent()
{
	void switching(int state)
	{
		val = state;
		if(Network.notClient() && !Core.loaderPaused)
		{
			if(state!=0)
			{
				// Brake temperatures are preset only when no gear is burning yet, so a repeated
				// nonzero level does not overwrite temperatures that have already evolved; only
				// wingL is flagged as burning here.
				if(!Gear.wingL.fire && !Gear.wingR.fire && !Gear.bodyL.fire && !Gear.bodyR.fire)
				{
					Gear.wingL.fire = true;
					// Level 1 presets brake temperatures between 600 and 910, any other nonzero
					// level between 900 and 990.
					if(state==1)
					{
						Gear.wingL.brakeTemp1 = 710;
						Gear.wingL.brakeTemp2 = 650;
						Gear.wingL.brakeTemp3 = 910;
						Gear.wingL.brakeTemp4 = 750;
						Gear.wingR.brakeTemp1 = 610;
						Gear.wingR.brakeTemp2 = 650;
						Gear.wingR.brakeTemp3 = 660;
						Gear.wingR.brakeTemp4 = 740;
						Gear.bodyL.brakeTemp1 = 700;
						Gear.bodyL.brakeTemp2 = 690;
						Gear.bodyL.brakeTemp3 = 620;
						Gear.bodyL.brakeTemp4 = 710;
						Gear.bodyR.brakeTemp1 = 720;
						Gear.bodyR.brakeTemp2 = 640;
						Gear.bodyR.brakeTemp3 = 600;
						Gear.bodyR.brakeTemp4 = 720;
					}else
					{
						Gear.wingL.brakeTemp1 = 910;
						Gear.wingL.brakeTemp2 = 950;
						Gear.wingL.brakeTemp3 = 910;
						Gear.wingL.brakeTemp4 = 950;
						Gear.wingR.brakeTemp1 = 910;
						Gear.wingR.brakeTemp2 = 950;
						Gear.wingR.brakeTemp3 = 960;
						Gear.wingR.brakeTemp4 = 940;
						Gear.bodyL.brakeTemp1 = 900;
						Gear.bodyL.brakeTemp2 = 990;
						Gear.bodyL.brakeTemp3 = 920;
						Gear.bodyL.brakeTemp4 = 910;
						Gear.bodyR.brakeTemp1 = 920;
						Gear.bodyR.brakeTemp2 = 940;
						Gear.bodyR.brakeTemp3 = 900;
						Gear.bodyR.brakeTemp4 = 920;
					}
				}
				requestFireDetCheck();
			}else // failure was repaired while gear still burns --> repair the gear
			if(Gear.wingL.fire || Gear.wingR.fire || Gear.bodyL.fire || Gear.bodyR.fire)
			{
				// Reached only with a zero level while some gear still burns; a zero level with no
				// gear fire leaves Gear untouched.
				Gear.repairEverything();
				requestFireDetCheck();
			}
		}
	}
};

/**
 * Power monitor with an empty handler; only its isPowered is read, when the freighter valve test
 * decides pass or fail in runModerato.
 */
static SwitchEvent seMnDkCargoAcSovCont = new SwitchEvent()
{
	void switching(int state)
	{
	}
};

static ElecAdapter eaMnDkCargoAcSovCont = new ElecAdapter(17f,0.0001f,seMnDkCargoAcSovCont);

/**
 * Power monitor with an empty handler; its isPowered arms the freighter valve test at the end of a
 * fire test and aborts a running valve test when lost.
 */
static SwitchEvent seP6E34pca = new SwitchEvent()
{
	void switching(int state)
	{
	}
};

static ElecAdapter eaP6E34pca = new ElecAdapter(17f,0.0001f,seP6E34pca);

/**
 * Engine extinguisher power monitors. On state -2 from the adapter they only flag
 * squibLightPowerEvent; Bottle.fireSquibX and fireSquibY read isPowered directly when a handle is
 * pulled.
 */
static SwitchEvent seEngExt13b = new SwitchEvent()
{
	void switching(int state)
	{
		if( state==-2 )
			squibLightPowerEvent = true;
	}
};

/**
 * Powers bottleRbEng1b, bottleRbEng3b and the Y squibs of bottleLeftB and bottleRightB.
 */
static ElecAdapter eaEngExt13b = new ElecAdapter(17f,0.0001f,seEngExt13b);

static SwitchEvent seEngExt13a = new SwitchEvent()
{
	void switching(int state)
	{
		if( state==-2 )
			squibLightPowerEvent = true;
	}
};

/**
 * Powers bottleRbEng1a, bottleRbEng3a, the X squibs of bottleLeftA and bottleRightA, and the squib
 * lights of engines 1 and 3.
 */
static ElecAdapter eaEngExt13a = new ElecAdapter(17f,0.0001f,seEngExt13a);

static SwitchEvent seEngExt24b = new SwitchEvent()
{
	void switching(int state)
	{
		if( state==-2 )
			squibLightPowerEvent = true;
	}
};

/**
 * Powers bottleRbEng2b, bottleRbEng4b, the X squibs of bottleLeftB and bottleRightB, and the squib
 * lights of engines 2 and 4.
 */
static ElecAdapter eaEngExt24b = new ElecAdapter(17f,0.0001f,seEngExt24b);

static SwitchEvent seEngExt24a = new SwitchEvent()
{
	void switching(int state)
	{
		if( state==-2 )
			squibLightPowerEvent = true;
	}
};

/**
 * Powers bottleRbEng2a, bottleRbEng4a and the Y squibs of bottleLeftA and bottleRightA.
 */
static ElecAdapter eaEngExt24a = new ElecAdapter(17f,0.0001f,seEngExt24a);

/**
 * APU extinguisher power. Besides refreshing the squib lights, a power change during an active APU
 * fire runs autoSquib again, which on the ground repeats the cutoff reaction and starts another
 * delayed squib attempt.
 */
static SwitchEvent seApuExt = new SwitchEvent()
{
	void switching(int state)
	{
		if( state==-2 )
		{
			squibLightPowerEvent = true;
			requestFireDetCheck();
			if( detectorApu.seMfFireNb.val!=0 )
				detectorApu.autoSquib();
		}
	}
};

/**
 * Powers the single squib of bottleApu and squibLightApu.
 */
static ElecAdapter eaApuExt = new ElecAdapter(17f,0.0001f,seApuExt);

/**
 * Lower cargo extinguisher power monitors: all three recompute the derived adapters eaUniExtCgo1
 * and eaUniExtCgo2 through checkLowerCargoExtPower, which picks the source by variant.
 */
static SwitchEvent seLwrCgoExt = new SwitchEvent()
{
	void switching(int state)
	{
		if( state==-2 )
			checkLowerCargoExtPower();
	}
};

static ElecAdapter eaLwrCgoExt = new ElecAdapter(17f,0.0001f,seLwrCgoExt);

static SwitchEvent seLwrCgoExt1 = new SwitchEvent()
{
	void switching(int state)
	{
		if( state==-2 )
			checkLowerCargoExtPower();
	}
};

static ElecAdapter eaLwrCgoExt1 = new ElecAdapter(17f,0.0001f,seLwrCgoExt1);

static SwitchEvent seLwrCgoExt2 = new SwitchEvent()
{
	void switching(int state)
	{
		if( state==-2 )
			checkLowerCargoExtPower();
	}
};

static ElecAdapter eaLwrCgoExt2 = new ElecAdapter(17f,0.0001f,seLwrCgoExt2);

/**
 * Combined main deck extinguisher power change. If a main deck delayed shot is still pending or
 * running (cdDelay nonzero with the main deck goal), every goal is cancelled and squibUpd
 * publishes the change; a paused loader leaves the timer alone.
 */
static SwitchEvent seCombiExtMnDkCgo = new SwitchEvent()
{
	void switching(int state)
	{
		if( state==-2 )
		{
			if( cdBtlGoalMnDk && cdDelay!=0f && !Core.loaderPaused )
			{
				cdDelay = 0f;
				cdBtlGoalMnDk = false;
				cdBtlGoalFwd = false;
				cdBtlGoalAft = false;
				squibUpd = true;
			}
			squibLightPowerEvent = true;
		}
	}
};

/**
 * Created without an updater; init attaches seCombiExtMnDkCgo, so power changes reach that handler
 * only after init has run.
 */
static ElecAdapter eaCombiExtMnDkCgo = new ElecAdapter(17f,0.0001f,null);

/**
 * Power monitors for the combined main deck squibs: Mtrd1 powers bottleMnDkE to H and Mtrd2
 * bottleMnDkJ to P; the handlers only request a squib light refresh.
 */
static SwitchEvent seCombiExtMnDkCgoMtrd1 = new SwitchEvent()
{
	void switching(int state)
	{
		if( state==-2 )
			squibLightPowerEvent = true;
	}
};

static ElecAdapter eaCombiExtMnDkCgoMtrd1 = new ElecAdapter(17f,0.0001f,seCombiExtMnDkCgoMtrd1);

static SwitchEvent seCombiExtMnDkCgoMtrd2 = new SwitchEvent()
{
	void switching(int state)
	{
		if( state==-2 )
			squibLightPowerEvent = true;
	}
};

static ElecAdapter eaCombiExtMnDkCgoMtrd2 = new ElecAdapter(17f,0.0001f,seCombiExtMnDkCgoMtrd2);

/**
 * Derived lower cargo power without an updater; checkLowerCargoExtPower writes isPowered.
 * eaUniExtCgo1 gates the X (forward) squibs of cargo bottles A to F and eaUniExtCgo2 the Y (aft)
 * squibs.
 */
static ElecAdapter eaUniExtCgo1 = new ElecAdapter(17f,0.0001f,null);

static ElecAdapter eaUniExtCgo2 = new ElecAdapter(17f,0.0001f,null);

/**
 * Power monitor read only by seSwCgoDisch: for variants other than 0 a main deck discharge needs
 * eaDepress.isPowered.
 */
static SwitchEvent seDepress = new SwitchEvent()
{
	void switching(int state)
	{
	}
};

static ElecAdapter eaDepress = new ElecAdapter(17f,0.0001f,seDepress);

/**
 * Fire switch unlock power: a change re-evaluates lock bit 0x800 of all five fire switches, which
 * can be set only while this is powered.
 */
static SwitchEvent seSwUnlock = new SwitchEvent()
{
	void switching(int state)
	{
		if( state==-2 )
		{
			detector1.checkLockAndLights();
			detector2.checkLockAndLights();
			detector3.checkLockAndLights();
			detector4.checkLockAndLights();
			detectorApu.checkLockAndLights();
		}
	}
};

static ElecAdapter eaSwUnlock = new ElecAdapter(17f,0.0001f,seSwUnlock);

/**
 * Wheel well detector power; while it is off checkFireDetEngApuWw sets wheelDetFail and drops the
 * wheel well warning, and the fire test fails at its 3400 mark if loop A of detector1 has power.
 */
static SwitchEvent seWwDetAc = new SwitchEvent()
{
	void switching(int state)
	{
		if( state==-2 )
			requestFireDetCheck();
	}
};

static ElecAdapter eaWwDetAc = new ElecAdapter(111f,0.2f,seWwDetAc);

/**
 * APU horn power; ThreadSquib fires the APU bottle at the end of its delay only while this is
 * powered, and a change here requests a detection pass.
 */
static SwitchEvent seApuHorn = new SwitchEvent()
{
	void switching(int state)
	{
		if( state==-2 )
			requestFireDetCheck();
	}
};

static ElecAdapter eaApuHorn = new ElecAdapter(17f,0.0001f,seApuHorn);

/**
 * Lower cargo detection loops A and B; with both unpowered checkFireDetCargo drops the cargo fire
 * warnings, and each unpowered loop adds its four loop status messages.
 */
static SwitchEvent seLoCgoLoopA = new SwitchEvent()
{
	void switching(int state)
	{
		if( state==-2 )
			requestFireDetCheck();
	}
};

static ElecAdapter eaLoCgoLoopA = new ElecAdapter(17f,0.1f,seLoCgoLoopA);

static SwitchEvent seLoCgoLoopB = new SwitchEvent()
{
	void switching(int state)
	{
		if( state==-2 )
			requestFireDetCheck();
	}
};

static ElecAdapter eaLoCgoLoopB = new ElecAdapter(17f,0.1f,seLoCgoLoopB);

/**
 * Main deck cargo detection loops. In checkFireDetCargo Ax and Bx cover the first zone group and
 * Ay and By the rest; a main deck fire warning needs Ay or By.
 */
static SwitchEvent seMdCgoLpAx = new SwitchEvent()
{
	void switching(int state)
	{
		if( state==-2 )
			requestFireDetCheck();
	}
};

static ElecAdapter eaMdCgoLpAx = new ElecAdapter(17f,0.1f,seMdCgoLpAx);

static SwitchEvent seMdCgoLpBx = new SwitchEvent()
{
	void switching(int state)
	{
		if( state==-2 )
			requestFireDetCheck();
	}
};

static ElecAdapter eaMdCgoLpBx = new ElecAdapter(17f,0.1f,seMdCgoLpBx);

static SwitchEvent seMdCgoLpAy = new SwitchEvent()
{
	void switching(int state)
	{
		if( state==-2 )
			requestFireDetCheck();
	}
};

static ElecAdapter eaMdCgoLpAy = new ElecAdapter(17f,0.1f,seMdCgoLpAy);

static SwitchEvent seMdCgoLpBy = new SwitchEvent()
{
	void switching(int state)
	{
		if( state==-2 )
			requestFireDetCheck();
	}
};

static ElecAdapter eaMdCgoLpBy = new ElecAdapter(17f,0.1f,seMdCgoLpBy);


/**
 * One fire and overheat detector with loop A (battery or alternate feed) and loop B.
 * checkFireDetection turns the fire levels seMfFireNb and seMfFireBtl, limited by the fault levels
 * seMfLoop and seMfAfolts, into the fire warning and redLightRequested, and checkLockAndLights
 * writes the switch light and lock bits. runManualTest and runAutomaticTest post loop status
 * messages for the fire test and after power-up; runLargo counts down powerUpTestRequestDelay to
 * trigger the automatic test.
 */
static class Detector
{	
	/**
	 * Ids 1 to 4 pick that engine's accessory, EEC unit, message indices and switch indices; any
	 * other id gets only the APU warning, loop, advisory and fire switch indices and leaves acc
	 * and eec null, and ApuDetector overrides or replaces each member that reads them.
	 */
	Detector(int detId)
	{
		id = detId;
		if( id==1 )
		{
			acc = EngineAccessories.acc1;
			eec = EngineEec.eec1;
			cOvhtEngNac = EiuSystem.messages.cOvhtEng1Nac;
			sNacTempEng = EiuSystem.messages.sNacTempEng1;
			wFire = EiuSystem.messages.wFireEng1;
			sFireLpA = EiuSystem.messages.sEng1FireLpA;
			sFireLpB = EiuSystem.messages.sEng1FireLpB;
			sOvhtLpA = EiuSystem.messages.sEng1OvhtLpA;
			sOvhtLpB = EiuSystem.messages.sEng1OvhtLpB;
			sTurbOvhtLpA = EiuSystem.messages.sTurbOvht1LpA;
			sTurbOvhtLpB = EiuSystem.messages.sTurbOvht1LpB;
			sStrutOhtLpA = EiuSystem.messages.sStrutOht1LpA;
			sStrutOhtLpB = EiuSystem.messages.sStrutOht1LpB;
			aDetFireOvht = EiuSystem.messages.aDetFireOvht1;
			qFireSw = Glob.qFireEng1;
			qFuelCutoffSw = Glob.qFuelCutoff1;
		}else
		if( id==2 )
		{
			acc = EngineAccessories.acc2;
			eec = EngineEec.eec2;
			cOvhtEngNac = EiuSystem.messages.cOvhtEng2Nac;
			sNacTempEng = EiuSystem.messages.sNacTempEng2;
			wFire = EiuSystem.messages.wFireEng2;
			sFireLpA = EiuSystem.messages.sEng2FireLpA;
			sFireLpB = EiuSystem.messages.sEng2FireLpB;
			sOvhtLpA = EiuSystem.messages.sEng2OvhtLpA;
			sOvhtLpB = EiuSystem.messages.sEng2OvhtLpB;
			sTurbOvhtLpA = EiuSystem.messages.sTurbOvht2LpA;
			sTurbOvhtLpB = EiuSystem.messages.sTurbOvht2LpB;
			sStrutOhtLpA = EiuSystem.messages.sStrutOht2LpA;
			sStrutOhtLpB = EiuSystem.messages.sStrutOht2LpB;
			aDetFireOvht = EiuSystem.messages.aDetFireOvht2;
			qFireSw = Glob.qFireEng2;
			qFuelCutoffSw = Glob.qFuelCutoff2;
		}else
		if( id==3 )
		{
			acc = EngineAccessories.acc3;
			eec = EngineEec.eec3;
			cOvhtEngNac = EiuSystem.messages.cOvhtEng3Nac;
			sNacTempEng = EiuSystem.messages.sNacTempEng3;
			wFire = EiuSystem.messages.wFireEng3;
			sFireLpA = EiuSystem.messages.sEng3FireLpA;
			sFireLpB = EiuSystem.messages.sEng3FireLpB;
			sOvhtLpA = EiuSystem.messages.sEng3OvhtLpA;
			sOvhtLpB = EiuSystem.messages.sEng3OvhtLpB;
			sTurbOvhtLpA = EiuSystem.messages.sTurbOvht3LpA;
			sTurbOvhtLpB = EiuSystem.messages.sTurbOvht3LpB;
			sStrutOhtLpA = EiuSystem.messages.sStrutOht3LpA;
			sStrutOhtLpB = EiuSystem.messages.sStrutOht3LpB;
			aDetFireOvht = EiuSystem.messages.aDetFireOvht3;
			qFireSw = Glob.qFireEng3;
			qFuelCutoffSw = Glob.qFuelCutoff3;
		}else
		if( id==4 )
		{
			acc = EngineAccessories.acc4;
			eec = EngineEec.eec4;
			cOvhtEngNac = EiuSystem.messages.cOvhtEng4Nac;
			sNacTempEng = EiuSystem.messages.sNacTempEng4;
			wFire = EiuSystem.messages.wFireEng4;
			sFireLpA = EiuSystem.messages.sEng4FireLpA;
			sFireLpB = EiuSystem.messages.sEng4FireLpB;
			sOvhtLpA = EiuSystem.messages.sEng4OvhtLpA;
			sOvhtLpB = EiuSystem.messages.sEng4OvhtLpB;
			sTurbOvhtLpA = EiuSystem.messages.sTurbOvht4LpA;
			sTurbOvhtLpB = EiuSystem.messages.sTurbOvht4LpB;
			sStrutOhtLpA = EiuSystem.messages.sStrutOht4LpA;
			sStrutOhtLpB = EiuSystem.messages.sStrutOht4LpB;
			aDetFireOvht = EiuSystem.messages.aDetFireOvht4;
			qFireSw = Glob.qFireEng4;
			qFuelCutoffSw = Glob.qFuelCutoff4;
		}else
		{
			wFire = EiuSystem.messages.wFireApu;
			sFireLpA = EiuSystem.messages.sApuFireLoopA;
			sFireLpB = EiuSystem.messages.sApuFireLoopB;
			aDetFireOvht = EiuSystem.messages.aDetFireApu;
			qFireSw = Glob.qFireApu;
		}
	}

	/**
	 * Stores the conditions that the repair threads and the self-extinguish path call extRepair
	 * on; both start null, so this must run before any of those paths.
	 */
	void postInit(Malfunction.Condition nb, Malfunction.Condition bt)
	{
		mfFireNb = nb;
		mfFireBt = bt;
	}

	/**
	 * After a load, existing loop status messages count as power-up done, so checkAllLoopPower
	 * schedules no new automatic test; apuThreadBusy is cleared so a flag left from before the
	 * load cannot block a new APU extinguishing thread.
	 */
	void situLoadInit()
	{
		if( EiuSystem.messages.sMsg[sFireLpA].isAdded() || EiuSystem.messages.sMsg[sFireLpB].isAdded() )
			powerUpDone = true;
		apuThreadBusy = false;
	}

	/**
	 * Removes the turbine and strut overheat loop messages; configEngOptions calls it when
	 * engineModel is not 2.
	 */
	void deleteRb211TurbOvhtLpMsgs()
	{
		EiuSystem.delStat(sTurbOvhtLpA);
		EiuSystem.delStat(sTurbOvhtLpB);
		EiuSystem.delStat(sStrutOhtLpA);
		EiuSystem.delStat(sStrutOhtLpB);
	}

	/**
	 * Delayed self-extinguishing of a small engine fire: after the sleep it repairs mfFireNb only
	 * if finalThreadCompletionAllowed is still true. An interrupt only ends the sleep early and
	 * the repair still follows.
	 */
	class ThreadExtinguishSmallFire extends Thread
	{
		public void run()
		{
			finalThreadCompletionAllowed = true;
			try
			{
				// Sleeps 4000 ms plus a random value below 1000 divided by
				// Core.largoModeratoSimSpeed.
				sleep(4000 + (int)(Math.random()*1000)/Core.largoModeratoSimSpeed);
			}catch(InterruptedException ge)
			{
			}
			if( finalThreadCompletionAllowed )
				mfFireNb.extRepair();
		}
	}

	/**
	 * Reaction to the engine cutoff. On the server it refreshes the switch bits and may reset the
	 * bell; a level-1 fire with acc.cutoffCommand set is dropped from val at once, and the
	 * malfunction is repaired at least 4000 ms later on a low-priority thread. Level 2 is left
	 * unchanged here.
	 */
	void cutoffEvent()
	{
		if( Network.notClient() )
		{
			checkLockAndLights();
			resetBellIfNoFireOnShip();
			if( seMfFireNb.val==1 && acc.cutoffCommand )
			{
				// Zeroing val first means detection passes before the repair no longer see this
				// fire.
				seMfFireNb.val = 0;
				Thread t = new Thread(new ThreadExtinguishSmallFire());
				t.setPriority(Thread.MIN_PRIORITY);
				t.start();
			}
		}
	}

	/**
	 * Writes the red light: with redLightRequested it sets the 4 bit of the fuel cutoff switch
	 * word and 0x40 in p, otherwise clears both, then stores p, which carries the lock bit chosen
	 * by the caller, as the fire switch word.
	 */
	void checkLockAndLights(int p)
	{
		if( redLightRequested )
		{
			Glob.qh[qFuelCutoffSw].transfer(Glob.qh[qFuelCutoffSw].transfer(p,'r',0)|4,'w',1);
			p |= 0x40;
		}else
		{
			Glob.qh[qFuelCutoffSw].transfer(Glob.qh[qFuelCutoffSw].transfer(p,'r',0)&0x7ffffffb,'w',1);
			p &= 0x7fffffbf;
		}
		Glob.qh[qFireSw].transfer(p,'w',1);
	}

	/**
	 * Sets lock bit 0x800 when the light is requested or the cutoff command is active, but only
	 * while eaSwUnlock is powered. Example: redLightRequested true with eaSwUnlock off writes the
	 * word with 0x800 cleared.
	 */
	void checkLockAndLights()
	{
		int p = Glob.qh[qFireSw].transfer(0,'r',0);
		if( (redLightRequested||acc.cutoffCommand) && eaSwUnlock.isPowered )
			checkLockAndLights(p|0x800);
		else
			checkLockAndLights(p&0x7ffff7ff);
	}

	/**
	 * Losing all three loop feeds clears powerUpDone; the first feed to return sets it and, unless
	 * the loader is paused, sets powerUpTestRequestDelay to 2, so runLargo starts the automatic
	 * test on its second call.
	 */
	void checkAllLoopPower()
	{
		if( !eaAltnLoopA.isPowered && !eaBatLoopA.isPowered && !eaLoopB.isPowered )
			powerUpDone = false;
		else if( !powerUpDone )
		{
			powerUpDone = true;
			if( !Core.loaderPaused )
				powerUpTestRequestDelay = 2;
		}
	}

	/**
	 * One engine's step of the turbine overheat test, run by runModerato at its threshold; needs
	 * loop A power. seMfLoop nonzero adds the loop A message, and level 2 or a dead loop B adds
	 * loop B and the advisory. Failure (seMfAfolts 2, seMfLoop 2, or level 1 with loop B dead)
	 * only sets rb211TurbTestFail; a pass raises the fire warning and red light.
	 */
	void runRb211ManualTurbTest()
	{
		if( eaBatLoopA.isPowered || eaAltnLoopA.isPowered )
		{
			if( seMfLoop.val!=0 )
			{
				EiuSystem.addStat(sTurbOvhtLpA);
				if( seMfLoop.val==2 || !eaLoopB.isPowered )
				{
					EiuSystem.addStat(sTurbOvhtLpB);
					EiuSystem.addAdvi(aDetFireOvht);
				}else
				{
					EiuSystem.delStat(sTurbOvhtLpB);
					EiuSystem.checkAdvi(aDetFireOvht,seMfAfolts.val==2);
				}
			}else
			{
				EiuSystem.delStat(sTurbOvhtLpA);
				EiuSystem.checkStat(sTurbOvhtLpB,!eaLoopB.isPowered);
				EiuSystem.checkAdvi(aDetFireOvht,seMfAfolts.val==2);
			}
			if( seMfAfolts.val==2 || seMfLoop.val==2 || (seMfLoop.val==1 && !eaLoopB.isPowered) )
			{
				rb211TurbTestFail = true;
			}else
			{
				EiuSystem.addWarn(wFire);
				redLightRequested = true;
				checkLockAndLights();
			}
		}
	}

	/**
	 * Power-up check of the turbine overheat loops. Each loop that is failed or unpowered adds its
	 * message and counts in loopFailAmo; the advisory needs both counted or seMfAfolts 2. Example:
	 * seMfLoop 1 with loop B powered counts 1, giving only the loop A message and no advisory.
	 */
	void runRb211AutomaticTurbTest()
	{
		if( eaBatLoopA.isPowered || eaAltnLoopA.isPowered || eaLoopB.isPowered )
		{
			int loopFailAmo = 0;
			if( seMfLoop.val!=0 || !eaBatLoopA.isPowered && !eaAltnLoopA.isPowered )
			{
				EiuSystem.addStat(sTurbOvhtLpA);
				loopFailAmo++;
			}else
				EiuSystem.delStat(sTurbOvhtLpA);
			if( seMfLoop.val==2 || !eaLoopB.isPowered )
			{
				EiuSystem.addStat(sTurbOvhtLpB);
				loopFailAmo++;
			}else
				EiuSystem.delStat(sTurbOvhtLpB);
			if( loopFailAmo>1 || seMfAfolts.val==2 )
				EiuSystem.addAdvi(aDetFireOvht);
			else
				EiuSystem.delAdvi(aDetFireOvht);
		}
		requestFireDetCheck();
	}

	/**
	 * Fire test step for one engine, like runRb211ManualTurbTest but with the fire loop messages,
	 * plus strut messages when engineModel is 2. Failure raises the fire warning and sets
	 * fireOvhtTestFail; a pass only lights the red light.
	 */
	void runManualTest()
	{
		if( eaBatLoopA.isPowered || eaAltnLoopA.isPowered )
		{
			if( seMfLoop.val!=0 )
			{
				EiuSystem.addStat(sFireLpA);
				if( Option.engineModel==2 )
					EiuSystem.addStat(sStrutOhtLpA);
				if( seMfLoop.val==2 || !eaLoopB.isPowered )
				{
					EiuSystem.addStat(sFireLpB);
					if( Option.engineModel==2 )
						EiuSystem.addStat(sStrutOhtLpB);
					EiuSystem.addAdvi(aDetFireOvht);
				}else
				{
					EiuSystem.delStat(sFireLpB);
					EiuSystem.delStat(sStrutOhtLpB);
					EiuSystem.checkAdvi(aDetFireOvht,seMfAfolts.val==2);
				}
			}else
			{
				EiuSystem.delStat(sFireLpA);
				EiuSystem.delStat(sStrutOhtLpA);
				EiuSystem.checkStat(sFireLpB,!eaLoopB.isPowered);
				EiuSystem.checkStat(sStrutOhtLpB,!eaLoopB.isPowered);
				EiuSystem.checkAdvi(aDetFireOvht,seMfAfolts.val==2);
			}
			if( seMfAfolts.val==2 || seMfLoop.val==2 || (seMfLoop.val==1 && !eaLoopB.isPowered) )
			{
				EiuSystem.addWarn(wFire);
				fireOvhtTestFail = true;
			}else
			{
				redLightRequested = true;
				checkLockAndLights();
			}
		}
	}

	/**
	 * Loop check after power-up or a bottle fire change: marks each loop that is failed or
	 * unpowered, raises the advisory when both are marked or seMfAfolts is 2, then requests a
	 * detection pass so a fire is evaluated too.
	 */
	void runAutomaticTest()
	{
		if( eaBatLoopA.isPowered || eaAltnLoopA.isPowered || eaLoopB.isPowered )
		{
			int loopFailAmo = 0;
			if( seMfLoop.val!=0 || !eaBatLoopA.isPowered && !eaAltnLoopA.isPowered )
			{
				EiuSystem.addStat(sFireLpA);
				if( Option.engineModel==2 )
					EiuSystem.addStat(sStrutOhtLpA);
				loopFailAmo++;
			}else
			{
				EiuSystem.delStat(sFireLpA);
				EiuSystem.delStat(sStrutOhtLpA);
			}
			if( seMfLoop.val==2 || !eaLoopB.isPowered )
			{
				EiuSystem.addStat(sFireLpB);
				if( Option.engineModel==2 )
					EiuSystem.addStat(sStrutOhtLpB);
				loopFailAmo++;
			}else
			{
				EiuSystem.delStat(sFireLpB);
				EiuSystem.delStat(sStrutOhtLpB);
			}
			if( loopFailAmo>1 || seMfAfolts.val==2 )
				EiuSystem.addAdvi(aDetFireOvht);
			else
				EiuSystem.delAdvi(aDetFireOvht);
		}
		requestFireDetCheck();
	}

	void checkFireDetection()
	{
		// A fire is reported only with a fire level set, some loop power, no full detector fault
		// (seMfAfolts 2 or seMfLoop 2), and loop B powered whenever seMfLoop is 1. Example:
		// seMfFireNb 1, seMfLoop 1 and loop B unpowered give no warning.
		if( (seMfFireBtl.val!=0 || seMfFireNb.val!=0) && (eaBatLoopA.isPowered || eaAltnLoopA.isPowered || eaLoopB.isPowered) && seMfAfolts.val!=2 && seMfLoop.val!=2 && (seMfLoop.val==0 || eaLoopB.isPowered) )
		{
			EiuSystem.addWarn(wFire);
			EiuSystem.addStat(sFireLpA);
			EiuSystem.addStat(sFireLpB);
			// firstTimeBell is set only when the light changes to requested, so each new fire
			// rings the bell once.
			if( !redLightRequested )
			{
				redLightRequested = true;
				firstTimeBell = true;
			}
			checkLockAndLights();
		}else if( testTimer==-99999f )
		{
			// The fire state is cleared only while no fire test runs (testTimer at its idle value
			// -99999), so lights set by runManualTest stay on until the test switch is released.
			EiuSystem.delWarn(wFire);
			redLightRequested = false;
			checkLockAndLights();
		}
	}

	/**
	 * Nacelle overheat caution: needs acc.nacOverheat nonzero, seMfAfolts not 1 and some loop
	 * power, then shows when nacOverheat is 2 or oil temperature exceeds 105. The second part
	 * counts down the power-up delay and runs the automatic tests at zero.
	 */
	void runLargo()
	{
		if( acc.nacOverheat != 0 && seMfAfolts.val != 1 && (eaBatLoopA.isPowered || eaAltnLoopA.isPowered || eaLoopB.isPowered) )
		{
			if( acc.nacOverheat==2 || (eec.oilT>105f) )
			{
				EiuSystem.addCaut(cOvhtEngNac);
				EiuSystem.addStat(sNacTempEng);
			}else
			{
				EiuSystem.delCaut(cOvhtEngNac);
				EiuSystem.delStat(sNacTempEng);
			}
		}else
		{
			EiuSystem.delCaut(cOvhtEngNac);
			EiuSystem.delStat(sNacTempEng);
		}
		if( powerUpTestRequestDelay > 0 )
		{
			powerUpTestRequestDelay --;
			if( powerUpTestRequestDelay <= 0 )
			{
				if( Option.engineModel==2 )
					runRb211AutomaticTurbTest();
				runAutomaticTest();
			}
		}
	}

	/**
	 * Set while an APU extinguishing thread is pending; ApuDetector.cutoffEvent starts no second
	 * one meanwhile.
	 */
	boolean apuThreadBusy;
	EngineAccessories.Accessory acc = null;
	EngineEec.Unit eec = null;
	Malfunction.Condition mfFireNb;
	Malfunction.Condition mfFireBt;
	int id;

	int qFireSw;
	int qFuelCutoffSw;

	int cOvhtEngNac;
	int sNacTempEng;
	int wFire;
	int sFireLpA;
	int sFireLpB;

	int sTurbOvhtLpA;
	int sTurbOvhtLpB;
	int sStrutOhtLpA;
	int sStrutOhtLpB;

	int sOvhtLpA;
	int sOvhtLpB;

	int aDetFireOvht;

	boolean fireLoopFaultDetectedA;
	boolean fireLoopFaultDetectedB;

	/**
	 * Red light state, set by detection or a passing manual test; resetBellIfNoFireOnShip and
	 * trueTouchDown read it.
	 */
	boolean redLightRequested;
	boolean powerUpDone;
	boolean allLoopsPowered;
	boolean finalThreadCompletionAllowed;
	/**
	 * Number of runLargo calls until the automatic loop test runs; 0 means none pending.
	 */
	int powerUpTestRequestDelay;


	/**
	 * Detector fault level: 1 suppresses the nacelle overheat caution, 2 suppresses fire warnings,
	 * makes tests fail and keeps the detector advisory.
	 */
	SwitchEvent seMfAfolts = new SwitchEvent()
	{
		void switching(int state)
		{
			val = state;
			requestFireDetCheck();
		}
	};

	/**
	 * Loop fault level: 1 fails loop A, 2 fails both loops.
	 */
	SwitchEvent seMfLoop = new SwitchEvent()
	{
		void switching(int state)
		{
			val = state;
			requestFireDetCheck();
		}
	};

	/**
	 * Fire level put out by bottle discharge through Bottle.ThreadE: a discharge on level 2 lowers
	 * it to 1, a later discharge on level 1 starts the repair. While the loader is paused only val
	 * is stored; otherwise Pnf.engFail(3000) follows unless seMfAfolts is 2.
	 */
	SwitchEvent seMfFireBtl = new SwitchEvent()
	{
		void switching(int state)
		{
			val = state;
			if( Core.loaderPaused )
				return;
			runAutomaticTest();
			if( val!=0 && seMfAfolts.val!=2 )
				Pnf.engFail(3000);
		}
	};

	/**
	 * Engine fire level that can go out by itself: level 1 with fuel flow below 100 is zeroed at
	 * once and, on the server, repaired. Example: ff 80 with level 1 gives val 0, no automatic
	 * test and no engFail; ff 2000 runs the test.
	 */
	SwitchEvent seMfFireNb = new SwitchEvent()
	{
		void switching(int state)
		{
			val = state;
			if( Core.loaderPaused )
				return;
			if( val==1 && acc.eecLink.ff<100f )
			{
				val = 0;
				if( Network.notClient() )
					mfFireNb.extRepair();
			}else
				runAutomaticTest();
			if( val!=0 && seMfAfolts.val!=2 )
				Pnf.engFail(3000);
		}
	};

	/**
	 * Loop power feeds: battery and alternate feed for loop A, one feed for loop B; each change
	 * goes through checkAllLoopPower.
	 */
	SwitchEvent seBatLoopA = new SwitchEvent()
	{
		void switching(int state)
		{
			if( state==-2 )
				checkAllLoopPower();
		}
	};

	ElecAdapter eaBatLoopA = new ElecAdapter(17f,0.001f,seBatLoopA);

	SwitchEvent seAltnLoopA = new SwitchEvent()
	{
		void switching(int state)
		{
			if( state==-2 )
				checkAllLoopPower();
		}
	};

	ElecAdapter eaAltnLoopA = new ElecAdapter(17f,0.001f,seAltnLoopA);

	SwitchEvent seLoopB = new SwitchEvent()
	{
		void switching(int state)
		{
			if( state==-2 )
				checkAllLoopPower();
		}
	};

	ElecAdapter eaLoopB = new ElecAdapter(17f,0.001f,seLoopB);
}

static Detector detector1 = new Detector(1);

static Detector detector2 = new Detector(2);

static Detector detector3 = new Detector(3);

static Detector detector4 = new Detector(4);


/**
 * APU variant of Detector: one squib, no cutoff command or nacelle logic, detection only outside
 * the fire test, and automatic discharge of the APU bottle on the ground.
 */
static class ApuDetector extends Fire.Detector
{
	ApuDetector(int id)
	{
		super(id);
		// Replaces the inherited handler, which reads acc: level 1 goes out at once when APU N1 is
		// below 100, the APU is not selected or its fire switch is pulled. Unlike the engine
		// version it also acts while the loader is paused.
		seMfFireNb = new SwitchEvent()
		{
			void switching(int state)
			{
				val = state;
				if( val==1 && (Apu.n1<100f || Apu.apuSel==0 || Apu.fireSwPulled) )
				{
					val = 0;
					if( Network.notClient() )
						mfFireNb.extRepair();
				}else
					requestFireDetCheck();
			}
		};
	}

	/**
	 * Automatic APU bottle discharge: after 13000 ms divided by Core.largoModeratoSimSpeed it
	 * fires squib X of bottleApu, only if finalThreadCompletionAllowed is still set and APU horn
	 * power is present.
	 */
	class ThreadSquib extends Thread
	{
		public void run()
		{
			finalThreadCompletionAllowed = true;
			try
			{
				sleep(13000/Core.largoModeratoSimSpeed);
			}catch(InterruptedException ge)
			{
			}
			if( finalThreadCompletionAllowed && Fire.eaApuHorn.isPowered )
				Fire.bottleApu.fireSquibX();
		}
	}
	
	/**
	 * APU fire burn-out: waits at least 20000 ms, repairs mfFireNb if still allowed, then clears
	 * apuThreadBusy in any case so the next cutoffEvent can start a new thread.
	 */
	class ThreadExtinguishApuFire extends Thread
	{
		public void run()
		{
			finalThreadCompletionAllowed = true;
			try
			{
				sleep(20000 + (int)(Math.random()*9000)/Core.largoModeratoSimSpeed);
			}catch(InterruptedException ge)
			{
			}
			if( finalThreadCompletionAllowed )
				mfFireNb.extRepair();
			apuThreadBusy = false;
		}
	}

	/**
	 * APU cutoff: may reset the bell and starts one extinguishing thread unless one is pending or
	 * the fire is at level 2.
	 */
	@Override
	void cutoffEvent()
	{
		if( Network.notClient() )
		{
			resetBellIfNoFireOnShip();
			if( !apuThreadBusy && seMfFireNb.val!=2 )
			{
				apuThreadBusy = true;
				Thread t = new Thread(new ThreadExtinguishApuFire());
				t.setPriority(Thread.MIN_PRIORITY);
				t.start();
			}
		}
	}

	/**
	 * Same lock rule as the engine version, with bit 1 of the APU fire handle value in place of
	 * the engine cutoff command.
	 */
	@Override
	void checkLockAndLights()
	{
		int p = Glob.qh[qFireSw].transfer(0,'r',0);
		if( (redLightRequested||(seFireHandleApu.val&1)!=0) && eaSwUnlock.isPowered )
			checkLockAndLights(p|0x800);
		else
			checkLockAndLights(p&0x7ffff7ff);
	}

	/**
	 * The APU test step has no failure path: with loop A power it clears the loop A message, shows
	 * loop B only when unpowered, lights the red light and removes the advisory.
	 */
	@Override
	void runManualTest()
	{
		if( eaBatLoopA.isPowered || eaAltnLoopA.isPowered )
		{
			EiuSystem.delStat(sFireLpA);
			EiuSystem.checkStat(sFireLpB,!eaLoopB.isPowered);
			redLightRequested = true;
			checkLockAndLights();
			EiuSystem.delAdvi(aDetFireOvht);
		}
	}

	/**
	 * Loop status here depends only on power; the loop fault levels are not read.
	 */
	@Override
	void runAutomaticTest()
	{
		if( eaBatLoopA.isPowered || eaAltnLoopA.isPowered || eaLoopB.isPowered )
		{
			if( eaBatLoopA.isPowered || eaAltnLoopA.isPowered )
				EiuSystem.delStat(sFireLpA);
			else
				EiuSystem.addStat(sFireLpA);
			if( eaLoopB.isPowered )
				EiuSystem.delStat(sFireLpB);
			else
				EiuSystem.addStat(sFireLpB);
		}
		requestFireDetCheck();
	}

	@Override
	void checkFireDetection()
	{
		// Evaluated only while no fire test runs, so the lights set by runManualTest stay until
		// the test ends. Every pass with an active fire calls autoSquib again.
		if( testTimer==-99999f )
			if( seMfFireNb.val!=0 && (eaBatLoopA.isPowered || eaAltnLoopA.isPowered || eaLoopB.isPowered) )
			{
				EiuSystem.addWarn(wFire);
				EiuSystem.addStat(sFireLpA);
				EiuSystem.addStat(sFireLpB);
				if( !redLightRequested )
				{
					redLightRequested = true;
					firstTimeBell = true;
				}
				checkLockAndLights();
				autoSquib();
			}else
			{
				EiuSystem.delWarn(wFire);
				redLightRequested = false;
				checkLockAndLights();
			}
	}

	/**
	 * Acts only while Pseu.onGndPriF22H8 is true: performs the cutoff reaction and starts a
	 * ThreadSquib, so each call on the ground starts another delayed squib attempt.
	 */
	void autoSquib()
	{
		if( Pseu.onGndPriF22H8 )
		{
			cutoffEvent();
			Thread t = new Thread(new ThreadSquib());
			t.setPriority(Thread.MIN_PRIORITY);
			t.start();
		}
	}

	/**
	 * Only the power-up test countdown; the APU has no nacelle overheat logic.
	 */
	@Override
	void runLargo()
	{
		if( powerUpTestRequestDelay > 0 )
		{
			powerUpTestRequestDelay --;
			if( powerUpTestRequestDelay <= 0 )
				runAutomaticTest();
		}
	}
}

static ApuDetector detectorApu = new ApuDetector(0);


/**
 * One squib test light. It is on when its power source is on and the squib switch and test result
 * combine to true: earthed mode uses OR, non-earthed XOR. The light bit is written to Glob only on
 * a change and only by the server.
 */
static class SquibLight
{
	SquibLight(int glob, ElecAdapter source, boolean cgoBtl)
	{
		globIdx = glob;
		ea = source;
		isCargoBottle = cgoBtl;
	}

	/**
	 * Leaves isCargoBottle at its default true, so any armed cargo switch suppresses this light's
	 * test result.
	 */
	SquibLight(int glob, ElecAdapter source)
	{
		globIdx = glob;
		ea = source;
	}

	/**
	 * Replaces the power source that update reads.
	 */
	void configPowerSource(ElecAdapter source)
	{
		ea = source;
	}

	void update()
	{
		boolean on;
		if( !ea.isPowered )
		{
			on = false;
		}else if( isCargoBottle )
		{
			// For cargo lights a good test result counts only while no cargo extinguisher arming
			// switch is on.
			boolean testGood = bottleTestGood && !cargoLwrFireExtArmed && !cargoMainFireExtArmed;
			// Example: switch on and test good light the lamp when earthed (OR) but not when
			// non-earthed (XOR).
			if( earthed )
				on = seSw.val!=0 || testGood;
			else
				on = (seSw.val!=0) ^ testGood;
		}else
		{
			if( earthed )
				on = seSw.val!=0 || bottleTestGood;
			else
				on = (seSw.val!=0) ^ bottleTestGood;
		}
		// illuminated changes on every instance, clients included, but only the server writes the
		// 4 bit of the light word, keeping its other bits.
		if( illuminated != on )
		{
			int p = Glob.qh[globIdx].transfer(0,'r',0);
			if(on)
			{
				illuminated = true;
				if( Network.notClient() )
					Glob.qh[globIdx].transfer(p|4,'w',1);
			}else
			{
				illuminated = false;
				if( Network.notClient() )
					Glob.qh[globIdx].transfer(p&0x7ffffffb,'w',1);
			}
		}

	}

	/**
	 * Same rule as update for the combined main deck lights, but the power state is passed in
	 * because runAllegro switches their source with test switch 4.
	 */
	void updateCombiMnDk(boolean powered)
	{
		boolean on;
		if( !powered )
		{
			on = false;
		}else
		{
			boolean testGood = bottleTestGood && !cargoLwrFireExtArmed && !cargoMainFireExtArmed;
			if( earthed )
				on = seSw.val!=0 || testGood;
			else
				on = (seSw.val!=0) ^ testGood;
		}
		if( illuminated != on )
		{
			int p = Glob.qh[globIdx].transfer(0,'r',0);
			if(on)
			{
				illuminated = true;
				if( Network.notClient() )
					Glob.qh[globIdx].transfer(p|4,'w',1);
			}else
			{
				illuminated = false;
				if( Network.notClient() )
					Glob.qh[globIdx].transfer(p&0x7ffffffb,'w',1);
			}
		}
	}

	/**
	 * Handler for the light's own squib switch; the new state is applied at once through update.
	 */
	SwitchEvent seSw = new SwitchEvent()
	{
		void switching(int state)
		{
			val = state;
			SquibLight.this.update();
		}
	};

	boolean isCargoBottle = true;
	boolean illuminated;
	boolean bottleTestGood;
	/**
	 * Chooses OR (true) or XOR (false) in update; checkSquibTest12 and checkSquibTest34 set it by
	 * test switch position.
	 */
	boolean earthed = true;
	int globIdx;
	ElecAdapter ea;
}

/**
 * Engine squib lights: engines 1 and 3 share eaEngExt13a, 2 and 4 share eaEngExt24b; false marks
 * them as non-cargo lights.
 */
static SquibLight squibLightEng1 = new SquibLight( Glob.qSquibEng1 , eaEngExt13a, false );

static SquibLight squibLightEng2 = new SquibLight( Glob.qSquibEng2 , eaEngExt24b, false );

static SquibLight squibLightEng3 = new SquibLight( Glob.qSquibEng3 , eaEngExt13a, false );

static SquibLight squibLightEng4 = new SquibLight( Glob.qSquibEng4 , eaEngExt24b, false );

static SquibLight squibLightApu = new SquibLight( Glob.qSquibApu , eaApuExt, false );

/**
 * Lower cargo lights: A to C are powered by eaUniExtCgo1, D to F by eaUniExtCgo2.
 */
static SquibLight squibLightCgoA = new SquibLight( Glob.qSquibA , eaUniExtCgo1 );

static SquibLight squibLightCgoB = new SquibLight( Glob.qSquibB , eaUniExtCgo1 );

static SquibLight squibLightCgoC = new SquibLight( Glob.qSquibC , eaUniExtCgo1 );

static SquibLight squibLightCgoD = new SquibLight( Glob.qSquibD , eaUniExtCgo2 );

static SquibLight squibLightCgoE = new SquibLight( Glob.qSquibE , eaUniExtCgo2 );

static SquibLight squibLightCgoF = new SquibLight( Glob.qSquibF , eaUniExtCgo2 );

/**
 * Combined main deck lights; runAllegro refreshes them through updateCombiMnDk with its own power
 * choice, so these sources are used only when the squib switch handler calls update.
 */
static SquibLight squibLightCombiAH = new SquibLight( Glob.qSquibAH , eaCombiExtMnDkCgoMtrd1 );

static SquibLight squibLightCombiBJ = new SquibLight( Glob.qSquibBJ , eaCombiExtMnDkCgoMtrd1 );

static SquibLight squibLightCombiCK = new SquibLight( Glob.qSquibCK , eaCombiExtMnDkCgoMtrd2 );

static SquibLight squibLightCombiDL = new SquibLight( Glob.qSquibDL , eaCombiExtMnDkCgoMtrd2 );

static SquibLight squibLightCombiEM = new SquibLight( Glob.qSquibEM , eaCombiExtMnDkCgoMtrd2 );

static SquibLight squibLightCombiFN = new SquibLight( Glob.qSquibFN , eaCombiExtMnDkCgoMtrd2 );

static SquibLight squibLightCombiGP = new SquibLight( Glob.qSquibGP , eaCombiExtMnDkCgoMtrd2 );


/**
 * One extinguisher bottle with up to three squibs X, Y and Z. Firing a powered squib clears its
 * squibGood flag and sets squibUpd for replication; runModerato then adds Core.deltaModeratoAcc to
 * discharged each call until volume is reached, marks the bottle discharged, posts messages and,
 * for engine and APU bottles, starts ThreadE to put out the matching fire. Ids below 100 are
 * engine and APU bottles, ids above 100 cargo bottles.
 */
static class Bottle
{
	/**
	 * Single-engine or APU bottle: one adapter and one detector serve both slots; id 99 gets
	 * volume 25000.
	 */
	Bottle(int bottleId, ElecAdapter e, int gi, int ai, int si, Detector d)
	{
		id = bottleId;
		eaX = e;
		eaY = e;
		if( id==99 )
			volume = 25000;
		globLtIdx = gi;
		aMsg = ai;
		sMsg = si;
		detX = d;
		detY = d;
	}

	/**
	 * Bottle shared by two engines: squib X is powered by eX and Y by eY, and dx and dy are the
	 * detectors whose fires the slots put out.
	 */
	Bottle(int bottleId, ElecAdapter eX, ElecAdapter eY, int gi, int ai, int si, Detector dx, Detector dy)
	{
		id = bottleId;
		eaX = eX;
		eaY = eY;
		globLtIdx = gi;
		aMsg = ai;
		sMsg = si;
		detX = dx;
		detY = dy;
	}

	/**
	 * Used for the main deck bottles, which have one power source, no light and no detector;
	 * runModerato discharges them through squib X only.
	 */
	Bottle(int bottleId, ElecAdapter e, int ai, int si)
	{
		id = bottleId;
		eaX = e;
		eaY = e;
		aMsg = ai;
		sMsg = si;
	}

	/**
	 * Lower cargo bottle fired from two sides; id 101 gets volume 9000.
	 */
	Bottle(int bottleId, ElecAdapter eX, ElecAdapter eY, int ai, int si)
	{
		id = bottleId;
		eaX = eX;
		eaY = eY;
		aMsg = ai;
		sMsg = si;
		if( id==101 )
			volume = 9000;
	}

	/**
	 * Packs the squib states into one digit: 1 for X fired, 2 for Y, 4 for Z. Example: X and Z
	 * fired give the value 5.
	 */
	char sendGlob()
	{
		int bits = (squibGoodX ? 0x0 : 0x1)|(squibGoodY ? 0x0 : 0x2)|(squibGoodZ ? 0x0 : 0x4);
		return(Expression.getDigitChar(bits));
	}

	/**
	 * Same packing as sendGlob, written into the shared string at pos.
	 */
	void setGlob(int pos, StringBuilder s)
	{
		int bits = (squibGoodX ? 0x0 : 0x1)|(squibGoodY ? 0x0 : 0x2)|(squibGoodZ ? 0x0 : 0x4);
		s.setCharAt(pos,Expression.getDigitChar(bits));
	}

	/**
	 * Unpacks a digit written by setGlob. A nonzero digit restores the squib flags, and only while
	 * the loader is paused also sets the bottle fully discharged with its messages; otherwise
	 * discharge continues in runModerato. '0' resets squibs, discharge and messages.
	 */
	void readGlob(char c)
	{
		if( c!='0' )
		{
			int bits = Expression.getDigitInt(c);
			squibGoodX = (bits&0x1)==0;
			squibGoodY = (bits&0x2)==0;
			squibGoodZ = (bits&0x4)==0;
			if( Core.loaderPaused )
			{
				discharged = volume;
				isDischarged = true;
				// Ids below 100 post advisory and status together; cargo bottles post the status
				// and leave the advisory to checkCargoBottleAdvisories.
				if( id<100 )
					addEicasMsgs();
				else
					addEicasMsgsCargo();
			}
		}else
		{
			squibGoodX = true;
			squibGoodY = true;
			squibGoodZ = true;
			discharged = 0f;
			isDischarged = false;
			if( id<100 )
				delEicasMsgs();
			else
				delEicasMsgsCargo();
		}
	}

	/**
	 * Re-adds the messages of a discharged bottle; configEngOptions uses it for the bottle set
	 * that matches the engine model.
	 */
	void checkMsgAdd()
	{
		if(isDischarged)
			addEicasMsgs();
	}

	/**
	 * Per-bottle cargo advisory, used when no combined cargo advisory replaces it.
	 */
	void checkAdvisoryAddCargo()
	{
		if(isDischarged)
			EiuSystem.addAdvi(aMsg);
	}

	void delAdvisoryMsgs()
	{
		EiuSystem.delAdvi(aMsg);
	}

	/**
	 * Status at once, advisory on the next runModerato through requestBtlAdvisoryCheck.
	 */
	void addEicasMsgsCargo()
	{
		requestBtlAdvisoryCheck = true;
		EiuSystem.addStat(sMsg);
	}

	void delEicasMsgsCargo()
	{
		requestBtlAdvisoryCheck = true;
		EiuSystem.delStat(sMsg);
	}

	void addEicasMsgs()
	{
		EiuSystem.addAdvi(aMsg);
		EiuSystem.addStat(sMsg);
	}

	void delEicasMsgs()
	{
		EiuSystem.delAdvi(aMsg);
		EiuSystem.delStat(sMsg);
	}

	/**
	 * Fires squib X only when eaX is powered; an unpowered attempt changes nothing and has to be
	 * repeated.
	 */
	void fireSquibX()
	{
		if(eaX.isPowered)
		{
			squibGoodX = false;
			squibUpd = true;
		}
	}

	void fireSquibY()
	{
		if(eaY.isPowered)
		{
			squibGoodY = false;
			squibUpd = true;
		}
	}

	/**
	 * Squib Z has no adapter of its own; seSwCgoDisch checks eaCombiExtMnDkCgo before calling it.
	 */
	void fireSquibZ()
	{
		squibGoodZ = false;
		squibUpd = true;
	}

	/**
	 * Sets bit 1 of the bottle light word, keeping the other bits.
	 */
	void setLight(int idx)
	{
		Glob.qi[idx].transfer(Glob.qi[idx].transfer(0, 'r', 0)|1,'w', 1);
	}

	/**
	 * Delayed repair of a bottle-related fire condition: at least 9000 ms, then extRepair if
	 * finalThreadCompletionAllowed is still true.
	 */
	class ThreadE extends Thread
	{
		ThreadE(Malfunction.Condition cond)
		{
			mc = cond;
		}

		public void run()
		{
			finalThreadCompletionAllowed = true;
			try
			{
				sleep(9000 + (int)(Math.random()*3000)/Core.largoModeratoSimSpeed);
			}catch(InterruptedException ge)
			{
			}
			if( finalThreadCompletionAllowed )
				mc.extRepair();
		}

		Malfunction.Condition mc;
	}

	/**
	 * Discharge for a bottle driven by squib X. Example: volume 5000 and deltaModeratoAcc 100
	 * reach volume on the 50th call. Engine and APU bottles then set the light and messages and,
	 * for id 99 or a level-1 fire, start ThreadE; a level-2 fire is only lowered to 1. Ids above
	 * 100 take the cargo message path.
	 */
	void runModeratoSingle()
	{
		if( !squibGoodX && discharged<volume )
		{
			discharged += Core.deltaModeratoAcc;
			if( discharged>=volume )
			{
				isDischarged = true;
				if(id>100)
					addEicasMsgsCargo();
				else
				{
					setLight(globLtIdx);
					addEicasMsgs();
					if( id==99 || detX.seMfFireBtl.val==1 )
					{
						Thread t = new Thread(new ThreadE(detX.mfFireBt));
						t.setPriority(Thread.MIN_PRIORITY);
						t.start();
					}else if( detX.seMfFireBtl.val==2 )
						detX.seMfFireBtl.val = 1;
				}
			}
		}
	}

	/**
	 * Discharge of a wing bottle shared by two engines: either squib starts it, and once it is
	 * empty the fired squib decides which engine's fire is treated.
	 */
	void runModeratoDual()
	{
		if( (!squibGoodX || !squibGoodY) && discharged<volume )
		{
			discharged += Core.deltaModeratoAcc;
			if( discharged>=volume )
			{
				isDischarged = true;
				if(id>100)
					addEicasMsgsCargo();
				else
				{
					// slot 1 (ids 51, 61) maps X to detX and Y to detY; slot 2 (52, 62) maps Y to
					// detX and X to detY, matching the handles: engine 1 fires bottleLeftB Y and
					// engine 2 fires its X. With both squibs fired both engines are treated.
					int slot = id%10;
					if( (!squibGoodX && slot==1) || (!squibGoodY && slot==2) )
					{
						setLight(globLtIdx);
						addEicasMsgs();
						if( detX.seMfFireBtl.val==1 )
						{
							Thread t = new Thread(new ThreadE(detX.mfFireBt));
							t.setPriority(Thread.MIN_PRIORITY);
							t.start();
						}else if( detX.seMfFireBtl.val==2 )
							detX.seMfFireBtl.val = 1;
					}
					if( (!squibGoodY && slot==1) || (!squibGoodX && slot==2) )
					{
						setLight(globLtIdx);
						addEicasMsgs();
						
						if( detY.seMfFireBtl.val==1 )
						{
							Thread t = new Thread(new ThreadE(detY.mfFireBt));
							t.setPriority(Thread.MIN_PRIORITY);
							t.start();
						}else if( detY.seMfFireBtl.val==2 )
							detY.seMfFireBtl.val = 1;
					}
				}
			}
		}
	}

	/**
	 * Cargo bottles A to D: any of the three squibs starts discharge, and only the cargo messages
	 * follow.
	 */
	void runModeratoTriple()
	{
		if( (!squibGoodX || !squibGoodY || !squibGoodZ) && discharged<volume )
		{
			discharged += Core.deltaModeratoAcc;
			if( discharged>=volume )
			{
				isDischarged = true;
				addEicasMsgsCargo();
			}
		}
	}

	int id;
	/**
	 * Discharge length in units of Core.deltaModeratoAcc; 5000 unless a constructor sets 25000 or
	 * 9000.
	 */
	int volume = 5000;
	int globLtIdx;
	int aMsg;
	int sMsg;
	boolean isDischarged;
	/**
	 * Shared by all ThreadE instances of this bottle; each thread sets it true when it starts.
	 */
	boolean finalThreadCompletionAllowed;
	boolean squibGoodX = true;
	boolean squibGoodY = true;
	boolean squibGoodZ = true;
	/**
	 * Amount discharged so far, grown from 0 until it reaches volume; readGlob sets it to volume
	 * or 0 directly.
	 */
	float discharged;
	Detector detX;
	Detector detY;
	ElecAdapter eaX;
	ElecAdapter eaY = null;
}

/**
 * Per-engine bottles used when engineModel is 2: the a bottle of each engine is on the 13a or 24a
 * adapter, the b bottle on 13b or 24b.
 */
static Bottle bottleRbEng1a = new Bottle( 11, eaEngExt13a, Glob.qiLtEng1BtlA, EiuSystem.messages.aBtlLowEng1A, EiuSystem.messages.sBtlLowEng1A, detector1 );

static Bottle bottleRbEng1b = new Bottle( 12, eaEngExt13b, Glob.qiLtEng1BtlB, EiuSystem.messages.aBtlLowEng1B, EiuSystem.messages.sBtlLowEng1B, detector1 );

static Bottle bottleRbEng2a = new Bottle( 21, eaEngExt24a, Glob.qiLtEng2BtlA, EiuSystem.messages.aBtlLowEng2A, EiuSystem.messages.sBtlLowEng2A, detector2 );

static Bottle bottleRbEng2b = new Bottle( 22, eaEngExt24b, Glob.qiLtEng2BtlB, EiuSystem.messages.aBtlLowEng2B, EiuSystem.messages.sBtlLowEng2B, detector2 );

static Bottle bottleRbEng3a = new Bottle( 31, eaEngExt13a, Glob.qiLtEng3BtlA, EiuSystem.messages.aBtlLowEng3A, EiuSystem.messages.sBtlLowEng3A, detector3 );

static Bottle bottleRbEng3b = new Bottle( 32, eaEngExt13b, Glob.qiLtEng3BtlB, EiuSystem.messages.aBtlLowEng3B, EiuSystem.messages.sBtlLowEng3B, detector3 );

static Bottle bottleRbEng4a = new Bottle( 41, eaEngExt24a, Glob.qiLtEng4BtlA, EiuSystem.messages.aBtlLowEng4A, EiuSystem.messages.sBtlLowEng4A, detector4 );

static Bottle bottleRbEng4b = new Bottle( 42, eaEngExt24b, Glob.qiLtEng4BtlB, EiuSystem.messages.aBtlLowEng4B, EiuSystem.messages.sBtlLowEng4B, detector4 );

/**
 * Wing bottles used for other engine models, each shared by two engines; bottleLeftA, for example,
 * serves engine 1 through eaEngExt13a (X) and engine 2 through eaEngExt24a (Y).
 */
static Bottle bottleLeftA = new Bottle( 51, eaEngExt13a, eaEngExt24a, Glob.qiLtWingLBtlA, EiuSystem.messages.aBtlLoLEngA, EiuSystem.messages.sBtlLowLEngA, detector1, detector2 );

static Bottle bottleLeftB = new Bottle( 52, eaEngExt24b, eaEngExt13b, Glob.qiLtWingLBtlB, EiuSystem.messages.aBtlLoLEngB, EiuSystem.messages.sBtlLowLEngB, detector1, detector2 );

static Bottle bottleRightA = new Bottle( 61, eaEngExt13a, eaEngExt24a, Glob.qiLtWingRBtlA, EiuSystem.messages.aBtlLoREngA, EiuSystem.messages.sBtlLowREngA, detector3, detector4 );

static Bottle bottleRightB = new Bottle( 62, eaEngExt24b, eaEngExt13b, Glob.qiLtWingRBtlB, EiuSystem.messages.aBtlLoREngB, EiuSystem.messages.sBtlLowREngB, detector3, detector4 );

static Bottle bottleApu = new Bottle( 99, eaApuExt, Glob.qiLtApuBtl, EiuSystem.messages.aBottleLowApu, EiuSystem.messages.sBottleLowApu, detectorApu );

/**
 * Lower cargo bottles A to F: squib X on eaUniExtCgo1 (forward), Y on eaUniExtCgo2 (aft); A to D
 * also carry the main deck squib Z.
 */
static Bottle bottleCargoA = new Bottle( 101, eaUniExtCgo1, eaUniExtCgo2, EiuSystem.messages.aBtlLowCgoA, EiuSystem.messages.sBtlLowCargoA );

static Bottle bottleCargoB = new Bottle( 102, eaUniExtCgo1, eaUniExtCgo2, EiuSystem.messages.aBtlLowCgoB, EiuSystem.messages.sBtlLowCargoB );

static Bottle bottleCargoC = new Bottle( 103, eaUniExtCgo1, eaUniExtCgo2, EiuSystem.messages.aBtlLowCgoC, EiuSystem.messages.sBtlLowCargoC );

static Bottle bottleCargoD = new Bottle( 104, eaUniExtCgo1, eaUniExtCgo2, EiuSystem.messages.aBtlLowCgoD, EiuSystem.messages.sBtlLowCargoD );

static Bottle bottleCargoE = new Bottle( 105, eaUniExtCgo1, eaUniExtCgo2, EiuSystem.messages.aBtlLowCgoE, EiuSystem.messages.sBtlLowCargoE );

static Bottle bottleCargoF = new Bottle( 106, eaUniExtCgo1, eaUniExtCgo2, EiuSystem.messages.aBtlLowCgoF, EiuSystem.messages.sBtlLowCargoF );

/**
 * Main deck bottles for variant 0. E and F reuse the message indices of bottleCargoE and F, and
 * checkCargoBottleAdvisories reads cargo E and F only for variants 1 and above 2, so each index
 * has one user per variant.
 */
static Bottle bottleMnDkE = new Bottle( 201, eaCombiExtMnDkCgoMtrd1, EiuSystem.messages.aBtlLowCgoE, EiuSystem.messages.sBtlLowCargoE );

static Bottle bottleMnDkF = new Bottle( 202, eaCombiExtMnDkCgoMtrd1, EiuSystem.messages.aBtlLowCgoF, EiuSystem.messages.sBtlLowCargoF );

static Bottle bottleMnDkG = new Bottle( 203, eaCombiExtMnDkCgoMtrd1, EiuSystem.messages.aBtlLowCgoG, EiuSystem.messages.sBtlLowCargoG );

static Bottle bottleMnDkH = new Bottle( 204, eaCombiExtMnDkCgoMtrd1, EiuSystem.messages.aBtlLowCgoH, EiuSystem.messages.sBtlLowCargoH );

static Bottle bottleMnDkJ = new Bottle( 205, eaCombiExtMnDkCgoMtrd2, EiuSystem.messages.aBtlLowCgoJ, EiuSystem.messages.sBtlLowCargoJ );

static Bottle bottleMnDkK = new Bottle( 206, eaCombiExtMnDkCgoMtrd2, EiuSystem.messages.aBtlLowCgoK, EiuSystem.messages.sBtlLowCargoK );

static Bottle bottleMnDkL = new Bottle( 207, eaCombiExtMnDkCgoMtrd2, EiuSystem.messages.aBtlLowCgoL, EiuSystem.messages.sBtlLowCargoL );

static Bottle bottleMnDkM = new Bottle( 208, eaCombiExtMnDkCgoMtrd2, EiuSystem.messages.aBtlLowCgoM, EiuSystem.messages.sBtlLowCargoM );

static Bottle bottleMnDkN = new Bottle( 209, eaCombiExtMnDkCgoMtrd2, EiuSystem.messages.aBtlLowCgoN, EiuSystem.messages.sBtlLowCargoN );

static Bottle bottleMnDkP = new Bottle( 210, eaCombiExtMnDkCgoMtrd2, EiuSystem.messages.aBtlLowCgoP, EiuSystem.messages.sBtlLowCargoP );

/**
 * Engine 1 fire handle. Bit 0x80 fires the first bottle only when seMfBottleSquib1 is 0, bit 0x400
 * the second; with both bits set only 0x80 is handled. Engine model 2 uses bottles 1a and 1b,
 * others bottleLeftA X and bottleLeftB Y; checkSquibTest12 then refreshes the squib test lights.
 */
static SwitchEvent seFireHandleEng1 = new SwitchEvent()
{
	void switching(int state)
	{
		val = state;
		if( seMfBottleSquib1.val==2 )
			return;
		if( Option.engineModel==2 )
		{
			if( (val&0x80)!=0 )
			{
				if( seMfBottleSquib1.val==0 )
				{
					bottleRbEng1a.fireSquibX();
					checkSquibTest12();
				}
			}else if( (val&0x400)!=0 )
			{
				bottleRbEng1b.fireSquibX();
				checkSquibTest12();
			}
		}else
		{
			if( (val&0x80)!=0 )
			{
				if( seMfBottleSquib1.val==0 )
				{
					bottleLeftA.fireSquibX();
					checkSquibTest12();
				}
			}else if( (val&0x400)!=0 )
			{
				bottleLeftB.fireSquibY();
				checkSquibTest12();
			}
		}
	}
};

/**
 * Engine 2 handle: 0x80 fires bottle 2b or bottleLeftB X; 0x400 fires 2a or bottleLeftA Y and is
 * the one blocked by a level-1 squib malfunction.
 */
static SwitchEvent seFireHandleEng2 = new SwitchEvent()
{
	void switching(int state)
	{
		val = state;
		if( seMfBottleSquib2.val==2 )
			return;
		if( Option.engineModel==2 )
		{
			if( (val&0x80)!=0 )
			{
				bottleRbEng2b.fireSquibX();
				checkSquibTest12();
			}else if( (val&0x400)!=0 )
			{
				if( seMfBottleSquib2.val==0 )
				{
					bottleRbEng2a.fireSquibX();
					checkSquibTest12();
				}
			}
		}else
		{
			if( (val&0x80)!=0 )
			{
				bottleLeftB.fireSquibX();
				checkSquibTest12();
			}else if( (val&0x400)!=0 )
			{
				if( seMfBottleSquib2.val==0 )
				{
					bottleLeftA.fireSquibY();
					checkSquibTest12();
				}
			}
		}
	}
};

/**
 * Engine 3 handle, mirroring engine 1 with bottles 3a and 3b or the right wing bottles.
 */
static SwitchEvent seFireHandleEng3 = new SwitchEvent()
{
	void switching(int state)
	{
		val = state;
		if( seMfBottleSquib3.val==2 )
			return;
		if( Option.engineModel==2 )
		{
			if( (val&0x80)!=0 )
			{
				if( seMfBottleSquib3.val==0 )
				{
					bottleRbEng3a.fireSquibX();
					checkSquibTest12();
				}
			}else if( (val&0x400)!=0 )
			{
				bottleRbEng3b.fireSquibX();
				checkSquibTest12();
			}
		}else
		{
			if( (val&0x80)!=0 )
			{
				if( seMfBottleSquib3.val==0 )
				{
					bottleRightA.fireSquibX();
					checkSquibTest12();
				}
			}else if( (val&0x400)!=0 )
			{
				bottleRightB.fireSquibY();
				checkSquibTest12();
			}
		}
	}
};

/**
 * Engine 4 handle, mirroring engine 2 with bottles 4b and 4a or the right wing bottles.
 */
static SwitchEvent seFireHandleEng4 = new SwitchEvent()
{
	void switching(int state)
	{
		val = state;
		if( seMfBottleSquib4.val==2 )
			return;
		if( Option.engineModel==2 )
		{
			if( (val&0x80)!=0 )
			{
				bottleRbEng4b.fireSquibX();
				checkSquibTest12();
			}else if( (val&0x400)!=0 )
			{
				if( seMfBottleSquib4.val==0 )
				{
					bottleRbEng4a.fireSquibX();
					checkSquibTest12();
				}
			}
		}else
		{
			if( (val&0x80)!=0 )
			{
				bottleRightB.fireSquibX();
				checkSquibTest12();
			}else if( (val&0x400)!=0 )
			{
				if( seMfBottleSquib4.val==0 )
				{
					bottleRightA.fireSquibY();
					checkSquibTest12();
				}
			}
		}
	}
};

/**
 * APU handle: either bit fires the APU squib, with no squib malfunction check; the server then
 * refreshes the lock bit, which reads bit 1 of this value.
 */
static SwitchEvent seFireHandleApu = new SwitchEvent()
{
	void switching(int state)
	{
		val = state;
		if((val&0x480)!=0)
		{
			bottleApu.fireSquibX();
			checkSquibTest12();
		}
		if(Network.notClient())
			detectorApu.checkLockAndLights();
	}
};

/**
 * Recomputes the cargo arming flags, notifies BleedAir and refreshes both squib test groups, since
 * the flags gate the cargo light test result.
 */
static void setCargoFireExtArmedFlags()
{
	// three arming switches: fwd and aft lower cargo, main deck
	cargoLwrFireExtArmed = seSwArmAft.val != 0 || seSwArmFwd.val != 0;
	cargoMainFireExtArmed = seSwArmMnDk.val != 0;
	BleedAir.powerEvent();
	checkSquibTest12();
	checkSquibTest34();
}

/**
 * Arming switches; each records its position and recomputes the flags.
 */
static SwitchEvent seSwArmFwd = new SwitchEvent()
{
	void switching(int state)
	{
		val = state;
		setCargoFireExtArmedFlags();
	}
};

static SwitchEvent seSwArmAft = new SwitchEvent()
{
	void switching(int state)
	{
		val = state;
		setCargoFireExtArmedFlags();
	}
};

static SwitchEvent seSwArmMnDk = new SwitchEvent()
{
	void switching(int state)
	{
		val = state;
		setCargoFireExtArmedFlags();
	}
};

/**
 * Cargo discharge switch. For each armed area with extinguisher power it fires that area's squibs,
 * may start a fire-out timer and, if no goal was set before this call, marks the area as goal and
 * sets cdDelay in seconds until runModerato fires bottles C to F or the main deck bottles.
 * allGoalsReset is read once, so with several areas armed each later branch overwrites cdDelay:
 * forward and aft armed in the air give 1800.
 */
static SwitchEvent seSwCgoDisch = new SwitchEvent()
{
	void switching(int state)
	{
		boolean allGoalsReset = !cdBtlGoalFwd && !cdBtlGoalAft && !cdBtlGoalMnDk;
		if(seSwArmMnDk.val!=0)
		{
			// Variant 0 fires squib Z of cargo bottles A to D; other cargo variants set bit 128
			// and the bleed air bit 512 instead.
			if( Option.variant==0 )
			{
				if(eaCombiExtMnDkCgo.isPowered)
				{
					if(allGoalsReset)
					{
						cdBtlGoalMnDk = true;
						// 5 seconds on the ground, 480 in the air; airGroundRelay cuts a longer
						// remaining delay to 1 on the ground.
						cdDelay = Pseu.pseuGround ? 5f : 480f;
					}
					bottleCargoA.fireSquibZ();
					bottleCargoB.fireSquibZ();
					bottleCargoC.fireSquibZ();
					bottleCargoD.fireSquibZ();
					// Fire-out timers start only while bottle A is below 4000 of discharge, so a
					// late repeat press does not restart them; level 2 takes 21 against 7 for
					// level 1.
					if(bottleCargoA.discharged<4000f)
					{
						if(seMfFireMnDkCgo.val==2)
							cgoFireOutTimerMn = 21f;
						else if(seMfFireMnDkCgo.val==1)
							cgoFireOutTimerMn = 7f;
					}
					squibUpd = true;
				}
			}else if( !Option.hasNoCargo() )
			{
				if( eaDepress.isPowered )
				{
					if( seMfFireMnDkCgo.val==2 )
						cgoFireOutTimerMn = 21f;
					else if( seMfFireMnDkCgo.val==1 )
						cgoFireOutTimerMn = 7f;
					if( Network.notClient() )
						Glob.qh[Glob.qFireCargoDisch].transfer(Glob.qh[Glob.qFireCargoDisch].transfer(0,'r',0)|128,'w',1);
					BleedAir.sendGlobBits(true,512);
					squibUpd = true;
				}
			}
		}else
			BleedAir.sendGlobBits(false,512);
		// Forward: squib X of bottles A and B, delay 1800 in the air.
		if(seSwArmFwd.val!=0 && eaUniExtCgo1.isPowered)
		{
			if(allGoalsReset)
			{
				cdBtlGoalFwd = true;
				cdDelay = Pseu.pseuGround ? 5f : 1800f;
			}
			bottleCargoA.fireSquibX();
			bottleCargoB.fireSquibX();
			if(bottleCargoA.discharged<4000f)
			{
				if(seMfFireLwrDkCgoFwd.val==2)
					cgoFireOutTimerLwrFwd = 20f;
				else if(seMfFireLwrDkCgoFwd.val==1)
					cgoFireOutTimerLwrFwd = 6f;
			}
			squibUpd = true;
		}
		// Aft: squib Y of bottles A and B, fire-out time 22 for level 2 and 5 for level 1.
		if(seSwArmAft.val!=0 && eaUniExtCgo2.isPowered)
		{
			if(allGoalsReset)
			{
				cdBtlGoalAft = true;
				cdDelay = Pseu.pseuGround ? 5f : 1800f;
			}
			bottleCargoA.fireSquibY();
			bottleCargoB.fireSquibY();
			if(bottleCargoA.discharged<4000f)
			{
				if(seMfFireLwrDkCgoAft.val==2)
					cgoFireOutTimerLwrAft = 22f;
				else if(seMfFireLwrDkCgoAft.val==1)
					cgoFireOutTimerLwrAft = 5f;
			}
			squibUpd = true;
		}
		checkSquibTest12();
		checkSquibTest34();
	}
};

/**
 * Test switches 1 and 2 drive the engine, APU and (variants 0 and 2) cargo A to D lights; switches
 * 3 and 4 drive the other cargo and combined lights.
 */
static SwitchEvent seSwTest1 = new SwitchEvent()
{
	void switching(int state)
	{
		val = state;
		checkSquibTest12();
	}
};

static SwitchEvent seSwTest2 = new SwitchEvent()
{
	void switching(int state)
	{
		val = state;
		checkSquibTest12();
	}
};

static SwitchEvent seSwTest3 = new SwitchEvent()
{
	void switching(int state)
	{
		val = state;
		checkSquibTest34();
	}
};

static SwitchEvent seSwTest4 = new SwitchEvent()
{
	void switching(int state)
	{
		val = state;
		checkSquibTest34();
	}
};


/**
 * Request flag consumed by runAllegro, which then runs update on every squib light.
 */
static boolean squibLightPowerEvent;

/**
 * Set only on the server by requestFireDetCheck; runAllegro then runs checkFireDetEngApuWw.
 */
static boolean requestDetectionCheck;
/**
 * True while wheel well detector power is off; feeds the fire overheat system status message.
 */
static boolean wheelDetFail;
/**
 * Collects failures of the fire test steps; read when testTimer reaches 0.
 */
static boolean fireOvhtTestFail;
static boolean rb211TurbTestFail;
/**
 * Wheel well red light state, set on a new wheel well fire and cleared when the level drops or
 * detector power is lost.
 */
static boolean redLightRequestedWw;

/**
 * Set in runLargo from duct C pressure above 7; while false, cargo fire detection is disabled and
 * checkVacuum may show the detector air messages.
 */
static boolean vacuumGood = true;

/**
 * Set by any new fire during one checkFireDetEngApuWw pass; at the end it rings the bell,
 * otherwise the bell may be reset.
 */
static boolean firstTimeBell;

/**
 * Fire test timer: -99999 idle, 9000 at start, counted down in runModerato to 0, where it stays
 * until the switch is released; the Ex fields hold the previous value for threshold crossing
 * tests.
 */
static float testTimer;
static float testTimerEx;
/**
 * Turbine test timer with the same idle value -99999, started at 7000.
 */
static float rb211testTimer;
static float rb211testTimerEx;
/**
 * Valve test timer: 0 idle, -7000 up to -1 while arming, -1 ready, and from 75000 down while
 * running.
 */
static float freighterValveTestTimer;
static float freighterValveTestTimerEx;

/**
 * Cargo fire-out timers: when positive, runLargo counts them down by Core.simSpeed and repairs the
 * area's fire malfunction at zero.
 */
static float cgoFireOutTimerLwrFwd;
static float cgoFireOutTimerLwrAft;
static float cgoFireOutTimerMn;

/**
 * Delayed shot goals, set by seSwCgoDisch and replicated as chars 29 to 31 of the squib string.
 */
static boolean cdBtlGoalFwd;
static boolean cdBtlGoalAft;
static boolean cdBtlGoalMnDk;

static boolean squibUpd;
/**
 * Delayed shot timer in seconds: positive counts down to the shot, then -1 down to -11700 while
 * matching fires are repaired, then 0 for idle.
 */
static float cdDelay;
/**
 * Set by cargo bottle message changes and readGlob; runModerato then recomputes the cargo
 * advisories.
 */
static boolean requestBtlAdvisoryCheck;

/**
 * Set by setCargoFireExtArmedFlags; while either is true, cargo squib lights show no test result.
 */
static boolean cargoMainFireExtArmed;
static boolean cargoLwrFireExtArmed;


/**
 * Attaches the handler that eaCombiExtMnDkCgo was created without.
 */
static void init()
{
	eaCombiExtMnDkCgo.setUpdater(seCombiExtMnDkCgo);
}

/**
 * Puts both fire tests into their idle state, re-derives detector flags, rebuilds bottle state
 * from the replicated squib string and applies the main deck arming switch from its Glob word.
 */
static void situLoadInit()
{
	testTimer = -99999f;
	rb211testTimer = -99999f;
	freighterValveTestTimer = 0f;
	freighterValveTestTimerEx = freighterValveTestTimer;
	detector1.situLoadInit();
	detector2.situLoadInit();
	detector3.situLoadInit();
	detector4.situLoadInit();
	detectorApu.situLoadInit();
	readGlob();
	// The result is discarded; runModerato calls the same method to decide whether to run readGlob
	// again.
	Glob.qs[Glob.qsSquibs].isUpdated();
	seSwArmMnDk.switching(Glob.qh[Glob.qFireArmMain].transfer(0,'r',0)&1);	// server and client
}

/**
 * Publishes the squib string with net mode 0.
 */
static void updateSituStartVarsSemi()
{
	sendGlob(0);
}


/**
 * Layout: chars 0 to 28 hold one digit per bottle in sendGlob order, 29 to 31 the goal letters
 * (upper case when set), and from 32 the integer part of cdDelay.
 */
static StringBuilder sb = new StringBuilder("00000000000000000000000000000mfa0");

/**
 * synchronized because all callers share sb; the order of setGlob calls defines the positions
 * readGlob reads back.
 */
static synchronized void sendGlob(int netMode)
{
	bottleRbEng1a.setGlob(0,sb);
	bottleRbEng1b.setGlob(1,sb);
	bottleRbEng2a.setGlob(2,sb);
	bottleRbEng2b.setGlob(3,sb);
	bottleRbEng3a.setGlob(4,sb);
	bottleRbEng3b.setGlob(5,sb);
	bottleRbEng4a.setGlob(6,sb);
	bottleRbEng4b.setGlob(7,sb);

	bottleLeftA.setGlob(8,sb);
	bottleLeftB.setGlob(9,sb);
	bottleRightA.setGlob(10,sb);
	bottleRightB.setGlob(11,sb);

	bottleApu.setGlob(12,sb);

	bottleCargoA.setGlob(13,sb);
	bottleCargoB.setGlob(14,sb);
	bottleCargoC.setGlob(15,sb);
	bottleCargoD.setGlob(16,sb);
	bottleCargoE.setGlob(17,sb);
	bottleCargoF.setGlob(18,sb);

	bottleMnDkE.setGlob(19,sb);
	bottleMnDkF.setGlob(20,sb);
	bottleMnDkG.setGlob(21,sb);
	bottleMnDkH.setGlob(22,sb);
	bottleMnDkJ.setGlob(23,sb);
	bottleMnDkK.setGlob(24,sb);
	bottleMnDkL.setGlob(25,sb);
	bottleMnDkM.setGlob(26,sb);
	bottleMnDkN.setGlob(27,sb);
	bottleMnDkP.setGlob(28,sb);

	sb.setCharAt(29,cdBtlGoalMnDk ? 'M' : 'm');
	sb.setCharAt(30,cdBtlGoalFwd ? 'F' : 'f');
	sb.setCharAt(31,cdBtlGoalAft ? 'A' : 'a');
	
	// Drops the old delay text and appends the new one. Example: cdDelay 479.6 gives "479", -1
	// gives "-1".
	sb.delete(32,sb.length()).append((int)cdDelay);
	Glob.qs[Glob.qsSquibs].transfer(sb.toString(),'w',netMode);
}

/**
 * Inverse of sendGlob. On a number or index error it prints the trace and writes the default
 * string, which decodes to all squibs intact and no goals.
 */
static void readGlob()
{
	String s = Glob.qs[Glob.qsSquibs].transfer(null,'r',0).toString();
	try
	{
		bottleRbEng1a.readGlob(s.charAt(0));
		bottleRbEng1b.readGlob(s.charAt(1));
		bottleRbEng2a.readGlob(s.charAt(2));
		bottleRbEng2b.readGlob(s.charAt(3));
		bottleRbEng3a.readGlob(s.charAt(4));
		bottleRbEng3b.readGlob(s.charAt(5));
		bottleRbEng4a.readGlob(s.charAt(6));
		bottleRbEng4b.readGlob(s.charAt(7));
	
		bottleLeftA.readGlob(s.charAt(8));
		bottleLeftB.readGlob(s.charAt(9));
		bottleRightA.readGlob(s.charAt(10));
		bottleRightB.readGlob(s.charAt(11));

		bottleApu.readGlob(s.charAt(12));

		bottleCargoA.readGlob(s.charAt(13));
		bottleCargoB.readGlob(s.charAt(14));
		bottleCargoC.readGlob(s.charAt(15));
		bottleCargoD.readGlob(s.charAt(16));
		bottleCargoE.readGlob(s.charAt(17));
		bottleCargoF.readGlob(s.charAt(18));

		bottleMnDkE.readGlob(s.charAt(19));
		bottleMnDkF.readGlob(s.charAt(20));
		bottleMnDkG.readGlob(s.charAt(21));
		bottleMnDkH.readGlob(s.charAt(22));
		bottleMnDkJ.readGlob(s.charAt(23));
		bottleMnDkK.readGlob(s.charAt(24));
		bottleMnDkL.readGlob(s.charAt(25));
		bottleMnDkM.readGlob(s.charAt(26));
		bottleMnDkN.readGlob(s.charAt(27));
		bottleMnDkP.readGlob(s.charAt(28));

		cdBtlGoalMnDk = s.charAt(29)=='M';
		cdBtlGoalFwd = s.charAt(30)=='F';
		cdBtlGoalAft = s.charAt(31)=='A';
		int delay = Integer.parseInt(s.substring(32));
		// Clamps the delay to the range -11700 to 20000; example: 30000 becomes 20000.
		cdDelay = delay < -11700 ? -11700f : delay > 20000 ? 20000f : delay;

		checkSquibTest12();
		// Variant 2 skips the 3/4 test group.
		if( Option.variant!=2 )
			checkSquibTest34();

		requestBtlAdvisoryCheck = true;
		return;
	}catch(NumberFormatException nex)
	{
		nex.printStackTrace();
	}catch(StringIndexOutOfBoundsException e)
	{
		e.printStackTrace();
	}

	// something went wrong
	Glob.qs[Glob.qsSquibs].transfer("00000000000000000000000000000mfa0",'w',1);
}

/**
 * Applies a change of aircraft variant. The server repairs a main deck fire when there is no
 * cargo, otherwise clears the main deck arming word; non-freighters lose the valve test and the
 * main deck messages of zones 7 to 16 and are disarmed; variants other than 0 lose zones 1 to 6.
 * Vacuum, detection and both squib test groups are then re-evaluated.
 */
static void configVariant()
{
	if( Network.notClient() )
	{
		if( Option.hasNoCargo() )
			Malfunction.fireMnDk.extRepair();
		else
			Glob.qh[Glob.qFireArmMain].transfer(0,'w',Network.xferType());
	}
	if( !Option.isFreighter() )	// no use for freighter valve test
	{
		freighterValveTestTimer = 0f;	// cancel valve test in progress
		if(Network.notClient())
		{
			EiuSystem.delWarn(EiuSystem.messages.wVlvTstInProg);
			EiuSystem.delWarn(EiuSystem.messages.wValveTestPass);
			EiuSystem.delStat(EiuSystem.messages.sMnDkCgo7LpA);
			EiuSystem.delStat(EiuSystem.messages.sMnDkCgo8LpA);
			EiuSystem.delStat(EiuSystem.messages.sMnDkCgo9LpA);
			EiuSystem.delStat(EiuSystem.messages.sMnDkCgo10LpA);
			EiuSystem.delStat(EiuSystem.messages.sMnDkCgo11LpA);
			EiuSystem.delStat(EiuSystem.messages.sMnDkCgo12LpA);
			EiuSystem.delStat(EiuSystem.messages.sMnDkCgo13LpA);
			EiuSystem.delStat(EiuSystem.messages.sMnDkCgo14LpA);
			EiuSystem.delStat(EiuSystem.messages.sMnDkCgo15LpA);
			EiuSystem.delStat(EiuSystem.messages.sMnDkCgo16LpA);
			EiuSystem.delStat(EiuSystem.messages.sMnDkCgo7LpB);
			EiuSystem.delStat(EiuSystem.messages.sMnDkCgo8LpB);
			EiuSystem.delStat(EiuSystem.messages.sMnDkCgo9LpB);
			EiuSystem.delStat(EiuSystem.messages.sMnDkCgo10LpB);
			EiuSystem.delStat(EiuSystem.messages.sMnDkCgo11LpB);
			EiuSystem.delStat(EiuSystem.messages.sMnDkCgo12LpB);
			EiuSystem.delStat(EiuSystem.messages.sMnDkCgo13LpB);
			EiuSystem.delStat(EiuSystem.messages.sMnDkCgo14LpB);
			EiuSystem.delStat(EiuSystem.messages.sMnDkCgo15LpB);
			EiuSystem.delStat(EiuSystem.messages.sMnDkCgo16LpB);
			EiuSystem.delStat(EiuSystem.messages.sCgoDet7MnDk);
			EiuSystem.delStat(EiuSystem.messages.sCgoDet8MnDk);
			EiuSystem.delStat(EiuSystem.messages.sCgoDet9MnDk);
			EiuSystem.delStat(EiuSystem.messages.sCgoDet10MnDk);
			EiuSystem.delStat(EiuSystem.messages.sCgoDet11MnDk);
			EiuSystem.delStat(EiuSystem.messages.sCgoDet12MnDk);
			EiuSystem.delStat(EiuSystem.messages.sCgoDet13MnDk);
			EiuSystem.delStat(EiuSystem.messages.sCgoDet14MnDk);
			EiuSystem.delStat(EiuSystem.messages.sCgoDet15MnDk);
			EiuSystem.delStat(EiuSystem.messages.sCgoDet16MnDk);
			BleedAir.sendGlobBits(false,512);
		}
		// disarm the main deck switch
		seSwArmMnDk.switching(0);
	}
	if( Option.variant!=0 )
	{
		EiuSystem.delStat(EiuSystem.messages.sMnDkCgo1LpA);
		EiuSystem.delStat(EiuSystem.messages.sMnDkCgo2LpA);
		EiuSystem.delStat(EiuSystem.messages.sMnDkCgo3LpA);
		EiuSystem.delStat(EiuSystem.messages.sMnDkCgo4LpA);
		EiuSystem.delStat(EiuSystem.messages.sMnDkCgo5LpA);
		EiuSystem.delStat(EiuSystem.messages.sMnDkCgo6LpA);
		EiuSystem.delStat(EiuSystem.messages.sMnDkCgo1LpB);
		EiuSystem.delStat(EiuSystem.messages.sMnDkCgo2LpB);
		EiuSystem.delStat(EiuSystem.messages.sMnDkCgo3LpB);
		EiuSystem.delStat(EiuSystem.messages.sMnDkCgo4LpB);
		EiuSystem.delStat(EiuSystem.messages.sMnDkCgo5LpB);
		EiuSystem.delStat(EiuSystem.messages.sMnDkCgo6LpB);
		EiuSystem.delStat(EiuSystem.messages.sCgoDet1MnDk);
		EiuSystem.delStat(EiuSystem.messages.sCgoDet2MnDk);
		EiuSystem.delStat(EiuSystem.messages.sCgoDet3MnDk);
		EiuSystem.delStat(EiuSystem.messages.sCgoDet4MnDk);
		EiuSystem.delStat(EiuSystem.messages.sCgoDet5MnDk);
		EiuSystem.delStat(EiuSystem.messages.sCgoDet6MnDk);
	}
	checkVacuum();
	requestFireDetCheck();
	checkSquibTest12();
	checkSquibTest34();
}

/**
 * Applies the engine model: model 2 uses the per-engine bottles and turbine messages, others the
 * wing bottles; the unused set's messages are deleted and the used set's re-added when already
 * discharged.
 */
static void configEngOptions()
{
	if( Option.engineModel != 2 )
	{
		detector1.deleteRb211TurbOvhtLpMsgs();
		detector2.deleteRb211TurbOvhtLpMsgs();
		detector3.deleteRb211TurbOvhtLpMsgs();
		detector4.deleteRb211TurbOvhtLpMsgs();

		bottleRbEng1a.delEicasMsgs();
		bottleRbEng1b.delEicasMsgs();
		bottleRbEng2a.delEicasMsgs();
		bottleRbEng2b.delEicasMsgs();
		bottleRbEng3a.delEicasMsgs();
		bottleRbEng3b.delEicasMsgs();
		bottleRbEng4a.delEicasMsgs();
		bottleRbEng4b.delEicasMsgs();

		bottleLeftA.checkMsgAdd();
		bottleLeftB.checkMsgAdd();
		bottleRightA.checkMsgAdd();
		bottleRightB.checkMsgAdd();
	}else
	{
		bottleLeftA.delEicasMsgs();
		bottleLeftB.delEicasMsgs();
		bottleRightA.delEicasMsgs();
		bottleRightB.delEicasMsgs();

		bottleRbEng1a.checkMsgAdd();
		bottleRbEng1b.checkMsgAdd();
		bottleRbEng2a.checkMsgAdd();
		bottleRbEng2b.checkMsgAdd();
		bottleRbEng3a.checkMsgAdd();
		bottleRbEng3b.checkMsgAdd();
		bottleRbEng4a.checkMsgAdd();
		bottleRbEng4b.checkMsgAdd();
	}
	requestFireDetCheck();
}

/**
 * Sets or clears bit 256 of qFireCargoDisch by whether any bottle valid for the variant has
 * discharged, then shows either one combined advisory or each bottle's own.
 */
static void checkCargoBottleAdvisories()
{
	// Variant 0 counts main deck bottles E to P, variants 1 and above 2 count cargo bottles E and
	// F, and variant 2 only A to D.
	boolean anyDisch = bottleCargoA.isDischarged || bottleCargoB.isDischarged || bottleCargoC.isDischarged ||
			bottleCargoD.isDischarged ||
			Option.variant==0 && (bottleMnDkE.isDischarged||bottleMnDkF.isDischarged||bottleMnDkG.isDischarged||bottleMnDkH.isDischarged||
			bottleMnDkJ.isDischarged ||bottleMnDkK.isDischarged ||bottleMnDkL.isDischarged ||bottleMnDkM.isDischarged ||
			bottleMnDkN.isDischarged ||bottleMnDkP.isDischarged) ||
			(Option.variant==1 || Option.variant>2) && (bottleCargoE.isDischarged||bottleCargoF.isDischarged);
	if(anyDisch)
		Glob.qh[Glob.qFireCargoDisch].transfer(Glob.qh[Glob.qFireCargoDisch].transfer(0,'r',0)|256,'w',1);
	else
		Glob.qh[Glob.qFireCargoDisch].transfer(Glob.qh[Glob.qFireCargoDisch].transfer(0,'r',0)&0x7ffffeff,'w',1);
	if( (bottleCargoA.isDischarged && bottleCargoB.isDischarged) || (Pseu.pseuGround && anyDisch) )	// single combined advisory replaces the individual bottle advisories
	{
		EiuSystem.addAdvi(EiuSystem.messages.aCgoBtlDisch);
		bottleCargoA.delAdvisoryMsgs();
		bottleCargoB.delAdvisoryMsgs();
		bottleCargoC.delAdvisoryMsgs();
		bottleCargoD.delAdvisoryMsgs();
		if( Option.variant==0 )
		{
			bottleMnDkE.delAdvisoryMsgs();
			bottleMnDkF.delAdvisoryMsgs();
			bottleMnDkG.delAdvisoryMsgs();
			bottleMnDkH.delAdvisoryMsgs();
			bottleMnDkJ.delAdvisoryMsgs();
			bottleMnDkK.delAdvisoryMsgs();
			bottleMnDkL.delAdvisoryMsgs();
			bottleMnDkM.delAdvisoryMsgs();
			bottleMnDkN.delAdvisoryMsgs();
			bottleMnDkP.delAdvisoryMsgs();
		}else if( Option.variant==1 || Option.variant>2 )
		{
			bottleCargoE.delAdvisoryMsgs();
			bottleCargoF.delAdvisoryMsgs();
		}
	}else
	{
		EiuSystem.delAdvi(EiuSystem.messages.aCgoBtlDisch);
		bottleCargoA.checkAdvisoryAddCargo();
		bottleCargoB.checkAdvisoryAddCargo();
		bottleCargoC.checkAdvisoryAddCargo();
		bottleCargoD.checkAdvisoryAddCargo();
		if( Option.variant==0 )
		{
			bottleMnDkE.checkAdvisoryAddCargo();
			bottleMnDkF.checkAdvisoryAddCargo();
			bottleMnDkG.checkAdvisoryAddCargo();
			bottleMnDkH.checkAdvisoryAddCargo();
			bottleMnDkJ.checkAdvisoryAddCargo();
			bottleMnDkK.checkAdvisoryAddCargo();
			bottleMnDkL.checkAdvisoryAddCargo();
			bottleMnDkM.checkAdvisoryAddCargo();
			bottleMnDkN.checkAdvisoryAddCargo();
			bottleMnDkP.checkAdvisoryAddCargo();
		}else if( Option.variant==1 || Option.variant>2 )
		{
			bottleCargoE.checkAdvisoryAddCargo();
			bottleCargoF.checkAdvisoryAddCargo();
		}
	}
}

/**
 * The fire overheat system status shows when the wheel well detector lost power or any engine
 * detector advisory is posted; the APU advisory does not count.
 */
static void checkFireOvhtSysStatusMsg()
{
	EiuSystem.checkStat(EiuSystem.messages.sFireOvhtSys,wheelDetFail || EiuSystem.messages.aMsg[EiuSystem.messages.aDetFireOvht1].isAdded() || EiuSystem.messages.aMsg[EiuSystem.messages.aDetFireOvht2].isAdded() || 
EiuSystem.messages.aMsg[EiuSystem.messages.aDetFireOvht3].isAdded() || EiuSystem.messages.aMsg[EiuSystem.messages.aDetFireOvht4].isAdded());
}

/**
 * Writes the default squib string, refreshes the test lights and clears bit 128 of qFireCargoDisch
 * and the bleed air bit 512.
 */
static void clearMalfunctions()
{
	Glob.qs[Glob.qsSquibs].transfer("00000000000000000000000000000mfa0",'w',1);
	checkSquibTest12();
	if( Option.variant!=2 )
		checkSquibTest34();
	Glob.qh[Glob.qFireCargoDisch].transfer(Glob.qh[Glob.qFireCargoDisch].transfer(0,'r',0)&0x7fffff7f,'w',1);
	BleedAir.sendGlobBits(false,512);
}

/**
 * Sets the squib test lights of group 1/2. All start earthed with no result; equal switch
 * positions mean no test, switch 1 shows the a bottles, the A wing bottles and cargo squib X,
 * switch 2 the b and B bottles and cargo squib Y in XOR mode. Cargo A to D belong here only in
 * variants 0 and 2; lights change in the next runAllegro.
 */
static void checkSquibTest12()
{
	if( Option.variant==0 || Option.variant==2 )
	{
		squibLightCgoA.earthed = true;
		squibLightCgoB.earthed = true;
		squibLightCgoC.earthed = true;
		squibLightCgoD.earthed = true;
	}
	squibLightEng1.earthed = true;
	squibLightEng2.earthed = true;
	squibLightEng3.earthed = true;
	squibLightEng4.earthed = true;
	squibLightApu.earthed = true;
	if( seSwTest1.val == seSwTest2.val )
	{
		squibLightEng1.bottleTestGood = false;
		squibLightEng2.bottleTestGood = false;
		squibLightEng3.bottleTestGood = false;
		squibLightEng4.bottleTestGood = false;
		squibLightApu.bottleTestGood = false;
		if( Option.variant==0 || Option.variant==2 )
		{
			squibLightCgoA.bottleTestGood = false;
			squibLightCgoB.bottleTestGood = false;
			squibLightCgoC.bottleTestGood = false;
			squibLightCgoD.bottleTestGood = false;
		}
	}else if( seSwTest1.val != 0 )
	{
		if( Option.engineModel==2 )
		{
			squibLightEng1.bottleTestGood = bottleRbEng1a.squibGoodX;
			squibLightEng2.bottleTestGood = bottleRbEng2a.squibGoodX;
			squibLightEng3.bottleTestGood = bottleRbEng3a.squibGoodX;
			squibLightEng4.bottleTestGood = bottleRbEng4a.squibGoodX;
		}else
		{
			squibLightEng1.bottleTestGood = bottleLeftA.squibGoodX;
			squibLightEng2.bottleTestGood = bottleLeftA.squibGoodY;
			squibLightEng3.bottleTestGood = bottleRightA.squibGoodX;
			squibLightEng4.bottleTestGood = bottleRightA.squibGoodY;
		}
		if( Option.variant==0 || Option.variant==2 )
		{
			squibLightCgoA.bottleTestGood = bottleCargoA.squibGoodX;
			squibLightCgoB.bottleTestGood = bottleCargoB.squibGoodX;
			squibLightCgoC.bottleTestGood = bottleCargoC.squibGoodX;
			squibLightCgoD.bottleTestGood = bottleCargoD.squibGoodX;
		}
		squibLightApu.bottleTestGood = bottleApu.squibGoodX;
	}else
	{
		if( Option.engineModel==2 )
		{
			squibLightEng1.bottleTestGood = bottleRbEng1b.squibGoodX;
			squibLightEng2.bottleTestGood = bottleRbEng2b.squibGoodX;
			squibLightEng3.bottleTestGood = bottleRbEng3b.squibGoodX;
			squibLightEng4.bottleTestGood = bottleRbEng4b.squibGoodX;
		}else
		{
			squibLightEng1.bottleTestGood = bottleLeftB.squibGoodY;
			squibLightEng2.bottleTestGood = bottleLeftB.squibGoodX;
			squibLightEng3.bottleTestGood = bottleRightB.squibGoodY;
			squibLightEng4.bottleTestGood = bottleRightB.squibGoodX;
		}
		squibLightEng1.earthed = false;
		squibLightEng2.earthed = false;
		squibLightEng3.earthed = false;
		squibLightEng4.earthed = false;
		squibLightApu.earthed = false;
		if( Option.variant==0 || Option.variant==2 )
		{
			squibLightCgoA.bottleTestGood = bottleCargoA.squibGoodY;
			squibLightCgoB.bottleTestGood = bottleCargoB.squibGoodY;
			squibLightCgoC.bottleTestGood = bottleCargoC.squibGoodY;
			squibLightCgoD.bottleTestGood = bottleCargoD.squibGoodY;
			squibLightCgoA.earthed = false;
			squibLightCgoB.earthed = false;
			squibLightCgoC.earthed = false;
			squibLightCgoD.earthed = false;
		}
		squibLightApu.bottleTestGood = bottleApu.squibGoodX;
	}
	squibLightPowerEvent = true;
}

/**
 * Group 3/4 counterpart: switch 3 shows combined squib Z of A to D and main deck E to G (variant
 * 0) or cargo X squibs; switch 4 shows main deck H to P or cargo Y squibs in XOR mode. Cargo A to
 * D belong here for variants other than 0 and 2.
 */
static void checkSquibTest34()
{
	if( Option.variant!=0 && Option.variant!=2 )
	{
		squibLightCgoA.earthed = true;
		squibLightCgoB.earthed = true;
		squibLightCgoC.earthed = true;
		squibLightCgoD.earthed = true;
	}
	squibLightCgoE.earthed = true;
	squibLightCgoF.earthed = true;
	squibLightCombiAH.earthed = true;
	squibLightCombiBJ.earthed = true;
	squibLightCombiCK.earthed = true;
	squibLightCombiDL.earthed = true;
	squibLightCombiEM.earthed = true;
	squibLightCombiFN.earthed = true;
	squibLightCombiGP.earthed = true;
	if( seSwTest3.val == seSwTest4.val )
	{
		if( Option.variant!=0 && Option.variant!=2 )
		{
			squibLightCgoA.bottleTestGood = false;
			squibLightCgoB.bottleTestGood = false;
			squibLightCgoC.bottleTestGood = false;
			squibLightCgoD.bottleTestGood = false;
			squibLightCgoE.bottleTestGood = false;
			squibLightCgoF.bottleTestGood = false;
		}
		squibLightCombiAH.bottleTestGood = false;
		squibLightCombiBJ.bottleTestGood = false;
		squibLightCombiCK.bottleTestGood = false;
		squibLightCombiDL.bottleTestGood = false;
		squibLightCombiEM.bottleTestGood = false;
		squibLightCombiFN.bottleTestGood = false;
		squibLightCombiGP.bottleTestGood = false;
	}else if( seSwTest3.val != 0 )
		if( Option.variant==0 )
		{
			squibLightCombiAH.bottleTestGood = bottleCargoA.squibGoodZ;
			squibLightCombiBJ.bottleTestGood = bottleCargoB.squibGoodZ;
			squibLightCombiCK.bottleTestGood = bottleCargoC.squibGoodZ;
			squibLightCombiDL.bottleTestGood = bottleCargoD.squibGoodZ;
			squibLightCombiEM.bottleTestGood = bottleMnDkE.squibGoodX;
			squibLightCombiFN.bottleTestGood = bottleMnDkF.squibGoodX;
			squibLightCombiGP.bottleTestGood = bottleMnDkG.squibGoodX;
		}else
		{
			squibLightCgoA.bottleTestGood = bottleCargoA.squibGoodX;
			squibLightCgoB.bottleTestGood = bottleCargoB.squibGoodX;
			squibLightCgoC.bottleTestGood = bottleCargoC.squibGoodX;
			squibLightCgoD.bottleTestGood = bottleCargoD.squibGoodX;
			squibLightCgoE.bottleTestGood = bottleCargoE.squibGoodX;
			squibLightCgoF.bottleTestGood = bottleCargoF.squibGoodX;
		}
	else if( seSwTest4.val != 0 )
	{
		if( Option.variant==0 )
		{
			squibLightCombiAH.bottleTestGood = bottleMnDkH.squibGoodX;
			squibLightCombiBJ.bottleTestGood = bottleMnDkJ.squibGoodX;
			squibLightCombiCK.bottleTestGood = bottleMnDkK.squibGoodX;
			squibLightCombiDL.bottleTestGood = bottleMnDkL.squibGoodX;
			squibLightCombiEM.bottleTestGood = bottleMnDkM.squibGoodX;
			squibLightCombiFN.bottleTestGood = bottleMnDkN.squibGoodX;
			squibLightCombiGP.bottleTestGood = bottleMnDkP.squibGoodX;
		}else
		{
			squibLightCgoA.bottleTestGood = bottleCargoA.squibGoodY;
			squibLightCgoB.bottleTestGood = bottleCargoB.squibGoodY;
			squibLightCgoC.bottleTestGood = bottleCargoC.squibGoodY;
			squibLightCgoD.bottleTestGood = bottleCargoD.squibGoodY;
			squibLightCgoE.bottleTestGood = bottleCargoE.squibGoodY;
			squibLightCgoF.bottleTestGood = bottleCargoF.squibGoodY;
		}
		if( Option.variant!=0 && Option.variant!=2 )
		{
			squibLightCgoA.earthed = false;
			squibLightCgoB.earthed = false;
			squibLightCgoC.earthed = false;
			squibLightCgoD.earthed = false;
		}
		squibLightCgoE.earthed = false;
		squibLightCgoF.earthed = false;
		squibLightCombiAH.earthed = false;
		squibLightCombiBJ.earthed = false;
		squibLightCombiCK.earthed = false;
		squibLightCombiDL.earthed = false;
		squibLightCombiEM.earthed = false;
		squibLightCombiFN.earthed = false;
		squibLightCombiGP.earthed = false;
	}
	squibLightPowerEvent = true;
}

/**
 * Recomputes derived lower cargo power. If an area with a pending goal loses power while the
 * delayed shot is pending or running, every goal is cancelled and cdDelay set to 0.
 */
static void checkLowerCargoExtPower()
{
	if( Option.variant==0 || Option.variant==2 )	// variants 0 and 2 share a common power source for the lower cargo bottles
	{
		eaUniExtCgo1.isPowered = eaLwrCgoExt.isPowered;
		eaUniExtCgo2.isPowered = eaLwrCgoExt.isPowered;
	}else
	{
		eaUniExtCgo1.isPowered = eaLwrCgoExt1.isPowered;
		eaUniExtCgo2.isPowered = eaLwrCgoExt2.isPowered;
	}
	if( cdDelay!=0f && !Core.loaderPaused && (!eaUniExtCgo1.isPowered&&cdBtlGoalFwd || !eaUniExtCgo2.isPowered&&cdBtlGoalAft) )
	{
		cdDelay = 0f;
		cdBtlGoalMnDk = false;
		cdBtlGoalFwd = false;
		cdBtlGoalAft = false;
		squibUpd = true;
	}
	squibLightPowerEvent = true;
}

/**
 * After a situation has loaded, clears Mawea bell bit 4 once no detector shows a red light without
 * its handle pulled, no wheel well or cargo fire is active and both test timers are idle.
 */
static void resetBellIfNoFireOnShip()
{
	if( Core.situLoadedTime<=0 )
		return;
	if( (!detector1.redLightRequested || detector1.acc.fireSwPulled) && (!detector2.redLightRequested || detector2.acc.fireSwPulled) && (!detector3.redLightRequested || detector3.acc.fireSwPulled) && (!detector4.redLightRequested || detector4.acc.fireSwPulled) && (!detectorApu.redLightRequested||(seFireHandleApu.val&1)!=0) && !redLightRequestedWw && seMfFireLwrDkCgoFwd.val==0 && seMfFireLwrDkCgoAft.val==0 && seMfFireMnDkCgo.val==0 && !(testTimer>-99999f) && !(rb211testTimer>-99999f))
		Mawea.sendGlobBits(false,4);
}

/**
 * Sets the bell bit, but only after a situation has loaded.
 */
static void requestBell()
{
	if( Core.situLoadedTime>0 )
		Mawea.sendGlobBits(true,4);
}

/**
 * Clients never set the flag, so the detection pass in runAllegro runs only on the server.
 */
static void requestFireDetCheck()
{
	if( Network.notClient() )
		requestDetectionCheck = true;
}

/**
 * Rebuilds the cargo fire warnings and loop messages from fire levels and loop power. The fireLo
 * flags mark which zone messages show a fire; doubleFail ends true for a group only when both its
 * A and B loops are unpowered, which adds that group's detector messages.
 */
static void checkFireDetCargo()
{
	boolean fireLo1,fireLo2,fireLo3,fireLo4;
	fireLo1 = fireLo2 = fireLo3 = fireLo4 = false;
	boolean doubleFail = false;
	// A main deck fire needs cargo, an Ay or By loop with power and good vacuum; level 2 also
	// marks the second half of the zones.
	if( seMfFireMnDkCgo.val!=0 && !Option.hasNoCargo() && (eaMdCgoLpAy.isPowered||eaMdCgoLpBy.isPowered) && vacuumGood )
	{
		fireLo1 = true;
		fireLo2 = seMfFireMnDkCgo.val==2;
		EiuSystem.addWarn(EiuSystem.messages.wFireMnDkAft);
		int w = Glob.qh[Glob.qFireArmMain].transfer(0,'r',0);
		Glob.qh[Glob.qFireArmMain].transfer(w|256,'w',1);
		// Bit 256 of the arming word is the fire indication; the bell rings only when it is newly
		// set.
		if((w&256)==0)
			firstTimeBell = true;
	}else
	{
		EiuSystem.delWarn(EiuSystem.messages.wFireMnDkAft);
		Glob.qh[Glob.qFireArmMain].transfer(Glob.qh[Glob.qFireArmMain].transfer(0,'r',0)&0x7ffffeff,'w',1);
	}
	// Variant 0 has 6 main deck zones (x loops 1 and 2, y loops 3 to 6); other cargo variants have
	// 16 (x loops 1 to 8, y loops 9 to 16).
	if( Option.variant==0 )
	{
		if( !eaMdCgoLpAx.isPowered )
		{
			EiuSystem.addStat(EiuSystem.messages.sMnDkCgo1LpA);
			EiuSystem.addStat(EiuSystem.messages.sMnDkCgo2LpA);
			doubleFail = true;
		}else
		{
			EiuSystem.delStat(EiuSystem.messages.sMnDkCgo1LpA);
			EiuSystem.delStat(EiuSystem.messages.sMnDkCgo2LpA);
		}
		if( !eaMdCgoLpBx.isPowered )
		{
			EiuSystem.addStat(EiuSystem.messages.sMnDkCgo1LpB);
			EiuSystem.addStat(EiuSystem.messages.sMnDkCgo2LpB);
		}else
		{
			doubleFail = false;
			EiuSystem.delStat(EiuSystem.messages.sMnDkCgo1LpB);
			EiuSystem.delStat(EiuSystem.messages.sMnDkCgo2LpB);
		}
		if( doubleFail )
		{
			EiuSystem.addStat(EiuSystem.messages.sCgoDet1MnDk);
			EiuSystem.addStat(EiuSystem.messages.sCgoDet2MnDk);
		}else
		{
			EiuSystem.delStat(EiuSystem.messages.sCgoDet1MnDk);
			EiuSystem.delStat(EiuSystem.messages.sCgoDet2MnDk);
		}
		doubleFail = false;
		if( !eaMdCgoLpAy.isPowered )
		{
			EiuSystem.addStat(EiuSystem.messages.sMnDkCgo3LpA);
			EiuSystem.addStat(EiuSystem.messages.sMnDkCgo4LpA);
			EiuSystem.addStat(EiuSystem.messages.sMnDkCgo5LpA);
			EiuSystem.addStat(EiuSystem.messages.sMnDkCgo6LpA);
			doubleFail = true;
		}else
		{
			EiuSystem.checkStat(EiuSystem.messages.sMnDkCgo3LpA,fireLo1);
			EiuSystem.checkStat(EiuSystem.messages.sMnDkCgo4LpA,fireLo1);
			EiuSystem.checkStat(EiuSystem.messages.sMnDkCgo5LpA,fireLo2);
			EiuSystem.checkStat(EiuSystem.messages.sMnDkCgo6LpA,fireLo2);
		}
		if( !eaMdCgoLpBy.isPowered )
		{
			EiuSystem.addStat(EiuSystem.messages.sMnDkCgo3LpB);
			EiuSystem.addStat(EiuSystem.messages.sMnDkCgo4LpB);
			EiuSystem.addStat(EiuSystem.messages.sMnDkCgo5LpB);
			EiuSystem.addStat(EiuSystem.messages.sMnDkCgo6LpB);
		}else
		{
			doubleFail = false;
			EiuSystem.checkStat(EiuSystem.messages.sMnDkCgo3LpB,fireLo1);
			EiuSystem.checkStat(EiuSystem.messages.sMnDkCgo4LpB,fireLo1);
			EiuSystem.checkStat(EiuSystem.messages.sMnDkCgo5LpB,fireLo2);
			EiuSystem.checkStat(EiuSystem.messages.sMnDkCgo6LpB,fireLo2);
		}
		if( doubleFail )
		{
			EiuSystem.addStat(EiuSystem.messages.sCgoDet3MnDk);
			EiuSystem.addStat(EiuSystem.messages.sCgoDet4MnDk);
			EiuSystem.addStat(EiuSystem.messages.sCgoDet5MnDk);
			EiuSystem.addStat(EiuSystem.messages.sCgoDet6MnDk);
		}else
		{
			EiuSystem.delStat(EiuSystem.messages.sCgoDet3MnDk);
			EiuSystem.delStat(EiuSystem.messages.sCgoDet4MnDk);
			EiuSystem.delStat(EiuSystem.messages.sCgoDet5MnDk);
			EiuSystem.delStat(EiuSystem.messages.sCgoDet6MnDk);
		}
	}else 
	if( !Option.hasNoCargo() )
	{
		if( !eaMdCgoLpAx.isPowered )
		{
			EiuSystem.addStat(EiuSystem.messages.sMnDkCgo1LpA);
			EiuSystem.addStat(EiuSystem.messages.sMnDkCgo2LpA);
			EiuSystem.addStat(EiuSystem.messages.sMnDkCgo3LpA);
			EiuSystem.addStat(EiuSystem.messages.sMnDkCgo4LpA);
			EiuSystem.addStat(EiuSystem.messages.sMnDkCgo5LpA);
			EiuSystem.addStat(EiuSystem.messages.sMnDkCgo6LpA);
			EiuSystem.addStat(EiuSystem.messages.sMnDkCgo7LpA);
			EiuSystem.addStat(EiuSystem.messages.sMnDkCgo8LpA);
			doubleFail = true;
		}else
		{
			EiuSystem.delStat(EiuSystem.messages.sMnDkCgo1LpA);
			EiuSystem.delStat(EiuSystem.messages.sMnDkCgo2LpA);
			EiuSystem.delStat(EiuSystem.messages.sMnDkCgo3LpA);
			EiuSystem.delStat(EiuSystem.messages.sMnDkCgo4LpA);
			EiuSystem.delStat(EiuSystem.messages.sMnDkCgo5LpA);
			EiuSystem.delStat(EiuSystem.messages.sMnDkCgo6LpA);
			EiuSystem.delStat(EiuSystem.messages.sMnDkCgo7LpA);
			EiuSystem.delStat(EiuSystem.messages.sMnDkCgo8LpA);
			doubleFail = false;
		}
		if( !eaMdCgoLpBx.isPowered )
		{
			EiuSystem.addStat(EiuSystem.messages.sMnDkCgo1LpB);
			EiuSystem.addStat(EiuSystem.messages.sMnDkCgo2LpB);
			EiuSystem.addStat(EiuSystem.messages.sMnDkCgo3LpB);
			EiuSystem.addStat(EiuSystem.messages.sMnDkCgo4LpB);
			EiuSystem.addStat(EiuSystem.messages.sMnDkCgo5LpB);
			EiuSystem.addStat(EiuSystem.messages.sMnDkCgo6LpB);
			EiuSystem.addStat(EiuSystem.messages.sMnDkCgo7LpB);
			EiuSystem.addStat(EiuSystem.messages.sMnDkCgo8LpB);
		}else
		{
			EiuSystem.delStat(EiuSystem.messages.sMnDkCgo1LpB);
			EiuSystem.delStat(EiuSystem.messages.sMnDkCgo2LpB);
			EiuSystem.delStat(EiuSystem.messages.sMnDkCgo3LpB);
			EiuSystem.delStat(EiuSystem.messages.sMnDkCgo4LpB);
			EiuSystem.delStat(EiuSystem.messages.sMnDkCgo5LpB);
			EiuSystem.delStat(EiuSystem.messages.sMnDkCgo6LpB);
			EiuSystem.delStat(EiuSystem.messages.sMnDkCgo7LpB);
			EiuSystem.delStat(EiuSystem.messages.sMnDkCgo8LpB);
			doubleFail = false;
		}
		if( doubleFail )
		{
			EiuSystem.addStat(EiuSystem.messages.sCgoDet1MnDk);
			EiuSystem.addStat(EiuSystem.messages.sCgoDet2MnDk);
			EiuSystem.addStat(EiuSystem.messages.sCgoDet3MnDk);
			EiuSystem.addStat(EiuSystem.messages.sCgoDet4MnDk);
			EiuSystem.addStat(EiuSystem.messages.sCgoDet5MnDk);
			EiuSystem.addStat(EiuSystem.messages.sCgoDet6MnDk);
			EiuSystem.addStat(EiuSystem.messages.sCgoDet7MnDk);
			EiuSystem.addStat(EiuSystem.messages.sCgoDet8MnDk);
		}else
		{
			EiuSystem.delStat(EiuSystem.messages.sCgoDet1MnDk);
			EiuSystem.delStat(EiuSystem.messages.sCgoDet2MnDk);
			EiuSystem.delStat(EiuSystem.messages.sCgoDet3MnDk);
			EiuSystem.delStat(EiuSystem.messages.sCgoDet4MnDk);
			EiuSystem.delStat(EiuSystem.messages.sCgoDet5MnDk);
			EiuSystem.delStat(EiuSystem.messages.sCgoDet6MnDk);
			EiuSystem.delStat(EiuSystem.messages.sCgoDet7MnDk);
			EiuSystem.delStat(EiuSystem.messages.sCgoDet8MnDk);
		}
		if( !eaMdCgoLpAy.isPowered )
		{
			EiuSystem.addStat(EiuSystem.messages.sMnDkCgo9LpA);
			EiuSystem.addStat(EiuSystem.messages.sMnDkCgo10LpA);
			EiuSystem.addStat(EiuSystem.messages.sMnDkCgo11LpA);
			EiuSystem.addStat(EiuSystem.messages.sMnDkCgo12LpA);
			EiuSystem.addStat(EiuSystem.messages.sMnDkCgo13LpA);
			EiuSystem.addStat(EiuSystem.messages.sMnDkCgo14LpA);
			EiuSystem.addStat(EiuSystem.messages.sMnDkCgo15LpA);
			EiuSystem.addStat(EiuSystem.messages.sMnDkCgo16LpA);
			doubleFail = true;
		}else
		{
			EiuSystem.checkStat(EiuSystem.messages.sMnDkCgo9LpA,fireLo1);
			EiuSystem.checkStat(EiuSystem.messages.sMnDkCgo10LpA,fireLo1);
			EiuSystem.checkStat(EiuSystem.messages.sMnDkCgo11LpA,fireLo1);
			EiuSystem.checkStat(EiuSystem.messages.sMnDkCgo12LpA,fireLo1);
			EiuSystem.checkStat(EiuSystem.messages.sMnDkCgo13LpA,fireLo2);
			EiuSystem.checkStat(EiuSystem.messages.sMnDkCgo14LpA,fireLo2);
			EiuSystem.checkStat(EiuSystem.messages.sMnDkCgo15LpA,fireLo2);
			EiuSystem.checkStat(EiuSystem.messages.sMnDkCgo16LpA,fireLo2);
			doubleFail = false;
		}
		if( !eaMdCgoLpBy.isPowered )
		{
			EiuSystem.addStat(EiuSystem.messages.sMnDkCgo9LpB);
			EiuSystem.addStat(EiuSystem.messages.sMnDkCgo10LpB);
			EiuSystem.addStat(EiuSystem.messages.sMnDkCgo11LpB);
			EiuSystem.addStat(EiuSystem.messages.sMnDkCgo12LpB);
			EiuSystem.addStat(EiuSystem.messages.sMnDkCgo13LpB);
			EiuSystem.addStat(EiuSystem.messages.sMnDkCgo14LpB);
			EiuSystem.addStat(EiuSystem.messages.sMnDkCgo15LpB);
			EiuSystem.addStat(EiuSystem.messages.sMnDkCgo16LpB);
		}else
		{
			EiuSystem.checkStat(EiuSystem.messages.sMnDkCgo9LpB,fireLo1);
			EiuSystem.checkStat(EiuSystem.messages.sMnDkCgo10LpB,fireLo1);
			EiuSystem.checkStat(EiuSystem.messages.sMnDkCgo11LpB,fireLo1);
			EiuSystem.checkStat(EiuSystem.messages.sMnDkCgo12LpB,fireLo1);
			EiuSystem.checkStat(EiuSystem.messages.sMnDkCgo13LpB,fireLo2);
			EiuSystem.checkStat(EiuSystem.messages.sMnDkCgo14LpB,fireLo2);
			EiuSystem.checkStat(EiuSystem.messages.sMnDkCgo15LpB,fireLo2);
			EiuSystem.checkStat(EiuSystem.messages.sMnDkCgo16LpB,fireLo2);
			doubleFail = false;
		}
		if( doubleFail )
		{
			EiuSystem.addStat(EiuSystem.messages.sCgoDet9MnDk);
			EiuSystem.addStat(EiuSystem.messages.sCgoDet10MnDk);
			EiuSystem.addStat(EiuSystem.messages.sCgoDet11MnDk);
			EiuSystem.addStat(EiuSystem.messages.sCgoDet12MnDk);
			EiuSystem.addStat(EiuSystem.messages.sCgoDet13MnDk);
			EiuSystem.addStat(EiuSystem.messages.sCgoDet14MnDk);
			EiuSystem.addStat(EiuSystem.messages.sCgoDet15MnDk);
			EiuSystem.addStat(EiuSystem.messages.sCgoDet16MnDk);
		}else
		{
			EiuSystem.delStat(EiuSystem.messages.sCgoDet9MnDk);
			EiuSystem.delStat(EiuSystem.messages.sCgoDet10MnDk);
			EiuSystem.delStat(EiuSystem.messages.sCgoDet11MnDk);
			EiuSystem.delStat(EiuSystem.messages.sCgoDet12MnDk);
			EiuSystem.delStat(EiuSystem.messages.sCgoDet13MnDk);
			EiuSystem.delStat(EiuSystem.messages.sCgoDet14MnDk);
			EiuSystem.delStat(EiuSystem.messages.sCgoDet15MnDk);
			EiuSystem.delStat(EiuSystem.messages.sCgoDet16MnDk);
		}
	}
	// Lower cargo: level 1 marks one zone (2 forward, 3 aft) and level 2 both zones of the area.
	fireLo1 = fireLo2 = fireLo3 = fireLo4 = false;
	// Without any lower loop power or with bad vacuum both warnings and the fire bits of both
	// arming words are cleared.
	if( (!eaLoCgoLoopA.isPowered&&!eaLoCgoLoopB.isPowered) || !vacuumGood )
	{
		EiuSystem.delWarn(EiuSystem.messages.wFireCargoAft);
		EiuSystem.delWarn(EiuSystem.messages.wFireCargoFwd);
		Glob.qh[Glob.qFireArmAft].transfer(Glob.qh[Glob.qFireArmAft].transfer(0,'r',0)&0x7ffffeff,'w',1);
		Glob.qh[Glob.qFireArmFwd].transfer(Glob.qh[Glob.qFireArmFwd].transfer(0,'r',0)&0x7ffffeff,'w',1);
	}else
	{
		if( seMfFireLwrDkCgoAft.val!=0 )
		{
			EiuSystem.addWarn(EiuSystem.messages.wFireCargoAft);
			int w = Glob.qh[Glob.qFireArmAft].transfer(0,'r',0);
			Glob.qh[Glob.qFireArmAft].transfer(w|256,'w',1);
			if((w&256)==0)
				firstTimeBell = true;
			fireLo3 = true;
			fireLo4 = seMfFireLwrDkCgoAft.val==2;
			
		}else
		{
			EiuSystem.delWarn(EiuSystem.messages.wFireCargoAft);
			Glob.qh[Glob.qFireArmAft].transfer(Glob.qh[Glob.qFireArmAft].transfer(0,'r',0)&0x7ffffeff,'w',1);
		}
		if( seMfFireLwrDkCgoFwd.val!=0 )
		{
			EiuSystem.addWarn(EiuSystem.messages.wFireCargoFwd);
			int w = Glob.qh[Glob.qFireArmFwd].transfer(0,'r',0);
			Glob.qh[Glob.qFireArmFwd].transfer(w|256,'w',1);
			if((w&256)==0)
				firstTimeBell = true;
			fireLo1 = seMfFireLwrDkCgoFwd.val==2;
			fireLo2 = true;
		}else
		{
			EiuSystem.delWarn(EiuSystem.messages.wFireCargoFwd);
			Glob.qh[Glob.qFireArmFwd].transfer(Glob.qh[Glob.qFireArmFwd].transfer(0,'r',0)&0x7ffffeff,'w',1);
		}
	}
	if( !eaLoCgoLoopA.isPowered )
	{
		EiuSystem.addStat(EiuSystem.messages.sFwdCargo1LpA);
		EiuSystem.addStat(EiuSystem.messages.sFwdCargo2LpA);
		EiuSystem.addStat(EiuSystem.messages.sAftCargo3LpA);
		EiuSystem.addStat(EiuSystem.messages.sAftCargo4LpA);
		doubleFail = true;
	}else
	{
		EiuSystem.checkStat(EiuSystem.messages.sFwdCargo1LpA,fireLo1);
		EiuSystem.checkStat(EiuSystem.messages.sFwdCargo2LpA,fireLo2);
		EiuSystem.checkStat(EiuSystem.messages.sAftCargo3LpA,fireLo3);
		EiuSystem.checkStat(EiuSystem.messages.sAftCargo4LpA,fireLo4);
		doubleFail = false;
	}
	if( !eaLoCgoLoopB.isPowered )
	{
		EiuSystem.addStat(EiuSystem.messages.sFwdCargo1LpB);
		EiuSystem.addStat(EiuSystem.messages.sFwdCargo2LpB);
		EiuSystem.addStat(EiuSystem.messages.sAftCargo3LpB);
		EiuSystem.addStat(EiuSystem.messages.sAftCargo4LpB);
	}else
	{
		doubleFail = false;
		EiuSystem.checkStat(EiuSystem.messages.sFwdCargo1LpB,fireLo1);
		EiuSystem.checkStat(EiuSystem.messages.sFwdCargo2LpB,fireLo2);
		EiuSystem.checkStat(EiuSystem.messages.sAftCargo3LpB,fireLo3);
		EiuSystem.checkStat(EiuSystem.messages.sAftCargo4LpB,fireLo4);
	}
	if( doubleFail )
	{
		EiuSystem.addStat(EiuSystem.messages.sCargoDetFwd1);
		EiuSystem.addStat(EiuSystem.messages.sCargoDetFwd2);
		EiuSystem.addStat(EiuSystem.messages.sCargoDetAft3);
		EiuSystem.addStat(EiuSystem.messages.sCargoDetAft4);
	}else
	{
		EiuSystem.delStat(EiuSystem.messages.sCargoDetFwd1);
		EiuSystem.delStat(EiuSystem.messages.sCargoDetFwd2);
		EiuSystem.delStat(EiuSystem.messages.sCargoDetAft3);
		EiuSystem.delStat(EiuSystem.messages.sCargoDetAft4);
	}
}

/**
 * Full detection pass, run from runAllegro: resets firstTimeBell, evaluates the wheel well, the
 * five detectors and the cargo, then rings the bell if any of them flagged a new fire and
 * otherwise lets resetBellIfNoFireOnShip turn it off.
 */
static void checkFireDetEngApuWw()
{
		firstTimeBell = false;

		wheelDetFail = false;
		if( eaWwDetAc.isPowered )
		{
			wheelDetFail = false;
			// The warning follows the gear fire flags, while the red light and first-time bell
			// follow the malfunction level.
			EiuSystem.checkWarn(EiuSystem.messages.wFireWheelWell,Gear.wingL.fire || Gear.wingR.fire || Gear.bodyL.fire || Gear.bodyR.fire);
			if( seMfWellFire.val!=0 )
			{
				if( !redLightRequestedWw )
				{
					redLightRequestedWw = true;
					firstTimeBell = true;
					Mawea.requestRedLight(true);
				}
			}else
			if( redLightRequestedWw )
			{
				redLightRequestedWw = false;
			}
		}else
		{
			wheelDetFail = true;
			EiuSystem.delWarn(EiuSystem.messages.wFireWheelWell);
			if( redLightRequestedWw )
			{
				redLightRequestedWw = false;
			}
		}
		detector1.checkFireDetection();
		detector2.checkFireDetection();
		detector3.checkFireDetection();
		detector4.checkFireDetection();
		detectorApu.checkFireDetection();
		checkFireDetCargo();
		if( firstTimeBell )
			requestBell();
		else
			resetBellIfNoFireOnShip();
}

/**
 * Turbine test switch. Pressing starts the 7000 timer only while the fire test is idle; releasing
 * clears the fail warning, idles the timer and requests detection so the real state replaces the
 * test lights.
 */
static void requestRb211TurbTestAll(boolean on)
{
	if( Network.notClient() )
		if( on )
		{
			if( testTimer==-99999f )
			{
				rb211testTimer = 7000f;
				rb211testTimerEx = rb211testTimer;
				rb211TurbTestFail = false;
			}
		}else
		{
			EiuSystem.delWarn(EiuSystem.messages.wFireTestFail);
			rb211testTimer = -99999f;
			requestFireDetCheck();
		}
}

/**
 * Fire test switch. Pressing starts the 9000 timer unless a turbine test is active on engine model
 * 2, and cancels any valve test; releasing clears the test messages, starts the valve test if it
 * was armed (-1), idles the timer and requests detection.
 */
static void requestFireOvhtTestAll(boolean on)
{
	if( Network.notClient() )
		if( on )
		{
			if( rb211testTimer==-99999f || Option.engineModel!=2 )
			{
				testTimer = 9000f;
				testTimerEx = testTimer;
				freighterValveTestTimer = 0f;
				freighterValveTestTimerEx = 0f;
				fireOvhtTestFail = false;
				EiuSystem.addWarn(EiuSystem.messages.wFireTestInProg);
				EiuSystem.delWarn(EiuSystem.messages.wVlvTstInProg);
				EiuSystem.delWarn(EiuSystem.messages.wValveTestPass);
			}
		}else
		{
			EiuSystem.delWarn(EiuSystem.messages.wFireTestPass);
			EiuSystem.delWarn(EiuSystem.messages.wFireTestInProg);
			EiuSystem.delWarn(EiuSystem.messages.wFireTestFail);
			if( freighterValveTestTimer==-1f )
			{
				freighterValveTestTimer = 75000;	// 75 sec
				freighterValveTestTimerEx = freighterValveTestTimer;
				EiuSystem.addWarn(EiuSystem.messages.wVlvTstInProg);
			}
			// The APU red light is dropped directly; the requested detection pass sets it again if
			// an APU fire is present.
			detectorApu.redLightRequested = false;
			testTimer = -99999f;
			requestFireDetCheck();
		}
}

/**
 * Cargo detector air messages: skipped until Core.sessionStartTime reaches 7; shown when more than
 * one engine runs and vacuum is bad, the main deck one only with cargo.
 */
static void checkVacuum()
{
	if( Core.sessionStartTime<7 )
		return;
	if( EiuSystem.engRunAmount>1 && !vacuumGood )
	{
		EiuSystem.addAdvi(EiuSystem.messages.aCargoDetAir);
		EiuSystem.addStat(EiuSystem.messages.sCgoDetAirLwr);
		EiuSystem.checkStat(EiuSystem.messages.sCgoDetAirMd,!Option.hasNoCargo());
	}else
	{
		EiuSystem.delAdvi(EiuSystem.messages.aCargoDetAir);
		EiuSystem.delStat(EiuSystem.messages.sCgoDetAirLwr);
		EiuSystem.delStat(EiuSystem.messages.sCgoDetAirMd);
	}
}

/**
 * On the ground a pending delayed shot longer than 1 is cut to 1; the server then recomputes cargo
 * advisories, which depend on Pseu.pseuGround.
 */
static void airGroundRelay()
{
	if( Pseu.pseuGround )
		if( cdDelay>1f )
			cdDelay = 1.0f;
	if( Network.notClient() )
		checkCargoBottleAdvisories();
}

/**
 * At touchdown the server starts fire-out timers for burning cargo areas that have none, repairs a
 * level-2 APU fire once its bottle has discharged, and hands engines with a level-2 fire, or a red
 * light with both bottles discharged, to MalfunctionsConseq with per-engine values.
 */
static void trueTouchDown()
{
	if( Network.notClient() )
	{
		if( cgoFireOutTimerLwrFwd<=0f && seMfFireLwrDkCgoFwd.val!=0 )
			cgoFireOutTimerLwrFwd = 20f;
		if( cgoFireOutTimerLwrAft<=0f && seMfFireLwrDkCgoAft.val!=0 )
			cgoFireOutTimerLwrAft = 17f;
		if( cgoFireOutTimerMn<=0f && seMfFireMnDkCgo.val!=0 )
			cgoFireOutTimerMn = 14f;
		if( detectorApu.seMfFireNb.val==2 && bottleApu.isDischarged )
			Malfunction.fireApu.extRepair();
		if( Option.engineModel==2 )
		{
			if( detector1.seMfFireNb.val==2 || (detector1.redLightRequested && bottleRbEng1a.isDischarged && bottleRbEng1b.isDischarged) )
				MalfunctionsConseq.engConseq1.setPostTouchDown(26);
			if( detector2.seMfFireNb.val==2 || (detector2.redLightRequested && bottleRbEng2a.isDischarged && bottleRbEng2b.isDischarged) )
				MalfunctionsConseq.engConseq2.setPostTouchDown(24);
			if( detector3.seMfFireNb.val==2 || (detector3.redLightRequested && bottleRbEng3a.isDischarged && bottleRbEng3b.isDischarged) )
				MalfunctionsConseq.engConseq3.setPostTouchDown(22);
			if( detector4.seMfFireNb.val==2 || (detector4.redLightRequested && bottleRbEng4a.isDischarged && bottleRbEng4b.isDischarged) )
				MalfunctionsConseq.engConseq4.setPostTouchDown(28);
		}else
		{
			if( detector1.seMfFireNb.val==2 || (detector1.redLightRequested && bottleLeftA.isDischarged && bottleLeftB.isDischarged) )
				MalfunctionsConseq.engConseq1.setPostTouchDown(26);
			if( detector2.seMfFireNb.val==2 || (detector2.redLightRequested && bottleLeftA.isDischarged && bottleLeftB.isDischarged) )
				MalfunctionsConseq.engConseq2.setPostTouchDown(24);
			if( detector3.seMfFireNb.val==2 || (detector3.redLightRequested && bottleRightA.isDischarged && bottleRightB.isDischarged) )
				MalfunctionsConseq.engConseq3.setPostTouchDown(22);
			if( detector4.seMfFireNb.val==2 || (detector4.redLightRequested && bottleRightA.isDischarged && bottleRightB.isDischarged) )
				MalfunctionsConseq.engConseq4.setPostTouchDown(28);
		}
	}
}

/**
 * Slow-rate update on the server: ends the wheel well malfunction once no gear burns, runs the
 * detectors, tracks vacuum, counts down the cargo fire-out timers and refreshes the fire overheat
 * system status.
 */
static void runLargo()
{
	if( Network.notClient() )
	{
		if( seMfWellFire.val!=0 )
		{
			if( !Gear.wingL.fire && !Gear.wingR.fire && !Gear.bodyL.fire && !Gear.bodyR.fire )
			{
				Malfunction.fireWheel.extRepair();
				seMfWellFire.val = 0;
				requestFireDetCheck();
			}else
				requestFireDetCheck();
		}
		detector1.runLargo();
		detector2.runLargo();
		detector3.runLargo();
		detector4.runLargo();
		detectorApu.runLargo();

		// Only a change of the vacuum state triggers messages and a detection pass.
		if( vacuumGood != (BleedAir.ductC.psi>7f) )
		{
			vacuumGood = BleedAir.ductC.psi>7f;
			checkVacuum();
			requestFireDetCheck();
		}

		if( cgoFireOutTimerLwrFwd>0f )
		{
			cgoFireOutTimerLwrFwd -= Core.simSpeed;
			if( cgoFireOutTimerLwrFwd<=0f && seMfFireLwrDkCgoFwd.val!=0 )
				Malfunction.fireLwrDkFwd.extRepair();
		}
		if( cgoFireOutTimerLwrAft>0f )
		{
			cgoFireOutTimerLwrAft -= Core.simSpeed;
			if( cgoFireOutTimerLwrAft<=0f && seMfFireLwrDkCgoAft.val!=0 )
				Malfunction.fireLwrDkAft.extRepair();
		}
		if( cgoFireOutTimerMn>0f )
		{
			cgoFireOutTimerMn -= Core.simSpeed;
			if( cgoFireOutTimerMn<=0f && seMfFireMnDkCgo.val!=0 )
				Malfunction.fireMnDk.extRepair();
		}

		checkFireOvhtSysStatusMsg();

	}
}

/**
 * Medium-rate update: replicates squib state (the server sends, every instance reads), runs the
 * delayed shot timer, and on the server discharges bottles and steps the turbine, fire and valve
 * test timers.
 */
static void runModerato()
{
	if(requestBtlAdvisoryCheck)
	{
		requestBtlAdvisoryCheck = false;
		if( Network.notClient() )
			checkCargoBottleAdvisories();
	}
	if(squibUpd)
	{
		squibUpd = false;
		if(Network.notClient())
			sendGlob(1);
	}
	if(Glob.qs[Glob.qsSquibs].isUpdated())
		readGlob();
	// Positive cdDelay counts down in seconds; at zero it becomes -1 and fires the delayed squibs
	// of each goal area that still has power. Example: 480 left with deltaModeratoAcc 100 takes
	// 4800 calls.
	if(cdDelay>0f)
	{
		cdDelay -= Core.deltaModeratoAcc*0.001f;
		if(cdDelay<=0f)
		{
			cdDelay = -1f;
			if(cdBtlGoalFwd && eaUniExtCgo1.isPowered)
			{
				cgoFireOutTimerLwrFwd = 12f;
				bottleCargoC.fireSquibX();
				bottleCargoD.fireSquibX();
				if(Option.variant==1 || Option.variant>2)
				{
					bottleCargoE.fireSquibX();
					bottleCargoF.fireSquibX();
				}
			}
			if(cdBtlGoalAft && eaUniExtCgo2.isPowered)
			{
				cgoFireOutTimerLwrAft = 12f;
				bottleCargoC.fireSquibY();
				bottleCargoD.fireSquibY();
				if(Option.variant==1 || Option.variant>2)
				{
					bottleCargoE.fireSquibY();
					bottleCargoF.fireSquibY();
				}
			}
			if(cdBtlGoalMnDk && eaCombiExtMnDkCgo.isPowered)
			{
				cgoFireOutTimerMn = 12f;
				if(Option.variant==0)
				{
					bottleMnDkE.fireSquibX();
					bottleMnDkF.fireSquibX();
					bottleMnDkG.fireSquibX();
					bottleMnDkH.fireSquibX();
					bottleMnDkJ.fireSquibX();
					bottleMnDkK.fireSquibX();
					bottleMnDkL.fireSquibX();
					bottleMnDkM.fireSquibX();
					bottleMnDkN.fireSquibX();
					bottleMnDkP.fireSquibX();
				}
			}
			checkSquibTest12();
			checkSquibTest34();
		}
	}else if(cdDelay<0f)
	{
		// Negative cdDelay keeps repairing goal-area fires each call until it passes -11700, then
		// returns to idle 0.
		if(cdDelay>-11700f)
		{
			cdDelay -= Core.deltaModeratoAcc*0.001f;
			if(cdBtlGoalFwd && seMfFireLwrDkCgoFwd.val!=0)
				Malfunction.fireLwrDkFwd.extRepair();
			if(cdBtlGoalAft && seMfFireLwrDkCgoAft.val!=0)
				Malfunction.fireLwrDkAft.extRepair();
			if(cdBtlGoalMnDk && seMfFireMnDkCgo.val!=0)
				Malfunction.fireMnDk.extRepair();
		}else
			cdDelay = 0f;
	}
	if( Network.notClient() )
	{
		if( Option.engineModel==2 )
		{
			bottleRbEng1a.runModeratoSingle();
			bottleRbEng1b.runModeratoSingle();
			bottleRbEng2a.runModeratoSingle();
			bottleRbEng2b.runModeratoSingle();
			bottleRbEng3a.runModeratoSingle();
			bottleRbEng3b.runModeratoSingle();
			bottleRbEng4a.runModeratoSingle();
			bottleRbEng4b.runModeratoSingle();
		}else
		{
			bottleLeftA.runModeratoDual();
			bottleLeftB.runModeratoDual();
			bottleRightA.runModeratoDual();
			bottleRightB.runModeratoDual();
		}
		bottleApu.runModeratoSingle();
		bottleCargoA.runModeratoTriple();
		bottleCargoB.runModeratoTriple();
		bottleCargoC.runModeratoTriple();
		bottleCargoD.runModeratoTriple();
		if(Option.variant==0)
		{
			bottleMnDkE.runModeratoSingle();
			bottleMnDkF.runModeratoSingle();
			bottleMnDkG.runModeratoSingle();
			bottleMnDkH.runModeratoSingle();
			bottleMnDkJ.runModeratoSingle();
			bottleMnDkK.runModeratoSingle();
			bottleMnDkL.runModeratoSingle();
			bottleMnDkM.runModeratoSingle();
			bottleMnDkN.runModeratoSingle();
			bottleMnDkP.runModeratoSingle();
		}else if(Option.variant==1 || Option.variant>2)
		{
			bottleCargoE.runModeratoDual();
			bottleCargoF.runModeratoDual();
		}

		// Turbine test sequence: bell at 6500, then engines 2, 1, 3 and 4 at 5000, 4700, 4400 and
		// 4100. Each step runs once, when the timer crosses its threshold between two calls,
		// because it compares with rb211testTimerEx.
		if( rb211testTimer>0f )
		{
			rb211testTimer -= Core.deltaModeratoAcc;
			if( (rb211testTimer<6500f)!=(rb211testTimerEx<6500f) )
				requestBell();
			if( (rb211testTimer<5000f)!=(rb211testTimerEx<5000f) )
				detector2.runRb211ManualTurbTest();
			if( (rb211testTimer<4700f)!=(rb211testTimerEx<4700f) )
				detector1.runRb211ManualTurbTest();
			if( (rb211testTimer<4400f)!=(rb211testTimerEx<4400f) )
				detector3.runRb211ManualTurbTest();
			if( (rb211testTimer<4100f)!=(rb211testTimerEx<4100f) )
				detector4.runRb211ManualTurbTest();
			// The timer stays at 0 until the switch is released; only a failure adds a warning
			// here.
			if( rb211testTimer<=0f )
			{
				rb211testTimer = 0f;
				if( rb211TurbTestFail )
					EiuSystem.addWarn(EiuSystem.messages.wFireTestFail);
			}
			rb211testTimerEx = rb211testTimer;
		}

		// Fire test sequence: bell at 6500, engines 4, 2, 1 and 3 at 5000, 4700, 4400 and 4000,
		// APU at 3700, wheel well at 3400, aft and main deck cargo at 3100, forward cargo at 2000,
		// result at 0. Example: from 5050 with a step of 100 the timer reaches 4950, so only
		// engine 4 runs in that call.
		if( testTimer>0f )
		{
			testTimer -= Core.deltaModeratoAcc;
			if( (testTimer<6500f)!=(testTimerEx<6500f) )
			{
				requestBell();
				if( Pseu.gndTestEnabled && Option.engineModel==2 )
				{
					EngineAir.asctu3.setSysFaultLight();
					EngineAir.asctu2.setSysFaultLight();
				}
			}
			if( (testTimer<5000f)!=(testTimerEx<5000f) )
			{
				detector4.runManualTest();
				if( Pseu.gndTestEnabled && Option.engineModel==2 )
				{
					EngineAir.asctu4.setSysFaultLight();
					EngineAir.asctu1.setSysFaultLight();
				}
			}
			if( (testTimer<4700f)!=(testTimerEx<4700f) )
				detector2.runManualTest();
			if( (testTimer<4400f)!=(testTimerEx<4400f) )
				detector1.runManualTest();
			if( (testTimer<4000f)!=(testTimerEx<4000f) )
				detector3.runManualTest();
			if( (testTimer<3700f)!=(testTimerEx<3700f) )
				detectorApu.runManualTest();
			if( (testTimer<3400f)!=(testTimerEx<3400f) )
				if( !eaWwDetAc.isPowered && (detector1.eaBatLoopA.isPowered||detector1.eaAltnLoopA.isPowered) )
				{
					EiuSystem.addWarn(EiuSystem.messages.wFireWheelWell);
					fireOvhtTestFail = true;
				}
			if( (testTimer<3100f)!=(testTimerEx<3100f) )
			{
				if( !eaLoCgoLoopA.isPowered && !eaLoCgoLoopB.isPowered )
				{
					EiuSystem.addWarn(EiuSystem.messages.wFireCargoAft);
					fireOvhtTestFail = true;
				}else
					Glob.qh[Glob.qFireArmAft].transfer(Glob.qh[Glob.qFireArmAft].transfer(0,'r',0)|256,'w',1);
				if( !Option.hasNoCargo() )
					if( !eaMdCgoLpAx.isPowered && !eaMdCgoLpAy.isPowered && !eaMdCgoLpBx.isPowered && !eaMdCgoLpBy.isPowered )
					{
						EiuSystem.addWarn(EiuSystem.messages.wFireMnDkAft);
						fireOvhtTestFail = true;
					}else
						Glob.qh[Glob.qFireArmMain].transfer(Glob.qh[Glob.qFireArmMain].transfer(0,'r',0)|256,'w',1);
			}
			if( (testTimer<2000f)!=(testTimerEx<2000f) )
				if( !eaLoCgoLoopA.isPowered && !eaLoCgoLoopB.isPowered )
				{
					EiuSystem.addWarn(EiuSystem.messages.wFireCargoFwd);
					fireOvhtTestFail = true;
				}else
					Glob.qh[Glob.qFireArmFwd].transfer(Glob.qh[Glob.qFireArmFwd].transfer(0,'r',0)|256,'w',1);
			// The pass or fail warning replaces the in-progress warning, and the timer stays at 0
			// until release.
			if( testTimer<=0f )
			{
				testTimer = 0f;
				EiuSystem.delWarn(EiuSystem.messages.wFireTestInProg);
				if( fireOvhtTestFail )
					EiuSystem.addWarn(EiuSystem.messages.wFireTestFail);
				else
					EiuSystem.addWarn(EiuSystem.messages.wFireTestPass);
				if( Option.isFreighter() && Pseu.pseuGround && eaP6E34pca.isPowered )	// arm the freighter valve test after a delay
					freighterValveTestTimer = -7000.0f;
			}
			testTimerEx = testTimer;
		}
		// Arming counts up from -7000 and stops at -1; a running test reports at 5000 left and
		// ends at 0 or when eaP6E34pca loses power.
		if( freighterValveTestTimer<-1f )
		{
			freighterValveTestTimer += Core.deltaModeratoAcc;
			if( freighterValveTestTimer>-1f )	// ready: valve test starts when the fire test is released
				freighterValveTestTimer = -1f;
		}else if( freighterValveTestTimer>0f )
		{
			freighterValveTestTimer -= Core.deltaModeratoAcc;
			// The result comes after 70000 of the 75000: a pass needs the valve controller power
			// and AC bus 3.
			if( freighterValveTestTimer<=5000f && freighterValveTestTimerEx>5000f )
			{
				EiuSystem.delWarn(EiuSystem.messages.wVlvTstInProg);
				if( eaMnDkCargoAcSovCont.isPowered && Elec.busAc3.isPowered() )
					EiuSystem.addWarn(EiuSystem.messages.wValveTestPass);
				else
					EiuSystem.addWarn(EiuSystem.messages.wValveTestFail);
			}
			if( freighterValveTestTimer<=0f || !eaP6E34pca.isPowered )
			{
				freighterValveTestTimer = 0f;
				EiuSystem.delWarn(EiuSystem.messages.wVlvTstInProg);
				EiuSystem.delWarn(EiuSystem.messages.wValveTestPass);
				EiuSystem.delWarn(EiuSystem.messages.wValveTestFail);
			}
			freighterValveTestTimerEx = freighterValveTestTimer;
		}
	}
}

/**
 * Fast-rate update: performs the deferred detection pass and, on the server, refreshes every squib
 * light. While test switch 4 is on, combined lights AH to DL take power from eaCombiExtMnDkCgo and
 * EM to GP from Mtrd1; otherwise AH and BJ use Mtrd1 and the rest Mtrd2.
 */
static void runAllegro()
{
	if( requestDetectionCheck )
	{
		requestDetectionCheck = false;
		checkFireDetEngApuWw();
	}
	if( squibLightPowerEvent )
	{
		squibLightPowerEvent = false;
		if( Network.notClient() )
		{
			squibLightEng1.update();
			squibLightEng2.update();
			squibLightEng3.update();
			squibLightEng4.update();
			squibLightApu.update();
			squibLightCgoA.update();
			squibLightCgoB.update();
			squibLightCgoC.update();
			squibLightCgoD.update();
			squibLightCgoE.update();
			squibLightCgoF.update();
			if( seSwTest4.val != 0 )
			{
				squibLightCombiAH.updateCombiMnDk(eaCombiExtMnDkCgo.isPowered);
				squibLightCombiBJ.updateCombiMnDk(eaCombiExtMnDkCgo.isPowered);
				squibLightCombiCK.updateCombiMnDk(eaCombiExtMnDkCgo.isPowered);
				squibLightCombiDL.updateCombiMnDk(eaCombiExtMnDkCgo.isPowered);
				squibLightCombiEM.updateCombiMnDk(eaCombiExtMnDkCgoMtrd1.isPowered);
				squibLightCombiFN.updateCombiMnDk(eaCombiExtMnDkCgoMtrd1.isPowered);
				squibLightCombiGP.updateCombiMnDk(eaCombiExtMnDkCgoMtrd1.isPowered);
			}else
			{
				squibLightCombiAH.updateCombiMnDk(eaCombiExtMnDkCgoMtrd1.isPowered);
				squibLightCombiBJ.updateCombiMnDk(eaCombiExtMnDkCgoMtrd1.isPowered);
				squibLightCombiCK.updateCombiMnDk(eaCombiExtMnDkCgoMtrd2.isPowered);
				squibLightCombiDL.updateCombiMnDk(eaCombiExtMnDkCgoMtrd2.isPowered);
				squibLightCombiEM.updateCombiMnDk(eaCombiExtMnDkCgoMtrd2.isPowered);
				squibLightCombiFN.updateCombiMnDk(eaCombiExtMnDkCgoMtrd2.isPowered);
				squibLightCombiGP.updateCombiMnDk(eaCombiExtMnDkCgoMtrd2.isPowered);
			}
		}
	}
}


}
