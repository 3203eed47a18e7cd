/**
 * Renders the altitude-request page and handles its line-select keys, with all request state kept
 * in static Fans fields (reqAltFeet, reqAltStr, reqStepToStr, bitmask1). processAll redraws the
 * lines from that state. Most key handlers start a low-priority thread that waits 600 ms on a
 * non-NG FMC, then changes Fans and calls Fans.sendGlob and Fans.composeRequestElements. Deletes
 * take effect only when the CDU has delete armed. New elements are refused while
 * Fans.isRequestMsgFull() holds. Page keys move to the route and speed request pages, or to the
 * verify page, choosing the L or R variant by cduId.
 */
class CduPgAtcAltRequest extends CduHub.Page {

    CduPgAtcAltRequest(int id, int t) {
        super(id, t);
    }

    @Override
    void processAll() {
        // Only a non-client draws the page; on a client, processAll leaves every line as it was.
        if (Network.notClient()) {
            setDispLine(CduHub.DSP_TIT, "___ATC_ALT_REQUEST__1/4_++++++++++++++++++-");

            // -9999 marks that no altitude is entered. ThreadBit and ThreadDueTo return on the
            // same value, so every prompt below stays inert until an altitude exists.
            if (Fans.reqAltFeet > -9999) {
                StringBuilder sb = new StringBuilder();
                sb.append(Fans.reqAltStr);
                CduHub.insert_(sb, sb.length(), 15);
                // The same test makes right1 ignore its key, so the CRZ CLB prompt and its key
                // handler must change together. For example, with crzAlt 35000 and a request of
                // 33000 the prompt is hidden.
                if ((Fans.bitmask1 & 0x200) != 0 || Fans.reqAltFeet <= FmcVnav.predA.crzAlt) {
                    setDispLine(CduHub.DSP_L1S, "_ALTITUDE_______________");
                    sb.append("_________");
                } else {
                    // Bit 0x400 is the CRZ CLB selection toggled by right1. Once it is set, the
                    // variant without the '>' prompt is shown.
                    if ((Fans.bitmask1 & 0x400) != 0)
                        sb.append("__CRZ_CLB");
                    else
                        sb.append("_CRZ_CLB>++++++-");
                    setDispLine(CduHub.DSP_L1S, "_ALTITUDE________REQUEST");
                }
                setDispLine(CduHub.DSP_L1B, sb.toString());

                sb.delete(0, sb.length());
                // Bit 0x200 suppresses the step-at field; otherwise an empty reqStepToStr shows as
                // dashes.
                if ((Fans.bitmask1 & 0x200) != 0) {
                    setDispLine(CduHub.DSP_L2S, "____________MAINTAIN_OWN");
                    sb.append("_________");
                } else {
                    if (Fans.reqStepToStr.isEmpty()) {
                        sb.append("-----____");
                    } else {
                        sb.append(Fans.reqStepToStr);
                        CduHub.insert_(sb, sb.length(), 9);
                    }
                    setDispLine(CduHub.DSP_L2S, "_STEP_AT____MAINTAIN_OWN");
                }
                // Bit 0x800 is the SEPARATION/VMC selection toggled by right2.
                if ((Fans.bitmask1 & 0x800) != 0)
                    sb.append("_SEPARATION/VMC");
                else
                    sb.append("SEPARATION/VMC>+++++++-");
                setDispLine(CduHub.DSP_L2B, sb.toString());

                setDispLine(CduHub.DSP_L3S, "__________________DUE_TO");
                // Bit 0x2000 is the performance reason set by right3 through ThreadDueTo.
                setDispLine(CduHub.DSP_L3B, (Fans.bitmask1
                    & 0x2000) != 0 ? "_____________PERFORMANCE" : "____________PERFORMANCE>-");

                setDispLine(CduHub.DSP_L4S, "__________________DUE_TO");
                sb.delete(0, sb.length());
                // Bit 0x1000 (AT PILOT DISC, left4) and bit 0x4000 (weather, right4) share this
                // line.
                sb.append((Fans.bitmask1 & 0x1000) != 0 ? "AT_PILOT_DISC_" : "<AT_PILOT_DISC");
                sb.append((Fans.bitmask1 & 0x4000) != 0 ? "___WEATHER" : "__WEATHER>");
                // The tail depends on which of the two bits is set. With neither set, a single '-'
                // is added. With only 0x4000 set, the '-…+' run is added. With only 0x1000 set,
                // the first two tests fail and the '+…-' run is added. With both set, nothing is
                // appended.
                if ((Fans.bitmask1 & 0x5000) == 0)
                    sb.append('-');
                else if ((Fans.bitmask1 & 0x1000) == 0)
                    sb.append("--------------+");
                else if ((Fans.bitmask1 & 0x4000) == 0)
                    sb.append("++++++++++++++-");
                setDispLine(CduHub.DSP_L4B, sb.toString());
            } else {
                setDispLine(CduHub.DSP_L1S, "_ALTITUDE_______________");
                setDispLine(CduHub.DSP_L1B, "-----___________________");
                setDispLine(CduHub.DSP_L2S, "________________________");
                setDispLine(CduHub.DSP_L2B, "________________________");
                setDispLine(CduHub.DSP_L3S, "________________________");
                setDispLine(CduHub.DSP_L3B, "________________________");
                setDispLine(CduHub.DSP_L4S, "________________________");
                setDispLine(CduHub.DSP_L4B, "________________________");
            }

            setDispLine(CduHub.DSP_L5S, "________________________");
            setDispLine(CduHub.DSP_L5B, "________________________");
            setDispLine(CduHub.DSP_L6S, "------------------------");
            setDispLine(CduHub.DSP_L6B, "<REQUEST_________VERIFY>");
        }
    }

    /**
     * Handles the altitude entry from the scratchpad. An empty scratchpad does nothing. With
     * delete armed, the result of Fans.cduDeleteReqAlt chooses between clearing the delete message
     * and reporting an invalid delete. Otherwise, and only when ltMsg is clear,
     * Fans.cduEntryReqAlt parses the text and the scratchpad is blanked on success.
     */
    class ThreadL1 extends Thread {
        ControlDisplayUnit cdu;
        ThreadL1(ControlDisplayUnit c) { cdu = c; }
        @Override
        public void run() {
            cdu.setBlankTime(400);
            if (! Option.ngFmc) {
                try {
                    // An interrupt only shortens the wait; processing still continues.
                    sleep(600L);
                } catch (InterruptedException e) {}
            }
            StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0)));
            if (FmcValidEntry.emptyScratchpad(scrpad))
                return;
            if (cdu.isDeleteArmed()) {
                if (Fans.cduDeleteReqAlt())
                    cdu.fmcMsgBox.removeDeleteMsg();
                else
                    cdu.fmcMsgBox.addInvalidDeleteMsg();
            } else if (! cdu.ltMsg) {
                // The capacity check applies only while no altitude is stored, so replacing an
                // existing altitude is allowed even when the request message is full.
                if (Fans.reqAltStr.isEmpty() && Fans.isRequestMsgFull())
                    return;
                if (Fans.cduEntryReqAlt(scrpad))
                    cdu.fmcMsgBox.scrPadBlank();
                else
                    cdu.fmcMsgBox.addInvalidEntryMsg();
            }
        }
    }

    @Override
    void left1(ControlDisplayUnit cdu) {
        // Running the work on its own thread keeps the 600 ms wait and the scratchpad read off the
        // caller's thread.
        Thread t = new Thread(new ThreadL1(cdu));
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
    }

    /**
     * Handles the step-at entry. It follows ThreadL1's order of checks but stores the text itself
     * instead of calling a Fans parser.
     */
    class ThreadL2 extends Thread {
        ControlDisplayUnit cdu;
        ThreadL2(ControlDisplayUnit c) { cdu = c; }
        @Override
        public void run() {
            cdu.setBlankTime(400);
            if (! Option.ngFmc) {
                try {
                    sleep(600L);
                } catch (InterruptedException e) {}
            }
            StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(
                                     Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0).toString()));
            if (FmcValidEntry.emptyScratchpad(scrpad))
                return;
            if (cdu.isDeleteArmed()) {
                // A delete succeeds only if a step-at value exists. Clearing it is followed by
                // sendGlob and composeRequestElements, as every change to Fans on this page is.
                if (! Fans.reqStepToStr.isEmpty()) {
                    Fans.reqStepToStr = "";
                    Fans.sendGlob();
                    Fans.composeRequestElements();
                    cdu.fmcMsgBox.removeDeleteMsg();
                } else {
                    cdu.fmcMsgBox.addInvalidDeleteMsg();
                }
            } else if (! cdu.ltMsg) {
                String s = scrpad.toString();
                // Length is the only check, so up to 7 characters of any content are accepted. For
                // example, "ABCDEFGH" (8 characters) is rejected.
                if (s.length() > 7) {
                    cdu.fmcMsgBox.addInvalidEntryMsg();
                } else {
                    // As in ThreadL1, a full request message blocks only a new step-at value, not
                    // a replacement.
                    if (Fans.reqStepToStr.isEmpty() && Fans.isRequestMsgFull())
                        return;
                    Fans.reqStepToStr = s.toString();
                    Fans.sendGlob();
                    Fans.composeRequestElements();
                    cdu.fmcMsgBox.scrPadBlank();
                }
            }
        }
    }

    @Override
    void left2(ControlDisplayUnit cdu) {
        Thread t = new Thread(new ThreadL2(cdu));
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
    }

    @Override
    void left4(ControlDisplayUnit cdu) {
        // ThreadBit does not call setBlankTime itself, so each caller sets it before starting the
        // thread.
        cdu.setBlankTime(400);
        // AT PILOT DISC
        Thread t = new Thread(new ThreadBit(cdu, 4096));
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
    }

    @Override
    void left6(ControlDisplayUnit cdu) {
        cdu.selectCduPage(CduHub.pg[CduHub.pgAtcRequest], 500);
    }

    /**
     * Toggles one flag bit in Fans.bitmask1. It ignores the scratchpad and ltMsg, acting only on
     * whether delete is armed.
     */
    class ThreadBit extends Thread {
        ControlDisplayUnit cdu;
        int bit;
        ThreadBit(ControlDisplayUnit c, int b) { cdu = c; bit = b; }
        @Override
        public void run() {
            if (Fans.reqAltFeet == -9999) return;
            if (! Option.ngFmc) {
                try {
                    sleep(600L);
                } catch (InterruptedException e) {}
            }
            if (cdu.isDeleteArmed()) {
                if ((Fans.bitmask1 & bit) != 0) {
                    // For a single bit below bit 31, MAX_VALUE minus the bit is a mask with that
                    // bit and the sign bit cleared. For example, 1024 gives 0x7FFFFBFF.
                    Fans.bitmask1 &= Integer.MAX_VALUE - bit;
                    Fans.sendGlob();
                    Fans.composeRequestElements();
                    cdu.fmcMsgBox.removeDeleteMsg();
                } else {
                    cdu.fmcMsgBox.addInvalidDeleteMsg();
                }
            } else if ((Fans.bitmask1 & bit) == 0) {
                // The capacity check comes before setting the bit, so a full message leaves the
                // flag unset.
                if (Fans.isRequestMsgFull()) return;
                Fans.bitmask1 |= bit;
                Fans.sendGlob();
                Fans.composeRequestElements();
            }
        }
    }

    @Override
    void right1(ControlDisplayUnit cdu) {
        cdu.setBlankTime(400);
        // setBlankTime has already run, so the blank period applies even when the key is ignored
        // here.
        if ((Fans.bitmask1 & 0x200) != 0
            || Fans.reqAltFeet <= FmcVnav.predA.crzAlt)
            return;
        // CRZ CLB
        Thread t = new Thread(new ThreadBit(cdu, 1024));
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
    }

    /**
     * Handles the two due-to reasons: wx true selects weather (0x4000) and wx false selects
     * performance (0x2000).
     */
    class ThreadDueTo extends Thread {
        ControlDisplayUnit cdu;
        boolean wx;
        ThreadDueTo(ControlDisplayUnit c, boolean w) { cdu = c; wx = w; }
        @Override
        public void run() {
            if (Fans.reqAltFeet == -9999) return;
            if (! Option.ngFmc) {
                try {
                    sleep(600L);
                } catch (InterruptedException e) {}
            }
            if (cdu.isDeleteArmed()) {
                if (wx) {
                    if ((Fans.bitmask1 & 0x4000) != 0) {
                        // 0x7fffbfff clears the weather bit 0x4000, together with the sign bit.
                        Fans.bitmask1 &= 0x7fffbfff;
                        Fans.sendGlob();
                        Fans.composeRequestElements();
                        cdu.fmcMsgBox.removeDeleteMsg();
                    } else {
                        cdu.fmcMsgBox.addInvalidDeleteMsg();
                    }
                } else {
                    if ((Fans.bitmask1 & 0x2000) != 0) {
                        // 0x7fffdfff clears the performance bit 0x2000, together with the sign
                        // bit.
                        Fans.bitmask1 &= 0x7fffdfff;
                        Fans.sendGlob();
                        Fans.composeRequestElements();
                        cdu.fmcMsgBox.removeDeleteMsg();
                    } else {
                        cdu.fmcMsgBox.addInvalidDeleteMsg();
                    }
                }
            } else {
                // The full check applies only when neither reason is set, because choosing one
                // reason when the other is set only swaps them.
                if ((Fans.bitmask1 & 0x6000) == 0 && Fans.isRequestMsgFull())
                    return;
                // weather and performance exclude each other
                if (wx) {
                    if ((Fans.bitmask1 & 0x4000) == 0) {
                        Fans.bitmask1 |= 0x4000;
                        // Setting weather clears performance in the same step, which keeps the two
                        // mutually exclusive.
                        Fans.bitmask1 &= 0x7fffdfff;
                        Fans.sendGlob();
                        Fans.composeRequestElements();
                    }
                } else {
                    if ((Fans.bitmask1 & 0x2000) == 0) {
                        Fans.bitmask1 |= 0x2000;
                        Fans.bitmask1 &= 0x7fffbfff;
                        Fans.sendGlob();
                        Fans.composeRequestElements();
                    }
                }
            }
        }
    }

    @Override
    void right2(ControlDisplayUnit cdu) {
        cdu.setBlankTime(400);
        // SEPARATION/VMC
        Thread t = new Thread(new ThreadBit(cdu, 2048));
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
    }

    @Override
    void right3(ControlDisplayUnit cdu) {
        cdu.setBlankTime(400);
        Thread t = new Thread(new ThreadDueTo(cdu, false));
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
    }

    @Override
    void right4(ControlDisplayUnit cdu) {
        cdu.setBlankTime(400);
        Thread t = new Thread(new ThreadDueTo(cdu, true));
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
    }

    @Override
    void right6(ControlDisplayUnit cdu) {
        // The request elements are rebuilt before the verify page opens, so it reflects edits made
        // on this page.
        Fans.composeRequestElements();
        if (cdu.cduId == 'L') {
            // The verify page's pgOfPages is reset to 1 before it is selected.
            CduHub.pg[CduHub.pgVerifyRequestL].pgOfPages = 1;
            cdu.selectCduPage(CduHub.pg[CduHub.pgVerifyRequestL], 500);
        } else {
            CduHub.pg[CduHub.pgVerifyRequestR].pgOfPages = 1;
            cdu.selectCduPage(CduHub.pg[CduHub.pgVerifyRequestR], 500);
        }
    }

    @Override
    void pagePrev(ControlDisplayUnit cdu) {
        if (cdu.cduId == 'L')
            cdu.selectCduPage(CduHub.pg[CduHub.pgAtcRteRequestL], 500);
        else
            cdu.selectCduPage(CduHub.pg[CduHub.pgAtcRteRequestR], 500);
    }

    @Override
    void pageNext(ControlDisplayUnit cdu) {
        if (cdu.cduId == 'L')
            cdu.selectCduPage(CduHub.pg[CduHub.pgAtcSpdRequestL], 500);
        else
            cdu.selectCduPage(CduHub.pg[CduHub.pgAtcSpdRequestR], 500);
    }
}
