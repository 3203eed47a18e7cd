/*
 * Simulates one radio tuning panel, set up in the constructor as location 'L', 'C' or 'R'. It
 * draws the panel, turns mouse and keyboard input into writes to shared Glob registers, and reads
 * those registers back each frame to update its own state. Clicks never change state directly: a
 * key press writes its index to the switch register and a knob turn writes a
 * "sensitivity;outer;inner" step string to the rotary register, and runDelta then runs the
 * SwitchEvent handlers and retunes. Panel state lives in a status bit word in the indicator
 * register, and frequencies live in a 14-field semicolon string in the memory register, which
 * powered panels copy to each other through setAllNew and getAllNew. runDelta sets anyUpd,
 * singleUpd and keybUpd, which drawIt reads to decide what to repaint.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;

class AisleRadio {

    static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

    private DeltaTime deltaTime = new DeltaTime();
    /**
     * Milliseconds since the previous runDelta call, as returned by DeltaTime. Every countdown
     * below subtracts it, and because those timers are ints the compound subtraction truncates.
     */
    private float delta = 1;
    private final double DEG2RAD = Math.PI / 180D;
    private final float PI_TWICE = (float) Math.PI * 2F;
    /**
     * Twenty degrees in radians. Each rotary step turns the drawn knob by this much, so 18 steps
     * make a full turn.
     */
    private final float RAD_020 = (float) (20D * DEG2RAD);

    /**
     * Bounds of the key array. Index 0 is the off key, 7 the transfer key, and 1 to 6 the selector
     * keys.
     */
    private static final int KEYARRAY_MIN = 0;
    private static final int KEYARRAY_MAX = 7;

    /**
     * x and y place the panel on screen, and picX and picY are the same corner in half-size image
     * space, which is drawn at scale 2. mouKeyId is the key under the mouse, or -1 for none.
     */
    private int x, y, picX, picY, mouKeyId;
    /**
     * keybUpd is the key whose area alone needs repainting this frame, or -1. keybEx is the last
     * key index read from the switch register; runDelta uses it to tell a new press from one still
     * in progress.
     */
    private int keybUpd = -1;
    private int keybEx = -1;

    /**
     * Last status word read from the indicator register. Starting at -1 makes the first runDelta
     * see a difference and decode every flag.
     */
    int statusBits = -1;
    /**
     * Indices into the shared Glob register arrays for this panel's status, memory, switch, rotary
     * step, lockout and text display registers. The constructor picks them by location.
     */
    private int globQiStatus;
    private int globQsMemRcp;
    int globQhSwitchesRcp;
    int globQsRotSelRcp;
    int globQiLockouts;
    private int globQsDisplay;
    /**
     * Knob decorations, built once in the constructor around the origin. The rotary classes
     * translate and rotate them when drawing.
     */
    private GeneralPath pInnerKnobNotches = new GeneralPath();
    private GeneralPath pOuterKnobNotches = new GeneralPath();
    private GeneralPath pInnerKnobScrew = new GeneralPath();
    private GeneralPath pOuterKnobScrew = new GeneralPath();
    private GeneralPath pPnl = new GeneralPath();
    /**
     * Scratch copies of the last rotary step string and the last memory string read from the
     * registers.
     */
    private String tempStr = "+";
    private String memStrEx = "+";

    // Receiver status bit flags
    boolean ltVhfL, ltVhfC, ltVhfR, ltHfL, ltHfR;
    /**
     * ltOffside mirrors status bit 0x40. offsideDone records whether the monitorOffSide methods
     * last set or cleared that bit, so each change is written only once. offsideInitDone stays
     * false until a status word has been read.
     */
    private boolean ltOffside, offsideDone, offsideInitDone;
    /**
     * Flags decoded from statusBits: failure 0x80, dispInop 0x100, panelOn 0x200, mdTestOn 0x2000.
     * anyHfSelected is true when either HF selector is lit.
     */
    boolean failure, dispInop, panelOn, mdTestOn, anyHfSelected;
    /**
     * blank mirrors bit 0x1000, which is toggled during the test blink. isAcarsPowered caches
     * FmcDataLink.isAcarsPowered, so drawIt and the display text can choose between DATA and an
     * empty window.
     */
    private boolean blank, isAcarsPowered;
    /**
     * blinker accumulates milliseconds of the test blink cycle. blinkerIndividuality lengthens the
     * dark phase per location (C 100, L 200, R 135), so the three panels blink on different
     * cycles.
     */
    private int blinker, blinkerIndividuality;

    private char location;
    /**
     * Active and standby frequency of each radio, stored as whole numbers. The display puts the
     * decimal point before the last three digits, so 118005 reads 118.005 and 2850 reads 2.850.
     * freqDispAct and freqDispStby hold the selected radio's pair. hfSens values run from 0 to
     * 100, and lockoutBits uses the same positions as the status selector bits.
     */
    int actFreqVhfL, stbyFreqVhfL, actFreqVhfC, stbyFreqVhfC, actFreqVhfR, stbyFreqVhfR, actFreqHfL, stbyFreqHfL,
            actFreqHfR, stbyFreqHfR, freqDispAct, freqDispStby, hfSensL, hfSensR, lockoutBits;
    /**
     * AM flag of each HF radio, 0 or 1, toggled by key 5. It lights the middle lower bar in
     * drawIt.
     */
    private int hfAmL, hfAmR;

    /**
     * Counter that gives each Key its array index in construction order, so key[n] must be
     * constructed in index order.
     */
    private int keyArrayIdxCount;
    /**
     * holdDelay postpones mouse-hold repeats after a knob click (500 ms). While hfSensTimer is
     * above 0, the standby window shows SEN and the sensitivity instead of a frequency.
     */
    private int holdDelay, hfSensTimer;
    /**
     * Off-key countdown set by seSelRcpOff and run in runDelta.
     */
    private int panelOffDelay;
    /**
     * Countdown for a deferred centre VHF swap involving ACARS. While it is nonzero, selection
     * (except code 5), transfer and tuning are ignored.
     */
    private int transferAcarsFreqDisplayDelay;
    // While this timer runs (1 second) the frequencies cannot be transferred
    private int postTransferDelay;
    /**
     * After an electrical interruption or a situation load, runDelta keeps the panel powered and
     * skips all other work until this runs out, then calls power().
     */
    private int powerInterruptTimer;
    /**
     * singleUpd means exactly one change this frame, which lets drawIt clip to one key. anyUpd
     * requests a repaint. anyTimerRunning tells runDelta that key timers still need counting down.
     */
    private boolean singleUpd, anyUpd, anyTimerRunning;
    /**
     * Keyboard hold flags read by mouseHolder and cleared by resetKeyHolders.
     */
    boolean keyHoldW, keyHoldS, keyHoldE, keyHoldD;
    /**
     * Dimming relay chosen by location. Its voltage sets indicator brightness, and its upd flag
     * forces a repaint.
     */
    MasterDimAndTest.IndLtPower mdt;
    /**
     * Follows ea.isPowered, except that it is forced true while powerInterruptTimer runs.
     */
    boolean isPowered = true;
    /**
     * Set by situLoadInit and consumed by the next power() call, so a failure loaded with a
     * situation is not repaired by that call.
     */
    boolean failModeResetInhib;
    ElecAdapter ea = new ElecAdapter(13.4f, 3.4f, null);
    /**
     * Updater handed to the electrical adapter in the constructor. Code -2 starts an interruption
     * of 1000 / 3 = 333 ms (integer division), which runDelta then handles.
     */
    SwitchEvent seCb = new SwitchEvent() {
        @Override
        void switching(int code) {
            if (code == -2) {
                powerInterruptTimer = 1000 / 3;
            }
        }
    };

    /**
     * Runs once from runDelta when powerInterruptTimer expires and writes the resulting status
     * word straight to the indicator register. It starts from the current word masked with 0x21bf,
     * which keeps only test, dispInop, failure and the low selector bits. Offside, panel-on and
     * blank are therefore rebuilt from scratch.
     */
    void power() {
        int bits = statusBits & 0x21bf;
        if (key[7].timer > 0) {    // Transfer key held at power-up: toggle the lockouts of the held selector keys
            // Setting the timer of a held key to 1 makes runDelta release it on the next frame,
            // instead of waiting out the 5000 ms unpowered hold.
            key[7].timer = 1;
            // Each held selector toggles its own lockout bit: keys 1, 2, 3, 4 and 6 map to 0x01,
            // 0x02, 0x04, 0x08 and 0x20, the same positions as their status selector bits. Holding
            // key 2 across two power-ups therefore locks the radio and then unlocks it. A failed
            // panel toggles nothing.
            int lock = lockoutBits;
            if (!failure) {
                if (key[1].timer > 0) {
                    key[1].timer = 1;
                    lock ^= 0x01;
                }
                if (key[2].timer > 0) {
                    key[2].timer = 1;
                    lock ^= 0x02;
                }
                if (key[3].timer > 0) {
                    key[3].timer = 1;
                    lock ^= 0x04;
                }
                if (key[4].timer > 0) {
                    key[4].timer = 1;
                    lock ^= 0x08;
                }
                if (key[6].timer > 0) {
                    key[6].timer = 1;
                    lock ^= 0x20;
                }
            }
            // The new lockout word goes to the lockout register of each Core panel whose isPowered
            // is set.
            if (Core.rcpL.isPowered) {
                Glob.qi[Glob.qiLockoutsRcpL].transfer(lock, 'w', 1);
            }
            if (Core.rcpC.isPowered) {
                Glob.qi[Glob.qiLockoutsRcpC].transfer(lock, 'w', 1);
            }
            if (Core.rcpR.isPowered) {
                Glob.qi[Glob.qiLockoutsRcpR].transfer(lock, 'w', 1);
            }
            lockoutBits = lock;
            // If the current selection is now locked, the display turns INOP through 0x100.
            // Otherwise 0x100 and blank are cleared with 0x22ff. Example: VHF L selected (0x01)
            // with lock 0x01 gives bits | 0x100.
            if ((lock & bits) != 0) {
                bits |= 0x100;
            } else {
                bits &= 0x22ff;
            }
        }
        if (failure) {
            // A failed panel keeps only the failure and test bits. Its memory is rewritten with
            // both sensitivities at 100, keeping the frequencies and AM flags.
            setGlobQsMemory(globQsMemRcp, 100, 100, hfAmL, hfAmR);
            Glob.qi[globQiStatus].transfer(((failure ? 0x80 : 0) | (bits & 0x2000)), 'w', 1);
        } else {
            if (isPowered) {
                // Restored power turns the panel on and pulls the frequency memory from another
                // powered panel.
                bits |= 0x200;        // Panel on.
                getAllNew();
            } else {
                // All receivers unpowered: reset the HF sensitivities
                if (!Core.rcpL.ea.isPowered && !Core.rcpR.ea.isPowered && !Core.rcpC.ea.isPowered) {
                    Core.rcpL.setAllSensTo100();
                    Core.rcpR.setAllSensTo100();
                    Core.rcpC.setAllSensTo100();
                }
            }
            Glob.qi[globQiStatus].transfer(bits, 'w', 1);
        }
        // Clearing these drops any SEN display or pending ACARS swap left over from before the
        // interruption.
        hfSensTimer = 0;
        transferAcarsFreqDisplayDelay = 0;
        statusBits = -1;    // Forces immediate new reading.
        offsideDone = false;
        if (failModeResetInhib) {    // Prevent repair at loading time (set by situLoadInit())
            failModeResetInhib = false;
        } else {
            // A failure that seRcpFail stored with code 1 is repaired by the next power
            // restoration, unless the loader is paused. The repair target follows location;
            // anything other than 'L' or 'C' uses the right one.
            if (failMode == 1 && isPowered && !Core.loaderPaused) {
                if (location == 'L') {
                    Malfunction.rcpFailL.extRepair();
                } else if (location == 'C') {
                    Malfunction.rcpFailC.extRepair();
                } else {
                    Malfunction.rcpFailR.extRepair();
                }
            }
        }
        // Antenna frequencies are refreshed from the active values whatever the power outcome.
        ReceiverTransmitters.setFreqsAntenna(actFreqVhfL, actFreqVhfC, actFreqVhfR, actFreqHfL, actFreqHfR);
    }

    /**
     * One push key: image, screen hit rectangle, clip rectangle and caption path. While timer is
     * above 0 the key is drawn pushed. runDelta counts the timer down to 0 to release every key
     * except key 0.
     */
    class Key {

        int keyArrayIdx;
        Rectangle mouRect, clpRect;
        GeneralPath pCaption = new GeneralPath();
        int imgX, imgY;
        int timer = -1;
        double transX, transY;
        Image img;
        SwitchEvent se;

        /**
         * relX and relY are in half-size image units. imgX and imgY add the panel's half-size
         * corner, and the screen rectangles use double those values. The index picks the shape: 0
         * and 7 have their own images and sizes, and 1 to 6 share one. Example: key[1] on a panel
         * at x 100 gives picX 50, imgX 115, scaledX 230 and a hit rectangle starting at 233.
         * transX and transY form the integer centre of the hit rectangle, where the caption is
         * drawn.
         */
        Key(int relX, int relY, SwitchEvent nse) {    // Coordinates relative to this panel's top left corner
            keyArrayIdx = keyArrayIdxCount++;
            imgX = picX + relX;
            imgY = picY + relY;
            se = nse;
            int scaledX = imgX * 2;
            int scaledY = imgY * 2;
            if (keyArrayIdx == 0) {
                img = (location == 'C') ? Pic.rcpOnC : Pic.rcpOn;
                mouRect = new Rectangle(scaledX + 3, scaledY + 8, 46, 28);
                clpRect = new Rectangle(scaledX - 2, scaledY - 2, 54, 40);
            } else if (keyArrayIdx == 7) {
                img = (location == 'C') ? Pic.rcpTfrC : Pic.rcpTfr;
                mouRect = new Rectangle(scaledX + 1, scaledY + 14, 50, 38);
                clpRect = new Rectangle(scaledX - 2, scaledY - 2, 54, 66);
            } else {
                img = (location == 'C') ? Pic.cduExecc : Pic.cduExec;
                mouRect = new Rectangle(scaledX + 3, scaledY + 4, 61, 34);
                clpRect = new Rectangle(scaledX - 2, scaledY - 2, 70, 46);
            }
            transX = mouRect.x + mouRect.width / 2;
            transY = mouRect.y + mouRect.height / 2;
        }

        /**
         * Narrows the current clip to this key, so a single-key repaint touches only its area.
         */
        void setTheClip(Graphics2D g) {
            g.clipRect(clpRect.x, clpRect.y, clpRect.width, clpRect.height);
        }

        /**
         * Overlays the pressed image only while the timer runs. The released look is whatever the
         * background image shows.
         */
        void drawPushedBody(Graphics2D g) {
            if (timer > 0) {
                Pic.draw(g, img, imgX, imgY);
            }
        }

        /**
         * Strokes the caption centred on the key, shrunk to 95 % while pushed, then restores the
         * caller's transform so later drawing is unaffected.
         */
        void drawPushedLettering(Graphics2D g) {
            AffineTransform origTrans = new AffineTransform();
            origTrans = g.getTransform();
            g.translate(transX, transY);
            if (timer > 0) {
                g.scale(0.95, 0.95);
            }
            g.draw(pCaption);
            g.setTransform(origTrans);
        }

        /**
         * Same as drawPushedLettering but fills the path. The transfer key uses it for its solid
         * arrow.
         */
        void fillPushedLettering(Graphics2D g) {
            AffineTransform origTrans = new AffineTransform();
            origTrans = g.getTransform();
            g.translate(transX, transY);
            if (timer > 0) {
                g.scale(0.95, 0.95);
            }
            g.fill(pCaption);
            g.setTransform(origTrans);
        }
    }

    private Key key[] = new Key[8];

    /**
     * Concentric double knob. It holds two angles for drawing and four 50 x 50 hit squares around
     * its centre. mouMode is the square under the mouse this frame. mouHold keeps that square
     * while the button is held, so mouseHolder can repeat steps.
     */
    private class DualRotary {

        float ctrX, ctrY, outerAngle, innerAngle;
        int mouMode, mouHold;
        Rectangle mouOuDn, mouOuUp, mouInDn, mouInUp;
        // Modes: 1 Outer rotary downward; 2 Outer rotary upward; 3 Inner rotary downward; 4 Inner rotary
        // upward
        SwitchEvent seInner, seOuter;

        /**
         * nx and ny are relative to the panel, and the hit squares use the absolute x + ctrX. The
         * upper squares turn the outer knob and the lower ones the inner, with left for down and
         * right for up. Example: centre 468, 188 on a panel at 0, 0 gives an outer-down square
         * spanning 418..468 by 138..188.
         */
        DualRotary(float nx, float ny, SwitchEvent seIn, SwitchEvent seOut) {
            ctrX = nx;
            ctrY = ny;
            seInner = seIn;
            seOuter = seOut;
            int refX = x + (int) ctrX;
            int refY = y + (int) ctrY;
            mouOuDn = new Rectangle(refX - 50, refY - 50, 50, 50);
            mouOuUp = new Rectangle(refX, refY - 50, 50, 50);
            mouInDn = new Rectangle(refX - 50, refY, 50, 50);
            mouInUp = new Rectangle(refX, refY, 50, 50);
        }

        /**
         * Expects the caller to have translated to the panel corner already. Restoring the saved
         * transform between the two knobs stops the outer knob from inheriting the inner knob's
         * rotation.
         */
        void drawBody(Graphics2D g) {        // Without lettering
            AffineTransform atNoDualRot = new AffineTransform();
            atNoDualRot = g.getTransform();
            g.setStroke(new BasicStroke(3, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            g.translate(ctrX, ctrY);
            g.rotate(innerAngle);
            g.setColor(new Color(0, 0, 0, 20));
            g.draw(pInnerKnobNotches);
            g.setColor(new Color(0, 0, 0, 60));
            g.draw(pInnerKnobScrew);
            g.setTransform(atNoDualRot);    // Back to start, global transformation still fits
            g.translate(ctrX, ctrY);
            g.rotate(outerAngle);
            g.setColor(new Color(0, 0, 0, 20));
            g.draw(pOuterKnobNotches);
            g.setColor(new Color(0, 0, 0, 50));
            g.draw(pOuterKnobScrew);
            g.setTransform(atNoDualRot);
        }

        void resetHoldFlag() {
            mouHold = 0;
        }

        void resetClickFlag() {
            mouMode = 0;
        }

        /**
         * Checks the four squares in order and records the first one under the mouse, together
         * with its cursor. It never clears mouMode itself: mouseWatcher calls resetAllClickFlags
         * first, without which a stale mode would still return true.
         */
        boolean checkAndSetMouseFlag() {
            if (PsxMouseMotion.getMouseFlag(mouOuDn)) {
                mouMode = 1;
                Core.setMouseCursor(Pic.mouOuDn);
            } else if (PsxMouseMotion.getMouseFlag(mouOuUp)) {
                mouMode = 2;
                Core.setMouseCursor(Pic.mouOuUp);
            } else if (PsxMouseMotion.getMouseFlag(mouInDn)) {
                mouMode = 3;
                Core.setMouseCursor(Pic.mouInDn);
            } else if (PsxMouseMotion.getMouseFlag(mouInUp)) {
                mouMode = 4;
                Core.setMouseCursor(Pic.mouInUp);
            }
            return mouMode > 0;
        }

        /**
         * Latches the hovered square as the held mode. mouseClicker then sends the first step
         * itself.
         */
        boolean clicker() {
            if (mouMode > 0) {
                mouHold = mouMode;
                return true;
            }
            return false;    // Makes surrounding class call the second clicker in this GUI
        }
    }

    /**
     * Single knob used for HF sensitivity. It follows the same click and hold scheme as
     * DualRotary, using two 30 x 60 halves: left for mode 1, right for mode 2.
     */
    private class MonoRotary {

        float ctrX, ctrY, angle;
        int mouMode, mouHold;    // 1 down, 2 up.
        Rectangle mouUp, mouDn;
        SwitchEvent se;

        MonoRotary(float nx, float ny, SwitchEvent nse) {
            ctrX = nx;
            ctrY = ny;
            se = nse;
            int refX = x + (int) ctrX;
            int refY = y + (int) ctrY;
            mouDn = new Rectangle(refX - 30, refY - 30, 30, 60);
            mouUp = new Rectangle(refX, refY - 30, 30, 60);
        }

        /**
         * Reuses the inner knob's notches and screw mark, rotated by the knob's single angle.
         */
        void drawBody(Graphics2D g) {        // Without lettering
            AffineTransform atNoDualRot = new AffineTransform();
            atNoDualRot = g.getTransform();
            g.setStroke(new BasicStroke(3, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            g.translate(ctrX, ctrY);
            g.rotate(angle);
            g.setColor(new Color(0, 0, 0, 25));
            g.draw(pInnerKnobNotches);
            g.setColor(new Color(0, 0, 0, 60));
            g.draw(pInnerKnobScrew);
            g.setTransform(atNoDualRot);
        }

        void resetHoldFlag() {
            mouHold = 0;
        }

        void resetClickFlag() {
            mouMode = 0;
        }

        boolean checkAndSetMouseFlag() {
            if (PsxMouseMotion.getMouseFlag(mouDn)) {
                mouMode = 1;
                Core.setMouseCursor(Pic.mouMoDn);
            } else if (PsxMouseMotion.getMouseFlag(mouUp)) {
                mouMode = 2;
                Core.setMouseCursor(Pic.mouMoUp);
            }
            return mouMode > 0;
        }

        boolean clicker() {
            if (mouMode > 0) {
                mouHold = mouMode;
                return true;
            }
            return false;    // Makes surrounding class call the second clicker in this GUI
        }
    }

    private DualRotary dualRot;
    private MonoRotary rotHfSens;
    /**
     * Last code passed to seRcpFail. power() repairs the failure when this is 1.
     */
    int failMode;

    /**
     * l and t are the panel's top left on screen, and con is the location. Location picks the
     * register indices, the selector handler (the centre panel has its own mask), the blink offset
     * and the dimming relay. Key and rotary construction must come after x, y, picX, picY and
     * location are set, because their constructors read them. The rest builds the caption and knob
     * paths once.
     */
    AisleRadio(int l, int t, char con) {

        x = l;
        y = t;
        picX = l / 2;
        picY = t / 2;
        location = con;
        ea.setUpdater(seCb);
        // Field initialisers run before this body, so the handler fields declared further down are
        // already set when they are used here.
        SwitchEvent se;
        if (location == 'C') {
            globQiStatus = Glob.qiIndicatorsRcpC;
            globQsMemRcp = Glob.qsMemRcpC;
            globQhSwitchesRcp = Glob.qSwitchesRcpC;
            globQsRotSelRcp = Glob.qsRotSelRcpC;
            globQiLockouts = Glob.qiLockoutsRcpC;
            globQsDisplay = Glob.qsRcpDispC;
            se = seSelStatusC;
            blinkerIndividuality = 100;
            mdt = MasterDimAndTest.dimRelayK4a;
        } else {
            se = seSelStatusLR;
            if (location == 'L') {
                globQiStatus = Glob.qiIndicatorsRcpL;
                globQsMemRcp = Glob.qsMemRcpL;
                globQhSwitchesRcp = Glob.qSwitchesRcpL;
                globQsRotSelRcp = Glob.qsRotSelRcpL;
                globQiLockouts = Glob.qiLockoutsRcpL;
                globQsDisplay = Glob.qsRcpDispL;
                blinkerIndividuality = 200;
                mdt = MasterDimAndTest.dimRelayK2a;
            } else if (location == 'R') {
                globQiStatus = Glob.qiIndicatorsRcpR;
                globQsMemRcp = Glob.qsMemRcpR;
                globQhSwitchesRcp = Glob.qSwitchesRcpR;
                globQsRotSelRcp = Glob.qsRotSelRcpR;
                globQiLockouts = Glob.qiLockoutsRcpR;
                globQsDisplay = Glob.qsRcpDispR;
                blinkerIndividuality = 135;
                mdt = MasterDimAndTest.dimRelayK6a;
            }
        }

        // Coordinates on the half size panel image
        key[0] = new Key(28, 61, seSelRcpOff);
        // Keys 1 to 6 are two rows of three selectors sharing one handler. runDelta passes the key
        // index as the handler's code.
        key[1] = new Key(65, 73, se);
        key[2] = new Key(104, 73, se);
        key[3] = new Key(143, 73, se);
        key[4] = new Key(65, 102, se);
        key[5] = new Key(104, 102, se);
        key[6] = new Key(143, 102, se);
        key[7] = new Key(128, 23, seFreqTransfer);
        // The rotaries get null handlers; their input travels through the rotary step register
        // instead.
        dualRot = new DualRotary(468, 188, null, null);
        rotHfSens = new MonoRotary(78, 204, null);

        AffineTransform at = new AffineTransform();

        // Each glyph is drawn at the origin in a grid 340 units high. The whole path is then
        // shifted left so the next glyph can start at the origin again. A transform moves only
        // segments already added, which is why the shifts sit between glyphs. A final shift places
        // the word around the key centre, and the 0.028 x 0.03 scale turns a 280 x 340 glyph into
        // about 7.8 x 10.2 pixels.
        key[0].pCaption.reset();
        key[0].pCaption.moveTo(0, 190);
        key[0].pCaption.quadTo(15, 330, 140, 340);
        key[0].pCaption.quadTo(265, 330, 280, 190);
        key[0].pCaption.lineTo(280, 150);
        key[0].pCaption.quadTo(265, 10, 140, 0);
        key[0].pCaption.quadTo(15, 10, 0, 150);
        key[0].pCaption.closePath();
        at.setToTranslation(-430, 0);
        key[0].pCaption.transform(at);
        key[0].pCaption.moveTo(170, 0);
        key[0].pCaption.lineTo(0, 0);
        key[0].pCaption.lineTo(0, 340);
        key[0].pCaption.moveTo(160, 165);
        key[0].pCaption.lineTo(20, 165);
        at.setToTranslation(-310, 0);
        key[0].pCaption.transform(at);
        key[0].pCaption.moveTo(170, 0);
        key[0].pCaption.lineTo(0, 0);
        key[0].pCaption.lineTo(0, 340);
        key[0].pCaption.moveTo(160, 165);
        key[0].pCaption.lineTo(20, 165);
        at.setToTranslation(238, -355);
        key[0].pCaption.transform(at);
        at.setToScale(0.028, 0.03);
        key[0].pCaption.transform(at);

        // Keys 1 to 3 share their first three glyphs and differ only in the last glyph and its
        // final shift.
        key[1].pCaption.reset();
        key[1].pCaption.moveTo(0, 0);
        key[1].pCaption.lineTo(140, 340);
        key[1].pCaption.lineTo(280, 0);
        at.setToTranslation(-400, 0);
        key[1].pCaption.transform(at);
        key[1].pCaption.moveTo(0, 340);
        key[1].pCaption.lineTo(0, 0);
        key[1].pCaption.moveTo(220, 0);
        key[1].pCaption.lineTo(220, 340);
        key[1].pCaption.moveTo(20, 170);
        key[1].pCaption.lineTo(200, 170);
        at.setToTranslation(-360, 0);
        key[1].pCaption.transform(at);
        key[1].pCaption.moveTo(170, 0);
        key[1].pCaption.lineTo(0, 0);
        key[1].pCaption.lineTo(0, 340);
        key[1].pCaption.moveTo(160, 165);
        key[1].pCaption.lineTo(20, 165);
        at.setToTranslation(-380, 0);
        key[1].pCaption.transform(at);
        key[1].pCaption.moveTo(0, 0);
        key[1].pCaption.lineTo(0, 340);
        key[1].pCaption.lineTo(145, 340);
        at.setToTranslation(480, -230);
        key[1].pCaption.transform(at);
        at.setToScale(0.028, 0.03);
        key[1].pCaption.transform(at);

        key[2].pCaption.reset();
        key[2].pCaption.moveTo(0, 0);
        key[2].pCaption.lineTo(140, 340);
        key[2].pCaption.lineTo(280, 0);
        at.setToTranslation(-400, 0);
        key[2].pCaption.transform(at);
        key[2].pCaption.moveTo(0, 340);
        key[2].pCaption.lineTo(0, 0);
        key[2].pCaption.moveTo(220, 0);
        key[2].pCaption.lineTo(220, 340);
        key[2].pCaption.moveTo(20, 170);
        key[2].pCaption.lineTo(200, 170);
        at.setToTranslation(-360, 0);
        key[2].pCaption.transform(at);
        key[2].pCaption.moveTo(170, 0);
        key[2].pCaption.lineTo(0, 0);
        key[2].pCaption.lineTo(0, 340);
        key[2].pCaption.moveTo(160, 165);
        key[2].pCaption.lineTo(20, 165);
        at.setToTranslation(-380, 0);
        key[2].pCaption.transform(at);
        key[2].pCaption.moveTo(245, 25);
        key[2].pCaption.quadTo(216, 0, 140, 0);
        key[2].pCaption.quadTo(10, 20, 0, 160);
        key[2].pCaption.lineTo(0, 180);
        key[2].pCaption.quadTo(10, 320, 140, 340);
        key[2].pCaption.quadTo(215, 340, 250, 310);
        at.setToTranslation(440, -230);
        key[2].pCaption.transform(at);
        at.setToScale(0.028, 0.03);
        key[2].pCaption.transform(at);

        key[3].pCaption.reset();
        key[3].pCaption.moveTo(0, 0);
        key[3].pCaption.lineTo(140, 340);
        key[3].pCaption.lineTo(280, 0);
        at.setToTranslation(-400, 0);
        key[3].pCaption.transform(at);
        key[3].pCaption.moveTo(0, 340);
        key[3].pCaption.lineTo(0, 0);
        key[3].pCaption.moveTo(220, 0);
        key[3].pCaption.lineTo(220, 340);
        key[3].pCaption.moveTo(20, 170);
        key[3].pCaption.lineTo(200, 170);
        at.setToTranslation(-360, 0);
        key[3].pCaption.transform(at);
        key[3].pCaption.moveTo(170, 0);
        key[3].pCaption.lineTo(0, 0);
        key[3].pCaption.lineTo(0, 340);
        key[3].pCaption.moveTo(160, 165);
        key[3].pCaption.lineTo(20, 165);
        at.setToTranslation(-380, 0);
        key[3].pCaption.transform(at);
        key[3].pCaption.moveTo(0, 340);
        key[3].pCaption.lineTo(0, 0);
        key[3].pCaption.lineTo(80, 0);
        key[3].pCaption.quadTo(160, 10, 165, 88);
        key[3].pCaption.quadTo(160, 166, 80, 176);
        key[3].pCaption.lineTo(10, 176);
        key[3].pCaption.moveTo(88, 193);
        key[3].pCaption.lineTo(180, 340);
        at.setToTranslation(440, -230);
        key[3].pCaption.transform(at);

        at.setToScale(0.028, 0.03);
        key[3].pCaption.transform(at);

        // Keys 4 and 6 reuse the second and third glyph of keys 1 to 3. Key 4 then takes key 1's
        // final glyph, and key 6 takes key 3's.
        key[4].pCaption.reset();
        key[4].pCaption.moveTo(0, 340);
        key[4].pCaption.lineTo(0, 0);
        key[4].pCaption.moveTo(220, 0);
        key[4].pCaption.lineTo(220, 340);
        key[4].pCaption.moveTo(20, 170);
        key[4].pCaption.lineTo(200, 170);
        at.setToTranslation(-360, 0);
        key[4].pCaption.transform(at);
        key[4].pCaption.moveTo(170, 0);
        key[4].pCaption.lineTo(0, 0);
        key[4].pCaption.lineTo(0, 340);
        key[4].pCaption.moveTo(160, 165);
        key[4].pCaption.lineTo(20, 165);
        at.setToTranslation(-380, 0);
        key[4].pCaption.transform(at);
        key[4].pCaption.moveTo(0, 0);
        key[4].pCaption.lineTo(0, 340);
        key[4].pCaption.lineTo(145, 340);
        at.setToTranslation(300, -240);
        key[4].pCaption.transform(at);
        at.setToScale(0.028, 0.03);
        key[4].pCaption.transform(at);

        // Two glyphs, shifted and scaled like the others.
        key[5].pCaption.reset();
        key[5].pCaption.moveTo(0, 340);
        key[5].pCaption.lineTo(138, 0);
        key[5].pCaption.lineTo(276, 340);
        key[5].pCaption.moveTo(58, 240);
        key[5].pCaption.lineTo(218, 240);
        at.setToTranslation(-360, 0);
        key[5].pCaption.transform(at);
        key[5].pCaption.moveTo(0, 340);
        key[5].pCaption.lineTo(85, 0);
        key[5].pCaption.lineTo(170, 340);
        key[5].pCaption.lineTo(255, 0);
        key[5].pCaption.lineTo(340, 340);
        at.setToTranslation(-30, -240);
        key[5].pCaption.transform(at);
        at.setToScale(0.028, 0.03);
        key[5].pCaption.transform(at);

        key[6].pCaption.reset();
        key[6].pCaption.moveTo(0, 340);
        key[6].pCaption.lineTo(0, 0);
        key[6].pCaption.moveTo(220, 0);
        key[6].pCaption.lineTo(220, 340);
        key[6].pCaption.moveTo(20, 170);
        key[6].pCaption.lineTo(200, 170);
        at.setToTranslation(-360, 0);
        key[6].pCaption.transform(at);
        key[6].pCaption.moveTo(170, 0);
        key[6].pCaption.lineTo(0, 0);
        key[6].pCaption.lineTo(0, 340);
        key[6].pCaption.moveTo(160, 165);
        key[6].pCaption.lineTo(20, 165);
        at.setToTranslation(-380, 0);
        key[6].pCaption.transform(at);
        key[6].pCaption.moveTo(0, 340);
        key[6].pCaption.lineTo(0, 0);
        key[6].pCaption.lineTo(80, 0);
        key[6].pCaption.quadTo(160, 10, 165, 88);
        key[6].pCaption.quadTo(160, 166, 80, 176);
        key[6].pCaption.lineTo(10, 176);
        key[6].pCaption.moveTo(88, 193);
        key[6].pCaption.lineTo(180, 340);
        at.setToTranslation(280, -240);
        key[6].pCaption.transform(at);
        at.setToScale(0.028, 0.03);
        key[6].pCaption.transform(at);

        // Double arrow of the transfer key
        key[7].pCaption.reset();
        // Drawn directly in pixels around the key centre: 30 wide and 15 high, moved 1.5 up and
        // left, with no design-grid scaling.
        key[7].pCaption.moveTo(-6, -4);
        key[7].pCaption.lineTo(-6, -7.5f);
        key[7].pCaption.lineTo(-15, 0);
        key[7].pCaption.lineTo(-6, 7.5f);
        key[7].pCaption.lineTo(-6, 4);
        key[7].pCaption.lineTo(6, 4);
        key[7].pCaption.lineTo(6, 7.5f);
        key[7].pCaption.lineTo(15, 0);
        key[7].pCaption.lineTo(6, -7.5f);
        key[7].pCaption.lineTo(6, -4);
        at.setToTranslation(-1.5f, -1.5f);
        key[7].pCaption.transform(at);

        // Panel lettering in the same 340-unit grid. The final shift and the 0.025 scale put it in
        // panel pixel coordinates, where 340 units become 8.5 pixels.
        pPnl.reset();
        pPnl.moveTo(0, 340);
        pPnl.lineTo(0, 0);
        pPnl.lineTo(75, 0);
        pPnl.quadTo(170, 0, 175, 95);
        pPnl.quadTo(170, 190, 75, 190);
        pPnl.lineTo(10, 190);
        at.setToTranslation(59, -460);
        pPnl.transform(at);
        pPnl.moveTo(0, 340);
        pPnl.lineTo(0, 0);
        pPnl.lineTo(285, 340);
        pPnl.lineTo(285, 0);
        at.setToTranslation(-66, -460);
        pPnl.transform(at);
        pPnl.moveTo(0, 0);
        pPnl.lineTo(0, 340);
        pPnl.lineTo(145, 340);
        at.setToTranslation(1630, 5840);
        pPnl.transform(at);
        at.setToScale(0.025, 0.025);
        pPnl.transform(at);

        // Seven notches at radius 21.5. Four are placed on the axes and the set is rotated 45
        // degrees. Three more then go on the axes, leaving the positive y position free for the
        // screw mark built next at that same radius.
        pInnerKnobNotches.reset();
        pInnerKnobNotches.moveTo(-21.5f, 2f);
        pInnerKnobNotches.lineTo(-21.5f, -2f);
        pInnerKnobNotches.moveTo(21.5f, 2f);
        pInnerKnobNotches.lineTo(21.5f, -2f);
        pInnerKnobNotches.moveTo(-2f, -21.5f);
        pInnerKnobNotches.lineTo(2f, -21.5f);
        pInnerKnobNotches.moveTo(-2f, 21.5f);
        pInnerKnobNotches.lineTo(2f, 21.5f);
        at.setToRotation(Math.PI / 4f);
        pInnerKnobNotches.transform(at);
        pInnerKnobNotches.moveTo(-21.5f, 2f);
        pInnerKnobNotches.lineTo(-21.5f, -2f);
        pInnerKnobNotches.moveTo(21.5f, 2f);
        pInnerKnobNotches.lineTo(21.5f, -2f);
        pInnerKnobNotches.moveTo(-2f, -21.5f);
        pInnerKnobNotches.lineTo(2f, -21.5f);

        pInnerKnobScrew.reset();
        pInnerKnobScrew.moveTo(-4f, 21.5f);
        pInnerKnobScrew.lineTo(4f, 21.5f);

        // The same layout at radius 36 with 6-unit notches, and a 10-unit screw mark at the free
        // position.
        pOuterKnobNotches.reset();
        pOuterKnobNotches.moveTo(-36f, 3f);
        pOuterKnobNotches.lineTo(-36f, -3f);
        pOuterKnobNotches.moveTo(36f, 3f);
        pOuterKnobNotches.lineTo(36f, -3f);
        pOuterKnobNotches.moveTo(-3f, -36f);
        pOuterKnobNotches.lineTo(3f, -36f);
        pOuterKnobNotches.moveTo(-3f, 36f);
        pOuterKnobNotches.lineTo(3f, 36f);
        at.setToRotation(Math.PI / 4f);
        pOuterKnobNotches.transform(at);
        pOuterKnobNotches.moveTo(-36f, 3f);
        pOuterKnobNotches.lineTo(-36f, -3f);
        pOuterKnobNotches.moveTo(36f, 3f);
        pOuterKnobNotches.lineTo(36f, -3f);
        pOuterKnobNotches.moveTo(-3f, -36f);
        pOuterKnobNotches.lineTo(3f, -36f);

        pOuterKnobScrew.reset();
        pOuterKnobScrew.moveTo(-5f, 36f);
        pOuterKnobScrew.lineTo(5f, 36f);
    }

    /**
     * Repaints only when runDelta flagged a change, when updAll or Lights.updAislePan asks for
     * everything, and when the clip touches the panel area padded by 10 pixels. It draws in three
     * coordinate systems: doubled half-size images, panel-relative pixels after translate(x, y),
     * and absolute pixels for the key captions. It ends by setting the main clip rather than the
     * one it received.
     */
    void drawIt(Graphics2D g, boolean updAll) {

        if (Lights.updAislePan) {
            updAll = true;
        }

        if ((anyUpd || updAll) && g.hitClip(x - 10, y - 10, 580, 270)) {
            // A single change with a valid keybUpd means a key press or release, so only that
            // key's rectangle is repainted.
            if (!updAll && singleUpd) {
                if (keybUpd >= 0 && keybUpd <= 7) {
                    key[keybUpd].setTheClip(g);
                }
            }
            AffineTransform noTrans = new AffineTransform();
            noTrans = g.getTransform();
            g.scale(2, 2);
            if (location == 'C') {
                Pic.draw(g, Pic.aisleRcpC, picX, picY);
            } else {
                // Left and right panels share a lower background, drawn 57 half-size pixels down,
                // with the side image on top.
                Pic.draw(g, Pic.aisleRcpB, picX, picY + 57);
                Pic.draw(g, (location == 'L') ? Pic.aisleRcpL : Pic.aisleRcpR, picX, picY);
            }
            // Only the last key read from the register can look pushed, and only while its timer
            // runs.
            if (keybEx >= 0 && keybEx <= 7) {
                key[keybEx].drawPushedBody(g);
            }
            // Static objects end here.
            g.setTransform(noTrans);
            g.translate(x, y);

            // Knob centres are panel-relative, which is why they are drawn after the translate.
            rotHfSens.drawBody(g);
            dualRot.drawBody(g);

            // This colour goes over the images and knobs but under the lights, lettering and
            // displays drawn next.
            g.setColor(Lights.aisleShadowCol);
            g.fillRect(-2, -2, 564, 254);

            // Dimmable indicator lights
            if (mdt.volt > 8.6f && panelOn) {
                // Lights need more than 8.6 volts, and each colour channel scales with voltage,
                // clamped at 255. Example: 15 V gives 210, 180, 150, and 20 V gives 255, 240, 200.
                int colRed = (int) (mdt.volt * 14);
                int colGreen = (int) (mdt.volt * 12);
                int colBlue = (int) (mdt.volt * 10);
                if (colRed > 255) {
                    colRed = 255;
                }
                if (colGreen > 255) {
                    colGreen = 255;
                }
                if (colBlue > 255) {
                    colBlue = 255;
                }
                g.setColor(new Color(colRed, colGreen, colBlue));
                g.setStroke(new BasicStroke(12, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
                if (mdTestOn) {    // No need to check panelOn
                    // In test, all seven lights blink together and are hidden while blank is set.
                    if (!blank) {
                        g.drawLine(147, 136, 178, 136);
                        g.drawLine(225, 136, 256, 136);
                        g.drawLine(303, 136, 334, 136);
                        g.drawLine(147, 194, 178, 194);
                        g.drawLine(225, 194, 256, 194);
                        g.drawLine(303, 194, 334, 194);
                        g.fillOval(270, 10, 21, 21);
                    }
                } else if (panelOn) {
                    // Upper bars are the VHF L, C, R selectors, lower bars HF L, the AM light and
                    // HF R, and the oval is the offside light.
                    if (ltVhfL) {
                        g.drawLine(147, 136, 178, 136);
                    }
                    if (ltVhfC) {
                        g.drawLine(225, 136, 256, 136);
                    }
                    if (ltVhfR) {
                        g.drawLine(303, 136, 334, 136);
                    }
                    if (ltHfL) {
                        g.drawLine(147, 194, 178, 194);
                    }
                    // The middle lower bar shows the AM flag of whichever HF radio is selected.
                    if ((ltHfL && hfAmL != 0) || (ltHfR && hfAmR != 0)) {
                        g.drawLine(225, 194, 256, 194);
                    }
                    if (ltHfR) {
                        g.drawLine(303, 194, 334, 194);
                    }
                    if (ltOffside) {
                        g.fillOval(270, 10, 21, 21);
                    }
                }
            }

            // Captions, lettering and so on

            float lettStroke;
            Color lettCol;
            // The left panel uses its own lettering stroke factor and colour; the centre and right
            // panels share the other set.
            if (location == 'L') {
                lettStroke = Lights.aisleLettStrokeFacT951d;
                lettCol = Lights.aisleLettBrightT951d;
            } else {
                lettStroke = Lights.aisleLettStrokeFacT144;
                lettCol = Lights.aisleLettBrightT144;
            }
            g.setColor(lettCol);
            g.setStroke(new BasicStroke(60 * lettStroke, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            Core.panelFont.writeWord(g, "ACTIVE", 119, 18, 0.043f);
            Core.panelFont.writeWord(g, "STANDBY", 365, 18, 0.043f);
            Core.panelFont.writeWord(g, "HF SENS", 49, 233, 0.030f);
            g.setStroke(new BasicStroke(2 * lettStroke, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            g.draw(pPnl);

            // Display digits and dots are drawn only while powered. Test takes precedence over
            // failure, and failure over normal display.
            g.setColor(location == 'L' ? Lights.colRcpLcdR7737d : Lights.colRcpLcdT144);
            if (isPowered) {
                if (mdTestOn && panelOn) {
                    if (!blank) {
                        // Test lights every segment and all ten decimal dots, five under each
                        // window.
                        Core.rcpLed.writeRcpAllSegs(g, 209, 61, 0.188f);
                        Core.rcpLed.writeRcpAllSegs(g, 464, 61, 0.188f);
                        g.fill(new Arc2D.Float(99.14f, 88, 4.5f, 4.5f, 0, 360, Arc2D.OPEN));
                        g.fill(new Arc2D.Float(125.07f, 88, 4.5f, 4.5f, 0, 360, Arc2D.OPEN));
                        g.fill(new Arc2D.Float(151, 88, 4.5f, 4.5f, 0, 360, Arc2D.OPEN));
                        g.fill(new Arc2D.Float(176.93f, 88, 4.5f, 4.5f, 0, 360, Arc2D.OPEN));
                        g.fill(new Arc2D.Float(202.86f, 88, 4.5f, 4.5f, 0, 360, Arc2D.OPEN));
                        g.fill(new Arc2D.Float(354.14f, 88, 4.5f, 4.5f, 0, 360, Arc2D.OPEN));
                        g.fill(new Arc2D.Float(380.07f, 88, 4.5f, 4.5f, 0, 360, Arc2D.OPEN));
                        g.fill(new Arc2D.Float(406, 88, 4.5f, 4.5f, 0, 360, Arc2D.OPEN));
                        g.fill(new Arc2D.Float(431.93f, 88, 4.5f, 4.5f, 0, 360, Arc2D.OPEN));
                        g.fill(new Arc2D.Float(457.86f, 88, 4.5f, 4.5f, 0, 360, Arc2D.OPEN));
                    }
                } else if (failure) {
                    Core.rcpLed.writePanel(g, 209, 61, 0.188f);
                    Core.rcpLed.writeFail(g, 464, 61, 0.188f);
                } else if (panelOn) {
                    if (dispInop) {
                        Core.rcpLed.writeInop(g, 209, 61, 0.188f);
                    } else if (freqDispAct > 136990) {
                        if (isAcarsPowered) {
                            Core.rcpLed.writeData(g, 209, 61, 0.188f);
                        }
                    } else {
                        // HF values are drawn with 5 digits above 9999 and 4 otherwise, with the
                        // lit dot one position earlier than the dot for VHF's six digits.
                        if (anyHfSelected) {
                            g.fill(new Arc2D.Float(125.07f, 88, 4.5f, 4.5f, 0, 360, Arc2D.OPEN));
                            Core.rcpLed.writeNum6da(g, freqDispAct, 183.07f, 61, 0.188f, freqDispAct > 9999 ? 5 : 4);
                        } else {
                            g.fill(new Arc2D.Float(151, 88, 4.5f, 4.5f, 0, 360, Arc2D.OPEN));
                            Core.rcpLed.writeNum6da(g, freqDispAct, 209, 61, 0.188f, 6);
                        }
                    }
                    if (dispInop) {
                        Core.rcpLed.writeInop(g, 464, 61, 0.188f);
                    } else {
                        if (anyHfSelected) {
                            // For the first 2000 ms after a sensitivity change, the standby window
                            // shows SEN and the selected side's value in 2 or 3 digits.
                            if (hfSensTimer > 0) {
                                Core.rcpLed.writeSen(g, 464, 61, 0.188f);
                                int i = ltHfL ? hfSensL : hfSensR;
                                Core.rcpLed.writeNum6da(g, i, 464, 61, 0.188f, i > 99 ? 3 : 2);
                            } else {
                                g.fill(new Arc2D.Float(380.07f, 88, 4.5f, 4.5f, 0, 360, Arc2D.OPEN));
                                Core.rcpLed.writeNum6da(g, freqDispStby, 438.07f, 61, 0.188f, (freqDispStby > 9999 ? 5 : 4));
                            }
                        } else {
                            if (freqDispStby > 136990) {
                                if (isAcarsPowered) {
                                    Core.rcpLed.writeData(g, 464, 61, 0.188f);
                                }
                            } else {
                                g.fill(new Arc2D.Float(406, 88, 4.5f, 4.5f, 0, 360, Arc2D.OPEN));
                                Core.rcpLed.writeNum6da(g, freqDispStby, 464, 61, 0.188f, 6);
                            }
                        }
                    }
                }
            }

            // The caption centres are absolute screen pixels, so the transform is reset before
            // drawing them.
            g.setColor(lettCol);
            g.setTransform(noTrans);
            key[0].drawPushedLettering(g);
            key[1].drawPushedLettering(g);
            key[2].drawPushedLettering(g);
            key[3].drawPushedLettering(g);
            key[4].drawPushedLettering(g);
            key[5].drawPushedLettering(g);
            key[6].drawPushedLettering(g);
            key[7].fillPushedLettering(g);
            g.setClip(Core.visuals.mainClip);
        }
    }

    /**
     * Writes the 14-field memory string to register memIdx. The ten frequencies come first, in the
     * order VHF L, C, R then HF L, R, each active before standby. Then come both sensitivities and
     * both AM flags. Frequencies always come from this panel's fields, and only the last four
     * values come from the arguments, so callers can force sensitivity or AM without touching
     * fields. readGlobQsMem parses this exact order.
     */
    void setGlobQsMemory(int memIdx, int hfSenL, int hfSenR, int amL, int amR) {
        Glob.qs[memIdx].transfer(new StringBuilder().append(actFreqVhfL).append(';').append(stbyFreqVhfL).append(';').append(actFreqVhfC).append(';').append(stbyFreqVhfC).append(';').append(actFreqVhfR).append(';').append(stbyFreqVhfR).append(';').append(actFreqHfL).append(';').append(stbyFreqHfL).append(';').append(actFreqHfR).append(';').append(stbyFreqHfR).append(';').append(hfSenL).append(';').append(hfSenR).append(';').append(amL).append(';').append(amR).toString(), 'w', 1);

    }

    /**
     * Parses the memory string one field at a time with indexOf, normalising each value. The last
     * field has no trailing ';' and is read to the end. A malformed number or a missing separator
     * keeps the fields already parsed and rewrites the register with the default string.
     */
    void readGlobQsMem() {
        memStrEx = Glob.qs[globQsMemRcp].transfer(null, 'r', 0).toString();

        try {
            int next = memStrEx.indexOf(';');
            actFreqVhfL = Integer.parseInt(memStrEx.substring(0, next));
            // VHF values round down to a multiple of 5 and clamp to 118000..136990. Example:
            // 118012 becomes 118010, and 140000 becomes 136990.
            actFreqVhfL -= (actFreqVhfL % 5);
            if (actFreqVhfL < 118000) {
                actFreqVhfL = 118000;
            } else if (actFreqVhfL > 136990) {
                actFreqVhfL = 136990;
            }
            int last = next + 1;
            next = memStrEx.indexOf(';', last);
            stbyFreqVhfL = Integer.parseInt(memStrEx.substring(last, next));
            stbyFreqVhfL -= (stbyFreqVhfL % 5);
            if (stbyFreqVhfL < 118000) {
                stbyFreqVhfL = 118000;
            } else if (stbyFreqVhfL > 136990) {
                stbyFreqVhfL = 136990;
            }

            last = next + 1;
            next = memStrEx.indexOf(';', last);
            // The centre VHF keeps values up to 138000, so it can hold ACARS values above 136990.
            // Anything above 138000 falls back to 118000 instead of clamping to the top.
            actFreqVhfC = Integer.parseInt(memStrEx.substring(last, next));
            actFreqVhfC -= (actFreqVhfC % 5);
            if (actFreqVhfC < 118000) {
                actFreqVhfC = 118000;
            } else if (actFreqVhfC > 138000) {
                actFreqVhfC = 118000;
            }
            last = next + 1;
            next = memStrEx.indexOf(';', last);
            stbyFreqVhfC = Integer.parseInt(memStrEx.substring(last, next));
            stbyFreqVhfC -= (stbyFreqVhfC % 5);
            if (stbyFreqVhfC < 118000) {
                stbyFreqVhfC = 118000;
            } else if (stbyFreqVhfC > 138000) {
                stbyFreqVhfC = 118000;
            }

            last = next + 1;
            next = memStrEx.indexOf(';', last);
            actFreqVhfR = Integer.parseInt(memStrEx.substring(last, next));
            actFreqVhfR -= (actFreqVhfR % 5);
            if (actFreqVhfR < 118000) {
                actFreqVhfR = 118000;
            } else if (actFreqVhfR > 136990) {
                actFreqVhfR = 136990;
            }
            last = next + 1;
            next = memStrEx.indexOf(';', last);
            stbyFreqVhfR = Integer.parseInt(memStrEx.substring(last, next));
            stbyFreqVhfR -= (stbyFreqVhfR % 5);
            if (stbyFreqVhfR < 118000) {
                stbyFreqVhfR = 118000;
            } else if (stbyFreqVhfR > 136990) {
                stbyFreqVhfR = 136990;
            }

            last = next + 1;
            next = memStrEx.indexOf(';', last);
            // HF values are clamped but not rounded.
            actFreqHfL = getLimitedHfFreq(Integer.parseInt(memStrEx.substring(last, next)));
            last = next + 1;
            next = memStrEx.indexOf(';', last);
            stbyFreqHfL = getLimitedHfFreq(Integer.parseInt(memStrEx.substring(last, next)));
            last = next + 1;
            next = memStrEx.indexOf(';', last);
            actFreqHfR = getLimitedHfFreq(Integer.parseInt(memStrEx.substring(last, next)));
            last = next + 1;
            next = memStrEx.indexOf(';', last);
            stbyFreqHfR = getLimitedHfFreq(Integer.parseInt(memStrEx.substring(last, next)));

            last = next + 1;
            next = memStrEx.indexOf(';', last);
            // A changed value on the selected HF side shows SEN for 2000 ms, so a change arriving
            // through the register is displayed as well.
            int sensEx = hfSensL;
            hfSensL = Integer.parseInt(memStrEx.substring(last, next));
            if (hfSensL < 0) {
                hfSensL = 0;
            } else if (hfSensL > 100) {
                hfSensL = 100;
            }
            if (sensEx != hfSensL && ltHfL) {
                hfSensTimer = 2000;
            }
            last = next + 1;
            next = memStrEx.indexOf(';', last);
            sensEx = hfSensR;
            hfSensR = Integer.parseInt(memStrEx.substring(last, next));
            if (hfSensR < 0) {
                hfSensR = 0;
            } else if (hfSensR > 100) {
                hfSensR = 100;
            }
            if (sensEx != hfSensR && ltHfR) {
                hfSensTimer = 2000;
            }

            last = next + 1;
            next = memStrEx.indexOf(';', last);
            // AM values are taken as they stand, with no range check.
            hfAmL = Integer.parseInt(memStrEx.substring(last, next));
            hfAmR = Integer.parseInt(memStrEx.substring(next + 1));
            // Antenna frequencies follow the newly parsed active values.
            ReceiverTransmitters.setFreqsAntenna(actFreqVhfL, actFreqVhfC, actFreqVhfR, actFreqHfL, actFreqHfR);
            setDisplay();    // Sets also standby freq
        } catch (NumberFormatException nex) {
            nex.printStackTrace();
            Glob.qs[globQsMemRcp].transfer("118000;136990;118000;136990;118000;136990;2800;23999;2800;23999;100;100;0;0", 'w', 1);
        } catch (StringIndexOutOfBoundsException e) {
            e.printStackTrace();
            Glob.qs[globQsMemRcp].transfer("118000;136990;118000;136990;118000;136990;2800;23999;2800;23999;100;100;0;0", 'w', 1);
        }
    }

    /**
     * Clamps to 2000..29999 when Option.hfWide is set, otherwise to 2800..23999. Example: 1500
     * gives 2800 (2000 wide), and 25000 gives 23999 (25000 wide).
     */
    int getLimitedHfFreq(int freq) {
        if (Option.hfWide) {
            return freq < 2000 ? 2000 : freq > 29999 ? 29999 : freq;
        }
        return freq < 2800 ? 2800 : freq > 23999 ? 23999 : freq;
    }

    void getAllNew() {    // Copies the memory of another powered receiver.
        // Nothing happens while this panel's interruption runs. Otherwise it copies from the first
        // other panel that is powered and not interrupted: L prefers R then C, C prefers L then R,
        // R prefers L then C. With no such panel the memory stays as it is.
        if (powerInterruptTimer > 0) {
            return;
        }
        if (location == 'L') {
            if (Core.rcpR.isPowered && Core.rcpR.powerInterruptTimer == 0) {
                Glob.qs[Glob.qsMemRcpL].transfer(Glob.qs[Glob.qsMemRcpR].transfer(null, 'r', 0), 'w', 1);
            } else if (Core.rcpC.isPowered && Core.rcpC.powerInterruptTimer == 0) {
                Glob.qs[Glob.qsMemRcpL].transfer(Glob.qs[Glob.qsMemRcpC].transfer(null, 'r', 0), 'w', 1);
            }
        } else if (location == 'C') {
            if (Core.rcpL.isPowered && Core.rcpL.powerInterruptTimer == 0) {
                Glob.qs[Glob.qsMemRcpC].transfer(Glob.qs[Glob.qsMemRcpL].transfer(null, 'r', 0), 'w', 1);
            } else if (Core.rcpR.isPowered && Core.rcpR.powerInterruptTimer == 0) {
                Glob.qs[Glob.qsMemRcpC].transfer(Glob.qs[Glob.qsMemRcpR].transfer(null, 'r', 0), 'w', 1);
            }
        } else if (location == 'R') {
            if (Core.rcpL.isPowered && Core.rcpL.powerInterruptTimer == 0) {
                Glob.qs[Glob.qsMemRcpR].transfer(Glob.qs[Glob.qsMemRcpL].transfer(null, 'r', 0), 'w', 1);
            } else if (Core.rcpC.isPowered && Core.rcpC.powerInterruptTimer == 0) {
                Glob.qs[Glob.qsMemRcpR].transfer(Glob.qs[Glob.qsMemRcpC].transfer(null, 'r', 0), 'w', 1);
            }
        }
    }

    /**
     * Writes this panel's current fields into the memory registers of powered panels. Nothing is
     * written while this panel's interruption timer runs.
     */
    void setAllNew() {
        if (powerInterruptTimer > 0) {
            return;
        }
        if (location == 'L') {
            if (Core.rcpR.isPowered) {
                setGlobQsMemory(Glob.qsMemRcpR, hfSensL, hfSensR, hfAmL, hfAmR);

            }
            if (Core.rcpC.isPowered) {
                setGlobQsMemory(Glob.qsMemRcpC, hfSensL, hfSensR, hfAmL, hfAmR);
            }
        }
        if (location == 'R') {
            if (Core.rcpL.isPowered) {
                setGlobQsMemory(Glob.qsMemRcpL, hfSensL, hfSensR, hfAmL, hfAmR);
            }
            if (Core.rcpC.isPowered) {
                setGlobQsMemory(Glob.qsMemRcpC, hfSensL, hfSensR, hfAmL, hfAmR);
            }
        } else {
            if (Core.rcpL.isPowered) {
                setGlobQsMemory(Glob.qsMemRcpL, hfSensL, hfSensR, hfAmL, hfAmR);
            }
            if (Core.rcpR.isPowered) {
                setGlobQsMemory(Glob.qsMemRcpR, hfSensL, hfSensR, hfAmL, hfAmR);
            }
        }
    }

    /**
     * Rewrites this panel's memory with both sensitivities at 100 and both AM flags at 0, keeping
     * the frequencies.
     */
    void setAllSensTo100() {
        setGlobQsMemory(globQsMemRcp, 100, 100, 0, 0);
    }

    /**
     * Failure handler: a nonzero code fails the panel and zero repairs it. The code is stored in
     * failMode first, even when the state does not change. Both cases start from the status word
     * masked with 0x3f90, which drops every selector and the offside bit. Repair then selects this
     * location's own VHF and sets dispInop if that selection is locked out.
     */
    SwitchEvent seRcpFail = new SwitchEvent() {
        @Override
        void switching(int code) {
            failMode = code;
            if ((code != 0) == failure) {
                return;    // Do nothing when already in that state.
            }
            int md = Glob.qi[globQiStatus].transfer(0, 'r', 0) & 0x3f90;

            if (code != 0) {
                md |= 0x80;
                if (isPowered) {    // 100% is only set if powered.
                    Core.rcpL.setAllSensTo100();
                    Core.rcpR.setAllSensTo100();
                    Core.rcpC.setAllSensTo100();
                }
            } else {
                md &= 0x7fffff7f;    // Unset
                if (isPowered) {
                    md |= 0x200;        // Panel on
                }
                if (location == 'L') {
                    md |= 0x01;
                } else if (location == 'C') {
                    md |= 0x02;
                } else {
                    md |= 0x04;
                }
                if ((md & lockoutBits) != 0) {
                    md |= 0x100;
                }
                // Clearing offsideDone lets the offside monitors write the bit again after the
                // repair.
                offsideDone = false;
            }
            Glob.qi[globQiStatus].transfer(md, 'w', 1);
            hfSensTimer = 0;
            transferAcarsFreqDisplayDelay = 0;
        }
    };

    SwitchEvent seSelRcpOff = new SwitchEvent() {    // Outer left top key
        @Override
        void switching(int code) {
            // Acts only when not a network client. Pressing while the panel is on starts a 1000 ms
            // countdown, so the key must be held a second, because releasing it zeroes
            // panelOffDelay in runDelta. Pressing while off sets -1, which runDelta turns into
            // panel-on on the next frame.
            if (Network.notClient()) {
                if (isPowered && !failure) {
                    panelOffDelay = ((statusBits & 0x200) == 0x200) ? 1000 : -1;    // Positive delay switches the panel off, negative switches it on.
                    hfSensTimer = 0;
                }
            }
        }
    };

    /**
     * Selector handler for the centre panel; code is the key index. Codes 1 to 3 always replace
     * the selection, and codes 4 and 6 only when not already set. testMask 0x32c0 keeps test,
     * blank, panel-on, failure and offside and drops every selector and dispInop. Code 5 leaves
     * the status bits alone, toggles the selected HF's AM flag and shares the memory. Everything
     * is ignored during failure, with the panel off, or while an ACARS swap is pending (code 5
     * excepted).
     */
    SwitchEvent seSelStatusC = new SwitchEvent() {

        @Override
        void switching(int code) {
            if (Network.notClient()) {
                if (failure || !panelOn || (transferAcarsFreqDisplayDelay != 0 && code != 5)) {
                    return;
                }
                int newBits = statusBits;
                int testMask = 0x32c0;
                if (code == 1) {
                    newBits = (newBits & testMask) | 0x01;
                } else if (code == 2) {
                    newBits = (newBits & testMask) | 0x02;
                } else if (code == 3) {
                    newBits = (newBits & testMask) | 0x04;
                } else if (code == 4) {
                    if ((newBits & 0x08) == 0) {
                        newBits = (newBits & testMask) | 0x08;
                    }    // Never changed twice
                } else if (code == 5) {
                    if (anyHfSelected && !dispInop) {
                        if (ltHfL) {
                            hfAmL ^= 1;
                        } else {
                            hfAmR ^= 1;
                        }
                        setGlobQsMemory(globQsMemRcp, hfSensL, hfSensR, hfAmL, hfAmR);
                        setAllNew();
                    }
                } else if (code == 6) {
                    if ((newBits & 0x20) == 0) {
                        newBits = (newBits & testMask) | 0x20;    // Set
                    }
                }
                // Choosing a locked-out radio sets dispInop, and the 0x22ff mask also drops blank.
                // Example: lock 0x04 with code 3 writes 0x04 | 0x100 plus the kept bits. The word
                // is written even when nothing changed.
                if ((lockoutBits & newBits) != 0) {
                    newBits = (newBits & 0x22ff) | 0x100;
                }
                Glob.qi[globQiStatus].transfer(newBits, 'w', 1);
            }
        }
    };

    /**
     * Identical to seSelStatusC except that testMask 0x32d0 also keeps bit 0x10 across selections.
     */
    SwitchEvent seSelStatusLR = new SwitchEvent() {

        @Override
        void switching(int code) {
            if (Network.notClient()) {
                if (failure || !panelOn || (transferAcarsFreqDisplayDelay != 0 && code != 5)) {
                    return;
                }
                int newBits = statusBits;
                int testMask = 0x32d0;
                if (code == 1) {
                    newBits = (newBits & testMask) | 0x01;
                } else if (code == 2) {
                    newBits = (newBits & testMask) | 0x02;
                } else if (code == 3) {
                    newBits = (newBits & testMask) | 0x04;
                } else if (code == 4) {
                    if ((newBits & 0x08) == 0) {
                        newBits = (newBits & testMask) | 0x08;
                    }    // Never changed twice
                } else if (code == 5) {
                    if (anyHfSelected && !dispInop) {
                        if (ltHfL) {
                            hfAmL ^= 1;
                        } else {
                            hfAmR ^= 1;
                        }
                        setGlobQsMemory(globQsMemRcp, hfSensL, hfSensR, hfAmL, hfAmR);
                        setAllNew();
                    }
                } else if (code == 6) {
                    if ((newBits & 0x20) == 0) {
                        newBits = (newBits & testMask) | 0x20;    // Set
                    }
                }
                if ((lockoutBits & newBits) != 0) {
                    newBits = (newBits & 0x22ff) | 0x100;
                }
                Glob.qi[globQiStatus].transfer(newBits, 'w', 1);
            }
        }
    };

    /**
     * Completes the centre VHF swap that seFreqTransfer deferred; runDelta calls it when the delay
     * reaches 0. It swaps through freqDispAct and freqDispStby, which hold the centre pair while
     * VHF C stays selected, and the selection keys are ignored during the delay. It restarts the
     * 1000 ms transfer lockout.
     */
    void transferAcarsFreqDisplay() {
        if (Network.notClient()) {
            postTransferDelay = 1000;
            RadioAtis.freqTransfer(actFreqVhfC);
            actFreqVhfC = freqDispStby;
            stbyFreqVhfC = freqDispAct;
            setGlobQsMemory(globQsMemRcp, hfSensL, hfSensR, hfAmL, hfAmR);
            setAllNew();
        }
    }

    /**
     * Swaps active and standby for each lit selector, using the displayed pair. It is blocked on
     * failure, INOP, panel off, a pending ACARS swap, or within 1000 ms of the previous transfer.
     * VHF swaps report the outgoing active frequency to RadioAtis; HF swaps do not. Memory is then
     * written and shared, and for a deferred centre swap those values are still unchanged.
     */
    SwitchEvent seFreqTransfer = new SwitchEvent() {
        @Override
        void switching(int code) {
            if (Network.notClient() && !failure && !dispInop && panelOn && transferAcarsFreqDisplayDelay == 0 && postTransferDelay <= 0) {
                postTransferDelay = 1000;
                if (ltVhfL) {
                    RadioAtis.freqTransfer(actFreqVhfL);
                    actFreqVhfL = freqDispStby;
                    stbyFreqVhfL = freqDispAct;

                }
                if (ltVhfC) {
                    if (freqDispAct > 136990 || freqDispStby > 136990) {
                        // ACARS involved: the transfer happens delayed
                        transferAcarsFreqDisplayDelay = 2000;
                    } else {
                        RadioAtis.freqTransfer(actFreqVhfC);
                        actFreqVhfC = freqDispStby;
                        stbyFreqVhfC = freqDispAct;
                    }
                }
                if (ltVhfR) {
                    RadioAtis.freqTransfer(actFreqVhfR);
                    actFreqVhfR = freqDispStby;
                    stbyFreqVhfR = freqDispAct;
                }
                if (ltHfL) {
                    actFreqHfL = freqDispStby;
                    stbyFreqHfL = freqDispAct;
                }
                if (ltHfR) {
                    actFreqHfR = freqDispStby;
                    stbyFreqHfR = freqDispAct;
                }
                setGlobQsMemory(globQsMemRcp, hfSensL, hfSensR, hfAmL, hfAmR);
                setAllNew();
            }
        }
    };

    /**
     * Copies the selected radio's pair into the display values. The checks run L, C, R, HF L, HF
     * R, so if several bits were set the last one wins. With none set, the display values stay as
     * they were.
     */
    void setDisplay() {
        if (ltVhfL) {
            freqDispAct = actFreqVhfL;
            freqDispStby = stbyFreqVhfL;
        }
        if (ltVhfC) {
            freqDispAct = actFreqVhfC;
            freqDispStby = stbyFreqVhfC;
        }
        if (ltVhfR) {
            freqDispAct = actFreqVhfR;
            freqDispStby = stbyFreqVhfR;
        }
        if (ltHfL) {
            freqDispAct = actFreqHfL;
            freqDispStby = stbyFreqHfL;
        }
        if (ltHfR) {
            freqDispAct = actFreqHfR;
            freqDispStby = stbyFreqHfR;
        }
    }

    /**
     * Outer steps move by 100. Inner steps change only the last two digits, wrapping within the
     * hundred without carry, and +1000 keeps the remainder positive for inner steps down to -1000.
     * Example: 2850 with inner +60 gives m 50, base 2800, (50 + 60 + 1000) % 100 = 10, so 2810.
     * Example: 23950 with outer +1 gives 24050, which is at least 24000 and wraps by 21200 to
     * 2850.
     */
    int getNewHfFreq(int freq, int sOuter, int sInner) {
        freq += 100 * sOuter;
        int m = freq % 100;
        freq -= m;
        freq += (m + sInner + 1000) % 100;    // To sort out negative values
        if (Option.hfWide) {
            if (freq < 2000) {
                freq += 28000;
            } else if (freq >= 30000) {
                freq -= 28000;
            }
        } else {
            if (freq < 2800) {
                freq += 21200;
            } else if (freq >= 24000) {
                freq -= 21200;
            }
        }
        return freq;
    }

    /**
     * Outer steps move by 1000. Inner steps move by 5 within the current thousand, without carry,
     * and only below 137000, so ACARS values change through outer steps alone. Example: 118015
     * with inner +1 gives m 10020, which ends in 20 and is bumped to 10025, so 118025. Example:
     * 118995 with inner +1 gives 118000. The skip moves only 5 further, so a multi-step jump that
     * lands on a skipped ending ends one channel past it.
     */
    int getNewVhfFreq(int freq, int sOuter, int sInner, boolean acarsAllowed) {
        freq += (sOuter * 1000);
        if (freq < 137000) {
            int m = freq % 1000;
            freq -= m;
            m += (5 * sInner) + 10000;    // That number is to make negative values to positive ones.
            // Channels ending in 20, 45, 70 or 95 are skipped.
            int skipper = m % 100;
            if (skipper == 20 || skipper == 45 || skipper == 70 || skipper == 95) {
                if (sInner > 0) {
                    m += 5;
                } else if (sInner < 0) {
                    m -= 5;
                }
            }
            freq += (m % 1000);
        }
        // Band wrap without ACARS covers 118000..136999 by 19000: 136500 with outer +1 becomes
        // 137500, which is not stepped by inner and wraps to 118500. With ACARS the range extends
        // to 137999 and wraps by 20000.
        if (acarsAllowed) {
            if (freq < 118000) {
                freq += 20000;
            } else if (freq >= 138000) {
                freq -= 20000;
            }
        } else {
            if (freq < 118000) {
                freq += 19000;
            } else if (freq >= 137000) {
                freq -= 19000;
            }
        }
        return freq;
    }

    /**
     * Sets offside bit 0x40 when this panel selects neither VHF L nor HF L, or when the centre or
     * right panel, with its panel on, selects either of them; otherwise clears it. Example: L on
     * VHF L while C also selects VHF L lights offside on L. The write goes through the register,
     * so statusBits catches up on the next runDelta.
     */
    void monitorOffSideL() {
        if (offsideInitDone && isPowered && panelOn && !failure) {
            if ((!ltVhfL && !ltHfL) || 
                    ((Core.rcpR.ltVhfL || Core.rcpR.ltHfL) && Core.rcpR.panelOn) || 
                    ((Core.rcpC.ltVhfL || Core.rcpC.ltHfL) && Core.rcpC.panelOn)) {
                if (!offsideDone) {
                    offsideDone = true;
                    Glob.qi[globQiStatus].transfer(statusBits | 0x40, 'w', 1);
                }
            } else {
                if (offsideDone) {
                    offsideDone = false;
                    Glob.qi[globQiStatus].transfer(statusBits & 0x33bf, 'w', 1);
                }
            }
        }
    }

    /**
     * Mirror of monitorOffSideL for the right-side radios, checked against the left and centre
     * panels.
     */
    void monitorOffSideR() {
        if (offsideInitDone && isPowered && panelOn && !failure) {
            if ((!ltVhfR && !ltHfR) || 
                    ((Core.rcpL.ltVhfR || Core.rcpL.ltHfR) && Core.rcpL.panelOn) || 
                    ((Core.rcpC.ltVhfR || Core.rcpC.ltHfR) && Core.rcpC.panelOn)) {
                if (!offsideDone) {
                    offsideDone = true;
                    Glob.qi[globQiStatus].transfer(statusBits | 0x40, 'w', 1);
                }
            } else {
                if (offsideDone) {
                    offsideDone = false;
                    Glob.qi[globQiStatus].transfer(statusBits & 0x33bf, 'w', 1);
                }
            }
        }
    }

    /**
     * Clears offside only when this panel selects VHF C and neither side panel with its panel on
     * selects VHF C too. Any other state, including an HF selection, sets it.
     */
    void monitorOffSideC() {
        if (offsideInitDone && isPowered && panelOn && !failure) {
            if (ltVhfC && ((!Core.rcpR.ltVhfC || !Core.rcpR.panelOn) && (!Core.rcpL.ltVhfC || !Core.rcpL.panelOn))) {
                if (offsideDone) {
                    offsideDone = false;
                    Glob.qi[globQiStatus].transfer(statusBits & 0x33bf, 'w', 1);
                }
            } else {
                if (!offsideDone) {
                    offsideDone = true;
                    Glob.qi[globQiStatus].transfer(statusBits | 0x40, 'w', 1);
                }
            }
        }
    }

    /**
     * Adopts the lockout word from another powered panel, chosen by which: 'L' reads C then R, 'C'
     * reads L then R, and anything else reads L then C. It returns if this panel or every
     * candidate is unpowered. On a change it writes the word to its own lockout register and then
     * sets or clears dispInop 0x100 according to the current selection.
     */
    void monitorLockOut(char which) {
        if (isPowered) {
            int fresh = lockoutBits;
            if (which == 'L') {
                if (Core.rcpC.isPowered) {
                    fresh = Glob.qi[Glob.qiLockoutsRcpC].transfer(0, 'r', 0);
                } else if (Core.rcpR.isPowered) {
                    fresh = Glob.qi[Glob.qiLockoutsRcpR].transfer(0, 'r', 0);
                } else {
                    return;
                }
            } else if (which == 'C') {
                if (Core.rcpL.isPowered) {
                    fresh = Glob.qi[Glob.qiLockoutsRcpL].transfer(0, 'r', 0);
                } else if (Core.rcpR.isPowered) {
                    fresh = Glob.qi[Glob.qiLockoutsRcpR].transfer(0, 'r', 0);
                } else {
                    return;
                }
            } else {
                if (Core.rcpL.isPowered) {
                    fresh = Glob.qi[Glob.qiLockoutsRcpL].transfer(0, 'r', 0);
                } else if (Core.rcpC.isPowered) {
                    fresh = Glob.qi[Glob.qiLockoutsRcpC].transfer(0, 'r', 0);
                } else {
                    return;
                }
            }
            if (lockoutBits != fresh) {
                lockoutBits = fresh;
                Glob.qi[globQiLockouts].transfer(lockoutBits, 'w', 1);
                int bits = statusBits;
                if ((lockoutBits & bits) != 0) {
                    bits |= 0x100;
                } else {
                    bits &= 0x32ff;
                }
                Glob.qi[globQiStatus].transfer(bits, 'w', 1);
                RadioVoice.requestUpdate();
            }
        }
    }

    void situLoadInit() {
        // Reads memory before decoding status here, so the INOP rule below overrides the loaded
        // sensitivity.
        readGlobQsMem();
        statusBits = Glob.qi[globQiStatus].transfer(0, 'r', 0);
        offsideInitDone = true;
        // Status bit layout: 0x01, 0x02, 0x04 are VHF L, C, R selected; 0x08 and 0x20 are HF L and
        // R; 0x40 offside; 0x80 failure; 0x100 display INOP; 0x200 panel on; 0x1000 blank phase;
        // 0x2000 test.
        ltVhfL = ((statusBits & 0x01) == 0x01);
        ltVhfC = ((statusBits & 0x02) == 0x02);
        ltVhfR = ((statusBits & 0x04) == 0x04);
        ltHfL = ((statusBits & 0x08) == 0x08);
        ltHfR = ((statusBits & 0x20) == 0x20);
        ltOffside = ((statusBits & 0x40) == 0x40);
        failure = ((statusBits & 0x80) == 0x80);
        dispInop = ((statusBits & 0x100) == 0x100);
        panelOn = ((statusBits & 0x200) == 0x200);
        blank = ((statusBits & 0x1000) == 0x1000);
        mdTestOn = ((statusBits & 0x2000) == 0x2000);
        anyHfSelected = ltHfL || ltHfR;
        // With the display INOP, the selected HF is forced to full sensitivity and AM off. Only
        // this panel's memory is rewritten here, whereas the same rule in runDelta also shares it.
        if (dispInop) {
            if (ltHfL) {
                hfSensL = 100;
                hfAmL = 0;
                setGlobQsMemory(globQsMemRcp, 100, hfSensR, 0, hfAmR);
            } else if (ltHfR) {
                hfSensR = 100;
                hfAmR = 0;
                setGlobQsMemory(globQsMemRcp, hfSensL, 100, hfAmL, 0);
            }
        }
        powerInterruptTimer = 333;    // Delays the power evaluation after loading.
        failModeResetInhib = true;
    }

    /**
     * Per-frame update, in this order: power interruption, timers, switch register, status
     * register, test blinking, memory and rotary registers, then the text display register.
     * updAmount counts changes: 1 lets drawIt repaint a single key, and 99 marks a full repaint.
     */
    void runDelta() {
        delta = deltaTime.nextDeltaTime();
        if (Core.isPaused()) {
            return;
        }
        int updAmount = 0;

        // Power regulation
        if (powerInterruptTimer > 0) {
            // Power is forced on for the whole interruption, so a dropout shorter than the timer
            // never reaches power(). When it ends, the real state is applied, the radio outputs
            // are refreshed and a full repaint follows.
            powerInterruptTimer -= delta;
            if (powerInterruptTimer > 0) {
                isPowered = true;
                RadioIdent.requestUpdate();
                RadioVoice.radioL.update();
                return;
            } else {
                isPowered = ea.isPowered;
                RadioIdent.requestUpdate();
                RadioVoice.radioL.update();
                powerInterruptTimer = 0;
                power();
                updAmount = 99;
            }
        }
        if (holdDelay > 0) {
            holdDelay -= delta;
        }
        // Timers
        if (postTransferDelay > 0) {
            postTransferDelay -= delta;
        }
        if (hfSensTimer > 0) {
            hfSensTimer -= delta;
            if (hfSensTimer <= 0) {
                updAmount = 99;
            }
        }
        if (panelOffDelay != 0) {
            if (panelOffDelay > 0) {
                panelOffDelay -= delta;
                // Countdown finished while the off key was held: panel-on and blank are cleared
                // with mask 0x21ff.
                if (panelOffDelay <= 0) {
                    panelOffDelay = 0;
                    if (Network.notClient()) {
                        Glob.qi[globQiStatus].transfer(statusBits & 0x21ff, 'w', 1);
                    }
                    transferAcarsFreqDisplayDelay = 0;
                }
            } else {
                panelOffDelay += delta;    // Plus/minus difference cause delta always positive
                // The -1 start from seSelRcpOff reaches 0 on the next frame and turns the panel
                // on, if powered.
                if (panelOffDelay >= 0) {
                    panelOffDelay = 0;
                    if (Network.notClient()) {
                        if (isPowered) {
                            Glob.qi[globQiStatus].transfer(statusBits | 0x200, 'w', 1);
                        }
                    }
                    transferAcarsFreqDisplayDelay = 0;
                }
            }
        }
        if (transferAcarsFreqDisplayDelay > 0) {
            transferAcarsFreqDisplayDelay -= delta;
            // The deferred ACARS swap runs once when its countdown ends.
            if (transferAcarsFreqDisplayDelay <= 0) {
                transferAcarsFreqDisplayDelay = 0;
                transferAcarsFreqDisplay();
            }
        }
        // Buttons
        keybUpd = -1;
        // The switch register holds the pressed key index, or -1. A press counts as new when it
        // differs from the last index or that key has already been released, so a key still
        // counting down is not retriggered.
        int fresh = Glob.qh[globQhSwitchesRcp].transfer(0, 'r', 0);
        if (fresh > -1 && (keybEx != fresh || key[fresh].timer == 0)) {
            keybUpd = fresh;
            keybEx = fresh;
            // Keys 1 to 7 are momentary: the register is cleared at once, and the timer sets how
            // long the key looks pushed. That is 150 ms, or 5000 ms for keys 1 to 4, 6 and 7 while
            // unpowered, so power() can see them held. During test the handler and sound are
            // skipped but the key still moves.
            if (fresh != 0) {
                if (hfSensTimer > 0) {
                    hfSensTimer = 0;
                    updAmount = 99;
                }
                Glob.qh[globQhSwitchesRcp].transfer(-1, 'w', 0);
                if (!isPowered && (fresh == 1 || fresh == 2 || fresh == 3 || fresh == 4 || fresh == 6 || fresh == 7)) {
                    key[fresh].timer = 5000;    // Held for 5 seconds while unpowered
                } else {
                    key[fresh].timer = 150;
                }
                if (!mdTestOn) {
                    key[fresh].se.switching(fresh);
                    Sound.swiPlay();
                }
            } else {
                // Key 0 stays in the register while held. Timer 1 marks it pushed, and its handler
                // runs at once, even during test.
                key[fresh].timer = 1;
                key[fresh].se.switching(fresh);
                Sound.swiPlay();
            }
            anyTimerRunning = true;
            updAmount++;
        } else if (keybEx == 0 && key[keybEx].timer > 0 && fresh == -1) {
            // Key 0 is released when the register returns to -1. A press shorter than 1000 ms
            // therefore leaves an on panel on.
            key[keybEx].timer = 0;
            keybUpd = keybEx;
            updAmount++;
            panelOffDelay = 0;    // Releasing the OFF key cancels the panel delay.
            Sound.swiPlay();
        }
        if (anyTimerRunning) {
            anyTimerRunning = false;
            // Counts down every running key timer except key 0's, which only the release above
            // clears. A timer reaching 0 marks its key for repaint and plays the switch sound.
            for (int i = KEYARRAY_MIN; i <= KEYARRAY_MAX; i++) {
                if (key[i].timer > 0) {
                    anyTimerRunning = true;
                    if (i != 0) {
                        key[i].timer -= delta;    // Timer, unpressing a knob.
                        if (key[i].timer <= 0) {
                            key[i].timer = 0;
                            keybUpd = i;
                            if (i == 0 && Network.selfResetAllowedQh(globQhSwitchesRcp)) {
                                Glob.qh[globQhSwitchesRcp].transfer(-1, 'w', 1);
                            }
                            updAmount++;
                            Sound.swiPlay();
                        }
                    }
                }
            }
        } else {
            // With no timers running, keybEx follows the register, -1 included, so the next press
            // of any key counts as new.
            keybEx = fresh;
        }
        // Indicators
        fresh = Glob.qi[globQiStatus].transfer(0, 'r', 0);
        // Any change of the status word re-decodes every flag, applies and shares the INOP
        // sensitivity rule, reselects the displayed pair and requests a full repaint. The blink
        // phase restarts unless test is on.
        if (statusBits != fresh) {
            offsideInitDone = true;
            statusBits = fresh;
            ltVhfL = ((statusBits & 0x01) == 0x01);
            ltVhfC = ((statusBits & 0x02) == 0x02);
            ltVhfR = ((statusBits & 0x04) == 0x04);
            ltHfL = ((statusBits & 0x08) == 0x08);
            ltHfR = ((statusBits & 0x20) == 0x20);
            ltOffside = ((statusBits & 0x40) == 0x40);
            failure = ((statusBits & 0x80) == 0x80);
            dispInop = ((statusBits & 0x100) == 0x100);
            panelOn = ((statusBits & 0x200) == 0x200);
            blank = ((statusBits & 0x1000) == 0x1000);
            mdTestOn = ((statusBits & 0x2000) == 0x2000);
            anyHfSelected = ltHfL || ltHfR;
            if (dispInop) {
                if (ltHfL) {
                    hfSensL = 100;
                    hfAmL = 0;
                    setGlobQsMemory(globQsMemRcp, 100, hfSensR, 0, hfAmR);
                    setAllNew();
                } else if (ltHfR) {
                    hfSensR = 100;
                    hfAmR = 0;
                    setGlobQsMemory(globQsMemRcp, hfSensL, 100, hfAmL, 0);
                    setAllNew();
                }
            }
            setDisplay();
            if (!mdTestOn) {
                blinker = 0;
            }
            RadioVoice.requestUpdate();
            updAmount = 99;
        } else if (mdt.upd || isAcarsPowered != FmcDataLink.isAcarsPowered) {
            isAcarsPowered = FmcDataLink.isAcarsPowered;
            updAmount = 99;
        }

        // Stuff which runs if mode TEST is on
        if (Network.notClient() && mdTestOn) {    // Phase of blink cycle
            // When not a network client, the blink is driven through the status register: blank is
            // set after 2500 ms and cleared after 4000 ms plus the location offset (4200 for L),
            // and then blinker restarts. Clients follow through the status read above.
            blinker += delta;
            if (!blank && blinker > 2500) {
                Glob.qi[globQiStatus].transfer(statusBits | 0x1000, 'w', 1);
            } else if (blank && blinker > 4000 + blinkerIndividuality) {
                Glob.qi[globQiStatus].transfer(statusBits & 0x23ff, 'w', 1);
                blinker = 0;
            }
        }

        // Internal
        if (Glob.qs[globQsMemRcp].isUpdated()) {
            // A memory write from any source is re-read and normalised here.
            readGlobQsMem();
            updAmount = 99;
        }
        // The rotary register holds "sensitivity;outer;inner" step counts. It is reset to 0;0;0 as
        // soon as it is read, so each step string is applied once.
        if (Glob.qs[globQsRotSelRcp].isUpdated() && !Glob.qs[globQsRotSelRcp].transfer(null, 'r', 0).equals("0;0;0")) {
            tempStr = Glob.qs[globQsRotSelRcp].transfer(null, 'r', 0).toString();
            Glob.qs[globQsRotSelRcp].transfer("0;0;0", 'w', 0);
            // Largest positive step, at least 1, handed to Core.setRotEvent. Negative steps never
            // raise it.
            int highestStep = 1;
            try {
                // The knobs turn even if failure and panel or display is off.
                int next = tempStr.indexOf(';');
                int stepSen = Integer.parseInt(tempStr.substring(0, next));
                if (highestStep < stepSen) {
                    highestStep = stepSen;
                }
                // Example: 3 steps add 60 degrees. The float remainder keeps the angle within one
                // turn and keeps its sign.
                rotHfSens.angle += stepSen * RAD_020;
                rotHfSens.angle %= PI_TWICE;
                int last = next + 1;
                next = tempStr.indexOf(';', last);
                int stepOu = Integer.parseInt(tempStr.substring(last, next));
                if (highestStep < stepOu) {
                    highestStep = stepOu;
                }
                dualRot.outerAngle += stepOu * RAD_020;
                dualRot.outerAngle %= PI_TWICE;
                int stepIn = Integer.parseInt(tempStr.substring(next + 1));
                if (highestStep < stepIn) {
                    highestStep = stepIn;
                }
                dualRot.innerAngle += stepIn * RAD_020;
                dualRot.innerAngle %= PI_TWICE;
                boolean hasChanged = false;
                // Each step moves the selected HF side's sensitivity by 5, clamped to 0..100. SEN
                // shows for 2000 ms on every instance, but only a non-client changes the value.
                // Example: 95 with 3 steps gives 110, clamped to 100.
                if (anyHfSelected && !dispInop && !mdTestOn && (stepSen != 0) && isPowered) {
                    hfSensTimer = 2000;
                    if (Network.notClient()) {
                        if (ltHfL) {
                            hfSensL += stepSen * 5;
                            if (hfSensL < 0) {
                                hfSensL = 0;
                            } else if (hfSensL > 100) {
                                hfSensL = 100;
                            }
                        } else {
                            hfSensR += stepSen * 5;
                            if (hfSensR < 0) {
                                hfSensR = 0;
                            } else if (hfSensR > 100) {
                                hfSensR = 100;
                            }
                        }
                        hasChanged = true;
                    }
                }
                // Tuning changes the standby value of the first lit selector and hides SEN. The
                // centre VHF may enter the ACARS range only while its active value is below
                // 137000, so tuning never puts ACARS in both.
                if ((stepOu != 0 || stepIn != 0) && !failure && !dispInop && !mdTestOn && panelOn && transferAcarsFreqDisplayDelay == 0) {
                    hfSensTimer = 0;
                    if (Network.notClient()) {
                        hasChanged = true;
                        if (ltVhfL) {
                            stbyFreqVhfL = getNewVhfFreq(stbyFreqVhfL, stepOu, stepIn, false);
                        } else if (ltVhfC) {
                            stbyFreqVhfC = getNewVhfFreq(stbyFreqVhfC, stepOu, stepIn, actFreqVhfC < 137000);
                        } else if (ltVhfR) {
                            stbyFreqVhfR = getNewVhfFreq(stbyFreqVhfR, stepOu, stepIn, false);
                        } else if (ltHfL) {
                            stbyFreqHfL = getNewHfFreq(stbyFreqHfL, stepOu, stepIn);
                        } else if (ltHfR) {
                            stbyFreqHfR = getNewHfFreq(stbyFreqHfR, stepOu, stepIn);
                        }
                    }
                }
                // Changes are written to this panel's memory, spread to powered panels and
                // announced to RadioVoice.
                if (hasChanged) {
                    setGlobQsMemory(globQsMemRcp, hfSensL, hfSensR, hfAmL, hfAmR);
                    setAllNew();
                    RadioVoice.requestUpdate();
                }
                Core.setRotEvent(highestStep);
            } catch (NumberFormatException nex) {
                nex.printStackTrace();
            } catch (StringIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            updAmount = 99;
        }

        // Exactly one counted change, typically one key press or release, lets drawIt clip to that
        // key.
        singleUpd = updAmount == 1;

        // On any change, a non-client rewrites the text display register as 14 characters plus
        // ';'. Test shows all X or all blanks by blink phase, and failure shows PANEL FAIL. A
        // panel that is on composes the active and standby windows of 7 characters each. Anything
        // else shows blanks.
        if (updAmount > 0) {
            anyUpd = true;
            if (Network.notClient()) {
                if (isPowered) {
                    if (mdTestOn && panelOn) {
                        if (!blank) {
                            Glob.qs[globQsDisplay].transfer("XXXXXXXXXXXXXX;", 'w', 1);
                        } else {
                            Glob.qs[globQsDisplay].transfer("              ;", 'w', 1);
                        }
                    } else if (failure) {
                        Glob.qs[globQsDisplay].transfer("PANEL   FAIL  ;", 'w', 1);
                    } else if (panelOn) {
                        StringBuilder s = new StringBuilder();
                        if (dispInop) {
                            s.append(" INOP  ");
                        } else {
                            if (freqDispAct > 136990) {
                                s.append((isAcarsPowered) ? " DATA  " : "       ");
                            } else {
                                if (anyHfSelected) {
                                    // HF active values: a leading space pads 4-digit values, then
                                    // the point goes after the second character. Example: 2850
                                    // gives " 2.850 " and 12345 gives "12.345 ".
                                    if (freqDispAct < 10000) {
                                        s.append(' ');
                                    }
                                    s.append(freqDispAct).insert(2, '.');
                                    s.append(' ');
                                } else {
                                    // Example: 118005 becomes "118.005", already 7 characters with
                                    // no padding.
                                    s.append(freqDispAct).insert(3, '.');    // Dot inserted before char on given index.
                                }
                            }
                        }
                        if (dispInop) {
                            s.append(" INOP  ");
                        } else {
                            if (anyHfSelected) {
                                if (hfSensTimer > 0) {
                                    // The sensitivity text is three characters: 0 gives " 00", 1
                                    // to 9 give " 05", 100 or more give "100", and others give a
                                    // space and two digits, such as " 45".
                                    int i = ltHfL ? hfSensL : hfSensR;
                                    s.append("SEN");
                                    if (i < 10 || i >= 100) {
                                        s.append((i == 0) ? " 00" : ((i < 10) ? " 05" : "100"));
                                    } else {
                                        s.append(' ').append(i);
                                    }
                                    s.append(' ');
                                } else {
                                    // The standby HF value starts at index 7 after a space, so its
                                    // point goes at index 9. Example: " 2.850 " plus " 2850"
                                    // becomes " 2.850  2.850 ".
                                    if (freqDispStby < 10000) {
                                        s.append(' ');
                                    }
                                    s.append(freqDispStby).insert(9, '.');
                                    s.append(' ');
                                }
                            } else {
                                if (freqDispStby > 136990) {
                                    s.append((isAcarsPowered) ? " DATA  " : "       ");
                                } else {
                                    // Example: 136990 appended to "118.005" becomes
                                    // "118.005136.990", with the point at index 10.
                                    s.append(freqDispStby).insert(10, '.');
                                }
                            }
                        }
                        s.append(';');
                        Glob.qs[globQsDisplay].transfer(s.toString(), 'w', 1);
                    } else {
                        Glob.qs[globQsDisplay].transfer("              ;", 'w', 1);
                    }
                } else {
                    Glob.qs[globQsDisplay].transfer("              ;", 'w', 1);
                }
            }
        } else {
            anyUpd = false;
        }
    }

    void resetKeyHolders() {
        keyHoldW = false;
        keyHoldE = false;
        keyHoldS = false;
        keyHoldD = false;
    }

    /**
     * Ends mouse holds. A key still recorded under the mouse is released in the switch register,
     * which is how key 0 receives its -1, and both knobs stop repeating.
     */
    void resetAllHoldFlags() {
        if (mouKeyId != -1) {
            Glob.qh[globQhSwitchesRcp].transfer(-1, 'w', 1);
        }
        dualRot.resetHoldFlag();
        rotHfSens.resetHoldFlag();
    }

    void resetAllClickFlags() {
        // mouKeyId 0 survives the reset, so a held key 0 can still be released later by
        // resetAllHoldFlags or mouseWatcher.
        if (mouKeyId != 0) {
            mouKeyId = -1;
        }
        dualRot.resetClickFlag();
        rotHfSens.resetClickFlag();
    }

    /**
     * Hit-tests the panel's 560 x 250 area: the dual knob first, then the sensitivity knob, then
     * the keys in index order. Key 0 gets the hold cursor and key 5 the momentary one. The other
     * keys show the 5-second cursor while unpowered, matching the 5000 ms hold in runDelta. When
     * the mouse is over no target, a key still recorded is released.
     */
    boolean mouseWatcher() {

        resetAllClickFlags();
        if (PsxMouseMotion.getMouseFlag(x, y, 280 * 2, 125 * 2)) {
            if (dualRot.checkAndSetMouseFlag()) {
                return true;
            }
            if (rotHfSens.checkAndSetMouseFlag()) {
                return true;
            }
            for (int i = KEYARRAY_MIN; i <= KEYARRAY_MAX; i++) {
                if (PsxMouseMotion.getMouseFlag(key[i].mouRect)) {
                    mouKeyId = i;
                    if (i == 0) {
                        Core.setMouseCursor(Pic.mouHold);
                    } else if (i == 5) {
                        Core.setMouseCursor(Pic.mouMoment);
                    } else {
                        Core.setMouseCursor(isPowered ? Pic.mouMoment : Pic.mou5sec);
                    }
                    return true;
                }
            }
        }
        if (mouKeyId != -1) {
            Glob.qh[globQhSwitchesRcp].transfer(-1, 'w', 1);
            mouKeyId = -1;
        }
        return false;
    }

    /**
     * Turns a wheel amount into a step string for the hovered knob, clamped to ±9 per event. Modes
     * 1 and 3 use v as it is, and modes 2 and 4 negate it. Example: 12 over the outer-up square
     * writes "0;-9;0". Returns false when no knob is hovered.
     */
    boolean mouseWheeler(int v) {
        if (dualRot.mouMode > 0 || rotHfSens.mouMode > 0) {
            if (v > 9) {
                v = 9;
            } else if (v < -9) {
                v = -9;
            }
            StringBuffer sb = new StringBuffer();
            if (rotHfSens.mouMode > 0) {
                sb.append(rotHfSens.mouMode == 1 ? v : -v).append(";0;0");
            } else {
                if (dualRot.mouMode < 3) {
                    sb.append("0;").append(dualRot.mouMode == 1 ? v : -v).append(";0");
                } else {
                    sb.append("0;0;").append(dualRot.mouMode == 3 ? v : -v);
                }
            }
            Glob.qs[globQsRotSelRcp].transfer(sb.toString(), 'w', 1);
            return true;
        }
        return false;
    }

    /**
     * True when this panel has keyboard focus and Click allows a step. Click.block() runs on every
     * call, whatever the result.
     */
    boolean keyRun() {
        boolean b = PsxKeys.com == this && Click.allowed();
        Click.block();
        return b;
    }

    void mouseHolder() {
        // Repeats steps while a knob is held, once holdDelay has run out: one step per call, or
        // five with the third mouse button. The sensitivity knob takes precedence over the dual
        // knob. Modes 1 and 3 send negative steps, and 2 and 4 positive.
        if (holdDelay <= 0 && (dualRot.mouHold > 0 || rotHfSens.mouHold > 0)) {
            Glob.qs[globQsRotSelRcp].transfer(
                    rotHfSens.mouHold > 0
                    ? rotHfSens.mouHold == 1 ? PsxMouse.butt3On ? "-5;0;0" : "-1;0;0"
                    : PsxMouse.butt3On ? "5;0;0" : "1;0;0"
                    : dualRot.mouHold < 3
                    ? dualRot.mouHold == 1 ? PsxMouse.butt3On ? "0;-5;0" : "0;-1;0"
                    : PsxMouse.butt3On ? "0;5;0" : "0;1;0"
                    : dualRot.mouHold == 3 ? PsxMouse.butt3On ? "0;0;-5" : "0;0;-1"
                    : PsxMouse.butt3On ? "0;0;5" : "0;0;1", 'w', 1);
        }
        // Keyboard holds: W and S step the outer knob +1 and -1, and E and D the inner knob, each
        // time keyRun allows.
        if (keyHoldW) {
            if (keyRun()) {
                Glob.qs[globQsRotSelRcp].transfer("0;1;0", 'w', 1);
            }
        } else if (keyHoldE) {
            if (keyRun()) {
                Glob.qs[globQsRotSelRcp].transfer("0;0;1", 'w', 1);
            }
        } else if (keyHoldS) {
            if (keyRun()) {
                Glob.qs[globQsRotSelRcp].transfer("0;-1;0", 'w', 1);
            }
        } else if (keyHoldD && keyRun()) {
            Glob.qs[globQsRotSelRcp].transfer("0;0;-1", 'w', 1);
        }
    }

    boolean mouseClicker() {
        // A hovered key writes its index to the switch register, and runDelta acts on it.
        if (mouKeyId >= KEYARRAY_MIN && mouKeyId <= KEYARRAY_MAX) {
            Glob.qh[globQhSwitchesRcp].transfer(mouKeyId, 'w', 1);
            return true;
        }
        // Otherwise a hovered knob latches its hold mode and sends one step at once. holdDelay is
        // set to 500 ms before mouseHolder repeats, and Click.holdMillis is raised to 1 if it was
        // 0.
        if (dualRot.clicker() || rotHfSens.clicker()) {
            if (Click.holdMillis == 0) {
                Click.holdMillis = 1;
            }
            holdDelay = 500;
            Glob.qs[globQsRotSelRcp].transfer(
                    rotHfSens.mouMode > 0 ? rotHfSens.mouMode == 1 ? "-1;0;0" : "1;0;0"
                    : dualRot.mouMode < 3 ? dualRot.mouMode == 1 ? "0;-1;0" : "0;1;0"
                    : dualRot.mouMode == 3 ? "0;0;-1" : "0;0;1", 'w', 1);
            return true;
        }
        return false;
    }
}
