/**
 * Holds a counter for each of the five EICAS message categories plus one int slot per Memory and
 * Status item. Everything starts at 0, and a new instance starts all counters again from 0.
 */
class EicasMessages
{
    /**
     * Five independent per-instance counters, one per message category, all starting at 0. Within
     * this class they change only through the matching getIterationOf method, and they are never
     * reset. The call that returns Integer.MAX_VALUE leaves the counter at Integer.MIN_VALUE, so
     * the next index handed out is negative.
     */
    int dbAmountW = 0; // EICAS Warning
    int dbAmountC = 0; // EICAS Caution
    int dbAmountA = 0; // EICAS Advisory
    int dbAmountM = 0; // EICAS Memory
    int dbAmountS = 0; // EICAS Status

    // -- EICAS Memory --
    int mApuRunning = 0;
    /**
     * Memory items are plain ints with a default of 0. Like every field here they have
     * package-private access, so only code in the same package can change them. This class never
     * assigns them after construction.
     */
    int mVhfDataOff = 0;

    /**
     * The autobrake settings are separate fields rather than one value. Nothing in this class
     * stops more than one of them from being nonzero at the same time.
     */
    int mAutobrakes1 = 0;
    int mAutobrakes2 = 0;
    int mAutobrakes3 = 0;
    int mAutobrakes4 = 0;
    int mAutobrakesMax = 0;
    int mAutobrakesRto = 0;
    int mIrsAlignModeL = 0;
    int mIrsAlignModeC = 0;
    int mIrsAlignModeR = 0;
    int mAcarsMessage = 0;
    int mConIgnitionOn = 0;
    int mStbyIgnitionOn = 0;
    int mSpeedbrakeArmed = 0;
    /**
     * The three door-mode fields are independent ints. This class enforces no rule that only one
     * of them is set.
     */
    int mDoorsAuto = 0;
    int mDoorsAutoMan = 0;
    int mDoorsManual = 0;
    /**
     * The single, paired and all-packs fields are stored separately. This class does not derive
     * one from another, so setting mPack1Off and mPack2Off does not change mPack12Off.
     */
    int mPack1Off = 0;
    int mPack2Off = 0;
    int mPack3Off = 0;
    int mPack12Off = 0;
    int mPack13Off = 0;
    int mPack23Off = 0;
    int mPacksOff = 0;
    int mPacksHighFlow = 0;
    int mPvdBothOn = 0;
    int mPvdCaptOn = 0;
    int mPvdFoOn = 0;
    int mAcarsVoice = 0;
    int mPrinterMessage = 0;
    int mAtcMessage = 0;
    int mStrobeLightOff = 0;
    int mVmoSpareEngine = 0;

    // -- EICAS Status --
    int sFree = 0;
    /**
     * Status items follow the same pattern as the Memory items: int, default 0, and never written
     * by this class itself. Any other value is set from outside this class by same-package code
     * that holds the instance.
     */
    int sBatChargerApu = 0;
    int sBatChargerMain = 0;
    int sElecBcu1 = 0;
    int sElecBcu2 = 0;
    int sStbyBusApu = 0;
    int sStbyBusMain = 0;
    int sStbyInvApu = 0;
    int sStbyInvMain = 0;
    int sPassAddress1 = 0;
    int sPassAddress2 = 0;
    int sPassAddress3 = 0;
    int sPassAddress4 = 0;
    int sCabinInterphone = 0;
    int sIrsAcCenter = 0;
    int sIrsAcLeft = 0;
    int sIrsAcRight = 0;
    int sIrsDcCenter = 0;
    int sIrsDcLeft = 0;
    int sIrsDcRight = 0;
    int sAtcLeft = 0;
    int sAtcRight = 0;
    int sAdcCenter = 0;
    int sAdcLeft = 0;
    int sAdcRight = 0;
    int sEfisControlL = 0;
    int sEfisControlR = 0;
    int sEiuCenter = 0;
    int sEiuLeft = 0;
    int sEiuRight = 0;
    int sIdsDu = 0;
    int sCduCenter = 0;
    int sCduLeft = 0;
    int sCduRight = 0;
    int sRadioAltCenter = 0;
    int sRadioAltLeft = 0;
    int sRadioAltRight = 0;
    int sFmcL = 0;
    int sFmcR = 0;
    int sAdfL = 0;
    int sAdfR = 0;
    int sDmeL = 0;
    int sDmeR = 0;
    int sIlsL = 0;
    int sIlsC = 0;
    int sIlsR = 0;
    int sVorL = 0;
    int sVorR = 0;
    int sConIgnEng1 = 0;
    int sConIgnEng2 = 0;
    int sConIgnEng3 = 0;
    int sConIgnEng4 = 0;
    int sEng1Ignitor1 = 0;
    int sEng1Ignitor2 = 0;
    int sEng2Ignitor1 = 0;
    int sEng2Ignitor2 = 0;
    int sEng3Ignitor1 = 0;
    int sEng3Ignitor2 = 0;
    int sEng4Ignitor1 = 0;
    int sEng4Ignitor2 = 0;
    int sOilPressSns1 = 0;
    int sOilPressSns2 = 0;
    int sOilPressSns3 = 0;
    int sOilPressSns4 = 0;
    int sEng1OilPress = 0;
    int sEng2OilPress = 0;
    int sEng3OilPress = 0;
    int sEng4OilPress = 0;
    int sEng1StartVlv = 0;
    int sEng2StartVlv = 0;
    int sEng3StartVlv = 0;
    int sEng4StartVlv = 0;
    int sEng1FuelVlv = 0;
    int sEng2FuelVlv = 0;
    int sEng3FuelVlv = 0;
    int sEng4FuelVlv = 0;
    int sEec1GndPwr = 0;
    int sEec2GndPwr = 0;
    int sEec3GndPwr = 0;
    int sEec4GndPwr = 0;
    int sRev1Interlock = 0;
    int sRev2Interlock = 0;
    int sRev3Interlock = 0;
    int sRev4Interlock = 0;
    int sEng1Reverser = 0;
    int sEng2Reverser = 0;
    int sEng3Reverser = 0;
    int sEng4Reverser = 0;
    int sHydPressEng1 = 0;
    int sHydPressEng2 = 0;
    int sHydPressEng3 = 0;
    int sHydPressEng4 = 0;
    int sHydPressDem1 = 0;
    int sHydPressDem2 = 0;
    int sHydPressDem3 = 0;
    int sHydPressDem4 = 0;
    int sHydOvhtSys1 = 0;
    int sHydOvhtSys2 = 0;
    int sHydOvhtSys3 = 0;
    int sHydOvhtSys4 = 0;
    int sHydRsvrPress1 = 0;
    int sHydRsvrPress2 = 0;
    int sHydRsvrPress3 = 0;
    int sHydRsvrPress4 = 0;
    int sHydim1 = 0;
    int sHydim2 = 0;
    int sHydim3 = 0;
    int sHydim4 = 0;
    int sGndProxSys = 0;
    int sRudderRatio = 0;
    int sYawDamperLwr = 0;
    int sYawDamperUpr = 0;
    int sAileronLockout = 0;
    int sIdleDisagree = 0;
    int sCaptXfrBus = 0;
    int sFoXfrBus = 0;
    int sStabAutoCutout = 0;
    int sStabAutoTrim = 0;
    int sStabGreenband = 0;
    int sStabSpeedTrim = 0;
    int sStabTrim = 0;
    int sStabTrimUnschd = 0;
    int sAntiskid = 0;
    int sAntiskidOff = 0;
    int sAutobrakes = 0;
    int sGearDisagree = 0;
    int sTirePressure = 0;
    int sBrakeTempSys = 0;
    int sBrakeLimiter = 0;
    int sSpeedbrakeAuto = 0;
    int sDriveDisc1 = 0;
    int sDriveDisc2 = 0;
    int sDriveDisc3 = 0;
    int sDriveDisc4 = 0;
    int sElecDrive1 = 0;
    int sElecDrive2 = 0;
    int sElecDrive3 = 0;
    int sElecDrive4 = 0;
    int sFlapControlL = 0;
    int sFlapControlC = 0;
    int sFlapControlR = 0;
    int sFlapLoadRelief = 0;
    int sFlapSysMonitor = 0;
    int sLeMultDrive = 0;
    int sLeSingleDrive = 0;
    int sTeFlaps = 0;
    int sGndTestsEnable = 0;
    int sParkBrkValve = 0;
    int sMachSpeedTrim = 0;
    int sAntiIceNac1 = 0;
    int sAntiIceNac2 = 0;
    int sAntiIceNac3 = 0;
    int sAntiIceNac4 = 0;
    int sAntiIceWingL = 0;
    int sAntiIceWingR = 0;
    int sIceDetectorL = 0;
    int sIceDetectorR = 0;
    int sBldDuctLeakC = 0;
    int sBldDuctLeakL = 0;
    int sBldDuctLeakR = 0;
    int sBleedIslnApu = 0;
    int sBleedIslnL = 0;
    int sBleedIslnR = 0;
    int sDuctLeakCLpA = 0;
    int sDuctLeakCLpB = 0;
    int sDuctLeakLLpA = 0;
    int sDuctLeakLLpB = 0;
    int sDuctLeakRLpA = 0;
    int sDuctLeakRLpB = 0;
    int sHeatLAoa = 0;
    int sHeatRAoa = 0;
    int sHeatLTat = 0;
    int sHeatRTat = 0;
    int sHeatPsCapt = 0;
    int sHeatPsFo = 0;
    int sHeatPsLAux = 0;
    int sHeatPsRAux = 0;
    int sWindowHeat1L = 0;
    int sWindowHeat1R = 0;
    int sWindowHeat2L = 0;
    int sWindowHeat2R = 0;
    int sBleedAsctuA = 0;
    int sBleedAsctuB = 0;
    int sDoorAftCargo = 0;
    int sDoorFwdCargo = 0;
    int sDoorNoseCargo = 0;
    int sDoorSideCargo = 0;
    int sBodyGrStrgSys = 0;
    int sTirePressSys = 0;
    int sPack1 = 0;
    int sPack2 = 0;
    int sPack3 = 0;
    int sPackControlA = 0;
    int sPackControlB = 0;
    int sWeightBalance = 0;
    int sOutflowValveL = 0;
    int sOutflowValveR = 0;
    int sCpcsAirGnd = 0;
    int sCabinAltAutoA = 0;
    int sCabinAltAutoB = 0;
    int sLwrPressRelief = 0;
    int sUprPressRelief = 0;
    int sEcsMiscCard = 0;
    int sFwdOvbdVlv = 0;
    int sEeClngSupFan = 0;
    int sEquipmentTemp = 0;
    int sBleed1Ovht = 0;
    int sBleed2Ovht = 0;
    int sBleed3Ovht = 0;
    int sBleed4Ovht = 0;
    int sRecircFanLwrL = 0;
    int sRecircFanLwrR = 0;
    int sRecircFanUprL = 0;
    int sRecircFanUprR = 0;
    int sPassOxyRefill = 0;
    int sCrewOxyRefill = 0;
    int sPassOxygenOn = 0;
    int sPvdSysCapt = 0;
    int sPvdSysFo = 0;
    int sAltAlertSys = 0;
    int sApSingleSys = 0;
    int sNoAutoland = 0;
    int sNoLand3 = 0;
    int sGsAntennaL = 0;
    int sGsAntennaC = 0;
    int sGsAntennaR = 0;
    int sLocAntennaL = 0;
    int sLocAntennaC = 0;
    int sLocAntennaR = 0;
    int sElecTrUnit1 = 0;
    int sElecTrUnit2 = 0;
    int sElecTrUnit3 = 0;
    int sElecTrUnit4 = 0;
    int sCpcsBackupSens = 0;
    int sCargoHeatBulk = 0;
    int sLavGalleyFans = 0;
    int sFuelQtySys = 0;
    int sRes2aXfrVlv = 0;
    int sRes2bXfrVlv = 0;
    int sRes3aXfrVlv = 0;
    int sRes3bXfrVlv = 0;
    int sFuelScavPump = 0;
    int sFseic = 0;
    int sFsmcA = 0;
    int sFsmcB = 0;
    int sFuelBallastSys = 0;
    int sFuelJettA = 0;
    int sFuelJettB = 0;
    int sFuelOvrd2Aft = 0;
    int sFuelOvrd3Aft = 0;
    int sFuelOvrd2Fwd = 0;
    int sFuelOvrd3Fwd = 0;
    int sFuelOvrdCtrL = 0;
    int sFuelOvrdCtrR = 0;
    int sFuelPmpStabL = 0;
    int sFuelPmpStabR = 0;
    int sFuelPump1Aft = 0;
    int sFuelPump2Aft = 0;
    int sFuelPump3Aft = 0;
    int sFuelPump4Aft = 0;
    int sFuelPump1Fwd = 0;
    int sFuelPump2Fwd = 0;
    int sFuelPump3Fwd = 0;
    int sFuelPump4Fwd = 0;
    int sFuelXFeed1 = 0;
    int sFuelXFeed2 = 0;
    int sFuelXFeed3 = 0;
    int sFuelXFeed4 = 0;
    int sJettNozzleL = 0;
    int sJettNozzleR = 0;
    int sStabXfrVlv = 0;
    int sFuelXfrVlv1 = 0;
    int sFuelXfrVlv4 = 0;
    int sJettXfrValve = 0;
    int sFuelTemp = 0;
    int sFireOvhtSys = 0;
    int sApuFireLoopA = 0;
    int sApuFireLoopB = 0;
    int sBottleLowApu = 0;
    int sBtlLowCargoA = 0;
    int sBtlLowCargoB = 0;
    int sBtlLowCargoC = 0;
    int sBtlLowCargoD = 0;
    int sBtlLowCargoE = 0;
    int sBtlLowCargoF = 0;
    int sBtlLowCargoG = 0;
    int sBtlLowCargoH = 0;
    int sBtlLowCargoJ = 0;
    int sBtlLowCargoK = 0;
    int sBtlLowCargoL = 0;
    int sBtlLowCargoM = 0;
    int sBtlLowCargoN = 0;
    int sBtlLowCargoP = 0;
    int sBtlLowLEngA = 0;
    int sBtlLowLEngB = 0;
    int sBtlLowREngA = 0;
    int sBtlLowREngB = 0;
    int sBtlLowEng1A = 0;
    int sBtlLowEng1B = 0;
    int sBtlLowEng2A = 0;
    int sBtlLowEng2B = 0;
    int sBtlLowEng3A = 0;
    int sBtlLowEng3B = 0;
    int sBtlLowEng4A = 0;
    int sBtlLowEng4B = 0;
    int sEng1FireLpA = 0;
    int sEng1FireLpB = 0;
    int sEng2FireLpA = 0;
    int sEng2FireLpB = 0;
    int sEng3FireLpA = 0;
    int sEng3FireLpB = 0;
    int sEng4FireLpA = 0;
    int sEng4FireLpB = 0;
    int sEng1OvhtLpA = 0;
    int sEng1OvhtLpB = 0;
    int sEng2OvhtLpA = 0;
    int sEng2OvhtLpB = 0;
    int sEng3OvhtLpA = 0;
    int sEng3OvhtLpB = 0;
    int sEng4OvhtLpA = 0;
    int sEng4OvhtLpB = 0;
    int sNacTempEng1 = 0;
    int sNacTempEng2 = 0;
    int sNacTempEng3 = 0;
    int sNacTempEng4 = 0;
    int sTurbOvht1LpA = 0;
    int sTurbOvht1LpB = 0;
    int sTurbOvht2LpA = 0;
    int sTurbOvht2LpB = 0;
    int sTurbOvht3LpA = 0;
    int sTurbOvht3LpB = 0;
    int sTurbOvht4LpA = 0;
    int sTurbOvht4LpB = 0;
    int sStrutOht1LpA = 0;
    int sStrutOht1LpB = 0;
    int sStrutOht2LpA = 0;
    int sStrutOht2LpB = 0;
    int sStrutOht3LpA = 0;
    int sStrutOht3LpB = 0;
    int sStrutOht4LpA = 0;
    int sStrutOht4LpB = 0;
    int sFwdCargo1LpA = 0;
    int sFwdCargo1LpB = 0;
    int sFwdCargo2LpA = 0;
    int sFwdCargo2LpB = 0;
    int sAftCargo3LpA = 0;
    int sAftCargo3LpB = 0;
    int sAftCargo4LpA = 0;
    int sAftCargo4LpB = 0;
    int sCargoDetFwd1 = 0;
    int sCargoDetFwd2 = 0;
    int sCargoDetAft3 = 0;
    int sCargoDetAft4 = 0;
    int sApu = 0;
    int sApuStrtInhibit = 0;
    int sCgoDetAirLwr = 0;
    int sCgoDetAirMd = 0;
    int sCgoDet1MnDk = 0;
    int sCgoDet2MnDk = 0;
    int sCgoDet3MnDk = 0;
    int sCgoDet4MnDk = 0;
    int sCgoDet5MnDk = 0;
    int sCgoDet6MnDk = 0;
    int sCgoDet7MnDk = 0;
    int sCgoDet8MnDk = 0;
    int sCgoDet9MnDk = 0;
    int sCgoDet10MnDk = 0;
    int sCgoDet11MnDk = 0;
    int sCgoDet12MnDk = 0;
    int sCgoDet13MnDk = 0;
    int sCgoDet14MnDk = 0;
    int sCgoDet15MnDk = 0;
    int sCgoDet16MnDk = 0;
    int sMnDkCgo1LpA = 0;
    int sMnDkCgo2LpA = 0;
    int sMnDkCgo3LpA = 0;
    int sMnDkCgo4LpA = 0;
    int sMnDkCgo5LpA = 0;
    int sMnDkCgo6LpA = 0;
    int sMnDkCgo7LpA = 0;
    int sMnDkCgo8LpA = 0;
    int sMnDkCgo9LpA = 0;
    int sMnDkCgo10LpA = 0;
    int sMnDkCgo11LpA = 0;
    int sMnDkCgo12LpA = 0;
    int sMnDkCgo13LpA = 0;
    int sMnDkCgo14LpA = 0;
    int sMnDkCgo15LpA = 0;
    int sMnDkCgo16LpA = 0;
    int sMnDkCgo1LpB = 0;
    int sMnDkCgo2LpB = 0;
    int sMnDkCgo3LpB = 0;
    int sMnDkCgo4LpB = 0;
    int sMnDkCgo5LpB = 0;
    int sMnDkCgo6LpB = 0;
    int sMnDkCgo7LpB = 0;
    int sMnDkCgo8LpB = 0;
    int sMnDkCgo9LpB = 0;
    int sMnDkCgo10LpB = 0;
    int sMnDkCgo11LpB = 0;
    int sMnDkCgo12LpB = 0;
    int sMnDkCgo13LpB = 0;
    int sMnDkCgo14LpB = 0;
    int sMnDkCgo15LpB = 0;
    int sMnDkCgo16LpB = 0;
    int sAuralWarnSpkr = 0;
    int sConfigWarnSys = 0;
    int sEicasDsp = 0;
    int sMaweaPwrSupply = 0;
    int sTcasSystem = 0;
    int sWindshearPred = 0;
    int sWindshearReac = 0;
    int sTerrSys = 0;
    int sApuFuelValve = 0;
    int sBleed1Closed = 0;
    int sBleed2Closed = 0;
    int sBleed3Closed = 0;
    int sBleed4Closed = 0;
    int sMaweaMasterMon = 0;
    int sEeClngCard = 0;
    int sStallWarnSys = 0;
    int sAcarsMu = 0;
    int sDoorUdFltLk = 0;
    int sElevatorFeel = 0;
    int sMaweaIdCard = 0;
    int sMaweaScidCard = 0;
    int sEng1OilFilt = 0;
    int sEng2OilFilt = 0;
    int sEng3OilFilt = 0;
    int sEng4OilFilt = 0;
    int sIrsLeft = 0;
    int sIrsCenter = 0;
    int sIrsRight = 0;
    int sEeClngExhFan = 0;
    int sEeClngGndExh = 0;
    int sEeClngBypassV = 0;
    int sEeClngInbdExh = 0;
    int sEeClngSupplyV = 0;
    int sEeClngE6E9V = 0;
    int sZoneTemp = 0;
    int sApuDoor = 0;
    int sSuprnmryOxyOn = 0;

    /**
     * Returns the current warning count and then raises it by one, so each call hands out a
     * distinct zero-based index for this instance. Three calls return 0, 1 and 2 and leave
     * dbAmountW at 3, which then equals the number of indexes already given out. The value is read
     * before the increment; a pre-increment would make the first index 1.
     */
    int getIterationOfWarning() {
        return dbAmountW++;
    }

    /**
     * Same rule as for warnings, but on the caution counter only. Taking a caution index never
     * moves the warning, advisory, memory or status counts.
     */
    int getIterationOfCaution() {
        return dbAmountC++;
    }

    /**
     * Post-increment on the advisory counter. The first call on a fresh instance returns 0 and
     * leaves dbAmountA at 1.
     */
    int getIterationOfAdvisory() {
        return dbAmountA++;
    }

    /**
     * Post-increment on the memory counter. The returned index is unrelated to any of the m fields
     * below; nothing here links a field to the index it receives.
     */
    int getIterationOfMemory() {
        return dbAmountM++;
    }

    /**
     * Post-increment on the status counter. Calling it once per status item in a fixed order
     * yields indexes 0, 1, 2 and so on, in that same order.
     */
    int getIterationOfStatus() {
        return dbAmountS++;
    }
}
