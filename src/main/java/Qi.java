/**
 * Uses the same fresh/updated read-write protocol for a private clamped integer, except that a
 * range change re-clamps the stored value and network echoes do not depend on serialNr.
 */
class Qi extends Q {
    static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited_;

    private int value = 0;
    int min, max;

    Qi(int serialNr, String varName, int min, int max, byte netmode) {
        super(serialNr, varName, netmode);
        this.min = min;
        this.max = max;
        if (value < min) value = min;
        else if (value > max) value = max;
    }
    void setMinMax(int min, int max) {
        this.min = min;
        this.max = max;
        // Re-clamping keeps the stored value inside the new bounds, e.g. a value of 12 with a new
        // max of 8 becomes 8 before any further write.
        if (value < min) value = min;
        else if (value > max) value = max;
    }
    int transfer(int value, char mode, int sourceNr) {
        synchronized (this) {
            if (sourceNr != 0) fresh = true;
            if (mode != 'w') {
                fresh = false;
                if (sourceNr == 1)
                    Network.toPrint(sourceNr, 'i', serialNr, null, this.value);
                return this.value;
            }
            // a local write is ignored while a remote value is still fresh
            if (sourceNr == 0 && fresh) return value;
            if (value < min) value = min;
            else if (value > max) value = max;
            // Only a real change stores, echoes and sets updated, so writing the same number again
            // is silent; the clamped value is returned either way.
            if (this.value != value) {
                this.value = value;
                if (sourceNr == 1 || sourceNr < 0)
                    Network.toPrint(sourceNr, 'i', serialNr, null, this.value);
                updated = true;
            }
            return value;
        }
    }
}
