/**
 * The class CduPgVerifyReportR .
 *
 * The instance CduPgVerifyReportR is a CDU page. It shows the message that will be transmitted
 * when pressing a SEND button.
 *
 * <blockquote><pre>
 *  | Classes:
 *  |
 *  | CduHub -- class CduHub.Page -- CduPgVerifyReport
 *  |                                   -- CduPgVerifyReportR
 *  | Cdu    -- Fans
 *  </pre></blockquote>
 */

class CduPgVerifyReportR extends CduPgVerifyReport {

    /** Constructor */
    CduPgVerifyReportR(int i, int k) {
        // Adds no behaviour of its own to CduPgVerifyReport; the page number and box length are
        // passed on.
        super(i, k);
    }

}
