import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

// Course deviation indicator (CDI) state, its drawing routines for the centre and expanded
// views, and the text lines for frequency, course, and DME.
class NavigationDisplay extends Idu {
    private int idsLcdOffsY;
    private static GeneralPath pExpCdiMidWhite = new GeneralPath();
    private static GeneralPath pCtrCdiMidLine = new GeneralPath();
    private static GeneralPath pCdiDots = new GeneralPath();
    private static GeneralPath pGsDotsCtr = new GeneralPath();
    private static GeneralPath pGsDotsExp = new GeneralPath();
    private static GeneralPath pGsDiamond = new GeneralPath();
    private static Rectangle2D.Float rectCdiCtr = new Rectangle2D.Float(-5.5f, -89f, 11f, 178f);
    private static Rectangle2D.Float rectCdiExp = new Rectangle2D.Float(-5.5f, -62f, 11f, 124f);
    BasicStroke strokeExpCdiLine;
    BasicStroke stroke20;
    BasicStroke stroke25;
    BasicStroke stroke350;
    BasicStroke stroke350B;
    Color colUltraWhite = new Color(25, 25, 25);
    Color colAmber = new Color(25, 25, 0);
    Color colGreen = new Color(0, 25, 0);
    Color colMagenta = new Color(25, 0, 25);
    float heading;
    private boolean efisSideL;
    boolean hdgNumeralsOn;
    int mode;
    private NavRadios.Ils srceIls = NavRadios.ilsL;
    private InertialReference.InertialReferenceUnit iruAltnHdg;

    private class Cdi {
        GeneralPath pToTipCtr = new GeneralPath();
        GeneralPath pFromTipCtr = new GeneralPath();
        GeneralPath pToTipExp = new GeneralPath();
        GeneralPath pFromTipExp = new GeneralPath();
        Shape sh = pToTipCtr;
        String strTo = "TO";
        String strFrom = "FROM";
        String str = strTo;
        String strDme = " ---";
        String strId = "";
        boolean cdiActive;
        boolean isFrom;
        boolean updFirstLine;
        boolean updCrs;
        boolean updDme;
        boolean encoded;
        boolean powered;
        boolean isIlsType;
        boolean dmePowered;
        boolean gsOn;
        boolean justDme;
        boolean locOn;
        double cdiRad;
        double crsRadSel;
        double gsDev;
        int crsDegSel;
        int distRecvd;
        int freq;
        char tuningModeEx = 'A';
        char tuningMode = 'M';
        AffineTransform transNoCdi;

        /**
         * Builds the centre-view TO and FROM triangles as mirror images. The tip is at ±79 and the
         * base at ±58, 38 units wide.
         */
        Cdi() {
            pToTipCtr.reset();
            pToTipCtr.moveTo(0, 79);
            pToTipCtr.lineTo(-19, 58);
            pToTipCtr.lineTo(19, 58);
            pToTipCtr.closePath();

            pFromTipCtr.reset();
            pFromTipCtr.moveTo(0, -79);
            pFromTipCtr.lineTo(-19, -58);
            pFromTipCtr.lineTo(19, -58);
            pFromTipCtr.closePath();
        }

        // Copies the selected radio's data into the CDI state.
        // Returns true when the deviation or localizer state changed.
        boolean copyFrom() {
            boolean updHdg = false;
            // The update flags are cleared on every call, so they only mark changes since the
            // previous call. The text routines skip redrawing unless a flag is set or updateAll is
            // passed.
            updCrs = false;
            updFirstLine = false;
            updDme = false;

            NavRadios.Vhf r;
            if (efisSideL) {
                // Mode 0 always reads the selected ILS, whichever side this display is on. Other
                // modes read this side's VOR. The DME is always taken from this side.
                r = mode == 0 ? srceIls : NavRadios.vorL;
                if (dmePowered != NavRadios.dmeL.ea.isPowered) {
                    dmePowered = NavRadios.dmeL.ea.isPowered;
                    updFirstLine = true;
                    updDme = true;
                }
            } else {
                r = mode == 0 ? srceIls : NavRadios.vorR;
                if (dmePowered != NavRadios.dmeR.ea.isPowered) {
                    dmePowered = NavRadios.dmeR.ea.isPowered;
                    updFirstLine = true;
                    updDme = true;
                }
            }

            isIlsType = r.isIlsType;
            if (!r.gsOff) {
                // The difference is not wrapped into 0..2π, so the test below also accepts values
                // of 3π/2 or more. For example, a heading of 350° and a course of 10° differ by
                // 340°, which still counts as within 90 degrees.
                double crsDiff = Math.abs(iruAltnHdg.computedHdg - srceIls.crsRadSelected);
                // glideslope shown only when heading is within 90 degrees of the selected course
                gsOn = !iruAltnHdg.showsHeading() || crsDiff <= 1.5707963267948966 || crsDiff >= 4.71238898038469;
            } else
                gsOn = false;

            if (mode == 0) {
                if (locOn != !srceIls.locOff) {
                    locOn = !srceIls.locOff;
                    updHdg = true;
                }
                // In ILS mode, when ilsDispMode is 0, tune mode 'A' is stored as 'Z'. 'Z' replaces
                // the frequency with dashes and suppresses the CRS and DME lines.
                if (tuningMode != (FmcGlobal.ilsDispMode == 0 && r.tuneMode == 'A' ? 'Z' : r.tuneMode) || powered != r.ea.isPowered) {
                    tuningMode = FmcGlobal.ilsDispMode == 0 && r.tuneMode == 'A' ? 'Z' : r.tuneMode;
                    powered = r.ea.isPowered;
                    updFirstLine = true;
                    updCrs = true;
                    updDme = true;
                }
                // Deviation beyond ±128 snaps straight to the limit. Within range, the new value
                // is blended with the previous gsDev through Calc.getLinear. At the ±128 limit,
                // the diamond is drawn as an outline only.
                if (r.gsDev < -128)
                    gsDev = -128;
                else if (r.gsDev > 128)
                    gsDev = +128;
                else gsDev = Calc.getLinear((float) r.gsDev, (float) gsDev, Core.delta * 0.3f);
            } else {
                if (tuningMode != r.tuneMode || powered != r.ea.isPowered) {
                    tuningMode = r.tuneMode;
                    powered = r.ea.isPowered;
                    updFirstLine = true;
                    updCrs = true;
                    updDme = true;
                }
            }

            // The 3e-5 tolerance keeps tiny deviation jitter from forcing a redraw each frame.
            // crsRotaUpd forces the update even when the deviation is unchanged.
            if (Math.abs(cdiRad - r.cdi) > 3e-5f || r.crsRotaUpd) {
                cdiRad = r.cdi;
                updHdg = true;
            }

            justDme = r.typeIdx == 2;
            // 720 marks "no course selected". In that case the CDI stays inactive and the CRS line
            // shows "---". Type index 2 sets justDme, which also keeps the CDI inactive.
            boolean ac = r.crsDegSelected != 720 && r.isReceiving && !justDme && powered;
            if (cdiActive != ac) {
                cdiActive = ac;
                updCrs = true;
            }

            crsRadSel = r.crsRota;
            // tuningModeEx trails tuningMode, so any tuning-mode change also forces a course-line
            // redraw.
            if (crsDegSel != r.crsDegSelected || tuningModeEx != tuningMode) {
                crsDegSel = r.crsDegSelected;
                tuningModeEx = tuningMode;
                updCrs = true;
            }

            // r.refresher forces the DME string to be copied again even when the distance has not
            // changed.
            if (distRecvd != r.distReceived || r.refresher) {
                distRecvd = r.distReceived;
                strDme = r.dmeString;
                updDme = true;
            }

            // A new frequency, ident or encoded flag redraws both the first line and the course
            // line.
            if (encoded != r.encoded || freq != r.freq || !strId.equals(r.identReceived)) {
                encoded = r.encoded;
                freq = r.freq;
                strId = r.identReceived.toString();
                updFirstLine = true;
                updCrs = true;
            }

            // The centre arrow and the TO/FROM word are swapped only when the sense flips.
            if (isFrom != r.isFrom) {
                isFrom = r.isFrom;
                if (isFrom) {
                    sh = pFromTipCtr;
                    str = strFrom;
                } else {
                    sh = pToTipCtr;
                    str = strTo;
                }
            }

            return updHdg;
        }

        void drawActiveCdiCtr(Graphics2D g) {
            // In mode 1 with no course selected, nothing is drawn, not even the amber flag. Mode 0
            // in the same state falls through to the powered or flag branch.
            if (mode == 1 && crsDegSel == 720) return;
            g.setStroke(stroke25);

            if (cdiActive && crsDegSel != 720) {
                g.setColor(colMagenta);
                // Saved so each rotated or offset element can restore the base transform.
                // Graphics2D rotate and translate compose onto the current transform.
                transNoCdi = g.getTransform();

                if (mode == 0) {
                    // With heading numerals off, the bar is fixed at a half-turn. Otherwise it
                    // follows heading plus course, plus a half-turn that mode 1 leaves out.
                    double roa = !hdgNumeralsOn ? Math.PI : heading + crsRadSel + Math.PI;
                    g.rotate(roa);
                    g.translate(cdiRad, 0d);
                    if (locOn) {
                        // The bar is filled only while inside the ±128 scale. Past that it is
                        // outlined at the offset.
                        if (Math.abs(cdiRad) < 128d)
                            g.fill(rectCdiCtr);
                        g.draw(rectCdiCtr);
                    }

                    // Restored before the glideslope, so gsDev moves the diamond vertically in
                    // unrotated coordinates.
                    g.setTransform(transNoCdi);

                    if (gsOn) {
                        g.translate(0d, gsDev);
                        if (Math.abs(gsDev) < 128d)
                            g.fill(pGsDiamond);
                        g.draw(pGsDiamond);
                        g.setTransform(transNoCdi);
                    }

                    g.setColor(colUltraWhite);
                    g.draw(pGsDotsCtr);
                    g.rotate(roa);
                    g.draw(pCdiDots);

                    if (hdgNumeralsOn)
                        g.draw(pCtrCdiMidLine);

                    g.setTransform(transNoCdi);
                }

                else {
                    // Mode 1 has no +π term, unlike the ILS branch.
                    g.rotate(!hdgNumeralsOn ? Math.PI : heading + crsRadSel);
                    g.translate(cdiRad, 0d);
                    g.draw(rectCdiCtr);
                    // Translating back instead of restoring keeps the course rotation for the
                    // dots, the mid line and the TO/FROM arrow.
                    g.translate(-cdiRad, 0d);
                    g.setColor(colUltraWhite);
                    g.draw(pCdiDots);

                    if (hdgNumeralsOn) {
                        g.draw(pCtrCdiMidLine);
                        g.draw(sh);
                    }
                    g.setTransform(transNoCdi);
                }
            }

            else if (powered) {
                g.setColor(colUltraWhite);
                if (mode == 0)
                    g.draw(pGsDotsCtr);
                g.draw(pCdiDots);
            }

            else {
                g.setColor(colAmber);
                g.setStroke(stroke350);
                if (isIlsType) {
                    Core.efisFont.writeWord(g, "LOC", -69, -37, 0.05f);
                    Core.efisFont.writeWord(g, "G", 303, -19, 0.05f);
                    Core.efisFont.writeWord(g, "/", 303, 0, 0.05f);
                    Core.efisFont.writeWord(g, "S", 303, 19, 0.05f);
                    g.setStroke(stroke20);
                    g.drawRect(-84, -49, 54, 24);
                    g.drawRect(292, -32, 22, 64);
                } else {
                    if (Option.lcdIds == 0) {
                        Core.efisFont.writeWord(g, "VOR", -79, -37, 0.05f);
                        Core.efisFont.writeWord(g, efisSideL ? "L" : "R", -41, -37, 0.05f);
                    } else {
                        Core.efisFont.writeWord(g, "VOR", -81, -37, 0.05f);
                        Core.efisFont.writeWord(g, efisSideL ? "L" : "R", -39, -37, 0.05f);
                    }

                    g.setStroke(stroke20);
                    g.drawRect(-90, -49, 60, 24);
                }
            }
        }

        void drawActiveCdiExp(Graphics2D g) {
            if (mode == 1 && crsDegSel == 720) return;

            if (cdiActive && crsDegSel != 720) {
                g.setColor(colMagenta);
                g.setStroke(stroke20);
                transNoCdi = g.getTransform();

                if (mode == 0) {
                    double roa;
                    if (hdgNumeralsOn) {
                        roa = heading + crsRadSel + Math.PI;
                        g.rotate(roa);
                        g.drawLine(0, 450, 0, 102);
                        g.setStroke(strokeExpCdiLine);
                        g.drawLine(0, -450, 0, -98);
                    } else
                        g.rotate(roa = Math.PI);
                    g.setStroke(stroke25);
                    g.translate(cdiRad, 0d);
                    if (locOn) {
                        if (Math.abs(cdiRad) < 128d)
                            g.fill(rectCdiExp);
                        g.draw(rectCdiExp);
                    }
                    g.setTransform(transNoCdi);

                    // With lcdIds set, the glideslope column sits 13 units lower. The black fill
                    // first clears the column before the scale and diamond are drawn, so the fill
                    // top is -200 + 13 = -187.
                    if (Option.lcdIds != 0) {
                        g.setColor(Color.BLACK);
                        g.fillRect(270, -187, 60, 285);
                        if (gsOn) {
                            g.setColor(colMagenta);
                            // The expanded glideslope scale is centred 64 above the display
                            // origin, plus the 13 unit shift. For example, a gsDev of 0 places the
                            // diamond at 0 - 64 + 13 = -51.
                            g.translate(0d, gsDev - 64d + 13d);
                            if (Math.abs(gsDev) < 128d)
                                g.fill(pGsDiamond);
                            g.draw(pGsDiamond);
                            g.setTransform(transNoCdi);
                        }

                        g.translate(0, 13);
                        g.setColor(colUltraWhite);
                        g.draw(pGsDotsExp);
                        g.setTransform(transNoCdi);
                    } else {
                        g.setColor(Color.BLACK);
                        g.fillRect(270, -200, 60, 285);
                        if (gsOn) {
                            g.setColor(colMagenta);
                            g.translate(0d, gsDev - 64d);
                            if (Math.abs(gsDev) < 128d)
                                g.fill(pGsDiamond);
                            g.draw(pGsDiamond);
                            g.setTransform(transNoCdi);
                        }

                        g.setColor(colUltraWhite);
                        g.draw(pGsDotsExp);
                    }
                    // Uses roa from above: either the course-based angle or π when numerals are
                    // off.
                    g.rotate(roa);
                    g.draw(pCdiDots);

                    if (hdgNumeralsOn)
                        g.draw(pExpCdiMidWhite);

                    g.setTransform(transNoCdi);
                }

                else {
                    if (hdgNumeralsOn) {
                        g.rotate(heading + crsRadSel);
                        g.drawLine(0, 450, 0, 102);
                        g.setStroke(strokeExpCdiLine);
                        g.drawLine(0, -450, 0, -98);
                    } else
                        g.rotate(Math.PI);
                    g.setStroke(stroke25);
                    g.translate(cdiRad, 0d);
                    g.draw(rectCdiExp);
                    g.translate(-cdiRad, 0d);
                    g.setColor(colUltraWhite);
                    g.draw(pCdiDots);
                    if (hdgNumeralsOn)
                        g.draw(pExpCdiMidWhite);
                    g.setTransform(transNoCdi);
                }

            }

            else if (powered) {
                g.setStroke(stroke25);
                if (mode == 0) {
                    g.setColor(Color.BLACK);

                    if (Option.lcdIds != 0) {
                        // Shifted by 13 and then shifted back. This matches the active-state
                        // layout without disturbing the dots drawn after it.
                        g.translate(0, 13);
                        g.fillRect(270, -200, 60, 285);
                        g.setColor(colUltraWhite);
                        g.draw(pGsDotsExp);
                        g.translate(0, -13);
                    } else {
                        g.fillRect(270, -200, 60, 285);
                        g.setColor(colUltraWhite);
                        g.draw(pGsDotsExp);
                    }
                } else
                    g.setColor(colUltraWhite);

                g.draw(pCdiDots);
            }

            else {
                g.setColor(colAmber);
                g.setStroke(stroke350);

                if (isIlsType) {
                    Core.efisFont.writeWord(g, "LOC", -12, 107, 0.05f);
                    Core.efisFont.writeWord(g, "G", 303, -79, 0.05f);
                    Core.efisFont.writeWord(g, "/", 303, -60, 0.05f);
                    Core.efisFont.writeWord(g, "S", 303, -41, 0.05f);
                    g.setStroke(stroke20);
                    g.drawRect(-27, 95, 54, 24);
                    g.drawRect(292, -92, 22, 64);
                } else {
                    if (Option.lcdIds == 0) {
                        Core.efisFont.writeWord(g, "VOR", -19, 107, 0.05f);
                        Core.efisFont.writeWord(g, efisSideL ? "L" : "R", 19, 107, 0.05f);
                    } else {
                        Core.efisFont.writeWord(g, "VOR", -21, 107, 0.05f);
                        Core.efisFont.writeWord(g, efisSideL ? "L" : "R", 21, 107, 0.05f);
                    }

                    g.setStroke(stroke20);
                    g.drawRect(-30, 95, 60, 24);
                }
            }
        }

        void drawToFromWord(Graphics2D g) {
            if (cdiActive && hdgNumeralsOn) {
                g.setColor(colUltraWhite);
                Core.efisFont.writeWord(g, str, 153, 56, 0.05f);
            }
        }

        void drawFreqOrIdText(Graphics2D g, boolean updateAll) {
            if (updFirstLine || updateAll) {
                g.setColor(Color.BLACK);
                // idsLcdOffsY moves all three text lines together. Each line is blacked out before
                // rewriting because it is only repainted when changed.
                g.fillRect(142, -525 + idsLcdOffsY, 163, 26);
                g.setStroke(stroke350);
                g.setColor(colGreen);

                // In ILS mode the label comes from the selected ILS. Otherwise it names this
                // side's VOR.
                if (mode == 0)
                    Core.efisFont.writeWord(g, srceIls.efisName, 152, -511.5f + idsLcdOffsY, 0.05f);
				else
					Core.efisFont.writeWord(g, efisSideL ? "VOR L" : "VOR R", 152, -511.5f + idsLcdOffsY, 0.05f);

				if (powered) {
					if (tuningMode == 'Z')
						Core.efisFont.writeWord(g, "------", 235, -511.5f + idsLcdOffsY, 0.05f);
                    else if (encoded) {
                        // DME-only stations use the smaller 0.04 size and a slightly different
                        // baseline and position.
                        if (justDme)
                            Core.efisFont.writeWord(g, strId, 235, -510 + idsLcdOffsY, 0.04f);
                        else
                            Core.efisFont.writeWord(g, strId, 235, -511.5f + idsLcdOffsY, 0.05f);
                    }
                    else {
                        if (justDme)
                            Core.efisFont.writeDeciNumBig(g, freq, 283, -510 + idsLcdOffsY, 0.04f, 5, 2);
                        else
                            Core.efisFont.writeDeciNumBig(g, freq, 295, -511.5f + idsLcdOffsY, 0.05f, 5, 2);
                    }
                }
				else if (dmePowered && tuningMode != 'Z') {
					if (encoded)
						Core.efisFont.writeWord(g, strId, 235, -510 + idsLcdOffsY, 0.04f);
                    else
                        Core.efisFont.writeDeciNumBig(g, freq, 283, -510 + idsLcdOffsY, 0.04f, 5, 2);
                }
            }
        }

        void drawCrsText(Graphics2D g, boolean updateAll) {
            if (updCrs || updateAll) {
                g.setColor(Color.BLACK);
                g.fillRect(225, -500 + idsLcdOffsY, 91, 26);

				if (tuningMode != 'Z' && powered) {
					g.setStroke(stroke350);
					g.setColor(colUltraWhite);
					Core.efisFont.writeWord(g, "CRS", 235, -485.5f + idsLcdOffsY, 0.04f);
					if (crsDegSel != 720)
                        Core.efisFont.write3DigNumber(g, crsDegSel, 307, -487 + idsLcdOffsY, 0.05f);
                    else
                        Core.efisFont.writeWord(g, "---", 282, -487 + idsLcdOffsY, 0.05f);
				}
            }
        }

        /**
         * Unlike the other two lines, this one ignores updDme and redraws on every call.
         */
        void drawDmeText(Graphics2D g) {
            g.setColor(Color.BLACK);
            g.fillRect(225, -475 + idsLcdOffsY, 91, 31);

            if (tuningMode != 'Z') {
                if (dmePowered) {
                    g.setColor(colUltraWhite);
                    g.setStroke(stroke350B);
                    Core.efisFont.writeWord(g, "DME", 235, -460 + idsLcdOffsY, 0.04f);
                    g.setStroke(stroke350);
                    Core.efisFont.writeWord(g, strDme, 271, -462 + idsLcdOffsY, 0.05f);
                } else {
                    g.setStroke(stroke350);
                    g.setColor(colAmber);
                    // The amber "DME L/R" flag is nudged a little depending on lcdIds, as are the
                    // VOR flags above.
                    if (Option.lcdIds == 0) {
                        Core.efisFont.writeWord(g, "DME", 252, -460 + idsLcdOffsY, 0.05f);
                        Core.efisFont.writeWord(g, efisSideL ? "L" : "R", 290, -460 + idsLcdOffsY, 0.05f);
                    } else {
                        Core.efisFont.writeWord(g, "DME", 250, -460 + idsLcdOffsY, 0.05f);
                        Core.efisFont.writeWord(g, efisSideL ? "L" : "R", 292, -460 + idsLcdOffsY, 0.05f);
                    }

                    g.setStroke(stroke20);
                    g.drawRect(241, -472 + idsLcdOffsY, 60, 24);
                }
            }
        }
    }

    private Cdi cdi = new Cdi();
    private WxRadarBasics.NdImage raster;
}
