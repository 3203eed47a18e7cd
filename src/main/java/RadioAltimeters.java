/**
 * Simulates three radio altimeter units that share one computed height. runAllegro derives the
 * height and its rounded dial and display values, and runModerato turns successive heights into a
 * smoothed rate. runLento tracks whether any unit has power; while none has, runAllegro leaves
 * every output unchanged, and after a short all-off delay the blanking state is cleared.
 */
class RadioAltimeters {
    static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

    static class Ra {
        String efisName;
        int eicasMsgIdx;
        float msgDelay;
        ElecAdapter ea = new ElecAdapter(87.0F, 0.7F, null);
        SwitchEvent se = new SwitchEvent() {
            void switching(int val) {
                // Only the -2 event is handled: checkStat receives true exactly when this unit is
                // unpowered, and then setPriorityRa is called.
                if (val == -2) {
                    EiuSystem.checkStat(eicasMsgIdx, !ea.isPowered);
                    EiuSystem.setPriorityRa();
                }
            }
        };

        Ra(int eicasMsgIdx, String efisName) {
            this.eicasMsgIdx = eicasMsgIdx;
            ea.setUpdater(se);
            this.efisName = efisName;
        }
    }

    static Ra raL = new Ra(EiuSystem.messages.sRadioAltLeft, "RA L");
    static Ra raC = new Ra(EiuSystem.messages.sRadioAltCenter, "RA C");
    static Ra raR = new Ra(EiuSystem.messages.sRadioAltRight, "RA R");

// Moderato : compute rate
// Allegro  : compute height from position
// Lento    : check power lost, loop display box

    static float computedHeight;   // allegro out, moderato in
    static float computedHeightEx; // moderato in
    static float boxTimer;
    static int display;            // allegro out
    static int displayEx;          // allegro private
    static int raDial;             // allegro out
    static boolean blank;          // allegro out
    static boolean anyPowered = true;

    static float snglSrceMsgDelay;
    static float allOffDelay;      // lento private

    static float rate;             // moderato out

    static void situLoadInit() {
        anyPowered = true;
        runAllegro();
        rate = 0.0F;
        // Setting the previous height equal to the current one makes the first runModerato see
        // zero change.
        computedHeightEx = computedHeight;
    }
    static void runModerato() {
        // Scales the height change since the last run by 60000 over Core.deltaModeratoAcc before
        // smoothing, so it depends on computedHeight having been refreshed by runAllegro.
        rate = Calc.getSmoothExpo(
                (computedHeight - computedHeightEx) * 60000.0F / Core.deltaModeratoAcc,
                rate, Core.deltaModerato * 0.001F, 1.0F);
        computedHeightEx = computedHeight;
    }
    static void runAllegro() {
        if (!anyPowered) return;

        float height = Aerodynamics.height + Aerodynamics.sinPitch * 42.0F - 8.0F;
        computedHeight = height < -18.0F ? -18.0F : height;

        // Below 100 the display steps by 2, below 500 by 10, and above that by 20. Integer
        // division truncates toward zero, so 347.6 rounds to 348 and shows 340, and -7 gives -6.
        int raHeight = Math.round(computedHeight) / 2 * 2;
        raDial = raHeight < 0 ? 0 : raHeight;
        if (computedHeight < 100.0F) {
            display = raHeight;
        }
        else if (computedHeight < 500.0F) {
            display = (int) Math.round(computedHeight) / 10 * 10;
        }
        else {
            display = (int) Math.round(computedHeight) / 20 * 20;
        }
        // Beyond 2500, or at a steep bank or pitch, the readout is blanked with 2501 and boxTimer
        // restarts at 10000. Once conditions clear, the timer runs down by the allegro delta and
        // resets displayEx to -999 when it reaches zero.
        if (display > 2500 ||
                Math.abs(Aerodynamics.bank) > 1.3F ||
                Math.abs(Aerodynamics.totalPitch) > 1.3F) {
            boxTimer = 10000.0F;
            blank = true;
            display = 2501;
        }
        else {
            blank = false;
            if (display < -99) display = -99;

            if (boxTimer > 0.0F) {
                boxTimer -= Core.deltaAllegroAcc;
                if (boxTimer <= 0.0F) {
                    displayEx = -999;
                }
            }
        }
    }
    static void runLento() {
        int powerCount = 0;
        if (raL.ea.isPowered) ++powerCount;
        if (raC.ea.isPowered) ++powerCount;
        if (raR.ea.isPowered) ++powerCount;
        if (anyPowered != (powerCount > 0)) {
            anyPowered = powerCount > 0;
            EgpwsM6.checkEicasMessages();
        }
        if (powerCount == 0) {
            // With simSpeed 1 the delay reads 1, 2 and 3 over three runs, and the fourth run
            // clears boxTimer and blank; any powered unit restarts the count.
            if (allOffDelay < 3.0F) {
                allOffDelay += Core.simSpeed;
            }
            else {
                boxTimer = 0.0F;
                blank = false;
            }
        }
        else {
            allOffDelay = 0.0F;
        }
    }
}
