/**
 * Randomly injects aircraft system malfunctions during a simulated flight, with frequency and
 * severity set by the current flight phase. runLargo is meant to be called repeatedly. Each pass
 * it classifies the phase from ground speed, altitude and vertical rate, loads that phase's
 * min/max pair, rolls a severity cap finalMax and the engine thresholds engRunHi/engRunLo, then
 * counts intervalTimer up to a computed interval before making a draw. A draw goes to guarantee90,
 * guarantee70 or guarantee50 when min is high during climb or descent, and to setMalf otherwise;
 * setPhase also makes one draw when an airborne phase ends. All state is in static fields, so
 * draws made from setPhase inside runLargo use finalMax and the engine thresholds left by the
 * previous pass.
 */
class MalfunctionsRandom
{
	static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;
	/**
	 * Shared per-pass state. depTimer and arrTimer count climbing and descending passes before a
	 * phase switch. min and max are the active pair copied from the dep, crz or arr fields.
	 * finalMax is the rolled cap that each threshold in the tables is compared against. interval
	 * and intervalTimer pace the draws. engRunHi and engRunLo are the thresholds used by the
	 * engine entries.
	 */
	static int phase, // =0 ground; =1 climb; =2 cruise; =3 descent
		depTimer,
		arrTimer,
		depMax,
		depMin,
		crzMax,
		crzMin,
		arrMax,
		arrMin,
		min,
		max,
		finalMax,
		interval,
		intervalTimer,
		engRunHi,
		engRunLo;

	/**
	 * Starting at -3 rather than 0 means that, after a situation load, runLargo needs three extra
	 * counting passes (beyond interval) before its first draw.
	 */
	static void situLoadInit()
	{
		intervalTimer=-3;
	}

	/**
	 * Switches the flight phase. When the old phase was airborne (non-zero), it also fires a
	 * single malfunction draw whose tier comes from the current min. That draw is skipped when min
	 * is 0 or below, or when Core.situLoadedTime is 5 or less.
	 */
	static void setPhase(int newPhase)
	{
		// Labels are updated and the draw is made only on a real change. runLargo calls this every
		// pass with the same phase while on the ground or in cruise, and those calls only clear
		// the two timers.
		if(phase!=newPhase)
		{
			Core.instructor.iSituation.iMalfunctions.iMalfUnprep.setPhaseLabels(newPhase);
			// Leaving the ground (phase 0) never fires a draw, so only an end of climb, cruise or
			// descent can trigger one here. The tier cut-offs (90, 68, 48) match those in
			// runLargo. Unlike runLargo, any min between 1 and 48 falls through to setMalf with no
			// extra probability gate.
			if(phase!=0)
			{
				if(min>0&&Core.situLoadedTime>5)
				{
					if(min>90) guarantee90();else
					if(min>68) guarantee70();else
					if(min>48) guarantee50();else
					setMalf();
				}
			}
			phase=newPhase;
		}
		// Both timers are cleared on every call, not only on a change. A switch that needed six
		// counted passes therefore has to start counting again from zero after each call.
		depTimer=0;
		arrTimer=0;
	}

	/**
	 * Activates the condition as severe only when the rolled finalMax is above maxAllowed and
	 * mc.oc() is false. Returning true makes the caller's case break; returning false lets the
	 * switch fall through to the next entry. Example: finalMax 50 against 70 returns false and
	 * nothing changes. A maxAllowed of 0 passes for any positive finalMax, while 999 needs
	 * finalMax above 999.
	 */
	static boolean testSevere(Malfunction.Condition mc, int maxAllowed)
	{
		if(finalMax>maxAllowed&&!mc.oc())
		{
			mc.activateSevere();
			return true;
		}
		return false;
	}

	/**
	 * Same gate as testSevere, but activates the non-severe variant. An entry that uses the same
	 * condition for both, like flapLe at 65 severe and 45 non-severe, gives the non-severe form
	 * for finalMax values from 46 to 65.
	 */
	static boolean testNonSev(Malfunction.Condition mc, int maxAllowed)
	{
		if(finalMax>maxAllowed&&!mc.oc())
		{
			mc.activateNonSevere();
			return true;
		}
		return false;
	}

	//At most 3 severe FODs are allowed. True if fewer than 3 are present.
	static boolean fod3()
	{
		// Only FOD conditions that are both active per oc() and flagged severe are counted;
		// non-severe ones never block. Example: fod1 severe and fod2 non-severe gives a count of
		// 1, so the method returns true.
		int count=0;
		if(Malfunction.fod1.oc()&&Malfunction.fod1.severe) count++;
		if(Malfunction.fod2.oc()&&Malfunction.fod2.severe) count++;
		if(Malfunction.fod3.oc()&&Malfunction.fod3.severe) count++;
		if(Malfunction.fod4.oc()&&Malfunction.fod4.severe) count++;
		return count<3;
	}

	/**
	 * Picks one of six fixed combinations with equal chance. Each combination hits two different
	 * engines' stall conditions plus one FOD condition. Activation here bypasses finalMax and
	 * oc(), so a condition that is already active is activated again.
	 */
	static void guarantee90()
	{
		// Math.random() is in [0,1), so the expression gives 1 to 6; 6 has no case and lands in
		// default.
		switch((int)(Math.random()*6)+1)
		{
			case 1: Malfunction.stall1.activateNonSevere();
				Malfunction.stall2.activateSevere();
				// A severe FOD is added only while fewer than three severe FODs exist. Cases 3, 5
				// and default add a non-severe FOD with no such check, since non-severe FODs are
				// not counted by fod3.
				if(fod3()) Malfunction.fod3.activateSevere();
				break;
			case 2: Malfunction.stall2.activateNonSevere();
				Malfunction.stall3.activateSevere();
				if(fod3()) Malfunction.fod4.activateSevere();
				break;
			case 3:
				Malfunction.stall3.activateSevere();
				Malfunction.stall4.activateSevere();
				Malfunction.fod2.activateNonSevere();
				break;
			case 4: Malfunction.stall1.activateSevere();
				Malfunction.stall3.activateNonSevere();
				if(fod3()) Malfunction.fod2.activateSevere();
				break;
			case 5: Malfunction.stall2.activateSevere();
				Malfunction.stall4.activateSevere();
				Malfunction.fod3.activateNonSevere();
				break;
			default:
				Malfunction.stall1.activateSevere();
				Malfunction.stall4.activateNonSevere();
				Malfunction.fod2.activateNonSevere();
		}
	}

	/**
	 * Chooses one of twelve pairs with equal chance. Cases 1 to 6 activate severe stalls on two
	 * distinct engines with no guard. Cases 7 to 12 activate two severe FODs, each checked
	 * separately against fod3.
	 */
	static void guarantee70()
	{
		switch((int)(Math.random()*12)+1)
		{
			case 1: Malfunction.stall1.activateSevere();
				Malfunction.stall2.activateSevere();
				break;
			case 2: Malfunction.stall2.activateSevere();
				Malfunction.stall3.activateSevere();
				break;
			case 3: Malfunction.stall3.activateSevere();
				Malfunction.stall4.activateSevere();
				break;
			case 4: Malfunction.stall1.activateSevere();
				Malfunction.stall3.activateSevere();
				break;
			case 5: Malfunction.stall2.activateSevere();
				Malfunction.stall4.activateSevere();
				break;
			case 6: Malfunction.stall1.activateSevere();
				Malfunction.stall4.activateSevere();
				break;
			// The second fod3() call sees the effect of the first activation. Example: with two
			// severe FODs already present, the first call returns true and fod1 becomes severe,
			// making the count 3, so fod2 is skipped. If fod1 was already severe, the count stays
			// at 2 and fod2 is still added.
			case 7: if(fod3()) Malfunction.fod1.activateSevere();
				if(fod3()) Malfunction.fod2.activateSevere();
				break;
			case 8: if(fod3()) Malfunction.fod2.activateSevere();
				if(fod3()) Malfunction.fod3.activateSevere();
				break;
			case 9: if(fod3()) Malfunction.fod3.activateSevere();
				if(fod3()) Malfunction.fod4.activateSevere();
				break;
			case 10: if(fod3()) Malfunction.fod1.activateSevere();
				if(fod3()) Malfunction.fod3.activateSevere();
				break;
			case 11: if(fod3()) Malfunction.fod2.activateSevere();
				if(fod3()) Malfunction.fod4.activateSevere();
				break;
			default: if(fod3()) Malfunction.fod1.activateSevere();
				if(fod3()) Malfunction.fod4.activateSevere();
		}
	}

	/**
	 * Draws a starting entry from 1 to 198 and falls through consecutive cases until one test
	 * activates something. Example: draw 13 with finalMax 60 skips gearNose severe (needs above
	 * 70), then stops at entry 14 with gearNose non-severe (needs above 40), provided gearNose is
	 * not already active. If every entry from the draw to 198 fails, the switch ends with nothing
	 * set. A start near the end therefore scans fewer entries and is more likely to set nothing.
	 */
	static void guarantee50()
	{
		// Every value in the range 1 to 198 has a case, so no default is needed.
		switch((int)(Math.random()*198)+1)
		{
			// Engine entries compare against engRunHi/engRunLo from runLargo, so they get easier
			// to pass as EiuSystem.engRunAmount rises. The other entries use fixed thresholds.
			case 1: if(testSevere(Malfunction.ailLockOut, 35)) break;
			case 2: if(testSevere(Malfunction.flapCtrl, 45)) break;
			case 3: if(testSevere(Malfunction.flapLe, 65)) break;
			case 4: if(testNonSev(Malfunction.flapLe, 45)) break;
			case 5: if(testSevere(Malfunction.flapTeOutbdL, 70)) break;
			case 6: if(testNonSev(Malfunction.flapTeOutbdL, 30)) break;
			case 7: if(testSevere(Malfunction.flapTeInbdL, 70)) break;
			case 8: if(testNonSev(Malfunction.flapTeInbdL, 30)) break;
			case 9: if(testSevere(Malfunction.flapTeInbdR, 70)) break;
			case 10: if(testNonSev(Malfunction.flapTeInbdR, 30)) break;
			case 11: if(testSevere(Malfunction.flapTeOutbdR, 70)) break;
			case 12: if(testNonSev(Malfunction.flapTeOutbdR, 30)) break;
			case 13: if(testSevere(Malfunction.gearNose, 70)) break;
			case 14: if(testNonSev(Malfunction.gearNose, 40)) break;
			case 15: if(testSevere(Malfunction.gearWingL, 70)) break;
			case 16: if(testNonSev(Malfunction.gearWingL, 40)) break;
			case 17: if(testSevere(Malfunction.gearWingR, 70)) break;
			case 18: if(testNonSev(Malfunction.gearWingR, 40)) break;
			case 19: if(testSevere(Malfunction.gearBodyL, 70)) break;
			case 20: if(testNonSev(Malfunction.gearBodyL, 40)) break;
			case 21: if(testSevere(Malfunction.gearBodyR, 70)) break;
			case 22: if(testNonSev(Malfunction.gearBodyR, 40)) break;
			case 23: if(testSevere(Malfunction.stabTrimHard, 95)) break;
			case 24: if(testNonSev(Malfunction.stabTrimHard, 95)) break;
			case 25: if(testSevere(Malfunction.stabTrimSoft, 80)) break;
			case 26: if(testNonSev(Malfunction.stabTrimSoft, 55)) break;
			case 27: if(testSevere(Malfunction.iduCtrLwr, 90)) break;
			case 28: if(testNonSev(Malfunction.iduCtrLwr, 70)) break;
			case 29: if(testSevere(Malfunction.iduCtrUpr, 90)) break;
			case 30: if(testNonSev(Malfunction.iduCtrUpr, 70)) break;
			case 31: if(testSevere(Malfunction.bldDuctLeakL, 60)) break;
			case 32: if(testNonSev(Malfunction.bldDuctLeakL, 40)) break;
			case 33: if(testSevere(Malfunction.bldDuctLeakC, 60)) break;
			case 34: if(testNonSev(Malfunction.bldDuctLeakC, 40)) break;
			case 35: if(testSevere(Malfunction.bldDuctLeakR, 60)) break;
			case 36: if(testNonSev(Malfunction.bldDuctLeakR, 40)) break;
			case 37: if(testSevere(Malfunction.bldOvht1, 60)) break;
			case 38: if(testNonSev(Malfunction.bldOvht1, 40)) break;
			case 39: if(testSevere(Malfunction.bldOvht2, 60)) break;
			case 40: if(testNonSev(Malfunction.bldOvht2, 40)) break;
			case 41: if(testSevere(Malfunction.bldOvht3, 60)) break;
			case 42: if(testNonSev(Malfunction.bldOvht3, 40)) break;
			case 43: if(testSevere(Malfunction.bldOvht4, 60)) break;
			case 44: if(testNonSev(Malfunction.bldOvht4, 40)) break;
			case 45: if(testSevere(Malfunction.cabinDecomp, 45)) break;
			case 46: if(testNonSev(Malfunction.cabinDecomp, 35)) break;
			case 47: if(testSevere(Malfunction.cabinExplo, 999)) break;
			case 48: if(testNonSev(Malfunction.cabinExplo, 95)) break;
			case 49: if(testSevere(Malfunction.acBus1, 70)) break;
			case 50: if(testNonSev(Malfunction.acBus1, 40)) break;
			case 51: if(testSevere(Malfunction.acBus2, 70)) break;
			case 52: if(testNonSev(Malfunction.acBus2, 40)) break;
			case 53: if(testSevere(Malfunction.acBus3, 70)) break;
			case 54: if(testNonSev(Malfunction.acBus3, 40)) break;
			case 55: if(testSevere(Malfunction.acBus4, 70)) break;
			case 56: if(testNonSev(Malfunction.acBus4, 40)) break;
			case 57: if(testSevere(Malfunction.batBusMn, 90)) break;
			case 58: if(testNonSev(Malfunction.batBusMn, 60)) break;
			case 59: if(testSevere(Malfunction.batBusApu, 60)) break;
			case 60: if(testNonSev(Malfunction.batBusApu, 40)) break;
			case 61: if(testSevere(Malfunction.dcBus1, 60)) break;
			case 62: if(testNonSev(Malfunction.dcBus1, 30)) break;
			case 63: if(testSevere(Malfunction.dcBus2, 60)) break;
			case 64: if(testNonSev(Malfunction.dcBus2, 30)) break;
			case 65: if(testSevere(Malfunction.dcBus3, 60)) break;
			case 66: if(testNonSev(Malfunction.dcBus3, 30)) break;
			case 67: if(testSevere(Malfunction.dcBus4, 60)) break;
			case 68: if(testNonSev(Malfunction.dcBus4, 30)) break;
			case 69: if(testSevere(Malfunction.idgOil1, 90)) break;
			case 70: if(testNonSev(Malfunction.idgOil1, 80)) break;
			case 71: if(testSevere(Malfunction.idgOil2, 90)) break;
			case 72: if(testNonSev(Malfunction.idgOil2, 80)) break;
			case 73: if(testSevere(Malfunction.idgOil3, 90)) break;
			case 74: if(testNonSev(Malfunction.idgOil3, 80)) break;
			case 75: if(testSevere(Malfunction.idgOil4, 90)) break;
			case 76: if(testNonSev(Malfunction.idgOil4, 80)) break;
			case 77: if(testSevere(Malfunction.stall1, engRunHi)) break;
			case 78: if(testNonSev(Malfunction.stall1, engRunLo)) break;
			case 79: if(testSevere(Malfunction.stall2, engRunHi)) break;
			case 80: if(testNonSev(Malfunction.stall2, engRunLo)) break;
			case 81: if(testSevere(Malfunction.stall3, engRunHi)) break;
			case 82: if(testNonSev(Malfunction.stall3, engRunLo)) break;
			case 83: if(testSevere(Malfunction.stall4, engRunHi)) break;
			case 84: if(testNonSev(Malfunction.stall4, engRunLo)) break;
			case 85: if(testSevere(Malfunction.flameOut1, engRunHi)) break;
			case 86: if(testNonSev(Malfunction.flameOut1, engRunLo)) break;
			case 87: if(testSevere(Malfunction.flameOut2, engRunHi)) break;
			case 88: if(testNonSev(Malfunction.flameOut2, engRunLo)) break;
			case 89: if(testSevere(Malfunction.flameOut3, engRunHi)) break;
			case 90: if(testNonSev(Malfunction.flameOut3, engRunLo)) break;
			case 91: if(testSevere(Malfunction.flameOut4, engRunHi)) break;
			case 92: if(testNonSev(Malfunction.flameOut4, engRunLo)) break;
			case 93: if(testSevere(Malfunction.fod1, engRunHi)) break;
			case 94: if(testNonSev(Malfunction.fod1, engRunLo)) break;
			case 95: if(testSevere(Malfunction.fod2, engRunHi)) break;
			case 96: if(testNonSev(Malfunction.fod2, engRunLo)) break;
			case 97: if(testSevere(Malfunction.fod3, engRunHi)) break;
			case 98: if(testNonSev(Malfunction.fod3, engRunLo)) break;
			case 99: if(testSevere(Malfunction.fod4, engRunHi)) break;
			case 100: if(testNonSev(Malfunction.fod4, engRunLo)) break;
			case 101: if(testSevere(Malfunction.oilPress1, engRunHi)) break;
			case 102: if(testSevere(Malfunction.oilPress2, engRunHi)) break;
			case 103: if(testSevere(Malfunction.oilPress3, engRunHi)) break;
			case 104: if(testSevere(Malfunction.oilPress4, engRunHi)) break;
			case 105: if(testSevere(Malfunction.oilTemp1, engRunHi)) break;
			case 106: if(testSevere(Malfunction.oilTemp2, engRunHi)) break;
			case 107: if(testSevere(Malfunction.oilTemp3, engRunHi)) break;
			case 108: if(testSevere(Malfunction.oilTemp4, engRunHi)) break;
			case 109: if(testSevere(Malfunction.fireMnDk, 70)) break;
			case 110: if(testNonSev(Malfunction.fireMnDk, 70)) break;
			case 111: if(testSevere(Malfunction.fireLwrDkFwd, 70)) break;
			case 112: if(testNonSev(Malfunction.fireLwrDkFwd, 70)) break;
			case 113: if(testSevere(Malfunction.fireLwrDkAft, 70)) break;
			case 114: if(testNonSev(Malfunction.fireLwrDkAft, 70)) break;
			case 115: if(testSevere(Malfunction.fireWheel, 70)) break;
			case 116: if(testNonSev(Malfunction.fireWheel, 70)) break;
			case 117: if(testSevere(Malfunction.fireEng1Btl, engRunHi)) break;
			case 118: if(testNonSev(Malfunction.fireEng1Btl, engRunHi)) break;
			case 119: if(testSevere(Malfunction.fireEng2Btl, engRunHi)) break;
			case 120: if(testNonSev(Malfunction.fireEng2Btl, engRunHi)) break;
			case 121: if(testSevere(Malfunction.fireEng3Btl, engRunHi)) break;
			case 122: if(testNonSev(Malfunction.fireEng3Btl, engRunHi)) break;
			case 123: if(testSevere(Malfunction.fireEng4Btl, engRunHi)) break;
			case 124: if(testNonSev(Malfunction.fireEng4Btl, engRunHi)) break;
			case 125: if(testNonSev(Malfunction.fireEng1NoBtl, engRunHi)) break;
			case 126: if(testNonSev(Malfunction.fireEng2NoBtl, engRunHi)) break;
			case 127: if(testNonSev(Malfunction.fireEng3NoBtl, engRunHi)) break;
			case 128: if(testNonSev(Malfunction.fireEng4NoBtl, engRunHi)) break;
			case 129: if(testSevere(Malfunction.ovhtEng1Nac, engRunHi)) break;
			case 130: if(testNonSev(Malfunction.ovhtEng1Nac, engRunLo)) break;
			case 131: if(testSevere(Malfunction.ovhtEng2Nac, engRunHi)) break;
			case 132: if(testNonSev(Malfunction.ovhtEng2Nac, engRunLo)) break;
			case 133: if(testSevere(Malfunction.ovhtEng3Nac, engRunHi)) break;
			case 134: if(testNonSev(Malfunction.ovhtEng3Nac, engRunLo)) break;
			case 135: if(testSevere(Malfunction.ovhtEng4Nac, engRunHi)) break;
			case 136: if(testNonSev(Malfunction.ovhtEng4Nac, engRunLo)) break;
			case 137: if(testSevere(Malfunction.fuelLeakEng1, engRunHi)) break;
			case 138: if(testNonSev(Malfunction.fuelLeakEng1, engRunLo)) break;
			case 139: if(testSevere(Malfunction.fuelLeakEng2, engRunHi)) break;
			case 140: if(testNonSev(Malfunction.fuelLeakEng2, engRunLo)) break;
			case 141: if(testSevere(Malfunction.fuelLeakEng3, engRunHi)) break;
			case 142: if(testNonSev(Malfunction.fuelLeakEng3, engRunLo)) break;
			case 143: if(testSevere(Malfunction.fuelLeakEng4, engRunHi)) break;
			case 144: if(testNonSev(Malfunction.fuelLeakEng4, engRunLo)) break;
			case 145: if(testSevere(Malfunction.hydLeak1, 70)) break;
			case 146: if(testNonSev(Malfunction.hydLeak1, 40)) break;
			case 147: if(testSevere(Malfunction.hydLeak2, 70)) break;
			case 148: if(testNonSev(Malfunction.hydLeak2, 40)) break;
			case 149: if(testSevere(Malfunction.hydLeak3, 70)) break;
			case 150: if(testNonSev(Malfunction.hydLeak3, 40)) break;
			case 151: if(testSevere(Malfunction.hydLeak4, 70)) break;
			case 152: if(testNonSev(Malfunction.hydLeak4, 40)) break;
			case 153: if(testSevere(Malfunction.hydOvht1, 70)) break;
			case 154: if(testNonSev(Malfunction.hydOvht1, 40)) break;
			case 155: if(testSevere(Malfunction.hydOvht2, 70)) break;
			case 156: if(testNonSev(Malfunction.hydOvht2, 40)) break;
			case 157: if(testSevere(Malfunction.hydOvht3, 70)) break;
			case 158: if(testNonSev(Malfunction.hydOvht3, 40)) break;
			case 159: if(testSevere(Malfunction.hydOvht4, 70)) break;
			case 160: if(testNonSev(Malfunction.hydOvht4, 40)) break;
			case 161: if(testSevere(Malfunction.hydPump1, 60)) break;
			case 162: if(testNonSev(Malfunction.hydPump1, 60)) break;
			case 163: if(testSevere(Malfunction.hydPump2, 60)) break;
			case 164: if(testNonSev(Malfunction.hydPump2, 60)) break;
			case 165: if(testSevere(Malfunction.hydPump3, 60)) break;
			case 166: if(testNonSev(Malfunction.hydPump3, 60)) break;
			case 167: if(testSevere(Malfunction.hydPump4, 60)) break;
			case 168: if(testNonSev(Malfunction.hydPump4, 60)) break;
			case 169: if(testSevere(Malfunction.hydRsvr12, 30)) break;
			case 170: if(testNonSev(Malfunction.hydRsvr12, 0)) break;
			case 171: if(testSevere(Malfunction.hydRsvr34, 30)) break;
			case 172: if(testNonSev(Malfunction.hydRsvr34, 0)) break;
			case 173: if(testSevere(Malfunction.fccL, 90)) break;
			case 174: if(testNonSev(Malfunction.fccL, 70)) break;
			case 175: if(testSevere(Malfunction.fccC, 90)) break;
			case 176: if(testNonSev(Malfunction.fccC, 70)) break;
			case 177: if(testSevere(Malfunction.fccR, 90)) break;
			case 178: if(testNonSev(Malfunction.fccR, 70)) break;
			case 179: if(testSevere(Malfunction.iduNdCp, 90)) break;
			case 180: if(testNonSev(Malfunction.iduNdCp, 70)) break;
			case 181: if(testSevere(Malfunction.iduNdFo, 90)) break;
			case 182: if(testNonSev(Malfunction.iduNdFo, 70)) break;
			case 183: if(testSevere(Malfunction.iduPfdCp, 90)) break;
			case 184: if(testNonSev(Malfunction.iduPfdCp, 70)) break;
			case 185: if(testSevere(Malfunction.iduPfdFo, 90)) break;
			case 186: if(testNonSev(Malfunction.iduPfdFo, 70)) break;
			case 187: if(testSevere(Malfunction.irsFail, 90)) break;
			case 188: if(testNonSev(Malfunction.irsFail, 70)) break;
			case 189: if(testSevere(Malfunction.fmcL, 90)) break;
			case 190: if(testNonSev(Malfunction.fmcR, 70)) break;
			case 191: if(testSevere(Malfunction.antiskid, 70)) break;
			case 192: if(testNonSev(Malfunction.antiskid, 40)) break;
			case 193: if(testSevere(Malfunction.aftCargoOvht, 70)) break;
			case 194: if(testNonSev(Malfunction.aftCargoOvht, 40)) break;
			case 195: if(testSevere(Malfunction.apuN1, 70)) break;
			case 196: if(testNonSev(Malfunction.apuN1, 40)) break;
			case 197: if(testSevere(Malfunction.apuOil, 70)) break;
			case 198: if(testNonSev(Malfunction.apuOil, 40)) break;
		}
	}

	/**
	 * Uses the same fall-through scan as guarantee50 over a larger 370-entry table. The table adds
	 * sensor, warning, fuel, bleed, navigation and instrument items, plus one entry for light bulb
	 * failures. The scan starts at a random entry and stops at the first entry whose test
	 * activates a condition, or at the end of the table.
	 */
	static boolean setMalf()
	{
		// (int)(Math.random()*370)+1 yields 1 to 370, each of which has a case.
		switch((int)(Math.random()*370)+1)
		{
			case 1: if(testSevere(Malfunction.ailLockOut, 35)) break;
			case 2: if(testNonSev(Malfunction.ailLockOut, 25)) break;
			case 3: if(testSevere(Malfunction.flapCtrl, 45)) break;
			case 4: if(testNonSev(Malfunction.flapCtrl, 30)) break;
			case 5: if(testSevere(Malfunction.flapLe, 65)) break;
			case 6: if(testNonSev(Malfunction.flapLe, 45)) break;
			case 7: if(testSevere(Malfunction.flapTeOutbdL, 70)) break;
			case 8: if(testNonSev(Malfunction.flapTeOutbdL, 30)) break;
			case 9: if(testSevere(Malfunction.flapTeInbdL, 70)) break;
			case 10: if(testNonSev(Malfunction.flapTeInbdL, 30)) break;
			case 11: if(testSevere(Malfunction.flapTeInbdR, 70)) break;
			case 12: if(testNonSev(Malfunction.flapTeInbdR, 30)) break;
			case 13: if(testSevere(Malfunction.flapTeOutbdR, 70)) break;
			case 14: if(testNonSev(Malfunction.flapTeOutbdR, 30)) break;
			case 15: if(testSevere(Malfunction.gearNose, 70)) break;
			case 16: if(testNonSev(Malfunction.gearNose, 40)) break;
			case 17: if(testSevere(Malfunction.gearWingL, 70)) break;
			case 18: if(testNonSev(Malfunction.gearWingL, 40)) break;
			case 19: if(testSevere(Malfunction.gearWingR, 70)) break;
			case 20: if(testNonSev(Malfunction.gearWingR, 40)) break;
			case 21: if(testSevere(Malfunction.gearBodyL, 70)) break;
			case 22: if(testNonSev(Malfunction.gearBodyL, 40)) break;
			case 23: if(testSevere(Malfunction.gearBodyR, 70)) break;
			case 24: if(testNonSev(Malfunction.gearBodyR, 40)) break;
			case 25: if(testSevere(Malfunction.gearTire, 40)) break;
			case 26: if(testNonSev(Malfunction.gearTire, 0)) break;
			// A threshold of 0 passes whenever finalMax is positive, so for these entries the scan
			// stops at the first one it reaches where the condition is not already active.
			case 27: if(testSevere(Malfunction.iceDetect, 0)) break;
			case 28: if(testNonSev(Malfunction.iceDetect, 0)) break;
			case 29: if(testSevere(Malfunction.pitotLoL, 80)) break;
			case 30: if(testNonSev(Malfunction.pitotLoL, 20)) break;
			case 31: if(testSevere(Malfunction.pitotLoR, 80)) break;
			case 32: if(testNonSev(Malfunction.pitotLoR, 20)) break;
			case 33: if(testSevere(Malfunction.pitotUpL, 99)) break;
			case 34: if(testNonSev(Malfunction.pitotUpL, 70)) break;
			case 35: if(testSevere(Malfunction.pitotUpR, 99)) break;
			case 36: if(testNonSev(Malfunction.pitotUpR, 70)) break;
			case 37: if(testSevere(Malfunction.stabTrimHard, 95)) break;
			case 38: if(testNonSev(Malfunction.stabTrimHard, 95)) break;
			case 39: if(testSevere(Malfunction.stabTrimSoft, 80)) break;
			case 40: if(testNonSev(Malfunction.stabTrimSoft, 55)) break;
			case 41: if(testSevere(Malfunction.altAlert, 0)) break;
			case 42: if(testNonSev(Malfunction.altAlert, 25)) break;
			case 43: if(testSevere(Malfunction.altCallout, 0)) break;
			case 44: if(testNonSev(Malfunction.altCallout, 25)) break;
			case 45: if(testSevere(Malfunction.configAlert, 0)) break;
			case 46: if(testNonSev(Malfunction.configAlert, 25)) break;
			case 47: if(testSevere(Malfunction.eicasDsp, 0)) break;
			case 48: if(testNonSev(Malfunction.eicasDsp, 25)) break;
			case 49: if(testSevere(Malfunction.iduCtrLwr, 90)) break;
			case 50: if(testNonSev(Malfunction.iduCtrLwr, 70)) break;
			case 51: if(testSevere(Malfunction.iduCtrUpr, 90)) break;
			case 52: if(testNonSev(Malfunction.iduCtrUpr, 70)) break;
			case 53: if(testSevere(Malfunction.indN1Rev1, 40)) break;
			case 54: if(testNonSev(Malfunction.indN1Rev1, 0)) break;
			case 55: if(testSevere(Malfunction.indN1Rev2, 40)) break;
			case 56: if(testNonSev(Malfunction.indN1Rev2, 0)) break;
			case 57: if(testSevere(Malfunction.indN1Rev3, 40)) break;
			case 58: if(testNonSev(Malfunction.indN1Rev3, 0)) break;
			case 59: if(testSevere(Malfunction.indN1Rev4, 40)) break;
			case 60: if(testNonSev(Malfunction.indN1Rev4, 0)) break;
			case 61: if(testSevere(Malfunction.indEgtFf1, 20)) break;
			case 62: if(testNonSev(Malfunction.indEgtFf1, 0)) break;
			case 63: if(testSevere(Malfunction.indEgtFf2, 20)) break;
			case 64: if(testNonSev(Malfunction.indEgtFf2, 0)) break;
			case 65: if(testSevere(Malfunction.indEgtFf3, 20)) break;
			case 66: if(testNonSev(Malfunction.indEgtFf3, 0)) break;
			case 67: if(testSevere(Malfunction.indEgtFf4, 20)) break;
			case 68: if(testNonSev(Malfunction.indEgtFf4, 0)) break;
			case 69: if(testSevere(Malfunction.mawea, 80)) break;
			case 70: if(testNonSev(Malfunction.mawea, 0)) break;
			case 71: if(testSevere(Malfunction.tcasRa, 40)) break;
			case 72: if(testNonSev(Malfunction.tcasRa, 30)) break;
			case 73: if(testSevere(Malfunction.tcasNd, 60)) break;
			case 74: if(testNonSev(Malfunction.tcasNd, 20)) break;
			case 75: if(testSevere(Malfunction.windshear, 40)) break;
			case 76: if(testNonSev(Malfunction.windshear, 20)) break;
			case 77: if(testSevere(Malfunction.bldDuctLeakL, 60)) break;
			case 78: if(testNonSev(Malfunction.bldDuctLeakL, 40)) break;
			case 79: if(testSevere(Malfunction.bldDuctLeakC, 60)) break;
			case 80: if(testNonSev(Malfunction.bldDuctLeakC, 40)) break;
			case 81: if(testSevere(Malfunction.bldDuctLeakR, 60)) break;
			case 82: if(testNonSev(Malfunction.bldDuctLeakR, 40)) break;
			case 83: if(testSevere(Malfunction.bldOvht1, 60)) break;
			case 84: if(testNonSev(Malfunction.bldOvht1, 40)) break;
			case 85: if(testSevere(Malfunction.bldOvht2, 60)) break;
			case 86: if(testNonSev(Malfunction.bldOvht2, 40)) break;
			case 87: if(testSevere(Malfunction.bldOvht3, 60)) break;
			case 88: if(testNonSev(Malfunction.bldOvht3, 40)) break;
			case 89: if(testSevere(Malfunction.bldOvht4, 60)) break;
			case 90: if(testNonSev(Malfunction.bldOvht4, 40)) break;
			case 91: if(testSevere(Malfunction.cabinDecomp, 45)) break;
			case 92: if(testNonSev(Malfunction.cabinDecomp, 35)) break;
			case 93: if(testSevere(Malfunction.cabinExplo, 999)) break;
			case 94: if(testNonSev(Malfunction.cabinExplo, 95)) break;
			case 95: if(testSevere(Malfunction.equipOvht, 40)) break;
			case 96: if(testNonSev(Malfunction.equipOvht, 20)) break;
			case 97: if(testSevere(Malfunction.nai1, 40)) break;
			case 98: if(testNonSev(Malfunction.nai1, 20)) break;
			case 99: if(testSevere(Malfunction.nai2, 40)) break;
			case 100: if(testNonSev(Malfunction.nai2, 20)) break;
			case 101: if(testSevere(Malfunction.nai3, 40)) break;
			case 102: if(testNonSev(Malfunction.nai3, 20)) break;
			case 103: if(testSevere(Malfunction.nai4, 40)) break;
			case 104: if(testNonSev(Malfunction.nai4, 20)) break;
			case 105: if(testSevere(Malfunction.pack1, 40)) break;
			case 106: if(testNonSev(Malfunction.pack1, 0)) break;
			case 107: if(testSevere(Malfunction.pack2, 40)) break;
			case 108: if(testNonSev(Malfunction.pack2, 0)) break;
			case 109: if(testSevere(Malfunction.pack3, 40)) break;
			case 110: if(testNonSev(Malfunction.pack3, 0)) break;
			case 111: if(testSevere(Malfunction.acBus1, 70)) break;
			case 112: if(testNonSev(Malfunction.acBus1, 40)) break;
			case 113: if(testSevere(Malfunction.acBus2, 70)) break;
			case 114: if(testNonSev(Malfunction.acBus2, 40)) break;
			case 115: if(testSevere(Malfunction.acBus3, 70)) break;
			case 116: if(testNonSev(Malfunction.acBus3, 40)) break;
			case 117: if(testSevere(Malfunction.acBus4, 70)) break;
			case 118: if(testNonSev(Malfunction.acBus4, 40)) break;
			case 119: if(testSevere(Malfunction.batBusMn, 90)) break;
			case 120: if(testNonSev(Malfunction.batBusMn, 60)) break;
			case 121: if(testSevere(Malfunction.batBusApu, 60)) break;
			case 122: if(testNonSev(Malfunction.batBusApu, 40)) break;
			case 123: if(testSevere(Malfunction.mnBatOvht, 60)) break;
			case 124: if(testNonSev(Malfunction.mnBatOvht, 30)) break;
			case 125: if(testSevere(Malfunction.apBatOvht, 60)) break;
			case 126: if(testNonSev(Malfunction.apBatOvht, 30)) break;
			case 127: if(testSevere(Malfunction.dcBus1, 60)) break;
			case 128: if(testNonSev(Malfunction.dcBus1, 30)) break;
			case 129: if(testSevere(Malfunction.dcBus2, 60)) break;
			case 130: if(testNonSev(Malfunction.dcBus2, 30)) break;
			case 131: if(testSevere(Malfunction.dcBus3, 60)) break;
			case 132: if(testNonSev(Malfunction.dcBus3, 30)) break;
			case 133: if(testSevere(Malfunction.dcBus4, 60)) break;
			case 134: if(testNonSev(Malfunction.dcBus4, 30)) break;
			case 135: if(testSevere(Malfunction.idgOil1, 90)) break;
			case 136: if(testNonSev(Malfunction.idgOil1, 80)) break;
			case 137: if(testSevere(Malfunction.idgOil2, 90)) break;
			case 138: if(testNonSev(Malfunction.idgOil2, 80)) break;
			case 139: if(testSevere(Malfunction.idgOil3, 90)) break;
			case 140: if(testNonSev(Malfunction.idgOil3, 80)) break;
			case 141: if(testSevere(Malfunction.idgOil4, 90)) break;
			case 142: if(testNonSev(Malfunction.idgOil4, 80)) break;
			case 143: if(testSevere(Malfunction.strike, 999)) break;
			case 144: if(testNonSev(Malfunction.strike, 999)) break;
			case 145: if(testSevere(Malfunction.stall1, engRunHi)) break;
			case 146: if(testNonSev(Malfunction.stall1, engRunLo)) break;
			case 147: if(testSevere(Malfunction.stall2, engRunHi)) break;
			case 148: if(testNonSev(Malfunction.stall2, engRunLo)) break;
			case 149: if(testSevere(Malfunction.stall3, engRunHi)) break;
			case 150: if(testNonSev(Malfunction.stall3, engRunLo)) break;
			case 151: if(testSevere(Malfunction.stall4, engRunHi)) break;
			case 152: if(testNonSev(Malfunction.stall4, engRunLo)) break;
			case 153: if(testSevere(Malfunction.flameOut1, engRunHi)) break;
			case 154: if(testNonSev(Malfunction.flameOut1, engRunLo)) break;
			case 155: if(testSevere(Malfunction.flameOut2, engRunHi)) break;
			case 156: if(testNonSev(Malfunction.flameOut2, engRunLo)) break;
			case 157: if(testSevere(Malfunction.flameOut3, engRunHi)) break;
			case 158: if(testNonSev(Malfunction.flameOut3, engRunLo)) break;
			case 159: if(testSevere(Malfunction.flameOut4, engRunHi)) break;
			case 160: if(testNonSev(Malfunction.flameOut4, engRunLo)) break;
			case 161: if(testSevere(Malfunction.fod1, engRunHi)) break;
			case 162: if(testNonSev(Malfunction.fod1, engRunLo)) break;
			case 163: if(testSevere(Malfunction.fod2, engRunHi)) break;
			case 164: if(testNonSev(Malfunction.fod2, engRunLo)) break;
			case 165: if(testSevere(Malfunction.fod3, engRunHi)) break;
			case 166: if(testNonSev(Malfunction.fod3, engRunLo)) break;
			case 167: if(testSevere(Malfunction.fod4, engRunHi)) break;
			case 168: if(testNonSev(Malfunction.fod4, engRunLo)) break;
			case 169: if(testSevere(Malfunction.ignitEng1, engRunLo)) break;
			case 170: if(testNonSev(Malfunction.ignitEng1, engRunLo)) break;
			case 171: if(testSevere(Malfunction.ignitEng2, engRunLo)) break;
			case 172: if(testNonSev(Malfunction.ignitEng2, engRunLo)) break;
			case 173: if(testSevere(Malfunction.ignitEng3, engRunLo)) break;
			case 174: if(testNonSev(Malfunction.ignitEng3, engRunLo)) break;
			case 175: if(testSevere(Malfunction.ignitEng4, engRunLo)) break;
			case 176: if(testNonSev(Malfunction.ignitEng4, engRunLo)) break;
			case 177: if(testSevere(Malfunction.lowOilPrSw1, 0)) break;
			case 178: if(testNonSev(Malfunction.lowOilPrSw1, 0)) break;
			case 179: if(testSevere(Malfunction.lowOilPrSw2, 0)) break;
			case 180: if(testNonSev(Malfunction.lowOilPrSw2, 0)) break;
			case 181: if(testSevere(Malfunction.lowOilPrSw3, 0)) break;
			case 182: if(testNonSev(Malfunction.lowOilPrSw3, 0)) break;
			case 183: if(testSevere(Malfunction.lowOilPrSw4, 0)) break;
			case 184: if(testNonSev(Malfunction.lowOilPrSw4, 0)) break;
			case 185: if(testSevere(Malfunction.oilPress1, engRunHi)) break;
			case 186: if(testNonSev(Malfunction.oilPress1, engRunLo)) break;
			case 187: if(testSevere(Malfunction.oilPress2, engRunHi)) break;
			case 188: if(testNonSev(Malfunction.oilPress2, engRunLo)) break;
			case 189: if(testSevere(Malfunction.oilPress3, engRunHi)) break;
			case 190: if(testNonSev(Malfunction.oilPress3, engRunLo)) break;
			case 191: if(testSevere(Malfunction.oilPress4, engRunHi)) break;
			case 192: if(testNonSev(Malfunction.oilPress4, engRunLo)) break;
			case 193: if(testSevere(Malfunction.oilTemp1, engRunHi)) break;
			case 194: if(testNonSev(Malfunction.oilTemp1, engRunLo)) break;
			case 195: if(testSevere(Malfunction.oilTemp2, engRunHi)) break;
			case 196: if(testNonSev(Malfunction.oilTemp2, engRunLo)) break;
			case 197: if(testSevere(Malfunction.oilTemp3, engRunHi)) break;
			case 198: if(testNonSev(Malfunction.oilTemp3, engRunLo)) break;
			case 199: if(testSevere(Malfunction.oilTemp4, engRunHi)) break;
			case 200: if(testNonSev(Malfunction.oilTemp4, engRunLo)) break;
			case 201: if(testSevere(Malfunction.squib1, 95)) break;
			case 202: if(testNonSev(Malfunction.squib1, 70)) break;
			case 203: if(testSevere(Malfunction.squib2, 95)) break;
			case 204: if(testNonSev(Malfunction.squib2, 70)) break;
			case 205: if(testSevere(Malfunction.squib3, 95)) break;
			case 206: if(testNonSev(Malfunction.squib3, 70)) break;
			case 207: if(testSevere(Malfunction.squib4, 95)) break;
			case 208: if(testNonSev(Malfunction.squib4, 70)) break;
			case 209: if(testSevere(Malfunction.afolts1, 95)) break;
			case 210: if(testNonSev(Malfunction.afolts1, 70)) break;
			case 211: if(testSevere(Malfunction.afolts2, 95)) break;
			case 212: if(testNonSev(Malfunction.afolts2, 70)) break;
			case 213: if(testSevere(Malfunction.afolts3, 95)) break;
			case 214: if(testNonSev(Malfunction.afolts3, 70)) break;
			case 215: if(testSevere(Malfunction.afolts4, 95)) break;
			case 216: if(testNonSev(Malfunction.afolts4, 70)) break;
			case 217: if(testSevere(Malfunction.loop1, 95)) break;
			case 218: if(testNonSev(Malfunction.loop1, 20)) break;
			case 219: if(testSevere(Malfunction.loop2, 95)) break;
			case 220: if(testNonSev(Malfunction.loop2, 20)) break;
			case 221: if(testSevere(Malfunction.loop3, 95)) break;
			case 222: if(testNonSev(Malfunction.loop3, 20)) break;
			case 223: if(testSevere(Malfunction.loop4, 95)) break;
			case 224: if(testNonSev(Malfunction.loop4, 20)) break;
			case 225: if(testSevere(Malfunction.fireApu, 80)) break;
			case 226: if(testNonSev(Malfunction.fireApu, 35)) break;
			case 227: if(testSevere(Malfunction.fireMnDk, 70)) break;
			case 228: if(testNonSev(Malfunction.fireMnDk, 70)) break;
			case 229: if(testSevere(Malfunction.fireLwrDkFwd, 70)) break;
			case 230: if(testNonSev(Malfunction.fireLwrDkFwd, 70)) break;
			case 231: if(testSevere(Malfunction.fireLwrDkAft, 70)) break;
			case 232: if(testNonSev(Malfunction.fireLwrDkAft, 70)) break;
			case 233: if(testSevere(Malfunction.fireWheel, 70)) break;
			case 234: if(testNonSev(Malfunction.fireWheel, 70)) break;
			case 235: if(testSevere(Malfunction.fireEng1Btl, engRunHi)) break;
			case 236: if(testNonSev(Malfunction.fireEng1Btl, engRunHi)) break;
			case 237: if(testSevere(Malfunction.fireEng2Btl, engRunHi)) break;
			case 238: if(testNonSev(Malfunction.fireEng2Btl, engRunHi)) break;
			case 239: if(testSevere(Malfunction.fireEng3Btl, engRunHi)) break;
			case 240: if(testNonSev(Malfunction.fireEng3Btl, engRunHi)) break;
			case 241: if(testSevere(Malfunction.fireEng4Btl, engRunHi)) break;
			case 242: if(testNonSev(Malfunction.fireEng4Btl, engRunHi)) break;
			case 243: if(testSevere(Malfunction.fireEng1NoBtl, 999)) break;
			case 244: if(testNonSev(Malfunction.fireEng1NoBtl, engRunHi)) break;
			case 245: if(testSevere(Malfunction.fireEng2NoBtl, 999)) break;
			case 246: if(testNonSev(Malfunction.fireEng2NoBtl, engRunHi)) break;
			case 247: if(testSevere(Malfunction.fireEng3NoBtl, 999)) break;
			case 248: if(testNonSev(Malfunction.fireEng3NoBtl, engRunHi)) break;
			case 249: if(testSevere(Malfunction.fireEng4NoBtl, 999)) break;
			case 250: if(testNonSev(Malfunction.fireEng4NoBtl, engRunHi)) break;
			case 251: if(testSevere(Malfunction.ovhtEng1Nac, engRunHi)) break;
			case 252: if(testNonSev(Malfunction.ovhtEng1Nac, engRunLo)) break;
			case 253: if(testSevere(Malfunction.ovhtEng2Nac, engRunHi)) break;
			case 254: if(testNonSev(Malfunction.ovhtEng2Nac, engRunLo)) break;
			case 255: if(testSevere(Malfunction.ovhtEng3Nac, engRunHi)) break;
			case 256: if(testNonSev(Malfunction.ovhtEng3Nac, engRunLo)) break;
			case 257: if(testSevere(Malfunction.ovhtEng4Nac, engRunHi)) break;
			case 258: if(testNonSev(Malfunction.ovhtEng4Nac, engRunLo)) break;
			case 259: if(testSevere(Malfunction.fuelLeakEng1, engRunHi)) break;
			case 260: if(testNonSev(Malfunction.fuelLeakEng1, engRunLo)) break;
			case 261: if(testSevere(Malfunction.fuelLeakEng2, engRunHi)) break;
			case 262: if(testNonSev(Malfunction.fuelLeakEng2, engRunLo)) break;
			case 263: if(testSevere(Malfunction.fuelLeakEng3, engRunHi)) break;
			case 264: if(testNonSev(Malfunction.fuelLeakEng3, engRunLo)) break;
			case 265: if(testSevere(Malfunction.fuelLeakEng4, engRunHi)) break;
			case 266: if(testNonSev(Malfunction.fuelLeakEng4, engRunLo)) break;
			case 267: if(testSevere(Malfunction.fuelLeakTankCtr, 80)) break;
			case 268: if(testNonSev(Malfunction.fuelLeakTankCtr, 60)) break;
			case 269: if(testSevere(Malfunction.fuelLeakTank1, 80)) break;
			case 270: if(testNonSev(Malfunction.fuelLeakTank1, 60)) break;
			case 271: if(testSevere(Malfunction.fuelLeakTank2, 80)) break;
			case 272: if(testNonSev(Malfunction.fuelLeakTank2, 60)) break;
			case 273: if(testSevere(Malfunction.fuelLeakTank3, 80)) break;
			case 274: if(testNonSev(Malfunction.fuelLeakTank3, 60)) break;
			case 275: if(testSevere(Malfunction.fuelLeakTank4, 80)) break;
			case 276: if(testNonSev(Malfunction.fuelLeakTank4, 60)) break;
			case 277: if(testSevere(Malfunction.fuelPumpCtr, 60)) break;
			case 278: if(testNonSev(Malfunction.fuelPumpCtr, 40)) break;
			case 279: if(testSevere(Malfunction.fuelPump1, 60)) break;
			case 280: if(testNonSev(Malfunction.fuelPump1, 40)) break;
			case 281: if(testSevere(Malfunction.fuelPump2, 60)) break;
			case 282: if(testNonSev(Malfunction.fuelPump2, 40)) break;
			case 283: if(testSevere(Malfunction.fuelPump3, 60)) break;
			case 284: if(testNonSev(Malfunction.fuelPump3, 40)) break;
			case 285: if(testSevere(Malfunction.fuelPump4, 60)) break;
			case 286: if(testNonSev(Malfunction.fuelPump4, 40)) break;
			case 287: if(testSevere(Malfunction.fuelPumpOvrd2, 60)) break;
			case 288: if(testNonSev(Malfunction.fuelPumpOvrd2, 40)) break;
			case 289: if(testSevere(Malfunction.fuelPumpOvrd3, 60)) break;
			case 290: if(testNonSev(Malfunction.fuelPumpOvrd3, 40)) break;
			case 291: if(testSevere(Malfunction.fuelPumpStab, 60)) break;
			case 292: if(testNonSev(Malfunction.fuelPumpStab, 40)) break;
			case 293: if(testSevere(Malfunction.fuelTempSys, 0)) break;
			// This entry always ends the scan after calling MalfunctionsBulbs, with no finalMax or
			// oc() check. Example: a draw of 290 where entries 290 to 293 all fail stops here.
			case 294: MalfunctionsBulbs.setRandomLightBulbFailures();break;
			case 295: if(testSevere(Malfunction.hydim1, 40)) break;
			case 296: if(testNonSev(Malfunction.hydim1, 0)) break;
			case 297: if(testSevere(Malfunction.hydim2, 40)) break;
			case 298: if(testNonSev(Malfunction.hydim2, 0)) break;
			case 299: if(testSevere(Malfunction.hydim3, 40)) break;
			case 300: if(testNonSev(Malfunction.hydim3, 0)) break;
			case 301: if(testSevere(Malfunction.hydim4, 40)) break;
			case 302: if(testNonSev(Malfunction.hydim4, 0)) break;
			case 303: if(testSevere(Malfunction.hydLeak1, 70)) break;
			case 304: if(testNonSev(Malfunction.hydLeak1, 40)) break;
			case 305: if(testSevere(Malfunction.hydLeak2, 70)) break;
			case 306: if(testNonSev(Malfunction.hydLeak2, 40)) break;
			case 307: if(testSevere(Malfunction.hydLeak3, 70)) break;
			case 308: if(testNonSev(Malfunction.hydLeak3, 40)) break;
			case 309: if(testSevere(Malfunction.hydLeak4, 70)) break;
			case 310: if(testNonSev(Malfunction.hydLeak4, 40)) break;
			case 311: if(testSevere(Malfunction.hydOvht1, 70)) break;
			case 312: if(testNonSev(Malfunction.hydOvht1, 40)) break;
			case 313: if(testSevere(Malfunction.hydOvht2, 70)) break;
			case 314: if(testNonSev(Malfunction.hydOvht2, 40)) break;
			case 315: if(testSevere(Malfunction.hydOvht3, 70)) break;
			case 316: if(testNonSev(Malfunction.hydOvht3, 40)) break;
			case 317: if(testSevere(Malfunction.hydOvht4, 70)) break;
			case 318: if(testNonSev(Malfunction.hydOvht4, 40)) break;
			case 319: if(testSevere(Malfunction.hydPump1, 60)) break;
			case 320: if(testNonSev(Malfunction.hydPump1, 60)) break;
			case 321: if(testSevere(Malfunction.hydPump2, 60)) break;
			case 322: if(testNonSev(Malfunction.hydPump2, 60)) break;
			case 323: if(testSevere(Malfunction.hydPump3, 60)) break;
			case 324: if(testNonSev(Malfunction.hydPump3, 60)) break;
			case 325: if(testSevere(Malfunction.hydPump4, 60)) break;
			case 326: if(testNonSev(Malfunction.hydPump4, 60)) break;
			case 327: if(testSevere(Malfunction.hydRsvr12, 30)) break;
			case 328: if(testNonSev(Malfunction.hydRsvr12, 0)) break;
			case 329: if(testSevere(Malfunction.hydRsvr34, 30)) break;
			case 330: if(testNonSev(Malfunction.hydRsvr34, 0)) break;
			case 331: if(testSevere(Malfunction.fccL, 90)) break;
			case 332: if(testNonSev(Malfunction.fccL, 70)) break;
			case 333: if(testSevere(Malfunction.fccC, 90)) break;
			case 334: if(testNonSev(Malfunction.fccC, 70)) break;
			case 335: if(testSevere(Malfunction.fccR, 90)) break;
			case 336: if(testNonSev(Malfunction.fccR, 70)) break;
			case 337: if(testSevere(Malfunction.gpsSignal, 50)) break;
			case 338: if(testNonSev(Malfunction.gpsSignal, 30)) break;
			case 339: if(testSevere(Malfunction.gndStaLoc, 70)) break;
			case 340: if(testNonSev(Malfunction.gndStaLoc, 50)) break;
			case 341: if(testSevere(Malfunction.gndStaGs, 70)) break;
			case 342: if(testNonSev(Malfunction.gndStaGs, 50)) break;
			case 343: if(testSevere(Malfunction.iduNdCp, 90)) break;
			case 344: if(testNonSev(Malfunction.iduNdCp, 70)) break;
			case 345: if(testSevere(Malfunction.iduNdFo, 90)) break;
			case 346: if(testNonSev(Malfunction.iduNdFo, 70)) break;
			case 347: if(testSevere(Malfunction.iduPfdCp, 90)) break;
			case 348: if(testNonSev(Malfunction.iduPfdCp, 70)) break;
			case 349: if(testSevere(Malfunction.iduPfdFo, 90)) break;
			case 350: if(testNonSev(Malfunction.iduPfdFo, 70)) break;
			case 351: if(testSevere(Malfunction.irsAtt, 60)) break;
			case 352: if(testNonSev(Malfunction.irsAtt, 40)) break;
			case 353: if(testSevere(Malfunction.irsDrift, 60)) break;
			case 354: if(testNonSev(Malfunction.irsDrift, 40)) break;
			case 355: if(testSevere(Malfunction.irsFail, 90)) break;
			case 356: if(testNonSev(Malfunction.irsFail, 70)) break;
			case 357: if(testSevere(Malfunction.rcpFailL, 90)) break;
			case 358: if(testNonSev(Malfunction.rcpFailL, 30)) break;
			case 359: if(testSevere(Malfunction.rcpFailC, 20)) break;
			case 360: if(testNonSev(Malfunction.rcpFailC, 0)) break;
			case 361: if(testSevere(Malfunction.rcpFailR, 70)) break;
			case 362: if(testNonSev(Malfunction.rcpFailR, 20)) break;
			case 363: if(testSevere(Malfunction.stbyInstr, 70)) break;
			case 364: if(testNonSev(Malfunction.stbyInstr, 70)) break;
			case 365: if(testSevere(Malfunction.fmcL, 90)) break;
			case 366: if(testNonSev(Malfunction.fmcR, 70)) break;
			case 367: if(testSevere(Malfunction.antiskid, 70)) break;
			case 368: if(testNonSev(Malfunction.antiskid, 40)) break;
			case 369: if(testSevere(Malfunction.aftCargoOvht, 70)) break;
			case 370: if(testNonSev(Malfunction.aftCargoOvht, 40)) break;
			default: return true; //nothing was set
		}
		return false;
	}

	/**
	 * Runs one pass of the random malfunction logic: phase detection, limit selection, a fresh
	 * severity roll, interval pacing and, when due, a draw.
	 */
	static void runLargo()
	{
		// Below 50 the aircraft counts as on the ground. From 50 to 60 inclusive, neither branch
		// runs, so phase, min and max keep their previous values; the gap stops the phase from
		// flickering around one speed.
		if(Aerodynamics.gsReal<50f) setPhase(0);else
		if(Aerodynamics.gsReal>60f)
		{
			// At 18000 or above the phase is always cruise. Below it, only climb or descent is
			// possible.
			if(Aerodynamics.altitudeReal<18000f)
			{
				// A move from ground goes straight to climb, and a move from cruise goes straight
				// to descent. Switching between climb and descent needs more than five counted
				// passes of the matching vertical rate.
				if(phase==0) setPhase(1);else
				if(phase==2) setPhase(3);
				else if(Aerodynamics.altitudeRate>500f||
					(Aerodynamics.ground&&Flaps.eiuLever<5)) //treat takeoff roll as departure
				{
					// Passes with a vertical rate between -500 and 500 neither count nor clear
					// either timer, so level stretches pause a count rather than restart it.
					arrTimer=0;
					depTimer++;
					// Fires on the sixth counted pass. The setPhase call then zeroes depTimer, so
					// during a long climb the call repeats every sixth such pass.
					if(depTimer>5) setPhase(1);
				}
				else if(Aerodynamics.altitudeRate<-500f)
				{
					depTimer=0;
					arrTimer++;
					if(arrTimer>5) setPhase(3);
				}
				// By this point phase can only be 1 or 3, because ground and cruise were converted
				// just above. Descent therefore uses the arrival pair and climb uses the departure
				// pair.
				if(phase==3)
				{
					max=arrMax;
					min=arrMin;
				}
				else
				{
					max=depMax;
					min=depMin;
				}
			}
			else
			{
				// Cruise limits are reloaded on every pass above 18000.
				setPhase(2);
				max=crzMax;
				min=crzMin;
			}
		}
		// Nothing runs when max is 0 or below, on a network client, or while the sim is paused.
		// The ground branch does not touch max, so rolling continues on the ground with the last
		// phase's pair.
		if(max>0&&Network.notClient()&&Core.globSimPaused==0)
		{
			// Multiplying by the constant and raising to the fifth power equals 100 times U to the
			// fifth for a uniform U, so the added amount runs from 0 to about 100 and is heavily
			// skewed low. Example: U = 0.5 gives r about 1.2559 and r^5 about 3.125. With min 20
			// that makes 24.125, which truncates to finalMax 24. Half of all rolls add under about
			// 3.1 to min+1.
			double r=Math.random()*2.51188643150958d;
			r*=r*r*r*r;
			r+=min+1;
			// The cap keeps finalMax at or below max, so max sets the hardest entry thresholds
			// that can pass. The sum with min+1 keeps finalMax above min.
			if(r>max) r=max;
			finalMax=(int)r;
			// A higher EiuSystem.engRunAmount lowers both engine thresholds. Example: an amount of
			// 3 gives engRunHi 69 and engRunLo 49, so a finalMax of 55 can set non-severe engine
			// faults but not severe ones.
			engRunHi=99-EiuSystem.engRunAmount*10;
			engRunLo=engRunHi-20;
			if(phase==2) //Cruise
			{
				// The cruise wait grows as min drops and as the fuel total grows. Example: min 3
				// with Fuel.totalQty 200000 gives (100*200000*1E-5) = 200 passes, doubled to 400
				// because min is below 10. The int cast truncates, so a small fuel quantity can
				// bring the wait down to 0.
				interval=(int)((103-min)*Fuel.totalQty*1E-5);
				if(min<10) interval*=2;
			}
			else
			{
				// Integer division: min 40 gives 63/3 = 21 passes. Airborne with min 5 gives 98/3
				// = 32, times 7 = 224. On the ground there is no multiplier, so the wait stays
				// short.
				interval=(103-min)/3;
				if(!Aerodynamics.ground&&min<10) interval*=7;
			}
			// The timer gains one per active pass until it passes interval. Negative reset values
			// add that many extra passes before the next draw.
			if(intervalTimer<interval) intervalTimer++;
			else
			if(Aerodynamics.gsReal>60f)
			{
				// The guaranteed tiers apply only with min above 48 and only in climb above a
				// height of 10 or in descent below 1500. Cruise, and climb or descent outside
				// those heights, use the setMalf path.
				if(min>48&&((phase==1&&Aerodynamics.height>10f)||(phase==3&&Aerodynamics.height<1500f)))
				{
					if(min>90) guarantee90();else
					if(min>68) guarantee70();else
					if(min>10) guarantee50();
					else if(Math.random()>1.0-min*0.1) guarantee50();
					// The reset here lies in a narrower range than the other paths, so the next
					// guaranteed-tier draw comes after at most two extra passes.
					intervalTimer=(int)(Math.random()*-3d); //= 0 to -2
				}
				else
				{
					// With min above 10 a draw always happens. Otherwise the chance is min times
					// 10 percent: min 3 needs Math.random() above 0.7 (30 percent), and min 0 or
					// below never draws, because Math.random() is never above 1.0.
					if((min>10||Math.random()>1.0-min*0.1)&&setMalf()) setMalf(); //try setMalf a second time if it didn't set anything
					intervalTimer=(int)(Math.random()*-10d); //= 0 to -9
				}
			}
			else intervalTimer=(int)(Math.random()*-10d); //= 0 to -9
		}
	}
}
