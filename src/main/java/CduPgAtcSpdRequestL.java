/**
 * Left-CDU instance of the ATC speed request page, with identical behaviour.
 */
class CduPgAtcSpdRequestL extends CduPgAtcSpdRequest
{
	CduPgAtcSpdRequestL(int id, int type)
	{
		super(id, type);
	}
}
