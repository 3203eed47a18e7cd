/**
 * Arrivals page bound to the left unit, marked 'L'.
 */
class CduPgArrivalsL extends CduPgArrivals {

  CduPgArrivalsL(int id, int type) {
    super(id, type);
    cduId = 'L';
  }

}
