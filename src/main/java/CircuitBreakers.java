/*
 * Models the circuit-breaker grids of panels P7 (two sides, 9 rows of 13) and P6 (four banks of 9
 * by 9, plus four lower rows of 18), paints them, and turns mouse actions into state changes. Each
 * row's state is a character string in Glob.qs. runDelta compares each character with the stored
 * status, swaps image and amperage path, fires the bound SwitchEvent and records what to repaint.
 * drawIt repaints through drawOvhdP7 and drawWallP6, clipping to one breaker when only one
 * changed. mouseWatcher marks the hovered breaker, mouseClicker writes its new character back, and
 * the config methods adapt rows to options. init must run first.
 */
import java.awt.Color;
import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.image.BufferedImage;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.BasicStroke;

/**
 * All state and methods are static and the class is never instantiated here. init builds the
 * breaker objects, images and paths once. runDelta and the mouse methods update them, the draw
 * methods read them, and the config methods adjust single rows for aircraft options after init has
 * run.
 */
class CircuitBreakers {
    static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;
    /**
     * Pre-shaded 88-by-101 knob images, refilled in place by updateBrightnessP7 whenever panel
     * lighting changes. The images ending in 1 are etched with the Pic.cbs dark layer and serve
     * the lower-case states b, n and y. Those ending in 0 use the Pic.cbS layer and serve the
     * upper-case states B, N and Y, and biRed serves R. NeutA and NeutB are the two neutral
     * variants, chosen by a breaker's randomNut flag.
     */
    private static BufferedImage biBlue1, biBlue0, biRed, biNeutA0, biNeutA1, biNeutB0, biNeutB1, biYellow0, biYellow1;
    /**
     * biBlank is the knob shown for '-' and any unrecognised P7 state. biDarkLayer is scratch
     * space holding the current dark layer while makeImgBuffer etches it onto each knob.
     * biRowPlate is the 554-by-53 row backing that drawOvhdP7 draws twenty times per repaint.
     */
    private static BufferedImage biBlank, biDarkLayer, biRowPlate;

    /**
     * Shadow outline filled in the caller's unscaled coordinates. init builds it from vertices
     * whose x values come in plus and minus pairs, so the shape is symmetric about x 0.
     */
    private final static GeneralPath pOvhdShadow = new GeneralPath();

    /**
     * Amperage label outlines drawn over each knob. A breaker holds the Small variant while its
     * state is lower case and the Big variant while it is upper case, and getAmperePath maps one
     * to the other by object identity. The objects are shared by reference among many breakers and
     * init fills them in place, so any later change to one path shows on every breaker that holds
     * it.
     */
    private final static GeneralPath pAmp005Small = new GeneralPath();
    private final static GeneralPath pAmp010Small = new GeneralPath();
    private final static GeneralPath pAmp030Small = new GeneralPath();
    private final static GeneralPath pAmp025Small = new GeneralPath();
    private final static GeneralPath pAmp050Small = new GeneralPath();
    private final static GeneralPath pAmp075Small = new GeneralPath();
    private final static GeneralPath pAmp100Small = new GeneralPath();
    private final static GeneralPath pAmp150Small = new GeneralPath();
    private final static GeneralPath pAmp200Small = new GeneralPath();
    private final static GeneralPath pAmp250Small = new GeneralPath();
    private final static GeneralPath pAmp350Small = new GeneralPath();
    private final static GeneralPath pAmp005Big = new GeneralPath();
    private final static GeneralPath pAmp010Big = new GeneralPath();
    private final static GeneralPath pAmp030Big = new GeneralPath();
    private final static GeneralPath pAmp025Big = new GeneralPath();
    private final static GeneralPath pAmp050Big = new GeneralPath();
    private final static GeneralPath pAmp075Big = new GeneralPath();
    private final static GeneralPath pAmp100Big = new GeneralPath();
    private final static GeneralPath pAmp150Big = new GeneralPath();
    private final static GeneralPath pAmp200Big = new GeneralPath();
    private final static GeneralPath pAmp250Big = new GeneralPath();
    private final static GeneralPath pAmp350Big = new GeneralPath();

    /**
     * Path with no segments. It is given to a breaker whose state shows the blank knob, so no
     * amperage label is drawn there. init resets it and never adds segments.
     */
    private final static GeneralPath pEmpty = new GeneralPath();

    /**
     * Leader lines for the P7 section captions, each drawn after translating to its anchor point.
     * L paths run rightward and R paths leftward, ending at the x given by the trailing number. An
     * 'a' suffix starts the vertical at y -13 instead of 19, and a 'b' suffix leaves an open gap
     * between y -7 and -41. L2/R2 turn at y -15 and L3/R3 at y 0.
     */
    private final static GeneralPath pL1_55a  = new GeneralPath();
    private final static GeneralPath pL1_103a = new GeneralPath();
    private final static GeneralPath pL1_215a = new GeneralPath();
    private final static GeneralPath pL1_22b  = new GeneralPath();
    private final static GeneralPath pL1_29b  = new GeneralPath();
    private final static GeneralPath pL1_18   = new GeneralPath();
    private final static GeneralPath pL1_36   = new GeneralPath();
    private final static GeneralPath pL1_40   = new GeneralPath();
    private final static GeneralPath pL1_86   = new GeneralPath();
    private final static GeneralPath pL1_100  = new GeneralPath();
    private final static GeneralPath pL1_125  = new GeneralPath();
    private final static GeneralPath pL1_158  = new GeneralPath();
    private final static GeneralPath pL1_178a = new GeneralPath();
    private final static GeneralPath pL1_200  = new GeneralPath();
    private final static GeneralPath pR1_22b  = new GeneralPath();
    private final static GeneralPath pR1_40a  = new GeneralPath();
    private final static GeneralPath pR1_173a = new GeneralPath();
    private final static GeneralPath pR1_80b  = new GeneralPath();
    private final static GeneralPath pR1_18   = new GeneralPath();
    private final static GeneralPath pR1_32   = new GeneralPath();
    private final static GeneralPath pR1_45   = new GeneralPath();
    private final static GeneralPath pR1_75   = new GeneralPath();
    private final static GeneralPath pR1_90   = new GeneralPath();
    private final static GeneralPath pR1_97   = new GeneralPath();
    private final static GeneralPath pR1_139  = new GeneralPath();
    private final static GeneralPath pR1_164  = new GeneralPath();
    private final static GeneralPath pR1_200  = new GeneralPath();
    private final static GeneralPath pR1_288  = new GeneralPath();
    private final static GeneralPath pL2_26   = new GeneralPath();
    private final static GeneralPath pL2_92   = new GeneralPath();
    private final static GeneralPath pR2_26   = new GeneralPath();
    private final static GeneralPath pR2_90   = new GeneralPath();
    private final static GeneralPath pL3_66  = new GeneralPath();
    private final static GeneralPath pR3_66  = new GeneralPath();

    /**
     * Several open leader strokes for the main-deck group on the right P7 side. drawOvhdP7 draws
     * them only when Option.hasNoCargo() is false.
     */
    private final static GeneralPath pSmokeMainDeck = new GeneralPath();
	/**
	 * The transform the caller's Graphics2D had on entry to drawOvhdP7 or drawWallP6. Each drawing
	 * helper ends with setTransform(noTrans), so the next translate starts from that base. Each of
	 * those two methods overwrites it at its start, so drawKnobsP7 and drawKnobsP6Upr give correct
	 * placement only when called from inside them.
	 */
	private static AffineTransform noTrans = new AffineTransform();

    /**
     * One breaker of the overhead P7 grid. It holds its state character, the knob image and label
     * path drawn for that state, and the SwitchEvent told whenever runDelta sees the state change.
     */
    private static class CbP7 {

        /**
         * Hover mode set by mouseWatcherRowP7 and cleared by resetAllClickFlags. 1 marks a
         * lower-case state under the knob box, 2 an upper-case state, and 3 the band strip above
         * the knob. mouseClicker passes this value to getCodeChar to choose the replacement state.
         */
        int mouMode;

        int idSide, idRow, idColumn;
        /**
         * Starts at 'n', which matches the neutral image and small path init gives every breaker.
         * runDelta therefore treats a row character as a change only once it differs from 'n'.
         */
        char status          = 'n';                 // current state
        /**
         * When true, neutral states use the A variant of the knob images instead of the B variant.
         * init sets it where (row + column) is a multiple of 3.
         */
        boolean randomNut    = false;
        /**
         * Placeholder until init assigns a neutral knob. runDelta replaces it on every state
         * change.
         */
        Image img            = Pic.cbx;
        /**
         * Replaced in the constructor by pAmp025Small, so the fresh GeneralPath here is only a
         * default until then.
         */
        GeneralPath path     = new GeneralPath();
        /**
         * Stays null for positions with no bound system. electricEvent then reports nothing.
         */
        SwitchEvent elecEvent = null;

        /**
         * Every breaker starts with the shared pAmp025Small label. init then swaps in other rating
         * paths position by position.
         */
        CbP7(int side, int row, int column) {
            path = pAmp025Small;
            idSide   = side;
            idRow    = row;
            idColumn = column;
        }

        /**
         * Replaces any earlier binding. Passing null silences the breaker; the config methods do
         * this for positions an option removes.
         */
        void setEvent(SwitchEvent event) {
            elecEvent = event; 
        }

        // an upper-case status reports 0, any other status 1
        void electricEvent() {
        	if (elecEvent != null) {
        		elecEvent.switching((Character.isUpperCase(status)) ? 0 : 1);
        	}
        }
    }

    /**
     * Indexed [side][row][column]. Side 0 is drawn from x -1308 and side 1 from x 272. Row 0 is
     * lowest at y -4654 and row 8 highest at y -6290, and columns are 79 units apart.
     */
    private static CbP7[][][] cbP7 = new CbP7[2][9][13];             // side, row, column

    /**
     * One breaker of the four upper P6 wall banks. It has the same fields and event rule as CbP7,
     * but its band hover uses mouMode 4, set for a strip below the knob rather than above it.
     */
    private static class CbP6 {

        int mouMode;

        int idSide, idRow, idColumn;
        char status          = 'n';             // current state
        boolean randomNut    = false;
        Image img            = Pic.cbx;
        GeneralPath path     = new GeneralPath();
        SwitchEvent elecEvent = null;

        /**
         * Starts with the pAmp025Small label like the P7 breakers; init overrides ratings per
         * position.
         */
        CbP6(int side, int row, int column) {
            path = pAmp025Small;
            idSide   = side;
            idRow    = row;
            idColumn = column;
        }

        void setEvent(SwitchEvent event) {
            elecEvent = event; 
        }
        /**
         * Same reporting rule as CbP7.electricEvent. runDelta calls it only after image and path
         * have been swapped for the new state.
         */
        void electricEvent() {
        	if (elecEvent != null) {
        		elecEvent.switching((Character.isUpperCase(status)) ? 0 : 1);
        	}
        }
    }

    /**
     * Indexed [bank][row][column]. Banks start at x 2127, 2967, 3937 and 4777. Row 0 is lowest at
     * y 3795 and each higher row sits 168 units up; columns are 79 apart.
     */
    private static CbP6[][][] cbP6 = new CbP6[4][9][9];             // side, row, column

    /**
     * One breaker of the four lower P6 rows. These rows have 18 irregularly spaced cells, some of
     * them bare metal with nothing drawn.
     */
    private static class CbP6Lwr {

        int mouMode;

        /**
         * xOffs shifts this one cell sideways from its nominal position k*79 without moving the
         * cells after it. drawWallP6, runDelta's clip rectangle and the hover test all add the
         * same value, so picture, repaint area and mouse box stay aligned.
         */
        int idRow, idColumn, xOffs;
        char status        = 'n';
        boolean randomNut  = false;
        /**
         * When true, drawWallP6 draws neither knob nor label for the cell, and the panel
         * background shows through.
         */
        boolean blankMetal = false;
        Image img          = Pic.cbx;
        GeneralPath path   = new GeneralPath();
        SwitchEvent elecEvent = null;

        /**
         * Has only a row and a column. The row index 0 to 3 also decides on which side and at what
         * height the row is drawn.
         */
        CbP6Lwr(int row, int column) {
            path = pAmp025Small;
            idRow    = row;
            idColumn = column;
        }

        void setEvent(SwitchEvent event) {
            elecEvent = event; 
        }

        /**
         * Same reporting rule as the other two breaker types.
         */
        void electricEvent() {
        	if (elecEvent != null) {
        		elecEvent.switching((Character.isUpperCase(status)) ? 0 : 1);
        	}
        }
    }

    /**
     * Indexed [row][column]. Rows 0 and 2 are drawn at y 4153 and rows 1 and 3 at y 3980. Rows 0
     * and 1 start at x 2193 and rows 2 and 3 at x 4010; runDelta reads them from P65A, P65B, P66A
     * and P66B.
     */
    private static CbP6Lwr[][] cbP6Lwr  = new CbP6Lwr[4][18];       // row, column
    /**
     * anyMou keeps the last hover result: 0 for none, or 1 to 4 as in mouMode. p7anyUpd and
     * p6anyUpd count breaker changes since runDelta last zeroed them, with 99 marking a P7
     * brightness rebuild. A count of exactly 1 lets the draw methods clip to the cell corner
     * stored in the matching clipX and clipY.
     */
    private static int anyMou, p7anyUpd, p7clipX, p7clipY, p6anyUpd, p6clipX, p6clipY;
    /**
     * Translucent aisle-light colour recomputed by updateBrightnessP7 and filled as a rounded
     * rectangle in drawOvhdP7. It starts fully transparent until the first brightness pass.
     */
    private static Color aisleCol       = new Color(0, 0, 0, 0);
    /**
     * Opacity of the lit aisle picture laid over the unlit one. At zero drawOvhdP7 skips the
     * overlay and only the unlit picture shows.
     */
    private static float aislePicAlpha  = 0.0f;
    /**
     * smokeUpd asks drawOvhdP7 to repaint the smoke area after the phase changed. smokeMou marks
     * that the pointer is over the smoke control, which makes mouseClicker and mouseWheeler act on
     * it instead of on breakers.
     */
    private static boolean smokeUpd     = false, smokeMou = false;
    /**
     * smokeTimer runs between about 0 and 300 at two units per Core.delta, and smokePhase is
     * timer/100 + 1, giving the drawn stages 1 to 3, or 0 once fully closed. runDelta keeps the
     * two in step.
     */
    private static int smokePhase       = 0, smokeTimer = 0;
    private static final int ASKFORPULL        = 1;
    private static final int ASKFORPUSH        = 2;
    private static final int ASKFORBAND        = 3;
    private static final int ASKFORBAND_P6     = 4;
    /**
     * Reusable row buffers. runDelta reads rows into sb1 and mouseClicker into sb2, so neither
     * overwrites the other's text. The config methods use their own local builders.
     */
    static StringBuilder sb1 = new StringBuilder();
    static StringBuilder sb2 = new StringBuilder();

    /**
     * Forwards one breaker's state to both clocks' eaC1220 adapters, so a single P6 position feeds
     * two clocks. The clock objects in Core must exist by the time it first fires.
     */
    static SwitchEvent commonClocksElex = new SwitchEvent() {
        @Override
        void switching(int bright) {
            ((ElecAdapter)Core.clockL.eaC1220).seCb.switching(bright);
            ((ElecAdapter)Core.clockR.eaC1220).seCb.switching(bright);
        }
    };

    /**
     * Builds all breaker objects and shaded images, assigns amperage labels, binds positions to
     * their systems' SwitchEvents and fills every shared path. It must run once before any draw,
     * runDelta, mouse or config call, since those index arrays whose elements are created here. It
     * must also run after the systems it wires exist.
     */
    static void init() {

        // Knob buffers are made compatible with the default screen device so drawing them needs no
        // format conversion. This lookup throws HeadlessException where no screen is available.
        GraphicsConfiguration gfxConf = GraphicsEnvironment.getLocalGraphicsEnvironment()
            .getDefaultScreenDevice().getDefaultConfiguration();
        // All ten knob buffers and the dark layer are 88 by 101, the same area updateBrightnessP7
        // fills when building each dark layer.
        biBlue1 = gfxConf.createCompatibleImage(88, 101);
        biBlue0 = gfxConf.createCompatibleImage(88, 101);
        biYellow1 = gfxConf.createCompatibleImage(88, 101);
        biYellow0 = gfxConf.createCompatibleImage(88, 101);
        biNeutA1 = gfxConf.createCompatibleImage(88, 101);
        biNeutA0 = gfxConf.createCompatibleImage(88, 101);
        biNeutB1 = gfxConf.createCompatibleImage(88, 101);
        biNeutB0 = gfxConf.createCompatibleImage(88, 101);
        biRed = gfxConf.createCompatibleImage(88, 101);
        biBlank = gfxConf.createCompatibleImage(88, 101);
        biDarkLayer = gfxConf.createCompatibleImage(88, 101);

        // Backing plate for one row of knobs, later drawn ten times per side.
        biRowPlate = gfxConf.createCompatibleImage(554, 53);

        // Fills the buffers just created; it needs biDarkLayer and biRowPlate to exist already.
        // The loops below only store references to these buffers, so later brightness rebuilds
        // reach every breaker without reassigning any image.
        updateBrightnessP7();

        //every third breaker (diagonally) gets the alternate nut image
        for (int i=0; i<2; i++)
            for (int j=0; j<9; j++)
                for (int k=0; k<13; k++) {
                    // Example: row 2, column 4 gives (2+4) % 3 = 0, so that breaker gets randomNut
                    // and the A neutral image. Row 2, column 5 gives 1 and the B image.
                    cbP7[i][j][k] = new CbP7(i, j, k);
                    if ((j + k) % 3 == 0) {
                        cbP7[i][j][k].randomNut = true;
                        cbP7[i][j][k].img = biNeutA1;
                    } else
                        cbP7[i][j][k].img = biNeutB1;
                }

        // Per-position rating overrides. They assign the shared path objects before the geometry
        // further down in init is built, which works because the objects are filled in place.
        // Positions not listed keep pAmp025Small.
        cbP7[0][8][0].path = pAmp050Small;
        cbP7[0][8][1].path = pAmp050Small;
        cbP7[0][8][3].path = pAmp050Small;
        cbP7[0][8][4].path = pAmp050Small;
        cbP7[0][8][5].path = pAmp050Small;
        cbP7[0][8][6].path = pAmp050Small;
        cbP7[0][8][8].path = pAmp100Small;
        cbP7[0][8][9].path = pAmp100Small;
        cbP7[0][8][10].path = pAmp100Small;
        cbP7[0][8][11].path = pAmp100Small;

        cbP7[0][7][0].path = pAmp050Small;
        cbP7[0][7][1].path = pAmp050Small;
        cbP7[1][7][8].path = pAmp050Small;
        cbP7[1][7][9].path = pAmp050Small;

        cbP7[0][6][0].path = pAmp050Small;
        cbP7[0][6][1].path = pAmp050Small;
        cbP7[0][6][5].path = pAmp075Small;
        cbP7[1][6][0].path = pAmp075Small;
        cbP7[1][6][1].path = pAmp075Small;
        cbP7[1][6][9].path = pAmp050Small;
        cbP7[1][6][10].path = pAmp050Small;

        cbP7[0][5][0].path = pAmp050Small;
        cbP7[0][5][1].path = pAmp050Small;
        cbP7[0][5][7].path = pAmp050Small;
        cbP7[0][5][11].path = pAmp050Small;
        cbP7[0][5][12].path = pAmp050Small;
        cbP7[1][5][0].path = pAmp050Small;
        cbP7[1][5][3].path = pAmp050Small;
        cbP7[1][5][4].path = pAmp050Small;
        cbP7[1][5][5].path = pAmp100Small;
        cbP7[1][5][6].path = pAmp100Small;
        cbP7[1][5][7].path = pAmp100Small;
        cbP7[1][5][8].path = pAmp050Small;
        cbP7[1][5][9].path = pAmp050Small;
        cbP7[1][5][8].path = pAmp050Small;
        cbP7[1][5][11].path = pAmp050Small;
        cbP7[1][5][12].path = pAmp050Small;

        cbP7[0][4][0].path = pAmp075Small;
        cbP7[0][4][5].path = pAmp050Small;
        cbP7[0][4][9].path = pAmp075Small;
        cbP7[0][4][11].path = pAmp050Small;
        cbP7[1][4][1].path = pAmp050Small;
        cbP7[1][4][5].path = pAmp050Small;
        cbP7[1][4][9].path = pAmp050Small;
        cbP7[1][4][11].path = pAmp075Small;

        cbP7[0][3][2].path = pAmp100Small;
        cbP7[0][3][3].path = pAmp050Small;
        cbP7[0][3][4].path = pAmp050Small;
        cbP7[0][3][6].path = pAmp050Small;
        cbP7[0][3][9].path = pAmp075Small;
        cbP7[0][3][11].path = pAmp050Small;
        cbP7[1][3][0].path = pAmp050Small;
        cbP7[1][3][4].path = pAmp050Small;
        cbP7[1][3][5].path = pAmp050Small;

        cbP7[0][2][0].path = pAmp050Small;
        cbP7[0][2][6].path = pAmp050Small;
        cbP7[1][2][5].path = pAmp050Small;
        cbP7[1][2][8].path = pAmp025Small;
        cbP7[1][2][9].path = pAmp050Small;

        cbP7[0][1][9].path = pAmp050Small;
        cbP7[1][1][8].path = pAmp050Small;
        cbP7[1][1][11].path = pAmp050Small;

        cbP7[0][0][4].path = pAmp050Small;

        // Side 1 row 0 columns 10 to 12 get their paths again from configP7_Interphones according
        // to the freighter option.
        cbP7[1][0][4].path = pAmp100Small;
        cbP7[1][0][5].path = pAmp100Small;
        cbP7[1][0][10].path = pAmp010Small;
        cbP7[1][0][11].path = pAmp050Small;
        cbP7[1][0][12].path = pAmp025Small;

        // Side 0 row 8, which runDelta reads from Glob.qsP71J. Each seCb comes from an adapter
        // cast to ElecAdapter, so an adapter of another type throws ClassCastException and a
        // missing one throws NullPointerException. Columns 7 and 12 stay unbound here, and
        // configP7_PassAddress later rewrites columns 8 to 11.
        cbP7[0][8][0].setEvent(((ElecAdapter)Hydraulics.sys1.eaDem).seCb);
        cbP7[0][8][1].setEvent(((ElecAdapter)Hydraulics.sys1.eaEdpDepr).seCb);
        cbP7[0][8][2].setEvent(((ElecAdapter)Hydraulics.sys4.eaHydimP7).seCb);
        cbP7[0][8][3].setEvent(((ElecAdapter)Hydraulics.sys1.eaEdpSply).seCb);
        cbP7[0][8][4].setEvent(((ElecAdapter)Hydraulics.sys2.eaEdpSply).seCb);
        cbP7[0][8][5].setEvent(((ElecAdapter)Hydraulics.sys3.eaEdpSply).seCb);
        cbP7[0][8][6].setEvent(((ElecAdapter)Hydraulics.sys4.eaEdpSply).seCb);
        cbP7[0][8][8].setEvent(((ElecAdapter)SysComms.eaPa1).seCb);
        cbP7[0][8][9].setEvent(((ElecAdapter)SysComms.eaPa2).seCb);
        cbP7[0][8][10].setEvent(((ElecAdapter)SysComms.eaPa3).seCb);
        cbP7[0][8][11].setEvent(((ElecAdapter)SysComms.eaPa4).seCb);
        // Side 1 row 8 (P72J) binds columns 1, 5 and 6. configP7_AirDataCenter later clears or
        // rebinds column 1 and rewrites columns 1 to 6 of the row.
        cbP7[1][8][1].setEvent(((ElecAdapter)AirData.adc[2].ea).seCb);
        cbP7[1][8][5].setEvent(((ElecAdapter)AirData.eaStepperCp).seCb);
        cbP7[1][8][6].setEvent(((ElecAdapter)AirData.eaStepperFo).seCb);

        // Side 0 row 7 (P71H) binds columns 0, 1, 2 and 7 only; the rest keep a null event.
        cbP7[0][7][0].setEvent(((ElecAdapter)Hydraulics.sys2.eaDem).seCb);
        cbP7[0][7][1].setEvent(((ElecAdapter)Hydraulics.sys2.eaEdpDepr).seCb);
        cbP7[0][7][2].setEvent(((ElecAdapter)Hydraulics.sys3.eaHydimP7).seCb);
        cbP7[0][7][7].setEvent(((ElecAdapter)Pseu.eaH8).seCb);
        cbP7[1][7][0].setEvent(((ElecAdapter)Fire.eaLoCgoLoopA).seCb);             //DETECTORS, LO_CARGO_LOOP_A
        cbP7[1][7][1].setEvent(((ElecAdapter)Fire.eaLoCgoLoopB).seCb);             //DETECTORS, LO_CARGO_LOOP_B
        cbP7[1][7][7].setEvent(((ElecAdapter)Fuel.valveMain1.eaVlvPow).seCb);
        cbP7[1][7][8].setEvent(((ElecAdapter)Fuel.valveResA.eaVlvPow).seCb);       //FUEL_RESERVE_TK_A
        cbP7[1][7][9].setEvent(((ElecAdapter)Fuel.valveResB.eaVlvPow).seCb);       //FUEL_RESERVE_TK_B
        cbP7[1][7][10].setEvent(((ElecAdapter)Fuel.valveMain4.eaVlvPow).seCb);

        // Side 0 row 6 (P71G) binds columns 0 to 3, 5 and 6.
        cbP7[0][6][0].setEvent(((ElecAdapter)Hydraulics.sys3.eaDem).seCb);
        cbP7[0][6][1].setEvent(((ElecAdapter)Hydraulics.sys3.eaEdpDepr).seCb);
        cbP7[0][6][2].setEvent(((ElecAdapter)Hydraulics.sys2.eaHydimP7).seCb);
        cbP7[0][6][3].setEvent(((ElecAdapter)Hydraulics.eaCbFluidQtyDc3).seCb);
        cbP7[0][6][5].setEvent(((ElecAdapter)FlightControls.eaSpdBrkAutoCtrl).seCb);
        cbP7[0][6][6].setEvent(((ElecAdapter)FlightControls.eaSpdBrkFltDet).seCb);
        cbP7[1][6][0].setEvent(((ElecAdapter)Lights.eaEmerLtsChrgFwd).seCb);
        cbP7[1][6][1].setEvent(((ElecAdapter)Lights.eaEmerLtsChrgAft).seCb);
        cbP7[1][6][5].setEvent(((ElecAdapter)FmcDataLink.eaAcarsL).seCb);
        cbP7[1][6][6].setEvent(((ElecAdapter)FmcDataLink.eaAcarsR).seCb);
        cbP7[1][6][9].setEvent(((ElecAdapter)Gear.eaBodyGrStrgAc).seCb);           //BODY_STEERING_AC
        cbP7[1][6][10].setEvent(((ElecAdapter)Gear.eaBodyGrStrgDc).seCb);          //BODY_STEERING_DC
        cbP7[1][6][11].setEvent(((ElecAdapter)Gear.eaNoseGrStrgPri).seCb);         //NOSE_GEAR_STEERING_PRIMARY
        cbP7[1][6][12].setEvent(((ElecAdapter)Gear.eaNoseGrStrgAltn).seCb);        //NOSE_GEAR_STEERING_ALT

        // Side 0 row 5 (P71F) binds columns 0 to 2, 5 and 7 to 12.
        // configP7_CrewRestSmoke_MnDeckFire decides later whether column 3 or column 5 is present.
        cbP7[0][5][0].setEvent(((ElecAdapter)Hydraulics.sys4.eaDem).seCb);
        cbP7[0][5][1].setEvent(((ElecAdapter)Hydraulics.sys4.eaEdpDepr).seCb);
        cbP7[0][5][2].setEvent(((ElecAdapter)Hydraulics.sys1.eaHydimP7).seCb);
        cbP7[0][5][5].setEvent(((ElecAdapter)Fire.eaMnDkCargoAcSovCont).seCb);
        cbP7[0][5][7].setEvent(((ElecAdapter)IntegratedDisplaySystem.eicasUprBox.ea).seCb);
        cbP7[0][5][8].setEvent(((ElecAdapter)EiuSystem.eiu[0].ea).seCb);
        cbP7[0][5][9].setEvent(((ElecAdapter)EiuSystem.eiu[2].ea).seCb);
        cbP7[0][5][10].setEvent(((ElecAdapter)Core.efisControlPanelL.ea).seCb);
        cbP7[0][5][11].setEvent(((ElecAdapter)IntegratedDisplaySystem.inbdCpBox.ea).seCb);
        cbP7[0][5][12].setEvent(((ElecAdapter)IntegratedDisplaySystem.outbdCpBox.ea).seCb);

        // Side 1 row 5 (P72F) is the only P7 row with all thirteen columns bound.
        cbP7[1][5][0].setEvent(((ElecAdapter)IntegratedDisplaySystem.eicasLwrBox.ea).seCb);
        cbP7[1][5][1].setEvent(((ElecAdapter)EiuSystem.eiu[1].ea).seCb);
        cbP7[1][5][2].setEvent(((ElecAdapter)Core.efisControlPanelR.ea).seCb);
        cbP7[1][5][3].setEvent(((ElecAdapter)IntegratedDisplaySystem.inbdFoBox.ea).seCb);
        cbP7[1][5][4].setEvent(((ElecAdapter)IntegratedDisplaySystem.outbdFoBox.ea).seCb);
        cbP7[1][5][5].setEvent(((ElecAdapter)Core.rcpL.ea).seCb);
        cbP7[1][5][6].setEvent(((ElecAdapter)Core.rcpC.ea).seCb);
        cbP7[1][5][7].setEvent(((ElecAdapter)Core.rcpR.ea).seCb);
        cbP7[1][5][8].setEvent(((ElecAdapter)Pseu.eaF22).seCb);
        cbP7[1][5][9].setEvent(((ElecAdapter)Pseu.eaF23).seCb);
        cbP7[1][5][10].setEvent(((ElecAdapter)Gear.eaLevLock).seCb);
        cbP7[1][5][11].setEvent(((ElecAdapter)Pseu.eaF25).seCb);
        cbP7[1][5][12].setEvent(((ElecAdapter)Pseu.eaF26).seCb);

        // Side 0 row 4 (P71E) binds columns 0, 5 to 8 and 11.
        cbP7[0][4][0].setEvent(((ElecAdapter)OvhdWaiNai.wiperL.ea).seCb);
        cbP7[0][4][5].setEvent(((ElecAdapter)FlightControls.stabElexL.eaCont).seCb);
        cbP7[0][4][6].setEvent(((ElecAdapter)FlightControls.stabElexL.eaSov).seCb);
        cbP7[0][4][7].setEvent(((ElecAdapter)FlightControls.stabElexL.eaRate).seCb);
        cbP7[0][4][8].setEvent(((ElecAdapter)ModeControlPanel.eaL).seCb);
        cbP7[0][4][11].setEvent(((ElecAdapter)ReceiverTransmitters.eaHfL).seCb);

        // Side 1 row 4 (P72E) binds columns 1, 4 to 7 and 9 to 12.
        cbP7[1][4][1].setEvent(((ElecAdapter)ReceiverTransmitters.eaHfR).seCb);
        cbP7[1][4][4].setEvent(((ElecAdapter)ModeControlPanel.eaR).seCb);
        cbP7[1][4][5].setEvent(((ElecAdapter)FlightControls.stabElexR.eaCont).seCb);
        cbP7[1][4][6].setEvent(((ElecAdapter)FlightControls.stabElexR.eaSov).seCb);
        cbP7[1][4][7].setEvent(((ElecAdapter)FlightControls.stabElexR.eaRate).seCb);
        cbP7[1][4][9].setEvent(((ElecAdapter)FlightControls.eaAltnStabTrim).seCb);
        cbP7[1][4][10].setEvent(((ElecAdapter)AfdsHub.eaAutoFltWarn).seCb);
        cbP7[1][4][11].setEvent(((ElecAdapter)OvhdWaiNai.wiperR.ea).seCb);
        cbP7[1][4][12].setEvent(((ElecAdapter)OvhdWaiNai.eaWashNozz).seCb);

        // Side 0 row 3 (P71D) binds columns 2 to 8 and 10 to 12.
        cbP7[0][3][2].setEvent(((ElecAdapter)Oxygen.eaReset).seCb);
        cbP7[0][3][3].setEvent(((ElecAdapter)Oxygen.eaVlvInd).seCb);
        cbP7[0][3][4].setEvent(((ElecAdapter)StallWarningComputers.swmcL.eaShaker).seCb);      //STALLS_LEFT
        cbP7[0][3][5].setEvent(((ElecAdapter)EgpwsTerr.eaTerrDisp).seCb);
        cbP7[0][3][6].setEvent(((ElecAdapter)AfdsFcc.fcc[0].eaServo).seCb);    //FCC1_SERVO
        cbP7[0][3][7].setEvent(((ElecAdapter)AfdsFcc.fcc[0].eaPow).seCb);      //FCC1_POWER
        cbP7[0][3][8].setEvent(((ElecAdapter)EgpwsM123457.eaGndProx).seCb);
        cbP7[0][3][10].setEvent(((ElecAdapter)Pvd.ea).seCb);
        cbP7[0][3][11].setEvent(((ElecAdapter)AfdsFcc.fcc[2].eaServo).seCb);   //FCC3_SERVO
        cbP7[0][3][12].setEvent(((ElecAdapter)AfdsFcc.fcc[2].eaPow).seCb);     //FCC3_POWER

        // Side 1 row 3 (P72D) binds columns 0 to 5 and 8 to 10.
        cbP7[1][3][0].setEvent(((ElecAdapter)AfdsFcc.fcc[1].eaServo).seCb);    //FCC2_SERVO
        cbP7[1][3][1].setEvent(((ElecAdapter)AfdsFcc.fcc[1].eaPow).seCb);      //FCC2_POWER
        cbP7[1][3][2].setEvent(((ElecAdapter)FlightControls.eaRudTrimCtrl).seCb);
        cbP7[1][3][3].setEvent(((ElecAdapter)FlightControls.eaAilTrim).seCb);
        cbP7[1][3][4].setEvent(((ElecAdapter)FlightControls.eaAilLockout).seCb);
        cbP7[1][3][5].setEvent(((ElecAdapter)StallWarningComputers.swmcR.eaShaker).seCb);      //STALLS_RIGHT
        cbP7[1][3][8].setEvent(((ElecAdapter)NavRadios.ilsL.eaAntSw).seCb);
        cbP7[1][3][9].setEvent(((ElecAdapter)NavRadios.ilsC.eaAntSw).seCb);
        cbP7[1][3][10].setEvent(((ElecAdapter)NavRadios.ilsR.eaAntSw).seCb);

        // Side 0 row 2 (P71C) binds every column except 5 and 7.
        cbP7[0][2][0].setEvent(((ElecAdapter)FmcGlobal.eaL).seCb);         //FMC_LEFT
        cbP7[0][2][1].setEvent(((ElecAdapter)Core.cduL.ea).seCb);          //CDU_LEFT
        cbP7[0][2][2].setEvent(((ElecAdapter)Core.cduC.ea).seCb);          //CDU_CENTER
        cbP7[0][2][3].setEvent(((ElecAdapter)Autothrottle.eaServoL).seCb);
        cbP7[0][2][4].setEvent(((ElecAdapter)FmcGlobal.eaMaSwRel).seCb);
        cbP7[0][2][6].setEvent(((ElecAdapter)WxRadarBasics.eaL).seCb);
        cbP7[0][2][8].setEvent(((ElecAdapter)FlightControls.eaYawDamperUpr).seCb);
        cbP7[0][2][9].setEvent(((ElecAdapter)FlightControls.eaAc2L).seCb);
        cbP7[0][2][10].setEvent(((ElecAdapter)FlightControls.eaDc2L).seCb);
        cbP7[0][2][11].setEvent(((ElecAdapter)FlightControls.eaAc1L).seCb);
        cbP7[0][2][12].setEvent(((ElecAdapter)FlightControls.eaDc1L).seCb);

        // Side 1 row 2 (P72C) binds every column except 6 and 8.
        cbP7[1][2][0].setEvent(((ElecAdapter)FlightControls.eaAc1R).seCb);
        cbP7[1][2][1].setEvent(((ElecAdapter)FlightControls.eaDc1R).seCb);
        cbP7[1][2][2].setEvent(((ElecAdapter)FlightControls.eaAc2R).seCb);
        cbP7[1][2][3].setEvent(((ElecAdapter)FlightControls.eaDc2R).seCb);
        cbP7[1][2][4].setEvent(((ElecAdapter)FlightControls.eaYawDamperLwr).seCb);
        cbP7[1][2][5].setEvent(((ElecAdapter)WxRadarBasics.eaR).seCb);
        cbP7[1][2][7].setEvent(((ElecAdapter)RadioAltimeters.raR.ea).seCb);
        cbP7[1][2][9].setEvent(((ElecAdapter)FmcGlobal.eaR).seCb);
        cbP7[1][2][10].setEvent(((ElecAdapter)Core.cduR.ea).seCb);
        cbP7[1][2][11].setEvent(((ElecAdapter)Autothrottle.eaExc).seCb);
        cbP7[1][2][12].setEvent(((ElecAdapter)Autothrottle.eaServoR).seCb);


        // Side 0 row 1 (P71B) binds columns 0, 2, 3, 5, 7 to 9, 11 and 12.
        cbP7[0][1][0].setEvent(((ElecAdapter)Mawea.eaB).seCb);
        cbP7[0][1][2].setEvent(((ElecAdapter)RadioAltimeters.raL.ea).seCb);
        cbP7[0][1][3].setEvent(((ElecAdapter)RadioAltimeters.raC.ea).seCb);
        cbP7[0][1][5].setEvent(((ElecAdapter)NavRadios.ilsC.ea).seCb);
        cbP7[0][1][7].setEvent(((ElecAdapter)NavRadios.dmeL.ea).seCb);
        cbP7[0][1][8].setEvent(((ElecAdapter)NavRadios.adfL.ea).seCb);
        cbP7[0][1][9].setEvent(((ElecAdapter)AisleTcas.eaL).seCb);
        cbP7[0][1][11].setEvent(((ElecAdapter)FlightControls.eaUprRudRatioAc).seCb);
        cbP7[0][1][12].setEvent(((ElecAdapter)FlightControls.eaUprRudRatioDc).seCb);

        // Side 1 row 1 (P72B). configP7_StbyRmiR later handles column 2 and configP7_Isfd columns
        // 10 to 12, rebinding 11 and 12 set here.
        cbP7[1][1][0].setEvent(((ElecAdapter)FlightControls.eaLwrRudRatioAc).seCb);
        cbP7[1][1][1].setEvent(((ElecAdapter)FlightControls.eaLwrRudRatioDc).seCb);
        cbP7[1][1][3].setEvent(((ElecAdapter)NavRadios.ilsR.ea).seCb);
        cbP7[1][1][5].setEvent(((ElecAdapter)NavRadios.dmeR.ea).seCb);
        cbP7[1][1][6].setEvent(((ElecAdapter)NavRadios.adfR.ea).seCb);
        cbP7[1][1][7].setEvent(((ElecAdapter)NavRadios.vorR.ea).seCb);
        cbP7[1][1][8].setEvent(((ElecAdapter)AisleTcas.eaR).seCb);
        cbP7[1][1][9].setEvent(((ElecAdapter)AisleTcas.eaAnt).seCb);
        cbP7[1][1][11].setEvent(((ElecAdapter)Core.standbyAttitude.eaC749).seCb);
        cbP7[1][1][12].setEvent(((ElecAdapter)Core.standbyAltimeter.eaC416).seCb);

        // Side 0 row 0 (P71A). Column 7 is left to configP7_StbyRmiL.
        cbP7[0][0][0].setEvent(((ElecAdapter)Mawea.eaA).seCb);
        cbP7[0][0][2].setEvent(((ElecAdapter)Mawea.eaSpkrL).seCb);
        cbP7[0][0][3].setEvent(((ElecAdapter)Mawea.eaSpkrR).seCb);
        cbP7[0][0][4].setEvent(((ElecAdapter)Tcas.ea).seCb);
        cbP7[0][0][5].setEvent(((ElecAdapter)NavRadios.ilsL.ea).seCb);
        cbP7[0][0][8].setEvent(((ElecAdapter)NavRadios.vorL.ea).seCb);
        cbP7[0][0][9].setEvent(((ElecAdapter)AirData.adc[0].ea).seCb);
        cbP7[0][0][11].setEvent(((ElecAdapter)AirData.aoaL.ea1).seCb);
        cbP7[0][0][12].setEvent(((ElecAdapter)AirData.aoaL.ea2).seCb);

        // Side 1 row 0 (P72A) binds columns 0 and 2 to 8. Columns 10 to 12 are left to
        // configP7_Interphones.
        cbP7[1][0][0].setEvent(((ElecAdapter)AirData.adc[1].ea).seCb);
        cbP7[1][0][2].setEvent(((ElecAdapter)AirData.aoaR.ea1).seCb);
        cbP7[1][0][3].setEvent(((ElecAdapter)AirData.aoaR.ea2).seCb);
        // ElecDistrib entries are SwitchEvents themselves and are bound directly, without an
        // adapter cast.
        cbP7[1][0][4].setEvent(ElecDistrib.cP7A18);
        cbP7[1][0][5].setEvent(ElecDistrib.cP7A19);
        cbP7[1][0][6].setEvent(((ElecAdapter)Core.audioL.ea).seCb);
        cbP7[1][0][7].setEvent(((ElecAdapter)Core.audioR.ea).seCb);
        cbP7[1][0][8].setEvent(((ElecAdapter)Core.audioC.ea).seCb);

        // P6 knobs use the Pic images directly instead of pre-shaded buffers, so they do not
        // follow overhead brightness. The same diagonal rule as P7 picks the A or B neutral image.
        for (int i=0; i<4; i++)
            for (int j=0; j<9; j++)
                for (int k=0; k<9; k++) {
                    cbP6[i][j][k] = new CbP6(i, j, k);
                    if ((j + k) % 3 == 0) {
                        cbP6[i][j][k].randomNut = true;
                        cbP6[i][j][k].img = Pic.cbnaP6;
                    } else
                        cbP6[i][j][k].img = Pic.cbnbP6;
                }
        // P6 rating overrides by [bank][row][column]. Unlisted positions keep pAmp025Small, and
        // several of these are replaced again by the config methods for the chosen options.
        cbP6[0][8][0].path = pAmp050Small;
        cbP6[0][8][1].path = pAmp050Small;
        cbP6[0][8][3].path = pAmp050Small;
        cbP6[0][8][4].path = pAmp050Small;
        cbP6[0][7][0].path = pAmp005Small;
        cbP6[0][7][1].path = pAmp005Small;
        cbP6[0][7][2].path = pAmp005Small;
        cbP6[0][7][3].path = pAmp005Small;
        cbP6[0][7][4].path = pAmp005Small;
        cbP6[0][7][5].path = pAmp005Small;
        cbP6[0][7][6].path = pAmp005Small;
        cbP6[0][7][7].path = pAmp005Small;
        cbP6[0][7][8].path = pAmp005Small;
        cbP6[0][6][4].path = pAmp005Small;
        cbP6[0][6][5].path = pAmp005Small;
        cbP6[0][6][6].path = pAmp005Small;
        cbP6[0][6][7].path = pAmp005Small;
        cbP6[0][6][8].path = pAmp005Small;
        cbP6[0][5][0].path = pAmp075Small;
        cbP6[0][5][1].path = pAmp075Small;
        cbP6[0][5][2].path = pAmp075Small;
        cbP6[0][5][3].path = pAmp075Small;
        cbP6[0][5][4].path = pAmp075Small;
        cbP6[0][5][5].path = pAmp075Small;
        cbP6[0][5][8].path = pAmp010Small;
        cbP6[0][4][0].path = pAmp050Small;
        cbP6[0][4][1].path = pAmp050Small;
        cbP6[0][4][2].path = pAmp050Small;
        cbP6[0][4][3].path = pAmp050Small;
        cbP6[0][4][4].path = pAmp050Small;
        cbP6[0][4][5].path = pAmp100Small;
        cbP6[0][4][6].path = pAmp100Small;
        cbP6[0][4][7].path = pAmp050Small;
        cbP6[0][2][2].path = pAmp100Small;
        cbP6[0][2][4].path = pAmp075Small;
        cbP6[0][2][6].path = pAmp100Small;
        cbP6[0][2][7].path = pAmp100Small;
        cbP6[0][2][8].path = pAmp100Small;
        cbP6[0][1][4].path = pAmp050Small;
        cbP6[0][1][5].path = pAmp050Small;

        // Bank 1 overrides. Column 1 of rows 3 to 0 is set again by configP6_TrLockCont, and
        // columns 4 to 6 of the same rows by configP6_PwEeacPerfSol.
        cbP6[1][8][4].path = pAmp050Small;
        cbP6[1][8][5].path = pAmp050Small;
        cbP6[1][8][6].path = pAmp050Small;
        cbP6[1][8][7].path = pAmp050Small;
        cbP6[1][8][8].path = pAmp050Small;
        cbP6[1][7][8].path = pAmp100Small;
        cbP6[1][6][0].path = pAmp050Small;
        cbP6[1][6][1].path = pAmp050Small;
        cbP6[1][6][2].path = pAmp050Small;
        cbP6[1][6][3].path = pAmp050Small;
        cbP6[1][6][8].path = pAmp100Small;
        cbP6[1][5][6].path = pAmp050Small;
        cbP6[1][5][8].path = pAmp075Small;

        cbP6[1][3][1].path = pAmp050Small;
        cbP6[1][3][3].path = pAmp075Small;
        cbP6[1][3][7].path = pAmp075Small;

        cbP6[1][2][1].path = pAmp050Small;
        cbP6[1][2][3].path = pAmp075Small;
        cbP6[1][2][7].path = pAmp075Small;

        cbP6[1][1][1].path = pAmp050Small;
        cbP6[1][1][3].path = pAmp075Small;
        cbP6[1][1][8].path = pAmp075Small;

        cbP6[1][0][1].path = pAmp050Small;
        cbP6[1][0][3].path = pAmp075Small;
        cbP6[1][0][8].path = pAmp075Small;

        cbP6[2][8][8].path = pAmp050Small;

        cbP6[2][3][0].path = pAmp050Small;
        cbP6[2][3][1].path = pAmp050Small;
        cbP6[2][3][4].path = pAmp050Small;
        cbP6[2][3][5].path = pAmp050Small;
        cbP6[2][3][7].path = pAmp050Small;
        cbP6[2][3][8].path = pAmp050Small;

        cbP6[2][1][4].path = pAmp050Small;
        cbP6[2][1][7].path = pAmp050Small;
        cbP6[2][1][8].path = pAmp050Small;

        cbP6[3][8][0].path = pAmp050Small;
        cbP6[3][8][1].path = pAmp050Small;
        cbP6[3][8][3].path = pAmp050Small;
        cbP6[3][8][4].path = pAmp075Small;
        cbP6[3][8][5].path = pAmp050Small;
        cbP6[3][8][7].path = pAmp050Small;

        cbP6[3][7][0].path = pAmp050Small;
        cbP6[3][7][1].path = pAmp050Small;
        cbP6[3][7][2].path = pAmp050Small;
        cbP6[3][7][3].path = pAmp050Small;
        cbP6[3][7][4].path = pAmp050Small;

        cbP6[3][5][4].path = pAmp050Small;
        cbP6[3][5][5].path = pAmp050Small;
        cbP6[3][5][6].path = pAmp050Small;
        cbP6[3][5][7].path = pAmp050Small;


        cbP6[3][2][0].path = pAmp075Small;
        cbP6[3][2][2].path = pAmp075Small;

        cbP6[3][1][0].path = pAmp075Small;
        cbP6[3][1][1].path = pAmp075Small;
        cbP6[3][1][2].path = pAmp100Small;
        cbP6[3][1][3].path = pAmp100Small;
        cbP6[3][1][4].path = pAmp100Small;
        cbP6[3][1][5].path = pAmp100Small;

        cbP6[3][0][0].path = pAmp050Small;
        cbP6[3][0][1].path = pAmp050Small;
        cbP6[3][0][2].path = pAmp050Small;
        cbP6[3][0][3].path = pAmp050Small;
        cbP6[3][0][4].path = pAmp050Small;
        cbP6[3][0][5].path = pAmp050Small;
        cbP6[3][0][6].path = pAmp050Small;

        // The lower rows use a four-step diagonal. Row 1, column 3 gives (1+3) % 4 = 0 and the A
        // image; row 1, column 4 gives 1 and the B image.
        for (int i=0; i<4; i++)
            for (int j=0; j<18; j++) {
                cbP6Lwr[i][j] = new CbP6Lwr(i, j);
                if ((i + j) % 4 == 0) {
                    cbP6Lwr[i][j].randomNut = true;
                    cbP6Lwr[i][j].img = Pic.cbnaP6;
                } else
                    cbP6Lwr[i][j].img = Pic.cbnbP6;
            }

        // Ratings for lower rows 0 and 1. Cells later marked blankMetal are never drawn, so their
        // paths never show.
        cbP6Lwr[1][1].path = pAmp200Small;
        cbP6Lwr[0][1].path = pAmp350Small;
        cbP6Lwr[1][4].path = pAmp075Small;
        cbP6Lwr[0][4].path = pAmp150Small;
        cbP6Lwr[0][5].path = pAmp250Small;
        cbP6Lwr[1][6].path = pAmp075Small;
        cbP6Lwr[0][6].path = pAmp350Small;
        cbP6Lwr[0][8].path = pAmp250Small;
        cbP6Lwr[0][9].path = pAmp250Small;
        cbP6Lwr[1][10].path = pAmp075Small;
        cbP6Lwr[0][10].path = pAmp350Small;
        cbP6Lwr[1][13].path = pAmp200Small;
        cbP6Lwr[0][13].path = pAmp150Small;
        cbP6Lwr[1][16].path = pAmp250Small;
        cbP6Lwr[0][16].path = pAmp250Small;
        cbP6Lwr[0][17].path = pAmp250Small;

        // Layout for rows 0 and 1, where each xOffs shifts only its own cell. Example: row 0,
        // column 1 has xOffs -95, so it is drawn at 2193 + 79 - 95 = 2177, while column 2 stays at
        // 2193 + 158 = 2351.
        cbP6Lwr[1][0].xOffs = 79;
        cbP6Lwr[0][0].xOffs = 79;
        cbP6Lwr[1][0].blankMetal = true;
        cbP6Lwr[0][0].blankMetal = true;
        cbP6Lwr[1][1].xOffs = -95;
        cbP6Lwr[0][1].xOffs = -95;
        cbP6Lwr[1][3].xOffs = 79;
        cbP6Lwr[0][3].xOffs = 79;
        cbP6Lwr[1][2].blankMetal = true;
        cbP6Lwr[0][2].blankMetal = true;
        cbP6Lwr[1][3].blankMetal = true;
        cbP6Lwr[0][3].blankMetal = true;
        cbP6Lwr[1][4].xOffs = -90;
        cbP6Lwr[0][4].xOffs = -90;
        cbP6Lwr[1][5].blankMetal = true;
        cbP6Lwr[1][7].blankMetal = true;
        cbP6Lwr[1][11].blankMetal = true;
        cbP6Lwr[0][11].blankMetal = true;
        cbP6Lwr[1][12].blankMetal = true;
        cbP6Lwr[0][12].blankMetal = true;
        cbP6Lwr[1][14].blankMetal = true;
        cbP6Lwr[0][14].blankMetal = true;
        cbP6Lwr[1][15].blankMetal = true;
        cbP6Lwr[1][17].blankMetal = true;

        // Columns 10 to 17 of rows 0 and 1 all sit 40 units right of their nominal place. Column
        // 12 of row 0 is drawn at 2193 + 948 + 40 = 3181.
        for (int i=10; i<18; i++) {
            cbP6Lwr[1][i].xOffs = 40;
            cbP6Lwr[0][i].xOffs = 40;
        }

        // Ratings for lower rows 2 and 3 on the right half of the wall. Column 8 and 9 of row 3
        // are set again by configP6_StbyEfis.
        cbP6Lwr[3][1].path = pAmp200Small;
        cbP6Lwr[2][1].path = pAmp350Small;
        cbP6Lwr[3][4].path = pAmp075Small;
        cbP6Lwr[2][4].path = pAmp150Small;
        cbP6Lwr[3][5].path = pAmp100Small;
        cbP6Lwr[2][5].path = pAmp075Small;
        cbP6Lwr[3][7].path = pAmp075Small;
        cbP6Lwr[2][8].path = pAmp250Small;
        cbP6Lwr[2][9].path = pAmp250Small;
        cbP6Lwr[2][10].path = pAmp350Small;
        cbP6Lwr[3][13].path = pAmp030Small;
        cbP6Lwr[2][13].path = pAmp150Small;
        cbP6Lwr[3][15].path = pAmp250Small;
        cbP6Lwr[2][16].path = pAmp250Small;
        cbP6Lwr[2][17].path = pAmp250Small;

        // Layout for rows 2 and 3. Columns 0, 1 and 4 are set singly, columns 5 to 9 get -52, 10
        // to 13 get 24 and 14 to 17 get 77. Columns 2 and 3 keep 0 but are bare metal; the range
        // loops below do not overlap, so none undoes another.
        cbP6Lwr[3][0].xOffs = 56;
        cbP6Lwr[2][0].xOffs = 56;
        cbP6Lwr[3][1].xOffs = -114;
        cbP6Lwr[2][1].xOffs = -114;
        cbP6Lwr[3][0].blankMetal = true;
        cbP6Lwr[2][0].blankMetal = true;
        cbP6Lwr[3][2].blankMetal = true;
        cbP6Lwr[2][2].blankMetal = true;
        cbP6Lwr[3][3].blankMetal = true;
        cbP6Lwr[2][3].blankMetal = true;
        cbP6Lwr[3][4].xOffs = -110;
        cbP6Lwr[2][4].xOffs = -110;
        for (int i=5; i<10; i++) {
            cbP6Lwr[3][i].xOffs = -52;
            cbP6Lwr[2][i].xOffs = -52;
        }
        cbP6Lwr[3][11].blankMetal = true;
        cbP6Lwr[2][11].blankMetal = true;
        cbP6Lwr[3][12].blankMetal = true;
        cbP6Lwr[2][12].blankMetal = true;
        for (int i=10; i<14; i++) {
            cbP6Lwr[3][i].xOffs = 24;
            cbP6Lwr[2][i].xOffs = 24;
        }
        cbP6Lwr[3][14].blankMetal = true;
        cbP6Lwr[3][16].blankMetal = true;
        for (int i=14; i<18; i++) {
            cbP6Lwr[3][i].xOffs = 77;
            cbP6Lwr[2][i].xOffs = 77;
        }

        // Bank 0 row 8, read from P61L; all nine columns are bound. ElecDistrib entries go in as
        // SwitchEvents directly, the rest through each system's ElecAdapter seCb.
        cbP6[0][8][0].setEvent(ElecDistrib.cP6L1);
        cbP6[0][8][1].setEvent(ElecDistrib.cP6L2);
        cbP6[0][8][2].setEvent(ElecDistrib.cP6L3);
        cbP6[0][8][3].setEvent(((ElecAdapter)MasterDimAndTest.eaC358).seCb);
        cbP6[0][8][4].setEvent(((ElecAdapter)MasterDimAndTest.eaC614).seCb);
        cbP6[0][8][5].setEvent(((ElecAdapter)CabinPress.outflowL.eaManCtrl).seCb);
        cbP6[0][8][6].setEvent(((ElecAdapter)CabinPress.outflowR.eaManCtrl).seCb);
        cbP6[0][8][7].setEvent(((ElecAdapter)CabinPress.eaEeCoolPca).seCb);
        cbP6[0][8][8].setEvent(((ElecAdapter)CabinPress.eaEeCoolSmokeOvrd).seCb);          //EE_COOLING_SMOKE_OVRD

        // Bank 1 row 8 (P62L) binds all nine columns.
        cbP6[1][8][0].setEvent(((ElecAdapter)EngineFuel.cont1.eaCont).seCb);
        cbP6[1][8][1].setEvent(((ElecAdapter)EngineFuel.cont2.eaCont).seCb);
        cbP6[1][8][2].setEvent(((ElecAdapter)EngineFuel.cont3.eaCont).seCb);
        cbP6[1][8][3].setEvent(((ElecAdapter)EngineFuel.cont4.eaCont).seCb);
        cbP6[1][8][4].setEvent(((ElecAdapter)Fuel.valveX1.eaVlvPow).seCb);
        cbP6[1][8][5].setEvent(((ElecAdapter)Fuel.valveX2.eaVlvPow).seCb);
        cbP6[1][8][6].setEvent(((ElecAdapter)Fuel.valveX3.eaVlvPow).seCb);
        cbP6[1][8][7].setEvent(((ElecAdapter)Fuel.valveX4.eaVlvPow).seCb);
        cbP6[1][8][8].setEvent(((ElecAdapter)Brakes.eaParkBrk).seCb);

        // Bank 2 row 8 (P63L) binds columns 0 to 5 and 8.
        cbP6[2][8][0].setEvent(((ElecAdapter)Flaps.eaTeOutbdElecDrCtrl).seCb);
        cbP6[2][8][1].setEvent(((ElecAdapter)Flaps.eaTeInbdElecDrCtrl).seCb);
        cbP6[2][8][2].setEvent(((ElecAdapter)Flaps.eaLeElecDrCtrl1).seCb);
        cbP6[2][8][3].setEvent(((ElecAdapter)Flaps.eaLeElecDrCtrl2).seCb);
        cbP6[2][8][4].setEvent(((ElecAdapter)Flaps.eaLeElecDrCtrl3).seCb);
        cbP6[2][8][5].setEvent(((ElecAdapter)Flaps.eaLeElecDrCtrl4).seCb);
        cbP6[2][8][8].setEvent(((ElecAdapter)OvhdMaintenance4.eaCvr).seCb);

        // Bank 3 row 8 (P64L) binds columns 0, 1, 3 to 5 and 7.
        cbP6[3][8][0].setEvent(((ElecAdapter)LightsExt.eaNavL).seCb);
        cbP6[3][8][1].setEvent(((ElecAdapter)LightsExt.eaNavR).seCb);
        cbP6[3][8][3].setEvent(((ElecAdapter)LightsExt.eaRed).seCb);
        cbP6[3][8][4].setEvent(((ElecAdapter)LightsExt.eaWhite).seCb);
        cbP6[3][8][5].setEvent(((ElecAdapter)LightsExt.eaWing).seCb);
        cbP6[3][8][7].setEvent(((ElecAdapter)FmcGlobal.eaDataLoader).seCb);

        // Bank 0 row 7 (P61K) is bound entirely to ElecDistrib entries.
        cbP6[0][7][0].setEvent(ElecDistrib.cP6K1);
        cbP6[0][7][1].setEvent(ElecDistrib.cP6K2);
        cbP6[0][7][2].setEvent(ElecDistrib.cP6K3);
        cbP6[0][7][3].setEvent(ElecDistrib.cP6K4);
        cbP6[0][7][4].setEvent(ElecDistrib.cP6K5);
        cbP6[0][7][5].setEvent(ElecDistrib.cP6K6);
        cbP6[0][7][6].setEvent(ElecDistrib.cP6K7);
        cbP6[0][7][7].setEvent(ElecDistrib.cP6K8);
        cbP6[0][7][8].setEvent(ElecDistrib.cP6K9);

        // Bank 1 row 7 (P62K) binds all nine columns.
        cbP6[1][7][0].setEvent(((ElecAdapter)EngineAccessories.acc1.eaSpdCard1).seCb);
        cbP6[1][7][1].setEvent(((ElecAdapter)EngineAccessories.acc1.eaSpdCard2).seCb);
        cbP6[1][7][2].setEvent(((ElecAdapter)EngineAccessories.acc2.eaSpdCard1).seCb);
        cbP6[1][7][3].setEvent(((ElecAdapter)EngineAccessories.acc2.eaSpdCard2).seCb);
        cbP6[1][7][4].setEvent(((ElecAdapter)EngineAccessories.acc3.eaSpdCard1).seCb);
        cbP6[1][7][5].setEvent(((ElecAdapter)EngineAccessories.acc3.eaSpdCard2).seCb);
        cbP6[1][7][6].setEvent(((ElecAdapter)EngineAccessories.acc4.eaSpdCard1).seCb);
        cbP6[1][7][7].setEvent(((ElecAdapter)EngineAccessories.acc4.eaSpdCard2).seCb);
        cbP6[1][7][8].setEvent(((ElecAdapter)Apu.eaAltnCont).seCb);

        // Bank 2 row 7 (P63K) binds columns 0 to 6.
        cbP6[2][7][0].setEvent(((ElecAdapter)EngineAccessories.acc1.eaIgn2).seCb);
        cbP6[2][7][1].setEvent(((ElecAdapter)EngineAccessories.acc2.eaIgn2).seCb);
        cbP6[2][7][2].setEvent(((ElecAdapter)EngineAccessories.acc3.eaIgn2).seCb);
        cbP6[2][7][3].setEvent(((ElecAdapter)EngineAccessories.acc4.eaIgn2).seCb);
        cbP6[2][7][4].setEvent(((ElecAdapter)ThrStand.eaStabTrimPosL).seCb);
        cbP6[2][7][5].setEvent(((ElecAdapter)ThrStand.eaStabTrimPosR).seCb);
        cbP6[2][7][6].setEvent(((ElecAdapter)EngineAccessories.eaIgnContK25).seCb);


        // Bank 0 row 6 (P61J) binds columns 0 and 3 to 8. configP6_EquipCoolDiffPress later
        // decides columns 1 and 2.
        cbP6[0][6][0].setEvent(ElecDistrib.cP6J1);
        cbP6[0][6][3].setEvent(ElecDistrib.cP6J4);
        cbP6[0][6][4].setEvent(ElecDistrib.cP6J5);
        cbP6[0][6][5].setEvent(ElecDistrib.cP6J6);
        cbP6[0][6][6].setEvent(ElecDistrib.cP6J7);
        cbP6[0][6][7].setEvent(ElecDistrib.cP6J8);
        cbP6[0][6][8].setEvent(ElecDistrib.cP6J9);

        // Bank 1 row 6 (P62J) binds columns 0 to 3. Column 8 is left to
        // configP6_EngStartAirCont_StbyEfis.
        cbP6[1][6][0].setEvent(((ElecAdapter)BleedAir.nai1.ea).seCb);
        cbP6[1][6][1].setEvent(((ElecAdapter)BleedAir.nai2.ea).seCb);
        cbP6[1][6][2].setEvent(((ElecAdapter)BleedAir.nai3.ea).seCb);
        cbP6[1][6][3].setEvent(((ElecAdapter)BleedAir.nai4.ea).seCb);

        // Bank 2 row 6 (P63J) binds columns 0 to 2, 5 and 6.
        cbP6[2][6][0].setEvent(((ElecAdapter)FlightControls.eaRudTrimInd).seCb);
        cbP6[2][6][1].setEvent(((ElecAdapter)FlightControls.eaSplAilSens).seCb);
        cbP6[2][6][2].setEvent(((ElecAdapter)FlightControls.eaSplAilInd).seCb);
        cbP6[2][6][5].setEvent(((ElecAdapter)FlightControls.eaRudEleSens).seCb);
        cbP6[2][6][6].setEvent(((ElecAdapter)FlightControls.eaRudEleInd).seCb);

        // Bank 3 row 6 (P64J) binds columns 0 to 5.
        cbP6[3][6][0].setEvent(((ElecAdapter)CabinPress.eaCpcA).seCb);
        cbP6[3][6][1].setEvent(((ElecAdapter)CabinPress.eaCpcB).seCb);
        cbP6[3][6][2].setEvent(((ElecAdapter)CabinPress.eaIcuContL).seCb);
        cbP6[3][6][3].setEvent(((ElecAdapter)CabinPress.eaIcuContR).seCb);
        cbP6[3][6][4].setEvent(((ElecAdapter)CabinPress.eaFwdOvbdVlv).seCb);
        cbP6[3][6][5].setEvent(((ElecAdapter)CabinPress.eaEcsMiscAssy).seCb);

        // Bank 0 row 5 (P61H) binds columns 0 to 4, 7 and 8. Columns 5 and 6 are left to
        // configP6_FireDepress and configP6_FireSwUnlock.
        cbP6[0][5][0].setEvent(((ElecAdapter)Fire.eaEngExt13b).seCb);
        cbP6[0][5][1].setEvent(((ElecAdapter)Fire.eaEngExt13a).seCb);
        cbP6[0][5][2].setEvent(((ElecAdapter)Fire.eaEngExt24b).seCb);
        cbP6[0][5][3].setEvent(((ElecAdapter)Fire.eaEngExt24a).seCb);
        cbP6[0][5][4].setEvent(((ElecAdapter)Fire.eaApuExt).seCb);
        // Both clocks' eaC1220 adapters follow this one breaker through commonClocksElex.
        cbP6[0][5][7].setEvent(commonClocksElex);
        cbP6[0][5][8].setEvent(((ElecAdapter)FmcDataLink.eaAcarsDc).seCb);

        // Bank 1 row 5 (P62H) binds all nine columns.
        cbP6[1][5][0].setEvent(((ElecAdapter)Fire.detector1.eaBatLoopA).seCb);
        cbP6[1][5][1].setEvent(((ElecAdapter)Fire.detector1.eaLoopB).seCb);
        cbP6[1][5][2].setEvent(((ElecAdapter)Fire.detector3.eaBatLoopA).seCb);
        cbP6[1][5][3].setEvent(((ElecAdapter)Fire.detector3.eaLoopB).seCb);
        cbP6[1][5][4].setEvent(((ElecAdapter)Fire.detectorApu.eaBatLoopA).seCb);
        cbP6[1][5][5].setEvent(((ElecAdapter)Fire.detectorApu.eaLoopB).seCb);
        cbP6[1][5][6].setEvent(((ElecAdapter)Fire.eaApuHorn).seCb);
        // commonClocksDisp is declared near the end of the class, but as a static field it is set
        // while the class initialises, before init can be called.
        cbP6[1][5][7].setEvent(commonClocksDisp);
        cbP6[1][5][8].setEvent(((ElecAdapter)Fuel.eaApuDcPump).seCb);

        // Bank 2 row 5 (P63H) binds all nine columns. configP6_ProbeHeatEng may later clear
        // columns 0, 2, 4 and 6.
        cbP6[2][5][0].setEvent(((ElecAdapter)Ice.eaEng1).seCb);
        cbP6[2][5][1].setEvent(((ElecAdapter)BleedAir.isoVlvL.eaValvePwr).seCb);
        cbP6[2][5][2].setEvent(((ElecAdapter)Ice.eaEng2).seCb);
        cbP6[2][5][3].setEvent(((ElecAdapter)BleedAir.isoVlvA.eaValvePwr).seCb);
        cbP6[2][5][4].setEvent(((ElecAdapter)Ice.eaEng3).seCb);
        cbP6[2][5][5].setEvent(((ElecAdapter)BleedAir.isoVlvR.eaValvePwr).seCb);
        cbP6[2][5][6].setEvent(((ElecAdapter)Ice.eaEng4).seCb);
        cbP6[2][5][7].setEvent(((ElecAdapter)EngineAccessories.eaVibMon12).seCb);
        cbP6[2][5][8].setEvent(((ElecAdapter)EngineAccessories.eaVibMon34).seCb);

        // Bank 3 row 5 (P64H) binds columns 4 to 8. Columns 0 to 3 are left to
        // configP6_AirVentilation.
        cbP6[3][5][4].setEvent(((ElecAdapter)EngineAir.asctu1.eaAsctu).seCb);
        cbP6[3][5][5].setEvent(((ElecAdapter)EngineAir.asctu2.eaAsctu).seCb);
        cbP6[3][5][6].setEvent(((ElecAdapter)EngineAir.asctu3.eaAsctu).seCb);
        cbP6[3][5][7].setEvent(((ElecAdapter)EngineAir.asctu4.eaAsctu).seCb);
        cbP6[3][5][8].setEvent(((ElecAdapter)Apu.eaValveAirSupply).seCb);

        // Bank 0 row 4 (P61G) binds columns 0 to 6 and 8. Column 7 is left to configP6_EmerEvac.
        cbP6[0][4][0].setEvent(((ElecAdapter)EngineFuel.cont1.eaSov).seCb);
        cbP6[0][4][1].setEvent(((ElecAdapter)EngineFuel.cont2.eaSov).seCb);
        cbP6[0][4][2].setEvent(((ElecAdapter)EngineFuel.cont3.eaSov).seCb);
        cbP6[0][4][3].setEvent(((ElecAdapter)EngineFuel.cont4.eaSov).seCb);
        cbP6[0][4][4].setEvent(((ElecAdapter)Apu.eaFuelSov).seCb);
        cbP6[0][4][5].setEvent(ElecDistrib.cP6G6);
        cbP6[0][4][6].setEvent(ElecDistrib.cP6G7);
        cbP6[0][4][8].setEvent(ElecDistrib.cP6G9);

        // Bank 1 row 4 (P62G) binds columns 0 to 3. Columns 4 to 8 are left to the two
        // engine-start config methods.
        cbP6[1][4][0].setEvent(((ElecAdapter)Fire.detector2.eaBatLoopA).seCb);
        cbP6[1][4][1].setEvent(((ElecAdapter)Fire.detector2.eaLoopB).seCb);
        cbP6[1][4][2].setEvent(((ElecAdapter)Fire.detector4.eaBatLoopA).seCb);
        cbP6[1][4][3].setEvent(((ElecAdapter)Fire.detector4.eaLoopB).seCb);

        // Bank 2 row 4 (P63G) binds columns 0 to 3. Columns 4 to 7 are left to configP6_ScuPower.
        cbP6[2][4][0].setEvent(((ElecAdapter)EngineAccessories.acc1.eaStbyIgn).seCb);
        cbP6[2][4][1].setEvent(((ElecAdapter)EngineAccessories.acc2.eaStbyIgn).seCb);
        cbP6[2][4][2].setEvent(((ElecAdapter)EngineAccessories.acc3.eaStbyIgn).seCb);
        cbP6[2][4][3].setEvent(((ElecAdapter)EngineAccessories.acc4.eaStbyIgn).seCb);

        // Bank 3 row 4 (P64G) binds columns 0 to 6 and 8. configP6_ZoneTempSensor may later clear
        // or rebind columns 4, 6 and 7.
        cbP6[3][4][0].setEvent(((ElecAdapter)CabinTemp.eaSnsFltDkB).seCb);
        cbP6[3][4][1].setEvent(((ElecAdapter)CabinTemp.eaSnsUprDkA).seCb);
        cbP6[3][4][2].setEvent(((ElecAdapter)CabinTemp.eaSnsBC).seCb);
        cbP6[3][4][3].setEvent(((ElecAdapter)CabinTemp.eaSnsCD).seCb);
        cbP6[3][4][4].setEvent(((ElecAdapter)CabinTemp.eaSnsDE).seCb);
        cbP6[3][4][5].setEvent(((ElecAdapter)CabinTemp.eaSnsLoCgo).seCb);
        cbP6[3][4][6].setEvent(((ElecAdapter)CabinTemp.eaSensCrRest).seCb);
        cbP6[3][4][8].setEvent(((ElecAdapter)CabinTemp.eaAutoMan).seCb);


        // Bank 0 row 3 (P61F) binds columns 0 to 7.
        cbP6[0][3][0].setEvent(((ElecAdapter)EngineAccessories.acc1.eaIgn1).seCb);
        cbP6[0][3][1].setEvent(((ElecAdapter)EngineAccessories.acc2.eaIgn1).seCb);
        cbP6[0][3][2].setEvent(((ElecAdapter)EngineAccessories.acc3.eaIgn1).seCb);
        cbP6[0][3][3].setEvent(((ElecAdapter)EngineAccessories.acc4.eaIgn1).seCb);
        cbP6[0][3][4].setEvent(((ElecAdapter)Fuel.eaFsmCardA).seCb);
        cbP6[0][3][5].setEvent(((ElecAdapter)Fuel.eaFsmCh1).seCb);
        cbP6[0][3][6].setEvent(((ElecAdapter)Fuel.eaFsmCardB).seCb);
        cbP6[0][3][7].setEvent(((ElecAdapter)Fuel.eaFsmCh2).seCb);

        // Bank 1 row 3 (P62F) binds columns 0, 2, 3 and 7. The same pattern follows for rows 2, 1
        // and 0, one engine accessory per row.
        cbP6[1][3][0].setEvent(((ElecAdapter)EngineAccessories.acc1.eaIdleCtrl).seCb);
        cbP6[1][3][2].setEvent(((ElecAdapter)EngineAccessories.acc1.eaRevInd).seCb);
        cbP6[1][3][3].setEvent(((ElecAdapter)EngineAccessories.acc1.eaRevCtrl).seCb);
        cbP6[1][3][7].setEvent(((ElecAdapter)Fuel.valveJettClM3.eaVlvPow).seCb);

        // Bank 2 row 3 (P63F) binds columns 0, 1, 3 to 5, 7 and 8.
        cbP6[2][3][0].setEvent(((ElecAdapter)MasterDimAndTest.eaC27).seCb);
        cbP6[2][3][1].setEvent(((ElecAdapter)MasterDimAndTest.eaC122).seCb);
        cbP6[2][3][3].setEvent(ElecDistrib.cP6F22);
        cbP6[2][3][4].setEvent(ElecDistrib.cP6F23);
        cbP6[2][3][5].setEvent(ElecDistrib.cP6F24);
        cbP6[2][3][7].setEvent(((ElecAdapter)MasterDimAndTest.eaC17).seCb);
        cbP6[2][3][8].setEvent(((ElecAdapter)MasterDimAndTest.eaC613).seCb);

        // Bank 3 row 3 (P64F) binds columns 0 to 3, 7 and 8. Column 6 is left to
        // configP6_ZoneHeatCont.
        cbP6[3][3][0].setEvent(((ElecAdapter)CabinTemp.eaContAc).seCb);
        cbP6[3][3][1].setEvent(((ElecAdapter)CabinTemp.eaContDc).seCb);
        cbP6[3][3][2].setEvent(((ElecAdapter)CabinTemp.eaMastTrim).seCb);
        cbP6[3][3][3].setEvent(((ElecAdapter)CabinTemp.eaDoorHeat).seCb);
        cbP6[3][3][7].setEvent(((ElecAdapter)BleedAir.eaPackContA).seCb);
        cbP6[3][3][8].setEvent(((ElecAdapter)BleedAir.eaPackContB).seCb);

        // Bank 0 row 2 (P61E) binds all nine columns.
        cbP6[0][2][0].setEvent(((ElecAdapter)Flaps.eaPriTeAc).seCb);
        cbP6[0][2][1].setEvent(((ElecAdapter)Flaps.eaPriTeDc).seCb);
        cbP6[0][2][2].setEvent(((ElecAdapter)Flaps.eaPriLeAcA).seCb);
        cbP6[0][2][3].setEvent(((ElecAdapter)Flaps.eaPriLeDcA).seCb);
        cbP6[0][2][4].setEvent(((ElecAdapter)Flaps.eaPriLeAcB).seCb);
        cbP6[0][2][5].setEvent(((ElecAdapter)Flaps.eaPriLeDcB).seCb);
        cbP6[0][2][6].setEvent(((ElecAdapter)InertialReference.iru[0].eaDc).seCb);
        cbP6[0][2][7].setEvent(((ElecAdapter)InertialReference.iru[2].eaDc).seCb);
        cbP6[0][2][8].setEvent(((ElecAdapter)InertialReference.iru[1].eaDc).seCb);

        // Bank 1 row 2 (P62E) for engine accessory 2.
        cbP6[1][2][0].setEvent(((ElecAdapter)EngineAccessories.acc2.eaIdleCtrl).seCb);
        cbP6[1][2][2].setEvent(((ElecAdapter)EngineAccessories.acc2.eaRevInd).seCb);
        cbP6[1][2][3].setEvent(((ElecAdapter)EngineAccessories.acc2.eaRevCtrl).seCb);
        cbP6[1][2][7].setEvent(((ElecAdapter)Fuel.valveJettCrM2.eaVlvPow).seCb);

        // Bank 2 row 2 (P63E) binds columns 0 to 5, 7 and 8 to ElecDistrib entries.
        cbP6[2][2][0].setEvent(ElecDistrib.cP6E19);
        cbP6[2][2][1].setEvent(ElecDistrib.cP6E20);
        cbP6[2][2][2].setEvent(ElecDistrib.cP6E21);
        cbP6[2][2][3].setEvent(ElecDistrib.cP6E22);
        cbP6[2][2][4].setEvent(ElecDistrib.cP6E23);
        cbP6[2][2][5].setEvent(ElecDistrib.cP6E24);
        cbP6[2][2][7].setEvent(ElecDistrib.cP6E26);
        cbP6[2][2][8].setEvent(ElecDistrib.cP6E27);

        // Bank 3 row 2 (P64E) binds columns 0 to 4 and 6. configP6_AirCondContCargo later sets
        // only character and path for columns 6 to 8.
        cbP6[3][2][0].setEvent(((ElecAdapter)Ice.eaWindowPwr2L3R).seCb);
        cbP6[3][2][1].setEvent(((ElecAdapter)Ice.eaWindowInd2L3R).seCb);
        cbP6[3][2][2].setEvent(((ElecAdapter)Ice.eaWindowPwr2R3L).seCb);
        cbP6[3][2][3].setEvent(((ElecAdapter)Ice.eaWindowInd2R3L).seCb);

        cbP6[3][2][4].setEvent(((ElecAdapter)InertialReference.eaIrsDiscC).seCb);
        cbP6[3][2][6].setEvent(((ElecAdapter)Fire.eaP6E34pca).seCb);

        // Bank 0 row 1 (P61D) binds all nine columns.
        cbP6[0][1][0].setEvent(((ElecAdapter)EngineAccessories.acc1.eaOilPressInd).seCb);
        cbP6[0][1][1].setEvent(((ElecAdapter)EngineAccessories.acc2.eaOilPressInd).seCb);
        cbP6[0][1][2].setEvent(((ElecAdapter)EngineAccessories.acc3.eaOilPressInd).seCb);
        cbP6[0][1][3].setEvent(((ElecAdapter)EngineAccessories.acc4.eaOilPressInd).seCb);

        cbP6[0][1][4].setEvent(((ElecAdapter)Fuel.eaQty1).seCb);
        cbP6[0][1][5].setEvent(((ElecAdapter)Fuel.eaQty2).seCb);
        cbP6[0][1][6].setEvent(((ElecAdapter)InertialReference.iru[0].eaAc).seCb);
        cbP6[0][1][7].setEvent(((ElecAdapter)InertialReference.iru[2].eaAc).seCb);
        cbP6[0][1][8].setEvent(((ElecAdapter)InertialReference.iru[1].eaAc).seCb);

        // Bank 1 row 1 (P62D) for engine accessory 3, with columns 7 and 8 for jettison and
        // nozzle.
        cbP6[1][1][0].setEvent(((ElecAdapter)EngineAccessories.acc3.eaIdleCtrl).seCb);
        cbP6[1][1][2].setEvent(((ElecAdapter)EngineAccessories.acc3.eaRevInd).seCb);
        cbP6[1][1][3].setEvent(((ElecAdapter)EngineAccessories.acc3.eaRevCtrl).seCb);
        cbP6[1][1][7].setEvent(((ElecAdapter)Fuel.eaJettContA).seCb);
        cbP6[1][1][8].setEvent(((ElecAdapter)Fuel.valveNozzL.eaVlvPow).seCb);

        // Bank 2 row 1 (P63D) binds columns 0 and 4 here. configP6_FltDkDoorAndFireExtLowerCargo
        // handles columns 2, 3, 7 and 8.
        cbP6[2][1][0].setEvent(ElecDistrib.cP6D19);
        // BrakeAccumulator.se is bound directly as a SwitchEvent.
        cbP6[2][1][4].setEvent(BrakeAccumulator.se);

        // Bank 3 row 1 (P64D) binds columns 0 to 7.
        cbP6[3][1][0].setEvent(((ElecAdapter)Ice.eaTatL).seCb);
        cbP6[3][1][1].setEvent(((ElecAdapter)Ice.eaTatR).seCb);
        cbP6[3][1][2].setEvent(((ElecAdapter)Ice.eaPitotL).seCb);
        cbP6[3][1][3].setEvent(((ElecAdapter)Ice.eaPitotR).seCb);
        cbP6[3][1][4].setEvent(((ElecAdapter)Ice.eaAuxL).seCb);
        cbP6[3][1][5].setEvent(((ElecAdapter)Ice.eaAuxR).seCb);
        cbP6[3][1][6].setEvent(((ElecAdapter)Ice.eaIndL).seCb);
        cbP6[3][1][7].setEvent(((ElecAdapter)Ice.eaIndR).seCb);

        // Bank 0 row 0 (P61C) binds every column except 5, which is left to configP6_FireSwUnlock.
        cbP6[0][0][0].setEvent(((ElecAdapter)Fire.detector1.eaAltnLoopA).seCb);
        cbP6[0][0][1].setEvent(((ElecAdapter)Fire.detector2.eaAltnLoopA).seCb);
        cbP6[0][0][2].setEvent(((ElecAdapter)Fire.detector3.eaAltnLoopA).seCb);
        cbP6[0][0][3].setEvent(((ElecAdapter)Fire.detector4.eaAltnLoopA).seCb);
        cbP6[0][0][4].setEvent(((ElecAdapter)Fire.detectorApu.eaAltnLoopA).seCb);
        cbP6[0][0][6].setEvent(((ElecAdapter)Fire.eaWwDetAc).seCb);
        cbP6[0][0][7].setEvent(((ElecAdapter)BleedAir.wai.eaValve).seCb);
        cbP6[0][0][8].setEvent(((ElecAdapter)BleedAir.wai.eaCont).seCb);

        // Bank 1 row 0 (P62C) for engine accessory 4. Bank 2 row 0 gets no bindings in init.
        cbP6[1][0][0].setEvent(((ElecAdapter)EngineAccessories.acc4.eaIdleCtrl).seCb);
        cbP6[1][0][2].setEvent(((ElecAdapter)EngineAccessories.acc4.eaRevInd).seCb);
        cbP6[1][0][3].setEvent(((ElecAdapter)EngineAccessories.acc4.eaRevCtrl).seCb);
        cbP6[1][0][7].setEvent(((ElecAdapter)Fuel.eaJettContB).seCb);
        cbP6[1][0][8].setEvent(((ElecAdapter)Fuel.valveNozzR.eaVlvPow).seCb);

        // Bank 3 row 0 (P64C) binds columns 0 to 6.
        cbP6[3][0][0].setEvent(((ElecAdapter)Gear.eaAltnNose).seCb);
        cbP6[3][0][1].setEvent(((ElecAdapter)Gear.eaAltnWingL).seCb);
        cbP6[3][0][2].setEvent(((ElecAdapter)Gear.eaAltnWingR).seCb);
        cbP6[3][0][3].setEvent(((ElecAdapter)Gear.eaAltnBodyL).seCb);
        cbP6[3][0][4].setEvent(((ElecAdapter)Gear.eaAltnBodyR).seCb);
        cbP6[3][0][5].setEvent(((ElecAdapter)Ice.eaAoaL).seCb);
        cbP6[3][0][6].setEvent(((ElecAdapter)Ice.eaAoaR).seCb);

        // Lower row 1 (P65B). Positions with no binding, including bare-metal cells, keep a null
        // event.
        cbP6Lwr[1][1].setEvent(ElecDistrib.cP6B2);
        cbP6Lwr[1][4].setEvent(ElecDistrib.cP6B5);
        cbP6Lwr[1][6].setEvent(ElecDistrib.cP6B7);
        cbP6Lwr[1][8].setEvent(ElecDistrib.cP6B9);
        cbP6Lwr[1][9].setEvent(ElecDistrib.cP6B10);
        cbP6Lwr[1][10].setEvent(ElecDistrib.cP6B11);
        cbP6Lwr[1][13].setEvent(ElecDistrib.cP6B14);
        cbP6Lwr[1][16].setEvent(((ElecAdapter)Ice.eaWindowPwr1R).seCb);
        // Lower row 3 (P66B). configP6_StbyEfis adds or removes columns 8 and 9.
        cbP6Lwr[3][1].setEvent(ElecDistrib.cP6B20);
        cbP6Lwr[3][4].setEvent(ElecDistrib.cP6B23);
        cbP6Lwr[3][5].setEvent(ElecDistrib.cP6B24);
        cbP6Lwr[3][7].setEvent(ElecDistrib.cP6B26);
        cbP6Lwr[3][13].setEvent(((ElecAdapter)OvhdWaiNai.eaWashPump).seCb);
        cbP6Lwr[3][15].setEvent(((ElecAdapter)Ice.eaWindowPwr1L).seCb);               //WINDOW HEAT L

        // Lower row 0 (P65A). configP6_StbyEfis later decides whether column 7 stays bound.
        cbP6Lwr[0][1].setEvent(ElecDistrib.cP6A2);
        cbP6Lwr[0][4].setEvent(ElecDistrib.cP6A5);
        cbP6Lwr[0][5].setEvent(ElecDistrib.cP6A6);
        cbP6Lwr[0][6].setEvent(ElecDistrib.cP6A7);
        cbP6Lwr[0][7].setEvent(ElecDistrib.cP6A8);
        cbP6Lwr[0][8].setEvent(ElecDistrib.cP6A9);
        cbP6Lwr[0][9].setEvent(ElecDistrib.cP6A10);
        cbP6Lwr[0][10].setEvent(ElecDistrib.cP6A11);
        cbP6Lwr[0][13].setEvent(ElecDistrib.cP6A14);
        cbP6Lwr[0][16].setEvent(ElecDistrib.cP6A17);
        cbP6Lwr[0][17].setEvent(ElecDistrib.cP6A18);

        // Lower row 2 (P66A) mirrors the column pattern of row 0.
        cbP6Lwr[2][1].setEvent(ElecDistrib.cP6A20);
        cbP6Lwr[2][4].setEvent(ElecDistrib.cP6A23);
        cbP6Lwr[2][5].setEvent(ElecDistrib.cP6A24);
        cbP6Lwr[2][6].setEvent(ElecDistrib.cP6A25);
        cbP6Lwr[2][7].setEvent(ElecDistrib.cP6A26);
        cbP6Lwr[2][8].setEvent(ElecDistrib.cP6A27);
        cbP6Lwr[2][9].setEvent(ElecDistrib.cP6A28);
        cbP6Lwr[2][10].setEvent(ElecDistrib.cP6A29);
        cbP6Lwr[2][13].setEvent(ElecDistrib.cP6A32);
        cbP6Lwr[2][16].setEvent(ElecDistrib.cP6A35);
        cbP6Lwr[2][17].setEvent(ElecDistrib.cP6A36);

        // Cleared so a repeated init still leaves it empty.
        pEmpty.reset();

        //Amp rating paths for small and big breakers respectively
        AffineTransform at = new AffineTransform();
        // Builds a label from glyph strokes laid out in a 200-by-340 box. GeneralPath.transform
        // moves every segment added so far, so the first strokes collect all later transforms and
        // the last ones only the final pair. Example: point (0,340) of the first stroke becomes
        // (670,690), then (1330,690), then (665,345) after halving, then (1805,2025) after the
        // final shift, and (45.125,50.625) after the 0.025 scale.
        pAmp005Small.reset();
        pAmp005Small.moveTo(10, 55);
        pAmp005Small.quadTo(35, 5, 100, 0);
        pAmp005Small.quadTo(195, 0, 200, 80);
        pAmp005Small.quadTo(200, 125, 125, 205);
        pAmp005Small.lineTo(0, 340);
        pAmp005Small.lineTo(200, 340);
        at.setToTranslation(670, 350);
        pAmp005Small.transform(at);
        pAmp005Small.moveTo(100, 0);
        pAmp005Small.lineTo(140, 0);
        pAmp005Small.lineTo(140, 340);
        at.setToTranslation(660, 0);
        pAmp005Small.transform(at);
        // Added after the second shift, so this stroke gets only the halving and the final shift
        // and scale.
        pAmp005Small.moveTo(870, 670);
        pAmp005Small.lineTo(1300, 0);
        at.setToScale(0.5, 0.5);
        pAmp005Small.transform(at);
        at.setToTranslation(1140, 1680);				        //now shift to code-generated position
        pAmp005Small.transform(at);
        at.setToScale(0.025, 0.025);                     //now scale to code-generated position and size
        pAmp005Small.transform(at);
        
        // Same strokes as the small label with a different final shift and a 0.031 scale. The
        // point traced above lands at ((665+800)*0.031, (345+1310)*0.031) = (45.415, 51.305), so
        // Big labels are about 1.24 times the Small ones.
        pAmp005Big.reset();
        pAmp005Big.moveTo(10, 55);
        pAmp005Big.quadTo(35, 5, 100, 0);
        pAmp005Big.quadTo(195, 0, 200, 80);
        pAmp005Big.quadTo(200, 125, 125, 205);
        pAmp005Big.lineTo(0, 340);
        pAmp005Big.lineTo(200, 340);
        at.setToTranslation(670, 350);
        pAmp005Big.transform(at);
        pAmp005Big.moveTo(100, 0);
        pAmp005Big.lineTo(140, 0);
        pAmp005Big.lineTo(140, 340);
        at.setToTranslation(660, 0);
        pAmp005Big.transform(at);
        pAmp005Big.moveTo(870, 670);
        pAmp005Big.lineTo(1300, 0);
        at.setToScale(0.5, 0.5);
        pAmp005Big.transform(at);
        at.setToTranslation(800, 1310);				        //now shift to code-generated position
        pAmp005Big.transform(at);
        at.setToScale(0.031, 0.031);                     //now scale to code-generated position and size
        pAmp005Big.transform(at);
        
        // A single stroke that gets only the final shift and scale. Point (140,340) becomes
        // (1720,2020) and then (43,50.5).
        pAmp010Small.reset();
        pAmp010Small.moveTo(100, 0);
        pAmp010Small.lineTo(140, 0);
        pAmp010Small.lineTo(140, 340);
        at.setToTranslation(1580, 1680);				        //now shift to code-generated position
        pAmp010Small.transform(at);
        at.setToScale(0.025, 0.025);                     //now scale to code-generated position and size
        pAmp010Small.transform(at);
       
        // Big counterpart with shift (1250,1310) and scale 0.031.
        pAmp010Big.reset();
        pAmp010Big.moveTo(100, 0);
        pAmp010Big.lineTo(140, 0);
        pAmp010Big.lineTo(140, 340);
        at.setToTranslation(1250, 1310);				        //now shift to code-generated position
        pAmp010Big.transform(at);
        at.setToScale(0.031, 0.031);                     //now scale to code-generated position and size
        pAmp010Big.transform(at);
        
        // Starts with the same three transformed strokes as pAmp005Small and adds a second glyph
        // after the halving. That glyph is only shifted by (1320,1680) and scaled, so its start
        // (10,55) lands at (33.25,43.375).
        pAmp025Small.reset();
        pAmp025Small.moveTo(10, 55);
        pAmp025Small.quadTo(35, 5, 100, 0);
        pAmp025Small.quadTo(195, 0, 200, 80);
        pAmp025Small.quadTo(200, 125, 125, 205);
        pAmp025Small.lineTo(0, 340);
        pAmp025Small.lineTo(200, 340);
        at.setToTranslation(670, 350);
        pAmp025Small.transform(at);
        pAmp025Small.moveTo(100, 0);
        pAmp025Small.lineTo(140, 0);
        pAmp025Small.lineTo(140, 340);
        at.setToTranslation(660, 0);
        pAmp025Small.transform(at);
        pAmp025Small.moveTo(870, 670);
        pAmp025Small.lineTo(1300, 0);
        at.setToScale(0.5, 0.5);
        pAmp025Small.transform(at);
        pAmp025Small.moveTo(10, 55);
        pAmp025Small.quadTo(35, 5, 100, 0);
        pAmp025Small.quadTo(195, 0, 200, 80);
        pAmp025Small.quadTo(200, 125, 125, 205);
        pAmp025Small.lineTo(0, 340);
        pAmp025Small.lineTo(200, 340);
        at.setToTranslation(1320, 1680);
        pAmp025Small.transform(at);
        at.setToScale(0.025, 0.025);                     //now scale to code-generated position and size
        pAmp025Small.transform(at);

        // Big counterpart built the same way, ending with shift (980,1310) and scale 0.031.
        pAmp025Big.reset();
        pAmp025Big.moveTo(10, 55);
        pAmp025Big.quadTo(35, 5, 100, 0);
        pAmp025Big.quadTo(195, 0, 200, 80);
        pAmp025Big.quadTo(200, 125, 125, 205);
        pAmp025Big.lineTo(0, 340);
        pAmp025Big.lineTo(200, 340);
        at.setToTranslation(670, 350);
        pAmp025Big.transform(at);
        pAmp025Big.moveTo(100, 0);
        pAmp025Big.lineTo(140, 0);
        pAmp025Big.lineTo(140, 340);
        at.setToTranslation(660, 0);
        pAmp025Big.transform(at);
        pAmp025Big.moveTo(870, 670);
        pAmp025Big.lineTo(1300, 0);
        at.setToScale(0.5, 0.5);
        pAmp025Big.transform(at);
        pAmp025Big.moveTo(10, 55);
        pAmp025Big.quadTo(35, 5, 100, 0);
        pAmp025Big.quadTo(195, 0, 200, 80);
        pAmp025Big.quadTo(200, 125, 125, 205);
        pAmp025Big.lineTo(0, 340);
        pAmp025Big.lineTo(200, 340);
        at.setToTranslation(980, 1310);
        pAmp025Big.transform(at);
        at.setToScale(0.031, 0.031);                     //now scale to code-generated position and size
        pAmp025Big.transform(at);

        // Six curve segments in one open subpath, with only the final shift and scale applied.
        pAmp030Small.reset();
        pAmp030Small.moveTo(10, 50);
        pAmp030Small.quadTo(35, 0, 100, 0);
        pAmp030Small.quadTo(190, 0, 190, 80);
        pAmp030Small.quadTo(175, 150, 105, 160);
        pAmp030Small.quadTo(195, 170, 200, 250);
        pAmp030Small.quadTo(190, 340, 100, 340);
        pAmp030Small.quadTo(25, 340, 0, 280);
        at.setToTranslation(1600, 1680);				        //now shift to code-generated position
        pAmp030Small.transform(at);
        at.setToScale(0.025, 0.025);                     //now scale to code-generated position and size
        pAmp030Small.transform(at);
       
        pAmp030Big.reset();
        pAmp030Big.moveTo(10, 50);
        pAmp030Big.quadTo(35, 0, 100, 0);
        pAmp030Big.quadTo(190, 0, 190, 80);
        pAmp030Big.quadTo(175, 150, 105, 160);
        pAmp030Big.quadTo(195, 170, 200, 250);
        pAmp030Big.quadTo(190, 340, 100, 340);
        pAmp030Big.quadTo(25, 340, 0, 280);
        at.setToTranslation(1280, 1310);				        //now shift to code-generated position
        pAmp030Big.transform(at);
        at.setToScale(0.031, 0.031);                     //now scale to code-generated position and size
        pAmp030Big.transform(at);

        // Open outline of two lines and three curves, shifted and scaled like the other
        // single-glyph labels.
        pAmp050Small.reset();
        pAmp050Small.moveTo(170, 0);
        pAmp050Small.lineTo(30, 0);
        pAmp050Small.lineTo(10, 140);
        pAmp050Small.quadTo(185, 105, 200, 225);
        pAmp050Small.quadTo(200, 335, 100, 340);
        pAmp050Small.quadTo(25, 340, 0, 305);
        at.setToTranslation(1600, 1680);				        //now shift to code-generated position
        pAmp050Small.transform(at);
        at.setToScale(0.025, 0.025);                     //now scale to code-generated position and size
        pAmp050Small.transform(at);
       
        pAmp050Big.reset();
        pAmp050Big.moveTo(170, 0);
        pAmp050Big.lineTo(30, 0);
        pAmp050Big.lineTo(10, 140);
        pAmp050Big.quadTo(185, 105, 200, 225);
        pAmp050Big.quadTo(200, 335, 100, 340);
        pAmp050Big.quadTo(25, 340, 0, 305);
        at.setToTranslation(1280, 1310);				        //now shift to code-generated position
        pAmp050Big.transform(at);
        at.setToScale(0.031, 0.031);                     //now scale to code-generated position and size
        pAmp050Big.transform(at);

        
        // Same leading strokes as pAmp005Small, followed by a three-line glyph added after the
        // halving that receives only the final shift and scale.
        pAmp075Small.reset();
        pAmp075Small.moveTo(10, 55);
        pAmp075Small.quadTo(35, 5, 100, 0);
        pAmp075Small.quadTo(195, 0, 200, 80);
        pAmp075Small.quadTo(200, 125, 125, 205);
        pAmp075Small.lineTo(0, 340);
        pAmp075Small.lineTo(200, 340);
        at.setToTranslation(670, 350);
        pAmp075Small.transform(at);
        pAmp075Small.moveTo(100, 0);
        pAmp075Small.lineTo(140, 0);
        pAmp075Small.lineTo(140, 340);
        at.setToTranslation(660, 0);
        pAmp075Small.transform(at);
        pAmp075Small.moveTo(870, 670);
        pAmp075Small.lineTo(1300, 0);
        at.setToScale(0.5, 0.5);
        pAmp075Small.transform(at);
        pAmp075Small.moveTo(0, 0);
        pAmp075Small.lineTo(200, 0);
        pAmp075Small.lineTo(200, 10);
        pAmp075Small.lineTo(0, 340);
        at.setToTranslation(1320, 1680);
        pAmp075Small.transform(at);
        at.setToScale(0.025, 0.025);                     //now scale to code-generated position and size
        pAmp075Small.transform(at);

        pAmp075Big.reset();
        pAmp075Big.moveTo(10, 55);
        pAmp075Big.quadTo(35, 5, 100, 0);
        pAmp075Big.quadTo(195, 0, 200, 80);
        pAmp075Big.quadTo(200, 125, 125, 205);
        pAmp075Big.lineTo(0, 340);
        pAmp075Big.lineTo(200, 340);
        at.setToTranslation(670, 350);
        pAmp075Big.transform(at);
        pAmp075Big.moveTo(100, 0);
        pAmp075Big.lineTo(140, 0);
        pAmp075Big.lineTo(140, 340);
        at.setToTranslation(660, 0);
        pAmp075Big.transform(at);
        pAmp075Big.moveTo(870, 670);
        pAmp075Big.lineTo(1300, 0);
        at.setToScale(0.5, 0.5);
        pAmp075Big.transform(at);
        pAmp075Big.moveTo(0, 0);
        pAmp075Big.lineTo(200, 0);
        pAmp075Big.lineTo(200, 10);
        pAmp075Big.lineTo(0, 340);
        at.setToTranslation(990, 1330);
        pAmp075Big.transform(at);
        at.setToScale(0.031, 0.031);                     //now scale to code-generated position and size
        pAmp075Big.transform(at);

        // The first stroke is moved 390 left before the closed glyph is added, so the two sit side
        // by side after the shared final shift. Stroke point (140,0) ends at
        // ((140-390+1740)*0.025, 1680*0.025) = (37.25, 42).
        pAmp100Small.reset();
        pAmp100Small.moveTo(100, 0);
        pAmp100Small.lineTo(140, 0);
        pAmp100Small.lineTo(140, 340);
        at.setToTranslation(-390, 0);
        pAmp100Small.transform(at);
        pAmp100Small.moveTo(0, 145);
        pAmp100Small.quadTo(10, 0, 100, 0);
        pAmp100Small.quadTo(190, 0, 200, 145);
        pAmp100Small.lineTo(200, 195);
        pAmp100Small.quadTo(190, 340, 100, 340);
        pAmp100Small.quadTo(10, 340, 0, 195);
        // closePath joins the last point back to (0,145), closing this glyph's outline.
        pAmp100Small.closePath();
        at.setToTranslation(1740, 1680);				        //now shift to code-generated position
        pAmp100Small.transform(at);
        at.setToScale(0.025, 0.025);                     //now scale to code-generated position and size
        pAmp100Small.transform(at);
        
        // Big counterpart with shift (1410,1320) and scale 0.031.
        pAmp100Big.reset();
        pAmp100Big.moveTo(100, 0);
        pAmp100Big.lineTo(140, 0);
        pAmp100Big.lineTo(140, 340);
        at.setToTranslation(-390, 0);
        pAmp100Big.transform(at);
        pAmp100Big.moveTo(0, 145);
        pAmp100Big.quadTo(10, 0, 100, 0);
        pAmp100Big.quadTo(190, 0, 200, 145);
        pAmp100Big.lineTo(200, 195);
        pAmp100Big.quadTo(190, 340, 100, 340);
        pAmp100Big.quadTo(10, 340, 0, 195);
        pAmp100Big.closePath();
        at.setToTranslation(1410, 1320);				        //now shift to code-generated position
        pAmp100Big.transform(at);
        at.setToScale(0.031, 0.031);                     //now scale to code-generated position and size
        pAmp100Big.transform(at);

        // Same left stroke as pAmp100Small, followed by the open glyph used in pAmp050Small.
        pAmp150Small.reset();
        pAmp150Small.moveTo(100, 0);
        pAmp150Small.lineTo(140, 0);
        pAmp150Small.lineTo(140, 340);
        at.setToTranslation(-390, 0);
        pAmp150Small.transform(at);
        pAmp150Small.moveTo(170, 0);
        pAmp150Small.lineTo(30, 0);
        pAmp150Small.lineTo(10, 140);
        pAmp150Small.quadTo(185, 105, 200, 225);
        pAmp150Small.quadTo(200, 335, 100, 340);
        pAmp150Small.quadTo(25, 340, 0, 305);
        at.setToTranslation(1740, 1680);				        //now shift to code-generated position
        pAmp150Small.transform(at);
        at.setToScale(0.025, 0.025);                     //now scale to code-generated position and size
        pAmp150Small.transform(at);
        
        pAmp150Big.reset();
        pAmp150Big.moveTo(100, 0);
        pAmp150Big.lineTo(140, 0);
        pAmp150Big.lineTo(140, 340);
        at.setToTranslation(-390, 0);
        pAmp150Big.transform(at);
        pAmp150Big.moveTo(170, 0);
        pAmp150Big.lineTo(30, 0);
        pAmp150Big.lineTo(10, 140);
        pAmp150Big.quadTo(185, 105, 200, 225);
        pAmp150Big.quadTo(200, 335, 100, 340);
        pAmp150Big.quadTo(25, 340, 0, 305);
        at.setToTranslation(1410, 1320);				        //now shift to code-generated position
        pAmp150Big.transform(at);
        at.setToScale(0.031, 0.031);                     //now scale to code-generated position and size
        pAmp150Big.transform(at);

        // Left glyph from the pAmp005Small strokes moved 390 left, then the closed glyph from
        // pAmp100Small, with the final shift (1820,1680).
        pAmp200Small.reset();
        pAmp200Small.moveTo(10, 55);
        pAmp200Small.quadTo(35, 5, 100, 0);
        pAmp200Small.quadTo(195, 0, 200, 80);
        pAmp200Small.quadTo(200, 125, 125, 205);
        pAmp200Small.lineTo(0, 340);
        pAmp200Small.lineTo(200, 340);
        at.setToTranslation(-390, 0);
        pAmp200Small.transform(at);
        pAmp200Small.moveTo(0, 145);
        pAmp200Small.quadTo(10, 0, 100, 0);
        pAmp200Small.quadTo(190, 0, 200, 145);
        pAmp200Small.lineTo(200, 195);
        pAmp200Small.quadTo(190, 340, 100, 340);
        pAmp200Small.quadTo(10, 340, 0, 195);
        pAmp200Small.closePath();
        at.setToTranslation(1820, 1680);				        //now shift to code-generated position
        pAmp200Small.transform(at);
        at.setToScale(0.025, 0.025);                     //now scale to code-generated position and size
        pAmp200Small.transform(at);
        
        pAmp200Big.reset();
        pAmp200Big.moveTo(10, 55);
        pAmp200Big.quadTo(35, 5, 100, 0);
        pAmp200Big.quadTo(195, 0, 200, 80);
        pAmp200Big.quadTo(200, 125, 125, 205);
        pAmp200Big.lineTo(0, 340);
        pAmp200Big.lineTo(200, 340);
        at.setToTranslation(-390, 0);
        pAmp200Big.transform(at);
        pAmp200Big.moveTo(0, 145);
        pAmp200Big.quadTo(10, 0, 100, 0);
        pAmp200Big.quadTo(190, 0, 200, 145);
        pAmp200Big.lineTo(200, 195);
        pAmp200Big.quadTo(190, 340, 100, 340);
        pAmp200Big.quadTo(10, 340, 0, 195);
        pAmp200Big.closePath();
        at.setToTranslation(1480, 1320);				        //now shift to code-generated position
        pAmp200Big.transform(at);
        at.setToScale(0.031, 0.031);                     //now scale to code-generated position and size
        pAmp200Big.transform(at);

        // Left glyph as in pAmp200Small, right glyph as in pAmp050Small.
        pAmp250Small.reset();
        pAmp250Small.moveTo(10, 55);
        pAmp250Small.quadTo(35, 5, 100, 0);
        pAmp250Small.quadTo(195, 0, 200, 80);
        pAmp250Small.quadTo(200, 125, 125, 205);
        pAmp250Small.lineTo(0, 340);
        pAmp250Small.lineTo(200, 340);
        at.setToTranslation(-390, 0);
        pAmp250Small.transform(at);
        pAmp250Small.moveTo(170, 0);
        pAmp250Small.lineTo(30, 0);
        pAmp250Small.lineTo(10, 140);
        pAmp250Small.quadTo(185, 105, 200, 225);
        pAmp250Small.quadTo(200, 335, 100, 340);
        pAmp250Small.quadTo(25, 340, 0, 305);
        at.setToTranslation(1820, 1680);				        //now shift to code-generated position
        pAmp250Small.transform(at);
        at.setToScale(0.025, 0.025);                     //now scale to code-generated position and size
        pAmp250Small.transform(at);
       
        pAmp250Big.reset();
        pAmp250Big.moveTo(10, 55);
        pAmp250Big.quadTo(35, 5, 100, 0);
        pAmp250Big.quadTo(195, 0, 200, 80);
        pAmp250Big.quadTo(200, 125, 125, 205);
        pAmp250Big.lineTo(0, 340);
        pAmp250Big.lineTo(200, 340);
        at.setToTranslation(-390, 0);
        pAmp250Big.transform(at);
        pAmp250Big.moveTo(170, 0);
        pAmp250Big.lineTo(30, 0);
        pAmp250Big.lineTo(10, 140);
        pAmp250Big.quadTo(185, 105, 200, 225);
        pAmp250Big.quadTo(200, 335, 100, 340);
        pAmp250Big.quadTo(25, 340, 0, 305);
        at.setToTranslation(1480, 1320);				        //now shift to code-generated position
        pAmp250Big.transform(at);
        at.setToScale(0.031, 0.031);                     //now scale to code-generated position and size
        pAmp250Big.transform(at);

        // Left glyph as in pAmp030Small, right glyph as in pAmp050Small.
        pAmp350Small.reset();
        pAmp350Small.moveTo(10, 50);
        pAmp350Small.quadTo(35, 0, 100, 0);
        pAmp350Small.quadTo(190, 0, 190, 80);
        pAmp350Small.quadTo(175, 150, 105, 160);
        pAmp350Small.quadTo(195, 170, 200, 250);
        pAmp350Small.quadTo(190, 340, 100, 340);
        pAmp350Small.quadTo(25, 340, 0, 280);
        at.setToTranslation(-390, 0);
        pAmp350Small.transform(at);
        pAmp350Small.moveTo(170, 0);
        pAmp350Small.lineTo(30, 0);
        pAmp350Small.lineTo(10, 140);
        pAmp350Small.quadTo(185, 105, 200, 225);
        pAmp350Small.quadTo(200, 335, 100, 340);
        pAmp350Small.quadTo(25, 340, 0, 305);
        at.setToTranslation(1820, 1680);				        //now shift to code-generated position
        pAmp350Small.transform(at);
        at.setToScale(0.025, 0.025);                     //now scale to code-generated position and size
        pAmp350Small.transform(at);
        
        // Big counterpart, sharing the final shift (1480,1320) and 0.031 scale of pAmp200Big and
        // pAmp250Big.
        pAmp350Big.reset();
        pAmp350Big.moveTo(10, 50);
        pAmp350Big.quadTo(35, 0, 100, 0);
        pAmp350Big.quadTo(190, 0, 190, 80);
        pAmp350Big.quadTo(175, 150, 105, 160);
        pAmp350Big.quadTo(195, 170, 200, 250);
        pAmp350Big.quadTo(190, 340, 100, 340);
        pAmp350Big.quadTo(25, 340, 0, 280);
        at.setToTranslation(-390, 0);
        pAmp350Big.transform(at);
        pAmp350Big.moveTo(170, 0);
        pAmp350Big.lineTo(30, 0);
        pAmp350Big.lineTo(10, 140);
        pAmp350Big.quadTo(185, 105, 200, 225);
        pAmp350Big.quadTo(200, 335, 100, 340);
        pAmp350Big.quadTo(25, 340, 0, 305);
        at.setToTranslation(1480, 1320);				        //now shift to code-generated position
        pAmp350Big.transform(at);
        at.setToScale(0.031, 0.031);                     //now scale to code-generated position and size
        pAmp350Big.transform(at);

        // A single polyline that is never closed. Graphics2D.fill closes it implicitly when
        // drawOvhdP7 fills it with Lights.ovhdShadowCol.
        pOvhdShadow.reset();
        pOvhdShadow.moveTo(-1410,-8042);
        pOvhdShadow.lineTo(-1410,-7916);
        pOvhdShadow.lineTo(-147,-7916);
        pOvhdShadow.lineTo(-147,-6510);
        pOvhdShadow.lineTo(-715,-6510);
        pOvhdShadow.lineTo(-715,-7916);
        pOvhdShadow.lineTo(-835,-7916);
        pOvhdShadow.lineTo(-835,-6510);
        pOvhdShadow.lineTo(-1410,-6510);
        pOvhdShadow.lineTo(-1410,-4328);
        pOvhdShadow.lineTo(-1303,-4328);
        pOvhdShadow.lineTo(-1303,-6389);
        pOvhdShadow.lineTo(-277,-6389);
        pOvhdShadow.lineTo(-277,-4453);
        pOvhdShadow.lineTo(-1308,-4453);
        pOvhdShadow.lineTo(-1308,-4328);
        pOvhdShadow.lineTo(1308,-4328);
        pOvhdShadow.lineTo(1308,-4453);
        pOvhdShadow.lineTo(277,-4453);
        pOvhdShadow.lineTo(277,-6389);
        pOvhdShadow.lineTo(1303,-6389);
        pOvhdShadow.lineTo(1303,-4328);
        pOvhdShadow.lineTo(1410,-4328);
        pOvhdShadow.lineTo(1410,-6510);
        pOvhdShadow.lineTo(835,-6510);
        pOvhdShadow.lineTo(835,-7916);
        pOvhdShadow.lineTo(715,-7916);
        pOvhdShadow.lineTo(715,-6510);
        pOvhdShadow.lineTo(147,-6510);
        pOvhdShadow.lineTo(147,-7916);
        pOvhdShadow.lineTo(1410,-7916);
        pOvhdShadow.lineTo(1410,-8042);

        // Leader from y -13 up to -37, a rounded corner of radius 10, then a horizontal run to x
        // 55 at y -47.
        pL1_55a.reset();
        pL1_55a.moveTo(0,-13);
        pL1_55a.lineTo(0,-37);
        pL1_55a.quadTo(0,-47,10,-47);
        pL1_55a.lineTo(55,-47);

        pL1_103a.reset();
        pL1_103a.moveTo(0,-13);
        pL1_103a.lineTo(0,-37);
        pL1_103a.quadTo(0,-47,10,-47);
        pL1_103a.lineTo(103,-47);

        pL1_215a.reset();
        pL1_215a.moveTo(0,-13);
        pL1_215a.lineTo(0,-37);
        pL1_215a.quadTo(0,-47,10,-47);
        pL1_215a.lineTo(215,-47);

        // The vertical is split into a stroke from 19 to -7, then a new subpath starting at -41,
        // so the gap between them stays open.
        pL1_22b.reset();
        pL1_22b.moveTo(0,19);
        pL1_22b.lineTo(0,-7);
        pL1_22b.moveTo(0,-41);
        pL1_22b.quadTo(3,-47,10,-47);
        pL1_22b.lineTo(22,-47);

        pL1_29b.reset();
        pL1_29b.moveTo(0,19);
        pL1_29b.lineTo(0,-7);
        pL1_29b.moveTo(0,-41);
        pL1_29b.quadTo(3,-47,10,-47);
        pL1_29b.lineTo(29,-47);

        // Full-height leader: vertical from 19 to -37, then the corner and a run to x 18.
        pL1_18.reset();
        pL1_18.moveTo(0,19);
        pL1_18.lineTo(0,-37);
        pL1_18.quadTo(0,-47,10,-47);
        pL1_18.lineTo(18,-47);

        pL1_36.reset();
        pL1_36.moveTo(0,19);
        pL1_36.lineTo(0,-37);
        pL1_36.quadTo(0,-47,10,-47);
        pL1_36.lineTo(36,-47);

        pL1_40.reset();
        pL1_40.moveTo(0,19);
        pL1_40.lineTo(0,-37);
        pL1_40.quadTo(0,-47,10,-47);
        pL1_40.lineTo(40,-47);

        pL1_86.reset();
        pL1_86.moveTo(0,19);
        pL1_86.lineTo(0,-37);
        pL1_86.quadTo(0,-47,10,-47);
        pL1_86.lineTo(86,-47);

        pL1_100.reset();
        pL1_100.moveTo(0,19);
        pL1_100.lineTo(0,-37);
        pL1_100.quadTo(0,-47,10,-47);
        pL1_100.lineTo(100,-47);

        pL1_125.reset();
        pL1_125.moveTo(0,19);
        pL1_125.lineTo(0,-37);
        pL1_125.quadTo(0,-47,10,-47);
        pL1_125.lineTo(125,-47);

        pL1_158.reset();
        pL1_158.moveTo(0,19);
        pL1_158.lineTo(0,-37);
        pL1_158.quadTo(0,-47,10,-47);
        pL1_158.lineTo(158,-47);

        // Short-start leader from y -13 with a run to x 178.
        pL1_178a.reset();
        pL1_178a.moveTo(0,-13);
        pL1_178a.lineTo(0,-37);
        pL1_178a.quadTo(0,-47,10,-47);
        pL1_178a.lineTo(178,-47);

        pL1_200.reset();
        pL1_200.moveTo(0,19);
        pL1_200.lineTo(0,-37);
        pL1_200.quadTo(0,-47,10,-47);
        pL1_200.lineTo(200,-47);

        // Mirror of pL1_22b: the corner turns left and the run ends at x -22.
        pR1_22b.reset();
        pR1_22b.moveTo(0,19);
        pR1_22b.lineTo(0,-7);
        pR1_22b.moveTo(0,-41);
        pR1_22b.quadTo(-3,-47,-10,-47);
        pR1_22b.lineTo(-22,-47);

        // Short-start leader turning left to x -40.
        pR1_40a.reset();
        pR1_40a.moveTo(0,-13);
        pR1_40a.lineTo(0,-37);
        pR1_40a.quadTo(0,-47,-10,-47);
        pR1_40a.lineTo(-40,-47);

        pR1_173a.reset();
        pR1_173a.moveTo(0,-13);
        pR1_173a.lineTo(0,-37);
        pR1_173a.quadTo(0,-47,-10,-47);
        pR1_173a.lineTo(-173,-47);

        pR1_80b.reset();
        pR1_80b.moveTo(0,19);
        pR1_80b.lineTo(0,-7);
        pR1_80b.moveTo(0,-41);
        pR1_80b.quadTo(-3,-47,-10,-47);
        pR1_80b.lineTo(-80,-47);

        // Full-height leaders running left from the anchor; the trailing number is the run's end
        // as a negative x.
        pR1_18.reset();
        pR1_18.moveTo(0,19);
        pR1_18.lineTo(0,-37);
        pR1_18.quadTo(0,-47,-10,-47);
        pR1_18.lineTo(-18,-47);

        pR1_32.reset();
        pR1_32.moveTo(0,19);
        pR1_32.lineTo(0,-37);
        pR1_32.quadTo(0,-47,-10,-47);
        pR1_32.lineTo(-32,-47);

        pR1_45.reset();
        pR1_45.moveTo(0,19);
        pR1_45.lineTo(0,-37);
        pR1_45.quadTo(0,-47,-10,-47);
        pR1_45.lineTo(-45,-47);

        pR1_75.reset();
        pR1_75.moveTo(0,19);
        pR1_75.lineTo(0,-37);
        pR1_75.quadTo(0,-47,-10,-47);
        pR1_75.lineTo(-75,-47);

        pR1_90.reset();
        pR1_90.moveTo(0,19);
        pR1_90.lineTo(0,-37);
        pR1_90.quadTo(0,-47,-10,-47);
        pR1_90.lineTo(-90,-47);

        pR1_97.reset();
        pR1_97.moveTo(0,19);
        pR1_97.lineTo(0,-37);
        pR1_97.quadTo(0,-47,-10,-47);
        pR1_97.lineTo(-97,-47);

        pR1_139.reset();
        pR1_139.moveTo(0,19);
        pR1_139.lineTo(0,-37);
        pR1_139.quadTo(0,-47,-10,-47);
        pR1_139.lineTo(-139,-47);

        pR1_164.reset();
        pR1_164.moveTo(0,19);
        pR1_164.lineTo(0,-37);
        pR1_164.quadTo(0,-47,-10,-47);
        pR1_164.lineTo(-164,-47);

        pR1_200.reset();
        pR1_200.moveTo(0,19);
        pR1_200.lineTo(0,-37);
        pR1_200.quadTo(0,-47,-10,-47);
        pR1_200.lineTo(-200,-47);

        pR1_288.reset();
        pR1_288.moveTo(0,19);
        pR1_288.lineTo(0,-37);
        pR1_288.quadTo(0,-47,-10,-47);
        pR1_288.lineTo(-288,-47);

        // Lower leaders that turn at y -15 after a corner from y -5.
        pL2_26.reset();
        pL2_26.moveTo(0,19);
        pL2_26.lineTo(0,-5);
        pL2_26.quadTo(0,-15,10,-15);
        pL2_26.lineTo(26,-15);

        pL2_92.reset();
        pL2_92.moveTo(0,19);
        pL2_92.lineTo(0,-5);
        pL2_92.quadTo(0,-15,10,-15);
        pL2_92.lineTo(92,-15);

        pR2_26.reset();
        pR2_26.moveTo(0,19);
        pR2_26.lineTo(0,-5);
        pR2_26.quadTo(0,-15,-10,-15);
        pR2_26.lineTo(-26,-15);

        pR2_90.reset();
        pR2_90.moveTo(0,19);
        pR2_90.lineTo(0,-5);
        pR2_90.quadTo(0,-15,-10,-15);
        pR2_90.lineTo(-90,-15);

        // Turns at y 0, so the horizontal run lies at the anchor's own height.
        pL3_66.reset();
        pL3_66.moveTo(0,19);
        pL3_66.lineTo(0,10);
        pL3_66.quadTo(0,0,10,0);
        pL3_66.lineTo(66,0);

        pR3_66.reset();
        pR3_66.moveTo(0,19);
        pR3_66.lineTo(0,10);
        pR3_66.quadTo(0,0,-10,0);
        pR3_66.lineTo(-66,0);

        // Six separate subpaths started with moveTo. Two are straight runs at y -25, one is a hook
        // down from x 378, and four are short hooks rising from y 19 into runs at y -4.
        pSmokeMainDeck.reset();
        pSmokeMainDeck.moveTo(0,-5);
        pSmokeMainDeck.lineTo(0,19);
        pSmokeMainDeck.moveTo(27,-25);
        pSmokeMainDeck.lineTo(137,-25);
        pSmokeMainDeck.moveTo(378,19);
        pSmokeMainDeck.lineTo(378,-15);
        pSmokeMainDeck.quadTo(378,-25,368,-25);
        pSmokeMainDeck.lineTo(267,-25);
        pSmokeMainDeck.moveTo(11,19);
        pSmokeMainDeck.lineTo(11,6);
        pSmokeMainDeck.quadTo(11,-4,21,-4);
        pSmokeMainDeck.lineTo(42,-4);
        pSmokeMainDeck.moveTo(170,19);
        pSmokeMainDeck.lineTo(170,6);
        pSmokeMainDeck.quadTo(170,-4,180,-4);
        pSmokeMainDeck.lineTo(201,-4);
        pSmokeMainDeck.moveTo(155,19);
        pSmokeMainDeck.lineTo(155,6);
        pSmokeMainDeck.quadTo(155,-4,145,-4);
        pSmokeMainDeck.lineTo(126,-4);
        pSmokeMainDeck.moveTo(312,19);
        pSmokeMainDeck.lineTo(312,6);
        pSmokeMainDeck.quadTo(312,-4,302,-4);
        pSmokeMainDeck.lineTo(283,-4);

    }


	/**
	 * The result depends on which dark layer updateBrightnessP7 drew last, so each call must
	 * follow the layer it belongs to. The base image is drawn first and the layer second, so only
	 * the layer's visible parts darken it.
	 */
	private static void makeImgBuffer(BufferedImage bi, Image i) {
	// Make a permanent buffered image with dark areas on breaker 'i' etched on.
	// This eliminates the need to paint shadows each time

		Graphics2D	gBi = (Graphics2D)bi.getGraphics();
		gBi.drawImage(i, 0,0, null);
		// AlphaComposite.getInstance rejects an alpha outside 0 to 1 with
		// IllegalArgumentException, so Lights.ovhdShadowAlpha must stay in that range.
		gBi.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, Lights.ovhdShadowAlpha));
		gBi.drawImage(biDarkLayer, 0,0, null);
		gBi.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1));
		// Releases the Graphics context; the buffer keeps its pixels.
		gBi.dispose();
	}



	/**
	 * Called from init and from runDelta whenever overhead or aisle lighting changed. It rebuilds
	 * the row plate, two dark layers and all ten knob buffers in place, so every breaker already
	 * holding a buffer shows the new shading.
	 */
	static void updateBrightnessP7() {
	// Recompute aisle lighting and rebuild the buffered breaker images for the current brightness.

		aisleCol = new Color(255, 160+(int)(Lights.aisleFlood*.095), 80+(int)(Lights.aisleFlood*.175), (int)(Lights.aisleFlood*.255));
		// Example: aisleFlood 600 and windowBrtness 400 give (600 - 200)/1000 = 0.4. The line
		// above needs aisleFlood no higher than 1000: at 1000 green, blue and alpha all reach 255,
		// and Color throws IllegalArgumentException for parts above 255.
		aislePicAlpha = (Lights.aisleFlood-Lights.windowBrtness/2.0F)/1000.0F;		//alpha for lighter background over aisle pic
		// Clamped at zero. drawOvhdP7 skips the lit overlay when the value is 0.
		if(aislePicAlpha < 0) aislePicAlpha = 0;


		Graphics2D gBi;
		// The row plate is the panel picture with Lights.ovhdShadowCol filled over its whole area,
		// so its shading follows overhead lighting.
		gBi = (Graphics2D)biRowPlate.getGraphics();
			Pic.draw(gBi, Pic.ovP7Plate, 0, 0);
			gBi.setColor(Lights.ovhdShadowCol);
			gBi.fillRect(0,0, 554,53);
		gBi.dispose();
		// Example: getPanelPowerOverhead() of 0.75 gives alpha 255 - 191 = 64, and 1.0 gives 0, a
		// fully transparent fill. A value outside 0 to 1 makes Color throw
		// IllegalArgumentException.
		Color fillCol = new Color(0,0,0, 255-(int)(255*Lights.getPanelPowerOverhead()));	//Darker as panel power drops

		// 1st dark layer: used for the '1' images
			gBi = (Graphics2D)biDarkLayer.getGraphics();
			// First dark layer: Pic.cbs with fillCol over it. The six buffers below are etched
			// with this layer, so it must be drawn before them.
			Pic.draw(gBi, Pic.cbs, 0,0);
			gBi.setColor(fillCol);
			gBi.fillRect(0,0, 88,101);
			gBi.dispose();

			// biBlank and biRed also take this first layer, though R is an upper-case state.
			makeImgBuffer(biBlue1, Pic.cbb);
			makeImgBuffer(biYellow1, Pic.cby);
			makeImgBuffer(biNeutA1, Pic.cbna);
			makeImgBuffer(biNeutB1, Pic.cbnb);
			makeImgBuffer(biBlank, Pic.cbx);
			makeImgBuffer(biRed, Pic.cbR);

		// 2nd dark layer: used for the '0' images
			gBi = (Graphics2D)biDarkLayer.getGraphics();
			// Second dark layer, Pic.cbS, drawn into the same buffer over the first. Only the four
			// 0 buffers below use it, so moving any of the first six calls after this point would
			// give them this layer instead.
			Pic.draw(gBi, Pic.cbS, 0,0);
			gBi.setColor(fillCol);
			gBi.fillRect(0,0, 88,101);
			gBi.dispose();

			// These four are the images runDelta assigns to the upper-case states B, Y and N.
			makeImgBuffer(biBlue0, Pic.cbB);
			makeImgBuffer(biYellow0, Pic.cbY);
			makeImgBuffer(biNeutA0, Pic.cbNa);
			makeImgBuffer(biNeutB0, Pic.cbNb);
	}


	private static void drawKnobsP7(Graphics2D g, int x, int y, int sideIdx, int rowIdx) {
	// Draw a row of 13 breaker images and their outline shapes, then reset the transform.
		g.translate(x,y);
		// Each translate by 79 accumulates, so knob k sits at x + 79k. Callers pass the row's left
		// end and its height.
		for(int k=0; k < 13; k++) {
			g.drawImage(cbP7[sideIdx][rowIdx][k].img, 0,0, null);
			g.draw(cbP7[sideIdx][rowIdx][k].path);
			g.translate(79, 0);
		}
		// Restores the transform captured by drawOvhdP7, discarding the accumulated offsets.
		g.setTransform(noTrans);
	}
	
	
	/**
	 * Repaints the overhead P7 area in order: background pictures mirrored for both sides, shadow,
	 * aisle light, row plates, knobs with labels, and, on full repaints only, all lettering and
	 * leader lines. Nothing happens unless something changed and the area (-1600,-8200,3200,4000)
	 * touches the current clip.
	 */
	static void drawOvhdP7(Graphics2D g, boolean updAll) {
		// updAll, the two Lights flags, p7anyUpd and smokeUpd are the only triggers. runDelta sets
		// the last two, and drawIt passes updAll as true during a situation load.
		if (   (updAll || Lights.updOvhd || Lights.updAisleFld || p7anyUpd!=0 || smokeUpd)
		    && g.hitClip(-1600,-8200,3200,4000)  ) {
			
			// Kept so every later step and drawKnobsP7 can return to the caller's transform.
			noTrans = g.getTransform();
			boolean updClipOnly = false;
			// A narrowed clip is used only without a full or overhead-lighting repaint, in
			// priority order: one changed breaker, then the aisle light, then the smoke area.
			// updClipOnly also skips the lettering block below.
			if (!updAll  &&  !Lights.updOvhd) {
				if (p7anyUpd==1) {
					// 79 by 100 covers one knob cell, anchored at the corner runDelta stored for
					// the changed breaker.
					g.clipRect(p7clipX, p7clipY, 79, 100);
					updClipOnly = true;
				}  else
				if (Lights.updAisleFld) {
					// Fixed rectangle at (-92,-5232), 184 by 220, which contains the aisle-light
					// rectangle drawn further down.
					g.clipRect(-92, -5232, 184, 220);
					updClipOnly = true;
				}  else
				if (smokeUpd) {
					// Fixed 274-by-395 rectangle centred on x 0 for the smoke pictures.
					g.clipRect(-137, -4737, 2*137, 395);
					updClipOnly = true;
				}
			}
			
			// First pass at 2x, mirrored: source x maps to -2x - 1. The second pass below maps the
			// same x to 2x + 1, so both sides share one set of picture coordinates and are exact
			// mirror images about x 0.
			g.scale(-2,2);
			g.translate(0.5,0);
			Pic.draw(g, Pic.ovMtcTop,  -704,-4014);
			Pic.draw(g, Pic.ovMtcDiv,  -417,-3963);
			Pic.draw(g, Pic.ovP7Ctr,   -140,-3255);
			Pic.draw(g, Pic.ovP7Bot,   -704,-2228);
			Pic.draw(g, Pic.ovP7Top,   -656,-3254);
			Pic.draw(g, Pic.ovP7Side,  -704,-3254);
			Pic.draw(g, Pic.ovMtcCtr,   -72,-4014);
			// Phase 3 shows Pic.ovP7Seh2, phase 2 Pic.ovP7Seh1, and phase 1 Seh1 at half opacity.
			// Phase 0 shows neither picture.
			if (smokePhase > 0) {
			    if (smokePhase == 3)
			        Pic.draw(g, Pic.ovP7Seh2, -71, -2373);
			    else
                if (smokePhase == 2)
                    Pic.draw(g, Pic.ovP7Seh1, -71, -2373);
                else
                if (smokePhase == 1) {
                    // The composite goes back to opaque right after, since later drawing uses the
                    // same Graphics2D.
                    g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
                    Pic.draw(g, Pic.ovP7Seh1, -71, -2373);
                    g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1f));
                }
			}
			// Undoes the mirror (net scale 2, 2) with a shift that keeps the two halves symmetric.
			g.scale(-1,1);
			g.translate(1,0);
			Pic.draw(g, Pic.ovMtcTop,  -704,-4014);
			Pic.draw(g, Pic.ovMtcDiv,  -417,-3963);
			Pic.draw(g, Pic.ovP7Ctr,   -140,-3255);
			Pic.draw(g, Pic.ovP7Bot,   -704,-2228);
			Pic.draw(g, Pic.ovP7Top,   -656,-3254);
			Pic.draw(g, Pic.ovP7Side,  -704,-3254);
			Pic.draw(g, Pic.ovMtcCtr,   -72,-4014);
			// Unlike the mirrored pass, this one also draws Pic.ovSmoke in every phase except 3.
			if (smokePhase > 0) {
			    if (smokePhase == 3)
			        Pic.draw(g, Pic.ovP7Seh2, -71, -2373);
			    else {
                    if (smokePhase == 2)
                        Pic.draw(g, Pic.ovP7Seh1, -71, -2373);
                    else
                    if (smokePhase == 1) {
                        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
                        Pic.draw(g, Pic.ovP7Seh1, -71, -2373);
                        g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1f));
                    }
                    Pic.draw(g, Pic.ovSmoke,  -61, -2207);
                }
			} else
                Pic.draw(g, Pic.ovSmoke,  -61, -2207);
			// The unlit aisle picture is always drawn. The lit one is laid over it at
			// aislePicAlpha and the composite is reset at once.
			Pic.draw(g, Pic.ovAisleLt0,  -46,-2616);
			if (aislePicAlpha > 0f) {
				g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, aislePicAlpha));
				Pic.draw(g, Pic.ovAisleLt1,  -46,-2616);
				g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1f));
			}
			// The shadow polygon and aisle rectangle are in the caller's unscaled coordinates.
			g.setTransform(noTrans);
			g.setColor(Lights.ovhdShadowCol);
			g.fill(pOvhdShadow);
			g.setColor(aisleCol);
			// Rounded rectangle 35 by 121 at (-14,-5179) with corner arcs 12 wide, tinted by
			// aisleCol.
			g.fillRoundRect(-7-7, -5000-179, 35, 121, 12, 12);
			
			// Row plates repeat the mirrored-then-unmirrored pattern: ten plates per side at the
			// same source y values.
			g.scale(-2,2);
			g.translate(0.5,0);
			g.drawImage(biRowPlate, -671,-3197, null);
			g.drawImage(biRowPlate, -671,-3095, null);
			g.drawImage(biRowPlate, -671,-2993, null);
			g.drawImage(biRowPlate, -671,-2890, null);
			g.drawImage(biRowPlate, -671,-2788, null);
			g.drawImage(biRowPlate, -671,-2686, null);
			g.drawImage(biRowPlate, -671,-2584, null);
			g.drawImage(biRowPlate, -671,-2481, null);
			g.drawImage(biRowPlate, -671,-2379, null);
			g.drawImage(biRowPlate, -671,-2277, null);

			g.scale(-1,1);
			g.translate(1,0);
			g.drawImage(biRowPlate, -671,-3197, null);
			g.drawImage(biRowPlate, -671,-3095, null);
			g.drawImage(biRowPlate, -671,-2993, null);
			g.drawImage(biRowPlate, -671,-2890, null);
			g.drawImage(biRowPlate, -671,-2788, null);
			g.drawImage(biRowPlate, -671,-2686, null);
			g.drawImage(biRowPlate, -671,-2584, null);
			g.drawImage(biRowPlate, -671,-2481, null);
			g.drawImage(biRowPlate, -671,-2379, null);
			g.drawImage(biRowPlate, -671,-2277, null);
			
			g.setTransform(noTrans);
			// Knob images and label paths are drawn unscaled and unmirrored; the 1.5 stroke sets
			// the label outline width.
			g.setColor(Lights.amperageColor);
			g.setStroke(new BasicStroke(1.5f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
			// Rows are passed from 8 at y -6290 down to 0 at -4654, with gaps of 204 or 205. These
			// match runDelta's -4654 - 204.5*j clip rows after truncation.
			drawKnobsP7(g, -1308, -6290, 0, 8);
			drawKnobsP7(g, -1308, -6086, 0, 7);
			drawKnobsP7(g, -1308, -5881, 0, 6);
			drawKnobsP7(g, -1308, -5676, 0, 5);
			drawKnobsP7(g, -1308, -5471, 0, 4);
			drawKnobsP7(g, -1308, -5267, 0, 3);
			drawKnobsP7(g, -1308, -5063, 0, 2);
			drawKnobsP7(g, -1308, -4858, 0, 1);
			drawKnobsP7(g, -1308, -4654, 0, 0);
			// Side 1 rows, drawn from x 272 at the same heights as side 0.
			drawKnobsP7(g,   272, -6290, 1, 8);
			drawKnobsP7(g,   272, -6086, 1, 7);
			drawKnobsP7(g,   272, -5881, 1, 6);
			drawKnobsP7(g,   272, -5676, 1, 5);
			drawKnobsP7(g,   272, -5471, 1, 4);
			drawKnobsP7(g,   272, -5267, 1, 3);
			drawKnobsP7(g,   272, -5063, 1, 2);
			drawKnobsP7(g,   272, -4858, 1, 1);
			drawKnobsP7(g,   272, -4654, 1, 0);
			
			// Lettering is drawn only on full repaints. Its stroke width scales with
			// Lights.colT38.strokeLettFac.
			if (!updClipOnly) {
				g.setColor(Lights.colT38.colLettBright);
				g.setStroke(new BasicStroke(50f * Lights.colT38.strokeLettFac, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
				// Left-side text positions are written as -1800 plus an x offset and -4100 minus a
				// y offset. The last argument is the glyph scale.
				Core.panelFont.writeWord(g, "J",             -1800+478,-4100-2221, 0.04f);
				Core.panelFont.writeWord(g, "HYDRAULICS",    -1800+724,-4100-2273, 0.035f);
				Core.panelFont.writeWord(g, "EDP SUPPLY",    -1800+844,-4100-2242, 0.035f);
				Core.panelFont.writeWord(g, "DEMAND",        -1800+505,-4100-2226, 0.03f);
				Core.panelFont.writeWord(g, "EDP",           -1800+604,-4100-2242, 0.03f);
				Core.panelFont.writeWord(g, "DEPRESS",       -1800+587,-4100-2226, 0.03f);
				Core.panelFont.writeWord(g, "HYDIM",         -1800+672,-4100-2226, 0.03f);
				Core.panelFont.writeNumber(g, 1,             -1800+531,-4100-2209, 0.03f);
				Core.panelFont.writeNumber(g, 1,             -1800+610,-4100-2209, 0.03f);
				Core.panelFont.writeNumber(g, 4,             -1800+690,-4100-2209, 0.03f);
				Core.panelFont.writeNumber(g, 1,             -1800+768,-4100-2209, 0.03f);
				Core.panelFont.writeNumber(g, 2,             -1800+847,-4100-2209, 0.03f);
				Core.panelFont.writeNumber(g, 3,             -1800+927,-4100-2209, 0.03f);
				Core.panelFont.writeNumber(g, 4,             -1800+1005,-4100-2209, 0.03f);
				// Freighter layouts move PASS ADRS left and leave out the numbers 2 to 4.
				if (Option.isFreighter()) {
					Core.panelFont.writeWord(g, "PASS ADRS", -1800+1165,-4100-2273, 0.035f);
				}  else {
					Core.panelFont.writeWord(g, "PASS ADRS",  -1800+1236,-4100-2273, 0.035f);
					Core.panelFont.writeNumber(g, 2,         -1800+1242,-4100-2209, 0.03f);
					Core.panelFont.writeNumber(g, 3,         -1800+1322,-4100-2209, 0.03f);
					Core.panelFont.writeNumber(g, 4,         -1800+1400,-4100-2209, 0.03f);
				}
				Core.panelFont.writeNumber(g, 1,             -1800+1163,-4100-2209, 0.03f);
	
				// Each row letter sits 31 units above its knob row: J at -6321 over row 8 at
				// -6290, down to A at -4685 over row 0 at -4654.
				Core.panelFont.writeWord(g, "H",             -1800+478,-4100-2017, 0.04f);
				Core.panelFont.writeWord(g, "HYDRAULICS",    -1800+547,-4100-2069, 0.035f);
				Core.panelFont.writeWord(g, "DEMAND",        -1800+505,-4100-2022, 0.03f);
				Core.panelFont.writeWord(g, "EDP",           -1800+604,-4100-2038, 0.03f);
				Core.panelFont.writeWord(g, "DEPRESS",       -1800+587,-4100-2022, 0.03f);
				Core.panelFont.writeWord(g, "HYDIM",         -1800+672,-4100-2022, 0.03f);
				Core.panelFont.writeWord(g, "GND",           -1800+1072,-4100-2037, 0.03f);
				Core.panelFont.writeWord(g, "SAFETY",        -1800+1062,-4100-2021, 0.03f);
				Core.panelFont.writeWord(g, "RELAY",         -1800+1068,-4100-2005, 0.03f);
				Core.panelFont.writeWord(g, "CARGO",         -1800+1143,-4100-2037, 0.03f);
				Core.panelFont.writeWord(g, "HEAT",          -1800+1150,-4100-2021, 0.03f);
				Core.panelFont.writeWord(g, "AFT",           -1800+1155,-4100-2005, 0.03f);
				Core.panelFont.writeNumber(g, 2,             -1800+531,-4100-2005, 0.03f);
				Core.panelFont.writeNumber(g, 2,             -1800+610,-4100-2005, 0.03f);
				Core.panelFont.writeNumber(g, 3,             -1800+690,-4100-2005, 0.03f);

				Core.panelFont.writeWord(g, "G",             -1800+478,-4100-1812, 0.04f);
				Core.panelFont.writeWord(g, "HYDRAULICS",    -1800+606,-4100-1867, 0.035f);
				Core.panelFont.writeWord(g, "SPEED",         -1800+945,-4100-1867, 0.035f);
				Core.panelFont.writeWord(g, "BRAKE",         -1800+945,-4100-1850, 0.035f);
				Core.panelFont.writeWord(g, "DEMAND",        -1800+505,-4100-1817, 0.03f);
				Core.panelFont.writeWord(g, "EDP",           -1800+604,-4100-1833, 0.03f);
				Core.panelFont.writeWord(g, "DEPRESS",       -1800+587,-4100-1817, 0.03f);
				Core.panelFont.writeWord(g, "HYDIM",         -1800+672,-4100-1817, 0.03f);
				Core.panelFont.writeWord(g, "FLUID",         -1800+756,-4100-1817, 0.03f);
				Core.panelFont.writeNumber(g, 3,             -1800+531,-4100-1800, 0.03f);
				Core.panelFont.writeNumber(g, 3,             -1800+610,-4100-1800, 0.03f);
				Core.panelFont.writeNumber(g, 2,             -1800+690,-4100-1800, 0.03f);
				Core.panelFont.writeWord(g, "QTY",           -1800+760,-4100-1800, 0.03f);
				Core.panelFont.writeWord(g, "AUTO",          -1800+910,-4100-1817, 0.03f);
				Core.panelFont.writeWord(g, "CONT",          -1800+910,-4100-1800, 0.03f);
				Core.panelFont.writeWord(g, "FLT",           -1800+998,-4100-1817, 0.03f);
				Core.panelFont.writeWord(g, "DETENT",        -1800+984,-4100-1800, 0.03f);

				Core.panelFont.writeWord(g, "F",             -1800+478,-4100-1607, 0.04f);
				Core.panelFont.writeWord(g, "HYDRAULICS",    -1800+547,-4100-1659, 0.035f);
				if (Option.isFreighter()) {
					Core.panelFont.writeWord(g, "MN DECK",    -1800+899,-4100-1628, 0.03f);
					Core.panelFont.writeWord(g, "FIRE A/C",   -1800+901,-4100-1612, 0.03f);
					Core.panelFont.writeWord(g, "SOV CONT",   -1800+894,-4100-1595, 0.03f);
				}  else {
					Core.panelFont.writeWord(g, "CREW REST",  -1800+768,-4100-1659, 0.035f);
					Core.panelFont.writeWord(g, "SMOKE DET",  -1800+765,-4100-1642, 0.035f);
					Core.panelFont.writeWord(g, "DR 5",       -1800+755,-4100-1595, 0.03f);
				}
				Core.panelFont.writeWord(g, "DEMAND",        -1800+505,-4100-1612, 0.03f);
				Core.panelFont.writeWord(g, "EDP",           -1800+604,-4100-1628, 0.03f);
				Core.panelFont.writeWord(g, "DEPRESS",       -1800+587,-4100-1612, 0.03f);
				Core.panelFont.writeWord(g, "HYDIM",         -1800+672,-4100-1612, 0.03f);
				Core.panelFont.writeNumber(g, 4,             -1800+531,-4100-1595, 0.03f);
				Core.panelFont.writeNumber(g, 4,             -1800+610,-4100-1595, 0.03f);
				Core.panelFont.writeNumber(g, 1,             -1800+690,-4100-1595, 0.03f);

				Core.panelFont.writeWord(g, "EICAS",         -1800+1068,-4100-1595, 0.03f);
				Core.panelFont.writeWord(g, "L",             -1800+1165,-4100-1595, 0.03f);
				Core.panelFont.writeWord(g, "C",             -1800+1241,-4100-1595, 0.03f);
				Core.panelFont.writeWord(g, "L",             -1800+1322,-4100-1595, 0.03f);
				Core.panelFont.writeWord(g, "L",             -1800+1401,-4100-1595, 0.03f);
				Core.panelFont.writeWord(g, "L",             -1800+1480,-4100-1595, 0.03f);

				Core.panelFont.writeWord(g, "UPR",           -1800+1075,-4100-1612, 0.03f);
				Core.panelFont.writeWord(g, "EIU",           -1800+1157,-4100-1612, 0.03f);
				Core.panelFont.writeWord(g, "EIU",           -1800+1236,-4100-1612, 0.03f);
				Core.panelFont.writeWord(g, "EFIS",          -1800+1310,-4100-1628, 0.03f);
				Core.panelFont.writeWord(g, "CONT",          -1800+1305,-4100-1612, 0.03f);
				Core.panelFont.writeWord(g, "ND",            -1800+1394,-4100-1612, 0.03f);
				Core.panelFont.writeWord(g, "PFD",           -1800+1471,-4100-1612, 0.03f);

				Core.panelFont.writeWord(g, "E",             -1800+478,-4100-1402, 0.04f);
				Core.panelFont.writeWord(g, "WSHLD",         -1800+550,-4100-1454, 0.035f);
				Core.panelFont.writeWord(g, "STAB TRIM L",   -1800+961,-4100-1454, 0.035f);
				Core.panelFont.writeWord(g, "HF L",          -1800+1387,-4100-1407, 0.035f);
				Core.panelFont.writeWord(g, "WIPER",         -1800+517,-4100-1407, 0.03f);
				Core.panelFont.writeWord(g, "L",             -1800+533,-4100-1390, 0.03f);
				Core.panelFont.writeWord(g, "CONT",          -1800+911,-4100-1390, 0.03f);
				Core.panelFont.writeWord(g, "VALVE",         -1800+985,-4100-1390, 0.03f);
				Core.panelFont.writeWord(g, "RATE",          -1800+1071,-4100-1390, 0.03f);
				Core.panelFont.writeWord(g, "S/O",           -1800+996,-4100-1407, 0.03f);
				Core.panelFont.writeWord(g, "MCP",           -1800+1153,-4100-1407, 0.03f);
				Core.panelFont.writeWord(g, "L",             -1800+1165,-4100-1390, 0.03f);
				Core.panelFont.writeWord(g, "SATCOM",        -1800+1215,-4100-1390, 0.03f);

				Core.panelFont.writeWord(g, "D",             -1800+478,-4100-1198, 0.04f);
				Core.panelFont.writeWord(g, "OXYGEN",        -1800+700,-4100-1250, 0.035f);
				Core.panelFont.writeWord(g, "FLT CONT",      -1800+1009,-4100-1250, 0.035f);
				Core.panelFont.writeWord(g, "FLT CONT",      -1800+1408,-4100-1250, 0.035f);
				Core.panelFont.writeWord(g, "CMPTR L",       -1800+1015,-4100-1233, 0.035f);
				Core.panelFont.writeWord(g, "CMPTR C",       -1800+1411,-4100-1233, 0.035f);
				Core.panelFont.writeWord(g, "VALVE",         -1800+750,-4100-1203, 0.03f);
				Core.panelFont.writeWord(g, "RESET",         -1800+673,-4100-1186, 0.03f);
				Core.panelFont.writeWord(g, "& IND",         -1800+753,-4100-1186, 0.03f);
				Core.panelFont.writeWord(g, "L",             -1800+849,-4100-1186, 0.03f);
				Core.panelFont.writeWord(g, "DSPL",          -1800+914,-4100-1186, 0.03f);
				Core.panelFont.writeWord(g, "SERVO",         -1800+986,-4100-1186, 0.03f);
				Core.panelFont.writeWord(g, "PWR",           -1800+1075,-4100-1186, 0.03f);
				Core.panelFont.writeWord(g, "WARN",          -1800+1145,-4100-1186, 0.03f);
				Core.panelFont.writeWord(g, "PVD",           -1800+1311,-4100-1186, 0.03f);
				Core.panelFont.writeWord(g, "SERVO",         -1800+1380,-4100-1186, 0.03f);
				Core.panelFont.writeWord(g, "PWR",           -1800+1469,-4100-1186, 0.03f);

				Core.panelFont.writeWord(g, "SHAKER",        -1800+825,-4100-1203, 0.03f);
				Core.panelFont.writeWord(g, "STICK",         -1800+832,-4100-1220, 0.03f);
				Core.panelFont.writeWord(g, "TERR",          -1800+914,-4100-1203, 0.03f);

				Core.panelFont.writeWord(g, "GND",           -1800+1149,-4100-1220, 0.03f);
				Core.panelFont.writeWord(g, "PROX",          -1800+1148,-4100-1203, 0.03f);

				Core.panelFont.writeWord(g, "SATCOM",        -1800+1215,-4100-1203, 0.03f);
				Core.panelFont.writeWord(g, "HGA",           -1800+1231,-4100-1186, 0.03f);

				Core.panelFont.writeWord(g, "C",             -1800+478,-4100-994, 0.04f);
				Core.panelFont.writeWord(g, "FMCS",          -1800+671,-4100-1046, 0.035f);
				Core.panelFont.writeWord(g, "WXR L",         -1800+1025,-4100-1046, 0.035f);
				Core.panelFont.writeWord(g, "FLT CONT",      -1800+1245,-4100-1046, 0.035f);
				Core.panelFont.writeWord(g, "FLT CONT",      -1800+1404,-4100-1046, 0.035f);
				Core.panelFont.writeWord(g, "ELEC 2L",       -1800+1255,-4100-1029, 0.035f);
				Core.panelFont.writeWord(g, "ELEC 1L",       -1800+1414,-4100-1029, 0.035f);
				Core.panelFont.writeWord(g, "L",             -1800+533,-4100-982, 0.03f);
				Core.panelFont.writeWord(g, "L",             -1800+612,-4100-982, 0.03f);
				Core.panelFont.writeWord(g, "C",             -1800+689,-4100-982, 0.03f);
				Core.panelFont.writeWord(g, "L",             -1800+770,-4100-982, 0.03f);
				Core.panelFont.writeWord(g, "SW",            -1800+841,-4100-982, 0.03f);
				Core.panelFont.writeWord(g, "RT",            -1800+1003,-4100-982, 0.03f);
				Core.panelFont.writeWord(g, "DAMPER",        -1800+1139,-4100-982, 0.03f);
				Core.panelFont.writeWord(g, "AC",            -1800+1235,-4100-982, 0.03f);
				Core.panelFont.writeWord(g, "DC",            -1800+1315,-4100-982, 0.03f);
				Core.panelFont.writeWord(g, "AC",            -1800+1393,-4100-982, 0.03f);
				Core.panelFont.writeWord(g, "DC",            -1800+1472,-4100-982, 0.03f);

				Core.panelFont.writeWord(g, "FMC",           -1800+521,-4100-999, 0.03f);
				Core.panelFont.writeWord(g, "CDU",           -1800+601,-4100-999, 0.03f);
				Core.panelFont.writeWord(g, "CDU",           -1800+681,-4100-999, 0.03f);
				Core.panelFont.writeWord(g, "A/T",           -1800+761,-4100-1016, 0.03f);
				Core.panelFont.writeWord(g, "SERVO",         -1800+752,-4100-999, 0.03f);
				Core.panelFont.writeWord(g, "MASTER",        -1800+824,-4100-999, 0.03f);
				Core.panelFont.writeWord(g, "YAW",           -1800+1151,-4100-999, 0.03f);
				Core.panelFont.writeWord(g, "UPR",           -1800+1155,-4100-1016, 0.03f);

				Core.panelFont.writeWord(g, "B",             -1800+478,-4100-789, 0.04f);
				Core.panelFont.writeWord(g, "RADIO",         -1800+711,-4100-841, 0.035f);
				Core.panelFont.writeWord(g, "NAV RADIO",     -1800+1038,-4100-841, 0.035f);
				Core.panelFont.writeWord(g, "UPR RUD",       -1800+1410,-4100-841, 0.035f);
				Core.panelFont.writeWord(g, "ALTM",          -1800+714,-4100-824, 0.035f);
				Core.panelFont.writeWord(g, "RATIO",         -1800+1421,-4100-824, 0.035f);
				Core.panelFont.writeWord(g, "MAWEA",         -1800+510,-4100-811, 0.03f);
				Core.panelFont.writeWord(g, "PWR",           -1800+522,-4100-794, 0.03f);
				// Option.beloClkR above 1 adds the RMI R caption.
				if (Option.beloClkR > 1) {
					Core.panelFont.writeWord(g, "RMI",           -1800+2262,-4100-794, 0.03f);
					Core.panelFont.writeWord(g, "R",             -1800+2270,-4100-777, 0.03f);
				}
				Core.panelFont.writeWord(g, "MMR",           -1800+914,-4100-794, 0.03f);
				Core.panelFont.writeWord(g, "DME",           -1800+1073,-4100-794, 0.03f);
				Core.panelFont.writeWord(g, "ADF",           -1800+1153,-4100-794, 0.03f);
				Core.panelFont.writeWord(g, "ATC",           -1800+1232,-4100-794, 0.03f);
				Core.panelFont.writeWord(g, "AC",            -1800+1393,-4100-794, 0.03f);
				Core.panelFont.writeWord(g, "DC",            -1800+1473,-4100-794, 0.03f);

				Core.panelFont.writeWord(g, "B",             -1800+532,-4100-777, 0.03f);
				Core.panelFont.writeWord(g, "L",             -1800+691,-4100-777, 0.03f);
				Core.panelFont.writeWord(g, "C",             -1800+768,-4100-777, 0.03f);
				Core.panelFont.writeWord(g, "C",             -1800+926,-4100-777, 0.03f);
				Core.panelFont.writeWord(g, "L",             -1800+1086,-4100-777, 0.03f);
				Core.panelFont.writeWord(g, "L",             -1800+1164,-4100-777, 0.03f);
				Core.panelFont.writeWord(g, "L",             -1800+1244,-4100-777, 0.03f);
				Core.panelFont.writeWord(g, "PWR",           -1800+1390,-4100-777, 0.03f);
				Core.panelFont.writeWord(g, "PWR",           -1800+1469,-4100-777, 0.03f);

				Core.panelFont.writeWord(g, "A",             -1800+478,-4100-585, 0.04f);
				Core.panelFont.writeWord(g, "AURAL",         -1800+711,-4100-637, 0.035f);
				Core.panelFont.writeWord(g, "NAV RADIO",     -1800+998,-4100-637, 0.035f);
				Core.panelFont.writeWord(g, "ADC L",         -1800+1261,-4100-637, 0.035f);
				Core.panelFont.writeWord(g, "AOA",           -1800+1422,-4100-637, 0.035f);
				Core.panelFont.writeWord(g, "WARN",          -1800+712,-4100-620, 0.035f);
				Core.panelFont.writeWord(g, "MAWEA",         -1800+510,-4100-607, 0.03f);
				Core.panelFont.writeWord(g, "MKR",           -1800+1152,-4100-607, 0.03f);
				// With both clock options above 1, RMI and L take two lines. With only the left
				// one, RMI alone sits on the lower line.
				if (Option.beloClkL > 1) {
					if (Option.beloClkR > 1) {
						Core.panelFont.writeWord(g, "RMI",    -1800+1076,-4100-590, 0.03f);
						Core.panelFont.writeWord(g, "L",      -1800+1086,-4100-573, 0.03f);
					} else
						Core.panelFont.writeWord(g, "RMI",    -1800+1076,-4100-573, 0.03f);
				}
				Core.panelFont.writeWord(g, "PWR",           -1800+523,-4100-590, 0.03f);
				Core.panelFont.writeWord(g, "MMR",           -1800+913,-4100-590, 0.03f);
				Core.panelFont.writeWord(g, "VOR",           -1800+1152,-4100-590, 0.03f);
				Core.panelFont.writeWord(g, "ALTN",          -1800+1464,-4100-590, 0.03f);
				Core.panelFont.writeWord(g, "A",             -1800+530,-4100-573, 0.03f);
				Core.panelFont.writeWord(g, "L",             -1800+691,-4100-573, 0.03f);
				Core.panelFont.writeWord(g, "R",             -1800+769,-4100-573, 0.03f);
				Core.panelFont.writeWord(g, "TCAS",          -1800+832,-4100-573, 0.03f);
				Core.panelFont.writeWord(g, "L",             -1800+927,-4100-573, 0.03f);
				Core.panelFont.writeWord(g, "L",             -1800+1165,-4100-573, 0.03f);
				Core.panelFont.writeWord(g, "PWR",           -1800+1232,-4100-573, 0.03f);
				Core.panelFont.writeWord(g, "L",             -1800+1401,-4100-573, 0.03f);
				Core.panelFont.writeWord(g, "L",             -1800+1480,-4100-573, 0.03f);

				// Column numbers 1 to 13 at roughly 79-unit steps under the left side. The right
				// side continues with 14 to 26.
				Core.panelFont.writeWord(g, "1",             -1800+526,-4100-387, 0.05f);
				Core.panelFont.writeWord(g, "2",             -1800+604,-4100-387, 0.05f);
				Core.panelFont.writeWord(g, "3",             -1800+684,-4100-387, 0.05f);
				Core.panelFont.writeWord(g, "4",             -1800+763,-4100-387, 0.05f);
				Core.panelFont.writeWord(g, "5",             -1800+843,-4100-387, 0.05f);
				Core.panelFont.writeWord(g, "6",             -1800+924,-4100-387, 0.05f);
				Core.panelFont.writeWord(g, "7",             -1800+1001,-4100-387, 0.05f);
				Core.panelFont.writeWord(g, "8",             -1800+1080,-4100-387, 0.05f);
				Core.panelFont.writeWord(g, "9",             -1800+1162,-4100-387, 0.05f);
				Core.panelFont.writeWord(g, "10",            -1800+1233,-4100-387, 0.05f);
				Core.panelFont.writeWord(g, "11",            -1800+1311,-4100-387, 0.05f);
				Core.panelFont.writeWord(g, "12",            -1800+1391,-4100-387, 0.05f);
				Core.panelFont.writeWord(g, "13",            -1800+1468,-4100-387, 0.05f);
				
				// Right-side text uses -800 plus an x offset with the same y scheme.
				Core.panelFont.writeWord(g, "J",             -800+2111,-4100-2221, 0.04f);
				// ADC captions appear only when Option.adc is positive.
				if (Option.adc > 0) {
					Core.panelFont.writeWord(g, "ADC C",     -800+1287,-4100-2273, 0.035f);
					Core.panelFont.writeWord(g, "ADC",       -800+1532,-4100-2273, 0.035f);
					Core.panelFont.writeWord(g, "SOURCE SEL", -800+1503,-4100-2256, 0.035f);
					Core.panelFont.writeWord(g, "P/S",       -800+1339,-4100-2243, 0.03f);
					Core.panelFont.writeWord(g, "XFR",       -800+1339,-4100-2226, 0.03f);
					Core.panelFont.writeWord(g, "PWR",       -800+1181,-4100-2209, 0.03f);
					Core.panelFont.writeWord(g, "VALVE",     -800+1328,-4100-2209, 0.03f);
					Core.panelFont.writeWord(g, "CAPT",      -800+1491,-4100-2209, 0.03f);
					Core.panelFont.writeWord(g, "F/O",       -800+1575,-4100-2209, 0.03f);
				}
				
				Core.panelFont.writeWord(g, "H",             -800+2111,-4100-2017, 0.04f);
				// Cargo smoke wording depends on Option.hasNoCargo(). With cargo, Option.variant 0
				// gets one set of zone numbers and all other variants another.
				if (!Option.hasNoCargo()) {
					Core.panelFont.writeWord(g, "CARGO SMOKE DETECT", -800+1261,-4100-2069, 0.035f);
					Core.panelFont.writeWord(g, "MAIN DECK", -800+1385,-4100-2048, 0.035f);
					if (Option.variant == 0) {
						Core.panelFont.writeWord(g, "ZN 1-2", -800+1284,-4100-2027, 0.035f);
						Core.panelFont.writeWord(g, "ZN 3-6", -800+1442,-4100-2027, 0.035f);
					}  else {
						Core.panelFont.writeWord(g, "ZN 1-8", -800+1284,-4100-2027, 0.035f);
						Core.panelFont.writeWord(g, "ZN 9-16", -800+1438,-4100-2027, 0.035f);
					}
					Core.panelFont.writeWord(g, "A",         -800+1269,-4100-2005, 0.03f);
					Core.panelFont.writeWord(g, "B",         -800+1350,-4100-2005, 0.03f);
					Core.panelFont.writeWord(g, "A",         -800+1427,-4100-2005, 0.03f);
					Core.panelFont.writeWord(g, "B",         -800+1508,-4100-2005, 0.03f);
				}  else {
					Core.panelFont.writeWord(g, "CARGO",     -800+1128,-4100-2069, 0.035f);
					Core.panelFont.writeWord(g, "SMOKE DET", -800+1109,-4100-2052, 0.035f);
				}
				Core.panelFont.writeWord(g, "LWR",           -800+1102,-4100-2022, 0.03f);
				Core.panelFont.writeWord(g, "LWR",           -800+1182,-4100-2022, 0.03f);
				Core.panelFont.writeWord(g, "A",             -800+1111,-4100-2005, 0.03f);
				Core.panelFont.writeWord(g, "B",             -800+1192,-4100-2005, 0.03f);

				Core.panelFont.writeWord(g, "FUEL XFR",      -800+1749,-4100-2069, 0.035f);
				if (Option.fuelHst != 0) {
					Core.panelFont.writeWord(g, "REFUEL",    -800+1997,-4100-2069, 0.035f);
					Core.panelFont.writeWord(g, "& XFR",     -800+2000,-4100-2052, 0.035f);
					Core.panelFont.writeWord(g, "STAB",      -800+1965,-4100-2022, 0.03f);
					Core.panelFont.writeWord(g, "STAB",      -800+2044,-4100-2022, 0.03f);
					Core.panelFont.writeWord(g, "L",         -800+1981,-4100-2005, 0.03f);
					Core.panelFont.writeWord(g, "R",         -800+2060,-4100-2005, 0.03f);
				}
				Core.panelFont.writeWord(g, "VALVE",         -800+1757,-4100-2052, 0.035f);
				Core.panelFont.writeWord(g, "RES",           -800+1733,-4100-2033, 0.03f);
				Core.panelFont.writeWord(g, "RES",           -800+1813,-4100-2033, 0.03f);
				Core.panelFont.writeWord(g, "MAIN",          -800+1647,-4100-2022, 0.03f);
				Core.panelFont.writeWord(g, "2A &",          -800+1728,-4100-2019, 0.03f);
				Core.panelFont.writeWord(g, "2B &",          -800+1810,-4100-2019, 0.03f);
				Core.panelFont.writeWord(g, "MAIN",          -800+1881,-4100-2022, 0.03f);
				Core.panelFont.writeWord(g, "1",             -800+1664,-4100-2005, 0.03f);
				Core.panelFont.writeWord(g, "3A",            -800+1738,-4100-2005, 0.03f);
				Core.panelFont.writeWord(g, "3B",            -800+1819,-4100-2005, 0.03f);
				Core.panelFont.writeWord(g, "4",             -800+1900,-4100-2005, 0.03f);
				
				Core.panelFont.writeWord(g, "G",             -800+2111,-4100-1812, 0.04f);
				// Freighters get a three-line EMER LTS CHARGING caption without FWD and AFT.
				if (Option.isFreighter()) {
					Core.panelFont.writeWord(g, "EMER",      -800+1097,-4100-1834, 0.035f);
					Core.panelFont.writeWord(g, "LTS",       -800+1104,-4100-1817, 0.035f);
					Core.panelFont.writeWord(g, "CHARGING",  -800+1076,-4100-1800, 0.035f);
				}  else {
					Core.panelFont.writeWord(g, "EMER LTS",  -800+1120,-4100-1867, 0.035f);
					Core.panelFont.writeWord(g, "CHARGING",  -800+1112,-4100-1850, 0.035f);
					Core.panelFont.writeWord(g, "FWD",       -800+1102,-4100-1800, 0.03f);
					Core.panelFont.writeWord(g, "AFT",       -800+1181,-4100-1800, 0.03f);
				}
				Core.panelFont.writeWord(g, "ACARS",         -800+1520,-4100-1867, 0.035f);
				Core.panelFont.writeWord(g, "BODY GR",       -800+1829,-4100-1867, 0.035f);
				Core.panelFont.writeWord(g, "NOSE GR",       -800+1985,-4100-1867, 0.035f);
				Core.panelFont.writeWord(g, "STRG ARM",      -800+1823,-4100-1850, 0.035f);
				Core.panelFont.writeWord(g, "STRG",          -800+2001,-4100-1850, 0.035f);
				Core.panelFont.writeWord(g, "AC",            -800+1499,-4100-1800, 0.03f);
				Core.panelFont.writeWord(g, "AC",            -800+1580,-4100-1800, 0.03f);
				Core.panelFont.writeWord(g, "AC",            -800+1817,-4100-1800, 0.03f);
				Core.panelFont.writeWord(g, "DC",            -800+1896,-4100-1800, 0.03f);
				Core.panelFont.writeWord(g, "PRI",           -800+1975,-4100-1800, 0.03f);
				Core.panelFont.writeWord(g, "ALTN",          -800+2044,-4100-1800, 0.03f);
				Core.panelFont.writeWord(g, "L",             -800+1507,-4100-1816, 0.03f);
				Core.panelFont.writeWord(g, "R",             -800+1586,-4100-1816, 0.03f);

				Core.panelFont.writeWord(g, "F",             -800+2111,-4100-1607, 0.04f);
				Core.panelFont.writeWord(g, "VHF",           -800+1571,-4100-1659, 0.035f);
				Core.panelFont.writeWord(g, "LANDING GEAR",  -800+1768,-4100-1659, 0.035f);
				Core.panelFont.writeWord(g, "PSEU",          -800+2003,-4100-1659, 0.035f);
				Core.panelFont.writeWord(g, "DSP &",         -800+1763,-4100-1637, 0.035f);
				Core.panelFont.writeWord(g, "CONT",          -800+1764,-4100-1620, 0.035f);
				Core.panelFont.writeWord(g, "LWR",           -800+1102,-4100-1612, 0.03f);
				Core.panelFont.writeWord(g, "EIU",           -800+1185,-4100-1612, 0.03f);
				Core.panelFont.writeWord(g, "EFIS",          -800+1260,-4100-1629, 0.03f);
				Core.panelFont.writeWord(g, "CONT",          -800+1254,-4100-1612, 0.03f);
				Core.panelFont.writeWord(g, "ND",            -800+1343,-4100-1612, 0.03f);
				Core.panelFont.writeWord(g, "PFD",           -800+1420,-4100-1612, 0.03f);
				Core.panelFont.writeWord(g, "LEVER",         -800+1883,-4100-1612, 0.03f);
				Core.panelFont.writeWord(g, "EICAS",         -800+1095,-4100-1595, 0.03f);
				Core.panelFont.writeWord(g, "R",             -800+1191,-4100-1595, 0.03f);
				Core.panelFont.writeWord(g, "R",             -800+1270,-4100-1595, 0.03f);
				Core.panelFont.writeWord(g, "R",             -800+1349,-4100-1595, 0.03f);
				Core.panelFont.writeWord(g, "R",             -800+1429,-4100-1595, 0.03f);
				Core.panelFont.writeWord(g, "L",             -800+1507,-4100-1595, 0.03f);
				Core.panelFont.writeWord(g, "C",             -800+1584,-4100-1595, 0.03f);
				Core.panelFont.writeWord(g, "R",             -800+1665,-4100-1595, 0.03f);
				Core.panelFont.writeWord(g, "PRI",           -800+1738,-4100-1595, 0.03f);
				Core.panelFont.writeWord(g, "ALTN",          -800+1806,-4100-1595, 0.03f);
				Core.panelFont.writeWord(g, "LOCK",          -800+1885,-4100-1595, 0.03f);
				Core.panelFont.writeWord(g, "SECT 1",        -800+1959,-4100-1595, 0.03f);
				Core.panelFont.writeWord(g, "SECT 2",        -800+2037,-4100-1595, 0.03f);

				Core.panelFont.writeWord(g, "E",             -800+2111,-4100-1402, 0.04f);
				Core.panelFont.writeWord(g, "WSHLD",         -800+1995,-4100-1454, 0.035f);
				Core.panelFont.writeWord(g, "STAB TRIM R",   -800+1541,-4100-1454, 0.035f);
				Core.panelFont.writeWord(g, "HF R",          -800+1174,-4100-1407, 0.035f);
				Core.panelFont.writeWord(g, "WIPER",         -800+1962,-4100-1407, 0.03f);
				Core.panelFont.writeWord(g, "R",             -800+1981,-4100-1390, 0.03f);
				Core.panelFont.writeWord(g, "CONT",          -800+1490,-4100-1390, 0.03f);
				Core.panelFont.writeWord(g, "VALVE",         -800+1564,-4100-1390, 0.03f);
				Core.panelFont.writeWord(g, "RATE",          -800+1651,-4100-1390, 0.03f);
				Core.panelFont.writeWord(g, "S/O",           -800+1574,-4100-1407, 0.03f);
				Core.panelFont.writeWord(g, "MCP",           -800+1418,-4100-1407, 0.03f);
				Core.panelFont.writeWord(g, "R",             -800+1428,-4100-1390, 0.03f);
				Core.panelFont.writeWord(g, "WASH",          -800+2040,-4100-1390, 0.03f);
				Core.panelFont.writeWord(g, "CONT",          -800+1805,-4100-1390, 0.03f);
				Core.panelFont.writeWord(g, "WARN",          -800+1882,-4100-1390, 0.03f);
				Core.panelFont.writeWord(g, "ALTN",          -800+1805,-4100-1407, 0.03f);
				Core.panelFont.writeWord(g, "FLT",           -800+1893,-4100-1407, 0.03f);
				Core.panelFont.writeWord(g, "TRIM",          -800+1807,-4100-1424, 0.03f);
				Core.panelFont.writeWord(g, "AUTO",          -800+1883,-4100-1424, 0.03f);
				Core.panelFont.writeWord(g, "STAB",          -800+1806,-4100-1441, 0.03f);

				Core.panelFont.writeWord(g, "D",             -800+2111,-4100-1198, 0.04f);
				Core.panelFont.writeWord(g, "FLT CONT",      -800+1117,-4100-1250, 0.035f);
				Core.panelFont.writeWord(g, "CMPTR R",       -800+1120,-4100-1233, 0.035f);
				Core.panelFont.writeWord(g, "AILERON",       -800+1357,-4100-1250, 0.035f);
				Core.panelFont.writeWord(g, "ILS ANT SW",    -800+1774,-4100-1250, 0.035f);
				Core.panelFont.writeWord(g, "SERVO",         -800+1094,-4100-1186, 0.03f);
				Core.panelFont.writeWord(g, "PWR",           -800+1181,-4100-1186, 0.03f);
				Core.panelFont.writeWord(g, "CONT",          -800+1255,-4100-1186, 0.03f);
				Core.panelFont.writeWord(g, "TRIM",          -800+1334,-4100-1186, 0.03f);
				Core.panelFont.writeWord(g, "LOCKOUT",       -800+1398,-4100-1186, 0.03f);
				Core.panelFont.writeWord(g, "R",             -800+1508,-4100-1186, 0.03f);
				Core.panelFont.writeWord(g, "L",             -800+1744,-4100-1186, 0.03f);
				Core.panelFont.writeWord(g, "C",             -800+1821,-4100-1186, 0.03f);
				Core.panelFont.writeWord(g, "R",             -800+1902,-4100-1186, 0.03f);
				Core.panelFont.writeWord(g, "TRIM",          -800+1258,-4100-1203, 0.03f);
				Core.panelFont.writeWord(g, "SHAKER",        -800+1485,-4100-1203, 0.03f);
				Core.panelFont.writeWord(g, "RUD",           -800+1262,-4100-1220, 0.03f);
				Core.panelFont.writeWord(g, "STICK",         -800+1491,-4100-1220, 0.03f);

				Core.panelFont.writeWord(g, "C",             -800+2111,-4100-994, 0.04f);
				Core.panelFont.writeWord(g, "FMCS",          -800+1881,-4100-1046, 0.035f);
				Core.panelFont.writeWord(g, "WXR R",         -800+1525,-4100-1046, 0.035f);
				Core.panelFont.writeWord(g, "FLT CONT",      -800+1117,-4100-1046, 0.035f);
				Core.panelFont.writeWord(g, "FLT CONT",      -800+1275,-4100-1046, 0.035f);
				Core.panelFont.writeWord(g, "ELEC 2R",       -800+1282,-4100-1029, 0.035f);
				Core.panelFont.writeWord(g, "ELEC 1R",       -800+1123,-4100-1029, 0.035f);
				Core.panelFont.writeWord(g, "A/T",           -800+2009,-4100-1024, 0.035f);
				Core.panelFont.writeWord(g, "SERVO",         -800+1998,-4100-1007, 0.035f);
				Core.panelFont.writeWord(g, "AC",            -800+1107,-4100-982, 0.03f);
				Core.panelFont.writeWord(g, "DC",            -800+1187,-4100-982, 0.03f);
				Core.panelFont.writeWord(g, "AC",            -800+1266,-4100-982, 0.03f);
				Core.panelFont.writeWord(g, "DC",            -800+1345,-4100-982, 0.03f);
				Core.panelFont.writeWord(g, "R",             -800+1823,-4100-982, 0.03f);
				Core.panelFont.writeWord(g, "R",             -800+1902,-4100-982, 0.03f);
				Core.panelFont.writeWord(g, "EXC",           -800+1971,-4100-982, 0.03f);
				Core.panelFont.writeWord(g, "R",             -800+2060,-4100-982, 0.03f);

				Core.panelFont.writeWord(g, "RT",            -800+1504,-4100-982, 0.03f);
				Core.panelFont.writeWord(g, "DAMPER",        -800+1405,-4100-982, 0.03f);
				Core.panelFont.writeWord(g, "FMC",           -800+1810,-4100-999, 0.03f);
				Core.panelFont.writeWord(g, "CDU",           -800+1889,-4100-999, 0.03f);
				Core.panelFont.writeWord(g, "LWR",           -800+1418,-4100-1016, 0.03f);
				Core.panelFont.writeWord(g, "YAW",           -800+1415,-4100-999, 0.03f);
				Core.panelFont.writeWord(g, "RADIO",         -800+1645,-4100-1016, 0.03f);
				Core.panelFont.writeWord(g, "ALTM",          -800+1648,-4100-999, 0.03f);
				Core.panelFont.writeWord(g, "R",             -800+1665,-4100-982, 0.03f);

				Core.panelFont.writeWord(g, "B",             -800+2111,-4100-789, 0.04f);
				Core.panelFont.writeWord(g, "NAV RADIO",     -800+1537,-4100-841, 0.035f);
				Core.panelFont.writeWord(g, "LWR RUD",       -800+1121,-4100-841, 0.035f);
				Core.panelFont.writeWord(g, "RATIO",         -800+1132,-4100-824, 0.035f);
				Core.panelFont.writeWord(g, "PWR",           -800+1102,-4100-777, 0.03f);
				Core.panelFont.writeWord(g, "PWR",           -800+1181,-4100-777, 0.03f);
				
				Core.panelFont.writeWord(g, "MMR",           -800+1337,-4100-794, 0.03f);
				Core.panelFont.writeWord(g, "DME",           -800+1495,-4100-794, 0.03f);
				Core.panelFont.writeWord(g, "ADF",           -800+1577,-4100-794, 0.03f);
				Core.panelFont.writeWord(g, "VOR",           -800+1654,-4100-794, 0.03f);
				Core.panelFont.writeWord(g, "ATC",           -800+1732,-4100-794, 0.03f);
				Core.panelFont.writeWord(g, "ATC",           -800+1808,-4100-811, 0.03f);
				Core.panelFont.writeWord(g, "ANTENNA",       -800+1787,-4100-794, 0.03f);

				Core.panelFont.writeWord(g, "AC",            -800+1105,-4100-794, 0.03f);
				Core.panelFont.writeWord(g, "DC",            -800+1185,-4100-794, 0.03f);
				Core.panelFont.writeWord(g, "R",             -800+1350,-4100-777, 0.03f);
				Core.panelFont.writeWord(g, "R",             -800+1507,-4100-777, 0.03f);
				Core.panelFont.writeWord(g, "R",             -800+1587,-4100-777, 0.03f);
				Core.panelFont.writeWord(g, "R",             -800+1666,-4100-777, 0.03f);
				Core.panelFont.writeWord(g, "R",             -800+1744,-4100-777, 0.03f);
				Core.panelFont.writeWord(g, "SW",            -800+1813,-4100-777, 0.03f);

				if (Option.stbyInstr == 2) {	// ISFD instead of the standby instruments
					Core.panelFont.writeWord(g, "ISFD",       -800+1969,-4100-777, 0.03f);
				}  else {
					Core.panelFont.writeWord(g, "STBY INSTR",-800+1967,-4100-841, 0.035f);
					if (Option.stbyInstr == 1) {
						Core.panelFont.writeWord(g, "ILS",    -800+1897,-4100-794, 0.03f);
						Core.panelFont.writeWord(g, "IND",    -800+1894,-4100-777, 0.03f);
					}
					Core.panelFont.writeWord(g, "ATTD",       -800+1964,-4100-794, 0.03f);
					Core.panelFont.writeWord(g, "IND",        -800+1970,-4100-777, 0.03f);
					Core.panelFont.writeWord(g, "ALTM",       -800+2041,-4100-794, 0.03f);
					Core.panelFont.writeWord(g, "VIB",        -800+2050,-4100-777, 0.03f);
				}

				Core.panelFont.writeWord(g, "A",             -800+2111,-4100-585, 0.04f);
				Core.panelFont.writeWord(g, "ADC R",         -800+1126,-4100-637, 0.035f);
				Core.panelFont.writeWord(g, "AOA",           -800+1295,-4100-637, 0.035f);
				Core.panelFont.writeWord(g, "INTERPHONE",    -800+1614,-4100-637, 0.035f);
				Core.panelFont.writeWord(g, "DUAL",          -800+1452,-4100-609, 0.035f);
				Core.panelFont.writeWord(g, "ALTN",          -800+1333,-4100-590, 0.03f);
				Core.panelFont.writeWord(g, "PWR",           -800+1102,-4100-573, 0.03f);
				Core.panelFont.writeWord(g, "R",             -800+1270,-4100-573, 0.03f);
				Core.panelFont.writeWord(g, "R",             -800+1349,-4100-573, 0.03f);
				Core.panelFont.writeWord(g, "MAIN",          -800+1413,-4100-573, 0.03f);
				Core.panelFont.writeWord(g, "ALTN",          -800+1491,-4100-573, 0.03f);
				Core.panelFont.writeWord(g, "CAPT",          -800+1572,-4100-573, 0.03f);
				Core.panelFont.writeWord(g, "F/O",           -800+1654,-4100-573, 0.03f);
				Core.panelFont.writeWord(g, "OBS",           -800+1732,-4100-573, 0.03f);
				Core.panelFont.writeWord(g, "SERV",          -800+1808,-4100-573, 0.03f);
																		
				// Freighter captions replace H/SET and CABIN with cargo and crew-call wording.
				if (Option.isFreighter()) {
					Core.panelFont.writeWord(g, "CARGO",     -800+1879,-4100-573, 0.03f);
					Core.panelFont.writeWord(g, "GRD",       -800+1968,-4100-607, 0.03f);
					Core.panelFont.writeWord(g, "CREW",      -800+1964,-4100-590, 0.03f);
					Core.panelFont.writeWord(g, "CALL",      -800+1966,-4100-573, 0.03f);
					Core.panelFont.writeWord(g, "CALL",      -800+2045,-4100-573, 0.03f);
				}  else {
					Core.panelFont.writeWord(g, "H/SET",     -800+1883,-4100-573, 0.03f);
					Core.panelFont.writeWord(g, "CABIN",     -800+1961,-4100-573, 0.03f);
				}
				
				// Column numbers 14 to 26 for the right side.
				Core.panelFont.writeWord(g, "14",            -800+1103,-4100-387, 0.05f);
				Core.panelFont.writeWord(g, "15",            -800+1181,-4100-387, 0.05f);
				Core.panelFont.writeWord(g, "16",            -800+1264,-4100-387, 0.05f);
				Core.panelFont.writeWord(g, "17",            -800+1341,-4100-387, 0.05f);
				Core.panelFont.writeWord(g, "18",            -800+1418,-4100-387, 0.05f);
				Core.panelFont.writeWord(g, "19",            -800+1498,-4100-387, 0.05f);
				Core.panelFont.writeWord(g, "20",            -800+1579,-4100-387, 0.05f);
				Core.panelFont.writeWord(g, "21",            -800+1660,-4100-387, 0.05f);
				Core.panelFont.writeWord(g, "22",            -800+1737,-4100-387, 0.05f);
				Core.panelFont.writeWord(g, "23",            -800+1813,-4100-387, 0.05f);
				Core.panelFont.writeWord(g, "24",            -800+1895,-4100-387, 0.05f);
				Core.panelFont.writeWord(g, "25",            -800+1974,-4100-387, 0.05f);
				Core.panelFont.writeWord(g, "26",            -800+2052,-4100-387, 0.05f);
				
				// Leader lines use a thin stroke, again scaled by strokeLettFac.
				g.setStroke(new BasicStroke(4f * Lights.colT38.strokeLettFac, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
				// Each leader is drawn by translating to its anchor, drawing the shared path and
				// restoring noTrans, since the paths are built relative to (0,0). pR1_288 is
				// rebuilt by configP7_Interphones, so its shape follows that option.
				g.translate(-1317, -4100-2221);	g.draw(pL1_215a);  g.setTransform(noTrans);
				g.translate(-752, -4100-2221);	g.draw(pR1_200);  g.setTransform(noTrans);
				// Freighter and passenger layouts use different leaders around the PASS ADRS
				// caption; the anchors add 200 to the base x.
				if (Option.isFreighter()) {
					g.translate(-864 + 200, -4100-2221);	g.draw(pL1_18);  g.setTransform(noTrans);
					g.translate(-715 + 200, -4100-2221);	g.draw(pR1_18);  g.setTransform(noTrans);
				}  else {
					g.translate(-869 + 200, -4100-2221);	g.draw(pL1_86);  g.setTransform(noTrans);
					g.translate(-561 + 200, -4100-2221);	g.draw(pR1_97);  g.setTransform(noTrans);
				}
				g.translate(-1067, -4100-2221);	g.draw(pL2_92);  g.setTransform(noTrans);
				       g.translate(-759, -4100-2221);	g.draw(pR2_90);  g.setTransform(noTrans);
				
				g.translate(-1317, -4100-2017);	g.draw(pL1_55a);  g.setTransform(noTrans);
				g.translate(-1072, -4100-2017);	g.draw(pR1_75);  g.setTransform(noTrans);
				g.translate(-1317, -4100-1812);	g.draw(pL1_103a);  g.setTransform(noTrans);
				g.translate(-988, -4100-1812);	g.draw(pR1_90);  g.setTransform(noTrans);
				g.translate(-907, -4100-1812);	g.draw(pL1_40);  g.setTransform(noTrans);
				g.translate(-752, -4100-1812);	g.draw(pR1_45);  g.setTransform(noTrans);
				g.translate(-1317, -4100-1607);	g.draw(pL1_55a);  g.setTransform(noTrans);
				g.translate(-1072, -4100-1607);	g.draw(pR1_75);  g.setTransform(noTrans);
				if (!Option.isFreighter()) {
					g.translate(-1063, -4100-1607);	g.draw(pL1_18);  g.setTransform(noTrans);
					g.translate(-912, -4100-1607);	g.draw(pR1_18);  g.setTransform(noTrans);
				}
				g.translate(-1300, -4100-1402);	g.draw(pL1_36);  g.setTransform(noTrans);
				g.translate(-1165, -4100-1402);	g.draw(pR1_18);  g.setTransform(noTrans);
				g.translate(-904, -4100-1402);	g.draw(pL1_40);  g.setTransform(noTrans);
				g.translate(-676, -4100-1402);	g.draw(pR1_45);  g.setTransform(noTrans);
				g.translate(-507, -4100-1402);	g.draw(pL3_66);  g.setTransform(noTrans);
				g.translate(-289, -4100-1402);	g.draw(pR3_66);  g.setTransform(noTrans);
				g.translate(-1141, -4100-1198);	g.draw(pL1_29b);  g.setTransform(noTrans);
				g.translate(-989, -4100-1198);	g.draw(pR1_32);  g.setTransform(noTrans);
				g.translate(-829, -4100-1198);	g.draw(pL1_18);  g.setTransform(noTrans);
				g.translate(-677, -4100-1198);	g.draw(pR1_18);  g.setTransform(noTrans);
				g.translate(-432, -4100-1198);	g.draw(pL1_29b);  g.setTransform(noTrans);
				g.translate(-284, -4100-1198);	g.draw(pR1_18);  g.setTransform(noTrans);
				g.translate(-1317, -4100-994);	g.draw(pL1_178a);  g.setTransform(noTrans);
				       g.translate(-914, -4100-994);	g.draw(pR1_164);  g.setTransform(noTrans);
				g.translate(-818, -4100-994);	g.draw(pL1_18);  g.setTransform(noTrans);
				       g.translate(-689, -4100-994);	g.draw(pR1_18);  g.setTransform(noTrans);
				g.translate(-587, -4100-994);	g.draw(pL1_18);  g.setTransform(noTrans);
				g.translate(-443, -4100-994);	g.draw(pR1_22b);  g.setTransform(noTrans);
				g.translate(-431, -4100-994);	g.draw(pL1_22b);  g.setTransform(noTrans);
				g.translate(-287, -4100-994);	g.draw(pR1_18);  g.setTransform(noTrans);
				g.translate(-1140, -4100-789);	g.draw(pL1_29b);  g.setTransform(noTrans);
				g.translate(-992, -4100-789);	g.draw(pR1_32);  g.setTransform(noTrans);
				g.translate(-900, -4100-789);	g.draw(pL1_125);  g.setTransform(noTrans);
				       g.translate(-517, -4100-789);	g.draw(pR1_139);  g.setTransform(noTrans);
				g.translate(-431, -4100-789);	g.draw(pL1_22b);  g.setTransform(noTrans);
				g.translate(-287, -4100-789);	g.draw(pR1_18);  g.setTransform(noTrans);
				g.translate(-1139, -4100-585);	g.draw(pL1_22b);  g.setTransform(noTrans);
				g.translate(-991, -4100-585);	g.draw(pR1_32);  g.setTransform(noTrans);
				g.translate(-905, -4100-585);	g.draw(pL1_86);  g.setTransform(noTrans);
				       g.translate(-600, -4100-585);	g.draw(pR1_90);  g.setTransform(noTrans);
				g.translate(-588, -4100-585);	g.draw(pL1_36);  g.setTransform(noTrans);
				       g.translate(-443, -4100-585);	g.draw(pR1_22b);  g.setTransform(noTrans);
				g.translate(-431, -4100-585);	g.draw(pL1_29b);  g.setTransform(noTrans);
				g.translate(-287, -4100-585);	g.draw(pR1_32);  g.setTransform(noTrans);
				
				// ADC leaders match the ADC captions, drawn only when Option.adc is positive.
				if (Option.adc > 0) {
					g.translate(-480+840, -4100-2221);	g.draw(pL1_100);  g.setTransform(noTrans);
					g.translate(-175+840, -4100-2221);	g.draw(pR1_97);  g.setTransform(noTrans);
					g.translate(-164+840, -4100-2221);	g.draw(pL1_18);  g.setTransform(noTrans);
					g.translate(-20+840, -4100-2221);	g.draw(pR1_18);  g.setTransform(noTrans);
				}
				
				// Without cargo, a short pair of leaders replaces the long pair and the
				// pSmokeMainDeck strokes.
				if (Option.hasNoCargo()) {
					g.translate(277, -4100-2017);	g.draw(pL1_18);  g.setTransform(noTrans);
					g.translate(432, -4100-2017);	g.draw(pR1_22b);  g.setTransform(noTrans);
				}  else {
					g.translate(277, -4100-2017);	g.draw(pL1_158);  g.setTransform(noTrans);
					g.translate(819, -4100-2017);	g.draw(pR1_139);  g.setTransform(noTrans);
					g.translate(430, -4100-2017);	g.draw(pSmokeMainDeck);  g.setTransform(noTrans);
				}
				g.setTransform(noTrans);
				g.translate(830, -4100-2017);	g.draw(pL1_86);  g.setTransform(noTrans);
				g.translate(1137, -4100-2017);	g.draw(pR1_80b);  g.setTransform(noTrans);
				// Stab refuel leaders only when Option.fuelHst is nonzero, matching the captions.
				if (Option.fuelHst != 0) {
					g.translate(1150, -4100-2017);	g.draw(pL1_29b);  g.setTransform(noTrans);
					g.translate(1301, -4100-2017);	g.draw(pR1_40a);  g.setTransform(noTrans);
				}
				if (!Option.isFreighter()) {
					g.translate(277, -4100-1812);	g.draw(pL1_18);  g.setTransform(noTrans);
					g.translate(432, -4100-1812);	g.draw(pR1_22b);  g.setTransform(noTrans);
				}
				g.translate(670, -4100-1812);	g.draw(pL1_36);  g.setTransform(noTrans);
				g.translate(827, -4100-1812);	g.draw(pR1_32);  g.setTransform(noTrans);
				g.translate(992, -4100-1812);	g.draw(pL1_18);  g.setTransform(noTrans);
				g.translate(1138, -4100-1812);	g.draw(pR1_22b);  g.setTransform(noTrans);
				g.translate(1151, -4100-1812);	g.draw(pL1_22b);  g.setTransform(noTrans);
				g.translate(1305, -4100-1812);	g.draw(pR1_40a);  g.setTransform(noTrans);
				g.translate(672, -4100-1607);	g.draw(pL1_86);  g.setTransform(noTrans);
				       g.translate(896, -4100-1607);	g.draw(pR1_75);  g.setTransform(noTrans);
				g.translate(906, -4100-1607);	g.draw(pL1_36);  g.setTransform(noTrans);
				       g.translate(1138, -4100-1607);	g.draw(pR1_22b);  g.setTransform(noTrans);
				g.translate(916, -4100-1607);	g.draw(pL2_26);  g.setTransform(noTrans);
				       g.translate(1055, -4100-1607);	g.draw(pR2_26);  g.setTransform(noTrans);
				g.translate(1151, -4100-1607);	g.draw(pL1_22b);  g.setTransform(noTrans);
				g.translate(1305, -4100-1607);	g.draw(pR1_40a);  g.setTransform(noTrans);
				g.translate(282, -4100-1402);	g.draw(pL3_66);  g.setTransform(noTrans);
				g.translate(506, -4100-1402);	g.draw(pR3_66);  g.setTransform(noTrans);
				g.translate(676, -4100-1402);	g.draw(pL1_36);  g.setTransform(noTrans);
				       g.translate(901, -4100-1402);	g.draw(pR1_32);  g.setTransform(noTrans);
				g.translate(1151, -4100-1402);	g.draw(pL1_22b);  g.setTransform(noTrans);
				g.translate(1305, -4100-1402);	g.draw(pR1_40a);  g.setTransform(noTrans);
				g.translate(285, -4100-1198);	g.draw(pL1_18);  g.setTransform(noTrans);
				g.translate(416, -4100-1198);	g.draw(pR1_18);  g.setTransform(noTrans);
				g.translate(518, -4100-1198);	g.draw(pL1_18);  g.setTransform(noTrans);
				g.translate(668, -4100-1198);	g.draw(pR1_18);  g.setTransform(noTrans);
				g.translate(909, -4100-1198);	g.draw(pL1_36);  g.setTransform(noTrans);
				       g.translate(1138, -4100-1198);	g.draw(pR1_22b);  g.setTransform(noTrans);
				g.translate(285, -4100-994);	g.draw(pL1_18);  g.setTransform(noTrans);
				g.translate(416, -4100-994);	g.draw(pR1_18);  g.setTransform(noTrans);
				g.translate(441, -4100-994);	g.draw(pL1_22b);  g.setTransform(noTrans);
				g.translate(584, -4100-994);	g.draw(pR1_18);  g.setTransform(noTrans);
				g.translate(680, -4100-994);	g.draw(pL1_18);  g.setTransform(noTrans);
				g.translate(812, -4100-994);	g.draw(pR1_18);  g.setTransform(noTrans);
				g.translate(987, -4100-994);	g.draw(pL1_86);  g.setTransform(noTrans);
				       g.translate(1305, -4100-994);	g.draw(pR1_173a);  g.setTransform(noTrans);
				g.translate(1157, -4100-994);	g.draw(pL2_26);  g.setTransform(noTrans);
				       g.translate(1287, -4100-994);	g.draw(pR2_26);  g.setTransform(noTrans);
				g.translate(277, -4100-789);	g.draw(pL1_18);  g.setTransform(noTrans);
				g.translate(432, -4100-789);	g.draw(pR1_22b);  g.setTransform(noTrans);
				g.translate(516, -4100-789);	g.draw(pL1_200);  g.setTransform(noTrans);
				       g.translate(1061, -4100-789);	g.draw(pR1_200);  g.setTransform(noTrans);
				// Leaders around STBY INSTR are left out when Option.stbyInstr is 2.
				if (Option.stbyInstr != 2) {
					g.translate(1071, -4100-789);	g.draw(pL1_86);  g.setTransform(noTrans);
					       g.translate(1305, -4100-789);	g.draw(pR1_40a);  g.setTransform(noTrans);
				}
				g.translate(285, -4100-585);	g.draw(pL1_18);  g.setTransform(noTrans);
				g.translate(416, -4100-585);	g.draw(pR1_18);  g.setTransform(noTrans);
				g.translate(441, -4100-585);	g.draw(pL1_22b);  g.setTransform(noTrans);
				g.translate(584, -4100-585);	g.draw(pR1_18);  g.setTransform(noTrans);
				g.translate(594, -4100-585);	g.draw(pL1_200);  g.setTransform(noTrans);
				       g.translate(1219, -4100-585);	g.draw(pR1_288);  g.setTransform(noTrans);
				g.translate(604, -4100-585);	g.draw(pL2_26);  g.setTransform(noTrans);
				       g.translate(739, -4100-585);	g.draw(pR2_26);  g.setTransform(noTrans);
			}
			// Resets the clip that clipRect may have narrowed, using the shared main clip.
			g.setClip(Core.visuals.mainClip);
		}
	}
	

	/**
	 * Draws one upper P6 row of nine knobs and labels at 79-unit steps from (x, y). Each knob
	 * image is given the position (-1, 0) in its cell, and the translate accumulates until
	 * setTransform restores noTrans.
	 */
	private static void drawKnobsP6Upr(Graphics2D g, int x, int y, int sideIdx, int rowIdx) {
		g.translate(x, y);
		for (int k=0; k < 9; k++) {
			// Uses Pic.draw with the breaker's own image, which runDelta sets from the Pic P6
			// images.
			Pic.draw(g, cbP6[sideIdx][rowIdx][k].img, -1, 0);
			g.draw(cbP6[sideIdx][rowIdx][k].path);
			g.translate(79, 0);
		}
		g.setTransform(noTrans);
	}

    /** draw P6 panel */

    static void drawWallP6(Graphics2D g, boolean updAll)
    {
        // Repaints the P6 wall when a full or brightness repaint is asked or runDelta recorded P6
        // changes, and the wall area touches the clip. With exactly one change and no full
        // repaint, the clip is narrowed to that breaker's 79-by-100 cell and the lettering block
        // is skipped.
        if ((updAll || Lights.updAllBrt || CircuitBreakers.p6anyUpd != 0)
        && g.hitClip(1990,2350, 3670,2096))
        {
            // Fire-detector caption shared by several label rows. Engine model 2 uses a longer
            // caption, shifts it 19 left and widens its bracket gap by 18 on each side.
            String strFireDet = "ENG FIRE/OVHT DET";

            int wordOffs = 0;		// font offset to center this text in title space
            int brackOffs = 0;		// font offset to center this label in brackets

            // Only engine model 2 changes the caption; every other value keeps the default and
            // zero offsets.
            if (Option.engineModel == 2)
            {
                strFireDet = "ENG/FIRE/TURB OVHT DET";

                wordOffs = 19;
                brackOffs = 18;
            }

            // Captured before the optional single-breaker clip that follows, so every helper can
            // return to it.
            noTrans = g.getTransform();

		//--- clean up previous updated CB area

            if (!updAll && !Lights.updAllBrt && CircuitBreakers.p6anyUpd == 1)
                g.clipRect(CircuitBreakers.p6clipX, CircuitBreakers.p6clipY, 79,100);

		//--- start with base bulkheads, etc.

            g.translate(2000,2360); g.scale(2,2);

            // Background sticks at 2x scale in a frame shifted to (2000,2360): eight rows for each
            // of four columns, 84 source units apart, which is 168 on screen, the P6 row pitch.
            Pic.draw(g, Pic.p6stick, 62, 95);
            Pic.draw(g, Pic.p6stick, 62,179);
            Pic.draw(g, Pic.p6stick, 62,263);
            Pic.draw(g, Pic.p6stick, 62,347);
            Pic.draw(g, Pic.p6stick, 62,431);
            Pic.draw(g, Pic.p6stick, 62,515);
            Pic.draw(g, Pic.p6stick, 62,599);
            Pic.draw(g, Pic.p6stick, 62,683);
            Pic.draw(g, Pic.p6stick, 482, 95);
            Pic.draw(g, Pic.p6stick, 482,179);
            Pic.draw(g, Pic.p6stick, 482,263);
            Pic.draw(g, Pic.p6stick, 482,347);
            Pic.draw(g, Pic.p6stick, 482,431);
            Pic.draw(g, Pic.p6stick, 482,515);
            Pic.draw(g, Pic.p6stick, 482,599);
            Pic.draw(g, Pic.p6stick, 482,683);
            Pic.draw(g, Pic.p6stick, 967, 95);
            Pic.draw(g, Pic.p6stick, 967,179);
            Pic.draw(g, Pic.p6stick, 967,263);
            Pic.draw(g, Pic.p6stick, 967,347);
            Pic.draw(g, Pic.p6stick, 967,431);
            Pic.draw(g, Pic.p6stick, 967,515);
            Pic.draw(g, Pic.p6stick, 967,599);
            Pic.draw(g, Pic.p6stick, 967,683);
            Pic.draw(g, Pic.p6stick,1387, 95);
            Pic.draw(g, Pic.p6stick,1387,179);
            Pic.draw(g, Pic.p6stick,1387,263);
            Pic.draw(g, Pic.p6stick,1387,347);
            Pic.draw(g, Pic.p6stick,1387,431);
            Pic.draw(g, Pic.p6stick,1387,515);
            Pic.draw(g, Pic.p6stick,1387,599);
            Pic.draw(g, Pic.p6stick,1387,683);

            // Pic.p6lwr twice, then Pic.p6p5 and Pic.p6p6, all under the knobs.
            Pic.draw(g, Pic.p6lwr,  60,767);
            Pic.draw(g, Pic.p6lwr, 965,767);
            Pic.draw(g, Pic.p6p5,    0,798);
            Pic.draw(g, Pic.p6p6,  585,798);
            // Back to the caller's transform so knob positions are in unscaled coordinates.
            g.setTransform(noTrans);

		//--- CB knobs

            g.setColor(new Color(220,215,210));
            // P6 label outlines use a fixed light colour rather than Lights.amperageColor.
            g.setStroke(new BasicStroke(1.5f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

            // Bank 0 rows: row 8 at y 2451 down to row 0 at 3795, 168 apart, matching runDelta's
            // 3795 - 168*j.
            drawKnobsP6Upr(g,2127,2451, 0,8);
            drawKnobsP6Upr(g,2127,2619, 0,7);
            drawKnobsP6Upr(g,2127,2787, 0,6);
            drawKnobsP6Upr(g,2127,2955, 0,5);
            drawKnobsP6Upr(g,2127,3123, 0,4);
            drawKnobsP6Upr(g,2127,3291, 0,3);
            drawKnobsP6Upr(g,2127,3459, 0,2);
            drawKnobsP6Upr(g,2127,3627, 0,1);
            drawKnobsP6Upr(g,2127,3795, 0,0);

            // Banks 1 to 3 repeat the same heights from x 2967, 3937 and 4777.
            drawKnobsP6Upr(g,2967,2451, 1,8);
            drawKnobsP6Upr(g,2967,2619, 1,7);
            drawKnobsP6Upr(g,2967,2787, 1,6);
            drawKnobsP6Upr(g,2967,2955, 1,5);
            drawKnobsP6Upr(g,2967,3123, 1,4);
            drawKnobsP6Upr(g,2967,3291, 1,3);
            drawKnobsP6Upr(g,2967,3459, 1,2);
            drawKnobsP6Upr(g,2967,3627, 1,1);
            drawKnobsP6Upr(g,2967,3795, 1,0);

            drawKnobsP6Upr(g,3937,2451, 2,8);
            drawKnobsP6Upr(g,3937,2619, 2,7);
            drawKnobsP6Upr(g,3937,2787, 2,6);
            drawKnobsP6Upr(g,3937,2955, 2,5);
            drawKnobsP6Upr(g,3937,3123, 2,4);
            drawKnobsP6Upr(g,3937,3291, 2,3);
            drawKnobsP6Upr(g,3937,3459, 2,2);
            drawKnobsP6Upr(g,3937,3627, 2,1);
            drawKnobsP6Upr(g,3937,3795, 2,0);

            drawKnobsP6Upr(g,4777,2451, 3,8);
            drawKnobsP6Upr(g,4777,2619, 3,7);
            drawKnobsP6Upr(g,4777,2787, 3,6);
            drawKnobsP6Upr(g,4777,2955, 3,5);
            drawKnobsP6Upr(g,4777,3123, 3,4);
            drawKnobsP6Upr(g,4777,3291, 3,3);
            drawKnobsP6Upr(g,4777,3459, 3,2);
            drawKnobsP6Upr(g,4777,3627, 3,1);
            drawKnobsP6Upr(g,4777,3795, 3,0);

		//--- CB outlines

            g.translate(2193,4153);
            // Lower row 0: each cell is shifted by its own xOffs, drawn unless bare metal, then
            // moved on by 79 - xOffs. The net step is always 79 and offsets never accumulate.
            for (int k=0 ; k < 18 ; k++)
            {
                g.translate(cbP6Lwr[0][k].xOffs, 0);
                // Bare-metal cells skip both the image and the label path, whatever their state.
                if (!cbP6Lwr[0][k].blankMetal)
                {
                    Pic.draw(g, cbP6Lwr[0][k].img, 0,0);
                    g.draw(cbP6Lwr[0][k].path);
                }
                // Undoing this cell's offset keeps the next cell at its nominal position.
                g.translate(79 - cbP6Lwr[0][k].xOffs, 0);
            }
            g.setTransform(noTrans);

            // Row 1 sits 173 units above row 0 at the same left x.
            g.translate(2193,3980);
            for (int k=0 ; k < 18 ; k++)
            {
                g.translate(cbP6Lwr[1][k].xOffs, 0);
                if (!cbP6Lwr[1][k].blankMetal)
                {
                    Pic.draw(g, cbP6Lwr[1][k].img, 0,0);
                    g.draw(cbP6Lwr[1][k].path);
                }
                g.translate(79 - cbP6Lwr[1][k].xOffs, 0);
            }
            g.setTransform(noTrans);

            // Rows 2 and 3 repeat the pattern from x 4010.
            g.translate(4010,4153);
            for (int k=0 ; k < 18 ; k++)
            {
                g.translate(cbP6Lwr[2][k].xOffs, 0);
                if (!cbP6Lwr[2][k].blankMetal)
                {
                    Pic.draw(g, cbP6Lwr[2][k].img, 0,0);
                    g.draw(cbP6Lwr[2][k].path);
                }
                g.translate(79 - cbP6Lwr[2][k].xOffs, 0);
            }
            g.setTransform(noTrans);

            g.translate(4010,3980);
            for (int k=0 ; k < 18 ; k++)
            {
                g.translate(cbP6Lwr[3][k].xOffs, 0);
                if (!cbP6Lwr[3][k].blankMetal)
                {
                    Pic.draw(g, cbP6Lwr[3][k].img, 0,0);
                    g.draw(cbP6Lwr[3][k].path);
                }
                g.translate(79 - cbP6Lwr[3][k].xOffs, 0);
            }
            g.setTransform(noTrans);

		//--- various background markings

            g.translate(2000,2360); g.scale(2,2);

            // Panel pictures are drawn after the knobs, so they paint over them wherever they are
            // opaque.
            Pic.draw(g, Pic.p6left, 0,0);
            Pic.draw(g, Pic.p6mid,  839,0);
            Pic.draw(g, Pic.p6right,1745,0);

            Pic.draw(g, Pic.p6upr,   58,0);
            Pic.draw(g, Pic.p6upr,  963,0);
            Pic.draw(g, Pic.p6op,  419,0);
            Pic.draw(g, Pic.p6op, 1324,0);

            // Halving the scale returns to 1:1 in a frame offset by (2000,2360). All text and
            // bracket coordinates below are in that frame.
            g.scale(0.5,0.5);

            // Lettering colour and a wide stroke for the font's glyphs. writeWord's last argument
            // scales the glyph.
            g.setColor(new Color(255,245,235));
            g.setStroke(new BasicStroke(50, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

            Core.panelFont.writeWord(g, "STBY" ,   156,183, 0.028f);
            Core.panelFont.writeWord(g, "DOME" ,   231,183, 0.028f);
            Core.panelFont.writeWord(g, "STORM",   310,183, 0.028f);
            Core.panelFont.writeWord(g, "CAPT" ,   391,183, 0.028f);
            Core.panelFont.writeWord(g, "CAPT" ,   470,183, 0.028f);
            Core.panelFont.writeWord(g, "L" ,      564,183, 0.028f);
            Core.panelFont.writeWord(g, "R" ,      642,183, 0.028f);
            Core.panelFont.writeWord(g, "PCA" ,    712,183, 0.028f);
            Core.panelFont.writeWord(g, "SMOKE" ,  780,183, 0.028f);

            Core.panelFont.writeWord(g, "MN BAT", 142,351, 0.028f);
            Core.panelFont.writeWord(g, "INVERTER",219,351, 0.028f);
            Core.panelFont.writeWord(g, "MN",      316,351, 0.028f);
            Core.panelFont.writeWord(g, "MN",      396,351, 0.028f);
            Core.panelFont.writeWord(g, "INVERTER",456,351, 0.028f);
            Core.panelFont.writeNumber(g, 1,       561,351, 0.028f);
            Core.panelFont.writeNumber(g, 2,       640,351, 0.028f);
            Core.panelFont.writeNumber(g, 3,       719,351, 0.028f);
            Core.panelFont.writeNumber(g, 4,       798,351, 0.028f);

            Core.panelFont.writeWord(g, "MN AC"  , 148,519, 0.028f);
            // Freighters show EQUIP. Otherwise variant 0 shows two FIRE EXT captions and other
            // variants none.
            if (Option.isFreighter())
				Core.panelFont.writeWord(g, "EQUIP", 233,519, 0.028f);
			else
			if (Option.variant == 0)
			{
	            Core.panelFont.writeWord(g, "FIRE EXT", 224,519, 0.028f);
	            Core.panelFont.writeWord(g, "FIRE EXT", 305,519, 0.028f);
	        }
            Core.panelFont.writeWord(g, "APU AC"  , 382,519, 0.028f);
            Core.panelFont.writeWord(g, "APU"     , 474,519, 0.026f);
            Core.panelFont.writeWord(g, "AC STBY" , 537,519, 0.028f);
            Core.panelFont.writeWord(g, "MN BAT"  , 620,519, 0.028f);
            Core.panelFont.writeWord(g, "TRU-"    , 708,519, 0.028f);
            Core.panelFont.writeWord(g, "APU"     , 789,519, 0.028f);

            Core.panelFont.writeWord(g, "ENG" ,    158,687, 0.028f);
            Core.panelFont.writeWord(g, "ENG" ,    237,687, 0.028f);
            Core.panelFont.writeWord(g, "ENG" ,    316,687, 0.028f);
            Core.panelFont.writeWord(g, "ENG" ,    395,687, 0.028f);
            Core.panelFont.writeWord(g, "APU" ,    474,687, 0.028f);
            // Freighters show FIRE and variant 4 shows nothing; every other variant shows LOWER.
            if (Option.isFreighter())
				Core.panelFont.writeWord(g, "FIRE", 554,687, 0.028f);
			else
			if (Option.variant != 4)
            Core.panelFont.writeWord(g, "LOWER" ,  544,687, 0.028f);

            // Variant 0 writes MAIN and all others FIRE in the next column.
            if (Option.variant == 0)
            Core.panelFont.writeWord(g, "MAIN" ,   627,687, 0.028f);
          else
            Core.panelFont.writeWord(g, "FIRE" ,   632,687, 0.028f);
            Core.panelFont.writeWord(g, "ELEX" ,   711,687, 0.028f);
			// Variants above 2 show CMA, others ACARS.
			if (Option.variant > 2)
	            Core.panelFont.writeWord(g, "CMA" ,    789,687, 0.028f);
	        else
	            Core.panelFont.writeWord(g, "ACARS" ,  781,687, 0.028f);

            Core.panelFont.writeNumber(g, 1,       165,855, 0.028f);
            Core.panelFont.writeNumber(g, 2,       244,855, 0.028f);
            Core.panelFont.writeNumber(g, 3,       323,855, 0.028f);
            Core.panelFont.writeNumber(g, 4,       402,855, 0.028f);
            Core.panelFont.writeWord(g, "APU"    , 473,855, 0.028f);
            Core.panelFont.writeNumber(g, 1,       561,855, 0.028f);
            Core.panelFont.writeNumber(g, 2,       640,855, 0.028f);
            if (!Option.isFreighter())
            {
	            Core.panelFont.writeWord(g, "EMER"   , 706,855, 0.028f);
	            Core.panelFont.writeWord(g, "EVAC"   , 705,869, 0.028f);
	        }
            Core.panelFont.writeWord(g, "MN BAT" , 776,855, 0.028f);

            Core.panelFont.writeWord(g, "ENG" ,   158,1023, 0.028f);
            Core.panelFont.writeWord(g, "ENG" ,   237,1023, 0.028f);
            Core.panelFont.writeWord(g, "ENG" ,   316,1023, 0.028f);
            Core.panelFont.writeWord(g, "ENG" ,   395,1023, 0.028f);
            Core.panelFont.writeWord(g, "CH" , 556,1023, 0.028f);
            Core.panelFont.writeWord(g, "CARD" , 469,1023, 0.028f);
            Core.panelFont.writeWord(g, "CARD" , 627,1023, 0.028f);
            Core.panelFont.writeWord(g, "CH" , 714,1023, 0.028f);

            Core.panelFont.writeWord(g, "AC" ,     162,1191, 0.028f);
            Core.panelFont.writeWord(g, "DC" ,     241,1191, 0.028f);
            Core.panelFont.writeWord(g, "AC" ,     320,1191, 0.028f);
            Core.panelFont.writeWord(g, "DC" ,     399,1191, 0.028f);
            Core.panelFont.writeWord(g, "AC" ,     478,1191, 0.028f);
            Core.panelFont.writeWord(g, "DC" ,     557,1191, 0.028f);
            Core.panelFont.writeWord(g, "LEFT" ,   630,1191, 0.028f);
            Core.panelFont.writeWord(g, "CENTER" , 700,1191, 0.028f);
            Core.panelFont.writeWord(g, "RIGHT" ,  784,1191, 0.028f);

            Core.panelFont.writeWord(g, "ENG" ,    158,1359, 0.028f);
            Core.panelFont.writeWord(g, "ENG" ,    237,1359, 0.028f);
            Core.panelFont.writeWord(g, "ENG" ,    316,1359, 0.028f);
            Core.panelFont.writeWord(g, "ENG" ,    395,1359, 0.028f);
            Core.panelFont.writeWord(g, "FUEL" ,   473,1359, 0.028f);
            Core.panelFont.writeWord(g, "FUEL" ,   552,1359, 0.028f);
            Core.panelFont.writeWord(g, "LEFT" ,   630,1359, 0.028f);
            Core.panelFont.writeWord(g, "CENTER" , 700,1359, 0.028f);
            Core.panelFont.writeWord(g, "RIGHT" ,  784,1359, 0.028f);

            Core.panelFont.writeWord(g, "LOOP" ,   155,1527, 0.026f);
            Core.panelFont.writeWord(g, "LOOP" ,   234,1527, 0.026f);
            Core.panelFont.writeWord(g, "LOOP" ,   313,1527, 0.026f);
            Core.panelFont.writeWord(g, "LOOP" ,   392,1527, 0.026f);
            Core.panelFont.writeWord(g, "LOOP A" , 463,1527, 0.028f);
            Core.panelFont.writeWord(g, "W/W" ,    629,1527, 0.028f);
            Core.panelFont.writeWord(g, "VLV"  ,   711,1527, 0.028f);
            Core.panelFont.writeWord(g, "CONT" ,   786,1527, 0.028f);
            if (Option.variant == 0)
            Core.panelFont.writeWord(g, "FIRE"   , 554,1527, 0.028f);

            Core.panelFont.writeWord(g, "ENG" ,    998,183, 0.028f);
            Core.panelFont.writeWord(g, "ENG" ,   1077,183, 0.028f);
            Core.panelFont.writeWord(g, "ENG" ,   1156,183, 0.028f);
            Core.panelFont.writeWord(g, "ENG" ,   1235,183, 0.028f);
            Core.panelFont.writeWord(g, "ENG" ,   1314,183, 0.028f);
            Core.panelFont.writeWord(g, "ENG" ,   1393,183, 0.028f);
            Core.panelFont.writeWord(g, "ENG" ,   1472,183, 0.028f);
            Core.panelFont.writeWord(g, "ENG" ,   1551,183, 0.028f);
            Core.panelFont.writeWord(g, "PARK" ,  1626,183, 0.028f);

            Core.panelFont.writeNumber(g, 1,      1005,351, 0.028f);
            Core.panelFont.writeNumber(g, 2,      1084,351, 0.028f);
            Core.panelFont.writeNumber(g, 1,      1163,351, 0.028f);
            Core.panelFont.writeNumber(g, 2,      1242,351, 0.028f);
            Core.panelFont.writeNumber(g, 1,      1321,351, 0.028f);
            Core.panelFont.writeNumber(g, 2,      1400,351, 0.028f);
            Core.panelFont.writeNumber(g, 1,      1479,351, 0.028f);
            Core.panelFont.writeNumber(g, 2,      1558,351, 0.028f);
            Core.panelFont.writeWord(g, "APU" ,   1628,351, 0.028f);

            Core.panelFont.writeNumber(g, 1,      1005,519, 0.028f);
            Core.panelFont.writeNumber(g, 2,      1084,519, 0.028f);
            Core.panelFont.writeNumber(g, 3,      1163,519, 0.028f);
            Core.panelFont.writeNumber(g, 4,      1242,519, 0.028f);
            Core.panelFont.writeNumber(g, 1,      1321,519, 0.028f);
            Core.panelFont.writeNumber(g, 2,      1400,519, 0.028f);
            Core.panelFont.writeNumber(g, 3,      1479,519, 0.028f);
            Core.panelFont.writeNumber(g, 4,      1558,519, 0.028f);
            // Engine models below 2 write ENG. Otherwise AC STBY appears only when
            // Option.altnEfisSw is positive.
            if (Option.engineModel < 2)
            	Core.panelFont.writeWord(g, "ENG" ,   1627,519, 0.028f);
          else
          if (Option.altnEfisSw > 0)
            	Core.panelFont.writeWord(g, "AC STBY" ,   1614,519, 0.028f);

            Core.panelFont.writeWord(g, "LOOP" ,  995,687, 0.028f);
            Core.panelFont.writeWord(g, "LOOP" , 1074,687, 0.028f);
            Core.panelFont.writeWord(g, "LOOP" , 1153,687, 0.028f);
            Core.panelFont.writeWord(g, "LOOP" , 1232,687, 0.028f);
            Core.panelFont.writeWord(g, "LOOP" , 1311,687, 0.028f);
            Core.panelFont.writeWord(g, "LOOP" , 1390,687, 0.028f);
            Core.panelFont.writeWord(g, "APU" ,  1470,687, 0.028f);
            Core.panelFont.writeWord(g, "CLOCK" ,1542,687, 0.028f);
            Core.panelFont.writeWord(g, "DC" ,   1632,687, 0.028f);

            Core.panelFont.writeWord(g, "LOOP" , 995,855, 0.028f);
            Core.panelFont.writeWord(g, "LOOP" ,1074,855, 0.028f);
            Core.panelFont.writeWord(g, "LOOP" ,1153,855, 0.028f);
            Core.panelFont.writeWord(g, "LOOP" ,1232,855, 0.028f);
            // The AC STBY / PWR-TEST / APU BAT stack appears only for engine models below 2 with
            // altnEfisSw positive.
            if (Option.engineModel < 2)
            {
	            if (Option.altnEfisSw > 0)
	            {
	            	Core.panelFont.writeWord(g, "AC STBY" ,1303,855, 0.028f);
         	    	Core.panelFont.writeWord(g, "PWR-TEST" ,1300,869, 0.028f);
         	    	Core.panelFont.writeWord(g, "APU BAT" ,1303,883, 0.028f);
         	    }
            }
            // Engine model 1 labels the last four columns ENG, model 2 the four before them.
            if (Option.engineModel == 1)
            {
	            Core.panelFont.writeWord(g, "ENG" ,  1391,855, 0.028f);
	            Core.panelFont.writeWord(g, "ENG" ,  1470,855, 0.028f);
	            Core.panelFont.writeWord(g, "ENG" ,  1549,855, 0.028f);
	            Core.panelFont.writeWord(g, "ENG" ,  1628,855, 0.028f);
            }
            else if (Option.engineModel == 2)
            {
	            Core.panelFont.writeWord(g, "ENG" ,  1312,855, 0.028f);
	            Core.panelFont.writeWord(g, "ENG" ,  1391,855, 0.028f);
	            Core.panelFont.writeWord(g, "ENG" ,  1470,855, 0.028f);
	            Core.panelFont.writeWord(g, "ENG" ,  1549,855, 0.028f);
            }

            Core.panelFont.writeWord(g, "IDLE",   997,1023, 0.028f);
            Core.panelFont.writeWord(g, "CONT/",  990,1037, 0.028f);
            Core.panelFont.writeWord(g, "TMC",    996,1051, 0.028f);
            Core.panelFont.writeWord(g, "DISCRETES",978,1065, 0.028f);

            Core.panelFont.writeWord(g, "T/R",   1157,1023, 0.028f);
            Core.panelFont.writeWord(g, "IND",   1157,1037, 0.028f);
            Core.panelFont.writeWord(g, "T/R",   1236,1023, 0.028f);
            Core.panelFont.writeWord(g, "CONT",  1229,1037, 0.028f);
            Core.panelFont.writeWord(g, "CTR L &",1537,1023, 0.028f);
            // T/R for models below 2 and the EEAC/CHAN group for model 1. The same pattern repeats
            // for the next three rows.
            if (Option.engineModel < 2)
            {
	            Core.panelFont.writeWord(g, "T/R",   1078,1023, 0.028f);
            }
            if (Option.engineModel == 1)
            {
	            Core.panelFont.writeWord(g, "EEAC",  1310,1023, 0.028f);
	            Core.panelFont.writeWord(g, "CHAN",  1385,1023, 0.028f);
	            Core.panelFont.writeWord(g, "CHAN",  1464,1023, 0.028f);
	        }

            Core.panelFont.writeWord(g, "IDLE",   997,1191, 0.028f);
            Core.panelFont.writeWord(g, "T/R",   1157,1191, 0.028f);
            Core.panelFont.writeWord(g, "T/R",   1236,1191, 0.028f);
            Core.panelFont.writeWord(g, "CTR R &",1537,1191, 0.028f);
            if (Option.engineModel < 2)
            {
	            Core.panelFont.writeWord(g, "T/R",   1078,1191, 0.028f);
            }
            if (Option.engineModel == 1)
            {
	            Core.panelFont.writeWord(g, "EEAC",  1310,1191, 0.028f);
	            Core.panelFont.writeWord(g, "CHAN",  1385,1191, 0.028f);
	            Core.panelFont.writeWord(g, "CHAN",  1464,1191, 0.028f);
	        }

            Core.panelFont.writeWord(g, "IDLE",   997,1359, 0.028f);
            Core.panelFont.writeWord(g, "T/R",   1157,1359, 0.028f);
            Core.panelFont.writeWord(g, "T/R",   1236,1359, 0.028f);
            Core.panelFont.writeWord(g, "FUEL" , 1549,1359, 0.028f);
            Core.panelFont.writeWord(g, "JTSN",  1622,1359, 0.028f);
            if (Option.engineModel < 2)
            {
	            Core.panelFont.writeWord(g, "T/R",   1078,1359, 0.028f);
            }
            if (Option.engineModel == 1)
            {
	            Core.panelFont.writeWord(g, "EEAC",  1310,1359, 0.028f);
	            Core.panelFont.writeWord(g, "CHAN",  1385,1359, 0.028f);
	            Core.panelFont.writeWord(g, "CHAN",  1464,1359, 0.028f);
	        }

            Core.panelFont.writeWord(g, "IDLE",   997,1527, 0.028f);
            Core.panelFont.writeWord(g, "T/R",   1157,1527, 0.028f);
            Core.panelFont.writeWord(g, "T/R",   1236,1527, 0.028f);
            Core.panelFont.writeWord(g, "FUEL" , 1549,1527, 0.028f);
            Core.panelFont.writeWord(g, "JTSN",  1622,1527, 0.028f);
            if (Option.engineModel < 2)
            {
	            Core.panelFont.writeWord(g, "T/R",   1078,1527, 0.028f);
            }
            if (Option.engineModel == 1)
            {
	            Core.panelFont.writeWord(g, "EEAC",  1310,1527, 0.028f);
	            Core.panelFont.writeWord(g, "CHAN",  1385,1527, 0.028f);
	            Core.panelFont.writeWord(g, "CHAN",  1464,1527, 0.028f);
	        }

            Core.panelFont.writeWord(g, "OUTBD",  1960,183, 0.028f);
            Core.panelFont.writeWord(g, "INBD",   2043,183, 0.028f);
            Core.panelFont.writeWord(g, "DRIVE",  2120,183, 0.028f);
            Core.panelFont.writeWord(g, "VOICE",  2591,183, 0.028f);

			            Core.panelFont.writeWord(g, "ENG",  1968,351, 0.028f);
			            Core.panelFont.writeWord(g, "ENG",  2047,351, 0.028f);
			            Core.panelFont.writeWord(g, "ENG",  2126,351, 0.028f);
			            Core.panelFont.writeWord(g, "ENG",  2205,351, 0.028f);
            Core.panelFont.writeWord(g, "L",      2292,351, 0.028f);
            Core.panelFont.writeWord(g, "R",      2371,351, 0.028f);
            Core.panelFont.writeWord(g, "IGN",    2441,351, 0.028f);

            Core.panelFont.writeWord(g, "RUDDER",1955,519, 0.028f);
            Core.panelFont.writeWord(g, "SENSOR" ,2034,519, 0.028f);
            Core.panelFont.writeWord(g, "IND" ,  2125,519, 0.028f);
            Core.panelFont.writeWord(g, "SENSOR" ,2192,519, 0.028f);
            Core.panelFont.writeWord(g, "IND" ,  2283,519, 0.028f);
            Core.panelFont.writeWord(g, "SENSOR" ,2350,519, 0.028f);
            Core.panelFont.writeWord(g, "IND" ,  2441,519, 0.028f);

            // PROBE captions appear only for engine models above 0.
            if (Option.engineModel > 0)
            {
	            Core.panelFont.writeWord(g, "PROBE",  1961,687, 0.028f);
	            Core.panelFont.writeWord(g, "PROBE",  2119,687, 0.028f);
	            Core.panelFont.writeWord(g, "PROBE",  2277,687, 0.028f);
	            Core.panelFont.writeWord(g, "PROBE",  2435,687, 0.028f);
	        }
        	Core.panelFont.writeWord(g, "L ISO",  2043,687, 0.028f);
			Core.panelFont.writeWord(g, "APU ISO",2189,687, 0.028f);
			Core.panelFont.writeWord(g, "R ISO",  2359,687, 0.028f);
			Core.panelFont.writeWord(g, "ENG",    2519,687, 0.028f);
			Core.panelFont.writeWord(g, "ENG",    2598,687, 0.028f);

			Core.panelFont.writeNumber(g, 1,      1975,855, 0.028f);
			Core.panelFont.writeNumber(g, 2,      2054,855, 0.028f);
			Core.panelFont.writeNumber(g, 3,      2133,855, 0.028f);
			Core.panelFont.writeNumber(g, 4,      2212,855, 0.028f);
           	if (Option.engineModel == 1)
            {
	            Core.panelFont.writeWord(g, "ENG",    2283,855, 0.028f);
	            Core.panelFont.writeWord(g, "ENG",    2362,855, 0.028f);
	            Core.panelFont.writeWord(g, "ENG",    2441,855, 0.028f);
	            Core.panelFont.writeWord(g, "ENG",    2520,855, 0.028f);
	        }

			Core.panelFont.writeWord(g, "PILOT",  1964,1023, 0.028f);
			Core.panelFont.writeWord(g, "PILOT",  2043,1023, 0.028f);
			Core.panelFont.writeWord(g, "WORK",   2197,1023, 0.028f);
			Core.panelFont.writeWord(g, "MAP",    2282,1023, 0.028f);
			Core.panelFont.writeWord(g, "DOME",   2356,1023, 0.028f);
			Core.panelFont.writeWord(g, "F/O IND",2506,1023, 0.028f);
			Core.panelFont.writeWord(g, "F/O IND",2585,1023, 0.028f);

			Core.panelFont.writeWord(g, "CAPT" ,  1966,1191, 0.028f);
			Core.panelFont.writeWord(g, "OVHD" ,  2040,1191, 0.028f);
			Core.panelFont.writeWord(g, "GLARE" , 2118,1191, 0.028f);
			Core.panelFont.writeWord(g, "CONT" ,  2199,1191, 0.028f);
			Core.panelFont.writeWord(g, "F/O" ,   2283,1191, 0.028f);
			Core.panelFont.writeWord(g, "OVHD" ,  2356,1191, 0.028f);
			Core.panelFont.writeWord(g, "OBS" ,   2441,1191, 0.028f);
			Core.panelFont.writeWord(g, "PILOTS" ,2511,1191, 0.028f);
			Core.panelFont.writeWord(g, "GLARE" , 2591,1191, 0.028f);

			Core.panelFont.writeWord(g, "OVHD" ,  1961,1359, 0.028f);
			Core.panelFont.writeWord(g, "BRAKE",  2277,1359, 0.028f);
			// Flight-deck, main-deck and fire-extinguisher captions follow the freighter, cargo
			// and variant options.
			if (!Option.isFreighter())
				Core.panelFont.writeWord(g, "FLT DK", 2116,1359, 0.028f);
			if (!Option.hasNoCargo())
				Core.panelFont.writeWord(g, "MN DK", 2195,1359, 0.028f);
			if (Option.isFreighter()	|| Option.variant == 4)
			{
				Core.panelFont.writeWord(g, "FIRE EXT" , 2507,1359, 0.028f);
				Core.panelFont.writeWord(g, "FIRE EXT" , 2586,1359, 0.028f);
			}

			// Captions for the right-most bank. Freighter and variant options choose among several
			// of them below.
			Core.panelFont.writeWord(g, "SYS 1", 2804,183, 0.028f);
			Core.panelFont.writeWord(g, "SYS 2", 2883,183, 0.028f);
			Core.panelFont.writeWord(g, "RED", 3046,183, 0.028f);
			Core.panelFont.writeWord(g, "WHITE", 3117,183, 0.028f);
			Core.panelFont.writeWord(g, "WING", 3197,183, 0.028f);
			Core.panelFont.writeWord(g, "FMC", 3360,183, 0.028f);
			if (Option.variant == 4) { }

			Core.panelFont.writeWord(g, "A", 2816,519, 0.028f);
			Core.panelFont.writeWord(g, "B", 2895,519, 0.028f);
			Core.panelFont.writeWord(g, "L", 2974,519, 0.028f);
			Core.panelFont.writeWord(g, "R", 3053,519, 0.028f);
			Core.panelFont.writeWord(g, "FWD", 3122,519, 0.028f);
			Core.panelFont.writeWord(g, "ECS", 3203,519, 0.028f);
			Core.panelFont.writeWord(g, "SMOKE", 3349,519, 0.028f);
			Core.panelFont.writeWord(g, "IND", 3441,519, 0.028f);

			Core.panelFont.writeWord(g, "ENG", 3122,687, 0.028f);
			Core.panelFont.writeWord(g, "ENG", 3201,687, 0.028f);
			Core.panelFont.writeWord(g, "ENG", 3280,687, 0.028f);
			Core.panelFont.writeWord(g, "ENG", 3359,687, 0.028f);
			Core.panelFont.writeWord(g, "APU", 3438,687, 0.028f);
			if (Option.isFreighter())
			{
				Core.panelFont.writeWord(g, "AFT EQUIP", 2944,687, 0.028f);
				Core.panelFont.writeWord(g, "FLT DK", 3036,687, 0.028f);
			}
			else
			{
			  Core.panelFont.writeWord(g, "OVHD",  2801,687, 0.028f);
			  Core.panelFont.writeWord(g, "UNDER", 2877,687, 0.028f);
			  Core.panelFont.writeWord(g, "SEC",   3043,687, 0.028f);
			}

			Core.panelFont.writeWord(g, "FLT",   2812,855, 0.028f);
			Core.panelFont.writeWord(g, "UPR",   2889,855, 0.028f);
			Core.panelFont.writeWord(g, "LWR",   3202,855, 0.028f);
			Core.panelFont.writeWord(g, "FLT DK",3428,855, 0.028f);
			if (Option.isFreighter())
			{
				Core.panelFont.writeWord(g, "MN DK",   2955,855, 0.028f);
				Core.panelFont.writeWord(g, "MN DK",   3034,855, 0.028f);
				Core.panelFont.writeWord(g, "AUTO/MAN",3331,855, 0.028f);
			}
			else
			{
			  Core.panelFont.writeWord(g, "B & C",2960,855, 0.028f);
			  Core.panelFont.writeWord(g, "C & D",3038,855, 0.028f);
			  Core.panelFont.writeWord(g, "D & E",3117,855, 0.028f);
			  Core.panelFont.writeWord(g, "CREW",  3274,855, 0.028f);
			}

			Core.panelFont.writeWord(g, "AC", 2810,1023, 0.028f);
			Core.panelFont.writeWord(g, "DC", 2889,1023, 0.028f);
			Core.panelFont.writeWord(g, "MASTER",2953,1023, 0.028f);
			if (Option.isFreighter())
			{
				Core.panelFont.writeWord(g, "CREW", 3039,1023, 0.028f);
				Core.panelFont.writeWord(g, "EXHT", 3278,1023, 0.028f);
			}
			else
			  Core.panelFont.writeWord(g, "DOOR", 3038,1023, 0.028f);
			Core.panelFont.writeWord(g, "A", 3369,1023, 0.028f);
			Core.panelFont.writeWord(g, "B", 3448,1023, 0.028f);

			Core.panelFont.writeWord(g, "PWR", 2806,1191, 0.028f);
			Core.panelFont.writeWord(g, "IND", 2887,1191, 0.028f);
			Core.panelFont.writeWord(g, "PWR", 2964,1191, 0.028f);
			Core.panelFont.writeWord(g, "IND", 3045,1191, 0.028f);
			Core.panelFont.writeWord(g, "C",   3132,1191, 0.028f);
			if (Option.isFreighter())
			{
				Core.panelFont.writeWord(g, "PCA", 3281,1191, 0.028f);
				Core.panelFont.writeWord(g, "AFT", 3360,1191, 0.028f);
				Core.panelFont.writeWord(g, "FWD", 3437,1191, 0.028f);
			}

			Core.panelFont.writeWord(g, "D", 3519,1333, 0.028f);

			Core.panelFont.writeWord(g, "L", 2819,1359, 0.028f);
			Core.panelFont.writeWord(g, "R", 2898,1359, 0.028f);
			Core.panelFont.writeWord(g, "L", 2977,1359, 0.028f);
			Core.panelFont.writeWord(g, "R", 3056,1359, 0.028f);
			Core.panelFont.writeWord(g, "L", 3135,1359, 0.028f);
			Core.panelFont.writeWord(g, "R", 3214,1359, 0.028f);
			Core.panelFont.writeWord(g, "L", 3293,1359, 0.028f);
			Core.panelFont.writeWord(g, "R", 3372,1359, 0.028f);

			Core.panelFont.writeWord(g, "NOSE", 2802,1527, 0.028f);
			Core.panelFont.writeWord(g, "L", 2898,1527, 0.028f);
			Core.panelFont.writeWord(g, "R", 2977,1527, 0.028f);
			Core.panelFont.writeWord(g, "L", 3056,1527, 0.028f);
			Core.panelFont.writeWord(g, "R", 3135,1527, 0.028f);
			Core.panelFont.writeWord(g, "L", 3214,1527, 0.028f);
			Core.panelFont.writeWord(g, "R", 3293,1527, 0.028f);

			// Captions for the two lower rows on each side of the wall, followed by the brackets
			// that group them.
			Core.panelFont.writeWord(g, "AC 1", 204,1712, 0.028f);
			Core.panelFont.writeWord(g, "AC 1", 204,1882, 0.028f);
			Core.panelFont.writeWord(g, "CAPT XFR", 432,1712, 0.028f);
			Core.panelFont.writeWord(g, "TRU 1", 446,1889, 0.028f);
			Core.panelFont.writeWord(g, "P7", 624, 1882, 0.026f);
			Core.panelFont.writeWord(g, "F/O XFR", 685,1712, 0.028f);
			Core.panelFont.writeWord(g, "P7", 703, 1882, 0.026f);

			Core.panelFont.writeWord(g, "CAPT", 854,1712, 0.028f);
			Core.panelFont.writeWord(g, "F/O", 935,1712, 0.028f);
			Core.panelFont.writeWord(g, "P6", 863,1882, 0.028f);
			Core.panelFont.writeWord(g, "P7", 942,1882, 0.028f);

			Core.panelFont.writeWord(g, "F/O XFR", 1039,1712, 0.028f);
			Core.panelFont.writeWord(g, "AC 2", 1051,1882, 0.028f);
			Core.panelFont.writeWord(g, "AC 2", 1286,1712, 0.028f);
			Core.panelFont.writeWord(g, "TRU 2", 1285,1889, 0.028f);

			Core.panelFont.writeWord(g, "WINDOW", 1514,1712, 0.026f);

			Core.panelFont.writeWord(g, "P6", 1534, 1882, 0.028f);
			Core.panelFont.writeWord(g, "P7", 1613, 1882, 0.028f);

			Core.panelFont.writeWord(g, "AC 3", 2004,1712, 0.028f);
			Core.panelFont.writeWord(g, "AC 3", 2004,1882, 0.028f);
			Core.panelFont.writeWord(g, "AC 3", 2380,1712, 0.026f);
			Core.panelFont.writeWord(g, "CAPT XFR", 2228,1712, 0.028f);
			Core.panelFont.writeWord(g, "TRU 3", 2241,1889, 0.028f);
			Core.panelFont.writeWord(g, "28V AC", 2372, 1882, 0.026f);
			Core.panelFont.writeWord(g, "STBY", 2463, 1882, 0.028f);
			Core.panelFont.writeWord(g, "BAT", 2545, 1882, 0.028f);
			Core.panelFont.writeWord(g, "APU", 2543,1712, 0.026f);
            if (Option.altnEfisSw > 0)
            {
            	Core.panelFont.writeWord(g, "CAPT", 2620,1712, 0.028f);
            	Core.panelFont.writeWord(g, "F/O", 2701,1712, 0.028f);
            }
            else
            	Core.panelFont.writeWord(g, "APU", 777, 1882, 0.026f);
            Core.panelFont.writeWord(g, "P6", 2627, 1882, 0.028f);
            Core.panelFont.writeWord(g, "P7", 2706, 1882, 0.028f);

            Core.panelFont.writeWord(g, "AC 4", 2851, 1882, 0.028f);
            Core.panelFont.writeWord(g, "WINDSHIELD", 3070,1712, 0.026f);
            Core.panelFont.writeWord(g, "TRU 4", 3086, 1889, 0.028f);
            Core.panelFont.writeWord(g, "WINDOW", 3289,1712, 0.026f);
            Core.panelFont.writeWord(g, "1L", 3307,1736, 0.026f);
            Core.panelFont.writeWord(g, "P6", 3390, 1882, 0.028f);
            Core.panelFont.writeWord(g, "P7", 3469, 1882, 0.028f);

		//--- misc bracketing

            g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

            // Bottom brackets are 23 high. The gap between the two font x values leaves room for
            // text.
            CircuitBreakers.p6botBracket(g,842,970, 851,961, 1741);
            CircuitBreakers.p6botBracket(g,842,970, 865,947, 1911);
            CircuitBreakers.p6botBracket(g,1513,1641, 1536,1618, 1911);
            CircuitBreakers.p6botBracket(g,2453,2581, 2476,2558, 1911);
            CircuitBreakers.p6botBracket(g,2607,2735, 2630,2712, 1911);
            CircuitBreakers.p6botBracket(g,3369,3497, 3392,3474, 1911);

            // An extra bracket only when Option.altnEfisSw is positive, matching the CAPT and F/O
            // captions written for that case.
            if (Option.altnEfisSw > 0)
            	CircuitBreakers.p6botBracket(g,2599,2744, 2608,2735, 1741);

		//--- circuit breaker labels (very time-consuming)

            if (CircuitBreakers.p6anyUpd != 1 || updAll || Lights.updAllBrt)
            {
	            // The full label block, skipped when only one breaker changed. It uses a 75 stroke
	            // for the panel titles, then 50 for body text, and 2 for brackets.
	            g.setStroke(new BasicStroke(75, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
	            // Bank title P6-1, then the bank's column numbers 1 to 9 at 79-unit steps from x
	            // 166.
	            Core.panelFont.writeWord(g, "P6-1", 464,34, 0.043f);

	            g.setStroke(new BasicStroke(50, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
	            Core.panelFont.writeNumber(g,1,    166,  66, 0.028f);
	            Core.panelFont.writeNumber(g,2,    245,  66, 0.028f);
	            Core.panelFont.writeNumber(g,3,    324,  66, 0.028f);
	            Core.panelFont.writeNumber(g,4,    403,  66, 0.028f);
	            Core.panelFont.writeNumber(g,5,    482,  66, 0.028f);
	            Core.panelFont.writeNumber(g,6,    561,  66, 0.028f);
	            Core.panelFont.writeNumber(g,7,    640,  66, 0.028f);
	            Core.panelFont.writeNumber(g,8,    719,  66, 0.028f);
	            Core.panelFont.writeNumber(g,9,    798,  66, 0.028f);

	            Core.panelFont.writeWord(g, "L",    106,145, 0.028f);

	            Core.panelFont.writeWord(g, "INST", 156,197, 0.028f);
	            Core.panelFont.writeWord(g, "IND",  395,197, 0.028f);
	            Core.panelFont.writeWord(g, "IND",  474,197, 0.028f);
	            Core.panelFont.writeWord(g, "DGTL", 471,211, 0.028f);
	            Core.panelFont.writeWord(g, "DSPL", 473,225, 0.028f);
	            Core.panelFont.writeWord(g, "OVRD", 784,197, 0.028f);

	            Core.panelFont.writeWord(g, "FLT DECK LIGHT", 283,237, 0.028f);

	            Core.panelFont.writeWord(g, "CABIN",    584,223, 0.028f);
	            Core.panelFont.writeWord(g, "PRESS MAN",566,237, 0.028f);
	            Core.panelFont.writeWord(g, "E/E",      752,223, 0.028f);
	            Core.panelFont.writeWord(g, "COOLING",  733,237, 0.028f);

	            g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
	            // Example: p6bigBracket(g,138,522,270,404,243) draws verticals at x 138 and 522
	            // from y 196 to 243 and base lines from 138 to 270 and 404 to 522. That leaves 270
	            // to 404 open for FLT DECK LIGHT.
	            CircuitBreakers.p6bigBracket(g,138,522, 270,404, 243);
	            CircuitBreakers.p6semiMidBracket(g,528,681, 555,650, 236);
	            CircuitBreakers.p6semiMidBracket(g,687,837, 721,803, 236);

	            g.setStroke(new BasicStroke(50, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
	            Core.panelFont.writeWord(g, "K",      106, 303, 0.028f);
	            Core.panelFont.writeWord(g, "HOT BUS",141, 365, 0.028f);
	            Core.panelFont.writeWord(g, "P6-",    159, 379, 0.028f);
	            Core.panelFont.writeWord(g, "CONT",   150, 393, 0.028f);
	            Core.panelFont.writeWord(g, "PWR",    236, 365, 0.028f);
	            Core.panelFont.writeWord(g, "BAT",    316, 365, 0.028f);
	            Core.panelFont.writeWord(g, "BUS",    316, 379, 0.028f);
	            Core.panelFont.writeWord(g, "BAT",    396, 365, 0.028f);
	            Core.panelFont.writeWord(g, "BUS",    396, 379, 0.028f);
	            Core.panelFont.writeWord(g, "PWR",    473, 365, 0.028f);

	            Core.panelFont.writeWord(g, "MN", 277,391, 0.028f);
	            Core.panelFont.writeWord(g, "BAT CONT",255,405, 0.028f);
	            Core.panelFont.writeWord(g, "TRU CONT",414,405, 0.028f);
	            Core.panelFont.writeWord(g, "DC BUS CONT",638,405, 0.028f);

	            g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
	            CircuitBreakers.p6semiMidBracket(g,210,365, 244,328, 404);
	            CircuitBreakers.p6bigBracket(g,371,524, 405,485, 411);
	            CircuitBreakers.p6bigBracket(g,530,836, 627,736, 411);

	            g.setStroke(new BasicStroke(50, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

	            Core.panelFont.writeWord(g, "J",    106, 471, 0.028f);
	            // The row J caption varies: freighter wording, variant 0 wording, or none.
	            if (Option.isFreighter())
	            {
		            Core.panelFont.writeWord(g, "COOL",        232,533, 0.028f);
		            Core.panelFont.writeWord(g, "DIFF",        235,547, 0.028f);
		            Core.panelFont.writeWord(g, "PRESS",       230,561, 0.028f);
		        }
		        else
		        if (Option.variant == 0)
		        {
		            Core.panelFont.writeWord(g, "MN DK",       226,531, 0.028f);
		            Core.panelFont.writeWord(g, "CARGO",       225,543, 0.028f);
		            Core.panelFont.writeWord(g, "METERED",     220,555, 0.028f);
		            Core.panelFont.writeNumber(g, 1,           243,567, 0.028f);
		            Core.panelFont.writeWord(g, "MN DK",       307,531, 0.028f);
		            Core.panelFont.writeWord(g, "CARGO",       306,543, 0.028f);
		            Core.panelFont.writeWord(g, "METERED",     301,555, 0.028f);
		            Core.panelFont.writeNumber(g, 2,           324,567, 0.028f);
		       }
	            Core.panelFont.writeWord(g, "STBY",        156, 533, 0.028f);
	            Core.panelFont.writeWord(g, "BUS",         159, 547, 0.028f);
	            Core.panelFont.writeWord(g, "VOLTAGE",     139, 561, 0.028f);

	            Core.panelFont.writeWord(g, "STBY",        393, 533, 0.028f);
	            Core.panelFont.writeWord(g, "BUS",         396, 547, 0.028f);
	            Core.panelFont.writeWord(g, "VOLTAGE",     376, 561, 0.028f);

	            Core.panelFont.writeWord(g, "INV",         474, 531, 0.026f);
	            Core.panelFont.writeWord(g, "XFR RLY",     462, 543, 0.026f);
	            Core.panelFont.writeWord(g, "PWR",         473, 555, 0.026f);
	            Core.panelFont.writeWord(g, "CONT",        468, 567, 0.026f);
	            Core.panelFont.writeWord(g, "PWR APU",     536, 533, 0.028f);
	            Core.panelFont.writeWord(g, "BAT",         550, 547, 0.028f);
	            Core.panelFont.writeWord(g, "CONT",        544, 561, 0.028f);
	            Core.panelFont.writeWord(g, "RELAY-",      624, 533, 0.028f);
	            Core.panelFont.writeWord(g, "CONT",        628, 547, 0.028f);
	            Core.panelFont.writeWord(g, "CONT",        705, 533, 0.028f);
	            Core.panelFont.writeWord(g, "BAT",         789, 533, 0.028f);
	            Core.panelFont.writeWord(g, "CONT",        783, 547, 0.028f);
	            Core.panelFont.writeWord(g, "APU",         748, 559, 0.028f);
	            Core.panelFont.writeWord(g, "BAT BUS",     737, 573, 0.028f);

	            g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
	            CircuitBreakers.p6semiMidBracket(g,690,834, 726,799, 572);

	            g.setStroke(new BasicStroke(50, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

	            Core.panelFont.writeWord(g, "H",        106, 639, 0.028f);

	            Core.panelFont.writeWord(g, "1 & 3",    152, 701, 0.028f);
	            Core.panelFont.writeWord(g, "B",        166, 715, 0.028f);
	            Core.panelFont.writeWord(g, "1 & 3",    231, 701, 0.028f);
	            Core.panelFont.writeWord(g, "A",        245, 715, 0.028f);
	            Core.panelFont.writeWord(g, "2 & 4",    311, 701, 0.028f);
	            Core.panelFont.writeWord(g, "B",        324, 715, 0.028f);
	            Core.panelFont.writeWord(g, "2 & 4",    390, 701, 0.028f);
	            Core.panelFont.writeWord(g, "A",        403, 715, 0.028f);

	            Core.panelFont.writeWord(g, "CLOCK",    703, 701, 0.028f);
	            // Variants above 2 add ACARS above DC.
	            if (Option.variant > 2)
	            {
		            Core.panelFont.writeWord(g, "ACARS",    781, 701, 0.028f);
		            Core.panelFont.writeWord(g, "DC",    794, 715, 0.028f);
		        }
		        else
					Core.panelFont.writeWord(g, "DC",    794, 701, 0.028f);

	            // Four caption layouts, checked in order: variant 4, then freighter, then variant
	            // 0, then all others. Each has its own bracket width.
	            if (Option.variant == 4)
	            {
			    	Core.panelFont.writeWord(g, "SW",        634, 701, 0.028f);
			    	Core.panelFont.writeWord(g, "UNLOCK", 621, 715, 0.028f);
			    	Core.panelFont.writeWord(g, "FIRE EXTINGUISHER", 268, 741, 0.028f);

	 	           g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
	 	           CircuitBreakers.p6bigBracket(g,139,520, 255,398, 747);
			    }
			  else
			  if (Option.isFreighter())
			  {
		            Core.panelFont.writeWord(g, "SW",        634, 701, 0.028f);
		            Core.panelFont.writeWord(g, "UNLOCK",    621, 715, 0.028f);

		            Core.panelFont.writeWord(g, "DEPRESS",   538, 701, 0.028f);
		            Core.panelFont.writeWord(g, "FIRE EXTINGUISHER", 268, 741, 0.028f);

			    g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
			    CircuitBreakers.p6bigBracket(g,139,520, 255,398, 747);
			  }	
	            else
	            if (Option.variant == 0)
	            {
	            	Core.panelFont.writeWord(g, "DECK",             629, 701, 0.028f);
	            	Core.panelFont.writeWord(g, "CARGO",            622, 715, 0.028f);

	            	Core.panelFont.writeWord(g, "CARGO",            541, 701, 0.028f);
	            	Core.panelFont.writeWord(g, "FIRE EXTINGUISHER",349, 741, 0.028f);

	 	           g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
	 	           CircuitBreakers.p6bigBracket(g,139,683, 336,479, 747);
	            }
				else
				{
	            Core.panelFont.writeWord(g, "SW",        634, 701, 0.028f);
	            Core.panelFont.writeWord(g, "UNLOCK",    621, 715, 0.028f);

	            Core.panelFont.writeWord(g, "CARGO",     541, 701, 0.028f);
	            Core.panelFont.writeWord(g, "FIRE EXTINGUISHER", 309, 741, 0.028f);

	 	           g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
	 	           CircuitBreakers.p6bigBracket(g,139,603, 296,439, 747);
	 	       }

	            g.setStroke(new BasicStroke(50, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

	            Core.panelFont.writeWord(g, "G",     106, 833, 0.028f);
	            Core.panelFont.writeWord(g, "OVHT", 783, 869, 0.028f);
	            Core.panelFont.writeWord(g, "PROT", 786, 883, 0.028f);
	            Core.panelFont.writeWord(g, "ENG",  279, 895, 0.028f);
	            Core.panelFont.writeWord(g, "FUEL SHUTOFF VALVE",256, 909, 0.028f);
	            Core.panelFont.writeWord(g, "BUS CONT", 573, 895, 0.028f);
	            Core.panelFont.writeWord(g, "UNIT",     592, 909, 0.028f);

	            g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
	            CircuitBreakers.p6midBracket(g,145,443, 266,317, 901);
	            CircuitBreakers.p6bigBracket(g,139,522, 244,405, 915);
	            CircuitBreakers.p6semiMidBracket(g,528,683, 561,647, 908);

	            g.setStroke(new BasicStroke(50, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
	            Core.panelFont.writeWord(g, "F", 106, 986, 0.028f);
	            Core.panelFont.writeNumber(g, 1,   165, 1037, 0.028f);
	            Core.panelFont.writeNumber(g, 2,   244, 1037, 0.028f);
	            Core.panelFont.writeNumber(g, 3,   323, 1037, 0.028f);
	            Core.panelFont.writeNumber(g, 4,   402, 1037, 0.028f);
	            Core.panelFont.writeWord(g, "A",    483, 1037, 0.028f);
	            Core.panelFont.writeNumber(g, 1,   562, 1037, 0.028f);
	            Core.panelFont.writeWord(g, "B",    641, 1037, 0.028f);
	            Core.panelFont.writeNumber(g, 2,   720, 1037, 0.028f);

	            Core.panelFont.writeWord(g, "IGN 1", 271, 1077, 0.028f);
	            Core.panelFont.writeWord(g, "FUEL SYS MGMT",552, 1077, 0.028f);

	            g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
	            CircuitBreakers.p6bigBracket(g,139,443, 260,318, 1083);
	            CircuitBreakers.p6bigBracket(g,449,761, 540,667, 1083);

	            g.setStroke(new BasicStroke(50, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

	            Core.panelFont.writeWord(g, "E", 106, 1141, 0.028f);
	            Core.panelFont.writeWord(g, "PRI TE",   193,1231, 0.028f);
	            Core.panelFont.writeWord(g, "FLAP CONT",175,1245, 0.028f);
	            Core.panelFont.writeWord(g, "GRP A",    347,1231, 0.028f);
	            Core.panelFont.writeWord(g, "GRP B",    505,1231, 0.028f);
	            Core.panelFont.writeWord(g, "PRI LE FLAP CONT",390,1245, 0.028f);
	            Core.panelFont.writeWord(g, "IRS DC",   699,1245, 0.028f);

	            g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
	            CircuitBreakers.p6semiMidBracket(g,139,284, 165,255, 1244);
	            CircuitBreakers.p6midBracket(g,296,443, 339,394, 1237);
	            CircuitBreakers.p6midBracket(g,449,596, 492,547, 1237);
	            CircuitBreakers.p6bigBracket(g,290,602, 380,513, 1251);
	            CircuitBreakers.p6bigBracket(g,608,834, 689,751, 1251);

	            g.setStroke(new BasicStroke(50, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

	            Core.panelFont.writeWord(g, "D",      106,1309, 0.028f);
	            Core.panelFont.writeNumber(g, 1,      165,1373, 0.028f);
	            Core.panelFont.writeNumber(g, 2,      244,1373, 0.028f);
	            Core.panelFont.writeNumber(g, 3,      323,1373, 0.028f);
	            Core.panelFont.writeNumber(g, 4,      402,1373, 0.028f);
	            Core.panelFont.writeWord(g, "QTY" ,   473,1373, 0.028f);
	            Core.panelFont.writeNumber(g, 1,      481,1387, 0.028f);
	            Core.panelFont.writeWord(g, "QTY" ,   552,1373, 0.028f);
	            Core.panelFont.writeNumber(g, 2,      560,1387, 0.028f);

	            Core.panelFont.writeWord(g, "OIL PRESS", 257,1413, 0.028f);
	            Core.panelFont.writeWord(g, "IRS AC",    699,1413, 0.028f);

	            g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
	            CircuitBreakers.p6bigBracket(g,139,440, 247,328, 1419);
	            CircuitBreakers.p6bigBracket(g,608,834, 689,751, 1419);

	            g.setStroke(new BasicStroke(50, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

	            Core.panelFont.writeWord(g, "C",      106,1489, 0.028f);

	            Core.panelFont.writeWord(g, "A", 165, 1539, 0.026f);
	            Core.panelFont.writeWord(g, "A", 244, 1539, 0.026f);
	            Core.panelFont.writeWord(g, "A", 323, 1539, 0.026f);
	            Core.panelFont.writeWord(g, "A", 402, 1539, 0.026f);
	            Core.panelFont.writeWord(g, "ENG 1", 152, 1551, 0.026f);
	            Core.panelFont.writeWord(g, "ENG 2", 231, 1551, 0.026f);
	            Core.panelFont.writeWord(g, "ENG 3", 310, 1551, 0.026f);
	            Core.panelFont.writeWord(g, "ENG 4", 389, 1551, 0.026f);
	            Core.panelFont.writeWord(g, "APU FIRE/",  455, 1541, 0.028f);
	            Core.panelFont.writeWord(g, "BLD DUCT",   455, 1555, 0.028f);
	            Core.panelFont.writeWord(g, "OVHT",  468, 1569, 0.028f);
                if (Option.variant == 0)
                {
		            Core.panelFont.writeWord(g, "SW",         556, 1541, 0.028f);
		            Core.panelFont.writeWord(g, "UNLOCK",      543, 1555, 0.028f);
		        }
				Core.panelFont.writeWord(g, "FIRE" ,633,1541, 0.028f);
	            Core.panelFont.writeWord(g, "DET" ,634,1555, 0.028f);
	            Core.panelFont.writeWord(g, "AC" ,636,1569, 0.028f);

	            // Uses strFireDet and wordOffs from the top of the method; engine model 2 shifts
	            // the longer caption 19 left.
	            Core.panelFont.writeWord(g, strFireDet, 225-wordOffs,1567, 0.028f);

				Core.panelFont.writeWord(g, "ALTN PWR",  294, 1581, 0.028f);
				Core.panelFont.writeWord(g, "WING",  746, 1567, 0.028f);
				Core.panelFont.writeWord(g, "ANTI ICE",  734, 1581, 0.028f);

	            g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
	            CircuitBreakers.p6bigBracket(g,139,525, 286,367, 1587);
	            // With engine model 2 the gap becomes 218 - 18 = 200 to 361 + 18 = 379; otherwise
	            // it is 218 to 361.
	            CircuitBreakers.p6midBracket(g,145,444, 218-brackOffs,361+brackOffs, 1573);
	            CircuitBreakers.p6semiMidBracket(g,686,833, 725,797, 1580);

	            g.setStroke(new BasicStroke(75, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
	            // Bank P6-2 title, column numbers 10 to 18 and row captions from L down to C.
	            Core.panelFont.writeWord(g, "P6-2", 1304,34, 0.043f);

	            g.setStroke(new BasicStroke(50, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
	            Core.panelFont.writeNumber(g,10,   1009,66, 0.028f);
	            Core.panelFont.writeNumber(g,11,   1088,66, 0.028f);
	            Core.panelFont.writeNumber(g,12,   1167,66, 0.028f);
	            Core.panelFont.writeNumber(g,13,   1246,66, 0.028f);
	            Core.panelFont.writeNumber(g,14,   1325,66, 0.028f);
	            Core.panelFont.writeNumber(g,15,   1404,66, 0.028f);
	            Core.panelFont.writeNumber(g,16,   1483,66, 0.028f);
	            Core.panelFont.writeNumber(g,17,   1562,66, 0.028f);
	            Core.panelFont.writeNumber(g,18,   1641,66, 0.028f);

	            Core.panelFont.writeWord(g, "L",   1712,130, 0.028f);

	            Core.panelFont.writeNumber(g,1,    1005,197, 0.028f);
	            Core.panelFont.writeNumber(g,2,    1084,197, 0.028f);
	            Core.panelFont.writeNumber(g,3,    1163,197, 0.028f);
	            Core.panelFont.writeNumber(g,4,    1242,197, 0.028f);
	            Core.panelFont.writeNumber(g,1,    1321,197, 0.028f);
	            Core.panelFont.writeNumber(g,2,    1400,197, 0.028f);
	            Core.panelFont.writeNumber(g,3,    1479,197, 0.028f);
	            Core.panelFont.writeNumber(g,4,    1558,197, 0.028f);

	            Core.panelFont.writeWord(g, "BRAKE",   1623,197, 0.028f);

	            Core.panelFont.writeWord(g, "FUEL CONT VALVE",1070,237, 0.028f);
	            Core.panelFont.writeWord(g, "FUEL XFEED VALVE",1385,237, 0.028f);

	            g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
	            CircuitBreakers.p6bigBracket(g,979,1284, 1060,1198, 243);
	            CircuitBreakers.p6bigBracket(g,1290,1599, 1375,1515, 243);

	            g.setStroke(new BasicStroke(50, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
	            Core.panelFont.writeWord(g, "K",  1712,298, 0.028f);

	            Core.panelFont.writeWord(g, "ALTN", 1624, 365, 0.028f);
	            Core.panelFont.writeWord(g, "CONT", 1623, 379, 0.028f);
	            Core.panelFont.writeWord(g, "ENG 1",1030, 391, 0.028f);
	            Core.panelFont.writeWord(g, "ENG 2",1188, 391, 0.028f);
	            Core.panelFont.writeWord(g, "ENG 3",1346, 391, 0.028f);
	            Core.panelFont.writeWord(g, "ENG 4",1504, 391, 0.028f);
	            Core.panelFont.writeWord(g, "SPEED SENSOR",1236, 405, 0.028f);

	            g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
	            CircuitBreakers.p6midBracket(g,985,1123, 1020,1080, 397);
	            CircuitBreakers.p6midBracket(g,1129,1281, 1178,1238, 397);
	            CircuitBreakers.p6midBracket(g,1287,1439, 1336,1396, 397);
	            CircuitBreakers.p6midBracket(g,1445,1597, 1494,1554, 397);

	            // One wide bracket spanning the four speed-sensor groups.
	            CircuitBreakers.p6bigBracket(g,979,1603, 1228,1338, 411);

            g.setStroke(new BasicStroke(50, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

            Core.panelFont.writeWord(g, "J",       1712,463, 0.028f);
            // Models below 2 write START AIR CONT. Others write the PWR-TEST stack only with
            // altnEfisSw positive.
            if (Option.engineModel < 2)
            {
	            Core.panelFont.writeWord(g, "START",1620,533, 0.028f);
	            Core.panelFont.writeWord(g, "AIR",  1628,547, 0.028f);
	            Core.panelFont.writeWord(g, "CONT", 1622,561, 0.028f);
	        }
          else
          if (Option.altnEfisSw > 0)
          {
	            Core.panelFont.writeWord(g, "PWR-TEST",1611,533, 0.028f);
	            Core.panelFont.writeWord(g, "APU BAT",1614,547, 0.028f);
	      	}

            Core.panelFont.writeWord(g, "NACELLE ANTI-ICE",1069,573, 0.028f);
            Core.panelFont.writeWord(g, "ELECTRONICS ENG CONT", 1362,559, 0.028f);
            Core.panelFont.writeWord(g, "CHANNEL A RESET/INH", 1367,573, 0.028f);

            g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            CircuitBreakers.p6bigBracket(g,979,1282, 1059,1198, 579);
            CircuitBreakers.p6semiMidBracket(g,1288,1602, 1350,1533, 572);

            g.setStroke(new BasicStroke(50, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

            Core.panelFont.writeWord(g, "H",1712,631, 0.028f);

            Core.panelFont.writeWord(g, "A",     1005, 701, 0.028f);
            Core.panelFont.writeWord(g, "B",     1084, 701, 0.028f);
            Core.panelFont.writeWord(g, "A",     1163, 701, 0.028f);
            Core.panelFont.writeWord(g, "B",     1242, 701, 0.028f);
            Core.panelFont.writeWord(g, "A",     1321, 701, 0.028f);
            Core.panelFont.writeWord(g, "B",     1400, 701, 0.028f);
            Core.panelFont.writeWord(g, "FIRE",  1471, 701, 0.028f);
            Core.panelFont.writeWord(g, "WARN",  1463, 715, 0.028f);
            Core.panelFont.writeWord(g, "HORN",  1465, 729, 0.028f);
            Core.panelFont.writeWord(g, "DISP" , 1550, 701, 0.028f);
            Core.panelFont.writeWord(g, "FUEL" , 1629, 701, 0.028f);
            Core.panelFont.writeWord(g, "PUMP" , 1625, 715, 0.028f);
            Core.panelFont.writeWord(g, "APU",   1628, 729, 0.028f);

            Core.panelFont.writeWord(g, "ENG 1", 1030, 727, 0.028f);
            Core.panelFont.writeWord(g, "ENG 3", 1188, 727, 0.028f);
            Core.panelFont.writeWord(g, strFireDet, 1064-wordOffs, 741, 0.028f);
            Core.panelFont.writeWord(g, "APU FIRE/BLD", 1322, 727, 0.028f);
            Core.panelFont.writeWord(g, "DUCT OVHT", 1328, 741, 0.028f);

            g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            CircuitBreakers.p6midBracket(g,985,1123, 1020,1080, 733);
            CircuitBreakers.p6midBracket(g,1129,1281, 1178,1238, 733);

            // Same caption gap widening as on the left bank.
            CircuitBreakers.p6bigBracket(g,979,1287, 1053-brackOffs,1202+brackOffs, 747);

            CircuitBreakers.p6semiMidBracket(g,1293,1441, 1315,1415, 740);

            g.setStroke(new BasicStroke(50, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

            Core.panelFont.writeWord(g, "G",1712,794, 0.028f);

            Core.panelFont.writeWord(g, "A", 1005, 869, 0.028f);
            Core.panelFont.writeWord(g, "B", 1084, 869, 0.028f);
            Core.panelFont.writeWord(g, "A", 1163, 869, 0.028f);
            Core.panelFont.writeWord(g, "B", 1242, 869, 0.028f);
            Core.panelFont.writeWord(g, "ENG 2", 1030, 895, 0.028f);
            Core.panelFont.writeWord(g, "ENG 4", 1188, 895, 0.028f);
            Core.panelFont.writeWord(g, strFireDet, 1064-wordOffs, 909, 0.028f);

            // Engine models 1 and 2 write different four-column groups, each with its own bracket.
            // Other models only set the stroke here.
            if (Option.engineModel == 1)
            {
	            Core.panelFont.writeNumber(g, 1,        1400, 869, 0.028f);
	            Core.panelFont.writeNumber(g, 2,        1479, 869, 0.028f);
	            Core.panelFont.writeNumber(g, 3,        1558, 869, 0.028f);
	            Core.panelFont.writeNumber(g, 4,        1637, 869, 0.028f);
	            Core.panelFont.writeWord(g, "SCU ALT POWER",  1470, 909, 0.028f);

				g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
	            CircuitBreakers.p6bigBracket(g,1372,1682, 1462,1580, 915);
	        }
        	else if (Option.engineModel == 2)
            {
	        	Core.panelFont.writeNumber(g, 1,    1321, 869, 0.028f);
	        	Core.panelFont.writeNumber(g, 2,    1400, 869, 0.028f);
	        	Core.panelFont.writeNumber(g, 3,    1479, 869, 0.028f);
	        	Core.panelFont.writeNumber(g, 4,    1558, 869, 0.028f);

	        	Core.panelFont.writeWord(g, "ENG START/IGN CONT",  1371, 909, 0.028f);

	            g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
	            CircuitBreakers.p6bigBracket(g, 1293,1603,1360,1528, 915);
            }
          else
            g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

            // Base bracket and sub-brackets for the G row, drawn for every engine model.
            CircuitBreakers.p6bigBracket(g,979,1287, 1053-brackOffs,1202+brackOffs, 915);
            CircuitBreakers.p6midBracket(g,985,1123, 1020,1080, 901);
            CircuitBreakers.p6midBracket(g,1129,1281, 1178,1238, 901);

            g.setStroke(new BasicStroke(50, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

            Core.panelFont.writeWord(g, "F", 1712,984, 0.028f);

            Core.panelFont.writeWord(g, "MAIN 3", 1537,1037, 0.028f);
            Core.panelFont.writeWord(g, "JTSN",    1544,1051, 0.028f);
            Core.panelFont.writeWord(g, "VLV",     1548,1065, 0.028f);
            Core.panelFont.writeWord(g, "ENG 1",   1228,1077, 0.028f);
            // LOCK CONTROL for engine models below 2, with the EEAC group only for model 1. The
            // same pattern repeats for rows E, D and C.
            if (Option.engineModel < 2)
            {
	            Core.panelFont.writeWord(g, "LOCK",    1072,1037, 0.028f);
	            Core.panelFont.writeWord(g, "CONTROL", 1060,1051, 0.028f);
	            if (Option.engineModel == 1)
	            {
		            Core.panelFont.writeWord(g, "A",      1401,1037, 0.028f);
		            Core.panelFont.writeWord(g, "B",      1480,1037, 0.028f);
	            	Core.panelFont.writeWord(g, "PERF SOL",1418,1063, 0.028f);

		            g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
	                CircuitBreakers.p6midBracket(g,1371,1514, 1411,1481, 1069);
	            }
	        }
	        g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
	        CircuitBreakers.p6bigBracket(g,974,1520, 1216,1280, 1083);

            g.setStroke(new BasicStroke(50, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

            Core.panelFont.writeWord(g, "E", 1712,1138, 0.028f);

		    Core.panelFont.writeWord(g, "CONT/",  990,1205, 0.028f);
		    Core.panelFont.writeWord(g, "TMC",  996,1219, 0.028f);
		    Core.panelFont.writeWord(g, "DISCRETES",978,1233, 0.028f);

		    Core.panelFont.writeWord(g, "IND",   1157,1205, 0.028f);
		    Core.panelFont.writeWord(g, "CONT",  1229,1205, 0.028f);
		    Core.panelFont.writeWord(g, "MAIN 2", 1537,1205, 0.028f);
            Core.panelFont.writeWord(g, "JTSN", 1544,1219, 0.028f);
		    Core.panelFont.writeWord(g, "VLV",   1548,1233, 0.028f);
		    Core.panelFont.writeWord(g, "ENG 2", 1228,1245, 0.028f);
            if (Option.engineModel < 2)
            {
	            Core.panelFont.writeWord(g, "T/R",   1078,1191, 0.028f);
	            Core.panelFont.writeWord(g, "LOCK",    1072,1205, 0.028f);
	            Core.panelFont.writeWord(g, "CONTROL", 1060,1219, 0.028f);
	            if (Option.engineModel == 1)
	            {
		            Core.panelFont.writeWord(g, "EEAC",  1310,1191, 0.028f);
		            Core.panelFont.writeWord(g, "CHAN",  1385,1191, 0.028f);
		            Core.panelFont.writeWord(g, "A",      1401,1205, 0.028f);
		            Core.panelFont.writeWord(g, "CHAN",  1464,1191, 0.028f);
		            Core.panelFont.writeWord(g, "B",      1480,1205, 0.028f);
	            	Core.panelFont.writeWord(g, "PERF SOL",1418,1231, 0.028f);

		            g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
	                CircuitBreakers.p6midBracket(g,1371,1514, 1411,1481, 1237);
	            }
	        }
	        g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
	        CircuitBreakers.p6bigBracket(g,974,1520, 1216,1280, 1251);

            g.setStroke(new BasicStroke(50, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

            Core.panelFont.writeWord(g, "D", 1712,1306, 0.028f);

		    Core.panelFont.writeWord(g, "CONT/",  990,1373, 0.028f);
		    Core.panelFont.writeWord(g, "TMC",  996,1387, 0.028f);
		    Core.panelFont.writeWord(g, "DISCRETES",978,1401, 0.028f);

		    Core.panelFont.writeWord(g, "IND",    1157,1373, 0.028f);
		    Core.panelFont.writeWord(g, "CONT",   1229,1373, 0.028f);
            Core.panelFont.writeWord(g, "JTSN",  1545,1373, 0.028f);
            Core.panelFont.writeWord(g, "CONT",  1544,1387, 0.028f);
            Core.panelFont.writeWord(g, "A",  1558,1401, 0.028f);
            Core.panelFont.writeWord(g, "NOZZLE",  1613,1373, 0.028f);
            Core.panelFont.writeWord(g, "VLV",  1626,1387, 0.028f);
            Core.panelFont.writeWord(g, "CONT L",  1615,1401, 0.028f);
		    Core.panelFont.writeWord(g, "ENG 3",   1228,1413, 0.028f);
            if (Option.engineModel < 2)
            {
	            Core.panelFont.writeWord(g, "LOCK",    1072,1373, 0.028f);
	            Core.panelFont.writeWord(g, "CONTROL", 1060,1387, 0.028f);
	            if (Option.engineModel == 1)
	            {
		            Core.panelFont.writeWord(g, "A",      1401,1373, 0.028f);
		            Core.panelFont.writeWord(g, "B",      1480,1373, 0.028f);
	            	Core.panelFont.writeWord(g, "PERF SOL",1418,1399, 0.028f);

		            g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
	                CircuitBreakers.p6midBracket(g,1371,1514, 1411,1481, 1405);
	            }
	        }
	        g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
	        CircuitBreakers.p6bigBracket(g,974,1520, 1216,1280, 1419);

            g.setStroke(new BasicStroke(50, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

            Core.panelFont.writeWord(g, "C", 1712,1474, 0.028f);

		    Core.panelFont.writeWord(g, "CONT/",  990,1541, 0.028f);
		    Core.panelFont.writeWord(g, "TMC",  996,1555, 0.028f);
		    Core.panelFont.writeWord(g, "DISCRETES",978,1569, 0.028f);

		    Core.panelFont.writeWord(g, "IND",    1157,1541, 0.028f);
		    Core.panelFont.writeWord(g, "CONT",   1229,1541, 0.028f);
            Core.panelFont.writeWord(g, "JTSN",  1545,1541, 0.028f);
            Core.panelFont.writeWord(g, "CONT",  1544,1555, 0.028f);
            Core.panelFont.writeWord(g, "B",  1558,1569, 0.028f);
            Core.panelFont.writeWord(g, "NOZZLE",  1613,1541, 0.028f);
            Core.panelFont.writeWord(g, "VLV",  1626,1555, 0.028f);
            Core.panelFont.writeWord(g, "CONT R",  1615,1569, 0.028f);
		    Core.panelFont.writeWord(g, "ENG 4",   1228,1581, 0.028f);
            if (Option.engineModel < 2)
            {
	            Core.panelFont.writeWord(g, "LOCK",    1072,1541, 0.028f);
	            Core.panelFont.writeWord(g, "CONTROL", 1060,1555, 0.028f);
	            if (Option.engineModel == 1)
	            {
		            Core.panelFont.writeWord(g, "A",      1401,1541, 0.028f);
		            Core.panelFont.writeWord(g, "B",      1480,1541, 0.028f);

		            Core.panelFont.writeWord(g, "PERF SOL",1418,1567, 0.028f);

		            g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
	                CircuitBreakers.p6midBracket(g,1371,1514, 1411,1481, 1573);
	            }
	        }
	        g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
	        CircuitBreakers.p6bigBracket(g,974,1520, 1216,1280, 1587);


            // Bank P6-3 title and column numbers 19 to 27.
            g.setStroke(new BasicStroke(75, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

            Core.panelFont.writeWord(g, "P6-3", 2274,34, 0.043f);

            g.setStroke(new BasicStroke(50, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            Core.panelFont.writeNumber(g,19,   1980,66, 0.028f);
            Core.panelFont.writeNumber(g,20,   2059,66, 0.028f);
            Core.panelFont.writeNumber(g,21,   2138,66, 0.028f);
            Core.panelFont.writeNumber(g,22,   2217,66, 0.028f);
            Core.panelFont.writeNumber(g,23,   2296,66, 0.028f);
            Core.panelFont.writeNumber(g,24,   2375,66, 0.028f);
            Core.panelFont.writeNumber(g,25,   2454,66, 0.028f);
            Core.panelFont.writeNumber(g,26,   2533,66, 0.028f);
            Core.panelFont.writeNumber(g,27,   2612,66, 0.028f);

            Core.panelFont.writeWord(g, "L",   1923,141, 0.028f);

          	Core.panelFont.writeWord(g, "RCDR",2595,197, 0.028f);

	        Core.panelFont.writeNumber(g,1,    2134,197, 0.028f);
	        Core.panelFont.writeNumber(g,2,    2213,197, 0.028f);
	        Core.panelFont.writeNumber(g,3,    2292,197, 0.028f);
	        Core.panelFont.writeNumber(g,4,    2371,197, 0.028f);

            Core.panelFont.writeWord(g, "TE FLAP",1998,223, 0.028f);
            Core.panelFont.writeWord(g, "ELEC CONT",1984,237, 0.028f);
            Core.panelFont.writeWord(g, "GRP B",2120,223, 0.028f);
            Core.panelFont.writeWord(g, "GRP A",2277,223, 0.028f);
            Core.panelFont.writeWord(g, "LE FLAP ELEC CONT",2200,237, 0.028f);

            g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            CircuitBreakers.p6semiMidBracket(g,1945,2094, 1974,2062, 236);
            CircuitBreakers.p6midBracket(g,2185,2406, 2268,2323, 229);
            CircuitBreakers.p6bigBracket(g,2100,2412, 2188,2337, 243);

            g.setStroke(new BasicStroke(50, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

            Core.panelFont.writeWord(g, "K", 1923,299, 0.028f);

            Core.panelFont.writeWord(g, "SPL/AIL", 2073, 573, 0.028f);
            Core.panelFont.writeWord(g, "COL/RUD", 2224, 559, 0.028f);
            Core.panelFont.writeWord(g, "PEDAL",    2236, 573, 0.028f);
            Core.panelFont.writeWord(g, "RUD/ELEV",2383, 573, 0.028f);

            g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            CircuitBreakers.p6bigBracket(g,2019,2172, 2062,2131, 579);
            CircuitBreakers.p6semiMidBracket(g,2178,2330, 2217,2289, 572);
            CircuitBreakers.p6bigBracket(g,2336,2494, 2373,2453, 579);

            g.setStroke(new BasicStroke(50, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

            Core.panelFont.writeWord(g, "H", 1923,635, 0.028f);

       		Core.panelFont.writeNumber(g,1,   1975,365, 0.028f);
       		Core.panelFont.writeNumber(g,2,   2054,365, 0.028f);
       		Core.panelFont.writeNumber(g,3,   2133,365, 0.028f);
       		Core.panelFont.writeNumber(g,4,   2212,365, 0.028f);

       		Core.panelFont.writeWord(g, "CONT", 2436,365, 0.028f);

			Core.panelFont.writeWord(g, "IGN 2", 2080, 405, 0.028f);

            Core.panelFont.writeWord(g, "STAB TRIM", 2299,391, 0.028f);
            Core.panelFont.writeWord(g, "POS IND", 2308,405, 0.028f);

            g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            CircuitBreakers.p6bigBracket(g, 1945,2252, 2070,2126, 411);
            CircuitBreakers.p6semiMidBracket(g,2258,2413, 2291,2375, 404);

            g.setStroke(new BasicStroke(50, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

            Core.panelFont.writeWord(g, "J", 1923,467, 0.028f);

            Core.panelFont.writeWord(g, "TRIM", 1963, 533, 0.028f);
            Core.panelFont.writeWord(g, "IND", 1967, 547, 0.028f);

            // HEAT ENG captions only for engine models above 0.
            if (Option.engineModel > 0)
            {
	            Core.panelFont.writeWord(g, "HEAT", 1964, 701, 0.028f);
	            Core.panelFont.writeWord(g, "ENG 1", 1960, 715, 0.028f);

	            Core.panelFont.writeWord(g, "HEAT", 2122, 701, 0.028f);
	            Core.panelFont.writeWord(g, "ENG 2", 2118, 715, 0.028f);

	            Core.panelFont.writeWord(g, "HEAT", 2280, 701, 0.028f);
	            Core.panelFont.writeWord(g, "ENG 3", 2276, 715, 0.028f);

	            Core.panelFont.writeWord(g, "HEAT", 2438, 701, 0.028f);
	            Core.panelFont.writeWord(g, "ENG 4", 2434, 715, 0.028f);
	        }
          Core.panelFont.writeWord(g, "VLV AIR", 2032, 701, 0.028f);
          Core.panelFont.writeWord(g, "SUPPLY", 2036, 715, 0.028f);
          Core.panelFont.writeWord(g, "PWR", 2046, 729, 0.028f);

          Core.panelFont.writeWord(g, "VLV AIR", 2190, 701, 0.028f);
          Core.panelFont.writeWord(g, "SUPPLY", 2194, 715, 0.028f);
          Core.panelFont.writeWord(g, "PWR", 2204, 729, 0.028f);

          Core.panelFont.writeWord(g, "VLV AIR", 2348, 701, 0.028f);
          Core.panelFont.writeWord(g, "SUPPLY", 2352, 715, 0.028f);
          Core.panelFont.writeWord(g, "PWR", 2362, 729, 0.028f);

          Core.panelFont.writeWord(g, "1&2", 2520, 701, 0.028f);

          Core.panelFont.writeWord(g, "3&4", 2599, 701, 0.028f);

          Core.panelFont.writeWord(g, "VIB AMP", 2544, 741, 0.028f);
          g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
          CircuitBreakers.p6bigBracket(g,2497,2642, 2534,2607, 747);

            g.setStroke(new BasicStroke(50, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

            Core.panelFont.writeWord(g, "G", 1923,830, 0.028f);

       		Core.panelFont.writeWord(g, "STBY IGN ENG",   2052,909, 0.028f);

            // Engine model 1 adds the SCU POWER group. Otherwise only the stroke is set before the
            // shared bracket.
            if (Option.engineModel == 1)
            {
		        Core.panelFont.writeNumber(g, 1,   2291,869, 0.028f);
		        Core.panelFont.writeNumber(g, 2,   2370,869, 0.028f);
		        Core.panelFont.writeNumber(g, 3,   2449,869, 0.028f);
		        Core.panelFont.writeNumber(g, 4,   2528,869, 0.028f);
		        Core.panelFont.writeWord(g, "SCU POWER",  2376,909, 0.028f);

				g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		        CircuitBreakers.p6bigBracket(g,2258,2571, 2365,2459, 915);
		    }
		    else
              g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND))
            ;

            CircuitBreakers.p6bigBracket(g,1945,2252, 2042,2153, 915);

            g.setStroke(new BasicStroke(50, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

            Core.panelFont.writeWord(g, "F", 1923,986, 0.028f);

            Core.panelFont.writeWord(g, "MISC", 1963, 1037, 0.028f);
            Core.panelFont.writeWord(g, "MISC", 2042, 1037, 0.028f);

            Core.panelFont.writeWord(g, "TABLE", 2196, 1037, 0.028f);
            Core.panelFont.writeWord(g, "& UTIL", 2277, 1037, 0.028f);
            Core.panelFont.writeWord(g, "& DGTL", 2588, 1037, 0.028f);

            Core.panelFont.writeWord(g, "IND 1", 1961, 1051, 0.028f);
            Core.panelFont.writeWord(g, "IND 2", 2040, 1051, 0.028f);
            Core.panelFont.writeWord(g, "DSPL", 2597, 1051, 0.028f);

            Core.panelFont.writeWord(g, "FLT DK LIGHTS", 2246, 1077, 0.028f);

            g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            CircuitBreakers.p6bigBracket(g, 1945,2648, 2236,2347, 1083);

// row 2l

            g.setStroke(new BasicStroke(50, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            Core.panelFont.writeWord(g, "E", 1923,1144, 0.028f);

            Core.panelFont.writeWord(g, "SHIELD", 2116, 1205, 0.028f);
            Core.panelFont.writeWord(g, "STAND", 2194, 1205, 0.028f);
            Core.panelFont.writeNumber(g, 1, 2054, 1205, 0.028f);
            Core.panelFont.writeNumber(g, 2, 2372, 1205, 0.028f);
            Core.panelFont.writeWord(g, "MAIN", 2513, 1205, 0.028f);
            Core.panelFont.writeWord(g, "SHIELD", 2590, 1205, 0.028f);

            Core.panelFont.writeWord(g, "PANEL", 2196, 1231, 0.028f);
            Core.panelFont.writeWord(g, "FLOOD", 2548, 1231, 0.028f);

            Core.panelFont.writeWord(g, "FLT DK LIGHTS", 2246, 1245, 0.028f);

            g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            CircuitBreakers.p6bigBracket(g,1945,2648, 2236,2347, 1251);

            CircuitBreakers.p6midBracket(g,1951,2490, 2186,2242, 1237);

            CircuitBreakers.p6midBracket(g,2496,2642, 2538,2599, 1237);

// row 2m

            g.setStroke(new BasicStroke(50, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            Core.panelFont.writeWord(g, "D", 1923,1326, 0.028f);

            Core.panelFont.writeWord(g, "& P7", 1966, 1373, 0.028f);
            Core.panelFont.writeWord(g, "PNL", 1969, 1387, 0.028f);
            Core.panelFont.writeWord(g, "LTS", 1969, 1401, 0.028f);

            Core.panelFont.writeWord(g, "PRESS", 2278, 1373, 0.028f);
            Core.panelFont.writeWord(g, "IND", 2284, 1387, 0.028f);

            // Door, smoke and lower-cargo captions follow the freighter, cargo and variant
            // options.
            if (!Option.isFreighter())
	            Core.panelFont.writeWord(g, "DOOR", 2120, 1373, 0.028f);

            if (!Option.hasNoCargo())
            {
	            Core.panelFont.writeWord(g, "SMK DET", 2188, 1373, 0.028f);
	            Core.panelFont.writeWord(g, "CABIN", 2197, 1387, 0.028f);
	            Core.panelFont.writeWord(g, "ANNUNC", 2187, 1401, 0.028f);
	        }

			if (Option.isFreighter()	|| Option.variant == 4)
			{
				Core.panelFont.writeWord(g, "LOWER" ,  2512,1373, 0.028f);
				Core.panelFont.writeWord(g, "CARGO" ,  2508,1387, 0.028f);
				Core.panelFont.writeNumber(g, 1, 2528,1401, 0.028f);
				Core.panelFont.writeWord(g, "LOWER" ,  2591,1373, 0.028f);
				Core.panelFont.writeWord(g, "CARGO" ,  2587,1387, 0.028f);
				Core.panelFont.writeNumber(g, 2, 2607,1401, 0.028f);
			}

// row 2r

            Core.panelFont.writeWord(g, "C", 1923,1491, 0.028f);

// row 3l

            g.setStroke(new BasicStroke(75, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            // Bank P6-4 title and column numbers 28 to 36.
            Core.panelFont.writeWord(g, "P6-4", 3114,34, 0.043f);

		    g.setStroke(new BasicStroke(50, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		    Core.panelFont.writeNumber(g,28,2820,66, 0.028f);
            Core.panelFont.writeNumber(g,29,2899,66, 0.028f);
            Core.panelFont.writeNumber(g,30,2978,66, 0.028f);
            Core.panelFont.writeNumber(g,31,3057,66, 0.028f);
            Core.panelFont.writeNumber(g,32,3136,66, 0.028f);
            Core.panelFont.writeNumber(g,33,3215,66, 0.028f);
            Core.panelFont.writeNumber(g,34,3294,66, 0.028f);
            Core.panelFont.writeNumber(g,35,3373,66, 0.028f);
            Core.panelFont.writeNumber(g,36,3452,66, 0.028f);

		    Core.panelFont.writeWord(g, "L", 3519,141, 0.028f);

            Core.panelFont.writeWord(g, "& LH",  2807,197, 0.028f);
            Core.panelFont.writeWord(g, "TAIL",  2808,211, 0.028f);
            Core.panelFont.writeWord(g, "& RH",  2886,197, 0.028f);
            Core.panelFont.writeWord(g, "TAIL",  2887,211, 0.028f);

            Core.panelFont.writeWord(g, "ILLUM", 3196,197, 0.028f);
            Core.panelFont.writeWord(g, "LTS"  , 3204,211, 0.028f);
          	Core.panelFont.writeWord(g, "DATA"  ,3355,197, 0.028f);
           	Core.panelFont.writeWord(g, "BASE"  ,3357,211, 0.028f);

            Core.panelFont.writeWord(g, "NAV LTS", 2831,237, 0.028f);

            Core.panelFont.writeWord(g, "ANTI COLL", 3063,223, 0.028f);
            Core.panelFont.writeWord(g, "LTS", 3086,237, 0.028f);

            g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            CircuitBreakers.p6bigBracket(g, 2789,2932, 2822,2895, 243);
            CircuitBreakers.p6semiMidBracket(g,3022,3172, 3054,3138, 236);

// row 3m

            g.setStroke(new BasicStroke(50, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            Core.panelFont.writeWord(g, "K", 3519,301, 0.028f);
            if (Option.variant == 4) { }
            g.setStroke(new BasicStroke(50, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            Core.panelFont.writeWord(g, "J", 3519,470, 0.028f);

            Core.panelFont.writeWord(g, "ICU", 2967, 533, 0.028f);
            Core.panelFont.writeWord(g, "ICU", 3046, 533, 0.028f);
            Core.panelFont.writeWord(g, "OVBD", 3118, 533, 0.028f);
            Core.panelFont.writeWord(g, "MISC", 3198, 533, 0.028f);
            Core.panelFont.writeWord(g, "IND", 3361, 533, 0.028f);
            Core.panelFont.writeWord(g, "TEST", 3358, 547, 0.028f);
            Core.panelFont.writeWord(g, "VLV", 3122, 547, 0.028f);
            Core.panelFont.writeWord(g, "CONT", 3118, 561, 0.028f);
            Core.panelFont.writeWord(g, "PC", 3207, 547, 0.028f);
            Core.panelFont.writeWord(g, "ASSY", 3198, 561, 0.028f);

            Core.panelFont.writeWord(g, "AUTO", 2842, 573, 0.028f);
            Core.panelFont.writeWord(g, "CONT", 3000, 573, 0.028f);
            Core.panelFont.writeWord(g, "E/E", 3400, 559, 0.028f);
            Core.panelFont.writeWord(g, "COOLING", 3381, 573, 0.028f);

            Core.panelFont.writeWord(g, "CABIN", 2840, 545, 0.028f);
            Core.panelFont.writeWord(g, "PRESS", 2842, 559, 0.028f);
            Core.panelFont.writeWord(g, "CABIN", 2998, 545, 0.028f);
            Core.panelFont.writeWord(g, "PRESS", 3000, 559, 0.028f);

            g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            CircuitBreakers.p6midBracket(g, 2793,2935, 2832,2885, 565);
            CircuitBreakers.p6midBracket(g, 2941,3093, 2990,3043, 565);
            CircuitBreakers.p6semiMidBracket(g, 3335,3481, 3373,3447, 572);

// row 3r

            g.setStroke(new BasicStroke(50, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            Core.panelFont.writeWord(g, "H", 3519,638, 0.028f);

            Core.panelFont.writeNumber(g, 1, 3130,701, 0.028f);
            Core.panelFont.writeNumber(g, 2, 3209,701, 0.028f);
            Core.panelFont.writeNumber(g, 3, 3288,701, 0.028f);
            Core.panelFont.writeNumber(g, 4, 3367,701, 0.028f);
            Core.panelFont.writeWord(g, "VALVE", 3429,701, 0.028f);
            Core.panelFont.writeWord(g, "AIR SUPPLY CONT", 3236,741, 0.028f);

		    // Freighters show COOL FAN CONT and AIR FLOW CONT. Others show the recirculation and
		    // vent captions with their own bracket.
		    if (Option.isFreighter())
		    {
	            Core.panelFont.writeWord(g, "COOL", 2961, 701, 0.028f);
	            Core.panelFont.writeWord(g, "FAN", 2964, 715, 0.028f);
	            Core.panelFont.writeWord(g, "CONT", 2960, 729, 0.028f);

	            Core.panelFont.writeWord(g, "AIR", 3047, 701, 0.028f);
	            Core.panelFont.writeWord(g, "FLOW", 3039, 715, 0.028f);
	            Core.panelFont.writeWord(g, "CONT", 3037, 729, 0.028f);

	            g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
			}
		else
		{
	            Core.panelFont.writeWord(g, "FLOOR", 2877, 701, 0.028f);
	            Core.panelFont.writeWord(g, "RECIRC FAN", 2821, 741, 0.028f);

	            Core.panelFont.writeWord(g, "LAV & GAL", 3019, 701, 0.028f);
	            Core.panelFont.writeWord(g, "VENT", 3037, 715, 0.028f);
	            Core.panelFont.writeWord(g, "CONT", 3036, 729, 0.028f);

	            g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
	            // The arguments come with xL greater than xR. The helper only connects the given
	            // points, so the bracket still spans 2790 to 2932 with its gap between 2813 and
	            // 2904.
	            CircuitBreakers.p6bigBracket(g, 2932,2790, 2904,2813, 747);
	   }
		    CircuitBreakers.p6bigBracket(g, 3104,3486, 3227,3359, 747);

            g.setStroke(new BasicStroke(50, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            Core.panelFont.writeWord(g, "G", 3519,792, 0.028f);

            Core.panelFont.writeWord(g, "DK", 2813, 869, 0.028f);

            Core.panelFont.writeWord(g, "CARGO", 3190, 869, 0.028f);

            Core.panelFont.writeWord(g, "AUTO/MAN", 3412, 869, 0.028f);
            Core.panelFont.writeWord(g, "TEMP", 3433, 883, 0.028f);
            Core.panelFont.writeWord(g, "CONT", 3433, 897, 0.028f);

		    // Zone temperature captions and bracket width differ between freighter and passenger
		    // layouts.
		    if (Option.isFreighter())
		    {
	            Core.panelFont.writeWord(g, "DK & A", 2876, 869, 0.028f);
	            Core.panelFont.writeWord(g, "FWD", 2965, 869, 0.028f);
	            Core.panelFont.writeWord(g, "AFT", 3045, 869, 0.028f);
	            Core.panelFont.writeWord(g, "TEMP", 3356, 869, 0.026f);
	            Core.panelFont.writeWord(g, "CONT", 3355, 882, 0.026f);

	            Core.panelFont.writeWord(g, "ZN MN", 3350, 895, 0.026f);
	            Core.panelFont.writeWord(g, "DK FWD", 3348, 908, 0.026f);

	            Core.panelFont.writeWord(g, "ZONE TEMP SENSOR", 2952, 909, 0.028f);

	            g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
	            CircuitBreakers.p6bigBracket(g, 2790,3250, 2942,3091, 915);
	        }
	    else
	    {
		            Core.panelFont.writeWord(g, "DK", 2892, 869, 0.028f);
	            Core.panelFont.writeWord(g, "& B", 2811, 883, 0.028f);
	            Core.panelFont.writeWord(g, "& A", 2887, 883, 0.028f);

	            Core.panelFont.writeWord(g, "REST", 3277, 869, 0.028f);
	            Core.panelFont.writeWord(g, "AREA", 3275, 883, 0.028f);

	            Core.panelFont.writeWord(g, "ZONE TEMP SENSOR", 2991, 909, 0.028f);

	            g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
	            CircuitBreakers.p6bigBracket(g, 2790,3332, 2981,3130, 915);
	    }
            g.setStroke(new BasicStroke(50, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            Core.panelFont.writeWord(g, "F", 3519,984, 0.028f);

            Core.panelFont.writeWord(g, "TRIM", 2963, 1037, 0.028f);
            Core.panelFont.writeWord(g, "AIR", 2967, 1051, 0.028f);
            Core.panelFont.writeWord(g, "CONT", 2959, 1065, 0.028f);

            if (Option.isFreighter())
            {
		            Core.panelFont.writeWord(g, "REST", 3041, 1037, 0.028f);
		            Core.panelFont.writeWord(g, "HEAT", 3039, 1051, 0.028f);
		            Core.panelFont.writeWord(g, "CONT", 3037, 1065, 0.028f);

		            Core.panelFont.writeWord(g, "CONT", 3274, 1037, 0.028f);
		            Core.panelFont.writeWord(g, "FWD", 3278, 1051, 0.028f);
		            Core.panelFont.writeWord(g, "CARGO", 3269, 1065, 0.028f);
		   }
            else
            {
			Core.panelFont.writeWord(g, "HEAT", 3040, 1037, 0.028f);
			Core.panelFont.writeWord(g, "CONT", 3037, 1051, 0.028f);
		    }

            Core.panelFont.writeWord(g, "ZONE TEMP", 2823, 1063, 0.028f);
       		Core.panelFont.writeWord(g, "CONT",      2842, 1077, 0.028f);
            Core.panelFont.writeWord(g, "PACK TEMP", 3374, 1063, 0.028f);
            Core.panelFont.writeWord(g, "CONT", 3392, 1077, 0.028f);

            g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            CircuitBreakers.p6semiMidBracket(g, 2792,2928, 2815,2904, 1076);
       		CircuitBreakers.p6semiMidBracket(g, 3337,3481, 3365,3455, 1076);

// row 4l

            g.setStroke(new BasicStroke(50, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            Core.panelFont.writeWord(g, "E", 3519,1141, 0.028f);

            Core.panelFont.writeWord(g, "IRS", 3127, 1205, 0.028f);
            Core.panelFont.writeWord(g, "DISCONNECT", 3098, 1219, 0.028f);
            Core.panelFont.writeWord(g, "2L & 3R", 2835, 1231, 0.028f);
            Core.panelFont.writeWord(g, "2R & 3L", 2995, 1231, 0.028f);
            Core.panelFont.writeWord(g, "WINDOW HEAT", 2891, 1245, 0.028f);

        	// The freighter adds the lower cargo caption and bracket; both layouts then get the
        	// window-heat brackets.
        	if (Option.isFreighter())
        	{
		        Core.panelFont.writeWord(g, "LWR", 3360, 1205, 0.028f);
		        Core.panelFont.writeWord(g, "A/C CONT CARGO", 3309, 1245, 0.028f);

		        g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		        CircuitBreakers.p6bigBracket(g, 3257,3480, 3300,3439, 1251);
		   }
		    else g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

            CircuitBreakers.p6midBracket(g, 2797,2935, 2828,2888, 1237);

            CircuitBreakers.p6midBracket(g, 2941,3081, 2989,3047, 1237);

            CircuitBreakers.p6bigBracket(g, 2791,3087, 2880,2995, 1251);

// row 4m

            g.setStroke(new BasicStroke(50, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

            Core.panelFont.writeWord(g, "TAT", 2849, 1399, 0.028f);
            Core.panelFont.writeWord(g, "PITOT", 3002, 1399, 0.028f);
            Core.panelFont.writeWord(g, "AUX PITOT", 3142, 1399, 0.028f);
            Core.panelFont.writeWord(g, "IND", 3322, 1399, 0.028f);
            Core.panelFont.writeWord(g, "PROBE HEAT", 3058, 1413, 0.028f);

            g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            CircuitBreakers.p6midBracket(g, 2797,2935, 2843,2877, 1405);
            CircuitBreakers.p6midBracket(g, 2941,3093, 2994,3042, 1405);
            CircuitBreakers.p6midBracket(g, 3099,3250, 3136,3213, 1405);
            CircuitBreakers.p6midBracket(g, 3256,3401, 3315,3350, 1405);

            CircuitBreakers.p6bigBracket(g, 2791,3407, 3051,3138, 1419);

// row 4r

            g.setStroke(new BasicStroke(50, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            Core.panelFont.writeWord(g, "C", 3519,1474, 0.028f);

            Core.panelFont.writeWord(g, "WING", 2923, 1567, 0.028f);
            Core.panelFont.writeWord(g, "BODY", 3084, 1567, 0.028f);
            Core.panelFont.writeWord(g, "ALT LG EXT", 2941, 1581, 0.028f);
            Core.panelFont.writeWord(g, "AOA HEAT", 3222, 1581, 0.028f);

            g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            CircuitBreakers.p6midBracket(g, 2859,3014, 2916,2964, 1573);
            CircuitBreakers.p6midBracket(g, 3020,3168, 3076,3124, 1573);
            CircuitBreakers.p6bigBracket(g, 2791,3174, 2934,3019, 1587);

            CircuitBreakers.p6bigBracket(g, 3180,3331, 3215,3295, 1587);

// row 5l

            g.setStroke(new BasicStroke(75, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            // Titles of the two lower panels with the thick stroke.
            Core.panelFont.writeWord(g, "P6-5", 106,1712, 0.043f);

// row 5r

            Core.panelFont.writeWord(g, "P6-6", 1890,1712, 0.043f);

// row 5 fine print

            g.setStroke(new BasicStroke(50, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

            // Row letters and cell numbers for the lower rows.
            Core.panelFont.writeWord(g, "B", 128, 1662, 0.028f);
            Core.panelFont.writeWord(g, "A", 128, 1837, 0.028f);
            Core.panelFont.writeWord(g, "B" , 1913, 1662, 0.028f);
            Core.panelFont.writeWord(g, "A" , 1913, 1837, 0.028f);

            Core.panelFont.writeNumber(g, 2, 219, 1933, 0.028f);
            Core.panelFont.writeNumber(g, 5, 462, 1933, 0.028f);
            Core.panelFont.writeNumber(g, 6, 627, 1933, 0.028f);
            Core.panelFont.writeNumber(g, 7, 706, 1933, 0.028f);
            Core.panelFont.writeNumber(g, 8, 785, 1933, 0.028f);
            Core.panelFont.writeNumber(g, 9, 864, 1933, 0.028f);
            Core.panelFont.writeNumber(g, 10, 943, 1933, 0.028f);
            Core.panelFont.writeNumber(g, 11, 1068, 1933, 0.028f);
            Core.panelFont.writeNumber(g, 14, 1305, 1933, 0.028f);
            Core.panelFont.writeNumber(g, 16, 1461, 1933, 0.028f);
            Core.panelFont.writeNumber(g, 17, 1540, 1933, 0.028f);
            Core.panelFont.writeNumber(g, 18, 1619, 1933, 0.028f);

            Core.panelFont.writeNumber(g, 20, 2021, 1933, 0.028f);
            Core.panelFont.writeNumber(g, 23, 2263, 1933, 0.028f);
            Core.panelFont.writeNumber(g, 24, 2399, 1933, 0.028f);
            Core.panelFont.writeNumber(g, 25, 2478, 1933, 0.028f);
            Core.panelFont.writeNumber(g, 26, 2557, 1933, 0.028f);
            Core.panelFont.writeNumber(g, 27, 2636, 1933, 0.028f);
            Core.panelFont.writeNumber(g, 28, 2715, 1933, 0.028f);

            Core.panelFont.writeNumber(g, 29, 2869, 1933, 0.028f);
            Core.panelFont.writeNumber(g, 32, 3108, 1933, 0.028f);
            Core.panelFont.writeNumber(g, 33, 3238, 1933, 0.028f);
            Core.panelFont.writeNumber(g, 34, 3317, 1933, 0.028f);
            Core.panelFont.writeNumber(g, 35, 3396, 1933, 0.028f);
            Core.panelFont.writeNumber(g, 36, 3475, 1933, 0.028f);

            Core.panelFont.writeWord(g, "DIST-P7"  ,196, 1726, 0.028f);
            Core.panelFont.writeWord(g, "DIST-P6" ,196, 1896, 0.028f);

            Core.panelFont.writeWord(g, "BUS-ALTN" ,430, 1726, 0.028f);
            Core.panelFont.writeWord(g, "MN BAT" ,607, 1894, 0.026f);
            Core.panelFont.writeWord(g, "DIST" ,618, 1906, 0.026f);

            Core.panelFont.writeWord(g, "BUS-ALTN" ,676, 1726, 0.028f);
            Core.panelFont.writeWord(g, "APU BAT" ,681, 1894, 0.026f);
            Core.panelFont.writeWord(g, "DIST"    ,697, 1906, 0.026f);

            Core.panelFont.writeWord(g, "XFR BUS CONT",860, 1735, 0.028f);
            Core.panelFont.writeWord(g, "DC 1 DIST",874, 1905, 0.028f);

            Core.panelFont.writeWord(g, "BUS-PRIM" ,1036, 1726, 0.028f);
            Core.panelFont.writeWord(g, "DIST-P6" ,1042, 1896, 0.028f);

            Core.panelFont.writeWord(g, "DIST-P7" ,1276, 1726, 0.028f);

            Core.panelFont.writeWord(g, "HEAT", 1526, 1724, 0.026f);
			Core.panelFont.writeWord(g, "1R", 1531, 1736, 0.026f);
		    Core.panelFont.writeWord(g, "DC 2 DIST" ,1545, 1905, 0.028f);

		    Core.panelFont.writeWord(g, "DIST-P7" ,1994, 1726, 0.028f);
            Core.panelFont.writeWord(g, "DIST-P6" ,1994, 1896, 0.028f);

            Core.panelFont.writeWord(g, "BUS-PRIM" ,2228, 1726, 0.028f);
		    Core.panelFont.writeWord(g, "STBY", 2381, 1724, 0.026f);
			Core.panelFont.writeWord(g, "PWR", 2383, 1736, 0.026f);
		    Core.panelFont.writeWord(g, "XFMR", 2381, 1894, 0.026f);
			Core.panelFont.writeWord(g, "MAIN", 2381, 1906, 0.026f);
            Core.panelFont.writeWord(g, "XFR RELAY", 2485, 1905, 0.028f);
		    Core.panelFont.writeWord(g, "STBY", 2540, 1724, 0.026f);
			Core.panelFont.writeWord(g, "ALT PWR", 2527, 1736, 0.026f);
		// When altnEfisSw is not positive, the STBY XFR RELAY stack goes on the left panel
		// instead.
		if (Option.altnEfisSw > 0)
			Core.panelFont.writeWord(g, "STBY PWR XFR RLY" ,2613, 1735, 0.028f);
          else
		{
            Core.panelFont.writeWord(g, "STBY", 775, 1894, 0.026f);
            Core.panelFont.writeWord(g, "XFR", 778, 1906, 0.026f);
            Core.panelFont.writeWord(g, "RELAY", 772, 1918, 0.026f);
		}

		    Core.panelFont.writeWord(g, "DC 3 DIST" ,2638, 1905, 0.028f);
            Core.panelFont.writeWord(g, "DIST-P6" ,2842, 1896, 0.028f);

			Core.panelFont.writeWord(g, "WASH", 3085, 1724, 0.026f);
			Core.panelFont.writeWord(g, "PUMP", 3088, 1736, 0.026f);
			Core.panelFont.writeWord(g, "HEAT", 3301, 1724, 0.026f);
			Core.panelFont.writeWord(g, "1L", 3307, 1736, 0.026f);

			Core.panelFont.writeWord(g, "DC 4 DIST" ,3401, 1905, 0.028f);
		}

		//--- drop in window brightness effect

            int alph = 200 - (int)(Lights.domeLight * 0.05f + Lights.windowBrtness * 0.2f); if (alph < 0) alph = 0;
            // The line above gives, for example, domeLight 1000 and windowBrtness 500: 200 - (50 +
            // 100) = 50. More light lowers it, and it is clamped at 0 so Color never gets a
            // negative alpha.
            g.setColor(new Color(0,0,0, alph));
            // Covers the whole wall after the labels, so lighting darkens knobs and text alike.
            g.fillRect(-4,-4, 3666-8,2092-8);

            // Restores the caller's transform and the main clip for whatever is drawn next.
            g.setTransform(noTrans); g.setClip(Core.visuals.mainClip);
        }
     }

    /**
     * Draws an open bracket: a left vertical 23 high down to yBase, a base line to xFontL, a gap,
     * a base line from xFontR to xR, and a right vertical back up. A new path is built on every
     * call, so nothing is shared between brackets.
     */
    static void p6botBracket(Graphics2D g, int xL, int xR, int xFontL, int xFontR, int yBase) {
        GeneralPath p = new GeneralPath();
        p.moveTo(xL, yBase - 23);
        p.lineTo(xL, yBase);
        p.lineTo(xFontL, yBase);
        p.moveTo(xFontR, yBase);
        p.lineTo(xR, yBase);
        p.lineTo(xR, yBase - 23);
        g.draw(p);
    }

    /**
     * Same bracket shape with 33-high verticals.
     */
    static void p6midBracket(Graphics2D g, int xL, int xR, int xFontL, int xFontR, int yBase) {
        GeneralPath p = new GeneralPath();
        p.moveTo(xL, yBase - 33);
        p.lineTo(xL, yBase);
        p.lineTo(xFontL, yBase);
        p.moveTo(xFontR, yBase);
        p.lineTo(xR, yBase);
        p.lineTo(xR, yBase - 33);
        g.draw(p);
    }

    /**
     * Same bracket shape with 40-high verticals.
     */
    static void p6semiMidBracket(Graphics2D g, int xL, int xR, int xFontL, int xFontR, int yBase) {
        GeneralPath p = new GeneralPath();
        p.moveTo(xL, yBase - 40);
        p.lineTo(xL, yBase);
        p.lineTo(xFontL, yBase);
        p.moveTo(xFontR, yBase);
        p.lineTo(xR, yBase);
        p.lineTo(xR, yBase - 40);
        g.draw(p);
    }

    /**
     * Same bracket shape with 47-high verticals, the tallest of the four.
     */
    static void p6bigBracket(Graphics2D g, int xL, int xR, int xFontL, int xFontR, int yBase) {
        GeneralPath p = new GeneralPath();
        p.moveTo(xL, yBase - 47);
        p.lineTo(xL, yBase);
        p.lineTo(xFontL, yBase);
        p.moveTo(xFontR, yBase);
        p.lineTo(xR, yBase);
        p.lineTo(xR, yBase - 47);
        g.draw(p);
    }


    /**
     * Repaints both panels. situLoadUpd forces a full repaint after a situation load until
     * resetAllUpdateFlags clears it.
     */
    static void drawIt(Graphics2D g, boolean updAll) {

        // P7 first, then P6. Each captures its own noTrans at its start, so the order does not
        // affect their transforms.
        drawOvhdP7(g, (updAll || situLoadUpd));
        drawWallP6(g, (updAll || situLoadUpd));

    } //drawIt


    /**
     * Returns the other-size twin of a rating path by identity: big true maps a Small path to its
     * Big twin, false the reverse. A path not in the list, such as pEmpty or one already of the
     * asked size, comes back unchanged, so a repeated call with the same flag changes nothing.
     */
    static GeneralPath getAmperePath(boolean big, GeneralPath tempPath) {
        //Find the corresponding set big/small path from a given set path
        if (big) {  //should be set small paths in - returns big path
            if (tempPath == pAmp025Small) return pAmp025Big;
            if (tempPath == pAmp050Small) return pAmp050Big;
            if (tempPath == pAmp075Small) return pAmp075Big;
            if (tempPath == pAmp100Small) return pAmp100Big;
            if (tempPath == pAmp150Small) return pAmp150Big;
            if (tempPath == pAmp200Small) return pAmp200Big;
            if (tempPath == pAmp250Small) return pAmp250Big;
            if (tempPath == pAmp350Small) return pAmp350Big;
            if (tempPath == pAmp030Small) return pAmp030Big;
            if (tempPath == pAmp010Small) return pAmp010Big;
            if (tempPath == pAmp005Small) return pAmp005Big;
        } else  //should be set big path in - returns small path
        {
            if (tempPath == pAmp025Big) return pAmp025Small;
            if (tempPath == pAmp050Big) return pAmp050Small;
            if (tempPath == pAmp075Big) return pAmp075Small;
            if (tempPath == pAmp100Big) return pAmp100Small;
            if (tempPath == pAmp150Big) return pAmp150Small;
            if (tempPath == pAmp200Big) return pAmp200Small;
            if (tempPath == pAmp250Big) return pAmp250Small;
            if (tempPath == pAmp350Big) return pAmp350Small;
            if (tempPath == pAmp030Big) return pAmp030Small;
            if (tempPath == pAmp010Big) return pAmp010Small;
            if (tempPath == pAmp005Big) return pAmp005Small;
        }//sml->big
        return tempPath;    //dummy unchanged value (but shouldnt happen)
    } //getAmperePath


    /**
     * Starts true so the first drawIt repaints everything. runDelta also keeps the change counters
     * while it is set.
     */
    static boolean situLoadUpd = true;
    /**
     * domeLight value from the previous runDelta, used to spot a dome-light change that arrives
     * along with a single P6 breaker change.
     */
    static int domeLightEx;
    /**
     * Sets the flag before runDelta so that pass keeps its counters instead of zeroing them.
     */
    static void situLoadInit() {situLoadUpd = true; runDelta();}         // call once when initial situ determined


    /**
     * Called after drawIt. Only the situation-load flag is cleared here; the change counters are
     * zeroed at the start of the next runDelta.
     */
    static void resetAllUpdateFlags() {
        situLoadUpd = false;
    } //resetAllUpdateFlags() - after drawit



    /**
     * Per-frame update. It rebuilds P7 shading on lighting changes and advances the smoke
     * animation. Then, for every row Glob reports updated, it compares the row string with stored
     * states, and for each differing breaker swaps image and label path, fires the event and notes
     * the repaint area.
     */
    static void runDelta() {

        // Nothing to report for main cb panels, other than allow rollovers and ability to set the cb

        if (!situLoadUpd) {  // note: initial situ value generated in situLoadInit, runDelta called after that)
            // Counters start from zero each pass, except while situLoadUpd is set.
            p7anyUpd = 0;
            p6anyUpd = 0;
        }//if not caused by situ load

        //P7 lighting affects all the p7 circuit breakers (quick and nasty)
        if (Lights.updOvhd || Lights.updAisleFld) {
            // 99 can never equal 1, so drawOvhdP7 does not clip to a single breaker after a
            // brightness rebuild.
            updateBrightnessP7();
            p7anyUpd = 99;  //flag that brightness changes made
        }//if need to update lighting

        // Smoke evacuation section
        smokeUpd = false;
        // Closing: the timer runs down from wherever it stands. Example: 280 reads phase 3, 180
        // phase 2, 80 phase 1. An overshoot to -10 still gives phase 1, since integer division
        // truncates toward zero; the next pass finds the timer not positive and sets phase 0 and
        // timer 0.
        if (CabinPress.smokeEvacClosed > 0) {    //track down
            if (smokeTimer > 0) {
                // 2l makes the product long; the compound assignment narrows the result back to
                // int.
                smokeTimer -= 2l * Core.delta;
                // smokeUpd is raised only when the phase actually changes, so steady phases cause
                // no repaint.
                if (smokePhase != (smokeTimer / 100 + 1)) {
                    smokePhase = (smokeTimer / 100 + 1);
                    smokeUpd = true;
                }
            }//if down timer running
            else if (smokePhase != 0) {
                smokePhase = 0;
                smokeTimer = 0;
                smokeUpd = true;
            }
        } else {   //track up
            // Opening: the timer counts up from 0, giving phase 1 for 0 to 99, 2 for 100 to 199
            // and 3 from 200. It then stops counting; a large step that pushes the phase past 3 is
            // pulled back to 3 with the timer at 300.
            if (smokeTimer < 200) {
                smokeTimer += 2l * Core.delta;
                if (smokePhase != (smokeTimer / 100 + 1)) {
                    smokePhase = (smokeTimer / 100 + 1);
                    smokeUpd = true;
                }
            }//if up timer running
            else if (smokePhase != 3) {
                smokePhase = 3;
                smokeTimer = 300;
                smokeUpd = true;
            }
        }//else smokeEvacClosed==0


        //P7-breakers.   i [0 left panel 1 right panel] j [0-8 rows] k [0-12 cols]
        int globIdx = 0;        //qsIdx from CDI
        char tmpChar, oldChar;
        int k;
        Image tmpImg;
        GeneralPath tempPath;
        boolean big;
        // i is the P7 side and j the row. Each side/row pair maps to its own Glob row index, A to
        // J for rows 0 to 8.
        for (int i = 0; i < 2; i++) {
            for (int j = 0; j < 9; j++) {
                globIdx = 0;
                // globIdx is reset to 0 before the switch, although every j from 0 to 8 is
                // covered.
                if (i == 0) switch (j) {
                    case 0:
                        globIdx = Glob.qsP71A;
                        break;
                    case 1:
                        globIdx = Glob.qsP71B;
                        break;
                    case 2:
                        globIdx = Glob.qsP71C;
                        break;
                    case 3:
                        globIdx = Glob.qsP71D;
                        break;
                    case 4:
                        globIdx = Glob.qsP71E;
                        break;
                    case 5:
                        globIdx = Glob.qsP71F;
                        break;
                    case 6:
                        globIdx = Glob.qsP71G;
                        break;
                    case 7:
                        globIdx = Glob.qsP71H;
                        break;
                    case 8:
                        globIdx = Glob.qsP71J;
                        break;
                } //switch j

                else switch (j) {
                    case 0:
                        globIdx = Glob.qsP72A;
                        break;
                    case 1:
                        globIdx = Glob.qsP72B;
                        break;
                    case 2:
                        globIdx = Glob.qsP72C;
                        break;
                    case 3:
                        globIdx = Glob.qsP72D;
                        break;
                    case 4:
                        globIdx = Glob.qsP72E;
                        break;
                    case 5:
                        globIdx = Glob.qsP72F;
                        break;
                    case 6:
                        globIdx = Glob.qsP72G;
                        break;
                    case 7:
                        globIdx = Glob.qsP72H;
                        break;
                    case 8:
                        globIdx = Glob.qsP72J;
                        break;
                } //switch i else

                // Rows not flagged updated are skipped entirely, so stored states change only when
                // Glob reports new text.
                if (Glob.qs[globIdx].isUpdated()) {
                    // Plays the click sound once per updated row unless the pointer is on a band
                    // strip (anyMou 3 or 4).
                    if (anyMou <= 2) Sound.cduiPlay();

                    // Reads the row text into sb1. Its length sets how many columns are compared,
                    // so a P7 row must hold at most 13 characters and a P6 row at most 9, or k
                    // runs past the breaker array.
                    sb1.delete(0, sb1.length()).append(Glob.qs[globIdx].transfer(null, 'r', 0).toString());

                    //Interpreting the cbP7 values, and flipping the img, path, and set anyDiff etc
                    for (k = 0; k < sb1.length(); k++) {
                        tmpChar = sb1.charAt(k);
                        oldChar = cbP7[i][j][k].status;
                        // Only differing characters cause work, and each adds one to p7anyUpd.
                        if (tmpChar != oldChar) {
                            p7anyUpd++;

                            // Cell corner used by drawOvhdP7's single-breaker clip. Example: side
                            // 1, row 3, column 2 gives x 272 + 158 = 430 and y -4654 - 613.5,
                            // truncated to -5267, the height drawKnobsP7 uses for that row.
                            p7clipX = ((i == 0 ? -1308 : 272) + (k * 79));
                            p7clipY = (int) (-4654f - ((float) j * 204.5f));

                            cbP7[i][j][k].status = tmpChar;
                            big = false;
                            // Lower-case states use the 1 buffers and small labels, upper-case
                            // ones the 0 buffers and big labels; R is big and red. '-' and any
                            // other character, such as x, give the blank knob.
                            switch (tmpChar) {
                                case '-':
                                    tmpImg = biBlank;
                                    break;
                                case 'b':
                                    tmpImg = biBlue1;
                                    break;
                                case 'B':
                                    tmpImg = biBlue0;
                                    big = true;
                                    break;
                                case 'R':
                                    tmpImg = biRed;
                                    big = true;
                                    break;
                                case 'n':
                                    tmpImg = (cbP7[i][j][k].randomNut ? biNeutA1 : biNeutB1);
                                    break;
                                case 'N':
                                    tmpImg = (cbP7[i][j][k].randomNut ? biNeutA0 : biNeutB0);
                                    big = true;
                                    break;
                                case 'y':
                                    tmpImg = biYellow1;
                                    break;
                                case 'Y':
                                    tmpImg = biYellow0;
                                    big = true;
                                    break;
                                default:
                                    tmpImg = biBlank;
                                    big = false;
                            } //switch tmpChar
                            cbP7[i][j][k].img = tmpImg;

                            tempPath = cbP7[i][j][k].path;
                            // A blank knob gets the empty path. Otherwise the current rating path
                            // is converted to the size the new state needs.
                            if (tmpImg == biBlank) tempPath = pEmpty;
                            else {
                                // A path already of the wanted size, or pEmpty, comes back
                                // unchanged from getAmperePath.
                                tempPath = getAmperePath(big, tempPath);
                            } //if not blank, pick big or small path
                            cbP7[i][j][k].path = tempPath;
                            // The event fires only after image and path are set, reporting 0 for
                            // upper case and 1 otherwise.
                            cbP7[i][j][k].electricEvent();

                            // Re-runs the hover test so mouMode and the cursor follow the new
                            // state under the pointer.
                            mouseWatcher();
                        }//if this position differs from previous
                    }//for all positions
                }//if updated
            }//for j rows
        }//for i panels
        //end cbP7

        //Wall panel breakers.   i [0-3 panels] j [0-8 rows] k [0-8 cols]
        for (int i = 0; i < 4; i++) {
            // Same procedure for the four upper P6 banks, reading rows C to L of each bank as j
            // goes from 0 to 8.
            for (int j = 0; j < 9; j++) {
                globIdx = 0;
                if (i == 0) switch (j) {
                    case 0:
                        globIdx = Glob.qsP61C;
                        break;
                    case 1:
                        globIdx = Glob.qsP61D;
                        break;
                    case 2:
                        globIdx = Glob.qsP61E;
                        break;
                    case 3:
                        globIdx = Glob.qsP61F;
                        break;
                    case 4:
                        globIdx = Glob.qsP61G;
                        break;
                    case 5:
                        globIdx = Glob.qsP61H;
                        break;
                    case 6:
                        globIdx = Glob.qsP61J;
                        break;
                    case 7:
                        globIdx = Glob.qsP61K;
                        break;
                    case 8:
                        globIdx = Glob.qsP61L;
                        break;
                } //switch j
                else if (i == 1) switch (j) {
                    case 0:
                        globIdx = Glob.qsP62C;
                        break;
                    case 1:
                        globIdx = Glob.qsP62D;
                        break;
                    case 2:
                        globIdx = Glob.qsP62E;
                        break;
                    case 3:
                        globIdx = Glob.qsP62F;
                        break;
                    case 4:
                        globIdx = Glob.qsP62G;
                        break;
                    case 5:
                        globIdx = Glob.qsP62H;
                        break;
                    case 6:
                        globIdx = Glob.qsP62J;
                        break;
                    case 7:
                        globIdx = Glob.qsP62K;
                        break;
                    case 8:
                        globIdx = Glob.qsP62L;
                        break;
                } else if (i == 2) switch (j) {
                    case 0:
                        globIdx = Glob.qsP63C;
                        break;
                    case 1:
                        globIdx = Glob.qsP63D;
                        break;
                    case 2:
                        globIdx = Glob.qsP63E;
                        break;
                    case 3:
                        globIdx = Glob.qsP63F;
                        break;
                    case 4:
                        globIdx = Glob.qsP63G;
                        break;
                    case 5:
                        globIdx = Glob.qsP63H;
                        break;
                    case 6:
                        globIdx = Glob.qsP63J;
                        break;
                    case 7:
                        globIdx = Glob.qsP63K;
                        break;
                    case 8:
                        globIdx = Glob.qsP63L;
                        break;
                } else switch (j) {
                    case 0:
                        globIdx = Glob.qsP64C;
                        break;
                    case 1:
                        globIdx = Glob.qsP64D;
                        break;
                    case 2:
                        globIdx = Glob.qsP64E;
                        break;
                    case 3:
                        globIdx = Glob.qsP64F;
                        break;
                    case 4:
                        globIdx = Glob.qsP64G;
                        break;
                    case 5:
                        globIdx = Glob.qsP64H;
                        break;
                    case 6:
                        globIdx = Glob.qsP64J;
                        break;
                    case 7:
                        globIdx = Glob.qsP64K;
                        break;
                    case 8:
                        globIdx = Glob.qsP64L;
                        break;
                } //switch i else

                // Only rows Glob reports updated are compared.
                if (Glob.qs[globIdx].isUpdated()) {     //panel needed update so check each breaker
                    if (anyMou <= 2) Sound.cduiPlay();

                    sb1.delete(0, sb1.length()).append(Glob.qs[globIdx].transfer(null, 'r', 0).toString());

                    //Interpreting the cbP6 values, and flipping the img, path, and set anyDiff etc
                    for (k = 0; k < sb1.length(); k++) {
                        tmpChar = sb1.charAt(k);
                        oldChar = cbP6[i][j][k].status;
                        if (tmpChar != oldChar) {
                            p6anyUpd++;
                            // Example: bank 2, column 3, row 4 gives x 3937 + 237 = 4174 and y
                            // 3795 - 672 = 3123.
                            if (i == 0) p6clipX = 2127;
                            else if (i == 1) p6clipX = 2967;
                            else if (i == 2) p6clipX = 3937;
                            else p6clipX = 4777;
                            p6clipX += k * 79;
                            p6clipY = 3795 - j * 168;
                            cbP6[i][j][k].status = tmpChar;
                            big = false;
                            // P6 has no '-' case. Any character other than b, B, R, n, N, y and Y
                            // shows Pic.cbxP6 and the empty path.
                            switch (tmpChar) {
                                case 'b':
                                    tmpImg = Pic.cbbP6;
                                    break;
                                case 'B':
                                    tmpImg = Pic.cbBP6;
                                    big = true;
                                    break;
                                case 'R':
                                    tmpImg = Pic.cbRP6;
                                    big = true;
                                    break;
                                case 'n':
                                    tmpImg = (cbP6[i][j][k].randomNut ? Pic.cbnaP6 : Pic.cbnbP6);
                                    break;
                                case 'N':
                                    tmpImg = (cbP6[i][j][k].randomNut ? Pic.cbNaP6 : Pic.cbNbP6);
                                    big = true;
                                    break;
                                case 'y':
                                    tmpImg = Pic.cbyP6;
                                    break;
                                case 'Y':
                                    tmpImg = Pic.cbYP6;
                                    big = true;
                                    break;
                                default:
                                    tmpImg = Pic.cbxP6;
                                    big = false;
                            } //switch tmpChar
                            cbP6[i][j][k].img = tmpImg;

                            tempPath = cbP6[i][j][k].path;
                            if (tmpImg == Pic.cbxP6) tempPath = pEmpty;
                            else {
                                tempPath = getAmperePath(big, tempPath);
                            } //if not blank, pick big or small path
                            cbP6[i][j][k].path = tempPath;
                            cbP6[i][j][k].electricEvent();

                            mouseWatcher();
                        }//if this position differs from previous
                    }//for all positions
                }//if updated
            }//for j rows
        }//for i panels

        //end cbP6

        //Lower P6 breakers.   j [0-3 panels] k [0-17 cols]
        for (int j = 0; j < 4; j++) {
            // Lower rows: j 0 and 1 read P65A and P65B, 2 and 3 read P66A and P66B.
            globIdx = 0;
            switch (j) {
                case 0:
                    globIdx = Glob.qsP65A;
                    break;
                case 1:
                    globIdx = Glob.qsP65B;
                    break;
                case 2:
                    globIdx = Glob.qsP66A;
                    break;
                default:
                    globIdx = Glob.qsP66B;
                    break;
            } //switch

            if (Glob.qs[globIdx].isUpdated()) {     //panel needed update so check each breaker
                if (anyMou <= 2) Sound.cduiPlay();

                sb1.delete(0, sb1.length()).append(Glob.qs[globIdx].transfer(null, 'r', 0).toString());

                // Only the first 18 characters are used, so a longer row string cannot run past
                // the 18 cells.
                int len = sb1.length();
                if (len > 18) len = 18;
                //Interpreting the cbP6Lwr values, and flipping the img, path, and set anyDiff etc
                for (k = 0; k < len; k++) {
                    tmpChar = sb1.charAt(k);
                    oldChar = cbP6Lwr[j][k].status;
                    if (tmpChar != oldChar) {
                        p6anyUpd++;
                        // Example: row 3, column 5 with xOffs -52 gives x 2000 + 2010 + 395 - 52 =
                        // 4353 and y 4153 - 173 = 3980.
                        p6clipX = 2000 + (j < 2 ? 193 : 2010);
                        p6clipX += k * 79 + cbP6Lwr[j][k].xOffs;
                        p6clipY = 4153 - (j % 2) * 173;
                        cbP6Lwr[j][k].status = tmpChar;
                        big = false;
                        switch (tmpChar) {
                            case 'b':
                                tmpImg = Pic.cbbP6;
                                break;
                            case 'B':
                                tmpImg = Pic.cbBP6;
                                big = true;
                                break;
                            case 'R':
                                tmpImg = Pic.cbRP6;
                                big = true;
                                break;
                            case 'n':
                                tmpImg = (cbP6Lwr[j][k].randomNut ? Pic.cbnaP6 : Pic.cbnbP6);
                                break;
                            case 'N':
                                tmpImg = (cbP6Lwr[j][k].randomNut ? Pic.cbNaP6 : Pic.cbNbP6);
                                big = true;
                                break;
                            case 'y':
                                tmpImg = Pic.cbyP6;
                                break;
                            case 'Y':
                                tmpImg = Pic.cbYP6;
                                big = true;
                                break;
                            default:
                                tmpImg = Pic.cbxP6;
                                big = false;
                        } //switch tmpChar
                        cbP6Lwr[j][k].img = tmpImg;

                        tempPath = cbP6Lwr[j][k].path;
                        if (tmpImg == Pic.cbxP6) tempPath = pEmpty;
                        else {
                            tempPath = getAmperePath(big, tempPath);
                        } //if not blank, pick big or small path
                        cbP6Lwr[j][k].path = tempPath;
                        cbP6Lwr[j][k].electricEvent();

                        mouseWatcher();
                    }//if this position differs from previous
                }//for all positions

            }//if updated
        }//for j panels
         //end lower P6

        //shenanegans for the domeLight edge case of toggling but not as a result of an AC change -- so need to flag the image change
        if (p6anyUpd == 1 && Lights.domeLight != domeLightEx) p6anyUpd = 2;
        // The line above lifts a single P6 change to 2 when the dome light also changed, so
        // drawWallP6 repaints the whole wall instead of one cell. The current value is then kept
        // for the next pass.
        domeLightEx = Lights.domeLight;


    } //runDelta()


    /**
     * Clears every hover mark. mouseWatcher calls it first, so at most one breaker holds a nonzero
     * mouMode afterwards.
     */
    static void resetAllClickFlags() {
        smokeMou = false;
        for (int i = 0; i < 2; i++)
            for (int j = 0; j < 9; j++)
                for (int k = 0; k < 13; k++) cbP7[i][j][k].mouMode = 0;

        for (int i = 0; i < 4; i++)
            for (int j = 0; j < 9; j++)
                for (int k = 0; k < 9; k++) cbP6[i][j][k].mouMode = 0;

        for (int j = 0; j < 4; j++)
            for (int k = 0; k < 18; k++) cbP6Lwr[j][k].mouMode = 0;
    } //resetAllClickFlags()

	/**
	 * Hover test for one P7 row. Each cell has a 79-by-70 knob box at (xPix + 79j, yPix). When
	 * PsxMouseMotion.offsZ is at least 0.5 it also has a 79-by-40 band box starting 70 above. The
	 * first hit sets that breaker's mouMode and returns it.
	 */
	static int mouseWatcherRowP7(int sideIdx, int rowIdx, int xPix, int yPix)
	{
		for(int j=0;j<13;j++)
		{
			if(PsxMouseMotion.getMouseFlag(xPix+j*79,yPix,79,70))
			{
				final char tempChar=cbP7[sideIdx][rowIdx][j].status;
				// A knob hit on a state other than n, b, y, N, B or Y, such as R or x, sets
				// nothing, and the scan goes on to the next cell.
				if(tempChar=='n' || tempChar=='b' || tempChar=='y') 
					{cbP7[sideIdx][rowIdx][j].mouMode=1; return 1;}
				else if(tempChar=='N' || tempChar=='B' || tempChar=='Y') 
					{cbP7[sideIdx][rowIdx][j].mouMode=2; return 2;}
			}else if(PsxMouseMotion.offsZ>=0.5 && PsxMouseMotion.getMouseFlag(xPix+j*79,yPix-70,79,40))
			{
				//the user can rotate this...
				if(cbP7[sideIdx][rowIdx][j].status!='x' && cbP7[sideIdx][rowIdx][j].status!='X')
					{cbP7[sideIdx][rowIdx][j].mouMode=3; return 3;}
			}			
		}
		// 0 means no cell of this row is under the pointer in a usable state.
		return 0;
	}

	/**
	 * Same for a P6 row, but the band box lies 86 below the knob box's top and sets mode 4.
	 */
	static int mouseWatcherRowP6(int sideIdx, int rowIdx, int xPix, int yPix)
	{
		for(int j=0;j<9;j++)
		{
			if(PsxMouseMotion.getMouseFlag(xPix+j*79,yPix,79,70))
			{
				final char tempChar=cbP6[sideIdx][rowIdx][j].status;
				if(tempChar=='n' || tempChar=='b' || tempChar=='y') 
					{cbP6[sideIdx][rowIdx][j].mouMode=1; return 1;}
				else if(tempChar=='N' || tempChar=='B' || tempChar=='Y') 
					{cbP6[sideIdx][rowIdx][j].mouMode=2; return 2;}
			}else if(PsxMouseMotion.offsZ>=0.5 && PsxMouseMotion.getMouseFlag(xPix+j*79,yPix+86,79,40))
			{
				// Any state but x or X can be recoloured from the band, including R.
				if(cbP6[sideIdx][rowIdx][j].status!='x' && cbP6[sideIdx][rowIdx][j].status!='X')
					{cbP6[sideIdx][rowIdx][j].mouMode=4; return 4;}
			}			
		}
		return 0;
	}

	//slight offsets in grid cell width, use xOffs
	static int mouseWatcherRowP6Lwr(int rowIdx, int xPix, int yPix)
	{
		for(int j=0;j<18;j++)
		{
			// The hover box follows the same xOffs as the drawn cell. Bare-metal cells are tested
			// too, using whatever state their row holds.
			int tempX=xPix+j*79+cbP6Lwr[rowIdx][j].xOffs;
			
			if(PsxMouseMotion.getMouseFlag(tempX,yPix,79,70))
			{
				final char tempChar=cbP6Lwr[rowIdx][j].status;
				if(tempChar=='n' || tempChar=='b' || tempChar=='y') 
					{cbP6Lwr[rowIdx][j].mouMode=1; return 1;}
				else if(tempChar=='N' || tempChar=='B' || tempChar=='Y') 
					{cbP6Lwr[rowIdx][j].mouMode=2; return 2;}
			}else if(PsxMouseMotion.offsZ>=0.5 && PsxMouseMotion.getMouseFlag(tempX,yPix+86,79,40))
			{
				if(cbP6Lwr[rowIdx][j].status!='x' && cbP6Lwr[rowIdx][j].status!='X')
					{cbP6Lwr[rowIdx][j].mouMode=4; return 4;}
			}			
		}
		return 0;
	}


	/**
	 * Finds what is under the pointer and records it in smokeMou, anyMou and one breaker's
	 * mouMode, then sets the cursor. Returns true when something can be acted on.
	 */
	static boolean mouseWatcher()
	{
		resetAllClickFlags();
		anyMou=0;
		// The smoke control area is tested first and ends the search, leaving anyMou at 0.
		if(PsxMouseMotion.getMouseFlag(-197,-4937,394,605))
		{
			smokeMou=true;
			Core.setMouseCursor(Pic.mouMain);
			return true;
		}else
		if(PsxMouseMotion.getMouseFlag(-1305,-6360,1027,1805))
		{
			// Rows are tried from top (8) to bottom (0) until one reports a hit. The else-if chain
			// scans only one panel region per call.
			anyMou=mouseWatcherRowP7(0,8,-1305,-6275);
			if(anyMou==0) anyMou=mouseWatcherRowP7(0,7,-1305,-6071);
			if(anyMou==0) anyMou=mouseWatcherRowP7(0,6,-1305,-5866);
			if(anyMou==0) anyMou=mouseWatcherRowP7(0,5,-1305,-5661);
			if(anyMou==0) anyMou=mouseWatcherRowP7(0,4,-1305,-5456);
			if(anyMou==0) anyMou=mouseWatcherRowP7(0,3,-1305,-5252);
			if(anyMou==0) anyMou=mouseWatcherRowP7(0,2,-1305,-5048);
			if(anyMou==0) anyMou=mouseWatcherRowP7(0,1,-1305,-4843);
			if(anyMou==0) anyMou=mouseWatcherRowP7(0,0,-1305,-4639);
		}else
		if(PsxMouseMotion.getMouseFlag(275,-6360,1027,1805))
		{
			anyMou=mouseWatcherRowP7(1,8,275,-6275);
			if(anyMou==0) anyMou=mouseWatcherRowP7(1,7,275,-6071);
			if(anyMou==0) anyMou=mouseWatcherRowP7(1,6,275,-5866);
			if(anyMou==0) anyMou=mouseWatcherRowP7(1,5,275,-5661);
			if(anyMou==0) anyMou=mouseWatcherRowP7(1,4,275,-5456);
			if(anyMou==0) anyMou=mouseWatcherRowP7(1,3,275,-5252);
			if(anyMou==0) anyMou=mouseWatcherRowP7(1,2,275,-5048);
			if(anyMou==0) anyMou=mouseWatcherRowP7(1,1,275,-4843);
			if(anyMou==0) anyMou=mouseWatcherRowP7(1,0,275,-4639);
		}else
		if(PsxMouseMotion.getMouseFlag(2000,2360,3650,2076))
		{
			// Hover boxes start 5 right and 12 below the drawn row origins; for bank 0 row 8 the
			// drawn origin is (2127, 2451).
			anyMou=mouseWatcherRowP6(0,8,2132,2463);
			if(anyMou==0) anyMou=mouseWatcherRowP6(0,7,2132,2631);
			if(anyMou==0) anyMou=mouseWatcherRowP6(0,6,2132,2799);
			if(anyMou==0) anyMou=mouseWatcherRowP6(0,5,2132,2967);
			if(anyMou==0) anyMou=mouseWatcherRowP6(0,4,2132,3135);
			if(anyMou==0) anyMou=mouseWatcherRowP6(0,3,2132,3303);
			if(anyMou==0) anyMou=mouseWatcherRowP6(0,2,2132,3471);
			if(anyMou==0) anyMou=mouseWatcherRowP6(0,1,2132,3639);
			if(anyMou==0) anyMou=mouseWatcherRowP6(0,0,2132,3807);

			if(anyMou==0) anyMou=mouseWatcherRowP6(1,8,2972,2463);
			if(anyMou==0) anyMou=mouseWatcherRowP6(1,7,2972,2631);
			if(anyMou==0) anyMou=mouseWatcherRowP6(1,6,2972,2799);
			if(anyMou==0) anyMou=mouseWatcherRowP6(1,5,2972,2967);
			if(anyMou==0) anyMou=mouseWatcherRowP6(1,4,2972,3135);
			if(anyMou==0) anyMou=mouseWatcherRowP6(1,3,2972,3303);
			if(anyMou==0) anyMou=mouseWatcherRowP6(1,2,2972,3471);
			if(anyMou==0) anyMou=mouseWatcherRowP6(1,1,2972,3639);
			if(anyMou==0) anyMou=mouseWatcherRowP6(1,0,2972,3807);

			if(anyMou==0) anyMou=mouseWatcherRowP6(2,8,3942,2463);
			if(anyMou==0) anyMou=mouseWatcherRowP6(2,7,3942,2631);
			if(anyMou==0) anyMou=mouseWatcherRowP6(2,6,3942,2799);
			if(anyMou==0) anyMou=mouseWatcherRowP6(2,5,3942,2967);
			if(anyMou==0) anyMou=mouseWatcherRowP6(2,4,3942,3135);
			if(anyMou==0) anyMou=mouseWatcherRowP6(2,3,3942,3303);
			if(anyMou==0) anyMou=mouseWatcherRowP6(2,2,3942,3471);
			if(anyMou==0) anyMou=mouseWatcherRowP6(2,1,3942,3639);
			if(anyMou==0) anyMou=mouseWatcherRowP6(2,0,3942,3807);

			if(anyMou==0) anyMou=mouseWatcherRowP6(3,8,4782,2463);
			if(anyMou==0) anyMou=mouseWatcherRowP6(3,7,4782,2631);
			if(anyMou==0) anyMou=mouseWatcherRowP6(3,6,4782,2799);
			if(anyMou==0) anyMou=mouseWatcherRowP6(3,5,4782,2967);
			if(anyMou==0) anyMou=mouseWatcherRowP6(3,4,4782,3135);
			if(anyMou==0) anyMou=mouseWatcherRowP6(3,3,4782,3303);
			if(anyMou==0) anyMou=mouseWatcherRowP6(3,2,4782,3471);
			if(anyMou==0) anyMou=mouseWatcherRowP6(3,1,4782,3639);
			if(anyMou==0) anyMou=mouseWatcherRowP6(3,0,4782,3807);
			// Lower rows use 2198 and 4015, 5 right of their drawn 2193 and 4010, at y 4165 and
			// 3992.
			if(anyMou==0) anyMou=mouseWatcherRowP6Lwr(0,2198,4165);
			if(anyMou==0) anyMou=mouseWatcherRowP6Lwr(1,2198,3992);
			if(anyMou==0) anyMou=mouseWatcherRowP6Lwr(2,4015,4165);
			if(anyMou==0) anyMou=mouseWatcherRowP6Lwr(3,4015,3992);
		}

		// Cursor per mode: main for a lower-case knob, pulled for an upper-case one, and two band
		// cursors for P7 (3) and P6 (4).
		if(anyMou==1){
			Core.setMouseCursor(Pic.mouMain);
			return true;
		}else
		if(anyMou==2){
			Core.setMouseCursor(Pic.mouPulled);
			return true;
		}else
		if(anyMou==3){
			Core.setMouseCursor(Pic.mouCbBand);			
			return true;
		}else
		if(anyMou==4){
			Core.setMouseCursor(Pic.mouCbBand2);			
			return true;
		}
		return false;
	}
	
	/**
	 * Maps hover mode and current state to the new state. Mode 1 raises b, n and y to upper case,
	 * mode 2 lowers B, N and Y, and modes 3 and 4 step the colour. Example: mode 3 on 'n' gives
	 * 'y', on 'N' gives 'R'. Anything else comes back unchanged, which mouseClicker reads as no
	 * action.
	 */
	static char getCodeChar(int tmpMouMode, char tmpChar)
	{
		//if state JUST so, then toggle...
		if(tmpMouMode==1)
		{
			if(tmpChar=='n')
			{
				return 'N';
			}else
			if(tmpChar=='y')
			{
				return 'Y';
			}else
			if(tmpChar=='b')
			{
				return 'B';
			}
		}
		else 
		if(tmpMouMode==2)
		{
			if(tmpChar=='N')
			{
				return 'n';
			}else
			if(tmpChar=='Y')
			{
				return 'y';
			}else
			if(tmpChar=='B')
			{
				return 'b';
			}
		}
		else 
		if(tmpMouMode==3 || tmpMouMode==4)
		{
			// The upper-case cycle runs N, R, Y, B, N. The lower-case cycle runs n, y, b, n, since
			// R has no lower-case form.
			if(tmpChar=='N') return 'R'; 
			if(tmpChar=='R') return 'Y'; 
			if(tmpChar=='Y') return 'B'; 
			if(tmpChar=='B') return 'N'; 
			if(tmpChar=='n') return 'y'; 
			if(tmpChar=='y') return 'b'; 
			if(tmpChar=='b') return 'n'; 
		}
		// Mode 0 or an unlisted state returns the input character.
		return tmpChar;
	}

	/**
	 * A wheel turn over the smoke control writes 0 for a negative v and 1000 otherwise. Elsewhere
	 * it returns false and does nothing.
	 */
	static boolean mouseWheeler(int v)
	{
		if(smokeMou) 
		{ //setter
			Glob.qh[Glob.qSmokeEvac].transfer(v<0?0:1000,'w',1);
			return true;
		}
		return false;
	}

	/**
	 * Acts on the last hover result. The smoke control toggles between 0 and 1000; otherwise the
	 * row holding the marked breaker has one character replaced and written back to Glob. The
	 * breaker objects themselves change only in runDelta.
	 */
	static boolean mouseClicker()
	{
		if(smokeMou) 
		{ //setter
			// Reads the current value and writes 0 if it is positive, 1000 if not.
			Glob.qh[Glob.qSmokeEvac].transfer(Glob.qh[Glob.qSmokeEvac].transfer(0,'r',0)>0?0:1000,'w',1);
			return true;
		}

		// Nothing is marked, so no row is read.
		if(anyMou==0) return false;
		int globIdx=0;
		// Every row is read and scanned. Only the breaker whose mouMode is nonzero can yield a
		// different character.
		for(int i=0;i<2;i++)//sides- P7
		{
			for(int j=0;j<9;j++)//rows
			{
				globIdx=0;
				if(i==0)
				{
					if(j==0) globIdx=Glob.qsP71A;
					else if(j==1) globIdx=Glob.qsP71B;
					else if(j==2) globIdx=Glob.qsP71C;
					else if(j==3) globIdx=Glob.qsP71D;
					else if(j==4) globIdx=Glob.qsP71E;
					else if(j==5) globIdx=Glob.qsP71F;
					else if(j==6) globIdx=Glob.qsP71G;
					else if(j==7) globIdx=Glob.qsP71H;
					else if(j==8) globIdx=Glob.qsP71J;
				}else
				{
					if(j==0) globIdx=Glob.qsP72A;
					else if(j==1) globIdx=Glob.qsP72B;
					else if(j==2) globIdx=Glob.qsP72C;
					else if(j==3) globIdx=Glob.qsP72D;
					else if(j==4) globIdx=Glob.qsP72E;
					else if(j==5) globIdx=Glob.qsP72F;
					else if(j==6) globIdx=Glob.qsP72G;
					else if(j==7) globIdx=Glob.qsP72H;
					else if(j==8) globIdx=Glob.qsP72J;
				}

				sb2.delete(0,sb2.length()).append(Glob.qs[globIdx].transfer(null,'r',0).toString());
				
				for(int k=0;k<13;k++)//breakers
				{		
					//check each branch in turn
					int tmpMouMode=cbP7[i][j][k].mouMode;					
					// charAt needs at least 13 characters in each P7 row here, or it throws
					// StringIndexOutOfBoundsException.
					char tmpChar=sb2.charAt(k);
					if(tmpChar=='x' || tmpChar=='X') continue;

					// Unmarked breakers have mouMode 0 and come back unchanged.
					char newChar=getCodeChar(tmpMouMode,tmpChar);
					if(newChar!=tmpChar) {
						//REPLACE THE GLOBAL
						sb2.setCharAt(k,newChar);
						// Writes the whole row with the one changed character and stops at the
						// first change, so a click changes at most one breaker.
						Glob.qs[globIdx].transfer(sb2.toString(),'w',1);
						return true;
					}
				}
			}
		}
		
		// P6 banks follow the same pattern with nine breakers per row.
		for(int i=0;i<4;i++)//banks- P6
		{
			for(int j=0;j<9;j++)//rows
			{
				globIdx=0;
				if(i==0)
				{
					if(j==0) globIdx=Glob.qsP61C;
					else if(j==1) globIdx=Glob.qsP61D;
					else if(j==2) globIdx=Glob.qsP61E;
					else if(j==3) globIdx=Glob.qsP61F;
					else if(j==4) globIdx=Glob.qsP61G;
					else if(j==5) globIdx=Glob.qsP61H;
					else if(j==6) globIdx=Glob.qsP61J;
					else if(j==7) globIdx=Glob.qsP61K;
					else if(j==8) globIdx=Glob.qsP61L;
				}else
				if(i==1)
				{
					if(j==0) globIdx=Glob.qsP62C;
					else if(j==1) globIdx=Glob.qsP62D;
					else if(j==2) globIdx=Glob.qsP62E;
					else if(j==3) globIdx=Glob.qsP62F;
					else if(j==4) globIdx=Glob.qsP62G;
					else if(j==5) globIdx=Glob.qsP62H;
					else if(j==6) globIdx=Glob.qsP62J;
					else if(j==7) globIdx=Glob.qsP62K;
					else if(j==8) globIdx=Glob.qsP62L;
				}else
				if(i==2)
				{
					if(j==0) globIdx=Glob.qsP63C;
					else if(j==1) globIdx=Glob.qsP63D;
					else if(j==2) globIdx=Glob.qsP63E;
					else if(j==3) globIdx=Glob.qsP63F;
					else if(j==4) globIdx=Glob.qsP63G;
					else if(j==5) globIdx=Glob.qsP63H;
					else if(j==6) globIdx=Glob.qsP63J;
					else if(j==7) globIdx=Glob.qsP63K;
					else if(j==8) globIdx=Glob.qsP63L;
				}else
				{
					if(j==0) globIdx=Glob.qsP64C;
					else if(j==1) globIdx=Glob.qsP64D;
					else if(j==2) globIdx=Glob.qsP64E;
					else if(j==3) globIdx=Glob.qsP64F;
					else if(j==4) globIdx=Glob.qsP64G;
					else if(j==5) globIdx=Glob.qsP64H;
					else if(j==6) globIdx=Glob.qsP64J;
					else if(j==7) globIdx=Glob.qsP64K;
					else if(j==8) globIdx=Glob.qsP64L;
				}
				
				sb2.delete(0,sb2.length()).append(Glob.qs[globIdx].transfer(null,'r',0).toString());
				
				for(int k=0;k<9;k++)//breakers
				{		
					//check each branch in turn
					int tmpMouMode=cbP6[i][j][k].mouMode;					
					char tmpChar=sb2.charAt(k);
					if(tmpChar=='x' || tmpChar=='X') continue;

					char newChar=getCodeChar(tmpMouMode,tmpChar);
					if(newChar!=tmpChar) {
						//REPLACE THE GLOBAL
						sb2.setCharAt(k,newChar);
						Glob.qs[globIdx].transfer(sb2.toString(),'w',1);
						return true;
					}
				}
			}
		}
			
		// Lower rows: all 18 positions are read, so each row string must hold at least 18
		// characters here.
		for(int j=0;j<4;j++)//rows- P6 lower
		{
			globIdx=0;
			switch(j){
			case 0:globIdx=Glob.qsP65A; break;case 1:globIdx=Glob.qsP65B; break;
			case 2:globIdx=Glob.qsP66A; break;default:globIdx=Glob.qsP66B; break;
			}

			sb2.delete(0,sb2.length()).append(Glob.qs[globIdx].transfer(null,'r',0).toString());
			
			for(int k=0;k<18;k++)//breakers
			{		
				//check each branch in turn
				int tmpMouMode=cbP6Lwr[j][k].mouMode;					
				char tmpChar=sb2.charAt(k);
				if(tmpChar=='x' || tmpChar=='X') continue;

				char newChar=getCodeChar(tmpMouMode,tmpChar);
				if(newChar!=tmpChar) {
					//REPLACE THE GLOBAL
					sb2.setCharAt(k,newChar);
					Glob.qs[globIdx].transfer(sb2.toString(),'w',1);
					return true;
				}
			}
		}
		
		// No marked breaker produced a change, for example one hovered on an absent or non-cycling
		// state.
		return false;
	}

    /**
     * Event that ignores every report. It is bound to positions that must count as present but
     * drive no system.
     */
    static SwitchEvent pseudo = new SwitchEvent() {
        @Override
        void switching(int i) {}
    };


    //-------------------------------------------------------------------------
    static void configP7_AirDataCenter(boolean two) {

                                                            /* original 738 */
        StringBuilder s = new StringBuilder(Glob.qs[Glob.qsP72J].transfer(null, 'r', 0).toString());

        // Edits columns 1 to 6 of row P72J; replace(1, 7, ...) covers indices 1 through 6. With
        // two, all six become absent and column 1 is unbound. Otherwise 'nxnxnn' keeps columns 1,
        // 3, 5 and 6 and rebinds column 1 to adc[2]. Paths and events change on every machine, but
        // the row is written only when Network.notClient().
        if (two) {                                          //  P72-1J
            s.replace(1, 7, "xxxxxx");

            cbP7[1][8][1].setEvent(null);

        } else {
            s.replace(1, 7, "nxnxnn");                      //  P7-1/2J

            cbP7[1][8][1].setEvent(((ElecAdapter)AirData.adc[2].ea).seCb);

            // The restored columns get the small default label to match their 'n' state.
            cbP7[1][8][1].path = pAmp025Small;
            cbP7[1][8][3].path = pAmp025Small;
            cbP7[1][8][5].path = pAmp025Small;
            cbP7[1][8][6].path = pAmp025Small;
        }
                                                            /* P7 original */
        if (Network.notClient()) Glob.qs[Glob.qsP72J].transfer(s.toString(), 'w', 1);
    }

    //-------------------------------------------------------------------------
    static void configP7_PassAddress(boolean freighter) {

                                                            /* original 738 */
        StringBuilder s = new StringBuilder(Glob.qs[Glob.qsP71J].transfer(null, 'r', 0).toString());

        // Freighter blanks columns 9 to 11 of P71J and gives column 8 a pAmp075Small label,
        // leaving its character untouched. Otherwise columns 8 to 11 become 'n' with pAmp100Small
        // labels and their SysComms events.
        if (freighter) {
            s.replace(9, 12, "xxx");                        //  P7-1F

            cbP7[0][8][9].setEvent(null);
            cbP7[0][8][10].setEvent(null);
            cbP7[0][8][11].setEvent(null);

            cbP7[0][8][8].path = pAmp075Small;

        } else {
            s.replace(8, 12, "nnnn");                       //  P7-2J

            cbP7[0][8][8].setEvent(((ElecAdapter)SysComms.eaPa1).seCb);
            cbP7[0][8][9].setEvent(((ElecAdapter)SysComms.eaPa2).seCb);
            cbP7[0][8][10].setEvent(((ElecAdapter)SysComms.eaPa3).seCb);
            cbP7[0][8][11].setEvent(((ElecAdapter)SysComms.eaPa4).seCb);

            cbP7[0][8][8].path = pAmp100Small;
            cbP7[0][8][9].path = pAmp100Small;
            cbP7[0][8][10].path = pAmp100Small;
            cbP7[0][8][11].path = pAmp100Small;
        }

        // The row is written only when Network.notClient(); the bindings above change on every
        // machine.
        if (Network.notClient()) Glob.qs[Glob.qsP71J].transfer(s.toString(), 'w', 1);
    }

    //-------------------------------------------------------------------------
    /* CG SMOKE */

    static void configP7_CargoSmoke() {
                                                            /* original 738 */
        StringBuilder s = new StringBuilder(Glob.qs[Glob.qsP72H].transfer(null, 'r', 0).toString());

        // Columns 2 to 5 of P72H follow the cargo option: absent and unbound without cargo,
        // otherwise 'n' with pAmp075Small labels and the four Fire loop events.
        if (Option.hasNoCargo()) {
                                                            //  P72-2H
            s.replace(2, 6, "xxxx");

            cbP7[1][7][2].setEvent(null);
            cbP7[1][7][3].setEvent(null);
            cbP7[1][7][4].setEvent(null);
            cbP7[1][7][5].setEvent(null);

        } else {
            s.replace(2, 6, "nnnn");                        //  P7-2H N

            cbP7[1][7][2].setEvent(((ElecAdapter)Fire.eaMdCgoLpAx).seCb);
            cbP7[1][7][3].setEvent(((ElecAdapter)Fire.eaMdCgoLpBx).seCb);
            cbP7[1][7][4].setEvent(((ElecAdapter)Fire.eaMdCgoLpAy).seCb);
            cbP7[1][7][5].setEvent(((ElecAdapter)Fire.eaMdCgoLpBy).seCb);

            cbP7[1][7][2].path = pAmp075Small;
            cbP7[1][7][3].path = pAmp075Small;
            cbP7[1][7][4].path = pAmp075Small;
            cbP7[1][7][5].path = pAmp075Small;
        }

        if (Network.notClient()) Glob.qs[Glob.qsP72H].transfer(s.toString(), 'w', 1);
    }

    //-------------------------------------------------------------------------
    /* STAB FUEL XFR */

    /* note that these are on same panel as Cargo Smoke */
    static void configP7_StabXfr() {
                                                            /* original 738 */
        StringBuilder s = new StringBuilder(Glob.qs[Glob.qsP72H].transfer(null, 'r', 0).toString());

        // Shares row P72H with configP7_CargoSmoke but reads the current row itself and changes
        // only columns 11 and 12. The two calls therefore do not undo each other, in either order.
        if (Option.fuelHst == 0) {
                                                            //  P72-2H
            s.replace(11, 13, "xx");

            cbP7[1][7][11].setEvent(null);
            cbP7[1][7][12].setEvent(null);

        } else {
            s.replace(11, 13, "nn");                        //  P7-2H N

            cbP7[1][7][11].setEvent(((ElecAdapter)Fuel.eaTransStabL).seCb);
            cbP7[1][7][12].setEvent(((ElecAdapter)Fuel.eaTransStabR).seCb);

            cbP7[1][7][11].path = pAmp075Small;
            cbP7[1][7][12].path = pAmp075Small;
        }

        if (Network.notClient()) Glob.qs[Glob.qsP72H].transfer(s.toString(), 'w', 1);
    }

    //-------------------------------------------------------------------------
    /* CREW REST SMOKE / MN DK FIRE */
    //-------------------------------------------------------------------------
    static void configP7_CrewRestSmoke_MnDeckFire(boolean freighter) {
                                                            /* original 738 */
        StringBuilder s = new StringBuilder(Glob.qs[Glob.qsP71F].transfer(null, 'r', 0).toString());

        // Freighter shows column 5 and blanks column 3 of P71F; otherwise the reverse. Only the
        // kept column's label path is set; events stay as init bound them.
        if (freighter) {
                                                            //  P7 1F
            s.setCharAt(3, 'x');
            s.setCharAt(5, 'n');                            // smoke detc

            cbP7[0][5][5].path = pAmp025Small;

        } else {
                                                            //  P7 1F
            s.setCharAt(3, 'n');
            s.setCharAt(5, 'x');                            // mn dk smoke

            cbP7[0][5][3].path = pAmp025Small;
        }

        if (Network.notClient()) Glob.qs[Glob.qsP71F].transfer(s.toString(), 'w', 1);
    }

    //-------------------------------------------------------------------------
    /* EMER LIGHTS */
    static void configP7_EmerLts(boolean freighter) {
                                                            /* original 738 */
        StringBuilder s = new StringBuilder(Glob.qs[Glob.qsP72G].transfer(null, 'r', 0).toString());

        // Freighter blanks column 1 of P72G, unbinds it and gives column 0 a pAmp050Small label.
        // Otherwise column 1 is restored and rebound, and both get pAmp075Small.
        if (freighter) {
                                                            //  P72-2G
            s.setCharAt(1, 'x');                            // charge only

            cbP7[1][6][1].setEvent(null);

            cbP7[1][6][0].path = pAmp050Small;

        } else {
                                                            //  P72-2G
            s.setCharAt(1, 'n');

            cbP7[1][6][1].setEvent(((ElecAdapter)Lights.eaEmerLtsChrgAft).seCb);

            cbP7[1][6][1].path = pAmp075Small;
            cbP7[1][6][0].path = pAmp075Small;
        }

        if (Network.notClient()) Glob.qs[Glob.qsP72G].transfer(s.toString(), 'w', 1);
    }

    //-------------------------------------------------------------------------
    /* INTERPHONES */
    static void configP7_Interphones(boolean freighter) {
                                                            /* original 738 */
        StringBuilder s = new StringBuilder(Glob.qs[Glob.qsP72A].transfer(null, 'r', 0).toString());

        // Columns 10 to 12 of P72A. Freighter keeps all three with their events; passenger keeps
        // 10 and 11 but binds only 11. The shared pR1_288 leader drawn by drawOvhdP7 is rebuilt
        // too, so this must run after init, which builds the default shape.
        if (freighter) {
                                                            //  P72-2A
            s.replace(10, 13, "nnn");

                                                            // cargo
            cbP7[1][0][10].setEvent(((ElecAdapter)SysComms.eaCargo).seCb);
            cbP7[1][0][11].setEvent(((ElecAdapter)SysComms.eaGndCall).seCb);
            cbP7[1][0][12].setEvent(((ElecAdapter)AisleCargoCall.ea).seCb);

            cbP7[1][0][10].path = pAmp050Small;
            cbP7[1][0][11].path = pAmp025Small;
            cbP7[1][0][12].path = pAmp025Small;

            // The freighter leader starts 86 right of the anchor at y -12 before running left to
            // -288.
            pR1_288.reset();                                // place relative to cb
            pR1_288.moveTo(86.0F, -12.0F);
            pR1_288.lineTo(86.0F, -37.0F);
            pR1_288.quadTo(86.0F, -47.0F, 76.0F, -47.0F);
            pR1_288.lineTo(-288.0F, -47.0F);

        } else {
                                                            //  P72-2A
            s.replace(10, 13, "nnx");

                                                            // pass / pilot
            cbP7[1][0][10].setEvent(null);
            cbP7[1][0][11].setEvent(((ElecAdapter)AislePilotsCall.ea).seCb);
            cbP7[1][0][12].setEvent(null);

            cbP7[1][0][10].path = pAmp010Small;
            cbP7[1][0][11].path = pAmp050Small;

            // Same shape init builds, so a later passenger setting restores the default leader.
            pR1_288.reset();
            pR1_288.moveTo(0.0F, 19.0F);
            pR1_288.lineTo(0.0F, -37.0F);
            pR1_288.quadTo(0.0F, -47.0F, -10.0F, -47.0F);
            pR1_288.lineTo(-288.0F, -47.0F);

        }

                                                            /* P7 original */
        if (Network.notClient()) Glob.qs[Glob.qsP72A].transfer(s.toString(), 'w', 1);
    }

    //-------------------------------------------------------------------------
    static void configP7_Isfd(int opt) {
                                                            /* original 738 */
        StringBuilder s = new StringBuilder(Glob.qs[Glob.qsP72B].transfer(null, 'r', 0).toString());

        // Columns 10 to 12 of P72B by standby option. 2 gives 'xnx' with column 11 bound to
        // ElecDistrib.cP7B25. 1 gives 'nyn' and binds all three. Any other value gives 'xyn' with
        // 11 and 12 bound.
        if (opt == 2) {
                                                            //  P72-1B
            s.replace(10, 13, "xnx");                       // all auto, attitude/altimeter

            cbP7[1][1][11].setEvent(ElecDistrib.cP7B25);

        } else {
            cbP7[1][1][11].setEvent(((ElecAdapter)Core.standbyAttitude.eaC749).seCb);
            cbP7[1][1][12].setEvent(((ElecAdapter)Core.standbyAltimeter.eaC416).seCb);

            cbP7[1][1][12].path = pAmp025Small;

            if (opt == 1) {
                cbP7[1][1][10].setEvent(((ElecAdapter)Core.standbyAttitude.eaC10050).seCb);
                cbP7[1][1][10].path = pAmp025Small;

                s.replace(10, 13, "nyn");

            } else {
                s.replace(10, 13, "xyn");
            }
        }

                                                            /* P7 original */
        if (Network.notClient()) Glob.qs[Glob.qsP72B].transfer(s.toString(), 'w', 1);
    }

    //-------------------------------------------------------------------------
    /* STBY RMI */
    static void configP7_StbyRmiL(boolean installed) {

        // Column 7 of P71A is present with its RMI event when installed, absent and unbound
        // otherwise.
        StringBuilder s = new StringBuilder(Glob.qs[Glob.qsP71A].transfer(null, 'r', 0).toString());
                                                            /* original 738 */
        if (installed) {
            s.setCharAt(7, 'n');                            // P7-1A

            cbP7[0][0][7].path = pAmp025Small;
            cbP7[0][0][7].setEvent(((ElecAdapter)Core.standbyRmiL.ea).seCb);

        } else {
            cbP7[0][0][7].setEvent(null);

            s.setCharAt(7, 'x');
        }
                                                            /* P7 original */
        if (Network.notClient()) Glob.qs[Glob.qsP71A].transfer(s.toString(), 'w', 1);
    }

    //-------------------------------------------------------------------------
    static void configP7_StbyRmiR(boolean installed) {

        // Same for column 2 of P72B and the right RMI.
        StringBuilder s = new StringBuilder(Glob.qs[Glob.qsP72B].transfer(null, 'r', 0).toString());
                                                            /* original 738 */
        if (installed) {
            s.setCharAt(2, 'n');                            // P7-2B

            cbP7[1][1][2].path = pAmp025Small;
            cbP7[1][1][2].setEvent(((ElecAdapter)Core.standbyRmiR.ea).seCb);

        } else {
            cbP7[1][1][2].setEvent(null);

            s.setCharAt(2, 'x');
        }
                                                            /* P7 original */
        if (Network.notClient()) Glob.qs[Glob.qsP72B].transfer(s.toString(), 'w', 1);
    }

    //-------------------------------------------------------------------------
    /* COOL DIFF PRESS FORWARD */
    static void configP6_EquipCoolDiffPress() {
                                                            /* original 738 */
        StringBuilder s = new StringBuilder(Glob.qs[Glob.qsP61J].transfer(null, 'r', 0).toString());

        // Columns 1 and 2 of P61J. Freighter keeps column 1 with the pseudo event and blanks 2.
        // Variant 0 keeps both with Fire events. Other variants blank both.
        if (Option.isFreighter()) {
                                                            //  P6-1J
            s.setCharAt(1, 'n');
            s.setCharAt(2, 'x');

            cbP6[0][6][1].path = pAmp025Small;
            cbP6[0][6][1].setEvent(pseudo);                 // placeholder event, does nothing

            cbP6[0][6][2].setEvent(null);

        } else if (Option.variant == 0) {                   //  P6-1J
                                                            // mn deck / cargo mtrd
            s.setCharAt(1, 'n');
            s.setCharAt(2, 'n');

            cbP6[0][6][1].path = pAmp050Small;
            cbP6[0][6][1].setEvent(((ElecAdapter)Fire.eaCombiExtMnDkCgoMtrd1).seCb);

            cbP6[0][6][2].path = pAmp050Small;
            cbP6[0][6][2].setEvent(((ElecAdapter)Fire.eaCombiExtMnDkCgoMtrd2).seCb);

            // The adapters are marked closed and powered directly rather than waiting for a
            // breaker event.
            Fire.eaCombiExtMnDkCgoMtrd1.cbClosed = true;
            Fire.eaCombiExtMnDkCgoMtrd1.isPowered = true;
            Fire.eaCombiExtMnDkCgoMtrd2.cbClosed = true;
            Fire.eaCombiExtMnDkCgoMtrd2.isPowered = true;

        } else {                                            //  P6-1J
            s.setCharAt(1, 'x');
            s.setCharAt(2, 'x');

            cbP6[0][6][1].setEvent(null);
            cbP6[0][6][2].setEvent(null);
        }

                                                            /* P6 original */
        if (Network.notClient()) Glob.qs[Glob.qsP61J].transfer(s.toString(), 'w', 1);
    }

    //-------------------------------------------------------------------------
    static void configP6_FireDepress() {
                                                            /* original 738 */
        StringBuilder s = new StringBuilder(Glob.qs[Glob.qsP61H].transfer(null, 'r', 0).toString());

        // Column 5 of P61H. Freighter binds Fire.eaDepress, variant 4 blanks it, and others bind
        // Fire.eaLwrCgoExt.
        if (Option.isFreighter()) {
                                                            //  P6-1H (L)
            cbP6[0][5][5].path = pAmp025Small;
            cbP6[0][5][5].setEvent(((ElecAdapter)Fire.eaDepress).seCb);

            s.setCharAt(5, 'n');

            Fire.eaDepress.cbClosed = true;
            Fire.eaDepress.isPowered = true;

        } else if (Option.variant == 4) {                   //  1F
            cbP6[0][5][5].setEvent(null);
            s.setCharAt(5, 'x');

        } else {                                            //  P6-2F
            cbP6[0][5][5].path = pAmp075Small;
            cbP6[0][5][5].setEvent(((ElecAdapter)Fire.eaLwrCgoExt).seCb);

            s.setCharAt(5, 'n');

            Fire.eaLwrCgoExt.cbClosed = true;
            Fire.eaLwrCgoExt.isPowered = true;

            // Runs after the adapter has been marked closed and powered.
            Fire.checkLowerCargoExtPower();

        }

                                                            /* P6 original */
        if (Network.notClient()) Glob.qs[Glob.qsP61H].transfer(s.toString(), 'w', 1);
    }

    //-------------------------------------------------------------------------
    static void configP6_FireSwUnlock(boolean combi) {
                                                            /* original 738 */
        StringBuilder s = new StringBuilder(Glob.qs[Glob.qsP61H].transfer(null, 'r', 0).toString());

        // Column 6 of P61H is always 'n', bound to the combi adapter or the unlock adapter. Column
        // 5 of P61C exists only for combi. The same builder is reused: it is refilled from P61C
        // after the P61H write.
        if (combi) {                                        //  P6 1H
            cbP6[0][5][6].path = pAmp075Small;
            cbP6[0][5][6].setEvent(((ElecAdapter)Fire.eaCombiExtMnDkCgo).seCb);

            Fire.eaCombiExtMnDkCgo.cbClosed = true;
            Fire.eaCombiExtMnDkCgo.isPowered = true;

        } else {                                            //  L
            cbP6[0][5][6].path = pAmp025Small;
            cbP6[0][5][6].setEvent(((ElecAdapter)Fire.eaSwUnlock).seCb);
        }
                                                            // P6 Orig
        s.setCharAt(6, 'n');
        if (Network.notClient()) Glob.qs[Glob.qsP61H].transfer(s.toString(), 'w', 1);

                                                            //  P6 2C
        s.delete(0, s.length()).append(Glob.qs[Glob.qsP61C].transfer(null, 'r', 0).toString());

        // P61C column 5 carries the unlock adapter only in the combi case.
        if (combi) {
            cbP6[0][0][5].path = pAmp025Small;
            cbP6[0][0][5].setEvent(((ElecAdapter)Fire.eaSwUnlock).seCb);

            s.setCharAt(5, 'n');
        } else {
            cbP6[0][0][5].setEvent(null);
            s.setCharAt(5, 'x');
        }
                                                            /* P6 original */
        if (Network.notClient()) Glob.qs[Glob.qsP61C].transfer(s.toString(), 'w', 1);

        // Fire.eaSwUnlock gets setVoltAvailGetAmp(28.0F) and is marked closed and powered in both
        // cases.
        Fire.eaSwUnlock.setVoltAvailGetAmp(28.0F);
        Fire.eaSwUnlock.cbClosed = true;
        Fire.eaSwUnlock.isPowered = true;

    }

    //-------------------------------------------------------------------------
    /* EMERGENCY EVAC */
    static void configP6_EmerEvac(boolean freighter) {
                                                            /* original 738 */
        StringBuilder s = new StringBuilder(Glob.qs[Glob.qsP61G].transfer(null, 'r', 0).toString());

        // Column 7 of P61G is present with the AisleSeatbelts.eaC1087 event for non-freighters and
        // absent otherwise.
        if (!freighter) {
                                                            //  P6-1G
            s.setCharAt(7, 'n');

            cbP6[0][4][7].path = pAmp050Small;
            cbP6[0][4][7].setEvent(((ElecAdapter)AisleSeatbelts.eaC1087).seCb);

        } else {
                                                            //  P6-1G
            s.setCharAt(7, 'x');

            cbP6[0][4][7].setEvent(null);
        }

                                                            /* P6 original */
        if (Network.notClient()) Glob.qs[Glob.qsP61G].transfer(s.toString(), 'w', 1);
    }

    //-------------------------------------------------------------------------
    /* ENG START, AIRCOND, STBYE */
    static void configP6_EngStartAirCont_StbyEfis(int engine, int altnEfis) {
                                                            /* original 738 */
        StringBuilder s = new StringBuilder(Glob.qs[Glob.qsP62J].transfer(null, 'r', 0).toString());

        // Column 8 of P62J. Engine models below 2 bind the start control. Otherwise the column
        // exists only with altnEfis positive, bound to ElecDistrib.cP6J18, which is sent
        // switching(1) at once instead of waiting for runDelta.
        if (engine < 2) {
                                                            //  P6-2J 8  original
            s.setCharAt(8, 'n');

            cbP6[1][6][8].path = pAmp075Small;
            cbP6[1][6][8].setEvent(((ElecAdapter)EngineAir.eaStartCtrl).seCb);

        } else {

            if (altnEfis > 0) {
                s.setCharAt(8, 'n');            //  P6-2J 8  original
                cbP6[1][6][8].path = pAmp025Small;
                cbP6[1][6][8].setEvent(ElecDistrib.cP6J18);
                // Sent here because no state change in runDelta has fired this binding yet.
                ElecDistrib.cP6J18.switching(1);

            } else {
                s.setCharAt(8, 'x');
                cbP6[1][6][8].setEvent(null);
            }
        }
                                                            /* P6 original */
        if (Network.notClient()) Glob.qs[Glob.qsP62J].transfer(s.toString(), 'w', 1);

        // For engine models below 2, column 4 of P62G takes the same cP6J18 binding when altnEfis
        // is positive. configP6_EngStartIgnCont_ScuAltPwr also sets that column's event, so the
        // call order decides which binding remains.
        if (engine < 2) {
                                                            // P6-2G  original
            s.delete(0, s.length()).append(Glob.qs[Glob.qsP62G].transfer(null, 'r', 0).toString());

            if (altnEfis > 0) {
                s.setCharAt(4, 'n');            //  P6-2G 4  original
                cbP6[1][4][4].path = pAmp025Small;
                cbP6[1][4][4].setEvent(ElecDistrib.cP6J18);
                ElecDistrib.cP6J18.switching(1);

            } else {
                s.setCharAt(4, 'x');
                cbP6[1][4][4].setEvent(null);
            }

                                                           /* P6 original */
            if (Network.notClient()) Glob.qs[Glob.qsP62G].transfer(s.toString(), 'w', 1);
        }
    }

    //-------------------------------------------------------------------------
    /* ENG START, IGNITION CONTROL, SCU/ALT PWR */
    static void configP6_EngStartIgnCont_ScuAltPwr(int engine) {

                                                            /* original 738 */
        StringBuilder s = new StringBuilder(Glob.qs[Glob.qsP62G].transfer(null, 'r', 0).toString());

        // Edits columns 4 to 8 of P62G. Model 1 sets 5 to 8 to 'y' with SCU alternate events and
        // unbinds 4. Model 2 sets 4 to 7 to 'y' and 8 absent, with start-control events.
        if (engine == 1) {
                                                            //  P6-2G  5  8   original
            s.replace(5, 9, "yyyy");

            cbP6[1][4][5].path = pAmp050Small;
            cbP6[1][4][6].path = pAmp050Small;
            cbP6[1][4][7].path = pAmp050Small;
            cbP6[1][4][8].path = pAmp050Small;

            cbP6[1][4][4].setEvent(null);

            cbP6[1][4][5].setEvent(((ElecAdapter)EngineAir.asctu1.eaPwScuAlt).seCb);
            cbP6[1][4][6].setEvent(((ElecAdapter)EngineAir.asctu2.eaPwScuAlt).seCb);
            cbP6[1][4][7].setEvent(((ElecAdapter)EngineAir.asctu3.eaPwScuAlt).seCb);
            cbP6[1][4][8].setEvent(((ElecAdapter)EngineAir.asctu4.eaPwScuAlt).seCb);

        } else if (engine == 2) {
                                                            //  P6-2G  4  8   original
            s.replace(4, 9, "yyyyx");

            cbP6[1][4][4].path = pAmp050Small;
            cbP6[1][4][5].path = pAmp050Small;
            cbP6[1][4][6].path = pAmp050Small;
            cbP6[1][4][7].path = pAmp050Small;

            cbP6[1][4][4].setEvent(((ElecAdapter)EngineAir.asctu1.eaRb211StartCtrl).seCb);
            cbP6[1][4][5].setEvent(((ElecAdapter)EngineAir.asctu2.eaRb211StartCtrl).seCb);
            cbP6[1][4][6].setEvent(((ElecAdapter)EngineAir.asctu3.eaRb211StartCtrl).seCb);
            cbP6[1][4][7].setEvent(((ElecAdapter)EngineAir.asctu4.eaRb211StartCtrl).seCb);

            cbP6[1][4][8].setEvent(null);

        } else {
                                                            //  P6-2G  5  8   original
            s.replace(5, 9, "xxxx");

            // Other models blank columns 5 to 8 and unbind all five, leaving column 4's character
            // as it was.
            cbP6[1][4][4].setEvent(null);
            cbP6[1][4][5].setEvent(null);
            cbP6[1][4][6].setEvent(null);
            cbP6[1][4][7].setEvent(null);
            cbP6[1][4][8].setEvent(null);
        }

                                                            /* P6 original */
        if (Network.notClient()) Glob.qs[Glob.qsP62G].transfer(s.toString(), 'w', 1);
    }
    /**
     * Forwards one breaker's state to both clocks' eaC10530 adapters.
     */
    static SwitchEvent commonClocksDisp =
            new SwitchEvent() {
                @Override
                void switching(int val) {
                    ((ElecAdapter) Core.clockL.eaC10530).seCb.switching(val);
                    ((ElecAdapter) Core.clockR.eaC10530).seCb.switching(val);
                }
            };

    /**
     * Column 1 of rows F, E, D and C of bank 1, one row per engine accessory 1 to 4. Each is
     * present with its reverser-lock event when countRev is below 2 and absent otherwise. The
     * builder is refilled from each row before editing it.
     */
    static void configP6_TrLockCont(int countRev) {
        StringBuilder s = new StringBuilder(Glob.qs[Glob.qsP62F].transfer(null, 'r', 0).toString());
        if (countRev < 2) {
            s.setCharAt(1, 'n');
            cbP6[1][3][1].path = pAmp050Small;
            cbP6[1][3][1].setEvent(((ElecAdapter) EngineAccessories.acc1.eaRevLock).seCb);
        } else {
            s.setCharAt(1, 'x');
            cbP6[1][3][1].setEvent(null);
        }
        if (Network.notClient()) {
            Glob.qs[Glob.qsP62F].transfer(s.toString(), 'w', 1);
        }

        s.delete(0, s.length()).append(Glob.qs[Glob.qsP62E].transfer(null, 'r', 0).toString());
        if (countRev < 2) {
            s.setCharAt(1, 'n');
            cbP6[1][2][1].path = pAmp050Small;
            cbP6[1][2][1].setEvent(((ElecAdapter) EngineAccessories.acc2.eaRevLock).seCb);
        } else {
            s.setCharAt(1, 'x');
            cbP6[1][2][1].setEvent(null);
        }
        if (Network.notClient()) {
            Glob.qs[Glob.qsP62E].transfer(s.toString(), 'w', 1);
        }

        s.delete(0, s.length()).append(Glob.qs[Glob.qsP62D].transfer(null, 'r', 0).toString());
        if (countRev < 2) {
            s.setCharAt(1, 'n');
            cbP6[1][1][1].path = pAmp050Small;
            cbP6[1][1][1].setEvent(((ElecAdapter) EngineAccessories.acc3.eaRevLock).seCb);
        } else {
            s.setCharAt(1, 'x');
            cbP6[1][1][1].setEvent(null);
        }
        if (Network.notClient()) {
            Glob.qs[Glob.qsP62D].transfer(s.toString(), 'w', 1);
        }

        s.delete(0, s.length()).append(Glob.qs[Glob.qsP62C].transfer(null, 'r', 0).toString());
        if (countRev < 2) {
            s.setCharAt(1, 'n');
            cbP6[1][0][1].path = pAmp050Small;
            cbP6[1][0][1].setEvent(((ElecAdapter) EngineAccessories.acc4.eaRevLock).seCb);
        } else {
            s.setCharAt(1, 'x');
            cbP6[1][0][1].setEvent(null);
        }
        if (Network.notClient()) {
            Glob.qs[Glob.qsP62C].transfer(s.toString(), 'w', 1);
        }
    }

    /**
     * Columns 4 to 6 of the same four rows. With pratt true they are 'n' with pAmp050Small labels
     * and the pseudo event; otherwise absent and unbound.
     */
    static void configP6_PwEeacPerfSol(boolean pratt) {
        StringBuilder s = new StringBuilder(Glob.qs[Glob.qsP62F].transfer(null, 'r', 0).toString());
        if (pratt) {
            s.replace(4, 7, "nnn");
            cbP6[1][3][4].path = pAmp050Small;
            cbP6[1][3][5].path = pAmp050Small;
            cbP6[1][3][6].path = pAmp050Small;
            cbP6[1][3][4].setEvent(pseudo);
            cbP6[1][3][5].setEvent(pseudo);
            cbP6[1][3][6].setEvent(pseudo);
        } else {
            s.replace(4, 7, "xxx");
            cbP6[1][3][4].setEvent(null);
            cbP6[1][3][5].setEvent(null);
            cbP6[1][3][6].setEvent(null);
        }
        if (Network.notClient()) {
            Glob.qs[Glob.qsP62F].transfer(s.toString(), 'w', 1);
        }

        s.delete(0, s.length()).append(Glob.qs[Glob.qsP62E].transfer(null, 'r', 0).toString());
        if (pratt) {
            s.replace(4, 7, "nnn");
            cbP6[1][2][4].path = pAmp050Small;
            cbP6[1][2][5].path = pAmp050Small;
            cbP6[1][2][6].path = pAmp050Small;
            cbP6[1][2][4].setEvent(pseudo);
            cbP6[1][2][5].setEvent(pseudo);
            cbP6[1][2][6].setEvent(pseudo);
        } else {
            s.replace(4, 7, "xxx");
            cbP6[1][2][4].setEvent(null);
            cbP6[1][2][5].setEvent(null);
            cbP6[1][2][6].setEvent(null);
        }
        if (Network.notClient()) {
            Glob.qs[Glob.qsP62E].transfer(s.toString(), 'w', 1);
        }

        s.delete(0, s.length()).append(Glob.qs[Glob.qsP62D].transfer(null, 'r', 0).toString());
        if (pratt) {
            s.replace(4, 7, "nnn");
            cbP6[1][1][4].path = pAmp050Small;
            cbP6[1][1][5].path = pAmp050Small;
            cbP6[1][1][6].path = pAmp050Small;
            cbP6[1][1][4].setEvent(pseudo);
            cbP6[1][1][5].setEvent(pseudo);
            cbP6[1][1][6].setEvent(pseudo);
        } else {
            s.replace(4, 7, "xxx");
            cbP6[1][1][4].setEvent(null);
            cbP6[1][1][5].setEvent(null);
            cbP6[1][1][6].setEvent(null);
        }
        if (Network.notClient()) {
            Glob.qs[Glob.qsP62D].transfer(s.toString(), 'w', 1);
        }

        s.delete(0, s.length()).append(Glob.qs[Glob.qsP62C].transfer(null, 'r', 0).toString());
        if (pratt) {
            s.replace(4, 7, "nnn");
            cbP6[1][0][4].path = pAmp050Small;
            cbP6[1][0][5].path = pAmp050Small;
            cbP6[1][0][6].path = pAmp050Small;
            cbP6[1][0][4].setEvent(pseudo);
            cbP6[1][0][5].setEvent(pseudo);
            cbP6[1][0][6].setEvent(pseudo);
        } else {
            s.replace(4, 7, "xxx");
            cbP6[1][0][4].setEvent(null);
            cbP6[1][0][5].setEvent(null);
            cbP6[1][0][6].setEvent(null);
        }
        if (Network.notClient()) {
            Glob.qs[Glob.qsP62C].transfer(s.toString(), 'w', 1);
        }
    }

    /**
     * Columns 0, 2, 4 and 6 of P63H, one per engine, present with the Ice engine events when
     * countIce is positive.
     */
    static void configP6_ProbeHeatEng(int countIce) {
        StringBuilder s = new StringBuilder(Glob.qs[Glob.qsP63H].transfer(null, 'r', 0).toString());
        if (countIce > 0) {
            s.setCharAt(0, 'n');
            s.setCharAt(2, 'n');
            s.setCharAt(4, 'n');
            s.setCharAt(6, 'n');
            cbP6[2][5][0].path = pAmp050Small;
            cbP6[2][5][2].path = pAmp050Small;
            cbP6[2][5][4].path = pAmp050Small;
            cbP6[2][5][6].path = pAmp050Small;
            cbP6[2][5][0].setEvent(((ElecAdapter) Ice.eaEng1).seCb);
            cbP6[2][5][2].setEvent(((ElecAdapter) Ice.eaEng2).seCb);
            cbP6[2][5][4].setEvent(((ElecAdapter) Ice.eaEng3).seCb);
            cbP6[2][5][6].setEvent(((ElecAdapter) Ice.eaEng4).seCb);
        } else {
            s.setCharAt(0, 'x');
            s.setCharAt(2, 'x');
            s.setCharAt(4, 'x');
            s.setCharAt(6, 'x');
            cbP6[2][5][0].setEvent(null);
            cbP6[2][5][2].setEvent(null);
            cbP6[2][5][4].setEvent(null);
            cbP6[2][5][6].setEvent(null);
        }
        if (Network.notClient()) {
            Glob.qs[Glob.qsP63H].transfer(s.toString(), 'w', 1);
        }
    }

    /**
     * Columns 4 to 7 of P63G are present with the SCU main events only when level is 1.
     */
    static void configP6_ScuPower(int level) {
        StringBuilder s = new StringBuilder(Glob.qs[Glob.qsP63G].transfer(null, 'r', 0).toString());
        if (level == 1) {
            s.replace(4, 8, "nnnn");
            cbP6[2][4][4].path = pAmp050Small;
            cbP6[2][4][5].path = pAmp050Small;
            cbP6[2][4][6].path = pAmp050Small;
            cbP6[2][4][7].path = pAmp050Small;
            cbP6[2][4][4].setEvent(((ElecAdapter) EngineAir.asctu1.eaPwScuMain).seCb);
            cbP6[2][4][5].setEvent(((ElecAdapter) EngineAir.asctu2.eaPwScuMain).seCb);
            cbP6[2][4][6].setEvent(((ElecAdapter) EngineAir.asctu3.eaPwScuMain).seCb);
            cbP6[2][4][7].setEvent(((ElecAdapter) EngineAir.asctu4.eaPwScuMain).seCb);
        } else {
            s.replace(4, 8, "xxxx");
            cbP6[2][4][4].setEvent(null);
            cbP6[2][4][5].setEvent(null);
            cbP6[2][4][6].setEvent(null);
            cbP6[2][4][7].setEvent(null);
        }
        if (Network.notClient()) {
            Glob.qs[Glob.qsP63G].transfer(s.toString(), 'w', 1);
        }
    }

    /**
     * Three independent edits of P63D: column 2 for non-freighters, column 3 with cargo, and
     * columns 7 and 8 for freighters or variant 4.
     */
    static void configP6_FltDkDoorAndFireExtLowerCargo() {
        StringBuilder s = new StringBuilder(Glob.qs[Glob.qsP63D].transfer(null, 'r', 0).toString());
        if (!Option.isFreighter()) {
            s.setCharAt(2, 'y');
            cbP6[2][1][2].path = pAmp025Small;
            cbP6[2][1][2].setEvent(pseudo);
        } else {
            s.setCharAt(2, 'x');
            cbP6[2][1][2].setEvent(null);
        }
        if (!Option.hasNoCargo()) {
            s.setCharAt(3, 'n');
            cbP6[2][1][3].path = pAmp025Small;
            cbP6[2][1][3].setEvent(pseudo);
        } else {
            s.setCharAt(3, 'x');
            cbP6[2][1][3].setEvent(null);
        }
        if (Option.isFreighter() || (Option.variant == 4)) {
            s.replace(7, 9, "nn");
            cbP6[2][1][7].path = pAmp050Small;
            cbP6[2][1][8].path = pAmp050Small;
            cbP6[2][1][7].setEvent(((ElecAdapter) Fire.eaLwrCgoExt1).seCb);
            cbP6[2][1][8].setEvent(((ElecAdapter) Fire.eaLwrCgoExt2).seCb);
        } else {
            s.replace(7, 9, "xx");
            cbP6[2][1][7].setEvent(null);
            cbP6[2][1][8].setEvent(null);
        }
        if (Network.notClient()) {
            Glob.qs[Glob.qsP63D].transfer(s.toString(), 'w', 1);
        }
    }

    /**
     * Marks all nine columns of P64K absent and clears the events of columns 0 to 4 and 6 to 8.
     */
    static void configP6_ErPaxOxygenControls(int variant) {
        StringBuilder s = new StringBuilder(Glob.qs[Glob.qsP64K].transfer(null, 'r', 0).toString());
        s.replace(0, 9, "xxxxxxxxx");
        cbP6[3][7][0].setEvent(null);
        cbP6[3][7][1].setEvent(null);
        cbP6[3][7][2].setEvent(null);
        cbP6[3][7][3].setEvent(null);
        cbP6[3][7][4].setEvent(null);
        cbP6[3][7][6].setEvent(null);
        cbP6[3][7][7].setEvent(null);
        cbP6[3][7][8].setEvent(null);
        if (Network.notClient()) {
            Glob.qs[Glob.qsP64K].transfer(s.toString(), 'w', 1);
        }
    }

    /**
     * Columns 0 to 2 of P64H. Freighter gives 'xxn' with only column 2 present on the pseudo
     * event. Passenger gives 'nnx' with both BleedAir recirculation events. Column 3 is bound to
     * BleedAir.eaLavGalVent either way.
     */
    static void configP6_AirVentilation(boolean freighter) {
        StringBuilder s = new StringBuilder(Glob.qs[Glob.qsP64H].transfer(null, 'r', 0).toString());
        if (freighter) {
            s.replace(0, 3, "xxn");
            cbP6[3][5][2].path = pAmp025Small;
            cbP6[3][5][0].setEvent(null);
            cbP6[3][5][1].setEvent(null);
            cbP6[3][5][2].setEvent(pseudo);
            cbP6[3][5][3].setEvent(((ElecAdapter) BleedAir.eaLavGalVent).seCb);
        } else {
            s.replace(0, 3, "nnx");
            cbP6[3][5][0].path = pAmp025Small;
            cbP6[3][5][1].path = pAmp025Small;
            cbP6[3][5][0].setEvent(((ElecAdapter) BleedAir.eaRecircUpr).seCb);
            cbP6[3][5][1].setEvent(((ElecAdapter) BleedAir.eaRecircLwr).seCb);
            cbP6[3][5][2].setEvent(null);
            cbP6[3][5][3].setEvent(((ElecAdapter) BleedAir.eaLavGalVent).seCb);
        }
        if (Network.notClient()) {
            Glob.qs[Glob.qsP64H].transfer(s.toString(), 'w', 1);
        }
    }

    /**
     * Columns 4, 6 and 7 of P64G swap between freighter, with only column 7 on the pseudo event,
     * and passenger, with 4 and 6 present and 4 bound to CabinTemp.eaSnsDE.
     */
    static void configP6_ZoneTempSensor(boolean freighter) {
        StringBuilder s = new StringBuilder(Glob.qs[Glob.qsP64G].transfer(null, 'r', 0).toString());
        if (freighter) {
            s.setCharAt(4, 'x');
            s.setCharAt(6, 'x');
            s.setCharAt(7, 'n');
            cbP6[3][4][7].path = pAmp025Small;
            cbP6[3][4][4].setEvent(null);
            cbP6[3][4][7].setEvent(pseudo);
        } else {
            s.setCharAt(4, 'n');
            s.setCharAt(6, 'n');
            s.setCharAt(7, 'x');
            cbP6[3][4][4].path = pAmp025Small;
            cbP6[3][4][6].path = pAmp025Small;
            cbP6[3][4][4].setEvent(((ElecAdapter) CabinTemp.eaSnsDE).seCb);
            cbP6[3][4][7].setEvent(null);
        }
        if (Network.notClient()) {
            Glob.qs[Glob.qsP64G].transfer(s.toString(), 'w', 1);
        }
    }

    /**
     * Column 6 of P64F is present on the pseudo event for freighters only.
     */
    static void configP6_ZoneHeatCont(boolean freighter) {
        StringBuilder s = new StringBuilder(Glob.qs[Glob.qsP64F].transfer(null, 'r', 0).toString());
        if (freighter) {
            s.setCharAt(6, 'n');
            cbP6[3][3][6].path = pAmp025Small;
            cbP6[3][3][6].setEvent(pseudo);
        } else {
            s.setCharAt(6, 'x');
            cbP6[3][3][6].setEvent(null);
        }
        if (Network.notClient()) {
            Glob.qs[Glob.qsP64F].transfer(s.toString(), 'w', 1);
        }
    }

    /**
     * Columns 6 to 8 of P64E are present for freighters with small labels. No events are bound or
     * cleared here.
     */
    static void configP6_AirCondContCargo(boolean freighter) {
        StringBuilder s = new StringBuilder(Glob.qs[Glob.qsP64E].transfer(null, 'r', 0).toString());
        if (freighter) {
            s.replace(6, 9, "nnn");
            cbP6[3][2][6].path = pAmp025Small;
            cbP6[3][2][7].path = pAmp025Small;
            cbP6[3][2][8].path = pAmp025Small;
        } else {
            s.replace(6, 9, "xxx");
        }
        if (Network.notClient()) {
            Glob.qs[Glob.qsP64E].transfer(s.toString(), 'w', 1);
        }
    }

    /**
     * Columns 8 and 9 of P66B are present with ElecDistrib events when stbyEfis is true. Column 7
     * of P65A takes the opposite state.
     */
    static void configP6_StbyEfis(boolean stbyEfis) {
        StringBuilder s = new StringBuilder(Glob.qs[Glob.qsP66B].transfer(null, 'r', 0).toString());
        if (stbyEfis) {
            s.replace(8, 10, "nn");
            cbP6Lwr[3][8].path = pAmp075Small;
            cbP6Lwr[3][9].path = pAmp025Small;
            cbP6Lwr[3][8].setEvent(ElecDistrib.cP6B27);
            cbP6Lwr[3][9].setEvent(ElecDistrib.cP6B28);
        } else {
            s.replace(8, 10, "xx");
            cbP6Lwr[3][8].setEvent(null);
            cbP6Lwr[3][9].setEvent(null);
        }
        if (Network.notClient()) {
            Glob.qs[Glob.qsP66B].transfer(s.toString(), 'w', 1);
        }

        // append(Object) stores the value's text, just as an explicit toString() would.
        s.delete(0, s.length()).append(Glob.qs[Glob.qsP65A].transfer(null, 'r', 0));
        if (stbyEfis) {
            s.setCharAt(7, 'x');
            cbP6Lwr[0][7].setEvent(null);
        } else {
            s.setCharAt(7, 'n');
            cbP6Lwr[0][7].path = pAmp025Small;
            cbP6Lwr[0][7].setEvent(ElecDistrib.cP6A8);
        }
        if (Network.notClient()) {
            Glob.qs[Glob.qsP65A].transfer(s.toString(), 'w', 1);
        }

        // Forces the stored state to 'R', which the row just written never holds at column 7 ('x'
        // or 'n'). The next runDelta pass over an updated P65A therefore sees a difference there
        // and refreshes that cell's image, path and event.
        cbP6Lwr[0][7].status = 'R';
    }
}
