/*
 * Models and draws one overhead maintenance panel: cockpit voice recorder test and erase buttons
 * with an animated meter needle, squib test buttons with lamps, an IRS on-battery light, EEC
 * maintenance toggles and defuel switches. Each control mirrors an integer word in Glob.qh or
 * Glob.qi. runDelta reads changed words into local state and counts how many controls changed.
 * drawIt repaints the panel, clipped to that one control when exactly one changed. mouseWatcher,
 * mouseClicker, mouseWheeler and resetAllHoldFlags turn pointer input into writes to those words.
 * init must run first; the setXxx layout methods then place controls for the current Option
 * values, including two toggles owned by OvhdMaintenance3.
 */
import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

/**
 * Every member is static, so the panel exists once. init creates every control, and each other
 * method dereferences those objects, so calling any of them before init throws a
 * NullPointerException.
 */
class OvhdMaintenance4 {

    static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited = 0;

    /**
     * Lightweight push button used for the two CVR buttons. It keeps its picture position, a hit
     * box, the index of its Glob.qh word and the flags runDelta, mouseWatcher and mouseClicker
     * exchange between calls.
     */
    private static class Holder {
        /**
         * upd marks a change seen in the current runDelta pass, hold marks a press made by
         * mouseClicker that is still in effect, and mou marks the pointer being over the button
         * after the last mouseWatcher call.
         */
        boolean upd, hold, mou;
        int hx, hy, picX, picY, idx, push;

        /**
         * The hit box corner is the picture position minus 15 on each axis; callers test a 67 by
         * 67 square from there. For cvrTest at x+353 that square spans x+338 to x+405.
         */
        Holder(int nx, int ny, int nidx, SwitchEvent sw) {
            final int hd = 15;
            picX = nx;
            picY = ny;
            hx = picX - hd;
            hy = picY - hd;
            idx = nidx;
        }
        /**
         * Releases a press by writing 0 into the button's word. The hold flag keeps this to one
         * write per press, so repeated calls after a release write nothing.
         */
        void resetHold() {
            if (hold) {
                hold = false;
                Glob.qh[idx].transfer(0, 'w', 1);
            }
        }
    }

    /**
     * Squib test button with a lamp. Its Glob.qh word carries both the pushed state and the lamp
     * contact, and drawing blends an unlit and a lit picture by illuminationAlpha.
     */
    private static class SquibHolder extends BigRoundHold {
        /**
         * lightContactClosed decides whether the lit picture is drawn, and pushed chooses between
         * the pressed and the released picture pair.
         */
        boolean lightContactClosed, pushed;

        SquibHolder(int nx, int ny, int gIdx, Fire.SquibLight s) {
            super(nx, ny, gIdx, s.seSw);
        }
        /**
         * The unlit picture is drawn whenever the lamp is off or not fully bright. For alpha
         * between 0.1 and 1 with the lamp on, drawActive later blends the lit picture over it; at
         * alpha 1 only the lit picture shows.
         */
        void drawPassive(Graphics2D g) {
            if (!lightContactClosed || illuminationAlpha < 1) Pic.draw(g, pushed ? Pic.squibIn0 : Pic.squibOu0, x, y);
       }
        /**
         * Called after the panel shadow has been filled, so the lit picture is not darkened by it.
         * Below alpha 0.1 the lamp is treated as dark and only the passive picture remains.
         */
        void drawActive(Graphics2D g) {
            if (lightContactClosed && illuminationAlpha > 0.1f) {
                g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, illuminationAlpha));
                Pic.draw(g, pushed ? Pic.squibIn1 : Pic.squibOu1, x, y);
                // The composite is set back to fully opaque so that later drawing on the same
                // Graphics2D is not faded.
                g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1));
            }
        }
        /**
         * Polls the button's word and returns true only on a pass where the word was updated,
         * which the panel counts toward its redraw decision. upd is also cleared on quiet passes,
         * so a stale true never reaches drawIt's clip selection.
         */
        boolean runDelta() {
            if (Glob.qh[idx].isUpdated()) {
                stat = Glob.qh[idx].transfer(0, 'r', 0);
                // Bit 1 is the pushed state, bit 4 must be set and bit 2 clear for the lamp to be
                // on. For example, word 5 gives pushed and lamp on, word 6 gives released and lamp
                // off, and word 4 gives released and lamp on.
                lightContactClosed = (stat & 2) == 0 && (stat & 4) != 0;
                // job.switching is told only when the pushed bit actually flips. A lamp-only
                // change, such as 4 to 6, leaves it untouched.
                if (pushed != ((stat & 1) != 0)) {
                    pushed = (stat & 1) != 0;
                    job.switching(stat & 1);
                }
                upd = true;
            } else upd = false;
            return upd;
        }
        /**
         * Presses the button when mouseWatcher left the pointer over it. It reads the current word
         * and sets bit 1 while keeping the lamp bits, so a word of 4 is written back as 5.
         */
        boolean checkAndClickGlobVar() {
            if (mou) {
                hold = true;
                Glob.qh[idx].transfer(Glob.qh[idx].transfer(0, 'r', 0) | 1, 'w', 1);
                return true;
            }
            return false;
        }
        /**
         * Undoes a press made by checkAndClickGlobVar. Masking with 6 clears only bit 1 and keeps
         * bits 2 and 4, so 5 becomes 4. The hold flag limits this to one write per press.
         */
        void resetHoldFlag() {
            if (hold) {
                hold = false;
                Glob.qh[idx].transfer(Glob.qh[idx].transfer(0, 'r', 0) & 6, 'w', 1);
            }
        }
    }

    /**
     * isPowered of this adapter is one of the three conditions runDelta checks before driving the
     * CVR needle up.
     */
    static ElecAdapter eaCvr = new ElecAdapter(83, 1.4f, null);

    /**
     * Each runDelta takes its step from this object. The CVR delay counter and the needle speed
     * are both scaled by that step.
     */
    private static DeltaTime deltaTime = new DeltaTime();
    private static float delta = 1;

    /**
     * Panel origin in screen coordinates, set by init. All control positions and the hit area in
     * mouseWatcher are offsets from it.
     */
    private static int x, y;
    /**
     * Outlines for header lines, the shadow and the meter bezel. They are built in init in
     * panel-local units and drawn after translating to x, y at 1:1 scale.
     */
    private static GeneralPath pSquibHeaderEngPax = new GeneralPath();
    private static GeneralPath pSquibHeaderEngIrsFrght = new GeneralPath();
    private static GeneralPath pSquibHeaderCargoFrght = new GeneralPath();
    private static GeneralPath pSquibHeaderCargoCombi = new GeneralPath();
    private static GeneralPath pEecHeader = new GeneralPath();
    private static GeneralPath pShadow = new GeneralPath();
    private static GeneralPath pBezelShad = new GeneralPath();

    /**
     * Only the two CVR buttons use the light Holder; the other push buttons are full BigRoundHold
     * controls.
     */
    private static Holder cvrTest, cvrErase;
    private static BigRoundHold squibTest1, squibTest2, squibTest3, squibTest4;

    private static BigLight irsOnBatLt;

    /**
     * Needle angle in radians and its goal. The needle moves from cvrAct toward cvrTarg, which is
     * either -0.8 or 0.8.
     */
    private static float cvrAct, cvrTarg = -0.8f;
    /**
     * Countdown restarted at 2500 whenever the CVR test word changes. The needle only goes up
     * after it has run down to 0 or below.
     */
    private static int cvrDelay;
 
    /**
     * Lamp brightness for the squib buttons. runDelta resets it to 1 on passes where
     * Lights.updOvhd is set.
     */
    private static float illuminationAlpha = 1;
    /**
     * Not every holder is shown in every layout. Option.variant 2 uses Eng1 to Eng4, Apu and A to
     * D; variant 0 adds AH to GP; the remaining variants add E and F instead.
     */
    private static SquibHolder squibEng1, squibEng2, squibEng3, squibEng4, squibApu, squibA, squibB, squibC, squibD, squibE, squibF,
            squibAH, squibBJ, squibCK, squibDL, squibEM, squibFN, squibGP;

     /**
      * Set by mouseWatcher when the pointer is over an EEC channel switch, and read by
      * mouseWheeler and mouseClicker. These switches exist only when Option.engineModel is 2.
      */
     private static boolean eecChanMou3, eecChanMou4;
    /**
     * Last values read from the qEecChan3 and qEecChan4 words. drawIt draws 0 as one switch
     * picture and any other value as the other, with lightsOnUp choosing which is which.
     */
    private static int eecChan3, eecChan4;
    private static BigGuardedToggle eecMaint3, eecMaint4, defuelRsv, defuelCwt, defuelAux;

    /**
     * Results of the last runDelta for drawIt. anyUpd requests a repaint, singleUpd allows
     * clipping to a single control, and updCvr marks needle motion.
     */
    private static boolean anyUpd, singleUpd, updCvr;

    /**
     * Creates every control at its default position, which matches the Option.variant 2 layout of
     * setSquibLocations, and rebuilds the static outlines. The reset calls let a repeated init
     * start from empty paths instead of appending to the old ones.
     */
    static void init(int ix, int iy) {
        x = ix;
        y = iy;
        cvrTest = new Holder(x+353, y+79, Glob.qCvrTest, null);
        cvrErase = new Holder(x+442, y+79, Glob.qCvrErase, null);
        squibTest1 = new BigRoundHold(x+437, y+357, Glob.qSquibTest1, Fire.seSwTest1);
        squibTest2 = new BigRoundHold(x+437, y+494, Glob.qSquibTest2, Fire.seSwTest2);
        squibTest3 = new BigRoundHold(x+319, y+598, Glob.qSquibTest3, Fire.seSwTest3);
        squibTest4 = new BigRoundHold(x+437, y+598, Glob.qSquibTest4, Fire.seSwTest4);
        squibEng1 = new SquibHolder(x+63, y+351, Glob.qSquibEng1, Fire.squibLightEng1);
        squibEng2 = new SquibHolder(x+147, y+351, Glob.qSquibEng2, Fire.squibLightEng2);
        squibEng3 = new SquibHolder(x+231, y+351, Glob.qSquibEng3, Fire.squibLightEng3);
        squibEng4 = new SquibHolder(x+315, y+351, Glob.qSquibEng4, Fire.squibLightEng4);
        squibApu = new SquibHolder(x+63, y+461, Glob.qSquibApu, Fire.squibLightApu);
        squibA = new SquibHolder(x+63, y+603, Glob.qSquibA, Fire.squibLightCgoA);
        squibB = new SquibHolder(x+147, y+603, Glob.qSquibB, Fire.squibLightCgoB);
        squibC = new SquibHolder(x+231, y+603, Glob.qSquibC, Fire.squibLightCgoC);
        squibD = new SquibHolder(x+315, y+603, Glob.qSquibD, Fire.squibLightCgoD);
        // squibE to squibGP all start at shared placeholder spots. setSquibLocations moves the
        // ones that the current variant draws.
        squibE = new SquibHolder(x+315, y+603, Glob.qSquibE, Fire.squibLightCgoE);
        squibF = new SquibHolder(x+315, y+603, Glob.qSquibF, Fire.squibLightCgoF);
        squibAH = new SquibHolder(x+315, y+603, Glob.qSquibAH, Fire.squibLightCombiAH);
        squibBJ = new SquibHolder(x+147, y+603, Glob.qSquibBJ, Fire.squibLightCombiBJ);
        squibCK = new SquibHolder(x+231, y+603, Glob.qSquibCK, Fire.squibLightCombiCK);
        squibDL = new SquibHolder(x+315, y+603, Glob.qSquibDL, Fire.squibLightCombiDL);
        squibEM = new SquibHolder(x+315, y+603, Glob.qSquibEM, Fire.squibLightCombiEM);
        squibFN = new SquibHolder(x+315, y+603, Glob.qSquibFN, Fire.squibLightCombiFN);
        squibGP = new SquibHolder(x+315, y+603, Glob.qSquibGP, Fire.squibLightCombiGP);
        irsOnBatLt = new BigLight(x+366, y+743, 4, BigLight.WORD_ONBAT, 1, Glob.qiIrsOnBatLt, MasterDimAndTest.directIrsBatLt);
        // Each guarded toggle gets its Glob.qh word and the switch-event object of the system it
        // drives, so moving it changes that system's test or transfer switch. defuelCwt and
        // defuelAux share a spot because the layout draws at most one of them.
        eecMaint3 = new BigGuardedToggle(x+100, y+894, 3, 2, 0, Glob.qEecMaint3, EngineEec.eec3.seTestSw);
        eecMaint4 = new BigGuardedToggle(x+331, y+894, 3, 2, 0, Glob.qEecMaint4, EngineEec.eec4.seTestSw);
        defuelRsv = new BigGuardedToggle(x+372, y+1128, 3, 2, 0, Glob.qDefuelRsv, Fuel.seSwTransferRes);
        defuelCwt = new BigGuardedToggle(x+70, y+1128, 3, 2, 0, Glob.qDefuelCwt, Fuel.seSwScavengeElec);
        defuelAux = new BigGuardedToggle(x+70, y+1128, 3, 2, 0, Glob.qDefuelAux, Fuel.seSwTransferAux);

        // Diagonal corner ticks followed by horizontal rules, with gaps left for the header text
        // drawn in drawIt. The last segment is a full-width divider above the IRS area.
        pSquibHeaderEngPax.reset();
        pSquibHeaderEngPax.moveTo(57, 327);
        pSquibHeaderEngPax.lineTo(67, 317);
        pSquibHeaderEngPax.lineTo(202, 317);
        pSquibHeaderEngPax.moveTo(393, 327);
        pSquibHeaderEngPax.lineTo(383, 317);
        pSquibHeaderEngPax.lineTo(248, 317);
        pSquibHeaderEngPax.moveTo(57, 579);
        pSquibHeaderEngPax.lineTo(67, 569);
        pSquibHeaderEngPax.lineTo(194, 569);
        pSquibHeaderEngPax.moveTo(478, 579);
        pSquibHeaderEngPax.lineTo(468, 569);
        pSquibHeaderEngPax.lineTo(258, 569);
        pSquibHeaderEngPax.moveTo(57, 694);
        pSquibHeaderEngPax.lineTo(511, 694);

        // Brackets drawn over the cargo row in layouts other than Option.variant 2 or 0. The
        // vertical ends at x 67 and 503 frame the group, and the gaps leave room for the labels.
        pSquibHeaderCargoFrght.reset();
        pSquibHeaderCargoFrght.moveTo(67, 582);
        pSquibHeaderCargoFrght.lineTo(67, 562);
        pSquibHeaderCargoFrght.lineTo(176, 562);
        pSquibHeaderCargoFrght.moveTo(240, 562);
        pSquibHeaderCargoFrght.lineTo(341, 562);
        pSquibHeaderCargoFrght.moveTo(364, 562);
        pSquibHeaderCargoFrght.lineTo(392, 562);
        pSquibHeaderCargoFrght.moveTo(435, 562);
        pSquibHeaderCargoFrght.lineTo(459, 562);
        pSquibHeaderCargoFrght.moveTo(481, 562);
        pSquibHeaderCargoFrght.lineTo(503, 562);
        pSquibHeaderCargoFrght.lineTo(503, 582);

        pSquibHeaderEngIrsFrght.reset();
        pSquibHeaderEngIrsFrght.moveTo(67, 326);
        pSquibHeaderEngIrsFrght.lineTo(67, 306);
        pSquibHeaderEngIrsFrght.lineTo(186, 306);
        pSquibHeaderEngIrsFrght.moveTo(228, 306);
        pSquibHeaderEngIrsFrght.lineTo(343, 306);
        pSquibHeaderEngIrsFrght.lineTo(343, 326);
        pSquibHeaderEngIrsFrght.moveTo(376, 803);
        pSquibHeaderEngIrsFrght.lineTo(376, 706);
        pSquibHeaderEngIrsFrght.lineTo(505, 706);

        pSquibHeaderCargoCombi.reset();
        pSquibHeaderCargoCombi.moveTo(67, 448);
        pSquibHeaderCargoCombi.lineTo(67, 428);
        pSquibHeaderCargoCombi.lineTo(182, 428);
        pSquibHeaderCargoCombi.moveTo(297, 428);
        pSquibHeaderCargoCombi.lineTo(411, 428);
        pSquibHeaderCargoCombi.lineTo(411, 448);
        pSquibHeaderCargoCombi.moveTo(67, 582);
        pSquibHeaderCargoCombi.lineTo(67, 562);
        pSquibHeaderCargoCombi.lineTo(132, 562);
        pSquibHeaderCargoCombi.moveTo(280, 562);
        pSquibHeaderCargoCombi.lineTo(341, 562);
        pSquibHeaderCargoCombi.moveTo(364, 562);
        pSquibHeaderCargoCombi.lineTo(392, 562);
        pSquibHeaderCargoCombi.moveTo(435, 562);
        pSquibHeaderCargoCombi.lineTo(459, 562);
        pSquibHeaderCargoCombi.moveTo(481, 562);
        pSquibHeaderCargoCombi.lineTo(503, 562);
        pSquibHeaderCargoCombi.lineTo(503, 582);

        // Header brackets drawn only when Option.engineModel is 2, around the ENG 3 and ENG 4
        // groups of the EEC section.
        pEecHeader.reset();
        pEecHeader.moveTo( 60, 858);
        pEecHeader.lineTo( 66, 852);
        pEecHeader.lineTo(136, 852);
        pEecHeader.moveTo(188, 852);
        pEecHeader.lineTo(258, 852);
        pEecHeader.lineTo(264, 858);
        pEecHeader.moveTo(290, 858);
        pEecHeader.lineTo(296, 852);
        pEecHeader.lineTo(366, 852);
        pEecHeader.moveTo(417, 852);
        pEecHeader.lineTo(487, 852);
        pEecHeader.lineTo(493, 858);

        // A rectangle covering the whole panel plus 2 units of margin, followed by the meter bezel
        // outline. drawIt fills it with the maintenance shadow colour over everything except the
        // lamps, which are drawn afterwards.
        pShadow.reset();
        pShadow.moveTo(  -2f,  -2f);
        pShadow.lineTo( 570f,  -2f);
        pShadow.lineTo( 570f, 1404f);
        pShadow.lineTo(  -2f, 1404f);
        pShadow.closePath();
        pShadow.moveTo(308,136);
        pShadow.quadTo(308,91,261,83);
        pShadow.quadTo(214,91,214,136);
        pShadow.lineTo(234,136);
        pShadow.quadTo(247,119,261,121);
        pShadow.quadTo(274,120,288,136);
        pShadow.closePath();

        // Same outline as the second sub-path of pShadow. drawIt fills it on its own with the CVR
        // meter shade colour.
        pBezelShad.reset();
        pBezelShad.moveTo(308,136);
        pBezelShad.quadTo(308,91,261,83);
        pBezelShad.quadTo(214,91,214,136);
        pBezelShad.lineTo(234,136);
        pBezelShad.quadTo(247,119,261,121);
        pBezelShad.quadTo(274,120,288,136);
        pBezelShad.closePath();

    }

    /**
     * Moves the squib buttons and the IRS light to the positions used by the current
     * Option.variant. Variant 2 restores init's positions. All other variants move test buttons 1
     * and 2 and the light, then variant 0 lays out the main-deck AH to GP rows and the rest lay
     * out E and F.
     */
    static void setSquibLocations() {
        if (Option.variant == 2) {
            squibTest1.setLocation(x+437, y+357);
            squibTest2.setLocation(x+437, y+494);
            squibEng1.setLocation(x+63, y+351);
            squibEng2.setLocation(x+147, y+351);
            squibEng3.setLocation(x+231, y+351);
            squibEng4.setLocation(x+315, y+351);
            squibApu.setLocation(x+63, y+461);
            squibA.setLocation(x+63, y+603);
            squibB.setLocation(x+147, y+603);
            squibC.setLocation(x+231, y+603);
            squibD.setLocation(x+315, y+603);
            irsOnBatLt.setLocation(x+366, y+743);
        } else {
            squibTest1.setLocation(x+437, y+334);
            squibTest2.setLocation(x+437, y+458);
            irsOnBatLt.setLocation(x+408, y+765);
            if (Option.variant == 0) {
                squibEng1.setLocation(x+54, y+330);
                squibEng2.setLocation(x+130, y+330);
                squibEng3.setLocation(x+206, y+330);
                squibEng4.setLocation(x+282, y+330);
                squibApu.setLocation(x+358, y+330);
                squibA.setLocation(x+54, y+458);
                squibB.setLocation(x+130, y+458);
                squibC.setLocation(x+206, y+458);
                squibD.setLocation(x+282, y+458);
                squibAH.setLocation(x+54, y+616);
                squibBJ.setLocation(x+130, y+616);
                squibCK.setLocation(x+206, y+616);
                squibDL.setLocation(x+54, y+740);
                squibEM.setLocation(x+130, y+740);
                squibFN.setLocation(x+206, y+740);
                squibGP.setLocation(x+282, y+740);
            } else {
                squibEng1.setLocation(x+54, y+330);
                squibEng2.setLocation(x+130, y+330);
                squibEng3.setLocation(x+206, y+330);
                squibEng4.setLocation(x+282, y+330);
                squibApu.setLocation(x+54, y+458);
                squibA.setLocation(x+54, y+616);
                squibB.setLocation(x+130, y+616);
                squibC.setLocation(x+206, y+616);
                squibD.setLocation(x+54, y+740);
                squibE.setLocation(x+130, y+740);
                squibF.setLocation(x+206, y+740);
            }
        }
    }

    /**
     * lightsOnUp equal to 1 mirrors all five guarded toggles. drawIt swaps its NORM/TEST, ON/OFF
     * and OPEN/CLOSE label rows on the same option, so both must follow the same value.
     */
    static void setGuardedToggleOrientation() {
        boolean b = Option.lightsOnUp == 1;  // true=mirrored
        eecMaint3.setMirrored(b);
        eecMaint4.setMirrored(b);
        defuelRsv.setMirrored(b);
        defuelCwt.setMirrored(b);
        defuelAux.setMirrored(b);
    }

    /**
     * With Option.engineModel 2, eecMaint1 and eecMaint2 stay on OvhdMaintenance3's panel at that
     * panel's origin. Otherwise all four toggles share this panel's EEC row at x offsets 69, 177,
     * 315 and 423, and this class also updates and draws eecMaint1 and eecMaint2.
     */
    static void setEecLocations() {
        if (Option.engineModel == 2) {
            OvhdMaintenance3.eecMaint1.setLocation(OvhdMaintenance3.x+100, OvhdMaintenance3.y+820);
            OvhdMaintenance3.eecMaint2.setLocation(OvhdMaintenance3.x+331, OvhdMaintenance3.y+820);
            eecMaint3.setLocation(x+100, y+894);
            eecMaint4.setLocation(x+331, y+894);
        } else {
            OvhdMaintenance3.eecMaint1.setLocation(x+ 69, y+894);
            OvhdMaintenance3.eecMaint2.setLocation(x+177, y+894);
            eecMaint3.setLocation(x+315, y+894);
            eecMaint4.setLocation(x+423, y+894);
        }
    }

    /**
     * The single-switch layout puts the reserve toggle at 245. When fuelAux is 1 or fuelHydMecPmp
     * is 0, a second switch sits at the left and the reserve toggle moves to 372, matching the
     * xRsv label shift in drawIt.
     */
    static void setDefuelRsvLocation() {
        defuelRsv.setLocation(x + (Option.fuelAux != 1 && Option.fuelHydMecPmp != 0 ? 245 : 372), y+1128);
    }

    /**
     * Repaints when forced, when runDelta saw a change, or when Lights.updOvhd is set, and only if
     * the panel's box, with 10 units of margin, meets the clip. Drawing goes in layers: bitmaps,
     * the needle, unlit controls, labels and outlines, the shadow, then the lit lamps and the IRS
     * light. It ends by restoring the main clip.
     */
    static void drawIt(Graphics2D g, boolean updAll) {
        if ((updAll || anyUpd || Lights.updOvhd) && g.hitClip(x-10, y-10, 588, 1422)) {

            // restrict scope
            if (!updAll && !Lights.updOvhd && singleUpd) {
                // Clips to the one changed control. In the chain below, the first
                // checkUpdAndSetClip or setLightClip that returns true sets the clip and stops the
                // rest, so the empty block runs only for its side effects. If the single change is
                // a defuel toggle, an EEC channel switch or eecMaint1/2, no clip is added and the
                // whole panel is repainted.
                if (cvrTest.upd) g.clipRect(cvrTest.hx, cvrTest.hy, 67, 67);
                else if (cvrErase.upd) g.clipRect(cvrErase.hx, cvrErase.hy, 67, 67);
                else if (updCvr) g.clipRect(x+215, y+92, 90, 47);
                else if (squibTest1.checkUpdAndSetClip(g) || squibTest2.checkUpdAndSetClip(g)
                        || squibTest3.checkUpdAndSetClip(g) || squibTest4.checkUpdAndSetClip(g)
                        || squibEng1.checkUpdAndSetClip(g) || squibEng2.checkUpdAndSetClip(g)
                        || squibEng3.checkUpdAndSetClip(g) || squibEng4.checkUpdAndSetClip(g)
                        || squibApu.checkUpdAndSetClip(g)
                        || squibA.checkUpdAndSetClip(g) || squibB.checkUpdAndSetClip(g)
                        || squibC.checkUpdAndSetClip(g) || squibD.checkUpdAndSetClip(g)
                        || squibE.checkUpdAndSetClip(g) || squibF.checkUpdAndSetClip(g) 
                        || squibAH.checkUpdAndSetClip(g) || squibBJ.checkUpdAndSetClip(g)
                        || squibCK.checkUpdAndSetClip(g) || squibDL.checkUpdAndSetClip(g)
                        || squibEM.checkUpdAndSetClip(g) || squibFN.checkUpdAndSetClip(g)
                        || squibGP.checkUpdAndSetClip(g)
                        || irsOnBatLt.setLightClip(g)
                        || eecMaint3.checkUpdAndSetClip(g) || eecMaint4.checkUpdAndSetClip(g)) {}
            }

            AffineTransform noTrans = new AffineTransform();
            // getTransform returns a copy, so noTrans keeps the caller's transform for the several
            // setTransform restores below.
            noTrans = g.getTransform();
            g.translate(x, y);
            // The bitmaps are drawn at half resolution and scaled by 2. Their y offsets 123, 412,
            // 520 and 637 therefore land at panel y 246, 824, 1040 and 1274.
            g.scale(2, 2);
            Pic.draw(g, Pic.maint4Top, 0, 0);
            Pic.draw(g, Option.variant == 2 ? Pic.maint4SqPax :
                Option.variant == 0 ? Pic.maint4SqCombi : Pic.maint4SqFrght , 0, 123);
            Pic.draw(g, Option.engineModel == 2 ? Pic.maint4EecRb : Pic.maint4Eec, 0, 412);
 
            // The two-switch defuel picture is chosen under the same condition as xRsv and
            // setDefuelRsvLocation, so the background matches the toggle placement.
            Pic.draw(g, Option.fuelAux == 1 || Option.fuelHydMecPmp == 0 ?
                     Pic.maint4DefuelDuo : Pic.maint4Defuel, 0, 520);
            Pic.draw(g, Pic.maint4Bot, 0, 637);

            // Scaling back by 0.5 returns to 1:1 panel units for the cover picture and the needle.
            g.scale(0.5, 0.5);
            Pic.draw(g, Pic.maint4Cvr, 0, 62);
            g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            g.setColor(new Color(25, 25, 25));
            // Rotates about the pivot at 260, 148. The needle is the segment from 30 to 44 units
            // above the pivot, and since positive angles turn clockwise on a y-down screen, 0.8
            // tilts it right and -0.8 tilts it left.
            g.rotate(cvrAct, 260, 148);
            g.drawLine(260, 118, 260, 104);
            g.setTransform(noTrans);

            // Only a push value of 1 draws the lit pressed picture; any other value leaves the
            // background's released look.
            if (cvrTest.push == 1) Pic.draw(g, Pic.bigRouPuGreen, cvrTest.picX, cvrTest.picY);
            if (cvrErase.push == 1) Pic.draw(g, Pic.bigRouPuRed, cvrErase.picX, cvrErase.picY);

            // When engineModel is 2, these two toggles belong to OvhdMaintenance3's panel and are
            // drawn there.
            if (Option.engineModel != 2) {
                OvhdMaintenance3.eecMaint1.drawIt(g);
                OvhdMaintenance3.eecMaint2.drawIt(g);
            }

            eecMaint3.drawIt(g);
            eecMaint4.drawIt(g);
            squibTest1.drawIt(g);
            squibTest2.drawIt(g);
            // Unlit squib pictures go under the labels and shadow, while their lit versions are
            // drawn after the shadow at the end. The per-variant squibs get their passive draw
            // inside the label branches below.
            squibEng1.drawPassive(g);
            squibEng2.drawPassive(g);
            squibEng3.drawPassive(g);
            squibEng4.drawPassive(g);
            squibApu.drawPassive(g);
            squibA.drawPassive(g);
            squibB.drawPassive(g);
            squibC.drawPassive(g);
            squibD.drawPassive(g);
            defuelRsv.drawIt(g);

            // At most one of the left-hand defuel toggles is drawn. fuelAux equal to 1 takes
            // precedence over fuelHydMecPmp equal to 0.
            if (Option.fuelAux == 1) {
                defuelAux.drawIt(g);
            } else if (Option.fuelHydMecPmp == 0) {
                defuelCwt.drawIt(g);
            }

            // Labels and outlines use panel-local coordinates at 1:1 from here. Each squib branch
            // ends with setTransform(noTrans) so that the screen-positioned buttons after it draw
            // correctly.
            g.translate(x, y);
            if (Option.engineModel == 2) {
                // eec channel selection switches
                if (Option.lightsOnUp == 1) {
                    // With lightsOnUp equal to 1, channel value 0 shows the down picture;
                    // otherwise the mapping is reversed, which matches the sign flip in
                    // mouseWheeler.
                    Pic.draw(g, eecChan3 == 0 ? Pic.paxInfoSwDn : Pic.paxInfoSwUp, 194, 884);
                    Pic.draw(g, eecChan4 == 0 ? Pic.paxInfoSwDn : Pic.paxInfoSwUp, 425, 884);
                } else {
                    Pic.draw(g, eecChan3 == 0 ? Pic.paxInfoSwUp : Pic.paxInfoSwDn, 194, 884);
                    Pic.draw(g, eecChan4 == 0 ? Pic.paxInfoSwUp : Pic.paxInfoSwDn, 425, 884);
                }
            }

            // A single stroke and colour is shared by every label drawn by panelFont until the
            // header outlines switch to a 4-unit stroke.
            g.setStroke(new BasicStroke(50, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            g.setColor(new Color(180, 170, 160));
            // cvr
            Core.panelFont.writeWord(g, "TEST", 355, 132, 0.030f);
            Core.panelFont.writeWord(g, "ERASE", 438, 132, 0.030f);
            Core.panelFont.writeWord(g, "HEADSET", 386, 208, 0.030f);
            Core.panelFont.writeWord(g, "600 OHMS", 389, 224, 0.022f);
            Core.panelFont.writeWord(g, "COCKPIT  VOICE  RECORDER", 218, 240, 0.022f);

            // engine sqibs
            if (Option.variant == 2) {
                Core.panelFont.writeWord(g, "SQUIB TEST", 257, 287, 0.030f);
                Core.panelFont.writeWord(g, "ENG", 213, 312, 0.030f);
                Core.panelFont.writeWord(g, "TEST", 453, 311, 0.030f);
                Core.panelFont.writeWord(g, "1", 96, 335, 0.030f);
                Core.panelFont.writeWord(g, "2", 181, 335, 0.030f);
                Core.panelFont.writeWord(g, "3", 264, 335, 0.030f);
                Core.panelFont.writeWord(g, "4", 348, 335, 0.030f);
                Core.panelFont.writeWord(g, "1", 465, 335, 0.030f);
                Core.panelFont.writeWord(g, "APU", 87, 445, 0.030f);
                Core.panelFont.writeWord(g, "2", 467, 472, 0.030f);
                Core.panelFont.writeWord(g, "CARGO", 201, 564, 0.030f);
                Core.panelFont.writeWord(g, "A", 96, 586, 0.030f);
                Core.panelFont.writeWord(g, "B", 180, 586, 0.030f);
                Core.panelFont.writeWord(g, "C", 265, 586, 0.030f);
                Core.panelFont.writeWord(g, "D", 349, 586, 0.030f);

                Core.panelFont.writeWord(g, "TEST 1", 409, 586, 0.030f);
                Core.panelFont.writeWord(g, "FWD", 417, 606, 0.030f);
                Core.panelFont.writeWord(g, "TEST 2", 409, 639, 0.030f);
                Core.panelFont.writeWord(g, "AFT", 418, 659, 0.030f);
                Core.panelFont.writeWord(g, "IRS", 407, 712, 0.030f);
                g.setStroke(new BasicStroke(4, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND));
                g.draw(pSquibHeaderEngPax);
                g.setTransform(noTrans); // end squibs
            } else {
                Core.panelFont.writeWord(g, "SQUIB TEST", 257, 279, 0.030f);
                Core.panelFont.writeWord(g, "ENG", 194, 301, 0.030f);
                Core.panelFont.writeWord(g, "1", 88, 316, 0.030f);
                Core.panelFont.writeWord(g, "2", 163, 316, 0.030f);
                Core.panelFont.writeWord(g, "3", 239, 316, 0.030f);
                Core.panelFont.writeWord(g, "4", 314, 316, 0.030f);
                Core.panelFont.writeWord(g, "TEST", 454, 300, 0.030f);
                Core.panelFont.writeWord(g, "1", 466, 316, 0.030f);
                Core.panelFont.writeWord(g, "2", 466, 439, 0.030f);
                Core.panelFont.writeWord(g, "IRS", 447, 723, 0.030f);
                Core.panelFont.writeWord(g, "3", 349, 557, 0.030f);   // labels for test 3/4
                Core.panelFont.writeWord(g, "TEST", 399, 557, 0.030f);
                Core.panelFont.writeWord(g, "4", 467, 557, 0.030f);
                // Variant 0 draws the main-deck A/H to G/P groups. Its seven buttons are drawn
                // after the transform reset because their positions are in screen coordinates.
                if (Option.variant == 0) {
                    Core.panelFont.writeWord(g, "APU", 380, 316, 0.030f);
                    Core.panelFont.writeWord(g, "LOWER CARGO", 190, 423, 0.030f);
                    Core.panelFont.writeWord(g, "A", 87, 440, 0.030f);
                    Core.panelFont.writeWord(g, "B", 163, 440, 0.030f);
                    Core.panelFont.writeWord(g, "C", 236, 440, 0.030f);
                    Core.panelFont.writeWord(g, "D", 314, 440, 0.030f);
                    Core.panelFont.writeWord(g, "TEST", 367, 440, 0.030f);
                    Core.panelFont.writeWord(g, "1-FWD", 360, 459, 0.030f); // TEST 1 & 2
                    Core.panelFont.writeWord(g, "2-AFT", 362, 478, 0.030f);

                    Core.panelFont.writeWord(g, "MAIN DECK CARGO", 138, 557, 0.030f);
                    Core.panelFont.writeWord(g, "A/H", 79, 598, 0.030f);
                    Core.panelFont.writeWord(g, "B/J", 155, 598, 0.030f);
                    Core.panelFont.writeWord(g, "C/K", 230, 598, 0.030f);
                    Core.panelFont.writeWord(g, "D/L", 79, 722, 0.030f);
                    Core.panelFont.writeWord(g, "E/M", 155, 722, 0.030f);
                    Core.panelFont.writeWord(g, "F/N", 230, 722, 0.030f);
                    Core.panelFont.writeWord(g, "G/P", 306, 722, 0.030f);

                    Core.panelFont.writeWord(g, "A-G", 337, 577, 0.030f);
                    Core.panelFont.writeWord(g, "H-P", 458, 577, 0.030f);
                    g.setStroke(new BasicStroke(4, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND));
                    g.draw(pSquibHeaderEngIrsFrght);
                    g.draw(pSquibHeaderCargoCombi);
                    g.setTransform(noTrans); // end squibs
                    squibAH.drawPassive(g);
                    squibBJ.drawPassive(g);
                    squibCK.drawPassive(g);
                    squibDL.drawPassive(g);
                    squibEM.drawPassive(g);
                    squibFN.drawPassive(g);
                    squibGP.drawPassive(g);
                } else {
                    Core.panelFont.writeWord(g, "TEST", 454, 424, 0.030f);
                    Core.panelFont.writeWord(g, "APU", 78, 440, 0.030f);
                    Core.panelFont.writeWord(g, "CARGO", 184, 557, 0.030f);;
                    Core.panelFont.writeWord(g, "FWD", 339, 573, 0.030f);
                    Core.panelFont.writeWord(g, "AFT", 458, 573, 0.030f);
                    Core.panelFont.writeWord(g, "A", 87, 592, 0.030f);
                    Core.panelFont.writeWord(g, "B", 163, 592, 0.030f);
                    Core.panelFont.writeWord(g, "C", 236, 592, 0.030f);

                    Core.panelFont.writeWord(g, "D", 87, 716, 0.030f);
                    Core.panelFont.writeWord(g, "E", 163, 716, 0.030f);
                    Core.panelFont.writeWord(g, "F", 236, 716, 0.030f);
                    g.setStroke(new BasicStroke(4, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND));
                    g.draw(pSquibHeaderEngIrsFrght);
                    g.draw(pSquibHeaderCargoFrght);
                    g.setTransform(noTrans); // end squibs
                    squibE.drawPassive(g);
                    squibF.drawPassive(g);
                }
                // Test buttons 3 and 4 exist only outside Option.variant 2, matching runDelta and
                // the mouse handlers.
                squibTest3.drawIt(g);
                squibTest4.drawIt(g);
            }

            // Translates again because every squib branch restored the untransformed state. The
            // EEC outline is stroked with the 4-unit stroke still set from the squib section.
            g.translate(x, y);
            if (Option.engineModel == 2) {
                g.draw(pEecHeader);
                g.setStroke(new BasicStroke(50, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
                // EEC MAINT panel
                Core.panelFont.writeWord(g, "EEC MAINT", 242, 833, 0.030f);
                Core.panelFont.writeWord(g, "ENG 3", 142, 847, 0.030f);
                Core.panelFont.writeWord(g, "ENG 4", 371, 847, 0.030f);
                Core.panelFont.writeWord(g, "POWER", 118, 871, 0.030f);
                Core.panelFont.writeWord(g, "CH SEL", 207, 871, 0.030f);
                Core.panelFont.writeWord(g, "POWER", 347, 871, 0.030f);
                Core.panelFont.writeWord(g, "CH SEL", 436, 871, 0.030f);
                if (Option.lightsOnUp == 1) {
                    Core.panelFont.writeWord(g, "NORM", 54, 1014, 0.030f);
                    Core.panelFont.writeWord(g, "TEST", 66, 946, 0.030f);
                    Core.panelFont.writeWord(g, "NORM", 285, 1014, 0.030f);
                    Core.panelFont.writeWord(g, "TEST", 297, 946, 0.030f);
                    Core.panelFont.writeWord(g, "NORM", 210, 993, 0.030f);
                    Core.panelFont.writeWord(g, "CH B", 216, 904, 0.030f);
                    Core.panelFont.writeWord(g, "NORM", 440, 993, 0.030f);
                    Core.panelFont.writeWord(g, "CH B", 446, 904, 0.030f);
                } else {
                    Core.panelFont.writeWord(g, "NORM", 54, 917, 0.030f);
                    Core.panelFont.writeWord(g, "TEST", 66, 985, 0.030f);
                    Core.panelFont.writeWord(g, "NORM", 285, 917, 0.030f);
                    Core.panelFont.writeWord(g, "TEST", 297, 985, 0.030f);
                    Core.panelFont.writeWord(g, "NORM", 210, 904, 0.030f);
                    Core.panelFont.writeWord(g, "CH B", 216, 993, 0.030f);
                    Core.panelFont.writeWord(g, "NORM", 440, 904, 0.030f);
                    Core.panelFont.writeWord(g, "CH B", 446, 993, 0.030f);
                }
            } else {
                g.setStroke(new BasicStroke(50, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
                // EEC MAINT panel
                Core.panelFont.writeWord(g, "EEC MAINT", 242, 837, 0.030f);
                Core.panelFont.writeWord(g, "ENG 1", 89, 855, 0.030f);
                Core.panelFont.writeWord(g, "ENG 2", 192, 855, 0.030f);
                Core.panelFont.writeWord(g, "ENG 3", 333, 855, 0.030f);
                Core.panelFont.writeWord(g, "ENG 4", 440, 855, 0.030f);

                Core.panelFont.writeWord(g, "POWER", 87, 871, 0.030f);
                Core.panelFont.writeWord(g, "POWER", 191, 871, 0.030f);
                Core.panelFont.writeWord(g, "POWER", 331, 871, 0.030f);
                Core.panelFont.writeWord(g, "POWER", 438, 871, 0.030f);
                if (Option.lightsOnUp == 1) {
                    Core.panelFont.writeWord(g, "TEST", 270, 950, 0.030f);
                    Core.panelFont.writeWord(g, "NORM", 265, 1012, 0.030f);
                } else {
                    Core.panelFont.writeWord(g, "NORM", 265, 914, 0.030f);
                    Core.panelFont.writeWord(g, "TEST", 270, 983, 0.030f);
                }
            }
            // DEFUEL panel
            Core.panelFont.writeWord(g, "DEFUEL", 263, 1064, 0.030f);
            // Reserve switch label column. It is 336 in the single-switch layout, and adding 127
            // gives 463 when a second switch takes the left side.
            int xRsv = 336;
            if (Option.fuelAux == 1 || Option.fuelHydMecPmp == 0) {
                xRsv += 127;
                Core.panelFont.writeWord(g, "RESERVE 2 & 3", 358, 1080, 0.030f);
                Core.panelFont.writeWord(g, "XFER", 396, 1096, 0.030f);
                if (Option.lightsOnUp == 1) {
                    Core.panelFont.writeWord(g, "OFF", 163, 1247, 0.030f);
                    Core.panelFont.writeWord(g, "ON", 163, 1179, 0.030f);
                } else {
                    Core.panelFont.writeWord(g, "OFF", 163, 1150, 0.030f);
                    Core.panelFont.writeWord(g, "ON", 163, 1218, 0.030f);
                }
                if (Option.fuelAux == 1) {
                    Core.panelFont.writeWord(g, "AUX", 95, 1080, 0.030f);
                    Core.panelFont.writeWord(g, "XFER", 94, 1096, 0.030f);
                } else {
                    Core.panelFont.writeWord(g, "CWT SCAVENGE", 76, 1080, 0.030f);
                    Core.panelFont.writeWord(g, "PUMP", 115, 1096, 0.030f);
                    Core.panelFont.writeWord(g, "SEE OPERATIONS", 221, 1195, 0.030f);
                    Core.panelFont.writeWord(g, "MANUAL PRIOR", 221, 1211, 0.030f);
                    Core.panelFont.writeWord(g, "TO USING ON", 221, 1227, 0.030f);
                    Core.panelFont.writeWord(g, "GROUND", 221, 1243, 0.030f);
                }
            } else {
                Core.panelFont.writeWord(g, "RSV 2 & 3 XFER", 228, 1080, 0.030f);
            }

            if (Option.lightsOnUp == 1) {
                Core.panelFont.writeWord(g, "CLOSE", xRsv, 1247, 0.030f);
                Core.panelFont.writeWord(g, "OPEN", xRsv, 1179, 0.030f);
            } else {
                Core.panelFont.writeWord(g, "CLOSE", xRsv, 1150, 0.030f);
                Core.panelFont.writeWord(g, "OPEN", xRsv, 1218, 0.030f);
            }

            // The shadow covers the whole panel, including every bitmap, label and unlit control
            // drawn so far, to dim it by Lights.maintShadowCol.
            g.setColor(Lights.maintShadowCol);
            g.fill(pShadow);

            g.setColor(Lights.colCvrMeterShad);
            g.fill(pBezelShad);

            // Lamps are drawn after the shadow and in screen coordinates, so the lit squibs and
            // the IRS light are not dimmed by it.
            g.setTransform(noTrans);
            squibEng1.drawActive(g);
            squibEng2.drawActive(g);
            squibEng3.drawActive(g);
            squibEng4.drawActive(g);
            squibApu.drawActive(g);
            squibA.drawActive(g);
            squibB.drawActive(g);
            squibC.drawActive(g);
            squibD.drawActive(g);
            // Only the squibs present in the current variant get their lit overlay, mirroring the
            // passive draws above.
            if (Option.variant != 2) {
                if (Option.variant == 0) {
                    squibAH.drawActive(g);
                    squibBJ.drawActive(g);
                    squibCK.drawActive(g);
                    squibDL.drawActive(g);
                    squibEM.drawActive(g);
                    squibFN.drawActive(g);
                    squibGP.drawActive(g);
                } else {
                    squibE.drawActive(g);
                    squibF.drawActive(g);
                }
            }
            irsOnBatLt.drawIt(g);
            // Setting the main clip undoes any clipRect added in the single-change branch, so the
            // next panel's drawing is not restricted.
            g.setClip(Core.visuals.mainClip); // reset clip

        }
    }

    /**
     * Per-tick update. It reads every changed control word, advances the CVR needle, and counts
     * the changes into updAmount, from which it derives anyUpd and singleUpd for drawIt.
     */
    static void runDelta() {
        // The step is taken before the pause check, so every call consumes a delta, whether paused
        // or not. A paused call returns early and leaves the previous flags and needle position as
        // they were.
        delta = deltaTime.nextDeltaTime();
        if (Core.isPaused()) return;
        int updAmount = 0;
        if (Lights.updOvhd) illuminationAlpha = 1;

        // cvr test/erase buttons
        if (Glob.qh[cvrTest.idx].isUpdated()) {
            // Any change of the test word, press or release, restarts the 2500 countdown and plays
            // the click sound.
            cvrTest.push = Glob.qh[cvrTest.idx].transfer(0, 'r', 0);
            cvrDelay = 2500;
            cvrTest.upd = true;
            Sound.cduiPlay();
            updAmount++;
        } else cvrTest.upd = false;
        // cvrDelay is an int, so the compound subtraction truncates the float result. For example,
        // 2500 minus 16.7 leaves 2483. The counter goes to zero or below and then stops changing.
        if (cvrDelay > 0) cvrDelay -= delta;

        if (Glob.qh[cvrErase.idx].isUpdated()) {
            cvrErase.push = Glob.qh[cvrErase.idx].transfer(0, 'r', 0);
            cvrErase.upd = true;
            Sound.cduiPlay();
            updAmount++;
        } else cvrErase.upd = false;

        // cvr meter
        updCvr = false;
        // The needle rises only while test is held, the countdown has expired and the recorder
        // adapter is powered. Releasing the button, or losing power, sends it back to -0.8.
        cvrTarg = cvrTest.push == 1 && cvrDelay <= 0 && eaCvr.isPowered ? 0.8f : -0.8f;
        // The needle moves by delta times 0.005 per tick and snaps to the target on overshoot. For
        // example, -0.79 with a step of 0.05 would reach -0.84 and is snapped to -0.8. A full
        // swing of 1.6 takes a summed delta of 320.
        if (cvrAct > cvrTarg) {
            cvrAct -= delta*0.005f;
            if (cvrAct <= cvrTarg) {
                cvrAct = cvrTarg;
                // The monitor word is written once, on arrival: 0 at the low stop and 1000 at the
                // high stop. Instances for which Network.notClient is false skip the write.
                if (Network.notClient()) {
                    Glob.qi[Glob.qiCvrMonitor].transfer(0, 'w', 1);
                }
            }  
            updAmount++;
            updCvr = true;
        } else if (cvrAct < cvrTarg) {
            cvrAct += delta*0.005f;
            if (cvrAct >= cvrTarg) {
                cvrAct = cvrTarg;
                if (Network.notClient()) {
                    Glob.qi[Glob.qiCvrMonitor].transfer(1000, 'w', 1);
                }
            } 
            updAmount++;
            updCvr = true;
        }

        // squib test 1/2
        if (squibTest1.runDelta()) updAmount++;
        if (squibTest2.runDelta()) updAmount++;

        // In variant 2 the cargo E/F and main-deck holders are not polled, so their upd is forced
        // false to keep them from winning drawIt's clip selection with a stale value.
        if (Option.variant == 2) {
            squibE.upd = false;
            squibF.upd = false;
            squibAH.upd = false;
            squibBJ.upd = false;
            squibCK.upd = false;
            squibDL.upd = false;
            squibEM.upd = false;
            squibFN.upd = false;
            squibGP.upd = false;
        } else {
            // squib test 3/4
            if (squibTest3.runDelta()) updAmount++;
            if (squibTest4.runDelta()) updAmount++;

            // combi/frght
            if (squibE.runDelta()) updAmount++;
            if (squibF.runDelta()) updAmount++;

            if (Option.variant == 0) {
                // combi
                if (squibAH.runDelta()) updAmount++;
                if (squibBJ.runDelta()) updAmount++;
                if (squibCK.runDelta()) updAmount++;
                if (squibDL.runDelta()) updAmount++;
                if (squibEM.runDelta()) updAmount++;
                if (squibFN.runDelta()) updAmount++;
                if (squibGP.runDelta()) updAmount++;
            }
        }

        if (squibEng1.runDelta()) updAmount++;
        if (squibEng2.runDelta()) updAmount++;
        if (squibEng3.runDelta()) updAmount++;
        if (squibEng4.runDelta()) updAmount++;

        if (squibApu.runDelta()) updAmount++;
        if (squibA.runDelta()) updAmount++;
        if (squibB.runDelta()) updAmount++;
        if (squibC.runDelta()) updAmount++;
        if (squibD.runDelta()) updAmount++;

        // The IRS light only reports whether it changed. Its direct-drive counterpart in
        // MasterDimAndTest is checked separately when the flags are set at the end.
        if (irsOnBatLt.isUpd()) updAmount++;  // irs on bat light

        // eec
        if (Option.engineModel == 2) {
            // Channel selector words are read only with engineModel 2. The other engine models
            // instead update eecMaint1 and eecMaint2 from OvhdMaintenance3 here, because this
            // panel draws them.
            if (Glob.qh[Glob.qEecChan3].isUpdated()) {
                eecChan3 = Glob.qh[Glob.qEecChan3].transfer(0, 'r', 0);
                Sound.togBigPlay();
                updAmount++;
            }
            if (Glob.qh[Glob.qEecChan4].isUpdated()) {
                eecChan4 = Glob.qh[Glob.qEecChan4].transfer(0, 'r', 0);
                Sound.togBigPlay();
                updAmount++;
            }
        } else {
            if (OvhdMaintenance3.eecMaint1.runDelta(delta)) updAmount++;
            if (OvhdMaintenance3.eecMaint2.runDelta(delta)) updAmount++;
        }

        if (eecMaint3.runDelta(delta)) updAmount++;
        if (eecMaint4.runDelta(delta)) updAmount++;

        if (defuelRsv.runDelta(delta)) updAmount++;
        // A defuel toggle that is not in the current layout gets upd cleared instead of being
        // polled, which keeps it out of drawIt's single-change clip.
        if (Option.fuelAux == 1) {
            if (defuelAux.runDelta(delta)) updAmount++;
        } else defuelAux.upd = false;
        if (Option.fuelHydMecPmp == 0) {
            if (defuelCwt.runDelta(delta)) updAmount++;
        } else defuelCwt.upd = false;

        // Clipping to one control is allowed only when exactly one change was counted and the
        // direct IRS light did not change. For example, squibEng2 alone gives updAmount 1 and a
        // clipped repaint, while squibEng2 plus a needle move gives 2 and a full panel repaint.
        singleUpd = updAmount == 1 && !MasterDimAndTest.directIrsBatLt.upd;
        anyUpd = updAmount > 0 || MasterDimAndTest.directIrsBatLt.upd;
    }

    /**
     * Clears every hover flag before mouseWatcher sets new ones. Controls that mouseWatcher skips
     * through short-circuit or variant checks therefore keep a false flag and cannot react to a
     * later click or wheel event.
     */
    static void resetAllClickFlags() {
        cvrTest.mou = false;
        cvrErase.mou = false;
        squibTest1.resetClickFlag();
        squibTest2.resetClickFlag();
        squibTest3.resetClickFlag();
        squibTest4.resetClickFlag();
        squibEng1.resetClickFlag();
        squibEng2.resetClickFlag();
        squibEng3.resetClickFlag();
        squibEng4.resetClickFlag();
        squibApu.resetClickFlag();
        squibA.resetClickFlag();
        squibB.resetClickFlag();
        squibC.resetClickFlag();
        squibD.resetClickFlag();
        squibE.resetClickFlag();
        squibF.resetClickFlag();
        squibAH.resetClickFlag();
        squibBJ.resetClickFlag();
        squibCK.resetClickFlag();
        squibDL.resetClickFlag();
        squibEM.resetClickFlag();
        squibFN.resetClickFlag();
        squibGP.resetClickFlag();
        // The channel-switch hover flags are plain booleans here because those switches are drawn
        // as pictures rather than control objects.
        eecChanMou3 = false;
        eecChanMou4 = false;
        eecMaint3.resetClickFlag();
        eecMaint4.resetClickFlag();
        defuelRsv.resetClickFlag();
        defuelAux.resetClickFlag();
        defuelCwt.resetClickFlag();
    }

    /**
     * Releases every press made through mouseClicker, which writes 0 to the CVR words and clears
     * bit 1 on squib words. The guarded toggles are not included, so their clicks are not undone
     * here.
     */
    static void resetAllHoldFlags() {
        cvrTest.resetHold();
        cvrErase.resetHold();
        squibTest1.resetHoldFlag();
        squibTest2.resetHoldFlag();
        squibTest3.resetHoldFlag();
        squibTest4.resetHoldFlag();
        squibEng1.resetHoldFlag();
        squibEng2.resetHoldFlag();
        squibEng3.resetHoldFlag();
        squibEng4.resetHoldFlag();
        squibApu.resetHoldFlag();
        squibA.resetHoldFlag();
        squibB.resetHoldFlag();
        squibC.resetHoldFlag();
        squibD.resetHoldFlag();
        squibE.resetHoldFlag();
        squibF.resetHoldFlag();
        squibAH.resetHoldFlag();
        squibBJ.resetHoldFlag();
        squibCK.resetHoldFlag();
        squibDL.resetHoldFlag();
        squibEM.resetHoldFlag();
        squibFN.resetHoldFlag();
        squibGP.resetHoldFlag();
    }

    /**
     * Returns true and sets the cursor when the pointer is over a usable part of this panel. The
     * hold cursor has priority over the switch cursor, which has priority over the guard cursor.
     * The flags it leaves behind decide what mouseClicker and mouseWheeler act on.
     */
    static boolean mouseWatcher() {

        resetAllClickFlags();
        // Coarse panel hit test. Nothing inside is checked unless the pointer is within this
        // rectangle.
        if (PsxMouseMotion.getMouseFlag(x+20, y+40, 568, 1402)) {

            boolean holdOn = false;

            // The CVR test check stands on its own, while the erase check starts the else-if
            // chain. Only one squib in each chain gets its flag: the first whose
            // checkAndSetMouseFlag returns true.
            if (PsxMouseMotion.getMouseFlag(cvrTest.hx, cvrTest.hy, 67, 67)) {
                cvrTest.mou = true;
                holdOn = true;
            }
            if (PsxMouseMotion.getMouseFlag(cvrErase.hx, cvrErase.hy, 67, 67)) {
                cvrErase.mou = true;
                holdOn = true;
            } else if (squibTest1.checkAndSetMouseFlag()) {
                holdOn = true;
            } else if (squibTest2.checkAndSetMouseFlag()) {
                holdOn = true;
            } else if (squibEng1.checkAndSetMouseFlag()) {
                holdOn = true;
            } else if (squibEng2.checkAndSetMouseFlag()) {
                holdOn = true;
            } else if (squibEng3.checkAndSetMouseFlag()) {
                holdOn = true;
            } else if (squibEng4.checkAndSetMouseFlag()) {
                holdOn = true;
            } else if (squibApu.checkAndSetMouseFlag()) {
                holdOn = true;
            } else if (squibA.checkAndSetMouseFlag()) {
                holdOn = true;
            } else if (squibB.checkAndSetMouseFlag()) {
                holdOn = true;
            } else if (squibC.checkAndSetMouseFlag()) {
                holdOn = true;
            } else if (squibD.checkAndSetMouseFlag()) {
                holdOn = true;
            }
            // Test buttons 3 and 4 and squibs E and F are hit-tested only outside variant 2. The
            // main-deck squibs are tested only in variant 0.
            if (Option.variant != 2) {
                if (squibTest3.checkAndSetMouseFlag()) {
                    holdOn = true;
                } else if (squibTest4.checkAndSetMouseFlag()) {
                    holdOn = true;
                } else if (squibE.checkAndSetMouseFlag()) {
                    holdOn = true;
                } else if (squibF.checkAndSetMouseFlag()) {
                    holdOn = true;
                }
                if (Option.variant == 0) {
                    if (squibAH.checkAndSetMouseFlag()) {
                        holdOn = true;
                    } else if (squibBJ.checkAndSetMouseFlag()) {
                        holdOn = true;
                    } else if (squibCK.checkAndSetMouseFlag()) {
                        holdOn = true;
                    } else if (squibDL.checkAndSetMouseFlag()) {
                        holdOn = true;
                    } else if (squibEM.checkAndSetMouseFlag()) {
                        holdOn = true;
                    } else if (squibFN.checkAndSetMouseFlag()) {
                        holdOn = true;
                    } else if (squibGP.checkAndSetMouseFlag()) {
                        holdOn = true;
                    }
                }
            }
            // The channel-switch hit boxes are 73 by 130 at the switch picture positions that
            // drawIt uses.
            if (Option.engineModel == 2) {
                eecChanMou3 = PsxMouseMotion.getMouseFlag(x+194, y+884, 73, 130);
                eecChanMou4 = PsxMouseMotion.getMouseFlag(x+425, y+884, 73, 130);
            } else if (OvhdMaintenance3.eecMaint1.checkAndSetMouseFlag() || OvhdMaintenance3.eecMaint2.checkAndSetMouseFlag()) {
            }
            // The empty bodies run the checks only for their side effects on mouSwAny and mouGu.
            // With ||, eecMaint4 is not tested when eecMaint3 already matched, and the same holds
            // for eecMaint2 after eecMaint1.
            if (eecMaint3.checkAndSetMouseFlag() || eecMaint4.checkAndSetMouseFlag()) {
            }
            if (defuelRsv.checkAndSetMouseFlag()) {
            }
            if (Option.fuelAux == 1 && defuelAux.checkAndSetMouseFlag()) {
            }
            if (Option.fuelHydMecPmp == 0 && defuelCwt.checkAndSetMouseFlag()) {
            }
            // Holdable buttons take the hold cursor. Guarded toggles show the main cursor over
            // their switch and the guard cursor over their guard.
            if (holdOn) {
                Core.setMouseCursor(Pic.mouHold);
                return true;
            } else if (OvhdMaintenance3.eecMaint1.mouSwAny || OvhdMaintenance3.eecMaint2.mouSwAny || eecMaint3.mouSwAny || eecMaint4.mouSwAny
                    || eecChanMou3 || eecChanMou4
                    || defuelRsv.mouSwAny || defuelAux.mouSwAny || defuelCwt.mouSwAny) {
                Core.setMouseCursor(Pic.mouMain);
                return true;
            } else if (OvhdMaintenance3.eecMaint1.mouGu || OvhdMaintenance3.eecMaint2.mouGu || eecMaint3.mouGu || eecMaint4.mouGu
                    || defuelRsv.mouGu || defuelAux.mouGu || defuelCwt.mouGu) {
                Core.setMouseCursor(Pic.mouGuard);
                return true;
            }
        }
        return false;

    }

    /**
     * Wheel input goes to the first control whose hover flag is set, in the listed order.
     * lightsOnUp equal to 1 passes v unchanged to the channel switches and otherwise negates it,
     * so the wheel direction follows the mirrored switch pictures.
     */
    static boolean mouseWheeler(int v) {
        if (eecChanMou3) {
            Click.jerkByWheel(Glob.qEecChan3, Option.lightsOnUp == 1 ? v : -v);
            return true;
        } else if (eecChanMou4) {
            Click.jerkByWheel(Glob.qEecChan4, Option.lightsOnUp == 1 ? v : -v);
            return true;
        } else if (eecMaint3.checkAndWheelGlobVar(v)) {
            return true;
        } else if (eecMaint4.checkAndWheelGlobVar(v)) {
            return true;
        } else if (OvhdMaintenance3.eecMaint1.checkAndWheelGlobVar(v)) {
            return true;
        } else if (OvhdMaintenance3.eecMaint2.checkAndWheelGlobVar(v)) {
            return true;
        } else if (defuelRsv.checkAndWheelGlobVar(v)) {
            return true;
        } else if (defuelAux.checkAndWheelGlobVar(v)) {
            return true;
        } else if (defuelCwt.checkAndWheelGlobVar(v)) {
            return true;
        }
        return false;
    }

    /**
     * Acts on the hover flags from the last mouseWatcher call, and only the first matching control
     * reacts. The CVR buttons are pushed through Click.push with hold set, so resetAllHoldFlags
     * later writes their release.
     */
    static boolean mouseClicker() {
        if (cvrTest.mou) {
            cvrTest.hold = true;
            Click.push(cvrTest.idx);
            return true;
        } else if (cvrErase.mou) {
            cvrErase.hold = true;
            Click.push(cvrErase.idx);
            return true;
        } else if (squibTest1.checkAndClickGlobVar()) {
            return true;
        } else if (squibTest2.checkAndClickGlobVar()) {
            return true;
        } else if (squibEng1.checkAndClickGlobVar()) {
            return true;
        } else if (squibEng2.checkAndClickGlobVar()) {
            return true;
        } else if (squibEng3.checkAndClickGlobVar()) {
            return true;
        } else if (squibEng4.checkAndClickGlobVar()) {
            return true;
        } else if (squibApu.checkAndClickGlobVar()) {
            return true;
        } else if (squibA.checkAndClickGlobVar()) {
            return true;
        } else if (squibB.checkAndClickGlobVar()) {
            return true;
        } else if (squibC.checkAndClickGlobVar()) {
            return true;
        } else if (squibD.checkAndClickGlobVar()) {
            return true;
        }
        // The squib order follows mouseWatcher: extra test buttons only outside variant 2, then AH
        // to GP in variant 0 or E and F in the other variants.
        if (Option.variant != 2) {
            if (squibTest3.checkAndClickGlobVar()) {
                return true;
            } else if (squibTest4.checkAndClickGlobVar()) {
                return true;
            }
            if (Option.variant == 0) {
                if (squibAH.checkAndClickGlobVar()) {
                    return true;
                } else if (squibBJ.checkAndClickGlobVar()) {
                    return true;
                } else if (squibCK.checkAndClickGlobVar()) {
                    return true;
                } else if (squibDL.checkAndClickGlobVar()) {
                    return true;
                } else if (squibEM.checkAndClickGlobVar()) {
                    return true;
                } else if (squibFN.checkAndClickGlobVar()) {
                    return true;
                } else if (squibGP.checkAndClickGlobVar()) {
                    return true;
                }
            } else {
                if (squibE.checkAndClickGlobVar()) {
                    return true;
                } else if (squibF.checkAndClickGlobVar()) {
                    return true;
                }
            }
        }

        // A click toggles the channel selector word through Click.toggle instead of holding it.
        // runDelta reads the new value and plays the toggle sound.
        if (eecChanMou3) {
            Click.toggle(Glob.qEecChan3);
            return true;
        } else if (eecChanMou4) {
            Click.toggle(Glob.qEecChan4);
            return true;
        } else if (eecMaint3.checkAndClickGlobVar()) {
            return true;
        } else if (eecMaint4.checkAndClickGlobVar()) {
            return true;
        }

        // eecMaint1 and eecMaint2 are offered the click here in every engine model. Their
        // checkAndClickGlobVar decides from their own hover state whether to act.
        if (OvhdMaintenance3.eecMaint1.checkAndClickGlobVar()) {
            return true;
        } else if (OvhdMaintenance3.eecMaint2.checkAndClickGlobVar()) {
            return true;
        } else if (defuelRsv.checkAndClickGlobVar()) {
            return true;
        } else if (defuelAux.checkAndClickGlobVar()) {
            return true;
        } else if (defuelCwt.checkAndClickGlobVar()) {
            return true;
        }
        return false;
    }

}
