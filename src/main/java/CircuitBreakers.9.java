import java.awt.geom.GeneralPath;

class CircuitBreakers {

    /**
     * Shared path shapes assigned to breakers by amp rating. The same instance is reused by many
     * breakers, so mutating one changes all of them.
     */
    private static final GeneralPath pAmp025Small = new GeneralPath();
    private static final GeneralPath pAmp050Small = new GeneralPath();
    private static final GeneralPath pAmp075Small = new GeneralPath();

    /**
     * Upper P6 breakers, indexed [panel][row][slot]. The configP6_ methods only touch panels 1 to
     * 3 and slots 0 to 8.
     */
    private static CbP6[][][] cbP6 = new CbP6[4][9][9];

    /**
     * Lower P6 breakers, indexed [panel][slot].
     */
    private static CbP6Lwr[][] cbP6Lwr = new CbP6Lwr[4][18];

    // No-op event for breakers that have no load of their own to switch
    static SwitchEvent pseudo =
            new SwitchEvent() {
                @Override
                void switching(int val) {
                }
            };

    // Common clocks CB events
    static SwitchEvent commonClocksElex =
            new SwitchEvent() {
                // Forwards the breaker toggle to both the left and right clock adapters, so one
                // breaker drives both clocks.
                @Override
                void switching(int val) {
                    ((ElecAdapter) Core.clockL.eaC1220).seCb.switching(val);
                    ((ElecAdapter) Core.clockR.eaC1220).seCb.switching(val);
                }
            };
    static SwitchEvent commonClocksDisp =
            new SwitchEvent() {
                @Override
                void switching(int val) {
                    ((ElecAdapter) Core.clockL.eaC10530).seCb.switching(val);
                    ((ElecAdapter) Core.clockR.eaC10530).seCb.switching(val);
                }
            };

    static void configP6_TrLockCont(int countRev) {
        // Pattern shared by every configP6_ method: read the panel row string, mark each slot 'n',
        // 'y' or 'x', set the matching breaker's path and event, then write the string back with a
        // 'w' transfer only when Network.notClient() is true. The cbP6 objects are updated on
        // every side, but only a non-client writes the shared row.
        StringBuilder s = new StringBuilder(Glob.qs[Glob.qsP62F].transfer(null, 'r', 0).toString());
        // Fewer than two reversers means each engine row gets a rev-lock breaker at slot 1. The
        // four rows (qsP62F down to qsP62C) map to acc1..acc4, and their cbP6 index counts down
        // from 3 to 0.
        if (countRev < 2) {
            s.setCharAt(1, 'n');
            cbP6[1][3][1].path = pAmp050Small;
            cbP6[1][3][1].setEvent(((ElecAdapter) EngineAccessories.acc1.eaRevLock).seCb);
        } else {
            s.setCharAt(1, 'x');
            // In the 'x' branches only the event is cleared. The breaker's path keeps whatever it
            // last held.
            cbP6[1][3][1].setEvent(null);
        }
        if (Network.notClient()) {
            Glob.qs[Glob.qsP62F].transfer(s.toString(), 'w', 1);
        }

        s.delete(0, s.length()).append(Glob.qs[Glob.qsP62E].transfer(null, 'r', 0).toString());
        if (countRev < 2) {
            s.setCharAt(1, 'n');
            cbP6[1][2][1].path = pAmp050Small;
            cbP6[1][2][1].setEvent(((ElecAdapter) EngineAccessories.acc2.eaRevLock).seCb);
        } else {
            s.setCharAt(1, 'x');
            cbP6[1][2][1].setEvent(null);
        }
        if (Network.notClient()) {
            Glob.qs[Glob.qsP62E].transfer(s.toString(), 'w', 1);
        }

        s.delete(0, s.length()).append(Glob.qs[Glob.qsP62D].transfer(null, 'r', 0).toString());
        if (countRev < 2) {
            s.setCharAt(1, 'n');
            cbP6[1][1][1].path = pAmp050Small;
            cbP6[1][1][1].setEvent(((ElecAdapter) EngineAccessories.acc3.eaRevLock).seCb);
        } else {
            s.setCharAt(1, 'x');
            cbP6[1][1][1].setEvent(null);
        }
        if (Network.notClient()) {
            Glob.qs[Glob.qsP62D].transfer(s.toString(), 'w', 1);
        }

        s.delete(0, s.length()).append(Glob.qs[Glob.qsP62C].transfer(null, 'r', 0).toString());
        if (countRev < 2) {
            s.setCharAt(1, 'n');
            cbP6[1][0][1].path = pAmp050Small;
            cbP6[1][0][1].setEvent(((ElecAdapter) EngineAccessories.acc4.eaRevLock).seCb);
        } else {
            s.setCharAt(1, 'x');
            cbP6[1][0][1].setEvent(null);
        }
        if (Network.notClient()) {
            Glob.qs[Glob.qsP62C].transfer(s.toString(), 'w', 1);
        }
    }

    static void configP6_PwEeacPerfSol(boolean pratt) {
        StringBuilder s = new StringBuilder(Glob.qs[Glob.qsP62F].transfer(null, 'r', 0).toString());
        if (pratt) {
            // replace(4, 7, ...) covers slots 4, 5 and 6, which matches the three breakers below.
            // The string is assumed to be at least 7 characters long.
            s.replace(4, 7, "nnn");
            cbP6[1][3][4].path = pAmp050Small;
            cbP6[1][3][5].path = pAmp050Small;
            cbP6[1][3][6].path = pAmp050Small;
            // These breakers use the no-op pseudo event, so toggling them has no electrical effect
            // of its own.
            cbP6[1][3][4].setEvent(pseudo);
            cbP6[1][3][5].setEvent(pseudo);
            cbP6[1][3][6].setEvent(pseudo);
        } else {
            s.replace(4, 7, "xxx");
            cbP6[1][3][4].setEvent(null);
            cbP6[1][3][5].setEvent(null);
            cbP6[1][3][6].setEvent(null);
        }
        if (Network.notClient()) {
            Glob.qs[Glob.qsP62F].transfer(s.toString(), 'w', 1);
        }

        s.delete(0, s.length()).append(Glob.qs[Glob.qsP62E].transfer(null, 'r', 0).toString());
        if (pratt) {
            s.replace(4, 7, "nnn");
            cbP6[1][2][4].path = pAmp050Small;
            cbP6[1][2][5].path = pAmp050Small;
            cbP6[1][2][6].path = pAmp050Small;
            cbP6[1][2][4].setEvent(pseudo);
            cbP6[1][2][5].setEvent(pseudo);
            cbP6[1][2][6].setEvent(pseudo);
        } else {
            s.replace(4, 7, "xxx");
            cbP6[1][2][4].setEvent(null);
            cbP6[1][2][5].setEvent(null);
            cbP6[1][2][6].setEvent(null);
        }
        if (Network.notClient()) {
            Glob.qs[Glob.qsP62E].transfer(s.toString(), 'w', 1);
        }

        s.delete(0, s.length()).append(Glob.qs[Glob.qsP62D].transfer(null, 'r', 0).toString());
        if (pratt) {
            s.replace(4, 7, "nnn");
            cbP6[1][1][4].path = pAmp050Small;
            cbP6[1][1][5].path = pAmp050Small;
            cbP6[1][1][6].path = pAmp050Small;
            cbP6[1][1][4].setEvent(pseudo);
            cbP6[1][1][5].setEvent(pseudo);
            cbP6[1][1][6].setEvent(pseudo);
        } else {
            s.replace(4, 7, "xxx");
            cbP6[1][1][4].setEvent(null);
            cbP6[1][1][5].setEvent(null);
            cbP6[1][1][6].setEvent(null);
        }
        if (Network.notClient()) {
            Glob.qs[Glob.qsP62D].transfer(s.toString(), 'w', 1);
        }

        s.delete(0, s.length()).append(Glob.qs[Glob.qsP62C].transfer(null, 'r', 0).toString());
        if (pratt) {
            s.replace(4, 7, "nnn");
            cbP6[1][0][4].path = pAmp050Small;
            cbP6[1][0][5].path = pAmp050Small;
            cbP6[1][0][6].path = pAmp050Small;
            cbP6[1][0][4].setEvent(pseudo);
            cbP6[1][0][5].setEvent(pseudo);
            cbP6[1][0][6].setEvent(pseudo);
        } else {
            s.replace(4, 7, "xxx");
            cbP6[1][0][4].setEvent(null);
            cbP6[1][0][5].setEvent(null);
            cbP6[1][0][6].setEvent(null);
        }
        if (Network.notClient()) {
            Glob.qs[Glob.qsP62C].transfer(s.toString(), 'w', 1);
        }
    }

    static void configP6_ProbeHeatEng(int countIce) {
        StringBuilder s = new StringBuilder(Glob.qs[Glob.qsP63H].transfer(null, 'r', 0).toString());
        // Any countIce above zero enables the even slots 0, 2, 4 and 6 of row qsP63H for engines 1
        // to 4. The odd slots are never touched here.
        if (countIce > 0) {
            s.setCharAt(0, 'n');
            s.setCharAt(2, 'n');
            s.setCharAt(4, 'n');
            s.setCharAt(6, 'n');
            cbP6[2][5][0].path = pAmp050Small;
            cbP6[2][5][2].path = pAmp050Small;
            cbP6[2][5][4].path = pAmp050Small;
            cbP6[2][5][6].path = pAmp050Small;
            cbP6[2][5][0].setEvent(((ElecAdapter) Ice.eaEng1).seCb);
            cbP6[2][5][2].setEvent(((ElecAdapter) Ice.eaEng2).seCb);
            cbP6[2][5][4].setEvent(((ElecAdapter) Ice.eaEng3).seCb);
            cbP6[2][5][6].setEvent(((ElecAdapter) Ice.eaEng4).seCb);
        } else {
            s.setCharAt(0, 'x');
            s.setCharAt(2, 'x');
            s.setCharAt(4, 'x');
            s.setCharAt(6, 'x');
            cbP6[2][5][0].setEvent(null);
            cbP6[2][5][2].setEvent(null);
            cbP6[2][5][4].setEvent(null);
            cbP6[2][5][6].setEvent(null);
        }
        if (Network.notClient()) {
            Glob.qs[Glob.qsP63H].transfer(s.toString(), 'w', 1);
        }
    }

    static void configP6_ScuPower(int level) {
        StringBuilder s = new StringBuilder(Glob.qs[Glob.qsP63G].transfer(null, 'r', 0).toString());
        // Only level 1 enables the SCU main-power breakers at slots 4 to 7. Any other value,
        // including 0 or 2, marks them 'x'.
        if (level == 1) {
            s.replace(4, 8, "nnnn");
            cbP6[2][4][4].path = pAmp050Small;
            cbP6[2][4][5].path = pAmp050Small;
            cbP6[2][4][6].path = pAmp050Small;
            cbP6[2][4][7].path = pAmp050Small;
            cbP6[2][4][4].setEvent(((ElecAdapter) EngineAir.asctu1.eaPwScuMain).seCb);
            cbP6[2][4][5].setEvent(((ElecAdapter) EngineAir.asctu2.eaPwScuMain).seCb);
            cbP6[2][4][6].setEvent(((ElecAdapter) EngineAir.asctu3.eaPwScuMain).seCb);
            cbP6[2][4][7].setEvent(((ElecAdapter) EngineAir.asctu4.eaPwScuMain).seCb);
        } else {
            s.replace(4, 8, "xxxx");
            cbP6[2][4][4].setEvent(null);
            cbP6[2][4][5].setEvent(null);
            cbP6[2][4][6].setEvent(null);
            cbP6[2][4][7].setEvent(null);
        }
        if (Network.notClient()) {
            Glob.qs[Glob.qsP63G].transfer(s.toString(), 'w', 1);
        }
    }

    static void configP6_FltDkDoorAndFireExtLowerCargo() {
        StringBuilder s = new StringBuilder(Glob.qs[Glob.qsP63D].transfer(null, 'r', 0).toString());
        if (!Option.isFreighter()) {
            // This slot is marked 'y' rather than 'n' when present, and it uses the 0.25 amp path.
            s.setCharAt(2, 'y');
            cbP6[2][1][2].path = pAmp025Small;
            cbP6[2][1][2].setEvent(pseudo);
        } else {
            s.setCharAt(2, 'x');
            cbP6[2][1][2].setEvent(null);
        }
        if (!Option.hasNoCargo()) {
            s.setCharAt(3, 'n');
            cbP6[2][1][3].path = pAmp025Small;
            cbP6[2][1][3].setEvent(pseudo);
        } else {
            s.setCharAt(3, 'x');
            cbP6[2][1][3].setEvent(null);
        }
        // The lower cargo fire extinguisher breakers at slots 7 and 8 are present for freighters
        // and also for Option.variant 4.
        if (Option.isFreighter() || (Option.variant == 4)) {
            s.replace(7, 9, "nn");
            cbP6[2][1][7].path = pAmp050Small;
            cbP6[2][1][8].path = pAmp050Small;
            cbP6[2][1][7].setEvent(((ElecAdapter) Fire.eaLwrCgoExt1).seCb);
            cbP6[2][1][8].setEvent(((ElecAdapter) Fire.eaLwrCgoExt2).seCb);
        } else {
            s.replace(7, 9, "xx");
            cbP6[2][1][7].setEvent(null);
            cbP6[2][1][8].setEvent(null);
        }
        if (Network.notClient()) {
            Glob.qs[Glob.qsP63D].transfer(s.toString(), 'w', 1);
        }
    }

    static void configP6_ErPaxOxygenControls(int variant) {
        StringBuilder s = new StringBuilder(Glob.qs[Glob.qsP64K].transfer(null, 'r', 0).toString());
        // Every call marks all nine slots (0 to 8) as 'x' and clears the events of slots 0 to 4
        // and 6 to 8. Slot 5 keeps whatever event it already had, and the variant argument is not
        // read.
        s.replace(0, 9, "xxxxxxxxx");
        cbP6[3][7][0].setEvent(null);
        cbP6[3][7][1].setEvent(null);
        cbP6[3][7][2].setEvent(null);
        cbP6[3][7][3].setEvent(null);
        cbP6[3][7][4].setEvent(null);
        cbP6[3][7][6].setEvent(null);
        cbP6[3][7][7].setEvent(null);
        cbP6[3][7][8].setEvent(null);
        if (Network.notClient()) {
            Glob.qs[Glob.qsP64K].transfer(s.toString(), 'w', 1);
        }
    }

    static void configP6_AirVentilation(boolean freighter) {
        StringBuilder s = new StringBuilder(Glob.qs[Glob.qsP64H].transfer(null, 'r', 0).toString());
        if (freighter) {
            // Freighter layout for slots 0 to 2 is "xxn": both recirculation breakers are removed
            // and slot 2 gets a no-op. Slot 3 (lav/galley vent) is wired in both branches, so its
            // position in the string is left unchanged.
            s.replace(0, 3, "xxn");
            cbP6[3][5][2].path = pAmp025Small;
            cbP6[3][5][0].setEvent(null);
            cbP6[3][5][1].setEvent(null);
            cbP6[3][5][2].setEvent(pseudo);
            cbP6[3][5][3].setEvent(((ElecAdapter) BleedAir.eaLavGalVent).seCb);
        } else {
            s.replace(0, 3, "nnx");
            cbP6[3][5][0].path = pAmp025Small;
            cbP6[3][5][1].path = pAmp025Small;
            cbP6[3][5][0].setEvent(((ElecAdapter) BleedAir.eaRecircUpr).seCb);
            cbP6[3][5][1].setEvent(((ElecAdapter) BleedAir.eaRecircLwr).seCb);
            cbP6[3][5][2].setEvent(null);
            cbP6[3][5][3].setEvent(((ElecAdapter) BleedAir.eaLavGalVent).seCb);
        }
        if (Network.notClient()) {
            Glob.qs[Glob.qsP64H].transfer(s.toString(), 'w', 1);
        }
    }

    static void configP6_ZoneTempSensor(boolean freighter) {
        StringBuilder s = new StringBuilder(Glob.qs[Glob.qsP64G].transfer(null, 'r', 0).toString());
        // Slot 6 flips with slot 4, but its breaker only gets a path in the non-freighter branch.
        // Its event is never set here.
        if (freighter) {
            s.setCharAt(4, 'x');
            s.setCharAt(6, 'x');
            s.setCharAt(7, 'n');
            cbP6[3][4][7].path = pAmp025Small;
            cbP6[3][4][4].setEvent(null);
            cbP6[3][4][7].setEvent(pseudo);
        } else {
            s.setCharAt(4, 'n');
            s.setCharAt(6, 'n');
            s.setCharAt(7, 'x');
            cbP6[3][4][4].path = pAmp025Small;
            // Slot 6 gets a path but no event in this method.
            cbP6[3][4][6].path = pAmp025Small;
            cbP6[3][4][4].setEvent(((ElecAdapter) CabinTemp.eaSnsDE).seCb);
            cbP6[3][4][7].setEvent(null);
        }
        if (Network.notClient()) {
            Glob.qs[Glob.qsP64G].transfer(s.toString(), 'w', 1);
        }
    }

    static void configP6_ZoneHeatCont(boolean freighter) {
        StringBuilder s = new StringBuilder(Glob.qs[Glob.qsP64F].transfer(null, 'r', 0).toString());
        if (freighter) {
            s.setCharAt(6, 'n');
            cbP6[3][3][6].path = pAmp025Small;
            cbP6[3][3][6].setEvent(pseudo);
        } else {
            s.setCharAt(6, 'x');
            cbP6[3][3][6].setEvent(null);
        }
        if (Network.notClient()) {
            Glob.qs[Glob.qsP64F].transfer(s.toString(), 'w', 1);
        }
    }

    static void configP6_AirCondContCargo(boolean freighter) {
        StringBuilder s = new StringBuilder(Glob.qs[Glob.qsP64E].transfer(null, 'r', 0).toString());
        if (freighter) {
            // Only the row string and paths change for slots 6 to 8. Their breaker events are left
            // as they were.
            s.replace(6, 9, "nnn");
            cbP6[3][2][6].path = pAmp025Small;
            cbP6[3][2][7].path = pAmp025Small;
            cbP6[3][2][8].path = pAmp025Small;
        } else {
            s.replace(6, 9, "xxx");
        }
        if (Network.notClient()) {
            Glob.qs[Glob.qsP64E].transfer(s.toString(), 'w', 1);
        }
    }

    static void configP6_StbyEfis(boolean stbyEfis) {
        StringBuilder s = new StringBuilder(Glob.qs[Glob.qsP66B].transfer(null, 'r', 0).toString());
        // Standby EFIS fitted: the two lower-panel breakers at slots 8 and 9 get different amp
        // paths (0.75 and 0.25) and switch the ElecDistrib loads cP6B27 and cP6B28.
        if (stbyEfis) {
            s.replace(8, 10, "nn");
            cbP6Lwr[3][8].path = pAmp075Small;
            cbP6Lwr[3][9].path = pAmp025Small;
            cbP6Lwr[3][8].setEvent(ElecDistrib.cP6B27);
            cbP6Lwr[3][9].setEvent(ElecDistrib.cP6B28);
        } else {
            s.replace(8, 10, "xx");
            cbP6Lwr[3][8].setEvent(null);
            cbP6Lwr[3][9].setEvent(null);
        }
        if (Network.notClient()) {
            Glob.qs[Glob.qsP66B].transfer(s.toString(), 'w', 1);
        }

        // The read result is appended directly here, without the toString() the other reads use,
        // so StringBuilder.append(Object) converts it.
        s.delete(0, s.length()).append(Glob.qs[Glob.qsP65A].transfer(null, 'r', 0));
        // Slot 7 of the P65A row is the inverse of the standby EFIS slots above: present ('n')
        // only when stbyEfis is false.
        if (stbyEfis) {
            s.setCharAt(7, 'x');
            cbP6Lwr[0][7].setEvent(null);
        } else {
            s.setCharAt(7, 'n');
            cbP6Lwr[0][7].path = pAmp025Small;
            cbP6Lwr[0][7].setEvent(ElecDistrib.cP6A8);
        }
        if (Network.notClient()) {
            Glob.qs[Glob.qsP65A].transfer(s.toString(), 'w', 1);
        }

        // Runs on every call, whichever branch ran above, so this breaker's status is always left
        // as 'R' after a standby EFIS reconfiguration.
        cbP6Lwr[0][7].status = 'R';
    }

}
