/**
 * Inherits the route request page unchanged, adding no behaviour of its own.
 */
class CduPgAtcRteRequestR extends CduPgAtcRteRequest
{
	CduPgAtcRteRequestR(final int id, final int t)
	{
		super (id, t);
	}
}
