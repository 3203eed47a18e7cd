import java.awt.geom.GeneralPath;

/**
 * Per-option circuit-breaker setup for the P6 and P7 panels. Each method reads a panel row string,
 * rewrites the characters for the affected positions, rebinds the breakers' switch events and
 * label paths, then writes the row back only when not a network client.
 */
class CircuitBreakers {

    private static final GeneralPath pAmp010Small = new GeneralPath();
    private static final GeneralPath pAmp025Small = new GeneralPath();
    private static final GeneralPath pAmp050Small = new GeneralPath();
    private static final GeneralPath pAmp075Small = new GeneralPath();
    private static final GeneralPath pAmp100Small = new GeneralPath();

    private static final GeneralPath pR1_288 = new GeneralPath();

    /**
     * Indexed as [panel half][row][column]: the P7 array holds 2 halves of 9 rows by 13 columns,
     * so valid columns are 0 to 12.
     */
    private static CbP7[][][] cbP7 = new CbP7[2][9][13];
    /**
     * The P6 array holds 4 halves of 9 rows by 9 columns, so only columns 0 to 8 are valid;
     * cbP6[1][4][8] is the last column.
     */
    private static CbP6[][][] cbP6 = new CbP6[4][9][9];

    /**
     * A switch event whose switching does nothing. A breaker can be given a non-null event this
     * way, and toggling it has no side effect.
     */
    static SwitchEvent pseudo = new SwitchEvent() {
        @Override
        void switching(int i) {}
    };


    //-------------------------------------------------------------------------
    static void configP7_AirDataCenter(boolean two) {

                                                            /* original 738 */
        StringBuilder s = new StringBuilder(Glob.qs[Glob.qsP72J].transfer(null, 'r', 0).toString());

        // The replace covers characters 1 to 6 of the row, six positions, matching the
        // six-character literals. A shorter literal would shift every later character in the row.
        if (two) {                                          //  P72-1J
            s.replace(1, 7, "xxxxxx");

            // Only column 1 is unbound here; columns 3, 5 and 6 keep whatever event they already
            // had.
            cbP7[1][8][1].setEvent(null);

        } else {
            s.replace(1, 7, "nxnxnn");                      //  P7-1/2J

            // The path lines below are set only in this branch. When two is true, the paths stay
            // as they were from earlier state.
            cbP7[1][8][1].setEvent(((ElecAdapter)AirData.adc[2].ea).seCb);

            cbP7[1][8][1].path = pAmp025Small;
            cbP7[1][8][3].path = pAmp025Small;
            cbP7[1][8][5].path = pAmp025Small;
            cbP7[1][8][6].path = pAmp025Small;
        }
                                                            /* P7 original */
        if (Network.notClient()) Glob.qs[Glob.qsP72J].transfer(s.toString(), 'w', 1);
    }

    //-------------------------------------------------------------------------
    static void configP7_PassAddress(boolean freighter) {

                                                            /* original 738 */
        StringBuilder s = new StringBuilder(Glob.qs[Glob.qsP71J].transfer(null, 'r', 0).toString());

        // The freighter branch replaces positions 9 to 11, but the other branch replaces 8 to 11.
        // In the freighter case position 8 keeps its read value while its breaker is given a path.
        if (freighter) {
            s.replace(9, 12, "xxx");                        //  P7-1F

            // Column 8 keeps its event in this branch; only 9 to 11 are cleared.
            cbP7[0][8][9].setEvent(null);
            cbP7[0][8][10].setEvent(null);
            cbP7[0][8][11].setEvent(null);

            // Column 8 gets the 7.5 amp label even though its event is left unchanged.
            cbP7[0][8][8].path = pAmp075Small;

        } else {
            s.replace(8, 12, "nnnn");                       //  P7-2J

            cbP7[0][8][8].setEvent(((ElecAdapter)SysComms.eaPa1).seCb);
            cbP7[0][8][9].setEvent(((ElecAdapter)SysComms.eaPa2).seCb);
            cbP7[0][8][10].setEvent(((ElecAdapter)SysComms.eaPa3).seCb);
            cbP7[0][8][11].setEvent(((ElecAdapter)SysComms.eaPa4).seCb);

            cbP7[0][8][8].path = pAmp100Small;
            cbP7[0][8][9].path = pAmp100Small;
            cbP7[0][8][10].path = pAmp100Small;
            cbP7[0][8][11].path = pAmp100Small;
        }

        if (Network.notClient()) Glob.qs[Glob.qsP71J].transfer(s.toString(), 'w', 1);
    }

    //-------------------------------------------------------------------------
    /* CG SMOKE */

    static void configP7_CargoSmoke() {
                                                            /* original 738 */
        StringBuilder s = new StringBuilder(Glob.qs[Glob.qsP72H].transfer(null, 'r', 0).toString());

        // Positions 2 to 5 map to cbP7[1][7] columns 2 to 5, one character per breaker.
        if (Option.hasNoCargo()) {
                                                            //  P72-2H
            s.replace(2, 6, "xxxx");

            cbP7[1][7][2].setEvent(null);
            cbP7[1][7][3].setEvent(null);
            cbP7[1][7][4].setEvent(null);
            cbP7[1][7][5].setEvent(null);

        } else {
            s.replace(2, 6, "nnnn");                        //  P7-2H N

            cbP7[1][7][2].setEvent(((ElecAdapter)Fire.eaMdCgoLpAx).seCb);
            cbP7[1][7][3].setEvent(((ElecAdapter)Fire.eaMdCgoLpBx).seCb);
            cbP7[1][7][4].setEvent(((ElecAdapter)Fire.eaMdCgoLpAy).seCb);
            cbP7[1][7][5].setEvent(((ElecAdapter)Fire.eaMdCgoLpBy).seCb);

            cbP7[1][7][2].path = pAmp075Small;
            cbP7[1][7][3].path = pAmp075Small;
            cbP7[1][7][4].path = pAmp075Small;
            cbP7[1][7][5].path = pAmp075Small;
        }

        if (Network.notClient()) Glob.qs[Glob.qsP72H].transfer(s.toString(), 'w', 1);
    }

    //-------------------------------------------------------------------------
    /* STAB FUEL XFR */

    /* note that these are on same panel as Cargo Smoke */
    static void configP7_StabXfr() {
                                                            /* original 738 */
        StringBuilder s = new StringBuilder(Glob.qs[Glob.qsP72H].transfer(null, 'r', 0).toString());

        // This method shares the qsP72H row with configP7_CargoSmoke. Each reads the row fresh and
        // writes back only its own positions (11 and 12 here), so the order in which the two run
        // does not lose the other's edits.
        if (Option.fuelHst == 0) {
                                                            //  P72-2H
            s.replace(11, 13, "xx");

            cbP7[1][7][11].setEvent(null);
            cbP7[1][7][12].setEvent(null);

        } else {
            s.replace(11, 13, "nn");                        //  P7-2H N

            cbP7[1][7][11].setEvent(((ElecAdapter)Fuel.eaTransStabL).seCb);
            cbP7[1][7][12].setEvent(((ElecAdapter)Fuel.eaTransStabR).seCb);

            cbP7[1][7][11].path = pAmp075Small;
            cbP7[1][7][12].path = pAmp075Small;
        }

        if (Network.notClient()) Glob.qs[Glob.qsP72H].transfer(s.toString(), 'w', 1);
    }

    //-------------------------------------------------------------------------
    /* CREW REST SMOKE / MN DK FIRE */
    //-------------------------------------------------------------------------
    static void configP7_CrewRestSmoke_MnDeckFire(boolean freighter) {
                                                            /* original 738 */
        StringBuilder s = new StringBuilder(Glob.qs[Glob.qsP71F].transfer(null, 'r', 0).toString());

        // Only the row characters and one label path change here; no breaker events are rebound.
        if (freighter) {
                                                            //  P7 1F
            s.setCharAt(3, 'x');
            s.setCharAt(5, 'n');                            // smoke detc

            cbP7[0][5][5].path = pAmp025Small;

        } else {
                                                            //  P7 1F
            s.setCharAt(3, 'n');
            s.setCharAt(5, 'x');                            // mn dk smoke

            cbP7[0][5][3].path = pAmp025Small;
        }

        if (Network.notClient()) Glob.qs[Glob.qsP71F].transfer(s.toString(), 'w', 1);
    }

    //-------------------------------------------------------------------------
    /* EMER LIGHTS */
    static void configP7_EmerLts(boolean freighter) {
                                                            /* original 738 */
        StringBuilder s = new StringBuilder(Glob.qs[Glob.qsP72G].transfer(null, 'r', 0).toString());

        // Column 0's label changes in both branches, 5 amps for freighter and 7.5 otherwise, while
        // only column 1's event is toggled.
        if (freighter) {
                                                            //  P72-2G
            s.setCharAt(1, 'x');                            // charge only

            cbP7[1][6][1].setEvent(null);

            cbP7[1][6][0].path = pAmp050Small;

        } else {
                                                            //  P72-2G
            s.setCharAt(1, 'n');

            cbP7[1][6][1].setEvent(((ElecAdapter)Lights.eaEmerLtsChrgAft).seCb);

            cbP7[1][6][1].path = pAmp075Small;
            cbP7[1][6][0].path = pAmp075Small;
        }

        if (Network.notClient()) Glob.qs[Glob.qsP72G].transfer(s.toString(), 'w', 1);
    }

    //-------------------------------------------------------------------------
    /* INTERPHONES */
    static void configP7_Interphones(boolean freighter) {
                                                            /* original 738 */
        StringBuilder s = new StringBuilder(Glob.qs[Glob.qsP72A].transfer(null, 'r', 0).toString());

        // The string marks all three positions 'n'. Columns 10 to 12 each get an event and a
        // label.
        if (freighter) {
                                                            //  P72-2A
            s.replace(10, 13, "nnn");

                                                            // cargo
            cbP7[1][0][10].setEvent(((ElecAdapter)SysComms.eaCargo).seCb);
            cbP7[1][0][11].setEvent(((ElecAdapter)SysComms.eaGndCall).seCb);
            cbP7[1][0][12].setEvent(((ElecAdapter)AisleCargoCall.ea).seCb);

            cbP7[1][0][10].path = pAmp050Small;
            cbP7[1][0][11].path = pAmp025Small;
            cbP7[1][0][12].path = pAmp025Small;

            // pR1_288 is shared static geometry that is reset and rebuilt on each call.
            // Coordinates are relative to the breaker, and both variants end at x = -288 on the
            // same y = -47 line.
            pR1_288.reset();                                // place relative to cb
            pR1_288.moveTo(86.0F, -12.0F);
            pR1_288.lineTo(86.0F, -37.0F);
            // The quadTo rounds the 10-unit corner from the vertical run into the horizontal run;
            // the other branch mirrors it at x = 0.
            pR1_288.quadTo(86.0F, -47.0F, 76.0F, -47.0F);
            pR1_288.lineTo(-288.0F, -47.0F);

        } else {
                                                            //  P72-2A
            s.replace(10, 13, "nnx");

                                                            // pass / pilot
            cbP7[1][0][10].setEvent(null);
            cbP7[1][0][11].setEvent(((ElecAdapter)AislePilotsCall.ea).seCb);
            // Column 12's label path is not reassigned, so it keeps the previous 2.5 amp label.
            cbP7[1][0][12].setEvent(null);

            cbP7[1][0][10].path = pAmp010Small;
            cbP7[1][0][11].path = pAmp050Small;

            pR1_288.reset();
            pR1_288.moveTo(0.0F, 19.0F);
            pR1_288.lineTo(0.0F, -37.0F);
            pR1_288.quadTo(0.0F, -47.0F, -10.0F, -47.0F);
            pR1_288.lineTo(-288.0F, -47.0F);

        }

                                                            /* P7 original */
        if (Network.notClient()) Glob.qs[Glob.qsP72A].transfer(s.toString(), 'w', 1);
    }

    //-------------------------------------------------------------------------
    static void configP7_Isfd(int opt) {
                                                            /* original 738 */
        StringBuilder s = new StringBuilder(Glob.qs[Glob.qsP72B].transfer(null, 'r', 0).toString());

        // opt 2 binds column 11 to a distribution node directly instead of an adapter's switch
        // event, and leaves columns 10 and 12 events untouched.
        if (opt == 2) {
                                                            //  P72-1B
            s.replace(10, 13, "xnx");                       // all auto, attitude/altimeter

            cbP7[1][1][11].setEvent(ElecDistrib.cP7B25);

        } else {
            cbP7[1][1][11].setEvent(((ElecAdapter)Core.standbyAttitude.eaC749).seCb);
            cbP7[1][1][12].setEvent(((ElecAdapter)Core.standbyAltimeter.eaC416).seCb);

            cbP7[1][1][12].path = pAmp025Small;

            // Columns 11 and 12 are bound for both opt 1 and all other values besides 2; only opt
            // 1 also uses column 10, hence "nyn" versus "xyn".
            if (opt == 1) {
                cbP7[1][1][10].setEvent(((ElecAdapter)Core.standbyAttitude.eaC10050).seCb);
                cbP7[1][1][10].path = pAmp025Small;

                s.replace(10, 13, "nyn");

            } else {
                s.replace(10, 13, "xyn");
            }
        }

                                                            /* P7 original */
        if (Network.notClient()) Glob.qs[Glob.qsP72B].transfer(s.toString(), 'w', 1);
    }

    //-------------------------------------------------------------------------
    /* STBY RMI */
    static void configP7_StbyRmiL(boolean installed) {

        // The row is read before the branch, and in both cases exactly position 7 is rewritten.
        StringBuilder s = new StringBuilder(Glob.qs[Glob.qsP71A].transfer(null, 'r', 0).toString());
                                                            /* original 738 */
        if (installed) {
            s.setCharAt(7, 'n');                            // P7-1A

            cbP7[0][0][7].path = pAmp025Small;
            cbP7[0][0][7].setEvent(((ElecAdapter)Core.standbyRmiL.ea).seCb);

        } else {
            cbP7[0][0][7].setEvent(null);

            s.setCharAt(7, 'x');
        }
                                                            /* P7 original */
        if (Network.notClient()) Glob.qs[Glob.qsP71A].transfer(s.toString(), 'w', 1);
    }

    //-------------------------------------------------------------------------
    static void configP7_StbyRmiR(boolean installed) {

        // This shares the qsP72B row with configP7_Isfd, which writes positions 10 to 12. Position
        // 2 here does not overlap with those.
        StringBuilder s = new StringBuilder(Glob.qs[Glob.qsP72B].transfer(null, 'r', 0).toString());
                                                            /* original 738 */
        if (installed) {
            s.setCharAt(2, 'n');                            // P7-2B

            cbP7[1][1][2].path = pAmp025Small;
            cbP7[1][1][2].setEvent(((ElecAdapter)Core.standbyRmiR.ea).seCb);

        } else {
            cbP7[1][1][2].setEvent(null);

            s.setCharAt(2, 'x');
        }
                                                            /* P7 original */
        if (Network.notClient()) Glob.qs[Glob.qsP72B].transfer(s.toString(), 'w', 1);
    }

    //-------------------------------------------------------------------------
    /* COOL DIFF PRESS FORWARD */
    static void configP6_EquipCoolDiffPress() {
                                                            /* original 738 */
        StringBuilder s = new StringBuilder(Glob.qs[Glob.qsP61J].transfer(null, 'r', 0).toString());

        // Option order matters: freighter wins over variant. Variant 0 only applies to
        // non-freighters.
        if (Option.isFreighter()) {
                                                            //  P6-1J
            s.setCharAt(1, 'n');
            s.setCharAt(2, 'x');

            cbP6[0][6][1].path = pAmp025Small;
            // Column 1 uses the no-op event, unlike a null event, while its row character still
            // shows 'n'.
            cbP6[0][6][1].setEvent(pseudo);                 // placeholder event, does nothing

            cbP6[0][6][2].setEvent(null);

        } else if (Option.variant == 0) {                   //  P6-1J
                                                            // mn deck / cargo mtrd
            s.setCharAt(1, 'n');
            s.setCharAt(2, 'n');

            cbP6[0][6][1].path = pAmp050Small;
            cbP6[0][6][1].setEvent(((ElecAdapter)Fire.eaCombiExtMnDkCgoMtrd1).seCb);

            cbP6[0][6][2].path = pAmp050Small;
            cbP6[0][6][2].setEvent(((ElecAdapter)Fire.eaCombiExtMnDkCgoMtrd2).seCb);

            // These adapters are forced closed and powered directly, without waiting for a
            // switching callback.
            Fire.eaCombiExtMnDkCgoMtrd1.cbClosed = true;
            Fire.eaCombiExtMnDkCgoMtrd1.isPowered = true;
            Fire.eaCombiExtMnDkCgoMtrd2.cbClosed = true;
            Fire.eaCombiExtMnDkCgoMtrd2.isPowered = true;

        } else {                                            //  P6-1J
            s.setCharAt(1, 'x');
            s.setCharAt(2, 'x');

            cbP6[0][6][1].setEvent(null);
            cbP6[0][6][2].setEvent(null);
        }

                                                            /* P6 original */
        if (Network.notClient()) Glob.qs[Glob.qsP61J].transfer(s.toString(), 'w', 1);
    }

    //-------------------------------------------------------------------------
    static void configP6_FireDepress() {
                                                            /* original 738 */
        StringBuilder s = new StringBuilder(Glob.qs[Glob.qsP61H].transfer(null, 'r', 0).toString());

        // Column 5 takes a different adapter per option: depress for freighter, none for variant
        // 4, and lower cargo extinguish otherwise.
        if (Option.isFreighter()) {
                                                            //  P6-1H (L)
            cbP6[0][5][5].path = pAmp025Small;
            cbP6[0][5][5].setEvent(((ElecAdapter)Fire.eaDepress).seCb);

            s.setCharAt(5, 'n');

            Fire.eaDepress.cbClosed = true;
            Fire.eaDepress.isPowered = true;

        } else if (Option.variant == 4) {                   //  1F
            cbP6[0][5][5].setEvent(null);
            s.setCharAt(5, 'x');

        } else {                                            //  P6-2F
            cbP6[0][5][5].path = pAmp075Small;
            cbP6[0][5][5].setEvent(((ElecAdapter)Fire.eaLwrCgoExt).seCb);

            s.setCharAt(5, 'n');

            Fire.eaLwrCgoExt.cbClosed = true;
            Fire.eaLwrCgoExt.isPowered = true;

            // This runs after the flags above are set so the power check sees the breaker as
            // closed.
            Fire.checkLowerCargoExtPower();

        }

                                                            /* P6 original */
        if (Network.notClient()) Glob.qs[Glob.qsP61H].transfer(s.toString(), 'w', 1);
    }

    //-------------------------------------------------------------------------
    static void configP6_FireSwUnlock(boolean combi) {
                                                            /* original 738 */
        StringBuilder s = new StringBuilder(Glob.qs[Glob.qsP61H].transfer(null, 'r', 0).toString());

        // Both branches set position 6 to 'n' afterwards; only the bound adapter and label differ.
        if (combi) {                                        //  P6 1H
            cbP6[0][5][6].path = pAmp075Small;
            cbP6[0][5][6].setEvent(((ElecAdapter)Fire.eaCombiExtMnDkCgo).seCb);

            Fire.eaCombiExtMnDkCgo.cbClosed = true;
            Fire.eaCombiExtMnDkCgo.isPowered = true;

        } else {                                            //  L
            cbP6[0][5][6].path = pAmp025Small;
            cbP6[0][5][6].setEvent(((ElecAdapter)Fire.eaSwUnlock).seCb);
        }
                                                            // P6 Orig
        s.setCharAt(6, 'n');
        // The first row is written before s is reused for qsP61C. Reordering would write the
        // second row's edits into the first.
        if (Network.notClient()) Glob.qs[Glob.qsP61H].transfer(s.toString(), 'w', 1);

                                                            //  P6 2C
        s.delete(0, s.length()).append(Glob.qs[Glob.qsP61C].transfer(null, 'r', 0).toString());

        // The switch-unlock adapter lands on cbP6[0][0][5] only for combi; otherwise it sits on
        // [0][5][6] from the branch above.
        if (combi) {
            cbP6[0][0][5].path = pAmp025Small;
            cbP6[0][0][5].setEvent(((ElecAdapter)Fire.eaSwUnlock).seCb);

            s.setCharAt(5, 'n');
        } else {
            cbP6[0][0][5].setEvent(null);
            s.setCharAt(5, 'x');
        }
                                                            /* P6 original */
        if (Network.notClient()) Glob.qs[Glob.qsP61C].transfer(s.toString(), 'w', 1);

        // This applies whichever breaker carries eaSwUnlock: 28 V is made available, and the
        // adapter is marked closed and powered in every case.
        Fire.eaSwUnlock.setVoltAvailGetAmp(28.0F);
        Fire.eaSwUnlock.cbClosed = true;
        Fire.eaSwUnlock.isPowered = true;

    }

    //-------------------------------------------------------------------------
    /* EMERGENCY EVAC */
    static void configP6_EmerEvac(boolean freighter) {
                                                            /* original 738 */
        StringBuilder s = new StringBuilder(Glob.qs[Glob.qsP61G].transfer(null, 'r', 0).toString());

        if (!freighter) {
                                                            //  P6-1G
            s.setCharAt(7, 'n');

            cbP6[0][4][7].path = pAmp050Small;
            cbP6[0][4][7].setEvent(((ElecAdapter)AisleSeatbelts.eaC1087).seCb);

        } else {
                                                            //  P6-1G
            s.setCharAt(7, 'x');

            cbP6[0][4][7].setEvent(null);
        }

                                                            /* P6 original */
        if (Network.notClient()) Glob.qs[Glob.qsP61G].transfer(s.toString(), 'w', 1);
    }

    //-------------------------------------------------------------------------
    /* ENG START, AIRCOND, STBYE */
    static void configP6_EngStartAirCont_StbyEfis(int engine, int altnEfis) {
                                                            /* original 738 */
        StringBuilder s = new StringBuilder(Glob.qs[Glob.qsP62J].transfer(null, 'r', 0).toString());

        // engine values below 2 use the start-control adapter; 2 or more depend on altnEfis.
        if (engine < 2) {
                                                            //  P6-2J 8  original
            s.setCharAt(8, 'n');

            cbP6[1][6][8].path = pAmp075Small;
            cbP6[1][6][8].setEvent(((ElecAdapter)EngineAir.eaStartCtrl).seCb);

        } else {

            if (altnEfis > 0) {
                s.setCharAt(8, 'n');            //  P6-2J 8  original
                cbP6[1][6][8].path = pAmp025Small;
                // The same cP6J18 node can be bound here and on cbP6[1][4][4] below. Each binding
                // also calls switching(1) on it immediately.
                cbP6[1][6][8].setEvent(ElecDistrib.cP6J18);
                ElecDistrib.cP6J18.switching(1);

            } else {
                s.setCharAt(8, 'x');
                cbP6[1][6][8].setEvent(null);
            }
        }
                                                            /* P6 original */
        if (Network.notClient()) Glob.qs[Glob.qsP62J].transfer(s.toString(), 'w', 1);

        // The P6-2G row is touched only when engine is below 2, so for higher engines its position
        // 4 keeps what configP6_EngStartIgnCont_ScuAltPwr wrote.
        if (engine < 2) {
                                                            // P6-2G  original
            s.delete(0, s.length()).append(Glob.qs[Glob.qsP62G].transfer(null, 'r', 0).toString());

            if (altnEfis > 0) {
                s.setCharAt(4, 'n');            //  P6-2G 4  original
                cbP6[1][4][4].path = pAmp025Small;
                cbP6[1][4][4].setEvent(ElecDistrib.cP6J18);
                ElecDistrib.cP6J18.switching(1);

            } else {
                s.setCharAt(4, 'x');
                cbP6[1][4][4].setEvent(null);
            }

                                                           /* P6 original */
            if (Network.notClient()) Glob.qs[Glob.qsP62G].transfer(s.toString(), 'w', 1);
        }
    }

    //-------------------------------------------------------------------------
    /* ENG START, IGNITION CONTROL, SCU/ALT PWR */
    static void configP6_EngStartIgnCont_ScuAltPwr(int engine) {

                                                            /* original 738 */
        StringBuilder s = new StringBuilder(Glob.qs[Glob.qsP62G].transfer(null, 'r', 0).toString());

        // engine 1 uses columns 5 to 8 and clears column 4. engine 2 shifts the four adapters to
        // columns 4 to 7 and clears column 8. Any other value clears all five.
        if (engine == 1) {
                                                            //  P6-2G  5  8   original
            s.replace(5, 9, "yyyy");

            cbP6[1][4][5].path = pAmp050Small;
            cbP6[1][4][6].path = pAmp050Small;
            cbP6[1][4][7].path = pAmp050Small;
            cbP6[1][4][8].path = pAmp050Small;

            // This clears column 4 after configP6_EngStartAirCont_StbyEfis may have bound it to
            // cP6J18, so calling this method later undoes that binding.
            cbP6[1][4][4].setEvent(null);

            cbP6[1][4][5].setEvent(((ElecAdapter)EngineAir.asctu1.eaPwScuAlt).seCb);
            cbP6[1][4][6].setEvent(((ElecAdapter)EngineAir.asctu2.eaPwScuAlt).seCb);
            cbP6[1][4][7].setEvent(((ElecAdapter)EngineAir.asctu3.eaPwScuAlt).seCb);
            cbP6[1][4][8].setEvent(((ElecAdapter)EngineAir.asctu4.eaPwScuAlt).seCb);

        } else if (engine == 2) {
                                                            //  P6-2G  4  8   original
            s.replace(4, 9, "yyyyx");

            cbP6[1][4][4].path = pAmp050Small;
            cbP6[1][4][5].path = pAmp050Small;
            cbP6[1][4][6].path = pAmp050Small;
            cbP6[1][4][7].path = pAmp050Small;

            cbP6[1][4][4].setEvent(((ElecAdapter)EngineAir.asctu1.eaRb211StartCtrl).seCb);
            cbP6[1][4][5].setEvent(((ElecAdapter)EngineAir.asctu2.eaRb211StartCtrl).seCb);
            cbP6[1][4][6].setEvent(((ElecAdapter)EngineAir.asctu3.eaRb211StartCtrl).seCb);
            cbP6[1][4][7].setEvent(((ElecAdapter)EngineAir.asctu4.eaRb211StartCtrl).seCb);

            cbP6[1][4][8].setEvent(null);

        } else {
                                                            //  P6-2G  5  8   original
            s.replace(5, 9, "xxxx");

            // The row replace covers only positions 5 to 8 here, so position 4's character is left
            // as read while its event is cleared.
            cbP6[1][4][4].setEvent(null);
            cbP6[1][4][5].setEvent(null);
            cbP6[1][4][6].setEvent(null);
            cbP6[1][4][7].setEvent(null);
            cbP6[1][4][8].setEvent(null);
        }

                                                            /* P6 original */
        if (Network.notClient()) Glob.qs[Glob.qsP62G].transfer(s.toString(), 'w', 1);
    }

}
