/**
 * Right-CDU instance of the transmitted/received ATC message page.
 */
class CduPgAtcTransmR extends CduPgAtcTransmitted
{
	CduPgAtcTransmR(int id, int type)
	{
		super(id, type);
	}
}
