import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

class PrimaryFlightDisplay extends Idu {

    private AffineTransform noTrans = new AffineTransform();

    private static GeneralPath attAirplaneCrtFill = new GeneralPath();
    private static GeneralPath attAirplaneLcdFill = new GeneralPath();
    private static GeneralPath attAirplCrtVbarFill = new GeneralPath();
    private static GeneralPath attAirplCrtVbarOutl = new GeneralPath();
    private static GeneralPath pliVbar = new GeneralPath();
    private static GeneralPath pliCross = new GeneralPath();

    /**
     * These shapes point to the CRT airplane until setBasicGraphicObjects selects the configured
     * ones.
     */
    private static Shape airplaneFill = attAirplaneCrtFill;
    private static Shape airplaneOutl = attAirplaneCrtFill;
    private static Shape pliShape = attAirplaneCrtFill;

    private static GeneralPath pLocDots = new GeneralPath();
    private static GeneralPath pLocRects = new GeneralPath();
    private static GeneralPath pLocDiamond = new GeneralPath();

    private static GeneralPath pTcasAttTopV = new GeneralPath();
    private static GeneralPath pTcasAttTop = new GeneralPath();
    private static Shape tcasTopShape = pTcasAttTop;

    private boolean blankAll;

    private BasicStroke stroke15;
    private BasicStroke stroke20;
    private BasicStroke stroke25;
    private BasicStroke stroke30;
    private BasicStroke stroke35;
    private BasicStroke stroke40;
    private BasicStroke stroke50;
    private BasicStroke stroke350;
    private BasicStroke stroke350B;
    private BasicStroke stroke400;
    private BasicStroke stroke500;
    private BasicStroke stroke500B;
    private float strokeAdd;

    private Color colAttSky = new Color(7,17,24);          // Attitude
    private Color colAttGnd = new Color(14,10,4);
    private Color colTapeGray = new Color(6,6,7);
    private Color colWhite = new Color(25,25,25);
    private Color colUltraWhite = new Color(25,25,25);
    private Color colAmber = new Color(25,25,0);
    private Color colGreen = new Color(0,25,0);
    private Color colMagenta = new Color(25,0,25);
    private Color colMagentaSemi = new Color(25,0,25,140);
    private Color colRed = new Color(25,0,0);
    private Color colCyan = new Color(0,25,25);

    private float altitude;
    private float vertSpPoi;
    /**
     * This starts at -9 so the first comparison against vertSpPoi (initially 0) differs.
     */
    private float vertSpPoiEx = -9;
    private boolean efisOn;

    private boolean spdFailFlagOn;
    private boolean altFailFlagOn;
    boolean locExpanded;

    private boolean updSpdBug;
    private boolean updAltBug;
    private boolean updBaroSet;
    private boolean updMda;
    private boolean updDh;
    private boolean updAtt;
    private boolean updAltitude;
    private boolean updVertSpPoi;
    private boolean updVertSpNum;
    private boolean wipeMtrs;
    private int ilsCrs;
    private int ilsFreq;
    private double loc;
    private boolean ilsOn;
    private boolean updIlsIdAndCrs;
    private boolean ilsEncoded;
    private boolean updDme;
    private int gndProx;
    private int rwyYmin = 999;
    private boolean ilsFreqDisagree;
    private boolean ilsCrsDisagree;
    boolean updTdz;

    private boolean ilsPowered;
    private boolean dmeOfIlsPowered;
    private boolean locReceiving;
    private boolean locFlash;
    private boolean updGndProx;
    private float vRefStaticY = 445;

    private NavRadios.Ils srceIls = NavRadios.ilsL;

    boolean eiuIsPowered;

    boolean adcOn;
    boolean hdgNumeralsOn;
    boolean locExcessive;


    // Draw LOC

// Localizer

    void drawLoc(final Graphics2D g, final boolean updateAll, final int x, final int y, boolean lcd) {
        int k;

        // This skips the work when the LOC area is outside the clip or nothing changed. The check
        // runs before translate, so no undo is needed on this path.
        if (!g.hitClip(x+137,y+484,305,46) || !(updateAll || updAtt)) {
            return;
        }
        g.translate(x, y);

    // Frame

        int boxAddY = 0;
        if (lcd) {
            k = 147;    // LCD display frame
            g.setColor(Color.BLACK);
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                               RenderingHints.VALUE_ANTIALIAS_OFF);
            g.fillRect(k, 494, 285, 26);
            g.fillRect(257, 518, 63, 6);
            // On LCD the amber LOC flag box sits 3 px lower when the receiver is unpowered.
            if (!ilsPowered) {
                boxAddY = 3;
            }
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                               RenderingHints.VALUE_ANTIALIAS_ON);
            // On LCD the frame is erased before this check, so a scale drawn earlier disappears
            // when the ILS goes off. The translate must be undone on every return path.
            if (!ilsOn) {
                g.translate(-x, -y);
                return;
            }
        }
        if (!ilsPowered) {
            g.setColor(colAmber);
			g.setStroke(stroke350);
            Core.efisFont.writeWord(g, "LOC", 277, 483+22+boxAddY, 0.050F);
			g.setStroke(stroke25);
            g.drawRect(265, 483+10+boxAddY, 48, 24);
        } else {

    // Localizer

            if (locReceiving && hdgNumeralsOn && !locFlash) {
                g.setColor(colMagenta);
                g.setStroke(stroke30);
                g.translate(loc, 0.0);
                g.draw(pLocDiamond);
                // The outline is always drawn at the deviation offset, but the fill is added only
                // while the absolute offset is under 120.
                if (Math.abs(loc) < 120) {    // filled only while inside the scale
                    g.fill(pLocDiamond);
                }
                // Undoing the loc offset restores the frame origin for the scale drawn next.
                g.translate(-loc, 0.0);
            }

            g.setColor(locExcessive ? colAmber : colUltraWhite);
            g.setStroke(stroke30);
            g.draw(locExpanded ? pLocRects : pLocDots);
        }
        g.translate(-x, -y);
    }


// ILS ident or frequency (CRT)

    void drawIlsIdCrt(final Graphics2D g, final boolean updateAll, final int x, final int y) {
        int k;

        if (!g.hitClip(x-10,y-10,108,39) || !(updateAll || updIlsIdAndCrs)) {
            return;
        }
        g.translate(x, y);

    // Frame for erase

        g.setColor(Color.BLACK);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                           RenderingHints.VALUE_ANTIALIAS_OFF);
        // The erase is done before the power check so a previously shown ident or frequency is
        // cleared when the ILS goes off or loses power.
        g.fillRect(0, 0, 62, 19);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                           RenderingHints.VALUE_ANTIALIAS_ON);
        if (!ilsOn || !ilsPowered) {
            g.translate(-x, -y);
            return;
        }

    // Display ID or frequency

        g.setColor(colUltraWhite);
        g.setStroke(stroke500);
        k = 8;
        // The ident is shown only when it is decoded and the frequencies agree; otherwise the
        // frequency is written.
        if (ilsEncoded && !ilsFreqDisagree) {
            Core.efisFont.writeWord(g, srceIls.identReceived, k, 10, 0.039F);   // Localizer identification
        } else {
            Core.efisFont.writeDeciNumBig(g, ilsFreq, k+21+25, 10, 0.039F, 5, 2);   // ILS frequency when no ident is shown
            if (ilsFreqDisagree)
            {
                g.setColor(colAmber);
                g.setStroke(stroke25);
                g.drawLine(3, 10, 59, 10);                     // frequency disagree marker
            }
        }

        g.translate(-x, -y);
    }


// ils and crs (LCD)

    void drawIlsIdAndCrsLcd(final Graphics2D g, final boolean updateAll, final int x, final int y) {
        int k;

        if (!g.hitClip(x-10,y-10,127,39) || !(updateAll || updIlsIdAndCrs)) {
            return;
        }
        g.translate(x, y);

    // Frame for erase

        g.setColor(Color.BLACK);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                           RenderingHints.VALUE_ANTIALIAS_OFF);
        g.fillRect(0, 0, 107, 19);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                           RenderingHints.VALUE_ANTIALIAS_ON);
        if (!ilsOn || !ilsPowered) {
            g.translate(-x, -y);
            return;
        }

    // Display ID or frequency and course

        g.setColor(colUltraWhite);
        g.setStroke(stroke500);
        k = 8;
        if (ilsEncoded && !ilsFreqDisagree) {
            // The slash and degree mark are part of the ident string, so the course number is
            // placed after them at k+66.
            Core.efisFont.writeWord(g, srceIls.identReceived+"/   o", k, 10, 0.039F);   // Localizer identification
            Core.efisFont.write3DigNumber(g, ilsCrs, k+66, 10, 0.039F);
            if (ilsCrsDisagree)
            {
                g.setColor(colAmber);
                g.setStroke(stroke25);
                g.drawLine(51, 10, 79, 10);                 // course disagree marker
            }
        } else {
            Core.efisFont.writeDeciNumBig(g, ilsFreq, k+21+25, 10, 0.039F, 5, 2);   // ILS frequency when no ident is shown
            Core.efisFont.writeWord(g, "/   o", k+56, 10, 0.039F);
            Core.efisFont.write3DigNumber(g, ilsCrs, k+85, 10, 0.039F);
            if (ilsFreqDisagree)
            {
                g.setColor(colAmber);
                g.setStroke(stroke25);
                g.drawLine(3, 10, 59, 10);                     // frequency disagree marker
            }
            if (ilsCrsDisagree)
            {
                g.setColor(colAmber);
                g.setStroke(stroke25);
                g.drawLine(70, 10, 98, 10);                              // course disagree marker
            }
        }

        g.translate(-x, -y);
    }


// crs (CRT)

    void drawCrsCrt(final Graphics2D g, final boolean updateAll, final int x, final int y) {
        int k;

        if (!g.hitClip(x-10,y-10,108,39) || !(updateAll || updIlsIdAndCrs)) {
            return;
        }
        g.translate(x, y);

    // Frame for erase

        g.setColor(Color.BLACK);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                           RenderingHints.VALUE_ANTIALIAS_OFF);
        g.fillRect(0, 0, 65, 19);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                           RenderingHints.VALUE_ANTIALIAS_ON);
        if (!ilsOn || !ilsPowered) {
            g.translate(-x, -y);
            return;
        }

    // Course

        g.setColor(colUltraWhite);
        g.setStroke(stroke500);
        k = 7;
        Core.efisFont.writeWord(g, "CRS", k, 10, 0.039F);
        k += 52;
        Core.efisFont.write3DigNumber(g, ilsCrs, k, 10, 0.039F);

    // Course disagree marker

        if (ilsCrsDisagree)
        {
            g.setColor(colAmber);
            g.setStroke(stroke25);
            g.drawLine(3, 10, 63, 10);
        }
        g.translate(-x, -y);
    }


// DME of ILS here

    void drawDme(final Graphics2D g, final boolean updateAll, final int x, final int y) {
        int k;

        if (!g.hitClip(x-10,y-10,108,39) || !(updateAll || updDme)) {
            return;
        }
        g.translate(x, y);

    // Frame for erase

        g.setColor(Color.BLACK);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                           RenderingHints.VALUE_ANTIALIAS_OFF);
        g.fillRect(0, 0, 76, 20);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                           RenderingHints.VALUE_ANTIALIAS_ON);
        // This depends on the DME power flag rather than ILS power, so DME can blank independently
        // of the ident.
        if (!ilsOn || !dmeOfIlsPowered) {
            g.translate(-x, -y);
            return;
        }

    // String

        g.setColor(colUltraWhite);
        g.setStroke(stroke500);
        k = 8;
        Core.efisFont.writeWord(g, "DME", k, 10, 0.039F);
        k += 12+21;
        Core.efisFont.writeWord(g, srceIls.dmeString, k, 10, 0.039F);

        g.translate(-x, -y);
    }


// Ground proximity

    void drawGndProx(final Graphics2D g, final boolean updateAll, final int x, final int y) {
        if (!g.hitClip(x-11,y-15,155,30) || !(updateAll || updGndProx)) {
            return;
        }
        g.translate(x, y);
    // Frame for erase

        g.setColor(Color.BLACK);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                           RenderingHints.VALUE_ANTIALIAS_OFF);
        g.fillRect(-11, -15, 155, 30);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                           RenderingHints.VALUE_ANTIALIAS_ON);

    // Write message

        g.setColor(colRed);
        g.setStroke(stroke350);
        // 1 gives red PULL UP, 2 gives amber WINDSHEAR, and higher values give red WINDSHEAR. Zero
        // or negative leaves only the erased box.
        if (gndProx == 1) {
            Core.efisFont.writeWord(g, "PULL UP", 17.0F, 0.0F, 0.070F);
        } else if (gndProx > 1) {
            if (gndProx == 2) {
                g.setColor(colAmber);
            }
            Core.efisFont.writeWord(g, "WINDSHEAR", 0.0F, 0.0F, 0.070F);
        }
        g.translate(-x, -y);
    }



    // Draw the complete panel

    @Override
    void drawIt(final Graphics2D g, final Point pos, final boolean updateAll) {
        int k;

        // The current transform is kept in noTrans.
        noTrans = g.getTransform();

    // EIU power

        int x = pos.x;
        int y = pos.y;

        // Without EIU power nothing is drawn. The panel is blacked out only when blankAll is set.
        if (!eiuIsPowered) {
            if (blankAll) {
                g.setColor(Color.BLACK);
                g.fillRect(x, y, 662, 685);
            }
            return;
        }
        // At zero brightness power this block is blacked out. On LCD it is shifted 18 px left.
        if (brtVoltage.power == 0.0F) {
            g.setColor(Color.BLACK);
            k = Option.lcdIds == 0 ? 0 : -18;
            g.fillRect(x+136+k, y+310, 340, 80);
        }

    // Draw

        boolean u = updateAll || sensorUpd || brtVoltage.upd;

        if (Option.lcdIds == 0) {

            drawModes(g, u, x+118, y+15, false);
            drawAttitude(g, u, x+150-12, y+152, false);
            // On CRT the LOC and GS are called only with the ILS on. On LCD drawLoc is always
            // called so it can erase its own frame first.
            if (ilsOn) {
                drawLoc(g, u, x+17, y-21, false);
                drawGs(g, u, x-8, y+6, false);
            }
            drawVs(g, u, x+573+12, y+171);
            drawAirspeed(g, u, x+41-12, y+96);
            drawMachGs(g, u, x+103-12, y+606);
            drawAltimeter(g, u, x+482+12, y+96, false);
            drawBaro(g, u, x+544+12, y+592+8, false);
            drawHeading(g, u, x+107, y+548, false);
            if (Option.radioAltOnAtt) {
                drawRadioAltitude(g, u, x+250+16, y+427);            // radalt on att
                drawMda(g, u, x+383+12, y+76);
            } else {
                drawRadioAltitude(g, u, x+372+12, y+58);
                drawMda(g, u, x+383+12, y+504);
            }
            drawIlsIdCrt(g, u, x+160-12, y+81);
            drawCrsCrt(g, u, x+161-12, y+520);
            drawDme(g, u, x+160-12, y+100);
            drawGndProx(g, u, x+239, y+517);

        } else {

    //      Different for LCD

            drawModes(g, u, x+115, y+7, true);
            drawAttitude(g, u, x+133-12, y+146, true);
            drawLoc(g, u, x, y, true);
            drawGs(g, u, x, y, true);
            drawVs(g, u, x+588+12, y+166);
            drawAirspeed(g, u, x+22-12, y+91);
            drawMachGs(g, u, x+84-12, y+601);
            drawAltimeter(g, u, x+491+12, y+91, true);
            drawBaro(g, u, x+553+12, y+592+3, true);
            drawHeading(g, u, x+89, y+577, true);
            if (Option.radioAltOnAtt) {
                drawRadioAltitude(g, u, x+251, y+421);
                drawMda(g, u, x+371+12, y+97-28);
            } else {
                drawRadioAltitude(g, u, x+380+12, y+52);
                drawMda(g, u, x+371+12, y+522+4);
            }
            // On LCD the course shares the ident line, so drawCrsCrt is not called.
            drawIlsIdAndCrsLcd(g, u, x+138-12, y+82);
            drawDme(g, u, x+138-12, y+101);
            drawGndProx(g, u, x+222, y+540);
        }
    }


    //	Update strokes and colours from the brightness level

    void runBrightnessDelta() {
        float fc, fd;
        int k;

        runSensor();
        // Strokes and colours are rebuilt only when a brightness input changed. Only the
        // assignment flag is cleared here.
        if ( sensorUpd || brtVoltage.upd || assignBrightnessCtrlUpd) {
            assignBrightnessCtrlUpd = false;

            fc = sensorAdd + actSensor*0.25F;
            if (fc > actSensor) {
                fc = actSensor;
            }
            fc = 0.60F + fc*0.5F;
            fc = fc*brtVoltage.power;
            // Clamping fc to 0..1 keeps every Color component below within 0..255, which the Color
            // constructor requires. For example, 0.4*310 = 124 and 1.0*125 = 125 are the largest
            // unclamped products.
            if (fc < 0.0F) {
                fc = 0.0F;
            } else if (fc > 1.0F) {
                fc = 1.0F;
            }

            // strokeAdd stays 0 up to fc 0.5 and rises linearly to 1.25 at fc 1.0. For example, fc
            // 0.9 gives (0.9-0.5)*2.5 = 1.0, so stroke500 is 75 wide and stroke30 is 4.0 wide.
            strokeAdd = (( (fc > 0.5F) ? fc : 0.5F) - 0.5F)*2.5F;
			stroke500 = new BasicStroke(50.0F+strokeAdd*25.0F, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);

            // This stroke is scaled by 50/39, about 1.28, giving about 64.1 at strokeAdd 0.
            stroke500B = new BasicStroke( (50.0F+strokeAdd*25.0F)*(50F/39F) , BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);

			stroke400 = new BasicStroke(40.0F+strokeAdd*20.0F, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
            // This stroke is scaled by 35/27.5, about 1.27, relative to stroke350.
            stroke350B = new BasicStroke( (35.0F+strokeAdd*15.0F)*(35F/27.5F) , BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
			stroke350 = new BasicStroke(35.0F+strokeAdd*15.0F, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);

			stroke50 = new BasicStroke(5.0F+strokeAdd, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
			stroke40 = new BasicStroke(4.0F+strokeAdd, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
			stroke35 = new BasicStroke(3.5F+strokeAdd, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
			stroke30 = new BasicStroke(3.0F+strokeAdd, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
			stroke25 = new BasicStroke(2.5F+strokeAdd, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
			stroke20 = new BasicStroke(2.0F+strokeAdd, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
			stroke15 = new BasicStroke(1.5F+strokeAdd, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);

            int liCyR, liCyG, liCyB;    // sky colour, also the base of the cyan
            // The three brightness bands meet without jumps. At fc 0.4 both formulas give ground
            // (124,53,0) and sky (0,123,204), and at fc 0.7 both give ground (155,102,47) and sky
            // (21,151,215).
            if (fc < 0.4) {                                                               // Attitude
                colAttGnd = new Color((int)(fc*310F), (int)(fc*132.5F), 0);  // brown values
                liCyR = 0;
                liCyG = (int)(fc*307.5);
                liCyB = (int)(fc*510F);
                colAttSky = new Color(liCyR, liCyG, liCyB);
            } else if (fc < 0.7) {
                fd = fc-0.4F;
                colAttGnd = new Color(124+(int)(fd*103.33F), 53+(int)(fd*163.33F), (int)(fd*156.67F));
                liCyR = (int)(fd*70F);
                liCyG = 123+(int)(fd*93.33F);
                liCyB = 204+(int)(fd*36.67F);
                colAttSky = new Color(liCyR, liCyG, liCyB);
            } else {
                fd = fc-0.7F;
                colAttGnd = new Color(155+(int)(fd*116.67F), 102+(int)(fd*80F), 47+(int)(fd*36.67F));
                liCyR = 21+(int)(fd*43.33F);
                liCyG = 151+(int)(fd*133.33F);
                liCyB = 215+(int)(fd*133.33F);
                colAttSky = new Color(liCyR, liCyG, liCyB);
            }
            // Magenta's red and blue saturate at 255 once fc reaches 0.255, so they stay at full
            // strength over most of the range.
            k = (int)(fc*1000F);
            if (k > 255) {
                k = 255;
            }
            // The green part of magenta and red stays 0 until fc reaches about 0.64. At fc 1.0 it
            // is 300-190 = 110.
            int disp = (int)(fc*300F) - 190 < 0 ? 0 : (int)(fc*300F) - 190;
            colMagenta = new Color(k,disp,k);
            colMagentaSemi = new Color(k,disp,k,140);
            colRed = new Color(k,disp,(int)(disp*0.75F));
            // Amber red and the white level saturate at fc 0.319, while amber green needs fc 0.51,
            // so amber only turns yellower at higher brightness.
            k = (int)(fc*800F);
            if (k > 255) {
                k = 255;
            }
            int i = (int)(fc*500F);
            if (i > 255) {
                i = 255;
            }
            colAmber = new Color(k,i,0);
            colUltraWhite = new Color(k,k,k);
            k = (int)(fc*600F);
            if (k > 255) {
                k = 255;
            }
            colWhite = new Color((int)(k*0.90F),(int)(k*0.90F),k);
            colTapeGray = new Color((int)(fc*100F),(int)(fc*100F), (int)(fc*125F));
            colGreen = new Color(0,k,0);
            // Cyan is the sky colour scaled by 2.5. Red needs no cap because the sky red peaks
            // near 34 at fc 1.0, giving about 85, while green and blue can exceed their caps.
            liCyR = (int)(liCyR*2.5F);
            liCyG = (int)(liCyG*2.5F);
            if (liCyG > 230) {
                liCyG = 230;
            }
            liCyB = (int)(liCyB*2.5F);
            if (liCyB > 255) {
                liCyB = 255;
            }
            colCyan = new Color(liCyR,liCyG,liCyB);
        }
    }

// Attitude

    void setBasicGraphicObjects() {
        int y;

    // Set up airplane shape

        if (Option.fdVbar) {
            airplaneFill = attAirplCrtVbarFill;
            airplaneOutl = attAirplCrtVbarOutl;
            pliShape = pliVbar;
            tcasTopShape = pTcasAttTopV;
        } else {
            if (Option.lcdIds == 0) {
                airplaneFill = attAirplaneCrtFill;
                airplaneOutl = attAirplaneCrtFill;
            } else {
                airplaneFill = attAirplaneLcdFill;
                airplaneOutl = attAirplaneLcdFill;
            }
            pliShape = pliCross;
            tcasTopShape = pTcasAttTop;
        }
        // Runway y limit is 999 for CRT and 2499 for LCD, matching the field's initial value for
        // CRT.
        rwyYmin = Option.lcdIds == 0 ? 999 : 2499;

        y = Option.vRefBlanks ? 432 : 445;
        vRefStaticY = y;
    }


    // Vertical speed to pointer offset on the non-linear VS scale

    float getVsPoiDrawY(final float f) {
        // The scale is piecewise linear and continuous, with the same shape for positive and
        // negative rates. 1000 maps to 70, 2000 to 118, and 6500 to 118+4500*0.0085 = 156.25,
        // beyond which it is clamped. For example, 1500 maps to 70+500*0.048 = 94.
        if (f >= 0.0F) {
            if (f < 1000.0F) {
                return f*0.070F;
            }
            if (f < 2000.0F) {
                return 70.0F+(f-1000.0F)*0.048F;
            }
            if (f < 6500.0F) {
                return 118.0F+(f-2000.0F)*0.0085F;
            }
            return 156.25F;
        }
        if (f > -1000.0F) {
            return f*0.070F;
        }
        if (f > -2000.0F) {
            return -70.0F + (f+1000.0F)*0.048F;
        }
        if (f > -6500.0F) {
            return -118.0F + (f+2000.0F)*0.0085F;
        }

        return -156.25F;
    }


    // Check and register adc off

    private void checkSpdFailFlag(final float mach) {
        // Mach above 0.999 counts as a failure just as the ADC being off does. The bug redraw is
        // requested only when the flag changes state.
        if ((mach > 0.999F) || !adcOn) {
            if (!spdFailFlagOn) {
                spdFailFlagOn = true;
                updSpdBug = true;
            }
        } else if (spdFailFlagOn) {
            spdFailFlagOn = false;
            updSpdBug = true;
        }
    }


    // Check and register altitude off

    void checkAltFailFlag() {
        // Altitude outside -2000..50000, or the ADC or EFIS being off, sets the flag. Meters, the
        // VS pointer and the VS number are redrawn only on entering failure, not on leaving it.
        if ((altitude < -2000) || (altitude > 50000) || !adcOn || !efisOn) {
            if (!altFailFlagOn) {
                altFailFlagOn = true;
                updAltBug = true;
                wipeMtrs = true;
                updVertSpPoi = true;
                updVertSpNum = true;
                updBaroSet = true;
                updMda = true;
                updAltitude = true;
                updDh = true;
                updTdz = true;
            }
        } else if (altFailFlagOn) {
            altFailFlagOn = false;
            updAltBug = true;
            updBaroSet = true;
            updMda = true;
            updAltitude = true;
            updDh = true;
            updTdz = true;
        }
    }

    // Make the stored pointer value differ from the current one

    void refreshVs() {
        // Adding 777 makes the stored value unequal to the current pointer value for any ordinary
        // finite value.
        vertSpPoiEx = vertSpPoi+777F;
    }

    float attTimer = 45;
    float sec2timer;
    InertialReference.InertialReferenceUnit iruEx;
}
