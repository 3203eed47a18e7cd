/**
 * Subclass that passes its constructor arguments to the report page and adds nothing else.
 */
class CduPgAtcReportR extends CduPgAtcReport
{
	CduPgAtcReportR(int id, int t)
	{
		super(id, t);
	}
	static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited_;
}
