import java.awt.Graphics2D;

/**
 * Round push button that stays pushed while held by the mouse; on release
 * the global var is reset to zero.
 */

class BigRoundHold {

    /**
     * X, Y - location
     */
    int x, y;

    /**
     * IDX - global var register of this button
     */
    int idx;

    /**
     * JOB - action called on a state change
     */
    SwitchEvent job;

    /**
     * UPD if a change needs to be redrawn
     */
    boolean upd, mou, hold;

    /**
     * STAT current state, 1 means pushed
     */
    int stat;

    /**
     * Constructor
     */
    BigRoundHold(int newX, int newY, int gIdx, SwitchEvent sw) {

        // -1 shows the button released until the first register update.
        stat = -1;

        x = newX;
        y = newY;
        idx = gIdx;
        job = sw;
    }

    /**
     * Set a new location for the button during runtime
     */
    void setLocation(int newX, int newY) {
        x = newX;
        y = newY;
    }

    /**
     * Draw the button
     * @param g
     */
    void drawIt(Graphics2D g) {
        Pic.draw(g, stat == 1 ? Pic.roundBigPushed : Pic.roundBigPush, x, y);
    }

    /**
     * Read a changed global var, pass it to the job and play the sound
     * @return upd
     */
    boolean runDelta() {
        // The sound plays on every register change, both on push and on release. The job gets only
        // bit 0.
        if (Glob.qh[idx].isUpdated()) {
            stat = Glob.qh[idx].transfer(0, 'r', 0);
            if (job != null) {
                job.switching(stat & 1);
            }
            Sound.loudSelPlay();
            upd = true;
        }
        else {
            upd = false;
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
        mou  = false;
    }

    /**
     * Release the button if it is held
     */
    void resetHoldFlag() {
        // Writes 0 only when this button was the one held, so releasing elsewhere leaves the
        // register untouched.
        if (hold) {
            hold = false;
            Glob.qh[idx].transfer(0, 'w', 1);
        }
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
            // The register is not written here. Click.push(idx) is called and hold is set so the
            // release can write 0.
            hold = true;
            Click.push(idx);
            return true;
        }
        return false;
    }
}
