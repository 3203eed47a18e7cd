/**
 * The class CduPgVerifyRequestL.
 *
 * The instance CduPgVerifyRequestL is a CDU page. It shows the message that will be transmitted
 * when pressing a SEND button.
 *
 * <blockquote><pre>
 *  | Classes:
 *  |
 *  | CduHub -- class CduHub.Page -- CduPgVerifyRequest --CduPgVerifyRequestL
 *  | Cdu    -- Fans
 *  </pre></blockquote>
 */

class CduPgVerifyRequestL extends CduPgVerifyRequest {

    /** Constructor */
    CduPgVerifyRequestL(int i, int k) {
        // Adds nothing to CduPgVerifyRequest; both arguments are passed on unchanged.
        super(i, k);
    }

}
