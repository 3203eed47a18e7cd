class FmcVnav {

	static int crzAltRelativity = 0;
	static int crzAltRelativityEx = 0;

	static int phase;

	static float acftAlt;
	static int acftHeight;
	static float acftIas;
	static int recBaroElev;

	static int idleStartIas = 290;

	static int vRefP100;

	static int clbLimSpd = 250;
	static int titleSpd = 250;  // spd shown by vnav pgs
	static int maxRateIas = 290;
	static int engOutMaxAlt = 29000;

	static boolean belowFirstSpdConstr;

	static boolean belowFlapAccel;
	static boolean belowThrRed;
	static boolean limSpdOn;
	static boolean limSpdOnEx;
	static boolean mcpSpdOn;
	static boolean fmcSelSpdOn;

	static boolean isIdleDes;
	static boolean isEarlyDesAct;
    static boolean isSpdTransitioning;
    static float idleDesVs;
    // ft/min of descent per knot of ground speed on a 3 deg path
    static final float IDLE_DES_VS_FAC = (float) (Math.tan(0.05235987755982989) / 60.0 / 0.00016457883);

 	static int v2add = 25;

	static int spdConstrInMissedAppIdx;

	static Pred predA = new Pred(Glob.qsFmcPredA);
	static Pred predM = new Pred(Glob.qsFmcPredM);

	static int vnavThrottleMode;
	static int vnavThrottleVs;

	static int captureAltFmc;



	static void monitor(){

		// Only a non-client runs this; clients receive the results through the sendGlob calls.
		if (!Network.notClient()) return;

		// Look-ahead distance for the leg 2 speed limit, e.g. 450 kt gives 13.5 nm. The NG FMC
		// uses offsNm + 0.5 only on leg 2, else 0, and either way the floor is 1 nm.
		float spdLimGs = Aerodynamics.gsReal * 0.03f;   // 3% of actual ground speed
		if (Option.ngFmc){
			if (FmcNg.ppSpd.legIdx == 2) spdLimGs = FmcNg.ppSpd.offsNm + 0.5f;
			else spdLimGs = 0;
		}
		if (spdLimGs < 1) spdLimGs = 1;


		// Both flags are derived again on every pass.
		limSpdOn = false;
		fmcSelSpdOn = false;


		int hght;
		hght = acftHeight;

		if (Aerodynamics.ground){
 			// A crzAlt of -9999 means no cruise altitude, so the takeoff states are re-armed on
 			// the ground unless already at cruise.
 			if ((predA.crzAlt == -9999 || acftAlt < predA.crzAlt) && (!belowFlapAccel || !belowThrRed)){
				belowFlapAccel = true;
				belowThrRed = true;
				FmcGlobal.mem1.trans(true,true,12);
			}
		}

         // ********************************************
         // record baro elev
         // ********************************************
		if (acftIas > 100){
			// -9999 marks elevation as not recorded. It is taken once above 100 kt while both
			// takeoff states hold, and cleared only below 80 kt on the ground.
			if (recBaroElev == -9999){
				if (belowFlapAccel && belowThrRed){   // from takeoff to below thrRed airborne
					 recBaroElev = (int) (Aerodynamics.ground ? Aerodynamics.altitudeReal : Elevation.realElev);
					 sendGlobVnavX(3); // recBaroElev
				}
			}
		}else if (acftIas <80 && Aerodynamics.ground){
			if (recBaroElev != -9999){
				recBaroElev = -9999;
				sendGlobVnavX(4); // recBaroElev
			}
			if ((FmcThrustLim.selThrLimMode < 3) || (FmcThrustLim.selThrLimMode > 5)){
				FmcThrustLim.sendGlobNewThrMode(3);
			}
		}

		// thrust reduction
		if (belowThrRed){
			// thrReduct of 400 or more is a height. The values 5 and 1 need more than 400 ft with
			// lever 2 or 1. Any phase past 0 ends reduction regardless.
			if ((FmcTkofRef.thrReduct >= 400 && hght >= FmcTkofRef.thrReduct) ||
					(FmcTkofRef.thrReduct == 5 && hght > 400 && Flaps.eiuLever == 2) ||
					(FmcTkofRef.thrReduct == 1 && hght > 400 && Flaps.eiuLever == 1) ||
					(phase > 0)){
				belowThrRed = false;
				FmcGlobal.mem1.trans(true,false,8);
			    Pnf.packsNorm();
			    if (CduHub.anyCduHas(CduHub.pgThrustLim)){
			    	CduHub.pg[CduHub.pgThrustLim].processAll();
			    }
			}
		}

		// ************************************************************************
		// AFDS throttle mode to CON/CLB
		// ************************************************************************

		if ((FmcThrustLim.selThrLimMode >= 3 && FmcThrustLim.selThrLimMode <= 5)){
			if (!belowThrRed){
    		    if ((AfdsHub.throttleMode != 0) && AfdsHub.isVnavEngaged){
        			FmcThrustLim.setClbOrCon(true);
    		    }
			}
		}


        // ************************************************
        // caution: order of checks actually important
        // ************************************************


        int spd;
        // spd holds knots when below 400 and Mach x1000 from 400 up (780 means M.78). iasSpd
        // carries its knot equivalent so the caps below compare in one unit.
        float iasSpd;

       // ***************
       // below flap acc
       // ***************
		if (belowFlapAccel){


			// V2+10 on the ground, TOGA speed airborne; anything below 100 counts as unset and
			// falls back to vRefP100.
			if (!Pseu.inAirAltF23) spd = FmcTkofRef.useV2 + 10;
			else spd = (int) AfdsFcc.togaSpd;
			if (spd < 100) spd  = vRefP100;
			iasSpd = spd;


        // lim spd at flapacc
        	if ((v2add == 25 && hght >= FmcTkofRef.accelHt) ||  // non-eng-out
        		(v2add != 25 && hght > FmcTkofRef.eoHt) || // eng-out
        		(hght > 400 && ((FmcTkofRef.tkofFlap == 2 && Flaps.eiuLever < 4) ||
        			            (FmcTkofRef.tkofFlap == 1 && Flaps.eiuLever < 3) ||
        				AfdsHub.pitchEngaged == 14 || AfdsHub.pitchEngaged == 15)) ||
			     (predA.crzAlt > -9999 && acftAlt >= predA.crzAlt)){

        		// Reached at accel height, at eoHt when v2add is not 25, on flap retraction past
        		// the takeoff setting above 400 ft, in pitch modes 14 or 15, or at cruise
        		// altitude.
        		belowFlapAccel = false;
    			FmcGlobal.mem1.trans(true,false,4);
    			if (v2add != 25) setSelSpdByFlight(vRefP100, 0);
            }

			fmcSelSpdOn = true;
        	setIdleStartIas();

		}else{

			// ***************
			// phase speed
			// ***************
			if (phase == 2){
				// Tan of 3 deg gives about 5.31 ft/min per knot, so 400 kt ground speed gives
				// about -2120 ft/min; outside idle descent the value is 0.
				if (isIdleDes) idleDesVs = -Aerodynamics.gsReal * IDLE_DES_VS_FAC;
				else idleDesVs = 0;

				if (predA.desSpdMode == 'e'){
					if (acftAlt < predA.iasMachChangeOverAlt){ spd = predA.econIasDes; iasSpd = spd; }
					else { spd = predA.econMachDes; iasSpd = spd * Aerodynamics.milliMach2ias; }
				}else if (predA.desSelIas >= 100 && predA.desSelMach >= 400){
					if (acftAlt < predA.iasMachChangeOverAlt){ spd = predA.desSelIas; iasSpd = spd; }
					else { spd = predA.desSelMach; iasSpd = spd * Aerodynamics.milliMach2ias; }
				}else if (predA.desSelIas >= 100){
					spd = predA.desSelIas; iasSpd = spd;
				}else if (predA.desSelMach >= 400){
					spd = predA.desSelMach; iasSpd = spd * Aerodynamics.milliMach2ias;
				}else{
					spd = vRefP100; iasSpd = spd;
				}
			}else if (phase == 0 && predA.clbSpdMode == 'e'){
				if (acftAlt < predA.iasMachChangeOverAlt){ spd = predA.econIasClb; iasSpd = spd; }
				else { spd = predA.econMachClb; iasSpd = spd * Aerodynamics.milliMach2ias; }
			}else if (phase == 1 && predA.crzSpdMode == 'e'){
				if (acftAlt < predA.iasMachChangeOverAlt){
					spd = predA.econIasCrz;
					iasSpd = spd;
				}else{
					spd = predA.econMachCrz;
					iasSpd = spd * Aerodynamics.milliMach2ias;
				}
			}else if (phase == 0 && predA.clbSpdMode == 'o'){
				spd = maxRateIas; iasSpd = spd;
			}else if (phase == 1 && predA.crzSpdMode == 'o'){
				spd = predA.eoCrzIas;
				iasSpd = spd;
			}else if (phase == 1 && (predA.crzSpdMode == 'r' || predA.crzSpdMode == 'q')){ // lrc, maxRng
				if (acftAlt < predA.iasMachChangeOverAlt){
					spd = predA.lrcIas;
					iasSpd = spd;
				}else{
					spd = predA.lrcMach;
					iasSpd = spd * Aerodynamics.milliMach2ias;
				}
			}else if (phase == 0){
				if (predA.clbSelIas >= 100 && predA.clbSelMach >= 400){
					if (acftAlt < predA.iasMachChangeOverAlt){ spd = predA.clbSelIas; iasSpd = spd; }
					else { spd = predA.clbSelMach; iasSpd = spd * Aerodynamics.milliMach2ias; }
				}else if (predA.clbSelIas >= 100){
					spd = predA.clbSelIas; iasSpd = spd;
				}else if (predA.clbSelMach >= 400){
					spd = predA.clbSelMach; iasSpd = spd * Aerodynamics.milliMach2ias;
				}else{
					spd = vRefP100; iasSpd = spd;
				}
			}else if (predA.crzSelIas >= 100 && predA.crzSelMach >= 400){
				if (acftAlt < predA.iasMachChangeOverAlt){
					spd = predA.crzSelIas;
					iasSpd = spd;
				}else{
					spd = predA.crzSelMach;
					iasSpd = spd * Aerodynamics.milliMach2ias;
				}
			}else if (predA.crzSelIas >= 100){
				spd = predA.crzSelIas; iasSpd = spd;
			}else if (predA.crzSelMach >= 400){
				spd = predA.crzSelMach; iasSpd = spd * Aerodynamics.milliMach2ias;
			}else{
				spd = vRefP100; iasSpd = spd;
			}

 			// ****
       		// CLB
       		// ****
			if (phase == 0){

	            // lim spd for CLB
				if (predA.clbSpdTrans.status == 'n' &&
					(predA.clbSpdRestr.status != 'n' || predA.clbSpdRestr.alt < predA.clbSpdTrans.alt)){
						// Applies only while the transition is pending and no restriction sits
						// above it. Modes o and p are never capped, and passing the altitude marks
						// both predictions 'e'.
						if (acftAlt <= predA.clbSpdTrans.alt){
							if ((iasSpd > clbLimSpd) &&
								(predA.clbSpdMode != 'o') && (predA.clbSpdMode != 'p')){
								iasSpd = spd = clbLimSpd;
								fmcSelSpdOn = true;
							}
						}else{
							predA.clbSpdTrans.status = 'e';
							predM.clbSpdTrans.status = 'e';

							predA.sendGlob(39);
							predM.sendGlob(40);
						}
				}

				if (predA.clbSpdRestr.status == 'n'){
					if (acftAlt <= predA.clbSpdRestr.alt){
						if (iasSpd > predA.clbSpdRestr.spd &&
							(predA.clbSpdMode != 'o') && (predA.clbSpdMode != 'p')){
								iasSpd = spd = predA.clbSpdRestr.spd;
								fmcSelSpdOn = true;
						}
					}else{
						// Passed restrictions are marked 'd' with altitude zeroed in both
						// predictions, so this cap never returns.
						predA.clbSpdRestr.status = 'd';
						predM.clbSpdRestr.status = 'd';
						predA.clbSpdRestr.alt = 0;
						predM.clbSpdRestr.alt = 0;

						predA.sendGlob(41);
						predM.sendGlob(42);
					}
				}


				if (Routes.anyActiveRte){
		            // spdConstrInMissedAppIdx
		            if (spdConstrInMissedAppIdx > 0 && spd > Routes.actBody.leg[spdConstrInMissedAppIdx].spdLim){
						iasSpd = spd = Routes.actBody.leg[spdConstrInMissedAppIdx].spdLim;
						fmcSelSpdOn = true;
		            }

		            // SID spd constr
		            else if (FmcVnavCalc.nextSidIasConstr > 0 && spd > FmcVnavCalc.nextSidIasConstr){
	            		iasSpd = spd = FmcVnavCalc.nextSidIasConstr;
						fmcSelSpdOn = true;
		            }
				}

	            // set idleStartIas
				setIdleStartIas();


	        }else{

 				// **********
       	    	// CRZ / DES
 				// **********
 	   	   		if (recBaroElev != -9999 && !belowFlapAccel && !belowThrRed){  // reset
 	   	   			// Crz/des is reached only after both takeoff states have ended, so the
 	   	   			// recorded elevation is dropped here.
 	   	   			recBaroElev = -9999;
 	   	   			sendGlobVnavX(6); // recBaroElev
 	   	   		}

				// An RTA in climb or cruise overrides with econ cruise Mach.
				if (predA.isRtaRunning() && phase < 2){
					spd = predA.econMachCrz;
					iasSpd = spd * Aerodynamics.milliMach2ias;
				}

				if (!belowFirstSpdConstr && Routes.actBody.leg[2].spdLimType == '-' &&
					(Routes.actBody.distToAct < spdLimGs)){
					FmcGlobal.mem1.trans(true,true,131072);
				    if (Option.ngFmc){
						FmcGlobal.mem1.trans(true,false,32);
				    }
				}

	            // ******************************
				// DES speed transition
	            // ******************************
				if (predA.useSpdTrans && acftAlt <= predA.transDecelAlt && AfdsFcc.mcpAlt < predA.transDecelAlt){
					if (iasSpd > predA.desSpdTrans.spd){
						iasSpd = spd = predA.desSpdTrans.spd;
						setSelSpdByFlight(spd, phase);
						isSpdTransitioning = true;
						sendGlobVnavX(5110);
						if (isEarlyDesAct && AfdsHub.pitchEngaged == 16 &&
					        AfdsHub.throttleMode != 0 && Network.notClient()){
							AfdsHub.setThrottleModes(18);
						}
					    FmcGlobal.mem1.trans(true,true,131072);
					}
				}

				// Passing below the transition altitude completes it in both predictions and ends
				// any idle descent.
				if (acftAlt < predA.desSpdTrans.alt && predA.desSpdTrans.status == 'n'){
					predA.desSpdTrans.status = 'e';
					predM.desSpdTrans.status = 'e';
					predA.sendGlob(43);
					predM.sendGlob(44);

    			    if (isIdleDes){
    					terminateIdleDes(61);
    				}
				}

	            // *********************
				// DES speed restriction
	            // *********************
				if (predA.useSpdRestr && acftAlt <= predA.restrDecelAlt && AfdsFcc.mcpAlt < predA.restrDecelAlt){
					if (iasSpd > predA.desSpdRestr.spd){
						iasSpd = spd = predA.desSpdRestr.spd;
						setSelSpdByFlight(spd, phase);
						isSpdTransitioning = true;
						sendGlobVnavX(5111);
						if (isEarlyDesAct && AfdsHub.pitchEngaged == 16 &&
					        AfdsHub.throttleMode != 0 && Network.notClient()){
							AfdsHub.setThrottleModes(18);
						}
					    FmcGlobal.mem1.trans(true,true,131072);
	    			    if (isIdleDes){
	    					terminateIdleDes(7);
	    				}
					}
				}

				if (acftAlt < predA.desSpdRestr.alt && predA.desSpdRestr.status == 'n'){
					predA.desSpdRestr.status = 'e';
					predM.desSpdRestr.status = 'e';
					predA.sendGlob(45);
					predM.sendGlob(46);
				}

				// A Mach-only selection is converted at the current altitude with caps of M.892
				// and 354 kt.
				if (!isSpdTransitioning){
	                int desIasPrel;
		            // ***********************
					// DES spd (selected)
		            // ***********************
		            if (predA.desSpdMode == 's'){
						desIasPrel = predA.desSelIas;
						if (desIasPrel == 0){  // desSelMach only
							float mach = predA.desSelMach * 0.001f;
							if (mach > 0.892f) mach = 0.892f;
							desIasPrel = (int) Calc.getIas(acftAlt, mach);
						}
						if (desIasPrel > 354) desIasPrel = 354;
		            }else{
		            	desIasPrel = predA.econIasDes;
		            }

		            if (idleStartIas != desIasPrel){
		            	idleStartIas = desIasPrel;
		                sendGlobVnavX(969); // idleStartIas
		            }
				}

	            // lim spd for DES
				if (Routes.anyActiveRte && (Routes.actBody.distToAct < spdLimGs)){
					if (Routes.actBody.leg[2].spdLimType == '-'){
						if (iasSpd > Routes.actBody.leg[2].spdLim){
							iasSpd = spd = Routes.actBody.leg[2].spdLim;
							setSelSpdByFlight(spd, phase);
							isSpdTransitioning = true;
							if (phase == 2){
								idleStartIas = spd;
							}else if ((predA.desSpdMode == 'e') ||
								(predA.desSpdMode == 's' &&
								 (predA.desSelIas > spd || predA.desSelIas == 0))){
								predA.desSpdModeNew = 's';
								predA.desSelIasNew = spd;
								predA.desSelMachNew = 0;
					            predA.sendGlob(20191029);
							}
							sendGlobVnavX(5113);
							fmcSelSpdOn = true;
						    if (Option.ngFmc){
								FmcGlobal.mem1.trans(true,false,32);
						    }
						}
					}
				}
			}
		}


		// ***********************
		// holding speed
		// ***********************
		if (FmcHold.bestHoldSpeedActive && FmcHold.bestIas < iasSpd){
			iasSpd = spd = FmcHold.bestIas;
		}

		// ***********************
		// vmo lim speed
		// ***********************

       	if (iasSpd > FmcAppRef.vmo11 ){
       		// The clamp keeps spd in the unit it arrived in: a knot target becomes vmo11, and a
       		// Mach target becomes vmo11 divided back into Mach x1000.
       		if (spd < 400){
				spd = (int) FmcAppRef.vmo11;
       		}else{
				spd = (int) (FmcAppRef.vmo11 / Aerodynamics.milliMach2ias);
       		}
       		limSpdOn = true;
       	}

		// ************************
		// min maneuver speed
		// ************************

       	if (iasSpd < FmcAppRef.minManeuverSpd){
       		if (spd < 400){
				spd = (int) FmcAppRef.minManeuverSpd;
       		}else{
				spd = (int) (FmcAppRef.minManeuverSpd / Aerodynamics.milliMach2ias);
       		}
       		limSpdOn = true;
       	}

       	// ****************
       	// speed result
       	// ****************
		if (!Pseu.inAirAltF23 && !InertialReference.anyAligned) spd = 250;
		// Taken before the ground zeroing below, so the pages keep showing the target while the
		// MCP gets 0 under 100 kt on the ground.
		int newTitleSpd = spd;
		if (acftIas < 100 && Aerodynamics.ground){ spd = 0; }


		// Bounds the value for the MCP window transfer; 250 is sent as 1250.
		if (spd < 0){ spd = 0; } else if (spd > 999){ spd = 999; }


        // *********************
        // MCP speed
        // *********************

		if (spd < 400){
			if (ModeControlPanel.spdBlank){
				if (AfdsFcc.selectedIas != spd && Network.notClient()){
					Glob.qi[Glob.qiMcpWdoSpd].transfer(spd + 1000, 'w', 1);
				}
			}else if (AfdsFcc.selectedIas < FmcAppRef.minManeuverSpd || AfdsFcc.selectedIas > FmcAppRef.vmo11){
				limSpdOn = true;
			}else{
				limSpdOn = false;
			}
		}else{
			if (ModeControlPanel.spdBlank){
				if (AfdsFcc.selectedMach != spd && Network.notClient()){
					Glob.qi[Glob.qiMcpWdoSpd].transfer(spd + 1000, 'w', 1);
				}
			}else if (AfdsFcc.selectedIas < FmcAppRef.minManeuverSpd || AfdsFcc.selectedIas > FmcAppRef.vmo11){
				limSpdOn = true;
			}else{
				limSpdOn = false;
			}
		}

		// *****************************************
		// deactivate transitioning speedlim flag
		// *****************************************
		if (isSpdTransitioning && acftIas < spd + 1 ){
	       	isSpdTransitioning = false;
            sendGlobVnavX(5112);
        	if (isIdleDes && acftAlt > predA.desSpdTrans.alt && acftAlt < predA.transDecelAlt){
				terminateIdleDes(62);
        	}
		}

		// ******************
		// crzAltRelativity (depends on acft alt)
		// ******************
		if (isEngOutPageDisplayed(phase) && (acftAlt > engOutMaxAlt + 50)){
			crzAltRelativity = 2;
			vnavThrottleMode = 3;
      		vnavThrottleVs = -100;
      	}else if (acftAlt < predA.crzAlt - 50){
			crzAltRelativity = -1;
			if (phase < 2){
				vnavThrottleMode = 1;
       			vnavThrottleVs = 0;
			}else{
				// In descent, mode 1 is used below the FMC capture altitude, otherwise 4.
				vnavThrottleMode = (acftAlt < captureAltFmc) ? 1 : 4;
        		vnavThrottleVs = 0;
			}
         }else if (acftAlt > predA.crzAlt + 50){
			// Once at 2, modes o, p and q keep the engine-out values (mode 3, -100 ft/min) above
			// cruise instead of switching to the -1200 ft/min descent.
			if (!(crzAltRelativity == 2 &&
				((predA.crzSpdMode == 'o') || (predA.crzSpdMode == 'p') || (predA.crzSpdMode == 'q')))){
     			crzAltRelativity = 1;
     			vnavThrottleMode = 3;
         		vnavThrottleVs = -1200;
        	}
        }else{
        	crzAltRelativity = 0;
        	vnavThrottleMode = 2;
          	vnavThrottleVs = 0;
        }

		// The memory bit is written only when it disagrees with eoDd.
		if ((crzAltRelativity == 2) != FmcGlobal.eoDd)
			FmcGlobal.mem1.trans(true,(crzAltRelativity == 2),16777216);

		// ***************
		// reprint on change
		// ***************

		if ((titleSpd != newTitleSpd) ||
			(limSpdOnEx != limSpdOn) ||
			(crzAltRelativityEx != crzAltRelativity) ||
			(mcpSpdOn != !ModeControlPanel.spdBlank)){
				// The Ex fields hold the last printed values, so the pages redraw only on a
				// change.
				titleSpd = newTitleSpd;
				limSpdOnEx = limSpdOn;
				crzAltRelativityEx = crzAltRelativity;
				mcpSpdOn = !ModeControlPanel.spdBlank;

				if (CduHub.anyCduHas(CduHub.pgVnavClb)){
					CduHub.pg[CduHub.pgVnavClb].processTitle();
					CduHub.pg[CduHub.pgVnavClb].processText2B();
				}
				if (CduHub.anyCduHas(CduHub.pgVnavCrz)){
					CduHub.pg[CduHub.pgVnavCrz].processTitle();
					CduHub.pg[CduHub.pgVnavCrz].processText3B();
					CduHub.pg[CduHub.pgVnavCrz].processText2B();
				}
				if (CduHub.anyCduHas(CduHub.pgVnavDes)){
					CduHub.pg[CduHub.pgVnavDes].processTitle();
					CduHub.pg[CduHub.pgVnavDes].processText2B();
				}
				if (CduHub.anyCduHas(CduHub.pgProgress13)){
					CduHub.pg[CduHub.pgProgress13].processText5s();
					CduHub.pg[CduHub.pgProgress13].processText5B();
				}
				if (CduHub.anyCduHas(CduHub.pgOffpathDesL)){
					CduHub.pg[CduHub.pgOffpathDesL].processAll();
				}
				if (CduHub.anyCduHas(CduHub.pgOffpathDesR)){
					CduHub.pg[CduHub.pgOffpathDesR].processAll();
				}
		}

	}




}
