/**
 * Left-side crossload listing: sets cduId to 'L' so that processAll tests eaL and navSelectedCp.
 */
class CduPgCrossLoadNgL extends CduPgCrossLoadNg {

  CduPgCrossLoadNgL(int id, int t) {
    super(id, t);
    cduId = 'L';
  }
}
