/**
 * Turns pointer and wheel actions into writes on Glob.qh entries: each method reads a value with
 * transfer(...,'r',0) and writes with transfer(...,'w',1). holdMillis is a shared hold timer. At 0
 * it is idle, a first action sets it to 1, runAllegro adds Core.deltaAllegro each tick, and once
 * it passes HOLD_DELAY repeated actions are let through. wheeling forces the past-hold state and
 * starts overrideHolderTimer. Most writers are synchronized on the class, so their
 * read-modify-write pairs do not interleave.
 */
class Click {

    static final int HOLD_DELAY = 500;

    private static final int PI_INT = 3141;
    private static final int PI_INT_TWICE = 6283;

    static int holdMillis = 0;

    /**
     * True when idle (0) or past the hold delay; false during 1..HOLD_DELAY.
     */
    static boolean allowed() {
        return holdMillis == 0 || holdMillis > HOLD_DELAY;
    }

    /**
     * Starts the hold timer without acting, which blocks delayed actions until HOLD_DELAY passes.
     */
    static void block() {
        if (holdMillis == 0) {
            holdMillis = 1;
        }
    }

    static boolean holding() {
        return holdMillis > HOLD_DELAY;
    }

    static void resetHolder() {
        holdMillis = 0;
    }

    private static int overrideHolderTimer;

    /**
     * Lets hold-gated methods act at once, and arms the override so the following ticks reset
     * holdMillis to 0.
     */
    static void wheeling() {
        overrideHolderTimer = HOLD_DELAY;
        holdMillis = HOLD_DELAY + 1;
    }

    /**
     * The increment comes first and then the override reset, so while the override runs holdMillis
     * is 0 after each tick. Each wheel event therefore passes the turnDelayed and rotWheel gates.
     * With a delta of 20, the override lasts 25 ticks.
     */
    static void runAllegro() {
        if (holdMillis > 0) {
            holdMillis += Core.deltaAllegro;
        }

        if (overrideHolderTimer > 0) {
            overrideHolderTimer -= Core.deltaAllegro;
            if (overrideHolderTimer < 0) {
                overrideHolderTimer = 0;
            }
            resetHolder();
        }
    }

    static synchronized void ovhdThreeWay(int id, boolean up) {
        // The result is 1 when the current value is 0, and 0 otherwise; it is negated for up and
        // again when lightsOnUp is 1. For example, 0 with up and lightsOnUp 1 gives 1, then -1,
        // then 1.
        int idx = Glob.qh[id].transfer(0, 'r', 0) == 0 ? 1 : 0;
        if (up) {
            idx = -idx;
        }
        if (Option.lightsOnUp == 1) {
            idx = -idx;
        }
        Glob.qh[id].transfer(idx, 'w', 1);
    }

    /**
     * Same rule as ovhdThreeWay: down and adfUp == 1 each negate the value, so writes stay in
     * -1..1.
     */
    static synchronized void ecpVorAdf(boolean down, int idx) {
        int actual = Glob.qh[idx].transfer(0, 'r', 0) == 0 ? 1 : 0;
        if (down) {
            actual = -actual;
        }
        if (Option.adfUp == 1) {
            actual = -actual;
        }
        Glob.qh[idx].transfer(actual, 'w', 1);
    }

    static synchronized void turnMulti(int idx, int off) {
        if (holdMillis > HOLD_DELAY) {
            int actual = Glob.qh[idx].transfer(0, 'r', 0);
            actual += off;
            Glob.qh[idx].transfer(actual, 'w', 1);
        }
    }

    /**
     * The first call acts at once and starts the timer; calls are then ignored until holdMillis
     * exceeds HOLD_DELAY, after which every call acts.
     */
    static synchronized void turnDelayed(int idx, int off) {
        if (holdMillis == 0 || holdMillis > HOLD_DELAY) {
            int actual = Glob.qh[idx].transfer(0, 'r', 0);
            actual += off;
            Glob.qh[idx].transfer(actual, 'w', 1);
            if (holdMillis == 0) {
                holdMillis = 1;
            }
        }
    }

    /**
     * No hold gate and no bounds on the result.
     */
    static synchronized void turn(int idx, int off) {
        int actual = Glob.qh[idx].transfer(0, 'r', 0);
        actual += off;
        Glob.qh[idx].transfer(actual, 'w', 1);
    }

    static void push(int idx) {
        Glob.qh[idx].transfer(1, 'w', 1);
    }

    static synchronized void toggle(int idx) {
        int actual = Glob.qh[idx].transfer(0, 'r', 0);
        actual ^= 1;
        Glob.qh[idx].transfer(actual, 'w', 1);
    }

    static synchronized void mcpBlackModePush(int idx) {
        int actual = Glob.qh[idx].transfer(0, 'r', 0);
        if ((actual & 1) == 0) {
            Glob.qh[idx].transfer(actual + 1, 'w', 1);
        }
    }

    /**
     * Bit 64 is cleared first, then bit 32, and only with both clear is bit 0 set. For example, 65
     * becomes 1, 33 becomes 1, 0 becomes 1, and 1 stays 1.
     */
    static synchronized void quadBulbPushWithCover(int idx) {
        int actual = Glob.qh[idx].transfer(0, 'r', 0);
        if ((actual & 64) == 64) {
            Glob.qh[idx].transfer(actual - 64, 'w', 1);
        } else if ((actual & 32) == 32) {
            Glob.qh[idx].transfer(actual - 32, 'w', 1);
        } else if ((actual & 1) == 0) {
            Glob.qh[idx].transfer(actual + 1, 'w', 1);
        }
    }

    static synchronized void quadBulbToggleWithCover(int idx) {
        int actual = Glob.qh[idx].transfer(0, 'r', 0);
        if ((actual & 64) == 64) {
            Glob.qh[idx].transfer(actual - 64, 'w', 1);
        } else if ((actual & 32) == 32) {
            Glob.qh[idx].transfer(actual - 32, 'w', 1);
        } else {
            actual = (actual & 1) == 1 ? actual - 1 : actual + 1;
            Glob.qh[idx].transfer(actual, 'w', 1);
        }
    }

    static synchronized void quadBulbPush(int idx) {
        int actual = Glob.qh[idx].transfer(0, 'r', 0);
        if ((actual & 1) == 0) {
            Glob.qh[idx].transfer(actual + 1, 'w', 1);
        }
    }

    static synchronized void quadBulbToggle(int idx) {
        int actual = Glob.qh[idx].transfer(0, 'r', 0);
        actual = (actual & 1) == 1 ? actual - 1 : actual + 1;
        Glob.qh[idx].transfer(actual, 'w', 1);
    }

    /**
     * 0 becomes 1 and 1 becomes 0; other values also move, e.g. 2 becomes 1 and -1 becomes 2.
     */
    static synchronized void mcpToggle(int idx) {
        int actual = Glob.qh[idx].transfer(0, 'r', 0);
        actual = Math.abs(actual - 1);
        Glob.qh[idx].transfer(actual, 'w', 1);
    }

    /**
     * Below min, the value goes to max when Preferences.wraparound is non-zero and stays at min
     * otherwise, e.g. min 0, max 3: 0 becomes 3 with wraparound.
     */
    static synchronized void jerkDn(int idx) {
        int actual = Glob.qh[idx].transfer(0, 'r', 0);
        --actual;
        if (actual < Glob.qh[idx].min) {
            actual = Preferences.wraparound != 0 ? Glob.qh[idx].max : Glob.qh[idx].min;
        }
        Glob.qh[idx].transfer(actual, 'w', 1);
    }

    static synchronized void jerkUp(int idx) {
        int actual = Glob.qh[idx].transfer(0, 'r', 0);
        ++actual;
        if (actual > Glob.qh[idx].max) {
            actual = Preferences.wraparound != 0 ? Glob.qh[idx].min : Glob.qh[idx].max;
        }
        Glob.qh[idx].transfer(actual, 'w', 1);
    }

    /**
     * Only the sign of wheel counts, so a wheel of 0 steps +1; there are no bounds.
     */
    static synchronized void jerkByWheel(int idx, int wheel) {
        int actual = Glob.qh[idx].transfer(0, 'r', 0);
        actual += wheel < 0 ? -1 : 1;
        Glob.qh[idx].transfer(actual, 'w', 1);
    }

    /**
     * Only permit change when zero.
     */
    static synchronized void rotWheel(int idx, int plus) {
        // Gated like turnDelayed, and the write is made only when the current value is 0.
        if (holdMillis == 0 || holdMillis > HOLD_DELAY) {
            int actual = Glob.qh[idx].transfer(0, 'r', 0);
            if (actual == 0) {
                Glob.qh[idx].transfer(plus, 'w', 1);
                if (holdMillis == 0) {
                    holdMillis = 1;
                }
            }
        }
    }

    /**
     * Acts only past the hold delay and never starts the timer.
     */
    static synchronized void rotStep(int idx, int plus) {
        if (holdMillis > HOLD_DELAY) {
            int actual = Glob.qh[idx].transfer(0, 'r', 0);
            if (actual == 0) {
                Glob.qh[idx].transfer(plus, 'w', 1);
            }
        }
    }

    /**
     * Has no hold gate, but starts the timer on a successful write.
     */
    static synchronized void rotClick(int idx, int plus) {
        int actual = Glob.qh[idx].transfer(0, 'r', 0);
        if (actual == 0) {
            Glob.qh[idx].transfer(plus, 'w', 1);
            if (holdMillis == 0) {
                holdMillis = 1;
            }
        }
    }

    /**
     * Adds to the angle and wraps it into -PI_INT..PI_INT.
     */
    static synchronized void rotAirTemp(int idx, int plus) {
        int actual = Glob.qh[idx].transfer(plus, 'r', 0);
        actual += plus;
        // Java's % keeps the sign, so the fold-back is needed. For example, 3000 + 500 gives 3500,
        // which is above 3141 and becomes -2783; -7000 % 6283 gives -717, which is left as is.
        actual %= PI_INT_TWICE;
        if (actual < -PI_INT) {
            actual += PI_INT_TWICE;
        } else if (actual > PI_INT) {
            actual -= PI_INT_TWICE;
        }
        Glob.qh[idx].transfer(actual, 'w', 1);
    }

}
