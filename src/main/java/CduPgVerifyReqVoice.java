/**
 * The class Page CduPgVerifyReqVoice .
 * 
 * The instance CduPgVerifyReqVoice is the FMC 'VERIFY REQUEST REQUEST VOICE CONTACT' page.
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

class CduPgVerifyReqVoice extends CduPgVerifyReqUni {

    /** Instantiates the FMC page 'VERIFY REQUEST REQUEST VOICE CONTACT'. */
    CduPgVerifyReqVoice (int pageNr, int boxLength) {
	    super(pageNr, boxLength);
	    // The display text is padded with underscores to the 24 characters of a line.
	    dispStr = "REQUEST_VOICE_CONTACT___";
	    // The caret delimits fields in the downlink text built by ThreadDownlinkRequest.
	    sendStr= " ^REQUEST VOICE CONTACT^";
	}
	
}
