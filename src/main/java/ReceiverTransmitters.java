/**
 * Keeps the tuned frequencies and transmit states of three VHF and two HF radios, and republishes
 * them whenever either changes or HF power switches. setTransmitting updates one flag and starts
 * or stops a timer that runLento advances toward a transmit advisory and a stuck-mike check.
 * setFreqsAntenna stores the frequencies and, only when Network.notClient() is true, writes them
 * as a shared string and refreshes dependent panels.
 */
class ReceiverTransmitters {
    static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

    static int fVhfL, fVhfC, fVhfR;
    static int fHfL, fHfR;
    static float transmitTimer;

    static boolean tVhfL, tVhfC, tVhfR;
    static boolean tHfL, tHfR;

    static SwitchEvent sePow = new SwitchEvent() {
        void switching(int val) {
            if (val == -2) {
                setFreqsAntenna(fVhfL, fVhfC, fVhfR, fHfL, fHfR);
            }
        }
    };
    static ElecAdapter eaHfL = new ElecAdapter(92.0F, 0.71F, sePow);
    static ElecAdapter eaHfR = new ElecAdapter(91.0F, 0.72F, sePow);

    static void setTransmitting(boolean transmitting, int index) {
        switch (index) {
            case 0: tVhfL = transmitting; break;
            case 1: tVhfC = transmitting; break;
            case 2: tVhfR = transmitting; break;
            case 6: tHfL = transmitting; break;
            case 7: tHfR = transmitting; break;
            // Any index other than 0, 1, 2, 6 or 7 clears every transmit flag.
            default:
                tVhfL = false;
                tVhfC = false;
                tVhfR = false;
                tHfL = false;
                tHfR = false;
        }
        setFreqsAntenna(fVhfL, fVhfC, fVhfR, fHfL, fHfR);
        if (tVhfL || tVhfC || tVhfR || tHfL || tHfR) {
            // The timer starts at 1 only when idle, so keying another radio keeps the running
            // count.
            if (transmitTimer == 0.0F) transmitTimer = 1.0F;
        }
        else {
            transmitTimer = 0.0F;
            EiuSystem.delAdvi(EiuSystem.messages.aRadioTransmit);
            FansRobot.checkStuckMike(false);
        }
        // On the ground, transmitting on a VHF tuned exactly to 136000 writes icing, pitot ice
        // bits and anti-ice fluid values with sourceNr 1.
        if (Aerodynamics.ground && (tVhfL && fVhfL == 136000 ||
                tVhfR && fVhfR == 136000 || tVhfC && fVhfC == 136000)) {
            Glob.qs[Glob.qsIcing].transfer("0;0;0;0;0;0;0", 'w', 1);
            Glob.qi[Glob.qiPitotIceBits].transfer(0, 'w', 1);
            Glob.qi[Glob.qiAntiIceFluid].transfer(15, 'w', 1);
        }
    }
    static void setFreqsAntenna(int vL, int vC, int vR, int hL, int hR) {
        RadioVoice.requestUpdate();
        fVhfL = vL;
        fVhfC = vC;
        fVhfR = vR;
        fHfL = hL;
        fHfR = hR;
        FmcDataLink.checkComm();
        // Clients stop here after storing, so they skip the shared string, the memo and the
        // emergency locks.
        if (!Network.notClient()) return;
        // Each field is 0 when its radio is unpowered, negated while it transmits and otherwise
        // the frequency, so a keyed VHF L on 118000 starts the string with -118000.
        Glob.qs[Glob.qsFreqsAntenna].transfer(
                (!Core.rcpL.isPowered ? 0 : tVhfL ? -fVhfL : fVhfL) + ";" +
                (!Core.rcpC.isPowered ? 0 : tVhfC ? -fVhfC : fVhfC) + ";" +
                (!Core.rcpR.isPowered ? 0 : tVhfR ? -fVhfR : fVhfR) + ";" +
                (!eaHfL.isPowered ? 0 : tHfL ? -fHfL : fHfL) + ";" +
                (!eaHfR.isPowered ? 0 : tHfR ? -fHfR : fHfR), 'w', 1);
        // The memo condition is false for any value from 137000 to 137999.
        EiuSystem.checkMemo(EiuSystem.messages.mVhfDataOff, fVhfC / 1000 != 137);
        Core.audioL.setEmergencyLocks();
        Core.audioC.setEmergencyLocks();
        Core.audioR.setEmergencyLocks();
    }
    static void runLento() {
        if (transmitTimer > 0.0F) {
            transmitTimer += Core.simSpeed;
            // With simSpeed 1 the timer passes 30 on the 30th run, which raises the advisory, and
            // passes 40 on the 40th, which triggers the stuck-mike check; both repeat on every
            // later run.
            if (transmitTimer > 40.0F) {
                FansRobot.checkStuckMike(true);
            }
            if (transmitTimer > 30.0F) {
                EiuSystem.addAdvi(EiuSystem.messages.aRadioTransmit);
            }
        }
    }
}
