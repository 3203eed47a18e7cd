/*
 * Simulates and draws a standby attitude indicator with optional ILS deviation needles and warning
 * flags. runDelta is the per-frame step: it reads pitch and bank from Aerodynamics and merges in
 * alignment errors shared through the Glob.qs[Glob.qsMechAtt] record. It also simulates gyro
 * run-down, spin-up and tumble, caging, flag swings and needle damping, and sets updateAtt when
 * something visible changed. drawIt renders the sphere, pitch ladder, bank scale, glass, needles
 * and flags, and returns at once unless updateAtt is set or the caller forces a full redraw.
 * runLento slowly drains the alignment errors on non-client instances and publishes them;
 * situLoadInit and instructorAlignment read or reset the same shared record.
 */
import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

class StandbyAttitude
{
    // --------------------------------------------------------------------------
    // Funktion  : Künstl.Horizont / Stby Instrument
    //
    // In runDelta:    Lage-Daten von Aerodyn erhalten
    //                 und auswerten
    // In drawIt:      Grafik
    // --------------------------------------------------------------------------

    static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

    /**
     * Instrument centre in the caller's unscaled coordinates; drawIt first scales by SCALE and
     * then translates by x/SCALE, y/SCALE, so the path origin lands exactly on (x, y).
     */
    private int x;
    private int y;

    // Geometrie

    private final static double SCALE = 0.535;
    /**
     * Undoes SCALE so the glass bitmap is drawn at its native pixel size; drawIt reapplies SCALE
     * right after the bitmap.
     */
    private final static double SCALE_RESET = 1 / SCALE;
    /**
     * Truncated to int: -488 * 0.535 gives -261 and 976 * 0.535 gives 522, so hitClip tests a
     * 522-unit square around the centre in the already scaled and translated space.
     */
    private final static int HIT_CLIP_XY = (int) (-488 * SCALE);
    private final static int HIT_CLIP_WIDTH = (int) (976 * SCALE); // 976 Durchmesser Gläser
    private final static double DEG2RAD = Math.PI / 180;
    /**
     * Float copies of the angle constants, used to wrap the needle phase, the flag phase and the
     * bank angle into one turn.
     */
    private final static float PI_TWICE = (float) (2 * Math.PI);
    private final static float PI = (float) Math.PI;
    private final static double PI_HALF = Math.PI / 2;
    /**
     * Threshold in radians used for the "nearly aligned" tests, for the level-bank gate in
     * runLento, and as the extra bank offset when a situation loads with a slow rotor.
     */
    private final static double NINE_RAD = 0.15707963267948966;

    /**
     * Scratch path, reset and rebuilt for each hemisphere, the horizon bar and every pitch tick
     * inside drawIt.
     */
    private GeneralPath hemiLines = new GeneralPath();
    private GeneralPath backgr = new GeneralPath();

    /**
     * Fixed bank scale and top index; they are built once in the constructor and drawn after the
     * bank rotation has been undone.
     */
    private GeneralPath bankScale = new GeneralPath();
    private GeneralPath bankScaleCenterArrow = new GeneralPath();

    private GeneralPath bankPoiShadow = new GeneralPath();
    private GeneralPath bankPoi = new GeneralPath();
    /**
     * Small triangle drawn in the bank-rotated frame, together with bankPoi, so it turns with the
     * sphere against the fixed scale.
     */
    private GeneralPath bankPoiMove = new GeneralPath();

    /**
     * Drawn twice over the shadows path: first 6 wide in dark grey, then 1.5 wide in a lighter
     * grey. The shadows path is the same outline shifted a few units down.
     */
    private GeneralPath objectsOverShadows = new GeneralPath(); // Hilfslinien
    private GeneralPath shadows = new GeneralPath();

    // Flags, Needles

    private GeneralPath pLocBlack = new GeneralPath();
    /**
     * Dashed deviation scales, drawn together with the black needle arms and shifted by the needle
     * displacement.
     */
    private GeneralPath pLocYellow = new GeneralPath();

    private GeneralPath pGsBlack = new GeneralPath();
    private GeneralPath pGsYellow = new GeneralPath();

    private GeneralPath pFlagGyro = new GeneralPath();
    private GeneralPath pFlagGs = new GeneralPath();
    private GeneralPath pFlagLoc = new GeneralPath();

    /**
     * Shared 8-wide round stroke for the bank scale, the bank pointer and the yellow aircraft
     * wings.
     */
    private final static BasicStroke STROKE_8 = new BasicStroke(8f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);

    // Farben

    private Color appBlackCol = new Color(25, 25, 25);
    /**
     * Overwritten on each drawIt: black when Option.stbyInstr is 0, otherwise the illumination's
     * pitch-stripe white; it colours the pitch lines above the horizon.
     */
    private Color blueHemiPitchLineCol = new Color(0, 0, 0);

    // Daten

    double caged = 1.0; // 1.0: ungefesselt, 0.0: gefesselt
    /**
     * Rotor speed, 18000 when fully run up; it sets the sound pitch, the attitude reducer and the
     * GYRO flag, which shows at any speed below 18000.
     */
    float gyroRpm = 18000; // 0 .. 18000

    /**
     * pitch is clamped to plus or minus PI_HALF; bank is kept in [0, 2*PI). The Ex copies hold the
     * values from the last frame that requested a redraw.
     */
    private double pitch;
    private double pitchEx;
    private double bank;
    private double bankEx;

    /**
     * Subtracted from the sensed attitude. It is sent to the network as an integer times 1000, so
     * differences below 0.001 rad are lost.
     */
    double pitchErrorAdd; // Lagefehler, wird übers Netzwerk verteilt
    double bankErrorAdd;

    /**
     * Extra offsets that model the tumble of an unpowered free gyro; they are subtracted in the
     * same way as the error terms.
     */
    private double pitchSpinAdd; // Laufzeit-Fehler des freien Kreisels
    private double bankSpinAdd;

    /**
     * Counts 0, 1, 0, 1 so that attitude changes trigger a redraw only every second runDelta,
     * except while caged is below 1.
     */
    private int frameSkipperAtt;
    private boolean updateAtt; // Parameter geändert?

    /**
     * While false and the rotor is winding down, the spin offsets glide to fixed resting values
     * instead of following the tumble formula.
     */
    private boolean spinAllowed; // Voll-Drehen ist freigegeben

    // Störungen

    private boolean mmrPowered = true;
    private boolean stbyIlsProcessorPowered = true;

    /**
     * Set through AppModeSwitcher; 0 parks both needles, any value above 0 lets them follow the
     * ILS receiver, and 2 also reverses the localizer sense.
     */
    private int appMode;

    // ILS-Zeiger

    private class Swinger
    {
        /**
         * act chases targ; add is a decaying sine overshoot with phase lfo and amplitude lfoWidth;
         * disp = act + add is what drawIt uses; dispEx is the disp of the last redraw.
         */
        float lfo, lfoWidth, add, act, targ, dispEx, disp;
        boolean upd;

        /**
         * Advances one needle by one frame of Core.deltaAcc and sets upd only when the displayed
         * position moved enough to need a redraw.
         */
        void setNeedlePos()
        {
            this.upd = false;

            // The swing runs only in an approach mode. Otherwise add keeps its last value, which
            // runDelta zeroes whenever it parks the needles.
            if (appMode > 0)
            {
                float actRate = Math.abs(targ - act);
                // A jump larger than the current swing amplitude restarts the swing with that
                // amplitude at phase PI, where the sine is zero, so the needle does not jump.
                if (lfoWidth < actRate)
                {
                    lfoWidth = actRate;
                    lfo = PI;
                }
                if (lfoWidth > 0)
                {
                    // Proportional decay: each step keeps (1 - 0.002 * deltaAcc) of the amplitude.
                    // With deltaAcc 10, an amplitude of 50 drops to 49; the clamp stops a large
                    // deltaAcc from overshooting below zero.
                    lfoWidth -= Core.deltaAcc * 0.002f * lfoWidth;
                    if (lfoWidth < 0) lfoWidth = 0;
                    // The phase advances 0.005 rad per deltaAcc unit and wraps at one turn, so
                    // half the amplitude is added as a sine.
                    lfo += Core.deltaAcc * 0.005f;
                    lfo %= PI_TWICE;
                    add = (float) (Math.sin(lfo) * lfoWidth * 0.5);
                }
                else
                {
                    if (lfoWidth < 0)
                    {
                        lfoWidth -= Core.deltaAcc * 0.002f * lfoWidth;
                        if (lfoWidth > 0) lfoWidth = 0;
                        lfo -= Core.deltaAcc * 0.005f;
                        lfo %= PI_TWICE;
                        add = (float) (Math.sin(lfo) * lfoWidth * 0.5);
                    }
                }
            }

            // Exponential approach covering 1% of the gap per deltaAcc unit, clamped so it never
            // passes the target. Example: act 0, targ 100, deltaAcc 10 gives act 10.
            if (act < targ)
            {
                act += (targ - act) * Core.deltaAcc * 0.01f;
                if (act > targ) act = targ;
            }
            else
            {
                if (act > targ)
                {
                    act += (targ - act) * Core.deltaAcc * 0.01f;
                    if (act < targ) act = targ;
                }
            }

            disp = act + add;
            // Hard stop at -106, the same limit runDelta applies to the localizer target; the
            // phase is reset to 0 when the stop is hit.
            if (disp < -106)
            {
                lfo = 0;
                disp = -106;
            }

            // Nur bei sichtbarer Änderung neu zeichnen
            if (Math.abs(dispEx - disp) > 0.2)
            {
                dispEx = disp;
                upd = true;
            }
        }
    }

    /**
     * loc moves its needle sideways, gs moves its needle vertically; both are advanced in runDelta
     * after their targets are set.
     */
    private Swinger loc = new Swinger();
    private Swinger gs = new Swinger();

    // -------------------------------------------------------------------------------------
    // Darstellung ILS-Flags
    // -------------------------------------------------------------------------------------

    class AppModeSwitcher extends SwitchEvent
    {
        void switching(int i)
        {
            // Mirrors the mode into StandbyIsfd.appMode so that both standby instruments use the
            // same approach mode.
            appMode = i;
            StandbyIsfd.appMode = i;
        }
    }

    AppModeSwitcher appModeSwitcher = new AppModeSwitcher();

    /**
     * Flag angles are negative rotations. A flag is drawn only past its threshold: gyro and GS
     * below -0.15, LOC below -0.5. The Vib amplitudes scale sinLfo, and the Ex values record the
     * angle of the last redraw.
     */
    float angFlagGs, angFlagLoc, angFlagGyro;
    float angFlagGsEx, angFlagLocEx, angFlagGyroEx;
    float angFlagGsVib, angFlagLocVib, angFlagGyroVib;

    // -------------------------------------------------------------------------------------

    float flagLfo, sinLfo;
    boolean flagGs, flagLoc, flagGyro;

    /**
     * Power sources for the gyro (eaC749) and the ILS processor (eaC10050); runDelta polls their
     * isPowered fields instead of reacting to switch events.
     */
    ElecAdapter eaC749 = new ElecAdapter(13.4f, 1.4f, null);
    ElecAdapter eaC10050 = new ElecAdapter(12.5f, 0.8f, null);

    SwitchEvent seC749 = new SwitchEvent()
    {
        void switching(int i)
        {
        }
    };

    SwitchEvent seC10050 = new SwitchEvent()
    {
        void switching(int i)
        {
        }
    };

    // -------------------------------------------------------------------------------------

    // Konstruktor

    StandbyAttitude(int cX, int cY)
    {
        // The registered updaters have empty handlers, so power changes take effect only through
        // the isPowered polling in runDelta and instructorAlignment.
        eaC749.setUpdater(seC749); // Kreisel
        eaC10050.setUpdater(seC10050); // ILS-Prozessor

        x = cX;
        y = cY;

        // Zeiger --------------------------------------------------------------------

        bankScaleCenterArrow.reset();
        // Fixed index at the top of the scale; negative y is up, and its tip ends at radius 188,
        // the inner edge of the tick ring.
        bankScaleCenterArrow.moveTo(-5, -215);
        bankScaleCenterArrow.lineTo(-2, -188);
        bankScaleCenterArrow.lineTo(2, -188);
        bankScaleCenterArrow.lineTo(5, -215);
        bankScaleCenterArrow.closePath();

        // Skala ---------------------------------------------------------------------

        bankScale.reset();
        // Each tick runs radially from radius 188 to 215 (long ticks) or 196 (short ticks) at
        // (-sin a * r, -cos a * r), so a = 0 is straight up and positive a lies to the left.
        // Example: a = PI/6 starts at about (-94, -163).
        float bsin;
        float bcos;

        // 60 Grad

        bsin = (float) Math.sin(-Math.PI / 3);
        bcos = (float) Math.cos(-Math.PI / 3);
        bankScale.moveTo(-bsin * 188, -bcos * 188);
        bankScale.lineTo(-bsin * 215, -bcos * 215);

        // 30 Grad

        bsin = (float) Math.sin(-Math.PI / 6);
        bcos = (float) Math.cos(-Math.PI / 6);
        bankScale.moveTo(-bsin * 188, -bcos * 188);
        bankScale.lineTo(-bsin * 215, -bcos * 215);

        bsin = (float) Math.sin(Math.PI / 6);
        bcos = (float) Math.cos(Math.PI / 6);
        bankScale.moveTo(-bsin * 188, -bcos * 188);
        bankScale.lineTo(-bsin * 215, -bcos * 215);

        bsin = (float) Math.sin(Math.PI / 3);
        bcos = (float) Math.cos(Math.PI / 3);
        bankScale.moveTo(-bsin * 188, -bcos * 188);
        bankScale.lineTo(-bsin * 215, -bcos * 215);

        // 45, 20, 10 Grad

        bsin = (float) Math.sin(-Math.PI / 4);
        bcos = (float) Math.cos(-Math.PI / 4);
        bankScale.moveTo(-bsin * 188, -bcos * 188);
        bankScale.lineTo(-bsin * 196, -bcos * 196);

        bsin = (float) Math.sin(-Math.PI / 9);
        bcos = (float) Math.cos(-Math.PI / 9);
        bankScale.moveTo(-bsin * 188, -bcos * 188);
        bankScale.lineTo(-bsin * 196, -bcos * 196);

        bsin = (float) Math.sin(-Math.PI / 18);
        bcos = (float) Math.cos(-Math.PI / 18);
        bankScale.moveTo(-bsin * 188, -bcos * 188);
        bankScale.lineTo(-bsin * 196, -bcos * 196);

        bsin = (float) Math.sin(Math.PI / 18);
        bcos = (float) Math.cos(Math.PI / 18);
        bankScale.moveTo(-bsin * 188, -bcos * 188);
        bankScale.lineTo(-bsin * 196, -bcos * 196);

        bsin = (float) Math.sin(Math.PI / 9);
        bcos = (float) Math.cos(Math.PI / 9);
        bankScale.moveTo(-bsin * 188, -bcos * 188);
        bankScale.lineTo(-bsin * 196, -bcos * 196);

        bsin = (float) Math.sin(Math.PI / 4);
        bcos = (float) Math.cos(Math.PI / 4);
        bankScale.moveTo(-bsin * 188, -bcos * 188);
        bankScale.lineTo(-bsin * 196, -bcos * 196);

        // Hintergrund ----------------------------------------------------------------

        backgr.reset();
        // Two crescent shapes, one on each side, each closed back to (0, -190); drawIt fills them
        // black without rotation behind the sphere.
        backgr.moveTo(0, -246);
        backgr.quadTo(-227, -249, -236, -86);
        backgr.lineTo(-236, 0);
        backgr.quadTo(-203, 167, -40, 200);
        backgr.quadTo(-180, 120, -180, -20);
        backgr.quadTo(-150, -160, 0, -190);
        backgr.closePath();
        backgr.moveTo(0, -246);
        backgr.quadTo(229, -249, 228, -86);
        backgr.lineTo(228, 0);
        backgr.quadTo(195, 167, 32, 200);
        backgr.quadTo(172, 120, 172, -20);
        backgr.quadTo(142, -160, 0, -190);
        backgr.closePath();

        // Bank POI -------------------------------------------------------------------

        bankPoiShadow.reset();
        // Open polyline, stroked in translucent black just below the filled bankPoi wedge to give
        // it a shadow.
        bankPoiShadow.moveTo(-72, -150);
        bankPoiShadow.lineTo(0, -136);
        bankPoiShadow.lineTo(72, -150);

        bankPoi.moveTo(0, -136);
        bankPoi.lineTo(-72, -156);
        bankPoi.quadTo(-53, -168, 0, -173);
        bankPoi.quadTo(53, -168, 72, -156);
        bankPoi.closePath();

        bankPoiMove.reset();
        bankPoiMove.moveTo(0, -178);
        bankPoiMove.lineTo(12, -138);
        bankPoiMove.lineTo(-12, -138);
        bankPoiMove.closePath();

        // Hilfs-Linien -------------------------------------------------------------------

        shadows.reset();

        // Outline of the fixed aircraft symbol shifted 4 to 7 units down, plus shadow bars under
        // the wings that drawIt draws in yellow at y = 0 from 40 to 94 on each side.
        shadows.moveTo(-54, 7);
        shadows.lineTo(-27, 30);
        shadows.lineTo(0, 4);
        shadows.lineTo(27, 30);
        shadows.lineTo(54, 7);
        shadows.lineTo(76, 7);
        shadows.lineTo(103, 32);
        shadows.lineTo(199, 34);

        shadows.moveTo(-94, 8);
        shadows.lineTo(-40, 6);
        shadows.moveTo(94, 8);
        shadows.lineTo(40, 6);

        objectsOverShadows.reset();

        objectsOverShadows.moveTo(-54, 0);
        objectsOverShadows.lineTo(-27, 26);
        objectsOverShadows.lineTo(0, 0);
        objectsOverShadows.lineTo(27, 26);
        objectsOverShadows.lineTo(54, 0);
        objectsOverShadows.lineTo(76, 0);
        objectsOverShadows.lineTo(103, 26);
        objectsOverShadows.lineTo(199, 26);

        // Loc ---------------------------------------------------------------------

        pLocBlack.reset();

        // Localizer arm: a vertical needle through the centre with a kink towards the upper left;
        // drawIt shifts it sideways by loc.disp.
        pLocBlack.moveTo(-40, -219);
        pLocBlack.lineTo(-40, -209);
        pLocBlack.lineTo(0, -147);
        pLocBlack.lineTo(0, 126);

        // Gs --------------------------------------------------------------------

        pGsBlack.reset();

        // Glide-slope arm: a horizontal needle through the centre with a kink towards the left
        // edge; drawIt shifts it up by gs.disp.
        pGsBlack.moveTo(-198, -10);
        pGsBlack.lineTo(-132, 0);
        pGsBlack.lineTo(132, 0);

        // Loc ---------------------------------------------------------------------

        pLocYellow.reset();

        // Dashes at 132-123, 95-65, 37 to -37, -65 to -95 and -123 to -132 along the needle, with
        // gaps between them.
        pLocYellow.moveTo(0, 132);
        pLocYellow.lineTo(0, 123);
        pLocYellow.moveTo(0, 95);
        pLocYellow.lineTo(0, 65);
        pLocYellow.moveTo(0, 37);
        pLocYellow.lineTo(0, -37);
        pLocYellow.moveTo(0, -65);
        pLocYellow.lineTo(0, -95);
        pLocYellow.moveTo(0, -123);
        pLocYellow.lineTo(0, -132);

        // Gs --------------------------------------------------------------------

        pGsYellow.reset();

        pGsYellow.moveTo(132, 0);
        pGsYellow.lineTo(123, 0);
        pGsYellow.moveTo(95, 0);
        pGsYellow.lineTo(65, 0);
        pGsYellow.moveTo(37, 0);
        pGsYellow.lineTo(-37, 0);
        pGsYellow.moveTo(-65, 0);
        pGsYellow.lineTo(-95, 0);
        pGsYellow.moveTo(-123, 0);
        pGsYellow.lineTo(-132, 0);

        // Flagge Gyro ---------------------------------------------------------------

        pFlagGyro.reset();

        // Open curve that Graphics2D closes when filling; drawIt turns it about the pivot (180,
        // -210) and writes GYRO on it.
        pFlagGyro.moveTo(34, -245);
        pFlagGyro.quadTo(62, -253, 98, -247);
        pFlagGyro.quadTo(132, -233, 155, -215);
        pFlagGyro.quadTo(100, -225, 34, -214);

        // Flagge Gs ---------------------------------------------------------------

        pFlagGs.reset();

        // A vertical tab with a rounded bottom end for the GS flag, turned about (-210, -230) in
        // drawIt.
        pFlagGs.moveTo(-245, -102);
        pFlagGs.lineTo(-245, -16);

        pFlagGs.quadTo(-245, 3, -226, 3);
        pFlagGs.quadTo(-207, 3, -207, -16);

        pFlagGs.lineTo(-207, -102);

        // Flagge Loc ---------------------------------------------------------------

        pFlagLoc.reset();

        // A horizontal tab with a rounded right end for the LOC flag, turned about (-130, 230) in
        // drawIt.
        pFlagLoc.moveTo(-30, 210);
        pFlagLoc.lineTo(51, 210);

        pFlagLoc.quadTo(70, 210, 70, 229);
        pFlagLoc.quadTo(70, 248, 51, 248);

        pFlagLoc.lineTo(-30, 248);

    }

    /**
     * noTrans holds the caller's transform captured at the start of drawIt and restored on every
     * exit; noShear saves the transform around each skewed pitch label.
     */
    AffineTransform noTrans = new AffineTransform();
    AffineTransform noShear = new AffineTransform();

    // -------------------------------------------------------------------------------------

    void drawIt(Graphics2D gB, boolean updAll)
    {
        // Illumination colours come from Lights.stbyMechIllum, so a lighting change forces a full
        // redraw even without attitude motion.
        if (Lights.stbyMechIllum.upd == true) updAll = true;

        if (updateAtt == false && updAll == false) return;

        // Pitch is exaggerated by 1.9 on the sphere: 0.5 rad draws as 0.95. Only the lower bound
        // is clamped here, since runDelta already limits pitch to plus or minus PI_HALF.
        double dispPitch = pitch * 1.9;
        if (dispPitch < -2.08) dispPitch = -2.08;

        // All later rotations and scales build on this saved transform, so the closing
        // setTransform restores the caller's exact state.
        noTrans = gB.getTransform();
        gB.scale(SCALE, SCALE);

        gB.translate(x / SCALE, y / SCALE);

        // Skips all drawing when the instrument square is outside the current clip, and restores
        // the transform first because it was already changed.
        if (gB.hitClip(HIT_CLIP_XY, HIT_CLIP_XY, HIT_CLIP_WIDTH, HIT_CLIP_WIDTH) == false)
        {
            gB.setTransform(noTrans);
            return;
        }

        // Nearest-neighbour sampling while the glass bitmap is drawn; it is reset to bilinear at
        // the end of drawIt.
        gB.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);

        // Kugel --------------------------------------------------------------------

        gB.setColor(Color.BLACK);
        gB.fill(backgr);
        // Everything from here to the matching rotate(-bank) turns with bank: the sphere, the
        // horizon and the pitch ladder.
        gB.rotate(bank);

        blueHemiPitchLineCol = (Option.stbyInstr == 0 ? Color.BLACK : Lights.stbyMechIllum.pitchStripeWhite);

        // Hemis(phären)
        if (dispPitch > -1.09432) gB.setColor(Lights.stbyMechIllum.attBlue);
        float pit = (float) dispPitch;

        // Clamped before the sine so the horizon stays within about 169.6 units of the centre (sin
        // 1.3 * 176).
        if (pit > 1.3) pit = 1.3f;
        else if (pit < -1.3) pit = -1.3f;

        pit = (float) Math.sin(pit) * 176;

        float hemi = -1.0f;
        float z = 0;

        // Pass one (hemi -1) fills the region between the horizon curve and the arc at y = -190;
        // pass two (hemi 1) fills down to y = +190 in black. The curve ends at 0.4 * pit; with pit
        // = sin(0.5) * 176 ≈ 84.4 the centre is at 84.4 and the ends at about 33.8.
        for (int h = 0; h < 2; h++)
        {
            hemiLines.reset();

            z = pit * 0.4f;

            hemiLines.moveTo(-180, z);
            hemiLines.quadTo(-135, pit, 0, pit);
            hemiLines.quadTo(135, pit, 180, z);
            hemiLines.quadTo(155, 190 * hemi, 0, 190 * hemi);
            hemiLines.quadTo(-155, 190 * hemi, -180, z);
            gB.fill(hemiLines);
            hemi = 1.0f;

            gB.setColor(Color.BLACK);
        }

        // Linie "horizon bar"

        gB.setColor(Lights.stbyMechIllum.pitchStripeWhite);

        gB.setStroke(new BasicStroke(5, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

        hemiLines.reset();

        hemiLines.moveTo(-180, pit * 0.4f);
        hemiLines.quadTo(-135, pit, 0, pit);
        hemiLines.quadTo(135, pit, 180, pit * 0.4f);
        gB.draw(hemiLines);

        // Labelled lines are 0.33 display radians apart, which is 0.33 / 1.9 ≈ 0.174 rad of actual
        // pitch between consecutive lines.
        float pitFive = 0.33f;
        float dispLimit = 0;
        float pitSca = 0;
        float yZ = 0;

        hemi = 1.0f;

        // Ticks "Nick mit großen Zahlen"--------------------------------------------

        for (int h = 0; h < 2; h++)
        {
            for (int i = 0; i < 8; i++)
            {
                pitSca = i + 1;
                dispLimit = (float) (dispPitch + pitFive * hemi * pitSca);

                if (dispLimit > -1.2 && dispLimit < 1.2) // sin-Funktion!
                {
                    pit = (float) Math.sin(dispPitch + pitFive * hemi * pitSca);
                    // Stroke in effect while the digits are written: 64 at the centre (cos 0),
                    // falling to about 37.5 near the limit (pit ≈ 0.93).
                    yZ = (float) Math.abs(Math.cos(pit * 1.5)) * 32 + 32;
                    gB.setStroke(new BasicStroke(yZ, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

                    noShear = gB.getTransform();
                    // Left label column at x = -103. The vertical squash of 1.3 - 0.7 * |pit| and
                    // the shear of 0.5 * pit make labels far from the centre look curved onto the
                    // sphere.
                    gB.translate(-103, pit * 154 - 9);

                    gB.scale(1, 1.3 - Math.abs(pit) * 0.7);
                    gB.shear(0, pit * 0.5);

                    int digit = (int) Math.abs(pitSca);

                    // The first line's label is written as two single digits, with 1 placed 16
                    // units left of 0; all other lines write digit * 10 in one call.
                    if (digit == 1)
                    {
                        Core.panelFont.writeNumber(gB, 0, 0, 0, 0.05f);
                        Core.panelFont.writeNumber(gB, 1, -16, 0, 0.05f);
                    }
                    else Core.panelFont.writeNumber(gB, digit * 10, 0, 0, 0.05f);

                    gB.setTransform(noShear);

                }
            }
            hemi = -1;
            gB.setColor(blueHemiPitchLineCol);
        }

        // ---- Ticks "Nick mittel" ---------------------

        hemi = 1.0f;

        gB.setColor(Lights.stbyMechIllum.pitchStripeWhite);

        // Medium ticks sit at the labelled positions and are 166 units wide. Their ends are at
        // 0.92 of the centre height for curvature, and the stroke runs from 4 at the centre down
        // to 2.
        for (int h = 0; h < 2; h++)
        {
            for (int i = 0; i < 8; i++)
            {
                pitSca = i + 1; // int -> float
                dispLimit = (float) (dispPitch + pitFive * hemi * pitSca);

                if (dispLimit > -1.2 && dispLimit < 1.2) // sin-Funktion!
                {
                    pit = (float) Math.sin(dispPitch + pitFive * hemi * pitSca);

                    gB.setStroke(new BasicStroke((float) Math.abs(Math.cos(pit * 1.5)) * 2 + 2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

                    pit *= 176;
                    z = pit * 0.92f;

                    hemiLines.reset();
                    hemiLines.moveTo(-83, z);
                    hemiLines.quadTo(-47, pit, 0, pit);
                    hemiLines.quadTo(47, pit, 83, z);
                    gB.draw(hemiLines);
                }
            }

            hemi = -1;
            gB.setColor(blueHemiPitchLineCol);
        }

        // ---- Ticks "Nick kleine Schritte" ------------

        hemi = 1.0f;

        gB.setColor(Lights.stbyMechIllum.pitchStripeWhite);

        for (int h = 0; h < 2; h++)
        {
            for (int i = 0; i < 8; i++)
            {
                // Half-step ticks sit between the labelled lines; they are 60 units wide with ends
                // at 0.986 of the centre height.
                pitSca = i + 0.5f;
                dispLimit = (float) (dispPitch + pitFive * hemi * pitSca);

                if (dispLimit > -1.2 && dispLimit < 1.2) // sin-Funktion!
                {
                    pit = (float) Math.sin(dispPitch + pitFive * hemi * pitSca);

                    gB.setStroke(new BasicStroke((float) Math.abs(Math.cos(pit * 1.5)) * 2 + 2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

                    pit *= 176;
                    z = pit * 0.986f;

                    hemiLines.reset();
                    hemiLines.moveTo(-30, z);
                    hemiLines.quadTo(-13, pit, 0, pit);
                    hemiLines.quadTo(13, pit, 30, z);
                    gB.draw(hemiLines);
                }
            }

            hemi = -1;
            gB.setColor(blueHemiPitchLineCol);
        }

        // Kippwinkel-Skala
        gB.rotate(-bank);

        gB.setColor(new Color(0x101010));
        gB.setStroke(new BasicStroke(42, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        // A 42-wide stroke on radius 181 covers roughly radius 160 to 202, hiding the sphere's
        // edge under the scale ring.
        gB.drawOval(-181, -181, 362, 362);

        gB.setStroke(STROKE_8);
        gB.setColor(Lights.stbyMechIllum.bankScaleWhite);
        gB.draw(bankScale);

        // Fixer Zeiger oben
        gB.draw(bankScaleCenterArrow);
        gB.fill(bankScaleCenterArrow);

        // Kipp-Zeiger
        gB.rotate(bank);

        gB.setStroke(STROKE_8);

        gB.setColor(new Color(0, 0, 0, 102)); // leichter Schatten
        gB.draw(bankPoiShadow);

        gB.setColor(Lights.stbyMechIllum.bankPoiBlue);
        gB.fill(bankPoi);

        gB.setStroke(new BasicStroke(4, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        gB.draw(bankPoi);

        gB.setStroke(new BasicStroke(10, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        gB.setColor(Lights.stbyMechIllum.bankPoiWhite);
        gB.fill(bankPoiMove);
        gB.draw(bankPoiMove);

        gB.rotate(-bank);

        // Laengen-Korrektur
        gB.scale(SCALE_RESET, SCALE_RESET);

        // Glaeser --------------------------------------------------------------------

        gB.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, Lights.stbyMechIllum.alpha));
        Pic.draw(gB, Pic.stbyAttGlass, -125, -132);
        gB.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f));

        gB.scale(SCALE, SCALE);

        gB.setColor(new Color(0, 0, 0, 64));
        gB.setStroke(new BasicStroke(6, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        gB.draw(shadows);

        gB.setColor(new Color(30, 30, 30));
        gB.draw(objectsOverShadows);
        gB.setStroke(new BasicStroke(1.5f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        gB.setColor(new Color(60, 60, 60));
        gB.draw(objectsOverShadows);

        gB.setStroke(STROKE_8);
        gB.setColor(Lights.stbyMechIllum.acftYello);
        gB.drawLine(-94, 0, -40, 0);
        gB.drawLine(94, 0, 40, 0);

        // Mittelpunkt als 16er-Punkt
        gB.setStroke(new BasicStroke(16, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        // A zero-length line with a 16-wide round cap draws a filled centre dot.
        gB.drawLine(0, 0, 0, 0);

        // -----------------------------------------------------------------------------
        // Zeiger LOC, GS
        // -----------------------------------------------------------------------------

        if (Option.stbyInstr == 1)
        {
            // Join value 1 is BasicStroke.JOIN_ROUND.
            gB.setStroke(new BasicStroke(6, BasicStroke.CAP_BUTT, 1));

            // GS ----------------------------------------------------------------------

            if (gs.disp < 157)
            {
                gB.translate(0, -gs.disp);

                gB.setColor(appBlackCol);
                gB.draw(pGsBlack);
                gB.setColor(Lights.stbyMechIllum.appYellow);
                gB.draw(pGsYellow);

                gB.translate(0, gs.disp);
            }

            // LOC ---------------------------------------------------------------------

            if (loc.disp < 157)
            {
                gB.translate(loc.disp, 0);

                gB.setColor(appBlackCol);
                gB.draw(pLocBlack);

                gB.setColor(Lights.stbyMechIllum.appWhite);
                gB.draw(pLocYellow);

                gB.translate(-loc.disp, 0);
            }
        }

        // Warnflaggen --------------------------------------------------------------

        gB.setStroke(new BasicStroke(50, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

        // Gyro ---------------------------------------------------------------------

        if (angFlagGyro < -0.15f)
        {
            double ang = angFlagGyro + sinLfo * angFlagGyroVib;

            gB.rotate(ang, 180, -210);
            gB.setColor(Lights.stbyMechIllum.flagOrange);
            gB.fill(pFlagGyro);
            gB.setColor(Color.BLACK);
            Core.panelFont.writeWord(gB, "GYRO", 40, -243, 0.054f);
            gB.rotate(-ang, 180, -210);
        }

        // Localizer (ILS) ----------------------------------------------------------

        if (Option.stbyInstr == 1)
        {

            // Loc ---------------------------------------------------------------------

            if (angFlagLoc < -0.5f)
            {
                double ang = angFlagLoc + sinLfo * angFlagLocVib;

                gB.rotate(ang, -130, 230);
                gB.setColor(Lights.stbyMechIllum.flagOrange);
                gB.fill(pFlagLoc);
                gB.setColor(Color.BLACK);

                Core.panelFont.writeWord(gB, "LAT", -4, 219, 0.054f);

                gB.setStroke(new BasicStroke(6, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
                gB.setColor(appBlackCol);
                gB.drawLine(-62, 220, -30, 223);

                gB.rotate(-ang, -130, 230);
            }

            // GS ------------------------------------------------------------------

            if (angFlagGs < -0.15f)
            {
                // Resets the 50-wide stroke, because the LOC flag may have left a 6-wide stroke
                // behind.
                gB.setStroke(new BasicStroke(50, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

                double ang = angFlagGs + sinLfo * angFlagGsVib;

                gB.rotate(ang, -210, -230);
                gB.setColor(Lights.stbyMechIllum.flagOrange);
                gB.fill(pFlagGs);

                gB.setColor(Color.BLACK);

                Core.panelFont.writeWord(gB, "G", -234, -80, 0.054f);
                Core.panelFont.writeWord(gB, "P", -230, -38, 0.054f);

                gB.setStroke(new BasicStroke(2.5f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
                gB.drawLine(-235, -44, -216, -56);

                gB.setStroke(new BasicStroke(6, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
                gB.setColor(appBlackCol);
                gB.drawLine(-196, -174, -227, -102);

                gB.rotate(-ang, -210, -230);
            }
        }

        gB.setTransform(noTrans);

        // Restores the default bilinear interpolation changed at the start.
        gB.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
    }

    void sendGyroDataToNetwork()
    {
        // The record is "1;pitch;bank;rpm", each value times 1000 as an int. Example:
        // pitchErrorAdd 0.0123 sends 12, and 18000 rpm sends 18000000. Both parsers divide by 1000
        // again.
        Glob.qs[Glob.qsMechAtt].transfer("1" + ";" + (int) (pitchErrorAdd * 1000) + ";" + (int) (bankErrorAdd * 1000) + ";" + (int) (gyroRpm * 1000.0), 'w', 1);
    }

    void instructorAlignment()
    {
        // Resets and publishes the alignment only while the gyro has power.
        if (eaC749.isPowered)
        {
            pitchErrorAdd = 0;
            bankErrorAdd = 0;
            gyroRpm = 18000;

            sendGyroDataToNetwork();
        }
    }

    void situLoadInit()
    {
        try
        {
            String s = Glob.qs[Glob.qsMechAtt].transfer(null, 'r', 0);

            // Parsing starts at index 2, which assumes a one-character lead field and its ';'.
            // Pitch lies between there and the next ';', bank up to the following ';', and rpm is
            // the rest.
            int pos = s.indexOf(';', 2);
            pitchErrorAdd = Integer.parseInt(s.substring(2, pos)) / 1000d;

            int posEx = pos + 1;
            pos = s.indexOf(';', posEx);
            bankErrorAdd = Integer.parseInt(s.substring(posEx, pos)) / 1000d;

            gyroRpm = Integer.parseInt(s.substring(pos + 1)) / 1000f;
        }
        catch (StringIndexOutOfBoundsException se)
        {
            // A malformed record is replaced by a zero record. Fields parsed before the failure
            // keep their new values.
            se.printStackTrace();
            Glob.qs[Glob.qsMechAtt].transfer("1" + ";" + "0" + ";" + "0" + ";" + "0", 'w', 1);
        }
        catch (NumberFormatException e)
        {
            e.printStackTrace();
            Glob.qs[Glob.qsMechAtt].transfer("1" + ";" + "0" + ";" + "0" + ";" + "0", 'w', 1);
        }

        // A rotor below full speed starts already tumbled: pitch offset 1.2 and bank offset
        // bankErrorAdd + NINE_RAD. At full speed the offsets are zeroed, and spin is locked only
        // if both errors lie within NINE_RAD.
        if (gyroRpm < 18000)
        {
            // Kreisel noch nicht auf voller Drehzahl
            spinAllowed = true;
            pitchSpinAdd = 1.2;
            bankSpinAdd = bankErrorAdd + NINE_RAD;
        }
        else
        {
            // Zum Ausrichten freigeben
            pitchSpinAdd = 0;
            bankSpinAdd = 0;

            if (Math.abs(pitchErrorAdd) < NINE_RAD && Math.abs(bankErrorAdd) < NINE_RAD) spinAllowed = false;
        }
    }

    void runLento()
    {
        // Only non-client instances drain the errors and publish them; clients take their values
        // from the record in runDelta.
        if (Network.notClient())
        {
            // Bank error drains only while the indicated bank is within NINE_RAD of level, by a
            // fixed amount times Core.simSpeed per call, clamped at zero.
            if (Math.abs(Calc.getRadDiff(0, bank)) < NINE_RAD)
            {
                if (bankErrorAdd < 0)
                {
                    bankErrorAdd += 0.0008726646259971648 * Core.simSpeed;
                    if (bankErrorAdd > 0) bankErrorAdd = 0;
                }
                else if (bankErrorAdd > 0)
                {
                    bankErrorAdd -= 0.0008726646259971648 * Core.simSpeed;
                    if (bankErrorAdd < 0) bankErrorAdd = 0;
                }
            }

            if (pitchErrorAdd < 0)
            {
                // Pitch error drains at 0.4 of the bank rate, independent of bank.
                pitchErrorAdd += 0.00034906585039886593 * Core.simSpeed;
                if (pitchErrorAdd > 0) pitchErrorAdd = 0;
            }
            else if (pitchErrorAdd > 0)
            {
                pitchErrorAdd -= 0.00034906585039886593 * Core.simSpeed;
                if (pitchErrorAdd < 0) pitchErrorAdd = 0;
            }

            sendGyroDataToNetwork();
        }
    }

    double nPit = 0;
    double nBnk = 0;

    void runDelta()
    {
        // With Option.stbyInstr above 1 or the simulation paused, the gyro sound is muted and no
        // state advances.
        if (Option.stbyInstr > 1 || Core.isPaused() == true)
        {
            Sound.setPitchAndGain(Sound.gyro, 1, 0);
            return;
        }

        // Sound: -------------------------

        Sound.setPitchAndGain(Sound.gyro, (float) (gyroRpm / (18000f)),
                (gyroRpm < 1000 || Sound.gyro.se.val == 0 ? 0
                        : (gyroRpm < 5000 ? (gyroRpm - 1000) / 4000 // Anlauf
                        : (gyroRpm > 17000 ? 1 - ((gyroRpm - 17000) * 0.00075f) : 1)) * 0.05f));

        // Flaggen-Vibration ---------------

        if (flagGyro || flagGs || flagLoc)
        {
            // The flag phase moves 0.1 rad per deltaAcc unit and stays frozen once no flag is
            // commanded.
            flagLfo = (flagLfo + (Core.deltaAcc * 0.1f)) % PI_TWICE;
            sinLfo = (float) Math.sin(flagLfo);
        }

        // Lage---------

        if (Core.seMfStbyInstr.val == 1)
        {
            // While Core.seMfStbyInstr.val is 1, the inputs decay towards zero through
            // Calc.getSmoothExpo instead of following the aircraft, and the GYRO flag is forced on
            // below.
            nPit = Calc.getSmoothExpo(0, (float) nPit, Core.delta * 0.0001f, 0);
            nBnk = Calc.getSmoothExpo(0, (float) nBnk, Core.delta * 0.0001f, 0);
        }
        else
        {
            nPit = Aerodynamics.totalPitch;
            nBnk = Aerodynamics.bank;
        }

        // Künstliche Kreiselpräzession nahe senkrechter Fluglage

        if (Math.abs(nBnk) < PI_HALF)
        {
            // Near vertical pitch (more than 0.05 rad short of PI_HALF) with |bank| < PI_HALF,
            // bank is shifted by 20 * PI per radian beyond that point. Example: nPit 1.5308
            // subtracts about 0.628 rad.
            if (nPit > 1.5207963267948965) nBnk -= (nPit - 1.5207963267948965) * 20 * Math.PI;
            else if (nPit < -1.5207963267948965) nBnk -= (nPit + 1.5207963267948965) * 20 * Math.PI;
        }

        // A newer shared record overrides the local error and rpm values and reports the rpm to
        // the instructor analysis; on a parse failure a zero record is written back.
        if (Glob.qs[Glob.qsMechAtt].isUpdated())
        {
            String s = Glob.qs[Glob.qsMechAtt].transfer(null, 'r', 0).toString();

            try
            {
                int pos = s.indexOf(';', 2);
                pitchErrorAdd = Integer.parseInt(s.substring(2, pos)) / 1000d;

                int posEx = pos + 1;
                pos = s.indexOf(';', posEx);
                bankErrorAdd = Integer.parseInt(s.substring(posEx, pos)) / 1000d;

                gyroRpm = Integer.parseInt(s.substring(pos + 1)) / 1000f;

                Core.instructor.iAnalysis.iAnalyseNavig.stbyAttRpm((int) gyroRpm);
            }
            catch (StringIndexOutOfBoundsException se)
            {
                se.printStackTrace();
                Glob.qs[Glob.qsMechAtt].transfer("1" + ";" + "0" + ";" + "0" + ";" + "0", 'w', 1);
            }
            catch (NumberFormatException e)
            {
                e.printStackTrace();
                Glob.qs[Glob.qsMechAtt].transfer("1" + ";" + "0" + ";" + "0" + ";" + "0", 'w', 1);
            }
        }

        // Computed from the rpm before this frame's run-down or spin-up. It scales the sensed
        // attitude, so 9000 rpm shows half the aircraft's pitch and bank.
        double reducer = gyroRpm / 18000f; // 0..1

        // Rotor-Auslauf und Rotor-Anlauf --------------

        if (eaC749.isPowered == false)
        {
            if (gyroRpm > 0)
            {
                // The first step down from exactly 18000 makes bankSpinAdd non-zero, so the tumble
                // branch below runs even if both offsets were zero.
                if (gyroRpm == 18000) bankSpinAdd += 0.0001;

                // Run-down at 0.03333 rpm per deltaAcc unit; spin-up below is 0.6, which is 18
                // times faster.
                gyroRpm -= (Core.deltaAcc * 0.03333f);

                if (gyroRpm < 0) gyroRpm = 0;
                else
                {
                    if (spinAllowed == false)
                    {
                        // Sanft auf Freikreiselfehler drehen

                        if (pitchSpinAdd < 1.2)
                        {
                            pitchSpinAdd += Core.deltaAcc * 0.00001;
                            if (pitchSpinAdd > 1.2) pitchSpinAdd = 1.2;
                        }
                        else if (pitchSpinAdd > 1.2)
                        {
                            pitchSpinAdd -= Core.deltaAcc * 0.00001;
                            if (pitchSpinAdd < 1.2) pitchSpinAdd = 1.2;
                        }

                        if (bankSpinAdd < -0.72350835)
                        {
                            bankSpinAdd += Core.deltaAcc * 0.00001;
                            if (bankSpinAdd > -0.72350835) bankSpinAdd = -0.72350835;
                        }
                        else if (bankSpinAdd > -0.72350835)
                        {
                            bankSpinAdd -= Core.deltaAcc * 0.00001;
                            if (bankSpinAdd < -0.72350835) bankSpinAdd = -0.72350835;
                        }
                    }
                    else
                    {
                        // Austrudeln

                        if (caged > 0.5)
                        {
                            if (pitchSpinAdd != 0 || bankSpinAdd != 0)
                            {

                                pitchSpinAdd = (1 - reducer) * 1.2;

                                double spin;
                                // The two formulas meet at 9000 rpm: 9000 / 899.887 ≈ 10.001, so
                                // (20 - 10.001)^4 ≈ 9995, and 19995 - (9000 / 900)^4 = 9995. At
                                // 18000 rpm the upper formula gives almost 0.
                                if (gyroRpm > 9000)
                                {
                                    spin = 20 - (gyroRpm / 899.88749296642);
                                    spin *= spin;
                                    spin *= spin;
                                }
                                else
                                {
                                    spin = (gyroRpm / 900.0);

                                    spin *= spin;
                                    spin *= spin;

                                    spin = 19995 - spin;
                                }

                                // Java's % keeps the sign of the dividend, so the result lies in
                                // (-2*PI, 0]; the fold moves it into [-PI, PI].
                                bankSpinAdd = (spin * -0.05) % PI_TWICE;

                                if (bankSpinAdd > Math.PI) bankSpinAdd -= PI_TWICE;
                                else if (bankSpinAdd < -Math.PI) bankSpinAdd += PI_TWICE;
                            }
                        }
                    }
                }
            }
        }
        else
        {
            // Wiederanlauf ---------------------------
            spinAllowed = true;

            if (gyroRpm < 18000)
            {
                gyroRpm += Core.deltaAcc * 0.6f;
                if (gyroRpm > 18000) gyroRpm = 18000;
            }

            // Once the combined pitch and bank deviation is within NINE_RAD, the spin offsets
            // creep to zero at 9.696e-07 per deltaAcc unit. spinAllowed stays false while either
            // offset is non-zero.
            if (Math.abs(pitchSpinAdd + pitchErrorAdd) < NINE_RAD && Math.abs(bankSpinAdd + bankErrorAdd) < NINE_RAD)
            {
                // Drehverbot bis Neuausrichten
                if (pitchSpinAdd < 0)
                {
                    spinAllowed = false;
                    pitchSpinAdd += Core.deltaAcc * 9.696e-07;
                    if (pitchSpinAdd > 0) pitchSpinAdd = 0;
                }
                else if (pitchSpinAdd > 0)
                {
                    spinAllowed = false;
                    pitchSpinAdd -= Core.deltaAcc * 9.696e-07;
                    if (pitchSpinAdd < 0) pitchSpinAdd = 0;
                }

                if (bankSpinAdd < 0)
                {
                    spinAllowed = false;
                    bankSpinAdd += Core.deltaAcc * 9.696e-07;
                    if (bankSpinAdd > 0) bankSpinAdd = 0;
                }
                else if (bankSpinAdd > 0)
                {
                    spinAllowed = false;
                    bankSpinAdd -= Core.deltaAcc * 9.696e-07;
                    if (bankSpinAdd < 0) bankSpinAdd = 0;
                }
            }
        }

        // The GYRO flag shows below full rotor speed and whenever Core.seMfStbyInstr.val is 1.
        flagGyro = (gyroRpm < 18000 || Core.seMfStbyInstr.val == 1);

        // --------------------

        nPit *= reducer;
        nBnk *= reducer;

        double actCagingForce = MainPanels.getCagingForce();

        // When the caging force drops to or below caged, caged follows it down. At 0 the current
        // sensed attitude becomes the error, so the display reads level after release. When the
        // force is higher, caged climbs back towards 1.
        if (caged >= actCagingForce)
        {
            caged = actCagingForce;
            if (caged == 0)
            {
                // Ausrichten

                pitchErrorAdd = nPit;
                bankErrorAdd = nBnk;
            }

            // At standstill or full speed the spin offsets are scaled by caged; during run-up or
            // run-down they decay by 0.0001 per deltaAcc unit.
            if (gyroRpm == 0 || gyroRpm == 18000)
            {
                pitchSpinAdd *= caged;
                bankSpinAdd *= caged;
            }
            else
            {
                // Zur Ruhe kommen des Freikreiseltaumelns

                if (pitchSpinAdd < 0)
                {
                    pitchSpinAdd += Core.deltaAcc * 0.0001;
                    if (pitchSpinAdd > 0) pitchSpinAdd = 0;
                }
                else if (pitchSpinAdd > 0)
                {
                    pitchSpinAdd -= Core.deltaAcc * 0.0001;
                    if (pitchSpinAdd < 0) pitchSpinAdd = 0;
                }

                if (bankSpinAdd < 0)
                {
                    bankSpinAdd += Core.deltaAcc * 0.0001;
                    if (bankSpinAdd > 0) bankSpinAdd = 0;
                }
                else if (bankSpinAdd > 0)
                {
                    bankSpinAdd -= Core.deltaAcc * 0.0001;
                    if (bankSpinAdd < 0) bankSpinAdd = 0;
                }
            }
        }
        else
        {
            caged += Core.deltaAcc * 0.002;
            if (caged > 1) caged = 1;
        }

        // ----------

        pitch = (nPit - pitchErrorAdd - pitchSpinAdd) * caged;
        if (pitch > PI_HALF) pitch = PI_HALF;
        else if (pitch < -PI_HALF) pitch = -PI_HALF;

        bank = ((nBnk - bankErrorAdd) * caged) - bankSpinAdd * caged;

        bank = bank % PI_TWICE;
        if (bank < 0) bank += PI_TWICE;

        // Darstellung----------------------------------------------

        frameSkipperAtt++;
        frameSkipperAtt = frameSkipperAtt % 2;

        // A redraw is requested only for changes above 0.001 rad, and only on every second frame
        // unless caging is in progress.
        if ((frameSkipperAtt == 0 || caged < 1) && (Math.abs(pitchEx - pitch) > 0.001 || (Math.abs(bankEx - bank) > 0.001)))
        {
            pitchEx = pitch;
            bankEx = bank;
            updateAtt = true;
        }
        else updateAtt = false;

        // -----------------------------------------------------------------------------
        // Darstellung Gyro-Flagge
        // -----------------------------------------------------------------------------

        if (flagGyro)
        {
            // Commanding the flag snaps it out to -0.2 with a 0.05 vibration that fades by 0.0001
            // per deltaAcc unit. Without command it creeps back at 0.0003 to -0.14, where it is
            // hidden.
            if (angFlagGyro > -0.2f)
            {
                angFlagGyro = -0.2f;
                angFlagGyroVib = 0.05f;
            }

            if (angFlagGyroVib > 0)
            {
                angFlagGyroVib -= Core.deltaAcc * 0.0001f;
                if (angFlagGyroVib < 0) angFlagGyroVib = 0;
            }
        }
        else
        {
            if (angFlagGyro < -0.14f)
            {
                angFlagGyro += Core.deltaAcc * 0.0003f;
                angFlagGyroVib = 0;
                if (angFlagGyro > -0.14f) angFlagGyro = -0.14f;
            }
        }

        // The test adds the vibration but stores only the angle, so redraws repeat each frame
        // while the vibration is non-zero.
        if (angFlagGyroEx != angFlagGyro + angFlagGyroVib)
        {
            angFlagGyroEx = angFlagGyro;
            updateAtt = true;
        }

        // -----------------------------------------------------------------------------
        // Darstellung ILS
        // -----------------------------------------------------------------------------

        if (Option.stbyInstr == 1)
        {
            mmrPowered = NavRadios.ilsL.ea.isPowered;
            stbyIlsProcessorPowered = eaC10050.isPowered;

            // MMR or processor without power clears the swing and raises both flags. Without the
            // processor the needles go to 0 (centre); with only the MMR unpowered they go to 200,
            // out of view.
            if (mmrPowered == false || stbyIlsProcessorPowered == false)
            {
                loc.add = 0;
                gs.add = 0;

                if (stbyIlsProcessorPowered == false)
                {
                    loc.targ = 0;
                    gs.targ = 0;
                }
                else
                {
                    loc.targ = 200;
                    gs.targ = 200;
                }

                flagGs = true;
                flagLoc = true;
            }
            else
            {
                flagGs = false;
                flagLoc = false;

                // With power but no approach mode or no reception, the needles park at 200 without
                // flags.
                if (appMode == 0 || NavRadios.ilsL.isReceiving == false)
                {
                    loc.targ = 200;
                    loc.add = 0;
                    gs.targ = 200;
                    gs.add = 0;
                }
                else
                {
                    if (appMode > 0)
                    {
                        gs.targ = (NavRadios.ilsL.gsOff ? 0 : (float) -NavRadios.ilsL.gsDev);

                        if (NavRadios.ilsL.locOff == true) loc.targ = 0;
                        else
                        {
                            // Localizer deflection is -0.97 times the CDI, reversed for back
                            // course and again for appMode 2 (both together cancel), then clamped
                            // to plus or minus 106.
                            loc.targ = (float) NavRadios.ilsL.cdi * -0.97f;

                            if (NavRadios.ilsL.isBkcrs) loc.targ = -loc.targ;
                            if (appMode == 2) loc.targ = -loc.targ;

                            if (loc.targ < -106) loc.targ = -106;
                            else if (loc.targ > 106) loc.targ = 106;
                        }
                    }
                }
            }

            // --------------------------------------------------------------------------------

            if (flagGs)
            {
                // The GS flag snaps to -0.4 and returns at 0.002 per deltaAcc unit to -0.14. The
                // LOC flag below uses -0.6 and returns at 0.001 to -0.49.
                if (angFlagGs > -0.4f)
                {
                    angFlagGs = -0.4f;
                    angFlagGsVib = 0.05f;
                }

                if (angFlagGsVib > 0)
                {
                    angFlagGsVib -= Core.deltaAcc * 0.0001f;
                    if (angFlagGsVib < 0) angFlagGsVib = 0;
                }
            }
            else
            {
                if (angFlagGs < -0.14f)
                {
                    angFlagGs += Core.deltaAcc * 0.002f;
                    angFlagGsVib = 0;
                    if (angFlagGs > -0.14f) angFlagGs = -0.14f;
                }
            }

            if (angFlagGsEx != angFlagGs + angFlagGsVib)
            {
                angFlagGsEx = angFlagGs;
                updateAtt = true;
            }

            if (flagLoc)
            {
                if (angFlagLoc > -0.6f)
                {
                    angFlagLoc = -0.6f;
                    angFlagLocVib = 0.05f;
                }

                if (angFlagLocVib > 0)
                {
                    angFlagLocVib -= Core.deltaAcc * 0.0001f;
                    if (angFlagLocVib < 0) angFlagLocVib = 0;
                }
            }
            else
            {
                if (angFlagLoc < -0.49f)
                {
                    angFlagLoc += Core.deltaAcc * 0.001f;
                    angFlagLocVib = 0;
                    if (angFlagLoc > -0.49f) angFlagLoc = -0.49f;
                }
            }

            if (angFlagLocEx != angFlagLoc + angFlagLocVib)
            {
                angFlagLocEx = angFlagLoc;
                updateAtt = true;
            }

            // The needles advance only after their targets are set this frame; their upd flags
            // feed the redraw request.
            loc.setNeedlePos();
            gs.setNeedlePos();

            if (gs.upd || loc.upd) updateAtt = true;
        }
    }
}
