/**
 * Keeps five message lists (warnings, cautions, advisories, memos and status). Each list has a
 * table of Message objects indexed by tags that the constructor draws from a per-list counter, an
 * array of tags in display order, and a count of the entries in use. Callers use the add, del and
 * check methods, which only arm a per-message timer. runLento advances every timer by
 * Core.simSpeed, and a timer that runs out calls its list's job object; addFinally or delFinally
 * then changes the display array, the uncanceled counts and the Mawea lights. Warning, caution,
 * advisory and memo changes end in computeEicasUpr, which derives the paging fields from recall
 * and cancel; status changes call updateSituStartVars directly, which writes every list and the
 * paging state as semicolon-separated text through Glob transfers. Where Network.notClient() is
 * false, runDelta watches an update flag and has initSituStartVars parse that text back into the
 * same fields.
 */
class EicasMessages {

	static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;
	
	/**
	 * Base type for the five per-list job objects. The bodies are empty, so a Message whose job is
	 * this base class would let its timers run out with no effect on any list. WarningJob,
	 * CautionJob, AdvisoryJob, MemoJob and StatusJob override both methods, and the constructor
	 * gives every message one of those subclasses.
	 */
	class ListJob {
		
		/**
		 * Called by Message.runTimer with the message's dbIdx when an add countdown ends and is
		 * not deferred. Every override uses the value as an index into its own Message array, so
		 * dbIdx must equal the slot the message occupies in that array.
		 */
		void addFinally(int idx) {
			
		}
		/**
		 * Called when a delete countdown reaches zero, and at once by Message.unlatch. Every
		 * override first checks isAdded, so a call for a message that is not on the list leaves
		 * the list unchanged.
		 */
		void delFinally(int idx) {
			
		}
	}
	
	
	/**
	 * One message of a list: its text, its tag, its current display slot or -1, a signed countdown
	 * that delays both adding and removing it, and flags that let Mawea inhibit states hold the
	 * add back or treat the message specially. The constructor creates each instance once and
	 * reuses it each time the message is added. At run time only screenIdx and timer change, apart
	 * from configAddDelay.
	 */
	class Message {
	
		/**
		 * Text given at construction; this class does not change it afterwards.
		 */
		String string;
		/**
		 * Tag of this message, equal to its slot in wMsg, cMsg, aMsg, mMsg or sMsg. runTimer and
		 * unlatch pass it to the job, which indexes that same array with it, so the constructor
		 * passes each entry its own tag.
		 */
		int dbIdx;
		/**
		 * Slot in the list's display array (wMsgDisp and the others) while the message is on the
		 * list, -1 while it is not. isAdded reads only this field. The jobs rewrite it for every
		 * entry that moves down when another entry is removed.
		 */
		int screenIdx = -1;
		/**
		 * Signed countdown in the units of delta: positive while an add is pending, negative while
		 * a delete is pending, zero when idle. One field serves both directions, so arming one
		 * direction replaces a pending countdown of the other. situLoadInit sets it to zero for
		 * every message.
		 */
		float timer;
		/**
		 * Starting value of an add countdown, default 2. The constructors and configAddDelay can
		 * change it, and the constructor raises any status value below 4 to 4. With the default
		 * and a delta of 1, the message is added on the second runLento call after the request.
		 */
		int addDelayLim = 2;
		/**
		 * Starting value of a delete countdown, default -2. It is stored negative and counted up
		 * toward zero. The status list is clamped to at most -4 in the constructor, so a status
		 * entry built with 0 or a positive value ends at -4.
		 */
		int delDelayLim = -2;
		/**
		 * When true, an add countdown that runs out while Mawea.autolandTimer is above 1 is
		 * re-armed instead of completing. The constructor sets this flag for all cautions and then
		 * clears it for five of them. The other lists keep the default false.
		 */
		boolean isAutolandAffected = false;
		/**
		 * When true, an add countdown that runs out while Mawea.engStartInhib is set is re-armed
		 * instead of completing. The default is true. The constructor clears it for every warning
		 * and for named engine-related cautions, some advisories, the park brake memo and the
		 * ignitor status entries.
		 */
		boolean isEsiAffected = true;
		/**
		 * Set for the four starter cutout cautions. When one of them is added,
		 * CautionJob.addFinally calls Mawea.beginStarterCutoutInhibTimer; adding any other caution
		 * calls resetStarterCutoutInhibTimer instead.
		 */
		boolean isStarterCutout = false;
		/**
		 * Set for the four engine shutdown cautions. Such a caution does not request the amber
		 * light when it is added, and CautionJob.delFinally counts these cautions to decide
		 * whether the amber light can be switched off.
		 */
		boolean isEngShutdown = false;
		/**
		 * Job that performs the list change when a countdown ends; while it is null, an ended
		 * countdown has no effect. The constructor loops assign a job to every message of each
		 * list.
		 */
		ListJob listJob = null;
		
		/**
		 * Keeps both default delays: 2 to add and -2 to delete.
		 */
		Message(int d, String s){
			dbIdx = d;	
			string = s;
		}
		/**
		 * Overrides only the add delay; the delete delay stays -2. For example, the warnings built
		 * with 1 here are added on the first runLento call after the request when delta is 1.
		 */
		Message(int d, String s, int adl){
			dbIdx = d;	
			string = s;
			addDelayLim = adl;
		}
		
		/**
		 * Overrides both delays. The delete value must be zero or negative: startDelTimer stores
		 * it as given, and a positive timer is counted down by runTimer like an add countdown,
		 * ending in addFinally. The status list is clamped after construction, so its entries
		 * built with 0 or 6 end at -4.
		 */
		Message(int d, String s, int adl, int del){
			dbIdx = d;	
			string = s;
			addDelayLim = adl;
			delDelayLim = del;
		}
		
		
			
		/**
		 * Changes the add delay for later requests; a countdown already running keeps the value it
		 * started with. The value must be positive: 0 would leave the timer idle, and a negative
		 * value would be run as a delete countdown.
		 */
		void configAddDelay(int i){
			addDelayLim = i;	
		}

		/**
		 * Records the display slot. The jobs call it when a message is added and for every entry
		 * that shifts; initSituStartVars calls it when rebuilding the lists from text.
		 */
		void setScreenIdx(int i){
			screenIdx = i;
		}	
		
		/**
		 * Only marks the message as off the list. Removing its tag from the display array and
		 * lowering the count are done by the job's delFinally, which calls this method last.
		 */
		void delete(){
			screenIdx = -1;
		}
		
		/**
		 * True while screenIdx is 0 or more, that is, while a job has placed the message in its
		 * display array.
		 */
		boolean isAdded(){
			return screenIdx > -1;
		}
		
		/**
		 * Arms an add countdown unless one is already running, so calling this on every cycle
		 * while a condition holds does not keep restarting the delay. A running delete countdown
		 * is replaced, which cancels the pending removal; for example, a timer at -1.5 becomes the
		 * addDelayLim of 2. If the message is already on the list, the countdown still runs, and
		 * addFinally then returns without change.
		 */
		void startAddTimer(){
			if(timer <= 0f)
				timer = addDelayLim;
		}

		/**
		 * Arms a delete countdown when the timer is idle or an add is pending, so a condition that
		 * clears during the add delay cancels the add; for example, a timer at 1.2 becomes the
		 * delDelayLim of -2. A running delete countdown is left alone. On an idle message that is
		 * not on the list, the countdown still runs and ends in a delFinally that changes nothing,
		 * and the next call arms it again.
		 */
		void startDelTimer(){
			if(timer >= 0f)
				timer = delDelayLim;
		}

		// A positive timer counts down to adding the message, a negative one counts up to deleting it
		void runTimer(){
			// delta is the outer field, copied from Core.simSpeed in runLento, so every message
			// advances by the same step per call. Trace with addDelayLim 2 and delta 1: the timer
			// goes from 2 to 1, then from 1 to 0, which meets the expiry check on the second call.
			if(timer > 0f){
				timer -= delta;
		
				if(timer <= 0f){
					// While the engine-start or autoland inhibit applies to this message, the
					// timer is re-armed at 3 instead of completing, and the check repeats each
					// time it runs out again. The message is therefore added within about 3 units
					// after the inhibit ends. A startDelTimer during the deferral still cancels
					// it, because the timer stays positive.
					if((Mawea.engStartInhib && isEsiAffected) || (Mawea.autolandTimer > 1f && isAutolandAffected))
						timer = 3f;
					else{
						// The timer returns to idle before the job is called, so a later
						// startAddTimer or startDelTimer sees 0 and can arm a new countdown.
						timer = 0f;
						if(listJob != null)
							listJob.addFinally(dbIdx);					
					}
				}
			}
			else if(timer < 0f){
				// Counts a negative timer up by delta. For example, a delDelayLim of -2 with delta
				// 1 goes to -1, then to 0, and completes on the second call.
				timer += delta;
				// Unlike the add branch, this branch checks no inhibit, so Mawea states never hold
				// a removal back.
				if(timer >= 0f){
					timer = 0f;
				if(listJob != null)
					listJob.delFinally(dbIdx);					
				}
			}
		}
		
		/**
		 * Removes the message at once through the job, bypassing delDelayLim. The timer is not
		 * touched: a delete countdown already running later calls delFinally again, which finds
		 * the message off the list and does nothing, and an add countdown in progress still runs
		 * and can add the message again.
		 */
		void unlatch(){
			if(listJob != null)
				listJob.delFinally(dbIdx);
		}
	}
	
	
	/**
	 * Page label set by computeEicasUpr: empty when there is nothing to page, otherwise "PG "
	 * followed by the page number.
	 */
	String strPageNumber = "PG 1";
	/**
	 * Paging state: 0 means not recalled, recall sets it to 1, cancel advances it by one while it
	 * is positive, and computeEicasUpr drops it to 0 once the pages pass the end of the caution
	 * and advisory lists. It is the second field of the paging text.
	 */
	int recallPage;
	/**
	 * Countdown that recall starts at 1000 and runDelta reduces by Core.delta. When it crosses
	 * zero, EiuSystem.sendGlobMemBits(false, 8) is called once.
	 */
	float recallFlagTimer;
	
	/**
	 * Step applied to every message timer in one runLento call, copied from Core.simSpeed there;
	 * Message.runTimer reads it.
	 */
	float delta;
	
	/**
	 * Raised by StatusJob when a status message is added to an empty-flag state, and lowered when
	 * the last status message goes where Network.notClient() is true. It is sent as the first
	 * field of the paging text and restored from it.
	 */
	boolean newStatusMsg = true;
	
	
	/**
	 * For each of these lists, how many of the most recently added entries have not been
	 * cancelled. These entries form the tail of the display array: adds append and increment the
	 * count, cancel and recall set it to zero, and deletes lower it only for entries inside the
	 * tail. computeEicasUpr clamps each count to its addedAmount.
	 */
	int uncanceledAmountW,uncanceledAmountC,uncanceledAmountA;
	/**
	 * Number of valid leading entries in each display array; entries past this count are left over
	 * from earlier removals and are not read.
	 */
	int addedAmountW,addedAmountC,addedAmountA,addedAmountM,addedAmountS;
	/**
	 * First slot of cMsgDisp and aMsgDisp selected for display, set by computeEicasUpr from the
	 * counts and recallPage. The value is -1 when nothing is to be shown, and can also go negative
	 * when recalled pages step back past the start of a list.
	 */
	int arrayBeginDispC,arrayBeginDispA;
	
	

	
	/**
	 * Message tables, one per list, indexed by tag. The constructor fills each slot once; nothing
	 * in this class replaces them afterwards.
	 */
	Message[] wMsg,cMsg,aMsg,mMsg,sMsg;
	/**
	 * Display order per list: the first addedAmount entries hold tags in the order they were
	 * added. Each array is as long as its table, and the job add methods stop accepting tags once
	 * the count reaches that length.
	 */
	int[] wMsgDisp,cMsgDisp,aMsgDisp,mMsgDisp,sMsgDisp;
	
	
	

	/**
	 * Number of tags drawn per list. After the constructor they equal the table lengths, and they
	 * bound every loop and every parse check in this class.
	 */
	int dbAmountW,dbAmountC,dbAmountA,dbAmountM,dbAmountS;
	
	
	/**
	 * Warning tags, numbered from 0 in the order the constructor draws them. The order matters:
	 * WarningJob.addFinally compares tags with wOverspeed and with the range wConfigFlaps to
	 * wConfigStab, so inserting a tag in the middle changes which warnings request the red light.
	 */
	int wFree,
	wFireEng1,
	wFireEng2,
	wFireEng3,
	wFireEng4,
	wFireApu,
	wFireWheelWell,	
	wFireCargoAft,
	wFireCargoFwd,
	wFireMnDkAft,
	wFireTestFail,
	wFireTestPass,
	wFireTestInProg,
	wValveTestFail,
	wValveTestPass,
	wVlvTstInProg,
	wCabinAltitude,
	wOverspeed,           
	wAutopilotDisc,
	wConfigFlaps,
	wConfigGear,
	wConfigGearCtr,
	wConfigParkBrk,
	wConfigSpoilers,
	wConfigStab;


	/**
	 * Caution tags, numbered from 0 upward in the order the constructor draws them;
	 * CautionJob.delFinally refers to the four engine shutdown tags by name.
	 */
	int cFree,
	cElecAcBus1,
	cElecAcBus2,
	cElecAcBus3,
	cElecAcBus4,
	cElecGenOff1,
	cElecGenOff2,
	cElecGenOff3,
	cElecGenOff4,
	cOvhtEng1Nac,
	cOvhtEng2Nac,
	cOvhtEng3Nac,
	cOvhtEng4Nac,
	cAttitude,
	cAltDisagree,
	cEng1Autostart,
	cEng2Autostart,
	cEng3Autostart,
	cEng4Autostart,
	cEng1Fail,
	cEng2Fail,
	cEng3Fail,
	cEng4Fail,
	cEng1LimProt,
	cEng2LimProt,
	cEng3LimProt,
	cEng4LimProt,
	cStarterCutout1,
	cStarterCutout2,
	cStarterCutout3,
	cStarterCutout4,
	cEng1Shutdown,
	cEng2Shutdown,
	cEng3Shutdown,
	cEng4Shutdown,
	cHydPressSys1,
	cHydPressSys2,
	cHydPressSys3,
	cHydPressSys4,
	cStabTrimUnschd,
	cBrakeSource,
	cGearDisagree,
	cTirePressure,
	cSpeedbrakeExt,
	cFlapsControl,
	cFlapsDrive,
	cFlapsPrimary,
	cIcingNac,
	cBldDuctLeakC,
	cBldDuctLeakL,
	cBldDuctLeakR,
	cDoorAftCargo,
	cDoorFwdCargo,
	cDoorNoseCargo,
	cDoorSideCargo,
	cCabinAltAuto,
	cEquipCooling,
	cDoorUdFltLk,
	cAltitudeAlert,
	cAutopilot,
	cAutothrotDisc,
	cNoAutoland,
	cNoLand3,
	cIlsAntenna,
	cFuelQtyLow,
	cFuelBallast,
	cFuelBallastSys,
	cFuelBallastQty,
	cFuelJettSys,
	cFuelPressEng1,
	cFuelPressEng2,
	cFuelPressEng3,
	cFuelPressEng4,
	cFuelStabXfr,
	cFuelPresStabL,
	cFuelPresStabR,
	cApuFuel,
	cSnglSourceIls,
	cAirspeedLow,
	cUnableRnp,
	cFuelPressCtrL,
	cFuelPressCtrR;


	/**
	 * Advisory tags, followed by the first five memo tags, which share this declaration. The
	 * remaining memo tags are declared below with initial values that the constructor overwrites.
	 */
	int aFree,
	aBatDischApu,
	aBatDischMain,
	aBatteryOff,
	aDriveDisc1,
	aDriveDisc2,
	aDriveDisc3,
	aDriveDisc4,
	aElecBusIsln1,
	aElecBusIsln2,
	aElecBusIsln3,
	aElecBusIsln4,
	aElecDrive1,
	aElecDrive2,
	aElecDrive3,
	aElecDrive4,
	aElecSsbOpen,
	aElecUtilBusL,
	aElecUtilBusR,
	aStbyBusApu,
	aStbyBusMain,
	aStbyPowerOff,
	aRadioTransmit,
	aIrsAcCenter,
	aIrsAcLeft,
	aIrsAcRight,
	aIrsDcCenter,
	aIrsDcLeft,
	aIrsDcRight,
	aTransponderL,
	aTransponderR,
	aAutobrakes,
	aAdcCenter,
	aAdcLeft,
	aAdcRight,
	aEfisEicasCp,
	aEfisControlL,
	aEfisControlR,
	aEiuCenter,
	aEiuLeft,
	aEiuRight,
	aFmcMessage,
	aFmcL,  
	aFmcR,
	aSnglSourceRa,
	aIrsMotion,
	aGps,
	aGpsLeft,
	aGpsRight,
	aUnableRnp,
	aHeading,
	aSourceSelIrs,
	aSourceSelAdc,
	aSourceSelEiu,
	aBaroDisagree,
	aEngIgnition,
	aAutostartOff,
	aEng1EecMode,
	aEng2EecMode,
	aEng3EecMode,
	aEng4EecMode,
	aEng1OilPress,
	aEng2OilPress,
	aEng3OilPress,
	aEng4OilPress,
	aEng1OilTemp,
	aEng2OilTemp,
	aEng3OilTemp,
	aEng4OilTemp,
	aEng1RpmLim,
	aEng2RpmLim,
	aEng3RpmLim,
	aEng4RpmLim,
	aEng1FuelVlv,
	aEng2FuelVlv,
	aEng3FuelVlv,
	aEng4FuelVlv,
	aEng1StartVlv,
	aEng2StartVlv,
	aEng3StartVlv,
	aEng4StartVlv,
	aEng1Reverser,
	aEng2Reverser,
	aEng3Reverser,
	aEng4Reverser,
	aHydPressEng1,
	aHydPressEng2,
	aHydPressEng3,
	aHydPressEng4,
	aHydPressDem1,
	aHydPressDem2,
	aHydPressDem3,
	aHydPressDem4,
	aHydControl1,
	aHydControl4,
	aHydOvhtSys1,
	aHydOvhtSys2,
	aHydOvhtSys3,
	aHydOvhtSys4,
	aHydQtyLow1,
	aHydQtyLow2,
	aHydQtyLow3,
	aHydQtyLow4,
	aRudRatioSngl,
	aRudRatioDual,
	aYawDamperLwr,
	aYawDamperUpr,
	aAileronLockout,
	aFltContVlvs,
	aIdleDisagree,
	aStabGreenband,
	aStabTrim2,
	aStabTrim3,
	aAntiskid,
	aAntiskidOff,
	aBrakeTemp,
	aTirePressure,
	aAirGndSystem,
	aBodyGearStrg,
	aBrakeLimiter,
	aSpeedbrakeAuto,
	aFlapRelief,
	aNaiValve1,
	aNaiValve2,
	aNaiValve3,
	aNaiValve4,
	aWaiValveLeft,
	aWaiValveRight,
	aIceDetectors,
	aAntiIceNac,
	aAntiIceWing,
	aIcingWing,
	aBleedIslnApu,
	aBleedIslnL,
	aBleedIslnR,
	aBleed1Off,
	aBleed2Off,
	aBleed3Off,
	aBleed4Off,
	aHeatLAoa,
	aHeatRAoa,
	aHeatLTat,
	aHeatRTat,
	aHeatPsCapt,
	aHeatPsFo,
	aHeatPsLAux,
	aHeatPsRAux,
	aHeatWindowL,
	aHeatWindowR,
	aDoorBulkCargo,
	aDoorElecCtr,
	aDoorElecMain,
	aDoorEntryL1,
	aDoorEntryL2,
	aDoorEntryL3,
	aDoorEntryL4,
	aDoorEntryL5,
	aDoorEntryR1,
	aDoorEntryR2,
	aDoorEntryR3,
	aDoorEntryR4,
	aDoorEntryR5,
	aDoorFdOvhd,
	aDoorLUpperDk,
	aDoorRUpperDk,
	aDoorsElec,
	aDoorsEntryL,
	aDoorsEntryR,
	aDoorsUprDeck,
	aPack1,
	aPack2,
	aPack3,
	aPackControl,
	aLandingAlt,
	aOutflowVlvL,
	aOutflowVlvR,
	aTrimAirOff,
	aPressRelief,
	aBleed1OvhtPrv,
	aBleed2OvhtPrv,
	aBleed3OvhtPrv,
	aBleed4OvhtPrv,
	aCrewOxyLow,
	aPassOxyLow,
	aCrewRstOxyOn,
	aPassOxygenOn,
	aEmerLights,
	aEltOn,
	aPvdSysCapt,
	aPvdSysFo,
	aNoAutoland,
	aNoLand3,
	aFuelTankEng,
	aFuelXFeed1,
	aFuelXFeed2,
	aFuelXFeed3,
	aFuelXFeed4,
	aXfeedConfig,
	aFuelImbal14,
	aFuelImbal23,
	aFuelImbalance,
	aFuelResXfr2,
	aFuelResXfr3,
	aFuelXfer14,
	aScavPumpOn,
	aFuelJettA,
	aFuelJettB,
	aFuelOvrd2Aft,
	aFuelOvrd3Aft,
	aFuelOvrd2Fwd,
	aFuelOvrd3Fwd,
	aFuelOvdCtrL,
	aFuelOvdCtrR,
	aFuelPmpStbL,
	aFuelPmpStbR,
	aFuelPump1Aft,
	aFuelPump2Aft,
	aFuelPump3Aft,
	aFuelPump4Aft,
	aFuelPump1Fwd,
	aFuelPump2Fwd,
	aFuelPump3Fwd,
	aFuelPump4Fwd,
	aFuelTempLow,
	aJettNozOn,
	aJettNozOnL,
	aJettNozOnR,
	aJettNozzleL,
	aJettNozzleR,
	aFuelLoStabL,
	aFuelLoStabR,
	aFuelLowCtrL,
	aFuelLowCtrR,
	aFuelTempSys,
	aFuelAuxL,
	aFuelAuxR,
	aBottleLowApu,
	aBtlLoLEngA,
	aBtlLoLEngB,
	aBtlLoREngA,
	aBtlLoREngB,
	aBtlLowEng1A,
	aBtlLowEng1B,
	aBtlLowEng2A,
	aBtlLowEng2B,
	aBtlLowEng3A,
	aBtlLowEng3B,
	aBtlLowEng4A,
	aBtlLowEng4B,
	aCargoDetAir,
	aCgoBtlDisch,
	aDetFireOvht1,
	aDetFireOvht2,
	aDetFireOvht3,
	aDetFireOvht4,
	aDetFireApu,
	aApu,
	aBtlLowCgoA,
	aBtlLowCgoB,
	aBtlLowCgoC,
	aBtlLowCgoD,
	aBtlLowCgoE,
	aBtlLowCgoF,
	aBtlLowCgoG,
	aBtlLowCgoH,
	aBtlLowCgoJ,
	aBtlLowCgoK,
	aBtlLowCgoL,
	aBtlLowCgoM,
	aBtlLowCgoN,
	aBtlLowCgoP,
	aAltCallout,
	aConfigWarnSy,
	aGndProxSys,
	aMaweaInput,
	aTcasOff,
	aTcasSystem,
	aWindshearSys,
	aAirspeedLow,
	aTerrOvrd,
	aSourceSelNav,
	aSourceSelFd,
	aEeClngCard,
	aTcasRaCapt,
	aTcasRaFo,
	aDatalinkAvail,
	aDatalinkLost,
	aDatalinkSys,
	aIasDisagree,
	aEng1OilFilt,
	aEng2OilFilt,
	aEng3OilFilt,
	aEng4OilFilt,
	aIrsLeft,
	aIrsCenter,
	aIrsRight,
	aBldFwsov1off,
	aBldFwsov2off,
	aBldFwsov3off,
	aBldFwsov4off,
	aTempZone,
	aTempCargoHeat,
	aApuDoor,
	aTrack,
	aSuprnmryOxyOn,
	aSuprnmryOxyLo,
	mFree,
	mNoSmokingOn,
	mSeatbeltsOn,
	mPassSignsOn,
	mParkBrakeSet;

    // -- EICAS Memory --
    int mApuRunning = 0;
    /**
     * As for the rest of this group, getIterationOfMemory replaces the 0 here in the constructor;
     * until then every memo tag reads 0.
     */
    int mVhfDataOff = 0;

    /**
     * The six autobrake memo tags are drawn next to each other, so their numbers are consecutive.
     */
    int mAutobrakes1 = 0;
    int mAutobrakes2 = 0;
    int mAutobrakes3 = 0;
    int mAutobrakes4 = 0;
    int mAutobrakesMax = 0;
    int mAutobrakesRto = 0;
    /**
     * The three IRS align memo tags are likewise drawn one after another in the constructor.
     */
    int mIrsAlignModeL = 0;
    int mIrsAlignModeC = 0;
    int mIrsAlignModeR = 0;
    int mAcarsMessage = 0;
    int mConIgnitionOn = 0;
    int mStbyIgnitionOn = 0;
    int mSpeedbrakeArmed = 0;
    int mDoorsAuto = 0;
    int mDoorsAutoMan = 0;
    int mDoorsManual = 0;
    int mPack1Off = 0;
    int mPack2Off = 0;
    int mPack3Off = 0;
    int mPack12Off = 0;
    int mPack13Off = 0;
    int mPack23Off = 0;
    int mPacksOff = 0;
    int mPacksHighFlow = 0;
    int mPvdBothOn = 0;
    int mPvdCaptOn = 0;
    int mPvdFoOn = 0;
    int mAcarsVoice = 0;
    int mPrinterMessage = 0;
    int mAtcMessage = 0;
    int mStrobeLightOff = 0;
    int mVmoSpareEngine = 0;

    // -- EICAS Status --
    int sFree = 0;
    /**
     * Status tags follow the same pattern: declared with 0, then reassigned by
     * getIterationOfStatus in the order the constructor calls it, which is also the order of the
     * sMsg slots.
     */
    int sBatChargerApu = 0;
    int sBatChargerMain = 0;
    int sElecBcu1 = 0;
    int sElecBcu2 = 0;
    int sStbyBusApu = 0;
    int sStbyBusMain = 0;
    int sStbyInvApu = 0;
    int sStbyInvMain = 0;
    int sPassAddress1 = 0;
    int sPassAddress2 = 0;
    int sPassAddress3 = 0;
    int sPassAddress4 = 0;
    int sCabinInterphone = 0;
    int sIrsAcCenter = 0;
    int sIrsAcLeft = 0;
    int sIrsAcRight = 0;
    int sIrsDcCenter = 0;
    int sIrsDcLeft = 0;
    int sIrsDcRight = 0;
    int sAtcLeft = 0;
    int sAtcRight = 0;
    int sAdcCenter = 0;
    int sAdcLeft = 0;
    int sAdcRight = 0;
    int sEfisControlL = 0;
    int sEfisControlR = 0;
    int sEiuCenter = 0;
    int sEiuLeft = 0;
    int sEiuRight = 0;
    int sIdsDu = 0;
    int sCduCenter = 0;
    int sCduLeft = 0;
    int sCduRight = 0;
    int sRadioAltCenter = 0;
    int sRadioAltLeft = 0;
    int sRadioAltRight = 0;
    int sFmcL = 0;
    int sFmcR = 0;
    int sAdfL = 0;
    int sAdfR = 0;
    int sDmeL = 0;
    int sDmeR = 0;
    int sIlsL = 0;
    int sIlsC = 0;
    int sIlsR = 0;
    int sVorL = 0;
    int sVorR = 0;
    int sConIgnEng1 = 0;
    int sConIgnEng2 = 0;
    int sConIgnEng3 = 0;
    int sConIgnEng4 = 0;
    int sEng1Ignitor1 = 0;
    int sEng1Ignitor2 = 0;
    int sEng2Ignitor1 = 0;
    int sEng2Ignitor2 = 0;
    int sEng3Ignitor1 = 0;
    int sEng3Ignitor2 = 0;
    int sEng4Ignitor1 = 0;
    int sEng4Ignitor2 = 0;
    int sOilPressSns1 = 0;
    int sOilPressSns2 = 0;
    int sOilPressSns3 = 0;
    int sOilPressSns4 = 0;
    int sEng1OilPress = 0;
    int sEng2OilPress = 0;
    int sEng3OilPress = 0;
    int sEng4OilPress = 0;
    int sEng1StartVlv = 0;
    int sEng2StartVlv = 0;
    int sEng3StartVlv = 0;
    int sEng4StartVlv = 0;
    int sEng1FuelVlv = 0;
    int sEng2FuelVlv = 0;
    int sEng3FuelVlv = 0;
    int sEng4FuelVlv = 0;
    int sEec1GndPwr = 0;
    int sEec2GndPwr = 0;
    int sEec3GndPwr = 0;
    int sEec4GndPwr = 0;
    int sRev1Interlock = 0;
    int sRev2Interlock = 0;
    int sRev3Interlock = 0;
    int sRev4Interlock = 0;
    int sEng1Reverser = 0;
    int sEng2Reverser = 0;
    int sEng3Reverser = 0;
    int sEng4Reverser = 0;
    int sHydPressEng1 = 0;
    int sHydPressEng2 = 0;
    int sHydPressEng3 = 0;
    int sHydPressEng4 = 0;
    int sHydPressDem1 = 0;
    int sHydPressDem2 = 0;
    int sHydPressDem3 = 0;
    int sHydPressDem4 = 0;
    int sHydOvhtSys1 = 0;
    int sHydOvhtSys2 = 0;
    int sHydOvhtSys3 = 0;
    int sHydOvhtSys4 = 0;
    int sHydRsvrPress1 = 0;
    int sHydRsvrPress2 = 0;
    int sHydRsvrPress3 = 0;
    int sHydRsvrPress4 = 0;
    int sHydim1 = 0;
    int sHydim2 = 0;
    int sHydim3 = 0;
    int sHydim4 = 0;
    int sGndProxSys = 0;
    int sRudderRatio = 0;
    int sYawDamperLwr = 0;
    int sYawDamperUpr = 0;
    int sAileronLockout = 0;
    int sIdleDisagree = 0;
    int sCaptXfrBus = 0;
    int sFoXfrBus = 0;
    int sStabAutoCutout = 0;
    int sStabAutoTrim = 0;
    int sStabGreenband = 0;
    int sStabSpeedTrim = 0;
    int sStabTrim = 0;
    int sStabTrimUnschd = 0;
    int sAntiskid = 0;
    int sAntiskidOff = 0;
    int sAutobrakes = 0;
    int sGearDisagree = 0;
    int sTirePressure = 0;
    int sBrakeTempSys = 0;
    int sBrakeLimiter = 0;
    int sSpeedbrakeAuto = 0;
    int sDriveDisc1 = 0;
    int sDriveDisc2 = 0;
    int sDriveDisc3 = 0;
    int sDriveDisc4 = 0;
    int sElecDrive1 = 0;
    int sElecDrive2 = 0;
    int sElecDrive3 = 0;
    int sElecDrive4 = 0;
    int sFlapControlL = 0;
    int sFlapControlC = 0;
    int sFlapControlR = 0;
    int sFlapLoadRelief = 0;
    int sFlapSysMonitor = 0;
    int sLeMultDrive = 0;
    int sLeSingleDrive = 0;
    int sTeFlaps = 0;
    int sGndTestsEnable = 0;
    int sParkBrkValve = 0;
    int sMachSpeedTrim = 0;
    int sAntiIceNac1 = 0;
    int sAntiIceNac2 = 0;
    int sAntiIceNac3 = 0;
    int sAntiIceNac4 = 0;
    int sAntiIceWingL = 0;
    int sAntiIceWingR = 0;
    int sIceDetectorL = 0;
    int sIceDetectorR = 0;
    int sBldDuctLeakC = 0;
    int sBldDuctLeakL = 0;
    int sBldDuctLeakR = 0;
    int sBleedIslnApu = 0;
    int sBleedIslnL = 0;
    int sBleedIslnR = 0;
    int sDuctLeakCLpA = 0;
    int sDuctLeakCLpB = 0;
    int sDuctLeakLLpA = 0;
    int sDuctLeakLLpB = 0;
    int sDuctLeakRLpA = 0;
    int sDuctLeakRLpB = 0;
    int sHeatLAoa = 0;
    int sHeatRAoa = 0;
    int sHeatLTat = 0;
    int sHeatRTat = 0;
    int sHeatPsCapt = 0;
    int sHeatPsFo = 0;
    int sHeatPsLAux = 0;
    int sHeatPsRAux = 0;
    int sWindowHeat1L = 0;
    int sWindowHeat1R = 0;
    int sWindowHeat2L = 0;
    int sWindowHeat2R = 0;
    int sBleedAsctuA = 0;
    int sBleedAsctuB = 0;
    int sDoorAftCargo = 0;
    int sDoorFwdCargo = 0;
    int sDoorNoseCargo = 0;
    int sDoorSideCargo = 0;
    int sBodyGrStrgSys = 0;
    int sTirePressSys = 0;
    int sPack1 = 0;
    int sPack2 = 0;
    int sPack3 = 0;
    int sPackControlA = 0;
    int sPackControlB = 0;
    int sWeightBalance = 0;
    int sOutflowValveL = 0;
    int sOutflowValveR = 0;
    int sCpcsAirGnd = 0;
    int sCabinAltAutoA = 0;
    int sCabinAltAutoB = 0;
    int sLwrPressRelief = 0;
    int sUprPressRelief = 0;
    int sEcsMiscCard = 0;
    int sFwdOvbdVlv = 0;
    int sEeClngSupFan = 0;
    int sEquipmentTemp = 0;
    int sBleed1Ovht = 0;
    int sBleed2Ovht = 0;
    int sBleed3Ovht = 0;
    int sBleed4Ovht = 0;
    int sRecircFanLwrL = 0;
    int sRecircFanLwrR = 0;
    int sRecircFanUprL = 0;
    int sRecircFanUprR = 0;
    int sPassOxyRefill = 0;
    int sCrewOxyRefill = 0;
    int sPassOxygenOn = 0;
    int sPvdSysCapt = 0;
    int sPvdSysFo = 0;
    int sAltAlertSys = 0;
    int sApSingleSys = 0;
    int sNoAutoland = 0;
    int sNoLand3 = 0;
    int sGsAntennaL = 0;
    int sGsAntennaC = 0;
    int sGsAntennaR = 0;
    int sLocAntennaL = 0;
    int sLocAntennaC = 0;
    int sLocAntennaR = 0;
    int sElecTrUnit1 = 0;
    int sElecTrUnit2 = 0;
    int sElecTrUnit3 = 0;
    int sElecTrUnit4 = 0;
    int sCpcsBackupSens = 0;
    int sCargoHeatBulk = 0;
    int sLavGalleyFans = 0;
    int sFuelQtySys = 0;
    int sRes2aXfrVlv = 0;
    int sRes2bXfrVlv = 0;
    int sRes3aXfrVlv = 0;
    int sRes3bXfrVlv = 0;
    int sFuelScavPump = 0;
    int sFseic = 0;
    int sFsmcA = 0;
    int sFsmcB = 0;
    int sFuelBallastSys = 0;
    int sFuelJettA = 0;
    int sFuelJettB = 0;
    int sFuelOvrd2Aft = 0;
    int sFuelOvrd3Aft = 0;
    int sFuelOvrd2Fwd = 0;
    int sFuelOvrd3Fwd = 0;
    int sFuelOvrdCtrL = 0;
    int sFuelOvrdCtrR = 0;
    int sFuelPmpStabL = 0;
    int sFuelPmpStabR = 0;
    int sFuelPump1Aft = 0;
    int sFuelPump2Aft = 0;
    int sFuelPump3Aft = 0;
    int sFuelPump4Aft = 0;
    int sFuelPump1Fwd = 0;
    int sFuelPump2Fwd = 0;
    int sFuelPump3Fwd = 0;
    int sFuelPump4Fwd = 0;
    int sFuelXFeed1 = 0;
    int sFuelXFeed2 = 0;
    int sFuelXFeed3 = 0;
    int sFuelXFeed4 = 0;
    int sJettNozzleL = 0;
    int sJettNozzleR = 0;
    int sStabXfrVlv = 0;
    int sFuelXfrVlv1 = 0;
    int sFuelXfrVlv4 = 0;
    int sJettXfrValve = 0;
    int sFuelTemp = 0;
    int sFireOvhtSys = 0;
    int sApuFireLoopA = 0;
    int sApuFireLoopB = 0;
    int sBottleLowApu = 0;
    int sBtlLowCargoA = 0;
    int sBtlLowCargoB = 0;
    int sBtlLowCargoC = 0;
    int sBtlLowCargoD = 0;
    int sBtlLowCargoE = 0;
    int sBtlLowCargoF = 0;
    int sBtlLowCargoG = 0;
    int sBtlLowCargoH = 0;
    int sBtlLowCargoJ = 0;
    int sBtlLowCargoK = 0;
    int sBtlLowCargoL = 0;
    int sBtlLowCargoM = 0;
    int sBtlLowCargoN = 0;
    int sBtlLowCargoP = 0;
    int sBtlLowLEngA = 0;
    int sBtlLowLEngB = 0;
    int sBtlLowREngA = 0;
    int sBtlLowREngB = 0;
    int sBtlLowEng1A = 0;
    int sBtlLowEng1B = 0;
    int sBtlLowEng2A = 0;
    int sBtlLowEng2B = 0;
    int sBtlLowEng3A = 0;
    int sBtlLowEng3B = 0;
    int sBtlLowEng4A = 0;
    int sBtlLowEng4B = 0;
    int sEng1FireLpA = 0;
    int sEng1FireLpB = 0;
    int sEng2FireLpA = 0;
    int sEng2FireLpB = 0;
    int sEng3FireLpA = 0;
    int sEng3FireLpB = 0;
    int sEng4FireLpA = 0;
    int sEng4FireLpB = 0;
    int sEng1OvhtLpA = 0;
    int sEng1OvhtLpB = 0;
    int sEng2OvhtLpA = 0;
    int sEng2OvhtLpB = 0;
    int sEng3OvhtLpA = 0;
    int sEng3OvhtLpB = 0;
    int sEng4OvhtLpA = 0;
    int sEng4OvhtLpB = 0;
    int sNacTempEng1 = 0;
    int sNacTempEng2 = 0;
    int sNacTempEng3 = 0;
    int sNacTempEng4 = 0;
    int sTurbOvht1LpA = 0;
    int sTurbOvht1LpB = 0;
    int sTurbOvht2LpA = 0;
    int sTurbOvht2LpB = 0;
    int sTurbOvht3LpA = 0;
    int sTurbOvht3LpB = 0;
    int sTurbOvht4LpA = 0;
    int sTurbOvht4LpB = 0;
    int sStrutOht1LpA = 0;
    int sStrutOht1LpB = 0;
    int sStrutOht2LpA = 0;
    int sStrutOht2LpB = 0;
    int sStrutOht3LpA = 0;
    int sStrutOht3LpB = 0;
    int sStrutOht4LpA = 0;
    int sStrutOht4LpB = 0;
    int sFwdCargo1LpA = 0;
    int sFwdCargo1LpB = 0;
    int sFwdCargo2LpA = 0;
    int sFwdCargo2LpB = 0;
    int sAftCargo3LpA = 0;
    int sAftCargo3LpB = 0;
    int sAftCargo4LpA = 0;
    int sAftCargo4LpB = 0;
    int sCargoDetFwd1 = 0;
    int sCargoDetFwd2 = 0;
    int sCargoDetAft3 = 0;
    int sCargoDetAft4 = 0;
    int sApu = 0;
    int sApuStrtInhibit = 0;
    int sCgoDetAirLwr = 0;
    int sCgoDetAirMd = 0;
    int sCgoDet1MnDk = 0;
    int sCgoDet2MnDk = 0;
    int sCgoDet3MnDk = 0;
    int sCgoDet4MnDk = 0;
    int sCgoDet5MnDk = 0;
    int sCgoDet6MnDk = 0;
    int sCgoDet7MnDk = 0;
    int sCgoDet8MnDk = 0;
    int sCgoDet9MnDk = 0;
    int sCgoDet10MnDk = 0;
    int sCgoDet11MnDk = 0;
    int sCgoDet12MnDk = 0;
    int sCgoDet13MnDk = 0;
    int sCgoDet14MnDk = 0;
    int sCgoDet15MnDk = 0;
    int sCgoDet16MnDk = 0;
    int sMnDkCgo1LpA = 0;
    int sMnDkCgo2LpA = 0;
    int sMnDkCgo3LpA = 0;
    int sMnDkCgo4LpA = 0;
    int sMnDkCgo5LpA = 0;
    int sMnDkCgo6LpA = 0;
    int sMnDkCgo7LpA = 0;
    int sMnDkCgo8LpA = 0;
    int sMnDkCgo9LpA = 0;
    int sMnDkCgo10LpA = 0;
    int sMnDkCgo11LpA = 0;
    int sMnDkCgo12LpA = 0;
    int sMnDkCgo13LpA = 0;
    int sMnDkCgo14LpA = 0;
    int sMnDkCgo15LpA = 0;
    int sMnDkCgo16LpA = 0;
    int sMnDkCgo1LpB = 0;
    int sMnDkCgo2LpB = 0;
    int sMnDkCgo3LpB = 0;
    int sMnDkCgo4LpB = 0;
    int sMnDkCgo5LpB = 0;
    int sMnDkCgo6LpB = 0;
    int sMnDkCgo7LpB = 0;
    int sMnDkCgo8LpB = 0;
    int sMnDkCgo9LpB = 0;
    int sMnDkCgo10LpB = 0;
    int sMnDkCgo11LpB = 0;
    int sMnDkCgo12LpB = 0;
    int sMnDkCgo13LpB = 0;
    int sMnDkCgo14LpB = 0;
    int sMnDkCgo15LpB = 0;
    int sMnDkCgo16LpB = 0;
    int sAuralWarnSpkr = 0;
    int sConfigWarnSys = 0;
    int sEicasDsp = 0;
    int sMaweaPwrSupply = 0;
    int sTcasSystem = 0;
    int sWindshearPred = 0;
    int sWindshearReac = 0;
    int sTerrSys = 0;
    int sApuFuelValve = 0;
    int sBleed1Closed = 0;
    int sBleed2Closed = 0;
    int sBleed3Closed = 0;
    int sBleed4Closed = 0;
    int sMaweaMasterMon = 0;
    int sEeClngCard = 0;
    int sStallWarnSys = 0;
    int sAcarsMu = 0;
    int sDoorUdFltLk = 0;
    int sElevatorFeel = 0;
    int sMaweaIdCard = 0;
    int sMaweaScidCard = 0;
    int sEng1OilFilt = 0;
    int sEng2OilFilt = 0;
    int sEng3OilFilt = 0;
    int sEng4OilFilt = 0;
    int sIrsLeft = 0;
    int sIrsCenter = 0;
    int sIrsRight = 0;
    int sEeClngExhFan = 0;
    int sEeClngGndExh = 0;
    int sEeClngBypassV = 0;
    int sEeClngInbdExh = 0;
    int sEeClngSupplyV = 0;
    int sEeClngE6E9V = 0;
    int sZoneTemp = 0;
    int sApuDoor = 0;
    int sSuprnmryOxyOn = 0;

    /**
     * Hands out the next warning tag by returning the count before incrementing it. The first call
     * therefore yields 0, and afterwards the count equals the number of tags drawn, which sizes
     * wMsg and wMsgDisp.
     */
    int getIterationOfWarning() {
        return dbAmountW++;
    }

    /**
     * Uses the same post-increment scheme for caution tags, so dbAmountC ends equal to the number
     * of caution tags.
     */
    int getIterationOfCaution() {
        return dbAmountC++;
    }

    /**
     * Uses the same post-increment scheme for advisory tags.
     */
    int getIterationOfAdvisory() {
        return dbAmountA++;
    }

    /**
     * Uses the same post-increment scheme for memo tags.
     */
    int getIterationOfMemory() {
        return dbAmountM++;
    }

    /**
     * Uses the same post-increment scheme for status tags.
     */
    int getIterationOfStatus() {
        return dbAmountS++;
    }
    
///////////////////////////////////////////////////////////////////////////////////////////////////
      
  EicasMessages()
  { 

    // wFree draws tag 0. The calls that follow give wFireEng1 tag 1 through wConfigStab tag 24, so
    // dbAmountW ends at 25. wOverspeed is 17, wAutopilotDisc is 18 and the config tags are 19 to
    // 24.
    wFree             = getIterationOfWarning(); 
    // 2.Engines
    wFireEng1        = getIterationOfWarning();
    wFireEng2        = getIterationOfWarning();
    wFireEng3        = getIterationOfWarning();
    wFireEng4        = getIterationOfWarning();
    wFireApu        = getIterationOfWarning();
    wFireWheelWell   = getIterationOfWarning();
    wFireCargoAft    = getIterationOfWarning();
    wFireCargoFwd    = getIterationOfWarning();
    wFireMnDkAft     = getIterationOfWarning();
    wFireTestFail    = getIterationOfWarning();
    wFireTestPass    = getIterationOfWarning();
    wFireTestInProg  = getIterationOfWarning(); 
    wValveTestFail   = getIterationOfWarning();
    wValveTestPass   = getIterationOfWarning();
    wVlvTstInProg    = getIterationOfWarning(); 
    wCabinAltitude   = getIterationOfWarning();
    wOverspeed       = getIterationOfWarning();
    wAutopilotDisc   = getIterationOfWarning();
    wConfigFlaps     = getIterationOfWarning();
    wConfigGear      = getIterationOfWarning();
    wConfigGearCtr   = getIterationOfWarning();
    wConfigParkBrk   = getIterationOfWarning();
    wConfigSpoilers  = getIterationOfWarning();
    wConfigStab      = getIterationOfWarning();

    // Allocated only after the last warning tag is drawn, so the length matches the count. A new
    // warning tag must be drawn before this point and given a Message below; otherwise the loop
    // that follows meets an empty slot.
    wMsg             = new Message[dbAmountW];
    // Same length as the table, so the display array can hold every warning at once.
    wMsgDisp         = new int[dbAmountW];    
      
    // Each entry passes its own tag as dbIdx, so the job later indexes the same slot. Most
    // warnings override the add delay with 1; with a delta of 1, this adds them on the first
    // runLento call after the request.
    wMsg[wFree]            = new Message(wFree,            "FREE TEXT W-MSG",   1);

    wMsg[wFireEng1]        = new Message(wFireEng1,        "FIRE ENG 1",        1);
    wMsg[wFireEng2]        = new Message(wFireEng2,        "FIRE ENG 2",        1);
    wMsg[wFireEng3]        = new Message(wFireEng3,        "FIRE ENG 3",        1);
    wMsg[wFireEng4]        = new Message(wFireEng4,        "FIRE ENG 4",        1);
    wMsg[wFireApu]         = new Message(wFireApu,         "FIRE APU",          1);
    // The third and fourth arguments are the add and delete delays. With -5, this warning stays on
    // the list five delta units after its condition clears, instead of the default two.
    wMsg[wFireWheelWell]   = new Message(wFireWheelWell,   "FIRE WHEEL WELL",   2, -5);
    wMsg[wFireCargoAft]    = new Message(wFireCargoAft,    "FIRE CARGO AFT",    1);
    wMsg[wFireCargoFwd]    = new Message(wFireCargoFwd,    "FIRE CARGO FWD",    1);
    wMsg[wFireMnDkAft]     = new Message(wFireMnDkAft,     "FIRE MN DK AFT",    1);
    // The three fire-test entries use an add delay of 2 and the default delete delay of -2.
    wMsg[wFireTestFail]    = new Message(wFireTestFail,    ">FIRE TEST FAIL",   2);
    wMsg[wFireTestPass]    = new Message(wFireTestPass,    ">FIRE TEST PASS",   2);
    wMsg[wFireTestInProg]  = new Message(wFireTestInProg,  ">TEST IN PROG",     2);  
    // The valve-test entries wait 3 units, and the in-progress entry below waits 5 units before
    // joining the list.
    wMsg[wValveTestFail]   = new Message(wValveTestFail,   ">VALVE TEST FAIL",  3);
    wMsg[wValveTestPass]   = new Message(wValveTestPass,   ">VALVE TEST PASS",  3, -5);
    // An add delay of 5 here, so with delta 1 this entry is added on the fifth runLento call after
    // its request.
    wMsg[wVlvTstInProg]    = new Message(wVlvTstInProg,    ">VLV TST IN PROG",  5);  
    wMsg[wCabinAltitude]   = new Message(wCabinAltitude,   "CABIN ALTITUDE",    1);
    // Built with the two-argument constructor, so it keeps the defaults of 2 and -2.
    wMsg[wOverspeed]       = new Message(wOverspeed,       "OVERSPEED");   
    wMsg[wAutopilotDisc]   = new Message(wAutopilotDisc,   ">AUTOPILOT DISC",   1);  
    // The six config warnings, tags 19 to 24, all add after 1 unit and stay 10 units after
    // clearing. WarningJob.addFinally excludes exactly this tag range from the red light request.
    wMsg[wConfigFlaps]     = new Message(wConfigFlaps,     ">CONFIG FLAPS",     1, -10);
    wMsg[wConfigGear]      = new Message(wConfigGear,      ">CONFIG GEAR",      1, -10);
    wMsg[wConfigGearCtr]   = new Message(wConfigGearCtr,   ">CONFIG GEAR CTR",  1, -10);
    wMsg[wConfigParkBrk]   = new Message(wConfigParkBrk,   ">CONFIG PARK BRK",  1, -10);
    wMsg[wConfigSpoilers]  = new Message(wConfigSpoilers,  ">CONFIG SPOILERS",  1, -10);
    wMsg[wConfigStab]      = new Message(wConfigStab,      ">CONFIG STAB",      1, -10);

    // Visits every slot, so every warning slot must already be filled here. warningJob is not
    // null, even though it is declared further down, because Java runs instance field initializers
    // before the constructor body.
    for(int i=0;i<wMsg.length;i++)
    {
      // All warnings share one job, so the red light rule in WarningJob applies to each of them.
      wMsg[i].listJob = warningJob;
      // With this flag cleared and isAutolandAffected left false, runTimer does not defer any
      // warning as set up here.
      wMsg[i].isEsiAffected = false;
    }
   
//==============================================================//
// C-Messages: 

    cFree             = getIterationOfCaution(); 
    // 3.Electrical
    cElecAcBus1       = getIterationOfCaution();
    // Caution tags continue from cFree at 0 in the order written. The section comments only group
    // the calls and do not affect the numbering.
    cElecAcBus2       = getIterationOfCaution();
    cElecAcBus3       = getIterationOfCaution();  
    cElecAcBus4       = getIterationOfCaution();      
    cElecGenOff1      = getIterationOfCaution();  
    cElecGenOff2      = getIterationOfCaution();
    cElecGenOff3      = getIterationOfCaution();
    cElecGenOff4      = getIterationOfCaution();    
    // 4.Engines
    cOvhtEng1Nac  = getIterationOfCaution();
    cOvhtEng2Nac  = getIterationOfCaution();
    cOvhtEng3Nac  = getIterationOfCaution();
    cOvhtEng4Nac  = getIterationOfCaution();
    // 5.Flight Controls
    cAttitude       = getIterationOfCaution();
    cAltDisagree    = getIterationOfCaution();
    cEng1Autostart  = getIterationOfCaution();
    cEng2Autostart  = getIterationOfCaution();
    cEng3Autostart  = getIterationOfCaution();
    cEng4Autostart  = getIterationOfCaution();
    cEng1Fail       = getIterationOfCaution();
    cEng2Fail       = getIterationOfCaution();
    cEng3Fail       = getIterationOfCaution();
    cEng4Fail       = getIterationOfCaution();
    cEng1LimProt    = getIterationOfCaution();
    cEng2LimProt    = getIterationOfCaution();
    cEng3LimProt    = getIterationOfCaution();
    cEng4LimProt    = getIterationOfCaution();
    cStarterCutout1 = getIterationOfCaution();
    cStarterCutout2 = getIterationOfCaution();
    cStarterCutout3 = getIterationOfCaution();
    cStarterCutout4 = getIterationOfCaution();
    cEng1Shutdown   = getIterationOfCaution();
    cEng2Shutdown   = getIterationOfCaution();
    cEng3Shutdown   = getIterationOfCaution();
    cEng4Shutdown   = getIterationOfCaution();
    cHydPressSys1   = getIterationOfCaution();
    cHydPressSys2   = getIterationOfCaution();
    cHydPressSys3   = getIterationOfCaution();
    cHydPressSys4   = getIterationOfCaution();
    cStabTrimUnschd = getIterationOfCaution();
    cBrakeSource    = getIterationOfCaution();
    cGearDisagree   = getIterationOfCaution();
    cTirePressure   = getIterationOfCaution();
    cSpeedbrakeExt  = getIterationOfCaution();
    cFlapsControl   = getIterationOfCaution();
    cFlapsDrive     = getIterationOfCaution();
    cFlapsPrimary   = getIterationOfCaution();
    cIcingNac       = getIterationOfCaution();
    // 7.Pneumatics
    cBldDuctLeakC   = getIterationOfCaution();
    cBldDuctLeakL   = getIterationOfCaution();
    cBldDuctLeakR   = getIterationOfCaution();
    cDoorAftCargo   = getIterationOfCaution();
    cDoorFwdCargo   = getIterationOfCaution();
    cDoorNoseCargo  = getIterationOfCaution();
    cDoorSideCargo  = getIterationOfCaution();
    cCabinAltAuto   = getIterationOfCaution();
    cEquipCooling   = getIterationOfCaution();
    cDoorUdFltLk    = getIterationOfCaution();
    // 9.Autopilot
    cAltitudeAlert  = getIterationOfCaution();
    cAutopilot      = getIterationOfCaution();
    cAutothrotDisc  = getIterationOfCaution();
    cNoAutoland     = getIterationOfCaution();
    cNoLand3        = getIterationOfCaution();
    cIlsAntenna     = getIterationOfCaution();
    // 10.Fuel
    cFuelQtyLow     = getIterationOfCaution();
    cFuelBallast    = getIterationOfCaution();
    cFuelBallastSys = getIterationOfCaution();
    cFuelBallastQty = getIterationOfCaution();
    cFuelJettSys    = getIterationOfCaution();
    cFuelPressEng1  = getIterationOfCaution();
    cFuelPressEng2  = getIterationOfCaution();
    cFuelPressEng3  = getIterationOfCaution();
    cFuelPressEng4  = getIterationOfCaution();
    cFuelStabXfr    = getIterationOfCaution();
    cFuelPresStabL  = getIterationOfCaution();
    cFuelPresStabR  = getIterationOfCaution();
    cApuFuel        = getIterationOfCaution();
    cSnglSourceIls  = getIterationOfCaution();
    cAirspeedLow    = getIterationOfCaution();
    cUnableRnp      = getIterationOfCaution();
    cFuelPressCtrL  = getIterationOfCaution();
    cFuelPressCtrR  = getIterationOfCaution();

    // Allocated after all caution tags are drawn; the same rule applies as for warnings, since
    // every slot must be filled before the loops below.
    cMsg            = new Message[dbAmountC];
    // As long as the caution table, so all cautions could be on the list at once.
    cMsgDisp        = new int[dbAmountC];
   
    // Unless an entry overrides them, caution delays are the defaults of 2 and -2.
    cMsg[cFree]             = new Message(cFree,             "FREE TEXT C-MSG");
    // 3.Electrical
    cMsg[cElecAcBus1]       = new Message(cElecAcBus1,       "ELEC AC BUS 1");   
    cMsg[cElecAcBus2]       = new Message(cElecAcBus2,       "ELEC AC BUS 2");   
    cMsg[cElecAcBus3]       = new Message(cElecAcBus3,       "ELEC AC BUS 3");   
    cMsg[cElecAcBus4]       = new Message(cElecAcBus4,       "ELEC AC BUS 4");   
    // The four generator-off cautions wait 6 units before being added.
    cMsg[cElecGenOff1]      = new Message(cElecGenOff1,      "ELEC GEN OFF 1", 6);   
    cMsg[cElecGenOff2]      = new Message(cElecGenOff2,      "ELEC GEN OFF 2", 6);   
    cMsg[cElecGenOff3]      = new Message(cElecGenOff3,      "ELEC GEN OFF 3", 6);   
    cMsg[cElecGenOff4]      = new Message(cElecGenOff4,      "ELEC GEN OFF 4", 6);   
    // 4.Engines
    cMsg[cOvhtEng1Nac]  = new Message(cOvhtEng1Nac,          "OVHT ENG 1 NAC");   
    cMsg[cOvhtEng2Nac]  = new Message(cOvhtEng2Nac,          "OVHT ENG 2 NAC");
    cMsg[cOvhtEng3Nac]  = new Message(cOvhtEng3Nac,          "OVHT ENG 3 NAC");
    cMsg[cOvhtEng4Nac]  = new Message(cOvhtEng4Nac,          "OVHT ENG 4 NAC");
    // 5.Flight Controls
    cMsg[cAttitude]       = new Message(cAttitude,           ">ATTITUDE");  
    // This caution waits 5 units to be added and 5 units to be removed.
    cMsg[cAltDisagree]    = new Message(cAltDisagree,        "ALT DISAGREE",  5, -5);  
    cMsg[cEng1Autostart]  = new Message(cEng1Autostart,      "ENG 1 AUTOSTART");  
    cMsg[cEng2Autostart]  = new Message(cEng2Autostart,      "ENG 2 AUTOSTART");  
    cMsg[cEng3Autostart]  = new Message(cEng3Autostart,      "ENG 3 AUTOSTART");  
    cMsg[cEng4Autostart]  = new Message(cEng4Autostart,      "ENG 4 AUTOSTART");  
    cMsg[cEng1Fail]       = new Message(cEng1Fail,           "ENG 1 FAIL");  
    cMsg[cEng2Fail]       = new Message(cEng2Fail,           "ENG 2 FAIL");  
    cMsg[cEng3Fail]       = new Message(cEng3Fail,           "ENG 3 FAIL");  
    cMsg[cEng4Fail]       = new Message(cEng4Fail,           "ENG 4 FAIL");  
    cMsg[cEng1LimProt]    = new Message(cEng1LimProt,        ">ENG 1 LIM PROT");  
    cMsg[cEng2LimProt]    = new Message(cEng2LimProt,        ">ENG 2 LIM PROT");  
    cMsg[cEng3LimProt]    = new Message(cEng3LimProt,        ">ENG 3 LIM PROT");  
    cMsg[cEng4LimProt]    = new Message(cEng4LimProt,        ">ENG 4 LIM PROT");  
    // The starter cutout cautions use an add delay of 9; their isStarterCutout flag is set further
    // down.
    cMsg[cStarterCutout1] = new Message(cStarterCutout1,     "STARTER CUTOUT 1", 9);  
    cMsg[cStarterCutout2] = new Message(cStarterCutout2,     "STARTER CUTOUT 2", 9);  
    cMsg[cStarterCutout3] = new Message(cStarterCutout3,     "STARTER CUTOUT 3", 9);  
    cMsg[cStarterCutout4] = new Message(cStarterCutout4,     "STARTER CUTOUT 4", 9);  
    cMsg[cEng1Shutdown]   = new Message(cEng1Shutdown,       ">ENG 1 SHUTDOWN");  
    cMsg[cEng2Shutdown]   = new Message(cEng2Shutdown,       ">ENG 2 SHUTDOWN");  
    cMsg[cEng3Shutdown]   = new Message(cEng3Shutdown,       ">ENG 3 SHUTDOWN");  
    cMsg[cEng4Shutdown]   = new Message(cEng4Shutdown,       ">ENG 4 SHUTDOWN");  
    // The four hydraulic pressure cautions wait 3 units in both directions.
    cMsg[cHydPressSys1]   = new Message(cHydPressSys1,       "HYD PRESS SYS 1",  3, -3);  
    cMsg[cHydPressSys2]   = new Message(cHydPressSys2,       "HYD PRESS SYS 2",  3, -3);  
    cMsg[cHydPressSys3]   = new Message(cHydPressSys3,       "HYD PRESS SYS 3",  3, -3);  
    cMsg[cHydPressSys4]   = new Message(cHydPressSys4,       "HYD PRESS SYS 4",  3, -3);
    // A delete delay of -30 keeps this caution on the list 30 units after its condition clears.
    cMsg[cStabTrimUnschd] = new Message(cStabTrimUnschd,     "STAB TRIM UNSCHD", 2, -30);
    cMsg[cBrakeSource]    = new Message(cBrakeSource,        ">BRAKE SOURCE");
    // An add delay of 34 with the default delete delay of -2.
    cMsg[cGearDisagree]   = new Message(cGearDisagree,       "GEAR DISAGREE",    34 );
    cMsg[cTirePressure]   = new Message(cTirePressure,       "TIRE PRESSURE");  
    // The add delay is written as an expression and evaluates to 5.
    cMsg[cSpeedbrakeExt]  = new Message(cSpeedbrakeExt,      ">SPEEDBRAKE EXT",6-1);
    // Added 20 units after the request.
    cMsg[cFlapsControl]   = new Message(cFlapsControl,       "FLAPS CONTROL",  20);  
    cMsg[cFlapsDrive]     = new Message(cFlapsDrive,         "FLAPS DRIVE");  
    cMsg[cFlapsPrimary]   = new Message(cFlapsPrimary,       "FLAPS PRIMARY");  
    cMsg[cIcingNac]       = new Message(cIcingNac,           ">ICING NAC", 10);
    // 7.Pneumatics  
    cMsg[cBldDuctLeakC]   = new Message(cBldDuctLeakC,       "BLD DUCT LEAK C",  60);  
    cMsg[cBldDuctLeakL]   = new Message(cBldDuctLeakL,       "BLD DUCT LEAK L",  60);  
    cMsg[cBldDuctLeakR]   = new Message(cBldDuctLeakR,       "BLD DUCT LEAK R",  60);  
    cMsg[cDoorAftCargo]   = new Message(cDoorAftCargo,       "DOOR AFT CARGO");   
    cMsg[cDoorFwdCargo]   = new Message(cDoorFwdCargo,       "DOOR FWD CARGO");   
    cMsg[cDoorNoseCargo]  = new Message(cDoorNoseCargo,      "DOOR NOSE CARGO");   
    cMsg[cDoorSideCargo]  = new Message(cDoorSideCargo,      "DOOR SIDE CARGO");   
    cMsg[cCabinAltAuto]   = new Message(cCabinAltAuto,       "CABIN ALT AUTO");   
    // Added after 7 units and kept 20 units after clearing.
    cMsg[cEquipCooling]   = new Message(cEquipCooling,       "EQUIP COOLING", 7, -20);   
    cMsg[cDoorUdFltLk]    = new Message(cDoorUdFltLk,        "DOOR U/D FLT LK");   
    // 9.Autopilot
    cMsg[cAltitudeAlert]  = new Message(cAltitudeAlert,      ">ALTITUDE ALERT", 1); 
    cMsg[cAutopilot]      = new Message(cAutopilot,          ">AUTOPILOT");   
    cMsg[cAutothrotDisc]  = new Message(cAutothrotDisc,      ">AUTOTHROT DISC");   
    cMsg[cNoAutoland]     = new Message(cNoAutoland,         ">NO AUTOLAND");   
    cMsg[cNoLand3]        = new Message(cNoLand3,            ">NO LAND 3"); 
    cMsg[cIlsAntenna]     = new Message(cIlsAntenna,         "ILS ANTENNA");   
    // 10.Fuel
    cMsg[cFuelQtyLow]     = new Message(cFuelQtyLow,         "FUEL QTY LOW");
    cMsg[cFuelBallast]    = new Message(cFuelBallast,        ">FUEL BALLAST");
    cMsg[cFuelBallastSys] = new Message(cFuelBallastSys,     "FUEL BALLAST SYS");
    cMsg[cFuelBallastQty] = new Message(cFuelBallastQty,     "FUEL BALLAST QTY");
    // Add delay of 7. The four fuel pressure cautions below wait 5 to add and 10 to remove.
    cMsg[cFuelJettSys]    = new Message(cFuelJettSys, "FUEL JETT SYS", 7);
    // Uses the four-argument constructor: 5 units before adding, 10 units before removing.
    cMsg[cFuelPressEng1]  = new Message(cFuelPressEng1, "FUEL PRESS ENG 1",  5, -10);
    cMsg[cFuelPressEng2]  = new Message(cFuelPressEng2, "FUEL PRESS ENG 2",  5, -10);
    cMsg[cFuelPressEng3]  = new Message(cFuelPressEng3, "FUEL PRESS ENG 3",  5, -10);
    cMsg[cFuelPressEng4]  = new Message(cFuelPressEng4, "FUEL PRESS ENG 4",  5, -10);
    cMsg[cFuelStabXfr]    = new Message(cFuelStabXfr, "FUEL STAB XFR", 10);
    cMsg[cFuelPresStabL]  = new Message(cFuelPresStabL, "FUEL PRES STAB L",  5);
    cMsg[cFuelPresStabR]  = new Message(cFuelPresStabR, "FUEL PRES STAB R",  5);
    cMsg[cApuFuel]        = new Message(cApuFuel, "APU FUEL");
    cMsg[cSnglSourceIls]  = new Message(cSnglSourceIls, ">SNGL SOURCE ILS");
    cMsg[cAirspeedLow]    = new Message(cAirspeedLow, ">AIRSPEED LOW");
    cMsg[cUnableRnp]      = new Message(cUnableRnp, ">UNABLE RNP");
    cMsg[cFuelPressCtrL]  = new Message(cFuelPressCtrL, "FUEL PRESS CTR L",  5);  
    cMsg[cFuelPressCtrR]  = new Message(cFuelPressCtrR, "FUEL PRESS CTR R",  5);  
    // additional settings
    // Isolate these messages from the ESI list
    cMsg[cEng1Shutdown].isEsiAffected   = false;
    cMsg[cEng2Shutdown].isEsiAffected   = false;
    cMsg[cEng3Shutdown].isEsiAffected   = false;
    cMsg[cEng4Shutdown].isEsiAffected   = false;
    // The starter cutout cautions, like the shutdown, autostart and fail cautions in this block,
    // are not held back by the engine-start inhibit. These flags are set after every entry exists;
    // setting them earlier would reach an empty slot.
    cMsg[cStarterCutout1].isEsiAffected = false;
    cMsg[cStarterCutout2].isEsiAffected = false;
    cMsg[cStarterCutout3].isEsiAffected = false;
    cMsg[cStarterCutout4].isEsiAffected = false;
    cMsg[cEng1Autostart].isEsiAffected  = false;
    cMsg[cEng2Autostart].isEsiAffected  = false;
    cMsg[cEng3Autostart].isEsiAffected  = false;
    cMsg[cEng4Autostart].isEsiAffected  = false;
    cMsg[cEng1Fail].isEsiAffected       = false;
    cMsg[cEng2Fail].isEsiAffected       = false; 
    cMsg[cEng3Fail].isEsiAffected       = false;
    cMsg[cEng4Fail].isEsiAffected       = false;        
    // Shutdown cautions leave the amber light alone when added, and CautionJob.delFinally
    // discounts them when deciding to turn the light off.
    cMsg[cEng1Shutdown].isEngShutdown   = true;
    cMsg[cEng2Shutdown].isEngShutdown   = true;
    cMsg[cEng3Shutdown].isEngShutdown   = true;
    cMsg[cEng4Shutdown].isEngShutdown   = true;

    // For these four cautions, CautionJob.addFinally calls beginStarterCutoutInhibTimer; adding
    // any other caution resets that timer instead.
    cMsg[cStarterCutout1].isStarterCutout = true;
    cMsg[cStarterCutout2].isStarterCutout = true;
    cMsg[cStarterCutout3].isStarterCutout = true;
    cMsg[cStarterCutout4].isStarterCutout = true;
    
    // Gives every caution its job and the autoland deferral. The exceptions must be cleared after
    // this loop, because the loop sets the flag for all cautions.
    for(int i=0;i<cMsg.length;i++)
    {
       cMsg[i].listJob = cautionJob;
       // With this set, a caution whose add countdown runs out while Mawea.autolandTimer is above
       // 1 is re-armed at 3 instead of being added.
       cMsg[i].isAutolandAffected = true;
    }
    // not all messages need to be considered in approach data
    cMsg[cAutopilot].isAutolandAffected     = false;
    cMsg[cAutothrotDisc].isAutolandAffected = false;
    cMsg[cNoAutoland].isAutolandAffected    = false;
    cMsg[cSpeedbrakeExt].isAutolandAffected = false;
    cMsg[cNoLand3].isAutolandAffected       = false;

     
//===============================================================//
// Advisory-Messages:

      // tag values
  aFree  = getIterationOfAdvisory();       
  aBatDischApu        = getIterationOfAdvisory(); 
  aBatDischMain       = getIterationOfAdvisory(); 
  aBatteryOff         = getIterationOfAdvisory(); 
  aDriveDisc1         = getIterationOfAdvisory();
  aDriveDisc2         = getIterationOfAdvisory(); 
  aDriveDisc3         = getIterationOfAdvisory(); 
  aDriveDisc4         = getIterationOfAdvisory(); 
  aElecBusIsln1       = getIterationOfAdvisory();
  aElecBusIsln2       = getIterationOfAdvisory(); 
  aElecBusIsln3       = getIterationOfAdvisory(); 
  aElecBusIsln4       = getIterationOfAdvisory();
  aElecDrive1         = getIterationOfAdvisory(); 
  aElecDrive2         = getIterationOfAdvisory(); 
  aElecDrive3         = getIterationOfAdvisory();
  aElecDrive4         = getIterationOfAdvisory();
  aElecSsbOpen        = getIterationOfAdvisory();
  aElecUtilBusL       = getIterationOfAdvisory();
  aElecUtilBusR       = getIterationOfAdvisory();
  aStbyBusApu         = getIterationOfAdvisory();
  aStbyBusMain        = getIterationOfAdvisory();
  aStbyPowerOff       = getIterationOfAdvisory();
  aRadioTransmit      = getIterationOfAdvisory(); 
  aIrsAcCenter        = getIterationOfAdvisory(); 
  aIrsAcLeft          = getIterationOfAdvisory(); 
  aIrsAcRight         = getIterationOfAdvisory();
  aIrsDcCenter        = getIterationOfAdvisory(); 
  aIrsDcLeft          = getIterationOfAdvisory(); 
  aIrsDcRight         = getIterationOfAdvisory();
  aTransponderL       = getIterationOfAdvisory(); 
  aTransponderR       = getIterationOfAdvisory(); 
  aAutobrakes         = getIterationOfAdvisory();
  aAdcCenter          = getIterationOfAdvisory(); 
  aAdcLeft            = getIterationOfAdvisory(); 
  aAdcRight           = getIterationOfAdvisory();
  aEfisEicasCp        = getIterationOfAdvisory(); 
  aEfisControlL       = getIterationOfAdvisory(); 
  aEfisControlR       = getIterationOfAdvisory();
  aEiuCenter          = getIterationOfAdvisory(); 
  aEiuLeft            = getIterationOfAdvisory(); 
  aEiuRight           = getIterationOfAdvisory();
  aFmcMessage         = getIterationOfAdvisory(); 
  aFmcL               = getIterationOfAdvisory(); 
  aFmcR               = getIterationOfAdvisory();  
  aSnglSourceRa       = getIterationOfAdvisory();
  aIrsMotion          = getIterationOfAdvisory();
  aGps                = getIterationOfAdvisory(); 
  aGpsLeft            = getIterationOfAdvisory(); 
  aGpsRight           = getIterationOfAdvisory();
  aUnableRnp          = getIterationOfAdvisory(); 
  aHeading            = getIterationOfAdvisory(); 
  aSourceSelIrs       = getIterationOfAdvisory();
  aSourceSelAdc       = getIterationOfAdvisory();
  aSourceSelEiu       = getIterationOfAdvisory();
  aBaroDisagree       = getIterationOfAdvisory();

  // 3.Engine
  aEngIgnition      = getIterationOfAdvisory(); 
  aAutostartOff     = getIterationOfAdvisory(); 
  aEng1EecMode      = getIterationOfAdvisory();
  aEng2EecMode      = getIterationOfAdvisory(); 
  aEng3EecMode      = getIterationOfAdvisory();
  aEng4EecMode      = getIterationOfAdvisory();  
  aEng1OilPress     = getIterationOfAdvisory();
  aEng2OilPress     = getIterationOfAdvisory(); 
  aEng3OilPress     = getIterationOfAdvisory();
  aEng4OilPress     = getIterationOfAdvisory();  
  aEng1OilTemp      = getIterationOfAdvisory();
  aEng2OilTemp      = getIterationOfAdvisory(); 
  aEng3OilTemp      = getIterationOfAdvisory();
  aEng4OilTemp      = getIterationOfAdvisory();  
  aEng1RpmLim       = getIterationOfAdvisory(); 
  aEng2RpmLim       = getIterationOfAdvisory();    
  aEng3RpmLim       = getIterationOfAdvisory(); 
  aEng4RpmLim       = getIterationOfAdvisory();  
  aEng1FuelVlv      = getIterationOfAdvisory(); 
  aEng2FuelVlv      = getIterationOfAdvisory();    
  aEng3FuelVlv      = getIterationOfAdvisory(); 
  aEng4FuelVlv      = getIterationOfAdvisory();  
  aEng1StartVlv     = getIterationOfAdvisory(); 
  aEng2StartVlv     = getIterationOfAdvisory();    
  aEng3StartVlv     = getIterationOfAdvisory(); 
  aEng4StartVlv     = getIterationOfAdvisory();  
  aEng1Reverser     = getIterationOfAdvisory(); 
  aEng2Reverser     = getIterationOfAdvisory();    
  aEng3Reverser     = getIterationOfAdvisory(); 
  aEng4Reverser     = getIterationOfAdvisory();

  // 4.Hydraulics
  aHydPressEng1     = getIterationOfAdvisory();      
  aHydPressEng2     = getIterationOfAdvisory();    
  aHydPressEng3     = getIterationOfAdvisory(); 
  aHydPressEng4     = getIterationOfAdvisory();  
  aHydPressDem1     = getIterationOfAdvisory(); 
  aHydPressDem2     = getIterationOfAdvisory();    
  aHydPressDem3     = getIterationOfAdvisory(); 
  aHydPressDem4     = getIterationOfAdvisory();  
  aHydControl1      = getIterationOfAdvisory(); 
  aHydControl4      = getIterationOfAdvisory();   
  aHydOvhtSys1      = getIterationOfAdvisory(); 
  aHydOvhtSys2      = getIterationOfAdvisory();    
  aHydOvhtSys3      = getIterationOfAdvisory(); 
  aHydOvhtSys4      = getIterationOfAdvisory();   
  aHydQtyLow1       = getIterationOfAdvisory(); 
  aHydQtyLow2       = getIterationOfAdvisory(); 
  aHydQtyLow3       = getIterationOfAdvisory(); 
  aHydQtyLow4       = getIterationOfAdvisory();

  // 5.Flight Controls
  aRudRatioSngl     = getIterationOfAdvisory();      
  aRudRatioDual     = getIterationOfAdvisory();    
  aYawDamperLwr     = getIterationOfAdvisory(); 
  aYawDamperUpr     = getIterationOfAdvisory();  
  aAileronLockout   = getIterationOfAdvisory(); 
  aFltContVlvs      = getIterationOfAdvisory();    
  aIdleDisagree     = getIterationOfAdvisory(); 
  aStabGreenband    = getIterationOfAdvisory();  
  aStabTrim2        = getIterationOfAdvisory(); 
  aStabTrim3        = getIterationOfAdvisory();
    
  // 6.Gear
  aAntiskid         = getIterationOfAdvisory();      
  aAntiskidOff      = getIterationOfAdvisory(); 
  aBrakeTemp        = getIterationOfAdvisory();
  aTirePressure     = getIterationOfAdvisory();
  aAirGndSystem     = getIterationOfAdvisory();
  aBodyGearStrg     = getIterationOfAdvisory();
  aBrakeLimiter     = getIterationOfAdvisory();
  aSpeedbrakeAuto   = getIterationOfAdvisory();
  
  // 7.Pneumatics 
  aFlapRelief       = getIterationOfAdvisory();     
  aNaiValve1        = getIterationOfAdvisory();      
  aNaiValve2        = getIterationOfAdvisory();    
  aNaiValve3        = getIterationOfAdvisory(); 
  aNaiValve4        = getIterationOfAdvisory();  
  aWaiValveLeft     = getIterationOfAdvisory(); 
  aWaiValveRight    = getIterationOfAdvisory(); 
  aIceDetectors     = getIterationOfAdvisory();  
  aAntiIceNac       = getIterationOfAdvisory(); 
  aAntiIceWing      = getIterationOfAdvisory();
  aIcingWing        = getIterationOfAdvisory();
  aBleedIslnApu     = getIterationOfAdvisory();
  aBleedIslnL       = getIterationOfAdvisory();
  aBleedIslnR       = getIterationOfAdvisory();
  aBleed1Off        = getIterationOfAdvisory();
  aBleed2Off        = getIterationOfAdvisory();
  aBleed3Off        = getIterationOfAdvisory();
  aBleed4Off        = getIterationOfAdvisory();
  aHeatLAoa         = getIterationOfAdvisory();
  aHeatRAoa         = getIterationOfAdvisory();
  aHeatLTat         = getIterationOfAdvisory();
  aHeatRTat         = getIterationOfAdvisory();
  aHeatPsCapt       = getIterationOfAdvisory();
  aHeatPsFo         = getIterationOfAdvisory();
  aHeatPsLAux       = getIterationOfAdvisory();
  aHeatPsRAux       = getIterationOfAdvisory();
  aHeatWindowL      = getIterationOfAdvisory();
  aHeatWindowR      = getIterationOfAdvisory();
  aDoorBulkCargo    = getIterationOfAdvisory();
  aDoorElecCtr      = getIterationOfAdvisory();
  aDoorElecMain     = getIterationOfAdvisory();
  aDoorEntryL1      = getIterationOfAdvisory();
  aDoorEntryL2      = getIterationOfAdvisory();
  aDoorEntryL3      = getIterationOfAdvisory();
  aDoorEntryL4      = getIterationOfAdvisory();
  aDoorEntryL5      = getIterationOfAdvisory();
  aDoorEntryR1      = getIterationOfAdvisory();
  aDoorEntryR2      = getIterationOfAdvisory();
  aDoorEntryR3      = getIterationOfAdvisory();
  aDoorEntryR4      = getIterationOfAdvisory();
  aDoorEntryR5      = getIterationOfAdvisory();
  aDoorFdOvhd       = getIterationOfAdvisory();
  aDoorLUpperDk     = getIterationOfAdvisory();
  aDoorRUpperDk     = getIterationOfAdvisory();
  aDoorsElec        = getIterationOfAdvisory();
  aDoorsEntryL      = getIterationOfAdvisory();
  aDoorsEntryR      = getIterationOfAdvisory();
  aDoorsUprDeck     = getIterationOfAdvisory();
  aPack1            = getIterationOfAdvisory();
  aPack2            = getIterationOfAdvisory();
  aPack3            = getIterationOfAdvisory();
  aPackControl      = getIterationOfAdvisory();
  aLandingAlt       = getIterationOfAdvisory(); 
  aOutflowVlvL      = getIterationOfAdvisory(); 
  aOutflowVlvR      = getIterationOfAdvisory(); 
  aTrimAirOff       = getIterationOfAdvisory();
  aPressRelief      = getIterationOfAdvisory();
  aBleed1OvhtPrv    = getIterationOfAdvisory();
  aBleed2OvhtPrv    = getIterationOfAdvisory();
  aBleed3OvhtPrv    = getIterationOfAdvisory();
  aBleed4OvhtPrv    = getIterationOfAdvisory(); 
    
  // 8.Misc 
  aCrewOxyLow       = getIterationOfAdvisory();     
  aPassOxyLow       = getIterationOfAdvisory();      
  aCrewRstOxyOn     = getIterationOfAdvisory();    
  aPassOxygenOn     = getIterationOfAdvisory();  
  aEmerLights       = getIterationOfAdvisory(); 
  aEltOn            = getIterationOfAdvisory();  
  aPvdSysCapt       = getIterationOfAdvisory(); 
  aPvdSysFo         = getIterationOfAdvisory(); 

  // 9.Autopilot 
  aNoAutoland       = getIterationOfAdvisory();     
  aNoLand3          = getIterationOfAdvisory();    

  // 10.Fuel  
  aFuelTankEng      = getIterationOfAdvisory();     
  aFuelXFeed1       = getIterationOfAdvisory();      
  aFuelXFeed2       = getIterationOfAdvisory();    
  aFuelXFeed3       = getIterationOfAdvisory(); 
  aFuelXFeed4       = getIterationOfAdvisory();  
  aXfeedConfig      = getIterationOfAdvisory(); 
  aFuelImbal14      = getIterationOfAdvisory();    
  aFuelImbal23      = getIterationOfAdvisory(); 
  aFuelImbalance    = getIterationOfAdvisory();
  aFuelResXfr2      = getIterationOfAdvisory();
  aFuelResXfr3      = getIterationOfAdvisory();
  aFuelXfer14       = getIterationOfAdvisory();
  aScavPumpOn       = getIterationOfAdvisory();
  aFuelJettA        = getIterationOfAdvisory();
  aFuelJettB        = getIterationOfAdvisory();
  aFuelOvrd2Aft     = getIterationOfAdvisory();
  aFuelOvrd3Aft     = getIterationOfAdvisory();
  aFuelOvrd2Fwd     = getIterationOfAdvisory();
  aFuelOvrd3Fwd     = getIterationOfAdvisory();
  aFuelOvdCtrL      = getIterationOfAdvisory();
  aFuelOvdCtrR      = getIterationOfAdvisory();
  aFuelPmpStbL      = getIterationOfAdvisory();
  aFuelPmpStbR      = getIterationOfAdvisory();
  aFuelPump1Aft     = getIterationOfAdvisory();
  aFuelPump2Aft     = getIterationOfAdvisory();
  aFuelPump3Aft     = getIterationOfAdvisory();
  aFuelPump4Aft     = getIterationOfAdvisory();
  aFuelPump1Fwd     = getIterationOfAdvisory();
  aFuelPump2Fwd     = getIterationOfAdvisory();
  aFuelPump3Fwd     = getIterationOfAdvisory();
  aFuelPump4Fwd     = getIterationOfAdvisory();
  aFuelTempLow      = getIterationOfAdvisory();
  aJettNozOn        = getIterationOfAdvisory(); 
  aJettNozOnL       = getIterationOfAdvisory(); 
  aJettNozOnR       = getIterationOfAdvisory();
  aJettNozzleL      = getIterationOfAdvisory();
  aJettNozzleR      = getIterationOfAdvisory();
  aFuelLoStabL      = getIterationOfAdvisory();
  aFuelLoStabR      = getIterationOfAdvisory();
  aFuelLowCtrL      = getIterationOfAdvisory();
  aFuelLowCtrR      = getIterationOfAdvisory();
  aFuelTempSys      = getIterationOfAdvisory();  
  aFuelAuxL         = getIterationOfAdvisory();  
  aFuelAuxR         = getIterationOfAdvisory();    
  aBottleLowApu     = getIterationOfAdvisory(); 
  aBtlLoLEngA       = getIterationOfAdvisory();    
  aBtlLoLEngB       = getIterationOfAdvisory(); 
  aBtlLoREngA       = getIterationOfAdvisory();  
  aBtlLoREngB       = getIterationOfAdvisory(); 
  aBtlLowEng1A      = getIterationOfAdvisory();    
  aBtlLowEng1B      = getIterationOfAdvisory(); 
  aBtlLowEng2A      = getIterationOfAdvisory();  
  aBtlLowEng2B      = getIterationOfAdvisory(); 
  aBtlLowEng3A      = getIterationOfAdvisory();    
  aBtlLowEng3B      = getIterationOfAdvisory(); 
  aBtlLowEng4A      = getIterationOfAdvisory();  
  aBtlLowEng4B      = getIterationOfAdvisory();  
  aCargoDetAir      = getIterationOfAdvisory();
  aCgoBtlDisch      = getIterationOfAdvisory(); 
  aDetFireOvht1     = getIterationOfAdvisory(); 
  aDetFireOvht2     = getIterationOfAdvisory();
  aDetFireOvht3     = getIterationOfAdvisory(); 
  aDetFireOvht4     = getIterationOfAdvisory();
  aDetFireApu       = getIterationOfAdvisory(); 
  aApu              = getIterationOfAdvisory(); 
  aBtlLowCgoA       = getIterationOfAdvisory();
  aBtlLowCgoB       = getIterationOfAdvisory();
  aBtlLowCgoC       = getIterationOfAdvisory();
  aBtlLowCgoD       = getIterationOfAdvisory(); 
  aBtlLowCgoE       = getIterationOfAdvisory();
  aBtlLowCgoF       = getIterationOfAdvisory();
  aBtlLowCgoG       = getIterationOfAdvisory(); 
  aBtlLowCgoH       = getIterationOfAdvisory();
  aBtlLowCgoJ       = getIterationOfAdvisory();
  aBtlLowCgoK       = getIterationOfAdvisory(); 
  aBtlLowCgoL       = getIterationOfAdvisory();
  aBtlLowCgoM       = getIterationOfAdvisory();
  aBtlLowCgoN       = getIterationOfAdvisory();
  aBtlLowCgoP       = getIterationOfAdvisory();
  
  // 11.Warning systems
  aAltCallout       = getIterationOfAdvisory();      
  aConfigWarnSy     = getIterationOfAdvisory();    
  aGndProxSys       = getIterationOfAdvisory(); 
  aMaweaInput       = getIterationOfAdvisory();  
  aTcasOff          = getIterationOfAdvisory(); 
  aTcasSystem       = getIterationOfAdvisory();    
  aWindshearSys     = getIterationOfAdvisory(); 
  aAirspeedLow      = getIterationOfAdvisory(); 
  aTerrOvrd         = getIterationOfAdvisory();
  aSourceSelNav     = getIterationOfAdvisory();
  aSourceSelFd      = getIterationOfAdvisory();
  aEeClngCard       = getIterationOfAdvisory();
  aTcasRaCapt       = getIterationOfAdvisory();
  aTcasRaFo         = getIterationOfAdvisory();
  aDatalinkAvail    = getIterationOfAdvisory();
  aDatalinkLost     = getIterationOfAdvisory();
  aDatalinkSys      = getIterationOfAdvisory();
  aIasDisagree      = getIterationOfAdvisory();
  aEng1OilFilt      = getIterationOfAdvisory();
  aEng2OilFilt      = getIterationOfAdvisory();
  aEng3OilFilt      = getIterationOfAdvisory();
  aEng4OilFilt      = getIterationOfAdvisory();
  aIrsLeft          = getIterationOfAdvisory();
  aIrsCenter        = getIterationOfAdvisory();
  aIrsRight         = getIterationOfAdvisory();
  aBldFwsov1off     = getIterationOfAdvisory();
  aBldFwsov2off     = getIterationOfAdvisory();
  aBldFwsov3off     = getIterationOfAdvisory();
  aBldFwsov4off     = getIterationOfAdvisory();
  aTempZone         = getIterationOfAdvisory();
  aTempCargoHeat    = getIterationOfAdvisory();
  aApuDoor          = getIterationOfAdvisory();
  aTrack            = getIterationOfAdvisory();
  aSuprnmryOxyOn    = getIterationOfAdvisory();
  aSuprnmryOxyLo    = getIterationOfAdvisory();
  
  // Sized after the last advisory tag, as for the other lists; every slot below must be filled
  // before the job loop runs.
  aMsg     = new Message[dbAmountA];
  aMsgDisp = new int[dbAmountA];
    
  // Advisories use the defaults of 2 and -2 unless an entry sets its own delays.
  aMsg[aFree]    = new Message(aFree,  "FREE TEXT A-MSG");
  aMsg[aBatDischApu]             = new Message(aBatDischApu,     ">BAT DISCH APU");
  aMsg[aBatDischMain]            = new Message(aBatDischMain,    ">BAT DISCH MAIN");
  aMsg[aBatteryOff]              = new Message(aBatteryOff,      ">BATTERY OFF");
  aMsg[aDriveDisc1]              = new Message(aDriveDisc1,      ">DRIVE DISC 1");
  aMsg[aDriveDisc2]              = new Message(aDriveDisc2,      ">DRIVE DISC 2");
  aMsg[aDriveDisc3]              = new Message(aDriveDisc3,      ">DRIVE DISC 3");
  aMsg[aDriveDisc4]              = new Message(aDriveDisc4,      ">DRIVE DISC 4");
  aMsg[aElecBusIsln1]            = new Message(aElecBusIsln1,    "ELEC BUS ISLN 1");
  aMsg[aElecBusIsln2]            = new Message(aElecBusIsln2,    "ELEC BUS ISLN 2");
  aMsg[aElecBusIsln3]            = new Message(aElecBusIsln3,    "ELEC BUS ISLN 3");
  aMsg[aElecBusIsln4]            = new Message(aElecBusIsln4,    "ELEC BUS ISLN 4");
  // The four electrical drive advisories wait 3 units before being added.
  aMsg[aElecDrive1]              = new Message(aElecDrive1,      "ELEC DRIVE 1", 3);
  aMsg[aElecDrive2]              = new Message(aElecDrive2,      "ELEC DRIVE 2", 3);
  aMsg[aElecDrive3]              = new Message(aElecDrive3,      "ELEC DRIVE 3", 3);
  aMsg[aElecDrive4]              = new Message(aElecDrive4,      "ELEC DRIVE 4", 3);
  aMsg[aElecSsbOpen]             = new Message(aElecSsbOpen,     ">ELEC SSB OPEN");
  aMsg[aElecUtilBusL]            = new Message(aElecUtilBusL,    "ELEC UTIL BUS L");
  aMsg[aElecUtilBusR]            = new Message(aElecUtilBusR,    "ELEC UTIL BUS R");
  aMsg[aStbyBusApu]              = new Message(aStbyBusApu,      ">STBY BUS APU");
  aMsg[aStbyBusMain]             = new Message(aStbyBusMain,     ">STBY BUS MAIN");
  aMsg[aStbyPowerOff]            = new Message(aStbyPowerOff,    ">STBY POWER OFF");
  aMsg[aRadioTransmit]           = new Message(aRadioTransmit,   ">RADIO TRANSMIT");
  aMsg[aIrsAcCenter]             = new Message(aIrsAcCenter,     ">IRS AC CENTER");
  aMsg[aIrsAcLeft]               = new Message(aIrsAcLeft,       ">IRS AC LEFT");
  aMsg[aIrsAcRight]              = new Message(aIrsAcRight,      ">IRS AC RIGHT");
  aMsg[aIrsDcCenter]             = new Message(aIrsDcCenter,     ">IRS DC CENTER");
  aMsg[aIrsDcLeft]               = new Message(aIrsDcLeft,       ">IRS DC LEFT");
  aMsg[aIrsDcRight]              = new Message(aIrsDcRight,      ">IRS DC RIGHT");
  // Equal delays in both directions: 18 units to add and 18 units to remove.
  aMsg[aTransponderL]            = new Message(aTransponderL,    ">TRANSPONDER L", 18, -18);
  aMsg[aTransponderR]            = new Message(aTransponderR,    ">TRANSPONDER R", 18, -18);
  // Added after 5 units.
  aMsg[aAutobrakes]              = new Message(aAutobrakes,      "AUTOBRAKES",     5);
  aMsg[aAdcCenter]               = new Message(aAdcCenter,       ">ADC CENTER");
  aMsg[aAdcLeft]                 = new Message(aAdcLeft,         ">ADC LEFT");
  aMsg[aAdcRight]                = new Message(aAdcRight,        ">ADC RIGHT");
  aMsg[aEfisEicasCp]             = new Message(aEfisEicasCp,     ">EFIS/EICAS C/P");
  aMsg[aEfisControlL]            = new Message(aEfisControlL,    ">EFIS CONTROL L");
  aMsg[aEfisControlR]            = new Message(aEfisControlR,    ">EFIS CONTROL R");
  aMsg[aEiuCenter]               = new Message(aEiuCenter,       ">EIU CENTER");
  aMsg[aEiuLeft]                 = new Message(aEiuLeft,         ">EIU LEFT");
  aMsg[aEiuRight]                = new Message(aEiuRight,        ">EIU RIGHT");
  aMsg[aFmcMessage]              = new Message(aFmcMessage,      ">FMC MESSAGE");
  // A long add delay of 45 for the two entries here.
  aMsg[aFmcL]                    = new Message(aFmcL,            "FMC LEFT",       45);
  aMsg[aFmcR]                    = new Message(aFmcR,            "FMC RIGHT",      45);
  aMsg[aSnglSourceRa]            = new Message(aSnglSourceRa,    ">SNGL SOURCE RA", 5);
  // Added after 1 unit and kept 30 units after clearing.
  aMsg[aIrsMotion]               = new Message(aIrsMotion,       "IRS MOTION",     1, -30);
  // The three GPS advisories wait 6 units in each direction.
  aMsg[aGps]                     = new Message(aGps,             "GPS",            6, -6);
  aMsg[aGpsLeft]                 = new Message(aGpsLeft,         "GPS LEFT",       6, -6);
  aMsg[aGpsRight]                = new Message(aGpsRight,        "GPS RIGHT",      6, -6);
  aMsg[aUnableRnp]               = new Message(aUnableRnp,       ">UNABLE RNP");
  aMsg[aHeading]                 = new Message(aHeading,         ">HEADING");
  aMsg[aSourceSelIrs]            = new Message(aSourceSelIrs,    ">SOURCE SEL IRS");
  aMsg[aSourceSelAdc]            = new Message(aSourceSelAdc,    ">SOURCE SEL ADC");
  aMsg[aSourceSelEiu]            = new Message(aSourceSelEiu,    ">SOURCE SEL EIU");
  // A long add delay of 60 combined with a short delete delay of -5.
  aMsg[aBaroDisagree]            = new Message(aBaroDisagree,    ">BARO DISAGREE", 60, -5);
  // 3.Engine
  aMsg[aEngIgnition]     = new Message(aEngIgnition,     "ENG IGNITION",    10);
  aMsg[aAutostartOff]    = new Message(aAutostartOff,    ">AUTOSTART OFF");
  aMsg[aEng1EecMode]     = new Message(aEng1EecMode,     "ENG 1 EEC MODE",  3);
  aMsg[aEng2EecMode]     = new Message(aEng2EecMode,     "ENG 2 EEC MODE",  3);
  aMsg[aEng3EecMode]     = new Message(aEng3EecMode,     "ENG 3 EEC MODE",  3);
  aMsg[aEng4EecMode]     = new Message(aEng4EecMode,     "ENG 4 EEC MODE",  3);
  aMsg[aEng1OilPress]    = new Message(aEng1OilPress,    "ENG 1 OIL PRESS", 10);
  aMsg[aEng2OilPress]    = new Message(aEng2OilPress,    "ENG 2 OIL PRESS", 10);
  aMsg[aEng3OilPress]    = new Message(aEng3OilPress,    "ENG 3 OIL PRESS", 10);
  aMsg[aEng4OilPress]    = new Message(aEng4OilPress,    "ENG 4 OIL PRESS", 10);
  aMsg[aEng1OilTemp]     = new Message(aEng1OilTemp,     "ENG 1 OIL TEMP");
  aMsg[aEng2OilTemp]     = new Message(aEng2OilTemp,     "ENG 2 OIL TEMP");
  aMsg[aEng3OilTemp]     = new Message(aEng3OilTemp,     "ENG 3 OIL TEMP");
  aMsg[aEng4OilTemp]     = new Message(aEng4OilTemp,     "ENG 4 OIL TEMP");
  aMsg[aEng1RpmLim]      = new Message(aEng1RpmLim,      ">ENG 1 RPM LIM");
  aMsg[aEng2RpmLim]      = new Message(aEng2RpmLim,      ">ENG 2 RPM LIM");
  aMsg[aEng3RpmLim]      = new Message(aEng3RpmLim,      ">ENG 3 RPM LIM");
  aMsg[aEng4RpmLim]      = new Message(aEng4RpmLim,      ">ENG 4 RPM LIM");
  // The fuel valve advisories wait 27 units; they are also freed from the engine-start deferral
  // below.
  aMsg[aEng1FuelVlv]     = new Message(aEng1FuelVlv,     "ENG 1 FUEL VLV",  27);
  aMsg[aEng2FuelVlv]     = new Message(aEng2FuelVlv,     "ENG 2 FUEL VLV",  27);
  aMsg[aEng3FuelVlv]     = new Message(aEng3FuelVlv,     "ENG 3 FUEL VLV",  27);
  aMsg[aEng4FuelVlv]     = new Message(aEng4FuelVlv,     "ENG 4 FUEL VLV",  27);
  // The start valve advisories wait 40 units before being added.
  aMsg[aEng1StartVlv]    = new Message(aEng1StartVlv,    "ENG 1 START VLV", 40);
  aMsg[aEng2StartVlv]    = new Message(aEng2StartVlv,    "ENG 2 START VLV", 40);
  aMsg[aEng3StartVlv]    = new Message(aEng3StartVlv,    "ENG 3 START VLV", 40);
  aMsg[aEng4StartVlv]    = new Message(aEng4StartVlv,    "ENG 4 START VLV", 40);
  aMsg[aEng1Reverser]    = new Message(aEng1Reverser,    "ENG 1 REVERSER",  15);
  aMsg[aEng2Reverser]    = new Message(aEng2Reverser,    "ENG 2 REVERSER",  15);
  aMsg[aEng3Reverser]    = new Message(aEng3Reverser,    "ENG 3 REVERSER",  15);
  aMsg[aEng4Reverser]    = new Message(aEng4Reverser,    "ENG 4 REVERSER",  15);
  // 4.Hydraulics
  aMsg[aHydPressEng1]    = new Message(aHydPressEng1,    "HYD PRESS ENG 1", 15);
  aMsg[aHydPressEng2]    = new Message(aHydPressEng2,    "HYD PRESS ENG 2", 15);
  aMsg[aHydPressEng3]    = new Message(aHydPressEng3,    "HYD PRESS ENG 3", 15);
  aMsg[aHydPressEng4]    = new Message(aHydPressEng4,    "HYD PRESS ENG 4", 15);
  aMsg[aHydPressDem1]    = new Message(aHydPressDem1,    "HYD PRESS DEM 1",  5);
  aMsg[aHydPressDem2]    = new Message(aHydPressDem2,    "HYD PRESS DEM 2",  5);
  aMsg[aHydPressDem3]    = new Message(aHydPressDem3,    "HYD PRESS DEM 3",  5);
  aMsg[aHydPressDem4]    = new Message(aHydPressDem4,    "HYD PRESS DEM 4",  5);
  aMsg[aHydControl1]     = new Message(aHydControl1,     "HYD CONTROL 1");
  aMsg[aHydControl4]     = new Message(aHydControl4,     "HYD CONTROL 4"); 
  aMsg[aHydOvhtSys1]     = new Message(aHydOvhtSys1,     "HYD OVHT SYS 1");
  aMsg[aHydOvhtSys2]     = new Message(aHydOvhtSys2,     "HYD OVHT SYS 2");
  aMsg[aHydOvhtSys3]     = new Message(aHydOvhtSys3,     "HYD OVHT SYS 3"); 
  aMsg[aHydOvhtSys4]     = new Message(aHydOvhtSys4,     "HYD OVHT SYS 4"); 
  aMsg[aHydQtyLow1]      = new Message(aHydQtyLow1,      "HYD QTY LOW 1");
  aMsg[aHydQtyLow2]      = new Message(aHydQtyLow2,      ">HYD QTY LOW 2");
  aMsg[aHydQtyLow3]      = new Message(aHydQtyLow3,      ">HYD QTY LOW 3");
  aMsg[aHydQtyLow4]      = new Message(aHydQtyLow4,      "HYD QTY LOW 4");
  // 5.Flight Controls
  aMsg[aRudRatioSngl]    = new Message(aRudRatioSngl,    "RUD RATIO SNGL");
  aMsg[aRudRatioDual]    = new Message(aRudRatioDual,    "RUD RATIO DUAL");
  aMsg[aYawDamperLwr]    = new Message(aYawDamperLwr,    ">YAW DAMPER LWR");
  aMsg[aYawDamperUpr]    = new Message(aYawDamperUpr,    ">YAW DAMPER UPR"); 
  aMsg[aAileronLockout]  = new Message(aAileronLockout,  "AILERON LOCKOUT",  20);
  aMsg[aFltContVlvs]     = new Message(aFltContVlvs,     ">FLT CONT VLVS",   3, -3);
  aMsg[aIdleDisagree]    = new Message(aIdleDisagree,    ">IDLE DISAGREE",   10);
  aMsg[aStabGreenband]   = new Message(aStabGreenband,   ">STAB GREENBAND");
  aMsg[aStabTrim2]       = new Message(aStabTrim2,       ">STAB TRIM 2",     2, -5);
  aMsg[aStabTrim3]       = new Message(aStabTrim3,       ">STAB TRIM 3",     2, -5); 
  // 6.Gear
  aMsg[aAntiskid]        = new Message(aAntiskid,        "ANTISKID"); 
  aMsg[aAntiskidOff]     = new Message(aAntiskidOff,     "ANTISKID OFF",     5);
  aMsg[aBrakeTemp]       = new Message(aBrakeTemp,       "BRAKE TEMP");
  aMsg[aTirePressure]    = new Message(aTirePressure,    ">TIRE PRESSURE");
  aMsg[aAirGndSystem]    = new Message(aAirGndSystem,    "AIR/GND SYSTEM");
  aMsg[aBodyGearStrg]    = new Message(aBodyGearStrg,    ">BODY GEAR STRG");
  aMsg[aBrakeLimiter]    = new Message(aBrakeLimiter,    "BRAKE LIMITER",    10);
  aMsg[aSpeedbrakeAuto]  = new Message(aSpeedbrakeAuto,  "SPEEDBRAKE AUTO");
  // 7.Pneumatics
  aMsg[aFlapRelief]      = new Message(aFlapRelief,      ">FLAP RELIEF");
  aMsg[aNaiValve1]       = new Message(aNaiValve1,       "NAI VALVE 1",      7);
  aMsg[aNaiValve2]       = new Message(aNaiValve2,       "NAI VALVE 2",      7);
  aMsg[aNaiValve3]       = new Message(aNaiValve3,       "NAI VALVE 3",      7);
  aMsg[aNaiValve4]       = new Message(aNaiValve4,       "NAI VALVE 4",      7);
  aMsg[aWaiValveLeft]    = new Message(aWaiValveLeft,    "WAI VALVE LEFT",   8);
  aMsg[aWaiValveRight]   = new Message(aWaiValveRight,   "WAI VALVE RIGHT",  8);
  aMsg[aIceDetectors]    = new Message(aIceDetectors,    ">ICE DETECTORS");
  aMsg[aAntiIceNac]      = new Message(aAntiIceNac,      ">ANTI-ICE NAC"  );
  aMsg[aAntiIceWing]     = new Message(aAntiIceWing,     ">ANTI-ICE WING");
  aMsg[aIcingWing]       = new Message(aIcingWing,       ">ICING WING",      10);
  aMsg[aBleedIslnApu]    = new Message(aBleedIslnApu,    ">BLEED ISLN APU",  10);
  aMsg[aBleedIslnL]      = new Message(aBleedIslnL,      "BLEED ISLN L",     10);
  aMsg[aBleedIslnR]      = new Message(aBleedIslnR,      "BLEED ISLN R",     10);
  aMsg[aBleed1Off]       = new Message(aBleed1Off,       ">BLEED 1 OFF",     20);
  aMsg[aBleed2Off]       = new Message(aBleed2Off,       ">BLEED 2 OFF",     20);  
  aMsg[aBleed3Off]       = new Message(aBleed3Off,       ">BLEED 3 OFF",     20);  
  aMsg[aBleed4Off]       = new Message(aBleed4Off,       ">BLEED 4 OFF",     20);
  aMsg[aHeatLAoa]        = new Message(aHeatLAoa,        "HEAT L AOA",       15);
  aMsg[aHeatRAoa]        = new Message(aHeatRAoa,        "HEAT R AOA",       15);
  aMsg[aHeatLTat]        = new Message(aHeatLTat,        "HEAT L TAT",       15);
  aMsg[aHeatRTat]        = new Message(aHeatRTat,        "HEAT R TAT",       15);
  aMsg[aHeatPsCapt]      = new Message(aHeatPsCapt,      "HEAT P/S CAPT",    15);
  aMsg[aHeatPsFo]        = new Message(aHeatPsFo,        "HEAT P/S F/O",     15);
  aMsg[aHeatPsLAux]      = new Message(aHeatPsLAux,      "HEAT P/S L AUX",   15);
  aMsg[aHeatPsRAux]      = new Message(aHeatPsRAux,      "HEAT P/S R AUX",   15);
  aMsg[aHeatWindowL]     = new Message(aHeatWindowL,     "HEAT WINDOW L",    3, -3);
  aMsg[aHeatWindowR]     = new Message(aHeatWindowR,     "HEAT WINDOW R",    3, -3);
  aMsg[aDoorBulkCargo]   = new Message(aDoorBulkCargo,   "DOOR BULK CARGO");
  aMsg[aDoorElecCtr]     = new Message(aDoorElecCtr,     "DOOR ELEC CTR");
  aMsg[aDoorElecMain]    = new Message(aDoorElecMain,    "DOOR ELEC MAIN");
  aMsg[aDoorEntryL1]     = new Message(aDoorEntryL1,     "DOOR ENTRY L 1");
  aMsg[aDoorEntryL2]     = new Message(aDoorEntryL2,     "DOOR ENTRY L 2");
  aMsg[aDoorEntryL3]     = new Message(aDoorEntryL3,     "DOOR ENTRY L 3");
  aMsg[aDoorEntryL4]     = new Message(aDoorEntryL4,     "DOOR ENTRY L 4");
  aMsg[aDoorEntryL5]     = new Message(aDoorEntryL5,     "DOOR ENTRY L 5");
  aMsg[aDoorEntryR1]     = new Message(aDoorEntryR1,     "DOOR ENTRY R 1");
  aMsg[aDoorEntryR2]     = new Message(aDoorEntryR2,     "DOOR ENTRY R 2");
  aMsg[aDoorEntryR3]     = new Message(aDoorEntryR3,     "DOOR ENTRY R 3");
  aMsg[aDoorEntryR4]     = new Message(aDoorEntryR4,     "DOOR ENTRY R 4");
  aMsg[aDoorEntryR5]     = new Message(aDoorEntryR5,     "DOOR ENTRY R 5");
  aMsg[aDoorFdOvhd]      = new Message(aDoorFdOvhd,      "DOOR F/D OVHD");
  aMsg[aDoorLUpperDk]    = new Message(aDoorLUpperDk,    "DOOR L UPPER DK");
  aMsg[aDoorRUpperDk]    = new Message(aDoorRUpperDk,    "DOOR R UPPER DK");
  aMsg[aDoorsElec]       = new Message(aDoorsElec,       "DOORS ELEC");
  aMsg[aDoorsEntryL]     = new Message(aDoorsEntryL,     "DOORS ENTRY L");
  aMsg[aDoorsEntryR]     = new Message(aDoorsEntryR,     "DOORS ENTRY R");
  aMsg[aDoorsUprDeck]    = new Message(aDoorsUprDeck,    "DOORS UPR DECK");
  aMsg[aPack1]           = new Message(aPack1,           "PACK 1");
  aMsg[aPack2]           = new Message(aPack2,           "PACK 2");
  aMsg[aPack3]           = new Message(aPack3,           "PACK 3");
  // Added after 47 units and removed 5 units after clearing.
  aMsg[aPackControl]     = new Message(aPackControl,     "PACK CONTROL",     47, -5);
  aMsg[aLandingAlt]      = new Message(aLandingAlt,      "LANDING ALT");
  aMsg[aOutflowVlvL]     = new Message(aOutflowVlvL,     "OUTFLOW VLV L",   5);
  aMsg[aOutflowVlvR]     = new Message(aOutflowVlvR,     "OUTFLOW VLV R",   5);
  aMsg[aTrimAirOff]      = new Message(aTrimAirOff,      ">TRIM AIR OFF",   5);
  aMsg[aPressRelief]     = new Message(aPressRelief,     "PRESS RELIEF");
  aMsg[aBleed1OvhtPrv]   = new Message(aBleed1OvhtPrv,   "BLEED 1 OVHT/PRV");
  aMsg[aBleed2OvhtPrv]   = new Message(aBleed2OvhtPrv,   "BLEED 2 OVHT/PRV");  
  aMsg[aBleed3OvhtPrv]   = new Message(aBleed3OvhtPrv,   "BLEED 3 OVHT/PRV"); 
  aMsg[aBleed4OvhtPrv]   = new Message(aBleed4OvhtPrv,   "BLEED 4 OVHT/PRV");
  // 8.Misc
  aMsg[aCrewOxyLow]      = new Message(aCrewOxyLow,      ">CREW OXY LOW");
  aMsg[aPassOxyLow]      = new Message(aPassOxyLow,      ">PASS OXY LOW");
  aMsg[aCrewRstOxyOn]    = new Message(aCrewRstOxyOn,    "CREW RST OXY ON");
  aMsg[aPassOxygenOn]    = new Message(aPassOxygenOn,    "PASS OXYGEN ON");
  aMsg[aEmerLights]      = new Message(aEmerLights,      ">EMER LIGHTS");
  // Waits 7 units in both directions.
  aMsg[aEltOn]           = new Message(aEltOn,           ">ELT ON",          7, -7);
  aMsg[aPvdSysCapt]      = new Message(aPvdSysCapt,      "PVD SYS CAPT"); 
  aMsg[aPvdSysFo]        = new Message(aPvdSysFo,        "PVD SYS F/O");   
  // 9.Autopilot
  aMsg[aNoAutoland]      = new Message(aNoAutoland,      ">NO AUTOLAND");   
  aMsg[aNoLand3]         = new Message(aNoLand3,         ">NO LAND 3");
  // 10.Fuel
  aMsg[aFuelTankEng]     = new Message(aFuelTankEng,     ">FUEL TANK/ENG");
  aMsg[aFuelXFeed1]      = new Message(aFuelXFeed1,      "FUEL X FEED 1",    10);
  aMsg[aFuelXFeed2]      = new Message(aFuelXFeed2,      "FUEL X FEED 2",    10);   
  aMsg[aFuelXFeed3]      = new Message(aFuelXFeed3,      "FUEL X FEED 3",    10);
  aMsg[aFuelXFeed4]      = new Message(aFuelXFeed4,      "FUEL X FEED 4",    10); 
  aMsg[aXfeedConfig]     = new Message(aXfeedConfig,     ">X FEED CONFIG",   10);   
  aMsg[aFuelImbal14]     = new Message(aFuelImbal14,     "FUEL IMBAL 1-4"); 
  aMsg[aFuelImbal23]     = new Message(aFuelImbal23,     "FUEL IMBAL 2-3");   
  aMsg[aFuelImbalance]   = new Message(aFuelImbalance,   "FUEL IMBALANCE");   
  // The two reserve transfer advisories wait 60 units before being added.
  aMsg[aFuelResXfr2]     = new Message(aFuelResXfr2,     ">FUEL RES XFR 2",  60);   
  aMsg[aFuelResXfr3]     = new Message(aFuelResXfr3,     ">FUEL RES XFR 3",  60);   
  aMsg[aFuelXfer14]      = new Message(aFuelXfer14,      ">FUEL XFER 1+4"); 
  aMsg[aScavPumpOn]      = new Message(aScavPumpOn,      ">SCAV PUMP ON",  10);   
  aMsg[aFuelJettA]       = new Message(aFuelJettA,       ">FUEL JETT A");   
  aMsg[aFuelJettB]       = new Message(aFuelJettB,       ">FUEL JETT B");   
  aMsg[aFuelOvrd2Aft]    = new Message(aFuelOvrd2Aft,    "FUEL OVRD 2 AFT",  10);   
  aMsg[aFuelOvrd3Aft]    = new Message(aFuelOvrd3Aft,    "FUEL OVRD 3 AFT",  10);
  aMsg[aFuelOvrd2Fwd]    = new Message(aFuelOvrd2Fwd,    "FUEL OVRD 2 FWD",  10);  
  aMsg[aFuelOvrd3Fwd]    = new Message(aFuelOvrd3Fwd,    "FUEL OVRD 3 FWD",  10);
  aMsg[aFuelOvdCtrL]     = new Message(aFuelOvdCtrL,     ">FUEL OVD CTR L",  10);   
  aMsg[aFuelOvdCtrR]     = new Message(aFuelOvdCtrR,     ">FUEL OVD CTR R",  10);   
  aMsg[aFuelPmpStbL]     = new Message(aFuelPmpStbL,     ">FUEL PMP STB L",  10);
  aMsg[aFuelPmpStbR]     = new Message(aFuelPmpStbR,     ">FUEL PMP STB R",  10); 
  aMsg[aFuelPump1Aft]    = new Message(aFuelPump1Aft,    "FUEL PUMP 1 AFT",  10);
  aMsg[aFuelPump2Aft]    = new Message(aFuelPump2Aft,    "FUEL PUMP 2 AFT",  10);   
  aMsg[aFuelPump3Aft]    = new Message(aFuelPump3Aft,    "FUEL PUMP 3 AFT",  10);
  aMsg[aFuelPump4Aft]    = new Message(aFuelPump4Aft,    "FUEL PUMP 4 AFT",  10);   
  aMsg[aFuelPump1Fwd]    = new Message(aFuelPump1Fwd,    "FUEL PUMP 1 FWD",  10);
  aMsg[aFuelPump2Fwd]    = new Message(aFuelPump2Fwd,    "FUEL PUMP 2 FWD",  10); 
  aMsg[aFuelPump3Fwd]    = new Message(aFuelPump3Fwd,    "FUEL PUMP 3 FWD",  10);
  aMsg[aFuelPump4Fwd]    = new Message(aFuelPump4Fwd,    "FUEL PUMP 4 FWD",  10);   
  aMsg[aFuelTempLow]     = new Message(aFuelTempLow,     "FUEL TEMP LOW");   
  aMsg[aJettNozOn]       = new Message(aJettNozOn,       ">JETT NOZ ON");   
  aMsg[aJettNozOnL]      = new Message(aJettNozOnL,      ">JETT NOZ ON L");   
  aMsg[aJettNozOnR]      = new Message(aJettNozOnR,      ">JETT NOZ ON R");   
  aMsg[aJettNozzleL]     = new Message(aJettNozzleL,     ">JETT NOZZLE L", 10);
  aMsg[aJettNozzleR]     = new Message(aJettNozzleR,     ">JETT NOZZLE R", 10);
  aMsg[aFuelLoStabL]     = new Message(aFuelLoStabL,     ">FUEL LO STAB L",      10, -5);
  aMsg[aFuelLoStabR]     = new Message(aFuelLoStabR,     ">FUEL LO STAB R",      10, -5);
  aMsg[aFuelLowCtrL]     = new Message(aFuelLowCtrL,     ">FUEL LOW CTR L",      10);   
  aMsg[aFuelLowCtrR]     = new Message(aFuelLowCtrR,     ">FUEL LOW CTR R",      10);    
  aMsg[aFuelTempSys]     = new Message(aFuelTempSys,     "FUEL TEMP SYS"); 
  aMsg[aFuelAuxL]        = new Message(aFuelAuxL,        ">FUEL AUX L"  );   
  aMsg[aFuelAuxR]        = new Message(aFuelAuxR,        ">FUEL AUX R" ); 
  aMsg[aBottleLowApu]    = new Message(aBottleLowApu,    ">BOTTLE LOW APU");   
  aMsg[aBtlLoLEngA]      = new Message(aBtlLoLEngA,      ">BTL LO L ENG A"); 
  aMsg[aBtlLoLEngB]      = new Message(aBtlLoLEngB,      ">BTL LO L ENG B");
  aMsg[aBtlLoREngA]      = new Message(aBtlLoREngA,      ">BTL LO R ENG A");
  aMsg[aBtlLoREngB]      = new Message(aBtlLoREngB,      ">BTL LO R ENG B");
  aMsg[aBtlLowEng1A]     = new Message(aBtlLowEng1A,     ">BTL LOW ENG 1A"); 
  aMsg[aBtlLowEng1B]     = new Message(aBtlLowEng1B,     ">BTL LOW ENG 1B");    
  aMsg[aBtlLowEng2A]     = new Message(aBtlLowEng2A,     ">BTL LOW ENG 2A");  
  aMsg[aBtlLowEng2B]     = new Message(aBtlLowEng2B,     ">BTL LOW ENG 2B");
  aMsg[aBtlLowEng3A]     = new Message(aBtlLowEng3A,     ">BTL LOW ENG 3A"); 
  aMsg[aBtlLowEng3B]     = new Message(aBtlLowEng3B,     ">BTL LOW ENG 3B");  
  aMsg[aBtlLowEng4A]     = new Message(aBtlLowEng4A,     ">BTL LOW ENG 4A");  
  aMsg[aBtlLowEng4B]     = new Message(aBtlLowEng4B,     ">BTL LOW ENG 4B");
  aMsg[aCargoDetAir]     = new Message(aCargoDetAir,     ">CARGO DET AIR");
  aMsg[aCgoBtlDisch]     = new Message(aCgoBtlDisch,     ">CGO BTL DISCH");   
  aMsg[aDetFireOvht1]    = new Message(aDetFireOvht1,    ">DET FIRE/OHT 1"); 
  aMsg[aDetFireOvht2]    = new Message(aDetFireOvht2,    ">DET FIRE/OHT 2");
  aMsg[aDetFireOvht3]    = new Message(aDetFireOvht3,    ">DET FIRE/OHT 3"); 
  aMsg[aDetFireOvht4]    = new Message(aDetFireOvht4,    ">DET FIRE/OHT 4");
  aMsg[aDetFireApu]      = new Message(aDetFireApu,      ">DET FIRE APU");  
  aMsg[aApu]             = new Message(aApu,             "APU",              10);  
  // The cargo bottle advisories have individual add delays from 4 to 9, each with the default
  // delete delay of -2.
  aMsg[aBtlLowCgoA]      = new Message(aBtlLowCgoA,      ">BTL LOW CGO A",   4);
  aMsg[aBtlLowCgoB]      = new Message(aBtlLowCgoB,      ">BTL LOW CGO B",   4);
  aMsg[aBtlLowCgoC]      = new Message(aBtlLowCgoC,      ">BTL LOW CGO C",   9);
  aMsg[aBtlLowCgoD]      = new Message(aBtlLowCgoD,      ">BTL LOW CGO D",   4);
  aMsg[aBtlLowCgoE]      = new Message(aBtlLowCgoE,      ">BTL LOW CGO E",   7);
  aMsg[aBtlLowCgoF]      = new Message(aBtlLowCgoF,      ">BTL LOW CGO F",   9);
  aMsg[aBtlLowCgoG]      = new Message(aBtlLowCgoG,      ">BTL LOW CGO G",   6);
  aMsg[aBtlLowCgoH]      = new Message(aBtlLowCgoH,      ">BTL LOW CGO H",   8);
  aMsg[aBtlLowCgoJ]      = new Message(aBtlLowCgoJ,      ">BTL LOW CGO J",   5);
  aMsg[aBtlLowCgoK]      = new Message(aBtlLowCgoK,      ">BTL LOW CGO K",   4);
  aMsg[aBtlLowCgoL]      = new Message(aBtlLowCgoL,      ">BTL LOW CGO L",   6);
  aMsg[aBtlLowCgoM]      = new Message(aBtlLowCgoM,      ">BTL LOW CGO M",   5);
  aMsg[aBtlLowCgoN]      = new Message(aBtlLowCgoN,      ">BTL LOW CGO N",   7);
  aMsg[aBtlLowCgoP]      = new Message(aBtlLowCgoP,      ">BTL LOW CGO P",   4);
  // 11.Warning systems
  aMsg[aAltCallout]     = new Message(aAltCallout,       ">ALT CALLOUTS",    3, -3);   
  aMsg[aConfigWarnSy]   = new Message(aConfigWarnSy,     ">CONFIG WARN SY", 7);   
  aMsg[aGndProxSys]     = new Message(aGndProxSys,       "GND PROX SYS");   
  aMsg[aMaweaInput]     = new Message(aMaweaInput,       "MAWEA INPUT");   
  aMsg[aTcasOff]        = new Message(aTcasOff,          ">TCAS OFF");   
  aMsg[aTcasSystem]     = new Message(aTcasSystem,       ">TCAS SYSTEM");  
  aMsg[aWindshearSys]   = new Message(aWindshearSys,     "WINDSHEAR SYS", 7);
  aMsg[aAirspeedLow]    = new Message(aAirspeedLow,      ">AIRSPEED LOW",   1, -1);
  aMsg[aTerrOvrd]       = new Message(aTerrOvrd,         ">TERR OVRD");
  aMsg[aSourceSelNav]   = new Message(aSourceSelNav,     ">SOURCE SEL NAV");
  aMsg[aSourceSelFd]    = new Message(aSourceSelFd,      ">SOURCE SEL F/D");
  aMsg[aEeClngCard]     = new Message(aEeClngCard,       ">EE CLNG CARD");
  aMsg[aTcasRaCapt]     = new Message(aTcasRaCapt,       ">TCAS RA CAPT",      14);
  aMsg[aTcasRaFo]       = new Message(aTcasRaFo,         ">TCAS RA F/O",       14);
  aMsg[aDatalinkAvail]  = new Message(aDatalinkAvail,    ">DATALINK AVAIL",    3);
  aMsg[aDatalinkLost]   = new Message(aDatalinkLost,     ">DATALINK LOST",     3);
  aMsg[aDatalinkSys]    = new Message(aDatalinkSys,      ">DATALINK SYS",      3);
  aMsg[aIasDisagree]    = new Message(aIasDisagree,      "IAS DISAGREE",       5);
  aMsg[aEng1OilFilt]    = new Message(aEng1OilFilt,      "ENG 1 OIL FILT");
  aMsg[aEng2OilFilt]    = new Message(aEng2OilFilt,      "ENG 2 OIL FILT");
  aMsg[aEng3OilFilt]    = new Message(aEng3OilFilt,      "ENG 3 OIL FILT");
  aMsg[aEng4OilFilt]    = new Message(aEng4OilFilt,      "ENG 4 OIL FILT");
  // The three IRS advisories add after 2 units but stay 30 units after clearing.
  aMsg[aIrsLeft]        = new Message(aIrsLeft,          "IRS LEFT",           2, -30);
  aMsg[aIrsCenter]      = new Message(aIrsCenter,        "IRS CENTER",         2, -30);
  aMsg[aIrsRight]       = new Message(aIrsRight,         "IRS RIGHT",          2, -30);
  aMsg[aBldFwsov1off]   = new Message(aBldFwsov1off,     "BLD FWSOV 1 OFF");
  aMsg[aBldFwsov2off]   = new Message(aBldFwsov2off,     "BLD FWSOV 2 OFF");
  aMsg[aBldFwsov3off]   = new Message(aBldFwsov3off,     "BLD FWSOV 3 OFF");
  aMsg[aBldFwsov4off]   = new Message(aBldFwsov4off,     "BLD FWSOV 4 OFF");
  // The zone and cargo heat temperature advisories wait 10 units in both directions.
  aMsg[aTempZone]       = new Message(aTempZone,         "TEMP ZONE",          10, -10);
  aMsg[aTempCargoHeat]  = new Message(aTempCargoHeat,    "TEMP CARGO HEAT",    10, -10);
  // Added after 58 units.
  aMsg[aApuDoor]        = new Message(aApuDoor,          "APU DOOR",           58);
  aMsg[aTrack]          = new Message(aTrack,            ">TRACK");
  aMsg[aSuprnmryOxyOn]  = new Message(aSuprnmryOxyOn,    "SUPRNMRY OXY ON");
  aMsg[aSuprnmryOxyLo]  = new Message(aSuprnmryOxyLo,    ">SUPRNMRY OXY LO");
 

  // additional settings
  // Isolate these messages from the ESI list
  aMsg[aBleed1Off].isEsiAffected        = false;
  aMsg[aBleed2Off].isEsiAffected        = false;
  aMsg[aBleed3Off].isEsiAffected        = false;
  aMsg[aBleed4Off].isEsiAffected        = false;
  aMsg[aEng1FuelVlv].isEsiAffected      = false;
  aMsg[aEng2FuelVlv].isEsiAffected      = false;
  aMsg[aEng3FuelVlv].isEsiAffected      = false;
  aMsg[aEng4FuelVlv].isEsiAffected      = false;
  aMsg[aEng1StartVlv].isEsiAffected     = false;
  aMsg[aEng2StartVlv].isEsiAffected     = false;
  aMsg[aEng3StartVlv].isEsiAffected     = false;
  aMsg[aEng4StartVlv].isEsiAffected     = false;
  // The engine-start deferral is cleared for thirteen advisories here: four bleed-off, four fuel
  // valve, four start valve and this autostart-off entry.
  aMsg[aAutostartOff].isEsiAffected     = false;

  // Gives every advisory its job; isAutolandAffected stays false for all of them, so only the
  // engine-start inhibit can defer an advisory.
  for(int i=0;i<aMsg.length;i++)
  {
    // One job shared by all advisories; it keeps the uncanceled count but requests no light.
    aMsg[i].listJob = advisoryJob;
  }
 


//==================================================================//
// Memory Messages
  
  // tag values
  
  mFree           = getIterationOfMemory();
  mNoSmokingOn    = getIterationOfMemory();
  mSeatbeltsOn    = getIterationOfMemory();
  mPassSignsOn    = getIterationOfMemory();
  mParkBrakeSet   = getIterationOfMemory();
  mApuRunning     = getIterationOfMemory();
  mVhfDataOff     = getIterationOfMemory();
  mAutobrakes1    = getIterationOfMemory();
  mAutobrakes2    = getIterationOfMemory();
  mAutobrakes3    = getIterationOfMemory();
  mAutobrakes4    = getIterationOfMemory();
  mAutobrakesMax  = getIterationOfMemory();
  mAutobrakesRto  = getIterationOfMemory();
  mIrsAlignModeL  = getIterationOfMemory();
  mIrsAlignModeC  = getIterationOfMemory();
  mIrsAlignModeR  = getIterationOfMemory();
  mAcarsMessage   = getIterationOfMemory();
  mConIgnitionOn  = getIterationOfMemory();
  mStbyIgnitionOn = getIterationOfMemory();
  mSpeedbrakeArmed= getIterationOfMemory();
  mDoorsAuto      = getIterationOfMemory();
  mDoorsAutoMan   = getIterationOfMemory();
  mDoorsManual    = getIterationOfMemory();
  mPack1Off       = getIterationOfMemory();
  mPack2Off       = getIterationOfMemory();
  mPack3Off       = getIterationOfMemory();
  mPack12Off      = getIterationOfMemory();
  mPack13Off      = getIterationOfMemory();
  mPack23Off      = getIterationOfMemory();
  mPacksOff       = getIterationOfMemory();
  mPacksHighFlow  = getIterationOfMemory();
  mPvdBothOn      = getIterationOfMemory();
  mPvdCaptOn      = getIterationOfMemory();
  mPvdFoOn        = getIterationOfMemory();
  mAcarsVoice     = getIterationOfMemory();
  mPrinterMessage = getIterationOfMemory();
  mAtcMessage     = getIterationOfMemory();
  mStrobeLightOff = getIterationOfMemory();
  mVmoSpareEngine = getIterationOfMemory();
  // Sized from the memo count, 39 with the tags drawn here.
  mMsg            = new Message[dbAmountM];    
  mMsgDisp        = new int[dbAmountM];
  
  // Memos use the defaults of 2 and -2 unless an entry overrides them.
  mMsg[mFree]           = new Message(mFree,          "FREE TEXT M-MSG");
  mMsg[mNoSmokingOn]    = new Message(mNoSmokingOn,   "NO SMOKING ON");
  mMsg[mSeatbeltsOn]    = new Message(mSeatbeltsOn,   "SEATBELTS ON");
  mMsg[mPassSignsOn]    = new Message(mPassSignsOn,   "PASS SIGNS ON");
  mMsg[mParkBrakeSet]   = new Message(mParkBrakeSet,  "PARK BRAKE SET");
  mMsg[mApuRunning]     = new Message(mApuRunning,    "APU RUNNING");
  mMsg[mVhfDataOff]     = new Message(mVhfDataOff,    "VHF DATA OFF");
  // The autobrake memos wait 3 units to be added and 2 to be removed.
  mMsg[mAutobrakes1]    = new Message(mAutobrakes1,   "AUTOBRAKES 1" , 3, -2);
  mMsg[mAutobrakes2]    = new Message(mAutobrakes2,   "AUTOBRAKES 2" , 3, -2);
  mMsg[mAutobrakes3]    = new Message(mAutobrakes3,   "AUTOBRAKES 3" , 3, -2);
  mMsg[mAutobrakes4]    = new Message(mAutobrakes4,   "AUTOBRAKES 4" , 3, -2);
  mMsg[mAutobrakesMax]  = new Message(mAutobrakesMax, "AUTOBRAKES MAX" , 3, -2);
  mMsg[mAutobrakesRto]  = new Message(mAutobrakesRto, "AUTOBRAKES RTO" , 3, -2);
  // The IRS align memos change only the add delay, to 3.
  mMsg[mIrsAlignModeL]  = new Message(mIrsAlignModeL, "IRS ALIGN MODE L" , 3);
  mMsg[mIrsAlignModeC]  = new Message(mIrsAlignModeC, "IRS ALIGN MODE C" , 3);
  mMsg[mIrsAlignModeR]  = new Message(mIrsAlignModeR, "IRS ALIGN MODE R" , 3);
  mMsg[mAcarsMessage]   = new Message(mAcarsMessage,  "ACARS MESSAGE");
  mMsg[mConIgnitionOn]  = new Message(mConIgnitionOn, "CON IGNITION ON");
  mMsg[mStbyIgnitionOn] = new Message(mStbyIgnitionOn,"STBY IGNITION ON");
  mMsg[mSpeedbrakeArmed]= new Message(mSpeedbrakeArmed,"SPEEDBRAKE ARMED");
  mMsg[mDoorsAuto]      = new Message(mDoorsAuto,     "DOORS AUTO");
  mMsg[mDoorsAutoMan]   = new Message(mDoorsAutoMan,  "DOORS AUTO/MAN");
  mMsg[mDoorsManual]    = new Message(mDoorsManual,   "DOORS MANUAL");
  // The pack memos wait 5 units in each direction. PACKS HIGH FLOW below sets only its add delay,
  // so it keeps -2.
  mMsg[mPack1Off]       = new Message(mPack1Off,      "PACK 1 OFF",       5, -5);
  mMsg[mPack2Off]       = new Message(mPack2Off,      "PACK 2 OFF",       5, -5);
  mMsg[mPack3Off]       = new Message(mPack3Off,      "PACK 3 OFF",       5, -5);
  mMsg[mPack12Off]      = new Message(mPack12Off,     "PACK 1+2 OFF",     5, -5);
  mMsg[mPack13Off]      = new Message(mPack13Off,     "PACK 1+3 OFF",     5, -5);
  mMsg[mPack23Off]      = new Message(mPack23Off,     "PACK 2+3 OFF",     5, -5);
  mMsg[mPacksOff]       = new Message(mPacksOff,      "PACKS OFF",        5, -5);
  // Add delay of 5 with the default delete delay.
  mMsg[mPacksHighFlow]  = new Message(mPacksHighFlow, "PACKS HIGH FLOW",  5);
  mMsg[mPvdBothOn]      = new Message(mPvdBothOn,     "PVD BOTH ON");
  mMsg[mPvdCaptOn]      = new Message(mPvdCaptOn,     "PVD CAPT ON");
  mMsg[mPvdFoOn]        = new Message(mPvdFoOn,       "PVD F/O ON");
  mMsg[mAcarsVoice]     = new Message(mAcarsVoice,    "ACARS VOICE");
  mMsg[mPrinterMessage] = new Message(mPrinterMessage,"PRINTER MESSAGE");
  mMsg[mAtcMessage]     = new Message(mAtcMessage,    "ATC MESSAGE");
  mMsg[mStrobeLightOff] = new Message(mStrobeLightOff,"STROBE LIGHT OFF");
  mMsg[mVmoSpareEngine] = new Message(mVmoSpareEngine,"VMO SPARE ENGINE");
  // The only memo that is not held back by the engine-start inhibit.
  mMsg[mParkBrakeSet].isEsiAffected = false;
  
  // Every memo gets memoJob, which keeps no uncanceled count and requests no light.
  for(int i=0;i<mMsg.length;i++)
  {
    mMsg[i].listJob = memoJob;
  }

//==================================================================//
// Status Messages
      // tag values
  
  sFree             = getIterationOfStatus();
  // 3.Electrical
  sBatChargerApu    = getIterationOfStatus();
  // Status tags run from sFree at 0 upward in written order. Some section headings repeat or are
  // out of sequence; they do not affect the numbering.
  sBatChargerMain   = getIterationOfStatus();
  sElecBcu1         = getIterationOfStatus();
  sElecBcu2         = getIterationOfStatus();
  sStbyBusApu       = getIterationOfStatus();
  sStbyBusMain      = getIterationOfStatus();
  sStbyInvApu       = getIterationOfStatus();
  sStbyInvMain      = getIterationOfStatus();
  
  // 8.Misc
  sPassAddress1     = getIterationOfStatus();
  sPassAddress2     = getIterationOfStatus();
  sPassAddress3     = getIterationOfStatus();
  sPassAddress4     = getIterationOfStatus();
  sCabinInterphone  = getIterationOfStatus();
  sIrsAcCenter      = getIterationOfStatus();
  sIrsAcLeft        = getIterationOfStatus();
  sIrsAcRight       = getIterationOfStatus();
  sIrsDcCenter      = getIterationOfStatus();
  sIrsDcLeft        = getIterationOfStatus();
  sIrsDcRight       = getIterationOfStatus();
  sAtcLeft          = getIterationOfStatus();
  sAtcRight         = getIterationOfStatus();
  sAdcCenter        = getIterationOfStatus();
  sAdcLeft          = getIterationOfStatus();
  sAdcRight         = getIterationOfStatus();
  sEfisControlL     = getIterationOfStatus();
  sEfisControlR     = getIterationOfStatus();
  sEiuCenter        = getIterationOfStatus();
  sEiuLeft          = getIterationOfStatus();
  sEiuRight         = getIterationOfStatus();
  
  // G.PROCESSORS
  sIdsDu            = getIterationOfStatus();  
  sCduCenter        = getIterationOfStatus(); 
  sCduLeft          = getIterationOfStatus(); 
  sCduRight         = getIterationOfStatus();  

  // 9.Autopilot
  sRadioAltCenter   = getIterationOfStatus();
  sRadioAltLeft     = getIterationOfStatus(); 
  sRadioAltRight    = getIterationOfStatus();  
  sFmcL             = getIterationOfStatus(); 
  sFmcR             = getIterationOfStatus(); 
  sAdfL             = getIterationOfStatus();  
  sAdfR             = getIterationOfStatus(); 
  sDmeL             = getIterationOfStatus(); 
  sDmeR             = getIterationOfStatus();  
  sIlsL             = getIterationOfStatus(); 
  sIlsC             = getIterationOfStatus();
  sIlsR             = getIterationOfStatus();
  sVorL             = getIterationOfStatus();
  sVorR             = getIterationOfStatus(); 
  sConIgnEng1       = getIterationOfStatus(); 
  sConIgnEng2       = getIterationOfStatus();  
  sConIgnEng3       = getIterationOfStatus(); 
  sConIgnEng4       = getIterationOfStatus(); 
  
  // 4.ENGINES
  sEng1Ignitor1     = getIterationOfStatus(); 
  sEng1Ignitor2     = getIterationOfStatus(); 
  sEng2Ignitor1     = getIterationOfStatus();   
  sEng2Ignitor2     = getIterationOfStatus();  
  sEng3Ignitor1     = getIterationOfStatus(); 
  sEng3Ignitor2     = getIterationOfStatus(); 
  sEng4Ignitor1     = getIterationOfStatus();  
  sEng4Ignitor2     = getIterationOfStatus();
  sOilPressSns1     = getIterationOfStatus();  
  sOilPressSns2     = getIterationOfStatus(); 
  sOilPressSns3     = getIterationOfStatus();
  sOilPressSns4     = getIterationOfStatus();
  sEng1OilPress     = getIterationOfStatus();
  sEng2OilPress     = getIterationOfStatus();  
  sEng3OilPress     = getIterationOfStatus(); 
  sEng4OilPress     = getIterationOfStatus();
  sEng1StartVlv     = getIterationOfStatus();
  sEng2StartVlv     = getIterationOfStatus();  
  sEng3StartVlv     = getIterationOfStatus(); 
  sEng4StartVlv     = getIterationOfStatus();
  sEng1FuelVlv      = getIterationOfStatus();
  sEng2FuelVlv      = getIterationOfStatus();  
  sEng3FuelVlv      = getIterationOfStatus(); 
  sEng4FuelVlv      = getIterationOfStatus();
  sEec1GndPwr       = getIterationOfStatus();
  sEec2GndPwr       = getIterationOfStatus();  
  sEec3GndPwr       = getIterationOfStatus(); 
  sEec4GndPwr       = getIterationOfStatus();
  sRev1Interlock    = getIterationOfStatus();
  sRev2Interlock    = getIterationOfStatus();  
  sRev3Interlock    = getIterationOfStatus(); 
  sRev4Interlock    = getIterationOfStatus(); 
  sEng1Reverser     = getIterationOfStatus();
  sEng2Reverser     = getIterationOfStatus();  
  sEng3Reverser     = getIterationOfStatus(); 
  sEng4Reverser     = getIterationOfStatus();
  
  // 5.HYDRAULICS
  sHydPressEng1     = getIterationOfStatus();
  sHydPressEng2     = getIterationOfStatus();  
  sHydPressEng3     = getIterationOfStatus(); 
  sHydPressEng4     = getIterationOfStatus();
  sHydPressDem1     = getIterationOfStatus();
  sHydPressDem2     = getIterationOfStatus();  
  sHydPressDem3     = getIterationOfStatus(); 
  sHydPressDem4     = getIterationOfStatus();
  sHydOvhtSys1      = getIterationOfStatus();
  sHydOvhtSys2      = getIterationOfStatus();  
  sHydOvhtSys3      = getIterationOfStatus(); 
  sHydOvhtSys4      = getIterationOfStatus();
  sHydRsvrPress1    = getIterationOfStatus();
  sHydRsvrPress2    = getIterationOfStatus();  
  sHydRsvrPress3    = getIterationOfStatus(); 
  sHydRsvrPress4    = getIterationOfStatus();
  sHydim1           = getIterationOfStatus();
  sHydim2           = getIterationOfStatus();  
  sHydim3           = getIterationOfStatus(); 
  sHydim4           = getIterationOfStatus();
  
  // 6.FLIGHT CONTROLS
  sGndProxSys      = getIterationOfStatus();
  sRudderRatio     = getIterationOfStatus();  
  sYawDamperLwr    = getIterationOfStatus(); 
  sYawDamperUpr    = getIterationOfStatus();
  sAileronLockout  = getIterationOfStatus();
  sIdleDisagree    = getIterationOfStatus();  
  sCaptXfrBus      = getIterationOfStatus(); 
  sFoXfrBus        = getIterationOfStatus();
  sStabAutoCutout  = getIterationOfStatus();
  sStabAutoTrim    = getIterationOfStatus();
  sStabGreenband   = getIterationOfStatus();
  sStabSpeedTrim   = getIterationOfStatus();
  sStabTrim        = getIterationOfStatus();
  sStabTrimUnschd  = getIterationOfStatus();
  
  // 7.GEAR
  sAntiskid        = getIterationOfStatus();
  sAntiskidOff     = getIterationOfStatus();  
  sAutobrakes      = getIterationOfStatus(); 
  sGearDisagree    = getIterationOfStatus();
  sTirePressure    = getIterationOfStatus();
  sBrakeTempSys    = getIterationOfStatus();
  sBrakeLimiter    = getIterationOfStatus();
  sSpeedbrakeAuto  = getIterationOfStatus();
  
  // 8.MISC
  sDriveDisc1      = getIterationOfStatus();
  sDriveDisc2      = getIterationOfStatus();  
  sDriveDisc3      = getIterationOfStatus(); 
  sDriveDisc4      = getIterationOfStatus(); 
  sElecDrive1      = getIterationOfStatus();
  sElecDrive2      = getIterationOfStatus(); 
  sElecDrive3      = getIterationOfStatus();
  sElecDrive4      = getIterationOfStatus();
  sFlapControlL    = getIterationOfStatus();
  sFlapControlC    = getIterationOfStatus(); 
  sFlapControlR    = getIterationOfStatus(); 
  sFlapLoadRelief  = getIterationOfStatus(); 
  sFlapSysMonitor  = getIterationOfStatus();
  sLeMultDrive     = getIterationOfStatus();
  sLeSingleDrive   = getIterationOfStatus(); 
  sTeFlaps         = getIterationOfStatus();
  sGndTestsEnable  = getIterationOfStatus();
  sParkBrkValve    = getIterationOfStatus();
  sMachSpeedTrim   = getIterationOfStatus();
  sAntiIceNac1     = getIterationOfStatus();
  sAntiIceNac2     = getIterationOfStatus(); 
  sAntiIceNac3     = getIterationOfStatus(); 
  sAntiIceNac4     = getIterationOfStatus(); 
  sAntiIceWingL    = getIterationOfStatus(); 
  sAntiIceWingR    = getIterationOfStatus(); 
  sIceDetectorL    = getIterationOfStatus();
  sIceDetectorR    = getIterationOfStatus(); 

  // 7.PNEUMATIC
  sBldDuctLeakC    = getIterationOfStatus();
  sBldDuctLeakL    = getIterationOfStatus(); 
  sBldDuctLeakR    = getIterationOfStatus(); 
  sBleedIslnApu    = getIterationOfStatus(); 
  sBleedIslnL      = getIterationOfStatus(); 
  sBleedIslnR      = getIterationOfStatus(); 
  sDuctLeakCLpA    = getIterationOfStatus(); 
  sDuctLeakCLpB    = getIterationOfStatus(); 
  sDuctLeakLLpA    = getIterationOfStatus();
  sDuctLeakLLpB    = getIterationOfStatus(); 
  sDuctLeakRLpA    = getIterationOfStatus();
  sDuctLeakRLpB    = getIterationOfStatus();
  sHeatLAoa        = getIterationOfStatus();
  sHeatRAoa        = getIterationOfStatus();  
  sHeatLTat        = getIterationOfStatus(); 
  sHeatRTat        = getIterationOfStatus();
  sHeatPsCapt      = getIterationOfStatus();
  sHeatPsFo        = getIterationOfStatus();  
  sHeatPsLAux      = getIterationOfStatus(); 
  sHeatPsRAux      = getIterationOfStatus();
  sWindowHeat1L    = getIterationOfStatus();
  sWindowHeat1R    = getIterationOfStatus();
  sWindowHeat2L    = getIterationOfStatus();
  sWindowHeat2R    = getIterationOfStatus();
  sBleedAsctuA     = getIterationOfStatus();
  sBleedAsctuB     = getIterationOfStatus();  
  sDoorAftCargo    = getIterationOfStatus(); 
  sDoorFwdCargo    = getIterationOfStatus();
  sDoorNoseCargo   = getIterationOfStatus();
  sDoorSideCargo   = getIterationOfStatus();  
  sBodyGrStrgSys   = getIterationOfStatus(); 
  sTirePressSys    = getIterationOfStatus();
  sPack1           = getIterationOfStatus();
  sPack2           = getIterationOfStatus();
  sPack3           = getIterationOfStatus();
  sPackControlA    = getIterationOfStatus();
  sPackControlB    = getIterationOfStatus();  
  sWeightBalance   = getIterationOfStatus(); 
  sOutflowValveL   = getIterationOfStatus();
  sOutflowValveR   = getIterationOfStatus();
  sCpcsAirGnd      = getIterationOfStatus();
  sCabinAltAutoA   = getIterationOfStatus();
  sCabinAltAutoB   = getIterationOfStatus();  
  sLwrPressRelief  = getIterationOfStatus(); 
  sUprPressRelief  = getIterationOfStatus();
  sEcsMiscCard     = getIterationOfStatus();
  sFwdOvbdVlv      = getIterationOfStatus();
  sEeClngSupFan    = getIterationOfStatus();  
  sEquipmentTemp   = getIterationOfStatus(); 
  sBleed1Ovht      = getIterationOfStatus();
  sBleed2Ovht      = getIterationOfStatus();
  sBleed3Ovht      = getIterationOfStatus();
  sBleed4Ovht      = getIterationOfStatus();
  sRecircFanLwrL   = getIterationOfStatus();
  sRecircFanLwrR   = getIterationOfStatus();  
  sRecircFanUprL   = getIterationOfStatus(); 
  sRecircFanUprR   = getIterationOfStatus();
  
  // 8.MISC
  sPassOxyRefill   = getIterationOfStatus();
  sCrewOxyRefill   = getIterationOfStatus();
  sPassOxygenOn    = getIterationOfStatus();
  sPvdSysCapt      = getIterationOfStatus();
  sPvdSysFo        = getIterationOfStatus();
  
  // 9.AUTOPILOT
  sAltAlertSys     = getIterationOfStatus();
  sApSingleSys     = getIterationOfStatus();
  sNoAutoland      = getIterationOfStatus();
  sNoLand3         = getIterationOfStatus();
  sGsAntennaL      = getIterationOfStatus();
  sGsAntennaC      = getIterationOfStatus();
  sGsAntennaR      = getIterationOfStatus();
  sLocAntennaL     = getIterationOfStatus();
  sLocAntennaC     = getIterationOfStatus();
  sLocAntennaR     = getIterationOfStatus();
  sElecTrUnit1     = getIterationOfStatus();
  sElecTrUnit2     = getIterationOfStatus();
  sElecTrUnit3     = getIterationOfStatus();
  sElecTrUnit4     = getIterationOfStatus();
  sCpcsBackupSens  = getIterationOfStatus();
  
  // 10.FUEL SYSTEM
  sCargoHeatBulk   = getIterationOfStatus();
  sLavGalleyFans   = getIterationOfStatus();
  sFuelQtySys      = getIterationOfStatus();
  sRes2aXfrVlv     = getIterationOfStatus();
  sRes2bXfrVlv     = getIterationOfStatus();  
  sRes3aXfrVlv     = getIterationOfStatus(); 
  sRes3bXfrVlv     = getIterationOfStatus();
  sFuelScavPump    = getIterationOfStatus();
  sFseic           = getIterationOfStatus();
  sFsmcA           = getIterationOfStatus();
  sFsmcB           = getIterationOfStatus();
  sFuelBallastSys  = getIterationOfStatus();
  sFuelJettA       = getIterationOfStatus();
  sFuelJettB       = getIterationOfStatus();  
  sFuelOvrd2Aft    = getIterationOfStatus(); 
  sFuelOvrd3Aft    = getIterationOfStatus();
  sFuelOvrd2Fwd    = getIterationOfStatus();
  sFuelOvrd3Fwd    = getIterationOfStatus();
  sFuelOvrdCtrL    = getIterationOfStatus();
  sFuelOvrdCtrR    = getIterationOfStatus();  
  sFuelPmpStabL    = getIterationOfStatus(); 
  sFuelPmpStabR    = getIterationOfStatus();
  sFuelPump1Aft    = getIterationOfStatus();
  sFuelPump2Aft    = getIterationOfStatus();  
  sFuelPump3Aft    = getIterationOfStatus(); 
  sFuelPump4Aft    = getIterationOfStatus();
  sFuelPump1Fwd    = getIterationOfStatus();
  sFuelPump2Fwd    = getIterationOfStatus();  
  sFuelPump3Fwd    = getIterationOfStatus(); 
  sFuelPump4Fwd    = getIterationOfStatus();
  sFuelXFeed1      = getIterationOfStatus();
  sFuelXFeed2      = getIterationOfStatus();  
  sFuelXFeed3      = getIterationOfStatus(); 
  sFuelXFeed4      = getIterationOfStatus();
  sJettNozzleL     = getIterationOfStatus();
  sJettNozzleR     = getIterationOfStatus();  
  sStabXfrVlv      = getIterationOfStatus(); 
  sFuelXfrVlv1     = getIterationOfStatus();
  sFuelXfrVlv4     = getIterationOfStatus();
  sJettXfrValve    = getIterationOfStatus();
  sFuelTemp        = getIterationOfStatus();
  
  // 11.WARNING SYSTEMS
  sFireOvhtSys     = getIterationOfStatus();
  sApuFireLoopA    = getIterationOfStatus();
  sApuFireLoopB    = getIterationOfStatus();
  sBottleLowApu    = getIterationOfStatus();
  sBtlLowCargoA    = getIterationOfStatus(); 
  sBtlLowCargoB    = getIterationOfStatus(); 
  sBtlLowCargoC    = getIterationOfStatus();
  sBtlLowCargoD    = getIterationOfStatus();
  sBtlLowCargoE    = getIterationOfStatus(); 
  sBtlLowCargoF    = getIterationOfStatus(); 
  sBtlLowCargoG    = getIterationOfStatus();
  sBtlLowCargoH    = getIterationOfStatus();
  sBtlLowCargoJ    = getIterationOfStatus(); 
  sBtlLowCargoK    = getIterationOfStatus(); 
  sBtlLowCargoL    = getIterationOfStatus();
  sBtlLowCargoM    = getIterationOfStatus();
  sBtlLowCargoN    = getIterationOfStatus();
  sBtlLowCargoP    = getIterationOfStatus();      
  sBtlLowLEngA     = getIterationOfStatus();
  sBtlLowLEngB     = getIterationOfStatus(); 
  sBtlLowREngA     = getIterationOfStatus(); 
  sBtlLowREngB     = getIterationOfStatus();
  sBtlLowEng1A     = getIterationOfStatus(); 
  sBtlLowEng1B     = getIterationOfStatus(); 
  sBtlLowEng2A     = getIterationOfStatus();
  sBtlLowEng2B     = getIterationOfStatus();
  sBtlLowEng3A     = getIterationOfStatus(); 
  sBtlLowEng3B     = getIterationOfStatus(); 
  sBtlLowEng4A     = getIterationOfStatus();
  sBtlLowEng4B     = getIterationOfStatus();
  sEng1FireLpA     = getIterationOfStatus();
  sEng1FireLpB     = getIterationOfStatus(); 
  sEng2FireLpA     = getIterationOfStatus(); 
  sEng2FireLpB     = getIterationOfStatus();
  sEng3FireLpA     = getIterationOfStatus(); 
  sEng3FireLpB     = getIterationOfStatus(); 
  sEng4FireLpA     = getIterationOfStatus();
  sEng4FireLpB     = getIterationOfStatus();
  sEng1OvhtLpA     = getIterationOfStatus();
  sEng1OvhtLpB     = getIterationOfStatus(); 
  sEng2OvhtLpA     = getIterationOfStatus(); 
  sEng2OvhtLpB     = getIterationOfStatus();
  sEng3OvhtLpA     = getIterationOfStatus(); 
  sEng3OvhtLpB     = getIterationOfStatus(); 
  sEng4OvhtLpA     = getIterationOfStatus();
  sEng4OvhtLpB     = getIterationOfStatus();
  sNacTempEng1     = getIterationOfStatus();
  sNacTempEng2     = getIterationOfStatus(); 
  sNacTempEng3     = getIterationOfStatus(); 
  sNacTempEng4     = getIterationOfStatus();
  sTurbOvht1LpA    = getIterationOfStatus(); 
  sTurbOvht1LpB    = getIterationOfStatus(); 
  sTurbOvht2LpA    = getIterationOfStatus();
  sTurbOvht2LpB    = getIterationOfStatus();
  sTurbOvht3LpA    = getIterationOfStatus(); 
  sTurbOvht3LpB    = getIterationOfStatus(); 
  sTurbOvht4LpA    = getIterationOfStatus();
  sTurbOvht4LpB    = getIterationOfStatus();
  sStrutOht1LpA    = getIterationOfStatus();
  sStrutOht1LpB    = getIterationOfStatus(); 
  sStrutOht2LpA    = getIterationOfStatus(); 
  sStrutOht2LpB    = getIterationOfStatus();
  sStrutOht3LpA    = getIterationOfStatus(); 
  sStrutOht3LpB    = getIterationOfStatus(); 
  sStrutOht4LpA    = getIterationOfStatus();
  sStrutOht4LpB    = getIterationOfStatus();
  sFwdCargo1LpA    = getIterationOfStatus();
  sFwdCargo1LpB    = getIterationOfStatus(); 
  sFwdCargo2LpA    = getIterationOfStatus(); 
  sFwdCargo2LpB    = getIterationOfStatus();
  sAftCargo3LpA    = getIterationOfStatus(); 
  sAftCargo3LpB    = getIterationOfStatus(); 
  sAftCargo4LpA    = getIterationOfStatus();
  sAftCargo4LpB    = getIterationOfStatus();
  sCargoDetFwd1    = getIterationOfStatus();
  sCargoDetFwd2    = getIterationOfStatus(); 
  sCargoDetAft3    = getIterationOfStatus(); 
  sCargoDetAft4    = getIterationOfStatus();
  sApu             = getIterationOfStatus(); 
  sApuStrtInhibit  = getIterationOfStatus();
  sCgoDetAirLwr    = getIterationOfStatus();
  sCgoDetAirMd     = getIterationOfStatus();
  sCgoDet1MnDk     = getIterationOfStatus();
  sCgoDet2MnDk     = getIterationOfStatus(); 
  sCgoDet3MnDk     = getIterationOfStatus(); 
  sCgoDet4MnDk     = getIterationOfStatus();
  sCgoDet5MnDk     = getIterationOfStatus(); 
  sCgoDet6MnDk     = getIterationOfStatus(); 
  sCgoDet7MnDk     = getIterationOfStatus();
  sCgoDet8MnDk     = getIterationOfStatus();
  sCgoDet9MnDk     = getIterationOfStatus();
  sCgoDet10MnDk    = getIterationOfStatus(); 
  sCgoDet11MnDk    = getIterationOfStatus(); 
  sCgoDet12MnDk    = getIterationOfStatus();
  sCgoDet13MnDk    = getIterationOfStatus(); 
  sCgoDet14MnDk    = getIterationOfStatus(); 
  sCgoDet15MnDk    = getIterationOfStatus();
  sCgoDet16MnDk    = getIterationOfStatus();
  sMnDkCgo1LpA     = getIterationOfStatus();
  sMnDkCgo2LpA     = getIterationOfStatus(); 
  sMnDkCgo3LpA     = getIterationOfStatus(); 
  sMnDkCgo4LpA     = getIterationOfStatus();
  sMnDkCgo5LpA     = getIterationOfStatus(); 
  sMnDkCgo6LpA     = getIterationOfStatus(); 
  sMnDkCgo7LpA     = getIterationOfStatus();
  sMnDkCgo8LpA     = getIterationOfStatus();
  sMnDkCgo9LpA     = getIterationOfStatus(); 
  sMnDkCgo10LpA    = getIterationOfStatus(); 
  sMnDkCgo11LpA    = getIterationOfStatus();
  sMnDkCgo12LpA    = getIterationOfStatus();
  sMnDkCgo13LpA    = getIterationOfStatus();
  sMnDkCgo14LpA    = getIterationOfStatus(); 
  sMnDkCgo15LpA    = getIterationOfStatus(); 
  sMnDkCgo16LpA    = getIterationOfStatus();
  sMnDkCgo1LpB     = getIterationOfStatus();
  sMnDkCgo2LpB     = getIterationOfStatus(); 
  sMnDkCgo3LpB     = getIterationOfStatus(); 
  sMnDkCgo4LpB     = getIterationOfStatus();
  sMnDkCgo5LpB     = getIterationOfStatus(); 
  sMnDkCgo6LpB     = getIterationOfStatus(); 
  sMnDkCgo7LpB     = getIterationOfStatus();
  sMnDkCgo8LpB     = getIterationOfStatus();
  sMnDkCgo9LpB     = getIterationOfStatus(); 
  sMnDkCgo10LpB    = getIterationOfStatus(); 
  sMnDkCgo11LpB    = getIterationOfStatus();
  sMnDkCgo12LpB    = getIterationOfStatus();
  sMnDkCgo13LpB    = getIterationOfStatus();
  sMnDkCgo14LpB    = getIterationOfStatus(); 
  sMnDkCgo15LpB    = getIterationOfStatus(); 
  sMnDkCgo16LpB    = getIterationOfStatus();
  
  sAuralWarnSpkr   = getIterationOfStatus();
  sConfigWarnSys   = getIterationOfStatus();
  sEicasDsp        = getIterationOfStatus();
  sMaweaPwrSupply  = getIterationOfStatus();
  
  sTcasSystem      = getIterationOfStatus();
  sWindshearPred   = getIterationOfStatus();
  sWindshearReac   = getIterationOfStatus();  
  sTerrSys         = getIterationOfStatus(); 
  sApuFuelValve    = getIterationOfStatus(); 
  sBleed1Closed    = getIterationOfStatus(); 
  sBleed2Closed    = getIterationOfStatus(); 
  sBleed3Closed    = getIterationOfStatus();  
  sBleed4Closed    = getIterationOfStatus();
  sMaweaMasterMon  = getIterationOfStatus();
  sEeClngCard      = getIterationOfStatus();
  sStallWarnSys    = getIterationOfStatus();
  sAcarsMu         = getIterationOfStatus();
  sDoorUdFltLk     = getIterationOfStatus();
  sElevatorFeel    = getIterationOfStatus();
  sMaweaIdCard     = getIterationOfStatus();
  sMaweaScidCard   = getIterationOfStatus();
  sEng1OilFilt     = getIterationOfStatus();
  sEng2OilFilt     = getIterationOfStatus();
  sEng3OilFilt     = getIterationOfStatus();
  sEng4OilFilt     = getIterationOfStatus();
  sIrsLeft         = getIterationOfStatus();
  sIrsCenter       = getIterationOfStatus();
  sIrsRight        = getIterationOfStatus();
  sEeClngExhFan    = getIterationOfStatus();
  sEeClngGndExh    = getIterationOfStatus();
  sEeClngBypassV   = getIterationOfStatus();
  sEeClngInbdExh   = getIterationOfStatus();
  sEeClngSupplyV   = getIterationOfStatus();
  sEeClngE6E9V     = getIterationOfStatus();
  sZoneTemp        = getIterationOfStatus();
  sApuDoor         = getIterationOfStatus();
  sSuprnmryOxyOn   = getIterationOfStatus();
  
  // Allocated after the last status tag is drawn, so its length equals dbAmountS.
  sMsg     = new Message[dbAmountS];
  sMsgDisp = new int[dbAmountS];
  
  // Entries without explicit delays start at 2 and -2, which the clamp loop below turns into 4 and
  // -4.
  sMsg[sFree]           = new Message(sFree,            "FREE TEXT S-MSG");
  // 3.Electrical
  sMsg[sBatChargerApu]  = new Message(sBatChargerApu,   "BAT CHARGER APU",   60);  
  sMsg[sBatChargerMain] = new Message(sBatChargerMain,  "BAT CHARGER MAIN"); 
  sMsg[sElecBcu1]       = new Message(sElecBcu1,        "ELEC BCU 1");  
  sMsg[sElecBcu2]       = new Message(sElecBcu2,        "ELEC BCU 2");
  sMsg[sStbyBusApu]     = new Message(sStbyBusApu,      "STBY BUS APU");
  sMsg[sStbyBusMain]    = new Message(sStbyBusMain,     "STBY BUS MAIN");
  sMsg[sStbyInvApu]     = new Message(sStbyInvApu,      "STBY INV APU");
  sMsg[sStbyInvMain]    = new Message(sStbyInvMain,     "STBY INV MAIN");
  // 8.Misc
  sMsg[sPassAddress1]   = new Message(sPassAddress1,    "PASS ADDRESS 1");  
  sMsg[sPassAddress2]   = new Message(sPassAddress2,    "PASS ADDRESS 2");  
  sMsg[sPassAddress3]   = new Message(sPassAddress3,    "PASS ADDRESS 3");  
  sMsg[sPassAddress4]   = new Message(sPassAddress4,    "PASS ADDRESS 4"); 
  sMsg[sCabinInterphone]= new Message(sCabinInterphone, "CABIN INTERPHONE");  
  sMsg[sIrsAcCenter]    = new Message(sIrsAcCenter,     "IRS AC CENTER"); 
  sMsg[sIrsAcLeft]      = new Message(sIrsAcLeft,       "IRS AC LEFT"); 
  sMsg[sIrsAcRight]     = new Message(sIrsAcRight,      "IRS AC RIGHT");  
  sMsg[sIrsDcCenter]    = new Message(sIrsDcCenter,     "IRS DC CENTER"); 
  sMsg[sIrsDcLeft]      = new Message(sIrsDcLeft,       "IRS DC LEFT"); 
  sMsg[sIrsDcRight]     = new Message(sIrsDcRight,      "IRS DC RIGHT");
  // Waits 20 units in both directions; both values are beyond the clamp limits and stay as given.
  sMsg[sAtcLeft]        = new Message(sAtcLeft,         "ATC LEFT",   20, -20); 
  sMsg[sAtcRight]       = new Message(sAtcRight,        "ATC RIGHT",  20, -20);
  sMsg[sAdcCenter]      = new Message(sAdcCenter,       "ADC CENTER", 20);  
  sMsg[sAdcLeft]        = new Message(sAdcLeft,         "ADC LEFT",   20);
  sMsg[sAdcRight]       = new Message(sAdcRight,        "ADC RIGHT",  20);
  sMsg[sEfisControlL]   = new Message(sEfisControlL,    "EFIS CONTROL L");
  sMsg[sEfisControlR]   = new Message(sEfisControlR,    "EFIS CONTROL R");
  sMsg[sEiuCenter]      = new Message(sEiuCenter,       "EIU CENTER");  
  sMsg[sEiuLeft]        = new Message(sEiuLeft,         "EIU LEFT");  
  sMsg[sEiuRight]       = new Message(sEiuRight,        "EIU RIGHT");
  sMsg[sIdsDu]          = new Message(sIdsDu, "IDS DU",  15,  -6);
  sMsg[sCduCenter]      = new Message(sCduCenter, "CDU CENTER");  
  sMsg[sCduLeft]        = new Message(sCduLeft, "CDU LEFT");
  sMsg[sCduRight]       = new Message(sCduRight, "CDU RIGHT");
  // 9.Autopilot
  sMsg[sRadioAltCenter] = new Message(sRadioAltCenter,  "RADIO ALT CENTER",  22);
  sMsg[sRadioAltLeft]   = new Message(sRadioAltLeft,    "RADIO ALT LEFT",    22);
  sMsg[sRadioAltRight]  = new Message(sRadioAltRight,   "RADIO ALT RIGHT",   22);
  // A long add delay of 105 and a delete delay of -22.
  sMsg[sFmcL]           = new Message(sFmcL,            "FMC LEFT",  105, -22);
  sMsg[sFmcR]           = new Message(sFmcR,            "FMC RIGHT", 105, -22);
  sMsg[sAdfL]           = new Message(sAdfL,            "ADF L");
  sMsg[sAdfR]           = new Message(sAdfR,            "ADF R");
  sMsg[sDmeL]           = new Message(sDmeL,            "DME L");
  sMsg[sDmeR]           = new Message(sDmeR,            "DME R");
  // The ILS entries wait 25 units to add and 6 to remove.
  sMsg[sIlsL]           = new Message(sIlsL,            "ILS LEFT",   25, -6);
  sMsg[sIlsC]           = new Message(sIlsC,            "ILS CENTER", 25, -6);
  sMsg[sIlsR]           = new Message(sIlsR,            "ILS RIGHT",  25, -6);
  sMsg[sVorL]           = new Message(sVorL,            "VOR L");
  sMsg[sVorR]           = new Message(sVorR,            "VOR R"); 
  sMsg[sConIgnEng1]     = new Message(sConIgnEng1,      "CON IGN ENG 1", 60);  
  sMsg[sConIgnEng2]     = new Message(sConIgnEng2,      "CON IGN ENG 2", 60);
  sMsg[sConIgnEng3]     = new Message(sConIgnEng3,      "CON IGN ENG 3", 60);
  sMsg[sConIgnEng4]     = new Message(sConIgnEng4,      "CON IGN ENG 4", 60);
  // 4.ENGINES
  sMsg[sEng1Ignitor1]   = new Message(sEng1Ignitor1,       "ENG 1 IGNITOR 1");  
  sMsg[sEng1Ignitor2]   = new Message(sEng1Ignitor2,       "ENG 1 IGNITOR 2");  
  sMsg[sEng2Ignitor1]   = new Message(sEng2Ignitor1,       "ENG 2 IGNITOR 1");  
  sMsg[sEng2Ignitor2]   = new Message(sEng2Ignitor2,       "ENG 2 IGNITOR 2");  
  sMsg[sEng3Ignitor1]   = new Message(sEng3Ignitor1,       "ENG 3 IGNITOR 1");  
  sMsg[sEng3Ignitor2]   = new Message(sEng3Ignitor2,       "ENG 3 IGNITOR 2");  
  sMsg[sEng4Ignitor1]   = new Message(sEng4Ignitor1,       "ENG 4 IGNITOR 1");  
  sMsg[sEng4Ignitor2]   = new Message(sEng4Ignitor2,       "ENG 4 IGNITOR 2");
  // The longest add delay in the status list, 240 units.
  sMsg[sOilPressSns1]   = new Message(sOilPressSns1,       "OIL PRESS SNS 1", 240);  
  sMsg[sOilPressSns2]   = new Message(sOilPressSns2,       "OIL PRESS SNS 2", 240);
  sMsg[sOilPressSns3]   = new Message(sOilPressSns3,       "OIL PRESS SNS 3", 240);
  sMsg[sOilPressSns4]   = new Message(sOilPressSns4,       "OIL PRESS SNS 4", 240); 
  // A delete delay of 0 is passed here, but the clamp loop below turns it into -4.
  sMsg[sEng1OilPress]   = new Message(sEng1OilPress,       "ENG 1 OIL PRESS",  10, 0);  
  sMsg[sEng2OilPress]   = new Message(sEng2OilPress,       "ENG 2 OIL PRESS",  10, 0);  
  sMsg[sEng3OilPress]   = new Message(sEng3OilPress,       "ENG 3 OIL PRESS",  10, 0);  
  sMsg[sEng4OilPress]   = new Message(sEng4OilPress,       "ENG 4 OIL PRESS",  10, 0);
  // Add delay of 120; the delete value of 0 also ends at -4 after the clamp.
  sMsg[sEng1StartVlv]   = new Message(sEng1StartVlv,       "ENG 1 START VLV",  120, 0);  
  sMsg[sEng2StartVlv]   = new Message(sEng2StartVlv,       "ENG 2 START VLV",  120, 0); 
  sMsg[sEng3StartVlv]   = new Message(sEng3StartVlv,       "ENG 3 START VLV",  120, 0);  
  sMsg[sEng4StartVlv]   = new Message(sEng4StartVlv,       "ENG 4 START VLV",  120, 0);  
  sMsg[sEng1FuelVlv]    = new Message(sEng1FuelVlv,        "ENG 1 FUEL VLV",   27, 0);
  sMsg[sEng2FuelVlv]    = new Message(sEng2FuelVlv,        "ENG 2 FUEL VLV",   27, 0);  
  sMsg[sEng3FuelVlv]    = new Message(sEng3FuelVlv,        "ENG 3 FUEL VLV",   27, 0);  
  sMsg[sEng4FuelVlv]    = new Message(sEng4FuelVlv,        "ENG 4 FUEL VLV",   27, 0);  
  sMsg[sEec1GndPwr]     = new Message(sEec1GndPwr,         "EEC 1 GND PWR",  10);  
  sMsg[sEec2GndPwr]     = new Message(sEec2GndPwr,         "EEC 2 GND PWR",  10);  
  sMsg[sEec3GndPwr]     = new Message(sEec3GndPwr,         "EEC 3 GND PWR",  10);  
  sMsg[sEec4GndPwr]     = new Message(sEec4GndPwr,         "EEC 4 GND PWR",  10);
  sMsg[sRev1Interlock]  = new Message(sRev1Interlock,      "REV 1 INTERLOCK", 10, 0);
  sMsg[sRev2Interlock]  = new Message(sRev2Interlock,      "REV 2 INTERLOCK", 10, 0);
  sMsg[sRev3Interlock]  = new Message(sRev3Interlock,      "REV 3 INTERLOCK", 10, 0);
  sMsg[sRev4Interlock]  = new Message(sRev4Interlock,      "REV 4 INTERLOCK", 10, 0);
  sMsg[sEng1Reverser]   = new Message(sEng1Reverser,       "ENG 1 REVERSER",  15, 0);
  sMsg[sEng2Reverser]   = new Message(sEng2Reverser,       "ENG 2 REVERSER",  15, 0); 
  sMsg[sEng3Reverser]   = new Message(sEng3Reverser,       "ENG 3 REVERSER",  15, 0);
  sMsg[sEng4Reverser]   = new Message(sEng4Reverser,       "ENG 4 REVERSER",  15, 0); 
  // 5.HYDRAULICS
  sMsg[sHydPressEng1]   = new Message(sHydPressEng1,       "HYD PRESS ENG 1", 30);  
  sMsg[sHydPressEng2]   = new Message(sHydPressEng2,       "HYD PRESS ENG 2", 30);  
  sMsg[sHydPressEng3]   = new Message(sHydPressEng3,       "HYD PRESS ENG 3", 30);  
  sMsg[sHydPressEng4]   = new Message(sHydPressEng4,       "HYD PRESS ENG 4", 30);
  sMsg[sHydPressDem1]   = new Message(sHydPressDem1,       "HYD PRESS DEM 1");  
  sMsg[sHydPressDem2]   = new Message(sHydPressDem2,       "HYD PRESS DEM 2");  
  sMsg[sHydPressDem3]   = new Message(sHydPressDem3,       "HYD PRESS DEM 3");  
  sMsg[sHydPressDem4]   = new Message(sHydPressDem4,       "HYD PRESS DEM 4"); 
  sMsg[sHydOvhtSys1]    = new Message(sHydOvhtSys1,        "HYD OVHT SYS 1");  
  sMsg[sHydOvhtSys2]    = new Message(sHydOvhtSys2,        "HYD OVHT SYS 2");  
  sMsg[sHydOvhtSys3]    = new Message(sHydOvhtSys3,        "HYD OVHT SYS 3");  
  sMsg[sHydOvhtSys4]    = new Message(sHydOvhtSys4,        "HYD OVHT SYS 4");
  sMsg[sHydRsvrPress1]  = new Message(sHydRsvrPress1,      "HYD RSVR PRESS 1");  
  sMsg[sHydRsvrPress2]  = new Message(sHydRsvrPress2,      "HYD RSVR PRESS 2");  
  sMsg[sHydRsvrPress3]  = new Message(sHydRsvrPress3,      "HYD RSVR PRESS 3");  
  sMsg[sHydRsvrPress4]  = new Message(sHydRsvrPress4,      "HYD RSVR PRESS 4"); 
  // HYDIM 1 and 4 wait 120 units, HYDIM 2 and 3 wait 90.
  sMsg[sHydim1]         = new Message(sHydim1,             "HYDIM 1", 120);  
  sMsg[sHydim2]         = new Message(sHydim2,             "HYDIM 2",  90);  
  sMsg[sHydim3]         = new Message(sHydim3,             "HYDIM 3",  90);  
  sMsg[sHydim4]         = new Message(sHydim4,             "HYDIM 4", 120);
  //  6.FLIGHT CONTROLS
  sMsg[sGndProxSys]     = new Message(sGndProxSys,"GND PROX SYS",   12, 6);  
  sMsg[sRudderRatio]    = new Message(sRudderRatio,        "RUDDER RATIO");  
  sMsg[sYawDamperLwr]   = new Message(sYawDamperLwr,       "YAW DAMPER LWR");  
  sMsg[sYawDamperUpr]   = new Message(sYawDamperUpr,       "YAW DAMPER UPR");
  sMsg[sAileronLockout] = new Message(sAileronLockout,     "AILERON LOCKOUT" , 60);  
  sMsg[sIdleDisagree]   = new Message(sIdleDisagree,       "IDLE DISAGREE", 10, 0);
  sMsg[sCaptXfrBus]     = new Message(sCaptXfrBus,         "CAPT XFR BUS");
  sMsg[sFoXfrBus]       = new Message(sFoXfrBus,           "F/O XFR BUS");
  sMsg[sStabAutoCutout] = new Message(sStabAutoCutout,     "STAB AUTO CUTOUT",   65);  
  // Add delay of 72 and delete delay of -8, both kept by the clamp.
  sMsg[sStabAutoTrim]   = new Message(sStabAutoTrim,       "STAB AUTO TRIM",  72, -8);  
  sMsg[sStabGreenband]  = new Message(sStabGreenband,      "STAB GREENBAND");  
  sMsg[sStabSpeedTrim]  = new Message(sStabSpeedTrim,      "STAB SPEED TRIM");
  // The add delay of 3 is raised to 4 by the clamp; the delete delay of -5 stays.
  sMsg[sStabTrim]       = new Message(sStabTrim,           "STAB TRIM", 3, -5);
  sMsg[sStabTrimUnschd] = new Message(sStabTrimUnschd,     "STAB TRIM UNSCHD");
  //  7.GEAR
  sMsg[sAntiskid]       = new Message(sAntiskid, "ANTISKID");  
  sMsg[sAntiskidOff]    = new Message(sAntiskidOff, "ANTISKID OFF", 65);  
  sMsg[sAutobrakes]     = new Message(sAutobrakes, "AUTOBRAKES",    15);
  sMsg[sGearDisagree]   = new Message(sGearDisagree, "GEAR DISAGREE",   40);  
  sMsg[sTirePressure]   = new Message(sTirePressure, "TIRE PRESSURE");  
  sMsg[sBrakeTempSys]   = new Message(sBrakeTempSys, "BRAKE TEMP SYS");
  sMsg[sBrakeLimiter]   = new Message(sBrakeLimiter, "BRAKE LIMITER",   65);
  sMsg[sSpeedbrakeAuto] = new Message(sSpeedbrakeAuto, "SPEEDBRAKE AUTO", 20);
  //  8.MISC 
  sMsg[sDriveDisc1]     = new Message(sDriveDisc1, "DRIVE DISC 1",    5);  
  sMsg[sDriveDisc2]     = new Message(sDriveDisc2, "DRIVE DISC 2",    5);  
  sMsg[sDriveDisc3]     = new Message(sDriveDisc3, "DRIVE DISC 3",    5);  
  sMsg[sDriveDisc4]     = new Message(sDriveDisc4, "DRIVE DISC 4",    5); 
  sMsg[sElecDrive1]     = new Message(sElecDrive1, "ELEC DRIVE 1",   15);  
  sMsg[sElecDrive2]     = new Message(sElecDrive2, "ELEC DRIVE 2",   15);  
  sMsg[sElecDrive3]     = new Message(sElecDrive3, "ELEC DRIVE 3",   15);  
  sMsg[sElecDrive4]     = new Message(sElecDrive4, "ELEC DRIVE 4",   15); 
  sMsg[sFlapControlL]   = new Message(sFlapControlL, "FLAP CONTROL L");  
  sMsg[sFlapControlC]   = new Message(sFlapControlC, "FLAP CONTROL C");  
  sMsg[sFlapControlR]   = new Message(sFlapControlR, "FLAP CONTROL R");  
  sMsg[sFlapLoadRelief] = new Message(sFlapLoadRelief, "FLAP LOAD RELIEF");  
  sMsg[sFlapSysMonitor] = new Message(sFlapSysMonitor, "FLAP SYS MONITOR"); 
  sMsg[sLeMultDrive]    = new Message(sLeMultDrive, "LE MULT DRIVE",    40);  
  sMsg[sLeSingleDrive]  = new Message(sLeSingleDrive, "LE SINGLE DRIVE",40);  
  sMsg[sTeFlaps]        = new Message(sTeFlaps, "TE FLAPS",              40);  
  sMsg[sGndTestsEnable] = new Message(sGndTestsEnable, "GND TESTS ENABLE"); 
  sMsg[sParkBrkValve]   = new Message(sParkBrkValve, "PARK BRK VALVE",   65);  
  sMsg[sMachSpeedTrim]  = new Message(sMachSpeedTrim, "MACH/SPEED TRIM");
  sMsg[sAntiIceNac1]    = new Message(sAntiIceNac1, "ANTI-ICE NAC 1",  60);  
  sMsg[sAntiIceNac2]    = new Message(sAntiIceNac2, "ANTI-ICE NAC 2",  60);  
  sMsg[sAntiIceNac3]    = new Message(sAntiIceNac3, "ANTI-ICE NAC 3",  60);  
  sMsg[sAntiIceNac4]    = new Message(sAntiIceNac4, "ANTI-ICE NAC 4",  60); 
  sMsg[sAntiIceWingL]   = new Message(sAntiIceWingL, "ANTI-ICE WING L",60);  
  sMsg[sAntiIceWingR]   = new Message(sAntiIceWingR, "ANTI-ICE WING R",60);
  sMsg[sIceDetectorL]   = new Message(sIceDetectorL, "ICE DETECTOR L", 12);  
  sMsg[sIceDetectorR]   = new Message(sIceDetectorR, "ICE DETECTOR R", 12);
  //  7.PNEUMATIC 
  sMsg[sBldDuctLeakC]   = new Message(sBldDuctLeakC, "BLD DUCT LEAK C",  20);  
  sMsg[sBldDuctLeakL]   = new Message(sBldDuctLeakL, "BLD DUCT LEAK L",  20);  
  sMsg[sBldDuctLeakR]   = new Message(sBldDuctLeakR, "BLD DUCT LEAK R",  20);  
  sMsg[sBleedIslnApu]   = new Message(sBleedIslnApu, "BLEED ISLN APU",  20);  
  sMsg[sBleedIslnL]     = new Message(sBleedIslnL, "BLEED ISLN L",      20);  
  sMsg[sBleedIslnR]     = new Message(sBleedIslnR, "BLEED ISLN R",      20); 
  sMsg[sDuctLeakCLpA]   = new Message(sDuctLeakCLpA, "DUCT LEAK C LP A", 90);  
  // The loop B entries wait 91 units, one more than the loop A entries at 90.
  sMsg[sDuctLeakCLpB]   = new Message(sDuctLeakCLpB, "DUCT LEAK C LP B", 91);  
  sMsg[sDuctLeakLLpA]   = new Message(sDuctLeakLLpA, "DUCT LEAK L LP A", 90);  
  sMsg[sDuctLeakLLpB]   = new Message(sDuctLeakLLpB, "DUCT LEAK L LP B", 91);
  sMsg[sDuctLeakRLpA]   = new Message(sDuctLeakRLpA, "DUCT LEAK R LP A", 90);  
  sMsg[sDuctLeakRLpB]   = new Message(sDuctLeakRLpB, "DUCT LEAK R LP B", 91); 
  sMsg[sHeatLAoa]       = new Message(sHeatLAoa,     "HEAT L AOA",       60);  
  sMsg[sHeatRAoa]       = new Message(sHeatRAoa,     "HEAT R AOA",       60);  
  sMsg[sHeatLTat]       = new Message(sHeatLTat,     "HEAT L TAT",       60);  
  sMsg[sHeatRTat]       = new Message(sHeatRTat,     "HEAT R TAT",       60); 
  sMsg[sHeatPsCapt]     = new Message(sHeatPsCapt,   "HEAT P/S CAPT",    60);  
  sMsg[sHeatPsFo]       = new Message(sHeatPsFo,     "HEAT P/S F/O",     60);  
  sMsg[sHeatPsLAux]     = new Message(sHeatPsLAux,   "HEAT P/S L AUX",   60);  
  sMsg[sHeatPsRAux]     = new Message(sHeatPsRAux,   "HEAT P/S R AUX",   60);
  sMsg[sWindowHeat1L]   = new Message(sWindowHeat1L, "WINDOW HEAT 1L",   60);  
  sMsg[sWindowHeat1R]   = new Message(sWindowHeat1R, "WINDOW HEAT 1R",   60);  
  sMsg[sWindowHeat2L]   = new Message(sWindowHeat2L, "WINDOW HEAT 2L",   60);  
  sMsg[sWindowHeat2R]   = new Message(sWindowHeat2R, "WINDOW HEAT 2R",   60); 
  sMsg[sBleedAsctuA]    = new Message(sBleedAsctuA,  "BLEED ASCTU A",    23);  
  sMsg[sBleedAsctuB]    = new Message(sBleedAsctuB,  "BLEED ASCTU B",    23);
  sMsg[sDoorAftCargo]   = new Message(sDoorAftCargo,  "DOOR AFT CARGO");  
  sMsg[sDoorFwdCargo]   = new Message(sDoorFwdCargo,  "DOOR FWD CARGO");
  sMsg[sDoorNoseCargo]  = new Message(sDoorNoseCargo, "DOOR NOSE CARGO");  
  sMsg[sDoorSideCargo]  = new Message(sDoorSideCargo, "DOOR SIDE CARGO");
  sMsg[sBodyGrStrgSys]  = new Message(sBodyGrStrgSys, "BODY GR STRG SYS");  
  sMsg[sTirePressSys]   = new Message(sTirePressSys,  "TIRE PRESS SYS");
  sMsg[sPack1]          = new Message(sPack1,         "PACK 1",   75);
  sMsg[sPack2]          = new Message(sPack2,         "PACK 2",   75);
  sMsg[sPack3]          = new Message(sPack3,         "PACK 3",   75);
  sMsg[sPackControlA]   = new Message(sPackControlA,  "PACK CONTROL A", 26, -5);  
  sMsg[sPackControlB]   = new Message(sPackControlB,  "PACK CONTROL B", 26, -5);
  sMsg[sWeightBalance]  = new Message(sWeightBalance, "WEIGHT/BALANCE");  
  sMsg[sOutflowValveL]  = new Message(sOutflowValveL,      "OUTFLOW VALVE L", 15);  
  sMsg[sOutflowValveR]  = new Message(sOutflowValveR,      "OUTFLOW VALVE R", 15);  
  sMsg[sCpcsAirGnd]     = new Message(sCpcsAirGnd,         "CPCS AIR/GND");  
  sMsg[sCabinAltAutoA]  = new Message(sCabinAltAutoA,      "CABIN ALT AUTO A", 66);  
  sMsg[sCabinAltAutoB]  = new Message(sCabinAltAutoB,      "CABIN ALT AUTO B", 66);
  sMsg[sLwrPressRelief] = new Message(sLwrPressRelief,     "LWR PRESS RELIEF");  
  sMsg[sUprPressRelief] = new Message(sUprPressRelief,     "UPR PRESS RELIEF");
  sMsg[sEcsMiscCard]    = new Message(sEcsMiscCard,        "ECS MISC CARD");  
  sMsg[sFwdOvbdVlv]     = new Message(sFwdOvbdVlv,         "FWD OVBD VLV");
  sMsg[sEeClngSupFan]   = new Message(sEeClngSupFan,       "EE CLNG SUP FAN",  10);  
  // Added after 15 units and kept 30 units after clearing.
  sMsg[sEquipmentTemp]  = new Message(sEquipmentTemp,      "EQUIPMENT TEMP", 15, -30);
  sMsg[sBleed1Ovht]     = new Message(sBleed1Ovht,         "BLEED 1 OVHT");  
  sMsg[sBleed2Ovht]     = new Message(sBleed2Ovht,         "BLEED 2 OVHT");
  sMsg[sBleed3Ovht]     = new Message(sBleed3Ovht,         "BLEED 3 OVHT");  
  sMsg[sBleed4Ovht]     = new Message(sBleed4Ovht,         "BLEED 4 OVHT");
  sMsg[sRecircFanLwrL]  = new Message(sRecircFanLwrL,      "RECIRC FAN LWR L",  80);  
  sMsg[sRecircFanLwrR]  = new Message(sRecircFanLwrR,      "RECIRC FAN LWR R",  80);  
  sMsg[sRecircFanUprL]  = new Message(sRecircFanUprL,      "RECIRC FAN UPR L",  30); 
  sMsg[sRecircFanUprR]  = new Message( sRecircFanUprR,     "RECIRC FAN UPR R",  30); 
  //  8.MISC
  sMsg[sPassOxyRefill]  = new Message(sPassOxyRefill,      "PASS OXY REFILL",10);  
  sMsg[sCrewOxyRefill]  = new Message(sCrewOxyRefill,      "CREW OXY REFILL",10);
  sMsg[sPassOxygenOn]   = new Message(sPassOxygenOn,       "PASS OXYGEN ON", 60);
  sMsg[sPvdSysCapt]     = new Message(sPvdSysCapt,         "PVD SYS CAPT",10);
  sMsg[sPvdSysFo]       = new Message(sPvdSysFo,           "PVD SYS F/O",10);
  //  9.AUTOPILOT
  sMsg[sAltAlertSys]    = new Message(sAltAlertSys,        "ALT ALERT SYS", 60);  
  sMsg[sApSingleSys]    = new Message(sApSingleSys,        "A/P SINGLE SYS",10);
  sMsg[sNoAutoland]     = new Message(sNoAutoland,         "NO AUTOLAND", 20);  
  sMsg[sNoLand3]        = new Message(sNoLand3,            "NO LAND 3", 20);
  sMsg[sGsAntennaL]     = new Message(sGsAntennaL,         "G/S ANTENNA L");  
  sMsg[sGsAntennaC]     = new Message(sGsAntennaC,         "G/S ANTENNA C");  
  sMsg[sGsAntennaR]     = new Message(sGsAntennaR,         "G/S ANTENNA R");
  sMsg[sLocAntennaL]    = new Message(sLocAntennaL,        "LOC ANTENNA L");  
  sMsg[sLocAntennaC]    = new Message(sLocAntennaC,        "LOC ANTENNA C");  
  sMsg[sLocAntennaR]    = new Message(sLocAntennaR,        "LOC ANTENNA R");
  sMsg[sElecTrUnit1]    = new Message(sElecTrUnit1,        "ELEC TR UNIT 1");
  sMsg[sElecTrUnit2]    = new Message(sElecTrUnit2,        "ELEC TR UNIT 2");
  sMsg[sElecTrUnit3]    = new Message(sElecTrUnit3,        "ELEC TR UNIT 3");
  sMsg[sElecTrUnit4]    = new Message(sElecTrUnit4,        "ELEC TR UNIT 4");
  sMsg[sCpcsBackupSens] = new Message(sCpcsBackupSens,     "CPCS BACKUP SENS", 66); 
  //  10.FUEL SYSTEM
  sMsg[sCargoHeatBulk]  = new Message(sCargoHeatBulk, "CARGO HEAT BULK", 80);
  sMsg[sLavGalleyFans]  = new Message(sLavGalleyFans, "LAV-GALLEY FANS", 80);
  sMsg[sFuelQtySys]     = new Message(sFuelQtySys, "FUEL QTY SYS");
  sMsg[sRes2aXfrVlv]    = new Message(sRes2aXfrVlv, "RES 2A XFR VLV", 65);
  sMsg[sRes2bXfrVlv]    = new Message(sRes2bXfrVlv, "RES 2B XFR VLV", 65);
  sMsg[sRes3aXfrVlv]    = new Message(sRes3aXfrVlv, "RES 3A XFR VLV", 65);
  sMsg[sRes3bXfrVlv]    = new Message(sRes3bXfrVlv, "RES 3B XFR VLV", 65);
  sMsg[sFuelScavPump]   = new Message(sFuelScavPump,"FUEL SCAV PUMP", 120);
  sMsg[sFseic]          = new Message(sFseic,          "FSEIC");
  sMsg[sFsmcA]          = new Message(sFsmcA,          "FSMC A");
  sMsg[sFsmcB]          = new Message(sFsmcB,          "FSMC B");
  sMsg[sFuelBallastSys] = new Message(sFuelBallastSys, "FUEL BALLAST SYS");
  sMsg[sFuelJettA]      = new Message(sFuelJettA,      "FUEL JETT A");
  sMsg[sFuelJettB]      = new Message(sFuelJettB,      "FUEL JETT B");
  sMsg[sFuelOvrd2Aft]   = new Message(sFuelOvrd2Aft,   "FUEL OVRD 2 AFT", 15);
  sMsg[sFuelOvrd3Aft]   = new Message(sFuelOvrd3Aft,   "FUEL OVRD 3 AFT", 15);
  sMsg[sFuelOvrd2Fwd]   = new Message(sFuelOvrd2Fwd,   "FUEL OVRD 2 FWD", 15);
  sMsg[sFuelOvrd3Fwd]   = new Message(sFuelOvrd3Fwd,   "FUEL OVRD 3 FWD", 15);
  sMsg[sFuelOvrdCtrL]   = new Message(sFuelOvrdCtrL,   "FUEL OVRD CTR L", 15);
  sMsg[sFuelOvrdCtrR]   = new Message(sFuelOvrdCtrR,   "FUEL OVRD CTR R", 15);
  sMsg[sFuelPmpStabL]   = new Message(sFuelPmpStabL,   "FUEL PMP STAB L", 15);
  sMsg[sFuelPmpStabR]   = new Message(sFuelPmpStabR,   "FUEL PMP STAB R", 15);
  sMsg[sFuelPump1Aft]   = new Message(sFuelPump1Aft,   "FUEL PUMP 1 AFT", 15);
  sMsg[sFuelPump2Aft]   = new Message(sFuelPump2Aft,   "FUEL PUMP 2 AFT", 15);
  sMsg[sFuelPump3Aft]   = new Message(sFuelPump3Aft,   "FUEL PUMP 3 AFT", 15);
  sMsg[sFuelPump4Aft]   = new Message(sFuelPump4Aft,   "FUEL PUMP 4 AFT", 15);
  sMsg[sFuelPump1Fwd]   = new Message(sFuelPump1Fwd,   "FUEL PUMP 1 FWD", 15);
  sMsg[sFuelPump2Fwd]   = new Message(sFuelPump2Fwd,   "FUEL PUMP 2 FWD", 15);
  sMsg[sFuelPump3Fwd]   = new Message(sFuelPump3Fwd,   "FUEL PUMP 3 FWD", 15);
  sMsg[sFuelPump4Fwd]   = new Message(sFuelPump4Fwd,   "FUEL PUMP 4 FWD", 15);
  sMsg[sFuelXFeed1]     = new Message(sFuelXFeed1,     "FUEL X FEED 1",  20);
  sMsg[sFuelXFeed2]     = new Message(sFuelXFeed2,     "FUEL X FEED 2",  20);
  sMsg[sFuelXFeed3]     = new Message(sFuelXFeed3,     "FUEL X FEED 3",  20);
  sMsg[sFuelXFeed4]     = new Message(sFuelXFeed4,     "FUEL X FEED 4",  20);
  sMsg[sJettNozzleL]    = new Message(sJettNozzleL,    "JETT NOZZLE L", 20);
  sMsg[sJettNozzleR]    = new Message(sJettNozzleR,    "JETT NOZZLE R", 20);
  sMsg[sStabXfrVlv]     = new Message(sStabXfrVlv,     "STAB XFR VLV", 20);
  sMsg[sFuelXfrVlv1]    = new Message(sFuelXfrVlv1,    "FUEL XFR VLV 1", 20);
  sMsg[sFuelXfrVlv4]    = new Message(sFuelXfrVlv4,    "FUEL XFR VLV 4", 20);
  sMsg[sJettXfrValve]   = new Message(sJettXfrValve,   "JETT XFR VALVE", 60);
  sMsg[sFuelTemp]       = new Message(sFuelTemp,       "FUEL TEMP", 20);
  //  11.WARNING SYSTEMS
  sMsg[sFireOvhtSys]    = new Message(sFireOvhtSys,    "FIRE/OVHT SYS", 20);
  sMsg[sApuFireLoopA]   = new Message(sApuFireLoopA,   "APU FIRE LOOP A", 20);
  sMsg[sApuFireLoopB]   = new Message(sApuFireLoopB,   "APU FIRE LOOP B", 20);
  sMsg[sBottleLowApu]   = new Message(sBottleLowApu,   "BOTTLE LOW APU", 20);
  sMsg[sBtlLowCargoA]   = new Message(sBtlLowCargoA,   "BTL LOW CARGO A", 20);
  sMsg[sBtlLowCargoB]   = new Message(sBtlLowCargoB,   "BTL LOW CARGO B", 20);
  sMsg[sBtlLowCargoC]   = new Message(sBtlLowCargoC,   "BTL LOW CARGO C", 25);
  sMsg[sBtlLowCargoD]   = new Message(sBtlLowCargoD,   "BTL LOW CARGO D", 20);
  sMsg[sBtlLowCargoE]   = new Message(sBtlLowCargoE,   "BTL LOW CARGO E", 23);
  sMsg[sBtlLowCargoF]   = new Message(sBtlLowCargoF,   "BTL LOW CARGO F", 25);
  sMsg[sBtlLowCargoG]   = new Message(sBtlLowCargoG,   "BTL LOW CARGO G", 22);
  sMsg[sBtlLowCargoH]   = new Message(sBtlLowCargoH,   "BTL LOW CARGO H", 24);
  sMsg[sBtlLowCargoJ]   = new Message(sBtlLowCargoJ,   "BTL LOW CARGO J", 21);
  sMsg[sBtlLowCargoK]   = new Message(sBtlLowCargoK,   "BTL LOW CARGO K", 20);
  sMsg[sBtlLowCargoL]   = new Message(sBtlLowCargoL,   "BTL LOW CARGO L", 22);
  sMsg[sBtlLowCargoM]   = new Message(sBtlLowCargoM,   "BTL LOW CARGO M", 21);
  sMsg[sBtlLowCargoN]   = new Message(sBtlLowCargoN,   "BTL LOW CARGO N", 23);
  sMsg[sBtlLowCargoP]   = new Message(sBtlLowCargoP,   "BTL LOW CARGO P", 20);
  sMsg[sBtlLowLEngA]    = new Message(sBtlLowLEngA,    "BTL LOW L ENG A", 20);
  sMsg[sBtlLowLEngB]    = new Message(sBtlLowLEngB,    "BTL LOW L ENG B", 20);
  sMsg[sBtlLowREngA]    = new Message(sBtlLowREngA,    "BTL LOW R ENG A", 20);
  sMsg[sBtlLowREngB]    = new Message(sBtlLowREngB,    "BTL LOW R ENG B", 20);
  sMsg[sBtlLowEng1A]    = new Message(sBtlLowEng1A,    "BTL LOW ENG 1A", 20);
  sMsg[sBtlLowEng1B]    = new Message(sBtlLowEng1B,    "BTL LOW ENG 1B", 20);
  sMsg[sBtlLowEng2A]    = new Message(sBtlLowEng2A,    "BTL LOW ENG 2A", 20);
  sMsg[sBtlLowEng2B]    = new Message(sBtlLowEng2B,    "BTL LOW ENG 2B", 20);
  sMsg[sBtlLowEng3A]    = new Message(sBtlLowEng3A,    "BTL LOW ENG 3A", 20);
  sMsg[sBtlLowEng3B]    = new Message(sBtlLowEng3B,    "BTL LOW ENG 3B", 20);
  sMsg[sBtlLowEng4A]    = new Message(sBtlLowEng4A,    "BTL LOW ENG 4A", 20);
  sMsg[sBtlLowEng4B]    = new Message(sBtlLowEng4B,    "BTL LOW ENG 4B", 20);
  sMsg[sEng1FireLpA]    = new Message(sEng1FireLpA,    "ENG 1 FIRE LP A", 20);
  sMsg[sEng1FireLpB]    = new Message(sEng1FireLpB,    "ENG 1 FIRE LP B", 20);
  sMsg[sEng2FireLpA]    = new Message(sEng2FireLpA,    "ENG 2 FIRE LP A", 20);
  sMsg[sEng2FireLpB]    = new Message(sEng2FireLpB,    "ENG 2 FIRE LP B", 20);
  sMsg[sEng3FireLpA]    = new Message(sEng3FireLpA,    "ENG 3 FIRE LP A", 20);
  sMsg[sEng3FireLpB]    = new Message(sEng3FireLpB,    "ENG 3 FIRE LP B", 20);
  sMsg[sEng4FireLpA]    = new Message(sEng4FireLpA,    "ENG 4 FIRE LP A", 20);
  sMsg[sEng4FireLpB]    = new Message(sEng4FireLpB,    "ENG 4 FIRE LP B", 20);
  sMsg[sEng1OvhtLpA]    = new Message(sEng1OvhtLpA,    "ENG 1 OVHT LP A", 20);
  sMsg[sEng1OvhtLpB]    = new Message(sEng1OvhtLpB,    "ENG 1 OVHT LP B", 20);
  sMsg[sEng2OvhtLpA]    = new Message(sEng2OvhtLpA,    "ENG 2 OVHT LP A", 20);
  sMsg[sEng2OvhtLpB]    = new Message(sEng2OvhtLpB,    "ENG 2 OVHT LP B", 20);
  sMsg[sEng3OvhtLpA]    = new Message(sEng3OvhtLpA,    "ENG 3 OVHT LP A", 20);
  sMsg[sEng3OvhtLpB]    = new Message(sEng3OvhtLpB,    "ENG 3 OVHT LP B", 20);
  sMsg[sEng4OvhtLpA]    = new Message(sEng4OvhtLpA,    "ENG 4 OVHT LP A", 20);
  sMsg[sEng4OvhtLpB]    = new Message(sEng4OvhtLpB,    "ENG 4 OVHT LP B", 20);
  sMsg[sNacTempEng1]    = new Message(sNacTempEng1,    "NAC TEMP ENG 1", 20);
  sMsg[sNacTempEng2]    = new Message(sNacTempEng2,    "NAC TEMP ENG 2", 20);
  sMsg[sNacTempEng3]    = new Message(sNacTempEng3,    "NAC TEMP ENG 3", 20);
  sMsg[sNacTempEng4]    = new Message(sNacTempEng4,    "NAC TEMP ENG 4", 20);
  sMsg[sTurbOvht1LpA]   = new Message(sTurbOvht1LpA,   "TURB OVHT 1 LP A", 20);
  sMsg[sTurbOvht1LpB]   = new Message(sTurbOvht1LpB,   "TURB OVHT 1 LP B", 20);
  sMsg[sTurbOvht2LpA]   = new Message(sTurbOvht2LpA,   "TURB OVHT 2 LP A", 20);
  sMsg[sTurbOvht2LpB]   = new Message(sTurbOvht2LpB,   "TURB OVHT 2 LP B", 20);
  sMsg[sTurbOvht3LpA]   = new Message(sTurbOvht3LpA,   "TURB OVHT 3 LP A", 20);
  sMsg[sTurbOvht3LpB]   = new Message(sTurbOvht3LpB,   "TURB OVHT 3 LP B", 20);
  sMsg[sTurbOvht4LpA]   = new Message(sTurbOvht4LpA,   "TURB OVHT 4 LP A", 20);
  sMsg[sTurbOvht4LpB]   = new Message(sTurbOvht4LpB,   "TURB OVHT 4 LP B", 20);
  sMsg[sStrutOht1LpA]   = new Message(sStrutOht1LpA,   "STRUT OVHT 1 LPA", 20);
  sMsg[sStrutOht1LpB]   = new Message(sStrutOht1LpB,   "STRUT OVHT 1 LPB", 20);
  sMsg[sStrutOht2LpA]   = new Message(sStrutOht2LpA,   "STRUT OVHT 2 LPA", 20);
  sMsg[sStrutOht2LpB]   = new Message(sStrutOht2LpB,   "STRUT OVHT 2 LPB", 20);
  sMsg[sStrutOht3LpA]   = new Message(sStrutOht3LpA,   "STRUT OVHT 3 LPA", 20);
  sMsg[sStrutOht3LpB]   = new Message(sStrutOht3LpB,   "STRUT OVHT 3 LPB", 20);
  sMsg[sStrutOht4LpA]   = new Message(sStrutOht4LpA,   "STRUT OVHT 4 LPA", 20);
  sMsg[sStrutOht4LpB]   = new Message(sStrutOht4LpB,   "STRUT OVHT 4 LPB", 20);
  sMsg[sFwdCargo1LpA]   = new Message(sFwdCargo1LpA,   "FWD CARGO 1 LP A", 20);
  sMsg[sFwdCargo1LpB]   = new Message(sFwdCargo1LpB,   "FWD CARGO 1 LP B", 20);
  sMsg[sFwdCargo2LpA]   = new Message(sFwdCargo2LpA,   "FWD CARGO 2 LP A", 20);
  sMsg[sFwdCargo2LpB]   = new Message(sFwdCargo2LpB,   "FWD CARGO 2 LP B", 20);
  sMsg[sAftCargo3LpA]   = new Message(sAftCargo3LpA,   "AFT CARGO 3 LP A", 20);
  sMsg[sAftCargo3LpB]   = new Message(sAftCargo3LpB,   "AFT CARGO 3 LP B", 20);
  sMsg[sAftCargo4LpA]   = new Message(sAftCargo4LpA,   "AFT CARGO 4 LP A", 20);
  sMsg[sAftCargo4LpB]   = new Message(sAftCargo4LpB,   "AFT CARGO 4 LP B", 20);
  sMsg[sCargoDetFwd1]   = new Message(sCargoDetFwd1,   "CARGO DET FWD 1", 20);
  sMsg[sCargoDetFwd2]   = new Message(sCargoDetFwd2,   "CARGO DET FWD 2", 20);
  sMsg[sCargoDetAft3]   = new Message(sCargoDetAft3,   "CARGO DET AFT 3", 20);
  sMsg[sCargoDetAft4]   = new Message(sCargoDetAft4,   "CARGO DET AFT 4", 20);
  sMsg[sApu]            = new Message(sApu,            "APU", 15);
  sMsg[sApuStrtInhibit] = new Message(sApuStrtInhibit, "APU STRT INHIBIT", 20);
  sMsg[sCgoDetAirLwr]   = new Message(sCgoDetAirLwr,   "CGO DET AIR LWR", 60);
  sMsg[sCgoDetAirMd]    = new Message(sCgoDetAirMd,    "CGO DET AIR MD", 60);
  sMsg[sCgoDet1MnDk]    = new Message(sCgoDet1MnDk,    "CGO DET 1 MN DK", 20);
  sMsg[sCgoDet2MnDk]    = new Message(sCgoDet2MnDk,    "CGO DET 2 MN DK", 20);
  sMsg[sCgoDet3MnDk]    = new Message(sCgoDet3MnDk,    "CGO DET 3 MN DK", 20);
  sMsg[sCgoDet4MnDk]    = new Message(sCgoDet4MnDk,    "CGO DET 4 MN DK", 20);
  sMsg[sCgoDet5MnDk]    = new Message(sCgoDet5MnDk,    "CGO DET 5 MN DK", 20);
  sMsg[sCgoDet6MnDk]    = new Message(sCgoDet6MnDk,    "CGO DET 6 MN DK", 20);
  sMsg[sCgoDet7MnDk]    = new Message(sCgoDet7MnDk,    "CGO DET 7 MN DK", 20);
  sMsg[sCgoDet8MnDk]    = new Message(sCgoDet8MnDk,    "CGO DET 8 MN DK", 20);
  sMsg[sCgoDet9MnDk]    = new Message(sCgoDet9MnDk,    "CGO DET 9 MN DK", 20);
  sMsg[sCgoDet10MnDk]   = new Message(sCgoDet10MnDk,   "CGO DET 10 MN DK", 20);
  sMsg[sCgoDet11MnDk]   = new Message(sCgoDet11MnDk,   "CGO DET 11 MN DK", 20);
  sMsg[sCgoDet12MnDk]   = new Message(sCgoDet12MnDk,   "CGO DET 12 MN DK", 20);
  sMsg[sCgoDet13MnDk]   = new Message(sCgoDet13MnDk,   "CGO DET 13 MN DK", 20);
  sMsg[sCgoDet14MnDk]   = new Message(sCgoDet14MnDk,   "CGO DET 14 MN DK", 20);
  sMsg[sCgoDet15MnDk]   = new Message(sCgoDet15MnDk,   "CGO DET 15 MN DK", 20);
  sMsg[sCgoDet16MnDk]   = new Message(sCgoDet16MnDk,   "CGO DET 16 MN DK", 20);
  sMsg[sMnDkCgo1LpA]    = new Message(sMnDkCgo1LpA,    "MN DK CGO 1 LP A", 20);
  sMsg[sMnDkCgo2LpA]    = new Message(sMnDkCgo2LpA,    "MN DK CGO 2 LP A", 20);
  sMsg[sMnDkCgo3LpA]    = new Message(sMnDkCgo3LpA,    "MN DK CGO 3 LP A", 20);
  sMsg[sMnDkCgo4LpA]    = new Message(sMnDkCgo4LpA,    "MN DK CGO 4 LP A", 20);
  sMsg[sMnDkCgo5LpA]    = new Message(sMnDkCgo5LpA,    "MN DK CGO 5 LP A", 20);
  sMsg[sMnDkCgo6LpA]    = new Message(sMnDkCgo6LpA,    "MN DK CGO 6 LP A", 20);
  sMsg[sMnDkCgo7LpA]    = new Message(sMnDkCgo7LpA,    "MN DK CGO 7 LP A", 20);
  sMsg[sMnDkCgo8LpA]    = new Message(sMnDkCgo8LpA,    "MN DK CGO 8 LP A", 20);
  sMsg[sMnDkCgo9LpA]    = new Message(sMnDkCgo9LpA,    "MN DK CGO 9 LP A", 20);
  sMsg[sMnDkCgo10LpA]   = new Message(sMnDkCgo10LpA,   "MD CGO 10 LP A", 20);
  sMsg[sMnDkCgo11LpA]   = new Message(sMnDkCgo11LpA,   "MD CGO 11 LP A", 20);
  sMsg[sMnDkCgo12LpA]   = new Message(sMnDkCgo12LpA,   "MD CGO 12 LP A", 20);
  sMsg[sMnDkCgo13LpA]   = new Message(sMnDkCgo13LpA,   "MD CGO 13 LP A", 20);
  sMsg[sMnDkCgo14LpA]   = new Message(sMnDkCgo14LpA,   "MD CGO 14 LP A", 20);
  sMsg[sMnDkCgo15LpA]   = new Message(sMnDkCgo15LpA,   "MD CGO 15 LP A", 20);
  sMsg[sMnDkCgo16LpA]   = new Message(sMnDkCgo16LpA,   "MD CGO 16 LP A", 20);
  sMsg[sMnDkCgo1LpB]    = new Message(sMnDkCgo1LpB,    "MN DK CGO 1 LP B", 20);
  sMsg[sMnDkCgo2LpB]    = new Message(sMnDkCgo2LpB,    "MN DK CGO 2 LP B", 20);
  sMsg[sMnDkCgo3LpB]    = new Message(sMnDkCgo3LpB,    "MN DK CGO 3 LP B", 20);
  sMsg[sMnDkCgo4LpB]    = new Message(sMnDkCgo4LpB,    "MN DK CGO 4 LP B", 20);
  sMsg[sMnDkCgo5LpB]    = new Message(sMnDkCgo5LpB,    "MN DK CGO 5 LP B", 20);
  sMsg[sMnDkCgo6LpB]    = new Message(sMnDkCgo6LpB,    "MN DK CGO 6 LP B", 20);
  sMsg[sMnDkCgo7LpB]    = new Message(sMnDkCgo7LpB,    "MN DK CGO 7 LP B", 20);
  sMsg[sMnDkCgo8LpB]    = new Message(sMnDkCgo8LpB,    "MN DK CGO 8 LP B", 20);
  sMsg[sMnDkCgo9LpB]    = new Message(sMnDkCgo9LpB,    "MN DK CGO 9 LP B", 20);
  sMsg[sMnDkCgo10LpB]   = new Message(sMnDkCgo10LpB,   "MD CGO 10 LP B", 20);
  sMsg[sMnDkCgo11LpB]   = new Message(sMnDkCgo11LpB,   "MD CGO 11 LP B", 20);
  sMsg[sMnDkCgo12LpB]   = new Message(sMnDkCgo12LpB,   "MD CGO 12 LP B", 20);
  sMsg[sMnDkCgo13LpB]   = new Message(sMnDkCgo13LpB,   "MD CGO 13 LP B", 20);
  sMsg[sMnDkCgo14LpB]   = new Message(sMnDkCgo14LpB,   "MD CGO 14 LP B", 20);
  sMsg[sMnDkCgo15LpB]   = new Message(sMnDkCgo15LpB,   "MD CGO 15 LP B", 20);
  sMsg[sMnDkCgo16LpB]   = new Message(sMnDkCgo16LpB,   "MD CGO 16 LP B", 20);
  sMsg[sAuralWarnSpkr]  = new Message(sAuralWarnSpkr,  "AURAL WARN SPKR");
  sMsg[sConfigWarnSys]  = new Message(sConfigWarnSys,  "CONFIG WARN SYS", 60);
  sMsg[sEicasDsp]       = new Message(sEicasDsp,       "EICAS DSP");
  sMsg[sMaweaPwrSupply] = new Message(sMaweaPwrSupply, "MAWEA PWR SUPPLY", 60);
  sMsg[sTcasSystem]     = new Message(sTcasSystem,     "TCAS SYSTEM", 60 );  
  // Add delay of 5, above the minimum of 4, so the clamp keeps it.
  sMsg[sWindshearPred]  = new Message(sWindshearPred,  "WINDSHEAR PRED",    5  );
  sMsg[sWindshearReac]  = new Message(sWindshearReac,  "WINDSHEAR REAC" ,   7  );  
  sMsg[sTerrSys]        = new Message(sTerrSys,        "TERR SYS");  
  sMsg[sApuFuelValve]   = new Message(sApuFuelValve,   "APU FUEL VALVE");  
  // The four bleed-closed entries have add delays of 7, 5, 4 and 6.
  sMsg[sBleed1Closed]   = new Message(sBleed1Closed,   "BLEED 1 CLOSED",   7  );  
  sMsg[sBleed2Closed]   = new Message(sBleed2Closed,   "BLEED 2 CLOSED",   5  );  
  sMsg[sBleed3Closed]   = new Message(sBleed3Closed,   "BLEED 3 CLOSED",   4  );  
  sMsg[sBleed4Closed]   = new Message(sBleed4Closed,   "BLEED 4 CLOSED",   6  );
  sMsg[sMaweaMasterMon] = new Message(sMaweaMasterMon, "MAWEA MASTER MON", 25 );
  sMsg[sEeClngCard]     = new Message(sEeClngCard,     "EE CLNG CARD" ,    10 );
  sMsg[sStallWarnSys]   = new Message(sStallWarnSys,   "STALL WARN SYS",   60 );
  sMsg[sAcarsMu]        = new Message(sAcarsMu,        "ACARS MU" );
  sMsg[sDoorUdFltLk]    = new Message(sDoorUdFltLk,    "DOOR U/D FLT LK",  60 );
  sMsg[sElevatorFeel]   = new Message(sElevatorFeel,   "ELEVATOR FEEL");
  sMsg[sMaweaIdCard]    = new Message(sMaweaIdCard,    "MAWEA ID CARD",   60 );
  sMsg[sMaweaScidCard]  = new Message(sMaweaScidCard,  "MAWEA SCID CARD", 60 );
 // 6.ENGINE 
  sMsg[sEng1OilFilt]    = new Message(sEng1OilFilt,    "ENG 1 OIL FILT", 60 );
  sMsg[sEng2OilFilt]    = new Message(sEng2OilFilt,    "ENG 2 OIL FILT", 60 );
  sMsg[sEng3OilFilt]    = new Message(sEng3OilFilt,    "ENG 3 OIL FILT", 60 );
  sMsg[sEng4OilFilt]    = new Message(sEng4OilFilt,    "ENG 4 OIL FILT", 60 ); 
  //7.IRS
  sMsg[sIrsLeft]        = new Message(sIrsLeft,        "IRS LEFT",         10, -40);  
  sMsg[sIrsCenter]      = new Message(sIrsCenter,      "IRS CENTER" ,      10, -40);  
  sMsg[sIrsRight]       = new Message(sIrsRight,       "IRS RIGHT",        10, -40);
  //8. MISC 
  sMsg[sEeClngExhFan]   = new Message(sEeClngExhFan  , "EE CLNG EXH FAN",  10   );
  sMsg[sEeClngGndExh]   = new Message(sEeClngGndExh  , "EE CLNG GND EXH",  10   );
  sMsg[sEeClngBypassV]  = new Message(sEeClngBypassV , "EE CLNG BYPASS V", 10   );
  sMsg[sEeClngInbdExh]  = new Message(sEeClngInbdExh , "EE CLNG INBD EXH", 10   );
  sMsg[sEeClngSupplyV]  = new Message(sEeClngSupplyV , "EE CLNG SUPPLY V", 10   );
  sMsg[sEeClngE6E9V]    = new Message(sEeClngE6E9V   , "EE CLNG E6/E9 V",  10   );
  // Added after 70 units and removed 15 units after clearing.
  sMsg[sZoneTemp]       = new Message(sZoneTemp      , "ZONE TEMP",        70, -15);
  sMsg[sApuDoor]        = new Message(sApuDoor       , "APU DOOR",         60   );
  sMsg[sSuprnmryOxyOn]  = new Message(sSuprnmryOxyOn , "SUPRNMRY OXY ON",  60   );
  
  
  // Special settings:
  // status delays are at least 4 seconds
  // messages belong to a status list (==> imbedded in status page)
  for(int i=0;i<sMsg.length;i++)
  {
    // Every status message gets the status job here, so a status change goes through StatusJob
    // rather than computeEicasUpr.
    sMsg[i].listJob = statusJob;
    // Minimum add delay of 4. For example, BAT CHARGER MAIN (defaults 2 and -2) becomes 4 and -4,
    // while IRS LEFT (10 and -40) is unchanged.
    if(sMsg[i].addDelayLim < 4)   sMsg[i].addDelayLim = 4;
    // Delete delays are pushed to -4 or below, which also corrects the entries built with 0 or
    // with a positive value, so no status delete countdown starts at zero or above.
    if(sMsg[i].delDelayLim > -4)  sMsg[i].delDelayLim = -4;
  }
  // ignitor status messages are excluded from the ESI list
  sMsg[sEng1Ignitor1].isEsiAffected   = false;
  sMsg[sEng1Ignitor2].isEsiAffected   = false;
  sMsg[sEng2Ignitor1].isEsiAffected   = false;
  sMsg[sEng2Ignitor2].isEsiAffected   = false;
  sMsg[sEng3Ignitor1].isEsiAffected   = false;
  sMsg[sEng3Ignitor2].isEsiAffected   = false;
  sMsg[sEng4Ignitor1].isEsiAffected   = false;
  // Last of the eight ignitor status entries that are freed from the engine-start deferral.
  sMsg[sEng4Ignitor2].isEsiAffected   = false;

  }

    /**
     * Buffer shared by every updateSituStartVars call. It is cleared with delete(0, length) before
     * each list, so no text carries over between lists or calls.
     */
    StringBuffer sb = new StringBuffer();

    /**
     * Writes the displayed lists and the paging state as text. Each list becomes its tags in
     * display order, each followed by ';': warnings 1 and 17 give "1;17;", and an empty list gives
     * "". The paging text is "newStatus;recallPage;uncanceledW;uncanceledC;uncanceledA", for
     * example "1;2;0;3;1". initSituStartVars parses exactly these formats. netMode is passed
     * through to each transfer.
     */
    void updateSituStartVars(int netMode) {
        // Only the first addedAmountW entries are written; leftover entries past the count are
        // skipped.
        sb.delete(0, sb.length());
        for (int i = 0; i < addedAmountW; i++) {
            sb.append(wMsgDisp[i]).append(";");
        }
        // Written with 'w' to the same slot that initSituStartVars reads with 'r'.
        Glob.qs[Glob.qsEicasW].transfer(sb.toString(), 'w', netMode);
        sb.delete(0, sb.length());
        for (int i = 0; i < addedAmountC; i++) {
            sb.append(cMsgDisp[i]).append(";");
        }
        Glob.qs[Glob.qsEicasC].transfer(sb.toString(), 'w', netMode);
        sb.delete(0, sb.length());
        for (int i = 0; i < addedAmountA; i++) {
            sb.append(aMsgDisp[i]).append(";");
        }
        Glob.qs[Glob.qsEicasA].transfer(sb.toString(), 'w', netMode);
        sb.delete(0, sb.length());
        for (int i = 0; i < addedAmountM; i++) {
            sb.append(mMsgDisp[i]).append(";");
        }
        Glob.qs[Glob.qsEicasM].transfer(sb.toString(), 'w', netMode);
        sb.delete(0, sb.length());
        for (int i = 0; i < addedAmountS; i++) {
            sb.append(sMsgDisp[i]).append(";");
        }
        // The status list is written like the others; StatusJob calls this method directly after
        // each status change.
        Glob.qs[Glob.qsEicasS].transfer(sb.toString(), 'w', netMode);
        // The memo and status lists have no uncanceled counts, so only the warning, caution and
        // advisory counts appear in the paging text.
        sb.delete(0, sb.length())
                .append(newStatusMsg?"1;":"0;").append(recallPage)
                .append(";").append(uncanceledAmountW)
                .append(";").append(uncanceledAmountC)
                .append(";").append(uncanceledAmountA);
        Glob.qs[Glob.qsEicasMsgPaging].transfer(sb.toString(), 'w', netMode);
        // After all texts are written, the update flag is written as 1, read, and written as 0
        // with a different last argument. Where Network.notClient() is false, runDelta reloads all
        // lists whenever its read of this flag gives a nonzero value.
        Glob.qi[Glob.qiEicasMsgUpd].transfer(1,'w', 1);
        Glob.qi[Glob.qiEicasMsgUpd].transfer(0,'r', 0);
        Glob.qi[Glob.qiEicasMsgUpd].transfer(0,'w', 0);
    }

    /**
     * Clears every timer, whether an add or a delete is pending, without changing which messages
     * are on the lists; those messages stay until a new delete countdown runs out.
     */
    void situLoadInit() {
        for (int i = 0; i < dbAmountW; i++) {
            wMsg[i].timer = 0;
        }
        for (int i = 0; i < dbAmountC; i++) {
            cMsg[i].timer = 0;
        }
        for (int i = 0; i < dbAmountA; i++) {
            aMsg[i].timer = 0;
        }
        for (int i = 0; i < dbAmountM; i++) {
            mMsg[i].timer = 0;
        }
        for (int i = 0; i < dbAmountS; i++) {
            sMsg[i].timer = 0;
        }
    }

    /**
     * Rebuilds each list from the text written by updateSituStartVars. For each list it first
     * marks the current entries as off the list and zeroes the count, then parses the tags and
     * adds them again in order with matching screenIdx values. The uncanceled counts, recallPage
     * and newStatusMsg come from the paging text. No job methods run, so the lights and starter
     * cutout timer in Mawea are not touched here.
     */
    void initSituStartVars() {
        // Holds each parsed tag; the five list sections below reuse it.
        int x = 0;
        for (int i = 0; i < addedAmountW; i++) {
            // This loop must run before addedAmountW is zeroed, because it walks the old display
            // entries to reset their screenIdx. Otherwise a message missing from the new text
            // would still report isAdded.
            wMsg[wMsgDisp[i]].delete();
        }
        // From here on wMsgDisp is refilled from slot 0.
        addedAmountW = 0;
        // An empty text leaves the warning list empty.
        String s = Glob.qs[Glob.qsEicasW].transfer(null,'r', 0).toString();
        if (s.length() > 0) {
            try {
                // Scans fields that each end in ';'. For "3;7;" it parses "3" (positions 0 to 1),
                // then "7" (2 to 3); indexOf from 4 finds nothing and the loop ends. Any text
                // after the last ';' is ignored.
                for (int firstStop = 0, nextStop = s.indexOf((char) ';');
                     nextStop > -1;
                     firstStop = nextStop + 1, nextStop = s.indexOf((char) ';', firstStop)
                    ) {
                    // A field that is not a number, such as the empty field in "3;;", throws here
                    // and ends parsing for this list.
                    x = Integer.parseInt(s.substring(firstStop, nextStop));
                    // A tag at or beyond dbAmountW is reported and skipped, and parsing continues
                    // with the next field.
                    if (x < dbAmountW) {
                        wMsgDisp[addedAmountW] = x;
                        // The post-increment gives the message the slot its tag was just stored
                        // in, then grows the count.
                        wMsg[wMsgDisp[addedAmountW]].setScreenIdx(addedAmountW++);
                    } else {
                        // Reports the rejected tag; the rest of the text is still parsed.
                        System.out.println("Error w-msg: " + x);
                    }
                }
            } catch (NumberFormatException nex) {
                // Tags parsed before the bad field stay on the list. The shared text is then
                // replaced with "", with a last argument of 1.
                System.out.println(Glob.qs[Glob.qsEicasW].varName + " NumberFormatException (corr): " + s);
                // The stored text is emptied, so a later read of it yields an empty list.
                Glob.qs[Glob.qsEicasW].transfer("", 'w', 1);
            } catch (StringIndexOutOfBoundsException e) {
                System.out.println(Glob.qs[Glob.qsEicasW].varName + " StrIdxOutOfBounds (corr): " + s);
                // A string index error takes the same path: the tags already parsed are kept and
                // the stored text is emptied.
                Glob.qs[Glob.qsEicasW].transfer("", 'w', 1);
            }
        }
        for (int i = 0; i < addedAmountC; i++) {
            // The same rebuild for cautions, checked against dbAmountC and stored in cMsgDisp.
            cMsg[cMsgDisp[i]].delete();
        }
        addedAmountC = 0;
        // The caution text is read from its own slot and parsed like the warning text.
        s = Glob.qs[Glob.qsEicasC].transfer(null,'r', 0).toString();
        if (s.length() > 0) {
            try {
                for (int firstStop = 0, nextStop = s.indexOf((char) ';');
                     nextStop > -1;
                     firstStop = nextStop + 1, nextStop = s.indexOf((char) ';', firstStop)
                    ) {
                    x = Integer.parseInt(s.substring(firstStop, nextStop));
                    // Caution tags at or beyond dbAmountC are reported and skipped.
                    if (x < dbAmountC) {
                        cMsgDisp[addedAmountC] = x;
                        cMsg[cMsgDisp[addedAmountC]].setScreenIdx(addedAmountC++);
                    } else {
                        System.out.println("Error c-msg: " + x);
                    }
                }
            } catch (NumberFormatException nex) {
                // As for warnings, a bad field empties the stored caution text and keeps the tags
                // parsed so far.
                System.out.println(Glob.qs[Glob.qsEicasC].varName + " NumberFormatException (corr): " + s);
                Glob.qs[Glob.qsEicasC].transfer("", 'w', 1);
            } catch (StringIndexOutOfBoundsException e) {
                System.out.println(Glob.qs[Glob.qsEicasC].varName + " StrIdxOutOfBounds (corr): " + s);
                Glob.qs[Glob.qsEicasC].transfer("", 'w', 1);
            }
        }
        for (int i = 0; i < addedAmountA; i++) {
            // The same rebuild for advisories, checked against dbAmountA.
            aMsg[aMsgDisp[i]].delete();
        }
        addedAmountA = 0;
        s = Glob.qs[Glob.qsEicasA].transfer(null,'r', 0).toString();
        if (s.length() > 0) {
            try {
                for (int firstStop = 0, nextStop = s.indexOf((char) ';');
                     nextStop > -1;
                     firstStop = nextStop + 1, nextStop = s.indexOf((char) ';', firstStop)
                    ) {
                    x = Integer.parseInt(s.substring(firstStop, nextStop));
                    // Advisory tags at or beyond dbAmountA are reported and skipped.
                    if (x < dbAmountA) {
                        aMsgDisp[addedAmountA] = x;
                        aMsg[aMsgDisp[addedAmountA]].setScreenIdx(addedAmountA++);
                    } else {
                        System.out.println("Error a-msg: " + x);
                    }
                }
            } catch (NumberFormatException nex) {
                System.out.println(Glob.qs[Glob.qsEicasA].varName + " NumberFormatException (corr): " + s);
                Glob.qs[Glob.qsEicasA].transfer("", 'w', 1);
            } catch (StringIndexOutOfBoundsException e) {
                System.out.println(Glob.qs[Glob.qsEicasA].varName + " StrIdxOutOfBounds (corr): " + s);
                Glob.qs[Glob.qsEicasA].transfer("", 'w', 1);
            }
        }
        for (int i = 0; i < addedAmountM; i++) {
            // The same rebuild for memos, checked against dbAmountM.
            mMsg[mMsgDisp[i]].delete();
        }
        addedAmountM = 0;
        s = Glob.qs[Glob.qsEicasM].transfer(null,'r', 0).toString();
        if (s.length() > 0) {
            try {
                for (int firstStop = 0, nextStop = s.indexOf((char) ';');
                     nextStop > -1;
                     firstStop = nextStop + 1, nextStop = s.indexOf((char) ';', firstStop)
                    ) {
                    x = Integer.parseInt(s.substring(firstStop, nextStop));
                    // Memo tags at or beyond dbAmountM are reported and skipped.
                    if (x < dbAmountM) {
                        mMsgDisp[addedAmountM] = x;
                        mMsg[mMsgDisp[addedAmountM]].setScreenIdx(addedAmountM++);
                    } else {
                        System.out.println("Error m-msg: " + x);
                    }
                }
            } catch (NumberFormatException nex) {
                System.out.println(Glob.qs[Glob.qsEicasM].varName + " NumberFormatException (corr): " + s);
                Glob.qs[Glob.qsEicasM].transfer("", 'w', 1);
            } catch (StringIndexOutOfBoundsException e) {
                System.out.println(Glob.qs[Glob.qsEicasM].varName + " StrIdxOutOfBounds (corr): " + s);
                Glob.qs[Glob.qsEicasM].transfer("", 'w', 1);
            }
        }
        for (int i = 0; i < addedAmountS; i++) {
            // The same rebuild for status messages. Unlike StatusJob, this path does not change
            // newStatusMsg from the list; the paging text below sets it.
            sMsg[sMsgDisp[i]].delete();
        }
        addedAmountS = 0;
        s = Glob.qs[Glob.qsEicasS].transfer(null,'r', 0).toString();
        if (s.length() > 0) {
            try {
                for (int firstStop = 0, nextStop = s.indexOf((char) ';');
                     nextStop > -1;
                     firstStop = nextStop + 1, nextStop = s.indexOf((char) ';', firstStop)
                    ) {
                    x = Integer.parseInt(s.substring(firstStop, nextStop));
                    // Status tags at or beyond dbAmountS are reported and skipped.
                    if (x < dbAmountS) {
                        sMsgDisp[addedAmountS] = x;
                        sMsg[sMsgDisp[addedAmountS]].setScreenIdx(addedAmountS++);
                    } else {
                        System.out.println("Error s-msg: " + x);
                    }
                }
            } catch (NumberFormatException nex) {
                System.out.println(Glob.qs[Glob.qsEicasS].varName + " NumberFormatException (corr): " + s);
                Glob.qs[Glob.qsEicasS].transfer("", 'w', 1);
            } catch (StringIndexOutOfBoundsException e) {
                System.out.println(Glob.qs[Glob.qsEicasS].varName + " StrIdxOutOfBounds (corr): " + s);
                Glob.qs[Glob.qsEicasS].transfer("", 'w', 1);
            }
        }
        // paging state: "<newStatus>;<recallPage>;<uncanceledW>;<uncanceledC>;<uncanceledA>"
        s = Glob.qs[Glob.qsEicasMsgPaging].transfer(null,'r', 0).toString();
        try {
            // Any first character other than '0' counts as set. An empty text throws
            // StringIndexOutOfBoundsException here and takes the reset path.
            newStatusMsg = s.charAt(0) != '0';
            int firstStop = 0;
            // Trace for "1;2;0;3;1": the first ';' is at 1, so recallPage comes from positions 2
            // to 3, "2". uncanceledAmountW comes from 4 to 5, "0", uncanceledAmountC from 6 to 7,
            // "3", and uncanceledAmountA from everything after the fourth ';', "1".
            int nextStop = s.indexOf((char) ';');
            firstStop = nextStop + 1;
            nextStop = s.indexOf((char) ';', firstStop);
            // If the text has only one ';', indexOf returns -1 here and substring throws, taking
            // the reset path.
            recallPage = Integer.parseInt(s.substring(firstStop, nextStop));
            firstStop = nextStop + 1;
            nextStop = s.indexOf((char) ';', firstStop);
            uncanceledAmountW = Integer.parseInt(s.substring(firstStop, nextStop));
            firstStop = nextStop + 1;
            nextStop = s.indexOf((char) ';', firstStop);
            uncanceledAmountC = Integer.parseInt(s.substring(firstStop, nextStop));
            // The last field has no trailing ';', unlike the list texts, so it is read to the end
            // of the string.
            uncanceledAmountA = Integer.parseInt(s.substring(nextStop + 1));
        } catch (NumberFormatException nex) {
            System.out.println(Glob.qs[Glob.qsEicasMsgPaging].varName + " NumberFormatException (corr): " + s);
            // On failure, the fields parsed before the error keep their new values and the rest
            // keep their old ones; only the stored text is reset to all zeros.
            Glob.qs[Glob.qsEicasMsgPaging].transfer("0;0;0;0;0", 'w', 1);
        } catch (StringIndexOutOfBoundsException e) {
            System.out.println(Glob.qs[Glob.qsEicasMsgPaging].varName + " StrIdxOutOfBounds (corr): " + s);
            // A string index error gets the same all-zero reset of the stored paging text.
            Glob.qs[Glob.qsEicasMsgPaging].transfer("0;0;0;0;0", 'w', 1);
        }
        // Recomputes the paging fields from the loaded counts. This also clamps uncanceled counts
        // taken from text that exceed the rebuilt lists.
        computeEicasUpr();
        // Requests a status page refresh, because the status list may have changed.
        EiuSystem.statMsgUpd.setRequest();
    }

    /**
     * Only arms the timer. The warning is added when runLento has counted addDelayLim down, unless
     * a delete request comes first.
     */
    void addWarning(int idx) {
        wMsg[idx].startAddTimer();
    }

    /**
     * Only arms a delete countdown; the warning leaves the list when runLento has counted it up to
     * zero.
     */
    void delWarning(int idx) {
        wMsg[idx].startDelTimer();
    }

    /**
     * Meant to be called with the current condition on each cycle. A true value keeps an add
     * pending or leaves a listed warning in place; a false value starts or continues a delete
     * countdown. A condition that flips within the delay cancels the pending change.
     */
    void checkWarning(int idx, boolean trigger) {
        if (trigger) addWarning(idx);
        else delWarning(idx);
    }

    /**
     * Job for warnings: keeps wMsgDisp packed from slot 0, counts uncanceled warnings and drives
     * the red light through Mawea.
     */
    class WarningJob extends ListJob {
        void addFinally(int idx) {
            // Skips a message that is already on the list, so a second add for the same tag does
            // not duplicate it. The count check keeps wMsgDisp within bounds.
            if (!wMsg[idx].isAdded() && addedAmountW < dbAmountW) {
                // The new warning takes the first free slot, so it joins the end of the display
                // order.
                wMsg[idx].setScreenIdx(addedAmountW);
                wMsgDisp[addedAmountW++] = idx;
                // Each new warning joins the uncanceled tail at the end of the list.
                uncanceledAmountW++;
                // Tags up to wOverspeed (17) are held back while Mawea.tkofInhibW is set, and
                // config warnings (19 to 24) never request the light. With the inhibit on,
                // wFireEng1 (1) requests nothing and wAutopilotDisc (18) requests the light;
                // wConfigGear (20) requests nothing either way.
                if ((!Mawea.tkofInhibW || idx > wOverspeed) &&
                    (idx < wConfigFlaps || idx > wConfigStab)
                ) {
                    // Only switches the light on; turning it off is left to delFinally when the
                    // list empties.
                    Mawea.requestRedLight(true);
                }
                // Recomputes paging, requests a display update and, where Network.notClient() is
                // true, writes the lists as text.
                computeEicasUpr();
            }
        }
        /**
         * Removes a listed warning and closes the gap, so the display slots stay contiguous from
         * 0.
         */
        void delFinally(int idx) {
            // A call for a warning that is not on the list, such as a second delete, does nothing.
            if (wMsg[idx].isAdded() && addedAmountW > 0) {
                // The uncanceled warnings are the last uncanceledAmountW slots, so the count drops
                // only if the removed warning lies in that tail. With 5 listed and 2 uncanceled,
                // removing slot 4 leaves 1 uncanceled; removing slot 1 keeps 2, now in slots 2 and
                // 3 of 4.
                if (uncanceledAmountW > 0 && wMsg[idx].screenIdx >= addedAmountW - uncanceledAmountW) {
                    uncanceledAmountW--;
                }
                // Moves each later entry down one slot and updates its screenIdx. The loop starts
                // from the removed message's own screenIdx, which is why delete() runs only after
                // it.
                for (int i = wMsg[idx].screenIdx; i < addedAmountW-1; i++) {
                    wMsgDisp[i] = wMsgDisp[i+1];
                    wMsg[wMsgDisp[i]].setScreenIdx(i);
                }
                // The old last slot now holds a duplicate tag past the count and is no longer
                // read.
                addedAmountW--;
                // Marks the removed message as off the list only after the shift has used its old
                // slot.
                wMsg[idx].delete();
                // Turns the red light off only when the list is empty; removing one of several
                // warnings leaves the light as it is.
                if (addedAmountW == 0) Mawea.requestRedLight(false);
                // Refreshes paging and, where Network.notClient() is true, the shared text.
                computeEicasUpr();
            }
        }
    }

    /**
     * Instance field initializers run before the constructor body, so the constructor loop can
     * hand this job to every warning.
     */
    WarningJob warningJob = new WarningJob();

    /**
     * Arms a caution's add countdown; CautionJob performs the actual add later.
     */
    void addCaution(int idx) {
        cMsg[idx].startAddTimer();
    }

    void delCaution(int idx) {
        cMsg[idx].startDelTimer();
    }

    /**
     * Same per-cycle pattern as checkWarning, applied to cautions.
     */
    void checkCaution(int idx, boolean trigger) {
        if (trigger) addCaution(idx);
        else delCaution(idx);
    }

    /**
     * Job for cautions: keeps the same list and uncanceled bookkeeping as WarningJob, but drives
     * the amber light and the starter cutout timer.
     */
    class CautionJob extends ListJob {

        @Override
        void addFinally(int i) {
            // Skips cautions already on the list and stops once every caution tag is listed.
            if (!cMsg[i].isAdded() && addedAmountC < dbAmountC) {
                cMsg[i].setScreenIdx(addedAmountC);
                cMsgDisp[addedAmountC++] = i;
                uncanceledAmountC++; //mark each coming caution as uncanceled
                // The amber light request is suppressed while Mawea.tkofInhibC is set, and for
                // engine shutdown cautions.
                if (!Mawea.tkofInhibC && !cMsg[i].isEngShutdown) {
                    Mawea.requestAmberLight(true);
                }
                // Every caution add touches the starter cutout timer: a starter cutout caution
                // begins it, and any other caution resets it.
                if (cMsg[i].isStarterCutout) {
                    Mawea.beginStarterCutoutInhibTimer();
                } else {
                    Mawea.resetStarterCutoutInhibTimer();
                }
                // Same follow-up as for warnings: paging, display request and text update.
                computeEicasUpr();
            }
        }

        @Override
        void delFinally(int i) {
            // A caution that is not on the list is ignored.
            if (cMsg[i].isAdded() && addedAmountC > 0) {
                // Keeps the uncanceled count consistent with the tail, as in WarningJob.
                if (uncanceledAmountC > 0 && cMsg[i].screenIdx >= addedAmountC - uncanceledAmountC) {
                    uncanceledAmountC--;
                }
                // Closes the gap from the removed slot onward, before delete() clears that slot
                // number.
                for (int j = cMsg[i].screenIdx; j < addedAmountC - 1; j++) {
                    cMsgDisp[j] = cMsgDisp[j + 1];
                    cMsg[cMsgDisp[j]].setScreenIdx(j);
                }
                addedAmountC--;
                cMsg[i].delete();
                // Counts the shutdown cautions still listed after the removal. Because they never
                // turn the amber light on, the light goes off once only such cautions remain. Two
                // remaining cautions that are both ENG n SHUTDOWN switch it off; two where one is
                // another caution leave it on.
                int shutDnMsgAmount = 0;
                if (cMsg[cEng1Shutdown].isAdded()) {
                    shutDnMsgAmount++;
                }
                if (cMsg[cEng2Shutdown].isAdded()) {
                    shutDnMsgAmount++;
                }
                if (cMsg[cEng3Shutdown].isAdded()) {
                    shutDnMsgAmount++;
                }
                if (cMsg[cEng4Shutdown].isAdded()) {
                    shutDnMsgAmount++;
                }
                // Also true when no cautions remain, because 0 is not more than 0.
                if (addedAmountC <= shutDnMsgAmount) {
                    Mawea.requestAmberLight(false);
                }
                computeEicasUpr();
            }
        }
    }

    /**
     * Initialized before the constructor body, like warningJob.
     */
    CautionJob cautionJob = new CautionJob();

    /**
     * Arms an advisory's add countdown.
     */
    void addAdvisory(int i) {
        aMsg[i].startAddTimer();
    }

    void delAdvisory(int i) {
        aMsg[i].startDelTimer();
    }

    /**
     * Same per-cycle add or delete pattern as for warnings and cautions.
     */
    void checkAdvisory(int i, boolean add) {
        if (add) {
            addAdvisory(i);
        } else {
            delAdvisory(i);
        }
    }

    /**
     * Job for advisories: keeps the list and the uncanceled count, with no light request and no
     * timer side effects.
     */
    class AdvisoryJob extends ListJob {

        @Override
        void addFinally(int i) {
            // Skips advisories already listed and stops once every advisory tag is listed.
            if (!aMsg[i].isAdded() && addedAmountA < dbAmountA) {
                aMsg[i].setScreenIdx(addedAmountA);
                aMsgDisp[addedAmountA++] = i;
                uncanceledAmountA++; //mark each coming advisory as uncanceled
                // Advisory changes feed computeEicasUpr, which uses addedAmountA and
                // uncanceledAmountA to place arrayBeginDispA.
                computeEicasUpr();
            }
        }

        @Override
        void delFinally(int i) {
            // Removal mirrors WarningJob: the tail count first, then the shift, then delete().
            if (aMsg[i].isAdded() && addedAmountA > 0) {
                if (uncanceledAmountA > 0 && aMsg[i].screenIdx >= addedAmountA - uncanceledAmountA) {
                    uncanceledAmountA--;
                }
                for (int j = aMsg[i].screenIdx; j < addedAmountA - 1; j++) {
                    aMsgDisp[j] = aMsgDisp[j + 1];
                    aMsg[aMsgDisp[j]].setScreenIdx(j);
                }
                addedAmountA--;
                aMsg[i].delete();
                computeEicasUpr();
            }
        }
    }

    /**
     * Initialized before the constructor body, like the other jobs.
     */
    AdvisoryJob advisoryJob = new AdvisoryJob();

    /**
     * Arms a memo's add countdown.
     */
    void addMemo(int i) {
        mMsg[i].startAddTimer();
    }

    void delMemo(int i) {
        mMsg[i].startDelTimer();
    }

    /**
     * Same per-cycle add or delete pattern, for memos.
     */
    void checkMemo(int i, boolean add) {
        if (add) {
            addMemo(i);
        } else {
            delMemo(i);
        }
    }

    /**
     * Job for memos: there is no uncanceled count, so cancel and recall do not affect memos,
     * though computeEicasUpr adds their count to the page-one total.
     */
    class MemoJob extends ListJob {

        @Override
        void addFinally(int i) {
            // Skips memos already listed and stops once every memo tag is listed.
            if (!mMsg[i].isAdded() && addedAmountM < dbAmountM) {
                mMsg[i].setScreenIdx(addedAmountM);
                mMsgDisp[addedAmountM++] = i;
                computeEicasUpr();
            }
        }

        @Override
        void delFinally(int i) {
            // A removed memo closes its gap in the same way, with no light change.
            if (mMsg[i].isAdded() && addedAmountM > 0) {
                for (int j = mMsg[i].screenIdx; j < addedAmountM - 1; j++) {
                    mMsgDisp[j] = mMsgDisp[j + 1];
                    mMsg[mMsgDisp[j]].setScreenIdx(j);
                }
                addedAmountM--;
                mMsg[i].delete();
                computeEicasUpr();
            }
        }
    }

    /**
     * Initialized before the constructor body, like the other jobs.
     */
    MemoJob memoJob = new MemoJob();

    /**
     * Arms a status message's add countdown, which is at least 4 units after the constructor
     * clamp.
     */
    void addStatus(int i) {
        sMsg[i].startAddTimer();
    }

    void delStatus(int i) {
        sMsg[i].startDelTimer();
    }

    /**
     * Same per-cycle add or delete pattern, for status messages.
     */
    void checkStatus(int i, boolean add) {
        if (add) {
            addStatus(i);
        } else {
            delStatus(i);
        }
    }

    /**
     * Job for status messages: keeps sMsgDisp packed and maintains newStatusMsg. Instead of
     * calling computeEicasUpr, it writes the texts with updateSituStartVars(1) after each change.
     */
    class StatusJob extends ListJob {

        @Override
        void addFinally(int i) {
            // Skips status messages already listed and stops once every status tag is listed.
            if (!sMsg[i].isAdded() && addedAmountS < dbAmountS) {
                sMsg[i].setScreenIdx(addedAmountS);
                sMsgDisp[addedAmountS++] = i;
                // Where Network.notClient() is true and Glob.qi[Glob.qiEicasLwrPaging] reads above
                // 8, that value is set to 8 and the paging text is written with a leading "1".
                if (Network.notClient() && Glob.qi[Glob.qiEicasLwrPaging].transfer(0, 'r', 0) > 8) {
                    Glob.qi[Glob.qiEicasLwrPaging].transfer(8, 'w', 1);
                    // The text is built by hand in the same field order as updateSituStartVars,
                    // with the first field forced to "1".
                    Glob.qs[Glob.qsEicasMsgPaging].transfer("1;" + recallPage + ";" + uncanceledAmountW + ";" + uncanceledAmountC + ";" + uncanceledAmountA, 'w', 1);
                }
                // The flag and the eicasMsgUpd request happen only on the change from not set to
                // set, and this branch runs whatever Network.notClient() returns.
                if (!newStatusMsg) {
                    newStatusMsg = true; //if no message is shown yet
                    EiuSystem.eicasMsgUpd.setRequest();
                }

                // Every status add requests a status page refresh and writes all texts, whatever
                // the state of the flag.
                EiuSystem.statMsgUpd.setRequest();
                // Passes 1 as netMode, the same value computeEicasUpr uses.
                updateSituStartVars(1);
            }
        }

        @Override
        void delFinally(int i) {
            // A status message that is not on the list is ignored.
            if (sMsg[i].isAdded() && addedAmountS > 0) {
                for (int j = sMsg[i].screenIdx; j < addedAmountS - 1; j++) {
                    sMsgDisp[j] = sMsgDisp[j + 1];
                    sMsg[sMsgDisp[j]].setScreenIdx(j);
                }
                addedAmountS--;
                sMsg[i].delete();
                // The flag is cleared only when the status list becomes empty and only where
                // Network.notClient() is true; on the other side it comes from the paging text.
                if (newStatusMsg && addedAmountS == 0 && Network.notClient()) {
                    newStatusMsg = false; //if there are no more status messages
                    Glob.qs[Glob.qsEicasMsgPaging].transfer("0;" + recallPage + ";" + uncanceledAmountW + ";" + uncanceledAmountC + ";" + uncanceledAmountA, 'w', 1);
                    EiuSystem.eicasMsgUpd.setRequest();
                }
                // Every status removal also refreshes the status page and writes all texts.
                EiuSystem.statMsgUpd.setRequest();
                updateSituStartVars(1);
            }
        }
    }

    /**
     * Initialized before the constructor body, like the other jobs.
     */
    StatusJob statusJob = new StatusJob();

    /**
     * Periodic housekeeping. Where Network.notClient() is false, a nonzero update flag is cleared
     * and all lists are reloaded from the texts; in every case the recall flag timer is run down.
     */
    void runDelta() {
        // The flag is read only where Network.notClient() is false; the other side writes it in
        // updateSituStartVars.
        if (!Network.notClient() && Glob.qi[Glob.qiEicasMsgUpd].transfer(0, 'r', 0) != 0) {
            Glob.qi[Glob.qiEicasMsgUpd].transfer(0, 'w', 0);
            // The flag is reset before the reload, so it can be raised again while the texts are
            // being parsed.
            initSituStartVars();
        }
        // The positive check around the decrement makes the send below happen once per recall.
        if (recallFlagTimer > 0) {
            // Uses Core.delta, not the delta field that runLento copies from Core.simSpeed. With a
            // Core.delta of 100, 1000 reaches 0 on the tenth call, and the bits are sent then.
            recallFlagTimer -= Core.delta;
            if (recallFlagTimer <= 0) {
                EiuSystem.sendGlobMemBits(false, 8);
            }
        }
    }

    /**
     * Zeroes all uncanceled counts and starts paging at page 1; computeEicasUpr then chooses the
     * begin slots and the label. recallFlagTimer starts the countdown that runDelta runs down.
     */
    void recall() {
        // The value runDelta counts down before calling sendGlobMemBits(false, 8).
        recallFlagTimer = 1000;
        uncanceledAmountW = 0;
        uncanceledAmountC = 0;
        uncanceledAmountA = 0;
        // Page 1 shows the lists from their first uncanceled entry; cancel moves on from there.
        recallPage = 1;
        computeEicasUpr();
    }

    /**
     * Zeroes the uncanceled counts and moves to the next page while paging is active (recallPage
     * above 0). With recallPage at 0 it only cancels. computeEicasUpr resets recallPage to 0 once
     * the pages are used up.
     */
    void cancel() {
        uncanceledAmountW = 0;
        uncanceledAmountC = 0;
        uncanceledAmountA = 0;
        // A recallPage of 0 stays 0, so cancel alone never starts paging.
        if (recallPage > 0) {
            recallPage++;
        }
        computeEicasUpr();
    }

    /**
     * Derives the caution and advisory begin slots and the page label from the counts and
     * recallPage. It then requests a display update and, where Network.notClient() is true, writes
     * the texts. It is synchronized on this instance, so two calls to it do not interleave.
     */
    synchronized void computeEicasUpr() {
        int arrayFwd = 0;
        int freeGap = 0;
        // Clamps each uncanceled count to its list size. Counts loaded from text, or left over
        // from an earlier state, can exceed the number of listed entries.
        if (uncanceledAmountW > addedAmountW) {
            uncanceledAmountW = addedAmountW;
        }
        if (uncanceledAmountC > addedAmountC) {
            uncanceledAmountC = addedAmountC;
        }
        if (uncanceledAmountA > addedAmountA) {
            uncanceledAmountA = addedAmountA;
        }
        // A recallPage of 0 leads to the branch that shows nothing, since the test requires
        // recallPage to be 1 or more.
        if (recallPage >= 1 && addedAmountW <= 10) { //warnings with the amount more than 10 are prior
            // Outside recalled pages, display begins at the first uncanceled entry: 8 cautions
            // with 3 uncanceled begin at slot 5. Right after recall the counts are 0, so the begin
            // slot sits at the list end until later pages step it back.
            arrayBeginDispC = addedAmountC - uncanceledAmountC;
            arrayBeginDispA = addedAmountA - uncanceledAmountA;
            if (recallPage > 1) { //if pages were recalled...
                // Slots left for cautions and advisories on one page: 11 minus the listed
                // warnings, plus the uncanceled warnings. Each page beyond the first moves the
                // begin slot back by this gap.
                freeGap = 11 - addedAmountW;
                freeGap += uncanceledAmountW;
                // Page 2 steps back one gap, page 3 two gaps, and so on.
                arrayFwd = freeGap * (recallPage - 1);
                arrayBeginDispC -= arrayFwd;

                // Trace with 1 warning (0 uncanceled), 25 cautions and 5 advisories. Page 2 gives
                // a gap of 10, arrayFwd 10, a caution begin of 15 and the label "PG 2". Page 4
                // gives arrayFwd 30, a caution begin of -5 and an advisory begin of 5 - (30 - 25)
                // = 0.
                if (arrayFwd > addedAmountC) {
                    arrayBeginDispA -= (arrayFwd - addedAmountC);
                }
                // In that trace, 30 >= 25 + 5, so the pages are used up and recallPage becomes 0;
                // the next call then takes the branch that shows nothing.
                if (arrayFwd >= addedAmountC + addedAmountA) {
                    recallPage = 0; //unrecall all message
                    strPageNumber = "";
                } else {
                    strPageNumber = "PG " + recallPage;
                }
            } else {
                // Memos count toward this page-one total: 2 warnings, 5 cautions, 2 advisories and
                // 2 memos sum to 11 and give no label.
                if (recallPage == 1 && addedAmountW + addedAmountC + addedAmountA + addedAmountM < 12) {
                    strPageNumber = ""; //if only page 1 was called, but actually there is only one page
                } else {
                    strPageNumber = "PG 1"; //first page of recalled pages
                }
            }
        } else {
            arrayBeginDispC = -1; //-1 means not to display anything
            arrayBeginDispA = -1;
            strPageNumber = "";
        }
        // The display update is requested on every call.
        EiuSystem.eicasMsgUpd.setRequest();
        // The texts are written only where Network.notClient() is true; the other side loads them
        // in initSituStartVars.
        if (Network.notClient()) {
            updateSituStartVars(1);
        }
    }

    /**
     * Drives all message timers. delta takes the current Core.simSpeed for this call, then each
     * list is advanced in turn, warnings first, so if a warning and a caution finish on the same
     * call, the warning's job runs first. A job method can call computeEicasUpr or
     * updateSituStartVars from inside these loops.
     */
    void runLento() {
        // Set before any timer runs, so every message in this pass uses the same step.
        delta = Core.simSpeed;
        // Every message timer is visited, including idle ones, for which runTimer does nothing.
        for (int i = 0; i < dbAmountW; i++) {
            wMsg[i].runTimer();
        }
        for (int i = 0; i < dbAmountC; i++) {
            cMsg[i].runTimer();
        }
        for (int i = 0; i < dbAmountA; i++) {
            aMsg[i].runTimer();
        }
        for (int i = 0; i < dbAmountM; i++) {
            mMsg[i].runTimer();
        }
        for (int i = 0; i < dbAmountS; i++) {
            sMsg[i].runTimer();
        }
    }
}
