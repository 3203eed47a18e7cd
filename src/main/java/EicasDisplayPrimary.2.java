import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

/**
 * Primary engine display that caches the last drawn value of each element and repaints only the
 * elements whose flag is set.
 */
class EicasDisplayPrimary extends Idu {
    /** N2 and fuel flow digits shown in the compact layout */
    boolean compactN2;

    /** Oil digits shown in the compact layout */
    boolean compactOil;

    /** Vibration digits shown in the compact layout */
    boolean compactVib;

    /**
     * Per-engine state: the values last drawn and a dirty flag per screen element, cleared by
     * resetUpdFlags after drawing.
     */
    private class Cf6Display {
        /** Engine number */
        int id;

        int xOffset;

        int xOffsetCompact;

        /**
         * The y of the command N1 cursor on the N1 bar scale.
         */
        float commandN1Curs = 245;

        /**
         * Starts at -1, so the first check flags a redraw unless the input is within 0.5 of -1.
         * actN1DispDig and egtDig use the same approach.
         */
        float commandN1 = -1;

        /** Flag for redrawing N1 digits/bar/thrust reference -
         * true in the nearest frame after N1 digits/bar/thrust reference changed - */
        boolean n1BarUpd;

        /**
         * The y of the top of the N1 bar fill, whose base is at 302.
         */
        float actN1DispBar = 245;

        float actN1DispDig = -1;

        /** Flag for redrawing N1 digits -
         * true in the nearest frame after N1 digits changed - */
        boolean n1DigUpd;

        float egtDig = -99;

        float egtBar = 228;

        /** Flag for redrawing EGT bar -
         * true in the nearest frame after EGT bar changed - */
        boolean egtBarUpd;

        /** Flag for redrawing EGT digits -
         * true in the nearest frame after EGT digits changed - */
        boolean egtDigUpd;

        /** Engine N2 speed digits for display */
        int n2;

        /** Engine N2 reading on screen needs updating */
        boolean n2Upd;

        /** Engine fuel flow reading on screen needs updating */
        boolean ffUpd;

        /** Engine oil pressure reading on screen needs updating */
        boolean oilPUpd;

        /** Oil pressure reading on screen */
        int oilP;

        /** Engine oil temperature reading on screen needs updating */
        boolean oilTUpd;

        /** Oil temperature reading on screen */
        int oilT;

        /** Engine oil quantity reading on screen needs updating */
        boolean oilQUpd;

        /** Oil quantity reading on screen */
        int oilQ;

        /** Engine vibration reading on screen needs updating */
        boolean vibUpd;

        /** Vibration reading on screen */
        int vib;

        /** Vibration source, index into VIBSTR */
        int vibSrce;

        int revPhase;

        /** Reverser indication on screen needs updating */
        boolean revUpd;

        EiuSystem.EngineData eiu;

        SwitchBoolean vibMonOn;

        BleedAir.Nai nai;

        /**
         * Any id other than 1, 2 or 3 is set up as engine 4. In the compact layout the inner
         * engines shift 10 px toward the outer ones. Engines 1 and 2 share one vibration monitor
         * switch, and 3 and 4 share the other.
         */
        Cf6Display(int engineId) {
            this.id = engineId;
            if (id == 1) {
                xOffset = 0;
                xOffsetCompact = xOffset;
                eiu = EiuSystem.eng1;
                vibMonOn = EngineAccessories.booVibMon12;
                nai = BleedAir.nai1;
            } else if (id == 2) {
                xOffset = 99;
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

        void resetUpdFlags() {
            revUpd = false;
            // Seeded from thrRefDigUpd rather than cleared, because the N1 bar block also draws
            // the reference thrust line, so a thrust reference change must repaint the bar as well
            // as the reference digits.
            n1BarUpd = thrRefDigUpd;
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

        /**
         * Colours the EGT digits and bar red.
         */
        boolean egtRed;

        /** EGT digits red box */
        boolean egtRedBox;

        /** EGT/fuel flow indication mode selected on the MFI */
        int mfIndEgtFf;

        /**
         * Start mode adds a second red line to the EGT bar.
         */
        boolean startMode;

        boolean partialN2;

        boolean partialOil;

        boolean partialVib;

        /**
         * Time gathered since the last slow parameter pass.
         */
        float frameSkip;

        void setDataFromEiu() {
            // fast parameters
            if (Math.abs(commandN1 - eiu.commandN1) > 0.5f) {
                n1BarUpd = true;
                commandN1 = eiu.commandN1;
                // Maps command N1 onto the bar scale, whose base is y 302 at 0.144 px per unit.
                // For example, 1000 gives 302 - 144 = 158.
                commandN1Curs = 302 - commandN1 * 0.144f;
            }

            // slow parameters
            if (frameSkip < 25) frameSkip += Core.delta;
            else {
                frameSkip = 0;

                if (startMode != eiu.startMode) {
                    egtBarUpd = true;
                    egtDigUpd = true;
                    startMode = eiu.startMode;
                }

                // Indicator value 1 forces phase 1 (amber REV). Otherwise the EEC accessory phase
                // is shown. Phase 0 shows the thrust reference digits instead of REV.
                int tmpRev = eiu.seMfIndN1Rev.val == 1 ? 1 : eiu.eec.accessory.revPhaseInd;
                if (revPhase != tmpRev)
                    revUpd = true;
                revPhase = tmpRev;

                // The red box shows while EGT is red, or when the reminder is 2, or when the
                // reminder is 1 and recall page 1 is up.
                boolean egtRedNow = eiu.egtRed || eiu.egtRedRemind == 2
                        || (eiu.egtRedRemind == 1 && EiuSystem.messages.recallPage == 1);
                if (egtRedBox != egtRedNow) {
                    egtDigUpd = true;
                    egtRedBox = egtRedNow;
                }

                if (egtRed != eiu.egtRed) {
                    egtRed = eiu.egtRed;
                    egtDigUpd = true;
                    egtBarUpd = true;
                }

                // A change in the reference line colour alone also forces both N1 redraws, since
                // that colour is drawn in the bar block.
                if (Math.abs(actN1DispDig - eiu.totN1) > 0.5f ||
                        isRefThrMagenta != AfdsHub.isTargThrMagenta) {
                    isRefThrMagenta = AfdsHub.isTargThrMagenta;
                    n1BarUpd = true;
                    n1DigUpd = true;
                    actN1DispDig = eiu.totN1;
                    // Uses the same scale as the command cursor. The bar fill runs from this y
                    // down to 302, so 1000 gives a top at 158 and a height of 144.
                    actN1DispBar = 302 - actN1DispDig * 0.144f;
                    // The threshold sits at the half unit, so red starts exactly where the drawn
                    // value, Math.round(actN1DispDig), reaches 1175.
                    redN1 = actN1DispDig >= 1174.5f;
                }

                if (eecParametersOn != (eiu.eecDispTimer > -1000) || naiOn != nai.upperEicasNaiOn) {
                    eecParametersOn = eiu.eecDispTimer > -1000;
                    naiOn = nai.upperEicasNaiOn;
                    n1BarUpd = true;
                    egtBarUpd = true;
                    egtDigUpd = true;
                }

                if (Math.abs(egtDig - eiu.totEgt) > 0.5f) {
                    egtDig = eiu.totEgt;
                    // The EGT bar base is y 228 at 0.0985 px per degree. For example, 1000 gives a
                    // top at 129.5 and a fill height of 98.5.
                    egtBar = 228 - egtDig * 0.0985f;
                    egtBarUpd = true;
                    egtDigUpd = true;
                }

                if (mfIndEgtFf != eiu.seMfIndEgtFf.val) {
                    egtBarUpd = true;
                    egtDigUpd = true;
                    ffUpd = true;
                    mfIndEgtFf = eiu.seMfIndEgtFf.val;
                }

                // In the full layout, N2, fuel flow, oil and vibration values are not refreshed
                // and their flags stay false until the layout is compacted.
                if (!compacted) return;  // the full layout needs only N1 and EGT

                if (compactN2) {
                    // The cached N2 is already rounded, so this differs by at least 0.5 only when
                    // the rounded value would change.
                    if (Math.abs(n2 - eiu.totN2) >= 0.5f) {
                        n2Upd = true;
                        n2 = Math.round(eiu.totN2);
                    }

                    // Scaled and rounded before comparing, so only a visible digit change triggers
                    // a redraw. For example, ff 5000 with weightFac 1 gives 50.
                    int tmpInt = Math.round(eiu.ff * 0.01f * Option.weightFac);
                    if (ff != tmpInt) {
                        ff = tmpInt;
                        ffUpd = true;
                    }

                    // Fuel flow digits stay available down to a timer of -1500, wider than the
                    // -1000 used for the other EEC parameters. Between those values fuel flow
                    // shows while EGT and the N1 markers do not.
                    if (ffParameterOn != (eiu.eecDispTimer > -1500)) {
                        ffParameterOn = eiu.eecDispTimer > -1500;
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

                    int tmpInt = Math.round(eiu.oilPr);
                    // Ambient oil pressure is tracked too, because it sets the amber threshold of
                    // the digits.
                    if (oilP != tmpInt || oilPrOn != eiu.oilPrOn || Math.abs(oilPamb - eiu.oilAmb) > 0.5f) {
                        oilPUpd = true;
                        oilP = tmpInt;
                        oilPrOn = eiu.oilPrOn;
                        oilPamb = eiu.oilAmb;
                    }

                    tmpInt = Math.round(eiu.oilTe);
                    if (oilT != tmpInt) {
                        oilTUpd = true;
                        oilT = tmpInt;
                    }

                    tmpInt = Math.round(eiu.oilQt);
                    if (oilQ != tmpInt) {
                        oilQUpd = true;
                        oilQ = tmpInt;
                    }
                }

                if (compactVib) {
                    int tmpInt = Math.round(eiu.vib);
                    if (vib != tmpInt || vibSrce != eiu.vibSrce || vibPowered != vibMonOn.on) {
                        vibUpd = true;
                        vib = tmpInt;
                        vibSrce = eiu.vibSrce;
                        vibPowered = vibMonOn.on;
                    }
                }
            }
        }

        float oilPamb;

        float testGra = 400;

        /** Engine fuel flow digits for display */
        int ff;

        /**
         * True while the EEC display timer is above -1000. It gates the EGT digits and fill and
         * the max N1 and command N1 marks.
         */
        boolean eecParametersOn;

        /** Nacelle anti-ice indication shown */
        boolean naiOn;

        /** Engine oil pressure gauge and/or digits available */
        boolean oilPrOn;

        /** Engine oil quantity low (magenta oil quantity digits) */
        boolean oilQtyLow;

        /** Fuel cutoff (valves closed) */
        boolean fuelCutoff;

        /** Engine running (for determining or displaying oil pressure) */
        boolean engRunning;

        boolean redN1;

        /** Fuel flow digits available */
        boolean ffParameterOn;

        /**
         * Colour of the reference thrust line: magenta when true, otherwise green.
         */
        boolean isRefThrMagenta;

        /**
         * Vibration digits and source are drawn only when the monitor switch is on.
         */
        boolean vibPowered;

        /**
         * Each element repaints only when updateAll or its own flag is set. It first erases its
         * area in black with antialiasing off, so the edges are hard and leave no blended pixels.
         * Then it draws with antialiasing on. Every block ends by restoring noTrans, because
         * translate adds to the current transform.
         */
        void drawComponent(Graphics2D g, boolean updateAll, int x, int y) {
            if (updateAll || thrRefDigUpd || revUpd) {
                g.translate(x + xOffset, y);

                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                g.setColor(Color.BLACK);

                g.fillRect(39, 57, 54, 26);

                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g.setStroke(stroke500);

                if (revPhase == 0) {
                    if (fmcPowered && adcOn && allHeated && !anyReverse) {
                        g.setColor(colGreen);
                        // Uses 3 digits below 1000 and 4 from 1000 up.
                        Core.efisFont.writeDeciNum(g, thrRefDigs, 84, 71, 0.05f, thrRefDigs < 1000 ? 3 : 4, 1);// Draw 3-4 digits
                    }
                } else {
                    g.setColor(revPhase == 1 ? colAmber : colGreen);
                    Core.efisFont.writeWord(g, "REV", 56, 71, 0.05f);
                }

                g.setTransform(noTrans);
            }

            if (updateAll || n1DigUpd) {
                g.translate(x + xOffset, y);

                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                g.setColor(Color.BLACK);

                g.fillRect(25, 82, 86, 42);

                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

                // Box outlines are skipped when the base transform scales below 0.2 horizontally.
                if (noTrans.getScaleX() > 0.2) {
                    g.setStroke(stroke20);
                    g.setColor(redN1 ? colRed : colWhite);
                    g.drawRect(31, 86, 74, 32);
                }

                g.setColor(redN1 ? colRed : colUltraWhite);
                g.setStroke(stroke450);
                Core.efisFont.writeDeciNum(g, Math.round(actN1DispDig), 92, 101, 0.065f, 2, 1);

                g.setTransform(noTrans);
            }

            if (updateAll || n1BarUpd) {
                g.translate(x + xOffset, y);

                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                g.setColor(Color.BLACK);

                g.fillRect(45, 126, 46, 183);
                // This second fill clears the NAI label area left of the bar.
                g.fillRect(16, 223, 31, 24);

                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

                if (naiOn) {
                    g.setStroke(stroke500);
                    g.setColor(colGreen);
                    Core.efisFont.writeWord(g, "NAI", 25, 235, 0.05f);
                }

                g.setStroke(stroke35);
                g.setColor(colRed);
                // On the bar scale, y 132 is about 1180 N1.
                g.drawLine(53, 132, 83, 132);

                g.setStroke(stroke20);
                g.setColor(redN1 ? colRed : colWhite);
                g.draw(pN1BarOutlineCf6);
                g.fill(new Rectangle2D.Float(63, actN1DispBar, 11, 302 - actN1DispBar));

                g.setStroke(stroke30);
                if (fmcPowered && adcOn && allHeated && !anyReverse) {
                    g.setColor(isRefThrMagenta ? colMagenta : colGreen);
                    g.draw(new Line2D.Float(49, refN1Disp, 87, refN1Disp));
                }

                if (eecParametersOn) {
                    g.setColor(colAmber);
                    g.draw(new Line2D.Float(57, maxN1Disp, 79, maxN1Disp));

                    g.setStroke(stroke20);
                    g.setColor(colUltraWhite);
                    g.draw(new Line2D.Float(59, commandN1Curs, 77, commandN1Curs));
                }

                g.setTransform(noTrans);
            }

            if (updateAll || egtDigUpd) {
                // The EGT digits sit 44 px higher in the compact layout.
                g.translate(x + xOffset, y + (compacted ? 327 : 371));

                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                g.setColor(Color.BLACK);

                g.fillRect(32, -6, 72, 44);

                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

                if (noTrans.getScaleX() > 0.2) {
                    g.setStroke(stroke20);
                    g.setColor(egtRedBox ? colRed : egtDig > 925f && !egtWhite ? colAmber : colWhite);
                    g.drawRect(38, 0, 60, 32);
                }

                // Mode 2 hides the EGT digits and bar fill. Mode 1 hides the fuel flow digits.
                if (eecParametersOn && mfIndEgtFf != 2) {
                    g.setStroke(stroke450);
                    g.setColor(egtRed ? colRed : egtDig > 925f && !egtWhite ? colAmber : colUltraWhite);
                    // Above 999 only three digits are drawn, keeping the digit field width.
                    if (egtDig > 999) Core.efisFont.write3DigModulo(g, Math.round(egtDig), 84, 16, 0.065f);
                    else Core.efisFont.writeNumber(g, Math.round(egtDig), 84, 16, 0.065f);
                }

                g.setTransform(noTrans);
            }

            if (!compacted) {
                if (updateAll || egtBarUpd) {
                    // Bar y values are relative to this offset. The red line at 132 is about 975
                    // degrees on the scale, and the start mode line at 153 is about 761.
                    g.translate(x + xOffset, y + 285);

                    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                    g.setColor(Color.BLACK);

                    g.fillRect(48, 123, 40, 112);

                    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                    g.setStroke(stroke35);
                    g.setColor(colRed);
                    g.drawLine(53, 132, 83, 132);
                    if (startMode) g.drawLine(53, 153, 83, 153);

                    g.setColor(egtRed ? colRed : egtDig > 925f && !egtWhite ? colAmber : colWhite);
                    g.setStroke(stroke20);
                    g.draw(pEgtBarOutlineCf6);
                    if (eecParametersOn && mfIndEgtFf != 2)
                        g.fill(new Rectangle2D.Float(63, egtBar, 11, 228 - egtBar));

                    g.setStroke(stroke30);
                    g.setColor(colAmber);
                    g.drawLine(57, 136, 79, 136);

                    g.setTransform(noTrans);
                }
            } else {
                if (compactN2) {
                    if (updateAll || n2Upd) {
                        g.translate(x + xOffset, y);

                        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                        g.setColor(Color.BLACK);

                        g.fillRect(36, 374, 66, 35);

                        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

                        g.setStroke(stroke450);
                        // n2 is an int, so red means 1125 or more.
                        g.setColor(n2 >= 1124.5f ? colRed : colUltraWhite);
                        Core.efisFont.writeDeciNum(g, n2, 92, 391, 0.065f, 2, 1);

                        g.setTransform(noTrans);
                    }

                    if (updateAll || ffUpd) {
                        g.translate(x + xOffset, y);

                        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                        g.setColor(Color.BLACK);

                        g.fillRect(43, 411, 53, 35);

                        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                        if (ffParameterOn && mfIndEgtFf != 1) {
                            g.setStroke(stroke450);
                            g.setColor(colUltraWhite);
                            Core.efisFont.writeDeciNum(g, ff, 84, 427, 0.065f, 1, 1);
                        }

                        g.setTransform(noTrans);
                    }
                }

                if (compactOil) {
                    if (updateAll || oilPUpd) {
                        g.translate(x + xOffsetCompact, y);

                        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                        g.setColor(Color.BLACK);

                        g.fillRect(46, 464, 46, 27);

                        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

                        if (oilPrOn) {
                            if (!engRunning) g.setColor(colUltraWhite);
                            else
                                g.setColor(oilP <= 10 ? colRed : oilP <= eiu.oilAmb ? colAmber : colUltraWhite);
                            g.setStroke(stroke500);
                            Core.efisFont.writeNumber(g, oilP, 81, 478, 0.05f);
                        }

                        g.setTransform(noTrans);
                    }

                    if (updateAll || oilTUpd) {
                        g.translate(x + xOffsetCompact, y);

                        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                        g.setColor(Color.BLACK);

                        g.fillRect(46, 494, 46, 27);

                        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                        // oilT is an int, so red is 175 and up and amber is 160 to 174.
                        g.setColor(oilT > 174.5f ? colRed : oilT > 159.5f ? colAmber : colUltraWhite);
                        g.setStroke(stroke500);
                        Core.efisFont.writeNumber(g, oilT, 81, 508, 0.05f);

                        g.setTransform(noTrans);
                    }

                    if (updateAll || oilQUpd) {
                        g.translate(x + xOffsetCompact, y);

                        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                        g.setColor(Color.BLACK);

                        g.fillRect(46, 524, 46, 27);

                        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                        g.setColor(oilQtyLow ? colMagenta : colUltraWhite);
                        g.setStroke(stroke500);
                        Core.efisFont.writeNumber(g, oilQ, 81, 538, 0.05f);

                        g.setTransform(noTrans);
                    }
                }

                if (compactVib) {
                    if (updateAll || vibUpd) {
                        g.translate(x + xOffsetCompact, y);

                        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                        g.setColor(Color.BLACK);

                        g.fillRect(25, 554, 65, 29);

                        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                        if (vibPowered) {
                            g.setStroke(stroke600);
                            g.setColor(colUltraWhite);
                            // vibSrce must be 0 to 3 to index VIBSTR.
                            Core.efisFont.writeWord(g, VIBSTR[vibSrce], 38, 569, 0.037f);
                            g.setStroke(stroke500);
                            Core.efisFont.writeDeciNum(g, vib, 81, 568, 0.05f, 1, 1);
                        }

                        g.setTransform(noTrans);
                    }
                }
            }
        }
    }

    private Color colUltraWhite = new Color(25, 25, 25);

    private Color colWhite = new Color(25, 25, 25);

    private Color colAmber = new Color(25, 25, 0);

    private Color colRed = new Color(25, 0, 0);

    private Color colGreen = new Color(0, 25, 0);

    private Color colMagenta = new Color(25, 0, 25);

    private AffineTransform noTrans = new AffineTransform();

    /** N1 bar outline */
    private GeneralPath pN1BarOutlineCf6 = new GeneralPath();

    /** EGT bar outline */
    private GeneralPath pEgtBarOutlineCf6 = new GeneralPath();

    /** Compact engine display layout */
    boolean compacted;

    /** Any thrust reverser deployed */
    private boolean anyReverse;

    private int thrRefDigs;

    private boolean egtWhite;

    private boolean thrRefDigUpd;

    private boolean adcOn;

    private boolean fmcPowered;

    private boolean allHeated;

    /** Position of the reference thrust indicator */
    private float refN1Disp = 147;

    /** Position of the max thrust indicator */
    private float maxN1Disp;

    /**
     * Indexed by vibSrce.
     */
    private static final String[] VIBSTR = {"BB", "FAN", "LPT", " #2"};

    private BasicStroke stroke20, stroke30, stroke35, stroke450, stroke500, stroke600;
}
