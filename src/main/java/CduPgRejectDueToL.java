/**
 * Subclass of CduPgRejectDueTo that adds no behaviour; each instance keeps its own texts, mode and
 * message id.
 */
class CduPgRejectDueToL extends CduPgRejectDueTo {
        static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited_;
        //---------------------------------------------------------------------
	CduPgRejectDueToL (int id, int t) {
		super(id, t);
	}
	//---------------------------------------------------------------------
}
