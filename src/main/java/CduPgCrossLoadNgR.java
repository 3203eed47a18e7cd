/**
 * Right-side crossload listing: sets cduId to 'R' so that processAll tests eaR and navSelectedFo.
 */
class CduPgCrossLoadNgR extends CduPgCrossLoadNg {

  CduPgCrossLoadNgR(int id, int t) {
    super(id, t);
    cduId = 'R';
  }
}
