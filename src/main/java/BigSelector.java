/*
 * Animates a rotary selector whose position index is held in the global variable
 * Glob.qh[globVarIdx], read with transfer(0, 'r', 0) and written through Click or setDial. Each
 * frame runDelta reads that index and clamps it to the dial and push arrays. It then sets the
 * target angle and steps the drawn angle toward it until the accumulated travel passes 0.09 rad,
 * when it snaps, notifies the listener and plays a sound. Mouse input goes through
 * checkAndSetMouseFlags, which hit-tests the left and right halves, then checkAndClickGlobVar or
 * checkAndWheelGlobVar, which pass the step to Click, and resetClickFlags clears the flags.
 * drawBody and drawMarker paint with the angle left by runDelta and restore the caller's
 * transform.
 */
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;

/**Rotary selector knob on a panel, turned step by step with mouse clicks or the mouse wheel.
 * 
 * @see PsxMouseMotion#getMouseFlag(java.awt.Rectangle)
 */
class BigSelector
{
    /**
     * Angular speed of the knob animation: with a 16 ms frame, runDelta moves it 16 * 0.0003 =
     * 0.0048 rad.
     */
    static final double JUMPSPEED = 0.0003;  // radians/millisecond
    /**
     * Length of the pressed-in look started in runDelta, counted down by each frame's delta.
     */
    static final int PUSHING_TIME = 450;  // milliseconds
   
    // Color types:
    static final int DARK = 0;
    static final int BRIGHT = 1;
    static final int OVHD = 3;
    static final int OVHD_A = 4;
    static final int OVHD_S = 5;
    
    /**
     * Full turn and degree-to-radian factor, used to normalize angles in drawBody and to convert
     * the offsetDeg arguments.
     */
    static final float PI2 = (float) (2d * Math.PI);
    static final float DG2RD = (float) (Math.PI / 180.0); 
    
    // Types:
    static final float[] DIAL_2_90 = { 0f, (float) (Math.PI / 2) };
    /**
     * Each DIAL array gives, in radians, the knob angle of position i, where i is the index held
     * in the global variable; its length bounds that index in runDelta.
     */
    static final float[] DIAL_2_45 = { 0f, (float) (Math.PI / 4) };
    static final float[] DIAL_3_45 = { 0f, (float) (Math.PI / 4), (float) (Math.PI / 2) };
    static final float[] DIAL_4_45 = { 0f, (float) (Math.PI / 4), (float) (Math.PI / 2), 
                                                                  (float) (3f * Math.PI / 4) };
    static final float[] DIAL_5_45 = { 0f, (float) (Math.PI / 4), (float) (Math.PI / 2), 
                                                  (float) (3f * Math.PI / 4), (float) Math.PI };
    static final float[] DIAL_4_45B = { (float) (-3f * Math.PI / 4), (float) (-Math.PI / 4), 0f,
                                                                               (float) (Math.PI / 4) };
    static final float[] DIAL_4_30 = { 0f, (float) (Math.PI / 6), (float) (Math.PI / 3), 
                                                                  (float) (Math.PI / 2) };
    static final float[] DIAL_6_45 = { 0f, (float) (Math.PI / 4), (float) (Math.PI / 2), 
                                                  (float) (3f * Math.PI / 4), (float) Math.PI, 
                                                  (float) (5f * Math.PI / 4), 
                                                  (float) (3f * Math.PI / 2), (float) (7f * Math.PI / 4) };
    static final float[] DIAL_8_30 = { 0f, (float) (Math.PI / 3), (float) (Math.PI / 2), 
                                                 (float) (2f * Math.PI / 3), (float) (5f * Math.PI / 6), 
                                                 (float) Math.PI,  
                                                 (float) (7f * Math.PI / 6), (float) (4f * Math.PI / 3) };
        
    /**
     * Each PUSH array flags, per position, whether the knob is pressed; a move between two flagged
     * positions starts the push animation in runDelta.
     */
    static final boolean[] PUSH_2A = { false, false };
    static final boolean[] PUSH_3A = { false, false, false };
    static final boolean[] PUSH_3B = { true, true, true };
    static final boolean[] PUSH_3C = { true, true, false };
    static final boolean[] PUSH_4A = { false, false, false, false };
    static final boolean[] PUSH_5A = { false, false, false, false, false };
    static final boolean[] PUSH_6A = { false, false, false, false, false, false };
    static final boolean[] PULL_IRS = { false, true, true, true };
    static final boolean[] PUSH_8B = { false, true, true, false, false, false, false, false };
    
    // Vars:
    int x, y;
    /**
     * Side of the square knob box in pixels; all rotations pivot at W / 2 = 51.
     */
    static final int W = 102;
    /**
     * The left rectangle spans x-20 to x+51 and the right one x+51 to x+122, so the 102 px knob
     * box plus a 20 px margin is split at its centre.
     */
    Rectangle mouRectDec = new Rectangle(0, 0, 71, 142);
    Rectangle mouRectInc = new Rectangle(0, 0, 71, 142);
    boolean mouDn, mouUp;
    boolean upd;
    /**
     * Remaining pressed-in time in ms; 0 means the knob is drawn at full size.
     */
    int pushingTimer;
    int colorType;
    int globVarIdx;
    /**
     * Position index applied in the last runDelta, compared with the fresh index to detect a
     * change.
     */
    int dialIdx;
    /**
     * Radian offset added to every dial angle.
     */
    float startOffs;
    /**
     * actAngle is the drawn angle, targAngle the angle of the current position, and jerkAngle the
     * travel accumulated since the last snap.
     */
    float actAngle, targAngle, jerkAngle;
    
    float[] dial;
    boolean[] push;
    SwitchEvent switchEvent;
    
    BigSelector(int newX, int newY, int globVar, int colorTypeIn, float[] dialAngles, int offsetDeg, 
                                                               boolean[] pushFlags, SwitchEvent listener)
    {
        globVarIdx = globVar;
        x = newX;
        y = newY;
        mouRectDec.x = x - 20;
        mouRectDec.y = y - 20;
        mouRectInc.x = x + 51;   
        mouRectInc.y = y - 20;
        colorType = colorTypeIn;
        startOffs = offsetDeg * DG2RD;
        dial = dialAngles;
        // The knob starts drawn at position 0, matching dialIdx 0; runDelta then turns it toward
        // the index held in the global variable.
        actAngle = dial[0] + startOffs;
        push = pushFlags;
        switchEvent = listener;

        // Notify listener of the current position:
        if (switchEvent != null)
            switchEvent.switching(Glob.qh[globVarIdx].transfer(0, 'r', 0));
    }
    
        
    void setLocation(int newX, int newY)
    {
        x = newX;
        y = newY;
        mouRectDec.x = x - 20;
        mouRectDec.y = y - 20;
        mouRectInc.x = x + 51;   
        mouRectInc.y = y - 20;
    }
    
        
    /**
     * Swaps in a new dial layout, caps dialIdx at the variable's max and writes it back through
     * transfer, then reports the stored value to the listener.
     */
    void setDial(float[] dialAngles, int offsetDeg, boolean[] pushFlags)
    {
        startOffs = offsetDeg * DG2RD;
        dial = dialAngles;
        push = pushFlags;
        if (dialIdx > Glob.qh[globVarIdx].max)  // keep index within the variable's range
            dialIdx = Glob.qh[globVarIdx].max;
        Glob.qh[globVarIdx].transfer(dialIdx, 'w', 1);
        
        // Notify listener of the current position:
        if (switchEvent != null)
            switchEvent.switching(Glob.qh[globVarIdx].transfer(0, 'r', 0));
    }
    
        
    void drawBody(Graphics2D graphics)
    {
        // The caller's transform is saved so that the translate, scale, rotate and mirror below
        // are all undone at the end.
        AffineTransform atOrig = new AffineTransform();
        atOrig = graphics.getTransform();
        graphics.translate(x, y);
        
        // scale and translate for knob pushing:
        if (pushingTimer > 0)
        {
            // Shrinks the knob to 95% and shifts it by W * 0.025 = 2.55 scaled units so that it
            // looks pressed in.
            graphics.scale(0.95, 0.95);
            graphics.translate(W * 0.025, W * 0.025);
        }
        
        // rotate all parts of body:
        double rotation = (actAngle + PI2) % PI2;
        graphics.rotate(rotation, W / 2, W / 2);
        
        // pick the body images for the color type:
        Image img360 = null, img045 = null, img090 = null, img135 = null;
        // Each color type selects its own set of body images.
        if (colorType == DARK) {
            img360 = Pic.rot360d;
            img045 = Pic.rot045d;
            img090 = Pic.rot090d;
            img135 = Pic.rot135d;
        } else if (colorType == BRIGHT) {
            img360 = Pic.rot360b;
            img045 = Pic.rot045b;
            img090 = Pic.rot090b;
            img135 = Pic.rot135b;
        } else if (colorType == OVHD) {
            img360 = Pic.rot360i;
            img045 = Pic.rot045i;
            img090 = Pic.rot090i;
            img135 = Pic.rot135i;
        } else if (colorType == OVHD_A) {
            img360 = Pic.apuSel360;
            img045 = Pic.apuSel045;
            img090 = Pic.apuSel090;
        } else if (colorType == OVHD_S) {
            img360 = Pic.stbypowSel360;
            img045 = Pic.stbypowSel045;
            img090 = Pic.stbypowSel090;
        }
        
        // The image is picked by angle range and the graphics rotation supplies the rest; for
        // example, rotation 1.5 picks img090.
        if (rotation > 6 || rotation < 0.4)
            Pic.draw(graphics, img360, 0, 0);
        else if (rotation < 0.9162978529930115)
            Pic.draw(graphics, img045, 0, 0);
        else if (rotation < 2.0)
            Pic.draw(graphics, img090, 0, 0);
        else if (rotation < 3.2)
            Pic.draw(graphics, img135, 0, 0);
        else  // mirrored:
        {
            // Beyond 3.2 rad the same images are drawn mirrored: x is flipped and the image is
            // drawn at -W so it stays in the box, e.g. 5.50 rad uses img045.
            graphics.scale(-1, 1);
            if (rotation < 4.3)
                Pic.draw(graphics, img135, -W, 0);
            else if (rotation < 5.1)
                Pic.draw(graphics, img090, -W, 0);
            else
                Pic.draw(graphics, img045, -W, 0);
        }
        
        graphics.setTransform(atOrig);
    }
    
        
    void drawMarker(Graphics2D graphics)
    {
        AffineTransform atOrig = new AffineTransform();
        atOrig = graphics.getTransform();
        graphics.translate(x, y);
        if (pushingTimer > 0)
        {
            graphics.scale(0.95, 0.95);
            graphics.translate(W * 0.025, W * 0.025);
        }
        // actAngle is used unnormalized, since rotating by any multiple of 2π gives the same
        // result.
        double rotation = actAngle;
        graphics.rotate(rotation, W / 2, W / 2);
        // Pointer bar 4 px wide centred on x = 51, running from y 2 to 50, from near the top edge
        // to the pivot.
        graphics.fillRect(49, 2, 4, 48);
        graphics.setTransform(atOrig);
    }
    
        
    // Check and set clip:
    boolean checkUpdAndSetClip(Graphics2D graphics)
    {
        // Painting is limited to the knob box, and only when runDelta reported a change.
        if (upd)
            graphics.clipRect(x, y, W, W);
        return upd;
    }
    
           
    boolean checkAndSetMouseFlags()
    {
        mouDn = PsxMouseMotion.getMouseFlag(mouRectDec);
        // The increase flag is suppressed when the decrease rectangle also hits, so at most one
        // flag is set.
        mouUp = PsxMouseMotion.getMouseFlag(mouRectInc)  &&  ! mouDn;
        return mouDn  ||  mouUp;
    }
            
        
    /**
     * Passes a hit in the left half to Click.jerkDn and one in the right half to Click.jerkUp, and
     * returns false when neither flag is set.
     */
    boolean checkAndClickGlobVar()
    {
        if (mouDn) {
            Click.jerkDn(globVarIdx);
            return true;
        } else if (mouUp) {
            Click.jerkUp(globVarIdx);
            return true;
        }
        return false;
    }
    
    
    /**
     * The wheel direction is reversed in the right half, so the same wheel turn moves the variable
     * opposite ways on each side.
     */
    boolean checkAndWheelGlobVar(int wheelSteps)
    {
        if (mouDn) {
            Click.jerkByWheel(globVarIdx, wheelSteps);
            return true;
        } else if (mouUp) {
            Click.jerkByWheel(globVarIdx, -wheelSteps);
            return true;
        }
        return false;
    }
    
    // Run movement and set update flag:
    boolean runDelta(float delta)
    {
        // upd is true when the knob was still off target at the start of the frame, so the frame
        // that ends the move is also redrawn.
        upd = (actAngle != targAngle);
        
        if (pushingTimer > 0)
        {
            // The compound assignment truncates the float result to int; for example, 450 - 16.7
            // leaves 433.
            pushingTimer -= delta;
            if (pushingTimer <= 0)
            {
                pushingTimer = 0;
                upd = true;
                Sound.selPlay();
            }
        }
        
        // The variable's index may exceed the dial; for example, 7 with a 4-entry dial is clamped
        // to 3.
        int newIdx = Glob.qh[globVarIdx].transfer(0, 'r', 0);
        int clampedDial = dialIdx;
        
        // Make sure indexes are withing arrays:
        if (newIdx < 0)
            newIdx = 0;
        else if (newIdx > dial.length - 1)
            newIdx = dial.length - 1;
        if (clampedDial < 0)
            clampedDial = 0;
        else if (clampedDial > dial.length - 1)
            clampedDial = dial.length - 1;
        // The index is clamped into push as well, which can be shorter than dial.
        if (newIdx > push.length - 1)
            newIdx = push.length - 1;
        if (clampedDial > push.length - 1)
            clampedDial = push.length - 1;
        
        // When this one and old dial must be pressed (for rotary dials with switches), 
        // start pressing:
        if (push[newIdx]  &&  push[clampedDial]  &&  newIdx != dialIdx)
        {
            // Pressing starts only when both the new and the previous positions are flagged and
            // the index changed; with PULL_IRS, 1 to 2 presses but 0 to 1 does not.
            pushingTimer = PUSHING_TIME;
            Sound.selPlay();
        }
        
        // Mechanical click check and sound:
            dialIdx = newIdx;
        targAngle = dial[dialIdx] + startOffs;
        double step = delta * JUMPSPEED;  // radians for this frame
        
        // Once 0.09 rad of travel has accumulated the knob snaps to its target; at 0.0048 rad per
        // 16 ms frame that takes 19 frames. The listener and the click sound fire only here.
        if (jerkAngle > 0.09)
        {
            actAngle = targAngle;
            jerkAngle = 0f;
            if (switchEvent != null)
                switchEvent.switching(newIdx);
            // The knob held in MainPanels.bsAutobr plays a different sound at positions 1 and 2.
            if (this == MainPanels.bsAutobr
                   &&  (dialIdx == 1 || dialIdx == 2))  // autobrake dial
                Sound.cachePlay(Sound.toBi1, 0.7f);
            else
                Sound.loudSelPlay();
        }
        else if (actAngle < targAngle)
        {
            // Moving in either direction adds to jerkAngle, so an overshoot still leads to the
            // snap.
            actAngle += step;
            jerkAngle += step;
        }
        else if (actAngle > targAngle)
        {
            actAngle -= step;
            jerkAngle += step;
        }
        return upd;
    }
    
    
    /**
     * After this, checkAndClickGlobVar and checkAndWheelGlobVar do nothing until
     * checkAndSetMouseFlags sets a flag again.
     */
    void resetClickFlags()
    {
        mouDn = false;
        mouUp = false;
    }
}
// END OF CLASS BigSelector
