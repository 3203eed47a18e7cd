import java.util.Calendar;
import java.util.TimeZone;

class CduPgAtcIndex extends CduHub.Page {

    CduPgAtcIndex(int id, int t) {
        super(id, t);
    }

    @Override
    void processText6B() {
        // Printer states are checked in order: unpowered, then feeding or busy, then ready. left6
        // prints only in the ready state, matching the prompt shown here.
        setDispLine(
            CduHub.DSP_L6B,
            ! AislePrinter.powered ?
                "PRINTER_FAIL____________" :
                AislePrinter.feeding || AislePrinter.busy ?
                    "PRINTING________________" :
                    "<PRINT_LOG______________"
        );
    }

    @Override
    void processAll() {
        if (Network.notClient()) {
            setDispLine( CduHub.DSP_TIT, "_______ATC_INDEX________" );
            setDispLine( CduHub.DSP_L1S, "________________________" );
            setDispLine( CduHub.DSP_L1B, "<EMERGENCY___POS_REPORT>" );
            setDispLine( CduHub.DSP_L2S, "________________________" );
            setDispLine( CduHub.DSP_L2B, "<REQUEST____WHEN_CAN_WE>" );
            setDispLine( CduHub.DSP_L3S, "________________________" );
            setDispLine( CduHub.DSP_L3B, "<REPORT_________________" );
            setDispLine( CduHub.DSP_L4S, "________________________" );
            setDispLine( CduHub.DSP_L4B, "<LOG__________CLEARANCE>" );
            setDispLine( CduHub.DSP_L5S, "________________________" );
            setDispLine( CduHub.DSP_L5B, "<LOGON/STATUS_____VOICE>" );
            setDispLine( CduHub.DSP_L6S, "------------------------" );

            processText6B();
        }
    }

    @Override
    void left1(ControlDisplayUnit cdu) {
        cdu.selectCduPage(CduHub.pg[CduHub.pgEmergencyReport], 500);
    }

    @Override
    void left2(ControlDisplayUnit cdu) {
        cdu.selectCduPage(CduHub.pg[CduHub.pgAtcRequest], 500);
    }

    @Override
    void left3(ControlDisplayUnit cdu) {
        // A negative lastMsgIdx means there is no message, so specialJob receives send id -1 and
        // confirm code 0.
        int c, s, i = Fans.lastMsgIdx;
        if (i >= 0) {
            c = Fans.msg[i].confirmCode;
            s = Fans.msg[i].sendId;
        } else {
            c = 0;
            s = -1;
        }
        if (cdu.cduId == 'L') {
            CduHub.pg[CduHub.pgAtcReportL].specialJob(s, null, c);
            cdu.selectCduPage(CduHub.pg[CduHub.pgAtcReportL], 500);
        } else {
            CduHub.pg[CduHub.pgAtcReportR].specialJob(s, null, c);
            cdu.selectCduPage(CduHub.pg[CduHub.pgAtcReportR], 500);
        }
    }

    @Override
    void left4(ControlDisplayUnit cdu) {
        if (cdu.cduId == 'L') {
            // The log page's pgOfPages is reset to 1 before it is selected.
            CduHub.pg[CduHub.pgAtcLogL].pgOfPages = 1;
            cdu.selectCduPage(CduHub.pg[CduHub.pgAtcLogL], 500);
        } else {
            CduHub.pg[CduHub.pgAtcLogR].pgOfPages = 1;
            cdu.selectCduPage(CduHub.pg[CduHub.pgAtcLogR], 500);
        }
    }

    @Override
    void left5(ControlDisplayUnit cdu) {
        // The NG FMC logon page is selected with a delay of 0 instead of 500.
        if (Option.ngFmc)
            cdu.selectCduPage(CduHub.pg[CduHub.pgAtcLogonNg1], 0);
        else
            cdu.selectCduPage(CduHub.pg[CduHub.pgAtcLogonStatus], 500);
    }

    @Override
    void left6(ControlDisplayUnit cdu) {
        cdu.setBlankTime(400);
        if (AislePrinter.powered && ! AislePrinter.feeding && ! AislePrinter.busy)
        {
            // Any exception while building or sending the text ends the print without a message.
            try {
                Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
                StringBuilder sb = new StringBuilder();
                StringBuilder sP = new StringBuilder();
                // When the buffer is full all 50 slots are printed; otherwise slots 0 to
                // lastMsgIdx are printed. For example, lastMsgIdx 2 gives lim 3 and prints slots
                // 2, 1 and 0. With lastMsgIdx -1 only the trailer is printed.
                int lim = Fans.msgBufferFull ? 50 : Fans.lastMsgIdx + 1;
                for (int m = lim-1; m >= 0; --m)
                {
                    // The header line is a space, then HHMM of the message time in GMT, then a
                    // status text padded to a fixed width and ending in '^'. Status 0 to 7 maps to
                    // a text, and any other value prints as TIMED OUT.
                    cal.setTimeInMillis(Fans.msg[m].millis1970);
                    sb.delete(0, sb.length()).append(' ')
                        .append(Expression.numSuffix00(cal.get(Calendar.HOUR_OF_DAY)))
                        .append(Expression.numSuffix00(cal.get(Calendar.MINUTE)));
                    int stat = Fans.msg[m].status;
                    sb.append(
                        stat == 3 ?
                            "Z              SENT^" :
                            stat == 4 ?
                                "Z          ACCEPTED^" :
                                stat == 5 ?
                                    "Z          REJECTED^" :
                                    stat == 0 ?
                                        "Z               NEW^" :
                                        stat == 1 ?
                                            "Z              OPEN^" :
                                            stat == 7 ?
                                                "Z               OLD^" :
                                                stat == 2 ?
                                                    "Z           STANDBY^" :
                                                    stat == 6 ?
                                                        "Z     RESPONSE RCVD^" :
                                                        "Z         TIMED OUT^"
                    );
                    sP.append(sb.toString());
                    sb.delete(0, sb.length());
                    sb.append(Fans.msg[m].txt.trim());
                    // Everything from "---- RESPONSE" on is cut, but only when the marker is not
                    // at index 0.
                    int fnd = sb.indexOf("---- RESPONSE");
                    if (fnd > 0)
                        sb.delete(fnd, sb.length());
                    // Removing two characters turns the first "^ ^" into a single "^".
                    fnd = sb.indexOf("^ ^");
                    if (fnd > 0)
                        sb.delete(fnd, fnd+2);
                    // At most one leading '/' and then one leading '^' are stripped, and never
                    // down to an empty body.
                    if (sb.length() > 1 && sb.charAt(0) == '/')
                        sb.delete(0, 1);
                    if (sb.length() > 1 && sb.charAt(0) == '^')
                        sb.delete(0, 1);
                    sb.insert(0, Fans.msg[m].isDwnLnk ? "D:" : "U:");
                    // This is done twice and removes the '^' of the first two "^ " pairs, so "A^
                    // B" becomes "A B".
                    int ds = sb.indexOf("^ ");
                    if (ds > 0)
                        sb.delete(ds, ds+1);
                    ds = sb.indexOf("^ ");
                    if (ds > 0)
                        sb.delete(ds, ds+1);
                    // Bodies longer than 23 characters are cut to 21 and end "..>", giving 24; for
                    // example, a 30-character body becomes 24. The loop below reads indices 0 to
                    // 23, so the other branch must also leave at least 24 characters.
                    if (sb.length() > 23)
                        sb.delete(21, sb.length()).append("..>");
                    else {
                        CduHub.insertChar(sb, sb.length(), 23, ' ');
                        sb.append('>');
                    }
                    // Only '^' actually changes here, becoming a space; characters from index 24
                    // on are not touched.
                    for (int i = 0; i < 24; ++i) {
                        char c = sb.charAt(i);
                        if (c == ' ' || c == '^')
                            sb.setCharAt(i, ' ');
                    }
                    sP.append(sb.toString()).append('^');
                }
                // A trailer of an extra '^' and the current UTC time with seconds ends the text.
                sP.append('^').append(Expression.getUtcStringWithSec(FmcGlobal.getCalendar()));

                // The whole log is handed to the printer queue in a single write.
                Glob.qs[Glob.qsPrinterText].transfer(sP.toString(), 'w', 1);
            } catch (Exception ignored) {}
        }
    }

    @Override
    void right1(ControlDisplayUnit cdu) {
        cdu.selectCduPage(CduHub.pg[CduHub.pgPosReport], 500);
    }

    @Override
    void right2(ControlDisplayUnit cdu) {
        cdu.selectCduPage(CduHub.pg[CduHub.pgWhenCanWeExpect], 500);
    }

    @Override
    void right4(ControlDisplayUnit cdu) {
        cdu.selectCduPage(CduHub.pg[CduHub.pgVerifyReqClrnce], 500);
    }

    @Override
    void right5(ControlDisplayUnit cdu) {
        cdu.selectCduPage(CduHub.pg[CduHub.pgVerifyReqVoice], 500);
    }
}
