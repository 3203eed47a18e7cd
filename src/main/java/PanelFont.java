/*
 * Builds a small stroke font as a table of GeneralPath outlines with matching advance widths, then
 * renders digits, uppercase letters and a few symbols onto a Graphics2D by stroking those
 * outlines. The constructor fills both tables once, in unscaled glyph units where the cap line is
 * y = 0 and the baseline y = 340, and then stretches the outlines horizontally by its scale
 * argument. getVisualLength and both writeWord overloads share the same character-to-slot mapping,
 * and getVisualLength uses the same 80-unit gap as the five-argument writeWord. The drawing
 * methods change the caller's transform only between a saved copy and its restore, so their
 * translations and scaling do not leak out.
 */
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

/** Vector stroke font used to draw panel text.
 *
 */
class PanelFont {
    static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;
    
    /**
     * Table size; slots 0 to 45 receive glyphs below, while 46 to 49 keep an empty path and the
     * default advance of 300, and no character mapping in this class reaches them.
     */
    final private int pathsAmount = 50;
    /**
     * Glyph outlines indexed by slot: digits at their own value, symbols and spare slots at 10 to
     * 19, letters at 20 to 45.
     */
    GeneralPath[] p = new GeneralPath[pathsAmount];
    /**
     * Advance width per slot in glyph units, already multiplied by the constructor's scale; the
     * drawing code adds a gap (80, or the caller's space) on top of it.
     */
    private float[] kerning = new float[pathsAmount];
    
    /**
     * scale is a horizontal stretch only: it multiplies every advance and the x coordinates of
     * every outline, leaving heights at 340 units. Example: scale 0.5 turns the 276-unit wide A
     * into 138 units with an advance of 138.
     */
    PanelFont(float scale) {
        // Every slot needs its own path object before the reset and move calls below, including
        // the upper slots, which would otherwise stay null and throw in the final transform loop.
        for (int i = 0; i < p.length; i++) {
            p[i] = new GeneralPath();
        }

        // Default advance for any slot not assigned below; only slots 46 to 49 keep it.
        for (int i = 0; i < kerning.length; i++) {
            kerning[i] = 300;
        }

        // 0 = 0   digits 0-9 are stored at their own value
        p[0].reset();
        // Zero is one closed outline: curves up to the top at (100,0), down the right side, round
        // the bottom, with closePath joining the last point back to the start at (0,145).
        p[0].moveTo(0, 145);
        p[0].quadTo(10, 0, 100, 0);
        p[0].quadTo(190, 0, 200, 145);
        p[0].lineTo(200, 195);
        p[0].quadTo(190, 340, 100, 340);
        p[0].quadTo(10, 340, 0, 195);
        p[0].closePath();
        // Each advance equals the glyph's rightmost x before scaling, here 200, so the visible gap
        // between glyphs comes only from the amount added while drawing.
        kerning[0] = 200 * scale;

        // 1 = 1
        p[1].reset();
        // Open path: a short top stroke from x 100 to 140, then the stem down to the baseline; the
        // glyph sits to the right within the same 200-unit advance all ten digits share.
        p[1].moveTo(100, 0);
        p[1].lineTo(140, 0);
        p[1].lineTo(140, 340);
        kerning[1] = 200 * scale;

        // 2 = 2
        p[2].reset();
        p[2].moveTo(10, 55);
        p[2].quadTo(35, 5, 100, 0);
        p[2].quadTo(195, 0, 200, 80);
        p[2].quadTo(200, 125, 125, 205);
        p[2].lineTo(0, 340);
        p[2].lineTo(200, 340);
        kerning[2] = 200 * scale;

        // 3 = 3
        p[3].reset();
        p[3].moveTo(10, 50);
        p[3].quadTo(35, 0, 100, 0);
        p[3].quadTo(190, 0, 190, 80);
        p[3].quadTo(175, 150, 105, 160);
        p[3].quadTo(195, 170, 200, 250);
        p[3].quadTo(190, 340, 100, 340);
        p[3].quadTo(25, 340, 0, 280);
        kerning[3] = 200 * scale;

        // 4 = 4
        p[4].reset();
        p[4].moveTo(145, 340);
        p[4].lineTo(145, 0);
        p[4].lineTo(0, 250);
        p[4].lineTo(200, 250);
        kerning[4] = 200 * scale;

        // 5 = 5
        p[5].reset();
        p[5].moveTo(170, 0);
        p[5].lineTo(30, 0);
        p[5].lineTo(10, 140);
        p[5].quadTo(185, 105, 200, 225);
        p[5].quadTo(200, 335, 100, 340);
        p[5].quadTo(25, 340, 0, 305);
        kerning[5] = 200 * scale;

        // 6 = 6
        p[6].reset();
        p[6].moveTo(120, 0);
        p[6].quadTo(0, 150, 0, 245);
        p[6].quadTo(0, 335, 100, 340);
        p[6].quadTo(200, 335, 200, 245);
        p[6].quadTo(200, 155, 100, 150);
        p[6].quadTo(20, 155, 3, 219);
        kerning[6] = 200 * scale;

        // 7 = 7
        p[7].reset();
        p[7].moveTo(0, 0);
        p[7].lineTo(200, 0);
        p[7].lineTo(200, 10);
        p[7].lineTo(0, 340);
        kerning[7] = 200 * scale;

        // 8 = 8
        p[8].reset();
        p[8].moveTo(100, 0);
        p[8].quadTo(15, 5, 15, 75);
        p[8].quadTo(15, 145, 100, 150);
        p[8].quadTo(200, 155, 200, 245);
        p[8].quadTo(200, 335, 100, 340);
        p[8].quadTo(0, 335, 0, 245);
        p[8].quadTo(0, 155, 100, 150);
        p[8].quadTo(185, 145, 185, 75);
        p[8].quadTo(185, 5, 100, 0);
        p[8].closePath();
        kerning[8] = 200 * scale;

        // 9 = 9
        p[9].reset();
        p[9].moveTo(80, 340);
        p[9].quadTo(200, 190, 200, 95);
        p[9].quadTo(200, 5, 100, 0);
        p[9].quadTo(0, 5, 0, 95);
        p[9].quadTo(0, 185, 100, 190);
        p[9].quadTo(170, 185, 191, 138);
        kerning[9] = 200 * scale;

        // 10 = .
        p[10].reset();
        // A single zero-length segment at the bottom centre, x 100, y 340; slots 14 to 18 are
        // given the same shape.
        p[10].moveTo(100, 340);
        p[10].lineTo(100, 340);
        kerning[10] = 200 * scale;

        // 11 = -
        p[11].reset();
        p[11].moveTo(30, 170);
        p[11].lineTo(170, 170);
        kerning[11] = 200 * scale;

        // 12 = +
        p[12].reset();
        p[12].moveTo(0, 170);
        p[12].lineTo(200, 170);
        p[12].moveTo(100, 70);
        // A second moveTo starts a separate subpath, so the vertical bar is not joined to the
        // horizontal one; A, E, H and K use the same technique.
        p[12].lineTo(100, 270);
        kerning[12] = 200 * scale;

        // 13 = /
        p[13].reset();
        p[13].moveTo(220, 0);
        p[13].lineTo(0, 340);
        // The slash reaches x 220, past the usual 200 units, so its advance is widened to match.
        kerning[13] = 220 * scale;

        // 14 = >
        p[14].reset();
        p[14].moveTo(100, 340);
        p[14].lineTo( 100, 340);
        kerning[14] = 200 * scale;

        // 15 = unused
        p[15].reset();
        p[15].moveTo(100, 340);
        p[15].lineTo( 100, 340);
        kerning[15] = 200 * scale;

        // 16 = unused
        p[16].reset();
        p[16].moveTo(100, 340);
        p[16].lineTo( 100, 340);
        kerning[16] = 200 * scale;

        // 17 = unused
        p[17].reset();
        p[17].moveTo(100, 340);
        p[17].lineTo( 100, 340);
        kerning[17] = 200 * scale;

        // 18 = fallback for unknown characters
        p[18].reset();
        p[18].moveTo(100, 340);
        p[18].lineTo( 100, 340);
        kerning[18] = 200 * scale;

        // 19 = &
        p[19].reset();
        // Drawn as one continuous stroke starting at the lower right tail, looping through the top
        // bowl and ending at the upper right of the lower curve.
        p[19].moveTo(220, 330);
        p[19].lineTo(90, 160);
        p[19].quadTo(35, 110, 30, 65);
        p[19].quadTo(35, 0, 100, 0);
        p[19].quadTo(165, 0, 170, 65);
        p[19].quadTo(165, 110, 100, 150);
        p[19].quadTo(0, 180, 0, 260);
        p[19].quadTo(10, 340, 90, 340);
        p[19].quadTo(150, 340, 220, 210);
        kerning[19] = 220 * scale;

        // 20 = A  letters A-Z are stored at their character code minus 45
        p[20].reset();
        // Two strokes up to the apex and down, then a separate crossbar at y 240; the advance 276
        // equals the right foot's x.
        p[20].moveTo(0, 340);
        p[20].lineTo(138, 0);
        p[20].lineTo(276, 340);
        p[20].moveTo(58, 240);
        p[20].lineTo(218, 240);
        kerning[20] = 276 * scale;

        // 21 = B
        p[21].reset();
        p[21].moveTo(0, 340);
        p[21].lineTo(0, 0);
        p[21].lineTo(50, 0);
        p[21].quadTo(130, 0, 137, 80);
        p[21].quadTo(135, 160, 70, 165);
        p[21].lineTo(10, 165);
        p[21].lineTo(80, 165);
        p[21].quadTo(160, 160, 170, 250);
        p[21].quadTo(165, 340, 90, 340);
        // closePath draws a straight line from (90,340) back to the starting point (0,340),
        // forming the bottom edge of the lower bowl.
        p[21].closePath();
        kerning[21] = 170 * scale;

        // 22 = C
        p[22].reset();
        p[22].moveTo(245, 25);
        p[22].quadTo(216, 0, 140, 0);
        p[22].quadTo(10, 20, 0, 160);
        p[22].lineTo(0, 180);
        p[22].quadTo(10, 320, 140, 340);
        p[22].quadTo(215, 340, 250, 310);
        kerning[22] = 250 * scale;

        // 23 = D
        p[23].reset();
        p[23].moveTo(0, 340);
        p[23].lineTo(0, 0);
        p[23].lineTo(90, 0);
        p[23].quadTo(250, 0, 260, 160);
        p[23].lineTo(260, 180);
        p[23].quadTo(250, 340, 90, 340);
        p[23].closePath();
        kerning[23] = 260 * scale;

        // 24 = E
        p[24].reset();
        p[24].moveTo(170, 0);
        p[24].lineTo(0, 0);
        p[24].lineTo(0, 340);
        p[24].lineTo(170, 340);
        p[24].moveTo(150, 165);
        p[24].lineTo(20, 165);
        kerning[24] = 170 * scale;

        // 25 = F
        p[25].reset();
        p[25].moveTo(170, 0);
        p[25].lineTo(0, 0);
        p[25].lineTo(0, 340);
        p[25].moveTo(160, 165);
        p[25].lineTo(20, 165);
        kerning[25] = 170 * scale;

        // 26 = G
        p[26].reset();
        p[26].moveTo(255, 65);
        p[26].quadTo(232, 5, 156, 0);
        p[26].quadTo(20, 0, 0, 155);
        p[26].lineTo(0, 185);
        p[26].quadTo(20, 340, 150, 340);
        p[26].quadTo(255, 340, 283, 224);
        p[26].lineTo(288, 180);
        p[26].lineTo(180, 180);
        kerning[26] = 288 * scale;

        // 27 = H
        p[27].reset();
        p[27].moveTo(0, 340);
        p[27].lineTo(0, 0);
        p[27].moveTo(220, 0);
        p[27].lineTo(220, 340);
        p[27].moveTo(20, 170);
        p[27].lineTo(200, 170);
        kerning[27] = 220 * scale;

        // 28 = I
        p[28].reset();
        p[28].moveTo(30, 0);
        p[28].lineTo(30, 340);
        kerning[28] = 60 * scale;

        // 29 = J
        p[29].reset();
        p[29].moveTo(150, 0);
        p[29].lineTo(150, 260);
        p[29].quadTo(150, 330, 80, 340);
        p[29].quadTo(15, 340, 0, 300);
        kerning[29] = 150 * scale;

        // 30 = K
        p[30].reset();
        p[30].moveTo(0, 0);
        p[30].lineTo(0, 340);
        p[30].moveTo(200, 0);
        p[30].lineTo(10, 145);
        p[30].moveTo(220, 340);
        p[30].lineTo(50, 140);
        kerning[30] = 220 * scale;

        // 31 = L
        p[31].reset();
        p[31].moveTo(0, 0);
        p[31].lineTo(0, 340);
        p[31].lineTo(145, 340);
        kerning[31] = 145 * scale;

        // 32 = M
        p[32].reset();
        p[32].moveTo(0, 340);
        p[32].lineTo(85, 0);
        p[32].lineTo(170, 340);
        p[32].lineTo(255, 0);
        p[32].lineTo(340, 340);
        kerning[32] = 340 * scale;

        // 33 = N
        p[33].reset();
        p[33].moveTo(0, 340);
        p[33].lineTo(0, 0);
        p[33].lineTo(285, 340);
        p[33].lineTo(285, 0);
        kerning[33] = 285 * scale;

        // 34 = O
        p[34].reset();
        p[34].moveTo(0, 190);
        p[34].quadTo(15, 330, 140, 340);
        p[34].quadTo(265, 330, 280, 190);
        p[34].lineTo(280, 150);
        p[34].quadTo(265, 10, 140, 0);
        p[34].quadTo(15, 10, 0, 150);
        p[34].closePath();
        kerning[34] = 280 * scale;

        // 35 = P
        p[35].reset();
        p[35].moveTo(0, 340);
        p[35].lineTo(0, 0);
        p[35].lineTo(75, 0);
        p[35].quadTo(170, 0, 175, 95);
        p[35].quadTo(170, 190, 75, 190);
        p[35].lineTo(10, 190);
        kerning[35] = 175 * scale;

        // 36 = Q
        p[36].reset();
        p[36].moveTo(0, 190);
        p[36].quadTo(15, 330, 140, 340);
        p[36].quadTo(265, 330, 280, 190);
        p[36].lineTo(280, 150);
        p[36].quadTo(265, 10, 140, 0);
        p[36].quadTo(15, 10, 0, 150);
        p[36].closePath();
        // Q repeats O's closed outline and adds the tail as a separate subpath from the lower
        // right corner inward.
        p[36].moveTo(280, 340);
        p[36].lineTo(160, 230);
        kerning[36] = 280 * scale;

        // 37 = R
        p[37].reset();
        p[37].moveTo(0, 340);
        p[37].lineTo(0, 0);
        p[37].lineTo(80, 0);
        p[37].quadTo(160, 10, 165, 88);
        p[37].quadTo(160, 166, 80, 176);
        p[37].lineTo(10, 176);
        p[37].moveTo(88, 193);
        p[37].lineTo(180, 340);
        kerning[37] = 180 * scale;

        // 38 = S
        p[38].reset();
        p[38].moveTo(0, 265);
        p[38].quadTo(18, 337, 105, 340);
        p[38].quadTo(200, 335, 210, 253);
        p[38].quadTo(208, 180, 105, 150);
        p[38].quadTo(36, 134, 25, 85);
        p[38].quadTo(17, 3, 110, 0);
        p[38].quadTo(143, 4, 167, 25);
        kerning[38] = 210 * scale;

        // 39 = T
        p[39].reset();
        p[39].moveTo(0, 0);
        p[39].lineTo(180, 0);
        p[39].moveTo(90, 20);
        p[39].lineTo(90, 340);
        kerning[39] = 180 * scale;

        // 40 = U
        p[40].reset();
        p[40].moveTo(0, 0);
        p[40].lineTo(0, 210);
        p[40].quadTo(0, 335, 110, 340);
        p[40].quadTo(220, 335, 220, 210);
        p[40].lineTo(220, 0);
        kerning[40] = 220 * scale;

        // 41 = V
        p[41].reset();
        p[41].moveTo(0, 0);
        p[41].lineTo(140, 340);
        p[41].lineTo(280, 0);
        kerning[41] = 280 * scale;

        // 42 = W
        p[42].reset();
        p[42].moveTo(0, 0);
        p[42].lineTo(85, 340);
        p[42].lineTo(170, 0);
        p[42].lineTo(255, 340);
        p[42].lineTo(340, 0);
        kerning[42] = 340 * scale;

        // 43 = X
        p[43].reset();
        p[43].moveTo(0, 0);
        p[43].lineTo(200, 340);
        p[43].moveTo(200, 0);
        p[43].lineTo(0, 340);
        kerning[43] = 200 * scale;

        // 44 = Y
        p[44].reset();
        p[44].moveTo(110, 340);
        p[44].lineTo(110, 160);
        p[44].moveTo(0, 0);
        p[44].lineTo(110, 165);
        p[44].lineTo(220, 0);
        kerning[44] = 220 * scale;

        // 45 = Z
        p[45].reset();
        p[45].moveTo(10, 0);
        p[45].lineTo(220, 0);
        p[45].lineTo(0, 340);
        p[45].lineTo(230, 340);
        kerning[45] = 230 * scale;

        // Runs after all outlines and advances are set; advances were multiplied by scale as they
        // were assigned, so only the paths are transformed here, x by scale and y by 1. With scale
        // 0.5, A's right foot moves from x 276 to 138, matching its advance of 138.
        for (int i = 0; i < p.length; i++) {
            AffineTransform at = new AffineTransform();
            at.setToScale(scale, 1);
            p[i].transform(at);
        }
    }

    /**
     * Returns the width of word in glyph units before any fontScale, so a caller multiplies by its
     * fontScale to get drawing units. Each addition is truncated to int by the compound
     * assignment: with scale 0.8, A adds 276 * 0.8 + 80 = 300.8, stored as 300. An empty string
     * gives 0; a null word throws on length().
     */
    int getVisualLength(String word) {
        int width = 0;
        int length = word.length();
        int uniCode = 0;

        for (int index = 0; index < length; index++) {
            uniCode = word.charAt(index);
            if (uniCode == 32) {
                // A space has no glyph; it adds 208, the 128-unit space plus the 80-unit gap, the
                // same amount writeWord moves.
                width += 208;
            } else if ((uniCode > 64) && (uniCode < 91)) {
                // Uppercase A to Z only (codes 65 to 90); for example M (77) maps to slot 32.
                // Lowercase and any other character fall through to the fallback branch.
                width += kerning[uniCode - 45] + 80;// Letter
            } else if ((uniCode > 47) && (uniCode < 58)) {
                width += kerning[uniCode - 48] + 80;// Number
            } else if (uniCode == 46) {
                //.
                width += kerning[10] + 80;
            } else if (uniCode == 47) {
                // /
                width += kerning[13] + 80;
            } else if (uniCode == 62) {
                // >
                width += kerning[14] + 80;
            } else if (uniCode == 43) {
                // +
                width += kerning[12] + 80;
            } else if (uniCode == 45) {
                // -
                width += kerning[11] + 80;
            } else if (uniCode == 38) {
                // &
                width += kerning[19] + 80;
            } else {
                // Unmapped characters, lowercase letters included, are measured with slot 18's
                // advance.
                width += kerning[18] + 80;
            }
        }
        return width;
    }

    /** Draw a number on graphics pad, digits running leftwards from the given position.
     *
     * @param graphics       the graphics pad to draw the number on.
     * @param number         the number to be drawn
     * @param x              the x position of the last digit
     * @param y              the y position of text
     * @param fontScale      how to scale the font
     */
    void writeNumber(Graphics2D graphics, int number, float x, float y, float fontScale) {
        AffineTransform noTrans = new AffineTransform();
        // The sign is recorded before taking the magnitude, so digits are extracted from a
        // non-negative value and a minus is drawn afterward.
        boolean isNegative = number < 0;
        number = Math.abs(number);
        // max 99.999
        if (number < 100000) {
            // getTransform returns a copy of the caller's transform, so the translate and scale
            // below can be undone exactly at the end.
            noTrans = graphics.getTransform();
            graphics.translate(x, y);
            // fontScale scales both axes and also the stroke width, since draw strokes in user
            // space; one glyph unit becomes fontScale user units.
            graphics.scale(fontScale, fontScale);
            int digit = 0;
            for (int index = 0; (index < 5); ++index) {
                // Extracts the digit at position index, units first: for 305 and index 1, 305 %
                // 100 = 5, and 5 / 10 = 0.5, cast to 0. The division happens in double, so the
                // cast drops the fraction.
                digit = (int)(number % Math.pow(10, index+1) / Math.pow(10, index));
                // Suppresses leading zeros while keeping inner ones. Tracing 305: index 0 draws 5,
                // index 1 draws 0 because 305 > 10, index 2 draws 3, and indices 3 and 4 give
                // digit 0 with 305 not above 1000 or 10000, so nothing more is drawn. A zero input
                // draws a single 0 through the first clause.
                if (number == 0 && index == 0 || digit != 0 || number > Math.pow(10, index)) {
                    graphics.draw(p[digit]);
                    // Moves the origin left by the width of the digit just drawn plus the 80-unit
                    // gap, so the next, higher digit lands to its left; x is therefore the left
                    // edge of the units digit.
                    graphics.translate(-kerning[digit] - 80, 0);
                }
            }
            if (isNegative) {
                // After the loop the origin sits one digit advance left of the leading digit, so
                // the minus glyph (x 30 to 170 before scaling) lands in front of the number.
                graphics.draw(p[11]);
            }
            // Restores the saved transform; this runs only inside the range check because that is
            // the only place the transform was changed.
            graphics.setTransform(noTrans);
        }
    }

    /** Draw a text on graphics pad.
     *
     * @param graphics       the graphics pad to draw the text on.
     * @param text           the text to be drawn
     * @param x              the x position of left side
     * @param y              the y position of text
     * @param fontScale      how to scale the font
     */
    void writeWord(Graphics2D graphics, String text, float x, float y, float fontScale) {
        AffineTransform noTrans = new AffineTransform();

        // Saves a copy of the caller's transform; after the translate, x and y mark the top-left
        // of the first glyph, and fontScale then scales glyph units and stroke width together.
        noTrans = graphics.getTransform();
        graphics.translate(x, y);
        graphics.scale(fontScale, fontScale);

        int length = text.length();
        int uniCode = 0;
        for (int index = 0; index < length; index++) {
            uniCode = text.charAt(index);
            if (uniCode == 32) {
                // Space draws nothing and advances 128 units plus the fixed 80 gap.
                graphics.translate(128 + 80, 0); // Space
            } else if ((uniCode > 64) && (uniCode < 91)) {
                // The letter slot is the code minus 45, e.g. A (65) to 20; the origin then moves
                // right by that glyph's advance plus 80 glyph units, which fontScale also scales.
                graphics.draw(p[uniCode - 45]); // Letter
                graphics.translate(kerning[uniCode - 45] + 80, 0);
            } else if ((uniCode > 47) && (uniCode < 58)) {
                // Digits map directly: 7 (code 55) minus 48 is slot 7.
                graphics.draw(p[uniCode - 48]); // Number
                graphics.translate(kerning[uniCode - 48] + 80, 0);
            } else if (uniCode == 46) {
                // .
                graphics.draw(p[10]);
                graphics.translate(kerning[10] + 80, 0);
            } else if (uniCode == 47) {
                // /
                graphics.draw(p[13]);
                graphics.translate(kerning[13] + 80, 0);
            } else if (uniCode == 62) {
                // >
                graphics.draw(p[14]);
                graphics.translate(kerning[14] + 80, 0);
            } else if (uniCode == 43) {
                // +
                graphics.draw(p[12]);
                graphics.translate(kerning[12] + 80, 0);
            } else if (uniCode == 45) {
                // -
                graphics.draw(p[11]);
                graphics.translate(kerning[11] + 80, 0);
            } else if (uniCode == 38) {
                // &
                graphics.draw(p[19]);
                graphics.translate(kerning[19] + 80, 0);
            } else {
                // Any other character, lowercase included, draws slot 18 and advances by its
                // width, so unsupported text still takes up room.
                graphics.draw(p[18]);
                graphics.translate(kerning[18] + 80, 0);
            }
        }
        // Restore so the caller's later drawing is not shifted or scaled.
        graphics.setTransform(noTrans);
    }

    /** Draw a text on graphics pad.
     *
     * @param graphics       the graphics pad to draw the text on.
     * @param text           the text to be drawn
     * @param x              the x position of left side
     * @param y              the y position of text
     * @param fontScale      how to scale the font
     * @param space          how much space to leave between letters
     *
     */
    void writeWord(Graphics2D graphics, String text, float x, float y, float fontScale, float space) {
        AffineTransform noTrans = new AffineTransform();

        // Same as the five-argument overload except that space replaces the fixed 80-unit gap, in
        // glyph units before fontScale; with space 0 glyphs sit edge to edge, and getVisualLength
        // does not account for it.
        noTrans = graphics.getTransform();
        graphics.translate(x, y);
        graphics.scale(fontScale, fontScale);

        int length = text.length();
        int uniCode = 0;
        for (int index = 0; index < length; index++) {
            uniCode = text.charAt(index);
            if (uniCode == 32) {
                // A space character advances 128 plus space, so a larger space widens word gaps as
                // well as letter gaps.
                graphics.translate(128 + space, 0); // Space
            } else if ((uniCode > 64) && (uniCode < 91)) {
                graphics.draw(p[uniCode - 45]); // Letter
                graphics.translate(kerning[uniCode - 45] + space, 0);
            } else if ((uniCode > 47) && (uniCode < 58)) {
                graphics.draw(p[uniCode - 48]); // Number
                graphics.translate(kerning[uniCode - 48] + space, 0);
            } else if (uniCode == 46) {
                // .
                graphics.draw(p[10]);
                graphics.translate(kerning[10] + space, 0);
            } else if (uniCode == 47) {
                // /
                graphics.draw(p[13]);
                graphics.translate(kerning[13] + space, 0);
            } else if (uniCode == 62) {
                // >
                graphics.draw(p[14]);
                graphics.translate(kerning[14] + space, 0);
            } else if (uniCode == 43) {
                // +
                graphics.draw(p[12]);
                graphics.translate(kerning[12] + space, 0);
            } else if (uniCode == 45) {
                // -
                graphics.draw(p[11]);
                graphics.translate(kerning[11] + space, 0);
            } else if (uniCode == 38) {
                // &
                graphics.draw(p[19]);
                graphics.translate(kerning[19] + space, 0);
            } else {
                // Unmapped characters also take the space gap after slot 18's advance.
                graphics.draw(p[18]);
                graphics.translate(kerning[18] + space, 0);
            }
        }
        // reset the scale and translation
        graphics.setTransform(noTrans);
    }

}
