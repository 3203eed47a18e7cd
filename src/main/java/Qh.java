/**
 * Holds one integer kept within min..max, which local and network sources read or write through
 * transfer under the object's lock. A nonzero sourceNr marks the value fresh and any read clears
 * that mark. A local write that arrives while the mark is set is dropped. A changed value is
 * echoed with Network.toPrint and sets updated.
 */
class Qh extends Q {
    static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited_;

    int hVal;
    int min, max, lastComeFrom;

    Qh(int serialNr, String varName, int min, int max, byte netmode, int testSrceNr, int testval) {
        super(serialNr, varName, netmode);
        this.min = min;
        this.max = max;
        // hVal starts at 0, so here it is raised to min or cut to max, e.g. min 5 gives 5.
        if (hVal < min) hVal = min;
        else if (hVal > max) hVal = max;
    }
    Qh(int serialNr, String varName, int min, int max, byte netmode) {
        super(serialNr, varName, netmode);
        this.min = min;
        this.max = max;
        if (hVal < min) hVal = min;
        else if (hVal > max) hVal = max;
    }
    void setMinMax(int min, int max) {
        this.min = min;
        this.max = max;
    }
    int transfer(int value, char mode, int sourceNr) {
        synchronized (this) {
            if (sourceNr != 0) fresh = true;
            if (mode != 'w') {
                fresh = false;
                if (sourceNr == 1 && serialNr > 2)
                    Network.toPrint(sourceNr, 'h', serialNr, null, hVal);
                return hVal;
            }
            // a local write is ignored while a remote value is still fresh
            if (sourceNr == 0 && fresh) return value;
            // Out-of-range writes are clamped rather than refused: with min 0 and max 10, a write
            // of 15 stores and returns 10.
            if (value < min) value = min;
            else if (value > max) value = max;
            if (hVal != value) {
                hVal = value;
                if ((sourceNr == 1 || sourceNr < 0) && serialNr > 2)
                    Network.toPrint(sourceNr, 'h', serialNr, null, hVal);
                lastComeFrom = sourceNr;
                updated = true;
            }
            return value;
        }
    }
}
