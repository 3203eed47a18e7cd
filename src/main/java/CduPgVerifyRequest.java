/**
 * The class CduPgVerifyRequest .
 *
 * The instance CduPgVerifyRequest is a CDU page. It shows the message that will be transmitted
 * when pressing a SEND button.
 *
 * <blockquote><pre>
 *  | Classes:
 *  |
 *  | CduHub -- class CduHub.Page -- CduPgVerifyRequest
 *  | Cdu    -- Fans
 *  </pre></blockquote>
 */

class CduPgVerifyRequest extends CduHub.Page {

    /** Constructor */
    CduPgVerifyRequest(int pageNr, int boxLength) {
        super(pageNr, boxLength);
    }


    /** Part of all refreshings. */
    void draw5(){
        // With no verified request message, row 5 stays blank and right5 refuses to send.
        if ( Fans.verifiedReqMsg.isEmpty() ){
            setDispLine(CduHub.DSP_L5S, "________________________");
            setDispLine(CduHub.DSP_L5B, "________________________");
        } else if ( ! FmcDataLink.isDataLinkOn ){
            setDispLine(CduHub.DSP_L5S, "_______________DATA_LINK");
            setDispLine(CduHub.DSP_L5B, "_____________" + FmcDataLink.fansFaultR);
        } else {
            setDispLine(CduHub.DSP_L5S, "__________________REPORT");
            setDispLine(CduHub.DSP_L5S, "_________________REQUEST");
            setDispLine(CduHub.DSP_L5B, (Fans.logonTimer != 11f) ? "_____________NO_ATC_COMM"
                    : (Fans.sending) ? "_________________SENDING" : "___________________SEND>");
        }
    }


    /** The main method to process the FMC display. */
    void processAll(){
        if (Network.notClient()){

            final int eleAmo = Fans.reqEleAmo;// Numbers of elements in page 1 + 2;

            // With fewer than five elements the page is forced back to 1, because page 2 would
            // draw reqEle entries 5 to 8.
            if (eleAmo < 5 && pgOfPages > 1) pgOfPages = 1;

            if (pgOfPages == 1) {
                setDispLine(CduHub.DSP_TIT, (Fans.reqPgAmo > 1)
                        ? "___VERIFY_REQUEST___1/2_++++++++++++++++++-"
                        : "___VERIFY_REQUEST___1/1_++++++++++++++++++-" );
                setDispLine(CduHub.DSP_L1S, Fans.reqEle[0].sm);
                setDispLine(CduHub.DSP_L1B, Fans.reqEle[0].bg);
                setDispLine(CduHub.DSP_L2S, Fans.reqEle[1].sm);
                setDispLine(CduHub.DSP_L2B, Fans.reqEle[1].bg);
                setDispLine(CduHub.DSP_L3S, Fans.reqEle[2].sm);
                setDispLine(CduHub.DSP_L3B, Fans.reqEle[2].bg);
                setDispLine(CduHub.DSP_L4S, Fans.reqEle[3].sm);
                setDispLine(CduHub.DSP_L4B, Fans.reqEle[3].bg);
                // Five or more elements push the status or SEND row onto page 2, where draw5 is
                // always called.
                if ( eleAmo < 5 ){
                    draw5();
                } else {
                    setDispLine(CduHub.DSP_L5S, Fans.reqEle[4].sm);
                    setDispLine(CduHub.DSP_L5B, Fans.reqEle[4].bg);
                }
                setDispLine(CduHub.DSP_L6S, (eleAmo > 4)
                        ? "-------_CONTINUED_------" : "------------------------" );
            } else {
                setDispLine(CduHub.DSP_TIT, "___VERIFY_REQUEST___2/2_++++++++++++++++++-");
                setDispLine(CduHub.DSP_L1S, Fans.reqEle[5].sm);
                setDispLine(CduHub.DSP_L1B, Fans.reqEle[5].bg);
                setDispLine(CduHub.DSP_L2S, Fans.reqEle[6].sm);
                setDispLine(CduHub.DSP_L2B, Fans.reqEle[6].bg);
                setDispLine(CduHub.DSP_L3S, Fans.reqEle[7].sm);
                setDispLine(CduHub.DSP_L3B, Fans.reqEle[7].bg);
                setDispLine(CduHub.DSP_L4S, Fans.reqEle[8].sm);
                setDispLine(CduHub.DSP_L4B, Fans.reqEle[8].bg);
                draw5();
                setDispLine(CduHub.DSP_L6S, "------------------------");
            }
            setDispLine(CduHub.DSP_L6B, "<REQUEST________________");
        }
    }


    /**
     * Maps a left line key to an index into reqFreeTxt. On page 2 only keys 1 and 2 map to a row,
     * giving 5 and 6, and any other key gives -1. firstReqTxtLn is subtracted afterwards; for
     * example page 2, key 2 with firstReqTxtLn 3 gives 1 + 5 - 3 = 3.
     */
    class ThreadL extends Thread {
        ControlDisplayUnit cdu;
        int line;
        ThreadL(ControlDisplayUnit cdu_, int _line){
            cdu = cdu_;
            line = _line-1;
            if (pgOfPages > 1){
                if (_line > 2) line = -1;
                else line += 5;
            }
            line -= Fans.firstReqTxtLn;
        }
        public void run(){
            cdu.setBlankTime(300);

            // Only indices 0 to 3 name a free-text entry.
            if (line < 0 || line > 3) return;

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
                        // A leading '<' marks an empty entry, so an armed delete on it reports an
                        // invalid delete instead of clearing.
                        if (Fans.reqFreeTxt[line].charAt(0) != '<') {
                            Fans.reqFreeTxt[line] = "<_______________________";// remove text
                            Fans.composeRequestElements();
                            cdu.fmcMsgBox.removeDeleteMsg();
                        } else cdu.fmcMsgBox.addInvalidDeleteMsg();
                    } else if (!cdu.ltMsg) {
                        // Unlike the emergency page, the text is not padded to 24 characters
                        // before the whitespace conversion.
                        Fans.reqFreeTxt[line] = Expression.getWhiteSpacedAndTrimmed(scrpad);
                        Fans.composeRequestElements();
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
        cdu.selectCduPage(CduHub.pg[CduHub.pgAtcRequest], 500);
    }

    void right5(ControlDisplayUnit cdu){
        cdu.setBlankTime(400);
        // Besides the emergency page's conditions, sending also needs a non-empty verified request
        // message.
        if (   ( (pgOfPages == 1 && Fans.reqEleAmo < 5) || pgOfPages == 2)
                && ! Fans.verifiedReqMsg.isEmpty() && ! Fans.sending && FmcDataLink.isDataLinkOn && Fans.logonTimer == 11f){

            Fans.sending = true;
            draw5();
            final Thread t =  new Thread(new Fans.ThreadDownlinkRequest());
            t.setPriority(Thread.MIN_PRIORITY);
            t.start();
        }
    }

    void pagePrev(ControlDisplayUnit cdu) {
        cdu.setBlankTime(400);
        // Toggles to page 2 only from page 1 and only when reqPgAmo is above 1; every other case
        // returns to page 1.
        pgOfPages = (pgOfPages == 1 && Fans.reqPgAmo > 1) ? 2 : 1;
        processAll();
    }

    void pageNext(ControlDisplayUnit cdu) {
        cdu.setBlankTime(400);
        pgOfPages = (pgOfPages == 1 && Fans.reqPgAmo > 1) ? 2 : 1;
        processAll();
    }

}
