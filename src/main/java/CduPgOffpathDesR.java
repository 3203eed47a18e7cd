class CduPgOffpathDesR extends CduPgOffpathDes
{
  /**
   * Right-side page. Any cduId other than 'L' selects onNdR.
   */
  CduPgOffpathDesR( int id, int t ) { super(id,t); cduId = 'R'; }
}
