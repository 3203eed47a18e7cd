/*
 * Models and draws a transponder and collision-avoidance control panel: twelve push keys, two
 * two-position selectors, a three-position above/below toggle, a four-position mode rotary and a
 * four-digit squawk display. Mouse handlers do not change state directly; they write a pushed-key
 * index or a "a;b;c;d" selector string into shared Glob slots. runDelta polls those slots and the
 * 11-character status string once per frame, fires key actions, runs the entry, test, F/L and
 * ident timers, and animates the rotary. It then sets update flags that drawIt uses to clip its
 * repaint. antennaEvent packs mode, ident and squawk into one integer code that runLento reads
 * back, and the power adapters call seElectronics to rebuild the status string. init must run
 * first because it builds every key, selector and caption path that the other methods use.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

class AisleTcas {
    static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

    /**
     * Supplies the per-frame elapsed time that runDelta subtracts from every panel timer and uses
     * to step the rotary animation.
     */
    private static DeltaTime deltaTime = new DeltaTime();

    private static float delta = 1;

    /**
     * Converts degrees to radians; used for the ±18° selector markers. The snap threshold in
     * runDelta, 0.0873, is the same conversion applied to 5°.
     */
    private static final double DEG2RAD = 0.017453292519943295;//pi/180

    /**
     * x,y is the panel origin in device pixels. picX,picY are half of that because the bitmaps are
     * drawn under a 2x scale. picX403,picY172 are the device-pixel centre of the mode rotary.
     */
    private static int x, y, picX, picY, picX403, picY172;

    /**
     * Highest valid index of the key array (keys 0..11), so every loop and range check uses <=
     * rather than <.
     */
    private static final int KEYARRAY_MAX = 11;

    /**
     * Index of the TEST key. With KEY_FL, it is one of the two keys that stay pushed while held
     * instead of popping out on a timer.
     */
    final static int KEY_TEST = 10;

    final static int KEY_FL = 11;

    /**
     * Tick marks for the four rotary positions plus the panel's marking strokes. They are built
     * once in init in panel-local pixels and drawn after translating by (x,y).
     */
    private static GeneralPath pLett = new GeneralPath(GeneralPath.WIND_NON_ZERO);

    /**
     * Key captions and the lamp-test "F". Each digit glyph is built in a 200x340 box and then
     * centred on the origin, so drawLettering only has to translate it to the key centre.
     */
    private static GeneralPath pF = new GeneralPath(), pOne = new GeneralPath(), pTwo = new GeneralPath(), pThree = new GeneralPath(), pFour = new GeneralPath(),
            pFive = new GeneralPath(), pSix = new GeneralPath(), pSeven = new GeneralPath(), pZero = new GeneralPath(), pClear = new GeneralPath(),
            pIdent = new GeneralPath(), pTest = new GeneralPath(), pNotchDark = new GeneralPath(), pNotchBright = new GeneralPath();

    /**
     * mouKeyId is the key under the mouse or -1. keybUpd is the key that needs a repaint this
     * frame or -1. keybEx is the last key seen pushed, which lets runDelta tell a new press from a
     * held one. ledAlph is the FAIL-light alpha, 0..255.
     */
    private static int mouKeyId, keybUpd = -1, keybEx, ledAlph;

    /**
     * bigRot is the commanded rotary position 0..3. tcasMode only takes bigRot's value when the
     * rotary animation snaps. tcasOps caps the mode at 2 on the ground. Each timer counts down by
     * delta, and 0 means idle.
     */
    static int bigRot = -1, tcasMode, tcasOps, entryTimer, flTimer, sysTestTimer;

    /**
     * Displayed squawk digits parsed from status characters 4..7; -1 stands for '_', a digit not
     * yet entered, and is drawn blank.
     */
    private static int dig1, dig2, dig3, dig4;

    /**
     * actAngle is the drawn rotary angle in radians and targAngle is PI/4 + bigRot*PI/6. For
     * example, bigRot 2 gives 0.785 + 1.047 = 1.833 rad. jerkAngle accumulates travel until the
     * snap.
     */
    private static float actAngle = (float) Math.PI / 4, targAngle, jerkAngle;

    /**
     * Mouse-hover flags for the left and right halves of the rotary. updBigRot and updDisp tell
     * drawIt which region to clip to when only one thing changed.
     */
    private static boolean bigRotMouDn, bigRotMouUp, updBigRot, updDisp;

    /**
     * Each field is a single digit at string index which*2, which is why setGlobSelString insists
     * on exactly 7 characters.
     */
    static String strSelEx = "2;0;0;0";
    // ALT RPTG selector pos; XPDR L/R selector pos; above/below switch pos; mode selector pos

    private static String strStatEx = "00000000NNN";
    // 0-3  active squawk
    // 4-7  displayed squawk digits ('_' = not entered)
    // 8    L = lamp test, N = normal
    // 9    B = panel unpowered, E = FAIL light, P = system test, N = normal
    // 10   F = F/L active, N = normal

    private static AffineTransform noTrans = new AffineTransform();

    /**
     * singleUpd is true when exactly one item changed this frame, so drawIt clips to it. anyUpd
     * gates drawing at all; both are recomputed at the end of runDelta.
     */
    private static boolean singleUpd, anyUpd, anyTimerRunning;

    /**
     * Reused builder for the status string so that seElectronics does not allocate a new one on
     * each power change.
     */
    static StringBuilder sbElec = new StringBuilder();

    /**
     * Supplies for the left and right transponders and the antenna. init attaches seElectronics to
     * the first two and seAnt to the third.
     */
    static ElecAdapter eaL = new ElecAdapter(90f,1.7f,null), eaR = new ElecAdapter(90f,1.8f,null), eaAnt = new ElecAdapter(15f,0.3f,null);

    /**
     * Rebuilds the status string and the transponder code whenever a supply changes. Only signum
     * -2 is acted on.
     */
    static SwitchEvent seElectronics = new SwitchEvent() {
        void switching(final int signum) {
            // called on power changes of eaL and eaR
            if (signum == -2) {
                // Only a non-client writes the shared status. The active squawk is copied into
                // both the active and displayed fields, so any partial entry is discarded. For
                // example, active "1200" gives "12001200" followed by the lamp-test, power and F/L
                // characters.
                if (Network.notClient()) {
                    String s = Glob.qs[Glob.qsTcasPanStat].transfer(null, 'r', 0).substring(0, 4);
                    s = s.substring(0, 4);
                    sbElec.delete(0, sbElec.length()).append(s).append(s).append(MasterDimAndTest.mode == 1 ? 'L' : 'N');
                    if (isPnlPowered()) {
                        // 'E' (FAIL) is set when the right transponder is selected, the antenna
                        // supply is off and the mode is not standby. Character 10 is always
                        // rewritten as 'N', which ends an F/L display.
                        sbElec.append(mXpdr.pos == 1 && !eaAnt.isPowered && tcasMode > 0 ? "EN" : "NN");
                    } else {
                        sbElec.append("BN");
                    }
                    Glob.qs[Glob.qsTcasPanStat].transfer(sbElec.toString(), 'w', 1);
                    // Any entry in progress was just discarded, so its countdown is stopped as
                    // well.
                    entryTimer = 0;
                    // ATC status and advisory messages
                    EiuSystem.checkStat(EiuSystem.messages.sAtcLeft, !eaL.isPowered);
                    EiuSystem.checkStat(EiuSystem.messages.sAtcRight, !eaR.isPowered || (mXpdr.pos == 1 && !eaAnt.isPowered));
                    EiuSystem.checkAdvi(EiuSystem.messages.aTransponderL, !eaL.isPowered);
                    EiuSystem.checkAdvi(EiuSystem.messages.aTransponderR, !eaR.isPowered || (mXpdr.pos == 1 && !eaAnt.isPowered));
                }
                // A power change cancels a running system test, and an unpowered panel also ends
                // F/L. This runs on clients too, since it only touches local timers.
                sysTestTimer = 0;
                if (!isPnlPowered()) flTimer = 0;
                // Re-encodes the transponder code because power state feeds its mode digit.
                antennaEvent();
            }
        }
    };

    /**
     * An antenna power change is handled exactly like a transponder power change, because the
     * antenna state affects both FAIL and isAllPowered.
     */
    static SwitchEvent seAnt = new SwitchEvent() {
        void switching(final int signum) {
            // called on power changes of eaAnt
            if (signum == -2) {
                seElectronics.switching(-2);
            }
        }
    };

    //Key front
    private static class Key {
        /**
         * mouRect is the hit area and clpRect the repaint area, both in device pixels. timer > 0
         * means the key is drawn pushed.
         */
        Rectangle mouRect, clpRect;
        int imgX, imgY, timer = -1;
        Image img;
        GeneralPath pCaption;
        double transX, transY;
        SwitchEvent switchEvent;
        /**
         * nx,ny are offsets in half-scale picture units and are doubled for device pixels. For
         * example, with x=100, key[1] at (61,14) gives imgX=111 and a 52 px hit square starting at
         * x=222. The TEST key's hit area is shrunk to 36 px, inset by 6.
         */
        Key(int nx, int ny, Image nImg, GeneralPath ng, SwitchEvent nse) {
            imgX = picX + nx;
            imgY = picY + ny;
            nx = imgX * 2;
            ny = imgY * 2;
            mouRect = new Rectangle(nx, ny, 52, 52);
            clpRect = new Rectangle(nx - 2, ny - 2, 56, 58);
            // Caption centre, taken from the full 52 px square before the TEST key's hit area is
            // shrunk.
            transX = mouRect.x + (mouRect.width / 2);
            transY = mouRect.y + (mouRect.height / 2);
            if (nImg == Pic.aisleTcasTst) mouRect = new Rectangle(nx + 6, ny + 6, 36, 36);
            img = nImg;
            pCaption = ng;
            switchEvent = nse;
        }
        void setTheClip(final Graphics2D g) {
            g.clipRect(clpRect.x, clpRect.y, clpRect.width, clpRect.height);
        }
        /**
         * The pushed-key bitmap is overlaid only while timer runs; the unpushed look comes from
         * the panel background.
         */
        void drawPushedBody(final Graphics2D g) {
            if (timer > 0) Pic.draw(g, img, imgX, imgY);
        }
        /**
         * A pushed key's caption shrinks to 90% about its centre. The transform is reset to
         * noTrans, so drawIt must capture noTrans before any caption is drawn.
         */
        void drawLettering(final Graphics2D g) {
            g.translate(transX, transY);
            if (timer > 0) g.scale(0.9, 0.9);
            g.draw(pCaption);
            g.setTransform(noTrans);
        }
    }//end class Key

    private static Key[] key = new Key[12];

    //Transponder panel selectors
    static class MiniRotary {
        /**
         * pos is 0 or 1. The left half of the 48 px square is the "down" hit zone and the right
         * half the "up" zone.
         */
        int imgX, imgY, pos;
        double transX, transY;
        Rectangle mouRectDn, mouRectUp, clpRect;
        boolean mouDn, mouUp, upd;
        MiniRotary(int nx, int ny) {
            imgX = picX + nx;
            imgY = picY + ny;
            nx = imgX * 2;
            ny = imgY * 2;
            mouRectDn = new Rectangle(nx, ny, 24, 48);
            mouRectUp = new Rectangle(nx + 24, ny, 24, 48);
            clpRect = new Rectangle(nx - 10, ny - 10, 68, 68);
            transX = nx + 24;
            transY = ny + 24;
        }
        /**
         * Only position 0 needs an overlay bitmap; position 1 is shown by the panel background
         * image itself.
         */
        void drawRotatedBody(final Graphics2D g) {
            AffineTransform origTrans = new AffineTransform();
            origTrans = g.getTransform();
            if (pos == 0) {
                g.translate(-0.3, 0);
                Pic.draw(g, Pic.aisleTcasAlt, imgX, imgY);
                g.setTransform(origTrans);
            }
        }
        /**
         * The marker is a 4x22 bar rotated about the selector centre: -18° at position 0 and +18°
         * otherwise.
         */
        void drawMarker(final Graphics2D g) {
            g.translate(transX, transY);
            g.rotate(DEG2RAD * (pos == 0 ? -18 : 18));
            g.fillRect(-2, -18, 4, 22);
            g.setTransform(noTrans);
        }
        /**
         * Narrows the clip only when this selector moved this frame. drawIt chains these calls
         * with &&, so the first selector that moved wins.
         */
        boolean checkAndSetClip(final Graphics2D g) {
            if (upd) {
                g.clipRect(clpRect.x, clpRect.y, clpRect.width, clpRect.height);
                return true;
            } else {
                return false;
            }
        }
        void resetAllClickFlags() {
            mouUp = mouDn = false;
        }
        /**
         * The up half is tested first; the flag set here is what mouseWheeler and mouseClicker act
         * on.
         */
        boolean checkAndSetMouse() {
            if (PsxMouseMotion.getMouseFlag(mouRectUp)) {
                Core.setMouseCursor(Pic.mouMoUp);
                return mouUp = true;
            } else if (PsxMouseMotion.getMouseFlag(mouRectDn)) {
                Core.setMouseCursor(Pic.mouMoDn);
                return mouDn = true;
            } else {
                return false;
            }
        }
        /**
         * Returns whether the position changed and records it in upd, which runDelta counts toward
         * updAmount and drawIt uses for clipping.
         */
        boolean setPos(int newPos) {
            if (pos != newPos) {
                pos = newPos;
                Sound.swiPlay();
                return upd = true;
            } else {
                return upd = false;
            }
        }
    }//end class MiniRotary
    static MiniRotary mRptg, mXpdr;
    static AbvBelSw abvBel;

    //20h00 switch
    static class AbvBelSw {
        int imgX, imgY, pos = 99;
        Rectangle mouRectUp, mouRectDn, clpRect;
        boolean mouUp, mouDn, upd;
        AbvBelSw(int nx, int ny) {
            imgX = picX + nx;
            imgY = picY + ny;
            nx = imgX * 2;
            ny = imgY * 2;
            // Hit zones are 44x48 px areas above and below the toggle, slightly wider than the
            // toggle itself.
            mouRectUp = new Rectangle(nx - 5, ny - 20, 44, 48);
            mouRectDn = new Rectangle(nx - 5, ny + 28, 44, 48);
            clpRect = new Rectangle(nx - 2, ny - 2, 38, 60);
        }
        /**
         * The centre position (1) has no overlay and relies on the background bitmap.
         */
        void drawSwitchedBody(final Graphics2D g) {
            if (pos == 0) {
                //ABOVE
                Pic.draw(g, Pic.aisleTcasA, imgX, imgY);
            } else if (pos == 2) {
                //BELOW
                Pic.draw(g, Pic.aisleTcasB, imgX, imgY);
            }
        }
        boolean checkAndSetClip(final Graphics2D g) {
            if (upd) {
                g.clipRect(clpRect.x, clpRect.y, clpRect.width, clpRect.height);
                return true;
            } else {
                return false;
            }
        }
        void resetAllClickFlags() {
            mouUp = mouDn = false;
        }
        boolean checkAndSetMouse() {
            if (PsxMouseMotion.getMouseFlag(mouRectUp)) {
                Core.setMouseCursor(Pic.mouArUp);
                return mouUp = true;
            } else if (PsxMouseMotion.getMouseFlag(mouRectDn)) {
                Core.setMouseCursor(Pic.mouArDn);
                return mouDn = true;
            } else {
                return false;
            }
        }
        /**
         * Every real change is forwarded to Tcas.setNdAltLimits before the click sound plays.
         */
        boolean setPos(final int newPos) {
            if (pos != newPos) {
                pos = newPos;
                Tcas.setNdAltLimits(newPos);
                Sound.swiPlay();
                return upd = true;
            } else {
                return upd = false;
            }
        }
    }//end class AbvBelSw



    /**
     * Must run before drawIt, runDelta or any mouse handler, since all of them dereference the
     * keys, the selectors and the paths built here.
     */
    static void init(final int ix, final int iy) {
        x = ix;    y = iy;
        // Half values because drawIt draws the bitmaps under g.scale(2,2).
        picX = x / 2;
        picY = y / 2;
        picX403 = x + 403;
        picY172 = y + 172;
        // Wires the power adapters to the handlers so that later power changes rebuild the status.
        eaL.setUpdater(seElectronics);
        eaR.setUpdater(seElectronics);
        eaAnt.setUpdater(seAnt);

        //Key front
        key[0] = new Key(91, 74, Pic.aisleTcasNum, pZero, seEnterSquawk);
        key[1] = new Key(61, 14, Pic.aisleTcasNum, pOne, seEnterSquawk);
        key[2] = new Key(91, 14, Pic.aisleTcasNum, pTwo, seEnterSquawk);
        key[3] = new Key(121, 14, Pic.aisleTcasNum, pThree, seEnterSquawk);
        key[4] = new Key(61, 44, Pic.aisleTcasNum, pFour, seEnterSquawk);
        key[5] = new Key(91, 44, Pic.aisleTcasNum, pFive, seEnterSquawk);
        key[6] = new Key(121, 44, Pic.aisleTcasNum, pSix, seEnterSquawk);
        key[7] = new Key(61, 74, Pic.aisleTcasNum, pSeven, seEnterSquawk);
        key[8] = new Key(121, 74, Pic.aisleTcasNum, pClear, seClear);
        key[9] = new Key(31, 44, Pic.aisleTcasNum, pIdent, seIdent);
        key[10] = new Key(190, 75, Pic.aisleTcasTst, pTest, seSystemTest);
        key[11] = new Key(241, 36, Pic.aisleTcasFl, null, seTcasFl);

        //Transponder panel selectors
        mRptg = new MiniRotary(32, 13);
        mXpdr = new MiniRotary(32, 80);
        abvBel = new AbvBelSw(155, 74);

        //  F
        pF.reset();
        pF.moveTo(341, 103);
        pF.lineTo(341, 72);
        pF.lineTo(356, 72);
        pF.lineTo(356, 76);
        pF.lineTo(345, 76);
        pF.lineTo(345, 85);
        pF.lineTo(356, 85);
        pF.lineTo(356, 89);
        pF.lineTo(345, 89);
        pF.lineTo(345, 103);

        // One transform is reused for every glyph: each is translated so its box centre (100,190)
        // lands at the origin, then scaled to 5%. A 200x340 glyph becomes about 10x17 px.
        AffineTransform at = new AffineTransform();
        //  2
        pTwo.reset();
        pTwo.moveTo(10, 55);  // left
        pTwo.quadTo(35, 5, 100, 0);// outcurving
        pTwo.quadTo(195, 0, 200, 80);// inc
        pTwo.quadTo(200, 125, 125, 205);
        pTwo.lineTo(0, 340);  // neck
        pTwo.lineTo(200, 340);// right
        at.setToTranslation(-100, -190);
        pTwo.transform(at);
        at.setToScale(.05, .05);
        pTwo.transform(at);

        //  1
        pOne.reset();
        pOne.moveTo(100, 0);  // left
        pOne.lineTo(140, 0);  // right
        pOne.lineTo(140, 340);
        at.setToTranslation(-130, -190);
        pOne.transform(at);
        at.setToScale(.05, .05);
        pOne.transform(at);

        //  3
        pThree.reset();
        pThree.moveTo(10, 0);  // left
        pThree.lineTo(190, 0);  // inc
        pThree.lineTo(78, 132);
        pThree.quadTo(195, 142, 200, 222);
        pThree.quadTo(190, 340, 100, 340);
        pThree.quadTo(25, 340, 0, 280);
        at.setToTranslation(-100, -190);
        pThree.transform(at);
        at.setToScale(.05, .05);
        pThree.transform(at);

        //  4
        pFour.reset();
        pFour.moveTo(145, 340);
        pFour.lineTo(145, 150);
        pFour.moveTo(90, 0);
        pFour.lineTo(0, 250);
        pFour.lineTo(200, 250);
        at.setToTranslation(-100, -190);
        pFour.transform(at);
        at.setToScale(.05, .05);
        pFour.transform(at);

        //  5
        pFive.reset();
        pFive.moveTo(170, 0);
        pFive.lineTo(30, 0);
        pFive.lineTo(10, 140);
        pFive.quadTo(185, 105, 200, 225);
        pFive.quadTo(200, 335, 100, 340);
        pFive.quadTo(25, 340, 0, 305);
        at.setToTranslation(-100, -190);
        pFive.transform(at);
        at.setToScale(.05, .05);
        pFive.transform(at);

        //  6
        pSix.reset();
        pSix.moveTo(120, 0);
        pSix.quadTo(0, 150, 0, 245);//dec
        pSix.quadTo(0, 335, 100, 340);
        pSix.quadTo(200, 335, 200, 245);
        pSix.quadTo(200, 155, 100, 150);//real inc
        pSix.quadTo(20, 155, 3, 219);//dec
        at.setToTranslation(-100, -190);
        pSix.transform(at);
        at.setToScale(.05, .05);
        pSix.transform(at);

        //  7
        pSeven.reset();
        pSeven.moveTo(0, 0);
        pSeven.lineTo(200, 0);
        pSeven.lineTo(80, 340);
        at.setToTranslation(-100, -190);
        pSeven.transform(at);
        at.setToScale(.05, .05);
        pSeven.transform(at);

        //  0
        pZero.reset();
        pZero.moveTo(0, 145);
        pZero.quadTo(10, 0, 100, 0);
        pZero.quadTo(190, 0, 200, 145);
        pZero.lineTo(200, 195);
        pZero.quadTo(190, 340, 100, 340);
        pZero.quadTo(10, 340, 0, 195);
        pZero.closePath();
        at.setToTranslation(-100, -190);
        pZero.transform(at);
        at.setToScale(.05, .05);
        pZero.transform(at);

        //  CLR
        pClear.reset();
        // C
        pClear.moveTo(245, 25);
        pClear.quadTo(216, 0, 140, 0);    //top
        pClear.quadTo(10, 20, 0, 160);    //left
        pClear.lineTo(0, 180);            //left
        pClear.quadTo(10, 320, 140, 340); //bottom
        pClear.quadTo(215, 340, 250, 310);//lower right
        // Cumulative x shifts: C moves -370-260+220 = -410, L moves -260+220 = -40 and R moves
        // +220. All three move -200 in y and are then scaled by 0.034.
        at.setToTranslation(-370, 0);
        pClear.transform(at);
        // L
        pClear.moveTo(0, 0);    //top
        pClear.lineTo(0, 340);  //left
        pClear.lineTo(145, 340);//bottom
        at.setToTranslation(-260, 0);
        pClear.transform(at);
        // R
        pClear.moveTo(0, 340);    //left
        pClear.lineTo(0, 0);      //left
        pClear.lineTo(80, 0);     //top
        pClear.quadTo(160, 10, 165, 88);  //right
        pClear.quadTo(160, 166, 80, 176); //bottom
        pClear.lineTo(10, 176);           //bottom
        pClear.moveTo(88, 193);   //middle
        pClear.lineTo(180, 340);  //bottom right
        at.setToTranslation(220, -200);
        pClear.transform(at);
        at.setToScale(.034, .034);
        pClear.transform(at);

        //  IDENT
        pIdent.reset();
        // I
        pIdent.moveTo(30, 0); //middle
        pIdent.lineTo(30, 340);
        at.setToTranslation(-160, 0);
        pIdent.transform(at);
        // D
        pIdent.moveTo(0, 340);    //left
        pIdent.lineTo(0, 0);      //left
        pIdent.lineTo(90, 0);     //top
        pIdent.quadTo(250, 0, 260, 160); //right
        pIdent.lineTo(260, 180);
        pIdent.quadTo(250, 340, 90, 340); //bottom
        pIdent.closePath();
        at.setToTranslation(-370, 0);
        pIdent.transform(at);
        // N
        pIdent.moveTo(0, 340);    //left
        pIdent.lineTo(0, 0);      //left
        pIdent.lineTo(285, 340);  //right
        pIdent.lineTo(285, 0);
        at.setToTranslation(-390, 0);
        pIdent.transform(at);
        // T
        pIdent.moveTo(0, 0);    //top
        pIdent.lineTo(180, 0);
        pIdent.moveTo(90, 20);  //middle
        pIdent.lineTo(90, 340);
        at.setToTranslation(350, -200);
        pIdent.transform(at);
        at.setToScale(.027, .034);
        pIdent.transform(at);

        //  T
        pTest.reset();
        pTest.moveTo(0, 0);  //top
        pTest.lineTo(180, 0);
        pTest.moveTo(90, 20);  //middle
        pTest.lineTo(90, 340);
        at.setToTranslation(-300, 0);
        pTest.transform(at);

        //  E
        pTest.moveTo(170, 0);   //top
        pTest.lineTo(0, 0);     //left
        pTest.lineTo(0, 340);   //left
        pTest.lineTo(170, 340); //bottom
        pTest.moveTo(150, 165); //center
        pTest.lineTo(20, 165);
        at.setToTranslation(-280, 0);
        pTest.transform(at);

        //  S
        pTest.moveTo(0, 265);
        pTest.quadTo(18, 337, 105, 340);
        pTest.quadTo(200, 335, 210, 253);
        pTest.quadTo(208, 180, 105, 150);
        pTest.quadTo(36, 134, 25, 85);
        pTest.quadTo(17, 3, 110, 0);
        pTest.quadTo(143, 4, 167, 25);
        at.setToTranslation(-290, 0);
        pTest.transform(at);

        //  T
        pTest.moveTo(0, 0);  //top
        pTest.lineTo(180, 0);
        pTest.moveTo(90, 20);  //middle
        pTest.lineTo(90, 340);
        at.setToTranslation(225, -270);
        pTest.transform(at);
        at.setToScale(.022, .028);
        pTest.transform(at);

        // mode selector ticks and panel marking lines
        pLett.reset();
        pLett.moveTo(0, -41);
        pLett.lineTo(0, -47);
        at.setToRotation(Math.PI / 6);
        pLett.transform(at);
        pLett.moveTo(0, -41);
        pLett.lineTo(0, -47);
        at.setToRotation(Math.PI / 6);
        pLett.transform(at);
        pLett.moveTo(0, -41);
        pLett.lineTo(0, -47);
        at.setToRotation(Math.PI / 6);
        pLett.transform(at);
        pLett.moveTo(0, -41);
        pLett.lineTo(0, -47);
        at.setToRotation(Math.PI / 4);
        pLett.transform(at);
        // Moves the ticks to the rotary centre in panel-local pixels; drawIt draws pLett after
        // translate(x,y).
        at.setToTranslation(403, 173);
        pLett.transform(at);
        // The remaining marking strokes are added after the translation, so they are given
        // directly in panel-local pixels.
        pLett.moveTo(81, 30);
        pLett.lineTo(77, 19);
        pLett.lineTo(70, 19);
        pLett.moveTo(93, 30);
        pLett.lineTo(97, 19);
        pLett.lineTo(104, 19);
        pLett.moveTo(81, 164);
        pLett.lineTo(77, 153);
        pLett.lineTo(70, 153);
        pLett.moveTo(93, 164);
        pLett.lineTo(97, 153);
        pLett.lineTo(104, 153);
        pLett.moveTo(481, 211);
        pLett.lineTo(494, 211);
        pLett.lineTo(494, 205);
        pLett.moveTo(494, 188);
        pLett.lineTo(494, 183);
        pLett.lineTo(471, 183);
        // Notches
        pNotchDark.reset();
        pNotchDark.moveTo(0, -32.5f);
        pNotchDark.quadTo(-5, -30, -8.5f, -36f);
        pNotchBright.reset();
        pNotchBright.moveTo(0, -32.5f);
        pNotchBright.quadTo(5, -30, 8.5f, -36f);
    }//end init



    /**
     * Repaints only when runDelta flagged a change or updAll is true, and only if the panel
     * overlaps the current clip, with a 10 px margin.
     */
    static void drawIt(final Graphics2D g, boolean updAll) {
        if (Lights.updAislePan) updAll = true;

        if ((anyUpd || updAll) && g.hitClip(x - 10, y - 10, 580, 248)) {
            // When exactly one item changed, the clip is narrowed to it. Priority is a key, then
            // the first moved selector, then the rotary area, then the display area.
            if (!updAll && singleUpd) {
                //only update the one thing the user changed
                if (keybUpd >= 0 && keybUpd <= KEYARRAY_MAX) {
                    key[keybUpd].setTheClip(g);
                } else if (!mRptg.checkAndSetClip(g) && !mXpdr.checkAndSetClip(g) && !abvBel.checkAndSetClip(g)) {
                    if (updBigRot) {
                        g.clipRect(x + 417, y + 126, 50, 95);
                    } else if (updDisp) {
                        g.clipRect(x + 334, y + 38, 182, 115);
                    }
                }
            }

            // panel background
            noTrans = g.getTransform();
            // Bitmaps are stored at half resolution, so picX,picY coordinates are doubled here.
            g.scale(2, 2);
            Pic.draw(g, Pic.aisleTcas, picX, picY);
            g.setColor(new Color(100, 115, 120));
            //RPTG mini rot, XPDR mini rot, 20:00 sw
            mRptg.drawRotatedBody(g);
            mXpdr.drawRotatedBody(g);
            abvBel.drawSwitchedBody(g);
            // pushed Key background
            if (keybEx >= 0 && keybEx <= KEYARRAY_MAX) key[keybEx].drawPushedBody(g);

            // TEST key lettering
            g.setTransform(noTrans);
            g.setStroke(new BasicStroke(1.5f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            g.setColor(new Color(60, 50, 40));
            key[KEY_TEST].drawLettering(g);
            //Rotary in the center
            g.translate(picX403, picY172);
            // The knob is drawn in a frame rotated about the rotary centre. The notch is skipped
            // past 2 rad, which leaves it out only at position 3 (2.356 rad).
            g.rotate(actAngle);
            if (actAngle < 2f) {
                // notch (lighter behind)
                g.setStroke(new BasicStroke(3f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
                g.setColor(new Color(0, 0, 0, 0x5F));
                g.draw(pNotchDark);
                g.setColor(new Color(0xFF, 0xFF, 0xFF, 0x5a));
                g.draw(pNotchBright);
            }

            // Body
            if (actAngle > 1.12f) {
                g.setPaint(new GradientPaint(actAngle * 1.5f, -30f, new Color(40, 33, 30), 0f, -44f + (2.3561945f - actAngle) * 5.7295775f, new Color(
                        0x84, 0x6c, 0x52)));
            } else {
                g.setColor(new Color(132, 108, 82));
            }
            // Knob of radius 11 centred 43 px above the pivot, so it orbits as actAngle changes.
            g.fillOval(-11, -54, 22, 22);
            g.setTransform(noTrans);
            // Marker
            g.setColor(new Color(100, 115, 120));
            mRptg.drawMarker(g);
            mXpdr.drawMarker(g);
            // black Background for back lighting
            g.translate(x, y);
            g.setColor(Lights.aisleShadowCol);
            g.fillRect(-2, -2, 564, 232);
            // position dot of the mode selector
            g.setColor(Lights.aisleLettBrightT951);
            // The four angle bands surround 0.785, 1.309, 1.833 and 2.356 rad, with small gaps
            // between them. Because the rotary snaps after 5° of travel, the dot stays at the old
            // position until the snap.
            if (actAngle < 1.08f) {
                g.fillOval(426, 143, 7, 7);
            } else if (actAngle > 1.12f && actAngle < 1.59f) {
                g.fillOval(435, 160, 7, 7);
            } else if (actAngle > 1.65f && actAngle < 2.07f) {
                g.fillOval(435, 179, 7, 7);
            } else if (actAngle > 2.14f) {
                g.fillOval(426, 196, 7, 7);
            }

            // Letters for all panel devices
            float lettStroke = Lights.aisleLettStrokeFacT951;
            g.setStroke(new BasicStroke(50f * lettStroke, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            Core.panelFontNarrow.writeWord(g, "OFF", 48f, 13f, .03f);
            Core.panelFontNarrow.writeWord(g, "ON", 109f, 13f, .03f);
            Core.panelFontNarrow.writeWord(g, "L", 62f, 148f, .03f);
            Core.panelFontNarrow.writeWord(g, "R", 110f, 148f, .03f);
            Core.panelFontNarrow.writeWord(g, "A", 323f, 141f, .03f);
            Core.panelFontNarrow.writeWord(g, "B", 324f, 199f, .03f);

            Core.panelFontNarrow.writeWord(g, "ALT  RPTG", 61f, 76f, .03f);
            Core.panelFontNarrow.writeWord(g, "A", 20f, 93f, .03f);
            Core.panelFontNarrow.writeWord(g, "T", 21f, 108f, .03f);
            Core.panelFontNarrow.writeWord(g, "C", 20f, 123f, .03f);
            Core.panelFontNarrow.writeWord(g, "XPDR", 76f, 209f, .03f);
            Core.panelFontNarrow.writeWord(g, "N", 299f, 169f, .03f);

            Core.panelFontNarrow.writeWord(g, "RA/TA", 441f, 205f, .03f);
            Core.panelFontNarrow.writeWord(g, "TCAS", 483f, 192f, .026f);
            Core.panelFontNarrow.writeWord(g, "TA", 454f, 178f, .03f);
            Core.panelFontNarrow.writeWord(g, "XPDR", 453f, 153f, .03f);
            Core.panelFontNarrow.writeWord(g, "STBY", 443f, 131f, .03f);
            Core.panelFontNarrow.writeWord(g, "FAIL", 490f, 151f, .03f);
            Core.panelFontNarrow.writeWord(g, "XPDR", 487f, 113f, .03f);
            Core.panelFontNarrow.writeWord(g, "F/L", 491f, 58f, .03f);
            Core.panelFontNarrow.writeWord(g, "T", 534f, 85f, .03f);
            Core.panelFontNarrow.writeWord(g, "C", 533f, 100f, .03f);
            Core.panelFontNarrow.writeWord(g, "A", 533f, 115f, .03f);
            Core.panelFontNarrow.writeWord(g, "S", 534f, 130f, .03f);

            // marking lines
            g.setStroke(new BasicStroke(2f * lettStroke, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            g.draw(pLett);
            // key captions
            g.setTransform(noTrans);
            // IDENT and CLR captions use the 2x stroke set for the marking lines; the digit
            // captions then get a heavier 3x stroke.
            key[KEY_TEST - 1].drawLettering(g);
            key[KEY_TEST - 2].drawLettering(g);
            g.setStroke(new BasicStroke(3f * lettStroke, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            key[0].drawLettering(g);
            key[1].drawLettering(g);
            key[2].drawLettering(g);
            key[3].drawLettering(g);
            key[4].drawLettering(g);
            key[5].drawLettering(g);
            key[6].drawLettering(g);
            key[7].drawLettering(g);

            // LED elements
            if (strStatEx.charAt(9) != 'B') { //panel powered
                g.translate(x, y);
                g.setStroke(new BasicStroke(50f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
                // Lamp test lights every element: the FAIL light, the full legend, the F, and 8 in
                // all four digit positions.
                if (strStatEx.charAt(8) == 'L') { //Lamp Test active
                    g.setColor(new Color(0xff, 0xc8, 0, ledAlph));
                    g.fillOval(490, 128, 18, 18);//FAIL light
                    g.setColor(Lights.aisleAtcDigitsColor); // lighttest
                    Core.mcpLed.writePass(g, 460.918f, 72f, .188f, 1.0065f);
                    Core.efisFont.writeWord(g, "ATC LR", 345f, 52f, .042f);
                    g.fill(pF);
                    Core.mcpLed.writeNum6da(g, 8, 361f, 72f, .188f, 1);
                    Core.mcpLed.writeNum6da(g, 8, 386f, 72f, .188f, 1);
                    Core.mcpLed.writeNum6da(g, 8, 411f, 72f, .188f, 1);
                    Core.mcpLed.writeNum6da(g, 8, 436f, 72f, .188f, 1);
                } else {
                    if (strStatEx.charAt(9) == 'E') {
                        g.setColor(new Color(0xff, 0xc8, 0, ledAlph));
                        g.fillOval(490, 128, 18, 18);//FAIL light
                    }
                    g.setColor(Lights.aisleAtcDigitsColor);// normal ATC LED colors
                    // During the system test the digits are replaced by the writePass output.
                    if (strStatEx.charAt(9) == 'P') { //SysTest active
                        Core.efisFont.writeWord(g, "ATC " + ((mXpdr.pos == 0) ? "L" : " R"), 345f, 52f, .042f);
                        Core.mcpLed.writePass(g, 460.918f, 72f, .188f, 1.0065f);
                    } else {
                        // In standby (mode 0) the L/R side indicator is omitted.
                        if (tcasMode == 0) {
                            Core.efisFont.writeWord(g, "ATC", 345f, 52f, .042f);
                        } else {
                            Core.efisFont.writeWord(g, "ATC " + ((mXpdr.pos == 0) ? "L" : " R"), 345f, 52f, .042f);
                        }
                        // Digits still '_' (-1) are left dark, so a partial entry shows only the
                        // digits typed so far.
                        if (dig1 > -1) Core.mcpLed.writeNum6da(g, dig1, 361f, 72f, .188f, 1);
                        if (dig2 > -1) Core.mcpLed.writeNum6da(g, dig2, 386f, 72f, .188f, 1);
                        if (dig3 > -1) Core.mcpLed.writeNum6da(g, dig3, 411f, 72f, .188f, 1);
                        if (dig4 > -1) Core.mcpLed.writeNum6da(g, dig4, 436f, 72f, .188f, 1);
                    }
                }
            }
            // Restores the caller's transform and replaces the narrowed clip with the main clip
            // area.
            g.setTransform(noTrans);
            // restore main clip area
            g.setClip(Core.visuals.mainClip);
        }
    }//end drawIt



    // while running, IDENT adds 10000 to the transponder code
    static int identTimer;
    /**
     * Starts the ident countdown and re-encodes at once, so the +10000 flag appears immediately if
     * the transponder is powered and active.
     */
    static SwitchEvent seIdent = new SwitchEvent() {
        void switching(final int signum) {
            identTimer = 20000;
            antennaEvent();
        }
    };


    /**
     * Only one F/L run at a time, and only with full power. Status character 10 becomes 'F', using
     * the current shared string rather than the cached copy.
     */
    static SwitchEvent seTcasFl = new SwitchEvent() {
        void switching(final int signum) {
            if (isAllPowered() && flTimer == 0) {
                flTimer = 15000;
                if (Network.notClient()) Glob.qs[Glob.qsTcasPanStat].transfer(Glob.qs[Glob.qsTcasPanStat].transfer(null, 'r', 0).substring(0, 10) + 'F', 'w', 1);
            }
        }
    };




    /**
     * Starts a system test only when none is running. runDelta keeps the test going while TEST is
     * held and ends it by calling seElectronics, which writes a fresh status without 'P'.
     */
    static SwitchEvent seSystemTest = new SwitchEvent() {
        void switching(final int signum) {
            if (isAllPowered() && sysTestTimer == 0) {
                sysTestTimer = 3000;
                Tcas.startTest();
                if (Network.notClient()) Glob.qs[Glob.qsTcasPanStat].transfer(strStatEx.substring(0, 9) + 'P' + strStatEx.charAt(10), 'w', 1); //display SYS  TEST
            }
        }
    };




    /**
     * When the last digit is blank (an entry is in progress or already cleared), CLR restores the
     * active squawk. On a complete display it blanks all four digits and waits 3000 for new input.
     */
    static SwitchEvent seClear = new SwitchEvent() {
        void switching(final int signum) {
            if (isPnlPowered() && Network.notClient()) {
                if (dig4 == -1) {
                    Glob.qs[Glob.qsTcasPanStat].transfer(strStatEx.substring(0, 4) + strStatEx.substring(0, 4) + strStatEx.substring(8), 'w', 1);
                    //show the active squawk again
                    entryTimer = 0;
                } else {
                    Glob.qs[Glob.qsTcasPanStat].transfer(strStatEx.substring(0, 4) + "____" + strStatEx.substring(8), 'w', 1);//clear the displayed digits
                    entryTimer = 3000;
                }
            }
        }
    };




    /**
     * digit is the key index 0..7. Digits fill characters 4..7 from the left, and a new first
     * digit is taken whenever entry has timed out. The fourth digit commits the code: with active
     * 1200, keys 7,7,0,0 lead to "77007700".
     */
    static SwitchEvent seEnterSquawk = new SwitchEvent() {
        void switching(final int digit) {
            if (isPnlPowered() && Network.notClient()) {
                if (dig1 == -1 || entryTimer == 0) {
                    Glob.qs[Glob.qsTcasPanStat].transfer(strStatEx.substring(0, 4) + digit + "___" + strStatEx.substring(8), 'w', 1);
                    entryTimer = 3000;
                } else if (dig2 == -1) {
                    Glob.qs[Glob.qsTcasPanStat].transfer(strStatEx.substring(0, 4) + String.valueOf(dig1) + String.valueOf(digit) + "__" + strStatEx.substring(8), 'w', 1);
                    entryTimer = 3000;
                } else if (dig3 == -1) {
                    Glob.qs[Glob.qsTcasPanStat]
                            .transfer(strStatEx.substring(0, 4) + String.valueOf(dig1) + String.valueOf(dig2) + String.valueOf(digit) + "_" + strStatEx.substring(8), 'w',
                            1);
                    entryTimer = 3000;
                } else if (dig4 == -1) {
                    // The fourth digit writes the new code into both the active and displayed
                    // fields, which ends the entry.
                    Glob.qs[Glob.qsTcasPanStat].transfer(
                            String.valueOf(dig1) + String.valueOf(dig2) + String.valueOf(dig3) + String.valueOf(digit) + String.valueOf(dig1) + String.valueOf(dig2)
                                    + String.valueOf(dig3) + String.valueOf(digit) + strStatEx.substring(8), 'w', 1);
                    entryTimer = 0;
                }
            }
        }
    };


    static StringBuffer sb;
    /**
     * Clamps val to its field's range before writing it: fields 0 and 1 take 0..1, field 2 takes
     * 0..2 and field 3 takes 0..3, with negatives becoming 0. For example, which=3 and val=5 turns
     * "2;0;0;0" into "2;0;0;3".
     */
    static void setGlobSelString(final int which, int val) {
        if (val < 0)
            val = 0;
        else if (which < 2) {
            if (val > 1)
                val = 1;
        } else if (which == 2) {
            if (val > 2)
                val = 2;
        } else if (val > 3) val = 3;
        //to Send
        if (strSelEx.length() != 7) {
            strSelEx = "0;0;0;0";
            Glob.qs[Glob.qsTcasPanSel].transfer(strSelEx, 'w', 1);
        } else {
            sb = new StringBuffer(strSelEx);
            sb = sb.replace(which * 2, which * 2 + 1, "" + val);
            Glob.qs[Glob.qsTcasPanSel].transfer(sb.toString(), 'w', 1);
        }
    }//end setGlobSelString



    /**
     * Mirrors the encoded transponder code into other modules. %10000 drops the mode and ident
     * digits, so 307700 gives squawk 7700.
     */
    static void runLento() {

        if (Glob.qi[Glob.qiXpndr].isUpdated()) {
            int squawk = Glob.qi[Glob.qiXpndr].transfer(0, 'r', 0);
            Core.instructor.iAnalysis.iAnalyseNavig.setXpndr(squawk);
            RadioAtcBasis.mySquawk = squawk % 10000;
        }
    }//end runLento


    /**
     * tcasOps is 0 when altitude reporting is off, at most 2 when neither air/ground flag is set,
     * and otherwise equals tcasMode.
     */
    static void antennaEvent() {
        tcasOps =(mRptg.pos == 0 ? 0 : !Pseu.inAirPriF22H8 && !Pseu.inAirAltF23 ? Math.min(tcasMode, 2) : tcasMode);
        if (Network.notClient()) {
            // Leading digits encode the mode: 1 = standby, 2 = on without altitude (altitude
            // reporting off, no air data, or on the ground), 3 = airborne with altitude. Ident
            // adds 10000; for example, 7700 airborne gives 307700, or 317700 during ident.
            int code = 100000;//standby
            if (isAllPowered() && tcasMode != 0) {
                code = (mRptg.pos == 0 || !AirData.anyOn ? 200000 : Pseu.inAirPriF22H8 || Pseu.inAirAltF23 ? 300000 : 200000);
                if (identTimer > 0) code += 10000;
            } else {
                // An unpowered transponder or standby mode cancels any pending ident.
                identTimer = 0;
            }
            code += dig1 * 1000;
            code += dig2 * 100;
            code += dig3 * 10;
            code += dig4;
            Glob.qi[Glob.qiXpndr].transfer(code, 'w', 1);
        }
    }//end antennaEvent


    /**
     * Runs once per frame. The order matters because timer expiries can change the status, and the
     * status and selector reads that follow feed updAmount for drawIt.
     */
    static void runDelta() {
        delta = deltaTime.nextDeltaTime();

        //the ident timer runs even while paused
        if (identTimer > 0) {
            // Ident counts down before the pause check, and the code is re-encoded when it expires
            // so the +10000 drops out.
            identTimer -= Core.delta;
            if (identTimer <= 0) antennaEvent();
        }
        if (Core.isPaused()) return;

        int updAmount = 0;

        // When entry times out, the displayed digits revert to the active squawk.
        if (entryTimer > 0) {
            entryTimer -= delta;
            if (entryTimer <= 0) {
                Glob.qs[Glob.qsTcasPanStat].transfer(strStatEx.substring(0, 4) + strStatEx.substring(0, 4) + strStatEx.substring(8), 'w', 1);
                entryTimer = 0;
            }
        }
        if (sysTestTimer > 0) {
            sysTestTimer -= delta;
            // While TEST is held, the test timer is parked at 1 so the test lasts until release.
            // Otherwise expiry rebuilds the status through seElectronics.
            if (sysTestTimer < 1 && key[KEY_TEST].timer > 0) {
                sysTestTimer = 1;
            } else if (sysTestTimer <= 0) {
                seElectronics.switching(-2);
            }
        }
        if (flTimer > 0) {
            flTimer -= delta;
            // F/L is held at 1 the same way while its key is down; on expiry character 10 returns
            // to 'N'.
            if (flTimer < 1 && key[KEY_FL].timer > 0) {
                flTimer = 1;
            } else if (flTimer <= 0) {
                Glob.qs[Glob.qsTcasPanStat].transfer(Glob.qs[Glob.qsTcasPanStat].transfer(null, 'r', 0).substring(0, 10) + 'N', 'w', 1);
                flTimer = 0;
            }
        }

        //key pushes
        keybUpd = -1;
        // The push slot holds the index of a pushed key, or -1. A press counts when it names a
        // different key from the last one or the previous press has already finished.
        int fresh = Glob.qh[Glob.qTcasPanPush].transfer(0, 'r', 0);
        if (fresh > -1 && (keybEx != fresh || key[fresh].timer == 0)) {//pressed new key or pressed again after release
            keybUpd = fresh;
            keybEx = fresh;
            // Momentary keys clear the slot at once and show pushed for 150. TEST and F/L leave
            // the slot set until the mouse releases them.
            if (fresh != KEYARRAY_MAX && fresh != KEYARRAY_MAX - 1) {
                Glob.qh[Glob.qTcasPanPush].transfer( -1, 'w', 0);//release
                key[fresh].timer = 150;
            } else {
                //TEST and F/L keys stay pushed while held
                key[fresh].timer = 80;
            }
            anyTimerRunning = true;
            // The key index is passed as signum, which is the digit for keys 0..7.
            key[fresh].switchEvent.switching(fresh);//run the key's action
            updAmount++;
            Sound.swiPlay();
        } else if ((keybEx == KEY_FL || keybEx == KEY_TEST) && key[keybEx].timer > 0 && fresh == -1) { //held key released
            key[keybEx].timer = 0;
            keybUpd = keybEx;
            updAmount++;
            Sound.swiPlay();
        }

        // keybEx follows the slot only while no key timer is running, so a key that is still
        // animating is not re-triggered by the same press.
        if (!anyTimerRunning) {
            keybEx = fresh;
        } else {
            anyTimerRunning = false;
            // Counts down only the momentary keys; held keys are released through the slot check
            // above. A key whose timer runs out is repainted.
            for (int i = 0; i <= KEYARRAY_MAX; i++) {
                if (key[i].timer > 0) {
                    anyTimerRunning = true;
                    if (i != KEY_TEST && i != KEY_FL) {
                        key[i].timer -= delta;
                        if (key[i].timer <= 0) {
                            key[i].timer = 0;
                            keybUpd = i;
                            if ((i == KEY_TEST || i == KEY_FL) && Network.selfResetAllowedQh(Glob.qTcasPanPush)) Glob.qh[Glob.qTcasPanPush].transfer( -1, 'w', 1);

                            updAmount++;
                            Sound.swiPlay();
                        }
                    }
                }
            } // end "for"
        } // end timer update



        // Flags are cleared every frame so drawIt's clip reflects only changes made in this call.
        mRptg.upd = false;
        mXpdr.upd = false;
        abvBel.upd = false;
        updBigRot = false;

        //selector positions
        if (Glob.qs[Glob.qsTcasPanSel].isUpdated()) {
            strSelEx = Glob.qs[Glob.qsTcasPanSel].transfer(null, 'r', 0).toString();
            try {
                int firstStop = strSelEx.indexOf(';');
                //ALT RPTG selector
                if (mRptg.setPos(Integer.parseInt(strSelEx.substring(0, firstStop)))) updAmount++;
                int lastStop = firstStop + 1;
                //XPDR L/R selector
                firstStop = strSelEx.indexOf(';', lastStop);
                // Switching transponder side changes which supply powers the panel, so it is
                // handled as a power change. updAmount = 99 forces a full repaint.
                if (mXpdr.setPos(Integer.parseInt(strSelEx.substring(lastStop, firstStop)))) {
                    seElectronics.switching( -2);
                    updAmount = 99;
                }
                lastStop = firstStop + 1;
                //above/below switch
                firstStop = strSelEx.indexOf(';', lastStop);
                if (abvBel.setPos(Integer.parseInt(strSelEx.substring(lastStop, firstStop)))) updAmount++;
                int rot = Integer.parseInt(strSelEx.substring(firstStop + 1));
                //mode selector
                if (bigRot != rot) {
                    bigRot = rot;
                    targAngle = (float) (Math.PI / 4 + bigRot * Math.PI / 6);
                }
                antennaEvent();
            } catch (NumberFormatException nex) {
                nex.printStackTrace();
                Glob.qs[Glob.qsTcasPanSel].transfer("0;0;0;0", 'w', 1);
            } catch (StringIndexOutOfBoundsException e) {
                e.printStackTrace();
                Glob.qs[Glob.qsTcasPanSel].transfer("0;0;0;0", 'w', 1);
            }
        } // end Glob.qTcasPanSel

        //rotary switch animation
        if (actAngle != targAngle) {
            float step = 0.0003f * delta;
            if (jerkAngle > 0.08726646259971647) {//snap into position after 5 degrees of travel
                actAngle = targAngle;
                jerkAngle = 0;
                // The mode takes effect only at the snap; the status, transponder code and full
                // repaint all follow from it.
                tcasMode = bigRot;
                seElectronics.switching(-2);
                antennaEvent();
                Sound.swiPlay();
                updAmount = 99;
            } else if (actAngle < targAngle) {
                actAngle += step;
                jerkAngle += step;
            } else {
                actAngle -= step;
                jerkAngle += step;
            }

            updBigRot = true;
            updAmount++;
        } else {
            updBigRot = false;
        }

        //status string refresh
        if (Glob.qs[Glob.qsTcasPanStat].isUpdated()) {
            strStatEx = Glob.qs[Glob.qsTcasPanStat].transfer(null, 'r', 0);
            if (strStatEx.length() != 11) {
                strStatEx = "00000000NNN";
                Glob.qs[Glob.qsTcasPanStat].transfer(strStatEx, 'w', 1);
            }
            try {
                if (strStatEx.charAt(4) == '_')
                    dig1 = -1;
                else
                    dig1 = Integer.parseInt(strStatEx.substring(4, 5));
                if (strStatEx.charAt(5) == '_')
                    dig2 = -1;
                else
                    dig2 = Integer.parseInt(strStatEx.substring(5, 6));
                if (strStatEx.charAt(6) == '_')
                    dig3 = -1;
                else
                    dig3 = Integer.parseInt(strStatEx.substring(6, 7));
                if (strStatEx.charAt(7) == '_')
                    dig4 = -1;
                else
                    dig4 = Integer.parseInt(strStatEx.substring(7, 8));
                // During an entry the partly typed digits must not reach the transponder code, so
                // re-encoding waits until no entry is running.
                if (entryTimer <= 0) antennaEvent();
            } catch (NumberFormatException nex) {
                nex.printStackTrace();
                Glob.qs[Glob.qsTcasPanStat].transfer("00000000NNN", 'w', 1);
            } catch (StringIndexOutOfBoundsException e) {
                e.printStackTrace();
                Glob.qs[Glob.qsTcasPanStat].transfer("00000000NNN", 'w', 1);
            }
            updDisp = true;
            updAmount++;
        } else {
            updDisp = false;
        }

        // FAIL-light alpha follows the dimming relay voltage ×12, capped at 255; for example, 20
        // gives 240. It forces a display repaint.
        if (updDisp || MasterDimAndTest.dimRelayK2b.upd) {
            ledAlph = (int) (MasterDimAndTest.dimRelayK2b.volt * 12.0f);
            if (ledAlph > 255) ledAlph = 255;
            updAmount++;
            updDisp = true;
        }
        // A single change allows a clipped repaint; 99 or any two changes force a full one.
        singleUpd = (updAmount == 1);
        anyUpd = (updAmount > 0);
        //end runDelta
    }

    /**
     * Releases any key the mouse had pushed by writing -1 to the push slot.
     */
    static void resetAllHoldFlags() {
        if (mouKeyId != -1) Glob.qh[Glob.qTcasPanPush].transfer( -1, 'w', 1);
    }

    static void resetAllClickFlags() {
        // TEST and F/L keep their id so that mouseWatcher can still send their release once the
        // pointer leaves them.
        if (mouKeyId != KEY_TEST && mouKeyId != KEY_FL) mouKeyId = -1;
        mRptg.resetAllClickFlags();
        mXpdr.resetAllClickFlags();
        abvBel.resetAllClickFlags();
        bigRotMouDn = false;
        bigRotMouUp = false;
    }

    /**
     * Sets hover state and the cursor. Priority is keys, then the three selectors, then the rotary
     * halves: the left 50 px turns it down and the right 100 px turns it up.
     */
    static boolean mouseWatcher() {
        resetAllClickFlags();
        if (PsxMouseMotion.getMouseFlag(x, y, 560, 228)) {
            for (int i = 0; i <= KEYARRAY_MAX; i++) {
                if (PsxMouseMotion.getMouseFlag(key[i].mouRect)) {
                    mouKeyId = i;
                    Core.setMouseCursor((i != KEY_TEST && i != KEY_FL) ? Pic.mouMoment : Pic.mouHold);
                    return true;
                }
            }//for

            // The pointer has left every key, so a held key is released in the slot.
            if (mouKeyId != -1) {
                Glob.qh[Glob.qTcasPanPush].transfer( -1, 'w', 1);
                mouKeyId = -1;
            }

            if (mRptg.checkAndSetMouse()) {
                return true;
            } else if (mXpdr.checkAndSetMouse()) {
                return true;
            } else if (abvBel.checkAndSetMouse()) {
                return true;
            }

            if (PsxMouseMotion.getMouseFlag(picX403 - 50, picY172 - 50, 50, 100)) {
                Core.setMouseCursor(Pic.mouMoDn);
                bigRotMouDn = true;
                return true;
            } else if (PsxMouseMotion.getMouseFlag(picX403, picY172 - 50, 100, 100)) {
                Core.setMouseCursor(Pic.mouMoUp);
                bigRotMouUp = true;
                return true;
            }
        }

        if (mouKeyId != -1) {
            Glob.qh[Glob.qTcasPanPush].transfer( -1, 'w', 1);
            mouKeyId = -1;
        }
        return false;

    }

    /**
     * Wheel direction depends on the hovered half; setGlobSelString clamps the result. Both halves
     * of the toggle move it the same way, and positive v lowers its position toward ABOVE.
     */
    static boolean mouseWheeler(final int v) {
        if (mRptg.mouDn) {
            setGlobSelString(0, mRptg.pos + (v > 0 ? 1 : -1));
        } else if (mRptg.mouUp) {
            setGlobSelString(0, mRptg.pos + (v > 0 ? -1 : 1));
        } else if (mXpdr.mouDn) {
            setGlobSelString(1, mXpdr.pos + (v > 0 ? 1 : -1));
        } else if (mXpdr.mouUp) {
            setGlobSelString(1, mXpdr.pos + (v > 0 ? -1 : 1));
        } else if (abvBel.mouUp || abvBel.mouDn) {
            setGlobSelString(2, abvBel.pos + (v > 0 ? -1 : 1));
            Core.setMouseCursor(Pic.mouArVW);
        } else if (bigRotMouDn) {
            setGlobSelString(3, bigRot + (v > 0 ? 1 : -1));
        } else if (bigRotMouUp) {
            setGlobSelString(3, bigRot + (v > 0 ? -1 : 1));
        } else
            return false;
        return true;
    }

    static boolean mouseClicker() {//click on
        // A key click only posts the key index; runDelta picks it up on the next frame.
        if (mouKeyId >= 0 && mouKeyId <= KEYARRAY_MAX) {
            Glob.qh[Glob.qTcasPanPush].transfer( mouKeyId, 'w', 1);
        } else {
            // With wraparound on, the two-position selectors toggle via XOR and the rotary cycles
            // 3→0 and 0→3. Without it, the left half selects 0, the right half selects 1, and
            // rotary steps are clamped.
            if (Preferences.wraparound != 0) {
                if (mRptg.mouDn || mRptg.mouUp) {
                    setGlobSelString(0, mRptg.pos ^ 1);
                } else if (mXpdr.mouDn || mXpdr.mouUp) {
                    setGlobSelString(1, mXpdr.pos ^ 1);
                } else if (abvBel.mouUp) {
                    // Clicking an off-centre toggle returns it to centre (1); from centre, the
                    // upper zone selects 0 and the lower zone selects 2.
                    setGlobSelString(2, abvBel.pos != 1 ? 1 : 0);
                } else if (abvBel.mouDn) {
                    setGlobSelString(2, abvBel.pos != 1 ? 1 : 2);
                } else if (bigRotMouDn) {
                    setGlobSelString(3, bigRot == 0 ? 3 : bigRot - 1);
                } else if (bigRotMouUp) {
                    setGlobSelString(3, bigRot == 3 ? 0 : bigRot + 1);
                } else
                    return false;
                return true;
            } else {
                if (mRptg.mouDn || mRptg.mouUp) {
                    setGlobSelString(0, mRptg.mouDn ? 0 : 1);
                } else if (mXpdr.mouDn || mXpdr.mouUp) {
                    setGlobSelString(1, mXpdr.mouDn ? 0 : 1);
                } else if (abvBel.mouUp) {
                    setGlobSelString(2, abvBel.pos != 1 ? 1 : 0);
                } else if (abvBel.mouDn) {
                    setGlobSelString(2, abvBel.pos != 1 ? 1 : 2);
                } else if (bigRotMouDn) {
                    setGlobSelString(3, bigRot - 1);
                } else if (bigRotMouUp) {
                    setGlobSelString(3, bigRot + 1);
                } else
                    return false;
                return true;
            }
        }
        return true;
    }//end mouseClicker

    /**
     * The panel takes power from the supply of whichever transponder side is selected.
     */
    static boolean isPnlPowered() {
        return (eaL.isPowered && mXpdr.pos == 0) || (eaR.isPowered && mXpdr.pos == 1);
    }

    static boolean isAllPowered() {
        return (eaL.isPowered && mXpdr.pos == 0) || (eaR.isPowered && mXpdr.pos == 1) && eaAnt.isPowered;
    }

}//end class AisleTcas
