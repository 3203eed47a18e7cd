// Compaction and threshold flags and the per-engine RbDisplay record, which reads engine data
// and sets the update flags for the EICAS display.
class EicasDisplayPrimary extends Idu {

    private boolean thrRefLineUpd;
    boolean compacted;
    boolean compactN2;
    boolean compactOil;
    boolean compactVib;

    /**
     * Per-engine display state. It caches the last shown values and raises an update flag only
     * when a value from the engine data moves past a threshold.
     */
    private class RbDisplay {

        int id;

        int xOffset;
        int xOffsetCompact;

        float commandEprCurs;
        float commandEpr;

        float actEprDispBar;
        float actEprDispDig;

        float actN1DispBar;
        int actN1DispDig;

        float egtDig;
        float egtBar;

        float oilPamb;

        float testGra;

        boolean eecParametersOn;
        boolean fuelCutoff;
        boolean startMode;

        boolean egtRed;
        boolean egtRedBox;

        boolean eecAltn;

        // Update flags for paints
        boolean eprBarUpd;
        boolean eprDigUpd;

        boolean revUpd;

        boolean probeHeatFail;

        boolean n1BarUpd;
        boolean n1DigUpd;
        boolean egtBarUpd;
        boolean egtDigUpd;

        boolean redN1;

        boolean partialN2;
        boolean partialOil;
        boolean partialVib;

        boolean naiOn;

        boolean isRefThrMagenta;

        // Data
        // Compacted mode
        int n2;
        int n3;
        int ff;
        int oilP;
        int oilT;
        int oilQ;
        int vib;
        int vibSrce;

        int revPhase;
        int mfIndEgtFf;

        boolean oilPrOn;
        boolean oilQtyLow;
        boolean engRunning;
        boolean vibPowered;

        boolean n2Upd;
        boolean n3Upd;
        boolean ffUpd;
        boolean oilPUpd;
        boolean oilTUpd;
        boolean oilQUpd;
        boolean vibUpd;

        float frameSkip;

        EiuSystem.EngineData eiu;

        BleedAir.Nai nai;

        SwitchBoolean vibMonOn;

        RbDisplay(int displayId) {

            // The digits start at impossible values (-1, -99) so that the first data pass differs
            // from them and marks every gauge for painting.
            commandEprCurs = 241.0f;
            commandEpr = -1.0f;
            actEprDispBar = 241.0f;
            actEprDispDig = -1.0f;
            actN1DispBar = 245.0f;
            actN1DispDig = -1;
            egtDig = -99.0f;
            egtBar = 228.0f;
            testGra = 400.0f;

            id = displayId;

            // Any id other than 1, 2 or 3 falls through to engine 4. Engines 1 and 2 share one
            // vibration monitor switch, and engines 3 and 4 share the other.
            if (id == 1) {
                xOffset = 0;
                xOffsetCompact = xOffset;
                eiu = EiuSystem.eng1;
                vibMonOn = EngineAccessories.booVibMon12;
                nai = BleedAir.nai1;

            } else if (id == 2) {
                xOffset = 99;
                // In compact layout engine 2 shifts 10 px left and engine 3 shifts 10 px right.
                // Engines 1 and 4 keep their normal offset.
                xOffsetCompact = xOffset - 10;
                eiu = EiuSystem.eng2;
                vibMonOn = EngineAccessories.booVibMon12;
                nai = BleedAir.nai2;
            } else if (id == 3) {
                xOffset = 198;
                xOffsetCompact = xOffset + 10;
                eiu = EiuSystem.eng3;
                vibMonOn = EngineAccessories.booVibMon34;
                nai = BleedAir.nai3;
            } else {
                xOffset = 297;
                xOffsetCompact = xOffset;
                eiu = EiuSystem.eng4;
                vibMonOn = EngineAccessories.booVibMon34;
                nai = BleedAir.nai4;
            }
        }

        /**
         * The update flags stay set until this is called.
         */
        void resetUpdFlags() {
            revUpd = false;
            eprBarUpd = false;
            eprDigUpd = false;
            n1BarUpd = false;
            n1DigUpd = false;
            egtBarUpd = false;
            egtDigUpd = false;

            n2Upd = false;
            ffUpd = false;
            oilPUpd = false;
            oilTUpd = false;
            oilQUpd = false;
            vibUpd = false;
        }

        void setDataFromEiu() {

            // The commanded EPR is checked every call, outside the frame skip. A thrust reference
            // line change forces a refresh even when the change is within 0.05.
            if ((Math.abs(commandEpr - eiu.commandEpr) > 0.05f) || thrRefLineUpd) {
                commandEpr = eiu.commandEpr;
                commandEprCurs = getRrEprY(commandEpr);
                eprBarUpd = true;
            }
            // All other data is sampled only once frameSkip has summed to 25 from Core.delta, and
            // then the counter starts again from 0.
            if (frameSkip < 25.0f) {
                frameSkip+=Core.delta;

            } else {
                frameSkip = 0.0f;

                if (startMode != eiu.startMode) {
                    startMode = eiu.startMode;
                    egtBarUpd = true;
                }
                // When seMfIndN1Rev is 1, the reverser phase is forced to 1 regardless of the
                // accessory state.
                int tmpRev = (eiu.seMfIndN1Rev.val == 1) ? 1 : eiu.eec.accessory.revPhaseInd;
                if (revPhase != tmpRev) {
                    revPhase = tmpRev;
                    revUpd = true;
                    eprBarUpd = true;
                }

                // The EGT box is shown for a live red EGT, for reminder 2, or for reminder 1 while
                // the recall page is 1.
                boolean re = (eiu.egtRed || eiu.egtRedRemind == 2 || (eiu.egtRedRemind == 1 && EiuSystem.messages.recallPage == 1));
                if (egtRedBox != re) {
                    egtRedBox = re;
                    egtDigUpd = true;
                }

                if (egtRed != eiu.egtRed) {
                    egtRed = eiu.egtRed;
                    egtDigUpd = true;
                    egtBarUpd = true;
                }
                if (Math.abs(actEprDispDig - eiu.epr) > 0.2f || thrRefLineUpd || probeHeatFail != eiu.eec.probeHeatFail) {
                    actEprDispDig = eiu.epr;
                    actEprDispBar = getRrEprY(actEprDispDig);
                    probeHeatFail = eiu.eec.probeHeatFail;
                    eprBarUpd = true;
                    eprDigUpd = true;
                }

                int dn1 = Math.round(eiu.totN1);
                if (actN1DispDig != dn1 || naiOn != nai.upperEicasNaiOn) {
                    actN1DispDig = dn1;
                    // Bars grow upward from y 228. For example, N1 100 gives 228 - 8.1 = 219.9.
                    actN1DispBar = 228.0f - actN1DispDig * 0.081f;
                    naiOn = nai.upperEicasNaiOn;
                    n1BarUpd = true;
                    n1DigUpd = true;
                }

                // A timer above -1000 counts as the EEC parameters being shown.
                if (eecParametersOn != (eiu.eecDispTimer > -1000.0f) || isRefThrMagenta != AfdsHub.isTargThrMagenta) {
                    eecParametersOn = (eiu.eecDispTimer > -1000.0f);
                    isRefThrMagenta = AfdsHub.isTargThrMagenta;
                    eprDigUpd = true;
                    eprBarUpd = true;
                    egtBarUpd = true;
                    egtDigUpd = true;
                }

                if (eecAltn != eiu.eec.altn) {
                    eecAltn = eiu.eec.altn;
                    eprBarUpd = true;
                }

                if (Math.abs(egtDig - eiu.totEgt) > 0.5f) {
                    egtDig = eiu.totEgt;
                    // EGT 500 gives 228 - 61 = 167. The bar stops at 127, which is reached from
                    // about EGT 828 upward.
                    egtBar = 228.0f - egtDig * 0.122f;
                    if (egtBar < 127.0f) {
                        egtBar = 127.0f;
                    }
                    egtBarUpd = true;
                    egtDigUpd = true;
                }

                if (mfIndEgtFf != eiu.seMfIndEgtFf.val) {
                    mfIndEgtFf = eiu.seMfIndEgtFf.val;
                    egtBarUpd = true;
                    egtDigUpd = true;
                    ffUpd = true;
                }

                // Compact values are tracked only while compacted and only for the groups that are
                // enabled. On entering a mode they compare against whatever was cached before.
                if (compacted) {
                    if (compactN2) {
                        // Scaled by 0.1 before rounding, so totN2 954 gives 95. Smaller changes
                        // trigger a repaint only when they cross a rounding step.
                        int rounded = Math.round(eiu.totN2 * 0.1f);
                        if (n2 != rounded) {
                            n2 = rounded;
                            n2Upd = true;
                        }
                        rounded = Math.round(eiu.n3 * 0.1f);
                        if (n3 != rounded) {
                            n3 = rounded;
                            n3Upd = true;
                        }
                        // With weightFac 1, ff 5000 gives 50.
                        rounded = Math.round(eiu.ff * 0.01f * Option.weightFac);
                        if (ff != rounded) {
                            ff = rounded;
                            ffUpd = true;
                        }
                    }
                    if (compactOil) {
                        if (engRunning != eiu.running) {
                            engRunning = eiu.running;
                            oilPUpd = true;
                        }
                        if (oilQtyLow != eiu.oilQtyLow) {
                            oilQtyLow = eiu.oilQtyLow;
                            oilQUpd = true;
                        }
                        int rounded = Math.round(eiu.oilPr);
                        // The oil pressure box also repaints when the pressure flag changes or the
                        // ambient value moves by more than 0.5.
                        if ((oilP != rounded) || (oilPrOn != eiu.oilPrOn) || (Math.abs(oilPamb - eiu.oilAmb) > 0.5f)) {
                            oilP = rounded;
                            oilPrOn = eiu.oilPrOn;
                            oilPamb = eiu.oilAmb;
                            oilPUpd = true;
                        }
                        rounded = Math.round(eiu.oilTe);
                        if (oilT != rounded) {
                            oilT = rounded;
                            oilTUpd = true;
                        }
                        rounded = Math.round(eiu.oilQt);
                        if (oilQ != rounded) {
                            oilQ = rounded;
                            oilQUpd = true;
                        }
                    }
                    if (compactVib) {
                        int rounded = Math.round(eiu.vib);
                        if ((vib != rounded) || (vibSrce != eiu.vibSrce) || (vibPowered != vibMonOn.on)) {
                            vib = rounded;
                            vibSrce = eiu.vibSrce;
                            vibPowered = vibMonOn.on;
                            vibUpd = true;
                        }
                    }
                }
            }
        }
    }
}
