import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

// Strokes, colours and outline shapes for the engine gauges, and the nested RbDisplay class
// that draws the thrust reference, EPR, N1, EGT, N2, N3, fuel flow, oil and vibration readouts.
class EicasDisplayPrimary extends Idu {

    private BasicStroke stroke20, stroke30, stroke40, stroke450, stroke500, stroke600;

    private Color colUltraWhite = new Color(0x19, 0x19, 0x19);
    private Color colWhite = new Color(0x19, 0x19, 0x19);
    private Color colAmber = new Color(0x19, 0x19, 0x00);
    private Color colRed = new Color(0x19, 0x00, 0x00);
    private Color colGreen = new Color(0x00, 0x19, 0x00);
    private Color colMagenta = new Color(0x19, 0x00, 0x19);

    private AffineTransform noTrans = new AffineTransform();

    private GeneralPath pN1BarOutlinePw = new GeneralPath();
    private GeneralPath pEprBarOutline = new GeneralPath();
    private GeneralPath pEgtBarOutlineCf6 = new GeneralPath();

    private boolean anyReverse;
    private int thrRefDigs;
    private boolean egtWhite;
    private boolean thrRefDigUpd;
    private boolean adcOn, fmcPowered, allHeated;

    private float refEprY = 147.0f;

    private static final String[] VIBSTR = {"BB", "FAN", "LPT", " #2"};

    boolean compacted, compactN2, compactOil, compactVib;

    private class RbDisplay {

        int xOffset, xOffsetCompact;

        float commandEprCurs = 241.0f;
        float actEprDispBar = 241.0f;
        float actEprDispDig = -1.0f;
        float actN1DispBar = 245.0f;
        int actN1DispDig = -1;
        float egtDig = -99.0f;
        float egtBar = 228.0f;

        boolean eecParametersOn, startMode, egtRed, egtRedBox, eecAltn;
        boolean eprBarUpd, eprDigUpd, revUpd, probeHeatFail;
        boolean n1BarUpd, n1DigUpd, egtBarUpd, egtDigUpd;
        boolean redN1;
        boolean naiOn;
        boolean isRefThrMagenta;
        int n2, n3, ff, oilP, oilT, oilQ, vib, vibSrce, revPhase, mfIndEgtFf;
        boolean oilPrOn, oilQtyLow, engRunning, vibPowered;
        boolean n2Upd, n3Upd, ffUpd, oilPUpd, oilTUpd, oilQUpd, vibUpd;

        EiuSystem.EngineData eiu;

        /**
         * Redraws only the sections whose update flag is set, or all of them when updateAll is
         * true. Nothing clears the whole area first, so each section blanks its own rectangle
         * before drawing. Every section ends with setTransform(noTrans), which resets to that
         * stored transform rather than the one in effect on entry, so xOffs and yOffs must already
         * be absolute.
         */
        void drawComponent(Graphics2D g, boolean updateAll, int xOffs, int yOffs) {

            if (updateAll || thrRefDigUpd || revUpd) {
                g.translate(xOffs + xOffset, yOffs);
                // The black erase is filled with antialiasing off so it covers whole pixels and
                // leaves no blended fringe from the previous value.
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                g.setColor(Color.BLACK);
                g.fillRect(39, 57, 54, 26);
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g.setStroke(stroke500);
                // A revPhase of 0 shows the thrust reference digits, 1 shows REV in amber, and any
                // other value shows REV in green.
                if (revPhase == 0) {
                    if (fmcPowered && adcOn && allHeated && !anyReverse) {
                        g.setColor(colGreen);
                        // The digit count goes from 3 to 4 once thrRefDigs reaches 1000, so 999 is
                        // written as 3 digits and 1000 as 4.
                        Core.efisFont.writeDeciNum(g, thrRefDigs, 84.0f, 71.0f,
                                0.05f, thrRefDigs < 1000 ? 3 : 4, 2);
                    }
                } else {
                    g.setColor(revPhase == 1 ? colAmber : colGreen);
                    Core.efisFont.writeWord(g, "REV", 56.0f, 71.0f, 0.05f);
                }
                // Restoring the transform here keeps the next section's translate from stacking on
                // this one.
                g.setTransform(noTrans);
            }

            // EPR digital and bar

            if (updateAll || eprDigUpd) {
                g.translate(xOffs + xOffset, yOffs);
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                g.setColor(Color.BLACK);
                g.fillRect(32, 82, 72, 42);
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                if (noTrans.getScaleX() > 0.2) {
                    g.setStroke(stroke20);
                    g.setColor(colWhite);
                    g.drawRect(38, 86, 60, 32);
                }
                // EPR digits and the EPR bar are drawn only with EEC parameters on and no probe
                // heat failure; otherwise the area stays blank.
                if (eecParametersOn && !probeHeatFail) {
                    g.setColor(colUltraWhite);
                    g.setStroke(stroke450);
                    Core.efisFont.writeDeciNum(g, Math.round(actEprDispDig), 84.0f,
                                          101.0f, 0.065f, 3, 2);
                }
                g.setTransform(noTrans);
            }

            if (updateAll || eprBarUpd) {
                g.translate(xOffs + xOffset, yOffs);
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                g.setColor(Color.BLACK);
                g.fillRect(45, 126, 46, 141);

                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g.setStroke(stroke20);
                g.setColor(colWhite);
                g.draw(pEprBarOutline);
                if (eecParametersOn && !probeHeatFail) {
                    // The bar grows upward from a base at y 260, so a smaller actEprDispBar means
                    // a taller bar. The starting value 241 gives a height of 19.
                    g.fill(new Rectangle2D.Float(63.0f, actEprDispBar,
                                                 11.0f, 260.0f - actEprDispBar));
                }
                // The order of the tests matters: in reverse the short white mark is always used.
                // Otherwise it is used only when neither the EEC parameters nor the FMC are
                // available, and in every other case the wider amber mark is drawn.
                if (revPhase == 0) {
                    if (fmcPowered && adcOn && allHeated && ! anyReverse) {
                        g.setStroke(stroke30);
                        g.setColor(isRefThrMagenta ? colMagenta : colGreen);
                        g.draw(new Line2D.Float(49.0f, refEprY, 87.0f, refEprY));
                    }
                    if (!eecParametersOn && !fmcPowered) {
                        g.setStroke(stroke20);
                        g.setColor(colWhite);
                        g.drawLine(63, 132, 73, 132);
                    } else {
                        g.setStroke(stroke40);
                        g.setColor(colAmber);
                        g.drawLine(59, 132, 77, 132);
                    }
                } else {
                    g.setColor(colWhite);
                    // The stroke is still stroke20 from the outline drawn above.
                    g.drawLine(63, 132, 73, 132);
                }
                // The command cursor appears only in normal EEC mode, and only once eiu.epr
                // exceeds 99 or the indicated airspeed exceeds 30.
                if (eecParametersOn && ! eecAltn) {
                    if (eiu.epr > 99.0f || Aerodynamics.iasReal > 30.0f) {
                        g.setStroke(stroke20);
                        g.setColor(colUltraWhite);
                        g.draw(new Line2D.Float(59.0f, commandEprCurs,
                                                77.0f, commandEprCurs));
                    }
                }
                g.setTransform(noTrans);
            }

            // N1 digital

            if (updateAll || n1DigUpd) {
                // The N1 section reuses the EPR layout moved down by 193, so its local coordinates
                // match the EPR ones.
                g.translate(xOffs + xOffset, yOffs + 193);
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                g.setColor(Color.BLACK);
                g.fillRect(25, 82, 86, 42);
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                if (noTrans.getScaleX() > 0.2) {
                    g.setStroke(stroke20);
                    g.setColor(redN1 ? colRed : colWhite);
                    g.drawRect(31, 86, 74, 32);
                }
                // When redN1 is set, the digits, box and bar all turn red together.
                g.setColor(redN1 ? colRed : colUltraWhite);
                g.setStroke(stroke450);
                Core.efisFont.writeDeciNum(g, Math.round(actN1DispDig), 92.0f,
                                      101.0f, 0.065f, 2, 1);
                g.setTransform(noTrans);
            }

            // N1 bar

            if (!compacted && (updateAll || n1BarUpd)) {
                g.translate(xOffs + xOffset, yOffs + 193);
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                g.setColor(Color.BLACK);
                g.fillRect(45, 126, 46, 109);
                // This extra fill erases the NAI label area to the left of the bar, so the label
                // disappears when naiOn is cleared.
                g.fillRect(19, 183, 28, 24);

                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                if (naiOn) {
                    g.setStroke(stroke500);
                    g.setColor(colGreen);
                    Core.efisFont.writeWord(g, "NAI", 28.0f, 195.0f, 0.05f);
                }
                g.setStroke(stroke30);
                g.setColor(colRed);
                g.drawLine(53, 132, 83, 132);
                g.setColor(colAmber);
                g.drawLine(58, 135, 78, 135);
                g.setStroke(stroke20);
                g.setColor(redN1 ? colRed : colWhite);
                g.draw(pN1BarOutlinePw);
                // The base here is y 228. The starting value 245 gives a height of -17, an empty
                // rectangle, so no bar is filled until actN1DispBar drops below 228.
                g.fill(new Rectangle2D.Float(63.0f, actN1DispBar, 11.0f, 228.0f - actN1DispBar));
                g.setTransform(noTrans);
            }

            // EGT digital

            if (updateAll || egtDigUpd) {
                // In compact mode the EGT digits move up from 440 to 327, into space the N1 and
                // EGT bars no longer use.
                g.translate(xOffs + xOffset, yOffs + (compacted ? 327 : 440));
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                g.setColor(Color.BLACK);
                g.fillRect(32, -6, 72, 44);
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                if (noTrans.getScaleX() > 0.2) {
                    g.setStroke(stroke20);
                    // Amber starts above 733.5, which matches the rounded readout: 733.4 shows 733
                    // in white and 733.6 shows 734 in amber. Setting egtWhite suppresses amber.
                    // The box follows egtRedBox while the digits follow egtRed, so the two can
                    // differ.
                    g.setColor(egtRedBox ? colRed : (egtDig > 733.5f && !egtWhite ? colAmber : colWhite));
                    g.drawRect(38, 0, 60, 32);
                }
                // An mfIndEgtFf value of 2 blanks the EGT readout and bar; a value of 1 blanks
                // fuel flow instead.
                if (eecParametersOn && mfIndEgtFf != 2) {
                    g.setStroke(stroke450);
                    g.setColor(egtRed ? colRed : (egtDig > 733.5f && !egtWhite ? colAmber : colUltraWhite));
                    // The test uses the unrounded value, so 999.3 goes through write3DigModulo
                    // even though it rounds to 999.
                    if (egtDig > 999.0f) {
                        Core.efisFont.write3DigModulo(g, Math.round(egtDig), 84.0f, 16.0f,
                                                 0.065f);
                    } else {
                        Core.efisFont.writeNumber(g, Math.round(egtDig), 84.0f, 16.0f,
                                             0.065f);
                    }
                }
                g.setTransform(noTrans);
            }

            // EGT bars

            if (!compacted) {
                if (updateAll || egtBarUpd) {
                    g.translate(xOffs + xOffset, yOffs + 354);
                    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                    g.setColor(Color.BLACK);
                    g.fillRect(48, 123, 40, 112);
                    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                    g.setStroke(stroke30);
                    g.setColor(colRed);
                    g.drawLine(53, 132, 83, 132);
                    // Start mode adds a second red limit line at y 154.
                    if (startMode) {
                        g.drawLine(58, 154, 78, 154);
                    }
                    g.setColor(egtRed ? colRed : (egtDig > 733.5f && !egtWhite ? colAmber : colWhite));
                    g.setStroke(stroke20);
                    g.draw(pEgtBarOutlineCf6);
                    if (eecParametersOn && mfIndEgtFf != 2) {
                        // Same upward-growing bar as N1 on a 228 base. The starting egtBar of 228
                        // gives zero height, so nothing is filled.
                        g.fill(new Rectangle2D.Float(63.0f, egtBar, 11.0f, 228.0f - egtBar));
                    }
                    g.setStroke(stroke30);
                    g.setColor(colAmber);
                    g.drawLine(58, 138, 78, 138);
                    g.setTransform(noTrans);
                }
            } else {
                // When compacted, N2, N3 and fuel flow take the place of the EGT bar. These
                // sections translate by yOffs only, so their y values are absolute within the
                // column.
                if (compactN2) {
                    if (updateAll || n2Upd) {
                        g.translate(xOffs + xOffset, yOffs);
                        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                        g.setColor(Color.BLACK);
                        g.fillRect(43, 363, 52, 33);
                        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                        g.setStroke(stroke450);
                        g.setColor(n2 > 109 ? colAmber : colUltraWhite);
                        Core.efisFont.writeNumber(g, n2, 84.0f, 379.0f, 0.065f);
                        g.setTransform(noTrans);
                    }

                    if (updateAll || n3Upd) {
                        g.translate(xOffs + xOffset, yOffs);
                        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                        g.setColor(Color.BLACK);
                        g.fillRect(43, 396, 52, 33);
                        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                        g.setStroke(stroke450);
                        g.setColor(n3 > 97 ? colAmber : colUltraWhite);
                        Core.efisFont.writeNumber(g, n3, 84.0f, 412.0f, 0.065f);
                        g.setTransform(noTrans);
                    }

                    if (updateAll || ffUpd) {
                        g.translate(xOffs + xOffset, yOffs);
                        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                        g.setColor(Color.BLACK);
                        g.fillRect(43, 429, 53, 33);
                        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                        if (mfIndEgtFf != 1) {
                            g.setStroke(stroke450);
                            g.setColor(colUltraWhite);
                            Core.efisFont.writeDeciNum(g, ff, 84.0f, 445.0f, 0.065f, 1, 1);
                        }
                        g.setTransform(noTrans);
                    }
                }
                if (compactOil) {
                    if (updateAll || oilPUpd) {
                        // The oil and vibration readouts are placed with xOffsetCompact, not
                        // xOffset.
                        g.translate(xOffs + xOffsetCompact, yOffs);
                        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                        g.setColor(Color.BLACK);
                        g.fillRect(46, 464, 46, 27);
                        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                        if (oilPrOn) {
                            // Oil pressure is coloured only while the engine runs. The red test
                            // comes first, so a value of 25 or less is red even when it is also at
                            // or below eiu.oilAmb.
                            if (!engRunning) {
                                g.setColor(colUltraWhite);
                            } else {
                                g.setColor(oilP <= 25 ? colRed : (oilP <= eiu.oilAmb ? colAmber : colUltraWhite));
                            }
                            g.setStroke(stroke500);
                            Core.efisFont.writeNumber(g, oilP, 81, 478, 0.05f);
                        }
                        g.setTransform(noTrans);
                    }
                    if (updateAll || oilTUpd) {
                        g.translate(xOffs + xOffsetCompact, yOffs);
                        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                        g.setColor(Color.BLACK);
                        g.fillRect(46, 494, 46, 27);
                        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                        if (! engRunning) {
                            g.setColor(colUltraWhite);
                        } else {
                            // oilT is an int, so the red range is 171 and above or 30 and below.
                            g.setColor(oilT > 170.5f || oilT < 30.5f
                                       ? colRed : (oilT < -9.5f ? colAmber : colUltraWhite));
                        }
                        g.setStroke(stroke500);
                        Core.efisFont.writeNumber(g, oilT, 81, 508, 0.05f);
                        g.setTransform(noTrans);
                    }
                    if (updateAll || oilQUpd) {
                        g.translate(xOffs + xOffsetCompact, yOffs);
                        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                        g.setColor(Color.BLACK);
                        g.fillRect(46, 524, 46, 27);
                        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                        // Low quantity is shown in magenta, not amber.
                        g.setColor(oilQtyLow ? colMagenta : colUltraWhite);
                        g.setStroke(stroke500);
                        Core.efisFont.writeNumber(g, oilQ, 81, 538, 0.05f);
                        g.setTransform(noTrans);
                    }
                }
                if (compactVib) {
                    if (updateAll || vibUpd) {
                        g.translate(xOffs + xOffsetCompact, yOffs);
                        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                        g.setColor(Color.BLACK);
                        g.fillRect(25, 554, 65, 29);
                        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                        if (vibPowered) {
                            g.setStroke(stroke600);
                            g.setColor(colUltraWhite);
                            // vibSrce must be 0 to 3 to index VIBSTR; any other value throws
                            // ArrayIndexOutOfBoundsException during the paint.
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
}
