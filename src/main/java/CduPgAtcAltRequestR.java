/**
 * Subclass of CduPgAtcAltRequest that adds nothing beyond its constructor.
 */
class CduPgAtcAltRequestR extends CduPgAtcAltRequest {

    CduPgAtcAltRequestR(int id, int t) {
        super(id, t);
    }
}
