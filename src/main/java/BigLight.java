/*
 * Draws a one-line or two-line indicator caption over a glow image, with brightness taken from the
 * light's power source and the window brightness. isUpd copies the bulb bits from Glob.qi[globIdx]
 * when that value reports an update, and setLightClip then limits repainting to this light. drawIt
 * combines the stored bits, the voltage and the colour to set the text colour, glow alpha and
 * stroke, then draws the shine image and the words.
 */
import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.AffineTransform;

/**
 * This class handles a large indication light
 */

class BigLight {

    int x, y;               // location on screen
    int place;              // APU, Captain, gear, overhead etc.

    /**
     * XString a structure to hold 2 short strings to write
     */
    static class XString {
        /**
         * x1 and x2 are the horizontal offsets of the first and second line; a null s2 means a
         * single line, drawn at y 11.
         */
        int x1, x2;
        String s1, s2;
        /**
         * Glow image drawn behind the words at the glow alpha.
         */
        Image shineImg;
        XString(int x1In, int x2In, String s1In, String s2In, Image img) {
            x1 = x1In;
            x2 = x2In;
            s1 = s1In;
            s2 = s2In;
            shineImg = img;
        }
    }

    static final int PLACE_AISL = 1, PLACE_CAPT = 2, PLACE_GEAR = 3,
            PLACE_OV_A = 4, PLACE_OV_B = 5, PLACE_OV_C = 6;
    
    static final XString
        WORD_DCHAPU = new XString(19, 27, "APU BTL", "DISCH", Pic.bigLtApu),
        WORD_BRKSRCE = new XString(26, 20, "BRAKE", "SOURCE", Pic.bigLtBrkSrce),
        WORD_DCHA = new XString(29, 27, "BTL A", "DISCH", Pic.bigLtDisch),
        WORD_DCHB = new XString(29, 27, "BTL B", "DISCH", Pic.bigLtDisch),
        WORD_FIELDOFF = new XString(31, 37, "FIELD", "OFF", Pic.bigLtField),
        WORD_ONBAT = new XString(21, 0, "ON BAT", null, Pic.bigLtOnBat),
        WORD_OPEN = new XString(30, 0, "OPEN", null, Pic.bigLtOpen),
        WORD_PRESS = new XString(28, 0, "PRESS", null, Pic.bigLtPress),
        WORD_SYSFAULT = new XString(37, 28, "SYS", "FAULT", Pic.bigLtSysFlt),
        WORD_VALVECLSD = new XString(25, 21, "VALVE", "CLOSED", Pic.bigLtVlvClsd);
    
    /**
     * Placeholder caption until a constructor replaces it.
     */
    XString word = new XString(0, 0, "-", "-", Pic.bigLtSysFlt);
    
    static final int COL_WHITE = 1, COL_AMBER = 2, COL_RED = 3;
    /**
     * bitsBulbs is the last value read from Glob.qi[globIdx]; drawIt tests its bits 0, 1, 2 and
     * 13.
     */
    int bitsEx, bitsBulbs, color, globIdx;

    boolean upd;
    /**
     * Power source that supplies the voltage; the six-argument constructor keeps this default.
     */
    MasterDimAndTest.IndLtPower mdt = MasterDimAndTest.nonDimC17;

    /**
     * Constructor
     */
    BigLight(int newX, int newY, int pl, XString xStr, int col, int gIdx, MasterDimAndTest.IndLtPower mdtIn) {

        x = newX;
        y = newY;

        place = pl;
        word = xStr;
        color = col;
        globIdx = gIdx;
        mdt = mdtIn;
    }

    /**
     * Constructor
     */
    BigLight(int newX, int newY, int pl, XString xStr, int col, int gIdx) {

        x = newX;
        y = newY;

        place = pl;
        word = xStr;
        color = col;
        globIdx = gIdx;
    }

    /**
     * Set a new location for the light during runtime
     */
    void setLocation(int newX, int newY) {
        x = newX;
        y = newY;
    }

    /**
     * Written by setIndCol and read by drawIt right afterwards for the shine image composite.
     */
    float alphaGlow = 0;

    /**
     * Set the text color and determine the glow alpha from the brightness
     * @param g
     */
    void setIndCol(Graphics2D g, int red, int green, int blue, int alpha) {

        // Maps alpha to a glow level: alpha 75 gives 0.2, which is the switch point.
        alphaGlow = (alpha - 25f) / 250f;

        if (alphaGlow < 0.2f) {
            if (alphaGlow < 0f) {
                alphaGlow = 0f;
            }
            // Below 0.2 the text fades too, with alpha alphaGlow * 1275. A level of 0.2 gives
            // exactly 255, alpha 50 gives 0.1 and 127, and negative levels clamp to 0.
            g.setColor(new Color(red, green, blue, (int) (alphaGlow * 1275f)));
        } 
        else {
            g.setColor(new Color(red, green, blue));
            // Above 0.2 the text is opaque and the glow is capped at 0.7, which alpha 200 and
            // higher reach.
            if (alphaGlow > 0.7f) {
                alphaGlow = 0.7f;
            }
        }
    }

    /**
     * Draw the light
     * @param g
     */
    void drawIt(Graphics2D g) {

        // insufficient power or failure?
        if ((bitsBulbs & 6) == 6 || mdt.volt <= 0 || (bitsBulbs & 0x2001) == 0) {
            // Nothing is drawn when bits 1 and 2 are both set, when the voltage is not positive,
            // or when neither bit 0 nor bit 13 is set.
            return;
        }

        // coord trans
        AffineTransform noTrans = new AffineTransform();
        // getTransform returns a copy, which is restored at the end so the translation does not
        // carry over.
        noTrans = g.getTransform();
        g.translate(x, y);

        // set shine extension and basic darkness
        float stroke = 60f;

        // get the value, scaled by the window brightness
        alphaGlow = 0;
        // Brightness falls as the window gets brighter. With windowBrtness 0 the factor is 13400 /
        // 1500, about 8.93, so a voltage of 28 gives 250.
        int col = (int) (mdt.volt * (13400f / (Lights.windowBrtness + 1500f)));

        // check test
        if ((bitsBulbs & 6) != 0) {
            // Exactly one of bits 1 and 2 is set here, since both set returned above, and that
            // dims the light to 60 percent: 250 becomes 150 after the implicit int cast.
            col *= 0.6f;
        }

        // limit
        if (col > 255) {
            col = 255;
        } 
        else if (col < 0) {
            col = 0;
        }

        // determine the light brightness
        if (col > 155) {
            // The stroke widens above 155 and reaches 80 at 255.
            stroke = 60f + (col - 155) * 0.2f;
        }

        if (color == COL_AMBER) {
            // Amber: red is twice col up to 255, and green is col capped at 220, which also caps
            // the alpha passed on. col 150 gives red 255 and green 150.
            int re = col * 2;
            if (re > 255) {
                re = 255;
            }
            if (col > 220) {
                col = 220;
            }
            setIndCol(g, re, col, 0, col);
        } 
        else if (color == COL_WHITE) {
            // White: red is 2.5 times col and green 2 times col, each capped at 255; col itself is
            // passed as blue and as alpha.
            int re = (int) (col * 2.5f);
            int gr = col * 2;
            int bl = (int) (col * 1.5f);
            if (re > 255) {
                re = 255;
            }
            if (gr > 255) {
                gr = 255;
            }
            if (bl > 255) {
                bl = 255;
            }
            setIndCol(g, re, gr, col, col);
        } 
        else {
            // Red: green and blue are each half of red.
            int grbl = col / 2;
            setIndCol(g, col, grbl, grbl, col);
        }

        // A single line sits at y 11; when a second line is drawn at y 19, the first moves up to
        // 4.
        int yOffs = 11;

        // Draw the light now
        if (mdt.volt > 0) {

            g.setStroke(new BasicStroke(stroke, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            // The glow alpha applies only to the shine image. The composite goes back to opaque
            // before the words, whose fade comes from the colour alpha set in setIndCol.
            g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alphaGlow));

            if (word.s2 != null) {
                Pic.draw(g, word.shineImg, 12, 0);
                g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1f));
                Core.panelFont.writeWord(g, word.s2, word.x2, 19, 0.03f, 120f);
                yOffs = 4;
            }
            else {
                Pic.draw(g, word.shineImg, 12, 0);
                g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1f));
            }
            Core.panelFont.writeWord(g, word.s1, word.x1, yOffs, 0.03f, 120f);
        }

        // restore coord trans
        g.setTransform(noTrans);
    }

    /**
     * Check for change and set the clip rectangle
     * @param g
     * @return upd
     */
    boolean setLightClip(Graphics2D g) {
        if (upd) {
            // 98 by 43 area starting 5 pixels above the origin.
            g.clipRect(x, y - 5, 98, 43);
        }
        return upd;
    }

    /**
     * Check for change
     * @return upd
     */
    boolean isUpd() {
        // bitsBulbs is refreshed only when the global var reports an update; otherwise the old
        // bits stay and no repaint is requested.
        if (Glob.qi[globIdx].isUpdated()) {
            bitsBulbs = Glob.qi[globIdx].transfer(0, 'r', 0);
            upd = true;
        } 
        else {
            upd = false;
        }
        return upd;
    }
}
