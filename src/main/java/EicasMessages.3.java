///////////////////////////////////////////////////////////////////////////////////////////////////
class EicasMessages
{
  /**
   * Message tables, one per list, each indexed by that list's own tags declared below. Warnings,
   * cautions, advisories, status and memory tags are drawn separately. The same text can appear in
   * two lists, as FMC LEFT does in advisories and status, under unrelated tags. A tag from one
   * list must never index another list's table.
   */
  Message[] wMsg;
  Message[] cMsg;
  Message[] aMsg;
  Message[] sMsg;
  Message[] mMsg;
  
  /**
   * Display arrays parallel to the Message tables. Each is allocated with its table's count, so
   * any tag valid for a table is valid for its display array.
   */
  int [] 
    wMsgDisp,
    cMsgDisp,
    aMsgDisp,
    sMsgDisp, 
    mMsgDisp;  

  /**
   * These counts become the table and display array lengths. Each must exceed every tag of its
   * list by the time its arrays are allocated, or the slot stores throw
   * ArrayIndexOutOfBoundsException.
   */
  int 
    dbAmountW,
    dbAmountC,
    dbAmountA,
    dbAmountS,
    dbAmountM;
  
// W A R N I N G      M E S S A G E S 
   // tag values
    int wFree;
    
    // 2.Engine
    int wFireEng1;  
    int wFireEng2;  
    int wFireEng3;  
    int wFireEng4;
    int wFireApu;
    int wFireWheelWell;  
    int wFireCargoAft;  
    int wFireCargoFwd;
    int wFireMnDkAft;
    int wFireTestFail;
    int wFireTestPass;
    int wFireTestInProg;  
    int wValveTestFail;
    int wValveTestPass; 
    int wVlvTstInProg;   
    int wCabinAltitude;
    int wOverspeed;
    int wAutopilotDisc;
    int wConfigFlaps;
    int wConfigGear;
    int wConfigGearCtr;
    int wConfigParkBrk;
    int wConfigSpoilers;
    int wConfigStab;
    
  // C A U T I O N      M E S S A G E S    
        
    // tag values
    
    int cFree; 
    
    // 3.Electrical    
    int cElecAcBus1;   
    int cElecAcBus2;   
    int cElecAcBus3; 
    int cElecAcBus4;     
    int cElecGenOff1;     
    int cElecGenOff2;     
    int cElecGenOff3;     
    int cElecGenOff4;
    
    // 4.Engines    
    int cOvhtEng1Nac;
    int cOvhtEng2Nac;  
    int cOvhtEng3Nac;  
    int cOvhtEng4Nac;
    
    // 5.Flight Controls   
    int cAttitude;   
    int cAltDisagree;   
    int cEng1Autostart;   
    int cEng2Autostart;   
    int cEng3Autostart;  
    int cEng4Autostart;   
    int cEng1Fail; 
    int cEng2Fail;    
    int cEng3Fail;     
    int cEng4Fail;
    int cEng1LimProt;      
    int cEng2LimProt;   
    int cEng3LimProt; 
    int cEng4LimProt;      
    int cStarterCutout1;      
    int cStarterCutout2;  
    int cStarterCutout3;     
    int cStarterCutout4; 
    int cEng1Shutdown;     
    int cEng2Shutdown; 
    int cEng3Shutdown;     
    int cEng4Shutdown;
    int cHydPressSys1;  
    int cHydPressSys2; 
    int cHydPressSys3;     
    int cHydPressSys4;
    int cStabTrimUnschd;     
    int cBrakeSource;
    int cGearDisagree;     
    int cTirePressure;
    int cSpeedbrakeExt; 
    int cFlapsControl; 
    int cFlapsDrive;  
    int cFlapsPrimary; 
    int cIcingNac;
    
    // 7.Pneumatics    
    int cBldDuctLeakC;     
    int cBldDuctLeakL; 
    int cBldDuctLeakR;  
    int cDoorAftCargo;     
    int cDoorFwdCargo;  
    int cDoorNoseCargo; 
    int cDoorSideCargo;     
    int cCabinAltAuto;
    int cEquipCooling; 
    int cDoorUdFltLk; 
    
    // 9.Autopilot    
    int cAltitudeAlert;     
    int cAutopilot; 
    int cAutothrotDisc;  
    int cNoAutoland;     
    int cNoLand3;  
    int cIlsAntenna; 
    
    // 10.Fuel    
    int cFuelQtyLow;     
    int cFuelBallast; 
    int cFuelBallastSys;  
    int cFuelBallastQty;     
    int cFuelJettSys;  
    int cFuelPressEng1; 
    int cFuelPressEng2;     
    int cFuelPressEng3;
    int cFuelPressEng4; 
    int cFuelStabXfr;     
    int cFuelPresStabL;
    int cFuelPresStabR; 
    int cApuFuel;    
    int cSnglSourceIls;   
    int cAirspeedLow;   
    int cUnableRnp;    
    int cFuelPressCtrL;    
    int cFuelPressCtrR;
    
  // A D V I S O R Y      M E S S A G E S       
    
    // tag values
    int aFree;
    
    int aBatDischApu;  
    int aBatDischMain;  
    int aBatteryOff;  
    int aDriveDisc1;
    int aDriveDisc2;  
    int aDriveDisc3;  
    int aDriveDisc4;  
    int aElecBusIsln1;
    int aElecBusIsln2;  
    int aElecBusIsln3;  
    int aElecBusIsln4;
    int aElecDrive1;  
    int aElecDrive2;  
    int aElecDrive3;
    int aElecDrive4;
    int aElecSsbOpen;
    int aElecUtilBusL;
    int aElecUtilBusR;
    int aStbyBusApu;
    int aStbyBusMain;
    int aStbyPowerOff;
    int aRadioTransmit;  
    int aIrsAcCenter;  
    int aIrsAcLeft;  
    int aIrsAcRight;
    int aIrsDcCenter;  
    int aIrsDcLeft;  
    int aIrsDcRight;
    int aTransponderL;  
    int aTransponderR;  
    int aAutobrakes;
    int aAdcCenter;  
    int aAdcLeft;  
    int aAdcRight;
    int aEfisEicasCp;  
    int aEfisControlL;  
    int aEfisControlR;
    int aEiuCenter;  
    int aEiuLeft;  
    int aEiuRight;
    int aFmcMessage;  
    int aFmcL;  
    int aFmcR;    
    int aSnglSourceRa;
    int aIrsMotion;
    
///////////////////////////////////////////////////////////////////////////////////////////////////
      
  EicasMessages()
  { 

    // Every list is built in the same order: draw all tags, allocate the table and its display
    // array, fill every slot, then set per-list flags. Each call here must yield a distinct
    // warning tag, and the order of these calls decides each message's slot. Each variable serves
    // both as the index and as the Message tag below, so the pair stays consistent when lines are
    // reordered.
    wFree             = getIterationOfWarning(); 
    // 2.Engines
    wFireEng1        = getIterationOfWarning();
    wFireEng2        = getIterationOfWarning();
    wFireEng3        = getIterationOfWarning();
    wFireEng4        = getIterationOfWarning();
    wFireApu        = getIterationOfWarning();
    wFireWheelWell   = getIterationOfWarning();
    wFireCargoAft    = getIterationOfWarning();
    wFireCargoFwd    = getIterationOfWarning();
    wFireMnDkAft     = getIterationOfWarning();
    wFireTestFail    = getIterationOfWarning();
    wFireTestPass    = getIterationOfWarning();
    wFireTestInProg  = getIterationOfWarning(); 
    wValveTestFail   = getIterationOfWarning();
    wValveTestPass   = getIterationOfWarning();
    wVlvTstInProg    = getIterationOfWarning(); 
    wCabinAltitude   = getIterationOfWarning();
    wOverspeed       = getIterationOfWarning();
    wAutopilotDisc   = getIterationOfWarning();
    wConfigFlaps     = getIterationOfWarning();
    wConfigGear      = getIterationOfWarning();
    wConfigGearCtr   = getIterationOfWarning();
    wConfigParkBrk   = getIterationOfWarning();
    wConfigSpoilers  = getIterationOfWarning();
    wConfigStab      = getIterationOfWarning();

    // The warning count is read only after the last warning tag is drawn. Every
    // getIterationOfWarning call must come before this line, or a later tag would index past the
    // end.
    wMsg             = new Message[dbAmountW];
    // Same length as wMsg, so wMsgDisp is indexed by the same warning tags.
    wMsgDisp         = new int[dbAmountW];    
      
    // The free-text entry sits under the first warning tag drawn. From here down every warning
    // slot must be filled, because the loop below dereferences each one.
    wMsg[wFree]            = new Message(wFree,            "FREE TEXT W-MSG",   1);

    wMsg[wFireEng1]        = new Message(wFireEng1,        "FIRE ENG 1",        1);
    wMsg[wFireEng2]        = new Message(wFireEng2,        "FIRE ENG 2",        1);
    wMsg[wFireEng3]        = new Message(wFireEng3,        "FIRE ENG 3",        1);
    wMsg[wFireEng4]        = new Message(wFireEng4,        "FIRE ENG 4",        1);
    wMsg[wFireApu]         = new Message(wFireApu,         "FIRE APU",          1);
    // Besides FIRE WHEEL WELL, only VALVE TEST PASS and the CONFIG entries pass a fourth argument
    // among warnings. The rest leave it to the constructor.
    wMsg[wFireWheelWell]   = new Message(wFireWheelWell,   "FIRE WHEEL WELL",   2, -5);
    wMsg[wFireCargoAft]    = new Message(wFireCargoAft,    "FIRE CARGO AFT",    1);
    wMsg[wFireCargoFwd]    = new Message(wFireCargoFwd,    "FIRE CARGO FWD",    1);
    wMsg[wFireMnDkAft]     = new Message(wFireMnDkAft,     "FIRE MN DK AFT",    1);
    wMsg[wFireTestFail]    = new Message(wFireTestFail,    ">FIRE TEST FAIL",   2);
    wMsg[wFireTestPass]    = new Message(wFireTestPass,    ">FIRE TEST PASS",   2);
    wMsg[wFireTestInProg]  = new Message(wFireTestInProg,  ">TEST IN PROG",     2);  
    wMsg[wValveTestFail]   = new Message(wValveTestFail,   ">VALVE TEST FAIL",  3);
    wMsg[wValveTestPass]   = new Message(wValveTestPass,   ">VALVE TEST PASS",  3, -5);
    wMsg[wVlvTstInProg]    = new Message(wVlvTstInProg,    ">VLV TST IN PROG",  5);  
    wMsg[wCabinAltitude]   = new Message(wCabinAltitude,   "CABIN ALTITUDE",    1);
    // The only warning built with the two-argument constructor, so both of its delays come from
    // that constructor.
    wMsg[wOverspeed]       = new Message(wOverspeed,       "OVERSPEED");   
    wMsg[wAutopilotDisc]   = new Message(wAutopilotDisc,   ">AUTOPILOT DISC",   1);  
    // The six CONFIG warnings share the same third and fourth arguments, 1 and -10. A new
    // configuration warning would follow the same pattern.
    wMsg[wConfigFlaps]     = new Message(wConfigFlaps,     ">CONFIG FLAPS",     1, -10);
    wMsg[wConfigGear]      = new Message(wConfigGear,      ">CONFIG GEAR",      1, -10);
    wMsg[wConfigGearCtr]   = new Message(wConfigGearCtr,   ">CONFIG GEAR CTR",  1, -10);
    wMsg[wConfigParkBrk]   = new Message(wConfigParkBrk,   ">CONFIG PARK BRK",  1, -10);
    wMsg[wConfigSpoilers]  = new Message(wConfigSpoilers,  ">CONFIG SPOILERS",  1, -10);
    wMsg[wConfigStab]      = new Message(wConfigStab,      ">CONFIG STAB",      1, -10);

    // Every warning gets warningJob and has isEsiAffected cleared. Because this runs after
    // construction, no warning stays in the ESI set whatever the constructor set. A slot left null
    // throws NullPointerException here.
    for(int i=0;i<wMsg.length;i++)
    {
      // All warnings are tagged warningJob. Warnings are the only list whose loop clears
      // isEsiAffected for every entry.
      wMsg[i].listJob = warningJob;
      // Clearing this for every warning means a per-warning override placed above this loop would
      // be lost. One placed below would stick.
      wMsg[i].isEsiAffected = false;
    }
   
//==============================================================//
// C-Messages: 

    cFree             = getIterationOfCaution(); 
    // 3.Electrical
    cElecAcBus1       = getIterationOfCaution();
    cElecAcBus2       = getIterationOfCaution();
    cElecAcBus3       = getIterationOfCaution();  
    cElecAcBus4       = getIterationOfCaution();      
    cElecGenOff1      = getIterationOfCaution();  
    cElecGenOff2      = getIterationOfCaution();
    cElecGenOff3      = getIterationOfCaution();
    cElecGenOff4      = getIterationOfCaution();    
    // 4.Engines
    cOvhtEng1Nac  = getIterationOfCaution();
    cOvhtEng2Nac  = getIterationOfCaution();
    cOvhtEng3Nac  = getIterationOfCaution();
    cOvhtEng4Nac  = getIterationOfCaution();
    // 5.Flight Controls
    cAttitude       = getIterationOfCaution();
    cAltDisagree    = getIterationOfCaution();
    cEng1Autostart  = getIterationOfCaution();
    cEng2Autostart  = getIterationOfCaution();
    cEng3Autostart  = getIterationOfCaution();
    cEng4Autostart  = getIterationOfCaution();
    cEng1Fail       = getIterationOfCaution();
    cEng2Fail       = getIterationOfCaution();
    cEng3Fail       = getIterationOfCaution();
    cEng4Fail       = getIterationOfCaution();
    cEng1LimProt    = getIterationOfCaution();
    cEng2LimProt    = getIterationOfCaution();
    cEng3LimProt    = getIterationOfCaution();
    cEng4LimProt    = getIterationOfCaution();
    cStarterCutout1 = getIterationOfCaution();
    cStarterCutout2 = getIterationOfCaution();
    cStarterCutout3 = getIterationOfCaution();
    cStarterCutout4 = getIterationOfCaution();
    cEng1Shutdown   = getIterationOfCaution();
    cEng2Shutdown   = getIterationOfCaution();
    cEng3Shutdown   = getIterationOfCaution();
    cEng4Shutdown   = getIterationOfCaution();
    cHydPressSys1   = getIterationOfCaution();
    cHydPressSys2   = getIterationOfCaution();
    cHydPressSys3   = getIterationOfCaution();
    cHydPressSys4   = getIterationOfCaution();
    cStabTrimUnschd = getIterationOfCaution();
    cBrakeSource    = getIterationOfCaution();
    cGearDisagree   = getIterationOfCaution();
    cTirePressure   = getIterationOfCaution();
    cSpeedbrakeExt  = getIterationOfCaution();
    cFlapsControl   = getIterationOfCaution();
    cFlapsDrive     = getIterationOfCaution();
    cFlapsPrimary   = getIterationOfCaution();
    cIcingNac       = getIterationOfCaution();
    // 7.Pneumatics
    cBldDuctLeakC   = getIterationOfCaution();
    cBldDuctLeakL   = getIterationOfCaution();
    cBldDuctLeakR   = getIterationOfCaution();
    cDoorAftCargo   = getIterationOfCaution();
    cDoorFwdCargo   = getIterationOfCaution();
    cDoorNoseCargo  = getIterationOfCaution();
    cDoorSideCargo  = getIterationOfCaution();
    cCabinAltAuto   = getIterationOfCaution();
    cEquipCooling   = getIterationOfCaution();
    cDoorUdFltLk    = getIterationOfCaution();
    // 9.Autopilot
    cAltitudeAlert  = getIterationOfCaution();
    cAutopilot      = getIterationOfCaution();
    cAutothrotDisc  = getIterationOfCaution();
    cNoAutoland     = getIterationOfCaution();
    cNoLand3        = getIterationOfCaution();
    cIlsAntenna     = getIterationOfCaution();
    // 10.Fuel
    cFuelQtyLow     = getIterationOfCaution();
    cFuelBallast    = getIterationOfCaution();
    cFuelBallastSys = getIterationOfCaution();
    cFuelBallastQty = getIterationOfCaution();
    cFuelJettSys    = getIterationOfCaution();
    cFuelPressEng1  = getIterationOfCaution();
    cFuelPressEng2  = getIterationOfCaution();
    cFuelPressEng3  = getIterationOfCaution();
    cFuelPressEng4  = getIterationOfCaution();
    cFuelStabXfr    = getIterationOfCaution();
    cFuelPresStabL  = getIterationOfCaution();
    cFuelPresStabR  = getIterationOfCaution();
    cApuFuel        = getIterationOfCaution();
    cSnglSourceIls  = getIterationOfCaution();
    cAirspeedLow    = getIterationOfCaution();
    cUnableRnp      = getIterationOfCaution();
    cFuelPressCtrL  = getIterationOfCaution();
    cFuelPressCtrR  = getIterationOfCaution();

    // Allocated after the last caution tag is drawn. Any getIterationOfCaution call added after
    // this line would index past the end of cMsg.
    cMsg            = new Message[dbAmountC];
    // Same count as cMsg, so every caution tag indexes cMsgDisp too.
    cMsgDisp        = new int[dbAmountC];
   
    // The first caution slot holds the free-text entry. Every slot after it must also be filled
    // before the loop further down.
    cMsg[cFree]             = new Message(cFree,             "FREE TEXT C-MSG");
    // 3.Electrical
    cMsg[cElecAcBus1]       = new Message(cElecAcBus1,       "ELEC AC BUS 1");   
    cMsg[cElecAcBus2]       = new Message(cElecAcBus2,       "ELEC AC BUS 2");   
    cMsg[cElecAcBus3]       = new Message(cElecAcBus3,       "ELEC AC BUS 3");   
    cMsg[cElecAcBus4]       = new Message(cElecAcBus4,       "ELEC AC BUS 4");   
    cMsg[cElecGenOff1]      = new Message(cElecGenOff1,      "ELEC GEN OFF 1", 6);   
    cMsg[cElecGenOff2]      = new Message(cElecGenOff2,      "ELEC GEN OFF 2", 6);   
    cMsg[cElecGenOff3]      = new Message(cElecGenOff3,      "ELEC GEN OFF 3", 6);   
    cMsg[cElecGenOff4]      = new Message(cElecGenOff4,      "ELEC GEN OFF 4", 6);   
    // 4.Engines
    cMsg[cOvhtEng1Nac]  = new Message(cOvhtEng1Nac,          "OVHT ENG 1 NAC");   
    cMsg[cOvhtEng2Nac]  = new Message(cOvhtEng2Nac,          "OVHT ENG 2 NAC");
    cMsg[cOvhtEng3Nac]  = new Message(cOvhtEng3Nac,          "OVHT ENG 3 NAC");
    cMsg[cOvhtEng4Nac]  = new Message(cOvhtEng4Nac,          "OVHT ENG 4 NAC");
    // 5.Flight Controls
    cMsg[cAttitude]       = new Message(cAttitude,           ">ATTITUDE");  
    // ALT DISAGREE is one of the cautions that also passes a negative fourth argument. Cautions
    // given a single number keep the constructor default for the fourth.
    cMsg[cAltDisagree]    = new Message(cAltDisagree,        "ALT DISAGREE",  5, -5);  
    cMsg[cEng1Autostart]  = new Message(cEng1Autostart,      "ENG 1 AUTOSTART");  
    cMsg[cEng2Autostart]  = new Message(cEng2Autostart,      "ENG 2 AUTOSTART");  
    cMsg[cEng3Autostart]  = new Message(cEng3Autostart,      "ENG 3 AUTOSTART");  
    cMsg[cEng4Autostart]  = new Message(cEng4Autostart,      "ENG 4 AUTOSTART");  
    cMsg[cEng1Fail]       = new Message(cEng1Fail,           "ENG 1 FAIL");  
    cMsg[cEng2Fail]       = new Message(cEng2Fail,           "ENG 2 FAIL");  
    cMsg[cEng3Fail]       = new Message(cEng3Fail,           "ENG 3 FAIL");  
    cMsg[cEng4Fail]       = new Message(cEng4Fail,           "ENG 4 FAIL");  
    cMsg[cEng1LimProt]    = new Message(cEng1LimProt,        ">ENG 1 LIM PROT");  
    cMsg[cEng2LimProt]    = new Message(cEng2LimProt,        ">ENG 2 LIM PROT");  
    cMsg[cEng3LimProt]    = new Message(cEng3LimProt,        ">ENG 3 LIM PROT");  
    cMsg[cEng4LimProt]    = new Message(cEng4LimProt,        ">ENG 4 LIM PROT");  
    cMsg[cStarterCutout1] = new Message(cStarterCutout1,     "STARTER CUTOUT 1", 9);  
    cMsg[cStarterCutout2] = new Message(cStarterCutout2,     "STARTER CUTOUT 2", 9);  
    cMsg[cStarterCutout3] = new Message(cStarterCutout3,     "STARTER CUTOUT 3", 9);  
    cMsg[cStarterCutout4] = new Message(cStarterCutout4,     "STARTER CUTOUT 4", 9);  
    cMsg[cEng1Shutdown]   = new Message(cEng1Shutdown,       ">ENG 1 SHUTDOWN");  
    cMsg[cEng2Shutdown]   = new Message(cEng2Shutdown,       ">ENG 2 SHUTDOWN");  
    cMsg[cEng3Shutdown]   = new Message(cEng3Shutdown,       ">ENG 3 SHUTDOWN");  
    cMsg[cEng4Shutdown]   = new Message(cEng4Shutdown,       ">ENG 4 SHUTDOWN");  
    cMsg[cHydPressSys1]   = new Message(cHydPressSys1,       "HYD PRESS SYS 1",  3, -3);  
    cMsg[cHydPressSys2]   = new Message(cHydPressSys2,       "HYD PRESS SYS 2",  3, -3);  
    cMsg[cHydPressSys3]   = new Message(cHydPressSys3,       "HYD PRESS SYS 3",  3, -3);  
    cMsg[cHydPressSys4]   = new Message(cHydPressSys4,       "HYD PRESS SYS 4",  3, -3);
    // The delete value -30 is the largest negative one among cautions.
    cMsg[cStabTrimUnschd] = new Message(cStabTrimUnschd,     "STAB TRIM UNSCHD", 2, -30);
    cMsg[cBrakeSource]    = new Message(cBrakeSource,        ">BRAKE SOURCE");
    cMsg[cGearDisagree]   = new Message(cGearDisagree,       "GEAR DISAGREE",    34 );
    cMsg[cTirePressure]   = new Message(cTirePressure,       "TIRE PRESSURE");  
    // The argument 6-1 is a constant expression and evaluates to 5.
    cMsg[cSpeedbrakeExt]  = new Message(cSpeedbrakeExt,      ">SPEEDBRAKE EXT",6-1);
    cMsg[cFlapsControl]   = new Message(cFlapsControl,       "FLAPS CONTROL",  20);  
    cMsg[cFlapsDrive]     = new Message(cFlapsDrive,         "FLAPS DRIVE");  
    cMsg[cFlapsPrimary]   = new Message(cFlapsPrimary,       "FLAPS PRIMARY");  
    cMsg[cIcingNac]       = new Message(cIcingNac,           ">ICING NAC", 10);
    // 7.Pneumatics  
    cMsg[cBldDuctLeakC]   = new Message(cBldDuctLeakC,       "BLD DUCT LEAK C",  60);  
    cMsg[cBldDuctLeakL]   = new Message(cBldDuctLeakL,       "BLD DUCT LEAK L",  60);  
    cMsg[cBldDuctLeakR]   = new Message(cBldDuctLeakR,       "BLD DUCT LEAK R",  60);  
    cMsg[cDoorAftCargo]   = new Message(cDoorAftCargo,       "DOOR AFT CARGO");   
    cMsg[cDoorFwdCargo]   = new Message(cDoorFwdCargo,       "DOOR FWD CARGO");   
    cMsg[cDoorNoseCargo]  = new Message(cDoorNoseCargo,      "DOOR NOSE CARGO");   
    cMsg[cDoorSideCargo]  = new Message(cDoorSideCargo,      "DOOR SIDE CARGO");   
    cMsg[cCabinAltAuto]   = new Message(cCabinAltAuto,       "CABIN ALT AUTO");   
    // EQUIP COOLING passes both arguments, 7 and -20.
    cMsg[cEquipCooling]   = new Message(cEquipCooling,       "EQUIP COOLING", 7, -20);   
    cMsg[cDoorUdFltLk]    = new Message(cDoorUdFltLk,        "DOOR U/D FLT LK");   
    // 9.Autopilot
    cMsg[cAltitudeAlert]  = new Message(cAltitudeAlert,      ">ALTITUDE ALERT", 1); 
    cMsg[cAutopilot]      = new Message(cAutopilot,          ">AUTOPILOT");   
    cMsg[cAutothrotDisc]  = new Message(cAutothrotDisc,      ">AUTOTHROT DISC");   
    cMsg[cNoAutoland]     = new Message(cNoAutoland,         ">NO AUTOLAND");   
    cMsg[cNoLand3]        = new Message(cNoLand3,            ">NO LAND 3"); 
    cMsg[cIlsAntenna]     = new Message(cIlsAntenna,         "ILS ANTENNA");   
    // 10.Fuel
    cMsg[cFuelQtyLow]     = new Message(cFuelQtyLow,         "FUEL QTY LOW");
    cMsg[cFuelBallast]    = new Message(cFuelBallast,        ">FUEL BALLAST");
    cMsg[cFuelBallastSys] = new Message(cFuelBallastSys,     "FUEL BALLAST SYS");
    cMsg[cFuelBallastQty] = new Message(cFuelBallastQty,     "FUEL BALLAST QTY");
    cMsg[cFuelJettSys]    = new Message(cFuelJettSys, "FUEL JETT SYS", 7);
    cMsg[cFuelPressEng1]  = new Message(cFuelPressEng1, "FUEL PRESS ENG 1",  5, -10);
    cMsg[cFuelPressEng2]  = new Message(cFuelPressEng2, "FUEL PRESS ENG 2",  5, -10);
    cMsg[cFuelPressEng3]  = new Message(cFuelPressEng3, "FUEL PRESS ENG 3",  5, -10);
    cMsg[cFuelPressEng4]  = new Message(cFuelPressEng4, "FUEL PRESS ENG 4",  5, -10);
    cMsg[cFuelStabXfr]    = new Message(cFuelStabXfr, "FUEL STAB XFR", 10);
    cMsg[cFuelPresStabL]  = new Message(cFuelPresStabL, "FUEL PRES STAB L",  5);
    cMsg[cFuelPresStabR]  = new Message(cFuelPresStabR, "FUEL PRES STAB R",  5);
    cMsg[cApuFuel]        = new Message(cApuFuel, "APU FUEL");
    cMsg[cSnglSourceIls]  = new Message(cSnglSourceIls, ">SNGL SOURCE ILS");
    cMsg[cAirspeedLow]    = new Message(cAirspeedLow, ">AIRSPEED LOW");
    cMsg[cUnableRnp]      = new Message(cUnableRnp, ">UNABLE RNP");
    cMsg[cFuelPressCtrL]  = new Message(cFuelPressCtrL, "FUEL PRESS CTR L",  5);  
    cMsg[cFuelPressCtrR]  = new Message(cFuelPressCtrR, "FUEL PRESS CTR R",  5);  
    // additional settings
    // Isolate these messages from the ESI list
    cMsg[cEng1Shutdown].isEsiAffected   = false;
    cMsg[cEng2Shutdown].isEsiAffected   = false;
    cMsg[cEng3Shutdown].isEsiAffected   = false;
    cMsg[cEng4Shutdown].isEsiAffected   = false;
    cMsg[cStarterCutout1].isEsiAffected = false;
    cMsg[cStarterCutout2].isEsiAffected = false;
    cMsg[cStarterCutout3].isEsiAffected = false;
    cMsg[cStarterCutout4].isEsiAffected = false;
    cMsg[cEng1Autostart].isEsiAffected  = false;
    cMsg[cEng2Autostart].isEsiAffected  = false;
    cMsg[cEng3Autostart].isEsiAffected  = false;
    cMsg[cEng4Autostart].isEsiAffected  = false;
    cMsg[cEng1Fail].isEsiAffected       = false;
    cMsg[cEng2Fail].isEsiAffected       = false; 
    cMsg[cEng3Fail].isEsiAffected       = false;
    cMsg[cEng4Fail].isEsiAffected       = false;        
    // Only the four shutdown cautions carry isEngShutdown, and only the four starter cutouts below
    // carry isStarterCutout. A new message of either kind needs its own line here.
    cMsg[cEng1Shutdown].isEngShutdown   = true;
    cMsg[cEng2Shutdown].isEngShutdown   = true;
    cMsg[cEng3Shutdown].isEngShutdown   = true;
    cMsg[cEng4Shutdown].isEngShutdown   = true;

    cMsg[cStarterCutout1].isStarterCutout = true;
    cMsg[cStarterCutout2].isStarterCutout = true;
    cMsg[cStarterCutout3].isStarterCutout = true;
    cMsg[cStarterCutout4].isStarterCutout = true;
    
    // The whole caution table is walked here. Every slot must already hold a Message, or this
    // throws NullPointerException. isAutolandAffected is forced true for all cautions, so any
    // exclusion has to come after this loop.
    for(int i=0;i<cMsg.length;i++)
    {
       // Every caution is tagged cautionJob. This is the only per-list job assignment that shares
       // its loop with another flag.
       cMsg[i].listJob = cautionJob;
       cMsg[i].isAutolandAffected = true;
    }
    // not all messages need to be considered in approach data
    cMsg[cAutopilot].isAutolandAffected     = false;
    cMsg[cAutothrotDisc].isAutolandAffected = false;
    cMsg[cNoAutoland].isAutolandAffected    = false;
    cMsg[cSpeedbrakeExt].isAutolandAffected = false;
    cMsg[cNoLand3].isAutolandAffected       = false;

     
//===============================================================//
// Advisory-Messages:

      // tag values
  aFree  = getIterationOfAdvisory();       
  aBatDischApu        = getIterationOfAdvisory(); 
  aBatDischMain       = getIterationOfAdvisory(); 
  aBatteryOff         = getIterationOfAdvisory(); 
  aDriveDisc1         = getIterationOfAdvisory();
  aDriveDisc2         = getIterationOfAdvisory(); 
  aDriveDisc3         = getIterationOfAdvisory(); 
  aDriveDisc4         = getIterationOfAdvisory(); 
  aElecBusIsln1       = getIterationOfAdvisory();
  aElecBusIsln2       = getIterationOfAdvisory(); 
  aElecBusIsln3       = getIterationOfAdvisory(); 
  aElecBusIsln4       = getIterationOfAdvisory();
  aElecDrive1         = getIterationOfAdvisory(); 
  aElecDrive2         = getIterationOfAdvisory(); 
  aElecDrive3         = getIterationOfAdvisory();
  aElecDrive4         = getIterationOfAdvisory();
  aElecSsbOpen        = getIterationOfAdvisory();
  aElecUtilBusL       = getIterationOfAdvisory();
  aElecUtilBusR       = getIterationOfAdvisory();
  aStbyBusApu         = getIterationOfAdvisory();
  aStbyBusMain        = getIterationOfAdvisory();
  aStbyPowerOff       = getIterationOfAdvisory();
  aRadioTransmit      = getIterationOfAdvisory(); 
  aIrsAcCenter        = getIterationOfAdvisory(); 
  aIrsAcLeft          = getIterationOfAdvisory(); 
  aIrsAcRight         = getIterationOfAdvisory();
  aIrsDcCenter        = getIterationOfAdvisory(); 
  aIrsDcLeft          = getIterationOfAdvisory(); 
  aIrsDcRight         = getIterationOfAdvisory();
  aTransponderL       = getIterationOfAdvisory(); 
  aTransponderR       = getIterationOfAdvisory(); 
  aAutobrakes         = getIterationOfAdvisory();
  aAdcCenter          = getIterationOfAdvisory(); 
  aAdcLeft            = getIterationOfAdvisory(); 
  aAdcRight           = getIterationOfAdvisory();
  aEfisEicasCp        = getIterationOfAdvisory(); 
  aEfisControlL       = getIterationOfAdvisory(); 
  aEfisControlR       = getIterationOfAdvisory();
  aEiuCenter          = getIterationOfAdvisory(); 
  aEiuLeft            = getIterationOfAdvisory(); 
  aEiuRight           = getIterationOfAdvisory();
  aFmcMessage         = getIterationOfAdvisory(); 
  aFmcL               = getIterationOfAdvisory(); 
  aFmcR               = getIterationOfAdvisory();  
  aSnglSourceRa       = getIterationOfAdvisory();
  aIrsMotion          = getIterationOfAdvisory();
  aGps                = getIterationOfAdvisory(); 
  aGpsLeft            = getIterationOfAdvisory(); 
  aGpsRight           = getIterationOfAdvisory();
  aUnableRnp          = getIterationOfAdvisory(); 
  aHeading            = getIterationOfAdvisory(); 
  aSourceSelIrs       = getIterationOfAdvisory();
  aSourceSelAdc       = getIterationOfAdvisory();
  aSourceSelEiu       = getIterationOfAdvisory();
  aBaroDisagree       = getIterationOfAdvisory();

  // 3.Engine
  aEngIgnition      = getIterationOfAdvisory(); 
  aAutostartOff     = getIterationOfAdvisory(); 
  aEng1EecMode      = getIterationOfAdvisory();
  aEng2EecMode      = getIterationOfAdvisory(); 
  aEng3EecMode      = getIterationOfAdvisory();
  aEng4EecMode      = getIterationOfAdvisory();  
  aEng1OilPress     = getIterationOfAdvisory();
  aEng2OilPress     = getIterationOfAdvisory(); 
  aEng3OilPress     = getIterationOfAdvisory();
  aEng4OilPress     = getIterationOfAdvisory();  
  aEng1OilTemp      = getIterationOfAdvisory();
  aEng2OilTemp      = getIterationOfAdvisory(); 
  aEng3OilTemp      = getIterationOfAdvisory();
  aEng4OilTemp      = getIterationOfAdvisory();  
  aEng1RpmLim       = getIterationOfAdvisory(); 
  aEng2RpmLim       = getIterationOfAdvisory();    
  aEng3RpmLim       = getIterationOfAdvisory(); 
  aEng4RpmLim       = getIterationOfAdvisory();  
  aEng1FuelVlv      = getIterationOfAdvisory(); 
  aEng2FuelVlv      = getIterationOfAdvisory();    
  aEng3FuelVlv      = getIterationOfAdvisory(); 
  aEng4FuelVlv      = getIterationOfAdvisory();  
  aEng1StartVlv     = getIterationOfAdvisory(); 
  aEng2StartVlv     = getIterationOfAdvisory();    
  aEng3StartVlv     = getIterationOfAdvisory(); 
  aEng4StartVlv     = getIterationOfAdvisory();  
  aEng1Reverser     = getIterationOfAdvisory(); 
  aEng2Reverser     = getIterationOfAdvisory();    
  aEng3Reverser     = getIterationOfAdvisory(); 
  aEng4Reverser     = getIterationOfAdvisory();

  // 4.Hydraulics
  aHydPressEng1     = getIterationOfAdvisory();      
  aHydPressEng2     = getIterationOfAdvisory();    
  aHydPressEng3     = getIterationOfAdvisory(); 
  aHydPressEng4     = getIterationOfAdvisory();  
  aHydPressDem1     = getIterationOfAdvisory(); 
  aHydPressDem2     = getIterationOfAdvisory();    
  aHydPressDem3     = getIterationOfAdvisory(); 
  aHydPressDem4     = getIterationOfAdvisory();  
  aHydControl1      = getIterationOfAdvisory(); 
  aHydControl4      = getIterationOfAdvisory();   
  aHydOvhtSys1      = getIterationOfAdvisory(); 
  aHydOvhtSys2      = getIterationOfAdvisory();    
  aHydOvhtSys3      = getIterationOfAdvisory(); 
  aHydOvhtSys4      = getIterationOfAdvisory();   
  aHydQtyLow1       = getIterationOfAdvisory(); 
  aHydQtyLow2       = getIterationOfAdvisory(); 
  aHydQtyLow3       = getIterationOfAdvisory(); 
  aHydQtyLow4       = getIterationOfAdvisory();

  // 5.Flight Controls
  aRudRatioSngl     = getIterationOfAdvisory();      
  aRudRatioDual     = getIterationOfAdvisory();    
  aYawDamperLwr     = getIterationOfAdvisory(); 
  aYawDamperUpr     = getIterationOfAdvisory();  
  aAileronLockout   = getIterationOfAdvisory(); 
  aFltContVlvs      = getIterationOfAdvisory();    
  aIdleDisagree     = getIterationOfAdvisory(); 
  aStabGreenband    = getIterationOfAdvisory();  
  aStabTrim2        = getIterationOfAdvisory(); 
  aStabTrim3        = getIterationOfAdvisory();
    
  // 6.Gear
  aAntiskid         = getIterationOfAdvisory();      
  aAntiskidOff      = getIterationOfAdvisory(); 
  aBrakeTemp        = getIterationOfAdvisory();
  aTirePressure     = getIterationOfAdvisory();
  aAirGndSystem     = getIterationOfAdvisory();
  aBodyGearStrg     = getIterationOfAdvisory();
  aBrakeLimiter     = getIterationOfAdvisory();
  aSpeedbrakeAuto   = getIterationOfAdvisory();
  
  // 7.Pneumatics 
  aFlapRelief       = getIterationOfAdvisory();     
  aNaiValve1        = getIterationOfAdvisory();      
  aNaiValve2        = getIterationOfAdvisory();    
  aNaiValve3        = getIterationOfAdvisory(); 
  aNaiValve4        = getIterationOfAdvisory();  
  aWaiValveLeft     = getIterationOfAdvisory(); 
  aWaiValveRight    = getIterationOfAdvisory(); 
  aIceDetectors     = getIterationOfAdvisory();  
  aAntiIceNac       = getIterationOfAdvisory(); 
  aAntiIceWing      = getIterationOfAdvisory();
  aIcingWing        = getIterationOfAdvisory();
  aBleedIslnApu     = getIterationOfAdvisory();
  aBleedIslnL       = getIterationOfAdvisory();
  aBleedIslnR       = getIterationOfAdvisory();
  aBleed1Off        = getIterationOfAdvisory();
  aBleed2Off        = getIterationOfAdvisory();
  aBleed3Off        = getIterationOfAdvisory();
  aBleed4Off        = getIterationOfAdvisory();
  aHeatLAoa         = getIterationOfAdvisory();
  aHeatRAoa         = getIterationOfAdvisory();
  aHeatLTat         = getIterationOfAdvisory();
  aHeatRTat         = getIterationOfAdvisory();
  aHeatPsCapt       = getIterationOfAdvisory();
  aHeatPsFo         = getIterationOfAdvisory();
  aHeatPsLAux       = getIterationOfAdvisory();
  aHeatPsRAux       = getIterationOfAdvisory();
  aHeatWindowL      = getIterationOfAdvisory();
  aHeatWindowR      = getIterationOfAdvisory();
  aDoorBulkCargo    = getIterationOfAdvisory();
  aDoorElecCtr      = getIterationOfAdvisory();
  aDoorElecMain     = getIterationOfAdvisory();
  aDoorEntryL1      = getIterationOfAdvisory();
  aDoorEntryL2      = getIterationOfAdvisory();
  aDoorEntryL3      = getIterationOfAdvisory();
  aDoorEntryL4      = getIterationOfAdvisory();
  aDoorEntryL5      = getIterationOfAdvisory();
  aDoorEntryR1      = getIterationOfAdvisory();
  aDoorEntryR2      = getIterationOfAdvisory();
  aDoorEntryR3      = getIterationOfAdvisory();
  aDoorEntryR4      = getIterationOfAdvisory();
  aDoorEntryR5      = getIterationOfAdvisory();
  aDoorFdOvhd       = getIterationOfAdvisory();
  aDoorLUpperDk     = getIterationOfAdvisory();
  aDoorRUpperDk     = getIterationOfAdvisory();
  aDoorsElec        = getIterationOfAdvisory();
  aDoorsEntryL      = getIterationOfAdvisory();
  aDoorsEntryR      = getIterationOfAdvisory();
  aDoorsUprDeck     = getIterationOfAdvisory();
  aPack1            = getIterationOfAdvisory();
  aPack2            = getIterationOfAdvisory();
  aPack3            = getIterationOfAdvisory();
  aPackControl      = getIterationOfAdvisory();
  aLandingAlt       = getIterationOfAdvisory(); 
  aOutflowVlvL      = getIterationOfAdvisory(); 
  aOutflowVlvR      = getIterationOfAdvisory(); 
  aTrimAirOff       = getIterationOfAdvisory();
  aPressRelief      = getIterationOfAdvisory();
  aBleed1OvhtPrv    = getIterationOfAdvisory();
  aBleed2OvhtPrv    = getIterationOfAdvisory();
  aBleed3OvhtPrv    = getIterationOfAdvisory();
  aBleed4OvhtPrv    = getIterationOfAdvisory(); 
    
  // 8.Misc 
  aCrewOxyLow       = getIterationOfAdvisory();     
  aPassOxyLow       = getIterationOfAdvisory();      
  aCrewRstOxyOn     = getIterationOfAdvisory();    
  aPassOxygenOn     = getIterationOfAdvisory();  
  aEmerLights       = getIterationOfAdvisory(); 
  aEltOn            = getIterationOfAdvisory();  
  aPvdSysCapt       = getIterationOfAdvisory(); 
  aPvdSysFo         = getIterationOfAdvisory(); 

  // 9.Autopilot 
  aNoAutoland       = getIterationOfAdvisory();     
  aNoLand3          = getIterationOfAdvisory();    

  // 10.Fuel  
  aFuelTankEng      = getIterationOfAdvisory();     
  aFuelXFeed1       = getIterationOfAdvisory();      
  aFuelXFeed2       = getIterationOfAdvisory();    
  aFuelXFeed3       = getIterationOfAdvisory(); 
  aFuelXFeed4       = getIterationOfAdvisory();  
  aXfeedConfig      = getIterationOfAdvisory(); 
  aFuelImbal14      = getIterationOfAdvisory();    
  aFuelImbal23      = getIterationOfAdvisory(); 
  aFuelImbalance    = getIterationOfAdvisory();
  aFuelResXfr2      = getIterationOfAdvisory();
  aFuelResXfr3      = getIterationOfAdvisory();
  aFuelXfer14       = getIterationOfAdvisory();
  aScavPumpOn       = getIterationOfAdvisory();
  aFuelJettA        = getIterationOfAdvisory();
  aFuelJettB        = getIterationOfAdvisory();
  aFuelOvrd2Aft     = getIterationOfAdvisory();
  aFuelOvrd3Aft     = getIterationOfAdvisory();
  aFuelOvrd2Fwd     = getIterationOfAdvisory();
  aFuelOvrd3Fwd     = getIterationOfAdvisory();
  aFuelOvdCtrL      = getIterationOfAdvisory();
  aFuelOvdCtrR      = getIterationOfAdvisory();
  aFuelPmpStbL      = getIterationOfAdvisory();
  aFuelPmpStbR      = getIterationOfAdvisory();
  aFuelPump1Aft     = getIterationOfAdvisory();
  aFuelPump2Aft     = getIterationOfAdvisory();
  aFuelPump3Aft     = getIterationOfAdvisory();
  aFuelPump4Aft     = getIterationOfAdvisory();
  aFuelPump1Fwd     = getIterationOfAdvisory();
  aFuelPump2Fwd     = getIterationOfAdvisory();
  aFuelPump3Fwd     = getIterationOfAdvisory();
  aFuelPump4Fwd     = getIterationOfAdvisory();
  aFuelTempLow      = getIterationOfAdvisory();
  aJettNozOn        = getIterationOfAdvisory(); 
  aJettNozOnL       = getIterationOfAdvisory(); 
  aJettNozOnR       = getIterationOfAdvisory();
  aJettNozzleL      = getIterationOfAdvisory();
  aJettNozzleR      = getIterationOfAdvisory();
  aFuelLoStabL      = getIterationOfAdvisory();
  aFuelLoStabR      = getIterationOfAdvisory();
  aFuelLowCtrL      = getIterationOfAdvisory();
  aFuelLowCtrR      = getIterationOfAdvisory();
  aFuelTempSys      = getIterationOfAdvisory();  
  aFuelAuxL         = getIterationOfAdvisory();  
  aFuelAuxR         = getIterationOfAdvisory();    
  aBottleLowApu     = getIterationOfAdvisory(); 
  aBtlLoLEngA       = getIterationOfAdvisory();    
  aBtlLoLEngB       = getIterationOfAdvisory(); 
  aBtlLoREngA       = getIterationOfAdvisory();  
  aBtlLoREngB       = getIterationOfAdvisory(); 
  aBtlLowEng1A      = getIterationOfAdvisory();    
  aBtlLowEng1B      = getIterationOfAdvisory(); 
  aBtlLowEng2A      = getIterationOfAdvisory();  
  aBtlLowEng2B      = getIterationOfAdvisory(); 
  aBtlLowEng3A      = getIterationOfAdvisory();    
  aBtlLowEng3B      = getIterationOfAdvisory(); 
  aBtlLowEng4A      = getIterationOfAdvisory();  
  aBtlLowEng4B      = getIterationOfAdvisory();  
  aCargoDetAir      = getIterationOfAdvisory();
  aCgoBtlDisch      = getIterationOfAdvisory(); 
  aDetFireOvht1     = getIterationOfAdvisory(); 
  aDetFireOvht2     = getIterationOfAdvisory();
  aDetFireOvht3     = getIterationOfAdvisory(); 
  aDetFireOvht4     = getIterationOfAdvisory();
  aDetFireApu       = getIterationOfAdvisory(); 
  aApu              = getIterationOfAdvisory(); 
  aBtlLowCgoA       = getIterationOfAdvisory();
  aBtlLowCgoB       = getIterationOfAdvisory();
  aBtlLowCgoC       = getIterationOfAdvisory();
  aBtlLowCgoD       = getIterationOfAdvisory(); 
  aBtlLowCgoE       = getIterationOfAdvisory();
  aBtlLowCgoF       = getIterationOfAdvisory();
  aBtlLowCgoG       = getIterationOfAdvisory(); 
  aBtlLowCgoH       = getIterationOfAdvisory();
  aBtlLowCgoJ       = getIterationOfAdvisory();
  aBtlLowCgoK       = getIterationOfAdvisory(); 
  aBtlLowCgoL       = getIterationOfAdvisory();
  aBtlLowCgoM       = getIterationOfAdvisory();
  aBtlLowCgoN       = getIterationOfAdvisory();
  aBtlLowCgoP       = getIterationOfAdvisory();
  
  // 11.Warning systems
  aAltCallout       = getIterationOfAdvisory();      
  aConfigWarnSy     = getIterationOfAdvisory();    
  aGndProxSys       = getIterationOfAdvisory(); 
  aMaweaInput       = getIterationOfAdvisory();  
  aTcasOff          = getIterationOfAdvisory(); 
  aTcasSystem       = getIterationOfAdvisory();    
  aWindshearSys     = getIterationOfAdvisory(); 
  aAirspeedLow      = getIterationOfAdvisory(); 
  aTerrOvrd         = getIterationOfAdvisory();
  aSourceSelNav     = getIterationOfAdvisory();
  aSourceSelFd      = getIterationOfAdvisory();
  aEeClngCard       = getIterationOfAdvisory();
  aTcasRaCapt       = getIterationOfAdvisory();
  aTcasRaFo         = getIterationOfAdvisory();
  aDatalinkAvail    = getIterationOfAdvisory();
  aDatalinkLost     = getIterationOfAdvisory();
  aDatalinkSys      = getIterationOfAdvisory();
  aIasDisagree      = getIterationOfAdvisory();
  aEng1OilFilt      = getIterationOfAdvisory();
  aEng2OilFilt      = getIterationOfAdvisory();
  aEng3OilFilt      = getIterationOfAdvisory();
  aEng4OilFilt      = getIterationOfAdvisory();
  aIrsLeft          = getIterationOfAdvisory();
  aIrsCenter        = getIterationOfAdvisory();
  aIrsRight         = getIterationOfAdvisory();
  aBldFwsov1off     = getIterationOfAdvisory();
  aBldFwsov2off     = getIterationOfAdvisory();
  aBldFwsov3off     = getIterationOfAdvisory();
  aBldFwsov4off     = getIterationOfAdvisory();
  aTempZone         = getIterationOfAdvisory();
  aTempCargoHeat    = getIterationOfAdvisory();
  aApuDoor          = getIterationOfAdvisory();
  aTrack            = getIterationOfAdvisory();
  aSuprnmryOxyOn    = getIterationOfAdvisory();
  aSuprnmryOxyLo    = getIterationOfAdvisory();
  
  // Sized after the last advisory tag, aSuprnmryOxyLo, is drawn. New advisory tags must be drawn
  // above this line.
  aMsg     = new Message[dbAmountA];
  // Same length as aMsg, so advisory tags index aMsgDisp directly.
  aMsgDisp = new int[dbAmountA];
    
  // The first advisory slot holds the free-text entry. All later advisory slots must be filled
  // before the flag lines and loop below run.
  aMsg[aFree]    = new Message(aFree,  "FREE TEXT A-MSG");
  aMsg[aBatDischApu]             = new Message(aBatDischApu,     ">BAT DISCH APU");
  aMsg[aBatDischMain]            = new Message(aBatDischMain,    ">BAT DISCH MAIN");
  aMsg[aBatteryOff]              = new Message(aBatteryOff,      ">BATTERY OFF");
  aMsg[aDriveDisc1]              = new Message(aDriveDisc1,      ">DRIVE DISC 1");
  aMsg[aDriveDisc2]              = new Message(aDriveDisc2,      ">DRIVE DISC 2");
  aMsg[aDriveDisc3]              = new Message(aDriveDisc3,      ">DRIVE DISC 3");
  aMsg[aDriveDisc4]              = new Message(aDriveDisc4,      ">DRIVE DISC 4");
  aMsg[aElecBusIsln1]            = new Message(aElecBusIsln1,    "ELEC BUS ISLN 1");
  aMsg[aElecBusIsln2]            = new Message(aElecBusIsln2,    "ELEC BUS ISLN 2");
  aMsg[aElecBusIsln3]            = new Message(aElecBusIsln3,    "ELEC BUS ISLN 3");
  aMsg[aElecBusIsln4]            = new Message(aElecBusIsln4,    "ELEC BUS ISLN 4");
  aMsg[aElecDrive1]              = new Message(aElecDrive1,      "ELEC DRIVE 1", 3);
  aMsg[aElecDrive2]              = new Message(aElecDrive2,      "ELEC DRIVE 2", 3);
  aMsg[aElecDrive3]              = new Message(aElecDrive3,      "ELEC DRIVE 3", 3);
  aMsg[aElecDrive4]              = new Message(aElecDrive4,      "ELEC DRIVE 4", 3);
  aMsg[aElecSsbOpen]             = new Message(aElecSsbOpen,     ">ELEC SSB OPEN");
  aMsg[aElecUtilBusL]            = new Message(aElecUtilBusL,    "ELEC UTIL BUS L");
  aMsg[aElecUtilBusR]            = new Message(aElecUtilBusR,    "ELEC UTIL BUS R");
  aMsg[aStbyBusApu]              = new Message(aStbyBusApu,      ">STBY BUS APU");
  aMsg[aStbyBusMain]             = new Message(aStbyBusMain,     ">STBY BUS MAIN");
  aMsg[aStbyPowerOff]            = new Message(aStbyPowerOff,    ">STBY POWER OFF");
  aMsg[aRadioTransmit]           = new Message(aRadioTransmit,   ">RADIO TRANSMIT");
  aMsg[aIrsAcCenter]             = new Message(aIrsAcCenter,     ">IRS AC CENTER");
  aMsg[aIrsAcLeft]               = new Message(aIrsAcLeft,       ">IRS AC LEFT");
  aMsg[aIrsAcRight]              = new Message(aIrsAcRight,      ">IRS AC RIGHT");
  aMsg[aIrsDcCenter]             = new Message(aIrsDcCenter,     ">IRS DC CENTER");
  aMsg[aIrsDcLeft]               = new Message(aIrsDcLeft,       ">IRS DC LEFT");
  aMsg[aIrsDcRight]              = new Message(aIrsDcRight,      ">IRS DC RIGHT");
  // The two TRANSPONDER advisories pass 18 and -18, the same magnitude in both directions.
  aMsg[aTransponderL]            = new Message(aTransponderL,    ">TRANSPONDER L", 18, -18);
  aMsg[aTransponderR]            = new Message(aTransponderR,    ">TRANSPONDER R", 18, -18);
  aMsg[aAutobrakes]              = new Message(aAutobrakes,      "AUTOBRAKES",     5);
  aMsg[aAdcCenter]               = new Message(aAdcCenter,       ">ADC CENTER");
  aMsg[aAdcLeft]                 = new Message(aAdcLeft,         ">ADC LEFT");
  aMsg[aAdcRight]                = new Message(aAdcRight,        ">ADC RIGHT");
  aMsg[aEfisEicasCp]             = new Message(aEfisEicasCp,     ">EFIS/EICAS C/P");
  aMsg[aEfisControlL]            = new Message(aEfisControlL,    ">EFIS CONTROL L");
  aMsg[aEfisControlR]            = new Message(aEfisControlR,    ">EFIS CONTROL R");
  aMsg[aEiuCenter]               = new Message(aEiuCenter,       ">EIU CENTER");
  aMsg[aEiuLeft]                 = new Message(aEiuLeft,         ">EIU LEFT");
  aMsg[aEiuRight]                = new Message(aEiuRight,        ">EIU RIGHT");
  aMsg[aFmcMessage]              = new Message(aFmcMessage,      ">FMC MESSAGE");
  aMsg[aFmcL]                    = new Message(aFmcL,            "FMC LEFT",       45);
  aMsg[aFmcR]                    = new Message(aFmcR,            "FMC RIGHT",      45);
  aMsg[aSnglSourceRa]            = new Message(aSnglSourceRa,    ">SNGL SOURCE RA", 5);
  // IRS MOTION passes 1 and -30.
  aMsg[aIrsMotion]               = new Message(aIrsMotion,       "IRS MOTION",     1, -30);
  aMsg[aGps]                     = new Message(aGps,             "GPS",            6, -6);
  aMsg[aGpsLeft]                 = new Message(aGpsLeft,         "GPS LEFT",       6, -6);
  aMsg[aGpsRight]                = new Message(aGpsRight,        "GPS RIGHT",      6, -6);
  aMsg[aUnableRnp]               = new Message(aUnableRnp,       ">UNABLE RNP");
  aMsg[aHeading]                 = new Message(aHeading,         ">HEADING");
  aMsg[aSourceSelIrs]            = new Message(aSourceSelIrs,    ">SOURCE SEL IRS");
  aMsg[aSourceSelAdc]            = new Message(aSourceSelAdc,    ">SOURCE SEL ADC");
  aMsg[aSourceSelEiu]            = new Message(aSourceSelEiu,    ">SOURCE SEL EIU");
  // BARO DISAGREE passes 60 and -5, a long add value with a short delete.
  aMsg[aBaroDisagree]            = new Message(aBaroDisagree,    ">BARO DISAGREE", 60, -5);
  // 3.Engine
  aMsg[aEngIgnition]     = new Message(aEngIgnition,     "ENG IGNITION",    10);
  aMsg[aAutostartOff]    = new Message(aAutostartOff,    ">AUTOSTART OFF");
  aMsg[aEng1EecMode]     = new Message(aEng1EecMode,     "ENG 1 EEC MODE",  3);
  aMsg[aEng2EecMode]     = new Message(aEng2EecMode,     "ENG 2 EEC MODE",  3);
  aMsg[aEng3EecMode]     = new Message(aEng3EecMode,     "ENG 3 EEC MODE",  3);
  aMsg[aEng4EecMode]     = new Message(aEng4EecMode,     "ENG 4 EEC MODE",  3);
  aMsg[aEng1OilPress]    = new Message(aEng1OilPress,    "ENG 1 OIL PRESS", 10);
  aMsg[aEng2OilPress]    = new Message(aEng2OilPress,    "ENG 2 OIL PRESS", 10);
  aMsg[aEng3OilPress]    = new Message(aEng3OilPress,    "ENG 3 OIL PRESS", 10);
  aMsg[aEng4OilPress]    = new Message(aEng4OilPress,    "ENG 4 OIL PRESS", 10);
  aMsg[aEng1OilTemp]     = new Message(aEng1OilTemp,     "ENG 1 OIL TEMP");
  aMsg[aEng2OilTemp]     = new Message(aEng2OilTemp,     "ENG 2 OIL TEMP");
  aMsg[aEng3OilTemp]     = new Message(aEng3OilTemp,     "ENG 3 OIL TEMP");
  aMsg[aEng4OilTemp]     = new Message(aEng4OilTemp,     "ENG 4 OIL TEMP");
  aMsg[aEng1RpmLim]      = new Message(aEng1RpmLim,      ">ENG 1 RPM LIM");
  aMsg[aEng2RpmLim]      = new Message(aEng2RpmLim,      ">ENG 2 RPM LIM");
  aMsg[aEng3RpmLim]      = new Message(aEng3RpmLim,      ">ENG 3 RPM LIM");
  aMsg[aEng4RpmLim]      = new Message(aEng4RpmLim,      ">ENG 4 RPM LIM");
  aMsg[aEng1FuelVlv]     = new Message(aEng1FuelVlv,     "ENG 1 FUEL VLV",  27);
  aMsg[aEng2FuelVlv]     = new Message(aEng2FuelVlv,     "ENG 2 FUEL VLV",  27);
  aMsg[aEng3FuelVlv]     = new Message(aEng3FuelVlv,     "ENG 3 FUEL VLV",  27);
  aMsg[aEng4FuelVlv]     = new Message(aEng4FuelVlv,     "ENG 4 FUEL VLV",  27);
  aMsg[aEng1StartVlv]    = new Message(aEng1StartVlv,    "ENG 1 START VLV", 40);
  aMsg[aEng2StartVlv]    = new Message(aEng2StartVlv,    "ENG 2 START VLV", 40);
  aMsg[aEng3StartVlv]    = new Message(aEng3StartVlv,    "ENG 3 START VLV", 40);
  aMsg[aEng4StartVlv]    = new Message(aEng4StartVlv,    "ENG 4 START VLV", 40);
  aMsg[aEng1Reverser]    = new Message(aEng1Reverser,    "ENG 1 REVERSER",  15);
  aMsg[aEng2Reverser]    = new Message(aEng2Reverser,    "ENG 2 REVERSER",  15);
  aMsg[aEng3Reverser]    = new Message(aEng3Reverser,    "ENG 3 REVERSER",  15);
  aMsg[aEng4Reverser]    = new Message(aEng4Reverser,    "ENG 4 REVERSER",  15);
  // 4.Hydraulics
  aMsg[aHydPressEng1]    = new Message(aHydPressEng1,    "HYD PRESS ENG 1", 15);
  aMsg[aHydPressEng2]    = new Message(aHydPressEng2,    "HYD PRESS ENG 2", 15);
  aMsg[aHydPressEng3]    = new Message(aHydPressEng3,    "HYD PRESS ENG 3", 15);
  aMsg[aHydPressEng4]    = new Message(aHydPressEng4,    "HYD PRESS ENG 4", 15);
  aMsg[aHydPressDem1]    = new Message(aHydPressDem1,    "HYD PRESS DEM 1",  5);
  aMsg[aHydPressDem2]    = new Message(aHydPressDem2,    "HYD PRESS DEM 2",  5);
  aMsg[aHydPressDem3]    = new Message(aHydPressDem3,    "HYD PRESS DEM 3",  5);
  aMsg[aHydPressDem4]    = new Message(aHydPressDem4,    "HYD PRESS DEM 4",  5);
  aMsg[aHydControl1]     = new Message(aHydControl1,     "HYD CONTROL 1");
  aMsg[aHydControl4]     = new Message(aHydControl4,     "HYD CONTROL 4"); 
  aMsg[aHydOvhtSys1]     = new Message(aHydOvhtSys1,     "HYD OVHT SYS 1");
  aMsg[aHydOvhtSys2]     = new Message(aHydOvhtSys2,     "HYD OVHT SYS 2");
  aMsg[aHydOvhtSys3]     = new Message(aHydOvhtSys3,     "HYD OVHT SYS 3"); 
  aMsg[aHydOvhtSys4]     = new Message(aHydOvhtSys4,     "HYD OVHT SYS 4"); 
  aMsg[aHydQtyLow1]      = new Message(aHydQtyLow1,      "HYD QTY LOW 1");
  aMsg[aHydQtyLow2]      = new Message(aHydQtyLow2,      ">HYD QTY LOW 2");
  aMsg[aHydQtyLow3]      = new Message(aHydQtyLow3,      ">HYD QTY LOW 3");
  aMsg[aHydQtyLow4]      = new Message(aHydQtyLow4,      "HYD QTY LOW 4");
  // 5.Flight Controls
  aMsg[aRudRatioSngl]    = new Message(aRudRatioSngl,    "RUD RATIO SNGL");
  aMsg[aRudRatioDual]    = new Message(aRudRatioDual,    "RUD RATIO DUAL");
  aMsg[aYawDamperLwr]    = new Message(aYawDamperLwr,    ">YAW DAMPER LWR");
  aMsg[aYawDamperUpr]    = new Message(aYawDamperUpr,    ">YAW DAMPER UPR"); 
  aMsg[aAileronLockout]  = new Message(aAileronLockout,  "AILERON LOCKOUT",  20);
  aMsg[aFltContVlvs]     = new Message(aFltContVlvs,     ">FLT CONT VLVS",   3, -3);
  aMsg[aIdleDisagree]    = new Message(aIdleDisagree,    ">IDLE DISAGREE",   10);
  aMsg[aStabGreenband]   = new Message(aStabGreenband,   ">STAB GREENBAND");
  aMsg[aStabTrim2]       = new Message(aStabTrim2,       ">STAB TRIM 2",     2, -5);
  aMsg[aStabTrim3]       = new Message(aStabTrim3,       ">STAB TRIM 3",     2, -5); 
  // 6.Gear
  aMsg[aAntiskid]        = new Message(aAntiskid,        "ANTISKID"); 
  aMsg[aAntiskidOff]     = new Message(aAntiskidOff,     "ANTISKID OFF",     5);
  aMsg[aBrakeTemp]       = new Message(aBrakeTemp,       "BRAKE TEMP");
  aMsg[aTirePressure]    = new Message(aTirePressure,    ">TIRE PRESSURE");
  aMsg[aAirGndSystem]    = new Message(aAirGndSystem,    "AIR/GND SYSTEM");
  aMsg[aBodyGearStrg]    = new Message(aBodyGearStrg,    ">BODY GEAR STRG");
  aMsg[aBrakeLimiter]    = new Message(aBrakeLimiter,    "BRAKE LIMITER",    10);
  aMsg[aSpeedbrakeAuto]  = new Message(aSpeedbrakeAuto,  "SPEEDBRAKE AUTO");
  // 7.Pneumatics
  aMsg[aFlapRelief]      = new Message(aFlapRelief,      ">FLAP RELIEF");
  aMsg[aNaiValve1]       = new Message(aNaiValve1,       "NAI VALVE 1",      7);
  aMsg[aNaiValve2]       = new Message(aNaiValve2,       "NAI VALVE 2",      7);
  aMsg[aNaiValve3]       = new Message(aNaiValve3,       "NAI VALVE 3",      7);
  aMsg[aNaiValve4]       = new Message(aNaiValve4,       "NAI VALVE 4",      7);
  aMsg[aWaiValveLeft]    = new Message(aWaiValveLeft,    "WAI VALVE LEFT",   8);
  aMsg[aWaiValveRight]   = new Message(aWaiValveRight,   "WAI VALVE RIGHT",  8);
  aMsg[aIceDetectors]    = new Message(aIceDetectors,    ">ICE DETECTORS");
  aMsg[aAntiIceNac]      = new Message(aAntiIceNac,      ">ANTI-ICE NAC"  );
  aMsg[aAntiIceWing]     = new Message(aAntiIceWing,     ">ANTI-ICE WING");
  aMsg[aIcingWing]       = new Message(aIcingWing,       ">ICING WING",      10);
  aMsg[aBleedIslnApu]    = new Message(aBleedIslnApu,    ">BLEED ISLN APU",  10);
  aMsg[aBleedIslnL]      = new Message(aBleedIslnL,      "BLEED ISLN L",     10);
  aMsg[aBleedIslnR]      = new Message(aBleedIslnR,      "BLEED ISLN R",     10);
  aMsg[aBleed1Off]       = new Message(aBleed1Off,       ">BLEED 1 OFF",     20);
  aMsg[aBleed2Off]       = new Message(aBleed2Off,       ">BLEED 2 OFF",     20);  
  aMsg[aBleed3Off]       = new Message(aBleed3Off,       ">BLEED 3 OFF",     20);  
  aMsg[aBleed4Off]       = new Message(aBleed4Off,       ">BLEED 4 OFF",     20);
  aMsg[aHeatLAoa]        = new Message(aHeatLAoa,        "HEAT L AOA",       15);
  aMsg[aHeatRAoa]        = new Message(aHeatRAoa,        "HEAT R AOA",       15);
  aMsg[aHeatLTat]        = new Message(aHeatLTat,        "HEAT L TAT",       15);
  aMsg[aHeatRTat]        = new Message(aHeatRTat,        "HEAT R TAT",       15);
  aMsg[aHeatPsCapt]      = new Message(aHeatPsCapt,      "HEAT P/S CAPT",    15);
  aMsg[aHeatPsFo]        = new Message(aHeatPsFo,        "HEAT P/S F/O",     15);
  aMsg[aHeatPsLAux]      = new Message(aHeatPsLAux,      "HEAT P/S L AUX",   15);
  aMsg[aHeatPsRAux]      = new Message(aHeatPsRAux,      "HEAT P/S R AUX",   15);
  aMsg[aHeatWindowL]     = new Message(aHeatWindowL,     "HEAT WINDOW L",    3, -3);
  aMsg[aHeatWindowR]     = new Message(aHeatWindowR,     "HEAT WINDOW R",    3, -3);
  aMsg[aDoorBulkCargo]   = new Message(aDoorBulkCargo,   "DOOR BULK CARGO");
  aMsg[aDoorElecCtr]     = new Message(aDoorElecCtr,     "DOOR ELEC CTR");
  aMsg[aDoorElecMain]    = new Message(aDoorElecMain,    "DOOR ELEC MAIN");
  aMsg[aDoorEntryL1]     = new Message(aDoorEntryL1,     "DOOR ENTRY L 1");
  aMsg[aDoorEntryL2]     = new Message(aDoorEntryL2,     "DOOR ENTRY L 2");
  aMsg[aDoorEntryL3]     = new Message(aDoorEntryL3,     "DOOR ENTRY L 3");
  aMsg[aDoorEntryL4]     = new Message(aDoorEntryL4,     "DOOR ENTRY L 4");
  aMsg[aDoorEntryL5]     = new Message(aDoorEntryL5,     "DOOR ENTRY L 5");
  aMsg[aDoorEntryR1]     = new Message(aDoorEntryR1,     "DOOR ENTRY R 1");
  aMsg[aDoorEntryR2]     = new Message(aDoorEntryR2,     "DOOR ENTRY R 2");
  aMsg[aDoorEntryR3]     = new Message(aDoorEntryR3,     "DOOR ENTRY R 3");
  aMsg[aDoorEntryR4]     = new Message(aDoorEntryR4,     "DOOR ENTRY R 4");
  aMsg[aDoorEntryR5]     = new Message(aDoorEntryR5,     "DOOR ENTRY R 5");
  aMsg[aDoorFdOvhd]      = new Message(aDoorFdOvhd,      "DOOR F/D OVHD");
  aMsg[aDoorLUpperDk]    = new Message(aDoorLUpperDk,    "DOOR L UPPER DK");
  aMsg[aDoorRUpperDk]    = new Message(aDoorRUpperDk,    "DOOR R UPPER DK");
  aMsg[aDoorsElec]       = new Message(aDoorsElec,       "DOORS ELEC");
  aMsg[aDoorsEntryL]     = new Message(aDoorsEntryL,     "DOORS ENTRY L");
  aMsg[aDoorsEntryR]     = new Message(aDoorsEntryR,     "DOORS ENTRY R");
  aMsg[aDoorsUprDeck]    = new Message(aDoorsUprDeck,    "DOORS UPR DECK");
  aMsg[aPack1]           = new Message(aPack1,           "PACK 1");
  aMsg[aPack2]           = new Message(aPack2,           "PACK 2");
  aMsg[aPack3]           = new Message(aPack3,           "PACK 3");
  // PACK CONTROL passes 47 and -5.
  aMsg[aPackControl]     = new Message(aPackControl,     "PACK CONTROL",     47, -5);
  aMsg[aLandingAlt]      = new Message(aLandingAlt,      "LANDING ALT");
  aMsg[aOutflowVlvL]     = new Message(aOutflowVlvL,     "OUTFLOW VLV L",   5);
  aMsg[aOutflowVlvR]     = new Message(aOutflowVlvR,     "OUTFLOW VLV R",   5);
  aMsg[aTrimAirOff]      = new Message(aTrimAirOff,      ">TRIM AIR OFF",   5);
  aMsg[aPressRelief]     = new Message(aPressRelief,     "PRESS RELIEF");
  aMsg[aBleed1OvhtPrv]   = new Message(aBleed1OvhtPrv,   "BLEED 1 OVHT/PRV");
  aMsg[aBleed2OvhtPrv]   = new Message(aBleed2OvhtPrv,   "BLEED 2 OVHT/PRV");  
  aMsg[aBleed3OvhtPrv]   = new Message(aBleed3OvhtPrv,   "BLEED 3 OVHT/PRV"); 
  aMsg[aBleed4OvhtPrv]   = new Message(aBleed4OvhtPrv,   "BLEED 4 OVHT/PRV");
  // 8.Misc
  aMsg[aCrewOxyLow]      = new Message(aCrewOxyLow,      ">CREW OXY LOW");
  aMsg[aPassOxyLow]      = new Message(aPassOxyLow,      ">PASS OXY LOW");
  aMsg[aCrewRstOxyOn]    = new Message(aCrewRstOxyOn,    "CREW RST OXY ON");
  aMsg[aPassOxygenOn]    = new Message(aPassOxygenOn,    "PASS OXYGEN ON");
  aMsg[aEmerLights]      = new Message(aEmerLights,      ">EMER LIGHTS");
  aMsg[aEltOn]           = new Message(aEltOn,           ">ELT ON",          7, -7);
  aMsg[aPvdSysCapt]      = new Message(aPvdSysCapt,      "PVD SYS CAPT"); 
  aMsg[aPvdSysFo]        = new Message(aPvdSysFo,        "PVD SYS F/O");   
  // 9.Autopilot
  aMsg[aNoAutoland]      = new Message(aNoAutoland,      ">NO AUTOLAND");   
  aMsg[aNoLand3]         = new Message(aNoLand3,         ">NO LAND 3");
  // 10.Fuel
  aMsg[aFuelTankEng]     = new Message(aFuelTankEng,     ">FUEL TANK/ENG");
  aMsg[aFuelXFeed1]      = new Message(aFuelXFeed1,      "FUEL X FEED 1",    10);
  aMsg[aFuelXFeed2]      = new Message(aFuelXFeed2,      "FUEL X FEED 2",    10);   
  aMsg[aFuelXFeed3]      = new Message(aFuelXFeed3,      "FUEL X FEED 3",    10);
  aMsg[aFuelXFeed4]      = new Message(aFuelXFeed4,      "FUEL X FEED 4",    10); 
  aMsg[aXfeedConfig]     = new Message(aXfeedConfig,     ">X FEED CONFIG",   10);   
  aMsg[aFuelImbal14]     = new Message(aFuelImbal14,     "FUEL IMBAL 1-4"); 
  aMsg[aFuelImbal23]     = new Message(aFuelImbal23,     "FUEL IMBAL 2-3");   
  aMsg[aFuelImbalance]   = new Message(aFuelImbalance,   "FUEL IMBALANCE");   
  aMsg[aFuelResXfr2]     = new Message(aFuelResXfr2,     ">FUEL RES XFR 2",  60);   
  aMsg[aFuelResXfr3]     = new Message(aFuelResXfr3,     ">FUEL RES XFR 3",  60);   
  aMsg[aFuelXfer14]      = new Message(aFuelXfer14,      ">FUEL XFER 1+4"); 
  aMsg[aScavPumpOn]      = new Message(aScavPumpOn,      ">SCAV PUMP ON",  10);   
  aMsg[aFuelJettA]       = new Message(aFuelJettA,       ">FUEL JETT A");   
  aMsg[aFuelJettB]       = new Message(aFuelJettB,       ">FUEL JETT B");   
  aMsg[aFuelOvrd2Aft]    = new Message(aFuelOvrd2Aft,    "FUEL OVRD 2 AFT",  10);   
  aMsg[aFuelOvrd3Aft]    = new Message(aFuelOvrd3Aft,    "FUEL OVRD 3 AFT",  10);
  aMsg[aFuelOvrd2Fwd]    = new Message(aFuelOvrd2Fwd,    "FUEL OVRD 2 FWD",  10);  
  aMsg[aFuelOvrd3Fwd]    = new Message(aFuelOvrd3Fwd,    "FUEL OVRD 3 FWD",  10);
  aMsg[aFuelOvdCtrL]     = new Message(aFuelOvdCtrL,     ">FUEL OVD CTR L",  10);   
  aMsg[aFuelOvdCtrR]     = new Message(aFuelOvdCtrR,     ">FUEL OVD CTR R",  10);   
  aMsg[aFuelPmpStbL]     = new Message(aFuelPmpStbL,     ">FUEL PMP STB L",  10);
  aMsg[aFuelPmpStbR]     = new Message(aFuelPmpStbR,     ">FUEL PMP STB R",  10); 
  aMsg[aFuelPump1Aft]    = new Message(aFuelPump1Aft,    "FUEL PUMP 1 AFT",  10);
  aMsg[aFuelPump2Aft]    = new Message(aFuelPump2Aft,    "FUEL PUMP 2 AFT",  10);   
  aMsg[aFuelPump3Aft]    = new Message(aFuelPump3Aft,    "FUEL PUMP 3 AFT",  10);
  aMsg[aFuelPump4Aft]    = new Message(aFuelPump4Aft,    "FUEL PUMP 4 AFT",  10);   
  aMsg[aFuelPump1Fwd]    = new Message(aFuelPump1Fwd,    "FUEL PUMP 1 FWD",  10);
  aMsg[aFuelPump2Fwd]    = new Message(aFuelPump2Fwd,    "FUEL PUMP 2 FWD",  10); 
  aMsg[aFuelPump3Fwd]    = new Message(aFuelPump3Fwd,    "FUEL PUMP 3 FWD",  10);
  aMsg[aFuelPump4Fwd]    = new Message(aFuelPump4Fwd,    "FUEL PUMP 4 FWD",  10);   
  aMsg[aFuelTempLow]     = new Message(aFuelTempLow,     "FUEL TEMP LOW");   
  aMsg[aJettNozOn]       = new Message(aJettNozOn,       ">JETT NOZ ON");   
  aMsg[aJettNozOnL]      = new Message(aJettNozOnL,      ">JETT NOZ ON L");   
  aMsg[aJettNozOnR]      = new Message(aJettNozOnR,      ">JETT NOZ ON R");   
  aMsg[aJettNozzleL]     = new Message(aJettNozzleL,     ">JETT NOZZLE L", 10);
  aMsg[aJettNozzleR]     = new Message(aJettNozzleR,     ">JETT NOZZLE R", 10);
  aMsg[aFuelLoStabL]     = new Message(aFuelLoStabL,     ">FUEL LO STAB L",      10, -5);
  aMsg[aFuelLoStabR]     = new Message(aFuelLoStabR,     ">FUEL LO STAB R",      10, -5);
  aMsg[aFuelLowCtrL]     = new Message(aFuelLowCtrL,     ">FUEL LOW CTR L",      10);   
  aMsg[aFuelLowCtrR]     = new Message(aFuelLowCtrR,     ">FUEL LOW CTR R",      10);    
  aMsg[aFuelTempSys]     = new Message(aFuelTempSys,     "FUEL TEMP SYS"); 
  aMsg[aFuelAuxL]        = new Message(aFuelAuxL,        ">FUEL AUX L"  );   
  aMsg[aFuelAuxR]        = new Message(aFuelAuxR,        ">FUEL AUX R" ); 
  aMsg[aBottleLowApu]    = new Message(aBottleLowApu,    ">BOTTLE LOW APU");   
  aMsg[aBtlLoLEngA]      = new Message(aBtlLoLEngA,      ">BTL LO L ENG A"); 
  aMsg[aBtlLoLEngB]      = new Message(aBtlLoLEngB,      ">BTL LO L ENG B");
  aMsg[aBtlLoREngA]      = new Message(aBtlLoREngA,      ">BTL LO R ENG A");
  aMsg[aBtlLoREngB]      = new Message(aBtlLoREngB,      ">BTL LO R ENG B");
  aMsg[aBtlLowEng1A]     = new Message(aBtlLowEng1A,     ">BTL LOW ENG 1A"); 
  aMsg[aBtlLowEng1B]     = new Message(aBtlLowEng1B,     ">BTL LOW ENG 1B");    
  aMsg[aBtlLowEng2A]     = new Message(aBtlLowEng2A,     ">BTL LOW ENG 2A");  
  aMsg[aBtlLowEng2B]     = new Message(aBtlLowEng2B,     ">BTL LOW ENG 2B");
  aMsg[aBtlLowEng3A]     = new Message(aBtlLowEng3A,     ">BTL LOW ENG 3A"); 
  aMsg[aBtlLowEng3B]     = new Message(aBtlLowEng3B,     ">BTL LOW ENG 3B");  
  aMsg[aBtlLowEng4A]     = new Message(aBtlLowEng4A,     ">BTL LOW ENG 4A");  
  aMsg[aBtlLowEng4B]     = new Message(aBtlLowEng4B,     ">BTL LOW ENG 4B");
  aMsg[aCargoDetAir]     = new Message(aCargoDetAir,     ">CARGO DET AIR");
  aMsg[aCgoBtlDisch]     = new Message(aCgoBtlDisch,     ">CGO BTL DISCH");   
  aMsg[aDetFireOvht1]    = new Message(aDetFireOvht1,    ">DET FIRE/OHT 1"); 
  aMsg[aDetFireOvht2]    = new Message(aDetFireOvht2,    ">DET FIRE/OHT 2");
  aMsg[aDetFireOvht3]    = new Message(aDetFireOvht3,    ">DET FIRE/OHT 3"); 
  aMsg[aDetFireOvht4]    = new Message(aDetFireOvht4,    ">DET FIRE/OHT 4");
  aMsg[aDetFireApu]      = new Message(aDetFireApu,      ">DET FIRE APU");  
  aMsg[aApu]             = new Message(aApu,             "APU",              10);  
  // The cargo bottle advisories take different third arguments, from 4 to 9. They are not a
  // uniform block and must be edited one by one.
  aMsg[aBtlLowCgoA]      = new Message(aBtlLowCgoA,      ">BTL LOW CGO A",   4);
  aMsg[aBtlLowCgoB]      = new Message(aBtlLowCgoB,      ">BTL LOW CGO B",   4);
  aMsg[aBtlLowCgoC]      = new Message(aBtlLowCgoC,      ">BTL LOW CGO C",   9);
  aMsg[aBtlLowCgoD]      = new Message(aBtlLowCgoD,      ">BTL LOW CGO D",   4);
  aMsg[aBtlLowCgoE]      = new Message(aBtlLowCgoE,      ">BTL LOW CGO E",   7);
  aMsg[aBtlLowCgoF]      = new Message(aBtlLowCgoF,      ">BTL LOW CGO F",   9);
  aMsg[aBtlLowCgoG]      = new Message(aBtlLowCgoG,      ">BTL LOW CGO G",   6);
  aMsg[aBtlLowCgoH]      = new Message(aBtlLowCgoH,      ">BTL LOW CGO H",   8);
  aMsg[aBtlLowCgoJ]      = new Message(aBtlLowCgoJ,      ">BTL LOW CGO J",   5);
  aMsg[aBtlLowCgoK]      = new Message(aBtlLowCgoK,      ">BTL LOW CGO K",   4);
  aMsg[aBtlLowCgoL]      = new Message(aBtlLowCgoL,      ">BTL LOW CGO L",   6);
  aMsg[aBtlLowCgoM]      = new Message(aBtlLowCgoM,      ">BTL LOW CGO M",   5);
  aMsg[aBtlLowCgoN]      = new Message(aBtlLowCgoN,      ">BTL LOW CGO N",   7);
  aMsg[aBtlLowCgoP]      = new Message(aBtlLowCgoP,      ">BTL LOW CGO P",   4);
  // 11.Warning systems
  aMsg[aAltCallout]     = new Message(aAltCallout,       ">ALT CALLOUTS",    3, -3);   
  aMsg[aConfigWarnSy]   = new Message(aConfigWarnSy,     ">CONFIG WARN SY", 7);   
  aMsg[aGndProxSys]     = new Message(aGndProxSys,       "GND PROX SYS");   
  aMsg[aMaweaInput]     = new Message(aMaweaInput,       "MAWEA INPUT");   
  aMsg[aTcasOff]        = new Message(aTcasOff,          ">TCAS OFF");   
  aMsg[aTcasSystem]     = new Message(aTcasSystem,       ">TCAS SYSTEM");  
  aMsg[aWindshearSys]   = new Message(aWindshearSys,     "WINDSHEAR SYS", 7);
  aMsg[aAirspeedLow]    = new Message(aAirspeedLow,      ">AIRSPEED LOW",   1, -1);
  aMsg[aTerrOvrd]       = new Message(aTerrOvrd,         ">TERR OVRD");
  aMsg[aSourceSelNav]   = new Message(aSourceSelNav,     ">SOURCE SEL NAV");
  aMsg[aSourceSelFd]    = new Message(aSourceSelFd,      ">SOURCE SEL F/D");
  aMsg[aEeClngCard]     = new Message(aEeClngCard,       ">EE CLNG CARD");
  aMsg[aTcasRaCapt]     = new Message(aTcasRaCapt,       ">TCAS RA CAPT",      14);
  aMsg[aTcasRaFo]       = new Message(aTcasRaFo,         ">TCAS RA F/O",       14);
  aMsg[aDatalinkAvail]  = new Message(aDatalinkAvail,    ">DATALINK AVAIL",    3);
  aMsg[aDatalinkLost]   = new Message(aDatalinkLost,     ">DATALINK LOST",     3);
  aMsg[aDatalinkSys]    = new Message(aDatalinkSys,      ">DATALINK SYS",      3);
  aMsg[aIasDisagree]    = new Message(aIasDisagree,      "IAS DISAGREE",       5);
  aMsg[aEng1OilFilt]    = new Message(aEng1OilFilt,      "ENG 1 OIL FILT");
  aMsg[aEng2OilFilt]    = new Message(aEng2OilFilt,      "ENG 2 OIL FILT");
  aMsg[aEng3OilFilt]    = new Message(aEng3OilFilt,      "ENG 3 OIL FILT");
  aMsg[aEng4OilFilt]    = new Message(aEng4OilFilt,      "ENG 4 OIL FILT");
  aMsg[aIrsLeft]        = new Message(aIrsLeft,          "IRS LEFT",           2, -30);
  aMsg[aIrsCenter]      = new Message(aIrsCenter,        "IRS CENTER",         2, -30);
  aMsg[aIrsRight]       = new Message(aIrsRight,         "IRS RIGHT",          2, -30);
  aMsg[aBldFwsov1off]   = new Message(aBldFwsov1off,     "BLD FWSOV 1 OFF");
  aMsg[aBldFwsov2off]   = new Message(aBldFwsov2off,     "BLD FWSOV 2 OFF");
  aMsg[aBldFwsov3off]   = new Message(aBldFwsov3off,     "BLD FWSOV 3 OFF");
  aMsg[aBldFwsov4off]   = new Message(aBldFwsov4off,     "BLD FWSOV 4 OFF");
  aMsg[aTempZone]       = new Message(aTempZone,         "TEMP ZONE",          10, -10);
  aMsg[aTempCargoHeat]  = new Message(aTempCargoHeat,    "TEMP CARGO HEAT",    10, -10);
  aMsg[aApuDoor]        = new Message(aApuDoor,          "APU DOOR",           58);
  aMsg[aTrack]          = new Message(aTrack,            ">TRACK");
  aMsg[aSuprnmryOxyOn]  = new Message(aSuprnmryOxyOn,    "SUPRNMRY OXY ON");
  aMsg[aSuprnmryOxyLo]  = new Message(aSuprnmryOxyLo,    ">SUPRNMRY OXY LO");
 

  // additional settings
  // Isolate these messages from the ESI list
  aMsg[aBleed1Off].isEsiAffected        = false;
  aMsg[aBleed2Off].isEsiAffected        = false;
  aMsg[aBleed3Off].isEsiAffected        = false;
  aMsg[aBleed4Off].isEsiAffected        = false;
  aMsg[aEng1FuelVlv].isEsiAffected      = false;
  aMsg[aEng2FuelVlv].isEsiAffected      = false;
  aMsg[aEng3FuelVlv].isEsiAffected      = false;
  aMsg[aEng4FuelVlv].isEsiAffected      = false;
  aMsg[aEng1StartVlv].isEsiAffected     = false;
  aMsg[aEng2StartVlv].isEsiAffected     = false;
  aMsg[aEng3StartVlv].isEsiAffected     = false;
  aMsg[aEng4StartVlv].isEsiAffected     = false;
  aMsg[aAutostartOff].isEsiAffected     = false;

  // Advisories get only listJob here. Unlike cautions, isAutolandAffected is not forced and keeps
  // whatever the constructor set. isEsiAffected is not reset either, so the exclusions above
  // survive.
  for(int i=0;i<aMsg.length;i++)
  {
    // All advisory slots are dereferenced here. A slot with no Message throws
    // NullPointerException.
    aMsg[i].listJob = advisoryJob;
  }
 


//==================================================================//
// Memory Messages
  
  // tag values
  
  mFree           = getIterationOfMemory();
  mNoSmokingOn    = getIterationOfMemory();
  mSeatbeltsOn    = getIterationOfMemory();
  mPassSignsOn    = getIterationOfMemory();
  mParkBrakeSet   = getIterationOfMemory();
  mApuRunning     = getIterationOfMemory();
  mVhfDataOff     = getIterationOfMemory();
  mAutobrakes1    = getIterationOfMemory();
  mAutobrakes2    = getIterationOfMemory();
  mAutobrakes3    = getIterationOfMemory();
  mAutobrakes4    = getIterationOfMemory();
  mAutobrakesMax  = getIterationOfMemory();
  mAutobrakesRto  = getIterationOfMemory();
  mIrsAlignModeL  = getIterationOfMemory();
  mIrsAlignModeC  = getIterationOfMemory();
  mIrsAlignModeR  = getIterationOfMemory();
  mAcarsMessage   = getIterationOfMemory();
  mConIgnitionOn  = getIterationOfMemory();
  mStbyIgnitionOn = getIterationOfMemory();
  mSpeedbrakeArmed= getIterationOfMemory();
  mDoorsAuto      = getIterationOfMemory();
  mDoorsAutoMan   = getIterationOfMemory();
  mDoorsManual    = getIterationOfMemory();
  mPack1Off       = getIterationOfMemory();
  mPack2Off       = getIterationOfMemory();
  mPack3Off       = getIterationOfMemory();
  mPack12Off      = getIterationOfMemory();
  mPack13Off      = getIterationOfMemory();
  mPack23Off      = getIterationOfMemory();
  mPacksOff       = getIterationOfMemory();
  mPacksHighFlow  = getIterationOfMemory();
  mPvdBothOn      = getIterationOfMemory();
  mPvdCaptOn      = getIterationOfMemory();
  mPvdFoOn        = getIterationOfMemory();
  mAcarsVoice     = getIterationOfMemory();
  mPrinterMessage = getIterationOfMemory();
  mAtcMessage     = getIterationOfMemory();
  mStrobeLightOff = getIterationOfMemory();
  mVmoSpareEngine = getIterationOfMemory();
  // Allocated after the last memory tag, mVmoSpareEngine. Any new memory tag must be drawn before
  // this line.
  mMsg            = new Message[dbAmountM];    
  // Same length as mMsg, indexed by memory tags.
  mMsgDisp        = new int[dbAmountM];
  
  mMsg[mFree]           = new Message(mFree,          "FREE TEXT M-MSG");
  mMsg[mNoSmokingOn]    = new Message(mNoSmokingOn,   "NO SMOKING ON");
  mMsg[mSeatbeltsOn]    = new Message(mSeatbeltsOn,   "SEATBELTS ON");
  mMsg[mPassSignsOn]    = new Message(mPassSignsOn,   "PASS SIGNS ON");
  mMsg[mParkBrakeSet]   = new Message(mParkBrakeSet,  "PARK BRAKE SET");
  mMsg[mApuRunning]     = new Message(mApuRunning,    "APU RUNNING");
  mMsg[mVhfDataOff]     = new Message(mVhfDataOff,    "VHF DATA OFF");
  // The autobrake memo entries all pass 3 and -2.
  mMsg[mAutobrakes1]    = new Message(mAutobrakes1,   "AUTOBRAKES 1" , 3, -2);
  mMsg[mAutobrakes2]    = new Message(mAutobrakes2,   "AUTOBRAKES 2" , 3, -2);
  mMsg[mAutobrakes3]    = new Message(mAutobrakes3,   "AUTOBRAKES 3" , 3, -2);
  mMsg[mAutobrakes4]    = new Message(mAutobrakes4,   "AUTOBRAKES 4" , 3, -2);
  mMsg[mAutobrakesMax]  = new Message(mAutobrakesMax, "AUTOBRAKES MAX" , 3, -2);
  mMsg[mAutobrakesRto]  = new Message(mAutobrakesRto, "AUTOBRAKES RTO" , 3, -2);
  mMsg[mIrsAlignModeL]  = new Message(mIrsAlignModeL, "IRS ALIGN MODE L" , 3);
  mMsg[mIrsAlignModeC]  = new Message(mIrsAlignModeC, "IRS ALIGN MODE C" , 3);
  mMsg[mIrsAlignModeR]  = new Message(mIrsAlignModeR, "IRS ALIGN MODE R" , 3);
  mMsg[mAcarsMessage]   = new Message(mAcarsMessage,  "ACARS MESSAGE");
  mMsg[mConIgnitionOn]  = new Message(mConIgnitionOn, "CON IGNITION ON");
  mMsg[mStbyIgnitionOn] = new Message(mStbyIgnitionOn,"STBY IGNITION ON");
  mMsg[mSpeedbrakeArmed]= new Message(mSpeedbrakeArmed,"SPEEDBRAKE ARMED");
  mMsg[mDoorsAuto]      = new Message(mDoorsAuto,     "DOORS AUTO");
  mMsg[mDoorsAutoMan]   = new Message(mDoorsAutoMan,  "DOORS AUTO/MAN");
  mMsg[mDoorsManual]    = new Message(mDoorsManual,   "DOORS MANUAL");
  // The pack-off memo entries share 5 and -5. PACKS HIGH FLOW passes only 5.
  mMsg[mPack1Off]       = new Message(mPack1Off,      "PACK 1 OFF",       5, -5);
  mMsg[mPack2Off]       = new Message(mPack2Off,      "PACK 2 OFF",       5, -5);
  mMsg[mPack3Off]       = new Message(mPack3Off,      "PACK 3 OFF",       5, -5);
  mMsg[mPack12Off]      = new Message(mPack12Off,     "PACK 1+2 OFF",     5, -5);
  mMsg[mPack13Off]      = new Message(mPack13Off,     "PACK 1+3 OFF",     5, -5);
  mMsg[mPack23Off]      = new Message(mPack23Off,     "PACK 2+3 OFF",     5, -5);
  mMsg[mPacksOff]       = new Message(mPacksOff,      "PACKS OFF",        5, -5);
  mMsg[mPacksHighFlow]  = new Message(mPacksHighFlow, "PACKS HIGH FLOW",  5);
  mMsg[mPvdBothOn]      = new Message(mPvdBothOn,     "PVD BOTH ON");
  mMsg[mPvdCaptOn]      = new Message(mPvdCaptOn,     "PVD CAPT ON");
  mMsg[mPvdFoOn]        = new Message(mPvdFoOn,       "PVD F/O ON");
  mMsg[mAcarsVoice]     = new Message(mAcarsVoice,    "ACARS VOICE");
  mMsg[mPrinterMessage] = new Message(mPrinterMessage,"PRINTER MESSAGE");
  mMsg[mAtcMessage]     = new Message(mAtcMessage,    "ATC MESSAGE");
  mMsg[mStrobeLightOff] = new Message(mStrobeLightOff,"STROBE LIGHT OFF");
  mMsg[mVmoSpareEngine] = new Message(mVmoSpareEngine,"VMO SPARE ENGINE");
  // Park brake is the only memory message taken out of the ESI set. The line must come after its
  // slot is built.
  mMsg[mParkBrakeSet].isEsiAffected = false;
  
  // Memory messages get only listJob. Their delays are not clamped the way status delays are.
  for(int i=0;i<mMsg.length;i++)
  {
    // Every memory slot is dereferenced here, so each tag drawn above must have a Message.
    mMsg[i].listJob = memoJob;
  }

//==================================================================//
// Status Messages
      // tag values
  
  sFree             = getIterationOfStatus();
  // 3.Electrical
  sBatChargerApu    = getIterationOfStatus();
  sBatChargerMain   = getIterationOfStatus();
  sElecBcu1         = getIterationOfStatus();
  sElecBcu2         = getIterationOfStatus();
  sStbyBusApu       = getIterationOfStatus();
  sStbyBusMain      = getIterationOfStatus();
  sStbyInvApu       = getIterationOfStatus();
  sStbyInvMain      = getIterationOfStatus();
  
  // 8.Misc
  sPassAddress1     = getIterationOfStatus();
  sPassAddress2     = getIterationOfStatus();
  sPassAddress3     = getIterationOfStatus();
  sPassAddress4     = getIterationOfStatus();
  sCabinInterphone  = getIterationOfStatus();
  sIrsAcCenter      = getIterationOfStatus();
  sIrsAcLeft        = getIterationOfStatus();
  sIrsAcRight       = getIterationOfStatus();
  sIrsDcCenter      = getIterationOfStatus();
  sIrsDcLeft        = getIterationOfStatus();
  sIrsDcRight       = getIterationOfStatus();
  sAtcLeft          = getIterationOfStatus();
  sAtcRight         = getIterationOfStatus();
  sAdcCenter        = getIterationOfStatus();
  sAdcLeft          = getIterationOfStatus();
  sAdcRight         = getIterationOfStatus();
  sEfisControlL     = getIterationOfStatus();
  sEfisControlR     = getIterationOfStatus();
  sEiuCenter        = getIterationOfStatus();
  sEiuLeft          = getIterationOfStatus();
  sEiuRight         = getIterationOfStatus();
  
  // G.PROCESSORS
  sIdsDu            = getIterationOfStatus();  
  sCduCenter        = getIterationOfStatus(); 
  sCduLeft          = getIterationOfStatus(); 
  sCduRight         = getIterationOfStatus();  

  // 9.Autopilot
  sRadioAltCenter   = getIterationOfStatus();
  sRadioAltLeft     = getIterationOfStatus(); 
  sRadioAltRight    = getIterationOfStatus();  
  sFmcL             = getIterationOfStatus(); 
  sFmcR             = getIterationOfStatus(); 
  sAdfL             = getIterationOfStatus();  
  sAdfR             = getIterationOfStatus(); 
  sDmeL             = getIterationOfStatus(); 
  sDmeR             = getIterationOfStatus();  
  sIlsL             = getIterationOfStatus(); 
  sIlsC             = getIterationOfStatus();
  sIlsR             = getIterationOfStatus();
  sVorL             = getIterationOfStatus();
  sVorR             = getIterationOfStatus(); 
  sConIgnEng1       = getIterationOfStatus(); 
  sConIgnEng2       = getIterationOfStatus();  
  sConIgnEng3       = getIterationOfStatus(); 
  sConIgnEng4       = getIterationOfStatus(); 
  
  // 4.ENGINES
  sEng1Ignitor1     = getIterationOfStatus(); 
  sEng1Ignitor2     = getIterationOfStatus(); 
  sEng2Ignitor1     = getIterationOfStatus();   
  sEng2Ignitor2     = getIterationOfStatus();  
  sEng3Ignitor1     = getIterationOfStatus(); 
  sEng3Ignitor2     = getIterationOfStatus(); 
  sEng4Ignitor1     = getIterationOfStatus();  
  sEng4Ignitor2     = getIterationOfStatus();
  sOilPressSns1     = getIterationOfStatus();  
  sOilPressSns2     = getIterationOfStatus(); 
  sOilPressSns3     = getIterationOfStatus();
  sOilPressSns4     = getIterationOfStatus();
  sEng1OilPress     = getIterationOfStatus();
  sEng2OilPress     = getIterationOfStatus();  
  sEng3OilPress     = getIterationOfStatus(); 
  sEng4OilPress     = getIterationOfStatus();
  sEng1StartVlv     = getIterationOfStatus();
  sEng2StartVlv     = getIterationOfStatus();  
  sEng3StartVlv     = getIterationOfStatus(); 
  sEng4StartVlv     = getIterationOfStatus();
  sEng1FuelVlv      = getIterationOfStatus();
  sEng2FuelVlv      = getIterationOfStatus();  
  sEng3FuelVlv      = getIterationOfStatus(); 
  sEng4FuelVlv      = getIterationOfStatus();
  sEec1GndPwr       = getIterationOfStatus();
  sEec2GndPwr       = getIterationOfStatus();  
  sEec3GndPwr       = getIterationOfStatus(); 
  sEec4GndPwr       = getIterationOfStatus();
  sRev1Interlock    = getIterationOfStatus();
  sRev2Interlock    = getIterationOfStatus();  
  sRev3Interlock    = getIterationOfStatus(); 
  sRev4Interlock    = getIterationOfStatus(); 
  sEng1Reverser     = getIterationOfStatus();
  sEng2Reverser     = getIterationOfStatus();  
  sEng3Reverser     = getIterationOfStatus(); 
  sEng4Reverser     = getIterationOfStatus();
  
  // 5.HYDRAULICS
  sHydPressEng1     = getIterationOfStatus();
  sHydPressEng2     = getIterationOfStatus();  
  sHydPressEng3     = getIterationOfStatus(); 
  sHydPressEng4     = getIterationOfStatus();
  sHydPressDem1     = getIterationOfStatus();
  sHydPressDem2     = getIterationOfStatus();  
  sHydPressDem3     = getIterationOfStatus(); 
  sHydPressDem4     = getIterationOfStatus();
  sHydOvhtSys1      = getIterationOfStatus();
  sHydOvhtSys2      = getIterationOfStatus();  
  sHydOvhtSys3      = getIterationOfStatus(); 
  sHydOvhtSys4      = getIterationOfStatus();
  sHydRsvrPress1    = getIterationOfStatus();
  sHydRsvrPress2    = getIterationOfStatus();  
  sHydRsvrPress3    = getIterationOfStatus(); 
  sHydRsvrPress4    = getIterationOfStatus();
  sHydim1           = getIterationOfStatus();
  sHydim2           = getIterationOfStatus();  
  sHydim3           = getIterationOfStatus(); 
  sHydim4           = getIterationOfStatus();
  
  // 6.FLIGHT CONTROLS
  sGndProxSys      = getIterationOfStatus();
  sRudderRatio     = getIterationOfStatus();  
  sYawDamperLwr    = getIterationOfStatus(); 
  sYawDamperUpr    = getIterationOfStatus();
  sAileronLockout  = getIterationOfStatus();
  sIdleDisagree    = getIterationOfStatus();  
  sCaptXfrBus      = getIterationOfStatus(); 
  sFoXfrBus        = getIterationOfStatus();
  sStabAutoCutout  = getIterationOfStatus();
  sStabAutoTrim    = getIterationOfStatus();
  sStabGreenband   = getIterationOfStatus();
  sStabSpeedTrim   = getIterationOfStatus();
  sStabTrim        = getIterationOfStatus();
  sStabTrimUnschd  = getIterationOfStatus();
  
  // 7.GEAR
  sAntiskid        = getIterationOfStatus();
  sAntiskidOff     = getIterationOfStatus();  
  sAutobrakes      = getIterationOfStatus(); 
  sGearDisagree    = getIterationOfStatus();
  sTirePressure    = getIterationOfStatus();
  sBrakeTempSys    = getIterationOfStatus();
  sBrakeLimiter    = getIterationOfStatus();
  sSpeedbrakeAuto  = getIterationOfStatus();
  
  // 8.MISC
  sDriveDisc1      = getIterationOfStatus();
  sDriveDisc2      = getIterationOfStatus();  
  sDriveDisc3      = getIterationOfStatus(); 
  sDriveDisc4      = getIterationOfStatus(); 
  sElecDrive1      = getIterationOfStatus();
  sElecDrive2      = getIterationOfStatus(); 
  sElecDrive3      = getIterationOfStatus();
  sElecDrive4      = getIterationOfStatus();
  sFlapControlL    = getIterationOfStatus();
  sFlapControlC    = getIterationOfStatus(); 
  sFlapControlR    = getIterationOfStatus(); 
  sFlapLoadRelief  = getIterationOfStatus(); 
  sFlapSysMonitor  = getIterationOfStatus();
  sLeMultDrive     = getIterationOfStatus();
  sLeSingleDrive   = getIterationOfStatus(); 
  sTeFlaps         = getIterationOfStatus();
  sGndTestsEnable  = getIterationOfStatus();
  sParkBrkValve    = getIterationOfStatus();
  sMachSpeedTrim   = getIterationOfStatus();
  sAntiIceNac1     = getIterationOfStatus();
  sAntiIceNac2     = getIterationOfStatus(); 
  sAntiIceNac3     = getIterationOfStatus(); 
  sAntiIceNac4     = getIterationOfStatus(); 
  sAntiIceWingL    = getIterationOfStatus(); 
  sAntiIceWingR    = getIterationOfStatus(); 
  sIceDetectorL    = getIterationOfStatus();
  sIceDetectorR    = getIterationOfStatus(); 

  // 7.PNEUMATIC
  sBldDuctLeakC    = getIterationOfStatus();
  sBldDuctLeakL    = getIterationOfStatus(); 
  sBldDuctLeakR    = getIterationOfStatus(); 
  sBleedIslnApu    = getIterationOfStatus(); 
  sBleedIslnL      = getIterationOfStatus(); 
  sBleedIslnR      = getIterationOfStatus(); 
  sDuctLeakCLpA    = getIterationOfStatus(); 
  sDuctLeakCLpB    = getIterationOfStatus(); 
  sDuctLeakLLpA    = getIterationOfStatus();
  sDuctLeakLLpB    = getIterationOfStatus(); 
  sDuctLeakRLpA    = getIterationOfStatus();
  sDuctLeakRLpB    = getIterationOfStatus();
  sHeatLAoa        = getIterationOfStatus();
  sHeatRAoa        = getIterationOfStatus();  
  sHeatLTat        = getIterationOfStatus(); 
  sHeatRTat        = getIterationOfStatus();
  sHeatPsCapt      = getIterationOfStatus();
  sHeatPsFo        = getIterationOfStatus();  
  sHeatPsLAux      = getIterationOfStatus(); 
  sHeatPsRAux      = getIterationOfStatus();
  sWindowHeat1L    = getIterationOfStatus();
  sWindowHeat1R    = getIterationOfStatus();
  sWindowHeat2L    = getIterationOfStatus();
  sWindowHeat2R    = getIterationOfStatus();
  sBleedAsctuA     = getIterationOfStatus();
  sBleedAsctuB     = getIterationOfStatus();  
  sDoorAftCargo    = getIterationOfStatus(); 
  sDoorFwdCargo    = getIterationOfStatus();
  sDoorNoseCargo   = getIterationOfStatus();
  sDoorSideCargo   = getIterationOfStatus();  
  sBodyGrStrgSys   = getIterationOfStatus(); 
  sTirePressSys    = getIterationOfStatus();
  sPack1           = getIterationOfStatus();
  sPack2           = getIterationOfStatus();
  sPack3           = getIterationOfStatus();
  sPackControlA    = getIterationOfStatus();
  sPackControlB    = getIterationOfStatus();  
  sWeightBalance   = getIterationOfStatus(); 
  sOutflowValveL   = getIterationOfStatus();
  sOutflowValveR   = getIterationOfStatus();
  sCpcsAirGnd      = getIterationOfStatus();
  sCabinAltAutoA   = getIterationOfStatus();
  sCabinAltAutoB   = getIterationOfStatus();  
  sLwrPressRelief  = getIterationOfStatus(); 
  sUprPressRelief  = getIterationOfStatus();
  sEcsMiscCard     = getIterationOfStatus();
  sFwdOvbdVlv      = getIterationOfStatus();
  sEeClngSupFan    = getIterationOfStatus();  
  sEquipmentTemp   = getIterationOfStatus(); 
  sBleed1Ovht      = getIterationOfStatus();
  sBleed2Ovht      = getIterationOfStatus();
  sBleed3Ovht      = getIterationOfStatus();
  sBleed4Ovht      = getIterationOfStatus();
  sRecircFanLwrL   = getIterationOfStatus();
  sRecircFanLwrR   = getIterationOfStatus();  
  sRecircFanUprL   = getIterationOfStatus(); 
  sRecircFanUprR   = getIterationOfStatus();
  
  // 8.MISC
  sPassOxyRefill   = getIterationOfStatus();
  sCrewOxyRefill   = getIterationOfStatus();
  sPassOxygenOn    = getIterationOfStatus();
  sPvdSysCapt      = getIterationOfStatus();
  sPvdSysFo        = getIterationOfStatus();
  
  // 9.AUTOPILOT
  sAltAlertSys     = getIterationOfStatus();
  sApSingleSys     = getIterationOfStatus();
  sNoAutoland      = getIterationOfStatus();
  sNoLand3         = getIterationOfStatus();
  sGsAntennaL      = getIterationOfStatus();
  sGsAntennaC      = getIterationOfStatus();
  sGsAntennaR      = getIterationOfStatus();
  sLocAntennaL     = getIterationOfStatus();
  sLocAntennaC     = getIterationOfStatus();
  sLocAntennaR     = getIterationOfStatus();
  sElecTrUnit1     = getIterationOfStatus();
  sElecTrUnit2     = getIterationOfStatus();
  sElecTrUnit3     = getIterationOfStatus();
  sElecTrUnit4     = getIterationOfStatus();
  sCpcsBackupSens  = getIterationOfStatus();
  
  // 10.FUEL SYSTEM
  sCargoHeatBulk   = getIterationOfStatus();
  sLavGalleyFans   = getIterationOfStatus();
  sFuelQtySys      = getIterationOfStatus();
  sRes2aXfrVlv     = getIterationOfStatus();
  sRes2bXfrVlv     = getIterationOfStatus();  
  sRes3aXfrVlv     = getIterationOfStatus(); 
  sRes3bXfrVlv     = getIterationOfStatus();
  sFuelScavPump    = getIterationOfStatus();
  sFseic           = getIterationOfStatus();
  sFsmcA           = getIterationOfStatus();
  sFsmcB           = getIterationOfStatus();
  sFuelBallastSys  = getIterationOfStatus();
  sFuelJettA       = getIterationOfStatus();
  sFuelJettB       = getIterationOfStatus();  
  sFuelOvrd2Aft    = getIterationOfStatus(); 
  sFuelOvrd3Aft    = getIterationOfStatus();
  sFuelOvrd2Fwd    = getIterationOfStatus();
  sFuelOvrd3Fwd    = getIterationOfStatus();
  sFuelOvrdCtrL    = getIterationOfStatus();
  sFuelOvrdCtrR    = getIterationOfStatus();  
  sFuelPmpStabL    = getIterationOfStatus(); 
  sFuelPmpStabR    = getIterationOfStatus();
  sFuelPump1Aft    = getIterationOfStatus();
  sFuelPump2Aft    = getIterationOfStatus();  
  sFuelPump3Aft    = getIterationOfStatus(); 
  sFuelPump4Aft    = getIterationOfStatus();
  sFuelPump1Fwd    = getIterationOfStatus();
  sFuelPump2Fwd    = getIterationOfStatus();  
  sFuelPump3Fwd    = getIterationOfStatus(); 
  sFuelPump4Fwd    = getIterationOfStatus();
  sFuelXFeed1      = getIterationOfStatus();
  sFuelXFeed2      = getIterationOfStatus();  
  sFuelXFeed3      = getIterationOfStatus(); 
  sFuelXFeed4      = getIterationOfStatus();
  sJettNozzleL     = getIterationOfStatus();
  sJettNozzleR     = getIterationOfStatus();  
  sStabXfrVlv      = getIterationOfStatus(); 
  sFuelXfrVlv1     = getIterationOfStatus();
  sFuelXfrVlv4     = getIterationOfStatus();
  sJettXfrValve    = getIterationOfStatus();
  sFuelTemp        = getIterationOfStatus();
  
  // 11.WARNING SYSTEMS
  sFireOvhtSys     = getIterationOfStatus();
  sApuFireLoopA    = getIterationOfStatus();
  sApuFireLoopB    = getIterationOfStatus();
  sBottleLowApu    = getIterationOfStatus();
  sBtlLowCargoA    = getIterationOfStatus(); 
  sBtlLowCargoB    = getIterationOfStatus(); 
  sBtlLowCargoC    = getIterationOfStatus();
  sBtlLowCargoD    = getIterationOfStatus();
  sBtlLowCargoE    = getIterationOfStatus(); 
  sBtlLowCargoF    = getIterationOfStatus(); 
  sBtlLowCargoG    = getIterationOfStatus();
  sBtlLowCargoH    = getIterationOfStatus();
  sBtlLowCargoJ    = getIterationOfStatus(); 
  sBtlLowCargoK    = getIterationOfStatus(); 
  sBtlLowCargoL    = getIterationOfStatus();
  sBtlLowCargoM    = getIterationOfStatus();
  sBtlLowCargoN    = getIterationOfStatus();
  sBtlLowCargoP    = getIterationOfStatus();      
  sBtlLowLEngA     = getIterationOfStatus();
  sBtlLowLEngB     = getIterationOfStatus(); 
  sBtlLowREngA     = getIterationOfStatus(); 
  sBtlLowREngB     = getIterationOfStatus();
  sBtlLowEng1A     = getIterationOfStatus(); 
  sBtlLowEng1B     = getIterationOfStatus(); 
  sBtlLowEng2A     = getIterationOfStatus();
  sBtlLowEng2B     = getIterationOfStatus();
  sBtlLowEng3A     = getIterationOfStatus(); 
  sBtlLowEng3B     = getIterationOfStatus(); 
  sBtlLowEng4A     = getIterationOfStatus();
  sBtlLowEng4B     = getIterationOfStatus();
  sEng1FireLpA     = getIterationOfStatus();
  sEng1FireLpB     = getIterationOfStatus(); 
  sEng2FireLpA     = getIterationOfStatus(); 
  sEng2FireLpB     = getIterationOfStatus();
  sEng3FireLpA     = getIterationOfStatus(); 
  sEng3FireLpB     = getIterationOfStatus(); 
  sEng4FireLpA     = getIterationOfStatus();
  sEng4FireLpB     = getIterationOfStatus();
  sEng1OvhtLpA     = getIterationOfStatus();
  sEng1OvhtLpB     = getIterationOfStatus(); 
  sEng2OvhtLpA     = getIterationOfStatus(); 
  sEng2OvhtLpB     = getIterationOfStatus();
  sEng3OvhtLpA     = getIterationOfStatus(); 
  sEng3OvhtLpB     = getIterationOfStatus(); 
  sEng4OvhtLpA     = getIterationOfStatus();
  sEng4OvhtLpB     = getIterationOfStatus();
  sNacTempEng1     = getIterationOfStatus();
  sNacTempEng2     = getIterationOfStatus(); 
  sNacTempEng3     = getIterationOfStatus(); 
  sNacTempEng4     = getIterationOfStatus();
  sTurbOvht1LpA    = getIterationOfStatus(); 
  sTurbOvht1LpB    = getIterationOfStatus(); 
  sTurbOvht2LpA    = getIterationOfStatus();
  sTurbOvht2LpB    = getIterationOfStatus();
  sTurbOvht3LpA    = getIterationOfStatus(); 
  sTurbOvht3LpB    = getIterationOfStatus(); 
  sTurbOvht4LpA    = getIterationOfStatus();
  sTurbOvht4LpB    = getIterationOfStatus();
  sStrutOht1LpA    = getIterationOfStatus();
  sStrutOht1LpB    = getIterationOfStatus(); 
  sStrutOht2LpA    = getIterationOfStatus(); 
  sStrutOht2LpB    = getIterationOfStatus();
  sStrutOht3LpA    = getIterationOfStatus(); 
  sStrutOht3LpB    = getIterationOfStatus(); 
  sStrutOht4LpA    = getIterationOfStatus();
  sStrutOht4LpB    = getIterationOfStatus();
  sFwdCargo1LpA    = getIterationOfStatus();
  sFwdCargo1LpB    = getIterationOfStatus(); 
  sFwdCargo2LpA    = getIterationOfStatus(); 
  sFwdCargo2LpB    = getIterationOfStatus();
  sAftCargo3LpA    = getIterationOfStatus(); 
  sAftCargo3LpB    = getIterationOfStatus(); 
  sAftCargo4LpA    = getIterationOfStatus();
  sAftCargo4LpB    = getIterationOfStatus();
  sCargoDetFwd1    = getIterationOfStatus();
  sCargoDetFwd2    = getIterationOfStatus(); 
  sCargoDetAft3    = getIterationOfStatus(); 
  sCargoDetAft4    = getIterationOfStatus();
  sApu             = getIterationOfStatus(); 
  sApuStrtInhibit  = getIterationOfStatus();
  sCgoDetAirLwr    = getIterationOfStatus();
  sCgoDetAirMd     = getIterationOfStatus();
  sCgoDet1MnDk     = getIterationOfStatus();
  sCgoDet2MnDk     = getIterationOfStatus(); 
  sCgoDet3MnDk     = getIterationOfStatus(); 
  sCgoDet4MnDk     = getIterationOfStatus();
  sCgoDet5MnDk     = getIterationOfStatus(); 
  sCgoDet6MnDk     = getIterationOfStatus(); 
  sCgoDet7MnDk     = getIterationOfStatus();
  sCgoDet8MnDk     = getIterationOfStatus();
  sCgoDet9MnDk     = getIterationOfStatus();
  sCgoDet10MnDk    = getIterationOfStatus(); 
  sCgoDet11MnDk    = getIterationOfStatus(); 
  sCgoDet12MnDk    = getIterationOfStatus();
  sCgoDet13MnDk    = getIterationOfStatus(); 
  sCgoDet14MnDk    = getIterationOfStatus(); 
  sCgoDet15MnDk    = getIterationOfStatus();
  sCgoDet16MnDk    = getIterationOfStatus();
  sMnDkCgo1LpA     = getIterationOfStatus();
  sMnDkCgo2LpA     = getIterationOfStatus(); 
  sMnDkCgo3LpA     = getIterationOfStatus(); 
  sMnDkCgo4LpA     = getIterationOfStatus();
  sMnDkCgo5LpA     = getIterationOfStatus(); 
  sMnDkCgo6LpA     = getIterationOfStatus(); 
  sMnDkCgo7LpA     = getIterationOfStatus();
  sMnDkCgo8LpA     = getIterationOfStatus();
  sMnDkCgo9LpA     = getIterationOfStatus(); 
  sMnDkCgo10LpA    = getIterationOfStatus(); 
  sMnDkCgo11LpA    = getIterationOfStatus();
  sMnDkCgo12LpA    = getIterationOfStatus();
  sMnDkCgo13LpA    = getIterationOfStatus();
  sMnDkCgo14LpA    = getIterationOfStatus(); 
  sMnDkCgo15LpA    = getIterationOfStatus(); 
  sMnDkCgo16LpA    = getIterationOfStatus();
  sMnDkCgo1LpB     = getIterationOfStatus();
  sMnDkCgo2LpB     = getIterationOfStatus(); 
  sMnDkCgo3LpB     = getIterationOfStatus(); 
  sMnDkCgo4LpB     = getIterationOfStatus();
  sMnDkCgo5LpB     = getIterationOfStatus(); 
  sMnDkCgo6LpB     = getIterationOfStatus(); 
  sMnDkCgo7LpB     = getIterationOfStatus();
  sMnDkCgo8LpB     = getIterationOfStatus();
  sMnDkCgo9LpB     = getIterationOfStatus(); 
  sMnDkCgo10LpB    = getIterationOfStatus(); 
  sMnDkCgo11LpB    = getIterationOfStatus();
  sMnDkCgo12LpB    = getIterationOfStatus();
  sMnDkCgo13LpB    = getIterationOfStatus();
  sMnDkCgo14LpB    = getIterationOfStatus(); 
  sMnDkCgo15LpB    = getIterationOfStatus(); 
  sMnDkCgo16LpB    = getIterationOfStatus();
  
  sAuralWarnSpkr   = getIterationOfStatus();
  sConfigWarnSys   = getIterationOfStatus();
  sEicasDsp        = getIterationOfStatus();
  sMaweaPwrSupply  = getIterationOfStatus();
  
  sTcasSystem      = getIterationOfStatus();
  sWindshearPred   = getIterationOfStatus();
  sWindshearReac   = getIterationOfStatus();  
  sTerrSys         = getIterationOfStatus(); 
  sApuFuelValve    = getIterationOfStatus(); 
  sBleed1Closed    = getIterationOfStatus(); 
  sBleed2Closed    = getIterationOfStatus(); 
  sBleed3Closed    = getIterationOfStatus();  
  sBleed4Closed    = getIterationOfStatus();
  sMaweaMasterMon  = getIterationOfStatus();
  sEeClngCard      = getIterationOfStatus();
  sStallWarnSys    = getIterationOfStatus();
  sAcarsMu         = getIterationOfStatus();
  sDoorUdFltLk     = getIterationOfStatus();
  sElevatorFeel    = getIterationOfStatus();
  sMaweaIdCard     = getIterationOfStatus();
  sMaweaScidCard   = getIterationOfStatus();
  sEng1OilFilt     = getIterationOfStatus();
  sEng2OilFilt     = getIterationOfStatus();
  sEng3OilFilt     = getIterationOfStatus();
  sEng4OilFilt     = getIterationOfStatus();
  sIrsLeft         = getIterationOfStatus();
  sIrsCenter       = getIterationOfStatus();
  sIrsRight        = getIterationOfStatus();
  sEeClngExhFan    = getIterationOfStatus();
  sEeClngGndExh    = getIterationOfStatus();
  sEeClngBypassV   = getIterationOfStatus();
  sEeClngInbdExh   = getIterationOfStatus();
  sEeClngSupplyV   = getIterationOfStatus();
  sEeClngE6E9V     = getIterationOfStatus();
  sZoneTemp        = getIterationOfStatus();
  sApuDoor         = getIterationOfStatus();
  sSuprnmryOxyOn   = getIterationOfStatus();
  
  // Sized after the last status tag, sSuprnmryOxyOn. Every getIterationOfStatus call has to stay
  // above this line.
  sMsg     = new Message[dbAmountS];
  // Same length as sMsg, indexed by status tags.
  sMsgDisp = new int[dbAmountS];
  
  // Free-text status entry under the first status tag. Every status slot below must be filled
  // before the clamping loop walks the table.
  sMsg[sFree]           = new Message(sFree,            "FREE TEXT S-MSG");
  // 3.Electrical
  sMsg[sBatChargerApu]  = new Message(sBatChargerApu,   "BAT CHARGER APU",   60);  
  sMsg[sBatChargerMain] = new Message(sBatChargerMain,  "BAT CHARGER MAIN"); 
  sMsg[sElecBcu1]       = new Message(sElecBcu1,        "ELEC BCU 1");  
  sMsg[sElecBcu2]       = new Message(sElecBcu2,        "ELEC BCU 2");
  sMsg[sStbyBusApu]     = new Message(sStbyBusApu,      "STBY BUS APU");
  sMsg[sStbyBusMain]    = new Message(sStbyBusMain,     "STBY BUS MAIN");
  sMsg[sStbyInvApu]     = new Message(sStbyInvApu,      "STBY INV APU");
  sMsg[sStbyInvMain]    = new Message(sStbyInvMain,     "STBY INV MAIN");
  // 8.Misc
  sMsg[sPassAddress1]   = new Message(sPassAddress1,    "PASS ADDRESS 1");  
  sMsg[sPassAddress2]   = new Message(sPassAddress2,    "PASS ADDRESS 2");  
  sMsg[sPassAddress3]   = new Message(sPassAddress3,    "PASS ADDRESS 3");  
  sMsg[sPassAddress4]   = new Message(sPassAddress4,    "PASS ADDRESS 4"); 
  sMsg[sCabinInterphone]= new Message(sCabinInterphone, "CABIN INTERPHONE");  
  sMsg[sIrsAcCenter]    = new Message(sIrsAcCenter,     "IRS AC CENTER"); 
  sMsg[sIrsAcLeft]      = new Message(sIrsAcLeft,       "IRS AC LEFT"); 
  sMsg[sIrsAcRight]     = new Message(sIrsAcRight,      "IRS AC RIGHT");  
  sMsg[sIrsDcCenter]    = new Message(sIrsDcCenter,     "IRS DC CENTER"); 
  sMsg[sIrsDcLeft]      = new Message(sIrsDcLeft,       "IRS DC LEFT"); 
  sMsg[sIrsDcRight]     = new Message(sIrsDcRight,      "IRS DC RIGHT");
  sMsg[sAtcLeft]        = new Message(sAtcLeft,         "ATC LEFT",   20, -20); 
  sMsg[sAtcRight]       = new Message(sAtcRight,        "ATC RIGHT",  20, -20);
  sMsg[sAdcCenter]      = new Message(sAdcCenter,       "ADC CENTER", 20);  
  sMsg[sAdcLeft]        = new Message(sAdcLeft,         "ADC LEFT",   20);
  sMsg[sAdcRight]       = new Message(sAdcRight,        "ADC RIGHT",  20);
  sMsg[sEfisControlL]   = new Message(sEfisControlL,    "EFIS CONTROL L");
  sMsg[sEfisControlR]   = new Message(sEfisControlR,    "EFIS CONTROL R");
  sMsg[sEiuCenter]      = new Message(sEiuCenter,       "EIU CENTER");  
  sMsg[sEiuLeft]        = new Message(sEiuLeft,         "EIU LEFT");  
  sMsg[sEiuRight]       = new Message(sEiuRight,        "EIU RIGHT");
  sMsg[sIdsDu]          = new Message(sIdsDu, "IDS DU",  15,  -6);
  sMsg[sCduCenter]      = new Message(sCduCenter, "CDU CENTER");  
  sMsg[sCduLeft]        = new Message(sCduLeft, "CDU LEFT");
  sMsg[sCduRight]       = new Message(sCduRight, "CDU RIGHT");
  // 9.Autopilot
  sMsg[sRadioAltCenter] = new Message(sRadioAltCenter,  "RADIO ALT CENTER",  22);
  sMsg[sRadioAltLeft]   = new Message(sRadioAltLeft,    "RADIO ALT LEFT",    22);
  sMsg[sRadioAltRight]  = new Message(sRadioAltRight,   "RADIO ALT RIGHT",   22);
  // The FMC status entries pass 105 and -22. After the status clamp they stay 105 and -22, since
  // both are already past the 4 and -4 limits.
  sMsg[sFmcL]           = new Message(sFmcL,            "FMC LEFT",  105, -22);
  sMsg[sFmcR]           = new Message(sFmcR,            "FMC RIGHT", 105, -22);
  sMsg[sAdfL]           = new Message(sAdfL,            "ADF L");
  sMsg[sAdfR]           = new Message(sAdfR,            "ADF R");
  sMsg[sDmeL]           = new Message(sDmeL,            "DME L");
  sMsg[sDmeR]           = new Message(sDmeR,            "DME R");
  sMsg[sIlsL]           = new Message(sIlsL,            "ILS LEFT",   25, -6);
  sMsg[sIlsC]           = new Message(sIlsC,            "ILS CENTER", 25, -6);
  sMsg[sIlsR]           = new Message(sIlsR,            "ILS RIGHT",  25, -6);
  sMsg[sVorL]           = new Message(sVorL,            "VOR L");
  sMsg[sVorR]           = new Message(sVorR,            "VOR R"); 
  sMsg[sConIgnEng1]     = new Message(sConIgnEng1,      "CON IGN ENG 1", 60);  
  sMsg[sConIgnEng2]     = new Message(sConIgnEng2,      "CON IGN ENG 2", 60);
  sMsg[sConIgnEng3]     = new Message(sConIgnEng3,      "CON IGN ENG 3", 60);
  sMsg[sConIgnEng4]     = new Message(sConIgnEng4,      "CON IGN ENG 4", 60);
  // 4.ENGINES
  sMsg[sEng1Ignitor1]   = new Message(sEng1Ignitor1,       "ENG 1 IGNITOR 1");  
  sMsg[sEng1Ignitor2]   = new Message(sEng1Ignitor2,       "ENG 1 IGNITOR 2");  
  sMsg[sEng2Ignitor1]   = new Message(sEng2Ignitor1,       "ENG 2 IGNITOR 1");  
  sMsg[sEng2Ignitor2]   = new Message(sEng2Ignitor2,       "ENG 2 IGNITOR 2");  
  sMsg[sEng3Ignitor1]   = new Message(sEng3Ignitor1,       "ENG 3 IGNITOR 1");  
  sMsg[sEng3Ignitor2]   = new Message(sEng3Ignitor2,       "ENG 3 IGNITOR 2");  
  sMsg[sEng4Ignitor1]   = new Message(sEng4Ignitor1,       "ENG 4 IGNITOR 1");  
  sMsg[sEng4Ignitor2]   = new Message(sEng4Ignitor2,       "ENG 4 IGNITOR 2");
  sMsg[sOilPressSns1]   = new Message(sOilPressSns1,       "OIL PRESS SNS 1", 240);  
  sMsg[sOilPressSns2]   = new Message(sOilPressSns2,       "OIL PRESS SNS 2", 240);
  sMsg[sOilPressSns3]   = new Message(sOilPressSns3,       "OIL PRESS SNS 3", 240);
  sMsg[sOilPressSns4]   = new Message(sOilPressSns4,       "OIL PRESS SNS 4", 240); 
  // The fourth argument 0 given here is overridden by the status clamp below, which leaves -4 in
  // delDelayLim.
  sMsg[sEng1OilPress]   = new Message(sEng1OilPress,       "ENG 1 OIL PRESS",  10, 0);  
  sMsg[sEng2OilPress]   = new Message(sEng2OilPress,       "ENG 2 OIL PRESS",  10, 0);  
  sMsg[sEng3OilPress]   = new Message(sEng3OilPress,       "ENG 3 OIL PRESS",  10, 0);  
  sMsg[sEng4OilPress]   = new Message(sEng4OilPress,       "ENG 4 OIL PRESS",  10, 0);
  // START VLV status entries pass 120 and 0. After the clamp the 0 becomes -4.
  sMsg[sEng1StartVlv]   = new Message(sEng1StartVlv,       "ENG 1 START VLV",  120, 0);  
  sMsg[sEng2StartVlv]   = new Message(sEng2StartVlv,       "ENG 2 START VLV",  120, 0); 
  sMsg[sEng3StartVlv]   = new Message(sEng3StartVlv,       "ENG 3 START VLV",  120, 0);  
  sMsg[sEng4StartVlv]   = new Message(sEng4StartVlv,       "ENG 4 START VLV",  120, 0);  
  sMsg[sEng1FuelVlv]    = new Message(sEng1FuelVlv,        "ENG 1 FUEL VLV",   27, 0);
  sMsg[sEng2FuelVlv]    = new Message(sEng2FuelVlv,        "ENG 2 FUEL VLV",   27, 0);  
  sMsg[sEng3FuelVlv]    = new Message(sEng3FuelVlv,        "ENG 3 FUEL VLV",   27, 0);  
  sMsg[sEng4FuelVlv]    = new Message(sEng4FuelVlv,        "ENG 4 FUEL VLV",   27, 0);  
  sMsg[sEec1GndPwr]     = new Message(sEec1GndPwr,         "EEC 1 GND PWR",  10);  
  sMsg[sEec2GndPwr]     = new Message(sEec2GndPwr,         "EEC 2 GND PWR",  10);  
  sMsg[sEec3GndPwr]     = new Message(sEec3GndPwr,         "EEC 3 GND PWR",  10);  
  sMsg[sEec4GndPwr]     = new Message(sEec4GndPwr,         "EEC 4 GND PWR",  10);
  sMsg[sRev1Interlock]  = new Message(sRev1Interlock,      "REV 1 INTERLOCK", 10, 0);
  sMsg[sRev2Interlock]  = new Message(sRev2Interlock,      "REV 2 INTERLOCK", 10, 0);
  sMsg[sRev3Interlock]  = new Message(sRev3Interlock,      "REV 3 INTERLOCK", 10, 0);
  sMsg[sRev4Interlock]  = new Message(sRev4Interlock,      "REV 4 INTERLOCK", 10, 0);
  sMsg[sEng1Reverser]   = new Message(sEng1Reverser,       "ENG 1 REVERSER",  15, 0);
  sMsg[sEng2Reverser]   = new Message(sEng2Reverser,       "ENG 2 REVERSER",  15, 0); 
  sMsg[sEng3Reverser]   = new Message(sEng3Reverser,       "ENG 3 REVERSER",  15, 0);
  sMsg[sEng4Reverser]   = new Message(sEng4Reverser,       "ENG 4 REVERSER",  15, 0); 
  // 5.HYDRAULICS
  sMsg[sHydPressEng1]   = new Message(sHydPressEng1,       "HYD PRESS ENG 1", 30);  
  sMsg[sHydPressEng2]   = new Message(sHydPressEng2,       "HYD PRESS ENG 2", 30);  
  sMsg[sHydPressEng3]   = new Message(sHydPressEng3,       "HYD PRESS ENG 3", 30);  
  sMsg[sHydPressEng4]   = new Message(sHydPressEng4,       "HYD PRESS ENG 4", 30);
  sMsg[sHydPressDem1]   = new Message(sHydPressDem1,       "HYD PRESS DEM 1");  
  sMsg[sHydPressDem2]   = new Message(sHydPressDem2,       "HYD PRESS DEM 2");  
  sMsg[sHydPressDem3]   = new Message(sHydPressDem3,       "HYD PRESS DEM 3");  
  sMsg[sHydPressDem4]   = new Message(sHydPressDem4,       "HYD PRESS DEM 4"); 
  sMsg[sHydOvhtSys1]    = new Message(sHydOvhtSys1,        "HYD OVHT SYS 1");  
  sMsg[sHydOvhtSys2]    = new Message(sHydOvhtSys2,        "HYD OVHT SYS 2");  
  sMsg[sHydOvhtSys3]    = new Message(sHydOvhtSys3,        "HYD OVHT SYS 3");  
  sMsg[sHydOvhtSys4]    = new Message(sHydOvhtSys4,        "HYD OVHT SYS 4");
  sMsg[sHydRsvrPress1]  = new Message(sHydRsvrPress1,      "HYD RSVR PRESS 1");  
  sMsg[sHydRsvrPress2]  = new Message(sHydRsvrPress2,      "HYD RSVR PRESS 2");  
  sMsg[sHydRsvrPress3]  = new Message(sHydRsvrPress3,      "HYD RSVR PRESS 3");  
  sMsg[sHydRsvrPress4]  = new Message(sHydRsvrPress4,      "HYD RSVR PRESS 4"); 
  sMsg[sHydim1]         = new Message(sHydim1,             "HYDIM 1", 120);  
  sMsg[sHydim2]         = new Message(sHydim2,             "HYDIM 2",  90);  
  sMsg[sHydim3]         = new Message(sHydim3,             "HYDIM 3",  90);  
  sMsg[sHydim4]         = new Message(sHydim4,             "HYDIM 4", 120);
  //  6.FLIGHT CONTROLS
  sMsg[sGndProxSys]     = new Message(sGndProxSys,"GND PROX SYS",   12, 6);  
  sMsg[sRudderRatio]    = new Message(sRudderRatio,        "RUDDER RATIO");  
  sMsg[sYawDamperLwr]   = new Message(sYawDamperLwr,       "YAW DAMPER LWR");  
  sMsg[sYawDamperUpr]   = new Message(sYawDamperUpr,       "YAW DAMPER UPR");
  sMsg[sAileronLockout] = new Message(sAileronLockout,     "AILERON LOCKOUT" , 60);  
  sMsg[sIdleDisagree]   = new Message(sIdleDisagree,       "IDLE DISAGREE", 10, 0);
  sMsg[sCaptXfrBus]     = new Message(sCaptXfrBus,         "CAPT XFR BUS");
  sMsg[sFoXfrBus]       = new Message(sFoXfrBus,           "F/O XFR BUS");
  sMsg[sStabAutoCutout] = new Message(sStabAutoCutout,     "STAB AUTO CUTOUT",   65);  
  // STAB AUTO TRIM passes 72 and -8, both beyond the status limits, so the clamp leaves them
  // unchanged.
  sMsg[sStabAutoTrim]   = new Message(sStabAutoTrim,       "STAB AUTO TRIM",  72, -8);  
  sMsg[sStabGreenband]  = new Message(sStabGreenband,      "STAB GREENBAND");  
  sMsg[sStabSpeedTrim]  = new Message(sStabSpeedTrim,      "STAB SPEED TRIM");
  // STAB TRIM passes 3 and -5. The clamp raises the 3 to 4 and keeps the -5.
  sMsg[sStabTrim]       = new Message(sStabTrim,           "STAB TRIM", 3, -5);
  sMsg[sStabTrimUnschd] = new Message(sStabTrimUnschd,     "STAB TRIM UNSCHD");
  //  7.GEAR
  sMsg[sAntiskid]       = new Message(sAntiskid, "ANTISKID");  
  sMsg[sAntiskidOff]    = new Message(sAntiskidOff, "ANTISKID OFF", 65);  
  sMsg[sAutobrakes]     = new Message(sAutobrakes, "AUTOBRAKES",    15);
  sMsg[sGearDisagree]   = new Message(sGearDisagree, "GEAR DISAGREE",   40);  
  sMsg[sTirePressure]   = new Message(sTirePressure, "TIRE PRESSURE");  
  sMsg[sBrakeTempSys]   = new Message(sBrakeTempSys, "BRAKE TEMP SYS");
  sMsg[sBrakeLimiter]   = new Message(sBrakeLimiter, "BRAKE LIMITER",   65);
  sMsg[sSpeedbrakeAuto] = new Message(sSpeedbrakeAuto, "SPEEDBRAKE AUTO", 20);
  //  8.MISC 
  sMsg[sDriveDisc1]     = new Message(sDriveDisc1, "DRIVE DISC 1",    5);  
  sMsg[sDriveDisc2]     = new Message(sDriveDisc2, "DRIVE DISC 2",    5);  
  sMsg[sDriveDisc3]     = new Message(sDriveDisc3, "DRIVE DISC 3",    5);  
  sMsg[sDriveDisc4]     = new Message(sDriveDisc4, "DRIVE DISC 4",    5); 
  sMsg[sElecDrive1]     = new Message(sElecDrive1, "ELEC DRIVE 1",   15);  
  sMsg[sElecDrive2]     = new Message(sElecDrive2, "ELEC DRIVE 2",   15);  
  sMsg[sElecDrive3]     = new Message(sElecDrive3, "ELEC DRIVE 3",   15);  
  sMsg[sElecDrive4]     = new Message(sElecDrive4, "ELEC DRIVE 4",   15); 
  sMsg[sFlapControlL]   = new Message(sFlapControlL, "FLAP CONTROL L");  
  sMsg[sFlapControlC]   = new Message(sFlapControlC, "FLAP CONTROL C");  
  sMsg[sFlapControlR]   = new Message(sFlapControlR, "FLAP CONTROL R");  
  sMsg[sFlapLoadRelief] = new Message(sFlapLoadRelief, "FLAP LOAD RELIEF");  
  sMsg[sFlapSysMonitor] = new Message(sFlapSysMonitor, "FLAP SYS MONITOR"); 
  sMsg[sLeMultDrive]    = new Message(sLeMultDrive, "LE MULT DRIVE",    40);  
  sMsg[sLeSingleDrive]  = new Message(sLeSingleDrive, "LE SINGLE DRIVE",40);  
  sMsg[sTeFlaps]        = new Message(sTeFlaps, "TE FLAPS",              40);  
  sMsg[sGndTestsEnable] = new Message(sGndTestsEnable, "GND TESTS ENABLE"); 
  sMsg[sParkBrkValve]   = new Message(sParkBrkValve, "PARK BRK VALVE",   65);  
  sMsg[sMachSpeedTrim]  = new Message(sMachSpeedTrim, "MACH/SPEED TRIM");
  sMsg[sAntiIceNac1]    = new Message(sAntiIceNac1, "ANTI-ICE NAC 1",  60);  
  sMsg[sAntiIceNac2]    = new Message(sAntiIceNac2, "ANTI-ICE NAC 2",  60);  
  sMsg[sAntiIceNac3]    = new Message(sAntiIceNac3, "ANTI-ICE NAC 3",  60);  
  sMsg[sAntiIceNac4]    = new Message(sAntiIceNac4, "ANTI-ICE NAC 4",  60); 
  sMsg[sAntiIceWingL]   = new Message(sAntiIceWingL, "ANTI-ICE WING L",60);  
  sMsg[sAntiIceWingR]   = new Message(sAntiIceWingR, "ANTI-ICE WING R",60);
  sMsg[sIceDetectorL]   = new Message(sIceDetectorL, "ICE DETECTOR L", 12);  
  sMsg[sIceDetectorR]   = new Message(sIceDetectorR, "ICE DETECTOR R", 12);
  //  7.PNEUMATIC 
  sMsg[sBldDuctLeakC]   = new Message(sBldDuctLeakC, "BLD DUCT LEAK C",  20);  
  sMsg[sBldDuctLeakL]   = new Message(sBldDuctLeakL, "BLD DUCT LEAK L",  20);  
  sMsg[sBldDuctLeakR]   = new Message(sBldDuctLeakR, "BLD DUCT LEAK R",  20);  
  sMsg[sBleedIslnApu]   = new Message(sBleedIslnApu, "BLEED ISLN APU",  20);  
  sMsg[sBleedIslnL]     = new Message(sBleedIslnL, "BLEED ISLN L",      20);  
  sMsg[sBleedIslnR]     = new Message(sBleedIslnR, "BLEED ISLN R",      20); 
  sMsg[sDuctLeakCLpA]   = new Message(sDuctLeakCLpA, "DUCT LEAK C LP A", 90);  
  sMsg[sDuctLeakCLpB]   = new Message(sDuctLeakCLpB, "DUCT LEAK C LP B", 91);  
  sMsg[sDuctLeakLLpA]   = new Message(sDuctLeakLLpA, "DUCT LEAK L LP A", 90);  
  sMsg[sDuctLeakLLpB]   = new Message(sDuctLeakLLpB, "DUCT LEAK L LP B", 91);
  sMsg[sDuctLeakRLpA]   = new Message(sDuctLeakRLpA, "DUCT LEAK R LP A", 90);  
  sMsg[sDuctLeakRLpB]   = new Message(sDuctLeakRLpB, "DUCT LEAK R LP B", 91); 
  sMsg[sHeatLAoa]       = new Message(sHeatLAoa,     "HEAT L AOA",       60);  
  sMsg[sHeatRAoa]       = new Message(sHeatRAoa,     "HEAT R AOA",       60);  
  sMsg[sHeatLTat]       = new Message(sHeatLTat,     "HEAT L TAT",       60);  
  sMsg[sHeatRTat]       = new Message(sHeatRTat,     "HEAT R TAT",       60); 
  sMsg[sHeatPsCapt]     = new Message(sHeatPsCapt,   "HEAT P/S CAPT",    60);  
  sMsg[sHeatPsFo]       = new Message(sHeatPsFo,     "HEAT P/S F/O",     60);  
  sMsg[sHeatPsLAux]     = new Message(sHeatPsLAux,   "HEAT P/S L AUX",   60);  
  sMsg[sHeatPsRAux]     = new Message(sHeatPsRAux,   "HEAT P/S R AUX",   60);
  sMsg[sWindowHeat1L]   = new Message(sWindowHeat1L, "WINDOW HEAT 1L",   60);  
  sMsg[sWindowHeat1R]   = new Message(sWindowHeat1R, "WINDOW HEAT 1R",   60);  
  sMsg[sWindowHeat2L]   = new Message(sWindowHeat2L, "WINDOW HEAT 2L",   60);  
  sMsg[sWindowHeat2R]   = new Message(sWindowHeat2R, "WINDOW HEAT 2R",   60); 
  sMsg[sBleedAsctuA]    = new Message(sBleedAsctuA,  "BLEED ASCTU A",    23);  
  sMsg[sBleedAsctuB]    = new Message(sBleedAsctuB,  "BLEED ASCTU B",    23);
  sMsg[sDoorAftCargo]   = new Message(sDoorAftCargo,  "DOOR AFT CARGO");  
  sMsg[sDoorFwdCargo]   = new Message(sDoorFwdCargo,  "DOOR FWD CARGO");
  sMsg[sDoorNoseCargo]  = new Message(sDoorNoseCargo, "DOOR NOSE CARGO");  
  sMsg[sDoorSideCargo]  = new Message(sDoorSideCargo, "DOOR SIDE CARGO");
  sMsg[sBodyGrStrgSys]  = new Message(sBodyGrStrgSys, "BODY GR STRG SYS");  
  sMsg[sTirePressSys]   = new Message(sTirePressSys,  "TIRE PRESS SYS");
  sMsg[sPack1]          = new Message(sPack1,         "PACK 1",   75);
  sMsg[sPack2]          = new Message(sPack2,         "PACK 2",   75);
  sMsg[sPack3]          = new Message(sPack3,         "PACK 3",   75);
  sMsg[sPackControlA]   = new Message(sPackControlA,  "PACK CONTROL A", 26, -5);  
  sMsg[sPackControlB]   = new Message(sPackControlB,  "PACK CONTROL B", 26, -5);
  sMsg[sWeightBalance]  = new Message(sWeightBalance, "WEIGHT/BALANCE");  
  sMsg[sOutflowValveL]  = new Message(sOutflowValveL,      "OUTFLOW VALVE L", 15);  
  sMsg[sOutflowValveR]  = new Message(sOutflowValveR,      "OUTFLOW VALVE R", 15);  
  sMsg[sCpcsAirGnd]     = new Message(sCpcsAirGnd,         "CPCS AIR/GND");  
  sMsg[sCabinAltAutoA]  = new Message(sCabinAltAutoA,      "CABIN ALT AUTO A", 66);  
  sMsg[sCabinAltAutoB]  = new Message(sCabinAltAutoB,      "CABIN ALT AUTO B", 66);
  sMsg[sLwrPressRelief] = new Message(sLwrPressRelief,     "LWR PRESS RELIEF");  
  sMsg[sUprPressRelief] = new Message(sUprPressRelief,     "UPR PRESS RELIEF");
  sMsg[sEcsMiscCard]    = new Message(sEcsMiscCard,        "ECS MISC CARD");  
  sMsg[sFwdOvbdVlv]     = new Message(sFwdOvbdVlv,         "FWD OVBD VLV");
  sMsg[sEeClngSupFan]   = new Message(sEeClngSupFan,       "EE CLNG SUP FAN",  10);  
  sMsg[sEquipmentTemp]  = new Message(sEquipmentTemp,      "EQUIPMENT TEMP", 15, -30);
  sMsg[sBleed1Ovht]     = new Message(sBleed1Ovht,         "BLEED 1 OVHT");  
  sMsg[sBleed2Ovht]     = new Message(sBleed2Ovht,         "BLEED 2 OVHT");
  sMsg[sBleed3Ovht]     = new Message(sBleed3Ovht,         "BLEED 3 OVHT");  
  sMsg[sBleed4Ovht]     = new Message(sBleed4Ovht,         "BLEED 4 OVHT");
  sMsg[sRecircFanLwrL]  = new Message(sRecircFanLwrL,      "RECIRC FAN LWR L",  80);  
  sMsg[sRecircFanLwrR]  = new Message(sRecircFanLwrR,      "RECIRC FAN LWR R",  80);  
  sMsg[sRecircFanUprL]  = new Message(sRecircFanUprL,      "RECIRC FAN UPR L",  30); 
  sMsg[sRecircFanUprR]  = new Message( sRecircFanUprR,     "RECIRC FAN UPR R",  30); 
  //  8.MISC
  sMsg[sPassOxyRefill]  = new Message(sPassOxyRefill,      "PASS OXY REFILL",10);  
  sMsg[sCrewOxyRefill]  = new Message(sCrewOxyRefill,      "CREW OXY REFILL",10);
  sMsg[sPassOxygenOn]   = new Message(sPassOxygenOn,       "PASS OXYGEN ON", 60);
  sMsg[sPvdSysCapt]     = new Message(sPvdSysCapt,         "PVD SYS CAPT",10);
  sMsg[sPvdSysFo]       = new Message(sPvdSysFo,           "PVD SYS F/O",10);
  //  9.AUTOPILOT
  sMsg[sAltAlertSys]    = new Message(sAltAlertSys,        "ALT ALERT SYS", 60);  
  sMsg[sApSingleSys]    = new Message(sApSingleSys,        "A/P SINGLE SYS",10);
  sMsg[sNoAutoland]     = new Message(sNoAutoland,         "NO AUTOLAND", 20);  
  sMsg[sNoLand3]        = new Message(sNoLand3,            "NO LAND 3", 20);
  sMsg[sGsAntennaL]     = new Message(sGsAntennaL,         "G/S ANTENNA L");  
  sMsg[sGsAntennaC]     = new Message(sGsAntennaC,         "G/S ANTENNA C");  
  sMsg[sGsAntennaR]     = new Message(sGsAntennaR,         "G/S ANTENNA R");
  sMsg[sLocAntennaL]    = new Message(sLocAntennaL,        "LOC ANTENNA L");  
  sMsg[sLocAntennaC]    = new Message(sLocAntennaC,        "LOC ANTENNA C");  
  sMsg[sLocAntennaR]    = new Message(sLocAntennaR,        "LOC ANTENNA R");
  sMsg[sElecTrUnit1]    = new Message(sElecTrUnit1,        "ELEC TR UNIT 1");
  sMsg[sElecTrUnit2]    = new Message(sElecTrUnit2,        "ELEC TR UNIT 2");
  sMsg[sElecTrUnit3]    = new Message(sElecTrUnit3,        "ELEC TR UNIT 3");
  sMsg[sElecTrUnit4]    = new Message(sElecTrUnit4,        "ELEC TR UNIT 4");
  sMsg[sCpcsBackupSens] = new Message(sCpcsBackupSens,     "CPCS BACKUP SENS", 66); 
  //  10.FUEL SYSTEM
  sMsg[sCargoHeatBulk]  = new Message(sCargoHeatBulk, "CARGO HEAT BULK", 80);
  sMsg[sLavGalleyFans]  = new Message(sLavGalleyFans, "LAV-GALLEY FANS", 80);
  sMsg[sFuelQtySys]     = new Message(sFuelQtySys, "FUEL QTY SYS");
  sMsg[sRes2aXfrVlv]    = new Message(sRes2aXfrVlv, "RES 2A XFR VLV", 65);
  sMsg[sRes2bXfrVlv]    = new Message(sRes2bXfrVlv, "RES 2B XFR VLV", 65);
  sMsg[sRes3aXfrVlv]    = new Message(sRes3aXfrVlv, "RES 3A XFR VLV", 65);
  sMsg[sRes3bXfrVlv]    = new Message(sRes3bXfrVlv, "RES 3B XFR VLV", 65);
  sMsg[sFuelScavPump]   = new Message(sFuelScavPump,"FUEL SCAV PUMP", 120);
  sMsg[sFseic]          = new Message(sFseic,          "FSEIC");
  sMsg[sFsmcA]          = new Message(sFsmcA,          "FSMC A");
  sMsg[sFsmcB]          = new Message(sFsmcB,          "FSMC B");
  sMsg[sFuelBallastSys] = new Message(sFuelBallastSys, "FUEL BALLAST SYS");
  sMsg[sFuelJettA]      = new Message(sFuelJettA,      "FUEL JETT A");
  sMsg[sFuelJettB]      = new Message(sFuelJettB,      "FUEL JETT B");
  sMsg[sFuelOvrd2Aft]   = new Message(sFuelOvrd2Aft,   "FUEL OVRD 2 AFT", 15);
  sMsg[sFuelOvrd3Aft]   = new Message(sFuelOvrd3Aft,   "FUEL OVRD 3 AFT", 15);
  sMsg[sFuelOvrd2Fwd]   = new Message(sFuelOvrd2Fwd,   "FUEL OVRD 2 FWD", 15);
  sMsg[sFuelOvrd3Fwd]   = new Message(sFuelOvrd3Fwd,   "FUEL OVRD 3 FWD", 15);
  sMsg[sFuelOvrdCtrL]   = new Message(sFuelOvrdCtrL,   "FUEL OVRD CTR L", 15);
  sMsg[sFuelOvrdCtrR]   = new Message(sFuelOvrdCtrR,   "FUEL OVRD CTR R", 15);
  sMsg[sFuelPmpStabL]   = new Message(sFuelPmpStabL,   "FUEL PMP STAB L", 15);
  sMsg[sFuelPmpStabR]   = new Message(sFuelPmpStabR,   "FUEL PMP STAB R", 15);
  sMsg[sFuelPump1Aft]   = new Message(sFuelPump1Aft,   "FUEL PUMP 1 AFT", 15);
  sMsg[sFuelPump2Aft]   = new Message(sFuelPump2Aft,   "FUEL PUMP 2 AFT", 15);
  sMsg[sFuelPump3Aft]   = new Message(sFuelPump3Aft,   "FUEL PUMP 3 AFT", 15);
  sMsg[sFuelPump4Aft]   = new Message(sFuelPump4Aft,   "FUEL PUMP 4 AFT", 15);
  sMsg[sFuelPump1Fwd]   = new Message(sFuelPump1Fwd,   "FUEL PUMP 1 FWD", 15);
  sMsg[sFuelPump2Fwd]   = new Message(sFuelPump2Fwd,   "FUEL PUMP 2 FWD", 15);
  sMsg[sFuelPump3Fwd]   = new Message(sFuelPump3Fwd,   "FUEL PUMP 3 FWD", 15);
  sMsg[sFuelPump4Fwd]   = new Message(sFuelPump4Fwd,   "FUEL PUMP 4 FWD", 15);
  sMsg[sFuelXFeed1]     = new Message(sFuelXFeed1,     "FUEL X FEED 1",  20);
  sMsg[sFuelXFeed2]     = new Message(sFuelXFeed2,     "FUEL X FEED 2",  20);
  sMsg[sFuelXFeed3]     = new Message(sFuelXFeed3,     "FUEL X FEED 3",  20);
  sMsg[sFuelXFeed4]     = new Message(sFuelXFeed4,     "FUEL X FEED 4",  20);
  sMsg[sJettNozzleL]    = new Message(sJettNozzleL,    "JETT NOZZLE L", 20);
  sMsg[sJettNozzleR]    = new Message(sJettNozzleR,    "JETT NOZZLE R", 20);
  sMsg[sStabXfrVlv]     = new Message(sStabXfrVlv,     "STAB XFR VLV", 20);
  sMsg[sFuelXfrVlv1]    = new Message(sFuelXfrVlv1,    "FUEL XFR VLV 1", 20);
  sMsg[sFuelXfrVlv4]    = new Message(sFuelXfrVlv4,    "FUEL XFR VLV 4", 20);
  sMsg[sJettXfrValve]   = new Message(sJettXfrValve,   "JETT XFR VALVE", 60);
  sMsg[sFuelTemp]       = new Message(sFuelTemp,       "FUEL TEMP", 20);
  //  11.WARNING SYSTEMS
  sMsg[sFireOvhtSys]    = new Message(sFireOvhtSys,    "FIRE/OVHT SYS", 20);
  sMsg[sApuFireLoopA]   = new Message(sApuFireLoopA,   "APU FIRE LOOP A", 20);
  sMsg[sApuFireLoopB]   = new Message(sApuFireLoopB,   "APU FIRE LOOP B", 20);
  sMsg[sBottleLowApu]   = new Message(sBottleLowApu,   "BOTTLE LOW APU", 20);
  sMsg[sBtlLowCargoA]   = new Message(sBtlLowCargoA,   "BTL LOW CARGO A", 20);
  sMsg[sBtlLowCargoB]   = new Message(sBtlLowCargoB,   "BTL LOW CARGO B", 20);
  sMsg[sBtlLowCargoC]   = new Message(sBtlLowCargoC,   "BTL LOW CARGO C", 25);
  sMsg[sBtlLowCargoD]   = new Message(sBtlLowCargoD,   "BTL LOW CARGO D", 20);
  sMsg[sBtlLowCargoE]   = new Message(sBtlLowCargoE,   "BTL LOW CARGO E", 23);
  sMsg[sBtlLowCargoF]   = new Message(sBtlLowCargoF,   "BTL LOW CARGO F", 25);
  sMsg[sBtlLowCargoG]   = new Message(sBtlLowCargoG,   "BTL LOW CARGO G", 22);
  sMsg[sBtlLowCargoH]   = new Message(sBtlLowCargoH,   "BTL LOW CARGO H", 24);
  sMsg[sBtlLowCargoJ]   = new Message(sBtlLowCargoJ,   "BTL LOW CARGO J", 21);
  sMsg[sBtlLowCargoK]   = new Message(sBtlLowCargoK,   "BTL LOW CARGO K", 20);
  sMsg[sBtlLowCargoL]   = new Message(sBtlLowCargoL,   "BTL LOW CARGO L", 22);
  sMsg[sBtlLowCargoM]   = new Message(sBtlLowCargoM,   "BTL LOW CARGO M", 21);
  sMsg[sBtlLowCargoN]   = new Message(sBtlLowCargoN,   "BTL LOW CARGO N", 23);
  sMsg[sBtlLowCargoP]   = new Message(sBtlLowCargoP,   "BTL LOW CARGO P", 20);
  sMsg[sBtlLowLEngA]    = new Message(sBtlLowLEngA,    "BTL LOW L ENG A", 20);
  sMsg[sBtlLowLEngB]    = new Message(sBtlLowLEngB,    "BTL LOW L ENG B", 20);
  sMsg[sBtlLowREngA]    = new Message(sBtlLowREngA,    "BTL LOW R ENG A", 20);
  sMsg[sBtlLowREngB]    = new Message(sBtlLowREngB,    "BTL LOW R ENG B", 20);
  sMsg[sBtlLowEng1A]    = new Message(sBtlLowEng1A,    "BTL LOW ENG 1A", 20);
  sMsg[sBtlLowEng1B]    = new Message(sBtlLowEng1B,    "BTL LOW ENG 1B", 20);
  sMsg[sBtlLowEng2A]    = new Message(sBtlLowEng2A,    "BTL LOW ENG 2A", 20);
  sMsg[sBtlLowEng2B]    = new Message(sBtlLowEng2B,    "BTL LOW ENG 2B", 20);
  sMsg[sBtlLowEng3A]    = new Message(sBtlLowEng3A,    "BTL LOW ENG 3A", 20);
  sMsg[sBtlLowEng3B]    = new Message(sBtlLowEng3B,    "BTL LOW ENG 3B", 20);
  sMsg[sBtlLowEng4A]    = new Message(sBtlLowEng4A,    "BTL LOW ENG 4A", 20);
  sMsg[sBtlLowEng4B]    = new Message(sBtlLowEng4B,    "BTL LOW ENG 4B", 20);
  sMsg[sEng1FireLpA]    = new Message(sEng1FireLpA,    "ENG 1 FIRE LP A", 20);
  sMsg[sEng1FireLpB]    = new Message(sEng1FireLpB,    "ENG 1 FIRE LP B", 20);
  sMsg[sEng2FireLpA]    = new Message(sEng2FireLpA,    "ENG 2 FIRE LP A", 20);
  sMsg[sEng2FireLpB]    = new Message(sEng2FireLpB,    "ENG 2 FIRE LP B", 20);
  sMsg[sEng3FireLpA]    = new Message(sEng3FireLpA,    "ENG 3 FIRE LP A", 20);
  sMsg[sEng3FireLpB]    = new Message(sEng3FireLpB,    "ENG 3 FIRE LP B", 20);
  sMsg[sEng4FireLpA]    = new Message(sEng4FireLpA,    "ENG 4 FIRE LP A", 20);
  sMsg[sEng4FireLpB]    = new Message(sEng4FireLpB,    "ENG 4 FIRE LP B", 20);
  sMsg[sEng1OvhtLpA]    = new Message(sEng1OvhtLpA,    "ENG 1 OVHT LP A", 20);
  sMsg[sEng1OvhtLpB]    = new Message(sEng1OvhtLpB,    "ENG 1 OVHT LP B", 20);
  sMsg[sEng2OvhtLpA]    = new Message(sEng2OvhtLpA,    "ENG 2 OVHT LP A", 20);
  sMsg[sEng2OvhtLpB]    = new Message(sEng2OvhtLpB,    "ENG 2 OVHT LP B", 20);
  sMsg[sEng3OvhtLpA]    = new Message(sEng3OvhtLpA,    "ENG 3 OVHT LP A", 20);
  sMsg[sEng3OvhtLpB]    = new Message(sEng3OvhtLpB,    "ENG 3 OVHT LP B", 20);
  sMsg[sEng4OvhtLpA]    = new Message(sEng4OvhtLpA,    "ENG 4 OVHT LP A", 20);
  sMsg[sEng4OvhtLpB]    = new Message(sEng4OvhtLpB,    "ENG 4 OVHT LP B", 20);
  sMsg[sNacTempEng1]    = new Message(sNacTempEng1,    "NAC TEMP ENG 1", 20);
  sMsg[sNacTempEng2]    = new Message(sNacTempEng2,    "NAC TEMP ENG 2", 20);
  sMsg[sNacTempEng3]    = new Message(sNacTempEng3,    "NAC TEMP ENG 3", 20);
  sMsg[sNacTempEng4]    = new Message(sNacTempEng4,    "NAC TEMP ENG 4", 20);
  sMsg[sTurbOvht1LpA]   = new Message(sTurbOvht1LpA,   "TURB OVHT 1 LP A", 20);
  sMsg[sTurbOvht1LpB]   = new Message(sTurbOvht1LpB,   "TURB OVHT 1 LP B", 20);
  sMsg[sTurbOvht2LpA]   = new Message(sTurbOvht2LpA,   "TURB OVHT 2 LP A", 20);
  sMsg[sTurbOvht2LpB]   = new Message(sTurbOvht2LpB,   "TURB OVHT 2 LP B", 20);
  sMsg[sTurbOvht3LpA]   = new Message(sTurbOvht3LpA,   "TURB OVHT 3 LP A", 20);
  sMsg[sTurbOvht3LpB]   = new Message(sTurbOvht3LpB,   "TURB OVHT 3 LP B", 20);
  sMsg[sTurbOvht4LpA]   = new Message(sTurbOvht4LpA,   "TURB OVHT 4 LP A", 20);
  sMsg[sTurbOvht4LpB]   = new Message(sTurbOvht4LpB,   "TURB OVHT 4 LP B", 20);
  sMsg[sStrutOht1LpA]   = new Message(sStrutOht1LpA,   "STRUT OVHT 1 LPA", 20);
  sMsg[sStrutOht1LpB]   = new Message(sStrutOht1LpB,   "STRUT OVHT 1 LPB", 20);
  sMsg[sStrutOht2LpA]   = new Message(sStrutOht2LpA,   "STRUT OVHT 2 LPA", 20);
  sMsg[sStrutOht2LpB]   = new Message(sStrutOht2LpB,   "STRUT OVHT 2 LPB", 20);
  sMsg[sStrutOht3LpA]   = new Message(sStrutOht3LpA,   "STRUT OVHT 3 LPA", 20);
  sMsg[sStrutOht3LpB]   = new Message(sStrutOht3LpB,   "STRUT OVHT 3 LPB", 20);
  sMsg[sStrutOht4LpA]   = new Message(sStrutOht4LpA,   "STRUT OVHT 4 LPA", 20);
  sMsg[sStrutOht4LpB]   = new Message(sStrutOht4LpB,   "STRUT OVHT 4 LPB", 20);
  sMsg[sFwdCargo1LpA]   = new Message(sFwdCargo1LpA,   "FWD CARGO 1 LP A", 20);
  sMsg[sFwdCargo1LpB]   = new Message(sFwdCargo1LpB,   "FWD CARGO 1 LP B", 20);
  sMsg[sFwdCargo2LpA]   = new Message(sFwdCargo2LpA,   "FWD CARGO 2 LP A", 20);
  sMsg[sFwdCargo2LpB]   = new Message(sFwdCargo2LpB,   "FWD CARGO 2 LP B", 20);
  sMsg[sAftCargo3LpA]   = new Message(sAftCargo3LpA,   "AFT CARGO 3 LP A", 20);
  sMsg[sAftCargo3LpB]   = new Message(sAftCargo3LpB,   "AFT CARGO 3 LP B", 20);
  sMsg[sAftCargo4LpA]   = new Message(sAftCargo4LpA,   "AFT CARGO 4 LP A", 20);
  sMsg[sAftCargo4LpB]   = new Message(sAftCargo4LpB,   "AFT CARGO 4 LP B", 20);
  sMsg[sCargoDetFwd1]   = new Message(sCargoDetFwd1,   "CARGO DET FWD 1", 20);
  sMsg[sCargoDetFwd2]   = new Message(sCargoDetFwd2,   "CARGO DET FWD 2", 20);
  sMsg[sCargoDetAft3]   = new Message(sCargoDetAft3,   "CARGO DET AFT 3", 20);
  sMsg[sCargoDetAft4]   = new Message(sCargoDetAft4,   "CARGO DET AFT 4", 20);
  sMsg[sApu]            = new Message(sApu,            "APU", 15);
  sMsg[sApuStrtInhibit] = new Message(sApuStrtInhibit, "APU STRT INHIBIT", 20);
  sMsg[sCgoDetAirLwr]   = new Message(sCgoDetAirLwr,   "CGO DET AIR LWR", 60);
  sMsg[sCgoDetAirMd]    = new Message(sCgoDetAirMd,    "CGO DET AIR MD", 60);
  sMsg[sCgoDet1MnDk]    = new Message(sCgoDet1MnDk,    "CGO DET 1 MN DK", 20);
  sMsg[sCgoDet2MnDk]    = new Message(sCgoDet2MnDk,    "CGO DET 2 MN DK", 20);
  sMsg[sCgoDet3MnDk]    = new Message(sCgoDet3MnDk,    "CGO DET 3 MN DK", 20);
  sMsg[sCgoDet4MnDk]    = new Message(sCgoDet4MnDk,    "CGO DET 4 MN DK", 20);
  sMsg[sCgoDet5MnDk]    = new Message(sCgoDet5MnDk,    "CGO DET 5 MN DK", 20);
  sMsg[sCgoDet6MnDk]    = new Message(sCgoDet6MnDk,    "CGO DET 6 MN DK", 20);
  sMsg[sCgoDet7MnDk]    = new Message(sCgoDet7MnDk,    "CGO DET 7 MN DK", 20);
  sMsg[sCgoDet8MnDk]    = new Message(sCgoDet8MnDk,    "CGO DET 8 MN DK", 20);
  sMsg[sCgoDet9MnDk]    = new Message(sCgoDet9MnDk,    "CGO DET 9 MN DK", 20);
  sMsg[sCgoDet10MnDk]   = new Message(sCgoDet10MnDk,   "CGO DET 10 MN DK", 20);
  sMsg[sCgoDet11MnDk]   = new Message(sCgoDet11MnDk,   "CGO DET 11 MN DK", 20);
  sMsg[sCgoDet12MnDk]   = new Message(sCgoDet12MnDk,   "CGO DET 12 MN DK", 20);
  sMsg[sCgoDet13MnDk]   = new Message(sCgoDet13MnDk,   "CGO DET 13 MN DK", 20);
  sMsg[sCgoDet14MnDk]   = new Message(sCgoDet14MnDk,   "CGO DET 14 MN DK", 20);
  sMsg[sCgoDet15MnDk]   = new Message(sCgoDet15MnDk,   "CGO DET 15 MN DK", 20);
  sMsg[sCgoDet16MnDk]   = new Message(sCgoDet16MnDk,   "CGO DET 16 MN DK", 20);
  sMsg[sMnDkCgo1LpA]    = new Message(sMnDkCgo1LpA,    "MN DK CGO 1 LP A", 20);
  sMsg[sMnDkCgo2LpA]    = new Message(sMnDkCgo2LpA,    "MN DK CGO 2 LP A", 20);
  sMsg[sMnDkCgo3LpA]    = new Message(sMnDkCgo3LpA,    "MN DK CGO 3 LP A", 20);
  sMsg[sMnDkCgo4LpA]    = new Message(sMnDkCgo4LpA,    "MN DK CGO 4 LP A", 20);
  sMsg[sMnDkCgo5LpA]    = new Message(sMnDkCgo5LpA,    "MN DK CGO 5 LP A", 20);
  sMsg[sMnDkCgo6LpA]    = new Message(sMnDkCgo6LpA,    "MN DK CGO 6 LP A", 20);
  sMsg[sMnDkCgo7LpA]    = new Message(sMnDkCgo7LpA,    "MN DK CGO 7 LP A", 20);
  sMsg[sMnDkCgo8LpA]    = new Message(sMnDkCgo8LpA,    "MN DK CGO 8 LP A", 20);
  sMsg[sMnDkCgo9LpA]    = new Message(sMnDkCgo9LpA,    "MN DK CGO 9 LP A", 20);
  // From 10 upward the text of these entries differs in prefix from entries 1 to 9. The tags
  // themselves follow the same naming in both ranges.
  sMsg[sMnDkCgo10LpA]   = new Message(sMnDkCgo10LpA,   "MD CGO 10 LP A", 20);
  sMsg[sMnDkCgo11LpA]   = new Message(sMnDkCgo11LpA,   "MD CGO 11 LP A", 20);
  sMsg[sMnDkCgo12LpA]   = new Message(sMnDkCgo12LpA,   "MD CGO 12 LP A", 20);
  sMsg[sMnDkCgo13LpA]   = new Message(sMnDkCgo13LpA,   "MD CGO 13 LP A", 20);
  sMsg[sMnDkCgo14LpA]   = new Message(sMnDkCgo14LpA,   "MD CGO 14 LP A", 20);
  sMsg[sMnDkCgo15LpA]   = new Message(sMnDkCgo15LpA,   "MD CGO 15 LP A", 20);
  sMsg[sMnDkCgo16LpA]   = new Message(sMnDkCgo16LpA,   "MD CGO 16 LP A", 20);
  sMsg[sMnDkCgo1LpB]    = new Message(sMnDkCgo1LpB,    "MN DK CGO 1 LP B", 20);
  sMsg[sMnDkCgo2LpB]    = new Message(sMnDkCgo2LpB,    "MN DK CGO 2 LP B", 20);
  sMsg[sMnDkCgo3LpB]    = new Message(sMnDkCgo3LpB,    "MN DK CGO 3 LP B", 20);
  sMsg[sMnDkCgo4LpB]    = new Message(sMnDkCgo4LpB,    "MN DK CGO 4 LP B", 20);
  sMsg[sMnDkCgo5LpB]    = new Message(sMnDkCgo5LpB,    "MN DK CGO 5 LP B", 20);
  sMsg[sMnDkCgo6LpB]    = new Message(sMnDkCgo6LpB,    "MN DK CGO 6 LP B", 20);
  sMsg[sMnDkCgo7LpB]    = new Message(sMnDkCgo7LpB,    "MN DK CGO 7 LP B", 20);
  sMsg[sMnDkCgo8LpB]    = new Message(sMnDkCgo8LpB,    "MN DK CGO 8 LP B", 20);
  sMsg[sMnDkCgo9LpB]    = new Message(sMnDkCgo9LpB,    "MN DK CGO 9 LP B", 20);
  sMsg[sMnDkCgo10LpB]   = new Message(sMnDkCgo10LpB,   "MD CGO 10 LP B", 20);
  sMsg[sMnDkCgo11LpB]   = new Message(sMnDkCgo11LpB,   "MD CGO 11 LP B", 20);
  sMsg[sMnDkCgo12LpB]   = new Message(sMnDkCgo12LpB,   "MD CGO 12 LP B", 20);
  sMsg[sMnDkCgo13LpB]   = new Message(sMnDkCgo13LpB,   "MD CGO 13 LP B", 20);
  sMsg[sMnDkCgo14LpB]   = new Message(sMnDkCgo14LpB,   "MD CGO 14 LP B", 20);
  sMsg[sMnDkCgo15LpB]   = new Message(sMnDkCgo15LpB,   "MD CGO 15 LP B", 20);
  sMsg[sMnDkCgo16LpB]   = new Message(sMnDkCgo16LpB,   "MD CGO 16 LP B", 20);
  sMsg[sAuralWarnSpkr]  = new Message(sAuralWarnSpkr,  "AURAL WARN SPKR");
  sMsg[sConfigWarnSys]  = new Message(sConfigWarnSys,  "CONFIG WARN SYS", 60);
  sMsg[sEicasDsp]       = new Message(sEicasDsp,       "EICAS DSP");
  sMsg[sMaweaPwrSupply] = new Message(sMaweaPwrSupply, "MAWEA PWR SUPPLY", 60);
  sMsg[sTcasSystem]     = new Message(sTcasSystem,     "TCAS SYSTEM", 60 );  
  sMsg[sWindshearPred]  = new Message(sWindshearPred,  "WINDSHEAR PRED",    5  );
  sMsg[sWindshearReac]  = new Message(sWindshearReac,  "WINDSHEAR REAC" ,   7  );  
  sMsg[sTerrSys]        = new Message(sTerrSys,        "TERR SYS");  
  sMsg[sApuFuelValve]   = new Message(sApuFuelValve,   "APU FUEL VALVE");  
  // The BLEED CLOSED entries pass 7, 5, 4 and 6. All are at or above the status floor of 4, so the
  // clamp changes none of them.
  sMsg[sBleed1Closed]   = new Message(sBleed1Closed,   "BLEED 1 CLOSED",   7  );  
  sMsg[sBleed2Closed]   = new Message(sBleed2Closed,   "BLEED 2 CLOSED",   5  );  
  // 4 is exactly the status floor, so the clamp below leaves it as given.
  sMsg[sBleed3Closed]   = new Message(sBleed3Closed,   "BLEED 3 CLOSED",   4  );  
  sMsg[sBleed4Closed]   = new Message(sBleed4Closed,   "BLEED 4 CLOSED",   6  );
  sMsg[sMaweaMasterMon] = new Message(sMaweaMasterMon, "MAWEA MASTER MON", 25 );
  sMsg[sEeClngCard]     = new Message(sEeClngCard,     "EE CLNG CARD" ,    10 );
  sMsg[sStallWarnSys]   = new Message(sStallWarnSys,   "STALL WARN SYS",   60 );
  sMsg[sAcarsMu]        = new Message(sAcarsMu,        "ACARS MU" );
  sMsg[sDoorUdFltLk]    = new Message(sDoorUdFltLk,    "DOOR U/D FLT LK",  60 );
  sMsg[sElevatorFeel]   = new Message(sElevatorFeel,   "ELEVATOR FEEL");
  sMsg[sMaweaIdCard]    = new Message(sMaweaIdCard,    "MAWEA ID CARD",   60 );
  sMsg[sMaweaScidCard]  = new Message(sMaweaScidCard,  "MAWEA SCID CARD", 60 );
 // 6.ENGINE 
  sMsg[sEng1OilFilt]    = new Message(sEng1OilFilt,    "ENG 1 OIL FILT", 60 );
  sMsg[sEng2OilFilt]    = new Message(sEng2OilFilt,    "ENG 2 OIL FILT", 60 );
  sMsg[sEng3OilFilt]    = new Message(sEng3OilFilt,    "ENG 3 OIL FILT", 60 );
  sMsg[sEng4OilFilt]    = new Message(sEng4OilFilt,    "ENG 4 OIL FILT", 60 ); 
  //7.IRS
  sMsg[sIrsLeft]        = new Message(sIrsLeft,        "IRS LEFT",         10, -40);  
  sMsg[sIrsCenter]      = new Message(sIrsCenter,      "IRS CENTER" ,      10, -40);  
  sMsg[sIrsRight]       = new Message(sIrsRight,       "IRS RIGHT",        10, -40);
  //8. MISC 
  sMsg[sEeClngExhFan]   = new Message(sEeClngExhFan  , "EE CLNG EXH FAN",  10   );
  sMsg[sEeClngGndExh]   = new Message(sEeClngGndExh  , "EE CLNG GND EXH",  10   );
  sMsg[sEeClngBypassV]  = new Message(sEeClngBypassV , "EE CLNG BYPASS V", 10   );
  sMsg[sEeClngInbdExh]  = new Message(sEeClngInbdExh , "EE CLNG INBD EXH", 10   );
  sMsg[sEeClngSupplyV]  = new Message(sEeClngSupplyV , "EE CLNG SUPPLY V", 10   );
  sMsg[sEeClngE6E9V]    = new Message(sEeClngE6E9V   , "EE CLNG E6/E9 V",  10   );
  // ZONE TEMP passes 70 and -15, which the clamp leaves unchanged.
  sMsg[sZoneTemp]       = new Message(sZoneTemp      , "ZONE TEMP",        70, -15);
  sMsg[sApuDoor]        = new Message(sApuDoor       , "APU DOOR",         60   );
  sMsg[sSuprnmryOxyOn]  = new Message(sSuprnmryOxyOn , "SUPRNMRY OXY ON",  60   );
  
  
  // Special settings:
  // status delays are at least 4 seconds
  // messages belong to a status list (==> imbedded in status page)
  for(int i=0;i<sMsg.length;i++)
  {
    // Status messages are the only ones that get statusJob. Every slot in sMsg is dereferenced
    // here.
    sMsg[i].listJob = statusJob;
    // Raises any status add delay below 4 up to 4. An entry whose constructor left 0 ends at 4,
    // BLEED 3 CLOSED built with 4 keeps 4, and OIL PRESS SNS built with 240 keeps 240.
    if(sMsg[i].addDelayLim < 4)   sMsg[i].addDelayLim = 4;
    // Delete delays are kept at -4 or below. A value of 0, as after the (10, 0) entries, becomes
    // -4, and so does the positive 6 given to GND PROX SYS. The -40 of the IRS entries is kept as
    // it is.
    if(sMsg[i].delDelayLim > -4)  sMsg[i].delDelayLim = -4;
  }
  // ignitor status messages are excluded from the ESI list
  sMsg[sEng1Ignitor1].isEsiAffected   = false;
  sMsg[sEng1Ignitor2].isEsiAffected   = false;
  sMsg[sEng2Ignitor1].isEsiAffected   = false;
  sMsg[sEng2Ignitor2].isEsiAffected   = false;
  sMsg[sEng3Ignitor1].isEsiAffected   = false;
  sMsg[sEng3Ignitor2].isEsiAffected   = false;
  sMsg[sEng4Ignitor1].isEsiAffected   = false;
  sMsg[sEng4Ignitor2].isEsiAffected   = false;

  }

}
