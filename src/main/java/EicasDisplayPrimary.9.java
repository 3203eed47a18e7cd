import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;

/**
 * Primary engine-indication page. Each draw method redraws only the fields whose update flag is
 * set, unless updateAll is true. Each field block translates to pos, blacks out its own box and
 * then draws into it. Every block ends by setting the identity transform, not the transform that
 * was in place on entry, so the next block has to translate again.
 */
class EicasDisplayPrimary extends Idu {

    private Color colUltraWhite = new Color(25, 25, 25);
    private Color colWhite = new Color(25, 25, 25);
    private Color colAmber = new Color(25, 25, 0); // amber values
    private Color colRed = new Color(25, 0, 0); // red values
    private Color colBlue = new Color(0, 25, 25); // blue labels
    private Color colMagenta = new Color(25, 0, 25);

    private BasicStroke stroke20;
    private BasicStroke stroke450;
    private BasicStroke stroke500;
    private BasicStroke stroke600;

    private AffineTransform noTrans = new AffineTransform();

    private boolean anyBrakeUpd, brakeTempOn;

    private int wL1, wL2, wL3, wL4, wR1, wR2, wR3, wR4;
    private int bL1, bL2, bL3, bL4, bR1, bR2, bR3, bR4;

    private int sat;
    private int toRemain, fuelTemp;
    private boolean fuelTempAmber, ldgAltVisible;
    private boolean satUpd, fuelTempUpd, aboveRemain, fuelTempShown;

    int ductPsiL, ductPsiR;
    int timerDuctL, timerDuctR;
    int ldgAlt, cabAlt;
    int rate, deltaPsi;
    int psiCol;
    boolean cabAltRed;
    boolean ductUpdL, ductUpdR;
    boolean altitudeUpd, altModeUpd, deltaAndRateUpd;
    boolean manLdgAltModeOn;
    EiuSystem.UpdateFlags updFlags = new EiuSystem.UpdateFlags();

    /**
     * Draws eight wheel and eight brake boxes, with left and right gear groups each numbered 1 2
     * over 3 4. The whole group is redrawn when any one value changes.
     */
    void drawBrakeTempData(Graphics2D g, Point pos, boolean updateAll) {
        // wheels, brakes numbering: 1 2
        //                           3 4
        if (updateAll || anyBrakeUpd) {
            g.translate(pos.x, pos.y);

            // On a full redraw this box is not blacked out here. On a partial update one black box
            // from 107,393 to 326,573 covers every rim and number, so all the rims below are drawn
            // again.
            if (!updateAll && anyBrakeUpd) {
                g.setColor(Color.BLACK);
                g.fillRect(107, 393, 219, 180);
            }

            // draw wheel rims
            g.setColor(colWhite);
            g.setStroke(stroke20);
            g.drawRect(115, 400, 20, 28);
            g.drawRect(154, 400, 20, 28);
            g.drawRect(115, 441, 20, 28);
            g.drawRect(154, 441, 20, 28);
            g.drawRect(260, 400, 20, 28);
            g.drawRect(299, 400, 20, 28);
            g.drawRect(260, 441, 20, 28);
            g.drawRect(299, 441, 20, 28);

            // draw brake rims
            g.drawRect(134, 497, 20, 28);
            g.drawRect(173, 497, 20, 28);
            g.drawRect(134, 538, 20, 28);
            g.drawRect(173, 538, 20, 28);
            g.drawRect(241, 497, 20, 28);
            g.drawRect(280, 497, 20, 28);
            g.drawRect(241, 538, 20, 28);
            g.drawRect(280, 538, 20, 28);

            // With brakeTempOn false only the empty rims are drawn, and after the erase above no
            // old numbers remain.
            if (brakeTempOn) {
                g.setStroke(stroke500);

                // Wheel temps, amber above 4
                g.setColor(wL1 > 4 ? colAmber : colUltraWhite);
                // Each number is centred in its rim. For example, 115 + 20/2 = 125 and 400 + 28/2
                // = 414. The brake boxes follow the same rule, as 134 + 10 = 144 and 497 + 14 =
                // 511.
                Core.efisFont.writeNumber(g, wL1, 125f, 414f, 0.05f);
                g.setColor(wL2 > 4 ? colAmber : colUltraWhite);
                Core.efisFont.writeNumber(g, wL2, 164f, 414f, 0.05f);

                g.setColor(wL3 > 4 ? colAmber : colUltraWhite);
                Core.efisFont.writeNumber(g, wL3, 125f, 455f, 0.05f);
                g.setColor(wL4 > 4 ? colAmber : colUltraWhite);
                Core.efisFont.writeNumber(g, wL4, 164f, 455f, 0.05f);

                g.setColor(wR1 > 4 ? colAmber : colUltraWhite);
                Core.efisFont.writeNumber(g, wR1, 270f, 414f, 0.05f);
                g.setColor(wR2 > 4 ? colAmber : colUltraWhite);
                Core.efisFont.writeNumber(g, wR2, 309f, 414f, 0.05f);

                g.setColor(wR3 > 4 ? colAmber : colUltraWhite);
                Core.efisFont.writeNumber(g, wR3, 270f, 455f, 0.05f);
                g.setColor(wR4 > 4 ? colAmber : colUltraWhite);
                Core.efisFont.writeNumber(g, wR4, 309f, 455f, 0.05f);

                // Brake temps, amber above 4
                g.setColor(bL1 > 4 ? colAmber : colUltraWhite);
                Core.efisFont.writeNumber(g, bL1, 144f, 511f, 0.05f);
                g.setColor(bL2 > 4 ? colAmber : colUltraWhite);
                Core.efisFont.writeNumber(g, bL2, 183f, 511f, 0.05f);

                g.setColor(bL3 > 4 ? colAmber : colUltraWhite);
                Core.efisFont.writeNumber(g, bL3, 144f, 552f, 0.05f);
                g.setColor(bL4 > 4 ? colAmber : colUltraWhite);
                Core.efisFont.writeNumber(g, bL4, 183f, 552f, 0.05f);

                g.setColor(bR1 > 4 ? colAmber : colUltraWhite);
                Core.efisFont.writeNumber(g, bR1, 251f, 511f, 0.05f);
                g.setColor(bR2 > 4 ? colAmber : colUltraWhite);
                Core.efisFont.writeNumber(g, bR2, 290f, 511f, 0.05f);

                g.setColor(bR3 > 4 ? colAmber : colUltraWhite);
                Core.efisFont.writeNumber(g, bR3, 251f, 552f, 0.05f);
                g.setColor(bR4 > 4 ? colAmber : colUltraWhite);
                Core.efisFont.writeNumber(g, bR4, 290f, 552f, 0.05f);
            }
            // Resets to identity, not to the transform that was current when the method was
            // called.
            g.setTransform(noTrans);
        }
    }

    /**
     * Draws the duct pressure, cabin altitude, landing altitude, rate and dP fields. Every block
     * starts from the identity transform set by the block before it.
     */
    void drawPneumatics(Graphics2D g, Point pos, boolean updateAll) {
        g.setStroke(stroke600);

        // The labels are drawn only on a full redraw. Partial updates erase only the value boxes,
        // so the labels stay on screen.
        if (updateAll) {
            g.translate(pos.x, pos.y);
            g.setColor (colBlue);
            Core.efisFont.writeWord(g, "DUCT PRESS", 178f, 605f, 0.037f);

            // In this layout the left-side labels sit 41 px further left (97 - 56 = 41). The value
            // x positions below use the same offset.
            if (Option.eicasSatGwWt) { // layout with SAT and gross weight
                Core.efisFont.writeWord(g, "CAB ALT", 56f, 635f, 0.037f);
                Core.efisFont.writeWord(g, "RATE", 216f, 635f, 0.037f);
                Core.efisFont.writeWord(g, "LDG ALT", 56f, 655f, 0.037f);
                Core.efisFont.writeWord(g, "dP", 255f, 655f, 0.037f);

            } else {
                Core.efisFont.writeWord(g, "CAB ALT", 97f, 635f, 0.037f);
                Core.efisFont.writeWord(g, "RATE", 248f, 635f, 0.037f);
                Core.efisFont.writeWord(g, "LDG ALT", 97f, 655f, 0.037f);
                Core.efisFont.writeWord(g, "dP", 287f, 655f, 0.037f);
            }
            g.setTransform(noTrans);
        }

        if (updateAll || ductUpdL) {
            g.translate(pos.x, pos.y);
            // Antialiasing is off while filling, so the black box has hard edges over whole
            // pixels. It is switched back on before any text is drawn, and every block leaves it
            // on.
            g.setRenderingHint(
                    RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_OFF);
            g.setColor(Color.BLACK);
            g.fillRect(127, 591, 30, 24);
            g.setRenderingHint(
                    RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_ON);

            // Left duct pressure shown while left timer is above 13,
            // or while right timer is between 10 and 13.
            if (timerDuctL > 13 || (timerDuctR > 9 && timerDuctR <= 13)) {
                g.setStroke(stroke500);
                // Amber applies to 11 and below. The same threshold is used for the right duct.
                g.setColor(ductPsiL < 12 ? colAmber : colWhite);
                Core.efisFont.writeNumber(g, ductPsiL, 148f, 603f, 0.05f);
            }
            g.setTransform(noTrans);
        }

        if (updateAll || ductUpdR) {
            g.translate(pos.x, pos.y);
            g.setRenderingHint(
                    RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_OFF);
            g.setColor(Color.BLACK);
            g.fillRect(282, 591, 30, 24);
            g.setRenderingHint(
                    RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_ON);

            // Right duct pressure shown while right timer is above 13,
            // or while left timer is between 10 and 13.
            if (timerDuctR > 13 || (timerDuctL > 9 && timerDuctL <= 13)) {
                g.setStroke(stroke500);
                g.setColor(ductPsiR < 12 ? colAmber : colWhite);
                Core.efisFont.writeNumber(g, ductPsiR, 303f, 603f, 0.05f);
            }
            g.setTransform(noTrans);
        }

        if (updateAll || altitudeUpd) {
            g.translate(pos.x, pos.y);
            // 172 and 213 differ by 41, matching the label offset.
            int x = Option.eicasSatGwWt ? 172 : 213;

            g.setRenderingHint(
                    RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_OFF);
            g.setColor(Color.BLACK);
            // One box covers both rows, y 621 to 666, for cabin altitude at 633 and landing
            // altitude at 653. It spans x - 56 to x + 8.
            g.fillRect(x - 56, 621, 64, 45);
            g.setRenderingHint(
                    RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_ON);

            g.setStroke(stroke500);
            g.setColor(colWhite);
            // Landing altitude is drawn while the colour is still white, before the cabin altitude
            // colour is chosen. Moving this line below that choice would tint it.
            if (ldgAltVisible) {
                Core.efisFont.writeNumber(g, ldgAlt, x, 653f, 0.05f);
            }
            // Red takes precedence over amber. Amber starts at 8501.
            if (cabAltRed) {
                g.setColor(colRed);

            } else if (cabAlt > 8500) {
                g.setColor(colAmber);
            }

            Core.efisFont.writeNumber(g, cabAlt, x, 633f, 0.05f);
            g.setTransform(noTrans);
        }

        if (updateAll || altModeUpd) {
            g.translate(pos.x, pos.y);
            int x = Option.eicasSatGwWt ? 191 : 232;
            g.setRenderingHint(
                    RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_OFF);
            g.setColor(Color.BLACK);
            // Erases only the mode word, in the lower row from y 645 to 666.
            g.fillRect(x - 7, 645, 41, 21);
            g.setRenderingHint(
                    RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_ON);
            g.setStroke(stroke600);

            // With ldgAltVisible false, the box is left blank after the erase.
            if (ldgAltVisible) {
                if (manLdgAltModeOn) {
                    g.setColor(colAmber);
                    Core.efisFont.writeWord(g, "MAN", x, 655f, 0.037f);

                } else {
                    g.setColor(colWhite);
                    Core.efisFont.writeWord(g, "AUTO", x, 655f, 0.037f);
                }
            }
            g.setTransform(noTrans);
        }

        if (updateAll || deltaAndRateUpd) {
            // The extra 2 px shifts the whole block, including both erase boxes.
            g.translate(pos.x + 2, pos.y);
            int x = Option.eicasSatGwWt ? 301 : 333;
            g.setRenderingHint(
                    RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_OFF);
            g.setColor(Color.BLACK);
            // The first box clears the top row only, from x - 55 to x - 29 at y 621 to 646. The
            // second clears both rows from x - 34 to x + 8.
            g.fillRect(x - 51 - 4, 621, 26, 25);
            g.fillRect(x - 30 - 4, 621, 42, 45);
            g.setRenderingHint(
                    RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_ON);
            g.setStroke(stroke500);

            g.setColor(colWhite);
            // Positive rates go through writeNumberPlus. Zero and negative rates use writeNumber.
            if (rate > 0) {
                Core.efisFont.writeNumberPlus(g, rate, x, 633f, 0.05f);
            } else {
                Core.efisFont.writeNumber(g, rate, x, 633f, 0.05f);
            }

            // Any other psiCol value keeps the white that was set for the rate.
            if (psiCol == 1) {
                g.setColor(colAmber); // dp amber
            } else if (psiCol == 2) {
                g.setColor(colRed); // dp red
            }

            Core.efisFont.writeDeciNum(g, deltaPsi, x, 653f, 0.05f, 2, 1);
            g.setTransform(noTrans);
        }
    }

    /**
     * Draws total fuel, with SAT, gross weight and fuel temperature or TO REMAIN in the SAT
     * layout. Which fields exist depends on Option.eicasSatGwWt.
     */
    void drawWeights(Graphics2D g, Point pos, boolean updateAll) {
        g.setStroke(stroke600);

        // The choice between the TO REMAIN and FUEL TEMP labels is made only here, on a full
        // redraw.
        if (updateAll) {
            g.translate(pos.x, pos.y);
            g.setColor(colBlue);
            if (Option.eicasSatGwWt) { // layout with SAT and gross weight

                Core.efisFont.writeWord(g, "GROSS", 334f, 610f, 0.037f);
                Core.efisFont.writeWord(g, "WT", 334f, 625f, 0.037f);
                Core.efisFont.writeWord(g, "TOTAL", 334f, 640f, 0.037f);
                Core.efisFont.writeWord(g, "FUEL", 334f, 655f, 0.037f);

                Core.efisFont.writeWord(g, "SAT", 545f, 625f, 0.037f);
                if (Fuel.jettArmed) {
                    Core.efisFont.writeWord(g, "TO REMAIN", 466f, 655f, 0.037f);

                } else {
                    Core.efisFont.writeWord(g, "FUEL", 536f, 640f, 0.037f);
                    Core.efisFont.writeWord(g, "TEMP", 536f, 655f, 0.037f);
                }

                g.setColor(colWhite);
                Core.efisFont.writeWord(g,
                        Option.weightsInKg ? "KGS X" : "LBS X", 467f, 625f, 0.037f);
                // The 1000 is drawn as a number at label size, next to the unit word.
                Core.efisFont.writeNumber(g, 1000, 493f, 640f, 0.037f);
            } else {
                Core.efisFont.writeWord(g, "TOTAL FUEL", 414f, 629f, 0.037f);
                if (Fuel.jettArmed) {
                    Core.efisFont.writeWord(g, "TO REMAIN", 423f, 655f, 0.037f);
                } else {
                    Core.efisFont.writeWord(g, "TEMP", 467f, 655f, 0.037f);
                }

                g.setColor(colWhite);
                Core.efisFont.writeWord(g,
                        Option.weightsInKg ? "KGS X" : "LBS X", 582f, 629f, 0.037f);
                Core.efisFont.writeNumber(g, 1000, 608f, 644f, 0.037f);

            }
            g.setTransform(noTrans);
        }

        if (Option.eicasSatGwWt) { // layout with SAT and gross weight

            if (updateAll || satUpd) {
                g.translate(pos.x, pos.y);
                g.setRenderingHint(
                        RenderingHints.KEY_ANTIALIASING,
                        RenderingHints.VALUE_ANTIALIAS_OFF);
                g.setColor(Color.BLACK);
                g.fillRect(572, 609, 55, 27);
                g.setRenderingHint(
                        RenderingHints.KEY_ANTIALIASING,
                        RenderingHints.VALUE_ANTIALIAS_ON);
                g.setColor(colUltraWhite);
                g.setStroke(stroke500);
                // SAT always goes through writeNumberPlus, whatever its sign.
                Core.efisFont.writeNumberPlus(g, sat, 606f, 623f, 0.05f);

                g.setStroke(stroke600); //superscript C
                Core.efisFont.writeWord(g, "C", 619f, 625f, 0.037f);
                g.setTransform(noTrans);
            }

            if (updateAll || updFlags.grWeight) {
                g.translate(pos.x, pos.y);
                g.setRenderingHint(
                        RenderingHints.KEY_ANTIALIASING,
                        RenderingHints.VALUE_ANTIALIAS_OFF);
                g.setColor(Color.BLACK);
                g.fillRect(386, 604, 69, 32);

                // With gwOnEicas false the box stays black. Antialiasing is restored in both
                // branches.
                if (FmcPerf.gwOnEicas) {
                    g.setRenderingHint(
                            RenderingHints.KEY_ANTIALIASING,
                            RenderingHints.VALUE_ANTIALIAS_ON);
                    g.setColor(colUltraWhite);
                    g.setStroke(stroke450);

                    Core.efisFont.writeDeciNum(g, FmcPerf.eicasGwDigs,
                            444f, 620f, 0.065f, 4, 1);
                } else {
                    g.setRenderingHint(
                            RenderingHints.KEY_ANTIALIASING,
                            RenderingHints.VALUE_ANTIALIAS_ON);
                }
                g.setTransform(noTrans);
            }

            if (updateAll || updFlags.fuelWeight) {
                g.translate(pos.x, pos.y);
                g.setRenderingHint(
                        RenderingHints.KEY_ANTIALIASING,
                        RenderingHints.VALUE_ANTIALIAS_OFF);
                g.setColor(Color.BLACK);
                g.fillRect(386, 635, 69, 32);
                g.setRenderingHint(
                        RenderingHints.KEY_ANTIALIASING,
                        RenderingHints.VALUE_ANTIALIAS_ON);

                // With no FQIS powered, the fuel weight box is left erased.
                if (Fuel.anyFqisPowered) { //fuel weight on display
                    g.setColor(colUltraWhite);
                    g.setStroke(stroke450);
                    Core.efisFont.writeDeciNum(g, FmcPerf.eicasFuelDigs, 444f, 650f, 0.065f,
                            FmcPerf.eicasFuelDigLen, 1);
                }
                g.setTransform(noTrans);
            }

            if (updateAll || fuelTempUpd) {
                g.translate(pos.x, pos.y);
                g.setRenderingHint(
                        RenderingHints.KEY_ANTIALIASING,
                        RenderingHints.VALUE_ANTIALIAS_OFF);
                g.setColor(Color.BLACK);

                // The TO REMAIN box is wider, starting at x 560 instead of 572, because its digits
                // use the larger 0.065 size.
                if (Fuel.jettArmed) { //jettison armed: display TO REMAIN

                    g.fillRect(560, 635, 69, 32);
                    g.setRenderingHint(
                            RenderingHints.KEY_ANTIALIASING,
                            RenderingHints.VALUE_ANTIALIAS_ON);

                    // Each update made while belowRemainFlash is false leaves the value erased.
                    if (Fuel.belowRemainFlash) {
                        g.setColor(aboveRemain ? colMagenta : colUltraWhite); //abv: m, blw: u/w
                        g.setStroke(stroke450);
                        Core.efisFont.writeDeciNum(g, toRemain, 618f, 650f, 0.065f, 1, 1);
                    }
                } else { //jettison not armed, display temperature
                    g.fillRect(572, 639, 55, 27);
                    g.setRenderingHint(
                            RenderingHints.KEY_ANTIALIASING,
                            RenderingHints.VALUE_ANTIALIAS_ON);

                    // With fuelTempShown false, the temperature box is left blank.
                    if (fuelTempShown) {
                        g.setColor (fuelTempAmber ? colAmber : colUltraWhite);
                        g.setStroke(stroke600);
                        Core.efisFont.writeWord(g, "C", 619f, 655f, 0.037f);
                        g.setStroke(stroke500);
                        Core.efisFont.writeNumberPlus(g, fuelTemp, 606f, 653f, 0.05f);
                    }
                }
                g.setTransform(noTrans);
            }

        } else {

            // This layout has no SAT or gross weight fields. Total fuel and TO REMAIN or
            // temperature move to the upper right.
            if (updateAll || updFlags.fuelWeight) {
                g.translate(pos.x, pos.y);
                g.setRenderingHint(
                        RenderingHints.KEY_ANTIALIASING,
                        RenderingHints.VALUE_ANTIALIAS_OFF);
                g.setColor(Color.BLACK);
                g.fillRect(504, 610, 69, 32);
                g.setRenderingHint(
                        RenderingHints.KEY_ANTIALIASING,
                        RenderingHints.VALUE_ANTIALIAS_ON);
                g.setColor(colUltraWhite);
                g.setStroke(stroke450);

                Core.efisFont.writeDeciNum(g, FmcPerf.eicasFuelDigs, 563f, 625f,
                        0.065f, FmcPerf.eicasFuelDigLen, 1);
                g.setTransform(noTrans);
            }

            if (updateAll || fuelTempUpd) {
                g.translate(pos.x, pos.y);
                g.setRenderingHint(
                        RenderingHints.KEY_ANTIALIASING,
                        RenderingHints.VALUE_ANTIALIAS_OFF);
                g.setColor(Color.BLACK);

                if (Fuel.jettArmed) {
                    // As in the SAT layout, the TO REMAIN box is taller and wider than the
                    // temperature box below, to fit the larger digits.
                    g.fillRect(506, 640, 69, 31);
                    g.setRenderingHint(
                            RenderingHints.KEY_ANTIALIASING,
                            RenderingHints.VALUE_ANTIALIAS_ON);

                    if (Fuel.belowRemainFlash) {
                        g.setColor(aboveRemain ? colMagenta : colUltraWhite); // above: m, below: u/w
                        g.setStroke(stroke450); // same size as total fuel, not as temperature
                        Core.efisFont.writeDeciNum(g, toRemain, 563f, 655f, 0.065f, 1, 1);
                    }
                } else {
                    g.fillRect(510, 640, 53, 27);
                    g.setRenderingHint(
                            RenderingHints.KEY_ANTIALIASING,
                            RenderingHints.VALUE_ANTIALIAS_ON);

                    if (fuelTempShown) {
                        g.setColor(fuelTempAmber ? colAmber : colUltraWhite);
                        g.setStroke(stroke600);
                        Core.efisFont.writeWord(g, "C", 555f, 655f, 0.037f);

                        g.setStroke(stroke500);
                        Core.efisFont.writeNumberPlus(g, fuelTemp, 542f, 653f, 0.05f);
                    }
                }
                g.setTransform(noTrans);
            }
        }
    }
}
