import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

class PrimaryFlightDisplay extends Idu {

    private AffineTransform noTrans = new AffineTransform();

    private static GeneralPath pNoAutolandBox = new GeneralPath();
    private static GeneralPath pLand2 = new GeneralPath();
    private static GeneralPath hdgScaleCtr = new GeneralPath();
    private static GeneralPath pTrack = new GeneralPath();
    private static GeneralPath pHdgBugLcd = new GeneralPath();
    private static GeneralPath pHdgBugCrt = new GeneralPath();
    private static GeneralPath pRaDial = new GeneralPath();
    private static GeneralPath pDhBug = new GeneralPath();
    private static GeneralPath pGsDots = new GeneralPath();
    private static GeneralPath pGsDiamond = new GeneralPath();

    private BasicStroke stroke20, stroke25, stroke30, stroke350, stroke350B, stroke400, stroke500, stroke500B;

    private Color colTapeGray = new Color(0x06, 0x06, 0x07);
    private Color colWhite = new Color(0x19, 0x19, 0x19);
    private Color colUltraWhite = new Color(0x19, 0x19, 0x19);
    private Color colAmber = new Color(0x19, 0x19, 0);
    private Color colGreen = new Color(0, 0x19, 0);
    private Color colMagenta = new Color(0x19, 0, 0x19);

    private float trackAdd;
    private int deciHdgDeg;
    private int hdgBugDig1, hdgBugDig2, hdgBugDig3;
    private int mdaVal, dhVal;
    private int dhFlash;
    private boolean efisOn;

    private double roseRot;
    private double hdgBugRot;
    private boolean altFailFlagOn;
    private boolean dhArmed;
    boolean mcpAnyPowered, fdOn, anyApOn;
    private boolean updMda, updDh, updAtt;
    private boolean updHeading;
    private boolean updModes;
    private double gs;
    private boolean ilsOn, gsOff;
    private boolean updRadioAlt;
    private boolean radioAltAnyPowered, radioAltBlank;
    private int radioAltDigital;
    private int raDial;
    private float radioAltBoxTimer;
    private boolean ilsPowered, gsFlash;
    private int magFlash;
    private boolean raDialOn;

    private AfdsString afdsStr[] = new AfdsString[31];

    private int throttleMode, rollEngaged, rollArmed, pitchEngaged, pitchArmed, afdsMode;
    private boolean thrBoxOn, rollBoxOn, pitBoxOn, afdsBoxOn, rollFault, pitchFault;

    BufferedImage raBoxBuff;

    float attTimer = 45;

    void drawModes(Graphics2D g, boolean updateAll, int x, int y, boolean lcd) {

        if (!g.hitClip(x, y, 370, 134)) return;
        if (!updModes && !updateAll) return;

        g.translate(x, y);

        g.setColor(Color.black);
        // A 20 px black stroke around the mode row erases a 10 px margin on each side of its edge.
        g.setStroke(new BasicStroke(20, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER));
        g.drawRect(0, 0, 360, 42);
        if (lcd) {
            // These clear rectangles sit 13 px left of the CRT ones to match the LCD shift of the
            // status block.
            g.fillRect(150, 75, 47, 30);
            g.fillRect(99, 102, 150, 41);
            g.setColor(colTapeGray);
        }
        else {
            g.fillRect(163, 73, 47, 30);
            g.fillRect(112, 99, 150, 41);
        }
        g.fillRect(0, 0, 360, 42);
        g.setStroke(stroke20);
        g.setColor(colWhite);
        g.drawLine(121, 2, 121, 40);
        g.drawLine(239, 2, 239, 40);

        g.setColor(colGreen);
        g.setStroke(stroke25);
        if (thrBoxOn) g.drawRect(4, 0, 110, 24);
        g.setStroke(stroke350B);
        // Mode values index afdsStr, so they must stay within 0..30.
        afdsStr[throttleMode].drawEngaged(g);

        // With neither FD nor autopilot on, or the FCC unpowered, only the throttle annunciation
        // is shown. The transform is reset to identity, not to the caller's.
        if ((!fdOn && !anyApOn) || !fccIsPowered) {
            g.setTransform(noTrans);
            return;
        }

        // The LCD layout shifts the AFDS status block by (-13, 2). This must be undone at the
        // matching translate below before the roll and pitch boxes are drawn.
        if (lcd) g.translate(-13, 2);
        g.setStroke(stroke350);
        // Only afdsMode 23 to 27 show a status annunciation. Any other value leaves the block
        // empty.
        if (afdsMode == 27) {
            Core.efisFont.writeWord(g, "FD", 180, 119, 0.07f);
            if (afdsBoxOn) {
                g.setStroke(stroke25);
                g.drawRect(117, 104, 140, 30);
            }
        }
        else if (afdsMode == 26) {
            Core.efisFont.writeWord(g, "CMD", 171, 119, 0.07f);
            if (afdsBoxOn) {
                g.setStroke(stroke25);
                g.drawRect(117, 104, 140, 30);
            }
        }
        else if (afdsMode == 25) {
            Core.efisFont.writeWord(g, "LAND 3", 146, 119, 0.07f);
            if (afdsBoxOn) {
                g.setStroke(stroke25);
                g.drawRect(117, 104, 140, 30);
            }
        }
        else if (afdsMode == 24) {
            Core.efisFont.writeWord(g, "LAND 2", 146, 119, 0.07f);
            g.setStroke(stroke25);
            if (afdsBoxOn) g.drawRect(117, 104, 140, 30);
            g.setColor(colUltraWhite);
            g.draw(pLand2);
            g.setColor(colGreen);
        }
        else if (afdsMode == 23) {
            g.setColor(colAmber);
            Core.efisFont.writeWord(g, "NO", 179, 93, 0.07f);
            Core.efisFont.writeWord(g, "AUTOLAND", 129, 119, 0.07f);
            g.setStroke(stroke25);
            if (afdsBoxOn) g.draw(pNoAutolandBox);
            g.setColor(colGreen);
        }
        if (lcd) g.translate(13, -2);

        g.setStroke(stroke25);
        if (rollBoxOn) g.drawRect(125, 0, 110, 24);
        if (pitBoxOn) g.drawRect(246, 0, 110, 24);

        g.setStroke(stroke350B);
        afdsStr[rollEngaged].drawEngaged(g);
        afdsStr[pitchEngaged].drawEngaged(g);
        if (rollFault) {
            g.setColor(colAmber);
            g.setStroke(stroke25);
            g.drawLine(128, 12, 232, 12);
        }
        if (pitchFault) {
            g.setColor(colAmber);
            g.setStroke(stroke25);
            g.drawLine(249, 12, 353, 12);
        }

        g.setColor(colUltraWhite);
        g.setStroke(stroke500);
        afdsStr[rollArmed].drawArmed(g);
        afdsStr[pitchArmed].drawArmed(g);

        g.setTransform(noTrans);
    }

    void drawHeading(Graphics2D g, boolean updateAll, int x, int y, boolean lcd) {

        if (!g.hitClip(x, y, 390, 110)) return;
        if (!updHeading && !updateAll) return;

        g.translate(x, y);

        AffineTransform transNoHdg = g.getTransform();
        // Antialiasing is off so the black erase has hard edges. The arc is slightly larger than
        // the rose fill to cover its rim.
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        g.setColor(Color.black);
        g.setStroke(new BasicStroke(20, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER));
        g.draw(new Arc2D.Float(-5, -8, 410, 400, 34, 112, Arc2D.CHORD));

        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        if (hdgFail) {
            // The colour is still black here, so this blanks the rose before the amber HDG flag is
            // drawn.
            g.fill(new Arc2D.Float(0, 0, 400, 400, 34, 112, Arc2D.CHORD));
            g.setColor(colAmber);
            g.setStroke(stroke350);
            Core.efisFont.writeWord(g, "HDG", 187, 71, 0.05f);
            g.setStroke(stroke20);
            g.drawRect(178, 61, 43, 21);
            // Reset to the identity transform before setClip so mainClip is taken in device
            // coordinates, not the translated heading space.
            g.setTransform(noTrans);
            g.setClip(Core.visuals.mainClip);
            return;
        }

        g.setColor(colTapeGray);
        g.fill(new Arc2D.Float(0, 0, 400, 400, 34, 112, Arc2D.CHORD));

        // The clip is intersected with the current one and is 10 px shorter when the display is
        // scaled below 0.2.
        g.clipRect(20, -16, 359, transNoHdg.getScaleX() < 0.2 ? 94 : 104);

        g.setColor(colWhite);
        g.setStroke(stroke20);
        g.rotate(roseRot, 200, 200);
        // Each pass turns 8 degrees for a short tick, then 8 more for a long one. Nine passes
        // cover 144 degrees from the roseRot start.
        for (int i = 0; i < 9; i++) {
            g.rotate(0.13962634015954636, 200, 200); // 8 degrees
            g.drawLine(200, 2, 200, 5);
            g.rotate(0.13962634015954636, 200, 200);
            g.drawLine(200, 2, 200, 9);
        }
        g.setTransform(transNoHdg);

        if (hdgNumeralsOn) {
            g.setStroke(stroke350);
            g.rotate(roseRot, 200, 200);
            for (int i = -4; i < 4; i++) {
                g.rotate(0.2792526803190927, 200, 200); // 16 degrees
                // Labels wrap into 0..35. For example, i = -4 with deciHdgDeg = 2 gives -6,
                // corrected to 30.
                int dispHdg = (i - deciHdgDeg) % 36;
                if (dispHdg < 0) dispHdg += 36;
                // Values divisible by 3 are drawn larger and 2 px lower. Single-digit values sit 5
                // px left so they stay centred.
                Core.efisFont.writeNumber(g, dispHdg, dispHdg < 10 ? 200 : 205, dispHdg % 3 == 0 ? 22 : 20, dispHdg % 3 == 0 ? 0.05f : 0.039f);
            }
            g.setTransform(transNoHdg);

            // The track line appears only after alignPhaseForMap passes 3.
            if (alignPhaseForMap > 3) {
                g.setStroke(stroke20);
                g.rotate(trackAdd, 200, 200);
                g.setColor(colUltraWhite);
                g.draw(pTrack);
                g.setTransform(transNoHdg);
            }

            if (mcpAnyPowered && fccIsPowered) {
                g.setColor(colMagenta);
                g.setStroke(stroke500);
                if (lcd) {
                    Core.efisFont.writeNumber(g, hdgBugDig1, 131, 74, 0.05f);
                    Core.efisFont.writeNumber(g, hdgBugDig2, 143, 74, 0.05f);
                    Core.efisFont.writeNumber(g, hdgBugDig3, 155, 74, 0.05f);
                    g.setStroke(stroke500B);
                    Core.efisFont.writeWord(g, "H", 167.5f, 75.5f, 0.039f);
                }
                else {
                    Core.efisFont.writeNumber(g, hdgBugDig1, 131, 76, 0.039f);
                    Core.efisFont.writeNumber(g, hdgBugDig2, 141, 76, 0.039f);
                    Core.efisFont.writeNumber(g, hdgBugDig3, 151, 76, 0.039f);
                }
                g.setStroke(stroke25);
                // The bug pointer is drawn only above scale 0.175. The digital readout is always
                // drawn.
                if (transNoHdg.getScaleX() > 0.175) {
                    g.rotate(hdgBugRot, 200, 200);
                    g.draw(lcd ? pHdgBugLcd : pHdgBugCrt);
                    g.setTransform(transNoHdg);
                }
            }
        }

        g.setColor(colGreen);
        g.setStroke(stroke500);
        if (InertialReference.hdgRefMag) {
            Core.efisFont.writeWord(g, "MAG", 250, 75.5f, 0.039f);
            // The MAG box is shown only while hdgRefTimer counts down.
            if (InertialReference.hdgRefTimer > 0) {
                g.setStroke(stroke20);
                g.drawRect(243, 66, 33, 19);
            }
        }
        else {
            Core.efisFont.writeWord(g, "TRU", 250, 75.5f, 0.039f);
            g.setStroke(stroke20);
            if (magFlash > 0) {
                // Above 49 the amber box is steady. Below that it shows only on odd counts, so it
                // blinks until magFlash reaches 0, after which the steady white box appears.
                if (magFlash > 49 || magFlash % 2 != 0) {
                    g.setColor(colAmber);
                    g.drawRect(243, 66, 33, 19);
                }
            }
            else {
                g.setColor(colUltraWhite);
                g.drawRect(243, 66, 33, 19);
            }
        }

        // setClip reads its shape in the current user space, so the identity transform must be set
        // first for mainClip to land in device coordinates; transNoHdg is then restored so the
        // centre mark is drawn outside the rose clip.
        g.setTransform(noTrans);
        g.setClip(Core.visuals.mainClip);

        g.setTransform(transNoHdg);
        g.setColor(colUltraWhite);
        g.setStroke(stroke20);
        g.draw(hdgScaleCtr);
        g.setTransform(noTrans);
    }

    float riraY = 0;
    float riraX = 0;

    boolean eiuIsPowered, iruIsPowered, adcOn, fccIsPowered;

    boolean anyFccPowered;

    boolean isFdVisible;
    boolean hdgNumeralsOn, hdgFail;
    boolean vsVisible, locExcessive, gsExcessive;
    int alignPhase;

    int alignPhaseForAltnHdg;

    int alignPhaseForMap;

    int flashTimer;

    void drawRadioAltitude(Graphics2D g, boolean updateAll, int x, int y) {

        if (!g.hitClip(x - 30, y, 95, 91)) return;
        // When the readout sits on the attitude display it moves with riraX and riraY, so attitude
        // updates also force a redraw.
        if (!updRadioAlt && !updateAll && !updDh && !(Option.radioAltOnAtt && updAtt)) return;

        int fx = 64;
        int lcdDhY = Option.lcdIds == 0 ? 0 : 29;

        g.translate(x, y);
        g.setColor(Color.black);
        if (Option.radioAltOnAtt) {
            if (!radioAltBlank && radioAltAnyPowered) {
                // The X position depends on digit count: 47 below 100, 55 below 1000, otherwise
                // 64.
                if (radioAltDigital < 100) fx = 47;
                else if (radioAltDigital < 1000) fx = 55;

                // During alignment, before attTimer reaches 30, a plain black box replaces the
                // prerendered raBoxBuff background.
                if (alignPhase < 4 && attTimer < 30) {
                    g.fill(new Rectangle2D.Float(-2 + riraX, 34 + riraY, 79, 30));
                }
                else {
                    g.translate(riraX, 34 + riraY);
                    g.drawImage(raBoxBuff, 0, 0, null);
                    g.translate(-riraX, -34 - riraY);
                }
            }
            if (updDh || updateAll) {
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                g.fillRect(131, 76 + lcdDhY, 52, 41);
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            }
        }
        else {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
            g.fillRect(-2, 0, 95, 68);
            g.fillRect(6, 65, 87, 28);
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        }

        if (!efisOn) {
            g.setStroke(stroke20);
            if (Option.radioAltOnAtt) {
                if (updDh || updateAll) {
                    g.setColor(colAmber);
                    g.drawRect(139, 82 + lcdDhY, 37, 31);
                    g.setStroke(stroke400);
                    Core.efisFont.writeWord(g, "RAD", 150, 90 + lcdDhY, 0.035f);
                    Core.efisFont.writeWord(g, "MINS", 145, 104 + lcdDhY, 0.035f);
                }
            }
            else {
                g.fillRect(-34, 0, 35, 36);
                g.setColor(colAmber);
                g.drawRect(30, 2, 37, 31);
                g.setStroke(stroke400);
                Core.efisFont.writeWord(g, "RAD", 41, 10, 0.035f);
                Core.efisFont.writeWord(g, "MINS", 36, 24, 0.035f);
            }
        }
        else if (dhVal > -1 && dhFlash % 2 == 0) {
            g.setColor(dhArmed && dhFlash >= 0 ? colAmber : colGreen);
            if (Option.radioAltOnAtt) {
                if (updDh || updateAll) {
                    g.setStroke(stroke400);
                    Core.efisFont.writeWord(g, "RADIO", 139, 87 + lcdDhY, 0.039f);
                    Core.efisFont.writeNumber(g, dhVal, 175, 104 + lcdDhY, 0.05f);
                }
            }
            else if (Option.roundDialRadioAlt && radioAltAnyPowered && !radioAltBlank && radioAltDigital < 1000 && raDialOn) {
                g.setStroke(stroke30);
                // A full turn of the bug is 1000 units, e.g. dhVal 200 gives 0.4π, or 72 degrees.
                // This matches the dial arc below.
                double turn = Math.PI / 500 * dhVal;
                g.rotate(turn, 47.5, 49.5);
                g.draw(pDhBug);
                g.rotate(-turn, 47.5, 49.5);
            }
            else {
                g.setStroke(stroke400);
                Core.efisFont.writeWord(g, "RADIO", 29, 9, 0.039f);
                Core.efisFont.writeNumber(g, dhVal, 65, 26, 0.05f);
            }
        }

        if (!radioAltBlank) {
            g.setStroke(stroke20);
            if (radioAltAnyPowered) {
                g.setColor(dhArmed && dhFlash >= 0 ? colAmber : colUltraWhite);
                if (!Option.radioAltOnAtt) {
                    if (Option.roundDialRadioAlt && raDialOn && radioAltDigital < 1000) {
                        if (dhFlash % 2 == 0) {
                            g.draw(pRaDial);
                            // The arc starts at 12 o'clock and a negative extent runs clockwise at
                            // 0.36 degrees per unit, so raDial 250 sweeps a quarter turn and 1000
                            // a full circle.
                            g.draw(new Arc2D.Float(8, 10, 79, 79, 90, raDial * -0.36f, Arc2D.OPEN));
                        }
                    }
                    else {
                        if (radioAltBoxTimer > 0) g.drawRect(2, 37, 73, 27);
                    }
                }

                g.setStroke(stroke350);
                Core.efisFont.writeNumber(g, radioAltDigital, fx + riraX, 49 + riraY, 0.07f);
            }
            else {
                g.setColor(colAmber);
                if (Option.radioAltOnAtt) {
                    g.draw(new Rectangle2D.Float(16 + riraX, 34 + riraY, 48, 22));
                    g.setStroke(stroke350);
                    Core.efisFont.writeWord(g, "RA", 34 + riraX, 45 + riraY, 0.05f);
                }
                else {
                    g.drawRect(27, 39, 48, 22);
                    g.setStroke(stroke350);
                    Core.efisFont.writeWord(g, "RA", 45, 50, 0.05f);
                }
            }

        }

        // Only the own translate is undone here, so the caller's transform survives. drawModes and
        // drawHeading reset to identity instead.
        g.translate(-x, -y);
    }

    void drawMda(Graphics2D g, boolean updateAll, int x, int y) {

        if (!g.hitClip(x, y, 95, 91)) return;
        if (!updateAll && !updMda) return;

        g.translate(x, y);
        g.setColor(Color.black);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        g.fillRect(0, 0, 62, 46);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        // An MDA of -101 or less hides the readout, and so does the altitude fail flag.
        if (mdaVal > -101 && !altFailFlagOn) {
            g.setStroke(stroke400);
            g.setColor(colGreen);
            Core.efisFont.writeWord(g, "BARO", 27, 11, 0.039f);
            Core.efisFont.writeNumber(g, mdaVal, 54, 32, 0.05f);
        }

        g.translate(-x, -y);
    }

    void drawGs(Graphics2D g, boolean updateAll, int x, int y, boolean lcd) {

        if (!g.hitClip(x + 443, y + 175, 48, 307)) return;
        if (!updateAll && !updAtt) return;

        g.translate(x, y);

        // Only the LCD layout clears the scale column here. Without ILS it stops after clearing,
        // so nothing else is drawn.
        if (lcd) {
            g.setColor(Color.black);
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
            g.fillRect(453, 185, 28, 287);
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            if (!ilsOn) {
                g.translate(-x, -y);
                return;
            }
        }

        if (!ilsPowered) {
            g.setColor(colAmber);
            g.setStroke(stroke350);
            int boxX = lcd ? 467 : 463;
            Core.efisFont.writeWord(g, "G", boxX, 308, 0.05f);
            Core.efisFont.writeWord(g, "/", boxX, 327, 0.05f);
            Core.efisFont.writeWord(g, "S", boxX, 346, 0.05f);
            g.setStroke(stroke25);
            g.drawRect(boxX - 12, 295, 24, 64);
        }
        else {
            if (!gsOff && !gsFlash) {
                g.setColor(colMagenta);
                g.setStroke(stroke30);
                // A positive gs moves the diamond up. The reverse translate must follow before the
                // dots are drawn.
                g.translate(0, -gs);
                g.draw(pGsDiamond);
                // Beyond 120 units the diamond is drawn as an outline only.
                if (Math.abs(gs) < 120) g.fill(pGsDiamond);
                g.translate(0, gs);
            }
            g.setColor(gsExcessive ? colAmber : colUltraWhite);
            g.setStroke(stroke30);
            g.draw(pGsDots);
        }
        g.translate(-x, -y);
    }
}
