/*
 * Declares integer subscripts for three tables, builds the tables, and writes a text listing of
 * them. initAll works in a fixed order. First it numbers every subscript field by calling
 * iterateQs, iterateQi and iterateQh. Then it sizes each array from the counter those calls
 * advanced and constructs the entries at those subscripts. Last it calls makeGlobVarTableFile,
 * which reads the filled arrays. All state is static and shared, so the subscript fields hold
 * their final numbers only after initAll has run, and isNoLong is a separate range test whose
 * literals line up with certain qs subscripts.
 */
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Holds only static members and acts as one shared store; nothing shown creates an instance. Its
 * state has two phases. Before initAll, every subscript field reads 0, because none has an
 * initializer, and the three arrays are null. Afterwards each series holds distinct numbers and
 * arrays sized to fit them. Code that indexes qs, qi or qh with one of these fields must run after
 * initAll, or it reads slot 0 or fails on a null array.
 */
class Glob
{
	
	static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

	
	/**
	 * Fifteen byte codes, numbered 0 to 14 without gaps. initAll passes these numbers as (byte)
	 * literals instead of using the names, so (byte) 2 in a constructor call equals ECON and
	 * (byte) 11 equals DELTA. makeGlobVarTableFile also compares against literals. Renumbering a
	 * constant here therefore changes neither the tables nor the listing; it only breaks the match
	 * between these names and the numbers used elsewhere.
	 */
	static final byte START = 0;
	static final byte CONT = 1;
	static final byte ECON = 2;
	/**
	 * Value 3 appears in the qi table for SigmetOn and in the qh table for TcasPanPush,
	 * PrinterPush and EvacPush. No qs entry uses it, and the Qs branch of the writer has no MIXED
	 * case.
	 */
	static final byte MIXED = 3;
	/**
	 * Values 4 to 10 appear only in qh entries, and only the Qh branch of makeGlobVarTableFile
	 * gives them their own labels. For example, the MCP push entries use 5 and the CDU keyboards
	 * use 8.
	 */
	static final byte BIGMOM = 4;
	static final byte MCPMOM = 5;
	static final byte GUAMOM2 = 6;
	static final byte GUAMOM4 = 7;
	static final byte CDUKEYB = 8;
	static final byte RCP = 9;
	static final byte ACP = 10;
	/**
	 * DELTA is the one code the Qs and Qi branches of the writer never name. Those branches print
	 * DELTA for 11 only because 11 falls through to their final default. The Qh branch tests 11
	 * explicitly.
	 */
	static final byte DELTA = 11;
	/**
	 * XDELTA, 12, appears in qs only for AcarsAtis, in qi for SelCduMenu and WxSlowTransit, and in
	 * qh for the three standby bug delta entries.
	 */
	static final byte XDELTA = 12;
	/**
	 * XECON, 13, and DEMAND, 14, are each named in all three branches of the writer. qh uses
	 * neither of them.
	 */
	static final byte XECON = 13;
	static final byte DEMAND = 14;

	/**
	 * Running counters for the three subscript series. Each starts at 0 and changes only through
	 * its iterate method. After initAll it equals the number of subscripts handed out in its
	 * series and becomes that array's length: 562 for qs, 269 for qi and 431 for qh. Nothing
	 * resets them, so these totals hold only for one run of initAll per class load. A second run
	 * would continue numbering from the old totals.
	 */
	static int lengthQs = 0x00;
	static int lengthQi = 0x00;
	static int lengthQh = 0x00;
	
	/**
	 * The three tables, each indexed only by subscripts of its own series. The series overlap in
	 * value: qsCfgRego, qiCfgVariant and qStbyIasBugDelta1 all end up 0. A subscript from one
	 * series used on another array therefore reads an unrelated entry instead of failing. Each
	 * array stays null until initAll allocates it, and each slot stays null until its constructor
	 * call runs.
	 */
	static Qs[] qs;
	static Qi[] qi;
	static Qh[] qh;
	
	/**
	 * Subscripts into qs. initAll assigns them in the order of its iterateQs calls, starting at 0,
	 * so these four become 0, 1, 2 and 3. In initAll, CfgRego and CfgSelcal are built with 0 and
	 * 8, CfgCoId with 2 and 2, and CfgDragFf with 3 and 7.
	 */
	static int qsCfgRego;
	static int qsCfgSelcal;
	static int qsCfgCoId;
	static int qsCfgDragFf;
	
	/**
	 * The P71 and P72 sets are built with 13 and 13, P61 to P64 with 9 and 9, and P65 and P66 with
	 * 18 and 18. The letter suffixes skip I, so P71 runs A to J in nine fields. qsP71A receives 4,
	 * right after the four Cfg subscripts, and qsP71J receives 12.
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
	
	/**
	 * qsP72A to qsP72J continue directly after qsP71J and receive 13 to 21.
	 */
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
	 * The four P6 sets run from C to L without I, nine fields each, and all are built with 9 and
	 * 9. qsP61C receives 22, so P61 covers 22 to 30.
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

	/**
	 * P62 covers 31 to 39 in the qs numbering.
	 */
	static int qsP62C;
	static int qsP62D;
	static int qsP62E;
	static int qsP62F;
	static int qsP62G;
	static int qsP62H;
	static int qsP62J;
	static int qsP62K;
	static int qsP62L;

	/**
	 * P63 covers 40 to 48.
	 */
	static int qsP63C;
	static int qsP63D;
	static int qsP63E;
	static int qsP63F;
	static int qsP63G;
	static int qsP63H;
	static int qsP63J;
	static int qsP63K;
	static int qsP63L;

	/**
	 * P64 covers 49 to 57, so qsP64L is 57.
	 */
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
	 * P65 and P66 have only A and B, built with 18 and 18, and receive 58 to 61.
	 */
	static int qsP65A;
	static int qsP65B;
	
	static int qsP66A;
	static int qsP66B;
	
	/**
	 * The Lcdu, Ccdu and Rcdu prefixes each have fourteen fields: a title, six pairs of s and b
	 * lines, and a ScrPad. In initAll every title and line of these sets is built with 24 and 48,
	 * but each ScrPad is built with 0 and 24. qsLcduTitle follows qsP66B and receives 62, so the
	 * Lcdu set covers 62 to 75.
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
	
	/**
	 * Same layout as the Lcdu set; its subscripts run from 76 to 89.
	 */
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

	/**
	 * The Rcdu set takes 90 to 103, with the same arguments as the other two sets.
	 */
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

	/**
	 * WxRdrPanelPush receives 104 and is built with 13 and 13; WxRdrPanelTurn uses 7 and 15. The
	 * three Mem fields share 71 and 77. The three RotSel Rcp fields share 5 and 8 with byte 11,
	 * and they are the only qs entries that receive a transfer call right after construction.
	 * FreqsAntenna uses 9 and 37.
	 */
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
	 * The three RotSelAudio entries are built with 31 and 44, and CabCallBuffer with 1 and 17.
	 */
	static int qsRotSelAudioL;
	static int qsRotSelAudioC;
	static int qsRotSelAudioR;
	static int qsCabCallBuffer;
	
	/**
	 * TcasPanSel uses 7 and 7 and TcasPanStat 11 and 11. Both have equal int pairs, like the P
	 * sets.
	 */
	static int qsTcasPanSel;
	static int qsTcasPanStat;
	
	/**
	 * PrinterText receives 119 and is built with 0 and 24576, far above its neighbours.
	 */
	static int qsPrinterText;

	/**
	 * FltControls uses 5 and 14. PiBaHeAlTas and StartPiBaHeAlVsTasYw share 9 and 200 but differ
	 * in code: the first uses byte 2 (ECON), the second byte 0 (START).
	 */
	static int qsFltControls;
	static int qsPiBaHeAlTas;
	static int qsStartPiBaHeAlVsTasYw;
	
	/**
	 * The seven entries from TimeEarth to ChroMillisR, subscripts 123 to 129, are all built with 1
	 * and 21 and byte 2.
	 */
	static int qsTimeEarth;
	static int qsTimeClockL;
	static int qsTimeClockR;
	
	static int qsElapMillisL;
	static int qsElapMillisR;
	static int qsChroMillisL;
	static int qsChroMillisR;

	/**
	 * The five Eicas letter entries, 130 to 134, each use 0 and 1500, and EicasMsgPaging uses 9
	 * and 19. The FreeMsg fields further down reuse the same W, C, A, M and S suffixes with 0 and
	 * 16.
	 */
	static int qsEicasW;
	static int qsEicasC;
	static int qsEicasA;
	static int qsEicasM;
	static int qsEicasS;
	static int qsEicasMsgPaging;

	/**
	 * The Mf fields form the longest run of qs subscripts, from qsMfSelfInduced at 136 to qsMfStby
	 * at 320. Nearly all are built with 5 and 12 and byte 2. qsMfSelfInduced is the exception,
	 * with 56 and 1000 under the string MfSelfInduced1. Where call order and declaration order
	 * differ, as for the Idu quartet, the subscript follows the call order.
	 */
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
	static int qsMfNai1;
	static int qsMfNai2;
	static int qsMfNai3;
	static int qsMfNai4;
	static int qsMfPack1;
	static int qsMfPack2;
	static int qsMfPack3;
	/**
	 * MfAltAlert, MfAltCall and MfCfgAlert sit together in the numbering. The string for
	 * MfCfgAlert in initAll is MfConfigAlert, so the string does not always repeat the field name.
	 */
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
	/**
	 * The MfIdgOil through MfStrike fields are numbered before the MfStall group. initAll still
	 * constructs their entries after MfHydPump, which does not matter, because each constructor
	 * call writes its own slot.
	 */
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
	/**
	 * The DetLp, Fire and OvhtNac fields are numbered per engine 1 to 4 in declaration order. The
	 * Fire fields split into bt and nb sets of four each.
	 */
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
	/**
	 * The fuel Mf fields include a C tank and pump, four numbered tanks and pumps, and the J2, J3
	 * and S pumps. All are built with 5 and 12.
	 */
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
	/**
	 * Declared as InbdCp, InbdFo, OutbdCp, OutbdFo, but iterateQs is called in the order InbdCp,
	 * OutbdCp, InbdFo, OutbdFo. This gives 310, 311, 312 and 313 in call order.
	 */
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

	/**
	 * qsMechAtt, at 321, starts the fields after the Mf run. MechAtt uses 7 and 20 and IsfdAtt 5
	 * and 14. MdtVoltages and LtVoltages are the first qs entries with byte 13, XECON, and ApServo
	 * the first with byte 14, DEMAND.
	 */
	static int qsMechAtt;
	static int qsIsfdAtt;
	static int qsMdtVoltages;
	static int qsLtVoltages;
	static int qsApServo;
	static int qsJetStreams;
	
	/**
	 * WxAloft uses 40 and 44. WxBasic and Wx1 to Wx7 all use 60 and 107, WxMode1 to 7 use 10 and
	 * 70, Metar1 to 7 use 1 and 200, and WxClust uses 17 and 1700. The numbered fields each come
	 * in sets of seven. JetStreams, declared just above, has the second highest lower int in qs,
	 * 128.
	 */
	static int qsWxAloft;
	static int qsWxBasic;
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

	/**
	 * CduPages uses 11 and 30 and NavRadSet 77 and 137.
	 */
	static int qsCduPages;
	static int qsNavRadSet;

	/**
	 * IrsAtt, IrsAlignTime and IrsBrgDst have upper ints of 1200, 1300 and 2500, while
	 * IrsAlignMode is fixed at 6 and 6. Brakes uses 3 and 9.
	 */
	static int qsIrsAtt;
	static int qsIrsAlignMode;
	static int qsIrsAlignTime;
	static int qsIrsBrgDst;
	static int qsBrakes;

	/**
	 * EnginesInit is built with byte 0, START, and 20 and 300. The other Eng entries use byte 2.
	 * EngSav and EngFuel have equal pairs, 4 and 4 and 8 and 8.
	 */
	static int qsEnginesInit;
	static int qsEngPrsov;
	static int qsEngSav;
	static int qsEngFuel;
	static int qsEngIgn;
	static int qsEngRunt;

	/**
	 * qsFmcRte0 to qsFmcRte2 receive 375 to 377. These are exactly the numbers of the first range
	 * in isNoLong, and these entries carry the large upper int 50000. The 0, 1 and 2 suffixes on
	 * FmcRte, FmcRteApts, FmcDepRwys, FmcArrRwys and DepArrSel form three parallel sets, built
	 * with identical arguments within each kind.
	 */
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
	/**
	 * qsFmcPredA and qsFmcPredM are built under the strings FmcRtePredA and FmcRtePredM, with
	 * lower ints 86 and 82 and a shared upper int of 950.
	 */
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
	
	/**
	 * DepArr uses 6 and 16 and FmcFltNo 1 and 8, and the four ScrPads entries share 7 and 500. The
	 * six CduRte fields from La to Cm receive 407 to 412, matching the second range in isNoLong,
	 * and are built with 15 and 50000. The CduRtePrg trio uses 14 and 500.
	 */
	static int qsDepArr;
	static int qsFmcFltNo;
	static int qsFmcScrPads;
	static int qsAltnScrPads;
	static int qsEfisScrPads;
	static int qsAcarsScrPads;
	static int qsCdusActSubsys;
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
	 * The FreeMsg entries, 0 and 16 each, reuse the W, C, A, M and S letters of the Eicas group.
	 */
	static int qsFreeMsgW;
	static int qsFreeMsgC;
	static int qsFreeMsgA;
	static int qsFreeMsgM;
	static int qsFreeMsgS;

	/**
	 * HydData uses 16 and 32, Gear 87 and 500, and Flaps 19 and 1000. FlapTime uses 29 and 49 with
	 * byte 0, START, unlike its byte 2 neighbours.
	 */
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

	/**
	 * Afds uses 20 and 250, TogaTrk 5 and 200, and Tla 7 and 23.
	 */
	static int qsAfds;
	static int qsTogaTrk;
	static int qsTla;

	/**
	 * OatGndInit is built with byte 0, START, and 3 and 11. The four Fuel entries use byte 2, with
	 * FuelQty and FuelLag sharing 10 and 200.
	 */
	static int qsOatGndInit;
	static int qsFuelQty;
	static int qsFuelLag;
	static int qsFuelFmc;
	static int qsFuelCwtTd;

	/**
	 * Squibs uses 33 and 40, and ExtLts 14 and 14 with byte 13. RmiInit and IrsMon use byte 0,
	 * START. CabAudio uses byte 11, and CallPanelDisp and the three RcpDisp entries use byte 13,
	 * XECON.
	 */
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

	/**
	 * AcarsTelexDn and AcarsTelexUp use 0 and 125, and MetarsUp uses 0 and 3000.
	 */
	static int qsAcarsTelexDn;
	static int qsAcarsTelexUp;
	static int qsMetarsUp;

	/**
	 * AcarsData uses 44 and 1000. The four Fans Dn and Up entries use byte 11, DELTA, while
	 * FansLastLog and FansBasics use byte 0, START. All six have an upper int of 500.
	 */
	static int qsAcarsData;
	static int qsFansDn;
	static int qsFansUp;
	static int qsFansDnResp;
	static int qsFansUpResp;
	static int qsFansLastLog;
	static int qsFansBasics;

	/**
	 * VoiceAtc uses 90 and 500, AtcTalk 6 and 500, and VoiceAtis 0 and 200. SurfSpoilers and
	 * SurfAilEleRud use byte 14, DEMAND, with equal pairs of 22 and 20.
	 */
	static int qsVoiceAtc;
	static int qsAtcTalk;
	static int qsRudRatios;
	static int qsWindshear;
	static int qsRadStatFail;
	static int qsCfgClbWashout;
	static int qsVoiceAtis;
	static int qsSurfSpoilers;
	static int qsSurfAilEleRud;

	/**
	 * EngFlameN1, EngParam and MiscFltData also use byte 14, DEMAND; EmerLtsPwr uses byte 2.
	 */
	static int qsEngFlameN1;
	static int qsEngParam;
	static int qsMiscFltData;
	static int qsEmerLtsPwr;
	
	/**
	 * AcarsAtis is the only qs entry built with byte 12, XDELTA. MfAntiskid follows the usual Mf
	 * pattern of 5 and 12 even though it is numbered far from the main Mf run.
	 */
	static int qsAcarsAtis;
	static int qsMfAntiskid;
	
	/**
	 * DefaultRteUplink uses 1 and 10 and Touchdown 21 and 60. RmiL and RmiR use byte 14, DEMAND.
	 * DestRwy uses byte 0 with 0 and 3.
	 */
	static int qsDefaultRteUplink;
	static int qsTouchdown;
	static int qsAutoStartProg;
	static int qsSdcTimers;
	static int qsRmiL;
	static int qsRmiR;
	static int qsDestRwy;
	
	/**
	 * MfAftCgoOvht, MfApuN1 and MfApuOil sit outside the main Mf run but are built with the same 5
	 * and 12 and byte 2.
	 */
	static int qsMfAftCgoOvht;

	static int qsMfApuN1;
	static int qsMfApuOil;
	
	/**
	 * WxCorridorSel uses 3 and 3. WxCorridorTxt and WxSigmet receive 498 and 499, the last two
	 * values tested by isNoLong, and are built with 0 and 99999, the largest upper int in qs.
	 */
	static int qsWxCorridorSel;
	static int qsWxCorridorTxt;
	static int qsWxSigmet;
	
	/**
	 * Three sets of fourteen with suffixes L, C and R, the same shape as the Lcdu, Ccdu and Rcdu
	 * sets. Here, though, every member, title and Sp included, is built with 0 and 24. qsCduColTiL
	 * receives 500, and the R set ends at 541.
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
	
	/**
	 * RteMods receives 542 and is built with 0 and 3000.
	 */
	static int qsRteMods;
	
	/**
	 * The uplink and Ng fields close the qs series. PerfInitUplink, TkofRefUplink, TkofRefNg and
	 * VertBrgTrg use 0 and 999. PriorRta alone here uses byte 0, START. FmcFixInfoNg uses 139 and
	 * 2000, the highest lower int in qs. qsInitRefUplink is numbered last, at 561.
	 */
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
	 * Subscripts into qi, numbered from 0 by iterateQi independently of the qs series, so
	 * qiCfgVariant is 0 and qiCfgEngModel 1. Most Cfg entries use small upper ints such as 1, 2 or
	 * 3. CfgNdRwyLim uses 50000, and CfgPinProg and CfgEgpws span the whole int range.
	 * qiCfgBeloClkL and R are built under the strings CfgBelowClkCp and CfgBelowClkFo.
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
	
	/**
	 * In initAll, McpWdoSpd is built with 0 and 1950, McpWdoHdg 0 and 359, McpWdoVs -80 and 60,
	 * McpWdoAlt 0 and 500, and McpLcd 0 and 2.
	 */
	static int qiMcpWdoSpd;
	static int qiMcpWdoHdg;
	static int qiMcpWdoVs;
	static int qiMcpWdoAlt;
	static int qiMcpLcd;

	/**
	 * StbyIasError uses -1000 and 1000. qiStbyHectoPascal is built under the string StbyBaro with
	 * 74500 and 110025, so neither bound is 0.
	 */
	static int qiStbyIasError;
	static int qiStbyHectoPascal;
                                        
	/**
	 * IsfdInitTime uses 0 and 99000 and IsfdBrtness 0 and 1000. qiIsfdBaroMode is built under the
	 * string IsfdFreddie, so a search for the field name will not find that string.
	 */
	static int qiIsfdInitTime;
	static int qiIsfdBaroMode;
	static int qiIsfdBaroStd;
	static int qiIsfdBrtness;

	/**
	 * Every light entry from BrakeSourceLt through IrsOnBatLt in the qi constructor calls uses 0
	 * and 8199 with byte 2.
	 */
	static int qiBrakeSourceLt;
	
	/**
	 * The four hydraulic system fault lights receive qi subscripts 44 to 47.
	 */
	static int qiHydSysFaultLt1;
	static int qiHydSysFaultLt2;
	static int qiHydSysFaultLt3;
	static int qiHydSysFaultLt4;
	
	/**
	 * qiHydDemPressLt4 is declared further down, after the iterate methods, yet initAll numbers it
	 * right after qiHydDemPressLt3. Where a field is declared has no effect on its subscript.
	 */
	static int qiHydDemPressLt1;
	static int qiHydDemPressLt2;
	static int qiHydDemPressLt3;
	/**
	 * Returns the current lengthQs and then raises it by one. The first call yields 0, and after n
	 * calls lengthQs is n. The returned value is the new subscript, and the counter doubles as the
	 * count handed out so far. No bound is checked, and the sequence is plain static state with no
	 * synchronization.
	 */
	static int   iterateQs(){return lengthQs++;}
   /**
    * Uses the same post-increment scheme on its own counter. qi numbering starts over at 0 no
    * matter how many qs subscripts exist.
    */
   static int   iterateQi(){return lengthQi++;}  // for indicators
   /**
    * The qh series. The fields it numbers carry the bare prefix q, such as qLtStorm or qMcpFdL,
    * including the six standby bug fields declared among the qi ones.
    */
   static int   iterateQh(){return lengthQh++;}

   /**
    * Receives qi subscript 51, directly after qiHydDemPressLt3 at 50.
    */
   static int qiHydDemPressLt4;   // Hydraulic demand pump pressure low
   /**
    * Bottle lights: an A and a B for each of four engines and for the left and right wing, plus
    * one APU light. initAll builds them under strings such as EngBtl1aLt and WingBtlLaLt, so the
    * string order of letters differs from the field names.
    */
   static int qiLtEng1BtlA,qiLtEng1BtlB;
   static int qiLtEng2BtlA,qiLtEng2BtlB;
   static int qiLtEng3BtlA,qiLtEng3BtlB;
   static int qiLtEng4BtlA,qiLtEng4BtlB;
   static int qiLtWingLBtlA,qiLtWingLBtlB;
   static int qiLtWingRBtlA,qiLtWingRBtlB;
   static int qiLtApuBtl;
   /**
    * The engine bleed fault lights and the tail and wing hydraulic valve lights are numbered 1 to
    * 4 each, and all use 0 and 8199.
    */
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
   /**
    * Field lights for four generators and two APU entries, followed by three single lights.
    * Declaring several fields on one line has no bearing on numbering; only the iterateQi call
    * order counts.
    */
   static int qiFieldLtGen1,qiFieldLtGen2,qiFieldLtGen3,qiFieldLtGen4;
   static int qiFieldLtApu1,qiFieldLtApu2;
   static int qiSsbOpenLt;
   static int qiTowOnBatLt;
   static int qiIrsOnBatLt;

   /**
    * The CDU light entries use 0 and 8223, slightly above the 8199 of the panel lights. The
    * BlankTime entries allow -1 as their lower int, with an upper int of 99999.
    */
   static int qiLightsCduL;
   static int qiLightsCduC;
   static int qiLightsCduR;
   static int qiBlankTimeCduL;
   static int qiBlankTimeCduC;
   static int qiBlankTimeCduR;
   /**
    * The Rcp indicator entries use 0 and 62463, and the Rcp lockout entries 0 and 63.
    */
   static int qiIndicatorsRcpL;
   static int qiIndicatorsRcpC;
   static int qiIndicatorsRcpR;
   static int qiLockoutsRcpL;
   static int qiLockoutsRcpC;
   static int qiLockoutsRcpR;
   /**
    * Most call source entries use 0 and 1, but CallFrCabin uses 0 and 99 with byte 11, DELTA.
    */
   static int qiCallFrVhfL;
   static int qiCallFrVhfC;
   static int qiCallFrVhfR;
   static int qiCallFrIntph;
   static int qiCallFrCabin;
   static int qiCallFrHfL;
   static int qiCallFrHfR;
   static int qiEvacOnByCabin;
   /**
    * The ReceiverSel entries use 0 and 16383. The MicSelect entries use -1 and 9, so -1 is inside
    * their pair.
    */
   static int qiReceiverSelL;
   static int qiReceiverSelC;
   static int qiReceiverSelR;
   static int qiMicSelectL;
   static int qiMicSelectC;
   static int qiMicSelectR;
   /**
    * CallPanelStat uses 0 and 77, PaVidInUse 0 and 2, and CallCargoStat 0 and 8199.
    */
   static int qiCallPanelStat;
   static int qiPaVidInUse;
   static int qiCallCargoStat;
   /**
    * PrinterStat is built with 0 and 7, and PaperQty with 0 and 100.
    */
   static int qiPrinterStat;    // bits: ready paper
   static int qiPaperQty;       // quantity of paper left

   /**
    * FltDkDoorStat uses 0 and 8195.
    */
   static int qiFltDkDoorStat;

   /**
    * SpeedTrim uses 0 and 2550 and StabTrim 0 and 15000. AilTrim is symmetric at -5220 and 5220,
    * and RudTrim at -8000 and 8000.
    */
   static int qiSpeedTrim;
   static int qiStabTrim;
   static int qiAilTrim;
   static int qiRudTrim;
   /**
    * TrueCg uses 85 and 330. TrueZfw's pair is written as sums: 229870 + 122869 is 352739 and
    * 488179 + 151161 is 639340. Both are constant expressions, so the compiler folds them and the
    * constructor receives the two totals.
    */
   static int qiTrueCg,qiTrueZfw;

   /**
    * The ChronoOn entries allow 0 to 2 and the DateOn entries 0 to 1. TimeAccel is built with 25
    * and 6400, so its lower int is not 0.
    */
   static int qiClkChronoOnL,qiClkChronoOnR;
   static int qiClkDateOnL,qiClkDateOnR;
   static int qiTimeAccel;
   /**
    * SimPaused uses 0 and 3. MfEvent uses byte 11, DELTA, with 0 and 1.
    */
   static int qiSimPaused;
   static int qiMfEvent;
   /**
    * Built with 0 and 999000 and byte 0, START.
    */
   static int qiIas;       // Indicated airspeed
   /**
    * ElecSysBitsMain and ElecSysBitsSub span the full int range, so any bit pattern, including the
    * sign bit, falls inside their pair.
    */
   static int qiElecSysBitsMain;
   static int qiElecSysBitsSub;
   /**
    * The three battery voltage entries use upper ints 2796, 2795 and 2793.
    */
   static int qiBatVoltMain;
   static int qiBatVoltApu;
   static int qiBatVoltIsfd;

   /**
    * EicasLwrPaging uses 0 and 999. EicasMsgUpd, FromMetar, qiWxImpulse (built under WxBurst) and
    * TimeJump use byte 11, DELTA.
    */
   static int qiEicasLwrPaging;
   static int qiEicasMsgUpd;
   static int qiWxAutoSet;
   static int qiFromMetar;
   static int qiWxImpulse;
   static int qiVeryRed;
   static int qiTimeJump;     // time jump event
   static int qiParkBrkPawl;
   /**
    * The GpsInit entries allow -1 up to 9999999. Anp starts at 1 and goes up to 9999, and
    * IrsHdgErr uses 0 and 35999.
    */
   static int qiGpsInitL;
   static int qiGpsInitR;
   static int qiAnp;
   static int qiIrsHdgErr;
   static int qiAcarsMsg;
   /**
    * Each EgtRedTime entry uses 0 and 9999. TkofTime uses 0 and 99999 and EngExceedCue 0 and 7.
    */
   static int qiEgtRedTime1,qiEgtRedTime2,qiEgtRedTime3,qiEgtRedTime4;
   static int qiTkofTime;
   static int qiEngExceedCue;
   /**
    * The TrSleeve entries are symmetric at -9999 and 9999, and ApuPhase at -999999 and 999999.
    */
   static int qiTrSleeve1,qiTrSleeve2,qiTrSleeve3,qiTrSleeve4;
   static int qiApuPhase;
   /**
    * HydSysBits spans the full int range. AilLockout uses 0 and 3, FltCtrlSovs 0 and 255,
    * IruOnDcTime 0 and 300, and BrakeAccu 0 and 4000.
    */
   static int qiHydSysBits;
   static int qiAilLockout;
   static int qiFltCtrlSovs;
   static int qiIruOnDcTime;
   static int qiBrakeAccu;
   static int qiRtoAct;
   /**
    * SpdBrkAuto uses 0 and 800. SpdBrkFltDet uses byte 13, XECON.
    */
   static int qiSpdBrkAuto;
   static int qiSpdBrkFltDet;
   static int qiPedStrg;
   /**
    * LeFlapFail uses 0 and 63, LastFlapCom 0 and 6, and FlapRelief 1250 and 2250. FmcMem1 spans
    * the full int range.
    */
   static int qiLeFlapFail;
   static int qiLastFlapCom;
   static int qiFlapRelief;
   static int qiFmcMem1;
   /**
    * BleedAirBits, PitotIceBits and AdcRelays span the full int range. AcpPwrBits uses 0 and 7
    * with byte 13, and AntiIceFluid 0 and 45.
    */
   static int qiBleedAirBits;
   static int qiAcpPwrBits;
   static int qiPitotIceBits;
   static int qiAdcRelays;
   static int qiAntiIceFluid;
   /**
    * DoorComBits is held to 0 and 63, while DoorOpenBits and DoorManBits span the full int range.
    */
   static int qiDoorComBits;
   static int qiDoorOpenBits;
   static int qiDoorManBits;
   static int qiNoseCargo;
   static int qiNextArptElev;
   /**
    * AeroCkBxs uses 0 and 7 and ManLdgAltOn 0 and 1. qiMfSelfInduced is built under MfSelfInduced2
    * with the full int range. It shares a field name with the qs entry built under MfSelfInduced1,
    * but the two sit in different arrays, so their subscripts, 186 and 136, are unrelated.
    */
   static int qiAeroCkBxs;
   static int qiManLdgAltOn;
   static int qiMfSelfInduced;
   /**
    * PvdBits and AltAlert both use 0 and 3.
    */
   static int qiPvdBits;
   static int qiAltAlert;

   /**
    * Egpws uses 0 and 54 with byte 11. MaweaBits uses 0 and Integer.MAX_VALUE, so unlike the
    * full-range bit fields it excludes negatives. Towing uses 100000 and 299359.
    */
   static int qiEgpws;
   static int qiMaweaBits;
   static int qiTowing;
   /**
    * FuelType uses 0 and 3, FuelFlow 0 and 100, and FuelBits 0 and Integer.MAX_VALUE.
    * FuelFlapDelay uses 0 and 40000 with byte 0. FuelEdit and Fatal use byte 11.
    */
   static int qiFuelType;
   static int qiFuelFlow;
   static int qiFuelBits;
   static int qiFuelFlapDelay;
   static int qiFuelEdit;
   static int qiFatal;

   /**
    * Elev uses -9999999 and 9999999, Pws 0 and 999, and DmeId 0 and 3. TfcMode uses 0 and 9999 and
    * TfcBits is nonnegative. Tcas uses 0 and 99999 and Xpndr 10000 and 317777. EltBat is symmetric
    * at 99999, and EiuMem is nonnegative.
    */
   static int qiElev;
   static int qiPws;
   static int qiDmeId;
   static int qiTfcMode;
   static int qiTfcBits;
   static int qiTcas;
   static int qiXpndr;
   static int qiEltBat;
   static int qiEiuMem;

   /**
    * VertDev is symmetric at 99999. FltTime uses byte 0, START, with 0 and 999999. PaxSigns uses 0
    * and 7. Offpath uses -99999 and 30000, so its pair is not symmetric. ElevFeelPsi uses byte 14,
    * DEMAND.
    */
   static int qiVertDev;
   static int qiFltTime;
   static int qiPaxSigns;
   static int qiOffpath;
   static int qiElevFeelPsi;
   /**
    * ActLnavRadius uses 1000 and 99999 and ProcTurn 0 and 9999. StbyCompass uses 0 and 3600 with
    * byte 14.
    */
   static int qiActLnavRadius;
   static int qiProcTurn;
   static int qiStbyCompass;
   /**
    * EngStall uses 0 and 4. PnfChkl uses 10000 and 99999 and PnfMode 0 and 15. PnfExtra uses -1
    * and 99 with byte 11.
    */
   static int qiEngStall;
   static int qiPnfChkl;
   static int qiPnfMode;
   static int qiPnfExtra;
   /**
    * AcftHeight uses byte 13, XECON, with -99999 and 99999. Refueling uses 0 and 1.
    */
   static int qiAcftHeight;
   static int qiRefueling;
   /**
    * FansAtcMsgId and EicasGrWt use 0 and 9999, FansCont 0 and 3, and AtcPhase 0 and 99.
    * CrashInhib is nonnegative across the int range.
    */
   static int qiFansAtcMsgId;
   static int qiFansCont;
   static int qiEicasGrWt;
   static int qiAtcPhase;
   static int qiCrashInhib;
   /**
    * StbTrmBits, CvrMonitor, PvdL and PvdR use byte 13, XECON. The Pvd pair reaches up to 1995990.
    */
   static int qiStbTrmBits;
   static int qiCvrMonitor;
   static int qiPvdL,qiPvdR;
   /**
    * SelCduMenu uses byte 12, XDELTA, with 0 and 7.
    */
   static int qiSelCduMenu;
   /**
    * Each of the three PFD speed entries uses 0 and 300.
    */
   static int qiPfdV1,qiPfdVr,qiPfdV2;
   /**
    * Built under the string SpdbrkSound, with a lower-case b, using byte 11 and 0 and 1.
    */
   static int qiSpdBrkSound;
   /**
    * FricStop uses 0 and 1 and TogaTime 0 and 600000. StickShake uses byte 13. FirstCrzWptIdx uses
    * 0 and 251, the same pair as IdleDesTargIdx.
    */
   static int qiFricStop;
   static int qiTogaTime;
   static int qiStickShake;
   static int qiFirstCrzWptIdx;
   /**
    * HydBrakeAccuInd uses 0 and 4000 with byte 13, the same upper int as BrakeAccu.
    * FocussedWxZone, AirconSources and UplinkBits also use byte 13, and WxSlowTransit uses byte
    * 12.
    */
   static int qiHydBrakeAccuInd;
   static int qiFocussedWxZone;
   static int qiAirconSources;
   static int qiUplinkBits;
   static int qiWxSlowTransit;

   /**
    * Sigma uses -150000 and 150000. GearBits and PowerBits are nonnegative with byte 13.
    */
   static int qiSigma;
   static int qiGearBits;
   static int qiPowerBits;
   /**
    * ActDestEta uses -1 and 2359 with byte 13.
    */
   static int qiActDestEta;

   /**
    * CfgPin2Prog spans the full int range like CfgPinProg, but it is numbered among the later qi
    * fields, not in the Cfg block at the start.
    */
   static int qiCfgPin2Prog;

   /**
    * IdleDesTargIdx uses 0 and 251. AeroInhib uses 0 and 4000 with byte 11, DemoTkof 0 and 3, and
    * RollBump 0 and 4999 with byte 11. StartAttempts uses 2222 and 5555.
    */
   static int qiIdleDesTargIdx;
   static int qiAeroInhib;
   static int qiCfgRudTrmCtrSw;
   static int qiDemoTkof;
   static int qiRollBump;
   static int qiStartAttempts;

   /**
    * AttemptsDone uses 1111 and 5555, and MagWarn spans the full int range. OnGround uses 0 and 1,
    * ScanIls byte 11, ApuDoor 0 and 451, and MainTanksEqual -48000 and 12000.
    */
   static int   qiAttemptsDone;
   static int   qiMagWarn;
   static int   qiOnGround;
   static int   qiScanIls;
   static int   qiApuBits;
   static int   qiApuDoor;
   static int   qiMainTanksEqual;
   /**
    * SigmetOn is the only qi entry built with byte 3, MIXED. ElecBits2 is nonnegative, and WxBits
    * is nonnegative with byte 13.
    */
   static int   qiSigmetOn;
   static int   qiElecBits2;
   static int   qiWxBits;
   /**
    * FmcPosBiasMode uses 0 and 1, StepSizeNg -2 and 9999, and VertRnp 0 and 999. MinFuelTemp uses
    * -99 and 0 and is the last qi subscript, 268.
    */
   static int   qiFmcPosBiasMode;
   static int   qiStepSizeNg;
   static int   qiVertRnp;
   static int   qiMinFuelTemp;
   /**
    * These six are qh subscripts, not qi, even though they are declared here. initAll numbers them
    * first with iterateQh, so qStbyIasBugDelta1 is 0 and qStbyIasBugPos3 is 5. The Delta entries
    * use byte 12 with -6000 and 6000, and the Pos entries byte 2 with 0 and 6283.
    */
   static int   qStbyIasBugDelta1,qStbyIasBugDelta2,qStbyIasBugDelta3;
   static int   qStbyIasBugPos1,qStbyIasBugPos2,qStbyIasBugPos3;

   /**
    * qLtStorm receives qh subscript 6, right after the bug fields. The overhead, dome, glareshield
    * and aisle fields share 0 and 4713, the same pair the Lcp and CDU brightness entries use.
    */
   static  int   qLtStorm;
   static  int   qLtOvhd,qLtDome,qLtGlrshPanel,qLtGlrshFlood;
   static  int   qLtAislePanel,qLtAisleFlood;
   /**
    * The Cp-side Ecp fields; the second line below repeats the names with L or Cp replaced by R or
    * Fo. The push entries use 0 and 1 with byte 11. The Mins and Baro entries use -6000 and 6000
    * with byte 11, and the mode entries byte 2.
    */
   static  int   qEcpAdfLCp,qEcpAdfRCp,qEcpPushWxrL,qEcpPushStaL,qEcpPushWptL,qEcpPushArptL,qEcpPushDataL;
   static  int   qEcpPushPosL,qEcpPushTerrL,qEcpPushFpvL,qEcpPushMtrsL,qEcpPushRstL,qEcpPushStdL,qEcpPushCtrL,qEcpPushTfcL,qEcpMinsCp,qEcpMinsModeCp,qEcpBaroCp,qEcpBaroModeCp,qEcpNdModeCp,qEcpNdRangeCp;
   static  int   qEcpAdfLFo,qEcpAdfRFo,qEcpPushWxrR,qEcpPushStaR,qEcpPushWptR,qEcpPushArptR,qEcpPushDataR;
   static  int   qEcpPushPosR,qEcpPushTerrR,qEcpPushFpvR,qEcpPushMtrsR,qEcpPushRstR,qEcpPushStdR,qEcpPushCtrR,qEcpPushTfcR,qEcpMinsFo,qEcpMinsModeFo,qEcpBaroFo,qEcpBaroModeFo,qEcpNdModeFo,qEcpNdRangeFo;
   /**
    * All MCP pushes built with byte 5, MCPMOM, share 0 and 8207. The four Sel pushes use 0 and 1
    * with byte 11, and the four Turn entries -16 and 16 with byte 11. BankLim uses 0 and 5, and
    * qMcpApDis receives qh subscript 55.
    */
   static  int   qMcpApDis,qMcpFdL,qMcpFdR,qMcpAtArm,qMcpPshMachSel,qMcpPshSpdSel,qMcpPshHdgSel;
   static  int   qMcpPshAltSel,qMcpPshThr,qMcpPshSpd,qMcpPshLnv,qMcpPshVnv,qMcpPshFlc,qMcpPshHdgHld;
   static  int   qMcpPshVs,qMcpPshAltHld,qMcpPshLoc,qMcpPshApp,qMcpPshCmdL,qMcpPshCmdC,qMcpPshCmdR;
   static  int   qMcpBankLim,qMcpTurnSpd,qMcpTurnHdg,qMcpTurnVs,qMcpTurnAlt;
   /**
    * The Lcp fields, Cp then Fo. The brightness entries use 0 and 4713. The Clock and PvdOn
    * entries use 0 and 1 with byte 11, while Ptt and MapOn use 0 and 1 with byte 2.
    */
   static  int   qLcpClockCp,qLcpPttCp,qLcpPvdOnCp,qLcpPvdCp,qLcpPanelCp,qLcpFloodCp,qLcpOutbdCp,qLcpWxrCp,qLcpNdCp,qLcpMapCp,qLcpMapOnCp;
   static  int   qLcpClockFo,qLcpPttFo,qLcpPvdOnFo,qLcpPvdFo,qLcpPanelFo,qLcpFloodFo,qLcpOutbdFo,qLcpWxrFo,qLcpNdFo,qLcpMapFo,qLcpMapOnFo;
   /**
    * Each EICAS control panel push uses 0 and 1 with byte 11. qEicasCpRCHold is built under
    * EicasCancRcl.
    */
   static  int   qEicasCpEng,qEicasCpStat,qEicasCpElec,qEicasCpFuel,qEicasCpEcs,qEicasCpHyd,qEicasCpDrs,qEicasCpGear,qEicasCpCanc,qEicasCpRcl,qEicasCpRCHold;
   /**
    * MastWarnL and MastWarnR use byte 4, BIGMOM, with 0 and 8703, and are built under the strings
    * MastWarnCp and MastWarnFo.
    */
   static  int   qMastWarnL,qMastWarnR;
   /**
    * The FltDir selectors use 0 and 2 and the other source selectors 0 and 3. All use the
    * five-argument constructor form.
    */
   static  int   qSrceFltDirCp,qSrceNavCp,qSrceEiuCp,qSrceIrsCp,qSrceAdcCp;
   static  int   qSrceFltDirFo,qSrceNavFo,qSrceEiuFo,qSrceIrsFo,qSrceAdcFo;
   /**
    * AltnFlaps uses 0 and 2 and Autobr 0 and 7. qInbdCrtCp is built under IndbCrtCp and
    * qLcdBaroPush under IsfdPushStd. These strings therefore cannot be derived from the field
    * names.
    */
   static  int   qInbdCrtCp,qLwrCrtCp,qAltnEfis,qInbdCrtFo,qLwrCrtFo,qEiuEicas,qFmcEicas,qAltnFlaps,qAutobr,qLcdBaroPush;
   /**
    * qStbyBaroDeltaTurn is built under TurnStbyBaro with -16 and 16 and byte 11. The three EICAS
    * brightness entries use 0 and 4713.
    */
   static  int   qStbyBaroDeltaTurn,qStbyIlsSw,qCaging,qEicasBrtUpr,qEicasBrtLwrInner,qEicasBrtLwrOuter;
   static  int   qEventRcd,qHdgTru,qStbyMls;
   /**
    * The five Isfd push entries and the chrono and date pushes use 0 and 1 with byte 11, and
    * qIsfdAlt is built under IsfdPushFred. The ClkEt entries use 0 and 2 and the ClkSet entries 0
    * and 3.
    */
   static  int   qIsfdAlt,qIsfdApp,qIsfdPlu,qIsfdMin,qIsfdRst;
   static  int   qChroCapt,qDateCapt,qChroFo,qDateFo,qClkEtCapt,qClkSetCapt,qClkEtFo,qClkSetFo;
   /**
    * The RMI colour switches each use 0 and 1.
    */
   static  int   qRmiRedCp,qRmiGreenCp,qRmiRedFo,qRmiGreenFo;
   /**
    * Most of these use 0 and 8703 with byte 2. The exceptions are GsInhb, with byte 4, BIGMOM;
    * GearLockOvrd, with 0 and 1; and GearLever, with 1 and 3, one of the few qh pairs with a lower
    * int above 0.
    */
   static  int   qAltnFlap,qAltnGearNsBd,qAltnGearWing,qGsInhb,qFlapOvrd,qGearOvrd,qTerrOvrd,qGearLockOvrd,qGearLever;

   /**
    * The landing light switches use 0 and 1. With the rest of the exterior lights they form a row
    * built with the seven-argument form, whose last argument is -1940 for each.
    */
   static  int   qLtLandOubL,qLtLandOubR,qLtLandInbL,qLtLandInbR;

   /**
    * LtBeacon and LtIndTest allow -1 to 1, and the other exterior lights 0 and 1.
    */
   static  int   qLtRwyTurnL,qLtRwyTurnR,qLtTaxi,qLtBeacon,qLtNav,qLtStrobe,qLtWing,qLtLogo,qLtIndTest;

   /**
    * HydDem1 and HydDem4 use 0 and 3, while HydDem2 and HydDem3 use 1 and 3. The HydEng entries
    * use 0 and 8703.
    */
   static  int   qHydDem1,qHydDem2,qHydDem3,qHydDem4,qHydEng1,qHydEng2,qHydEng3,qHydEng4;
   /**
    * StbyPower and ApuStart use 0 and 2. ExtPow, ApuGen and DriveDisc use byte 4, BIGMOM, and
    * BusTie and GenCont byte 2; all of these use 0 and 8703.
    */
   static  int   qElecStbyPow,qElecApuStart,qElecUtilL,qElecUtilR,qElecBattery,qElecApuGen1,qElecApuGen2,qElecExtPow1,qElecExtPow2;
   static  int   qElecBusTie1,qElecBusTie2,qElecBusTie3,qElecBusTie4;
   static  int   qElecGenCont1,qElecGenCont2,qElecGenCont3,qElecGenCont4,qElecDisc1,qElecDisc2,qElecDisc3,qElecDisc4;
   /**
    * The IRS selectors use 0 and 3, and the Eec switches 0 and 8703.
    */
   static  int   qIrsL,qIrsC,qIrsR;
   static  int   qEec1,qEec2,qEec3,qEec4;
   /**
    * AutoStart 1 to 4 use 0 and 7, and the Elt panel entry, built as Elt, uses 0 and 8207.
    */
   static  int   qAutoStart1,qAutoStart2,qAutoStart3,qAutoStart4,qEltPanel;
   /**
    * The Nai push entries use 0 and 8703. The Nai toggles use -1 and 1 with the seven-argument
    * form.
    */
   static  int   qNaiPush1,qNaiPush2,qNaiPush3,qNaiPush4,qNaiTogg1,qNaiTogg2,qNaiTogg3,qNaiTogg4;
   /**
    * WaiTogg uses -1 and 1, the wipers 0 and 3, the washers 0 and 1, and window heat 0 and 8703.
    */
   static  int   qWaiPush,qWaiTogg,qWiperL,qWiperR,qWasherL,qWasherR,qWdoHeatL,qWdoHeatR;
   /**
    * Every crossfeed, main, override, aux, center and stab fuel switch here uses 0 and 8703 with
    * byte 2.
    */
   static  int   qFuelXfeed1,qFuelXfeed2,qFuelXfeed3,qFuelXfeed4,qFuelMain1Fwd,qFuelMain1Aft,qFuelOvrd2Fwd,qFuelOvrd2Aft;
   static  int   qFuelMain2Fwd,qFuelMain2Aft,qFuelMain3Fwd,qFuelMain3Aft,qFuelOvrd3Fwd,qFuelOvrd3Aft,qFuelMain4Fwd,qFuelMain4Aft;
   static  int   qFuelAuxL,qFuelAuxR,qFuelCtrL,qFuelCtrR,qFuelStabL,qFuelStabR;
   /**
    * IgnitSelStby uses 0 and 2 and IgnitSelAuto 0 and 3. IgnitCon and AutoStartAll use 0 and 8703,
    * and the four EngStart entries 0 and 8199.
    */
   static  int   qIgnitSelStby,qIgnitCon,qIgnitSelAuto,qAutoStartAll,qEngStart1,qEngStart2,qEngStart3,qEngStart4;
   /**
    * JettRemain uses 0 and 62830 and JettSelSystem 0 and 4. JettNozzleL passes the extra 9 and 9
    * but JettNozzleR does not, so the pair is built with different constructor forms.
    */
   static  int   qJettNozzleL,qJettNozzleR,qJettRemain,qJettSelSystem;
   /**
    * The engine and APU fire handles use 0 and 4095, and the arm entries 0 and 8703.
    * FireCargoDisch uses byte 4, BIGMOM, and the two test entries 0 and 1.
    */
   static  int   qFireEng1,qFireEng2,qFireEng3,qFireEng4,qFireApu,qFireArmFwd,qFireArmAft,qFireArmMain,qFireCargoDisch,qFireTestRb,qFireTestAll;
   /**
    * EmerLt uses 0 and 7 and ObsAudio -1 and 1; the others here use 0 and 1.
    */
   static  int   qEmerLt,qVhfLDir,qObsAudio,qIntPhoServ,qIntPhoCargo;
   /**
    * FuelXfer uses 0 and 8703 and AftCargoAirFlowSel 0 and 2.
    */
   static  int   qFuelXfer;
   static  int   qAftCargoAirFlowSel;
   /**
    * PassOxygen is the only qh entry with byte 7, GUAMOM4, and uses 0 and 15. The yaw damper and
    * manual outflow entries use 0 and 8703, and OutflowTogg uses -1 and 1. LdgAltTurn uses 0 and
    * 62830, the same pair as JettRemain.
    */
   static  int   qPassOxygen,qYawDamperUpr,qYawDamperLwr,qLdgAltPush,qLdgAltTurn,qOutflowManL,qOutflowManR,qOutflowTogg,qCabAltContSel;
   /**
    * Each of the seven temperature selectors uses -4000 and 4000.
    */
   static  int   qTempPassenger,qTempFlightDeck,qTempMainDkFwd,qTempMainDkAft,qTempLwrLobeFwd,qTempLwrLobeAft,qTempCargo;
   /**
    * These air switches use 0 and 8703. ZoneReset and PackReset use byte 4, BIGMOM, EquipCooling
    * uses 0 and 2, and the PackSel entries 0 and 3.
    */
   static  int   qFltDeckFan,qZoneReset,qTrimAir,qRecircUpr,qRecircLwr,qHighFlow;
   static  int   qPackReset,qGasper,qHumid,qAftCargoHeat,qEquipCooling,qPackSel1,qPackSel2,qPackSel3;
   /**
    * The isolation, APU and engine bleed valve switches all use 0 and 8703.
    */
   static  int   qIslnValveL,qIslnValveR,qApuValve,qEngBleed1,qEngBleed2,qEngBleed3,qEngBleed4;
   /**
    * initAll constructs these three in the reverse of their declaration order. Their subscripts
    * still follow the iterateQh order: PaxInfo, GndTest, FltDkAccessLt.
    */
   static  int   qPaxInfo,qGndTest,qFltDkAccessLt;
   /**
    * The tail and wing hydraulic valve switches use 0 and 7.
    */
   static  int   qHydValveTail1,qHydValveTail2,qHydValveTail3,qHydValveTail4;
   static  int   qHydValveWing1,qHydValveWing2,qHydValveWing3,qHydValveWing4;
   /**
    * FieldGen, FieldApu and SplitSysBr are the only qh entries with byte 6, GUAMOM2, and each uses
    * 0 and 3.
    */
   static  int   qApuStartSource,qFieldGen1,qFieldGen2,qFieldGen3,qFieldGen4,qFieldApu1,qFieldApu2,qSplitSysBr,qTowPower;
   /**
    * The EEC maintenance entries use 0 and 7, and the channel entries 0 and 1.
    */
   static  int   qEecMaint1,qEecMaint2,qEecMaint3,qEecMaint4,qEecChan1,qEecChan2,qEecChan3,qEecChan4;
   /**
    * CargoCondAirSel uses 0 and 5, and the CVR test and erase entries 0 and 1.
    */
   static  int   qCargoCondAirSel,qCvrTest,qCvrErase;
   /**
    * The squib test entries use 0 and 1; the engine, APU and lettered squibs use 0 and 7.
    */
   static  int   qSquibTest1,qSquibTest2,qSquibTest3,qSquibTest4,qSquibEng1,qSquibEng2,qSquibEng3,qSquibEng4;
   static  int   qSquibApu,qSquibA,qSquibB,qSquibC,qSquibD,qSquibE,qSquibF;
   static  int   qSquibAH,qSquibBJ,qSquibCK,qSquibDL,qSquibEM,qSquibFN,qSquibGP;
   /**
    * Each defuel selector uses 0 and 7.
    */
   static  int   qDefuelRsv,qDefuelCwt,qDefuelAux;
   /**
    * ThrustDisc and ThrustToga use 0 and 3 with byte 11. SpdBrkLever uses 0 and 800, the same pair
    * as the qi entry SpdBrkAuto. FlapLever uses 0 and 6, matching qi LastFlapCom, and the
    * StabTrimCut entries use 0 and 15.
    */
   static  int   qThrustDisc,qThrustToga,qSpdBrkLever,qFlapLever,qStabTrimCut2,qStabTrimCut3;

   /**
    * The FuelCutoff entries use 0 and 7, AltnStabTrim 0 and 15, and ParkBrkLev 0 and 1. StabTrimCp
    * and StabTrimFo use -1 and 1, and ApDisc uses 0 and 1 with byte 11.
    */
   static  int   qFuelCutoff1,qFuelCutoff2,qFuelCutoff3,qFuelCutoff4,qStabTrimAltn,qParkBrkLev,qStabTrimCp,qStabTrimFo,qApDisc;

   /**
    * The CDU keyboards use byte 8, CDUKEYB, with -1 and 68. The Rcp switch entries use byte 9,
    * RCP, with -1 and 76, and the CDU brightness entries 0 and 4713.
    */
   static  int   qKeybCduL,qKeybCduC,qKeybCduR,qBrtCduL,qBrtCduC,qBrtCduR,qSwitchesRcpL,qSwitchesRcpC,qSwitchesRcpR;
   /**
    * The audio switch entries use byte 10, ACP, with -1 and 27. CallPanel uses -1 and 8 with byte
    * 11 and gets a transfer call right after construction. TcasPanPush and PrinterPush use byte 3,
    * MIXED, and RudderCtr uses byte 4.
    */
   static  int   qSwitchesAudioL,qSwitchesAudioC,qSwitchesAudioR,qCallPanel,qTcasPanPush,qPrinterPush,qRudderTrim,qRudderCtr,qAileronTrim;
   /**
    * EvacPush uses byte 3 with 0 and 3, and EvacLight 0 and 31. Tiller uses -999 and 999 and
    * SmokeEvac 0 and 1000. The three BrtPush entries, -1 and 1, are the last qh subscripts, 428 to
    * 430.
    */
   static  int   qFltDkDoorTurn,qNoSmoking,qSeatbelts,qEvacArm,qEvacPush,qEvacLight,qToeBrakeTogg,qTiller,qSmokeEvac,qBrtPushCduL,qBrtPushCduC,qBrtPushCduR;

    // Assigns every subscript in sequence, sizes the tables and fills them.
    static void initAll() {
        // qs subscripts
        qsCfgRego = iterateQs();
        // qsCfgRego took 0 from the first iterateQs call, so this one takes 1, and each later call
        // adds one. A field's number depends only on how many iterateQs calls run before it.
        // Inserting or removing a call renumbers every qs field after it, including those whose
        // numbers isNoLong tests.
        qsCfgSelcal = iterateQs();
        qsCfgCoId = iterateQs();
        qsCfgDragFf = iterateQs();
        qsP71A = iterateQs();
        qsP71B = iterateQs();
        qsP71C = iterateQs();
        qsP71D = iterateQs();
        qsP71E = iterateQs();
        qsP71F = iterateQs();
        qsP71G = iterateQs();
        qsP71H = iterateQs();
        qsP71J = iterateQs();
        qsP72A = iterateQs();
        qsP72B = iterateQs();
        qsP72C = iterateQs();
        qsP72D = iterateQs();
        qsP72E = iterateQs();
        qsP72F = iterateQs();
        qsP72G = iterateQs();
        qsP72H = iterateQs();
        qsP72J = iterateQs();
        // qsP61C receives 22, after four Cfg and eighteen P7 subscripts.
        qsP61C = iterateQs();
        qsP61D = iterateQs();
        qsP61E = iterateQs();
        qsP61F = iterateQs();
        qsP61G = iterateQs();
        qsP61H = iterateQs();
        qsP61J = iterateQs();
        qsP61K = iterateQs();
        qsP61L = iterateQs();
        qsP62C = iterateQs();
        qsP62D = iterateQs();
        qsP62E = iterateQs();
        qsP62F = iterateQs();
        qsP62G = iterateQs();
        qsP62H = iterateQs();
        qsP62J = iterateQs();
        qsP62K = iterateQs();
        qsP62L = iterateQs();
        qsP63C = iterateQs();
        qsP63D = iterateQs();
        qsP63E = iterateQs();
        qsP63F = iterateQs();
        qsP63G = iterateQs();
        qsP63H = iterateQs();
        qsP63J = iterateQs();
        qsP63K = iterateQs();
        qsP63L = iterateQs();
        qsP64C = iterateQs();
        qsP64D = iterateQs();
        qsP64E = iterateQs();
        qsP64F = iterateQs();
        qsP64G = iterateQs();
        qsP64H = iterateQs();
        qsP64J = iterateQs();
        qsP64K = iterateQs();
        qsP64L = iterateQs();
        qsP65A = iterateQs();
        qsP65B = iterateQs();
        qsP66A = iterateQs();
        qsP66B = iterateQs();
        // The three CDU line sets take 62 to 75, 76 to 89 and 90 to 103 in this order.
        qsLcduTitle = iterateQs();
        qsLcduLine1s = iterateQs();
        qsLcduLine1b = iterateQs();
        qsLcduLine2s = iterateQs();
        qsLcduLine2b = iterateQs();
        qsLcduLine3s = iterateQs();
        qsLcduLine3b = iterateQs();
        qsLcduLine4s = iterateQs();
        qsLcduLine4b = iterateQs();
        qsLcduLine5s = iterateQs();
        qsLcduLine5b = iterateQs();
        qsLcduLine6s = iterateQs();
        qsLcduLine6b = iterateQs();
        qsLcduScrPad = iterateQs();
        qsCcduTitle = iterateQs();
        qsCcduLine1s = iterateQs();
        qsCcduLine1b = iterateQs();
        qsCcduLine2s = iterateQs();
        qsCcduLine2b = iterateQs();
        qsCcduLine3s = iterateQs();
        qsCcduLine3b = iterateQs();
        qsCcduLine4s = iterateQs();
        qsCcduLine4b = iterateQs();
        qsCcduLine5s = iterateQs();
        qsCcduLine5b = iterateQs();
        qsCcduLine6s = iterateQs();
        qsCcduLine6b = iterateQs();
        qsCcduScrPad = iterateQs();
        qsRcduTitle = iterateQs();
        qsRcduLine1s = iterateQs();
        qsRcduLine1b = iterateQs();
        qsRcduLine2s = iterateQs();
        qsRcduLine2b = iterateQs();
        qsRcduLine3s = iterateQs();
        qsRcduLine3b = iterateQs();
        qsRcduLine4s = iterateQs();
        qsRcduLine4b = iterateQs();
        qsRcduLine5s = iterateQs();
        qsRcduLine5b = iterateQs();
        qsRcduLine6s = iterateQs();
        qsRcduLine6b = iterateQs();
        qsRcduScrPad = iterateQs();
        // qsWxRdrPanelPush receives 104.
        qsWxRdrPanelPush = iterateQs();
        qsWxRdrPanelTurn = iterateQs();
        qsMemRcpL = iterateQs();
        qsMemRcpC = iterateQs();
        qsMemRcpR = iterateQs();
        qsRotSelRcpL = iterateQs();
        qsRotSelRcpC = iterateQs();
        qsRotSelRcpR = iterateQs();
        qsFreqsAntenna = iterateQs();
        qsRotSelAudioL = iterateQs();
        qsRotSelAudioC = iterateQs();
        qsRotSelAudioR = iterateQs();
        qsCabCallBuffer = iterateQs();
        qsTcasPanSel = iterateQs();
        qsTcasPanStat = iterateQs();
        qsPrinterText = iterateQs();
        qsFltControls = iterateQs();
        qsPiBaHeAlTas = iterateQs();
        qsStartPiBaHeAlVsTasYw = iterateQs();
        qsTimeEarth = iterateQs();
        qsTimeClockL = iterateQs();
        qsTimeClockR = iterateQs();
        qsElapMillisL = iterateQs();
        qsElapMillisR = iterateQs();
        qsChroMillisL = iterateQs();
        qsChroMillisR = iterateQs();
        qsEicasW = iterateQs();
        qsEicasC = iterateQs();
        qsEicasA = iterateQs();
        qsEicasM = iterateQs();
        qsEicasS = iterateQs();
        qsEicasMsgPaging = iterateQs();
        // qsMfSelfInduced receives 136 and opens the Mf run, which ends with qsMfStby at 320.
        qsMfSelfInduced = iterateQs();
        qsMfAilLockout = iterateQs();
        qsMfFlapCtrl = iterateQs();
        qsMfFlapLe = iterateQs();
        qsMfFlapTeOutL = iterateQs();
        qsMfFlapTeInL = iterateQs();
        qsMfFlapTeInR = iterateQs();
        qsMfFlapTeOutR = iterateQs();
        qsMfGearNose = iterateQs();
        qsMfGearWingL = iterateQs();
        qsMfGearWingR = iterateQs();
        qsMfGearBodyL = iterateQs();
        qsMfGearBodyR = iterateQs();
        qsMfGearTire = iterateQs();
        qsMfIceDetect = iterateQs();
        qsMfPitotLoL = iterateQs();
        qsMfPitotUpL = iterateQs();
        qsMfPitotLoR = iterateQs();
        qsMfPitotUpR = iterateQs();
        qsMfStabTrimMotion = iterateQs();
        qsMfStabTrimRunaway = iterateQs();
        qsMfDuctLeakL = iterateQs();
        qsMfDuctLeakC = iterateQs();
        qsMfDuctLeakR = iterateQs();
        qsMfBleedOvht1 = iterateQs();
        qsMfBleedOvht2 = iterateQs();
        qsMfBleedOvht3 = iterateQs();
        qsMfBleedOvht4 = iterateQs();
        qsMfCabDecomp = iterateQs();
        qsMfCabExplo = iterateQs();
        qsMfEquipOvht = iterateQs();
        qsMfNai1 = iterateQs();
        qsMfNai2 = iterateQs();
        qsMfNai3 = iterateQs();
        qsMfNai4 = iterateQs();
        qsMfPack1 = iterateQs();
        qsMfPack2 = iterateQs();
        qsMfPack3 = iterateQs();
        qsMfAltAlert = iterateQs();
        qsMfAltCall = iterateQs();
        qsMfCfgAlert = iterateQs();
        qsMfEicasDsp = iterateQs();
        qsMfIduCtrUpr = iterateQs();
        qsMfIduCtrLwr = iterateQs();
        qsMfIndN1Rev1 = iterateQs();
        qsMfIndN1Rev2 = iterateQs();
        qsMfIndN1Rev3 = iterateQs();
        qsMfIndN1Rev4 = iterateQs();
        qsMfIndEgtFf1 = iterateQs();
        qsMfIndEgtFf2 = iterateQs();
        qsMfIndEgtFf3 = iterateQs();
        qsMfIndEgtFf4 = iterateQs();
        qsMfMawea = iterateQs();
        qsMfTcasNd = iterateQs();
        qsMfTcasRa = iterateQs();
        qsMfWindshear = iterateQs();
        // The MfIdgOil fields receive 192 to 195, lower than the MfStall fields at 209 onward,
        // although initAll constructs their entries later.
        qsMfIdgOil1 = iterateQs();
        qsMfIdgOil2 = iterateQs();
        qsMfIdgOil3 = iterateQs();
        qsMfIdgOil4 = iterateQs();
        qsMfAcBus1 = iterateQs();
        qsMfAcBus2 = iterateQs();
        qsMfAcBus3 = iterateQs();
        qsMfAcBus4 = iterateQs();
        qsMfBatBusMn = iterateQs();
        qsMfBatBusAp = iterateQs();
        qsMfMnBatOvht = iterateQs();
        qsMfApBatOvht = iterateQs();
        qsMfDcBus1 = iterateQs();
        qsMfDcBus2 = iterateQs();
        qsMfDcBus3 = iterateQs();
        qsMfDcBus4 = iterateQs();
        qsMfStrike = iterateQs();
        qsMfStall1 = iterateQs();
        qsMfStall2 = iterateQs();
        qsMfStall3 = iterateQs();
        qsMfStall4 = iterateQs();
        qsMfFlameOut1 = iterateQs();
        qsMfFlameOut2 = iterateQs();
        qsMfFlameOut3 = iterateQs();
        qsMfFlameOut4 = iterateQs();
        qsMfFod1 = iterateQs();
        qsMfFod2 = iterateQs();
        qsMfFod3 = iterateQs();
        qsMfFod4 = iterateQs();
        qsMfIgnit1 = iterateQs();
        qsMfIgnit2 = iterateQs();
        qsMfIgnit3 = iterateQs();
        qsMfIgnit4 = iterateQs();
        qsMfLowOilPrSw1 = iterateQs();
        qsMfLowOilPrSw2 = iterateQs();
        qsMfLowOilPrSw3 = iterateQs();
        qsMfLowOilPrSw4 = iterateQs();
        qsMfOilPress1 = iterateQs();
        qsMfOilPress2 = iterateQs();
        qsMfOilPress3 = iterateQs();
        qsMfOilPress4 = iterateQs();
        qsMfOilTemp1 = iterateQs();
        qsMfOilTemp2 = iterateQs();
        qsMfOilTemp3 = iterateQs();
        qsMfOilTemp4 = iterateQs();
        qsMfSquib1 = iterateQs();
        qsMfSquib2 = iterateQs();
        qsMfSquib3 = iterateQs();
        qsMfSquib4 = iterateQs();
        qsMfAfolts1 = iterateQs();
        qsMfAfolts2 = iterateQs();
        qsMfAfolts3 = iterateQs();
        qsMfAfolts4 = iterateQs();
        qsMfDetLp1 = iterateQs();
        qsMfDetLp2 = iterateQs();
        qsMfDetLp3 = iterateQs();
        qsMfDetLp4 = iterateQs();
        qsMfFireApu = iterateQs();
        qsMfFireMdDk = iterateQs();
        qsMfFireLoAft = iterateQs();
        qsMfFireLoFwd = iterateQs();
        qsMfFireWheel = iterateQs();
        qsMfFireEn1bt = iterateQs();
        qsMfFireEn2bt = iterateQs();
        qsMfFireEn3bt = iterateQs();
        qsMfFireEn4bt = iterateQs();
        qsMfFireEn1nb = iterateQs();
        qsMfFireEn2nb = iterateQs();
        qsMfFireEn3nb = iterateQs();
        qsMfFireEn4nb = iterateQs();
        qsMfOvhtNac1 = iterateQs();
        qsMfOvhtNac2 = iterateQs();
        qsMfOvhtNac3 = iterateQs();
        qsMfOvhtNac4 = iterateQs();
        qsMfFuelLkE1 = iterateQs();
        qsMfFuelLkE2 = iterateQs();
        qsMfFuelLkE3 = iterateQs();
        qsMfFuelLkE4 = iterateQs();
        qsMfFuelTkCt = iterateQs();
        qsMfFuelTk1 = iterateQs();
        qsMfFuelTk2 = iterateQs();
        qsMfFuelTk3 = iterateQs();
        qsMfFuelTk4 = iterateQs();
        qsMfFuelPumpC = iterateQs();
        qsMfFuelPump1 = iterateQs();
        qsMfFuelPump2 = iterateQs();
        qsMfFuelPump3 = iterateQs();
        qsMfFuelPump4 = iterateQs();
        qsMfFuelPumpJ2 = iterateQs();
        qsMfFuelPumpJ3 = iterateQs();
        qsMfFuelPumpS = iterateQs();
        qsMfFuelTemp = iterateQs();
        qsMfHydim1 = iterateQs();
        qsMfHydim2 = iterateQs();
        qsMfHydim3 = iterateQs();
        qsMfHydim4 = iterateQs();
        qsMfHydLeak1 = iterateQs();
        qsMfHydLeak2 = iterateQs();
        qsMfHydLeak3 = iterateQs();
        qsMfHydLeak4 = iterateQs();
        qsMfHydOvht1 = iterateQs();
        qsMfHydOvht2 = iterateQs();
        qsMfHydOvht3 = iterateQs();
        qsMfHydOvht4 = iterateQs();
        qsMfHydPump1 = iterateQs();
        qsMfHydPump2 = iterateQs();
        qsMfHydPump3 = iterateQs();
        qsMfHydPump4 = iterateQs();
        qsMfRsvr12 = iterateQs();
        qsMfRsvr34 = iterateQs();
        qsMfFccL = iterateQs();
        qsMfFccC = iterateQs();
        qsMfFccR = iterateQs();
        qsMfFmcL = iterateQs();
        qsMfFmcR = iterateQs();
        qsMfGpsSignal = iterateQs();
        qsMfGndStaLoc = iterateQs();
        qsMfGndStaGs = iterateQs();
        // The calls run InbdCp, OutbdCp, InbdFo, OutbdFo, which is not the declaration order.
        // qsMfIduOutbdCp therefore receives 311 and qsMfIduInbdFo 312.
        qsMfIduInbdCp = iterateQs();
        qsMfIduOutbdCp = iterateQs();
        qsMfIduInbdFo = iterateQs();
        qsMfIduOutbdFo = iterateQs();
        qsMfIrsAtt = iterateQs();
        qsMfIrsDrift = iterateQs();
        qsMfIrsFail = iterateQs();
        qsMfRcpL = iterateQs();
        qsMfRcpC = iterateQs();
        qsMfRcpR = iterateQs();
        qsMfStby = iterateQs();
        // qsMechAtt receives 321, the first subscript after the Mf run.
        qsMechAtt = iterateQs();
        qsIsfdAtt = iterateQs();
        qsMdtVoltages = iterateQs();
        qsLtVoltages = iterateQs();
        qsApServo = iterateQs();
        qsJetStreams = iterateQs();
        qsWxAloft = iterateQs();
        qsWxBasic = iterateQs();
        qsWx1 = iterateQs();
        qsWx2 = iterateQs();
        qsWx3 = iterateQs();
        qsWx4 = iterateQs();
        qsWx5 = iterateQs();
        qsWx6 = iterateQs();
        qsWx7 = iterateQs();
        qsWxMode1 = iterateQs();
        qsWxMode2 = iterateQs();
        qsWxMode3 = iterateQs();
        qsWxMode4 = iterateQs();
        qsWxMode5 = iterateQs();
        qsWxMode6 = iterateQs();
        qsWxMode7 = iterateQs();
        qsMetar1 = iterateQs();
        qsMetar2 = iterateQs();
        qsMetar3 = iterateQs();
        qsMetar4 = iterateQs();
        qsMetar5 = iterateQs();
        qsMetar6 = iterateQs();
        qsMetar7 = iterateQs();
        qsWxClust = iterateQs();
        qsCduPages = iterateQs();
        qsNavRadSet = iterateQs();
        qsIrsAtt = iterateQs();
        qsIrsAlignMode = iterateQs();
        qsIrsAlignTime = iterateQs();
        qsIrsBrgDst = iterateQs();
        qsBrakes = iterateQs();
        qsEnginesInit = iterateQs();
        qsEngPrsov = iterateQs();
        qsEngSav = iterateQs();
        qsEngFuel = iterateQs();
        qsEngIgn = iterateQs();
        qsEngRunt = iterateQs();
        qsFmcPerfFac = iterateQs();
        qsFmcCrossload = iterateQs();
        qsFmcNavDbDates = iterateQs();
        qsFmcNavInhib = iterateQs();
        qsFmcPosBias = iterateQs();
        qsFmcPosInit = iterateQs();
        qsFmcAppRef = iterateQs();
        qsFmcThrSet = iterateQs();
        qsFmcLegStep = iterateQs();
        qsFmcRteViAcMo = iterateQs();
        qsFmcRtePgsOf = iterateQs();
        // qsFmcRte0 to qsFmcRte2 receive 375, 376 and 377, the first range tested by isNoLong.
        qsFmcRte0 = iterateQs();
        qsFmcRte1 = iterateQs();
        qsFmcRte2 = iterateQs();
        qsFmcRteApts0 = iterateQs();
        qsFmcRteApts1 = iterateQs();
        qsFmcRteApts2 = iterateQs();
        qsFmcDepRwys0 = iterateQs();
        qsFmcDepRwys1 = iterateQs();
        qsFmcDepRwys2 = iterateQs();
        qsFmcArrRwys0 = iterateQs();
        qsFmcArrRwys1 = iterateQs();
        qsFmcArrRwys2 = iterateQs();
        qsDepArrSel0 = iterateQs();
        qsDepArrSel1 = iterateQs();
        qsDepArrSel2 = iterateQs();
        qsFmcPredA = iterateQs();
        qsFmcPredM = iterateQs();
        qsFmcVnavX = iterateQs();
        qsFmcDesFoca = iterateQs();
        qsFmcOffpath = iterateQs();
        qsFmcPerfInit = iterateQs();
        qsFmcTkofRef = iterateQs();
        qsFmcProg1 = iterateQs();
        qsFmcFixInfo = iterateQs();
        qsFmcHold = iterateQs();
        qsDepArr = iterateQs();
        qsFmcFltNo = iterateQs();
        qsFmcScrPads = iterateQs();
        qsAltnScrPads = iterateQs();
        qsEfisScrPads = iterateQs();
        qsAcarsScrPads = iterateQs();
        qsCdusActSubsys = iterateQs();
        // qsCduRteLa to qsCduRteCm receive 407 to 412, the second range in isNoLong.
        qsCduRteLa = iterateQs();
        qsCduRteLm = iterateQs();
        qsCduRteRa = iterateQs();
        qsCduRteRm = iterateQs();
        qsCduRteCa = iterateQs();
        qsCduRteCm = iterateQs();
        qsCduRteSys = iterateQs();
        qsCduRtePrgL = iterateQs();
        qsCduRtePrgR = iterateQs();
        qsCduRtePrgC = iterateQs();
        qsEgtExcRemind = iterateQs();
        qsFreeMsgW = iterateQs();
        qsFreeMsgC = iterateQs();
        qsFreeMsgA = iterateQs();
        qsFreeMsgM = iterateQs();
        qsFreeMsgS = iterateQs();
        qsHydData = iterateQs();
        qsGear = iterateQs();
        qsFlaps = iterateQs();
        qsFlapTime = iterateQs();
        qsBldAirVlvs = iterateQs();
        qsBldAirDuct = iterateQs();
        qsIcing = iterateQs();
        qsPitotErr = iterateQs();
        qsOutFloCabAlt = iterateQs();
        qsCabTemps = iterateQs();
        qsOxygen = iterateQs();
        qsAfds = iterateQs();
        qsTogaTrk = iterateQs();
        qsTla = iterateQs();
        qsOatGndInit = iterateQs();
        qsFuelQty = iterateQs();
        qsFuelLag = iterateQs();
        qsFuelFmc = iterateQs();
        qsFuelCwtTd = iterateQs();
        qsSquibs = iterateQs();
        qsExtLts = iterateQs();
        qsActRwy = iterateQs();
        qsAtis = iterateQs();
        qsEfisMemL = iterateQs();
        qsEfisMemR = iterateQs();
        qsEfisActL = iterateQs();
        qsEfisActR = iterateQs();
        qsTfcPos = iterateQs();
        qsTfcVel = iterateQs();
        qsRandomSld = iterateQs();
        qsRmiInit = iterateQs();
        qsIrsMon = iterateQs();
        qsDispatchError = iterateQs();
        qsCabAudio = iterateQs();
        qsCallPanelDisp = iterateQs();
        qsRcpDispL = iterateQs();
        qsRcpDispC = iterateQs();
        qsRcpDispR = iterateQs();
        qsPnfRef = iterateQs();
        qsAcarsTelexDn = iterateQs();
        qsAcarsTelexUp = iterateQs();
        qsMetarsUp = iterateQs();
        qsAcarsData = iterateQs();
        qsFansDn = iterateQs();
        qsFansUp = iterateQs();
        qsFansDnResp = iterateQs();
        qsFansUpResp = iterateQs();
        qsFansLastLog = iterateQs();
        qsFansBasics = iterateQs();
        qsVoiceAtc = iterateQs();
        qsAtcTalk = iterateQs();
        qsRudRatios = iterateQs();
        qsWindshear = iterateQs();
        qsRadStatFail = iterateQs();
        qsCfgClbWashout = iterateQs();
        qsVoiceAtis = iterateQs();
        qsSurfSpoilers = iterateQs();
        qsSurfAilEleRud = iterateQs();
        qsEngFlameN1 = iterateQs();
        qsEngParam = iterateQs();
        qsMiscFltData = iterateQs();
        qsEmerLtsPwr = iterateQs();
        qsAcarsAtis = iterateQs();
        qsMfAntiskid = iterateQs();
        qsDefaultRteUplink = iterateQs();
        qsTouchdown = iterateQs();
        qsAutoStartProg = iterateQs();
        qsSdcTimers = iterateQs();
        qsRmiL = iterateQs();
        qsRmiR = iterateQs();
        qsDestRwy = iterateQs();
        qsMfAftCgoOvht = iterateQs();
        qsMfApuN1 = iterateQs();
        qsMfApuOil = iterateQs();
        qsWxCorridorSel = iterateQs();
        // qsWxCorridorTxt and qsWxSigmet receive 498 and 499, the two single values in isNoLong.
        qsWxCorridorTxt = iterateQs();
        qsWxSigmet = iterateQs();
        // The CduCol sets begin at 500.
        qsCduColTiL = iterateQs();
        qsCduCol1sL = iterateQs();
        qsCduCol1bL = iterateQs();
        qsCduCol2sL = iterateQs();
        qsCduCol2bL = iterateQs();
        qsCduCol3sL = iterateQs();
        qsCduCol3bL = iterateQs();
        qsCduCol4sL = iterateQs();
        qsCduCol4bL = iterateQs();
        qsCduCol5sL = iterateQs();
        qsCduCol5bL = iterateQs();
        qsCduCol6sL = iterateQs();
        qsCduCol6bL = iterateQs();
        qsCduColSpL = iterateQs();
        qsCduColTiC = iterateQs();
        qsCduCol1sC = iterateQs();
        qsCduCol1bC = iterateQs();
        qsCduCol2sC = iterateQs();
        qsCduCol2bC = iterateQs();
        qsCduCol3sC = iterateQs();
        qsCduCol3bC = iterateQs();
        qsCduCol4sC = iterateQs();
        qsCduCol4bC = iterateQs();
        qsCduCol5sC = iterateQs();
        qsCduCol5bC = iterateQs();
        qsCduCol6sC = iterateQs();
        qsCduCol6bC = iterateQs();
        qsCduColSpC = iterateQs();
        qsCduColTiR = iterateQs();
        qsCduCol1sR = iterateQs();
        qsCduCol1bR = iterateQs();
        qsCduCol2sR = iterateQs();
        qsCduCol2bR = iterateQs();
        qsCduCol3sR = iterateQs();
        qsCduCol3bR = iterateQs();
        qsCduCol4sR = iterateQs();
        qsCduCol4bR = iterateQs();
        qsCduCol5sR = iterateQs();
        qsCduCol5bR = iterateQs();
        qsCduCol6sR = iterateQs();
        qsCduCol6bR = iterateQs();
        qsCduColSpR = iterateQs();
        // qsRteMods receives 542.
        qsRteMods = iterateQs();
        qsVnavDesTrg = iterateQs();
        qsPerfInitUplink = iterateQs();
        qsTkofRefUplink = iterateQs();
        qsTkofRefNg = iterateQs();
        qsVertBrgTrg = iterateQs();
        qsApproachNg = iterateQs();
        qsFmcAirlPol = iterateQs();
        qsFmcMiscPgsOf = iterateQs();
        qsAltn1Uplink = iterateQs();
        qsAltn2Uplink = iterateQs();
        qsAltnList = iterateQs();
        qsAltnFour = iterateQs();
        qsIrsMonRef = iterateQs();
        qsPriorRta = iterateQs();
        qsAtcLogonNg = iterateQs();
        qsFmcFixInfoNg = iterateQs();
        qsRteOffsetNg = iterateQs();
        qsProfilePtsNg = iterateQs();
        // qsInitRefUplink is the last call in the series and takes 561, leaving lengthQs at 562.
        qsInitRefUplink = iterateQs();
        // Allocated only after the last iterateQs call, so the length of 562 covers every
        // subscript just assigned. Allocating earlier would leave later subscripts past the end of
        // the array. The slots stay null until the constructor calls below fill them.
        qs = new Qs[lengthQs];

        // qi subscripts
        qiCfgVariant = iterateQi();
        // The qi series restarts at 0 on its own counter, so qiCfgVariant is 0 and this is 1.
        qiCfgEngModel = iterateQi();
        qiCfgAdfUp = iterateQi();
        qiCfgAltnEfisSw = iterateQi();
        qiCfgMlsSw = iterateQi();
        qiCfgLcdIds = iterateQi();
        qiCfgStbyInstr = iterateQi();
        qiCfgBeloClkL = iterateQi();
        qiCfgBeloClkR = iterateQi();
        qiCfgIrsAuto = iterateQi();
        qiCfgAdc = iterateQi();
        qiCfgAutobrFront = iterateQi();
        qiCfgMcp = iterateQi();
        qiCfgMachShort = iterateQi();
        qiCfgStbyCompLtCp = iterateQi();
        qiCfgLightsOnUp = iterateQi();
        qiCfgTaxiLight = iterateQi();
        qiCfgHydAux1 = iterateQi();
        qiCfgHyd23AC = iterateQi();
        qiCfgHydDemFlaps = iterateQi();
        qiCfgAutoStart = iterateQi();
        qiCfgNaiAuto = iterateQi();
        qiCfgWaiAuto = iterateQi();
        qiCfgFuelAux = iterateQi();
        qiCfgFuelHst = iterateQi();
        qiCfgJettisonMlw = iterateQi();
        qiCfgFuelHydMecPmp = iterateQi();
        qiCfgWbs = iterateQi();
        qiCfgConIgnHiIdle = iterateQi();
        qiCfgNdRwyLim = iterateQi();
        qiCfgPinProg = iterateQi();
        qiCfgEgpws = iterateQi();
        qiMcpWdoSpd = iterateQi();
        qiMcpWdoHdg = iterateQi();
        qiMcpWdoVs = iterateQi();
        qiMcpWdoAlt = iterateQi();
        qiMcpLcd = iterateQi();
        qiStbyIasError = iterateQi();
        qiStbyHectoPascal = iterateQi();
        qiIsfdInitTime = iterateQi();
        qiIsfdBaroMode = iterateQi();
        qiIsfdBaroStd = iterateQi();
        qiIsfdBrtness = iterateQi();
        qiBrakeSourceLt = iterateQi();
        qiHydSysFaultLt1 = iterateQi();
        qiHydSysFaultLt2 = iterateQi();
        qiHydSysFaultLt3 = iterateQi();
        qiHydSysFaultLt4 = iterateQi();
        qiHydDemPressLt1 = iterateQi();
        qiHydDemPressLt2 = iterateQi();
        qiHydDemPressLt3 = iterateQi();
        // qiHydDemPressLt4 receives 51, directly after Lt3, regardless of where it is declared.
        qiHydDemPressLt4 = iterateQi();
        qiLtEng1BtlA = iterateQi();
        qiLtEng1BtlB = iterateQi();
        qiLtEng2BtlA = iterateQi();
        qiLtEng2BtlB = iterateQi();
        qiLtEng3BtlA = iterateQi();
        qiLtEng3BtlB = iterateQi();
        qiLtEng4BtlA = iterateQi();
        qiLtEng4BtlB = iterateQi();
        qiLtWingLBtlA = iterateQi();
        qiLtWingLBtlB = iterateQi();
        qiLtWingRBtlA = iterateQi();
        qiLtWingRBtlB = iterateQi();
        qiLtApuBtl = iterateQi();
        qiEngBleedSysFaultLt1 = iterateQi();
        qiEngBleedSysFaultLt2 = iterateQi();
        qiEngBleedSysFaultLt3 = iterateQi();
        qiEngBleedSysFaultLt4 = iterateQi();
        qiHydValveLtTail1 = iterateQi();
        qiHydValveLtTail2 = iterateQi();
        qiHydValveLtTail3 = iterateQi();
        qiHydValveLtTail4 = iterateQi();
        qiHydValveLtWing1 = iterateQi();
        qiHydValveLtWing2 = iterateQi();
        qiHydValveLtWing3 = iterateQi();
        qiHydValveLtWing4 = iterateQi();
        qiFieldLtGen1 = iterateQi();
        qiFieldLtGen2 = iterateQi();
        qiFieldLtGen3 = iterateQi();
        qiFieldLtGen4 = iterateQi();
        qiFieldLtApu1 = iterateQi();
        qiFieldLtApu2 = iterateQi();
        qiSsbOpenLt = iterateQi();
        qiTowOnBatLt = iterateQi();
        qiIrsOnBatLt = iterateQi();
        qiLightsCduL = iterateQi();
        qiLightsCduC = iterateQi();
        qiLightsCduR = iterateQi();
        qiBlankTimeCduL = iterateQi();
        qiBlankTimeCduC = iterateQi();
        qiBlankTimeCduR = iterateQi();
        qiIndicatorsRcpL = iterateQi();
        qiIndicatorsRcpC = iterateQi();
        qiIndicatorsRcpR = iterateQi();
        qiLockoutsRcpL = iterateQi();
        qiLockoutsRcpC = iterateQi();
        qiLockoutsRcpR = iterateQi();
        qiCallFrVhfL = iterateQi();
        qiCallFrVhfC = iterateQi();
        qiCallFrVhfR = iterateQi();
        qiCallFrIntph = iterateQi();
        qiCallFrCabin = iterateQi();
        qiCallFrHfL = iterateQi();
        qiCallFrHfR = iterateQi();
        qiEvacOnByCabin = iterateQi();
        qiReceiverSelL = iterateQi();
        qiReceiverSelC = iterateQi();
        qiReceiverSelR = iterateQi();
        qiMicSelectL = iterateQi();
        qiMicSelectC = iterateQi();
        qiMicSelectR = iterateQi();
        qiCallPanelStat = iterateQi();
        qiPaVidInUse = iterateQi();
        qiCallCargoStat = iterateQi();
        qiPrinterStat = iterateQi();
        qiPaperQty = iterateQi();
        qiFltDkDoorStat = iterateQi();
        qiSpeedTrim = iterateQi();
        qiStabTrim = iterateQi();
        qiAilTrim = iterateQi();
        qiRudTrim = iterateQi();
        qiTrueCg = iterateQi();
        qiTrueZfw = iterateQi();
        qiClkChronoOnL = iterateQi();
        qiClkChronoOnR = iterateQi();
        qiClkDateOnL = iterateQi();
        qiClkDateOnR = iterateQi();
        qiTimeAccel = iterateQi();
        qiSimPaused = iterateQi();
        qiMfEvent = iterateQi();
        qiIas = iterateQi();
        qiElecSysBitsMain = iterateQi();
        qiElecSysBitsSub = iterateQi();
        qiBatVoltMain = iterateQi();
        qiBatVoltApu = iterateQi();
        qiBatVoltIsfd = iterateQi();
        qiEicasLwrPaging = iterateQi();
        qiEicasMsgUpd = iterateQi();
        qiWxAutoSet = iterateQi();
        qiFromMetar = iterateQi();
        qiWxImpulse = iterateQi();
        qiVeryRed = iterateQi();
        qiTimeJump = iterateQi();
        qiParkBrkPawl = iterateQi();
        qiGpsInitL = iterateQi();
        qiGpsInitR = iterateQi();
        qiAnp = iterateQi();
        qiIrsHdgErr = iterateQi();
        qiAcarsMsg = iterateQi();
        qiEgtRedTime1 = iterateQi();
        qiEgtRedTime2 = iterateQi();
        qiEgtRedTime3 = iterateQi();
        qiEgtRedTime4 = iterateQi();
        qiTkofTime = iterateQi();
        qiEngExceedCue = iterateQi();
        qiTrSleeve1 = iterateQi();
        qiTrSleeve2 = iterateQi();
        qiTrSleeve3 = iterateQi();
        qiTrSleeve4 = iterateQi();
        qiApuPhase = iterateQi();
        qiHydSysBits = iterateQi();
        qiAilLockout = iterateQi();
        qiFltCtrlSovs = iterateQi();
        qiIruOnDcTime = iterateQi();
        qiBrakeAccu = iterateQi();
        qiRtoAct = iterateQi();
        qiSpdBrkAuto = iterateQi();
        qiSpdBrkFltDet = iterateQi();
        qiPedStrg = iterateQi();
        qiLeFlapFail = iterateQi();
        qiLastFlapCom = iterateQi();
        qiFlapRelief = iterateQi();
        qiFmcMem1 = iterateQi();
        qiBleedAirBits = iterateQi();
        qiAcpPwrBits = iterateQi();
        qiPitotIceBits = iterateQi();
        qiAdcRelays = iterateQi();
        qiAntiIceFluid = iterateQi();
        qiDoorComBits = iterateQi();
        qiDoorOpenBits = iterateQi();
        qiDoorManBits = iterateQi();
        qiNoseCargo = iterateQi();
        qiNextArptElev = iterateQi();
        qiAeroCkBxs = iterateQi();
        qiManLdgAltOn = iterateQi();
        // qiMfSelfInduced receives 186 in the qi series.
        qiMfSelfInduced = iterateQi();
        qiPvdBits = iterateQi();
        qiAltAlert = iterateQi();
        qiEgpws = iterateQi();
        qiMaweaBits = iterateQi();
        qiTowing = iterateQi();
        qiFuelType = iterateQi();
        qiFuelFlow = iterateQi();
        qiFuelBits = iterateQi();
        qiFuelFlapDelay = iterateQi();
        qiFuelEdit = iterateQi();
        qiFatal = iterateQi();
        qiElev = iterateQi();
        qiPws = iterateQi();
        qiDmeId = iterateQi();
        qiTfcMode = iterateQi();
        qiTfcBits = iterateQi();
        qiTcas = iterateQi();
        qiXpndr = iterateQi();
        qiEltBat = iterateQi();
        qiEiuMem = iterateQi();
        qiVertDev = iterateQi();
        qiFltTime = iterateQi();
        qiPaxSigns = iterateQi();
        qiOffpath = iterateQi();
        qiElevFeelPsi = iterateQi();
        qiActLnavRadius = iterateQi();
        qiProcTurn = iterateQi();
        qiStbyCompass = iterateQi();
        qiEngStall = iterateQi();
        qiPnfChkl = iterateQi();
        qiPnfMode = iterateQi();
        qiPnfExtra = iterateQi();
        qiAcftHeight = iterateQi();
        qiRefueling = iterateQi();
        qiFansAtcMsgId = iterateQi();
        qiFansCont = iterateQi();
        qiEicasGrWt = iterateQi();
        qiAtcPhase = iterateQi();
        qiCrashInhib = iterateQi();
        qiStbTrmBits = iterateQi();
        qiCvrMonitor = iterateQi();
        qiPvdL = iterateQi();
        qiPvdR = iterateQi();
        qiSelCduMenu = iterateQi();
        qiPfdV1 = iterateQi();
        qiPfdVr = iterateQi();
        qiPfdV2 = iterateQi();
        qiSpdBrkSound = iterateQi();
        qiFricStop = iterateQi();
        qiTogaTime = iterateQi();
        qiStickShake = iterateQi();
        qiFirstCrzWptIdx = iterateQi();
        qiHydBrakeAccuInd = iterateQi();
        qiFocussedWxZone = iterateQi();
        qiAirconSources = iterateQi();
        qiUplinkBits = iterateQi();
        qiWxSlowTransit = iterateQi();
        qiSigma = iterateQi();
        qiGearBits = iterateQi();
        qiPowerBits = iterateQi();
        qiActDestEta = iterateQi();
        qiCfgPin2Prog = iterateQi();
        qiIdleDesTargIdx = iterateQi();
        qiAeroInhib = iterateQi();
        qiCfgRudTrmCtrSw = iterateQi();
        qiDemoTkof = iterateQi();
        qiRollBump = iterateQi();
        qiStartAttempts = iterateQi();
        qiAttemptsDone = iterateQi();
        qiMagWarn = iterateQi();
        qiOnGround = iterateQi();
        qiScanIls = iterateQi();
        qiApuBits = iterateQi();
        qiApuDoor = iterateQi();
        qiMainTanksEqual = iterateQi();
        qiSigmetOn = iterateQi();
        qiElecBits2 = iterateQi();
        qiWxBits = iterateQi();
        qiFmcPosBiasMode = iterateQi();
        qiStepSizeNg = iterateQi();
        qiVertRnp = iterateQi();
        // qiMinFuelTemp takes 268, so lengthQi ends at 269.
        qiMinFuelTemp = iterateQi();
        // Sized from lengthQi, 269, after the last iterateQi call, for the same reason as the qs
        // array.
        qi = new Qi[lengthQi];

        // qh subscripts
        qStbyIasBugDelta1 = iterateQh();
        // The qh series also restarts at 0. The six standby bug fields take 0 to 5, and qLtStorm
        // takes 6.
        qStbyIasBugDelta2 = iterateQh();
        qStbyIasBugDelta3 = iterateQh();
        qStbyIasBugPos1 = iterateQh();
        qStbyIasBugPos2 = iterateQh();
        qStbyIasBugPos3 = iterateQh();
        qLtStorm = iterateQh();
        qLtOvhd = iterateQh();
        qLtDome = iterateQh();
        qLtGlrshPanel = iterateQh();
        qLtGlrshFlood = iterateQh();
        qLtAislePanel = iterateQh();
        qLtAisleFlood = iterateQh();
        qEcpAdfLCp = iterateQh();
        qEcpAdfRCp = iterateQh();
        qEcpPushWxrL = iterateQh();
        qEcpPushStaL = iterateQh();
        qEcpPushWptL = iterateQh();
        qEcpPushArptL = iterateQh();
        qEcpPushDataL = iterateQh();
        qEcpPushPosL = iterateQh();
        qEcpPushTerrL = iterateQh();
        qEcpPushFpvL = iterateQh();
        qEcpPushMtrsL = iterateQh();
        qEcpPushRstL = iterateQh();
        qEcpPushStdL = iterateQh();
        qEcpPushCtrL = iterateQh();
        qEcpPushTfcL = iterateQh();
        qEcpMinsCp = iterateQh();
        qEcpMinsModeCp = iterateQh();
        qEcpBaroCp = iterateQh();
        qEcpBaroModeCp = iterateQh();
        qEcpNdModeCp = iterateQh();
        qEcpNdRangeCp = iterateQh();
        qEcpAdfLFo = iterateQh();
        qEcpAdfRFo = iterateQh();
        qEcpPushWxrR = iterateQh();
        qEcpPushStaR = iterateQh();
        qEcpPushWptR = iterateQh();
        qEcpPushArptR = iterateQh();
        qEcpPushDataR = iterateQh();
        qEcpPushPosR = iterateQh();
        qEcpPushTerrR = iterateQh();
        qEcpPushFpvR = iterateQh();
        qEcpPushMtrsR = iterateQh();
        qEcpPushRstR = iterateQh();
        qEcpPushStdR = iterateQh();
        qEcpPushCtrR = iterateQh();
        qEcpPushTfcR = iterateQh();
        qEcpMinsFo = iterateQh();
        qEcpMinsModeFo = iterateQh();
        qEcpBaroFo = iterateQh();
        qEcpBaroModeFo = iterateQh();
        qEcpNdModeFo = iterateQh();
        qEcpNdRangeFo = iterateQh();
        // qMcpApDis receives 55.
        qMcpApDis = iterateQh();
        qMcpFdL = iterateQh();
        qMcpFdR = iterateQh();
        qMcpAtArm = iterateQh();
        qMcpPshMachSel = iterateQh();
        qMcpPshSpdSel = iterateQh();
        qMcpPshHdgSel = iterateQh();
        qMcpPshAltSel = iterateQh();
        qMcpPshThr = iterateQh();
        qMcpPshSpd = iterateQh();
        qMcpPshLnv = iterateQh();
        qMcpPshVnv = iterateQh();
        qMcpPshFlc = iterateQh();
        qMcpPshHdgHld = iterateQh();
        qMcpPshVs = iterateQh();
        qMcpPshAltHld = iterateQh();
        qMcpPshLoc = iterateQh();
        qMcpPshApp = iterateQh();
        qMcpPshCmdL = iterateQh();
        qMcpPshCmdC = iterateQh();
        qMcpPshCmdR = iterateQh();
        qMcpBankLim = iterateQh();
        qMcpTurnSpd = iterateQh();
        qMcpTurnHdg = iterateQh();
        qMcpTurnVs = iterateQh();
        qMcpTurnAlt = iterateQh();
        qLcpClockCp = iterateQh();
        qLcpPttCp = iterateQh();
        qLcpPvdOnCp = iterateQh();
        qLcpPvdCp = iterateQh();
        qLcpPanelCp = iterateQh();
        qLcpFloodCp = iterateQh();
        qLcpOutbdCp = iterateQh();
        qLcpWxrCp = iterateQh();
        qLcpNdCp = iterateQh();
        qLcpMapCp = iterateQh();
        qLcpMapOnCp = iterateQh();
        qLcpClockFo = iterateQh();
        qLcpPttFo = iterateQh();
        qLcpPvdOnFo = iterateQh();
        qLcpPvdFo = iterateQh();
        qLcpPanelFo = iterateQh();
        qLcpFloodFo = iterateQh();
        qLcpOutbdFo = iterateQh();
        qLcpWxrFo = iterateQh();
        qLcpNdFo = iterateQh();
        qLcpMapFo = iterateQh();
        qLcpMapOnFo = iterateQh();
        qEicasCpEng = iterateQh();
        qEicasCpStat = iterateQh();
        qEicasCpElec = iterateQh();
        qEicasCpFuel = iterateQh();
        qEicasCpEcs = iterateQh();
        qEicasCpHyd = iterateQh();
        qEicasCpDrs = iterateQh();
        qEicasCpGear = iterateQh();
        qEicasCpCanc = iterateQh();
        qEicasCpRcl = iterateQh();
        qEicasCpRCHold = iterateQh();
        qMastWarnL = iterateQh();
        qMastWarnR = iterateQh();
        qSrceFltDirCp = iterateQh();
        qSrceNavCp = iterateQh();
        qSrceEiuCp = iterateQh();
        qSrceIrsCp = iterateQh();
        qSrceAdcCp = iterateQh();
        qSrceFltDirFo = iterateQh();
        qSrceNavFo = iterateQh();
        qSrceEiuFo = iterateQh();
        qSrceIrsFo = iterateQh();
        qSrceAdcFo = iterateQh();
        qInbdCrtCp = iterateQh();
        qLwrCrtCp = iterateQh();
        qAltnEfis = iterateQh();
        qInbdCrtFo = iterateQh();
        qLwrCrtFo = iterateQh();
        qEiuEicas = iterateQh();
        qFmcEicas = iterateQh();
        qAltnFlaps = iterateQh();
        qAutobr = iterateQh();
        qLcdBaroPush = iterateQh();
        qStbyBaroDeltaTurn = iterateQh();
        qStbyIlsSw = iterateQh();
        qCaging = iterateQh();
        qEicasBrtUpr = iterateQh();
        qEicasBrtLwrInner = iterateQh();
        qEicasBrtLwrOuter = iterateQh();
        qEventRcd = iterateQh();
        qHdgTru = iterateQh();
        qStbyMls = iterateQh();
        qIsfdAlt = iterateQh();
        qIsfdApp = iterateQh();
        qIsfdPlu = iterateQh();
        qIsfdMin = iterateQh();
        qIsfdRst = iterateQh();
        qChroCapt = iterateQh();
        qDateCapt = iterateQh();
        qChroFo = iterateQh();
        qDateFo = iterateQh();
        qClkEtCapt = iterateQh();
        qClkSetCapt = iterateQh();
        qClkEtFo = iterateQh();
        qClkSetFo = iterateQh();
        qRmiRedCp = iterateQh();
        qRmiGreenCp = iterateQh();
        qRmiRedFo = iterateQh();
        qRmiGreenFo = iterateQh();
        qAltnFlap = iterateQh();
        qAltnGearNsBd = iterateQh();
        qAltnGearWing = iterateQh();
        qGsInhb = iterateQh();
        qFlapOvrd = iterateQh();
        qGearOvrd = iterateQh();
        qTerrOvrd = iterateQh();
        qGearLockOvrd = iterateQh();
        qGearLever = iterateQh();
        qLtLandOubL = iterateQh();
        qLtLandOubR = iterateQh();
        qLtLandInbL = iterateQh();
        qLtLandInbR = iterateQh();
        qLtRwyTurnL = iterateQh();
        qLtRwyTurnR = iterateQh();
        qLtTaxi = iterateQh();
        qLtBeacon = iterateQh();
        qLtNav = iterateQh();
        qLtStrobe = iterateQh();
        qLtWing = iterateQh();
        qLtLogo = iterateQh();
        qLtIndTest = iterateQh();
        // qHydDem1 receives 184.
        qHydDem1 = iterateQh();
        qHydDem2 = iterateQh();
        qHydDem3 = iterateQh();
        qHydDem4 = iterateQh();
        qHydEng1 = iterateQh();
        qHydEng2 = iterateQh();
        qHydEng3 = iterateQh();
        qHydEng4 = iterateQh();
        qElecStbyPow = iterateQh();
        qElecApuStart = iterateQh();
        qElecUtilL = iterateQh();
        qElecUtilR = iterateQh();
        qElecBattery = iterateQh();
        qElecApuGen1 = iterateQh();
        qElecApuGen2 = iterateQh();
        qElecExtPow1 = iterateQh();
        qElecExtPow2 = iterateQh();
        qElecBusTie1 = iterateQh();
        qElecBusTie2 = iterateQh();
        qElecBusTie3 = iterateQh();
        qElecBusTie4 = iterateQh();
        qElecGenCont1 = iterateQh();
        qElecGenCont2 = iterateQh();
        qElecGenCont3 = iterateQh();
        qElecGenCont4 = iterateQh();
        qElecDisc1 = iterateQh();
        qElecDisc2 = iterateQh();
        qElecDisc3 = iterateQh();
        qElecDisc4 = iterateQh();
        qIrsL = iterateQh();
        qIrsC = iterateQh();
        qIrsR = iterateQh();
        qEec1 = iterateQh();
        qEec2 = iterateQh();
        qEec3 = iterateQh();
        qEec4 = iterateQh();
        qAutoStart1 = iterateQh();
        qAutoStart2 = iterateQh();
        qAutoStart3 = iterateQh();
        qAutoStart4 = iterateQh();
        qEltPanel = iterateQh();
        qNaiPush1 = iterateQh();
        qNaiPush2 = iterateQh();
        qNaiPush3 = iterateQh();
        qNaiPush4 = iterateQh();
        qNaiTogg1 = iterateQh();
        qNaiTogg2 = iterateQh();
        qNaiTogg3 = iterateQh();
        qNaiTogg4 = iterateQh();
        qWaiPush = iterateQh();
        qWaiTogg = iterateQh();
        qWiperL = iterateQh();
        qWiperR = iterateQh();
        qWasherL = iterateQh();
        qWasherR = iterateQh();
        qWdoHeatL = iterateQh();
        qWdoHeatR = iterateQh();
        qFuelXfeed1 = iterateQh();
        qFuelXfeed2 = iterateQh();
        qFuelXfeed3 = iterateQh();
        qFuelXfeed4 = iterateQh();
        qFuelMain1Fwd = iterateQh();
        qFuelMain1Aft = iterateQh();
        qFuelOvrd2Fwd = iterateQh();
        qFuelOvrd2Aft = iterateQh();
        qFuelMain2Fwd = iterateQh();
        qFuelMain2Aft = iterateQh();
        qFuelMain3Fwd = iterateQh();
        qFuelMain3Aft = iterateQh();
        qFuelOvrd3Fwd = iterateQh();
        qFuelOvrd3Aft = iterateQh();
        qFuelMain4Fwd = iterateQh();
        qFuelMain4Aft = iterateQh();
        qFuelAuxL = iterateQh();
        qFuelAuxR = iterateQh();
        qFuelCtrL = iterateQh();
        qFuelCtrR = iterateQh();
        qFuelStabL = iterateQh();
        qFuelStabR = iterateQh();
        qIgnitSelStby = iterateQh();
        qIgnitCon = iterateQh();
        qIgnitSelAuto = iterateQh();
        qAutoStartAll = iterateQh();
        qEngStart1 = iterateQh();
        qEngStart2 = iterateQh();
        qEngStart3 = iterateQh();
        qEngStart4 = iterateQh();
        qJettNozzleL = iterateQh();
        qJettNozzleR = iterateQh();
        qJettRemain = iterateQh();
        qJettSelSystem = iterateQh();
        qFireEng1 = iterateQh();
        qFireEng2 = iterateQh();
        qFireEng3 = iterateQh();
        qFireEng4 = iterateQh();
        qFireApu = iterateQh();
        qFireArmFwd = iterateQh();
        qFireArmAft = iterateQh();
        qFireArmMain = iterateQh();
        qFireCargoDisch = iterateQh();
        qFireTestRb = iterateQh();
        qFireTestAll = iterateQh();
        qEmerLt = iterateQh();
        qVhfLDir = iterateQh();
        qObsAudio = iterateQh();
        qIntPhoServ = iterateQh();
        qIntPhoCargo = iterateQh();
        qFuelXfer = iterateQh();
        qAftCargoAirFlowSel = iterateQh();
        qPassOxygen = iterateQh();
        qYawDamperUpr = iterateQh();
        qYawDamperLwr = iterateQh();
        qLdgAltPush = iterateQh();
        qLdgAltTurn = iterateQh();
        qOutflowManL = iterateQh();
        qOutflowManR = iterateQh();
        qOutflowTogg = iterateQh();
        qCabAltContSel = iterateQh();
        qTempPassenger = iterateQh();
        qTempFlightDeck = iterateQh();
        qTempMainDkFwd = iterateQh();
        qTempMainDkAft = iterateQh();
        qTempLwrLobeFwd = iterateQh();
        qTempLwrLobeAft = iterateQh();
        qTempCargo = iterateQh();
        qFltDeckFan = iterateQh();
        qZoneReset = iterateQh();
        qTrimAir = iterateQh();
        qRecircUpr = iterateQh();
        qRecircLwr = iterateQh();
        qHighFlow = iterateQh();
        qPackReset = iterateQh();
        qGasper = iterateQh();
        qHumid = iterateQh();
        qAftCargoHeat = iterateQh();
        qEquipCooling = iterateQh();
        qPackSel1 = iterateQh();
        qPackSel2 = iterateQh();
        qPackSel3 = iterateQh();
        qIslnValveL = iterateQh();
        qIslnValveR = iterateQh();
        qApuValve = iterateQh();
        qEngBleed1 = iterateQh();
        qEngBleed2 = iterateQh();
        qEngBleed3 = iterateQh();
        qEngBleed4 = iterateQh();
        qPaxInfo = iterateQh();
        qGndTest = iterateQh();
        qFltDkAccessLt = iterateQh();
        qHydValveTail1 = iterateQh();
        qHydValveTail2 = iterateQh();
        qHydValveTail3 = iterateQh();
        qHydValveTail4 = iterateQh();
        qHydValveWing1 = iterateQh();
        qHydValveWing2 = iterateQh();
        qHydValveWing3 = iterateQh();
        qHydValveWing4 = iterateQh();
        qApuStartSource = iterateQh();
        qFieldGen1 = iterateQh();
        qFieldGen2 = iterateQh();
        qFieldGen3 = iterateQh();
        qFieldGen4 = iterateQh();
        qFieldApu1 = iterateQh();
        qFieldApu2 = iterateQh();
        qSplitSysBr = iterateQh();
        qTowPower = iterateQh();
        qEecMaint1 = iterateQh();
        qEecMaint2 = iterateQh();
        qEecMaint3 = iterateQh();
        qEecMaint4 = iterateQh();
        qEecChan1 = iterateQh();
        qEecChan2 = iterateQh();
        qEecChan3 = iterateQh();
        qEecChan4 = iterateQh();
        qCargoCondAirSel = iterateQh();
        qCvrTest = iterateQh();
        qCvrErase = iterateQh();
        qSquibTest1 = iterateQh();
        qSquibTest2 = iterateQh();
        qSquibTest3 = iterateQh();
        qSquibTest4 = iterateQh();
        qSquibEng1 = iterateQh();
        qSquibEng2 = iterateQh();
        qSquibEng3 = iterateQh();
        qSquibEng4 = iterateQh();
        qSquibApu = iterateQh();
        qSquibA = iterateQh();
        qSquibB = iterateQh();
        qSquibC = iterateQh();
        qSquibD = iterateQh();
        qSquibE = iterateQh();
        qSquibF = iterateQh();
        qSquibAH = iterateQh();
        qSquibBJ = iterateQh();
        qSquibCK = iterateQh();
        qSquibDL = iterateQh();
        qSquibEM = iterateQh();
        qSquibFN = iterateQh();
        qSquibGP = iterateQh();
        qDefuelRsv = iterateQh();
        qDefuelCwt = iterateQh();
        qDefuelAux = iterateQh();
        qThrustDisc = iterateQh();
        qThrustToga = iterateQh();
        qSpdBrkLever = iterateQh();
        qFlapLever = iterateQh();
        qStabTrimCut2 = iterateQh();
        qStabTrimCut3 = iterateQh();
        qFuelCutoff1 = iterateQh();
        qFuelCutoff2 = iterateQh();
        qFuelCutoff3 = iterateQh();
        qFuelCutoff4 = iterateQh();
        qStabTrimAltn = iterateQh();
        qParkBrkLev = iterateQh();
        qStabTrimCp = iterateQh();
        qStabTrimFo = iterateQh();
        qApDisc = iterateQh();
        qKeybCduL = iterateQh();
        qKeybCduC = iterateQh();
        qKeybCduR = iterateQh();
        qBrtCduL = iterateQh();
        qBrtCduC = iterateQh();
        qBrtCduR = iterateQh();
        qSwitchesRcpL = iterateQh();
        qSwitchesRcpC = iterateQh();
        qSwitchesRcpR = iterateQh();
        qSwitchesAudioL = iterateQh();
        qSwitchesAudioC = iterateQh();
        qSwitchesAudioR = iterateQh();
        qCallPanel = iterateQh();
        qTcasPanPush = iterateQh();
        qPrinterPush = iterateQh();
        qRudderTrim = iterateQh();
        qRudderCtr = iterateQh();
        qAileronTrim = iterateQh();
        qFltDkDoorTurn = iterateQh();
        qNoSmoking = iterateQh();
        qSeatbelts = iterateQh();
        qEvacArm = iterateQh();
        qEvacPush = iterateQh();
        qEvacLight = iterateQh();
        qToeBrakeTogg = iterateQh();
        qTiller = iterateQh();
        qSmokeEvac = iterateQh();
        qBrtPushCduL = iterateQh();
        qBrtPushCduC = iterateQh();
        // qBrtPushCduR receives 430, so lengthQh ends at 431.
        qBrtPushCduR = iterateQh();
        // Sized to 431 after the last iterateQh call. From here on, each table slot is filled by
        // its own constructor call.
        qh = new Qh[lengthQh];

        // Qs entries
        qs[qsCfgRego] = new Qs(qsCfgRego, "CfgRego", 0, 8, (byte) 2);
        // Each call stores the new entry at the same field it passes as the first argument. The
        // two must name the same field when a call is copied and edited, or an entry ends up under
        // one subscript while carrying another. The order of these calls does not affect indexing,
        // because each writes a fixed slot.
        qs[qsCfgSelcal] = new Qs(qsCfgSelcal, "CfgSelcal", 0, 8, (byte) 2);
        qs[qsCfgCoId] = new Qs(qsCfgCoId, "CfgCoId", 2, 2, (byte) 2);
        qs[qsCfgDragFf] = new Qs(qsCfgDragFf, "CfgDragFf", 3, 7, (byte) 2);
        qs[qsP71A] = new Qs(qsP71A, "P71A", 13, 13, (byte) 2);
        qs[qsP71B] = new Qs(qsP71B, "P71B", 13, 13, (byte) 2);
        qs[qsP71C] = new Qs(qsP71C, "P71C", 13, 13, (byte) 2);
        qs[qsP71D] = new Qs(qsP71D, "P71D", 13, 13, (byte) 2);
        qs[qsP71E] = new Qs(qsP71E, "P71E", 13, 13, (byte) 2);
        qs[qsP71F] = new Qs(qsP71F, "P71F", 13, 13, (byte) 2);
        qs[qsP71G] = new Qs(qsP71G, "P71G", 13, 13, (byte) 2);
        qs[qsP71H] = new Qs(qsP71H, "P71H", 13, 13, (byte) 2);
        qs[qsP71J] = new Qs(qsP71J, "P71J", 13, 13, (byte) 2);
        qs[qsP72A] = new Qs(qsP72A, "P72A", 13, 13, (byte) 2);
        qs[qsP72B] = new Qs(qsP72B, "P72B", 13, 13, (byte) 2);
        qs[qsP72C] = new Qs(qsP72C, "P72C", 13, 13, (byte) 2);
        qs[qsP72D] = new Qs(qsP72D, "P72D", 13, 13, (byte) 2);
        qs[qsP72E] = new Qs(qsP72E, "P72E", 13, 13, (byte) 2);
        qs[qsP72F] = new Qs(qsP72F, "P72F", 13, 13, (byte) 2);
        qs[qsP72G] = new Qs(qsP72G, "P72G", 13, 13, (byte) 2);
        qs[qsP72H] = new Qs(qsP72H, "P72H", 13, 13, (byte) 2);
        qs[qsP72J] = new Qs(qsP72J, "P72J", 13, 13, (byte) 2);
        qs[qsP61C] = new Qs(qsP61C, "P61C", 9, 9, (byte) 2);
        qs[qsP61D] = new Qs(qsP61D, "P61D", 9, 9, (byte) 2);
        qs[qsP61E] = new Qs(qsP61E, "P61E", 9, 9, (byte) 2);
        qs[qsP61F] = new Qs(qsP61F, "P61F", 9, 9, (byte) 2);
        qs[qsP61G] = new Qs(qsP61G, "P61G", 9, 9, (byte) 2);
        qs[qsP61H] = new Qs(qsP61H, "P61H", 9, 9, (byte) 2);
        qs[qsP61J] = new Qs(qsP61J, "P61J", 9, 9, (byte) 2);
        qs[qsP61K] = new Qs(qsP61K, "P61K", 9, 9, (byte) 2);
        qs[qsP61L] = new Qs(qsP61L, "P61L", 9, 9, (byte) 2);
        qs[qsP62C] = new Qs(qsP62C, "P62C", 9, 9, (byte) 2);
        qs[qsP62D] = new Qs(qsP62D, "P62D", 9, 9, (byte) 2);
        qs[qsP62E] = new Qs(qsP62E, "P62E", 9, 9, (byte) 2);
        qs[qsP62F] = new Qs(qsP62F, "P62F", 9, 9, (byte) 2);
        qs[qsP62G] = new Qs(qsP62G, "P62G", 9, 9, (byte) 2);
        qs[qsP62H] = new Qs(qsP62H, "P62H", 9, 9, (byte) 2);
        qs[qsP62J] = new Qs(qsP62J, "P62J", 9, 9, (byte) 2);
        qs[qsP62K] = new Qs(qsP62K, "P62K", 9, 9, (byte) 2);
        qs[qsP62L] = new Qs(qsP62L, "P62L", 9, 9, (byte) 2);
        qs[qsP63C] = new Qs(qsP63C, "P63C", 9, 9, (byte) 2);
        qs[qsP63D] = new Qs(qsP63D, "P63D", 9, 9, (byte) 2);
        qs[qsP63E] = new Qs(qsP63E, "P63E", 9, 9, (byte) 2);
        qs[qsP63F] = new Qs(qsP63F, "P63F", 9, 9, (byte) 2);
        qs[qsP63G] = new Qs(qsP63G, "P63G", 9, 9, (byte) 2);
        qs[qsP63H] = new Qs(qsP63H, "P63H", 9, 9, (byte) 2);
        qs[qsP63J] = new Qs(qsP63J, "P63J", 9, 9, (byte) 2);
        qs[qsP63K] = new Qs(qsP63K, "P63K", 9, 9, (byte) 2);
        qs[qsP63L] = new Qs(qsP63L, "P63L", 9, 9, (byte) 2);
        qs[qsP64C] = new Qs(qsP64C, "P64C", 9, 9, (byte) 2);
        qs[qsP64D] = new Qs(qsP64D, "P64D", 9, 9, (byte) 2);
        qs[qsP64E] = new Qs(qsP64E, "P64E", 9, 9, (byte) 2);
        qs[qsP64F] = new Qs(qsP64F, "P64F", 9, 9, (byte) 2);
        qs[qsP64G] = new Qs(qsP64G, "P64G", 9, 9, (byte) 2);
        qs[qsP64H] = new Qs(qsP64H, "P64H", 9, 9, (byte) 2);
        qs[qsP64J] = new Qs(qsP64J, "P64J", 9, 9, (byte) 2);
        qs[qsP64K] = new Qs(qsP64K, "P64K", 9, 9, (byte) 2);
        qs[qsP64L] = new Qs(qsP64L, "P64L", 9, 9, (byte) 2);
        qs[qsP65A] = new Qs(qsP65A, "P65A", 18, 18, (byte) 2);
        qs[qsP65B] = new Qs(qsP65B, "P65B", 18, 18, (byte) 2);
        qs[qsP66A] = new Qs(qsP66A, "P66A", 18, 18, (byte) 2);
        qs[qsP66B] = new Qs(qsP66B, "P66B", 18, 18, (byte) 2);
        // The CDU title and line entries use 24 and 48; only the ScrPad entries use 0 and 24.
        qs[qsLcduTitle] = new Qs(qsLcduTitle, "LcduTitle", 24, 48, (byte) 2);
        qs[qsLcduLine1s] = new Qs(qsLcduLine1s, "LcduLine1s", 24, 48, (byte) 2);
        qs[qsLcduLine1b] = new Qs(qsLcduLine1b, "LcduLine1b", 24, 48, (byte) 2);
        qs[qsLcduLine2s] = new Qs(qsLcduLine2s, "LcduLine2s", 24, 48, (byte) 2);
        qs[qsLcduLine2b] = new Qs(qsLcduLine2b, "LcduLine2b", 24, 48, (byte) 2);
        qs[qsLcduLine3s] = new Qs(qsLcduLine3s, "LcduLine3s", 24, 48, (byte) 2);
        qs[qsLcduLine3b] = new Qs(qsLcduLine3b, "LcduLine3b", 24, 48, (byte) 2);
        qs[qsLcduLine4s] = new Qs(qsLcduLine4s, "LcduLine4s", 24, 48, (byte) 2);
        qs[qsLcduLine4b] = new Qs(qsLcduLine4b, "LcduLine4b", 24, 48, (byte) 2);
        qs[qsLcduLine5s] = new Qs(qsLcduLine5s, "LcduLine5s", 24, 48, (byte) 2);
        qs[qsLcduLine5b] = new Qs(qsLcduLine5b, "LcduLine5b", 24, 48, (byte) 2);
        qs[qsLcduLine6s] = new Qs(qsLcduLine6s, "LcduLine6s", 24, 48, (byte) 2);
        qs[qsLcduLine6b] = new Qs(qsLcduLine6b, "LcduLine6b", 24, 48, (byte) 2);
        qs[qsLcduScrPad] = new Qs(qsLcduScrPad, "LcduScrPad", 0, 24, (byte) 2);
        qs[qsCcduTitle] = new Qs(qsCcduTitle, "CcduTitle", 24, 48, (byte) 2);
        qs[qsCcduLine1s] = new Qs(qsCcduLine1s, "CcduLine1s", 24, 48, (byte) 2);
        qs[qsCcduLine1b] = new Qs(qsCcduLine1b, "CcduLine1b", 24, 48, (byte) 2);
        qs[qsCcduLine2s] = new Qs(qsCcduLine2s, "CcduLine2s", 24, 48, (byte) 2);
        qs[qsCcduLine2b] = new Qs(qsCcduLine2b, "CcduLine2b", 24, 48, (byte) 2);
        qs[qsCcduLine3s] = new Qs(qsCcduLine3s, "CcduLine3s", 24, 48, (byte) 2);
        qs[qsCcduLine3b] = new Qs(qsCcduLine3b, "CcduLine3b", 24, 48, (byte) 2);
        qs[qsCcduLine4s] = new Qs(qsCcduLine4s, "CcduLine4s", 24, 48, (byte) 2);
        qs[qsCcduLine4b] = new Qs(qsCcduLine4b, "CcduLine4b", 24, 48, (byte) 2);
        qs[qsCcduLine5s] = new Qs(qsCcduLine5s, "CcduLine5s", 24, 48, (byte) 2);
        qs[qsCcduLine5b] = new Qs(qsCcduLine5b, "CcduLine5b", 24, 48, (byte) 2);
        qs[qsCcduLine6s] = new Qs(qsCcduLine6s, "CcduLine6s", 24, 48, (byte) 2);
        qs[qsCcduLine6b] = new Qs(qsCcduLine6b, "CcduLine6b", 24, 48, (byte) 2);
        qs[qsCcduScrPad] = new Qs(qsCcduScrPad, "CcduScrPad", 0, 24, (byte) 2);
        qs[qsRcduTitle] = new Qs(qsRcduTitle, "RcduTitle", 24, 48, (byte) 2);
        qs[qsRcduLine1s] = new Qs(qsRcduLine1s, "RcduLine1s", 24, 48, (byte) 2);
        qs[qsRcduLine1b] = new Qs(qsRcduLine1b, "RcduLine1b", 24, 48, (byte) 2);
        qs[qsRcduLine2s] = new Qs(qsRcduLine2s, "RcduLine2s", 24, 48, (byte) 2);
        qs[qsRcduLine2b] = new Qs(qsRcduLine2b, "RcduLine2b", 24, 48, (byte) 2);
        qs[qsRcduLine3s] = new Qs(qsRcduLine3s, "RcduLine3s", 24, 48, (byte) 2);
        qs[qsRcduLine3b] = new Qs(qsRcduLine3b, "RcduLine3b", 24, 48, (byte) 2);
        qs[qsRcduLine4s] = new Qs(qsRcduLine4s, "RcduLine4s", 24, 48, (byte) 2);
        qs[qsRcduLine4b] = new Qs(qsRcduLine4b, "RcduLine4b", 24, 48, (byte) 2);
        qs[qsRcduLine5s] = new Qs(qsRcduLine5s, "RcduLine5s", 24, 48, (byte) 2);
        qs[qsRcduLine5b] = new Qs(qsRcduLine5b, "RcduLine5b", 24, 48, (byte) 2);
        qs[qsRcduLine6s] = new Qs(qsRcduLine6s, "RcduLine6s", 24, 48, (byte) 2);
        qs[qsRcduLine6b] = new Qs(qsRcduLine6b, "RcduLine6b", 24, 48, (byte) 2);
        qs[qsRcduScrPad] = new Qs(qsRcduScrPad, "RcduScrPad", 0, 24, (byte) 2);
        qs[qsWxRdrPanelPush] = new Qs(qsWxRdrPanelPush, "WxRdrPanelPush", 13, 13, (byte) 2);
        qs[qsWxRdrPanelTurn] = new Qs(qsWxRdrPanelTurn, "WxRdrPanelTurn", 7, 15, (byte) 2);

        qs[qsMemRcpL] = new Qs(qsMemRcpL, "MemRcpL", 71, 77, (byte) 2);
        qs[qsMemRcpC] = new Qs(qsMemRcpC, "MemRcpC", 71, 77, (byte) 2);
        qs[qsMemRcpR] = new Qs(qsMemRcpR, "MemRcpR", 71, 77, (byte) 2);

        qs[qsRotSelRcpL] = new Qs(qsRotSelRcpL, "RotSelRcpL", 5, 8, (byte) 11);
        qs[qsRotSelRcpC] = new Qs(qsRotSelRcpC, "RotSelRcpC", 5, 8, (byte) 11);
        qs[qsRotSelRcpR] = new Qs(qsRotSelRcpR, "RotSelRcpR", 5, 8, (byte) 11);
        // These transfer calls must follow the constructor calls for the same slots, since the
        // slots are null until then. They are the only calls other than constructors made on qs
        // entries in initAll.
        qs[qsRotSelRcpL].transfer("0;0;0", 'w', 1);
        qs[qsRotSelRcpC].transfer("0;0;0", 'w', 1);
        qs[qsRotSelRcpR].transfer("0;0;0", 'w', 1);

        qs[qsFreqsAntenna] = new Qs(qsFreqsAntenna, "FreqsAntenna", 9, 37, (byte) 2);
        qs[qsRotSelAudioL] = new Qs(qsRotSelAudioL, "RotSelAudioL", 31, 44, (byte) 2);
        qs[qsRotSelAudioC] = new Qs(qsRotSelAudioC, "RotSelAudioC", 31, 44, (byte) 2);
        qs[qsRotSelAudioR] = new Qs(qsRotSelAudioR, "RotSelAudioR", 31, 44, (byte) 2);
        qs[qsCabCallBuffer] = new Qs(qsCabCallBuffer, "CabCallBuffer", 1, 17, (byte) 2);
        qs[qsTcasPanSel] = new Qs(qsTcasPanSel, "TcasPanSel", 7, 7, (byte) 2);
        qs[qsTcasPanStat] = new Qs(qsTcasPanStat, "TcasPanStat", 11, 11, (byte) 2);
        // PrinterText uses 0 and 24576.
        qs[qsPrinterText] = new Qs(qsPrinterText, "PrinterText", 0, 24576, (byte) 2);
        qs[qsFltControls] = new Qs(qsFltControls, "FltControls", 5, 14, (byte) 2);

        qs[qsPiBaHeAlTas] = new Qs(qsPiBaHeAlTas, "PiBaHeAlTas", 9, 200, (byte) 2);
        // Byte 0 is START in the writer's labels. This entry and PiBaHeAlTas differ only in that
        // byte.
        qs[qsStartPiBaHeAlVsTasYw] = new Qs(qsStartPiBaHeAlVsTasYw, "StartPiBaHeAlVsTasYw", 9, 200, (byte) 0);
        qs[qsTimeEarth] = new Qs(qsTimeEarth, "TimeEarth", 1, 21, (byte) 2);
        qs[qsTimeClockL] = new Qs(qsTimeClockL, "TimeClockL", 1, 21, (byte) 2);
        qs[qsTimeClockR] = new Qs(qsTimeClockR, "TimeClockR", 1, 21, (byte) 2);
        qs[qsElapMillisL] = new Qs(qsElapMillisL, "ElapMillisL", 1, 21, (byte) 2);
        qs[qsElapMillisR] = new Qs(qsElapMillisR, "ElapMillisR", 1, 21, (byte) 2);
        qs[qsChroMillisL] = new Qs(qsChroMillisL, "ChroMillisL", 1, 21, (byte) 2);
        qs[qsChroMillisR] = new Qs(qsChroMillisR, "ChroMillisR", 1, 21, (byte) 2);

        qs[qsEicasW] = new Qs(qsEicasW, "EicasW", 0, 1500, (byte) 2);
        qs[qsEicasC] = new Qs(qsEicasC, "EicasC", 0, 1500, (byte) 2);
        qs[qsEicasA] = new Qs(qsEicasA, "EicasA", 0, 1500, (byte) 2);
        qs[qsEicasM] = new Qs(qsEicasM, "EicasM", 0, 1500, (byte) 2);
        qs[qsEicasS] = new Qs(qsEicasS, "EicasS", 0, 1500, (byte) 2);

        qs[qsEicasMsgPaging] = new Qs(qsEicasMsgPaging, "EicasMsgPaging", 9, 19, (byte) 2);

        // Built under the string MfSelfInduced1 with 56 and 1000, unlike the 5 and 12 of the other
        // Mf entries.
        qs[qsMfSelfInduced] = new Qs(qsMfSelfInduced, "MfSelfInduced1", 56, 1000, (byte) 2);

        qs[qsMfAilLockout] = new Qs(qsMfAilLockout, "MfAilLockout", 5, 12, (byte) 2);
        qs[qsMfFlapCtrl] = new Qs(qsMfFlapCtrl, "MfFlapCtrl", 5, 12, (byte) 2);
        qs[qsMfFlapLe] = new Qs(qsMfFlapLe, "MfFlapLe", 5, 12, (byte) 2);
        qs[qsMfFlapTeOutL] = new Qs(qsMfFlapTeOutL, "MfFlapTeOutL", 5, 12, (byte) 2);
        qs[qsMfFlapTeInL] = new Qs(qsMfFlapTeInL, "MfFlapTeInL", 5, 12, (byte) 2);
        qs[qsMfFlapTeInR] = new Qs(qsMfFlapTeInR, "MfFlapTeInR", 5, 12, (byte) 2);
        qs[qsMfFlapTeOutR] = new Qs(qsMfFlapTeOutR, "MfFlapTeOutR", 5, 12, (byte) 2);
        qs[qsMfGearNose] = new Qs(qsMfGearNose, "MfGearNose", 5, 12, (byte) 2);
        qs[qsMfGearWingL] = new Qs(qsMfGearWingL, "MfGearWingL", 5, 12, (byte) 2);
        qs[qsMfGearWingR] = new Qs(qsMfGearWingR, "MfGearWingR", 5, 12, (byte) 2);
        qs[qsMfGearBodyL] = new Qs(qsMfGearBodyL, "MfGearBodyL", 5, 12, (byte) 2);
        qs[qsMfGearBodyR] = new Qs(qsMfGearBodyR, "MfGearBodyR", 5, 12, (byte) 2);
        qs[qsMfGearTire] = new Qs(qsMfGearTire, "MfGearTire", 5, 12, (byte) 2);

        qs[qsMfIceDetect] = new Qs(qsMfIceDetect, "MfIceDetect", 5, 12, (byte) 2);
        qs[qsMfPitotLoL] = new Qs(qsMfPitotLoL, "MfPitotLoL", 5, 12, (byte) 2);
        qs[qsMfPitotUpL] = new Qs(qsMfPitotUpL, "MfPitotUpL", 5, 12, (byte) 2);
        qs[qsMfPitotLoR] = new Qs(qsMfPitotLoR, "MfPitotLoR", 5, 12, (byte) 2);
        qs[qsMfPitotUpR] = new Qs(qsMfPitotUpR, "MfPitotUpR", 5, 12, (byte) 2);
        qs[qsMfStabTrimMotion] = new Qs(qsMfStabTrimMotion, "MfStabTrimMotion", 5, 12, (byte) 2);
        qs[qsMfStabTrimRunaway] = new Qs(qsMfStabTrimRunaway, "MfStabTrimRunaway", 5, 12, (byte) 2);
        qs[qsMfDuctLeakL] = new Qs(qsMfDuctLeakL, "MfDuctLeakL", 5, 12, (byte) 2);
        qs[qsMfDuctLeakC] = new Qs(qsMfDuctLeakC, "MfDuctLeakC", 5, 12, (byte) 2);
        qs[qsMfDuctLeakR] = new Qs(qsMfDuctLeakR, "MfDuctLeakR", 5, 12, (byte) 2);
        qs[qsMfBleedOvht1] = new Qs(qsMfBleedOvht1, "MfBleedOvht1", 5, 12, (byte) 2);
        qs[qsMfBleedOvht2] = new Qs(qsMfBleedOvht2, "MfBleedOvht2", 5, 12, (byte) 2);
        qs[qsMfBleedOvht3] = new Qs(qsMfBleedOvht3, "MfBleedOvht3", 5, 12, (byte) 2);
        qs[qsMfBleedOvht4] = new Qs(qsMfBleedOvht4, "MfBleedOvht4", 5, 12, (byte) 2);
        qs[qsMfCabDecomp] = new Qs(qsMfCabDecomp, "MfCabDecomp", 5, 12, (byte) 2);
        qs[qsMfCabExplo] = new Qs(qsMfCabExplo, "MfCabExplo", 5, 12, (byte) 2);
        qs[qsMfEquipOvht] = new Qs(qsMfEquipOvht, "MfEquipOvht", 5, 12, (byte) 2);
        qs[qsMfNai1] = new Qs(qsMfNai1, "MfNai1", 5, 12, (byte) 2);
        qs[qsMfNai2] = new Qs(qsMfNai2, "MfNai2", 5, 12, (byte) 2);
        qs[qsMfNai3] = new Qs(qsMfNai3, "MfNai3", 5, 12, (byte) 2);
        qs[qsMfNai4] = new Qs(qsMfNai4, "MfNai4", 5, 12, (byte) 2);

        qs[qsMfPack1] = new Qs(qsMfPack1, "MfPack1", 5, 12, (byte) 2);
        qs[qsMfPack2] = new Qs(qsMfPack2, "MfPack2", 5, 12, (byte) 2);
        qs[qsMfPack3] = new Qs(qsMfPack3, "MfPack3", 5, 12, (byte) 2);
        qs[qsMfAltAlert] = new Qs(qsMfAltAlert, "MfAltAlert", 5, 12, (byte) 2);
        qs[qsMfAltCall] = new Qs(qsMfAltCall, "MfAltCall", 5, 12, (byte) 2);
        qs[qsMfCfgAlert] = new Qs(qsMfCfgAlert, "MfConfigAlert", 5, 12, (byte) 2);

        qs[qsMfEicasDsp] = new Qs(qsMfEicasDsp, "MfEicasDsp", 5, 12, (byte) 2);
        qs[qsMfIduCtrUpr] = new Qs(qsMfIduCtrUpr, "MfIduCtrUpr", 5, 12, (byte) 2);
        qs[qsMfIduCtrLwr] = new Qs(qsMfIduCtrLwr, "MfIduCtrLwr", 5, 12, (byte) 2);
        qs[qsMfIndN1Rev1] = new Qs(qsMfIndN1Rev1, "MfIndN1Rev1", 5, 12, (byte) 2);
        qs[qsMfIndN1Rev2] = new Qs(qsMfIndN1Rev2, "MfIndN1Rev2", 5, 12, (byte) 2);
        qs[qsMfIndN1Rev3] = new Qs(qsMfIndN1Rev3, "MfIndN1Rev3", 5, 12, (byte) 2);
        qs[qsMfIndN1Rev4] = new Qs(qsMfIndN1Rev4, "MfIndN1Rev4", 5, 12, (byte) 2);
        qs[qsMfIndEgtFf1] = new Qs(qsMfIndEgtFf1, "MfIndEgtFf1", 5, 12, (byte) 2);
        qs[qsMfIndEgtFf2] = new Qs(qsMfIndEgtFf2, "MfIndEgtFf2", 5, 12, (byte) 2);
        qs[qsMfIndEgtFf3] = new Qs(qsMfIndEgtFf3, "MfIndEgtFf3", 5, 12, (byte) 2);
        qs[qsMfIndEgtFf4] = new Qs(qsMfIndEgtFf4, "MfIndEgtFf4", 5, 12, (byte) 2);
        qs[qsMfMawea] = new Qs(qsMfMawea, "MfMawea", 5, 12, (byte) 2);
        qs[qsMfTcasNd] = new Qs(qsMfTcasNd, "MfTcasNd", 5, 12, (byte) 2);
        qs[qsMfTcasRa] = new Qs(qsMfTcasRa, "MfTcasRa", 5, 12, (byte) 2);
        qs[qsMfWindshear] = new Qs(qsMfWindshear, "MfWindshear", 5, 12, (byte) 2);

        // MfStall through MfHydPump are constructed before MfIdgOil through MfStrike, even though
        // the latter have lower subscripts. This has no effect because each call writes its own
        // slot.
        qs[qsMfStall1] = new Qs(qsMfStall1, "MfStall1", 5, 12, (byte) 2);
        qs[qsMfStall2] = new Qs(qsMfStall2, "MfStall2", 5, 12, (byte) 2);
        qs[qsMfStall3] = new Qs(qsMfStall3, "MfStall3", 5, 12, (byte) 2);
        qs[qsMfStall4] = new Qs(qsMfStall4, "MfStall4", 5, 12, (byte) 2);
        qs[qsMfFlameOut1] = new Qs(qsMfFlameOut1, "MfFlameOut1", 5, 12, (byte) 2);
        qs[qsMfFlameOut2] = new Qs(qsMfFlameOut2, "MfFlameOut2", 5, 12, (byte) 2);
        qs[qsMfFlameOut3] = new Qs(qsMfFlameOut3, "MfFlameOut3", 5, 12, (byte) 2);
        qs[qsMfFlameOut4] = new Qs(qsMfFlameOut4, "MfFlameOut4", 5, 12, (byte) 2);
        qs[qsMfFod1] = new Qs(qsMfFod1, "MfFod1", 5, 12, (byte) 2);
        qs[qsMfFod2] = new Qs(qsMfFod2, "MfFod2", 5, 12, (byte) 2);
        qs[qsMfFod3] = new Qs(qsMfFod3, "MfFod3", 5, 12, (byte) 2);
        qs[qsMfFod4] = new Qs(qsMfFod4, "MfFod4", 5, 12, (byte) 2);
        qs[qsMfIgnit1] = new Qs(qsMfIgnit1, "MfIgnit1", 5, 12, (byte) 2);
        qs[qsMfIgnit2] = new Qs(qsMfIgnit2, "MfIgnit2", 5, 12, (byte) 2);
        qs[qsMfIgnit3] = new Qs(qsMfIgnit3, "MfIgnit3", 5, 12, (byte) 2);
        qs[qsMfIgnit4] = new Qs(qsMfIgnit4, "MfIgnit4", 5, 12, (byte) 2);
        qs[qsMfLowOilPrSw1] = new Qs(qsMfLowOilPrSw1, "MfLowOilPrSw1", 5, 12, (byte) 2);
        qs[qsMfLowOilPrSw2] = new Qs(qsMfLowOilPrSw2, "MfLowOilPrSw2", 5, 12, (byte) 2);
        qs[qsMfLowOilPrSw3] = new Qs(qsMfLowOilPrSw3, "MfLowOilPrSw3", 5, 12, (byte) 2);
        qs[qsMfLowOilPrSw4] = new Qs(qsMfLowOilPrSw4, "MfLowOilPrSw4", 5, 12, (byte) 2);
        qs[qsMfOilPress1] = new Qs(qsMfOilPress1, "MfOilPress1", 5, 12, (byte) 2);
        qs[qsMfOilPress2] = new Qs(qsMfOilPress2, "MfOilPress2", 5, 12, (byte) 2);
        qs[qsMfOilPress3] = new Qs(qsMfOilPress3, "MfOilPress3", 5, 12, (byte) 2);
        qs[qsMfOilPress4] = new Qs(qsMfOilPress4, "MfOilPress4", 5, 12, (byte) 2);
        qs[qsMfOilTemp1] = new Qs(qsMfOilTemp1, "MfOilTemp1", 5, 12, (byte) 2);
        qs[qsMfOilTemp2] = new Qs(qsMfOilTemp2, "MfOilTemp2", 5, 12, (byte) 2);
        qs[qsMfOilTemp3] = new Qs(qsMfOilTemp3, "MfOilTemp3", 5, 12, (byte) 2);
        qs[qsMfOilTemp4] = new Qs(qsMfOilTemp4, "MfOilTemp4", 5, 12, (byte) 2);
        qs[qsMfSquib1] = new Qs(qsMfSquib1, "MfSquib1", 5, 12, (byte) 2);
        qs[qsMfSquib2] = new Qs(qsMfSquib2, "MfSquib2", 5, 12, (byte) 2);
        qs[qsMfSquib3] = new Qs(qsMfSquib3, "MfSquib3", 5, 12, (byte) 2);
        qs[qsMfSquib4] = new Qs(qsMfSquib4, "MfSquib4", 5, 12, (byte) 2);
        qs[qsMfAfolts1] = new Qs(qsMfAfolts1, "MfAfolts1", 5, 12, (byte) 2);
        qs[qsMfAfolts2] = new Qs(qsMfAfolts2, "MfAfolts2", 5, 12, (byte) 2);
        qs[qsMfAfolts3] = new Qs(qsMfAfolts3, "MfAfolts3", 5, 12, (byte) 2);
        qs[qsMfAfolts4] = new Qs(qsMfAfolts4, "MfAfolts4", 5, 12, (byte) 2);
        qs[qsMfDetLp1] = new Qs(qsMfDetLp1, "MfDetLp1", 5, 12, (byte) 2);
        qs[qsMfDetLp2] = new Qs(qsMfDetLp2, "MfDetLp2", 5, 12, (byte) 2);
        qs[qsMfDetLp3] = new Qs(qsMfDetLp3, "MfDetLp3", 5, 12, (byte) 2);
        qs[qsMfDetLp4] = new Qs(qsMfDetLp4, "MfDetLp4", 5, 12, (byte) 2);
        qs[qsMfFireApu] = new Qs(qsMfFireApu, "MfFireApu", 5, 12, (byte) 2);
        qs[qsMfFireMdDk] = new Qs(qsMfFireMdDk, "MfFireMdDk", 5, 12, (byte) 2);
        qs[qsMfFireLoAft] = new Qs(qsMfFireLoAft, "MfFireLoAft", 5, 12, (byte) 2);
        qs[qsMfFireLoFwd] = new Qs(qsMfFireLoFwd, "MfFireLoFwd", 5, 12, (byte) 2);
        qs[qsMfFireWheel] = new Qs(qsMfFireWheel, "MfFireWheel", 5, 12, (byte) 2);
        qs[qsMfFireEn1bt] = new Qs(qsMfFireEn1bt, "MfFireEn1bt", 5, 12, (byte) 2);
        qs[qsMfFireEn2bt] = new Qs(qsMfFireEn2bt, "MfFireEn2bt", 5, 12, (byte) 2);
        qs[qsMfFireEn3bt] = new Qs(qsMfFireEn3bt, "MfFireEn3bt", 5, 12, (byte) 2);
        qs[qsMfFireEn4bt] = new Qs(qsMfFireEn4bt, "MfFireEn4bt", 5, 12, (byte) 2);
        qs[qsMfFireEn1nb] = new Qs(qsMfFireEn1nb, "MfFireEn1nb", 5, 12, (byte) 2);
        qs[qsMfFireEn2nb] = new Qs(qsMfFireEn2nb, "MfFireEn2nb", 5, 12, (byte) 2);
        qs[qsMfFireEn3nb] = new Qs(qsMfFireEn3nb, "MfFireEn3nb", 5, 12, (byte) 2);
        qs[qsMfFireEn4nb] = new Qs(qsMfFireEn4nb, "MfFireEn4nb", 5, 12, (byte) 2);
        qs[qsMfOvhtNac1] = new Qs(qsMfOvhtNac1, "MfOvhtNac1", 5, 12, (byte) 2);
        qs[qsMfOvhtNac2] = new Qs(qsMfOvhtNac2, "MfOvhtNac2", 5, 12, (byte) 2);
        qs[qsMfOvhtNac3] = new Qs(qsMfOvhtNac3, "MfOvhtNac3", 5, 12, (byte) 2);
        qs[qsMfOvhtNac4] = new Qs(qsMfOvhtNac4, "MfOvhtNac4", 5, 12, (byte) 2);
        qs[qsMfFuelLkE1] = new Qs(qsMfFuelLkE1, "MfFuelLkE1", 5, 12, (byte) 2);
        qs[qsMfFuelLkE2] = new Qs(qsMfFuelLkE2, "MfFuelLkE2", 5, 12, (byte) 2);
        qs[qsMfFuelLkE3] = new Qs(qsMfFuelLkE3, "MfFuelLkE3", 5, 12, (byte) 2);
        qs[qsMfFuelLkE4] = new Qs(qsMfFuelLkE4, "MfFuelLkE4", 5, 12, (byte) 2);
        qs[qsMfFuelTkCt] = new Qs(qsMfFuelTkCt, "MfFuelTkCt", 5, 12, (byte) 2);
        qs[qsMfFuelTk1] = new Qs(qsMfFuelTk1, "MfFuelTk1", 5, 12, (byte) 2);
        qs[qsMfFuelTk2] = new Qs(qsMfFuelTk2, "MfFuelTk2", 5, 12, (byte) 2);
        qs[qsMfFuelTk3] = new Qs(qsMfFuelTk3, "MfFuelTk3", 5, 12, (byte) 2);
        qs[qsMfFuelTk4] = new Qs(qsMfFuelTk4, "MfFuelTk4", 5, 12, (byte) 2);
        qs[qsMfFuelPumpC] = new Qs(qsMfFuelPumpC, "MfFuelPumpC", 5, 12, (byte) 2);
        qs[qsMfFuelPump1] = new Qs(qsMfFuelPump1, "MfFuelPump1", 5, 12, (byte) 2);
        qs[qsMfFuelPump2] = new Qs(qsMfFuelPump2, "MfFuelPump2", 5, 12, (byte) 2);
        qs[qsMfFuelPump3] = new Qs(qsMfFuelPump3, "MfFuelPump3", 5, 12, (byte) 2);
        qs[qsMfFuelPump4] = new Qs(qsMfFuelPump4, "MfFuelPump4", 5, 12, (byte) 2);
        qs[qsMfFuelPumpJ2] = new Qs(qsMfFuelPumpJ2, "MfFuelPumpJ2", 5, 12, (byte) 2);
        qs[qsMfFuelPumpJ3] = new Qs(qsMfFuelPumpJ3, "MfFuelPumpJ3", 5, 12, (byte) 2);
        qs[qsMfFuelPumpS] = new Qs(qsMfFuelPumpS, "MfFuelPumpS", 5, 12, (byte) 2);
        qs[qsMfFuelTemp] = new Qs(qsMfFuelTemp, "MfFuelTemp", 5, 12, (byte) 2);
        qs[qsMfHydim1] = new Qs(qsMfHydim1, "MfHydim1", 5, 12, (byte) 2);
        qs[qsMfHydim2] = new Qs(qsMfHydim2, "MfHydim2", 5, 12, (byte) 2);
        qs[qsMfHydim3] = new Qs(qsMfHydim3, "MfHydim3", 5, 12, (byte) 2);
        qs[qsMfHydim4] = new Qs(qsMfHydim4, "MfHydim4", 5, 12, (byte) 2);
        qs[qsMfHydLeak1] = new Qs(qsMfHydLeak1, "MfHydLeak1", 5, 12, (byte) 2);
        qs[qsMfHydLeak2] = new Qs(qsMfHydLeak2, "MfHydLeak2", 5, 12, (byte) 2);
        qs[qsMfHydLeak3] = new Qs(qsMfHydLeak3, "MfHydLeak3", 5, 12, (byte) 2);
        qs[qsMfHydLeak4] = new Qs(qsMfHydLeak4, "MfHydLeak4", 5, 12, (byte) 2);
        qs[qsMfHydOvht1] = new Qs(qsMfHydOvht1, "MfHydOvht1", 5, 12, (byte) 2);
        qs[qsMfHydOvht2] = new Qs(qsMfHydOvht2, "MfHydOvht2", 5, 12, (byte) 2);
        qs[qsMfHydOvht3] = new Qs(qsMfHydOvht3, "MfHydOvht3", 5, 12, (byte) 2);
        qs[qsMfHydOvht4] = new Qs(qsMfHydOvht4, "MfHydOvht4", 5, 12, (byte) 2);
        qs[qsMfHydPump1] = new Qs(qsMfHydPump1, "MfHydPump1", 5, 12, (byte) 2);
        qs[qsMfHydPump2] = new Qs(qsMfHydPump2, "MfHydPump2", 5, 12, (byte) 2);
        qs[qsMfHydPump3] = new Qs(qsMfHydPump3, "MfHydPump3", 5, 12, (byte) 2);
        qs[qsMfHydPump4] = new Qs(qsMfHydPump4, "MfHydPump4", 5, 12, (byte) 2);
        qs[qsMfRsvr12] = new Qs(qsMfRsvr12, "MfRsvr12", 5, 12, (byte) 2);
        qs[qsMfRsvr34] = new Qs(qsMfRsvr34, "MfRsvr34", 5, 12, (byte) 2);
        // MfIdgOil, the bus, battery and MfStrike entries are filled here, after entries with
        // higher subscripts.
        qs[qsMfIdgOil1] = new Qs(qsMfIdgOil1, "MfIdgOil1", 5, 12, (byte) 2);
        qs[qsMfIdgOil2] = new Qs(qsMfIdgOil2, "MfIdgOil2", 5, 12, (byte) 2);
        qs[qsMfIdgOil3] = new Qs(qsMfIdgOil3, "MfIdgOil3", 5, 12, (byte) 2);
        qs[qsMfIdgOil4] = new Qs(qsMfIdgOil4, "MfIdgOil4", 5, 12, (byte) 2);
        qs[qsMfAcBus1] = new Qs(qsMfAcBus1, "MfAcBus1", 5, 12, (byte) 2);
        qs[qsMfAcBus2] = new Qs(qsMfAcBus2, "MfAcBus2", 5, 12, (byte) 2);
        qs[qsMfAcBus3] = new Qs(qsMfAcBus3, "MfAcBus3", 5, 12, (byte) 2);
        qs[qsMfAcBus4] = new Qs(qsMfAcBus4, "MfAcBus4", 5, 12, (byte) 2);
        qs[qsMfBatBusMn] = new Qs(qsMfBatBusMn, "MfBatBusMn", 5, 12, (byte) 2);
        qs[qsMfBatBusAp] = new Qs(qsMfBatBusAp, "MfBatBusAp", 5, 12, (byte) 2);
        qs[qsMfMnBatOvht] = new Qs(qsMfMnBatOvht, "MfMnBatOvht", 5, 12, (byte) 2);
        qs[qsMfApBatOvht] = new Qs(qsMfApBatOvht, "MfApBatOvht", 5, 12, (byte) 2);
        qs[qsMfDcBus1] = new Qs(qsMfDcBus1, "MfDcBus1", 5, 12, (byte) 2);
        qs[qsMfDcBus2] = new Qs(qsMfDcBus2, "MfDcBus2", 5, 12, (byte) 2);
        qs[qsMfDcBus3] = new Qs(qsMfDcBus3, "MfDcBus3", 5, 12, (byte) 2);
        qs[qsMfDcBus4] = new Qs(qsMfDcBus4, "MfDcBus4", 5, 12, (byte) 2);
        qs[qsMfStrike] = new Qs(qsMfStrike, "MfStrike", 5, 12, (byte) 2);
        qs[qsMfFccL] = new Qs(qsMfFccL, "MfFccL", 5, 12, (byte) 2);
        qs[qsMfFccC] = new Qs(qsMfFccC, "MfFccC", 5, 12, (byte) 2);
        qs[qsMfFccR] = new Qs(qsMfFccR, "MfFccR", 5, 12, (byte) 2);
        qs[qsMfFmcL] = new Qs(qsMfFmcL, "MfFmcL", 5, 12, (byte) 2);
        qs[qsMfFmcR] = new Qs(qsMfFmcR, "MfFmcR", 5, 12, (byte) 2);
        qs[qsMfGpsSignal] = new Qs(qsMfGpsSignal, "MfGpsSignal", 5, 12, (byte) 2);
        qs[qsMfGndStaLoc] = new Qs(qsMfGndStaLoc, "MfGndStaLoc", 5, 12, (byte) 2);
        qs[qsMfGndStaGs] = new Qs(qsMfGndStaGs, "MfGndStaGs", 5, 12, (byte) 2);
        qs[qsMfIduInbdCp] = new Qs(qsMfIduInbdCp, "MfIduInbdCp", 5, 12, (byte) 2);
        qs[qsMfIduInbdFo] = new Qs(qsMfIduInbdFo, "MfIduInbdFo", 5, 12, (byte) 2);
        qs[qsMfIduOutbdCp] = new Qs(qsMfIduOutbdCp, "MfIduOutbdCp", 5, 12, (byte) 2);
        qs[qsMfIduOutbdFo] = new Qs(qsMfIduOutbdFo, "MfIduOutbdFo", 5, 12, (byte) 2);
        qs[qsMfIrsAtt] = new Qs(qsMfIrsAtt, "MfIrsAtt", 5, 12, (byte) 2);
        qs[qsMfIrsDrift] = new Qs(qsMfIrsDrift, "MfIrsDrift", 5, 12, (byte) 2);
        qs[qsMfIrsFail] = new Qs(qsMfIrsFail, "MfIrsFail", 5, 12, (byte) 2);
        qs[qsMfRcpL] = new Qs(qsMfRcpL, "MfRcpL", 5, 12, (byte) 2);
        qs[qsMfRcpC] = new Qs(qsMfRcpC, "MfRcpC", 5, 12, (byte) 2);
        qs[qsMfRcpR] = new Qs(qsMfRcpR, "MfRcpR", 5, 12, (byte) 2);
        qs[qsMfStby] = new Qs(qsMfStby, "MfStby", 5, 12, (byte) 2);

        qs[qsMechAtt] = new Qs(qsMechAtt, "MechAtt", 7, 20, (byte) 2);
        qs[qsIsfdAtt] = new Qs(qsIsfdAtt, "IsfdAtt", 5, 14, (byte) 2);
        // Byte 13 is XECON and byte 14 DEMAND; MdtVoltages, LtVoltages and ApServo are the first
        // qs entries to use them.
        qs[qsMdtVoltages] = new Qs(qsMdtVoltages, "MdtVoltages", 32, 80, (byte) 13);
        qs[qsLtVoltages] = new Qs(qsLtVoltages, "LtVoltages", 43, 110, (byte) 13);
        qs[qsApServo] = new Qs(qsApServo, "ApServo", 5, 14, (byte) 14);

        // JetStreams uses 128 and 136.
        qs[qsJetStreams] = new Qs(qsJetStreams, "JetStreams", 128, 136, (byte) 2);
        qs[qsWxAloft] = new Qs(qsWxAloft, "WxAloft", 40, 44, (byte) 2);
        qs[qsWxBasic] = new Qs(qsWxBasic, "WxBasic", 60, 107, (byte) 2);
        qs[qsWx1] = new Qs(qsWx1, "Wx1", 60, 107, (byte) 2);
        qs[qsWx2] = new Qs(qsWx2, "Wx2", 60, 107, (byte) 2);
        qs[qsWx3] = new Qs(qsWx3, "Wx3", 60, 107, (byte) 2);
        qs[qsWx4] = new Qs(qsWx4, "Wx4", 60, 107, (byte) 2);
        qs[qsWx5] = new Qs(qsWx5, "Wx5", 60, 107, (byte) 2);
        qs[qsWx6] = new Qs(qsWx6, "Wx6", 60, 107, (byte) 2);
        qs[qsWx7] = new Qs(qsWx7, "Wx7", 60, 107, (byte) 2);
        qs[qsWxMode1] = new Qs(qsWxMode1, "WxMode1", 10, 70, (byte) 2);
        qs[qsWxMode2] = new Qs(qsWxMode2, "WxMode2", 10, 70, (byte) 2);
        qs[qsWxMode3] = new Qs(qsWxMode3, "WxMode3", 10, 70, (byte) 2);
        qs[qsWxMode4] = new Qs(qsWxMode4, "WxMode4", 10, 70, (byte) 2);
        qs[qsWxMode5] = new Qs(qsWxMode5, "WxMode5", 10, 70, (byte) 2);
        qs[qsWxMode6] = new Qs(qsWxMode6, "WxMode6", 10, 70, (byte) 2);
        qs[qsWxMode7] = new Qs(qsWxMode7, "WxMode7", 10, 70, (byte) 2);
        qs[qsMetar1] = new Qs(qsMetar1, "Metar1", 1, 200, (byte) 2);
        qs[qsMetar2] = new Qs(qsMetar2, "Metar2", 1, 200, (byte) 2);
        qs[qsMetar3] = new Qs(qsMetar3, "Metar3", 1, 200, (byte) 2);
        qs[qsMetar4] = new Qs(qsMetar4, "Metar4", 1, 200, (byte) 2);
        qs[qsMetar5] = new Qs(qsMetar5, "Metar5", 1, 200, (byte) 2);
        qs[qsMetar6] = new Qs(qsMetar6, "Metar6", 1, 200, (byte) 2);
        qs[qsMetar7] = new Qs(qsMetar7, "Metar7", 1, 200, (byte) 2);
        qs[qsWxClust] = new Qs(qsWxClust, "WxClust", 17, 1700, (byte) 2);
        qs[qsCduPages] = new Qs(qsCduPages, "CduPages", 11, 30, (byte) 2);
        qs[qsNavRadSet] = new Qs(qsNavRadSet, "NavRadSet", 77, 137, (byte) 2);

        qs[qsIrsAtt] = new Qs(qsIrsAtt, "IrsAtt", 11, 1200, (byte) 2);
        qs[qsIrsAlignMode] = new Qs(qsIrsAlignMode, "IrsAlignMode", 6, 6, (byte) 2);
        qs[qsIrsAlignTime] = new Qs(qsIrsAlignTime, "IrsAlignTime", 5, 1300, (byte) 2);
        qs[qsIrsBrgDst] = new Qs(qsIrsBrgDst, "IrsBrgDst", 11, 2500, (byte) 2);

        qs[qsBrakes] = new Qs(qsBrakes, "Brakes", 3, 9, (byte) 2);
        // EnginesInit is one of the qs entries built with byte 0, START.
        qs[qsEnginesInit] = new Qs(qsEnginesInit, "EnginesInit", 20, 300, (byte) 0);
        qs[qsEngPrsov] = new Qs(qsEngPrsov, "EngPrsov", 4, 300, (byte) 2);
        qs[qsEngSav] = new Qs(qsEngSav, "EngSav", 4, 4, (byte) 2);
        qs[qsEngFuel] = new Qs(qsEngFuel, "EngFuel", 8, 8, (byte) 2);
        qs[qsEngIgn] = new Qs(qsEngIgn, "EngIgn", 4, 300, (byte) 2);

        qs[qsEngRunt] = new Qs(qsEngRunt, "EngRunt", 7, 15, (byte) 2);

        qs[qsFmcPerfFac] = new Qs(qsFmcPerfFac, "FmcPerfFac", 25, 41, (byte) 2);
        qs[qsFmcCrossload] = new Qs(qsFmcCrossload, "FmcCrossload", 3, 5, (byte) 2);
        qs[qsFmcNavDbDates] = new Qs(qsFmcNavDbDates, "FmcNavDbDates", 28, 28, (byte) 2);
        qs[qsFmcNavInhib] = new Qs(qsFmcNavInhib, "FmcNavInhib", 25, 500, (byte) 2);
        qs[qsFmcPosBias] = new Qs(qsFmcPosBias, "FmcPosBias", 5, 32, (byte) 2);
        qs[qsFmcPosInit] = new Qs(qsFmcPosInit, "FmcPosInit", 7, 200, (byte) 2);
        qs[qsFmcAppRef] = new Qs(qsFmcAppRef, "FmcAppRef", 30, 30, (byte) 2);
        qs[qsFmcThrSet] = new Qs(qsFmcThrSet, "FmcThrSet", 6, 8, (byte) 2);
        qs[qsFmcLegStep] = new Qs(qsFmcLegStep, "FmcLegStep", 3, 7, (byte) 2);

        qs[qsFmcRteViAcMo] = new Qs(qsFmcRteViAcMo, "FmcRteViAcMo", 5, 5, (byte) 2);
        qs[qsFmcRtePgsOf] = new Qs(qsFmcRtePgsOf, "FmcRtePgsOf", 20, 36, (byte) 2);
        // The three FmcRte entries, subscripts 375 to 377, are built with 50000.
        qs[qsFmcRte0] = new Qs(qsFmcRte0, "FmcRte0", 23, 50000, (byte) 2);
        qs[qsFmcRte1] = new Qs(qsFmcRte1, "FmcRte1", 23, 50000, (byte) 2);
        qs[qsFmcRte2] = new Qs(qsFmcRte2, "FmcRte2", 23, 50000, (byte) 2);

        qs[qsFmcRteApts0] = new Qs(qsFmcRteApts0, "FmcRteApts0", 12, 200, (byte) 2);
        qs[qsFmcRteApts1] = new Qs(qsFmcRteApts1, "FmcRteApts1", 12, 200, (byte) 2);
        qs[qsFmcRteApts2] = new Qs(qsFmcRteApts2, "FmcRteApts2", 12, 200, (byte) 2);

        qs[qsFmcDepRwys0] = new Qs(qsFmcDepRwys0, "FmcDepRwys0", 10, 3000, (byte) 2);
        qs[qsFmcDepRwys1] = new Qs(qsFmcDepRwys1, "FmcDepRwys1", 10, 3000, (byte) 2);
        qs[qsFmcDepRwys2] = new Qs(qsFmcDepRwys2, "FmcDepRwys2", 10, 3000, (byte) 2);
        qs[qsFmcArrRwys0] = new Qs(qsFmcArrRwys0, "FmcArrRwys0", 10, 3000, (byte) 2);
        qs[qsFmcArrRwys1] = new Qs(qsFmcArrRwys1, "FmcArrRwys1", 10, 3000, (byte) 2);
        qs[qsFmcArrRwys2] = new Qs(qsFmcArrRwys2, "FmcArrRwys2", 10, 3000, (byte) 2);
        qs[qsDepArrSel0] = new Qs(qsDepArrSel0, "DepArrSel0", 13, 100, (byte) 2);
        qs[qsDepArrSel1] = new Qs(qsDepArrSel1, "DepArrSel1", 13, 100, (byte) 2);
        qs[qsDepArrSel2] = new Qs(qsDepArrSel2, "DepArrSel2", 13, 100, (byte) 2);

        // Built under the strings FmcRtePredA and FmcRtePredM, which differ from the field names.
        qs[qsFmcPredA] = new Qs(qsFmcPredA, "FmcRtePredA", 86, 950, (byte) 2);
        qs[qsFmcPredM] = new Qs(qsFmcPredM, "FmcRtePredM", 82, 950, (byte) 2);
        qs[qsFmcVnavX] = new Qs(qsFmcVnavX, "FmcVnavX", 15, 34, (byte) 2);
        qs[qsFmcDesFoca] = new Qs(qsFmcDesFoca, "FmcDesFoca", 26, 62, (byte) 2);
        qs[qsFmcOffpath] = new Qs(qsFmcOffpath, "FmcOffpath", 11, 200, (byte) 2);
        qs[qsFmcPerfInit] = new Qs(qsFmcPerfInit, "FmcPerfInit", 20, 60, (byte) 2);
        qs[qsFmcTkofRef] = new Qs(qsFmcTkofRef, "FmcTkofRef", 30, 100, (byte) 2);
        qs[qsFmcProg1] = new Qs(qsFmcProg1, "FmcProg1", 12, 200, (byte) 2);
        qs[qsFmcFixInfo] = new Qs(qsFmcFixInfo, "FmcFixInfo", 67, 900, (byte) 2);
        qs[qsFmcHold] = new Qs(qsFmcHold, "FmcHold", 34, 500, (byte) 2);

        qs[qsDepArr] = new Qs(qsDepArr, "DepArr", 6, 16, (byte) 2);
        qs[qsFmcFltNo] = new Qs(qsFmcFltNo, "FmcFltNo", 1, 8, (byte) 2);
        qs[qsFmcScrPads] = new Qs(qsFmcScrPads, "FmcScrPads", 7, 500, (byte) 2);
        qs[qsAltnScrPads] = new Qs(qsAltnScrPads, "AltnScrPads", 7, 500, (byte) 2);
        qs[qsEfisScrPads] = new Qs(qsEfisScrPads, "EfisScrPads", 7, 500, (byte) 2);
        qs[qsAcarsScrPads] = new Qs(qsAcarsScrPads, "AcarsScrPads", 7, 500, (byte) 2);

        qs[qsCdusActSubsys] = new Qs(qsCdusActSubsys, "CdusActSubsys", 6, 6, (byte) 2);
        // The six CduRte entries, subscripts 407 to 412, are built with 15 and 50000.
        qs[qsCduRteLa] = new Qs(qsCduRteLa, "CduRteLa", 15, 50000, (byte) 2);
        qs[qsCduRteLm] = new Qs(qsCduRteLm, "CduRteLm", 15, 50000, (byte) 2);
        qs[qsCduRteRa] = new Qs(qsCduRteRa, "CduRteRa", 15, 50000, (byte) 2);
        qs[qsCduRteRm] = new Qs(qsCduRteRm, "CduRteRm", 15, 50000, (byte) 2);
        qs[qsCduRteCa] = new Qs(qsCduRteCa, "CduRteCa", 15, 50000, (byte) 2);
        qs[qsCduRteCm] = new Qs(qsCduRteCm, "CduRteCm", 15, 50000, (byte) 2);
        qs[qsCduRteSys] = new Qs(qsCduRteSys, "CduRteSys", 9, 15, (byte) 2);
        qs[qsCduRtePrgL] = new Qs(qsCduRtePrgL, "CduRtePrgL", 14, 500, (byte) 2);
        qs[qsCduRtePrgR] = new Qs(qsCduRtePrgR, "CduRtePrgR", 14, 500, (byte) 2);
        qs[qsCduRtePrgC] = new Qs(qsCduRtePrgC, "CduRtePrgC", 14, 500, (byte) 2);
        qs[qsEgtExcRemind] = new Qs(qsEgtExcRemind, "EgtExcRemind", 4, 4, (byte) 2);

        qs[qsFreeMsgW] = new Qs(qsFreeMsgW, "FreeMsgW", 0, 16, (byte) 2);
        qs[qsFreeMsgC] = new Qs(qsFreeMsgC, "FreeMsgC", 0, 16, (byte) 2);
        qs[qsFreeMsgA] = new Qs(qsFreeMsgA, "FreeMsgA", 0, 16, (byte) 2);
        qs[qsFreeMsgM] = new Qs(qsFreeMsgM, "FreeMsgM", 0, 16, (byte) 2);
        qs[qsFreeMsgS] = new Qs(qsFreeMsgS, "FreeMsgS", 0, 16, (byte) 2);
        qs[qsHydData] = new Qs(qsHydData, "HydData", 16, 32, (byte) 2);

        qs[qsGear] = new Qs(qsGear, "Gear", 87, 500, (byte) 2);
        qs[qsFlaps] = new Qs(qsFlaps, "Flaps", 19, 1000, (byte) 2);
        // FlapTime uses byte 0, START.
        qs[qsFlapTime] = new Qs(qsFlapTime, "FlapTime", 29, 49, (byte) 0);
        qs[qsBldAirVlvs] = new Qs(qsBldAirVlvs, "BldAirVlvs", 7, 19, (byte) 2);
        qs[qsBldAirDuct] = new Qs(qsBldAirDuct, "BldAirDuct", 5, 8, (byte) 2);
        qs[qsIcing] = new Qs(qsIcing, "Icing", 11, 24, (byte) 2);
        qs[qsPitotErr] = new Qs(qsPitotErr, "PitotErr", 15, 43, (byte) 2);
        qs[qsOutFloCabAlt] = new Qs(qsOutFloCabAlt, "OutFloCabAlt", 3, 15, (byte) 2);
        qs[qsCabTemps] = new Qs(qsCabTemps, "CabTemps", 55, 95, (byte) 2);
        qs[qsOxygen] = new Qs(qsOxygen, "Oxygen", 4, 12, (byte) 2);

        qs[qsAfds] = new Qs(qsAfds, "Afds", 20, 250, (byte) 2);
        qs[qsTogaTrk] = new Qs(qsTogaTrk, "TogaTrk", 5, 200, (byte) 2);
        qs[qsTla] = new Qs(qsTla, "Tla", 7, 23, (byte) 2);
        // OatGndInit uses byte 0, START.
        qs[qsOatGndInit] = new Qs(qsOatGndInit, "OatGndInit", 3, 11, (byte) 0);
        qs[qsFuelQty] = new Qs(qsFuelQty, "FuelQty", 10, 200, (byte) 2);
        qs[qsFuelLag] = new Qs(qsFuelLag, "FuelLag", 10, 200, (byte) 2);
        qs[qsFuelFmc] = new Qs(qsFuelFmc, "FuelFmc", 12, 42, (byte) 2);
        qs[qsFuelCwtTd] = new Qs(qsFuelCwtTd, "FuelCwtTd", 5, 14, (byte) 2);
        qs[qsSquibs] = new Qs(qsSquibs, "Squibs", 33, 40, (byte) 2);
        // ExtLts uses byte 13 with 14 and 14.
        qs[qsExtLts] = new Qs(qsExtLts, "ExtLts", 14, 14, (byte) 13);
        qs[qsActRwy] = new Qs(qsActRwy, "ActRwy", 11, 200, (byte) 2);
        qs[qsAtis] = new Qs(qsAtis, "Atis", 4, 1000, (byte) 2);
        qs[qsEfisMemL] = new Qs(qsEfisMemL, "EfisMemL", 26, 50, (byte) 2);
        qs[qsEfisMemR] = new Qs(qsEfisMemR, "EfisMemR", 26, 50, (byte) 2);
        qs[qsEfisActL] = new Qs(qsEfisActL, "EfisActL", 26, 50, (byte) 2);
        qs[qsEfisActR] = new Qs(qsEfisActR, "EfisActR", 26, 50, (byte) 2);
        qs[qsTfcPos] = new Qs(qsTfcPos, "TfcPos", 56, 999, (byte) 2);
        qs[qsTfcVel] = new Qs(qsTfcVel, "TfcVel", 42, 999, (byte) 2);
        qs[qsRandomSld] = new Qs(qsRandomSld, "RandomSld", 12, 24, (byte) 2);
        // RmiInit and IrsMon use byte 0, START.
        qs[qsRmiInit] = new Qs(qsRmiInit, "RmiInit", 12, 24, (byte) 0);

        qs[qsIrsMon] = new Qs(qsIrsMon, "IrsMon", 12, 12, (byte) 0);
        qs[qsDispatchError] = new Qs(qsDispatchError, "DispatchError", 4, 4, (byte) 2);
        // CabAudio uses byte 11. The call panel and the three Rcp display entries use byte 13.
        qs[qsCabAudio] = new Qs(qsCabAudio, "CabAudio", 12, 50, (byte) 11);
        qs[qsCallPanelDisp] = new Qs(qsCallPanelDisp, "CallPanelDisp", 1, 16, (byte) 13);
        qs[qsRcpDispL] = new Qs(qsRcpDispL, "RcpDispL", 15, 15, (byte) 13);
        qs[qsRcpDispC] = new Qs(qsRcpDispC, "RcpDispC", 15, 15, (byte) 13);
        qs[qsRcpDispR] = new Qs(qsRcpDispR, "RcpDispR", 15, 15, (byte) 13);
        qs[qsPnfRef] = new Qs(qsPnfRef, "PnfRef", 7, 18, (byte) 2);
        qs[qsAcarsTelexDn] = new Qs(qsAcarsTelexDn, "AcarsTelexDn", 0, 125, (byte) 2);
        qs[qsAcarsTelexUp] = new Qs(qsAcarsTelexUp, "AcarsTelexUp", 0, 125, (byte) 2);
        qs[qsMetarsUp] = new Qs(qsMetarsUp, "MetarsUp", 0, 3000, (byte) 2);
        qs[qsAcarsData] = new Qs(qsAcarsData, "AcarsData", 44, 1000, (byte) 2);
        // The four Fans message entries use byte 11, DELTA; FansLastLog and FansBasics use byte 0.
        qs[qsFansDn] = new Qs(qsFansDn, "FansDn", 0, 500, (byte) 11);
        qs[qsFansUp] = new Qs(qsFansUp, "FansUp", 0, 500, (byte) 11);
        qs[qsFansDnResp] = new Qs(qsFansDnResp, "FansDnResp", 0, 500, (byte) 11);
        qs[qsFansUpResp] = new Qs(qsFansUpResp, "FansUpResp", 0, 500, (byte) 11);
        qs[qsFansLastLog] = new Qs(qsFansLastLog, "FansLastLog", 0, 500, (byte) 0);
        qs[qsFansBasics] = new Qs(qsFansBasics, "FansBasics", 50, 500, (byte) 0);

        qs[qsVoiceAtc] = new Qs(qsVoiceAtc, "VoiceAtc", 90, 500, (byte) 2);
        qs[qsAtcTalk] = new Qs(qsAtcTalk, "AtcTalk", 6, 500, (byte) 2);

        qs[qsRudRatios] = new Qs(qsRudRatios, "RudRatios", 3, 9, (byte) 2);
        qs[qsWindshear] = new Qs(qsWindshear, "Windshear", 4, 11, (byte) 2);
        qs[qsRadStatFail] = new Qs(qsRadStatFail, "RadStatFail", 8, 26, (byte) 2);
        qs[qsCfgClbWashout] = new Qs(qsCfgClbWashout, "CfgClbWashout", 11, 15, (byte) 2);
        qs[qsVoiceAtis] = new Qs(qsVoiceAtis, "VoiceAtis", 0, 200, (byte) 2);

        // The surface, engine and flight data entries here use byte 14, DEMAND.
        qs[qsSurfSpoilers] = new Qs(qsSurfSpoilers, "SurfSpoilers", 22, 22, (byte) 14);
        qs[qsSurfAilEleRud] = new Qs(qsSurfAilEleRud, "SurfAilEleRud", 20, 20, (byte) 14);
        qs[qsEngFlameN1] = new Qs(qsEngFlameN1, "EngFlameN1", 12, 24, (byte) 14);
        qs[qsEngParam] = new Qs(qsEngParam, "EngParam", 50, 300, (byte) 14);
        qs[qsMiscFltData] = new Qs(qsMiscFltData, "MiscFltData", 12, 300, (byte) 14);
        qs[qsEmerLtsPwr] = new Qs(qsEmerLtsPwr, "EmerLtsPwr", 5, 13, (byte) 2);

        // AcarsAtis is the only qs entry with byte 12, XDELTA.
        qs[qsAcarsAtis] = new Qs(qsAcarsAtis, "AcarsAtis", 4, 500, (byte) 12);

        qs[qsMfAntiskid] = new Qs(qsMfAntiskid, "MfAntiskid", 5, 12, (byte) 2);
        qs[qsDefaultRteUplink] = new Qs(qsDefaultRteUplink, "DefaultRteUplink", 1, 10, (byte) 2);
        qs[qsTouchdown] = new Qs(qsTouchdown, "Touchdown", 21, 60, (byte) 2);
        qs[qsAutoStartProg] = new Qs(qsAutoStartProg, "AutoStartProg", 8, 20, (byte) 2);
        qs[qsSdcTimers] = new Qs(qsSdcTimers, "SdcTimers", 8, 16, (byte) 2);
        qs[qsRmiL] = new Qs(qsRmiL, "RmiL", 8, 17, (byte) 14);
        qs[qsRmiR] = new Qs(qsRmiR, "RmiR", 8, 17, (byte) 14);
        // DestRwy uses 0 and 3 with byte 0.
        qs[qsDestRwy] = new Qs(qsDestRwy, "DestRwy", 0, 3, (byte) 0);

        qs[qsMfAftCgoOvht] = new Qs(qsMfAftCgoOvht, "MfAftCgoOvht", 5, 12, (byte) 2);
        qs[qsMfApuN1] = new Qs(qsMfApuN1, "MfApuN1", 5, 12, (byte) 2);
        qs[qsMfApuOil] = new Qs(qsMfApuOil, "MfApuOil", 5, 12, (byte) 2);
        qs[qsWxCorridorSel] = new Qs(qsWxCorridorSel, "WxCorridorSel", 3, 3, (byte) 2);
        // WxCorridorTxt and WxSigmet, subscripts 498 and 499, are built with 0 and 99999, the
        // largest upper int in qs.
        qs[qsWxCorridorTxt] = new Qs(qsWxCorridorTxt, "WxCorridorTxt", 0, 99999, (byte) 2);
        qs[qsWxSigmet] = new Qs(qsWxSigmet, "WxSigmet", 0, 99999, (byte) 2);

        // Every CduCol entry uses 0 and 24, unlike the Lcdu, Ccdu and Rcdu line entries with 24
        // and 48.
        qs[qsCduColTiL] = new Qs(qsCduColTiL, "CduColTiL", 0, 24, (byte) 2);
        qs[qsCduCol1sL] = new Qs(qsCduCol1sL, "CduCol1sL", 0, 24, (byte) 2);
        qs[qsCduCol1bL] = new Qs(qsCduCol1bL, "CduCol1bL", 0, 24, (byte) 2);
        qs[qsCduCol2sL] = new Qs(qsCduCol2sL, "CduCol2sL", 0, 24, (byte) 2);
        qs[qsCduCol2bL] = new Qs(qsCduCol2bL, "CduCol2bL", 0, 24, (byte) 2);
        qs[qsCduCol3sL] = new Qs(qsCduCol3sL, "CduCol3sL", 0, 24, (byte) 2);
        qs[qsCduCol3bL] = new Qs(qsCduCol3bL, "CduCol3bL", 0, 24, (byte) 2);
        qs[qsCduCol4sL] = new Qs(qsCduCol4sL, "CduCol4sL", 0, 24, (byte) 2);
        qs[qsCduCol4bL] = new Qs(qsCduCol4bL, "CduCol4bL", 0, 24, (byte) 2);
        qs[qsCduCol5sL] = new Qs(qsCduCol5sL, "CduCol5sL", 0, 24, (byte) 2);
        qs[qsCduCol5bL] = new Qs(qsCduCol5bL, "CduCol5bL", 0, 24, (byte) 2);
        qs[qsCduCol6sL] = new Qs(qsCduCol6sL, "CduCol6sL", 0, 24, (byte) 2);
        qs[qsCduCol6bL] = new Qs(qsCduCol6bL, "CduCol6bL", 0, 24, (byte) 2);

        qs[qsCduColSpL] = new Qs(qsCduColSpL, "CduColSpL", 0, 24, (byte) 2);
        qs[qsCduColTiC] = new Qs(qsCduColTiC, "CduColTiC", 0, 24, (byte) 2);
        qs[qsCduCol1sC] = new Qs(qsCduCol1sC, "CduCol1sC", 0, 24, (byte) 2);
        qs[qsCduCol1bC] = new Qs(qsCduCol1bC, "CduCol1bC", 0, 24, (byte) 2);
        qs[qsCduCol2sC] = new Qs(qsCduCol2sC, "CduCol2sC", 0, 24, (byte) 2);
        qs[qsCduCol2bC] = new Qs(qsCduCol2bC, "CduCol2bC", 0, 24, (byte) 2);
        qs[qsCduCol3sC] = new Qs(qsCduCol3sC, "CduCol3sC", 0, 24, (byte) 2);
        qs[qsCduCol3bC] = new Qs(qsCduCol3bC, "CduCol3bC", 0, 24, (byte) 2);
        qs[qsCduCol4sC] = new Qs(qsCduCol4sC, "CduCol4sC", 0, 24, (byte) 2);
        qs[qsCduCol4bC] = new Qs(qsCduCol4bC, "CduCol4bC", 0, 24, (byte) 2);
        qs[qsCduCol5sC] = new Qs(qsCduCol5sC, "CduCol5sC", 0, 24, (byte) 2);
        qs[qsCduCol5bC] = new Qs(qsCduCol5bC, "CduCol5bC", 0, 24, (byte) 2);
        qs[qsCduCol6sC] = new Qs(qsCduCol6sC, "CduCol6sC", 0, 24, (byte) 2);
        qs[qsCduCol6bC] = new Qs(qsCduCol6bC, "CduCol6bC", 0, 24, (byte) 2);

        qs[qsCduColSpC] = new Qs(qsCduColSpC, "CduColSpC", 0, 24, (byte) 2);
        qs[qsCduColTiR] = new Qs(qsCduColTiR, "CduColTiR", 0, 24, (byte) 2);
        qs[qsCduCol1sR] = new Qs(qsCduCol1sR, "CduCol1sR", 0, 24, (byte) 2);
        qs[qsCduCol1bR] = new Qs(qsCduCol1bR, "CduCol1bR", 0, 24, (byte) 2);
        qs[qsCduCol2sR] = new Qs(qsCduCol2sR, "CduCol2sR", 0, 24, (byte) 2);
        qs[qsCduCol2bR] = new Qs(qsCduCol2bR, "CduCol2bR", 0, 24, (byte) 2);
        qs[qsCduCol3sR] = new Qs(qsCduCol3sR, "CduCol3sR", 0, 24, (byte) 2);
        qs[qsCduCol3bR] = new Qs(qsCduCol3bR, "CduCol3bR", 0, 24, (byte) 2);
        qs[qsCduCol4sR] = new Qs(qsCduCol4sR, "CduCol4sR", 0, 24, (byte) 2);
        qs[qsCduCol4bR] = new Qs(qsCduCol4bR, "CduCol4bR", 0, 24, (byte) 2);
        qs[qsCduCol5sR] = new Qs(qsCduCol5sR, "CduCol5sR", 0, 24, (byte) 2);
        qs[qsCduCol5bR] = new Qs(qsCduCol5bR, "CduCol5bR", 0, 24, (byte) 2);
        qs[qsCduCol6sR] = new Qs(qsCduCol6sR, "CduCol6sR", 0, 24, (byte) 2);
        qs[qsCduCol6bR] = new Qs(qsCduCol6bR, "CduCol6bR", 0, 24, (byte) 2);
        qs[qsCduColSpR] = new Qs(qsCduColSpR, "CduColSpR", 0, 24, (byte) 2);
        qs[qsRteMods] = new Qs(qsRteMods, "RteMods", 0, 3000, (byte) 2);
        qs[qsVnavDesTrg] = new Qs(qsVnavDesTrg, "VnavDesTrg", 6, 18, (byte) 2);
        qs[qsPerfInitUplink] = new Qs(qsPerfInitUplink, "PerfInitUplink", 0, 999, (byte) 2);
        qs[qsTkofRefUplink] = new Qs(qsTkofRefUplink, "TkofRefUplink", 0, 999, (byte) 2);
        qs[qsTkofRefNg] = new Qs(qsTkofRefNg, "TkofRefNg", 0, 999, (byte) 2);
        qs[qsVertBrgTrg] = new Qs(qsVertBrgTrg, "VertBrgTrg", 0, 999, (byte) 2);
        qs[qsApproachNg] = new Qs(qsApproachNg, "ApproachNg", 3, 4, (byte) 2);
        qs[qsFmcAirlPol] = new Qs(qsFmcAirlPol, "FmcAirlPol", 25, 999, (byte) 2);
        qs[qsFmcMiscPgsOf] = new Qs(qsFmcMiscPgsOf, "FmcMiscPgsOf", 4, 8, (byte) 2);
        qs[qsAltn1Uplink] = new Qs(qsAltn1Uplink, "Altn1Uplink", 0, 30, (byte) 2);
        qs[qsAltn2Uplink] = new Qs(qsAltn2Uplink, "Altn2Uplink", 0, 80, (byte) 2);
        qs[qsAltnList] = new Qs(qsAltnList, "AltnList", 0, 80, (byte) 2);
        qs[qsAltnFour] = new Qs(qsAltnFour, "AltnFour", 70, 400, (byte) 2);
        qs[qsIrsMonRef] = new Qs(qsIrsMonRef, "IrsMonRef", 0, 22, (byte) 2);
        // PriorRta uses byte 0, START.
        qs[qsPriorRta] = new Qs(qsPriorRta, "PriorRta", 0, 15, (byte) 0);
        qs[qsAtcLogonNg] = new Qs(qsAtcLogonNg, "AtcLogonNg", 4, 14, (byte) 2);
        // FmcFixInfoNg uses 139 and 2000.
        qs[qsFmcFixInfoNg] = new Qs(qsFmcFixInfoNg, "FmcFixInfoNg", 139, 2000, (byte) 2);
        qs[qsRteOffsetNg] = new Qs(qsRteOffsetNg, "RteOffsetNg", 0, 9999, (byte) 2);
        qs[qsProfilePtsNg] = new Qs(qsProfilePtsNg, "ProfilePtsNg", 36, 9999, (byte) 2);
        // InitRefUplink fills subscript 561, the last qs slot.
        qs[qsInitRefUplink] = new Qs(qsInitRefUplink, "InitRefUplink", 40, 400, (byte) 2);

        // Qi entries
        qi[qiCfgVariant] = new Qi(qiCfgVariant, "CfgVariant", 0, 4, (byte) 2);
        // The qi constructor calls follow the same pattern: the subscript is both the index and
        // the first argument. qiCfgEngModel is built under CfgEngineModel.
        qi[qiCfgEngModel] = new Qi(qiCfgEngModel, "CfgEngineModel", 0, 2, (byte) 2);
        qi[qiCfgAdfUp] = new Qi(qiCfgAdfUp, "CfgAdfUp", 0, 1, (byte) 2);
        qi[qiCfgAltnEfisSw] = new Qi(qiCfgAltnEfisSw, "CfgAltnEfisSw", 0, 2, (byte) 2);
        qi[qiCfgMlsSw] = new Qi(qiCfgMlsSw, "CfgMlsSw", 0, 1, (byte) 2);
        qi[qiCfgLcdIds] = new Qi(qiCfgLcdIds, "CfgLcdIds", 0, 1, (byte) 2);
        qi[qiCfgStbyInstr] = new Qi(qiCfgStbyInstr, "CfgStbyInstr", 0, 2, (byte) 2);
        qi[qiCfgBeloClkL] = new Qi(qiCfgBeloClkL, "CfgBelowClkCp", 0, 3, (byte) 2);
        qi[qiCfgBeloClkR] = new Qi(qiCfgBeloClkR, "CfgBelowClkFo", 0, 3, (byte) 2);
        qi[qiCfgIrsAuto] = new Qi(qiCfgIrsAuto, "CfgIrsAuto", 0, 1, (byte) 2);
        qi[qiCfgAdc] = new Qi(qiCfgAdc, "CfgAdc", 0, 2, (byte) 2);
        qi[qiCfgAutobrFront] = new Qi(qiCfgAutobrFront, "CfgAutobrFront", 0, 1, (byte) 2);
        // qiCfgMcp is built under CfgLcdMcp, and qiCfgHydAux1 below under CfgHydAuxPump1.
        qi[qiCfgMcp] = new Qi(qiCfgMcp, "CfgLcdMcp", 0, 1, (byte) 2);
        qi[qiCfgMachShort] = new Qi(qiCfgMachShort, "CfgMachShort", 0, 1, (byte) 2);
        qi[qiCfgStbyCompLtCp] = new Qi(qiCfgStbyCompLtCp, "CfgStbyCompLtCp", 0, 1, (byte) 2);
        qi[qiCfgLightsOnUp] = new Qi(qiCfgLightsOnUp, "CfgLightsOnUp", 0, 1, (byte) 2);
        qi[qiCfgTaxiLight] = new Qi(qiCfgTaxiLight, "CfgTaxiLight", 0, 1, (byte) 2);
        qi[qiCfgHydAux1] = new Qi(qiCfgHydAux1, "CfgHydAuxPump1", 0, 1, (byte) 2);
        qi[qiCfgHyd23AC] = new Qi(qiCfgHyd23AC, "CfgHyd23AC", 0, 1, (byte) 2);
        qi[qiCfgHydDemFlaps] = new Qi(qiCfgHydDemFlaps, "CfgHydDemFlaps", 0, 1, (byte) 2);
        // qiCfgAutoStart is built under CfgAutoStartType with 0 and 2.
        qi[qiCfgAutoStart] = new Qi(qiCfgAutoStart, "CfgAutoStartType", 0, 2, (byte) 2);
        qi[qiCfgNaiAuto] = new Qi(qiCfgNaiAuto, "CfgNaiAuto", 0, 1, (byte) 2);
        qi[qiCfgWaiAuto] = new Qi(qiCfgWaiAuto, "CfgWaiAuto", 0, 1, (byte) 2);
        qi[qiCfgFuelAux] = new Qi(qiCfgFuelAux, "CfgFuelAux", 0, 1, (byte) 2);
        qi[qiCfgFuelHst] = new Qi(qiCfgFuelHst, "CfgFuelHst", 0, 1, (byte) 2);
        qi[qiCfgJettisonMlw] = new Qi(qiCfgJettisonMlw, "CfgJettisonMlw", 0, 1, (byte) 2);
        qi[qiCfgFuelHydMecPmp] = new Qi(qiCfgFuelHydMecPmp, "CfgFuelHydMecPmp", 0, 1, (byte) 2);
        qi[qiCfgWbs] = new Qi(qiCfgWbs, "CfgWbs", 0, 2, (byte) 2);
        qi[qiCfgConIgnHiIdle] = new Qi(qiCfgConIgnHiIdle, "CfgConIgnHiIdle", 0, 1, (byte) 2);
        qi[qiCfgNdRwyLim] = new Qi(qiCfgNdRwyLim, "CfgNdRwyLim", 0, 50000, (byte) 2);
        // Integer.MIN_VALUE and Integer.MAX_VALUE make the pair cover every int.
        qi[qiCfgPinProg] = new Qi(qiCfgPinProg, "CfgPinProg", Integer.MIN_VALUE, Integer.MAX_VALUE, (byte) 2);
        qi[qiCfgEgpws] = new Qi(qiCfgEgpws, "CfgEgpws", Integer.MIN_VALUE, Integer.MAX_VALUE, (byte) 2);
        qi[qiMcpWdoSpd] = new Qi(qiMcpWdoSpd, "McpWdoSpd", 0, 1950, (byte) 2);
        qi[qiMcpWdoHdg] = new Qi(qiMcpWdoHdg, "McpWdoHdg", 0, 359, (byte) 2);
        qi[qiMcpWdoVs] = new Qi(qiMcpWdoVs, "McpWdoVs", -80, 60, (byte) 2);
        qi[qiMcpWdoAlt] = new Qi(qiMcpWdoAlt, "McpWdoAlt", 0, 500, (byte) 2);
        qi[qiMcpLcd] = new Qi(qiMcpLcd, "McpLcd", 0, 2, (byte) 2);

        qi[qiStbyIasError] = new Qi(qiStbyIasError, "StbyIasError", -1000, 1000, (byte) 2);
        // StbyBaro uses 74500 and 110025.
        qi[qiStbyHectoPascal] = new Qi(qiStbyHectoPascal, "StbyBaro", 74500, 110025, (byte) 2);
        qi[qiIsfdInitTime] = new Qi(qiIsfdInitTime, "IsfdInitTime", 0, 99000, (byte) 2);
        // Built under IsfdFreddie.
        qi[qiIsfdBaroMode] = new Qi(qiIsfdBaroMode, "IsfdFreddie", 0, 1, (byte) 2);
        qi[qiIsfdBaroStd] = new Qi(qiIsfdBaroStd, "IsfdBaroStd", 0, 1, (byte) 2);
        qi[qiIsfdBrtness] = new Qi(qiIsfdBrtness, "IsfdBrtness", 0, 1000, (byte) 2);
        // From here through IrsOnBatLt every light uses 0 and 8199.
        qi[qiBrakeSourceLt] = new Qi(qiBrakeSourceLt, "BrakeSourceLt", 0, 8199, (byte) 2);
        qi[qiHydSysFaultLt1] = new Qi(qiHydSysFaultLt1, "HydSysFaultLt1", 0, 8199, (byte) 2);
        qi[qiHydSysFaultLt2] = new Qi(qiHydSysFaultLt2, "HydSysFaultLt2", 0, 8199, (byte) 2);
        qi[qiHydSysFaultLt3] = new Qi(qiHydSysFaultLt3, "HydSysFaultLt3", 0, 8199, (byte) 2);
        qi[qiHydSysFaultLt4] = new Qi(qiHydSysFaultLt4, "HydSysFaultLt4", 0, 8199, (byte) 2);
        qi[qiHydDemPressLt1] = new Qi(qiHydDemPressLt1, "HydDemPressLt1", 0, 8199, (byte) 2);
        qi[qiHydDemPressLt2] = new Qi(qiHydDemPressLt2, "HydDemPressLt2", 0, 8199, (byte) 2);
        qi[qiHydDemPressLt3] = new Qi(qiHydDemPressLt3, "HydDemPressLt3", 0, 8199, (byte) 2);
        qi[qiHydDemPressLt4] = new Qi(qiHydDemPressLt4, "HydDemPressLt4", 0, 8199, (byte) 2);
        qi[qiLtEng1BtlA] = new Qi(qiLtEng1BtlA, "EngBtl1aLt", 0, 8199, (byte) 2);
        qi[qiLtEng1BtlB] = new Qi(qiLtEng1BtlB, "EngBtl1bLt", 0, 8199, (byte) 2);
        qi[qiLtEng2BtlA] = new Qi(qiLtEng2BtlA, "EngBtl2aLt", 0, 8199, (byte) 2);
        qi[qiLtEng2BtlB] = new Qi(qiLtEng2BtlB, "EngBtl2bLt", 0, 8199, (byte) 2);
        qi[qiLtEng3BtlA] = new Qi(qiLtEng3BtlA, "EngBtl3aLt", 0, 8199, (byte) 2);
        qi[qiLtEng3BtlB] = new Qi(qiLtEng3BtlB, "EngBtl3bLt", 0, 8199, (byte) 2);
        qi[qiLtEng4BtlA] = new Qi(qiLtEng4BtlA, "EngBtl4aLt", 0, 8199, (byte) 2);
        qi[qiLtEng4BtlB] = new Qi(qiLtEng4BtlB, "EngBtl4bLt", 0, 8199, (byte) 2);
        qi[qiLtWingLBtlA] = new Qi(qiLtWingLBtlA, "WingBtlLaLt", 0, 8199, (byte) 2);
        qi[qiLtWingLBtlB] = new Qi(qiLtWingLBtlB, "WingBtlLbLt", 0, 8199, (byte) 2);
        qi[qiLtWingRBtlA] = new Qi(qiLtWingRBtlA, "WingBtlRaLt", 0, 8199, (byte) 2);
        qi[qiLtWingRBtlB] = new Qi(qiLtWingRBtlB, "WingBtlRbLt", 0, 8199, (byte) 2);
        qi[qiLtApuBtl] = new Qi(qiLtApuBtl, "ApuBtlLt", 0, 8199, (byte) 2);
        qi[qiEngBleedSysFaultLt1] = new Qi(qiEngBleedSysFaultLt1, "EngBleedSysFaultLt1", 0, 8199, (byte) 2);
        qi[qiEngBleedSysFaultLt2] = new Qi(qiEngBleedSysFaultLt2, "EngBleedSysFaultLt2", 0, 8199, (byte) 2);
        qi[qiEngBleedSysFaultLt3] = new Qi(qiEngBleedSysFaultLt3, "EngBleedSysFaultLt3", 0, 8199, (byte) 2);
        qi[qiEngBleedSysFaultLt4] = new Qi(qiEngBleedSysFaultLt4, "EngBleedSysFaultLt4", 0, 8199, (byte) 2);
        qi[qiHydValveLtTail1] = new Qi(qiHydValveLtTail1, "HydValveLtTail1", 0, 8199, (byte) 2);
        qi[qiHydValveLtTail2] = new Qi(qiHydValveLtTail2, "HydValveLtTail2", 0, 8199, (byte) 2);
        qi[qiHydValveLtTail3] = new Qi(qiHydValveLtTail3, "HydValveLtTail3", 0, 8199, (byte) 2);
        qi[qiHydValveLtTail4] = new Qi(qiHydValveLtTail4, "HydValveLtTail4", 0, 8199, (byte) 2);
        qi[qiHydValveLtWing1] = new Qi(qiHydValveLtWing1, "HydValveLtWing1", 0, 8199, (byte) 2);
        qi[qiHydValveLtWing2] = new Qi(qiHydValveLtWing2, "HydValveLtWing2", 0, 8199, (byte) 2);
        qi[qiHydValveLtWing3] = new Qi(qiHydValveLtWing3, "HydValveLtWing3", 0, 8199, (byte) 2);
        qi[qiHydValveLtWing4] = new Qi(qiHydValveLtWing4, "HydValveLtWing4", 0, 8199, (byte) 2);
        qi[qiFieldLtGen1] = new Qi(qiFieldLtGen1, "FieldLtGen1", 0, 8199, (byte) 2);
        qi[qiFieldLtGen2] = new Qi(qiFieldLtGen2, "FieldLtGen2", 0, 8199, (byte) 2);
        qi[qiFieldLtGen3] = new Qi(qiFieldLtGen3, "FieldLtGen3", 0, 8199, (byte) 2);
        qi[qiFieldLtGen4] = new Qi(qiFieldLtGen4, "FieldLtGen4", 0, 8199, (byte) 2);
        qi[qiFieldLtApu1] = new Qi(qiFieldLtApu1, "FieldLtApu1", 0, 8199, (byte) 2);
        qi[qiFieldLtApu2] = new Qi(qiFieldLtApu2, "FieldLtApu2", 0, 8199, (byte) 2);
        qi[qiSsbOpenLt] = new Qi(qiSsbOpenLt, "SsbOpenLt", 0, 8199, (byte) 2);
        qi[qiTowOnBatLt] = new Qi(qiTowOnBatLt, "TowOnBatLt", 0, 8199, (byte) 2);
        qi[qiIrsOnBatLt] = new Qi(qiIrsOnBatLt, "IrsOnBatLt", 0, 8199, (byte) 2);

        // The CDU light entries use 0 and 8223.
        qi[qiLightsCduL] = new Qi(qiLightsCduL, "LightsCduL", 0, 8223, (byte) 2);
        qi[qiLightsCduC] = new Qi(qiLightsCduC, "LightsCduC", 0, 8223, (byte) 2);
        qi[qiLightsCduR] = new Qi(qiLightsCduR, "LightsCduR", 0, 8223, (byte) 2);

        // -1 is a valid lower int for the BlankTime entries.
        qi[qiBlankTimeCduL] = new Qi(qiBlankTimeCduL, "BlankTimeCduL", -1, 99999, (byte) 2);
        qi[qiBlankTimeCduC] = new Qi(qiBlankTimeCduC, "BlankTimeCduC", -1, 99999, (byte) 2);
        qi[qiBlankTimeCduR] = new Qi(qiBlankTimeCduR, "BlankTimeCduR", -1, 99999, (byte) 2);

        qi[qiIndicatorsRcpL] = new Qi(qiIndicatorsRcpL, "IndicatorsRcpL", 0, 62463, (byte) 2);
        qi[qiIndicatorsRcpC] = new Qi(qiIndicatorsRcpC, "IndicatorsRcpC", 0, 62463, (byte) 2);
        qi[qiIndicatorsRcpR] = new Qi(qiIndicatorsRcpR, "IndicatorsRcpR", 0, 62463, (byte) 2);
        qi[qiLockoutsRcpL] = new Qi(qiLockoutsRcpL, "LockoutsRcpL", 0, 63, (byte) 2);
        qi[qiLockoutsRcpC] = new Qi(qiLockoutsRcpC, "LockoutsRcpC", 0, 63, (byte) 2);
        qi[qiLockoutsRcpR] = new Qi(qiLockoutsRcpR, "LockoutsRcpR", 0, 63, (byte) 2);

        qi[qiCallFrVhfL] = new Qi(qiCallFrVhfL, "CallFrVhfL", 0, 1, (byte) 2);
        qi[qiCallFrVhfC] = new Qi(qiCallFrVhfC, "CallFrVhfC", 0, 1, (byte) 2);
        qi[qiCallFrVhfR] = new Qi(qiCallFrVhfR, "CallFrVhfR", 0, 1, (byte) 2);
        qi[qiCallFrIntph] = new Qi(qiCallFrIntph, "CallFrIntph", 0, 1, (byte) 2);
        // CallFrCabin uses byte 11 and 0 and 99, unlike the 0 and 1 of the other call sources.
        qi[qiCallFrCabin] = new Qi(qiCallFrCabin, "CallFrCabin", 0, 99, (byte) 11);
        qi[qiCallFrHfL] = new Qi(qiCallFrHfL, "CallFrHfL", 0, 1, (byte) 2);
        qi[qiCallFrHfR] = new Qi(qiCallFrHfR, "CallFrHfR", 0, 1, (byte) 2);
        qi[qiEvacOnByCabin] = new Qi(qiEvacOnByCabin, "EvacOnByCabin", 0, 1, (byte) 2);
        qi[qiReceiverSelL] = new Qi(qiReceiverSelL, "ReceiverSelL", 0, 16383, (byte) 2);
        qi[qiReceiverSelC] = new Qi(qiReceiverSelC, "ReceiverSelC", 0, 16383, (byte) 2);
        qi[qiReceiverSelR] = new Qi(qiReceiverSelR, "ReceiverSelR", 0, 16383, (byte) 2);
        qi[qiMicSelectL] = new Qi(qiMicSelectL, "MicSelectL", -1, 9, (byte) 2);
        qi[qiMicSelectC] = new Qi(qiMicSelectC, "MicSelectC", -1, 9, (byte) 2);
        qi[qiMicSelectR] = new Qi(qiMicSelectR, "MicSelectR", -1, 9, (byte) 2);
        qi[qiCallPanelStat] = new Qi(qiCallPanelStat, "CallPanelStat", 0, 77, (byte) 2);

        qi[qiPaVidInUse] = new Qi(qiPaVidInUse, "PaVidInUse", 0, 2, (byte) 2);
        qi[qiCallCargoStat] = new Qi(qiCallCargoStat, "CallCargoStat", 0, 8199, (byte) 2);
        qi[qiPrinterStat] = new Qi(qiPrinterStat, "PrinterStat", 0, 7, (byte) 2);
        qi[qiPaperQty] = new Qi(qiPaperQty, "PaperQty", 0, 100, (byte) 2);
        qi[qiFltDkDoorStat] = new Qi(qiFltDkDoorStat, "FltDkDoorStat", 0, 8195, (byte) 2);

        qi[qiSpeedTrim] = new Qi(qiSpeedTrim, "SpeedTrim", 0, 2550, (byte) 2);
        qi[qiStabTrim] = new Qi(qiStabTrim, "StabTrim", 0, 15000, (byte) 2);
        qi[qiAilTrim] = new Qi(qiAilTrim, "AilTrim", -5220, 5220, (byte) 2);
        qi[qiRudTrim] = new Qi(qiRudTrim, "RudTrim", -8000, 8000, (byte) 2);

        qi[qiTrueCg] = new Qi(qiTrueCg, "TrueCg", 85, 330, (byte) 2);
        // The sums fold at compile time to 352739 and 639340.
        qi[qiTrueZfw] = new Qi(qiTrueZfw, "TrueZfw", 229870 + 122869, 488179 + 151161, (byte) 2);
        qi[qiClkChronoOnL] = new Qi(qiClkChronoOnL, "ClkChronoOnL", 0, 2, (byte) 2);
        qi[qiClkChronoOnR] = new Qi(qiClkChronoOnR, "ClkChronoOnR", 0, 2, (byte) 2);
        qi[qiClkDateOnL] = new Qi(qiClkDateOnL, "ClkDateOnL", 0, 1, (byte) 2);
        qi[qiClkDateOnR] = new Qi(qiClkDateOnR, "ClkDateOnR", 0, 1, (byte) 2);
        // TimeAccel starts at 25, not 0.
        qi[qiTimeAccel] = new Qi(qiTimeAccel, "TimeAccel", 25, 6400, (byte) 2);

        qi[qiSimPaused] = new Qi(qiSimPaused, "SimPaused", 0, 3, (byte) 2);
        qi[qiMfEvent] = new Qi(qiMfEvent, "MfEvent", 0, 1, (byte) 11);

        // Ias uses byte 0, START, and 0 and 999000.
        qi[qiIas] = new Qi(qiIas, "Ias", 0, 999000, (byte) 0);

        // Both elec bit entries span the full int range.
        qi[qiElecSysBitsMain] = new Qi(qiElecSysBitsMain, "ElecSysBitsMain", Integer.MIN_VALUE, Integer.MAX_VALUE, (byte) 2);
        qi[qiElecSysBitsSub] = new Qi(qiElecSysBitsSub, "ElecSysBitsSub", Integer.MIN_VALUE, Integer.MAX_VALUE, (byte) 2);

        qi[qiBatVoltMain] = new Qi(qiBatVoltMain, "BatVoltMain", 0, 2796, (byte) 2);
        qi[qiBatVoltApu] = new Qi(qiBatVoltApu, "BatVoltApu", 0, 2795, (byte) 2);
        qi[qiBatVoltIsfd] = new Qi(qiBatVoltIsfd, "BatVoltIsfd", 0, 2793, (byte) 2);

        qi[qiEicasLwrPaging] = new Qi(qiEicasLwrPaging, "EicasLwrPaging", 0, 999, (byte) 2);
        qi[qiEicasMsgUpd] = new Qi(qiEicasMsgUpd, "EicasMsgUpd", 0, 1, (byte) 11);
        qi[qiWxAutoSet] = new Qi(qiWxAutoSet, "WxAutoSet", 0, 1, (byte) 2);
        qi[qiFromMetar] = new Qi(qiFromMetar, "FromMetar", 0, 7, (byte) 11);
        qi[qiWxImpulse] = new Qi(qiWxImpulse, "WxBurst", -999, 999, (byte) 11);
        qi[qiVeryRed] = new Qi(qiVeryRed, "VeryRed", 0, 1, (byte) 2);
        qi[qiTimeJump] = new Qi(qiTimeJump, "TimeJump", 0, 2, (byte) 11);
        qi[qiParkBrkPawl] = new Qi(qiParkBrkPawl, "ParkBrkPawl", 0, 1, (byte) 2);

        qi[qiGpsInitL] = new Qi(qiGpsInitL, "GpsInitL", -1, 9999999, (byte) 2);
        qi[qiGpsInitR] = new Qi(qiGpsInitR, "GpsInitR", -1, 9999999, (byte) 2);

        qi[qiAnp] = new Qi(qiAnp, "Anp", 1, 9999, (byte) 2);
        qi[qiIrsHdgErr] = new Qi(qiIrsHdgErr, "IrsHdgErr", 0, 35999, (byte) 2);
        qi[qiAcarsMsg] = new Qi(qiAcarsMsg, "AcarsMsg", 0, 1, (byte) 2);

        qi[qiEgtRedTime1] = new Qi(qiEgtRedTime1, "EgtRedTime1", 0, 9999, (byte) 2);
        qi[qiEgtRedTime2] = new Qi(qiEgtRedTime2, "EgtRedTime2", 0, 9999, (byte) 2);
        qi[qiEgtRedTime3] = new Qi(qiEgtRedTime3, "EgtRedTime3", 0, 9999, (byte) 2);
        qi[qiEgtRedTime4] = new Qi(qiEgtRedTime4, "EgtRedTime4", 0, 9999, (byte) 2);

        qi[qiTkofTime] = new Qi(qiTkofTime, "TkofTime", 0, 99999, (byte) 2);
        qi[qiEngExceedCue] = new Qi(qiEngExceedCue, "EngExceedCue", 0, 7, (byte) 2);

        qi[qiTrSleeve1] = new Qi(qiTrSleeve1, "TrSleeve1", -9999, 9999, (byte) 2);
        qi[qiTrSleeve2] = new Qi(qiTrSleeve2, "TrSleeve2", -9999, 9999, (byte) 2);
        qi[qiTrSleeve3] = new Qi(qiTrSleeve3, "TrSleeve3", -9999, 9999, (byte) 2);
        qi[qiTrSleeve4] = new Qi(qiTrSleeve4, "TrSleeve4", -9999, 9999, (byte) 2);
        qi[qiApuPhase] = new Qi(qiApuPhase, "ApuPhase", -999999, 999999, (byte) 2);

        qi[qiHydSysBits] = new Qi(qiHydSysBits, "HydSysBits", Integer.MIN_VALUE, Integer.MAX_VALUE, (byte) 2);

        qi[qiAilLockout] = new Qi(qiAilLockout, "AilLockout", 0, 3, (byte) 2);
        qi[qiFltCtrlSovs] = new Qi(qiFltCtrlSovs, "FltCtrlSovs", 0, 255, (byte) 2);
        qi[qiIruOnDcTime] = new Qi(qiIruOnDcTime, "IruOnDcTime", 0, 300, (byte) 2);
        qi[qiBrakeAccu] = new Qi(qiBrakeAccu, "BrakeAccu", 0, 4000, (byte) 2);
        qi[qiRtoAct] = new Qi(qiRtoAct, "RtoAct", 0, 2, (byte) 2);

        qi[qiSpdBrkAuto] = new Qi(qiSpdBrkAuto, "SpdBrkAuto", 0, 800, (byte) 2);
        qi[qiSpdBrkFltDet] = new Qi(qiSpdBrkFltDet, "SpdBrkFltDet", 0, 1, (byte) 13);

        qi[qiPedStrg] = new Qi(qiPedStrg, "PedStrg", 0, 1, (byte) 2);
        qi[qiLeFlapFail] = new Qi(qiLeFlapFail, "LeFlapFail", 0, 63, (byte) 2);
        qi[qiLastFlapCom] = new Qi(qiLastFlapCom, "LastFlapCom", 0, 6, (byte) 2);
        // FlapRelief uses 1250 and 2250.
        qi[qiFlapRelief] = new Qi(qiFlapRelief, "FlapRelief", 1250, 2250, (byte) 2);
        qi[qiFmcMem1] = new Qi(qiFmcMem1, "FmcMem1", Integer.MIN_VALUE, Integer.MAX_VALUE, (byte) 2);

        qi[qiBleedAirBits] = new Qi(qiBleedAirBits, "BleedAirBits", Integer.MIN_VALUE, Integer.MAX_VALUE, (byte) 2);
        qi[qiAcpPwrBits] = new Qi(qiAcpPwrBits, "AcpPwrBits", 0, 7, (byte) 13);
        qi[qiPitotIceBits] = new Qi(qiPitotIceBits, "PitotIceBits", Integer.MIN_VALUE, Integer.MAX_VALUE, (byte) 2);
        qi[qiAdcRelays] = new Qi(qiAdcRelays, "AdcRelays", Integer.MIN_VALUE, Integer.MAX_VALUE, (byte) 2);
        qi[qiAntiIceFluid] = new Qi(qiAntiIceFluid, "AntiIceFluid", 0, 45, (byte) 2);

        qi[qiDoorComBits] = new Qi(qiDoorComBits, "DoorComBits", 0, 63, (byte) 2);
        qi[qiDoorOpenBits] = new Qi(qiDoorOpenBits, "DoorOpenBits", Integer.MIN_VALUE, Integer.MAX_VALUE, (byte) 2);
        qi[qiDoorManBits] = new Qi(qiDoorManBits, "DoorManBits", Integer.MIN_VALUE, Integer.MAX_VALUE, (byte) 2);

        qi[qiNoseCargo] = new Qi(qiNoseCargo, "NoseCargo", 0, 60000, (byte) 0);

        qi[qiNextArptElev] = new Qi(qiNextArptElev, "NextArptElev", -2000, 50000, (byte) 2);

        qi[qiAeroCkBxs] = new Qi(qiAeroCkBxs, "AeroCkBxs", 0, 7, (byte) 2);
        qi[qiManLdgAltOn] = new Qi(qiManLdgAltOn, "ManLdgAltOn", 0, 1, (byte) 2);

        // Built under MfSelfInduced2 and spans the full int range.
        qi[qiMfSelfInduced] = new Qi(qiMfSelfInduced, "MfSelfInduced2", Integer.MIN_VALUE, Integer.MAX_VALUE, (byte) 2);

        qi[qiPvdBits] = new Qi(qiPvdBits, "PvdBits", 0, 3, (byte) 2);
        qi[qiAltAlert] = new Qi(qiAltAlert, "AltAlert", 0, 3, (byte) 2);
        qi[qiEgpws] = new Qi(qiEgpws, "Egpws", 0, 54, (byte) 11);

        // The upper int Integer.MAX_VALUE with lower 0 allows only nonnegative values.
        qi[qiMaweaBits] = new Qi(qiMaweaBits, "MaweaBits", 0, Integer.MAX_VALUE, (byte) 2);

        // Towing uses 100000 and 299359.
        qi[qiTowing] = new Qi(qiTowing, "Towing", 100000, 299359, (byte) 2);

        qi[qiFuelType] = new Qi(qiFuelType, "FuelType", 0, 3, (byte) 2);

        qi[qiFuelFlow] = new Qi(qiFuelFlow, "FuelFlow", 0, 100, (byte) 2);

        qi[qiFuelBits] = new Qi(qiFuelBits, "FuelBits", 0, Integer.MAX_VALUE, (byte) 2);

        // FuelFlapDelay uses byte 0, START.
        qi[qiFuelFlapDelay] = new Qi(qiFuelFlapDelay, "FuelFlapDelay", 0, 40000, (byte) 0);

        qi[qiFuelEdit] = new Qi(qiFuelEdit, "FuelEdit", 0, 1, (byte) 11);

        qi[qiFatal] = new Qi(qiFatal, "Fatal", 0, Integer.MAX_VALUE, (byte) 11);
        qi[qiElev] = new Qi(qiElev, "Elev", -9999999, 9999999, (byte) 2);
        qi[qiPws] = new Qi(qiPws, "Pws", 0, 999, (byte) 2);
        qi[qiDmeId] = new Qi(qiDmeId, "DmeId", 0, 3, (byte) 2);

        qi[qiTfcMode] = new Qi(qiTfcMode, "TfcMode", 0, 9999, (byte) 2);

        qi[qiTfcBits] = new Qi(qiTfcBits, "TfcBits", 0, Integer.MAX_VALUE, (byte) 2);

        qi[qiTcas] = new Qi(qiTcas, "Tcas", 0, 99999, (byte) 2);
        // Xpndr uses 10000 and 317777.
        qi[qiXpndr] = new Qi(qiXpndr, "Xpndr", 10000, 317777, (byte) 2);

        qi[qiEltBat] = new Qi(qiEltBat, "EltBat", -99999, 99999, (byte) 2);
        qi[qiEiuMem] = new Qi(qiEiuMem, "EiuMem", 0, Integer.MAX_VALUE, (byte) 2);
        qi[qiVertDev] = new Qi(qiVertDev, "VertDev", -99999, 99999, (byte) 2);
        // FltTime uses byte 0, START.
        qi[qiFltTime] = new Qi(qiFltTime, "FltTime", 0, 999999, (byte) 0);

        qi[qiPaxSigns] = new Qi(qiPaxSigns, "PaxSigns", 0, 7, (byte) 2);

        qi[qiOffpath] = new Qi(qiOffpath, "Offpath", -99999, 30000, (byte) 2);
        qi[qiElevFeelPsi] = new Qi(qiElevFeelPsi, "ElevFeelPsi", 0, 2100, (byte) 14);

        qi[qiActLnavRadius] = new Qi(qiActLnavRadius, "ActLnavRadius", 1000, 99999, (byte) 2);
        qi[qiProcTurn] = new Qi(qiProcTurn, "ProcTurn", 0, 9999, (byte) 2);

        qi[qiStbyCompass] = new Qi(qiStbyCompass, "StbyCompass", 0, 3600, (byte) 14);

        qi[qiEngStall] = new Qi(qiEngStall, "EngStall", 0, 4, (byte) 2);
        qi[qiPnfChkl] = new Qi(qiPnfChkl, "PnfChkl", 10000, 99999, (byte) 2);
        qi[qiPnfMode] = new Qi(qiPnfMode, "PnfMode", 0, 15, (byte) 2);
        qi[qiPnfExtra] = new Qi(qiPnfExtra, "PnfExtra", -1, 99, (byte) 11);

        qi[qiAcftHeight] = new Qi(qiAcftHeight, "AcftHeight", -99999, 99999, (byte) 13);
        qi[qiRefueling] = new Qi(qiRefueling, "Refueling", 0, 1, (byte) 2);

        qi[qiFansAtcMsgId] = new Qi(qiFansAtcMsgId, "FansAtcMsgId", 0, 9999, (byte) 2);

        qi[qiFansCont] = new Qi(qiFansCont, "FansCont", 0, 3, (byte) 2);
        qi[qiEicasGrWt] = new Qi(qiEicasGrWt, "EicasGrWt", 0, 9999, (byte) 2);

        qi[qiAtcPhase] = new Qi(qiAtcPhase, "AtcPhase", 0, 99, (byte) 2);
        qi[qiCrashInhib] = new Qi(qiCrashInhib, "CrashInhib", 0, Integer.MAX_VALUE, (byte) 2);

        // StbTrmBits, CvrMonitor and the Pvd entries use byte 13, XECON.
        qi[qiStbTrmBits] = new Qi(qiStbTrmBits, "StbTrmBits", 0, Integer.MAX_VALUE, (byte) 13);

        qi[qiCvrMonitor] = new Qi(qiCvrMonitor, "CvrMonitor", 0, 1000, (byte) 13);

        qi[qiPvdL] = new Qi(qiPvdL, "PvdL", 0, 1995990, (byte) 13);
        qi[qiPvdR] = new Qi(qiPvdR, "PvdR", 0, 1995990, (byte) 13);

        // SelCduMenu uses byte 12, XDELTA.
        qi[qiSelCduMenu] = new Qi(qiSelCduMenu, "SelCduMenu", 0, 7, (byte) 12);

        qi[qiPfdV1] = new Qi(qiPfdV1, "PfdV1", 0, 300, (byte) 2);
        qi[qiPfdVr] = new Qi(qiPfdVr, "PfdVr", 0, 300, (byte) 2);
        qi[qiPfdV2] = new Qi(qiPfdV2, "PfdV2", 0, 300, (byte) 2);

        qi[qiSpdBrkSound] = new Qi(qiSpdBrkSound, "SpdbrkSound", 0, 1, (byte) 11);

        qi[qiFricStop] = new Qi(qiFricStop, "FricStop", 0, 1, (byte) 2);
        qi[qiTogaTime] = new Qi(qiTogaTime, "TogaTime", 0, 600000, (byte) 2);
        qi[qiStickShake] = new Qi(qiStickShake, "StickShake", 0, 3, (byte) 13);
        qi[qiFirstCrzWptIdx] = new Qi(qiFirstCrzWptIdx, "FirstCrzWptIdx", 0, 251, (byte) 2);
        qi[qiHydBrakeAccuInd] = new Qi(qiHydBrakeAccuInd, "HydBrakeAccuInd", 0, 4000, (byte) 13);
        qi[qiFocussedWxZone] = new Qi(qiFocussedWxZone, "FocussedWxZone", 0, 7, (byte) 13);

        qi[qiAirconSources] = new Qi(qiAirconSources, "AirconSources", 0, 127, (byte) 13);

        qi[qiUplinkBits] = new Qi(qiUplinkBits, "UplinkBits", 0, 15, (byte) 13);

        qi[qiWxSlowTransit] = new Qi(qiWxSlowTransit, "WxSlowTransit", 0, 9999, (byte) 12);
        qi[qiSigma] = new Qi(qiSigma, "Sigma", -150000, 150000, (byte) 2);
        qi[qiGearBits] = new Qi(qiGearBits, "GearBits", 0, Integer.MAX_VALUE, (byte) 13);
        qi[qiPowerBits] = new Qi(qiPowerBits, "PowerBits", 0, Integer.MAX_VALUE, (byte) 13);

        qi[qiActDestEta] = new Qi(qiActDestEta, "ActDestEta", -1, 2359, (byte) 13);
        qi[qiCfgPin2Prog] = new Qi(qiCfgPin2Prog, "CfgPin2Prog", Integer.MIN_VALUE, Integer.MAX_VALUE, (byte) 2);
        qi[qiIdleDesTargIdx] = new Qi(qiIdleDesTargIdx, "IdleDesTargIdx", 0, 251, (byte) 2);
        qi[qiAeroInhib] = new Qi(qiAeroInhib, "AeroInhib", 0, 4000, (byte) 11);
        qi[qiCfgRudTrmCtrSw] = new Qi(qiCfgRudTrmCtrSw, "CfgRudTrmCtrSw", 0, 1, (byte) 2);
        qi[qiDemoTkof] = new Qi(qiDemoTkof, "DemoTkof", 0, 3, (byte) 2);

        qi[qiRollBump] = new Qi(qiRollBump, "RollBump", 0, 4999, (byte) 11);

        // StartAttempts uses 2222 and 5555 and AttemptsDone 1111 and 5555.
        qi[qiStartAttempts] = new Qi(qiStartAttempts, "StartAttempts", 2222, 5555, (byte) 2);
        qi[qiAttemptsDone] = new Qi(qiAttemptsDone, "AttemptsDone", 1111, 5555, (byte) 2);

        qi[qiMagWarn] = new Qi(qiMagWarn, "MagWarn", Integer.MIN_VALUE, Integer.MAX_VALUE, (byte) 2);
        qi[qiOnGround] = new Qi(qiOnGround, "OnGround", 0, 1, (byte) 2);
        qi[qiScanIls] = new Qi(qiScanIls, "ScanIls", 0, 1, (byte) 11);
        qi[qiApuBits] = new Qi(qiApuBits, "ApuBits", 0, Integer.MAX_VALUE, (byte) 2);

        qi[qiApuDoor] = new Qi(qiApuDoor, "ApuDoor", 0, 451, (byte) 2);

        qi[qiMainTanksEqual] = new Qi(qiMainTanksEqual, "MainTanksEqual", -48000, 12000, (byte) 2);

        // SigmetOn uses byte 3, MIXED, the only qi entry to do so.
        qi[qiSigmetOn] = new Qi(qiSigmetOn, "SigmetOn", 0, 15, (byte) 3);

        qi[qiElecBits2] = new Qi(qiElecBits2, "ElecBits2", 0, Integer.MAX_VALUE, (byte) 2);

        qi[qiWxBits] = new Qi(qiWxBits, "WxBits", 0, Integer.MAX_VALUE, (byte) 13);

        qi[qiFmcPosBiasMode] = new Qi(qiFmcPosBiasMode, "FmcPosBiasMode", 0, 1, (byte) 2);
        qi[qiStepSizeNg] = new Qi(qiStepSizeNg, "StepSizeNg", -2, 9999, (byte) 2);
        qi[qiVertRnp] = new Qi(qiVertRnp, "VertRnp", 0, 999, (byte) 2);
        // MinFuelTemp fills subscript 268, the last qi slot.
        qi[qiMinFuelTemp] = new Qi(qiMinFuelTemp, "MinFuelTemp", -99, 0, (byte) 2);

        // Qh entries
        qh[qStbyIasBugDelta1] = new Qh(qStbyIasBugDelta1, "DeltaStbyIasBug1", -6000, 6000, (byte) 12, 0, 0);
        // These calls use a seven-argument form with two extra ints after the byte. The Delta
        // entries pass 0 and 0 there, while the Pos entries pass -600 and 151.
        qh[qStbyIasBugDelta2] = new Qh(qStbyIasBugDelta2, "DeltaStbyIasBug2", -6000, 6000, (byte) 12, 0, 0);
        qh[qStbyIasBugDelta3] = new Qh(qStbyIasBugDelta3, "DeltaStbyIasBug3", -6000, 6000, (byte) 12, 0, 0);
        qh[qStbyIasBugPos1] = new Qh(qStbyIasBugPos1, "AbsStbyIasBug1", 0, 6283, (byte) 2, -600, 151);
        qh[qStbyIasBugPos2] = new Qh(qStbyIasBugPos2, "AbsStbyIasBug2", 0, 6283, (byte) 2, -600, 151);
        qh[qStbyIasBugPos3] = new Qh(qStbyIasBugPos3, "AbsStbyIasBug3", 0, 6283, (byte) 2, -600, 151);

        // The Cp-side Ecp entries pass negative first extra values. The Fo-side block that follows
        // passes positive ones with the same second extra value, for example -635 for each push on
        // both sides.
        qh[qEcpAdfLCp] = new Qh(qEcpAdfLCp, "EcpAdfLCp", -1, 1, (byte) 2, -1349, -699);
        qh[qEcpAdfRCp] = new Qh(qEcpAdfRCp, "EcpAdfRCp", -1, 1, (byte) 2, -995, -699);
        qh[qEcpPushWxrL] = new Qh(qEcpPushWxrL, "EcpWxrCp", 0, 1, (byte) 11, -1375, -635);
        qh[qEcpPushStaL] = new Qh(qEcpPushStaL, "EcpStaCp", 0, 1, (byte) 11, -1309, -635);
        qh[qEcpPushWptL] = new Qh(qEcpPushWptL, "EcpWptCp", 0, 1, (byte) 11, -1245, -635);
        qh[qEcpPushArptL] = new Qh(qEcpPushArptL, "EcpArptCp", 0, 1, (byte) 11, -1180, -635);
        qh[qEcpPushDataL] = new Qh(qEcpPushDataL, "EcpDataCp", 0, 1, (byte) 11, -1115, -635);
        qh[qEcpPushPosL] = new Qh(qEcpPushPosL, "EcpPosCp", 0, 1, (byte) 11, -1050, -635);
        qh[qEcpPushTerrL] = new Qh(qEcpPushTerrL, "EcpTerrCp", 0, 1, (byte) 11, -986, -635);
        qh[qEcpPushFpvL] = new Qh(qEcpPushFpvL, "EcpFpvCp", 0, 1, (byte) 11, -1247, -821);
        qh[qEcpPushMtrsL] = new Qh(qEcpPushMtrsL, "EcpMtrsCp", 0, 1, (byte) 11, -1119, -821);
        qh[qEcpPushRstL] = new Qh(qEcpPushRstL, "EcpRstCp", 0, 1, (byte) 11, -1336, -801);
        qh[qEcpPushStdL] = new Qh(qEcpPushStdL, "EcpStdCp", 0, 1, (byte) 11, -1033, -801);
        qh[qEcpPushCtrL] = new Qh(qEcpPushCtrL, "EcpCtrCp", 0, 1, (byte) 11, -1248, -702);
        qh[qEcpPushTfcL] = new Qh(qEcpPushTfcL, "EcpTfcCp", 0, 1, (byte) 11, -1121, -702);
        qh[qEcpMinsCp] = new Qh(qEcpMinsCp, "EcpMinsCp", -6000, 6000, (byte) 11, -1336, -801);
        qh[qEcpMinsModeCp] = new Qh(qEcpMinsModeCp, "EcpMinsModeCp", 0, 1, (byte) 2, -1336, -801);
        qh[qEcpBaroCp] = new Qh(qEcpBaroCp, "EcpBaroCp", -6000, 6000, (byte) 11, -1033, -801);
        qh[qEcpBaroModeCp] = new Qh(qEcpBaroModeCp, "EcpBaroModeCp", 0, 1, (byte) 2, -1033, -801);
        qh[qEcpNdModeCp] = new Qh(qEcpNdModeCp, "EcpNdModeCp", 0, 3, (byte) 2, -1248, -702);
        qh[qEcpNdRangeCp] = new Qh(qEcpNdRangeCp, "EcpNdRangeCp", 0, 7, (byte) 2, -1121, -702);

        // The Fo-side Ecp entries use the same int pairs and bytes as their Cp counterparts.
        qh[qEcpAdfLFo] = new Qh(qEcpAdfLFo, "EcpAdfLFo", -1, 1, (byte) 2, 1011, -699);
        qh[qEcpAdfRFo] = new Qh(qEcpAdfRFo, "EcpAdfRFo", -1, 1, (byte) 2, 1366, -699);
        qh[qEcpPushWxrR] = new Qh(qEcpPushWxrR, "EcpWxrFo", 0, 1, (byte) 11, 986, -635);
        qh[qEcpPushStaR] = new Qh(qEcpPushStaR, "EcpStaFo", 0, 1, (byte) 11, 1051, -635);
        qh[qEcpPushWptR] = new Qh(qEcpPushWptR, "EcpWptFo", 0, 1, (byte) 11, 1116, -635);
        qh[qEcpPushArptR] = new Qh(qEcpPushArptR, "EcpArptFo", 0, 1, (byte) 11, 1181, -635);
        qh[qEcpPushDataR] = new Qh(qEcpPushDataR, "EcpDataFo", 0, 1, (byte) 11, 1246, -635);
        qh[qEcpPushPosR] = new Qh(qEcpPushPosR, "EcpPosFo", 0, 1, (byte) 11, 1311, -635);
        qh[qEcpPushTerrR] = new Qh(qEcpPushTerrR, "EcpTerrFo", 0, 1, (byte) 11, 1375, -635);
        qh[qEcpPushFpvR] = new Qh(qEcpPushFpvR, "EcpFpvFo", 0, 1, (byte) 11, 1112, -821);
        qh[qEcpPushMtrsR] = new Qh(qEcpPushMtrsR, "EcpMtrsFo", 0, 1, (byte) 11, 1241, -821);
        qh[qEcpPushRstR] = new Qh(qEcpPushRstR, "EcpRstFo", 0, 1, (byte) 11, 1024, -801);
        qh[qEcpPushStdR] = new Qh(qEcpPushStdR, "EcpStdFo", 0, 1, (byte) 11, 1327, -801);
        qh[qEcpPushCtrR] = new Qh(qEcpPushCtrR, "EcpCtrFo", 0, 1, (byte) 11, 1111, -702);
        qh[qEcpPushTfcR] = new Qh(qEcpPushTfcR, "EcpTfcFo", 0, 1, (byte) 11, 1239, -702);
        qh[qEcpMinsFo] = new Qh(qEcpMinsFo, "EcpMinsFo", -6000, 6000, (byte) 11, 1024, -801);
        qh[qEcpMinsModeFo] = new Qh(qEcpMinsModeFo, "EcpMinsModeFo", 0, 1, (byte) 2, 1024, -801);
        qh[qEcpBaroFo] = new Qh(qEcpBaroFo, "EcpBaroFo", -6000, 6000, (byte) 11, 1327, -801);
        qh[qEcpBaroModeFo] = new Qh(qEcpBaroModeFo, "EcpBaroModeFo", 0, 1, (byte) 2, 1327, -801);
        qh[qEcpNdModeFo] = new Qh(qEcpNdModeFo, "EcpNdModeFo", 0, 3, (byte) 2, 1111, -702);
        qh[qEcpNdRangeFo] = new Qh(qEcpNdRangeFo, "EcpNdRangeFo", 0, 7, (byte) 2, 1239, -702);

        qh[qMcpApDis] = new Qh(qMcpApDis, "McpApDis", 0, 1, (byte) 2, 427, -636);
        qh[qMcpFdL] = new Qh(qMcpFdL, "McpFdCp", 0, 1, (byte) 2, -877, -713);
        qh[qMcpFdR] = new Qh(qMcpFdR, "McpFdFo", 0, 1, (byte) 2, 616, -713);
        qh[qMcpAtArm] = new Qh(qMcpAtArm, "McpAtArm", 0, 1, (byte) 2, -779, -782);

        // Byte 5, MCPMOM; each of these push entries uses 0 and 8207.
        qh[qMcpPshThr] = new Qh(qMcpPshThr, "McpPshThr", 0, 8207, (byte) 5, -779, -729);
        qh[qMcpPshSpd] = new Qh(qMcpPshSpd, "McpPshSpd", 0, 8207, (byte) 5, -779, -644);
        qh[qMcpPshMachSel] = new Qh(qMcpPshMachSel, "McpPshMachSel", 0, 1, (byte) 11, -707, -736);
        qh[qMcpPshSpdSel] = new Qh(qMcpPshSpdSel, "McpPshSpdSel", 0, 1, (byte) 11, -657, -662);

        qh[qMcpPshLnv] = new Qh(qMcpPshLnv, "McpPshLnv", 0, 8207, (byte) 5, -533, -798);
        qh[qMcpPshVnv] = new Qh(qMcpPshVnv, "McpPshVnv", 0, 8207, (byte) 5, -533, -727);
        qh[qMcpPshFlc] = new Qh(qMcpPshFlc, "McpPshFlc", 0, 8207, (byte) 5, -533, -643);

        qh[qMcpPshHdgSel] = new Qh(qMcpPshHdgSel, "McpPshHdgSel", 0, 1, (byte) 11, -396, -727);
        qh[qMcpPshHdgHld] = new Qh(qMcpPshHdgHld, "McpPshHdgHld", 0, 8207, (byte) 5, -396, -643);
        qh[qMcpPshVs] = new Qh(qMcpPshVs, "McpPshVs", 0, 8207, (byte) 5, -66, -644);

        qh[qMcpPshAltSel] = new Qh(qMcpPshAltSel, "McpPshAltSel", 0, 1, (byte) 11, 78, -721);
        qh[qMcpPshAltHld] = new Qh(qMcpPshAltHld, "McpPshAltHld", 0, 8207, (byte) 5, 78, -644);
        qh[qMcpPshLoc] = new Qh(qMcpPshLoc, "McpPshLoc", 0, 8207, (byte) 5, 230, -715);
        qh[qMcpPshApp] = new Qh(qMcpPshApp, "McpPshApp", 0, 8207, (byte) 5, 230, -644);
        qh[qMcpPshCmdL] = new Qh(qMcpPshCmdL, "McpPshCmdL", 0, 8207, (byte) 5, 338, -800);
        qh[qMcpPshCmdC] = new Qh(qMcpPshCmdC, "McpPshCmdC", 0, 8207, (byte) 5, 428, -800);
        qh[qMcpPshCmdR] = new Qh(qMcpPshCmdR, "McpPshCmdR", 0, 8207, (byte) 5, 517, -800);

        qh[qMcpBankLim] = new Qh(qMcpBankLim, "McpBankLim", 0, 5, (byte) 2, -396, -708);
        qh[qMcpTurnSpd] = new Qh(qMcpTurnSpd, "McpTurnSpd", -16, 16, (byte) 11, -657, -662);
        qh[qMcpTurnHdg] = new Qh(qMcpTurnHdg, "McpTurnHdg", -16, 16, (byte) 11, -396, -708);
        qh[qMcpTurnVs] = new Qh(qMcpTurnVs, "McpTurnVs", -16, 16, (byte) 11, -174, -654);
        qh[qMcpTurnAlt] = new Qh(qMcpTurnAlt, "McpTurnAlt", -16, 16, (byte) 11, 78, -721);

        qh[qLcpClockCp] = new Qh(qLcpClockCp, "LcpClockCp", 0, 1, (byte) 11, -2558, -696);
        qh[qLcpPttCp] = new Qh(qLcpPttCp, "LcpPttCp", 0, 1, (byte) 2, -2840, -400);
        qh[qLcpPvdOnCp] = new Qh(qLcpPvdOnCp, "LcpPvdOnCp", 0, 1, (byte) 11, -2880, -501);
        qh[qLcpPvdCp] = new Qh(qLcpPvdCp, "LcpPvdCp", 0, 4713, (byte) 2, -2880, -501);
        qh[qLcpPanelCp] = new Qh(qLcpPanelCp, "LcpPanelCp", 0, 4713, (byte) 2, -2650, -614);
        qh[qLcpFloodCp] = new Qh(qLcpFloodCp, "LcpFloodCp", 0, 4713, (byte) 2, -2650, -614);
        qh[qLcpOutbdCp] = new Qh(qLcpOutbdCp, "LcpOutbdCp", 0, 4713, (byte) 2, -2951, -388);
        qh[qLcpWxrCp] = new Qh(qLcpWxrCp, "LcpWxrCp", 0, 4713, (byte) 2, -2763, -448);
        qh[qLcpNdCp] = new Qh(qLcpNdCp, "LcpNdCp", 0, 4713, (byte) 2, -2763, -448);
        qh[qLcpMapCp] = new Qh(qLcpMapCp, "LcpMapCp", 0, 4713, (byte) 2, -2763, -557);
        qh[qLcpMapOnCp] = new Qh(qLcpMapOnCp, "LcpMapOnCp", 0, 1, (byte) 2, -2763, -557);

        qh[qLcpClockFo] = new Qh(qLcpClockFo, "LcpClockFo", 0, 1, (byte) 11, 2560, -696);
        qh[qLcpPttFo] = new Qh(qLcpPttFo, "LcpPttFo", 0, 1, (byte) 2, 2840, -400);
        qh[qLcpPvdOnFo] = new Qh(qLcpPvdOnFo, "LcpPvdOnFo", 0, 1, (byte) 11, 2884, -501);
        qh[qLcpPvdFo] = new Qh(qLcpPvdFo, "LcpPvdFo", 0, 4713, (byte) 2, 2884, -501);
        qh[qLcpPanelFo] = new Qh(qLcpPanelFo, "LcpPanelFo", 0, 4713, (byte) 2, 2652, -614);
        qh[qLcpFloodFo] = new Qh(qLcpFloodFo, "LcpFloodFo", 0, 4713, (byte) 2, 2652, -614);
        qh[qLcpOutbdFo] = new Qh(qLcpOutbdFo, "LcpOutbdFo", 0, 4713, (byte) 2, 2956, -388);
        qh[qLcpWxrFo] = new Qh(qLcpWxrFo, "LcpWxrFo", 0, 4713, (byte) 2, 2763, -448);
        qh[qLcpNdFo] = new Qh(qLcpNdFo, "LcpNdFo", 0, 4713, (byte) 2, 2763, -448);
        qh[qLcpMapFo] = new Qh(qLcpMapFo, "LcpMapFo", 0, 4713, (byte) 2, 2765, -557);
        qh[qLcpMapOnFo] = new Qh(qLcpMapOnFo, "LcpMapOnFo", 0, 1, (byte) 2, 2765, -557);

        qh[qEicasCpEng] = new Qh(qEicasCpEng, "EicasEng", 0, 1, (byte) 11, 744, -817);
        qh[qEicasCpStat] = new Qh(qEicasCpStat, "EicasStat", 0, 1, (byte) 11, 874, -817);
        qh[qEicasCpElec] = new Qh(qEicasCpElec, "EicasElec", 0, 1, (byte) 11, 731, -751);
        qh[qEicasCpFuel] = new Qh(qEicasCpFuel, "EicasFuel", 0, 1, (byte) 11, 810, -751);
        qh[qEicasCpEcs] = new Qh(qEicasCpEcs, "EicasEcs", 0, 1, (byte) 11, 889, -751);
        qh[qEicasCpHyd] = new Qh(qEicasCpHyd, "EicasHyd", 0, 1, (byte) 11, 731, -685);
        qh[qEicasCpDrs] = new Qh(qEicasCpDrs, "EicasDrs", 0, 1, (byte) 11, 810, -685);
        qh[qEicasCpGear] = new Qh(qEicasCpGear, "EicasGear", 0, 1, (byte) 11, 889, -685);
        qh[qEicasCpCanc] = new Qh(qEicasCpCanc, "EicasCanc", 0, 1, (byte) 11, 730, -619);
        qh[qEicasCpRcl] = new Qh(qEicasCpRcl, "EicasRcl", 0, 1, (byte) 11, 890, -619);
        qh[qEicasCpRCHold] = new Qh(qEicasCpRCHold, "EicasCancRcl", 0, 1, (byte) 11, 814, -619);

        // Byte 4, BIGMOM, with 0 and 8703; the two sides differ only in the first extra value.
        qh[qMastWarnL] = new Qh(qMastWarnL, "MastWarnCp", 0, 8703, (byte) 4, -1540, -753);
        qh[qMastWarnR] = new Qh(qMastWarnR, "MastWarnFo", 0, 8703, (byte) 4, 1542, -753);

        // These use the five-argument form with no extra ints.
        qh[qSrceFltDirCp] = new Qh(qSrceFltDirCp, "SrceFltDirCp", 0, 2, (byte) 2);
        qh[qSrceNavCp] = new Qh(qSrceNavCp, "SrceNavCp", 0, 3, (byte) 2);
        qh[qSrceEiuCp] = new Qh(qSrceEiuCp, "SrceEiuCp", 0, 3, (byte) 2);
        qh[qSrceIrsCp] = new Qh(qSrceIrsCp, "SrceIrsCp", 0, 3, (byte) 2);
        qh[qSrceAdcCp] = new Qh(qSrceAdcCp, "SrceAdcCp", 0, 3, (byte) 2);
        qh[qSrceFltDirFo] = new Qh(qSrceFltDirFo, "SrceFltDirFo", 0, 2, (byte) 2);
        qh[qSrceNavFo] = new Qh(qSrceNavFo, "SrceNavFo", 0, 3, (byte) 2);
        qh[qSrceEiuFo] = new Qh(qSrceEiuFo, "SrceEiuFo", 0, 3, (byte) 2);
        qh[qSrceIrsFo] = new Qh(qSrceIrsFo, "SrceIrsFo", 0, 3, (byte) 2);
        qh[qSrceAdcFo] = new Qh(qSrceAdcFo, "SrceAdcFo", 0, 3, (byte) 2);
        // Built under IndbCrtCp.
        qh[qInbdCrtCp] = new Qh(qInbdCrtCp, "IndbCrtCp", 0, 2, (byte) 2);
        qh[qLwrCrtCp] = new Qh(qLwrCrtCp, "LwrCrtCp", 0, 2, (byte) 2);
        qh[qAltnEfis] = new Qh(qAltnEfis, "AltnEfis", 0, 1, (byte) 2);
        qh[qInbdCrtFo] = new Qh(qInbdCrtFo, "InbdCrtFo", 0, 2, (byte) 2);
        qh[qLwrCrtFo] = new Qh(qLwrCrtFo, "LwrCrtFo", 0, 2, (byte) 2);
        qh[qEiuEicas] = new Qh(qEiuEicas, "EiuEicas", 0, 3, (byte) 2);
        qh[qFmcEicas] = new Qh(qFmcEicas, "FmcEicas", 0, 1, (byte) 2);
        qh[qAltnFlaps] = new Qh(qAltnFlaps, "AltnFlaps", 0, 2, (byte) 2);
        qh[qAutobr] = new Qh(qAutobr, "Autobr", 0, 7, (byte) 2);
        qh[qLcdBaroPush] = new Qh(qLcdBaroPush, "IsfdPushStd", 0, 1, (byte) 11);
        qh[qStbyBaroDeltaTurn] = new Qh(qStbyBaroDeltaTurn, "TurnStbyBaro", -16, 16, (byte) 11);
        qh[qStbyIlsSw] = new Qh(qStbyIlsSw, "StbyIlsSw", 0, 2, (byte) 2);
        qh[qCaging] = new Qh(qCaging, "Caging", 0, 1, (byte) 11);
        qh[qEicasBrtUpr] = new Qh(qEicasBrtUpr, "EicasBrtUpr", 0, 4713, (byte) 2);
        qh[qEicasBrtLwrInner] = new Qh(qEicasBrtLwrInner, "EicasBrtLwrInner", 0, 4713, (byte) 2);
        qh[qEicasBrtLwrOuter] = new Qh(qEicasBrtLwrOuter, "EicasBrtLwrOuter", 0, 4713, (byte) 2);
        qh[qEventRcd] = new Qh(qEventRcd, "EventRcd", 0, 1, (byte) 11);
        qh[qHdgTru] = new Qh(qHdgTru, "HdgTru", 0, 1, (byte) 2);
        qh[qStbyMls] = new Qh(qStbyMls, "StbyMls", 0, 1, (byte) 2);
        qh[qIsfdAlt] = new Qh(qIsfdAlt, "IsfdPushFred", 0, 1, (byte) 11);
        qh[qIsfdApp] = new Qh(qIsfdApp, "IsfdPushApp", 0, 1, (byte) 11);
        qh[qIsfdPlu] = new Qh(qIsfdPlu, "IsfdPushPlu", 0, 1, (byte) 11);
        qh[qIsfdMin] = new Qh(qIsfdMin, "IsfdPushMin", 0, 1, (byte) 11);
        qh[qIsfdRst] = new Qh(qIsfdRst, "IsfdPushRst", 0, 1, (byte) 11);
        qh[qChroCapt] = new Qh(qChroCapt, "ChronoPushCp", 0, 1, (byte) 11);
        qh[qDateCapt] = new Qh(qDateCapt, "DatePushCp", 0, 1, (byte) 11);
        qh[qChroFo] = new Qh(qChroFo, "ChronoPushFo", 0, 1, (byte) 11);
        qh[qDateFo] = new Qh(qDateFo, "DatePushFo", 0, 1, (byte) 11);
        qh[qClkEtCapt] = new Qh(qClkEtCapt, "ClkEtCp", 0, 2, (byte) 2);
        qh[qClkSetCapt] = new Qh(qClkSetCapt, "ClkSetCp", 0, 3, (byte) 2);
        qh[qClkEtFo] = new Qh(qClkEtFo, "ClkEtFo", 0, 2, (byte) 2);
        qh[qClkSetFo] = new Qh(qClkSetFo, "ClkSetFo", 0, 3, (byte) 2);
        qh[qRmiRedCp] = new Qh(qRmiRedCp, "RmiRedCp", 0, 1, (byte) 2);
        qh[qRmiGreenCp] = new Qh(qRmiGreenCp, "RmiGreenCp", 0, 1, (byte) 2);
        qh[qRmiRedFo] = new Qh(qRmiRedFo, "RmiRedFo", 0, 1, (byte) 2);
        qh[qRmiGreenFo] = new Qh(qRmiGreenFo, "RmiGreenFo", 0, 1, (byte) 2);
        qh[qAltnFlap] = new Qh(qAltnFlap, "AltnFlap", 0, 8703, (byte) 2);
        // Several entries from here on pass 9 and 9 as their two extra ints.
        qh[qAltnGearNsBd] = new Qh(qAltnGearNsBd, "AltnGearNsBd", 0, 8703, (byte) 2, 9, 9);
        qh[qAltnGearWing] = new Qh(qAltnGearWing, "AltnGearWing", 0, 8703, (byte) 2, 9, 9);
        qh[qGsInhb] = new Qh(qGsInhb, "GsInhb", 0, 8703, (byte) 4);
        qh[qFlapOvrd] = new Qh(qFlapOvrd, "FlapOvrd", 0, 8703, (byte) 2, 9, 9);
        qh[qGearOvrd] = new Qh(qGearOvrd, "GearOvrd", 0, 8703, (byte) 2, 9, 9);
        qh[qTerrOvrd] = new Qh(qTerrOvrd, "TerrOvrd", 0, 8703, (byte) 2, 9, 9);
        qh[qGearLockOvrd] = new Qh(qGearLockOvrd, "GearLockOvrd", 0, 1, (byte) 2, 9, 9);
        qh[qGearLever] = new Qh(qGearLever, "GearLever", 1, 3, (byte) 2, 9, 9);
        // qLtStorm, subscript 6, is filled here, long after higher subscripts. The light row that
        // follows passes -1940 as the last extra int throughout.
        qh[qLtStorm] = new Qh(qLtStorm, "LtStorm", 0, 1, (byte) 2, -1270, -1940);
        qh[qLtOvhd] = new Qh(qLtOvhd, "LtOvhd", 0, 4713, (byte) 2, -1081, -1940);
        qh[qLtDome] = new Qh(qLtDome, "LtDome", 0, 4713, (byte) 2, -699, -1940);
        qh[qLtGlrshPanel] = new Qh(qLtGlrshPanel, "LtGlrshPanel", 0, 4713, (byte) 2, -889, -1940);
        qh[qLtGlrshFlood] = new Qh(qLtGlrshFlood, "LtGlrshFlood", 0, 4713, (byte) 2, -889, -1940);
        qh[qLtAislePanel] = new Qh(qLtAislePanel, "LtAislePanel", 0, 4713, (byte) 2, -415, -1940);
        qh[qLtAisleFlood] = new Qh(qLtAisleFlood, "LtAisleFlood", 0, 4713, (byte) 2, -415, -1940);
        qh[qLtLandOubL] = new Qh(qLtLandOubL, "LtLandOubL", 0, 1, (byte) 2, -272, -1940);
        qh[qLtLandOubR] = new Qh(qLtLandOubR, "LtLandOubR", 0, 1, (byte) 2, -156, -1940);
        qh[qLtLandInbL] = new Qh(qLtLandInbL, "LtLandInbL", 0, 1, (byte) 2, -3, -1940);
        qh[qLtLandInbR] = new Qh(qLtLandInbR, "LtLandInbR", 0, 1, (byte) 2, 113, -1940);
        qh[qLtRwyTurnL] = new Qh(qLtRwyTurnL, "LtRwyTurnL", 0, 1, (byte) 2, 232, -1940);
        qh[qLtRwyTurnR] = new Qh(qLtRwyTurnR, "LtRwyTurnR", 0, 1, (byte) 2, 345, -1940);
        qh[qLtTaxi] = new Qh(qLtTaxi, "LtTaxi", 0, 1, (byte) 2, 466, -1940);
        qh[qLtBeacon] = new Qh(qLtBeacon, "LtBeacon", -1, 1, (byte) 2, 686, -1940);
        qh[qLtNav] = new Qh(qLtNav, "LtNav", 0, 1, (byte) 2, 805, -1940);
        qh[qLtStrobe] = new Qh(qLtStrobe, "LtStrobe", 0, 1, (byte) 2, 938, -1940);
        qh[qLtWing] = new Qh(qLtWing, "LtWing", 0, 1, (byte) 2, 1055, -1940);
        qh[qLtLogo] = new Qh(qLtLogo, "LtLogo", 0, 1, (byte) 2, 1172, -1940);
        qh[qLtIndTest] = new Qh(qLtIndTest, "LtIndTest", -1, 1, (byte) 2, 1289, -1940);

        // HydDem2 and HydDem3 use 1 and 3, the others 0 and 3.
        qh[qHydDem1] = new Qh(qHydDem1, "HydDem1", 0, 3, (byte) 2);
        qh[qHydDem2] = new Qh(qHydDem2, "HydDem2", 1, 3, (byte) 2);
        qh[qHydDem3] = new Qh(qHydDem3, "HydDem3", 1, 3, (byte) 2);
        qh[qHydDem4] = new Qh(qHydDem4, "HydDem4", 0, 3, (byte) 2);
        qh[qHydEng1] = new Qh(qHydEng1, "HydEng1", 0, 8703, (byte) 2);
        qh[qHydEng2] = new Qh(qHydEng2, "HydEng2", 0, 8703, (byte) 2);
        qh[qHydEng3] = new Qh(qHydEng3, "HydEng3", 0, 8703, (byte) 2);
        qh[qHydEng4] = new Qh(qHydEng4, "HydEng4", 0, 8703, (byte) 2);

        qh[qElecStbyPow] = new Qh(qElecStbyPow, "StbyPower", 0, 2, (byte) 2);
        qh[qElecApuStart] = new Qh(qElecApuStart, "ApuStart", 0, 2, (byte) 2);
        qh[qElecUtilL] = new Qh(qElecUtilL, "UtilL", 0, 8703, (byte) 2);
        qh[qElecUtilR] = new Qh(qElecUtilR, "UtilR", 0, 8703, (byte) 2);
        qh[qElecBattery] = new Qh(qElecBattery, "Battery", 0, 8703, (byte) 2);
        // ExtPow, ApuGen and DriveDisc use byte 4, BIGMOM.
        qh[qElecExtPow1] = new Qh(qElecExtPow1, "ExtPow1", 0, 8703, (byte) 4, 9, 9);
        qh[qElecExtPow2] = new Qh(qElecExtPow2, "ExtPow2", 0, 8703, (byte) 4, 9, 9);
        qh[qElecApuGen1] = new Qh(qElecApuGen1, "ApuGen1", 0, 8703, (byte) 4, 9, 9);
        qh[qElecApuGen2] = new Qh(qElecApuGen2, "ApuGen2", 0, 8703, (byte) 4, 9, 9);

        qh[qElecBusTie1] = new Qh(qElecBusTie1, "BusTie1", 0, 8703, (byte) 2, 9, 9);
        qh[qElecBusTie2] = new Qh(qElecBusTie2, "BusTie2", 0, 8703, (byte) 2, 9, 9);
        qh[qElecBusTie3] = new Qh(qElecBusTie3, "BusTie3", 0, 8703, (byte) 2, 9, 9);
        qh[qElecBusTie4] = new Qh(qElecBusTie4, "BusTie4", 0, 8703, (byte) 2, 9, 9);

        qh[qElecGenCont1] = new Qh(qElecGenCont1, "GenCont1", 0, 8703, (byte) 2, 9, 9);
        qh[qElecGenCont2] = new Qh(qElecGenCont2, "GenCont2", 0, 8703, (byte) 2, 9, 9);
        qh[qElecGenCont3] = new Qh(qElecGenCont3, "GenCont3", 0, 8703, (byte) 2, 9, 9);
        qh[qElecGenCont4] = new Qh(qElecGenCont4, "GenCont4", 0, 8703, (byte) 2, 9, 9);

        qh[qElecDisc1] = new Qh(qElecDisc1, "DriveDisc1", 0, 8703, (byte) 4, 9, 9);
        qh[qElecDisc2] = new Qh(qElecDisc2, "DriveDisc2", 0, 8703, (byte) 4, 9, 9);
        qh[qElecDisc3] = new Qh(qElecDisc3, "DriveDisc3", 0, 8703, (byte) 4, 9, 9);
        qh[qElecDisc4] = new Qh(qElecDisc4, "DriveDisc4", 0, 8703, (byte) 4, 9, 9);

        qh[qIrsL] = new Qh(qIrsL, "IrsL", 0, 3, (byte) 2);
        qh[qIrsC] = new Qh(qIrsC, "IrsC", 0, 3, (byte) 2);
        qh[qIrsR] = new Qh(qIrsR, "IrsR", 0, 3, (byte) 2);

        qh[qEec1] = new Qh(qEec1, "Eec1", 0, 8703, (byte) 2);
        qh[qEec2] = new Qh(qEec2, "Eec2", 0, 8703, (byte) 2);
        qh[qEec3] = new Qh(qEec3, "Eec3", 0, 8703, (byte) 2);
        qh[qEec4] = new Qh(qEec4, "Eec4", 0, 8703, (byte) 2);

        qh[qAutoStart1] = new Qh(qAutoStart1, "AutoStart1", 0, 7, (byte) 2);
        qh[qAutoStart2] = new Qh(qAutoStart2, "AutoStart2", 0, 7, (byte) 2);
        qh[qAutoStart3] = new Qh(qAutoStart3, "AutoStart3", 0, 7, (byte) 2);
        qh[qAutoStart4] = new Qh(qAutoStart4, "AutoStart4", 0, 7, (byte) 2);

        qh[qEltPanel] = new Qh(qEltPanel, "Elt", 0, 8207, (byte) 2);
        qh[qNaiPush1] = new Qh(qNaiPush1, "NaiPush1", 0, 8703, (byte) 2);
        qh[qNaiPush2] = new Qh(qNaiPush2, "NaiPush2", 0, 8703, (byte) 2);
        qh[qNaiPush3] = new Qh(qNaiPush3, "NaiPush3", 0, 8703, (byte) 2);
        qh[qNaiPush4] = new Qh(qNaiPush4, "NaiPush4", 0, 8703, (byte) 2);

        // The Nai toggles use -1 and 1 with distinct extra ints.
        qh[qNaiTogg1] = new Qh(qNaiTogg1, "NaiTogg1", -1, 1, (byte) 2, -478, -2251);
        qh[qNaiTogg2] = new Qh(qNaiTogg2, "NaiTogg2", -1, 1, (byte) 2, -384, -2277);
        qh[qNaiTogg3] = new Qh(qNaiTogg3, "NaiTogg3", -1, 1, (byte) 2, -256, -2277);
        qh[qNaiTogg4] = new Qh(qNaiTogg4, "NaiTogg4", -1, 1, (byte) 2, -162, -2251);

        qh[qWaiPush] = new Qh(qWaiPush, "WaiPush", 0, 8703, (byte) 2);
        qh[qWaiTogg] = new Qh(qWaiTogg, "WaiTogg", -1, 1, (byte) 2, -319, -2150);
        qh[qWiperL] = new Qh(qWiperL, "WiperL", 0, 3, (byte) 2);
        qh[qWiperR] = new Qh(qWiperR, "WiperR", 0, 3, (byte) 2);
        qh[qWasherL] = new Qh(qWasherL, "WasherL", 0, 1, (byte) 2, 155, -2156);
        qh[qWasherR] = new Qh(qWasherR, "WasherR", 0, 1, (byte) 2, 256, -2156);

        qh[qWdoHeatL] = new Qh(qWdoHeatL, "WdoHeatL", 0, 8703, (byte) 2);
        qh[qWdoHeatR] = new Qh(qWdoHeatR, "WdoHeatR", 0, 8703, (byte) 2);

        qh[qFuelXfeed1] = new Qh(qFuelXfeed1, "FuelXfeed1", 0, 8703, (byte) 2);
        qh[qFuelXfeed2] = new Qh(qFuelXfeed2, "FuelXfeed2", 0, 8703, (byte) 2);
        qh[qFuelXfeed3] = new Qh(qFuelXfeed3, "FuelXfeed3", 0, 8703, (byte) 2);
        qh[qFuelXfeed4] = new Qh(qFuelXfeed4, "FuelXfeed4", 0, 8703, (byte) 2);

        qh[qFuelMain1Fwd] = new Qh(qFuelMain1Fwd, "FuelMain1Fwd", 0, 8703, (byte) 2);
        qh[qFuelMain1Aft] = new Qh(qFuelMain1Aft, "FuelMain1Aft", 0, 8703, (byte) 2);
        qh[qFuelOvrd2Fwd] = new Qh(qFuelOvrd2Fwd, "FuelOvrd2Fwd", 0, 8703, (byte) 2);
        qh[qFuelOvrd2Aft] = new Qh(qFuelOvrd2Aft, "FuelOvrd2Aft", 0, 8703, (byte) 2);
        qh[qFuelMain2Fwd] = new Qh(qFuelMain2Fwd, "FuelMain2Fwd", 0, 8703, (byte) 2);
        qh[qFuelMain2Aft] = new Qh(qFuelMain2Aft, "FuelMain2Aft", 0, 8703, (byte) 2);
        qh[qFuelMain3Fwd] = new Qh(qFuelMain3Fwd, "FuelMain3Fwd", 0, 8703, (byte) 2);
        qh[qFuelMain3Aft] = new Qh(qFuelMain3Aft, "FuelMain3Aft", 0, 8703, (byte) 2);
        qh[qFuelOvrd3Fwd] = new Qh(qFuelOvrd3Fwd, "FuelOvrd3Fwd", 0, 8703, (byte) 2);
        qh[qFuelOvrd3Aft] = new Qh(qFuelOvrd3Aft, "FuelOvrd3Aft", 0, 8703, (byte) 2);
        qh[qFuelMain4Fwd] = new Qh(qFuelMain4Fwd, "FuelMain4Fwd", 0, 8703, (byte) 2);
        qh[qFuelMain4Aft] = new Qh(qFuelMain4Aft, "FuelMain4Aft", 0, 8703, (byte) 2);
        qh[qFuelAuxL] = new Qh(qFuelAuxL, "FuelAuxL", 0, 8703, (byte) 2);
        qh[qFuelAuxR] = new Qh(qFuelAuxR, "FuelAuxR", 0, 8703, (byte) 2);
        qh[qFuelCtrL] = new Qh(qFuelCtrL, "FuelCtrL", 0, 8703, (byte) 2);
        qh[qFuelCtrR] = new Qh(qFuelCtrR, "FuelCtrR", 0, 8703, (byte) 2);
        qh[qFuelStabL] = new Qh(qFuelStabL, "FuelStabL", 0, 8703, (byte) 2);
        qh[qFuelStabR] = new Qh(qFuelStabR, "FuelStabR", 0, 8703, (byte) 2);

        qh[qEngStart1] = new Qh(qEngStart1, "EngStartSw1", 0, 8199, (byte) 2);
        qh[qEngStart2] = new Qh(qEngStart2, "EngStartSw2", 0, 8199, (byte) 2);
        qh[qEngStart3] = new Qh(qEngStart3, "EngStartSw3", 0, 8199, (byte) 2);
        qh[qEngStart4] = new Qh(qEngStart4, "EngStartSw4", 0, 8199, (byte) 2);

        qh[qIgnitSelStby] = new Qh(qIgnitSelStby, "IgnitSelStby", 0, 2, (byte) 2);
        qh[qIgnitCon] = new Qh(qIgnitCon, "IgnitSwCon", 0, 8703, (byte) 2);
        qh[qIgnitSelAuto] = new Qh(qIgnitSelAuto, "IgnitSelAuto", 0, 3, (byte) 2);
        qh[qAutoStartAll] = new Qh(qAutoStartAll, "AutoStart", 0, 8703, (byte) 2);

        qh[qJettRemain] = new Qh(qJettRemain, "JettRemain", 0, 62830, (byte) 2);
        qh[qJettSelSystem] = new Qh(qJettSelSystem, "JettSelSystem", 0, 4, (byte) 2);
        // JettNozzleL passes 9 and 9; JettNozzleR uses the five-argument form.
        qh[qJettNozzleL] = new Qh(qJettNozzleL, "JettSwNozzL", 0, 8703, (byte) 2, 9, 9);
        qh[qJettNozzleR] = new Qh(qJettNozzleR, "JettSwNozzR", 0, 8703, (byte) 2);

        qh[qFireEng1] = new Qh(qFireEng1, "FireEng1", 0, 4095, (byte) 2, 9, 9);
        qh[qFireEng2] = new Qh(qFireEng2, "FireEng2", 0, 4095, (byte) 2, 9, 9);
        qh[qFireEng3] = new Qh(qFireEng3, "FireEng3", 0, 4095, (byte) 2, 9, 9);
        qh[qFireEng4] = new Qh(qFireEng4, "FireEng4", 0, 4095, (byte) 2, 9, 9);

        qh[qFireApu] = new Qh(qFireApu, "FireApu", 0, 4095, (byte) 2, 9, 9);
        qh[qFireArmFwd] = new Qh(qFireArmFwd, "FireArmFwd", 0, 8703, (byte) 2, 9, 9);
        qh[qFireArmAft] = new Qh(qFireArmAft, "FireArmAft", 0, 8703, (byte) 2, 9, 9);
        qh[qFireArmMain] = new Qh(qFireArmMain, "FireArmMain", 0, 8703, (byte) 2, 9, 9);
        qh[qFireCargoDisch] = new Qh(qFireCargoDisch, "FireCargoDisch", 0, 8703, (byte) 4, 9, 9);
        qh[qFireTestRb] = new Qh(qFireTestRb, "FireTestRb", 0, 1, (byte) 2, 9, 9);
        qh[qFireTestAll] = new Qh(qFireTestAll, "FireTestAll", 0, 1, (byte) 2, 9, 9);

        qh[qEmerLt] = new Qh(qEmerLt, "EmerLt", 0, 7, (byte) 2, 9, 9);
        qh[qVhfLDir] = new Qh(qVhfLDir, "VhfLDir", 0, 1, (byte) 2, 9, 9);
        qh[qObsAudio] = new Qh(qObsAudio, "ObsAudio", -1, 1, (byte) 2, 9, 9);
        qh[qIntPhoServ] = new Qh(qIntPhoServ, "IntPhoServ", 0, 1, (byte) 2, 9, 9);
        qh[qIntPhoCargo] = new Qh(qIntPhoCargo, "IntPhoCargo", 0, 1, (byte) 2, 9, 9);
        qh[qFuelXfer] = new Qh(qFuelXfer, "FuelXfer", 0, 8703, (byte) 2, 9, 9);
        qh[qAftCargoAirFlowSel] = new Qh(qAftCargoAirFlowSel, "AftCargoAirFlowSel", 0, 2, (byte) 2, 9, 9);
        // PassOxygen uses byte 7, GUAMOM4, the only qh entry with that byte.
        qh[qPassOxygen] = new Qh(qPassOxygen, "PassOxygen", 0, 15, (byte) 7, 9, 9);
        qh[qYawDamperUpr] = new Qh(qYawDamperUpr, "YawDamperUpr", 0, 8703, (byte) 2, 9, 9);
        qh[qYawDamperLwr] = new Qh(qYawDamperLwr, "YawDamperLwr", 0, 8703, (byte) 2, 9, 9);

        qh[qLdgAltPush] = new Qh(qLdgAltPush, "LdgAltPush", 0, 1, (byte) 11, 9, 9);
        qh[qLdgAltTurn] = new Qh(qLdgAltTurn, "LdgAltTurn", 0, 62830, (byte) 2, 9, 9);

        qh[qOutflowManL] = new Qh(qOutflowManL, "OutflowManL", 0, 8703, (byte) 2, 9, 9);
        qh[qOutflowManR] = new Qh(qOutflowManR, "OutflowManR", 0, 8703, (byte) 2, 9, 9);
        qh[qOutflowTogg] = new Qh(qOutflowTogg, "OutflowTogg", -1, 1, (byte) 2, 9, 9);
        qh[qCabAltContSel] = new Qh(qCabAltContSel, "CabAltContSel", 0, 2, (byte) 2, 9, 9);

        qh[qTempPassenger] = new Qh(qTempPassenger, "TempPassenger", -4000, 4000, (byte) 2, 9, 9);
        qh[qTempFlightDeck] = new Qh(qTempFlightDeck, "TempFlightDeck", -4000, 4000, (byte) 2, 9, 9);
        qh[qTempMainDkFwd] = new Qh(qTempMainDkFwd, "TempMainDkFwd", -4000, 4000, (byte) 2, 9, 9);
        qh[qTempMainDkAft] = new Qh(qTempMainDkAft, "TempMainDkAft", -4000, 4000, (byte) 2, 9, 9);
        qh[qTempLwrLobeFwd] = new Qh(qTempLwrLobeFwd, "TempLwrLobeFwd", -4000, 4000, (byte) 2, 9, 9);
        qh[qTempLwrLobeAft] = new Qh(qTempLwrLobeAft, "TempLwrLobeAft", -4000, 4000, (byte) 2, 9, 9);
        qh[qTempCargo] = new Qh(qTempCargo, "TempCargo", -4000, 4000, (byte) 2, 9, 9);
        qh[qFltDeckFan] = new Qh(qFltDeckFan, "FltDeckFan", 0, 8703, (byte) 2, 9, 9);
        qh[qZoneReset] = new Qh(qZoneReset, "ZoneReset", 0, 8703, (byte) 4, 9, 9);
        qh[qTrimAir] = new Qh(qTrimAir, "TrimAir", 0, 8703, (byte) 2, 9, 9);
        qh[qRecircUpr] = new Qh(qRecircUpr, "RecircUpr", 0, 8703, (byte) 2, 9, 9);
        qh[qRecircLwr] = new Qh(qRecircLwr, "RecircLwr", 0, 8703, (byte) 2, 9, 9);
        qh[qHighFlow] = new Qh(qHighFlow, "HighFlow", 0, 8703, (byte) 2, 9, 9);
        qh[qPackReset] = new Qh(qPackReset, "PackReset", 0, 8703, (byte) 4, 9, 9);
        qh[qGasper] = new Qh(qGasper, "Gasper", 0, 8703, (byte) 2, 9, 9);
        qh[qHumid] = new Qh(qHumid, "Humid", 0, 8703, (byte) 2, 9, 9);
        qh[qAftCargoHeat] = new Qh(qAftCargoHeat, "AftCargoHeat", 0, 8703, (byte) 2, 9, 9);
        qh[qEquipCooling] = new Qh(qEquipCooling, "EquipCooling", 0, 2, (byte) 2, 9, 9);

        qh[qPackSel1] = new Qh(qPackSel1, "PackSel1", 0, 3, (byte) 2, 9, 9);
        qh[qPackSel2] = new Qh(qPackSel2, "PackSel2", 0, 3, (byte) 2, 9, 9);
        qh[qPackSel3] = new Qh(qPackSel3, "PackSel3", 0, 3, (byte) 2, 9, 9);
        qh[qIslnValveL] = new Qh(qIslnValveL, "IslnValveL", 0, 8703, (byte) 2, 9, 9);
        qh[qIslnValveR] = new Qh(qIslnValveR, "IslnValveR", 0, 8703, (byte) 2, 9, 9);
        qh[qApuValve] = new Qh(qApuValve, "ApuValve", 0, 8703, (byte) 2, 9, 9);
        qh[qEngBleed1] = new Qh(qEngBleed1, "EngBleed1", 0, 8703, (byte) 2, 9, 9);
        qh[qEngBleed2] = new Qh(qEngBleed2, "EngBleed2", 0, 8703, (byte) 2, 9, 9);
        qh[qEngBleed3] = new Qh(qEngBleed3, "EngBleed3", 0, 8703, (byte) 2, 9, 9);
        qh[qEngBleed4] = new Qh(qEngBleed4, "EngBleed4", 0, 8703, (byte) 2, 9, 9);

        // These three are constructed in reverse order to their subscripts, which has no effect on
        // indexing.
        qh[qFltDkAccessLt] = new Qh(qFltDkAccessLt, "FltDkAccessLt", 0, 1, (byte) 2, 0, 0);
        qh[qGndTest] = new Qh(qGndTest, "GndTests", 0, 7, (byte) 2, 0, 0);
        qh[qPaxInfo] = new Qh(qPaxInfo, "PaxInfo", 0, 1, (byte) 2, 0, 0);

        qh[qHydValveTail1] = new Qh(qHydValveTail1, "HydValveTail1", 0, 7, (byte) 2, 0, 0);
        qh[qHydValveTail2] = new Qh(qHydValveTail2, "HydValveTail2", 0, 7, (byte) 2, 0, 0);
        qh[qHydValveTail3] = new Qh(qHydValveTail3, "HydValveTail3", 0, 7, (byte) 2, 0, 0);
        qh[qHydValveTail4] = new Qh(qHydValveTail4, "HydValveTail4", 0, 7, (byte) 2, 0, 0);
        qh[qHydValveWing1] = new Qh(qHydValveWing1, "HydValveWing1", 0, 7, (byte) 2, 0, 0);
        qh[qHydValveWing2] = new Qh(qHydValveWing2, "HydValveWing2", 0, 7, (byte) 2, 0, 0);
        qh[qHydValveWing3] = new Qh(qHydValveWing3, "HydValveWing3", 0, 7, (byte) 2, 0, 0);
        qh[qHydValveWing4] = new Qh(qHydValveWing4, "HydValveWing4", 0, 7, (byte) 2, 0, 0);

        qh[qApuStartSource] = new Qh(qApuStartSource, "ApuStartSource", 0, 1, (byte) 2, 0, 0);
        // FieldGen, FieldApu and SplitSysBr use byte 6, GUAMOM2.
        qh[qFieldGen1] = new Qh(qFieldGen1, "FieldGen1", 0, 3, (byte) 6, 0, 0);
        qh[qFieldGen2] = new Qh(qFieldGen2, "FieldGen2", 0, 3, (byte) 6, 0, 0);
        qh[qFieldGen3] = new Qh(qFieldGen3, "FieldGen3", 0, 3, (byte) 6, 0, 0);
        qh[qFieldGen4] = new Qh(qFieldGen4, "FieldGen4", 0, 3, (byte) 6, 0, 0);
        qh[qFieldApu1] = new Qh(qFieldApu1, "FieldApu1", 0, 3, (byte) 6, 0, 0);
        qh[qFieldApu2] = new Qh(qFieldApu2, "FieldApu2", 0, 3, (byte) 6, 0, 0);
        qh[qSplitSysBr] = new Qh(qSplitSysBr, "SplitSysBr", 0, 3, (byte) 6, 0, 0);
        qh[qTowPower] = new Qh(qTowPower, "TowPower", 0, 1, (byte) 2, 0, 0);

        qh[qEecMaint1] = new Qh(qEecMaint1, "EecMaint1", 0, 7, (byte) 2, 0, 0);
        qh[qEecMaint2] = new Qh(qEecMaint2, "EecMaint2", 0, 7, (byte) 2, 0, 0);
        qh[qEecMaint3] = new Qh(qEecMaint3, "EecMaint3", 0, 7, (byte) 2, 0, 0);
        qh[qEecMaint4] = new Qh(qEecMaint4, "EecMaint4", 0, 7, (byte) 2, 0, 0);
        qh[qEecChan1] = new Qh(qEecChan1, "EecChan1", 0, 1, (byte) 2, 0, 0);
        qh[qEecChan2] = new Qh(qEecChan2, "EecChan2", 0, 1, (byte) 2, 0, 0);
        qh[qEecChan3] = new Qh(qEecChan3, "EecChan3", 0, 1, (byte) 2, 0, 0);
        qh[qEecChan4] = new Qh(qEecChan4, "EecChan4", 0, 1, (byte) 2, 0, 0);

        qh[qCargoCondAirSel] = new Qh(qCargoCondAirSel, "CargoCondAirSel", 0, 5, (byte) 2, 0, 0);
        qh[qCvrTest] = new Qh(qCvrTest, "CvrTest", 0, 1, (byte) 2, 0, 0);
        qh[qCvrErase] = new Qh(qCvrErase, "CvrErase", 0, 1, (byte) 2, 0, 0);
        qh[qSquibTest1] = new Qh(qSquibTest1, "SquibTest1", 0, 1, (byte) 2, 0, 0);
        qh[qSquibTest2] = new Qh(qSquibTest2, "SquibTest2", 0, 1, (byte) 2, 0, 0);
        qh[qSquibTest3] = new Qh(qSquibTest3, "SquibTest3", 0, 1, (byte) 2, 0, 0);
        qh[qSquibTest4] = new Qh(qSquibTest4, "SquibTest4", 0, 1, (byte) 2, 0, 0);
        qh[qSquibEng1] = new Qh(qSquibEng1, "SquibEng1", 0, 7, (byte) 2, 0, 0);
        qh[qSquibEng2] = new Qh(qSquibEng2, "SquibEng2", 0, 7, (byte) 2, 0, 0);
        qh[qSquibEng3] = new Qh(qSquibEng3, "SquibEng3", 0, 7, (byte) 2, 0, 0);
        qh[qSquibEng4] = new Qh(qSquibEng4, "SquibEng4", 0, 7, (byte) 2, 0, 0);
        qh[qSquibApu] = new Qh(qSquibApu, "SquibApu", 0, 7, (byte) 2, 0, 0);
        qh[qSquibA] = new Qh(qSquibA, "SquibA", 0, 7, (byte) 2, 0, 0);
        qh[qSquibB] = new Qh(qSquibB, "SquibB", 0, 7, (byte) 2, 0, 0);
        qh[qSquibC] = new Qh(qSquibC, "SquibC", 0, 7, (byte) 2, 0, 0);
        qh[qSquibD] = new Qh(qSquibD, "SquibD", 0, 7, (byte) 2, 0, 0);
        qh[qSquibE] = new Qh(qSquibE, "SquibE", 0, 7, (byte) 2, 0, 0);
        qh[qSquibF] = new Qh(qSquibF, "SquibF", 0, 7, (byte) 2, 0, 0);
        qh[qSquibAH] = new Qh(qSquibAH, "SquibAH", 0, 7, (byte) 2, 0, 0);
        qh[qSquibBJ] = new Qh(qSquibBJ, "SquibBJ", 0, 7, (byte) 2, 0, 0);
        qh[qSquibCK] = new Qh(qSquibCK, "SquibCK", 0, 7, (byte) 2, 0, 0);
        qh[qSquibDL] = new Qh(qSquibDL, "SquibDL", 0, 7, (byte) 2, 0, 0);
        qh[qSquibEM] = new Qh(qSquibEM, "SquibEM", 0, 7, (byte) 2, 0, 0);
        qh[qSquibFN] = new Qh(qSquibFN, "SquibFN", 0, 7, (byte) 2, 0, 0);
        qh[qSquibGP] = new Qh(qSquibGP, "SquibGP", 0, 7, (byte) 2, 0, 0);

        qh[qDefuelRsv] = new Qh(qDefuelRsv, "DefuelRsv", 0, 7, (byte) 2, 0, 0);
        qh[qDefuelCwt] = new Qh(qDefuelCwt, "DefuelCwt", 0, 7, (byte) 2, 0, 0);
        qh[qDefuelAux] = new Qh(qDefuelAux, "DefuelAux", 0, 7, (byte) 2, 0, 0);

        // ThrustDisc and ThrustToga use byte 11, DELTA.
        qh[qThrustDisc] = new Qh(qThrustDisc, "ThrustDisc", 0, 3, (byte) 11, 9, 9);
        qh[qThrustToga] = new Qh(qThrustToga, "ThrustToga", 0, 3, (byte) 11, 9, 9);
        qh[qSpdBrkLever] = new Qh(qSpdBrkLever, "SpdBrkLever", 0, 800, (byte) 2, 0, 0);
        qh[qFlapLever] = new Qh(qFlapLever, "FlapLever", 0, 6, (byte) 2, 9, 9);
        qh[qStabTrimCut2] = new Qh(qStabTrimCut2, "StabTrimCut2", 0, 15, (byte) 2, 9, 9);
        qh[qStabTrimCut3] = new Qh(qStabTrimCut3, "StabTrimCut3", 0, 15, (byte) 2, 9, 9);
        qh[qFuelCutoff1] = new Qh(qFuelCutoff1, "FuelCutoff1", 0, 7, (byte) 2, 9, 9);
        qh[qFuelCutoff2] = new Qh(qFuelCutoff2, "FuelCutoff2", 0, 7, (byte) 2, 9, 9);
        qh[qFuelCutoff3] = new Qh(qFuelCutoff3, "FuelCutoff3", 0, 7, (byte) 2, 9, 9);
        qh[qFuelCutoff4] = new Qh(qFuelCutoff4, "FuelCutoff4", 0, 7, (byte) 2, 9, 9);

        qh[qStabTrimAltn] = new Qh(qStabTrimAltn, "AltnStabTrim", 0, 15, (byte) 2, 9, 9);

        qh[qParkBrkLev] = new Qh(qParkBrkLev, "ParkBrkLev", 0, 1, (byte) 2, 9, 9);
        qh[qStabTrimCp] = new Qh(qStabTrimCp, "StabTrimCp", -1, 1, (byte) 2, 0, 0);
        qh[qStabTrimFo] = new Qh(qStabTrimFo, "StabTrimFo", -1, 1, (byte) 2, 0, 0);
        qh[qApDisc] = new Qh(qApDisc, "ApDisc", 0, 1, (byte) 11, 0, 0);

        // The keyboards use byte 8, CDUKEYB, with -1 and 68.
        qh[qKeybCduL] = new Qh(qKeybCduL, "KeybCduL", -1, 68, (byte) 8, 9, 9);
        qh[qKeybCduC] = new Qh(qKeybCduC, "KeybCduC", -1, 68, (byte) 8, 9, 9);
        qh[qKeybCduR] = new Qh(qKeybCduR, "KeybCduR", -1, 68, (byte) 8, 9, 9);

        qh[qBrtCduL] = new Qh(qBrtCduL, "BrtCduL", 0, 4713, (byte) 2, 9, 9);
        qh[qBrtCduC] = new Qh(qBrtCduC, "BrtCduC", 0, 4713, (byte) 2, 9, 9);
        qh[qBrtCduR] = new Qh(qBrtCduR, "BrtCduR", 0, 4713, (byte) 2, 9, 9);

        // The Rcp switches use byte 9, RCP, with -1 and 76.
        qh[qSwitchesRcpL] = new Qh(qSwitchesRcpL, "SwitchesRcpL", -1, 76, (byte) 9, 9, 9);
        qh[qSwitchesRcpC] = new Qh(qSwitchesRcpC, "SwitchesRcpC", -1, 76, (byte) 9, 9, 9);
        qh[qSwitchesRcpR] = new Qh(qSwitchesRcpR, "SwitchesRcpR", -1, 76, (byte) 9, 9, 9);

        // The audio switches use byte 10, ACP, with -1 and 27.
        qh[qSwitchesAudioL] = new Qh(qSwitchesAudioL, "SwitchesAudioL", -1, 27, (byte) 10, 9, 9);
        qh[qSwitchesAudioC] = new Qh(qSwitchesAudioC, "SwitchesAudioC", -1, 27, (byte) 10, 9, 9);
        qh[qSwitchesAudioR] = new Qh(qSwitchesAudioR, "SwitchesAudioR", -1, 27, (byte) 10, 9, 9);
        qh[qCallPanel] = new Qh(qCallPanel, "CallPanel", -1, 8, (byte) 11, 9, 9);
        // Must follow the CallPanel constructor call, since the slot is null until then. It is the
        // only transfer call on a qh entry.
        qh[qCallPanel].transfer(-1, 'w', 1);
        // TcasPanPush and PrinterPush use byte 3, MIXED.
        qh[qTcasPanPush] = new Qh(qTcasPanPush, "TcasPanPush", -1, 11, (byte) 3, 9, 9);
        qh[qPrinterPush] = new Qh(qPrinterPush, "PrinterPush", -1, 2, (byte) 3, 9, 9);
        qh[qRudderTrim] = new Qh(qRudderTrim, "RudderTrim", -2, 2, (byte) 11, 9, 9);
        qh[qRudderCtr] = new Qh(qRudderCtr, "RudderCtr", 0, 8703, (byte) 4, 9, 9);
        qh[qAileronTrim] = new Qh(qAileronTrim, "AileronTrim", 0, 15, (byte) 11, 9, 9);
        qh[qFltDkDoorTurn] = new Qh(qFltDkDoorTurn, "FltDkDoorTurn", 0, 2, (byte) 11);
        qh[qNoSmoking] = new Qh(qNoSmoking, "NoSmoking", 0, 2, (byte) 2);
        qh[qSeatbelts] = new Qh(qSeatbelts, "Seatbelts", 0, 2, (byte) 2);
        qh[qEvacArm] = new Qh(qEvacArm, "EvacArm", 0, 15, (byte) 2);

        // EvacPush uses byte 3 with extra ints -588 and 4309.
        qh[qEvacPush] = new Qh(qEvacPush, "EvacPush", 0, 3, (byte) 3, -588, 4309);
        qh[qEvacLight] = new Qh(qEvacLight, "EvacLight", 0, 31, (byte) 2, 9, 9);

        qh[qToeBrakeTogg] = new Qh(qToeBrakeTogg, "ToeBrakeTogg", 0, 3, (byte) 2);

        qh[qTiller] = new Qh(qTiller, "Tiller", -999, 999, (byte) 2);
        qh[qSmokeEvac] = new Qh(qSmokeEvac, "SmokeEvac", 0, 1000, (byte) 2);

        qh[qBrtPushCduL] = new Qh(qBrtPushCduL, "BrtPushCduL", -1, 1, (byte) 2);
        qh[qBrtPushCduC] = new Qh(qBrtPushCduC, "BrtPushCduC", -1, 1, (byte) 2);
        qh[qBrtPushCduR] = new Qh(qBrtPushCduR, "BrtPushCduR", -1, 1, (byte) 2);

        // Runs last, because the writer reads every slot of all three arrays. Called earlier, it
        // would meet null arrays or unfilled slots and throw NullPointerException, which its
        // IOException handlers do not catch.
        makeGlobVarTableFile();
    }

	/**
	 * Returns true for 11 values: 375 to 377, 407 to 412, 498 and 499. These are the subscripts
	 * initAll gives to qsFmcRte0 to qsFmcRte2, the six qsCduRte fields, qsWxCorridorTxt and
	 * qsWxSigmet. Those entries are built with upper ints of 50000 or 99999. The literals are
	 * fixed, so adding or removing an iterateQs call before those fields shifts the subscripts
	 * away from them.
	 */
	static boolean isNoLong(int n) {
		// Traced: n = 376 matches the first range, n = 378 matches none, n = 499 matches the last
		// test, and n = 500 returns false. The test works on any int, so qi or qh subscripts with
		// the same values also return true.
		final boolean noLong = ((375 <= n && n <= 377) || (407 <= n && n <= 412) || n == 498 || n == 499);
		return noLong;
	}

	/**
	 * Writes one text line per table entry to Developers/Variables.txt, in the order Qs, then Qh,
	 * then Qi. This is not the order initAll builds them. Each section maps the entry's netmode to
	 * a label with its own chain of comparisons.
	 */
	static void makeGlobVarTableFile() {
		// Stays null if opening fails, which the early return below relies on.
		RandomAccessFile f = null;

		try {
			// The path is relative to the working directory. Mode rw creates the file if absent,
			// but throws FileNotFoundException when the Developers directory does not exist or the
			// file cannot be opened. That exception is swallowed, and the method does nothing.
			f = new RandomAccessFile("Developers/Variables.txt", "rw");
		} catch (FileNotFoundException e) {
		}

		// Skips the listing quietly when the file could not be opened; initAll still completes.
		if (f == null) return;

		try {
			int i;
			// rw mode does not truncate. Without this, a shorter listing would leave the tail of
			// an older, longer one at the end of the file.
			f.setLength(0);
			// writeBytes keeps only the low eight bits of each char, so this header and every name
			// written below come out as single bytes.
			f.writeBytes("[Aerowinx Precision Simulator - Variables]\n");
			// Writes the value of Core.version into the header, using string concatenation.
			f.writeBytes("[Version " + Core.version + "]\n");
			f.writeBytes("\n");

			// Opens the Qs section.
			f.writeBytes("[Qs Types (strings)]\n");

			// Reads every qs slot in index order, so the output follows subscripts 0 to 561, not
			// the order of the constructor calls.
			for (i = 0; i < qs.length; i++) {
				// The chain checks 2, 0, 1, 13, 12 and 14 and labels any other value DELTA. An
				// entry whose netmode is 11, such as the Fans message entries would carry if the
				// byte passes through, prints DELTA by falling through to the default.
				final String type =
						qs[i].netmode == 2 ? "ECON" :
						qs[i].netmode == 0 ? "START" :
						qs[i].netmode == 1 ? "CONT" :
						qs[i].netmode == 13 ? "XECON" :
						qs[i].netmode == 12 ? "XDELTA" :
						qs[i].netmode == 14 ? "DEMAND" : "DELTA";
				// Each line has the form Qs<serialNr>="<varName>"; Mode=<label>; Min=<min>;
				// Max=<max>; followed by a newline. The fields are read from the entry as stored.
				f.writeBytes("Qs" + qs[i].serialNr + "=\"" + qs[i].varName + "\"; Mode=" + type + "; Min=" + qs[i].min + "; Max=" + qs[i].max + ";\n");
			}

			// A blank line separates the sections.
			f.writeBytes("\n");
			// Opens the Qh section.
			f.writeBytes("[Qh Types (integers, human actions)]\n");

			// Walks qh in index order, 0 to 430.
			for (i = 0; i < qh.length; i++) {
				// Copied to a local because the chain below tests it up to thirteen times.
				final byte netmode = qh[i].netmode;
				// This chain names every code from 2 to 14 and labels anything else CONT. For qh,
				// 11 maps explicitly to DELTA, whereas in the other two sections it only reaches
				// DELTA through the default.
				final String type =
						netmode == 2 ? "ECON" :
						netmode == 11 ? "DELTA" :
						netmode == 4 ? "BIGMOM" :
						netmode == 5 ? "MCPMOM" :
						netmode == 6 ? "GUAMOM2" :
						netmode == 7 ? "GUAMOM4" :
						netmode == 8 ? "CDUKEYB" :
						netmode == 9 ? "RCP" :
						netmode == 10 ? "ACP" :
						netmode == 3 ? "MIXED" :
						netmode == 12 ? "XDELTA" :
						netmode == 13 ? "XECON" :
						netmode == 14 ? "DEMAND" : "CONT";
				// Same line format as the Qs section, with the prefix Qh.
				f.writeBytes("Qh" + qh[i].serialNr + "=\"" + qh[i].varName + "\"; Mode=" + type + "; Min=" + qh[i].min + "; Max=" + qh[i].max + ";\n");
			}

			// Blank line before the last section.
			f.writeBytes("\n");
			// Opens the Qi section.
			f.writeBytes("[Qi Types (integers, system actions)]\n");

			// Walks qi in index order, 0 to 268.
			for (i = 0; i < qi.length; i++) {
				// Checks 2, 13, 12, 14, 3 and 0, and labels any other value DELTA, so 11 falls
				// through to DELTA here as in the Qs section.
				final String type =
						qi[i].netmode == 2 ? "ECON" :
						qi[i].netmode == 13 ? "XECON" :
						qi[i].netmode == 12 ? "XDELTA" :
						qi[i].netmode == 14 ? "DEMAND" :
						qi[i].netmode == 3 ? "MIXED" :
						qi[i].netmode == 0 ? "START" : "DELTA";
				// Same line format with the prefix Qi.
				f.writeBytes("Qi" + qi[i].serialNr + "=\"" + qi[i].varName + "\"; Mode=" + type + "; Min=" + qi[i].min + "; Max=" + qi[i].max + ";\n");
			}

			f.writeBytes("\n");

			// A closing marker with no newline after it, so the file ends on this text.
			f.writeBytes("[End of file]");

		} catch (IOException e) {
		}

		// Runs whether or not the writes succeeded, since an IOException above only abandons the
		// rest of the listing. A partly written file stays on disk.
		try {
			// A failure to close is swallowed like the other I/O errors here.
			f.close();
		} catch (IOException e) {
		}

		// An explicit return at the end of a void method; removing it changes nothing.
		return;
	}

}
