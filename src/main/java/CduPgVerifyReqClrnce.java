/**
 * The class Page CduPgVerifyReqClrnce .
 * 
 * The instance CduPgVerifyReqClrnce is the FMC 'VERIFY REQUEST >REQUEST CLEARANCE' page.
 * <p>
 * Here it's verified what message will be send when pressing SEND button.
 * <p>
 * 
 * <blockquote><pre>
 *  | Classes:
 *  |
 *  | CduHub -- class CduHub.Page -- CduPgVerifyReqUni -- CduPgVerifyReqClrnce
 *  |                                                    -- CduPgVerifyReqVoice
 *  </pre></blockquote>
 */

class CduPgVerifyReqClrnce extends CduPgVerifyReqUni {

    /** Instantiates the FMC page 'VERIFY REQUEST REQUEST CLEARANCE'. */
    CduPgVerifyReqClrnce (int pageNr, int boxLength) {
	    super(pageNr, boxLength);
	    // The display text is padded with underscores to the 24 characters of a line.
	    dispStr = "REQUEST_CLEARANCE_______";
	    // The caret delimits fields in the downlink text built by ThreadDownlinkRequest.
	    sendStr= " ^REQUEST CLEARANCE^";
	}
	
}
