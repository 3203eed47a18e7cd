/**
 * The class CduPgVerifyEmergency .
 *
 * The instance CduPgVerifyEmergency is a CDU page. It shows the message that will be transmitted
 * when pressing a SEND button.
 *
 * <blockquote><pre>
 *  | Classes:
 *  |
 *  | CduHub -- class CduHub.Page -- CduPgVerifyEmergency
 *  | Cdu    -- Fans
 *  </pre></blockquote>
 */

class CduPgVerifyEmergency extends CduHub.Page {

    /** Constructor */
    CduPgVerifyEmergency(int pageNr, int boxLength) {
        super(pageNr, boxLength);
    }



    /** Part of all refreshings. */
    void draw5(){
        // Fills row 5 with the data-link fault text when the link is off, otherwise with the
        // REPORT label and a status or SEND prompt. processAll calls it only when row 5 holds no
        // message element, and right5 calls it to show the SENDING state.
        if ( ! FmcDataLink.isDataLinkOn ){
            setDispLine(CduHub.DSP_L5S, "_______________DATA_LINK");
            setDispLine(CduHub.DSP_L5B, "_____________" + FmcDataLink.fansFaultR);
        } else {
            setDispLine(CduHub.DSP_L5S, "__________________REPORT");
            // SEND> appears only when logonTimer is exactly 11f and no send is in progress, which
            // is the same condition right5 tests before it starts a downlink.
            setDispLine(CduHub.DSP_L5B, (Fans.logonTimer != 11f) ? "_____________NO_ATC_COMM"
                    : (Fans.sending) ? "_________________SENDING" : "___________________SEND>");
        }
    }



    /** The main method to process the FMC display. */
    void processAll(){
        if (Network.notClient()){

            // Elements 0 to 4 go on page 1 and elements 5 to 8 on page 2, so emergEle must hold at
            // least nine entries.
            final int eleAmo = Fans.emergEleAmo;// Numbers of elements in page 1 + 2;

            // With fewer than five elements a second page has nothing to show, so the page is
            // forced back to 1; for example eleAmo 3 with pgOfPages 2 draws page 1.
            if (eleAmo < 5 && pgOfPages > 1) pgOfPages = 1;

            if (pgOfPages == 1) {
                // The 1/2 or 1/1 title follows emergPgAmo, not eleAmo.
                setDispLine(CduHub.DSP_TIT, (Fans.emergPgAmo > 1)
                        ? "__VERIFY_EMERGENCY__1/2_++++++++++++++++++-"
                        : "__VERIFY_EMERGENCY__1/1_++++++++++++++++++-" );
                setDispLine(CduHub.DSP_L1S, Fans.emergEle[0].sm);
                setDispLine(CduHub.DSP_L1B, Fans.emergEle[0].bg);
                setDispLine(CduHub.DSP_L2S, Fans.emergEle[1].sm);
                setDispLine(CduHub.DSP_L2B, Fans.emergEle[1].bg);
                setDispLine(CduHub.DSP_L3S, Fans.emergEle[2].sm);
                setDispLine(CduHub.DSP_L3B, Fans.emergEle[2].bg);
                setDispLine(CduHub.DSP_L4S, Fans.emergEle[3].sm);
                setDispLine(CduHub.DSP_L4B, Fans.emergEle[3].bg);
                // With four or fewer elements row 5 is free for the status or SEND prompt. With
                // five or more it holds element 4, and the prompt appears only on page 2.
                if ( eleAmo < 5 ){
                    draw5();
                } else {
                    setDispLine(CduHub.DSP_L5S, Fans.emergEle[4].sm);
                    setDispLine(CduHub.DSP_L5B, Fans.emergEle[4].bg);
                }
                setDispLine(CduHub.DSP_L6S, (eleAmo > 4)
                        ? "-------_CONTINUED_------" : "------------------------" );
            } else {
                setDispLine(CduHub.DSP_TIT, "__VERIFY_EMERGENCY__2/2_++++++++++++++++++-");
                setDispLine(CduHub.DSP_L1S, Fans.emergEle[5].sm);
                setDispLine(CduHub.DSP_L1B, Fans.emergEle[5].bg);
                setDispLine(CduHub.DSP_L2S, Fans.emergEle[6].sm);
                setDispLine(CduHub.DSP_L2B, Fans.emergEle[6].bg);
                setDispLine(CduHub.DSP_L3S, Fans.emergEle[7].sm);
                setDispLine(CduHub.DSP_L3B, Fans.emergEle[7].bg);
                setDispLine(CduHub.DSP_L4S, Fans.emergEle[8].sm);
                setDispLine(CduHub.DSP_L4B, Fans.emergEle[8].bg);
                // Page 2 always ends with the status or SEND row, which is why right5 accepts SEND
                // on page 2 whatever the element count.
                draw5();
                setDispLine(CduHub.DSP_L6S, "------------------------");
            }
            setDispLine(CduHub.DSP_L6B, "<EMERGENCY______________");
        }
    }


    /**
     * Turns a pressed left line key into an index into emergFreeTxt, then writes, pads or clears
     * that free-text entry from the scratchpad.
     */
    class ThreadL extends Thread {
        ControlDisplayUnit cdu;
        int line;
        ThreadL(ControlDisplayUnit cdu_, int _line){
            cdu = cdu_;
            // Keys 1 to 5 map to 0 to 4 on page 1. On page 2, keys 1 to 4 map to 5 to 8 and key 5
            // maps to -1. The first free-text row is then subtracted; for example page 1, key 3
            // with firstEmergTxtLn 1 gives 2 - 1 = 1.
            line = _line-1;
            if (pgOfPages > 1){
                if (_line > 4) line = -1;
                else line += 5;
            }
            line -= Fans.firstEmergTxtLn;
        }
        public void run(){
            cdu.setBlankTime(300);

            // Only indices 0 to 3 address one of the four free-text entries, and any other key
            // press is ignored.
            if (line < 0 || line > 3) return;

            // Without ngFmc the scratchpad is read after a 500 ms pause. An interrupt only ends
            // the pause early.
            if (!Option.ngFmc) {
                try {
                    sleep(500);
                } catch (InterruptedException ex) {

                }
            }
            final StringBuilder scrpad
                    = new StringBuilder(CduHub.getTrimmed(
                            Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0).toString()));
            try {
                if (! FmcValidEntry.emptyScratchpad(scrpad) ) {
                    if (cdu.isDeleteArmed()) {
                        // A leading '<' marks an empty entry, so deleting an empty entry raises
                        // the invalid-delete message instead.
                        if (Fans.emergFreeTxt[line].charAt(0) != '<') {
                            Fans.emergFreeTxt[line] = "<_______________________";// remove text
                            // The element list is rebuilt so that the next processAll shows the
                            // changed text.
                            Fans.composeEmergElements();
                            cdu.fmcMsgBox.removeDeleteMsg();
                        } else cdu.fmcMsgBox.addInvalidDeleteMsg();
                    } else if (!cdu.ltMsg) {
                        // The text is padded to 24 print characters before underscores become
                        // spaces and the result is trimmed.
                        CduHub.insert_(scrpad, scrpad.length(), 24);// 24 print chars
                        Fans.emergFreeTxt[line] = Expression.getWhiteSpacedAndTrimmed(scrpad);
                        Fans.composeEmergElements();
                        cdu.fmcMsgBox.scrPadBlank();
                    }
                }
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }


    void left1(ControlDisplayUnit cdu){
        // Each line key runs its handler on a low-priority thread, so the optional pause and the
        // scratchpad read do not hold up the caller.
        Thread t = new Thread(new ThreadL(cdu, 1));
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
    }

    void left2(ControlDisplayUnit cdu){
        Thread t = new Thread(new ThreadL(cdu, 2));
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
    }

    void left3(ControlDisplayUnit cdu){
        Thread t = new Thread(new ThreadL(cdu, 3));
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
    }

    void left4(ControlDisplayUnit cdu){
        Thread t = new Thread(new ThreadL(cdu, 4));
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
    }

    void left5(ControlDisplayUnit cdu){
        Thread t = new Thread(new ThreadL(cdu, 5));
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
    }

    void left6(ControlDisplayUnit cdu){
        cdu.selectCduPage(CduHub.pg[CduHub.pgEmergencyReport], 500);
    }

    void right5(ControlDisplayUnit cdu){
        cdu.setBlankTime(400);
        // SEND is accepted only where the SEND> prompt is shown: on page 1 with fewer than five
        // elements, or on page 2. The data link must also be on, logonTimer must be 11f, and no
        // send may be running.
        if (   ( (pgOfPages == 1 && Fans.emergEleAmo < 5) || pgOfPages == 2)
                && ! Fans.sending && FmcDataLink.isDataLinkOn && Fans.logonTimer == 11f){

            // The flag is set before the thread starts, so draw5 shows SENDING at once and
            // repeated presses fail the check above.
            Fans.sending = true;
            draw5();
            final Thread t =  new Thread(new Fans.ThreadDownlinkEmergMsg());
            t.setPriority(Thread.MIN_PRIORITY);
            t.start();
        }
    }

    void pagePrev(ControlDisplayUnit cdu) {
        cdu.setBlankTime(400);
        // pagePrev and pageNext both toggle: page 1 goes to 2 only when emergPgAmo is above 1, and
        // every other case returns to 1.
        pgOfPages = (pgOfPages == 1 && Fans.emergPgAmo > 1) ? 2 : 1;
        processAll();
    }

    void pageNext(ControlDisplayUnit cdu) {
        cdu.setBlankTime(400);
        pgOfPages = (pgOfPages == 1 && Fans.emergPgAmo > 1) ? 2 : 1;
        processAll();
    }

}
