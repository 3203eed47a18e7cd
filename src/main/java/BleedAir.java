/*
 * Simulates a bleed-air network of three ducts, three air-conditioning packs, three isolation
 * valves, wing and nacelle anti-ice valves and recirculation fans, and keeps that state in step
 * with shared global slots. runLento adds up each duct's sources and consumers into a target
 * pressure, merging ducts across open isolation valves and clamping the result. runModerato moves
 * valves and duct pressures toward their commanded values, then flags changes in anyIsoVlvUpd and
 * anyIsoDuctUpd. Those flags are flushed to the shared strings on a timer, which runAllegro and
 * situLoadInit parse back. runLargo drives the recirculation fans and publishes a bitmask of open
 * packs and running fans, while readGlobBits and sendGlobBits exchange a shared integer of status
 * bits.
 */
import java.util.Random;

class BleedAir {


    //**********************************************************************************************
    //Bleed ducts
    //**********************************************************************************************

    static class BleedDuct {

        /**
         * Current supply pressure, moved toward targPsi by runModerato. readCheckError can also
         * overwrite it directly from the shared duct string.
         */
        float psi = 15f;        //supply Pressure
        /**
         * The psi value recorded at the last crossing of 9 psi. It starts at 0, so the first
         * runModerato with psi above 9 fires the hydraulics and trim-air checks once.
         */
        float psiEx;
        /**
         * Written every lento by BleedAir.runLento from the summed sources and consumers.
         */
        float targPsi = 15f;
        /**
         * Rounded psi. It is sent by sendGlobDuct and tested against 12 for the abnormal flag in
         * runLento.
         */
        int dispPsi;

        /**
         * Hydraulic systems told to recheck when duct pressure crosses 9 psi. A null entry is
         * skipped, and both stay null until postInitHyd is called.
         */
        Hydraulics.Sys hydA = null;
        Hydraulics.Sys hydB = null;


        void postInitHyd(Hydraulics.Sys hA, Hydraulics.Sys hB) {
            hydA = hA;
            hydB = hB;
        }


        /**
         * Run after readGlobDuct has loaded psi. It makes the target equal the loaded value, so
         * the duct does not ramp away from it before the next lento.
         */
        void situLoadInit() {
            targPsi = psi;
        }


        /**
         * Accepts 0 to 99 as a pressure. Any other value leaves psi untouched and returns true,
         * which makes readGlobDuct reset the shared string.
         */
        boolean readCheckError(int v) {
            if (v < 0 || v > 99) return true;
            psi = v;
            return false;
        }


        /**
         * The step size is Core.deltaModeratoAcc times 0.011 when rising and 0.005 when falling. A
         * crossing of 9 psi then notifies hydraulics and trim air, and a gap of more than 0.5 psi
         * to the target marks the duct string for resending.
         */
        void runModerato() {
            //lag towards target pressure, faster rise than fall
            psi = Calc.getLinear(targPsi, psi, Core.deltaModeratoAcc * (targPsi > psi ? 0.011f : 0.005f));

            //hydraulics demand checks
            if ((psiEx > 9.0f) != (psi > 9.0f)) {
                // Recording the new side makes the checks fire once per crossing, not every cycle.
                // For example, with psiEx at 8.7 and psi at 9.2, 8.7>9 is false and 9.2>9 is true,
                // so they fire and psiEx becomes 9.2.
                psiEx = psi;
                if (hydA != null) hydA.checkTargetsAndModes();
                if (hydB != null) hydB.checkTargetsAndModes();
                CabinTemp.checkTrimAir();
            }

            //display value
            dispPsi = Math.round(psi);

            //update network if significant difference
            if (Math.abs(targPsi - psi) > 0.5f) anyIsoDuctUpd = true;
        }
    }
    /**
     * Ducts are shared by identity: pack1, nai1 and nai2 use ductL, pack2 uses ductC, and pack3,
     * nai3 and nai4 use ductR.
     */
    static BleedDuct ductL = new BleedDuct();
    static BleedDuct ductR = new BleedDuct();
    static BleedDuct ductC = new BleedDuct();

    static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;


    //**********************************************************************************************
    //Packs
    //**********************************************************************************************

    static class Pack {

        /**
         * The fully open valve position. The valve moves by Core.deltaModeratoAcc per runModerato,
         * so opening takes 4000 units of accumulated delta.
         */
        final static int PACK_ON_DELAY = 4000;

        int id;                  //pack number
        int globIdxSw;
        /**
         * comMode is rebuilt every moderato from the switches and interlocks. actMode follows it
         * and triggers checkAllPacks whenever it changes.
         */
        int actMode;
        int comMode;
        /**
         * The bit in the shared bleed-air word that seMf sets or clears. readGlobBits turns it
         * back into contFaultA.
         */
        int failBitRef;
        float actVlvPos;
        float comVlvPos;
        /**
         * Reloaded to packSpecificCrzClampTargDelay while generalHiFlowRequired is set, and
         * counted down by simSpeed otherwise. While it is above zero, runLento keeps hiFlow on.
         */
        float packSpecificCrzClampDelay;
        float packSpecificCrzClampTargDelay;
        boolean hiFlowLogic;
        boolean inTransit;
        boolean open;
        /**
         * Controller channel A fault for this pack, decoded from the shared bits by readGlobBits.
         */
        boolean contFaultA;
        /**
         * False when the pack should run but cannot. That case is a seMf fault on the active
         * channel, or a duct at 10 psi or less.
         */
        boolean sysOk = true;
        boolean hiFlow;
        BleedDuct dct;            //supply duct
        Elec.DualSourceBus dcBusRef;

        Pack(int packId, int globIdx, BleedDuct ductRef, int failBitRefIn, Elec.DualSourceBus dcBus) {
            id = packId;
            globIdxSw = globIdx;
            dct = ductRef;
            failBitRef = failBitRefIn;
            dcBusRef = dcBus;
            // Staggers the high-flow hold after the requirement drops: pack 1 gets 15, pack 2 gets
            // 30 and pack 3 gets 45.
            packSpecificCrzClampTargDelay = packId * 15;
        }


        /**
         * Returns PACK_B when seMf is 1 and channel A is faulted, or when controller A is
         * unpowered; otherwise it returns PACK_A. Because && binds tighter than ||, an unpowered
         * controller A alone is enough.
         */
        int getPrimaryA() {
            return (seMf.val == 1 && contFaultA || !eaPackContA.isPowered) ? PACK_B : PACK_A;
        }


        /**
         * Mirror of getPrimaryA. It returns PACK_A when seMf is 1 and channel A is not faulted, or
         * when controller B is unpowered; otherwise it returns PACK_B.
         */
        int getPrimaryB() {
            return (seMf.val == 1 && !contFaultA || !eaPackContB.isPowered) ? PACK_A : PACK_B;
        }


        SwitchEvent seSelector = new SwitchEvent() {
            void switching(int v) {
                val = v;
                // Only pack 2's selector clears the pack-2 reset request, and only while the
                // loader is not paused and the instance is not a client. No positive relief may be
                // active.
                if (pack2resetRequired && Pack.this.id == 2 && !Core.loaderPaused && Network.notClient()) {
                    //clear pack 2 reset request
                    if (!CabinPress.posReliefOn) sendGlobBits(false, BIT_PACK2_RESET_REQ);
                }
            }
        };


        /**
         * Switching to 1 writes failBitRef. It is set when the pack runs on PACK_A, set with a 50%
         * chance when actMode is below PACK_A, and cleared when it runs on PACK_B. So the fault
         * lands on the running channel, and getPrimaryA then moves the pack to the other one.
         */
        SwitchEvent seMf = new SwitchEvent() {
            void switching(int v) {
                if (!Core.loaderPaused && v == 1)
                    sendGlobBits((actMode < PACK_A && Math.random() < 0.5) || actMode == PACK_A, failBitRef);
                val = v;
            }
        };


        /**
         * hiFlow is true only when the valve is open and one of the listed conditions holds. These
         * are the hi-flow switch, the clamp delay still running, no controller or no DC power, or
         * being on A without inAirPriF22H8. Being on B without inAirAltF23, or the cargo
         * hiFlowLogic, also count.
         */
        void runLento() {
            //crz clamp delay
            if (generalHiFlowRequired) packSpecificCrzClampDelay = packSpecificCrzClampTargDelay;
            else {
                // The delay can go below zero; only a value above zero counts.
                if (packSpecificCrzClampDelay > 0f) packSpecificCrzClampDelay -= Core.simSpeed;
            }
            //hiFlow
            hiFlow = open && (seHiFlow.val > 0 || packSpecificCrzClampDelay > 0f || !anyPackControllerPowered || !dcBusRef.isPowered() || (actMode == PACK_A && !Pseu.inAirPriF22H8) || (actMode == PACK_B && !Pseu.inAirAltF23) || hiFlowLogic);
        }


        /**
         * comMode is set by priority. A pack-2 reset request or cargo fire-arming interlocks come
         * first and force PACK_OFF for pack 2 or 3. Next, with the selector not at 1 and DC
         * powered, 2 maps to getPrimaryA and 3 maps to getPrimaryB when trim air is active. Any
         * other selector value gives PACK_OFF. Otherwise the choice is A when CPC A is primary or
         * trim air is off, else B.
         */
        void runModerato() {
            //set com mode
            if (id == 2 && pack2resetRequired) comMode = PACK_OFF;
            else if (id == 2 && (Fire.cargoMainFireExtArmed || (!Option.hasNoCargo() && (Fire.seSwArmAft.val != 0 || (Fire.seSwArmFwd.val != 0 && pack1.comMode != PACK_OFF)))))
                comMode = PACK_OFF;
            else if (id == 3 && ((Fire.cargoLwrFireExtArmed && eaLavGalVent.isPowered && Option.hasNoCargo()) || (Fire.cargoMainFireExtArmed && pack1.comMode != PACK_OFF) || (!Option.hasNoCargo() && (Fire.seSwArmFwd.val != 0 || (Fire.seSwArmAft.val != 0 && pack1.comMode != PACK_OFF)))))
                comMode = PACK_OFF;
            else if (seSelector.val != 1 && dcBusRef.isPowered()) {
                if (seSelector.val == 2) comMode = getPrimaryA();
                else if (seSelector.val == 3) comMode = CabinTemp.trimAirActive ? getPrimaryB() : getPrimaryA();
                else comMode = PACK_OFF;
            } else if (CabinPress.isPrimCpcA || !CabinTemp.trimAirActive) comMode = getPrimaryA();
            else comMode = getPrimaryB();

            //set act mode
            if (actMode != comMode) {
                // inTransit is set only when switching between off and on, not for an A-to-B
                // change.
                if ((actMode == PACK_OFF) != (comMode == PACK_OFF)) inTransit = true;
                actMode = comMode;
                // Each mode change refreshes the pack messages and memos at once.
                checkAllPacks();
            }

            //check sys ok
            boolean sysOkNow = (actMode == PACK_OFF || seMf.val == 0 || (seMf.val == 1 && contFaultA != (actMode == PACK_A)));
            // A running pack on a duct at 10 psi or less is not ok. Example: seMf is 1 and
            // contFaultA is true. On PACK_B, true != false gives ok; on PACK_A, true != true gives
            // not ok.
            if (actMode != PACK_OFF && dct.psi <= 10f) sysOkNow = false;
            // checkAllPacks runs only on a change, so messages are not rebuilt every cycle.
            if (sysOk != sysOkNow) {
                sysOk = sysOkNow;
                checkAllPacks();
            }

            //set valve position
            comVlvPos = (comMode == PACK_OFF || !sysOk) ? 0f : Pack.PACK_ON_DELAY;
            // The valve ramps toward 0 or PACK_ON_DELAY and is clamped at the target, which lets
            // it land exactly on the end position. With a delta of 100 per call, a full stroke
            // takes 40 calls.
            if (actVlvPos < comVlvPos) {
                actVlvPos += Core.deltaModeratoAcc;
                if (actVlvPos > comVlvPos) actVlvPos = comVlvPos;
                inTransit = true;
            } else if (actVlvPos > comVlvPos) {
                actVlvPos -= Core.deltaModeratoAcc;
                if (actVlvPos < comVlvPos) actVlvPos = comVlvPos;
                inTransit = true;
            } else {
                inTransit = false;
            }

            // The pack counts as open, for duct loading and pack totals, only at the full
            // position.
            open = (actVlvPos == Pack.PACK_ON_DELAY);
        }
    }
    /**
     * Each pack is wired to its duct, its controller fault bit and its DC bus.
     */
    static Pack pack1 = new Pack(1, Glob.qPackSel1, ductL, BleedAir.BIT_PACK1_FAIL_A, Elec.busDc1);
    static Pack pack2 = new Pack(2, Glob.qPackSel2, ductC, BleedAir.BIT_PACK2_FAIL_A, Elec.busDc2);
    static Pack pack3 = new Pack(3, Glob.qPackSel3, ductR, BleedAir.BIT_PACK3_FAIL_A, Elec.busDc3);


    //**********************************************************************************************
    //Isolation Valves
    //**********************************************************************************************

    static class IsoValve {

        /**
         * The fully open isolation valve position. open is true only at exactly this value.
         */
        final static int ISLN_OPEN = 6000;

        char id;
        int globIdxSw;
        /**
         * The light bit in the valve's shared switch word: 128 for L and R, 256 for the APU valve.
         */
        int lightMask;
        /**
         * Advisory and status message indices shown while the valve is in transit.
         */
        int aMsg, sMsg;
        float actVlvPos;
        float comVlvPos;
        boolean pushed;
        boolean inTransit;
        /**
         * Previous inTransit value, kept so the light word is written only on a change.
         */
        boolean inTransitEx;
        boolean open;
        /**
         * Recomputed each moderato for isoVlvA from the APU phase; for L and R it stays true.
         */
        boolean openEnabled = true;

        /**
         * Null means no electronics condition, as for the L and R valves.
         */
        ElecAdapter eaElectronics;
        /**
         * The valve moves only while this adapter is powered; otherwise actVlvPos stays where it
         * is.
         */
        ElecAdapter eaValvePwr = new ElecAdapter(88f, 0.08f, null);


        IsoValve(char valveId, int globIdx, int lightBit, ElecAdapter elec, int aMsgNum, int sMsgNum) {
            id = valveId;
            globIdxSw = globIdx;
            lightMask = lightBit;
            eaElectronics = elec;
            aMsg = aMsgNum;
            sMsg = sMsgNum;
        }


        void situLoadInit() {
            comVlvPos = actVlvPos;
        }


        /**
         * Accepts 0 to ISLN_OPEN. Anything else returns true, leaves actVlvPos as it is and makes
         * readGlobVlvs reset the shared string.
         */
        boolean readCheckError(int v) {
            if (v < 0 || v > ISLN_OPEN) return true;
            actVlvPos = v;
            return false;
        }


        SwitchEvent sePushbutton = new SwitchEvent() {
            void switching(int v) {
                pushed = (v != 0);
            }
        };


        /**
         * Read-modify-write of the switch word. It sets lightMask while in transit and asctu4 is
         * powered, and clears it otherwise. The AND mask Integer.MAX_VALUE - lightMask also clears
         * bit 31.
         */
        void checkValveLight() {
            if (Network.notClient()) {
                int word = Glob.qh[globIdxSw].transfer(0, 'r', 0);
                Glob.qh[globIdxSw].transfer((inTransit && EngineAir.asctu4.eaAsctu.isPowered) ? (word | lightMask) : (word & (Integer.MAX_VALUE - lightMask)), 'w', 1);
            }
        }


        void runLento() {
            if (inTransit) {
                EiuSystem.addAdvi(aMsg);
                EiuSystem.addStat(sMsg);
            } else {
                EiuSystem.delAdvi(aMsg);
                EiuSystem.delStat(sMsg);
            }
        }


        /**
         * Commands full open only when pushed, openEnabled and either no electronics or powered
         * electronics. Any mismatch between actual and commanded sets anyIsoVlvUpd every cycle, so
         * positions keep being sent until the valve settles.
         */
        void runModerato() {
            //valve lag
            comVlvPos = ((pushed && openEnabled) && (eaElectronics == null || eaElectronics.isPowered)) ? ISLN_OPEN : 0f;
            if (eaValvePwr.isPowered) actVlvPos = Calc.getLinear(comVlvPos, actVlvPos, Core.deltaModeratoAcc);
            if (actVlvPos != comVlvPos) {
                anyIsoVlvUpd = true;
                inTransit = true;
            } else inTransit = false;
            if (inTransitEx != inTransit) {
                inTransitEx = inTransit;
                checkValveLight();
            }
            // A partly open valve counts as closed for the duct merging in BleedAir.runLento.
            open = (actVlvPos == ISLN_OPEN);
        }
    }
    /**
     * The L and R valves share light bit 128 but use different switch words; only the APU valve
     * depends on Apu.eaValveAirSupply.
     */
    static IsoValve isoVlvL = new IsoValve('L', Glob.qIslnValveL, 128, null, EiuSystem.messages.aBleedIslnL, EiuSystem.messages.sBleedIslnL);
    static IsoValve isoVlvR = new IsoValve('R', Glob.qIslnValveR, 128, null, EiuSystem.messages.aBleedIslnR, EiuSystem.messages.sBleedIslnR);
    static IsoValve isoVlvA = new IsoValve('A', Glob.qApuValve, 256, Apu.eaValveAirSupply, EiuSystem.messages.aBleedIslnApu, EiuSystem.messages.sBleedIslnApu);


    //**********************************************************************************************
    //Anti-Ice-Systems
    //**********************************************************************************************

    //
    //Wing Anti Ice
    //
    static class Wai {

        /**
         * The fully open wing valve position. runModerato treats anything above 2000 as open.
         */
        final static int ANTI_ICE_OPEN = 3000;

        //physical
        int id;
        int globIdxPush;
        /**
         * Toggle position read by checkTogg: 0 means auto, -1 means off, and any other value means
         * on.
         */
        int togg;
        float actVlvPos;
        float comVlvPos;
        /**
         * Position demanded by the switch, before the manual-mode ground condition.
         */
        float swVlvPos;
        boolean open;
        boolean auto;
        boolean lightOn, lightOnEx;
        /**
         * True when the valve is past 2000 and that side's duct holds at least 10 psi.
         */
        boolean hotL, hotR;
        boolean vlvFault;
        boolean eicasOnL, eicasOnR;

        //electrics
        ElecAdapter eaCont = new ElecAdapter(16f, 0.08f, null);
        ElecAdapter eaValve = new ElecAdapter(84f, 0.08f, null);


        Wai(int waiId, int pushGlobIdx) {
            id = waiId;
            globIdxPush = pushGlobIdx;
        }


        void situLoadInit() {
            comVlvPos = actVlvPos;
        }


        boolean readCheckError(int v) {
            if (v < 0 || v > ANTI_ICE_OPEN) return true;
            actVlvPos = v;
            return false;
        }


        SwitchEvent sePushbutton = new SwitchEvent() {
            void switching(int v) {
                val = v;
            }
        };


        /**
         * Push-button mode, used when Option.waiAuto is 0. Any non-zero button value demands full
         * open, and auto is always off.
         */
        void checkPush() {
            swVlvPos = (sePushbutton.val != 0 ? ANTI_ICE_OPEN : 0f);
            auto = false;
        }


        /**
         * Toggle mode: auto clears the switch demand, so only hotL and hotR can set the EICAS
         * flags in auto.
         */
        void checkTogg() {
            if (togg == 0) {
                swVlvPos = 0f;
                auto = true;
            } else if (togg == -1) {
                swVlvPos = 0f;
                auto = false;
            } else {
                swVlvPos = ANTI_ICE_OPEN;
                auto = false;
            }
        }


        /**
         * In auto the valve opens when Ice.iced is above 10, detection is available and no leading
         * edge is extended. In manual it follows the switch, but only while Pseu.inAirAltF23 is
         * true. It moves only when both adapters are powered.
         */
        void runModerato() {
            if (auto) {
                comVlvPos = (Ice.iced > 10 && BleedAir.iceDetectionAvail && !Flaps.anyLeExtended) ? ANTI_ICE_OPEN : 0f;
                eicasOnL = (hotL || swVlvPos == ANTI_ICE_OPEN);
                eicasOnR = (hotR || swVlvPos == ANTI_ICE_OPEN);
            } else {
                comVlvPos = (!Pseu.inAirAltF23 ? 0f : swVlvPos);
                eicasOnL = (swVlvPos == ANTI_ICE_OPEN);
                eicasOnR = eicasOnL;
            }
            if (eaCont.isPowered && eaValve.isPowered) actVlvPos = Calc.getLinear(comVlvPos, actVlvPos, Core.deltaModeratoAcc);
            // A fault is reported whenever actual differs from commanded. When settled, it is
            // still reported for an open switch without inAirAltF23, or for an unpowered
            // controller.
            if (actVlvPos != comVlvPos) {
                anyIsoVlvUpd = true;
                vlvFault = true;
            } else vlvFault = ((!Pseu.inAirAltF23 && swVlvPos == ANTI_ICE_OPEN) || !eaCont.isPowered);

            // Left and right messages both follow the single vlvFault, so they are always added or
            // removed together.
            lightOn = false;
            if (vlvFault) {
                lightOn = true;
                EiuSystem.addAdvi(EiuSystem.messages.aWaiValveLeft);
                EiuSystem.addStat(EiuSystem.messages.sAntiIceWingL);
            } else {
                EiuSystem.delAdvi(EiuSystem.messages.aWaiValveLeft);
                EiuSystem.delStat(EiuSystem.messages.sAntiIceWingL);
            }
            if (vlvFault) {
                lightOn = true;
                EiuSystem.addAdvi(EiuSystem.messages.aWaiValveRight);
                EiuSystem.addStat(EiuSystem.messages.sAntiIceWingR);
            } else {
                EiuSystem.delAdvi(EiuSystem.messages.aWaiValveRight);
                EiuSystem.delStat(EiuSystem.messages.sAntiIceWingR);
            }
            // Light bit 0x100 is written only on a change, and only by non-client instances.
            if (lightOnEx != lightOn && Network.notClient()) {
                lightOnEx = lightOn;
                int word = Glob.qh[globIdxPush].transfer(0, 'r', 0);
                Glob.qh[globIdxPush].transfer(lightOn ? (word | 0x100) : (word & (Integer.MAX_VALUE - 0x100)), 'w', 1);
            }
            // Open means past 2000 of the 3000 stroke; heat also needs 10 psi in the side's duct.
            if (actVlvPos > 2000f) {
                open = true;
                hotL = (ductL.psi >= 10f);
                hotR = (ductR.psi >= 10f);
            } else {
                open = false;
                hotL = false;
                hotR = false;
            }
        }
    }
    static Wai wai = new Wai(0, Glob.qWaiPush);


    //
    //Nacelles Anti Ice
    //
    static class Nai {

        /**
         * The fully open nacelle valve position; open means above 2000.
         */
        final static int NAI_OPEN = 2500;

        //physical
        int id;                 // nacelle number
        int globIdxPush;
        int togg;
        int aMsgIdx, sMsgIdx;
        float actVlvPos;        // actual valve position
        float comVlvPos;
        float swVlvPos;
        boolean open;
        boolean auto;           // auto or on/off mode
        boolean disagree, disagreeEx;
        boolean psiOk;
        /**
         * Mirrors the nacelle state toward the accessory through updateIgnitionSystem. It sends
         * 5000+id when the push turns on, 5010+id when it turns off and 5020+id when toggle mode
         * resyncs; nacelle 3, for example, sends 5003, 5013 and 5023.
         */
        boolean upperEicasNaiOn;// for EngineAccessory-Class

        //refs
        EngineAir.Asctu asc;
        /**
         * asc and acc stay null until postInit. checkPush, checkTogg, runLento and runModerato all
         * dereference them, so postInit must come first.
         */
        EngineAccessories.Accessory acc;
        BleedDuct duct;         // duct supplying this nacelle


        Nai(int naiId, int pushGlobIdx, int aMsg, int sMsg, BleedDuct ductIn) {
            id = naiId;
            globIdxPush = pushGlobIdx;
            aMsgIdx = aMsg;
            sMsgIdx = sMsg;
            duct = ductIn;
        }


        void postInit(EngineAir.Asctu asctu, EngineAccessories.Accessory accessory) {
            asc = asctu;
            acc = accessory;
        }


        /**
         * When the power adapter reports -2, the disagree light is refreshed.
         */
        SwitchEvent sePow = new SwitchEvent() {
            void switching(int v) {
                if (v == -2) checkValveLight();
            }
        };
        /**
         * Controller power. Without it the light is forced on, the push demand drops to closed and
         * toggle auto is refused.
         */
        ElecAdapter ea = new ElecAdapter(16f, 0.08f, sePow);


        /**
         * Override used in runModerato: 1 drives the valve toward NAI_OPEN and 2 toward 0,
         * whatever is commanded.
         */
        SwitchEvent seMf = new SwitchEvent() {
            void switching(int v) {
                val = v;
            }
        };


        SwitchEvent sePushbutton = new SwitchEvent() {
            void switching(int v) {
                val = v;
            }
        };


        /**
         * Bit 0x100 is cleared only when there is no disagreement and the controller is powered;
         * every other case sets it.
         */
        void checkValveLight() {
            if (Network.notClient()) {
                int word = Glob.qh[globIdxPush].transfer(0, 'r', 0);
                Glob.qh[globIdxPush].transfer(((!disagree && ea.isPowered) ? (word & (Integer.MAX_VALUE - 0x100)) : (word | 0x100)), 'w', 1);
            }
        }


        /**
         * Push mode: a pushed button demands open only with controller power, and the accessory is
         * told only on a change of upperEicasNaiOn.
         */
        void checkPush() {
            if (sePushbutton.val != 0 && ea.isPowered) {
                swVlvPos = NAI_OPEN;
                if (!upperEicasNaiOn) {
                    upperEicasNaiOn = true;
                    acc.updateIgnitionSystem(5000 + id);
                }
            } else {
                swVlvPos = 0f;
                if (upperEicasNaiOn) {
                    upperEicasNaiOn = false;
                    acc.updateIgnitionSystem(5010 + id);
                }
            }
            auto = false;
        }


        /**
         * upperEicasNaiOn is first synced to the actual open state. With togg at 0 and no power,
         * auto becomes false while swVlvPos keeps its previous value.
         */
        void checkTogg() {
            if (upperEicasNaiOn != open) {
                upperEicasNaiOn = open;
                acc.updateIgnitionSystem(5020 + id);
            }
            if (togg == 0) auto = ea.isPowered;
            else if (togg == -1) {
                swVlvPos = 0f;
                auto = false;
            } else {
                swVlvPos = ea.isPowered ? NAI_OPEN : 0f;
                auto = false;
            }
        }


        /**
         * psiOk needs engPsi of 13 or more, or duct psi of 13 or more when prsovReal is -2000.
         * Disagreement messages are shown only with hpRpm above 500.
         */
        void runLento() {
            psiOk = (asc.engPsi >= 13f || (asc.prsovReal == -2000f && duct.psi >= 13f));
            if (disagree && acc.hpRpm > 500f) {
                EiuSystem.addAdvi(aMsgIdx);
                EiuSystem.addStat(sMsgIdx);
            } else {
                EiuSystem.delAdvi(aMsgIdx);
                EiuSystem.delStat(sMsgIdx);
            }
        }


        /**
         * Auto opens with Ice.iced above 5, detection available, savReal at 0, no overheat,
         * revPhaseInd not 1 and psiOk. Manual disagreement compares against swVlvPos, not
         * comVlvPos. So with the switch on (2500) and psiOk false, the valve closes to 0, 0 !=
         * 2500 stays true, and the light stays on.
         */
        void runModerato() {
            if (auto) {
                comVlvPos = (Ice.iced > 5 && BleedAir.iceDetectionAvail && asc.savReal == 0 && acc.nacOverheat == 0 && acc.revPhaseInd != 1 && psiOk) ? NAI_OPEN : 0f;
                actVlvPos = Calc.getLinear((seMf.val == 1) ? NAI_OPEN : (seMf.val == 2 ? 0 : comVlvPos), actVlvPos, Core.deltaModeratoAcc);
                if (actVlvPos != comVlvPos) {
                    anyIsoVlvUpd = true;
                    disagree = true;
                } else disagree = false;
            } else {
                comVlvPos = (!(asc.savReal > 0) && psiOk && acc.revPhaseInd != 1 && acc.nacOverheat == 0) ? swVlvPos : 0f;
                actVlvPos = Calc.getLinear((seMf.val == 1) ? NAI_OPEN : (seMf.val == 2 ? 0 : comVlvPos), actVlvPos, Core.deltaModeratoAcc);
                if (actVlvPos != swVlvPos) {
                    anyIsoVlvUpd = true;
                    disagree = true;
                } else disagree = false;
            }
            // The light word is written only when disagree changes.
            if (disagreeEx != disagree) {
                disagreeEx = disagree;
                checkValveLight();
            }
            open = (actVlvPos > 2000f);
        }
    }
    /**
     * Nacelles 1 and 2 draw on ductL, and nacelles 3 and 4 on ductR.
     */
    static Nai nai1 = new Nai(1, Glob.qNaiPush1, EiuSystem.messages.aNaiValve1, EiuSystem.messages.sAntiIceNac1, ductL);
    static Nai nai2 = new Nai(2, Glob.qNaiPush2, EiuSystem.messages.aNaiValve2, EiuSystem.messages.sAntiIceNac2, ductL);
    static Nai nai3 = new Nai(3, Glob.qNaiPush3, EiuSystem.messages.aNaiValve3, EiuSystem.messages.sAntiIceNac3, ductR);
    static Nai nai4 = new Nai(4, Glob.qNaiPush4, EiuSystem.messages.aNaiValve4, EiuSystem.messages.sAntiIceNac4, ductR);


    //**********************************************************************************************
    //general
    //**********************************************************************************************

    static final int PACK_OFF = 0;
    static final int PACK_NORM = 1;
    static final int PACK_A = 2;
    static final int PACK_B = 3;

    /**
     * Flags in the shared integer Glob.qiBleedAirBits. Each is a distinct power of two, so they
     * can be combined: BIT_EXT_AIRCON + BIT_EXT_BLEEDAIR clears both at once as 3.
     */
    static final int BIT_EXT_BLEEDAIR = 1;
    static final int BIT_EXT_AIRCON = 2;
    static final int BIT_PACK1_FAIL_A = 4;
    static final int BIT_PACK2_FAIL_A = 8;
    static final int BIT_PACK3_FAIL_A = 16;
    static final int BIT_CPCS_A_PRIM = 32;
    static final int BIT_ECS_UPR_ON = 64;
    static final int BIT_PACK2_RESET_REQ = 128;
    static final int BIT_CRZ_CLAMP = 256;
    static final int BIT_CARGO_DEPR = 512;
    static final int BIT_CAB_IN_DES = 1024;
    static final int BIT_EE_GND_EXH_OPEN = 2048;
    static final int BIT_EE_BYP_V_OPEN = 4096;
    static final int BIT_EE_INB_EXH_OPEN = 8192;
    static final int BIT_EE_SUP_V_OPEN = 16384;
    static final int BIT_EE_E6E9_V_OPEN = 32768;

    static boolean extBleedOn;
    static boolean extAirconOn;
    /**
     * True when external bleed is on, any pack is open and the APU supplies nothing; recomputed at
     * the start of each runLargo.
     */
    static boolean trueExtBleedOn;
    /**
     * Dirty flags set by the components and flushed by the send timer in runModerato.
     */
    static boolean anyIsoVlvUpd;
    static boolean anyIsoDuctUpd;
    static boolean inhibEcsFlow;
    static boolean ecsUprDataOn;
    /**
     * Set in runLento when the open-pack total is below 1050, meaning fewer than three packs are
     * open.
     */
    static boolean anyPackOff;
    static boolean anyPackOn;
    static boolean anyRecircPairOff;
    /**
     * Updated in checkAllPacks. Pack.runLento uses it to force high flow when no controller has
     * power.
     */
    static boolean anyPackControllerPowered;

    static boolean recircComOnUpL;     // auto valve control
    static boolean recircComOnUpR;     // auto valve control
    static boolean recircComOnLoL;     // auto valve control
    static boolean recircComOnLoR;     // auto valve control
    static boolean recircRunUpL;       // actual valve running
    static boolean recircRunUpR;       // actual valve running
    static boolean recircRunLoL;       // actual valve running
    static boolean recircRunLoR;       // actual valve running
    /**
     * Lower recirculation flow: 0.005 per running lower fan, 0.01 with both.
     */
    static float recircFlowLwr;

    static float apuPsi;
    /**
     * Altitude factor: 0.667 - (sqrt(|pressAlt|) - 250) / 750. This gives 1.0 at 0 ft, about 0.867
     * at 10000 ft and 0.667 at 62500 ft.
     */
    static float altFac = 1f;
    /**
     * Countdown in deltaModerato units; it is reloaded to 1300 each time a send window opens.
     */
    static float netTimer;

    static boolean iceDetectionAvail;
    static boolean anyNaiOn;
    static boolean anyNaiCold;
    static boolean abnorm;
    /**
     * Indicator delays: each duct timer counts 0 to 14 while its ASCTU is powered. The valve timer
     * counts to 30 and, after losing both, runs from -20 back up to 0.
     */
    static int snptcTimerDuctL, snptcTimerDuctR, snptcTimerVlvs;

    static final int CARGO_LO = -1;
    static final int CARGO_OFF = 0;
    static final int CARGO_HI = 1;
    static int cargoAirFlow;
    /**
     * 350 per open pack plus 150 per high-flow pack, so at most 1500.
     */
    static int packTotalPx;
    static int cf6N1TkofRefSub, pwEprClbSub, pwEprTkofSub, rrEprClbSub, rrEprTkofSub;

    /**
     * Recomputed in runLento. It drives the cruise clamp delays and the lower recirculation
     * commands.
     */
    static boolean generalHiFlowRequired;
    static boolean pack2resetRequired;
    static boolean cargoDepressed;


    /**
     * Fixed seed, then reseeded by secTimer, so the duct jitter repeats for the same seed base and
     * sim minute.
     */
    static Random random = new Random(0);


    /**
     * Set to 5 on a pack fault. runLento counts it down by simSpeed once all packs are ok, then
     * clears the reset light.
     */
    static float sysFaultResetDelay;

    /**
     * 1.01 times Option.facFuel only with all three packs open in high flow (1500); otherwise just
     * Option.facFuel.
     */
    static float fuelFlowFacByPack = 1;


    /***********************************************************************************************
     * switches and electrics
     **********************************************************************************************/

    static SwitchEvent seMfIceDetect = new SwitchEvent() {
        // From powerEvent: 0 keeps both detectors, 1 fails only the left, and 2 or more fails
        // both.
        void switching(int v) {
            val = v;
            powerEvent();
        }
    };


    /**
     * Any value above 0 raises the leak messages. runLento adds 250 psi of consumption for 1 and
     * 999 for 2, which empties the duct.
     */
    static SwitchEvent seMfDuctLeakL = new SwitchEvent() {
        void switching(int v) {
            val = v;
            if (val > 0) {
                EiuSystem.addCaut(EiuSystem.messages.cBldDuctLeakL);
                EiuSystem.addStat(EiuSystem.messages.sBldDuctLeakL);
                EiuSystem.addStat(EiuSystem.messages.sDuctLeakLLpA);
                EiuSystem.addStat(EiuSystem.messages.sDuctLeakLLpB);
            } else {
                EiuSystem.delCaut(EiuSystem.messages.cBldDuctLeakL);
                EiuSystem.delStat(EiuSystem.messages.sBldDuctLeakL);
                EiuSystem.delStat(EiuSystem.messages.sDuctLeakLLpA);
                EiuSystem.delStat(EiuSystem.messages.sDuctLeakLLpB);
            }
        }
    };


    /**
     * Centre-duct counterpart of the left leak switch, feeding suckC.
     */
    static SwitchEvent seMfDuctLeakC = new SwitchEvent() {
        void switching(int v) {
            val = v;
            if (val > 0) {
                EiuSystem.addCaut(EiuSystem.messages.cBldDuctLeakC);
                EiuSystem.addStat(EiuSystem.messages.sBldDuctLeakC);
                EiuSystem.addStat(EiuSystem.messages.sDuctLeakCLpA);
                EiuSystem.addStat(EiuSystem.messages.sDuctLeakCLpB);
            } else {
                EiuSystem.delCaut(EiuSystem.messages.cBldDuctLeakC);
                EiuSystem.delStat(EiuSystem.messages.sBldDuctLeakC);
                EiuSystem.delStat(EiuSystem.messages.sDuctLeakCLpA);
                EiuSystem.delStat(EiuSystem.messages.sDuctLeakCLpB);
            }
        }
    };


    /**
     * Right-duct counterpart, feeding suckR.
     */
    static SwitchEvent seMfDuctLeakR = new SwitchEvent() {
        void switching(int v) {
            val = v;
            if (val > 0) {
                EiuSystem.addCaut(EiuSystem.messages.cBldDuctLeakR);
                EiuSystem.addStat(EiuSystem.messages.sBldDuctLeakR);
                EiuSystem.addStat(EiuSystem.messages.sDuctLeakRLpA);
                EiuSystem.addStat(EiuSystem.messages.sDuctLeakRLpB);
            } else {
                EiuSystem.delCaut(EiuSystem.messages.cBldDuctLeakR);
                EiuSystem.delStat(EiuSystem.messages.sBldDuctLeakR);
                EiuSystem.delStat(EiuSystem.messages.sDuctLeakRLpA);
                EiuSystem.delStat(EiuSystem.messages.sDuctLeakRLpB);
            }
        }
    };


    /**
     * Every change refreshes the high-flow memo.
     */
    static SwitchEvent seHiFlow = new SwitchEvent() {
        void switching(int v) {
            val = v;
            checkHiFlowMemo();
        }
    };


    /**
     * The switch value is ignored. The reset light (bit 0x100, cleared by mask 0x7ffffeff) goes
     * out at once only if all three packs are ok.
     */
    static SwitchEvent sePackReset = new SwitchEvent() {
        void switching(int v) {
            //clear reset light when all packs ok
            if (pack1.sysOk && pack2.sysOk && pack3.sysOk)
                Glob.qh[Glob.qPackReset].transfer(Glob.qh[Glob.qPackReset].transfer(0, 'r', 0) & 0x7ffffeff, 'w', 1);
            if (pack2resetRequired && Network.notClient() && !CabinPress.posReliefOn)
                sendGlobBits(false, BIT_PACK2_RESET_REQ);
        }
    };


    /**
     * Both cargo flow switches store their value and recompute cargoAirFlow; which one is used
     * depends on Option.hasNoCargo.
     */
    static SwitchEvent seCargoFlowPax = new SwitchEvent() {
        void switching(int v) {
            val = v;
            checkCargoAirFlow();
        }
    };


    static SwitchEvent seCargoFlowNonpax = new SwitchEvent() {
        void switching(int v) {
            val = v;
            checkCargoAirFlow();
        }
    };


    /**
     * Checked in pack 3's fire interlock and inside runLento is not used; it only gates that
     * interlock.
     */
    static ElecAdapter eaLavGalVent = new ElecAdapter(15f, 0.5f, null);


    /**
     * When the adapter reports -2, checkAllPacks is rerun so the controller messages follow power.
     */
    static SwitchEvent sePackContA = new SwitchEvent() {
        void switching(int v) {
            if (v == -2) checkAllPacks();
        }
    };
    static ElecAdapter eaPackContA = new ElecAdapter(16f, 0.5f, sePackContA);


    static SwitchEvent sePackContB = new SwitchEvent() {
        void switching(int v) {
            if (v == -2) checkAllPacks();
        }
    };
    static ElecAdapter eaPackContB = new ElecAdapter(17f, 0.45f, sePackContB);

    /**
     * Recirculation power. Each fan pair runs only with its adapter powered and its switch
     * non-zero.
     */
    static ElecAdapter eaRecircUpr = new ElecAdapter(17f, 0.45f, null);
    static ElecAdapter eaRecircLwr = new ElecAdapter(17f, 0.45f, null);


    /**
     * Every change of this switch rechecks trim air.
     */
    static SwitchEvent seTrimAirSw = new SwitchEvent() {
        void switching(int v) {
            val = v;
            CabinTemp.checkTrimAir();
        }
    };


    static SwitchEvent seRecircUprSw = new SwitchEvent() {
        void switching(int v) {
            val = v;
        }
    };


    static SwitchEvent seRecircLwrSw = new SwitchEvent() {
        void switching(int v) {
            val = v;
        }
    };


    static SwitchEvent seAftCgoHeatSw = new SwitchEvent() {
        void switching(int v) {
            val = v;
        }
    };


    /**
     * initialize situation
     */
    static void situLoadInit() {
        // Shared bits, valve string and duct string are read first, and isUpdated is called after
        // each to consume its pending flag so runModerato and runAllegro do not parse them again.
        // Only then do the components copy the loaded values into their targets.
        readGlobBits();
        Glob.qi[Glob.qiBleedAirBits].isUpdated(); // to reset update
        readGlobVlvs();
        Glob.qs[Glob.qsBldAirVlvs].isUpdated(); // to reset updates
        readGlobDuct();
        Glob.qs[Glob.qsBldAirDuct].isUpdated(); // to reset updates
        ductL.situLoadInit();
        ductC.situLoadInit();
        ductR.situLoadInit();
        isoVlvL.situLoadInit();
        isoVlvR.situLoadInit();
        isoVlvA.situLoadInit();
        wai.situLoadInit();

        //pack control messages
        EiuSystem.checkStat(EiuSystem.messages.sPackControlA, !eaPackContA.isPowered);
        EiuSystem.checkStat(EiuSystem.messages.sPackControlB, !eaPackContB.isPowered);
        EiuSystem.checkAdvi(EiuSystem.messages.aPackControl, (!eaPackContA.isPowered && !eaPackContB.isPowered));

        //reset hi flow requirement
        generalHiFlowRequired = false;
    }


    /***********************************************************************************************
     * memos and messages
     **********************************************************************************************/

    /**
     * pack memos handling
     *
     * @param packCombo, 0, 1, 2, 3, 12, 13, 23 or 123 (123 = 'PACKS OFF' and 0 = err/off)
     */
    static void setPackMemos(int packCombo) {
        // At most one memo is on at a time. 0, or any value not listed, clears all seven.
        EiuSystem.checkMemo(EiuSystem.messages.mPack1Off, packCombo == 1);
        EiuSystem.checkMemo(EiuSystem.messages.mPack2Off, packCombo == 2);
        EiuSystem.checkMemo(EiuSystem.messages.mPack3Off, packCombo == 3);
        EiuSystem.checkMemo(EiuSystem.messages.mPack12Off, packCombo == 12);
        EiuSystem.checkMemo(EiuSystem.messages.mPack13Off, packCombo == 13);
        EiuSystem.checkMemo(EiuSystem.messages.mPack23Off, packCombo == 23);
        EiuSystem.checkMemo(EiuSystem.messages.mPacksOff, packCombo == 123);
    }


    /**
     * check hi flow memo
     */
    static void checkHiFlowMemo() {
        // The memo shows only with the switch on and at least one pack controller powered.
        EiuSystem.checkMemo(EiuSystem.messages.mPacksHighFlow, (seHiFlow.val > 0 && (eaPackContA.isPowered || eaPackContB.isPowered)));
    }


    /**
     * central handling of PACK faults, memos, EIUS/UPR messages
     */
    static synchronized void checkAllPacks() {
        // Messages are written only by non-client instances after the situation has loaded. A
        // pack's fault is shown only if its duct holds over 10 psi. Memos count packs that are off
        // and ok, checking all three first, then pairs 12, 13, 23, then singles: packs 1 and 3 off
        // with pack 2 running gives 13.
        if (Network.notClient() && Core.situLoadedTime > 0) {
            EiuSystem.checkStat(EiuSystem.messages.sPackControlA, !eaPackContA.isPowered);
            EiuSystem.checkStat(EiuSystem.messages.sPackControlB, !eaPackContB.isPowered);
            if (!pack1.sysOk && pack1.dct.psi > 10f) {
                EiuSystem.addAdvi(EiuSystem.messages.aPack1);
                EiuSystem.addStat(EiuSystem.messages.sPack1);
            } else {
                EiuSystem.delAdvi(EiuSystem.messages.aPack1);
                EiuSystem.delStat(EiuSystem.messages.sPack1);
            }
            if (!pack2.sysOk && pack2.dct.psi > 10f) {
                EiuSystem.addAdvi(EiuSystem.messages.aPack2);
                EiuSystem.addStat(EiuSystem.messages.sPack2);
            } else {
                EiuSystem.delAdvi(EiuSystem.messages.aPack2);
                EiuSystem.delStat(EiuSystem.messages.sPack2);
            }
            if (!pack3.sysOk && pack3.dct.psi > 10f) {
                EiuSystem.addAdvi(EiuSystem.messages.aPack3);
                EiuSystem.addStat(EiuSystem.messages.sPack3);
            } else {
                EiuSystem.delAdvi(EiuSystem.messages.aPack3);
                EiuSystem.delStat(EiuSystem.messages.sPack3);
            }
            if (!eaPackContA.isPowered && !eaPackContB.isPowered) {
                EiuSystem.addAdvi(EiuSystem.messages.aPackControl);
                setPackMemos(0);
            } else {
                EiuSystem.delAdvi(EiuSystem.messages.aPackControl);
                if (pack1.actMode == PACK_OFF && pack1.sysOk && pack2.actMode == PACK_OFF && pack2.sysOk && pack3.actMode == PACK_OFF && pack3.sysOk)
                    setPackMemos(123);
                else if (pack1.actMode == PACK_OFF && pack1.sysOk && pack2.actMode == PACK_OFF && pack2.sysOk) setPackMemos(12);
                else if (pack1.actMode == PACK_OFF && pack1.sysOk && pack3.actMode == PACK_OFF && pack3.sysOk) setPackMemos(13);
                else if (pack2.actMode == PACK_OFF && pack2.sysOk && pack3.actMode == PACK_OFF && pack3.sysOk) setPackMemos(23);
                else if (pack1.actMode == PACK_OFF && pack1.sysOk) setPackMemos(1);
                else if (pack2.actMode == PACK_OFF && pack2.sysOk) setPackMemos(2);
                else if (pack3.actMode == PACK_OFF && pack3.sysOk) setPackMemos(3);
                else setPackMemos(0);
            }
            // Any pack fault lights the reset button and reloads the 5-unit clearing delay.
            if (!pack1.sysOk || !pack2.sysOk || !pack3.sysOk) {
                Glob.qh[Glob.qPackReset].transfer(Glob.qh[Glob.qPackReset].transfer(0, 'r', 0) | 0x100, 'w', 1); // light pack reset and set delay
                sysFaultResetDelay = 5f;
            }
            CabinTemp.checkTrimAirMsg();
        }

        //check visual cue
        if (anyPackControllerPowered != (eaPackContA.isPowered || eaPackContB.isPowered)) {
            // This part runs on clients too and asks for an ECS temperature update when controller
            // power appears or goes.
            anyPackControllerPowered = (eaPackContA.isPowered || eaPackContB.isPowered);
            EiuSystem.ecsTemperatureUpd.setRequest();
        }

        //check hi flow memo
        checkHiFlowMemo();
    }


    /***********************************************************************************************
     * cargo air flow and power events
     **********************************************************************************************/

    /**
     * inputs cargo air flow switches and sets pack behaviour accordingly
     */
    static void checkCargoAirFlow() {
        // Pax layout: 0 is off, 1 is low and above that is high. Non-pax: below 3 is low, 3 is off
        // and above is high. For example, non-pax 1 gives LO with hi-flow logic only on pack 2,
        // while 0 or 4 gives it on all three.
        if (Option.hasNoCargo()) {
            if (seCargoFlowPax.val == 0) cargoAirFlow = CARGO_OFF;
            else if (seCargoFlowPax.val == 1) cargoAirFlow = CARGO_LO;
            else cargoAirFlow = CARGO_HI;
            pack1.hiFlowLogic = (cargoAirFlow == CARGO_HI);
            pack2.hiFlowLogic = (cargoAirFlow != CARGO_OFF);
            pack3.hiFlowLogic = false;
        } else {
            if (seCargoFlowNonpax.val < 3) cargoAirFlow = CARGO_LO;
            else if (seCargoFlowNonpax.val == 3) cargoAirFlow = CARGO_OFF;
            else cargoAirFlow = CARGO_HI;
            pack1.hiFlowLogic = (seCargoFlowNonpax.val == 0 || seCargoFlowNonpax.val > 3);
            pack2.hiFlowLogic = (seCargoFlowNonpax.val == 0 || seCargoFlowNonpax.val == 1 || seCargoFlowNonpax.val > 3);
            pack3.hiFlowLogic = (seCargoFlowNonpax.val == 0 || seCargoFlowNonpax.val == 2 || seCargoFlowNonpax.val > 3);
        }
        CabinTemp.masterTempEvent();
        EiuSystem.ecsTemperatureUpd.setRequest();
    }


    /**
     * availAmount counts working detectors, and the advisory shows when it is 0. Left availability
     * follows inAirPriF22H8, and a working right detector can only set availability to true,
     * through inAirAltF23.
     */
    static void powerEvent() {
        int availAmount = 0;
        if (Elec.busAc1.isPowered() && seMfIceDetect.val == 0) {
            EiuSystem.delStat(EiuSystem.messages.sIceDetectorL);
            iceDetectionAvail = Pseu.inAirPriF22H8;
            availAmount++;
        } else {
            EiuSystem.addStat(EiuSystem.messages.sIceDetectorL);
            iceDetectionAvail = false;
        }
        if (Elec.busAc3.isPowered() && seMfIceDetect.val < 2) {
            EiuSystem.delStat(EiuSystem.messages.sIceDetectorR);
            if (Pseu.inAirAltF23) iceDetectionAvail = true;
            availAmount++;
        } else EiuSystem.addStat(EiuSystem.messages.sIceDetectorR);
        EiuSystem.checkAdvi(EiuSystem.messages.aIceDetectors, (availAmount == 0));
        EiuSystem.checkStat(EiuSystem.messages.sCargoHeatBulk, (Fire.seSwArmAft.val != 0 || !Elec.busAc3.isPowered() || ElecControls.seUtilR.val == 0));
        EiuSystem.checkStat(EiuSystem.messages.sLavGalleyFans, ((Fire.cargoLwrFireExtArmed || (!Elec.busAc3.isPowered() || ElecControls.seUtilR.val == 0) && CabinPress.eaEcsMiscAssy.isPowered) && !Option.isFreighter()));
    }


    /***********************************************************************************************
     * helpers and methods
     **********************************************************************************************/

    /**
     * reseeds the random generator
     *
     * @param seedBase multiplied with the sim minutes to obtain the seed
     */
    static void secTimer(int seedBase) {
        // Seed = seedBase * simMinutes + 7 in int arithmetic; seedBase 3 at minute 20 gives 67.
        random.setSeed(seedBase * EarthTime.simMinutes + 7);
    }


    /**
     * sets trueExtBleedOn flag
     */
    static void checkTrueExtBleed() {
        trueExtBleedOn = (extBleedOn && (pack1.open || pack2.open || pack3.open) && apuPsi <= 0);
    }


    /***********************************************************************************************
     * bits in global integer
     **********************************************************************************************/

    /**
     * read global bits
     */
    static void readGlobBits() {
        // Each flag is decoded on every call. updAnalysis collects changes to the reset, clamp,
        // descent and E/E valve bits, so the instructor analysis is refreshed once at most.
        boolean updAnalysis = false;
        int bits = Glob.qi[Glob.qiBleedAirBits].transfer(0, 'r', 0);

        extBleedOn = ((bits & BIT_EXT_BLEEDAIR) != 0);
        Core.instructor.iSituation.iService.cboxExtBleedAir.setSelected(extBleedOn);
        extAirconOn = ((bits & BIT_EXT_AIRCON) != 0);
        Core.instructor.iSituation.iService.cboxExtAircon.setSelected(extAirconOn);
        pack1.contFaultA = ((bits & BIT_PACK1_FAIL_A) != 0);
        pack2.contFaultA = ((bits & BIT_PACK2_FAIL_A) != 0);
        pack3.contFaultA = ((bits & BIT_PACK3_FAIL_A) != 0);
        CabinPress.suggestPrimCpcA((bits & BIT_CPCS_A_PRIM) != 0);
        if ((bits & BIT_ECS_UPR_ON) != 0) ecsUprDataOn = true;
        else ecsUprDataOn = false;
        EiuSystem.checkPneuOnUprEicas();

        if (pack2resetRequired != ((bits & BIT_PACK2_RESET_REQ) != 0)) {
            pack2resetRequired = ((bits & BIT_PACK2_RESET_REQ) != 0);
            updAnalysis = true;
        }

        if (CabinPress.crzClamp != ((bits & BIT_CRZ_CLAMP) != 0)) {
            CabinPress.crzClamp = ((bits & BIT_CRZ_CLAMP) != 0);
            updAnalysis = true;
        }

        // With the cargo depressurisation bit clear, the non-client also clears bit 0x80 of the
        // cargo discharge word.
        if ((bits & BIT_CARGO_DEPR) != 0) cargoDepressed = true;
        else {
            cargoDepressed = false;
            if (Network.notClient())
                Glob.qh[Glob.qFireCargoDisch].transfer((Glob.qh[Glob.qFireCargoDisch].transfer(0, 'r', 0) & 0x7fffff7f), 'w', 1);
        }
        // Trim air is rechecked on every read, whether or not anything changed.
        CabinTemp.checkTrimAir();

        if (CabinPress.cabInDes != ((bits & BIT_CAB_IN_DES) != 0)) {
            CabinPress.cabInDes = ((bits & BIT_CAB_IN_DES) != 0);
            // Entering cabin descent restarts its timer from 0.
            if (CabinPress.cabInDes) CabinPress.cabInDesTimer = 0f;
            updAnalysis = true;
        }

        if (CabinPress.isEeGndExhOpen != ((bits & BIT_EE_GND_EXH_OPEN) != 0)) {
            CabinPress.isEeGndExhOpen = ((bits & BIT_EE_GND_EXH_OPEN) != 0);
            updAnalysis = true;
        }

        if (CabinPress.isEeBypassVlvOpen != ((bits & BIT_EE_BYP_V_OPEN) != 0)) {
            CabinPress.isEeBypassVlvOpen = ((bits & BIT_EE_BYP_V_OPEN) != 0);
            updAnalysis = true;
        }

        if (CabinPress.isEeInbdExhOpen != ((bits & BIT_EE_INB_EXH_OPEN) != 0)) {
            CabinPress.isEeInbdExhOpen = ((bits & BIT_EE_INB_EXH_OPEN) != 0);
            updAnalysis = true;
        }

        if (CabinPress.isEeSupVlvOpen != ((bits & BIT_EE_SUP_V_OPEN) != 0)) {
            CabinPress.isEeSupVlvOpen = ((bits & BIT_EE_SUP_V_OPEN) != 0);
            updAnalysis = true;
        }

        if (CabinPress.isEeE6E9VlvOpen != ((bits & BIT_EE_E6E9_V_OPEN) != 0)) {
            CabinPress.isEeE6E9VlvOpen = ((bits & BIT_EE_E6E9_V_OPEN) != 0);
            updAnalysis = true;
        }

        if (updAnalysis) Core.instructor.iAnalysis.iAnalyseMisc.setAirBits();
    }


    /**
     * send global bits
     *
     * @param set true or false
     * @param bit as defined above
     */
    static synchronized void sendGlobBits(boolean set, int bit) {
        // Synchronized read-modify-write of the shared word. Clearing ANDs with Integer.MAX_VALUE
        // - bit, so bit may be a sum of distinct flags.
        int bits = Glob.qi[Glob.qiBleedAirBits].transfer(0, 'r', 0);
        if (set) bits |= bit;
        else bits &= ((int) Integer.MAX_VALUE - bit);
        Glob.qi[Glob.qiBleedAirBits].transfer(bits, 'w', 1);
    }


    /**
     * check bits for sending
     */
    static synchronized void checkEcsUprBit() {
        // Skipped until the situation has been loaded for 1 and on clients. The ECS bit mirrors
        // abnorm or CabinPress.abNorm.
        if (Core.situLoadedTime < 1 || !Network.notClient()) return;
        int bits = Glob.qi[Glob.qiBleedAirBits].transfer(0, 'r', 0);
        if (abnorm || CabinPress.abNorm) bits |= BIT_ECS_UPR_ON;
        else bits &= (Integer.MAX_VALUE - BIT_ECS_UPR_ON);
        Glob.qi[Glob.qiBleedAirBits].transfer(bits, 'w', 1);
    }


    /***********************************************************************************************
     * global queue for iso-valves
     **********************************************************************************************/

    static StringBuilder sbVlvs = new StringBuilder();


    /**
     * sends all four valve positions
     */
    static synchronized void sendGlobVlvs() {
        // Format is "L;R;A;W", with each position truncated to int.
        sbVlvs.delete(0, sbVlvs.length()).append((int) isoVlvL.actVlvPos).append(';').append((int) isoVlvR.actVlvPos).append(';').append((int) isoVlvA.actVlvPos).append(';').append((int) wai.actVlvPos);
        Glob.qs[Glob.qsBldAirVlvs].transfer(sbVlvs.toString(), 'w', 1);
    }


    /**
     * read globs and set vlvPos values
     */
    static void readGlobVlvs() {
        // Fields are applied one by one. A bad range, an empty or non-numeric field
        // (NumberFormatException) or a missing ';' (indexOf gives -1, so substring throws) leads
        // to a reset. The reset rewrites only the shared string, so fields parsed before the error
        // stay applied.
        String text = Glob.qs[Glob.qsBldAirVlvs].transfer(null, 'r', 0).toString();
        try {
            boolean error = false;
            int next = text.indexOf(';');
            if (isoVlvL.readCheckError(Integer.parseInt(text.substring(0, next)))) error = true;
            int last = next + 1;
            next = text.indexOf(';', last);
            if (isoVlvR.readCheckError(Integer.parseInt(text.substring(last, next)))) error = true;
            last = next + 1;
            next = text.indexOf(';', last);
            if (isoVlvA.readCheckError(Integer.parseInt(text.substring(last, next)))) error = true;
            if (wai.readCheckError(Integer.parseInt(text.substring(next + 1)))) error = true;
            // Returning here skips the reset to zeros.
            if (!error) return; // read ok
        } catch (NumberFormatException nex) {
            nex.printStackTrace(); // error in data - fallthrough zero reset
        } catch (StringIndexOutOfBoundsException e) {
            e.printStackTrace(); // error in data - fallthrough zero reset
        }
        // found error - reset complete glob string
        Glob.qs[Glob.qsBldAirVlvs].transfer("0;0;0;0", 'w', 1);
    }


    /***********************************************************************************************
     * global queue for ducts
     **********************************************************************************************/

    static StringBuilder sbDuct = new StringBuilder();


    /**
     * sends all three duct pressures
     */
    static synchronized void sendGlobDuct() {
        // Format is "L;C;R" of display pressures, the order readGlobDuct expects.
        sbDuct.delete(0, sbDuct.length()).append(ductL.dispPsi).append(';').append(ductC.dispPsi).append(';').append(ductR.dispPsi);
        Glob.qs[Glob.qsBldAirDuct].transfer(sbDuct.toString(), 'w', 1);
    }


    /**
     * read global ducts and set values
     */
    static void readGlobDuct() {
        // Same scheme as readGlobVlvs with three fields of 0 to 99. Any failure rewrites the
        // shared string to "0;0;0".
        String text = Glob.qs[Glob.qsBldAirDuct].transfer(null, 'r', 0).toString();
        try {
            boolean error = false;
            int ne = text.indexOf(';');
            if (ductL.readCheckError(Integer.parseInt(text.substring(0, ne)))) error = true;
            int la = ne + 1;
            ne = text.indexOf(';', la);
            if (ductC.readCheckError(Integer.parseInt(text.substring(la, ne)))) error = true;
            if (ductR.readCheckError(Integer.parseInt(text.substring(ne + 1)))) error = true;
            if (!error) return; // read ok
        } catch (NumberFormatException nex) {
            nex.printStackTrace(); // error in data - fallthrough zero reset
        } catch (StringIndexOutOfBoundsException e) {
            e.printStackTrace(); // error in data - fallthrough zero reset
        }
        // found error - reset complete glob string
        Glob.qs[Glob.qsBldAirDuct].transfer("0;0;0", 'w', 1);
    }


    /***********************************************************************************************
     * ECS valves
     **********************************************************************************************/

    static int ejectBits = -1;


    /**
     * call from largo
     */
    static void eject() {
        // Bits are pack1 1, pack2 2, pack3 4, lower L 8, lower R 16, upper L 32 and upper R 64.
        // Packs 1 and 3 open with both lower fans gives 29.
        if (Network.notClient()) {  // calc and send state
            int mask = 0;
            if (pack1.open) mask += 1;
            if (pack2.open) mask += 2;
            if (pack3.open) mask += 4;
            if (recircRunLoL) mask += 8;
            if (recircRunLoR) mask += 16;
            if (recircRunUpL) mask += 32;
            if (recircRunUpR) mask += 64;
            // ejectBits starts at -1, which no mask can equal, so the first call always sends.
            if (ejectBits != mask) {
                ejectBits = mask;
                Glob.qi[Glob.qiAirconSources].transfer(ejectBits, 'w', 1);
            }
        }
    }


    /***********************************************************************************************
     * main
     **********************************************************************************************/

    static void runLargo() {
        // Order: recirculation commands, then fan status messages, then run states, then the
        // source bitmask.
        checkTrueExtBleed();
        //recirc valves
        if (generalHiFlowRequired) {
            //upper
            recircComOnUpL = true;
            recircComOnUpR = true;
            //lower
            if (!anyPackOff && eaRecircUpr.isPowered && seRecircUprSw.val != 0) {
                // With high flow required, the lower fans are commanded off only when no pack is
                // off and upper recirculation is powered and switched on.
                recircComOnLoL = false;
                recircComOnLoR = false;
            } else {
                recircComOnLoL = true;
                recircComOnLoR = true;
            }
        } else {
            recircComOnUpL = true;
            recircComOnUpR = true;
            recircComOnLoL = true;
            recircComOnLoR = true;
        }

        //recirc fans
        boolean anyFail = false;
        // The trailing || Option.isFreighter() applies to the whole && chain, so a freighter
        // always clears these statuses. Lower fans need busAc4, and their status follows each
        // side's command.
        if (eaRecircLwr.isPowered && Elec.busAc4.isPowered() && !Fire.cargoLwrFireExtArmed && ElecControls.seUtilR.val != 0 && seRecircLwrSw.val != 0 || Option.isFreighter()) {
            EiuSystem.delStat(EiuSystem.messages.sRecircFanLwrR);
            EiuSystem.delStat(EiuSystem.messages.sRecircFanLwrL);
        } else {
            anyFail = true;
            EiuSystem.checkStat(EiuSystem.messages.sRecircFanLwrR, recircComOnLoR);
            EiuSystem.checkStat(EiuSystem.messages.sRecircFanLwrL, recircComOnLoL);
        }
        if (eaRecircUpr.isPowered && Elec.busAc3.isPowered() && !Fire.cargoLwrFireExtArmed && ElecControls.seUtilR.val != 0 && seRecircUprSw.val != 0 || Option.isFreighter()) {
            EiuSystem.delStat(EiuSystem.messages.sRecircFanUprR);
            EiuSystem.delStat(EiuSystem.messages.sRecircFanUprL);
        } else {
            anyFail = true;
            EiuSystem.addStat(EiuSystem.messages.sRecircFanUprR);
            EiuSystem.addStat(EiuSystem.messages.sRecircFanUprL);
        }
        // Set when either fan pair fails its conditions, which makes generalHiFlowRequired true in
        // runLento.
        anyRecircPairOff = anyFail;

        //recirc fan run?
        if (!Option.isFreighter() && !Fire.cargoLwrFireExtArmed && !Fire.cargoMainFireExtArmed) {
            //lower
            float flLwr = 0f;
            if (eaRecircLwr.isPowered && seRecircLwrSw.val != 0) {
                if (recircComOnLoL) {
                    // Each running lower fan adds 0.005 to the lower flow.
                    recircRunLoL = recircComOnLoL;
                    flLwr += 0.005f;
                } else recircRunLoL = false;
                if (recircComOnLoR) {
                    recircRunLoR = recircComOnLoR;
                    flLwr += 0.005f;
                } else recircRunLoR = false;
            } else {
                recircRunLoL = false;
                recircRunLoR = false;
            }
            //upper
            if (eaRecircUpr.isPowered && seRecircUprSw.val != 0) {
                if (recircComOnUpL) recircRunUpL = recircComOnUpL;
                else recircRunUpL = false;
                if (recircComOnUpR) recircRunUpR = recircComOnUpR;
                else recircRunUpR = false;
            } else {
                recircRunUpL = false;
                recircRunUpR = false;
            }
            // Upper fans add no flow here; only their run flags change.
            recircFlowLwr = flLwr;
        } else {
            recircFlowLwr = 0f;
            recircRunUpL = false;
            recircRunUpR = false;
            recircRunLoL = false;
            recircRunLoR = false;
        }

        //eject
        eject();
    }


    /**
     * lento
     */
    static void runLento() {
        //duct consumers
        float suckL = 0f;
        // Builds each duct's target: engine and APU or external sources minus consumers and leaks,
        // merged across open isolation valves, clamped, lightly jittered, and stored in targPsi
        // for the ducts' runModerato.
        float  suckR = 0f;
        float  suckC = 0f;
        // Consumers in psi: wing anti-ice 5 per side, pneumatic leading edges in transit 7 per
        // side, each open pack 7 on its duct, and hydraulic demand mode 3 5.
        if (wai.open) {
            suckL += 5f;
            suckR += 5f;
        }
        if (Flaps.anyLePneuInTransit) {
            suckL += 7f;
            suckR += 7f;
        }
        if (pack1.open) suckL += 7f;
        if (pack2.open) suckC += 7f;
        if (pack3.open) suckR += 7f;

        if (Hydraulics.sys1.demMode == 3) suckL += 5f;
        if (Hydraulics.sys4.demMode == 3) suckR += 5f;
        // Systems 2 and 3 load the ducts only when Option.hyd23AC is 0.
        if (Option.hyd23AC == 0) {
            if (Hydraulics.sys2.demMode == 3) suckL += 5f;
            if (Hydraulics.sys3.demMode == 3) suckR += 5f;
        }
        // With prsovReal at -2000, savReal at 600 adds 12 and revPhaseInd at 1 adds 5, the latter
        // unless engineModel is 1.
        if (EngineAir.asctu1.prsovReal == -2000f) {
            if (EngineAir.asctu1.savReal == 600f) suckL += 12f;
            if (Option.engineModel != 1 && EngineAccessories.acc1.revPhaseInd == 1) suckL += 5f;
        }
        // An open nacelle valve costs 3 psi whenever prsovReal is non-zero.
        if (EngineAir.asctu1.prsovReal != 0f) if (nai1.open) suckL += 3f;
        if (EngineAir.asctu2.prsovReal == -2000f) {
            if (EngineAir.asctu2.savReal == 600f) suckL += 12f;
            if (Option.engineModel != 1 && EngineAccessories.acc2.revPhaseInd == 1) suckL += 5f;
        }
        if (EngineAir.asctu2.prsovReal != 0f) if (nai2.open) suckL += 3f;
        if (EngineAir.asctu3.prsovReal == -2000f) {
            if (EngineAir.asctu3.savReal == 600f) suckR += 12f;
            if (Option.engineModel != 1 && EngineAccessories.acc3.revPhaseInd == 1) suckR += 5f;
        }
        if (EngineAir.asctu3.prsovReal != 0f) if (nai3.open) suckR += 3f;
        if (EngineAir.asctu4.prsovReal == -2000f) {
            if (EngineAir.asctu4.savReal == 600f) suckR += 12f;
            if (Option.engineModel != 1 && EngineAccessories.acc4.revPhaseInd == 1) suckR += 5f;
        }
        if (EngineAir.asctu4.prsovReal != 0f) if (nai4.open) suckR += 3f;

        // altitude factor
        altFac = 0.667f - (((float) Math.sqrt(Math.abs(Aerodynamics.pressAlt)) - 250f) / 750f);

        // apu pressure by oat and load
        float oat = Aerodynamics.oat;
        // Non-zero only with the APU valve fully open and enabled below 19570 - 6 * packTotalPx ft
        // (13270 ft at 1050). With no load it gives 19. Otherwise it is 14 plus an OAT term: at 16
        // C this is 14 + 43 = 57, at 0 C about 14 + 44.2.
        apuPsi = (isoVlvA.open && isoVlvA.openEnabled && Aerodynamics.pressAlt <= 19570 - packTotalPx * 6) ? ((suckL == 0f && suckC == 0f && suckR == 0f) ? 19f : 14f + (oat < -31f ? 63f : (oat < -23f ? 46f - (oat + 23f) * 2f : (oat < 16f ? 46f - (oat + 23f) / 13f : (oat < 38f ? 43f + (oat - 16f) * 0.6f : 56f - (oat - 38f) * 0.5f))))) : 0f;
        // An engine counts only when prsovReal is exactly 2000; engines 1 and 2 feed the left
        // duct, 3 and 4 the right.
        float dL = ((EngineAir.asctu1.prsovReal == 2000f) ? EngineAir.asctu1.engPsi : 0f);
        if (EngineAir.asctu2.prsovReal == 2000f) dL += EngineAir.asctu2.engPsi;
        float dR = ((EngineAir.asctu3.prsovReal == 2000f) ? EngineAir.asctu3.engPsi : 0f);
        if (EngineAir.asctu4.prsovReal == 2000f) dR += EngineAir.asctu4.engPsi;
        float dC = apuPsi;
        // External bleed adds 46 to the centre duct.
        if (extBleedOn) {
            dC += 46f;
        }
        // duct leak faults
        if (seMfDuctLeakL.val > 0) suckL += ((seMfDuctLeakL.val == 2) ? 999f : 250f);
        if (seMfDuctLeakC.val > 0) suckC += ((seMfDuctLeakC.val == 2) ? 999f : 250f);
        if (seMfDuctLeakR.val > 0) suckR += ((seMfDuctLeakR.val == 2) ? 999f : 250f);
        // Consumers are subtracted before merging, so a leak on one side drags down every duct it
        // is joined to.
        dL -= suckL;
        dC -= suckC;
        dR -= suckR;

        //gnd-psi can be distributed to both sides
        if (isoVlvL.open && isoVlvR.open) {
            // With both valves open all three ducts share one sum: 20, 30 and 25 become 75 each
            // before clamping. With one valve open, the centre merges only with that side.
            dL += dC + dR;
            dC = dL;
            dR = dL;
        } else if (isoVlvL.open) {
            dL += dC;
            dC = dL;
        } else if (isoVlvR.open) {
            dR += dC;
            dC = dR;
        }

        // limit gnd air
        float lim = (EngineAir.anyEngStarting && isoVlvA.open && isoVlvL.open && isoVlvR.open ? 44f * altFac : (Aerodynamics.ground ? 24f : 39f * altFac));
        // The limit is 44 * altFac while an engine starts with all three valves open. Otherwise it
        // is 24 on the ground or 39 * altFac in the air.
        if (dC > lim) dC = lim;
        else if (dC < 0f) dC = 0f;

        // limit rest
        if (EngineAir.anyEngStarting && !(lim > 30f)) {
            //opposite side allowed as add if both ISLN-Vlvs are open or 2 psi on non supplied side
            float sum = EngineAir.asctu1.getBleedAdd();
            // During a start at a limit of 30 or less, each side may exceed it by min(7, sum). The
            // sum is its own engines' getBleedAdd plus either the other side's (both valves open)
            // or 2. Ground example: 24 + (3 + 2) = 29.
            sum += EngineAir.asctu2.getBleedAdd();
            if (isoVlvL.open && isoVlvR.open) {
                sum += EngineAir.asctu3.getBleedAdd();
                sum += EngineAir.asctu4.getBleedAdd();
            } else sum += 2f;
            float lim2 = lim + ((sum > 7f) ? 7f : sum);

            if (dL > lim2) dL = lim2;
            else if (dL < 0f) dL = 0f;
            lim2 = lim;
            sum = EngineAir.asctu3.getBleedAdd();
            sum += EngineAir.asctu4.getBleedAdd();
            if (isoVlvL.open && isoVlvR.open) {
                sum += EngineAir.asctu1.getBleedAdd();
                sum += EngineAir.asctu2.getBleedAdd();
            } else sum += 2f;
            lim2 = lim + ((sum > 7f) ? 7f : sum);

            if (dR > lim2) dR = lim2;
            else if (dR < 0f) dR = 0f;
        } else {
            // Without an engine start, or with a higher limit, left and right are clamped to
            // 0..lim.
            if (dL > lim) dL = lim;
            else if (dL < 0f) dL = 0f;
            if (dR > lim) dR = lim;
            else if (dR < 0f) dR = 0f;
        }

        // little jitter for realistic indicator behaviour - only increments...
        if ((random.nextInt() % 3) == 0) {
            // Java % can return negatives, so about one call in three passes the outer test. One
            // positive side then gains 1 psi, which can sit 1 above the clamp.
            if ((random.nextInt() % 2) == 0) {
                if (dL > 0f) dL += 1f;
            } else if (dR > 0f) dR += 1f;
        }

        //distribute
        ductC.targPsi = dC;
        // Only the targets are set here; the ducts move toward them in their own runModerato.
        ductL.targPsi = dL;
        ductR.targPsi = dR;

        //check nais
        nai1.runLento();
        // These read the targets just written only through duct psi, which changes later in
        // runModerato.
        nai2.runLento();
        nai3.runLento();
        nai4.runLento();
        isoVlvL.runLento();
        isoVlvR.runLento();
        isoVlvA.runLento();
        // With no ice, detection available and TAT above 12, the anti-ice-on advisories show for
        // nacelles and wing.
        if (Ice.iced == 0 && iceDetectionAvail && Aerodynamics.tat > 12f) {
            EiuSystem.checkAdvi(EiuSystem.messages.aAntiIceNac, anyNaiOn);
            EiuSystem.checkAdvi(EiuSystem.messages.aAntiIceWing, wai.open);
        } else {
            EiuSystem.delAdvi(EiuSystem.messages.aAntiIceNac);
            EiuSystem.delAdvi(EiuSystem.messages.aAntiIceWing);
        }
        // Both icing alerts need detection. The nacelle alert needs any nacelle closed with
        // Ice.iced above 5; the wing alert needs Ice.iced above 98 and either side not hot.
        EiuSystem.checkCaut(EiuSystem.messages.cIcingNac, (Ice.iced > 5 && iceDetectionAvail && anyNaiCold));
        EiuSystem.checkAdvi(EiuSystem.messages.aIcingWing, (Ice.iced > 98 && iceDetectionAvail && (!wai.hotL || !wai.hotR)));

        //check abnormal message
        boolean tb = ((ductL.dispPsi < 12 || ductR.dispPsi < 12) || EiuSystem.messages.cMsg[EiuSystem.messages.cBldDuctLeakL].isAdded() || EiuSystem.messages.cMsg[EiuSystem.messages.cBldDuctLeakC].isAdded() || EiuSystem.messages.cMsg[EiuSystem.messages.cBldDuctLeakR].isAdded());
        // abnorm is set by a display below 12 on L or R, or by any added leak caution. Only the
        // change to true calls checkEcsUprBit.
        if (abnorm != tb) {
            abnorm = tb;
            if (abnorm) checkEcsUprBit();
        }

        // packs
        pack1.runLento();
        pack2.runLento();
        pack3.runLento();
        // Counts only open packs at 350 each; high-flow additions come later, so the engine
        // subtraction terms ignore them.
        int ptpx = (pack1.open ? 350 : 0) + (pack2.open ? 350 : 0) + (pack3.open ? 350 : 0);
        float pa = Aerodynamics.pressAlt;

        // eprSub and packTotalPx
        if (Option.engineModel == 0) {
            // nrs = ptpx * 0.005714 plus 0.0003 per ft above 4000, plus 8 (7500 to 8000 ft) or 7
            // (above 8000) with a nacelle on. Two packs at 14000 ft with a nacelle on gives 4 + 3
            // + 7 = 14.
            float nrs = ptpx * 0.005714f;
            if (pa > 4000f) nrs += (pa - 4000f) * 0.0003f;
            if (anyNaiOn && pa > 7500) nrs += (pa > 8000) ? 7f : 8f;
            cf6N1TkofRefSub = Math.round(nrs);
        } // cf6N1TkofRefSub
        else {
            // With 700 the climb base is -1 below 37000 and -2 above. With 350 or less it is -1
            // below 17000, -2 to 37000, -3 to 42000 and -4 above. With 1050 everything is 0.
            int sub = 0;
            if (ptpx == 700) {
                pwEprTkofSub = 0;
                rrEprTkofSub = 0;
                sub = (pa < 37000f) ? -1 : -2;
            } else if (ptpx <= 350) {
                pwEprTkofSub = (ptpx == 0) ? -2 : -1;
                rrEprTkofSub = -1;
                sub = (pa < 17000f) ? -1 : ((pa > 42000f) ? -4 : ((pa > 37000f) ? -3 : -2));
            } else {
                pwEprTkofSub = 0;
                rrEprTkofSub = 0;
            }
            // Anti-ice adds to the climb subtraction by altitude band, with larger steps when both
            // nacelle and wing are on.
            if ((!anyNaiOn && !wai.open)) rrEprClbSub = 0;
            else {
                boolean both = false;
                if (anyNaiOn && wai.open) {
                    both = true;
                    rrEprClbSub = 2;
                } else rrEprClbSub = 1;
                if (pa < 7000f) sub += both ? 3 : 1;
                else if (pa > 37000f) sub += both ? 8 : 5;
                else if (pa > 27000f) sub += both ? 7 : 4;
                else if (pa > 17000f) sub += both ? 6 : 3;
                else if (pa > 13000f) sub += both ? 5 : 2;
                else sub += both ? 4 : 2;
            }
            pwEprClbSub = sub;
        } // eprSub

        // With any pack closed, high flow is required once loaded for more than 9. With all three
        // open it is required unless the cruise clamp is on and the aircraft is not descending
        // faster than 400 (altitudeRate above -400).
        if (ptpx < 1050) {
            anyPackOff = true;
            generalHiFlowRequired = (Core.situLoadedTime > 9);
        } else {
            anyPackOff = false;
            if (anyRecircPairOff) generalHiFlowRequired = true;
            else if (CabinPress.crzClamp) generalHiFlowRequired = (Aerodynamics.altitudeRate < -400f);
            else generalHiFlowRequired = true;
        }
        // High flow adds 150 per pack; hiFlow already requires the pack to be open.
        if (pack1.hiFlow) ptpx += 150;
        if (pack2.hiFlow) ptpx += 150;
        if (pack3.hiFlow) ptpx += 150;
        packTotalPx = ptpx;
        // 1500 is the only total above 1400: all three packs open and all three in high flow.
        fuelFlowFacByPack = ((packTotalPx > 1400) ? 1.01f : 1f) * Option.facFuel;
        // Cabin temperature is re-evaluated only when the any-pack-on state flips.
        if (anyPackOn != packTotalPx > 0) {
            anyPackOn = (packTotalPx > 0);
            CabinTemp.masterTempEvent();
            EiuSystem.ecsTemperatureUpd.setRequest();
        }

        //reset
        if (Network.notClient() && sysFaultResetDelay > 0f && pack1.sysOk && pack2.sysOk && pack3.sysOk) {
            // The delay runs only on a non-client while all packs are ok. Reaching zero clears bit
            // 0x100 of the reset light word.
            sysFaultResetDelay -= Core.simSpeed;
            if (sysFaultResetDelay <= 0f)
                Glob.qh[Glob.qPackReset].transfer(Glob.qh[Glob.qPackReset].transfer(0, 'r', 0) & 0x7ffffeff, 'w', 1); // clear pack reset light
        }

        //permanent pack check first 3 secs
        if (Core.situLoadedTime < 3) checkAllPacks();
    }


    /**
     * moderato
     */
    static void runModerato() {
        //send globs
        if (Network.notClient()) {
            // Sends happen at most once per 1300 units of deltaModerato, and only for dirty
            // groups.
            if (netTimer > 0f) netTimer -= (float) Core.deltaModerato;
            else {
                netTimer = 1300f;

                if (anyIsoVlvUpd) {
                    anyIsoVlvUpd = false;
                    sendGlobVlvs();
                }
                if (anyIsoDuctUpd) {
                    anyIsoDuctUpd = false;
                    sendGlobDuct();
                }
            }
        }

        //iso valves
        isoVlvL.runModerato();
        // Isolation valves come first so the dirty flags they raise are sent in the next window.
        isoVlvR.runModerato();
        isoVlvA.runModerato();
        //check anti icing systems
        if (Option.waiAuto != 0) wai.checkTogg();
        else wai.checkPush();
        // checkTogg or checkPush runs before runModerato because it sets swVlvPos and auto, which
        // runModerato reads.
        wai.runModerato();
        if (Option.naiAuto != 0) {
            nai1.checkTogg();
            nai2.checkTogg();
            nai3.checkTogg();
            nai4.checkTogg();
        } else {
            nai1.checkPush();
            nai2.checkPush();
            nai3.checkPush();
            nai4.checkPush();
        }
        nai1.runModerato();
        nai2.runModerato();
        nai3.runModerato();
        nai4.runModerato();
        // Order matters: the fire interlocks for packs 2 and 3 read pack1.comMode, which has just
        // been recomputed.
        pack1.runModerato();
        pack2.runModerato();
        pack3.runModerato();

        //global bleedair switches
        if (extBleedOn || extAirconOn) { //clear external air when moving or airborne
            // External air is dropped by a non-client after 6 loaded when ground speed exceeds
            // 0.4, when airborne, or when gear normalPhase is not -1.
            if (Network.notClient() && (Aerodynamics.gsReal > 0.4 || !Aerodynamics.ground || Gear.normalPhase != -1) && Core.situLoadedTime > 6)
                sendGlobBits(false, BIT_EXT_AIRCON + BIT_EXT_BLEEDAIR);
        }
        // Read after any send so this instance sees the bits it has just written.
        if (Glob.qi[Glob.qiBleedAirBits].isUpdated()) readGlobBits();
        // The APU valve may open only with actPh in the range 30000 to 31999 and no start inhibit.
        isoVlvA.openEnabled = (Apu.actPh >= 30000 && Apu.actPh < 32000 && !Apu.startInhibited);

        //count ducts
        ductL.runModerato();
        // Ducts run after packs and valves, so their consumers already reflect this cycle.
        ductR.runModerato();
        ductC.runModerato();

        //check some states
        anyNaiCold = (!nai1.open || !nai2.open || !nai3.open || !nai4.open);
        // A nacelle counts as cold when it is not open, so anyNaiCold and anyNaiOn can both be
        // true.
        anyNaiOn = (nai1.open || nai2.open || nai3.open || nai4.open);

        //ECS indicator delay counters
        if (EngineAir.asctu1.eaAsctu.isPowered) {
            // Each duct delay counts up to 14 while its ASCTU has power and drops to 0 without it.
            if (snptcTimerDuctL < 14) snptcTimerDuctL++;
        } else snptcTimerDuctL = 0;
        if (EngineAir.asctu3.eaAsctu.isPowered) {
            if (snptcTimerDuctR < 14) snptcTimerDuctR++;
        } else snptcTimerDuctR = 0;
        if (snptcTimerDuctL > 0 || snptcTimerDuctR > 0) {
            if (snptcTimerVlvs < 0) snptcTimerVlvs = 0;
            else if (snptcTimerVlvs < 30) snptcTimerVlvs++;
        } else {
            // The first cycle with both ducts unpowered sets -20, which climbs back to 0. If power
            // returns while it is negative, it jumps to 0 and starts counting up.
            if (snptcTimerVlvs > 0) snptcTimerVlvs = -20;
            else if (snptcTimerVlvs < 0) snptcTimerVlvs++;
        }
    }


    /**
     * allegro
     */
    static void runAllegro() {
        // The fast loop only parses the shared strings after they change; writing them is left to
        // runModerato.
        if (Glob.qs[Glob.qsBldAirVlvs].isUpdated()) readGlobVlvs();
        if (Glob.qs[Glob.qsBldAirDuct].isUpdated()) readGlobDuct();
    }
}
