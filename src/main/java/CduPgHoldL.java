/**
 * Left-side hold page: after the superclass constructor runs, cduId is set to 'L', replacing any
 * value assigned there.
 */
class CduPgHoldL extends CduPgHold {

  static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited_;

  CduPgHoldL(int tp, int id_) {

    super(tp, id_);
    cduId = 'L';
  }

} // class CduPgHoldL
