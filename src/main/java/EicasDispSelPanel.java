/*
 * Models a lower EICAS display select panel with eight page switches and round cancel and recall
 * buttons. mouseWatcher marks the hovered switch and sets the cursor, and mouseClicker pushes the
 * matching queue element through Click. Each cycle, runDelta reads those queue elements through
 * getPushMove and getPushUpd and runs a timed push animation. On release it selects a lower EICAS
 * page or calls cancel or recall, unless a malfunction set by seMf blocks it. It also sets redraw
 * flags that drawIt uses to repaint the whole panel or just the one switch that changed. All state
 * is static and shared, and init must run before any drawing or mouse handling because it sets the
 * panel origin.
 */
import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

/** EICAS display select panel with the lower EICAS page selector switches */
class EicasDispSelPanel {
    
    /**
     * Panel origin on screen, set by init; drawIt translates by it and mouseWatcher adds it to
     * every hit box.
     */
    private static int x, y;

    /**
     * Corner bracket outlines around the switch groups in unscaled panel coordinates, built by
     * init and stroked in the lettering colour by drawIt.
     */
    private static GeneralPath backlitPath = new GeneralPath();
    /**
     * Time step from deltaTime for the current cycle, refreshed at the start of runDelta and
     * subtracted from each push counter in getPushMove.
     */
    private static float delta = 1f;
    private static DeltaTime deltaTime = new DeltaTime();
    /**
     * Starting value of a push counter when a press is read; it counts down by delta each cycle,
     * and the switch is drawn pushed while it stays above zero.
     */
    private static final int PUSH_HOLD_DURATION = 190;

    // mouse hover flags
    private static boolean mouEng, mouStat, mouElec, mouFuel, mouEcs, mouHyd, mouDrs, mouGear;
    private static boolean mouCanc, mouRcl, mouBothCancRcl;

    // redraw flags
    private static boolean updEng, updStat, updElec, updFuel, updEcs, updHyd, updDrs, updGear;
    /**
     * Set in runDelta only on the cycle a switch is pressed or released; drawIt checks them in a
     * fixed order to pick a single clip rectangle.
     */
    private static boolean updCanc, updRcl, updBothCancRcl;
    
    // set while both cancel/recall are held by mouse or key
    private static boolean holdBothCancRcl;

    // remaining push animation time per switch
    private static int pushEng, pushStat, pushElec, pushFuel, pushEcs, pushHyd, pushDrs, pushGear, pushCanc, pushRcl, pushBothCancRcl;
    /**
     * Derived from the number of switches that changed in the last runDelta; anyUpd gates
     * redrawing and singleUpd allows clipping to one switch.
     */
    private static boolean anyUpd, singleUpd;

    /**
     * Set by seMf value 2; it disables all switch actions in runDelta and makes a release add the
     * display status message instead of deleting it.
     */
    private static boolean totalFail;
    /**
     * Compared with each switch's queue index in runDelta, and a release of the matching switch
     * selects no page.
     */
    private static int swFailIdx; // queue index of the failed switch, if any

    static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

    /** Sets the panel position and builds the backlit outline path. */
    static void init(int cX, int cY) {
        x = cX;
        y = cY;

        // Resetting first lets init run more than once without appending a second copy of the
        // outlines to the path.
        backlitPath.reset();
        // Each moveTo begins a separate open stroke, so the brackets are not joined to each other.
        // The quadTo calls round the corners with a 9-unit radius, for example from (28,23)
        // through control point (28,14) to (37,14).
        backlitPath.moveTo(28f, 62f);
        backlitPath.lineTo(28f, 23f);
        backlitPath.quadTo(28f, 14f, 37f, 14f);
        backlitPath.lineTo(42f, 14f);
        backlitPath.moveTo(108f, 62f);
        backlitPath.lineTo(108f, 23f);
        backlitPath.quadTo(108f, 14f, 99f, 14f);
        backlitPath.lineTo(94f, 14f);
        backlitPath.moveTo(160f, 62f);
        backlitPath.lineTo(160f, 23f);
        backlitPath.quadTo(160f, 14f, 169f, 14f);
        backlitPath.lineTo(174f, 14f);
        backlitPath.moveTo(240f, 62f);
        backlitPath.lineTo(240f, 23f);
        backlitPath.quadTo(240f, 14f, 231f, 14f);
        backlitPath.lineTo(226f, 14f);
        backlitPath.moveTo(82f, 79f);
        backlitPath.lineTo(87f, 79f);
        backlitPath.quadTo(96f, 79f, 96f, 88f);
        backlitPath.lineTo(96f, 94f);
        backlitPath.moveTo(96f, 88f);
        backlitPath.quadTo(96f, 79f, 105f, 79f);
        backlitPath.lineTo(110f, 79f);
        backlitPath.moveTo(161f, 79f);
        backlitPath.lineTo(166f, 79f);
        backlitPath.quadTo(175f, 79f, 175f, 88f);
        backlitPath.lineTo(175f, 94f);
        backlitPath.moveTo(175f, 88f);
        backlitPath.quadTo(175f, 79f, 184f, 79f);
        backlitPath.lineTo(189f, 79f);
        backlitPath.moveTo(82f, 145f);
        backlitPath.lineTo(87f, 145f);
        backlitPath.quadTo(96f, 145f, 96f, 154f);
        backlitPath.lineTo(96f, 160f);
        backlitPath.moveTo(96f, 154f);
        backlitPath.quadTo(96f, 145f, 105f, 145f);
        backlitPath.lineTo(110f, 145f);
        backlitPath.moveTo(161f, 145f);
        backlitPath.lineTo(166f, 145f);
        backlitPath.quadTo(175f, 145f, 175f, 154f);
        backlitPath.lineTo(175f, 160f);
        backlitPath.moveTo(175f, 154f);
        backlitPath.quadTo(175f, 145f, 184f, 145f);
        backlitPath.lineTo(189f, 145f);
        backlitPath.moveTo(17f,  94f);
        backlitPath.lineTo(17f,  88f);
        backlitPath.quadTo(17f,  79f, 26f,  79f);
        backlitPath.lineTo(31f,  79f);
        backlitPath.moveTo(254f, 94f);
        backlitPath.lineTo(254f, 88f);
        backlitPath.quadTo(254f, 79f, 245f, 79f);
        backlitPath.lineTo(240f, 79f);
        backlitPath.moveTo(17f, 160f);
        backlitPath.lineTo(17f, 154f);
        backlitPath.quadTo(17f, 145f, 26f, 145f);
        backlitPath.lineTo(31f, 145f);
        backlitPath.moveTo(254f, 160f);
        backlitPath.lineTo(254f, 154f);
        backlitPath.quadTo(254f, 145f, 245f, 145f);
        backlitPath.lineTo(240f, 145f);

        
        // Clears hover and hold state so a repositioned panel does not act on a stale hover or
        // keep the cancel and recall hold element latched.
        resetAllClickFlags();
        resetAllHoldFlags();
    }

    /**
     * Repaints the panel when a full redraw is requested, when glareshield lighting changed, or
     * when runDelta flagged a switch change. The paint order is background, lighting overlays,
     * outlines and labels, shadow plate, switch frames, and then switch faces.
     */
    static void drawIt(Graphics2D g, boolean updAll) {
        if (Lights.updGlareshield) { // lighting changed: redraw everything
            updAll = true;
        }
        
        if (updAll || anyUpd) {
            AffineTransform noTrans = new AffineTransform();
            // The saved transform is restored at the end so the translate and scale steps here do
            // not shift later drawing by other panels.
            noTrans = g.getTransform();
            g.translate(x, y);
            // The rest is skipped when the panel area does not meet the current clip, but the
            // transform and clip are still restored below.
            if (g.hitClip(0, 10, 271, 278)) {
                // When exactly one switch changed, only its box is repainted. If both cancel and
                // recall flags were set, updAmount would be 2, so this branch is not taken and the
                // whole panel is drawn.
                if (!updAll && singleUpd) { // only one switch changed: clip to it
                    if (updEng)         g.clipRect(38, 23, 59, 43);
                    else if (updStat)   g.clipRect(169, 23,59, 43);
                    else if (updElec)   g.clipRect(26, 89, 59, 43);
                    else if (updFuel)   g.clipRect(105, 89,59, 43);
                    else if (updEcs)    g.clipRect(184, 89,59, 43);
                    else if (updHyd)    g.clipRect(26, 155,59, 43);
                    else if (updDrs)    g.clipRect(105,155,59, 43);
                    else if (updGear)   g.clipRect(184,155,59, 43);
                    else if (updCanc)   g.clipRect(36, 223, 43, 43);
                    else if (updRcl)    g.clipRect(194,223, 43, 43);
                    else if (updBothCancRcl) g.clipRect(36, 223, 201, 43);
                }
                // The background picture is drawn at double scale, and the scale is undone right
                // after so the vector drawing below uses 1:1 panel coordinates.
                g.scale(2, 2);
                Pic.draw(g, Pic.eicasDspGround, 0, 0);
                g.scale(.5f, .5f);

                // over-all darkening:
                if (Lights.glareshieldIllum.overDark > 0) {
                    // A dark brown fill whose alpha comes from the lighting state, laid over the
                    // background and under the screws and lettering.
                    g.setColor(new Color(27, 21, 14, Lights.glareshieldIllum.overDark));
                    g.fillRect(0, 0, 272, 286);
                }
                Pic.draw(g, Pic.screw1, 120, 10);
                Pic.draw(g, Pic.screw2, 89, 239);
                // Overhead glow from the glareshield flood light:
                g.setPaint(Lights.glareshieldIllum.floodPaint);
                g.fillRect(3, 0, 265, 25);
                // Small cross between the round buttons:
                g.setColor(new Color(90, 80, 65));
                g.setStroke(new BasicStroke(3, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
                g.drawLine(146, 231, 146, 237);
                g.drawLine(149, 234, 143, 234);
                // Draw the backlit outlines:
                g.setColor(Lights.glareshieldIllum.letteringCol);
                g.setStroke(new BasicStroke(Lights.glareshieldIllum.lineGlow, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
                g.draw(backlitPath);
                g.drawOval(28, 215, 56, 56);
                g.drawOval(186, 215, 56, 56);
                // Write the backlit labelings:
                g.setStroke(new BasicStroke(Lights.glareshieldIllum.letterGlow, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
                Core.panelFont.writeWord(g, "ENG", 54,  9, .03f);
                Core.panelFont.writeWord(g, "STAT",184, 9, .03f);
                Core.panelFont.writeWord(g, "ELEC",42, 74, .03f);
                Core.panelFont.writeWord(g, "FUEL",121, 74, .03f);
                Core.panelFont.writeWord(g, "ECS",202, 74, .03f);
                Core.panelFont.writeWord(g, "HYD",44,140, .03f);
                Core.panelFont.writeWord(g, "DRS",123,140, .03f);
                Core.panelFont.writeWord(g, "GEAR",197,140, .03f);
                Core.panelFont.writeWord(g, "CANC",80,207, .03f);
                Core.panelFont.writeWord(g, "RCL",164,207, .03f);

                // draw the shadow plate according to the brightness:
                if (Lights.glareshieldIllum.allBrightness > 0) {
                    g.scale(2, 2);
                    // The shadow picture is blended with an opacity equal to the overall
                    // brightness, so the plate fades in as brightness rises.
                    g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, Lights.glareshieldIllum.allBrightness));
                    Pic.draw(g, Pic.eicasDspShadow, 0, 0);
                    // The composite is restored to fully opaque so the switch frames and faces
                    // below are not drawn translucent.
                    g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f));
                    g.scale(.5f, .5f);
                }
                // The thick near-black frames form the recesses around each switch and are drawn
                // before the faces so the faces sit on top.
                g.setColor(new Color(16, 10, 5));
                g.setStroke(new BasicStroke(7f));
                g.drawRoundRect(42, 27, 51, 35, 1, 1);
                g.drawRoundRect(173, 27, 51, 35, 1, 1);

                g.drawRoundRect( 30, 93, 51, 35, 1, 1);
                g.drawRoundRect(109, 93, 51, 35, 1, 1);
                g.drawRoundRect(188, 93, 51, 35, 1, 1);

                g.drawRoundRect( 30, 159, 51, 35, 1, 1);
                g.drawRoundRect(109, 159, 51, 35, 1, 1);
                g.drawRoundRect(188, 159, 51, 35, 1, 1);

                g.drawOval(40, 227, 33, 33);
                g.drawOval(198, 227, 33, 33);

                // Each rectangular switch shows the pushed picture while its counter is positive.
                // Otherwise it shows one of three unpushed variants, which differ by switch
                // position.
                if (pushEng > 0)                    Pic.draw(g, Pic.rectPushed,  40,  25);
                else                                Pic.draw(g, Pic.rectPush2,   40,  25);
                if (pushStat > 0)                   Pic.draw(g, Pic.rectPushed, 171,  25);
                else                                Pic.draw(g, Pic.rectPush1,  171,  25);
                if (pushElec > 0)                   Pic.draw(g, Pic.rectPushed,  28,  91);
                else                                Pic.draw(g, Pic.rectPush3,   28,  91);
                if (pushFuel > 0)                   Pic.draw(g, Pic.rectPushed, 107,  91);
                else                                Pic.draw(g, Pic.rectPush2,  107,  91);
                if (pushEcs > 0)                    Pic.draw(g, Pic.rectPushed, 186,  91);
                else                                Pic.draw(g, Pic.rectPush1,  186,  91);
                
                if (pushHyd > 0)                    Pic.draw(g, Pic.rectPushed,  28, 157);
                else                                Pic.draw(g, Pic.rectPush1,   28, 157);
                if (pushDrs > 0)                    Pic.draw(g, Pic.rectPushed, 107, 157);
                else                                Pic.draw(g, Pic.rectPush3,  107, 157);
                if (pushGear > 0)                   Pic.draw(g, Pic.rectPushed, 186, 157);
                else                                Pic.draw(g, Pic.rectPush2,  186, 157);
                
                // A hold of both buttons, shown by a nonzero pushBothCancRcl that is positive,
                // draws cancel and recall pushed together.
                if ((pushCanc > 0) || (pushBothCancRcl > 0)) 
                    Pic.draw(g, Pic.roundPushed, 38, 225);
                else                                Pic.draw(g, Pic.roundPush, 38, 225);
                if ((pushRcl > 0) || (pushBothCancRcl > 0))  
                    Pic.draw(g, Pic.roundPushed, 196, 225);
                else                                Pic.draw(g, Pic.roundPush, 196, 225);
                
                g.setColor(Color.black);
                // The thin black strip just above the panel top is painted over last.
                g.fillRect(0, -3, 271, 4);
            }
            g.setTransform(noTrans);
            // The clip is reset to the main clip because clipRect above only narrows the clip and
            // would otherwise limit later drawing.
            g.setClip(Core.visuals.mainClip);
        }
     }

    // malfunction switch: 0 = off, 2 = total failure, otherwise a single switch may fail
    static SwitchEvent seMf = new SwitchEvent() {
        @Override
        void switching(int value) {
            // Value 0 clears any failure, 2 is a total failure of all switches, and any other
            // value sets no total failure and lets randomFail pick one failed switch.
            val = value;
            if (val == 0) {
                totalFail = false;
                swFailIdx = 99999;
                // The status message is only deleted once a situation has been loaded for more
                // than one time unit.
                if (Core.situLoadedTime > 1) 
                    EiuSystem.delStat(EiuSystem.messages.sEicasDsp);
            }
            else if (val == 2) {
                totalFail = true;
                swFailIdx = 99999;   
            }
            else {
                totalFail = false;
                // randomFail only picks a switch when the value is 1; for any other value it sets
                // 9999.
                randomFail();
                if (Core.situLoadedTime > 1) 
                    EiuSystem.delStat(EiuSystem.messages.sEicasDsp);
            }
        }
    };
    /**
     * Chooses the failed switch from the simulated day of the year. For example, day 100 gives 100
     * % 7 = 2, which fails ELEC.
     */
    static void randomFail() {
        if (seMf.val == 1) {
            // the failed switch is picked by the simulated day of the year
            switch (EarthTime.simDayOfYear % 7) {
                case 0: 
                    swFailIdx = Glob.qEicasCpEng;
                    break;
                case 1: 
                    swFailIdx = Glob.qEicasCpStat;
                    break;
                case 2: 
                    swFailIdx = Glob.qEicasCpElec;
                    break;
                case 3: 
                    swFailIdx = Glob.qEicasCpFuel;
                    break;
                case 4: 
                    swFailIdx = Glob.qEicasCpEcs;
                    break;
                case 5:
                    swFailIdx = Glob.qEicasCpHyd;
                    break;
                case 6:
                    swFailIdx = Glob.qEicasCpDrs;       
                    break;
                default:
                    swFailIdx = Glob.qEicasCpGear;
            }
        }
        else {
            // Used when seMf.val is not 1.
            swFailIdx = 9999;
        }
    }

    /**
     * Advances one switch's push counter and returns it, and the caller stores the result back. A
     * pending nonzero value in the queue element starts the hold time. Otherwise the counter
     * counts down and passes through -1 for exactly one cycle before resting at 0.
     */
    static int getPushMove(int idx, int move) {
        if (Glob.qh[idx].isUpdated()) {
            // Writing 0 after reading a nonzero value consumes the press, so the same click does
            // not restart the hold time on the next update.
            if (Glob.qh[idx].transfer(0, 'r', 0) != 0) {
                Glob.qh[idx].transfer(0, 'w', 0);
                move = PUSH_HOLD_DURATION; // switch pressed: start the hold time
                Sound.loudSelPlay();
            }
        }
        else {
            // This takes the counter from the -1 release marker back to idle on the cycle after
            // release.
            if (move < 0) move = 0;
            if (move > 0) {
                // The compound assignment truncates toward zero. For example, with move 190 and
                // delta 0.5, 189.5 becomes 189, so a fractional delta can shorten the count.
                move -= delta;
                if (move <= 0) {
                    // Setting -1 rather than 0 lets getPushUpd see the release for exactly one
                    // cycle.
                    move = -1;          // marks the release for one cycle
                    Sound.loudSelPlay(); // release click
                }
            }
        }
        return move;
    }
    /**
     * Reports a redraw on the cycle of a press, when the counter equals PUSH_HOLD_DURATION because
     * getPushMove does not decrement on that cycle. It also reports one on the release cycle, when
     * the counter is -1. A delta of 0 would keep the counter at 190 and report a redraw every
     * cycle.
     */
    static boolean getPushUpd(int push) {
        // redraw when just pressed or just released:
        if (push == PUSH_HOLD_DURATION || push < 0) {
            // On each release the display status message is refreshed from the failure state: it
            // is added on total failure and removed otherwise.
            if (push < 0) {
                if (totalFail) EiuSystem.addStat(EiuSystem.messages.sEicasDsp);
                else           EiuSystem.delStat(EiuSystem.messages.sEicasDsp);
            }
            return true;
        }
        else return false;
    }

    /**
     * Runs once per cycle before drawIt, updating every switch's counter and redraw flag. It fires
     * switch actions only on release, when the counter is 0 or less, and never on the press cycle,
     * when it equals 190.
     */
    static void runDelta() {
        delta = deltaTime.nextDeltaTime();
        int updAmount = 0;
        // Actions are blocked on total failure, and also when both EFIS control panels report
        // cduOn.
        boolean enabled = !totalFail && (!Core.efisControlPanelL.all.cduOn || !Core.efisControlPanelR.all.cduOn); // disabled on total failure or when both CDU switches are on

        pushEng = getPushMove(Glob.qEicasCpEng, pushEng);
        if (getPushUpd(pushEng)) {
            // Page numbers are fixed per switch: ENG 7, STAT 8, ELEC 4, FUEL 5, ECS 6, HYD 1, DRS
            // 2 and GEAR 3. The failed switch from randomFail still animates and redraws but
            // selects nothing.
            if (pushEng <= 0 && swFailIdx != Glob.qEicasCpEng && enabled) 
                EiuSystem.setLwrEicasPage(7); 
            updEng = true;
            ++updAmount;
        }
        else updEng = false;
        
        pushStat = getPushMove(Glob.qEicasCpStat, pushStat);
        if (getPushUpd(pushStat)) {
            if (pushStat <= 0 && swFailIdx != Glob.qEicasCpStat && enabled) 
                EiuSystem.setLwrEicasPage(8);
            updStat = true;
            ++updAmount;
        }
        else updStat = false;
        
        pushElec = getPushMove(Glob.qEicasCpElec, pushElec);
        if (getPushUpd(pushElec)) {
            if (pushElec <= 0 && swFailIdx != Glob.qEicasCpElec && enabled) 
                EiuSystem.setLwrEicasPage(4);
            updElec = true;
            ++updAmount;
        }
        else updElec = false;
        
        pushFuel = getPushMove(Glob.qEicasCpFuel, pushFuel);
        if (getPushUpd(pushFuel)) {
            if (pushFuel <= 0 && swFailIdx != Glob.qEicasCpFuel && enabled) 
                EiuSystem.setLwrEicasPage(5);   
            updFuel = true;
            ++updAmount;
        }
        else updFuel = false;
        
        pushEcs = getPushMove(Glob.qEicasCpEcs, pushEcs);
        if (getPushUpd(pushEcs)) {
            if (pushEcs <= 0 && swFailIdx != Glob.qEicasCpEcs && enabled) 
                EiuSystem.setLwrEicasPage(6);   
            updEcs = true;
            ++updAmount;
        }
        else updEcs = false;

        pushHyd = getPushMove(Glob.qEicasCpHyd, pushHyd);
        if (getPushUpd(pushHyd)) {
            if (pushHyd <= 0 && swFailIdx != Glob.qEicasCpHyd && enabled) 
                 EiuSystem.setLwrEicasPage(1);
             updHyd = true;
            ++updAmount;
        }
        else updHyd = false;

        pushDrs = getPushMove(Glob.qEicasCpDrs, pushDrs);
        if (getPushUpd(pushDrs)) {
            if (pushDrs <= 0 && swFailIdx != Glob.qEicasCpDrs && enabled) 
                EiuSystem.setLwrEicasPage(2);
             updDrs = true;
            ++updAmount;
        }
        else updDrs = false;

        pushGear = getPushMove(Glob.qEicasCpGear, pushGear);
        if (getPushUpd(pushGear)) {
            if (pushGear <= 0 && swFailIdx != Glob.qEicasCpGear && enabled) 
                EiuSystem.setLwrEicasPage(3);
            updGear = true;
            ++updAmount;
        }
        else updGear = false;

        // Cancel and recall are not subject to swFailIdx, so a single switch failure never blocks
        // them. Only enabled does.
        pushCanc = getPushMove(Glob.qEicasCpCanc, pushCanc);
        if (getPushUpd(pushCanc)) {
            if (pushCanc <= 0 && enabled) 
                EiuSystem.cancel(); 
            updCanc = true;
            ++updAmount;
        }
        else updCanc = false;
        
        pushRcl = getPushMove(Glob.qEicasCpRcl, pushRcl);
        if (getPushUpd(pushRcl)) {
            if (pushRcl <= 0 && enabled) 
                EiuSystem.recall(); 
            updRcl = true;
            ++updAmount;
        }
        else updRcl = false;
        
        // The combined hold element is read directly instead of through getPushMove. Its value
        // feeds the unlatch timer and the both-pushed drawing on every update, not after a
        // countdown.
        if (Glob.qh[Glob.qEicasCpRCHold].isUpdated()) {
            pushBothCancRcl = Glob.qh[Glob.qEicasCpRCHold].transfer(0, 'r', 0); 
            
            if (enabled)
                EiuSystem.startUnlatchTimer(pushBothCancRcl);
            
            updBothCancRcl = true;
            ++updAmount;
        }
        else updBothCancRcl = false;
        
        // reset the cancel/recall hold element once it is no longer held:
        if (Network.selfResetAllowedQh(Glob.qEicasCpRCHold)) {
            // When self reset is allowed, a nonzero hold value with no mouse or key hold writes 1
            // back to the element. While holdBothCancRcl is true, nothing is written.
            if (pushBothCancRcl != 0) {
                if (!holdBothCancRcl) {
                     Glob.qh[Glob.qEicasCpRCHold].transfer(0, 'w', 1);
                }
            }
        }
        
        // flags to limit the redraw area
        anyUpd = updAmount > 0;
        // For example, if ENG and CANC both change in one cycle, updAmount is 2, so anyUpd is true
        // but singleUpd is false and drawIt repaints the whole panel.
        singleUpd = updAmount == 1;
    }

    /**
     * Clears all hover flags, so mouseClicker finds no target until mouseWatcher runs again.
     */
    static void resetAllClickFlags() {
        mouEng = false;
        mouStat = false;
        mouElec = false;
        mouFuel = false;
        mouEcs = false;
        mouHyd = false;
        mouDrs = false;
        mouGear = false;
        mouCanc = false;
        mouRcl = false;
        mouBothCancRcl = false;
    }
    
    /**
     * Lets keyboard input set or clear the cancel and recall hold, which runDelta checks before
     * writing to the hold element.
     */
    static void setKeyHolders(boolean hold) {
        holdBothCancRcl = hold;
    }
    
    static void resetAllHoldFlags() {
        holdBothCancRcl = false;
    }

    /**
     * Hit boxes are offsets from the panel origin. The combined cancel and recall zone lies
     * between the two round buttons. Returns true when any zone is hovered, showing the two-press
     * cursor only for the combined zone.
     */
    static boolean mouseWatcher() {
        mouEng = PsxMouseMotion.getMouseFlag(x + 39, y + 26, 64, 45);
        mouStat = PsxMouseMotion.getMouseFlag(x + 171, y + 26, 64, 45);
        mouElec = PsxMouseMotion.getMouseFlag(x + 27, y + 92, 64, 45);
        mouFuel = PsxMouseMotion.getMouseFlag(x + 106, y + 92, 64, 45);
        mouEcs = PsxMouseMotion.getMouseFlag(x + 185, y + 92, 64, 45);
        mouHyd = PsxMouseMotion.getMouseFlag(x + 27, y + 158, 64, 45);
        mouDrs = PsxMouseMotion.getMouseFlag(x + 106, y + 158, 64, 45);
        mouGear = PsxMouseMotion.getMouseFlag(x + 185, y + 158, 64, 45);
        mouCanc = PsxMouseMotion.getMouseFlag(x + 37, y + 226, 39, 45);
        mouRcl = PsxMouseMotion.getMouseFlag(x + 195, y + 226, 39, 45);
        mouBothCancRcl = PsxMouseMotion.getMouseFlag(x + 97, y + 226, 79, 45);

        // Single switches are tested before the combined zone, so the two-press cursor appears
        // only when no single switch box is hovered.
        if (mouEng || mouStat || mouElec || mouFuel || mouEcs || mouHyd || mouDrs || mouGear || mouCanc || mouRcl) {
            Core.setMouseCursor(Pic.mouMoment);
            return true;
        }
        else if (mouBothCancRcl) {
            Core.setMouseCursor(Pic.mouTwoPrs);
            return true;
        }
        else return false;
    }

    /**
     * Pushes the queue element of the hovered switch using the flags left by the last mouseWatcher
     * call. Returns false when nothing is hovered.
     */
    static boolean mouseClicker() {
        // The combined zone is tested first and also sets holdBothCancRcl, which stops runDelta
        // writing to the hold element while the mouse holds it.
        if (mouBothCancRcl) { // both cancel and recall
            holdBothCancRcl = true;
            Click.push(Glob.qEicasCpRCHold);
            return true;
        }
        else {
            if (mouEng) {
                Click.push(Glob.qEicasCpEng);
                return true;
            }
            else if (mouStat) {
                Click.push(Glob.qEicasCpStat);
                return true;
            }
            
            else if (mouElec) {
                Click.push(Glob.qEicasCpElec);
                return true;
            }
            else if (mouFuel) {
                Click.push(Glob.qEicasCpFuel);
                return true;
            }
            else if (mouEcs) {
                Click.push(Glob.qEicasCpEcs);
                return true;
            }
            
            else if (mouHyd) {
                Click.push(Glob.qEicasCpHyd);
                return true;
            }
            else if (mouDrs) {
                Click.push(Glob.qEicasCpDrs);
                return true;
            }
            else if (mouGear) {
                Click.push(Glob.qEicasCpGear);
                return true;
            }
            
            else if (mouCanc) {
                Click.push(Glob.qEicasCpCanc);
                return true;
            }
            else if (mouRcl) {
                Click.push(Glob.qEicasCpRcl);
                return true;
            }
            else return false;
        }
    }
}
