/*
 * Simulates the hydraulic brake accumulator and draws its pressure gauge, with all state held in
 * static fields. On a non-client, runLento raises and clears the brake-source flag and caution,
 * lets the shared accumulator value in Glob.qi bleed down when all three source systems are low,
 * and resets it to 3000 psi when system 4 pressure is back. runAllegro reads that value, adds the
 * ambient offset, eases the displayed pressure toward it and publishes the whole-psi reading on
 * every second call. runDelta places the gauge and turns the smoothed pressure into a needle angle
 * at a limited rate, and drawIt paints it. init must run before drawIt so the tick and pointer
 * paths exist.
 */
import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;

class BrakeAccumulator {
    
    /**
     * Panel coordinates of the gauge centre, chosen by runDelta; drawIt translates to them and
     * tests its clip box around them.
     */
    private static int indX, indY;

    private static GeneralPath pScale = new GeneralPath();
    private static GeneralPath pPoi = new GeneralPath();

    /**
     * All four arcs share a circle of radius 53 about the gauge centre, with start and extent in
     * degrees as Arc2D takes them.
     */
    private static final Arc2D.Float RED_ARC_HI = new Arc2D.Float(-53, -53, 106, 106, 119, 30, Arc2D.OPEN);
    private static final Arc2D.Float RED_ARC_LO = new Arc2D.Float(-53, -53, 106, 106, 320, 47, Arc2D.OPEN);
    private static final Arc2D.Float GREEN_ARC = new Arc2D.Float(-53, -53, 106, 106, 150, 37, Arc2D.OPEN);
    private static final Arc2D.Float AMBER_ARC = new Arc2D.Float(-53, -53, 106, 106, 188, 132, Arc2D.OPEN);
    
    // update things, don't do on every frame
    private static boolean updateInner;
    /**
     * Flips on every unpaused runDelta call so the needle is recomputed at most every second
     * frame.
     */
    private static boolean frameSkip;
    private static boolean powered;
    /**
     * Set to 3 while all sources are low, then counted down by one per runLento call once they
     * recover; the caution stays on while it is above zero.
     */
    private static int sourceLowDelay;
    
    // needle angle is 0.001082 rad per psi plus an offset of -1.683
    static float angle;
    static float press, targDspPress, dspPress;
    /**
     * Starting at -9 makes the first unpaused runDelta that computes see a gap of at least 9 from
     * a 0 psi display, so the needle is set at once.
     */
    static float dspPressEx = -9;
    
    static float ambient;
    /**
     * Remaining delay before the next discharge step, counted down by Core.simSpeed.
     */
    private static float lentoSkipper;

    static void init() {
        ea.setUpdater(se);

        // create scale tick path
        pScale.reset();
        // Builds 41 ticks, i = -24 to 16, each 0.10821 rad apart, which is 100 psi at the needle
        // rate; ticks start at radius 51 and end at 61 when i-1 is a multiple of 10, at 65 for
        // other multiples of 5, and at 57 otherwise.
        for (int i = -24; i < 17; i++) {
            double ang = i * 0.10821041362 - 0.04;
            float f = (i - 1) % 10 == 0 ? 61 : (i - 1) % 5 == 0 ? 65 : 57;
            pScale.moveTo((float) (Math.sin(ang) * 51), (float) (Math.cos(ang) * 51));
            pScale.lineTo((float) (Math.sin(ang) * f), (float) (Math.cos(ang) * f));
        }

        // create pointer path
        pPoi.reset();
        // Pointer outline runs along +y to its tip at radius 48; fill closes it back to the start
        // point.
        pPoi.moveTo(-4.5f, 4.5f);
        pPoi.lineTo(-4.5f, 29);
        pPoi.lineTo(0, 48);
        pPoi.lineTo(4.5f, 29);
        pPoi.lineTo(4.5f, 5);
    }

    //***********************************************************************
    // for Situation
    //***********************************************************************
    static void situLoadInit() {
        sourceLowDelay = 1;
    }

    /**
     * init registers se as this adapter's updater; a non-zero param closes cP6D23, then voltages
     * are redistributed.
     */
    static ElecAdapter ea = new ElecAdapter(19.0f, 0.7f, null);
    static SwitchEvent se = new SwitchEvent() {
        @Override
        void switching(int param) {
            Elec.cP6D23.closed = param != 0;
            Elec.computeVoltagesDistrib();
        }
    };
    
    static void powerEvent() {
        // Either supply powers the gauge; without power runAllegro targets a display of 0.
        powered = Elec.cP6D23.isPowered() || Elec.transformerTow.isPowered();
    }
    
    static int dspPrsInt, dspPrsToNet;
    static boolean netSkip;
    
    static void runLento() {
        // Only the non-client changes the shared values; clients get them through Glob.qi.
        if (Network.notClient()) {
            // all three source systems low: set brake source light and
            // let the accumulator discharge
            if (Hydraulics.sys4.sysPrLow && Hydraulics.sys1.sysPrLow && Hydraulics.sys2.sysPrLow) {
                // The flag bit is ORed in only on the tick that raises the delay to 3, and later
                // low ticks find it already at 3.
                if (sourceLowDelay < 3) {
                    sourceLowDelay = 3;
                    // set source low flag (bit 0)
                    Glob.qi[Glob.qiBrakeSourceLt].transfer( 
                            Glob.qi[Glob.qiBrakeSourceLt].transfer(0, 'r', 0) | 0x00000001, 
                            'w', 1);
                }
                // brake pressure [psi]
                if (press > 987) {
                    // delay brake accumulator deterioration
                    if (lentoSkipper > 0) {
                        // Example: at 2000 psi the next delay is (3100 - 2000) * 0.1 = 110, and
                        // each step removes brakeAccuDischRate * 2000 / 1111, about 1.8 times the
                        // rate; at 987 psi or below nothing is removed.
                        lentoSkipper -= Core.simSpeed;
                    } else {
                        // next delay gets shorter as pressure rises
                        lentoSkipper = (3100 - press) * 0.1f;
                        // discharge grows with pressure
                        Glob.qi[Glob.qiBrakeAccu].transfer(Glob.qi[Glob.qiBrakeAccu].transfer(0, 'r', 0)
                                - (int) (Option.brakeAccuDischRate * (press / 1111f)),
                                'w', 1);
                    }
                }
            } else {
                // clear source low flag a few ticks later
                if (sourceLowDelay > 0) {
                    // After recovery the flag survives until the delay reaches 0, then the bit is
                    // masked off on each later call.
                    sourceLowDelay--;
                } else {
                    Glob.qi[Glob.qiBrakeSourceLt].transfer(
                            Glob.qi[Glob.qiBrakeSourceLt].transfer(0, 'r', 0) & 0x7FFFFFFE, 
                            'w', 1);
                }
                // recharge accumulator to 3000 psi while system 4 pressure is available
                if (Glob.qi[Glob.qiBrakeAccu].transfer(0, 'r', 0) < 3000
                        && Core.situLoadedTime > 2 
                        && !Hydraulics.sys4.sysPrLow
                        // only while toe brake force is unchanged
                        && Brakes.totalToeForceEx == Brakes.left.toeForce + Brakes.right.toeForce) {
                    // Recharge is a single write of 3000, not a ramp.
                    Glob.qi[Glob.qiBrakeAccu].transfer(3000, 'w', 1);
                }
            }
            // situLoadInit sets the delay to 1, so after a load the caution holds until one call
            // without all sources low.
            EiuSystem.checkCaut(EiuSystem.messages.cBrakeSource, sourceLowDelay > 0);
        }

        // The offset is 0 at 4000 psi and grows as pressure falls; at 3000 psi it is 1000 / 3250 *
        // 2.5, about 0.77 times isaOatDev.
        ambient = (4000 - press) / 3250.0F * Aerodynamics.isaOatDev * 2.5F;
    }

    static void runAllegro() {
        // get pressure for display
        if (Glob.qi[Glob.qiBrakeAccu].isUpdated()) {
            // press keeps its last value until the shared value reports an update.
            press = Glob.qi[Glob.qiBrakeAccu].transfer(0, 'r', 0);
        }
        // display pressure [psi]
        targDspPress = powered ? press + ambient : 0;
        // display falls at full rate, rises at a quarter of it
        dspPress = Calc.getLinear(targDspPress, dspPress, targDspPress < dspPress ? Core.deltaAllegroAcc : Core.deltaAllegroAcc / 4);

        //****************************
        // send to network
        //***************************
        if (netSkip) {
            // Alternates so the reading goes out at most every second call, and only when its
            // whole-psi value changed.
            netSkip = false;
        } else {
            netSkip = true;
            dspPrsInt = (int) dspPress;
            if (dspPrsToNet != dspPrsInt && Network.notClient()) {
                dspPrsToNet = dspPrsInt;
                Glob.qi[Glob.qiHydBrakeAccuInd].transfer(dspPrsToNet, 'w', 1);
            }
        }
    }

    //********************************
    // called every drawn frame, sets indicator position and needle angle
    //********************************
    static void runDelta() {
        if (Option.autobrFront == 1) {
            // The gauge sits at one of two panel positions, chosen by Option.autobrFront.
            indX = -1774;
            indY = 506;
        } else {
            indX = -1291;
            indY = 500;
        }

        // Cleared on every call, so drawIt redraws the needle only after a call that moved it.
        updateInner = false;
        if (Core.isPaused()) {
            return;
        } else if (frameSkip) {
            frameSkip = false;
        } else {
            frameSkip = true;

            // update panel only at lower rate
            if (Math.abs(dspPressEx - dspPress) > 3) {
                dspPressEx = dspPress;
                // Example: 0 psi gives -1.683 rad and 3000 psi gives 3000 * 0.001082 - 1.683,
                // about 1.563 rad.
                angle = dspPress * 0.001082F + -1.683F;
                updateInner = true;
            }
        }
    }
    //********************************
    // draw the indicator
    //********************************

    static void drawIt(Graphics2D g, boolean updAll) {
        // Skips all drawing when the 160 by 160 box around the centre misses the clip.
        if (g.hitClip(indX - 80, indY - 80, 160, 160)) {
            // A panel-wide refresh of this light group forces the full redraw.
            updAll |= Lights.mainPnlHydInd.upd;
            if (updateInner || updAll) {
                AffineTransform noTrans = new AffineTransform();
                // The current transform is kept so the translate and needle rotate can be undone
                // at the end.
                noTrans = g.getTransform();
                {
                    g.translate(indX, indY);
                    g.setColor(Lights.mainPnlHydInd.hydBlack);
                    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                    // clear background
                    
                    g.fillOval(-49, -49, 98, 98);
                    
                    g.fillRect(-21, -50, 8, 7);
                    g.fillRect(36, -34, 12, 14);

                    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                    // The arcs and ticks lie outside the radius-49 oval, so the background fill
                    // leaves them alone and they are drawn only on a full update.
                    if (updAll) {
                        // draw red, green and amber limits
                        g.setStroke(new BasicStroke(6, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND));
                        g.setColor(Lights.mainPnlHydInd.hydRed);
                        g.draw(RED_ARC_HI);
                        g.draw(RED_ARC_LO);
                        
                        g.setColor(Lights.mainPnlHydInd.hydGreen);
                        g.draw(GREEN_ARC);
                        g.setColor(Lights.mainPnlHydInd.hydOrange);
                        g.draw(AMBER_ARC);
                        // scale
                        g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
                        g.setColor(Lights.mainPnlHydInd.letteringColDark);
                        g.draw(pScale);
                    }
                    if (updateInner || updAll) {
                        // the text/digits
                        g.setStroke(new BasicStroke(7 * 8, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
                        g.setColor(Lights.mainPnlHydInd.clockBlue);
                        // Text inside the oval is drawn again on every redraw because the
                        // background fill covers it.
                        Core.panelFont.writeWord(g, "PSI X 1000", -20, 21, 0.017F);
                        g.setColor(Lights.mainPnlHydInd.letteringColDark);
                        Core.panelFont.writeWord(g, "HYD", -5, -44, 0.026F);
                        Core.panelFont.writeWord(g, "BRAKE PRESS", -31, -31, 0.026F);
                        Core.panelFont.writeWord(g, "4", -22, -46, 0.029F);
                        Core.panelFont.writeWord(g, "3", -45, -3, 0.029F);
                        Core.panelFont.writeWord(g, "2", -21, 31, 0.029F);
                        Core.panelFont.writeWord(g, "1", 23, 27, 0.029F);
                        Core.panelFont.writeWord(g, "0", 38, -7, 0.029F);

                        // needle
                        g.rotate(angle);
                        g.setColor(Lights.mainPnlHydInd.clockPoiWhite);
                        g.fill(pPoi);
                        g.setColor(Lights.mainPnlHydInd.hydGray);
                        g.fillOval(-10, -10, 20, 20);
                        // Puts back the saved transform so later panel drawing starts from the
                        // original origin.
                        g.setTransform(noTrans);
                    }
                }
            }
        }
    }
}
