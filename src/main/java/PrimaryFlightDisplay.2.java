import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

class PrimaryFlightDisplay extends Idu {
    private static GeneralPath attFrame = new GeneralPath();
    private static GeneralPath attAirplaneSquare = new GeneralPath();
    private static GeneralPath attAirplaneCrtFill = new GeneralPath();
    private static GeneralPath attAirplaneLcdFill = new GeneralPath();
    private static GeneralPath attAirplCrtVbarFill = new GeneralPath();
    private static GeneralPath attAirplCrtVbarOutl = new GeneralPath();
    private static GeneralPath attAirplLcdVbar = new GeneralPath();
    private static GeneralPath attAirplaneVbarFdFill = new GeneralPath();
    private static GeneralPath attAirplaneVbarFdOutl = new GeneralPath();
    private static GeneralPath pliVbar = new GeneralPath();
    private static GeneralPath pliCross = new GeneralPath();
    private static GeneralPath pNoAutolandBox = new GeneralPath();
    private static GeneralPath pLand2 = new GeneralPath();
    private static GeneralPath bankPointer = new GeneralPath();
    private static GeneralPath bankScale = new GeneralPath();
    private static GeneralPath bankScaleCtr = new GeneralPath();
    private static GeneralPath bnkLcdAdd = new GeneralPath();
    private static GeneralPath vsTape = new GeneralPath();
    private static GeneralPath vsThinScale = new GeneralPath();
    private static GeneralPath vsThickScale = new GeneralPath();
    private static GeneralPath hdgScaleCtr = new GeneralPath();
    private static GeneralPath pIasWdo = new GeneralPath();
    private static GeneralPath pAltWdo = new GeneralPath();
    private static GeneralPath pMtrsWdo = new GeneralPath();
    private static GeneralPath pGreenStripes = new GeneralPath();
    private static GeneralPath pTrack = new GeneralPath();
    private static GeneralPath pFpvLegs = new GeneralPath();
    private static GeneralPath pSpdBug = new GeneralPath();
    private static GeneralPath pAltBug = new GeneralPath();
    private static GeneralPath pHdgBugLcd = new GeneralPath();
    private static GeneralPath pHdgBugCrt = new GeneralPath();
    private static GeneralPath pRaDial = new GeneralPath();
    private static GeneralPath pDhBug = new GeneralPath();
    private static GeneralPath pMda = new GeneralPath();
    private static GeneralPath pLocDots = new GeneralPath();
    private static GeneralPath pLocRects = new GeneralPath();
    private static GeneralPath pGsDots = new GeneralPath();
    private static GeneralPath pLocDiamond = new GeneralPath();
    private static GeneralPath pGsDiamond = new GeneralPath();
    private static GeneralPath pRisRwyLcd = new GeneralPath();
    private static GeneralPath pRisRwyCrt = new GeneralPath();
    private static GeneralPath pTcasAttTopV = new GeneralPath();
    private static GeneralPath pTcasAttTop = new GeneralPath();
    private static GeneralPath pTcasAttBot = new GeneralPath();
    private static GeneralPath pTcasVsTest = new GeneralPath();
    private static GeneralPath pTcasVsClb = new GeneralPath();
    private static GeneralPath pTcasVsClbInc = new GeneralPath();
    private static GeneralPath pTcasVsDes = new GeneralPath();
    private static GeneralPath pTcasVsDesInc = new GeneralPath();
    private static GeneralPath pTcasVsMon = new GeneralPath();
    private static GeneralPath pTcasVsLevNu = new GeneralPath();
    private static GeneralPath pTcasVsLevNd = new GeneralPath();
    private static GeneralPath pTdz = new GeneralPath();
    private static GeneralPath pLdgAltRefBarLo = new GeneralPath();
    private static GeneralPath pLdgAltRefBarHi = new GeneralPath();

    class AfdsString {
        int xE;
        int xA;
        String str;

        AfdsString(String s, int xEng) {
            str = s;
            xE = xEng;
        }

        AfdsString(String s, int xEng, int xArm) {
            str = s;
            xE = xEng;
            xA = xArm;
        }

        void drawEngaged(Graphics2D g) {
            Core.efisFont.writeWord(g, str, xE, 12f, 0.055f);
        }

        void drawArmed(Graphics2D g) {
            Core.efisFont.writeWord(g, str, xA, 34f, 0.039f);
        }
    }

    /**
     * The index is the lookup key; the length must stay one more than the highest index set in the
     * constructor (30). Entries built with the two-argument constructor keep xA at its default 0,
     * so drawArmed would place them at x 0.
     */
    private AfdsString afdsStr[] = new AfdsString[31]; // array of all possible annunciations on PFD

    BufferedImage raBoxBuff;
    private AirspeedWindow iasWindow = new AirspeedWindow(1);
    private float airspeed;

    /**
     * Each reset() below empties a shared static path before it is rebuilt, so a second instance
     * does not append another copy.
     */
    PrimaryFlightDisplay() {
        // This needs a screen device; getDefaultScreenDevice throws HeadlessException in a
        // headless environment.
        GraphicsConfiguration gfxConf = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice()
                .getDefaultConfiguration();
        raBoxBuff = gfxConf.createCompatibleImage(79, 30);

        afdsStr[0] = new AfdsString("", 0);
        afdsStr[1] = new AfdsString("ATT", 168);
        afdsStr[2] = new AfdsString("HDG HOLD", 134);
        afdsStr[3] = new AfdsString("HDG SEL", 142);
        afdsStr[4] = new AfdsString("LNAV", 160, 167);
        afdsStr[5] = new AfdsString("LOC", 168, 171);
        afdsStr[6] = new AfdsString("ROLLOUT", 142, 154);
        afdsStr[7] = new AfdsString("TO/GA", 154);
        afdsStr[8] = new AfdsString("TO/GA", 275);
        afdsStr[9] = new AfdsString("ALT", 288);
        afdsStr[10] = new AfdsString("FLARE", 275, 283);
        afdsStr[11] = new AfdsString("FLCH SPD", 255);
        afdsStr[12] = new AfdsString("G/S", 288, 291);
        afdsStr[13] = new AfdsString("V/S", 288);
        afdsStr[14] = new AfdsString("VNAV ALT", 255);
        afdsStr[15] = new AfdsString("VNAV PTH", 255);
        afdsStr[16] = new AfdsString("VNAV SPD", 255);
        afdsStr[17] = new AfdsString("VNAV", 262, 287);
        afdsStr[18] = new AfdsString("IDLE", 39);
        afdsStr[19] = new AfdsString("SPD", 46);
        afdsStr[20] = new AfdsString("THR", 46);
        afdsStr[21] = new AfdsString("HOLD", 41);
        afdsStr[22] = new AfdsString("THR REF", 19);
        afdsStr[23] = new AfdsString("", 262);
        afdsStr[24] = new AfdsString("", 262);
        afdsStr[25] = new AfdsString("", 262);
        afdsStr[26] = new AfdsString("", 262);
        afdsStr[27] = new AfdsString("", 262);
        afdsStr[28] = new AfdsString("", 262);
        afdsStr[29] = new AfdsString("VNAV", 282);
        afdsStr[30] = new AfdsString("VNAV", 282);

        // airspeed has not been assigned yet, so this runs with its default 0.
        iasWindow.calculate(airspeed);

        // Draw the frame for the PFD: an outer rectangle and an inner
        // window with rounded corners, using absolute draw positions.
        attFrame.reset();
        // The outer rectangle and the inner window wind in opposite directions on screen. Under
        // GeneralPath's default non-zero winding rule, a fill therefore covers only the ring
        // between them and leaves the window open. The outer subpath is left unclosed; a fill
        // closes it implicitly.
        attFrame.moveTo(-10, -10);
        attFrame.lineTo(346, -10);
        attFrame.lineTo(346, 362);
        attFrame.lineTo(-10, 362);
        // Each corner is cut back e units along both edges and bridged by a quadratic curve whose
        // control point is the square corner. For example, the curve from (299, 347) to (331, 315)
        // uses (331, 347).
        int e = 32; // rectangle window major elipse dimension
        attFrame.moveTo(5 + e, 347);
        attFrame.lineTo(331 - e, 347);
        attFrame.quadTo(331, 347, 331, 347 - e);
        attFrame.lineTo(331, 5 + e);
        attFrame.quadTo(331, 5, 331 - e, 5);
        attFrame.lineTo(5 + e, 5);
        attFrame.quadTo(5, 5, 5, 5 + e);
        attFrame.lineTo(5, 347 - e);
        attFrame.quadTo(5, 347, 5 + e, 347);

        // The airplane wings and nose nibble
        attAirplaneCrtFill.reset();
        // The attitude symbols share centre x 168, and each wing mirrors the other (43 + 293 = 336
        // = 2 * 168). The LCD wings below are the same shape, 5 units longer at each tip.
        attAirplaneCrtFill.moveTo(43, 177);
        attAirplaneCrtFill.lineTo(110, 177);
        attAirplaneCrtFill.lineTo(110, 205);
        attAirplaneCrtFill.lineTo(101, 205);
        attAirplaneCrtFill.lineTo(101, 186);
        attAirplaneCrtFill.lineTo(43, 186);
        attAirplaneCrtFill.closePath();
        attAirplaneCrtFill.moveTo(293, 177);
        attAirplaneCrtFill.lineTo(226, 177);
        attAirplaneCrtFill.lineTo(226, 205);
        attAirplaneCrtFill.lineTo(235, 205);
        attAirplaneCrtFill.lineTo(235, 186);
        attAirplaneCrtFill.lineTo(293, 186);
        attAirplaneCrtFill.closePath();

        attAirplaneLcdFill.reset();
        attAirplaneLcdFill.moveTo(38, 177);
        attAirplaneLcdFill.lineTo(110, 177);
        attAirplaneLcdFill.lineTo(110, 205);
        attAirplaneLcdFill.lineTo(101, 205);
        attAirplaneLcdFill.lineTo(101, 186);
        attAirplaneLcdFill.lineTo(38, 186);
        attAirplaneLcdFill.closePath();
        attAirplaneLcdFill.moveTo(298, 177);
        attAirplaneLcdFill.lineTo(226, 177);
        attAirplaneLcdFill.lineTo(226, 205);
        attAirplaneLcdFill.lineTo(235, 205);
        attAirplaneLcdFill.lineTo(235, 186);
        attAirplaneLcdFill.lineTo(298, 186);
        attAirplaneLcdFill.closePath();

        // The square spans 163.5..172.5, 9 units centred on x 168, in the same y 177..186 band as
        // the wing bars.
        attAirplaneSquare.moveTo(163.5f, 177);
        attAirplaneSquare.lineTo(163.5f, 186);
        attAirplaneSquare.lineTo(172.5f, 186);
        attAirplaneSquare.lineTo(172.5f, 177);
        attAirplaneSquare.closePath();

        // v-bar
        attAirplCrtVbarFill.reset();
        attAirplCrtVbarFill.moveTo(168, 182);
        attAirplCrtVbarFill.lineTo(73, 212);
        attAirplCrtVbarFill.lineTo(263, 212);
        attAirplCrtVbarFill.closePath();

        attAirplLcdVbar.reset();
        // These are two wedges meeting at the apex (168, 182), leaving x 126..210 unfilled, unlike
        // the full CRT triangle above.
        attAirplLcdVbar.moveTo(168, 182);
        attAirplLcdVbar.lineTo(73, 212);
        attAirplLcdVbar.lineTo(126, 212);
        attAirplLcdVbar.lineTo(168, 182);
        attAirplLcdVbar.lineTo(210, 212);
        attAirplLcdVbar.lineTo(263, 212);
        attAirplLcdVbar.closePath();

        attAirplCrtVbarOutl.reset();
        attAirplCrtVbarOutl.moveTo(168, 182);
        attAirplCrtVbarOutl.lineTo(73, 212);
        attAirplCrtVbarOutl.lineTo(263, 212);
        attAirplCrtVbarOutl.lineTo(168, 182);
        // Interior lines run from the apex down to (168, 197), then out toward both lower corners.
        attAirplCrtVbarOutl.lineTo(168, 197);
        attAirplCrtVbarOutl.lineTo(82.5f, 210.5f);
        attAirplCrtVbarOutl.moveTo(168, 197);
        attAirplCrtVbarOutl.lineTo(253.5f, 210.5f);

        // flight director cue for vbar
        attAirplaneVbarFdFill.reset();
        attAirplaneVbarFdFill.moveTo(56, 207.5f);
        attAirplaneVbarFdFill.lineTo(160, 182.5f);
        attAirplaneVbarFdFill.lineTo(163.5f, 183.5f);
        attAirplaneVbarFdFill.lineTo(56, 217.5f);
        attAirplaneVbarFdFill.closePath();
        attAirplaneVbarFdFill.moveTo(280, 207.5f);
        attAirplaneVbarFdFill.lineTo(176, 182.5f);
        attAirplaneVbarFdFill.lineTo(172.5f, 183.5f);
        attAirplaneVbarFdFill.lineTo(280, 217.5f);
        attAirplaneVbarFdFill.closePath();

        attAirplaneVbarFdOutl.reset();
        attAirplaneVbarFdOutl.moveTo(57, 207);
        attAirplaneVbarFdOutl.lineTo(160, 182.5f);
        attAirplaneVbarFdOutl.lineTo(163.5f, 183.5f);
        attAirplaneVbarFdOutl.lineTo(56, 217.5f);
        attAirplaneVbarFdOutl.lineTo(56, 207.5f);
        attAirplaneVbarFdOutl.lineTo(70, 212);
        attAirplaneVbarFdOutl.moveTo(279, 207);
        attAirplaneVbarFdOutl.lineTo(176, 182.5f);
        attAirplaneVbarFdOutl.lineTo(172.5f, 183.5f);
        attAirplaneVbarFdOutl.lineTo(280, 217.5f);
        attAirplaneVbarFdOutl.lineTo(280, 207.5f);
        attAirplaneVbarFdOutl.lineTo(266, 212);

        // Pitch limit indicator, v-bar
        pliVbar.reset();
        // Ticks stand every 7 units either side of x 168, each 9 units tall.
        pliVbar.moveTo(136, 192);
        pliVbar.lineTo(168, 182);
        pliVbar.lineTo(200, 192);
        pliVbar.moveTo(168, 182);
        pliVbar.lineTo(168, 173);
        pliVbar.moveTo(161, 183.3f);
        pliVbar.lineTo(161, 174.3f);
        pliVbar.moveTo(154, 184.6f);
        pliVbar.lineTo(154, 175.6f);
        pliVbar.moveTo(147, 187.2f);
        pliVbar.lineTo(147, 178.2f);
        pliVbar.moveTo(175, 183.3f);
        pliVbar.lineTo(175, 174.3f);
        pliVbar.moveTo(182, 184.6f);
        pliVbar.lineTo(182, 175.6f);
        pliVbar.moveTo(189, 187.2f);
        pliVbar.lineTo(189, 178.2f);

        // Pitch limit indicator, cross
        pliCross.reset();
        pliCross.moveTo(112, 183);
        pliCross.lineTo(112, 177);
        pliCross.lineTo(88, 177);
        pliCross.moveTo(224, 183);
        pliCross.lineTo(224, 177);
        pliCross.lineTo(248, 177);
        pliCross.moveTo(106, 176);
        pliCross.lineTo(99, 165);
        pliCross.moveTo(100, 176);
        pliCross.lineTo(93, 165);
        pliCross.moveTo(94, 176);
        pliCross.lineTo(87, 165);
        pliCross.moveTo(230, 176);
        pliCross.lineTo(237, 165);
        pliCross.moveTo(236, 176);
        pliCross.lineTo(243, 165);
        pliCross.moveTo(242, 176);
        pliCross.lineTo(249, 165);

        // no autoland box
        pNoAutolandBox.reset();
        // The box and the pLand2 arrows mirror about x 187, not the attitude centre 168.
        pNoAutolandBox.moveTo(117, 134);
        pNoAutolandBox.lineTo(117, 104);
        pNoAutolandBox.lineTo(168, 104);
        pNoAutolandBox.lineTo(168, 78);
        pNoAutolandBox.lineTo(206, 78);
        pNoAutolandBox.lineTo(206, 104);
        pNoAutolandBox.lineTo(257, 104);
        pNoAutolandBox.lineTo(257, 134);
        pNoAutolandBox.closePath();

        // LAND 2 arrows
        pLand2.reset();
        pLand2.moveTo(136, 119);
        pLand2.lineTo(121, 109);
        pLand2.lineTo(121, 129);
        pLand2.closePath();
        pLand2.moveTo(238, 119);
        pLand2.lineTo(253, 109);
        pLand2.lineTo(253, 129);
        pLand2.closePath();

        // bank scale
        bankScale.reset();
        // Ticks radiate from the pivot (168, 182): x = 168 - r cos a, y = 182 - r sin a, so a =
        // π/2 points straight up. Long ticks (r 165..187) sit at π/3 and 2π/3, 30 degrees either
        // side of vertical. For π/3 the tick runs from (74.5, 20.1) to (85.5, 39.1).
        bankScale.moveTo(168 - (float) (187 * Math.cos(1.0471975511965976)),
                182 - (float) (187 * Math.sin(1.0471975511965976)));
        bankScale.lineTo(168 - (float) (165 * Math.cos(1.0471975511965976)),
                182 - (float) (165 * Math.sin(1.0471975511965976)));
        bankScale.moveTo(168 - (float) (187 * Math.cos(2.0943951023931953)),
                182 - (float) (187 * Math.sin(2.0943951023931953)));
        bankScale.lineTo(168 - (float) (165 * Math.cos(2.0943951023931953)),
                182 - (float) (165 * Math.sin(2.0943951023931953)));
        // Short ticks (r 165..174) sit at 45, 70, 80, 100, 110 and 135 degrees from the left
        // horizontal, which is ±45, ±20 and ±10 from vertical.
        bankScale.moveTo(168 - (float) (174 * Math.cos(0.7853981633974483)),
                182 - (float) (174 * Math.sin(0.7853981633974483)));
        bankScale.lineTo(168 - (float) (165 * Math.cos(0.7853981633974483)),
                182 - (float) (165 * Math.sin(0.7853981633974483)));
        bankScale.moveTo(168 - (float) (174 * Math.cos(1.2217304763960306)),
                182 - (float) (174 * Math.sin(1.2217304763960306)));
        bankScale.lineTo(168 - (float) (165 * Math.cos(1.2217304763960306)),
                182 - (float) (165 * Math.sin(1.2217304763960306)));
        bankScale.moveTo(168 - (float) (174 * Math.cos(1.3962634015954636)),
                182 - (float) (174 * Math.sin(1.3962634015954636)));
        bankScale.lineTo(168 - (float) (165 * Math.cos(1.3962634015954636)),
                182 - (float) (165 * Math.sin(1.3962634015954636)));
        bankScale.moveTo(168 - (float) (174 * Math.cos(1.7453292519943295)),
                182 - (float) (174 * Math.sin(1.7453292519943295)));
        bankScale.lineTo(168 - (float) (165 * Math.cos(1.7453292519943295)),
                182 - (float) (165 * Math.sin(1.7453292519943295)));
        bankScale.moveTo(168 - (float) (174 * Math.cos(1.9198621771937625)),
                182 - (float) (174 * Math.sin(1.9198621771937625)));
        bankScale.lineTo(168 - (float) (165 * Math.cos(1.9198621771937625)),
                182 - (float) (165 * Math.sin(1.9198621771937625)));
        bankScale.moveTo(168 - (float) (174 * Math.cos(2.356194490192345)),
                182 - (float) (174 * Math.sin(2.356194490192345)));
        bankScale.lineTo(168 - (float) (165 * Math.cos(2.356194490192345)),
                182 - (float) (165 * Math.sin(2.356194490192345)));

        bnkLcdAdd.reset();
        // This path holds the ±60-degree ticks (π/6 and 5π/6, r 165..180), kept apart from
        // bankScale.
        bnkLcdAdd.moveTo(168 - (float) (180 * Math.cos(2.6179938779914944)),
                182 - (float) (180 * Math.sin(2.6179938779914944)));
        bnkLcdAdd.lineTo(168 - (float) (165 * Math.cos(2.6179938779914944)),
                182 - (float) (165 * Math.sin(2.6179938779914944)));
        bnkLcdAdd.moveTo(168 - (float) (180 * Math.cos(0.5235987755982988)),
                182 - (float) (180 * Math.sin(0.5235987755982988)));
        bnkLcdAdd.lineTo(168 - (float) (165 * Math.cos(0.5235987755982988)),
                182 - (float) (165 * Math.sin(0.5235987755982988)));

        bankScaleCtr.reset();
        // The apex at y 17 is 182 - 165, touching the inner radius of the bank ticks.
        bankScaleCtr.moveTo(160, 7);
        bankScaleCtr.lineTo(176, 7);
        bankScaleCtr.lineTo(168, 17);
        bankScaleCtr.closePath();

        bankPointer.reset();
        // The apex at y 20 is 162 from the pivot, just inside the scale.
        bankPointer.moveTo(156, 34);
        bankPointer.lineTo(180, 34);
        bankPointer.lineTo(168, 20);
        bankPointer.closePath();

        // V/S Tape
        vsTape.reset();
        // The outline spans y 0..326 with a notch between 106 and 220, symmetric about y 163.
        vsTape.moveTo(0, 0);
        vsTape.lineTo(0, 106);
        vsTape.lineTo(18, 118);
        vsTape.lineTo(18, 208);
        vsTape.lineTo(0, 220);
        vsTape.lineTo(0, 326);
        vsTape.lineTo(24, 326);
        vsTape.lineTo(52, 250);
        vsTape.lineTo(52, 76);
        vsTape.lineTo(24, 0);
        vsTape.closePath();

        AffineTransform at = new AffineTransform(); // reused transform for the path building below
        // V/S Thin Scale: glyphs are drawn one by one, shifting everything drawn so far
        // after each, then the whole set is moved and scaled down to tape size
        vsThinScale.reset();
        vsThinScale.moveTo(-25, -132);
        vsThinScale.lineTo(0, -157);
        vsThinScale.lineTo(0, 157);

        vsThinScale.moveTo(-20, 157);
        vsThinScale.lineTo(20, 157);
        // setToTranslation replaces the whole matrix, so each call holds only its own shift.
        // Transforming the path itself is what piles shifts onto every glyph already drawn. A
        // glyph therefore ends at the sum of all shifts after it, times 0.039. The last glyph gets
        // only (280, 280) and lands near y 10.9. The first gets -1210 - 880 + 5700 + 1230 + 860 +
        // 280 = 5980 and lands near y 233.2. Editing or reordering one shift moves every glyph
        // drawn before it.
        at.setToTranslation(0, -2000 + 790);

        vsThinScale.transform(at);
        vsThinScale.moveTo(-71, -108);
        vsThinScale.quadTo(-43, -157, 0, -157);
        vsThinScale.quadTo(65, -157, 75, -104);
        vsThinScale.quadTo(80, -69, 36, -12);
        vsThinScale.lineTo(-80, 139);
        vsThinScale.lineTo(-80, 157);
        vsThinScale.lineTo(80, 157);

        at.setToTranslation(0, -1500 + 620);
        vsThinScale.transform(at);
        vsThinScale.moveTo(52, -152);
        vsThinScale.quadTo(44, -157, 0, -157);
        vsThinScale.quadTo(-80, -137, -80, 0);
        vsThinScale.quadTo(-80, 152, 0, 157);
        vsThinScale.quadTo(75, 157, 80, 56);
        vsThinScale.quadTo(77, -34, 0, -33);
        vsThinScale.quadTo(-66, -24, -73, 53);

        at.setToTranslation(0, 5700);
        vsThinScale.transform(at);
        vsThinScale.moveTo(-25, -132);
        vsThinScale.lineTo(0, -157);
        vsThinScale.lineTo(0, 157);
        vsThinScale.moveTo(-20, 157);
        vsThinScale.lineTo(20, 157);
        at.setToTranslation(0, 1230);
        vsThinScale.transform(at);
        vsThinScale.moveTo(-71, -108);
        vsThinScale.quadTo(-43, -157, 0, -157);
        vsThinScale.quadTo(65, -157, 75, -104);
        vsThinScale.quadTo(80, -69, 36, -12);
        vsThinScale.lineTo(-80, 139);
        vsThinScale.lineTo(-80, 157);
        vsThinScale.lineTo(80, 157);
        at.setToTranslation(0, 860);
        vsThinScale.transform(at);
        vsThinScale.moveTo(52, -152);
        vsThinScale.quadTo(44, -157, 0, -157);
        vsThinScale.quadTo(-80, -137, -80, 0);
        vsThinScale.quadTo(-80, 152, 0, 157);
        vsThinScale.quadTo(75, 157, 80, 56);
        vsThinScale.quadTo(77, -34, 0, -33);
        vsThinScale.quadTo(-66, -24, -73, 53);

        at.setToTranslation(280, 280);
        vsThinScale.transform(at);

        // Scaling comes last: each 314-unit-tall glyph shrinks to about 12.2 units, and x 280
        // becomes about 10.9. The glyphs then span x 7.8..14.0, left of the ticks at 19..23.
        // Everything added after this line is already in tape units.
        at.setToScale(0.039, 0.039);
        vsThinScale.transform(at);
        vsThinScale.moveTo(19, 28);
        vsThinScale.lineTo(23, 28);
        vsThinScale.moveTo(19, 69);
        vsThinScale.lineTo(23, 69);
        vsThinScale.moveTo(19, 128);
        vsThinScale.lineTo(23, 128);
        vsThinScale.moveTo(19, 198);
        vsThinScale.lineTo(23, 198);
        vsThinScale.moveTo(19, 257);
        vsThinScale.lineTo(23, 257);
        vsThinScale.moveTo(19, 298);
        vsThinScale.lineTo(23, 298);

        // These ticks at 11, 45, 93, 233, 281 and 315 match the six glyph centres (280, 1140,
        // 2370, 5980, 7190 and 8070 times 0.039). Every tick pair here and in vsThinScale sums to
        // 326, so all marks mirror about y 163, the middle of vsTape.
        vsThickScale.reset();
        vsThickScale.moveTo(19, 11);
        vsThickScale.lineTo(23, 11);
        vsThickScale.moveTo(19, 45);
        vsThickScale.lineTo(23, 45);
        vsThickScale.moveTo(19, 93);
        vsThickScale.lineTo(23, 93);
        vsThickScale.moveTo(19, 233);
        vsThickScale.lineTo(23, 233);
        vsThickScale.moveTo(19, 281);
        vsThickScale.lineTo(23, 281);
        vsThickScale.moveTo(19, 315);
        vsThickScale.lineTo(23, 315);

        // HDG DIAL CTR
        hdgScaleCtr.reset();
        hdgScaleCtr.moveTo(190, -14);
        hdgScaleCtr.lineTo(210, -14);
        hdgScaleCtr.lineTo(200, 2);
        hdgScaleCtr.closePath();

        pIasWdo.reset();
        // The IAS window spans 206..270 with its pointer tip at (64, 238). The altitude window
        // below spans 210..266 with its tip at (15, 238), so both centre on y 238.
        pIasWdo.moveTo(-2, 206);
        pIasWdo.lineTo(53, 206);
        pIasWdo.lineTo(53, 229);
        pIasWdo.lineTo(64, 238);
        pIasWdo.lineTo(53, 247);
        pIasWdo.lineTo(53, 270);
        pIasWdo.lineTo(-2, 270);
        pIasWdo.closePath();

        pAltWdo.reset();
        pAltWdo.moveTo(104, 210);
        pAltWdo.lineTo(26, 210);
        pAltWdo.lineTo(26, 229);
        pAltWdo.lineTo(15, 238);
        pAltWdo.lineTo(26, 247);
        pAltWdo.lineTo(26, 266);
        pAltWdo.lineTo(104, 266);
        pAltWdo.closePath();

        pMtrsWdo.reset();
        // This is an open three-sided box on top of pAltWdo, sharing its y 210 edge from x 26 to
        // 104.
        pMtrsWdo.moveTo(104, 210);
        pMtrsWdo.lineTo(104, 186);
        pMtrsWdo.lineTo(26, 186);
        pMtrsWdo.lineTo(26, 210);

        pGreenStripes.reset();
        pGreenStripes.moveTo(38.7f, -9);
        pGreenStripes.lineTo(42f, -3);
        pGreenStripes.moveTo(35.3f, -9);
        pGreenStripes.lineTo(42f, 3);
        pGreenStripes.moveTo(32f, -9);
        pGreenStripes.lineTo(42f, 9);
        pGreenStripes.moveTo(32f, -3);
        pGreenStripes.lineTo(38.7f, 9);
        pGreenStripes.moveTo(32f, 3);
        pGreenStripes.lineTo(35.3f, 9);

        pTrack.reset(); // track line
        // The track line starts at (200, 2), the apex of hdgScaleCtr, with a cross tick at y 62.
        pTrack.moveTo(200, 2);
        pTrack.lineTo(200, 90);
        pTrack.moveTo(196, 62);
        pTrack.lineTo(204, 62);

        // FPV legs
        pFpvLegs.reset();
        // The legs start 8 units either side of the origin, which is the symbol centre.
        pFpvLegs.moveTo(-8, 5);
        pFpvLegs.lineTo(-22, 13);
        pFpvLegs.lineTo(-35, 13);
        pFpvLegs.moveTo(8, 5);
        pFpvLegs.lineTo(22, 13);
        pFpvLegs.lineTo(35, 13);

        // speed bug
        pSpdBug.reset();
        // The bug is built around y 0 with its point at x 66.
        pSpdBug.moveTo(66, 0);
        pSpdBug.lineTo(79, 10);
        pSpdBug.lineTo(102, 10);
        pSpdBug.lineTo(102, -10);
        pSpdBug.lineTo(79, -10);
        pSpdBug.closePath();

        // altitude bug
        pAltBug.reset();
        // The point sits at (3, 0), and the body is 56 units tall, centred on y 0.
        pAltBug.moveTo(3, 0);
        pAltBug.lineTo(-5, -10);
        pAltBug.lineTo(-5, -28);
        pAltBug.lineTo(31, -28);
        pAltBug.lineTo(31, 28);
        pAltBug.lineTo(-5, 28);
        pAltBug.lineTo(-5, 10);
        pAltBug.closePath();

        // heading bug
        pHdgBugLcd.reset();
        pHdgBugLcd.moveTo(198, 1);
        pHdgBugLcd.lineTo(192, -10);
        pHdgBugLcd.lineTo(188, -10);
        pHdgBugLcd.lineTo(188.5f, 2);
        pHdgBugLcd.lineTo(211.5f, 2);
        pHdgBugLcd.lineTo(212, -10);
        pHdgBugLcd.lineTo(208, -10);
        pHdgBugLcd.lineTo(202, 1);

        pHdgBugCrt.reset();
        pHdgBugCrt.moveTo(188, 1);
        pHdgBugCrt.lineTo(212, 1);
        pHdgBugCrt.lineTo(211.5f, 12);
        pHdgBugCrt.lineTo(188.5f, 12);
        pHdgBugCrt.closePath();
        pHdgBugCrt.moveTo(200, 2);
        pHdgBugCrt.lineTo(200, 11);

        // RA dial ticks, all on one path, rotated around the dial center
        pRaDial.reset();
        // Each pass adds one top and one bottom tick on a circle about (47.5, 49.5), radius
        // 36..38, then turns the whole path by π/5 (36 degrees). The pair added in pass k ends up
        // rotated (5 - k) * 36 degrees. After five passes the ten ticks sit every 36 degrees with
        // none doubled. Changing the loop count without the angle, or the angle alone, breaks the
        // spacing.
        for (int i = 0; i < 5; ++i) {
            pRaDial.moveTo(47.5f, 11.5f);
            pRaDial.lineTo(47.5f, 13.5f);
            pRaDial.moveTo(47.5f, 87.5f);
            pRaDial.lineTo(47.5f, 85.5f);
            at.setToRotation(0.6283185307179586, 47.5, 49.5);
            pRaDial.transform(at);
        }

        // RA reference bug
        pDhBug.reset();
        // The tip at (47.5, 12.5) lies 37 units above the centre used for pRaDial, between the
        // tick radii.
        pDhBug.moveTo(47.5f, 12.5f);
        pDhBug.lineTo(43, 19.5f);
        pDhBug.lineTo(52, 19.5f);
        pDhBug.closePath();

        pMda.reset();
        pMda.moveTo(75, 0.7f);
        pMda.lineTo(-1, 0.7f);
        pMda.lineTo(-13, -15.3f);
        pMda.lineTo(-13, 16.7f);
        pMda.lineTo(-1, 0.7f);

        // LOC & GS scales
        pLocDots.reset();
        // The localizer scale centres on x 289, with dot centres at 289 ± 49 and ± 98, all at y
        // 506, the same centre as pLocDiamond. Passing false to append keeps each circle a
        // separate subpath.
        pLocDots.moveTo(289, 494);
        pLocDots.lineTo(289, 517);
        pLocDots.append(new Ellipse2D.Float(235.5f, 501, 10, 10), false);
        pLocDots.append(new Ellipse2D.Float(186.5f, 501, 10, 10), false);
        pLocDots.append(new Ellipse2D.Float(333.5f, 501, 10, 10), false);
        pLocDots.append(new Ellipse2D.Float(382.5f, 501, 10, 10), false);

        pLocRects.reset();
        pLocRects.moveTo(289, 494);
        pLocRects.lineTo(289, 517);
        // These rectangles are centred at 289 ± 78.4, which is 1.6 dot spacings out.
        pLocRects.append(new Rectangle2D.Float(207.1f, 501, 7, 10), false);
        pLocRects.append(new Rectangle2D.Float(363.9f, 501, 7, 10), false);

        pGsDots.reset();
        // The glideslope scale centres on y 328 at x 465, with dot centres at 328 ± 49 and ± 98,
        // matching pGsDiamond's centre.
        pGsDots.moveTo(452, 328);
        pGsDots.lineTo(476, 328);
        pGsDots.append(new Ellipse2D.Float(460, 225, 10, 10), false);
        pGsDots.append(new Ellipse2D.Float(460, 274, 10, 10), false);
        pGsDots.append(new Ellipse2D.Float(460, 372, 10, 10), false);
        pGsDots.append(new Ellipse2D.Float(460, 421, 10, 10), false);

        // LOC/GS diamonds
        pLocDiamond.reset();
        pLocDiamond.moveTo(289, 498.5f);
        pLocDiamond.lineTo(275, 506);
        pLocDiamond.lineTo(289, 513.5f);
        pLocDiamond.lineTo(303, 506);
        pLocDiamond.closePath();

        pGsDiamond.reset();
        pGsDiamond.moveTo(465, 314);
        pGsDiamond.lineTo(457.5f, 328);
        pGsDiamond.lineTo(465, 342);
        pGsDiamond.lineTo(472.5f, 328);
        pGsDiamond.closePath();

        pRisRwyLcd.reset();
        // The runway mirrors about x 168 (98 + 238 = 336). The CRT form below is an open path that
        // leaves out the bottom edge between x 124 and 212.
        pRisRwyLcd.moveTo(238, 207);
        pRisRwyLcd.lineTo(98, 207);
        pRisRwyLcd.lineTo(90, 224);
        pRisRwyLcd.lineTo(246, 224);
        pRisRwyLcd.closePath();
        pRisRwyLcd.moveTo(168, 209);
        pRisRwyLcd.lineTo(168, 222);

        pRisRwyCrt.reset();
        pRisRwyCrt.moveTo(212, 224);
        pRisRwyCrt.lineTo(246, 224);
        pRisRwyCrt.lineTo(238, 207);
        pRisRwyCrt.lineTo(98, 207);
        pRisRwyCrt.lineTo(90, 224);
        pRisRwyCrt.lineTo(124, 224);

        // TCAS attitude symbols
        pTcasAttTopV.reset();
        pTcasAttTopV.moveTo(42, -176);
        pTcasAttTopV.lineTo(145, 184);
        pTcasAttTopV.lineTo(168, 176);
        pTcasAttTopV.lineTo(191, 184);
        pTcasAttTopV.lineTo(294, -176);

        pTcasAttTop.reset();
        // End points at y -176 and 528 lie far outside the 5..347 window, so the sloping sides run
        // past the display edge.
        pTcasAttTop.moveTo(42, -176);
        pTcasAttTop.lineTo(145, 176);
        pTcasAttTop.lineTo(191, 176);
        pTcasAttTop.lineTo(294, -176);

        pTcasAttBot.reset();
        pTcasAttBot.moveTo(42, 528);
        pTcasAttBot.lineTo(145, 176);
        pTcasAttBot.lineTo(191, 176);
        pTcasAttBot.lineTo(294, 528);

        // TCAS VS bands
        pTcasVsTest.reset();
        // All VS band shapes lie within x 21..29 and y 0..328. pTcasVsLevNd covers 0..164 and
        // pTcasVsLevNu covers 164..328, so they split at 164.
        pTcasVsTest.moveTo(21, 0);
        pTcasVsTest.lineTo(29, 0);
        pTcasVsTest.lineTo(29, 58);
        pTcasVsTest.lineTo(21, 44);
        pTcasVsTest.closePath();
        pTcasVsTest.moveTo(21, 164);
        pTcasVsTest.lineTo(29, 164);
        pTcasVsTest.lineTo(29, 328);
        pTcasVsTest.lineTo(21, 328);
        pTcasVsTest.closePath();

        pTcasVsLevNd.reset();
        pTcasVsLevNd.moveTo(21, 0);
        pTcasVsLevNd.lineTo(29, 0);
        pTcasVsLevNd.lineTo(29, 164);
        pTcasVsLevNd.lineTo(21, 164);
        pTcasVsLevNd.closePath();
        pTcasVsLevNd.closePath();

        pTcasVsLevNu.reset();
        pTcasVsLevNu.moveTo(21, 164);
        pTcasVsLevNu.lineTo(29, 164);
        pTcasVsLevNu.lineTo(29, 328);
        pTcasVsLevNu.lineTo(21, 328);
        pTcasVsLevNu.closePath();

        pTcasVsClb.reset();
        pTcasVsClb.moveTo(21, 44);
        pTcasVsClb.lineTo(29, 60);
        pTcasVsClb.lineTo(29, 328);
        pTcasVsClb.lineTo(21, 328);
        pTcasVsClb.closePath();

        pTcasVsClbInc.reset();
        pTcasVsClbInc.moveTo(21, 27);
        pTcasVsClbInc.lineTo(29, 46);
        pTcasVsClbInc.lineTo(29, 328);
        pTcasVsClbInc.lineTo(21, 328);
        pTcasVsClbInc.closePath();

        pTcasVsMon.reset();
        pTcasVsMon.moveTo(21, 0);
        pTcasVsMon.lineTo(29, 0);
        pTcasVsMon.lineTo(29, 134);
        pTcasVsMon.lineTo(21, 130);
        pTcasVsMon.closePath();
        pTcasVsMon.moveTo(21, 198);
        pTcasVsMon.lineTo(29, 194);
        pTcasVsMon.lineTo(29, 328);
        pTcasVsMon.lineTo(21, 328);
        pTcasVsMon.closePath();

        pTcasVsDes.reset();
        pTcasVsDes.moveTo(21, 0);
        pTcasVsDes.lineTo(29, 0);
        pTcasVsDes.lineTo(29, 268);
        pTcasVsDes.lineTo(21, 284);
        pTcasVsDes.closePath();

        pTcasVsDesInc.reset();
        pTcasVsDesInc.moveTo(21, 0);
        pTcasVsDesInc.lineTo(29, 0);
        pTcasVsDesInc.lineTo(29, 282);
        pTcasVsDesInc.lineTo(21, 301);
        pTcasVsDesInc.closePath();

        // TDZ box with hatching
        pTdz.reset();
        // The hatching uses parallel 45-degree strokes 9 units apart inside the box x 2..74, y
        // 1..28.
        pTdz.moveTo(75, 2);
        pTdz.lineTo(74, 1);
        pTdz.lineTo(2, 1);
        pTdz.lineTo(29, 28);

        pTdz.moveTo(2, 19);
        pTdz.lineTo(11, 28);

        pTdz.moveTo(2, 10);
        pTdz.lineTo(20, 28);

        pTdz.moveTo(12, 2);
        pTdz.lineTo(38, 28);

        pTdz.moveTo(21, 2);
        pTdz.lineTo(47, 28);

        pTdz.moveTo(30, 2);
        pTdz.lineTo(56, 28);

        pTdz.moveTo(39, 2);
        pTdz.lineTo(65, 28);

        pTdz.moveTo(48, 2);
        pTdz.lineTo(74, 28);

        pTdz.moveTo(57, 2);
        pTdz.lineTo(74, 19);

        pTdz.moveTo(66, 2);
        pTdz.lineTo(74, 10);

        // LDG ALT reference bars
        pLdgAltRefBarLo.reset();
        // The low bar runs from y 1 to -289 and the high bar from -291 to -579, leaving a 2-unit
        // gap around -290.
        pLdgAltRefBarLo.moveTo(-1, 1);
        pLdgAltRefBarLo.lineTo(-3, 1);
        pLdgAltRefBarLo.lineTo(-3, -289);
        pLdgAltRefBarLo.lineTo(-1, -289);

        pLdgAltRefBarHi.reset();
        pLdgAltRefBarHi.moveTo(-3, -291);
        pLdgAltRefBarHi.lineTo(-3, -579);
        pLdgAltRefBarHi.lineTo(-1, -579);
    }

}
