/*
 * Simulates and paints a standby flight display: an attitude area with sky/ground fill, pitch
 * ladder and bank pointer, speed and altitude tapes with rolling readout windows, a heading arc, a
 * baro setting line, an approach mode label and ILS deviation marks. Every member is static, so
 * there is a single shared instrument state. init must run first to set the screen offset,
 * register the power listener and build the fixed shapes. Each frame runDelta reads sensors and
 * shared values, advances the power-up, battery and reset timers and sets one update flag per
 * screen region. drawIt then repaints only the flagged regions, or all of them when asked or when
 * colors changed, and leaves untouched pixels from earlier frames in place.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

/**
 * Never instantiated for its state; callers use the static methods directly and share every field
 * below.
 */
class StandbyIsfd {
// auxiliary variables
    static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;
    /**
     * Set by init and applied as the first translation in drawIt, so every shape coordinate in
     * this class is relative to this offset rather than to the screen.
     */
    private static int x, y; // screen position translation
    
    /**
     * sensorAdd moves between 0 and 1 depending on a mouse flag, and actSensor follows
     * Lights.mainPanIllumL.sensor, rising fast and falling slowly; both feed the brightness factor
     * used when colors are rebuilt.
     */
    private static float sensorAdd, actSensor;
    /**
     * Cleared at the start of runDelta and set by any change in brightness inputs or power-up
     * fade; drawIt turns it into updAll, so a color change repaints every region in the new
     * colors.
     */
    private static boolean colUpd; // re-calculate colors flag

    /**
     * Also lets runDelta continue past its early return when the instrument option is off or the
     * sim is paused, so a pending color rebuild is still carried out; runDelta sets it back to
     * false once consumed.
     */
    private static boolean colorReset; // forces color recalculation
    
// colors and initializations
    private static Color colAttSky = new Color(0,0,0),
                         colAttGnd = new Color(0,0,0),
                         colWhite = new Color(0,0,0),
                         colTapeGray = new Color(0,0,0),
                         colAmber = new Color(0,0,0),
                         colGreen = new Color(0,0,0),
                         colRed = new Color(0,0,0),
                         colMagenta = new Color(0,0,0);
    /**
     * Used only to turn hdgRadians into whole degrees for the heading labels. The colors above
     * start black and get real values the first time runDelta rebuilds colors.
     */
    private static final double DEG2RAD = Math.PI / 180.0;
    private static final float    PI_TWICE         = (float)(Math.PI+Math.PI);
    private static final float    PI_HALF         = (float)(Math.PI/2.0);
    private static final float    PI         = (float)(Math.PI);
    /**
     * Radian clamp for the sky/ground fill offset in drawIt; beyond it the fill stops moving and
     * the horizon line is hidden, while the pitch ladder keeps following the full pitch.
     */
    private static final float    LIMITED_PITCH         = 0.29670596f;
   
    /**
     * Size of the attitude area in bezel pixels; the doubled and halved values below size the
     * oversized fills and find the center column, ATT_WDHALF = 78.
     */
    private static final int      ATT_WD         = 157,                     ATT_HT         = 186;   
    private static final int      ATT_WDDOUB         = ATT_WD*2,                     ATT_HTDOUB         = ATT_HT*2;   
    private static final int      ATT_WDHALF         = ATT_WD/2,                     ATT_HTHALF         = ATT_HT/2;   
    
    private static final int      PIT_LINE_BIG_X1         = ATT_WDHALF-31,                     PIT_LINE_BIG_X2         = ATT_WDHALF+31;   
    private static final int      PIT_LINE_MID_X1         = ATT_WDHALF-14,                     PIT_LINE_MID_X2         = ATT_WDHALF+14;   
    private static final int      PIT_LINE_NARROW_X1         = ATT_WDHALF-8,                     PIT_LINE_NARROW_X2         = ATT_WDHALF+8;   
    
    /**
     * Vertical pivot for bank rotation and the airplane symbol; because drawIt adds 10 px to the
     * pitch offset, the horizon at zero pitch sits at ATT_NULL_Y-10 before that shift.
     */
    private static final int      ATT_NULL_Y         = 103;                   
    /**
     * Pixels per radian of pitch: pitch 0.1 gives 0.1*220+10 = 32 px of downward shift of the
     * sky/ground and ladder.
     */
    private static final int      ATT_PITCH_CALIB         = 220;                   
    /**
     * Power-up milliseconds below which the attitude area shows the ATT INIT countdown and the
     * heading arc stays blank; the countdown 97-(timer/1000) reaches 0 at this value.
     */
    private static final int      INIT_TIME         = 97500;                   
    
    
    /**
     * All the paths below are filled in by init, which resets each one first so calling it again
     * does not append duplicate outlines.
     */
    private static GeneralPath pTapeIas= new GeneralPath();
    private static GeneralPath pTapeAlt = new GeneralPath();
    private static GeneralPath pFadeCurve = new GeneralPath();
    private static GeneralPath pTapeHdg = new GeneralPath();
    private static GeneralPath pHdgPoi = new GeneralPath();
    private static GeneralPath pKnobCurve = new GeneralPath();
    private static GeneralPath pBankPointer = new GeneralPath();
    private static GeneralPath pBankScale = new GeneralPath();
    private static GeneralPath pBankScaleCtr = new GeneralPath();
    private static GeneralPath pAttAirplane = new GeneralPath();
    private static GeneralPath pCurrAlt = new GeneralPath();
    private static GeneralPath pCurrIas = new GeneralPath();
    private static GeneralPath pRedPitchUpSmall = new GeneralPath();
    private static GeneralPath pRedPitchDnSmall = new GeneralPath();
    private static GeneralPath pRedPitchUpMid = new GeneralPath();
    private static GeneralPath pRedPitchDnMid = new GeneralPath();
    private static GeneralPath pRedPitchUpBig = new GeneralPath();
    private static GeneralPath pRedPitchDnBig = new GeneralPath();
    private static GeneralPath locDiamond = new GeneralPath();
    private static GeneralPath leftCutDiam = new GeneralPath();
    private static GeneralPath rightCutDiam = new GeneralPath();
    private static GeneralPath gsDiamond = new GeneralPath();
    private static GeneralPath topCutDiam = new GeneralPath();
    private static GeneralPath botCutDiam = new GeneralPath();
    /**
     * pitch and bank are the displayed attitude after error subtraction; the Ex copies hold the
     * values at the last attitude redraw and serve as change thresholds.
     */
    private static float pitch, pitchEx, bank, bankEx;
    /**
     * Radians subtracted from the aircraft attitude; they travel as thousandths in the attitude
     * string built by sendGlobAtt and parsed in situLoadInit and runDelta.
     */
    static float pitchErrorAdd, bankErrorAdd;
    private static float hdgRadians, hdgRadiansEx;
    /**
     * Smoothed displayed speed; the Ex copy holds the value at the last readout recalculation.
     */
    static float iasKnots, iasKnotsEx;
    private static float targAlt;
    private static float altitudeFeet, altitudeFeetEx;
    /**
     * Holds the baro setting in units where 101325 is the standard default; drawIt divides by 100
     * for the HPA readout and runDelta uses the difference from 101325 for the altitude
     * correction.
     */
    static float hectoPascal=101325, hectoPascalEx=101325;
    /**
     * Per-region repaint flags, all recomputed by runDelta each frame and read by drawIt.
     */
    private static boolean updateAtt, updateIas, updateAlt, updateHpa, updateHdg;
    private static boolean updateOverBankIas, updateOverBankAlt;
    private static boolean updateAppFlag;
    /**
     * hpaMode is true when the baro mode value reads 0; baroStdOn is true when the STD value is
     * nonzero; the Ex copies trigger baro line repaints.
     */
    private static boolean hpaMode, hpaModeEx;
    private static boolean baroStdOn, baroStdOnEx;
    /**
     * Copied from the left ILS receiver while an approach mode is active; any change forces an
     * attitude repaint so the deviation marks follow.
     */
    private static boolean ilsReceiving, gsOn, locOn;
    /**
     * Only compared on the client side, where brightness arrives from the shared value and a
     * change needs a color rebuild.
     */
    static int lcdBrightnessEx;
    
    /**
     * Counts milliseconds from 0 up to 99000 while powered. Thresholds used elsewhere: below 1000
     * the whole area is blacked out, 7000 to 11000 the colors fade in, above 15000 the tapes show
     * values, and from INIT_TIME on the attitude is shown. Starting at 99000 means the instrument
     * begins fully up.
     */
    static float powerUpTimer = 99000; // power up time in millis
    /**
     * Last power-up value sent on; -1001 makes the next check powerUpTimer - powerUpTimerEx > 1000
     * pass at once, since 0 - (-1001) = 1001.
     */
    static float powerUpTimerEx;
    /**
     * 0 shows no ILS marks, 1 shows localizer and glideslope with the APP label, 2 shows only the
     * localizer with the BCRS label and an inverted deflection sign; setAppMode cycles the value.
     */
    static int appModeEx, appMode;
    /**
     * Grows while the reset knob is held; a value above 2000 starts the attitude reset countdown
     * in runDelta.
     */
    static int attResetStartDelay;
    /**
     * Milliseconds left in an attitude reset; while positive, drawIt shows the reset text instead
     * of the ladder, and a failure sets it to 99999 so the display freezes on that text.
     */
    private static float attResetCountdown;
    /**
     * calculate fills each window's digit arrays and matching yRoll positions, which drawIt writes
     * inside small clips to make the readouts roll.
     */
    private static AltitudeWindow altWindow = new AltitudeWindow(0);
    private static AirspeedWindow iasWindow = new AirspeedWindow(0);
    /**
     * The 50-wide stroke is set before every font call; lines and outlines use the 3.0, 2.0 and
     * 1.5 strokes.
     */
    private static BasicStroke stroke500 = new BasicStroke(50.0f,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND),
                               stroke30Round = new BasicStroke(3.0f,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND),
                               stroke30Miter = new BasicStroke(3.0f,BasicStroke.CAP_BUTT,BasicStroke.JOIN_MITER),
                               stroke20 = new BasicStroke(2.0f,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND),
                               stroke15 = new BasicStroke(1.5f,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND);
                               
    /**
     * noTrans is overwritten at the start of each drawIt with the caller's transform and
     * transPlainBezel with the transform after the x,y shift. The repeated setTransform(noTrans),
     * setClip(mainClip), setTransform(transPlainBezel) sequence resets the clip in screen
     * coordinates and then returns to bezel coordinates.
     */
    private static AffineTransform noTrans = new AffineTransform(), transPlainBezel = new AffineTransform();
    private static final Arc2D.Float
            LOCDOT1 = new Arc2D.Float(32.5f, 164.5f, 5, 5, 0.0f, 360.0f, Arc2D.OPEN),
            LOCDOT2 = new Arc2D.Float(54, 164.5f, 5, 5, 0.0f, 360.0f, Arc2D.OPEN),
            LOCDOT3 = new Arc2D.Float(97, 164.5f, 5, 5, 0.0f, 360.0f, Arc2D.OPEN),
            LOCDOT4 = new Arc2D.Float(118.5f, 164.5f, 5, 5, 0.0f, 360.0f, Arc2D.OPEN),
            
            GSDOT1 = new Arc2D.Float(123.5f, 57.5f, 5, 5, 0.0f, 360.0f, Arc2D.OPEN),
            GSDOT2 = new Arc2D.Float(123.5f, 79, 5, 5, 0.0f, 360.0f, Arc2D.OPEN),
            GSDOT3 = new Arc2D.Float(123.5f, 122, 5, 5, 0.0f, 360.0f, Arc2D.OPEN),
            GSDOT4 = new Arc2D.Float(123.5f, 142.5f, 5, 5, 0.0f, 360.0f, Arc2D.OPEN);

    /**
     * flagGs and flagLoc follow the power state of the left ILS receiver; flagHdg is set when the
     * inertial reference reports no heading.
     */
    static boolean flagGs, flagLoc, flagHdg;
    static boolean attFail, pushingResetButton;
    static boolean isPowered;
    /**
     * Milliseconds left until the next battery step; reloaded with 56789 on every step.
     */
    static float dischTimer;
    /**
     * loc and gs are deviation offsets in pixels for the ILS diamonds; gsTarg is the smoothed
     * glideslope value they are taken from.
     */
    static double loc, gs, gsTarg;

    /**
     * battVoltage is kept between 1700 and 2793 by runDelta; chrgMode is -1 while discharging, 0
     * when idle and 1 while charging, as decided by the listener below.
     */
    static int battVoltage = 2793, chrgMode;
    static ElecAdapter ea = new ElecAdapter(20f,1.2f,null);        
    // listener for switching the cb
    static SwitchEvent seCbConseq = new SwitchEvent() {
        // Recomputes charge mode and power state from the values on ea. Example: ea.cbClosed true,
        // ea.voltageAvail 0, battVoltage 2000 and the battery switch on give chrgMode -1 and power
        // from the battery; voltageAvail 26 with battVoltage 2500 gives chrgMode 1 and raises
        // stdAmperage to 2.5; voltageAvail between 20 and 24 gives no charging.
        void switching(int v) {
            ea.stdAmperage = 1.2f;
            chrgMode = 0;
            if(ea.cbClosed) {
                if(ea.voltageAvail < 20 && battVoltage > 1700 && ElecDistrib.batSwOn) {
                    chrgMode = -1;
                } else if(ea.voltageAvail > 24 && battVoltage < 2793) {
                    chrgMode = 1;
                    ea.stdAmperage = 2.5f;
                }
            }
            // Powered when ea.cbClosed is set and either ea.voltageAvail is at least 20 or the
            // battery is above 1700 with the battery switch on.
            boolean u = ea.cbClosed && (ea.voltageAvail >= 20 || (battVoltage > 1700 && ElecDistrib.batSwOn));
            if(isPowered != u) {
                isPowered = u;
                // Losing power restarts the power-up sequence from zero; the -1001 lets the next
                // powered frame send the time at once, and colorReset makes the next runDelta
                // rebuild colors, which come out black while the timer is below 7000.
                if(!isPowered && powerUpTimer != 0f) {
                    powerUpTimer = 0f;
                    powerUpTimerEx = -1001f;
                    // Only the non-client side stores the restarted init time.
                    if(Network.notClient()) Glob.qi[Glob.qiIsfdInitTime].transfer(0,'w',1);
                    colorReset = true;
                }}}};

    /**
     * Clears both attitude errors and any reset countdown at once and sends the new state; nothing
     * happens while unpowered.
     */
    static void instructorAlignment() {
        if(isPowered) {
            pitchErrorAdd=0f;bankErrorAdd=0f;attResetCountdown=0f;
            sendGlobAtt();
    }}
    /**
     * Builds "1;p;b;c" where p and b are the errors in thousandths, truncated by the int cast, and
     * c is the countdown in whole seconds. Example: errors 0.1234 and -0.05 with 10000 ms left
     * give "1;123;-50;10"; a countdown of 999 ms would be sent as 0.
     */
    static void sendGlobAtt() {
        Glob.qs[Glob.qsIsfdAtt].transfer(new StringBuffer("1;")
                       .append((int)(pitchErrorAdd * 1000f)).append(";")
                       .append((int)(bankErrorAdd * 1000f)).append(";")
                       .append((int)(attResetCountdown / 1000f)).toString(),'w',1);
    }
    /**
     * Restores battery voltage, power-up time and attitude errors from the shared values when a
     * situation loads. Power is only assumed on here when the stored time is already 99000 or
     * more; otherwise the listener decides. colorReset forces a color rebuild for the restored
     * time.
     */
    static void situLoadInit() { // when loading
        battVoltage = Glob.qi[Glob.qiBatVoltIsfd].transfer(0,'r',0);
        powerUpTimer = Glob.qi[Glob.qiIsfdInitTime].transfer(0,'r',0);
        if(powerUpTimer >= 99000) isPowered = true;
        powerUpTimerEx = -1001f;
        colorReset = true;
        try {
            String u = Glob.qs[Glob.qsIsfdAtt].transfer(null, 'r', 0);
            // Parsing skips the two leading characters and splits on semicolons. Example:
            // "1;123;-50;10" gives pos 5 and pitch 0.123, then posEx 6 and pos 9 for bank -0.05,
            // then "10" for a countdown of 10000 ms.
            int pos = u.indexOf(";",2);
            pitchErrorAdd = Integer.parseInt(u.substring(2, pos)) / 1000f;
            int posEx = pos + 1;
            pos = u.indexOf(";", posEx);
            bankErrorAdd = Integer.parseInt(u.substring(posEx, pos)) / 1000f;
            attResetCountdown = Integer.parseInt(u.substring(pos + 1)) * 1000f;
        } catch (StringIndexOutOfBoundsException se) {
            System.out.println("StrIndexOutOfBoundsExc situLoadInit() qsIsfdAtt");
            Glob.qs[Glob.qsIsfdAtt].transfer("1;0;0;0",'w',1);            
        } catch (NumberFormatException e) {
            System.out.println("NumberFormatException situLoadInit() qsIsfdAtt");
            Glob.qs[Glob.qsIsfdAtt].transfer("1;0;0;0",'w',1);            
        }
    }
    /**
     * Must run before drawIt: stores the screen offset, hooks the power listener into ea, zeroes
     * both readout windows and builds every fixed outline in bezel coordinates.
     */
    static void init(int nx, int ny) {
        x=nx;y=ny;
        ea.setUpdater(seCbConseq);
        iasWindow.calculate(0);
        altWindow.calculate(0);
        pHdgPoi.reset();
        // Small triangle with its tip at y 184 and its base at 177.5, drawn under the heading arc
        // when the heading is valid.
        pHdgPoi.moveTo(ATT_WDHALF, ATT_HT-2);
        pHdgPoi.lineTo(ATT_WDHALF-6, ATT_HT-8.5f);
        pHdgPoi.lineTo(ATT_WDHALF+6, ATT_HT-8.5f);
        pHdgPoi.closePath();
        pTapeHdg.reset();
        // Closed heading tape outline: straight sides from y 205 up to 193 and two quadratic
        // curves meeting at y 180 over the center column.
        pTapeHdg.moveTo(10,205);
        pTapeHdg.lineTo(10,193);
        pTapeHdg.quadTo(40,180, ATT_WDHALF, 180);
        pTapeHdg.quadTo(ATT_WD-40,180, ATT_WD-10, 193);
        pTapeHdg.lineTo(ATT_WD-10, 205);
        pTapeHdg.closePath();

        // Thin open crescent on the lower right corner of the altitude tape; drawIt fills it in
        // tape gray after the digit columns so digits do not show along that curve.
        pFadeCurve.reset();  // right tape
        pFadeCurve.moveTo(161,187);
        pFadeCurve.quadTo(170,171, 190,168);
        pFadeCurve.lineTo(190,170);
        pFadeCurve.quadTo(176,175, 169,187);
        
        pTapeAlt.reset();
        // Two closed subpaths, one above y 90 and one below y 116, leaving the band between them
        // for the readout window; the lower one has its right corner cut along a curve.
        pTapeAlt.moveTo(150, -22);
        pTapeAlt.lineTo(150, 90);
        pTapeAlt.lineTo(201,90);
        pTapeAlt.lineTo(201, -22);
        pTapeAlt.closePath();
        pTapeAlt.moveTo(150, 116);
        pTapeAlt.lineTo(150, 205);
        pTapeAlt.lineTo(164, 205);
        pTapeAlt.lineTo(165, 201);
        pTapeAlt.quadTo(166,188, 178, 177);
        pTapeAlt.quadTo(181,173, 201,167);
        pTapeAlt.lineTo(201,116);
        pTapeAlt.closePath();
        // Same two-part layout for the speed tape, x from -31 to 7, with the readout band between
        // y 90 and 116 left open.
        pTapeIas.reset();  // left tape
        pTapeIas.moveTo(-31, -22);
        pTapeIas.lineTo(-31, 90);
        pTapeIas.lineTo(7,90);
        pTapeIas.lineTo(7, -22);
        pTapeIas.closePath();

        pTapeIas.moveTo(-31, 116);
        pTapeIas.lineTo(-31, 205);
        pTapeIas.lineTo(7,205);
        pTapeIas.lineTo(7, 116);
        pTapeIas.closePath();
        pKnobCurve.reset();
        pKnobCurve.moveTo(161,205);
        pKnobCurve.quadTo(163,185, 176,175);
        pKnobCurve.quadTo(185,167, 201,165);
        // Bank pointer triangle with its tip at ATT_NULL_Y-79 = 24 and its base at y 31; drawIt
        // rotates it with bank about the attitude pivot.
        pBankPointer.reset();
        pBankPointer.moveTo(78,ATT_NULL_Y-79);
        pBankPointer.lineTo(73,31);
        pBankPointer.lineTo(83,31);
        pBankPointer.closePath();
        // Each tick runs between two radii from the pivot (78, ATT_NULL_Y), with arc measured from
        // the left horizontal so PI/2 is straight up. Example for PI/3: cos 0.5 and sin 0.866 put
        // the outer end at (31, 21.6) and the inner end at (37.5, 32.9). Ticks at PI/3 and 2PI/3
        // are 13 px long, the ones at PI/6 and 5PI/6 10 px, all others 6 px, in mirrored pairs.
        pBankScale.reset();
        double arc = Math.PI/3;
        pBankScale.moveTo(ATT_WDHALF - (float)(Math.cos(arc) * 94),
                          ATT_NULL_Y   - (float)(Math.sin(arc) * 94));
        pBankScale.lineTo(ATT_WDHALF - (float)(Math.cos(arc) * 81),
                          ATT_NULL_Y - (float)(Math.sin(arc) * 81));
        arc = Math.PI*(2.0/3);
        pBankScale.moveTo(ATT_WDHALF - (float)(Math.cos(arc) * 94),
                          ATT_NULL_Y   - (float)(Math.sin(arc) * 94));
        pBankScale.lineTo(ATT_WDHALF - (float)(Math.cos(arc) * 81),
                          ATT_NULL_Y - (float)(Math.sin(arc) * 81));
        arc = Math.PI/4;
        pBankScale.moveTo(ATT_WDHALF - (float)(Math.cos(arc) * 87),
                          ATT_NULL_Y   - (float)(Math.sin(arc) * 87));
        pBankScale.lineTo(ATT_WDHALF - (float)(Math.cos(arc) * 81),
                          ATT_NULL_Y - (float)(Math.sin(arc) * 81));
        arc = Math.PI*(7.0/18);
        pBankScale.moveTo(ATT_WDHALF - (float)(Math.cos(arc) * 87),
                          ATT_NULL_Y   - (float)(Math.sin(arc) * 87));
        pBankScale.lineTo(ATT_WDHALF - (float)(Math.cos(arc) * 81),
                          ATT_NULL_Y - (float)(Math.sin(arc) * 81));
        arc = Math.PI*(4.0/9);
        pBankScale.moveTo(ATT_WDHALF - (float)(Math.cos(arc) * 87),
                          ATT_NULL_Y   - (float)(Math.sin(arc) * 87));
        pBankScale.lineTo(ATT_WDHALF - (float)(Math.cos(arc) * 81),
                          ATT_NULL_Y - (float)(Math.sin(arc) * 81));
        arc = Math.PI*(5.0/9);
        pBankScale.moveTo(ATT_WDHALF - (float)(Math.cos(arc) * 87),
                          ATT_NULL_Y   - (float)(Math.sin(arc) * 87));
        pBankScale.lineTo(ATT_WDHALF - (float)(Math.cos(arc) * 81),
                          ATT_NULL_Y - (float)(Math.sin(arc) * 81));
        arc = Math.PI*(11.0/18);
        pBankScale.moveTo(ATT_WDHALF - (float)(Math.cos(arc) * 87),
                          ATT_NULL_Y   - (float)(Math.sin(arc) * 87));
        pBankScale.lineTo(ATT_WDHALF - (float)(Math.cos(arc) * 81),
                          ATT_NULL_Y - (float)(Math.sin(arc) * 81));
        arc = Math.PI*(3.0/4);
        pBankScale.moveTo(ATT_WDHALF - (float)(Math.cos(arc) * 87),
                          ATT_NULL_Y   - (float)(Math.sin(arc) * 87));
        pBankScale.lineTo(ATT_WDHALF - (float)(Math.cos(arc) * 81),
                          ATT_NULL_Y - (float)(Math.sin(arc) * 81));
        arc = Math.PI/6;  // long mark
        pBankScale.moveTo(ATT_WDHALF - (float)(Math.cos(arc) * 87),
                          ATT_NULL_Y   - (float)(Math.sin(arc) * 87));
        pBankScale.lineTo(ATT_WDHALF - (float)(Math.cos(arc) * 77),
                          ATT_NULL_Y - (float)(Math.sin(arc) * 77));
        arc = Math.PI*(5.0/6);  // long mark
        pBankScale.moveTo(ATT_WDHALF - (float)(Math.cos(arc) * 87),
                          ATT_NULL_Y   - (float)(Math.sin(arc) * 87));
        pBankScale.lineTo(ATT_WDHALF - (float)(Math.cos(arc) * 77),
                          ATT_NULL_Y - (float)(Math.sin(arc) * 77));
                          
        // Fixed triangle, tip down at y 21, marking the zero bank position at the top of the
        // scale; it does not rotate.
        pBankScaleCtr.reset();
        pBankScaleCtr.moveTo(ATT_WDHALF,21);
        pBankScaleCtr.lineTo(ATT_WDHALF-7,11);
        pBankScaleCtr.lineTo(ATT_WDHALF+7,11);
        pBankScaleCtr.closePath();
        // Left wing bar with a downward leg, a right wing mirrored about x 78 (156 minus the left
        // x values), then a 6 by 6 center square, all on ATT_NULL_Y.
        pAttAirplane.reset();
        pAttAirplane.moveTo(38,ATT_NULL_Y-3);
        pAttAirplane.lineTo(38+29,ATT_NULL_Y-3);
        pAttAirplane.lineTo(67,ATT_NULL_Y+10);
        pAttAirplane.lineTo(62,ATT_NULL_Y+10);
        pAttAirplane.lineTo(62,ATT_NULL_Y+3);
        pAttAirplane.lineTo(62-24,ATT_NULL_Y+3);
        pAttAirplane.closePath();
        pAttAirplane.moveTo(156-38,ATT_NULL_Y-3);
        pAttAirplane.lineTo(156-38-29,ATT_NULL_Y-3);
        pAttAirplane.lineTo(156-38-29,ATT_NULL_Y+10);
        pAttAirplane.lineTo(156-38-24,ATT_NULL_Y+10);
        pAttAirplane.lineTo(156-38-24,ATT_NULL_Y+3);
        pAttAirplane.lineTo(156-38,ATT_NULL_Y+3);
        pAttAirplane.closePath();
            
        // center square
        pAttAirplane.moveTo(ATT_WDHALF+3, ATT_NULL_Y-3);
        pAttAirplane.lineTo(ATT_WDHALF-3, ATT_NULL_Y-3);
        pAttAirplane.lineTo(ATT_WDHALF-3, ATT_NULL_Y+3);
        pAttAirplane.lineTo(ATT_WDHALF+3, ATT_NULL_Y+3);
        pAttAirplane.closePath();
        
        // Three sides only, with no closePath, so the stroked box stays open on one side; the
        // speed box spans x -31 to 11 and y 87 to 118, the altitude box x 134 to 201.
        pCurrIas.reset();
        pCurrIas.moveTo(-31, 118);
        pCurrIas.lineTo(-31+42,118);
        pCurrIas.lineTo(-31+42,118-31);
        pCurrIas.lineTo(-31, 118-31);
        pCurrAlt.reset();
        pCurrAlt.moveTo(201,118);
        pCurrAlt.lineTo(201-67,118);
        pCurrAlt.lineTo(201-67,118-31);
        pCurrAlt.lineTo(201,118-31);
        
        // small triangles with flat tips
        pRedPitchUpSmall.reset();
        pRedPitchUpSmall.moveTo(ATT_WDHALF,-10);
        pRedPitchUpSmall.lineTo(ATT_WDHALF-8,11);
        pRedPitchUpSmall.lineTo(ATT_WDHALF-5,11);
        pRedPitchUpSmall.lineTo(ATT_WDHALF,-2);
        pRedPitchUpSmall.lineTo(ATT_WDHALF+5,11);
        pRedPitchUpSmall.lineTo(ATT_WDHALF+8,11);
        pRedPitchUpSmall.closePath();
        pRedPitchDnSmall.reset();
        pRedPitchDnSmall.moveTo(ATT_WDHALF,10);
        pRedPitchDnSmall.lineTo(ATT_WDHALF-8,-11);
        pRedPitchDnSmall.lineTo(ATT_WDHALF-5,-11);
        pRedPitchDnSmall.lineTo(ATT_WDHALF,2);
        pRedPitchDnSmall.lineTo(ATT_WDHALF+5,-11);
        pRedPitchDnSmall.lineTo(ATT_WDHALF+8,-11);
        pRedPitchDnSmall.closePath();

        pRedPitchUpMid.reset();
        pRedPitchUpMid.moveTo(ATT_WDHALF,-12);
        pRedPitchUpMid.lineTo(ATT_WDHALF-11,12);
        pRedPitchUpMid.lineTo(ATT_WDHALF-5,12);
        pRedPitchUpMid.lineTo(ATT_WDHALF  ,0);
        pRedPitchUpMid.lineTo(ATT_WDHALF+5,12);
        pRedPitchUpMid.lineTo(ATT_WDHALF+11,12);
        pRedPitchUpMid.closePath();
        pRedPitchDnMid.reset();
        pRedPitchDnMid.moveTo(ATT_WDHALF,12);
        pRedPitchDnMid.lineTo(ATT_WDHALF-11,-12);
        pRedPitchDnMid.lineTo(ATT_WDHALF-5,-12);
        pRedPitchDnMid.lineTo(ATT_WDHALF,0);
        pRedPitchDnMid.lineTo(ATT_WDHALF+5,-12);
        pRedPitchDnMid.lineTo(ATT_WDHALF+11,-12);
        pRedPitchDnMid.closePath();

        // Larger double chevron, 96 px wide at its base, used at the ±32 ladder rows with a 38 px
        // shift.
        pRedPitchUpBig.reset();
        pRedPitchUpBig.moveTo(ATT_WDHALF,-25);
        pRedPitchUpBig.lineTo(ATT_WDHALF-33,-25 +21);
        pRedPitchUpBig.lineTo(ATT_WDHALF-15,-25 +21);
        pRedPitchUpBig.lineTo(ATT_WDHALF-15,-25 +29);
        pRedPitchUpBig.lineTo(ATT_WDHALF-48,-25 +29);
        pRedPitchUpBig.lineTo(ATT_WDHALF,-32);
        pRedPitchUpBig.lineTo(ATT_WDHALF+48,-25 +29);
        pRedPitchUpBig.lineTo(ATT_WDHALF+15,-25 +29);
        pRedPitchUpBig.lineTo(ATT_WDHALF+15,-25 +21);
        pRedPitchUpBig.lineTo(ATT_WDHALF+33,-25 +21);
        pRedPitchUpBig.closePath();
        pRedPitchDnBig.reset();
        pRedPitchDnBig.moveTo(ATT_WDHALF,25);
        pRedPitchDnBig.lineTo(ATT_WDHALF-33,25 -21);
        pRedPitchDnBig.lineTo(ATT_WDHALF-15,25 -21);
        pRedPitchDnBig.lineTo(ATT_WDHALF-15,25 -29);
        pRedPitchDnBig.lineTo(ATT_WDHALF-48,25 -29);
        pRedPitchDnBig.lineTo(ATT_WDHALF,32);
        pRedPitchDnBig.lineTo(ATT_WDHALF+48,25 -29);
        pRedPitchDnBig.lineTo(ATT_WDHALF+15,25 -29);
        pRedPitchDnBig.lineTo(ATT_WDHALF+15,25 -21);
        pRedPitchDnBig.lineTo(ATT_WDHALF+33,25 -21);
        pRedPitchDnBig.closePath();
            
        // Localizer diamond centered on x 78, y 167.5, 17 px wide; drawIt moves it sideways by loc
        // pixels.
        locDiamond.reset();
        locDiamond.moveTo(ATT_WDHALF,162);  // up
        locDiamond.lineTo(ATT_WDHALF-8.5f,167.5f);   // left
        locDiamond.lineTo(ATT_WDHALF,173);  // down
        locDiamond.lineTo(ATT_WDHALF+8.5f,167.5f); // right
        locDiamond.closePath();
        // Glideslope diamond centered on (126.5, ATT_NULL_Y), 11 px wide; drawIt moves it down by
        // gs pixels.
        gsDiamond.reset();
        gsDiamond.moveTo(121,ATT_NULL_Y);    // left
        gsDiamond.lineTo(126.5f,94.5f);     // up
        gsDiamond.lineTo(132,ATT_NULL_Y);  // right
        gsDiamond.lineTo(126.5f,111.5f);   // down
        gsDiamond.closePath();

        // Edge arrows that replace the diamonds once a deviation passes 43 px, which is the
        // spacing of the outer dots from center.
        leftCutDiam.reset();  // arrow left
        leftCutDiam.moveTo(27,162);
        leftCutDiam.lineTo(27,173);
        leftCutDiam.lineTo(35.5f,167.5f);
        leftCutDiam.closePath();
        rightCutDiam.reset();  // arrow right
        rightCutDiam.moveTo(130,162);
        rightCutDiam.lineTo(121.5f,167.5f);
        rightCutDiam.lineTo(130,173);
        rightCutDiam.closePath();
        topCutDiam.reset();  // arrow up
        topCutDiam.moveTo(121,52);
        topCutDiam.lineTo(132,52);
        topCutDiam.lineTo(126.5f,60.5f);
        topCutDiam.closePath();
        botCutDiam.reset();  // arrow down
        botCutDiam.moveTo(121,155);
        botCutDiam.lineTo(126.5f,146.5f);
        botCutDiam.lineTo(132,155);
        botCutDiam.closePath();
    }

    /**
     * Writes one digit column of the altitude tape. Labels are every 200 ft, with display holding
     * hundreds of feet, so division 25 gives display 50 for 5000 ft; i from -3 to 3 gives seven
     * rows 49 px apart, row 0 at y 97 before the ty shift. Modes 1 and 2 never set dispDig, so
     * they write the trailing zeros; mode 3 writes the hundreds digit, 4 the thousands, 5 the
     * ten-thousands. Example display -4: mode 4 writes a minus, mode 3 writes 4, modes 1 and 2
     * write 0, mode 5 writes nothing, giving -400.
     */
    static void drawAltTapeDigitColumn(Graphics2D g, int div200Ft, float ty, int dispMode, float dx) {
            g.translate(0,ty);
            int dispDig=0;
            for(int i=-3;i<4;i++) {
                int display = (div200Ft+i)*2;
                // digitOffset is in the translated frame while digitY adds ty back, so the culling
                // at 206 uses the real screen position.
                float digitOffset = 97-i*49;
                float digitY = digitOffset + ty;
                switch(dispMode) {
                    case 3: dispDig=display%10; break;
                    case 4: dispDig=(display/10)%10; break;
                    case 5: dispDig=(display/100)%10; break;}
                // Rows below y 206 and labels outside -20 to 500 hundreds are skipped; mode 2 and
                // 3 write nothing on the zero row, so 0 ft shows a single column of zeros from
                // mode 1.
                if(digitY < 206 && display < 502 && display > -22) {
                    if(display>-10 && display < 0 && dispMode==4 || display < -8 && dispMode==5) {
                        Core.panelFont.writeWord(g, "-",
                                                  dx,digitOffset, 0.034f);
                    } else if(dispMode==1 || (dispMode==2 || dispMode==3) && display!=0
                            || dispMode==4 && Math.abs(display)>9
                            || dispMode==5 && Math.abs(display)>99)
                        Core.panelFont.writeNumber(g, Math.abs(dispDig),
                                                  dx,digitOffset, 0.034f);
           }} // of for i
            // Resets the clip to the main clip and returns to bezel coordinates, so each caller
            // clipRect starts fresh instead of intersecting the previous column's clip.
            g.setTransform(noTrans);
            g.setClip(Core.visuals.mainClip);
            g.setTransform(transPlainBezel);
    }
    
    /**
     * Paints the instrument inside the caller's transform. The area is skipped entirely when its
     * 270 px square is outside the clip. Regions are painted in a fixed order: side masks, heading
     * mask, attitude and ILS, speed tape and window, altitude tape and window, baro line, heading
     * arc, mode label, then the bank pointer last so it lies over the attitude fill.
     */
    static void drawIt(Graphics2D g, boolean updAll) {
        noTrans = g.getTransform();
        g.translate(x,y);
        if(!g.hitClip(-50,-50,270,270)) {
            g.setTransform(noTrans);
            return;  
        }
        // At scales up to 0.3 the box outlines and heading marks are not drawn and tape clips
        // shrink by 6 px at each edge.
        boolean bigEnough = noTrans.getScaleX() > 0.3;
        int antiSmear = bigEnough?0:6;  // narrow the clips to avoid edge blur
        int antiSmearDub = antiSmear*2;
        if(colUpd) updAll=true;
        transPlainBezel = g.getTransform();
        g.setColor(Color.BLACK);
        // During the first second of power-up the whole face and the right strip are painted
        // black.
        if(powerUpTimer < 1000) { // erase all at power up
            g.fillRect(0-28,0-27, 173+15, 211+28); // main black area
            g.fillRect(173-15,0-27, 36+7, 194);  // up far right side
        }
        // Antialiasing is turned off for these black masks so their edges are hard and fully cover
        // the earlier pixels.
        if(updateOverBankIas || updAll) {  // mask left side when full bank angle
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
            g.fillRect(0,25+32, 17, 88);       // left
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        }
        if(updateOverBankAlt || updAll) {  // mask right side when full bank angle
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
            g.fillRect(ATT_WD-11,25+32, 5, 88);  // right
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        }
        if(updateHdg || updAll) {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
            g.setStroke(stroke30Round);
            if(bigEnough) {
                if(noTrans.getScaleX() > 0.7) g.draw(pTapeHdg);
                g.fillRect(ATT_WDHALF-8, ATT_HT-10, 16, 2);
                g.fillRect(ATT_WDHALF-21, ATT_HT-9, 46, 5);
            }
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        }
        // Converted once to double and shared by the attitude fill, the ladder and the bank
        // pointer.
        double dispBank = bank;
        if(updateAtt || updAll) {  // attitude area
            if(bigEnough) {
                // Limits all attitude drawing to the area inside the bezel; the small-scale
                // version is 3 px narrower on each side.
                g.clipRect(10,5, ATT_WD-20,ATT_HT-15);
            } else {
                g.clipRect(13,0+5, ATT_WD-26,ATT_HT-15);
            }
            if(powerUpTimer < INIT_TIME) {  // attitude init timer
                g.fillRect(8,8, ATT_WD-15,ATT_HT-16);
                g.setColor(colAmber);
                g.setStroke(stroke500);
                Core.efisFont.writeWord(g, "ATT",ATT_WDHALF-6,48, 0.032f);
                Core.efisFont.writeWord(g, "INIT", 40,143.5f, 0.04f);
                g.setStroke(new BasicStroke(58,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND));
                // Remaining seconds on the INIT countdown. Example: timer 40000 gives 57; timer
                // 90500 gives 7, and a leading 0 is written first so it reads 07.
                int dspTime = 97-(int)(powerUpTimer / 1000);
                if(dspTime < 10) Core.panelFont.writeNumber(g, 0, 85,140, 0.029f);
                Core.panelFont.writeNumber(g, dspTime, 94,140, 0.029f);
                Core.efisFont.writeWord(g, "S", 114,145, 0.031f);
                g.setStroke(stroke20);
                g.drawRect(60,39, 40,18);
                g.drawRect(30,133, 95,22);
            } else {
                if(attResetCountdown > 0) {  // attitude reset sequence
                    g.setColor(Color.BLACK);
                    // Covers the whole rotated-fill extent with black so no sky or ground remains
                    // while the reset text is shown.
                    g.fillRect(ATT_WD-235,0-ATT_HTDOUB, ATT_WDDOUB,ATT_HTDOUB*2);  // over the airplane
                    g.setColor(colAmber);
                    g.setStroke(stroke500);
                    Core.efisFont.writeWord(g, "ATT 10", 49,47, 0.04f);
                    Core.efisFont.writeWord(g, "S", 109,48.5f, 0.031f);
                    g.setStroke(stroke20);
                    g.drawRect(36,37, 83,22);
                } else {
                    // Clamped copy drives only the sky/ground fill. Example: pitch 0.5 is clamped
                    // to 0.2967, giving 0.2967*220+10 = 75.3 px of shift.
                    float limitedPitch = pitch;
                    if(limitedPitch < -LIMITED_PITCH) {
                        limitedPitch = -LIMITED_PITCH;
                    } else if(limitedPitch > LIMITED_PITCH) {
                        limitedPitch = LIMITED_PITCH;
                    }
                    limitedPitch = (limitedPitch*ATT_PITCH_CALIB)+10;
                    // The offset is applied along the rotated vertical axis: at bank 0 the fill
                    // moves straight down by limitedPitch, and at bank PI/2 it moves sideways by
                    // the same amount.
                    double ty = Math.sin(dispBank) * -limitedPitch;
                    double tx = Math.cos(dispBank) * limitedPitch;
                    g.translate(ty, tx);
                    g.rotate(dispBank, ATT_WDHALF, ATT_NULL_Y);
                    g.setColor(colAttSky);
                    // Both fills are far larger than the visible area so rotation never exposes a
                    // corner; the sky ends where the ground begins, at ATT_NULL_Y-10.
                    g.fillRect(-ATT_WD/2,-ATT_HTDOUB, ATT_WDDOUB,470);  //sky - over the top
                    g.setColor(colAttGnd);
                    g.fillRect(-ATT_WD/2,ATT_NULL_Y-10, ATT_WDDOUB,250+215);  //ground - below
                    // Undoes the rotation and then the shift, in reverse order, before the ladder
                    // applies its own unclamped shift.
                    g.rotate(-dispBank, ATT_WDHALF, ATT_NULL_Y);
                    g.translate(-ty, -tx);

                    // Unclamped, so the ladder keeps moving with the full pitch while the fill has
                    // stopped.
                    float dispPitch = (pitch*(ATT_PITCH_CALIB)+10);
                    g.translate(Math.sin(dispBank) * -dispPitch, Math.cos(dispBank) * dispPitch);
                    g.rotate(dispBank, ATT_WDHALF, ATT_NULL_Y);
                    g.setColor(colWhite);
                    g.setStroke(stroke20);
                    // The two floats are equal only when no clamping happened, so the horizon line
                    // disappears once the fill no longer matches the ladder.
                    if(limitedPitch == dispPitch) // pitch within limit, so draw horizon line
                        g.drawLine(-ATT_WD/2,ATT_NULL_Y-10, 235,ATT_NULL_Y-10);
                    // Ladder rows are 9.5 px apart, four rows per 10 of label value; row i sits at
                    // py = 93 - i*9.5, so i = 4 lands at 55. Only rows whose shifted y lies
                    // between 34 and 178 are drawn.
                    for(int i=-32;i<33;i++) {  // pitch scale
                        if(i!=0) {
                        int modulo2 = i%2;  // odd indices: small marks
                        int iAbs = Math.abs(i);
                        float py = ATT_NULL_Y-10 - i * 9.5f;
                        if(py + dispPitch > 34 && py + dispPitch < 178) {
                            float shrink;
                            if(py + dispPitch < 37) {
                                shrink = (py + dispPitch - 37)*2f;  // shorten marks near the top edge
                            } else {
                                shrink=0;
                            }

                            // Multiples of 4: labels 10 to 40 on the left for |i| up to 16, labels
                            // 50 and 70 on the right with split lines, red chevrons at ±16 and
                            // ±24, 90 with large chevrons at ±32, and full-width lines for |i| of
                            // 4, 8 and 12.
                            if(iAbs % 4 == 0) {
                                if(py + dispPitch > 37 && iAbs <= 16) {
                                    g.setStroke(stroke500);
                                    // iAbs/4*10 turns the row index into the label, e.g. i = 12
                                    // gives 30.
                                    Core.panelFont.writeNumber(g, iAbs/4 * 10,
                                                              ATT_WDHALF-41,py-6, 0.034f);
                                }
                                g.setStroke(stroke20);
                                if(iAbs == 20 || iAbs == 28) {
                                    g.setStroke(stroke500);
                                    Core.panelFont.writeNumber(g, iAbs/4 * 10,
                                                              ATT_WDHALF+1,py-6, 0.034f);
                                    g.setStroke(stroke20);
                                    g.draw(new Line2D.Float(PIT_LINE_BIG_X1,py, PIT_LINE_BIG_X1+20,py));
                                    g.draw(new Line2D.Float(PIT_LINE_BIG_X2-20,py, PIT_LINE_BIG_X2,py));
                                } else if(i == 24) {
                                    g.translate(0, py);
                                    g.setColor(colRed);
                                    g.draw(pRedPitchDnMid);
                                    g.setColor(colWhite);
                                    g.translate(0, -py);
                                } else if(i == -24) {
                                    g.translate(0, py);
                                    g.setColor(colRed);
                                    g.draw(pRedPitchUpMid);
                                    g.setColor(colWhite);
                                    g.translate(0, -py);
                                } else if(i == 16) {
                                    g.translate(0, py);
                                    g.setColor(colRed);
                                    g.draw(pRedPitchDnSmall);
                                    g.translate(0, -py);
                                    g.setColor(colWhite);
                                    g.draw(new Line2D.Float(PIT_LINE_BIG_X1,py, PIT_LINE_BIG_X1+20,py));
                                    g.draw(new Line2D.Float(PIT_LINE_BIG_X2-20,py, PIT_LINE_BIG_X2,py));
                                } else if(i == -16) {
                                    g.translate(0, py);
                                    g.setColor(colRed);
                                    g.draw(pRedPitchUpSmall);
                                    g.translate(0, -py);
                                    g.setColor(colWhite);
                                    g.draw(new Line2D.Float(PIT_LINE_BIG_X1,py, PIT_LINE_BIG_X1+20,py));
                                    g.draw(new Line2D.Float(PIT_LINE_BIG_X2-20,py, PIT_LINE_BIG_X2,py));
                                } else if(i == 32) {
                                    g.setStroke(stroke500);
                                    Core.panelFont.writeNumber(g, 90, ATT_WDHALF+1,py-44, 0.034f);
                                    g.setStroke(stroke20);
                                    g.translate(0, py-38);
                                    g.setColor(colRed);
                                    g.draw(pRedPitchDnBig);
                                    g.setColor(colWhite);
                                    g.translate(0, -(py-38));
                                } else if(i == -32) {
                                    g.setStroke(stroke500);
                                    Core.panelFont.writeNumber(g, 90, ATT_WDHALF+1,py+32, 0.034f);
                                    g.setStroke(stroke20);
                                    g.translate(0, py+38);
                                    g.setColor(colRed);
                                    g.draw(pRedPitchUpBig);
                                    g.setColor(colWhite);
                                    g.translate(0, -(py+38));
                                } else  {
                                if(iAbs < 13)
                                    g.draw(new Line2D.Float(PIT_LINE_BIG_X1-shrink*2 ,py, PIT_LINE_BIG_X2+shrink*2,py));
                            }// iAbs % 4
                            } else if(Math.abs(modulo2) == 0 && Math.abs(i)<12)
                                g.draw(new Line2D.Float(PIT_LINE_MID_X1-shrink ,py, PIT_LINE_MID_X2+shrink,py));
                            // Odd rows with |i| below 12 get the narrow line.
                            if(modulo2 !=0 && Math.abs(i)<12)
                                 g.draw(new Line2D.Float(PIT_LINE_NARROW_X1-shrink ,py, PIT_LINE_NARROW_X2+shrink,py));
                        }
                    }}// of for i
                    // The bank scale and its center index are drawn in plain bezel coordinates, so
                    // they stay fixed while the fill and ladder rotate.
                    g.setTransform(transPlainBezel);
                    g.draw(pBankScaleCtr);
                    g.fill(pBankScaleCtr);
                    g.setColor(colWhite);
                    g.draw(pBankScale);
                }  // of not attreset
                // The airplane symbol is filled black in both the normal and the reset view; its
                // white outline follows later so it lies over the ILS marks.
                g.setColor(Color.BLACK);
                g.fill(pAttAirplane);
                
                // Localizer marks show for any approach mode; a red LOC flag replaces them while
                // the ILS receiver is unpowered.
                if(appMode > 0) {
                    if(flagLoc) {
                        g.fillRect(10,157, 41,20);
                        g.setColor(colRed);
                        g.setStroke(stroke500);
                        Core.efisFont.writeWord(g, "LOC", 24,167, 0.032f);
                        g.setStroke(stroke20);
                    } else {
                        // Clears the localizer band so the previous diamond position does not
                        // remain on screen.
                        g.fillRect(ATT_WDHALF-51,ATT_HTHALF+69, 103,11);  // horizontal erase
                        if(ilsReceiving && locOn) {
                            g.setColor(colMagenta);
                            // The diamond is clamped to the scale: beyond ±43 px, the outer dot
                            // position, an arrow at that edge is drawn instead.
                            if(loc < -43) {
                                g.fill(leftCutDiam);
                            } else if(loc > 43) {
                                g.fill(rightCutDiam);
                            } else {
                                g.translate(loc, 0);
                                g.fill(locDiamond);
                                g.setTransform(transPlainBezel);
                            }}
                        g.setColor(colWhite);
                        g.drawLine(ATT_WDHALF,ATT_HTHALF+69, ATT_WDHALF,ATT_HTHALF+80);
                        // Dot centers sit at ±21.5 and ±43 px from the center column.
                        g.draw(LOCDOT1);
                        g.draw(LOCDOT2);
                        g.draw(LOCDOT3);
                        g.draw(LOCDOT4);
                    }
                    // Glideslope marks appear only in mode 1; they follow the same flag, erase and
                    // ±43 px arrow logic as the localizer, but on the vertical scale.
                    if(appMode == 1) {
                        g.setColor(Color.BLACK); // background
                        if(flagGs) {
                            g.fillRect(127,9, 20,41);
                            g.setColor(colRed);
                            g.setStroke(stroke500);
                            Core.efisFont.writeWord(g, "G", 137,16, 0.032f);
                            Core.efisFont.writeWord(g, "/", 138,28, 0.032f);
                            Core.efisFont.writeWord(g, "S", 137,41, 0.032f);
                            g.setStroke(stroke20);
                        } else {
                            g.fillRect(ATT_WDHALF+43,ATT_NULL_Y-51, 11,103);  // vertical erase
                            if(ilsReceiving && gsOn) {
                                g.setColor(colMagenta);
                                if(gs < -43) {
                                    g.fill(topCutDiam);
                                } else if(gs > 43) {
                                    g.fill(botCutDiam);
                                } else {
                                    g.translate(0, gs);
                                    g.fill(gsDiamond);
                                    g.setTransform(transPlainBezel);
                            }}
                            g.setColor(colWhite);
                            g.drawLine(121,ATT_NULL_Y, 121+11,ATT_NULL_Y);
                            g.draw(GSDOT1);
                            g.draw(GSDOT2);
                            g.draw(GSDOT3);
                            g.draw(GSDOT4);
                        }}}  // of ILS    
            // Outline drawn after the ILS marks so the airplane stays visible over them, then the
            // strips just inside the bezel edges are blacked out.
            g.setColor(colWhite);
            g.draw(pAttAirplane);
            g.setColor(Color.BLACK);  // clear side edges
            g.fillRect(6,-10, 4,ATT_HT+20);
            g.fillRect(ATT_WD-10,-10, 3,ATT_HT+20);
            g.fillRect(-10,-10, ATT_WD/2+82,10+10);
            g.fillRect(-10,ATT_HT-10, ATT_WD/2+82,10+10);
            }// of powerUpTimer >= INIT_TIME
            // The speed box outline is also redrawn as part of an attitude repaint.
            if(bigEnough) {
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                g.setStroke(stroke30Miter);    // box left
                g.setColor(colWhite);
                g.draw(pCurrIas);
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            }
            
            g.setColor(Color.BLACK);
            // Black strip between the attitude area and the speed readout window.
            g.fillRect(11-5,ATT_NULL_Y-15, 5,30);
            g.setTransform(noTrans);
            g.setClip(Core.visuals.mainClip);
            g.setTransform(transPlainBezel);
        }  // of attitude
                    
        // Speed tape labels are every 20 kt, 38 px apart, so 1.9 px per kt. Example: 147 kt gives
        // division 7 and remainder 7, a 13.3 px shift, with 140 at row 0 and 160 one row up.
        if(updateIas || updAll) {  // speed tape
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
            g.setColor(Color.BLACK);
            g.fillRect(6,-22, 2,ATT_HT+41);
            g.fillRect(-30-1,-20-4, 30+9,3+1);  // top   horizontal overlines
            g.fillRect(-30-1,204, 30+9,3+1);  // bottom
            g.setColor(colTapeGray);
            g.fill(pTapeIas);
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            // Values show only up to 520 kt and after 15000 ms of power-up; otherwise the SPD flag
            // is drawn, amber during power-up and red afterwards.
            if(iasKnots <= 520 && powerUpTimer > 15000) {
                g.setColor(colWhite);
                g.setStroke(stroke500);
                int division20Kt = (int)iasKnots/20;
                float modulo20Kt = iasKnots - division20Kt*20;
                float translateY=modulo20Kt*1.9f;
                // clip the tape area left right
                g.clipRect(-31,0-22 + antiSmear, 37-antiSmear,ATT_HT+41-antiSmearDub);
                g.translate(0,translateY);
                for(int i=-2;i<5;i++) {
                    int digit20 = (division20Kt + i) *20;
                    // Labels are limited to 40 through 520.
                    if(digit20 > 30 && digit20 < 530) {
                        Core.panelFont.writeNumber(g, digit20, -9,97 -i*38, 0.034f);
                    }}
                g.setStroke(stroke15);
                for(int i=-2;i<5;i++) {  // tick marks
                    float digitOffset = 103 -i*38;
                    // Tick rows follow the same 40 to 520 range; each row has a short tick and a
                    // longer one 19 px lower, halfway to the next label.
                    if(division20Kt + i < 27 && division20Kt + i > 1) {
                        g.draw(new Line2D.Float(2,digitOffset, 5.5f,digitOffset));
                        g.draw(new Line2D.Float(-2,digitOffset+19, 5.5f,digitOffset+19));
                    }}
                g.setTransform(noTrans);
                g.setClip(Core.visuals.mainClip);
                g.setTransform(transPlainBezel);
            } else {  // no IAS
                g.setColor(Color.BLACK);
                g.fillRect(-30+9,3, 18,65);
                if(powerUpTimer > 15000) g.setColor(colRed);
                else g.setColor(colAmber);
                g.setStroke(stroke500);
                Core.efisFont.writeWord(g, "S", -30+18,16, 0.04f);
                Core.efisFont.writeWord(g, "P", -30+18,35, 0.04f);
                Core.efisFont.writeWord(g, "D", -30+18,54, 0.04f);
                g.setStroke(stroke20);
                g.drawRect(-30+9,3, 18,65);
            }
            // IAS readout window
            if(bigEnough) {
                g.setStroke(stroke30Miter);
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                g.setColor(colWhite);
                g.draw(pCurrIas);
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            }
            g.setColor(Color.BLACK);
            g.fillRect(-30-2,ATT_NULL_Y-15, 43,30);  // window background
            g.setColor(colWhite);
            g.setStroke(stroke500);
            // Hundreds and tens roll together in a 24 px clip; the units digit gets its own 30 px
            // clip so its neighbours show above and below.
            if(iasKnots <= 520 && powerUpTimer > 15000) {
                g.clipRect(-31,101-10, 27,24);
                for(int i=0;i<iasWindow.digit100.length;i++) {
                    Core.panelFont.writeNumber(g, iasWindow.digit100[i], -30+2,iasWindow.yRoll100[i], 0.04f);
                }
                for(int i=0;i<iasWindow.digit10.length;i++) {
                    Core.panelFont.writeNumber(g, iasWindow.digit10[i], -30+15,iasWindow.yRoll10[i], 0.04f);
                }
                g.setTransform(noTrans);
                g.setClip(Core.visuals.mainClip);
                g.setTransform(transPlainBezel);
                g.clipRect(-5,ATT_NULL_Y -15, 15,30);
                for(int i=0;i<iasWindow.digit0.length;i++) {
                    Core.panelFont.writeNumber(g, iasWindow.digit0[i], -30+28,iasWindow.yRoll0[i], 0.04f);
                }
                g.setTransform(noTrans);
                g.setClip(Core.visuals.mainClip);
                g.setTransform(transPlainBezel);
            }
        }
        // Repaints the tape background first so the shifted digit columns always land on fresh
        // gray.
        if(updateAlt || updAll) {  // altitude tape
            g.setColor(colTapeGray);
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
            g.setColor(Color.BLACK);
            g.fillRect(ATT_WD-8,-22, 2,ATT_HT+41);  // tape left border
            g.fillRect(ATT_WD-8,-22-2, 53,2+2);  // top out of tape
            g.fillRect(ATT_WD-8,191, 14,18);  // bottom to hide Altitude meter tip
            g.setColor(colTapeGray);
            g.fill(pTapeAlt);
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            // Altitude tape labels every 200 ft are 49 px apart, so 0.245 px per foot. Example:
            // 12345 ft gives division 61 and remainder 145, a 35.5 px shift. Values outside -2000
            // to 50000 or before 15000 ms of power-up show the ALT flag instead.
            if(altitudeFeet >= -2000 && altitudeFeet <= 50000 && powerUpTimer > 15000) {
                g.setColor(colWhite);
                g.setStroke(stroke500);
                int division200Ft = (int)altitudeFeet/200;
                float modulo200Feet = altitudeFeet - division200Ft*200;
                float translateY=modulo200Feet*0.245f;
                g.clipRect(ATT_WD+33,-22 + antiSmear, 9-antiSmear,189-antiSmearDub);
                // Five columns from right to left, each with its own clip rectangle, x offset and
                // dispMode; the clips get taller toward the left.
                drawAltTapeDigitColumn(g, division200Ft, translateY, 1, 191);
                
                g.clipRect(ATT_WD+21,-22 + antiSmear, 15,192-antiSmearDub);
                drawAltTapeDigitColumn(g, division200Ft, translateY, 2, 191-9.5f);
                g.clipRect(ATT_WD+11,-22 + antiSmear, 15,197-antiSmearDub);
                drawAltTapeDigitColumn(g, division200Ft, translateY, 3, 191-19);
                g.clipRect(ATT_WD+1,-22 + antiSmear, 15,207-antiSmearDub);
                drawAltTapeDigitColumn(g, division200Ft, translateY, 4, 191-28.5f);
                g.clipRect(ATT_WD-6,-22 + antiSmear, 15,227-antiSmearDub);
                drawAltTapeDigitColumn(g, division200Ft, translateY, 5, 191-38);

                g.setColor(colTapeGray);
                g.fill(pFadeCurve);
                // clip the tape area left right
                if(noTrans.getScaleX() > 0.2) {
                    int TapeLineX=151;
                    g.clipRect(TapeLineX,-22, 20,227-antiSmear);
                    g.translate(0,translateY);
                    g.setColor(colWhite);
                    g.setStroke(stroke15);
                    for(int i=-2;i<4;i++) {
                        if(division200Ft + i < 251 && division200Ft + i > -10) {
                            float yOffset = 226/2+13.5f -i*49;
                            g.draw(new Line2D.Float(TapeLineX,yOffset, TapeLineX+9,yOffset));
                        }}}
                g.setTransform(noTrans);
                g.setClip(Core.visuals.mainClip);
                g.setTransform(transPlainBezel);
            } else {  // no ALT
                g.setColor(Color.BLACK);
                g.fillRect(ATT_WD+9,3, 18,65);
                if(powerUpTimer > 15000) g.setColor(colRed);
                else g.setColor(colAmber);
                g.setStroke(stroke500);
                Core.efisFont.writeWord(g, "A", ATT_WD+18,16, 0.04f);
                Core.efisFont.writeWord(g, "L", ATT_WD+18,35, 0.04f);
                Core.efisFont.writeWord(g, "T", ATT_WD+18,54, 0.04f); 
                g.setStroke(stroke20);
                g.drawRect(ATT_WD+9,3, 18,65);
            }
        }
        // The altitude readout window is repainted on altitude or attitude changes.
        if(updateAlt || updateAtt || updAll) {
            // altitude readout window
            if(bigEnough) {
                g.setStroke(stroke30Miter);
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                g.setColor(colWhite);
                g.draw(pCurrAlt);
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            }
            g.setColor(Color.BLACK);
            g.fillRect(ATT_WD-22,ATT_NULL_Y-15, 59+8,30);  // window background
            g.setColor(colWhite);
            g.setStroke(stroke500);
            if(altitudeFeet>=-2000 && altitudeFeet <= 50000 && powerUpTimer > 15000) {
                g.clipRect(137,ATT_NULL_Y -12, 40,24);
                // The ten-thousands column draws a green filled box for a 0 digit, the digit for
                // positive values and a dash for negative values.
                for(int i=0;i<altWindow.digit10000.length;i++) {
                    if(altWindow.digit10000[i] == 0) {
                        g.setColor(colGreen);
                        g.fill(new Rectangle2D.Float(137,altWindow.yRoll10000[i]-2, 13,17));
                        g.setColor(colWhite);
                    } else if(altWindow.digit10000[i] > 0) {
                        Core.panelFont.writeNumber(g, altWindow.digit10000[i], 140,altWindow.yRoll10000[i], 0.04f);
                    } else {
                        g.setStroke(stroke20);
                        g.drawLine(110+28,103, 121+28,103);  // dash symbol
                        g.setStroke(stroke500);
                }}
                for(int i=0;i<altWindow.digit1000.length;i++) {
                    Core.panelFont.writeNumber(g, altWindow.digit1000[i], 154,altWindow.yRoll1000[i], 0.04f);
                }
                for(int i=0;i<altWindow.digit100.length;i++) {
                    Core.panelFont.writeNumber(g, altWindow.digit100[i], 167,altWindow.yRoll100[i], 0.034f);
                }
                g.setTransform(noTrans);
                g.setClip(Core.visuals.mainClip);
                g.setTransform(transPlainBezel);
            g.clipRect(ATT_WD+19,ATT_NULL_Y -15, 23,30);
            // The tens digit is followed by a constant 0 that rolls with it, so the last two
            // places read as tens then zero.
            for(int i=0;i<altWindow.digit10.length;i++) {
                Core.panelFont.writeNumber(g, altWindow.digit10[i], ATT_WD+21,altWindow.yRoll10[i], 0.034f);
                Core.panelFont.writeNumber(g, 0, ATT_WD+32,altWindow.yRoll10[i], 0.034f);
            }
            g.setTransform(noTrans);
            g.setClip(Core.visuals.mainClip);
            g.setTransform(transPlainBezel);
            }  // of altitude range
        }
        
        // Baro line: STD when standard is selected, otherwise the setting with its unit. Example
        // in HPA mode: 101325/100 rounds to 1013.
        if(updateHpa || updAll) {  // erase
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                g.setColor(Color.BLACK);
                g.fillRect(ATT_WDHALF-10,-17, 78,19);
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g.setColor(colGreen);
                g.setStroke(stroke500);
                if(baroStdOn) {
                    Core.efisFont.writeWord(g, "STD", 120,-8.5f, 0.04f);
                } else {
                    if(hpaMode) {
                        Core.panelFont.writeNumber(g, Math.round(hectoPascal/100), 68+33,-12.5f, 0.03f);
                    } else {
                        // Example in IN mode: 101325/33.863888 is about 2992.1, rounded to 2992,
                        // written as 29, then 9 and 2 after the dot drawn at x 92.
                        int disp = (int)Math.round(hectoPascal/33.863888f);
                        Core.panelFont.writeNumber(g, disp/100, 68+16,-12.5f, 0.03f);
                        Core.panelFont.writeNumber(g, (disp%100)/10, 68+28,-12.5f, 0.03f);
                        Core.panelFont.writeNumber(g, disp%10, 68+36.5f,-12.5f, 0.03f);
                        g.fillOval(68+24, -3, 2,2);
                    }
                    Core.efisFont.writeWord(g, hpaMode?"HPA":" IN", 120,-7.5f, 0.032f);
                }
        }        
        
            
        // The heading arc is blank until INIT_TIME; a red HDG box replaces the scale while the
        // reference reports no heading.
        if(updateHdg || updAll) {  // heading arc
            if(powerUpTimer >= INIT_TIME) {
                g.setStroke(stroke20);
                if(flagHdg) {
                    g.setColor(colTapeGray);
                    g.fill(pTapeHdg);
                    g.setColor(Color.BLACK);
                    g.fillRect(60,178, 40,18);
                    g.setColor(colRed);
                    g.drawRect(60,179, 40,18);
                    g.setStroke(stroke500);
                    Core.efisFont.writeWord(g, "HDG", 72,187.5f, 0.032f);
                } else {
                    g.setColor(colTapeGray);
                    g.fill(pTapeHdg);
                    g.setColor(colWhite);
                    if(noTrans.getScaleX() > 0.35) g.draw(pHdgPoi);
                    g.clipRect(ATT_WDHALF-67,180, 135,24-antiSmear);
        // Ticks and labels rotate about a point far below the arc, at y 360, so their path follows
        // the gentle curve of the tape outline.
        double rad3 = 360;
        // The remainder of the heading modulo one label step sets where the scale sits between
        // labels; the constant shifts the first tick toward the left end.
        double rad = hdgRadians % 0.1745329252-0.703;
        g.rotate(rad, ATT_WDHALF+1, 360f);
                    // Each pass rotates two half-steps, drawing a short tick then a long one, for
                    // twelve ticks across the visible arc.
                    for(int i=0;i<6;i++) {
            g.rotate(0.0872664626, ATT_WDHALF+1, 360f);
                        g.drawLine(ATT_WDHALF+1,ATT_HT-5, ATT_WDHALF+1,ATT_HT-2);
            g.rotate(0.0872664626, ATT_WDHALF+1, 360f);
                        g.drawLine(ATT_WDHALF+1,ATT_HT-5, ATT_WDHALF+1,ATT_HT);
        }
                    g.setTransform(transPlainBezel);
                    g.setStroke(stroke500);
                    g.rotate(rad, ATT_WDHALF+1, rad3);
                    // Tens of degrees of the heading; labels are spaced one step apart, matching
                    // the rotation per loop.
                    int hdgDeg10 = (int)(hdgRadians/DEG2RAD)/10;
                    for(int i=-3;i<3;i++) {
                        g.rotate(0.1745329252, ATT_WDHALF+1, rad3);
                        // Example: hdgDeg10 = 5 gives -8 to -3 for i from -3 to 2, wrapped to 28
                        // through 33; labels divisible by 3 are drawn larger and 1 px higher, and
                        // two-digit labels move 4 px right.
                        int dispHdg = (i-hdgDeg10)%36;
                        if(dispHdg<0) dispHdg+=36;
                        Core.panelFont.writeNumber(g, dispHdg,
                                                  ATT_WDHALF-2+(dispHdg<10?0:4),
                                                  190+(dispHdg%3==0?-1:0),
                                                  dispHdg%3==0?
                                                      0.036f:
                                                      0.03f);
                    }
               
                    g.setTransform(noTrans);
                    g.setClip(Core.visuals.mainClip);
                    g.setTransform(transPlainBezel);
                }
            } else {  // blank
                 g.setColor(Color.BLACK);
                 g.fill(pTapeHdg);
                 g.fillRect(60,175, 40,21);
            }
        }
        // Approach mode label area is always erased first, so mode 0 leaves it blank.
        if(updateAppFlag || updAll) {
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                g.setColor(Color.BLACK);
                g.fillRect(9,-22, 46,26);
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g.setColor(colGreen);
                g.setStroke(stroke500);
                if(appMode==1) {
                    Core.efisFont.writeWord(g, "APP", 16,-8.5f, 0.04f);
                } else if(appMode==2) {
                        Core.efisFont.writeWord(g, "BCRS", 16,-8.5f, 0.04f);
                }
        }  
        
        // The bank pointer is drawn only when the normal attitude view is up, after everything
        // else.
        if((updateAtt || updAll) && powerUpTimer >= INIT_TIME && attResetCountdown == 0) {
                float yLimit = (float)Math.cos(dispBank);

                // Once cos(bank) turns negative the pointer shifts down by up to 10 px.
                g.translate(0,yLimit<0 ? (yLimit*10f):0);
                g.rotate(dispBank, ATT_WDHALF, ATT_NULL_Y);
                // Filled black when |bank| is below 0.61 and white beyond; the outline is white
                // either way.
                g.setColor(Math.abs(dispBank) < 0.61?Color.BLACK:colWhite);  // black outlines field over sky
                g.setStroke(stroke20);
                g.fill(pBankPointer);
                g.setColor(colWhite);
                g.draw(pBankPointer);
                g.setTransform(transPlainBezel);
        }
        // Hands the caller back its own transform.
        g.setTransform(noTrans);
    }
    /**
     * abs(v - 1) turns 0 into 1 and 1 into 0; only a powered non-client changes it.
     */
    static void switchBaroMode() { // toggle HPA / IN
        if (isPowered && Network.notClient()) {
            Glob.qi[Glob.qiIsfdBaroMode].transfer(Math.abs(Glob.qi[Glob.qiIsfdBaroMode].transfer(0,'r',0) - 1), 'w', 1);
    }}
    static void switchStd() { // toggle STD
        if(isPowered && Network.notClient()) {
            Glob.qi[Glob.qiIsfdBaroStd].transfer(Math.abs(Glob.qi[Glob.qiIsfdBaroStd].transfer(0,'r',0) - 1), 'w', 1);
    }}
    /**
     * d is a step count: each step adds 100 in HPA mode or 33 in IN mode, so d = 1 in HPA raises
     * the readout by 1; ignored while STD is on.
     */
    static void setHectoPascal(int d) {
        if(isPowered && Network.notClient() && Glob.qi[Glob.qiIsfdBaroStd].transfer(0,'r',0) == 0) {
            d *= Glob.qi[Glob.qiIsfdBaroMode].transfer(0,'r',0) == 0? 100:33;
            Glob.qi[Glob.qiStbyHectoPascal].transfer(Glob.qi[Glob.qiStbyHectoPascal].transfer(0,'r',0)+d,'w',1);
    }}
    /**
     * Cycles 0, 1, 2, 0 in the shared value and applies the new mode locally at once.
     */
    static void setAppMode() {
        if(isPowered && Network.notClient()) {
            int a = Glob.qh[Glob.qStbyIlsSw].transfer(0,'r',0);
            a++;
            a%=3;
            Glob.qh[Glob.qStbyIlsSw].transfer(a,'w',1);
            appMode = a;
    }}
    /**
     * A change is applied only when the value is not already at the bound it moves toward. The
     * step is i*0.7 truncated, so i = 10 adds 7; the result is clamped to 0 through 1000 and
     * colors are rebuilt.
     */
    static void changeBrightness(int i) {
        if (isPowered && Network.notClient()) {
            int lcdBrightness = Glob.qi[Glob.qiIsfdBrtness].transfer(0, 'r', 0);
            if (lcdBrightness > 0 && i < 0 || lcdBrightness < 1000 && i > 0) {
                lcdBrightness += (int) (i * 0.7);
                if (lcdBrightness < 0) {
                    lcdBrightness = 0;
                } else if (lcdBrightness > 1000) {
                    lcdBrightness = 1000;
                }
                Glob.qi[Glob.qiIsfdBrtness].transfer(lcdBrightness, 'w', 1);
                lightingReset();
        }}
    }
    /**
     * Adds i while the knob is held, stopping once 2000 is reached. Example: 1990 + 20 gives 2010,
     * which is set to 2001 so the runDelta test above 2000 fires.
     */
    static void incrDelayForAttReset(int i) {
        pushingResetButton = true;
        if(attResetStartDelay < 2000) {
            attResetStartDelay += i;
            if(attResetStartDelay >= 2000) attResetStartDelay=2001; // above 2000 starts the reset
    }}
    /**
     * Releasing the knob clears both the delay and the held state.
     */
    static void resetDelayForAttReset() {
        attResetStartDelay = 0;
        pushingResetButton = false;
    }
    /**
     * Only marks colors for rebuild; the work happens in the next runDelta.
     */
    static void lightingReset() {
        colorReset = true;
    }
    /**
     * Non-client only. Drains both attitude errors toward zero: the bank error by PI/3600 per call
     * times the sim speed, and only while |bank| is under PI/20; the pitch error by PI/9000 per
     * call times the sim speed at all times. The new state is sent only when an error changed.
     */
    static void runLento() {
        if(Network.notClient()) {
            boolean err=false;
            if(Math.abs(bank) < Math.PI/20) {
                if(bankErrorAdd < 0f) {
                    bankErrorAdd += (Math.PI/3600) * Core.simSpeed;
                    if(bankErrorAdd > 0f) bankErrorAdd = 0f;
                    err = true;
                } else if(bankErrorAdd > 0f) {
                    bankErrorAdd -= (Math.PI/3600) * Core.simSpeed;
                    if(bankErrorAdd < 0f) bankErrorAdd = 0f;
                    err = true;
            }}
            if(pitchErrorAdd < 0f) {
                pitchErrorAdd += (Math.PI/9000) * Core.simSpeed;
                if(pitchErrorAdd > 0f) pitchErrorAdd = 0f;
                err = true;
            } else if(pitchErrorAdd > 0f) {
                pitchErrorAdd -= (Math.PI/9000) * Core.simSpeed;
                if(pitchErrorAdd < 0f) pitchErrorAdd = 0f;
                        err = true;
                }
            if(err) sendGlobAtt();
    }}
    /**
     * Per-frame update: clears the region flags, then recomputes them from battery, heading,
     * attitude, reset, ILS, speed, altitude, baro, power-up and lighting inputs.
     */
    static void runDelta() {
        updateAtt = false;
        updateAlt = false;
        updateAppFlag = false;
        updateHpa = false;
        updateIas = false;
        colUpd = false;
        updateOverBankIas = false;
        updateOverBankAlt = false;
        // With the instrument option not 2 or the sim paused, nothing is updated unless a color
        // rebuild is pending.
        if (Option.stbyInstr != 2 || Core.isPaused()) {
            if (!colorReset) {
                return;
        }}
        if (Network.notClient()) {
            dischTimer -= Core.deltaAcc;
            // Every 56789 ms of accumulated time the battery moves 7 toward its bound; a full
            // drain from 2793 to 1700 takes 157 steps, about 8.9 million ms.
            if (dischTimer <= 0) {
                dischTimer = 56789f;
                boolean u = false;
                if (chrgMode < 0 && battVoltage > 1700) {
                    battVoltage -= 7;
                    if (battVoltage < 1700) battVoltage = 1700;
                    u = true;
                } else if (chrgMode > 0 && battVoltage < 2793) {
                    battVoltage += 7;
                    if (battVoltage > 2793) battVoltage = 2793;
                    u = true;
                }
                // A battery change is stored, the power state is recomputed through the listener
                // and the amperage update is requested.
                if (u) {
                    Glob.qi[Glob.qiBatVoltIsfd].transfer(battVoltage, 'w', 1);
                    seCbConseq.switching(0);
                    Elec.updAmp1Sec.setRequest();
        }}}
        // Both sides adopt a stored voltage that differs from the local one and recompute power
        // from it.
        int i = Glob.qi[Glob.qiBatVoltIsfd].transfer(0, 'r', 0);
        if (battVoltage != i) {
            battVoltage = i;
            seCbConseq.switching(0);
            Elec.updAmp1Sec.setRequest();
    }   
        // The reference heading is negated and wrapped into 0 to 2PI; a change over 0.0005 rad
        // repaints the arc.
        hdgRadians = -InertialReference.iru[0].isfdHdg;
        if(hdgRadians < 0) hdgRadians += PI_TWICE;
        if (Math.abs(hdgRadiansEx - hdgRadians) > 0.0005) {
            hdgRadiansEx = hdgRadians;
            updateHdg = true;
        } else updateHdg = false;
        // The flag is out of date when it equals showsHeading, so it is flipped and the arc
        // repainted.
        if (flagHdg == InertialReference.iru[0].showsHeading()) {
            flagHdg = !InertialReference.iru[0].showsHeading();
            updateHdg = true;
        }
        // Displayed pitch is the aircraft pitch minus the error, clamped to ±PI/2; the attitude
        // repaints after 0.0005 rad of change.
        pitch = Aerodynamics.totalPitch - pitchErrorAdd;

        if(pitch > PI_HALF) {
            pitch = PI_HALF;
        } else if(pitch < -PI_HALF) {
            pitch = -PI_HALF;
        }
        if (Math.abs(pitchEx - pitch) > 0.0005f) {
            pitchEx = pitch;
            bankEx = bank;
            updateAtt = true;
        }
        // Displayed bank is wrapped back into ±PI and repaints after 0.002 rad of change.
        bank = Aerodynamics.bank - bankErrorAdd;
        if(bank > PI) {
            bank -= PI_TWICE;
        } else if(bank < -PI) {
            bank += PI_TWICE;
        }
        if (Math.abs(bankEx - bank) > 0.002f) {
            pitchEx = pitch;
            bankEx = bank;
            updateAtt = true;
        }
        // The countdown runs only while not failed. When it ends, the errors are set to the
        // current aircraft pitch and bank, clamped to ±PI/20 and ±0.82030475, so the display jumps
        // toward level and runLento then drains the error. Example: pitch 0.05 and bank 0.3 at the
        // end give errors 0.05 and 0.3.
        if (attResetCountdown > 0) { // wait for reset to occur
            if (!attFail) attResetCountdown -= Core.deltaAcc;
            if (attResetCountdown <= 0) {
                // Still holding the knob leaves the delay at exactly 2000, which does not pass the
                // above-2000 test, so holding alone does not start another reset.
                attResetStartDelay = pushingResetButton ? 2000 : 0;
                attResetCountdown = 0;
                float f = Aerodynamics.totalPitch;
                if (f < -(PI / 20)) {
                    f = -(PI / 20);
                } else if (f > (PI / 20)) {
                    f = (PI / 20);
                }
                pitchErrorAdd = f;
                f = Aerodynamics.bank;
                if (f < -0.82030475f) {
                    f = -0.82030475f;
                } else if (f > 0.82030475f) {
                    f = 0.82030475f;
                }
                bankErrorAdd = f;
                updateAtt = true;
                if (Network.notClient()) sendGlobAtt();
            }
        } else if (attResetStartDelay > 2000) { // push knob to reset
            attResetCountdown = 10000; // 10 sec sequence lock
            updateAtt = true;
            if (Network.notClient()) sendGlobAtt();
        }
        // Failure sets a 99999 ms countdown that no longer decrements, freezing the reset view
        // until the failure clears.
        if (attFail != (Core.seMfStbyInstr.val == 1)) {
            if (Core.seMfStbyInstr.val == 1) { // fail - freeze instrument
                attFail = true;
                attResetCountdown = 99999f;
                updateAtt = true;
            } else if (attFail) { // clear instrument fail
                attFail = false;
                attResetCountdown = 0f;
                updateAtt = true;
        }}
        // An attitude string changed elsewhere is parsed in the same "1;p;b;c" format; malformed
        // input resets the stored value to zeros.
        if(Glob.qs[Glob.qsIsfdAtt].isUpdated()) {
            String u = Glob.qs[Glob.qsIsfdAtt].transfer(null,'r',0).toString();
            try {
                int pos = u.indexOf(";",2);
                pitchErrorAdd = Integer.parseInt(u.substring(2, pos)) / 1000f;
                int posEx = pos+1;
                pos = u.indexOf(";",posEx);
                bankErrorAdd = Integer.parseInt(u.substring(posEx, pos)) / 1000f;
            attResetCountdown = Integer.parseInt(u.substring(pos+1)) * 1000f;
            updateAtt=true;
        } catch (StringIndexOutOfBoundsException se) {
            System.out.println("StrIndexOutOfBoundsExc situLoadInit() qsIsfdAtt");
            Glob.qs[Glob.qsIsfdAtt].transfer("1;0;0;0",'w',1);    
        } catch (NumberFormatException e) {
            System.out.println("NumberFormatException situLoadInit() qsIsfdAtt");
            Glob.qs[Glob.qsIsfdAtt].transfer("1;0;0;0",'w',1);            
        }}
        // A mode change repaints both the attitude area, for the ILS marks, and the mode label.
        if (appModeEx != appMode) {
            appModeEx = appMode;
            updateAtt = true;
            updateAppFlag = true;
        }
        // Both ILS flags follow the power state of the left ILS receiver together.
        if(flagGs != !NavRadios.ilsL.ea.isPowered || flagLoc != !NavRadios.ilsL.ea.isPowered) {
            flagGs = !NavRadios.ilsL.ea.isPowered;
            flagLoc = !NavRadios.ilsL.ea.isPowered;
            updateAtt = true;
        }
        if(appMode > 0) {   // ILS
            // Deviations become pixels through the 0.41 factor; the localizer sign is reversed in
            // BCRS mode and reversed again when the receiver reports a back course.
            double tmpLoc = NavRadios.ilsL.cdi * (appMode == 1? -0.41:0.41);
            if (NavRadios.ilsL.isBkcrs) {
                tmpLoc = -tmpLoc;
            }
            
            // The glideslope offset is passed through Calc.getLinear with a step of
            // Core.delta*0.15 before use; a change over 0.2 px in either deviation repaints the
            // attitude area.
            gsTarg = Calc.getLinear((float) NavRadios.ilsL.gsDev * 0.41f, (float) gsTarg, Core.delta * 0.15f);
            double tmpGs = gsTarg;
            if (Math.abs(loc - tmpLoc) > 0.2 || Math.abs(gs - tmpGs) > 0.2) {
                loc = tmpLoc;
                gs = tmpGs;
                pitchEx = pitch;
                bankEx = bank;
                updateAtt = true;
            }
            if (gsOn != !NavRadios.ilsL.gsOff) {
                gsOn = !NavRadios.ilsL.gsOff;
                updateAtt = true;
            }
            if (locOn != !NavRadios.ilsL.locOff) {
                locOn = !NavRadios.ilsL.locOff;
                updateAtt = true;
            }
            if (ilsReceiving != NavRadios.ilsL.isReceiving) {
                ilsReceiving = NavRadios.ilsL.isReceiving;
                updateAtt = true;
            }
        }
        // Speed under 30 kt is held at 30; otherwise the standby error and, unless the pitot has
        // failed, a random flutter are added before smoothing with Calc.getSmoothExpo; a change
        // over 0.01 kt rebuilds the readout.
        float micFlu = AirData.pitotLoL.failed ? 0f:AirData.rndErrAct;
        iasKnots = Calc.getSmoothExpo(
                    AirData.pitotLoL.ias < (30) ? 30 : (AirData.pitotLoL.ias + Core.stbyIasError + micFlu),
                                                        iasKnots, Core.delta * 0.007f, 0.01f);
        if (Math.abs(iasKnotsEx - iasKnots) > 0.01f) {
            iasKnotsEx = iasKnots;
            iasWindow.calculate(iasKnots);
            updateIas = true;
        }
        // Altitude is held at 0 until 15000 ms of power-up so the tape starts there.
        if (powerUpTimer < 15000) { // wait for init sequence
            targAlt = 0;
            altitudeFeet = 0f;
        } else {
            targAlt = AirData.staticAlternate;
        }
        hectoPascal = Glob.qi[Glob.qiStbyHectoPascal].transfer(0,'r',0);
        hpaMode = Glob.qi[Glob.qiIsfdBaroMode].transfer(0,'r',0) == 0;
        if(Glob.qi[Glob.qiIsfdBaroStd].transfer(0,'r',0) == 0) {  // baro correction applies
            // Each unit of setting above 101325 adds 0.27 ft, so 102325 adds 270 ft; with STD
            // selected no correction applies.
            targAlt += (hectoPascal -101325) * 0.27f;  // pascal difference to feet
            baroStdOn = false;
        } else {
            baroStdOn = true;
        }
        // Baro value, mode or STD changes repaint the baro line, and a value change also repaints
        // the altitude.
        if(hectoPascal != hectoPascalEx) {
            hectoPascalEx = hectoPascal;
            updateAlt = true;
            updateHpa = true;
        }
        if(hpaModeEx != hpaMode) {
            hpaModeEx = hpaMode;
            updateHpa = true;
        }
        if(baroStdOnEx != baroStdOn) {
            baroStdOnEx = baroStdOn;
            updateHpa = true;
        }
        // Out-of-range targets sit 10 ft past the limits so the displayed altitude crosses the
        // range test in drawIt and shows the ALT flag.
        if(targAlt < -2000) {
            targAlt = -2010; // just beyond the displayable range
        } else if(targAlt > 50000) {
            targAlt = 50010;
        }

                // slide with time
        altitudeFeet += (targAlt - altitudeFeet)*0.002*(Core.deltaAcc<500?Core.deltaAcc:500);
        // The altitude above moves 0.002 of its gap per ms of deltaAcc, capped at 500 ms, so a 100
        // ms frame closes 20 percent and 500 ms or more closes it fully; a change over 0.4 ft or a
        // baro panel update rebuilds the window.
        if (Math.abs(altitudeFeetEx - altitudeFeet) > 0.4f || MainPanels.updStbyBaro) {
            altitudeFeetEx = altitudeFeet;
            altWindow.calculate(altitudeFeet);
            updateAlt = true;
        }
        // Banks between 0.9 and 2.2 rad in either direction overrun the side masks, so that tape
        // and the attitude repaint together; above sim speed 8 both sides repaint every frame.
        updateOverBankIas = bank < -0.9 && bank > -2.2 && (updateAtt || updateIas);
        updateOverBankAlt = bank > 0.9 && bank < 2.2 && (updateAtt || updateAlt);
        if (Core.simSpeed > 8) {
            updateOverBankIas = true;
            updateOverBankAlt = true;
        }
        if (updateOverBankIas || updateOverBankAlt) {
            updateAtt = true;
        }
        if (updateOverBankIas) {
            updateIas = true;
        }
        if (updateOverBankAlt) {
            updateAlt = true;
        }
        // Non-client side: advances the timer and sends it at least every 1000 ms, fades colors in
        // between 7000 and 11000, keeps the reset countdown at 1000 during the fade and blocks
        // knob resets until 99000.
        if(isPowered) {  // apply powerup time
            if(Network.notClient()) {
                if(powerUpTimer < 99000) {
                    powerUpTimer += Core.deltaAcc;
                    if(powerUpTimer - powerUpTimerEx > 1000) {
                        powerUpTimerEx = powerUpTimer;
                        Glob.qi[Glob.qiIsfdInitTime].transfer((int)powerUpTimer,'w',0);
                        Glob.qi[Glob.qiIsfdInitTime].transfer(0,'r',1);
                        colUpd = true;
                    }
                    // Holding the countdown at 1000 makes it expire about one second after the
                    // fade ends, applying a reset to the attitude at that point.
                    if(powerUpTimer > 7000 && powerUpTimer < 11000) {
                        colUpd = true; // display fading in
                        attResetCountdown = 1000; // brief attitude reset while fading in
                    } 
                    attResetStartDelay=0; // no reset during power up
                } else {
                    if(powerUpTimer != powerUpTimerEx) {
                        powerUpTimerEx = powerUpTimer;
                        Glob.qi[Glob.qiIsfdInitTime].transfer((int)powerUpTimer,'w',0);
                        Glob.qi[Glob.qiIsfdInitTime].transfer(0,'r',1);
            }}} else {  // client network
                if(powerUpTimer > 7000 && powerUpTimer < 11500) {
                    powerUpTimer += Core.deltaAcc;
                    colUpd = true; // display fading in
                } else {
                    powerUpTimer = Glob.qi[Glob.qiIsfdInitTime].transfer(0,'r',0);
                }
                if(Math.abs(powerUpTimer - powerUpTimerEx) > 1000) {
                    powerUpTimerEx = powerUpTimer;
                    colUpd = true;
                }
                if(powerUpTimer < 99000) {
                    attResetStartDelay = 0;
                    attResetCountdown = 0;
            }}} if(!Network.notClient()) {
                int brt = Glob.qi[Glob.qiIsfdBrtness].transfer(0,'r',0);
                if(lcdBrightnessEx != brt) {
                    lcdBrightnessEx = brt;
                    colUpd = true;
        }}
        // While the mouse flag for the 20 by 20 area is set, sensorAdd falls to 0 over 5000 ms;
        // otherwise it climbs back to 1 within 100 ms.
        if(PsxMouseMotion.getMouseFlag(-464,-117,20,20)) {
            if(sensorAdd > 0) {
                sensorAdd -= Core.deltaAcc/5000f;
                if(sensorAdd < 0) sensorAdd = 0;
                colUpd = true;
            }
        } else if(sensorAdd < 1) {
            sensorAdd += Core.deltaAcc/100f;
            if(sensorAdd > 1) sensorAdd = 1;
            colUpd = true;
        }
        // actSensor follows the panel sensor, reaching a higher value within 100 ms per unit and a
        // lower one over 5000 ms per unit.
        float f = Lights.mainPanIllumL.sensor;
        if(actSensor < f) {
            actSensor += Core.deltaAcc/100f;
            if(actSensor > f) actSensor = f;
            colUpd = true;
        } else if(actSensor > f) {
            actSensor -= Core.deltaAcc/5000f;
            if(actSensor < f) actSensor = f;
            colUpd = true;
        }
        if(Lights.mainPanIllumL.upd || colorReset) colUpd = true;
        colorReset = false;
        if (colUpd) { // re-calculate colors
            // Brightness factor: (sensorAdd + actSensor)/3, capped at actSensor, at least 0.3,
            // plus brightness/2000, capped at 1. Example: sensorAdd 1, actSensor 0.6 and
            // brightness 500 give 0.533 then 0.783.
            float fc = (sensorAdd + actSensor) / 3f;
            if(fc > actSensor) fc = actSensor;
            if(fc < 0.3f) fc = 0.3f;
            fc += Glob.qi[Glob.qiIsfdBrtness].transfer(0,'r',0)/2000f;
            if(fc > 1f) fc = 1f;
            // During power-up the factor is 0 below 7000 ms and rises linearly to full at 11000;
            // at 9000 it is halved.
            if(powerUpTimer < 11000) {
                if(powerUpTimer > 7000) {
                    fc *= (powerUpTimer-7000)/4000f;
                    colUpd = true;
                } else {
                    fc = 0f;
                }
            }
            // Every color is a fixed RGB scaled by the factor, so fc 0 turns the whole display
            // black.
            colAttSky = new Color((int) (14f * fc), (int) (190f * fc), (int) (251f * fc));
            colAttGnd = new Color((int) (153f * fc), (int) (147f * fc), (int) (83f * fc));
            int white = (int)(250f * fc);
            colWhite = new Color(white, white, white);
            colTapeGray = new Color((int) (60f * fc), (int) (80f * fc), (int) (80f * fc));
            colAmber = new Color((int) (255f * fc), (int) (255f * fc), (int) 0);
            colGreen = new Color((int) 0, (int) (255f * fc), (int) 0);
            colRed= new Color((int) (255f * fc), (int) (50f * fc), (int) (50f * fc));
            colMagenta = new Color((int) (255f * fc), (int) (155f * fc), (int) (255f * fc));
        }
    }
}
