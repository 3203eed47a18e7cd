/**
 * Draws the WHEN CAN WE EXPECT page and edits the request fields it shows, all held in Fans.
 * processAll renders the altitude mode and text, the speed and the back-on-route flag. The
 * left1..left5 and right2..right4 handlers each start a minimum-priority thread that changes those
 * fields and calls Fans.sendGlob() after a change. Only one altitude mode is active at a time, and
 * the erase prompt clears every request at once. left6 and right6 only switch pages.
 */
class CduPgWhenCanWe extends CduHub.Page{
    static int reservedFlag;

    CduPgWhenCanWe(int pageId, int pageType) {
        super(pageId, pageType);
    }

    void processAll(){
        // Nothing is drawn unless Network.notClient() returns true.
        if(!Network.notClient()) return;
        StringBuilder strB = new StringBuilder();
        setDispLine(CduHub.DSP_TIT, "___WHEN_CAN_WE_EXPECT___");
        // Mode 0 offers all three altitude requests. Modes 1..3 show the entered altitude under
        // cruise climb, climb or descent. Mode 4 shows HIGHER_ALT, and any other value shows
        // LOWER_ALT.
        if(Fans.whenCanWeAltMode == 0){
            setDispLine(CduHub.DSP_L1S, "_CRZ_CLB_TO_____________");
            setDispLine(CduHub.DSP_L1B, "-----___________________");
            setDispLine(CduHub.DSP_L2S, "_CLIMB_TO_______________");
            setDispLine(CduHub.DSP_L2B, "-----________HIGHER_ALT>+++++-");
            setDispLine(CduHub.DSP_L3S, "_DESCENT_TO_____________");
            setDispLine(CduHub.DSP_L3B, "-----_________LOWER_ALT>+++++-");
            // L5B is blanked here, but the erase prompt below still replaces it if a speed or
            // back-on-route request is set.
            setDispLine(CduHub.DSP_L5B, "________________________");
        }else{
            // The altitude text is padded with underscores and passed to CduHub.insert_ with 24,
            // the width of every display row.
            strB.append(Fans.whenCanWeAltStr).append("__________________");
            CduHub.insert_(strB, strB.length(), 24);
            if(Fans.whenCanWeAltMode == 1){
                setDispLine(CduHub.DSP_L1S, "_CRZ_CLB_TO_____________");
                setDispLine(CduHub.DSP_L1B, strB.toString());
                setDispLine(CduHub.DSP_L2S, "________________________");
                setDispLine(CduHub.DSP_L2B, "________________________");
                setDispLine(CduHub.DSP_L3S, "________________________");
                setDispLine(CduHub.DSP_L3B, "________________________");
            }else if(Fans.whenCanWeAltMode == 2){
                setDispLine(CduHub.DSP_L1S, "________________________");
                setDispLine(CduHub.DSP_L1B, "________________________");
                setDispLine(CduHub.DSP_L2S, "_CLIMB_TO_______________");
                setDispLine(CduHub.DSP_L2B, strB.toString());
                setDispLine(CduHub.DSP_L3S, "________________________");
                setDispLine(CduHub.DSP_L3B, "________________________");
            }else if(Fans.whenCanWeAltMode == 3){
                setDispLine(CduHub.DSP_L1S, "________________________");
                setDispLine(CduHub.DSP_L1B, "________________________");
                setDispLine(CduHub.DSP_L2S, "________________________");
                setDispLine(CduHub.DSP_L2B, "________________________");
                setDispLine(CduHub.DSP_L3S, "_DESCENT_TO_____________");
                setDispLine(CduHub.DSP_L3B, strB.toString());
            }else{
                setDispLine(CduHub.DSP_L1S, "________________________");
                setDispLine(CduHub.DSP_L1B, "________________________");
                setDispLine(CduHub.DSP_L2S, "________________________");
                setDispLine(CduHub.DSP_L3S, "________________________");
                if(Fans.whenCanWeAltMode == 4){
                    setDispLine(CduHub.DSP_L2B, "______________HIGHER_ALT");
                    setDispLine(CduHub.DSP_L3B, "________________________");
                }else{
                    setDispLine(CduHub.DSP_L2B, "________________________");
                    setDispLine(CduHub.DSP_L3B, "_______________LOWER_ALT");
                }
            }
        }
        setDispLine(CduHub.DSP_L4S, "_SPEED__________________");
        strB.delete(0, strB.length());
        // An empty speed shows "---"; the BACK_ON_RTE prompt keeps its '>' only while that request
        // is not set.
        strB.append((Fans.whenCanWeSpdStr.isEmpty() ? "---" : Fans.whenCanWeSpdStr))
                .append(Fans.whenCanWeBackOnRte ? "__________BACK_ON_RTE" : "_________BACK_ON_RTE>+++-");
        setDispLine(CduHub.DSP_L4B, strB.toString());
        setDispLine(CduHub.DSP_L5S, "________________________");
        // The erase prompt shows when any of the three requests is set; with a nonzero altitude
        // mode nothing else writes L5B.
        if((Fans.whenCanWeAltMode != 0) || (!Fans.whenCanWeSpdStr.isEmpty()) || (Fans.whenCanWeBackOnRte)){
            setDispLine(CduHub.DSP_L5B, "<ERASE_WHEN_CAN_WE______");
        }
        setDispLine(CduHub.DSP_L6S, "------------------------");
        setDispLine(CduHub.DSP_L6B, "<INDEX___________VERIFY>");
    }
    /**
     * Handles a line-select on altitude rows 1..3: after the optional wait, it reads the
     * scratchpad and either deletes or sets the altitude for its own mode.
     */
    class ThreadAlt extends Thread{
        ControlDisplayUnit cdu;
        int mode;
        ThreadAlt(ControlDisplayUnit c, int i){cdu = c; mode = i;}
        public void run(){
            StringBuilder scrpad;
            cdu.setBlankTime(400);
            if(!Option.ngFmc){
                // sleep is static, so it pauses whichever thread runs this; the 600 ms wait is
                // skipped when Option.ngFmc is set.
                try{sleep(600L);}catch (InterruptedException e){}
            }
            scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0)));
            // When FmcValidEntry.emptyScratchpad reports the scratchpad empty, the key does
            // nothing.
            if(!FmcValidEntry.emptyScratchpad(scrpad)){
                if(cdu.isDeleteArmed()){
                    // Delete clears only the row holding the current mode. On another row it shows
                    // the invalid-delete message when no altitude is set, and does nothing when a
                    // different mode is set. Clearing the last request also runs
                    // eraseWhenCanWeElements.
                    if(Fans.whenCanWeAltMode == mode){
                        Fans.whenCanWeAltMode = 0;
                        Fans.whenCanWeAltStr = "";
                        if(!Fans.isAnyWhenCanWeExpectSet()) Fans.eraseWhenCanWeElements();
                        // Every change to the Fans request fields is followed by Fans.sendGlob().
                        Fans.sendGlob();
                        cdu.fmcMsgBox.removeDeleteMsg();
                    }else if(Fans.whenCanWeAltMode == 0){
                        cdu.fmcMsgBox.addInvalidDeleteMsg();
                    }
                }else if(!(cdu.ltMsg)){
                    // An entry is taken only on the row already in use or when no altitude is set,
                    // so changing rows needs a delete first; a null from getGeneralAltCduEntry
                    // means an invalid entry.
                    if(Fans.whenCanWeAltMode == mode || Fans.whenCanWeAltMode == 0){
                        String s = Fans.getGeneralAltCduEntry(scrpad);
                        if(s == null){
                            cdu.fmcMsgBox.addInvalidEntryMsg();
                        }else{
                            Fans.whenCanWeAltMode = mode;
                            Fans.whenCanWeAltStr = s;
                            cdu.fmcMsgBox.scrPadBlank();
                            Fans.sendGlob();
                        }
                    }
                }
            }
        }
    }
    void left1(ControlDisplayUnit cdu){
        // Each press starts a new thread, so the wait and scratchpad work do not block the caller;
        // the ThreadAlt object serves only as its Runnable.
        Thread t = new Thread(new ThreadAlt(cdu, 1));
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
    }
    void left2(ControlDisplayUnit cdu){
        Thread t = new Thread(new ThreadAlt(cdu, 2));
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
    }
    void left3(ControlDisplayUnit cdu){
        Thread t = new Thread(new ThreadAlt(cdu, 3));
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
    }
    /**
     * Follows ThreadAlt's flow for the single speed value: delete clears it, or reports an invalid
     * delete when none is set, and any valid entry replaces the current speed.
     */
    class ThreadSpd extends Thread{
        ControlDisplayUnit cdu;
        ThreadSpd(ControlDisplayUnit c){cdu = c;}
        public void run(){
            StringBuilder scrpad;
            cdu.setBlankTime(400);
            if(!Option.ngFmc){
                try{sleep(600L);}catch (InterruptedException e){}
            }
            scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0)));
            if(!FmcValidEntry.emptyScratchpad(scrpad)){
                if(cdu.isDeleteArmed()){
                    if(!Fans.whenCanWeSpdStr.isEmpty()){
                        Fans.whenCanWeSpdStr = "";
                        if(!Fans.isAnyWhenCanWeExpectSet()) Fans.eraseWhenCanWeElements();
                        Fans.sendGlob();
                        cdu.fmcMsgBox.removeDeleteMsg();
                    }else{
                        cdu.fmcMsgBox.addInvalidDeleteMsg();
                    }
                }else if(!(cdu.ltMsg)){
                    String s = Fans.getGeneralSpdCduEntry(scrpad);
                    if(s == null){
                        cdu.fmcMsgBox.addInvalidEntryMsg();
                    }else{
                        Fans.whenCanWeSpdStr = s;
                        cdu.fmcMsgBox.scrPadBlank();
                        Fans.sendGlob();
                    }
                }
            }
        }
    }
    void left4(ControlDisplayUnit cdu){
        Thread t = new Thread(new ThreadSpd(cdu));
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
    }
    /**
     * Clears every request and sends the change only when at least one is set; it reads no
     * scratchpad.
     */
    class ThreadErase extends Thread{
        ControlDisplayUnit cdu;
        ThreadErase(ControlDisplayUnit c){cdu = c;}
        public void run(){
            cdu.setBlankTime(400);
            if(Fans.isAnyWhenCanWeExpectSet()){
                if(!Option.ngFmc){
                    try{sleep(600L);}catch (InterruptedException e){}
                }
                Fans.eraseWhenCanWeElements();
                Fans.sendGlob();
            }
        }
    }
    void left5(ControlDisplayUnit cdu){
        Thread t = new Thread(new ThreadErase(cdu));
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
    }
    void left6(ControlDisplayUnit cdu){
        cdu.selectCduPage(CduHub.pg[CduHub.pgAtcIndex], 500);
    }
    /**
     * Sets or deletes altitude mode 4 or 5 without reading the scratchpad. A new mode is set only
     * when no altitude mode is active, and setting it clears the stored altitude text.
     */
    class ThreadHiLo extends Thread{
        ControlDisplayUnit cdu;
        int mode;
        ThreadHiLo(ControlDisplayUnit c, int i){cdu = c; mode = i;}
        public void run(){
            cdu.setBlankTime(400);
            if(!Option.ngFmc){
                try{sleep(600L);}catch (InterruptedException e){}
            }
            if(cdu.isDeleteArmed()){
                if(Fans.whenCanWeAltMode == mode){
                    Fans.whenCanWeAltMode = 0;
                    Fans.whenCanWeAltStr = "";
                    if(!Fans.isAnyWhenCanWeExpectSet()) Fans.eraseWhenCanWeElements();
                    Fans.sendGlob();
                    cdu.fmcMsgBox.removeDeleteMsg();
                }else if(Fans.whenCanWeAltMode == 0){
                    cdu.fmcMsgBox.addInvalidDeleteMsg();
                }
            }else if(Fans.whenCanWeAltMode == 0){
                Fans.whenCanWeAltMode = mode;
                Fans.whenCanWeAltStr = "";
                cdu.fmcMsgBox.scrPadBlank();
                Fans.sendGlob();
            }
        }
    }
    /**
     * Modes 4 and 5 match the HIGHER_ALT and LOWER_ALT rows drawn by processAll.
     */
    void right2(ControlDisplayUnit cdu){
        Thread t = new Thread(new ThreadHiLo(cdu, 4));
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
    }
    void right3(ControlDisplayUnit cdu){
        Thread t = new Thread(new ThreadHiLo(cdu, 5));
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
    }
    /**
     * Delete clears the back-on-route request, or reports an invalid delete when it is not set;
     * any other press sets it, with no scratchpad check.
     */
    class ThreadBack extends Thread{
        ControlDisplayUnit cdu;
        ThreadBack(ControlDisplayUnit c){cdu = c;}
        public void run(){
            cdu.setBlankTime(400);
            if(!Option.ngFmc){
                try{sleep(600L);}catch (InterruptedException e){}
            }
            if(cdu.isDeleteArmed()){
                if(Fans.whenCanWeBackOnRte){
                    Fans.whenCanWeBackOnRte = false;
                    if(!Fans.isAnyWhenCanWeExpectSet()) Fans.eraseWhenCanWeElements();
                    Fans.sendGlob();
                    cdu.fmcMsgBox.removeDeleteMsg();
                }else{
                    cdu.fmcMsgBox.addInvalidDeleteMsg();
                }
            }else{
                Fans.whenCanWeBackOnRte = true;
                Fans.sendGlob();
            }
        }
    }
    void right4(ControlDisplayUnit cdu){
        Thread t = new Thread(new ThreadBack(cdu));
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
    }
    /**
     * Opens the pgWhenCanWeExpectVerif page from the VERIFY> prompt.
     */
    void right6(ControlDisplayUnit cdu){
        cdu.selectCduPage(CduHub.pg[CduHub.pgWhenCanWeExpectVerif], 500);
    }
}
