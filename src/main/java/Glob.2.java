// For switches
class Glob {

	/**
	 * Number of indices iterateQs has handed out so far, which is also the next index it will
	 * return. Starts at 0.
	 */
	static int     lengthQs=0;
	/**
	 * Post-increment returns the old value, so the first call gives 0 and each later call gives
	 * one more. Three calls return 0, 1 and 2 and leave lengthQs at 3, which fits as the size of
	 * an array indexed by those values. The method is not synchronized, so results stay distinct
	 * only when calls come one at a time. After Integer.MAX_VALUE is returned, the counter wraps
	 * to Integer.MIN_VALUE.
	 */
	static int   iterateQs(){return lengthQs++;}

   /**
    * Separate from lengthQs, so an indicator index can equal a switch index. Each range is
    * numbered on its own from 0.
    */
   static int     lengthQi=0;
   /**
    * Same scheme as iterateQs: returns lengthQi, then increments it. After n calls it has returned
    * 0 to n-1 and lengthQi is n.
    */
   static int   iterateQi(){return lengthQi++;}  // for indicators
   /**
    * Third independent counter, also numbered from 0.
    */
   static int     lengthQh=0;
   /**
    * Returns lengthQh before incrementing it, under the same rules as iterateQs.
    */
   static int   iterateQh(){return lengthQh++;}

   /**
    * None of these fields is assigned in this class. As static ints they read 0 until set, and 0
    * is also the first value each iterate method returns. A field read before it is set therefore
    * looks the same as one holding that first value.
    */
   static int qiHydDemPressLt4;   // Hydraulic demand pump pressure low
   static int qiLtEng1BtlA,qiLtEng1BtlB;
   static int qiLtEng2BtlA,qiLtEng2BtlB;
   static int qiLtEng3BtlA,qiLtEng3BtlB;
   static int qiLtEng4BtlA,qiLtEng4BtlB;
   static int qiLtWingLBtlA,qiLtWingLBtlB;
   static int qiLtWingRBtlA,qiLtWingRBtlB;
   static int qiLtApuBtl;
   static int qiEngBleedSysFaultLt1;
   static int qiEngBleedSysFaultLt2;
   static int qiEngBleedSysFaultLt3;
   static int qiEngBleedSysFaultLt4;
   static int qiHydValveLtTail1;
   static int qiHydValveLtTail2;
   static int qiHydValveLtTail3;
   static int qiHydValveLtTail4;
   static int qiHydValveLtWing1;
   static int qiHydValveLtWing2;
   static int qiHydValveLtWing3;
   static int qiHydValveLtWing4;
   static int qiFieldLtGen1,qiFieldLtGen2,qiFieldLtGen3,qiFieldLtGen4;
   static int qiFieldLtApu1,qiFieldLtApu2;
   static int qiSsbOpenLt;
   static int qiTowOnBatLt;
   static int qiIrsOnBatLt;

   static int qiLightsCduL;
   static int qiLightsCduC;
   static int qiLightsCduR;
   static int qiBlankTimeCduL;
   static int qiBlankTimeCduC;
   static int qiBlankTimeCduR;
   static int qiIndicatorsRcpL;
   static int qiIndicatorsRcpC;
   static int qiIndicatorsRcpR;
   static int qiLockoutsRcpL;
   static int qiLockoutsRcpC;
   static int qiLockoutsRcpR;
   static int qiCallFrVhfL;
   static int qiCallFrVhfC;
   static int qiCallFrVhfR;
   static int qiCallFrIntph;
   static int qiCallFrCabin;
   static int qiCallFrHfL;
   static int qiCallFrHfR;
   static int qiEvacOnByCabin;
   static int qiReceiverSelL;
   static int qiReceiverSelC;
   static int qiReceiverSelR;
   static int qiMicSelectL;
   static int qiMicSelectC;
   static int qiMicSelectR;
   static int qiCallPanelStat;
   static int qiPaVidInUse;
   static int qiCallCargoStat;
   static int qiPrinterStat;    // bits: ready paper
   static int qiPaperQty;       // quantity of paper left

   static int qiFltDkDoorStat;

   static int qiSpeedTrim;
   static int qiStabTrim;
   static int qiAilTrim;
   static int qiRudTrim;
   static int qiTrueCg,qiTrueZfw;

   static int qiClkChronoOnL,qiClkChronoOnR;
   static int qiClkDateOnL,qiClkDateOnR;
   static int qiTimeAccel;
   static int qiSimPaused;
   static int qiMfEvent;
   static int qiIas;       // Indicated airspeed
   static int qiElecSysBitsMain;
   static int qiElecSysBitsSub;
   static int qiBatVoltMain;
   static int qiBatVoltApu;
   static int qiBatVoltIsfd;

   static int qiEicasLwrPaging;
   static int qiEicasMsgUpd;
   static int qiWxAutoSet;
   static int qiFromMetar;
   static int qiWxImpulse;
   static int qiVeryRed;
   static int qiTimeJump;     // time jump event
   static int qiParkBrkPawl;
   static int qiGpsInitL;
   static int qiGpsInitR;
   static int qiAnp;
   static int qiIrsHdgErr;
   static int qiAcarsMsg;
   static int qiEgtRedTime1,qiEgtRedTime2,qiEgtRedTime3,qiEgtRedTime4;
   static int qiTkofTime;
   static int qiEngExceedCue;
   static int qiTrSleeve1,qiTrSleeve2,qiTrSleeve3,qiTrSleeve4;
   static int qiApuPhase;
   static int qiHydSysBits;
   static int qiAilLockout;
   static int qiFltCtrlSovs;
   static int qiIruOnDcTime;
   static int qiBrakeAccu;
   static int qiRtoAct;
   static int qiSpdBrkAuto;
   static int qiSpdBrkFltDet;
   static int qiPedStrg;
   static int qiLeFlapFail;
   static int qiLastFlapCom;
   static int qiFlapRelief;
   static int qiFmcMem1;
   static int qiBleedAirBits;
   static int qiAcpPwrBits;
   static int qiPitotIceBits;
   static int qiAdcRelays;
   static int qiAntiIceFluid;
   static int qiDoorComBits;
   static int qiDoorOpenBits;
   static int qiDoorManBits;
   static int qiNoseCargo;
   static int qiNextArptElev;
   static int qiAeroCkBxs;
   static int qiManLdgAltOn;
   static int qiMfSelfInduced;
   static int qiPvdBits;
   static int qiAltAlert;

   static int qiEgpws;
   static int qiMaweaBits;
   static int qiTowing;
   static int qiFuelType;
   static int qiFuelFlow;
   static int qiFuelBits;
   static int qiFuelFlapDelay;
   static int qiFuelEdit;
   static int qiFatal;

   static int qiElev;
   static int qiPws;
   static int qiDmeId;
   static int qiTfcMode;
   static int qiTfcBits;
   static int qiTcas;
   static int qiXpndr;
   static int qiEltBat;
   static int qiEiuMem;

   static int qiVertDev;
   static int qiFltTime;
   static int qiPaxSigns;
   static int qiOffpath;
   static int qiElevFeelPsi;
   static int qiActLnavRadius;
   static int qiProcTurn;
   static int qiStbyCompass;
   static int qiEngStall;
   static int qiPnfChkl;
   static int qiPnfMode;
   static int qiPnfExtra;
   static int qiAcftHeight;
   static int qiRefueling;
   static int qiFansAtcMsgId;
   static int qiFansCont;
   static int qiEicasGrWt;
   static int qiAtcPhase;
   static int qiCrashInhib;
   static int qiStbTrmBits;
   static int qiCvrMonitor;
   static int qiPvdL,qiPvdR;
   static int qiSelCduMenu;
   static int qiPfdV1,qiPfdVr,qiPfdV2;
   static int qiSpdBrkSound;
   static int qiFricStop;
   static int qiTogaTime;
   static int qiStickShake;
   static int qiFirstCrzWptIdx;
   static int qiHydBrakeAccuInd;
   static int qiFocussedWxZone;
   static int qiAirconSources;
   static int qiUplinkBits;
   static int qiWxSlowTransit;

   static int qiSigma;
   static int qiGearBits;
   static int qiPowerBits;
   static int qiActDestEta;

   static int qiCfgPin2Prog;

   static int qiIdleDesTargIdx;
   static int qiAeroInhib;
   static int qiCfgRudTrmCtrSw;
   static int qiDemoTkof;
   static int qiRollBump;
   static int qiStartAttempts;

   static int   qiAttemptsDone;
   static int   qiMagWarn;
   static int   qiOnGround;
   static int   qiScanIls;
   static int   qiApuBits;
   static int   qiApuDoor;
   static int   qiMainTanksEqual;
   static int   qiSigmetOn;
   static int   qiElecBits2;
   static int   qiWxBits;
   static int   qiFmcPosBiasMode;
   static int   qiStepSizeNg;
   static int   qiVertRnp;
   static int   qiMinFuelTemp;
   static int   qStbyIasBugDelta1,qStbyIasBugDelta2,qStbyIasBugDelta3;
   static int   qStbyIasBugPos1,qStbyIasBugPos2,qStbyIasBugPos3;

   /**
    * The fields from here on use the q prefix instead of qi. This grouping is by name only;
    * nothing in this class ties a field to a particular counter.
    */
   static  int   qLtStorm;
   static  int   qLtOvhd,qLtDome,qLtGlrshPanel,qLtGlrshFlood;
   static  int   qLtAislePanel,qLtAisleFlood;
   static  int   qEcpAdfLCp,qEcpAdfRCp,qEcpPushWxrL,qEcpPushStaL,qEcpPushWptL,qEcpPushArptL,qEcpPushDataL;
   static  int   qEcpPushPosL,qEcpPushTerrL,qEcpPushFpvL,qEcpPushMtrsL,qEcpPushRstL,qEcpPushStdL,qEcpPushCtrL,qEcpPushTfcL,qEcpMinsCp,qEcpMinsModeCp,qEcpBaroCp,qEcpBaroModeCp,qEcpNdModeCp,qEcpNdRangeCp;
   static  int   qEcpAdfLFo,qEcpAdfRFo,qEcpPushWxrR,qEcpPushStaR,qEcpPushWptR,qEcpPushArptR,qEcpPushDataR;
   static  int   qEcpPushPosR,qEcpPushTerrR,qEcpPushFpvR,qEcpPushMtrsR,qEcpPushRstR,qEcpPushStdR,qEcpPushCtrR,qEcpPushTfcR,qEcpMinsFo,qEcpMinsModeFo,qEcpBaroFo,qEcpBaroModeFo,qEcpNdModeFo,qEcpNdRangeFo;
   static  int   qMcpApDis,qMcpFdL,qMcpFdR,qMcpAtArm,qMcpPshMachSel,qMcpPshSpdSel,qMcpPshHdgSel;
   static  int   qMcpPshAltSel,qMcpPshThr,qMcpPshSpd,qMcpPshLnv,qMcpPshVnv,qMcpPshFlc,qMcpPshHdgHld;
   static  int   qMcpPshVs,qMcpPshAltHld,qMcpPshLoc,qMcpPshApp,qMcpPshCmdL,qMcpPshCmdC,qMcpPshCmdR;
   static  int   qMcpBankLim,qMcpTurnSpd,qMcpTurnHdg,qMcpTurnVs,qMcpTurnAlt;
   static  int   qLcpClockCp,qLcpPttCp,qLcpPvdOnCp,qLcpPvdCp,qLcpPanelCp,qLcpFloodCp,qLcpOutbdCp,qLcpWxrCp,qLcpNdCp,qLcpMapCp,qLcpMapOnCp;
   static  int   qLcpClockFo,qLcpPttFo,qLcpPvdOnFo,qLcpPvdFo,qLcpPanelFo,qLcpFloodFo,qLcpOutbdFo,qLcpWxrFo,qLcpNdFo,qLcpMapFo,qLcpMapOnFo;
   static  int   qEicasCpEng,qEicasCpStat,qEicasCpElec,qEicasCpFuel,qEicasCpEcs,qEicasCpHyd,qEicasCpDrs,qEicasCpGear,qEicasCpCanc,qEicasCpRcl,qEicasCpRCHold;
   static  int   qMastWarnL,qMastWarnR;
   static  int   qSrceFltDirCp,qSrceNavCp,qSrceEiuCp,qSrceIrsCp,qSrceAdcCp;
   static  int   qSrceFltDirFo,qSrceNavFo,qSrceEiuFo,qSrceIrsFo,qSrceAdcFo;
   static  int   qInbdCrtCp,qLwrCrtCp,qAltnEfis,qInbdCrtFo,qLwrCrtFo,qEiuEicas,qFmcEicas,qAltnFlaps,qAutobr,qLcdBaroPush;
   static  int   qStbyBaroDeltaTurn,qStbyIlsSw,qCaging,qEicasBrtUpr,qEicasBrtLwrInner,qEicasBrtLwrOuter;
   static  int   qEventRcd,qHdgTru,qStbyMls;
   static  int   qIsfdAlt,qIsfdApp,qIsfdPlu,qIsfdMin,qIsfdRst;
   static  int   qChroCapt,qDateCapt,qChroFo,qDateFo,qClkEtCapt,qClkSetCapt,qClkEtFo,qClkSetFo;
   static  int   qRmiRedCp,qRmiGreenCp,qRmiRedFo,qRmiGreenFo;
   static  int   qAltnFlap,qAltnGearNsBd,qAltnGearWing,qGsInhb,qFlapOvrd,qGearOvrd,qTerrOvrd,qGearLockOvrd,qGearLever;

   static  int   qLtLandOubL,qLtLandOubR,qLtLandInbL,qLtLandInbR;

   static  int   qLtRwyTurnL,qLtRwyTurnR,qLtTaxi,qLtBeacon,qLtNav,qLtStrobe,qLtWing,qLtLogo,qLtIndTest;

   static  int   qHydDem1,qHydDem2,qHydDem3,qHydDem4,qHydEng1,qHydEng2,qHydEng3,qHydEng4;
   static  int   qElecStbyPow,qElecApuStart,qElecUtilL,qElecUtilR,qElecBattery,qElecApuGen1,qElecApuGen2,qElecExtPow1,qElecExtPow2;
   static  int   qElecBusTie1,qElecBusTie2,qElecBusTie3,qElecBusTie4;
   static  int   qElecGenCont1,qElecGenCont2,qElecGenCont3,qElecGenCont4,qElecDisc1,qElecDisc2,qElecDisc3,qElecDisc4;
   static  int   qIrsL,qIrsC,qIrsR;
   static  int   qEec1,qEec2,qEec3,qEec4;
   static  int   qAutoStart1,qAutoStart2,qAutoStart3,qAutoStart4,qEltPanel;
   static  int   qNaiPush1,qNaiPush2,qNaiPush3,qNaiPush4,qNaiTogg1,qNaiTogg2,qNaiTogg3,qNaiTogg4;
   static  int   qWaiPush,qWaiTogg,qWiperL,qWiperR,qWasherL,qWasherR,qWdoHeatL,qWdoHeatR;
   static  int   qFuelXfeed1,qFuelXfeed2,qFuelXfeed3,qFuelXfeed4,qFuelMain1Fwd,qFuelMain1Aft,qFuelOvrd2Fwd,qFuelOvrd2Aft;
   static  int   qFuelMain2Fwd,qFuelMain2Aft,qFuelMain3Fwd,qFuelMain3Aft,qFuelOvrd3Fwd,qFuelOvrd3Aft,qFuelMain4Fwd,qFuelMain4Aft;
   static  int   qFuelAuxL,qFuelAuxR,qFuelCtrL,qFuelCtrR,qFuelStabL,qFuelStabR;
   static  int   qIgnitSelStby,qIgnitCon,qIgnitSelAuto,qAutoStartAll,qEngStart1,qEngStart2,qEngStart3,qEngStart4;
   static  int   qJettNozzleL,qJettNozzleR,qJettRemain,qJettSelSystem;
   static  int   qFireEng1,qFireEng2,qFireEng3,qFireEng4,qFireApu,qFireArmFwd,qFireArmAft,qFireArmMain,qFireCargoDisch,qFireTestRb,qFireTestAll;
   static  int   qEmerLt,qVhfLDir,qObsAudio,qIntPhoServ,qIntPhoCargo;
   static  int   qFuelXfer;
   static  int   qAftCargoAirFlowSel;
   static  int   qPassOxygen,qYawDamperUpr,qYawDamperLwr,qLdgAltPush,qLdgAltTurn,qOutflowManL,qOutflowManR,qOutflowTogg,qCabAltContSel;
   static  int   qTempPassenger,qTempFlightDeck,qTempMainDkFwd,qTempMainDkAft,qTempLwrLobeFwd,qTempLwrLobeAft,qTempCargo;
   static  int   qFltDeckFan,qZoneReset,qTrimAir,qRecircUpr,qRecircLwr,qHighFlow;
   static  int   qPackReset,qGasper,qHumid,qAftCargoHeat,qEquipCooling,qPackSel1,qPackSel2,qPackSel3;
   static  int   qIslnValveL,qIslnValveR,qApuValve,qEngBleed1,qEngBleed2,qEngBleed3,qEngBleed4;
   static  int   qPaxInfo,qGndTest,qFltDkAccessLt;
   static  int   qHydValveTail1,qHydValveTail2,qHydValveTail3,qHydValveTail4;
   static  int   qHydValveWing1,qHydValveWing2,qHydValveWing3,qHydValveWing4;
   static  int   qApuStartSource,qFieldGen1,qFieldGen2,qFieldGen3,qFieldGen4,qFieldApu1,qFieldApu2,qSplitSysBr,qTowPower;
   static  int   qEecMaint1,qEecMaint2,qEecMaint3,qEecMaint4,qEecChan1,qEecChan2,qEecChan3,qEecChan4;
   static  int   qCargoCondAirSel,qCvrTest,qCvrErase;
   static  int   qSquibTest1,qSquibTest2,qSquibTest3,qSquibTest4,qSquibEng1,qSquibEng2,qSquibEng3,qSquibEng4;
   static  int   qSquibApu,qSquibA,qSquibB,qSquibC,qSquibD,qSquibE,qSquibF;
   static  int   qSquibAH,qSquibBJ,qSquibCK,qSquibDL,qSquibEM,qSquibFN,qSquibGP;
   static  int   qDefuelRsv,qDefuelCwt,qDefuelAux;
   static  int   qThrustDisc,qThrustToga,qSpdBrkLever,qFlapLever,qStabTrimCut2,qStabTrimCut3;

   static  int   qFuelCutoff1,qFuelCutoff2,qFuelCutoff3,qFuelCutoff4,qStabTrimAltn,qParkBrkLev,qStabTrimCp,qStabTrimFo,qApDisc;

   static  int   qKeybCduL,qKeybCduC,qKeybCduR,qBrtCduL,qBrtCduC,qBrtCduR,qSwitchesRcpL,qSwitchesRcpC,qSwitchesRcpR;
   static  int   qSwitchesAudioL,qSwitchesAudioC,qSwitchesAudioR,qCallPanel,qTcasPanPush,qPrinterPush,qRudderTrim,qRudderCtr,qAileronTrim;
   static  int   qFltDkDoorTurn,qNoSmoking,qSeatbelts,qEvacArm,qEvacPush,qEvacLight,qToeBrakeTogg,qTiller,qSmokeEvac,qBrtPushCduL,qBrtPushCduC,qBrtPushCduR;

}
