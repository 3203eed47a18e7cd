// Program-wide state: byte constants for the operating modes, the Qs, Qi and Qh array
// holders with their lengths, and the static integer fields that the rest of the program
// reads and writes.
//
class Glob
{
	
	static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

	
	/**
	 * The mode constants run 0 through 14 with no gaps or repeats. Two equal values used as labels
	 * in one switch would not compile, so a new mode needs an unused value such as 15, and it must
	 * stay at or below 127 to fit in a byte.
	 */
	static final byte START = 0;
	static final byte CONT = 1;
	static final byte ECON = 2;
	static final byte MIXED = 3;
	static final byte BIGMOM = 4;
	static final byte MCPMOM = 5;
	static final byte GUAMOM2 = 6;
	static final byte GUAMOM4 = 7;
	static final byte CDUKEYB = 8;
	static final byte RCP = 9;
	static final byte ACP = 10;
	static final byte DELTA = 11;
	static final byte XDELTA = 12;
	static final byte XECON = 13;
	static final byte DEMAND = 14;

	/**
	 * The lengths start at 0 and are plain fields. Nothing here ties lengthQs, lengthQi or
	 * lengthQh to qs.length, qi.length or qh.length. They only agree if the code that fills the
	 * arrays also sets the matching length.
	 */
	static int lengthQs = 0x00;
	static int lengthQi = 0x00;
	static int lengthQh = 0x00;
	
	/**
	 * The arrays stay null until something assigns them. Any access before that throws
	 * NullPointerException, so an empty state means null here, not a zero-length array.
	 */
	static Qs[] qs;
	static Qi[] qi;
	static Qh[] qh;
	
	/**
	 * Every int below has no initializer and reads 0 until assigned. A stored 0 therefore cannot
	 * be told apart from a field that was never set.
	 */
	static int qsCfgRego;
	static int qsCfgSelcal;
	static int qsCfgCoId;
	static int qsCfgDragFf;
	
	/**
	 * The suffixes run A to H and then J, with no I, in both the P71 and P72 groups. A field added
	 * to one group needs the same letter in the other to keep them parallel.
	 */
	static int qsP71A;
	static int qsP71B;
	static int qsP71C;
	static int qsP71D;
	static int qsP71E;
	static int qsP71F;
	static int qsP71G;
	static int qsP71H;
	static int qsP71J;
	
	static int qsP72A;
	static int qsP72B;
	static int qsP72C;
	static int qsP72D;
	static int qsP72E;
	static int qsP72F;
	static int qsP72G;
	static int qsP72H;
	static int qsP72J;
	
	/**
	 * The P61 to P64 groups each use C to H and then J to L, with no I. All four groups have the
	 * same nine suffixes.
	 */
	static int qsP61C;
	static int qsP61D;
	static int qsP61E;
	static int qsP61F;
	static int qsP61G;
	static int qsP61H;
	static int qsP61J;
	static int qsP61K;
	static int qsP61L;

	static int qsP62C;
	static int qsP62D;
	static int qsP62E;
	static int qsP62F;
	static int qsP62G;
	static int qsP62H;
	static int qsP62J;
	static int qsP62K;
	static int qsP62L;

	static int qsP63C;
	static int qsP63D;
	static int qsP63E;
	static int qsP63F;
	static int qsP63G;
	static int qsP63H;
	static int qsP63J;
	static int qsP63K;
	static int qsP63L;

	static int qsP64C;
	static int qsP64D;
	static int qsP64E;
	static int qsP64F;
	static int qsP64G;
	static int qsP64H;
	static int qsP64J;
	static int qsP64K;
	static int qsP64L;
	
	/**
	 * P65 and P66 each have only the suffixes A and B.
	 */
	static int qsP65A;
	static int qsP65B;
	
	static int qsP66A;
	static int qsP66B;
	
	/**
	 * The left, centre and right units each have the same 14 fields in the same order: a title,
	 * lines 1 to 6 each with an s and a b field, then a scratchpad. Code that handles all three
	 * units the same way depends on these groups staying aligned.
	 */
	static int qsLcduTitle;
	static int qsLcduLine1s;
	static int qsLcduLine1b;
	static int qsLcduLine2s;
	static int qsLcduLine2b;
	static int qsLcduLine3s;
	static int qsLcduLine3b;
	static int qsLcduLine4s;
	static int qsLcduLine4b;
	static int qsLcduLine5s;
	static int qsLcduLine5b;
	static int qsLcduLine6s;
	static int qsLcduLine6b;
	static int qsLcduScrPad;
	
	static int qsCcduTitle;
	static int qsCcduLine1s;
	static int qsCcduLine1b;
	static int qsCcduLine2s;
	static int qsCcduLine2b;
	static int qsCcduLine3s;
	static int qsCcduLine3b;
	static int qsCcduLine4s;
	static int qsCcduLine4b;
	static int qsCcduLine5s;
	static int qsCcduLine5b;
	static int qsCcduLine6s;
	static int qsCcduLine6b;
	static int qsCcduScrPad;

	static int qsRcduTitle;
	static int qsRcduLine1s;
	static int qsRcduLine1b;
	static int qsRcduLine2s;
	static int qsRcduLine2b;
	static int qsRcduLine3s;
	static int qsRcduLine3b;
	static int qsRcduLine4s;
	static int qsRcduLine4b;
	static int qsRcduLine5s;
	static int qsRcduLine5b;
	static int qsRcduLine6s;
	static int qsRcduLine6b;
	static int qsRcduScrPad;

	static int qsWxRdrPanelPush;
	static int qsWxRdrPanelTurn;
	static int qsMemRcpL;
	static int qsMemRcpC;
	static int qsMemRcpR;
	static int qsRotSelRcpL;
	static int qsRotSelRcpC;
	static int qsRotSelRcpR;
	static int qsFreqsAntenna;

	/**
	 * The L, C and R groups here follow the same side order as the Rcp fields above.
	 */
	static int qsRotSelAudioL;
	static int qsRotSelAudioC;
	static int qsRotSelAudioR;
	static int qsCabCallBuffer;
	
	static int qsTcasPanSel;
	static int qsTcasPanStat;
	
	static int qsPrinterText;

	static int qsFltControls;
	static int qsPiBaHeAlTas;
	static int qsStartPiBaHeAlVsTasYw;
	
	static int qsTimeEarth;
	static int qsTimeClockL;
	static int qsTimeClockR;
	
	static int qsElapMillisL;
	static int qsElapMillisR;
	static int qsChroMillisL;
	static int qsChroMillisR;

	static int qsEicasW;
	static int qsEicasC;
	static int qsEicasA;
	static int qsEicasM;
	static int qsEicasS;
	static int qsEicasMsgPaging;

	static int qsMfSelfInduced;
	static int qsMfAilLockout;
	static int qsMfFlapCtrl;
	static int qsMfFlapLe;
	static int qsMfFlapTeOutL;
	static int qsMfFlapTeInL;
	static int qsMfFlapTeInR;
	static int qsMfFlapTeOutR;
	static int qsMfGearNose;
	static int qsMfGearWingL;
	static int qsMfGearWingR;
	static int qsMfGearBodyL;
	static int qsMfGearBodyR;
	static int qsMfGearTire;
	static int qsMfIceDetect;
	static int qsMfPitotLoL;
	static int qsMfPitotUpL;
	static int qsMfPitotLoR;
	static int qsMfPitotUpR;
	static int qsMfStabTrimMotion;
	static int qsMfStabTrimRunaway;
	static int qsMfDuctLeakL;
	static int qsMfDuctLeakC;
	static int qsMfDuctLeakR;
	static int qsMfBleedOvht1;
	static int qsMfBleedOvht2;
	static int qsMfBleedOvht3;
	static int qsMfBleedOvht4;
	static int qsMfCabDecomp;
	static int qsMfCabExplo;
	static int qsMfEquipOvht;
	/**
	 * Numbered per-engine fields run 1 to 4 in every group from here on. A new per-engine group
	 * should have all four so loops over the four engines find each one.
	 */
	static int qsMfNai1;
	static int qsMfNai2;
	static int qsMfNai3;
	static int qsMfNai4;
	static int qsMfPack1;
	static int qsMfPack2;
	static int qsMfPack3;
	static int qsMfAltAlert;
	static int qsMfAltCall;
	static int qsMfCfgAlert;
	static int qsMfEicasDsp;
	static int qsMfIduCtrUpr;
	static int qsMfIduCtrLwr;
	static int qsMfIndN1Rev1;
	static int qsMfIndN1Rev2;
	static int qsMfIndN1Rev3;
	static int qsMfIndN1Rev4;
	static int qsMfIndEgtFf1;
	static int qsMfIndEgtFf2;
	static int qsMfIndEgtFf3;
	static int qsMfIndEgtFf4;
	static int qsMfMawea;
	static int qsMfTcasNd;
	static int qsMfTcasRa;
	static int qsMfWindshear;
	static int qsMfIdgOil1;
	static int qsMfIdgOil2;
	static int qsMfIdgOil3;
	static int qsMfIdgOil4;
	static int qsMfAcBus1;
	static int qsMfAcBus2;
	static int qsMfAcBus3;
	static int qsMfAcBus4;
	static int qsMfBatBusMn;
	static int qsMfBatBusAp;
	static int qsMfMnBatOvht;
	static int qsMfApBatOvht;
	static int qsMfDcBus1;
	static int qsMfDcBus2;
	static int qsMfDcBus3;
	static int qsMfDcBus4;
	static int qsMfStrike;
	static int qsMfStall1;
	static int qsMfStall2;
	static int qsMfStall3;
	static int qsMfStall4;
	static int qsMfFlameOut1;
	static int qsMfFlameOut2;
	static int qsMfFlameOut3;
	static int qsMfFlameOut4;
	static int qsMfFod1;
	static int qsMfFod2;
	static int qsMfFod3;
	static int qsMfFod4;
	static int qsMfIgnit1;
	static int qsMfIgnit2;
	static int qsMfIgnit3;
	static int qsMfIgnit4;
	static int qsMfLowOilPrSw1;
	static int qsMfLowOilPrSw2;
	static int qsMfLowOilPrSw3;
	static int qsMfLowOilPrSw4;
	static int qsMfOilPress1;
	static int qsMfOilPress2;
	static int qsMfOilPress3;
	static int qsMfOilPress4;
	static int qsMfOilTemp1;
	static int qsMfOilTemp2;
	static int qsMfOilTemp3;
	static int qsMfOilTemp4;
	static int qsMfSquib1;
	static int qsMfSquib2;
	static int qsMfSquib3;
	static int qsMfSquib4;
	static int qsMfAfolts1;
	static int qsMfAfolts2;
	static int qsMfAfolts3;
	static int qsMfAfolts4;
	static int qsMfDetLp1;
	static int qsMfDetLp2;
	static int qsMfDetLp3;
	static int qsMfDetLp4;
	static int qsMfFireApu;
	static int qsMfFireMdDk;
	static int qsMfFireLoAft;
	static int qsMfFireLoFwd;
	static int qsMfFireWheel;
	static int qsMfFireEn1bt;
	static int qsMfFireEn2bt;
	static int qsMfFireEn3bt;
	static int qsMfFireEn4bt;
	static int qsMfFireEn1nb;
	static int qsMfFireEn2nb;
	static int qsMfFireEn3nb;
	static int qsMfFireEn4nb;
	static int qsMfOvhtNac1;
	static int qsMfOvhtNac2;
	static int qsMfOvhtNac3;
	static int qsMfOvhtNac4;
	static int qsMfFuelLkE1;
	static int qsMfFuelLkE2;
	static int qsMfFuelLkE3;
	static int qsMfFuelLkE4;
	static int qsMfFuelTkCt;
	static int qsMfFuelTk1;
	static int qsMfFuelTk2;
	static int qsMfFuelTk3;
	static int qsMfFuelTk4;
	static int qsMfFuelPumpC;
	static int qsMfFuelPump1;
	static int qsMfFuelPump2;
	static int qsMfFuelPump3;
	static int qsMfFuelPump4;
	static int qsMfFuelPumpJ2;
	static int qsMfFuelPumpJ3;
	static int qsMfFuelPumpS;
	static int qsMfFuelTemp;
	static int qsMfHydim1;
	static int qsMfHydim2;
	static int qsMfHydim3;
	static int qsMfHydim4;
	static int qsMfHydLeak1;
	static int qsMfHydLeak2;
	static int qsMfHydLeak3;
	static int qsMfHydLeak4;
	static int qsMfHydOvht1;
	static int qsMfHydOvht2;
	static int qsMfHydOvht3;
	static int qsMfHydOvht4;
	static int qsMfHydPump1;
	static int qsMfHydPump2;
	static int qsMfHydPump3;
	static int qsMfHydPump4;
	static int qsMfRsvr12;
	static int qsMfRsvr34;
	static int qsMfFccL;
	static int qsMfFccC;
	static int qsMfFccR;
	static int qsMfFmcL;
	static int qsMfFmcR;
	static int qsMfGpsSignal;
	static int qsMfGndStaLoc;
	static int qsMfGndStaGs;
	static int qsMfIduInbdCp;
	static int qsMfIduInbdFo;
	static int qsMfIduOutbdCp;
	static int qsMfIduOutbdFo;
	static int qsMfIrsAtt;
	static int qsMfIrsDrift;
	static int qsMfIrsFail;
	static int qsMfRcpL;
	static int qsMfRcpC;
	static int qsMfRcpR;
	static int qsMfStby;

	static int qsMechAtt;
	static int qsIsfdAtt;
	static int qsMdtVoltages;
	static int qsLtVoltages;
	static int qsApServo;
	static int qsJetStreams;
	
	static int qsWxAloft;
	static int qsWxBasic;
	/**
	 * Wx1 to Wx7, WxMode1 to WxMode7 and Metar1 to Metar7 each have seven fields. Indexes 1 to 7
	 * line up across the three groups.
	 */
	static int qsWx1;
	static int qsWx2;
	static int qsWx3;
	static int qsWx4;
	static int qsWx5;
	static int qsWx6;
	static int qsWx7;
	static int qsWxMode1;
	static int qsWxMode2;
	static int qsWxMode3;
	static int qsWxMode4;
	static int qsWxMode5;
	static int qsWxMode6;
	static int qsWxMode7;
	static int qsMetar1;
	static int qsMetar2;
	static int qsMetar3;
	static int qsMetar4;
	static int qsMetar5;
	static int qsMetar6;
	static int qsMetar7;
	static int qsWxClust;

	static int qsCduPages;
	static int qsNavRadSet;

	static int qsIrsAtt;
	static int qsIrsAlignMode;
	static int qsIrsAlignTime;
	static int qsIrsBrgDst;
	static int qsBrakes;

	static int qsEnginesInit;
	static int qsEngPrsov;
	static int qsEngSav;
	static int qsEngFuel;
	static int qsEngIgn;
	static int qsEngRunt;

	static int qsFmcPerfFac;
	static int qsFmcCrossload;
	static int qsFmcNavDbDates;
	static int qsFmcNavInhib;
	static int qsFmcPosBias;
	static int qsFmcPosInit;
	static int qsFmcAppRef;
	static int qsFmcThrSet;
	static int qsFmcLegStep;
	static int qsFmcRteViAcMo;
	static int qsFmcRtePgsOf;
	/**
	 * The Rte, RteApts, DepRwys, ArrRwys and DepArrSel groups each use the suffixes 0 to 2, so one
	 * index picks the same slot in all five.
	 */
	static int qsFmcRte0;
	static int qsFmcRte1;
	static int qsFmcRte2;
	static int qsFmcRteApts0;
	static int qsFmcRteApts1;
	static int qsFmcRteApts2;
	static int qsFmcDepRwys0;
	static int qsFmcDepRwys1;
	static int qsFmcDepRwys2;
	static int qsFmcArrRwys0;
	static int qsFmcArrRwys1;
	static int qsFmcArrRwys2;
	static int qsDepArrSel0;
	static int qsDepArrSel1;
	static int qsDepArrSel2;
	static int qsFmcPredA;
	static int qsFmcPredM;
	static int qsFmcVnavX;
	static int qsFmcDesFoca;
	static int qsFmcOffpath;
	static int qsFmcPerfInit;
	static int qsFmcTkofRef;
	static int qsFmcProg1;
	static int qsFmcFixInfo;
	static int qsFmcHold;
	
	static int qsDepArr;
	static int qsFmcFltNo;
	static int qsFmcScrPads;
	static int qsAltnScrPads;
	static int qsEfisScrPads;
	static int qsAcarsScrPads;
	static int qsCdusActSubsys;
	/**
	 * The route fields come in L, R and C pairs ending in a and m, plus Sys and the three Prg
	 * fields. The sides appear here in the order L, R, C, not L, C, R.
	 */
	static int qsCduRteLa;
	static int qsCduRteLm;
	static int qsCduRteRa;
	static int qsCduRteRm;
	static int qsCduRteCa;
	static int qsCduRteCm;
	static int qsCduRteSys;
	static int qsCduRtePrgL;
	static int qsCduRtePrgR;
	static int qsCduRtePrgC;
	static int qsEgtExcRemind;
	
	/**
	 * These suffixes W, C, A, M and S match the five Eicas fields above, one per letter.
	 */
	static int qsFreeMsgW;
	static int qsFreeMsgC;
	static int qsFreeMsgA;
	static int qsFreeMsgM;
	static int qsFreeMsgS;

	static int qsHydData;
	static int qsGear;
	static int qsFlaps;
	static int qsFlapTime;
	static int qsBldAirVlvs;
	static int qsBldAirDuct;
	static int qsIcing;
	static int qsPitotErr;
	static int qsOutFloCabAlt;
	static int qsCabTemps;
	static int qsOxygen;

	static int qsAfds;
	static int qsTogaTrk;
	static int qsTla;

	static int qsOatGndInit;
	static int qsFuelQty;
	static int qsFuelLag;
	static int qsFuelFmc;
	static int qsFuelCwtTd;

	static int qsSquibs;
	static int qsExtLts;
	static int qsActRwy;
	static int qsAtis;
	static int qsEfisMemL;
	static int qsEfisMemR;
	static int qsEfisActL;
	static int qsEfisActR;
	static int qsTfcPos;
	static int qsTfcVel;
	static int qsRandomSld;
	static int qsRmiInit;
	static int qsIrsMon;
	static int qsDispatchError;
	static int qsCabAudio;
	static int qsCallPanelDisp;
	static int qsRcpDispL;
	static int qsRcpDispC;
	static int qsRcpDispR;
	static int qsPnfRef;

	static int qsAcarsTelexDn;
	static int qsAcarsTelexUp;
	static int qsMetarsUp;

	static int qsAcarsData;
	static int qsFansDn;
	static int qsFansUp;
	static int qsFansDnResp;
	static int qsFansUpResp;
	static int qsFansLastLog;
	static int qsFansBasics;

	static int qsVoiceAtc;
	static int qsAtcTalk;
	static int qsRudRatios;
	static int qsWindshear;
	static int qsRadStatFail;
	static int qsCfgClbWashout;
	static int qsVoiceAtis;
	static int qsSurfSpoilers;
	static int qsSurfAilEleRud;

	static int qsEngFlameN1;
	static int qsEngParam;
	static int qsMiscFltData;
	static int qsEmerLtsPwr;
	
	static int qsAcarsAtis;
	static int qsMfAntiskid;
	
	static int qsDefaultRteUplink;
	static int qsTouchdown;
	static int qsAutoStartProg;
	static int qsSdcTimers;
	static int qsRmiL;
	static int qsRmiR;
	static int qsDestRwy;
	
	static int qsMfAftCgoOvht;

	static int qsMfApuN1;
	static int qsMfApuOil;
	
	static int qsWxCorridorSel;
	static int qsWxCorridorTxt;
	static int qsWxSigmet;
	
	/**
	 * The column fields repeat the 14-field CDU line layout for each side in the order L, C, R:
	 * Ti, 1s to 6b, then Sp. The side letter is the last character of each name.
	 */
	static int qsCduColTiL;
	static int qsCduCol1sL;
	static int qsCduCol1bL;
	static int qsCduCol2sL;
	static int qsCduCol2bL;
	static int qsCduCol3sL;
	static int qsCduCol3bL;
	static int qsCduCol4sL;
	static int qsCduCol4bL;
	static int qsCduCol5sL;
	static int qsCduCol5bL;
	static int qsCduCol6sL;
	static int qsCduCol6bL;
	static int qsCduColSpL;
	static int qsCduColTiC;
	static int qsCduCol1sC;
	static int qsCduCol1bC;
	static int qsCduCol2sC;
	static int qsCduCol2bC;
	static int qsCduCol3sC;
	static int qsCduCol3bC;
	static int qsCduCol4sC;
	static int qsCduCol4bC;
	static int qsCduCol5sC;
	static int qsCduCol5bC;
	static int qsCduCol6sC;
	static int qsCduCol6bC;
	static int qsCduColSpC;
	static int qsCduColTiR;
	static int qsCduCol1sR;
	static int qsCduCol1bR;
	static int qsCduCol2sR;
	static int qsCduCol2bR;
	static int qsCduCol3sR;
	static int qsCduCol3bR;
	static int qsCduCol4sR;
	static int qsCduCol4bR;
	static int qsCduCol5sR;
	static int qsCduCol5bR;
	static int qsCduCol6sR;
	static int qsCduCol6bR;
	static int qsCduColSpR;
	
	static int qsRteMods;
	
	static int qsVnavDesTrg;
	static int qsPerfInitUplink;
	static int qsTkofRefUplink;
	static int qsTkofRefNg;
	static int qsVertBrgTrg;
	static int qsApproachNg;
	static int qsFmcAirlPol;
	static int qsFmcMiscPgsOf;
	static int qsAltn1Uplink;
	static int qsAltn2Uplink;
	static int qsAltnList;
	static int qsAltnFour;
	static int qsIrsMonRef;
	static int qsPriorRta;
	static int qsAtcLogonNg;
	static int qsFmcFixInfoNg;
	static int qsRteOffsetNg;
	static int qsProfilePtsNg;
	static int qsInitRefUplink;
	
	
	// Qi fields below
	//
	static int qiCfgVariant;
	/**
	 * The Qi configuration fields start at 0 like all the others, so 0 is the value each setting
	 * has before anything writes it.
	 */
	static int qiCfgEngModel;
	static int qiCfgAdfUp;
	static int qiCfgAltnEfisSw;
	static int qiCfgMlsSw;
	static int qiCfgLcdIds;
	static int qiCfgStbyInstr;
	static int qiCfgBeloClkL;
	static int qiCfgBeloClkR;
	static int qiCfgIrsAuto;
	static int qiCfgAdc;
	static int qiCfgAutobrFront;
	static int qiCfgMcp;
	static int qiCfgMachShort;
	static int qiCfgStbyCompLtCp;
	static int qiCfgLightsOnUp;
	static int qiCfgTaxiLight;
	static int qiCfgHydAux1;
	static int qiCfgHyd23AC;
	static int qiCfgHydDemFlaps;
	static int qiCfgAutoStart;
	static int qiCfgNaiAuto;
	static int qiCfgWaiAuto;
	static int qiCfgFuelAux;
	static int qiCfgFuelHst;
	static int qiCfgJettisonMlw;
	static int qiCfgFuelHydMecPmp;
	static int qiCfgWbs;
	static int qiCfgConIgnHiIdle;
	static int qiCfgNdRwyLim;
	static int qiCfgPinProg;
	static int qiCfgEgpws;
	
	static int qiMcpWdoSpd;
	static int qiMcpWdoHdg;
	static int qiMcpWdoVs;
	static int qiMcpWdoAlt;
	static int qiMcpLcd;

	static int qiStbyIasError;
	static int qiStbyHectoPascal;
                                        
	static int qiIsfdInitTime;
	static int qiIsfdBaroMode;
	static int qiIsfdBaroStd;
	static int qiIsfdBrtness;

	static int qiBrakeSourceLt;
	
	/**
	 * The hydraulic fault-light fields are numbered 1 to 4, while the demand-pressure-light fields
	 * stop at 3.
	 */
	static int qiHydSysFaultLt1;
	static int qiHydSysFaultLt2;
	static int qiHydSysFaultLt3;
	static int qiHydSysFaultLt4;
	
	static int qiHydDemPressLt1;
	static int qiHydDemPressLt2;
	static int qiHydDemPressLt3;

}
