/**
 * Adds nothing to CduPgVerifyEmergency; the constructor passes id and t to the superclass.
 */
class CduPgVerifyEmergR extends CduPgVerifyEmergency {

static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited_;



CduPgVerifyEmergR(int id, int t) { super(id, t); }

}
