import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

/**
 * Holds the strokes, colours, outline paths and shared reference-thrust state that the gauge
 * columns draw with.
 */
class EicasDisplayPrimary extends Idu {
    /**
     * Draws one gauge column at x + xOffset. drawComponent repaints only the regions whose update
     * flag is set, or all of them when updateAll is true. The flags and values are filled in from
     * outside.
     */
    private class PwDisplay {
        void drawComponent(Graphics2D g, boolean updateAll, int x, int y) {
            if (updateAll || thrRefDigUpd || revUpd) {
                // Each block translates, clears its own area with antialiasing off so the black
                // fill has hard edges and leaves no blended fringe of the old frame, then turns
                // antialiasing back on to draw. The transform is reset to noTrans at the end.
                // translate is cumulative, so skipping the reset would shift every later block.
                g.translate(x + xOffset, y);
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                        RenderingHints.VALUE_ANTIALIAS_OFF);
                g.setColor(Color.BLACK);
                g.fillRect(39, 57, 54, 26);
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                        RenderingHints.VALUE_ANTIALIAS_ON);
                g.setStroke(stroke500);
                if (revPhase == 0) {
                    if (fmcPowered && adcOn && allHeated && !anyReverse) {
                        g.setColor(colGreen);
                        // Three digits below 1000, four from 1000 up.
                        Core.efisFont.writeDeciNum(g, thrRefDigs, 84f, 71f, .05f,
                                thrRefDigs < 1000 ? 3 : 4, 2);
                    }
                } else {
                    // revPhase 1 shows REV in amber, any other nonzero phase in green. Phase 0
                    // shows the reference digits instead.
                    g.setColor(revPhase == 1 ? colAmber : colGreen);
                    Core.efisFont.writeWord(g, "REV", 56f, 71f, .05f);
                }
                g.setTransform(noTrans);
            }
            if (updateAll || eprDigUpd) {
                g.translate(x + xOffset, y);
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                        RenderingHints.VALUE_ANTIALIAS_OFF);
                g.setColor(Color.BLACK);
                g.fillRect(32, 82, 72, 42);
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                        RenderingHints.VALUE_ANTIALIAS_ON);
                // Box outlines are drawn only when the base transform scales x by more than 0.2.
                if (noTrans.getScaleX() > .2) {
                    g.setStroke(stroke20);
                    g.setColor(colWhite);
                    g.drawRect(38, 86, 60, 32);
                }
                // The digit and the bar below share this condition, so both appear or vanish
                // together; keep them in step. The initial actEprDispDig of -1 fails the >= 100
                // test, so nothing shows until IAS passes 20 or a value is set.
                if (eecParametersOn &&
                        (!probeHeatFail && (Aerodynamics.iasReal > 20 || actEprDispDig >= 100))) {
                    g.setColor(colUltraWhite);
                    g.setStroke(stroke450);
                    Core.efisFont.writeDeciNum(g, Math.round(actEprDispDig), 84f, 101f, .065f, 3, 2);
                }
                g.setTransform(noTrans);
            }
            if (updateAll || eprBarUpd) {
                g.translate(x + xOffset, y);
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                        RenderingHints.VALUE_ANTIALIAS_OFF);
                g.setColor(Color.BLACK);
                g.fillRect(45, 126, 46, 141);
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                        RenderingHints.VALUE_ANTIALIAS_ON);
                g.setStroke(stroke20);
                g.setColor(colWhite);
                g.draw(pEprBarOutline);
                if (eecParametersOn &&
                        (!probeHeatFail && (Aerodynamics.iasReal > 20 || actEprDispDig >= 100))) {
                    // The bar runs from actEprDispBar down to 260, so a smaller value means a
                    // taller bar. The initial 241 gives 19 px. It takes the white set for the
                    // outline.
                    g.fill(new Rectangle2D.Float(63, actEprDispBar, 11, 260 - actEprDispBar));
                }
                if (revPhase == 0) {
                    if (fmcPowered && adcOn && allHeated && !anyReverse) {
                        g.setStroke(stroke30);
                        g.setColor(isRefThrMagenta ? colMagenta : colGreen);
                        g.draw(new Line2D.Float(49, refEprY, 87, refEprY));
                    }
                    // The longer amber mark appears when either EEC parameters or the FMC are
                    // available, otherwise a short white one.
                    if (eecParametersOn || fmcPowered) {
                        g.setStroke(stroke40);
                        g.setColor(colAmber);
                        g.drawLine(59, 132, 77, 132);
                    } else {
                        g.setStroke(stroke20);
                        g.setColor(colWhite);
                        g.drawLine(63, 132, 73, 132);
                    }
                } else {
                    // No stroke is set on this path, so this line uses stroke20 from the outline
                    // above.
                    g.setColor(colWhite);
                    g.drawLine(63, 132, 73, 132);
                }
                // The command cursor shows only in normal EEC mode, and only once epr exceeds 99
                // or IAS exceeds 30.
                if (eecParametersOn && !eecAltn && (eiu.epr > 99 || Aerodynamics.iasReal > 30)) {
                    g.setStroke(stroke20);
                    g.setColor(colUltraWhite);
                    g.draw(new Line2D.Float(59, commandEprCurs, 77, commandEprCurs));
                }
                g.setTransform(noTrans);
            }
            if (updateAll || n1DigUpd) {
                g.translate(x + xOffset, y + 193);
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                        RenderingHints.VALUE_ANTIALIAS_OFF);
                g.setColor(Color.BLACK);
                g.fillRect(25, 82, 86, 42);
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                        RenderingHints.VALUE_ANTIALIAS_ON);
                if (noTrans.getScaleX() > .2) {
                    g.setStroke(stroke20);
                    g.setColor(redN1 ? colRed : colWhite);
                    g.drawRect(31, 86, 74, 32);
                }
                g.setColor(redN1 ? colRed : colUltraWhite);
                g.setStroke(stroke450);
                Core.efisFont.writeDeciNum(g, Math.round(actN1DispDig), 92f, 101f, .065f, 2, 1);
                g.setTransform(noTrans);
            }
            if (!compacted && (updateAll || n1BarUpd)) {
                g.translate(x + xOffset, y + 193);
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                        RenderingHints.VALUE_ANTIALIAS_OFF);
                g.setColor(Color.BLACK);
                g.fillRect(45, 126, 46, 109);
                // The second rectangle clears the NAI label, which lies outside the bar area.
                g.fillRect(19, 183, 28, 24);
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                        RenderingHints.VALUE_ANTIALIAS_ON);
                if (naiOn) {
                    g.setStroke(stroke500);
                    g.setColor(colGreen);
                    Core.efisFont.writeWord(g, "NAI", 28f, 195f, .05f);
                }
                g.setStroke(stroke30);
                g.setColor(colRed);
                // The red limit line is drawn first, so a bar tall enough to reach 132 paints over
                // its middle.
                g.drawLine(53, 132, 83, 132);
                g.setStroke(stroke20);
                g.setColor(redN1 ? colRed : colWhite);
                g.draw(pN1BarOutlinePw);
                // The bar is filled down to 228 in the outline's colour. The initial actN1DispBar
                // of 245 gives a height of -17, and a rectangle with negative height fills
                // nothing, so no bar shows until a real value arrives.
                g.fill(new Rectangle2D.Float(63, actN1DispBar, 11, 228 - actN1DispBar));
                g.setTransform(noTrans);
            }
            if (updateAll || egtDigUpd) {
                // The EGT digits move up to 327 in the compact layout.
                g.translate(x + xOffset, y + (compacted ? 327 : 440));
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                        RenderingHints.VALUE_ANTIALIAS_OFF);
                g.setColor(Color.BLACK);
                g.fillRect(32, -6, 72, 44);
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                        RenderingHints.VALUE_ANTIALIAS_ON);
                if (noTrans.getScaleX() > .2) {
                    g.setStroke(stroke20);
                    // Red wins first, then amber above 625 unless egtWhite is set, else white. The
                    // box follows egtRedBox while the digits and bar follow egtRed, so the two can
                    // differ.
                    g.setColor(egtRedBox ? colRed : (egtDig > 625 && !egtWhite) ? colAmber : colWhite);
                    g.drawRect(38, 0, 60, 32);
                }
                // An mfIndEgtFf of 2 hides the EGT value and bar; 1 hides fuel flow instead.
                if (eecParametersOn && mfIndEgtFf != 2) {
                    g.setStroke(stroke450);
                    g.setColor(egtRed ? colRed : (egtDig > 625 && !egtWhite) ? colAmber : colUltraWhite);
                    // Values above 999 go through write3DigModulo instead of writeNumber.
                    if (egtDig > 999) {
                        Core.efisFont.write3DigModulo(g, Math.round(egtDig), 84f, 16f, .065f);
                    } else {
                        Core.efisFont.writeNumber(g, Math.round(egtDig), 84f, 16f, .065f);
                    }
                }
                g.setTransform(noTrans);
            }
            // In the compact layout the N1 and EGT bars are skipped, and the N2, FF, oil and
            // vibration readouts take their place, each behind its own compact flag.
            if (!compacted) {
                if (updateAll || egtBarUpd) {
                    g.translate(x + xOffset, y + 354);
                    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                            RenderingHints.VALUE_ANTIALIAS_OFF);
                    g.setColor(Color.BLACK);
                    g.fillRect(48, 123, 40, 112);
                    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                            RenderingHints.VALUE_ANTIALIAS_ON);
                    g.setStroke(stroke30);
                    g.setColor(colRed);
                    g.drawLine(53, 132, 83, 132);
                    if (startMode) {
                        g.drawLine(58, 148, 78, 148);
                    }
                    g.setColor(egtRed ? colRed : (egtDig > 625 && !egtWhite) ? colAmber : colWhite);
                    g.setStroke(stroke20);
                    g.draw(pEgtBarOutlineCf6);
                    if (eecParametersOn && mfIndEgtFf != 2) {
                        // egtBar starts at 228, which gives a zero-height bar.
                        g.fill(new Rectangle2D.Float(63, egtBar, 11, 228 - egtBar));
                    }
                    g.setStroke(stroke30);
                    g.setColor(colAmber);
                    // Drawn after the fill so the amber mark stays on top of the bar.
                    g.drawLine(58, 135, 78, 135);
                    g.setTransform(noTrans);
                }
            } else {
                if (compactN2) {
                    if (updateAll || n2Upd) {
                        g.translate(x + xOffset, y);
                        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                RenderingHints.VALUE_ANTIALIAS_OFF);
                        g.setColor(Color.BLACK);
                        g.fillRect(36, 374, 66, 35);
                        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                RenderingHints.VALUE_ANTIALIAS_ON);
                        g.setStroke(stroke450);
                        // n2 is an int, so this turns red from 1125 up.
                        g.setColor(n2 >= 1124.5f ? colRed : colUltraWhite);
                        Core.efisFont.writeNumber(g, n2, 84f, 391f, .065f);
                        g.setTransform(noTrans);
                    }
                    if (updateAll || ffUpd) {
                        g.translate(x + xOffset, y);
                        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                RenderingHints.VALUE_ANTIALIAS_OFF);
                        g.setColor(Color.BLACK);
                        g.fillRect(43, 411, 53, 35);
                        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                RenderingHints.VALUE_ANTIALIAS_ON);
                        if (mfIndEgtFf != 1) {
                            g.setStroke(stroke450);
                            g.setColor(colUltraWhite);
                            Core.efisFont.writeDeciNum(g, ff, 84f, 427f, .065f, 1, 1);
                        }
                        g.setTransform(noTrans);
                    }
                }
                if (compactOil) {
                    if (updateAll || oilPUpd) {
                        // Oil and vibration readouts sit at xOffsetCompact, not xOffset.
                        g.translate(x + xOffsetCompact, y);
                        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                RenderingHints.VALUE_ANTIALIAS_OFF);
                        g.setColor(Color.BLACK);
                        g.fillRect(46, 464, 46, 27);
                        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                RenderingHints.VALUE_ANTIALIAS_ON);
                        if (oilPrOn) {
                            // With the engine stopped the pressure is always white. Red needs a
                            // running engine and 70 or less.
                            if (!engRunning) {
                                g.setColor(colUltraWhite);
                            } else {
                                g.setColor((oilP <= 70) && engRunning ? colRed : colUltraWhite);
                            }
                            g.setStroke(stroke500);
                            Core.efisFont.writeNumber(g, oilP, 81f, 478f, .05f);
                        }
                        g.setTransform(noTrans);
                    }
                    if (updateAll || oilTUpd) {
                        g.translate(x + xOffsetCompact, y);
                        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                RenderingHints.VALUE_ANTIALIAS_OFF);
                        g.setColor(Color.BLACK);
                        g.fillRect(46, 494, 46, 27);
                        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                RenderingHints.VALUE_ANTIALIAS_ON);
                        if (!engRunning) {
                            g.setColor(colUltraWhite);
                        } else {
                            // oilT is an int: red from 177, amber from 164 to 176 and at 49 or
                            // below.
                            g.setColor(oilT > 176.5f ? colRed :
                                    (oilT > 163.5f || oilT < 49.5f) ? colAmber : colUltraWhite);
                        }
                        g.setStroke(stroke500);
                        Core.efisFont.writeNumber(g, oilT, 81f, 508f, .05f);
                        g.setTransform(noTrans);
                    }
                    if (updateAll || oilQUpd) {
                        g.translate(x + xOffsetCompact, y);
                        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                RenderingHints.VALUE_ANTIALIAS_OFF);
                        g.setColor(Color.BLACK);
                        g.fillRect(46, 524, 46, 27);
                        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                RenderingHints.VALUE_ANTIALIAS_ON);
                        g.setColor(oilQtyLow ? colMagenta : colUltraWhite);
                        g.setStroke(stroke500);
                        Core.efisFont.writeNumber(g, oilQ, 81f, 538f, .05f);
                        g.setTransform(noTrans);
                    }
                }
                if (compactVib) {
                    if (updateAll || vibUpd) {
                        g.translate(x + xOffsetCompact, y);
                        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                RenderingHints.VALUE_ANTIALIAS_OFF);
                        g.setColor(Color.BLACK);
                        g.fillRect(25, 554, 65, 29);
                        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                                RenderingHints.VALUE_ANTIALIAS_ON);
                        if (vibPowered) {
                            g.setStroke(stroke600);
                            g.setColor(colUltraWhite);
                            // vibSrce must be 0 to 3, or the lookup throws
                            // ArrayIndexOutOfBoundsException.
                            Core.efisFont.writeWord(g, VIBSTR[vibSrce], 38f, 569f, .037f);
                            g.setStroke(stroke500);
                            Core.efisFont.writeDeciNum(g, vib, 81f, 568f, .05f, 1, 1);
                        }
                        g.setTransform(noTrans);
                    }
                }
            }
        }

        /**
         * Bar positions are y values in the translated frame; a smaller value draws a taller bar.
         */
        float commandEprCurs = 241;
        float actEprDispBar = 241;
        float actEprDispDig = -1;
        float actN1DispBar = 245;
        int actN1DispDig = -1;
        float egtDig = -99, egtBar = 228;
        boolean eecParametersOn;
        boolean startMode;
        boolean egtRed;
        boolean egtRedBox;
        boolean eecAltn;
        boolean eprBarUpd, eprDigUpd, revUpd, probeHeatFail;
        boolean n1BarUpd, n1DigUpd;
        boolean egtBarUpd, egtDigUpd;
        boolean redN1;
        boolean naiOn;
        boolean isRefThrMagenta;
        int n2, ff, oilP, oilT, oilQ, vib, vibSrce;
        int revPhase;
        int mfIndEgtFf;
        boolean oilPrOn, oilQtyLow, engRunning, vibPowered;
        boolean n2Upd, ffUpd;
        boolean oilPUpd, oilTUpd, oilQUpd, vibUpd;
        EiuSystem.EngineData eiu;
        int xOffset;
        int xOffsetCompact;
    }

    private BasicStroke stroke20, stroke30, stroke40, stroke450, stroke500, stroke600;
    private Color colUltraWhite = new Color(25, 25, 25),
            colWhite = new Color(25, 25, 25),
            colAmber = new Color(25, 25, 0),
            colRed = new Color(25, 0, 0),
            colGreen = new Color(0, 25, 0),
            colMagenta = new Color(25, 0, 25);
    private AffineTransform noTrans = new AffineTransform();
    private GeneralPath pN1BarOutlinePw = new GeneralPath(), pEprBarOutline = new GeneralPath(),
            pEgtBarOutlineCf6 = new GeneralPath();
    private boolean anyReverse;
    private int thrRefDigs;
    private boolean egtWhite;
    private boolean thrRefDigUpd;
    private boolean adcOn, fmcPowered;
    private boolean allHeated;
    private float refEprY = 147.0f;
    private static final String[] VIBSTR = {"BB", "FAN", "LPT", " #2"};

    /**
     * compacted switches a column to the short layout; the other three choose which extra readouts
     * it shows.
     */
    boolean compacted, compactN2, compactOil, compactVib;
}
