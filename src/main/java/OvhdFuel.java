/*
 * Draws an overhead fuel panel of crossfeed-valve and pump switches over a background image, with
 * flow-bar pipework, frames, gauge dots and lettering, and handles its mouse input. init must run
 * first: it stores the panel origin, creates the BigSwitch objects tied to Glob state variables
 * and Fuel switch states, and builds two sets of GeneralPath shapes, one for the layout with aux
 * tanks (the Er set) and one for the layout without. Each frame, runDelta advances the switches
 * and records in anyUpd and singleUpd whether anything changed. drawIt reads those flags to skip
 * drawing, clip to one switch, or repaint the whole panel. Option.fuelAux and Option.fuelHst
 * choose the layout and whether the aux and stab switches are drawn, advanced and clickable;
 * mouseWatcher finds the hovered switch and mouseClicker lets the switches act on a click.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

class OvhdFuel {
    static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

    /**
     * Time source for the switch animations; runDelta asks it for the next step on every call,
     * paused or not.
     */
    private static DeltaTime deltaTime = new DeltaTime();
    /**
     * Last time step handed to every switch's runDelta; stays 1f until runDelta first runs.
     */
    private static float delta = 1f;

    /**
     * x and y are screen coordinates used for the switches, the hit box and the shadow. picX and
     * picY are half of them because the background images are drawn under a 2x scale, so picX 200
     * lands at screen x 400.
     */
    private static int x, y, picX, picY;    // origin of panel
    /**
     * Path coordinates are relative to the panel origin and are drawn after g.translate(x, y).
     * This Er set is used only when Option.fuelAux is 1.
     */
    private static GeneralPath pFlowEr = new GeneralPath();    // pipework with aux tanks
    private static GeneralPath pJettEr = new GeneralPath();
    private static GeneralPath pDotsEr = new GeneralPath();
    private static GeneralPath pLinesEr = new GeneralPath();
    /**
     * Same kinds of shapes for the layout without aux tanks, shifted to suit its different frame
     * positions, for example the jettison icon starts at 268 instead of 253.
     */
    private static GeneralPath pFlow = new GeneralPath();    // pipework without aux tanks
    private static GeneralPath pJett = new GeneralPath();
    private static GeneralPath pDots = new GeneralPath();
    private static GeneralPath pLines = new GeneralPath();

    /**
     * Crossfeed valve switches; init creates them with the VALVE and FLOWBAR legends.
     */
    private static BigSwitch xfeed1, xfeed2, xfeed3, xfeed4;
    /**
     * Pump switches, created in init with the ON and PRESS legends; aux, ctr and stab switches
     * exist whatever the options, because some loops below touch them unconditionally.
     */
    private static BigSwitch main1Fwd, main1Aft, ovrd2Fwd, ovrd2Aft, main2Fwd, main2Aft, main3Fwd, main3Aft, ovrd3Fwd, ovrd3Aft, main4Fwd, main4Aft, auxL, auxR, ctrL, ctrR, stabL, stabR;

    /**
     * Written only by runDelta. anyUpd means at least one switch or dim relay changed; singleUpd
     * means exactly one switch changed and no relay did, which lets drawIt clip to that switch.
     */
    private static boolean anyUpd, singleUpd;


    /////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // initializations
    /////////////////////////////////////////////////////////////////////////////////////////////////////////////

    static void init(int ix, int iy) {
        // The origin must be stored before the switches are built, because every switch position
        // below is an offset from it.
        x = ix;
        y = iy;    // origin of panel
        // Integer division truncates an odd origin: with x 401, picX is 200, so the background is
        // drawn at 400 while the switches use 401.
        picX = ix / 2;
        picY = iy / 2;

        // Each switch gets a screen position, the colT40 colour set, a dim relay, two legends with
        // their numeric settings, the Glob variable it changes and the Fuel switch state it shows.
        // Every relay passed here is K6a, K6b or K8b, the three that runDelta checks, so a relay
        // change always forces a full repaint.
        xfeed1 = new BigSwitch(x + 145, y + 68, 1, 0, 0, Lights.colT40, MasterDimAndTest.dimRelayK8b, BigSwitch.WORD_VALVE, 3, BigSwitch.WORD_FLOWBAR, 1, Glob.qFuelXfeed1, Fuel.valveX1.seSw);
        xfeed2 = new BigSwitch(x + 313, y + 68, 1, 1, 0, Lights.colT40, MasterDimAndTest.dimRelayK6a, BigSwitch.WORD_VALVE, 3, BigSwitch.WORD_FLOWBAR, 1, Glob.qFuelXfeed2, Fuel.valveX2.seSw);
        xfeed3 = new BigSwitch(x + 720, y + 68, 1, 1, 0, Lights.colT40, MasterDimAndTest.dimRelayK8b, BigSwitch.WORD_VALVE, 3, BigSwitch.WORD_FLOWBAR, 1, Glob.qFuelXfeed3, Fuel.valveX3.seSw);
        xfeed4 = new BigSwitch(x + 888, y + 68, 1, 0, 0, Lights.colT40, MasterDimAndTest.dimRelayK8b, BigSwitch.WORD_VALVE, 3, BigSwitch.WORD_FLOWBAR, 1,
                               Glob.qFuelXfeed4, Fuel.valveX4.seSw);
        // Forward and aft pumps in a column are 96 px apart (261 and 357). setLocations later
        // replaces these starting positions, except for auxL and auxR.
        main1Fwd = new BigSwitch(x + 68, y + 261, 1, 0, 0, Lights.colT40, MasterDimAndTest.dimRelayK6a, BigSwitch.WORD_ON, 1, BigSwitch.WORD_PRESS, 3, Glob.qFuelMain1Fwd, Fuel.pumpMnFw1.seSw);
        main1Aft = new BigSwitch(x + 68, y + 357, 1, 0, 0, Lights.colT40, MasterDimAndTest.dimRelayK8b, BigSwitch.WORD_ON, 1, BigSwitch.WORD_PRESS, 3, Glob.qFuelMain1Aft, Fuel.pumpMnAf1.seSw);
        main4Fwd = new BigSwitch(x + 965, y + 261, 1, 0, 0, Lights.colT40, MasterDimAndTest.dimRelayK6b, BigSwitch.WORD_ON, 1, BigSwitch.WORD_PRESS, 3, Glob.qFuelMain4Fwd, Fuel.pumpMnFw4.seSw);
        main4Aft = new BigSwitch(x + 965, y + 357, 1, 0, 0, Lights.colT40, MasterDimAndTest.dimRelayK8b, BigSwitch.WORD_ON, 1, BigSwitch.WORD_PRESS, 3, Glob.qFuelMain4Aft, Fuel.pumpMnAf4.seSw);

        // The OVRD 2 and MAIN 2 pairs share the left-inner frame, which spans x 204 to 418 in the
        // aux layout.
        ovrd2Fwd = new BigSwitch(x + 225, y + 261, 1, 0, 0, Lights.colT40, MasterDimAndTest.dimRelayK6a, BigSwitch.WORD_ON, 1, BigSwitch.WORD_PRESS, 3, Glob.qFuelOvrd2Fwd, Fuel.pumpOvJtFw2.seSw);
        ovrd2Aft = new BigSwitch(x + 225, y + 357, 1, 0, 0, Lights.colT40, MasterDimAndTest.dimRelayK8b, BigSwitch.WORD_ON, 1, BigSwitch.WORD_PRESS, 3, Glob.qFuelOvrd2Aft, Fuel.pumpOvJtAf2.seSw);
        main2Fwd = new BigSwitch(x + 332, y + 261, 1, 0, 0, Lights.colT40, MasterDimAndTest.dimRelayK6a, BigSwitch.WORD_ON, 1, BigSwitch.WORD_PRESS, 3, Glob.qFuelMain2Fwd, Fuel.pumpMnFw2.seSw);
        main2Aft = new BigSwitch(x + 332, y + 357, 1, 0, 0, Lights.colT40, MasterDimAndTest.dimRelayK8b, BigSwitch.WORD_ON, 1, BigSwitch.WORD_PRESS, 3, Glob.qFuelMain2Aft, Fuel.pumpMnAf2.seSw);

        // Mirror of the tank 2 group; MAIN 3 sits inside and OVRD 3 outside, so the x order is the
        // reverse of the left side.
        ovrd3Fwd = new BigSwitch(x + 808, y + 261, 1, 0, 0, Lights.colT40, MasterDimAndTest.dimRelayK6b, BigSwitch.WORD_ON, 1, BigSwitch.WORD_PRESS, 3, Glob.qFuelOvrd3Fwd, Fuel.pumpOvJtFw3.seSw);
        ovrd3Aft = new BigSwitch(x + 808, y + 357, 1, 0, 0, Lights.colT40, MasterDimAndTest.dimRelayK8b, BigSwitch.WORD_ON, 1, BigSwitch.WORD_PRESS, 3, Glob.qFuelOvrd3Aft, Fuel.pumpOvJtAf3.seSw);
        main3Fwd = new BigSwitch(x + 701, y + 261, 1, 0, 0, Lights.colT40, MasterDimAndTest.dimRelayK6b, BigSwitch.WORD_ON, 1, BigSwitch.WORD_PRESS, 3, Glob.qFuelMain3Fwd, Fuel.pumpMnFw3.seSw);
        main3Aft = new BigSwitch(x + 701, y + 357, 1, 0, 0, Lights.colT40, MasterDimAndTest.dimRelayK8b, BigSwitch.WORD_ON, 1, BigSwitch.WORD_PRESS, 3, Glob.qFuelMain3Aft, Fuel.pumpMnAf3.seSw);

        // auxL and auxR are placed only here, because setLocations never moves them, so they keep
        // these positions in both styles.
        auxL = new BigSwitch(x + 467, y + 62, 1, 0, 0, Lights.colT40, MasterDimAndTest.dimRelayK8b, BigSwitch.WORD_ON, 1, BigSwitch.WORD_PRESS, 3, Glob.qFuelAuxL, Fuel.pumpAuxL.seSw);
        auxR = new BigSwitch(x + 566, y + 62, 1, 0, 0, Lights.colT40, MasterDimAndTest.dimRelayK6a, BigSwitch.WORD_ON, 1, BigSwitch.WORD_PRESS, 3, Glob.qFuelAuxR, Fuel.pumpAuxR.seSw);
        ctrL = new BigSwitch(x + 467, y + 110, 1, 0, 0, Lights.colT40, MasterDimAndTest.dimRelayK6a, BigSwitch.WORD_ON, 1, BigSwitch.WORD_PRESS, 3, Glob.qFuelCtrL, Fuel.pumpOvJtCtrL.seSw);
        ctrR = new BigSwitch(x + 566, y + 110, 1, 0, 0, Lights.colT40, MasterDimAndTest.dimRelayK8b, BigSwitch.WORD_ON, 1, BigSwitch.WORD_PRESS, 3, Glob.qFuelCtrR, Fuel.pumpOvJtCtrR.seSw);

        // The stab switches are always built. resetAllClickFlags and the clip chain in drawIt call
        // them even when Option.fuelHst is not 1, and both would fail on a null field.
        stabL = new BigSwitch(x + 467, y + 284, 1, 0, 0, Lights.colT40, MasterDimAndTest.dimRelayK8b, BigSwitch.WORD_ON, 1, BigSwitch.WORD_PRESS, 3, Glob.qFuelStabL, Fuel.pumpStabL.seSw);
        stabR = new BigSwitch(x + 566, y + 284, 1, 0, 0, Lights.colT40, MasterDimAndTest.dimRelayK6a, BigSwitch.WORD_ON, 1, BigSwitch.WORD_PRESS, 3, Glob.qFuelStabR, Fuel.pumpStabR.seSw);

        // first the pipework with aux tanks

        // frames around the pump switch groups
        pLinesEr.reset();

        // Each frame is a rounded rectangle with corner radius 10, using quadTo with the control
        // point at the sharp corner. It is left open along the top between x 74 and 160, where the
        // MAIN 1 label at y 234 sits.
        pLinesEr.moveTo(74f, 242f);
        pLinesEr.quadTo(64f, 242f, 64f, 252f);
        pLinesEr.lineTo(64f, 440f);
        pLinesEr.quadTo(64f, 450f, 74f, 450f);
        pLinesEr.lineTo(160f, 450f);
        pLinesEr.quadTo(170f, 450f, 170f, 440f);
        pLinesEr.lineTo(170f, 252f);
        pLinesEr.quadTo(170f, 242f, 160f, 242f);

        // Wider frame around the OVRD 2 and MAIN 2 columns, open along the top between x 214 and
        // 408 for the OVRD 2 MAIN labels.
        pLinesEr.moveTo(214f, 242f);
        pLinesEr.quadTo(204f, 242f, 204f, 252f);
        pLinesEr.lineTo(204f, 440f);
        pLinesEr.quadTo(204f, 450f, 214f, 450f);
        pLinesEr.lineTo(408f, 450f);
        pLinesEr.quadTo(418f, 450f, 418f, 440f);
        pLinesEr.lineTo(418f, 252f);
        pLinesEr.quadTo(418f, 242f, 408f, 242f);

        // Mirror of the previous frame for MAIN 3 and OVRD 3, open between x 722 and 916.
        pLinesEr.moveTo(722f, 242f);
        pLinesEr.quadTo(712f, 242f, 712f, 252f);
        pLinesEr.lineTo(712f, 440f);
        pLinesEr.quadTo(712f, 450f, 722f, 450f);
        pLinesEr.lineTo(916f, 450f);
        pLinesEr.quadTo(926f, 450f, 926f, 440f);
        pLinesEr.lineTo(926f, 252f);
        pLinesEr.quadTo(926f, 242f, 916f, 242f);

        // Frame around MAIN 4, open between x 969 and 1055 for its label.
        pLinesEr.moveTo(969f, 242f);
        pLinesEr.quadTo(959f, 242f, 959f, 252f);
        pLinesEr.lineTo(959f, 440f);
        pLinesEr.quadTo(959f, 450f, 969f, 450f);
        pLinesEr.lineTo(1055f, 450f);
        pLinesEr.quadTo(1065f, 450f, 1065f, 440f);
        pLinesEr.lineTo(1065f, 252f);
        pLinesEr.quadTo(1065f, 242f, 1055f, 242f);


        // flow bar pipes
        pFlowEr.reset();
        // main line from left tank to beginning above MAIN 1
        pFlowEr.moveTo(97f, 182f);
        // Each pipe is traced as one closed outline of a 12 px wide pipe, so it can be filled with
        // the flow texture and then stroked. This one runs down x 85 to 97 from y 50, puts out a
        // stub to x 112 (the left edge of the crossfeed frame drawn at 112), then bends and drops
        // at x 113 to 125 to y 224.
        pFlowEr.lineTo(97f, 144f);
        pFlowEr.lineTo(112f, 144f);
        pFlowEr.lineTo(112f, 132f);
        pFlowEr.lineTo(97f, 132f);
        pFlowEr.lineTo(97f, 50f);
        pFlowEr.lineTo(85f, 50f);
        pFlowEr.lineTo(85f, 182f);
        // Outer corner of the bend, rounded with radius 12; the matching inner corner is the
        // quadTo that closes the outline.
        pFlowEr.quadTo(85f, 194f, 97f, 194f);
        pFlowEr.lineTo(113f, 194f);
        pFlowEr.lineTo(113f, 224f);
        pFlowEr.lineTo(125f, 224f);
        pFlowEr.lineTo(125f, 194f);
        pFlowEr.quadTo(125f, 182f, 113f, 182f);
        pFlowEr.closePath();
        // main line from right tank to beginning above MAIN 4
        pFlowEr.moveTo(1034f, 182f);
        pFlowEr.lineTo(1034f, 144f);
        pFlowEr.lineTo(1019f, 144f);
        pFlowEr.lineTo(1019f, 132f);
        pFlowEr.lineTo(1034f, 132f);
        pFlowEr.lineTo(1034f, 50f);
        pFlowEr.lineTo(1046f, 50f);
        pFlowEr.lineTo(1046f, 182f);
        pFlowEr.quadTo(1046f, 194f, 1034f, 194f);
        pFlowEr.lineTo(1018f, 194f);
        pFlowEr.lineTo(1018f, 224f);
        pFlowEr.lineTo(1006f, 224f);
        pFlowEr.lineTo(1006f, 194f);
        pFlowEr.quadTo(1006f, 182f, 1018f, 182f);
        pFlowEr.closePath();
        // crossfeed manifold along the top
        pFlowEr.moveTo(865f, 13f);
        pFlowEr.quadTo(877f, 13f, 877f, 25f);
        pFlowEr.lineTo(877f, 132f);
        pFlowEr.lineTo(913f, 132f);
        pFlowEr.lineTo(913f, 144f);
        pFlowEr.lineTo(848f, 144f);
        pFlowEr.lineTo(848f, 132f);
        pFlowEr.lineTo(865f, 132f);
        pFlowEr.lineTo(865f, 25f);
        pFlowEr.lineTo(693f, 25f);
        pFlowEr.lineTo(693f, 222f);
        pFlowEr.quadTo(693f, 234f, 681f, 234f);
        pFlowEr.lineTo(668f, 234f);
        pFlowEr.lineTo(668f, 222f);
        pFlowEr.lineTo(681f, 222f);
        pFlowEr.lineTo(681f, 25f);
        pFlowEr.lineTo(449f, 25f);
        pFlowEr.lineTo(449f, 222f);
        pFlowEr.lineTo(462f, 222f);
        pFlowEr.lineTo(462f, 234f);
        pFlowEr.lineTo(449f, 234f);
        pFlowEr.quadTo(437f, 234f, 437f, 222f);
        pFlowEr.lineTo(437f, 222f);
        pFlowEr.lineTo(437f, 25f);
        pFlowEr.lineTo(265f, 25f);
        pFlowEr.lineTo(265f, 132f);
        pFlowEr.lineTo(281f, 132f);
        pFlowEr.lineTo(281f, 144f);
        pFlowEr.lineTo(218f, 144f);
        pFlowEr.lineTo(218f, 132f);
        pFlowEr.lineTo(253f, 132f);
        pFlowEr.lineTo(253f, 25f);
        pFlowEr.quadTo(253f, 13f, 265f, 13f);
        pFlowEr.closePath();
        // line at tank 2
        pFlowEr.moveTo(410f, 194f);
        pFlowEr.lineTo(410f, 144f);
        pFlowEr.lineTo(398f, 144f);
        pFlowEr.lineTo(398f, 132f);
        pFlowEr.lineTo(410f, 132f);
        pFlowEr.lineTo(410f, 50f);
        pFlowEr.lineTo(422f, 50f);
        pFlowEr.lineTo(422f, 194f);
        pFlowEr.quadTo(422f, 206f, 410f, 206f);
        pFlowEr.lineTo(369f, 206f);
        pFlowEr.lineTo(369f, 224f);
        pFlowEr.lineTo(357f, 224f);
        pFlowEr.lineTo(357f, 206f);
        pFlowEr.quadTo(357f, 194f, 369f, 194f);
        pFlowEr.closePath();
        // line at tank 3
        pFlowEr.moveTo(719f, 194f);
        pFlowEr.lineTo(719f, 144f);
        pFlowEr.lineTo(731f, 144f);
        pFlowEr.lineTo(731f, 132f);
        pFlowEr.lineTo(719f, 132f);
        pFlowEr.lineTo(719f, 50f);
        pFlowEr.lineTo(707f, 50f);
        pFlowEr.lineTo(707f, 194f);
        pFlowEr.quadTo(707f, 206f, 719f, 206f);
        pFlowEr.lineTo(760f, 206f);
        pFlowEr.lineTo(760f, 224f);
        pFlowEr.lineTo(772f, 224f);
        pFlowEr.lineTo(772f, 206f);
        pFlowEr.quadTo(772f, 194f, 760f, 194f);
        pFlowEr.closePath();

        // jettison valve icons
        pJettEr.reset();
        // Open path, so the top at y 144 stays open where the manifold drop ends. Two walls run
        // down to y 175 and then flare into a trapezoid whose base spans x 223 to 295 at y 224.
        pJettEr.moveTo(253f, 144f);
        pJettEr.lineTo(253f, 175f);
        pJettEr.lineTo(223f, 224f);
        pJettEr.lineTo(295f, 224f);
        pJettEr.lineTo(265f, 175f);
        pJettEr.lineTo(265f, 144f);
        pJettEr.moveTo(865f, 144f);
        pJettEr.lineTo(865f, 175f);
        pJettEr.lineTo(835f, 224f);
        pJettEr.lineTo(907f, 224f);
        pJettEr.lineTo(877f, 175f);
        pJettEr.lineTo(877f, 144f);

        // lines for jettison marks
        pDotsEr.reset();
        // Parallel diagonals inside the jettison trapezoid. They are later stroked with a {0, 10}
        // dash and round caps, so each becomes a row of dots 10 px apart instead of a solid line.
        pDotsEr.moveTo(288f, 225f);
        pDotsEr.lineTo(263f, 182f);
        pDotsEr.moveTo(278f, 225f);
        pDotsEr.lineTo(253f, 182f);
        pDotsEr.moveTo(268f, 225f);
        pDotsEr.lineTo(246f, 188f);
        pDotsEr.moveTo(258f, 225f);
        pDotsEr.lineTo(243f, 200f);
        pDotsEr.moveTo(248f, 225f);
        pDotsEr.lineTo(238f, 208f);
        pDotsEr.moveTo(238f, 225f);
        pDotsEr.lineTo(230f, 211f);

        // The same diagonals for the right jettison icon, shifted 612 px to the right.
        pDotsEr.moveTo(900f, 225f);
        pDotsEr.lineTo(875f, 182f);
        pDotsEr.moveTo(890f, 225f);
        pDotsEr.lineTo(865f, 182f);
        pDotsEr.moveTo(880f, 225f);
        pDotsEr.lineTo(858f, 188f);
        pDotsEr.moveTo(870f, 225f);
        pDotsEr.lineTo(855f, 200f);
        pDotsEr.moveTo(860f, 225f);
        pDotsEr.lineTo(850f, 208f);
        pDotsEr.moveTo(850f, 225f);
        pDotsEr.lineTo(842f, 211f);

        // short corner lines above the pump switch groups
        pLines.reset();
        // Although it is built next to the Er set, pLines is drawn only in the layout without aux
        // tanks. Each piece is a short diagonal and a horizontal run at y 242 toward a switch
        // group.
        pLines.moveTo(203f, 251f);
        pLines.lineTo(212f, 242f);
        pLines.lineTo(239f, 242f);
        pLines.moveTo(447f, 251f);
        pLines.lineTo(438f, 242f);
        pLines.lineTo(411f, 242f);
        pLines.moveTo(683f, 251f);
        pLines.lineTo(692f, 242f);
        pLines.lineTo(719f, 242f);
        pLines.moveTo(927f, 251f);
        pLines.lineTo(918f, 242f);
        pLines.lineTo(891f, 242f);


        // flow bar pipes without aux tanks
        pFlow.reset();
        // main line from left tank to beginning above MAIN 1
        pFlow.moveTo(125f, 224f);
        // Without aux tanks, the tank line is one straight 12 px pipe from y 50 to 224 at x 113 to
        // 125. Its stub reaches x 142, the left edge of that layout's crossfeed frame.
        pFlow.lineTo(125f, 144f);
        pFlow.lineTo(142f, 144f);
        pFlow.lineTo(142f, 132f);
        pFlow.lineTo(125f, 132f);
        pFlow.lineTo(125f, 50f);
        pFlow.lineTo(113f, 50f);
        pFlow.lineTo(113f, 224f);
        pFlow.closePath();
        // main line from right tank to beginning above MAIN 4
        pFlow.moveTo(1006f, 224f);
        pFlow.lineTo(1006f, 144f);
        pFlow.lineTo(989f, 144f);
        pFlow.lineTo(989f, 132f);
        pFlow.lineTo(1006f, 132f);
        pFlow.lineTo(1006f, 50f);
        pFlow.lineTo(1018f, 50f);
        pFlow.lineTo(1018f, 224f);
        pFlow.closePath();
        // crossfeed manifold along the top
        pFlow.moveTo(850f, 13f);
        pFlow.quadTo(862f, 13f, 862f, 25f);
        pFlow.lineTo(862f, 132f);
        pFlow.lineTo(883f, 132f);
        pFlow.lineTo(883f, 144f);
        pFlow.lineTo(827f, 144f);
        pFlow.lineTo(827f, 132f);
        pFlow.lineTo(850f, 132f);
        pFlow.lineTo(850f, 25f);
        pFlow.lineTo(621f, 25f);
        pFlow.lineTo(621f, 104f);
        pFlow.lineTo(609f, 104f);
        pFlow.lineTo(609f, 25f);
        pFlow.lineTo(521f, 25f);
        pFlow.lineTo(521f, 104f);
        pFlow.lineTo(509f, 104f);
        pFlow.lineTo(509f, 25f);
        pFlow.lineTo(280f, 25f);
        pFlow.lineTo(280f, 132f);
        pFlow.lineTo(303f, 132f);
        pFlow.lineTo(303f, 144f);
        pFlow.lineTo(247f, 144f);
        pFlow.lineTo(247f, 132f);
        pFlow.lineTo(268f, 132f);
        pFlow.lineTo(268f, 25f);
        pFlow.quadTo(268f, 13f, 280f, 13f);
        pFlow.closePath();

        // line at tank 2
        pFlow.moveTo(435f, 194f);
        pFlow.lineTo(435f, 144f);
        pFlow.lineTo(420f, 144f);
        pFlow.lineTo(420f, 132f);
        pFlow.lineTo(435f, 132f);
        pFlow.lineTo(435f, 50f);
        pFlow.lineTo(447f, 50f);
        pFlow.lineTo(447f, 194f);
        pFlow.quadTo(447f, 206f, 435f, 206f);
        pFlow.lineTo(391f, 206f);
        pFlow.lineTo(391f, 224f);
        pFlow.lineTo(379f, 224f);
        pFlow.lineTo(379f, 206f);
        pFlow.quadTo(379f, 194f, 391f, 194f);
        pFlow.closePath();
        // line at tank 3
        pFlow.moveTo(695f, 194f);
        pFlow.lineTo(695f, 144f);
        pFlow.lineTo(710f, 144f);
        pFlow.lineTo(710f, 132f);
        pFlow.lineTo(695f, 132f);
        pFlow.lineTo(695f, 50f);
        pFlow.lineTo(683f, 50f);
        pFlow.lineTo(683f, 194f);
        pFlow.quadTo(683f, 206f, 695f, 206f);
        pFlow.lineTo(739f, 206f);
        pFlow.lineTo(739f, 224f);
        pFlow.lineTo(751f, 224f);
        pFlow.lineTo(751f, 206f);
        pFlow.quadTo(751f, 194f, 739f, 194f);
        pFlow.closePath();

        // jettison valve icons
        pJett.reset();
        // Same shape as pJettEr, moved 15 px toward the centre on each side: 253 becomes 268 on
        // the left and 865 becomes 850 on the right.
        pJett.moveTo(268f, 144f);
        pJett.lineTo(268f, 175f);
        pJett.lineTo(238f, 224f);
        pJett.lineTo(310f, 224f);
        pJett.lineTo(280f, 175f);
        pJett.lineTo(280f, 144f);
        pJett.moveTo(850f, 144f);
        pJett.lineTo(850f, 175f);
        pJett.lineTo(820f, 224f);
        pJett.lineTo(892f, 224f);
        pJett.lineTo(862f, 175f);
        pJett.lineTo(862f, 144f);

        // lines for jettison marks
        pDots.reset();
        // Dot diagonals for this layout, with the same 15 px inward shift as pJett.
        pDots.moveTo(303f, 225f);
        pDots.lineTo(278f, 182f);
        pDots.moveTo(293f, 225f);
        pDots.lineTo(268f, 182f);
        pDots.moveTo(283f, 225f);
        pDots.lineTo(261f, 188f);
        pDots.moveTo(273f, 225f);
        pDots.lineTo(258f, 200f);
        pDots.moveTo(263f, 225f);
        pDots.lineTo(253f, 208f);
        pDots.moveTo(253f, 225f);
        pDots.lineTo(245f, 211f);

        pDots.moveTo(885f, 225f);
        pDots.lineTo(860f, 182f);
        pDots.moveTo(875f, 225f);
        pDots.lineTo(850f, 182f);
        pDots.moveTo(865f, 225f);
        pDots.lineTo(843f, 188f);
        pDots.moveTo(855f, 225f);
        pDots.lineTo(840f, 200f);
        pDots.moveTo(845f, 225f);
        pDots.lineTo(835f, 208f);
        pDots.moveTo(835f, 225f);
        pDots.lineTo(827f, 211f);

    }


    /**
     * Moves the switches to one of two placements using offsets from the stored origin, so it only
     * gives correct positions after init. With oldStyle false, the positions fit the aux-layout
     * frames (ctrL at y+210 inside the CTR frame from 204). With oldStyle true, they fit the
     * frames without aux tanks (ctrL at y+110 inside the frame from 104). auxL and auxR are never
     * moved.
     */
    static void setLocations(boolean oldStyle) {
        if( oldStyle)
        {
            // These are nearly the init positions; for example xfeed3 is at 719 here and 720 in
            // init, and the pump columns are 1 px lower.
            xfeed1.setLocation(x + 145, y + 68);
            xfeed2.setLocation(x + 313, y + 68);
            xfeed3.setLocation(x + 719, y + 68);
            xfeed4.setLocation(x + 888, y + 68);

            ovrd2Fwd.setLocation(x + 225, y + 262);
            ovrd2Aft.setLocation(x + 225, y + 358);
            main2Fwd.setLocation(x + 332, y + 262);
            main2Aft.setLocation(x + 332, y + 358);
            ovrd3Fwd.setLocation(x + 808, y + 262);
            ovrd3Aft.setLocation(x + 808, y + 358);
            main3Fwd.setLocation(x + 701, y + 262);
            main3Aft.setLocation(x + 701, y + 358);

            ctrL.setLocation(x + 467, y + 110);
            ctrR.setLocation(x + 566, y + 110);
            stabL.setLocation(x + 467, y + 284);
            stabR.setLocation(x + 566, y + 284);

            main1Fwd.setLocation(x + 69, y + 262);
            main1Aft.setLocation(x + 69, y + 358);
            main4Fwd.setLocation(x + 964, y + 262);
            main4Aft.setLocation(x + 964, y + 358);
        }
        else
        {
            // The crossfeed valves move outward (145 to 115 on the left, 888 to 918 on the right)
            // to sit in the aux-layout frames at 112 and 913.
            xfeed1.setLocation(x + 115, y + 68);
            xfeed2.setLocation(x + 291, y + 68);
            xfeed3.setLocation(x + 741, y + 68);
            xfeed4.setLocation(x + 918, y + 68);

            ovrd2Fwd.setLocation(x + 209, y + 252);
            ovrd2Aft.setLocation(x + 209, y + 348);
            main2Fwd.setLocation(x + 315, y + 252);
            main2Aft.setLocation(x + 315, y + 348);

            ovrd3Fwd.setLocation(x + 823, y + 252);
            ovrd3Aft.setLocation(x + 823, y + 348);
            main3Fwd.setLocation(x + 717, y + 252);
            main3Aft.setLocation(x + 717, y + 348);

            // The ctr and stab switches move down by 100 and 72 px to fit below the AUX frame,
            // whose pipes and frames the aux layout draws at y 56 to 165.
            ctrL.setLocation(x + 467, y + 210);
            ctrR.setLocation(x + 566, y + 210);
            stabL.setLocation(x + 467, y + 356);
            stabR.setLocation(x + 566, y + 356);

            main1Fwd.setLocation(x + 69, y + 252);
            main1Aft.setLocation(x + 69, y + 348);
            main4Fwd.setLocation(x + 964, y + 252);
            main4Aft.setLocation(x + 964, y + 348);
        }
    }


    /////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // draw methods
    /////////////////////////////////////////////////////////////////////////////////////////////////////////////

    static void drawIt(Graphics2D g, boolean updAll) {
        // A global overhead refresh request forces a full repaint even when no switch of this
        // panel changed.
        if(Lights.updOvhd) updAll = true;
        if( !updAll && !anyUpd)  return;            // nothing to do
        // The visibility test uses a box 10 px larger on the top and left than the panel's 1130 px
        // width, so a panel just touching the clip is still drawn.
        if( !g.hitClip(x-10, y-10, 1150, 494)) return;  // not visible

        AffineTransform noTrans = new AffineTransform();    // save transform
        // noTrans holds the caller's transform, which may include zoom. It is restored before the
        // switch bodies are drawn and again at the end, and its scale also decides between
        // textured and plain flow bars.
        noTrans = g.getTransform();

        // if only one switch changed, clip to that switch
        if( singleUpd && !updAll) {
            // The chain stops at the first switch that reports an update and sets the clip. The
            // empty statements exist because only that side effect matters. If no switch claims
            // the update, the clip stays as the caller set it and the whole panel area is redrawn
            // within it.
            if( xfeed1.checkUpdAndSetClip(g)) ;
            else if( xfeed2.checkUpdAndSetClip(g)) ;
            else if( xfeed3.checkUpdAndSetClip(g)) ;
            else if( xfeed4.checkUpdAndSetClip(g)) ;

            else if( main1Fwd.checkUpdAndSetClip(g)) ;
            else if( main1Aft.checkUpdAndSetClip(g)) ;
            else if( main4Fwd.checkUpdAndSetClip(g)) ;
            else if( main4Aft.checkUpdAndSetClip(g)) ;

            else if( ovrd2Fwd.checkUpdAndSetClip(g)) ;
            else if( ovrd2Aft.checkUpdAndSetClip(g)) ;
            else if( main2Fwd.checkUpdAndSetClip(g)) ;
            else if( main2Aft.checkUpdAndSetClip(g)) ;

            else if( main3Fwd.checkUpdAndSetClip(g)) ;
            else if( main3Aft.checkUpdAndSetClip(g)) ;
            else if( ovrd3Fwd.checkUpdAndSetClip(g)) ;
            else if( ovrd3Aft.checkUpdAndSetClip(g)) ;

            else if( ctrL.checkUpdAndSetClip(g)) ;
            else if( ctrR.checkUpdAndSetClip(g)) ;
            else if( stabL.checkUpdAndSetClip(g)) ;
            else if( stabR.checkUpdAndSetClip(g)) ;

            else if( auxL.checkUpdAndSetClip(g)) ;
            else if( auxR.checkUpdAndSetClip(g)) ;
        }

        /////////////////// draw background image ///////////////////
        g.scale(2.0, 2.0);

        // Under the 2x scale, offsets are in half pixels: picX+346 places the right image 692
        // screen px right, and the stab or no-stab insert goes picY+116 below, which is 232 px.
        if( Option.fuelAux == 1){
            Pic.draw(g, Pic.ovhdFuelAuxL, picX, picY);
            Pic.draw(g, Pic.ovhdFuelAuxR, picX+346, picY);
            Pic.draw(g, Pic.ovhdFuelAux, picX+217, picY);
            Pic.draw(g, Option.fuelHst == 1 ? Pic.ovhdFuelAuxHst1 : Pic.ovhdFuelAuxHst0, picX+217, picY+116);
        }
        else{
            // Without aux tanks, the centre image is a single piece chosen only by the stab
            // option.
            Pic.draw(g, Pic.ovhdFuelL, picX, picY);
            Pic.draw(g, Pic.ovhdFuelR, picX+346, picY);
            Pic.draw(g, Option.fuelHst == 1 ? Pic.ovhdFuelHst1 : Pic.ovhdFuelHst0, picX+217, picY);
        }

        ////////////  now draw the switches without translucence and then shadow over them ////////////
        g.setTransform(noTrans);

        // Bodies are drawn in screen coordinates under the caller's transform. Stab and aux bodies
        // appear only when their option is on, which matches the chains in runDelta and the mouse
        // methods.
        xfeed1.drawBody(g);
        xfeed2.drawBody(g);
        xfeed3.drawBody(g);
        xfeed4.drawBody(g);
        main1Fwd.drawBody(g);
        main1Aft.drawBody(g);
        main4Fwd.drawBody(g);
        main4Aft.drawBody(g);

        ovrd2Fwd.drawBody(g);
        ovrd2Aft.drawBody(g);
        main2Fwd.drawBody(g);
        main2Aft.drawBody(g);
        main3Fwd.drawBody(g);
        main3Aft.drawBody(g);
        ovrd3Fwd.drawBody(g);
        ovrd3Aft.drawBody(g);

        ctrL.drawBody(g);
        ctrR.drawBody(g);
        if( Option.fuelHst==1){
            stabL.drawBody(g);
            stabR.drawBody(g);
        }
        if( Option.fuelAux==1){
            auxL.drawBody(g);
            auxR.drawBody(g);
        }

        // The translucent shadow covers the background and every switch body. Lettering and flow
        // bars come after it so that they stay bright.
        g.setColor(Lights.ovhdShadowCol);

        // Starts 2 px left of and above the origin, covering 1134 by 478 px.
        g.fillRect(x-2, y-2, 1134, 478);

        xfeed1.drawLettering(g);
        xfeed2.drawLettering(g);
        xfeed3.drawLettering(g);
        xfeed4.drawLettering(g);
        main1Fwd.drawLettering(g);
        main1Aft.drawLettering(g);
        main4Fwd.drawLettering(g);
        main4Aft.drawLettering(g);

        ovrd2Fwd.drawLettering(g);
        ovrd2Aft.drawLettering(g);
        main2Fwd.drawLettering(g);
        main2Aft.drawLettering(g);
        main3Fwd.drawLettering(g);
        main3Aft.drawLettering(g);
        ovrd3Fwd.drawLettering(g);
        ovrd3Aft.drawLettering(g);

        ctrL.drawLettering(g);
        ctrR.drawLettering(g);
        if( Option.fuelHst==1){
            stabL.drawLettering(g);
            stabR.drawLettering(g);
        }
        if( Option.fuelAux==1){
            auxL.drawLettering(g);
            auxR.drawLettering(g);
        }

        // From here, coordinates are relative to the panel origin, so the paths built in init can
        // be used as they are.
        g.translate(x, y);

        //////////// now the translucent lettering and the flow bars /////////////////

        g.setColor(Lights.colT40.colLettBright);

        // The scale is read from the saved caller transform, not the current one. The texture
        // rectangle is anchored at the translated origin, so the dots stay aligned with the panel
        // when it moves.
        if( noTrans.getScaleX() > 0.6) {
            // dotted texture at larger zoom
            g.setPaint(new TexturePaint(Lights.colT40.bufDots, new Rectangle(0, 0, 36, 36)));
        }
        else g.setColor( Lights.colT40.colFlowBar);         // just a plain color at small zoom

        // layout with aux tanks
        if( Option.fuelAux==1) {
            // Fill comes before the outline so that the outline is drawn on top of the texture
            // edge.
            g.fill(pFlowEr);
            // The transfer bars fill the gaps between frames: y 166 to 204 joins the AUX frame
            // bottom (56 + 109 = 165) to the CTR frame top at 204.
            g.fillRect(510, 166, 12, 38);  // left transfer AUX
            g.fillRect(610, 166, 12, 38);  // right transfer AUX
            if (Option.fuelHst == 1) {
                // y 314 to 350 joins the CTR frame bottom (204 + 109 = 313) to the STAB frame top
                // at 350.
                g.fillRect(510, 314, 12, 36);  // left transfer STAB
                g.fillRect(610, 314, 12, 36);  // right transfer STAB
            }

            // pipe outlines
            g.setColor(Lights.colT40.colLettBright);
            // The paint goes back to a plain colour, and all strokes are scaled by strokeLettFac.
            g.setStroke(new BasicStroke(2 * Lights.colT40.strokeLettFac, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            g.draw(pFlowEr);
            g.draw(pJettEr);  // pipe deco for jettison valve icon

            g.drawRect(510, 166, 12, 38);  // left transfer AUX
            g.drawRect(610, 166, 12, 38);  // right transfer AUX
            if (Option.fuelHst == 1) {
                g.drawRect(510, 314, 12, 36);  // left transfer STAB
                g.drawRect(610, 314, 12, 36);  // right transfer STAB
            }


            // frames
            g.setStroke(new BasicStroke(2 * Lights.colT40.strokeLettFac, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            // Rounded frames for the four crossfeed groups; the outer frames are 107 high and the
            // inner ones 126.
            g.drawRoundRect(112, 63, 105, 107, 19, 19);
            g.drawRoundRect(281, 50, 117, 126, 19, 19);
            g.drawRoundRect(731, 50, 117, 126, 19, 19);
            g.drawRoundRect(913, 63, 106, 107, 19, 19);
            g.drawRoundRect(462, 204, 206, 109, 19, 19);  // CTR
            g.drawRoundRect(462, 56, 206, 109, 19, 19);  // AUX

            if (Option.fuelHst == 1)
                g.drawRoundRect(462, 350, 206, 109, 19, 19);  // STAB
            g.draw(pLinesEr);  // frames around the pump switch groups

            // dotted lines at jettison valves
            float[] dashT = {0f, 7f};
            // A dotted line down the middle of each jettison pipe: 259 is the centre of 253 to
            // 265, and 871 is the centre of 865 to 877.
            g.setStroke( new BasicStroke(4f * Lights.colT40.strokeLettFac, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1f, dashT, 2f));
            g.drawLine(259, 144, 259, 179);  // left
            g.drawLine(871, 144, 871, 179);  // right

            // lines for jettison marks
            float[] dash = {0f, 10f};
            // A zero-length dash with round caps draws one dot every 10 px along each diagonal of
            // pDotsEr.
            g.setStroke(new BasicStroke(4 * Lights.colT40.strokeLettFac, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1f, dash, 2f));
            g.draw(pDotsEr);


            // short dark line across the top of the jettison pipes
            g.setStroke(new BasicStroke(4 * Lights.colT40.strokeLettFac, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND));
            // A translucent dark line with butt caps is drawn over the outline across the pipe
            // mouth at y 144, where the manifold drop meets the jettison icon.
            g.setColor(new Color(50, 30, 0, 170));
            g.drawLine(254, 144, 264, 144);
            g.drawLine(866, 144, 876, 144);

            //// write the fuel, etc texts ////
            g.setStroke(new BasicStroke(50 * Lights.colT40.strokeLettFac, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            g.setColor(Lights.colT40.colLettBright);

            Core.panelFont.writeWord(g, "FUEL", 147, 18, 0.04f);
            Core.panelFont.writeWord(g, "X FEED", 134, 40, 0.04f);
            Core.panelFont.writeWord(g, "FUEL", 949, 18, 0.04f);
            Core.panelFont.writeWord(g, "X FEED", 936, 40, 0.04f);

            // Group labels sit at y 234, just above the open tops of the frames in pLinesEr, which
            // start at y 242.
            Core.panelFont.writeWord(g, "MAIN 1", 84, 234, 0.04f);
            Core.panelFont.writeWord(g, "OVRD", 234, 234, 0.04f);
            Core.panelFont.writeWord(g, "2", 308, 234, 0.04f);
            Core.panelFont.writeWord(g, "MAIN", 340, 234, 0.04f);
            Core.panelFont.writeWord(g, "MAIN", 742, 234, 0.04f);
            Core.panelFont.writeWord(g, "3", 816, 234, 0.04f);
            Core.panelFont.writeWord(g, "OVRD", 848, 234, 0.04f);
            Core.panelFont.writeWord(g, "MAIN 4", 979, 234, 0.04f);

            // FWD and AFT are written one letter per line, 19 px apart, between the pump columns.
            // The letters are offset individually to look centred.
            Core.panelFont.writeWord(g, "F", 185, 273, 0.04f);
            Core.panelFont.writeWord(g, "W", 181, 292, 0.04f);
            Core.panelFont.writeWord(g, "D", 183, 311, 0.04f);

            Core.panelFont.writeWord(g, "A", 183, 371, 0.04f);
            Core.panelFont.writeWord(g, "F", 185, 390, 0.04f);
            Core.panelFont.writeWord(g, "T", 184, 409, 0.04f);

            // W and D are a bit wide for correct centering
            Core.panelFont.writeWord(g, "F", 940, 273, 0.04f);
            Core.panelFont.writeWord(g, "W", 936, 292, 0.04f);
            Core.panelFont.writeWord(g, "D", 938, 311, 0.04f);

            Core.panelFont.writeWord(g, "A", 938, 371, 0.04f);
            Core.panelFont.writeWord(g, "F", 940, 390, 0.04f);
            Core.panelFont.writeWord(g, "T", 939, 409, 0.04f);

            // The CTR, AUX and STAB labels sit inside their frames, 126 px below each frame top.
            Core.panelFont.writeWord(g, "CTR", 549, 182, 0.04f);
            Core.panelFont.writeWord(g, "L", 491, 182, 0.04f);
            Core.panelFont.writeWord(g, "R", 635, 182, 0.04f);
            Core.panelFont.writeWord(g, "AUX", 549, 33, 0.04f);
            Core.panelFont.writeWord(g, "L", 491, 33, 0.04f);
            Core.panelFont.writeWord(g, "R", 635, 33, 0.04f);

            if (Option.fuelHst == 1) {
                Core.panelFont.writeWord(g, "STAB", 544, 328, 0.04f);
                Core.panelFont.writeWord(g, "L", 491, 328, 0.04f);
                Core.panelFont.writeWord(g, "R", 635, 328, 0.04f);
            }

            // gauge backgrounds
            g.fillOval(74, 32, 31, 31);  // left
            g.fillOval(400, 32, 31, 31);
            g.fillOval(698, 32, 31, 31);
            g.fillOval(1024, 32, 31, 31);  // right

            // dark numbers and outlines at gauges
            g.setColor(new Color(20, 20, 20));
            // This stroke is a fixed 50 rather than scaled by strokeLettFac like the other
            // strokes.
            g.setStroke(new BasicStroke(50, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            Core.panelFont.writeWord(g, "1", 85, 41, 0.04f);
            Core.panelFont.writeWord(g, "2", 412, 41, 0.04f);
            Core.panelFont.writeWord(g, "3", 710, 41, 0.04f);
            Core.panelFont.writeWord(g, "4", 1036, 41, 0.04f);

            // add a thin outline sticking into the ellipse
            g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            // Outline rings 1 px inside the filled discs (75 versus 74, 29 versus 31).
            g.drawOval(75, 33, 29, 29);  // left
            g.drawOval(401, 33, 29, 29);
            g.drawOval(699, 33, 29, 29);
            g.drawOval(1025, 33, 29, 29);  // right
        }
        // layout without aux tanks
        else{
            // The layout without aux tanks has no AUX frame, so transfer bars appear only with
            // stab tanks. They span y 214 to 278, from the CTR frame bottom (104 + 109 = 213) to
            // the STAB frame top at 278.
            g.fill(pFlow);
            if (Option.fuelHst == 1) {
                g.fillRect(510, 214, 12, 64);  // left transfer
                g.fillRect(610, 214, 12, 64);  // right transfer
            }

            // pipe outlines
            g.setColor(Lights.colT40.colLettBright);
            g.setStroke(new BasicStroke(2 * Lights.colT40.strokeLettFac, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            g.draw(pFlow);
            g.draw(pJett);  // pipe deco for jettison valve icon

            if (Option.fuelHst == 1) {
                g.drawRect(510, 214, 12, 64);  // left transfer
                g.drawRect(610, 214, 12, 64);  // right transfer
            }

            // frames
            g.setStroke(new BasicStroke(2 * Lights.colT40.strokeLettFac, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            // In this layout, the frames around the pump groups are closed rounded rectangles
            // instead of the open pLinesEr paths.
            g.drawRoundRect(142, 63, 105, 107, 19, 19);
            g.drawRoundRect(303, 50, 117, 126, 19, 19);
            g.drawRoundRect(710, 50, 117, 126, 19, 19);
            g.drawRoundRect(883, 63, 106, 107, 19, 19);
            g.drawRoundRect(65, 257, 105, 203, 19, 19);  // MAIN 1
            g.drawRoundRect(221, 257, 213, 203, 19, 19);  // OVRD 2,  MAIN 2
            g.drawRoundRect(697, 257, 213, 203, 19, 19);  // MAIN 3,  OVRD 3
            g.drawRoundRect(960, 257, 105, 203, 19, 19);  // MAIN 4
            g.drawRoundRect(462, 104, 206, 109, 19, 19);  // CTR

            if (Option.fuelHst == 1)
                g.drawRoundRect(462, 278, 206, 109, 19, 19);  // STAB

            // dotted lines at jettison valves
            float[] dashT = {0f, 7f};
            // Dotted line down the middle of each jettison pipe: 274 is the centre of 268 to 280,
            // and 856 is the centre of 850 to 862.
            g.setStroke( new BasicStroke(4f * Lights.colT40.strokeLettFac, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1f, dashT, 2f));
            g.drawLine(274, 144, 274, 179);  // left
            g.drawLine(856, 144, 856, 179);  // right

            // lines for jettison marks
            float[] dash = {0f, 10f};
            g.setStroke(new BasicStroke(4 * Lights.colT40.strokeLettFac, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1f, dash, 2f));
            // Dots along the pDots diagonals, spaced 10 px apart.
            g.draw(pDots);


            // short dark line across the top of the jettison pipes
            g.setStroke(new BasicStroke(4 * Lights.colT40.strokeLettFac, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND));
            // Dark line over the pipe mouth at y 144, moved 15 px to match pJett.
            g.setColor(new Color(50, 30, 0, 170));
            g.drawLine(269, 144, 279, 144);
            g.drawLine(851, 144, 861, 144);

            //// write the fuel, etc texts ////
            g.setStroke(new BasicStroke(50 * Lights.colT40.strokeLettFac, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            g.setColor(Lights.colT40.colLettBright);

            Core.panelFont.writeWord(g, "FUEL", 177, 18, 0.04f);
            Core.panelFont.writeWord(g, "X FEED", 164, 40, 0.04f);
            Core.panelFont.writeWord(g, "FUEL", 919, 18, 0.04f);
            Core.panelFont.writeWord(g, "X FEED", 906, 40, 0.04f);

            // Labels at y 236 sit above the frame tops at 257.
            Core.panelFont.writeWord(g, "MAIN 1", 84, 236, 0.04f);
            Core.panelFont.writeWord(g, "OVRD", 248, 236, 0.04f);
            Core.panelFont.writeWord(g, "2", 324, 236, 0.04f);
            Core.panelFont.writeWord(g, "MAIN", 354, 236, 0.04f);
            Core.panelFont.writeWord(g, "MAIN", 728, 236, 0.04f);
            Core.panelFont.writeWord(g, "3", 800, 236, 0.04f);
            Core.panelFont.writeWord(g, "OVRD", 834, 236, 0.04f);
            Core.panelFont.writeWord(g, "MAIN 4", 979, 236, 0.04f);

            Core.panelFont.writeWord(g, "F", 193, 284, 0.04f);
            Core.panelFont.writeWord(g, "W", 189, 303, 0.04f);
            Core.panelFont.writeWord(g, "D", 191, 322, 0.04f);

            Core.panelFont.writeWord(g, "A", 191, 382, 0.04f);
            Core.panelFont.writeWord(g, "F", 193, 401, 0.04f);
            Core.panelFont.writeWord(g, "T", 192, 420, 0.04f);

            // W and D are a bit wide for correct centering
            Core.panelFont.writeWord(g, "F", 932, 284, 0.04f);
            Core.panelFont.writeWord(g, "W", 928, 303, 0.04f);
            Core.panelFont.writeWord(g, "D", 930, 322, 0.04f);

            Core.panelFont.writeWord(g, "A", 930, 382, 0.04f);
            Core.panelFont.writeWord(g, "F", 932, 401, 0.04f);
            Core.panelFont.writeWord(g, "T", 931, 420, 0.04f);

            // The CTR label goes 22 px below the CTR frame top at 104, and the STAB label at 256
            // goes 22 px below the frame at 278.
            Core.panelFont.writeWord(g, "CTR", 549, 82, 0.04f);
            Core.panelFont.writeWord(g, "L", 491, 82, 0.04f);
            Core.panelFont.writeWord(g, "R", 635, 82, 0.04f);

            if (Option.fuelHst == 1) {
                Core.panelFont.writeWord(g, "STAB", 544, 256, 0.04f);
                Core.panelFont.writeWord(g, "L", 491, 256, 0.04f);
                Core.panelFont.writeWord(g, "R", 635, 256, 0.04f);
            }

            // short corner lines above the pump switch groups
            g.setStroke(new BasicStroke(4 * Lights.colT40.strokeLettFac, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND));
            // pLines ends at x 239 and 891; the pump frames in this layout start at y 257.
            g.draw(pLines);

            // gauge backgrounds
            g.fillOval(103, 32, 31, 31);  // left
            g.fillOval(425, 32, 31, 31);
            g.fillOval(673, 32, 31, 31);
            g.fillOval(996, 32, 31, 31);  // right

            // dark numbers and outlines at gauges
            g.setColor(new Color(20, 20, 20));
            g.setStroke(new BasicStroke(50, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            Core.panelFont.writeWord(g, "1", 114, 41, 0.04f);
            Core.panelFont.writeWord(g, "2", 437, 41, 0.04f);
            Core.panelFont.writeWord(g, "3", 685, 41, 0.04f);
            Core.panelFont.writeWord(g, "4", 1008, 41, 0.04f);

            // add a thin outline sticking into the ellipse
            g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            g.drawOval(104, 33, 29, 29);  // left
            g.drawOval(426, 33, 29, 29);
            g.drawOval(674, 33, 29, 29);
            g.drawOval(997, 33, 29, 29);  // right

        }
        // The caller's transform comes back, and the clip is replaced with the main clip. This
        // undoes any single-switch clip set at the start, so panels drawn later are not clipped.
        g.setTransform(noTrans);

        g.setClip(Core.visuals.mainClip);
    }


    /////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // timer and delta method and pause stuff
    /////////////////////////////////////////////////////////////////////////////////////////////////////////////

    static void runDelta() {
        // While paused, the method returns before the flags are written, so anyUpd and singleUpd
        // keep their values from the last unpaused frame.
        delta = deltaTime.nextDeltaTime();
        if(Core.isPaused()) return;                 // delta must be called always, paused or not

        // Each switch's runDelta is a separate if statement rather than a short-circuit chain, so
        // every visible switch is advanced every frame while the count is taken.
        int updAmount = 0;

        if (xfeed1.runDelta(delta)) updAmount++;
        if (xfeed2.runDelta(delta)) updAmount++;
        if (xfeed3.runDelta(delta)) updAmount++;
        if (xfeed4.runDelta(delta)) updAmount++;
        if (main1Fwd.runDelta(delta)) updAmount++;
        if (main1Aft.runDelta(delta)) updAmount++;
        if (main4Fwd.runDelta(delta)) updAmount++;
        if (main4Aft.runDelta(delta)) updAmount++;

        if (ovrd2Fwd.runDelta(delta)) updAmount++;
        if (ovrd2Aft.runDelta(delta)) updAmount++;
        if (main2Fwd.runDelta(delta)) updAmount++;
        if (main2Aft.runDelta(delta)) updAmount++;
        if (main3Fwd.runDelta(delta)) updAmount++;
        if (main3Aft.runDelta(delta)) updAmount++;
        if (ovrd3Fwd.runDelta(delta)) updAmount++;
        if (ovrd3Aft.runDelta(delta)) updAmount++;

        if (ctrL.runDelta(delta)) updAmount++;
        if (ctrR.runDelta(delta)) updAmount++;
        // Hidden stab switches are not advanced and do not count. Their upd flags are cleared so
        // that they report no change.
        if( Option.fuelHst==1) {
            if (stabL.runDelta(delta)) updAmount++;
            if (stabR.runDelta(delta)) updAmount++;
        }
        else stabL.upd = stabR.upd = false;

        // Hidden aux switches are handled the same way as hidden stab switches.
        if( Option.fuelAux==1) {
            if (auxL.runDelta(delta)) updAmount++;
            if (auxR.runDelta(delta)) updAmount++;
        }
        else auxL.upd = auxR.upd = false;

        // A dim relay change alters every switch using that relay, so it forces a full repaint.
        // For example, with one switch changed and K6a changed, singleUpd is false and anyUpd is
        // true.
        boolean mdtUpd = MasterDimAndTest.dimRelayK6a.upd || MasterDimAndTest.dimRelayK6b.upd || MasterDimAndTest.dimRelayK8b.upd;
        singleUpd = updAmount==1 && !mdtUpd;    // clip to a single switch only if no dim relay changed
        // With two switches changed and no relay change, updAmount is 2, so anyUpd is true and
        // singleUpd is false, and drawIt repaints without clipping.
        anyUpd = updAmount > 0 || mdtUpd;
    }


    /////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // clickies
    /////////////////////////////////////////////////////////////////////////////////////////////////////////////

    static void resetAllClickFlags() {
        // All 22 switches are reset, including stab and aux switches hidden by the options.
        xfeed1.resetClickFlag();
        xfeed2.resetClickFlag();
        xfeed3.resetClickFlag();
        xfeed4.resetClickFlag();
        main1Fwd.resetClickFlag();
        main1Aft.resetClickFlag();
        main4Fwd.resetClickFlag();
        main4Aft.resetClickFlag();

        ovrd2Fwd.resetClickFlag();
        ovrd2Aft.resetClickFlag();
        main2Fwd.resetClickFlag();
        main2Aft.resetClickFlag();
        main3Fwd.resetClickFlag();
        main3Aft.resetClickFlag();
        ovrd3Fwd.resetClickFlag();
        ovrd3Aft.resetClickFlag();

        ctrL.resetClickFlag();
        ctrR.resetClickFlag();
        stabL.resetClickFlag();
        stabR.resetClickFlag();
        auxL.resetClickFlag();
        auxR.resetClickFlag();
    }


    // returns whether the mouse is over any switch of this panel
    static boolean mouseWatcher() {
        // Clearing the flags first stops a flag from an earlier pass from surviving when the mouse
        // has moved away.
        resetAllClickFlags();
        // The hit box is 1130 px wide and 474 px high (492 - 18), measured from the panel origin.
        if (PsxMouseMotion.getMouseFlag(x, y, 1130, 492-18)) {
            boolean anyMou = false;

            // Only the first switch in this order that reports the mouse sets its flag; the rest
            // are not asked.
            if (xfeed1.checkAndSetMouseFlag()) anyMou = true;
            else if (xfeed2.checkAndSetMouseFlag()) anyMou = true;
            else if (xfeed3.checkAndSetMouseFlag()) anyMou = true;
            else if (xfeed4.checkAndSetMouseFlag()) anyMou = true;
            else if (main1Fwd.checkAndSetMouseFlag()) anyMou = true;
            else if (main1Aft.checkAndSetMouseFlag()) anyMou = true;
            else if (main4Fwd.checkAndSetMouseFlag()) anyMou = true;
            else if (main4Aft.checkAndSetMouseFlag()) anyMou = true;

            else if (ovrd2Fwd.checkAndSetMouseFlag()) anyMou = true;
            else if (ovrd2Aft.checkAndSetMouseFlag()) anyMou = true;
            else if (main2Fwd.checkAndSetMouseFlag()) anyMou = true;
            else if (main2Aft.checkAndSetMouseFlag()) anyMou = true;
            else if (main3Fwd.checkAndSetMouseFlag()) anyMou = true;
            else if (main3Aft.checkAndSetMouseFlag()) anyMou = true;
            else if (ovrd3Fwd.checkAndSetMouseFlag()) anyMou = true;
            else if (ovrd3Aft.checkAndSetMouseFlag()) anyMou = true;

            else if (ctrL.checkAndSetMouseFlag()) anyMou = true;
            else if (ctrR.checkAndSetMouseFlag()) anyMou = true;

            // The stab and aux pairs are checked in their own chains, and only when their option
            // is on, so hidden switches never take the mouse.
            if( Option.fuelHst==1) {
                if (stabL.checkAndSetMouseFlag()) anyMou = true;
                else if (stabR.checkAndSetMouseFlag()) anyMou = true;
            }
            if( Option.fuelAux==1) {
                if (auxL.checkAndSetMouseFlag()) anyMou = true;
                else if (auxR.checkAndSetMouseFlag()) anyMou = true;
            }

            // The cursor is changed only when a switch is hovered; otherwise it is left as it was
            // and the method returns false.
            if (anyMou) {
                Core.setMouseCursor(Pic.mouMain);
                return true;
            }
        }
        return false;
    }


    static boolean mouseClicker() {
        // Each switch in turn is asked to act on the click, and the first to return true ends the
        // search, in the same order as mouseWatcher.
        if (xfeed1.checkAndClickGlobVar()) return true;
        else if (xfeed2.checkAndClickGlobVar()) return true;
        else if (xfeed3.checkAndClickGlobVar()) return true;
        else if (xfeed4.checkAndClickGlobVar()) return true;
        else if (main1Fwd.checkAndClickGlobVar()) return true;
        else if (main1Aft.checkAndClickGlobVar()) return true;
        else if (main4Fwd.checkAndClickGlobVar()) return true;
        else if (main4Aft.checkAndClickGlobVar()) return true;

        else if (ovrd2Fwd.checkAndClickGlobVar()) return true;
        else if (ovrd2Aft.checkAndClickGlobVar()) return true;
        else if (main2Fwd.checkAndClickGlobVar()) return true;
        else if (main2Aft.checkAndClickGlobVar()) return true;
        else if (main3Fwd.checkAndClickGlobVar()) return true;
        else if (main3Aft.checkAndClickGlobVar()) return true;
        else if (ovrd3Fwd.checkAndClickGlobVar()) return true;
        else if (ovrd3Aft.checkAndClickGlobVar()) return true;

        else if (ctrL.checkAndClickGlobVar()) return true;
        else if (ctrR.checkAndClickGlobVar()) return true;
        else if( Option.fuelHst==1) {
            // The stab check belongs to the else-if chain, but every earlier branch returns, so it
            // is reached whenever no earlier switch took the click.
            if (stabL.checkAndClickGlobVar()) return true;
            else if (stabR.checkAndClickGlobVar()) return true;
        }
        if( Option.fuelAux==1) {
            // The aux check is reached even when Option.fuelHst is not 1, because it sits outside
            // that branch.
            if (auxL.checkAndClickGlobVar()) return true;
            else if (auxR.checkAndClickGlobVar()) return true;
        }

        // A false result means no switch on this panel used the click.
        return false;                                   // nothing was clicked
    }

}
