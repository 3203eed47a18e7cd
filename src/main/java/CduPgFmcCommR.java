// L/R identical
class CduPgFmcCommR extends CduPgFmcComm {

  static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited_;

  CduPgFmcCommR(int tp, int id_) {

    // Passes both arguments straight to the shared superclass constructor.
    super(tp, id_);
  }

} // class CduPgFmcCommR
