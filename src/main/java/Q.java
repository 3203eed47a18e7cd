/**
 * Holds a serial number, a name and a net mode, plus a one-shot updated flag that isUpdated
 * reports and clears; the flag starts true, so the first poll reports an update.
 */
class Q {
    static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;
    int serialNr = 0;
    boolean fresh = false;
    String varName;
    byte netmode = 0;
    boolean updated = true;
    
    Q(int serialNumber, String name, byte netMode) {
        serialNr = serialNumber;
        varName = name;
        netmode = netMode;
    }
    
    boolean isUpdated() {
        if (updated) {
            updated = false;
            return true;
        }
        return false;
    }
}
