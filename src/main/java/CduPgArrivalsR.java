/**
 * Arrivals page bound to the right unit, marked 'R'.
 */
class CduPgArrivalsR extends CduPgArrivals {

  CduPgArrivalsR(int id, int type) {
    super(id, type);
    cduId = 'R';
  }

}
