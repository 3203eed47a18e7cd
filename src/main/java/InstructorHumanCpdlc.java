/*
 * Builds and runs a Swing page for writing text uplinks and answering logged messages. Nine menus
 * of message templates fill 14 edit lines laid out as seven pairs, with small pick-lists placed
 * beside the second line of a pair. A log view of 17 lines pages through the 50-slot Fans.instrMsg
 * buffer. Choosing a template calls setElem, which starts a Worker that writes the template into
 * the next free pair, attaches its pick-lists and raises responseMode. The send action joins the
 * filled lines into one ';'-separated record and hands it to Fans.ThreadUplinkMsg on a new thread.
 * The Resp button sets acceptLockOn, which holds the log view on that request until
 * resetAcceptLock or a matching send clears it; the view, clear, send, template and response
 * actions all return early while Fans.atcSending is set.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Calendar;
import java.util.TimeZone;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.SwingWorker;

@SuppressWarnings("serial")
class InstructorHumanCpdlc {

    static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;


    /**
     * Four radio buttons, created in the constructor and joined in one ButtonGroup so only one is
     * selected at a time. Each writes a different value, 0 to 3, through
     * Glob.qi[Glob.qiFansCont].transfer with 'w'.
     */
    PRadioButton radContMan, radContRa1, radContRa2, radContRa3;

    /**
     * responseMode is the highest response mode asked for by any template chosen since
     * clearUplinkMsg set it back to 0, and it goes out as the eighth field of the uplink record.
     * logViewIdx is the Fans.instrMsg slot shown in the log. Any value outside 0 to 49 makes
     * setLogText show LOG IS EMPTY.
     */
    int responseMode, logViewIdx;
    /**
     * acSend reloads this value from the shared Glob.qi counter each time instead of adding one to
     * it, so the stored counter decides the next number.
     */
    int sendSerialId = 1;   //for last sent ATC texts (sequential, 0 - 9999, wrap)
    /**
     * resetAcceptLock sets it to -1. The Resp action copies the pressed log line's responseMsgIdx
     * into it, and acSend reads it back when the reply is tied to the request.
     */
    int globResponseMsgIdx;    //send id of the request being responded to

    /**
     * Background for menus and menu bars when Core.isMacLf is set. In that case the pick-lists use
     * it; otherwise they use Instructor.BEIGE.
     */
    final static Color MAC_BEIGE = new Color(192, 158, 80);

    /**
     * Outer scroll container for the whole page, created in the constructor with an 800 by 100
     * preferred size and its own scroll bars.
     */
    JScrollPane scrollPane;



    //----- message edit line
    //alternates for each new edit line
    boolean tmpSmall = true;



    //set while a response to a logged request is being composed
    boolean acceptLockOn;

    //----- 14 text edit lines
    class TxtEditLn {

        /**
         * Copied from tmpSmall when the line is built. The constructor creates lines in index
         * order, so tf[0] gets true, tf[1] false and so on: every even-indexed line gets true.
         */
        boolean small;
        /**
         * The single-line field the instructor types into. The Worker writes template text into it
         * and acSend reads it back when building the record.
         */
        PTextField t = new PTextField();

        //----- check text field entries
        class FocusJob extends FocusAdapter {
            @Override
            public void focusLost(FocusEvent e) {
                // Works on a copy and writes the result back with a single setText, so the field
                // is normalised every time it loses focus, including after Enter moves focus away.
                StringBuilder sb = new StringBuilder(t.getText());
                // A line holds at most 24 characters: a 30-character entry keeps its first 24 and
                // loses the rest.
                if (sb.length() > 24) {
                    sb.delete(24, sb.length());
                }
                final int len = sb.length();
                // allWhite stays true only if every kept character is a space. Such a line is
                // written back as the empty string, and getNextTxtFldIdx and acSend treat an empty
                // line as unused.
                boolean allWhite = true;
                char c;
                for (int i = 0; i < len; i++) {
                    c = sb.charAt(i);
                    if (c != ' ') {
                        allWhite = false;
                    }
                    // This test runs before the uppercase branch, so a lowercase 'o' stays as it
                    // is while other letters are upper-cased. The listed punctuation also passes
                    // through unchanged.
                    if (c == ' ' || c == '/' || c == '.' || c == '-' || c == '+' || c == 'o') {    //small "o" is accepted for degrees
                        //allowed characters stay unchanged
                    } else if (sb.charAt(i) == '°') {
                        // A degree sign is replaced by lowercase 'o', which the first branch then
                        // accepts on later checks.
                        sb.setCharAt(i, 'o');
                    } else if (sb.charAt(i) == ',') {
                        // A comma becomes a period, so a decimal typed with a comma is stored with
                        // '.'.
                        sb.setCharAt(i, '.');
                    } else if (!Calc.isAlphanumericLargeSmall(sb.charAt(i))) {
                        // Any other character that Calc.isAlphanumericLargeSmall rejects is masked
                        // as '*', which keeps the line the same length.
                        sb.setCharAt(i, '*');
                    } else {
                        // Accepted letters and digits pass through Expression.getUpperCaseChar
                        // before being stored.
                        sb.setCharAt(i, Expression.getUpperCaseChar(c));
                    }
                }
                t.setText(allWhite ? "" : sb.toString());
                // Editing a line hides the limit warning that a Worker may have shown earlier.
                labExceed.setVisible(false);    //if warning was set
            }
        }

        /**
         * One listener per line, registered on t by the constructor below.
         */
        FocusJob focusJob = new FocusJob();


        /**
         * Each new line takes the current shared tmpSmall value and flips it for the next line,
         * which gives the alternating pattern.
         */
        TxtEditLn() {
            small = tmpSmall;
            tmpSmall = !tmpSmall;
            Action ac;
            // Pressing Enter fires this action, which moves focus to the next component and so
            // triggers the FocusJob clean-up on this line.
            t.addActionListener(ac = new AbstractAction() {
                @Override
                public void actionPerformed(ActionEvent evt) {
                    t.transferFocus();
                }
            });
            t.addFocusListener(focusJob);
            // Only a preferred size: the GridLayout of the surrounding panTf cell sizes the field
            // to fill the cell.
            t.setPreferredSize(new Dimension(100, 20));
        }
    }

    /**
     * Fourteen edit lines handled as seven pairs. Index 2k starts an element, and 2k+1 is the line
     * whose pick-lists sit in meBarTf[k]. getNextTxtFldIdx, the Worker and the constructor's row
     * layout all rely on this pairing.
     */
    TxtEditLn[] tf = new TxtEditLn[14];

    //----- 17 log lines with response buttons
    class LogLine {
        /**
         * Shows one line of the selected log message. It is taken out of pan while this line
         * carries response buttons.
         */
        PLabel lab = new PLabel();
        /**
         * Row container. Normally it holds only lab in a one-column grid; setLogText swaps the
         * buttons in when the message is a request.
         */
        PPanel pan = new PPanel();

        /**
         * Each of the 17 lines owns its own three buttons. Only the line named by hasButtons
         * actually places them in its panel.
         */
        PButton buttRej = new PButton("Unable"),
                buttStby = new PButton("Stby"), buttAcc = new PButton("Resp");

        /**
         * Set from Fans.instrMsg[i].sendId when setLogText puts buttons on this line, so the
         * buttons always answer the request shown with them.
         */
        int responseMsgIdx; //send id of the message to respond to

        /**
         * Buttons can be enabled only while Fans.contMode is 0. In any other mode a true argument
         * is overridden with false.
         */
        void setButtsEnabled(boolean b) {
            if (Fans.contMode != 0) {
                b = false;
            }
            buttRej.setEnabled(b);
            buttStby.setEnabled(b);
            buttAcc.setEnabled(b);
        }

        Action acRej = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The press is ignored while Core.situLoadedTime is below 6 or an uplink is
                // already being sent.
                if (Core.situLoadedTime < 6 || Fans.atcSending) {
                    return;
                }
                // Drops any pending Resp lock first, so the log view and the edit lines return to
                // their normal state before the rejection goes out.
                resetAcceptLock();
                setButtsEnabled(false);

                // Sets Fans.currentRespId to -1. acSend does the opposite and sets it to the new
                // serial when it answers a request. The send button stays disabled with the text
                // Sending until restorePreSendStatus resets it.
                Fans.currentRespId = -1;
                butSend.setText("Sending");
                butSend.setEnabled(false);
                // Passes -1 as the response code. acStby passes 1, and acSend passes 3 for a
                // composed reply.
                Fans.uplinkResponse(responseMsgIdx, -1);
            }
        };

        Action acStby = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (Core.situLoadedTime < 6 || Fans.atcSending) {
                    return;
                }
                // Follows the same steps as the Unable action; only the code handed to
                // Fans.uplinkResponse differs.
                resetAcceptLock();
                setButtsEnabled(false);

                Fans.currentRespId = -1;
                butSend.setText("Sending");
                butSend.setEnabled(false);
                Fans.uplinkResponse(responseMsgIdx, 1);
            }
        };

        Action acAcc = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (Core.situLoadedTime < 6 || Fans.atcSending) {
                    return;
                }
                // Sends nothing at all. It locks the panel onto this request so that the next
                // acSend can be linked to responseMsgIdx through globResponseMsgIdx.
                acceptLockOn = true;
                setButtsEnabled(false);

                // globResponseMsgIdx is the only link between this log line and the later send;
                // pressing Resp on a different line replaces it.
                globResponseMsgIdx = responseMsgIdx;
                // The send button turns blue and reads Send response to show that the lock is on,
                // and focus then moves off it.
                setSendBlue();
                butSend.transferFocus();
            }
        };


        LogLine() {
            // Each button has its own Action that reads this line's responseMsgIdx when it is
            // pressed, so the buttons follow whichever request setLogText last assigned to the
            // line.
            buttRej.addActionListener(acRej);
            buttStby.addActionListener(acStby);
            buttAcc.addActionListener(acAcc);

            lab.setPreferredSize(new Dimension(100, 20));
            pan.setLayout(new GridLayout(0, 1));
            pan.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
            // Light blue background, the same as panelR and the log navigation row.
            pan.setBackground(new Color(220, 235, 250));
            pan.add(lab);
        }
    }

    /**
     * Seventeen display rows. Row 0 holds the time and type header; rows 1 to 16 hold the message
     * lines, the response block, the buttons, or blanks.
     */
    LogLine[] logLn = new LogLine[17];
    /**
     * Dark red warning that a Worker shows when a template does not fit into the remaining edit
     * lines. It is hidden again on the next template, on focus loss and by clearUplinkMsg.
     */
    PLabel labExceed = new PLabel();


    /**
     * Row cells for the left and centre columns. The constructor places rows 0 to 17. panTf wraps
     * each edit line, and panMe wraps each of the seven menu bars.
     */
    PPanel[] panRowL = new PPanel[22], panRowC = new PPanel[22], panTf = new PPanel[14], panMe = new PPanel[7];
    /**
     * One menu bar per edit pair. It holds the pick-lists a Worker attaches for the second line of
     * that pair.
     */
    JMenuBar[] meBarTf = new JMenuBar[7];


    /**
     * Moves the log view to slot i and redraws it, except while a Resp lock is active: then the
     * view must stay on the request being answered.
     */
    void resetLogViewIdx(int i) {
        if (acceptLockOn) {
            return;
        }
        logViewIdx = i;
        setLogText();
    }


    /**
     * Undoes acAcc: the Send message button becomes black again, the request index is cleared, all
     * edit lines and menus are cleared, and the log is redrawn. It returns at once when no lock is
     * set, so other actions can call it first without side effects.
     */
    void resetAcceptLock() {
        if (!acceptLockOn) {
            return;
        }
        butSend.setText("Send message");
        butSend.setForeground(Color.BLACK);
        // Both reply links, this field and Fans.currentRespId, go back to -1, so a later send is
        // not tied to the old request.
        globResponseMsgIdx = -1;
        Fans.currentRespId = -1;
        acceptLockOn = false;
        // setLogText comes after acceptLockOn is cleared; in the other order it would return
        // without drawing anything.
        clearUplinkMsg();
        setLogText();
    }


    /**
     * Restores the send button after a send attempt. It shows the blue Send response text if a
     * lock is still held and the black Send message text otherwise, and it is enabled only when
     * Fans.contMode is 0.
     */
    void restorePreSendStatus() {
        if (acceptLockOn) {
            setSendBlue();
        } else {
            butSend.setText("Send message");
            butSend.setForeground(Color.BLACK);
        }
        butSend.setEnabled(Fans.contMode == 0);
    }


    void clearUplinkMsg() {
        // Back to 0, so the next template chosen sets the response mode again from scratch.
        responseMode = 0;
        for (int i = 0; i < 14; i++) {
            tf[i].t.setText("");
        }
        for (int i = 0; i < 7; i++) {
            // Removes every pick-list from all seven bars. validate and repaint make the removal
            // visible in bars that are already showing.
            meBarTf[i].removeAll();
            panMe[i].validate();
            panMe[i].repaint();
        }
        labExceed.setVisible(false);
    }


    /**
     * Marks the pending-reply look of the send button. Both acAcc and restorePreSendStatus use it.
     */
    void setSendBlue() {
        butSend.setText("Send response");
        butSend.setForeground(new Color(0, 100, 200));
    }

    //Latest
    Action acViewLatest = new AbstractAction("Latest") {
        @Override
        public void actionPerformed(ActionEvent e) {
            if (Fans.atcSending) {
                return;
            }
            // Any navigation cancels a Resp lock first; otherwise setLogText would refuse to
            // redraw.
            resetAcceptLock();
            // A value below 0 means nothing has been logged yet, and the view stays as it is.
            if (Fans.instrLastMsgIdx >= 0) {
                logViewIdx = Fans.instrLastMsgIdx;
                setLogText();
            }
        }
    };
    PButton butViewLatest = new PButton(acViewLatest);

    //>
    Action acViewNewer = new AbstractAction(">") {
        @Override
        public void actionPerformed(ActionEvent e) {
            if (Fans.atcSending) {
                return;
            }
            resetAcceptLock();
            // Nothing to do if nothing is logged or the view is already on the newest slot.
            if (Fans.instrLastMsgIdx < 0 || logViewIdx == Fans.instrLastMsgIdx) {
                return;
            }
            if (Fans.instrMsgBufferFull) {
                // Once the buffer has wrapped, stepping newer wraps as well: from slot 49 it goes
                // to 0, and it keeps going up to instrLastMsgIdx.
                logViewIdx = (logViewIdx + 1) % 50;
                setLogText();
            } else {
                // Before the buffer wraps, only slots 0 to instrLastMsgIdx are filled, so the
                // index cannot go past that value.
                if (logViewIdx < Fans.instrLastMsgIdx) {
                    logViewIdx++;
                    setLogText();
                }
            }
        }
    };
    PButton butViewNewer = new PButton(acViewNewer);

    //<
    Action acViewOlder = new AbstractAction("<") {
        @Override
        public void actionPerformed(ActionEvent e) {
            if (Fans.atcSending) {
                return;
            }
            resetAcceptLock();
            // In a wrapped buffer the oldest entry sits right after the newest one, so stepping
            // older stops when logViewIdx reaches instrLastMsgIdx + 1. For example, with the
            // newest entry in slot 10, slot 11 is the oldest.
            if (Fans.instrLastMsgIdx < 0 || logViewIdx == Fans.instrLastMsgIdx + 1) {
                return;
            }
            if (Fans.instrMsgBufferFull) {
                // Adding 50 before taking the remainder keeps the result non-negative: from slot 0
                // it gives 49.
                logViewIdx = (logViewIdx + 50 - 1) % 50;
                setLogText();
            } else {
                // In a buffer that has not wrapped, slot 0 is the oldest entry.
                if (logViewIdx > 0) {
                    logViewIdx--;
                    setLogText();
                }
            }
        }
    };
    PButton butViewOlder = new PButton(acViewOlder);

    //Blank
    Action acClear = new AbstractAction("Blank") {
        @Override
        public void actionPerformed(ActionEvent e) {
            if (Fans.atcSending) {
                return;
            }
            // Clears the lines and menus but leaves any Resp lock and the send button as they are.
            clearUplinkMsg();
        }
    };
    PButton butClear = new PButton(acClear);

    //Send
    Action acSend = new AbstractAction("Send message") {
        @Override
        public void actionPerformed(ActionEvent e) {
            if (Fans.atcSending) {
                return;
            }
            // max is exclusive: it is the first line after the last filled pair. min starts at -1
            // and is moved forward past the leading empty lines.
            int min = -1, max = getNextTxtFldIdx(); //exclusive
            while (++min < max && (tf[min].t.getText().isEmpty())) {
            }
            min -= min % 2;
            // When every line is empty, max is 0 and the method returns without sending anything.
            if (min >= max) {
                Fans.atcSending = false;
                return;
            }


            StringBuilder sb = new StringBuilder();
            // Reads the shared message counter, adds one modulo 10000 and writes the result back,
            // so 9999 is followed by 0.
            final int fami = Glob.qi[Glob.qiFansAtcMsgId].transfer(0, 'r', 0);
            sendSerialId = (fami + 1) % 10000;
            Glob.qi[Glob.qiFansAtcMsgId].transfer(sendSerialId, 'w', 1);

            // Second field of the record. It stays -1 unless the reply conditions below are met.
            int tmpRespId = -1;

            // The uplink is tied to the request only when a Resp lock is held, the data link is on
            // and Fans.logonTimer equals 11. Then Fans.currentRespId gets the new serial,
            // uplinkResponse receives code 3, and the request's send id goes into the second
            // field.
            if (acceptLockOn && FmcDataLink.isDataLinkOn && Fans.logonTimer == 11f) {
                Fans.currentRespId = sendSerialId;
                Fans.uplinkResponse(globResponseMsgIdx, 3);
                tmpRespId = globResponseMsgIdx;
                // The lock is dropped without calling resetAcceptLock, so the edit lines keep
                // their text and globResponseMsgIdx keeps its value.
                acceptLockOn = false; //switch off
            }
            // Set before the thread starts, so this panel's other actions ignore input while the
            // record is being sent.
            Fans.atcSending = true;


            // Record fields, separated by ';': serial; replied send id or -1; 0; simMillis / 1000;
            // U; 0; 0; responseMode; then the lines, each followed by '^', and a closing ';'.
            // Example: serial 42, no reply, simMillis 3600000, mode 3, lines /CLIMB TO and FL350
            // give 42;-1;0;3600;U;0;0;3;/CLIMB TO^FL350^;
            sb.append(sendSerialId).append(';').append(tmpRespId)
                    .append(';').append("0;").append(EarthTime.simMillis / 1000).append(";U;0;0;")
                    .append(responseMode).append(';');
            // Empty lines inside the range are kept as empty segments, which produces "^^" in the
            // record; setLogText later collapses these.
            for (int i = min; i < max; i++) {
                sb.append(tf[i].t.getText()).append('^');
            }
            sb.append(';');

            // The record goes to Fans.ThreadUplinkMsg on a new thread at minimum priority, so this
            // action returns right away.
            Thread t;
            (t = new Thread(new Fans.ThreadUplinkMsg(sb.toString()))).setPriority(Thread.MIN_PRIORITY);
            t.start();

            // Focus is moved off the send button before it is disabled and relabelled Sending.
            butViewNewer.transferFocus();
            butSend.setText("Sending");
            butSend.setEnabled(false);
        }
    };
    PButton butSend = new PButton(acSend);

    //----- altitudes
    class SelAlt {
        /**
         * Altitude pick-list. Each item copies its own label into pt, the edit line it was created
         * for.
         */
        PMenu men = new PMenu("Altitude");
        /**
         * Item count. With the loop below this gives 22 flight levels, from FL450 down to FL240.
         */
        int MAX = 22;
        PTextField pt;

        class SelItem {
            JMenuItem mi = new JMenuItem();

            SelItem(String s) {
                mi.setText(s);

                mi.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        // Selecting an item replaces the whole text of the bound line with the
                        // item label, discarding anything typed there. All pick-list classes below
                        // follow the same pattern.
                        pt.setText(mi.getText());
                    }
                });
            }
        }

        SelItem[] si = new SelItem[MAX];

        SelAlt(PTextField npt) {
            pt = npt;
            // The menu colour follows Core.isMacLf, the same as every other pick-list.
            men.setBackground(Core.isMacLf ? MAC_BEIGE : Instructor.BEIGE);
            // The builder is reused: deleting from index 2 keeps the FL prefix, then 45 - i and a
            // trailing 0 are appended. So i = 0 gives FL450 and i = 21 gives FL240.
            StringBuilder sb = new StringBuilder("FL000");
            for (int i = 0; i < MAX; i++) {
                si[i] = new SelItem(sb.delete(2, sb.length()) //leaves "FL"
                        .append(45 - i).append('0').toString());
                men.add(si[i].mi);
            }
        }
    }

    //----- speeds
    class SelSpd {
        /**
         * Speed pick-list of 28 items: 14 decimal entries followed by 14 whole numbers.
         */
        PMenu men = new PMenu("Speed");
        int MAX = 28;
        PTextField pt;

        class SelItem {
            JMenuItem mi = new JMenuItem();

            SelItem(String s) {
                mi.setText(s);

                mi.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        pt.setText(mi.getText());
                    }
                });
            }
        }

        SelItem[] si = new SelItem[MAX];

        SelSpd(PTextField npt) {
            pt = npt;
            men.setBackground(Core.isMacLf ? MAC_BEIGE : Instructor.BEIGE);
            // The builder always holds three characters before the delete, so delete(1, 3) leaves
            // only the leading '.', and 88 - i is then appended. i = 0 gives .88 and i = 13 gives
            // .75.
            StringBuilder sb = new StringBuilder(".89");
            for (int i = 0; i < MAX - 14; i++) {
                si[i] = new SelItem(sb.delete(1, 3) //leaves "."
                        .append(88 - i).toString());
                men.add(si[i].mi);
            }
            // The remaining 14 items count down in steps of 10: i = 14 gives 310 and i = 27 gives
            // 180.
            for (int i = MAX - 14; i < MAX; i++) {
                si[i] = new SelItem(Integer.toString(450 - i * 10));
                men.add(si[i].mi);
            }
        }
    }


    //----- legs
    class SelLeg {
        /**
         * Fixed list of four leg-length entries, used for the 'l' code.
         */
        PMenu men = new PMenu("Leg");
        PTextField pt;

        class SelItem {
            JMenuItem mi = new JMenuItem();

            SelItem(String s) {
                mi.setText(s);

                mi.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        pt.setText(mi.getText());
                    }
                });
            }
        }

        SelItem si1m, si2m, si1n, si2n;

        SelLeg(PTextField npt) {
            pt = npt;
            men.setBackground(Core.isMacLf ? MAC_BEIGE : Instructor.BEIGE);
            // Texts are copied into the line exactly as written, for example 1 MIN LEGS.
            si1m = new SelItem("1 MIN LEGS");
            si2m = new SelItem("2 MIN LEGS");
            si1n = new SelItem("10 NM LEGS");
            si2n = new SelItem("20 NM LEGS");

            men.add(si1m.mi);
            men.add(si2m.mi);
            men.add(si1n.mi);
            men.add(si2n.mi);
        }
    }


    //----- distances
    class SelDist {
        /**
         * Distance list for the 'd' code, from 2NM to 80NM in the order the items are added.
         */
        PMenu men = new PMenu("Distance");
        PTextField pt;

        class SelItem {
            JMenuItem mi = new JMenuItem();

            SelItem(String s) {
                mi.setText(s);

                mi.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        pt.setText(mi.getText());
                    }
                });
            }
        }

        SelItem si02, si05, si10, si15, si20, si40, si60, si80;

        SelDist(PTextField npt) {
            pt = npt;
            men.setBackground(Core.isMacLf ? MAC_BEIGE : Instructor.BEIGE);
            si02 = new SelItem("2NM");
            si05 = new SelItem("5NM");
            si10 = new SelItem("10NM");
            si15 = new SelItem("15NM");
            si20 = new SelItem("20NM");
            si40 = new SelItem("40NM");
            si60 = new SelItem("60NM");
            si80 = new SelItem("80NM");

            men.add(si02.mi);
            men.add(si05.mi);
            men.add(si10.mi);
            men.add(si15.mi);
            men.add(si20.mi);
            men.add(si40.mi);
            men.add(si60.mi);
            men.add(si80.mi);
        }
    }


    //----- sides
    class SelSide {
        /**
         * Pick-list for the 'e' code. It offers EITHER in addition to the LEFT and RIGHT that
         * SelDir offers.
         */
        PMenu men = new PMenu("Direction");
        PTextField pt;

        class SelItem {
            JMenuItem mi = new JMenuItem();

            SelItem(String s) {
                mi.setText(s);

                mi.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        pt.setText(mi.getText());
                    }
                });
            }
        }

        SelItem siL, siR, siE;

        SelSide(PTextField npt) {
            pt = npt;
            men.setBackground(Core.isMacLf ? MAC_BEIGE : Instructor.BEIGE);
            siL = new SelItem("LEFT");
            siR = new SelItem("RIGHT");
            siE = new SelItem("EITHER");

            men.add(siL.mi);
            men.add(siR.mi);
            men.add(siE.mi);
        }
    }


    //----- directions
    class SelDir {
        /**
         * Pick-list for the 'o' code, with only LEFT and RIGHT.
         */
        PMenu men = new PMenu("Direction");
        PTextField pt;

        class SelItem {
            JMenuItem mi = new JMenuItem();

            SelItem(String s) {
                mi.setText(s);

                mi.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        pt.setText(mi.getText());
                    }
                });
            }
        }

        SelItem siL, siR;

        SelDir(PTextField npt) {
            pt = npt;
            men.setBackground(Core.isMacLf ? MAC_BEIGE : Instructor.BEIGE);
            siL = new SelItem("LEFT");
            siR = new SelItem("RIGHT");

            men.add(siL.mi);
            men.add(siR.mi);
        }
    }


    //----- headings
    class SelHdg {
        /**
         * Heading list for the 'h' code: 36 entries in steps of 10 degrees.
         */
        PMenu men = new PMenu("Degrees");
        int MAX = 36;
        PTextField pt;

        class SelItem {
            JMenuItem mi = new JMenuItem();

            SelItem(String s) {
                mi.setText(s);

                mi.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        pt.setText(mi.getText());
                    }
                });
            }
        }

        SelItem[] si = new SelItem[MAX];

        SelHdg(PTextField npt) {
            pt = npt;
            men.setBackground(Core.isMacLf ? MAC_BEIGE : Instructor.BEIGE);
            StringBuilder sb = new StringBuilder("000");
            // Filled from the highest index down, so the menu lists 360 first and 010 last. h = i
            // + 1 supplies the tens and units digits before the appended 0. For example, i = 8
            // gives h = 9 and the text 090.
            for (int i = MAX - 1, h; i >= 0; i--) {
                si[i] = new SelItem(sb.delete(0, sb.length()) //leaves ""
                        .append((h = i + 1) / 10).append(h % 10).append('0').toString());
                men.add(si[i].mi);
            }
        }
    }


    //----- times
    class SelTime {
        /**
         * Time list for the 't' code: 30 entries five minutes apart.
         */
        PMenu men = new PMenu("Time");
        int MAX = 30;
        PTextField pt;

        class SelItem {
            JMenuItem mi = new JMenuItem();

            SelItem(String s) {
                mi.setText(s);

                mi.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        pt.setText(mi.getText());
                    }
                });
            }
        }

        SelItem[] si = new SelItem[MAX];

        SelTime(PTextField npt) {
            pt = npt;
            men.setBackground(Core.isMacLf ? MAC_BEIGE : Instructor.BEIGE);
            // h is in minutes of the day: simHours * 60, plus the minutes rounded down to a
            // multiple of 5, plus 30. At 10:07 this is 600 + 5 + 30 = 635, so the entries run from
            // minute 640 to minute 785.
            for (int i = 0, h = EarthTime.simHours * 60 + EarthTime.simMinutes / 5 * 5 + 30; i < MAX; i++) {
                // Reaching 24 * 60 or more restarts the count at 0, so the list carries on past
                // midnight.
                if ((h += 5) >= 24 * 60) {
                    h = 0;
                }
                // The minute count is turned into text by Calc.getHhMm4 and Expression.zulu0000,
                // and a Z is appended.
                si[i] = new SelItem(Expression.zulu0000(Calc.getHhMm4(h)) + 'Z');
            }
            // Items are added from the last to the first, so the latest time is at the top of the
            // menu.
            for (int i = MAX - 1; i >= 0; i--) {
                men.add(si[i].mi);
            }
        }
    }


    //----- positions
    class SelPos {
        PMenu men = new PMenu("Position");
        /**
         * Read when the object is created. si is sized from this unclipped value, and only
         * afterwards does the constructor limit MAX to 36.
         */
        int MAX = Routes.actBody.legsAmo;
        PTextField pt;

        class SelItem {
            JMenuItem mi = new JMenuItem();

            SelItem(String s) {
                mi.setText(s);

                mi.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        pt.setText(mi.getText());
                    }
                });
            }
        }

        SelItem[] si = new SelItem[MAX];

        SelPos(PTextField npt) {
            if (MAX > 36) {
                MAX = 36;
            }
            pt = npt;
            // h counts the items actually added and is also the next free index into si.
            int h = 0;
            men.setBackground(Core.isMacLf ? MAC_BEIGE : Instructor.BEIGE);


            // A route with fewer than four legs gets a single '-' item instead of positions.
            if (Routes.actBody.legsAmo < 4) {
                men.add(new JMenuItem("-"));
                return;
            }
            // Starts at leg 2, so the first two legs are never offered.
            for (int i = 2; i < Routes.actBody.legsAmo; i++) {
                // A leg is listed only if FmcDepArr does not mark it as conditional, its
                // identStrFix is not empty, and that ident differs from the previous leg's.
                // Consecutive repeats therefore appear once, and at most MAX items are added.
                if (!FmcDepArr.isConditionalWpt(Routes.actBody.leg[i]) && !Routes.actBody.leg[i].identStrFix.isEmpty()
                        && (i == 0 || !Routes.actBody.leg[i - 1].identStrFix.equals(Routes.actBody.leg[i].identStrFix))) {
                    if (h < MAX) {
                        si[h] = new SelItem(Routes.actBody.leg[i].identStrFix);
                        men.add(si[h++].mi);
                    }
                }
            }
            // If no leg qualified, the menu shows '-' so it is never empty.
            if (h == 0) {
                men.add(new JMenuItem("-"));
                return;
            }
        }
    }


    //----- vert speeds
    class SelVs {
        /**
         * Fixed vertical-rate list for the 'v' code, from 500 to 3000 FPM in steps of 500.
         */
        PMenu men = new PMenu("Rate");
        int MAX = 6;
        PTextField pt;

        class SelItem {
            JMenuItem mi = new JMenuItem();

            SelItem(String s) {
                mi.setText(s);

                mi.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        pt.setText(mi.getText());
                    }
                });
            }
        }

        SelItem[] si = new SelItem[MAX];

        SelVs(PTextField npt) {
            pt = npt;
            men.setBackground(Core.isMacLf ? MAC_BEIGE : Instructor.BEIGE);
            si[0] = new SelItem("500FPM");
            men.add(si[0].mi);
            si[1] = new SelItem("1000FPM");
            men.add(si[1].mi);
            si[2] = new SelItem("1500FPM");
            men.add(si[2].mi);
            si[3] = new SelItem("2000FPM");
            men.add(si[3].mi);
            si[4] = new SelItem("2500FPM");
            men.add(si[4].mi);
            si[5] = new SelItem("3000FPM");
            men.add(si[5].mi);
        }
    }


    //----- message element menus
    PMenu menuA = new PMenu("Altitude"), menuB = new PMenu("Speed"), menuC = new PMenu("Crossing"),
     menuD = new PMenu("Route"), menuE = new PMenu("Report"), menuF = new PMenu("Confirm"),
     menuG = new PMenu("Inquiry"), menuH = new PMenu("Communication"), menuI = new PMenu("Miscellaneous");

    /**
     * One template entry in a message-element menu. The label it shows is built from s and may be
     * HTML.
     */
    class Item {
        JMenuItem mi;

        /**
         * A non-zero sep adds a separator after the entry, which splits the menu into groups.
         */
        Item(PMenu m, int sep, String s) {
            // Unless Core.isMacLf is set, bracketed placeholders are coloured with HTML. For
            // example, "CLIMB TO (alt)" becomes <html>CLIMB TO <font color=005599>alt, where the
            // final ')' is dropped instead of being closed.
            if (!Core.isMacLf) {
                StringBuilder sb = new StringBuilder(s);
                int len = sb.length();
                sb.insert(0, "<html>");
                // len holds the old length only for the first pass. After that it is reloaded on
                // every step, because the replacements make the text longer.
                for (int i = 0; i < len; len = sb.length(), i++) {
                    if (sb.charAt(i) == '(') {
                        // replace(i++, i, ...) swaps exactly the '(' for the opening tag, because
                        // the second argument sees i already incremented. Scanning then continues
                        // inside the tag, which contains no brackets.
                        sb.replace(i++, i, "<font color=005599>");
                    } else if (sb.charAt(i) == ')') {
                        // For ") (" the three characters become a single space, which merges two
                        // placeholders into one coloured span. "OFFSET (dist) (dir) OF ROUTE"
                        // therefore shows "dist dir" in colour, followed by </font> OF ROUTE.
                        if (i < len - 3 && sb.charAt(i + 2) == '(') {
                            sb.replace(i, i + 3, " ");
                        }    //insert blank
                        else if (i == len - 1) {
                            // A ')' at the very end is removed instead of closed, so the colour
                            // runs to the end of the label.
                            sb.delete(i, len);
                        }    //no closing
                        else {
                            sb.replace(i++, i, "</font>");
                        }
                    }
                }
                mi = new JMenuItem(sb.toString());
            } else {
                // With Core.isMacLf set, the label is shown exactly as written, brackets included.
                mi = new JMenuItem(s);
            }

            // Core.font, when it is set, replaces the menu item's default font.
            if (Core.font != null) {
                mi.setFont(Core.font);
            }
            m.add(mi);
            if (sep != 0) {
                m.add(new JSeparator());
            }
        }
    }

    /**
     * The template entries. Creation order fixes their order in each menu, and a 1 in the second
     * argument places a separator after that entry. Their listeners are attached in the
     * constructor.
     */
    Item
    //----- altitude
     itA01 = new Item(menuA, 0, "CLIMB TO (alt)")
    , itA02 = new Item(menuA, 0, "CRUISE CLIMB TO (alt)")
    , itA03 = new Item(menuA, 0, "CRUISE CLIMB ABOVE (alt)")
    , itA05 = new Item(menuA, 0, "CLIMB TO AND MAINTAIN BLOCK (alt) TO (alt)")
    , itA06 = new Item(menuA, 0, "CLIMB TO REACH (alt) BY (time or pos)")
    , itA07 = new Item(menuA, 0, "EXPECT CRUISE CLIMB AT (time or pos)")
    , itA08 = new Item(menuA, 0, "EXPECT CLIMB AT (time or pos)")
    , itA09 = new Item(menuA, 0, "AT (time or pos) EXPECT CLIMB TO (alt)")
    , itA10 = new Item(menuA, 0, "AT (time or pos) CLIMB TO (alt)")
    , itA12 = new Item(menuA, 0, "CLIMB AT (rate) MINIMUM")
    , itA13 = new Item(menuA, 0, "CLIMB AT (rate) MAXIMUM")
    , itA14 = new Item(menuA, 0, "EXPEDITE CLIMB TO (alt)")
    , itA15 = new Item(menuA, 0, "IMMEDIATELY CLIMB TO (alt)")
    , itA16 = new Item(menuA, 1, "IMMEDIATELY STOP CLIMB AT (alt)")
    , itA17 = new Item(menuA, 0, "DESCEND TO (alt)")
    , itA19 = new Item(menuA, 0, "DESCEND TO AND MAINTAIN BLOCK (alt) TO (alt)")
    , itA20 = new Item(menuA, 0, "DESCEND TO REACH (alt) BY (time or pos)")
    , itA21 = new Item(menuA, 0, "EXPECT DESCENT AT (time or pos)")
    , itA22 = new Item(menuA, 0, "AT (time or pos) EXPECT DESCENT TO (alt)")
    , itA23 = new Item(menuA, 0, "AT (time or pos) DESCEND TO (alt)")
    , itA25 = new Item(menuA, 0, "DESCEND AT (rate) MINIMUM")
    , itA26 = new Item(menuA, 0, "DESCEND AT (rate) MAXIMUM")
    , itA27 = new Item(menuA, 0, "EXPEDITE DESCENT TO (alt)")
    , itA28 = new Item(menuA, 0, "IMMEDIATELY DESCEND TO (alt)")
    , itA29 = new Item(menuA, 1, "IMMEDIATELY STOP DESCENT AT (alt)")
    , itA30 = new Item(menuA, 0, "MAINTAIN (alt)")
    , itA31 = new Item(menuA, 0, "MAINTAIN BLOCK (alt) TO (alt)")
    , itA32 = new Item(menuA, 0, "EXPECT (alt)")

    //----- speed
    , itB01 = new Item(menuB, 0, "MAINTAIN PRESENT SPEED")
    , itB02 = new Item(menuB, 0, "MAINTAIN (speed)")
    , itB03 = new Item(menuB, 0, "MAINTAIN (speed) OR GREATER")
    , itB04 = new Item(menuB, 0, "MAINTAIN (speed) OR LESS")
    , itB04e = new Item(menuB, 1, "MAINTAIN (speed) TO (speed)")
    , itB05 = new Item(menuB, 0, "INCREASE SPEED TO (speed)")
    , itB06 = new Item(menuB, 1, "INCREASE SPEED TO (speed) OR GREATER")
    , itB07 = new Item(menuB, 0, "REDUCE SPEED TO (speed)")
    , itB08 = new Item(menuB, 1, "REDUCE SPEED TO (speed) OR LESS")
    , itB09 = new Item(menuB, 0, "DO NOT EXCEED (speed)")
    , itB10 = new Item(menuB, 1, "RESUME NORMAL SPEED")
    , itB11 = new Item(menuB, 0, "AT (time or pos or alt) EXPECT (speed)")
    , itB12 = new Item(menuB, 0, "AT (time or pos or alt) EXPECT (speed) TO (speed)")

    //----- crossings
    , itC01 = new Item(menuC, 0, "CROSS (pos) AT OR AFTER (time)")
    , itC02 = new Item(menuC, 0, "CROSS (pos) AT OR BEFORE (time)")
    , itC03 = new Item(menuC, 1, "CROSS (pos) BETWEEN (time) AND (time)")
    , itC04 = new Item(menuC, 0, "CROSS (pos) AT (time or alt)")
    , itC05 = new Item(menuC, 0, "CROSS (pos) AT (time) AT (alt)")
    , itC06 = new Item(menuC, 0, "CROSS (pos) AT OR AFTER (time) AT (alt)")
    , itC07 = new Item(menuC, 1, "CROSS (pos) AT OR BEFORE (time) AT (alt)")
    , itC08 = new Item(menuC, 0, "CROSS (pos) AT AND MAINTAIN (alt)")
    , itC09 = new Item(menuC, 0, "CROSS (pos) AT OR ABOVE (alt)")
    , itC10 = new Item(menuC, 0, "CROSS (pos) AT OR BELOW (alt)")
    , itC11 = new Item(menuC, 1, "CROSS (pos) BETWEEN (alt) AND (alt)")
    , itC12 = new Item(menuC, 0, "CROSS (pos) AT (speed)")
    , itC13 = new Item(menuC, 0, "CROSS (pos) AT OR GREATER THAN (speed)")
    , itC14 = new Item(menuC, 0, "CROSS (pos) AT OR LESS THAN (speed)")
    , itC15 = new Item(menuC, 1, "CROSS (pos) AT AND MAINTAIN (alt) AT (speed)")
    , itC16 = new Item(menuC, 0, "EXPECT TO CROSS (pos) AT (alt)")
    , itC17 = new Item(menuC, 0, "EXPECT TO CROSS (pos) AT AND MAINTAIN (alt)")
    , itC18 = new Item(menuC, 0, "EXPECT TO CROSS (pos) AT OR ABOVE (alt)")
    , itC19 = new Item(menuC, 1, "EXPECT TO CROSS (pos) AT OR BELOW (alt)")
    , itC20 = new Item(menuC, 0, "AT (time) CROSS (pos) AT AND MAINTAIN (alt)")
    , itC21 = new Item(menuC, 0, "AT (time) CROSS (pos) AT AND MAINTAIN (alt) AT (speed)")


    //----- route
    , itD01 = new Item(menuD, 0, "TURN (dir) HEADING (deg)")
    , itD02 = new Item(menuD, 0, "IMMEDIATELY TURN (dir) HEADING (deg)")
    , itD03 = new Item(menuD, 0, "FLY HEADING (deg)")
    , itD04 = new Item(menuD, 0, "AT (pos) FLY HEADING (deg)")
    , itD05 = new Item(menuD, 0, "CONTINUE PRESENT HEADING")
    , itD06 = new Item(menuD, 1, "TURN (dir) GROUND TRACK (deg)")
    , itD07 = new Item(menuD, 0, "PROCEED DIRECT TO (pos)")
    , itD08 = new Item(menuD, 0, "WHEN ABLE PROCEED DIRECT TO (pos)")
    , itD09 = new Item(menuD, 0, "EXPECT DIRECT TO (pos)")
    , itD10 = new Item(menuD, 0, "AT (time or pos or alt) EXPECT DIRECT TO (pos)")
    , itD11 = new Item(menuD, 0, "AT (time or pos or alt) PROCEED DIRECT TO (pos)")
    , itD12 = new Item(menuD, 1, "AT (time) PROCEED TO (pos)")
    , itD12e = new Item(menuD, 0, "CLEARED (route or procedure)")
    , itD13 = new Item(menuD, 0, "CLEARED TO (pos) VIA (route)")
    , itD14 = new Item(menuD, 0, "EXPECT (route or procedure)")
    , itD14e = new Item(menuD, 0, "AT (pos) EXPECT (route)")
    , itD15 = new Item(menuD, 0, "AT (pos) CLEARED (route or procedure)")
    , itD16 = new Item(menuD, 1, "AT (pos) CLEARED ROUTE CLEARANCE (text)")
    , itD18 = new Item(menuD, 0, "OFFSET (dist) (dir) OF ROUTE")
    , itD19 = new Item(menuD, 0, "AT (time or pos) OFFSET (dist) (dir) OF ROUTE")
    , itD20 = new Item(menuD, 0, "CLEARED TO DEVIATE UP TO (dist) (dir) OF ROUTE")
    , itD21 = new Item(menuD, 0, "PROCEED BACK ON ROUTE")
    , itD22 = new Item(menuD, 0, "EXPECT BACK ON ROUTE BY (time or pos)")
    , itD23 = new Item(menuD, 1, "REJOIN ROUTE BY (time or pos)")
    , itD24 = new Item(menuD, 0, "HOLD AT (pos) MAINTAIN (alt) INBOUND TRACK (deg) (dir) TURNS (leg)")
    , itD25 = new Item(menuD, 0, "HOLD AT (pos) AS PUBLISHED MAINTAIN (alt)")
    , itD26 = new Item(menuD, 1, "EXPECT FURTHER CLEARANCE AT (time)")
    , itD27 = new Item(menuD, 0, "RUNWAY (id)")
    , itD28 = new Item(menuD, 0, "RESUME OWN NAVIGATION")



    //----- report
    , itE01 = new Item(menuE, 0, "... LEVEL")
    , itE09 = new Item(menuE, 0, "... DISTANCE TO (pos)")
    , itE10 = new Item(menuE, 0, "... DISTANCE FROM (pos)")
    , itE05 = new Item(menuE, 1, "... REMAINING FUEL AND SOULS ON BOARD")
    , itE06 = new Item(menuE, 0, "... REACHING (alt)")
    , itE07 = new Item(menuE, 0, "... REACHING BLOCK (alt) TO (alt)")
    , itE08 = new Item(menuE, 0, "... LEAVING (alt)")

    , itE12 = new Item(menuE, 1, "... PASSING THROUGH (alt)")
    , itE11 = new Item(menuE, 0, "... PASSING (pos)")
    , itE13 = new Item(menuE, 0, "... BACK ON ROUTE")


    //----- confirm
    , itF01 = new Item(menuF, 0, "... ALTITUDE")
    , itF02 = new Item(menuF, 0, "... SPEED")
    , itF03 = new Item(menuF, 0, "... POSITION")
    , itF04 = new Item(menuF, 0, "... HEADING")
    , itF05 = new Item(menuF, 1, "... GROUND TRACK")

    , itF06 = new Item(menuF, 0, "... ASSIGNED ALTITUDE")
    , itF07 = new Item(menuF, 0, "... ASSIGNED SPEED")
    , itF08 = new Item(menuF, 1, "... ASSIGNED ROUTE")

    , itF09 = new Item(menuF, 0, "... TIME OVER REPORTED WAYPOINT")
    , itF10 = new Item(menuF, 1, "... NEXT WAYPOINT ETA")
    , itF11 = new Item(menuF, 0, "... REPORTED WAYPOINT")
    , itF12 = new Item(menuF, 0, "... NEXT WAYPOINT")
    , itF13 = new Item(menuF, 1, "... ENSUING WAYPOINT")
    , itF14 = new Item(menuF, 0, "... SQUAWK")
    , itF15 = new Item(menuF, 0, "... ATIS CODE")
    , itF16 = new Item(menuF, 0, "... REQUEST")


    //----- inquiries
    , itG01 = new Item(menuG, 0, "WHEN CAN YOU ACCEPT (alt or speed)")
    , itG02 = new Item(menuG, 0, "WHEN CAN YOU ACCEPT (dist) (dir) OFFSET")
    , itG03 = new Item(menuG, 0, "CAN YOU ACCEPT (alt) AT (time or pos)")
    , itG04 = new Item(menuG, 0, "REQUEST POSITION REPORT")


    //----- communication
    , itH01 = new Item(menuH, 0, "CONTACT (name) (freq)")
    , itH02 = new Item(menuH, 0, "MONITOR (name) (freq)")
    , itH03 = new Item(menuH, 0, "AT (time or pos) CONTACT (name) (freq)")
    , itH04 = new Item(menuH, 0, "AT (time or pos) MONITOR (name) (freq)")
    , itH06 = new Item(menuH, 0, "CHECK STUCK MICROPHONE (freq)")
    , itH07 = new Item(menuH, 1, "LOGOFF")

    , itH08 = new Item(menuH, 0, "RADAR CONTACT (pos)")
    , itH09 = new Item(menuH, 0, "RADAR CONTACT LOST")
    , itH10 = new Item(menuH, 1, "RADAR SERVICE TERMINATED")
    , itH11 = new Item(menuH, 0, "SQUAWK (code)")
    , itH12 = new Item(menuH, 0, "SQUAWK IDENT")
    , itH13 = new Item(menuH, 0, "SQUAWK ALTITUDE")
    , itH15 = new Item(menuH, 0, "STOP ALTITUDE SQUAWK")
    , itH16 = new Item(menuH, 0, "STOP SQUAWK")


    //----- miscellaneous
    , itI01 = new Item(menuI, 0, "AFFIRM")
    , itI02 = new Item(menuI, 1, "NEGATIVE")
    , itI03 = new Item(menuI, 0, "ROGER")
    , itI04 = new Item(menuI, 0, "UNABLE")
    , itI05 = new Item(menuI, 0, "STANDBY")
    , itI06 = new Item(menuI, 0, "REQUEST DEFERRED")
    , itI07 = new Item(menuI, 1, "DISREGARD")

    , itI08 = new Item(menuI, 0, "DUE TO TRAFFIC")
    , itI09 = new Item(menuI, 1, "DUE TO AIRSPACE RESTRICTION")
    , itI10 = new Item(menuI, 1, "MAINTAIN OWN SEPARATION AND VMC")
    , itI11 = new Item(menuI, 0, "WHEN READY")
    , itI12 = new Item(menuI, 0, "AT PILOTS DISCRETION")
    , itI13 = new Item(menuI, 1, "THEN")
    , itI14 = new Item(menuI, 0, "ALTIMETER (pressure)")
    , itI15 = new Item(menuI, 0, "ATIS (code)")
    , itI16 = new Item(menuI, 0, "FREE TEXT (text)")

    ;

    //----- constructor
    InstructorHumanCpdlc() {
        // Each control-mode action writes its own number, 0 to 3, through
        // Glob.qi[Glob.qiFansCont].transfer with 'w'.
        Action acContMan = new AbstractAction("Manual control") {
            @Override
            public void actionPerformed(ActionEvent e) {
                Glob.qi[Glob.qiFansCont].transfer(0, 'w', 1);
            }
        };
        Action acContRa1 = new AbstractAction("Random control - very restrictive") {
            @Override
            public void actionPerformed(ActionEvent e) {
                Glob.qi[Glob.qiFansCont].transfer(1, 'w', 1);
            }
        };
        Action acContRa2 = new AbstractAction("Random control - less restrictive") {
            @Override
            public void actionPerformed(ActionEvent e) {
                Glob.qi[Glob.qiFansCont].transfer(2, 'w', 1);
            }
        };
        Action acContRa3 = new AbstractAction("Random control - no restrictions") {
            @Override
            public void actionPerformed(ActionEvent e) {
                Glob.qi[Glob.qiFansCont].transfer(3, 'w', 1);
            }
        };

        radContMan = new PRadioButton(acContMan);
        radContRa1 = new PRadioButton(acContRa1);
        radContRa2 = new PRadioButton(acContRa2);
        radContRa3 = new PRadioButton(acContRa3);
        // The ButtonGroup makes the four choices mutually exclusive.
        ButtonGroup bGroupCont = new ButtonGroup();
        bGroupCont.add(radContMan);
        bGroupCont.add(radContRa1);
        bGroupCont.add(radContRa2);
        bGroupCont.add(radContRa3);


        // Top menu bar that carries the nine template menus, centred in panMenu at the top of the
        // page.
        JMenuBar menuBar = new JMenuBar();
        PPanel panMenu = new PPanel();
        panMenu.setLayout(new FlowLayout(FlowLayout.CENTER));
        // The strip behind the bar always uses Instructor.BEIGE, even when Core.isMacLf is set.
        panMenu.setBackground(Instructor.BEIGE);
        panMenu.add(menuBar);


        // With Core.isMacLf set, the bar and the menus get MAC_BEIGE explicitly; otherwise they
        // keep their default colours.
        if (Core.isMacLf) {
            menuBar.setBackground(MAC_BEIGE);
            menuD.setBackground(MAC_BEIGE);
            menuB.setBackground(MAC_BEIGE);
            menuA.setBackground(MAC_BEIGE);
            menuC.setBackground(MAC_BEIGE);
            menuE.setBackground(MAC_BEIGE);
            menuF.setBackground(MAC_BEIGE);
            menuG.setBackground(MAC_BEIGE);
            menuH.setBackground(MAC_BEIGE);
            menuI.setBackground(MAC_BEIGE);
        }

        // The order of the menus on the bar follows these add calls, A to I.
        menuBar.add(menuA);
        menuBar.add(menuB);
        menuBar.add(menuC);
        menuBar.add(menuD);
        menuBar.add(menuE);
        menuBar.add(menuF);
        menuBar.add(menuG);
        menuBar.add(menuH);
        menuBar.add(menuI);

        //----- rows
        for (int i = 0; i < 22; i++) {
            // All 22 row cells are created as one-column grids, and the left-column cells get a
            // 2-pixel left inset.
            panRowL[i] = new PPanel();
            panRowL[i].setLayout(new GridLayout(0, 1));
            panRowL[i].setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 0));  //top, left, bottom, right
            panRowC[i] = new PPanel();
            panRowC[i].setLayout(new GridLayout(0, 1));
        }

        //----- log
        for (int i = 0; i < 17; i++) {
            // The log lines are created here, before any setLogText call, because that method
            // indexes all 17 of them.
            logLn[i] = new LogLine();
        }
        //----- menubars
        for (int i = 0; i < 7; i++) {
            // Seven menu bars, one per edit pair, each right-aligned in its panMe cell beside the
            // second line of its pair.
            meBarTf[i] = new JMenuBar();
            if (Core.isMacLf) {
                meBarTf[i].setBackground(MAC_BEIGE);
            }
            panMe[i] = new PPanel();
            panMe[i].setLayout(new FlowLayout(FlowLayout.RIGHT));
            panMe[i].add(meBarTf[i]);
        }
        //----- edits
        for (int i = 0; i < 14; i++) {
            panTf[i] = new PPanel();
            panTf[i].setLayout(new GridLayout(0, 1));
            // Even lines, the first of each pair, are indented by 15 pixels.
            if (i % 2 == 0) {
                panTf[i].setBorder(BorderFactory.createEmptyBorder(0, 15, 0, 0));
            }
            // Lines are created in index order, which fixes the alternating value of
            // TxtEditLn.small.
            tf[i] = new TxtEditLn();
            panTf[i].add(tf[i].t);
            // Edit-line cells use Instructor.BEIGE whatever the look and feel.
            panTf[i].setBackground(Instructor.BEIGE);
        }


        //----- message elements: texts, menu codes and "" for skipping an edit line
        itA01.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/CLIMB TO", "a"};
                // The second argument is the number of lines the element uses, which the Worker
                // checks against the 14-line limit. The two-argument form uses response mode 3.
                setElem(s, 2);
            }
        });
        itA02.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/CRUISE CLIMB TO", "a"};
                setElem(s, 2);
            }
        });
        itA03.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/CRUISE CLIMB ABOVE", "a"};
                setElem(s, 2);
            }
        });
        itA05.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/CLB TO AND MAINTN BLOCK", "a", "", " TO", "a"};
                setElem(s, 4);
            }
        });
        itA06.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Two single letters in a row put both a time menu and a position menu on the same
                // value line, so either kind of value can be picked.
                final String[] s = new String[]{"/CLIMB TO REACH", "a", "", " BY", "t", "p"};
                setElem(s, 4);
            }
        });
        itA07.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/EXPECT CRUISE CLIMB AT", "t", "p"};
                // A third argument of 1 asks for response mode 1 instead of the default 3. The
                // Worker only ever raises responseMode, so a later default template still lifts it
                // to 3.
                setElem(s, 2, 1);
            }
        });
        itA08.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/EXPECT CLIMB AT", "t", "p"};
                setElem(s, 2, 1);
            }
        });
        itA09.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/AT", "t", "p", "", " EXPECT CLIMB TO", "a"};
                setElem(s, 4, 1);
            }
        });
        itA10.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/AT", "t", "p", "", " CLIMB TO", "a"};
                setElem(s, 4);
            }
        });
        itA12.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The final " " is written as text into the second line of the second pair. That
                // pair therefore counts as filled for getNextTxtFldIdx and acSend, even though it
                // carries no value.
                final String[] s = new String[]{"/CLIMB AT", "v", "", " MINIMUM", " "};
                setElem(s, 4);
            }
        });
        itA13.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/CLIMB AT", "v", "", " MAXIMUM", " "};
                setElem(s, 4);
            }
        });
        itA14.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/EXPEDITE CLIMB TO", "a"};
                setElem(s, 2);
            }
        });
        itA15.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/IMMEDIATELY CLIMB TO", "a"};
                setElem(s, 2);
            }
        });
        itA16.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The line text is 24 characters, the length FocusJob allows, while the menu label
                // spells out CLIMB in full.
                final String[] s = new String[]{"/IMMEDIATELY STOP CLB AT", "a"};
                setElem(s, 2);
            }
        });
        itA17.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/DESCEND TO", "a"};
                setElem(s, 2);
            }
        });
        itA19.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/DES TO AND MAINTN BLOCK", "a", "", " TO", "a"};
                setElem(s, 4);
            }
        });
        itA20.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/DESCEND TO REACH", "a", "", " BY", "t", "p"};
                setElem(s, 4);
            }
        });
        itA21.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/EXPECT DESCENT AT", "t", "p"};
                setElem(s, 2, 1);
            }
        });
        itA22.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/AT", "t", "p", "", " EXPECT DESCENT TO", "a"};
                setElem(s, 4, 1);
            }
        });
        itA23.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/AT", "t", "p", "", " DESCEND TO", "a"};
                setElem(s, 4);
            }
        });
        itA25.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/DESCEND AT", "v", "", " MINIMUM", " "};
                setElem(s, 4);
            }
        });
        itA26.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/DESCEND AT", "v", "", " MAXIMUM", " "};
                setElem(s, 4);
            }
        });
        itA27.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/EXPEDITE DESCENT TO", "a"};
                setElem(s, 2);
            }
        });
        itA28.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/IMMEDIATELY DESCEND TO", "a"};
                setElem(s, 2);
            }
        });
        itA29.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/IMMEDIATELY STOP DES AT", "a"};
                setElem(s, 2);
            }
        });
        itA30.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/MAINTAIN", "a"};
                setElem(s, 2);
            }
        });
        itA31.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/MAINTAIN BLOCK", "a", "", " TO", "a"};
                setElem(s, 4);
            }
        });
        itA32.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/EXPECT", "a"};
                setElem(s, 2, 1);
            }
        });


        itB01.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // "/" is one character but starts with '/', so it is written as text; the fixed
                // wording then goes on the pair's second line.
                final String[] s = new String[]{"/", "MAINTAIN PRESENT SPEED"};
                setElem(s, 2);
            }
        });
        itB02.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/MAINTAIN", "s"};
                setElem(s, 2);
            }
        });
        itB03.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/MAINTAIN", "s", "", " OR GREATER", " "};
                setElem(s, 4);
            }
        });
        itB04.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/MAINTAIN", "s", "", " OR LESS", " "};
                setElem(s, 4);
            }
        });
        itB04e.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/MAINTAIN", "s", "", " TO", "s"};
                setElem(s, 4, 1);
            }
        });
        itB05.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/INCREASE SPEED TO", "s"};
                setElem(s, 2);
            }
        });
        itB06.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/INCREASE SPEED TO", "s", "", " OR GREATER", " "};
                setElem(s, 4);
            }
        });
        itB07.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/REDUCE SPEED TO", "s"};
                setElem(s, 2);
            }
        });
        itB08.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/REDUCE SPEED TO", "s", "", " OR LESS", " "};
                setElem(s, 4);
            }
        });
        itB09.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/DO NOT EXCEED", "s"};
                setElem(s, 2);
            }
        });
        itB10.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/", "RESUME NORMAL SPEED"};
                setElem(s, 2);
            }
        });
        itB11.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Three pick-lists (time, position, altitude) share one value line, so the
                // condition can be any of the three.
                final String[] s = new String[]{"/AT", "t", "p", "a", "", " EXPECT", "s"};
                setElem(s, 4, 1);
            }
        });
        itB12.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Six lines: the condition pair, then EXPECT with a speed, then TO with a second
                // speed.
                final String[] s = new String[]{"/AT", "t", "p", "a", "", " EXPECT", "s", "", " TO", "s"};
                setElem(s, 6, 1);
            }
        });


        itC01.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/CROSS", "p", "", " AT OR AFTER", "t"};
                setElem(s, 4);
            }
        });
        itC02.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/CROSS", "p", "", " AT OR BEFORE", "t"};
                setElem(s, 4);
            }
        });
        itC03.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/CROSS", "p", "", " BETWEEN", "t", "", " AND", "t"};
                setElem(s, 6);
            }
        });
        itC04.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/CROSS", "p", "", "AT", "t", "a"};
                setElem(s, 4);
            }
        });
        itC05.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/CROSS", "p", "", " AT", "t", "", " AT", "a"};
                setElem(s, 6);
            }
        });
        itC06.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/CROSS", "p", "", " AT OR AFTER", "t", "", " AT", "a"};
                setElem(s, 6);
            }
        });
        itC07.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/CROSS", "p", "", " AT OR BEFORE", "t", "", " AT", "a"};
                setElem(s, 6);
            }
        });
        itC08.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/CROSS", "p", "", " AT AND MAINTAIN", "a"};
                setElem(s, 4);
            }
        });
        itC09.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/CROSS", "p", "", " AT OR ABOVE", "a"};
                setElem(s, 4);
            }
        });
        itC10.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/CROSS", "p", "", " AT OR BELOW", "a"};
                setElem(s, 4);
            }
        });
        itC11.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/CROSS", "p", "", " BETWEEN", "a", "", " AND", "a"};
                setElem(s, 6);
            }
        });
        itC12.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/CROSS", "p", "", " AT", "s"};
                setElem(s, 4);
            }
        });
        itC13.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/CROSS", "p", "", " AT OR GREATER THAN", "s"};
                setElem(s, 4);
            }
        });
        itC14.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/CROSS", "p", "", " AT OR LESS THAN", "s"};
                setElem(s, 4);
            }
        });
        itC15.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/CROSS", "p", "", " AT AND MAINTAIN", "a", "", " AT", "s"};
                setElem(s, 6);
            }
        });
        itC16.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/EXPECT TO CROSS", "p", "", " AT", "a"};
                setElem(s, 4, 1);
            }
        });
        itC17.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/EXPECT TO CROSS", "p", "", " AT AND MAINTAIN", "a"};
                setElem(s, 4, 1);
            }
        });
        itC18.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/EXPECT TO CROSS", "p", "", " AT OR ABOVE", "a"};
                setElem(s, 4, 1);
            }
        });
        itC19.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/EXPECT TO CROSS", "p", "", " AT OR BELOW", "a"};
                setElem(s, 4, 1);
            }
        });
        itC20.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/AT", "t", "", " CROSS", "p", "", " AT AND MAINTAIN", "a"};
                setElem(s, 6);
            }
        });
        itC21.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/AT", "t", "", " CROSS", "p", "", " AT AND MAINTAIN", "a", "", " AT", "s"};
                // Eight lines, the most of any crossing template: time, position, altitude and
                // speed each get a pair of their own.
                setElem(s, 8);
            }
        });


        itD01.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // 'o' attaches SelDir with LEFT and RIGHT, and 'h' attaches the heading list.
                final String[] s = new String[]{"/TURN", "o", "", " HEADING", "h"};
                setElem(s, 4);
            }
        });
        itD02.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/IMMEDIATELY TURN", "o", "", " HEADING", "h"};
                setElem(s, 4);
            }
        });
        itD03.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/FLY HEADING", "h"};
                setElem(s, 2);
            }
        });
        itD04.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/AT", "p", "", " FLY HEADING", "h"};
                setElem(s, 4);
            }
        });
        itD05.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/",
                        "CONTINUE PRESENT HEADING"};
                setElem(s, 2);
            }
        });
        itD06.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/TURN", "o", "", " GROUND TRACK", "h"};
                setElem(s, 4);
            }
        });
        itD07.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/PROCEED DIRECT TO", "p"};
                setElem(s, 2);
            }
        });
        itD08.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Shortened wording; the line text is exactly 24 characters.
                final String[] s = new String[]{"/WHEN ABLE PROCED DIR TO", "p"};
                setElem(s, 2);
            }
        });
        itD09.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/EXPECT DIRECT TO", "p"};
                setElem(s, 2, 1);
            }
        });
        itD10.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/AT", "t", "p", "a", "", " EXPECT DIRECT TO", "p"};
                setElem(s, 4, 1);
            }
        });
        itD11.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/AT", "t", "p", "a", "", " PROCEED DIRECT TO", "p"};
                setElem(s, 4);
            }
        });
        itD12.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/AT", "t", "", " PROCEED TO", "p"};
                setElem(s, 4);
            }
        });

        itD12e.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // An empty second entry skips the value line without attaching a menu, which
                // leaves that line for free typing.
                final String[] s = new String[]{"/CLEARED", ""};
                setElem(s, 2);
            }
        });
        itD13.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/CLEARED TO", "p", "", " VIA", ""};
                setElem(s, 4);
            }
        });
        itD14.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/EXPECT", ""};
                setElem(s, 2, 1);
            }
        });
        itD14e.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/AT", "p", "", " EXPECT", ""};
                setElem(s, 4, 1);
            }
        });
        itD15.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/AT", "p", "", " CLEARED", ""};
                setElem(s, 4);
            }
        });
        itD16.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/AT", "p", "", " CLEARED ROUTE CLEARANCE", ""};
                setElem(s, 4);
            }
        });


        itD18.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // " " is a text entry of a single space. It opens the second pair with no visible
                // wording in front of the direction menu, giving six lines in total.
                final String[] s = new String[]{"/OFFSET", "d", "", " ", "o", "", " OF ROUTE", " "};
                setElem(s, 6);
            }
        });
        itD19.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/AT", "t", "p", "", " OFFSET", "d", "", " ", "o", "", " OF ROUTE", " "};
                setElem(s, 8);
            }
        });
        itD20.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // 'e' attaches SelSide, which adds EITHER to the two directions.
                final String[] s = new String[]{"/CLEARD TO DEVIATE UP TO", "d", "", " ", "e", "", " OF ROUTE", " "};
                setElem(s, 6);
            }
        });
        itD21.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/", "PROCEED BACK ON ROUTE"};
                setElem(s, 2);
            }
        });
        itD22.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/EXPECT BACK ON ROUTE BY", "t", "p"};
                setElem(s, 2, 1);
            }
        });
        itD23.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/REJOIN ROUTE BY", "t", "p"};
                setElem(s, 2);
            }
        });
        itD24.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/HOLD AT",
                        "p", "", " MAINTAIN", "a", "", " INBOUND TRACK", "h", "", " ", "o", "", " TURNS", "l"};
                setElem(s, 10);
            }
        });
        itD25.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/HOLD AT", "p", "", " AS PUBLISHED MAINTAIN", "a"};
                setElem(s, 4);
            }
        });
        itD26.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Shortened wording; this line text is also 24 characters.
                final String[] s = new String[]{"/EXPECT FURTHR CLRNCE AT", "t"};
                setElem(s, 2, 1);
            }
        });
        itD27.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/RUNWAY", ""};
                setElem(s, 2);
            }
        });
        itD28.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/", "RESUME OWN NAVIGATION"};
                setElem(s, 2);
            }
        });


        itE01.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Report and confirm items pass response mode 0. It only takes effect when no
                // element with a higher mode has been chosen since the last clear.
                final String[] s = new String[]{"/REPORT", "LEVEL"};
                setElem(s, 2, 0);
            }
        });
        itE09.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/REPORT DISTANCE TO", "p"};
                setElem(s, 2, 0);
            }
        });
        itE10.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/REPORT DISTANCE FROM", "p"};
                setElem(s, 2, 0);
            }
        });
        itE05.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/REPORT REMAINING", "FUEL AND SOULS ON BOARD"};
                setElem(s, 2, 0);
            }
        });
        itE06.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/REPORT REACHING", "a"};
                setElem(s, 2, 1);
            }
        });
        itE07.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/REPORT REACHING BLOCK", "a", "", " TO", "a"};
                setElem(s, 4, 1);
            }
        });
        itE08.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/REPORT LEAVING", "a"};
                setElem(s, 2, 1);
            }
        });

        itE12.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/REPORT PASSING THROUGH", "a"};
                setElem(s, 2, 1);
            }
        });
        itE11.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/REPORT PASSING", "p"};
                setElem(s, 2, 1);
            }
        });
        itE13.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/REPORT", "BACK ON ROUTE"};
                setElem(s, 2, 1);
            }
        });


        itF01.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/CONFIRM", "ALTITUDE"};
                setElem(s, 2, 0);
            }
        });
        itF02.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/CONFIRM", "SPEED"};
                setElem(s, 2, 0);
            }
        });
        itF03.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/CONFIRM", "POSITION"};
                setElem(s, 2, 0);
            }
        });
        itF04.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/CONFIRM", "HEADING"};
                setElem(s, 2, 0);
            }
        });
        itF05.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/CONFIRM", "GROUND TRACK"};
                setElem(s, 2, 0);
            }
        });
        itF06.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/CONFIRM ASSIGNED", "ALTITUDE"};
                setElem(s, 2, 0);
            }
        });
        itF07.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/CONFIRM ASSIGNED", "SPEED"};
                setElem(s, 2, 0);
            }
        });
        itF08.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/CONFIRM ASSIGNED", "ROUTE"};
                setElem(s, 2, 0);
            }
        });
        itF09.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/CONFIRM", "TIME OVER REPORTED WPT"};
                setElem(s, 2, 0);
            }
        });
        itF10.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/CONFIRM", "NEXT WPT ETA"};
                setElem(s, 2, 0);
            }
        });
        itF11.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/CONFIRM", "REPORTED WAYPOINT"};
                setElem(s, 2, 0);
            }
        });
        itF12.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/CONFIRM", "NEXT WAYPOINT"};
                setElem(s, 2, 0);
            }
        });
        itF13.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/CONFIRM", "ENSUING WAYPOINT"};
                setElem(s, 2, 0);
            }
        });
        itF14.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/CONFIRM", "SQUAWK"};
                setElem(s, 2, 0);
            }
        });
        itF15.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/CONFIRM", "ATIS CODE"};
                setElem(s, 2, 0);
            }
        });
        itF16.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/CONFIRM", "REQUEST"};
                setElem(s, 2, 0);
            }
        });


        itG01.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/WHEN CAN YOU ACCEPT", "a", "s"};
                setElem(s, 2, 0);
            }
        });
        itG02.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/WHEN CAN YOU ACCEPT", "d", "", " OFFSET", "o", "", " OF ROUTE", " "};
                setElem(s, 6, 0);
            }
        });
        itG03.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/CAN YOU ACCEPT", "a", "", " AT", "t", "p"};
                // The only element that asks for response mode 2.
                setElem(s, 4, 2);
            }
        });
        itG04.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/", "REQUEST POSITION REPORT"};
                setElem(s, 2, 0);
            }
        });


        itH01.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/CONTACT", ""};
                setElem(s, 2);
            }
        });
        itH02.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/MONITOR", ""};
                setElem(s, 2);
            }
        });
        itH03.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/AT", "t", "p", "", " CONTACT", ""};
                setElem(s, 4);
            }
        });
        itH04.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/AT", "t", "p", "", " MONITOR", ""};
                setElem(s, 4);
            }
        });
        itH06.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/CHECK STUCK MICROPHONE", ""};
                setElem(s, 2, 1);
            }
        });
        itH07.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/", "LOGOFF"};
                setElem(s, 2, 0);
            }
        });


        itH08.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/RADAR CONTACT", "p"};
                setElem(s, 2, 1);
            }
        });
        itH09.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/", "RADAR CONTACT LOST"};
                setElem(s, 2, 1);
            }
        });
        itH10.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/", "RADAR SERVICE TERMINATED"};
                setElem(s, 2, 1);
            }
        });
        itH11.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/SQUAWK", ""};
                setElem(s, 2);
            }
        });
        itH12.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/", "SQUAWK IDENT"};
                setElem(s, 2);
            }
        });
        itH13.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/", "SQUAWK ALTITUDE"};
                setElem(s, 2);
            }
        });

        itH15.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/", "STOP ALTITUDE SQUAWK"};
                setElem(s, 2);
            }
        });
        itH16.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/", "STOP SQUAWK"};
                setElem(s, 2);
            }
        });


        itI01.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/", "AFFIRM"};
                setElem(s, 2, 0);
            }
        });
        itI02.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/", "NEGATIVE"};
                setElem(s, 2, 0);
            }
        });
        itI03.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/", "ROGER"};
                setElem(s, 2, 0);
            }
        });
        itI04.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/", "UNABLE"};
                setElem(s, 2, 0);
            }
        });
        itI05.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/", "STANDBY"};
                setElem(s, 2, 0);
            }
        });
        itI06.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/", "REQUEST DEFERRED"};
                setElem(s, 2, 0);
            }
        });
        itI07.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/", "DISREGARD"};
                setElem(s, 2, 1);
            }
        });


        itI08.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/DUE TO", "TRAFFIC"};
                setElem(s, 2, 0);
            }
        });
        itI09.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/DUE TO", "AIRSPACE RESTRICTION"};
                setElem(s, 2, 0);
            }
        });
        itI10.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/MAINTAIN OWN", "SEPARATION AND VMC"};
                setElem(s, 2, 1);
            }
        });
        itI11.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/", "WHEN READY"};
                setElem(s, 2, 0);
            }
        });
        itI12.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/", "AT PILOTS DISCRETION"};
                setElem(s, 2, 0);
            }
        });
        itI13.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/", "THEN"};
                setElem(s, 2, 0);
            }
        });
        itI14.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/ALTIMETER", ""};
                setElem(s, 2, 1);
            }
        });
        itI15.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final String[] s = new String[]{"/ATIS", ""};
                setElem(s, 2, 1);
            }
        });
        itI16.mi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // This entry has no leading '/', so FREE TEXT is written exactly as it stands, and
                // the second line is left empty for typing.
                final String[] s = new String[]{"FREE TEXT", ""};
                setElem(s, 2, 1);
            }
        });


        //----- panels
        PPanel panelAll = new PPanel();
        // Page layout: the template menu bar at the top, and below it three equal columns for
        // controls and pick-list bars, edit lines, and the log.
        panelAll.setLayout(new BorderLayout());
        PPanel panMain = new PPanel();
        panMain.setLayout(new GridLayout(0, 3));  //3 columns, any number of rows
        PPanel panelL = new PPanel();
        panelL.setLayout(new GridLayout(0, 1));
        PPanel panelC = new PPanel();
        panelC.setLayout(new GridLayout(0, 1));
        PPanel panelR = new PPanel();
        panelR.setLayout(new GridLayout(0, 1));

        PPanel panLogButt = new PPanel();
        panLogButt.setLayout(new GridLayout(0, 3));
        panelC.setBackground(Instructor.BEIGE);
        // The log column and its navigation row share the light blue used by the LogLine panels.
        panelR.setBackground(new Color(220, 235, 250));
        panLogButt.setBackground(new Color(220, 235, 250));

        panelAll.add(panMenu, BorderLayout.PAGE_START);
        panelAll.add(panMain, BorderLayout.CENTER);
        panMain.add(panelL);
        panMain.add(panelC);
        panMain.add(panelR);

        scrollPane = new JScrollPane(panelAll);
        // Scroll bars with their own unit increments: 12 pixels per vertical step and 40 per
        // horizontal step.
        scrollPane.setPreferredSize(new Dimension(800, 100));
        JScrollBar jVbar = new JScrollBar(JScrollBar.VERTICAL),
         jHbar = new JScrollBar(JScrollBar.HORIZONTAL);
        jVbar.setUnitIncrement(12);
        jHbar.setUnitIncrement(40);
        scrollPane.setVerticalScrollBar(jVbar);
        scrollPane.setHorizontalScrollBar(jHbar);


        // Only rows 0 to 17 go into the columns: 4 control rows and 14 edit rows.
        for (int i = 0; i < 18; i++) {
            panelL.add(panRowL[i]);
            panelC.add(panRowC[i]);
        }

        // Navigation row above the 17 log lines, in the order older, newer, latest.
        panLogButt.add(butViewOlder);
        panLogButt.add(butViewNewer);
        panLogButt.add(butViewLatest);
        panelR.add(panLogButt);
        for (int i = 0; i < 17; i++) {
            panelR.add(logLn[i].pan);
        }

        PPanel pp = new PPanel();
        pp.setLayout(new GridLayout(0, 2));
        pp.setBackground(Instructor.BEIGE);
        pp.add(new PLabel());
        pp.add(new PLabel("<html><font color=#003570><b>Log:"));

        pp = new PPanel();
        pp.setLayout(new GridLayout(0, 2));
        pp.setBackground(Instructor.BEIGE);
        pp.add(new PLabel());

        pp = new PPanel();
        pp.setLayout(new GridLayout(0, 2));
        pp.setBackground(Instructor.BEIGE);
        pp.add(new PLabel());
        // Rows 0 to 3 pair each control-mode radio button on the left with a centre control: an
        // empty panel, Blank, the limit warning and Send.
        panRowL[0].add(radContMan);
        panRowC[0].add(pp);

        pp = new PPanel();
        pp.setLayout(new GridLayout(0, 1));
        // 55-pixel side insets narrow the Blank button within its cell; the Send button below uses
        // the same insets.
        pp.setBorder(BorderFactory.createEmptyBorder(0, 55, 0, 55));
        pp.setBackground(Instructor.BEIGE);
        // Dark red text, the same colour as the limit warning.
        butClear.setForeground(new Color(130, 0, 0));
        pp.add(butClear);
        panRowL[1].add(radContRa1);
        panRowC[1].add(pp);

        pp = new PPanel();
        pp.setLayout(new GridLayout(0, 1));
        pp.setBorder(BorderFactory.createEmptyBorder(0, 59, 0, 0));
        pp.setBackground(Instructor.BEIGE);
        pp.add(labExceed);
        labExceed.setAlignmentX(0.5f);
        // The warning starts hidden; a Worker shows it when a template does not fit.
        labExceed.setVisible(false);
        labExceed.setText("Message limit exceeded");
        labExceed.setForeground(new Color(130, 0, 0));
        panRowL[2].add(radContRa2);
        panRowC[2].add(pp);

        pp = new PPanel();
        pp.setLayout(new GridLayout(0, 1));
        pp.setBorder(BorderFactory.createEmptyBorder(0, 55, 0, 55));
        pp.setBackground(Instructor.BEIGE);
        pp.add(butSend);
        panRowL[3].add(radContRa3);
        panRowC[3].add(pp);

        // From row 4 on, the edit lines follow in pairs. The first line of a pair has an empty
        // left cell, and the second line has that pair's menu bar beside it, which matches the
        // meBarTf[ti / 2] indexing in the Worker.
        panRowL[4].add(new PPanel());
        panRowC[4].add(panTf[0]);
        panRowL[5].add(panMe[0]);
        panRowC[5].add(panTf[1]);

        panRowL[6].add(new PPanel());
        panRowC[6].add(panTf[2]);
        panRowL[7].add(panMe[1]);
        panRowC[7].add(panTf[3]);

        panRowL[8].add(new PPanel());
        panRowC[8].add(panTf[4]);
        panRowL[9].add(panMe[2]);
        panRowC[9].add(panTf[5]);

        panRowL[10].add(new PPanel());
        panRowC[10].add(panTf[6]);
        panRowL[11].add(panMe[3]);
        panRowC[11].add(panTf[7]);

        panRowL[12].add(new PPanel());
        panRowC[12].add(panTf[8]);
        panRowL[13].add(panMe[4]);
        panRowC[13].add(panTf[9]);

        panRowL[14].add(new PPanel());
        panRowC[14].add(panTf[10]);
        panRowL[15].add(panMe[5]);
        panRowC[15].add(panTf[11]);

        panRowL[16].add(new PPanel());
        panRowC[16].add(panTf[12]);
        panRowL[17].add(panMe[6]);
        panRowC[17].add(panTf[13]);

        // Only componentShown does anything; the other three callbacks are empty.
        scrollPane.addComponentListener(new ComponentListener() {
            @Override
            public void componentHidden(ComponentEvent e) {
            }

            @Override
            public void componentMoved(ComponentEvent e) {
            }

            @Override
            public void componentResized(ComponentEvent e) {
            }

            @Override
            public void componentShown(ComponentEvent e) {
                // Each time the scroll pane is shown, Preferences.setInstructorPage is called with
                // 9 and 2.
                Preferences.setInstructorPage(9, 2);
            }
        });
    }


    int getNextTxtFldIdx() {
        // Scans from the bottom up, so empty lines above the last filled one never count as free.
        for (int i = 13; i >= 0; i--) {
            if (!tf[i].t.getText().isEmpty()) {
                //first line of the pair after the last filled line
                return (i / 2) * 2 + 2;
            }
        }
        return 0;
    }



    //----- fill the edit lines with the elements of a message
    void setElem(String[] ob, int l) {
        // Ignored while an uplink is being sent. Otherwise the lines are filled by a SwingWorker
        // with the default response mode 3.
        if (Fans.atcSending) {
            return;
        }
        final Worker w = new Worker(ob, l, 3);
        w.execute();
    }

    /**
     * Same as the method above but with an explicit response mode r, which can only raise
     * responseMode.
     */
    void setElem(String[] ob, int l, int r) {
        if (Fans.atcSending) {
            return;
        }
        final Worker w = new Worker(ob, l, r);
        w.execute();
    }

    /**
     * Fills the edit lines for one chosen element in the background. s is the element array,
     * eleLen the number of lines it needs, and respMode its response mode.
     */
    class Worker extends SwingWorker<Object, Object> {
        String s[];
        int eleLen, respMode;

        Worker(String[] nob, int l, int r) {
            s = nob;
            eleLen = l;
            respMode = r;
        }

        //background job
        public Object doInBackground() {
            int len = -1, ti = -1;
            try {
                Thread.sleep(200);

                len = s.length;
                // ti starts at the first line of the next free pair, so an element always begins
                // on an even line.
                ti = getNextTxtFldIdx();


                labExceed.setVisible(false);
                if (ti + eleLen > 14) {
                    labExceed.setVisible(true);
                    return null;
                }


                for (int i = 0; (i < len & ti >= 0) && ti < 14; i++) {
                    // An empty entry moves on to the next line without writing, leaving that line
                    // for a value chosen from its menus.
                    if (s[i].isEmpty()) {
                        ti++;
                        continue;
                    }

                    // A single character other than '/' or ' ' is a pick-list code. It does not
                    // advance ti, so the menu belongs to the line the next text or skip would use,
                    // and several codes in a row share that line.
                    if (s[i].length() <= 1 && s[i].charAt(0) != '/' && s[i].charAt(0) != ' ') {
                        //single letter: selection menu for the current edit line
                        if (s[i].charAt(0) == 'a') {
                            SelAlt sel = new SelAlt(tf[ti].t);
                            // Menus go into the bar of pair ti / 2. In every template above a code
                            // follows a text entry on an even line, so ti is odd here and the menu
                            // sits beside the pair's second line.
                            meBarTf[ti / 2].add(sel.men);
                        } else if (s[i].charAt(0) == 'o') {
                            SelDir sel = new SelDir(tf[ti].t);
                            meBarTf[ti / 2].add(sel.men);
                        } else if (s[i].charAt(0) == 'h') {
                            SelHdg sel = new SelHdg(tf[ti].t);
                            meBarTf[ti / 2].add(sel.men);
                        } else if (s[i].charAt(0) == 's') {
                            SelSpd sel = new SelSpd(tf[ti].t);
                            meBarTf[ti / 2].add(sel.men);
                        } else if (s[i].charAt(0) == 't') {
                            SelTime sel = new SelTime(tf[ti].t);
                            meBarTf[ti / 2].add(sel.men);
                        } else if (s[i].charAt(0) == 'p') {
                            SelPos sel = new SelPos(tf[ti].t);
                            meBarTf[ti / 2].add(sel.men);
                        } else if (s[i].charAt(0) == 'v') {
                            SelVs sel = new SelVs(tf[ti].t);
                            meBarTf[ti / 2].add(sel.men);
                        } else if (s[i].charAt(0) == 'e') {
                            SelSide sel = new SelSide(tf[ti].t);
                            meBarTf[ti / 2].add(sel.men);
                        } else if (s[i].charAt(0) == 'd') {
                            SelDist sel = new SelDist(tf[ti].t);
                            meBarTf[ti / 2].add(sel.men);
                        } else if (s[i].charAt(0) == 'l') {
                            SelLeg sel = new SelLeg(tf[ti].t);
                            meBarTf[ti / 2].add(sel.men);
                        }
                        // validate and repaint make the new menu appear in a bar that is already
                        // showing.
                        panMe[ti / 2].validate();
                        panMe[ti / 2].repaint();
                    } else {
                        // A text entry overwrites the line, removes any menus an earlier element
                        // left in this pair's bar, and moves on to the next line.
                        tf[ti].t.setText(s[i]);
                        meBarTf[ti / 2].removeAll();
                        panMe[ti / 2].validate();
                        panMe[ti / 2].repaint();
                        ti++;
                    }
                }
                // responseMode only ever rises: choosing a mode-1 element and then a mode-3
                // element leaves 3, and the reverse order also leaves 3.
                if (responseMode < respMode) {
                    responseMode = respMode;
                }
            } catch (Exception e) {
                // A failure is printed and the rest of the element is abandoned; lines already
                // written keep their text.
                e.printStackTrace();
            }

            return null;
        }
    }


    /**
     * GMT calendar reused by setLogText to split a message time into hour, minute and second.
     * setLogText is synchronized, so its uses of this shared object from the same instance do not
     * overlap.
     */
    Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));

    /**
     * Index of the log line that currently shows response buttons, or -1 if none. setLogText uses
     * it to turn that line back into a plain label before placing buttons again.
     */
    int hasButtons = -1;

    /**
     * Redraws all 17 log lines for slot logViewIdx of Fans.instrMsg: the header, the message
     * lines, an optional response block, optional buttons, and blanks for the rest. It returns
     * without drawing while a Resp lock is active.
     */
    synchronized void setLogText() {
        if (acceptLockOn) {
            return;
        }

        int ne, a, la, i = logViewIdx, ff;

        try {
            if (i < 0 || i >= 50) {
                logLn[0].lab.setText("LOG IS EMPTY");
                for (int x = 1; x < 17; x++) {
                    logLn[x].lab.setText("");
                }
                return;
            }

            // Header line: hour, minute and second, each passed through Expression.numSuffix00 and
            // joined with ':', then 'z'. It ends with UPLINK for an uplink; otherwise REQUEST for
            // type 2, REPORT for type 1, and EMERGENCY for any other type.
            cal.setTimeInMillis(Fans.instrMsg[i].millis1970);
            final StringBuilder sb = new StringBuilder();
            sb.append(Expression.numSuffix00(cal.get(Calendar.HOUR_OF_DAY))).append(':').append(Expression.numSuffix00(cal.get(Calendar.MINUTE))).append(':').append(Expression.numSuffix00(cal.get(Calendar.SECOND)))
                    .append("z    ==== ")
                    .append(!Fans.instrMsg[i].isDwnLnk ? "UPLINK"
                    : Fans.instrMsg[i].type == 2 ? "REQUEST" : (Fans.instrMsg[i].type == 1 ? "REPORT" : "EMERGENCY")).append(" ====");


            logLn[0].lab.setText(sb.toString());
            // The builder is reused for the message body, whose lines are separated by '^'.
            sb.delete(0, sb.length()).append(Fans.instrMsg[i].txt);

            //shorten long reason texts
            int unable = sb.indexOf("^/DUE TO^AIRCRAFT PERFORMANCE");
            if (unable > 0) {
                sb.replace(unable, unable + 29, " DUE TO ACFT PERF");
            } else {
                unable = sb.indexOf("^/DUE TO^WEATHER");
                if (unable > 0) {
                    sb.replace(unable, unable + 16, " DUE TO WEATHER");
                }
            }

            // Free-text messages and other messages get different blank-line handling. A free-text
            // marker at index 0 matches neither branch, and the text is then left as it is.
            int free = sb.indexOf("/FREE TEXT^");
            if (free < 0) {
                // For a message containing UNABLE, the first "/^" after it is removed, and then up
                // to four "^^" pairs each lose one '^', which removes up to four empty lines.
                unable = sb.indexOf("UNABLE");
                if (unable > 0) {
                    unable = sb.indexOf("/^", unable + 5);
                    if (unable > 0) {
                        sb.delete(unable, unable + 2);

                        // Each search starts where the previous deletion happened, so the
                        // collapses move forward through the text: A^^^B becomes A^^B and then
                        // A^B.
                        unable = sb.indexOf("^^", unable);
                        if (unable > 0) {
                            sb.delete(unable, unable + 1);

                            unable = sb.indexOf("^^", unable);
                            if (unable > 0) {
                                sb.delete(unable, unable + 1);

                                unable = sb.indexOf("^^", unable);
                                if (unable > 0) {
                                    sb.delete(unable, unable + 1);

                                    unable = sb.indexOf("^^", unable);
                                    if (unable > 0) {
                                        sb.delete(unable, unable + 1);
                                    }
                                }
                            }
                        }
                    }
                }
            } else if (free > 0) {
                //remove up to four empty lines after the free text
                free = sb.indexOf("^^", free + 10);
                // The search starts 10 characters on, past "/FREE TEXT" itself, and each hit
                // removes one '^' of a doubled pair, at most four times.
                if (free > 0) {
                    sb.delete(free, free + 1);
                    free = sb.indexOf("^^", free);
                    if (free > 0) {
                        sb.delete(free, free + 1);
                        free = sb.indexOf("^^", free);
                        if (free > 0) {
                            sb.delete(free, free + 1);
                            free = sb.indexOf("^^", free);
                            if (free > 0) {
                                sb.delete(free, free + 1);
                            }
                        }
                    }
                }
            }


            final String st = sb.toString();
            ne = a = 0;
            la = 1;
            for (ne = st.indexOf('^'); ne > 0 && la < 17; ne = st.indexOf('^', a)) {
                // la is the next display row to fill and ends one past the last row written; a is
                // where the next segment starts.
                logLn[la++].lab.setText(st.substring(a, ne));
                a = ne + 1;
            }


            // A message with verification 1 that is not a request gets a RESPONSE block showing
            // STANDBY. An even la is first padded to odd, and two more blanks are added below row
            // 6. From la = 3: rows 3 and 4 are blank, the header goes on row 5, STANDBY on row 6,
            // and la ends at 7.
            if (Fans.instrMsg[i].verification == 1 && la < 16 && Fans.instrMsg[i].type != 2) {
                if (la % 2 == 0) {
                    logLn[la++].lab.setText("");
                }
                if (la < 6) {
                    logLn[la++].lab.setText("");
                    logLn[la++].lab.setText("");
                }
                logLn[la++].lab.setText("------- RESPONSE -------");
                logLn[la++].lab.setText("STANDBY");
            }


            // The line that held buttons for the previous view is rebuilt as a plain label, with
            // its normal grid, inset and label, before new buttons are placed.
            if (hasButtons > -1) {
                logLn[hasButtons].pan.removeAll();
                logLn[hasButtons].pan.setLayout(new GridLayout(0, 1));
                logLn[hasButtons].pan.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
                logLn[hasButtons].pan.add(logLn[hasButtons].lab);
                logLn[hasButtons].pan.repaint();
                hasButtons = -1;
            }


            // Requests whose status is not 6 get buttons on the first free line, capped at row 16.
            // Status 2 gives Unable and Respond; any other status gives Stby, Unable and Resp.
            if (Fans.instrMsg[i].type == 2 && Fans.instrMsg[i].status != 6) {
                if (la > 16) {
                    la = 16;
                }
                hasButtons = la;
                // removeAll takes this line's label out of the row, so the row shows only the
                // buttons until a later redraw puts the label back.
                logLn[la].pan.removeAll();

                logLn[hasButtons].pan.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
                if (Fans.instrMsg[i].status == 2) {
                    logLn[la].pan.setLayout(new GridLayout(0, 2));
                    logLn[la].pan.add(logLn[la].buttRej);
                    logLn[la].buttAcc.setText("Respond");
                } else {
                    logLn[la].pan.setLayout(new GridLayout(0, 3));
                    logLn[la].pan.add(logLn[la].buttStby);
                    logLn[la].pan.add(logLn[la].buttRej);
                    logLn[la].buttAcc.setText("Resp");
                }
                logLn[la].pan.add(logLn[la].buttAcc);

                // Binds the buttons to this request's send id, which their actions read when
                // pressed.
                logLn[la].responseMsgIdx = Fans.instrMsg[i].sendId;
                // The buttons end up enabled only if Fans.contMode is 0, because setButtsEnabled
                // enforces that rule.
                logLn[la].setButtsEnabled(true);
                logLn[la].pan.repaint();
            }


            // ff only counts iterations; la is what advances. Every row from the current la
            // through 16 is blanked, including a row whose label was removed to make room for
            // buttons.
            for (ff = la; ff < 17; ff++) {
                logLn[la++].lab.setText("");
            }
        } catch (Exception e) {
            // Any error while drawing is printed, and the refresh timer below is still set.
            e.printStackTrace();
        }
        // Set after every completed or failed redraw, but not after the LOG IS EMPTY return or the
        // lock return.
        Core.cpdlcDisplayRefreshTimer = 500;
    }


    /**
     * Repaints the 17 log panels without rebuilding their text.
     */
    void refreshLogDisplay() {
        for (int ff = 0; ff < 17; ff++) {
            logLn[ff].pan.repaint();
        }
    }

}
