/*
 * Models the accessory systems of four engines: each Accessory holds one engine's ignition, thrust
 * reverser, oil, stall, flame-out and start-attempt state, and the statics hold the shared switch
 * positions and flap flags. Switch and malfunction receivers set fields and call
 * updateIgnitionSystem, which chooses a routine by Option.engineModel to decide which igniter
 * exciters run. The static runLento and runAllegro loops call each engine's slow and fast update,
 * then work out values that span engines: oil comparison, EIU ignition messages, reverser
 * indication, USB reverse button handling and indication flicker. State goes to and from Glob
 * transfer slots, and many writes happen only where Network.notClient holds. init must run after
 * the four engines are built so postInit can link them to other systems, and the fuel and EEC
 * references must be set before any ignition update runs.
 */
import java.util.Random;


/**
 * Engine abstractions of all relevant accessory systems, including engine simulation variables
 * and such for each engine: hydraulics interface, engine indications, all around start handling.
 */
class EngineAccessories {


/**
 * Full reverser travel. reverserTime runs from 1 (stowed) up to this value (deployed), and the
 * indication thresholds sit 400 from each end, at 400 and 2600.
 */
static final int REV_TARGET = 3000;

/**
 * One engine's accessory state. The four instances acc1..acc4 get ids 1..4, and the id picks the
 * per-engine wiring in the constructor and in postInit.
 */
static class Accessory {
	int id;
	/**
	 * Indication flicker offsets set at random by the static runAllegro: N1, HP and EGT take 1, -1
	 * or 0, and vibration takes 0 to 3.
	 */
	int flickVib;
	float flickN1;
	float flickHp;
	float flickEgt;
	/**
	 * Oil quantity, moved toward a target each runLento pass; a value below 3.8 sets oilQtyLow.
	 */
	float oilQty;
	float oilSoul;	// per-engine variation
	/**
	 * Grows by simSpeed while oql is set, up to about 200; above 179 it raises oilQtyLow, and once
	 * oql clears it falls and snaps to 0 below 175.
	 */
	float oilQtyDiffTimer;
	boolean oilQtyLow;
	/**
	 * Set by setOqls when this engine holds clearly less oil than another at similar N1; cleared
	 * at the start of each comparison pass.
	 */
	boolean oql;
	/**
	 * True when bit 0 of the fuel control switch value is clear; an engine starts in cutoff.
	 */
	boolean fuelSwCutoff = true;
	boolean fireSwPulled;
	/**
	 * Indices into the Glob tables for this engine's start switch and reverser sleeve, chosen in
	 * the constructor.
	 */
	int globIdxStartSw;
	int globIdxTrSleeve;

	int startSwitchSolenoidReplyTimer;
	int sConIgnEngMsgIdx;
	int cEngAutostartMsgIdx;
	
	/** Nacelle anti-ice on. */
	boolean r7634energTaiOn;
	


	/* ignition system:*/
	/** flaps driving K25 relay */
	boolean r7533energFlapsOutR, r7532energFlapsOutL;
	/** Either ignition power supply is powered. */
	boolean r8331outputHot;
	/**
	 * True when the shared continuous ignition relay is energised or the flaps are out; the EIU
	 * status and advisory checks read it.
	 */
	boolean contIgnLogicGateOutputTrue;
	/** Standby ignition switch routing for igniter 1/2. */
	boolean r7467energStbyIgn1, r7471energStbyIgn2;
	/** Igniter 1/2 power available. */
	boolean ign1PwrAvail, ign2PwrAvail;
	/**
	 * Set by the hot and hung start malfunction receivers; increaseAttemptsNumber removes the
	 * malfunction once enough attempts are done.
	 */
	boolean hotStart, hungStart;
	boolean lightOnFailSingle;
	boolean lightOnFailBoth;
	boolean ign1ExciterOn, ign2ExciterOn;
	boolean sessionStart = false;
	
	/**
	 * True when a cutoff is commanded, or when the GHB transformer-rectifier is powered while the
	 * switch is at cutoff. It marks the engine inop and removes igniter power availability.
	 */
	boolean fuelContRelayCut;
	boolean cutoffCommand;
	
	/** Alternating igniter selection: 0/1 = igniter 1, 2/3 = igniter 2 */
	int ign1SelByFlt;



	/* simvars: */
	int stallRecover;
	/**
	 * 0 means no flame-out; otherwise it is the sim second (1..59) at which runLento repairs the
	 * flame-out.
	 */
	int flameOut;
	int fod;
	int oilPressLow;
	int oilPressSensFail;
	int oilTempHigh;
	/** Nacelle overheat malfunction state */
	int nacOverheat;
	/** 0 => stowed, 1 => in transit, 2 => deployed */
	int revPhaseInd;
	/**
	 * Stall cycle timing: stallTimer grows by deltaAllegro until it reaches nextStallTime, and
	 * then the next stall is signalled.
	 */
	int stallTimer;
	int nextStallTime;
	/**
	 * reverserTime is the sleeve position, from 1 to REV_TARGET; reverserTarget is where
	 * runAllegro is driving it.
	 */
	float reverserTarget, reverserTime;
	/**
	 * Per-engine speed factor for sleeve travel, 0.98 to 1.02, so the four sleeves do not move in
	 * step.
	 */
	float revSoul;
	/**
	 * Sleeve position as a fraction of full travel, for example 1500 gives 0.5; it stays 0 while
	 * reverserTime is 1 or less.
	 */
	float revFactor;
	boolean revLeverLocked, reverserEnabled;
	boolean revReadSkip;
	/**
	 * hiIdleTimer holds high idle for a time after its causes go away; hpRpm and hpIdle are stored
	 * by setHpRpm.
	 */
	float hiIdleTimer, hpRpm, hpIdle;
	boolean hiIdleDelayed;
	/**
	 * attemptsDone is kept in 1..5 so it fits one decimal digit of the packed Glob value.
	 */
	int attemptsRequired, attemptsDone;
	
	/**
	 * Igniters the EEC selects; the disagree checks compare them with the actual exciter states.
	 */
	boolean eecSelectsIgn1, eecSelectsIgn2;
	
	Malfunction.Condition stallMalfRef, flameOutMalfRef;
	SwitchEvent seIdgConnection, seFieldConnection;
	Fire.Detector linkFireHandleLock;
	EngineFuel.Control engFuelCont;
	EngineEec.Unit eecLink;
	Ice.Nacelle iceLink;
	
	
	/** 
	 * register=23.1,   maxAmp=0.61
	 */
	ElecAdapter eaSpdCard1 = new ElecAdapter(23.1F, 0.61F, null);
	/** 
	 * register=23.2,   maxAmp=0.62
	 */
	ElecAdapter eaSpdCard2 = new ElecAdapter(23.2F, 0.62F, null);

	/** 
	 * register=91,   maxAmp=0.42
	 */
	ElecAdapter eaIgn1 = new ElecAdapter(91, 0.42F, null);
	/** 
	 * register=92,   maxAmp=0.43
	 */
	ElecAdapter eaIgn2 = new ElecAdapter(92, 0.43F, null);
	/** 
	 * register=89,   maxAmp=0.39
	 */
	ElecAdapter eaStbyIgn = new ElecAdapter(89, 0.39F, null);
	/** 
	 * register=13.1,   maxAmp=0.11
	 */
	ElecAdapter eaOilPressInd = new ElecAdapter(13.1F, 0.11F, null);

	/** 
	 * register=12,   maxAmp=1.23
	 */
	ElecAdapter eaRevCtrl = new ElecAdapter(12, 1.23F, null);
	/** 
	 * register=13,   maxAmp=0.33
	 */
	ElecAdapter eaRevInd = new ElecAdapter(13, 0.33F, null);
	/**
	 * register=13,   maxAmp=0.66
	 */
	ElecAdapter eaRevLock = new ElecAdapter(13, 0.66F, null);
	/** 
	 * register=13,   maxAmp=0.6
	 */
	ElecAdapter eaIdleCtrl = new ElecAdapter(13, 0.6F, null);

	
	Hydraulics.Sys hyd;
	Pseu.Adapter paRev, paIdl;
	BleedAir.Nai nai;
	ThrStand.Bridge bridge;
	Flaps.Fcu fcu;



	// === malfunction and switch receivers ===

	SwitchEvent seMfStall = new SwitchEvent() {
		@Override
		void switching(int i) {
			// Keeps the level in val, which isInop and runAllegro read. Level 1 gives repeated
			// stalls timed by runAllegro; level 2 sets stallRecover to 99, outside the 1..59
			// window that runLento checks, so that stall is never repaired by time.
			val = i;
			if (i == 2) {
				Accessory.this.stallRecover = 99;
				if (Accessory.this.eecLink.n2 > 500  &&  Accessory.this.eecLink.lightOn) {
					if (!Core.loaderPaused) {
						Sound.cachePlay(Sound.stall, 0.5f);
					}
					if (!Aerodynamics.ground) {
						// Yaw kick by engine position: engine 1 gives 0.0015 and engine 4 gives
						// -0.0015, so outer engines yaw more and each side yaws the opposite way.
						Aerodynamics.ywVel = (-2.5f + Accessory.this.id) * -0.001f;
					}
					Pnf.engFail(3000);
				}
			} else {
				Accessory.this.stallRecover = 0;
			}
			// First stall delay for level 1, from 2000 to 3999; runAllegro then counts stallTimer
			// up to it.
			Accessory.this.nextStallTime = (int) (Math.random() * 2000) + 2000;
			// A level-1 stall above N1 432 calls Pnf.engFail with the stall delay plus 2000.
			if (i == 1  &&  Accessory.this.eecLink.n1 > 432) {
				Pnf.engFail(Accessory.this.nextStallTime + 2000);
			}
			Accessory.this.stallTimer = 0;
			Accessory.this.updateIgnitionSystem(100 + Accessory.this.id);
		}
	};

	SwitchEvent seMfFlameOut = new SwitchEvent() {
		@Override
		void switching(int i) {
			if (i == 2) {
				if (Accessory.this.eecLink.lightOn) {
					Pnf.engFail(3000);
				}
				// pseudo-random second of the minute for the relight
				i = (int) (Accessory.this.flameOutMalfRef.value % 100L + Accessory.this.id * Accessory.this.id + 40L) % 60;
				// Relight second taken from the malfunction value. For example, value 1234 on
				// engine 2 gives 34 + 4 + 40 = 78, and 78 % 60 = 18. A result of 0 becomes 1
				// because 0 means no flame-out.
				Accessory.this.flameOut = i == 0 ? 1 : i;
			} else if (i == 1) {
				if (Accessory.this.eecLink.lightOn) {
					Pnf.engFail(3000);
				}
				// Level 1 relights three seconds from now, so simSeconds 58 gives second 1.
				Accessory.this.flameOut = (EarthTime.simSeconds + 3) % 60;
			} else {
				Accessory.this.flameOut = 0;
			}
			Accessory.this.updateIgnitionSystem(110 + Accessory.this.id);
		}
	};

	SwitchEvent seMfFod = new SwitchEvent() {
		@Override
		void switching(int i) {
			Accessory.this.fod = i;
			// Level 2 always fails a lit engine; level 1 fails it only above N1 400.
			if ((i == 2  ||  i == 1 && Accessory.this.eecLink.n1 > 400)  &&  Accessory.this.eecLink.lightOn) {
				Pnf.engFail(3000);
			}
		}
	};

	SwitchEvent seMfOilPress = new SwitchEvent() {
		@Override
		void switching(int i) {
			// Acts only on a change. Clearing low oil pressure after the quantity fell below 10
			// refills it to 18 and resets the difference timer.
			if (Accessory.this.oilPressLow != i) {
				Accessory.this.oilPressLow = i;
				if (Accessory.this.oilQty < 10  &&  Accessory.this.oilPressLow == 0) {
					Accessory.this.oilQty = 18.0f;
					Accessory.this.oilQtyDiffTimer = 0;
				}
			}
		}
	};

	SwitchEvent seMfLowOilPrSwitch = new SwitchEvent() {
		@Override
		void switching(int i) {
			Accessory.this.oilPressSensFail = i;
		}
	};

	SwitchEvent seMfOilTemp = new SwitchEvent() {
		@Override
		void switching(int i) {
			Accessory.this.oilTempHigh = i;
		}
	};

	SwitchEvent seMfOvhtNac = new SwitchEvent() {
		@Override
		void switching(int i) {
			Accessory.this.nacOverheat = i;
			// The nacelle overheat state feeds fire detection, so a new check is requested at
			// once.
			Fire.requestFireDetCheck();
		}
	};

	SwitchEvent seMfHotStart = new SwitchEvent() {
		@Override
		void switching(int i) {
			Accessory.this.hotStart = i != 0;
		}
	};

	SwitchEvent seMfHungStart = new SwitchEvent() {
		@Override
		void switching(int i) {
			Accessory.this.hungStart = i != 0;
		}
	};

	SwitchEvent seMfIgnition = new SwitchEvent() {
		@Override
		void switching(int i) {
			// Level 1 fails a single igniter light-off and level 2 fails both; any other value
			// clears both.
			if (i == 1) {
				Accessory.this.lightOnFailSingle = true;
				Accessory.this.lightOnFailBoth = false;
			} else if (i == 2) {
				Accessory.this.lightOnFailSingle = false;
				Accessory.this.lightOnFailBoth = true;
			} else {
				Accessory.this.lightOnFailSingle = false;
				Accessory.this.lightOnFailBoth = false;
			}
			Accessory.this.updateIgnitionSystem(120 + Accessory.this.id);
		}
	};

	SwitchEvent seSpdCard1 = new SwitchEvent() {
		@Override
		void switching(int i) {
		}
	};

	SwitchEvent seSpdCard2 = new SwitchEvent() {
		@Override
		void switching(int i) {
		}
	};

	SwitchEvent seCbIgn1 = new SwitchEvent() {
		@Override
		void switching(int i) {
			// Reacts only to -2; the breaker adapter bound in the constructor calls this, and any
			// other value leaves ignition as it is.
			if (i == -2) {
				Accessory.this.updateIgnitionSystem(130 + Accessory.this.id);
			}
		}
	};

	SwitchEvent seCbIgn2 = new SwitchEvent() {
		@Override
		void switching(int i) {
			if (i == -2) {
				Accessory.this.updateIgnitionSystem(140 + Accessory.this.id);
			}
		}
	};

	SwitchEvent seCbStbyIgn = new SwitchEvent() {
		@Override
		void switching(int i) {
			if (i == -2) {
				Accessory.this.updateIgnitionSystem(150 + Accessory.this.id);
			}
		}
	};

	SwitchEvent seCbRevCtrl = new SwitchEvent() {
		@Override
		void switching(int i) {
			if (i == -2) {
				// A reverser control or lock breaker change publishes the sleeve state again.
				Accessory.this.sendGlobTrSleeve();
			}
		}
	};

	SwitchEvent seCbRevLock = new SwitchEvent() {
		@Override
		void switching(int i) {
			if (i == -2) {
				Accessory.this.sendGlobTrSleeve();
			}
		}
	};

	SwitchEvent seIdleCtrl = new SwitchEvent() {
		@Override
		void switching(int i) {
		}
	};

	SwitchEvent seFireSw = new SwitchEvent() {
		@Override
		void switching(int i) {
			// Bit 0 of the switch value means pulled. On a non-client station, pulling also calls
			// the field connection receiver with 0.
			if ((i & 1) != 0) {
				Accessory.this.fireSwPulled = true;
				if (Network.notClient()) {
					Accessory.this.seFieldConnection.switching(0);
				}
			} else {
				Accessory.this.fireSwPulled = false;
			}
			// Fuel valves, start valve, ignition, hydraulic shutoff and hydraulic modes all depend
			// on fireSwPulled, so each is evaluated again here.
			Accessory.this.engFuelCont.computeBothValves();
			Accessory.this.eecLink.asctu.checkStartValve();
			Accessory.this.updateIgnitionSystem(160 + Accessory.this.id);
			Accessory.this.hyd.checkSov();
			Accessory.this.hyd.checkTargetsAndModes();
		}
	};

	SwitchEvent seFuelCutoffSw = new SwitchEvent() {
		@Override
		void switching(int i) {
			// Acts only when the run or cutoff state changes; bit 0 set means run.
			if (Accessory.this.fuelSwCutoff != ((i & 1) == 0)) {
				Accessory.this.fuelSwCutoff = (i & 1) == 0;
				EiuSystem.checkEngStartInhib();
				// Switching to cutoff counts as a start attempt once the EIU run time is above 200
				// or a hot start is active, unless the autostart relay is on while on the ground.
				if ((Accessory.this.eecLink.eiu.runTime > 200  ||  Accessory.this.hotStart)
						&&  Accessory.this.fuelSwCutoff
						&&  (!Accessory.this.eecLink.autostartRelayOn  ||  !Aerodynamics.ground)) {
					Accessory.this.increaseAttemptsNumber();
				}
				Accessory.this.engFuelCont.computeBothValves();
				Accessory.this.eecLink.asctu.checkStartValve();
				Accessory.this.updateIgnitionSystem(170 + Accessory.this.id);
				EiuSystem.delCaut(Accessory.this.cEngAutostartMsgIdx);
				// A cutoff in flight writes 7 to the lower EICAS paging slot.
				if (Accessory.this.fuelSwCutoff  &&  !Aerodynamics.ground) {
					Glob.qi[Glob.qiEicasLwrPaging].transfer(7, 'w', Network.xferType());
				}
			}
			// The run count is refreshed on every call, even when the state did not change.
			EngineAccessories.countFuelSwRun();
		}
	};

	/**
	 * Set to 500 by stall() and counted down by deltaAllegro in runAllegro.
	 */
	float stallEffect;


	/**
	 * Wires the engine with its id. Ids outside 1..4 leave the per-engine references null.
	 */
	Accessory(int accId) {
		id = accId;

		// Binds each breaker adapter to its receiver, so power changes call updateIgnitionSystem
		// or sendGlobTrSleeve.
		eaIgn1.setUpdater(seCbIgn1);
		eaIgn2.setUpdater(seCbIgn2);
		eaStbyIgn.setUpdater(seCbStbyIgn);
		eaRevCtrl.setUpdater(seCbRevCtrl);
		eaRevLock.setUpdater(seCbRevLock);
		eaIdleCtrl.setUpdater(seIdleCtrl);
		
		switch (accId) {

		case 1:
			seIdgConnection = ElecControls.seGenRunningE1;
			seFieldConnection = ElecControls.seFireSwE1;
			globIdxStartSw = Glob.qEngStart1;
			globIdxTrSleeve = Glob.qiTrSleeve1;
			// oilSoul values 1, 2, 4 and 3 set each engine's oil level and consumption apart;
			// engines 1 and 4 share one pair of Pseu adapters, and 2 and 3 the other pair.
			oilSoul = 1.0f;
			revSoul = 0.98f;
			sConIgnEngMsgIdx = EiuSystem.messages.sConIgnEng1;
			cEngAutostartMsgIdx = EiuSystem.messages.cEng1Autostart;
			paRev = Pseu.paInAirPriF22H8;
			paIdl = Pseu.paOnGndAltF23;
			break;
		case 2:
			seIdgConnection = ElecControls.seGenRunningE2;
			seFieldConnection = ElecControls.seFireSwE2;
			globIdxStartSw = Glob.qEngStart2;
			globIdxTrSleeve = Glob.qiTrSleeve2;
			oilSoul = 2.0f;
			revSoul = 1.02f;
			sConIgnEngMsgIdx = EiuSystem.messages.sConIgnEng2;
			cEngAutostartMsgIdx = EiuSystem.messages.cEng2Autostart;
			paRev = Pseu.paInAirAltF23;
			paIdl = Pseu.paOnGndPriF22H8;
			break;
		case 3:
			seIdgConnection = ElecControls.seGenRunningE3;
			seFieldConnection = ElecControls.seFireSwE3;
			globIdxStartSw = Glob.qEngStart3;
			globIdxTrSleeve = Glob.qiTrSleeve3;
			oilSoul = 4.0f;
			revSoul = 0.99f;
			sConIgnEngMsgIdx = EiuSystem.messages.sConIgnEng3;
			cEngAutostartMsgIdx = EiuSystem.messages.cEng3Autostart;
			paRev = Pseu.paInAirAltF23;
			paIdl = Pseu.paOnGndPriF22H8;
			break;
		case 4:
			seIdgConnection = ElecControls.seGenRunningE4;
			seFieldConnection = ElecControls.seFireSwE4;
			globIdxStartSw = Glob.qEngStart4;
			globIdxTrSleeve = Glob.qiTrSleeve4;
			oilSoul = 3.0f;
			revSoul = 1.01f;
			sConIgnEngMsgIdx = EiuSystem.messages.sConIgnEng4;
			cEngAutostartMsgIdx = EiuSystem.messages.cEng4Autostart;
			paRev = Pseu.paInAirPriF22H8;
			paIdl = Pseu.paOnGndAltF23;
			break;
		}
	}



	/**
	 * Links the other systems' per-engine instances, which runs from init after construction.
	 * Engines 1 and 4 use the left flap control unit, and 2 and 3 the right one.
	 */
	void postInit() {
		switch (id) {
		case 1:
			stallMalfRef = Malfunction.stall1;
			flameOutMalfRef = Malfunction.flameOut1;
			hyd = Hydraulics.sys1;
			nai = BleedAir.nai1;
			bridge = ThrStand.bridge1;
			linkFireHandleLock = Fire.detector1;
			fcu = Flaps.fcuL;
			break;
		case 2:
			stallMalfRef = Malfunction.stall2;
			flameOutMalfRef = Malfunction.flameOut2;
			hyd = Hydraulics.sys2;
			nai = BleedAir.nai2;
			bridge = ThrStand.bridge2;
			linkFireHandleLock = Fire.detector2;
			fcu = Flaps.fcuR;
			break;
		case 3:
			stallMalfRef = Malfunction.stall3;
			flameOutMalfRef = Malfunction.flameOut3;
			hyd = Hydraulics.sys3;
			nai = BleedAir.nai3;
			bridge = ThrStand.bridge3;
			linkFireHandleLock = Fire.detector3;
			fcu = Flaps.fcuR;
			break;
		case 4:
			stallMalfRef = Malfunction.stall4;
			flameOutMalfRef = Malfunction.flameOut4;
			hyd = Hydraulics.sys4;
			nai = BleedAir.nai4;
			bridge = ThrStand.bridge4;
			linkFireHandleLock = Fire.detector4;
			fcu = Flaps.fcuL;
			break;
		}
	}



	/**
	 * Restores the sleeve position and lock from Glob and clears the EEC igniter selections after
	 * a situation load.
	 */
	void situLoadInit() {
		readGlobTrSleeve();
		hiIdleTimer = 1.0f;
		eecSelectsIgn1 = false;
		eecSelectsIgn2 = false;
	}

	/** Takes the received start attempt count, limited to 1..5. */
	void readGlobAttemptsDone(int i) {
		// The packed value can give any digit 0..9, so 0 becomes 1 and 7 becomes 5.
		if (i < 1) {
			i = 1;
		} else if (i > 5) {
			i = 5;
		}
		attemptsDone = i;
	}

	/** Counts a start attempt; clears a hot or hung start malfunction once enough attempts are done. */
	void increaseAttemptsNumber() {
		// Counts only once the situation has been loaded for more than 2, and only on a non-client
		// station.
		if (Core.situLoadedTime > 2  &&  Network.notClient()) {
			// The count wraps from 5 back to 1.
			if (attemptsDone >= 5) {
				attemptsDone = 1;
			} else {
				attemptsDone++;
			}
			boolean wrapped = false;
			// A required count of 5 acts as a random limit. For example, from 2 the count rises to
			// 3; a coin flip below 0.5 resets it to 1 and removes the malfunction, otherwise it
			// stays 3. Any count above 3 always resets.
			if (attemptsRequired == 5) {
				if (attemptsDone > 3  ||  Math.random() < 0.5d) {
					attemptsDone = 1;
					wrapped = true;
				}
			}
			// Hot start is tested before hung start, so at most one malfunction is removed per
			// attempt.
			if (wrapped  ||  attemptsDone >= attemptsRequired) {
				if (hotStart) {
					Core.instructor.iSituation.iMalfunctions.iMalfSelf.delHotSt(id);
				} else if (hungStart) {
					Core.instructor.iSituation.iMalfunctions.iMalfSelf.delHungSt(id);
				}
			}
			// Publishes all four engines' counts packed into one value.
			sendGlobAttemptsDone();
		}
	}



	boolean isInop() {
		// Inop means FOD, a flame-out, any stall level or a cut fuel control relay; the USB
		// reverse button logic uses it.
		return fod > 0  ||  flameOut > 0  ||  seMfStall.val > 0  ||  fuelContRelayCut;
	}

	boolean isRevLevPulled() {
		// The reverse lever counts as pulled below -1000 on the throttle bridge, and only while
		// reverser control has power.
		return bridge.toQs < -1000  &&  eaRevCtrl.isPowered;
	}

	boolean isRevOff() {
		// Off when the lever is not pulled and either the sleeve shows stowed with reverserTime
		// under 2 or the indication has no power.
		return !isRevLevPulled() && (revPhaseInd == 0 && reverserTime < 2.0f || !eaRevInd.isPowered);
	}

	
	void setHpRpm(float rpm, float idle) {
		hpRpm = rpm;
		hpIdle = idle;
	}

	void readGlobTrSleeve() {
		// A negative slot value means lever locked, and its magnitude is reverserTime;
		// sendGlobTrSleeve writes the same form, so locked at 3000 travels as -3000.
		int i = Glob.qi[globIdxTrSleeve].transfer(0, 'r', 0);
		revLeverLocked = i < 0;
		reverserTime = Math.abs(i);
	}

	void sendGlobTrSleeve() {
		int i = Math.round(reverserTime);
		Glob.qi[globIdxTrSleeve].transfer((revLeverLocked ? -i:i), 'w', Network.xferType());
	}

	void setFuelContRef(EngineFuel.Control ec) {
		engFuelCont = ec;
	}
	
	void setEecRef(EngineEec.Unit eu) {
		eecLink = eu;
	}



	synchronized void updateIgnitionSystem(int d) {
		boolean wasCutoff = cutoffCommand;
		// A cutoff is commanded only while fuel control has power, by the fire handle or the fuel
		// switch.
		cutoffCommand = engFuelCont.eaCont.isPowered  &&  ( fireSwPulled || fuelSwCutoff );
		
		linkFireHandleLock.cutoffEvent();
		// && binds tighter here, so the relay is also cut with the transformer-rectifier powered
		// and the switch at cutoff, even without fuel control power.
		fuelContRelayCut = cutoffCommand || Elec.transRectGhbA.isPowered() && fuelSwCutoff;
		hyd.checkTargetsAndModes();
		// EEC channel power follows the fuel control relay.
		eecLink.setRelayForChannelPower(!fuelContRelayCut);

		
		// The shared continuous ignition relay is worked out from engine 1's igniter breakers and
		// the shared switch, and every engine's update writes the same static value.
		r8297energConIgnOn = (acc1.eaIgn1.isPowered  ||  acc1.eaIgn2.isPowered)  &&  contIgnSwOn;
		contIgnLogicGateOutputTrue = r8297energConIgnOn || flapsOut;
		r8331outputHot = eaIgn1.isPowered  ||  eaIgn2.isPowered;
		// The K25 flaps relay drives both the left and right flags with one value.
		r7533energFlapsOutR = flapsOut && eaIgnContK25.isPowered;
		r7532energFlapsOutL = r7533energFlapsOutR;

		r7634energTaiOn = nai.upperEicasNaiOn;


		// Engine model 0 runs the Cf6 routine, 1 the Pw4000 routine, and any other value the Rb211
		// routine.
		if (Option.engineModel == 0) {
			updateIgnitionSystemCf6();

		} else if (Option.engineModel == 1) {
			updateIgnitionSystemPw4000();

		} else {
			updateIgnitionSystemRb211();
		}
		// Maintenance discretes are refreshed only when the cutoff command changes.
		if (wasCutoff != cutoffCommand) {
			FmcMaintenance.updDiscretes();
		}
	}

	
	/**
	 * CF6 ignition: exciters commanded by flaps, continuous ignition, nacelle anti-ice,
	 * start switch or the autostart N2 window.
	 */
	private void updateIgnitionSystemCf6() {
		// Relay states for this pass; both always take the same value.
		boolean r7840energIgn1, r7841energIgn2;

		// No exciter command while neither ignition supply is hot, or while an autostart runs
		// outside its ignition-on condition.
		if (!r8331outputHot  ||  !eecLink.autostartIgnOnCondition && eecLink.autostartInProgress) {
			r7840energIgn1 = r7841energIgn2 = false;
		} else {
			// Any of these sources commands both exciters. The autostart window covers N2 above
			// 150 up to 540.
			if (r7533energFlapsOutR  ||  r7532energFlapsOutL  ||  r8297energConIgnOn
				||  r7634energTaiOn  ||  eecLink.asctu.startSwPulled  ||
				(eecLink.autostartRelayOn && eecLink.n2 > 150  &&  eecLink.n2 <= 540)) {
					r7840energIgn1 = r7841energIgn2 = true;
				} else {
					r7840energIgn1 = r7841energIgn2 = false;
				}
		}
		// Standby switch routing: a value above 0 lets igniter 1 draw from its own breaker, and a
		// value below 2 does so for igniter 2. So 1 routes both, 0 only igniter 2, and 2 only
		// igniter 1.
		r7467energStbyIgn1 = eaIgn1.isPowered  &&  EngineAccessories.stbyIgnSw > 0;
		r7471energStbyIgn2 = eaIgn2.isPowered  &&  EngineAccessories.stbyIgnSw < 2;

		boolean con1, con2;
		
		if (!fuelContRelayCut) {

			// The standby bus gives power availability to either igniter, whatever the routing.
			ign1PwrAvail = r7467energStbyIgn1  ||  eaStbyIgn.isPowered;
			ign2PwrAvail = r7471energStbyIgn2  ||  eaStbyIgn.isPowered;
			
			// With both routed and the EEC not enabling both, the auto switch picks one: position
			// 0 uses the commanded igniter 1, any other position igniter 2. In every other case
			// con2 is forced true.
			if (r7467energStbyIgn1  &&  r7471energStbyIgn2  &&  !eecLink.bothIgnEnable) {
				con1 = r7840energIgn1  &&  EngineAccessories.autoIgnSw == 0;
				con2 = r7841energIgn2  &&  EngineAccessories.autoIgnSw != 0;
			} else {
				con1 = false;
				con2 = true;
			}

		} else {

			ign1PwrAvail = ign2PwrAvail = false;
			con1 = con2 = false;
		}
		
		// EEC ignition selection
		if (Aerodynamics.ground  &&  EngineAccessories.autoIgnSw == 0  &&  !eecLink.bothIgnEnable) {
			// On the ground with auto position 0, the EEC selects one igniter by flight count: 0
			// or 1 selects igniter 1, and 2 or 3 selects igniter 2.
			eecSelectsIgn1 = ign1SelByFlt < 2;
			eecSelectsIgn2 = ! eecSelectsIgn1;
		} else {
			eecSelectsIgn1 = true;
			eecSelectsIgn2 = true;
		}

		boolean updElec = false;

		// Exciters run only with EEC power and one of these: inside the autostart ignition window,
		// N2 above 350, or no autostart relay.
		if (eecLink.anyPowered  &&  
			(eecLink.autostartIgnOnCondition && eecLink.autostartInProgress  ||  eecLink.n2 > 350  ||  !eecLink.autostartRelayOn)) {
			
			// On the ground with con1, only the igniter for this flight runs, whatever power is
			// available to the other.
			if (Aerodynamics.ground  &&  con1) {
				// single igniter on ground, alternating by flight
				if (ign1ExciterOn != (ign1SelByFlt < 2)) {
					ign1ExciterOn = ign1SelByFlt < 2;
					updElec = true;
				}
				if (ign2ExciterOn != (ign1SelByFlt > 1)) {
					ign2ExciterOn = ign1SelByFlt > 1;
					updElec = true;
				}

			} else if (con1 || con2) {
				// igniters where power is available
				if (ign1ExciterOn != ign1PwrAvail) {
					ign1ExciterOn = ign1PwrAvail;
					updElec = true;
				}
				if (ign2ExciterOn != ign2PwrAvail) {
					ign2ExciterOn = ign2PwrAvail;
					updElec = true;
				}
				
			} else {
				// no ignition commanded
				if (ign1ExciterOn) {
					ign1ExciterOn = false;
					updElec = true;
				}
				if (ign2ExciterOn) {
					ign2ExciterOn = false;
					updElec = true;
				}
			}
		} else {
			// EEC unpowered or outside the autostart ignition window
			if (ign1ExciterOn) {
				ign1ExciterOn = false;
				updElec = true;
			}
			if (ign2ExciterOn) {
				ign2ExciterOn = false;
				updElec = true;
			}
		}

		
		// An exciter change asks for a new electrical load pass and refreshes the instructor
		// ignition display.
		if (updElec  || sessionStart) {
			sessionStart = false;
			Elec.updAmp1Sec.setRequest();
			updInstructor = true;
		}
		
		// Status message when continuous ignition logic is on and N2 is above 150, but no exciter
		// runs and the relay is not cut.
		EiuSystem.checkStat(sConIgnEngMsgIdx, contIgnLogicGateOutputTrue  &&  eecLink.n2 > 150  &&  ! isAnyIgnExciterPowered()  &&  !fuelContRelayCut);


		// The EIU messages for all engines are worked out later, in the static runLento.
		updateEiuMessages();
	}

	
	private void updateIgnitionSystemPw4000() {
		// ais 1 means both igniters. An autostart with both enabled and ignition allowed forces
		// it; otherwise the auto switch position is used.
		int ais = eecLink.autostartInProgress  &&  eecLink.bothIgnEnable  &&  eecLink.autostartIgnOnCondition ? 1 : autoIgnSw;
		// The in-flight relight window, N2 from 351 to 500 with no cutoff and no autostart, also
		// forces both igniters.
		if (!cutoffCommand  &&  eecLink.n2 > 350  &&  !eecLink.autostartInProgress  &&  !eecLink.ground  &&  eecLink.n2 <= 500) {
			ais = 1;
		}
		// SCU power is checked again before isScuPowered is read below.
		eecLink.asctu.checkScuPower();
		
		// The auto ignition relay needs a hot supply plus flaps, continuous ignition, nacelle
		// anti-ice or a pulled start switch without the autostart relay.
		boolean r8311energAutoIgn = 
			r8331outputHot  &&
				( r7533energFlapsOutR  ||  r7532energFlapsOutL  ||  r8297energConIgnOn  ||
				 r7634energTaiOn  ||  eecLink.asctu.startSwPulled && !eecLink.autostartRelayOn) 	;

		boolean pw1, pw2;
			
		// EEC ignition selection during autostart
		if (eecLink.autostartRelayOn  &&  eecLink.asctu.isScuPowered  &&  !(eecLink.n2 > 500)  &&
				(eecLink.autostartIgnOnCondition  ||  !eecLink.autostartRelayOn)) {
			// EEC selection applies only with the autostart relay on, SCU power and N2 at or below
			// 500. With the relay on, the last clause comes down to autostartIgnOnCondition. ais 1
			// selects both; otherwise the flight count picks one.
			if (ais == 1) {
				pw1 = pw2 = true;
			} else {
				pw1 = ign1SelByFlt < 2;
				pw2 = !pw1;
			}
			
		} else {
			pw1 = false;
			pw2 = false;
		}
		eecSelectsIgn1 = pw1;
		eecSelectsIgn2 = pw2;


		// ais below 2 lets the auto relay feed igniter 1 and ais above 0 lets it feed igniter 2,
		// so ais 1 feeds both; EEC selections feed their igniter whatever ais is.
		boolean r7738energIgn1 = eaIgn1.isPowered  &&  ( ais < 2  &&  r8311energAutoIgn  ||  pw1);
		boolean r7739energIgn2 = eaIgn2.isPowered  &&  ( ais > 0  &&  r8311energAutoIgn  ||  pw2);

		// Standby position 1 takes igniter 1 from its own breaker and position 2 from the standby
		// bus; igniter 2 uses its own breaker at positions 0 and 1.
		r7467energStbyIgn1 = eaIgn1.isPowered  &&  EngineAccessories.stbyIgnSw == 1  ||
			eaStbyIgn.isPowered  &&  EngineAccessories.stbyIgnSw == 2;
		r7471energStbyIgn2 = eaIgn2.isPowered  &&  EngineAccessories.stbyIgnSw < 2;

		
		if (!fuelContRelayCut) {
			// A routed igniter has power when its relay is energised; an unrouted one falls back
			// to the standby bus, and igniter 2 does so only while igniter 1 is routed.
			ign1PwrAvail = r7467energStbyIgn1  &&  r7738energIgn1  ||  !r7467energStbyIgn1 && eaStbyIgn.isPowered;
			ign2PwrAvail = r7471energStbyIgn2  &&  r7739energIgn2  ||  !r7471energStbyIgn2 && r7467energStbyIgn1 && eaStbyIgn.isPowered;
			
		} else {
			ign1PwrAvail = ign2PwrAvail = false;
		}


		// Unlike Cf6, exciters here follow power availability directly, with no ground alternation
		// step.
		boolean updElec = false;
		if (ign1ExciterOn != ign1PwrAvail) {
			ign1ExciterOn = ign1PwrAvail;
			updElec = true;
		}
		if (ign2ExciterOn != ign2PwrAvail) {
			ign2ExciterOn = ign2PwrAvail;
			updElec = true;
		}


		if (updElec  || sessionStart) {
			sessionStart = false;
			Elec.updAmp1Sec.setRequest();
			updInstructor = true;
		}


		EiuSystem.checkStat(sConIgnEngMsgIdx, contIgnLogicGateOutputTrue  &&  eecLink.n2 > 150  &&  ! isAnyIgnExciterPowered()  &&  !fuelContRelayCut);

		
		updateEiuMessages();
	}

	
	private void updateIgnitionSystemRb211() {
		// ais 3 means both igniters; an autostart with both enabled and ignition allowed forces
		// it.
		int ais = eecLink.autostartInProgress  &&  eecLink.bothIgnEnable  &&  eecLink.autostartIgnOnCondition ? 3 : autoIgnSw;
		boolean autorelight = false;
		// Autorelight in flight: N3 above 350 and up to 580, or above 350 with a flame-out, forces
		// both igniters.
		if (!cutoffCommand  &&  eecLink.n3 > 350  &&  !eecLink.autostartInProgress  &&  !eecLink.ground  &&  (eecLink.n3 <= 580 || flameOut > 0)) {
			ais = 3;
			autorelight = true;
		} else if (!eecLink.ground) { // in flight
			if (ais == 1) {
				ais = 3;
			}
		}
		
		
		// Normal ignition needs a hot supply, ais 1 and the continuous ignition switch.
		boolean r8336energNormIgn = r8331outputHot  &&  ais == 1  &&  contIgnSwOn;
		boolean r8311energAutoIgn = 
			r8331outputHot  &&
			( r7533energFlapsOutR  ||  r7532energFlapsOutL  ||  r8297energConIgnOn  ||
				r7634energTaiOn  ||
				eecLink.asctu.startSwPulled && !eecLink.autostartRelayOn  ||  ais != 1 && contIgnSwOn)	;
			
		boolean pw1, pw2;
		// No EEC selection without start control power or EEC power, above N3 580 unless
		// relighting, or during an autostart outside its ignition condition.
		if (!eecLink.asctu.eaRb211StartCtrl.isPowered  ||  (eecLink.n3 > 580  &&  !autorelight)  ||  !eecLink.autostartIgnOnCondition
			&&  eecLink.autostartInProgress  ||  !eecLink.anyPowered ) {
			pw1 = pw2 = false;
		} else {
			// ais 0 selects igniter 1, 2 selects igniter 2, 3 selects both, and 1 picks one by
			// flight count.
			pw1 = ais == 0  ||  ais == 3  ||  ais == 1  &&   this.ign1SelByFlt < 2;
			pw2 = ais > 1  ||  ais == 1  &&   this.ign1SelByFlt > 1;
		}
		eecSelectsIgn1 = pw1;
		eecSelectsIgn2 = pw2;

		
		boolean r7738energIgn1 = eaIgn1.isPowered  &&  ( pw1  ||  r8336energNormIgn  ||  (ais == 0 || ais == 3)  &&  r8311energAutoIgn);
		boolean r7739energIgn2 = eaIgn2.isPowered  &&  ( pw2  ||  r8336energNormIgn  ||  ais > 1  &&  r8311energAutoIgn);

		r7467energStbyIgn1 = eaIgn1.isPowered  &&  EngineAccessories.stbyIgnSw == 1  ||
			eaStbyIgn.isPowered  &&  EngineAccessories.stbyIgnSw == 2;
		r7471energStbyIgn2 = eaIgn2.isPowered  &&  EngineAccessories.stbyIgnSw < 2;

		if (!fuelContRelayCut) {
			ign1PwrAvail = r7467energStbyIgn1  &&  r7738energIgn1  ||  !r7467energStbyIgn1 && eaStbyIgn.isPowered;
			ign2PwrAvail = r7471energStbyIgn2  &&  r7739energIgn2  ||  !r7471energStbyIgn2 && r7467energStbyIgn1 && eaStbyIgn.isPowered;
			
		} else {
			ign1PwrAvail = ign2PwrAvail = false;
		}


		boolean updElec = false;
		if (ign1ExciterOn != ign1PwrAvail) {
			ign1ExciterOn = ign1PwrAvail;
			updElec = true;
		}
		if (ign2ExciterOn != ign2PwrAvail) {
			ign2ExciterOn = ign2PwrAvail;
			updElec = true;
		}


		if (updElec  || sessionStart) {
			sessionStart = false;
			Elec.updAmp1Sec.setRequest();
			updInstructor = true;
		}


		// Unlike the other two models, this status uses the shared relay alone, with no N2 test.
		EiuSystem.checkStat( sConIgnEngMsgIdx, r8297energConIgnOn  &&  ! isAnyIgnExciterPowered()  &&  !fuelContRelayCut);


		updateEiuMessages();
	}
	
	
	/**
	 * The static runLento consumes this flag once and works out the messages for all four engines.
	 */
	void updateEiuMessages() {
		updateEiuMessagesAllEngines = true;
	}


	/**
	 * 'B' means both exciters, '1' or '2' one of them, and '-' none; the instructor display string
	 * is built from these.
	 */
	char getInstructorChar() {
		return
			ign1ExciterOn && ign2ExciterOn ? 'B':
				( ign1ExciterOn ? '1':
					(ign2ExciterOn ? '2':'-'));
	}

	/**
	 * Characters '1' to '3' set the flight count; any other character, '0' included, gives 0.
	 */
	void setGlobIgnChar(char ignChar) {
		switch (ignChar) {

		case '1': ign1SelByFlt = 1; break;
		case '2': ign1SelByFlt = 2; break;
		case '3': ign1SelByFlt = 3; break;
		default : ign1SelByFlt = 0;
		}
	}
	
	
	
	/**
	 * Refreshes ignition first. A single light-off failure needs both exciters to spark, and
	 * level-2 stall, any flame-out, FOD level 2 or a double failure blocks sparking.
	 */
	boolean isAnyIgnExciterSparking() {
		updateIgnitionSystem(180 + id);
		return
			( !lightOnFailSingle  ||  ign1ExciterOn && ign2ExciterOn )  &&
			( ign1ExciterOn || ign2ExciterOn)  &&
			stallRecover == 0  &&
			flameOut == 0  &&
			fod < 2  &&  !lightOnFailBoth;
	}

	
	/**
	 * Disagree when a failed igniter shows running alone, or when the EEC selects igniter 1 during
	 * autostart below HP 540 but its exciter is off.
	 */
	boolean isIgnDisagree1() {
		return
			lightOnFailSingle  &&  ign1ExciterOn && !ign2ExciterOn  ||
			lightOnFailBoth  &&  ign1ExciterOn  ||
			eecLink.autostartInProgress  &&  eecLink.autostartIgnOnCondition && eecLink.hpRpm < 540  &&  eecSelectsIgn1  &&  !ign1ExciterOn;
	}


	/**
	 * Mirror of isIgnDisagree1 for igniter 2.
	 */
	boolean isIgnDisagree2() {
		return
			lightOnFailSingle  &&  ign2ExciterOn && !ign1ExciterOn  ||
			lightOnFailBoth  &&  ign2ExciterOn  ||
			eecLink.autostartInProgress  &&  eecLink.autostartIgnOnCondition && eecLink.hpRpm < 540  &&  eecSelectsIgn2  &&  !ign2ExciterOn;
	}

	
	boolean isAnyIgnExciterPowered() {
		return ign1ExciterOn  ||  ign2ExciterOn;
	}


	void alternateIgnSysByFlight() {
		if (Aerodynamics.ground) {
			// Only on the ground. The count cycles 0, 1, 2, 3, 0, so each igniter serves two
			// flights in turn, and all four engines' counts are published.
			ign1SelByFlt = ++ign1SelByFlt % 4;
			sendGlobIgnStatus();
		}
	}



	void releaseStartSwitchSolenoid(float normDelt, boolean pushIn) {
		if (pushIn) {
			// The timer grows while the switch is held in. When it first reaches 200, a non-client
			// station clears the lowest bit and the sign bit of the start switch slot. Later calls
			// do nothing until a release resets the timer.
			if (startSwitchSolenoidReplyTimer < 200) {
				startSwitchSolenoidReplyTimer += normDelt;
				if (Network.notClient()  &&  startSwitchSolenoidReplyTimer >= 200) {
					Glob.qh[globIdxStartSw].transfer(Glob.qh[globIdxStartSw].transfer(0, 'r', 0) & 0x7ffffffe, 'w', 1);
				}
			}
		} else {
			startSwitchSolenoidReplyTimer = 0;
		}
	}



	void setStartSwitchLight(boolean on) {
		if (Network.notClient()) {
			if (on) {
				// Sets or clears the value-4 bit of the start switch slot, on non-client stations
				// only.
				Glob.qh[globIdxStartSw].transfer(Glob.qh[globIdxStartSw].transfer(0, 'r', 0) | 0x00000004, 'w', 1);
			} else {
				Glob.qh[globIdxStartSw].transfer(Glob.qh[globIdxStartSw].transfer(0, 'r', 0) & 0x7ffffffb, 'w', 1);
			}
		}
	}



	void setMaxRevThrustByUsbButton() {
		if (!revLeverLocked) {
			// Full reverse position on the throttle bridge, skipped while the lever lock holds.
			bridge.toQs = -8925;
		}
	}



	void setRevByUsbButton() {
		int i = bridge.toQs;
		// With the timer at -2, a lever pulled past -4601 is held at -4601. At -1 it returns to 0
		// from the -4600..-1 range, or from deeper only when unlocked.
		if (revButtTimer == -2.0f  &&  i < -4601) {
			bridge.toQs = -4601;

		} else if (revButtTimer == -1.0f) {
			if (i >= -4600  &&  i < 0  ||  i < -4600 && !revLeverLocked) {
				bridge.toQs = 0;
			}
		}
	}



	void checkRevIndicatorCf6() {
		// With power the sleeve shows stowed under 400, deployed above 2600 and in transit
		// between. Without power it can show only in transit or stowed.
		if (eaRevInd.isPowered) {
			revPhaseInd = reverserTime < 400 ? 0:
					(reverserTime > REV_TARGET - 400 ? 2:1);
		} else {
			revPhaseInd = reverserTime >= 400 && reverserTime <= REV_TARGET - 400 ? 1:0;
		}
		
		// Enabled on the ground or once the sleeve has left stowed, and only with control and lock
		// power and nacelle pressure present.
		reverserEnabled = (paRev.ground  ||  reverserTime > 1)  &&
				eaRevCtrl.isPowered  &&
				eaRevLock.isPowered  &&
				nai.psiOk;
	}



	void checkRevIndicatorPw4000() {
		// Without indication power this model always shows stowed.
		revPhaseInd = reverserTime < 400  ||  !eaRevInd.isPowered ? 0:
				(reverserTime > REV_TARGET - 400 ? 2:1);
		
		// Needs the ground, both breakers, no pulled fire handle and normal hydraulic pressure.
		reverserEnabled = paRev.ground  &&
				eaRevCtrl.isPowered  &&
				eaRevLock.isPowered  &&
				!fireSwPulled  &&
				!hyd.sysPrLow;
	}



	void checkRevIndicatorRb211() {
		revPhaseInd = reverserTime < 400  ||  !eaRevInd.isPowered ? 0:
				(reverserTime > REV_TARGET - 400 ? 2:1);
		
		// Needs the ground, control power and nacelle pressure; lock power is not tested here.
		reverserEnabled = paRev.ground  && eaRevCtrl.isPowered  &&  nai.psiOk;
	}



	void stall() {
		stallEffect = 500;
		// Loudness grows with N1; for example, N1 800 gives 0.16.
		Sound.cachePlay(Sound.stall, eecLink.n1 * 0.0002f);
		if (!Aerodynamics.ground) {
			// The yaw rate scales with N1 and engine position: engine 1 gets 1.5e-6 times N1,
			// engine 4 the same with the opposite sign.
			float fl2 = -0.000001f;
			fl2 *= -2.5f + id;
			Aerodynamics.ywVel = fl2 * eecLink.n1;
		}
	}



	/** Slow-rate update of one engine. */
	void runLento() {
		if (Network.notClient()) {
			// The attempt count resets to 1 once HP is above 540 or no hot or hung start is
			// active.
			if (attemptsDone > 1  &&  Core.situLoadedTime > 2  &&  (hpRpm > 540  ||  !hungStart && !hotStart)) {
				attemptsDone = 1;
				sendGlobAttemptsDone();
			}
			// A level-1 stall is repaired when the sim second equals stallRecover.
			if (stallRecover > 0  &&  stallRecover < 60  &&  EarthTime.simSeconds == stallRecover) {
				stallMalfRef.extRepair();
			}
			// The flame-out repair also waits until the volcanic ash delay has run out.
			if (flameOut > 0  &&  EarthTime.simSeconds == flameOut) {
				if (Weather.volcOffDelay <= 0) {
					flameOutMalfRef.extRepair();
				}
			}
		}
		
		// Target for engine 1 (oilSoul 1): 21.2 while stopped, 15.2 running with N2 above 150, 5.2
		// with low pressure level 1 and 0.75 with level 2.
		float targQty = 21 + 0.2f * oilSoul;
		if (eecLink.physN2 > 150) {	// consumption
			targQty -= 5 + oilSoul;
		}
		if (oilPressLow > 0) {
			if (oilPressLow == 2) {
				targQty = oilSoul * 0.75f;
			} else {
				targQty = 5 + oilSoul * 0.2f;
			}
		}
		// Moves toward the target through Calc.getLinear, with step 0.3 times simSpeed.
		oilQty = Calc.getLinear(targQty, oilQty, 0.3f * Core.simSpeed);

		// Hysteresis: after the timer tops out near 200, it stays above 179 for about 21 simSpeed
		// steps once oql clears, then drops to 0 after passing below 175.
		if (oql) {
			if (oilQtyDiffTimer < 200) {
				oilQtyDiffTimer += Core.simSpeed;
			}
		} else {
			if (oilQtyDiffTimer > 0) {
				oilQtyDiffTimer -= Core.simSpeed;
				if (oilQtyDiffTimer < 175) {
					oilQtyDiffTimer = 0;
				}
			}
		}

	}



	/** Fast-rate update of one engine: high idle, reverser and stall timing. */
	void runAllegro() {
		// In the air, landing flaps with FCU power, wing or nacelle anti-ice, or continuous
		// ignition with the option set asks for high idle. The 5000 hold is armed only on the
		// first pass, and afterward hiIdleTimer runs down by deltaAllegroAcc before hiIdleDelayed
		// clears.
		if ( !paIdl.ground  &&  ( (ldgFlaps && fcu.isPowered  ||  BleedAir.wai.open || nai.open
			||  contIgnSwOn  &&  Option.conIgnHiIdle != 0) ) ) {
			if (!hiIdleDelayed) {
				hiIdleDelayed = true;
				hiIdleTimer = 5000.0f;
			}
		} else if (hiIdleTimer > 0) {
			hiIdleTimer -= Core.deltaAllegroAcc;
		} else {
			if (hiIdleDelayed) {
				hiIdleDelayed = false;
			}
		}

		// A lever angle below -290 drives the sleeve to full deployment; otherwise it drives it to
		// 1, stowed.
		reverserTarget = eecLink.leverAngle < -290 ? REV_TARGET:1;
		if (reverserTime < reverserTarget  &&  reverserEnabled) {
			// Stowing runs at 0.625 of deploy speed. With revSoul 1 and a step of 10, deployment
			// takes about 300 steps and stowing about 480.
			reverserTime += Core.deltaAllegroAcc * revSoul;
			if (reverserTime >= reverserTarget) {
				reverserTime = reverserTarget;
				sendGlobTrSleeve();
			}
		} else if (reverserTime > reverserTarget  &&  reverserEnabled) {
			reverserTime -= Core.deltaAllegroAcc * revSoul * 0.625f;
			if (reverserTime <= reverserTarget) {
				reverserTime = reverserTarget;
				sendGlobTrSleeve();
			}
		} else {
			// While the sleeve is still, the Glob state is read back on every second call.
			if (revReadSkip) {
				revReadSkip = false;
				readGlobTrSleeve();
			} else {
				revReadSkip = true;
			}
		}
		revFactor = reverserTime > 1 ? reverserTime / (float) REV_TARGET : 0;

		// With indication power, the lever unlocks above 1800 while the EEC has power, and locks
		// below 600 or when the EEC loses power; between these the lock keeps its state.
		if (eaRevInd.isPowered) {
			if (reverserTime > 1800  &&  eecLink.anyPowered) {
				if (revLeverLocked) {
					revLeverLocked = false;
					sendGlobTrSleeve();
				}
			} else if (reverserTime < 600  ||  !eecLink.anyPowered) {
				if (!revLeverLocked) {
					revLeverLocked = true;
					sendGlobTrSleeve();
				}
			}
		}

		boolean reverserStall = false;
		// A reverser stall needs the stall malfunction not at level 1, IAS below 45, the sleeve at
		// 3000 or more, and N1 above 734.
		if ( seMfStall.val != 1  &&  Aerodynamics.iasReal < 45  &&  reverserTime >= 3000  &&  eecLink.n1 > 734) {
			reverserStall = true;
		}
		
		if ((seMfStall.val == 1  ||  reverserStall)  &&  stallTimer < nextStallTime  &&  Network.notClient()) {
			stallTimer += Core.deltaAllegro;
			if (stallTimer >= nextStallTime) {
				stallTimer = 0;
				if (eecLink.n1 > 432) {
					// A higher N1 means a shorter interval. N1 800 gives (400 squared) / 300 =
					// 533, so the next stall comes in 533 to 1065; N1 950 gives 33, which is
					// raised to 100.
					int stallWindow = 2000 - (int) eecLink.n1 * 2;
					stallWindow *= stallWindow;
					stallWindow /= 300;
					if (stallWindow < 100) {
						stallWindow = 100;
					}
					nextStallTime = (int) (Math.random() * stallWindow) + stallWindow;
					if (reverserStall) {
						nextStallTime += (int)(Math.random() * 5000);
					}
					// runDelta reads this engine id from the stall slot and plays the stall
					// effects.
					Glob.qi[Glob.qiEngStall].transfer(id, 'w', 1);
				}
			}
		}

		if (stallEffect > 0) {
			stallEffect -= Core.deltaAllegro;
		}
	}
}



	// === variables ===

	/** register=21.3,   maxAmp=0.21 */
	static ElecAdapter eaVibMon12 = new ElecAdapter(21.3f, 0.21f, null);
	/** register=21.1,   maxAmp=0.27 */
	static ElecAdapter eaVibMon34 = new ElecAdapter(21.1f, 0.27f, null);

	
	/**
	 * Built when the class loads, so the ElecControls, Glob, EiuSystem and Pseu statics the
	 * constructor reads must already exist.
	 */
	static Accessory acc1 = new Accessory(1);
	static Accessory acc2 = new Accessory(2);
	static Accessory acc3 = new Accessory(3);
	static Accessory acc4 = new Accessory(4);
	
	/**
	 * Set by the ignition routines and consumed by runLento to refresh the instructor ignition
	 * string.
	 */
	static boolean updInstructor;
	/**
	 * Shared continuous ignition relay, written by each engine's updateIgnitionSystem.
	 */
	static boolean r8297energConIgnOn;
	static boolean anyInThrustReverse;
	static boolean contIgnSwOn;
	static boolean updateEiuMessagesAllEngines;
	static boolean flapRetract;
	static boolean flapsOut;
	static boolean anyStall;
	static boolean ldgFlaps;
	static boolean flapsOutEx;
	/**
	 * Ignition selector positions; the routines treat standby position 1 as normal and test auto
	 * position 0 for single-igniter selection.
	 */
	static int stbyIgnSw;
	static int autoIgnSw;

	/** random dice for flickering. */
	static int ra;
	/** Random source for indication flicker. */
	static Random rand = new Random(0);
	/**
	 * Grows by deltaAllegro, and the flicker dice is rolled each time it passes 100.
	 */
	static float randTimer;
	/**
	 * USB reverse button state: 0 idle, positive while counting after a press, then -2 or -1 for
	 * the next press.
	 */
	static float revButtTimer;
	/**
	 * Holds 10000 while symmetric reversers are pulled on the ground, then counts down.
	 */
	static float flapRetractTimer;
	static int randomFlick;
	static int randomFlickEx;
	/**
	 * -1 after a situation load, so the first runLento works out the flap flags.
	 */
	static float flapsTotalExtension;
	/**
	 * Builders reused on each pass for the instructor and Glob ignition strings.
	 */
	static StringBuilder sbInstructor = new StringBuilder();
	static StringBuilder sbGlobIgn = new StringBuilder();



	// === switch receivers and associated stuff ===

	static SwitchEvent seIgnContK25 = new SwitchEvent() {
		void switching(int i) {
			// A K25 relay power change updates ignition on all engines.
			if (i == -2) {
				updateIgnitionSystemAllEngines(1000);
			}
		}
	};
	/** 
	 * register=18,   maxAmp=0.3
	 */
	static ElecAdapter eaIgnContK25 = new ElecAdapter(18.0f, 0.3f, seIgnContK25);


	static SwitchEvent seStbyIgnSw = new SwitchEvent() {
		void switching(int i) {
			// Only a changed position triggers an update.
			if (EngineAccessories.stbyIgnSw != i) {
				EngineAccessories.stbyIgnSw = i;
				updateIgnitionSystemAllEngines(1001);
			}
		}
	};
	static SwitchEvent seAutoIgnSw = new SwitchEvent() {
		void switching(int i) {
			EngineAccessories.autoIgnSw = i;
			// This can be called before setFuelContRef, and updateIgnitionSystem reads
			// engFuelCont, so the update waits until the reference exists.
			if (EngineAccessories.acc1.engFuelCont != null) { // references already set up
				updateIgnitionSystemAllEngines(1002);
			}
		}
	};
	static SwitchEvent seContIgnSw = new SwitchEvent() {
		void switching(int i) {
			if (EngineAccessories.contIgnSwOn != (i != 0)) {
				EngineAccessories.contIgnSwOn = i != 0;
				updateIgnitionSystemAllEngines(1003);
			}
		}
	};



	/** Vibration monitor power state, following its power after a delay. */
	static SwitchBoolean booVibMon12 = new SwitchBoolean();

	static SwitchEvent seVibMon12 = new SwitchEvent() {
		// True while a delay thread waits; a second power change during that time copies the state
		// at once.
		boolean busy;

		class ThreadDelay extends Thread {
			public void run() {
				busy = true;
				try {
					sleep(2000);
				} catch (InterruptedException e) {
				}
				booVibMon12.on = eaVibMon12.isPowered;
				busy = false;
			}
		}
		
		// On a power change a low-priority thread waits 2000 ms and then copies the adapter power
		// into booVibMon12.
		void switching(int i) {
			if (i == -2) {
				if (busy) {
					booVibMon12.on = eaVibMon12.isPowered;
				} else {
					Thread t = new Thread(new ThreadDelay());
					t.setPriority(Thread.MIN_PRIORITY);
					t.start();
				}
			}
		}
	};


	/** Vibration monitor power state, following its power after a delay. */
	static SwitchBoolean booVibMon34 = new SwitchBoolean();

	static SwitchEvent seVibMon34 = new SwitchEvent() {
		boolean busy;

		class ThreadDelay extends Thread {
			public void run() {
				busy = true;
				try {
					sleep(2000);
				} catch (InterruptedException e) {
				}
				booVibMon34.on = eaVibMon34.isPowered;
				busy = false;
			}
		}
		
		// Same delayed copy as seVibMon12, for engines 3 and 4.
		void switching(int i) {
			if (i == -2) {
				if (busy) {
					booVibMon34.on = eaVibMon34.isPowered;
				} else {
					Thread t = new Thread(new ThreadDelay());
					t.setPriority(Thread.MIN_PRIORITY);
					t.start();
				}
			}
		}
	};

	/**
	 * Number of fuel control switches in run, 0 to 4.
	 */
	static int fuelSwRunAmount;



	// === statics and methods ===


	
	static void init() {
		// Binds the vibration monitor breakers, links each nacelle anti-ice unit to its engine,
		// then links each engine to the other systems.
		eaVibMon12.setUpdater(seVibMon12);
		eaVibMon34.setUpdater(seVibMon34);

		BleedAir.nai1.postInit(EngineAir.asctu1, acc1);
		BleedAir.nai2.postInit(EngineAir.asctu2, acc2);
		BleedAir.nai3.postInit(EngineAir.asctu3, acc3);
		BleedAir.nai4.postInit(EngineAir.asctu4, acc4);
		
		acc1.postInit();
		acc2.postInit();
		acc3.postInit();
		acc4.postInit();
	}



	static void situLoadInit() {
		flapsTotalExtension = -1;
		// Replays the stored switch positions through their receivers so the statics match the
		// loaded situation.
		seStbyIgnSw.switching(Glob.qh[Glob.qIgnitSelStby].transfer(0, 'r', 0));
		seAutoIgnSw.switching(Glob.qh[Glob.qIgnitSelAuto].transfer(0, 'r', 0));
		seContIgnSw.switching(Glob.qh[Glob.qIgnitCon].transfer(0, 'r', 0));
		
		// Fuel switches are set directly, which skips the receiver's attempt counting and valve
		// updates.
		acc1.fuelSwCutoff = (Glob.qh[Glob.qFuelCutoff1].transfer(0, 'r', 0) & 0x00000001) == 0;
		acc2.fuelSwCutoff = (Glob.qh[Glob.qFuelCutoff2].transfer(0, 'r', 0) & 0x00000001) == 0;
		acc3.fuelSwCutoff = (Glob.qh[Glob.qFuelCutoff3].transfer(0, 'r', 0) & 0x00000001) == 0;
		acc4.fuelSwCutoff = (Glob.qh[Glob.qFuelCutoff4].transfer(0, 'r', 0) & 0x00000001) == 0;

		acc1.situLoadInit();
		acc2.situLoadInit();
		acc3.situLoadInit();
		acc4.situLoadInit();

		revButtTimer = 0;
		Glob.qi[Glob.qiEngStall].isUpdated();	// clear isUpdated();
		flapRetractTimer = 0;
	}



	static void updateAllSituStartVars() {
		// Publishes every engine's sleeve position and lock.
		acc1.sendGlobTrSleeve();
		acc2.sendGlobTrSleeve();
		acc3.sendGlobTrSleeve();
		acc4.sendGlobTrSleeve();
	}


	static void updateIgnitionSystemAllEngines(int d) {
		// Updates the four engines in order; the argument is a per-engine call code.
		acc1.updateIgnitionSystem(191);
		acc2.updateIgnitionSystem(192);
		acc3.updateIgnitionSystem(193);
		acc4.updateIgnitionSystem(194);
	}



	static void sendGlobAttemptsDone() {
		// Packs the counts into decimal digits: counts 1, 2, 1, 5 give 1215, and runAllegro splits
		// them again by digit.
		Glob.qi[Glob.qiAttemptsDone].transfer(acc1.attemptsDone * 1000 + acc2.attemptsDone * 100 + acc3.attemptsDone * 10 + acc4.attemptsDone, 'w', 1);
	}

	static void sendGlobIgnStatus() {
		if (Network.notClient()) {
			// Builds a four-digit string of flight counts, such as "0123", for the Glob ignition
			// slot.
			sbGlobIgn.delete(0, sbGlobIgn.length())
				.append(acc1.ign1SelByFlt)
				.append(acc2.ign1SelByFlt)
				.append(acc3.ign1SelByFlt)
				.append(acc4.ign1SelByFlt);
			Glob.qs[Glob.qsEngIgn].transfer(sbGlobIgn.toString(), 'w', 1);
		}
	}

	static void getGlobIgnStatus() {
		String s = Glob.qs[Glob.qsEngIgn].transfer(null, 'r', 0).toString();
		// A string shorter than four characters throws. The stack trace is printed, engines before
		// the missing character keep their new values, and no ignition update runs.
		try {
			acc1.setGlobIgnChar(s.charAt(0));
			acc2.setGlobIgnChar(s.charAt(1));
			acc3.setGlobIgnChar(s.charAt(2));
			acc4.setGlobIgnChar(s.charAt(3));
			updateIgnitionSystemAllEngines(1004);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}



	static void setOqls(Accessory a1, Accessory a2) {
		// Only engines within 21 N1 of each other are compared. For example, oil 15.2 against 21.2
		// differs by 6.0, which is over 5.6, so the lower one is flagged.
		if (Math.abs(a1.eecLink.n1 - a2.eecLink.n1) < 21) {
			if (Math.abs(a1.oilQty - a2.oilQty) > 5.6f) {
				if (a1.oilQty < a2.oilQty) {
					a1.oql = true;
				} else {
					a2.oql = true;
				}
			}
		}
	}



	static void setUsbRevButtPhase() {
		// A first press on the ground starts the timer and writes -4600 as the lever angle of all
		// four engines.
		if (revButtTimer == 0) {
			if (Aerodynamics.ground) {
				revButtTimer = 1;
				Glob.qs[Glob.qsTla].transfer("-4600;-4600;-4600;-4600", 'w', 1);
			}
		} else if (revButtTimer < 0) {
			// A press after the timer finished applies setRevByUsbButton. From -2 it limits full
			// reverse and moves to -1; from -1 it returns the levers and goes back to 0.
			acc1.setRevByUsbButton();
			acc2.setRevByUsbButton();
			acc3.setRevByUsbButton();
			acc4.setRevByUsbButton();
			
			if (revButtTimer == -2) {
				revButtTimer = -1;
			} else {
				revButtTimer = 0;
			}
		} else if (revButtTimer > 0) {
			// A press while the timer is still counting skips maximum reverse and goes straight to
			// -1.
			revButtTimer = -1;
		}
	}

	

	/** Counts the fuel control switches in run position. */
	static void countFuelSwRun() {
		// Starts at 3 or 4 for engine 1 and subtracts one for each other switch at cutoff, so four
		// switches at cutoff give 0.
		int i = acc1.fuelSwCutoff ? 3:4;
		if (acc2.fuelSwCutoff) {
			i--;
		}
		if (acc3.fuelSwCutoff) {
			i--;
		}
		if (acc4.fuelSwCutoff) {
			i--;
		}
		fuelSwRunAmount = i;
	}
	
	
	
	static void secTimer(int sec) {
		// The same second and minute always give the same flicker sequence; a zero product gives
		// seed 0.
		rand.setSeed(sec * EarthTime.simMinutes);
		randTimer = 0;
	}
	


	static void runLento() {
		// Flap flags are worked out again only when total extension changes.
		if (flapsTotalExtension != Flaps.totalExtension) {
			flapsTotalExtension = Flaps.totalExtension;
			
			// Flaps count as out above 5 with either FCU powered; landing flaps come from the left
			// inboard trailing edge at 1500 or more.
			flapsOut = (Flaps.fcuL.isPowered || Flaps.fcuR.isPowered)  &&  Flaps.totalExtension > 5;
			ldgFlaps = Flaps.teInbdL.ext >= 1500;
			updateIgnitionSystemAllEngines(1005);
		}

		// On the rising edge of flapsOut, after load and with a VNAV phase active, go-around
		// thrust limits are set.
		if ( flapsOut && !flapsOutEx && Core.situLoadedTime > 1 && FmcVnav.phase != 0  &&  Network.notClient()) {
			FmcThrustLim.setGa();
		}
		flapsOutEx = flapsOut;

		// Only level-1 stalls count here.
		anyStall =
			acc1.seMfStall.val == 1  ||
			acc2.seMfStall.val == 1  ||
			acc3.seMfStall.val == 1  ||
			acc4.seMfStall.val == 1;

		if (updInstructor) {
			updInstructor = false;
			Core.instructor.iAnalysis.iAnalyseMisc.engineIgn(
				sbInstructor.delete(0, sbInstructor.length())
					.append(acc1.getInstructorChar())
					.append(acc2.getInstructorChar())
					.append(acc3.getInstructorChar())
					.append(acc4.getInstructorChar())
					.toString());
		}
		
		
		// Another station's flight count string is applied locally.
		if (Glob.qs[Glob.qsEngIgn].isUpdated()) {
			getGlobIgnStatus();
		}

		
		if (updateEiuMessagesAllEngines) {
			updateEiuMessagesAllEngines = false;
			// Counts engines with a running exciter and engines with HP above 590 (N3, model 2) or
			// 600 (N2).
			int conIgnAmount = 0;
			if (acc1.isAnyIgnExciterPowered())
				conIgnAmount++;
			if (acc2.isAnyIgnExciterPowered())
				conIgnAmount++;
			if (acc3.isAnyIgnExciterPowered())
				conIgnAmount++;
			if (acc4.isAnyIgnExciterPowered())
				conIgnAmount++;

			
			int hpRunningAmount = 0;
			if (Option.engineModel == 2) {
				if (acc1.eecLink.n3 > 590)
					hpRunningAmount++;
				if (acc2.eecLink.n3 > 590)
					hpRunningAmount++;
				if (acc3.eecLink.n3 > 590)
					hpRunningAmount++;
				if (acc4.eecLink.n3 > 590)
					hpRunningAmount++;
			} else {
				if (acc1.eecLink.n2 > 600)
					hpRunningAmount++;
				if (acc2.eecLink.n2 > 600)
					hpRunningAmount++;
				if (acc3.eecLink.n2 > 600)
					hpRunningAmount++;
				if (acc4.eecLink.n2 > 600)
					hpRunningAmount++;
			}
			
			// Advisory when some but not all running engines have ignition, with the standby
			// switch at 1. For example, 4 running and 2 igniting gives true. It also needs engine
			// 1's continuous ignition logic.
			boolean engIg = conIgnAmount > 0  &&  conIgnAmount < hpRunningAmount  &&
				stbyIgnSw == 1  && acc1.contIgnLogicGateOutputTrue;
			
			EiuSystem.checkAdvi(EiuSystem.messages.aEngIgnition, engIg);
			// The continuous ignition memo shows only when the advisory does not; the standby memo
			// shows whenever the switch is not at 1.
			EiuSystem.checkMemo(EiuSystem.messages.mConIgnitionOn, r8297energConIgnOn && !engIg);
			EiuSystem.checkMemo(EiuSystem.messages.mStbyIgnitionOn, stbyIgnSw != 1);
		}
		
		acc1.runLento();
		acc2.runLento();
		acc3.runLento();
		acc4.runLento();

		
		// compare oil quantities only when stopped on ground or in steady level flight
		acc1.oql = acc2.oql = acc3.oql = acc4.oql = false;
		// && binds tighter, so a vertical speed below 0.3 alone allows the comparison. Each pair
		// is compared once, and only while its lower-numbered engine is above N1 260.
		if (Aerodynamics.ground  &&  Aerodynamics.gsReal == 0  || Math.abs(Aerodynamics.vtVel) < 0.3) {
			if (acc1.eecLink.n1 > 260) {
				setOqls(acc1, acc2);
				setOqls(acc1, acc3);
				setOqls(acc1, acc4);
			}
			if (acc2.eecLink.n1 > 260) {
				setOqls(acc2, acc3);
				setOqls(acc2, acc4);
			}
			if (acc3.eecLink.n1 > 260) {
				setOqls(acc3, acc4);
			}
		}


		// Low oil comes from a long-held difference or an absolute quantity below 3.8.
		acc1.oilQtyLow = acc1.oilQtyDiffTimer > 179  ||  acc1.oilQty < 3.8f;
		acc2.oilQtyLow = acc2.oilQtyDiffTimer > 179  ||  acc2.oilQty < 3.8f;
		acc3.oilQtyLow = acc3.oilQtyDiffTimer > 179  ||  acc3.oilQty < 3.8f;
		acc4.oilQtyLow = acc4.oilQtyDiffTimer > 179  ||  acc4.oilQty < 3.8f;
	}	



	static void runAllegro() {
		randTimer += Core.deltaAllegro;
		if (randTimer > 100) {
			// Each roll draws 0..48. 0 changes nothing; 1 to 16 set a positive flicker, 17 to 32 a
			// negative one or another vibration step, and 33 to 48 clear one.
			randTimer = 0;
			// random indication flicker
			ra = Math.abs(rand.nextInt()) % 49;
			switch (ra) {
			case  1:  acc1.flickN1 = 1;  break;
			case  2:  acc2.flickN1 = 1;  break;
			case  3:  acc3.flickN1 = 1;  break;
			case  4:  acc4.flickN1 = 1;  break;
			// flicker hp
			case  5:  acc1.flickHp = 1;  break;
			case  6:  acc2.flickHp = 1;  break;
			case  7:  acc3.flickHp = 1;  break;
			case  8:  acc4.flickHp = 1;  break;
			// flicker egt
			case  9:  acc1.flickEgt = 1;  break;
			case 10:  acc2.flickEgt = 1;  break;
			case 11:  acc3.flickEgt = 1;  break;
			case 12:  acc4.flickEgt = 1;  break;
			// flicker vib
			case 13:  acc1.flickVib = 1;  break;
			case 14:  acc2.flickVib = 2;  break;
			case 15:  acc3.flickVib = 1;  break;
			case 16:  acc4.flickVib = 1;  break;
			// flicker n1
			case 17:  acc1.flickN1 = -1;  break;
			case 18:  acc2.flickN1 = -1;  break;
			case 19:  acc3.flickN1 = -1;  break;
			case 20:  acc4.flickN1 = -1;  break;
			// flicker hp
			case 21:  acc1.flickHp = -1;  break;
			case 22:  acc2.flickHp = -1;  break;
			case 23:  acc3.flickHp = -1;  break;
			case 24:  acc4.flickHp = -1;  break;
			// flicker egt
			case 25:  acc1.flickEgt = -1;  break;
			case 26:  acc2.flickEgt = -1;  break;
			case 27:  acc3.flickEgt = -1;  break;
			case 28:  acc4.flickEgt = -1;  break;
			// flicker vib
			case 29:  acc1.flickVib = 3;  break;
			case 30:  acc2.flickVib = 3;  break;
			case 31:  acc3.flickVib = 3;  break;
			case 32:  acc4.flickVib = 2;  break;
			// eliminate flick
			case 33:  acc1.flickN1 = 0;  break;
			case 34:  acc2.flickN1 = 0;  break;
			case 35:  acc3.flickN1 = 0;  break;
			case 36:  acc4.flickN1 = 0;  break;
			// eliminate hp
			case 37:  acc1.flickHp = 0;  break;
			case 38:  acc2.flickHp = 0;  break;
			case 39:  acc3.flickHp = 0;  break;
			case 40:  acc4.flickHp = 0;  break;
			// eliminate egt
			case 41:  acc1.flickEgt = 0;  break;
			case 42:  acc2.flickEgt = 0;  break;
			case 43:  acc3.flickEgt = 0;  break;
			case 44:  acc4.flickEgt = 0;  break;
			// eliminate vib
			case 45:  acc1.flickVib = 0;  break;
			case 46:  acc2.flickVib = 0;  break;
			case 47:  acc3.flickVib = 0;  break;
			case 48:  acc4.flickVib = 0;  break;
			}
		}

		
		if (revButtTimer > 0) {
			revButtTimer += Core.deltaAllegro;
			if (revButtTimer > 3700) {
				// After 3700 the maximum reverse is applied once. With a failed pair (1 and 2, 3
				// and 4, 1 and 3, or 2 and 4) it is skipped. If engine 1 or 4 is inop, engines 2
				// and 3 get it; if engine 2 or 3 is inop, engines 1 and 4 do.
				revButtTimer = -2;
				// double engine failure: no maximum reverse thrust
				if (acc1.isInop() && acc2.isInop()  ||  acc3.isInop() && acc4.isInop()  ||  
					acc1.isInop() && acc3.isInop()  ||  acc2.isInop() && acc4.isInop()) {
					revButtTimer = -1;
				} else if (!acc1.isInop() && !acc4.isInop()) {
					if (!acc2.isInop() && !acc3.isInop()) {
						acc1.setMaxRevThrustByUsbButton();
						acc2.setMaxRevThrustByUsbButton();
						acc3.setMaxRevThrustByUsbButton();
						acc4.setMaxRevThrustByUsbButton();
					} else {
						acc1.setMaxRevThrustByUsbButton();
						acc4.setMaxRevThrustByUsbButton();
					}
				} else {
					acc2.setMaxRevThrustByUsbButton();
					acc3.setMaxRevThrustByUsbButton();
				}
			}
		}

		acc1.runAllegro();
		acc2.runAllegro();
		acc3.runAllegro();
		acc4.runAllegro();

		
		// Indication runs after the engine updates, so it sees this pass's sleeve positions.
		if (Option.engineModel == 0) {
			acc1.checkRevIndicatorCf6();
			acc2.checkRevIndicatorCf6();
			acc3.checkRevIndicatorCf6();
			acc4.checkRevIndicatorCf6();
		} else if (Option.engineModel == 1) {
			acc1.checkRevIndicatorPw4000();
			acc2.checkRevIndicatorPw4000();
			acc3.checkRevIndicatorPw4000();
			acc4.checkRevIndicatorPw4000();
		} else {
			acc1.checkRevIndicatorRb211();
			acc2.checkRevIndicatorRb211();
			acc3.checkRevIndicatorRb211();
			acc4.checkRevIndicatorRb211();
		}

		anyInThrustReverse = acc1.revPhaseInd > 0  ||  acc2.revPhaseInd > 0  ||  acc3.revPhaseInd > 0  ||  acc4.revPhaseInd > 0;

		// On the ground with an FCU powered, symmetric reversers pulled (1 and 4, or 2 and 3) hold
		// the timer at 10000; it counts down after release and is zeroed otherwise.
		if (!Pseu.inAirFcuSrmYdm && Flaps.anyFcuPowered) {
			if (acc1.isRevLevPulled()  &&  acc4.isRevLevPulled()  || acc2.isRevLevPulled()  &&  acc3.isRevLevPulled()) {
				flapRetractTimer = 10000.0f;
			} else if (flapRetractTimer > 0) {
				flapRetractTimer -= Core.deltaAllegroAcc;
			}
		} else {
			flapRetractTimer = 0;
		}
		
		if (Glob.qi[Glob.qiAttemptsDone].isUpdated()) {
			// Splits the packed digits: 1215 gives 1, 2, 1 and 5, each clamped to 1..5.
			int i = Glob.qi[Glob.qiAttemptsDone].transfer(0, 'r', 0);
			acc1.readGlobAttemptsDone(i / 1000);
			acc2.readGlobAttemptsDone(i % 1000 / 100);
			acc3.readGlobAttemptsDone(i % 100 / 10);
			acc4.readGlobAttemptsDone(i % 10);
		}
	}



	static void runDelta() {
		if (Glob.qi[Glob.qiEngStall].isUpdated()) {
			// Reads the engine id, writes 0 back and clears the update flag so the reset does not
			// trigger again. Ids 1 to 3 select those engines and any other value selects engine 4.
			int i = Glob.qi[Glob.qiEngStall].transfer(0, 'r', 0);
			Glob.qi[Glob.qiEngStall].transfer(0, 'w', 0);
			Glob.qi[Glob.qiEngStall].isUpdated();	// clear the update flag
			if (i == 1) {
				acc1.stall();
			} else if (i == 2) {
				acc2.stall();
			} else if (i == 3) {
				acc3.stall();
			} else {
				acc4.stall();
			}
		}
	}


}
