/**
 * Left-CDU fix-information page, adding nothing to CduPgFixInfo.
 */
class CduPgFixInfoL extends CduPgFixInfo {

	CduPgFixInfoL( int id, int t)
	{
		super( id, t);
	}
	
}
