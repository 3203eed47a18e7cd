/*
 * Holds the shared state of a flight-management simulation and its periodic entry points
 * (runDelta, runAllegro, runModerato, runLargo, runLento), which call the other Fmc modules in
 * turn and redraw the CDU pages that are shown. State travels between machines through Glob string
 * and integer slots: the readGlob methods parse a slot into fields, and many writers, most guarded
 * by Network.notClient(), rebuild the text and send it back with transfer(...,'w',1). MemBits
 * packs thirty-one flags into one int slot and passes each bit to flags in other modules. Power
 * changes arrive through the updaters seL, seR and seMaSwRel, and each of them calls setMaster
 * before checkPower. The two Pos objects hold each side's position, which runDelta moves every
 * tick by a stored bearing and distance from an IRU, the mixed IRS position or the aircraft
 * position.
 */
import java.util.Calendar;

class FmcGlobal
{
  static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;
  private static float delta=1f;
  static final double DEG2RAD=Math.PI/180;
  static final double PI_TWICE=Math.PI*2;
  static final double HALF_PI=Math.PI/2;
  
  /**
   * Message store for the CDU message lines; every helper below that adds or deletes a message
   * locks this object first, and so do the power handlers before they blank a CDU box.
   */
  static FmcMessages msgs=new FmcMessages();
  /**
   * True while the source-select switch is at position 0; written only by seFmcSrce and read by
   * setMaster, isRelayOnGoodFmc and isStillOnGoodFmc.
   */
  static boolean switchPosIsFmcL;
  /**
   * Follows character 0 of the bias slot ('S' sets it) and changes only in readGlobBiasDistances;
   * checkIrsOpsAndFmcBias decides when a new value is published.
   */
  static boolean splitIrsOperation;
  /**
   * Set from character 2 of the bias slot and recomputed with hysteresis in checkPosUpdSource;
   * while it is true gpsInUse stays false and the purge in readGlobPosPagesSetting is skipped.
   */
  static boolean pole88Operation;
  /**
   * Per-CDU counters that checkAlternateNavRadio advances while the master FMC and that CDU are
   * unpowered; the nav-radio slot is rewritten once, when a counter reaches exactly 10, and all
   * three return to 0 as soon as the master is powered.
   */
  static int altnNavRadMemLoseTimerL;
  static int altnNavRadMemLoseTimerC;
  static int altnNavRadMemLoseTimerR;

  /**
   * Scratch buffer filled by getDatesLine; checkNavDatabaseDate reads its content after the call,
   * not the returned string, and may append to it before writing the dates slot.
   */
  static StringBuilder navDbSb=new StringBuilder();
  /**
   * Active and inactive 13-character cycle lines, replaced by readGlobFmcNavDbDates with
   * characters 0–12 and 13–25 of the dates slot.
   */
  static String navDbAct="OCT21NOV18/10";
  static String navDbInact="SEP23OCT21/10";
  /**
   * Reused scratch calendars: navDbCal walks the 28-day cycles, exactCal formats the valid cycle
   * and tmpCal parses the start of the active cycle.
   */
  static Calendar navDbCal=Calendar.getInstance();
  static Calendar exactCal=Calendar.getInstance();
  static Calendar tmpCal=Calendar.getInstance();
  /**
   * Day of year of the active cycle start, divided by 28, plus one; for example day 57 gives
   * 57/28+1 = 3.
   */
  static int navDbCycleNumber;
  /**
   * Start instant of the active cycle, or Long.MAX_VALUE when its line cannot be parsed, which
   * puts every elapsed-time check in checkNavDatabaseDate outside the 28-day window.
   */
  static long navDbActStartMillis;
  /**
   * Character 27 of the dates slot: 'A' selects automatic cycle switching in checkNavDatabaseDate,
   * and any other value takes the manual path.
   */
  static char navDbAuto='a';


  /**
   * Aircraft position copied at the end of runDelta, so everything earlier in that method, the Pos
   * run methods included, sees the previous tick's value.
   */
  static double preDeltaLat, preDeltaLon;
  /**
   * False only while checkPower finds both FMC adapters unpowered; runLento then counts
   * longTermPowerDownTimer up toward 30.
   */
  static boolean anyFmcAvail=true;
  /**
   * Set when an IRU source or the IRS mode changes; runDelta clears it after refreshing the titles
   * of the position-reference pages.
   */
  static boolean irsPosRefChanged;
  /**
   * resyncTimer counts down in runModerato and, while it is 10 or more, restricts the CDU prompts
   * to the master's side; syncTimeOut counts moderato ticks with one side unpowered, up to 3;
   * resyncTimerEx keeps the previous tick's resyncTimer so the crossing below 150 can be seen.
   */
  static float resyncTimer,syncTimeOut,resyncTimerEx;
  /**
   * isMasterFmcOn stores isRelayOnGoodFmc on each moderato tick; bothPowered is set by checkPower
   * and read by checkBallastSysAvail.
   */
  static boolean isMasterFmcOn, bothPowered;

  static int fltPhase;
  /**
   * situInitStabilizeTimer adds Core.delta after each situation load until it reaches 7000;
   * goodIrusAmount counts good IRUs, 0 to 3; actualNavPerf is the ANP read back from the shared
   * slot.
   */
  static int situInitStabilizeTimer, goodIrusAmount, actualNavPerf;
  /**
   * Refreshed at the top of every runDelta from the aerodynamics and IRS data; normHdg is true
   * heading minus variation, wrapped into 0..2π.
   */
  static double gs,truHdg,normHdg,magVar;
  /**
   * Combined position of the three IRUs, set by calcMixedPos.
   */
  static double mixedLat,mixedLon;
  /**
   * Copy of preDeltaLat/Lon taken just before they are refreshed, so it trails the aircraft by one
   * runDelta tick.
   */
  static double latSelectedGps,lonSelectedGps;
  static Calc.PlaceBearingDistance pbdMixed=new Calc.PlaceBearingDistance();
  
  
  /**
   * First and second ';' fields of the position-init slot, parsed by readGlobPosPagesSetting;
   * airGroundRelay resets both to '-' once airborne.
   */
  static String posInitArptLine="-";
  static String posInitGateLine="-";
  /**
   * Taken from the flag characters at the end of the position-init slot: 'G' third from the end
   * sets gpsInhibit, 'B' second from the end sets showBrgDist.
   */
  static boolean gpsInhibit, showBrgDist;
  
  /**
   * True unless the fourth character from the end of the position-init slot is 'X'; see
   * setIrsPosEnteredFlag.
   */
  static boolean irsPosEntered=false;
  static boolean isFltCompleted;
  static boolean isStbyRteCompleted;
  static int irsPosEntryFailDone;
  /**
   * Last known position used while aligning with no good IRU and no GPS; in other cases runLargo
   * copies the master side's live position into lastFrozenLat/Lon.
   */
  static Calc.LatLonFloat lastFrozen=new Calc.LatLonFloat();
  static double lastFrozenLat,lastFrozenLon;
  static boolean irsAlignmentOver;
  
  /**
   * These flags follow bits of the memory mask and are overwritten each time mem1 reads the slot.
   */
  static boolean hasAllEngKey;
  static boolean changedToMach;
  static boolean fccClbMode;
  static boolean eoDd;
  
  /**
   * radioPosDispOn is set in checkPosUpdSource and forced false on the ground; runLento clears
   * updKeysArmed when neither pgPosRefNg24 page is shown.
   */
  static boolean radioPosDispOn;
  static boolean updKeysArmed;
  /**
   * Follow the DME and localizer inhibit bits of the memory mask; a change redraws the nav options
   * page.
   */
  static boolean dmeInhibit, locInhibit;
  /**
   * Last character of the position-init slot: 'P' requests a position purge in
   * readGlobPosPagesSetting, and 'p' makes getDisplayAnp show IRS values until runLento clears it
   * to '-' once the position-reference pages are closed.
   */
  static char purgePhase;
  /**
   * Read from the bias-mode integer slot; while above 0, runLentoBiasDist holds the bias distance
   * and the Pos run methods capture no new bias.
   */
  static int fmcPosBiasMode;
  /**
   * Both are recomputed by checkPosUpdSource on every runLento.
   */
  static boolean gpsInUse, radioAvail;
  static boolean irsNavOnlyMsgDone;
  static boolean powerInitDone;
  static boolean ilsTuningInhibited;
  static boolean ballastSysAvail;
  static boolean acquiringConstraint;
  /**
   * rnp comes from the third position-init field and is kept only within -9999..9999; rnpAbs is
   * its magnitude; the anp values share that integer scale and stop at 9999; the Ex fields hold
   * the last shown values so pages redraw only on a change.
   */
  static int rnp, rnpAbs, anpRadio, anpGps, dmesInRange, rnpIrsExL, rnpIrsExR, anpRadioEx, anpGpsEx;
  /**
   * One of the SRC_ constants, chosen in checkPosUpdSource.
   */
  static int posUpdSource;
  /**
   * One of the OPS_ constants; parsed from character 1 of the bias slot and reassigned in runDelta
   * when the operating branch changes.
   */
  static int opsBasis;
  /**
   * Set to 3 by a purge request; runLargo counts it down only while exceed30NmTestAllowed holds,
   * then clears the purge character.
   */
  static int purgeTimer;
  /**
   * IRU index feeding each side, chosen in runDelta through setNormalIruIdxFmcL/R.
   */
  static int goodIruIdxPosL,goodIruIdxPosR;
  static final int OPS_SPLIT=0,OPS_MIXED=1,OPS_RADIOGPS=2;
  static final int SRC_IRSONLY=0,SRC_VD=1,SRC_DD=2,SRC_GPS=3,SRC_LOC=4,SRC_LOCVD=5,SRC_LOCDD=6,SRC_LOCGPS=7;
  /**
   * Values for the updTitle parameter of setUtc.
   */
  static final boolean UPD_CLKTITLE=true,IGNORE_CLOCKTITLE=false;
  
  /**
   * Reused buffer for the bias string written by checkIrsOpsAndFmcBias; toga builds a local one of
   * its own.
   */
  static StringBuilder sbPosBias=new StringBuilder(19);
  /**
   * Reference ILS and VOR chosen in checkPosUpdSource; both start as the left receivers.
   */
  static NavRadios.Ils posRefIls=NavRadios.ilsL;
  static NavRadios.Vor posRefVor=NavRadios.vorL;

  /**
   * One of NAVSTA..LOCDME, chosen by processTextLineAvailPosRef23.
   */
  static int cduPosRefDispMode;
  static final int NAVSTA=0,DMEDME=1,VORDME=2,ANYLOC=3,LOCDME=4;
  /**
   * Time strings set by setUtc from GPS time and from the running clock's time.
   */
  static String utcGpsStr="0000Z_";
  static String utcManStr="0000Z_";
  /**
   * Rotating slot counter for runModerato's redraws; see there for the cycle.
   */
  static int cduDisplaySchedule;

  /**
   * Counts up in runLento while no FMC is powered and calls longTermPowerDown when it reaches 30.
   */
  static float longTermPowerDownTimer;
  /**
   * Time of day in tenths of a minute, set in runLento; 0 when no time source is running.
   */
  static float decaMinsOfDay;
  /**
   * Integer heading 0..359 from runDelta, offset by the longitude.
   */
  static int gridHdg;
  /**
   * Flight time kept at 1000 times the value in the flight-time slot: situLoadInit multiplies by
   * 1000 and updateSituStartVars divides back.
   */
  static int fltTime;
  /**
   * Distances in nm from Routes.nrp to origin and destination, or 99999 when that field starts
   * with 'b'; runLargo uses them to pick the ILS display.
   */
  static int halfRuleNmOrig,halfRuleNmDest;
  

  /**
   * Power adapters for the left and right FMC, the master-select relay and the data loader; only
   * their isPowered state is read here, and init attaches seL, seR and seMaSwRel as their
   * updaters.
   */
  static ElecAdapter eaL=new ElecAdapter(90f,1.93f,null);
  static ElecAdapter eaR=new ElecAdapter(91f,1.82f,null);
  static ElecAdapter eaMaSwRel=new ElecAdapter(17f,0.08f,null);
  static ElecAdapter eaDataLoader=new ElecAdapter(91f,0.7f,null);
  /**
   * Always eaL or eaR, as chosen by setMaster; the high-message helpers and most of runLargo act
   * only while this adapter is powered.
   */
  static ElecAdapter fmcMasterSource=eaL;

  
  
  
  //----------- memory bits -------------------------------------
  
  static final int
    MEM_FLAPRETDONE=1,
    MEM_RTE_DIR_TO1=2,
    MEM_BLO_TKOF_ACCEL=4,
    MEM_BLO_THR_RED=8,
    MEM_REQ_RTE_POSTCALC=16,
    MEM_VNAV_IDLE_DES=32,
    MEM_VNAV_EARLY_DES_ARMED=64,
    MEM_VNAV_EARLY_DES_ACT=128,
    MEM_VNAV_ALT_CONFLICT=256,
    MEM_LNAV_OFFSET_END=512,
    MEM_FLT_COMPLETED=1024,
    MEM_CRZALT_CAPTURE_INHIB=2048,
    MEM_LNAV_RECAPT_REQ=4096,
    MEM_STBY_RTE_COMPLETED=8192,
    MEM_ALL_ENG_KEY=16384,
    MEM_BLANK_VPDI=32768,
    MEM_RTE_DIR_TO_ON=65536,
    MEM_BLO_FIRST_SPD_CON=131072,
    MEM_ON_APPROACH=262144,
    MEM_ALLOW_VMO16=524288,
    MEM_EOD_PASSED=1048576,
    MEM_CRZ_ACQUIRE=2097152,
    MEM_CHANGED_TO_MACH=4194304,
    MEM_FCC_CLIMB_MODE=8388608,
    MEM_EO_DD=16777216,
    MEM_UPD_DME_INHIB=33554432,
    MEM_UPD_LOC_INHIB=67108864,
    MEM_IDLING_SPD_MODE=134217728,
    MEM_CONSTRAINT_ACQUIRE=268435456,
    MEM_CRZALT_MOD=536870912,
    MEM_BLO_20000=1073741824;

  
  /**
   * Keeps the FMC memory flags as one int in a shared integer slot; each MEM_ constant above is a
   * distinct power of two from 1 to 2^30, so thirty-one flags fit below the sign bit.
   */
  static class MemBits
  {
    /**
     * Local copy of the shared mask; it can be behind the slot until the next read.
     */
    int mask;
    /**
     * With send true, it sets (add) or clears the bits m and writes the mask back; with send
     * false, it reloads the mask from the slot and passes every bit to flags of other modules.
     * Synchronized on this instance, so a write and a read cannot interleave.
     */
    synchronized void trans(boolean send, boolean add, int m)
    {
      if (send)
      {
        // Minus binds tighter than &, so this is mask & (0x7fffffff - m); m holds only distinct
        // bits below bit 31, so the subtraction clears exactly those bits. For example m=1024
        // gives 0x7ffffbff, which clears MEM_FLT_COMPLETED. Bit 31 is always cleared.
        mask=add ? mask|m : mask&0x7fffffff-m;
        Glob.qi[Glob.qiFmcMem1].transfer(mask,'w',1);
      }
      else
      {
        // Reload from the slot; the blocks below compare with the current module flag wherever a
        // change needs extra work.
        mask=Glob.qi[Glob.qiFmcMem1].transfer(0,'r',0);

        // Acts only when the flap-retraction flag changes; when it turns true and the option is
        // set, each CDU showing one of the takeoff reference pages moves to VNAV climb.
        if (FmcAppRef.initialFlapRetDone!=((mask&MEM_FLAPRETDONE)!=0))
        {
          FmcAppRef.initialFlapRetDone=(mask&MEM_FLAPRETDONE)!=0;
          if (FmcAppRef.initialFlapRetDone && Option.tkofVnavPgTrans)
          {
            if (Core.cduL.page==CduHub.pg[CduHub.pgTakeoffRef]) Core.cduL.selectCduPage(CduHub.pg[CduHub.pgVnavClb],0);
            if (Core.cduR.page==CduHub.pg[CduHub.pgTakeoffRef]) Core.cduR.selectCduPage(CduHub.pg[CduHub.pgVnavClb],0);
            if (Core.cduR.page==CduHub.pg[CduHub.pgTakeoffRefNg12] || Core.cduR.page==CduHub.pg[CduHub.pgTakeoffRefNg22]) Core.cduR.selectCduPage(CduHub.pg[CduHub.pgVnavClb],0);
            if (Core.cduL.page==CduHub.pg[CduHub.pgTakeoffRefNg12] || Core.cduL.page==CduHub.pg[CduHub.pgTakeoffRefNg22]) Core.cduL.selectCduPage(CduHub.pg[CduHub.pgVnavClb],0);
          }
        }

        // Plain copies: these flags are overwritten on every read, changed or not.
        Routes.dirToPhase1=(mask&MEM_RTE_DIR_TO1)!=0;
        Routes.dirToPhaseOn=(mask&MEM_RTE_DIR_TO_ON)!=0;
        FmcVnav.belowFlapAccel=(mask&MEM_BLO_TKOF_ACCEL)!=0;
        FmcVnav.belowThrRed=(mask&MEM_BLO_THR_RED)!=0;
        // One-shot request bit: it is cleared (0x7fffffef is 0x7fffffff minus 16) and written back
        // before the waypoint data timer starts, so one request starts one calculation.
        if ((mask&MEM_REQ_RTE_POSTCALC)!=0)
        {
          mask&=0x7fffffef;
          Glob.qi[Glob.qiFmcMem1].transfer(mask,'w',0);
          FmcVnav.startWptDataCalcTimer(false,1);
        }
        
        FmcVnav.isIdleDes=(mask&MEM_VNAV_IDLE_DES)!=0;
        FmcVnav.isEarlyDesAct=(mask&MEM_VNAV_EARLY_DES_ACT)!=0;
        FmcVnav.isEarlyDesArmed=(mask&MEM_VNAV_EARLY_DES_ARMED)!=0;
        FmcVnav.isAltConflict=(mask&MEM_VNAV_ALT_CONFLICT)!=0;
        
        Routes.offsetEndOverflown=(mask&MEM_LNAV_OFFSET_END)!=0;
        isFltCompleted=(mask&MEM_FLT_COMPLETED)!=0;
        FmcVnav.isCrzAltCaptureInhib=(mask&MEM_CRZALT_CAPTURE_INHIB)!=0;
        Routes.lnavRecaptReq=(mask&MEM_LNAV_RECAPT_REQ)!=0;

        isStbyRteCompleted=(mask&MEM_STBY_RTE_COMPLETED)!=0;
        hasAllEngKey=(mask&MEM_ALL_ENG_KEY)!=0;

        // The fifth line of VNAV climb is redrawn on every read, not only on a change.
        if (CduHub.anyCduHas(CduHub.pgVnavClb)) CduHub.pg[CduHub.pgVnavClb].processText5B();
        // While the bit is set, sigmaTimer is refreshed to 7 on each read, and execTimer starts at
        // 6000 only after it has run out, so repeated reads do not restart it; a clear bit zeroes
        // execTimer.
        if ((mask&MEM_BLANK_VPDI)!=0)
        {
          FmcVnavCalc.sigmaTimer=7;
          if (FmcVnavCalc.execTimer<=0) FmcVnavCalc.execTimer=6000;
        }
        else FmcVnavCalc.execTimer=0;

        // Change-only: the instructor analysis hears about each transition once.
        if (FmcVnav.belowFirstSpdConstr!=((mask&MEM_BLO_FIRST_SPD_CON)!=0))
        {
          FmcVnav.belowFirstSpdConstr=(mask&MEM_BLO_FIRST_SPD_CON)!=0;
          Core.instructor.iAnalysis.iAnalyseNavig.setBloDesSpdCon(FmcVnav.belowFirstSpdConstr);
        }

        // 10 below the first speed constraint, 15 otherwise.
        FmcVnav.lowSide=FmcVnav.belowFirstSpdConstr ? 10 : 15;

        if (Routes.isOnApproach!=((mask&MEM_ON_APPROACH)!=0))
        {
          Routes.isOnApproach=(mask&MEM_ON_APPROACH)!=0;
          Core.instructor.iAnalysis.iAnalyseNavig.setVnavOnApproach(Routes.isOnApproach);
        }
        // While on approach, this delete runs on every read.
        if (Routes.isOnApproach) delHiMsg(msgs.hiDragRequired);
        FmcVnav.allowVmo16=(mask&MEM_ALLOW_VMO16)!=0;

        // Holds eodPassedtimer at 10 while the bit is set and at 0 otherwise.
        if ((mask&MEM_EOD_PASSED)!=0) FmcVnavCalc.eodPassedtimer=10;
        else FmcVnavCalc.eodPassedtimer=0;

        if (FmcVnav.inCrzAcquire!=((mask&MEM_CRZ_ACQUIRE)!=0))
        {
          FmcVnav.inCrzAcquire=(mask&MEM_CRZ_ACQUIRE)!=0;
          Core.instructor.iAnalysis.iAnalyseNavig.setCrzAcquire(FmcVnav.inCrzAcquire);
        }
        changedToMach=(mask&MEM_CHANGED_TO_MACH)!=0;
        fccClbMode=(mask&MEM_FCC_CLIMB_MODE)!=0;
        eoDd=(mask&MEM_EO_DD)!=0;

        // When either inhibit flag differs, both are reassigned together, followed by a single nav
        // options redraw.
        if (dmeInhibit!=((mask&MEM_UPD_DME_INHIB)!=0) || locInhibit!=((mask&MEM_UPD_LOC_INHIB)!=0))
        {
          dmeInhibit=(mask&MEM_UPD_DME_INHIB)!=0;
          locInhibit=(mask&MEM_UPD_LOC_INHIB)!=0;
          if (CduHub.anyCduHas(CduHub.pgNavOptions)) CduHub.pg[CduHub.pgNavOptions].processAll();
        }
        
        Autothrottle.idlingSpdMode=(mask&MEM_IDLING_SPD_MODE)!=0;
        acquiringConstraint=(mask&MEM_CONSTRAINT_ACQUIRE)!=0;
        
        // A change of the cruise-altitude flag redraws both the VNAV climb and the cruise page
        // when they are shown.
        if (FmcVnav.crzAltMod!=((mask&MEM_CRZALT_MOD)!=0))
        {
          FmcVnav.crzAltMod=(mask&MEM_CRZALT_MOD)!=0;
          if (CduHub.anyCduHas(CduHub.pgVnavClb)) CduHub.pg[CduHub.pgVnavClb].processAll();
          if (CduHub.anyCduHas(CduHub.pgVnavCrz)) CduHub.pg[CduHub.pgVnavCrz].processAll();
        }
        FmcAppRef.blo20000=(mask&MEM_BLO_20000)!=0;
      }
    }
  }
  
  /**
   * The single memory-bit instance; situLoadInit and runAllegro read through it, and other methods
   * write single bits.
   */
  static MemBits mem1=new MemBits();
  /**
   * -20 is the idle value of each fault countdown; seMfL and seMfR set a start in [0,4), and
   * runLento counts it down toward -20.
   */
  static float faultTimeL=-20,faultTimeR=-20;

  /**
   * Left malfunction switch, handled only when its position changes: after storing it, amperage is
   * recomputed unless the loader is paused. Position 1 on the non-client side starts a random
   * countdown; runLento subtracts Core.simSpeed per call while the right FMC is powered, so at
   * simSpeed 1 a start of 2.5 passes -20 on the 23rd call and Malfunction.fmcL.extRepair runs. Any
   * other position parks it at -20.
   */
  static SwitchEvent seMfL=new SwitchEvent()
  {
    @Override
    void switching(int i)
    {
      if (val!=i)
      {
        val=i;
        if (!Core.loaderPaused) Elec.computeAmperage();
        faultTimeL=i==1 && Network.notClient() ? (float)Math.random()*4 : -20;
      }
    }
  };

  /**
   * Mirror of seMfL for the right side; its countdown runs only while the left FMC is powered and
   * ends in Malfunction.fmcR.extRepair.
   */
  static SwitchEvent seMfR=new SwitchEvent()
  {
    @Override
    void switching(int i)
    {
      if (val!=i)
      {
        val=i;
        if (!Core.loaderPaused) Elec.computeAmperage();
        faultTimeR=i==1 && Network.notClient() ? (float)Math.random()*4 : -20;
      }
    }
  };

  /**
   * Updater of eaL; only the value -2 is handled. It updates the EICAS status and advisory for the
   * left FMC and blanks the left box's low message and scratchpad while unpowered. Then it picks
   * the master again before checkPower, which reads fmcMasterSource.
   */
  static SwitchEvent seL=new SwitchEvent()
  {
    @Override
    void switching(int i)
    {
      if (i==-2)
      {
        EiuSystem.checkStat(EiuSystem.messages.sFmcL,!eaL.isPowered);
        EiuSystem.checkAdvi(EiuSystem.messages.aFmcL,!eaL.isPowered);
        if (!eaL.isPowered) synchronized (msgs)
        {
          msgs.cduBoxL.blankLowMsgAndScrPadBuffer();
        }
        setMaster();
        checkPower();
      }
    }
  };

  /**
   * Updater of eaR, with the same sequence as seL for the right FMC and the right CDU box.
   */
  static SwitchEvent seR=new SwitchEvent()
  {
    @Override
    void switching(int i)
    {
      if (i==-2)
      {
        EiuSystem.checkStat(EiuSystem.messages.sFmcR,!eaR.isPowered);
        EiuSystem.checkAdvi(EiuSystem.messages.aFmcR,!eaR.isPowered);
        if (!eaR.isPowered) synchronized (msgs)
        {
          msgs.cduBoxR.blankLowMsgAndScrPadBuffer();
        }
        setMaster();
        checkPower();
      }
    }
  };

  /**
   * Updater of the master-select relay adapter: a power change can move the master, so it runs
   * setMaster and checkPower again.
   */
  static SwitchEvent seMaSwRel=new SwitchEvent()
  {
    @Override
    void switching(int i)
    {
      if (i==-2)
      {
        setMaster();
        checkPower();
      }
    }
  };

  /**
   * Source-select switch, where position 0 means the left FMC. checkPower is skipped until all
   * three CDUs exist, because it dereferences them; once situLoadedTime is past 2, a switch move
   * also disconnects the autothrottle when AfdsHub.throttleMode is non-zero.
   */
  static SwitchEvent seFmcSrce=new SwitchEvent()
  {
    @Override
    void switching(int i)
    {
      switchPosIsFmcL=i==0;
      setMaster();
      if (Core.cduL!=null && Core.cduR!=null && Core.cduC!=null) checkPower();
      if (Core.situLoadedTime>2 && AfdsHub.throttleMode!=0) AfdsHub.disconnectAutothrottle(true);
    }
  };
  //---------------------------------------------
  
  static void init()
  {
    // Attaches the three power updaters; seMfL, seMfR and seFmcSrce are called directly instead.
    eaL.setUpdater(seL);
    eaR.setUpdater(seR);
    eaMaSwRel.setUpdater(seMaSwRel);
    Routes.init();
    FmcNg.init();
  }

  /**
   * Links the message boxes, nav-data helpers and the two Pos objects to the CDUs and IRUs; the
   * left side starts on IRU 0 and the right on IRU 1 until runDelta chooses again.
   */
  static void postCduInit()
  {
    msgs.cduBoxL.setRefCdu(Core.cduL);
    msgs.cduBoxR.setRefCdu(Core.cduR);
    FmcRte.postCduInit();
    posL.iu=InertialReference.iru[0];
    posR.iu=InertialReference.iru[1];
    FmcRefNavData.fmcL.cdu=Core.cduL;
    FmcRefNavData.fmcR.cdu=Core.cduR;
    FmcRefNavData.fmcL.pgIdx=CduHub.pgNavDataL;
    FmcRefNavData.fmcR.pgIdx=CduHub.pgNavDataR;
    FmcRefNavData.fmcL.pgDesiredWpt=CduHub.pgDesiredWptL;
    FmcRefNavData.fmcR.pgDesiredWpt=CduHub.pgDesiredWptR;
    FmcFixInfo.init();
    FmcHold.init();
    FmcDepArr.init();
  }
  
  /**
   * Rebuilds FMC state on a situation load: reads flags and counters from the shared slots,
   * applies the stored source switch, nav-database dates and bias string, resets timers, then
   * calls each module's own situLoadInit.
   */
  static void situLoadInit()
  {
    Routes.MAX_WPTS=252;
    // Polled once with the result ignored, then read directly.
    Glob.qi[Glob.qiFmcPosBiasMode].isUpdated();
    fmcPosBiasMode=Glob.qi[Glob.qiFmcPosBiasMode].transfer(0,'r',0);
    updKeysArmed=false;
    hasAllEngKey=false;
    longTermPowerDownInProgress=false;
    irsAlignmentOver=false;
    FmcThrustLim.waitForVref98Done=false;
    // Reads the memory mask without writing and passes its bits into the module flags.
    mem1.trans(false,false,0);
    Glob.qi[Glob.qiFmcMem1].isUpdated();
    // The slot value is multiplied by 1000 here and divided back in updateSituStartVars, so a
    // stored 5400 becomes 5400000.
    fltTime=Glob.qi[Glob.qiFltTime].transfer(0,'r',0)*1000;
    posUpdSource=0;
    actualNavPerf=Glob.qi[Glob.qiAnp].transfer(0,'r',0);
    posL.anp=actualNavPerf;
    posR.anp=actualNavPerf;
    // Applies the stored switch position through the same handler a switch move uses, which also
    // sets the master FMC.
    seFmcSrce.switching(Glob.qh[Glob.qFmcEicas].transfer(0,'r',0));
    readGlobFmcNavDbDates();
    // The load-time cycle check needs navDbAuto, so the dates are read first; it runs when
    // automatic switching is on or the weather auto-set slot is non-zero.
    if (navDbAuto=='A' || Glob.qi[Glob.qiWxAutoSet].transfer(0,'r',0)!=0) checkNavDatabaseDate(true);
    // Reads the split, basis and pole flags and the biases before the latitude adjustments below
    // test splitIrsOperation.
    readGlobBiasDistances(true);
    
    // Moves each side's latitude just past a bound in the aircraft's hemisphere: in split mode, a
    // latitude at or inside ±1.45735 rad becomes ±1.45910; in mixed mode, one beyond ±1.46608
    // becomes ±1.46433. These are the bounds that checkIrsOpsAndFmcBias uses for its split test.
    if (splitIrsOperation)
    {
      if (Aerodynamics.realLat>0)
      {
        if (posL.lat<=1.457349925415265) posL.lat=1.4590952546672593;
        if (posR.lat<=1.457349925415265) posR.lat=1.4590952546672593;
      }
      else
      {
        if (posL.lat>=-1.457349925415265) posL.lat=-1.4590952546672593;
        if (posR.lat>=-1.457349925415265) posR.lat=-1.4590952546672593;
      }
    }
    else //mixed irs
    {
      if (Aerodynamics.realLat>0)
      {
        if (posL.lat>1.4660765716752369) posL.lat=1.4643312424232426;
        if (posR.lat>1.4660765716752369) posR.lat=1.4643312424232426;
      }
      else
      {
        if (posL.lat<-1.4660765716752369) posL.lat=-1.4643312424232426;
        if (posR.lat<-1.4660765716752369) posR.lat=-1.4643312424232426;
      }
    }

    // Both sides then take the aircraft's real position, replacing the values set above.
    posR.lat=Aerodynamics.realLat;
    posR.lon=Aerodynamics.realLon;
    posL.lat=Aerodynamics.realLat;
    posL.lon=Aerodynamics.realLon;
    
    // Parsed after the positions are set, because a purge request in the slot moves them.
    readGlobPosPagesSetting();

    // Stabilization restarts, so toga and checkIrsOpsAndFmcBias stay inactive again and runDelta
    // repeats the power check after 2000.
    situInitStabilizeTimer=0;
    longTermPowerDownTimer=0;
    flightCompletedTimer=0;
    FmcTkofRef.airborneTimer=-5;
    powerInitDone=false;
    
    posL.situLoadInit();
    posR.situLoadInit();
    FmcMaintenance.situLoadInit();
    FmcThrustLim.situLoadInit();
    FmcDepArr.situLoadInit();
    FmcRte.situLoadInit();
    FmcPerf.situLoadInit();
    FmcProgress1.situLoadInit();
    FmcProgress2.situLoadInit();
    FmcVnav.situLoadInit();
    FmcTkofRef.situLoadInit();
    FmcRefNavData.situLoadInit();
    Routes.situLoadInit();
    FmcHold.situLoadInit();
    FmcNg.situLoadInit();
    FmcDataLink.situLoadInit();
    FmcFixInfo.situLoadInit();
    RouteTools.situLoadInit();
  }
  
  /**
   * Writes flight time back in slot units and calls checkIrsOpsAndFmcBias with a changed basis,
   * the reverse of the reads in situLoadInit.
   */
  static void updateSituStartVars()
  {
    Glob.qi[Glob.qiFltTime].transfer(fltTime/1000,'w',1);
    checkIrsOpsAndFmcBias(true);
  }

 /**
  * Copies leg i's coordinates into p, or the previous leg's when leg i terminates manually; in
  * that case i must be at least 1.
  */
 static void setPlanStepCoords(Pos p, Routes.RteBody r, int i)
  {
    if (r.leg[i].terminateManually)
    {
      p.lat=r.leg[i-1].lat;
      p.lon=r.leg[i-1].lon;
    }
    else
    {
      p.lat=r.leg[i].lat;
      p.lon=r.leg[i].lon;
    }
  }
  
  /**
   * Restarts the flight clock, clears the flight-completed flag locally and in the memory slot,
   * and redraws the IRS monitor page.
   */
  private static void irsMonitorReset()
  {
    fltTime=0;
    Glob.qi[Glob.qiFltTime].transfer(0,'w',1);
    isFltCompleted=false;
    mem1.trans(true,false,MEM_FLT_COMPLETED);
    if (CduHub.anyCduHas(CduHub.pgIrsMonitor)) CduHub.pg[CduHub.pgIrsMonitor].processAll();
  }

  /**
   * Set to 60 when the flight completes and lowered by Core.simSpeed in runLento; while it is 15
   * or less, the IRS monitor page is redrawn on each call.
   */
  static float flightCompletedTimer;
  /**
   * Runs only on the non-client side once the situation has run at least 5. The first time all
   * three engines are cut off, it marks the flight complete and wipes flight data; a later state
   * in the air without cutoff restarts the monitor.
   */
  static void checkFlightCompletion()
  {
    if (Network.notClient() && Core.situLoadedTime>=5)
    {
      if (EiuSystem.threeEngCutoff)
      {
        if (!isFltCompleted)
        {
          isFltCompleted=true;
          flightCompletedTimer=60;
          FmcTkofRef.vSpdCheckDone=false;
          mem1.trans(true,true,MEM_FLT_COMPLETED);

          // Clears both update-inhibit bits and the GPS inhibit, so the next flight starts with
          // all updating enabled.
          mem1.trans(true,false,MEM_UPD_DME_INHIB|MEM_UPD_LOC_INHIB);
          enableGpsUpdating();
          Glob.qs[Glob.qsFmcFltNo].transfer("-",'w',1);
          // Overwrites route slot 0 with a fixed blank record, and of routes 1 and 2 only the one
          // holding the active body.
          Glob.qs[Glob.qsFmcRte0].transfer("bbbb;bbbb;;;;;;;;0;49#AbEN00*___'''9.0/9.0'0'0'0';AbEN00*___'''9.0/9.0'0'0'0';AbEN00*___'''9.0/9.0'0'0'0';",'w',1);
          if (Routes.anyActiveRte)
          {
          if (Routes.actBody==Routes.rteBody1) Glob.qs[Glob.qsFmcRte1].transfer("bbbb;bbbb;;;;;;;;0;49#AbEN00*___'''9.0/9.0'0'0'0';AbEN00*___'''9.0/9.0'0'0'0';AbEN00*___'''9.0/9.0'0'0'0';",'w',1);
          if (Routes.actBody==Routes.rteBody2) Glob.qs[Glob.qsFmcRte2].transfer("bbbb;bbbb;;;;;;;;0;99#AbEN00*___'''9.0/9.0'0'0'0';AbEN00*___'''9.0/9.0'0'0'0';AbEN00*___'''9.0/9.0'0'0'0';",'w',1);
          }
          // The sleep blocks this thread for one second before the ViAcMo string is patched:
          // characters 2–4 become "000", so "11111" is written back as "11000". A string shorter
          // than 2 makes replace throw; that is only printed and the text is written unchanged.
          StringBuilder sb=new StringBuilder(Glob.qs[Glob.qsFmcRteViAcMo].transfer(null,'r',0));
          try{Thread.sleep(1000);}catch (Exception e){e.printStackTrace();}
          try{sb.replace(2,5,"000");}catch (Exception e){e.printStackTrace();}
          Glob.qs[Glob.qsFmcRteViAcMo].transfer(sb.toString(),'w',1);
          Glob.qs[Glob.qsFmcThrSet].transfer("3;0;C-99",'w',1);
          Glob.qs[Glob.qsFmcDesFoca].transfer("-9999;-9999;-1;0;-9999;-1;0;-9999;-1;0;-9999;-1;0;",'w',1);
          
          // Runs the same reset as a long power loss before the IRS monitor data and descent state
          // are finalized.
          longTermPowerDown();
          FmcMaintenance.calcIrsMonitorData();
          FmcVnavDes.flightCompletion();
          // Standby route data is reset only once per completed flight, guarded by its own flag
          // and memory bit.
          if (!isStbyRteCompleted)
          {
            isStbyRteCompleted=true;
            mem1.trans(true,true,MEM_STBY_RTE_COMPLETED);
            RoutesStbyProg.progL.resetAllData();
            RoutesStbyProg.progR.resetAllData();
            RoutesStbyProg.progC.resetAllData();
          }
       }
      }
      else
        if (isFltCompleted && !Aerodynamics.ground && !EiuSystem.threeEngCutoff)
        {
          // Leaving the ground after a completed flight restarts the flight clock and clears the
          // standby-route bit, so the next completion resets that data again.
          irsMonitorReset();
          if (isStbyRteCompleted) mem1.trans(true,false,MEM_STBY_RTE_COMPLETED);
        }
    }
  }

  
  /**
   * True only while longTermPowerDown writes its defaults, including its sleeps.
   */
  static boolean longTermPowerDownInProgress;
  /**
   * Resets FMC data to power-up defaults on the non-client side: bias mode 0, ident page
   * remembered on both CDUs, progress and nav-data resets, fixed prediction, VNAV and fix-info
   * records, and a datalink logoff. It blocks the calling thread for about 1.5 seconds in all.
   */
  static void longTermPowerDown()
  {
    if (!Network.notClient()) return;
    longTermPowerDownInProgress=true;
    Glob.qi[Glob.qiFmcPosBiasMode].transfer(0,'w',1);
    Core.cduL.lastFmcPg=CduHub.pg[CduHub.pgIdent];
    Core.cduR.lastFmcPg=CduHub.pg[CduHub.pgIdent];
    FmcProgress1.fullReset();
    FmcProgress2.longTermPowerDown();
    FmcRefNavData.flightCompletion();
    // Each prediction record is written first and then read back into FmcVnav, so the local copy
    // matches the slot.
    Glob.qs[Glob.qsFmcPredA].transfer("xy_e-9999;250;0;0;0;-9.0;0.0;-9.0;0.0;-9.0;0.0;-9.0;0.0;-9.0;0.0;-9.0;0.0;0;-1;-1;0;100;n0;100;d0;100;n0;100;d0;eee;250;0;0;0;0;0;",'w',1);
    FmcVnav.predA.readGlob();
    Glob.qs[Glob.qsFmcPredM].transfer("xy_e-9999;250;0;0;0;-9.0;0.0;-9.0;0.0;-9.0;0.0;-9.0;0.0;-9.0;0.0;-9.0;0.0;0;-1;-1;0;100;n0;100;d0;100;n0;100;d0;eee;250;0;0;0;0;0;",'w',1);
    FmcVnav.predM.readGlob();
    Glob.qs[Glob.qsFmcVnavX].transfer("fnn0;18000;18000;0;349;",'w',1);
    Glob.qs[Glob.qsFmcFixInfo].transfer("w;0;0;n0/0;n0/0;n0/0;n0/0;x0;0;0;@w;0;0;n0/0;n0/0;n0/0;n0/0;x0;0;0;",'w',1);
    Glob.qs[Glob.qsFmcFixInfoNg].transfer("w;;0;0;n0/0;n0/0;n0/0;n0/0;x0;0;0;@w;;0;0;n0/0;n0/0;n0/0;n0/0;x0;0;0;@w;;0;0;n0/0;n0/0;n0/0;n0/0;x0;0;0;@w;;0;0;n0/0;n0/0;n0/0;n0/0;x0;0;0;",'w',1);
    Glob.qs[Glob.qsAtcLogonNg].transfer("0;;;",'w',1);
    Fans.cduLogoff();

    // After a one-second pause the perf-init string is cut after its first 'b' and given fixed
    // tail fields; with no 'b', indexOf gives -1 and the whole string is replaced by the tail.
    try
    {
      Thread.sleep(1000);
      Glob.qs[Glob.qsFmcRteViAcMo].transfer("11000",'w',1);
      StringBuilder e=new StringBuilder(Glob.qs[Glob.qsFmcPerfInit].transfer(null,'r',0));
      e.delete(e.indexOf("b")+1,e.length());
      e.append("-1c-1d-9999e-1f0g-1ijkl");
      Glob.qs[Glob.qsFmcPerfInit].transfer(e.toString(),'w',1);
      Thread.sleep(500);
      Glob.qs[Glob.qsApproachNg].transfer("G-1;",'w',1);
      Glob.qs[Glob.qsFmcAppRef].transfer("h100000a999___________________",'w',1);
      // The takeoff defaults keep the acceleration and thrust-reduction heights from
      // FmcMaintenance.
      Glob.qs[Glob.qsFmcTkofRef].transfer("0z"+FmcMaintenance.accelHtAll+"az"+FmcMaintenance.accelHtEo+"bz"+FmcMaintenance.thrRed+"cz0dz0eDz0fz0gz0hz20i0j",'w',1);
      Glob.qs[Glob.qsTkofRefNg].transfer(FmcTkofRef.BLANK_NG,'w',1);
    }
    catch (Exception ex){ex.printStackTrace();}
    longTermPowerDownInProgress=false;
  }

  
  /**
   * Clears the GPS inhibit: the third character from the end of the position-init slot reads 'G'
   * while inhibited and is changed to 'g', and only a 'G' is changed.
   */
  static void enableGpsUpdating()
  {
    StringBuilder sb=new StringBuilder(Glob.qs[Glob.qsFmcPosInit].transfer(null,'r',0).toString());
    if (sb.charAt(sb.length()-3)=='G')
    {
      sb.replace(sb.length()-3,sb.length()-2,"g");
      Glob.qs[Glob.qsFmcPosInit].transfer(sb.toString(),'w',1);
    }
  }
  
  /**
   * Assigns each side's FMC adapter from the instrument source selection: the captain's side uses
   * eaR when navSelectedCp is 1, the first officer's uses eaL when navSelectedFo is 0;
   * onsideCduHasAnyFmc then follows that adapter's power.
   */
  static void checkNavSourcesForCdu()
  {
    posL.fmcEa=EiuSystem.navSelectedCp==1 ? eaR : eaL;
    posR.fmcEa=EiuSystem.navSelectedFo==0 ? eaL : eaR;
    posL.onsideCduHasAnyFmc=posL.fmcEa.isPowered;
    posR.onsideCduHasAnyFmc=posR.fmcEa.isPowered;
    FmcRte.filterNavSourcesAndPages();
  }
  
  
  /**
   * Position shown to the captain: posL, unless the selection is 1 or the left FMC is unpowered,
   * in which case posR is returned whatever its own power.
   */
  static Pos navCp()
  {
    return EiuSystem.navSelectedCp!=1 && eaL.isPowered ? posL : posR;
  }
  
  /**
   * First officer's position: posR only when the selection is not 0 and the right FMC is powered,
   * otherwise posL.
   */
  static Pos navFo()
  {
    return EiuSystem.navSelectedFo!=0 && eaR.isPowered ? posR : posL;
  }

  /**
   * The right FMC becomes master only when it is powered and either the switch is off the left
   * position with the relay powered, or the left FMC is unpowered while any IRU is aligned; every
   * other case gives eaL, even when eaL is unpowered. Example: switch left, left FMC lost, an IRU
   * aligned, right powered gives eaR.
   */
  static void setMaster()
  {
    fmcMasterSource=(!switchPosIsFmcL && eaMaSwRel.isPowered || !eaL.isPowered && InertialReference.anyAligned) &&
      eaR.isPowered ? eaR : eaL;
  }

  /**
   * True when the relay path reaches a powered FMC: the left one when the switch is on the left or
   * the relay is unpowered, otherwise the right one.
   */
  static boolean isRelayOnGoodFmc()
  {
    return (switchPosIsFmcL || !eaMaSwRel.isPowered) && eaL.isPowered ||
           !switchPosIsFmcL && eaMaSwRel.isPowered && eaR.isPowered;
  }
 
  /**
   * Same path as isRelayOnGoodFmc, but it tests the chosen side's mapOffTimer (17 or less) instead
   * of power, so it stays true for a while after a power loss.
   */
  static boolean isStillOnGoodFmc()
  {
    return (switchPosIsFmcL || !eaMaSwRel.isPowered) && posL.mapOffTimer<=17 ||
           !switchPosIsFmcL && eaMaSwRel.isPowered && posR.mapOffTimer<=17;
  }

  /**
   * Reacts to FMC power changes once situLoadedTime is at least 1 and all three CDUs exist, and
   * zeroes both sync timers otherwise. It sets the availability flags, starts resync timers and
   * messages, rewrites the nav-radio slot and moves CDUs off pages that lost their FMC.
   */
  static void checkPower()
  {
    if (Core.situLoadedTime>=1 && Core.cduL!=null && Core.cduR!=null && Core.cduC!=null)
    {
      if (!eaL.isPowered && !eaR.isPowered)
      {
        // With no FMC powered: a running resync is cut to 1, fmcAvailTimer restarts at 10 and
        // every message is deleted.
        bothPowered=false;
        if (resyncTimer>0) resyncTimer=1;
        anyFmcAvail=false;
        fmcAvailTimer=10;
        synchronized (msgs)
        {
          msgs.deleteEverything();
        }
      }
      else
      {
        if (eaL.isPowered && eaR.isPowered)
        {
          // Both powered after one side was down for more than 2 moderato ticks: resync starts at
          // 70. A shorter outage starts no resync.
          if (syncTimeOut>2)
          {
            syncTimeOut=0;
            if (Core.cduL.page.subsys==1 || Core.cduR.page.subsys==1) addHiMsg(msgs.hiResyncingOtherFmc);
            resyncTimer=70;
          }
          bothPowered=true;
        }
        else
        {
           // Only one side powered with fewer than 2 moderato ticks counted: resync is set to 165
           // and a single-FMC message is raised, chosen by the NG option and by which side is
           // powered.
           if (syncTimeOut<2)
          {
            resyncTimer=165;
            if (Option.ngFmc) addHiMsg(eaL.isPowered ? msgs.hiSingleFmcLOperation : msgs.hiSingleFmcROperation);
            else addHiMsg(msgs.hiSingleFmcOperation);
          }
           bothPowered=false;
        }
        anyFmcAvail=true;
      }
 
      // The out-of-date message is removed on every power change; checkNavDatabaseDate raises it
      // again when due.
      delHiMsg(msgs.hiNavDataOutOfDate);
      FmcDataLink.checkComm();
      
      // Clients stop here; everything below changes shared slots or pages.
      if (!Network.notClient()) return;

      // Once situLoadedTime is past 3 the standby route takes a copy; an autothrottle whose relay
      // path has no powered FMC is disconnected.
      if (Core.situLoadedTime>3) RoutesStby.copyFromFmc(3);
      if (!isRelayOnGoodFmc()) AfdsHub.disconnectAutothrottle(true);
      
      // Master unpowered: each CDU on a subsys 1 page returns to its menu, menus already shown are
      // redrawn, and the centre CDU leaves the alternate nav-radio page if some FMC is still
      // available.
      if (!fmcMasterSource.isPowered)
      {
        checkNavSourcesForCdu();
        checkCduFmcPrompts();
        if (Core.cduL.page.subsys==1) CduHub.selCduMenuPage(Core.cduL,600);
        else if (Core.cduL.page.subsys==0) CduHub.pg[CduHub.pgMenuL].processText1B();
        if (Core.cduR.page.subsys==1) CduHub.selCduMenuPage(Core.cduR,500);
        else if (Core.cduR.page.subsys==0) CduHub.pg[CduHub.pgMenuR].processText1B();
        if (Core.cduC.page==CduHub.pg[CduHub.pgAltnNavRadC] && anyFmcAvail && Core.situLoadedTime>1) CduHub.selCduMenuPage(Core.cduC,400);
      } 
      else
      {
        if (Core.situLoadedTime>3)
        {
          // With the master powered, the nav-radio slot is made uniform from one powered CDU. With
          // the left CDU powered, the 9-character field at 42 is copied over those at 52 and 62,
          // and the text from 72 to the second ';' after it is repeated twice more. With only the
          // right one, the field at 62 is copied and the text after the fourth ';' past 72 appears
          // three times.
          StringBuilder e=new StringBuilder(Glob.qs[Glob.qsNavRadSet].transfer(null,'r',0));
          try
          {
            if (Core.cduL.ea.isPowered)
            {
              e.replace(52,61,e.substring(42,51));
              e.replace(62,71,e.substring(42,51));
              int next=e.indexOf(";",72);
              next=e.indexOf(";",next+1);
              String s=e.substring(72,next);
              e.delete(next,e.length());
              e.append(';').append(s).append(';').append(s);
            }
            else if (Core.cduR.ea.isPowered)
            {
              e.replace(42,51,e.substring(62,71));
              e.replace(52,61,e.substring(62,71));
              int last=e.indexOf(";",72)+1;
              int next=e.indexOf(";",last);
              last=next+1;
              next=e.indexOf(";",last);
              last=next+1;
              next=e.indexOf(";",last);
              last=next+1;
              String s=last>=e.length() ? "" : e.substring(last);
              e.delete(72,e.length());
              e.append(s).append(';').append(s).append(';').append(s);
            }
            else if (Aerodynamics.ground) //both MCDUs unpowered on ground
            {
              e.delete(42,e.length());
              e.append("00000A000;00000A000;00000A000;;;;;;");
            }
            Glob.qs[Glob.qsNavRadSet].transfer(e.toString(),'w',1);
          } 
          catch (NumberFormatException nex){nex.printStackTrace();}
          catch (StringIndexOutOfBoundsException sei){sei.printStackTrace();}
        }

        // Source assignment and prompts are refreshed before the page checks, which read
        // onsideCduHasAnyFmc.
        checkNavSourcesForCdu();
        checkCduFmcPrompts();
        // A left IRS legs page with the captain's selection other than 1 returns to the menu only
        // once the left FMC is powered; in the other cases subsys 3 pages, and subsys 1 pages
        // without an onside FMC, return to the menu.
        if (Core.cduL.page==CduHub.pg[CduHub.pgIrsLegsL] && EiuSystem.navSelectedCp!=1)
        {
          if (eaL.isPowered) CduHub.selCduMenuPage(Core.cduL,600);
        }
        else if (Core.cduL.page.subsys==3 || Core.cduL.page.subsys==1 && !posL.onsideCduHasAnyFmc) CduHub.selCduMenuPage(Core.cduL,600);
        else if (Core.cduL.page.subsys==0) CduHub.pg[CduHub.pgMenuL].processText1B();
        if (Core.cduR.page==CduHub.pg[CduHub.pgIrsLegsR] && EiuSystem.navSelectedFo!=0)
        {
          if (eaR.isPowered) CduHub.selCduMenuPage(Core.cduR,500);
        }
        else if (Core.cduR.page.subsys==3 || Core.cduR.page.subsys==1 && !posR.onsideCduHasAnyFmc) CduHub.selCduMenuPage(Core.cduR,500);
        else if (Core.cduR.page.subsys==0) CduHub.pg[CduHub.pgMenuR].processText1B();
        if (Core.cduC.page==CduHub.pg[CduHub.pgIrsLegsC]) CduHub.selCduMenuPage(Core.cduC,400);
        else if (Core.cduC.page.subsys==3) CduHub.selCduMenuPage(Core.cduC,400);
        // Position-reference and diagnostic pages are redrawn because what they show depends on
        // which FMCs are powered.
        if (CduHub.anyCduHas(CduHub.pgPosRef23L))
        {
          CduHub.pg[CduHub.pgPosRef23L].processText1s();
          CduHub.pg[CduHub.pgPosRef23L].processText1B();
          CduHub.pg[CduHub.pgPosRef23L].processText2s();
          CduHub.pg[CduHub.pgPosRef23L].processText2B();
        }
        else if (CduHub.anyCduHas(CduHub.pgPosRefNg24L)) CduHub.pg[CduHub.pgPosRefNg24L].processAll();
        if (CduHub.anyCduHas(CduHub.pgPosRef23R))
        {
          CduHub.pg[CduHub.pgPosRef23R].processText1s();
          CduHub.pg[CduHub.pgPosRef23R].processText1B();
          CduHub.pg[CduHub.pgPosRef23R].processText2s();
          CduHub.pg[CduHub.pgPosRef23R].processText2B();
        }
        else if (CduHub.anyCduHas(CduHub.pgPosRefNg24R)) CduHub.pg[CduHub.pgPosRefNg24R].processAll();
        if (CduHub.anyCduHas(CduHub.pgProgress44)) CduHub.pg[CduHub.pgProgress44].processAll();
        if (Core.cduL.page==CduHub.pg[CduHub.pgBiteL]) CduHub.pg[CduHub.pgBiteL].processAll();
        if (Core.cduR.page==CduHub.pg[CduHub.pgBiteR]) CduHub.pg[CduHub.pgBiteR].processAll();
        if (Core.cduL.page==CduHub.pg[CduHub.pgSensorsL]) CduHub.pg[CduHub.pgSensorsL].processAll();
        if (Core.cduR.page==CduHub.pg[CduHub.pgSensorsR]) CduHub.pg[CduHub.pgSensorsR].processAll();
        if (Core.cduL.page==CduHub.pg[CduHub.pgDiscretesL]) CduHub.pg[CduHub.pgDiscretesL].processAll();
        if (Core.cduR.page==CduHub.pg[CduHub.pgDiscretesR]) CduHub.pg[CduHub.pgDiscretesR].processAll();
        if (Core.cduL.page==CduHub.pg[CduHub.pgCrossLoadNgL]) CduHub.pg[CduHub.pgCrossLoadNgL].processAll();
        if (Core.cduR.page==CduHub.pg[CduHub.pgCrossLoadNgR]) CduHub.pg[CduHub.pgCrossLoadNgR].processAll();
       }
    }
    else syncTimeOut=resyncTimer=0;
  }
  
  /**
   * Passes -11 or 11 to each menu page's specialJob, depending on whether that side's assigned FMC
   * is powered; only CDUs on a subsys 1 page are touched.
   */
  private static void checkCduFmcPrompts()
  {
   if (Core.cduL.page.subsys==1) CduHub.pg[CduHub.pgMenuL].specialJob(!posL.fmcEa.isPowered ? -11 : 11,null,0);
   if (Core.cduR.page.subsys==1) CduHub.pg[CduHub.pgMenuR].specialJob(!posR.fmcEa.isPowered ? -11 : 11,null,0);
  }
  
  /**
   * Raises the origin-disagree message during IRS alignment while not in the air, when either
   * side's IRU is more than 20 nm from the active route's origin; every other case deletes it. An
   * origin field starting with 'b' counts as no origin.
   */
  static void checkPosOriginDisagree()
  {
    if (Routes.anyActiveRte && Core.situLoadedTime>=4 && InertialReference.anyInAlignMode && !Pseu.inAirAltF23 && (!Routes.anyActiveRte || Routes.actBody.rteLink.sbOrig.charAt(0)!='b'))
    {
      FmcRte.Rte r=Routes.actBody.rteLink;
      double dL=Calc.orthodromicDistNm(InertialReference.iru[posL.iruIdx].lat,InertialReference.iru[posL.iruIdx].lon,r.origLat,r.origLon);
      double dR=Calc.orthodromicDistNm(InertialReference.iru[posR.iruIdx].lat,InertialReference.iru[posR.iruIdx].lon,r.origLat,r.origLon);
      if (dL>20 || dR>20) addHiMsg(msgs.hiIrsPosOriginDisagree);
      else delHiMsg(msgs.hiIrsPosOriginDisagree);
    }
    else delHiMsg(msgs.hiIrsPosOriginDisagree);
  }

  /**
   * Checks a newly entered position against the active route's origin: it returns true and raises
   * the message only when the distance exceeds 20 nm; otherwise, or with no origin, it deletes the
   * message and returns false.
   */
  static boolean checkPosOriginDisagreeFirstEntry(Calc.LatLonFloat p)
  {
  if (Routes.anyActiveRte && Routes.actBody.rteLink.sbOrig.charAt(0)!='b'){
   FmcRte.Rte r=Routes.actBody.rteLink;
   double d=Calc.orthodromicDistNm(p.lat,p.lon,r.origLat,r.origLon);
   if (d>20)
   {
    addHiMsg(msgs.hiIrsPosOriginDisagree);
    return true;
   } 
   else delHiMsg(msgs.hiIrsPosOriginDisagree);
  }
  
  else delHiMsg(msgs.hiIrsPosOriginDisagree);
  return false;
  }

 /**
  * Low-message helpers act only on the non-client side and under the msgs lock.
  */
 static void addLoMsg(FmcMessages.CduBox fmcb, int m)
 {
  if (Network.notClient()) synchronized (msgs) {
    fmcb.addLoMsg(m);
  }
 }

 static void delLoMsg(FmcMessages.CduBox fmcb)
 {
  if (Network.notClient()) synchronized (msgs) {
    fmcb.delLoMsg();
  }
 }
 
  /**
   * High-message helpers also need a powered master; while it is unpowered, adds and deletes are
   * both ignored and the list keeps its state.
   */
  static void addHiMsgSpecial(int m)
 {
   if (fmcMasterSource.isPowered && Network.notClient()) synchronized (msgs) {
    msgs.addHiMsgSpecial(m);
  }
 }

  static void addHiMsg(int m)
  {
    if (fmcMasterSource.isPowered && Network.notClient()) synchronized(msgs) {msgs.addHiMsg(m);}
  }
 
 static void delHiMsg(int m)
 {
   if (fmcMasterSource.isPowered &&  Network.notClient()) synchronized (msgs) {
     msgs.delHiMsg(m);
  }
 }
 
 /**
  * Sets the message's timer to -1 and runs its timer step under the same guards as delHiMsg;
  * runLargo calls it just before adding the same message again.
  */
 static void delHiInvisibleMsg(int m)
 {
  if (fmcMasterSource.isPowered &&  Network.notClient()) synchronized (msgs)
  {
   msgs.hiMsg[m].timer=-1;
   msgs.hiMsg[m].runTimer();
  }
 }
 
 /**
  * Clears both update-inhibit memory bits.
  */
 static void removeNgFmcModes()
 {
   mem1.trans(true,false,MEM_UPD_DME_INHIB|MEM_UPD_LOC_INHIB);
 }
 
 /**
  * Restarts stabilization and snaps both sides to the real position with zero bias and bias mode
  * 0. posL is locked before posR, the same nesting order that readGlobBiasDistances uses.
  */
 static void resetWashout()
 {
   situInitStabilizeTimer=0;
   synchronized (posL)
   {
     synchronized (posR)
     {
       posL.resetWashout();
       posR.resetWashout();
       checkIrsOpsAndFmcBias(true);
     }
   }
  
 }

 /**
  * Left FMC prompt: needs a powered master and an onside FMC and, while the left crossload is in
  * state 'r', a crossloadTime below 355; while resync is 10 or more, only the master's own side
  * qualifies.
  */
 static boolean cduFmcPromptOnL()
 {
   return fmcMasterSource.isPowered &&
          posL.onsideCduHasAnyFmc &&
         (FmcMaintenance.crossloadL!='r' || FmcMaintenance.crossloadTime<355) &&
         (resyncTimer<10 || fmcMasterSource==posL.fmcEa);
 }

 static boolean cduFmcPromptOnR()
 {
   return fmcMasterSource.isPowered &&
          posR.onsideCduHasAnyFmc &&
         (FmcMaintenance.crossloadR!='r'|| FmcMaintenance.crossloadTime<355) &&
         (resyncTimer<10 || fmcMasterSource==posR.fmcEa);
 }

 /**
  * Same as cduFmcPromptOnL, except that a left crossload in state 'r' blocks it until
  * crossloadTime is below 1.
  */
 static boolean fmcActiveL()
 {
   return fmcMasterSource.isPowered &&
          posL.onsideCduHasAnyFmc &&
         (FmcMaintenance.crossloadL!='r' || FmcMaintenance.crossloadTime<1) &&
         (resyncTimer<10 || fmcMasterSource==posL.fmcEa);
 }

 static boolean fmcActiveR()
 {

   return fmcMasterSource.isPowered &&
          posR.onsideCduHasAnyFmc &&
         (FmcMaintenance.crossloadR!='r'|| FmcMaintenance.crossloadTime<1) &&
         (resyncTimer<10 || fmcMasterSource==posR.fmcEa);
 }




 /**
  * Handles the move into the air. In the air the airport and gate fields of the position-init slot
  * are reset to '-', unless the slot starts with '#'; then the method returns at once and none of
  * the updates below run.
  */
 static void airGroundRelay()
 {
   if (Pseu.inAirAltF23)
   {
     StringBuilder sb=new StringBuilder(Glob.qs[Glob.qsFmcPosInit].transfer(null,'r',0));
     if (sb.charAt(0)=='#') return;
     try
     {
       // Replaces everything before the second ';' with "-;-", so "AB;12;-200;..." becomes
       // "-;-;-200;...".
       sb.replace(0,sb.indexOf(";",sb.indexOf(";")+1),"-;-");
       Glob.qs[Glob.qsFmcPosInit].transfer(sb.toString(),'w',Network.xferType());
       // VOR receivers in mode 'Z' are set back to 'A' at characters 13 and 23 of the nav-radio
       // slot, the positions that checkAlternateNavRadio sets to 'Z'.
       if ((NavRadios.vorL.tuneMode=='Z' || NavRadios.vorR.tuneMode=='Z') && !Aerodynamics.ground && Network.notClient())
       {
         sb.delete(0,sb.length()).append(Glob.qs[Glob.qsNavRadSet].transfer(null,'r',0));
         if (NavRadios.vorL.tuneMode=='Z') sb.setCharAt(13,'A');
         if (NavRadios.vorR.tuneMode=='Z') sb.setCharAt(23,'A');
         Glob.qs[Glob.qsNavRadSet].transfer(sb.toString(),'w',1);
       }
     }
     catch (Exception e){e.printStackTrace();}
   }
   // Lift-off processing and the page redraws run on each call that does not return above.
   FmcTkofRef.liftOff();
   if (CduHub.anyCduHas(CduHub.pgTakeoffRef)) CduHub.pg[CduHub.pgTakeoffRef].processText4B();
   FmcPerf.airGroundRelay();
   if (CduHub.anyCduHas(CduHub.pgThrustLim)) CduHub.pg[CduHub.pgThrustLim].processText6B();
   if (CduHub.anyCduHas(CduHub.pgPosInit13L))
   {
     CduHub.pg[CduHub.pgPosInit13L].processText2B();
     CduHub.pg[CduHub.pgPosInit13L].processText3B();
     CduHub.pg[CduHub.pgPosInit13L].processText5B();
   }
   else if (CduHub.anyCduHas(CduHub.pgPosRef23L))  CduHub.pg[CduHub.pgPosRef23L].processText3B();
   else if (CduHub.anyCduHas(CduHub.pgPosRefNg24L))  CduHub.pg[CduHub.pgPosRefNg24L].processText5B();
   if (CduHub.anyCduHas(CduHub.pgPosInit13R))
   {
     CduHub.pg[CduHub.pgPosInit13R].processText2B();
     CduHub.pg[CduHub.pgPosInit13R].processText3B();
     CduHub.pg[CduHub.pgPosInit13R].processText5B();
   }
   else if (CduHub.anyCduHas(CduHub.pgPosRef23R))  CduHub.pg[CduHub.pgPosRef23R].processText3B();
   else if (CduHub.anyCduHas(CduHub.pgPosRefNg24R))  CduHub.pg[CduHub.pgPosRefNg24R].processText5B();
   if (CduHub.anyCduHas(CduHub.pgRteL)) CduHub.pg[CduHub.pgRteL].processAll();
   if (CduHub.anyCduHas(CduHub.pgRteR)) CduHub.pg[CduHub.pgRteR].processAll();
   if (CduHub.anyCduHas(CduHub.pgInitRef)) CduHub.pg[CduHub.pgInitRef].processAll();
   if (CduHub.anyCduHas(CduHub.pgAltnFour)) CduHub.pg[CduHub.pgAltnFour].processAll();
   if (Core.cduL.page==CduHub.pg[CduHub.pgArrivalsL]) CduHub.pg[CduHub.pgArrivalsL].processAll();
   else if (Core.cduL.page==CduHub.pg[CduHub.pgAtcRteRequestL]) CduHub.pg[CduHub.pgAtcRteRequestL].processText5B(); 
   else if (Core.cduL.page==CduHub.pg[CduHub.pgAltnArptL]) CduHub.pg[CduHub.pgAltnArptL].processAll();
   if (Core.cduR.page==CduHub.pg[CduHub.pgArrivalsR]) CduHub.pg[CduHub.pgArrivalsR].processAll();
   else if (Core.cduR.page==CduHub.pg[CduHub.pgAtcRteRequestR]) CduHub.pg[CduHub.pgAtcRteRequestR].processText5B(); 
   else if (Core.cduR.page==CduHub.pg[CduHub.pgAltnArptR]) CduHub.pg[CduHub.pgAltnArptR].processAll();
   
   
   // Unless the loader is paused, a CDU showing a maintenance, monitor, BITE, sensor, discretes,
   // crossload, perf-factor or airline-policy page is moved to INIT/REF.
   if (!Core.loaderPaused)
   {
  if (Core.cduL.page==CduHub.pg[CduHub.pgMaintIndex] || Core.cduL.page==CduHub.pg[CduHub.pgIrsMonitor] || Core.cduL.page==CduHub.pg[CduHub.pgBiteL] || Core.cduL.page==CduHub.pg[CduHub.pgPerfFactors] ||
      Core.cduL.page==CduHub.pg[CduHub.pgCrossLoadL] || Core.cduL.page==CduHub.pg[CduHub.pgAirlinePol12] || Core.cduL.page==CduHub.pg[CduHub.pgAirlinePol22] ||
      Core.cduL.page==CduHub.pg[CduHub.pgSensorsL] || Core.cduL.page==CduHub.pg[CduHub.pgCrossLoadNgL] || Core.cduL.page==CduHub.pg[CduHub.pgDiscretesL])
    Core.cduL.selectCduPage(CduHub.pg[CduHub.pgInitRef],0);

  if (Core.cduR.page==CduHub.pg[CduHub.pgMaintIndex] || Core.cduR.page==CduHub.pg[CduHub.pgIrsMonitor] || Core.cduR.page==CduHub.pg[CduHub.pgBiteR] || Core.cduR.page==CduHub.pg[CduHub.pgPerfFactors] ||
      Core.cduR.page==CduHub.pg[CduHub.pgCrossLoadR] || Core.cduR.page==CduHub.pg[CduHub.pgAirlinePol12] || Core.cduR.page==CduHub.pg[CduHub.pgAirlinePol22] ||
      Core.cduR.page==CduHub.pg[CduHub.pgSensorsR] || Core.cduR.page==CduHub.pg[CduHub.pgCrossLoadNgR] || Core.cduR.page==CduHub.pg[CduHub.pgDiscretesR])
    Core.cduR.selectCduPage(CduHub.pg[CduHub.pgInitRef],0);
    
   }
 }



 /**
  * Date source in priority order: the simulation calendar when FmcDataLink.eaAcarsDc is powered or
  * any GPS is available, then the left or right clock's date while its GMT runs, otherwise a new
  * calendar set to a fixed default instant.
  */
 static Calendar getCalendar()
 {
   if (FmcDataLink.eaAcarsDc.isPowered) return EarthTime.simCal;
   if (Gps.anyGpsAvail) return EarthTime.simCal;
   if (Core.clockL.isGmtRunning()) return Core.clockL.simDate;
   if (Core.clockR.isGmtRunning()) return Core.clockR.simDate;
   Calendar c=Calendar.getInstance();
   c.set(1995,0,1,0,0,0);
   return c;
 }
 
 
 /**
  * Keeps the first 27 characters of the dates slot and sets character 27 to 'A' or 'a', the
  * position readGlobFmcNavDbDates reads the flag from.
  */
 static void setNavDbAuto(boolean on)
 {
  Glob.qs[Glob.qsFmcNavDbDates].transfer(Glob.qs[Glob.qsFmcNavDbDates].transfer(null,'r',0).substring(0,27)+(on ? 'A' : 'a'),'w',1);
 }
 
 /**
  * Builds a 13-character cycle line shaped MMMddMMMdd/yy in navDbSb: the start month and day from
  * ca, then the month, day and two-digit year 28 days later. ca is left on the end date, and the
  * text stays in navDbSb for callers that read it there.
  */
 static String getDatesLine(long millis, Calendar ca)
 {
   navDbSb.delete(0,navDbSb.length());
   navDbSb.append(Expression.MON[ca.get(Calendar.MONTH)]);
   int i=ca.get(Calendar.DATE);
   if (i<10) navDbSb.append('0');
   navDbSb.append(i);
   // roll keeps the year, so a cycle that crosses the year end wraps to the start of the same year
   // and ends before millis; the year is then rolled forward. Example: a start on day 350 rolls to
   // day 13 of that year, which is earlier, so the year is moved up.
   ca.roll(Calendar.DAY_OF_YEAR,28);
   if (millis>ca.getTimeInMillis()) ca.roll(Calendar.YEAR,1);
   navDbSb.append(Expression.MON[ca.get(Calendar.MONTH)]);
   i=ca.get(Calendar.DATE);
   if (i<10) navDbSb.append('0');
   navDbSb.append(i).append('/');
   // The year printed is the end date's year; readGlobFmcNavDbDates relies on this for December
   // cycles.
   i=ca.get(Calendar.YEAR)%100;
   if (i<10) navDbSb.append('0');
   navDbSb.append(i);
   return navDbSb.toString();
 }
 
 /**
  * Keeps the dates slot in step with the simulated date and raises or clears the out-of-date
  * message. The slot holds a 13-character active line, a 13-character inactive line, a separator
  * and the auto flag at 27. It is rewritten only at ground speed 0 or at load, with the data
  * loader powered, on the non-client side.
  */
 static void checkNavDatabaseDate(boolean situLoad)
 {
  // In the air outside a load, the message is only removed and nothing else runs.
  if (Pseu.inAirAltF23 && !situLoad) delHiMsg(msgs.hiNavDataOutOfDate);
  else
  {
   if ((Aerodynamics.gsReal==0 || situLoad) && eaDataLoader.isPowered)
    {
    long easi=EarthTime.simMillis;
    long i=0,cycleMillis,m,exMi;
    // Walks 28-day cycles forward from a fixed anchor instant until a cycle start passes the
    // simulation time; the 13000-step cap, about 997 years of cycles, ends the loop for times
    // beyond that.
    navDbCal.set(2004,0,22,9,1,0);
    cycleMillis=navDbCal.getTimeInMillis();
    exMi=cycleMillis;
    while (cycleMillis<=easi && i++<13000)
    {
      navDbCal.roll(Calendar.DAY_OF_YEAR,28);
      cycleMillis=navDbCal.getTimeInMillis();
      // roll does not carry into the year, so a start earlier than the previous one marks a year
      // wrap and is corrected by rolling the year.
      if (exMi>cycleMillis)
      {
        navDbCal.roll(Calendar.YEAR,1);
        cycleMillis=navDbCal.getTimeInMillis();
      }
      exMi=cycleMillis;
    }
    // Steps back one cycle to the latest start not after the simulation time; when going back
    // raises the month, as from January to December, the year is rolled back too.
    m=navDbCal.get(Calendar.MONTH);
    navDbCal.roll(Calendar.DAY_OF_YEAR,-28);
    if (m<navDbCal.get(Calendar.MONTH)) navDbCal.roll(Calendar.YEAR,-1);
    cycleMillis=navDbCal.getTimeInMillis();

    long validCycleStartMillis=cycleMillis;
    exactCal.setTimeInMillis(validCycleStartMillis);
    // Line of the cycle valid now; exactCal is passed so that navDbCal keeps the cycle start for
    // the steps below.
    String stValidCycle=getDatesLine(validCycleStartMillis,exactCal);
    m=navDbCal.get(Calendar.MONTH);

    // Automatic mode: more than 22 days into the valid cycle the inactive line becomes the next
    // cycle, otherwise the previous one; the active line is set to the valid cycle, and characters
    // from 26 on are kept.
    if (navDbAuto=='A')
    {
      if (Network.notClient()) 
      {
        if (easi-cycleMillis>1900800000L) //>22d
        {
          navDbCal.roll(Calendar.DAY_OF_YEAR,+28);
          if (navDbCal.get(Calendar.MONTH)<m) navDbCal.roll(Calendar.YEAR,1);
        }
        else 
        {
          navDbCal.roll(Calendar.DAY_OF_YEAR,-28);
          if (navDbCal.get(Calendar.MONTH)>m) navDbCal.roll(Calendar.YEAR,-1);
        }
        cycleMillis=navDbCal.getTimeInMillis();
        // Return value unused; the line is taken from navDbSb.
        getDatesLine(cycleMillis,navDbCal);

        Glob.qs[Glob.qsFmcNavDbDates].transfer(stValidCycle+navDbSb.toString()+Glob.qs[Glob.qsFmcNavDbDates].transfer(null,'r',0).substring(26),'w',1);
      }
    }

    else if (Network.notClient())
    {
      // Manual mode never rewrites the active line: when it equals the valid cycle the next cycle
      // may be stored as inactive, and when it does not, the valid cycle is stored as inactive
      // unless it already is.
      boolean newCycle=false;
      if (easi-cycleMillis>1900800000L) //>22d
      {
        navDbCal.roll(Calendar.DAY_OF_YEAR,+28);
        if (navDbCal.get(Calendar.MONTH)<m) navDbCal.roll(Calendar.YEAR,1);
        newCycle=true;
      }
      cycleMillis=navDbCal.getTimeInMillis();
      getDatesLine(cycleMillis,navDbCal);
       

      // Past 22 days, the next cycle is stored as inactive unless it already is; '_' and the flag
      // are appended so the slot keeps 28 characters.
      if (Glob.qs[Glob.qsFmcNavDbDates].transfer(null,'r',0).substring(0,13).equals(stValidCycle))
      {
        if (newCycle && !Glob.qs[Glob.qsFmcNavDbDates].transfer(null,'r',0).substring(13,26).equals(navDbSb.toString()))
        {
          navDbSb.append('_').append(navDbAuto);
          Glob.qs[Glob.qsFmcNavDbDates].transfer(Glob.qs[Glob.qsFmcNavDbDates].transfer(null,'r',0).substring(0,13)+navDbSb.toString(),'w',1);
        }
      }

      else if (!Glob.qs[Glob.qsFmcNavDbDates].transfer(null,'r',0).substring(13,26).equals(stValidCycle))
        Glob.qs[Glob.qsFmcNavDbDates].transfer(Glob.qs[Glob.qsFmcNavDbDates].transfer(null,'r',0).substring(0,13)+stValidCycle+'_'+navDbAuto,'w',1);
    }
  }

   // At load only the slot is updated; the message check below needs a running time source.
   if (situLoad) return;
   
   // Elapsed time since the active start from the first running source (left clock, right clock,
   // then GPS): within 0..28 days clears the message, and outside that window raises it only below
   // ground speed 45. With no time source the message is cleared.
   if (Core.clockL.isGmtRunning()) 
   {
     long dif=Core.clockL.gmtMillis-navDbActStartMillis;
    if (dif>=0 && dif<=2419200000L) delHiMsg(msgs.hiNavDataOutOfDate); //28d
    else if (Aerodynamics.gsReal<45) addHiMsg(msgs.hiNavDataOutOfDate);
   }
   else if (Core.clockR.isGmtRunning()) 
   {
     long dif=Core.clockR.gmtMillis-navDbActStartMillis;
     if (dif>=0 && dif<=2419200000L) delHiMsg(msgs.hiNavDataOutOfDate); //28d
     else if (Aerodynamics.gsReal<45) addHiMsg(msgs.hiNavDataOutOfDate);
   }
   else if (Gps.anyGpsAvail)
   {
    long dif=EarthTime.simMillis-navDbActStartMillis;
    if (dif>=0 && dif<=2419200000L) delHiMsg(msgs.hiNavDataOutOfDate); //28d
    else if (Aerodynamics.gsReal<45) addHiMsg(msgs.hiNavDataOutOfDate);
   }
   else delHiMsg(msgs.hiNavDataOutOfDate);
  }
 }

 /**
  * Redraws the ident lines and crossload pages that show the database lines.
  */
 static void refreshNavDataCdu()
 {
   if (CduHub.anyCduHas(CduHub.pgIdent))
   {
     CduHub.pg[CduHub.pgIdent].processText2B();
     CduHub.pg[CduHub.pgIdent].processText3B();
     CduHub.pg[CduHub.pgIdent].processText4B();
   }
   if (CduHub.anyCduHas(CduHub.pgCrossLoadL)) CduHub.pg[CduHub.pgCrossLoadL].processAll();
   if (CduHub.anyCduHas(CduHub.pgCrossLoadR)) CduHub.pg[CduHub.pgCrossLoadR].processAll();
   if (CduHub.anyCduHas(CduHub.pgCrossLoadNgL)) CduHub.pg[CduHub.pgCrossLoadNgL].processAll();
   if (CduHub.anyCduHas(CduHub.pgCrossLoadNgR)) CduHub.pg[CduHub.pgCrossLoadNgR].processAll();
 }
 
 /**
  * Parses the dates slot into navDbAuto, navDbAct and navDbInact, then works out the active start
  * instant and cycle number.
  */
 static void readGlobFmcNavDbDates()
 {
  String s=Glob.qs[Glob.qsFmcNavDbDates].transfer(null,'r',0).toString();
  
  // The instructor checkbox is set only when the flag changes.
  if (navDbAuto!=s.charAt(27)) 
  {
    navDbAuto=s.charAt(27);
    Core.instructor.iSituation.iService.cboxNavDbAuto.setSelected(navDbAuto=='A');
  }
  
  navDbAct=s.substring(0,13);
  navDbInact=s.substring(13,26);
  try
  {
    int m=0;
    // Characters 11–12 give the two-digit year, placed in the century of the simulation year.
    int y=Integer.parseInt(navDbAct.substring(11))+(EarthTime.simYear/100*100);
    tmpCal.set(Calendar.YEAR,y);
    s=navDbAct.substring(0,3);
    // A month name not listed, JAN included, leaves m at 0.
    if (s.equals("FEB")) m=1;
    else if (s.equals("MAR")) m=2;
    else if (s.equals("APR")) m=3;
    else if (s.equals("MAY")) m=4; 
    else if (s.equals("JUN")) m=5; 
    else if (s.equals("JUL")) m=6; 
    else if (s.equals("AUG")) m=7; 
    else if (s.equals("SEP")) m=8; 
    else if (s.equals("OCT")) m=9; 
    else if (s.equals("NOV")) m=10; 
    else if (s.equals("DEC")) m=11; 
    tmpCal.set(Calendar.MONTH,m);
    int d=Integer.parseInt(navDbAct.substring(3,5));
    tmpCal.set(Calendar.DATE,d);
    // The year in the line belongs to the end date, so a December start after day 3 ends in
    // January and its start belongs to the year before: start day 4 plus 28 days passes day 31,
    // while start day 3 ends on day 31 and keeps its year.
    if (m==11 && d>3) y--;
    tmpCal.set(Calendar.YEAR,y);
    // Time of day 09:01:00 matches the anchor in checkNavDatabaseDate, so both compute the same
    // start instant.
    tmpCal.set(Calendar.HOUR_OF_DAY,9);
    tmpCal.set(Calendar.MINUTE,1);
    tmpCal.set(Calendar.SECOND,0);
    navDbActStartMillis=tmpCal.getTimeInMillis();
    // Cycle number from the day of year; day 85 gives 85/28+1 = 4.
    navDbCycleNumber=tmpCal.get(Calendar.DAY_OF_YEAR)/28+1;
    
  }
  catch (Exception ex)
  {
    ex.printStackTrace();
    // After a parse failure the start stays at Long.MAX_VALUE, so the elapsed time in
    // checkNavDatabaseDate is negative and the message is raised below ground speed 45.
    navDbActStartMillis=Long.MAX_VALUE;
  }
  refreshNavDataCdu();
 }

 /**
  * Parses the bias slot: character 0 'S' for split IRS, character 1 the ops basis ('0', '1',
  * anything else 2), character 2 'P' for pole operation, then four ';'-separated integers: left
  * and right bias distance, then left and right bearing.
  */
 static void readGlobBiasDistances(boolean situLoad)
 {
  String s=Glob.qs[Glob.qsFmcPosBias].transfer(null,'r',0).toString();
  boolean sio=s.charAt(0)=='S';
  if (splitIrsOperation!=sio)
  {
   splitIrsOperation=sio;
   // The split-IRS message is raised only on a change to split while in the air, with at least one
   // good IRU and outside a load; any other change deletes it.
   if (sio && !situLoad && Pseu.inAirAltF23 && goodIrusAmount>0)
     addHiMsg(msgs.hiSplitIrsOperation);
   else delHiMsg(msgs.hiSplitIrsOperation);
   irsPosRefChanged=true;
  }
  if (s.charAt(1)=='0') opsBasis=0;
  else if (s.charAt(1)=='1') opsBasis=1;
  else opsBasis=2;
  pole88Operation=s.charAt(2)=='P';
  // posL is locked before posR, the same nesting as resetWashout, so both sides' biases change
  // together.
  synchronized (posL)
  {
    synchronized (posR)
    {
    try
    {
      int sep1=s.indexOf(';',3);
      // Dividing by 3437746.770784939 undoes the encoding in checkIrsOpsAndFmcBias and toga, which
      // multiply by 3437.746770784939 and by 1000.
      posL.biasDist=Integer.parseInt(s.substring(3,sep1))/3437746.770784939;
      int sep2=sep1+1;
      sep1=s.indexOf(';',sep2);
      posR.biasDist=Integer.parseInt(s.substring(sep2,sep1))/3437746.770784939;
      sep2=sep1+1;
      sep1=s.indexOf(';',sep2);
      // 0.00017453292519943296 is DEG2RAD/100, the inverse of the hundredths-of-a-degree encoding:
      // 9000 gives π/2.
      posL.biasBrg=Integer.parseInt(s.substring(sep2,sep1))*0.00017453292519943296;
      posR.biasBrg=Integer.parseInt(s.substring(sep1+1))*0.00017453292519943296;
    } 
    catch (Exception ex)
    {
      ex.printStackTrace();
      // Unparseable text is replaced by a default of mixed IRS, basis 2, no pole operation and
      // zero distances and bearings; fields parsed before the failure keep their new values.
      Glob.qs[Glob.qsFmcPosBias].transfer("M2Q0;0;0;0",'w',1);
    }
    }
  }
 }

 /**
  * Parses the position-init slot: airport, gate and RNP fields, two 18-character last positions,
  * then four flag characters at the end. A purge request moves the positions, and the position
  * pages shown are redrawn.
  */
 static void readGlobPosPagesSetting()
 {
  String s=Glob.qs[Glob.qsFmcPosInit].transfer(null,'r',0).toString();
  try
  {
    int sep1=s.indexOf(';');
    posInitArptLine=s.substring(0,sep1++);
    int sep2=s.indexOf(';',sep1);
    posInitGateLine=s.substring(sep1,sep2++);
    sep1=s.indexOf(';',sep2);
    int i=Integer.parseInt(s.substring(sep2,sep1++));
    // An out-of-range value such as 12000 is stored as 0.
    rnp=i>=-9999 && i<=9999 ? i : 0; 
    // The two 18-character positions follow the RNP field directly; checkFreezeLastPos writes them
    // counting from the end, length-40 to length-4.
    posL.posInitLastFmcPos=s.substring(sep1,sep1+18);
    posR.posInitLastFmcPos=s.substring(sep1+18,sep1+36);
    int le=s.length();
    // The default string ending in "egb-" gives irsPosEntered true, gpsInhibit false, showBrgDist
    // false and purgePhase '-'.
    irsPosEntered=s.charAt(le-4)!='X';
    gpsInhibit=s.charAt(le-3)=='G';
    showBrgDist=s.charAt(le-2)=='B';
    purgePhase=s.charAt(le-1);
    
    // A 'P' purge snaps both sides to their IRU (split) or to the mixed position, unless pole
    // operation is on, and arms purgeTimer at 3 in either case.
    if (purgePhase=='P')
    {
    if (!pole88Operation)
    {
     if (splitIrsOperation)
     {
      synchronized(posL)
      {
        posL.purgeForSplitIrs(goodIruIdxPosL);
      }
      synchronized(posR)
      {   
        posR.purgeForSplitIrs(goodIruIdxPosR);
      }
     }
     else
     {
      synchronized(posL)
      {   
        posL.purgeForMixedIrs();
      }
      synchronized(posR)
      {   
        posR.purgeForMixedIrs();
      }
     }
    }
    purgeTimer=3;
    }
    
    if (CduHub.anyCduHas(CduHub.pgPosInit13L))
    {
      CduHub.pg[CduHub.pgPosInit13L].processText2B();
      CduHub.pg[CduHub.pgPosInit13L].processText3B();
      CduHub.pg[CduHub.pgPosInit13L].processText5B();
    }
    else if (CduHub.anyCduHas(CduHub.pgPosRef23L))
    {
      CduHub.pg[CduHub.pgPosRef23L].processText1s();
      CduHub.pg[CduHub.pgPosRef23L].processText1B();
      CduHub.pg[CduHub.pgPosRef23L].processText2B();
      CduHub.pg[CduHub.pgPosRef23L].processText3B();
      CduHub.pg[CduHub.pgPosRef23L].processText5s();
      CduHub.pg[CduHub.pgPosRef23L].processText5B();
      CduHub.pg[CduHub.pgPosRef23L].processText6B();
    }
    else if (CduHub.anyCduHas(CduHub.pgPosRef33L))
    {
      CduHub.pg[CduHub.pgPosRef33L].processText1B();
      CduHub.pg[CduHub.pgPosRef33L].processText2B();
      CduHub.pg[CduHub.pgPosRef33L].processText3B();
      CduHub.pg[CduHub.pgPosRef33L].processText4B();
      CduHub.pg[CduHub.pgPosRef33L].processText5B();
      CduHub.pg[CduHub.pgPosRef33L].processText6B();
    }
    else if (CduHub.anyCduHas(CduHub.pgPosRefNg24L)) CduHub.pg[CduHub.pgPosRefNg24L].processAll();
    else if (CduHub.anyCduHas(CduHub.pgPosRefNg34L)) CduHub.pg[CduHub.pgPosRefNg34L].processAll();
    else if (CduHub.anyCduHas(CduHub.pgPosRefNg44L)) CduHub.pg[CduHub.pgPosRefNg44L].processAll();
    
    if (CduHub.anyCduHas(CduHub.pgPosInit13R))
    {
      CduHub.pg[CduHub.pgPosInit13R].processText2B();
      CduHub.pg[CduHub.pgPosInit13R].processText3B();
      CduHub.pg[CduHub.pgPosInit13R].processText5B();
    }
    else if (CduHub.anyCduHas(CduHub.pgPosRef23R))
    {
      CduHub.pg[CduHub.pgPosRef23R].processText1s();
      CduHub.pg[CduHub.pgPosRef23R].processText1B();
      CduHub.pg[CduHub.pgPosRef23R].processText2B();
      CduHub.pg[CduHub.pgPosRef23R].processText3B();
      CduHub.pg[CduHub.pgPosRef23R].processText5s();
      CduHub.pg[CduHub.pgPosRef23R].processText5B();
      CduHub.pg[CduHub.pgPosRef23R].processText6B();
    }
    else if (CduHub.anyCduHas(CduHub.pgPosRef33R))
    {
      CduHub.pg[CduHub.pgPosRef33R].processText1B();
      CduHub.pg[CduHub.pgPosRef33R].processText2B();
      CduHub.pg[CduHub.pgPosRef33R].processText3B();
      CduHub.pg[CduHub.pgPosRef33R].processText4B();
      CduHub.pg[CduHub.pgPosRef33R].processText5B();
      CduHub.pg[CduHub.pgPosRef33R].processText6B();
    }
    else if (CduHub.anyCduHas(CduHub.pgPosRefNg24R)) CduHub.pg[CduHub.pgPosRefNg24R].processAll();
    else if (CduHub.anyCduHas(CduHub.pgPosRefNg34R)) CduHub.pg[CduHub.pgPosRefNg34R].processAll();
    else if (CduHub.anyCduHas(CduHub.pgPosRefNg44R)) CduHub.pg[CduHub.pgPosRefNg44R].processAll();
    if (CduHub.anyCduHas(CduHub.pgNavOptions)) CduHub.pg[CduHub.pgNavOptions].processAll();
    if (CduHub.anyCduHas(CduHub.pgProgress13)) CduHub.pg[CduHub.pgProgress13].processText4B();
    FmcNg.prog44_2_upd=true;
  }
  catch (Exception ex)
  {
    ex.printStackTrace();
    // Unparseable text is replaced by a default with blank airport and gate, RNP -200 and both
    // last positions at zero.
    Glob.qs[Glob.qsFmcPosInit].transfer("-;-;-200;N00o00.0_E000o00.0N00o00.0_E000o00.0egb-",'w',1);
  }
 }

 /**
  * Puts s into the RNP field of the position-init slot only while that field begins with '-'; it
  * reads the slot's current string sVar directly and writes only on the non-client side.
  */
 static void sendGlobDefaultRnp(String s)
 {
     if (Network.notClient())
   {
     StringBuilder sb=new StringBuilder(Glob.qs[Glob.qsFmcPosInit].sVar);
     try
     {
       int sep1=sb.indexOf(";");
       sep1++;
       int sep2=sb.indexOf(";",sep1);
       sep2++;
       sep1=sb.indexOf(";",sep2);
       if (sb.charAt(sep2)=='-')
       {
         sb.replace(sep2,sep1,s);
         Glob.qs[Glob.qsFmcPosInit].transfer(sb.toString(),'w',1);
       }
     }
     catch (Exception e){e.printStackTrace();}
   }
  }

 /**
  * Writes two autotune candidates into the VOR fields of the nav-radio slot: idents at 0–2 and
  * 4–6, frequencies at 8–12 and 18–22. A frequency must print as 5 digits and an ident must be 3
  * characters, or the fixed offsets after it shift.
  */
 static void autotune(int acf1, int acf2, String s1, String s2)
 {
   if (Network.notClient() && Core.situLoadedTime>2 && isRelayOnGoodFmc() && (NavRadios.vorL.tuneMode=='A' || NavRadios.vorR.tuneMode=='A'))
   {
     StringBuilder sb=new StringBuilder(Glob.qs[Glob.qsNavRadSet].transfer(null,'r',0));
     // If either receiver already holds the other candidate (left on acf2 or right on acf1), the
     // pair is crossed: left gets s2/acf2 and right s1/acf1. Otherwise left gets the first and
     // right the second. Only receivers in mode 'A' are changed.
     if ((NavRadios.vorL.freq==acf2 || NavRadios.vorR.freq==acf1))
     {
       if (NavRadios.vorL.tuneMode=='A')
       {
         sb.replace(0,3,s2);
         sb.replace(8,13,Integer.toString(acf2));
       }
       if (NavRadios.vorR.tuneMode=='A')
       {
         sb.replace(4,7,s1);
         sb.replace(18,23,Integer.toString(acf1));
       }
     }
     else
     {
       if (NavRadios.vorL.tuneMode=='A')
       {
         sb.replace(0,3,s1);
         sb.replace(8,13,Integer.toString(acf1));
       }
       if (NavRadios.vorR.tuneMode=='A')
       {
         sb.replace(4,7,s2);
         sb.replace(18,23,Integer.toString(acf2));
       }
     }
     CduHub.replaceSpaces(sb);
     Glob.qs[Glob.qsNavRadSet].transfer(sb.toString(),'w',1);
   }
 }
 
 /**
  * Redraws lines that depend on options; the zero increases to the fuel-used counters come before
  * a fuel recalculation when progress page 2 is shown.
  */
 static void refreshOptions()
 {
   if (CduHub.anyCduHas(CduHub.pgApproachRef))
   {
     CduHub.pg[CduHub.pgApproachRef].processText1B();
     CduHub.pg[CduHub.pgApproachRef].processText3s();
     CduHub.pg[CduHub.pgApproachRef].processText3B();
   }
   FmcPerf.makeDisplaysRest();
   FmcTkofRef.makeCdu5();
   if (CduHub.anyCduHas(CduHub.pgTakeoffRef)) CduHub.pg[CduHub.pgTakeoffRef].processText5B();
   if (CduHub.anyCduHas(CduHub.pgTakeoffRefNg12)) CduHub.pg[CduHub.pgTakeoffRefNg12].processText4B();
   if (CduHub.anyCduHas(CduHub.pgTakeoffRefNg22)) CduHub.pg[CduHub.pgTakeoffRefNg22].processText5B();
   if (CduHub.anyCduHas(CduHub.pgRteDataL)) CduHub.pg[CduHub.pgRteDataL].processAll();
   if (CduHub.anyCduHas(CduHub.pgRteDataR)) CduHub.pg[CduHub.pgRteDataR].processAll();
   if (CduHub.anyCduHas(CduHub.pgProgress13))
   {
     CduHub.pg[CduHub.pgProgress13].processText1B();
     CduHub.pg[CduHub.pgProgress13].processText2B();
     CduHub.pg[CduHub.pgProgress13].processText3B();
     CduHub.pg[CduHub.pgProgress13].processText4B();
   }
   if (CduHub.anyCduHas(CduHub.pgProgress23))
   {
     FmcProgress2.fuelUsed1.increase(0,0);
     FmcProgress2.fuelUsed2.increase(0,0);
     FmcProgress2.fuelUsed3.increase(0,0);
     FmcProgress2.fuelUsed4.increase(0,0);
     FmcProgress2.calcFuel();
   }
 }

 /**
  * While the master FMC is unpowered, each unpowered CDU's counter runs, and on exactly the 10th
  * call that CDU's tuning is dropped from the nav-radio slot. VOR tuning not in mode 'M' becomes
  * "Z720", a character in that CDU's 9-character field is reset to 'A', and fields after 72 are
  * emptied.
  */
 static void checkAlternateNavRadio()
 {
  if (fmcMasterSource.isPowered) altnNavRadMemLoseTimerL=altnNavRadMemLoseTimerC=altnNavRadMemLoseTimerR=0;
  else
   {
    if (!Core.cduL.ea.isPowered)
    {
      altnNavRadMemLoseTimerL++;
      if (altnNavRadMemLoseTimerL==10)
      {
       StringBuilder e=new StringBuilder(Glob.qs[Glob.qsNavRadSet].transfer(null,'r',0));
       try
       {
         // Offsets 47, 57 and 62–70 lie inside the 9-character fields at 42, 52 and 62 that
         // checkPower copies between CDUs.
         if (NavRadios.vorL.tuneMode!='M')  e.replace(13,17,"Z720");
         e.replace(47,48,"A");
         e.delete(72,e.indexOf(";",72));
         // adf ends at the start of the field after the second ';' found from index 8, so adf+5 is
         // that field's sixth character.
         int adf=e.indexOf(";",8)+1;
         adf=e.indexOf(";",adf)+1;
         e.setCharAt(adf+5,'Z');
         int next=e.indexOf(";",72);
         int last=next+1;
         next=e.indexOf(";",last);
         e.delete(last,next);
       }
       catch (Exception ex){ex.printStackTrace();}
       Glob.qs[Glob.qsNavRadSet].transfer(e.toString(),'w',1);
      }
    }
    else altnNavRadMemLoseTimerL=0;
    if (!Core.cduC.ea.isPowered)
    {
      altnNavRadMemLoseTimerC++;
      if (altnNavRadMemLoseTimerC==10)
      {
       StringBuilder e=new StringBuilder(Glob.qs[Glob.qsNavRadSet].transfer(null,'r',0));
       try
       {
         e.replace(57,58,"A");
         int next=e.indexOf(";",72);
         int last=e.indexOf(";",72)+1;
         next=e.indexOf(";",last);
         last=next+1;
         next=e.indexOf(";",last);
         e.delete(last,next);
         last++;
         next=e.indexOf(";",last);
         e.delete(last,next);
       }
       catch (Exception ex){ex.printStackTrace();}
       Glob.qs[Glob.qsNavRadSet].transfer(e.toString(),'w',1);
      }
    }
    else altnNavRadMemLoseTimerC=0;

    if (!Core.cduR.ea.isPowered)
    {
      altnNavRadMemLoseTimerR++;
      if (altnNavRadMemLoseTimerR==10)
      {
       StringBuilder e=new StringBuilder(Glob.qs[Glob.qsNavRadSet].transfer(null,'r',0));
       try
       {
         if (NavRadios.vorR.tuneMode!='M') e.replace(23,27,"Z720");
         e.replace(62,71,"10830A000");
         int adf=e.indexOf(";",8)+1;
         adf=e.indexOf(";",adf)+1;
         adf=e.indexOf(";",adf)+1;
         e.setCharAt(adf+5,'Z');
         int next=e.indexOf(";",72);
         int last=e.indexOf(";",72)+1;
         next=e.indexOf(";",last);
         last=next+1;
         next=e.indexOf(";",last);
         next=e.indexOf(";",last);
         last=next+1;
         next=e.indexOf(";",last);
         last=next+1;
         next=e.indexOf(";",last);
         e.delete(last,e.length());
         e.append(';');
       }
       catch (Exception ex){ex.printStackTrace();}
       Glob.qs[Glob.qsNavRadSet].transfer(e.toString(),'w',1);
      }
    }
    else altnNavRadMemLoseTimerR=0;
  }
 }

 /**
  * ANP shown: the shared value or, during purge phase 'p', the larger IRS ANP of the two sides.
  */
 static int getDisplayAnp()
 {
   return purgePhase!='p' ? actualNavPerf : posL.irsAnp>posR.irsAnp ? posL.irsAnp : posR.irsAnp;
 }
 
 /**
  * Builds GPS and radio ANP from position and time: anpBase adds latitude and longitude in degrees
  * times 5, each taken modulo 4 and truncated to 0..3. Example: 47.3° gives 236.5%4 = 0.5, so 0;
  * -122.1° gives |-610.5%4| = 2.5, so 2; at hour 13, anpGps = 2+2+1 = 5.
  */
 static void checkNonIrsAnp()
 {
  int anpBase=(int)Math.abs((Aerodynamics.realLat/DEG2RAD*5d)%4);
  anpBase+=(int)Math.abs((Aerodynamics.realLon/DEG2RAD*5d)%4);
  int anpGpsVal=2+anpBase+EarthTime.simHours%4;
  anpGps=anpGpsVal>9999 ? 9999 : anpGpsVal;
  // Radio ANP: with VOR/DME as the source, the base is times 10 plus 20 plus the reference VOR
  // distance over 30; otherwise 24 and the two VOR distances over 80 are added. With base 2 and
  // distance 60 the first form gives 20+20+2 = 42.
  if (posUpdSource==1) anpBase=anpBase*10+20+posRefVor.distReceived/30;
  else anpBase+=24+(NavRadios.vorL.distReceived+NavRadios.vorR.distReceived)/80;
  anpRadio=anpBase>9999 ? 9999 : anpBase;
 }
 
 static String secondScannedDmeStr="";
 static StringBuilder secondScannedDmeSb=new StringBuilder();
 static int secondScannedDmeFreq;
 static boolean gpsAvailEx;
 /**
  * Counts usable DMEs, starting from ScanApp.dmesInRange, scans the near list only while fewer
  * than 2 are known, and stops at 2. A station counts when its list distance is below 300, it
  * passes the line-of-sight and range tests, and it is not inhibited.
  */
 static void checkDmeAmount()
 {
  int anyDmePair=ScanApp.dmesInRange;
  if (anyDmePair<2)
  {
   int i=ScanVorDme.ndAmount,k=0;
   while (k<i && anyDmePair<2)
   {
     if (ScanVorDme.near[k].dist<300)
     {
      ScanVorDme.GenArrayRec g=ScanVorDme.near[k];
      // heightAbove is altitude plus 8 above the station; when it is negative the square root is
      // NaN and the line-of-sight comparison fails, so that station is not counted.
      double slantDist=Calc.orthodromicDistFt(Aerodynamics.realLat,Aerodynamics.realLon,g.fLat,g.fLon);
      double heightAbove=Aerodynamics.altitudeReal+8-g.elev;
      slantDist=Math.sqrt(slantDist*slantDist+heightAbove*heightAbove)*1.6457883e-4;
      if (slantDist<Math.sqrt(1.1326*heightAbove) && (g.range==72 || slantDist<70) && !FmcRefNavData.isInhibited(g))
      {
        anyDmePair++;
        // The ident of the second counted station is rebuilt only when its frequency changes.
        if (anyDmePair==2 && secondScannedDmeFreq!=g.freq)
        {
          secondScannedDmeFreq=g.freq;
          secondScannedDmeSb.delete(0,secondScannedDmeSb.length());
          secondScannedDmeSb.append((char)g.icao[0]).append((char)g.icao[1]).append((char)g.icao[2]);
          secondScannedDmeStr=secondScannedDmeSb.toString();
        }
      }
     }
   k++;
   }
  }
  dmesInRange=anyDmePair;
 }
 
 
 /**
  * After stabilization, sets bias mode 1 and publishes a bias string measured from the current
  * basis point to (la, lo). Basis 1 uses the mixed position for both sides, basis 0 each side's
  * IRU, and any other basis the previous aircraft position.
  */
 static void toga(double la, double lo)
 {
   if (situInitStabilizeTimer<7000) return;
   Glob.qi[Glob.qiFmcPosBiasMode].transfer(1,'w',1);
   double iLa=preDeltaLat,iLo=preDeltaLon;
   if (opsBasis==1)
   {
     iLa=mixedLat;
     iLo=mixedLon;
   }
   else if (opsBasis==0)
   {
     iLa=posL.iu.lat;
     iLo=posL.iu.lon;
   }
   double cL=Calc.courseTo(iLa,iLo,la,lo);
   double dL=Calc.orthodromicDist(iLa,iLo,la,lo);
   if (opsBasis==0)
   {
     iLa=posR.iu.lat;
     iLo=posR.iu.lon;
   }
   double cR=Calc.courseTo(iLa,iLo,la,lo);
   double dR=Calc.orthodromicDist(iLa,iLo,la,lo);

   StringBuilder sbPosBias=new StringBuilder();
   // Same encoding as checkIrsOpsAndFmcBias: flag characters, distances times
   // 3437.746770784939·1000, and bearings in hundredths of a degree, truncated to int. A bearing
   // of π/4 is written as 4500.
   sbPosBias.append((splitIrsOperation ? 'S' : 'M')).append(opsBasis).append((pole88Operation ? 'P' : 'Q')).
     append((int)(dL*3437.746770784939*1000)).append(';').
     append((int)(dR*3437.746770784939*1000)).append(';').
     append((int)(cL/DEG2RAD*100)).append(';').
     append((int)(cR/DEG2RAD*100));
   Glob.qs[Glob.qsFmcPosBias].transfer(sbPosBias.toString(),'w',1);
 }

 /**
  * Chooses the position update source on each runLento: publishes the larger side ANP, updates
  * pole operation and GPS use, checks the DME, VOR and localizer candidates, and refreshes pages
  * and messages when the result changes.
  */
 private static void checkPosUpdSource()
 {
   actualNavPerf=Glob.qi[Glob.qiAnp].transfer(0,'r',0);
   rnpAbs=Math.abs(rnp);
   if (Network.notClient())
   {
     int i=posL.anp>posR.anp ? posL.anp : posR.anp;
     Glob.qi[Glob.qiAnp].transfer(i,'w',1);
   }
   // Hysteresis: pole operation starts when both sides are beyond 1.5446 rad and ends only when
   // both are back within the smaller 1.5359 rad.
   pole88Operation=!pole88Operation && Math.abs(posL.lat)>1.5446163880149817 && Math.abs(posR.lat)>1.5446163880149817 ||
                    pole88Operation && (Math.abs(posL.lat)>1.53588974175501 || Math.abs(posR.lat)>1.53588974175501);
   // GPS is used when its ANP is at most twice |rnp| (rnp -200 allows anpGps up to 400) and GPS is
   // available, not inhibited, and pole operation is off.
   boolean gus=anpGps<=rnpAbs*2 && Gps.anyGpsAvail && !gpsInhibit && !pole88Operation;
   if (gpsInUse!=gus)
   {
     gpsInUse=gus;
     if (CduHub.anyCduHas(CduHub.pgPosInit13L))
     {
       CduHub.pg[CduHub.pgPosInit13L].processText4s();
       CduHub.pg[CduHub.pgPosInit13L].processText4B();
     }
     if (CduHub.anyCduHas(CduHub.pgPosInit13R))
     {
       CduHub.pg[CduHub.pgPosInit13R].processText4s();
       CduHub.pg[CduHub.pgPosInit13R].processText4B();
     }
   }

   // dd needs more than one DME in range and a powered DME; vd needs no dd, a powered DME and an
   // encoded type-0 VOR. rpdo records both before the inhibits; then dd drops with the DME
   // inhibit, and vd also with the inhibited VOR positions.
   boolean dmePow=NavRadios.dmeL.ea.isPowered || NavRadios.dmeR.ea.isPowered;
   boolean dd=dmesInRange>1 && dmePow;
   boolean rpdo=dd;
   boolean vd=(!dd) && dmePow && (NavRadios.vorL.encoded && NavRadios.vorL.typeIdx==0 || NavRadios.vorR.encoded && NavRadios.vorR.typeIdx==0);
   rpdo|=vd;
   vd&=!dmeInhibit && !FmcRefNavData.inhibAll && (NavRadios.vorL.encoded && NavRadios.vorL.lat!=FmcRefNavData.inhibVorL.lat && NavRadios.vorL.lon!=FmcRefNavData.inhibVorL.lon &&
                                                                              NavRadios.vorL.lat!=FmcRefNavData.inhibVorR.lat && NavRadios.vorL.lon!=FmcRefNavData.inhibVorR.lon &&
                                                                              NavRadios.vorL.typeIdx==0 ||
                                            NavRadios.vorR.encoded && NavRadios.vorR.lat!=FmcRefNavData.inhibVorL.lat && NavRadios.vorR.lon!=FmcRefNavData.inhibVorL.lon &&
                                                                     NavRadios.vorR.lat!=FmcRefNavData.inhibVorR.lat && NavRadios.vorR.lon!=FmcRefNavData.inhibVorR.lon &&    
                                                                     NavRadios.vorR.typeIdx==0);
   dd&=!dmeInhibit;
   int pusEx=posUpdSource;
   // Reference VOR: the left one when it is encoded and of an allowed type, else the right one;
   // the excluded typeIdx is 2 with vd and 1 without.
   if (vd) posRefVor=NavRadios.vorL.encoded && NavRadios.vorL.typeIdx!=2 ? NavRadios.vorL : NavRadios.vorR;
   else posRefVor=NavRadios.vorL.encoded && NavRadios.vorL.typeIdx!=1 ? NavRadios.vorL : NavRadios.vorR;
   // Reference ILS in the order left, right, centre; the centre one is used even when not encoded.
   posRefIls=NavRadios.ilsL.encoded ? NavRadios.ilsL : NavRadios.ilsR.encoded ? NavRadios.ilsR : NavRadios.ilsC;
   // In the air with a good IRU, a localizer qualifies when encoded, operative and agreeing, below
   // 6000 above its elevation, within a CDI of 128 and a track within π/4 of the course, within
   // range, not inhibited, and not alongside GPS on an NG FMC. It then pairs with GPS, DME/DME or
   // VOR/DME, in that priority.
   if (Pseu.inAirAltF23 && goodIrusAmount!=0)
   {
    if (posRefIls.encoded && posRefIls.isOperative() && !NavRadios.ilsCrsDisagree && !NavRadios.ilsFreqDisagree && Aerodynamics.altitudeReal<posRefIls.elev+6000 && NavRadios.rwyIlsCompatible &&
        NavRadios.goodIlsTracking() && Math.abs(posRefIls.cdi)<128 && Math.abs(Calc.getRadDiffFloat(InertialReference.iru[EiuSystem.iruForAltnHdgCp].computedHdgT+InertialReference.iru[EiuSystem.iruForAltnHdgCp].computedTrackAdd,(float)AfdsFcc.fcc[0].ils.crsRadSelected+InertialReference.worldWideVar))<Math.PI/4 &&
        (NavRadios.ilsL.distReceived<120 || !NavRadios.ilsL.isBkcrs && NavRadios.ilsL.distReceived<120+80) && !locInhibit && (!gpsInUse || !Option.ngFmc))
       {
        rpdo=true;
        if (gpsInUse) posUpdSource=SRC_LOCGPS;
        else if (dd) posUpdSource=SRC_LOCDD;
        else if (vd) posUpdSource=SRC_LOCVD;
        else posUpdSource=SRC_LOC;
       }
       else
       {
       if (gpsInUse) posUpdSource=SRC_GPS;
       else if (dd) posUpdSource=SRC_DD;
       else if (vd) posUpdSource=SRC_VD;
       else  posUpdSource=SRC_IRSONLY;
       }
   }
   else
   {
     if (gpsInUse) posUpdSource=SRC_GPS;
     else posUpdSource=SRC_IRSONLY;
   }
   // Radio position display is off on the ground, whatever was found.
   if (!Pseu.inAirAltF23) rpdo=false;
   radioAvail=dd || vd || posUpdSource==SRC_LOC;
   // A radio or GPS position source ends any fixed bias mode in the shared slot.
   if (fmcPosBiasMode>0 && (gpsInUse || rpdo) && Network.notClient()) Glob.qi[Glob.qiFmcPosBiasMode].transfer(0,'w',1);
   // The position-reference lines are recomputed only when the source or the display state
   // changes.
   if (pusEx!=posUpdSource || radioPosDispOn!=rpdo)
   {
     radioPosDispOn=rpdo;
     processTextLineAvailPosRef23();
   }
   if (posUpdSource==SRC_IRSONLY && goodIrusAmount>0) addHiMsg(msgs.hiIrsNavOnly);
   else delHiMsg(msgs.hiIrsNavOnly);
   if (rnp>Routes.actRnp) addHiMsg(msgs.hiVerifyRnpPosRef23);
   else delHiMsg(msgs.hiVerifyRnpPosRef23);
 }

 /**
  * Counts good IRUs; on the non-client side with a powered master, it decides split and pole
  * operation with hysteresis and publishes the bias string when anything changed or a bias is
  * still decaying. Inactive until stabilization reaches 7000.
  */
 static void checkIrsOpsAndFmcBias(boolean basisChanged) //basisChanged ~= global bias changed
 {
   if (situInitStabilizeTimer<7000) return;

   // IRUs are counted in the order 0, 2, 1; only the total is used here.
   int gia=0;
   if (InertialReference.iru[0].good) gia++;
   if (InertialReference.iru[2].good) gia++;
   if (InertialReference.iru[1].good) gia++;

   if (goodIrusAmount!=gia)
   {
     goodIrusAmount=gia;
     irsPosRefChanged=true;
     processTextLineAvailPosRef23();
     // A change in the count or in GPS availability can freeze the last position once both are
     // gone.
     if (Network.notClient()) checkFreezeLastPos();
   }

   if (!Network.notClient()) return;

   if (gpsAvailEx!=Gps.anyGpsAvail)
   {
     gpsAvailEx=Gps.anyGpsAvail;
     checkFreezeLastPos();
   }
   if (fmcMasterSource.isPowered)
   {
     boolean p88=!pole88Operation && Math.abs(posL.lat)>1.5446163880149817 && Math.abs(posR.lat)>1.5446163880149817 ||
                  pole88Operation && (Math.abs(posL.lat)>1.53588974175501 || Math.abs(posR.lat)>1.53588974175501);
     // Split holds with fewer than 3 good IRUs, or when both sides pass 1.46608 rad; once split,
     // it stays while either side is beyond 1.45735 rad.
     boolean siu=goodIrusAmount<3 || !splitIrsOperation && Math.abs(posL.lat)>1.4660765716752369 && Math.abs(posR.lat)>1.4660765716752369 ||
                 splitIrsOperation && (Math.abs(posL.lat)>1.457349925415265 || Math.abs(posR.lat)>1.457349925415265);

     // The single | makes both sides run runLentoBiasDist on every call, since each one updates
     // its own distForNet.
     if (posL.runLentoBiasDist() | posR.runLentoBiasDist() || splitIrsOperation!=siu || pole88Operation!=p88 || basisChanged)
     {
      sbPosBias.delete(0,sbPosBias.length());
      // The bias string is 'S' or 'M', the opsBasis digit, 'P' or 'Q', then each side's distForNet
      // times 3437746.77 and the bearings in hundredths of a degree; a bearing of 1.5708 rad is
      // written as 9000.
      sbPosBias.append(siu ? 'S' : 'M').append(opsBasis).append(p88 ? 'P' : 'Q').
         append((int)(posL.distForNet*3437.746770784939*1000)).append(';').
         append((int)(posR.distForNet*3437.746770784939*1000)).append(';').
         append((int)(posL.biasBrg/DEG2RAD*100)).append(';').
         append((int)(posR.biasBrg/DEG2RAD*100));
       Glob.qs[Glob.qsFmcPosBias].transfer(sbPosBias.toString(),'w',1);
     }
   }
 }

 /**
  * With no good IRU and no GPS, stores each side's current position as its last FMC position in
  * memory and, on the non-client side, in the 18-character fields 40 and 22 characters from the
  * end of the position-init slot.
  */
 static void checkFreezeLastPos()
 {
   if (goodIrusAmount==0 && !Gps.anyGpsAvail)
   {
     posL.posInitLastFmcPos=Expression.cduLatLon(posL.lat,posL.lon);
     posR.posInitLastFmcPos=Expression.cduLatLon(posR.lat,posR.lon);
     if (Network.notClient())
     {
       try
       {
         StringBuilder z=new StringBuilder(Glob.qs[Glob.qsFmcPosInit].transfer(null,'r',0));
         z.replace(z.length()-40,z.length()-22,posL.posInitLastFmcPos);
         z.replace(z.length()-22,z.length()-4,posR.posInitLastFmcPos);
         Glob.qs[Glob.qsFmcPosInit].transfer(z.toString(),'w',1);
       }
       catch (Exception e){e.printStackTrace();}
     }
   }
 }

 /**
  * True when GPS is in use, or a radio source exists while in the air; it gates the 30 nm check in
  * runDelta and the purge countdown in runLargo.
  */
 static boolean exceed30NmTestAllowed()
 {
   return gpsInUse || radioAvail && Pseu.inAirAltF23;
 }

 static String atsiL="", atsiR="";
 /**
  * Stores the autotuned idents for the position pages, trimmed; when both are equal the right one
  * is blanked, and the pages are redrawn when either changed.
  */
 static void setAutoTunedStationIdentifiers(String s1, String s2)
 {
  boolean upd=false;
  if (!s1.equals(atsiL))
  {
    upd=true;
    atsiL=s1.toString().trim();
  }
  if (s2.equals(s1))
  {
    if (!atsiR.isEmpty())
    {
      upd=true;
      atsiR="";
    }
  }
  else if (!s2.equals(atsiR))
  {
    upd=true;
    atsiR=s2.toString().trim();
  }
  if (upd) processTextLineAvailPosRef23();
 }
 
 static final int ILS_PARK=0,ILS_SMALL=1,ILS_BIG=2;
 /**
  * Chooses what the position-reference page shows: NAVSTA with no good IRU, ANYLOC for a localizer
  * source without DME/DME, LOCDME with DME/DME unless that ILS is inhibited, DMEDME with two
  * idents and both VORs powered, VORDME for an encoded VOR of allowed type, else NAVSTA.
  */
 static synchronized void processTextLineAvailPosRef23()
 {
   if (goodIrusAmount==0) cduPosRefDispMode=NAVSTA;
   else if (posUpdSource==SRC_LOCGPS || posUpdSource==SRC_LOCVD || posUpdSource==SRC_LOC) cduPosRefDispMode=ANYLOC;
    else if (posUpdSource==SRC_LOCDD && !FmcRefNavData.isInhibited(posRefIls)) cduPosRefDispMode=LOCDME;
    else if (!atsiL.isEmpty() && !atsiR.isEmpty() && NavRadios.vorL.ea.isPowered && NavRadios.vorR.ea.isPowered) cduPosRefDispMode=DMEDME;
    else if (NavRadios.vorL.encoded && NavRadios.vorL.typeIdx!=2 ||
        NavRadios.vorR.encoded && NavRadios.vorR.typeIdx!=2) cduPosRefDispMode=VORDME;
    else cduPosRefDispMode=NAVSTA;
   
   if (CduHub.anyCduHas(CduHub.pgPosRef23L))
   {
     CduHub.pg[CduHub.pgPosRef23L].processText1s();
     CduHub.pg[CduHub.pgPosRef23L].processText3s();
     CduHub.pg[CduHub.pgPosRef23L].processText3B();
   }
   else
     if (CduHub.anyCduHas(CduHub.pgPosRefNg24L)) CduHub.pg[CduHub.pgPosRefNg24L].processAll();

   if (CduHub.anyCduHas(CduHub.pgPosRef23R))
   {
     CduHub.pg[CduHub.pgPosRef23R].processText1s();
     CduHub.pg[CduHub.pgPosRef23R].processText3s();
     CduHub.pg[CduHub.pgPosRef23R].processText3B();
   }
   else if (CduHub.anyCduHas(CduHub.pgPosRefNg24R)) CduHub.pg[CduHub.pgPosRefNg24R].processAll();
  }

 /**
  * Sets the entered flag at length-4: 'X' when not entered; when entered it alternates between 'E'
  * and 'e', so each new entry changes the string.
  */
 static synchronized void setIrsPosEnteredFlag(boolean entered)
 {
   StringBuilder sb=new StringBuilder(Glob.qs[Glob.qsFmcPosInit].transfer(null,'r',0));
   sb.replace(sb.length()-4,sb.length()-3,entered ? (sb.charAt(sb.length()-4)=='E' ? "e" : "E") : "X");
   Glob.qs[Glob.qsFmcPosInit].transfer(sb.toString(),'w',1);
 }


 /**
  * Refreshes the UTC strings only when gpsInUse equals byGps; a call naming the other source
  * changes nothing.
  */
 static void setUtc(boolean byGps, boolean updTitle)
 {
   if (gpsInUse==byGps)
   {
     utcGpsStr=Expression.getCduUtcStringZ_(EarthTime.simHours,EarthTime.simMinutes);
     if (Core.clockL.isGmtRunning()) utcManStr=Expression.getCduUtcStringZ_(Core.clockL.utcHour,Core.clockL.utcMin);
     else utcManStr=Expression.getCduUtcStringZ_(Core.clockR.utcHour,Core.clockR.utcMin);

    if (CduHub.anyCduHas(CduHub.pgPosInit13L))
    {
      if (updTitle) CduHub.pg[CduHub.pgPosInit13L].processText4s();
      CduHub.pg[CduHub.pgPosInit13L].processText4B();
    }
    if (CduHub.anyCduHas(CduHub.pgPosInit13R))
    {
      if (updTitle) CduHub.pg[CduHub.pgPosInit13R].processText4s();
      CduHub.pg[CduHub.pgPosInit13R].processText4B();
    }
   }
 }
 
  /**
   * Combines the three IRU positions: first the great-circle midpoint of IRU 0 and IRU 2, then the
   * point a third of the way from there toward IRU 1; in a plane this is (A+B+C)/3, equal weight
   * for each IRU.
   */
  static void calcMixedPos()
 {
   pbdMixed.precise(InertialReference.iru[0].lat,InertialReference.iru[0].lon,
                    Calc.courseTo(InertialReference.iru[0].lat,InertialReference.iru[0].lon,InertialReference.iru[2].lat,InertialReference.iru[2].lon),
                    Calc.orthodromicDist(InertialReference.iru[0].lat,InertialReference.iru[0].lon,InertialReference.iru[2].lat,InertialReference.iru[2].lon)*0.5);
   pbdMixed.precise(pbdMixed.lat,pbdMixed.lon,
                    Calc.courseTo(pbdMixed.lat,pbdMixed.lon,InertialReference.iru[1].lat,InertialReference.iru[1].lon),
                    Calc.orthodromicDist(pbdMixed.lat,pbdMixed.lon,InertialReference.iru[1].lat,InertialReference.iru[1].lon)/3);
    mixedLat=pbdMixed.lat;
    mixedLon=pbdMixed.lon;
 }
  
  /**
   * True when the sines of the two latitudes differ by more than 0.15 or their cosines by more
   * than 0.012.
   */
  static boolean hasSineCosineError(double la1, double la2)
  {
     return Math.abs(Math.sin(la1)-Math.sin(la2))>.15 || Math.abs(Math.cos(la1)-Math.cos(la2))>.012;
  }
  
  /**
   * An IRU has an alignment error during a full (not quick) alignment that has reached 54000 minus
   * the null zone, when no IRS position was entered or its latitude fails hasSineCosineError
   * against the previous aircraft latitude.
   */
  static boolean hasAlignmentError(int idx)
  {
   if (InertialReference.iru[idx].aligning && !InertialReference.iru[idx].quickAlign && InertialReference.iru[idx].decisAligned>=54000-InertialReference.nullZone &&
     (!irsPosEntered || hasSineCosineError(InertialReference.iru[idx].lat,preDeltaLat))) return true; 
   return false;
  }
  
  /**
   * The left side prefers IRU 0, then 2, then 1, the last even when not good; the right side uses
   * 1, 2, 0.
   */
  static void setNormalIruIdxFmcL()
  {
    if (InertialReference.iru[0].good) goodIruIdxPosL=0;
    else if (InertialReference.iru[2].good) goodIruIdxPosL=2;
    else goodIruIdxPosL=1;
  }
  
  static void setNormalIruIdxFmcR()
  {
    if (InertialReference.iru[1].good) goodIruIdxPosR=1;
    else if (InertialReference.iru[2].good) goodIruIdxPosR=2;
    else goodIruIdxPosR=0;
  }
  
  /**
   * Ballast is available with both FMCs powered, variant 0, a non-negative ballast value and a
   * powered FQIS; a change requests a fuel-weight update.
   */
  static void checkBallastSysAvail()
  {
    boolean bb=bothPowered && Option.variant==0 && FmcPerf.ballast>=0 && Fuel.anyFqisPowered;
    if (ballastSysAvail!=bb)
    {
      ballastSysAvail=bb;
      EiuSystem.fuelWeightUpd.setRequest();
    }
  }

  
  /**
   * Writes empty defaults into the route, airport, runway, fix, descent, offpath and
   * departure/arrival slots and moves CDUs off departure and arrival pages; the VNAV record keeps
   * the current transition altitude.
   */
  static void navDatabaseReset()
  {
   Glob.qs[Glob.qsFmcRte0].transfer("bbbb;bbbb;;;;;;;;0;49#AbEN00*___'''9.0/9.0'0'0'0';AbEN00*___'''9.0/9.0'0'0'0';AbEN00*___'''9.0/9.0'0'0'0';",'w',1);
   Glob.qs[Glob.qsFmcRte1].transfer("bbbb;bbbb;;;;;;;;0;49#AbEN00*___'''9.0/9.0'0'0'0';AbEN00*___'''9.0/9.0'0'0'0';AbEN00*___'''9.0/9.0'0'0'0';",'w',1);
   Glob.qs[Glob.qsFmcRte2].transfer("bbbb;bbbb;;;;;;;;0;99#AbEN00*___'''9.0/9.0'0'0'0';AbEN00*___'''9.0/9.0'0'0'0';AbEN00*___'''9.0/9.0'0'0'0';",'w',1);
   Glob.qs[Glob.qsFmcRteApts0].transfer("0z0y0x0w0v0u250t10000s18000r250q10000p18000o",'w',1);
   Glob.qs[Glob.qsFmcRteApts1].transfer("0z0y0x0w0v0u250t10000s18000r250q10000p18000o",'w',1);
   Glob.qs[Glob.qsFmcRteApts2].transfer("0z0y0x0w0v0u250t10000s18000r250q10000p18000o",'w',1);
   Glob.qs[Glob.qsFmcDepRwys0].transfer("0;",'w',1);
   Glob.qs[Glob.qsFmcDepRwys1].transfer("0;",'w',1);
   Glob.qs[Glob.qsFmcDepRwys2].transfer("0;",'w',1);
   Glob.qs[Glob.qsFmcRtePgsOf].transfer("1;1;1;1;1;1;1;1;1;1;1;1;",'w',1);
   Glob.qs[Glob.qsFmcRteViAcMo].transfer("11000",'w',1);
   Glob.qs[Glob.qsFmcVnavX].transfer("fnn0;"+FmcVnav.transAlt+";18000;0;349;",'w',1);
   Glob.qs[Glob.qsFmcFixInfo].transfer("w;0;0;n0/0;n0/0;n0/0;n0/0;x0;0;0;@w;0;0;n0/0;n0/0;n0/0;n0/0;x0;0;0;",'w',1);
   Glob.qs[Glob.qsFmcFixInfoNg].transfer("w;;0;0;n0/0;n0/0;n0/0;n0/0;x0;0;0;@w;;0;0;n0/0;n0/0;n0/0;n0/0;x0;0;0;@w;;0;0;n0/0;n0/0;n0/0;n0/0;x0;0;0;@w;;0;0;n0/0;n0/0;n0/0;n0/0;x0;0;0;",'w',1);
   Glob.qs[Glob.qsFmcDesFoca].transfer("-9999;-9999;-1;0;-9999;-1;0;-9999;-1;0;-9999;-1;0;",'w',1);
   Glob.qs[Glob.qsFmcOffpath].transfer("0a;0;-9999;0;0;",'w',1);
   FmcProgress1.fullReset();
   Glob.qs[Glob.qsDepArrSel0].transfer(";;;;;;;0;0;0;",'w',1);
   Glob.qs[Glob.qsDepArrSel1].transfer(";;;;;;;0;0;0;",'w',1);
   Glob.qs[Glob.qsDepArrSel2].transfer(";;;;;;;0;0;0;",'w',1);
   if (Core.cduL.page==CduHub.pg[CduHub.pgDeparturesL] || Core.cduL.page==CduHub.pg[CduHub.pgArrivalsL]) Core.cduL.selectCduPage(CduHub.pg[CduHub.pgDepArrIndex],0);
   if (Core.cduR.page==CduHub.pg[CduHub.pgDeparturesR] || Core.cduR.page==CduHub.pg[CduHub.pgArrivalsR]) Core.cduR.selectCduPage(CduHub.pg[CduHub.pgDepArrIndex],0);
   Glob.qs[Glob.qsDepArr].transfer("0;0;;;",'w',1);
  }
 
  static int ilsDispMode=0,ilsDispModeEx=-1;
  static int largoSkip;

 static float fmcAvailTimer;
 /**
  * Slower periodic step: ILS display mode, single-FMC messages and flight completion; then, with a
  * powered master, fail lights, ILS tuning inhibit, the nav-database check, DME count, purge
  * countdown, ANP updates, alignment monitoring and RNP alerts, followed by the modules' own
  * runLargo.
  */
 static void runLargo()
 {
   try
   {
    // An empty origin or destination string makes charAt throw, and the catch below then skips the
    // rest of the ILS block for this call.
    if (Routes.actBody.rteLink.sbOrig.charAt(0)!='b') halfRuleNmOrig=(int)Calc.orthodromicDistNm(Routes.nrp.lat,Routes.nrp.lon,Routes.actBody.rteLink.origLat,Routes.actBody.rteLink.origLon);
    else halfRuleNmOrig=99999;
    
    if (Routes.actBody.rteLink.sbDest.charAt(0)!='b') halfRuleNmDest=(int)Calc.orthodromicDistNm(Routes.nrp.lat,Routes.nrp.lon,Routes.actBody.rteLink.destLat,Routes.actBody.rteLink.destLon);
    else halfRuleNmDest=99999;
    
    // BIG with the destination under 150 nm, isTodWithin(50) or FmcVnav.phase 2; SMALL when nearer
    // the destination than the origin and isTodWithin(200); PARK otherwise, and parkIls turns BIG
    // or SMALL into PARK.
    if (halfRuleNmDest<150 || FmcVnav.isTodWithin(50) || FmcVnav.phase==2)
      ilsDispMode=NavRadios.parkIls ? ILS_PARK : ILS_BIG;
    else if (halfRuleNmDest<halfRuleNmOrig && FmcVnav.isTodWithin(200))
     ilsDispMode=NavRadios.parkIls ? ILS_PARK : ILS_SMALL;
    else ilsDispMode=ILS_PARK;
    if (ilsDispModeEx!=ilsDispMode)
    {
      ilsDispModeEx=ilsDispMode;
      // On a mode change, setIlsAutotune(false) is called when the left ILS is not in mode 'M',
      // and the nav radio line is redrawn; while situLoadedTime is below 5 the line is redrawn on
      // every call.
      if (ilsDispMode!=ILS_PARK && NavRadios.ilsL.tuneMode!='M') NavRadios.setIlsAutotune(false);
      CduHub.processTextLineAvailNavRad(4);
    }
    else if (Core.situLoadedTime<5) CduHub.processTextLineAvailNavRad(4);
   }
   catch (StringIndexOutOfBoundsException ex){}

   checkBallastSysAvail();
   // Exactly one FMC powered raises the single-FMC message, side-specific with the NG option;
   // otherwise all three variants are deleted.
   if (eaL.isPowered ^ eaR.isPowered)
   {
     if (Option.ngFmc) addHiMsg(eaL.isPowered ? msgs.hiSingleFmcLOperation : msgs.hiSingleFmcROperation);
     else  addHiMsg(msgs.hiSingleFmcOperation);
   }
   else
   {
   delHiMsg(msgs.hiSingleFmcOperation);
   delHiMsg(msgs.hiSingleFmcLOperation);
   delHiMsg(msgs.hiSingleFmcROperation);
   }
   checkFlightCompletion();
   if (fmcMasterSource.isPowered)
   {
     // A CDU fail light goes off only when the master path is good and the FMC its selection
     // points to is powered; the centre light follows isMasterFmcOn alone. Requests go out only
     // when a light must change.
     if (isMasterFmcOn && (eaL.isPowered || EiuSystem.navSelectedCp!=0) && (eaR.isPowered || EiuSystem.navSelectedCp!=1))
     {
       if (Core.cduL.ltFail) Core.cduL.requestFailLightOff();
     }
     else if (!Core.cduL.ltFail) Core.cduL.requestFailLightOn();
     if (isMasterFmcOn && (eaL.isPowered || EiuSystem.navSelectedFo!=0) && (eaR.isPowered || EiuSystem.navSelectedFo!=1))
     {
       if (Core.cduR.ltFail) Core.cduR.requestFailLightOff();
     }
     else if (!Core.cduR.ltFail) Core.cduR.requestFailLightOn();
     if (!isMasterFmcOn)
     {
       if (!Core.cduC.ltFail) Core.cduC.requestFailLightOn();
     }
     else
     { 
       if (Core.cduC.ltFail) Core.cduC.requestFailLightOff();
     }
     
     // ILS tuning is inhibited with roll mode 5 or pitch mode 12 combined with an engaged
     // autopilot, or mode 27 below 500 on the radio altimeter; or on the ground above 40 ground
     // speed with a localizer track offset of at most 45.
     ilsTuningInhibited=(AfdsHub.rollEngaged==5 || AfdsHub.pitchEngaged==12) && (AfdsFcc.anyApEngaged || AfdsHub.afdsMode==27 && RadioAltimeters.display<500) ||
                        !Pseu.inAirAltF23 && Aerodynamics.gsReal>40 && AfdsHub.locTrackOffset<=45;
     
     checkNavDatabaseDate(false);
     
     checkDmeAmount();
     
     // The purge countdown runs only while GPS or a radio source is usable; at 0 the purge
     // character is set to '-'.
     if (purgeTimer>0 && exceed30NmTestAllowed() && Network.notClient())
     {
       purgeTimer--;
       if (purgeTimer<=0)
       {
         StringBuilder z=new StringBuilder(Glob.qs[Glob.qsFmcPosInit].transfer(null,'r',0));
         z.setCharAt(z.length()-1,'-');
         Glob.qs[Glob.qsFmcPosInit].transfer(z.toString(),'w',1);
       }
     }
     checkNonIrsAnp();
     // The non-short-circuit | lets both sides slew their ANP on every call.
     if (posL.runLargoAnp() | posR.runLargoAnp())
     {
       if (CduHub.anyCduHas(CduHub.pgPosRef23L)) CduHub.pg[CduHub.pgPosRef23L].processText3B();
       else if (CduHub.anyCduHas(CduHub.pgPosRefNg24L)) CduHub.pg[CduHub.pgPosRefNg24L].processText5B();
       if (CduHub.anyCduHas(CduHub.pgPosRef23R)) CduHub.pg[CduHub.pgPosRef23R].processText3B();
       else if (CduHub.anyCduHas(CduHub.pgPosRefNg24R)) CduHub.pg[CduHub.pgPosRefNg24R].processText5B();
       FmcNg.prog44_2_upd=true;
     }
     if (rnpIrsExL!=posL.irsAnp || rnpIrsExR!=posR.irsAnp)
     {
      rnpIrsExL=posL.irsAnp;
      rnpIrsExR=posR.irsAnp;
      if (CduHub.anyCduHas(CduHub.pgPosRefNg24L)) CduHub.pg[CduHub.pgPosRefNg24L].processText2s();
      if (CduHub.anyCduHas(CduHub.pgPosRefNg24R)) CduHub.pg[CduHub.pgPosRefNg24R].processText2s();
     }
     if (anpGpsEx!=anpGps)
     {
       anpGpsEx=anpGps;
       if (CduHub.anyCduHas(CduHub.pgPosRefNg24L)) CduHub.pg[CduHub.pgPosRefNg24L].processText3s();
       if (CduHub.anyCduHas(CduHub.pgPosRefNg24R)) CduHub.pg[CduHub.pgPosRefNg24R].processText3s();
     }
     if (anpRadioEx!=anpRadio)
     {
       anpRadioEx=anpRadio;
       if (CduHub.anyCduHas(CduHub.pgPosRefNg24L)) CduHub.pg[CduHub.pgPosRefNg24L].processText4s();
       if (CduHub.anyCduHas(CduHub.pgPosRefNg24R)) CduHub.pg[CduHub.pgPosRefNg24R].processText4s();
     }

     // During alignment, the frozen last position comes from the stored text when no IRU or GPS is
     // good, otherwise from the master side's live position.
     if (InertialReference.anyInAlignMode)
     {
       if (goodIrusAmount==0 && !Gps.anyGpsAvail)
       {
        lastFrozen=Expression.getRadCoords18(fmcMasterSource==eaL ? posL.posInitLastFmcPos : posR.posInitLastFmcPos);
        lastFrozenLat=lastFrozen.lat;
        lastFrozenLon=lastFrozen.lon;
       }
       else if (fmcMasterSource==eaL)
       {
         lastFrozenLat=posL.lat;
         lastFrozenLon=posL.lon;
       }
       else
       {
        lastFrozenLat=posR.lat;
        lastFrozenLon=posR.lon;
       }
     }

     // The enter-position message is added once per error period. On calls without an error,
     // largoSkip goes 0, 1, 2, 3, and on the fifth call, at 4, both it and irsAlignmentOver are
     // reset; largoSkip keeps its value while errors are present.
     if (InertialReference.anyInAlignMode && (hasAlignmentError(0) || hasAlignmentError(2) || hasAlignmentError(1)))
     {
      if (!irsAlignmentOver)
      {
        irsAlignmentOver=true;
        delHiInvisibleMsg(msgs.hiEnterIrsPosition);
        addHiMsg(msgs.hiEnterIrsPosition);
      }
      Core.instructor.iAnalysis.iAnalyseNavig.irsTest((float)preDeltaLat);
     }
     else if (largoSkip++>3)
     {
      irsAlignmentOver=false;
      largoSkip=0;
      Core.instructor.iAnalysis.iAnalyseNavig.irsTest((float)preDeltaLat);
     }
    
   // Unable-RNP alert when ANP exceeds |rnp| in the air after situLoadedTime 4 and below 1.5359
   // rad latitude: a caution on an RNAV approach, an advisory otherwise.
   if (Pseu.inAirAltF23 && actualNavPerf>rnpAbs && Core.situLoadedTime>4 && Math.abs(preDeltaLat)<1.53588974175501)
   {
    if (Routes.onRnavApproach)
     {
     EiuSystem.addCaut(EiuSystem.messages.cUnableRnp);
     EiuSystem.delAdvi(EiuSystem.messages.aUnableRnp);
     }
    else
     {
     EiuSystem.delCaut(EiuSystem.messages.cUnableRnp);
     EiuSystem.addAdvi(EiuSystem.messages.aUnableRnp);
     }
   }
   else
   {
   EiuSystem.delCaut(EiuSystem.messages.cUnableRnp);
   EiuSystem.delAdvi(EiuSystem.messages.aUnableRnp);
   }
   FmcVnav.runLargo();
   FmcTkofRef.runLargo();
   Routes.runLargo();
   FmcAppRef.runLargo();
   FmcHold.runLargo();
  }
 else
 {
   // Master unpowered: all three fail lights are requested on.
   if (!Core.cduL.ltFail) Core.cduL.requestFailLightOn();
   if (!Core.cduR.ltFail) Core.cduR.requestFailLightOn();
   if (!Core.cduC.ltFail) Core.cduC.requestFailLightOn();
  }
 }
  
 /**
  * Slowest periodic step: each module's runLento, the fault countdowns, time of day, the
  * power-down timers, bias publication, nav-radio memory loss, flag clean-up and the
  * position-source choice, then changed slots are read again.
  */
 static void runLento()
 {
   // UTC strings are set once, on the tick when situLoadedTime equals 4.
   if (Core.situLoadedTime==4) setUtc(gpsInUse,UPD_CLKTITLE);
   FmcMaintenance.runLento();
   FmcAppRef.runLento();
   FmcHold.runLento();
   FmcPerf.runLento();
   FmcTkofRef.runLento();
   Routes.runLento();
   FmcVnav.runLento();
   FmcVnavCalc.runLento();
   FmcProgress1.runLento();
   FmcProgress2.runLento();
   FmcRte.runLento();
   FmcRefNavData.runLento();
   FmcDataLink.runLento();
   FmcFixInfo.runLento();
   RoutesStby.runLento();
   FmcNg.runLento();
   FmcThrustLim.runLento();

   if (flightCompletedTimer>0)
   {
     flightCompletedTimer-=Core.simSpeed;
     if (flightCompletedTimer<=15 && CduHub.anyCduHas(CduHub.pgIrsMonitor)) CduHub.pg[CduHub.pgIrsMonitor].processAll();
   }
   
   if (seMfL.val==1 && faultTimeL>-20 && eaR.isPowered)
   {
     faultTimeL-=Core.simSpeed;
     if (faultTimeL<=-20 && Network.notClient()) Malfunction.fmcL.extRepair();
   }
   if (seMfR.val==1 && faultTimeR>-20 && eaL.isPowered)
   {
     faultTimeR-=Core.simSpeed;
     if (faultTimeR<=-20 && Network.notClient()) Malfunction.fmcR.extRepair();
   }
   
   if (Gps.anyGpsAvail)
   {
     // Tenths of a minute: 13:45:30 gives (13·60+45)·10 + 30/6 = 8255.
     decaMinsOfDay=((EarthTime.simHours*60 + EarthTime.simMinutes)*10 + EarthTime.simSeconds/6f);
   }
   else
    if (Core.clockL.isGmtRunning())
     decaMinsOfDay=((Core.clockL.utcHour*60+Core.clockL.utcMin)*10+Core.clockL.simDate.get(Calendar.SECOND)/6f);
    else
     if (Core.clockR.isGmtRunning())
      decaMinsOfDay=((Core.clockR.utcHour*60+Core.clockR.utcMin)*10+Core.clockR.simDate.get(Calendar.SECOND)/6f);
     else
      decaMinsOfDay=0;

    // Each side's mapOffTimer follows its own power and the master's.
    posL.checkPowerDown(eaL.isPowered);
    posR.checkPowerDown(eaR.isPowered);

    // fmcAvailTimer counts down to 0 while any FMC is available; with none, after 30 of simulated
    // time, longTermPowerDown runs once and the non-client side also resets the IRS monitor.
    if (anyFmcAvail)
    {
      if (fmcAvailTimer>0)
      {
        fmcAvailTimer-=Core.simSpeed;
        if (fmcAvailTimer<=0) fmcAvailTimer=0;
      }
      longTermPowerDownTimer=0;
    }
    else if (longTermPowerDownTimer<30)
    {
      longTermPowerDownTimer+=Core.simSpeed;
      if (longTermPowerDownTimer>=30)
      {
        longTermPowerDown();
        if (Network.notClient()) irsMonitorReset();
      }
   }

   // The bias mode is read again before checkIrsOpsAndFmcBias uses it.
   if (Glob.qi[Glob.qiFmcPosBiasMode].isUpdated()) fmcPosBiasMode=Glob.qi[Glob.qiFmcPosBiasMode].transfer(0,'r',0);
   checkIrsOpsAndFmcBias(false);

    if (Network.notClient())
   {
     checkAlternateNavRadio();
     // With no position page shown, a set bearing/distance flag is cleared to 'b'; purge phase 'p'
     // is cleared to '-' when no 2/3 or NG 2/4 position-reference page is shown.
     if (showBrgDist && !CduHub.anyCduHas(CduHub.pgPosInit13L) && !CduHub.anyCduHas(CduHub.pgPosRef23L) && !CduHub.anyCduHas(CduHub.pgPosRef33L) &&
         !CduHub.anyCduHas(CduHub.pgPosInit13R) && !CduHub.anyCduHas(CduHub.pgPosRef23R) && !CduHub.anyCduHas(CduHub.pgPosRef33R) &&
         !CduHub.anyCduHas(CduHub.pgPosRefNg24R) && !CduHub.anyCduHas(CduHub.pgPosRefNg24L) &&
         !CduHub.anyCduHas(CduHub.pgPosRefNg34R) && !CduHub.anyCduHas(CduHub.pgPosRefNg34L) &&
         !CduHub.anyCduHas(CduHub.pgPosRefNg44R) && !CduHub.anyCduHas(CduHub.pgPosRefNg44L))
     {
       StringBuilder sb=new StringBuilder(Glob.qs[Glob.qsFmcPosInit].transfer(null,'r',0));
       sb.setCharAt(sb.length()-2,'b');
       Glob.qs[Glob.qsFmcPosInit].transfer(sb.toString(),'w',1);
     }
     else if (purgePhase=='p' && !CduHub.anyCduHas(CduHub.pgPosRef23L) && !CduHub.anyCduHas(CduHub.pgPosRef23R) && !CduHub.anyCduHas(CduHub.pgPosRefNg24R) && !CduHub.anyCduHas(CduHub.pgPosRefNg24L))
     {
       StringBuilder sb=new StringBuilder(Glob.qs[Glob.qsFmcPosInit].transfer(null,'r',0));
       sb.setCharAt(sb.length()-1,'-');
       Glob.qs[Glob.qsFmcPosInit].transfer(sb.toString(),'w',1);
     }
     if (updKeysArmed && !CduHub.anyCduHas(CduHub.pgPosRefNg24R) && !CduHub.anyCduHas(CduHub.pgPosRefNg24L)) updKeysArmed=false;
   }
   
   // The source is chosen before the position-init slot is read again, so a changed slot takes
   // effect on the next call.
   checkPosUpdSource();
   
   if (Glob.qs[Glob.qsFmcPosInit].isUpdated()) readGlobPosPagesSetting();
   if (Glob.qs[Glob.qsFmcNavDbDates].isUpdated()) readGlobFmcNavDbDates();
   msgs.runLento();
 }
  
 
 /**
  * Medium periodic step: sync and resync timers, each module's runModerato, messages and flight
  * time while the master is powered, rereading of the bias slot, and a rotating redraw of
  * position-page lines.
  */
 static void runModerato()
 {
   // syncTimeOut rises while a side is unpowered and stops at 3, the value that checkPower's >2
   // test needs.
   if ((!eaL.isPowered || !eaR.isPowered) && syncTimeOut<=2) syncTimeOut++;

   isMasterFmcOn=isRelayOnGoodFmc();
   // Resync counts down by simSpeed, and at 0 its message goes and the menus redraw. The message
   // is added on the tick the timer drops below 150 with a CDU on subsys 1: from 165 at simSpeed
   // 1, that is the 16th tick.
   if (resyncTimer>0)
   {
     resyncTimer-=Core.simSpeed; 
     if (resyncTimer<=0)
     {
       resyncTimer=0;
       delHiMsg(msgs.hiResyncingOtherFmc);
       if (Core.cduL.page.subsys==0) CduHub.pg[CduHub.pgMenuL].processText1B();
       if (Core.cduR.page.subsys==0) CduHub.pg[CduHub.pgMenuR].processText1B();
     }
     else if (resyncTimer<150 && resyncTimerEx>=150 && (Core.cduL.page.subsys==1 || Core.cduR.page.subsys==1)) addHiMsg(msgs.hiResyncingOtherFmc);
     resyncTimerEx=resyncTimer;
   }
   
   FmcThrustLim.runModerato();
   FmcRte.runModerato();
   Routes.runModerato();
   FmcPerf.runModerato();
   FmcAppRef.runModerato();
   FmcVnav.runModerato();
   FmcTkofRef.runModerato();
   RoutesStby.runModerato();
   FmcVnavCalc.runModerato();
   FmcNg.runModerato();

   if (fmcMasterSource.isPowered)
   {
     msgs.runModerato();
     // Flight time advances only while the flight is not completed and the master is powered.
     if (!isFltCompleted) fltTime+=Core.deltaModeratoAcc;
   }

  if (Glob.qs[Glob.qsFmcPosBias].isUpdated()) readGlobBiasDistances(false);
  // Post-increment, then compare: the switch sees 1, 2, 3, 4, 5, 0, 1 and so on, a six-step cycle
  // in which 5 matches no case and does nothing.
  if (cduDisplaySchedule++>4) cduDisplaySchedule=0;
  // NG and non-NG FMCs spread different position-page lines over the cycle.
  if (Option.ngFmc)
  {
    switch (cduDisplaySchedule)
    {
      case 0:
        if (CduHub.anyCduHas(CduHub.pgPosInit13L)) CduHub.pg[CduHub.pgPosInit13L].processText1B();
        else if (CduHub.anyCduHas(CduHub.pgPosRefNg24L)) CduHub.pg[CduHub.pgPosRefNg24L].processText1B();
        else if (CduHub.anyCduHas(CduHub.pgPosRefNg34L)) CduHub.pg[CduHub.pgPosRefNg34L].processText1B();
        else if (CduHub.anyCduHas(CduHub.pgPosRefNg44L)) CduHub.pg[CduHub.pgPosRefNg44L].processText1B();
        break;
      case 1:
        if (CduHub.anyCduHas(CduHub.pgPosInit13R)) CduHub.pg[CduHub.pgPosInit13R].processText1B();
        else if (CduHub.anyCduHas(CduHub.pgPosRefNg24R)) CduHub.pg[CduHub.pgPosRefNg24R].processText1B();
        else if (CduHub.anyCduHas(CduHub.pgPosRefNg34R)) CduHub.pg[CduHub.pgPosRefNg34R].processText1B();
        else if (CduHub.anyCduHas(CduHub.pgPosRefNg44R)) CduHub.pg[CduHub.pgPosRefNg44R].processText1B();
        break;
      case 2:
        if (CduHub.anyCduHas(CduHub.pgPosInit13L)) CduHub.pg[CduHub.pgPosInit13L].processText4B();
        else if (CduHub.anyCduHas(CduHub.pgPosRefNg24L)) CduHub.pg[CduHub.pgPosRefNg24L].processText3B();
        else if (CduHub.anyCduHas(CduHub.pgPosRefNg34L)) CduHub.pg[CduHub.pgPosRefNg34L].processText3B();
        else if (CduHub.anyCduHas(CduHub.pgPosRefNg44L)) CduHub.pg[CduHub.pgPosRefNg44L].processText3B();
        break;
      case 3:
        if (CduHub.anyCduHas(CduHub.pgPosInit13R)) CduHub.pg[CduHub.pgPosInit13R].processText4B();
        else if (CduHub.anyCduHas(CduHub.pgPosRefNg24R)) CduHub.pg[CduHub.pgPosRefNg24R].processText3B();
        else if (CduHub.anyCduHas(CduHub.pgPosRefNg34R)) CduHub.pg[CduHub.pgPosRefNg34R].processText3B();
        else if (CduHub.anyCduHas(CduHub.pgPosRefNg44R)) CduHub.pg[CduHub.pgPosRefNg44R].processText3B();
        break;
      case 4:
        if (CduHub.anyCduHas(CduHub.pgPosRefNg24L))
        {
          CduHub.pg[CduHub.pgPosRefNg24L].processText2B();
          CduHub.pg[CduHub.pgPosRefNg24L].processText4B();
        }
        else if (CduHub.anyCduHas(CduHub.pgPosRefNg34L))
        {
          CduHub.pg[CduHub.pgPosRefNg34L].processText2B();
          CduHub.pg[CduHub.pgPosRefNg34L].processText4B();
        }
        else if (CduHub.anyCduHas(CduHub.pgPosRefNg44L)) CduHub.pg[CduHub.pgPosRefNg44L].processText2B();
        if (CduHub.anyCduHas(CduHub.pgPosRefNg24R))
        {
          CduHub.pg[CduHub.pgPosRefNg24R].processText2B();
          CduHub.pg[CduHub.pgPosRefNg24R].processText4B();
        }
        else if (CduHub.anyCduHas(CduHub.pgPosRefNg34R))
        {
          CduHub.pg[CduHub.pgPosRefNg34R].processText2B();
          CduHub.pg[CduHub.pgPosRefNg34R].processText4B();
        }
        else if (CduHub.anyCduHas(CduHub.pgPosRefNg44R)) CduHub.pg[CduHub.pgPosRefNg44R].processText2B();
    }
  }
  else
  {
   switch (cduDisplaySchedule)
    {
      case 0:
        if (CduHub.anyCduHas(CduHub.pgPosInit13L)) CduHub.pg[CduHub.pgPosInit13L].processText1B();
        else if (CduHub.anyCduHas(CduHub.pgPosRef23L)) CduHub.pg[CduHub.pgPosRef23L].processText2B();
        else if (CduHub.anyCduHas(CduHub.pgPosRef33L)) CduHub.pg[CduHub.pgPosRef33L].processText4B();
        if (CduHub.anyCduHas(CduHub.pgPosRef33R)) CduHub.pg[CduHub.pgPosRef33R].processText4B();
        break;
      case 1:
        if (CduHub.anyCduHas(CduHub.pgPosInit13L)) CduHub.pg[CduHub.pgPosInit13L].processText4B();
        else if (CduHub.anyCduHas(CduHub.pgPosRef23L)) CduHub.pg[CduHub.pgPosRef23L].processText1B();
        else if (CduHub.anyCduHas(CduHub.pgPosRef33L)) CduHub.pg[CduHub.pgPosRef33L].processText5B();
        if (CduHub.anyCduHas(CduHub.pgPosInit13R)) CduHub.pg[CduHub.pgPosInit13R].processText4B();
        else if (CduHub.anyCduHas(CduHub.pgPosRef33R)) CduHub.pg[CduHub.pgPosRef33R].processText5B();
        break;
      case 2:
        if (CduHub.anyCduHas(CduHub.pgPosInit13R)) CduHub.pg[CduHub.pgPosInit13R].processText1B();
        else if (CduHub.anyCduHas(CduHub.pgPosRef23R)) CduHub.pg[CduHub.pgPosRef23R].processText2B();
        else if (CduHub.anyCduHas(CduHub.pgPosRef33R)) CduHub.pg[CduHub.pgPosRef33R].processText3B();
        if (CduHub.anyCduHas(CduHub.pgPosRef33L)) CduHub.pg[CduHub.pgPosRef33L].processText3B();
        break;
      case 3:
        if (CduHub.anyCduHas(CduHub.pgPosRef33L)) CduHub.pg[CduHub.pgPosRef33L].processText1B();
        if (CduHub.anyCduHas(CduHub.pgPosRef23R)) CduHub.pg[CduHub.pgPosRef23R].processText1B();
        else if (CduHub.anyCduHas(CduHub.pgPosRef33R)) CduHub.pg[CduHub.pgPosRef33R].processText1B();
        break;
      case 4:
        if (CduHub.anyCduHas(CduHub.pgPosRef33L))  CduHub.pg[CduHub.pgPosRef33L].processText2B();
        if (CduHub.anyCduHas(CduHub.pgPosRef33R)) CduHub.pg[CduHub.pgPosRef33R].processText2B();
        break;
    }
  }
 }
 
 /**
  * Fast periodic step; the memory bits are loaded again only when the slot reports an update.
  */
 static void runAllegro()
 {
   FmcTkofRef.runAllegro();
   FmcThrustLim.runAllegro();
   FmcAppRef.runAllegro();
   FmcVnavDes.smoothOfpa();
   FmcFixInfo.runAllegro();
   Fans.runAllegro();
   
   if (Glob.qi[Glob.qiFmcMem1].isUpdated()) mem1.trans(false,false,0);
 }
 
 /**
  * Per-tick step, skipped while paused: modules, stabilization timer, headings, IRU choice, each
  * side's position mode, distance checks and projections, then the shift of the previous-position
  * fields.
  */
 static void runDelta()
 {
   if (Core.isPaused()) return;
   
   Routes.runDelta();
   FmcVnavCalc.runDelta();
   RoutesStby.runDelta();
   FmcHold.runDelta();

   // During stabilization the bias distance is held at 0 unless a fixed bias mode is set, and the
   // power check runs once after 2000.
   if (situInitStabilizeTimer<7000)
   {
     situInitStabilizeTimer+=Core.delta;
     if (fmcPosBiasMode==0)
     {
       posL.biasDist=0;
       posR.biasDist=0;
     }
     if (!powerInitDone && situInitStabilizeTimer>2000)
     {
       powerInitDone=true;
       checkPower();
     }
   }
   gs=Aerodynamics.gsReal;
   magVar=InertialReference.hdgVar;
   truHdg=Aerodynamics.publicLongiHdg;
   // Adding 2π before % keeps the result non-negative.
   normHdg=(truHdg-magVar+PI_TWICE)%PI_TWICE;

   // Grid heading in degrees, plus 3600 before % 360 to keep it positive: true heading 10° and
   // preDeltaLon 100° in the north give -90+3600 = 3510, and 3510 % 360 = 270.
   if (preDeltaLat>0) gridHdg=(int)((truHdg-preDeltaLon)/DEG2RAD+3600)%360;
   else gridHdg=(int)((truHdg+preDeltaLon)/DEG2RAD+3600)%360;
   // With one FMC powered, both sides share its IRU choice; with both or neither, each side picks
   // its own.
   if (eaL.isPowered && !eaR.isPowered) //0,2,1
   {
     setNormalIruIdxFmcL();
     goodIruIdxPosR=goodIruIdxPosL;
   }
   else if (!eaL.isPowered && eaR.isPowered) //1,2,0
   {
     setNormalIruIdxFmcR();
     goodIruIdxPosL=goodIruIdxPosR;
   }
   else
   {
     setNormalIruIdxFmcL();
     setNormalIruIdxFmcR();
   }

   // A non-IRS-only source, or IRS only without purge 'P' and without pole operation, takes the
   // radio/GPS path with basis OPS_RADIOGPS; split or mixed IRS runs only with purge 'P', or with
   // pole operation while the source is IRS only. On the non-client side, a basis change publishes
   // a new bias.
   if (posUpdSource!=SRC_IRSONLY && purgePhase!='P')
   {
     calcMixedPos();

     synchronized (posL)
     {
       posL.runRadioGpsUpdOperation(goodIruIdxPosL);
     }
     synchronized (posR)
     {   
       posR.runRadioGpsUpdOperation(goodIruIdxPosR);
     }
     if (Network.notClient() && opsBasis!=OPS_RADIOGPS)
     {
       opsBasis=OPS_RADIOGPS;
       checkIrsOpsAndFmcBias(true);
     }
   }
   else if (purgePhase!='P' && !pole88Operation)
   {
      calcMixedPos();
      synchronized (posL)
      {
        posL.runRadioGpsUpdOperation(goodIruIdxPosL);
      }
      synchronized (posR)
      {   
        posR.runRadioGpsUpdOperation(goodIruIdxPosR);
      }
     if (Network.notClient() && opsBasis!=OPS_RADIOGPS)
     {
       opsBasis=OPS_RADIOGPS;
       checkIrsOpsAndFmcBias(true);
     }
   }
   else if (splitIrsOperation)
   {
     synchronized (posL)
     {
       posL.runSplitIrsOperation(goodIruIdxPosL);
     }
     synchronized (posR)
     {
       posR.runSplitIrsOperation(goodIruIdxPosR);
     }
     if (Network.notClient() && opsBasis!=OPS_SPLIT)
     {
       opsBasis=OPS_SPLIT;
       checkIrsOpsAndFmcBias(true);
     }
   }
   else
   {
     calcMixedPos();
     synchronized (posL)
     {
       posL.runMixedIrsOperation(goodIruIdxPosL);
     }
     synchronized (posR)
     {
       posR.runMixedIrsOperation(goodIruIdxPosR);
     }
     if (Network.notClient() && opsBasis!=OPS_MIXED)
     {
       opsBasis=OPS_MIXED;
       checkIrsOpsAndFmcBias(true);
     }
   }

   // A side more than 30 nm from the aircraft is snapped back with ndMapOk false and the bias
   // published again; | runs both checks.
   if (exceed30NmTestAllowed() && posL.isDistExceeded() | posR.isDistExceeded()) checkIrsOpsAndFmcBias(true);

   // Projection constants and polar grid are recomputed from each side's newest lat/lon.
   posL.setProjectionConstants();
   posL.calcPolarGrid();
   posR.setProjectionConstants();
   posR.calcPolarGrid();

   // Order matters: the old preDelta values go to the selected-GPS fields before preDelta takes
   // the current position, which the Pos methods use on the next tick.
   latSelectedGps=preDeltaLat;
   lonSelectedGps=preDeltaLon;


   preDeltaLat=Aerodynamics.realLat;
   preDeltaLon=Aerodynamics.realLon;

   // At most one refresh of the position-reference titles per tick, whatever set irsPosRefChanged.
   if (irsPosRefChanged)
   {
     irsPosRefChanged=false;
     if (CduHub.anyCduHas(CduHub.pgPosRef23L))
     {
       CduHub.pg[CduHub.pgPosRef23L].processText1s();
       CduHub.pg[CduHub.pgPosRef23L].processText2s();
     }
     else if (CduHub.anyCduHas(CduHub.pgPosRefNg24L))
     {
       CduHub.pg[CduHub.pgPosRefNg24L].processText1s();
       CduHub.pg[CduHub.pgPosRefNg24L].processText2s();
     }
     if (CduHub.anyCduHas(CduHub.pgPosRef23R))
     {
       CduHub.pg[CduHub.pgPosRef23R].processText1s();
       CduHub.pg[CduHub.pgPosRef23R].processText2s();
     }
     else if (CduHub.anyCduHas(CduHub.pgPosRefNg24R))
     {
       CduHub.pg[CduHub.pgPosRefNg24R].processText1s();
       CduHub.pg[CduHub.pgPosRefNg24R].processText2s();
     }
   }
  }
 
 
  //----------- two nav sections -------------------------------------------------------------
  
 static class Pos
 {
   /**
    * One side's FMC position: lat/lon in radians are placed each tick at a stored bearing biasBrg
    * and distance biasDist from a reference point (an IRU, the mixed position or the aircraft),
    * with headings, ANP and a map power timer; fmcPosId is the side letter.
    */
   char fmcPosId='L';
   Calc.AzimuthalEquidistProj projection=new Calc.AzimuthalEquidistProj();
   Calc.PlaceBearingDistance pbdS=new Calc.PlaceBearingDistance();
   /**
    * polarX and polarY change only beyond the latitude bounds in calcPolarGrid.
    */
   double lat,lon,polarX,polarY;
   double magnHdg;
   double trueHdg;
   double biasBrg;
   double biasDist;
   /**
    * Distance published in the bias string; one decay step below biasDist while decaying.
    */
   double distForNet;
   /**
    * Reference last used: an IRU id, 'M' for mixed, 'G' for radio/GPS, or 'X' after a load; a
    * change makes the run methods capture a new bias.
    */
   char lastIru='-';
   int iruIdx; 
   /**
    * anp slews toward its target in runLargoAnp; irsAnp is the IRS-only estimate.
    */
   int anp, irsAnp;
   boolean ndMapOk=true, pwrd=true, onsideCduHasAnyFmc;
   /**
    * Kept by checkPowerDown between 0 and 60; isStillOnGoodFmc treats up to 17 as still good.
    */
   float mapOffTimer;
   /**
    * 18-character text of the last position as held in the position-init slot.
    */
   String posInitLastFmcPos="N00o00.0_E000o00.0";
   InertialReference.InertialReferenceUnit iu;
   /**
    * Adapter assigned by checkNavSourcesForCdu.
    */
   ElecAdapter fmcEa=eaL;
   
   Pos(char c)
   {
     fmcPosId=c;
   }
   
   /**
    * Sets the projection around the current position with parallels 0.0349 rad either side, only
    * while |lat| is below 1.309 rad; beyond that the previous constants stay.
    */
   void setProjectionConstants()
   {
     if (Math.abs(lat)<1.3089969389957472) projection.setConstants(lat-0.03490658503988659,
                                                                         lat+0.03490658503988659,
                                                                         lat,
                                                                         lon);
   }

   /**
    * Beyond +1.2566 or -1.2566 rad, puts the position on a grid centred on the pole: hyp is the
    * angle to the pole, polarX = hyp·sin(lon) and polarY = hyp·|cos(lon)|, negated for |lon| > π/2
    * in the north and for |lon| < π/2 in the south. Between those bounds the grid keeps its old
    * values.
    */
   void calcPolarGrid()
   {
    if (lat>1.2566370614359172) //north
     {
      double hyp=Math.PI/2-lat;
      polarX=Math.sin(lon)*hyp;
      polarY=Math.sqrt(hyp*hyp-polarX*polarX);
      if (lon>Math.PI/2 || lon<-Math.PI/2) polarY=-polarY;
     }
    else if (lat<-1.2566370614359172) //south
    {
      double hyp=Math.PI/2+lat;
      polarX=Math.sin(lon)*hyp;
      polarY=Math.sqrt(hyp*hyp-polarX*polarX);
      if (lon<Math.PI/2 && lon>-Math.PI/2) polarY=-polarY;
    }

   }
   
   /**
    * After a load the last reference is 'X', so the first run-method call captures a fresh bias,
    * and the map timer starts at 30.
    */
   void situLoadInit()
   {
     lastIru='X';
     mapOffTimer=30;
   }
   
   /**
    * Snaps to the aircraft position with zero bias and writes bias mode 0 to the shared slot.
    */
   void resetWashout()
   {
     Glob.qi[Glob.qiFmcPosBiasMode].transfer(0,'w',1);
     lat=Aerodynamics.realLat;
     lon=Aerodynamics.realLon;
     distForNet=0;
     biasDist=0;  
   }
   
   /**
    * Purges to the mixed position; with bias mode 0 the bias distance is zeroed too.
    */
   void purgeForMixedIrs()
   {
    lat=mixedLat;
    lon=mixedLon;
    if (fmcPosBiasMode==0) biasDist=0;
   }
   
   void purgeForSplitIrs(int idx)
   {
     lat=InertialReference.iru[idx].lat;
     lon=InertialReference.iru[idx].lon;
     if (fmcPosBiasMode==0) biasDist=0;
   }
   
   /**
    * More than 30 nm from the previous aircraft position resets this side and returns true, with
    * ndMapOk false.
    */
   boolean isDistExceeded()
   {
     if (Calc.orthodromicDistNm(preDeltaLat,preDeltaLon,lat,lon)>30)
     {
       resetWashout();
       return ndMapOk=false;
     }
     else return ndMapOk=true;
   }
   
   /**
    * Powered with a powered master: a timer above 29 loses simSpeed once and then snaps to 0, so
    * 30 goes to 29 and then 0. Otherwise it grows by simSpeed up to 60.
    */
   void checkPowerDown(boolean isPwrd)
   {
     pwrd=isPwrd;
     if (isPwrd && fmcMasterSource.isPowered)
     {
       if (mapOffTimer>29) mapOffTimer-=Core.simSpeed;
       else mapOffTimer=0;
     }
     else if (mapOffTimer<60)
     {
       mapOffTimer+=Core.simSpeed;
       if (mapOffTimer>=60) mapOffTimer=60;
     }
   }

   
   /**
    * Works out irsAnp from the distance in nm between the aircraft and this side's IRU (split) or
    * the mixed position, then slews anp toward the target; returns true while anp is still moving.
    */
   boolean runLargoAnp()
   {
     double d;
     if (splitIrsOperation) d=Calc.orthodromicDistNm(preDeltaLat,preDeltaLon,InertialReference.iru[iruIdx].lat,InertialReference.iru[iruIdx].lon); 
     else d=Calc.orthodromicDistNm(preDeltaLat,preDeltaLon,mixedLat,mixedLon);
     // irsAnp = round(d·133)+100, capped at 9999: 0.5 nm gives round(66.5)+100 = 167.
     d=Math.round(d*133)+100;
     irsAnp=d>9999 ? 9999 : (int)d;
     int anpNew;
     if (posUpdSource==SRC_IRSONLY) anpNew=irsAnp;
     else anpNew=gpsInUse ? anpGps : anpRadio;
     // Rises by simSpeed (at least 1) per call and falls five times as fast, never passing the
     // target: from 150 toward 100 at simSpeed 1 it goes 145, 140, ..., 100.
     if (anp<anpNew)
      {
       int anpStep=anp+(int)(Core.simSpeed<1 ? 1 : Core.simSpeed);
       if (anpStep>anpNew) anp=anpNew;
       else anp=anpStep;
       return true;
      }
      else if (anp>anpNew)
     {
       int anpStep=anp-(int)(Core.simSpeed<1 ? 1 : Core.simSpeed)*5;
       if (anpStep<anpNew) anp=anpNew;
       else anp=anpStep;
       return true;
     }
     else
     {
       anp=anpNew;
       return false;
     }
   }

   /**
    * A fixed bias mode publishes biasDist unchanged. Otherwise a positive biasDist publishes a
    * value 0.00002·simSpeed smaller, not below 0, and returns true so the string is written;
    * biasDist itself changes only when that string is read back.
    */
   boolean runLentoBiasDist()
   {
     if (fmcPosBiasMode>0)
     {
      distForNet=biasDist;
      return false;
     }
     else if (biasDist>0)
     {
      distForNet=biasDist-0.00002*Core.simSpeed;
      if (distForNet<0) distForNet=0;
      return true;
     }
     return false;
   }
   
   /**
    * Split IRS mode: when the IRU changes, a new bias from that IRU to the current position is
    * captured (non-client side, bias mode 0), so the position does not jump; on later ticks with
    * basis OPS_SPLIT the position is placed at that bias from the IRU and the bearing is measured
    * again.
    */
   void runSplitIrsOperation(int idx)
   {
     if (iruIdx!=idx) irsPosRefChanged=true;
     iruIdx=idx;
     iu=InertialReference.iru[idx];
     magnHdg=iu.computedHdg;
     trueHdg=iu.computedHdgT;
     if (lastIru!=iu.id)
     {
       lastIru=iu.id;
       irsPosRefChanged=true;
       if (Network.notClient() && fmcPosBiasMode==0)
       {
        biasBrg=Calc.courseTo(iu.lat,iu.lon,lat,lon);
        biasDist=Calc.orthodromicDist(iu.lat,iu.lon,lat,lon);
       }
     }
     else if (opsBasis==OPS_SPLIT)
     {
       pbdS.precise(iu.lat,iu.lon,biasBrg,biasDist);
       lat=pbdS.lat;
       lon=pbdS.lon;
       if (Network.notClient()) biasBrg=Calc.courseTo(iu.lat,iu.lon,lat,lon);
     }
   }
   
   /**
    * Mixed mode follows the same pattern with the mixed position as reference and lastIru 'M'; a
    * client with basis OPS_RADIOGPS places the position from the previous aircraft position
    * instead.
    */
   void runMixedIrsOperation(int idx)
   {
     iruIdx=idx;
     iu=InertialReference.iru[idx];
     magnHdg=normHdg;
     trueHdg=truHdg;
     if (lastIru!='M')
     {
       lastIru='M';
       irsPosRefChanged=true;
       if (Network.notClient() && fmcPosBiasMode==0)
       {
        biasBrg=Calc.courseTo(mixedLat,mixedLon,lat,lon);
        biasDist=Calc.orthodromicDist(mixedLat,mixedLon,lat,lon);
       }
     }
     else if (opsBasis==OPS_MIXED)
     {
       pbdS.precise(mixedLat,mixedLon,biasBrg,biasDist);
       lat=pbdS.lat;
       lon=pbdS.lon;
       if (Network.notClient()) biasBrg=Calc.courseTo(mixedLat,mixedLon,lat,lon);
     }
     else if (opsBasis==OPS_RADIOGPS && !Network.notClient())
     {
       pbdS.precise(preDeltaLat,preDeltaLon,biasBrg,biasDist);
       lat=pbdS.lat;
       lon=pbdS.lon;
     }
   }
   
   /**
    * Radio/GPS mode follows the same pattern with the previous aircraft position as reference and
    * lastIru 'G'; a client with basis OPS_MIXED places it from the mixed position.
    */
   void runRadioGpsUpdOperation(int idx)
   {
     if (iruIdx!=idx) irsPosRefChanged=true;
     iruIdx=idx;
     iu=InertialReference.iru[idx];
     magnHdg=normHdg;
     trueHdg=truHdg;
     if (lastIru!='G')
     {
       lastIru='G';
       irsPosRefChanged=true;
       if (Network.notClient() && fmcPosBiasMode==0)
       {
         biasBrg=Calc.courseTo(preDeltaLat,preDeltaLon,lat,lon);
         biasDist=Calc.orthodromicDist(preDeltaLat,preDeltaLon,lat,lon);
       }
     }
     else if (opsBasis==OPS_RADIOGPS)
     {
       pbdS.precise(preDeltaLat,preDeltaLon,biasBrg,biasDist);
       lat=pbdS.lat;
       lon=pbdS.lon;
       if (Network.notClient()) biasBrg=Calc.courseTo(preDeltaLat,preDeltaLon,lat,lon);
     }
     else if (opsBasis==OPS_MIXED && !Network.notClient())
     {
       pbdS.precise(mixedLat,mixedLon,biasBrg,biasDist);
       lat=pbdS.lat;
       lon=pbdS.lon;
     }
   }
  }
 /**
  * The two sides; postCduInit assigns their starting IRUs.
  */
 static Pos posL=new Pos('L');
 static Pos posR=new Pos('R');
}
