/**
 * Simulates the air valves of four engines. Each engine has a bleed valve (prsov) and a start
 * valve (sav), and each is held by its own Asctu instance. runAllegro works out a target bleed
 * valve command per unit. When Network.notClient() holds, it publishes all four as a
 * four-character string in a Glob slot, reads that string back, and steps each unit's real valve
 * positions toward their commands. Switch and power events call checkStartValve to recompute the
 * start valve command, and runLento derives start indications and anyEngStarting from the
 * resulting positions. init must run so that the shared start control adapter drives all four
 * units.
 */
class EngineAir {
    // ~ Variables ================================================================================

    
    static class Asctu {
        //meta
        EngineEec.Unit eecLink;
        /**
         * Set once in the constructor; 1 to 4 pick the duct, isolation valve, globals and
         * messages, and any other value gets the id 4 wiring.
         */
        int id;
        // Physical
        int globIdxBleedAirSw = Glob.qEngBleed1;
        int globIdxSysFaultLt = Glob.qiEngBleedSysFaultLt1;
        /**
         * Moves toward prsovCommand in updatePhysicalPrsov; the command is always one of
         * PRSOV_OPEN, PRSOV_CLOSE or PRSOV_REV.
         */
        float prsovReal;
        float prsovCommand;
        /**
         * savCommand is only ever 0 or 600, and savReal ramps toward it unless a failure flag
         * blocks the move.
         */
        float savReal;
        float savCommand;
        float engPsi;
        boolean startSwPulled;
        boolean bleedAirSwPushed;
        boolean isAirSupplyCtrlPwrd;
        boolean isScuPowered;
        boolean r7538energStart2;
        boolean r8299energStartVlvInd;
        /**
         * True while a release thread is pending, so a second start switch event cannot launch
         * another one.
         */
        boolean crashStartProtecting;
        boolean savFailsToOpen;
        boolean savFailsToClose;
        boolean startCtrlOn;
        boolean startVlvDisagree;
        boolean startCutoutFail;
        boolean prsovOpenInhibit;
        int msgIdxBleed;
        int msgIdxBleedOvhtA;
        int msgIdxBleedOvhtS;
        int msgIdxBleedClosedS;
        int msgIdxFwsov;
        boolean rrBleedClosed;
        /**
         * Countdown latched to 10000 while external air holds the bleed valve shut, then reduced
         * each frame by Core.deltaAllegroAcc; any positive value sets BleedAir.inhibEcsFlow.
         */
        float prsovClosedByExtAir;
        BleedAir.IsoValve onsideIsoVlv;
        BleedAir.BleedDuct bleedDuct;
        
        // wiring
        ElecAdapter eaAsctu = new ElecAdapter(23f, 1.34f, null);
        ElecAdapter eaRb211StartCtrl = new ElecAdapter(19f, 1.32f, null);
        ElecAdapter eaPwScuAlt = new ElecAdapter(19f, 1.32f, null);
        ElecAdapter eaPwScuMain = new ElecAdapter(19.5f, 1.22f, null);
        
        /**
         * Failure toggle; updatePhysicalSav refuses to open the start valve while this is set.
         */
        SwitchEvent seMfSavFailsToOpen = new SwitchEvent() {
            void switching(int val) {
                savFailsToOpen = (val != 0);
                checkStartValve();
            }
        };
        /**
         * Also re-runs checkMessageInhibit, because the starter cutout timer depends on the
         * fail-to-close flags of all four units.
         */
        SwitchEvent seMfSavFailsToClose = new SwitchEvent() {
            void switching(int val) {
                savFailsToClose = (val != 0);
                checkStartValve();
                checkMessageInhibit();
            }
        };
        SwitchEvent seMfBleedOvht = new SwitchEvent() {
            void switching(int val) {
                // Keeps the value in the event's own field because other methods read
                // seMfBleedOvht.val: 1 blanks engPsi and posts the status message, while any
                // positive value posts the advisory and lights the fault light.
                this.val = val;
                setBldOvhtIndications();
            }
        };
        SwitchEvent seAsctu = new SwitchEvent() {
            void switching(int val) {
                // Only the value -2 is acted on; unit 1 and unit 3 report their own unpowered
                // status, unit 4 refreshes all three isolation valve lights, and unit 2 does
                // neither.
                if (val==-2) {
                    sendGlobBleedAirSwLightStatus();
                    checkStartValve();
                    setSysFaultLight();
                    if (id==1)
                        EiuSystem.checkStat(EiuSystem.messages.sBleedAsctuA, !eaAsctu.isPowered);
                    else if (id==3)
                        EiuSystem.checkStat(EiuSystem.messages.sBleedAsctuB, !eaAsctu.isPowered);
                    else if (id==4) {
                        BleedAir.isoVlvL.checkValveLight();
                        BleedAir.isoVlvR.checkValveLight();
                        BleedAir.isoVlvA.checkValveLight();
                    }
                }
            }
        };
        SwitchEvent seStartSw = new SwitchEvent() {
            void switching(int val) {
                // Only bit 0 of the switch value means pulled.
                startSwPulled = ((val&1)!=0);
                checkStartValve();
                eecLink.accessory.updateIgnitionSystem(6000 + id);
                // Starts the delayed release only when Network.notClient() holds, engineModel is
                // 0, the switch is pulled, hpRpm is below 500 and either above 300, or above 200
                // on the ground with the autostart relay on. For example, hpRpm 350 starts it, but
                // 250 in flight does not.
                if ((Network.notClient()) && (!crashStartProtecting) && (Option.engineModel==0) && (startSwPulled) && (eecLink.hpRpm < 500f) && ((eecLink.hpRpm > 300f) || (Aerodynamics.ground && eecLink.autostartRelayOn && eecLink.hpRpm > 200)) ) {
                    crashStartProtecting = true;
                    // The ThreadCrashStartProtection object is only used as the Runnable of a new
                    // low-priority thread.
                    Thread t = new Thread(new ThreadCrashStartProtection());
                    t.setPriority(Thread.MIN_PRIORITY);
                    t.start();
                }
            }
        }; 
        // releases the start switch again after a short delay
        class ThreadCrashStartProtection extends Thread {
            public void run() {
                try {
                    // Waits 200 ms; an interruption is ignored and the release still happens.
                    sleep(200);
                } catch (InterruptedException ie) {}
                // Clears bit 0 of the start switch global with a read-modify-write, but only once
                // the situation has been loaded for more than 2; the flag is reset in every case.
                if (Core.situLoadedTime > 2)
                    Glob.qh[eecLink.accessory.globIdxStartSw].transfer( Glob.qh[eecLink.accessory.globIdxStartSw].transfer(0, 'r', 0)&0x7FFFFFFE, 'w', 1);
                crashStartProtecting = false;
            }
        }
        SwitchEvent sePwScuAlt = new SwitchEvent() {
            void switching(int val) {
                // Both SCU supplies feed the same power check, so either event can change
                // isScuPowered before the start valve is re-evaluated.
                if (val==-2) {
                    checkScuPower();
                    checkStartValve();
                }
            }
        };
        SwitchEvent sePwScuMain = new SwitchEvent() {
            void switching(int val) {
                if (val==-2) {
                    checkScuPower();
                    checkStartValve();
                }
            }
        };
        SwitchEvent seRb211StartCtrl = new SwitchEvent() {
            void switching(int val) {
                if (val==-2) {
                    checkStartValve();
                }
            }
        };
        SwitchEvent seBleedSw = new SwitchEvent() {
            void switching(int val) {
                // Bit 0 is the pushed state; trim air and the fault light both depend on it.
                bleedAirSwPushed = ((val&1)!=0);
                CabinTemp.checkTrimAir();
                setSysFaultLight();
            }
        };

        /**
         * Hooks this unit's events to its own adapters, so later power changes call back into this
         * instance.
         */
        Asctu(int id) {
            this.id = id;
            eaAsctu.setUpdater(seAsctu);
            eaRb211StartCtrl.setUpdater(seRb211StartCtrl);
            eaPwScuAlt.setUpdater(sePwScuAlt);
            eaPwScuMain.setUpdater(sePwScuMain);
            // Units 1 and 2 share the left duct and left isolation valve, and every other id uses
            // the right side.
            if(id == 1){
                bleedDuct = BleedAir.ductL;
                globIdxBleedAirSw = Glob.qEngBleed1;
                msgIdxBleed = EiuSystem.messages.aBleed1Off;
                msgIdxBleedOvhtA = EiuSystem.messages.aBleed1OvhtPrv;
                msgIdxBleedOvhtS = EiuSystem.messages.sBleed1Ovht;
                msgIdxBleedClosedS = EiuSystem.messages.sBleed1Closed;
                msgIdxFwsov = EiuSystem.messages.aBldFwsov1off;
                globIdxSysFaultLt = Glob.qiEngBleedSysFaultLt1;
                onsideIsoVlv = BleedAir.isoVlvL;
            }else if (id == 2){
                bleedDuct = BleedAir.ductL;
                globIdxBleedAirSw = Glob.qEngBleed2;
                msgIdxBleed = EiuSystem.messages.aBleed2Off;
                msgIdxBleedOvhtA = EiuSystem.messages.aBleed2OvhtPrv;
                msgIdxBleedOvhtS = EiuSystem.messages.sBleed2Ovht;
                msgIdxBleedClosedS = EiuSystem.messages.sBleed2Closed;
                msgIdxFwsov = EiuSystem.messages.aBldFwsov2off;
                globIdxSysFaultLt = Glob.qiEngBleedSysFaultLt2;
                onsideIsoVlv = BleedAir.isoVlvL;
            }
            else if (id == 3){
                bleedDuct = BleedAir.ductR;
                globIdxBleedAirSw = Glob.qEngBleed3;
                msgIdxBleed = EiuSystem.messages.aBleed3Off;
                msgIdxBleedOvhtA = EiuSystem.messages.aBleed3OvhtPrv;
                msgIdxBleedOvhtS = EiuSystem.messages.sBleed3Ovht;
                msgIdxBleedClosedS = EiuSystem.messages.sBleed3Closed;
                msgIdxFwsov = EiuSystem.messages.aBldFwsov3off;
                globIdxSysFaultLt = Glob.qiEngBleedSysFaultLt3;
                onsideIsoVlv = BleedAir.isoVlvR;
            }
            else {
                bleedDuct = BleedAir.ductR;
                globIdxBleedAirSw = Glob.qEngBleed4;
                msgIdxBleed = EiuSystem.messages.aBleed4Off;
                msgIdxBleedOvhtA = EiuSystem.messages.aBleed4OvhtPrv;
                msgIdxBleedOvhtS = EiuSystem.messages.sBleed4Ovht;
                msgIdxBleedClosedS = EiuSystem.messages.sBleed4Closed;
                msgIdxFwsov = EiuSystem.messages.aBldFwsov4off;
                globIdxSysFaultLt = Glob.qiEngBleedSysFaultLt4;
                onsideIsoVlv = BleedAir.isoVlvR;
            }
        }
        /**
         * Must be called before any event reaches checkStartValve or runLento, since both
         * dereference eecLink without a null check.
         */
        void setEecLink(EngineEec.Unit unit) {
            eecLink = unit;
        }
        void setBldOvhtIndications() {
            // Messages are only posted when loading is not paused and Network.notClient() holds.
            if (Core.loaderPaused||!Network.notClient()) return;
            // engineModel 2 uses the fwsov advisory and every other model uses the overheat
            // advisory; deleting the unused one clears it when configOptions runs after a model
            // change.
            if (Option.engineModel == 2) {
                EiuSystem.delAdvi(msgIdxBleedOvhtA);
                EiuSystem.checkAdvi(msgIdxFwsov, seMfBleedOvht.val>0);
            }  else {
                EiuSystem.delAdvi(msgIdxFwsov);
                EiuSystem.checkAdvi(msgIdxBleedOvhtA, seMfBleedOvht.val>0);
            }
            EiuSystem.checkStat(msgIdxBleedOvhtS, (seMfBleedOvht.val==1));
            setSysFaultLight();
        }
        /**
         * The three inhibit setters differ only in threshold (13, 3 and 10); for example, startadd
         * 5 inhibits opening only in the variant with threshold 3, and an inhibited valve is
         * commanded closed by calcAsctuPrsovCommand.
         */
        void setPrsovOpenInhibitCf6(float startadd) {
            prsovOpenInhibit = (startadd> 13);
        }
        void setPrsovOpenInhibitPw4000(float startadd) {
            prsovOpenInhibit = (startadd> 3);
        }
        void setPrsovOpenInhibitRb211(float startadd) {
            prsovOpenInhibit = (startadd> 10);
        }
        /**
         * Any character other than 'O' or 'R', including the 'c' written by getNewPrsovCommand,
         * decodes to closed.
         */
        void setPrsovCommandByChar(char newCommand) {
            if (newCommand=='O') 
                prsovCommand  =  PRSOV_OPEN;
            else if (newCommand=='R') 
                prsovCommand = PRSOV_REV;
            else 
                prsovCommand = PRSOV_CLOSE;
        }
        
        /**
         * The return value tells runAllegro whether the four-character command string must be
         * republished.
         */
        boolean setNewPrsovCommand(float f) {
            if (prsovCommand != f) {
                prsovCommand = f;
                return true;
            }
            return false;
        }
        
        char getNewPrsovCommand() {
            return prsovCommand<0f ? 'R' : (prsovCommand>0f ? 'O' : 'c');
        }
        /**
         * Runs once, when the valve reaches its command, so the instructor analysis and the switch
         * light update only at the end of travel.
         */
        void finalizePrsov(float physPrsov, String anInstructorInfo) {
            prsovReal = physPrsov;
            Core.instructor.iAnalysis.iAnalyseMisc.enginePrsov(anInstructorInfo);
            sendGlobBleedAirSwLightStatus();
        }
        void setSysFaultLight() {
            // Lights the fault light when the unit is powered and either an overheat is set or the
            // fire test window is open (0 < testTimer < 6500 with ground test on and engineModel
            // 2); only the test window posts the closed status and sets rrBleedClosed.
            if ( ((seMfBleedOvht.val > 0) || ((Fire.testTimer > 0) && (Fire.testTimer < 6500f) && Pseu.gndTestEnabled && Option.engineModel == 2)) && (eaAsctu.isPowered) ) {
                if ((Fire.testTimer > 0) && (Fire.testTimer < 6500f) && Pseu.gndTestEnabled && Option.engineModel == 2) {
                    EiuSystem.addStat(msgIdxBleedClosedS);
                    rrBleedClosed = true;
                }
                Glob.qi[globIdxSysFaultLt].transfer( Glob.qi[globIdxSysFaultLt].transfer(0, 'r', 0)|1, 'w', 1);
            }
            else {
                // Clears the closed status only outside the test window, so an unpowered unit
                // during the test keeps it, while the light bit is still cleared.
                if ((Fire.testTimer <= 0) || (Fire.testTimer >= 6500f) || !Pseu.gndTestEnabled || (Option.engineModel != 2)) {
                    EiuSystem.delStat(msgIdxBleedClosedS);
                    rrBleedClosed = false;
                }
                Glob.qi[globIdxSysFaultLt].transfer( Glob.qi[globIdxSysFaultLt].transfer(0, 'r', 0)&0x7FFFFFFE, 'w', 1);
            }

        }
        /**
         * The else binds to the inner if, so nothing is written unless Network.notClient() holds;
         * bit 8 (256) is set only when the valve is fully closed and the unit is powered.
         */
        void sendGlobBleedAirSwLightStatus() {
            if (Network.notClient())
                if (prsovReal==0f && eaAsctu.isPowered)
                    Glob.qh[globIdxBleedAirSw].transfer( Glob.qh[globIdxBleedAirSw].transfer(0, 'r', 0)|256, 'w', 1);
                else 
                    Glob.qh[globIdxBleedAirSw].transfer( Glob.qh[globIdxBleedAirSw].transfer(0, 'r', 0)&0x7FFFFEFF, 'w', 1);
        }
        void situLoadInit() {
            // Takes the switch state from bit 0 of the loaded global, since no switch event fires
            // during a situation load.
            bleedAirSwPushed = ((Glob.qh[globIdxBleedAirSw].transfer(0, 'r', 0)&1)!=0);
            checkStartValve();
        }
        void updatePhysicalPrsov() {
            // Any non-zero command moves the valve four times faster than closing does; for
            // example, 0 to PRSOV_OPEN takes 2000/(4·d) frames, but the way back takes 2000/d.
            float delt = Core.deltaAllegroAcc;
            if (prsovCommand!=0f)
                delt *= 4;
            if (prsovReal < prsovCommand) {
                prsovReal += delt;
                if (prsovReal >= prsovCommand) {
                    prsovReal = prsovCommand;
                    finalizePrsov(prsovReal, sbEngPrsov.toString());
                }
            } 
            else if (prsovReal > prsovCommand) {
                prsovReal -= delt;
                if (prsovReal <= prsovCommand) {
                    prsovReal = prsovCommand;
                    finalizePrsov(prsovReal, sbEngPrsov.toString());
                }
            }
        }
        void updatePhysicalSav() {
            float delt = Core.deltaAllegro;
            if (savReal < savCommand) {
                // Opens only while the bleed valve sits exactly at PRSOV_REV, so a bleed valve
                // still travelling keeps the start valve shut.
                if ((prsovReal!=PRSOV_REV)||(savFailsToOpen))
                    return;
                savReal += delt;
                if (savReal>= savCommand) {
                    savReal = savCommand;
                    sendGlobSav();
                }
            } 
            else if (savReal > savCommand) {
                // A fail-to-close fault freezes the valve wherever it is.
                if (savFailsToClose)
                    return;
                savReal -= delt;
                if (savReal<= savCommand) {
                    savReal = savCommand;
                    sendGlobSav();
                }
            }
        }
        void setSavByChar(char newCommand) {
            // Loads the received position directly; the command follows only when no failure is
            // set, so a failed valve keeps the command that checkStartValve set.
            savReal = (newCommand=='O') ? 600f : 0f;
            if (!savFailsToOpen && !savFailsToClose)
                savCommand = savReal;
            eecLink.accessory.setStartSwitchLight((savReal>0f));
        }
        char getSavChar() {
            // Refreshes the start switch light on every read, so sendGlobSav updates the lights as
            // a side effect.
            eecLink.accessory.setStartSwitchLight((savReal>0f));
            return (savReal<=0f) ? 'c' : 'O';
        }
        float getBleedAdd() {
            // Bleed draw applies only past the midpoint toward open; for example, hpRpm 1000 gives
            // (1000-580)·0.07 = 29.4.
            return (prsovReal > 1000) ? (eecLink.hpRpm - 580)*0.07f : 0f;
        }
        void checkStartValve() {
            // Updates isAirSupplyCtrlPwrd and the autostart relay first, because the command below
            // reads the relay.
            calcStartSwitchSolenoid(eecLink.hpRpm > 500f);
            // Model 0 takes the shared start control adapter, model 1 takes the SCU power, and any
            // other model takes this unit's own start control adapter.
            startCtrlOn = (Option.engineModel == 0) ?
                eaStartCtrl.isPowered : (
                    (Option.engineModel == 1) ? 
                    isScuPowered : 
                    eaRb211StartCtrl.isPowered);
            // With the autostart relay on, opening also needs the EEC's open request and fuel not
            // cut off; a pulled fire switch always forces 0.
            savCommand = (startSwPulled && startCtrlOn && eaAsctu.isPowered && !eecLink.accessory.fireSwPulled && (!eecLink.autostartRelayOn || eecLink.openTheStartValve) && (!eecLink.autostartRelayOn || !eecLink.accessory.fuelSwCutoff)) ? 600f : 0f;
        }

        void checkScuPower(){
            // The alternate supply counts only in flight with the channel power relay on and n2 at
            // or below 500; the start valve is re-evaluated only when the result changes.
            if (isScuPowered != (
                    (eaPwScuAlt.isPowered && eecLink.channelPowerRelayOn && eecLink.n2 <= 500 && !Aerodynamics.ground) ||
                    eaPwScuMain.isPowered )) 
            {
                isScuPowered = (eaPwScuAlt.isPowered && eecLink.channelPowerRelayOn && eecLink.n2 <= 500 && !Aerodynamics.ground) || eaPwScuMain.isPowered;
                checkStartValve();
            }
        }
        /**
         * Checks in priority order: reverse for starting, then close, then open; it returns true
         * only when the command actually changed.
         */
        boolean calcAsctuPrsovCommand() {
            // For example, physN1 400 and altFac 1 give 5·sqrt(400) = 100; engPsi is 0 while the
            // valve is reversed, the EEC light is off or the overheat value is 1.
            engPsi = (prsovReal >= 0f && eecLink.lightOn && seMfBleedOvht.val != 1) ? 5f*(float)Math.sqrt(eecLink.physN1)*BleedAir.altFac : 0f;
            // Re-latches the full countdown each frame while external bleed is on, the onside
            // isolation valve is open and engine pressure exceeds 60.
            if (BleedAir.extBleedOn && onsideIsoVlv.actVlvPos > 0f && engPsi > 60f) {
                prsovClosedByExtAir = 10000f;
            }
            else if (prsovClosedByExtAir > 0f) 
                prsovClosedByExtAir -= Core.deltaAllegroAcc;

            // Reverse flow needs more than 5 psi in the shared duct, plus a pulled switch and
            // powered control, with hpRpm under 500 or the speed card unpowered.
            if (startSwPulled && isAirSupplyCtrlPwrd && (eecLink.hpRpm < 500 || (!eecLink.accessory.eaSpdCard1.isPowered)) && eaAsctu.isPowered && !eecLink.accessory.fireSwPulled && bleedAirSwPushed && bleedDuct.psi > 5) {
                if (setNewPrsovCommand(PRSOV_REV))
                    return true;
            } 
            else if (engPsi <= 10 || prsovOpenInhibit || (eaAsctu.isPowered && (eecLink.accessory.fireSwPulled || (!bleedAirSwPushed || rrBleedClosed)))) {
                if (setNewPrsovCommand(PRSOV_CLOSE))
                    return true;
            } 
            else if (eaAsctu.isPowered && !eecLink.accessory.fireSwPulled && bleedAirSwPushed && engPsi > 10) {
                if (setNewPrsovCommand(PRSOV_OPEN))
                    return true;
            }
            return false;
        }
        void calcStartSwitchSolenoid(boolean hpRpmHigh) {
            // Model 2 uses this unit's own start control adapter, and every other model uses the
            // shared one.
            isAirSupplyCtrlPwrd = (Option.engineModel != 2) ? 
                eaStartCtrl.isPowered : eaRb211StartCtrl.isPowered;
            eecLink.autostartRelayOn = (eecLink.autostartSwitchOn && isAirSupplyCtrlPwrd);
            // Releases the start switch solenoid while the switch is pulled and either the speed
            // card is powered with hpRpm above 500, or air supply control is unpowered.
            eecLink.accessory.releaseStartSwitchSolenoid( Core.delta, ((startSwPulled && ( (eecLink.accessory.eaSpdCard1.isPowered&&hpRpmHigh) || (!isAirSupplyCtrlPwrd)))));
        }
        void runLento() {
            if (startSwPulled && isAirSupplyCtrlPwrd && 
                (!eecLink.accessory.eaSpdCard1.isPowered|| eecLink.hpRpm <= 500)) 
            {
                // The energised flag is false only when the autostart relay is on, no open is
                // requested, and the autostart failure and fail-to-open faults are not both set.
                r7538energStart2 = (eecLink.autostartRelayOn && !eecLink.openTheStartValve && (!eecLink.autostartFail || !savFailsToOpen)) ? false : true;
            } else 
                r7538energStart2 = false;
            
            r8299energStartVlvInd = (isAirSupplyCtrlPwrd && savReal>300f);
            // Compares the commanded state with the indicated state, where the indication needs
            // savReal above 300.
            startVlvDisagree = (r7538energStart2 != r8299energStartVlvInd);
            // Cutout fails if the valve shows open while not energised, or stays energised with
            // speed card 2 powered past 520 hpRpm.
            startCutoutFail = ( (!r7538energStart2 && r8299energStartVlvInd) || (r7538energStart2 && (eecLink.accessory.eaSpdCard2.isPowered) && eecLink.hpRpm > 520));
            
            EiuSystem.checkAdvi(msgIdxBleed, (prsovReal==0f && eecLink.hpRpm > 500));
            // Any start valve position above 0 counts as an engine starting.
            if (savReal > 0f) {
                anyEngStartingNew = true;
            }
        }
        

    } // end ASCTU
    
    /**
     * Both builders are cleared before each use and hold four characters, one per unit in order 1
     * to 4.
     */
    static StringBuilder sbEngPrsov = new StringBuilder();
    static StringBuilder sbSav = new StringBuilder();

    final static float PRSOV_OPEN = 2000f;
    final static float PRSOV_CLOSE = 0;
    final static float PRSOV_REV = -2000f;
    static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;
    /**
     * Built during class initialisation, so the BleedAir ducts, valves and message indices they
     * copy must already exist.
     */
    static Asctu asctu1 = new Asctu(1);
    static Asctu asctu2 = new Asctu(2);
    static Asctu asctu3 = new Asctu(3);
    static Asctu asctu4 = new Asctu(4);
    /**
     * One adapter shared by all four units; its updater is attached only by init.
     */
    static ElecAdapter eaStartCtrl = new ElecAdapter(19f, 1.87f, null);
    /**
     * Collected during runLento and then copied as a whole, so readers of anyEngStarting never see
     * a half-updated value.
     */
    static private boolean anyEngStartingNew;
    static boolean anyEngStarting;
    
    
    // ~ Methods ==================================================================================

    static SwitchEvent seStartCtrl = new SwitchEvent() {
        void switching(int val) {
            // Only the value -2 is acted on, and each unit re-evaluates its start valve against
            // the shared adapter.
            if (val==-2) {
                asctu1.checkStartValve();
                asctu2.checkStartValve();
                asctu3.checkStartValve();
                asctu4.checkStartValve();
            }
        }
    };

    static void init() {
        eaStartCtrl.setUpdater(seStartCtrl);
    }

    /**
     * Restores each unit's switch state first, then applies any published start valve string.
     */
    static void situLoadInit() {
        asctu1.situLoadInit();
        asctu2.situLoadInit();
        asctu3.situLoadInit();
        asctu4.situLoadInit();
        readGlobSav();
    }
    /**
     * Re-runs the message choice for all units, because it depends on Option.engineModel.
     */
    static void configOptions() {
        asctu1.setBldOvhtIndications();
        asctu2.setBldOvhtIndications();
        asctu3.setBldOvhtIndications();
        asctu4.setBldOvhtIndications();
    }
    static void checkMessageInhibit() {
        // starter cutout inhibit timer only runs when no engine's sav fails to close
        if ((Network.notClient()) && EiuSystem.isStarterCutout && (!asctu1.savFailsToClose && !asctu2.savFailsToClose && !asctu3.savFailsToClose && !asctu4.savFailsToClose))
            Mawea.starterCutoutInhibTimer = 16;
    }
    static void checkScuPowerAllEngines() {
        asctu1.checkScuPower();
        asctu2.checkScuPower();
        asctu3.checkScuPower();
        asctu4.checkScuPower();
    }

    static void sendGlobSav() {
        if (Network.notClient()) {
            // Writes 'O' or 'c' per unit; for example, only units 1 and 4 open gives "OccO".
            sbSav.delete(0, sbSav.length())
                .append( asctu1.getSavChar()).append( asctu2.getSavChar())
                .append(asctu3.getSavChar()).append(asctu4.getSavChar());
            Glob.qs[Glob.qsEngSav].transfer(sbSav.toString(), 'w', 1);
            Core.instructor.iAnalysis.iAnalyseMisc.engineSav(sbSav.toString());
            EiuSystem.checkEngStartInhib();
        }
    }
    static void readGlobSav() {
        // Acts only on a new string and reads four characters from it, one per unit.
        if (Glob.qs[Glob.qsEngSav].isUpdated()) {
            sbSav.delete(0, sbSav.length()).append(Glob.qs[Glob.qsEngSav].transfer(null, 'r', 0).toString());
            asctu1.setSavByChar(sbSav.charAt(0));
            asctu2.setSavByChar(sbSav.charAt(1));
            asctu3.setSavByChar(sbSav.charAt(2));
            asctu4.setSavByChar(sbSav.charAt(3));
            Core.instructor.iAnalysis.iAnalyseMisc.engineSav(sbSav.toString());
            EiuSystem.checkEngStartInhib();
        }
    }
    static void processGlobPrsov(boolean upd) {
        // Publishes only when some command changed; the read-back below then applies the commands
        // on every side through the same path.
        if (upd && Network.notClient()) {
            sbEngPrsov.delete(0, sbEngPrsov.length())
                .append(asctu1.getNewPrsovCommand())
                .append(asctu2.getNewPrsovCommand())
                .append(asctu3.getNewPrsovCommand())
                .append(asctu4.getNewPrsovCommand());
            Glob.qs[Glob.qsEngPrsov].transfer(sbEngPrsov.toString(), 'w', 1);
        }
        if (Glob.qs[Glob.qsEngPrsov].isUpdated()) {
            sbEngPrsov.delete(0, sbEngPrsov.length()).append(Glob.qs[Glob.qsEngPrsov].transfer(null, 'r', 0).toString());
            asctu1.setPrsovCommandByChar(sbEngPrsov.charAt(0));
            asctu2.setPrsovCommandByChar(sbEngPrsov.charAt(1));
            asctu3.setPrsovCommandByChar(sbEngPrsov.charAt(2));
            asctu4.setPrsovCommandByChar(sbEngPrsov.charAt(3));
        }
        // Bleed valves move before start valves, so a start valve can open in the same frame its
        // bleed valve reaches PRSOV_REV.
        asctu1.updatePhysicalPrsov();
        asctu2.updatePhysicalPrsov();
        asctu3.updatePhysicalPrsov();
        asctu4.updatePhysicalPrsov();
        
        asctu1.updatePhysicalSav();
        asctu2.updatePhysicalSav();
        asctu3.updatePhysicalSav();
        asctu4.updatePhysicalSav();
    }
    static void runAllegro() {
        // Uses prsovClosedByExtAir from the previous frame, because the calls below update it
        // afterwards.
        BleedAir.inhibEcsFlow = (asctu1.prsovClosedByExtAir > 0f || asctu2.prsovClosedByExtAir > 0f || asctu3.prsovClosedByExtAir > 0f || asctu4.prsovClosedByExtAir > 0f || (BleedAir.trueExtBleedOn && EiuSystem.anyEngRunning));
        boolean upd = false;
        // Separate ifs make sure all four units are evaluated even after one reports a change.
        if (asctu1.calcAsctuPrsovCommand())
            upd  =true;
        if (asctu2.calcAsctuPrsovCommand())
            upd = true;
        if (asctu3.calcAsctuPrsovCommand())
            upd = true;
        if (asctu4.calcAsctuPrsovCommand())
            upd =true;
        processGlobPrsov(upd);
        // When Network.notClient() is false, start valve positions come only from the published
        // string.
        if (!Network.notClient())
            readGlobSav();
    } 
        
    static void runLento() {
        // Reset before the units run, since any of them may set it.
        anyEngStartingNew = false;
        asctu1.runLento();
        asctu2.runLento();
        asctu3.runLento();
        asctu4.runLento();
        anyEngStarting = anyEngStartingNew;
    }

}// end Engine Air
