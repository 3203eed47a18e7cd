/**
 * Injects random cockpit malfunctions into shared simulator state held in Glob. init fills five
 * growable index lists, and each fail method marks a failure by setting a still-clear bit in an
 * element's state word. If the chosen element has no clear bit left, the method falls back to the
 * first listed element that still has one. setRandomLightBulbFailures picks among the five lists
 * by weighted coin flips, so init must run first or the index arrays are still null. moveAnySwitch
 * forces one randomly chosen control to another position, and pullAnyCb upper-cases one letter in
 * a randomly chosen Glob.qs string, with every read and write going through transfer with 'r' or
 * 'w'.
 */
class MalfunctionsBulbs {

    static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

    // Beleuchtungs-Fehlfunktionen /////////////////////////////////////////////

    static int[] tmpArray;
    /**
     * Count of filled slots in idxBigLight. Once the first entry is added it always equals the
     * array length, because each add reallocates to exactly len + 1. Each len/array pair below
     * follows the same rule and serves as the bound for the random picks.
     */
    static int lenIdxBigLight;
    /**
     * Holds subscripts into Glob.qi, while the other four lists hold subscripts into Glob.qh.
     */
    static int[] idxBigLight;

    static int lenIdxBigSwitchLight;
    static int[] idxBigSwitchLight;

    static int lenIdxQuadro;
    static int[] idxQuadro;

    static int lenIdxBit2Type;
    static int[] idxBit2Type;

    static int lenIdxMcp;
    static int[] idxMcp;

    /**
     * Appends one value by allocating an array one slot longer, copying the old slots through the
     * shared tmpArray, storing the value at the old length and then incrementing the count. On the
     * first call the array is null, but the copy loop runs zero times, so nothing is dereferenced.
     * Each add costs O(n): the 44 big-light entries cost 0 + 1 + ... + 43 = 946 copies in all.
     * Duplicates are not checked, so a value added twice takes two slots.
     */
    static void iterateIdxBigLight(int addedGlob) {
        tmpArray = idxBigLight;
        idxBigLight = new int[lenIdxBigLight + 1];
        for (int i = 0; i < lenIdxBigLight; i++)  idxBigLight[i] = tmpArray[i];
        idxBigLight[lenIdxBigLight++] = addedGlob;
    }

    /**
     * Same append-by-reallocation as iterateIdxBigLight, applied to the big switch light list.
     */
    static void iterateIdxBigSwitchLight(int addedGlob) {
        tmpArray = idxBigSwitchLight;
        idxBigSwitchLight = new int[lenIdxBigSwitchLight + 1];
        for (int i = 0; i < lenIdxBigSwitchLight; i++) idxBigSwitchLight[i] = tmpArray[i];
        idxBigSwitchLight[lenIdxBigSwitchLight++] = addedGlob;
    }

    /**
     * Same append-by-reallocation, applied to the quadro list.
     */
    static void iterateIdxQuadro(int addedGlob) {
        tmpArray = idxQuadro;
        idxQuadro = new int[lenIdxQuadro + 1];
        for (int i = 0; i < lenIdxQuadro; i++) idxQuadro[i] = tmpArray[i];
        idxQuadro[lenIdxQuadro++] = addedGlob;
    }

    /**
     * Same append-by-reallocation, applied to the bit-2 type list.
     */
    static void iterateIdxBit2Type(int addedGlob) {
        tmpArray = idxBit2Type;
        idxBit2Type = new int[lenIdxBit2Type + 1];
        for (int i = 0; i < lenIdxBit2Type; i++)  idxBit2Type[i] = tmpArray[i];
        idxBit2Type[lenIdxBit2Type++] = addedGlob;
    }

    /**
     * Same append-by-reallocation, applied to the MCP list.
     */
    static void iterateIdxMcp(int addedGlob) {
        tmpArray = idxMcp;
        idxMcp = new int[lenIdxMcp + 1];
        for (int i = 0; i < lenIdxMcp; i++) idxMcp[i] = tmpArray[i];
        idxMcp[lenIdxMcp++] = addedGlob;
    }


    /**
     * Order matters only to the fallback scans in the fail methods, which take the first entry
     * with a clear bit, so earlier entries fail first once random picks hit full entries. Calling
     * init again appends every entry a second time, since no count is reset.
     */
    static void init() {

        // BigLight //////////////////////////////////////////////////////////

        iterateIdxBigLight(Glob.qiHydValveLtTail1);
        // Each value becomes a subscript into Glob.qi in failLightBulbOfBigLight; no range check
        // is made here.
        iterateIdxBigLight(Glob.qiHydValveLtTail2);
        iterateIdxBigLight(Glob.qiHydValveLtTail3);
        iterateIdxBigLight(Glob.qiHydValveLtTail4);
        iterateIdxBigLight(Glob.qiHydValveLtWing1);
        iterateIdxBigLight(Glob.qiHydValveLtWing2);
        iterateIdxBigLight(Glob.qiHydValveLtWing3);
        iterateIdxBigLight(Glob.qiHydValveLtWing4);

        iterateIdxBigLight(Glob.qiEngBleedSysFaultLt1);
        iterateIdxBigLight(Glob.qiEngBleedSysFaultLt2);
        iterateIdxBigLight(Glob.qiEngBleedSysFaultLt3);
        iterateIdxBigLight(Glob.qiEngBleedSysFaultLt4);

        iterateIdxBigLight(Glob.qiIrsOnBatLt);
        iterateIdxBigLight(Glob.qiBrakeSourceLt);
        iterateIdxBigLight(Glob.qiLtEng1BtlA);
        iterateIdxBigLight(Glob.qiLtEng1BtlB);
        iterateIdxBigLight(Glob.qiLtEng2BtlA);
        iterateIdxBigLight(Glob.qiLtEng2BtlB);
        iterateIdxBigLight(Glob.qiLtEng3BtlA);
        iterateIdxBigLight(Glob.qiLtEng3BtlB);
        iterateIdxBigLight(Glob.qiLtEng4BtlA);
        iterateIdxBigLight(Glob.qiLtEng4BtlB);
        iterateIdxBigLight(Glob.qiLtWingLBtlA);
        iterateIdxBigLight(Glob.qiLtWingLBtlB);
        iterateIdxBigLight(Glob.qiLtWingRBtlA);
        iterateIdxBigLight(Glob.qiLtWingRBtlB);
        iterateIdxBigLight(Glob.qiLtApuBtl);

        iterateIdxBigLight(Glob.qiHydSysFaultLt1);
        iterateIdxBigLight(Glob.qiHydSysFaultLt2);
        iterateIdxBigLight(Glob.qiHydSysFaultLt3);
        iterateIdxBigLight(Glob.qiHydSysFaultLt4);
        iterateIdxBigLight(Glob.qiHydDemPressLt1);
        iterateIdxBigLight(Glob.qiHydDemPressLt2);
        iterateIdxBigLight(Glob.qiHydDemPressLt3);
        iterateIdxBigLight(Glob.qiHydDemPressLt4);
        iterateIdxBigLight(Glob.qiFieldLtGen1);
        iterateIdxBigLight(Glob.qiFieldLtGen2);
        iterateIdxBigLight(Glob.qiFieldLtGen3);
        iterateIdxBigLight(Glob.qiFieldLtGen4);
        iterateIdxBigLight(Glob.qiFieldLtApu1);
        iterateIdxBigLight(Glob.qiFieldLtApu2);

        iterateIdxBigLight(Glob.qiSsbOpenLt);
        iterateIdxBigLight(Glob.qiTowOnBatLt);
        // qiTowOnBatLt is appended twice, so lenIdxBigLight ends at 44 and this subscript is drawn
        // with chance 2 in 44.
        iterateIdxBigLight(Glob.qiTowOnBatLt);


        // BigSwitchLight ////////////////////////////////////////////////////

        iterateIdxBigSwitchLight(Glob.qRudderCtr);

        // These entries index Glob.qh and are failed through the two-bit masks 10 and 20 rather
        // than single bits; the list ends with 72 slots.
        iterateIdxBigSwitchLight(Glob.qIslnValveL);
        iterateIdxBigSwitchLight(Glob.qIslnValveR);
        iterateIdxBigSwitchLight(Glob.qApuValve);
        iterateIdxBigSwitchLight(Glob.qEngBleed1);
        iterateIdxBigSwitchLight(Glob.qEngBleed2);
        iterateIdxBigSwitchLight(Glob.qEngBleed3);
        iterateIdxBigSwitchLight(Glob.qEngBleed4);

        iterateIdxBigSwitchLight(Glob.qElecUtilL);
        iterateIdxBigSwitchLight(Glob.qElecUtilR);
        iterateIdxBigSwitchLight(Glob.qElecBattery);
        iterateIdxBigSwitchLight(Glob.qElecBusTie1);
        iterateIdxBigSwitchLight(Glob.qElecBusTie2);
        iterateIdxBigSwitchLight(Glob.qElecBusTie3);
        iterateIdxBigSwitchLight(Glob.qElecBusTie4);
        iterateIdxBigSwitchLight(Glob.qElecGenCont1);
        iterateIdxBigSwitchLight(Glob.qElecGenCont2);
        iterateIdxBigSwitchLight(Glob.qElecGenCont3);
        iterateIdxBigSwitchLight(Glob.qElecGenCont4);
        iterateIdxBigSwitchLight(Glob.qElecDisc1);
        iterateIdxBigSwitchLight(Glob.qElecDisc2);
        iterateIdxBigSwitchLight(Glob.qElecDisc3);
        iterateIdxBigSwitchLight(Glob.qElecDisc4);

        iterateIdxBigSwitchLight(Glob.qEec1);
        iterateIdxBigSwitchLight(Glob.qEec2);
        iterateIdxBigSwitchLight(Glob.qEec3);
        iterateIdxBigSwitchLight(Glob.qEec4);

        iterateIdxBigSwitchLight(Glob.qZoneReset);
        iterateIdxBigSwitchLight(Glob.qPackReset);
        iterateIdxBigSwitchLight(Glob.qAftCargoHeat);

        iterateIdxBigSwitchLight(Glob.qNaiPush1);
        iterateIdxBigSwitchLight(Glob.qNaiPush2);
        iterateIdxBigSwitchLight(Glob.qNaiPush3);
        iterateIdxBigSwitchLight(Glob.qNaiPush4);
        iterateIdxBigSwitchLight(Glob.qWaiPush);
        iterateIdxBigSwitchLight(Glob.qWdoHeatL);
        iterateIdxBigSwitchLight(Glob.qWdoHeatR);

        iterateIdxBigSwitchLight(Glob.qFireArmFwd);
        iterateIdxBigSwitchLight(Glob.qFireArmAft);
        iterateIdxBigSwitchLight(Glob.qFireArmMain);
        iterateIdxBigSwitchLight(Glob.qFireCargoDisch);

        iterateIdxBigSwitchLight(Glob.qHydEng1);
        iterateIdxBigSwitchLight(Glob.qHydEng2);
        iterateIdxBigSwitchLight(Glob.qHydEng3);
        iterateIdxBigSwitchLight(Glob.qHydEng4);

        iterateIdxBigSwitchLight(Glob.qYawDamperUpr);
        iterateIdxBigSwitchLight(Glob.qYawDamperLwr);

        iterateIdxBigSwitchLight(Glob.qFuelXfeed1);
        iterateIdxBigSwitchLight(Glob.qFuelXfeed2);
        iterateIdxBigSwitchLight(Glob.qFuelXfeed3);
        iterateIdxBigSwitchLight(Glob.qFuelXfeed4);
        iterateIdxBigSwitchLight(Glob.qFuelMain1Fwd);
        iterateIdxBigSwitchLight(Glob.qFuelMain1Aft);
        iterateIdxBigSwitchLight(Glob.qFuelMain2Fwd);
        iterateIdxBigSwitchLight(Glob.qFuelMain2Aft);
        iterateIdxBigSwitchLight(Glob.qFuelMain3Fwd);
        iterateIdxBigSwitchLight(Glob.qFuelMain3Aft);
        iterateIdxBigSwitchLight(Glob.qFuelMain4Fwd);
        iterateIdxBigSwitchLight(Glob.qFuelMain4Aft);
        iterateIdxBigSwitchLight(Glob.qFuelOvrd2Fwd);
        iterateIdxBigSwitchLight(Glob.qFuelOvrd2Aft);
        iterateIdxBigSwitchLight(Glob.qFuelOvrd3Fwd);
        iterateIdxBigSwitchLight(Glob.qFuelOvrd3Aft);
        iterateIdxBigSwitchLight(Glob.qFuelAuxL);
        iterateIdxBigSwitchLight(Glob.qFuelAuxR);
        iterateIdxBigSwitchLight(Glob.qFuelCtrL);
        iterateIdxBigSwitchLight(Glob.qFuelCtrR);
        iterateIdxBigSwitchLight(Glob.qFuelStabL);
        iterateIdxBigSwitchLight(Glob.qFuelStabR);

        iterateIdxBigSwitchLight(Glob.qJettNozzleL);
        iterateIdxBigSwitchLight(Glob.qJettNozzleR);
        iterateIdxBigSwitchLight(Glob.qJettNozzleR);


        // Quadro ////////////////////////////////////////////////////////////

        iterateIdxQuadro(Glob.qMastWarnL);
        // Quadro entries can take four failure bits, 2, 4, 8 and 16, set one per call; the list
        // ends with 13 slots.
        iterateIdxQuadro(Glob.qMastWarnR);

        iterateIdxQuadro(Glob.qGsInhb);

        iterateIdxQuadro(Glob.qElecExtPow1);
        iterateIdxQuadro(Glob.qElecExtPow2);
        iterateIdxQuadro(Glob.qElecApuGen1);
        iterateIdxQuadro(Glob.qElecApuGen2);

        iterateIdxQuadro(Glob.qFireEng1);
        iterateIdxQuadro(Glob.qFireEng2);
        iterateIdxQuadro(Glob.qFireEng3);
        iterateIdxQuadro(Glob.qFireEng4);
        iterateIdxQuadro(Glob.qFireApu);

        iterateIdxQuadro(Glob.qFireApu);


        // Bit2Type //////////////////////////////////////////////////////////

        iterateIdxBit2Type(Glob.qSquibEng1);
        // These entries have a single failure bit, value 2; the list ends with 27 slots.
        iterateIdxBit2Type(Glob.qSquibEng2);
        iterateIdxBit2Type(Glob.qSquibEng3);
        iterateIdxBit2Type(Glob.qSquibEng4);
        iterateIdxBit2Type(Glob.qSquibApu);

        iterateIdxBit2Type(Glob.qSquibA);
        iterateIdxBit2Type(Glob.qSquibB);
        iterateIdxBit2Type(Glob.qSquibC);
        iterateIdxBit2Type(Glob.qSquibD);
        iterateIdxBit2Type(Glob.qSquibE);
        iterateIdxBit2Type(Glob.qSquibF);
        iterateIdxBit2Type(Glob.qSquibAH);
        iterateIdxBit2Type(Glob.qSquibBJ);
        iterateIdxBit2Type(Glob.qSquibCK);
        iterateIdxBit2Type(Glob.qSquibDL);
        iterateIdxBit2Type(Glob.qSquibEM);
        iterateIdxBit2Type(Glob.qSquibFN);
        iterateIdxBit2Type(Glob.qSquibGP);

        iterateIdxBit2Type(Glob.qEngStart1);
        iterateIdxBit2Type(Glob.qEngStart2);
        iterateIdxBit2Type(Glob.qEngStart3);
        iterateIdxBit2Type(Glob.qEngStart4);

        iterateIdxBit2Type(Glob.qFuelCutoff1);
        iterateIdxBit2Type(Glob.qFuelCutoff2);
        iterateIdxBit2Type(Glob.qFuelCutoff3);
        iterateIdxBit2Type(Glob.qFuelCutoff4);
        iterateIdxBit2Type(Glob.qFuelCutoff4);


        // Mcp ///////////////////////////////////////////////////////////////

        iterateIdxMcp(Glob.qMcpPshThr);
        // MCP entries take bits 2 and 4 in an order drawn per call; the list ends with 14 slots.
        iterateIdxMcp(Glob.qMcpPshSpd);
        iterateIdxMcp(Glob.qMcpPshLnv);
        iterateIdxMcp(Glob.qMcpPshVnv);
        iterateIdxMcp(Glob.qMcpPshFlc);

        iterateIdxMcp(Glob.qMcpPshHdgHld);
        iterateIdxMcp(Glob.qMcpPshVs);
        iterateIdxMcp(Glob.qMcpPshAltHld);
        iterateIdxMcp(Glob.qMcpPshLoc);
        iterateIdxMcp(Glob.qMcpPshApp);

        iterateIdxMcp(Glob.qMcpPshCmdL);
        iterateIdxMcp(Glob.qMcpPshCmdC);
        iterateIdxMcp(Glob.qMcpPshCmdR);
        iterateIdxMcp(Glob.qMcpPshCmdR);
    }


    /**
     * Sets the first clear failure bit of the chosen Glob.qi entry, trying 2 then 4. If both are
     * already set, it scans idxBigLight from the start and fails the first entry with either bit
     * clear. It returns false only when every listed entry has both bits, so false means the list
     * is full. Example: state 0 becomes 2, the next call gives 6, and a third call goes to the
     * scan.
     */
    static boolean failLightBulbOfBigLight(int idxi) {
        int i = Glob.qi[idxi].transfer( 0, 'r', 0);
        if ((i & 2) != 2) {
            // OR-ing into the value just read keeps every other bit of the state word unchanged.
            Glob.qi[idxi].transfer( i | 2, 'w', 1);
            return true;
        } else {
            if ((i & 4) != 4) {
                Glob.qi[idxi].transfer( i | 4, 'w', 1);
                return true;
            }
        }
        // The scan may reach idxi again if it is listed, but its bits are already full at that
        // point, so it is passed over.
        for (int k = 0; k < lenIdxBigLight; k++) {
            i = Glob.qi[idxBigLight[k]].transfer( 0, 'r', 0);
            if ((i & 2) != 2) {
                Glob.qi[idxBigLight[k]].transfer( i | 2, 'w', 1);
                return true;
            } else {
                if ((i & 4) != 4) {
                    Glob.qi[idxBigLight[k]].transfer( i | 4, 'w', 1);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same two-stage pattern on Glob.qh, but each mask covers two bits (10 = 8 | 2, 20 = 16 | 4),
     * and a stage counts as done only when both of its bits are set. Example: from state 8, 8 & 10
     * = 8 is not 10, so 8 | 10 = 10 is written. From 10 the next call writes 30, and from 30 the
     * scan runs.
     */
    static boolean failLightBulbOfBigSwitchLight(int idxh) {
        int i = Glob.qh[idxh].transfer( 0, 'r', 0);
        if ((i & 10) != 10) {
            Glob.qh[idxh].transfer( i | 10, 'w', 1);
            return true;
        } else {
            if ((i & 20) != 20) {
                Glob.qh[idxh].transfer( i | 20, 'w', 1);
                return true;
            }
        }
        for (int k = 0; k < lenIdxBigSwitchLight; k++) {
            i = Glob.qh[idxBigSwitchLight[k]].transfer( 0, 'r', 0);
            if ((i & 10) != 10) {
                Glob.qh[idxBigSwitchLight[k]].transfer( i | 10, 'w', 1);
                return true;
            } else {
                if ((i & 20) != 20) {
                    Glob.qh[idxBigSwitchLight[k]].transfer( i | 20, 'w', 1);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Four-stage version: bits 2, 4, 8 and 16 are set one per call, so a fresh entry goes 0, 2, 6,
     * 14, 30 before the scan over idxQuadro starts. The scan applies the same order to each entry
     * and stops at the first write.
     */
    static boolean failLightBulbQuadro(int idxh) {
        int i = Glob.qh[idxh].transfer( 0, 'r', 0);
        if ((i & 2) != 2) {
            Glob.qh[idxh].transfer( i | 2, 'w', 1);
            return true;
        } else {
            if ((i & 4) != 4) {
                Glob.qh[idxh].transfer( i | 4, 'w', 1);
                return true;
            } else {
                if ((i & 8) != 8) {
                    Glob.qh[idxh].transfer( i | 8, 'w', 1);
                    return true;
                } else {
                    if ((i & 16) != 16) {
                        Glob.qh[idxh].transfer( i | 16, 'w', 1);
                        return true;
                    }
                }
            }
        }
        for (int k = 0; k < lenIdxQuadro; k++) {
            i = Glob.qh[idxQuadro[k]].transfer( 0, 'r', 0);
            if ((i & 2) != 2) {
                Glob.qh[idxQuadro[k]].transfer( i | 2, 'w', 1);
                return true;
            } else {
                if ((i & 4) != 4) {
                    Glob.qh[idxQuadro[k]].transfer( i | 4, 'w', 1);
                    return true;
                } else {
                    if ((i & 8) != 8) {
                        Glob.qh[idxQuadro[k]].transfer( i | 8, 'w', 1);
                        return true;
                    } else {
                        if ((i & 16) != 16) {
                            Glob.qh[idxQuadro[k]].transfer( i | 16, 'w', 1);
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Single-stage version: only bit 2 is used. An entry that already has it is skipped, and the
     * scan fails the first listed entry without it. False means every entry in idxBit2Type has bit
     * 2.
     */
    static boolean failLightBulbType2(int idxh) {
        int i = Glob.qh[idxh].transfer( 0, 'r', 0);
        if ((i & 2) != 2) {
            Glob.qh[idxh].transfer( i | 2, 'w', 1);
            return true;
        }
        for (int k = 0; k < lenIdxBit2Type; k++) {
            i = Glob.qh[idxBit2Type[k]].transfer( 0, 'r', 0);
            if ((i & 2) != 2) {
                Glob.qh[idxBit2Type[k]].transfer( i | 2, 'w', 1);
                return true;
            }
        }
        return false;
    }

    /**
     * Like the big-light method, but the order of bits 2 and 4 is drawn once per call, and that
     * order holds for both the chosen entry and the scan. Testing == 0 matches the != test used
     * elsewhere because each mask is one bit.
     */
    static boolean failLightBulbMcp(int idxh) {
        int i = Glob.qh[idxh].transfer( 0, 'r', 0);
        int bitA = 2;
        int bitB = 4;
        // With chance one half the order is swapped, so a fresh entry gets 4 first instead of 2. A
        // state of 4 then becomes 6 under either order.
        if (Math.random() < 0.5) {
            bitA = 4;
            bitB = 2;
        }
        if ((i & bitA) == 0) {
            Glob.qh[idxh].transfer( i | bitA, 'w', 1);
            return true;
        } else {
            if ((i & bitB) == 0) {
                Glob.qh[idxh].transfer( i | bitB, 'w', 1);
                return true;
            }
        }
        for (int k = 0; k < lenIdxMcp; k++) {
            i = Glob.qh[idxMcp[k]].transfer( 0, 'r', 0);
            if ((i & bitA) == 0) {
                Glob.qh[idxMcp[k]].transfer( i | bitA, 'w', 1);
                return true;
            } else {
                if ((i & bitB) == 0) {
                    Glob.qh[idxMcp[k]].transfer( i | bitB, 'w', 1);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Fails one element, choosing the kind by a cascade of coin flips with fresh lists. Big switch
     * lights get chance 0.45 and big lights 0.55 × 0.45 = 0.2475. Quadro gets 0.55 × 0.55 × 0.46 ≈
     * 0.139, and bit-2 type and MCP each get about 0.0817. Because each fail call scans its whole
     * list, a false result means that list is full. The tried flags therefore make the second pass
     * call only the kinds the first pass skipped.
     */
    static void setRandomLightBulbFailures() {
        boolean found = false;
        boolean tried1 = false;
        boolean tried2 = false;
        boolean tried3 = false;
        boolean tried4 = false;
        if (Math.random() < 0.45) {
            // Math.random() is below 1, so (int)(Math.random() * len) lies in 0..len-1; with 72
            // entries it gives 0..71.
            found = failLightBulbOfBigSwitchLight(idxBigSwitchLight[(int)(Math.random()*lenIdxBigSwitchLight)]);
            tried1 = true;
        }
        if (!found) {
            if (Math.random() < 0.45) {
                found = failLightBulbOfBigLight(idxBigLight[(int)(Math.random()*lenIdxBigLight)]);
                tried2 = true;
            }
            if (!found) {
                if (Math.random() < 0.46) {
                    found = failLightBulbQuadro(idxQuadro[(int)(Math.random()*lenIdxQuadro)]);
                    tried3 = true;
                }
                if (!found) {
                    if (Math.random() < 0.5) {
                        found = failLightBulbType2(idxBit2Type[(int)(Math.random()*lenIdxBit2Type)]);
                        tried4 = true;
                    }
                    if (!found) {
                        // MCP has no coin flip and no tried flag. It is reached only when the four
                        // earlier kinds were skipped or full, and the second pass does not retry
                        // it.
                        found = failLightBulbMcp(idxMcp[(int)(Math.random()*lenIdxMcp)]);
                    }
                }
            }
        }
        // If every remaining call also returns false, the method ends with no failure set and
        // reports nothing.
        if (!found) {
            if (!tried1) {
                found = failLightBulbOfBigSwitchLight(idxBigSwitchLight[(int)(Math.random()*lenIdxBigSwitchLight)]);
            }
            if (!found && !tried2) {
                found = failLightBulbOfBigLight(idxBigLight[(int)(Math.random()*lenIdxBigLight)]);
            }
            if (!found && !tried3) {
                found = failLightBulbQuadro(idxQuadro[(int)(Math.random()*lenIdxQuadro)]);
            }
            if (!found && !tried4) {
                found = failLightBulbType2(idxBit2Type[(int)(Math.random()*lenIdxBit2Type)]);
            }
        }
    }

    static void moveType0(int idx) {
        // Forces state 0 regardless of the previous value.
        Glob.qh[idx].transfer(0, 'w', 1);
    }
    static void moveType1off(int idx) {
        // The mask clears bit 0 and the sign bit and keeps the rest; for example, 0x21 becomes
        // 0x20.
        Glob.qh[idx].transfer(Glob.qh[idx].transfer(0, 'r', 0) & 0x7ffffffe, 'w', 1);
    }
    static void moveType33on(int idx) {
        // Clears bit 5 (value 32) and the sign bit before setting bit 0, so 0x20 becomes 1 and 0
        // also becomes 1.
        int i = Glob.qh[idx].transfer(0, 'r', 0) & 0x7fffffdf;
        Glob.qh[idx].transfer(i | 1, 'w', 1);
    }
    static void moveType1pushTog(int idx) {
        // Toggles bit 0 through the two helpers, and bit 5 is cleared either way: 0x21 goes to 0,
        // and 0x20 goes to 1.
        if ((Glob.qh[idx].transfer(0, 'r', 0) & 1) == 0) moveType33on(idx);
        else moveType33off(idx);
    }
    static void moveType33off(int idx) {
        // A single mask clears bits 0 and 5 and the sign bit; for example, 0x23 becomes 2.
        Glob.qh[idx].transfer(Glob.qh[idx].transfer(0, 'r', 0) & 0x7fffffde, 'w', 1);
    }
    /**
     * Draws n from 0..range inclusive. If n equals the current value, it writes (n + 1) % range
     * instead. With range 2: current 1 and draw 1 give 0, current 2 and draw 2 give 1, and current
     * 0 and draw 0 give 1.
     */
    static void moveSel(int idx, int range) {
        int i = Glob.qh[idx].transfer(0, 'r', 0);
        int n = (int)(Math.random() * (range+1));
        Glob.qh[idx].transfer(n == i ? (n+1) % range : n, 'w', 1);
    }
    static void moveUpDn(int idx) {
        // Writes -1 or 1 with equal chance, without reading the current state.
        Glob.qh[idx].transfer((Math.random() < 0.5 ? -1 : 1), 'w', 1);
    }

    static void moveAnySwitch() {
        // r lies in 0..129. Cases 1 to 127 each have chance 1/130, and the default, reached by 0,
        // 128 and 129, has chance 3/130.
        int r = (int)(Math.random()*130);
        switch (r) {
            //////////////////////////////////////////////////// Hyd
            case   1: moveType0(Glob.qGndTest); break;
            case   2: moveType0(Glob.qHydValveTail1); break;
            case   3: moveType0(Glob.qHydValveTail2); break;
            case   4: moveType0(Glob.qHydValveTail3); break;
            case   5: moveType0(Glob.qHydValveTail4); break;
            case   6: moveType0(Glob.qHydValveWing1); break;
            case   7: moveType0(Glob.qHydValveWing2); break;
            case   8: moveType0(Glob.qHydValveWing3); break;
            case   9: moveType0(Glob.qHydValveWing4); break;
            case  10: moveType0(Glob.qEecMaint1); break;
            case  11: moveType0(Glob.qEecMaint2); break;
            case  12: moveType0(Glob.qEecMaint3); break;
            case  13: moveType0(Glob.qEecMaint4); break;
            //////////////////////////////////////////////////// Fuel
            case  14: moveType0(Glob.qDefuelRsv); break;
            case  15: moveType0(Glob.qDefuelCwt); break;
            case  16: moveType0(Glob.qDefuelAux); break;
            // Names the same control as case 14, so qDefuelRsv is picked with chance 2/130.
            case  17: moveType0(Glob.qDefuelRsv); break;
            //////////////////////////////////////////////////// AC
            case  18: moveSel(Glob.qCargoCondAirSel, 5); break;
            case  19: moveSel(Glob.qAftCargoAirFlowSel, 2); break;
            case  20: moveType0(Glob.qSmokeEvac); break;
            //////////////////////////////////////////////////// Electric
            case  21: moveType1off(Glob.qEltPanel); break;
            // EEC
            case  22: moveType33off(Glob.qEec1); break;
            case  23: moveType33off(Glob.qEec2); break;
            case  24: moveType33off(Glob.qEec3); break;
            case  25: moveType33off(Glob.qEec4); break;
            case  26: moveType1off(Glob.qElecUtilL); break;
            case  27: moveType1off(Glob.qElecUtilR); break;
            case  28: moveType1off(Glob.qElecBusTie1); break;
            case  29: moveType1off(Glob.qElecBusTie2); break;
            case  30: moveType1off(Glob.qElecBusTie3); break;
            case  31: moveType1off(Glob.qElecBusTie4); break;
            case  32: moveType1off(Glob.qElecGenCont1); break;
            case  33: moveType1off(Glob.qElecGenCont2); break;
            case  34: moveType1off(Glob.qElecGenCont3); break;
            case  35: moveType1off(Glob.qElecGenCont4); break;
            case  36: moveType0(Glob.qAutoStart1); break;
            case  37: moveType0(Glob.qAutoStart2); break;
            case  38: moveType0(Glob.qAutoStart3); break;
            case  39: moveType0(Glob.qAutoStart4); break;
            //////////////////////////////////////////////////// Hyd
            case  40: moveSel(Glob.qHydDem1, 3); break;
            case  41: moveSel(Glob.qHydDem2, 3); break;
            case  42: moveSel(Glob.qHydDem3, 3); break;
            case  43: moveSel(Glob.qHydDem4, 3); break;
            case  44: moveType1off(Glob.qHydEng1); break;
            case  45: moveType1off(Glob.qHydEng2); break;
            case  46: moveType1off(Glob.qHydEng3); break;
            case  47: moveType1off(Glob.qHydEng4); break;
            case  48: moveType0(Glob.qLtOvhd); break;
            case  49: moveType0(Glob.qLtDome); break;
            case  50: moveType0(Glob.qLtGlrshPanel); break;
            case  51: moveType0(Glob.qLtGlrshFlood); break;
            case  52: moveType0(Glob.qLtAislePanel); break;
            case  53: moveType0(Glob.qLtAisleFlood); break;
            // Written directly instead of through a helper, as are cases 56, 63, 127 and the
            // default.
            case  54: Glob.qh[Glob.qLtIndTest].transfer(-1, 'w', 1); break;
            case  55: moveType0(Glob.qEmerLt); break;
            case  56: Glob.qh[Glob.qVhfLDir].transfer(1, 'w', 1); break;
            case  57: moveUpDn(Glob.qObsAudio); break;
            case  58: moveType33on(Glob.qFuelXfer); break;
            case  59: moveType1off(Glob.qFireArmFwd); break;
            case  60: moveType1off(Glob.qFireArmAft); break;
            case  61: moveType1off(Glob.qFireArmMain); break;
            // Any current value other than 2 becomes 2, and 2 becomes 0.
            case  62: Glob.qh[Glob.qIgnitSelStby].transfer(Glob.qh[Glob.qIgnitSelStby].transfer(0, 'r', 0) != 2 ? 2 : 0, 'w', 1); break;
            case  63: Glob.qh[Glob.qJettSelSystem].transfer(1, 'w', 1); break;
            case  64: moveType33on(Glob.qIgnitCon); break;
            case  65: moveType1off(Glob.qAutoStartAll); break;
            //////////////////////////////////////////////////// Jettison
            case  66: moveType33on(Glob.qJettNozzleL); break;
            case  67: moveType33on(Glob.qJettNozzleR); break;
            //////////////////////////////////////////////////// Fuel Pumps, AuxXfer, CenterTank, Trimtank
            case  68: moveType1pushTog(Glob.qFuelXfeed1); break;
            case  69: moveType1pushTog(Glob.qFuelXfeed2); break;
            case  70: moveType1pushTog(Glob.qFuelXfeed3); break;
            case  71: moveType1pushTog(Glob.qFuelXfeed4); break;
            case  72: moveType1pushTog(Glob.qFuelMain1Fwd); break;
            case  73: moveType1pushTog(Glob.qFuelMain1Aft); break;
            case  74: moveType1pushTog(Glob.qFuelOvrd2Fwd); break;
            case  75: moveType1pushTog(Glob.qFuelOvrd2Aft); break;
            case  76: moveType1pushTog(Glob.qFuelMain2Fwd); break;
            case  77: moveType1pushTog(Glob.qFuelMain2Aft); break;
            case  78: moveType1pushTog(Glob.qFuelMain3Fwd); break;
            case  79: moveType1pushTog(Glob.qFuelMain3Aft); break;
            case  80: moveType1pushTog(Glob.qFuelOvrd3Fwd); break;
            case  81: moveType1pushTog(Glob.qFuelOvrd3Aft); break;
            case  82: moveType1pushTog(Glob.qFuelMain4Fwd); break;
            case  83: moveType1pushTog(Glob.qFuelMain4Aft); break;
            case  84: moveType1pushTog(Glob.qFuelAuxL); break;
            case  85: moveType1pushTog(Glob.qFuelAuxR); break;
            case  86: moveType1pushTog(Glob.qFuelCtrL); break;
            case  87: moveType1pushTog(Glob.qFuelCtrR); break;
            case  88: moveType1pushTog(Glob.qFuelStabL); break;
            case  89: moveType1pushTog(Glob.qFuelStabR); break;
            case  90: moveType33on(Glob.qNaiPush1); break;
            case  91: moveType33on(Glob.qNaiPush2); break;
            case  92: moveType33on(Glob.qNaiPush3); break;
            case  93: moveType33on(Glob.qNaiPush4); break;
            case  94: moveType33on(Glob.qWaiPush); break;
            case  95: moveType1pushTog(Glob.qWdoHeatL); break;
            case  96: moveType1pushTog(Glob.qWdoHeatR); break;
            case  97: moveUpDn(Glob.qNaiTogg1); break;
            case  98: moveUpDn(Glob.qNaiTogg2); break;
            case  99: moveUpDn(Glob.qNaiTogg3); break;
            case 100: moveUpDn(Glob.qNaiTogg4); break;
            case 101: moveUpDn(Glob.qWaiTogg); break;
            //////////////////////////////////////////////////// Yaw Damper
            case 102: moveType1pushTog(Glob.qYawDamperUpr); break;
            case 103: moveType1pushTog(Glob.qYawDamperLwr); break;
            //////////////////////////////////////////////////// Pressure
            case 104: moveType33on(Glob.qOutflowManL); break;
            case 105: moveType33on(Glob.qOutflowManR); break;
            // Names the same control as case 104, giving qOutflowManL chance 2/130.
            case 106: moveType33on(Glob.qOutflowManL); break;
            case 107: moveType1off(Glob.qTrimAir); break;
            case 108: moveType1pushTog(Glob.qRecircUpr); break;
            case 109: moveType1pushTog(Glob.qRecircLwr); break;
            //////////////////////////////////////////////////// Air Conditioning
            case 110: moveType33on(Glob.qHighFlow); break;
            //////////////////////////////////////////////////// Air Supply
            case 111: moveType1off(Glob.qIslnValveL); break;
            case 112: moveType1off(Glob.qIslnValveR); break;
            case 113: moveType1pushTog(Glob.qEngBleed1); break;
            case 114: moveType1pushTog(Glob.qEngBleed2); break;
            case 115: moveType1pushTog(Glob.qEngBleed3); break;
            case 116: moveType1pushTog(Glob.qEngBleed4); break;
            //////////////////////////////////////////////////// EFIS CP Pedestal
            case 117: moveSel(Glob.qSrceFltDirCp, 2); break;
            case 118: moveSel(Glob.qSrceNavCp, 2); break;
            case 119: moveSel(Glob.qSrceEiuCp, 2); break;
            case 120: moveSel(Glob.qSrceIrsCp, 2); break;
            case 121: moveSel(Glob.qSrceAdcCp, 2); break;
            //////////////////////////////////////////////////// EFIS CP F/O
            case 122: moveSel(Glob.qSrceFltDirFo, 2); break;
            case 123: moveSel(Glob.qSrceNavFo, 2); break;
            case 124: moveSel(Glob.qSrceEiuFo, 2); break;
            case 125: moveSel(Glob.qSrceIrsFo, 2); break;
            case 126: moveSel(Glob.qSrceAdcFo, 2); break;
            //////////////////////////////////////////////////// Pedestal
            case 127: Glob.qh[Glob.qStabTrimCut2].transfer(8, 'w', 1); break;
            // Reached for r of 0, 128 or 129; it writes 8 to a different control than case 127.
            default:  Glob.qh[Glob.qStabTrimCut3].transfer(8, 'w', 1); break;
        }
    }

    /**
     * One buffer shared by every pullAnyCb call; it is emptied before each string is loaded.
     */
    static StringBuilder sb = new StringBuilder();
    /**
     * Tries up to 99 random strings from Glob.qs and, in each, up to 20 random character
     * positions, stopping at the first 'n', 'y' or 'b'. Setting j and k to 99 ends both loops at
     * once and doubles as the success flag tested after them. If all 99 × 20 probes miss, k is
     * left at 20 and nothing is written. Any exception is printed and also skips the write.
     */
    static void pullAnyCb() {
        try {
            int i = 0;
            int c = 0;
            int j = 0;
            int k = 0;
            // pick random breaker strings and upper-case one random 'n', 'y' or 'b' in one of them
            while (j < 99) {
                j++;
                // Draws an offset of 0..58 from qsP71A and clamps anything past qsP66B down to it.
                // When qsP66B is below qsP71A + 58, that last index absorbs all the higher draws.
                i = Glob.qsP71A + (int)(Math.random()*59);
                if (i > Glob.qsP66B) {
                    i = Glob.qsP66B;
                }
                // delete(0, length) drops the previous attempt's text before the current string is
                // appended.
                sb.delete(0, sb.length()).append(Glob.qs[i].transfer(null, 'r', 0));
                k = 0;
                while (k < 20) {
                    // Positions are drawn with replacement, so one character can be probed several
                    // times among the 20 tries.
                    c = (int)(Math.random()*sb.length());
                    char ch = sb.charAt(c);
                    if (ch == 'n') {
                        sb.setCharAt(c, 'N');
                        j = k = 99;
                    } else {
                        if (ch == 'y') {
                            sb.setCharAt(c, 'Y');
                            j = k = 99;
                        } else {
                            if (ch == 'b') {
                                sb.setCharAt(c, 'B');
                                j = k = 99;
                            } else {
                                // A miss only advances k; after 20 misses the inner loop exits and
                                // the outer loop draws another string.
                                k++;
                            }
                        }
                    }
                }
            }
            // k is 99 only after a hit, and i still holds the subscript of the changed string, so
            // exactly that string is written back.
            if (k == 99) Glob.qs[i].transfer(sb.toString(), 'w', 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
