/**
 * Shows and edits the ATC logon/status page: processAll rebuilds every line from shared fields in
 * Fans, FmcRte, FmcDataLink and Option, and the key handlers change those fields. Entries for
 * logon centre, flight number and tail number run on minimum-priority threads that wait 500 ms,
 * read and trim the scratchpad, then validate it, while logon, logoff and the ADS toggles act at
 * once. Each direct change to a Fans field here is followed by Fans.sendGlob(). The page text is
 * built only in processAll, and only on a non-client instance.
 */
class CduPgAtcLogon extends CduHub.Page {

    CduPgAtcLogon(int id, int t) {super(id, t);}

    @Override void processAll() {
        if (Network.notClient()) {
            // A failure part way through is printed, and lines not yet set keep their previous
            // text.
            try {
                setDispLine(CduHub.DSP_TIT, "____ATC_LOGON/STATUS____");
                String lo = Fans.logonTo.toString();
                String fn = FmcRte.fltNumberStr.toString();
                String ac = Fans.actCtr.toString();
                StringBuilder s1 = new StringBuilder();
                StringBuilder s2 = new StringBuilder();
                setDispLine(CduHub.DSP_L2S, "_FLT_NO_________________");
                // An empty flight number shows eight 'b' placeholder characters.
                if (fn.isEmpty())
                    setDispLine(CduHub.DSP_L2B, "bbbbbbbb________________");
                else {
                    s1.append(fn);
                    CduHub.insert_(s1, s1.length(), 8);
                    s1.append("________________");
                    setDispLine(CduHub.DSP_L2B, s1.toString());
                }
                s1.delete(0, s1.length());
                // Logon field: the entered centre if any; otherwise bbbb when there is no active
                // centre, or dashes while one is active.
                if (!lo.isEmpty())
                    s1.append(lo).append("____________");
                else
                    s1.append(ac.isEmpty() ? "bbbb____________" : "----____________");
                // The LOGON prompt and status appear only with a logon centre, a flight number and
                // the data link on. logonTimer picks the status: below 1 SEND>, 1 to 5 SENDING, 5
                // to 8 SENT, 8 to 11 ACCEPTED, 11 or more SEND> again; a timer of 6 shows SENT.
                if (lo.isEmpty() || fn.isEmpty() || !FmcDataLink.isDataLinkOn) {
                    setDispLine(CduHub.DSP_L1S, "_LOGON_TO_______________");
                    s1.append("________");
                } else {
                    setDispLine(CduHub.DSP_L1S, "_LOGON_TO__________LOGON");
                    if (Fans.logonTimer < 1.f)
                        s1.append("___SEND>");
                    else if (Fans.logonTimer < 5.f)
                        s1.append("_SENDING");
                    else if (Fans.logonTimer < 8.f)
                        s1.append("____SENT");
                    else if (Fans.logonTimer < 11.f)
                        s1.append("ACCEPTED");
                    else
                        s1.append("___SEND>");
                }
                setDispLine(CduHub.DSP_L1B, s1.toString());
                s1.delete(0, s1.length());
                s1.append("_TAIL_NO_________");
                // Tail number row is Option.strRegoFans padded to 20 columns, followed by the
                // active centre when one is set.
                s2.append(Option.strRegoFans).append("____________");
                CduHub.insert_(s2, s2.length(), 20);
                if (ac.isEmpty()) {
                    s1.append("_______");
                    s2.append("____");
                } else {
                    s1.append("ATC_CTR");
                    s2.append(ac);
                }
                setDispLine(CduHub.DSP_L3S, s1.toString());
                setDispLine(CduHub.DSP_L3B, s2.toString());
                s1.delete(0, s1.length());
                // ATC COMM with SELECT OFF appears once logonTimer reaches 8, the ACCEPTED band,
                // or while a centre is active.
                if (Fans.logonTimer >= 8.f || !ac.isEmpty()) {
                    s1.append("_ATC_COMM_______");
                    setDispLine(CduHub.DSP_L4B, "<SELECT_OFF_____________");
                } else {
                    s1.append("________________");
                    setDispLine(CduHub.DSP_L4B, "________________________");
                }
                s1.append(ac.isEmpty() ? "________" : "NEXT_CTR");
                setDispLine(CduHub.DSP_L4S, s1.toString());
                s1.delete(0, s1.length());
                // adsMode 0 is OFF, 1 is ARM, any other value ACT; both ARM and ACT offer SELECT
                // OFF.
                if (Fans.adsMode == 0) {
                    setDispLine(CduHub.DSP_L5S, "_ADS_(OFF)_____ADS_EMERG");
                    s1.append("<SELECT_ARM");
                } else if (Fans.adsMode == 1){
                    setDispLine(CduHub.DSP_L5S, "_ADS_(ARM)_____ADS_EMERG");
                    s1.append("<SELECT_OFF");
                } else {
                    setDispLine(CduHub.DSP_L5S, "_ADS_(ACT)_____ADS_EMERG");
                    s1.append("<SELECT_OFF");
                }
                s1.append(Fans.adsEmergOn ? "__SELECT_OFF>" : "___SELECT_ON>");
                setDispLine(CduHub.DSP_L5B, s1.toString());
                setDispLine(CduHub.DSP_L6S, "--------------_DATA_LINK");
                // With the data link off, the status text is FmcDataLink.cduCommFaultR.
                setDispLine(CduHub.DSP_L6B, FmcDataLink.isDataLinkOn ? "<INDEX_____________READY" :
                        "<INDEX___________" + FmcDataLink.cduCommFaultR);
            } catch (Exception e){e.printStackTrace();}
        }
    }

    class ThreadL1 extends Thread {
        ControlDisplayUnit cdu;
        ThreadL1(ControlDisplayUnit c) { cdu = c; }
        public void run() {
            cdu.setBlankTime(300);
            try{sleep(500);}catch(InterruptedException e){}
            StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(
                    Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0).toString()));
            // An empty scratchpad does nothing.
            if (FmcValidEntry.emptyScratchpad(scrpad)) return;
            if (cdu.isDeleteArmed()) {
                // DELETE clears the logon centre; logonTimer goes to 0 with no active centre, or
                // to 11, past the ACCEPTED band, while one is active.
                Fans.logonTo = "";
                Fans.logonTimer = Fans.actCtr.isEmpty() ? 0.f : 11.f;
                Fans.sendGlob();
                cdu.fmcMsgBox.removeDeleteMsg();
            } else {
                // While cdu.ltMsg is set the entry is ignored without any message.
                if (cdu.ltMsg) return;
                String s = scrpad.toString();
                // Only exactly four alphanumeric characters are accepted; anything else raises an
                // invalid-entry message and keeps the scratchpad text.
                if (s.length() == 4 && Calc.isAlphanumeric(s)) {
                    Fans.logonTo = s;
                    cdu.fmcMsgBox.scrPadBlank();
                    Fans.sendGlob();
                } else {
                    cdu.fmcMsgBox.addInvalidEntryMsg();
                }
            }
        }
    }

    @Override void left1(ControlDisplayUnit cdu) {
        // Scratchpad keys run their work on a minimum-priority thread so the handler returns at
        // once.
        Thread t = new Thread(new ThreadL1(cdu));
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
    }

    class ThreadL2 extends Thread {
        ControlDisplayUnit cdu;
        ThreadL2(ControlDisplayUnit c) { cdu = c; }
        public void run() {
            cdu.setBlankTime(300);
            try{sleep(500);}catch(InterruptedException e){}
            StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(
                    Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0).toString()));
            if (FmcValidEntry.emptyScratchpad(scrpad)) return;
            if (cdu.isDeleteArmed()) {
                // DELETE is refused on the flight number field.
                cdu.fmcMsgBox.addInvalidDeleteMsg();
                return;
            } else
                if (cdu.ltMsg) return;
            // Up to eight characters are written to the shared entry Glob.qs[Glob.qsFmcFltNo];
            // longer input is rejected.
            if (scrpad.length() > 8)
                cdu.fmcMsgBox.addInvalidEntryMsg();
            else {
                Glob.qs[Glob.qsFmcFltNo].transfer(scrpad.toString(), 'w', 1);
                cdu.fmcMsgBox.scrPadBlank();
            }
        }
    }

    @Override void left2(ControlDisplayUnit cdu) {
        Thread t = new Thread(new ThreadL2(cdu));
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
    }

    class ThreadL3 extends Thread {
        ControlDisplayUnit cdu;
        ThreadL3(ControlDisplayUnit c) { cdu = c; }
        public void run() {
            cdu.setBlankTime(300);
            try{sleep(500);}catch(InterruptedException e){}
            StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(
                    null, 'r', 0).toString()));
            if (FmcValidEntry.emptyScratchpad(scrpad)) return;
            if (cdu.isDeleteArmed()) {
                cdu.fmcMsgBox.addInvalidDeleteMsg();
            } else {
                if (cdu.ltMsg) return;
                // The tail number is not stored: the scratchpad is cleared and, if the entry
                // matches neither Option.strRego nor Option.strRegoFans, a verify-tail-number
                // message is raised.
                cdu.fmcMsgBox.scrPadBlank();
                if (!(scrpad.toString().equals(Option.strRego))
                  && !scrpad.toString().equals(Option.strRegoFans))
                    FmcGlobal.addHiMsg(FmcGlobal.msgs.hiVerifyTailNumber);
            }
        }
    }

    @Override void left3(ControlDisplayUnit cdu) {
        Thread t = new Thread(new ThreadL3(cdu));
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
    }

    @Override void left4(ControlDisplayUnit cdu) {
        cdu.setBlankTime(400);
        Fans.cduLogoff();
    }

    @Override void left5(ControlDisplayUnit cdu) {
        cdu.setBlankTime(400);
        // Toggles between 0 (OFF) and 2 (ACT); from 1 (ARM) it goes to OFF, so this key never sets
        // ARM.
        Fans.adsMode = (Fans.adsMode == 0 ? 2 : 0);
        Fans.sendGlob();
    }

    @Override void left6(ControlDisplayUnit cdu) {
        cdu.selectCduPage(CduHub.pg[CduHub.pgAtcIndex], 500);
    }

    @Override void right1(ControlDisplayUnit cdu) {
        cdu.setBlankTime(400);
        // Logon is started through Fans.cduLogon; the status shown beside the prompt comes from
        // logonTimer.
        Fans.cduLogon();
    }

    @Override void right5(ControlDisplayUnit cdu) {
        cdu.setBlankTime(400);
        // Flips the ADS emergency flag, which processAll shows as SELECT ON or SELECT OFF.
        Fans.adsEmergOn = !Fans.adsEmergOn;
        Fans.sendGlob();
    }
}
