/*
 * Simulates the aircraft's doors as bit sets kept in shared Glob slots. commandBits holds service
 * commands (COM_ bits). openBits holds the open doors and manBits the doors in manual mode, each
 * using the DR_ bit layout. The read methods copy the shared values in, rebuild the allowed
 * targets targOpenMask and targManMask, and update caution and advisory messages. On a non-client,
 * runModerato then moves openBits and manBits one random door at a time toward those targets and
 * writes changes back; runLento refreshes comOpen, rain, emergency state and memos, and runDelta
 * animates the nose cargo door and rebuilds its outline pDoor and colour.
 */
import java.awt.Color;
import java.awt.geom.GeneralPath;

class Doors {
    /**
     * Set only by checkComOpen. While true, runModerato opens doors toward targOpenMask; while
     * false, it closes them one at a time.
     */
    static boolean comOpen;

    // Commands  
    static int commandBits; // received by msg
    /**
     * setMode 0 of sendGlobComBits clears CLOSE, OPEN, PARK and OFF together before setting one,
     * so these four act as a single choice while the two BOARD bits are set and cleared
     * independently.
     */
    static final int COM_CLOSE   = 0x00000001;
    static final int COM_OPEN    = 0x00000002;
    static final int COM_PARK    = 0x00000004;
    static final int COM_BOARD_L = 0x00000008; // all L
    static final int COM_BOARD_R = 0x00000010; // all R
    static final int COM_OFF     = 0x00000020;

    /**
     * Bit set means the door is open, using bits 0-19 as listed in the DR_ constants below.
     */
    static int openBits;       // received by msg
    /**
     * Snapshot of openBits taken by readGlobOpenBits; configAcftModel and runModerato write
     * openBits back to Glob only when it differs from this.
     */
    static int openBitsEx;
    static int manBits;        // received by msg
    /**
     * Snapshot of manBits taken by readGlobManBits; runModerato writes manBits back only when it
     * differs from this.
     */
    static int manBitsEx;

    // doors: bit number (from 0)
    // left fuselage
    static final int DR_NOSE_CARGO = 0x00000001; //                   0
    static final int DR_FWD_OVHD   = 0x00000002; //                   1
    static final int DR_MAIN_ELEC  = 0x00000004; //                   2
    static final int DR_ENTRY_1L   = 0x00000008; //                   3
    static final int DR_UPPER_L    = 0x00000010; //                   4
    static final int DR_ENTRY_2L   = 0x00000020; //                   5
    static final int DR_ENTRY_3L   = 0x00000040; //                   6
    static final int DR_ENTRY_4L   = 0x00000080; //                   7
    static final int DR_SIDE_CARGO = 0x00000100; //                   8
    static final int DR_ENTRY_5L   = 0x00000200; //                   9
    // right fuselage
    static final int DR_ENTRY_1R = 0x00000400;   // 10
    static final int DR_FWD_CARGO = 0x00000800;  // 11
    static final int DR_UPPER_R = 0x00001000;    // 12
    static final int DR_ENTRY_2R = 0x00002000;   // 13
    static final int DR_CTR_ELEC = 0x00004000;   // 14
    static final int DR_ENTRY_3R = 0x00008000;   // 15
    static final int DR_ENTRY_4R = 0x00010000;   // 16
    static final int DR_AFT_CARGO = 0x00020000;  // 17
    static final int DR_BULK_CARGO = 0x00040000; // 18
    static final int DR_ENTRY_5R = 0x00080000;   // 19

    /**
     * Countdowns reduced by Core.deltaModeratoAcc in runModerato; a random door step happens each
     * time one reaches zero or below.
     */
    static float frameSkipOpen;
    static float frameSkipMan;

    /**
     * Nose cargo door travel, driven by runDelta between 0 (closed) and 60000. noseDoorEx starts
     * at -1 so the first runDelta pass always builds pDoor, even when noseDoor is 0.
     */
    static float noseDoor;
    static float noseDoorEx = -1;

    /**
     * Both masks are rebuilt by setTargDoorsMask whenever the variant, commandBits, rain or
     * emrgncy change.
     */
    static int targOpenMask; // door open permission mask
    static int targManMask;  // door manual mode required

    static boolean emrgncy;    // emrgncy leds lit (set in run..)
    static boolean rain;       // set in run..
    /**
     * Not a strict count of two: with one open door it is true unless cabin decompression value is
     * 2, in which case two open doors are needed.
     */
    static boolean multipleOpen;

    /**
     * Outline of the nose door for drawing, built in runDelta from the ncd values, which depend
     * only on noseDoor.
     */
    static GeneralPath pDoor = new GeneralPath();
    static float ncdY, ncdTw, ncdBw, ncdBx, ncdIx, ncdIy, ncdIy2;

    /**
     * noseDoor scaled by -0.01, e.g. 60000 gives -600.
     */
    static float np;

    /**
     * Base brightness 70 + earthBrtness*0.17; setNoseDoorCol darkens it as the door opens.
     */
    static float ncdDaylight;
    static Color colNoseDoor = Color.WHITE;

    static float pitch;
    /**
     * Seconds-like countdown set to 60 in runLento and reduced by Core.simSpeed each call, holding
     * off the DOORS AUTO memo.
     */
    static float autoManualTimer;

    /**
     * Call on situation load, before the run methods.
     */
    static void situLoadInit() {
        autoManualTimer = 0;

        // Each read is followed by an isUpdated call whose result is dropped; runModerato rereads
        // a slot only when isUpdated returns true.
        readGlobComBits();
        Glob.qi[Glob.qiDoorComBits].isUpdated(); // empty

        readGlobOpenBits();
        Glob.qi[Glob.qiDoorOpenBits].isUpdated(); //empty

        readGlobManBits();
        Glob.qi[Glob.qiDoorManBits].isUpdated(); //empty
        noseDoor = (float)Glob.qi[Glob.qiNoseCargo].transfer(0, 'r', 0);
        ncdDaylight = 70 + EarthTime.earthBrtness*0.17f;
        pitch = 0;
        // The first random door steps in runModerato wait until 3000 units of
        // Core.deltaModeratoAcc have elapsed.
        frameSkipOpen = 3000;
        frameSkipMan = 3000;
        // Needs commandBits, so it must follow readGlobComBits.
        checkComOpen();
        EiuSystem.messages.delStatus(EiuSystem.messages.sDoorAftCargo);
        EiuSystem.messages.delStatus(EiuSystem.messages.sDoorFwdCargo);
        EiuSystem.messages.delStatus(EiuSystem.messages.sDoorSideCargo);
        EiuSystem.messages.delStatus(EiuSystem.messages.sDoorNoseCargo);
    }

    static void updateSituStartVars() {
        // The cast drops the fraction, so the stored position is a whole number.
        Glob.qi[Glob.qiNoseCargo].transfer((int)noseDoor, 'w', 0);
    }

    /**
     * java.awt.Color rejects components outside 0-255, so i must stay between 2 and 252. Example:
     * ncdDaylight 70 with the door closed gives i 70 and colour (73,70,68); at 60000 the factor is
     * about 0.1045, so i is 7 and the colour is (10,7,5).
     */
    static void setNoseDoorCol() {
        int i = (int)(ncdDaylight*(1-noseDoor/67000f));
        colNoseDoor = new Color(i + 3, i, i - 2);
    }

    /**
     * Trims openBits to the doors the configured variant has, and recomputes the targets first.
     * For example, the Pax mask 0x7FDFC has bits 0, 1, 9 and 19 clear, so nose cargo, forward
     * overhead, entry 5L and entry 5R are dropped.
     */
    static void configAcftModel() {
        setTargDoorsMask();
        if (Option.isFreighter()) { // Freighter
            openBits &= 0xE5B0F;
        } else {
            // Non-freighters have no nose door travel, so the animation is reset to closed.
            noseDoor = 0;
            if (Option.variant == 0) { // Pax
                openBits &= 0x7FDFC;
            } else { // Passenger Convertible
                openBits &= 0xFFEFC;
            }
        }
        // not on client
        if (openBitsEx != openBits && Network.notClient()) {
            Glob.qi[Glob.qiDoorOpenBits].transfer(openBits, 'w', 1);
        }
    }

    /**
     * Each constant is added only once and all are distinct single bits, so + here works like |.
     * The open target depends on the variant, commandBits boarding bits, rain and emrgncy; callers
     * must rerun this when any of them change.
     */
    static void setTargDoorsMask() {
        if (Option.isFreighter()) { // freighter
            targOpenMask = DR_MAIN_ELEC + DR_CTR_ELEC
                    + DR_NOSE_CARGO + DR_SIDE_CARGO + DR_FWD_CARGO
                    + DR_AFT_CARGO + DR_BULK_CARGO
                    + (rain? 0 : DR_FWD_OVHD); // fwd overhd independent of ppl boarding
            if ((commandBits & COM_BOARD_L) != 0) {
                targOpenMask += DR_ENTRY_1L + DR_ENTRY_5L;
            }
            if ((commandBits & COM_BOARD_R) != 0) {
                targOpenMask += DR_UPPER_R;
            }
            // Freighters need no door in manual mode before it may open.
            targManMask = 0;
            return;
        }
        if (Option.variant == 0) { // pax
            targOpenMask = DR_MAIN_ELEC + DR_CTR_ELEC
                    + DR_FWD_CARGO + DR_SIDE_CARGO
                    + DR_AFT_CARGO + DR_BULK_CARGO; // always
            if ((commandBits & COM_BOARD_L) != 0) {
                targOpenMask += DR_ENTRY_1L + DR_ENTRY_2L + DR_ENTRY_4L; // L
                if (emrgncy) {
                    targOpenMask += DR_UPPER_L + DR_ENTRY_3L; // L
                }
            }
            if ((commandBits & COM_BOARD_R) != 0) {
                targOpenMask += DR_ENTRY_1R + DR_ENTRY_2R + DR_ENTRY_4R; // normal R
                if (emrgncy) {
                    targOpenMask += DR_UPPER_R + DR_ENTRY_3R; // emrgncy R
                }
            }
            // 111864 is 0x1B4F8: bits 3-7, 10, 12, 13, 15 and 16, which are entry 1L-4L, upper L,
            // entry 1R-4R and upper R.
            targManMask = 111864;
        }
        else { // pax convertible
            targOpenMask = DR_MAIN_ELEC + DR_CTR_ELEC
                    + DR_FWD_CARGO
                    + DR_AFT_CARGO + DR_BULK_CARGO; // always
            if ((commandBits & COM_BOARD_L) != 0) {
                targOpenMask += DR_ENTRY_1L + DR_ENTRY_2L + DR_ENTRY_4L + DR_ENTRY_5L; // L
                if (emrgncy) {
                    targOpenMask += DR_UPPER_L + DR_ENTRY_3L; // L
                }
            }
            if ((commandBits & COM_BOARD_R) != 0) {
                targOpenMask += DR_ENTRY_1R + DR_ENTRY_2R + DR_ENTRY_4R + DR_ENTRY_5R; // normal R
                if (emrgncy) {
                    targOpenMask += DR_UPPER_R + DR_ENTRY_3R; // emrgncy R
                }
            }
            // 636664 is 0x9B6F8: the same ten doors as the Pax mask plus entry 5L (bit 9) and
            // entry 5R (bit 19).
            targManMask = 636664;
        }
    }

    /**
     * Mirrors the shared command bits into the instructor service controls, then rebuilds the
     * targets, which depend on the boarding bits.
     */
    static void readGlobComBits() {
        commandBits = Glob.qi[Glob.qiDoorComBits].transfer(0, 'r', 0);
        // With OFF set, only the off button and the boarding boxes are changed; the other buttons
        // are left as they were.
        if ((commandBits & COM_OFF) != 0) {
            Core.instructor.iSituation.iService.radiobDrsOff.setSelected(true);
            Core.instructor.iSituation.iService.cboxBoardingL.setSelected(false);
            Core.instructor.iSituation.iService.cboxBoardingR.setSelected(false);
        } else {
            Core.instructor.iSituation.iService.radiobDrsClose.setSelected((commandBits & COM_CLOSE) != 0);
            Core.instructor.iSituation.iService.radiobDrsOpen.setSelected((commandBits & COM_OPEN) != 0);
            Core.instructor.iSituation.iService.radiobDrsPark.setSelected((commandBits & COM_PARK) != 0);
            Core.instructor.iSituation.iService.cboxBoardingL.setSelected((commandBits & COM_BOARD_L) != 0);
            Core.instructor.iSituation.iService.cboxBoardingR.setSelected((commandBits & COM_BOARD_R) != 0);
        }
        setTargDoorsMask();
    }

    /**
     * Read-modify-write on the shared command slot; synchronized on the class so concurrent
     * senders do not lose each other's bits. setMode 0 selects one exclusive command, -1 clears
     * bit, and any other value sets bit.
     */
    static synchronized void sendGlobComBits(int bit, int setMode) {
        int g = Glob.qi[Glob.qiDoorComBits].transfer(0, 'r', 0);
        if (setMode == 0) { //reset command dedicated bits, then set bit
            // Integer.MAX_VALUE minus a sum of distinct low bits clears those bits (and bit 31).
            // Example: g 0x0A (OPEN+BOARD_L) with bit PARK gives 0x08 | 0x04 = 0x0C.
            g &= Integer.MAX_VALUE - (COM_CLOSE + COM_OPEN + COM_PARK + COM_OFF);
            g |= bit;
        } else if (setMode == -1) { // reset bit
            g &= Integer.MAX_VALUE - bit;
        } else { // set bit
            g |= bit;
        }
        Glob.qi[Glob.qiDoorComBits].transfer(g, 'w', 1);
    }

    static void readGlobOpenBits() {
        openBits = Glob.qi[Glob.qiDoorOpenBits].transfer(0, 'r', 0);

        // Messages are only computed on the non-client side.
        if (Network.notClient()) {
            checkMessages();
        }

        openBitsEx = openBits;
        if (openBits == 0) {
            multipleOpen = false;
        }
        else {
            int cpt = 0;
            // Scans door bits 0-19 and stops as soon as two open doors are found, so cpt is at
            // most 2.
            for (int cptLoop = 0; cptLoop < 20 && cpt < 2; ++cptLoop) {
                if (isOpen(1 << cptLoop))
                    ++cpt;
            }
            multipleOpen = cpt > (CabinPress.seMfCabinDecomp.val == 2? 1 : 0); // don't add open on decomp
        }
    }

    static void readGlobManBits() {
        manBits = Glob.qi[Glob.qiDoorManBits].transfer(0, 'r', 0);
        manBitsEx = manBits;
    }

    static void checkUpperDeckFltLock() {
        if (Option.isFreighter()) { // freighter
            EiuSystem.delCaut(EiuSystem.messages.cDoorUdFltLk);
            EiuSystem.delStat(EiuSystem.messages.sDoorUdFltLk);
            return;
        }
        // Each side counts as locked when its DC bus is powered and its ground signal reports not
        // on ground.
        boolean lockL = Elec.busDc1.isPowered() && !Pseu.onGndPriF22;
        boolean lockR = Elec.busDc2.isPowered() && !Pseu.onGndAltF23;
        // In the air, a missing lock raises the message; on the ground, an engaged lock raises it.
        if (Pseu.inAirPriF22H8) {
            EiuSystem.checkCaut(EiuSystem.messages.cDoorUdFltLk, !lockL || !lockR);
            EiuSystem.checkStat(EiuSystem.messages.sDoorUdFltLk, !lockL || !lockR);
        } else {
            EiuSystem.checkCaut(EiuSystem.messages.cDoorUdFltLk, lockL || lockR);
            EiuSystem.checkStat(EiuSystem.messages.sDoorUdFltLk, lockL || lockR);
        }
    }

    /**
     * b may hold several bits; the result is true if any of them is open.
     */
    static boolean isOpen(int b) {
        return (openBits & b) != 0;
    }

    /**
     * Rebuilds door cautions and advisories from openBits. Where a pair or group of doors is open,
     * one combined advisory replaces the single-door ones. The nose cargo caution is not handled
     * here; runLento sets it from noseDoor.
     */
    static void checkMessages() {
        if (isOpen(DR_AFT_CARGO)) {
            synchronized (EiuSystem.messages) {
                EiuSystem.messages.addCaution(EiuSystem.messages.cDoorAftCargo);
            }
        } else {
            synchronized (EiuSystem.messages) {
                EiuSystem.messages.delCaution(EiuSystem.messages.cDoorAftCargo);
            }
        }
        if (isOpen(DR_FWD_CARGO)) {
            synchronized (EiuSystem.messages) {
                EiuSystem.messages.addCaution(EiuSystem.messages.cDoorFwdCargo);
            }
        } else {
            synchronized (EiuSystem.messages) {
                EiuSystem.messages.delCaution(EiuSystem.messages.cDoorFwdCargo);
            }
        }
        if (isOpen(DR_SIDE_CARGO)) {
            synchronized (EiuSystem.messages) {
                EiuSystem.messages.addCaution(EiuSystem.messages.cDoorSideCargo);
            }
        } else {
            synchronized (EiuSystem.messages) {
                EiuSystem.messages.delCaution(EiuSystem.messages.cDoorSideCargo);
            }
        }

        EiuSystem.checkAdvi(EiuSystem.messages.aDoorBulkCargo, isOpen(DR_BULK_CARGO));

        if (isOpen(DR_CTR_ELEC) && isOpen(DR_MAIN_ELEC)) {
            synchronized (EiuSystem.messages) {
                EiuSystem.messages.addAdvisory(EiuSystem.messages.aDoorsElec);
                EiuSystem.messages.delAdvisory(EiuSystem.messages.aDoorElecCtr);
                EiuSystem.messages.delAdvisory(EiuSystem.messages.aDoorElecMain);
            }
        } else {
            synchronized (EiuSystem.messages) {
                EiuSystem.messages.delAdvisory(EiuSystem.messages.aDoorsElec);
                EiuSystem.messages.checkAdvisory(EiuSystem.messages.aDoorElecCtr, isOpen(DR_CTR_ELEC));
                EiuSystem.messages.checkAdvisory(EiuSystem.messages.aDoorElecMain, isOpen(DR_MAIN_ELEC));
            }
        }
        // Counts open left entry doors: two or more give the combined advisory, exactly one gives
        // that door's own advisory, and none clears them all.
        int i = isOpen(DR_ENTRY_1L)? 1 : 0;
        if (isOpen(DR_ENTRY_2L)) 
            ++i;
        if (isOpen(DR_ENTRY_3L)) 
            ++i;
        if (isOpen(DR_ENTRY_4L)) 
            ++i;
        if (isOpen(DR_ENTRY_5L)) 
            ++i;
        if (i > 1) {
            synchronized (EiuSystem.messages) {
                EiuSystem.messages.addAdvisory(EiuSystem.messages.aDoorsEntryL);
                EiuSystem.messages.delAdvisory(EiuSystem.messages.aDoorEntryL1);
                EiuSystem.messages.delAdvisory(EiuSystem.messages.aDoorEntryL2);
                EiuSystem.messages.delAdvisory(EiuSystem.messages.aDoorEntryL3);
                EiuSystem.messages.delAdvisory(EiuSystem.messages.aDoorEntryL4);
                EiuSystem.messages.delAdvisory(EiuSystem.messages.aDoorEntryL5);
            }
        } else {
            EiuSystem.delAdvi(EiuSystem.messages.aDoorsEntryL);
            if (i > 0) {
                synchronized (EiuSystem.messages) {
                    EiuSystem.messages.checkAdvisory(EiuSystem.messages.aDoorEntryL1, isOpen(DR_ENTRY_1L));
                    EiuSystem.messages.checkAdvisory(EiuSystem.messages.aDoorEntryL2, isOpen(DR_ENTRY_2L));
                    EiuSystem.messages.checkAdvisory(EiuSystem.messages.aDoorEntryL3, isOpen(DR_ENTRY_3L));
                    EiuSystem.messages.checkAdvisory(EiuSystem.messages.aDoorEntryL4, isOpen(DR_ENTRY_4L));
                    EiuSystem.messages.checkAdvisory(EiuSystem.messages.aDoorEntryL5, isOpen(DR_ENTRY_5L));
                }
            } else {
                synchronized (EiuSystem.messages) {
                    EiuSystem.messages.delAdvisory(EiuSystem.messages.aDoorEntryL1);
                    EiuSystem.messages.delAdvisory(EiuSystem.messages.aDoorEntryL2);
                    EiuSystem.messages.delAdvisory(EiuSystem.messages.aDoorEntryL3);
                    EiuSystem.messages.delAdvisory(EiuSystem.messages.aDoorEntryL4);
                    EiuSystem.messages.delAdvisory(EiuSystem.messages.aDoorEntryL5);
                }
            }
        }
        // Same rule as the left side, for the right entry doors.
        i = isOpen(DR_ENTRY_1R)? 1 : 0;
        if (isOpen(DR_ENTRY_2R)) 
            ++i;
        if (isOpen(DR_ENTRY_3R)) 
            ++i;
        if (isOpen(DR_ENTRY_4R)) 
            ++i;
        if (isOpen(DR_ENTRY_5R)) 
            ++i;
        if (i > 1) {
            synchronized (EiuSystem.messages) {
                EiuSystem.messages.addAdvisory(EiuSystem.messages.aDoorsEntryR);
                EiuSystem.messages.delAdvisory(EiuSystem.messages.aDoorEntryR1);
                EiuSystem.messages.delAdvisory(EiuSystem.messages.aDoorEntryR2);
                EiuSystem.messages.delAdvisory(EiuSystem.messages.aDoorEntryR3);
                EiuSystem.messages.delAdvisory(EiuSystem.messages.aDoorEntryR4);
                EiuSystem.messages.delAdvisory(EiuSystem.messages.aDoorEntryR5);
            }
        } else {
            EiuSystem.delAdvi(EiuSystem.messages.aDoorsEntryR);
            if (i > 0) {
                synchronized (EiuSystem.messages) {
                    EiuSystem.messages.checkAdvisory(EiuSystem.messages.aDoorEntryR1, isOpen(DR_ENTRY_1R));
                    EiuSystem.messages.checkAdvisory(EiuSystem.messages.aDoorEntryR2, isOpen(DR_ENTRY_2R));
                    EiuSystem.messages.checkAdvisory(EiuSystem.messages.aDoorEntryR3, isOpen(DR_ENTRY_3R));
                    EiuSystem.messages.checkAdvisory(EiuSystem.messages.aDoorEntryR4, isOpen(DR_ENTRY_4R));
                    EiuSystem.messages.checkAdvisory(EiuSystem.messages.aDoorEntryR5, isOpen(DR_ENTRY_5R));
                }
            } else {
                synchronized (EiuSystem.messages) {
                    EiuSystem.messages.delAdvisory(EiuSystem.messages.aDoorEntryR1);
                    EiuSystem.messages.delAdvisory(EiuSystem.messages.aDoorEntryR2);
                    EiuSystem.messages.delAdvisory(EiuSystem.messages.aDoorEntryR3);
                    EiuSystem.messages.delAdvisory(EiuSystem.messages.aDoorEntryR4);
                    EiuSystem.messages.delAdvisory(EiuSystem.messages.aDoorEntryR5);
                }
            }
        }
        EiuSystem.checkAdvi(EiuSystem.messages.aDoorFdOvhd, isOpen(DR_FWD_OVHD));

        if (isOpen(DR_UPPER_L) && isOpen(DR_UPPER_R)) {
            synchronized (EiuSystem.messages) {
                EiuSystem.messages.addAdvisory(EiuSystem.messages.aDoorsUprDeck);
                EiuSystem.messages.delAdvisory(EiuSystem.messages.aDoorLUpperDk);
                EiuSystem.messages.delAdvisory(EiuSystem.messages.aDoorRUpperDk);
            }
        } else {
            synchronized (EiuSystem.messages) {
                EiuSystem.messages.delAdvisory(EiuSystem.messages.aDoorsUprDeck);
                EiuSystem.messages.checkAdvisory(EiuSystem.messages.aDoorLUpperDk, isOpen(DR_UPPER_L));
                EiuSystem.messages.checkAdvisory(EiuSystem.messages.aDoorRUpperDk, isOpen(DR_UPPER_R));
            }
        }
    }

    /**
     * Doors may open on OPEN, or on PARK with all four fuel switches at cutoff, beacon at 0 and
     * seatbelts off; either way the cabin pressure difference must be below 4. Example: PARK with
     * all conditions met but deltaPsi 5 gives false.
     */
    static void checkComOpen() {
        comOpen = ((commandBits & COM_OPEN) != 0
                || ((commandBits & COM_PARK) != 0
                && EngineAccessories.acc1.fuelSwCutoff
                && EngineAccessories.acc2.fuelSwCutoff
                && EngineAccessories.acc3.fuelSwCutoff
                && EngineAccessories.acc4.fuelSwCutoff
                && OvhdBeaconLtPanel.beaconPos == 0
                && !AisleSeatbelts.seatbeltsOn)
                ) && CabinPress.deltaPsi < 4;
    }

    /**
     * Slow-rate update: door permission, target refresh on weather or evacuation change, the nose
     * door caution and the auto/manual memos.
     */
    static void runLento() {
        checkComOpen();

        // setTargDoorsMask if change of emergency/rain states
        if (rain != Weather.fPrecipLevel > 0 || emrgncy != ((AisleSeatbelts.evacLightBits & 0xb) != 0)) {
            rain = Weather.fPrecipLevel > 0;
            emrgncy = (AisleSeatbelts.evacLightBits & 0xb) != 0;
            setTargDoorsMask();
        }

        if (noseDoor > 0) {
            synchronized (EiuSystem.messages) {
                EiuSystem.messages.addCaution(EiuSystem.messages.cDoorNoseCargo);
            }
        } else {
            synchronized (EiuSystem.messages) {
                EiuSystem.messages.delCaution(EiuSystem.messages.cDoorNoseCargo);
            }
        }

        // Memos apply only on the ground, on non-freighters, with the doorsAutoManual option.
        if (Aerodynamics.ground && !Option.isFreighter() && Option.doorsAutoManual) { // pax
            // manual mode with auto/man memo 
            if (ThrStand.lever1.exAng100 >= 2000 && ThrStand.lever3.exAng100 >= 2000) {
                autoManualTimer = 60;
                EiuSystem.delMemo(EiuSystem.messages.mDoorsAuto);
            } else if (autoManualTimer > 0) {
                autoManualTimer -= Core.simSpeed;
                EiuSystem.delMemo(EiuSystem.messages.mDoorsAuto);
            } else { // check if at least one man bit is set, config not checked
                if (manBits == 0)
                    EiuSystem.addMemo(EiuSystem.messages.mDoorsAuto);
                else
                    EiuSystem.delMemo(EiuSystem.messages.mDoorsAuto);
            }
            // DOORS MANUAL shows only when manBits exactly equals the target; a partial set shows
            // the auto/man memo instead.
            if (manBits == targManMask) {
                synchronized (EiuSystem.messages) {
                    EiuSystem.messages.delMemo(EiuSystem.messages.mDoorsAutoMan);
                    EiuSystem.messages.addMemo(EiuSystem.messages.mDoorsManual);
                }
            } else {
                synchronized (EiuSystem.messages) {
                    EiuSystem.messages.delMemo(EiuSystem.messages.mDoorsManual);
                    EiuSystem.messages.checkMemo(EiuSystem.messages.mDoorsAutoMan, manBits != 0);
                }
            }
        } else { // auto doors
            synchronized (EiuSystem.messages) {
                EiuSystem.messages.delMemo(EiuSystem.messages.mDoorsAuto);
                EiuSystem.messages.delMemo(EiuSystem.messages.mDoorsAutoMan);
                EiuSystem.messages.delMemo(EiuSystem.messages.mDoorsManual);
            }
        }
    }

    /**
     * Medium-rate update: rereads changed Glob slots, runs the random door simulation on
     * non-clients, and refreshes nose door colour and pitch.
     */
    static void runModerato() {

        if (Glob.qi[Glob.qiDoorComBits].isUpdated()) {
            readGlobComBits();
        }

        if (Glob.qi[Glob.qiDoorOpenBits].isUpdated()) {
            readGlobOpenBits();
        }

        if (Glob.qi[Glob.qiDoorManBits].isUpdated()) {
            readGlobManBits();
        }

        // With COM_OFF set, doors and manual bits stay as they are.
        if (Network.notClient() && (commandBits & COM_OFF) == 0) {
            // door opening/closing random
            if (frameSkipOpen > 0) {
                frameSkipOpen -= Core.deltaModeratoAcc;
            } else {
                // The next open/close step comes after a random wait below 10000.
                frameSkipOpen = (float)(Math.random()*10000);
                if (comOpen) {
                    if (openBits != targOpenMask) { // open/close if doorOpen selected
                        // + binds tighter than <<, so r is 1<<(k+1) with k 0-18. The loop shifts
                        // before testing, so the scan starts at bit k+2, wraps to bit 0 past bit
                        // 19, and covers up to 20 bits circularly.
                        int r = 1<<((int)(Math.random()*19))+1;
                        boolean done = false;
                        for (int cpt = 0; cpt < 20 && !done; ++cpt) {
                            r <<= 1;
                            if (r > 524288) { 
                                r = 1; 
                            }
                            // Opens one closed door that the target allows, but a door that must
                            // be manual opens only after its manual bit is set; otherwise it
                            // closes one open door that the target no longer allows. done limits
                            // each step to one change.
                            if ((openBits&r) == 0 // r not in openBits ?
                                    && (((manBits&r) != 0) || (targManMask&r) == 0) // not required manual
                                    && (targOpenMask&r) != 0) { // r allowed to be open ?
                                openBits |= r; // add bit
                                done = true;
                            } else if ((targOpenMask&r) == 0 && (openBits&r) != 0) { // open but not allowed ?
                                openBits &= Integer.MAX_VALUE - r; // remove bit
                                done = true;
                            }
                        }
                    }
                } else { // close doors
                    // During cabin decompression value 2, open doors are not closed.
                    if (openBits != 0 && CabinPress.seMfCabinDecomp.val != 2) {
                        int r = 1<<((int)(Math.random()*19))+1;
                        boolean done = false;
                        for (int cpt = 0; cpt < 20 && !done; ++cpt) {
                            r <<= 1;
                            if (r > 524288) { 
                                r = 1; 
                            }
                            if ((openBits&r) != 0) { // r in openBits ?
                                openBits &= Integer.MAX_VALUE - r; // remove bit
                                done = true;
                            }
                        }
                    }
                }
                // openBitsEx is not updated here, so this compares against the last value read
                // from Glob.
                if (openBitsEx != openBits) {
                    Glob.qi[Glob.qiDoorOpenBits].transfer(openBits, 'w', 1);
                }
            }

            // door manual setting random
            if (frameSkipMan > 0) {
                frameSkipMan -= Core.deltaModeratoAcc;
            } else {
                // Manual-mode steps come every 500 to 2000 units.
                frameSkipMan = (float)(Math.random()*1500)+500;
                if (comOpen) {
                    if (manBits != targManMask) { // check if relevant
                        int r = 1<<((int)(Math.random()*19))+1;   // r is set and not 0
                        boolean done = false;
                        for (int cpt = 0; cpt < 20 && !done; ++cpt) {
                            r <<= 1;
                            if (r > 524288) { 
                                r = 1; 
                            }
                            // Sets one missing required manual bit, or clears one unrequired
                            // manual bit, but only on a closed door.
                            if ((manBits&r) == 0 && (targManMask&r) != 0) { // add r
                                manBits |= r;
                                done = true;
                            } else if ((targManMask&r) == 0 && (manBits&r) != 0 && (openBits&r) == 0) { // remove r
                                manBits &= Integer.MAX_VALUE - r;
                                done = true;
                            }
                        }
                    }
                } else { // remove all manBits   if no open
                    // Without permission, manual bits are cleared one at a time, and only once
                    // every door is closed.
                    if (manBits != 0 && openBits == 0) { // remove manBit not controlled if door open
                        int r = 1<<((int)(Math.random()*19))+1;   // r is set and not 0
                        boolean done = false;
                        for (int cpt = 0; cpt < 20 && !done; ++cpt) {
                            r <<= 1;
                            if (r > 524288) { 
                                r = 1; 
                            }
                            if ((manBits&r) != 0 && (openBits&r) == 0) { // remove r
                                manBits &= Integer.MAX_VALUE - r;
                                done = true;
                            }
                        }                       
                    }
                }
                if (manBitsEx != manBits) {
                    Glob.qi[Glob.qiDoorManBits].transfer(manBits, 'w', 1);
                }
            }
        }

        // nose cone door drawing
        if (ncdDaylight != 70 + EarthTime.earthBrtness*0.17f) {
            ncdDaylight = 70 + EarthTime.earthBrtness*0.17f;
            setNoseDoorCol();
        }
        // Any nose door travel sets pitch to -100.
        pitch = noseDoor > 0? -100 : 0;
    }

    /**
     * Per-frame nose door animation; does nothing while paused.
     */
    static void runDelta() { // nose door drawing
        if (Core.paused)
            return;
        if (Elec.cargoHdlgBusOn) {
            // Bit 0 is DR_NOSE_CARGO. The door moves toward 60000 when open and 0 when closed, and
            // only while the cargo handling bus is on; otherwise it holds position.
            noseDoor = Calc.getMaxLimitedExpo((openBits&1) == 0? 0 : 60000, noseDoor, Core.deltaAcc*.002f, Core.deltaAcc, 1);
        }

        // The path and colour are rebuilt only when the position changed.
        if (noseDoorEx != noseDoor) {
            noseDoorEx = noseDoor;
            // Two phases meet at 32268: 32268*0.058417 is about 1885, so the top phase ends with
            // ncdY near -820, the fixed value of the front phase, and the outline joins smoothly.
            if (noseDoor < 32268) { // door top routine
                ncdY = 1065 - noseDoor*0.058417f;
                ncdTw = 90;
                ncdBw = 1020;
                ncdBx = 2408;
                ncdIx = 2000;
                ncdIy = 0; // temp
                ncdIy2 = 1700;
            } else { // door front routine
                // f runs 0 to 27732 at full open; there ncdTw is about 90 + 810 = 900 and ncdIy2
                // about 1700 - 3189 = -1489.
                float f = noseDoor - 32268;
                ncdY = -820;
                ncdTw = 90 + f*0.029208f;
                ncdBw = 1020 + f*0.075f;
                ncdBx = 2408 + f*0.0447f;
                ncdIx = 2000 + f*0.03f;
                ncdIy = -f*0.057f; // temp
                ncdIy2 = 1700 - f*0.115f;
            }
            // Closed outline starting and ending on x = 260, with two quadratic curves for the
            // rounded edges.
            pDoor.reset();
            pDoor.moveTo(260, ncdY - 2000);
            pDoor.lineTo(ncdTw, ncdY - 2000);
            pDoor.quadTo(ncdBw, ncdY - 2000, ncdBx, ncdY);
            pDoor.lineTo(ncdIx, ncdY);
            pDoor.lineTo(ncdIx*.93f, ncdIy2);
            pDoor.quadTo(ncdIx*.72f, ncdIy, 260, ncdIy);
            pDoor.closePath();
            // The colour depends on noseDoor, so it is refreshed along with the shape.
            setNoseDoorCol();
            np = noseDoor*-.01f;
        }
    }
}
