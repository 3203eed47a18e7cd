/*
 * Models and paints a standby radio magnetic indicator: a rotating heading card and a red and a
 * green bearing needle, each fed from a VOR or an ADF chosen by a switch. The constructor builds
 * every shape once as a GeneralPath in dial coordinates centred on the origin. runDelta advances
 * the heading, needle angles and warning flags on each step and raises per-step redraw flags;
 * drawIt reads those flags to repaint only the layers that changed. runModerato publishes the
 * rounded state through a Glob.qs slot on every second call. The static updateSituStartVars and
 * situLoadInit save and restore both instruments' angles, as whole degrees, through the shared
 * qsRmiInit slot.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

class StandbyRmi {
    static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

    /**
     * cX and cY become the dial centre that drawIt translates to. captainsSide selects the output
     * slot, illumination panel, options and inertial unit used later, and also seeds moderatoSkip
     * so that the two instances publish on alternate runModerato calls.
     */
    StandbyRmi(int cX, int cY, boolean captainsSide) {
        x = 0;
        y = 0;
        delta = 1.0F;
        deltaTime = new DeltaTime();
        pThin = new GeneralPath();
        pThick = new GeneralPath();
        pBackGr = new GeneralPath();
        pNumbers = new GeneralPath();
        pWhiteMarksInner = new GeneralPath();
        pWhiteMarksOuter = new GeneralPath();
        pLineRed = new GeneralPath();
        pArrowRed = new GeneralPath();
        pRedPoiBlack = new GeneralPath();
        pPoiGreen = new GeneralPath();
        pMiniPoiRed = new GeneralPath();
        pMiniPoiGreen = new GeneralPath();
        pFlagHdgIn = new GeneralPath();
        pFlagHdgOu = new GeneralPath();
        pFlagLeftIn = new GeneralPath();
        pFlagLeftOu = new GeneralPath();
        pFlagTipsBlack = new GeneralPath();
        // Each needle eases toward its target through its own rotator; the two rotators differ
        // only in their second parameter.
        smoothRotRed = new SmoothRotator(0.050000000000000003D, 0.0050000000000000001D, 0.20000000000000001D);
        smoothRotGreen = new SmoothRotator(0.050000000000000003D, 0.0070000000000000001D, 0.20000000000000001D);
        redIsVor = true;
        // setUpdater(se) below routes this adapter's switching callbacks to se.
        ea = new ElecAdapter(89F, 0.39F, null);
        sb = new StringBuilder();
        se = new SwitchEvent() {

            void switching(int pos) {
                // Position -2, while the loader is not paused and this unit is unpowered, stores
                // both instruments' current angles, so a later situLoadInit restores the needles
                // where they stopped.
                if (pos == -2 && !Core.loaderPaused && !ea.isPowered)
                    StandbyRmi.updateSituStartVars();
            }

        };
        seRed = new SwitchEvent() {

            // Position 0 drives the red needle from a VOR and any other position from an ADF;
            // runDelta reads redIsVor on each step.
            void switching(int pos) {
                if (pos == 0)
                    redIsVor = true;
                else
                    redIsVor = false;
            }

        };
        seGreen = new SwitchEvent() {

            // The mapping is the reverse of the red switch: position 0 selects ADF and any other
            // position selects VOR. greenIsVor starts false, so green starts on ADF while red
            // starts on VOR.
            void switching(int pos) {
                if (pos == 0)
                    greenIsVor = false;
                else
                    greenIsVor = true;
            }

        };
        // The captain writes to the left RMI slot and the first officer to the right. moderatoSkip
        // starts true for the captain and false for the first officer, so on the first runModerato
        // call only the first officer publishes, and the two alternate after that.
        globIdxOut = captainsSide ? Glob.qsRmiL : Glob.qsRmiR;
        moderatoSkip = captainsSide;
        x = cX;
        y = cY;
        ea.setUpdater(se);
        captain = captainsSide;
        AffineTransform at = new AffineTransform();
        // Compass card numerals, drawn glyph by glyph and rotated into place
        pNumbers.reset();
        // Each glyph is appended in a box about 200 by 340 units at the origin. Every transform
        // applies to the whole path built so far, so earlier glyphs are shifted again by each
        // later translation and turned again by each later 30 degree rotation about the origin.
        // Eleven rotations give twelve groups spaced 30 degrees apart, and reordering any step
        // moves every glyph drawn before it.
        pNumbers.moveTo(10F, 50F);
        pNumbers.quadTo(35F, 0.0F, 100F, 0.0F);
        pNumbers.quadTo(190F, 0.0F, 190F, 80F);
        pNumbers.quadTo(175F, 150F, 105F, 160F);
        pNumbers.quadTo(195F, 170F, 200F, 250F);
        pNumbers.quadTo(190F, 340F, 100F, 340F);
        pNumbers.quadTo(25F, 340F, 0.0F, 280F);
        // Shifting the first glyph right by 270 clears the origin for the next glyph, which lands
        // beside it to form a group.
        at.setToTranslation(270D, 0.0D);
        pNumbers.transform(at);
        pNumbers.moveTo(10F, 50F);
        pNumbers.quadTo(35F, 0.0F, 100F, 0.0F);
        pNumbers.quadTo(190F, 0.0F, 190F, 80F);
        pNumbers.quadTo(175F, 150F, 105F, 160F);
        pNumbers.quadTo(195F, 170F, 200F, 250F);
        pNumbers.quadTo(190F, 340F, 100F, 340F);
        pNumbers.quadTo(25F, 340F, 0.0F, 280F);
        // The finished group is moved off the origin and turned 30 degrees before the next group
        // starts at the origin.
        at.setToTranslation(670D, -240D);
        pNumbers.transform(at);
        at.setToRotation(0.52359877559829882D);
        pNumbers.transform(at);
        pNumbers.moveTo(0.0F, 145F);
        pNumbers.quadTo(10F, 0.0F, 100F, 0.0F);
        pNumbers.quadTo(190F, 0.0F, 200F, 145F);
        pNumbers.lineTo(200F, 195F);
        pNumbers.quadTo(190F, 340F, 100F, 340F);
        pNumbers.quadTo(10F, 340F, 0.0F, 195F);
        pNumbers.closePath();
        at.setToTranslation(270D, 0.0D);
        pNumbers.transform(at);
        pNumbers.moveTo(10F, 50F);
        pNumbers.quadTo(35F, 0.0F, 100F, 0.0F);
        pNumbers.quadTo(190F, 0.0F, 190F, 80F);
        pNumbers.quadTo(175F, 150F, 105F, 160F);
        pNumbers.quadTo(195F, 170F, 200F, 250F);
        pNumbers.quadTo(190F, 340F, 100F, 340F);
        pNumbers.quadTo(25F, 340F, 0.0F, 280F);
        at.setToTranslation(650D, -230D);
        pNumbers.transform(at);
        at.setToRotation(0.52359877559829882D);
        pNumbers.transform(at);
        pNumbers.moveTo(0.0F, 0.0F);
        pNumbers.lineTo(200F, 0.0F);
        pNumbers.lineTo(200F, 10F);
        pNumbers.lineTo(0.0F, 340F);
        at.setToTranslation(280D, 0.0D);
        pNumbers.transform(at);
        pNumbers.moveTo(10F, 55F);
        pNumbers.quadTo(35F, 5F, 100F, 0.0F);
        pNumbers.quadTo(195F, 0.0F, 200F, 80F);
        pNumbers.quadTo(200F, 125F, 125F, 205F);
        pNumbers.lineTo(0.0F, 340F);
        pNumbers.lineTo(200F, 340F);
        at.setToTranslation(660D, -230D);
        pNumbers.transform(at);
        at.setToRotation(0.52359877559829882D);
        pNumbers.transform(at);
        pNumbers.moveTo(145F, 340F);
        pNumbers.lineTo(145F, 0.0F);
        pNumbers.lineTo(0.0F, 250F);
        pNumbers.lineTo(200F, 250F);
        at.setToTranslation(250D, 0.0D);
        pNumbers.transform(at);
        pNumbers.moveTo(10F, 55F);
        pNumbers.quadTo(35F, 5F, 100F, 0.0F);
        pNumbers.quadTo(195F, 0.0F, 200F, 80F);
        pNumbers.quadTo(200F, 125F, 125F, 205F);
        pNumbers.lineTo(0.0F, 340F);
        pNumbers.lineTo(200F, 340F);
        at.setToTranslation(700D, -250D);
        pNumbers.transform(at);
        at.setToRotation(0.52359877559829882D);
        pNumbers.transform(at);
        pNumbers.moveTo(100F, 0.0F);
        pNumbers.lineTo(140F, 0.0F);
        pNumbers.lineTo(140F, 340F);
        at.setToTranslation(180D, 0.0D);
        pNumbers.transform(at);
        pNumbers.moveTo(10F, 55F);
        pNumbers.quadTo(35F, 5F, 100F, 0.0F);
        pNumbers.quadTo(195F, 0.0F, 200F, 80F);
        pNumbers.quadTo(200F, 125F, 125F, 205F);
        pNumbers.lineTo(0.0F, 340F);
        pNumbers.lineTo(200F, 340F);
        at.setToTranslation(760D, -250D);
        pNumbers.transform(at);
        at.setToRotation(0.52359877559829882D);
        pNumbers.transform(at);
        pNumbers.moveTo(100F, 0.0F);
        pNumbers.quadTo(15F, 5F, 15F, 75F);
        pNumbers.quadTo(15F, 145F, 100F, 150F);
        pNumbers.quadTo(200F, 155F, 200F, 245F);
        pNumbers.quadTo(200F, 335F, 100F, 340F);
        pNumbers.quadTo(0.0F, 335F, 0.0F, 245F);
        pNumbers.quadTo(0.0F, 155F, 100F, 150F);
        pNumbers.quadTo(185F, 145F, 185F, 75F);
        pNumbers.quadTo(185F, 5F, 100F, 0.0F);
        at.setToTranslation(230D, 0.0D);
        pNumbers.transform(at);
        pNumbers.moveTo(100F, 0.0F);
        pNumbers.lineTo(140F, 0.0F);
        pNumbers.lineTo(140F, 340F);
        at.setToTranslation(710D, -260D);
        pNumbers.transform(at);
        at.setToRotation(0.52359877559829882D);
        pNumbers.transform(at);
        pNumbers.moveTo(170F, 0.0F);
        pNumbers.lineTo(30F, 0.0F);
        pNumbers.lineTo(10F, 140F);
        pNumbers.quadTo(185F, 105F, 200F, 225F);
        pNumbers.quadTo(200F, 335F, 100F, 340F);
        pNumbers.quadTo(25F, 340F, 0.0F, 305F);
        at.setToTranslation(230D, 0.0D);
        pNumbers.transform(at);
        pNumbers.moveTo(100F, 0.0F);
        pNumbers.lineTo(140F, 0.0F);
        pNumbers.lineTo(140F, 340F);
        at.setToTranslation(690D, -250D);
        pNumbers.transform(at);
        at.setToRotation(0.52359877559829882D);
        pNumbers.transform(at);
        pNumbers.moveTo(10F, 55F);
        pNumbers.quadTo(35F, 5F, 100F, 0.0F);
        pNumbers.quadTo(195F, 0.0F, 200F, 80F);
        pNumbers.quadTo(200F, 125F, 125F, 205F);
        pNumbers.lineTo(0.0F, 340F);
        pNumbers.lineTo(200F, 340F);
        at.setToTranslation(230D, 0.0D);
        pNumbers.transform(at);
        pNumbers.moveTo(100F, 0.0F);
        pNumbers.lineTo(140F, 0.0F);
        pNumbers.lineTo(140F, 340F);
        at.setToTranslation(770D, -290D);
        pNumbers.transform(at);
        at.setToRotation(0.52359877559829882D);
        pNumbers.transform(at);
        pNumbers.moveTo(80F, 340F);
        pNumbers.quadTo(200F, 190F, 200F, 95F);
        pNumbers.quadTo(200F, 5F, 100F, 0.0F);
        pNumbers.quadTo(0.0F, 5F, 0.0F, 95F);
        pNumbers.quadTo(0.0F, 185F, 100F, 190F);
        pNumbers.quadTo(170F, 185F, 191F, 138F);
        at.setToTranslation(895D, -280D);
        pNumbers.transform(at);
        at.setToRotation(0.52359877559829882D);
        pNumbers.transform(at);
        pNumbers.moveTo(120F, 0.0F);
        pNumbers.quadTo(0.0F, 150F, 0.0F, 245F);
        pNumbers.quadTo(0.0F, 335F, 100F, 340F);
        pNumbers.quadTo(200F, 335F, 200F, 245F);
        pNumbers.quadTo(200F, 155F, 100F, 150F);
        pNumbers.quadTo(20F, 155F, 3F, 219F);
        at.setToTranslation(960D, -310D);
        pNumbers.transform(at);
        at.setToRotation(0.52359877559829882D);
        pNumbers.transform(at);
        pNumbers.moveTo(10F, 50F);
        pNumbers.quadTo(35F, 0.0F, 100F, 0.0F);
        pNumbers.quadTo(190F, 0.0F, 190F, 80F);
        pNumbers.quadTo(175F, 150F, 105F, 160F);
        pNumbers.quadTo(195F, 170F, 200F, 250F);
        pNumbers.quadTo(190F, 340F, 100F, 340F);
        pNumbers.quadTo(25F, 340F, 0.0F, 280F);
        at.setToTranslation(906D, -304D);
        pNumbers.transform(at);
        at.setToRotation(0.52359877559829882D);
        pNumbers.transform(at);
        pNumbers.moveTo(0.0F, 145F);
        pNumbers.quadTo(10F, 0.0F, 100F, 0.0F);
        pNumbers.quadTo(190F, 0.0F, 200F, 145F);
        pNumbers.lineTo(200F, 195F);
        pNumbers.quadTo(190F, 340F, 100F, 340F);
        pNumbers.quadTo(10F, 340F, 0.0F, 195F);
        pNumbers.closePath();
        // The last glyph spans x 0 to 200, so this shift centres it on x = 0 and places it at y
        // -1860 to -1520. Scaling by 0.046 then brings the whole card into dial units, which puts
        // that glyph between about y -85.6 and -69.9, just inside the tick ring at radius 90.
        at.setToTranslation(-100D, -1860D);
        pNumbers.transform(at);
        at.setToScale(0.046000000000000002D, 0.046000000000000002D);
        pNumbers.transform(at);
        pThick.reset();
        // There are 36 major ticks, one every 10 degrees, from radius 90 to 102. x uses sine and y
        // uses cosine, so i = 0 lies on the positive y axis and i = 9 at (102, 0).
        for(int i = 0; i < 36; i++) {
            pThick.moveTo((float)(Math.sin(0.017453292519943295D * (double)i * 10D) * 102D), (float)(Math.cos(0.017453292519943295D * (double)i * 10D) * 102D));
            pThick.lineTo((float)(Math.sin(0.017453292519943295D * (double)i * 10D) * 90D), (float)(Math.cos(0.017453292519943295D * (double)i * 10D) * 90D));
        }

        pThin.reset();
        // The 36 minor ticks sit 5 degrees off the major ones and are shorter, from radius 90 to
        // 96. drawIt draws both rings under g.rotate(hdg), so they turn with the heading.
        for(int i = 0; i < 36; i++) {
            pThin.moveTo((float)(Math.sin(0.017453292519943295D * (double)(i * 10 + 5)) * 96D), (float)(Math.cos(0.017453292519943295D * (double)(i * 10 + 5)) * 96D));
            pThin.lineTo((float)(Math.sin(0.017453292519943295D * (double)(i * 10 + 5)) * 90D), (float)(Math.cos(0.017453292519943295D * (double)(i * 10 + 5)) * 90D));
        }

        // The dial face has an outer rounded outline and an inner octagon of radius 85 traced in
        // the opposite direction. Under GeneralPath's default non-zero winding rule the octagon is
        // therefore a hole, which the bearing pass in drawIt covers with a 176-wide disc.
        pBackGr.reset();
        pBackGr.moveTo(107F, 13F);
        pBackGr.quadTo(95F, 95F, 0.0F, 109F);
        pBackGr.quadTo(-95F, 95F, -107F, 13F);
        pBackGr.lineTo(-107F, -39F);
        pBackGr.quadTo(-81F, -115F, 0.0F, -115F);
        pBackGr.quadTo(81F, -115F, 107F, -39F);
        pBackGr.closePath();
        pBackGr.moveTo(0.0F, -85F);
        pBackGr.lineTo(-60F, -60F);
        pBackGr.lineTo(-85F, 0.0F);
        pBackGr.lineTo(-60F, 60F);
        pBackGr.lineTo(0.0F, 85F);
        pBackGr.lineTo(60F, 60F);
        pBackGr.lineTo(85F, 0.0F);
        pBackGr.lineTo(60F, -60F);
        pBackGr.closePath();
        // Fixed white triangles at the top, the bottom and the two upper diagonals; they are drawn
        // without card rotation, so they stay in place.
        pWhiteMarksInner.reset();
        pWhiteMarksInner.moveTo(0.0F, -98F);
        pWhiteMarksInner.lineTo(5F, -114F);
        pWhiteMarksInner.lineTo(-5F, -114F);
        pWhiteMarksInner.moveTo(0.0F, 100F);
        pWhiteMarksInner.lineTo(5F, 108F);
        pWhiteMarksInner.lineTo(-5F, 108F);
        pWhiteMarksInner.moveTo(-85F, -78F);
        pWhiteMarksInner.lineTo(-78F, -85F);
        pWhiteMarksInner.lineTo(-76F, -76F);
        pWhiteMarksInner.moveTo(85F, -78F);
        pWhiteMarksInner.lineTo(78F, -85F);
        pWhiteMarksInner.lineTo(76F, -76F);
        // These outer triangles, at x ±108 to ±116, are filled only in the full-redraw pass. The
        // heading pass's background reaches only x ±107, so it never paints over them.
        pWhiteMarksOuter.reset();
        pWhiteMarksOuter.moveTo(-108F, 0.0F);
        pWhiteMarksOuter.lineTo(-116F, -5F);
        pWhiteMarksOuter.lineTo(-116F, 5F);
        pWhiteMarksOuter.moveTo(108F, 0.0F);
        pWhiteMarksOuter.lineTo(116F, -5F);
        pWhiteMarksOuter.lineTo(116F, 5F);
        // The dashed tail of the red needle is a run of separate segments along the y axis from
        // -50 to 85, stroked 3.5 wide in the bearing pass.
        pLineRed.reset();
        pLineRed.moveTo(0.0F, -50F);
        pLineRed.lineTo(0.0F, -38F);
        pLineRed.moveTo(0.0F, -32F);
        pLineRed.lineTo(0.0F, -23F);
        pLineRed.moveTo(0.0F, -17F);
        pLineRed.lineTo(0.0F, 15F);
        pLineRed.moveTo(0.0F, 21F);
        pLineRed.lineTo(0.0F, 29F);
        pLineRed.moveTo(0.0F, 35F);
        pLineRed.lineTo(0.0F, 43F);
        pLineRed.moveTo(0.0F, 49F);
        pLineRed.lineTo(0.0F, 57F);
        pLineRed.moveTo(0.0F, 63F);
        pLineRed.lineTo(0.0F, 71F);
        pLineRed.moveTo(0.0F, 77F);
        pLineRed.lineTo(0.0F, 85F);
        // The red arrow head has its tip at y -85. Needles are drawn after rotating by minus their
        // angle, so the tip points along that angle away from straight up.
        pArrowRed.reset();
        pArrowRed.moveTo(-11F, -47F);
        pArrowRed.quadTo(-1.5F, -68F, -1.5F, -85F);
        pArrowRed.lineTo(1.5F, -85F);
        pArrowRed.quadTo(1.5F, -68F, 11F, -47F);
        // This black body is filled before the red head and tail, so the gaps in the dashed tail
        // show black instead of the card beneath.
        pRedPoiBlack.reset();
        pRedPoiBlack.moveTo(-4F, -48F);
        pRedPoiBlack.lineTo(-4F, 61F);
        pRedPoiBlack.lineTo(0.0F, 87F);
        pRedPoiBlack.lineTo(4F, 61F);
        pRedPoiBlack.lineTo(4F, -48F);
        // The green needle is a single outline: a head, a hollow body ending in a point at y 72,
        // and a tail stub to 85. It is only stroked, never filled.
        pPoiGreen.reset();
        pPoiGreen.moveTo(-11F, -47F);
        pPoiGreen.quadTo(0.0F, -68F, 0.0F, -85F);
        pPoiGreen.quadTo(0.0F, -68F, 11F, -47F);
        pPoiGreen.closePath();
        pPoiGreen.moveTo(-5.5F, -45F);
        pPoiGreen.lineTo(-5.5F, 63F);
        pPoiGreen.lineTo(0.0F, 72F);
        pPoiGreen.lineTo(5.5F, 63F);
        pPoiGreen.lineTo(5.5F, -45F);
        pPoiGreen.moveTo(0.0F, 72F);
        pPoiGreen.lineTo(0.0F, 85F);
        // Small red and green needle symbols sit at the bottom of the dial beside the ADF labels.
        // drawIt reuses them, turned, inside the red and green flags.
        pMiniPoiRed.reset();
        pMiniPoiRed.moveTo(-6F, 112F);
        pMiniPoiRed.lineTo(-9F, 112F);
        pMiniPoiRed.moveTo(-12F, 112F);
        pMiniPoiRed.lineTo(-15F, 112F);
        pMiniPoiRed.moveTo(-18F, 112F);
        pMiniPoiRed.lineTo(-27F, 112F);
        pMiniPoiRed.moveTo(-22F, 109.7F);
        pMiniPoiRed.lineTo(-27F, 112F);
        pMiniPoiRed.lineTo(-22F, 114.3F);
        pMiniPoiRed.closePath();
        pMiniPoiGreen.reset();
        pMiniPoiGreen.moveTo(21F, 110.5F);
        pMiniPoiGreen.lineTo(7.0F, 110.5F);
        pMiniPoiGreen.moveTo(21F, 113.5F);
        pMiniPoiGreen.lineTo(7.0F, 113.5F);
        pMiniPoiGreen.moveTo(22F, 109.7F);
        pMiniPoiGreen.lineTo(27F, 112F);
        pMiniPoiGreen.lineTo(22F, 114.3F);
        pMiniPoiGreen.closePath();
        // The heading flag has two outlines, Ou and In, that differ by about a unit. drawIt
        // alternates them on odd and even counter values, so the flag appears to shake.
        pFlagHdgOu.reset();
        pFlagHdgOu.moveTo(49F, -105F);
        pFlagHdgOu.lineTo(11F, -105F);
        pFlagHdgOu.lineTo(-38F, -97F);
        pFlagHdgOu.lineTo(-36F, -85F);
        pFlagHdgOu.lineTo(11F, -93F);
        pFlagHdgOu.lineTo(68F, -94F);
        pFlagHdgIn.reset();
        pFlagHdgIn.moveTo(49F, -105F);
        pFlagHdgIn.lineTo(11F, -106F);
        pFlagHdgIn.lineTo(-38F, -98F);
        pFlagHdgIn.lineTo(-36F, -86.5F);
        pFlagHdgIn.lineTo(11F, -94F);
        pFlagHdgIn.lineTo(68F, -94F);
        // drawIt also mirrors the left flag for the green side, and pFlagTipsBlack adds a black
        // jagged shape over its upper part.
        pFlagLeftOu.reset();
        pFlagLeftOu.moveTo(-105F, 17F);
        pFlagLeftOu.lineTo(-96F, -38F);
        pFlagLeftOu.lineTo(-84F, -36F);
        pFlagLeftOu.lineTo(-94F, 17F);
        pFlagLeftOu.lineTo(-96F, 48F);
        pFlagLeftIn.reset();
        pFlagLeftIn.moveTo(-105F, 17F);
        pFlagLeftIn.lineTo(-96.5F, -38F);
        pFlagLeftIn.lineTo(-85F, -36F);
        pFlagLeftIn.lineTo(-94F, 17F);
        pFlagLeftIn.lineTo(-96F, 48F);
        pFlagTipsBlack.reset();
        pFlagTipsBlack.moveTo(-96F, -37F);
        pFlagTipsBlack.lineTo(-86F, -29F);
        pFlagTipsBlack.lineTo(-97F, -25F);
        pFlagTipsBlack.lineTo(-89F, -18F);
        pFlagTipsBlack.lineTo(-100F, -13F);
    }

    /**
     * Writes the heading, red and green angles of both instruments as whole degrees, each followed
     * by ';', into the shared qsRmiInit slot, left instrument first. The int cast truncates, so
     * 1.5 rad (85.9 degrees) is stored as 85. The method is static synchronized, so calls from
     * either instrument or from the power callback serialize on the class.
     */
    static synchronized void updateSituStartVars() {
        StringBuilder sb = new StringBuilder();
        sb.append((int)(Core.standbyRmiL.angleHdg / 0.01745329238474369D)).append(';').append((int)(Core.standbyRmiL.angleRed / 0.01745329238474369D)).append(';').append((int)(Core.standbyRmiL.angleGreen / 0.01745329238474369D)).append(';').append((int)(Core.standbyRmiR.angleHdg / 0.01745329238474369D)).append(';').append((int)(Core.standbyRmiR.angleRed / 0.01745329238474369D)).append(';').append((int)(Core.standbyRmiR.angleGreen / 0.01745329238474369D)).append(';');
        Glob.qs[Glob.qsRmiInit].transfer(sb.toString(), 'w', 1);
    }

    /**
     * Parses the six fields written by updateSituStartVars in the same order and converts degrees
     * back to radians, so a stored 85 comes back as about 1.4835 rad. A missing ';' makes indexOf
     * return -1 and substring throw, and a non-numeric field throws NumberFormatException. In
     * either case the stack trace is printed and the slot is reset to six zeros, while fields
     * parsed before the failure keep their new values.
     */
    static void situLoadInit() {
        String s = Glob.qs[Glob.qsRmiInit].transfer(null, 'r', 0).toString();
        try {
            int next = s.indexOf(59);
            Core.standbyRmiL.angleHdg = (double)Integer.parseInt(s.substring(0, next)) * 0.017453292519943295D;
            int last = next + 1;
            next = s.indexOf(59, last);
            Core.standbyRmiL.angleRed = (double)Integer.parseInt(s.substring(last, next)) * 0.017453292519943295D;
            last = next + 1;
            next = s.indexOf(59, last);
            Core.standbyRmiL.angleGreen = (double)Integer.parseInt(s.substring(last, next)) * 0.017453292519943295D;
            last = next + 1;
            next = s.indexOf(59, last);
            Core.standbyRmiR.angleHdg = (double)Integer.parseInt(s.substring(last, next)) * 0.017453292519943295D;
            last = next + 1;
            next = s.indexOf(59, last);
            Core.standbyRmiR.angleRed = (double)Integer.parseInt(s.substring(last, next)) * 0.017453292519943295D;
            last = next + 1;
            next = s.indexOf(59, last);
            Core.standbyRmiR.angleGreen = (double)Integer.parseInt(s.substring(last, next)) * 0.017453292519943295D;
        }
        catch(Exception e) {
            e.printStackTrace();
            Glob.qs[Glob.qsRmiInit].transfer("0;0;0;0;0;0;", 'w', 1);
        }
    }

    /**
     * Paints in three layers, each only when needed: static labels and outer marks on a full
     * repaint; face, ticks and flags when the heading changed; and numerals, needles and hub when
     * either the bearings or the heading changed. The caller's transform is restored on every
     * exit.
     */
    void drawIt(Graphics2D g, boolean updAll) {
        IllumMainPanel illu = captain ? Lights.mainPnlT77 : Lights.mainPanIllumR;
        // A pending illumination change forces a full repaint, because every colour below comes
        // from this panel.
        if(illu.upd)
            updAll = true;
        AffineTransform noTrans = new AffineTransform();
        noTrans = g.getTransform();
        g.translate(x, y);
        // The test runs after the translate, so the 300 by 300 box spans -150 to 150 around the
        // dial centre, and nothing is painted when it misses the clip.
        if(!g.hitClip(-150, -150, 300, 300)) {
            g.setTransform(noTrans);
            return;
        }
        // The heading is negated so the card turns opposite to increasing heading.
        double hdg = -angleHdg;
        // The scale of the incoming transform sets the level of detail: thick ticks appear only
        // above 0.17, and below 0.2 the numeral stroke width depends on zoom.
        float zoom = (float)noTrans.getScaleX();
        int blackRef = illu.rmiBlackReference;
        int colorOption = captain ? Option.beloClkL : Option.beloClkR;
        // Option value 2 colours the red needle and its labels red; any other value uses orange.
        Color colRedOrOrange = colorOption == 2 ? illu.rmiRed : illu.rmiOrange;
        // The static markings are drawn only here, because neither the heading pass nor the
        // bearing pass paints over them.
        if(updAll) {
            g.setColor(illu.rmiWhite);
            g.fill(pWhiteMarksOuter);
            g.setStroke(new BasicStroke(1.5F, 1, 1));
            g.setColor(colRedOrOrange);
            g.draw(pMiniPoiRed);
            g.setColor(illu.rmiGreen);
            g.draw(pMiniPoiGreen);
            g.setStroke(new BasicStroke(70F, 1, 1));
            g.setColor(colRedOrOrange);
            Core.panelFont.writeWord(g, "V", -122F, 19F, 0.028F);
            Core.panelFont.writeWord(g, "O", -122F, 33F, 0.028F);
            Core.panelFont.writeWord(g, "R", -120F, 47F, 0.028F);
            Core.panelFont.writeWord(g, "ADF", -55F, 107F, 0.028F);
            g.setColor(illu.rmiGreen);
            Core.panelFont.writeWord(g, "V", 114F, 19F, 0.028F);
            Core.panelFont.writeWord(g, "O", 114F, 33F, 0.028F);
            Core.panelFont.writeWord(g, "R", 115F, 47F, 0.028F);
            Core.panelFont.writeWord(g, "ADF", 31F, 107F, 0.028F);
        }
        if(updateHeading || updAll) {
            // Antialiasing is switched off only for the background fill and then switched back on,
            // so all later drawing keeps it on.
            g.setColor(new Color(blackRef, blackRef, blackRef));
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
            g.fill(pBackGr);
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            // The ticks are drawn in card rotation, and the rotation is undone before the flags,
            // which stay fixed.
            g.rotate(hdg);
            g.setColor(illu.rmiWhite);
            if((double)zoom > 0.17D) {
                g.setStroke(new BasicStroke(2.5F, 1, 1));
                g.draw(pThick);
            }
            g.setStroke(new BasicStroke(2.0F, 1, 1));
            g.draw(pThin);
            g.rotate(-hdg);
            AffineTransform noFlag = new AffineTransform();
            noFlag = g.getTransform();
            // Flags shake for a few frames when they appear or retract
            if(flagHdgVib >= 0) {
                g.setColor(illu.rmiFlag);
                // Counter parity picks the outline. After a raise the counter runs 11 down to 0,
                // alternating In and Ou, and then rests on Ou at 0. After a clear it runs down to
                // -1, and at -1 the flag is no longer drawn. The label drops one unit on odd v so
                // it moves with the flag.
                int v = flagHdgVib % 2;
                g.fill(v == 1 ? pFlagHdgIn : pFlagHdgOu);
                g.setColor(Color.BLACK);
                g.setStroke(new BasicStroke(45F, 1, 1));
                // The flag's upper edge runs from (-38,-97) to (11,-105), a slope of -8/49 or
                // about -0.16 rad, so the label is tilted to match it.
                g.rotate(-0.16000000000000001D);
                Core.panelFont.writeWord(g, "HDG", -11F, -100.5F - (float)v, 0.025F);
                g.setTransform(noFlag);
            }
            if(flagRedVib >= 0) {
                int v = flagRedVib % 2;
                g.setColor(illu.rmiFlag);
                g.fill(v == 1 ? pFlagLeftIn : pFlagLeftOu);
                g.setColor(Color.BLACK);
                // The black tips shift with v so they shake with the flag; the transform is
                // restored before the mini needle is placed.
                g.translate(-v, 0);
                g.fill(pFlagTipsBlack);
                g.setTransform(noFlag);
                g.setStroke(new BasicStroke(1.5F, 1, 1));
                // The mini red needle is moved onto the flag and turned 1.75 rad; its x shift
                // falls by half a unit on odd v.
                g.translate(9.5D - (double)v / 2D, 41D);
                g.rotate(1.75D);
                g.draw(pMiniPoiRed);
                g.setTransform(noFlag);
            }
            if(flagGreenVib >= 0) {
                int v = flagGreenVib % 2;
                g.setColor(illu.rmiFlag);
                // The green flag reuses the left-flag shapes mirrored across the y axis, so the x
                // offsets below are in mirrored coordinates. The translate back by v keeps the
                // mini needle's placement apart from the tip shake.
                g.scale(-1D, 1.0D);
                g.fill(v == 1 ? pFlagLeftIn : pFlagLeftOu);
                g.setColor(Color.BLACK);
                g.translate(-v, 0);
                g.fill(pFlagTipsBlack);
                g.translate(v, 0);
                g.setStroke(new BasicStroke(1.5F, 1, 1));
                g.translate(-210.5D - (double)v / 2D, 2D);
                g.rotate(-1.3999999999999999D);
                g.draw(pMiniPoiGreen);
                g.setTransform(noFlag);
            }
            // The inner white marks are filled last in this pass so they lie over the flags.
            g.setColor(illu.rmiWhite);
            g.fill(pWhiteMarksInner);
        }
        // This pass also runs when only the heading changed, because the heading pass leaves the
        // octagonal centre of the face unpainted and this pass fills it.
        if(updateBearings || updateHeading || updAll) {
            g.setStroke(new BasicStroke(2.0F, 1, 1));
            g.setColor(new Color(blackRef, blackRef, blackRef));
            // Clears the disc of radius 88, inside the tick ring at 90, before redrawing the
            // numerals and needles.
            g.fillOval(-88, -88, 176, 176);
            g.rotate(hdg);
            // Four small discs slightly lighter than the face, each crossed by a dark line, are
            // drawn in card rotation and turn with the card.
            g.setColor(new Color(blackRef + 12, blackRef + 12, blackRef + 12));
            g.fillOval(-35, -35, 10, 10);
            g.fillOval(-35, 25, 10, 10);
            g.fillOval(25, -35, 10, 10);
            g.fillOval(25, 25, 10, 10);
            g.setColor(new Color(blackRef, blackRef, blackRef));
            g.drawLine(-33, -31, -27, -30);
            g.drawLine(-32, 33, -28, 27);
            g.drawLine(33, -28, 27, -31);
            g.drawLine(30, 27, 30, 33);
            // The numeral stroke is 2 above zoom 0.2 and zoom² × 50 otherwise; zoom 0.15 gives
            // 1.125. At 0.2 both formulas give 2, so the width does not jump.
            g.setStroke(new BasicStroke((float)((double)zoom > 0.20000000000000001D ? 2.0F : zoom * zoom * 50F), 1, 1));
            g.setColor(illu.rmiWhite);
            g.draw(pNumbers);
            g.rotate(-hdg);
            g.setColor(new Color(blackRef + 8, blackRef + 8, blackRef + 8));
            // The hub base is drawn first. Each needle is then drawn under its own rotation, which
            // is undone straight after, so later drawing returns to the unrotated frame.
            g.fillOval(-20, -20, 40, 40);
            g.setStroke(new BasicStroke(3.5F, 1, 1));
            g.rotate(-angleRed);
            g.fill(pRedPoiBlack);
            g.setColor(colRedOrOrange);
            g.fill(pArrowRed);
            g.draw(pLineRed);
            g.rotate(angleRed);
            g.setColor(illu.rmiGreen);
            g.rotate(-angleGreen);
            g.draw(pPoiGreen);
            g.rotate(angleGreen);
            // The hub cap and centre dot are drawn last, on top of both needles.
            g.setColor(new Color(blackRef + 16, blackRef + 16, blackRef + 16));
            g.fillOval(-15, -15, 30, 30);
            g.setColor(new Color(blackRef + 7, blackRef + 7, blackRef + 7));
            g.fillOval(-3, -3, 6, 6);
        }
        g.setTransform(noTrans);
    }

    /**
     * Works on every second call, and only while this side's instrument demand is on and its clock
     * option is above 1. Angles are sent in tenths of a degree, since 572.95782 is 10 × 180/π. A
     * heading of 1 rad gives 573, a red angle of π/2 gives round((2π − π/2) × 572.958) = 2700, and
     * a green angle of 3π/2 gives 900. The example message is then hRg2700;900;573, where a
     * capital letter marks a raised flag.
     */
    void runModerato() {
        if(moderatoSkip) {
            moderatoSkip = false;
        } else {
            moderatoSkip = true;
            if((Demand.rmiL.isOn && captain && Option.beloClkL > 1) || (Demand.rmiR.isOn && !captain && Option.beloClkR > 1)) {
                intRed = Math.round((6.2831855F - (float)angleRed) * 572.95782F);
                intGreen = Math.round((6.2831855F - (float)angleGreen) * 572.95782F);
                intHdg = Math.round((float)angleHdg * 572.95782F);
                // The remembered outputs are updated together with the write, so an unchanged
                // state is never sent twice.
                if(intRedEx != intRed || intGreenEx != intGreen || intHdgEx != intHdg || flagHdgOut != flagHdg || flagRedOut != flagRed || flagGreenOut != flagGreen) {
                    flagHdgOut = flagHdg;
                    flagRedOut = flagRed;
                    flagGreenOut = flagGreen;
                    intRedEx = intRed;
                    intGreenEx = intGreen;
                    intHdgEx = intHdg;
                    sb.delete(0, sb.length()).append(flagHdg ? 'H' : 'h').append(flagRed ? 'R' : 'r').append(flagGreen ? 'G' : 'g').append(intRed).append(';').append(intGreen).append(';').append(intHdg);
                    Glob.qs[globIdxOut].transfer(sb.toString(), 'w', 1);
                }
            }
        }
    }

    /**
     * Reads the elapsed-time factor and clears both update flags. When the body runs, it slews the
     * heading, steers both needles and steps the flag counters, setting the update flags that
     * drawIt reads.
     */
    void runDelta() {
        delta = deltaTime.nextDeltaTime();
        updateHeading = false;
        updateBearings = false;
        // frameSkip flips on each call and the body runs whenever it is true. So with this side's
        // option below 2, or with the simulation paused, the instrument still updates on every
        // second call; otherwise it updates on every call.
        frameSkip = !frameSkip;
        if(frameSkip || (!captain || Option.beloClkL >= 2) && (captain || Option.beloClkR >= 2) && !Core.isPaused()) {
            // Chooses the inertial unit that feeds the heading. The captain uses unit 1 when
            // EiuSystem.iruSelectedFo is 1 and unit 2 otherwise; the first officer uses unit 0
            // when iruSelectedCp is 0 and unit 2 otherwise.
            if(captain) {
                if(EiuSystem.iruSelectedFo == 1)
                    iruSourceIndex = 1;
                else
                    iruSourceIndex = 2;
            } else {
            if(EiuSystem.iruSelectedCp == 0)
                iruSourceIndex = 0;
            else
                iruSourceIndex = 2;
            }
            // Magnetic variation is subtracted from the VOR targets only when the heading
            // reference is magnetic; otherwise it stays 0.
            float mag = 0F;
            if(InertialReference.hdgRefMag)
                mag = Aerodynamics.magVar;
            if(ea.isPowered && InertialReference.iru[iruSourceIndex].showsHeading()) {
                flagHdg = false;
                double d = InertialReference.iru[iruSourceIndex].computedHdg;
                // No slewing happens until Core.situLoadedTime exceeds 2; until then the heading
                // stays at its loaded value.
                if(Core.situLoadedTime > 2) {
                    // Take the shorter way round across north
                    if(Math.abs(d - angleHdg) > 3.1415926535897931D)
                        if(d < angleHdg)
                            d += 6.2831853071795862D;
                        else
                            angleHdg += 6.2831853071795862D;
                    // Slews by delta × 0.002 rad per step and clamps at the target. Example: with
                    // angleHdg 0.1 and d 6.2 the gap is 6.1, more than π, and d is larger, so
                    // angleHdg becomes 6.383 and then decreases toward 6.2. The modulo wraps any
                    // value at or above 2π back into range.
                    if(angleHdg < d) {
                        angleHdg += (double)delta * 0.002D;
                        if(angleHdg > d)
                            angleHdg = d;
                        updateHeading = true;
                    } else
                    if(angleHdg > d) {
                        angleHdg -= (double)delta * 0.002D;
                        if(angleHdg < d)
                            angleHdg = d;
                        updateHeading = true;
                    }
                    angleHdg = angleHdg % 6.2831853071795862D;
                }
            } else
            if(!flagHdg) {
                // The flag is raised only on the transition, and the angles are stored at that
                // moment through updateSituStartVars; the heading keeps its last value.
                flagHdg = true;
                updateSituStartVars();
            }
            // Without power the flag is raised, but the needle angle and its rotator are left
            // untouched, so the red needle freezes where it was.
            if(!ea.isPowered) {
                flagRed = true;
            } else {
                if(redIsVor) {
                    // VOR mode needs the left VOR powered, a magnetic heading reference and a
                    // valid heading. The target is heading plus hdgVar minus the received course
                    // minus mag. With no usable signal, or with a flag raised, the needle parks at
                    // 3π/2 (270 degrees).
                    if(NavRadios.vorL.ea.isPowered && InertialReference.hdgRefMag && !flagHdg) {
                        flagRed = false;
                        if(NavRadios.vorL.isReceiving && NavRadios.vorL.typeIdx != 2)
                            smoothRotRed.setTargetAngle((angleHdg + (double)InertialReference.hdgVar) - (double)NavRadios.vorL.crsRadReceived - (double)mag);
                        else
                            smoothRotRed.setTargetAngle(4.7123889803846897D);
                    } else {
                        flagRed = true;
                        smoothRotRed.setTargetAngle(4.7123889803846897D);
                    }
                } else
                if(NavRadios.adfL.ea.isPowered && ea.isPowered) {
                    flagRed = false;
                    if(NavRadios.adfL.isReceiving && NavRadios.adfL.typeIdx != 1)
                        smoothRotRed.setTargetAngle(-NavRadios.adfL.crsRadReceived);
                    else
                        smoothRotRed.setTargetAngle(1.5707963267948966D);
                } else {
                    flagRed = true;
                    smoothRotRed.setTargetAngle(1.5707963267948966D);
                }
                // A true result from runIt marks the bearings for redraw. The smoothed angle
                // passes through getPositive before it is stored.
                if(smoothRotRed.runIt(delta))
                    updateBearings = true;
                angleRed = smoothRotRed.getPositive(smoothRotRed.getSmoothedAngle());
            }
            // The green needle follows the same rules as the red one, but uses the right VOR and
            // the right ADF.
            if(!ea.isPowered) {
                flagGreen = true;
            } else {
                if(greenIsVor) {
                    if(NavRadios.vorR.ea.isPowered && InertialReference.hdgRefMag && !flagHdg) {
                        flagGreen = false;
                        if(NavRadios.vorR.isReceiving && NavRadios.vorR.typeIdx != 2)
                            smoothRotGreen.setTargetAngle((angleHdg + (double)InertialReference.hdgVar) - (double)NavRadios.vorR.crsRadReceived - (double)mag);
                        else
                            smoothRotGreen.setTargetAngle(4.7123889803846897D);
                    } else {
                        flagGreen = true;
                        smoothRotGreen.setTargetAngle(4.7123889803846897D);
                    }
                } else
                if(NavRadios.adfR.ea.isPowered && ea.isPowered) {
                    flagGreen = false;
                    if(NavRadios.adfR.isReceiving && NavRadios.adfR.typeIdx != 1)
                        smoothRotGreen.setTargetAngle(-NavRadios.adfR.crsRadReceived);
                    else
                        smoothRotGreen.setTargetAngle(1.5707963267948966D);
                } else {
                    flagGreen = true;
                    smoothRotGreen.setTargetAngle(1.5707963267948966D);
                }
                if(smoothRotGreen.runIt(delta))
                    updateBearings = true;
                angleGreen = smoothRotGreen.getPositive(smoothRotGreen.getSmoothedAngle());
            }
            // A pending update on either of this side's rmi controls in MainPanels forces the
            // heading pass, and with it the bearing pass.
            if((captain && (MainPanels.rmiRedCp.upd || MainPanels.rmiGreenCp.upd)) || (!captain && (MainPanels.rmiRedFo.upd || MainPanels.rmiGreenFo.upd)))
                updateHeading = true;
            // All three flags use the same counter. A change to raised sets it to 12 and it counts
            // down to 0, where drawIt keeps showing the flag. A change to cleared sets it to 5 and
            // it counts down to -1, where drawIt stops drawing it. Each decrement requests a
            // heading redraw, so the shake animates and the final state gets painted.
            if(flagHdg) {
                if(flagHdgEx != flagHdg) {
                    flagHdgEx = flagHdg;
                    flagHdgVib = 12;
                }
                if(flagHdgVib > 0) {
                    flagHdgVib--;
                    updateHeading = true;
                }
            } else {
                if(flagHdgEx != flagHdg) {
                    flagHdgEx = flagHdg;
                    flagHdgVib = 5;
                }
                if(flagHdgVib > -1) {
                    flagHdgVib--;
                    updateHeading = true;
                }
            }
            // The red flag uses the same raise and clear counter as the heading flag.
            if(flagRed) {
                if(flagRedEx != flagRed) {
                    flagRedEx = flagRed;
                    flagRedVib = 12;
                }
                if(flagRedVib > 0) {
                    flagRedVib--;
                    updateHeading = true;
                }
            } else {
                if(flagRedEx != flagRed) {
                    flagRedEx = flagRed;
                    flagRedVib = 5;
                }
                if(flagRedVib > -1) {
                    flagRedVib--;
                    updateHeading = true;
                }
            }
            // The green flag uses the same raise and clear counter as the heading flag.
            if(flagGreen) {
                if(flagGreenEx != flagGreen) {
                    flagGreenEx = flagGreen;
                    flagGreenVib = 12;
                }
                if(flagGreenVib > 0) {
                    flagGreenVib--;
                    updateHeading = true;
                }
            } else {
                if(flagGreenEx != flagGreen) {
                    flagGreenEx = flagGreen;
                    flagGreenVib = 5;
                }
                if(flagGreenVib > -1) {
                    flagGreenVib--;
                    updateHeading = true;
                }
            }
        }
    }

    /**
     * Dial centre in the caller's coordinates; drawIt translates here before painting.
     */
    private int x;
    private int y;
    private boolean captain;
    static final boolean CAPTAIN = true;
    static final boolean FIRST_OFFICER = false;
    private static final double PI_TWICE = 6.2831853071795862D;
    private static final double DEG2RAD = 0.017453292519943295D;
    /**
     * Elapsed-time factor from DeltaTime, refreshed at the start of runDelta; it scales the
     * heading slew and both rotators.
     */
    private float delta;
    private DeltaTime deltaTime;
    private GeneralPath pThin;
    private GeneralPath pThick;
    private GeneralPath pBackGr;
    private GeneralPath pNumbers;
    private GeneralPath pWhiteMarksInner;
    private GeneralPath pWhiteMarksOuter;
    private GeneralPath pLineRed;
    private GeneralPath pArrowRed;
    private GeneralPath pRedPoiBlack;
    private GeneralPath pPoiGreen;
    private GeneralPath pMiniPoiRed;
    private GeneralPath pMiniPoiGreen;
    private GeneralPath pFlagHdgIn;
    private GeneralPath pFlagHdgOu;
    private GeneralPath pFlagLeftIn;
    private GeneralPath pFlagLeftOu;
    private GeneralPath pFlagTipsBlack;
    /**
     * Angles in radians. The modulo in runDelta keeps angleHdg below 2π, red and green come
     * through getPositive, and situLoadInit writes all three directly.
     */
    private double angleHdg;
    private double angleRed;
    private double angleGreen;
    /**
     * Per-step redraw requests, cleared at the start of runDelta and read by drawIt.
     */
    private boolean updateBearings;
    private boolean updateHeading;
    private SmoothRotator smoothRotRed;
    private SmoothRotator smoothRotGreen;
    /**
     * Index into InertialReference.iru of the unit that supplies the heading.
     */
    private int iruSourceIndex;
    /**
     * A true flag means the matching indication is invalid; runModerato publishes all three.
     */
    boolean flagHdg;
    boolean flagRed;
    boolean flagGreen;
    /**
     * Flag values from the previous step, compared with the current ones to detect the transitions
     * that restart the shake counters.
     */
    private boolean flagHdgEx;
    private boolean flagRedEx;
    private boolean flagGreenEx;
    /**
     * Shake counters: at 0 or above the flag is drawn, and parity picks its outline.
     */
    private int flagHdgVib;
    private int flagRedVib;
    private int flagGreenVib;
    int initHdg;
    int initRed;
    int initGreen;
    boolean frameSkip;
    /**
     * Needle source selectors, set by seRed and seGreen and read by runDelta.
     */
    boolean greenIsVor;
    boolean redIsVor;
    /**
     * Power adapter; its isPowered gates the heading and both needles.
     */
    ElecAdapter ea;
    /**
     * Index into Glob.qs where runModerato writes this side's state.
     */
    private int globIdxOut;
    /**
     * Flag states as last published by runModerato.
     */
    boolean flagHdgOut;
    boolean flagRedOut;
    boolean flagGreenOut;
    /**
     * Buffer reused for each published message.
     */
    private StringBuilder sb;
    /**
     * Published angles in tenths of a degree, followed by the values last sent.
     */
    private int intHdg;
    private int intRed;
    private int intGreen;
    private int intHdgEx;
    private int intRedEx;
    private int intGreenEx;
    /**
     * Toggled on each runModerato call so that publishing happens on every second call.
     */
    private boolean moderatoSkip;
    /**
     * Callbacks: se handles power switching, and seRed and seGreen handle the needle source
     * switches.
     */
    SwitchEvent se;
    SwitchEvent seRed;
    SwitchEvent seGreen;
}
