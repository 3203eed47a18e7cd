/**
 * Right-side hold page: after the superclass constructor runs, cduId is set to 'R', replacing any
 * value assigned there.
 */
class CduPgHoldR extends CduPgHold {

  static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited_;

  CduPgHoldR(int tp, int id_) {

    super(tp, id_);
    cduId = 'R';
  }

} // class CduPgHoldR
