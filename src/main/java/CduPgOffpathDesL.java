class CduPgOffpathDesL extends CduPgOffpathDes
{
  /**
   * Left-side page. Its cduId selects onNdL.
   */
  CduPgOffpathDesL( int id, int t ) { super(id,t); cduId = 'L'; }
}
