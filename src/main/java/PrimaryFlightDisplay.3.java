import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

class PrimaryFlightDisplay extends Idu {

    private AffineTransform noTrans = new AffineTransform();
    private AffineTransform transAttitude = new AffineTransform();

    private static GeneralPath bankPointer = new GeneralPath();
    private static GeneralPath bankScale = new GeneralPath();
    private static GeneralPath bankScaleCtr = new GeneralPath();
    private static GeneralPath bnkLcdAdd = new GeneralPath();
    private static GeneralPath pRisRwyLcd = new GeneralPath();
    private static GeneralPath pRisRwyCrt = new GeneralPath();
    private static Shape tcasTopShape = PrimaryFlightDisplay.pTcasAttTop;
    private static GeneralPath pTcasAttBot = new GeneralPath();

    private BasicStroke stroke15;
    private BasicStroke stroke20;
    private BasicStroke stroke25;
    private BasicStroke stroke30;
    private BasicStroke stroke40;
    private BasicStroke stroke350;
    private BasicStroke stroke500;

    private Color colAttSky = new Color(7,17,24);
    private Color colAttGnd = new Color(14,10,4);
    private Color colWhite = new Color(25,25,25);
    private Color colUltraWhite = new Color(25,25,25);
    private Color colAmber = new Color(25,25,0);
    private Color colGreen = new Color(0,25,0);
    private Color colMagenta = new Color(25,0,25);
    private Color colMagentaSemi = new Color(25,0,25,140);
    private Color colRed = new Color(25,0,0);
    private Color colCyan = new Color(0,25,25);

    private float pitch,bank,slip,sinBank,cosBank,xFpv,yFpv;
    boolean fdActive,fdOn;
    private boolean updAtt;
    private double loc;
    private boolean ilsOn,radioAltBlank;
    private int markerMode,tcasAdvisory;
    private float rwyY;
    /**
     * The rising runway is drawn only while rwyY is below this.
     */
    private int rwyYmin = 999;
    private boolean tcasTestOn,markerHi,pitchDisagree,rollDisagree;
    private float xFdBar,yFdBar,pli;
    private boolean rollFault,pitchFault;

    BufferedImage raBoxBuff;

    float riraY = 0f;
    float riraX = 0f;
    boolean fccIsPowered;
    boolean isFdVisible;
    int alignPhase;

    /**
     * Starts above the 29 threshold in drawAttitude, so the attitude is drawn regardless of
     * alignPhase while it stays above 29.
     */
    float attTimer = 45f;

    void drawAttitude(Graphics2D g, boolean updateAll, int x, int y, boolean lcd) {

        // Skips all work when the attitude area misses the clip. Everything below also needs
        // updAtt or updateAll.
        if (g.hitClip(x, y, 330, 350)) {
            if (updAtt || updateAll) {
                g.translate(x,y);
                AffineTransform transNoAtt = g.getTransform();
                g.clipRect(0, 0, 336, 352);
                // The attitude is drawn once alignPhase reaches 4 or attTimer exceeds 29.
                // Otherwise only the bank scale, the flags and the rising runway are shown.
                if (alignPhase <= 3 && !(attTimer > 29f)) {
                    //Not aligned, no attitude
                    g.setColor(Color.BLACK);
                    g.fillRect(0, 0, 336, 352);         //border
                    g.setStroke(stroke25);
                    g.setColor(colUltraWhite);
                    g.fill(bankScaleCtr);
                    g.draw(bankScaleCtr);
                    g.draw(bankScale);
                    if (lcd) g.draw(bnkLcdAdd);

                    // The ATT flag shows only when alignPhase is below 2 and attTimer is under 10.
                    // Otherwise the FPV flag is tried, and it needs alignPhase < 4 and a valid
                    // FPV.
                    if ( alignPhase < 2 && attTimer < 10f) {
                        //no instruments
                        g.setColor(colAmber);
                        g.setStroke(stroke350);
                        Core.efisFont.writeWord(g, "ATT", 156f, 114f, 0.05f);
                        g.setStroke(stroke20);
                        g.drawRect(147, 104, 43, 21);
                    } else {
                        drawFpvFlag(g);
                    }

                    //draw rising runway
                    if (rwyY < rwyYmin) {
                        drawRisingRwy(g);
                    }

                } else {
                    //Aligned, draw proper attitude
                    float cutPitch = pitch;
                    // Only the sky and ground fill uses the clamped value, and the ladder follows
                    // the raw pitch. The fill is shifted by (-sinBank, cosBank) times pitch before
                    // the rotation about (168,182), so it moves along the banked vertical axis.
                    // The clamp stops its horizon edge beyond 128 px.
                    if (cutPitch > 128f) {
                        cutPitch = 128f;
                    } else if (cutPitch < -128f) {
                        cutPitch = -128f;
                    }

                    //ATTITUDE SQUARE
                    //Pitch plane
                    g.translate(sinBank * -cutPitch, cosBank * (cutPitch));
                    //Bank plane
                    g.rotate(bank, 168d, 182d);

                    // Past these pitch limits the whole square is one colour. In between, the
                    // 672x1408 block from y=-704 is split at the horizon line y=176 into two
                    // halves 880 high.
                    if (pitch > 584f) {
                        g.setColor(colAttSky);
                        g.fillRect(-168, -704, 672, 1408);
                    } else if (pitch < -573f) {
                        g.setColor(colAttGnd);
                        g.fillRect(-168, -704, 672, 1408);
                    } else {
                        //attitude background filling
                        g.setColor(colAttSky);
                        g.fillRect(-168, -704, 672, 880);
                        g.setColor(colAttGnd);
                        g.fillRect(-168, 176, 672, 880);
                    }

                    //RA BOX
                    if (!radioAltBlank && Option.radioAltOnAtt) {
                        //draw stuff to re-calculated graphics2D for RA box
                        Graphics2D gRaBoxBuff = (Graphics2D)raBoxBuff.getGraphics();
                        gRaBoxBuff.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                        // This shifts the buffer origin so it receives the same sky and ground
                        // that lie under the RA box at (130+riraX, 309+riraY). The pitch and bank
                        // steps of the main fill are then repeated. raBoxBuff must already exist
                        // whenever the radio altitude is shown on the attitude.
                        gRaBoxBuff.translate(-130f - riraX, -309f-riraY);

                        //Pitch plane
                        gRaBoxBuff.translate(sinBank * -cutPitch, cosBank * (cutPitch));
                        //Bank plane
                        gRaBoxBuff.rotate(bank, 168d, 182d);

                        gRaBoxBuff.setColor(colAttSky);
                        gRaBoxBuff.fillRect(-168, -704, 672, 880);
                        gRaBoxBuff.setColor(colAttGnd);
                        gRaBoxBuff.fillRect(-168, 176, 672, 880);
                        //dispose of buff's Graphics2D
                        gRaBoxBuff.dispose();
                    }

                    //BANK POINTER AND SLIP INDICATOR
                    g.setTransform(transNoAtt);
                    g.rotate(bank, 168d, 182d);
                    g.setStroke(stroke25);
                    // 0.610865 rad is 35 degrees. Past that, the LCD pointer is filled amber and
                    // the CRT pointer stays an outline.
                    if (lcd && Math.abs(bank) > 0.610865d) {
                        g.setColor(colAmber);
                        g.fill(bankPointer);
                    } else {
                        g.setColor(colUltraWhite);
                    }
                    g.draw(bankPointer);

                    //SLIP INDICATOR
                    Rectangle2D.Float rSlip = new Rectangle2D.Float(156f + slip,35f,24f,6f);
                    // The 24 px slip box is centred on x=168 when slip is 0. Beyond 25 px either
                    // way, the LCD fills it amber.
                    if (lcd && Math.abs(slip) > 25f) {
                        g.setColor(colAmber);
                        g.fill(rSlip);
                    }
                    g.draw(rSlip);

                    //BANK N PITCH SCALE AND PITCH SCALE
                    //Draws bank scale and pitch scale
                    g.setTransform(transNoAtt);

                    g.setColor(colWhite);
                    g.fill(bankScaleCtr);
                    g.setColor(colUltraWhite);
                    g.draw(bankScaleCtr);
                    g.draw(bankScale);
                    if (lcd) g.draw(bnkLcdAdd);

                    //PITCH SCALE
                    //Clip plane
                    if (ilsOn && Option.lcdIds == 0) {
                        //narrower clip with ILS on CRT
                        g.clipRect(0, 47, 301, 266);
                    } else {
                        g.clipRect(0, 47, 336, 305);
                    }
                    //Pitch plane
                    g.translate(sinBank * -pitch, cosBank * pitch);
                    //Bank plane
                    g.rotate(bank, 168d, 182d);

                    //Lines and numbers
                    //Horizon line
                    g.setStroke(stroke25);
                    g.setColor(colUltraWhite);
                    g.draw(new Line2D.Float(-168f,176f,504f,176f));
                    g.setColor(colWhite);
                    g.setStroke(stroke20);
                    // Rungs are 17 px apart, and every fourth is a big line labelled abs(i/4)*10.
                    // So i=8 reads 20 at py=40, and i runs to 36 for labels up to 90. Odd steps
                    // get short lines and the other even steps get medium lines.
                    for (int i = -36;i < 37;i++) {
                        float shrink;
                        if (i != 0) {
                            int modulo2 = i%2;
                            float py = 176f - (17f*(float)i);
                            // py + pitch is the rung's y before banking. Rungs outside 46..410 are
                            // skipped, and those above 53 are narrowed. At 50, shrink is -4.5, so
                            // a big line runs from 112 to 224 instead of 103 to 233.
                            if ((py + pitch) > 46f && (py + pitch) < 410f) {
                                if (py + pitch < 53f) {
                                    shrink = (py + pitch - 53f) * 1.5f;
                                } else {
                                    shrink = 0f;
                                }
                                if (Math.abs(i%4) == 0) {
                                    //Big ladder lines
                                    g.setStroke(stroke500);
                                    Core.efisFont.writeNumber(g, Math.abs(i/4)*10, 90f, py, 0.039f);
                                    Core.efisFont.writeNumber(g, Math.abs(i/4)*10, 255f, py, 0.039f);
                                    g.setStroke(stroke20);
                                    g.draw(new Line2D.Float(103f-(shrink*2f),py,233f+(shrink*2f),py));
                                } else if (Math.abs(modulo2) == 0) {
                                    g.draw(new Line2D.Float((float)132f-shrink,py,204f+shrink,py));
                                }
                                if (modulo2 != 0) {
                                    //small ladder lines
                                    g.draw(new Line2D.Float(151f-shrink,py,185f+shrink,py));
                                }
                            }
                        }
                    }
                    //Record attitude transform
                    transAttitude = g.getTransform();
                    //Rising runway
                    if (rwyY < rwyYmin) {
                        // The rising runway is drawn in the frame without pitch or bank.
                        g.setTransform(transNoAtt);
                        drawRisingRwy(g);
                    }

                    g.setTransform(transNoAtt);
                    if (pitchDisagree) {
                        g.setStroke(stroke500);
                        g.setColor(colAmber);
                        Core.efisFont.writeWord(g, "PITCH",45f,265f,0.05f);
                    }
                    if (rollDisagree) {
                        g.setStroke(stroke500);
                        g.setColor(colAmber);
                        Core.efisFont.writeWord(g, "ROLL",255f,265f,0.05f);
                    }

                    drawFpvFlag(g);

                }

            // The pitch-scale clip was only narrowed by clipRect. The transform therefore goes
            // back to identity so mainClip is set in device space, and then the frame translation
            // and the 336x352 clip are reapplied.
            g.setTransform(noTrans);
            g.setClip(Core.visuals.mainClip);
            g.setTransform(transNoAtt);
            g.clipRect(0, 0, 336, 352);
            g.setColor(Color.BLACK);
            g.fill(attFrame);

            //AIRPLANE SILUETTE
            if (ilsOn && Option.lcdIds == 0) {
                //narrower clip with ILS on CRT
                g.clipRect(7, 7, 287, 299);
            } else {
                g.clipRect(7, 7, 322, 338);
            }
            g.fill(airplaneFill);

            // In V-bar mode the outline is drawn only after the FD bars, so it sits on top of
            // them. Otherwise the square and outline go under the bars, and the square is redrawn
            // thinner afterwards.
            if (!Option.fdVbar) {
                g.fill(attAirplaneSquare);
                g.setStroke(stroke25);
                g.setColor(colUltraWhite);
                g.draw(airplaneOutl);
            }

            { //FPV
                // An xFpv of 9999 marks no flight path vector, and drawFpvFlag tests the same
                // value.
                if (alignPhase >= 4 && xFpv != 9999f) {
                    // transAttitude was recorded in this same call, because alignPhase >= 4 always
                    // takes the aligned branch.
                    g.setTransform(transAttitude);
                    g.translate(xFpv, yFpv);
                    g.setColor(colUltraWhite);
                    g.setStroke(stroke30);
                    // rotate(-bank) cancels the recorded bank so that part stays level on screen.
                    // On LCD the whole symbol is levelled, and on CRT only the legs are.
                    if (Option.lcdIds == 1) {
                        g.rotate(-bank);
                        g.drawOval(-8,-8,16,16);
                        g.drawLine(-26,0,-9,0);
                        g.drawLine(26,0,9,0);
                        g.drawLine(0,-15,0,-9);
                    } else {
                        g.drawOval(-9,-9,18,18);
                        g.drawLine(-26,0,-10,0);
                        g.drawLine(26,0,10,0);
                        g.rotate(-bank);
                        g.draw(pFpvLegs);
                    }
                }
            }

            //FLIGHT DIRECTOR
            g.setTransform(transNoAtt);
            if (isFdVisible) {
                //FD flag when FCC is unpowered
                if (!fccIsPowered) {
                    g.setColor(colAmber);
                    g.setStroke(stroke350);
                    Core.efisFont.writeWord(g, "FD", 266f, 98f, 0.05f);
                    g.setStroke(stroke20);
                    g.drawRect(250, 87, 43, 22);
                } else if (fdOn && fdActive) {
                    //Bars
                    if (Option.fdVbar) {
                        // The V-bar is hidden if either axis has a fault. The crossbars below are
                        // hidden per axis.
                        if (!pitchFault && !rollFault) {
                            g.translate(0d,yFdBar);
                            // The V-bar rotates by xFdBar*0.013 rad about (168,181) after shifting
                            // down by yFdBar.
                            g.rotate(xFdBar*0.013f,168d,181d);
                            g.setStroke(stroke25);
                            g.setColor(colMagentaSemi);
                            g.fill(attAirplaneVbarFdFill);
                            g.setColor(colMagenta);
                            g.draw(attAirplaneVbarFdOutl);
                        }
                    } else {
                        g.setColor(colMagenta);
                        g.setStroke(stroke40);
                        g.translate(xFdBar,0d);
                        if (Option.lcdIds == 1) {
                            if (!rollFault) g.draw(new Line2D.Float(168f,88.5f,168f,274.5f));
                            // This undoes the roll shift and applies the pitch shift, so the
                            // horizontal bar moves only by yFdBar.
                            g.translate(-xFdBar,yFdBar);
                            if (!pitchFault) g.draw(new Line2D.Float(75f,181.5f,261f,181.5f));
                        } else {
                            if (!rollFault) g.draw(new Line2D.Float(168f,99.5f,168f,263.5f));
                            g.translate(-xFdBar,yFdBar);
                            if (!pitchFault) g.draw(new Line2D.Float(86f,181.5f,250f,181.5f));
                        }
                    }
                }
            }
            g.setTransform(transNoAtt);

            //TCAS
            drawTcasAtt(g);
            g.setColor(colUltraWhite);

            if (Option.fdVbar) {
                //Outer Airplane Silouette Outline
                g.setStroke(stroke25);
                g.draw(airplaneOutl);
            } else {
                //draw underlying function square
                g.setStroke(stroke15);
                g.draw(attAirplaneSquare);
                g.setStroke(stroke25); //normal thickness
            }

            //PLI
            if (pli != 98f && (alignPhase > 3 || (attTimer > 29f))) {
                g.setColor(colAmber);
                g.translate(0d,-((double)pli));
                g.draw(pliShape);
            }
            g.setTransform(noTrans);
            g.setClip(Core.visuals.mainClip);

            //MARKER LIGHT - goes top right
            if (markerHi) {
                g.setStroke(stroke25);
                g.setTransform(transNoAtt);
                // On CRT the ring is always white and only the letters take the marker colour, so
                // IM keeps the white set here. On LCD the ring is filled black first and takes the
                // colour.
                if (Option.lcdIds == 0) {
                    g.setColor(colUltraWhite);
                    g.drawOval(285,19,33,33);
                    g.setStroke(stroke500);
                    if (markerMode == 3) {
                        g.setColor(colAmber);
                        Core.efisFont.writeWord(g, "MM",296f,35f,0.05f);
                    } else if (markerMode == 4) {
                        g.setColor(colCyan);
                        Core.efisFont.writeWord(g, "OM",295f,35f,0.05f);
                    } else {
                        //IM
                        Core.efisFont.writeWord(g, "IM",294f,35f,0.05f);
                    }
                } else {
                    g.setColor(Color.BLACK);
                    g.fillOval(285,19,33,33);
                    if (markerMode == 3) {
                        g.setColor(colAmber);
                        g.drawOval(285,19,33,33);
                        g.setStroke(stroke500);
                        Core.efisFont.writeWord(g, "MM",296f,35f,0.05f);
                    } else if (markerMode == 4) {
                        g.setColor(colCyan);
                        g.drawOval(285,19,33,33);
                        g.setStroke(stroke500);
                        Core.efisFont.writeWord(g, "OM",295f,35f,0.05f);
                    } else {
                        //IM
                        g.setColor(colUltraWhite);
                        g.drawOval(285,19,33,33);
                        g.setStroke(stroke500);
                        Core.efisFont.writeWord(g, "IM",294f,35f,0.05f);
                    }
                }
                g.setTransform(noTrans);
            }

        }
    }}

    /**
     * Draws the red TCAS shapes shifted down by pitch plus a per-advisory offset. Each translate
     * is undone, so the caller's transform is left as it was. The test draws both shapes.
     * Advisories of 2 or less draw nothing, and unlisted codes such as 6 to 8 or above 13 take the
     * default.
     */
    void drawTcasAtt(Graphics2D g) {
        if (tcasTestOn) {
            g.setStroke(stroke30);
            g.setColor(colRed);
            float pp = pitch;
            g.translate(0d,pp);
            g.draw(pTcasAttBot);
            g.translate(0d,-pp);
            pp -= 51f;
            g.translate(0d,pp);
            g.draw(tcasTopShape);
            g.translate(0d,-pp);
        } else if (tcasAdvisory > 2) {
            g.setStroke(stroke30);
            g.setColor(colRed);
            float pp = pitch;
            switch (tcasAdvisory) {
                case 3:
                    pp -= 27f;
                    g.translate(0d,pp);
                    g.draw(tcasTopShape);
                    g.translate(0d,-pp);
                    break;
                case 4:
                    g.translate(0d,pp);
                    g.draw(pTcasAttBot);
                    g.translate(0d,-pp);
                    break;
                case 5:
                    g.translate(0d,pp);
                    g.draw(pTcasAttBot);
                    g.translate(0d,-pp);
                    pp -= 31f;
                    g.translate(0d,pp);
                    g.draw(tcasTopShape);
                    g.translate(0d,-pp);
                    break;
                case 9:
                    pp += 19f;
                    g.translate(0d,pp);
                    g.draw(tcasTopShape);
                    g.translate(0d,-pp);
                    break;
                case 10:
                case 11:
                case 12:
                    pp -= 36f;
                    g.translate(0d,pp);
                    g.draw(pTcasAttBot);
                    g.translate(0d,-pp);
                    break;
                case 13:
                    pp -= 50f;
                    g.translate(0d,pp);
                    g.draw(pTcasAttBot);
                    g.translate(0d,-pp);
                    break;
                default:
                    pp += 10f;
                    g.translate(0d,pp);
                    g.draw(tcasTopShape);
                    g.translate(0d,-pp);
            }
        }
    }

    void drawFpvFlag(Graphics2D g) {
        if (alignPhase < 4 && xFpv != 9999f) {
            g.setColor(colAmber);
            g.setStroke(stroke350);
            Core.efisFont.writeWord(g, "FPV", 48f, 98f, 0.05f);
            g.setStroke(stroke20);
            g.drawRect(39, 88, 43, 21);
        }
    }

    void drawRisingRwy(Graphics2D g) {
        // This translation is not undone, so callers reset the transform after this call.
        g.translate(loc,rwyY);
        g.setStroke(stroke30);
        g.setColor(colGreen);
        if (Option.lcdIds == 0) {
            if (Option.radioAltOnAtt) {
                g.draw(pRisRwyCrt);
                g.setColor(colMagenta);
                // The stem is drawn in the runway's translated frame, so its lower end 311 - rwyY
                // always lands at y=311 of the attitude area (345 on LCD). With rwyY 40 it spans
                // 241..271 locally and 281..311 in the area.
                g.draw(new Line2D.Float(165f,241f,165f,311f-rwyY));
                g.draw(new Line2D.Float(171f,241f,171f,311f-rwyY));
            } else {
                g.draw(pRisRwyLcd);
                g.setColor(colMagenta);
                g.draw(new Line2D.Float(165f,227f,165f,311f-rwyY));
                g.draw(new Line2D.Float(171f,227f,171f,311f-rwyY));
            }
        } else {
            g.draw(pRisRwyLcd);
            g.setColor(colMagenta);
            g.draw(new Line2D.Float(165f,227f,165f,345f-rwyY));
            g.draw(new Line2D.Float(171f,227f,171f,345f-rwyY));
        }
    }

    //ADI shapes
    private static GeneralPath attFrame = new GeneralPath();

    private static Shape airplaneFill = PrimaryFlightDisplay.attAirplaneCrtFill;
    private static Shape airplaneOutl = PrimaryFlightDisplay.attAirplaneCrtFill;

    private static GeneralPath attAirplaneSquare = new GeneralPath();

    private static GeneralPath attAirplaneVbarFdFill = new GeneralPath();
    private static GeneralPath attAirplaneVbarFdOutl = new GeneralPath();

    //FPV
    private static GeneralPath pFpvLegs = new GeneralPath();

    //PLI
    private static Shape pliShape = PrimaryFlightDisplay.attAirplaneCrtFill;

}
