/**
 * Subclass of CduPgAtcAltRequest that adds nothing beyond its constructor.
 */
class CduPgAtcAltRequestL extends CduPgAtcAltRequest {

    CduPgAtcAltRequestL(int id, int t) {
        super(id, t);
    }
}
