/**
 * EICAS interface units: engine indication data, EICAS message handling
 * and the instrument source selection for the displays.
 */
class EiuSystem {
	
	static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;
	
	/**
	 * Unit indices 0 left, 1 right and 2 center. init() builds the eiu array in this order, and
	 * the selection tables below use the same order.
	 */
	static final int L = 0, R = 1, C = 2;
	
	/**
	 * Producers call setRequest on these signals. Once per pass, runDelta turns each one into an
	 * updFlags field with askAndReset, so a request is consumed by exactly one display pass.
	 */
	static ThreadSafeUpdSignal
		eicasMsgUpd = new ThreadSafeUpdSignal(),
		statMsgUpd = new ThreadSafeUpdSignal(),
		grWeightUpd = new ThreadSafeUpdSignal(),
		fuelWeightUpd = new ThreadSafeUpdSignal(),
		fuelManifoldUpd = new ThreadSafeUpdSignal(),
		infltStartUpd = new ThreadSafeUpdSignal(),
		elecUpd = new ThreadSafeUpdSignal(),
		batteryUpd = new ThreadSafeUpdSignal(),
		apuUpd = new ThreadSafeUpdSignal(),
		oxyUpd = new ThreadSafeUpdSignal(),
		ecsTemperatureUpd = new ThreadSafeUpdSignal();
	
	/**
	 * The shared alert table. Every change made here goes through a synchronized block on this
	 * object, and the add, delete and check wrappers do nothing on a network client.
	 */
	static EicasMessages messages = new EicasMessages();
	static boolean pitchDisagree;
	static boolean rollDisagree;
	static boolean exceedCue;
	static boolean eicasCompacted;
	static boolean eicasCanCompactEx;
	static int eicasPage;
	/**
	 * Local copy of the shared qiEngExceedCue bitmask. PartialEng sets bits 1, 2 and 4,
	 * setLwrEicasPage clears the mask, and runDelta re-reads it on every pass.
	 */
	static int exceedBit;
	/**
	 * Number of engines whose high-spool speed is above 450 (n2, or n3 for engine model 2).
	 * runLento computes it, and anyEngRunning and egtWhite are derived from it.
	 */
	static int engRunAmount;
	static boolean anyEngRunning;
	static boolean anyEngOut;
	static boolean threeEngCutoff;
	static boolean pneuOnUprEicas;
	/**
	 * Counted up by simSpeed in runLento while three or more engines are cut off on the ground at
	 * zero groundspeed. situLoadInit presets 29, so a loaded situation that already meets the
	 * condition reaches 30 after one count at simSpeed 1.
	 */
	static float threeEngCutoffTimer;
	/**
	 * togaTime grows in runModerato up to 600000. togaTimeEx holds the last value read from or
	 * reset in the shared slot, and a new write goes out once the gap exceeds 5000.
	 */
	static float togaTime, togaTimeEx;
	static boolean egtWhite;
	/**
	 * Counted down once per runLento. When it reaches 3, all four runTimes jump to 30000. While it
	 * is positive, the oil temperature advisory and the partial oil cue stay suppressed.
	 */
	static int instructorEngStartTimer;
	/**
	 * Oil pressure floor for the engine-fail caution, set by configEngineModel to 10, 70 or 25.
	 * These values match each model's low-oil-pressure set threshold in runLento.
	 */
	static int oilPrRedMin;
	
	/**
	 * Points to the last running engine that ran runLento. The engines run in order 1 to 4, so
	 * this ends on the highest-numbered running engine, and it keeps its old value when none is
	 * running.
	 */
	static EngineData tlaRef;
	
	
	/**
	 * All fields start true, so the first display pass treats every group as changed. runDelta
	 * overwrites each field from its signal and calls reset() when the pass ends.
	 */
	static class UpdateFlags {
		boolean alertMsg=true;
		boolean statMsg=true;
		boolean grWeight=true;
		boolean fuelWeight=true;
		boolean fuelManifold=true;
		boolean infltStart=true;
		boolean elec=true;
		boolean battery=true;
		boolean apu=true;
		boolean oxy=true;
		boolean ecsTemperature=true;
		void reset() {
			alertMsg=false;
			statMsg=false;
			grWeight=false;
			fuelWeight=false;
			fuelManifold=false;
			infltStart=false;
			elec=false;
			battery=false;
			apu=false;
			oxy=false;
			ecsTemperature=false;
		}
		/**
		 * Copies all eleven flags field by field, so the two objects don't share state afterwards.
		 */
		void copyFrom(UpdateFlags u) {
			alertMsg=u.alertMsg;
			statMsg=u.statMsg;
			grWeight=u.grWeight;
			fuelWeight=u.fuelWeight;
			fuelManifold=u.fuelManifold;
			infltStart=u.infltStart;
			elec=u.elec;
			battery=u.battery;
			apu=u.apu;
			oxy=u.oxy;
			ecsTemperature=u.ecsTemperature;
		}
	}
	
	static UpdateFlags updFlags=new UpdateFlags();
	
	
	/**
	 * Display-side copy of one engine. It is filled from the EEC by setDataFromEec and from the
	 * engine model by setDataFromEngine, and it raises or removes its own EICAS messages in
	 * runLento.
	 */
	static class EngineData {
		
		int id;
		
		/**
		 * 0 means no reminder, 1 means cancelled and 2 means active. It is shared as one digit per
		 * engine through qsEgtExcRemind.
		 */
		int egtRedRemind;
		/**
		 * 1 while an FOD value is set, 2 while N1 is below 100, otherwise the flicker value. Half
		 * of its absolute value is added to a positive vibration reading.
		 */
		int vibSrce;

		/**
		 * Values shown on the gauges: N1, N2 and EGT plus flicker offsets. Outside the EEC test
		 * and above N1 200 they are clamped at zero.
		 */
		float totN1;
		float totN2;
		float totEgt;
		float eecDispTimer;
		
		/**
		 * 0 while cut off. It starts at 1 when the cutoff command ends, then grows by 100 ×
		 * simSpeed per runLento until it caps at 30000, where the engine counts as running
		 * regardless of speed. It is shared in hundreds.
		 */
		int runTime;
		int qiEgtRedTime;
		
		float n1;
		float commandN1;
		float epr;
		float commandEpr;
		float n2;
		float n3;
		float ff;
		float egt;
		float add;
		float oilPr;
		float oilTe;
		float oilAmb;
		float oilQt;
		float vib;
		/**
		 * Accumulated time in the amber EGT band. At 2000 the EGT turns red outside start mode. It
		 * is mirrored in the shared qiEgtRedTime slot so clients can read it.
		 */
		float egtRedTime;
		boolean fuelCutoff;
		boolean startMode;
		boolean egtRed;
		boolean oilQtyLow;
		boolean oilPrOn;
		boolean eicasPartialN2;
		boolean eicasPartialOil;
		boolean eicasPartialVib;
		
		boolean running;
		
		/**
		 * Indices into the shared message arrays, chosen per engine by the constructor. This lets
		 * one runLento body raise the right engine's messages.
		 */
		int
			sEngOilPressMsgIdx,
			aEngOilPressMsgIdx,
			sOilPressSnsMsgIdx,
			aEngOilTempMsgIdx,
			aEngRpmLimMsgIdx,
			cEngLimProtMsgIdx,
			cEngShutdownMsgIdx,
			aEngFuelVlvMsgIdx,
			sEngFuelVlvMsgIdx,
			sEecGndPwrMsgIdx,
			sEngIgnitor1MsgIdx,
			sEngIgnitor2MsgIdx,
			aEngReverserMsgIdx,
			sEngReverserMsgIdx,
			sRevInterlockMsgIdx,
			cStarterCutoutMsgIdx,
			aEngStartVlvMsgIdx,
			sEngStartVlvMsgIdx,
			aEngOilFiltIdx,
			sEngOilFiltIdx,
			cEngFailMsgIdx,
			cElecGenOffMsgIdx;
		/**
		 * Mirror of this engine's bit in the shared memory bits. It changes only when
		 * readGlobMemBits runs, so runLento adds or removes the engine-fail caution once per bit
		 * change.
		 */
		boolean engFailSet;
		int bitEngFail;
		EngineEec.Unit eec;
		
		
		/**
		 * Stores the selected key. A value of 2 forces the displayed N1 to zero in setDataFromEec.
		 */
		SwitchEvent seMfIndN1Rev = new SwitchEvent() {
			void switching(int newKey) {
				val = newKey;
			}
		};
		
		/**
		 * Stores the selected key. A value of 2 forces the displayed EGT to zero in
		 * setDataFromEec.
		 */
		SwitchEvent seMfIndEgtFf = new SwitchEvent() {
			void switching(int newKey) {
				val = newKey;
			}
		};
		
		
		/**
		 * Picks the message, memory-bit and shared-slot indices for engines 1 to 4. Any other id
		 * leaves them all at 0. The messages field is declared earlier in the class, so its static
		 * initializer has already run when the four engines are built.
		 */
		EngineData(int name) {
			id=name;
			switch (id) {
			case 1:
				sEngOilPressMsgIdx=messages.sEng1OilPress;
				aEngOilPressMsgIdx=messages.aEng1OilPress;
				sOilPressSnsMsgIdx=messages.sOilPressSns1;
				aEngOilTempMsgIdx=messages.aEng1OilTemp;
				aEngRpmLimMsgIdx=messages.aEng1RpmLim;
				cEngLimProtMsgIdx=messages.cEng1LimProt;
				sEngIgnitor1MsgIdx=messages.sEng1Ignitor1;
				sEngIgnitor2MsgIdx=messages.sEng1Ignitor2;
				cEngShutdownMsgIdx=messages.cEng1Shutdown;
				aEngFuelVlvMsgIdx=messages.aEng1FuelVlv;
				sEngFuelVlvMsgIdx=messages.sEng1FuelVlv;
				sEecGndPwrMsgIdx=messages.sEec1GndPwr;
				aEngReverserMsgIdx=messages.aEng1Reverser;
				sEngReverserMsgIdx=messages.sEng1Reverser;
				sRevInterlockMsgIdx=messages.sRev1Interlock;
				cStarterCutoutMsgIdx=messages.cStarterCutout1;
				aEngStartVlvMsgIdx=messages.aEng1StartVlv;
				sEngStartVlvMsgIdx=messages.sEng1StartVlv;
				aEngOilFiltIdx=messages.aEng1OilFilt;
				sEngOilFiltIdx=messages.sEng1OilFilt;
				cEngFailMsgIdx=messages.cEng1Fail;
				cElecGenOffMsgIdx=messages.cElecGenOff1;
				bitEngFail=BIT_ENGFAIL1;
				qiEgtRedTime=Glob.qiEgtRedTime1;
				break;
			case 2:
				sEngOilPressMsgIdx=messages.sEng2OilPress;
				aEngOilPressMsgIdx=messages.aEng2OilPress;
				sOilPressSnsMsgIdx=messages.sOilPressSns2;
				aEngOilTempMsgIdx=messages.aEng2OilTemp;
				aEngRpmLimMsgIdx=messages.aEng2RpmLim;
				cEngLimProtMsgIdx=messages.cEng2LimProt;
				sEngIgnitor1MsgIdx=messages.sEng2Ignitor1;
				sEngIgnitor2MsgIdx=messages.sEng2Ignitor2;
				cEngShutdownMsgIdx=messages.cEng2Shutdown;
				aEngFuelVlvMsgIdx=messages.aEng2FuelVlv;
				sEngFuelVlvMsgIdx=messages.sEng2FuelVlv;
				sEecGndPwrMsgIdx=messages.sEec2GndPwr;
				aEngReverserMsgIdx=messages.aEng2Reverser;
				sEngReverserMsgIdx=messages.sEng2Reverser;
				sRevInterlockMsgIdx=messages.sRev2Interlock;
				cStarterCutoutMsgIdx=messages.cStarterCutout2;
				aEngStartVlvMsgIdx=messages.aEng2StartVlv;
				sEngStartVlvMsgIdx=messages.sEng2StartVlv;
				aEngOilFiltIdx=messages.aEng2OilFilt;
				sEngOilFiltIdx=messages.sEng2OilFilt;
				cEngFailMsgIdx=messages.cEng2Fail;
				cElecGenOffMsgIdx=messages.cElecGenOff2;
				bitEngFail=BIT_ENGFAIL2;
				qiEgtRedTime=Glob.qiEgtRedTime2;
				break;
			case 3:
				sEngOilPressMsgIdx=messages.sEng3OilPress;
				aEngOilPressMsgIdx=messages.aEng3OilPress;
				sOilPressSnsMsgIdx=messages.sOilPressSns3;
				aEngOilTempMsgIdx=messages.aEng3OilTemp;
				aEngRpmLimMsgIdx=messages.aEng3RpmLim;
				cEngLimProtMsgIdx=messages.cEng3LimProt;
				sEngIgnitor1MsgIdx=messages.sEng3Ignitor1;
				sEngIgnitor2MsgIdx=messages.sEng3Ignitor2;
				cEngShutdownMsgIdx=messages.cEng3Shutdown;
				aEngFuelVlvMsgIdx=messages.aEng3FuelVlv;
				sEngFuelVlvMsgIdx=messages.sEng3FuelVlv;
				sEecGndPwrMsgIdx=messages.sEec3GndPwr;
				aEngReverserMsgIdx=messages.aEng3Reverser;
				sEngReverserMsgIdx=messages.sEng3Reverser;
				sRevInterlockMsgIdx=messages.sRev3Interlock;
				cStarterCutoutMsgIdx=messages.cStarterCutout3;
				aEngStartVlvMsgIdx=messages.aEng3StartVlv;
				sEngStartVlvMsgIdx=messages.sEng3StartVlv;
				aEngOilFiltIdx=messages.aEng3OilFilt;
				sEngOilFiltIdx=messages.sEng3OilFilt;
				cEngFailMsgIdx=messages.cEng3Fail;
				cElecGenOffMsgIdx=messages.cElecGenOff3;
				bitEngFail=BIT_ENGFAIL3;
				qiEgtRedTime=Glob.qiEgtRedTime3;
				break;
			case 4:
				sEngOilPressMsgIdx=messages.sEng4OilPress;
				aEngOilPressMsgIdx=messages.aEng4OilPress;
				sOilPressSnsMsgIdx=messages.sOilPressSns4;
				aEngOilTempMsgIdx=messages.aEng4OilTemp;
				aEngRpmLimMsgIdx=messages.aEng4RpmLim;
				cEngLimProtMsgIdx=messages.cEng4LimProt;
				sEngIgnitor1MsgIdx=messages.sEng4Ignitor1;
				sEngIgnitor2MsgIdx=messages.sEng4Ignitor2;
				cEngShutdownMsgIdx=messages.cEng4Shutdown;
				aEngFuelVlvMsgIdx=messages.aEng4FuelVlv;
				sEngFuelVlvMsgIdx=messages.sEng4FuelVlv;
				sEecGndPwrMsgIdx=messages.sEec4GndPwr;
				aEngReverserMsgIdx=messages.aEng4Reverser;
				sEngReverserMsgIdx=messages.sEng4Reverser;
				sRevInterlockMsgIdx=messages.sRev4Interlock;
				cStarterCutoutMsgIdx=messages.cStarterCutout4;
				aEngStartVlvMsgIdx=messages.aEng4StartVlv;
				sEngStartVlvMsgIdx=messages.sEng4StartVlv;
				aEngOilFiltIdx=messages.aEng4OilFilt;
				sEngOilFiltIdx=messages.sEng4OilFilt;
				cEngFailMsgIdx=messages.cEng4Fail;
				cElecGenOffMsgIdx=messages.cElecGenOff4;
				bitEngFail=BIT_ENGFAIL4;
				qiEgtRedTime=Glob.qiEgtRedTime4;
				break;
			}
		}
		
		void setEec(EngineEec.Unit e) {
			eec=e;
		}
		
		/**
		 * Presets oil pressure to 90. That is above every model's clear threshold (15, 80, 26), so
		 * the first pass does not read it as low. It also reloads the amber EGT time from the
		 * shared slot.
		 */
		void situLoadInit() {
			oilPr=90;
			delStat(sEngOilPressMsgIdx);
			egtRedTime=Glob.qi[qiEgtRedTime].transfer(0,'r',0);
		}
		
		boolean oilOnEicas() {
			return running && oilPrOn;
		}
		
		/**
		 * Advances the run time and reports whether it changed. Example: runTime 29950 at simSpeed
		 * 1 gives 30050, clamped to 30000, and returns true. At 0 or 30000 nothing changes and it
		 * returns false.
		 */
		boolean runTime() {
			if (runTime>0 && runTime<30000) {
				int
					i= (int) (runTime + Core.simSpeed * 100);
					i= i>30000 ? 30000 : i;
				if (runTime!=i) {
					runTime=i;
					return true;
				}
			}
			return false;
		}
		
		/**
		 * Shows both the advisory and the status while the engine runs with its drive connected,
		 * and either the IDG oil index is 1 or the high-spool speed is below 400 (n3 on model 2).
		 * Otherwise both are removed.
		 */
		private void checkDriveMsg(int mfIdx, int msgIdxA, int msgIdxS, boolean connectedDrv) {
			if (running && connectedDrv && (mfIdx==1 || (Option.engineModel==2? n3 : n2)<400)) {
				addAdvi(msgIdxA);
				addStat(msgIdxS);
			} else {
				delAdvi(msgIdxA);
				delStat(msgIdxS);
			}
		}
		
		/**
		 * Engine 1 pass. runLento2 to runLento4 follow the same pattern. The generator-off caution
		 * set here is read by runLento's engine-fail check, so runLento must come last.
		 */
		void runLento1() {
			checkDriveMsg(
				ElecControls.mfIdgOil1,
				messages.aElecDrive1,
				messages.sElecDrive1,
				ElecControls.connectedDrv1
			);
			// The generator-off caution is only judged while the AC bus is powered and the engine
			// is running. In every other case it is removed.
			if (Elec.busAc1.isPowered() && running) {
				checkCaut(messages.cElecGenOff1, !ElecControls.closedGcb1);
			} else {
				delCaut(messages.cElecGenOff1);
			}
			// Engines 1 and 4 use Pseu.inAirPriF22H8 as the air/ground input for the reverser
			// advisory, and engines 2 and 3 use inAirAltF23.
			checkAdvi(aEngReverserMsgIdx, !eec.accessory.eaRevInd.isPowered && Aerodynamics.iasReal < 80 && !Pseu.inAirPriF22H8);
			runLento();
		}
		
		void runLento2() {
			checkDriveMsg(
				ElecControls.mfIdgOil2,
				messages.aElecDrive2,
				messages.sElecDrive2,
				ElecControls.connectedDrv2
			);
			if (Elec.busAc2.isPowered() && running) {
				checkCaut(messages.cElecGenOff2, !ElecControls.closedGcb2);
			} else {
				delCaut(messages.cElecGenOff2);
			}
			checkAdvi(aEngReverserMsgIdx, !eec.accessory.eaRevInd.isPowered && Aerodynamics.iasReal < 80 && !Pseu.inAirAltF23);
			runLento();
		}
		
		void runLento3() {
			checkDriveMsg(
				ElecControls.mfIdgOil3,
				messages.aElecDrive3,
				messages.sElecDrive3,
				ElecControls.connectedDrv3
			);
			if (Elec.busAc3.isPowered() && running) {
				checkCaut(messages.cElecGenOff3, !ElecControls.closedGcb3);
			} else {
				delCaut(messages.cElecGenOff3);
			}
			checkAdvi(aEngReverserMsgIdx, !eec.accessory.eaRevInd.isPowered && Aerodynamics.iasReal < 80 && !Pseu.inAirAltF23);
			runLento();
		}
		
		void runLento4() {
			checkDriveMsg(
				ElecControls.mfIdgOil4,
				messages.aElecDrive4,
				messages.sElecDrive4,
				ElecControls.connectedDrv4
			);
			if (Elec.busAc4.isPowered() && running) {
				checkCaut(messages.cElecGenOff4, !ElecControls.closedGcb4);
			} else {
				delCaut(messages.cElecGenOff4);
			}
			checkAdvi(aEngReverserMsgIdx, !eec.accessory.eaRevInd.isPowered && Aerodynamics.iasReal < 80 && !Pseu.inAirPriF22H8);
			runLento();
		}
		
		/**
		 * Steps in order: cutoff and run time, oil filter, engine fail, tlaRef, the per-model oil
		 * and EGT checks, fuel valve and ignitors, autostart, reversers, and starter.
		 */
		void runLento() {
			boolean
				fuelVlvDisagree=false;
			// On cutoff, the run time is reset and broadcast, and the valves are expected all
			// closed. Without cutoff, the run time restarts at 1 and the valves are expected all
			// open. Any mismatch raises the fuel valve messages further down.
			if (eec.accessory.cutoffCommand) {
				addCaut(cEngShutdownMsgIdx);
				if (runTime>0) {
					runTime=0;
					sendGlobEngRunt(true);
				}
				if (! eec.accessory.engFuelCont.allClosed) {
					fuelVlvDisagree=true;
				}
			} else {
				delCaut(cEngShutdownMsgIdx);
				if (runTime==0) {
					runTime=1;
					sendGlobEngRunt(true);
				}
				if (! eec.accessory.engFuelCont.allOpen) {
					fuelVlvDisagree=true;
				}
			}
			
			if (eec.accessory.oilPressLow==1 && running) {
				addStat(sEngOilFiltIdx);
				addAdvi(aEngOilFiltIdx);
			} else {
				delStat(sEngOilFiltIdx);
				delAdvi(aEngOilFiltIdx);
			}
			
			// The engine-fail caution needs a nonzero run time, hpRpm below 500, oil pressure at
			// or below oilPrRedMin, this engine's generator-off caution up, and the aircraft in
			// the air. The memory bit keeps it latched across passes and clients.
			if (runTime==0) {
				delCaut(cEngFailMsgIdx);
			} else if (eec.hpRpm < 500 && oilPr <= oilPrRedMin && messages.cMsg[cElecGenOffMsgIdx].isAdded() && Pseu.inAirAltF23) {
				if (! engFailSet) {
					sendGlobMemBits(true,bitEngFail);
					addCaut(cEngFailMsgIdx);
				}
			} else {
				if (engFailSet) {
					sendGlobMemBits(false,bitEngFail);
					delCaut(cEngFailMsgIdx);
				}
			}
			
			if (running) {
				tlaRef=this;
			}
			
			// Model 0 uses hysteresis: the messages are set at 10 or less and cleared at 15 or
			// more. Example: oilPr 12 matches neither branch, so the messages keep their current
			// state.
			if (Option.engineModel==0) {
				if ((running
					&& (oilPr<=10 && n2>600 && eec.accessory.oilPressSensFail!=2 || eec.accessory.oilPressSensFail==1)
				)) {
					addStat(sEngOilPressMsgIdx);
					addAdvi(aEngOilPressMsgIdx);
				} else if (
					(oilPr>=15 && eec.accessory.oilPressSensFail!=1
						|| eec.accessory.oilPressSensFail==2 || !running
					)
				){
					delStat(sEngOilPressMsgIdx);
					delAdvi(aEngOilPressMsgIdx);
				}
				if (!running && (oilPr>=15 || eec.accessory.oilPressSensFail==2)) {
					addStat(sOilPressSnsMsgIdx);
				} else if(!messages.sMsg[sOilPressSnsMsgIdx].isAdded() || !Aerodynamics.ground){
					delStat(sOilPressSnsMsgIdx);
				}
				checkAdvi(aEngOilTempMsgIdx, oilTe>159.5f && running && instructorEngStartTimer<=0);
				
				// Above 960 the amber time grows by 100 × simSpeed per pass, and above 980 it
				// jumps straight to 2000. At or below 960 it resets to 0. Example at simSpeed 1:
				// 20 passes in the band take it from 0 to 2000.
				if (egt > 960) {
					float f=Glob.qi[qiEgtRedTime].transfer(0,'r',0);
					if (egt>980) {
						f=2000;
					} else if (f<2000) {
						f+=100*Core.simSpeed;
					}
					Glob.qi[qiEgtRedTime].transfer((int)f,'w',1);
					egtRedTime=f;
				} else {
					Glob.qi[qiEgtRedTime].transfer(0,'w',1);
					egtRedTime=0;
				}
				delStat(sEecGndPwrMsgIdx);
			} else if (Option.engineModel==1) {
				// Model 1 sets the messages below 70, on a forced sensor fault, or with DC bus 1
				// unpowered, and only with N2 above 600. It clears them above 80, at low N2, or
				// when the bus is off.
				if (
					(oilPr<70 || eec.accessory.oilPressSensFail==1 || !Elec.busDc1.isPowered())
					&& n2>600 && eec.accessory.oilPressSensFail!=2
				) {
					addStat(sEngOilPressMsgIdx);
					addAdvi(aEngOilPressMsgIdx);
				} else if (
					((oilPr>80 && eec.accessory.oilPressSensFail!=1
						||eec.accessory.oilPressSensFail==2) || n2<=600
						|| !Elec.busDc1.isPowered()
					)
				){
					delStat(sEngOilPressMsgIdx);
					delAdvi(aEngOilPressMsgIdx);
				}
				if (!running && Elec.busDc1.isPowered() && (oilPr>80 || eec.accessory.oilPressSensFail==2)) {
					addStat(sOilPressSnsMsgIdx);
				} else if(!messages.sMsg[sOilPressSnsMsgIdx].isAdded() || !Aerodynamics.ground){
					delStat(sOilPressSnsMsgIdx);
				}
				checkAdvi(aEngOilTempMsgIdx, (oilTe<49.5f || oilTe>=163.5f) && running && instructorEngStartTimer<=0);
				
				if (egt > 649.5f) {
					float f=Glob.qi[qiEgtRedTime].transfer(0,'r',0);
					if (egt>669) {
						f=2000;
					} else if (f<2000) {
						f+=100*Core.simSpeed;
					}
					Glob.qi[qiEgtRedTime].transfer((int)f,'w',1);
					egtRedTime=f;
				} else {
					Glob.qi[qiEgtRedTime].transfer(0,'w',1);
					egtRedTime=0;
				}
				// Only model 1 shows the EEC ground power status: the test switch must be on and
				// the physical N2 above 100.
				checkStat(sEecGndPwrMsgIdx, eec.testSwitchOn && eec.physN2 > 100);
			} else {
				// Model 2 watches n3 instead of n2, sets at 25 or less and clears above 26.
				if (
					(oilPr <= 25 || eec.accessory.oilPressSensFail == 1 || !Elec.busDc1.isPowered())
					&& n3 > 600 && eec.accessory.oilPressSensFail != 2
				) {
					addStat(sEngOilPressMsgIdx);
					addAdvi(aEngOilPressMsgIdx);
				} else if (
					((oilPr > 26 && eec.accessory.oilPressSensFail != 1
						||eec.accessory.oilPressSensFail==2) || n3<=600
						|| !Elec.busDc1.isPowered()
					)
				){
					delStat(sEngOilPressMsgIdx);
					delAdvi(aEngOilPressMsgIdx);
				}
				if (!running && (oilPr>26 || eec.accessory.oilPressSensFail==2)) {
					addStat(sOilPressSnsMsgIdx);
				} else if(!messages.sMsg[sOilPressSnsMsgIdx].isAdded() || !Aerodynamics.ground){
					delStat(sOilPressSnsMsgIdx);
				}
				checkAdvi(aEngOilTempMsgIdx, oilTe>=170.5f && running && instructorEngStartTimer<=0);
				
				if (egt > 785.5f) {
					float f=Glob.qi[qiEgtRedTime].transfer(0,'r',0);
					if (egt>805) {
						f=2000;
					} else if (f<2000) {
						f+=100*Core.simSpeed;
					}
					Glob.qi[qiEgtRedTime].transfer((int)f,'w',1);
					egtRedTime=f;
				} else {
					Glob.qi[qiEgtRedTime].transfer(0,'w',1);
					egtRedTime=0;
				}
				delStat(sEecGndPwrMsgIdx);
			}
			
			// A fuel valve disagreement hides the ignitor statuses. Otherwise the ignitor statuses
			// are only added here, and only unlatchEicasMsgs removes them, so they stay latched.
			if (fuelVlvDisagree) {
				addAdvi(aEngFuelVlvMsgIdx);
				addStat(sEngFuelVlvMsgIdx);
				delStat(sEngIgnitor2MsgIdx);
				delStat(sEngIgnitor1MsgIdx);
			} else {
				delAdvi(aEngFuelVlvMsgIdx);
				delStat(sEngFuelVlvMsgIdx);
				if (eec.accessory.isIgnDisagree1()) {
					addStat(sEngIgnitor1MsgIdx);
				}
				if (eec.accessory.isIgnDisagree2()) {
					addStat(sEngIgnitor2MsgIdx);
				}
			}
			
			// Every engine's runLento repeats this same four-engine check. The advisory appears
			// when the autoStart option is nonzero and any relay is off.
			if (
				(eng1.eec.autostartRelayOn && eng2.eec.autostartRelayOn
					&& eng3.eec.autostartRelayOn && eng4.eec.autostartRelayOn)
				|| Option.autoStart==0
			){
				delAdvi(messages.aAutostartOff);
			} else {
				addAdvi(messages.aAutostartOff);
			}
			
			checkStat(sEngReverserMsgIdx,
				Elec.coStbyXfrRel.src1selected && !eec.accessory.eaRevInd.isPowered);
			checkStat(sRevInterlockMsgIdx,
				!eec.accessory.revLeverLocked && eec.anyPowered && eec.leverAngle > 80);
			// A starter cutout failure shows the caution in place of the start valve messages.
			// Without it, the caution goes and the start valve messages follow the disagree flag.
			if (eec.asctu.startCutoutFail) {
				addCaut(cStarterCutoutMsgIdx);
				delAdvi(aEngStartVlvMsgIdx);
				delStat(sEngStartVlvMsgIdx);
			} else {
				delCaut(cStarterCutoutMsgIdx);
				checkAdvi(aEngStartVlvMsgIdx, eec.asctu.startVlvDisagree);
				checkStat(sEngStartVlvMsgIdx, eec.asctu.startVlvDisagree);
			}
		}
		
		/**
		 * The RPM limit check uses totN2 from the previous setDataFromEec. Model 2 derives the
		 * amber oil line from n3: 0 when not running, 35 above 700, otherwise 25.
		 */
		void setDataFromEngine(EngineBasics.Basics eng) {
			checkCaut(cEngLimProtMsgIdx, eec.altn && eec.leverAngle > 480);
			checkAdvi(aEngRpmLimMsgIdx, totN2 >= 1124.5f);
			oilPr=eng.oilPress;
			oilPrOn=eec.accessory.eaOilPressInd.isPowered;
			if (Option.engineModel==2) {
				oilAmb = !running ? 0 : n3>700 ? 35 : 25;
			} else {
				oilAmb=running?eng.oilPressAmber:0;
			}
			oilTe=eec.oilT;
			oilQt=eec.accessory.oilQty;
			oilQtyLow=eec.accessory.oilQtyLow;
			vibSrce=eec.accessory.fod!=0 ? 1: n1<100 ? 2: eec.accessory.flickVib;
			// Example: engine vib 10 with vibSrce 2 gives a target of 11. The shown value is eased
			// toward the target by Calc.getSmoothExpo, at a rate scaled by Core.deltaAllegro.
			if (eng.vib>0) vib=Calc.getSmoothExpo(
				eng.vib+Math.abs(vibSrce/2.0f),vib,Core.deltaAllegro*0.01f,0.05f
			);
			else vib=Calc.getSmoothExpo(eng.vib,vib,Core.deltaAllegro*0.01f,0.05f);
		}
		
		/**
		 * Command values are eased at rate 0.016 × delta and measured values at 0.0045 × delta. As
		 * a result the command markers settle faster than the actual readings.
		 */
		void setDataFromEec() {
			fuelCutoff=messages.cMsg[cEngShutdownMsgIdx].isAdded();
			eecDispTimer=eec.eicasDisplayOnTimer;
			commandN1=Calc.getSmoothExpo(eec.commandN1,commandN1,Core.delta*0.016f,1);
			commandEpr=Calc.getSmoothExpo(eec.commandEpr,commandEpr,Core.delta*0.016f,1);	
			epr=Calc.getSmoothExpo(eec.epr,epr,Core.delta*0.0045f,1);
			if (seMfIndEgtFf.val==2) {
				egt=0;
			} else {
				egt=Calc.getSmoothExpo(eec.egt,egt,Core.delta*0.0045f,1);
			}
			
			n1=Calc.getSmoothExpo(eec.n1,n1,Core.delta*0.0045f,1);
			n2=Calc.getSmoothExpo(eec.n2,n2,Core.delta*0.0045f,1);
			if (Option.engineModel==2) {
				n3=Calc.getSmoothExpo(eec.n3,n3,Core.delta*0.0045f,1);
				// The engine counts as running above 510 on the high spool, or once runTime
				// reaches 30000. The start inhibit and maintenance discretes are updated only when
				// this state flips.
				if (running != (n3>510 || runTime >= 30000)) {
					running = n3>510 || runTime >= 30000;
					checkEngStartInhib();
					FmcMaintenance.updDiscretes();
				}
			} else {
				if (running != (n2>510 || runTime >= 30000)) {
					running = n2>510 || runTime >= 30000;
					checkEngStartInhib();
					FmcMaintenance.updDiscretes();
				}
			}
			
			if (eec.testSwitchOn || n1 < 200) {
				totN1=seMfIndN1Rev.val==2 ? 0.0f : n1;
				totN2=n2;
				totEgt=egt;
			} else {
				// The conditional expression gives zero when the N1 selection is 2. Otherwise it
				// gives N1 plus the flicker offset, clamped at zero; N2 is handled the same way
				// without the selection.
				totN1=seMfIndN1Rev.val==2 ? 0.0f : n1+eec.accessory.flickN1<0.0f ? 0.0f : n1+eec.accessory.flickN1;
				totN2=n2+eec.accessory.flickHp<0.0f ? 0.0f : n2+eec.accessory.flickHp;
				totEgt=egt+eec.accessory.flickEgt;
			}
			if (totEgt<0) totEgt=0;
			
			ff=eec.ff;
			add=eec.add;
			// Start mode holds while totN2 is below 581 and either add is above 12, runTime is
			// below 4500 (about 45 passes after restart at simSpeed 1), or autostart is active. In
			// this mode EGT turns red at once above the model's start limit.
			if (totN2<581 && (add>12 || runTime<4500 || eec.autostartInProgress)) {
				startMode=true;
				if (Core.situLoadedTime>1) {
					if (Option.engineModel==0) {
						checkEgtRed(egt > 750);
					} else if (Option.engineModel==1) {
						checkEgtRed(egt > 535);
					} else {
						checkEgtRed(egt > 600);
					}
				}
			} else {
				startMode=false;
				// The server judges red from its local amber time. A client reads the shared slot,
				// because its own egtRedTime is not accumulated the same way.
				if (Network.notClient()) {
					checkEgtRed(egtRedTime>=2000);
				} else {
					checkEgtRed( Glob.qi[qiEgtRedTime].transfer(0,'r',0) >= 2000 );
				}
			}
		}
		
		/**
		 * On the server, a red EGT sets the reminder to 2 on every red pass. A broadcast only
		 * happens when egtRed changes, and clearing the red state leaves the reminder as it is.
		 */
		void checkEgtRed(boolean red) {
			if (red) {
				if (Network.notClient()) {
					egtRedRemind=2;
				}
				if (!egtRed) {
					egtRed=true;
					sendGlobEgtExceedance();
				}
			} else if (egtRed) {
				egtRed=false;
				sendGlobEgtExceedance();
			}
		}
		
		/**
		 * '1' maps to 1 and '2' to 2. Any other character maps to 0.
		 */
		void setEgtExc(char ch) {
			egtRedRemind = ch=='1' ? 1: ch=='2' ? 2: 0;
		}
		
		/**
		 * Changes only a reminder that is already set, so an engine with no exceedance stays at 0.
		 * cancel passes 1 and unlatchAll passes 0.
		 */
		void setEgtRedRemind(int i) {
			if (egtRedRemind>0) {
				egtRedRemind=i;
			}
		}
		
		private void unlatchEicasMsgs() {
			if (Option.engineModel==0) {
				// unlatch only when the message would neither be set nor be kept
				if (!(running
					&& (oilPr<=10 && n2>600 && eec.accessory.oilPressSensFail!=2 || eec.accessory.oilPressSensFail==1)
				) && (
					oilPr>=15 && eec.accessory.oilPressSensFail!=1
						||eec.accessory.oilPressSensFail==2 || !running
				)){
					messages.sMsg[sEngOilPressMsgIdx].unlatch();
				}
				// Model 0 re-evaluates the sensor status here without the ground latch used in
				// runLento.
				if (!running && (oilPr>=15 || eec.accessory.oilPressSensFail==2)) {
					addStat(sOilPressSnsMsgIdx);
				} else {
					delStat(sOilPressSnsMsgIdx);
				}
			} else if (Option.engineModel==1) {
				if ((oilPr>80 && eec.accessory.oilPressSensFail!=1
					||eec.accessory.oilPressSensFail==2) || n2<=600
					|| !Elec.busDc1.isPowered()
				){
					messages.sMsg[sEngOilPressMsgIdx].unlatch();
				}
				// Model 1 removes the sensor status while running, with DC bus 1 off, or when
				// pressure is 80 or less and no sensor fault is forced.
				if (running || !Elec.busDc1.isPowered() || !(oilPr>80) && eec.accessory.oilPressSensFail!=2) {
					delStat(sOilPressSnsMsgIdx);
				}
			} else {
				if ((oilPr>26 && eec.accessory.oilPressSensFail!=1
					||eec.accessory.oilPressSensFail==2) || n3<=600
					|| !Elec.busDc1.isPowered()
				){
					messages.sMsg[sEngOilPressMsgIdx].unlatch();
				}
				if (running || !(oilPr>26) && eec.accessory.oilPressSensFail!=2 ) {
					delStat(sOilPressSnsMsgIdx);
				}
			}
			
			// The ignitor statuses latched by runLento are removed only once their disagreement
			// has gone.
			if (!eec.accessory.isIgnDisagree1()) {
				delStat(sEngIgnitor1MsgIdx);
			}
			if (!eec.accessory.isIgnDisagree2()) {
				delStat(sEngIgnitor2MsgIdx);
			}
		}
		
	} //end class EngineData
	
	
	static EngineData
		
		eng1=new EngineData(1),
		eng2=new EngineData(2),
		eng3=new EngineData(3),
		eng4=new EngineData(4);
	
	
	/**
	 * While bad, timer grows by deltaAcc up to timeout. After bad clears, it shrinks back to 0.
	 * Both edges page the lower EICAS to 0, unless it is on page 7, and set this cue's bit in the
	 * shared exceed mask.
	 */
	static class PartialEng {
		int timeout;
		int bit;
		boolean bad;
		float timer;
		PartialEng(int t, int b) {
			timeout=t;
			bit=b;
		}
		void situLoadInit() {
			timer=0;
			bad=false;
		}
		void runDelta() {
			if (bad) {
				if (timer < timeout) {
					timer += Core.deltaAcc;
					if (timer >= timeout) {
						timer = timeout;
						if (eicasPage != 7) {
							Glob.qi[Glob.qiEicasLwrPaging].transfer(0,'w',1);
						}
						// ORs the bit into the current mask, so cues raised by the other
						// PartialEng instances are kept.
						Glob.qi[Glob.qiEngExceedCue].transfer(Glob.qi[Glob.qiEngExceedCue].transfer(0,'r',0) | bit, 'w', 1);
					}
				}
			} else if (timer > 0) {
				timer -= Core.deltaAcc;
				if (timer <= 0) {
					timer = 0;
					if (eicasPage != 7) {
						Glob.qi[Glob.qiEicasLwrPaging].transfer(0,'w',1);
					}
					Glob.qi[Glob.qiEngExceedCue].transfer(Glob.qi[Glob.qiEngExceedCue].transfer(0,'r',0) | bit, 'w', 1);
				}
			}
		}
	}
	
	/**
	 * Bits 1, 2 and 4 keep the three cues apart in qiEngExceedCue. configEngineModel raises the
	 * vibration timeout to 30000 for model 0.
	 */
	private static PartialEng
		partialN2=new PartialEng(1000,1),
		partialOil=new PartialEng(2000,2),
		partialVib=new PartialEng(4000,4);
	
	
	static class Eiu {
		char id;
		float error;
		int eicasAdviMsgIdx;
		int eicasStatMsgIdx;
		ThreadSafeUpdSignal largoTrigger=new ThreadSafeUpdSignal();
		boolean largoTriggered;
		ElecAdapter ea=new ElecAdapter(89,0.87f,null);
		
		/**
		 * Every power event rechecks all EIUs. Only key -2 also refreshes this unit's status
		 * message.
		 */
		SwitchEvent sePow = new SwitchEvent() {
			void switching(int newKey) {
				if (newKey==-2) {
					checkStat(eicasStatMsgIdx, ! ea.isPowered);
				}
				checkEiuPower();
			}
		};
		
		/**
		 * 'L' and 'R' get their own messages. Any other character gets the center unit's messages.
		 */
		Eiu(char ch) {
			id=ch;
			ea.setUpdater(sePow);
			if (id=='L') {
				eicasAdviMsgIdx=messages.aEiuLeft;
				eicasStatMsgIdx=messages.sEiuLeft;
			} else if (id=='R') {
				eicasAdviMsgIdx=messages.aEiuRight;
				eicasStatMsgIdx=messages.sEiuRight;
			} else {
				eicasAdviMsgIdx=messages.aEiuCenter;
				eicasStatMsgIdx=messages.sEiuCenter;
			}
		}
		
		/**
		 * True for exactly one runDelta after each runLargo request.
		 */
		void checkLargoTrigger() {
			largoTriggered=largoTrigger.askAndReset();
		}
	}
	
	static Eiu[] eiu=new Eiu[3];
	static boolean anyEiuPowered;
	static int eiuPwrEventTimer;
	
	/**
	 * Rows are selector positions 0 to 3. Columns give the fallback order that setPriorityVhf
	 * walks, first powered wins.
	 */
	static NavRadios.Ils[][] ilsCp=new NavRadios.Ils[4][3];
	static NavRadios.Ils[][] ilsFo=new NavRadios.Ils[4][3];
	
	static NavRadios.Ils
		ilsPriorityCp=NavRadios.ilsL,
		ilsPriorityFo=NavRadios.ilsR;
	
	static RadioAltimeters.Ra[][] raCp=new RadioAltimeters.Ra[4][3];
	static RadioAltimeters.Ra[][] raFo=new RadioAltimeters.Ra[4][3];
	
	static RadioAltimeters.Ra
		raPriorityCp=RadioAltimeters.raL,
		raPriorityFo=RadioAltimeters.raR;
	
	static int
		eiuAutoSwDelayCp,
		eiuAutoSwDelayFo;
	
	
	/**
	 * The 2000 timer starts only if none is running, so a burst of power events reselects sources
	 * once. With no EIU powered on the server after 3 s, the lower EICAS goes to page 7.
	 */
	static void checkEiuPower() {
		if (eiuPwrEventTimer<=0) {
			eiuPwrEventTimer=2000;
		}
		
		checkEiuAdvisoryMsgs();
		
		anyEiuPowered = eiu[0].ea.isPowered || eiu[1].ea.isPowered || eiu[2].ea.isPowered;
		if (Network.notClient() && !anyEiuPowered && Core.sessionStartTime>3) {
			Glob.qi[Glob.qiEicasLwrPaging].transfer(7,'w',1);
		}
		
		FmcPerf.updatePerfInitText();
	}
	
	/**
	 * Only the left unit's advisory can appear, on the ground while it is unpowered. The right and
	 * center advisories are removed on every call.
	 */
	static void checkEiuAdvisoryMsgs() {
		checkAdvi(eiu[0].eicasAdviMsgIdx, Aerodynamics.ground && ! eiu[0].ea.isPowered);
			delAdvi(eiu[2].eicasAdviMsgIdx);
			delAdvi(eiu[1].eicasAdviMsgIdx);
	}
	
	/**
	 * seEiuSelCp.val and seEiuSelFo.val index the tables directly, so they must be 0 to 3.
	 * Example: Cp position 2 gives row C, L, R; with C unpowered and L powered, L is chosen. The
	 * third column is taken even when it is unpowered.
	 */
	static void setPriorityVhf() {
		NavRadios.Ils
			ex=ilsPriorityCp;
		if (ilsCp[seEiuSelCp.val][0].ea.isPowered) {
			ilsPriorityCp=ilsCp[seEiuSelCp.val][0];
		} else if (ilsCp[seEiuSelCp.val][1].ea.isPowered) {
			ilsPriorityCp=ilsCp[seEiuSelCp.val][1];
		} else {
			ilsPriorityCp=ilsCp[seEiuSelCp.val][2];
		}
		// The instructor view is told of a changed source, and also on every call during the first
		// 4 s of a session.
		if(Core.sessionStartTime<4 || ex!=ilsPriorityCp) Core.instructor.iAnalysis.iAnalyseNavig.setSrceIlsCp();
		ex=ilsPriorityFo;
		if (ilsFo[seEiuSelFo.val][0].ea.isPowered) {
			ilsPriorityFo=ilsFo[seEiuSelFo.val][0];
		} else if (ilsFo[seEiuSelFo.val][1].ea.isPowered) {
			ilsPriorityFo=ilsFo[seEiuSelFo.val][1];
		} else {
			ilsPriorityFo=ilsFo[seEiuSelFo.val][2];
		}
		if(Core.sessionStartTime<4 || ex!=ilsPriorityFo) Core.instructor.iAnalysis.iAnalyseNavig.setSrceIlsFo();
		
		// The caution shows when both sides end up on the same ILS receiver, after which
		// instrument sources are reassigned.
		checkCaut(messages.cSnglSourceIls, ilsPriorityFo==ilsPriorityCp);
		Pnf.assignInstrumentSources();
	}
	
	/**
	 * Same selection as setPriorityVhf using the radio altimeter tables. A shared source here
	 * raises an advisory rather than a caution.
	 */
	static void setPriorityRa() {
		RadioAltimeters.Ra
			ex=raPriorityCp;
		if (raCp[seEiuSelCp.val][0].ea.isPowered) {
			raPriorityCp=raCp[seEiuSelCp.val][0];
		} else if (raCp[seEiuSelCp.val][1].ea.isPowered) {
			raPriorityCp=raCp[seEiuSelCp.val][1];
		} else {
			raPriorityCp=raCp[seEiuSelCp.val][2];
		}
		if(Core.sessionStartTime<4 || ex!=raPriorityCp)
			Core.instructor.iAnalysis.iAnalyseNavig.setSrceRaCp();
		
		ex=raPriorityFo;
		if (raFo[seEiuSelFo.val][0].ea.isPowered) {
			raPriorityFo=raFo[seEiuSelFo.val][0];
		} else if (raFo[seEiuSelFo.val][1].ea.isPowered) {
			raPriorityFo=raFo[seEiuSelFo.val][1];
		} else {
			raPriorityFo=raFo[seEiuSelFo.val][2];
		}
		if(Core.sessionStartTime<4 || ex!=raPriorityFo) {
			Core.instructor.iAnalysis.iAnalyseNavig.setSrceRaFo();
		}
		
		checkAdvi(messages.aSnglSourceRa, raPriorityFo==raPriorityCp);
	}
	
	
	/**
	 * Active unit index per side, where 0 is left, 1 is right and 2 is center. Defaults put the
	 * captain on left units and the first officer on right units.
	 */
	static int
		fccSelectedCp=0,
		fccSelectedFo=1,
		eiuSelectedCp=0,
		eiuSelectedFo=1,
		iruSelectedCp=0,
		iruSelectedFo=1,
		iruForAltnHdgCp=0,
		iruForAltnHdgFo=1,
		irsDropOutTimerCp,
		irsDropOutTimerFo,
		adcSelectedCp=0,
		adcSelectedFo=1,
		
		eiuSelectedEicas=0,
		adcSelectedEicas=0;
	
	static boolean
		eiuAutoCp,
		eiuAutoFo,
		iruAutoCp,
		iruAutoFo,
		adcAutoCp,
		adcAutoFo,
		eiuAutoEicas;
	
	// switch position -> unit index (0=L, 1=R, 2=C)
	static final int[] IDX_FCC_CP={0,2,1};
	
	/**
	 * Keys outside 0 to 2 are ignored. Example: key 1 maps to unit 2, the center FCC.
	 */
	static SwitchEvent seFccSelCp = new SwitchEvent() {
		void switching(int newKey) {
			if (newKey>=0 && newKey<3) {
				fccSelectedCp=IDX_FCC_CP[newKey];
				checkFccSource();
			}
		}
	};
	
	/**
	 * Position 1 is the auto position, which runModerato resolves from EIU power; the table entry
	 * there is not used.
	 */
	static final int[] IDX_EIU_CP={0,0,2,1};
	
	/**
	 * Only stores the key and starts a 100 timer if none is running. runModerato applies the
	 * selection when the timer expires.
	 */
	static SwitchEvent seEiuSelCp = new SwitchEvent() {
		void switching(int newKey) {
			val=newKey;
			if (eiuPwrEventTimer<=0) {
				eiuPwrEventTimer=100;
			}
		}
	};
	
	/**
	 * With Option.irsAuto equal to 1, position 1 is auto. Without it, the no-auto table applies
	 * and the auto flag is cleared.
	 */
	static final int[] IDX_IRS_CP_WITH_AUTO={0,0,2,1};
	static final int[] IDX_IRS_CP_NO_AUTO={0,2,1,1};
	
	/**
	 * Keys outside 0 to 3 are ignored, keeping the previous selection and auto flag.
	 */
	static SwitchEvent seIruSelCp = new SwitchEvent() {
		void switching(int newKey) {
			if (newKey>=0 && newKey<4) {
				if (Option.irsAuto==1) {
					iruSelectedCp=IDX_IRS_CP_WITH_AUTO[newKey];
					iruAutoCp = (newKey==1);
				} else {
					iruSelectedCp=IDX_IRS_CP_NO_AUTO[newKey];
					iruAutoCp=false;
				}
			}
		}
	};
	
	static final int[] IDX_ADC_CP_3WITH_AUTO={0,0,2,1};
	static final int[] IDX_ADC_CP_3NO_AUTO={0,2,1,1};
	static final int[] IDX_ADC_CP_2={0,1,1,1};
	
	/**
	 * Option.adc 2 uses the three-unit table with auto at position 1, 1 uses three units without
	 * auto, and any other value uses the two-unit table. The altimeter stepper and altitude alert
	 * are then rechecked.
	 */
	static SwitchEvent seAdcSelCp = new SwitchEvent() {
		void switching(int newKey) {
			if (newKey>=0 && newKey<4) {
				if (Option.adc==2) {
					adcSelectedCp=IDX_ADC_CP_3WITH_AUTO[newKey];
					adcAutoCp = (newKey==1);
				} else if (Option.adc==1) {
					adcSelectedCp=IDX_ADC_CP_3NO_AUTO[newKey];
					adcAutoCp=false;
				} else {
					adcSelectedCp=IDX_ADC_CP_2[newKey];
					adcAutoCp=false;
				}
				AirData.checkGlobStepperCp();
				Mawea.checkAltAlertSysStatus();
			}
		}
	};
	
	static final int[] IDX_FCC_FO={0,2,1};
	
	static SwitchEvent seFccSelFo = new SwitchEvent() {
		void switching(int newKey) {
			if (newKey>=0 && newKey<3) {
				fccSelectedFo=IDX_FCC_FO[newKey];
				checkFccSource();
			}
		}
	};
	
	/**
	 * Position 2 is the first officer's auto position, resolved in runModerato.
	 */
	static final int[] IDX_EIU_FO={0,2,1,1};
	
	static SwitchEvent seEiuSelFo = new SwitchEvent() {
		void switching(int newKey) {
			val=newKey;
			if (eiuPwrEventTimer<=0) {
				eiuPwrEventTimer=100;
			}
		}
	};
	
	static final int[] IDX_IRS_FO_WITH_AUTO={0,2,1,1};
	static final int[] IDX_IRS_FO_NO_AUTO={0,2,1,1};
	
	/**
	 * The first officer's auto position is key 2, not 1 as on the captain side.
	 */
	static SwitchEvent seIruSelFo = new SwitchEvent() {
		void switching(int newKey) {
			if (newKey>=0 && newKey<4) {
				if (Option.irsAuto==1) {
					iruSelectedFo=IDX_IRS_FO_WITH_AUTO[newKey];
					iruAutoFo = (newKey==2);
				} else {
					iruSelectedFo=IDX_IRS_FO_NO_AUTO[newKey];
					iruAutoFo=false;
				}
			}
		}
	};
	
	static final int[] IDX_ADC_FO_3WITH_AUTO={0,2,1,1};
	static final int[] IDX_ADC_FO_3NO_AUTO={0,2,1,1};
	static final int[] IDX_ADC_FO_2={0,1,1,1};
	
	static SwitchEvent seAdcSelFo = new SwitchEvent() {
		void switching(int newKey) {
			if (newKey>=0 && newKey<4) {
				if (Option.adc==2) {
					adcSelectedFo=IDX_ADC_FO_3WITH_AUTO[newKey];
					adcAutoFo = (newKey==2);
				} else if (Option.adc==1) {
					adcSelectedFo=IDX_ADC_FO_3NO_AUTO[newKey];
					adcAutoFo=false;
				} else {
					adcSelectedFo=IDX_ADC_FO_2[newKey];
					adcAutoFo=false;
				}
				AirData.checkGlobStepperFo();
				Mawea.checkAltAlertSysStatus();
			}
		}
	};
	
	/**
	 * Position 1 is auto for the EICAS EIU, resolved in runModerato with the same left, center,
	 * right order as the captain side.
	 */
	static final int[] IDX_EIU_EICAS={0,0,2,1};
	
	static SwitchEvent seEiuSelEicas = new SwitchEvent() {
		void switching(int newKey) {
			val=newKey;
			if (eiuPwrEventTimer<=0) {
				eiuPwrEventTimer=100;
			}
		}
	};
	
	static int
		navSelectedCp=0,
		navSelectedFo=3;
	
	/**
	 * Navigation source codes stored in navSelectedCp and navSelectedFo. The default 3 puts the
	 * first officer on CDUR.
	 */
	static final int FMCL=0,FMCR=1,CDUL=2,CDUR=3,CDUC=4;
	
	static final int[] IDX_NAV_CP={
		FMCL,FMCR,CDUL,CDUC,
	};
	
	static SwitchEvent seNavSelCp = new SwitchEvent() {
		void switching(int newKey) {
			if (newKey>=0 && newKey<4) {
				navSelectedCp=IDX_NAV_CP[newKey];
				checkNavSource();
			}
		}
	};
	
	static final int[] IDX_NAV_FO={
		CDUC,CDUR,FMCL,FMCR,
	};
	
	static SwitchEvent seNavSelFo = new SwitchEvent() {
		void switching(int newKey) {
			if (newKey>=0 && newKey<4) {
				navSelectedFo=IDX_NAV_FO[newKey];
				checkNavSource();
			}
		}
	};
	
	
	/**
	 * The advisory shows when both sides select the same FCC. The flight director and instrument
	 * sources are updated afterwards.
	 */
	static void checkFccSource() {
		checkAdvi(messages.aSourceSelFd, fccSelectedCp==fccSelectedFo);
		Pvd.fccPowerOrSelectionEvent();
		Pnf.assignInstrumentSources();
	}
	
	
	/**
	 * The advisory shows when both sides select the same navigation source. Each active route's
	 * actWptDistUpdCode is incremented after a change.
	 */
	static void checkNavSource() {
		checkAdvi(messages.aSourceSelNav, navSelectedCp==navSelectedFo);
		if (FmcGlobal.fmcMasterSource.isPowered) {
			FmcGlobal.checkPower();
		}
		RoutesStby.rteActL.actWptDistUpdCode++;
		RoutesStby.rteActR.actWptDistUpdCode++;
		RoutesStby.rteActC.actWptDistUpdCode++;
	}
	
	/**
	 * Must run before checkEiuPower, setPriorityVhf, setPriorityRa or runDelta, because those read
	 * eiu and the source tables without null checks.
	 */
	static void init() {
		ilsCp[0][0] = NavRadios.ilsL;
		ilsCp[0][1] = NavRadios.ilsC;
		ilsCp[0][2] = NavRadios.ilsR;
		ilsCp[1][0] = NavRadios.ilsL;
		ilsCp[1][1] = NavRadios.ilsC;
		ilsCp[1][2] = NavRadios.ilsR;
		ilsCp[2][0] = NavRadios.ilsC;
		ilsCp[2][1] = NavRadios.ilsL;
		ilsCp[2][2] = NavRadios.ilsR;
		ilsCp[3][0] = NavRadios.ilsR;
		ilsCp[3][1] = NavRadios.ilsL;
		ilsCp[3][2] = NavRadios.ilsC;
		// The first officer rows mirror the captain rows: right units come first, and position 0
		// lists L, R, C.
		ilsFo[3][0] = NavRadios.ilsR;
		ilsFo[3][1] = NavRadios.ilsC;
		ilsFo[3][2] = NavRadios.ilsL;
		ilsFo[2][0] = NavRadios.ilsR;
		ilsFo[2][1] = NavRadios.ilsC;
		ilsFo[2][2] = NavRadios.ilsL;
		ilsFo[1][0] = NavRadios.ilsC;
		ilsFo[1][1] = NavRadios.ilsR;
		ilsFo[1][2] = NavRadios.ilsL;
		ilsFo[0][0] = NavRadios.ilsL;
		ilsFo[0][1] = NavRadios.ilsR;
		ilsFo[0][2] = NavRadios.ilsC;

		raCp[0][0] = RadioAltimeters.raL;
		raCp[0][1] = RadioAltimeters.raC;
		raCp[0][2] = RadioAltimeters.raR;
		raCp[1][0] = RadioAltimeters.raL;
		raCp[1][1] = RadioAltimeters.raC;
		raCp[1][2] = RadioAltimeters.raR;
		raCp[2][0] = RadioAltimeters.raC;
		raCp[2][1] = RadioAltimeters.raL;
		raCp[2][2] = RadioAltimeters.raR;
		raCp[3][0] = RadioAltimeters.raR;
		raCp[3][1] = RadioAltimeters.raL;
		raCp[3][2] = RadioAltimeters.raC;
		raFo[3][0] = RadioAltimeters.raR;
		raFo[3][1] = RadioAltimeters.raC;
		raFo[3][2] = RadioAltimeters.raL;
		raFo[2][0] = RadioAltimeters.raR;
		raFo[2][1] = RadioAltimeters.raC;
		raFo[2][2] = RadioAltimeters.raL;
		raFo[1][0] = RadioAltimeters.raC;
		raFo[1][1] = RadioAltimeters.raR;
		raFo[1][2] = RadioAltimeters.raL;
		raFo[0][0] = RadioAltimeters.raL;
		raFo[0][1] = RadioAltimeters.raR;
		raFo[0][2] = RadioAltimeters.raC;
		
		eiu[0]=new Eiu('L');
		eiu[1]=new Eiu('R');
		eiu[2]=new Eiu('C');
	}
	
	
	/**
	 * Resets the thrust reference on all upper EICAS graphics and sets the model-dependent limits.
	 * All add delays are set while holding the message lock.
	 */
	static void configEngineModel() {
		IntegratedDisplaySystem.graphEicasUpr.thrRef=0.0f;
		IntegratedDisplaySystem.graphEicasUprL.thrRef=0.0f;
		IntegratedDisplaySystem.graphEicasUprR.thrRef=0.0f;
		oilPrRedMin= Option.engineModel==0 ? 10: Option.engineModel==1 ? 70 : 25;
		partialVib.timeout= Option.engineModel==0 ? 30000: 4000;
		synchronized (messages) {
			int i= Option.engineModel==0 ? 60: Option.engineModel==1 ? 1 : 10;
			messages.sMsg[messages.sEng1Ignitor1].configAddDelay(i);
			messages.sMsg[messages.sEng1Ignitor2].configAddDelay(i);
			messages.sMsg[messages.sEng2Ignitor1].configAddDelay(i);
			messages.sMsg[messages.sEng2Ignitor2].configAddDelay(i);
			messages.sMsg[messages.sEng3Ignitor1].configAddDelay(i);
			messages.sMsg[messages.sEng3Ignitor2].configAddDelay(i);
			messages.sMsg[messages.sEng4Ignitor1].configAddDelay(i);
			messages.sMsg[messages.sEng4Ignitor2].configAddDelay(i);
			
			i=Option.engineModel==2 ? 9: 5;
			messages.cMsg[messages.cStarterCutout1].configAddDelay(i);
			messages.cMsg[messages.cStarterCutout2].configAddDelay(i);
			messages.cMsg[messages.cStarterCutout3].configAddDelay(i);
			messages.cMsg[messages.cStarterCutout4].configAddDelay(i);
			
			i=Option.engineModel==2 ? 15: 10;
			messages.aMsg[messages.aEng1Reverser].configAddDelay(i);
			messages.aMsg[messages.aEng2Reverser].configAddDelay(i);
			messages.aMsg[messages.aEng3Reverser].configAddDelay(i);
			messages.aMsg[messages.aEng4Reverser].configAddDelay(i);
			messages.sMsg[messages.sEng1Reverser].configAddDelay(i);
			messages.sMsg[messages.sEng2Reverser].configAddDelay(i);
			messages.sMsg[messages.sEng3Reverser].configAddDelay(i);
			messages.sMsg[messages.sEng4Reverser].configAddDelay(i);
			
			i=Option.engineModel==1 ? 70 : 10;
			messages.sMsg[messages.sRev1Interlock].configAddDelay(i);
			messages.sMsg[messages.sRev2Interlock].configAddDelay(i);
			messages.sMsg[messages.sRev3Interlock].configAddDelay(i);
			messages.sMsg[messages.sRev4Interlock].configAddDelay(i);
			
			if (Option.hyd23AC!=0) {
				messages.aMsg[messages.aHydPressDem2].configAddDelay(8);
				messages.aMsg[messages.aHydPressDem3].configAddDelay(8);
			} else {
				messages.aMsg[messages.aHydPressDem2].configAddDelay(5);
				messages.aMsg[messages.aHydPressDem3].configAddDelay(5);
			}
			
		}
	}
	
	
	/**
	 * The message table is reset before the engines so their status deletes act on fresh state.
	 * Shared EGT reminders, run times, page, exceed mask and memory bits are reread so a loaded
	 * situation resumes as saved.
	 */
	static void situLoadInit() {
		threeEngCutoffTimer=29;
		instructorEngStartTimer=0;
		messages.situLoadInit();
		eng1.situLoadInit();
		eng2.situLoadInit();
		eng3.situLoadInit();
		eng4.situLoadInit();
		readGlobEgtExceedance();
		readGlobEngRunt();
		
		eicasPage=Glob.qi[Glob.qiEicasLwrPaging].transfer(0,'r',0);
		exceedBit=Glob.qi[Glob.qiEngExceedCue].transfer(0,'r',0);
		partialN2.situLoadInit();
		partialOil.situLoadInit();
		partialVib.situLoadInit();
		
		seAdcSelCp.switching(Glob.qh[Glob.qSrceAdcCp].transfer(0,'r',0));
		seAdcSelFo.switching(Glob.qh[Glob.qSrceAdcFo].transfer(0,'r',0));
		readGlobMemBits();
		Glob.qi[Glob.qiEiuMem].isUpdated();
		// A recall bit read back from the saved memory bits is cleared on load.
		if (isRecall) {
			sendGlobMemBits(false,BIT_RECALL);
		}
		
		togaTimeEx=0;
		togaTime= Glob.qi[Glob.qiTogaTime].transfer(0,'r',0);
	}
	
	static StringBuilder sbInfltStart=new StringBuilder("300 170-365");
	static String strInfltStart=sbInfltStart.toString();
	static boolean infltStartOn;
	
	static final int
		BIT_BIGLOC_CP=1,
		BIT_BIGLOC_FO=2,
		BIT_STRTCUTOUT=4,
		BIT_RECALL=8,
		BIT_EGPWS_PFD_1=16,
		BIT_EGPWS_PFD_2=32,
		BIT_EGPWS_PFD_3=64,
		BIT_AILTRIM_PWR=128,
		BIT_AUTOBRAKE_HYD4_LATCH=256,
		BIT_ENGFAIL1=512,
		BIT_ENGFAIL2=1024,
		BIT_ENGFAIL3=2048,
		BIT_ENGFAIL4=4096;
	
	static int
		memBits,
		egpwsPfdAlert;
	static boolean
		isLocBigCp,
		isLocBigFo,
		isStarterCutout,
		isRecall,
		autobrakeDisarmInhib;
	
	
	/**
	 * Example: fl 5, ias 25 gives " 50 250-365". An ias below 10 gives "0   " in place of the
	 * speed. The text is marked on only for fl above 0, and a redraw is requested.
	 */
	static void setInflightStartData(int fl, int ias) {
		sbInfltStart.delete(0,sbInfltStart.length());
		if (fl<10) sbInfltStart.append(' ');
		sbInfltStart.append(fl);
		
		if (ias<10) {
			sbInfltStart.append("0   ");
		} else {
			sbInfltStart.append('0').append(' ').append(ias);
		}
		sbInfltStart.append("0-365");
		strInfltStart=sbInfltStart.toString();
		infltStartOn = fl>0;
		infltStartUpd.setRequest();
	}
	
	/**
	 * Applies the same reminder level to all four engines, then broadcasts once.
	 */
	static void setEgtExceedanceReminder(int i) {
		eng1.setEgtRedRemind(i);
		eng2.setEgtRedRemind(i);
		eng3.setEgtRedRemind(i);
		eng4.setEgtRedRemind(i);
		sendGlobEgtExceedance();
	}
	
	/**
	 * A redraw is requested only when the starter cutout or recall bit changes. The EGPWS alert
	 * level takes the lowest set bit among 16, 32 and 64.
	 */
	static void readGlobMemBits() {
		memBits= Glob.qi[Glob.qiEiuMem].transfer(0,'r',0);
		isLocBigCp=(memBits&BIT_BIGLOC_CP)!=0;
		isLocBigFo=(memBits&BIT_BIGLOC_FO)!=0;
		if (isStarterCutout != ((memBits&BIT_STRTCUTOUT)!=0)) {
			isStarterCutout = (memBits&BIT_STRTCUTOUT)!=0;
			eicasMsgUpd.setRequest();
		}
		if (isRecall != ((memBits&BIT_RECALL)!=0)) {
			isRecall = (memBits&BIT_RECALL)!=0;
			eicasMsgUpd.setRequest();
		}
		egpwsPfdAlert=(memBits&BIT_EGPWS_PFD_1)!=0 ? 1: (memBits&BIT_EGPWS_PFD_2)!=0 ? 2: (memBits&BIT_EGPWS_PFD_3)!=0 ? 3: 0;
		autobrakeDisarmInhib=(memBits&BIT_AUTOBRAKE_HYD4_LATCH)!=0;
		
		eng1.engFailSet=(memBits&BIT_ENGFAIL1)!=0;
		eng2.engFailSet=(memBits&BIT_ENGFAIL2)!=0;
		eng3.engFailSet=(memBits&BIT_ENGFAIL3)!=0;
		eng4.engFailSet=(memBits&BIT_ENGFAIL4)!=0;
	}
	
	/**
	 * The read-modify-write is done while holding the slot's lock, and clients do nothing.
	 * Example: g 10 with bit 8 cleared gives 10 & (MAX_VALUE−8) = 2.
	 */
	static void sendGlobMemBits(boolean set, int bit) {
		if (Network.notClient()) {
			synchronized (Glob.qi[Glob.qiEiuMem]) {
				int g=Glob.qi[Glob.qiEiuMem].transfer(0,'r',0);
				if (set) {
					g|=bit;
				} else {
					g&=Integer.MAX_VALUE-bit;
				}
				Glob.qi[Glob.qiEiuMem].transfer(g,'w',1);
			}
		}
	}
	
	static StringBuilder sbEgtRed=new StringBuilder();
	/**
	 * Writes one digit per engine, for example "2010" when engine 1 and engine 3 have reminders.
	 */
	static void sendGlobEgtExceedance() {
		if (Network.notClient()) {
			sbEgtRed
				.delete(0,sbEgtRed.length())
				.append(eng1.egtRedRemind)
				.append(eng2.egtRedRemind)
				.append(eng3.egtRedRemind)
				.append(eng4.egtRedRemind)
			;
			Glob.qs[Glob.qsEgtExcRemind].transfer(sbEgtRed.toString(),'w',1);
		}
	}
	
	/**
	 * A string shorter than four characters is caught and printed. Engines read before the failing
	 * position keep their new value.
	 */
	static void readGlobEgtExceedance() {
		String
			s=Glob.qs[Glob.qsEgtExcRemind].transfer(null,'r',0).toString();
		try {
			eng1.setEgtExc(s.charAt(0));
			eng2.setEgtExc(s.charAt(1));
			eng3.setEgtExc(s.charAt(2));
			eng4.setEgtExc(s.charAt(3));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	static StringBuilder sbEngRunt=new StringBuilder();
	
	/**
	 * Example: runTimes 30000, 1, 0 and 4550 are sent as "300;0;0;45", so up to 99 is lost from
	 * each value.
	 */
	static void sendGlobEngRunt(boolean upd) {
		if (upd) {
			sbEngRunt
				.delete(0,sbEngRunt.length())
				.append(eng1.runTime/100)
				.append(';')
				.append(eng2.runTime/100)
				.append(';')
				.append(eng3.runTime/100)
				.append(';')
				.append(eng4.runTime/100)
			;
			Glob.qs[Glob.qsEngRunt].transfer(sbEngRunt.toString(),'w',1);
			Core.instructor.iAnalysis.iAnalyseMisc.engineRunt(sbEngRunt.toString());
		}
	}
	
	/**
	 * Parses four values and multiplies each by 100. A malformed string is replaced by
	 * "299;299;299;299", and values parsed before the error stay. 29900 reaches the 30000 cap
	 * after one more pass at simSpeed 1.
	 */
	static void readGlobEngRunt() {
		String
			s=Glob.qs[Glob.qsEngRunt].transfer(null,'r',0).toString();
		try {
			int
				next=s.indexOf(';');
			eng1.runTime=Integer.parseInt( s.substring(0,next) )*100;
			int
				last=next+1;
			next=s.indexOf(';',last);
			eng2.runTime=Integer.parseInt( s.substring(last,next) )*100;
			last=next+1;
			next=s.indexOf(';',last);
			eng3.runTime=Integer.parseInt( s.substring(last,next) )*100;
			eng4.runTime=Integer.parseInt( s.substring(next+1) )*100;
			Core.instructor.iAnalysis.iAnalyseMisc.engineRunt(s);
		} catch (NumberFormatException nex) {
			nex.printStackTrace();
			Glob.qs[Glob.qsEngRunt].transfer("299;299;299;299",'w',1);
		} catch (StringIndexOutOfBoundsException e) {
			e.printStackTrace();
			Glob.qs[Glob.qsEngRunt].transfer("299;299;299;299",'w',1);
		}
	}
	
	/**
	 * Sets bit 2048 when any engine is not running and either has no cutoff or its ASCTU savReal
	 * is above 0. The bit is cleared when every engine is running or cut off.
	 */
	static synchronized void checkEngStartInhib() {
		if (! eng1.running && (! eng1.eec.accessory.cutoffCommand || EngineAir.asctu1.savReal>0)
			|| ! eng2.running && (! eng2.eec.accessory.cutoffCommand || EngineAir.asctu2.savReal>0)
			|| ! eng3.running && (! eng3.eec.accessory.cutoffCommand || EngineAir.asctu3.savReal>0)
			|| ! eng4.running && (! eng4.eec.accessory.cutoffCommand || EngineAir.asctu4.savReal>0)
		) {
			Mawea.sendGlobBits(true, 2048);
		} else
		if ((eng1.running || eng1.eec.accessory.cutoffCommand)
			&& (eng2.running || eng2.eec.accessory.cutoffCommand)
			&& (eng3.running || eng3.eec.accessory.cutoffCommand)
			&& (eng4.running || eng4.eec.accessory.cutoffCommand)
		) {
			Mawea.sendGlobBits(false, 2048);
		}
	}
	
	/**
	 * A nonzero argument starts the timer at 1 so runDelta sees it as active. Zero stops it.
	 */
	static void startUnlatchTimer(int i) {
		if (i!=0) {
			unlatchTimer=1;
		} else {
			unlatchTimer=0;
		}
	}
	
	static float unlatchTimer;
	
	/**
	 * Free-text slot 0 of every category is removed, and the shared free-text strings are reset to
	 * one letter. freeTextMsgs only re-adds text longer than one character, so the slots stay
	 * empty.
	 */
	static void unlatchAll() {
		setEgtExceedanceReminder(0);
		synchronized (messages) {
			eng1.unlatchEicasMsgs();
			eng2.unlatchEicasMsgs();
			eng3.unlatchEicasMsgs();
			eng4.unlatchEicasMsgs();
			delWarn(0);
			delCaut(0);
			delAdvi(0);
			delMemo(0);
			delStat(0);
		}
		Glob.qs[Glob.qsFreeMsgW].transfer("W",'w',1);
		Glob.qs[Glob.qsFreeMsgC].transfer("C",'w',1);
		Glob.qs[Glob.qsFreeMsgA].transfer("A",'w',1);
		Glob.qs[Glob.qsFreeMsgM].transfer("M",'w',1);
		Glob.qs[Glob.qsFreeMsgS].transfer("S",'w',1);
		// The idle disagree status is kept only while all four EECs are at HPC idle and their
		// approach idle states disagree. Example: three of four on gives idleCount 3, so it stays.
		if (EngineEec.eec1.hpcIdle && EngineEec.eec2.hpcIdle && EngineEec.eec3.hpcIdle && EngineEec.eec4.hpcIdle) {
			int
				idleCount=EngineEec.eec1.approachIdleOn?1:0;
			if (EngineEec.eec2.approachIdleOn) idleCount++;
			if (EngineEec.eec3.approachIdleOn) idleCount++;
			if (EngineEec.eec4.approachIdleOn) idleCount++;
			if (idleCount==4 || idleCount==0) {
				messages.sMsg[messages.sIdleDisagree].unlatch();
			}
		} else {
			messages.sMsg[messages.sIdleDisagree].unlatch();
		}
		FlightControls.eraseLatchedMsgs();
		Fuel.eraseLatchedMsgs();
		
		Glob.qi[Glob.qiTogaTime].transfer(600000,'w',1); //TOGA time to its upper limit
	}
	
	/**
	 * Turns active reminders (2) into cancelled ones (1) on every side. Only the server changes
	 * the messages and requests a redraw.
	 */
	static void cancel() {
		setEgtExceedanceReminder(1);
		if (Network.notClient()) {
			synchronized (messages) {
				messages.cancel();
			}
			eicasMsgUpd.setRequest();
			Mawea.resetStarterCutoutInhibTimer();
		}
	}
	
	/**
	 * The recall bit reaches all stations through the memory bits. readGlobMemBits turns it into
	 * isRecall plus a redraw.
	 */
	static void recall() {
		if (Network.notClient()) {
			synchronized (messages) {
				messages.recall();
			}
			Mawea.resetStarterCutoutInhibTimer();
			sendGlobMemBits(true,BIT_RECALL);
		}
	}
	
	
	/**
	 * Pattern shared by all add, delete and check wrappers below: a network client does nothing,
	 * and the server changes the table while holding the message lock.
	 */
	static void addWarn(int idx) {
		if (Network.notClient())
		synchronized (messages) {
			messages.addWarning(idx);
		}
	}
	
	static void delWarn(int idx) {
		if (Network.notClient())
		synchronized (messages) {
			messages.delWarning(idx);
		}
	}
	
	static void checkWarn(int idx, boolean condition) {
		if (Network.notClient())
		synchronized (messages) {
			messages.checkWarning(idx,condition);
		}
	}
	
	static void addCaut(int idx) {
		if (Network.notClient())
		synchronized (messages) {
			messages.addCaution(idx);
		}
	}
	
	static void delCaut(int idx) {
		if (Network.notClient())
		synchronized (messages) {
			messages.delCaution(idx);
		}
	}
	
	static void checkCaut(int idx, boolean condition) {
		if (Network.notClient())
		synchronized (messages) {
			messages.checkCaution(idx,condition);
		}
	}
	
	
	static void addAdvi(int idx) {
		if (Network.notClient())
		synchronized (messages) {
			messages.addAdvisory(idx);
		}
	}
	
	static void delAdvi(int idx) {
		if (Network.notClient())
		synchronized (messages) {
			messages.delAdvisory(idx);
		}
	}
	
	static void checkAdvi(int idx, boolean condition) {
		if (Network.notClient())
		synchronized (messages) {
			messages.checkAdvisory(idx,condition);
		}
	}
	
	static void addMemo(int idx) {
		if (Network.notClient())
		synchronized (messages) {
			messages.addMemo(idx);
		}
	}
	
	static void delMemo(int idx) {
		if (Network.notClient())
		synchronized (messages) {
			messages.delMemo(idx);
		}
	}
	
	static void checkMemo(int idx, boolean condition) {
		if (Network.notClient())
		synchronized (messages) {
			messages.checkMemo(idx,condition);
		}
	}
	
	
	static void addStat(int idx) {
		if (Network.notClient())
		synchronized (messages) {
			messages.addStatus(idx);
		}
	}
	
	static void delStat(int idx) {
		if (Network.notClient())
		synchronized (messages) {
			messages.delStatus(idx);
		}
	}
	
	static void checkStat(int idx, boolean condition) {
		if (Network.notClient())
		synchronized (messages) {
			messages.checkStatus(idx,condition);
		}
	}
	
	static void updateEicasMsgSituStartVars(int netMode) {
		if (Network.notClient())
		synchronized (messages) {
			messages.updateSituStartVars(netMode);
		}
	}

	static void initEicasMsgSituStartVars() {
		if (Network.notClient())
		synchronized (messages) {
			messages.initSituStartVars();
		}
	}
	
	
	/**
	 * Sets the countdown to 7 only for exactly this combination of four values. Any other input
	 * leaves the timer unchanged.
	 */
	static void setInstructorEngStartTimer(int e1, int e2, int e3, int e4) {
		if (e1 == 377 && e2 == 365 && e3 == 371 && e4 == 384) {
			instructorEngStartTimer=7;
		}
	}
	
	
	/**
	 * With compaction possible, only pages 7, 5 and 3 are accepted. Choosing the current page
	 * again turns it off (0). After any change on the server, the exceed cue mask is cleared.
	 */
	static void setLwrEicasPage(int i) {
		if (!IntegratedDisplaySystem.eicasCanCompact || i==7 || i==5 || i==3) {
			if (Network.notClient()) {
				synchronized (messages) {
					if (i==8) {
						messages.newStatusMsg=false;
						Glob.qs[Glob.qsEicasMsgPaging]
							.transfer(
								new StringBuffer()
								.append("0")
								.append(';').append(messages.recallPage)
								.append(';').append(messages.uncanceledAmountW)
								.append(';').append(messages.uncanceledAmountC)
								.append(';').append(messages.uncanceledAmountA)
								.toString()
								,'w',1);
						eicasMsgUpd.setRequest();
						// Status pages hold 11 lines each. Example: 15 status messages on page 8
						// gives 15 > 11, so page 9 follows; on page 9, 15 > 22 is false, so the
						// display returns to 0.
						if (eicasPage>=8) {
							i=
								messages.addedAmountS > (eicasPage-7)*11
								? eicasPage+1 : 0;
						}
						Glob.qi[Glob.qiEicasMsgUpd].transfer(1,'w',1);
						Glob.qi[Glob.qiEicasMsgUpd].transfer(0,'r',0);
						Glob.qi[Glob.qiEicasMsgUpd].transfer(0,'w',0);
					} else
					if (i==eicasPage) i=0;
				}
				Glob.qi[Glob.qiEicasLwrPaging].transfer(i,'w',1);
				// Closing the lower page zeroes the partial cue timers, so a cue still bad
				// afterwards has to time out again.
				if (i==0) {
					partialN2.timer=0;
					partialOil.timer=0;
					partialVib.timer=0;
				}
				Glob.qi[Glob.qiEngExceedCue].transfer(0,'w',1);
			}
		}
	}
	
	/**
	 * Pages 6 and 7, or ECS upper data, put pneumatic data on the upper EICAS.
	 */
	static void checkPneuOnUprEicas() {
		pneuOnUprEicas=eicasPage==6 || eicasPage==7
			|| BleedAir.ecsUprDataOn;
	}
	
	
	/**
	 * runDelta counts this down by Core.delta, and PFD and ND receive it along with the heading
	 * source.
	 */
	static void startIrsDropOutCp() {
		irsDropOutTimerCp=1000;
	}
	
	static void startIrsDropOutFo() {
		irsDropOutTimerFo=1000;
	}
	
	
	/**
	 * Both IRUs must show heading. The upper bound equals 2π minus the lower bound (6.283185 −
	 * 0.069813), so differences that only wrap across zero do not count. Example: 0.1 gives true
	 * and 6.25 gives false.
	 */
	static boolean hdgDisagree(int idx1, int idx2) {
		if (InertialReference.iru[idx1].showsHeading()
			&& InertialReference.iru[idx2].showsHeading()
		) {
			float f1=Math.abs(InertialReference.iru[idx1].computedHdg-InertialReference.iru[idx2].computedHdg);
			return f1>=0.06981317f && f1<=6.213372f;
		} else
			return false;
	}
	
	/**
	 * Same wrap-aware window as hdgDisagree, but wider (0.10471976 to 2π minus that). It compares
	 * computedTrackAdd.
	 */
	static boolean trkDisagree(int idx1, int idx2) {
		if (InertialReference.iru[idx1].showsHeading()
			&& InertialReference.iru[idx2].showsHeading()
		) {
			float f1=Math.abs(InertialReference.iru[idx1].computedTrackAdd-InertialReference.iru[idx2].computedTrackAdd);
			return f1>=0.10471976f && f1<=6.1784654f;
		} else
			return false;
	}
	
	/**
	 * For each category whose shared string changed, slot 0 is removed and then refilled only with
	 * text longer than one character. The text is set on every station, but adds and deletes
	 * happen only on the server.
	 */
	static void freeTextMsgs() {
		String
			s;
		if (Glob.qs[Glob.qsFreeMsgW].isUpdated()) {
			delWarn(0);
			s= Glob.qs[Glob.qsFreeMsgW].transfer(null,'r',0).toString();
			synchronized (messages) {
				if (s.length()>1) {
					messages.wMsg[0].string=s;
					eicasMsgUpd.setRequest();
					addWarn(0);
				}
			}
		}
		if (Glob.qs[Glob.qsFreeMsgC].isUpdated()) {
			delCaut(0);
			s= Glob.qs[Glob.qsFreeMsgC].transfer(null,'r',0).toString();
			synchronized (messages) {
				if (s.length()>1) {
					messages.cMsg[0].string=s;
					eicasMsgUpd.setRequest();
					addCaut(0);
				}
			}
		}
		if (Glob.qs[Glob.qsFreeMsgA].isUpdated()) {
			delAdvi(0);
			s= Glob.qs[Glob.qsFreeMsgA].transfer(null,'r',0).toString();
			synchronized (messages) {
				if (s.length()>1) {
					messages.aMsg[0].string=s;
					eicasMsgUpd.setRequest();
					addAdvi(0);
				}
			}
		}
		if (Glob.qs[Glob.qsFreeMsgM].isUpdated()) {
			delMemo(0);
			s= Glob.qs[Glob.qsFreeMsgM].transfer(null,'r',0).toString();
			synchronized (messages) {
				if (s.length()>1) {
					messages.mMsg[0].string=s;
					eicasMsgUpd.setRequest();
					addMemo(0);
				}
			}
		}
		if (Glob.qs[Glob.qsFreeMsgS].isUpdated()) {
			delStat(0);
			s= Glob.qs[Glob.qsFreeMsgS].transfer(null,'r',0).toString();
			synchronized (messages) {
				if (s.length()>1) {
					messages.sMsg[0].string=s;
					eicasMsgUpd.setRequest();
					addStat(0);
				}
			}
		}
	}
	
	
	/**
	 * Resets both the local and the last-shared TOGA time. Only the server writes the shared slot.
	 */
	static void resetTogaTime() {
		togaTime=0;
		togaTimeEx=0;
		if (Network.notClient()) Glob.qi[Glob.qiTogaTime].transfer(0,'w',1);
	}
	
	
	/**
	 * Signals all three EIUs, then compares the attitude, heading, track, air data and baro
	 * sources the two sides use, raising cautions or advisories for any disagreement.
	 */
	static void runLargo() {
		eiu[0].largoTrigger.setRequest();
		eiu[1].largoTrigger.setRequest();
		eiu[2].largoTrigger.setRequest();
		
		if (InertialReference.iru[iruSelectedCp].showsAttitude()
			&& InertialReference.iru[iruSelectedFo].showsAttitude()
		) {
			// Each axis disagrees at a difference of 0.05235988 or more between the selected IRUs.
			// When either IRU loses attitude, the caution is removed once.
			pitchDisagree =
				Math.abs(InertialReference.iru[iruSelectedCp].computedPitch-InertialReference.iru[iruSelectedFo].computedPitch) >= 0.05235988f;
			rollDisagree =
				Math.abs(InertialReference.iru[iruSelectedCp].computedBank-InertialReference.iru[iruSelectedFo].computedBank) >= 0.05235988f;
			checkCaut(messages.cAttitude,
				pitchDisagree||rollDisagree
			);
		} else
		if (pitchDisagree || rollDisagree) {
			pitchDisagree=false;
			rollDisagree=false;
			delCaut(messages.cAttitude);
		}
		checkAdvi(messages.aHeading,
			hdgDisagree(iruForAltnHdgCp, iruForAltnHdgFo)
		);
		checkAdvi(messages.aTrack,
			trkDisagree(iruForAltnHdgCp, iruForAltnHdgFo)
		);
		// Source-select advisories wait until the situation has been loaded for more than 1 s.
		if (Core.situLoadedTime>1) {
			checkAdvi(messages.aSourceSelIrs,
				iruSelectedCp==iruSelectedFo
			);
			checkAdvi(messages.aSourceSelAdc,
				adcSelectedCp==adcSelectedFo
			);
			checkAdvi(messages.aSourceSelEiu,
				eiuSelectedCp==eiuSelectedFo
			);
		}
		checkAdvi(messages.aIasDisagree,
			AirData.adc[adcSelectedCp].isOn && AirData.adc[adcSelectedFo].isOn
			&& Math.abs(AirData.adc[adcSelectedCp].computedIasWithMicroFluct
				-AirData.adc[adcSelectedFo].computedIasWithMicroFluct )>5
		);
		
		if (Core.efisControlPanelL.ea.isPowered && Core.efisControlPanelR.ea.isPowered) {
			if (Math.abs(Core.efisControlPanelL.all.baroMode)==1
				&& Math.abs(Core.efisControlPanelR.all.baroMode)==1) {
				// With both panels in baro mode the tolerance is 124 hPa units. Otherwise it is
				// 100 against the standard value.
				checkAdvi(messages.aBaroDisagree,
					Math.abs(Core.efisControlPanelL.all.hPa-Core.efisControlPanelR.all.hPa)>124
				);
			} else { // a side not in baro mode compares with the standard setting
				int
					bc1= Math.abs(Core.efisControlPanelL.all.baroMode)!=1 ? 101365 : Core.efisControlPanelL.all.hPa,
					bc2= Math.abs(Core.efisControlPanelR.all.baroMode)!=1 ? 101365 : Core.efisControlPanelR.all.hPa;
				checkAdvi(messages.aBaroDisagree,
					Math.abs(bc1 - bc2)>100
				);
			}
		} else {
			delAdvi(messages.aBaroDisagree);
		}
		
		// The EGPWS PFD alert bits are cleared on the ground or when no EIU has power.
		if (egpwsPfdAlert!=0 && (Aerodynamics.ground||!anyEiuPowered)) {
			sendGlobMemBits(false,BIT_EGPWS_PFD_1|BIT_EGPWS_PFD_2|BIT_EGPWS_PFD_3);
		}
	}
	
	
	static void runLento() {
		int
			i=0;
		
		// engRunAmount still holds the previous pass's count here, because it is recomputed
		// further down in this method.
		if (anyEngRunning != engRunAmount>0) {
			anyEngRunning= engRunAmount>0;
			Ice.checkProbeHeat();
		}
		if (instructorEngStartTimer>0) {
			instructorEngStartTimer--;
			if (instructorEngStartTimer==3) {
				eng1.runTime=30000;
				eng2.runTime=30000;
				eng3.runTime=30000;
				eng4.runTime=30000;
				sendGlobEngRunt(Network.notClient());
			}
		}
		if (Core.situLoadedTime>5) {
			if (Mawea.engStartInhib && Network.notClient()) {
				checkEngStartInhib();
			}
			{
				boolean anyStallSysOnIds=true;
			
				// An unpowered selected ADC with TCAS powered raises that side's RA advisory and
				// forces the TCAS and stall warning statuses on.
				if (!AirData.adc[adcSelectedCp].isOn && Tcas.ea.isPowered) {
					addAdvi(messages.aTcasRaCapt);
					anyStallSysOnIds=false;
				} else {
					delAdvi(messages.aTcasRaCapt);
				}
				if (!AirData.adc[adcSelectedFo].isOn && Tcas.ea.isPowered) {
					addAdvi(messages.aTcasRaFo);
					anyStallSysOnIds=false;
				} else {
					delAdvi(messages.aTcasRaFo);
				}
				if (anyStallSysOnIds) {
					checkStat(messages.sTcasSystem, Tcas.tcasSysFail);
					checkStat(messages.sStallWarnSys, !Mawea.anyPowered);
				} else {
					addStat(messages.sStallWarnSys);
					addStat(messages.sTcasSystem);
				}
			}
			
			// Each partial cue turns bad when any engine shows the matching advisory. Oil can also
			// go bad on a low pressure reading, and vibration on the rounded value.
			partialN2.bad=messages.aMsg[messages.aEng1RpmLim].isAdded()
				||messages.aMsg[messages.aEng2RpmLim].isAdded()
				||messages.aMsg[messages.aEng3RpmLim].isAdded()
				||messages.aMsg[messages.aEng4RpmLim].isAdded();
			partialOil.bad=messages.aMsg[messages.aEng1OilTemp].isAdded()
				||messages.aMsg[messages.aEng2OilTemp].isAdded()
				||messages.aMsg[messages.aEng3OilTemp].isAdded()
				||messages.aMsg[messages.aEng4OilTemp].isAdded();
			if (!partialOil.bad) {
				// Model 1 compares oil pressure with a fixed 70. The other models use each
				// engine's amber line, and only engines whose oil is shown count.
				if (Option.engineModel!=1)
				partialOil.bad=
					(eng1.oilPr <= eng1.oilAmb && eng1.oilOnEicas()
					|| eng2.oilPr <= eng2.oilAmb && eng2.oilOnEicas()
					|| eng3.oilPr <= eng3.oilAmb && eng3.oilOnEicas()
					|| eng4.oilPr <= eng4.oilAmb && eng4.oilOnEicas())
					&& instructorEngStartTimer<=0;
				else
				partialOil.bad=
					(eng1.oilPr <= 70 && eng1.oilOnEicas()
					|| eng2.oilPr <= 70 && eng2.oilOnEicas()
					|| eng3.oilPr <= 70 && eng3.oilOnEicas()
					|| eng4.oilPr <= 70 && eng4.oilOnEicas())
					&& instructorEngStartTimer<=0;
			}
			boolean
				vibMon12on=EngineAccessories.eaVibMon12.isPowered,
				vibMon34on=EngineAccessories.eaVibMon34.isPowered;
			// Vibration is bad when the rounded value is above 39 (above 24 for model 2) and the
			// engine's pair monitor is powered. Engines 1 and 2 share one monitor, and engines 3
			// and 4 the other.
			if (Option.engineModel!=2)
			partialVib.bad= Math.round(eng1.vib)>39 && vibMon12on || Math.round(eng2.vib)>39 && vibMon12on
				||Math.round(eng3.vib)>39 && vibMon34on || Math.round(eng4.vib)>39 && vibMon34on;
			else
			partialVib.bad= Math.round(eng1.vib)>24 && vibMon12on || Math.round(eng2.vib)>24 && vibMon12on
				|| Math.round(eng3.vib)>24 && vibMon34on || Math.round(eng4.vib)>24 && vibMon34on;
		}
		if (Option.engineModel<2) {
			if (eng1.n2>450) i++;
			if (eng2.n2>450) i++;
			if (eng3.n2>450) i++;
			if (eng4.n2>450) i++;
		} else {
			if (eng1.n3>450) i++;
			if (eng2.n3>450) i++;
			if (eng3.n3>450) i++;
			if (eng4.n3>450) i++;
		}
		// On a count change, the autothrottle is rechecked below three engines, and any open VNAV
		// climb or cruise page retitles.
		if (engRunAmount != i) {
			engRunAmount = i;
			if (i<3) {
				AfdsHub.switchAutothrottle();
			}
			Fire.checkVacuum();
			if (CduHub.anyCduHas(CduHub.pgVnavClb)) {
				CduHub.pg[CduHub.pgVnavClb].processTitle();
			}
			if (CduHub.anyCduHas(CduHub.pgVnavCrz)) {
				CduHub.pg[CduHub.pgVnavCrz].processTitle();
			}
		}
		
		float
			fAnyEngN2=0;
		boolean
			anyDiff10=false;
		
		// Flags an engine more than 100 below the highest. Example: speeds 900, 900, 900 and 790
		// give a limit of 800, and 790 < 800 sets anyDiff10. Model 2 uses n3 in the same
		// variables.
		if (Option.engineModel<2) {
			if (eng1.n2 > fAnyEngN2) fAnyEngN2=eng1.n2;
			if (eng2.n2 > fAnyEngN2) fAnyEngN2=eng2.n2;
			if (eng3.n2 > fAnyEngN2) fAnyEngN2=eng3.n2;
			if (eng4.n2 > fAnyEngN2) fAnyEngN2=eng4.n2;
			fAnyEngN2-=100;
			if (eng1.n2 < fAnyEngN2) {
				anyDiff10=true;
			} else if (eng2.n2 < fAnyEngN2) {
				anyDiff10=true;
			} else if (eng3.n2 < fAnyEngN2) {
				anyDiff10=true;
			} else if (eng4.n2 < fAnyEngN2) {
				anyDiff10=true;
			}
		} else {
			if (eng1.n3 > fAnyEngN2) fAnyEngN2=eng1.n3;
			if (eng2.n3 > fAnyEngN2) fAnyEngN2=eng2.n3;
			if (eng3.n3 > fAnyEngN2) fAnyEngN2=eng3.n3;
			if (eng4.n3 > fAnyEngN2) fAnyEngN2=eng4.n3;
			fAnyEngN2-=100;
			if (eng1.n3 < fAnyEngN2) {
				anyDiff10=true;
			} else if (eng2.n3 < fAnyEngN2) {
				anyDiff10=true;
			} else if (eng3.n3 < fAnyEngN2) {
				anyDiff10=true;
			} else if (eng4.n3 < fAnyEngN2) {
				anyDiff10=true;
			}
		}
		
		if (engRunAmount >= 4 && !anyDiff10) {
			if (anyEngOut) {
				anyEngOut=false;
				FmcGlobal.mem1.trans(true,anyEngOut,16384);
			}
		} else {
			// The change to true is sent to FMC memory only above 50 groundspeed, but the flag
			// changes anyway. The change back to false is always sent.
			if (!anyEngOut) {
				anyEngOut=true;
				if (Aerodynamics.gsReal>50) {
					FmcGlobal.mem1.trans(true,anyEngOut,16384);
				}
			}
		}
		
		freeTextMsgs();
		
		if (Glob.qs[Glob.qsEgtExcRemind].isUpdated()) {
			readGlobEgtExceedance();
		}
		
		// Free-text and reminder reads above run on every station. Everything below runs only on
		// the server.
		if (!Network.notClient()) return;
		
		i=0;
		if (eng1.fuelCutoff) i++;
		if (eng2.fuelCutoff) i++;
		if (eng3.fuelCutoff) i++;
		if (eng4.fuelCutoff) i++;
		// More than two engines cut off, at zero groundspeed on the ground, sets threeEngCutoff
		// once the timer reaches 30. Any break in the condition resets the timer to 0.
		if (i>2 && Aerodynamics.gsReal==0.0f && Aerodynamics.ground) {
			if (threeEngCutoffTimer<30) {
				threeEngCutoffTimer += Core.simSpeed;
				if (threeEngCutoffTimer>=30 && !threeEngCutoff) {
					threeEngCutoff=true;
					FmcPerf.updatePerfInitText();
				}
			}
		} else {
			threeEngCutoffTimer=0;
			if (threeEngCutoff) {
				threeEngCutoff=false;
				FmcPerf.updatePerfInitText();
			}
		}
		
		// Inside this nGs and radio altitude window, the big-localizer bits are set for sides
		// whose PFD shows it expanded. Outside the window, the bits are cleared for those sides.
		if (InertialReference.nGs>=30.0f && RadioAltimeters.display<=200) {
			i=0;
			if (IntegratedDisplaySystem.graphPfdCp.locExpanded && ! isLocBigCp) {
				i=BIT_BIGLOC_CP;
			}
			if (IntegratedDisplaySystem.graphPfdFo.locExpanded && ! isLocBigFo) {
				i+=BIT_BIGLOC_FO;
			}
			if (i>0) sendGlobMemBits(true,i);
		} else {
			i=0;
			if (IntegratedDisplaySystem.graphPfdCp.locExpanded && isLocBigCp) {
				i=BIT_BIGLOC_CP;
			}
			if (IntegratedDisplaySystem.graphPfdFo.locExpanded && isLocBigFo) {
				i+=BIT_BIGLOC_FO;
			}
			if (i>0) sendGlobMemBits(false,i);
		}
		
		// Message processing and the per-engine passes wait until 3 s after the situation load.
		if (Core.situLoadedTime < 3) return;
		
		messages.runLento();
		// The non-short-circuit | advances all four run times on every pass. With || the later
		// engines would be skipped whenever an earlier one changed.
		sendGlobEngRunt(
			(eng1.runTime()
			|eng2.runTime())
			|(eng3.runTime()
			|eng4.runTime())
		);
		
		eng1.runLento1();
		eng2.runLento2();
		eng3.runLento3();
		eng4.runLento4();
		// The idle disagree messages are cleared with wing anti-ice on in the air. They also clear
		// when the four approach idle states agree or any EEC is off HPC idle.
		if (EngineEec.eec1.hpcIdle && EngineEec.eec2.hpcIdle && EngineEec.eec3.hpcIdle && EngineEec.eec4.hpcIdle) {
			if (BleedAir.anyNaiOn && Pseu.inAirAltF23
			) {
				delAdvi(messages.aIdleDisagree);
				delStat(messages.sIdleDisagree);
			} else {
				int
					idleCount=EngineEec.eec1.approachIdleOn?1:0;
				if (EngineEec.eec2.approachIdleOn) idleCount++;
				if (EngineEec.eec3.approachIdleOn) idleCount++;
				if (EngineEec.eec4.approachIdleOn) idleCount++;
				if (idleCount==4 || idleCount==0) {
					delAdvi(messages.aIdleDisagree);
					delStat(messages.sIdleDisagree);
				} else {
					addAdvi(messages.aIdleDisagree);
					addStat(messages.sIdleDisagree);
				}
			}
		} else {
			delAdvi(messages.aIdleDisagree);
			delStat(messages.sIdleDisagree);
		}
	}
	
	
	static void runModerato() {
		// EGT stays white during the first 300000 after TOGA, or while fewer than four engines
		// run. From 600000 on, the timer stops and EGT is no longer white.
		if (togaTime<600000) {
			togaTime+=Core.deltaModeratoAcc;
			egtWhite = togaTime<300000 || engRunAmount<4;
			if (togaTime-togaTimeEx>5000 && Network.notClient()) {
				Glob.qi[Glob.qiTogaTime].transfer((int)togaTime,'w',1);
			}
		} else {
			egtWhite = false;
		}
		
		// When the power or selector timer expires, the EIU selections are resolved and then the
		// ILS and RA priorities are set. Auto picks the own side first, then center, then the
		// opposite side.
		if (eiuPwrEventTimer>0) {
			eiuPwrEventTimer-=Core.deltaModerato;
			if (eiuPwrEventTimer<=0) {
			int
				i=seEiuSelCp.val;
				if (i>=0 && i<4) {
					if (i==1) {
						eiuSelectedCp= eiu[0].ea.isPowered ? 0 : eiu[2].ea.isPowered ? 2 : 1;
					} else {
						eiuSelectedCp=IDX_EIU_CP[i];
					}
				}
				i=seEiuSelFo.val;
				if (i>=0 && i<4) {
					if (i==2) {
						eiuSelectedFo= eiu[1].ea.isPowered ? 1 : eiu[2].ea.isPowered ? 2 : 0;
					} else {
						eiuSelectedFo=IDX_EIU_FO[i];
					}
				}
				i=seEiuSelEicas.val;
				if (i>=0 && i<4) {
					if (i==1) {
						eiuSelectedEicas= eiu[0].ea.isPowered ? 0 : eiu[2].ea.isPowered ? 2 : 1;
					} else {
						eiuSelectedEicas=IDX_EIU_EICAS[i];
					}
				}
				setPriorityVhf();
				setPriorityRa();
			}
		}
	}
	
	
	/**
	 * Per-frame pass. It syncs shared state, runs server-side timers, resolves the automatic IRU
	 * and ADC sources, and then feeds every PFD, ND and EICAS graphic with the selected units and
	 * this frame's update flags.
	 */
	static void runDelta() {
		
		if (Glob.qi[Glob.qiEiuMem].isUpdated()) {
			readGlobMemBits();
		}
		
		if (! Network.notClient()) {
			if (Glob.qs[Glob.qsEngRunt].isUpdated()) {
				readGlobEngRunt();
			}
		}
		
		if (Glob.qi[Glob.qiTogaTime].isUpdated()) {
			togaTime= Glob.qi[Glob.qiTogaTime].transfer(0,'r',0);
			togaTimeEx=togaTime;
		}
		
		eiu[0].checkLargoTrigger();
		eiu[1].checkLargoTrigger();
		eiu[2].checkLargoTrigger();
		
		if (Glob.qi[Glob.qiEicasLwrPaging].isUpdated()) {
			eicasPage= Glob.qi[Glob.qiEicasLwrPaging].transfer(0,'r',0);
			checkPneuOnUprEicas();
			BleedAir.checkEcsUprBit();
		}
		// Compacted when compaction is possible and the lower page is 7, 5 or 3, or any exceed cue
		// bit is set.
		eicasCompacted = IntegratedDisplaySystem.eicasCanCompact && (eicasPage==7 || eicasPage==5 || eicasPage==3 || exceedBit>0);
		
		if (Network.notClient()) {
			if (Core.situLoadedTime<2 && egpwsPfdAlert>0) {
				sendGlobMemBits(false,BIT_EGPWS_PFD_1|BIT_EGPWS_PFD_2|BIT_EGPWS_PFD_3);
			}
			// After 3 s, losing compaction capability forces the lower page to 7. Gaining it
			// changes nothing.
			if (eicasCanCompactEx != IntegratedDisplaySystem.eicasCanCompact) {
				eicasCanCompactEx=IntegratedDisplaySystem.eicasCanCompact;
				if (Core.situLoadedTime>3 && !eicasCanCompactEx) {
					Glob.qi[Glob.qiEicasLwrPaging].transfer(7,'w',1);
				}
			}
			if (unlatchTimer>0) {
				unlatchTimer+=Core.delta;
				// Runs unlatchAll after more than 3000, once the status message count divided by
				// 11 equals the page minus 8. Example: 15 messages on page 9 gives 1 = 1, and it
				// proceeds.
				if (unlatchTimer > 3000 && messages.addedAmountS/11 == eicasPage-8) {
					unlatchAll();
					unlatchTimer=0;
				}
			}
			partialN2.runDelta();
			partialOil.runDelta();
			partialVib.runDelta();
		}
		exceedBit=Glob.qi[Glob.qiEngExceedCue].transfer(0,'r',0);
		// The cue needs a bad partial or an exceed bit, and either no compaction or a lower page
		// other than 7 or 0. A redraw is requested only when it changes.
		boolean
			b=(partialN2.bad||partialOil.bad||partialVib.bad||exceedBit>0) && (!IntegratedDisplaySystem.eicasCanCompact || eicasPage!=7 && eicasPage!=0);
		if (exceedCue != b) {
			exceedCue = b;
			eicasMsgUpd.setRequest();
		}
		
		// Auto prefers an aligned IRU in the order left, center, right. Failing that, it takes one
		// showing attitude in the same order, and with none it uses the left unit.
		if (iruAutoCp) {
			if (InertialReference.anyAligned) {
				iruSelectedCp=InertialReference.iru[0].isAligned ? 0 :
					InertialReference.iru[2].isAligned ? 2 :
					1
				;
			} else if (InertialReference.anyInAttMode) {
				iruSelectedCp=InertialReference.iru[0].showsAttitude() ? 0 :
					InertialReference.iru[2].showsAttitude() ? 2 :
					1
				;
			} else {
				iruSelectedCp=0;
			}
		}
		if (irsDropOutTimerCp>0) {
			irsDropOutTimerCp-=Core.delta;
		}
		// The alternate heading IRU follows the FMC position source in that mode. With the left
		// FMC powered and any IRU aligned, it takes the first aligned unit. Otherwise it follows
		// the selected IRU.
		if (FmcGlobal.pole88Operation) {
			iruForAltnHdgCp = navSelectedCp==0 ? FmcGlobal.posL.iruIdx : FmcGlobal.posR.iruIdx;
		} else
		if (FmcGlobal.eaL.isPowered && InertialReference.anyAligned) {
			if (InertialReference.iru[0].isAligned) {
				if (iruForAltnHdgCp != 0) {
					iruForAltnHdgCp=0;
					startIrsDropOutCp();
				}
			} else if (InertialReference.iru[2].isAligned) {
				if (iruForAltnHdgCp != 2) {
					iruForAltnHdgCp=2;
					startIrsDropOutCp();
				}
			} else {
				if (iruForAltnHdgCp != 1) {
					iruForAltnHdgCp=1;
					startIrsDropOutCp();
				}
			}
		} else
		if (iruForAltnHdgCp != iruSelectedCp) {
			// When following the selected IRU, the drop-out timer starts only if the old heading
			// source had no heading or disagreed with the new one.
			if (!InertialReference.iru[iruForAltnHdgCp].showsHeading()
				|| hdgDisagree(iruForAltnHdgCp,iruSelectedCp)
			) {
				startIrsDropOutCp();
			}
			iruForAltnHdgCp=iruSelectedCp;
		}
		
		// First officer auto prefers right, center, then left, and falls back to the right unit.
		if (iruAutoFo) {
			if (InertialReference.anyAligned) {
				iruSelectedFo=InertialReference.iru[1].isAligned ? 1 :
					InertialReference.iru[2].isAligned ? 2 :
					0
				;
			} else if (InertialReference.anyInAttMode) {
				iruSelectedFo=InertialReference.iru[1].showsAttitude() ? 1 :
					InertialReference.iru[2].showsAttitude() ? 2 :
					0
				;
			} else {
				iruSelectedFo=1;
			}
		}
		if (irsDropOutTimerFo > 0) {
			irsDropOutTimerFo-=Core.delta;
		}
		if (FmcGlobal.pole88Operation) {
			iruForAltnHdgFo = navSelectedFo==0 ? FmcGlobal.posL.iruIdx : FmcGlobal.posR.iruIdx;
		} else
		if (FmcGlobal.eaR.isPowered && InertialReference.anyAligned) {
			if (InertialReference.iru[1].isAligned) {
				if (iruForAltnHdgFo != 1) {
					iruForAltnHdgFo=1;
					startIrsDropOutFo();
				}
			} else if (InertialReference.iru[2].isAligned) {
				if (iruForAltnHdgFo != 2) {
					iruForAltnHdgFo=2;
					startIrsDropOutFo();
				}
			} else {
				if (iruForAltnHdgFo != 0) {
					iruForAltnHdgFo=0;
					startIrsDropOutFo();
				}
			}
		} else
		if (iruForAltnHdgFo != iruSelectedFo) {
			if (!InertialReference.iru[iruForAltnHdgFo].showsHeading()
				|| hdgDisagree(iruForAltnHdgFo,iruSelectedFo)
			) {
				startIrsDropOutFo();
			}
			iruForAltnHdgFo=iruSelectedFo;
		}
		
		// ADC auto takes the first unit that is on, in the order own side, center, opposite side.
		// The stepper is rechecked only when the choice changes.
		if (adcAutoCp && adcSelectedCp != (AirData.adc[0].isOn ? 0 : AirData.adc[2].isOn ? 2 : 1)) {
			adcSelectedCp=AirData.adc[0].isOn ? 0 : AirData.adc[2].isOn ? 2 : 1;
			AirData.checkGlobStepperCp();
		}
		if (adcAutoFo && adcSelectedFo != (AirData.adc[1].isOn ? 1 : AirData.adc[2].isOn ? 2 : 0)) {
			adcSelectedFo=AirData.adc[1].isOn ? 1 : AirData.adc[2].isOn ? 2 : 0;
			AirData.checkGlobStepperFo();
		}
		adcSelectedEicas=AirData.getAvailAdc();
		
		// The captain uses the right FMC position only when navSelectedCp is 1, and the first
		// officer uses the left only when navSelectedFo is 0.
		IntegratedDisplaySystem.graphPfdCp.setDataFromEiu(
			AfdsFcc.fcc[fccSelectedCp],
			navSelectedCp==1 ? FmcGlobal.posR : FmcGlobal.posL,
			eiu[eiuSelectedCp], InertialReference.iru[iruSelectedCp],
			InertialReference.iru[iruForAltnHdgCp],irsDropOutTimerCp,
			AirData.adc[adcSelectedCp], StallWarningComputers.swmcL,
			Core.efisControlPanelL, AfdsHub.fdVisibleL
			,isLocBigCp
		);
		IntegratedDisplaySystem.graphPfdFo.setDataFromEiu(
			AfdsFcc.fcc[fccSelectedFo],
			navSelectedFo==0 ? FmcGlobal.posL : FmcGlobal.posR,
			eiu[eiuSelectedFo], InertialReference.iru[iruSelectedFo],
			InertialReference.iru[iruForAltnHdgFo],irsDropOutTimerFo,
			AirData.adc[adcSelectedFo], StallWarningComputers.swmcR,
			Core.efisControlPanelR, AfdsHub.fdVisibleR
			,isLocBigFo
		);
		IntegratedDisplaySystem.graphNdCp.setDataFromEiu(
			AfdsFcc.fcc[fccSelectedCp], navSelectedCp, FmcRte.rteCduL,
			eiu[eiuSelectedCp], InertialReference.iru[iruSelectedCp],
			InertialReference.iru[iruForAltnHdgCp],irsDropOutTimerCp,
			AirData.adc[adcSelectedCp], Core.efisControlPanelL
		);
		IntegratedDisplaySystem.graphNdFo.setDataFromEiu(
			AfdsFcc.fcc[fccSelectedFo],navSelectedFo, FmcRte.rteCduR,
			eiu[eiuSelectedFo], InertialReference.iru[iruSelectedFo],
			InertialReference.iru[iruForAltnHdgFo],irsDropOutTimerFo,
			AirData.adc[adcSelectedFo], Core.efisControlPanelR
		);
		if (IntegratedDisplaySystem.eicasLwrBoxHasNdCp()) {
			IntegratedDisplaySystem.graphNdCp2.setDataFromEiu(
				AfdsFcc.fcc[fccSelectedCp], navSelectedCp, FmcRte.rteCduL,
				eiu[eiuSelectedCp], InertialReference.iru[iruSelectedCp],
				InertialReference.iru[iruForAltnHdgCp],irsDropOutTimerCp,
				AirData.adc[adcSelectedCp], Core.efisControlPanelL
			);
		}
		if (IntegratedDisplaySystem.eicasLwrBoxHasNdFo()) {
			IntegratedDisplaySystem.graphNdFo2.setDataFromEiu(
				AfdsFcc.fcc[fccSelectedFo],navSelectedFo, FmcRte.rteCduR,
				eiu[eiuSelectedFo], InertialReference.iru[iruSelectedFo],
				InertialReference.iru[iruForAltnHdgFo],irsDropOutTimerFo,
				AirData.adc[adcSelectedFo], Core.efisControlPanelR
			);
		}
		
		// The alert flag is read before messages.runDelta, and the upper EICAS gets the first
		// group of flags. Lower EICAS fields are filled later, but updFlags keeps all values until
		// reset.
		updFlags.alertMsg=eicasMsgUpd.askAndReset();
		messages.runDelta();
		updFlags.grWeight=grWeightUpd.askAndReset();
		updFlags.fuelWeight=fuelWeightUpd.askAndReset();
		updFlags.infltStart=infltStartUpd.askAndReset();
		updFlags.fuelManifold=fuelManifoldUpd.askAndReset();
		IntegratedDisplaySystem.graphEicasUpr.setDataFromEiu(
			eiu[eiuSelectedEicas],AirData.adc[adcSelectedEicas],updFlags
		);
		if (IntegratedDisplaySystem.inbdCpBoxHasEicasUpr()) {
			IntegratedDisplaySystem.graphEicasUprL.setDataFromEiu(
				eiu[eiuSelectedCp],AirData.adc[adcSelectedEicas],updFlags
			);
		}
		if (IntegratedDisplaySystem.inbdFoBoxHasEicasUpr()) {
			IntegratedDisplaySystem.graphEicasUprR.setDataFromEiu(
				eiu[eiuSelectedFo],AirData.adc[adcSelectedEicas],updFlags
			);
		}
		
		updFlags.elec=elecUpd.askAndReset();
		updFlags.statMsg=statMsgUpd.askAndReset();
		updFlags.battery=batteryUpd.askAndReset();
		updFlags.apu=apuUpd.askAndReset();
		updFlags.oxy=oxyUpd.askAndReset();
		updFlags.ecsTemperature=ecsTemperatureUpd.askAndReset();
		IntegratedDisplaySystem.graphEicasLwr.setDataFromEiu(
			eiu[eiuSelectedEicas],updFlags
		);
		if (IntegratedDisplaySystem.inbdCpBoxHasEicasLwr()) {
			IntegratedDisplaySystem.graphEicasLwrL.setDataFromEiu(
				eiu[eiuSelectedCp],updFlags
			);
		}
		if (IntegratedDisplaySystem.inbdFoBoxHasEicasLwr()) {
			IntegratedDisplaySystem.graphEicasLwrR.setDataFromEiu(
				eiu[eiuSelectedFo],updFlags
			);
		}
		// Clears every flag after all graphics have read them, so the next pass reports only new
		// requests.
		updFlags.reset();
	}
	
}
