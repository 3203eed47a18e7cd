/**
 * Returns simulated panels and systems to a fault-free state. clearAll reads packed light words
 * from the Glob.qi and Glob.qh arrays, ANDs each with a per-kind mask and writes it back, then
 * calls the repair routines of Malfunction, ElecControls, the instructor's malfunction list, Gear
 * and Fire. resetAllCircuitBreakers rewrites the breaker string of each listed Glob.qs panel
 * through pushCircuitBreakers. selfHealing acts only when Network.notClient() is true; it uses one
 * random draw to repair at most one of two battery overheat faults and then writes to
 * Glob.qiMfEvent. Reads pass 'r' and writes pass 'w' to transfer.
 */
class MalfunctionsClear {

	static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

	/**
	 * Holds the last draw of selfHealing; it is static, so the value survives between calls, but
	 * each non-client call overwrites it before reading it.
	 */
	static double rand;
	/**
	 * Set true by selfHealing when the current call repaired a fault; it is reset to false at the
	 * start of each non-client call and read at that call's end.
	 */
	static boolean halleluja;


	// convert the upper-case breaker states N, Y and B of a panel to lower case
	static void pushCircuitBreakers(int pl) {
		// The panel's string is copied into a mutable buffer so single characters can be swapped
		// in place before the whole string is written back.
		StringBuffer s = new StringBuffer(Glob.qs[pl].transfer(null, 'r', 0));
		// Each replace swaps one character for one, so the length and the index i stay aligned;
		// other characters pass through, e.g. "NxYB" becomes "nxyb", and an empty string is
		// written back unchanged.
		for (int i=0;i<s.length();i++) {
			if (s.charAt(i)=='N')
				s.replace(i, i+1, "n");
			else if (s.charAt(i)=='Y')
				s.replace(i, i+1, "y");
			else if (s.charAt(i)=='B')
				s.replace(i, i+1, "b");
		}
		// The write comes once, after the loop, so the panel receives only the fully converted
		// string.
		Glob.qs[pl].transfer(s.toString(), 'w', 1);
	}


	/**
	 * Each panel is handled on its own, so the order of calls has no effect; a panel processed a
	 * second time is left unchanged because no upper-case N, Y or B remains after the first pass.
	 */
	static void resetAllCircuitBreakers() {
	  pushCircuitBreakers(Glob.qsP62J);
	  pushCircuitBreakers(Glob.qsP62J);
 	  pushCircuitBreakers(Glob.qsP71A);
	  pushCircuitBreakers(Glob.qsP71B);
	  pushCircuitBreakers(Glob.qsP71C);
	  pushCircuitBreakers(Glob.qsP71D);
	  pushCircuitBreakers(Glob.qsP71E);
	  pushCircuitBreakers(Glob.qsP71F);
	  pushCircuitBreakers(Glob.qsP71G);
	  pushCircuitBreakers(Glob.qsP71H);
	  pushCircuitBreakers(Glob.qsP71J);
	  pushCircuitBreakers(Glob.qsP72A);
	  pushCircuitBreakers(Glob.qsP72B);
	  pushCircuitBreakers(Glob.qsP72C);
	  pushCircuitBreakers(Glob.qsP72D);
	  pushCircuitBreakers(Glob.qsP72E);
	  pushCircuitBreakers(Glob.qsP72F);
	  pushCircuitBreakers(Glob.qsP72G);
	  pushCircuitBreakers(Glob.qsP72H);
	  pushCircuitBreakers(Glob.qsP72J);
	  pushCircuitBreakers(Glob.qsP61C);
	  pushCircuitBreakers(Glob.qsP61D);
	  pushCircuitBreakers(Glob.qsP61E);
	  pushCircuitBreakers(Glob.qsP61F);
	  pushCircuitBreakers(Glob.qsP61G);
	  pushCircuitBreakers(Glob.qsP61H);
	  pushCircuitBreakers(Glob.qsP61J);
	  pushCircuitBreakers(Glob.qsP61K);
	  pushCircuitBreakers(Glob.qsP61L);
	  pushCircuitBreakers(Glob.qsP62C);
	  pushCircuitBreakers(Glob.qsP62D);
	  pushCircuitBreakers(Glob.qsP62E);
	  pushCircuitBreakers(Glob.qsP62F);
	  pushCircuitBreakers(Glob.qsP62G);
	  pushCircuitBreakers(Glob.qsP62H);
	  pushCircuitBreakers(Glob.qsP62J);
	  pushCircuitBreakers(Glob.qsP62K);
	  pushCircuitBreakers(Glob.qsP62L);
	  pushCircuitBreakers(Glob.qsP63C);
	  pushCircuitBreakers(Glob.qsP63D);
	  pushCircuitBreakers(Glob.qsP63E);
	  pushCircuitBreakers(Glob.qsP63F);
	  pushCircuitBreakers(Glob.qsP63G);
	  pushCircuitBreakers(Glob.qsP63H);
	  pushCircuitBreakers(Glob.qsP63J);
	  pushCircuitBreakers(Glob.qsP63K);
	  pushCircuitBreakers(Glob.qsP63L);
	  pushCircuitBreakers(Glob.qsP64C);
	  pushCircuitBreakers(Glob.qsP64D);
	  pushCircuitBreakers(Glob.qsP64E);
	  pushCircuitBreakers(Glob.qsP64F);
	  pushCircuitBreakers(Glob.qsP64G);
	  pushCircuitBreakers(Glob.qsP64H);
	  pushCircuitBreakers(Glob.qsP64J);
	  pushCircuitBreakers(Glob.qsP64K);
	  pushCircuitBreakers(Glob.qsP64L);
	  pushCircuitBreakers(Glob.qsP65A);
	  pushCircuitBreakers(Glob.qsP65B);
	  pushCircuitBreakers(Glob.qsP66A);
	  pushCircuitBreakers(Glob.qsP66B);
	}



	// big status lights
	static void repairBigLights(int bt) {
		// Reads the qi word, keeps only bits 0 and 13 (mask 0x2001) and writes it back; e.g.
		// 0x2003 becomes 0x2001 and 0x0002 becomes 0.
		Glob.qi[bt].transfer(Glob.qi[bt].transfer(0, 'r', 0) & 0x2001, 'w', 1);
	}
	// type 2 lights
	static void repairType2Lights(int bt) {
		// Mask 0x2005 keeps bits 0, 2 and 13 of the qh word; e.g. 0x200F becomes 0x2005.
		Glob.qh[bt].transfer(Glob.qh[bt].transfer(0, 'r', 0) & 0x2005, 'w', 1);
	}
	// SW lights
	static void repairBigSwitchLights(int bt) {
		// Mask 0x21e1 keeps bits 0, 5, 6, 7, 8 and 13; e.g. 0x3FFF becomes 0x21E1, and bits 1 to 4
		// are cleared.
		Glob.qh[bt].transfer(Glob.qh[bt].transfer(0, 'r', 0) & 0x21e1, 'w', 1);
	}
	// squib lights
	static void repairSquibLights(int bt) {
		// Mask 5 keeps only bits 0 and 2, so bit 13, which the other qh masks keep, is cleared
		// here; e.g. 0x200F becomes 0x0005.
		Glob.qh[bt].transfer(Glob.qh[bt].transfer(0, 'r', 0) & 5, 'w', 1);
	}
	// bottle lights
	static void repairBottleLights(int bt) {
		// Mask 0x2000 keeps only bit 13, so bit 0, which repairBigLights keeps, is cleared here;
		// e.g. 0x2001 becomes 0x2000.
		Glob.qi[bt].transfer(Glob.qi[bt].transfer(0, 'r', 0) & 0x2000, 'w', 1);
	}
	// fire handle lights
	static void repairFireHandleLights(int bt) {
		// Mask 0x2fe1 keeps bits 0, 5 through 11 and 13; e.g. 0xFFFF becomes 0x2FE1.
		Glob.qh[bt].transfer(Glob.qh[bt].transfer(0, 'r', 0) & 0x2fe1, 'w', 1);
	}
	// mcp lights
	static void repairMcpLights(int bt) {
		// Mask 0x2009 keeps bits 0, 3 and 13; e.g. 0x200F becomes 0x2009.
		Glob.qh[bt].transfer(Glob.qh[bt].transfer(0, 'r', 0) & 0x2009, 'w', 1);
	}


 /**
  * Masking only clears bits and never sets them, so a word already within its mask is written back
  * unchanged and an index that appears twice gains nothing from the second call. Each index must
  * name a word in the array its helper uses: qi for repairBigLights and repairBottleLights, qh for
  * the other helpers.
  */
 static void clearAll() {

	// hyd, bleed and misc status lights
	repairBigLights(Glob.qiHydValveLtTail1);
	repairBigLights(Glob.qiHydValveLtTail2);
	repairBigLights(Glob.qiHydValveLtTail3);
	repairBigLights(Glob.qiHydValveLtTail4);
	repairBigLights(Glob.qiHydValveLtWing1);
	repairBigLights(Glob.qiHydValveLtWing2);
	repairBigLights(Glob.qiHydValveLtWing3);
	repairBigLights(Glob.qiHydValveLtWing4);
	repairBigLights(Glob.qiEngBleedSysFaultLt1);
	repairBigLights(Glob.qiEngBleedSysFaultLt2);
	repairBigLights(Glob.qiEngBleedSysFaultLt3);
	repairBigLights(Glob.qiEngBleedSysFaultLt4);
	repairBigLights(Glob.qiIrsOnBatLt);
	repairBigLights(Glob.qiBrakeSourceLt);

	// fire bottle lights
	repairBottleLights(Glob.qiLtEng1BtlA);
	repairBottleLights(Glob.qiLtEng1BtlB);
	repairBottleLights(Glob.qiLtEng2BtlA);
	repairBottleLights(Glob.qiLtEng2BtlB);
	repairBottleLights(Glob.qiLtEng3BtlA);
	repairBottleLights(Glob.qiLtEng3BtlB);
	repairBottleLights(Glob.qiLtEng4BtlA);
	repairBottleLights(Glob.qiLtEng4BtlB);
	repairBottleLights(Glob.qiLtWingLBtlA);
	repairBottleLights(Glob.qiLtWingLBtlB);
	repairBottleLights(Glob.qiLtWingRBtlA);
	repairBottleLights(Glob.qiLtWingRBtlB);
	repairBottleLights(Glob.qiLtApuBtl);

	// hyd system lights
	repairBigLights(Glob.qiHydSysFaultLt1);
	repairBigLights(Glob.qiHydSysFaultLt2);
	repairBigLights(Glob.qiHydSysFaultLt3);
	repairBigLights(Glob.qiHydSysFaultLt4);
	repairBigLights(Glob.qiHydDemPressLt1);
	repairBigLights(Glob.qiHydDemPressLt2);
	repairBigLights(Glob.qiHydDemPressLt3);
	repairBigLights(Glob.qiHydDemPressLt4);

	// gen field and misc lights
	repairBigLights(Glob.qiFieldLtGen1);
	repairBigLights(Glob.qiFieldLtGen2);
	repairBigLights(Glob.qiFieldLtGen3);
	repairBigLights(Glob.qiFieldLtGen4);
	repairBigLights(Glob.qiFieldLtApu1);
	repairBigLights(Glob.qiFieldLtApu2);
	repairBigLights(Glob.qiSsbOpenLt);
	repairBigLights(Glob.qiTowOnBatLt);

	// big switches
	repairBigSwitchLights(Glob.qMastWarnL);
	repairBigSwitchLights(Glob.qMastWarnR);
	repairBigSwitchLights(Glob.qElecDisc1);
	repairBigSwitchLights(Glob.qElecDisc2);
	repairBigSwitchLights(Glob.qElecDisc3);
	repairBigSwitchLights(Glob.qElecDisc4);
	repairBigSwitchLights(Glob.qRudderCtr);
	repairBigSwitchLights(Glob.qIslnValveL);
	repairBigSwitchLights(Glob.qIslnValveR);
	repairBigSwitchLights(Glob.qApuValve);
	repairBigSwitchLights(Glob.qEngBleed1);
	repairBigSwitchLights(Glob.qEngBleed2);
	repairBigSwitchLights(Glob.qEngBleed3);
	repairBigSwitchLights(Glob.qEngBleed4);
	repairBigSwitchLights(Glob.qElecExtPow1);
	repairBigSwitchLights(Glob.qElecExtPow2);
	repairBigSwitchLights(Glob.qElecApuGen1);
	repairBigSwitchLights(Glob.qElecApuGen2);
	repairBigSwitchLights(Glob.qElecUtilL);
	repairBigSwitchLights(Glob.qElecUtilR);
	repairBigSwitchLights(Glob.qElecBattery);
	repairBigSwitchLights(Glob.qElecBusTie1);
	repairBigSwitchLights(Glob.qElecBusTie2);
	repairBigSwitchLights(Glob.qElecBusTie3);
	repairBigSwitchLights(Glob.qElecBusTie4);
	repairBigSwitchLights(Glob.qElecGenCont1);
	repairBigSwitchLights(Glob.qElecGenCont2);
	repairBigSwitchLights(Glob.qElecGenCont3);
	repairBigSwitchLights(Glob.qElecGenCont4);
	repairBigSwitchLights(Glob.qElecDisc1);
	repairBigSwitchLights(Glob.qElecDisc2);
	repairBigSwitchLights(Glob.qElecDisc3);
	repairBigSwitchLights(Glob.qElecDisc4);
	repairBigSwitchLights(Glob.qEec1);
	repairBigSwitchLights(Glob.qEec2);
	repairBigSwitchLights(Glob.qEec3);
	repairBigSwitchLights(Glob.qEec4);
	repairBigSwitchLights(Glob.qGsInhb);
	
	repairBigSwitchLights(Glob.qZoneReset);
	repairBigSwitchLights(Glob.qPackReset);
	repairBigSwitchLights(Glob.qAftCargoHeat);
	repairBigSwitchLights(Glob.qNaiPush1);
	repairBigSwitchLights(Glob.qNaiPush2);
	repairBigSwitchLights(Glob.qNaiPush3);
	repairBigSwitchLights(Glob.qNaiPush4);
	repairBigSwitchLights(Glob.qNaiPush1);
	repairBigSwitchLights(Glob.qNaiPush1);
	repairBigSwitchLights(Glob.qWaiPush);
	repairBigSwitchLights(Glob.qWdoHeatL);
	repairBigSwitchLights(Glob.qWdoHeatR);
	repairBigSwitchLights(Glob.qFireArmFwd);
	repairBigSwitchLights(Glob.qFireArmAft);
	repairBigSwitchLights(Glob.qFireArmMain);
	repairBigSwitchLights(Glob.qFireCargoDisch);
	repairBigSwitchLights(Glob.qHydEng1);
	repairBigSwitchLights(Glob.qHydEng2);
	repairBigSwitchLights(Glob.qHydEng3);
	repairBigSwitchLights(Glob.qHydEng4);
	repairBigSwitchLights(Glob.qHydEng1);
	repairBigSwitchLights(Glob.qYawDamperUpr);
	repairBigSwitchLights(Glob.qYawDamperLwr);
	repairBigSwitchLights(Glob.qFuelXfeed1);
	repairBigSwitchLights(Glob.qFuelXfeed2);
	repairBigSwitchLights(Glob.qFuelXfeed3);
	repairBigSwitchLights(Glob.qFuelXfeed4);
	repairBigSwitchLights(Glob.qFuelMain1Fwd);
	repairBigSwitchLights(Glob.qFuelMain1Aft);
	repairBigSwitchLights(Glob.qFuelMain2Fwd);
	repairBigSwitchLights(Glob.qFuelMain2Aft);
	repairBigSwitchLights(Glob.qFuelMain3Fwd);
	repairBigSwitchLights(Glob.qFuelMain3Aft);
	repairBigSwitchLights(Glob.qFuelMain4Fwd);
	repairBigSwitchLights(Glob.qFuelMain4Aft);
	repairBigSwitchLights(Glob.qFuelOvrd2Fwd);
	repairBigSwitchLights(Glob.qFuelOvrd2Aft);
	repairBigSwitchLights(Glob.qFuelOvrd3Fwd);
	repairBigSwitchLights(Glob.qFuelOvrd3Aft);
	repairBigSwitchLights(Glob.qFuelAuxL);
	repairBigSwitchLights(Glob.qFuelAuxR);
	repairBigSwitchLights(Glob.qFuelCtrL);
	repairBigSwitchLights(Glob.qFuelCtrR);
	repairBigSwitchLights(Glob.qFuelStabL);
	repairBigSwitchLights(Glob.qFuelStabR);
	repairBigSwitchLights(Glob.qJettNozzleL);
	repairBigSwitchLights(Glob.qJettNozzleR);

	// squib lights
	repairSquibLights(Glob.qSquibEng1);
	repairSquibLights(Glob.qSquibEng2);
	repairSquibLights(Glob.qSquibEng3);
	repairSquibLights(Glob.qSquibEng4);
	repairSquibLights(Glob.qSquibApu);
	repairSquibLights(Glob.qSquibA);
	repairSquibLights(Glob.qSquibB);
	repairSquibLights(Glob.qSquibC);
	repairSquibLights(Glob.qSquibD);
	repairSquibLights(Glob.qSquibE);
	repairSquibLights(Glob.qSquibF);
	repairSquibLights(Glob.qSquibAH);
	repairSquibLights(Glob.qSquibBJ);
	repairSquibLights(Glob.qSquibCK);
	repairSquibLights(Glob.qSquibDL);
	repairSquibLights(Glob.qSquibEM);
	repairSquibLights(Glob.qSquibFN);
	repairSquibLights(Glob.qSquibGP);

	// fire handle lights
	repairFireHandleLights(Glob.qFireEng1);
	repairFireHandleLights(Glob.qFireEng2);
	repairFireHandleLights(Glob.qFireEng3);
	repairFireHandleLights(Glob.qFireEng4);
	repairFireHandleLights(Glob.qFireApu);

	// mcp lights
	repairMcpLights(Glob.qMcpPshThr);
	repairMcpLights(Glob.qMcpPshSpd);
	repairMcpLights(Glob.qMcpPshLnv);
	repairMcpLights(Glob.qMcpPshVnv);
	repairMcpLights(Glob.qMcpPshFlc);
	repairMcpLights(Glob.qMcpPshHdgHld);
	repairMcpLights(Glob.qMcpPshVs);
	repairMcpLights(Glob.qMcpPshAltHld);
	repairMcpLights(Glob.qMcpPshLoc);
	repairMcpLights(Glob.qMcpPshApp);
	repairMcpLights(Glob.qMcpPshCmdL);
	repairMcpLights(Glob.qMcpPshCmdC);
	repairMcpLights(Glob.qMcpPshCmdR);

	// fuel cutoff and engine start lights
	repairType2Lights(Glob.qFuelCutoff1);
	repairType2Lights(Glob.qFuelCutoff2);
	repairType2Lights(Glob.qFuelCutoff3);
	repairType2Lights(Glob.qFuelCutoff4);
	repairType2Lights(Glob.qEngStart1);
	repairType2Lights(Glob.qEngStart2);
	repairType2Lights(Glob.qEngStart3);
	repairType2Lights(Glob.qEngStart4);

	// The subsystem repairs run only after every light word has been masked, in this order:
	// Malfunction's long repairs, IDG reconnection, the instructor's malfunction list, gear, then
	// fire.
	Malfunction.extRepairLongAll();
	ElecControls.reconnectIdgs();

	Core.instructor.iSituation.iMalfunctions.iMalfSelf.repairAllMalfunctions();
	Gear.repairOnGround();
	Fire.clearMalfunctions();

 }



 static void selfHealing() {
	
	// Clients skip the whole body, so only a non-client draws a number, repairs a fault or writes
	// the event word here.
	if (Network.notClient()) {
		// Math.random returns a value in [0, 1); this single draw is shared by both checks below.
		rand = Math.random();
		halleluja = false;
		// When ElecDistrib.mfApBatOvht is 1, a draw below 0.005 repairs it, a 0.5% chance per
		// call.
		if ((ElecDistrib.mfApBatOvht==1) && (rand<0.005)) {
			Malfunction.apBatOvht.extRepairLong();
			halleluja = true;
		}
		// The window 0.005 < rand < 0.01 is also 0.5% wide and does not overlap the first, so one
		// call repairs at most one fault; e.g. rand 0.007 repairs only mnBatOvht, and rand exactly
		// 0.005 repairs neither.
		if ((ElecDistrib.mfMnBatOvht==1) && (rand>0.005) && (rand<0.01)) {
			Malfunction.mnBatOvht.extRepairLong();
			halleluja = true;
		}
		// Writes 1 to qiMfEvent only when this call made a repair; otherwise the event word is not
		// written.
		if (halleluja) Glob.qi[Glob.qiMfEvent].transfer(1,'w',1);
	}
 }
 
}
