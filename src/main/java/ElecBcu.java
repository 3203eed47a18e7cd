/**
 * Tracks the powered state of two ElecAdapter instances and turns it, together with bus voltages
 * and battery currents, into EiuSystem status and advisory messages and battery readouts. init
 * binds se1 and se2 to the adapters, and each event calls tripBtb with two mask pairs when its
 * adapter is unpowered. generalChecks reacts to adapter power changes, runs the standby and
 * battery metering, and keeps previous-value copies in the Ex fields so refresh requests fire only
 * when a compared value changes. runLento counts connected drives above airModeIdgRpm, a threshold
 * chosen by configEngOptions, to set airMode.
 */
class ElecBcu {
    static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;
    static int airModeIdgRpm = 740;
    static boolean airMode ;

    static boolean isPowered1Ex, isPowered2Ex,anyPowered;

    static ElecAdapter ea1 = new ElecAdapter(5.1f, 0.2f, null);
    static ElecAdapter ea2 = new ElecAdapter(5.0f, 0.21f, null);

    static SwitchEvent se1 = new SwitchEvent() {
        @Override
        void switching(final int enable) {
            // Only the -2 value is acted on; any other argument leaves everything unchanged.
            if (enable==-2) {
                if (!ea1.isPowered) {
                    // The ground handling bus is zeroed and an amperage update requested before
                    // the trips, but only if that bus is currently powered.
                    if (Elec.busGndHandling.isPowered()) {
                        Elec.busGndHandling.outVolt = 0;
                        Elec.updAmp1Sec.setRequest();
                    }
                    ElecControls.tripBtb(0x10, 0x1000);
                    ElecControls.tripBtb(0x20, 0x2000);
                }
            }
        }
    };

    static SwitchEvent se2 = new SwitchEvent() {
        @Override
        void switching(final int enable) {
            if (enable==-2) {
                if (!ea2.isPowered) {
                    ElecControls.tripBtb(0x40, 0x4000);
                    ElecControls.tripBtb(0x80, 0x8000);
                }
            }
        }
    };

    /**
     * The adapters are built with a null third argument, so se1 and se2 are attached only here.
     */
    static void init() {
        ea1.setUpdater(se1);
        ea2.setUpdater(se2);
    }

    static void dcMeteringBattery() {
        // Each charger status needs stbySel below 2, the service bus above 94 V, its charger
        // unpowered and its own adapter powered.
        EiuSystem.checkStat(EiuSystem.messages.sBatChargerMain, ElecDistrib.stbySel < 2 && Elec.busGndService.outVolt > 94f && !Elec.chrgBatMain.isPowered() && ea1.isPowered);
        EiuSystem.checkStat(EiuSystem.messages.sBatChargerApu, ElecDistrib.stbySel < 2 && Elec.busGndService.outVolt > 94f && !Elec.chrgBatApu.isPowered() && ea2.isPowered);
    }

    static void dcMeteringStbyPower() {
        // Status and advisory are added and removed together here, while the inverter lines below
        // use checkStat for a single status.
        if (Elec.cP6J1.outVolt < 20f && ea1.isPowered) {
            EiuSystem.addStat(EiuSystem.messages.sStbyBusMain);
            EiuSystem.addAdvi(EiuSystem.messages.aStbyBusMain);
        } else {
            EiuSystem.delStat(EiuSystem.messages.sStbyBusMain);
            EiuSystem.delAdvi(EiuSystem.messages.aStbyBusMain);
        }
        EiuSystem.checkStat(EiuSystem.messages.sStbyInvMain, Elec.cP6J1.outVolt < 20f && Elec.busHotBatMnK1.outVolt > 18f && !Elec.r7227energized && ElecDistrib.stbySel > 0 && ea1.isPowered);

        if (Elec.cP6J4.outVolt < 20f && ea2.isPowered) {
            EiuSystem.addStat(EiuSystem.messages.sStbyBusApu);
            EiuSystem.addAdvi(EiuSystem.messages.aStbyBusApu);
        } else {
            EiuSystem.delStat(EiuSystem.messages.sStbyBusApu);
            EiuSystem.delAdvi(EiuSystem.messages.aStbyBusApu);
        }
        // Unlike the main side, which requires r7227energized to be false, the APU side requires
        // r1434energized to be true.
        EiuSystem.checkStat(EiuSystem.messages.sStbyInvApu, Elec.cP6J4.outVolt < 20f && Elec.busHotBatApu.outVolt > 18f && Elec.r1434energized && ElecDistrib.stbySel > 0 && ea2.isPowered);
    }

    static String strChgMain="",strChgApu="";
    static boolean chargingBatMain,chargingBatApu;
    static boolean chargingBatMainEx, chargingBatApuEx;
    static int batVoltMain, batVoltMainEx, batAmpMain10, batAmpMainEx10;
    static int batVoltApu, batVoltApuEx, batAmpApu10, batAmpApuEx10;

    static void generalChecks() {
        // Comparing against the cached copies makes the ElecControls calls run once per power
        // transition rather than on every pass; anyPowered is refreshed only here.
        if (isPowered1Ex != ea1.isPowered || isPowered2Ex != ea2.isPowered) {
            isPowered1Ex = ea1.isPowered;
            isPowered2Ex = ea2.isPowered;
            anyPowered = ea1.isPowered || ea2.isPowered;
                ElecControls.ifNoPowerOnSyncHalvesThenCloseSsb();
                ElecControls.switcherUpdate.setRequest();
        }

        dcMeteringStbyPower();
        dcMeteringBattery();

        EiuSystem.checkStat(EiuSystem.messages.sElecBcu1, !ea1.isPowered);
        EiuSystem.checkStat(EiuSystem.messages.sElecBcu2, !ea2.isPowered);

        EiuSystem.checkAdvi(EiuSystem.messages.aBatDischApu, Elec.batApu.amperage > 0f);
        EiuSystem.checkAdvi(EiuSystem.messages.aBatDischMain, Elec.batMain.amperage > 0f);

        // Rounding to whole volts keeps small drift from requesting refreshes: 27.4 and 27.49 both
        // give 27, while 27.6 gives 28.
        batVoltMain = Math.round(Elec.batPoleMain.outVolt);
        if (batVoltMainEx != batVoltMain) {
            batVoltMainEx = batVoltMain;
                EiuSystem.batteryUpd.setRequest();
        }

        // Positive amperage is labelled discharge and stored in tenths, so 12.34 A becomes 123.
        if (Elec.batMain.amperage > 0f) {
            batAmpMain10 = Math.round(Elec.batMain.amperage * 10f);
            strChgMain = "DIS";
            chargingBatMain = false;
        } else if (Elec.chrgBatMain.isPowered() && Elec.batMain.outVolt < Elec.batMain.maxVolt) {
            if (Elec.batMain.outVolt < Elec.batMain.maxVolt) {
                // A selector value of 2 shows zero charge current even though the label still
                // reads CHG.
                if (ElecDistrib.seMfBatBusMn.val == 2) {
                    batAmpMain10 = 0;
                } else {
                    // voltEx is integral here, so the division truncates: voltEx 27 gives 27 % 10
                    // = 7, 7 / 3 = 2, (38 - 2) * 10 = 360, that is 36.0 A; for non-negative voltEx
                    // the result stays between 350 and 380.
                    batAmpMain10 = (38 - (Elec.batMain.voltEx % 10) / 3) * 10; //charge current derived from the last voltage
                }
            }
            strChgMain = "CHG";
            chargingBatMain = true;
        } else {
            batAmpMain10 = 0;
            strChgMain = "";
            chargingBatMain = false;
        }

        if (batAmpMainEx10 != batAmpMain10) {
            batAmpMainEx10 = batAmpMain10;
            EiuSystem.batteryUpd.setRequest();
        }

        // The APU voltage is read from the hot battery bus, whereas the main side reads the
        // battery pole.
        batVoltApu = Math.round(Elec.busHotBatApu.outVolt);
        if (batVoltApuEx != batVoltApu) {
            batVoltApuEx = batVoltApu;
                EiuSystem.batteryUpd.setRequest();
        }

        if (Elec.batApu.amperage > 0f) {
            batAmpApu10 = Math.round(Elec.batApu.amperage * 10f);
            strChgApu = "DIS";
            chargingBatApu = false;
        } else if (Elec.chrgBatApu.isPowered() && Elec.batApu.outVolt < Elec.batApu.maxVolt) {
            if (Elec.batApu.outVolt < Elec.batApu.maxVolt) {
                if (ElecDistrib.seMfBatBusAp.val == 2) {
                    batAmpApu10 = 0;
                } else {
                    batAmpApu10 = (38 - (Elec.batApu.voltEx % 10) / 3) * 10; //charge current derived from the last voltage
                }
            }
            strChgApu = "CHG";
            chargingBatApu = true;
        } else {
            batAmpApu10 = 0;
            strChgApu = "";
            chargingBatApu = false;
        }
        if (batAmpApuEx10 != batAmpApu10) {
            batAmpApuEx10 = batAmpApu10;
                EiuSystem.batteryUpd.setRequest();
        }

        // Any change in either charging flag requests an amperage update.
        if (chargingBatMainEx != chargingBatMain || chargingBatApuEx != chargingBatApu) {
            chargingBatMainEx = chargingBatMain;
            chargingBatApuEx = chargingBatApu;
Elec.updAmp1Sec.setRequest();
        }
    }

    static void configEngOptions(final int airmodestage) {
        // Stage 0 gives 740 and 1 gives 690; any other value, including negatives, gives 670.
        airModeIdgRpm = airmodestage == 0
                ? 740
                : airmodestage == 1
                ? 690
                : 670;
    }

    static void runLento() {
        // air mode when more than two connected drives run above the IDG rpm threshold
        int stepsAboveIdgRpm = 0;
        if (ElecControls.connectedDrv1 && EngineAccessories.acc1.hpRpm > airModeIdgRpm) {
            stepsAboveIdgRpm++;
        }
        if (ElecControls.connectedDrv2 && EngineAccessories.acc2.hpRpm > airModeIdgRpm) {
            stepsAboveIdgRpm++;
        }
        if (ElecControls.connectedDrv3 && EngineAccessories.acc3.hpRpm > airModeIdgRpm) {
            stepsAboveIdgRpm++;
        }
        if (ElecControls.connectedDrv4 && EngineAccessories.acc4.hpRpm > airModeIdgRpm) {
            stepsAboveIdgRpm++;
        }
        // Three or four of the four drives must qualify.
        if (stepsAboveIdgRpm > 2) {
            airMode = true;
            // Generators are set available only while the APU runs well; clearing airMode does not
            // undo this.
            if(Apu.runningWell){
                    ElecControls.setApuGeneratorsToAvail();
            }
        } else {
            airMode = false;
        }
    }
}
