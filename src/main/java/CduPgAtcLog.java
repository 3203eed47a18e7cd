/*
 * Renders a five-line page of the ATC message log held in Fans.msg, a 50-slot ring whose newest
 * entry is Fans.lastMsgIdx, and handles its keys. processAll counts back from the newest message
 * by five per page and passes each index to drawLine, which formats a time/status line and a
 * shortened text line; once Fans.msgBufferFull is set, indices below zero wrap to the top of the
 * ring. Left keys 1-5 ask Fans.deleteLogLine to remove the matching entry on a background thread,
 * right keys 1-5 open it, and right key 6 arms and then confirms erasing the log through the
 * shared Fans.eraseArmed flag. pgOfPages is used by drawing, deletion and selection alike, so all
 * three agree on which message a key refers to.
 */
import java.util.Calendar;
import java.util.TimeZone;

class CduPgAtcLog extends CduHub.Page {

    CduPgAtcLog(int id, int t) {super(id, t);}

    /**
     * One GMT calendar is reused for every line drawn, so the times shown are GMT hours and
     * minutes; drawLine sets its time before each read.
     */
    Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));

    /**
     * Fills one small/large line pair for ring slot idx. When the ring is not full, slots below
     * zero or above last have not been written and show blank. The large line is 24 characters
     * ending in '>', and any exception while formatting, such as a missing message, blanks both
     * lines instead of leaving stale text.
     */
    void drawLine(int[] lnSm, int[] lnBg, int idx, int last, boolean full) {
        // the message buffer is a ring of 50 entries
        if (full) {
            // Adding 50000, a multiple of 50, makes a negative offset positive before the modulo:
            // idx -3 becomes 49997, and 49997 % 50 = 47, the slot just below 0 in ring order.
            if (idx < 0)
                idx += 50000;
            idx %= 50;
        }

        if (idx < 0 || (idx > last && !full)) {
            setDispLine(lnSm, "________________________");
            setDispLine(lnBg, "________________________");
            return;
        }
        try {
            StringBuilder sb = new StringBuilder();
            cal.setTimeInMillis(Fans.msg[idx].millis1970);
            // Small line is the message time as HHMM, each part zero-padded by numSuffix00, then Z
            // and the status label, filling 24 columns.
            sb.append('_').append(Expression.numSuffix00((cal.get(Calendar.HOUR_OF_DAY))))
                    .append(Expression.numSuffix00((cal.get(Calendar.MINUTE))));
            // Status codes 0-7 map to the labels below; any other value falls through to TIMED
            // OUT.
            int stat = Fans.msg[idx].status;
            sb.append       (stat == 3 ? "Z______________SENT"              :
                             stat == 4 ? "Z__________ACCEPTED"              :
                             stat == 5 ? "Z__________REJECTED"              :
                             stat == 0 ? "Z_______________NEW"              :
                             stat == 1 ? "Z______________OPEN"              :
                             stat == 7 ? "Z_______________OLD"              :
                             stat == 2 ? "Z___________STANDBY"              :
                             stat == 6 ? "Z_____RESPONSE_RCVD"              :
                                         "Z_________TIMED_OUT");
            setDispLine(lnSm, sb.toString());
            sb.delete(0, sb.length());
            sb.append(Fans.msg[idx].txt.trim());
            // Only the part before a "---- RESPONSE" marker is shown; the test is > 0, so a marker
            // at position 0 is kept.
            int fnd = sb.indexOf("---- RESPONSE");
            if (fnd > 0)
                sb.delete(fnd, sb.length());
            // Deleting two characters from "^ ^" leaves the last caret, so the run collapses to
            // one '^', which becomes '_' below.
            fnd = sb.indexOf("^ ^");
            if (fnd > 0)
                sb.delete(fnd, fnd + 2);
            // A single leading '/' and then a single leading '^' are dropped, but not when it is
            // the only character.
            if (sb.length() > 1 && sb.charAt(0) == '/')
                sb.delete(0,1);
            if (sb.length() > 1 && sb.charAt(0) == '^')
                sb.delete(0,1);
            // Prefix marks direction: d_ for downlinked messages, u_ otherwise.
            sb.insert(0, Fans.msg[idx].isDwnLnk ? "d_" : "u_");
            // At most two "^ " pairs lose their caret, keeping the space, so each such separator
            // takes one column instead of two.
            int ds = sb.indexOf("^ ");
            if (ds > 0)
                sb.delete(ds, ds + 1);
            ds = sb.indexOf("^ ");
            if (ds > 0)
                sb.delete(ds, ds + 1);

            // Text longer than 23 characters is cut to 21 and given "..>", e.g. 30 characters
            // become 21 + 3 = 24; shorter text is padded to 23 and closed with '>'. The loop below
            // reads exactly 24 characters.
            if (sb.length() > 23)
                sb.delete(21, sb.length()).append("..>");
            else {
                CduHub.insert_(sb, sb.length(), 23);
                sb.append('>');
            }
            // Spaces and carets are shown as '_', the blank character used in every display string
            // here.
            for (int i = 0; i < 24; i++) {
                char c = sb.charAt(i);
                if (c == ' ' || c == '^')
                    sb.setCharAt(i, '_');
            }
            setDispLine(lnBg, sb.toString());
        } catch (Exception e) {
            setDispLine(lnSm, "________________________");
            setDispLine(lnBg, "________________________");
        }
    }

    @Override void processText6B() {
        // The label follows Fans.eraseArmed: ERASE LOG before the first press of right key 6,
        // CONFIRM while armed.
        setDispLine(CduHub.DSP_L6B, Fans.eraseArmed ? "<INDEX__________CONFIRM>" : "<INDEX________ERASE_LOG>");
    }

    @Override void processAll() {
        if (Network.notClient()) {
            int lastMsgIdx = Fans.lastMsgIdx;
            int logPages = Fans.logPages;
            // Clamps the page number in case logPages has shrunk since it was set.
            if (pgOfPages > logPages)
                pgOfPages = logPages;
            boolean bufferFull = Fans.msgBufferFull;
            StringBuilder sb = new StringBuilder("________ATC_LOG__").append(pgOfPages).append('/').append(logPages);
            CduHub.insert_(sb, 15, 23);
            sb.append("_++++++++++++++++-");
            setDispLine(CduHub.DSP_TIT, sb.toString());
            // Each page starts five messages further back: with lastMsgIdx 12, page 2 starts at 7
            // and shows 7, 6, 5, 4, 3, newest first. On a full ring, page 3 with lastMsgIdx 2
            // shows 2, 1, 0, then -1 and -2, which drawLine wraps to 49 and 48.
            int startIdx = lastMsgIdx - (pgOfPages - 1) * 5;
            drawLine(CduHub.DSP_L1S, CduHub.DSP_L1B, startIdx--, lastMsgIdx, bufferFull);
            drawLine(CduHub.DSP_L2S, CduHub.DSP_L2B, startIdx--, lastMsgIdx, bufferFull);
            drawLine(CduHub.DSP_L3S, CduHub.DSP_L3B, startIdx--, lastMsgIdx, bufferFull);
            drawLine(CduHub.DSP_L4S, CduHub.DSP_L4B, startIdx--, lastMsgIdx, bufferFull);
            drawLine(CduHub.DSP_L5S, CduHub.DSP_L5B, startIdx, lastMsgIdx, bufferFull);
            setDispLine(CduHub.DSP_L6S, "------------------------");
            processText6B();
        }
    }

    /**
     * Deletes the log entry under a left key after a short pause, at minimum priority so the key
     * handler returns at once.
     */
    class ThreadDel extends Thread {
        ControlDisplayUnit cdu;
        int line;
        /**
         * line is an offset back from the newest message, fixed when the key is pressed: page 2,
         * key 3 gives (2 - 1) * 5 + 3 - 1 = 7. Capturing it here keeps the target even if the page
         * changes during the pause.
         */
        ThreadDel(ControlDisplayUnit c, int l) { cdu = c; line = (pgOfPages - 1) * 5 + l - 1;}
        public void run() {
            cdu.setBlankTime(300);
            // The 500 ms pause is skipped when Option.ngFmc is set.
            if (!Option.ngFmc) {
                try {sleep(500);} catch (InterruptedException e) {}
            }
            // Nothing is deleted unless the CDU's delete function is armed, and the delete prompt
            // is cleared only when Fans.deleteLogLine reports success.
            if (cdu.isDeleteArmed())
                if (Fans.deleteLogLine(line))
                    cdu.fmcMsgBox.removeDeleteMsg();
        }
    }

    @Override void left1(ControlDisplayUnit cdu) {
        // Each of left keys 1-5 starts the same deletion task with its own row number.
        Thread t = new Thread(new ThreadDel(cdu, 1));
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
    }

    @Override void left2(ControlDisplayUnit cdu) {
        Thread t = new Thread(new ThreadDel(cdu, 2));
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
    }

    @Override void left3(ControlDisplayUnit cdu) {
        Thread t = new Thread(new ThreadDel(cdu, 3));
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
    }

    @Override void left4(ControlDisplayUnit cdu) {
        Thread t = new Thread(new ThreadDel(cdu, 4));
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
    }

    @Override void left5(ControlDisplayUnit cdu) {
        Thread t = new Thread(new ThreadDel(cdu, 5));
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
    }

    @Override void left6(ControlDisplayUnit cdu) {
        // Left key 6 returns to the ATC index page.
        cdu.selectCduPage(CduHub.pg[CduHub.pgAtcIndex], 500);
    }

    void selectMsg(ControlDisplayUnit cdu, int i) {
        cdu.setBlankTime(500);
        // Converts key i (1-5) to a ring slot: lastMsgIdx - (i - 1) - (page - 1) * 5. With
        // lastMsgIdx 3 on page 1, key 5 gives -1; that row is ignored unless the ring is full,
        // where it becomes slot 49.
        i = Fans.lastMsgIdx - --i - (pgOfPages - 1) * 5;
        if (i < 0) {
            if (!Fans.msgBufferFull)
                return;
            i += 50;
        }
        // A slot still outside 0-49 after one wrap, possible on later pages, is ignored.
        if (i < 0 || i >= 50) return;
        Fans.selectMsg(cdu, i);
    }

    @Override void right1(ControlDisplayUnit cdu) {selectMsg(cdu, 1);}
    @Override void right2(ControlDisplayUnit cdu) {selectMsg(cdu, 2);}
    @Override void right3(ControlDisplayUnit cdu) {selectMsg(cdu, 3);}
    @Override void right4(ControlDisplayUnit cdu) {selectMsg(cdu, 4);}
    @Override void right5(ControlDisplayUnit cdu) {selectMsg(cdu, 5);}

    class ThreadErase extends Thread {
        public void run() {
            if (!Option.ngFmc) {
                try {
                    sleep(600);
                } catch (InterruptedException e) {}
            }
            if (!Fans.eraseArmed) {
                Fans.eraseArmed = true;
                // Each CDU is compared with its own log page object, so only a CDU currently
                // showing that page is redrawn.
                if (Core.cduL.page == CduHub.pg[CduHub.pgAtcLogL])
                    Core.cduL.page.processText6B();
                if (Core.cduR.page == CduHub.pg[CduHub.pgAtcLogR])
                    Core.cduR.page.processText6B();
            } else {
                Fans.eraseArmed = false;
                Fans.deleteAllOldLogs();
            }
        }
    }

    /**
     * The erase step runs on a minimum-priority thread after a 600 ms pause, skipped when
     * Option.ngFmc is set.
     */
    @Override void right6(ControlDisplayUnit cdu) {
        cdu.setBlankTime(400);
        Thread t = new Thread(new ThreadErase());
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
    }

    @Override void pagePrev(ControlDisplayUnit cdu) {
        cdu.setBlankTime(400);
        // Page keys wrap: previous from page 1 goes to the last page, next from the last page goes
        // to page 1; the page is redrawn at once.
        pgOfPages = (pgOfPages <= 1 ? Fans.logPages : pgOfPages - 1);
        processAll();
    }

    @Override void pageNext(ControlDisplayUnit cdu) {
        cdu.setBlankTime(400);
        pgOfPages = (pgOfPages >= Fans.logPages ? 1 : pgOfPages + 1);
        processAll();
    }
}
