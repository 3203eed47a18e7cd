/**
 * ALTN LIST.
 */
class CduPgAltnList extends CduHub.Page {
    
    CduPgAltnList(int lSk, int rSk) {
        super(lSk, rSk);
    }
    
    /**
     * Clears the shared builder, then appends the icao of entries from through to-1, each followed
     * by '_', and a closing '-'. For example, range 5..10 writes entries 5 to 9. The array needs
     * at least `to` non-null entries.
     */
    void displayFive(StringBuilder s, int[] l, FmcNg.AltnListArpt a[], int from, int to) {
        s.delete(0, s.length());
        for (int i = from; i < to; i++) {
            s.append(a[i].icao).append('_');
        }
        s.append('-');
        setDispLine(l, s.toString());
    }
    
    
    void processAll() {
        // Every row is rebuilt only when this instance is not a network client. The one builder
        // `s` is reused for the four airport rows and then for the L5 big line.
        if (Network.notClient()) {
            boolean isEmpty = true;  // indicates an empty ALTN LIST
            setDispLine(CduHub.DSP_L1S, "________________________");
            setDispLine(CduHub.DSP_L2S, "________________________");
            setDispLine(CduHub.DSP_L3S, "________________________");
            setDispLine(CduHub.DSP_L4S, "________________________");
            StringBuilder s = new StringBuilder();
            setDispLine(CduHub.DSP_TIT, "_______ALTN_LIST____2/2_++++++++++++++++-");
            displayFive(s, CduHub.DSP_L1B,  FmcNg.ala,  0,  5);
            displayFive(s, CduHub.DSP_L2B,  FmcNg.ala,  5, 10);
            displayFive(s, CduHub.DSP_L3B,  FmcNg.ala, 10, 15);
            displayFive(s, CduHub.DSP_L4B,  FmcNg.ala, 15, 20);
            // This replaces the initial true. The list counts as empty when its first entry's icao
            // starts with '_', whatever the later entries hold.
            isEmpty = FmcNg.ala[0].icao.startsWith("_");  // indicates an empty ALTN LIST
            // The label is chosen in this order: data link off, then request timer at or below
            // -15, then empty list, then purge pending, otherwise the plain request label.
            setDispLine(CduHub.DSP_L5S,  
                        !FmcDataLink.isDataLinkOn            ? "_DATA_LINK_____ALTN_LIST"
                      :  FmcDataLink.altn2ReqTimer <= -15.0F ? "----_ALTN_LIST_DATA_----"
                      : isEmpty                              ? "_REQUEST________________"
                      : FmcNg.altnListPurgePending           ? "_REQUEST___________PURGE"
                      :                                        "_REQUEST_______ALTN_LIST"
            );
            // 0         1         2
            // 0123456789012345678901234
            s.delete(0, s.length()).append(isEmpty                        ? "________________________" 
                                         :FmcNg.altnListPurgePending      ? "________________CONFIRM>"
                                         :                                  "__________________PURGE>");
            // The left prompt overwrites columns 0 to 8 of the 24-column right part. The timer is
            // tested from most negative upward, so -10 fails -15, matches -8 and shows
            // "<SENDSENT".
            if (!FmcDataLink.isDataLinkOn) {
                s.replace(0, 9, FmcDataLink.cduCommFaultL + "__");
            } else if (FmcDataLink.altn2ReqTimer <= -15.0F) {
                s.replace(0, 9, "<REJECT__");
            } else if (FmcDataLink.altn2ReqTimer <= -8.0F) {
                s.replace(0, 9, "<SENDSENT");
                // Ten extra characters follow the 24 text columns only in the sent state.
                s.append("+++++----+");
            } else if (FmcDataLink.altn2ReqTimer <= -1.0F) {
                s.replace(0, 9, "SENDING__");
            } else {
                s.replace(0, 9, "<SEND____");
            }
            setDispLine(CduHub.DSP_L5B, s.toString());
            setDispLine(CduHub.DSP_L6S, "------------------------");
            setDispLine(CduHub.DSP_L6B, "<INDEX__________________");
        }
    }
    
    
    class ThreadL5 extends Thread { 
        public void run() { 
            FmcDataLink.cduAltn2Push5L();
        }
    }
    
    
    /**
     * The data-link push runs on a minimum-priority thread, so the key handler returns at once.
     */
    void left5(ControlDisplayUnit u) {
        Thread t = new Thread(new ThreadL5());
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
    }
    
    
    void left6(ControlDisplayUnit u) {
        u.selectCduPage(CduHub.pg[CduHub.pgInitRef], 0);
    }
    
    
    class ThreadR5 extends Thread { 
        public void run() { 
            // Purging takes two presses. The first arms the pending flag and redraws, so the
            // prompt becomes CONFIRM>. The second clears the flag and writes an empty string to
            // the alternate-list store.
            if (!FmcNg.ala[0].icao.startsWith("_")) {     // ignore empty ALTN LIST
                if (FmcNg.altnListPurgePending) {
                    FmcNg.altnListPurgePending = false;
                    // Purge ALTN LIST
                    Glob.qs[Glob.qsAltnList].transfer("", 'w', 1);
                } else {
                    FmcNg.altnListPurgePending = true;
                    processAll();
                }
            }
        }
    }
    
    
    void right5(ControlDisplayUnit u) {
        Thread t = new Thread(new ThreadR5());
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
    }
    
    /**
     * Previous and next both select the same page, so paging wraps in either direction.
     */
    void pagePrev(ControlDisplayUnit u) {
        u.selectCduPage(CduHub.pg[CduHub.pgAltnFour], 0);
    }
    
    void pageNext(ControlDisplayUnit u) {
        u.selectCduPage(CduHub.pg[CduHub.pgAltnFour], 0);
    }
    
}
