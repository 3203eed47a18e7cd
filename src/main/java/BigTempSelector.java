/*
 * Drives a temperature knob whose angle in milliradians is held in Glob.qh[globVarIdx]: values in
 * -2400..2400 are on, and 3141 is written to switch it off. runDelta reacts only when the variable
 * reports an update, wrapping the angle into -π..π for drawing and notifying the listener.
 * checkAndSetMouseFlags picks the left or right half. checkAndClickGlobVar then starts a
 * continuous turn, or, when the knob is off, writes ±2800 and starts a 2 s hold timer.
 * checkAndHold turns the knob each call, or counts the timer until the knob jumps to ±2400, and
 * resetHoldFlags switches it off if it is released outside the range. The wheel moves the knob 50
 * mrad per step and switches it off when a step would leave the range.
 */
import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;

/**Air temperature knob on a panel, turned by holding the mouse button or with the mouse wheel.
 * Angles are in milliradians; values outside -2400..2400 mean the knob is off (3141).
 * 
 * @see PsxMouseMotion#getMouseFlag(java.awt.Rectangle)
 */
class BigTempSelector
{
    // Vars:
    private int x, y;
    private static final float PI = 3.1415927f;
    private static final float PI_TWICE = PI * 2f;
    private static final float PI_HALF = PI / 2f;
    private static final int W = 98;
    /**
     * Hold time in ms before an off knob jumps to its limit; manOffTimer starts at this value, so
     * counting stays idle until a click resets it to 0.
     */
    private static final int SPRINGOFF = 2000;
    private float manOffTimer = SPRINGOFF;  // (ms) = 2 sec.
        
    /**
     * The left rectangle spans x-20 to x+49 and the right one x+49 to x+118: the 98 px box plus a
     * 20 px margin, split at its centre.
     */
    private Rectangle mouRectDec = new Rectangle(0, 0, 69, 138);
    private Rectangle mouRectInc = new Rectangle(0, 0, 69, 138);
    private int globVarIdx;
    /**
     * Last read value in milliradians; the starting 999 counts as on until runDelta reads the
     * variable.
     */
    private int angle = 999;
    /**
     * dispAngle is the angle wrapped into -π..π for drawing, and absAngle is its magnitude, which
     * sets the image blend.
     */
    private float dispAngle, absAngle;
    
    private SwitchEvent switchEvent;
    
    /**
     * holdDn and holdUp mark a continuous turn that checkAndHold applies on each call.
     */
    boolean mouDn, mouUp, holdDn, holdUp, upd;
    
    BigTempSelector(int newX, int newY, int globVar, SwitchEvent listener)
    {
        globVarIdx = globVar;
        x = newX;
        y = newY;
        mouRectDec.x = x - 20;
        mouRectDec.y = y - 20;
        mouRectInc.x = x + 49;  
        mouRectInc.y = y - 20;
        switchEvent = listener;
    }
    
    
    void setLocation(int newX, int newY)
    {
        x = newX;
        y = newY;
        mouRectDec.x = x - 20;
        mouRectDec.y = y - 20;
        mouRectInc.x = x + 49;  
        mouRectInc.y = y - 20;
    }
    
        
    void drawBody(Graphics2D graphics)
    {
        AffineTransform atOrig = new AffineTransform();
        atOrig = graphics.getTransform();                        
        graphics.translate(x, y);        
        graphics.rotate(dispAngle, W / 2, W / 2);
        
        // Below π/2 the base image is blended with tempSel270 at alpha absAngle / (π/2), so 0.785
        // rad gives 0.5; the wrapping in runDelta keeps the alpha within 0..1.
        if (absAngle < PI_HALF)
        {
            Pic.draw(graphics, Pic.tempSel360, 0, 0);
            graphics.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 
                                                          absAngle / PI_HALF));
            // Positive angles use the mirrored image, drawn at -W after flipping x; the second
            // scale undoes the flip.
            if (dispAngle > 0)  // mirrored
            {
                graphics.scale(-1, 1);
                Pic.draw(graphics, Pic.tempSel270, -W, 0);
                graphics.scale(-1, 1);
            }
            else
                Pic.draw(graphics, Pic.tempSel270, 0, 0);
            // Full opacity is restored before the following draws.
            graphics.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1f));
        }
        else  // including = 90 deg
        {
            if (dispAngle > 0)  // mirrored
            {
                graphics.scale(-1, 1);
                Pic.draw(graphics, Pic.tempSel270, -W, 0);
                graphics.scale(-1, 1);
            }
            else
                Pic.draw(graphics, Pic.tempSel270, 0, 0);
            // From π/2 on, tempSel270 is drawn fully and tempSel180 fades in, reaching alpha 1 at
            // π.
            graphics.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 
                                                  (absAngle - PI_HALF) / PI_HALF));
            Pic.draw(graphics, Pic.tempSel180, 0, 0);
            graphics.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1f));
        }
        
        graphics.setColor(Color.WHITE);
        // White pointer 4 px wide, centred at 49 and (int)(98 * 0.48) = 47 px long from the top
        // edge.
        graphics.fillRect(W/2 - 2, 0, 4, (int)(W * .48));
        
        graphics.setTransform(atOrig);                    
    }
    
    
    void drawMarker(Graphics2D graphics)
    {
        AffineTransform atOrig = new AffineTransform();
        atOrig = graphics.getTransform();                        
        graphics.translate(x, y);
        graphics.rotate(dispAngle, W / 2, W / 2);
        // Draws the same pointer bar in the caller's current colour.
        graphics.fillRect(W/2 - 2, 0, 4, (int)(W * .48));
        graphics.setTransform(atOrig);                    
    }
    
    // Run movement and set update flag:
    boolean runDelta()
    {        
        // Works only when the variable reports a new value; otherwise upd is false and nothing is
        // redrawn.
        if (Glob.qh[globVarIdx].isUpdated())
        {
            angle = Glob.qh[globVarIdx].transfer(0, 'r', 0);
            if (angle == 3141)  // off position
                Sound.selPlay();                
            // Milliradians become radians wrapped into -π..π; 2800 gives 2.8, and 3141 gives
            // 3.141, just under PI, so it stays positive.
            dispAngle = (angle / 1000f) % PI_TWICE;
            if (dispAngle > PI)
                dispAngle -= PI_TWICE;
            else if (dispAngle < -PI)
                dispAngle += PI_TWICE;
            absAngle = Math.abs(dispAngle);
            upd = true;
            switchEvent.switching(angle);
        }
        else upd = false;
        
        return upd;            
    }
    
    // Check and set clip:
    boolean checkUpdAndSetClip(Graphics2D graphics)
    {
        // The clip adds a 5 px margin around the knob.
        if (upd)
            graphics.clipRect(x - 5, y - 5, W + 10, W + 10);  // 5 px margin around the knob
        return upd;
    }
           
    
    boolean checkAndSetMouseFlags()
    {
        // Both flags are cleared first, so a miss leaves neither set.
        mouDn = mouUp = false;
        
        // The left half is tested first and wins where both rectangles hit, and the cursor is set
        // to match the half.
        if (PsxMouseMotion.getMouseFlag(mouRectDec))
        {
            mouDn = true;
            Core.setMouseCursor(Pic.mouMoDn);
            return true;
        }
        else if (PsxMouseMotion.getMouseFlag(mouRectInc))
        {
            mouUp = true;
            Core.setMouseCursor(Pic.mouMoUp);
            return true;
        }
        
        return false;
    }
            
        
    boolean checkAndClickGlobVar()
    {
        if (mouDn)
        {
            Click.block();
            // Inside the on range a click only starts a continuous turn, which checkAndHold
            // applies.
            if (angle >= -2400  &&  angle <= 2400)
                holdDn = true;
            else  // currently off
            {
                // When off, a left click writes 2800 and a right click writes -2800, both beyond
                // the on range, and the 2 s hold timer restarts.
                manOffTimer = 0;  // start the hold timer
                Glob.qh[globVarIdx].transfer(2800, 'w', 1);
            }
            return true;
        }
        else if (mouUp)
        {
            Click.block();
            if (angle >= -2400  &&  angle <= 2400)
                holdUp = true;
            else  // currently off
            {
                manOffTimer = 0;  // start the hold timer
                Glob.qh[globVarIdx].transfer(-2800, 'w', 1);
            }
            return true;
        }
        
        return false;
    }
        
        
    /**
     * Turns an on knob by one step, or advances the hold timer of an off knob that was just
     * clicked.
     */
    void checkAndHold()
    {
        if (angle >= -2400  &&  angle <= 2400)  // between minimum and maximum is on
        {
            // Turns 20 mrad per call, or 160 with butt3On.
            if (holdDn)
                Click.rotAirTemp(globVarIdx,  PsxMouse.butt3On ? -160 : -20);
            else if (holdUp)
                Click.rotAirTemp(globVarIdx,  PsxMouse.butt3On ?  160 :  20);
        }
        else  // outside the on range:
        {
            // A continuous turn that has carried the knob out of range switches it off at 3141 and
            // ends the turn.
            if (holdDn || holdUp)
            {
                holdDn = false;
                holdUp = false;
                Glob.qh[globVarIdx].transfer(3141, 'w', 1);
            }
            else if (manOffTimer < SPRINGOFF)  // i.e. not on the springy limit yet
            {
                // Move to the limit when holding the click for 2 sec.:
                if (PsxMouse.butt3On)
                    manOffTimer = SPRINGOFF;
                // butt3On fills the timer at once, so the addition below reaches SPRINGOFF in the
                // same call.
                if (mouDn)
                {
                    // At 16.7 ms per frame the 2000 ms wait takes about 120 calls; then the knob
                    // jumps to 2400 and a continuous turn begins.
                    manOffTimer += (float) Core.deltaAllegro;
                    if (manOffTimer >= SPRINGOFF)
                    {
                        Glob.qh[globVarIdx].transfer(2400, 'w', 1);
                        holdDn = true;
                    }
                }
                else if (mouUp)
                {
                    manOffTimer += (float) Core.deltaAllegro;
                    if (manOffTimer >= SPRINGOFF)
                    {
                        Glob.qh[globVarIdx].transfer(-2400, 'w', 1);
                        holdUp = true;
                    }
                }
            }
        }
    }
    
    
    boolean checkAndWheelGlobVar(int wheelSteps)
    {
        if (mouDn)
        {
            // Each wheel step is 50 mrad; for example, at 2380 one step gives 2430, which is out
            // of range, so the knob switches off instead.
            int target = angle + wheelSteps * 50;            
            if (target >= -2400  &&  target <= 2400)
                Click.rotAirTemp(globVarIdx,  wheelSteps * 50);
            else  // out of range: switch off
                Glob.qh[globVarIdx].transfer(3141, 'w', 1);
            return true;
        }
        else if (mouUp)
        {
            // The step sign is reversed in the right half.
            int target = angle - wheelSteps * 50;
            if (target >= -2400  &&  target <= 2400)
                Click.rotAirTemp(globVarIdx,  -wheelSteps * 50);
            else  // out of range: switch off
                Glob.qh[globVarIdx].transfer(3141, 'w', 1);
            return true;
        }
        
        return false;
    }
    
    
    void resetHoldFlags()
    {
        holdDn = false;
        holdUp = false;
        // Releasing while still beyond the range, e.g. during the 2 s wait at 2800, switches the
        // knob off and parks the timer at SPRINGOFF so checkAndHold stops counting.
        if ((angle < -2400  ||  angle > 2400)  &&  (mouDn || mouUp))  // released outside the on range
        {
            Glob.qh[globVarIdx].transfer(3141, 'w', 1);
            manOffTimer = SPRINGOFF;
        }            
    }
    
    
    /**
     * Clears the flags set by checkAndSetMouseFlags, which resetHoldFlags also reads.
     */
    void resetClickFlags()
    {
        mouDn = false;
        mouUp = false;
    }
}
// END OF CLASS BigTempSelector
