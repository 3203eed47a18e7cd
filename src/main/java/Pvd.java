/*
 * Simulates two display units, left and right, whose armed state lives as two bits (1 for left, 2
 * for right) in one shared Glob value. pushOn flips a unit's bit. Static runAllegro sees the
 * changed word, arms or disarms each unit via setOnOffByBit and sets the matching memo. Static
 * runDelta validates armed units and engages them when conditions hold, then advances each unit's
 * self test, scroll offset, shutter and brightness. Each unit's runAllegro sends its output to its
 * own Glob slot, and drawThem paints the scrolling tile, the faded edges and the shutter.
 */
import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.image.BufferedImage;

/**
 * Class for the two PVD units.
 *
 */
class Pvd {
    static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

    /**
     * One unit moves through the states armed, optional self test, then engaged. The shared power
     * adapter, the FCC selection and the radio altimeter decide whether it may stay engaged.
     */
    static class Unit {
        char id;
        int x, y;
        /**
         * Indexes of this unit's advisory and status messages in EiuSystem.messages.
         */
        int advIdx, statIdx;
        /**
         * Milliseconds left in the self test; a value of 4500 marks a test that has just started.
         */
        int testTimer;
        int netGlobIdx;
        /**
         * Last computed output, -9999 while disengaged; netOutAbs is its magnitude, used only to
         * pick a rounding step.
         */
        int netOut, netOutAbs;
        /**
         * Output last sent by runAllegro; a mismatch with netOut triggers a resend.
         */
        int netOutEx;
        /**
         * Brightness part of the sent value: 1,005,000 + (int)(actBrt * 0.099) * 10000, e.g.
         * actBrt 1000 gives 99 and so 1,995,000; netOut is added on top.
         */
        int netBrt;
        /**
         * Latches true once localizer deviation drops below 83 and is needed for validity, so
         * after each arm or engage change the deviation must come inside 83 before 128 is
         * accepted.
         */
        boolean wasOn;

        /**
         * Transform saved before drawing so drawIt can restore it afterwards.
         */
        AffineTransform noTrans = new AffineTransform();
        /**
         * 99 x 72 tile repainted by setBrightness and drawn side by side to form the scrolling
         * band.
         */
        BufferedImage buff;
        /**
         * Outlines over x 118 to 139 and 458 to 479, with a curved inner border, filled with the
         * gradients to darken both ends.
         */
        GeneralPath pEdgeL = new GeneralPath();
        GeneralPath pEdgeR = new GeneralPath();
        /**
         * Fade from clear at the inner side to opaque black toward the outer side; setBrightness
         * rebuilds them so the fade width follows brightness.
         */
        GradientPaint gradL = new GradientPaint(139.0f, 0, new Color(0, 0, 0, 0), 120.0f, 0, new Color(0, 0, 0, 255));
        GradientPaint gradR = new GradientPaint(457.0f, 0, new Color(0, 0, 0, 0), 476.0f, 0, new Color(0, 0, 0, 255));
        /**
         * Horizontal scroll offset kept modulo the tile width of 99 and possibly negative; flowEx
         * is the last offset that caused a redraw.
         */
        float flow;
        float flowEx = 1;
        int fccIdx = EiuSystem.fccSelectedCp;
        /**
         * Shutter height, 0 open and 80 closed; actShut is animated toward targShut.
         */
        int targShut, actShut = 40;
        /**
         * actBrt must stay within 0 to 1000, because setBrightness turns it into an alpha of 0 to
         * 1 and AlphaComposite.getInstance throws outside that range.
         */
        int targBrt, actBrt, knobBrt;
        int armedBit;
        /**
         * Set after the closing shutter has reopened once, so it closes fully on its second pass.
         */
        boolean extraShake;
        /**
         * upd is set by runDelta whenever this frame needs a redraw.
         */
        boolean armed, upd, engaged;

        //---------------------------------------- constructor ---
        Unit(char unitId, int xPos, int yPos) {
            // Left uses bit 1 and the captain-side messages; right uses bit 2 and the
            // first-officer messages.
            id = unitId;
            if (id == 'L') {
                netGlobIdx = Glob.qiPvdL;
                armedBit = 1;
                advIdx = EiuSystem.messages.aPvdSysCapt;
                statIdx = EiuSystem.messages.sPvdSysCapt;
            } else {
                netGlobIdx = Glob.qiPvdR;
                armedBit = 2;
                advIdx = EiuSystem.messages.aPvdSysFo;
                statIdx = EiuSystem.messages.sPvdSysFo;
            }
            x = xPos;
            y = yPos;

            // A screen-compatible image lets the repeated tile blits in drawIt avoid format
            // conversion.
            GraphicsConfiguration gfxConf = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();
            buff = gfxConf.createCompatibleImage(99, 72);

            pEdgeL.reset();
            pEdgeL.moveTo(118, -3);
            pEdgeL.lineTo(118, 75);
            pEdgeL.lineTo(139, 75);
            pEdgeL.lineTo(139, 57);
            pEdgeL.quadTo(136, 50, 136, 36);
            pEdgeL.quadTo(136, 22, 139, 15);
            pEdgeL.lineTo(139, -3);
            pEdgeR.reset();
            pEdgeR.moveTo(479, -3);
            pEdgeR.lineTo(479, 75);
            pEdgeR.lineTo(458, 75);
            pEdgeR.lineTo(458, 57);
            pEdgeR.quadTo(461, 50, 461, 36);
            pEdgeR.quadTo(461, 22, 458, 15);
            pEdgeR.lineTo(458, -3);
            // Paints the tile once at actBrt 0, so drawIt has valid content before any brightness
            // change.
            setBrightness();
        }

        //---------------------------------------- init ---
        void situLoadInit(int bits) {
            // Reads this unit's own bit from the word and clears engagement and test, so the unit
            // always starts disengaged with the shutter set to close.
            armed = (bits & armedBit) != 0;
            wasOn = false;
            engaged = false;
            testTimer = 0;
            setAnimationTargets();
        }

        //---------------------------------------- setOnOffByBit ---
        void setOnOffByBit(int bits) {

            if ((bits & armedBit) != 0) {
                if (!armed) {
                    armed = true;
                    wasOn = false;
                    // The self test runs when ground speed is under 40 or the aircraft is
                    // airborne; armed on the ground at 40 or more, the unit skips the test.
                    if ((Aerodynamics.gsReal < 40) || !Aerodynamics.ground) {
                        testTimer = 4500; // self test duration in ms
                    }
                    // Must come straight after testTimer is set to 4500: setAnimationTargets opens
                    // the shutter only on that exact value, and runDelta lowers it on the next
                    // frame.
                    setAnimationTargets();
                }

            } else {
                if (armed) {
                    armed = false;
                    engaged = false;
                    wasOn = false;
                    testTimer = 0;
                    setAnimationTargets();
                }
            }
        }

        //---------------------------------------- validateUnit ---
        void validateUnit() {
            // Until the situation has been loaded for 2 time units, the FCC data it reads may not
            // be ready.
            if (Core.situLoadedTime < 2) {
                return; // wait for fcc etc
            }

            if (!isValid()) {
                if (engaged) {
                    engaged = false;
                    wasOn = false;
                    setAnimationTargets();
                }

            } else if (armed && testTimer <= 0 && !engaged) {
                engaged = true;
                wasOn = false;
                setAnimationTargets();
            }
        }

        //---------------------------------------- isValid ---
        private boolean isValid() {
            // Without a powered ILS the deviation counts as 0, so the deviation checks pass and
            // the other conditions decide.
            double d = !NavRadios.anyIlsPowered ? 0 : Math.abs(AfdsFcc.fcc[fccIdx].ils.goodLocCdi);
            // Side effect: a call to isValid can latch wasOn, e.g. deviation 70 latches it, and a
            // later 100 is still accepted while 130 is not.
            if (d < 83) {
                wasOn = true;
            }

            // A running self test counts as valid on its own; otherwise every condition must hold,
            // including the course difference check.
            return testTimer > 0
                    || (Pvd.areBasicsValid()
                            && AfdsFcc.fcc[fccIdx].isValidForPvd()
                            && AfdsHub.rollEngaged != 6
                            && Math.abs(getCrsDiffForEnable()) < 0.7853982f
                            && wasOn
                            && d < 128);
        }

        //---------------------------------------- setAnimationTargets ---
        private void setAnimationTargets() {

            // testTimer == 4500 matches only at the start of a test, so the shutter opens for a
            // test but closes again once the test ends unless the unit is engaged.
            if (engaged || testTimer == 4500) {
                // Sounds play only when the target really changes and the loader is not paused, so
                // repeated calls stay silent.
                if (targShut != 0 && !Core.loaderPaused) {
                    Sound.cachePlay(Sound.pvdOn, 0.03f);
                }
                targShut = 0;
                targBrt = knobBrt;
            } else {
                if (targShut != 80 && !Core.loaderPaused) {
                    Sound.cachePlay(Sound.pvdOff, 0.03f);
                }
                targShut = 80;
                targBrt = 0;
            }
        }

        //---------------------------------------- setFccSource ---
        void setFccSource(int fccSource) {
            fccIdx = fccSource;
        }

        //---------------------------------------- checkAdvisoryAndStatusMsgs ---
        void checkAdvisoryAndStatusMsgs() {

            // Power is lost if the PVD adapter, the radio altimeter adapter of this unit's FCC or
            // that FCC's own power is off. The advisory is then checked against the armed flag.
            if (!Pvd.ea.isPowered
                    || !AfdsFcc.fcc[fccIdx].ra.ea.isPowered
                    || !AfdsFcc.fcc[fccIdx].eaPow.isPowered) {
                EiuSystem.messages.addStatus(statIdx);
                EiuSystem.messages.checkAdvisory(advIdx, armed);

            } else {
                EiuSystem.messages.delStatus(statIdx);
                EiuSystem.messages.delAdvisory(advIdx);
            }
        }

        //---------------------------------------- getCrsDiffForEnable ---
        private float getCrsDiffForEnable() {
            // Difference between the heading-plus-track value from the alternate-heading IRU and
            // the selected ILS course corrected by worldWideVar; used only to decide whether
            // engagement is allowed.
            return Calc.getRadDiffFloat(InertialReference.iru[EiuSystem.iruForAltnHdgCp].computedHdgT
                    + InertialReference.iru[EiuSystem.iruForAltnHdgCp].computedTrackAdd,
                    (float) AfdsFcc.fcc[fccIdx].ils.crsRadSelected + InertialReference.worldWideVar);
        }

        //---------------------------------------- getCrsDiff ---
        private float getCrsDiff() {
            // Same aircraft direction as getCrsDiffForEnable, but compared with the inertial
            // localizer course; this drives the scroll speed while engaged.
            return Calc.getRadDiffFloat(InertialReference.iru[EiuSystem.iruForAltnHdgCp].computedHdgT
                    + InertialReference.iru[EiuSystem.iruForAltnHdgCp].computedTrackAdd,
                    AfdsFcc.getInertialLocCrs(AfdsFcc.fcc[fccIdx].ils));
        }

        //---------------------------------------- pushOn ---
        void pushOn() {
            // Only a non-client writes the bit word. The write raises the update that static
            // runAllegro uses to call setOnOffByBit on both units.
            if (Network.notClient()) {
                EiuSystem.messages.delAdvisory(advIdx);

                if (armed) {
                    // Clears only this unit's bit: 3 - armedBit is 2 for left and 1 for right, so
                    // the other unit's bit is kept.
                    Glob.qi[Glob.qiPvdBits].transfer(Glob.qi[Glob.qiPvdBits].transfer(0, 'r', 0) & (3 - armedBit), 'w', 1);

                } else if (Pvd.areBasicsValid()) {
                    // Arming is refused unless the basic conditions hold; disarming in the branch
                    // above has no such check.
                    Glob.qi[Glob.qiPvdBits].transfer(Glob.qi[Glob.qiPvdBits].transfer(0, 'r', 0) | armedBit, 'w', 1);
                }
            }
        }

        //---------------------------------------- drawIt ---
        private void drawIt(Graphics2D g, boolean updAll) {
            // Redraws when this unit changed, or on a full repaint while the shutter is not fully
            // closed.
            if (upd || (updAll && (actShut < 80))) {
                noTrans = g.getTransform();
                g.translate(x, y);
                // Clips to the band from x 122 to 475. Six tiles span 594 pixels, and flow lies
                // strictly between -99 and 99, so the clipped band stays covered.
                g.clipRect(122, 0, 353, 72);
                g.translate(flow, 0);
                Pic.draw(g, buff, 0,   0);
                Pic.draw(g, buff, 99,  0);
                Pic.draw(g, buff, 198, 0);
                Pic.draw(g, buff, 297, 0);
                Pic.draw(g, buff, 396, 0);
                Pic.draw(g, buff, 495, 0);
                // The translation is undone before the edges so the dark edges and the shutter
                // stay put while the tiles scroll.
                g.translate(-flow, 0);
                g.setPaint(gradL);
                g.fill(pEdgeL);
                g.setPaint(gradR);
                g.fill(pEdgeR);

                if (actShut > 0) {
                    g.setColor(Color.BLACK);
                    // Black covers from the bottom up, with its top at 75 - actShut; at 80 it
                    // spans -5 to 75, hiding the whole 72-pixel band.
                    g.fillRect(119, 75 - actShut, 360, actShut);
                }
                g.setTransform(noTrans);
                // Restoring the transform alone is not enough, because clipRect narrowed the clip,
                // so the main clip is set back.
                g.setClip(Core.visuals.mainClip);
            }
        }

        //---------------------------------------- setBrightness ---
        private void setBrightness() {

            // Makes netOutEx differ from an equal netOut, so the next runAllegro resends the value
            // with the new netBrt.
            netOutEx++; // force net update

            netBrt = 1000 * 1000 + 5 * 1000
                    + (int) (actBrt * 0.099f) * 10000; //+9,9%

            Graphics2D bufGraphics = (Graphics2D) buff.getGraphics();
            // Crossfade in two halves: below 500, pvd1 is laid over pvd0 with alpha actBrt/500,
            // e.g. 250 gives 0.5; from 500 up, pvd2 is laid over pvd1 with alpha (actBrt -
            // 500)/500.
            if (actBrt < 500) {
                bufGraphics.drawImage(Pic.pvd0, 0, 0, null);
                bufGraphics.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, actBrt / 500.0f));
                bufGraphics.drawImage(Pic.pvd1, 0, 0, null);
            } else {
                bufGraphics.drawImage(Pic.pvd1, 0, 0, null);
                bufGraphics.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (actBrt - 500) / 500.0f));
                bufGraphics.drawImage(Pic.pvd2, 0, 0, null);
            }
            bufGraphics.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f));
            bufGraphics.dispose();

            // The fade gets wider with brightness: actBrt 0 gives f 18.9, ending the left gradient
            // at 138.9, a near-hard edge; actBrt 1000 gives 18.9 - 10 * 1.9 = -0.1, ending it at
            // 119.9.
            float f = 18.9f - (float) Math.sqrt((actBrt) / 10.0f) * 1.9f;
            gradL = new GradientPaint(139.0f, 0, new Color(0, 0, 0, 0), 120.0f + f, 0, new Color(0, 0, 0, 255));
            gradR = new GradientPaint(457.0f, 0, new Color(0, 0, 0, 0), 476.0f - f, 0, new Color(0, 0, 0, 255));
        }

        //---------------------------------------- setBrightnessFromKnob ---
        void setBrightnessFromKnob(int knob) {
            knobBrt = knob;
            // While unarmed the knob value is only stored; setAnimationTargets picks it up as the
            // target when the unit next opens.
            if (armed) {
                targBrt = knobBrt;
            }
        }

        //---------------------------------------- runDelta ---
        void runDelta() {
            // Cleared every frame, so drawIt repaints only what this frame changed.
            upd = false;

            if (testTimer > 0) { // self test
                testTimer -= Core.delta;
                // The test runs in phases: 4500 to 3000 ms scrolls right at 0.3 pixels per ms with
                // output 990, 3000 to 1500 scrolls back with -990, and the rest holds with output
                // 0.
                if (testTimer > 3000) { // flow right
                    flow = (flow + 0.3f * Core.delta) % 99;
                    netOut = 990;

                } else if (testTimer > 1500) { // flow back
                    flow = (flow - 0.3f * Core.delta) % 99;
                    netOut = -990;

                } else { // finished
                    if (testTimer <= 0) {
                        // On expiry the unit may engage at once. setAnimationTargets then closes
                        // the shutter unless it engaged, because testTimer is no longer 4500.
                        validateUnit();
                        setAnimationTargets();
                    }
                    netOut = 0;
                }
                upd = true;

            } else if (engaged) {

                // Ground-speed gain gs/20 is capped at 3, which is reached from 60 upward.
                float gv = Aerodynamics.gsReal / 20.0f;
                if (gv > 3) {
                    gv = 3;
                }

                float f = getCrsDiff() * gv;

                if (f < -0.15707964f) {
                    f = -0.15707964f;
                } else if (f > 0.15707964f) {
                    f = 0.15707964f;
                }
                if (NavRadios.anyIlsPowered) {
                    // Deviation adds a centering term. With no ILS powered, +1 is added, which the
                    // clamp below cuts to 0.3, so the band scrolls at full speed one way.
                    f += AfdsFcc.fcc[fccIdx].ils.goodLocCdi * (-0.01f);
                } else {
                    f += 1;
                }

                if (f < -0.3f) {
                    f = -0.3f;
                } else if (f > 0.3f) {
                    f = 0.3f;
                }

                // With f limited to plus or minus 0.3, netOut lies within plus or minus 999, since
                // 0.3 * 3332 = 999.6 is truncated.
                netOut = (int) (f * 3332);
                netOutAbs = Math.abs(netOut);

                // Coarser rounding for larger outputs, truncating toward zero: 457 becomes 450, 75
                // becomes 70, 43 becomes 40 and 15 becomes 14; values of 10 or less stay exact,
                // and negative values mirror these.
                if (netOutAbs > 130) {
                    netOut = (netOut / 30) * 30;
                } else if (netOutAbs > 60) {
                    netOut = (netOut / 10) * 10;
                } else if (netOutAbs > 30) {
                    netOut = (netOut / 5) * 5;
                } else if (netOutAbs > 10) {
                    netOut = (netOut / 2) * 2;
                }

                // f is the scroll speed in pixels per ms; Java's % keeps the sign, so flow stays
                // strictly between -99 and 99.
                flow = (flow + f * Core.delta) % 99;

                if (flowEx != flow) {
                    flowEx = flow;
                    upd = true;
                }

            } else { // disengaged
                // Sentinel value that makes runAllegro send 0 in place of brightness plus output.
                netOut = -9999;
            }
            // The shutter moves delta/2 per frame toward its target. When it first reaches 80 it
            // snaps back to 0 and closes again, and only on reopening is extraShake cleared.
            if (actShut < targShut) {
                actShut += (Core.delta / 2);
                if (actShut >= targShut) {
                    actShut = targShut;
                    // reopen the shutter once more before it stays closed
                    if (!extraShake) {
                        extraShake = true;
                        actShut = 0;
                    }
                }
                upd = true;
            } else if (actShut > targShut) {
                actShut -= (Core.delta / 2);
                if (actShut <= targShut) {
                    actShut = targShut;
                    extraShake = false;
                }
                upd = true;
            }

            // Brightness rises by 3 per ms but drops to the target at once; each step repaints the
            // tile through setBrightness.
            if (actBrt < targBrt) {
                actBrt += (Core.delta * 3);
                if (actBrt > targBrt) {
                    actBrt = targBrt;
                }
                setBrightness();
                upd = true;

            } else if (actBrt > targBrt) {
                actBrt = targBrt;
                setBrightness();
                upd = true;
            }
        }

        //---------------------------------------- runAllegro ---
        void runAllegro() {
            if (netOutEx != netOut) { //net
                netOutEx = netOut;
                // Sends only on change. A disengaged unit sends 0, and otherwise brightness and
                // signed output go together as netBrt + netOut.
                Glob.qi[netGlobIdx].transfer(netOut == -9999 ? 0 : netBrt + netOut, 'w', 1);
            }
        }

    }

    //--------------------------------------------------------------------------------
    //--------------------------------------------------------------------------------
    //--------------------------------------------------------------------------------

    static Unit left = new Unit('L', -2399, -863);
    static Unit right = new Unit('R', 1803, -863);
    static ElecAdapter ea = new ElecAdapter(99, 0.72f, null);

    //--------------------------------------------------------------------------------
    //---------------------------------- static methods ----------------------------------
    //--------------------------------------------------------------------------------
    static SwitchEvent se = new SwitchEvent() {

        @Override
        void switching(int val) {
            if (val == -2 && !Pvd.ea.isPowered) {
                Pvd.left.testTimer = 0;
                Pvd.right.testTimer = 0;
                Pvd.left.checkAdvisoryAndStatusMsgs();
                Pvd.right.checkAdvisoryAndStatusMsgs();
            }
        }
    };

    //---------------------------------------- init ---
    static void init() {
        // Must run before power changes matter, since se is what reacts to the adapter switching.
        ea.setUpdater(se);
    }

    //---------------------------------------- situLoadInit ---
    static void situLoadInit() {
        int bits = Glob.qi[Glob.qiPvdBits].transfer(0, 'r', 0);
        // Consumes the pending update flag so the next runAllegro does not treat the loaded bits
        // as a new change and start a self test.
        Glob.qi[Glob.qiPvdBits].isUpdated();

        left.situLoadInit(bits);
        right.situLoadInit(bits);
    }

    //---------------------------------------- fccPowerOrSelectionEvent ---
    static void fccPowerOrSelectionEvent() {

        // Fallback order: left takes its selected FCC, then 0, then 2, else 1; right takes its
        // selected FCC, then 1, then 2, else 0.
        if (AfdsFcc.fcc[EiuSystem.fccSelectedCp].eaPow.isPowered) {
            left.setFccSource(EiuSystem.fccSelectedCp);
        } else if (AfdsFcc.fcc[0].eaPow.isPowered) {
            left.setFccSource(0);
        } else if (AfdsFcc.fcc[2].eaPow.isPowered) {
            left.setFccSource(2);
        } else {
            left.setFccSource(1);
        }

        if (AfdsFcc.fcc[EiuSystem.fccSelectedFo].eaPow.isPowered) {
            right.setFccSource(EiuSystem.fccSelectedFo);
        } else if (AfdsFcc.fcc[1].eaPow.isPowered) {
            right.setFccSource(1);
        } else if (AfdsFcc.fcc[2].eaPow.isPowered) {
            right.setFccSource(2);
        } else {
            right.setFccSource(0);
        }
    }

    //---------------------------------------- areBasicsValid ---
    private static boolean areBasicsValid() {
        // Requires a computed radio height below 4, a powered PVD adapter and at least one powered
        // FCC; used for arming, validity and keeping engagement.
        return RadioAltimeters.computedHeight < 4
                && ea.isPowered
                && AfdsFcc.anyPowered;
    }

    //---------------------------------------- drawThem ---
    static void drawThem(Graphics2D g, boolean updAll) {
        left.drawIt(g, updAll);
        right.drawIt(g, updAll);
    }

    //---------------------------------------- runLargo ---
    static void runLargo() {
        // Only a non-client, once the situation has been loaded for more than 1, updates the
        // advisory and status messages.
        if (Network.notClient() && Core.situLoadedTime > 1) {
            left.checkAdvisoryAndStatusMsgs();
            right.checkAdvisoryAndStatusMsgs();
        }
    }

    //---------------------------------------- runAllegro ---
    static void runAllegro() {
        left.runAllegro();
        right.runAllegro();

        if (Glob.qi[Glob.qiPvdBits].isUpdated()) {
            int bits = Glob.qi[Glob.qiPvdBits].transfer(0, 'r', 0);
            left.setOnOffByBit(bits);
            right.setOnOffByBit(bits);

            // Exactly one memo state is kept: both, captain only, first officer only, or none.
            if (left.armed && right.armed) {
                EiuSystem.messages.delMemo(EiuSystem.messages.mPvdCaptOn);
                EiuSystem.messages.delMemo(EiuSystem.messages.mPvdFoOn);
                EiuSystem.messages.addMemo(EiuSystem.messages.mPvdBothOn);
            } else if (left.armed) {
                EiuSystem.messages.addMemo(EiuSystem.messages.mPvdCaptOn);
                EiuSystem.messages.delMemo(EiuSystem.messages.mPvdFoOn);
                EiuSystem.messages.delMemo(EiuSystem.messages.mPvdBothOn);
            } else if (right.armed) {
                EiuSystem.messages.delMemo(EiuSystem.messages.mPvdCaptOn);
                EiuSystem.messages.addMemo(EiuSystem.messages.mPvdFoOn);
                EiuSystem.messages.delMemo(EiuSystem.messages.mPvdBothOn);
            } else {
                EiuSystem.messages.delMemo(EiuSystem.messages.mPvdCaptOn);
                EiuSystem.messages.delMemo(EiuSystem.messages.mPvdFoOn);
                EiuSystem.messages.delMemo(EiuSystem.messages.mPvdBothOn);
            }
        }
    }

    //---------------------------------------- runDelta ---
    static void runDelta() {
        // If a unit is engaged while the basic conditions fail, the non-client clears both bits,
        // which disarms both units on the next runAllegro.
        if ((!left.engaged && !right.engaged) || areBasicsValid()) {
            if (left.armed) {
                left.validateUnit();
            }
            if (right.armed) {
                right.validateUnit();
            }
        } else if (Network.notClient() && Core.situLoadedTime > 2) {
            Glob.qi[Glob.qiPvdBits].transfer(0, 'w', 1);
        }

        // Animation runs every frame whether or not validation ran, so shutters and brightness
        // keep moving after disarming.
        left.runDelta();
        right.runDelta();
    }
}
