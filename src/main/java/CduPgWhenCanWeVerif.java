/**
 * Builds a CDU page for composing a "when can we expect" verify request from shared Fans state,
 * lets the crew edit up to three free-text slots, and sends the request as a downlink. processAll
 * redraws the page only when Network.notClient() holds. It picks a layout from whenCanWeAltMode
 * and whenCanWeBackOnRte, and records in firstTxtLine which left-key row holds the first free-text
 * slot. The left-key handlers start ThreadTxt workers that subtract firstTxtLine from the pressed
 * row to find the slot, so the page must have been drawn with the current layout first. right5
 * starts ThreadDownlinkRequest, which builds the record and the FansRobot elements, queues it and
 * clears the request; Fans.sending is shared by right5, that worker and the SEND prompt.
 */
class CduPgWhenCanWeVerif extends CduHub.Page {
    /**
     * Row offset of free-text slot 0, counted from the left2 key. It is 0 with neither an altitude
     * element nor back-on-route, 1 with exactly one of them, and 2 with both.
     */
    int firstTxtLine;

    CduPgWhenCanWeVerif(int dispNum, int pgType) {
        super(dispNum, pgType);
    }

    /**
     * An empty slot shows an entry prompt; a filled one is passed through
     * Expression.getUnderscoredAnd24 for display. The index used here is 0 to 2.
     */
    String getTxt(int i) {
        return Fans.whenCanWeTxt[i].isEmpty() ? "<_______________________" : Expression.getUnderscoredAnd24(Fans.whenCanWeTxt[i]);
    }

    void processAll() {
        if (Network.notClient()) {
            StringBuilder sbText = new StringBuilder();
            setDispLine(CduHub.DSP_TIT, "___VERIFY_REQUEST___1/1_+++++++++++++++++-");

            setDispLine(CduHub.DSP_L6S, "------------------------");
            setDispLine(CduHub.DSP_L6B, "<WHEN_CAN_WE____________");

            if (!Fans.isAnyWhenCanWeExpectSet()) {
                setDispLine(CduHub.DSP_L1B, "________________________");
                setDispLine(CduHub.DSP_L1S, "________________________");
                setDispLine(CduHub.DSP_L2B, "________________________");
                setDispLine(CduHub.DSP_L2S, "________________________");
                setDispLine(CduHub.DSP_L3B, "________________________");
                setDispLine(CduHub.DSP_L3S, "________________________");
                setDispLine(CduHub.DSP_L4B, "________________________");
                setDispLine(CduHub.DSP_L4S, "________________________");
                setDispLine(CduHub.DSP_L5B, "________________________");
                setDispLine(CduHub.DSP_L5S, "________________________");
                return;
            }

            //_WHEN_CAN_WE_EXPECT_____
            setDispLine(CduHub.DSP_L1S, "_WHEN_CAN_WE_EXPECT_____");
            if (Fans.whenCanWeSpdStr.isEmpty()) {
                setDispLine(CduHub.DSP_L1B, "________________________");
            } else {
                setDispLine(CduHub.DSP_L1B, Fans.whenCanWeSpdStr + "_____________________");
            }

            // Mode 0 means no altitude element. The free text then starts on L2 with three slots,
            // or on L3 with two slots when back-on-route takes L2.
            if (Fans.whenCanWeAltMode == 0) {
                if (Fans.whenCanWeBackOnRte) {
                    //_BACK_ON_ROUTE__________
                    //________________________
                    setDispLine(CduHub.DSP_L2S, "_BACK_ON_ROUTE__________");
                    setDispLine(CduHub.DSP_L2B, "________________________");
                    ///FREE_TEXT______________
                    //full slot 1             
                    //full slot 2             
                    firstTxtLine = 1;
                    setDispLine(CduHub.DSP_L3S, "/FREE_TEXT______________");
                    setDispLine(CduHub.DSP_L3B, getTxt(0));
                    setDispLine(CduHub.DSP_L4B, getTxt(1));
                } else {
                    ///FREE_TEXT______________
                    //full slot 1             
                    //full slot 2             
                    //full slot 3             
                    firstTxtLine = 0;
                    setDispLine(CduHub.DSP_L2S, "/FREE_TEXT______________");
                    setDispLine(CduHub.DSP_L2B, getTxt(0));
                    setDispLine(CduHub.DSP_L3S, "________________________");
                    setDispLine(CduHub.DSP_L3B, getTxt(1));
                    setDispLine(CduHub.DSP_L4B, getTxt(2));
                }
                // Shared by both branches. In the back-on-route layout, slot 1 sits on L4B under
                // this blank label.
                setDispLine(CduHub.DSP_L4S, "________________________");
            } else {
                // The altitude text is padded with underscores and passed to CduHub.insert_ with
                // its length and 24 before modes 1 to 3 show it on L2B.
                sbText.append(Fans.whenCanWeAltStr).append("__________________");
                CduHub.insert_(sbText, sbText.length(), 24);

                if (Fans.whenCanWeAltMode == 1) {
                    //_CRUISE_CLB_TO__________
                    //fl___ or m_____________
                    setDispLine(CduHub.DSP_L2S, "_CRUISE_CLB_TO__________");
                    setDispLine(CduHub.DSP_L2B, sbText.toString());

                } else if (Fans.whenCanWeAltMode == 2) {
                    //_CLIMB_TO_______________
                    //fl___ or m_____________
                    setDispLine(CduHub.DSP_L2S, "_CLIMB_TO_______________");
                    setDispLine(CduHub.DSP_L2B, sbText.toString());

                } else if (Fans.whenCanWeAltMode == 3) {
                    //_DESCENT_TO_____________
                    //fl___ or m_____________
                    setDispLine(CduHub.DSP_L2S, "_DESCENT_TO_____________");
                    setDispLine(CduHub.DSP_L2B, sbText.toString());

                } else {
                    //_HIGHER_ALT_____________ or LOWER_ALT______________
                    //________________________
                    if (Fans.whenCanWeAltMode == 4) {
                        // Mode 4 reads higher and every other value above 3 reads lower. Neither
                        // shows an altitude value, so L2B stays blank.
                        setDispLine(CduHub.DSP_L2S, "_HIGHER_ALT_____________");
                    } else {
                        setDispLine(CduHub.DSP_L2S, "_LOWER_ALT______________");
                    }
                    setDispLine(CduHub.DSP_L2B, "________________________");

                }

                // With an altitude element on L2, back-on-route takes L3 and leaves one slot on L4
                // (firstTxtLine 2). Otherwise slots 0 and 1 sit on L3 and L4 (firstTxtLine 1).
                if (Fans.whenCanWeBackOnRte) {
                    //_BACK_ON_ROUTE__________
                    //________________________
                    setDispLine(CduHub.DSP_L3S, "_BACK_ON_ROUTE__________");
                    setDispLine(CduHub.DSP_L3B, "________________________");
                    ///FREE_TEXT______________
                    //full slot 1             
                    firstTxtLine = 2;
                    setDispLine(CduHub.DSP_L4S, "/FREE_TEXT______________");
                    setDispLine(CduHub.DSP_L4B, getTxt(0));
                } else {
                    ///FREE_TEXT______________
                    //full slot 1             
                    //full slot 2             
                    firstTxtLine = 1;
                    setDispLine(CduHub.DSP_L3S, "/FREE_TEXT______________");
                    setDispLine(CduHub.DSP_L3B, getTxt(0));
                    setDispLine(CduHub.DSP_L4S, "________________________");
                    setDispLine(CduHub.DSP_L4B, getTxt(1));
                }
            }
            setDispLine(CduHub.DSP_L5S, "________________________");

            if (!Fans.isAnyWhenCanWeExpectSet()) {
                //________________________
                //________________________
                setDispLine(CduHub.DSP_L5S, "________________________");
                setDispLine(CduHub.DSP_L5B, "________________________");
            } else if (!FmcDataLink.isDataLinkOn) {
                //_______________DATA_LINK
                //_____________FAULTREASON
                setDispLine(CduHub.DSP_L5S, "_______________DATA_LINK");
                // With the data link off, the fault reason is shown after 13 underscores in place
                // of the send prompt.
                setDispLine(CduHub.DSP_L5B, "_____________" + FmcDataLink.fansFaultR);
            } else {
                //_________________REQUEST      
                //_____________NO_ATC_COMM    
                setDispLine(CduHub.DSP_L5S, "_________________REQUEST");
                // The SEND prompt appears only when logonTimer is exactly 11.0F, the same test
                // right5 makes. While a send is running it reads SENDING.
                setDispLine(CduHub.DSP_L5B, (Fans.logonTimer != 11.0F) ?
                        "_____________NO_ATC_COMM" :
                        (Fans.sending ? "_________________SENDING" : "___________________SEND>"));
            }

        }
    }

    /**
     * Handles one left-key press on a free-text row. The slot is fixed at construction from the
     * firstTxtLine of the last redraw.
     */
    class ThreadTxt extends Thread {
        ControlDisplayUnit cdu;
        int txtIdx;

        ThreadTxt(ControlDisplayUnit xcdu, int textNbr) {
            cdu = xcdu;
            // Example: left3 passes 1, which maps to slot 0 when firstTxtLine is 1. With
            // firstTxtLine 2 it gives -1, and run rejects that.
            txtIdx = textNbr - firstTxtLine;
        }

        public void run() {
            // The blank time is set before any check, so a rejected press still blanks the
            // display.
            cdu.setBlankTime(400);
            if (txtIdx < 0 || txtIdx > 2 || !Fans.isAnyWhenCanWeExpectSet()) {
                return;
            }

            if (!Option.ngFmc) {
                try {
                    sleep(600L);
                } catch (InterruptedException e) {
                }
            }

            // Reads the scratchpad for this CDU through its Glob queue entry and trims it. An
            // empty scratchpad ends the press with no change.
            StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0)));
            if (FmcValidEntry.emptyScratchpad(scrpad)) {
                return;
            }
            // An armed delete clears a filled slot and publishes the change, or reports an invalid
            // delete on an empty slot. Both paths return, so the scratchpad text is never stored
            // on a delete.
            if (cdu.isDeleteArmed()) {
                if (!Fans.whenCanWeTxt[txtIdx].isEmpty()) {
                    Fans.whenCanWeTxt[txtIdx] = "";
                    cdu.fmcMsgBox.removeDeleteMsg();
                    Fans.sendGlob();
                } else {
                    cdu.fmcMsgBox.addInvalidDeleteMsg();
                }
                return;
            }
            if (cdu.ltMsg) {
                return;
            }
            // Stores the scratchpad text as typed, blanks the scratchpad, and publishes the new
            // Fans state with sendGlob.
            Fans.whenCanWeTxt[txtIdx] = scrpad.toString();
            cdu.fmcMsgBox.scrPadBlank();
            Fans.sendGlob();
        }
    }

    void left2(ControlDisplayUnit cdu) {
        // ThreadTxt is used only as the Runnable of a new low-priority thread. Its run executes
        // there and the key handler returns at once; left3 and left4 differ only in the row
        // number.
        Thread threadTxt = new Thread(new ThreadTxt(cdu, 0));
        threadTxt.setPriority(1);
        threadTxt.start();
    }

    void left3(ControlDisplayUnit cdu) {
        Thread threadTxt = new Thread(new ThreadTxt(cdu, 1));
        threadTxt.setPriority(1);
        threadTxt.start();
    }

    void left4(ControlDisplayUnit cdu) {
        Thread threadTxt = new Thread(new ThreadTxt(cdu, 2));
        threadTxt.setPriority(1);
        threadTxt.start();
    }

    void left6(ControlDisplayUnit cdu) {
        // Returns to the when-can-we-expect selection page.
        cdu.selectCduPage(CduHub.pg[CduHub.pgWhenCanWeExpect], 500);
    }

    class ThreadDownlinkRequest extends Thread {

        public void run() {
            // Redrawing after setting sending makes L5 show SENDING during the wait below.
            Fans.sending = true;
            processAll();

            // downlink record header: id;0;0;time;D;2;1;0; followed by the message elements
            StringBuilder sbfans = new StringBuilder();
            // Header fields: send id, two zeros, simulation time in whole seconds, then fixed
            // fields D;2;1;0.
            sbfans.append(Fans.getSendId()).append(";0;0;").append(EarthTime.simMillis / 1000L).append(';');
            sbfans.append("D;").append(2).append(";1;0;");

            // The speed element is always appended, so an empty speed yields " WHEN CAN WE
            // EXPECT^^". The FansRobot element list is reset and rebuilt in step, each part naming
            // FansRobot.whenWpt.
            sbfans.append(" WHEN CAN WE EXPECT^").append(Fans.whenCanWeSpdStr).append("^");
            FansRobot.resetWhenElem();
            if (!Fans.whenCanWeSpdStr.isEmpty()) {
                FansRobot.addWhenElem(" AT^");
                FansRobot.addWhenElem(FansRobot.whenWpt);
                FansRobot.addWhenElem("^EXPECT^");
                FansRobot.addWhenElem(Fans.whenCanWeSpdStr + '^');
            }
            // Modes 1 to 3 append the altitude string and 4 and above append none, each closed by
            // '^'. Example: mode 2 with altitude X gives " CLIMB TO^X^".
            if (Fans.whenCanWeAltMode != 0) {
                if (Fans.whenCanWeAltMode == 1) {
                    sbfans.append(" CRUISE CLB TO^").append(Fans.whenCanWeAltStr);
                    FansRobot.addWhenElem("/EXPECT CRUISE CLIMB AT^");
                } else if (Fans.whenCanWeAltMode == 2) {
                    sbfans.append(" CLIMB TO^").append(Fans.whenCanWeAltStr);
                    FansRobot.addWhenElem("/EXPECT CLIMB AT^");
                } else if (Fans.whenCanWeAltMode == 3) {
                    sbfans.append(" DESCENT TO^").append(Fans.whenCanWeAltStr);
                    FansRobot.addWhenElem("/EXPECT DESCENT AT^");
                } else if (Fans.whenCanWeAltMode == 4) {
                    sbfans.append(" HIGHER ALT^");
                    FansRobot.addWhenElem("/EXPECT CLIMB AT^");
                } else {
                    sbfans.append(" LOWER ALT^");
                    FansRobot.addWhenElem("/EXPECT DESCENT AT^");
                }
                sbfans.append('^');
                FansRobot.addWhenElem(FansRobot.whenWpt + '^');
            }
            if (Fans.whenCanWeBackOnRte) {
                sbfans.append(" BACK ON ROUTE^^");
                FansRobot.addWhenElem("/EXPECT BACK ON ROUTE BY^");
                FansRobot.addWhenElem(FansRobot.whenWpt + '^');
            }
            // With no free text the record just ends with ';'. Otherwise each filled slot is
            // normalised and followed by "^^", and the final caret is replaced by ';'; slot 0 "A"
            // alone gives "/FREE TEXT^A^;".
            if (Fans.whenCanWeTxt[0].isEmpty() && Fans.whenCanWeTxt[1].isEmpty() && Fans.whenCanWeTxt[2].isEmpty()) {
                sbfans.append(';');
            } else {
                StringBuilder ww = new StringBuilder();
                sbfans.append("/FREE TEXT^");
                if (!Fans.whenCanWeTxt[0].isEmpty()) {
                    ww.append(Fans.whenCanWeTxt[0]);
                    sbfans.append(Expression.getWhiteSpacedAndTrimmed(ww)).append("^^");
                }
                if (!Fans.whenCanWeTxt[1].isEmpty()) {
                    ww.delete(0, ww.length()).append(Fans.whenCanWeTxt[1]);
                    sbfans.append(Expression.getWhiteSpacedAndTrimmed(ww)).append("^^");
                }
                if (!Fans.whenCanWeTxt[2].isEmpty()) {
                    ww.delete(0, ww.length()).append(Fans.whenCanWeTxt[2]);
                    sbfans.append(Expression.getWhiteSpacedAndTrimmed(ww)).append("^^");
                }
                sbfans.setCharAt(sbfans.length() - 1, ';');
            }
            try {
                sleep(3000L);
            } catch (InterruptedException e) {
            }
            // The record is queued and the request erased only when situLoadedTime exceeds 4.
            // Otherwise the request is kept and only the sending flag is cleared.
            if (Core.situLoadedTime > 4) {
                Glob.qs[Glob.qsFansDn].transfer(sbfans.toString(), 'w', 1);
                Fans.eraseWhenCanWeElements();
            }
            Fans.sending = false;
        }
    }

    void right5(ControlDisplayUnit cdu) {
        cdu.setBlankTime(400);
        // The guard matches the conditions under which the SEND prompt is drawn, and a press while
        // a send is running is ignored.
        if (!Fans.isAnyWhenCanWeExpectSet() || Fans.sending || !FmcDataLink.isDataLinkOn || Fans.logonTimer != 11.0F) {
            return;
        }
        // Setting sending here, before the thread starts, stops a quick second press from starting
        // a second downlink.
        Fans.sending = true;
        Thread threadDownlinkRequest = new Thread(new ThreadDownlinkRequest());
        threadDownlinkRequest.setPriority(1);
        threadDownlinkRequest.start();
    }

}
