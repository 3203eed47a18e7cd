/*
 * Draws and drives a guarded toggle switch whose whole state lives in one integer global var,
 * Glob.qh[idx]: bit 0 is a closed guard, bit 1 up, bit 2 centre and bit 3 a wire on the guard. The
 * click and wheel handlers change that state only by writing new values to the global var.
 * runDelta reads it on every tick, picks the switch image, steers the guard animation, calls the
 * job and plays sounds, and it also writes back spring returns and auto resets. drawIt renders one
 * of five guard frames, and checkUpdAndSetClip limits repainting to toggles that changed.
 * checkAndSetMouseFlag must run before the click and wheel handlers, which rely on its flags.
 */
import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

/**
 * Toggle switch with a plastic guard on top - supports 2-way and 3-way toggles,
 * optionally spring-loaded. When the guard closes, the switch may be reset to a
 * fixed position automatically.
 */

class BigGuardedToggle {
    
    /**
     * Top-left origin on screen; drawing and every hit rectangle are offset from it.
     */
    int x, y;
    
    /**
     * idx selects the global var in Glob.qh, and bitMask holds the last value runDelta read.
     * bitMask starts at -1 so the first read counts as a change. frame runs from 1, guard open, to
     * 5, guard closed.
     */
    int idx, bitMask = -1, frame = 1;    // guard and textures

    /**
     * Switch and guard images for the current guard type and mirror setting; imgSw is the one
     * drawn, and runDelta chooses it from the three position images.
     */
    private Image imgSwUp = Pic.blackCovSwUp, imgSwCt = Pic.blackCovSwCt;
    private Image imgSwDn = Pic.blackCovSwDn, imgSw = imgSwCt;
    private Image imgClsd = Pic.blackCovSwClsd, imgOpen = Pic.blackCovSwOpen;
    private Image imgZz = Pic.blackCovSwZz;
    
    static final int BLACK_GUARD = 0, RED_GUARD = 1, U_GUARD = 2;
    /**
     * Position the switch is forced into when the guard finishes closing; AUTO_FREE leaves it
     * alone.
     */
    static final int AUTO_FREE = 0, AUTO_DN = 1, AUTO_CT = 2, AUTO_UP = 3;
    /**
     * TWO_WAY also serves as the mask for the up bit; the two momentary kinds spring back in
     * runDelta.
     */
    static final int TWO_WAY = 2, THREE_WAY = 3, TWO_WAY_MOMDN = 5, THREE_WAY_MOMCT = 6; 
    
    private int guardType, autoReset, ways;
    /**
     * guardTarg is 0 or 200, and the animated guardAct follows it at 0.6 per delta unit. spring
     * counts delta time while a momentary position is held.
     */
    private float guardTarg, guardAct, spring;
    
    /**
     * Two slanted lines shown as a small bracket for centre auto reset; the path is built once in
     * the constructor.
     */
    private GeneralPath pBracket = new GeneralPath();
    private SwitchEvent job;

    /**
     * Position bits of the last change that played the toggle sound, so changes to the guard alone
     * stay silent.
     */
    int sound;
    /**
     * Mouse flags are set by checkAndSetMouseFlag and read by the click and wheel handlers. upd
     * tells the caller to repaint, and wired tracks bit 3 for red guards.
     */
    boolean upd, mouGu, mouSwUp, mouSwDn, mouSwAny, mirrored, wired;
    
    /**
     * Constructor
     */
    BigGuardedToggle(int newX, int newY, int reset, int waysIn, int guard, int gIdx, SwitchEvent swJob) {

        x = newX;
        y = newY;
        
        autoReset = reset;
        ways = waysIn;
        guardType = guard;
        idx       = gIdx;
        job       = swJob;
        
        // The U guard has its own open and zz images; its closed image and switch images are
        // chosen later, in setMirrored and runDelta.
        if (guardType == U_GUARD) {
            imgOpen = Pic.blackCovSwOpenU;
            imgZz   = Pic.blackCovSwZzU;
        }
        
        // Left line from (14,95) up to (19,54) and right line from (62,95) up to (57,54), slanting
        // towards each other.
        pBracket.reset();
        pBracket.moveTo(14, 95);
        pBracket.lineTo(19, 54);
        pBracket.moveTo(62, 95);
        pBracket.lineTo(57, 54);
    }

    /**
     * Set a new location for the toggle during runtime
     */
    void setLocation(int newX, int newY) {
        x = newX;
        y = newY;
    }

    /**
     * Close the guard and mark the toggle as wired
     */
    void rewireGuard() {
        // Reads the value and ORs in 9, which sets bit 0 (guard closed) and bit 3 (wire) and keeps
        // the position bits; runDelta picks up the change on its next call.
        Glob.qh[idx].transfer(Glob.qh[idx].transfer(0, 'r', 0) | 9, 'w', 1);
    }

    /**
     * Set switch, OPEN, CLOSED and ZZ images according to the guard type and
     * the mirror flag
     * @param mirror true to draw the toggle upside down
     */
    void setMirrored(boolean mirror) {
        
        mirrored = mirror;
        if (mirrored) {
            
            // For the U guard the closed image follows the up bit; while bitMask is still -1, (-1
            // & 2) is 2, so the up test passes.
            if (guardType == U_GUARD) {
                imgClsd = (bitMask & TWO_WAY) == TWO_WAY ? Pic.blackCovSwClsUp : Pic.blackCovSwClsDn;
            }
            else {
                // Other guards switch to the vertically flipped V image set.
                imgSwUp = Pic.blackCovSwUpV;
                imgSwCt = Pic.blackCovSwCtV;
                imgSwDn = Pic.blackCovSwDnV;

                if (guardType == RED_GUARD) {
                    imgClsd = Pic.redCovSwClsdV;
                    imgOpen = Pic.redCovSwOpenV;
                    imgZz   = Pic.redCovSwZzV;
                } else {
                    imgClsd = Pic.blackCovSwClsdV;
                    imgOpen = Pic.blackCovSwOpenV;
                    imgZz   = Pic.blackCovSwZzV;
                }
            }
        } 
        else {
            if (guardType == U_GUARD) {
                imgClsd = (bitMask & TWO_WAY) == TWO_WAY ? Pic.blackCovSwClsDn : Pic.blackCovSwClsUp;
            }
            else {
                imgSwUp = Pic.blackCovSwUp;
                imgSwCt = Pic.blackCovSwCt;
                imgSwDn = Pic.blackCovSwDn;

                if (guardType == RED_GUARD) {
                    imgClsd = Pic.redCovSwClsd;
                    imgOpen = Pic.redCovSwOpen;
                    imgZz   = Pic.redCovSwZz;
                } 
                else {
                    imgClsd = Pic.blackCovSwClsd;
                    imgOpen = Pic.blackCovSwOpen;
                    imgZz   = Pic.blackCovSwZz;
                }
            }
        }
        // Setting -1 makes the next runDelta see a change, so imgSw is picked again from the new
        // image set.
        bitMask = -1;       // reset bits
    }

    /**
     * Draw unguarded parts of this toggle
     * @param g
     */
    void drawBasic(Graphics2D g) {
        
        // y maps to 153 - y, turning the toggle upside down within its 153-pixel height. The flip
        // also applies to the guard images that drawIt draws after this call, until drawIt
        // restores its saved transform.
        if (mirrored && guardType != U_GUARD) {
            g.scale(1, -1);
            g.translate(0, -153);
        }
        
        // Draw switch and little bracket
        Pic.draw(g, imgSw, 0, 0);
        // The bracket appears only for centre auto reset on a toggle that is not already momentary
        // centre.
        if (autoReset == AUTO_CT && ways != THREE_WAY_MOMCT) {
            g.setColor(new Color(20, 15, 0));
            g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            g.draw(pBracket);
        }
    }

    /**
     * Draw the toggle and its guard
     * @param g
     */
    void drawIt(Graphics2D g) {

        // coord trans
        AffineTransform noTrans = new AffineTransform();
        // getTransform returns a copy, which is put back at the end so the translation and any
        // flip do not carry over to other widgets.
        noTrans = g.getTransform();
        g.translate(x, y);

        // Frames 1 to 4 draw the switch beneath the guard. Frame 1 shows the open guard; frame 2
        // adds the zz image under a half-transparent open guard; frame 3 shows the zz image alone;
        // frame 4 adds a half-transparent closed guard over it.
        if (frame == 1) {
            drawBasic(g); 
            Pic.draw(g, imgOpen, 0, 97);     // Draw the guard
        }
        else if (frame == 2) {
            drawBasic(g); 
            Pic.draw(g, imgZz, 0, 66);
            g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
            Pic.draw(g, imgOpen, 0, 97);   // Draw the guard
            g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1f));
        }
        else if (frame == 3) {
            drawBasic(g); 
            Pic.draw(g, imgZz, 0, 66);
        }
        else if (frame == 4) {
            drawBasic(g); 
            Pic.draw(g, imgZz, 0, 66);
            g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
            Pic.draw(g, imgClsd, 0, 0); 
            g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1f));
        }
        else {
            // Frame 5 draws only the closed guard, which hides the switch. It applies the same
            // flip as drawBasic because drawBasic is not called here.
            if (mirrored && guardType != U_GUARD) {
                g.scale(1, -1);
                g.translate(0, -153);
            }
            Pic.draw(g, imgClsd, 0, 0);         // Draw the closed guard
            // A short orange line across the closed guard shows the wire.
            if (wired) {
                g.setColor(new Color(200, 100, 0));
                g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
                g.drawLine(40, -2, 38, 13);
            }
        }

        // restore coord trans
        g.setTransform(noTrans);
    }

    /**
     * Run the delta time
     * @param delta
     * @return true if the toggle needs to be redrawn
     */
    boolean runDelta(float delta) {
        
        // Current value of the global var. The spring blocks below may replace it with the value
        // they write, so that change is handled in this same call.
        int p = Glob.qh[idx].transfer(0, 'r', 0);
        
        // Momentary down: while the value is 0 (down, guard open, no wire) the timer runs for 400
        // delta units. It then sets the up bit and clears bit 2, so bitMask 0 writes (0 | 2) & 0xb
        // = 2. Any other value resets the timer.
        if (ways == TWO_WAY_MOMDN) {
            if (p == 0 && spring < 400f) {
                spring += delta;
                if (spring >= 400f) {
                    p = (bitMask | TWO_WAY) & 0xb;
                    Glob.qh[idx].transfer(p, 'w', AUTO_FREE);
                    spring = 0;
                }
            }
            else {
                spring = 0;
            }
        }
        else if (ways == THREE_WAY_MOMCT) {
            // Momentary centre: while neither the guard bit nor the centre bit is set the timer
            // runs, then centre is set and up is cleared; from up, (2 | 4) & 0xd = 4.
            if ((p & 5) == 0 && spring < 400f) {
                spring += delta;
                if (spring >= 400f) {
                    p = (bitMask | 4) & 0xd;
                    Glob.qh[idx].transfer(p, 'w', AUTO_FREE);
                    spring = 0;
                }
            }
            else {
                spring = 0;
            }
        }
            
        // Everything in this branch runs only when the value differs from the last one read.
        if (p != bitMask) {
            
            bitMask = p;

            // check wire
            if (guardType == RED_GUARD && wired && (bitMask & 8) == 0) {
                // A red guard that loses bit 3 drops the wire and jumps straight to frame 1. These
                // wire branches share one chain with the image choice below, so a call that
                // changes the wire leaves imgSw as it was.
                wired = false;
                frame = 1;          // wire gone: guard shown open
            }
            else if (guardType == RED_GUARD && !wired && (bitMask & 8) == 8) {
                wired = true;       // draw wired guarded switch instead
            }

            else if ((bitMask & TWO_WAY) == TWO_WAY) {      // UP = 2
                // The U guard chooses between its own up and down images, swapped when mirrored.
                if (guardType == U_GUARD) {
                    imgSw = mirrored ? Pic.blackCovSwUpU : Pic.blackCovSwDnU;
                } else {
                    imgSw = imgSwUp;
                }
            }
            else if ((bitMask & 4) == 4) {   // CT = 4
                imgSw = imgSwCt;
            }
            else {                  // DOWN = 0
                if (guardType == U_GUARD) {
                    imgSw = mirrored ? Pic.blackCovSwDnU : Pic.blackCovSwUpU;
                } else {
                    imgSw = imgSwDn;
                }
            }

            // check guard
            if ((bitMask & 1) == 1) {
                // Guard bit set: animate towards closed (200); bit clear: animate towards open
                // (0).
                guardTarg = 200f;
            } else {
                guardTarg = 0f;
            }
            
            // check job
            if (job != null) {
                // The job gets only the position bits (0 down, 2 up, 4 centre) on every change,
                // guard-only changes included. The sound plays only when those bits differ from
                // the value last sounded.
                p = bitMask & 6;
                job.switching(p);
                if (sound != p) {
                    sound = p;
                    Sound.togBigPlay();
                }
            }
            upd = true;
        } 
        else {
            upd = false;
        }
        
        // guard animation: frames 1 (open) to 5 (closed)
        if (guardTarg == 200f && frame < 5) {

            // Closing advances at most one frame per call, once guardAct passes 40 times the
            // current frame. At 0.6 per delta unit, going from frame 1 to 2 needs guardAct above
            // 40, about 67 units. Frame 5 follows once guardAct passes 160, about 267 units.
            guardAct += (0.6f * delta);

            if (guardAct > 40 * frame) {
                
                if (guardAct > 200f) {
                    guardAct = 200f;
                }
                
                frame++; 
                upd = true;
                
                // When the guard is fully closed and Network.selfResetAllowedQh allows it, the
                // global var is rewritten to the auto reset position, and runDelta sees that value
                // on a later call. The close sound plays here whether or not a reset was needed.
                if (frame == 5 && Network.selfResetAllowedQh(idx)) {
                    
                    if (autoReset == AUTO_UP && (bitMask & TWO_WAY) != TWO_WAY) {
                        // Writes 3, the guard bit plus the up bit, and replaces every other bit.
                        Glob.qh[idx].transfer(THREE_WAY, 'w', 1);
                    }
                    else if (autoReset == AUTO_CT && (bitMask & 4) != 4) {
                        // Sets the guard and centre bits, clears up and keeps bit 3; from down
                        // with the guard closed (1) this gives (1 | 5) & 0xd = 5.
                        Glob.qh[idx].transfer((bitMask | 5) & 0xd, 'w', 1);
                    }
                    else if (autoReset == AUTO_DN && (bitMask & 6) != 0) {
                        // Down keeps only the guard bit.
                        Glob.qh[idx].transfer(1, 'w', 1);
                    }
                    Sound.cachePlay(Sound.sgCl, 0.2f);
                }
                
                // The U guard's closed image follows the up bit and the mirror flag at each frame
                // step.
                if (guardType == U_GUARD) {
                    if ((bitMask & TWO_WAY) == TWO_WAY) {
                        imgClsd = mirrored ? Pic.blackCovSwClsUp : Pic.blackCovSwClsDn;
                    } else {
                        imgClsd = mirrored ? Pic.blackCovSwClsDn : Pic.blackCovSwClsUp;
                    }
                }
            }
        }
        else if (guardTarg == 0 && frame > 1) {
            
            guardAct -= (0.6f * delta);                  // Fly guard open

            // Opening steps back one frame when guardAct drops below 40 times the frame. From
            // frame 5 at 200, the first call already drops to frame 4. The open sound plays on
            // reaching frame 3.
            if (guardAct < 40 * frame) {
                if (guardAct < 0) {
                    guardAct = 0f;
                }
                frame--;
                if (frame == 3) {
                    Sound.cachePlay(Sound.sgOp, 0.2f); 
                }
                upd = true;
            }
        }
        return upd;
    }

    /**
     * Check for change and set a clip rectangle
     * @param g
     * @return upd
     */
    boolean checkUpdAndSetClip(Graphics2D g) {
        if (upd) {
            // 87 by 170 area starting 5 pixels above and to the left of the origin.
            g.clipRect(x - 5, y - 5, 87, 170);
        }
        return upd;
    }

    void resetClickFlag() {
        mouGu    = false;
        mouSwUp  = false;
        mouSwDn  = false;
        mouSwAny = false;
    }

    /**
     * Set flags for widgets that may be clicked by the mouse pointer
     * @return true if any part is under the mouse pointer
     */
    boolean checkAndSetMouseFlag() {
    
        // Flags are rebuilt on each call. The checks run in priority order: the upper switch zone
        // wins over the lower one, and both win over the guard area.
        resetClickFlag();

        // switch up or down
        if (PsxMouseMotion.getMouseFlag(x - 10, y + (mirrored && guardType != U_GUARD ? 51 : 17), 97, 43)) {
            // The upper zone is 43 high from y+17. When flipped, the zones move to 153 - 17 - 43 =
            // 93 and 153 - 59 - 43 = 51, mirroring both about the toggle height.
            mouSwUp = true;
        }
        else if (PsxMouseMotion.getMouseFlag(x - 10, y + (mirrored && guardType != U_GUARD ? 93 : 59), 97, 43)) {
            mouSwDn = true;
        }
        else if (PsxMouseMotion.getMouseFlag(x - 10, y - 20, 97, 190)) {
            // Anywhere else in the 97 by 190 area counts as the guard.
            mouGu = true;
        }
        // Switch zones count only while the guard is fully open (frame 1). Their branch never sets
        // the guard flag, so a pointer there with the guard not fully open hits nothing.
        if (frame != 1) {
            mouSwUp = false;
            mouSwDn = false;
        }
        mouSwAny = mouSwUp || mouSwDn;

        return mouGu || mouSwAny;
    }

    /**
     * Check mouse wheel and alter the global var respectively
     * @param d
     * @return true if the global var was changed
     */
    boolean checkAndWheelGlobVar(int d) {
        
        // Ignored while a spring timer runs. The wheel direction is inverted once for a mirrored
        // toggle and once more for the U guard, so the two together cancel.
        if (spring == 0 && mouSwAny) {
            if (mirrored) {
                d = -d;
            }
            if (guardType == 2) {
                d = -d;
            }

            int p = bitMask;
            // Two-way: a positive step goes up (2), a zero or negative step goes down (0), and
            // only position bits are written.
            if (ways == TWO_WAY || ways == TWO_WAY_MOMDN) {
                p = (d > 0) ? TWO_WAY : 0;
            } 
            else {
                // Three-way moves one position at a time and only from a plain position value.
                // With bitMask 2, a step down gives 4, the next gives 0, and a further step down
                // returns false. Any value that carries guard or wire bits also returns false.
                if (d < 0) {          // step towards down
                    if (p == TWO_WAY) {
                        p = 4;
                    } else if (p != 4) {
                        return false;
                    } else {
                        p = 0;
                    }
                } 
                else {                    // step towards up
                    if (p == 0) {
                        p = 4;
                    } else if (p != 4) {
                        return false;
                    } else {
                        p = TWO_WAY;
                    }
                }
                Core.setMouseCursor(Pic.mouArVW);
            }
            Glob.qh[idx].transfer(p, 'w', 1);

            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Check mouse click and alter the global var respectively
     * @return true if the global var was changed
     */
    boolean checkAndClickGlobVar() {
        
        if (spring == 0) {
            if (mouGu) {            // toggle guard
                // A wired guard first loses only its wire, so 9 becomes 1 and the guard stays
                // closed; the next click toggles bit 0 and opens it (1 to 0).
                if ((bitMask & 8) == 8) {
                    Glob.qh[idx].transfer(bitMask & 7, 'w', 1);
                } else {
                    Glob.qh[idx].transfer(bitMask ^ 1, 'w', 1);
                }

                return true;
            }
            
            // 2-way: toggle
            int sw = 8;
            if (ways == TWO_WAY || ways == TWO_WAY_MOMDN) {
                if (mouSwAny) {
                    // Toggles between up (2) and down (0); any other value, such as one carrying
                    // guard bits, is written as up.
                    sw = bitMask == TWO_WAY ? 0 : TWO_WAY;  // do toggle
                    Glob.qh[idx].transfer(sw, 'w', 1);
                    return true;
                }
            }
            else {      // 3-way: step up or down, swapped if mirrored
                // The zone that shows the up position (the lower one when mirrored) steps towards
                // up, and the other steps towards down, each passing through centre first. From
                // down, an up click gives 4, the next gives 2, and a third gives 4 again, since
                // only centre moves on to an end position.
                if (mirrored) {
                    if (mouSwDn) {
                        sw = bitMask != 4 ? 4 : TWO_WAY;
                        Glob.qh[idx].transfer(sw, 'w', 1);
                        return true;
                    } else if (mouSwUp) {
                        sw = bitMask != 4 ? 4 : 0;
                        Glob.qh[idx].transfer(sw, 'w', 1);
                        return true;
                    }
                } 
                else {
                    if (mouSwUp) {
                        sw = bitMask != 4 ? 4 : TWO_WAY;
                        Glob.qh[idx].transfer(sw, 'w', 1);
                        return true;
                    } else if (mouSwDn) {
                        sw = bitMask != 4 ? 4 : 0;
                        Glob.qh[idx].transfer(sw, 'w', 1);
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
