/**
 * Right-CDU instance of the ATC speed request page, with identical behaviour.
 */
class CduPgAtcSpdRequestR extends CduPgAtcSpdRequest
{
	CduPgAtcSpdRequestR(int id, int type)
	{
		super(id, type);
	}
}
