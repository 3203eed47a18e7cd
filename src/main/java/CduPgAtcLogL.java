/**
 * Inherits all ATC log behaviour unchanged, only forwarding the constructor arguments.
 */
class CduPgAtcLogL extends CduPgAtcLog {

    CduPgAtcLogL(int id, int t) {super(id, t);}
}
