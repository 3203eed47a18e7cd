/**
 * The class Page CduPgVerifyReqUni .
 * 
 * The instance CduPgVerifyReqUni is an FMC page.
 * <p>
 * From here the pilot can add free text to messages.
 * <p>
 * The pilot can send the request to a FANS C-ATC unit.
 * <p>
 * <blockquote><pre>
 *  | Classes:
 *  |
 *  | CduHub -- class CduHub.Page -- CduPgVerifyReqUni
 *  |                                   -- CduPgVerifyReqClrnce
 *  |                                   -- CduPgVerifyReqVoice
 *  | Cdu    -- Atc
 *  </pre></blockquote>
 */

class CduPgVerifyReqUni extends CduHub.Page {
	/**
	 * dispStr is drawn on row 1 and sendStr is put into the downlink text. The constructors of
	 * CduPgVerifyReqClrnce and CduPgVerifyReqVoice fill them in after this constructor has run.
	 */
	String dispStr;// set in subclass
    String sendStr;// set in subclass
    /**
     * f1 to f3 are drawn on rows 2 to 4. A value that starts with '<' counts as empty, both in the
     * key handlers and in the downlink builder.
     */
    String f1, f2, f3, f4;// free text fields


    /**
     * Instantiates the FMC page 'VERIFY REQUEST'
	 */
	CduPgVerifyReqUni(int boxNr, int pageNr) {
	    super(boxNr, pageNr);
	    // Every free-text field starts as the '<' placeholder, so the first delete on any field is
	    // rejected as invalid.
	    resetAll();
	}

	void resetAll(){
	    f1 = "<_______________________";
	    f2 = "<_______________________";
	    f3 = "<_______________________";
	    f4 = "<_______________________";
	}

	/**
	 * Calculates and overwrites the display lines of the CDU.
	 */
	void processAll(){
		if (Network.notClient()) {
		    setDispLine(	CduHub.DSP_TIT, "___VERIFY_REQUEST___1/1_+++++++++++++++++-");
		    setDispLine(	CduHub.DSP_L1S, "________________________");
		    setDispLine(	CduHub.DSP_L1B, dispStr);
		    setDispLine(	CduHub.DSP_L2S, "/FREE_TEXT______________");
		    setDispLine(	CduHub.DSP_L2B, f1);
		    setDispLine(	CduHub.DSP_L3S, "________________________");
		    setDispLine(	CduHub.DSP_L3B, f2);
		    setDispLine(	CduHub.DSP_L4S, "________________________");
		    setDispLine(	CduHub.DSP_L4B, f3);
		    // While the data link is off, row 5 shows the fault text instead of the SEND prompt,
		    // and right5 refuses to send.
		    if ( ! FmcDataLink.isDataLinkOn ){
		    	setDispLine(CduHub.DSP_L5S, "_______________DATA_LINK");
		    	setDispLine(CduHub.DSP_L5B, "_____________" + FmcDataLink.fansFaultR);
		    } else {
		    	setDispLine(CduHub.DSP_L5S, "_________________REQUEST");
		    	setDispLine(CduHub.DSP_L5B, (Fans.logonTimer != 11f) ? "_____________NO_ATC_COMM"
		    			: (Fans.sending) ? "_________________SENDING" : "___________________SEND>");
		    }
		    setDispLine(	CduHub.DSP_L6S, "------------------------");
		    setDispLine(	CduHub.DSP_L6B, "<INDEX__________________");
		}
	}

	/**
	 * Edits f1 from the scratchpad. An empty scratchpad does nothing, an armed delete clears the
	 * field or reports an invalid delete, and otherwise the text is stored unless ltMsg is set.
	 */
	void left2(ControlDisplayUnit cdu){
	    cdu.setBlankTime(400);
		StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0).toString()));
		if ( ! FmcValidEntry.emptyScratchpad(scrpad)  ){
	        if (cdu.isDeleteArmed()){
	            if (f1.charAt(0) == '<'){
	                cdu.fmcMsgBox.addInvalidDeleteMsg();
	            } else {
	                f1 = "<_______________________";
	                processAll();
	                cdu.fmcMsgBox.removeDeleteMsg();
	            }
	        } else if ( ! cdu.ltMsg ){
	            // The entry is padded to 24 characters and stored as it is. Underscores are turned
	            // into spaces only when the downlink is built.
	            CduHub.insert_(scrpad, scrpad.length(), 24);
	            f1 = scrpad.toString();
	            processAll();
	            cdu.fmcMsgBox.scrPadBlank();
            }
        }
	}

	/**
	 * Same handling as left2, applied to f2 on row 3.
	 */
	void left3(ControlDisplayUnit cdu){
	    cdu.setBlankTime(400);
		StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0).toString()));
		if ( ! FmcValidEntry.emptyScratchpad(scrpad)  ){
	        if (cdu.isDeleteArmed()){
	            if (f2.charAt(0) == '<'){
	                cdu.fmcMsgBox.addInvalidDeleteMsg();
	            } else {
	                f2 = "<_______________________";
	                processAll();
	                cdu.fmcMsgBox.removeDeleteMsg();
	            }
	        } else if ( ! cdu.ltMsg ){
	            CduHub.insert_(scrpad, scrpad.length(), 24);
	            f2 = scrpad.toString();
	            processAll();
	            cdu.fmcMsgBox.scrPadBlank();
            }
        }
	}


	/**
	 * Same handling as left2, applied to f3 on row 4.
	 */
	void left4(ControlDisplayUnit cdu){
	    cdu.setBlankTime(400);
		StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0).toString()));
		if ( ! FmcValidEntry.emptyScratchpad(scrpad)  ){
	        if (cdu.isDeleteArmed()){
	            if (f3.charAt(0) == '<'){
	                cdu.fmcMsgBox.addInvalidDeleteMsg();
	            } else {
	                f3 = "<_______________________";
	                processAll();
	                cdu.fmcMsgBox.removeDeleteMsg();
	            }
	        } else if ( ! cdu.ltMsg ){
	            CduHub.insert_(scrpad, scrpad.length(), 24);
	            f3 = scrpad.toString();
	            processAll();
	            cdu.fmcMsgBox.scrPadBlank();
            }
        }
	}

    void left6(ControlDisplayUnit cdu){ cdu.selectCduPage(CduHub.pg[CduHub.pgAtcIndex], 500);	}


    /**
     *
     * Constructs a string for sending it as downlink report.
     * Waits for timeout before sending.
     */
    class ThreadDownlinkRequest extends Thread {
        /**
         * The thread sets the sending flag again and redraws, so SENDING is shown during the 3 s
         * wait.
         */
        public void run(){
            Fans.sending = true;
            processAll();
            final StringBuilder sb = new StringBuilder();
            final StringBuilder ww = new StringBuilder();

            // The fields are joined with ';': send id, 0, 0, sim time in whole seconds, D, 2, 1,
            // 0, then sendStr. For example simMillis 125500 becomes 125.
            sb.append(Fans.getSendId())
                    .append(";0;0;")
                    .append(EarthTime.simMillis / 1000L)
                    .append(";D;")
                    .append(2)
                    .append(";1;0;")
                    .append(sendStr);

            // If every field is empty the text ends with a single '^'. Otherwise /FREE TEXT^
            // follows, and each non-empty field is added with ^^ after it; for example f1 HELLO
            // adds HELLO^^.
            if (   f1.charAt(0) == '<'
                    && f2.charAt(0) == '<'
                    && f3.charAt(0) == '<'
                    && f4.charAt(0) == '<'){
                sb.append('^');
            } else sb.append("/FREE TEXT^");
            // add freetext
            if (f1.charAt(0) != '<') sb.append( Expression.getWhiteSpacedAndTrimmed(ww.delete(0, ww.length()).append(f1))).append("^^");
            if (f2.charAt(0) != '<') sb.append( Expression.getWhiteSpacedAndTrimmed(ww.delete(0, ww.length()).append(f2))).append("^^");
            if (f3.charAt(0) != '<') sb.append( Expression.getWhiteSpacedAndTrimmed(ww.delete(0, ww.length()).append(f3))).append("^^");
            if (f4.charAt(0) != '<') sb.append( Expression.getWhiteSpacedAndTrimmed(ww.delete(0, ww.length()).append(f4))).append("^^");

            try {
                sleep(3000);
            } catch (InterruptedException ex) {          }

            // The message is queued and the fields reset only when situLoadedTime is above 4.
            // Otherwise the text is dropped, but the sending flag below is still cleared.
            if (Core.situLoadedTime > 4){
                Glob.qs[Glob.qsFansDn].transfer(sb.toString(), 'w', 1);
                resetAll();
            }
            Fans.sending = false;
        }
    }


    void right5(ControlDisplayUnit cdu){
    	cdu.setBlankTime(400);
    	// The same condition that shows SEND> in processAll must hold, so a press while SENDING or
    	// NO_ATC_COMM is shown does nothing.
    	if ( ! Fans.sending && FmcDataLink.isDataLinkOn && Fans.logonTimer == 11f ) {
            Fans.sending = true;// busy until message sent, then is reset.
            final Thread t = new Thread(new ThreadDownlinkRequest());
            t.setPriority(Thread.MIN_PRIORITY);
            t.start();
        }
	}
	

}
