/*
 * Draws a fuel synoptic page: a fixed diagram of manifold lines, transfer arrows, jettison routes,
 * engines, crossfeed valves, pumps and tank boxes, coloured from state held in static classes such
 * as Fuel, FuelFlow and Option. All geometry is built once, in field initializers and the
 * EicasPageFuel constructor; at run time only the choice of shapes and their colours change.
 * prepareHighSpeedData clears every tank's update flag and, when its countdown runs out, copies
 * quantities and three manifold-related flags into cached fields. drawIt reads those flags, so the
 * partial repaint sees changes only after prepareHighSpeedData has run. drawIt either repaints the
 * whole page, when asked to or when a cached manifold flag changed, or repaints only the changed
 * tanks and the totals.
 */
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;

class EicasPageFuel extends EicasPage {

    /**
     * One tank readout: a label, a frame path and a quantity, all redrawn inside the tank's own
     * rectangle. The rectangle must enclose the label, the frame and the value, because each
     * repaint first blanks it to black. For tankMain1 the rectangle spans 32..109 by 413..475,
     * which contains the label at (50,424) and the frame at 38..103 by 435..469.
     */
    class Tank {
        int tx, ty;           // txt
        int vx, vy;           // value
        /**
         * Last quantity copied from eiuTank. It starts at 0, so any nonzero source value marks the
         * tank for redraw on the first refresh.
         */
        int qty;
        /**
         * Set by setDataFromEiu when qty changes and cleared by resetUpdFlags. drawIfUpd draws
         * only while it is set.
         */
        boolean upd;
        /**
         * The path from this initializer is replaced in the constructor, so the tank draws
         * whichever shared path object the page passes in.
         */
        GeneralPath pFrame = new GeneralPath();
        Rectangle rect;
        String lab;
        Fuel.Tank eiuTank;
        Tank (int ntx, int nty, int nvx, int nvy,
                GeneralPath p, Rectangle r, String l, Fuel.Tank e) {
            tx = ntx;
            ty = nty;
            vx = nvx;
            vy = nvy;
            pFrame = p;
            rect = r;
            lab = l;
            eiuTank = e;
        }
        void resetUpdFlags() {
            upd = false;
        }
        /**
         * Copies the source quantity and raises upd only when it differs, so an unchanged value
         * costs no redraw in the partial repaint.
         */
        void setDataFromEiu() {
            if (qty != eiuTank.eiuQty) {qty = eiuTank.eiuQty; upd = true;}
        }
        void drawIfUpd(Graphics2D g) {
            if (upd) drawIt(g);
        }
        /**
         * Antialiasing is off for the black fill so the rectangle's edges are hard pixels that
         * fully cover the earlier drawing. It is turned back on for the text and lines. While
         * Fuel.anyFqisPowered is false the quantity stays blank over the cleared box, but the
         * label and frame still appear.
         */
        void drawIt(Graphics2D g) {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                             RenderingHints.VALUE_ANTIALIAS_OFF);
            g.setColor(Color.BLACK);
            g.fill(rect);
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                             RenderingHints.VALUE_ANTIALIAS_ON);
            g.setStroke(stroke600);
            g.setColor(colBlue);
            Core.efisFont.writeWord(g, lab, tx, ty, 0.038f);
            g.setColor(colUltraWhite);
            g.setStroke(stroke20);
            g.draw(pFrame);
            if (Fuel.anyFqisPowered) {
                g.setStroke(stroke500);
                Core.efisFont.writeDeciNum
                    (g, qty, vx, vy, 0.05f, 1, 1);
            }
        }
    } // class Tank

    /**
     * Tank variant whose frame can turn amber. A change in either the amber flag or the quantity
     * triggers a redraw, so a colour change alone is repainted even when qty is steady.
     */
    class TankM extends Tank {
        boolean amber;
        TankM (int ntx, int nty, int nvx, int nvy,
                GeneralPath p, Rectangle r, String l, Fuel.Tank e) {
            super(ntx, nty, nvx, nvy, p, r, l, e);
        }
        void setDataFromEiu() {
            if (qty != eiuTank.eiuQty || amber != eiuTank.amber)
                {qty = eiuTank.eiuQty; amber = eiuTank.amber; upd = true;}
        }
        /**
         * Same steps as Tank.drawIt, except that the frame colour follows the cached amber flag.
         */
        void drawIt(Graphics2D g) {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                             RenderingHints.VALUE_ANTIALIAS_OFF);
            g.setColor(Color.BLACK);
            g.fill(rect);
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                             RenderingHints.VALUE_ANTIALIAS_ON);
            g.setStroke(stroke600);
            g.setColor(colBlue);
            Core.efisFont.writeWord(g, lab, tx, ty, 0.038f);
            g.setColor(amber ? colAmber : colUltraWhite);
            g.setStroke(stroke20);
            g.draw(pFrame);
            if (Fuel.anyFqisPowered) {
                g.setStroke(stroke500);
                Core.efisFont.writeDeciNum
                    (g, qty, vx, vy, 0.05f, 1, 1);
            }
        }
    } // class TankM

    /**
     * Pump symbol: an outline square, two vertical strokes inside it and an optional centre flow
     * line. The constructor also uses r.width for the vertical extent, so it assumes square
     * rectangles; every pump here is 30 or 33 pixels square. For pumpMnFw1, r = (56,341,30,30)
     * gives x = 71 and strokes at x 67 and 75 from y 342 to 370. These line up with the vertical
     * manifold lines at x 67 and 75 in pManifoldBasic.
     */
    class Pump {
        GeneralPath pMani = new GeneralPath();
        Line2D.Float pFlow;
        Rectangle rect;
        Fuel.Pump eiuPump;
        /**
         * Marks pumps that may be drawn magenta instead of green while running.
         */
        boolean isJett;
        Pump (Rectangle r, Fuel.Pump e, boolean jett) {
            float x = r.x + r.width / 2f;
            pMani.reset();
            pMani.moveTo(x - 4, r.y + 1);
            pMani.lineTo(x - 4, r.y - 1 + r.width);
            pMani.moveTo(x + 4, r.y + 1);
            pMani.lineTo(x + 4, r.y - 1 + r.width);
            // The flow line runs down the centre between the two strokes, starting and ending one
            // pixel in from the square's edges, as they do.
            pFlow = new Line2D.Float(x, r.y + 1, x, r.y - 1 + r.width);
            rect = r;
            eiuPump = e;
            isJett = jett;
        }
        /**
         * Colour comes from eiuPump.col. A value of 0, or any value while the page is unlinked,
         * gives a white outline only. A value of 3 gives green, or magenta for jettison pumps when
         * Fuel.drawJettPumpsMagenta is set, plus the flow line when flowOn is set. A value of 2
         * gives amber, and any other value gives blue. The flow line uses the heavier stroke30 and
         * is drawn before the stroke is set back to stroke20 for the outline and inner strokes.
         */
        void drawIt(Graphics2D g) {
            if (eiuPump.col == 0 || !Fuel.eicasLinked) {
                g.setColor(colUltraWhite);
                g.setStroke(stroke20);
                g.draw(rect);
            } else {
                if (eiuPump.col == 3) {
                    g.setColor(Fuel.drawJettPumpsMagenta && isJett ?
                        colMagenta : colGreen);
                    if (eiuPump.flowOn) {
                        g.setStroke(stroke30);
                        g.draw(pFlow);
                    }
                } else {
                    g.setColor(eiuPump.col == 2 ? colAmber : colBlue);
                }
                g.setStroke(stroke20);
                g.draw(rect);
                g.draw(pMani);
            }
        }
    } // class Pump

    /**
     * Crossfeed valve symbol placed by id. Ids 1, 2 and 3 each pick their own position, and any
     * other id falls through to the fourth position. The symbol takes one of three forms: a plain
     * circle when unlinked, a closed symbol, or an open symbol made of two chord-closed arcs.
     */
    class Valve {
        int id;              // 1..4
        GeneralPath pOpen = new GeneralPath();
        GeneralPath pClosed = new GeneralPath();
        Arc2D.Float blankSymbol;
        Fuel.Valve eiuValve;
        Valve (int i, Fuel.Valve v) {
            id = i;
            eiuValve = v;
            pOpen.reset();
            pClosed.reset();
            AffineTransform at = new AffineTransform();
            // The closed symbol is built at the origin as a 30-pixel circle with bars at x 11 and
            // 19, then rotated about the origin and moved into place. Arc type 1 is Arc2D.CHORD,
            // so a 360-degree arc closes into a full circle.
            pClosed.append(new Arc2D.Float(0, 0, 30, 30, 0, 360, 1), false);
            pClosed.moveTo(11, 2);
            pClosed.lineTo(11, 28);
            pClosed.moveTo(19, 2);
            pClosed.lineTo(19, 28);
            if (id == 1) {
                // Each arc spans 148 degrees, which leaves two 32-degree gaps, here at 6..38 and
                // 186..218 degrees. Valves 3 and 4 put the gaps at 142..174 and 322..354, which
                // mirrors the symbol about the vertical axis.
                blankSymbol = new Arc2D.Float(89, 257, 30, 30, 0, 360, 1);
                pOpen.append(
                    new Arc2D.Float(89, 257, 30, 30, 38, 148, 1), false);
                pOpen.append(
                    new Arc2D.Float(89, 257, 30, 30, 218, 148, 1), false);
                // The rotation is applied now, while the circle is still at the origin; the
                // translation is only set here and is applied after the branch. For valve 1 the
                // circle centre (15,15) rotates to about (19.8,7.6), and the translation moves it
                // to about (104.1,271.9), matching the blank circle's centre at (104,272).
                at.setToRotation(-0.41887903f, 0, 0);
                pClosed.transform(at);
                at.setToTranslation(84.3f, 264.3f);
            } else if (id == 2) {
                blankSymbol = new Arc2D.Float(184, 216, 30, 30, 0, 360, 1);
                pOpen.append(
                    new Arc2D.Float(184, 216, 30, 30, 38, 148, 1), false);
                pOpen.append(
                    new Arc2D.Float(184, 216, 30, 30, 218, 148, 1), false);
                at.setToRotation(-0.41887903f, 0, 0);
                pClosed.transform(at);
                at.setToTranslation(179.3f, 223.3f);
            } else if (id == 3) {
                blankSymbol = new Arc2D.Float(448, 216, 30, 30, 0, 360, 1);
                pOpen.append(
                    new Arc2D.Float(448, 216, 30, 30, -6, 148, 1), false);
                pOpen.append(
                    new Arc2D.Float(448, 216, 30, 30, 174, 148, 1), false);
                // Valves 3 and 4 rotate the other way. For valve 3 the centre (15,15) goes to
                // about (7.6,19.8) and then to about (462.9,231.1), matching the blank circle
                // centred at (463,231).
                at.setToRotation(0.41887903f, 0, 0);
                pClosed.transform(at);
                at.setToTranslation(455.3f, 211.3f);
            } else {
                blankSymbol = new Arc2D.Float(543, 257, 30, 30, 0, 360, 1);
                pOpen.append(
                    new Arc2D.Float(543, 257, 30, 30, -6, 148, 1), false);
                pOpen.append(
                    new Arc2D.Float(543, 257, 30, 30, 174, 148, 1), false);
                at.setToRotation(0.41887903f, 0, 0);
                pClosed.transform(at);
                at.setToTranslation(550.3f, 252.3f);
            }
            // Applies the translation the branch set. The pOpen arcs need no transform because
            // they are built at their final position.
            pClosed.transform(at);
        } // Valve ctr
        /**
         * The symbol keeps whatever stroke the Graphics2D already has, which is stroke20 when
         * called from the page's drawIt. Colour 2 gives amber and anything else ultra-white.
         * saysOpen chooses between the open and closed shapes.
         */
        void drawIt(Graphics2D g) {
            if (!Fuel.eicasLinked) {
                g.setColor(colUltraWhite);
                g.draw(blankSymbol);
            }
            else {
                g.setColor(eiuValve.col == 2 ? colAmber : colUltraWhite);
                g.draw(eiuValve.saysOpen() ? pOpen : pClosed);
            }
        }
    }  // class Valve

    /**
     * Manifold, transfer-arrow, jettison and engine shapes in fixed page coordinates. Each frame
     * changes only which of them are drawn and in what colour.
     */
    GeneralPath pManifoldBasic = new GeneralPath();
    GeneralPath pManiCtrAux = new GeneralPath();
    GeneralPath pManiCtrNonAux = new GeneralPath();
    GeneralPath pTransAux = new GeneralPath();
    GeneralPath pTransStabNoAux = new GeneralPath();
    GeneralPath pTransStabAux = new GeneralPath();
    GeneralPath pTransMain1 = new GeneralPath();
    GeneralPath pTransMain4 = new GeneralPath();
    GeneralPath pTransRes2 = new GeneralPath();
    GeneralPath pTransRes3 = new GeneralPath();
    GeneralPath pScavenge = new GeneralPath();
    GeneralPath pJettBasic = new GeneralPath();
    GeneralPath pJettNoAuxNoStab = new GeneralPath();
    GeneralPath pJettStabNoAux = new GeneralPath();
    GeneralPath pJettAuxNoStab = new GeneralPath();
    GeneralPath pJettAuxStab = new GeneralPath();
    GeneralPath pEngine = new GeneralPath();
    /**
     * The tank frame paths are handed to the Tank objects below during field initialization,
     * before the constructor body fills them. The constructor must keep filling these same objects
     * with reset, moveTo and lineTo. Assigning a new GeneralPath to one of these fields would
     * leave its tank drawing the empty original.
     */
    GeneralPath pTankMain1 = new GeneralPath();
    GeneralPath pTankMain2 = new GeneralPath();
    GeneralPath pTankMain3 = new GeneralPath();
    GeneralPath pTankMain4 = new GeneralPath();
    GeneralPath pTankAux = new GeneralPath();
    GeneralPath pTankCtrAx = new GeneralPath();
    GeneralPath pTankCtrNoAx = new GeneralPath();
    GeneralPath pTankStab = new GeneralPath();
    GeneralPath pTankRes2 = new GeneralPath();
    GeneralPath pTankRes3 = new GeneralPath();

    /**
     * Countdown to the next data refresh, reduced by Core.delta on each prepareHighSpeedData call.
     * At zero or below, that call refreshes.
     */
    private int frameSkip;
    /**
     * Set during a refresh when any of the three cached flags below changed, which forces drawIt
     * into its full repaint.
     */
    private boolean anyManifoldUpd;
    /**
     * Copies of source flags, taken only on refresh calls. The full repaint draws the jettison
     * routes, aux transfer and scavenge arrow from these rather than from the live values.
     */
    private boolean jettArmed;
    private boolean auxXfrArmed;
    private boolean scavArmed;

    /**
     * The four main tanks use TankM so their frames can turn amber; the other tanks use plain
     * Tank.
     */
    TankM tankMain1 = new TankM(50, 424, 83, 452,
        pTankMain1, new Rectangle(32, 413, 77, 62), "MAIN 1", Fuel.tankM1);
    TankM tankMain2 = new TankM(176, 377, 211, 405,
        pTankMain2, new Rectangle(146, 366, 105, 62), "MAIN 2", Fuel.tankM2);
    TankM tankMain3 = new TankM(441, 377, 476, 405,
        pTankMain3, new Rectangle(411, 366, 105, 62), "MAIN 3", Fuel.tankM3);
    TankM tankMain4 = new TankM(569, 424, 604, 452,
        pTankMain4, new Rectangle(553, 413, 77, 62), "MAIN 4", Fuel.tankM4);

    Tank tankAux = new Tank(322, 140, 343, 164,
        pTankAux, new Rectangle(297, 130, 68, 54), "AUX", Fuel.tankAu);
    /**
     * Two readouts share Fuel.tankCe at different positions. Option.fuelAux picks which one is
     * updated and drawn.
     */
    Tank tankCtrAx = new Tank(308, 271, 349, 299,
        pTankCtrAx, new Rectangle(291, 260, 80, 62), "CENTER", Fuel.tankCe);
    Tank tankCtrNoAx = new Tank(308, 218, 349, 246,
        pTankCtrNoAx, new Rectangle(286, 207, 90, 62), "CENTER", Fuel.tankCe);

    Tank tankRes2 = new Tank(183, 494, 212, 518,
        pTankRes2, new Rectangle(166, 484, 68, 54), "RES 2", Fuel.tankR2);
    Tank tankRes3 = new Tank(444, 494, 474, 518,
        pTankRes3, new Rectangle(428, 484, 68, 54), "RES 3", Fuel.tankR3);
    Tank tankStab = new Tank(318, 596, 343, 620,
        pTankStab, new Rectangle(297, 586, 68, 54), "STAB", Fuel.tankSt);

    /**
     * Main pump pairs, stacked vertically 35 pixels apart. None of them takes the magenta jettison
     * colour.
     */
    Pump pumpMnFw1 = new Pump(
        new Rectangle( 56, 341, 30, 30), Fuel.pumpMnFw1, false);
    Pump pumpMnAf1 = new Pump(
        new Rectangle( 56, 376, 30, 30), Fuel.pumpMnAf1, false);
    Pump pumpMnFw2 = new Pump(
        new Rectangle(218, 270, 30, 30), Fuel.pumpMnFw2, false);
    Pump pumpMnAf2 = new Pump(
        new Rectangle(218, 305, 30, 30), Fuel.pumpMnAf2, false);
    Pump pumpMnFw3 = new Pump(
        new Rectangle(414, 270, 30, 30), Fuel.pumpMnFw3, false);
    Pump pumpMnAf3 = new Pump(
        new Rectangle(414, 305, 30, 30), Fuel.pumpMnAf3, false);
    Pump pumpMnFw4 = new Pump(
        new Rectangle(576, 341, 30, 30), Fuel.pumpMnFw4, false);
    Pump pumpMnAf4 = new Pump(
        new Rectangle(576, 376, 30, 30), Fuel.pumpMnAf4, false);

    Pump pumpOvJtFw2 = new Pump(
        new Rectangle(149, 270, 33, 33), Fuel.pumpOvJtFw2, true);
    Pump pumpOvJtAf2 = new Pump(
        new Rectangle(149, 308, 33, 33), Fuel.pumpOvJtAf2, true);
    Pump pumpOvJtFw3 = new Pump(
        new Rectangle(480, 270, 33, 33), Fuel.pumpOvJtFw3, true);
    Pump pumpOvJtAf3 = new Pump(
        new Rectangle(480, 308, 33, 33), Fuel.pumpOvJtAf3, true);

    /**
     * The Wax and Nax pairs follow the same two source pumps at different positions. drawIt shows
     * the Wax pair when Option.fuelAux is nonzero and the Nax pair otherwise.
     */
    Pump pumpWaxCtrL = new Pump(
        new Rectangle(255, 229, 33, 33), Fuel.pumpOvJtCtrL, true);
    Pump pumpWaxCtrR = new Pump(
        new Rectangle(374, 229, 33, 33), Fuel.pumpOvJtCtrR, true);
    Pump pumpNaxCtrL = new Pump(
        new Rectangle(295, 151, 33, 33), Fuel.pumpOvJtCtrL, true);
    Pump pumpNaxCtrR = new Pump(
        new Rectangle(334, 151, 33, 33), Fuel.pumpOvJtCtrR, true);

    Pump pumpStabL = new Pump(
        new Rectangle(295, 533, 33, 33), Fuel.pumpStabL, true);
    Pump pumpStabR = new Pump(
        new Rectangle(334, 533, 33, 33), Fuel.pumpStabR, true);

    /**
     * Each id selects a fixed position and rotation direction in the Valve constructor.
     */
    Valve valveX1 = new Valve(1, Fuel.valveX1);
    Valve valveX2 = new Valve(2, Fuel.valveX2);
    Valve valveX3 = new Valve(3, Fuel.valveX3);
    Valve valveX4 = new Valve(4, Fuel.valveX4);

    /**
     * Fills every shared path once. Coordinates are absolute page pixels, except for the engine
     * outline, which drawIt shifts with translate.
     */
    EicasPageFuel() {
        pManifoldBasic.reset();
        //                   main1@                       main4@
        pManifoldBasic.moveTo( 116, 262); pManifoldBasic.lineTo( 162, 242);
        pManifoldBasic.lineTo( 162, 116); pManifoldBasic.lineTo( 500, 116);
        pManifoldBasic.lineTo( 500, 242); pManifoldBasic.lineTo( 546, 262);
        pManifoldBasic.moveTo( 120, 269); pManifoldBasic.lineTo( 162, 251);
        pManifoldBasic.lineTo( 162, 269);
        pManifoldBasic.moveTo( 542, 269); pManifoldBasic.lineTo( 500, 251);
        pManifoldBasic.lineTo( 500, 269);
        pManifoldBasic.moveTo( 170, 269); pManifoldBasic.lineTo( 170, 248);
        pManifoldBasic.lineTo( 186, 241);
        pManifoldBasic.moveTo( 492, 269); pManifoldBasic.lineTo( 492, 248);
        pManifoldBasic.lineTo( 476, 241);
        pManifoldBasic.moveTo( 215, 229); pManifoldBasic.lineTo( 229, 223);
        pManifoldBasic.lineTo( 229, 269);
        pManifoldBasic.moveTo( 447, 229); pManifoldBasic.lineTo( 433, 223);
        pManifoldBasic.lineTo( 433, 269);
                                     // main2@           main3@
        pManifoldBasic.moveTo( 237, 269); pManifoldBasic.lineTo( 237, 181);
        pManifoldBasic.moveTo( 229, 181); pManifoldBasic.lineTo( 229, 214);
        pManifoldBasic.lineTo( 211, 222);
        pManifoldBasic.moveTo( 425, 269); pManifoldBasic.lineTo( 425, 181);
        pManifoldBasic.moveTo( 433, 181); pManifoldBasic.lineTo( 433, 214);
        pManifoldBasic.lineTo( 451, 222);
                             // main1@ &  main4@
        pManifoldBasic.moveTo(  67, 253); pManifoldBasic.lineTo(  67, 340);
        pManifoldBasic.moveTo(  75, 340); pManifoldBasic.lineTo(  75, 289);
        pManifoldBasic.lineTo(  92, 281);
        pManifoldBasic.moveTo(  75, 253); pManifoldBasic.lineTo(  75, 280);
        pManifoldBasic.lineTo(  88, 274);
        pManifoldBasic.moveTo( 595, 253); pManifoldBasic.lineTo( 595, 340);
        pManifoldBasic.moveTo( 587, 340); pManifoldBasic.lineTo( 587, 289);
        pManifoldBasic.lineTo( 570, 281);
        pManifoldBasic.moveTo( 587, 253); pManifoldBasic.lineTo( 587, 280);
        pManifoldBasic.lineTo( 574, 274);

        pManiCtrNonAux.reset();
        // Centre feed lines for the layout without Option.fuelAux. The verticals at x 308, 316,
        // 346 and 354 end at y 150, meeting the inner strokes of the Nax centre pumps.
        pManiCtrNonAux.moveTo( 184, 233); pManiCtrNonAux.lineTo( 170, 239);
        pManiCtrNonAux.lineTo( 170, 124); pManiCtrNonAux.lineTo( 308, 124);
        pManiCtrNonAux.lineTo( 308, 150);
        pManiCtrNonAux.moveTo( 478, 233); pManiCtrNonAux.lineTo( 492, 239);
        pManiCtrNonAux.lineTo( 492, 124); pManiCtrNonAux.lineTo( 354, 124);
        pManiCtrNonAux.lineTo( 354, 150);

        pManiCtrNonAux.moveTo( 316, 150); pManiCtrNonAux.lineTo( 316, 124);
        pManiCtrNonAux.lineTo( 346, 124); pManiCtrNonAux.lineTo( 346, 150);

        pManiCtrAux.reset();
        // Same routing for the Option.fuelAux layout. Here the verticals at x 268, 276, 386 and
        // 394 run down to y 228 to meet the Wax centre pumps.
        pManiCtrAux.moveTo( 184, 233); pManiCtrAux.lineTo( 170, 239);
        pManiCtrAux.lineTo( 170, 124); pManiCtrAux.lineTo( 268, 124);
        pManiCtrAux.lineTo( 268, 228);
        pManiCtrAux.moveTo( 478, 233); pManiCtrAux.lineTo( 492, 239);
        pManiCtrAux.lineTo( 492, 124); pManiCtrAux.lineTo( 394, 124);
        pManiCtrAux.lineTo( 394, 228);

        pManiCtrAux.moveTo( 276, 228); pManiCtrAux.lineTo( 276, 124);
        pManiCtrAux.lineTo( 386, 124); pManiCtrAux.lineTo( 386, 228);

        pTransStabNoAux.reset();
        // All arrows share one outline: a tip, a head 16 pixels wide and 13 tall, and an 8-pixel
        // shaft, closed back to the tip. This one points up from y 524 with its tip at 271, just
        // below the bottom edge at 263 of the pTankCtrNoAx frame.
        pTransStabNoAux.moveTo( 331, 271); pTransStabNoAux.lineTo( 323, 284);
        pTransStabNoAux.lineTo( 327, 284); pTransStabNoAux.lineTo( 327, 524);
        pTransStabNoAux.lineTo( 335, 524); pTransStabNoAux.lineTo( 335, 284);
        pTransStabNoAux.lineTo( 339, 284); pTransStabNoAux.closePath();

        pTransStabAux.reset();
        // The same arrow for the aux layout, with the tip lowered to 324, below the bottom edge at
        // 316 of the pTankCtrAx frame.
        pTransStabAux.moveTo( 331, 324); pTransStabAux.lineTo( 323, 337);
        pTransStabAux.lineTo( 327, 337); pTransStabAux.lineTo( 327, 524);
        pTransStabAux.lineTo( 335, 524); pTransStabAux.lineTo( 335, 337);
        pTransStabAux.lineTo( 339, 337); pTransStabAux.closePath();

        pTransRes2.reset();
        // Upward arrows from above each reserve frame, with their tips at 430, just under the main
        // 2 and main 3 frames that end at 422.
        pTransRes2.moveTo( 201, 430); pTransRes2.lineTo( 193, 443);
        pTransRes2.lineTo( 197, 443); pTransRes2.lineTo( 197, 470);
        pTransRes2.lineTo( 205, 470); pTransRes2.lineTo( 205, 443);
        pTransRes2.lineTo( 209, 443); pTransRes2.closePath();

        pTransRes3.reset();
        pTransRes3.moveTo( 461, 430); pTransRes3.lineTo( 453, 443);
        pTransRes3.lineTo( 457, 443); pTransRes3.lineTo( 457, 470);
        pTransRes3.lineTo( 465, 470); pTransRes3.lineTo( 465, 443);
        pTransRes3.lineTo( 469, 443); pTransRes3.closePath();

        pTransAux.reset();
        // Points down, with the shaft starting at 186 below the aux frame and the tip at 251.
        pTransAux.moveTo( 331, 251); pTransAux.lineTo( 323, 238);
        pTransAux.lineTo( 327, 238); pTransAux.lineTo( 327, 186);
        pTransAux.lineTo( 335, 186); pTransAux.lineTo( 335, 238);
        pTransAux.lineTo( 339, 238); pTransAux.closePath();

        // pTransMain1, pTransMain4 and pScavenge all start from the same downward arrow, are
        // rotated about the page origin and are then translated into place. Because the rotation
        // comes first, changing an angle also moves the arrow, so the angle and offsets must be
        // changed together. The AffineTransform is reused; each setTo call replaces its previous
        // contents.
        AffineTransform at = new AffineTransform();
        pTransMain1.reset();
        pTransMain1.moveTo( 331, 251); pTransMain1.lineTo( 323, 238);
        pTransMain1.lineTo( 327, 238); pTransMain1.lineTo( 327, 211);
        pTransMain1.lineTo( 335, 211); pTransMain1.lineTo( 335, 238);
        pTransMain1.lineTo( 339, 238); pTransMain1.closePath();
        at.setToRotation( 4.16f, 0, 0);
        pTransMain1.transform(at);
        at.setToTranslation( 111, 845);
        pTransMain1.transform(at);

        pTransMain4.reset();
        pTransMain4.moveTo( 331, 251); pTransMain4.lineTo( 323, 238);
        pTransMain4.lineTo( 327, 238); pTransMain4.lineTo( 327, 211);
        pTransMain4.lineTo( 335, 211); pTransMain4.lineTo( 335, 238);
        pTransMain4.lineTo( 339, 238); pTransMain4.closePath();
        // Same arrow as pTransMain1 with the opposite angle and its own offsets.
        at.setToRotation( -4.16f, 0, 0);
        pTransMain4.transform(at);
        at.setToTranslation( 899, 282);
        pTransMain4.transform(at);

        pScavenge.reset();
        pScavenge.moveTo( 331, 251); pScavenge.lineTo( 323, 238);
        pScavenge.lineTo( 327, 238); pScavenge.lineTo( 327, 211);
        pScavenge.lineTo( 335, 211); pScavenge.lineTo( 335, 238);
        pScavenge.lineTo( 339, 238); pScavenge.closePath();
        at.setToRotation( 0.55f, 0, 0);
        pScavenge.transform(at);
        at.setToTranslation( 142, -55);
        pScavenge.transform(at);

        pEngine.reset();
        // Engine outline between y 130 and 178, symmetric about x 331. drawEngine draws it four
        // times under different translations.
        pEngine.moveTo( 315, 130);
        pEngine.quadTo( 309, 137, 309, 150);
        pEngine.lineTo( 316, 150);
        pEngine.lineTo( 316, 166);
        pEngine.quadTo( 317, 174, 320, 178);
        pEngine.lineTo( 342, 178);
        pEngine.quadTo( 345, 174, 346, 166);
        pEngine.lineTo( 346, 150);
        pEngine.lineTo( 353, 150);
        pEngine.quadTo( 353, 137, 347, 130);
        pEngine.closePath();

        // The main and centre frames are closed boxes. The aux, reserve and stab frames below have
        // only three sides and are open at the top.
        pTankMain1.reset();
        pTankMain1.moveTo( 38, 435); pTankMain1.lineTo( 103, 435);
        pTankMain1.lineTo( 103, 469); pTankMain1.lineTo(  38, 469);
        pTankMain1.closePath();

        pTankMain4.reset();
        pTankMain4.moveTo( 559, 435); pTankMain4.lineTo( 624, 435);
        pTankMain4.lineTo( 624, 469); pTankMain4.lineTo( 559, 469);
        pTankMain4.closePath();

        pTankMain2.reset();
        pTankMain2.moveTo( 152, 388); pTankMain2.lineTo( 245, 388);
        pTankMain2.lineTo( 245, 422); pTankMain2.lineTo( 152, 422);
        pTankMain2.closePath();

        pTankMain3.reset();
        pTankMain3.moveTo( 417, 388); pTankMain3.lineTo( 510, 388);
        pTankMain3.lineTo( 510, 422); pTankMain3.lineTo( 417, 422);
        pTankMain3.closePath();

        pTankAux.reset();
        pTankAux.moveTo( 303, 151); pTankAux.lineTo( 303, 178);
        pTankAux.lineTo( 359, 178); pTankAux.lineTo( 359, 151);

        pTankCtrAx.reset();
        pTankCtrAx.moveTo( 296, 282); pTankCtrAx.lineTo( 296, 316);
        pTankCtrAx.lineTo( 366, 316); pTankCtrAx.lineTo( 366, 282);
        pTankCtrAx.closePath();

        pTankCtrNoAx.reset();
        pTankCtrNoAx.moveTo( 292, 229); pTankCtrNoAx.lineTo( 292, 263);
        pTankCtrNoAx.lineTo( 370, 263); pTankCtrNoAx.lineTo( 370, 229);
        pTankCtrNoAx.closePath();

        pTankRes2.reset();
        pTankRes2.moveTo( 172, 505); pTankRes2.lineTo( 172, 532);
        pTankRes2.lineTo( 228, 532); pTankRes2.lineTo( 228, 505);

        pTankRes3.reset();
        pTankRes3.moveTo( 434, 505); pTankRes3.lineTo( 434, 532);
        pTankRes3.lineTo( 490, 532); pTankRes3.lineTo( 490, 505);

        pTankStab.reset();
        pTankStab.moveTo( 303, 607); pTankStab.lineTo( 303, 634);
        pTankStab.lineTo( 359, 634); pTankStab.lineTo( 359, 607);

       // JETTISON standard
        pJettBasic.reset();
        // Standard jettison routes on both sides. Each runs from the manifold at y 342 down the x
        // 268 or 394 line to y 542, then out to a triangular end shape at the page edge. It is
        // drawn whenever the cached jettArmed is set.
        pJettBasic.moveTo( 162, 342); pJettBasic.lineTo( 162, 360);
        pJettBasic.lineTo( 268, 360); pJettBasic.lineTo( 268, 542);
        pJettBasic.lineTo( 51, 568);
        pJettBasic.lineTo( 39, 607);
        pJettBasic.lineTo( 63, 607);
        pJettBasic.lineTo( 51, 568);
        pJettBasic.moveTo( 500, 342); pJettBasic.lineTo( 500, 360);
        pJettBasic.lineTo( 394, 360); pJettBasic.lineTo( 394, 542);
        pJettBasic.lineTo( 611, 568);
        pJettBasic.lineTo( 623, 607);
        pJettBasic.lineTo( 599, 607);
        pJettBasic.lineTo( 611, 568);

        pJettNoAuxNoStab.reset();
        // The four variants differ by Option.fuelAux and Option.fuelHst. Without aux the branches
        // start at y 185, under the Nax centre pumps; with aux they start at y 263, under the Wax
        // pumps. With a stab tank, the lower crossing at y 481 dips to y 524 between x 327 and
        // 335, meeting the end of the stab arrow shaft.
        pJettNoAuxNoStab.moveTo( 54, 576); pJettNoAuxNoStab.lineTo( 276, 549);
        pJettNoAuxNoStab.lineTo( 276, 481); pJettNoAuxNoStab.lineTo( 386, 481);
        pJettNoAuxNoStab.lineTo( 386, 549); pJettNoAuxNoStab.lineTo( 608, 576);
        pJettNoAuxNoStab.moveTo( 316, 185); pJettNoAuxNoStab.lineTo( 316, 202);
        pJettNoAuxNoStab.lineTo( 276, 202); pJettNoAuxNoStab.lineTo( 276, 473);
        pJettNoAuxNoStab.lineTo( 386, 473); pJettNoAuxNoStab.lineTo( 386, 202);
        pJettNoAuxNoStab.lineTo( 346, 202); pJettNoAuxNoStab.lineTo( 346, 185);
        pJettNoAuxNoStab.moveTo( 308, 185); pJettNoAuxNoStab.lineTo( 308, 194);
        pJettNoAuxNoStab.lineTo( 268, 194); pJettNoAuxNoStab.lineTo( 268, 352);
        pJettNoAuxNoStab.lineTo( 170, 352); pJettNoAuxNoStab.lineTo( 170, 342);
        pJettNoAuxNoStab.moveTo( 354, 185); pJettNoAuxNoStab.lineTo( 354, 194);
        pJettNoAuxNoStab.lineTo( 394, 194); pJettNoAuxNoStab.lineTo( 394, 352);
        pJettNoAuxNoStab.lineTo( 492, 352); pJettNoAuxNoStab.lineTo( 492, 342);

        pJettAuxNoStab.reset();
        pJettAuxNoStab.moveTo( 54, 576); pJettAuxNoStab.lineTo( 276, 549);
        pJettAuxNoStab.lineTo( 276, 481); pJettAuxNoStab.lineTo( 386, 481);
        pJettAuxNoStab.lineTo( 386, 549); pJettAuxNoStab.lineTo( 608, 576);
        pJettAuxNoStab.moveTo( 276, 263); pJettAuxNoStab.lineTo( 276, 473);
        pJettAuxNoStab.lineTo( 386, 473); pJettAuxNoStab.lineTo( 386, 263);
        pJettAuxNoStab.moveTo( 268, 263); pJettAuxNoStab.lineTo( 268, 352);
        pJettAuxNoStab.lineTo( 170, 352); pJettAuxNoStab.lineTo( 170, 342);
        pJettAuxNoStab.moveTo( 394, 263); pJettAuxNoStab.lineTo( 394, 352);
        pJettAuxNoStab.lineTo( 492, 352); pJettAuxNoStab.lineTo( 492, 342);

        pJettStabNoAux.reset();
        pJettStabNoAux.moveTo( 54, 576); pJettStabNoAux.lineTo( 276, 549);
        pJettStabNoAux.lineTo( 276, 481); pJettStabNoAux.lineTo( 327, 481);
        pJettStabNoAux.lineTo( 327, 524); pJettStabNoAux.lineTo( 335, 524);
        pJettStabNoAux.lineTo( 335, 481); pJettStabNoAux.lineTo( 386, 481);
        pJettStabNoAux.lineTo( 386, 549); pJettStabNoAux.lineTo( 608, 576);

        pJettStabNoAux.moveTo( 316, 185); pJettStabNoAux.lineTo( 316, 202);
        pJettStabNoAux.lineTo( 276, 202); pJettStabNoAux.lineTo( 276, 473);
        pJettStabNoAux.lineTo( 386, 473); pJettStabNoAux.lineTo( 386, 202);
        pJettStabNoAux.lineTo( 346, 202); pJettStabNoAux.lineTo( 346, 185);
        pJettStabNoAux.moveTo( 308, 185); pJettStabNoAux.lineTo( 308, 194);
        pJettStabNoAux.lineTo( 268, 194); pJettStabNoAux.lineTo( 268, 352);
        pJettStabNoAux.lineTo( 170, 352); pJettStabNoAux.lineTo( 170, 342);
        pJettStabNoAux.moveTo( 354, 185); pJettStabNoAux.lineTo( 354, 194);
        pJettStabNoAux.lineTo( 394, 194); pJettStabNoAux.lineTo( 394, 352);
        pJettStabNoAux.lineTo( 492, 352); pJettStabNoAux.lineTo( 492, 342);

        pJettAuxStab.reset();
        pJettAuxStab.moveTo( 54, 576); pJettAuxStab.lineTo( 276, 549);
        pJettAuxStab.lineTo( 276, 481); pJettAuxStab.lineTo( 327, 481);
        pJettAuxStab.lineTo( 327, 524); pJettAuxStab.lineTo( 335, 524);
        pJettAuxStab.lineTo( 335, 481); pJettAuxStab.lineTo( 386, 481);
        pJettAuxStab.lineTo( 386, 549); pJettAuxStab.lineTo( 608, 576);
        pJettAuxStab.moveTo( 276, 263); pJettAuxStab.lineTo( 276, 473);
        pJettAuxStab.lineTo( 386, 473); pJettAuxStab.lineTo( 386, 263);
        pJettAuxStab.moveTo( 268, 263); pJettAuxStab.lineTo( 268, 352);
        pJettAuxStab.lineTo( 170, 352); pJettAuxStab.lineTo( 170, 342);
        pJettAuxStab.moveTo( 394, 263); pJettAuxStab.lineTo( 394, 352);
        pJettAuxStab.lineTo( 492, 352); pJettAuxStab.lineTo( 492, 342);
    }

    /**
     * Forces the next prepareHighSpeedData call to refresh at once instead of waiting out the
     * countdown.
     */
    void resetSkipper() {frameSkip = 0;}

    /**
     * Clears every tank's upd flag and anyManifoldUpd on each call, before the countdown check. On
     * skipped calls, drawIt's partial path therefore repaints no tanks, and only a full repaint
     * requested by drawIt's caller redraws them.
     */
    void prepareHighSpeedData() {
        anyManifoldUpd = false;
        tankMain1.resetUpdFlags();
        tankMain2.resetUpdFlags();
        tankMain3.resetUpdFlags();
        tankMain4.resetUpdFlags();
        tankAux.resetUpdFlags();
        tankCtrAx.resetUpdFlags();
        tankCtrNoAx.resetUpdFlags();
        tankRes2.resetUpdFlags();
        tankRes3.resetUpdFlags();
        tankStab.resetUpdFlags();
        // Example: if Core.delta were 20 on each call, 333 falls to -7 after 17 calls and the 18th
        // call refreshes. Any remainder below zero is dropped when the counter is reset to 333.
        if (frameSkip > 0) {frameSkip -= Core.delta; return;} // delay
        frameSkip = 333; // 1/3 s

        // Each cached flag raises anyManifoldUpd only when it changes, so a steady state requests
        // no full repaint.
        if (jettArmed != Fuel.jettArmed)
            {jettArmed = Fuel.jettArmed; anyManifoldUpd = true;}
        // auxXfrArmed becomes true as soon as the aux valve's actual position rises above zero,
        // even when it is only partly open.
        if (auxXfrArmed != (Fuel.valveAux.vlvPosAct > 0f))
            {auxXfrArmed = Fuel.valveAux.vlvPosAct > 0f; anyManifoldUpd = true;}
        // While FuelFlow.showElecScav is set, this condition holds on every refresh, so scavArmed
        // stays true and a full repaint is requested each time.
        if (scavArmed != Fuel.scavElecArmed || FuelFlow.showElecScav)
            {scavArmed = Fuel.scavElecArmed || FuelFlow.showElecScav; anyManifoldUpd = true;}

        tankMain1.setDataFromEiu();
        tankMain2.setDataFromEiu();
        tankMain3.setDataFromEiu();
        tankMain4.setDataFromEiu();

        // Only the centre readout for the active layout is refreshed. The other keeps its old qty,
        // and its upd stays false.
        if (Option.fuelAux != 0) {
            tankAux.setDataFromEiu();
            tankCtrAx.setDataFromEiu();
        } else {
            tankCtrNoAx.setDataFromEiu();
        }
        tankRes2.setDataFromEiu();
        tankRes3.setDataFromEiu();
        tankStab.setDataFromEiu();
    } // prepareHighSpeedData

    /**
     * Blanks the total-fuel and jettison-time areas before writing, so it can be called on its own
     * in the partial repaint. Preselect example: Fuel.preselect 150000 with Option.lbsFac 1 gives
     * round(150000 × 0.01 / 1) = 1500.
     */
    void drawTotalQty(Graphics2D g) {
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                         RenderingHints.VALUE_ANTIALIAS_OFF);
        g.setColor(Color.BLACK);
        g.fillRect(333, 35, 77, 76);
        g.fillRect(553, 44, 74, 29);

        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                         RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(colUltraWhite);
        g.setStroke(stroke450);
        // Both figures appear only while Fuel.anyFqisPowered is set. drawIt shows the PRESELECT
        // label under the same flag.
        if (Fuel.anyFqisPowered) {
            Core.efisFont.writeDeciNum(g, FmcPerf.eicasFuelDigs,
                395, 55, 0.065f, FmcPerf.eicasFuelDigLen, 1);
            if (Fuel.preselectActive)
                Core.efisFont.writeDeciNum(g,
                    Math.round(Fuel.preselect * 0.01f / Option.lbsFac),
                    395, 93, 0.065f, FmcPerf.eicasFuelDigLen, 1);
        }
        // Uses the live Fuel.jettArmed rather than the cached copy, so the MIN label and time can
        // appear or vanish during a partial repaint.
        if (Fuel.jettArmed) {
            Core.efisFont.writeWord(g, "MIN", 600, 60, 0.038f);
            g.setStroke(stroke500);
            Core.efisFont.writeNumber
                (g, Fuel.timeToJettison, 587, 58, 0.05f);
        }
    } // drawTotalQty

    /**
     * Draws one engine at the current translation. When sucking, the outline is amber, a thicker
     * line runs from y 180 to 265 below it, and the number stays amber. Otherwise the outline is
     * ultra-white and the number is blue. In both cases stroke600 is set for the number.
     */
    void drawEngine(Graphics2D g, int number, boolean sucking) {
        g.setStroke(stroke20);
        if (sucking) {
            g.setColor(colAmber);
            g.draw(pEngine);
            g.setStroke(stroke35);
            g.drawLine(331, 180, 331, 265);
        } else {
            g.setColor(colUltraWhite);
            g.draw(pEngine);
            g.setColor(colBlue);
        }
        g.setStroke(stroke600);
        Core.efisFont.writeNumber(g, number, 331, 149, 0.038f);
    } // drawEngine

    /**
     * Full repaint when updAll, uf.fuelManifold or anyManifoldUpd is set: the page is blanked and
     * drawn in layers, with lines first and tank boxes last. Otherwise only tanks with upd set,
     * plus the totals when uf.fuelWeight is set, are redrawn over their own blanked rectangles.
     */
    void drawIt(Graphics2D g, EicasDisplaySecondary e,
                EiuSystem.UpdateFlags uf, boolean updAll) {

        if (updAll || uf.fuelManifold || anyManifoldUpd) {
            setStrokeReferences(e);
            // The transform is saved before any translate so that setTransform can undo the engine
            // shifts below.
            eicasTrans = g.getTransform();
            blankIt(g);

            g.setStroke(stroke600);
            g.setColor(colUltraWhite);
            Core.efisFont.writeWord(g, Option.weightsInKg ?
                "KGS X 1000" : "LBS X 1000", 227, 79, 0.038f);
            g.setColor(colBlue);
            Core.efisFont.writeWord(g, "TOTAL FUEL", 227, 60, 0.038f);
            // condition for Preselect
            if (Fuel.preselectActive && Fuel.anyFqisPowered)
                Core.efisFont.writeWord(g, "PRESELECT", 227, 98, 0.038f);

            // The label follows the live Fuel.jettArmed, while the routes below use the cached
            // jettArmed, so the two can differ until the next refresh.
            if (Fuel.jettArmed)
                Core.efisFont.writeWord(g, "JETTISON TIME", 435, 60, 0.038f);
            if (FmcGlobal.ballastSysAvail) {
                Core.efisFont.writeWord(g, "BALLAST", 30, 60, 0.038f);
                Core.efisFont.writeWord(g, "FUEL", 30, 79, 0.038f);
                g.setColor(colUltraWhite); g.setStroke(stroke450);
                Core.efisFont.writeDeciNum(g, FmcPerf.eicasBallastDigs,
                    141, 55, 0.065f, FmcPerf.eicasBallastDigLen, 1);
            }
            // All manifold and transfer lines use stroke15 and colWhite unless a branch sets
            // another colour. A colour set in a branch stays in effect for the later draws in this
            // block.
            g.setStroke(stroke15); g.setColor(colWhite);
            g.draw(pManifoldBasic);
            // When unlinked, only the basic manifold and the centre feed lines are drawn, with no
            // transfer arrows or jettison routes.
            if (Fuel.eicasLinked) {
                if (scavArmed) g.draw(pScavenge);
                // Both reserve arrows are drawn together whenever either reserve is transferring.
                if (Fuel.resXfrArmed ||
                    FuelFlow.transferringRes2 || FuelFlow.transferringRes3)
                    {g.draw(pTransRes2); g.draw(pTransRes3);}
                if (Fuel.valveMain1.isOpen || FuelFlow.transferringM2)
                    {g.draw(pTransMain1);}
                if (Fuel.valveMain4.isOpen || FuelFlow.transferringM3)
                    {g.draw(pTransMain4);}
                // Armed jettison draws the centre feed and the route variant for the current
                // Option.fuelAux and Option.fuelHst combination. With aux it also draws the aux
                // arrow if auxXfrArmed is set. No stab transfer arrow is drawn in this branch.
                if (jettArmed) { // no drawing color change
                    g.draw(pJettBasic);
                    if (Option.fuelAux != 0) {
                        g.draw(pManiCtrAux);
                        g.draw(Option.fuelHst != 0 ? pJettAuxStab : pJettAuxNoStab);
                        if (auxXfrArmed) g.draw(pTransAux);
                    } else {
                        g.draw(pManiCtrNonAux);
                        g.draw(Option.fuelHst != 0 ? pJettStabNoAux : pJettNoAuxNoStab);
                    }
                    g.setStroke(stroke600); g.setColor(colBlue);
                    Core.efisFont.writeWord(g, "JETT", 38, 628, 0.038f);
                    Core.efisFont.writeWord(g, "JETT", 597, 628, 0.038f);
                } else {// jettArmed == false ->
                    if (Option.fuelAux != 0) {
                        g.draw(pManiCtrAux);
                        // Aux arrow: amber while Fuel.preselectActive and Fuel.fuelingStab are
                        // both set. Otherwise, if either aux pump switch is nonzero, it is blue
                        // when the aux valve sits at zero and white once it has moved. With both
                        // switches at zero it is not drawn.
                        if (Fuel.preselectActive && Fuel.fuelingStab)
                            {g.setColor(colAmber); g.draw(pTransAux);}
                        else if (Fuel.pumpAuxL.seSw.val != 0 ||
                            Fuel.pumpAuxR.seSw.val != 0) {
                                g.setColor(Fuel.valveAux.vlvPosAct ==
                                    0f ? colBlue : colWhite);
                            g.draw(pTransAux);
                        }
                        // Stab arrow: amber under the same preselect condition when Option.fuelHst
                        // is nonzero, otherwise white once the stab valve has opened. White is set
                        // explicitly here because an amber aux arrow would otherwise carry its
                        // colour over.
                        if (Fuel.preselectActive && Option.fuelHst != 0 && Fuel.fuelingStab)
                            {g.setColor(colAmber); g.draw(pTransStabAux);}
                        else if (Fuel.valveStab.vlvPosAct > 0f)
                            {g.setColor(colWhite); g.draw(pTransStabAux);}
                    } else {
                        g.draw(pManiCtrNonAux);
                        // Without aux, the non-amber case keeps the current colour. That is still
                        // colWhite from above, because the amber case is exclusive and nothing
                        // earlier in this branch changes the colour.
                        if (Fuel.preselectActive && Option.fuelHst != 0 && Fuel.fuelingStab)
                            {g.setColor(colAmber); g.draw(pTransStabNoAux);}
                        else if (Fuel.valveStab.vlvPosAct > 0f)
                            {g.draw(pTransStabNoAux);}
                    }
                }
            } else {  // "offline"
                if (Option.fuelAux != 0) {
                    g.draw(pManiCtrAux);
                } else
                    g.draw(pManiCtrNonAux);
            }

            // Translations accumulate to (-98,2), (98,2), (260,74) and (-260,74). These place the
            // outline drawn around x 331 at x 233, 429, 591 and 71; x 71 and 591 are the centres
            // of the main 1 and main 4 pumps.
            g.translate(-98, 2);
            drawEngine(g, 2, FuelFlow.suckingEng2);
            g.translate(196, 0);
            drawEngine(g, 3, FuelFlow.suckingEng3);
            g.translate(162, 72);
            drawEngine(g, 4, FuelFlow.suckingEng4);
            g.translate(-520, 0);
            drawEngine(g, 1, FuelFlow.suckingEng1);
            // Restores the saved transform so that valves and pumps, built in page coordinates,
            // are not shifted.
            g.setTransform(eicasTrans);
            g.setColor(colUltraWhite);
            // stroke20 here is the stroke that the valve symbols inherit.
            g.setStroke(stroke20);
            valveX1.drawIt(g);
            valveX2.drawIt(g);
            valveX3.drawIt(g);
            valveX4.drawIt(g);

            pumpMnFw1.drawIt(g);
            pumpMnAf1.drawIt(g);
            pumpMnFw2.drawIt(g);
            pumpMnAf2.drawIt(g);
            pumpMnFw3.drawIt(g);
            pumpMnAf3.drawIt(g);
            pumpMnFw4.drawIt(g);
            pumpMnAf4.drawIt(g);

            pumpOvJtFw2.drawIt(g);
            pumpOvJtAf2.drawIt(g);
            pumpOvJtFw3.drawIt(g);
            pumpOvJtAf3.drawIt(g);

            // The stab pumps, and the stab tank below, appear only when Option.fuelHst is nonzero.
            if (Option.fuelHst != 0) {pumpStabL.drawIt(g); pumpStabR.drawIt(g);}

            if (Option.fuelAux != 0) {
                pumpWaxCtrL.drawIt(g);
                pumpWaxCtrR.drawIt(g);
            } else {
                pumpNaxCtrL.drawIt(g);
                pumpNaxCtrR.drawIt(g);
            }
            // Flow overlays are shapes held in IntegratedDisplaySystem and are drawn only when
            // linked. The magenta jettison flow is added while the cached jettArmed is set.
            g.setStroke(stroke35);
            g.setColor(colGreen);
            if (Fuel.eicasLinked) {
                g.draw(IntegratedDisplaySystem.fuelGreenFlowSynoptic);
                if (jettArmed) {
                    g.setColor(colMagenta);
                    g.draw(IntegratedDisplaySystem.fuelMagentaFlowSynoptic);
                }
            }

            // Tanks are drawn last. Each fills its rectangle black first, so any line or overlay
            // crossing a tank box is blanked there before the frame and text are drawn on top.
            if (Option.fuelAux != 0) {
                tankAux.drawIt(g);
                tankCtrAx.drawIt(g);
            } else {
                tankCtrNoAx.drawIt(g);
            }
            tankMain1.drawIt(g);
            tankMain4.drawIt(g);
            tankMain2.drawIt(g);
            tankMain3.drawIt(g);
            tankRes2.drawIt(g);
            tankRes3.drawIt(g);
            if (Option.fuelHst != 0) tankStab.drawIt(g);
            // The totals come last and blank their own two areas.
            drawTotalQty(g);
        } else {
            // Partial repaint: a tank redraws only if its quantity, or the amber flag for main
            // tanks, changed on this call's refresh. Tanks not shown in the current layout are
            // skipped, as in the full repaint.
            if (Option.fuelAux != 0) {
                tankAux.drawIfUpd(g);
                tankCtrAx.drawIfUpd(g);
            } else {
                tankCtrNoAx.drawIfUpd(g);
            }
            tankMain1.drawIfUpd(g);
            tankMain4.drawIfUpd(g);
            tankMain2.drawIfUpd(g);
            tankMain3.drawIfUpd(g);
            tankRes2.drawIfUpd(g);
            tankRes3.drawIfUpd(g);
            if (Option.fuelHst != 0) tankStab.drawIfUpd(g);
            // The totals are redrawn only when the caller's fuelWeight flag is set, not when a
            // tank changes.
            if (uf.fuelWeight) drawTotalQty(g);
        } // if-else
    } // drawIt
}
