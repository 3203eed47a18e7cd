/**
 * ALTN NAV RADIO.
 */
class CduPgAltnNavRadioC extends CduHub.Page {
    
    CduPgAltnNavRadioC(int lSk, int rSk) {
        super(lSk, rSk);
    }
    
    
    /**
     * Writes reach the display store only while this page is the one currently shown on Core.cduC.
     * The check and the write run under a lock on that current page object.
     */
    void setDispLine(int[] l, String s) {
        synchronized(Core.cduC.page) {
            if (Core.cduC.page == this) {
                Glob.qs[l[2]].transfer(s, 'w', 1);
            }
        }
    }
    
    
    /**
     * The frequency range picks the line layout. For 50000 to 69999, 53400 gives "534/" followed
     * by the course and tune mode. Parked mode is tested only after that range, so it hides just
     * the 10800 to 11799 range and everything else.
     */
    void processText4B() {
        StringBuilder dl4 = new StringBuilder(48);
        int n = NavRadios.ilsC.freq;  
        if (n >= 50000 && n < 70000) {
            dl4.append(n / 100).append('/');
            // course in degrees, zero-padded to three digits
            n = (int) Math.round(NavRadios.ilsC.crsRadSelected / 0.017453292519943295D) % 360;
            if (n < 10) {
                dl4.append("00");
            } else if (n < 100) {
                dl4.append('0');
            }
            dl4.append(n).append(NavRadios.ilsC.tuneMode).append("________________+++++++-");
        } else if (NavRadios.ilsC.tuneMode == 'Z') {
            dl4.append("PARK____________________");
        } else if (n >= 10800 && n < 11800) {
            // The dot goes after the third digit, so 10890 becomes "108.90". In this range an 'o'
            // sits between the course and the tune mode.
            dl4.append(n).insert(3, '.').append('/');  // e.g. 108.90 --> 10890
            // course in degrees, zero-padded to three digits
            n = (int) Math.round(NavRadios.ilsC.crsRadSelected / 0.017453292519943295D) % 360;
            if (n < 10) {
                dl4.append("00");
            } else if (n < 100) {
                dl4.append('0');
            }
            dl4.append(n).append('o').append(NavRadios.ilsC.tuneMode).append("____________+++++++++++-");
        } else {
            dl4.append("PARK____________________");
        }
        setDispLine(CduHub.DSP_L4B, dl4.toString());
    }
    
    
    /**
     * The left preselect is padded with underscores and cut to exactly 12 columns, so "ABC"
     * becomes "ABC" plus 9 underscores. The right preselect is right-aligned by inserting
     * underscores at column 12 until the line reaches 24. A 10-character value gets two of them. A
     * value longer than 12 gets none, and the line runs past 24.
     */
    void processText6B() {
        StringBuilder dl6 = new StringBuilder(48);
        if (NavRadios.cduCPreselL.isEmpty()) {
            dl6.append("------______");
        } else {
            dl6.append(NavRadios.cduCPreselL).append("____________");
            dl6.delete(12, dl6.length());
        }
        if (NavRadios.cduCPreselR.isEmpty()) {
            dl6.append("______------");
        } else {
            dl6.append(NavRadios.cduCPreselR);
            for (int i = 0, fill = 24 - dl6.length(); i < fill; i++) {
                dl6.insert(12, '_');
            }
        }
        setDispLine(CduHub.DSP_L6B, dl6.toString());
    }
    
    
    void processAll() {
        if (Network.notClient()) {
            setDispLine(CduHub.DSP_TIT, "_____ALTN_NAV_RADIO_____");
            setDispLine(CduHub.DSP_L1S, "________________________");
            setDispLine(CduHub.DSP_L1B, "________________________");
            setDispLine(CduHub.DSP_L2S, "________________________");
            setDispLine(CduHub.DSP_L2B, "________________________");
            setDispLine(CduHub.DSP_L3S, "________________________");
            setDispLine(CduHub.DSP_L3B, "________________________");
            // Only the small label depends on Option.ngFmc. The big line comes from processText4B.
            setDispLine(CduHub.DSP_L4S, Option.ngFmc ? "_ILS____________________"
                                                      : "_ILS-MLS________________");
            processText4B();
            setDispLine(CduHub.DSP_L5S, "________________________");
            setDispLine(CduHub.DSP_L5B, "________________________");
            setDispLine(CduHub.DSP_L6S, "________PRESELECT_______");
            processText6B();
        }
    }
    
    
    class ThreadL4 extends Thread { 
        ControlDisplayUnit u;
        ThreadL4(ControlDisplayUnit u) {
            this.u = u;
        }
        public void run() { 
            u.setBlankTime(300);
            if (!Option.ngFmc) {
                try { sleep(500L); } catch (InterruptedException e) {}
            }
            // The scratchpad is read trimmed, after the optional 500 ms wait that applies only
            // when the NG FMC option is off.
            StringBuilder v = new StringBuilder(CduHub.getTrimmed(Glob.qs[u.globScrPadIdx].transfer(null, 'r', 0)));
            // An empty scratchpad does nothing here. A delete entry is refused, and the thread
            // returns without change while ltMsg is set.
            if (!FmcValidEntry.emptyScratchpad(v)) {
                if (u.isDeleteArmed()) {
                    u.altnMsgBox.addInvalidDeleteMsg();
                    return;
                }
                if (u.ltMsg) {
                    return;
                }
                // Check ILS and angle and rebuild datastore
                if (v.charAt(0) == '/' && NavRadios.ilsC.tuneMode == 'Z') {
                    // no course-only entry while parked
                    u.altnMsgBox.addInvalidEntryMsg();
                    return;
                }
                FmcValidEntry.IlsAndRadial ir = new FmcValidEntry.IlsAndRadial();
                ir.check(v.toString());
                // Because && binds before ||, the entry is rejected when a frequency was needed
                // but none parsed, or when a slash was present but no course parsed.
                if (!ir.hasCrsOnly && ir.frq == -1 || ir.hasSlash && ir.crs == -1) {
                    u.altnMsgBox.addInvalidEntryMsg();
                } else {
                    // Each accepted entry edits fixed columns of the nav-radio record. Column 57
                    // is always set to 'M'. Columns 52 to 56 hold the frequency unless the entry
                    // is course-only, and columns 58 to 60 hold the three-digit course only when a
                    // slash was entered.
                    StringBuilder e = new StringBuilder(Glob.qs[Glob.qsNavRadSet].transfer(null, 'r', 0));
                    e.replace(57, 58, "M");
                    if (!ir.hasCrsOnly) {
                        e.replace(52, 57, ir.frq + "");
                    }
                    // Change CRS only when entered
                    if (ir.hasSlash) {
                        e.replace(58, 61, Expression.hdg000(ir.crs));
                    }
                    Glob.qs[Glob.qsNavRadSet].transfer(e.toString(), 'w', 1);
                    u.altnMsgBox.scrPadBlank();
                }
            }
        }
    }
    
    void left4(ControlDisplayUnit u) {
        Thread t = new Thread(new ThreadL4(u));
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
    }
    
    
    class ThreadL6 extends Thread { 
        ControlDisplayUnit u;
        ThreadL6(ControlDisplayUnit u) {
            this.u = u;
        }
        public void run() { 
            u.setBlankTime(300);
            if (!Option.ngFmc) {
                try { sleep(500L); } catch (InterruptedException e) {}
            }
            // With an empty scratchpad, the stored left preselect is copied into it, if there is
            // one. Otherwise a delete entry clears the field, or the text is validated and stored.
            StringBuilder v = new StringBuilder(CduHub.getTrimmed(Glob.qs[u.globScrPadIdx].transfer(null, 'r', 0)));
            if (FmcValidEntry.emptyScratchpad(v)) {
                if (!NavRadios.cduCPreselL.isEmpty()) {
                    u.altnMsgBox.scrPadNew(NavRadios.cduCPreselL);
                }
            } else {
                if (u.isDeleteArmed()) {  // clear preselect
                    StringBuilder e = new StringBuilder(Glob.qs[Glob.qsNavRadSet].transfer(null, 'r', 0));
                    try {
                        // The left preselect lives between the second and third semicolons found
                        // from index 72. With semicolons at a, b and c, the delete removes b+1 up
                        // to c. If a semicolon is missing, indexOf gives -1 and delete throws.
                        // That exception is printed, and the delete message is still removed.
                        int next = e.indexOf(";", 72);
                        int last = e.indexOf(";", 72) + 1;
                        next = e.indexOf(";", last);
                        last = next + 1;
                        next = e.indexOf(";", last);
                        e.delete(last, next);
                        Glob.qs[Glob.qsNavRadSet].transfer(e.toString(), 'w', 1);
                    } catch(Exception ex) {ex.printStackTrace();}
                    u.altnMsgBox.removeDeleteMsg();
                    return;
                }
                if (u.ltMsg) {
                    return;
                }
                int le = v.length();
                // Unless the entry starts with '/', its first up to three characters must be
                // numeric. "ABC" fails here, while "/090" goes on to the full preselect check.
                if (le > 3) le = 3;  // check only the first characters
                if (v.charAt(0) != '/' && !Calc.isNumeric(v.substring(0, le))) {
                   u.altnMsgBox.addInvalidEntryMsg();
                   return;
                }
                if (!FmcValidEntry.navRadPreselect(v.toString())) {
                   u.altnMsgBox.addInvalidEntryMsg();
                   return;
                }
                // Accept entry to preselect
                StringBuilder e = new StringBuilder(Glob.qs[Glob.qsNavRadSet].transfer(null, 'r', 0));
                int next = e.indexOf(";", 72);
                int last = e.indexOf(";", 72) + 1;
                next = e.indexOf(";", last);
                last = next + 1;
                next = e.indexOf(";", last);
                e.delete(last, next);
                // Inserting at the same index where the old text was deleted makes the new entry
                // take that field's place without touching the semicolons.
                e.insert(last, v);
                Glob.qs[Glob.qsNavRadSet].transfer(e.toString(), 'w', 1);
                u.altnMsgBox.scrPadBlank();
            }
        }
    }
    
    /**
     * Like the other keys, the work runs on a minimum-priority thread, away from the key handler.
     */
    void left6(ControlDisplayUnit u) {
        Thread t = new Thread(new ThreadL6(u));
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
    }
    
    
    class ThreadR6 extends Thread { 
        ControlDisplayUnit u;
        ThreadR6(ControlDisplayUnit u) {
            this.u = u;
        }
        public void run() { 
            u.setBlankTime(300);
            if (!Option.ngFmc) {
                try { sleep(500L); } catch (InterruptedException e) {}
            }
            StringBuilder v = new StringBuilder(CduHub.getTrimmed(Glob.qs[u.globScrPadIdx].transfer(null, 'r', 0)));
            if (FmcValidEntry.emptyScratchpad(v)) {
                if (!NavRadios.cduCPreselR.isEmpty()) {
                    u.altnMsgBox.scrPadNew(NavRadios.cduCPreselR);
                }
            } else {
                if (u.isDeleteArmed()) {  // clear preselect
                    StringBuilder e = new StringBuilder(Glob.qs[Glob.qsNavRadSet].transfer(null, 'r', 0));
                    try {
                        // The right preselect is the next field, between the third and fourth
                        // semicolons from index 72. The delete removes from just after the third
                        // up to the fourth.
                        int next = e.indexOf(";", 72);
                        int last = next + 1;
                        next = e.indexOf(";", last);
                        next = e.indexOf(";", last);
                        last = next + 1;
                        next = e.indexOf(";", last);
                        last = next + 1;
                        next = e.indexOf(";", last);
                        e.delete(last, next);
                        Glob.qs[Glob.qsNavRadSet].transfer(e.toString(), 'w', 1);
                    } catch(Exception ex) {ex.printStackTrace();}
                    u.altnMsgBox.removeDeleteMsg();
                    return;
                }
                if (u.ltMsg) {
                    return;
                }
                int le = v.length();
                if (le > 3) le = 3;  // check only the first characters
                // This uses the same leading-character and full validation as the left field
                // before the record is rewritten.
                if (v.charAt(0) != '/' && !Calc.isNumeric(v.substring(0, le))) {
                   u.altnMsgBox.addInvalidEntryMsg();
                   return;
                }
                if (!FmcValidEntry.navRadPreselect(v.toString())) {
                   u.altnMsgBox.addInvalidEntryMsg();
                   return;
                }
                // Accept entry to preselect
                StringBuilder e = new StringBuilder(Glob.qs[Glob.qsNavRadSet].transfer(null, 'r', 0));
                int next = e.indexOf(";", 72);
                int last = next + 1;
                next = e.indexOf(";", last);
                next = e.indexOf(";", last);
                last = next + 1;
                next = e.indexOf(";", last);
                last = next + 1;
                next = e.indexOf(";", last);
                e.delete(last, next);
                // The new text fills the emptied right field in place, and then the scratchpad is
                // blanked.
                e.insert(last, v);
                Glob.qs[Glob.qsNavRadSet].transfer(e.toString(), 'w', 1);
                u.altnMsgBox.scrPadBlank();
            }
        }
    }
    
    void right6(ControlDisplayUnit u) {
        Thread t = new Thread(new ThreadR6(u));
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
    }
    
}
