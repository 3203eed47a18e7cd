/**
 * Computes, for four engines, the thrust command each engine is driven toward, and runs each
 * engine's control power, display timer and NORM/ALTN mode. Option.engineModel selects a scheme: 0
 * commands N1, and any other value commands EPR, with a separate branch for the RB211. The static
 * side creates the four Unit objects in init, then links probe heat in postInit and air and
 * accessory objects in initOthers; a Unit's switch handlers and setDataFromEngine rely on those
 * links. runModerato refreshes the FMC limits, matches trims toward the second-highest lever and
 * updates whether autothrottle is allowed; runDelta sets the shared high idle floor.
 */
class EngineEec {

	static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

	static Unit eec1;
	static Unit eec2;
	static Unit eec3;
	static Unit eec4;

	static class Unit {
		int id;
		int testN1Add;
		float eicasDisplayOnTimer=1;	// > 0: Anzeige an, < 0: Anzeige aus; laeuft beim Zustandswechsel gegen 0

		float leverAngle;
		float epr;
		float n1;
		float n2;
		float n3;
		/**
		 * Holds the last computed N1 command, which is trim added to untrimmed; 500 applies until
		 * setDataFromEngine first runs with the N1 model.
		 */
		float commandN1=500;
		float commandEpr;
		float egt;
		float ff;
		float oilT;
		float add;
		/**
		 * Added to the displayed n2 in every branch of setDataFromEngine; only engine 4 sets it to
		 * a non-zero value.
		 */
		float maxN1dropSoul=0;

		/**
		 * Is 100 while in ALTN and 0 in NORM, and is added only to the CF6 takeoff limit.
		 */
		float altnAdd;

		float physN1;			// Physical RPM, unscaled
		float physN2;
		float physN3;

		float hpRpm;	// physN2 oder physN3, je nach Triebwerksmodell
		float hpIdle;	// EngineBasics.n2MinIdle oder EngineBasics.n3MinIdle
		float trim;
		float untrimmed;
		boolean anyPowered =true;
		/**
		 * Only seA and seB change this, as the OR of both adapters, and only when they report
		 * position -2.
		 */
		boolean anyPoweringUp =true; // eaA oder eaB versorgt
		boolean antiHotStart;
		boolean norm;
		boolean altn;
		boolean softReversionaryControlMode;
		boolean autostartSwitchOn;
		boolean testSwitchOn =false;
		boolean channelPowerRelayOn;
		boolean autostartRelayOn=true;
		boolean approachIdleOn;
		boolean hpcIdle;
		boolean lightOn;
		int globIdxAutoStart;
		int globIdxEecSw;
		int aEngEecModeMsgIdx;
		boolean autostartFuelOn;
		boolean bothIgnEnable;
		boolean ground;
		boolean openTheStartValve;
		boolean autostartInProgress;
		boolean autostartIgnOnCondition;
		boolean autostartFail;

		int hotStartFuel =9*40;

		EiuSystem.EngineData eiu;
		EngineAir.Asctu asctu;
		EngineAccessories.Accessory accessory;
		ElecAdapter eaProbeHeat;
		boolean probeHeatFail;
		ElecAdapter eaA=new ElecAdapter(23.1f, 0.94f,null);
		ElecAdapter eaB=new ElecAdapter(22.7f, 0.93f,null);
		FmcProgress2.FuelUser fmcFuelUser;

		/**
		 * seA and seB both recompute the same OR, so a change on either adapter refreshes it.
		 */
		SwitchEvent seA =new SwitchEvent() {
			void switching(int toPos) {
				if(toPos==-2) {
					anyPoweringUp =eaA.isPowered ||eaB.isPowered;
				}
			}
		};
		SwitchEvent seB =new SwitchEvent() {
			void switching(int toPos) {
				if(toPos==-2) {
					anyPoweringUp =eaA.isPowered ||eaB.isPowered;
				}
			}
		};
		/**
		 * Any switch position other than 0 counts as NORM; runModerato reads norm to choose the
		 * mode.
		 */
		SwitchEvent seEecSw=new SwitchEvent() {
			void switching(int toPos) {
				norm=toPos!=0;
			}
		};
		/**
		 * Bit 2 of the position means on. Only a real change notifies the ignition system (code
		 * 8000+id), the start valve and the start switch solenoid, so interconnect must already
		 * have set accessory and asctu.
		 */
		SwitchEvent seAutostartSw=new SwitchEvent() {
		void switching(int toPos) {
			boolean on=(toPos&2)!=0;
			if(autostartSwitchOn!=on) {
				autostartSwitchOn=on;
				accessory.updateIgnitionSystem(8000+id);
				asctu.checkStartValve();
				asctu.calcStartSwitchSolenoid(hpRpm>500);
			}
		}};
		SwitchEvent seTestSw=new SwitchEvent() {
		void switching(int toPos) {
			// The sense is inverted here: the test switch counts as on when bit 2 is clear.
			boolean on=(toPos&2)==0; // auf TEST
			if(testSwitchOn!=on) {
				testSwitchOn=on;
			}
		}};

		/**
		 * Each id selects its test N1 offset, EIU data, message index and fuel user; any id other
		 * than 1 to 3 takes the engine 4 branch.
		 */
		Unit(int name){
			id=name; // 1..4
			eaA.setUpdater(seA);
			eaB.setUpdater(seB);
			switch(id){
			case 1:
				testN1Add = 3;
				eiu =EiuSystem.eng1;
				aEngEecModeMsgIdx =EiuSystem.messages.aEng1EecMode;
				fmcFuelUser= FmcProgress2.fuelUsed1;
				break;
			case 2:
				testN1Add = 1;
				eiu =EiuSystem.eng2;
				aEngEecModeMsgIdx =EiuSystem.messages.aEng2EecMode;
				fmcFuelUser= FmcProgress2.fuelUsed2;
				break;
			case 3:
				testN1Add = 5;
				eiu =EiuSystem.eng3;
				aEngEecModeMsgIdx =EiuSystem.messages.aEng3EecMode;
				fmcFuelUser= FmcProgress2.fuelUsed3;
				break;
			default:
				testN1Add = 4;
				eiu =EiuSystem.eng4;
				aEngEecModeMsgIdx =EiuSystem.messages.aEng4EecMode;
				fmcFuelUser= FmcProgress2.fuelUsed4;
				maxN1dropSoul =0.3f;
				break;
			}
			eiu.setEec(this);
		}

		/**
		 * Links both ways, so the air and accessory objects can call back into this unit, and
		 * stores the switch word indices that runModerato reads and writes.
		 */
		void interconnect(EngineAir.Asctu asct, EngineAccessories.Accessory acce, int gxa, int gxe) {
			this.asctu = asct;
			asctu.setEecLink(this);
			accessory = acce;
			accessory.setEecRef(this);
			globIdxAutoStart =gxa;
			globIdxEecSw =gxe;
		}

		void situLoadInit() {
			eicasDisplayOnTimer=1;
			antiHotStart=false;
		}

		/**
		 * Reads the stored switch word and replays it through the autostart handler, so the change
		 * path is the same as a cockpit switch movement.
		 */
		void setAutostartSwByOptionChange(int idx) {
			seAutostartSw.switching(Glob.qh[idx].transfer(0,'r',0));
		}

		/**
		 * Modes 0 and 1 are identical, and any other mode uses RB211 values. The sign of the
		 * timer, which marks display on or off, is kept while its magnitude is reset; a timer at
		 * exactly 0 stays 0.
		 */
		void configModel(int mode) {
			if(mode==0) {
				if(eicasDisplayOnTimer<0) eicasDisplayOnTimer=-4000;
				else if(eicasDisplayOnTimer>0) eicasDisplayOnTimer=2500;
			} else if(mode==1){
				if(eicasDisplayOnTimer<0) eicasDisplayOnTimer=-4000;
				else if(eicasDisplayOnTimer>0) eicasDisplayOnTimer=2500;
			} else { // RB211
				if(eicasDisplayOnTimer<0) eicasDisplayOnTimer=-16000;
				else if(eicasDisplayOnTimer>0) eicasDisplayOnTimer=3000;
			}
			trim=0;
		}

		void setRelayForChannelPower(boolean on) {
			channelPowerRelayOn=on;
		}

		/**
		 * Calc.getLinear receives the target t-untrimmed, the current trim and a step of
		 * 0.05×deltaModerato. It does so only when the target is within range and the lever sits
		 * strictly between 10 and 490; otherwise the target is 0. With range 0, the target always
		 * ends up 0.
		 */
		void setTrimN1(float t, float range) {
			if(Math.abs(t-untrimmed)<=range && leverAngle>10 && leverAngle<490)
				trim=Calc.getLinear(t-untrimmed,trim,Core.deltaModerato*0.05f);
			else trim=Calc.getLinear(0,trim,Core.deltaModerato*0.05f);
		}

		/**
		 * Same rule as setTrimN1, but with a step ten times smaller to suit the EPR scale.
		 */
		void setTrimEpr(float t, float range) {
			if(Math.abs(t-untrimmed)<=range && leverAngle>10 && leverAngle<490)
				trim=Calc.getLinear(t-untrimmed,trim,Core.deltaModerato*0.005f);
			else trim=Calc.getLinear(0,trim,Core.deltaModerato*0.005f);
		}


		/**
		 * At idle or full lever, the trim is dropped at once instead of being ramped.
		 */
		void neutralizeTrimIfTlaEdge() {
			if(leverAngle<=10 || leverAngle>=490) {
				trim=0;
			}
		}

		/**
		 * The lever arrives in tenths: 5000 gives 500, which the command formulas treat as full
		 * forward thrust. Negative values are reverse.
		 */
		void setCommandThrustFromLever(int i) { // 0=idle
			leverAngle=i/10f;
			if(leverAngle>5) EngineAccessories.revButtTimer =0; // Reverser-Button-Timer zuruecksetzen
		}

		/**
		 * Runs once per engine update: it stores the physical speeds and builds the model's
		 * idle-to-limit command. It then applies reverse and approach idle limits, sets the
		 * displayed values, hands the HP speed to the accessory and runs the model's power timer
		 * last. That order means anyPowered here still holds the previous call's result.
		 */
		void setDataFromEngine(EngineBasics.Basics eb) {
			physN1 = eb.n1;
			physN2 = eb.n2;
			physN3 = eb.n3;
			lightOn =eb.lightOn;
			float cN1, cEp; // compute...
			if(Option.engineModel ==0) { // N1
				hpRpm=physN2;
				hpIdle=EngineBasics.n2MinIdle;
				cN1 =EngineBasics.idleMinN1;
				if(leverAngle >0){
					float knee= n1Ref;
					float tln= tkofLimN1 +altnAdd;
					// For example, with idleMinN1 at 200 and a limit of 1000, a lever of 250 gives
					// 600 before the knee check.
					cN1 +=(tln-EngineBasics.idleMinN1)*(leverAngle /500); // linear idle bis Takeoff-Limit
					if(cN1 >knee){ // oberhalb des Knicks steiler bis zum Limit
						// Gives the lever angle where the straight line reaches the knee. Above
						// it, the command runs from knee to the limit at lever 500. With idle 200,
						// limit 1000 and knee 900, kneeTla is 437.5, and a lever of 468.75 gives
						// 950.
						float kneeTla= ((knee-EngineBasics.idleMinN1)/(tln-EngineBasics.idleMinN1))*500; // TLA am Knick
						if(!altn) {
							cN1 =knee+(tln-knee)*((leverAngle-kneeTla)/(500-kneeTla));
						} else {
							// In ALTN the upper end is fixed at 1155; tln, which includes altnAdd,
							// still sets kneeTla.
							cN1 =knee+(1155-knee)*((leverAngle-kneeTla)/(500-kneeTla));
						}
					}
					// With the reverser moving, the forward command is capped at idle plus
					// cf6revIdlePlus and at cf6revLimit.
					if(accessory.revFactor >0.01){ // N1-Begrenzung
						if(cN1 >cf6revIdlePlus+EngineBasics.idleMinN1) cN1 =cf6revIdlePlus+EngineBasics.idleMinN1;
						if(cN1 >cf6revLimit) cN1 =cf6revLimit;
					}
				} else if(anyPowered){
					// The reverse command starts below -460 and adds the full cf6revIdlePlus at
					// -892.5.
					if(leverAngle< -460) cN1 += ((leverAngle +460)/-432.5f)*cf6revIdlePlus;
					if(cN1 >cf6revLimit) cN1 =cf6revLimit;
				}
				// Because && binds tighter than ||, the reverse clause requires eaRevCtrl power.
				// Any of the three conditions raises the floor to highIdleN1, which runDelta
				// derives from TAT.
				if(   !(  accessory.eaIdleCtrl.isPowered  ||  Elec.transRectGhbA.isPowered())
						 ||
					 accessory.hiIdleDelayed ||
					 ( leverAngle< -100 || accessory.reverserTime >1)&&accessory.eaRevCtrl.isPowered
						 ) { // Approach Idle
					if(cN1 < EngineEec.highIdleN1) cN1 = EngineEec.highIdleN1;
					approachIdleOn=true;
				} else approachIdleOn=false;
				// untrimmed is also what Trim.copy snapshots for matching across engines.
				untrimmed=cN1;
				commandN1=untrimmed+trim;
				// During the test display, fixed values are shown (engine 1 shows n1 530). The
				// command is already set, so this cN1 only decides whether egt shows 60.
				if(testSwitchOn&&eicasDisplayOnTimer>-1500){
					n1=500+ testN1Add *10;
					n2=500;
					n3=500;
					cN1 =EngineBasics.idleMinN1;
					if(leverAngle>0) cN1 +=leverAngle*1.792f;
					else if(leverAngle< -470) cN1 +=(leverAngle +470)* -1.5f;
					if(cN1 >=EngineEec.tkofLimN1)
						egt=60;
					else egt =eb.egt;
				} else {
					n1 = eb.n1;
					n2 = eb.n2 +maxN1dropSoul;
					n3 = eb.n3;
					egt =eb.egt;
				}
				// The threshold of 760 is on the HP spool, which is n2 here and n3 in the RB211
				// branch.
				hpcIdle =n2 <760; // Fuer ASTCU-Elektrik
			} else if(Option.engineModel ==1) {
				hpRpm=physN2;
				hpIdle=EngineBasics.n2MinIdle;
				cEp =EngineBasics.idleRamEpr;
				if(leverAngle >0){
					float knee= eprRef;
					// wie N1:
					cEp +=(tkofLimEpr- EngineBasics.idleRamEpr)*(leverAngle /500);
					if(cEp >knee){
						float kneeTla= ((knee- EngineBasics.idleRamEpr)/(tkofLimEpr- EngineBasics.idleRamEpr))*500;
						if(!altn) {
							cEp =knee+(tkofLimEpr-knee)*((leverAngle-kneeTla)/(500-kneeTla));
						} else {
							cEp =knee+(tkofLimEpr+3-knee)*((leverAngle-kneeTla)/(500-kneeTla));
						}
					}
					if(accessory.revFactor >0.01) if(cEp >144) cEp =144;
				} else if(anyPowered) {
					// Full reverse at -892.5 adds 43.
					if(leverAngle < -460) cEp += ((leverAngle +460)/-432.5f)*43;
				}
				// The approach idle floor here has no reverse condition, unlike the CF6 branch.
				if(   accessory.hiIdleDelayed
					|| !(accessory.eaIdleCtrl.isPowered || Elec.transRectGhbA.isPowered())
				) {
					if(cEp < EngineBasics.idleRamEpr+2.3f) cEp = EngineBasics.idleRamEpr+2.3f;
					approachIdleOn=true;
				} else approachIdleOn=false;
				untrimmed=cEp;
				commandEpr=untrimmed+trim;
				n1 = eb.n1;
				n2 = eb.n2 +maxN1dropSoul;
				n3 = eb.n3;
				egt =eb.egt;
				hpcIdle =n2 <760; // Fuer ASTCU-Elektrik
			} else { // RB211
				hpRpm=physN3;
				hpIdle=EngineBasics.n3MinIdle;
				cEp =EngineBasics.idleRamEpr;
				// n1 still holds the previous update's value, since it is only assigned further
				// down.
				if(!eb.lightOn && Aerodynamics.iasReal <70) {
					cEp=100;
				} else {
					if(n1<200){
						if(n1 <156) cEp=98;
						else if(n1 <170) cEp=EngineBasics.idleRamEpr>99?99: EngineBasics.idleRamEpr;
						else if(n1 <185) cEp=EngineBasics.idleRamEpr>100?100: EngineBasics.idleRamEpr;
						else cEp=EngineBasics.idleRamEpr>101?101: EngineBasics.idleRamEpr;
					}
				}
				// Kept so the knee interpolation starts from this stepped idle instead of
				// idleRamEpr.
				float idle=cEp;
				if(leverAngle >0){
					float knee= eprRef;
					// wie N1:
					cEp +=(tkofLimEpr- idle)*(leverAngle /500);
					if(cEp >knee){
						float kneeTla= ((knee- idle)/(tkofLimEpr- idle))*500;
						if(!altn) {
							cEp =knee+(tkofLimEpr-knee)*((leverAngle-kneeTla)/(500-kneeTla));
						} else {
							cEp =knee+(tkofLimEpr+3-knee)*((leverAngle-kneeTla)/(500-kneeTla));
						}
					}
					if(accessory.revFactor >0.01) if(cEp >154) cEp =154;
				} else if(anyPowered) {
					if(leverAngle <= -460) {
						// This replaces the value rather than acting as a floor: with revFactor
						// above 0.5 the base becomes 109.5, and full reverse adds 20.
						if(accessory.revFactor >0.5) cEp =109.5f;
						cEp += (((leverAngle +460)/-432.5f)*20);
					} else if(leverAngle < -200) {
						if(accessory.revFactor >0.5) cEp =109.5f;
					}
				}
				if(   accessory.hiIdleDelayed
					|| !(accessory.eaIdleCtrl.isPowered  ||  Elec.transRectGhbA.isPowered())
				) {
					if(cEp < EngineBasics.idleRamEpr+2.3f) cEp = EngineBasics.idleRamEpr+2.3f;
					approachIdleOn=true;
				} else approachIdleOn=false;
				untrimmed=cEp;
				// The factor rises from 1 to 1.016 at 40 kt, then falls linearly back to 1.0 at
				// 140 kt; at 90 kt it is 1.008. Trim is added after the factor.
				if(Aerodynamics.iasReal <40) {
					untrimmed*=1+Aerodynamics.iasReal *0.0004f;
				} else if(Aerodynamics.iasReal <140) {
					untrimmed*=1.016f -(Aerodynamics.iasReal -40)*0.00016f;
				}
				commandEpr=untrimmed+trim;
				n1 = eb.n1;
				n2 = eb.n2 +maxN1dropSoul;
				n3 = eb.n3;
				egt =eb.egt;
				hpcIdle =n3 <760; // Fuer ASTCU-Elektrik
			}
			accessory.setHpRpm(hpRpm, hpIdle);
			epr =eb.epr;
			ff =eb.fuelFlow;
			oilT =eb.oilTemp;
			add =eb.nStartAdd;
			if(Option.engineModel ==0){
				onTimerCf6();
			} else if(Option.engineModel ==1){
				onTimerPw4000();
			} else {
				onTimerRb211();
			}
		}

		/**
		 * The unit counts as powered on HP speed alone, or on a power request while either adapter
		 * supplies power. Powering up counts a negative timer up by deltaAcc, and crossing 0 sets
		 * 2500. Losing power counts it down, and reaching 0 sets -4000.
		 */
		void onTimerCf6() {
			if(   physN2 >100
				  || ( ( channelPowerRelayOn
						 || testSwitchOn
						 || asctu.startSwPulled
				  )
						 && anyPoweringUp
				  )
				) {
				anyPowered=true;
				if(eicasDisplayOnTimer<0) {
					eicasDisplayOnTimer += Core.deltaAcc;
					if(eicasDisplayOnTimer >=0) {
						eicasDisplayOnTimer=2500;
					}
				}
			} else { // Aus
				anyPowered=false;
				if(eicasDisplayOnTimer>=0) {
					eicasDisplayOnTimer -= Core.deltaAcc;
					if(eicasDisplayOnTimer<=0) {
						eicasDisplayOnTimer=-4000;
					}
				}
			}
		}

		/**
		 * Same as the CF6 timer, except that the power request needs asctu.isScuPowered instead of
		 * the adapters.
		 */
		void onTimerPw4000() {
			if(   physN2 >100
					|| ( ( channelPowerRelayOn
						|| testSwitchOn
						|| asctu.startSwPulled
					) && asctu.isScuPowered
				)) {
				anyPowered=true;
				if(eicasDisplayOnTimer<0) {
					eicasDisplayOnTimer += Core.deltaAcc;
					if(eicasDisplayOnTimer >=0) {
						eicasDisplayOnTimer=2500;
					}
				}
			} else { // Aus
				anyPowered=false;
				if(eicasDisplayOnTimer>=0) {
					eicasDisplayOnTimer -= Core.deltaAcc;
					if(eicasDisplayOnTimer<=0) {
						eicasDisplayOnTimer=-4000;
					}
				}
			}
		}

		/**
		 * The normal power-up clamps the off timer to -8000 first. The test switch power-up has no
		 * clamp, so it can take the full 16000. Off counting needs a timer strictly above 0.
		 */
		void onTimerRb211() {
			if(   physN3 >80
				  || ( ( channelPowerRelayOn
						 || asctu.startSwPulled
				  )
						 && anyPoweringUp
				  )
				) {
				anyPowered=true;
				if(eicasDisplayOnTimer<0) {
					if(eicasDisplayOnTimer < -8000) eicasDisplayOnTimer = -8000;
					eicasDisplayOnTimer += Core.deltaAcc;
					if(eicasDisplayOnTimer >=0) {
						eicasDisplayOnTimer=3000;
					}
				}
			} else if(testSwitchOn  &&  anyPoweringUp){
				anyPowered=true;
				if(eicasDisplayOnTimer<0) {
					eicasDisplayOnTimer += Core.deltaAcc;
					if(eicasDisplayOnTimer >=0) {
						eicasDisplayOnTimer=3000;
					}
				}
			} else { // Aus
				anyPowered=false;
				if(eicasDisplayOnTimer>0) {
					eicasDisplayOnTimer -= Core.deltaAcc;
					if(eicasDisplayOnTimer<=0) {
						eicasDisplayOnTimer=-16000;
					}
				}
			}
		}

		void runModerato(){
			// Only engine models other than CF6 can have a probe heat failure.
			probeHeatFail=Option.engineModel>0&&!eaProbeHeat.isPowered;
			// ALTN is forced when the switch is off NORM, or when probe heat has failed while HP
			// speed is above 500. Work is done only on a transition, and the advisory and switch
			// word are written only when Network.notClient() is true.
			if(norm && !(probeHeatFail&& hpRpm >500)){
				if(altn){ // zurueck auf NORM
					altn=false;
					altnAdd=0;
					if(Network.notClient()) {
						EiuSystem.delAdvi(aEngEecModeMsgIdx);
						// ALTN-Bit im EEC-Schalter loeschen
						Glob.qh[globIdxEecSw].transfer(Glob.qh[globIdxEecSw].transfer(0,'r',0)&0x7ffffeff,'w',1);
					}
				}
			} else {
				if(!altn){ // auf ALTN
					altn=true;
					altnAdd=100;
					if(Network.notClient()) {
						EiuSystem.addAdvi(aEngEecModeMsgIdx);
						// ALTN-Bit im EEC-Schalter setzen
						Glob.qh[globIdxEecSw].transfer(Glob.qh[globIdxEecSw].transfer(0,'r',0)|0x00000100,'w',1);
					}
				}
			}
		}
	}

	/**
	 * Captures lever angle and untrimmed command per engine, both 0 when HP speed is below 500, so
	 * a stopped engine sorts lowest. copy(Trim) lets the sort swap contents between reused array
	 * slots.
	 */
	static class Trim{
		int eecIdx;
		float thr;
		float tla;
		void copy(Unit eec){
			eecIdx=eec.id;
			if(eec.hpRpm < 500) tla=0;
			else tla=eec.leverAngle;
			if(eec.hpRpm < 500) thr=0;
			else thr=eec.untrimmed;
		}
		void copy(Trim t){
			eecIdx=t.eecIdx;
			tla=t.tla;
			thr=t.thr;
		}
	}

	/**
	 * Start values for the CF6 reverse limits; runModerato recomputes them while on the ground.
	 */
	static float cf6revIdlePlus=600;
	static float cf6revLimit=900;
	static float highestThr;
	static float autThrotRef;
	static float autThrotVelo;
	static float autThrotVeloSlow;
	static float togaInitThr;
	/**
	 * The four private limits are replaced from FmcThrustLim on each runModerato; until then these
	 * start values apply.
	 */
	private static float tkofLimN1=1000;
	private static float n1Ref=1000;
	private static float tkofLimEpr=150;
	private static float eprRef=150;
	static boolean autothrottleAllowed;

	/**
	 * Reused every update; tmpTrimmer is the sort's swap buffer, so sort must not run twice at
	 * once.
	 */
	static Trim[] trimmer=new Trim[4];
	static Trim tmpTrimmer=new Trim();

	static void init(){
		EngineEec.eec1=new Unit(1);
		EngineEec.eec2=new Unit(2);
		EngineEec.eec3=new Unit(3);
		EngineEec.eec4=new Unit(4);
		trimmer[0]=new Trim();
		trimmer[1]=new Trim();
		trimmer[2]=new Trim();
		trimmer[3]=new Trim();
	}

	/**
	 * eaProbeHeat must be set before a Unit's runModerato reads it with a non-CF6 model.
	 */
	static void postInit() {
		eec1.eaProbeHeat = Ice.eaEng1;
		eec2.eaProbeHeat = Ice.eaEng2;
		eec3.eaProbeHeat = Ice.eaEng3;
		eec4.eaProbeHeat = Ice.eaEng4;
		EngineAutostart.init();
	}

	static void initOthers() {
		eec1.interconnect(EngineAir.asctu1, EngineAccessories.acc1, Glob.qAutoStart1, Glob.qEec1);
		eec2.interconnect(EngineAir.asctu2, EngineAccessories.acc2, Glob.qAutoStart2, Glob.qEec2);
		eec3.interconnect(EngineAir.asctu3, EngineAccessories.acc3, Glob.qAutoStart3, Glob.qEec3);
		eec4.interconnect(EngineAir.asctu4, EngineAccessories.acc4, Glob.qAutoStart4, Glob.qEec4);
	}

	static void configEngOptions(int mode) {
		eec1.configModel(mode);
		eec2.configModel(mode);
		eec3.configModel(mode);
		eec4.configModel(mode);
		// The speed is chosen from Option.engineModel, not from mode; any mode other than 0 to 2
		// leaves togaInitThr unchanged.
		autThrotVelo=Option.engineModel==0?0.03f:0.21f;
		autThrotVeloSlow=autThrotVelo*0.2f;
		if(mode==0){
			togaInitThr=780;
		} else if(mode==1){
			togaInitThr=125;
		} else if(mode==2){
			togaInitThr=138;
		}
	}

	/** INTERN */
	static SwitchEvent seAllAutostartSw=new SwitchEvent() {
		void switching(int toPos) {
			// Maps bit 1 of the all-engines switch onto bit 2, which each unit handler tests: an
			// odd position gives 2 (on), an even one gives 0.
			toPos=(toPos&1)!=0?2:0;
			eec1.seAutostartSw.switching(toPos);
			eec2.seAutostartSw.switching(toPos);
			eec3.seAutostartSw.switching(toPos);
			eec4.seAutostartSw.switching(toPos);
		}};

	static void configAutostartOption(int mode) {
		if(mode==0){ // off
			seAllAutostartSw.switching(0);
		} else
		if(mode==1){	// all
			seAllAutostartSw.switching(Glob.qh[Glob.qAutoStartAll].transfer(0,'r',0));
		} else { // custom, aber auch als Default
			eec1.setAutostartSwByOptionChange(Glob.qAutoStart1);
			eec2.setAutostartSwByOptionChange(Glob.qAutoStart2);
			eec3.setAutostartSwByOptionChange(Glob.qAutoStart3);
			eec4.setAutostartSwByOptionChange(Glob.qAutoStart4);
		}
	}

	static void situLoadInit(){
		configAutostartOption(Option.autoStart);
		eec1.situLoadInit();
		eec2.situLoadInit();
		eec3.situLoadInit();
		eec4.situLoadInit();
	}

	/* Quicksort nach TLA */
	static int partition(Trim[] trm, int left, int right) {
		float pivot;
		int leftNdx, rightNdx;
		leftNdx = left;
		rightNdx = right;
		pivot = trm[(left + right) / 2].tla;
		while (leftNdx <= rightNdx) {
			while(trm[leftNdx].tla <pivot) leftNdx++;
			while(trm[rightNdx].tla >pivot) rightNdx--;
			if(leftNdx <= rightNdx) {
				tmpTrimmer.copy(trm[leftNdx]);
				trm[leftNdx].copy(trm[rightNdx]);
				trm[rightNdx].copy(tmpTrimmer);
				leftNdx++;
				rightNdx--;
			}
		}
		return leftNdx;
	}
	/**
	 * Sorts in place, ascending by tla. Callers then read index 2 as the second-highest lever and
	 * index 3 as the highest.
	 */
	static void sort(Trim[] trm, int left, int right) {
		int ndx;
		ndx = partition(trm, left, right);
		if(left < ndx - 1)
			sort(trm, left, ndx - 1);
		if(ndx < right)
			sort(trm, ndx, right);
	}

	/**
	 * Has three cases. Above 65 kt below 400 ft, trims are held except at lever edges, and
	 * highestThr is the highest n1. With autothrottle armed and powered, each engine trims toward
	 * the second-highest lever's command; for example, levers giving 900, 905, 910 and 950 target
	 * 910, and the 950 engine, 40 away, ramps its trim to 0 since 16 is exceeded. Otherwise all
	 * trims return to 0.
	 */
	static void trimmerN1(){
		float ias=Aerodynamics.iasReal;
		if(ias > 65 && Aerodynamics.height<400){
			eec1.neutralizeTrimIfTlaEdge();
			eec2.neutralizeTrimIfTlaEdge();
			eec3.neutralizeTrimIfTlaEdge();
			eec4.neutralizeTrimIfTlaEdge();
			float hi=eec1.n1;
			if(eec2.n1>hi) hi=eec2.n1;
			if(eec3.n1>hi) hi=eec3.n1;
			if(eec4.n1>hi) hi=eec4.n1;
			highestThr=hi;
		} else if(ModeControlPanel.atArm &&
				  ( (FmcGlobal.fmcMasterSource==FmcGlobal.eaL && AfdsHub.eaAutoFltWarn.isPowered) ||
					(FmcGlobal.fmcMasterSource==FmcGlobal.eaR && Autothrottle.eaServoR.isPowered)
				  )
				  && EiuSystem.anyEiuPowered
				  && (   ias >50
					  || (AfdsHub.throttleMode!=0 && AfdsHub.throttleMode!=21)
				  )
			   ){
			trimmer[0].copy(eec1);
			trimmer[1].copy(eec2);
			trimmer[2].copy(eec3);
			trimmer[3].copy(eec4);
			sort(trimmer, 0, 3);
			float untrimmed=trimmer[2].thr; // zweithoechster Hebel
			highestThr=trimmer[3].thr;
			if (Aerodynamics.pressAlt >19500) {
				eec1.setTrimN1(untrimmed, 26.0f);
				eec2.setTrimN1(untrimmed, 26.0f);
				eec3.setTrimN1(untrimmed, 26.0f);
				eec4.setTrimN1(untrimmed, 26.0f);
			} else {
				eec1.setTrimN1(untrimmed, 16.0f);
				eec2.setTrimN1(untrimmed, 16.0f);
				eec3.setTrimN1(untrimmed, 16.0f);
				eec4.setTrimN1(untrimmed, 16.0f);
			}
		} else { // Trim zuruecknehmen
			eec1.setTrimN1(0, 0);
			eec2.setTrimN1(0, 0);
			eec3.setTrimN1(0, 0);
			eec4.setTrimN1(0, 0);
		}
	}

	static void trimmerEpr(){
		float ias=Aerodynamics.iasReal;
		if(ias > 65 && Aerodynamics.height<400){
			eec1.neutralizeTrimIfTlaEdge();
			eec2.neutralizeTrimIfTlaEdge();
			eec3.neutralizeTrimIfTlaEdge();
			eec4.neutralizeTrimIfTlaEdge();
			float hi=eec1.epr;
			if(eec2.epr>hi) hi=eec2.epr;
			if(eec3.epr>hi) hi=eec3.epr;
			if(eec4.epr>hi) hi=eec4.epr;
			highestThr=hi;
		} else if(FmcGlobal.anyFmcAvail && ModeControlPanel.atArm && EiuSystem.anyEiuPowered && (ias>50 || (AfdsHub.throttleMode!=0 && AfdsHub.throttleMode!=21))){
			trimmer[0].copy(eec1);
			trimmer[1].copy(eec2);
			trimmer[2].copy(eec3);
			trimmer[3].copy(eec4);
			sort(trimmer, 0, 3);
			float untrimmed=trimmer[2].thr;
			highestThr=trimmer[3].thr;
			if(Aerodynamics.pressAlt >19500){
				eec1.setTrimEpr(untrimmed, 5);
				eec2.setTrimEpr(untrimmed, 5);
				eec3.setTrimEpr(untrimmed, 5);
				eec4.setTrimEpr(untrimmed, 5);
			} else {
				eec1.setTrimEpr(untrimmed, 3);
				eec2.setTrimEpr(untrimmed, 3);
				eec3.setTrimEpr(untrimmed, 3);
				eec4.setTrimEpr(untrimmed, 3);
			}
		} else {
			eec1.setTrimEpr(0, 0);
			eec2.setTrimEpr(0, 0);
			eec3.setTrimEpr(0, 0);
			eec4.setTrimEpr(0, 0);
		}
	}

	static void runModerato(){
		if(Option.engineModel ==0){
			if(Aerodynamics.ground){ // Reverse-Grenzen nach TAT und Druckhoehe
				// At TAT 15 and pressure altitude 0, cf6revIdlePlus is 658 and cf6revLimit is 937,
				// under topLim 981.4.
				cf6revIdlePlus=634+Aerodynamics.tat*1.6f+Aerodynamics.pressAlt*0.007f;
				cf6revLimit=937+Aerodynamics.pressAlt*0.005f;
				float topLim=987-(Aerodynamics.tat-12.5f)*2.233f;
				if(cf6revLimit>topLim) cf6revLimit=topLim;
			}
			// FMC-Sollwerte tkofLimN1 und n1Ref
			tkofLimN1=FmcThrustLim.amberMaxN1;
			n1Ref=FmcThrustLim.actN1Ref;
			autThrotRef=n1Ref;
			trimmerN1();
			if(Core.situLoadedTime >1){
				boolean eecMode=eec1.altn;
				// CF6 allows autothrottle when all four engines share one mode, whether NORM or
				// ALTN. Only a change of that state toggles the active autothrottle.
				if(autothrottleAllowed!=(eec2.altn==eecMode && eec3.altn==eecMode && eec4.altn==eecMode)){
					autothrottleAllowed=(eec2.altn==eecMode && eec3.altn==eecMode && eec4.altn==eecMode);
					if(AfdsHub.throttleMode!=0)
						AfdsHub.switchAutothrottle();
				}
			}
		} else if(Option.engineModel ==1){
			tkofLimEpr=FmcThrustLim.amberMaxEpr;
			eprRef=FmcThrustLim.actEprRef;
			autThrotRef=eprRef;
			trimmerEpr();
			if(Core.situLoadedTime >1){
				// EPR engines allow autothrottle only when all four are in NORM.
				if(autothrottleAllowed!=(!eec1.altn && !eec2.altn && !eec3.altn && !eec4.altn)){
					autothrottleAllowed=(!eec1.altn && !eec2.altn && !eec3.altn && !eec4.altn);
					if(AfdsHub.throttleMode!=0)
						AfdsHub.switchAutothrottle();
				}
			}
		} else { // RB211
			// FMC-Sollwerte tkofLimEpr und eprRef
			tkofLimEpr=FmcThrustLim.amberMaxEpr;
			eprRef=FmcThrustLim.actEprRef;
			autThrotRef=eprRef;
			trimmerEpr();
			if(Core.situLoadedTime >1){
				if(autothrottleAllowed!=(!eec1.altn && !eec2.altn && !eec3.altn && !eec4.altn)){
					autothrottleAllowed=(!eec1.altn && !eec2.altn && !eec3.altn && !eec4.altn);
					if(AfdsHub.throttleMode!=0)
						AfdsHub.switchAutothrottle();
				}
			}
		}
		// Units update their mode after the allowance check, so a change of mode counts on the
		// next run.
		eec1.runModerato();
		eec2.runModerato();
		eec3.runModerato();
		eec4.runModerato();
	}

	static float highIdleN1=341;
	/**
	 * 341 plus 0.7 per degree of TAT above 15, clamped to 291 through 364: TAT 35 gives 355, and
	 * TAT -60 gives 288.5, clamped to 291.
	 */
	static void runDelta(){
		float idMin =(341+(Aerodynamics.tat - 15)*0.7f);
		if(idMin <291) idMin =291;
		else if(idMin > 364) idMin =364;
		highIdleN1 = idMin;
	}

}
