import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

class EicasDisplayPrimary extends Idu {

    boolean blankAll;
    boolean eiuIsPowered;

    /// @category Eicas Primary general
    boolean compacted;
    boolean compactFuelRefresh;
    boolean updAll;

    /// @category Eicas Primary compacts
    boolean compactN2, compactOil, compactVib, compactFuelUpd;
    boolean compactStartModeL, compactStartModeR, compactFuelCutL, compactFuelCutR;
    boolean compactXbL, compactXbR;

    int eicasPage;

    float malfBrtFac = 1.0f;

    /// @category Graphics constants for primary EICAS
    private Color colUltraWhite = new Color(25, 25, 25);
    private Color colAmber = new Color(25, 25, 0);
    private Color colGreen = new Color(0, 25, 0);

    private BasicStroke stroke600;

    // Update all flags.
    EiuSystem.UpdateFlags updFlags = new EiuSystem.UpdateFlags();

    // Set when any gear group has changed phase.
    private boolean anyGearUpd;

    // Stroke constants!
    private BasicStroke stroke20;

    // Transform for non-gear dependent stuff.
    private AffineTransform noGearTrans = new AffineTransform();

    // Path parts for flap panel drawing
    private GeneralPath pFlapSlashes = new GeneralPath();
    private GeneralPath pLeFlapL = new GeneralPath();
    private GeneralPath pLeFlapR = new GeneralPath();
    private GeneralPath pAltnFlapsScale = new GeneralPath();
   
    // Path parts for power parameter display on upper EICAS
    private GeneralPath pEprBarOutline = new GeneralPath();

    private GeneralPath pN1BarOutlineCf6 = new GeneralPath();
    private GeneralPath pN1BarOutlinePw = new GeneralPath();

    // Path parts for engine EGT display on upper EICAS
    private GeneralPath pEgtBarOutlineCf6 = new GeneralPath();

    // Path part for gear slashes on upper EICAS
    private GeneralPath pGearSlash = new GeneralPath();
    private GeneralPath pNormGearSlash = new GeneralPath();

    // Inner brake temp frames on lower EICAS
    private GeneralPath pBrakeTempFrame = new GeneralPath();

    // Inner fuel frames on lower EICAS
    private GeneralPath pFuelFrame = new GeneralPath();

    // Path parts for fuel quantity display on lower EICAS
    private GeneralPath pFuelBoxesRes = new GeneralPath();
    private GeneralPath pFuelBoxesM23 = new GeneralPath();
    private GeneralPath pFuelBoxesM14 = new GeneralPath();
    private GeneralPath pFuelBoxAux = new GeneralPath();
    private GeneralPath pFuelBoxStb = new GeneralPath();

    // Path parts for "X" marks on flap panels
    private GeneralPath pLeX = new GeneralPath();
    private GeneralPath pTeX = new GeneralPath();

    private GeneralPath pFlapsWord = new GeneralPath();

    // Rectangle for gear indicator
    private Rectangle2D.Float rGear = new Rectangle2D.Float(0, 0.5f, 29, 22);

    // Gear indicator change mode
    private boolean gearIndOn;

    /** Engine display objects. */
    Cf6Display cf6eng1 = new Cf6Display(1);
    Cf6Display cf6eng2 = new Cf6Display(2);
    Cf6Display cf6eng3 = new Cf6Display(3);
    Cf6Display cf6eng4 = new Cf6Display(4);

    PwDisplay pwEng1 = new PwDisplay(1);
    PwDisplay pwEng2 = new PwDisplay(2);
    PwDisplay pwEng3 = new PwDisplay(3);
    PwDisplay pwEng4 = new PwDisplay(4);

    RbDisplay rbEng1 = new RbDisplay(1);
    RbDisplay rbEng2 = new RbDisplay(2);
    RbDisplay rbEng3 = new RbDisplay(3);
    RbDisplay rbEng4 = new RbDisplay(4);

    /** Gear display objects. */
    GearGroup ggNose = new GearGroup(502, 347, Gear.nose);
    GearGroup ggWingL = new GearGroup(459, 381, Gear.wingL);
    GearGroup ggWingR = new GearGroup(545, 381, Gear.wingR);
    GearGroup ggBodyL = new GearGroup(471, 415, Gear.bodyL);
    GearGroup ggBodyR = new GearGroup(533, 415, Gear.bodyR);

    /** Flap graphic objects. */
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

    EicasDisplayPrimary() {
        // Flap panel hatching.
        pFlapSlashes.reset();
        pFlapSlashes.moveTo(1, 2);
        pFlapSlashes.lineTo(11, 10);
        pFlapSlashes.moveTo(0, 7.5f);
        pFlapSlashes.lineTo(6, 12.5f);
        pFlapSlashes.moveTo(6.5f, 0.5f);
        pFlapSlashes.lineTo(11, 4);

        // Leading edge panel outlines, left and right.
        pLeFlapL.reset();
        // The outline is slanted: the left edge runs from 0.3 to 13.8 and the right edge from -1
        // to 12.5. pLeFlapR is the mirror image about x = 6 of this 12 px wide panel.
        pLeFlapL.moveTo(0, 0.3f);
        pLeFlapL.lineTo(12, -1);
        pLeFlapL.lineTo(12, 12.5f);
        pLeFlapL.lineTo(0, 13.8f);
        pLeFlapL.closePath();
        pLeFlapR.reset();
        pLeFlapR.moveTo(12, 0.3f);
        pLeFlapR.lineTo(0, -1);
        pLeFlapR.lineTo(0, 12.5f);
        pLeFlapR.lineTo(12, 13.8f);
        pLeFlapR.closePath();

        // Tick marks of the alternate flaps scale on both sides.
        pAltnFlapsScale.reset();
        // The six ticks are spaced 20 or 21 px apart, 102 px in total from y = 495 to 597. The
        // same ticks are repeated at x = 463 to 468 and x = 564 to 569.
        pAltnFlapsScale.moveTo(463, 495);
        pAltnFlapsScale.lineTo(468, 495);
        pAltnFlapsScale.moveTo(463, 515);
        pAltnFlapsScale.lineTo(468, 515);
        pAltnFlapsScale.moveTo(463, 536);
        pAltnFlapsScale.lineTo(468, 536);
        pAltnFlapsScale.moveTo(463, 556);
        pAltnFlapsScale.lineTo(468, 556);
        pAltnFlapsScale.moveTo(463, 577);
        pAltnFlapsScale.lineTo(468, 577);
        pAltnFlapsScale.moveTo(463, 597);
        pAltnFlapsScale.lineTo(468, 597);
        pAltnFlapsScale.moveTo(564, 495);
        pAltnFlapsScale.lineTo(569, 495);
        pAltnFlapsScale.moveTo(564, 515);
        pAltnFlapsScale.lineTo(569, 515);
        pAltnFlapsScale.moveTo(564, 536);
        pAltnFlapsScale.lineTo(569, 536);
        pAltnFlapsScale.moveTo(564, 556);
        pAltnFlapsScale.lineTo(569, 556);
        pAltnFlapsScale.moveTo(564, 577);
        pAltnFlapsScale.lineTo(569, 577);
        pAltnFlapsScale.moveTo(564, 597);
        pAltnFlapsScale.lineTo(569, 597);

        // "X" marks for leading and trailing edge panels.
        pLeX.reset();
        pLeX.moveTo(3.5f, 1.5f);
        pLeX.lineTo(8.5f, 11.5f);
        pLeX.moveTo(8.5f, 1.5f);
        pLeX.lineTo(3.5f, 11.5f);
        pTeX.reset();
        pTeX.moveTo(3.5f, 46);
        pTeX.lineTo(8.5f, 56);
        pTeX.moveTo(8.5f, 46);
        pTeX.lineTo(3.5f, 56);

        // The six leading-edge panels are symmetric about x = 510. Each step inboard is 20 px in x
        // and 2.5 px higher.
        leFlap1 = new FlapGroup(Flaps.leOuL, 449, 464);
        leFlap2 = new FlapGroup(Flaps.leMiL, 469, 461.5f);
        leFlap3 = new FlapGroup(Flaps.leInL, 489, 459);
        leFlap4 = new FlapGroup(Flaps.leInR, 531, 459);
        leFlap5 = new FlapGroup(Flaps.leMiR, 551, 461.5f);
        leFlap6 = new FlapGroup(Flaps.leOuR, 571, 464);
        teFlapOutbdL = new FlapGroup(Flaps.teOutbdL);
        teFlapInbdL = new FlapGroup(Flaps.teInbdL);
        teFlapOutbdR = new FlapGroup(Flaps.teOutbdR);
        teFlapInbdR = new FlapGroup(Flaps.teInbdR);

        // Engine bar outlines.
        pN1BarOutlineCf6.reset();
        // The bar outlines are open at the top, with three sides and no closePath. CF6 N1 spans
        // 167 px, PW N1 and CF6 EGT span 93 px, and EPR spans 127 px starting 2 px higher.
        pN1BarOutlineCf6.moveTo(62, 135);
        pN1BarOutlineCf6.lineTo(62, 302);
        pN1BarOutlineCf6.lineTo(74, 302);
        pN1BarOutlineCf6.lineTo(74, 135);
        pN1BarOutlinePw.reset();
        pN1BarOutlinePw.moveTo(62, 135);
        pN1BarOutlinePw.lineTo(62, 228);
        pN1BarOutlinePw.lineTo(74, 228);
        pN1BarOutlinePw.lineTo(74, 135);
        pEprBarOutline.reset();
        pEprBarOutline.moveTo(62, 133);
        pEprBarOutline.lineTo(62, 260);
        pEprBarOutline.lineTo(74, 260);
        pEprBarOutline.lineTo(74, 133);
        pEgtBarOutlineCf6.reset();
        pEgtBarOutlineCf6.moveTo(62, 135);
        pEgtBarOutlineCf6.lineTo(62, 228);
        pEgtBarOutlineCf6.lineTo(74, 228);
        pEgtBarOutlineCf6.lineTo(74, 135);

        // Gear box with slashes, drawn while the gear is in transit.
        pGearSlash.reset();
        pGearSlash.moveTo(10, 1.5f);
        pGearSlash.lineTo(2, 21);
        pGearSlash.moveTo(18.5f, 1.5f);
        pGearSlash.lineTo(10.5f, 21);
        pGearSlash.moveTo(27, 1.5f);
        pGearSlash.lineTo(19, 21);
        pGearSlash.moveTo(0, 0.5f);
        pGearSlash.lineTo(29, 0.5f);
        pGearSlash.lineTo(29, 22);
        pGearSlash.lineTo(0, 22);
        pGearSlash.closePath();
        // These are absolute screen coordinates, five slashes spaced 11 px apart. pGearSlash, by
        // contrast, is in box-local coordinates and is placed by the translate in GearGroup.
        pNormGearSlash.moveTo(499.5f, 364);
        pNormGearSlash.lineTo(488.5f, 390);
        pNormGearSlash.moveTo(510.5f, 364);
        pNormGearSlash.lineTo(499.5f, 390);
        pNormGearSlash.moveTo(521.5f, 364);
        pNormGearSlash.lineTo(510.5f, 390);
        pNormGearSlash.moveTo(532.5f, 364);
        pNormGearSlash.lineTo(521.5f, 390);
        pNormGearSlash.moveTo(543.5f, 364);
        pNormGearSlash.lineTo(532.5f, 390);

        pBrakeTempFrame.reset();
        // The path starts at x = 168 and ends at x = 266 on the same top line. This leaves the top
        // edge open across 98 px, and the fuel frame below keeps the same gap.
        pBrakeTempFrame.moveTo(168, 372);
        pBrakeTempFrame.lineTo(57, 372);
        pBrakeTempFrame.lineTo(57, 578);
        pBrakeTempFrame.lineTo(377, 578);
        pBrakeTempFrame.lineTo(377, 372);
        pBrakeTempFrame.lineTo(266, 372);

        // Same frame as the brake temps, with gaps at the sides for the main 1/4 boxes.
        pFuelFrame.reset();
        pFuelFrame.moveTo(168, 372);
        pFuelFrame.lineTo(57, 372);
        pFuelFrame.lineTo(57, 495);
        // The side breaks run from y = 495 to 535, 40 px high. The 28 px high main 1/4 boxes at y
        // = 501 to 529 sit inside with 6 px clear above and below.
        pFuelFrame.moveTo(57, 535);
        pFuelFrame.lineTo(57, 578);
        pFuelFrame.lineTo(377, 578);
        pFuelFrame.lineTo(377, 535);
        pFuelFrame.moveTo(377, 495);
        pFuelFrame.lineTo(377, 372);
        pFuelFrame.lineTo(266, 372);

        pFuelBoxesM14.reset();
        pFuelBoxesM14.moveTo(57, 501);
        pFuelBoxesM14.lineTo(100, 501);
        pFuelBoxesM14.lineTo(100, 529);
        pFuelBoxesM14.lineTo(57, 529);
        pFuelBoxesM14.closePath();
        pFuelBoxesM14.moveTo(334, 501);
        pFuelBoxesM14.lineTo(377, 501);
        pFuelBoxesM14.lineTo(377, 529);
        pFuelBoxesM14.lineTo(334, 529);
        pFuelBoxesM14.closePath();
        pFuelBoxesM23.reset();
        pFuelBoxesM23.moveTo(121, 448);
        pFuelBoxesM23.lineTo(164, 448);
        pFuelBoxesM23.lineTo(164, 476);
        pFuelBoxesM23.lineTo(121, 476);
        pFuelBoxesM23.closePath();
        pFuelBoxesM23.moveTo(270, 448);
        pFuelBoxesM23.lineTo(313, 448);
        pFuelBoxesM23.lineTo(313, 476);
        pFuelBoxesM23.lineTo(270, 476);
        pFuelBoxesM23.closePath();
        pFuelBoxesRes.reset();
        // These boxes, like the aux and stab boxes, have no closePath. Each is drawn as three
        // sides, left open along its top edge.
        pFuelBoxesRes.moveTo(121, 491);
        pFuelBoxesRes.lineTo(121, 519);
        pFuelBoxesRes.lineTo(164, 519);
        pFuelBoxesRes.lineTo(164, 491);
        pFuelBoxesRes.moveTo(270, 491);
        pFuelBoxesRes.lineTo(270, 519);
        pFuelBoxesRes.lineTo(313, 519);
        pFuelBoxesRes.lineTo(313, 491);
        pFuelBoxAux.reset();
        pFuelBoxAux.moveTo(195.5f, 400);
        pFuelBoxAux.lineTo(195.5f, 428);
        pFuelBoxAux.lineTo(238.5f, 428);
        pFuelBoxAux.lineTo(238.5f, 400);
        pFuelBoxStb.reset();
        pFuelBoxStb.moveTo(195.5f, 539);
        pFuelBoxStb.lineTo(195.5f, 567);
        pFuelBoxStb.lineTo(238.5f, 567);
        pFuelBoxStb.lineTo(238.5f, 539);

        // Vector letters of the word FLAPS, stacked vertically: each finished letter
        // is shifted up before the next one is added, then all are scaled and placed.
        AffineTransform at = new AffineTransform();
        pFlapsWord.reset();
        pFlapsWord.moveTo(80, -157);
        pFlapsWord.lineTo(-80, -157);
        pFlapsWord.lineTo(-80, 157);
        pFlapsWord.moveTo(50, 0);
        pFlapsWord.lineTo(-50, 0);
        at.setToTranslation(0, -440);
        pFlapsWord.transform(at);
        pFlapsWord.moveTo(-80, -157);
        pFlapsWord.lineTo(-80, 157);
        pFlapsWord.lineTo(80, 157);
        at.setToTranslation(0, -440);
        pFlapsWord.transform(at);
        pFlapsWord.moveTo(-80, 157);
        pFlapsWord.lineTo(0, -157);
        pFlapsWord.lineTo(80, 157);
        pFlapsWord.moveTo(-30, 40);
        pFlapsWord.lineTo(30, 40);
        at.setToTranslation(0, -440);
        pFlapsWord.transform(at);
        pFlapsWord.moveTo(-80, 157);
        pFlapsWord.lineTo(-80, -157);
        pFlapsWord.lineTo(-15, -157);
        pFlapsWord.quadTo(75, -157, 80, -80);
        pFlapsWord.quadTo(80, -5, -15, 0);
        pFlapsWord.lineTo(-50, 0);
        at.setToTranslation(0, -440);
        pFlapsWord.transform(at);
        pFlapsWord.moveTo(70, -117);
        pFlapsWord.quadTo(42, -157, -5, -157);
        pFlapsWord.quadTo(-72, -152, -80, -87);
        pFlapsWord.quadTo(-80, -30, 0, -7);
        pFlapsWord.quadTo(80, 15, 80, 77);
        pFlapsWord.quadTo(80, 150, 0, 157);
        pFlapsWord.quadTo(-55, 157, -80, 107);
        // Scaling must come before the final translation. Otherwise the offset (489, 547) would
        // also be scaled by 0.037.
        at.setToScale(0.037, 0.037);
        pFlapsWord.transform(at);
        at.setToTranslation(489, 547);
        pFlapsWord.transform(at);
    }

    /** Helper class to display one gear indicator box.
     *   <ul>
     *      <li> -1 = down
     *      <li>  0 = in transit
     *      <li> otherwise = up
     *   </ul>
     */
    class GearGroup {
        int gx;
        int gy;
        int phase;
        Gear.Group gear;
        boolean upd;

        /** Clears the redraw flag. */
        void resetUpdFlags() {
            upd = false;
        }

        /**
         * upd starts false, so nothing is drawn for this box until a phase change or a full
         * redraw.
         */
        GearGroup(int xn, int yn, Gear.Group gg) {
            gx = xn;
            gy = yn;
            gear = gg;
        }

        void setDataFromEiu() {
            // The phase field starts at 0, the in-transit value. A gear that already reads 0 on
            // the first poll raises no update, so its box appears only on a full redraw.
            // anyGearUpd is only ever set here, never cleared, so it stays latched until outside
            // code resets it.
            if (phase != gear.phase) {
                phase = gear.phase;
                upd = true;
                anyGearUpd = true;
                // This is called once per phase change, and only when the value actually differs.
                // Repeated polls with the same phase cause no extra calls.
                Pnf.gearEicas();
            }
        }

        void drawComponent(Graphics2D g, boolean upAll) {
            // Drawing does not clear upd. The box is redrawn on every call until resetUpdFlags()
            // runs.
            if (upAll || upd) {
                g.translate(gx, gy);
                g.setColor(Color.BLACK);
                // This erases the previous box before the new state is drawn. It covers (-6, -5)
                // to (35, 28) against the box outline of (0, 0.5) to (29, 22.5). That leaves about
                // a 6 px margin at the sides and 5 to 5.5 px above and below, so thick strokes
                // leave no trace.
                g.fillRect(-6, -5, 41, 33);
                g.setStroke(stroke20);

                // While the indicator is off, the amber X is shown whatever the phase, and phase
                // is ignored.
                if (!gearIndOn) {
                    g.setColor(colUltraWhite);
                    g.draw(rGear);
                    g.setStroke(stroke600);
                    g.setColor(colAmber);
                    Core.efisFont.writeWord(g, "X", 14.5f, 11.5f, 0.037f);
                } else {
                    if (phase == -1) {
                        g.setColor(colGreen);
                        g.draw(rGear);
                        g.setStroke(stroke600);
                        Core.efisFont.writeWord(g, "DN", 10.0f, 11.5f, 0.037f);
                    } else if (phase == 0) {
                        g.setColor(colUltraWhite);
                        // pGearSlash already contains its own closed box outline. For that reason
                        // rGear is not drawn in this branch and no text is written.
                        g.draw(pGearSlash);
                    } else {
                        g.setColor(colUltraWhite);
                        g.draw(rGear);
                        g.setStroke(stroke600);
                        Core.efisFont.writeWord(g, "UP", 10.0f, 11.5f, 0.037f);
                    }
                }

                // The transform is set to noGearTrans, not translated back by (-gx, -gy). Whatever
                // transform the caller had before this call is replaced, so callers must expect
                // noGearTrans afterwards.
                g.setTransform(noGearTrans);
            }
        }
    }
}
