class EicasMessages {

	static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;
	
	class ListJob {
		
		void addFinally(int idx) {
			
		}
		void delFinally(int idx) {
			
		}
	}
	
	
	class Message {
	
		String string;
		int dbIdx;
		int screenIdx = -1;
		float timer;
		int addDelayLim = 2;
		/**
		 * Stored as a negative number because runTimer counts a negative timer up to zero.
		 */
		int delDelayLim = -2;
		boolean isAutolandAffected = false;
		boolean isEsiAffected = true;
		boolean isStarterCutout = false;
		boolean isEngShutdown = false;
		ListJob listJob = null;
		
		Message(int d, String s){
			dbIdx = d;	
			string = s;
		}
		Message(int d, String s, int adl){
			dbIdx = d;	
			string = s;
			addDelayLim = adl;
		}
		
		Message(int d, String s, int adl, int del){
			dbIdx = d;	
			string = s;
			addDelayLim = adl;
			delDelayLim = del;
		}
		
		
			
		void configAddDelay(int i){
			addDelayLim = i;	
		}

		void setScreenIdx(int i){
			screenIdx = i;
		}	
		
		/**
		 * Only clears the screen slot. The timer and the ListJob are not touched.
		 */
		void delete(){
			screenIdx = -1;
		}
		
		/**
		 * A screenIdx of -1 means the message is not on screen. Any index of 0 or above counts as
		 * added.
		 */
		boolean isAdded(){
			return screenIdx > -1;
		}
		
		void startAddTimer(){
			// Only starts when no add is pending, so repeated calls don't push the add back. A
			// pending delete (negative timer) is cancelled and replaced. With an addDelayLim of 0
			// the timer stays 0 and runTimer never calls addFinally.
			if(timer <= 0f)
				timer = addDelayLim;
		}

		void startDelTimer(){
			// Only starts when no delete is pending, and it cancels a pending add. delDelayLim
			// must be negative, because runTimer treats a positive value as an add countdown.
			if(timer >= 0f)
				timer = delDelayLim;
		}

		// A positive timer counts down to adding the message, a negative one counts up to deleting it
		void runTimer(){
			// Counts down by delta each call. With addDelayLim 2 and delta 0.5, addFinally runs on
			// the fourth call; with delta 0.3, the seventh call overshoots to -0.1 and is clamped
			// to 0.
			if(timer > 0f){
				timer -= delta;
		
				if(timer <= 0f){
					// While an inhibit that applies to this message is active, the add is retried
					// after 3 more time units instead of completing. It keeps retrying until the
					// inhibit clears.
					if((Mawea.engStartInhib && isEsiAffected) || (Mawea.autolandTimer > 1f && isAutolandAffected))
						timer = 3f;
					else{
						// Zero marks the timer idle, so neither branch runs again until a start
						// method is called.
						timer = 0f;
						// Without a ListJob the timer still finishes and resets, but nothing is
						// added.
						if(listJob != null)
							listJob.addFinally(dbIdx);					
					}
				}
			}
			else if(timer < 0f){
				timer += delta;
				// Clamping to 0 keeps an overshoot from turning into a positive value, which would
				// start an add countdown.
				if(timer >= 0f){
					timer = 0f;
				if(listJob != null)
					listJob.delFinally(dbIdx);					
				}
			}
		}
		
		/**
		 * Deletes at once, bypassing the delete delay. The timer is left as it was, so a countdown
		 * still in progress can fire later.
		 */
		void unlatch(){
			if(listJob != null)
				listJob.delFinally(dbIdx);
		}
	}
	
	
	String strPageNumber = "PG 1";
	int recallPage;
	float recallFlagTimer;
	
	/**
	 * Time step read by every Message's runTimer through the enclosing instance. It must be set
	 * before the timers run each cycle.
	 */
	float delta;
	
	boolean newStatusMsg = true;
	
	
	int uncanceledAmountW,uncanceledAmountC,uncanceledAmountA;
	int addedAmountW,addedAmountC,addedAmountA,addedAmountM,addedAmountS;
	int arrayBeginDispC,arrayBeginDispA;
	
	

	
	Message[] wMsg,cMsg,aMsg,mMsg,sMsg;
	int[] wMsgDisp,cMsgDisp,aMsgDisp,mMsgDisp,sMsgDisp;
	
	
	

	int dbAmountW,dbAmountC,dbAmountA,dbAmountM,dbAmountS;
	
	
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
}
