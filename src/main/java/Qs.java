/*
 * Holds a string whose length must stay within minLen..maxLen, read and written through transfer
 * with the same fresh/updated protocol as the integer holders.
 */
import java.util.Arrays;

class Qs extends Q {
    static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited_;

    String sVar;
    int min, max, lastComeFrom;

    Qs(int serialNr, String varName, int minLen, int maxLen, byte netmode) {
        super(serialNr, varName, netmode);
        this.min = minLen;
        this.max = maxLen;
        // The initial value is min copies of '#', so minLen 3 gives "###", which already meets the
        // lower bound.
        char[] ch = new char[min];
        Arrays.fill(ch, '#');
        sVar = new String(ch);
    }
    String transfer(String s, char mode, int sourceNr) {
        synchronized (this) {
            if (sourceNr != 0) fresh = true;
            if (mode != 'w') {
                if (sourceNr == 1)
                    Network.toPrint(sourceNr, 's', serialNr, sVar, 0);
                fresh = false;
                return sVar;
            }
            // a local write is ignored while a remote value is still fresh
            if (sourceNr == 0 && fresh) return s;
            // Strings of the wrong length are refused rather than cut: the old sVar is returned
            // and nothing is flagged. s must be non-null because its length is read.
            if (s.length() > max) return sVar;
            if (s.length() < min) return sVar;
            if (!s.equals(sVar)) {
                sVar = s;
                if (sourceNr == 1 || sourceNr < 0)
                    Network.toPrint(sourceNr, 's', serialNr, sVar, 0);
                lastComeFrom = sourceNr;
                updated = true;
            }
            return s;
        }
    }
}
