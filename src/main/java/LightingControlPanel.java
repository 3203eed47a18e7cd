/*
 * Draws and animates one side's lighting control panel from shared register values in Glob.qh.
 * Each runDelta call reads the knob, push, pull and PTT registers and passes derived values to
 * Lights, the display boxes, the weather radar, the PVD, the clock and the audio objects. It also
 * records which parts changed in the upd flags, and drawIt reads those flags afterwards to skip
 * drawing or to clip it to one part. Mouse input runs in two stages: mouseWatcher sets hover flags
 * and the cursor, and then mouseClicker, mouseWheeler and mouseHolder act on those flags by
 * writing registers through Click or directly. Part of the drawing uses captain-side coordinates
 * under a horizontal mirror for the first officer's side. Text, knobs, background and shadows use
 * separate coordinates for each side.
 */
import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;

/* 
    Lighting section of the MCPs
    Objects of this class carry all lighting animation within the lower part of the MCP
    that means:
    CLOCK
    PANEL
    FLOOD
    INBD CRT
    MAP
    PVD
    OUTBD CRT
    PTT
*/
class LightingControlPanel
{static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;
    /**
     * Values for the side argument of the constructor; captainsSide then selects register indices,
     * coordinates and target objects everywhere below.
     */
    static final boolean CAPTAIN=true, FIRST_OFFICER=false;

    private int x,y; // coordinates of the MCP within the panel block
    
    private boolean captainsSide; // true for captain's side, false for first officer's side

    /**
     * Static, so both sides share one outline; each constructor rebuilds the same shape in
     * captain-side coordinates, which the first officer's side mirrors when drawing.
     */
    private static GeneralPath blackPath=new GeneralPath();
    /**
     * Shared polygon filled with a translucent dark colour when the illuminator asks for
     * darkening; built and mirrored like blackPath.
     */
    private static GeneralPath darkFill=new GeneralPath();
    
    /**
     * Replaced at each drawing pass by this side's illuminator from Lights; the all-zero instance
     * only serves until the first pass.
     */
    Illuminator illum=new Illuminator(0, 0, 0, 0);

    /**
     * Step returned by deltaTime at the start of each runDelta; getPushMove subtracts it from the
     * push counters, so a larger step shortens the pushed phase.
     */
    private float delta=1;
    private DeltaTime deltaTime=new DeltaTime();

    /**
     * Starting value of a push counter in delta units; a counter equal to it marks the cycle in
     * which a push was detected.
     */
    private final int PUSH_HOLD_DURATION=200; // push hold duration

    // ***** MOUSE-FLAGS *****
    // Mouse Click Flags (mouC)
    boolean mouClock;
    
    /**
     * Hover flags set by mouseWatcher from the pointer position; Dn and Up name the left and right
     * halves of a knob, which mouseClicker, mouseWheeler and the cursor choice treat as opposite
     * directions.
     */
    boolean mouPanDn, mouPanUp;
    boolean mouFldDn, mouFldUp;
    boolean mouMapDn, mouMapUp, mouMapPull;
    boolean mouPvdPsh, mouPvdDn, mouPvdUp;
    boolean mouOutbdDn, mouOutbdUp;
    boolean mouWxrDn, mouWxrUp;
    boolean mouNdDn, mouNdUp;
    
    boolean mouPtt;

    // Update Flags (updC)
    boolean updClock;
    /**
     * Recomputed on every runDelta and read by drawIt to pick a clip region; each counted change
     * sets one of them.
     */
    boolean updPanFld;
    boolean updMap;
    boolean updPvd;
    boolean updOutbd;
    boolean updInbd;
    
    boolean updPtt;

    // Hold/Push Flags (holdC)
    boolean holdPanDn, holdPanUp;
    /**
     * Set by mouseClicker and cleared together by resetAllHoldFlags; while one is set, each
     * mouseHolder call keeps turning its knob.
     */
    boolean holdFldDn, holdFldUp;
    boolean holdMapDn, holdMapUp;
    boolean holdPvdDn, holdPvdUp;
    boolean holdOutbdDn, holdOutbdUp;
    boolean holdWxrDn, holdWxrUp;
    boolean holdNdDn, holdNdUp;
    
    /**
     * Remember which PTT register got the press write, so resetAllHoldFlags writes a release only
     * for a PTT that was pressed through mouseClicker.
     */
    boolean holdPttL, holdPttR;

    // stored information (storC)
    private int pushClock=0;
    /**
     * Push counters from getPushMove: PUSH_HOLD_DURATION just after a push, then counting down by
     * delta, negative on the one cycle where the countdown ends, then zero; drawIt shows the
     * pushed picture while the value is above 100.
     */
    private int pushPvd=0;
    /**
     * Last MAP pull register value read; zero draws the pushed-in knob and forces the map value
     * passed to Lights to zero.
     */
    private int pullMap=0;
    /**
     * Last PTT register value read; runDelta compares each new reading with it to detect a change,
     * and drawIt shows the pushed button while it is positive.
     */
    private int pushPtt=0;

    // **** ROTARY SWITCH PARAMETERS ****
    private class Turn
    {float ang;
        /**
         * Derived by setKnobAngle together with ang, the rotation in radians used by drawIt, from
         * the same raw register value.
         */
        int voltageDivT;
        /**
         * Index into Glob.qh of the register that holds this knob's raw position.
         */
        int globAbsIdx;
        
        /**
         * Last raw value seen, starting at -1 so the first read normally counts as new; upd is
         * true only on a cycle where the computed angle changed.
         */
        int ex=-1; boolean upd;
        
        Turn(int gloAbs)
        {globAbsIdx=gloAbs;
        }
    }

    /**
     * One Turn per knob and side; runDelta reads only the L set on the captain's side and only the
     * R set otherwise, but both sets exist in each object.
     */
    private Turn mapL=new Turn(Glob.qLcpMapCp), mapR=new Turn(Glob.qLcpMapFo);
    private Turn panelL=new Turn(Glob.qLcpPanelCp), panelR=new Turn(Glob.qLcpPanelFo);
    private Turn floodL=new Turn(Glob.qLcpFloodCp), floodR=new Turn(Glob.qLcpFloodFo);
    private Turn ndL=new Turn(Glob.qLcpNdCp), ndR=new Turn(Glob.qLcpNdFo);
    private Turn wxrL=new Turn(Glob.qLcpWxrCp), wxrR=new Turn(Glob.qLcpWxrFo);
    private Turn outbdL=new Turn(Glob.qLcpOutbdCp), outbdR=new Turn(Glob.qLcpOutbdFo);
    private Turn pvdL=new Turn(Glob.qLcpPvdCp), pvdR=new Turn(Glob.qLcpPvdFo);

    // ********** update state ************
    private boolean anyUpd; // flag if anything gauge-upd
    /**
     * Both are rewritten at the end of each runDelta from the number of changes counted; a change
     * that increments the count twice, such as a MAP pull, leaves singleUpd false.
     */
    private boolean singleUpd; // flag if only single gauges are upd (then apply clipping)

    /**
     * Side and position stay fixed for the object's life; x and y offset every hit box in
     * mouseWatcher and are passed to translate in drawIt.
     */
    LightingControlPanel(int posX, int posY, boolean side)
    {x=posX; y=posY; captainsSide=side;
        // black outline path framing the panel
        blackPath.reset();
        blackPath.moveTo(-3016, -563);
        blackPath.lineTo(-2624, -785);
        blackPath.quadTo(-2583, -806, -2531, -806);
        blackPath.lineTo(-2495, -806);
        blackPath.lineTo(-2473, -745);
        blackPath.lineTo(-2784, -373);
        blackPath.lineTo(-3014, -373);

        // Polygon for the darkening fill, traced close to the black outline.
        darkFill.reset();
        darkFill.moveTo(-3016, -380);
        darkFill.lineTo(-2790, -380);
        darkFill.lineTo(-2479, -749);
        darkFill.lineTo(-2502, -801);
        darkFill.lineTo(-2581, -801);
        darkFill.lineTo(-2614, -780);
        darkFill.lineTo(-3016, -554);

        // Starts with no hover and no hold; resetAllHoldFlags writes no register here because both
        // PTT hold flags are still false.
        resetAllClickFlags();
        resetAllHoldFlags();
    }

    /**
     * draws the lighting control panel if anything is upd
     */
    void drawIt(Graphics2D g, boolean updAll)
    {int sideX=captainsSide?-3027:2467;
        
        // feed upd-all if the illumination of this side or all brightnesses were upd
        if(captainsSide&&Lights.sideLcpIllumL.upd || !captainsSide&&Lights.sideLcpIllumR.upd || Lights.updAllBrt) updAll=true;

        // Nothing is drawn unless a full repaint is forced or the last runDelta counted a change;
        // the transform and clip are restored only inside this branch, because only this branch
        // changes them.
        if( updAll || anyUpd )
        {AffineTransform noTrans=new AffineTransform();
        // Saved so that the translate, scales and rotations below can all be undone in one step at
        // the end.
        noTrans=g.getTransform();
        // From here on, coordinates are relative to the panel block position given to the
        // constructor.
        g.translate(x, y);

            // do not draw if this upd-request fails the clipping test
            if( g.hitClip(sideX, -810, 560, 480) )
        {illum=captainsSide?Lights.sideLcpIllumL:Lights.sideLcpIllumR;

        // set the effective clippings according to upd, so that no redundant drawings
        // are done

        if( !updAll && singleUpd ) // only one upd
        {                    if( updClock ) g.clipRect(captainsSide?-2592:2527, -767, 65, 65);
            // Reached only when runDelta counted exactly one change, so exactly one of these flags
            // is true and one clipRect limits all drawing below to that part's box; with updAll or
            // several changes the whole panel is redrawn.
            if( updPtt ) g.clipRect(captainsSide?-2872:2807, -475, 65, 65);

            if( updPanFld )
        {   g.clipRect(captainsSide?-2702:2598, -727, 104, 101);
        }

            if( updInbd ) g.clipRect(captainsSide?-2801:2722, -539, 80, 80);
            if( updMap ) g.clipRect(captainsSide?-2803:2722, -651, 82, 82);
            if( updPvd ) g.clipRect(captainsSide?-2921:2841, -593, 80, 80);
            if( updOutbd ) g.clipRect(captainsSide?-2991:2913, -480, 80, 80);

        }

            //*******************************************************
            // Panel Background Plate
            //*******************************************************
            g.scale(2,2);
            // At scale 2 the picture offsets are half the panel coordinates, so -1507 lands at
            // -3014 and 1237 at 2474 in unscaled space.
            if( captainsSide ) Pic.draw(g, Pic.sideLcpGroundL, -1507, -403);
            else Pic.draw(g, Pic.sideLcpGroundR, 1237, -403);
            // Undoes the scale so that later coordinates are unscaled again.
            g.scale(0.5,0.5);
            // end Panel Background Plate

            // mirror image for first officer's side
            if( !captainsSide ) g.scale(-1.0, 1.0);

            //-------------------------------------------------------
            // Darkness-OverDraw
            //-------------------------------------------------------
            if( illum.overDark > 0 )
        {g.setColor(new Color(32,23,14, illum.overDark));
            // overDark is used as the alpha of a java.awt.Color, which only accepts values from 0
            // to 255.
            g.fill(darkFill);
        }
            //-------------------------------------------------------
            // MCP holding Screws
            //-------------------------------------------------------
            Pic.draw(g, Pic.mcpScrew1, -2859, -644);
            Pic.draw(g, Pic.mcpScrew2, -2897, -415);
            Pic.draw(g, Pic.mcpScrew1, -2518, -766);
            // small additional screw head cross
            g.setColor(new Color(90, 80, 65));
            g.setStroke(new BasicStroke(3, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            // Drawn while the mirror is active, so these captain-side coordinates serve both
            // sides.
            g.drawLine(-2677, -578, -2677, -584);
            g.drawLine(-2674, -581, -2680, -581);

            //-------------------------------------------------------
            // Illumination for Lettering and Push Buttons
            //-------------------------------------------------------
            // set color for CLOCK and PTT surround
            g.setColor(illum.letteringCol);
            // Ring stroke width comes from the illuminator, so the glow around CLOCK and PTT
            // follows the lighting; both rings are full 360-degree arcs in mirrored captain
            // coordinates.
            g.setStroke(new BasicStroke(illum.lineGlow, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
        g.draw(new Arc2D.Float(-2596, -770, 72, 72, 0, 360, Arc2D.OPEN));
        g.draw(new Arc2D.Float(-2876, -478, 72, 72, 0, 360, Arc2D.OPEN));

            // undo mirroring for the letters
            if( !captainsSide ) g.scale(-1.0, 1.0);
            // Text must not appear mirrored, so the mirror is removed here and each side supplies
            // its own x positions below; the stroke width now follows letterGlow.
            g.setStroke(new BasicStroke(illum.letterGlow, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

            // all the X coordinates look weird here but that's only because the system
            // differs for captain's and first officer's side in this part
            // -------- captain side -----------
            //-------------------------------------------------------
            //    Std Out Entries
            //-------------------------------------------------------
            // captain or first officer
            int xClock=-2581;
            // Left x of each label on the captain's side; the first officer values below are not
            // plain negations of these.
            int xPanel=-2669;
            int xOff=-2706;
            int xMap=-2776;
            int xPVD=-2893;
            int xOutbd=-2988;
            int xInbd=-2793;
            int xPtt=-2850;
            if(!captainsSide)
            {// -------- first officer side -----------
                xClock=2538;
                xPanel=2629;
                xOff=2594;
                xMap=2748;
                xPVD=2868;
                xOutbd=2915;
                xInbd=2730;
                xPtt=2830;
            }
            // All labels use scale 0.03 and the lettering colour and stroke already set.
            Core.panelFont.writeWord(g, "CLOCK", xClock, -786, 0.03f);
            Core.panelFont.writeWord(g, "PANEL", xPanel, -740, 0.03f);
            Core.panelFont.writeWord(g, "OFF", xOff, -636, 0.03f);
            Core.panelFont.writeWord(g, "MAP", xMap, -660, 0.03f);
            Core.panelFont.writeWord(g, "PVD", xPVD, -605, 0.03f);
            Core.panelFont.writeWord(g, "OUTBD CRT", xOutbd, -494, 0.03f);
            Core.panelFont.writeWord(g, "INBD CRT", xInbd, -551, 0.03f);
            Core.panelFont.writeWord(g, "PTT", xPtt, -494, 0.03f);
            //-------------------------------------------------------
            // Selector Knob Entries
            //-------------------------------------------------------

        // save the actual Transformation before turning
        AffineTransform justPanel=new AffineTransform();
            // Each knob is rotated about its own centre, and the transform is restored from this
            // copy before the next knob, so rotations never build up.
            justPanel=g.getTransform();

            if( captainsSide )
        {g.rotate(panelL.ang, -2650.0, -677.0);
            Pic.draw(g, Pic.rotSel12Outer, -2699, -726);
            // The indicator bar is filled in the lettering colour still set from above, so it
            // glows along with the lettering.
            g.fill(new Rectangle2D.Float(-2652.5f, -722, 4, 10));
            g.setTransform(justPanel);

            g.rotate(floodL.ang, -2650.0, -677.0);
            Pic.draw(g, Pic.rotSel8Inner, -2699, -726);
            g.fill(new Rectangle2D.Float(-2652.25f, -711, 4.5f, 31));
            g.setTransform(justPanel);

            g.rotate(outbdL.ang, -2951.0, -441.0);
            Pic.draw(g, Pic.rotSel8Outer, -2990, -480);
            g.setTransform(justPanel);

            g.rotate(ndL.ang, -2762.0, -499.0);
            Pic.draw(g, Pic.rotSel8Outer, -2801, -538);
            g.setTransform(justPanel);

            // ND and WXR share one centre; the mini picture is drawn over the outer one and turns
            // with its own angle.
            g.rotate(wxrL.ang, -2762.0, -499.0);
            Pic.draw(g, Pic.rotSel8Mini, -2801, -538);
            g.setTransform(justPanel);

            g.rotate(pvdL.ang, -2881.0, -553.0);
            // Uses the push counter from runDelta, so the pressed picture appears only in the
            // first part of the countdown, while the counter is above 100.
            if( pushPvd > 100 )
        {Pic.draw(g, Pic.rotSel8Pushed, -2920, -592);
        }
            else
        {Pic.draw(g, Pic.rotSel8Outer, -2920, -592);
        }

            g.setTransform(justPanel);
            g.rotate(mapL.ang, -2762.0, -610.0);
            // pullMap zero draws the plain knob with a 25-pixel bar; any other value draws the
            // pulled picture with a 27-pixel bar that starts two pixels higher.
            if( pullMap==0 )
        {Pic.draw(g, Pic.rotSel60wBar, -2798, -646);
            g.fillRect(-2764, -638, 3, 25);
        }
            else
        {Pic.draw(g, Pic.rotSel60Pulled, -2798, -646);
            g.fillRect(-2764, -640, 3, 27);
        }
            g.setTransform(justPanel);
        }
            else
        {g.rotate(panelR.ang, 2650.0, -677.0);
            // Same knob set at first officer coordinates; the centres are mostly the negated
            // captain centres, with a few one-pixel differences.
            Pic.draw(g, Pic.rotSel12Outer, 2601, -726);
            g.fill(new Rectangle2D.Float(2647.5f, -722, 4, 10));
            g.setTransform(justPanel);

            g.rotate(floodR.ang, 2650.0, -677.0);
            Pic.draw(g, Pic.rotSel8Inner, 2601, -726);
            g.fill(new Rectangle2D.Float(2647.75f, -711, 4.5f, 31));
            g.setTransform(justPanel);

            g.rotate(outbdR.ang, 2953.0, -441.0);
            Pic.draw(g, Pic.rotSel8Outer, 2914, -480);
            g.setTransform(justPanel);

            g.rotate(ndR.ang, 2762.0, -499.0);
            Pic.draw(g, Pic.rotSel8Outer, 2723, -538);
            g.setTransform(justPanel);

            g.rotate(wxrR.ang, 2762.0, -499.0);
            Pic.draw(g, Pic.rotSel8Mini, 2723, -538);
            g.setTransform(justPanel);

            g.rotate(pvdR.ang, 2881.0, -553.0);
            if( pushPvd > 100 )
        {Pic.draw(g, Pic.rotSel8Pushed, 2842, -592);
        }
            else
        {Pic.draw(g, Pic.rotSel8Outer, 2842, -592);
        }
            g.setTransform(justPanel);
            g.rotate(mapR.ang, 2763.0, -610.0);
            if( pullMap==0 )
        {Pic.draw(g, Pic.rotSel60wBar, 2727, -646);
            g.fillRect(2761, -638, 3, 25);
        }
            else
        {Pic.draw(g, Pic.rotSel60Pulled, 2727, -646);
            g.fillRect(2761, -640, 3, 27);
        }
            g.setTransform(justPanel);
        }



            //-------------------------------------------------------
            // Shadow Overdraw
            //-------------------------------------------------------
            if( illum.allBrightness>0 )
            {// draw shadow Overlays 2x enlarged again
                // Shadow pictures are stored at half size too, so they use the same offsets as the
                // background plate.
                g.scale(2,2);
                // allBrightness is the alpha of the composite, which AlphaComposite only accepts
                // between 0 and 1.
                g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, illum.allBrightness));
                if( captainsSide ) Pic.draw(g, Pic.sideLcpShadowL, -1507, -403);
                else Pic.draw(g, Pic.sideLcpShadowR, 1237, -403);

                // Back to opaque drawing for the buttons and outline.
                g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f));
                g.scale(0.5,0.5);
            }

            // Mirrors again so that the buttons and outline below can use captain-side coordinates
            // on both sides; the final setTransform removes the mirror.
            if( !captainsSide ) g.scale(-1.0, 1.0);

        //-------------------------------------------------------
            // Push Buttons
            //-------------------------------------------------------
            g.setColor(new Color(74,60,41));
            // Fixed dark rings behind the two round buttons, not affected by the illuminator.
            g.setStroke(new BasicStroke(7));
        g.drawOval(-2586, -761, 53, 53);
        g.drawOval(-2866, -469, 53, 53);
        // The clock button looks pressed only while its counter is above 100; PTT looks pressed
        // for as long as its register reads positive.
        if( pushClock > 100 ) Pic.draw(g, Pic.roundPttPushed, -2589, -764);
            else Pic.draw(g, Pic.roundPttPush, -2589, -764);
        if( pushPtt > 0 ) Pic.draw(g, Pic.roundPttPushed, -2869, -472);
            else Pic.draw(g, Pic.roundPttPush, -2869, -472);



            g.setStroke(new BasicStroke(4, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            g.setColor(Color.BLACK);
            // Drawn last so the outline lies on top of the plate, shadows and buttons.
            g.draw(blackPath);
        }



        // Restores the transform saved before translate and resets the clip to the main clip,
        // discarding any clipRect narrowing from above.
        g.setTransform(noTrans);
            g.setClip(Core.visuals.mainClip);
    }
    }

    /**
     * in order to apply push flags to the registers: checks if Button is pushed. If so, move is set to PUSH_HOLD_DURATION,
     * otherwise move is decreased by delta if it is >0. return Value is move
     */
    int getPushMove(int idx, int move)
    {int pressed=Glob.qh[idx].transfer(0, 'r', 0);
        // A nonzero register means a new push: it is written back to zero so the same push is not
        // seen twice, and the counter restarts. Otherwise the counter counts down, and a counter
        // that lands exactly on zero becomes -1 so that the end is still reported once.
        if( pressed != 0 ) { Glob.qh[idx].transfer(0, 'w', 0); move=PUSH_HOLD_DURATION; }
            else { if( move < 0 ) move=0; if( move>0 ) { move-=delta; if( move==0 ) move=-1; } }
		// Example with delta 16: 200, 184, ..., 8, then 8 minus 16 gives -8, which is returned
		// once and becomes 0 on the next call; the float subtraction result is cut to an int.
		return move;
	}

    // depending on time, are we now up or down again?
    boolean getPushUpd(int pushValue)
    {
		// True on the push cycle, when the value equals PUSH_HOLD_DURATION, and on the release
		// cycle, when it is negative; false during the countdown and at rest, so only these two
		// cycles cause a redraw.
		if( pushValue != PUSH_HOLD_DURATION && pushValue >= 0 )
            return false;
    	else return true;
    }

    // turns knob positions into animation angle
    private void setKnobAngle(Turn knob)
    {
        // Read as a float so the angle division below is not integer division.
        float angle=(float)Glob.qh[knob.globAbsIdx].transfer(0, 'r', 0);
        // Nothing is recomputed while the raw value is unchanged, which keeps upd false between
        // movements.
        if( knob.ex != (int)angle )
        {knob.ex=(int)angle;
            // Example: a raw value of 4714 gives (int)(4714 * 0.2122) = 1000.
            knob.voltageDivT=(int)(angle*0.2122);
            // Offset and scale into radians for rotate: 2357 gives 0, 4714 gives 2.357 and 0 gives
            // -2.357.
            angle=(angle-2357)/1000;
            // Compared before assigning, so upd is false when a new raw value maps to the same
            // angle, as with a first read of 2357 against the initial 0.
            knob.upd=( angle != knob.ang );
            knob.ang=angle;
        }
        else knob.upd=false;
    }

    /**
     * animates Lighting section of MCP according to the model data
     */
    void runDelta() {
        // Counts each change below; the total decides anyUpd and singleUpd at the end.
        int updAmount = 0; // how many things upd?

        // ***** single rides *****
        delta = deltaTime.nextDeltaTime();

        // On the push cycle the side's clock chronograph is switched; on both the push and the
        // release cycle a switch sound plays and the clock area is marked for redraw.
        pushClock = getPushMove(captainsSide ? Glob.qLcpClockCp : Glob.qLcpClockFo, pushClock);
        if (pushClock != PUSH_HOLD_DURATION && pushClock >= 0) updClock = false;
        else {
            if (pushClock == PUSH_HOLD_DURATION) { // LCP clock push
                if (captainsSide) Core.clockL.switchChrono();
                else Core.clockR.switchChrono();
            }

            Sound.swiPlay();
            updAmount++;
            updClock = true;
        }

        // same procedure for PVD push
        pushPvd = getPushMove(captainsSide ? Glob.qLcpPvdOnCp : Glob.qLcpPvdOnFo, pushPvd);
        // PVD push uses the same counter logic but plays no sound; the PVD knob below may set
        // updPvd again and add a second count.
        if (getPushUpd(pushPvd))
        {if (pushPvd == PUSH_HOLD_DURATION) { // PVD push
            if (captainsSide) Pvd.left.pushOn();
            else Pvd.right.pushOn();
        }
            updAmount++;
            updPvd = true;
        } else updPvd = false;

        //-------------------------------------------------------
        // PTT update
        //-------------------------------------------------------
        int ex = Glob.qh[captainsSide ? Glob.qLcpPttCp : Glob.qLcpPttFo]
                .transfer(0, 'r', 0);
        // PTT is level-driven rather than counted: any change in the register value is passed to
        // the side's audio object, plays a sound and marks a redraw.
        if (pushPtt != ex) {
            pushPtt = ex;
            if (captainsSide) Core.audioL.seRt.switching(pushPtt);
            else Core.audioR.seRt.switching(pushPtt);

            Sound.swiPlay();
            updAmount++;
            updPtt = true;
        } else updPtt = false;

        // MAP pull state
        updMap = false;
        // MAP pull is compared the same way; updMap was cleared just before because this branch
        // only ever sets it.
        ex = Glob.qh[captainsSide ? Glob.qLcpMapOnCp : Glob.qLcpMapOnFo]
                .transfer(0, 'r', 0);
        if (pullMap != ex) {
            pullMap = ex;
            // Refreshes hover flags and cursor so that the pull cursor matches the new state
            // without waiting for mouse movement.
            mouseWatcher(); // change mouse cursor accordingly

            Sound.loudSelPlay();
            updAmount++;
            updMap = true;
        }

        // PANEL, FLOOD, INBD, MAP rotations and Brightnesses
        updPanFld = false;
        // Cleared here because the knob checks below only set them; updMap and updPvd were already
        // decided above.
        updInbd = false;
        updOutbd = false;
        // Only this side's knobs are read; each changed knob passes its derived value to its
        // target and marks its area.
        if (captainsSide) {
            setKnobAngle(mapL);
            setKnobAngle(panelL);
            setKnobAngle(floodL);
            setKnobAngle(ndL);
            setKnobAngle(wxrL);
            setKnobAngle(outbdL);
            setKnobAngle(pvdL);

            // A pull change also enters this branch, so the map value is sent again with the new
            // pull state; as a result a pull change counts twice and never counts as a single
            // update.
            if (mapL.upd || updMap) {
                updMap = true; // twice because of possible Pull-Button Drawing
                // With pullMap zero the value sent is zero whatever the knob angle.
                Lights.setMapLVoltDiv(pullMap == 0 ? 0 : mapL.voltageDivT);
                updAmount++;
            }
            if (panelL.upd) {
                updPanFld = true;
                Lights.setPanelLVoltDiv(panelL.voltageDivT);
                updAmount++;
            }
            if (floodL.upd) {
                updPanFld = true;
                Lights.setFloodLVoltDiv(floodL.voltageDivT);
                updAmount++;
            }
            if (ndL.upd) {
                updInbd = true;
                IntegratedDisplaySystem.inbdCpBox.brtCont.set(ndL.voltageDivT);
                updAmount++;
            }
            if (wxrL.upd) {
                updInbd = true;
                WxRadarBasics.setBrightnessCp(wxrL.voltageDivT);
                updAmount++;
            }
            if (outbdL.upd) {
                updOutbd = true;
                IntegratedDisplaySystem.outbdCpBox.brtCont.set(outbdL.voltageDivT);
                updAmount++;
            }
            if (pvdL.upd) {
                updPvd = true;
                Pvd.left.setBrightnessFromKnob(pvdL.voltageDivT);
                updAmount++;
            }

        } else {
            setKnobAngle(mapR);
            setKnobAngle(panelR);
            setKnobAngle(floodR);
            setKnobAngle(ndR);
            setKnobAngle(wxrR);
            setKnobAngle(outbdR);
            setKnobAngle(pvdR);

            // First officer branch repeats the captain branch with the R knobs and the right-side
            // targets.
            if (mapR.upd || updMap) {
                updMap = true; // twice because of possible Pull-Button Drawing
                Lights.setMapRVoltDiv(pullMap == 0 ? 0 : mapR.voltageDivT);
                updAmount++;
            }
            if (panelR.upd) {
                updPanFld = true;
                Lights.setPanelRVoltDiv(panelR.voltageDivT);
                updAmount++;
            }
            if (floodR.upd) {
                updPanFld = true;
                Lights.setFloodRVoltDiv(floodR.voltageDivT);
                updAmount++;
            }
            if (ndR.upd) {
                updInbd = true;
                IntegratedDisplaySystem.inbdFoBox.brtCont.set(ndR.voltageDivT);
                updAmount++;
            }
            if (wxrR.upd) {
                updInbd = true;
                WxRadarBasics.setBrightnessFo(wxrR.voltageDivT);
                updAmount++;
            }
            if (outbdR.upd) {
                updOutbd = true;
                IntegratedDisplaySystem.outbdFoBox.brtCont.set(outbdR.voltageDivT);
                updAmount++;
            }
            if (pvdR.upd) {
                updPvd = true;
                Pvd.right.setBrightnessFromKnob(pvdR.voltageDivT);
                updAmount++;
            }

        }

        // Any positive count asks for a redraw; a count of exactly one lets drawIt clip to that
        // part.
        anyUpd = updAmount > 0;
        singleUpd = updAmount == 1;

    }

    /**
     * Clears hover flags only and writes no registers.
     */
    void resetAllClickFlags()
    {mouClock=false;

        mouPtt=false;
        
        mouPanDn=false; mouPanUp=false;
        mouFldDn=false; mouFldUp=false;
        mouMapPull=false; mouMapDn=false; mouMapUp=false;
        mouPvdPsh=false; mouPvdDn=false; mouPvdUp=false;
        mouOutbdDn=false; mouOutbdUp=false;
        mouNdDn=false; mouNdUp=false;
        mouWxrDn=false; mouWxrUp=false;
    }
    /**
     * Stops all knob turning and releases a PTT held through mouseClicker.
     */
    void resetAllHoldFlags()
    {
        holdPanDn=false; holdPanUp=false;
        holdFldDn=false; holdFldUp=false;
        holdMapDn=false; holdMapUp=false;
        holdPvdDn=false; holdPvdUp=false;
        holdOutbdDn=false; holdOutbdUp=false;
        holdWxrDn=false; holdWxrUp=false;
        holdNdDn=false; holdNdUp=false;
        
        // Writes the release value only if this PTT was pressed through mouseClicker, pairing with
        // its press write.
        if(holdPttL){holdPttL=false; Glob.qh[Glob.qLcpPttCp].transfer(0, 'w', 1);}
        if(holdPttR){holdPttR=false; Glob.qh[Glob.qLcpPttFo].transfer(0, 'w', 1);}
    }

    // watch mouse over buttons etc, change cursor accordingly
    boolean mouseWatcher()
    {if( captainsSide )
    {mouClock=PsxMouseMotion.getMouseFlag(x-2587, y-761, 55, 55);
        
        mouPtt=PsxMouseMotion.getMouseFlag(x-2867, y-469, 55, 55);
        
        // Each knob has two adjacent boxes of equal size, the left one for Dn and the right one
        // for Up, placed relative to x and y.
        mouPanDn=PsxMouseMotion.getMouseFlag(x-2707, y-732, 55, 55);
        mouPanUp=PsxMouseMotion.getMouseFlag(x-2652, y-732, 55, 55);
        mouFldDn=PsxMouseMotion.getMouseFlag(x-2707, y-677, 55, 55);
        mouFldUp=PsxMouseMotion.getMouseFlag(x-2652, y-677, 55, 55);
        mouMapPull=PsxMouseMotion.getMouseFlag(x-2783, y-630, 42, 42);
        // The MAP halves exclude the central pull box, so a pointer over the centre sets only
        // mouMapPull; PVD is split the same way around its push box.
        mouMapDn=PsxMouseMotion.getMouseFlag(x-2805, y-652, 43, 86)&&!mouMapPull;
        mouMapUp=PsxMouseMotion.getMouseFlag(x-2762, y-652, 43, 86)&&!mouMapPull;
        mouPvdPsh=PsxMouseMotion.getMouseFlag(x-2902, y-574, 42, 42);
        mouPvdDn=PsxMouseMotion.getMouseFlag(x-2923, y-595, 42, 84)&&!mouPvdPsh;
        mouPvdUp=PsxMouseMotion.getMouseFlag(x-2881, y-595, 42, 84)&&!mouPvdPsh;
        mouOutbdDn=PsxMouseMotion.getMouseFlag(x-2993, y-483, 42, 84);
        mouOutbdUp=PsxMouseMotion.getMouseFlag(x-2951, y-483, 42, 84);
        mouNdDn=PsxMouseMotion.getMouseFlag(x-2803, y-541, 42, 42);
        mouNdUp=PsxMouseMotion.getMouseFlag(x-2761, y-541, 42, 42);
        mouWxrDn=PsxMouseMotion.getMouseFlag(x-2803, y-499, 42, 42);
        mouWxrUp=PsxMouseMotion.getMouseFlag(x-2761, y-499, 42, 42);
    }

        else
        {mouClock=PsxMouseMotion.getMouseFlag(x+2532, y-761, 55, 55);
        
            mouPtt=PsxMouseMotion.getMouseFlag(x+2813, y-469, 55, 55);
            
            mouPanDn=PsxMouseMotion.getMouseFlag(x+2595, y-732, 55, 55);
            mouPanUp=PsxMouseMotion.getMouseFlag(x+2650, y-732, 55, 55);
            mouFldDn=PsxMouseMotion.getMouseFlag(x+2595, y-677, 55, 55);
            mouFldUp=PsxMouseMotion.getMouseFlag(x+2650, y-677, 55, 55);
            mouMapPull=PsxMouseMotion.getMouseFlag(x+2741, y-630, 42, 42);
            mouMapDn=PsxMouseMotion.getMouseFlag(x+2719, y-652, 43, 86)&&!mouMapPull;
            mouMapUp=PsxMouseMotion.getMouseFlag(x+2762, y-652, 43, 86)&&!mouMapPull;
            mouPvdPsh=PsxMouseMotion.getMouseFlag(x+2860, y-574, 42, 42);
            mouPvdDn=PsxMouseMotion.getMouseFlag(x+2839, y-595, 42, 84)&&!mouPvdPsh;
            mouPvdUp=PsxMouseMotion.getMouseFlag(x+2881, y-595, 42, 84)&&!mouPvdPsh;
            mouOutbdDn=PsxMouseMotion.getMouseFlag(x+2911, y-483, 42, 84);
            mouOutbdUp=PsxMouseMotion.getMouseFlag(x+2953, y-483, 42, 84);
            mouNdDn=PsxMouseMotion.getMouseFlag(x+2720, y-541, 42, 42);
            mouNdUp=PsxMouseMotion.getMouseFlag(x+2762, y-541, 42, 42);
            mouWxrDn=PsxMouseMotion.getMouseFlag(x+2720, y-499, 42, 42);
            mouWxrUp=PsxMouseMotion.getMouseFlag(x+2762, y-499, 42, 42);
        }

        // return, on clickable or not
		if( mouClock || mouPvdPsh ) { Core.setMouseCursor(Pic.mouMoment); return true; }

		// Checks run in priority order, so where boxes overlap the earlier flag picks the cursor;
		// the pull cursor reflects the current pull state.
		if( mouMapPull ) { Core.setMouseCursor(pullMap != 0 ? Pic.mouPulled:Pic.mouMain); return true; }
		
		// or on turnable by Wheel
		if( mouPanDn || mouNdDn ) { Core.setMouseCursor(Pic.mouOuDn); return true; }
		if( mouPanUp || mouNdUp ) { Core.setMouseCursor(Pic.mouOuUp); return true; }
		if( mouFldDn || mouWxrDn ) { Core.setMouseCursor(Pic.mouInDn); return true; }
		if( mouFldUp || mouWxrUp ) { Core.setMouseCursor(Pic.mouInUp); return true; }
		if( mouMapDn || mouPvdDn || mouOutbdDn ) { Core.setMouseCursor(Pic.mouMoDn); return true; }
		if( mouMapUp || mouPvdUp || mouOutbdUp ) { Core.setMouseCursor(Pic.mouMoUp); return true; }

        // or holdable
		if( mouPtt ) { Core.setMouseCursor(Pic.mouHold); return true; }

        // No clickable or turnable part is under the pointer, and the cursor is left unchanged.
        return false;
    }

    /**
     * turns knobs upon mouse wheel turning. Only returns true if a knob is under the mouse
     */
    boolean mouseWheeler(int steps) {
        // Only the first matching hover flag turns a knob; Dn adds steps times the increment and
        // Up subtracts it, so the same wheel movement turns the knob opposite ways over the two
        // halves.
        if (captainsSide) {
            if (mouMapDn) {
                // Map, panel, flood and PVD move 100 per wheel step; OUTBD, ND and WXR move 50.
                Click.turn(Glob.qLcpMapCp, steps * 100);
                return true;
            }
            if (mouMapUp) {
                Click.turn(Glob.qLcpMapCp, steps * -100);
                return true;
            }
            if (mouPanDn) {
                Click.turn(Glob.qLcpPanelCp, steps * 100);
                return true;
            }
            if (mouPanUp) {
                Click.turn(Glob.qLcpPanelCp, steps * -100);
                return true;
            }
            if (mouFldDn) {
                Click.turn(Glob.qLcpFloodCp, steps * 100);
                return true;
            }
            if (mouFldUp) {
                Click.turn(Glob.qLcpFloodCp, steps * -100);
                return true;
            }
            if (mouPvdDn) {
                Click.turn(Glob.qLcpPvdCp, steps * 100);
                return true;
            }
            if (mouPvdUp) {
                Click.turn(Glob.qLcpPvdCp, steps * -100);
                return true;
            }

            if (mouOutbdDn) {
                Click.turn(Glob.qLcpOutbdCp, steps * 50);
                return true;
            }
            if (mouOutbdUp) {
                Click.turn(Glob.qLcpOutbdCp, steps * -50);
                return true;
            }
            if (mouNdDn) {
                Click.turn(Glob.qLcpNdCp, steps * 50);
                return true;
            }
            if (mouNdUp) {
                Click.turn(Glob.qLcpNdCp, steps * -50);
                return true;
            }
            if (mouWxrDn) {
                Click.turn(Glob.qLcpWxrCp, steps * 50);
                return true;
            }
            if (mouWxrUp) {
                Click.turn(Glob.qLcpWxrCp, steps * -50);
                return true;
            }
        } else {
            // Same table as above for the first officer registers.
            if (mouMapDn) {
                Click.turn(Glob.qLcpMapFo, steps * 100);
                return true;
            }
            if (mouMapUp) {
                Click.turn(Glob.qLcpMapFo, steps * -100);
                return true;
            }
            if (mouPanDn) {
                Click.turn(Glob.qLcpPanelFo, steps * 100);
                return true;
            }
            if (mouPanUp) {
                Click.turn(Glob.qLcpPanelFo, steps * -100);
                return true;
            }
            if (mouFldDn) {
                Click.turn(Glob.qLcpFloodFo, steps * 100);
                return true;
            }
            if (mouFldUp) {
                Click.turn(Glob.qLcpFloodFo, steps * -100);
                return true;
            }
            if (mouPvdDn) {
                Click.turn(Glob.qLcpPvdFo, steps * 100);
                return true;
            }
            if (mouPvdUp) {
                Click.turn(Glob.qLcpPvdFo, steps * -100);
                return true;
            }
            if (mouOutbdDn) {
                Click.turn(Glob.qLcpOutbdFo, steps * 50);
                return true;
            }
            if (mouOutbdUp) {
                Click.turn(Glob.qLcpOutbdFo, steps * -50);
                return true;
            }
            if (mouNdDn) {
                Click.turn(Glob.qLcpNdFo, steps * 50);
                return true;
            }
            if (mouNdUp) {
                Click.turn(Glob.qLcpNdFo, steps * -50);
                return true;
            }
            if (mouWxrDn) {
                Click.turn(Glob.qLcpWxrFo, steps * 50);
                return true;
            }
            if (mouWxrUp) {
                Click.turn(Glob.qLcpWxrFo, steps * -50);
                return true;
            }
        }
        // False tells the caller that no knob took the wheel movement.
        return false;
    }

    /**
     * Applies HoldFlags on turning knobs for smooth holding
     */
    void mouseHolder() {
        // faster circulation if butt3 is On
        if (holdMapDn) Click.turn
                (captainsSide ? Glob.qLcpMapCp : Glob.qLcpMapFo, PsxMouse.butt3On ? -150 : -75);
        // Each set hold flag turns its knob on every call, so turning speed depends on how often
        // mouseHolder runs; Dn turns negative and Up positive, and butt3On doubles the step for
        // these four knobs.
        if (holdMapUp) Click.turn
                (captainsSide ? Glob.qLcpMapCp : Glob.qLcpMapFo, PsxMouse.butt3On ? 150 : 75);
        if (holdPanDn) Click.turn
                (captainsSide ? Glob.qLcpPanelCp : Glob.qLcpPanelFo, PsxMouse.butt3On ? -150 : -75);
        if (holdPanUp) Click.turn
                (captainsSide ? Glob.qLcpPanelCp : Glob.qLcpPanelFo, PsxMouse.butt3On ? 150 : 75);
        if (holdFldDn) Click.turn
                (captainsSide ? Glob.qLcpFloodCp : Glob.qLcpFloodFo , PsxMouse.butt3On ? -150 : -75);
        if (holdFldUp) Click.turn
                (captainsSide ? Glob.qLcpFloodCp : Glob.qLcpFloodFo, PsxMouse.butt3On ? 150 : 75);
        if (holdPvdDn) Click.turn
                (captainsSide ? Glob.qLcpPvdCp : Glob.qLcpPvdFo, PsxMouse.butt3On ? -150 : -75);
        if (holdPvdUp) Click.turn
                (captainsSide ? Glob.qLcpPvdCp : Glob.qLcpPvdFo, PsxMouse.butt3On ? 150 : 75);
        // OUTBD, ND and WXR use finer steps: 25 per call, or 100 with butt3On.
        if (holdOutbdDn) Click.turn
                (captainsSide ? Glob.qLcpOutbdCp : Glob.qLcpOutbdFo, PsxMouse.butt3On ? -100 : -25);
        if (holdOutbdUp) Click.turn
                (captainsSide ? Glob.qLcpOutbdCp : Glob.qLcpOutbdFo, PsxMouse.butt3On ? 100 : 25);
        if (holdNdDn) Click.turn
                (captainsSide ? Glob.qLcpNdCp : Glob.qLcpNdFo, PsxMouse.butt3On ? -100 : -25);
        if (holdNdUp) Click.turn
                (captainsSide ? Glob.qLcpNdCp : Glob.qLcpNdFo, PsxMouse.butt3On ? 100 : 25);
        if (holdWxrDn) Click.turn
                (captainsSide ? Glob.qLcpWxrCp : Glob.qLcpWxrFo, PsxMouse.butt3On ? -100 : -25);
        if (holdWxrUp) Click.turn
                (captainsSide ? Glob.qLcpWxrCp : Glob.qLcpWxrFo, PsxMouse.butt3On ? 100 : 25);
    }

    /**
     * applies single left-clicks. Returns true if existing click-flag has been found
     */
    boolean mouseClicker()
    {
        // PTT is checked first; it writes the pressed value straight to the register instead of
        // going through Click, and its hold flag lets resetAllHoldFlags release it later.
        if(mouPtt)
        {// PTT is held instead of clicked

            if (captainsSide)
            {holdPttL=true;
                Glob.qh[Glob.qLcpPttCp].transfer(1, 'w', 1);
            }
            else
        {holdPttR=true;
                Glob.qh[Glob.qLcpPttFo].transfer(1, 'w', 1);
            }
            return true;
        }
        
        // Pan, Fld: hold to turn in the hovered direction
        if( mouPanDn ) { Click.block(); holdPanDn=true; return true; }
        // Each knob half calls Click.block and sets one hold flag, leaving the turning to
        // mouseHolder until resetAllHoldFlags; only the first matching flag is taken.
        if( mouPanUp ) { Click.block(); holdPanUp=true; return true; }
        if( mouFldDn ) { Click.block(); holdFldDn=true; return true; }
        if( mouFldUp ) { Click.block(); holdFldUp=true; return true; }

        // PVD brightness
        if( mouPvdDn ) { Click.block(); holdPvdDn=true; return true; }
        if( mouPvdUp ) { Click.block(); holdPvdUp=true; return true; }
        
        // OUTBD CRT
        if( mouOutbdDn ) { Click.block(); holdOutbdDn=true; return true; }
        if( mouOutbdUp ) { Click.block(); holdOutbdUp=true; return true; }
        
        // ND
        if( mouNdDn ) { Click.block(); holdNdDn=true; return true; }
        if( mouNdUp ) { Click.block(); holdNdUp=true; return true; }
        
        // WXR
        if( mouWxrDn ) { Click.block(); holdWxrDn=true; return true; }
        if( mouWxrUp ) { Click.block(); holdWxrUp=true; return true; }
        
        // Map (pullable)
        if( mouMapDn ) { Click.block(); holdMapDn=true; return true; }
        if( mouMapUp ) { Click.block(); holdMapUp=true; return true; }

        // clock and PVD can be pushed like buttons, MAP is pulled
        if( mouClock ) { Click.push(captainsSide?Glob.qLcpClockCp:Glob.qLcpClockFo); return true; }
        // Clock and PVD registers are later read and cleared by getPushMove in runDelta, which
        // starts the push animation.
        if( mouPvdPsh ) { Click.push(captainsSide?Glob.qLcpPvdOnCp:Glob.qLcpPvdOnFo); return true; }
        // runDelta picks up the toggled register value as a pull change on its next call.
        if( mouMapPull ) { Click.toggle(captainsSide ? Glob.qLcpMapOnCp : Glob.qLcpMapOnFo ); return true; }

        // False reports that no part of this panel took the click.
        return false;
    }
}
