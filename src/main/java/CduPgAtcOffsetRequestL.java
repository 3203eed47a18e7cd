/**
 * Subclass that passes its constructor arguments to the offset request page and adds nothing else.
 */
class CduPgAtcOffsetRequestL extends CduPgAtcOffsetRequest
{
	CduPgAtcOffsetRequestL(int id, int t)
	{
		super(id, t);
	}
	static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited_;
}
