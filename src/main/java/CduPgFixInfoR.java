/**
 * Right-CDU fix-information page, adding nothing to CduPgFixInfo.
 */
class CduPgFixInfoR extends CduPgFixInfo {

	CduPgFixInfoR( int id, int t)
	{
		super( id, t);
	}
	
}
