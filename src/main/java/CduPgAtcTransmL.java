/**
 * Left-CDU instance of the transmitted/received ATC message page.
 */
class CduPgAtcTransmL extends CduPgAtcTransmitted
{
	CduPgAtcTransmL(int id, int type)
	{
		super(id, type);
	}
}
