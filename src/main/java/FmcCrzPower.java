//-------------------------------------------------------------------------------------------------------------------------------------------------------------------

class FmcCrzPower {

	static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

	/**
	 * Altitude results of calculate. optAlt is kept at least 500 below maxAlt on the all-engine
	 * path, and is floored at 0 on the engine-out path.
	 */
	int optAlt;
	int maxAlt;
	/**
	 * Minimum manoeuvre speed as Mach times 1000, rounded, so 0.785 is stored as 785.
	 */
	int minMach;
	
	/**
	 * Speed pairs keep IAS rounded to a whole number and Mach times 1000. Each pair is rewritten
	 * only by the branch of calculate that owns it, so the other pairs keep their values from
	 * earlier calls.
	 */
	int econIasCrz;
	int econMachCrz;
	
	int lrcIas;
	int lrcMach;
	
	int eoCrzIas;
	int eoCrzMach;
	
	/**
	 * Set on every path through calculate, whichever speed mode is chosen.
	 */
	float ias;
	float tas;
	float grSpd;
	
	//================================================================================

	void calculate( float gwKg, float crzAlt, float acftAlt, int phase, float headWindSpd,
		float crossWindSpd, char segSpdMode, boolean isRtaActive, float isaOatDev, FmcVnav.Pred pred ) {
		
		// segment speed mode overrides the cruise speed mode unless it is '0'
		char csm = ( segSpdMode != '0' ? segSpdMode : pred.crzSpdMode );
		
		// Sea-level temperature for this ISA deviation. It is the reference for every IAS-to-Mach
		// conversion below.
		float mslOat = 15.0f + isaOatDev;
		// In phase 1 the speeds are worked out at the aircraft's present altitude; in every other
		// phase they use the cruise altitude.
		float refAlti = ( phase == 1 ? acftAlt : crzAlt );
		float refAltOat = Calc.getIsaOat( refAlti ) + isaOatDev;
		
		// Min. Maneuver Speed
		float minIas = FmcAppRef.getMinManeuverIas( refAlti, gwKg ) + 8.0f;
		// The vRefP100 floor applies only below 12000. For example, a margin speed of 180 at 10000
		// with vRefP100 at 200 becomes 200.
		if ( minIas < FmcVnav.vRefP100 && refAlti < 12000.0f ) minIas = FmcVnav.vRefP100;

		//...................
		minMach = Math.round( (float) Calc.getMach( minIas, mslOat, refAlti ) * 1000.0f );
		
		//======================================================================================================
		int maxIas = 357;
		
		// Inside a branch, nMach may hold a Mach fraction. Every branch ends with nMach as Mach
		// times 1000, which is the form getMaxAltAllEngData expects at the end.
		float nTas, nMach, nIas, mrcMach;
		
		//-------------------------
		if ( Aerodynamics.fifthEngine ) {
			// The cast truncates the TAS to a whole number.
			nTas = (int) FmcVnavCalc.getLrcTasByCiFac230( gwKg, refAlti );
			nMach = Calc.getMach( nTas, refAltOat );
			nIas = Math.round( Calc.getIas( refAlti, nMach ) );
			
			if ( nIas >= minIas && nIas <= 319.0f && nMach <= 0.82f ) {
				econIasCrz = Math.round( nIas );
				econMachCrz = Math.round( nMach * 1000.0f );
			} else if ( nIas < minIas ) {
				econIasCrz = Math.round( minIas );
				econMachCrz = Math.round( (float) Calc.getMach( minIas, mslOat, refAlti ) * 1000.0f );
				if ( econMachCrz > 820 ) {
					econIasCrz = Math.round( Calc.getIas( refAlti, 0.82f ) );
					econMachCrz = 820;
				}
			} else if ( nIas > 319.0f ) {
				// nMach is reused here as the Mach times 1000 that matches the 319 IAS limit.
				nMach = Math.round( (float) Calc.getMach( 319.0, mslOat, refAlti ) * 1000.0f );
				if ( nMach > 820f ) {
					econIasCrz = Math.round( Calc.getIas( refAlti, 0.82f ) );
					econMachCrz = 820;
				} else {
					econIasCrz = Math.round( 319.0f );
					econMachCrz = Math.round( nMach ); 
				}
			} else {
				// Reached when the IAS is inside its limits but the Mach is above 0.82. The Mach
				// is then pinned at 820.
				econIasCrz = Math.round( Calc.getIas( refAlti, 0.82f ) );
				econMachCrz = 820;
			}
			
			// In this branch one speed serves econ, LRC and engine-out alike.
			lrcMach = econMachCrz;
			lrcIas = econIasCrz;
			
			eoCrzMach = econMachCrz;
			eoCrzIas = econIasCrz;
			
			ias = econIasCrz;
			nMach = econMachCrz;
			
		//-----------------------
		} else if ( csm == 'e' || isRtaActive ) {
			
			nTas = (int) FmcVnavCalc.getEconTasByCiFac( gwKg, refAlti, FmcPerf.costIndex );
			// Only a warm deviation adds speed: half of it, so ISA+10 adds 5 to the TAS.
			if ( isaOatDev > 0 ) nTas += isaOatDev * 0.5f;
			if ( isRtaActive ) nTas += pred.rtaTasAdd;
			nMach = Calc.getMach( nTas, refAltOat );
			
			// The headwind raises the Mach by 0.0001 per unit, so a headwind of 50 adds 0.005.
			nMach += headWindSpd * 0.0001f;
			mrcMach = Calc.getMach( FmcVnavCalc.getEconTasByCiFac( gwKg, refAlti, 0 ), refAltOat );	
			
			if ( isRtaActive ) {
				// The extra 15 on the floor only affects the limit checks in this branch.
				minIas += 15.0f;
				// rtaMaxMach is compared in its times-1000 form. The TAS is worked out again so
				// that it matches the capped Mach.
				if ( nMach * 1000.0f > pred.rtaMaxMach ) {
					nMach = pred.rtaMaxMach * 0.001f;
					nTas = (int) Calc.getTas( Calc.getIas( refAlti, nMach ), mslOat, refAltOat, refAlti );
				}
				
			} else if ( nMach < mrcMach ) {
				nMach = mrcMach;
				nTas = (int) Calc.getTas( Calc.getIas( refAlti, nMach ), mslOat, refAltOat, refAlti );
			}
			
			nIas = Calc.getIas( refAlti, nMach );
			// The same window as the branch above, but with limits of 357 IAS and 0.88 Mach. The
			// final else again covers an IAS within limits with too high a Mach.
			if ( nIas >= minIas && nIas <= maxIas && nMach <= 0.88 ) {
				econIasCrz = Math.round( nIas );
				econMachCrz = Math.round( nMach * 1000.0f );
			} else if ( nIas < minIas ) {
				econIasCrz = Math.round( minIas );
				econMachCrz = Math.round( (float) Calc.getMach( minIas, mslOat, refAlti ) * 1000.0f );
				if ( econMachCrz > 880 ) {
					econIasCrz = Math.round( Calc.getIas( refAlti, 0.88f ) );
					econMachCrz = 880;
				}
			} else if ( nIas > maxIas ) {
				nMach = Math.round( (float) Calc.getMach( maxIas, mslOat, refAlti ) * 1000.0f );
				if ( nMach > 880.0f ) {
					econIasCrz = Math.round( Calc.getIas( refAlti, 0.88f ) );
					econMachCrz = 880;
				} else {
					econIasCrz = Math.round( maxIas );
					econMachCrz = Math.round( nMach ); 
				}
			} else {
				econIasCrz = Math.round( Calc.getIas( refAlti, 0.88f ) );
				econMachCrz = 880;
			}
			
			ias = econIasCrz;
			nMach = econMachCrz;
			
		//-----------------------
		} else if ( csm == 'r' || csm == 'q' ) { // LRC
			
			// The limit logic of the econ branch, applied to the LRC pair. Mode 'q' also lands
			// here, yet it takes the engine-out altitude path further down.
			nTas = (int) FmcVnavCalc.getLrcTasByCiFac230( gwKg, refAlti );
			nMach = Calc.getMach( nTas, refAltOat );
			nIas = Math.round( Calc.getIas( refAlti, nMach ) );
			
			if ( nIas >= minIas && nIas <= maxIas && nMach <= 0.88 ) {
				lrcIas = Math.round( nIas );
				lrcMach = Math.round( nMach * 1000.0f );
			} else if ( nIas < minIas ) {
				lrcIas = Math.round( minIas );
				lrcMach = Math.round( (float) Calc.getMach( minIas, mslOat, refAlti ) * 1000.0f );
				if ( lrcMach > 880 ) {
					lrcIas = Math.round( Calc.getIas( refAlti, 0.88f ) );
					lrcMach = 880;
				}
			} else if ( nIas > maxIas ) {
				nMach = Math.round( (float) Calc.getMach( maxIas, mslOat, refAlti ) * 1000.0f );
				if ( nMach > 880.0f ) {
					lrcIas = Math.round( Calc.getIas( refAlti, 0.88f ) );
					lrcMach = 880;
				} else {
					lrcIas = Math.round( maxIas );
					lrcMach = Math.round( nMach );
				}
			} else {
				lrcIas = Math.round( Calc.getIas( refAlti, 0.88f ) );
				lrcMach = 880;
			}
			
			nMach = lrcMach;
			ias = lrcIas;
			
		//-----------------------
		} else if ( csm == 'o' ) { // engine out cruise
			
			// The target is 2 above the floor, so the first branch is taken unless the Mach or
			// maxIas limit is exceeded.
			nIas = minIas + 2.0f;
			nMach = (float) Calc.getMach( nIas, mslOat, refAlti );
			
			if ( nIas >= minIas && nIas <= maxIas && nMach <= 0.88 ) {
				eoCrzIas = Math.round( nIas );
				eoCrzMach = Math.round( nMach * 1000.0f );
			} else if ( nIas < minIas ) {
				eoCrzIas = Math.round( minIas );
				eoCrzMach = Math.round( (float) Calc.getMach( minIas, mslOat, refAlti ) * 1000.0f );
				if ( eoCrzMach > 880 ) {
					eoCrzIas = Math.round( Calc.getIas( refAlti, 0.88f ) );
					eoCrzMach = 880;
				}
			} else if ( nIas > maxIas ) {
				nMach = Math.round( (float) Calc.getMach( maxIas, mslOat, refAlti ) * 1000.0f );
				if ( nMach > 880.0f ) {
					eoCrzIas = Math.round( Calc.getIas( refAlti, 0.88f ) );
					eoCrzMach = 880;
				} else {
					eoCrzIas = Math.round( maxIas );
					eoCrzMach = Math.round( nMach );
				}
			} else {
				eoCrzIas = Math.round( Calc.getIas( refAlti, 0.88f ) );
				eoCrzMach = 880;
			}
			
			nMach = eoCrzMach;
			ias = eoCrzIas;
			// The TAS is derived from the final clamped IAS, so it stays consistent with that IAS
			// after any limiting.
			nTas = (int) Calc.getTas( ias, mslOat, refAltOat, refAlti );
			
		//-----------------------
		} else if ( csm == 'm' ) { // segment mach
			
			// segmentMach is stored times 1000 and is scaled back to a fraction for the IAS
			// conversion.
			ias = Calc.getIas( refAlti, FmcVnavCalc.segmentMach * 0.001f );
			nTas = (int) Calc.getTas( ias, mslOat, refAltOat, refAlti );
			nMach = FmcVnavCalc.segmentMach;
			
		//-----------------------
		} else { // selected speed
			
			// Values below 100 IAS or 400 Mach count as not entered. When both are entered, the
			// TAS follows the IAS below the changeover altitude and the Mach above it, while ias
			// and nMach keep the entered values.
			if ( pred.crzSelIas >= 100 && pred.crzSelMach >= 400 ) {
				if ( acftAlt < pred.iasMachChangeOverAlt ) {
					nTas = (int) Calc.getTas( pred.crzSelIas, mslOat, refAltOat, refAlti );
				} else {
					nTas = (int) Calc.getTas( Calc.getIas( refAlti, pred.crzSelMach * 0.001f ), mslOat, refAltOat, refAlti );
				}
				ias = pred.crzSelIas;
				nMach = pred.crzSelMach;
			} else if ( pred.crzSelIas >= 100 ) {
				ias = pred.crzSelIas;
				nTas = (int) Calc.getTas( ias, mslOat, refAltOat, refAlti );
				nMach = Math.round( Calc.getMach( nTas, refAltOat ) * 1000.0f );
			} else if ( pred.crzSelMach >= 400 ) {
				ias = Calc.getIas( refAlti, pred.crzSelMach * 0.001f );
				nTas = (int) Calc.getTas( ias, mslOat, refAltOat, refAlti );
				nMach = pred.crzSelMach;
			} else {
				// With no entered speed, the fallback is vRefP100.
				ias = FmcVnav.vRefP100;
				nTas = (int) Calc.getTas( ias, mslOat, refAltOat, refAlti );
				nMach = Math.round( Calc.getMach( nTas, refAltOat ) * 1000.0f );
			}
			
			// In phase 0 the selected Mach also replaces the stored econ Mach.
			if ( phase == 0 ) econMachCrz = Math.round( nMach );
		}
	
		//======================================================================================================
		tas = nTas;							// for all modes identical;
		// The along-track part of the TAS minus the headwind. For example, TAS 480 with no
		// crosswind and a headwind of 30 gives 450.
		grSpd = (float) (Math.sqrt( tas * tas - crossWindSpd * crossWindSpd ) - headWindSpd);
		// The floor of 1 applies when the headwind reaches or exceeds the TAS.
		if ( grSpd < 1.0f ) grSpd = 1.0f;
		
		//======================================================================================================
		if ( csm == 'o' || csm == 'p' || csm == 'q' ) { // engine-out modes
			// The gross weight is passed in pounds, converted from kilograms at 2.2046225.
			maxAlt = FmcVnav.getMaxAltEngOut( isaOatDev, gwKg * 2.2046225f, csm );
			int opal;
			// Below 370000 kg the optimum drops 0.012 per kg below that weight. At 320000 kg this
			// takes 600 off maxAlt, and mode 'o' takes a further 1000.
			if ( gwKg < 370000.0f ) {
				if ( csm == 'o' ) {
					opal = maxAlt - 1000 - (int) ((370000.0f - gwKg) * 0.012f);
				} else {
					opal = maxAlt - (int) ((370000.0f - gwKg) * 0.012f);
				}
			} else {
				if ( csm == 'o' ) {
					opal = maxAlt - 1000;
				} else {
					opal = maxAlt;
				}
			}
			if ( opal < 0 ) opal = 0;
			optAlt = opal;
			
		//---------------
		} else {
			// nMach here is always the Mach times 1000 from the branch above.
			maxAlt = getMaxAltAllEng( gwKg, nMach, headWindSpd, isaOatDev, pred );
			int oa = FmcVnav.getOptAlt( gwKg );
			if ( oa > maxAlt - 500 ) oa = maxAlt - 500;
			optAlt = oa;
		}
	}
	
	//================================================================================

	static int getMaxAltAllEngData( float gwKg, float mach ) {
		
		// The ceiling is a piecewise-linear function of Mach times 1000, continuous at the
		// breakpoints 650, 770, 850, 870 and 920. It is then shifted by weight around 290000 kg,
		// offset by crzCgAltAdd and capped at 45100. For example, Mach 800 at 290000 kg gives
		// 38400 - 2800*50/80 = 36650 before the offset.
		float alt = 45100;
		
		if ( mach < 650 ) {
			alt = 28700;
		} else if ( mach < 770 ) {
			alt = 35600 - 6900 * (770 - mach) / 120.0f;
		} else if ( mach < 850 ) {
			alt = 38400 - 2800 * (850 - mach) / 80.0f;
		} else if ( mach < 870 ) {
			alt = 38400;
		} else if ( mach < 920 ) {
			alt = 38400 - 2800 * (mach - 870) / 50.0f;
		} else {
			alt = 35600;
		}
		
		if ( gwKg < 290000.0f ) {
			// 10100 is added for every 110000 kg below 290000, so 180000 kg adds 10100 and would
			// pass the cap.
			alt += 10100 * (290000.0f - gwKg) / 110000.0f;
		} else {
			alt -= 7300 * (gwKg - 290000.0f) / 110000.0f;
		}
		
		alt += (float) FmcPerf.crzCgAltAdd;
		
		return ( alt > 45100 ? 45100 : (int) alt );
	}
	
	//================================================================================
	
	int getMaxAltAllEng( float gwKg, float mach, float headWindSpd, float isaOatDev, FmcVnav.Pred pred ) {

		// A 12-step bisection for the altitude at which the speed-limited ceiling equals the
		// altitude itself. The step starts at 28000, is halved before each move and moves up while
		// the ceiling is at or above the tested altitude. The first test is at 31100, the
		// reachable range approaches -10900 to 45100, and the last step is about 6.8. The result
		// is the ceiling computed at the final tested altitude.
		int maxAlti = 45100;
		float refAlti = 17100.0f;
		float pivot = 28000.0f;
		float nTas, nMach, nIas, mrcMach, refAltOat;
		float mslOat = 15.0f + isaOatDev;

		// The headwind is turned into the same 0.0001 Mach per unit increment that calculate uses.
		headWindSpd *= 0.0001f;
		
		//----------------------------------------------
		if ( Aerodynamics.fifthEngine ) {
			
			for ( int i = 0; i < 12; i++ ) {
				pivot /= 2.0f;
				refAlti += pivot;
				
				refAltOat = Calc.getIsaOat( refAlti ) + isaOatDev;
				
				nTas = (int) FmcVnavCalc.getLrcTasByCiFac230( gwKg, refAlti );
				nMach = Calc.getMach(nTas, refAltOat );
				nIas = Math.round( Calc.getIas( refAlti, nMach ) );
				
				// Min Maneuver Speed
				float minIas = FmcAppRef.getMinManeuverIas( refAlti, gwKg ) + 8.0f;
				// Unlike in calculate, the vRefP100 floor here applies at every altitude.
				if ( minIas < FmcVnav.vRefP100 ) minIas = FmcVnav.vRefP100;
				if ( nIas < minIas ) {
					nMach = (float) Calc.getMach( minIas, mslOat, refAlti );
				} else if (nIas > 319.0f) {
					nMach = (float) Calc.getMach( 319.0, mslOat, refAlti );
				}
				if ( nMach > 0.82f ) nMach = 0.82f;
				
				maxAlti = getMaxAltAllEngData( gwKg, nMach * 1000.0f );
				
				//-------------------
				if ( maxAlti < refAlti ) {
					if ( pivot > 0.0f ) pivot = -pivot;
				} else {
					if ( pivot < 0.0f ) pivot = -pivot;
				}
			}
			return maxAlti;
		}
		
		//-------------------------------------------
		if ( pred.crzSpdMode == 'e' ) {
			for ( int i = 0; i < 12; i++ ) {
				pivot /= 2.0f;
				refAlti += pivot;
				
				refAltOat = Calc.getIsaOat( refAlti ) + isaOatDev;
				
				nTas = (int) FmcVnavCalc.getEconTasByCiFac( gwKg, refAlti, FmcPerf.costIndex );
				if ( isaOatDev > 0 ) nTas += isaOatDev * 0.5f;
				nMach = Calc.getMach( nTas, refAltOat );
				mrcMach = Calc.getMach( FmcVnavCalc.getEconTasByCiFac( gwKg, refAlti, 0 ), refAltOat );
				
				nMach += headWindSpd;
				if ( nMach < mrcMach ) nMach = mrcMach;
				nIas = Calc.getIas( refAlti, nMach );
				
				// Min Maneuver Speed
				float minIas = FmcAppRef.getMinManeuverIas( refAlti, gwKg ) + 8.0f;
				if ( minIas < FmcVnav.vRefP100 ) minIas = FmcVnav.vRefP100;
				if ( nIas < minIas ) {
					nMach = (float) Calc.getMach( minIas, mslOat, refAlti );
				} else if (nIas > 357.0f) {
					nMach = (float) Calc.getMach( 357.0, mslOat, refAlti );
				}
				if ( nMach > 0.88f ) nMach = 0.88f;
				
				maxAlti = getMaxAltAllEngData( gwKg, nMach * 1000.0f );
				
				//-------------------
				if ( maxAlti < refAlti ) {
					if ( pivot > 0.0f ) pivot = -pivot;
				} else {
					if ( pivot < 0.0f ) pivot = -pivot;
				}
			}
			return maxAlti;
		}
		
		//-------------------------------------------
		if ( pred.crzSpdMode == 'r' ) {
			for ( int i = 0; i < 12; i++ ) {
				pivot /= 2.0f;
				refAlti += pivot;
				
				refAltOat = Calc.getIsaOat( refAlti ) + isaOatDev;
				
				nTas = (int) FmcVnavCalc.getLrcTasByCiFac230( gwKg, refAlti );
				nMach = Calc.getMach(nTas, refAltOat );
				nIas = Calc.getIas( refAlti, nMach );
				
				// Min Maneuver Speed
				float minIas = FmcAppRef.getMinManeuverIas( refAlti, gwKg ) + 8.0f;
				if ( minIas < FmcVnav.vRefP100 ) minIas = FmcVnav.vRefP100;
				if ( nIas < minIas ) {
					nMach = (float) Calc.getMach( minIas, mslOat, refAlti );
				} else if (nIas > 357.0f) {
					nMach = (float) Calc.getMach( 357.0, mslOat, refAlti );
				}
				if ( nMach > 0.88f ) nMach = 0.88f;
				
				maxAlti = getMaxAltAllEngData( gwKg, nMach * 1000.0f );
				
				//-------------------
				if ( maxAlti < refAlti ) {
					if ( pivot > 0.0f ) pivot = -pivot;
				} else {
					if ( pivot < 0.0f ) pivot = -pivot;
				}
			}
			return maxAlti;
		}
		
		// current mach given
		return getMaxAltAllEngData( gwKg, mach );
	}
	
	//================================================================================
}
