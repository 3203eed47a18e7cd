/**
 * The class CduPgVerifyRequestR.
 *
 * The instance CduPgVerifyRequestR is a CDU page. It shows the message that will be transmitted
 * when pressing a SEND button.
 *
 * <blockquote><pre>
 *  | Classes:
 *  |
 *  | CduHub -- class CduHub.Page -- CduPgVerifyRequest --CduPgVerifyRequestR
 *  | Cdu    -- Fans
 *  </pre></blockquote>
 */

class CduPgVerifyRequestR extends CduPgVerifyRequest {

    /** Constructor */
    CduPgVerifyRequestR(int i, int k) {
        // Adds nothing to CduPgVerifyRequest; both arguments are passed on unchanged.
        super(i, k);
    }

}
