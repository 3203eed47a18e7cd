/**
 * Inherits the route request page unchanged, adding no behaviour of its own.
 */
class CduPgAtcRteRequestL extends CduPgAtcRteRequest
{
	CduPgAtcRteRequestL(final int id, final int t)
	{
		super (id, t);
	}
}
