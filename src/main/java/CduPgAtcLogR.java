/**
 * Same as its sibling: passes constructor arguments to CduPgAtcLog, adding nothing.
 */
class CduPgAtcLogR extends CduPgAtcLog {

    CduPgAtcLogR(int id, int t) {super(id, t);}
}
