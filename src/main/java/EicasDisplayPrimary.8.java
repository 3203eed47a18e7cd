import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

// Draws the landing gear, flaps and fuel quantity areas of the EICAS primary display,
// and the brake temperature frames.
class EicasDisplayPrimary extends Idu {

    private BasicStroke stroke20;
    private BasicStroke stroke30;
    private BasicStroke stroke500;
    private BasicStroke stroke600;

    private AffineTransform noTrans = new AffineTransform();
    private AffineTransform noGearTrans = new AffineTransform();
    private AffineTransform noFlapsTrans = new AffineTransform();

    private GeneralPath pNormGearSlash = new GeneralPath();

    private GeneralPath pBrakeTempFrame = new GeneralPath();

    private GeneralPath pFuelFrame = new GeneralPath();
    private GeneralPath pFuelBoxesRes = new GeneralPath();
    private GeneralPath pFuelBoxesM23 = new GeneralPath();
    private GeneralPath pFuelBoxesM14 = new GeneralPath();
    private GeneralPath pFuelBoxAux = new GeneralPath();
    private GeneralPath pFuelBoxStb = new GeneralPath();
    private GeneralPath pFlapsWord = new GeneralPath();
    private GeneralPath pLeFlapL = new GeneralPath();
    private GeneralPath pLeFlapR = new GeneralPath();
    private GeneralPath pFlapSlashes = new GeneralPath();
    private GeneralPath pAltnFlapsScale = new GeneralPath();

    private GeneralPath pLeX = new GeneralPath();
    private GeneralPath pTeX = new GeneralPath();

    private boolean flapUpd;
    private boolean anyGearUpd;
    private boolean abnormal;
    private boolean gearChanged;
    private int gearPhase;
    private int flapCommand;
    private int flapMode;
    private boolean flapComMagenta;
    float flapTapeNorm;
    float flapBlankTimer;
    boolean compactFuelUpd;

    /**
     * Positions mirror about x 502, where GEAR is centred. The wing gears sit at 502 ∓ 43 and the
     * body gears at 502 ∓ 31.
     */
    GearGroup ggNose = new GearGroup(502, 347, Gear.nose);
    GearGroup ggWingL = new GearGroup(459, 381, Gear.wingL);
    GearGroup ggWingR = new GearGroup(545, 381, Gear.wingR);
    GearGroup ggBodyL = new GearGroup(471, 415, Gear.bodyL);
    GearGroup ggBodyR = new GearGroup(533, 415, Gear.bodyR);

    void drawGear(Graphics2D g, Point pos, boolean updateAll) {
        // The draw methods here never clear anyGearUpd, flapUpd or compactFuelUpd.
        if (updateAll || anyGearUpd) {
            g.translate(pos.x, pos.y);
            // This is captured after the pos translate, so restoring it keeps the panel offset.
            noGearTrans = g.getTransform();
            if (abnormal) {
                // In abnormal mode the area is cleared only on a full redraw or a gear change.
                // Otherwise the gear groups repaint over what is already there.
                if (updateAll || gearChanged) {
                    // Antialiasing is off only for the black erase, so it has hard edges, and is
                    // turned back on before any drawing.
                    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                    g.setColor(Color.BLACK);
                    g.fillRect(454, 342, 126, 101);
                    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                    g.setStroke(stroke600);
                    g.setColor(colBlue);
                    Core.efisFont.writeWord(g, "GEAR", 502f,  392f, 0.037f);
                }
                ggNose.drawComponent(g, updateAll);
                ggWingL.drawComponent(g, updateAll);
                ggWingR.drawComponent(g, updateAll);
                ggBodyL.drawComponent(g, updateAll);
                ggBodyR.drawComponent(g, updateAll);
            } else {
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                g.setColor(Color.BLACK);
                g.fillRect(454, 342, 126, 101);
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                // gearPhase 2 leaves the area cleared. Values other than 2, 1, 0 and -1 show only
                // the GEAR word.
                if (gearPhase == 2) { // don't draw
                    // The early return must still reset the transform, or the pos translation
                    // would stay on g for the next draw.
                    g.setTransform(noTrans);
                    return;
                }
                g.setStroke(stroke600);
                g.setColor(colBlue);
                Core.efisFont.writeWord(g, "GEAR", 502f,  408f, 0.037f);
                g.setStroke(stroke20);
                if (gearPhase == 1) { // UP
                    g.setColor(colUltraWhite);
                    g.drawRect(486, 363, 60, 28);
                    g.setStroke(stroke500);
                    Core.efisFont.writeWord(g, "UP", 511f, 377f, 0.05f);
                } else if (gearPhase == -1) { // DOWN
                    g.setColor(colGreen);
                    g.drawRect(486, 363, 60, 28);
                    g.setStroke(stroke500);
                    Core.efisFont.writeWord(g, "DOWN", 498f, 377f, 0.05f);
                } else if (gearPhase == 0) { // insert slash
                    g.setColor(colUltraWhite);
                    g.drawRect(486, 363, 60, 28);
                    g.draw(pNormGearSlash);
                }
            }
            g.setTransform(noTrans);
        }
    }

    class FlapGroup {

        Flaps.Group gr;
        /**
         * -9 is a start value for ext and status, so the first setTapeFromEiu or setTransitFromEiu
         * call sets flapUpd unless the source already holds matching values.
         */
        float ext = -9;
        boolean inTransit = false;
        float leX;
        float leY;
        GeneralPath pLe;
        int status = -9;

        FlapGroup(Flaps.Group fg) {
            gr = fg;
        }

        /**
         * Groups built with the one-argument constructor keep pLe null, so drawLe must only be
         * called on groups given a position. Groups left of x 500 take the left outline.
         */
        FlapGroup(Flaps.Group fg, float fx, float fy) {
            gr = fg;
            leX = fx;
            leY = fy;
            pLe = (leX < 500) ? pLeFlapL : pLeFlapR;
        }

        void setTapeFromEiu() {
            // The 0.25 deadband keeps small tape changes from forcing a redraw. With ext 40.0, an
            // eicasTape of 40.2 changes nothing, while 40.3 redraws. A status change always
            // redraws.
            if (Math.abs(ext - gr.eicasTape) > 0.25f || status != gr.status) {
                ext = gr.eicasTape;
                status = gr.status;
                flapUpd = true;
            }
        }

        void setTransitFromEiu() {
            // Unlike the tape path, ext is compared exactly here, so any change at all sets
            // flapUpd.
            if (inTransit != gr.inTransit || ext != gr.ext || status != gr.status) {
                inTransit = gr.inTransit;
                ext = gr.ext;
                status = gr.status;
                flapUpd = true;
            }
        }

        void drawLe(Graphics2D g) {
            g.translate(leX, leY);
            if (status == 2) {
                g.setColor(colWhite);
                g.draw(pLe);
                g.setColor(colAmber);
                g.draw(pLeX);
            } else if (ext == 500) {
                g.setColor((status == 1) ? colAmber : colGreen);
                g.draw(pLe);
                g.fill(pLe);
            } else if (inTransit) {
                g.setColor((status == 1) ? colAmber : colWhite);
                g.draw(pLe);
                g.draw(pFlapSlashes);
            } else {
                g.setColor((status == 1) ? colAmber : colWhite);
                g.draw(pLe);
            }
            // Restoring noFlapsTrans undoes the translate. drawFlaps must capture it before any
            // group draws, as the mode 1 and alternate branches do first.
            g.setTransform(noFlapsTrans);
        }

        void drawTeSec(Graphics2D g, int tx) {
            g.translate(tx, 495);
            if (status == 2) {
                g.setColor(colWhite);
                g.drawRect(0, 0, 12, 102);
                g.setColor(colAmber);
                g.draw(pTeX);
            } else {
                g.setColor((status == 1) ? colAmber : colWhite);
                g.drawRect(0, 0, 12, 102);
                // ext is the fill height in pixels from the top of the box. Zero or a negative
                // value, such as the -9 start value, fills nothing, and 101 reaches the inner
                // bottom edge.
                g.fill(new Rectangle2D.Float(1f, 1f, 10f, ext));
            }
            g.setTransform(noFlapsTrans);
        }

        void drawTeAltn(Graphics2D g, int tx) {
            g.translate(tx, 495);
            if (status == 2) { // invalid, X
                g.setColor(colWhite);
                g.drawRect(0, 0, 12, 102);
                g.setColor(colAmber);
                g.draw(pTeX);
            } else {
                g.setColor(colWhite);
                g.drawRect(0, 0, 12, 102);
                g.fill(new Rectangle2D.Float(1f, 1f, 10f, ext));
            }
            g.setTransform(noFlapsTrans);
        }
    }

    FlapGroup leFlap1;
    FlapGroup leFlap2;
    FlapGroup leFlap3;
    FlapGroup leFlap4;
    FlapGroup leFlap5;
    FlapGroup leFlap6;

    FlapGroup teFlapOutbdL;
    FlapGroup teFlapInbdL;
    FlapGroup teFlapOutbdR;
    FlapGroup teFlapInbdR;

    void drawFlaps(Graphics2D g, Point pos, boolean updateAll) {
        if (updateAll || flapUpd) {
            g.translate(pos.x, pos.y);
            // Mode 1 draws four TE boxes with drawTeSec, mode 0 a single tape, and any other value
            // the alternate scale with drawTeAltn.
            if (flapMode == 1) {
                noFlapsTrans = g.getTransform();
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                g.setColor(Color.BLACK);
                g.fillRect(444, 453, 157, 151);
                g.fillRect(569, 603, 32, 7);
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g.setStroke(stroke20);
                g.setColor(colBlue);
                // The mode 1 and alternate layouts draw pFlapsWord 27 right and 19 down. The
                // transform is restored before the groups, which translate from noFlapsTrans.
                g.translate(27, 19);
                g.draw(pFlapsWord);
                g.setTransform(noFlapsTrans);

                teFlapOutbdL.drawTeSec(g, 469);
                teFlapInbdL.drawTeSec(g, 489);
                teFlapInbdR.drawTeSec(g, 531);
                teFlapOutbdR.drawTeSec(g, 551);
                leFlap1.drawLe(g);
                leFlap2.drawLe(g);
                leFlap3.drawLe(g);
                leFlap4.drawLe(g);
                leFlap5.drawLe(g);
                leFlap6.drawLe(g);

                g.setColor(flapComMagenta ? colMagenta : colGreen);
                if (flapCommand >= 0) {
                    // Commands 0 and 1 share the top row at y 495 and differ only in their label.
                    // Later rows step 102/5 = 20.4 pixels down the TE boxes from y 495, so command
                    // 3 sits at 495 + 2 × 20.4 ≈ 536 and the last row reaches the box bottom at
                    // 597.
                    if (flapCommand < 2) { // UP or 1
                        g.drawLine(465, 495, 502, 495);
                        g.drawLine(530, 495, 568, 495);
                        g.setStroke(stroke500);
                        if (flapCommand == 0) {
                            Core.efisFont.writeWord(g, "UP", 580f, 495f, 0.05f);
                        } else {
                            Core.efisFont.writeNumber(g, 1, 580f, 495f, 0.05f);
                        }
                    } else if (flapCommand == 2) { // 5
                        g.drawLine(465, 515, 502, 515);
                        g.drawLine(530, 515, 568, 515);
                        g.setStroke(stroke500);
                        Core.efisFont.writeNumber(g, 5, 580f, 515f, 0.05f);
                    } else if (flapCommand == 3) { // 10
                        g.drawLine(465, 536, 502, 536);
                        g.drawLine(530, 536, 568, 536);
                        g.setStroke(stroke500);
                        Core.efisFont.writeNumber(g, 10, 592f, 536f, 0.05f);
                    } else if (flapCommand == 4) { // 20
                        g.drawLine(465, 556, 502, 556);
                        g.drawLine(530, 556, 568, 556);
                        g.setStroke(stroke500);
                        Core.efisFont.writeNumber(g, 20, 592f, 556f, 0.05f);
                    } else if (flapCommand == 5) { // 25
                        g.drawLine(465, 577, 502, 577);
                        g.drawLine(530, 577, 568, 577);
                        g.setStroke(stroke500);
                        Core.efisFont.writeNumber(g, 25, 592f, 577f, 0.05f);
                    } else { // 30
                        g.drawLine(465, 597, 502, 597);
                        g.drawLine(530, 597, 568, 597);
                        g.setStroke(stroke500);
                        Core.efisFont.writeNumber(g, 30, 592f, 597f, 0.05f);
                    }
                }
            } else if (flapMode == 0) {
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                g.setColor(Color.BLACK);
                g.fillRect(480, 440, 101, 167);
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                // At or above 10000 the area is only cleared, leaving the flap display blank.
                if (flapBlankTimer < 10000f) {
                    g.setStroke(stroke20);
                    g.setColor(colBlue);
                    g.draw(pFlapsWord);
                    g.setColor(colWhite);
                    g. drawRect(507, 454, 19, 140);
                    g.fill(new Rectangle2D.Float(508, 455, 17, flapTapeNorm));
                    g. setStroke(stroke30);
                    g.setColor(flapComMagenta ? colMagenta : colGreen);
                    if (flapCommand >= 0) {
                        // The seven marker rows split the 140-pixel tape into six steps of about
                        // 23.3 pixels from y 454. Command 3 sits at 454 + 3 × 23.33 = 524.
                        if (flapCommand == 0) { // UP
                            g.drawLine(504, 454, 529, 454);
                            g.setStroke(stroke500);
                            Core.efisFont.writeWord(g, "UP", 547f, 454f, 0.05f);
                        } else if (flapCommand == 1) { // 1
                            g.drawLine(504, 477, 529, 477);
                            g.setStroke(stroke500);
                            Core.efisFont.writeNumber(g, 1, 547f, 477f, 0.05f);
                        } else if (flapCommand == 2) { // 5
                            g.drawLine(504, 501, 529, 501);
                            g.setStroke(stroke500);
                            Core.efisFont.writeNumber(g, 5, 547f, 501f, 0.05f);
                        } else if (flapCommand == 3) { // 10
                            g.drawLine(504, 524, 529, 524);
                            g.setStroke(stroke500);
                            Core.efisFont.writeNumber(g, 10, 559f, 524f, 0.05f);
                        } else if (flapCommand == 4) { // 20
                            g.drawLine(504, 547, 529, 547);
                            g.setStroke(stroke500);
                            Core.efisFont.writeNumber(g, 20, 559f, 547f, 0.05f);
                        } else if (flapCommand == 5) { // 25
                            g.drawLine(504, 571, 529, 571);
                            g.setStroke(stroke500);
                            Core.efisFont.writeNumber(g, 25, 559f, 571f, 0.05f);
                        } else { // 30
                            g.drawLine(504, 594, 529, 594);
                            g.setStroke(stroke500);
                            Core.efisFont.writeNumber(g, 30, 559f, 594f, 0.05f);
                        }
                    }
                }
            } else {
                noFlapsTrans = g.getTransform();
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                g.setColor(Color.BLACK);
                g.fillRect(436, 453, 160, 151);
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g.setStroke(stroke20);
                g.setColor(colBlue);
                g.translate(27, 19);
                g.draw(pFlapsWord);
                g.setTransform(noFlapsTrans);

                g.setColor(colWhite);
                g.draw(pAltnFlapsScale);
                teFlapOutbdL.drawTeAltn(g, 469);
                teFlapInbdL.drawTeAltn(g, 489);
                teFlapInbdR.drawTeAltn(g, 531);
                teFlapOutbdR.drawTeAltn(g, 551);
                leFlap1.drawLe(g);
                leFlap2.drawLe(g);
                leFlap3.drawLe(g);
                leFlap4.drawLe(g);
                leFlap5.drawLe(g);
                leFlap6.drawLe(g);

                // The 5 and 25 labels sit on the same rows as the mode 1 markers for commands 2
                // and 5, at y 515 and 577.
                g.setColor(colWhite);
                g.setStroke(stroke600);
                Core.efisFont.writeNumber(g, 5, 454f, 515f, 0.037f);
                Core.efisFont.writeNumber(g, 25, 454f, 577f, 0.037f);
                Core.efisFont.writeNumber(g, 5, 579f, 515f, 0.037f);
                Core.efisFont.writeNumber(g, 25, 587f, 577f, 0.037f);
            }
            g.setTransform(noTrans);
        }
    }

    private Color colUltraWhite = new Color(25, 25, 25);
    private Color colWhite = new Color(25, 25, 25);
    private Color colAmber = new Color(25, 25, 0);
    private Color colGreen = new Color(0, 25, 0);
    private Color colBlue = new Color(0, 25, 25);
    private Color colMagenta = new Color(25, 0, 25);

    void drawFuelCompacted(Graphics2D g, Point pos, boolean updateAll) {
        if (updateAll || compactFuelUpd) {
            g.translate(pos.x, pos.y);
            g.setColor(Color.BLACK);
            g.fillRect(51, 366, 332, 217);
            g.setStroke(stroke600);
            g.setColor(colBlue);
            Core.efisFont.writeWord(g, "FUEL QTY", 186f, 377f, 0.037f);
            g.setStroke(stroke20);
            g.draw(pFuelFrame);
            // Tanks 1 and 4, and tanks 2 and 3, turn amber as pairs. imbalSym colours both pairs.
            g.setColor((Fuel.imbal14 || Fuel.imbalSym) ? colAmber : colWhite);
            g.draw(pFuelBoxesM14);
            g.setColor((Fuel.imbal23 || Fuel.imbalSym) ? colAmber : colWhite);
            g.draw(pFuelBoxesM23);
            g.setColor(colWhite);
            if (Option.fuelHst != 0) {
                g.draw(pFuelBoxStb);
            }
            g.draw(pFuelBoxesRes);
            // With the aux tank, the centre box, its quantity and the unit label all move down.
            // The box goes from 404 to 439 and the quantity from 418 to 453, both 35 pixels, and
            // the label from 475 to 497.
            if (Option.fuelAux != 0) {
                g.draw(pFuelBoxAux);
                g.draw(new Rectangle2D.Float(186.5f, 439f, 61f, 28f));
                g.setColor(colUltraWhite);
                g.setStroke(stroke600);
                Core.efisFont.writeWord(g, Option.weightsInKg ? "KGS X" : "LBS X", 200f, 497f, 0.037f);
                Core.efisFont.writeNumber(g, 1000, 226f, 513f, 0.037f);
            } else {
                g.draw(new Rectangle2D.Float(186.5f, 404f, 61f, 28f));
                g.setColor(colUltraWhite);
                g.setStroke(stroke600);
                Core.efisFont.writeWord(g, Option.weightsInKg ? "KGS X" : "LBS X", 200f, 475f, 0.037f);
                Core.efisFont.writeNumber(g, 1000, 226f, 491f, 0.037f);
            }
            // With no FQIS powered, the boxes are drawn empty, without quantities.
            if (Fuel.anyFqisPowered) {
                g.setStroke(stroke500);
                g.setColor((Fuel.imbal14 || Fuel.imbalSym) ? colAmber : colUltraWhite);
                Core.efisFont.writeDeciNum(g, Fuel.tankM1.eiuQty, 90f, 515f, 0.05f, 1, 1);
                Core.efisFont.writeDeciNum(g, Fuel.tankM4.eiuQty, 367f, 515f, 0.05f, 1, 1);
                g.setColor((Fuel.imbal23 || Fuel.imbalSym) ? colAmber : colUltraWhite);
                Core.efisFont.writeDeciNum(g, Fuel.tankM2.eiuQty, 154f, 462f, 0.05f, 1, 1);
                Core.efisFont.writeDeciNum(g, Fuel.tankM3.eiuQty, 303f, 462f, 0.05f, 1, 1);
                g.setColor(colUltraWhite);
                Core.efisFont.writeDeciNum(g, Fuel.tankCe.eiuQty, 235f, (Option.fuelAux != 0) ? 453f : 418f, 0.05f, 1, 1);
                Core.efisFont.writeDeciNum(g, Fuel.tankR2.eiuQty, 154f, 505f, 0.05f, 1, 1);
                Core.efisFont.writeDeciNum(g, Fuel.tankR3.eiuQty, 303f, 505f, 0.05f, 1, 1);
                if (Option.fuelAux != 0) {
                    Core.efisFont.writeDeciNum(g, Fuel.tankAu.eiuQty, 229f, 414f, 0.05f, 1, 1);
                }
                if (Option.fuelHst != 0) {
                    Core.efisFont.writeDeciNum(g, Fuel.tankSt.eiuQty, 229f, 553f, 0.05f, 1, 1);
                }
            }
            g.setTransform(noTrans);
        }
    }


    /**
     * This uses the current transform and does no clearing or update check, so it draws on every
     * call. It leaves stroke600 set.
     */
    void drawBrakeTempFrames(Graphics2D g) {
        g.setStroke(stroke600);
        g.setColor(colBlue);
        Core.efisFont.writeWord(g, "BRAKE TEMP", 177f, 377f, 0.037f);
        g.setStroke(stroke20);
        g.draw(pBrakeTempFrame);
        g.setStroke(stroke600);
    }

}
