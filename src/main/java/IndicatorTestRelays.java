/**
 * Drives indicator test bits for groups of panel entries. Each of four close/release handler pairs
 * walks a fixed list of indices into the shared Glob.qh and Glob.qi arrays. For every entry it
 * reads the current integer with transfer(0,'r',0) and writes a changed value back with
 * transfer(...,'w',1). A close handler ORs bit 0x2000 into each value and leaves the other bits
 * alone. The matching release handler touches the same entries, masking each value down to its low
 * bits, which drops 0x2000 along with every bit above the mask; the K1 pair also edits character 8
 * of a status string in Glob.qs.
 */
class IndicatorTestRelays {
static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

/**
 * Read-modify-write on Glob.qh that sets bit 0x2000 and keeps every other bit, so calling it twice
 * has the same effect as calling it once. Besides the qMcpPsh* entries, it is also applied to the
 * qEngStart* and qEltPanel indices.
 */
private static void closeMcpLight(int mcpQi)
{
	int v;
	
	v = Glob.qh[mcpQi].transfer(0,'r',0);
	Glob.qh[mcpQi].transfer(v | 0x2000,'w',1);
}

/**
 * Keeps only bits 0-3 (mask 0xf), for example 0x200B becomes 0xB. Any bit from 4 upward is
 * cleared, not only 0x2000, so such bits do not survive a close/release cycle.
 */
private static void releaseMcpLight(int mcpQi)
{
	int v;
	
	v = Glob.qh[mcpQi].transfer(0,'r',0);
	Glob.qh[mcpQi].transfer(v & 0xf,'w',1);
}

/**
 * Same bit-setting step as closeMcpLight, but it indexes Glob.qi, so the argument must be one of
 * the qi* constants rather than a q* one.
 */
private static void closeBigLight(int qi)
{
	int v;
	
	v = Glob.qi[qi].transfer(0,'r',0);
	Glob.qi[qi].transfer(v | 0x2000,'w',1);
}

/**
 * Keeps bits 0-2 only: 0x2005 becomes 0x5, and 0x2009 becomes 0x1 because bit 3 is dropped as
 * well.
 */
private static void releaseBigLight(int qi)
{
	int v;
	
	v = Glob.qi[qi].transfer(0,'r',0);
	Glob.qi[qi].transfer(v & 0x7,'w',1);
}

/**
 * Body matches closeMcpLight exactly, also on Glob.qh; the two differ only in how wide a mask
 * their release partners apply.
 */
private static void closeBigSwitch(int qh)
{
	int v;
	
	v = Glob.qh[qh].transfer(0,'r',0);
	Glob.qh[qh].transfer(v | 0x2000,'w',1);
}

/**
 * Keeps bits 0-8 (mask 0x1ff): 0x2105 becomes 0x105, while bits 9 through 12 are lost along with
 * 0x2000.
 */
private static void releaseBigSwitch(int qh)
{
	int v;
	
	v = Glob.qh[qh].transfer(0,'r',0);
	Glob.qh[qh].transfer(v & 0x1ff,'w',1);
}

/**
 * Sets the test bit on every entry of the K1 group; the release handler below must list the same
 * entries for the bit to be cleared again.
 */
static SwitchEvent seCloseK1 = new SwitchEvent(){
void switching(int i)
{
	closeBigLight(Glob.qiBrakeSourceLt);

	// These q* indices are Glob.qh entries, so they use closeBigSwitch, and their release later
	// keeps bits 0-8.
	closeBigSwitch(Glob.qElecUtilL);
	closeBigSwitch(Glob.qElecUtilR);
	closeBigSwitch(Glob.qElecBattery);
	closeBigSwitch(Glob.qElecApuGen1);
	closeBigSwitch(Glob.qElecApuGen2);
	closeBigSwitch(Glob.qElecBusTie1);
	closeBigSwitch(Glob.qElecBusTie2);
	closeBigSwitch(Glob.qElecBusTie3);
	closeBigSwitch(Glob.qElecBusTie4);
	closeBigSwitch(Glob.qElecGenCont1);
	closeBigSwitch(Glob.qElecGenCont2);
	closeBigSwitch(Glob.qElecGenCont3);
	closeBigSwitch(Glob.qElecGenCont4);
	closeBigSwitch(Glob.qElecDisc1);
	closeBigSwitch(Glob.qElecDisc2);
	closeBigSwitch(Glob.qElecDisc3);
	closeBigSwitch(Glob.qElecDisc4);

	closeBigLight(Glob.qiHydSysFaultLt4);

	closeBigLight(Glob.qiLtEng1BtlA);
	closeBigLight(Glob.qiLtEng1BtlB);
	closeBigLight(Glob.qiLtEng2BtlA);
	closeBigLight(Glob.qiLtEng3BtlA);
	closeBigLight(Glob.qiLtEng3BtlB);
	closeBigLight(Glob.qiLtEng4BtlB);
	closeBigLight(Glob.qiLtApuBtl);

	closeBigLight(Glob.qiLtWingLBtlA);
	closeBigLight(Glob.qiLtWingLBtlB);
	closeBigLight(Glob.qiLtWingRBtlA);
	closeBigLight(Glob.qiLtWingRBtlB);

	closeBigSwitch(Glob.qEec1);
	closeBigSwitch(Glob.qEec2);
	closeBigSwitch(Glob.qEec4);

	// The status string changes only while MasterDimAndTest.eaC614.isPowered is true, but the
	// release handler writes 'N' without this check, so character 8 is overwritten on release
	// whether or not power is present.
	if (MasterDimAndTest.eaC614.isPowered)
	{
		// set status character 8 to 'L'
		String s = Glob.qs[Glob.qsTcasPanStat].transfer(null,'r',0);
		// Splices the new character in at index 8 by keeping characters 0-7 and everything from
		// index 9 on. The string must have at least 9 characters, or substring(9) throws
		// StringIndexOutOfBoundsException.
		Glob.qs[Glob.qsTcasPanStat].transfer(s.substring(0,8) + 'L' + s.substring(9) ,'w',1);
	}

	closeBigLight(Glob.qiReceiverSelL);
	closeBigLight(Glob.qiIndicatorsRcpL);

	closeBigLight(Glob.qiFltDkDoorStat);

	closeBigLight(Glob.qiLightsCduL);

	closeBigSwitch(Glob.qMastWarnL);

	closeBigLight(Glob.qiCallCargoStat);
}
};

/**
 * Clears the test bit on the same K1 entries that seCloseK1 set, in the same order.
 */
static SwitchEvent seReleaseK1 = new SwitchEvent(){
void switching(int i)
{
	releaseBigLight(Glob.qiBrakeSourceLt);

	releaseBigSwitch(Glob.qElecUtilL);
	releaseBigSwitch(Glob.qElecUtilR);
	releaseBigSwitch(Glob.qElecBattery);
	releaseBigSwitch(Glob.qElecApuGen1);
	releaseBigSwitch(Glob.qElecApuGen2);
	releaseBigSwitch(Glob.qElecBusTie1);
	releaseBigSwitch(Glob.qElecBusTie2);
	releaseBigSwitch(Glob.qElecBusTie3);
	releaseBigSwitch(Glob.qElecBusTie4);
	releaseBigSwitch(Glob.qElecGenCont1);
	releaseBigSwitch(Glob.qElecGenCont2);
	releaseBigSwitch(Glob.qElecGenCont3);
	releaseBigSwitch(Glob.qElecGenCont4);
	releaseBigSwitch(Glob.qElecDisc1);
	releaseBigSwitch(Glob.qElecDisc2);
	releaseBigSwitch(Glob.qElecDisc3);
	releaseBigSwitch(Glob.qElecDisc4);
	
	releaseBigLight(Glob.qiHydSysFaultLt4);

	releaseBigLight(Glob.qiLtEng1BtlA);
	releaseBigLight(Glob.qiLtEng1BtlB);
	releaseBigLight(Glob.qiLtEng2BtlA);
	releaseBigLight(Glob.qiLtEng3BtlA);
	releaseBigLight(Glob.qiLtEng3BtlB);
	releaseBigLight(Glob.qiLtEng4BtlB);
	releaseBigLight(Glob.qiLtApuBtl);

	releaseBigLight(Glob.qiLtWingLBtlA);
	releaseBigLight(Glob.qiLtWingLBtlB);
	releaseBigLight(Glob.qiLtWingRBtlA);
	releaseBigLight(Glob.qiLtWingRBtlB);

	releaseBigSwitch(Glob.qEec1);
	releaseBigSwitch(Glob.qEec2);
	releaseBigSwitch(Glob.qEec4);
	
	{
		// set status character 8 back to 'N'
		String s = Glob.qs[Glob.qsTcasPanStat].transfer(null,'r',0);
		Glob.qs[Glob.qsTcasPanStat].transfer(s.substring(0,8) + 'N' + s.substring(9) ,'w',1);
	}
	
	// Masked inline with 0x1fff instead of releaseBigLight's 0x7, so bits 0-12 survive and only
	// 0x2000 and higher bits are cleared; for example 0x2345 becomes 0x345.
	Glob.qi[Glob.qiReceiverSelL].transfer(Glob.qi[Glob.qiReceiverSelL].transfer(0,'r',0) & 0x1fff,'w',1);
	// Mask 0x3ff keeps bits 0-9: 0x2201 becomes 0x201.
	Glob.qi[Glob.qiIndicatorsRcpL].transfer(Glob.qi[Glob.qiIndicatorsRcpL].transfer(0,'r',0) & 0x3ff,'w',1);

	// Mask 3 keeps only bits 0-1, narrower than releaseBigLight's 0x7, so bit 2 is cleared here
	// too.
	Glob.qi[Glob.qiFltDkDoorStat].transfer(Glob.qi[Glob.qiFltDkDoorStat].transfer(0,'r',0) & 3,'w',1);

	// Mask 0x1f keeps bits 0-4, for example 0x203A becomes 0x1A.
	Glob.qi[Glob.qiLightsCduL].transfer(Glob.qi[Glob.qiLightsCduL].transfer(0,'r',0) & 0x1f,'w',1);

	releaseBigSwitch(Glob.qMastWarnL);

	releaseBigLight(Glob.qiCallCargoStat);
}
};

/**
 * Sets the test bit on the K3 group, which includes thirteen qMcpPsh* entries handled on Glob.qh
 * through closeMcpLight.
 */
static SwitchEvent seCloseK3 = new SwitchEvent(){
void switching(int i)
{
	closeBigSwitch(Glob.qIslnValveL);
	closeBigSwitch(Glob.qIslnValveR);
	closeBigSwitch(Glob.qApuValve);
	closeBigSwitch(Glob.qEngBleed1);
	closeBigSwitch(Glob.qEngBleed2);
	closeBigSwitch(Glob.qEngBleed3);
	closeBigLight(Glob.qiEngBleedSysFaultLt1);
	closeBigLight(Glob.qiEngBleedSysFaultLt2);
	closeBigLight(Glob.qiEngBleedSysFaultLt3);

	closeBigSwitch(Glob.qFuelMain3Fwd);
	closeBigSwitch(Glob.qFuelMain4Fwd);
	closeBigSwitch(Glob.qFuelOvrd3Fwd);

	closeBigSwitch(Glob.qYawDamperLwr);
	closeBigLight(Glob.qiHydSysFaultLt3);

	closeBigSwitch(Glob.qWaiPush);
	closeBigSwitch(Glob.qNaiPush1);
	closeBigSwitch(Glob.qNaiPush2);
	closeBigSwitch(Glob.qNaiPush3);

	closeBigSwitch(Glob.qWdoHeatL);
	closeBigSwitch(Glob.qWdoHeatR);

	closeBigSwitch(Glob.qEec3);

	closeBigLight(Glob.qiReceiverSelC);
	closeBigLight(Glob.qiIndicatorsRcpC);

	closeBigSwitch(Glob.qRudderCtr);

	closeBigLight(Glob.qiLightsCduC);

	// MCP push switch lights
	closeMcpLight(Glob.qMcpPshThr);
	closeMcpLight(Glob.qMcpPshSpd);
	closeMcpLight(Glob.qMcpPshLnv);
	closeMcpLight(Glob.qMcpPshVnv);
	closeMcpLight(Glob.qMcpPshFlc);
	closeMcpLight(Glob.qMcpPshHdgHld);
	closeMcpLight(Glob.qMcpPshVs);
	closeMcpLight(Glob.qMcpPshAltHld);
	closeMcpLight(Glob.qMcpPshLoc);
	closeMcpLight(Glob.qMcpPshApp);
	closeMcpLight(Glob.qMcpPshCmdL);
	closeMcpLight(Glob.qMcpPshCmdC);
	closeMcpLight(Glob.qMcpPshCmdR);

	closeBigLight(Glob.qiHydValveLtWing1);
	closeBigLight(Glob.qiHydValveLtWing2);
	closeBigLight(Glob.qiHydValveLtWing3);
	closeBigLight(Glob.qiHydValveLtWing4);

	closeBigLight(Glob.qiFieldLtGen1);
	closeBigLight(Glob.qiFieldLtGen2);
	closeBigLight(Glob.qiFieldLtGen3);
	closeBigLight(Glob.qiFieldLtGen4);
	closeBigLight(Glob.qiFieldLtApu1);
	closeBigLight(Glob.qiFieldLtApu2);
	closeBigLight(Glob.qiSsbOpenLt);
	closeBigLight(Glob.qiTowOnBatLt);
}
};

/**
 * Clears the test bit on the same K3 entries that seCloseK3 set.
 */
static SwitchEvent seReleaseK3 = new SwitchEvent(){
void switching(int i)
{
	releaseBigSwitch(Glob.qIslnValveL);
	releaseBigSwitch(Glob.qIslnValveR);
	releaseBigSwitch(Glob.qApuValve);
	releaseBigSwitch(Glob.qEngBleed1);
	releaseBigSwitch(Glob.qEngBleed2);
	releaseBigSwitch(Glob.qEngBleed3);
	releaseBigLight(Glob.qiEngBleedSysFaultLt1);
	releaseBigLight(Glob.qiEngBleedSysFaultLt2);
	releaseBigLight(Glob.qiEngBleedSysFaultLt3);

	releaseBigSwitch(Glob.qFuelMain3Fwd);
	releaseBigSwitch(Glob.qFuelMain4Fwd);
	releaseBigSwitch(Glob.qFuelOvrd3Fwd);

	releaseBigSwitch(Glob.qYawDamperLwr);
	releaseBigLight(Glob.qiHydSysFaultLt3);

	releaseBigSwitch(Glob.qWaiPush);
	releaseBigSwitch(Glob.qNaiPush1);
	releaseBigSwitch(Glob.qNaiPush2);
	releaseBigSwitch(Glob.qNaiPush3);

	releaseBigSwitch(Glob.qWdoHeatL);
	releaseBigSwitch(Glob.qWdoHeatR);

	releaseBigSwitch(Glob.qEec3);

	// The C-side receiver, indicator and CDU light entries use the same inline mask widths as
	// their L-side counterparts in seReleaseK1.
	Glob.qi[Glob.qiReceiverSelC].transfer(Glob.qi[Glob.qiReceiverSelC].transfer(0,'r',0) & 0x1fff,'w',1);
	Glob.qi[Glob.qiIndicatorsRcpC].transfer(Glob.qi[Glob.qiIndicatorsRcpC].transfer(0,'r',0) & 0x3ff,'w',1);

	releaseBigSwitch(Glob.qRudderCtr);

	Glob.qi[Glob.qiLightsCduC].transfer(Glob.qi[Glob.qiLightsCduC].transfer(0,'r',0) & 0x1f,'w',1);

	// MCP push switch lights
	releaseMcpLight(Glob.qMcpPshThr);
	releaseMcpLight(Glob.qMcpPshSpd);
	releaseMcpLight(Glob.qMcpPshLnv);
	releaseMcpLight(Glob.qMcpPshVnv);
	releaseMcpLight(Glob.qMcpPshFlc);
	releaseMcpLight(Glob.qMcpPshHdgHld);
	releaseMcpLight(Glob.qMcpPshVs);
	releaseMcpLight(Glob.qMcpPshAltHld);
	releaseMcpLight(Glob.qMcpPshLoc);
	releaseMcpLight(Glob.qMcpPshApp);
	releaseMcpLight(Glob.qMcpPshCmdL);
	releaseMcpLight(Glob.qMcpPshCmdC);
	releaseMcpLight(Glob.qMcpPshCmdR);

	releaseBigLight(Glob.qiHydValveLtWing1);
	releaseBigLight(Glob.qiHydValveLtWing2);
	releaseBigLight(Glob.qiHydValveLtWing3);
	releaseBigLight(Glob.qiHydValveLtWing4);

	releaseBigLight(Glob.qiFieldLtGen1);
	releaseBigLight(Glob.qiFieldLtGen2);
	releaseBigLight(Glob.qiFieldLtGen3);
	releaseBigLight(Glob.qiFieldLtGen4);
	releaseBigLight(Glob.qiFieldLtApu1);
	releaseBigLight(Glob.qiFieldLtApu2);
	releaseBigLight(Glob.qiSsbOpenLt);
	releaseBigLight(Glob.qiTowOnBatLt);
}
};

/**
 * Sets the test bit on the K5 group; qEngStart1 and qEngStart2 go through closeMcpLight, so they
 * index Glob.qh.
 */
static SwitchEvent seCloseK5 = new SwitchEvent(){
void switching(int i)
{
	closeBigSwitch(Glob.qFuelMain1Fwd);
	closeBigSwitch(Glob.qFuelMain2Fwd);
	closeBigSwitch(Glob.qFuelOvrd2Fwd);
	closeBigSwitch(Glob.qFuelXfeed2);
	closeBigSwitch(Glob.qFuelStabR);
	closeBigSwitch(Glob.qFuelCtrL);
	closeBigSwitch(Glob.qFuelAuxR);
	closeBigSwitch(Glob.qElecExtPow2);

	closeBigLight(Glob.qiHydDemPressLt1);
	closeBigLight(Glob.qiHydDemPressLt2);
	closeBigLight(Glob.qiHydDemPressLt3);
	closeBigLight(Glob.qiHydDemPressLt4);

	closeBigSwitch(Glob.qHydEng1);
	closeBigSwitch(Glob.qHydEng2);
	closeBigSwitch(Glob.qHydEng3);
	closeBigSwitch(Glob.qHydEng4);

	closeBigSwitch(Glob.qFireArmAft);

	closeBigLight(Glob.qiLtEng2BtlB);
	closeBigLight(Glob.qiLtEng4BtlA);

	closeBigLight(Glob.qiReceiverSelR);
	closeBigLight(Glob.qiIndicatorsRcpR);

	closeBigLight(Glob.qiLightsCduR);

	closeBigSwitch(Glob.qMastWarnR);

	closeBigLight(Glob.qiHydValveLtTail1);
	closeBigLight(Glob.qiHydValveLtTail2);
	closeBigLight(Glob.qiHydValveLtTail3);
	closeBigLight(Glob.qiHydValveLtTail4);

	closeBigLight(Glob.qiIrsOnBatLt);

	closeMcpLight(Glob.qEngStart1);
	closeMcpLight(Glob.qEngStart2);
	
	closeBigLight(Glob.qiHydSysFaultLt1);
	closeBigLight(Glob.qiHydSysFaultLt2);

	closeBigSwitch(Glob.qJettNozzleL);
	closeBigSwitch(Glob.qJettNozzleR);
	closeBigSwitch(Glob.qFireArmMain);
}
};

/**
 * Clears the test bit on the same K5 entries that seCloseK5 set.
 */
static SwitchEvent seReleaseK5 = new SwitchEvent(){
void switching(int i)
{
	releaseBigSwitch(Glob.qFuelMain1Fwd);
	releaseBigSwitch(Glob.qFuelMain2Fwd);
	releaseBigSwitch(Glob.qFuelOvrd2Fwd);
	releaseBigSwitch(Glob.qFuelXfeed2);
	releaseBigSwitch(Glob.qFuelStabR);
	releaseBigSwitch(Glob.qFuelCtrL);
	releaseBigSwitch(Glob.qFuelAuxR);
	releaseBigSwitch(Glob.qElecExtPow2);

	releaseBigLight(Glob.qiHydDemPressLt1);
	releaseBigLight(Glob.qiHydDemPressLt2);
	releaseBigLight(Glob.qiHydDemPressLt3);
	releaseBigLight(Glob.qiHydDemPressLt4);

	releaseBigSwitch(Glob.qHydEng1);
	releaseBigSwitch(Glob.qHydEng2);
	releaseBigSwitch(Glob.qHydEng3);
	releaseBigSwitch(Glob.qHydEng4);

	releaseBigSwitch(Glob.qFireArmAft);

	releaseBigLight(Glob.qiLtEng2BtlB);
	releaseBigLight(Glob.qiLtEng4BtlA);

	// R-side entries use the same inline mask widths as the L and C sides: 0x1fff, 0x3ff and then
	// 0x1f.
	Glob.qi[Glob.qiReceiverSelR].transfer(Glob.qi[Glob.qiReceiverSelR].transfer(0,'r',0) & 0x1fff,'w',1);
	Glob.qi[Glob.qiIndicatorsRcpR].transfer(Glob.qi[Glob.qiIndicatorsRcpR].transfer(0,'r',0) & 0x3ff,'w',1);

	Glob.qi[Glob.qiLightsCduR].transfer(Glob.qi[Glob.qiLightsCduR].transfer(0,'r',0) & 0x1f,'w',1);

	releaseBigSwitch(Glob.qMastWarnR);

	releaseBigLight(Glob.qiHydValveLtTail1);
	releaseBigLight(Glob.qiHydValveLtTail2);
	releaseBigLight(Glob.qiHydValveLtTail3);
	releaseBigLight(Glob.qiHydValveLtTail4);

	releaseBigLight(Glob.qiIrsOnBatLt);

	// Engine start entries are masked with 7, keeping bits 0-2 rather than releaseMcpLight's bits
	// 0-3, so bit 3 is cleared too: 0x200C becomes 0x4.
	Glob.qh[Glob.qEngStart1].transfer(Glob.qh[Glob.qEngStart1].transfer(0,'r',0) & 7,'w',1);
	Glob.qh[Glob.qEngStart2].transfer(Glob.qh[Glob.qEngStart2].transfer(0,'r',0) & 7,'w',1);
	
	releaseBigLight(Glob.qiHydSysFaultLt1);
	releaseBigLight(Glob.qiHydSysFaultLt2);

	releaseBigSwitch(Glob.qJettNozzleL);
	releaseBigSwitch(Glob.qJettNozzleR);
	releaseBigSwitch(Glob.qFireArmMain);
}
};

/**
 * Sets the test bit on the K7 group, including qEngStart3, qEngStart4 and qEltPanel through
 * closeMcpLight.
 */
static SwitchEvent seCloseK7 = new SwitchEvent(){
void switching(int i)
{
	closeBigSwitch(Glob.qEngBleed4);
	closeBigLight(Glob.qiEngBleedSysFaultLt4);

	closeBigSwitch(Glob.qGsInhb);

	closeBigSwitch(Glob.qFuelMain1Aft);
	closeBigSwitch(Glob.qFuelMain2Aft);
	closeBigSwitch(Glob.qFuelXfeed1);
	closeBigSwitch(Glob.qFuelOvrd2Aft);
	closeBigSwitch(Glob.qFuelMain3Aft);
	closeBigSwitch(Glob.qFuelMain4Aft);
	closeBigSwitch(Glob.qFuelXfeed4);
	closeBigSwitch(Glob.qFuelOvrd3Aft);
	closeBigSwitch(Glob.qFuelXfeed3);
	closeBigSwitch(Glob.qFuelCtrR);
	closeBigSwitch(Glob.qFuelStabL);
	closeBigSwitch(Glob.qFuelAuxL);
	closeBigSwitch(Glob.qElecExtPow1);
	closeBigSwitch(Glob.qYawDamperUpr);

	closeMcpLight(Glob.qEngStart3);
	closeMcpLight(Glob.qEngStart4);

	closeBigSwitch(Glob.qFireCargoDisch);
	closeBigSwitch(Glob.qZoneReset);
	closeBigSwitch(Glob.qPackReset);
	closeBigSwitch(Glob.qAftCargoHeat);

	closeMcpLight(Glob.qEltPanel);

	closeBigSwitch(Glob.qFireArmFwd);

	closeBigSwitch(Glob.qNaiPush4);

}
};

/**
 * Clears the test bit on the same K7 entries that seCloseK7 set.
 */
static SwitchEvent seReleaseK7 = new SwitchEvent(){
void switching(int i)
{
	releaseBigSwitch(Glob.qEngBleed4);
	releaseBigLight(Glob.qiEngBleedSysFaultLt4);

	releaseBigSwitch(Glob.qGsInhb);

	releaseBigSwitch(Glob.qFuelMain1Aft);
	releaseBigSwitch(Glob.qFuelMain2Aft);
	releaseBigSwitch(Glob.qFuelXfeed1);
	releaseBigSwitch(Glob.qFuelOvrd2Aft);
	releaseBigSwitch(Glob.qFuelMain3Aft);
	releaseBigSwitch(Glob.qFuelMain4Aft);
	releaseBigSwitch(Glob.qFuelXfeed4);
	releaseBigSwitch(Glob.qFuelOvrd3Aft);
	releaseBigSwitch(Glob.qFuelXfeed3);
	releaseBigSwitch(Glob.qFuelCtrR);
	releaseBigSwitch(Glob.qFuelStabL);
	releaseBigSwitch(Glob.qFuelAuxL);
	releaseBigSwitch(Glob.qElecExtPow1);
	releaseBigSwitch(Glob.qYawDamperUpr);

	// As in seReleaseK5, engine start 3 and 4 keep bits 0-2 only, while qEltPanel further down
	// keeps bits 0-3 through releaseMcpLight.
	Glob.qh[Glob.qEngStart3].transfer(Glob.qh[Glob.qEngStart3].transfer(0,'r',0) & 7,'w',1);
	Glob.qh[Glob.qEngStart4].transfer(Glob.qh[Glob.qEngStart4].transfer(0,'r',0) & 7,'w',1);

	releaseBigSwitch(Glob.qFireCargoDisch);
	releaseBigSwitch(Glob.qZoneReset);
	releaseBigSwitch(Glob.qPackReset);
	releaseBigSwitch(Glob.qAftCargoHeat);

	releaseMcpLight(Glob.qEltPanel);

	releaseBigSwitch(Glob.qFireArmFwd);

	releaseBigSwitch(Glob.qNaiPush4);
}
};

}
