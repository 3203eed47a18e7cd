import java.awt.Graphics2D;

/**
 * Round push button: a push sets the global var, which is reset at once,
 * and the button is shown pushed for a short time.
 */

class BigRoundPush {
    
    /** X, Y - location */
    private int x, y;
    /**
     * The remaining time, in delta units, that the button is still shown pushed.
     */
    private float timerPush;

    /** IDX - global var register of this button */
    private int idx, pos;
    
    private SwitchEvent job;

    /** UPD if a change needs to be redrawn */
    boolean upd, mou;

    /**
     * Constructor
     */
    BigRoundPush(int newX, int newY, int gIdx, SwitchEvent sw) {
        
        x = newX;
        y = newY;
        idx = gIdx;
        job = sw;
    }

    /**
     * Draw the button
     * @param g
     */
    void drawIt(Graphics2D g) {

        // Pushed
        Pic.draw(g, pos == 1 ? Pic.roundBigPushed : Pic.roundBigPush, x, y);
    }

    /**
     * Run the delta time
     * @param delta
     * @return upd
     */
    boolean runDelta(float delta) {

        upd = false;

        // a push was written to the global var
        if (Glob.qh[idx].isUpdated() && Glob.qh[idx].transfer(0, 'r', 0) == 1) {
            Glob.qh[idx].transfer(0, 'w', 0);  // reset the global var at once
            Sound.loudSelPlay();
            pos = 1;
            // A new push while the button is still shown pushed restarts the 300 unit timer.
            timerPush = 300f;
            upd = true;
        }

        // show the button pushed until the timer runs out
        if (timerPush > 0) {
            timerPush -= delta;
            if (timerPush <= 0) {
                pos = 0;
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
            // The clip is the 76 x 71 button image plus a 3 px margin on each side.
            g.clipRect(x - 3, y - 3, 82, 77);
        }
        return upd;
    }

    /**
     * Clear the mouse flag
     */
    void resetClickFlag() {
        mou = false;
    }

    /**
     * Set flags for widgets that may be clicked by the mouse pointer
     * @return mou
     */
    boolean checkAndSetMouseFlag() {
        mou = PsxMouseMotion.getMouseFlag(x, y, 76, 71);
        return mou;
    }

    /**
     * Check mouse click and alter the global var respectively
     * @return true if clicked
     */
    boolean checkAndClickGlobVar() {
        if (mou) {
            Glob.qh[idx].transfer(1, 'w', 1);
            return true;
        }
        return false;
    }
}
