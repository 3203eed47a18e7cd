/**
 * Subclass of CduPgAltnArpt that only sets cduId to 'L' after construction.
 */
class CduPgAltnArptL extends CduPgAltnArpt { 


	static int Copyright_2019_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;


	CduPgAltnArptL (int id, int t) {
		super(id, t);
		cduId = 'L';
	}

}
