/**
 * Draws a CDU report menu whose L2, L3 and L4 rows depend on state. L2 follows the confirm code
 * stored here by specialJob, L3 follows Fans.repWhen, and L4 follows Fans.whenCanYou. The keys for
 * these rows, plus R1, each pass a job code to the verify-report page for the pressing CDU through
 * specialJob, then select that page. msgSendId is forwarded with the L1, L2 and R1 jobs, and 0 is
 * sent for L3 and L4. A key whose row is blank only blanks the display.
 */
class CduPgAtcReport extends CduHub.Page
{
	CduPgAtcReport(int id, int t)
	{
		super(id, t);
	}

	/**
	 * Id received through specialJob and forwarded to the verify page. It is reset to 0 when a
	 * negative id arrives.
	 */
	int msgSendId;
	/**
	 * Code that picks the L2 label and the job sent by left2. Codes 0, 1, 9 and any code above 17
	 * show a blank row.
	 */
	int confirm;

	/**
	 * A negative i resets both fields to 0. Otherwise i and job are stored as given, and s is
	 * ignored.
	 */
	void specialJob(int i, String s, int job)
	{
		if(i < 0)
		{
			msgSendId = 0;
			confirm = 0;
		}
		else
		{
			msgSendId = i;
			confirm = job;
		}
	}

	void processAll()
	{
		if(Network.notClient())
		{
			setDispLine(CduHub.DSP_TIT, "_____ATC_REPORT_____1/1_+++++++++++++++-");
			setDispLine(CduHub.DSP_L1S, "_ATC____________________");
			setDispLine(CduHub.DSP_L1B, "<RTE_REPORT___FREE_TEXT>");
			setDispLine(CduHub.DSP_L2S, "________________________");
			if(confirm == 7)
				setDispLine(CduHub.DSP_L2B, "<CONFIRM_ALTITUDE_______");
			else if (confirm == 6)
				setDispLine(CduHub.DSP_L2B, "<CONFIRM_POSITION_______");
			else if (confirm == 8)
				setDispLine(CduHub.DSP_L2B, "<CONFIRM_SPEED__________");
			else if (confirm == 10)
				setDispLine(CduHub.DSP_L2B, "<CONFIRM_ASSIGNED_ALTI..");
			else if (confirm == 11)
				setDispLine(CduHub.DSP_L2B, "<CONFIRM_ASSIGNED_SPEED_");
			else if (confirm == 9)
				setDispLine(CduHub.DSP_L2B, "________________________");
			else if (confirm == 12)
				setDispLine(CduHub.DSP_L2B, "<CONFIRM_TIME_OVER_REP..");
			else if (confirm == 13)
				setDispLine(CduHub.DSP_L2B, "<CONFIRM_REPORTED_WAYP..");
			else if (confirm == 15)
				setDispLine(CduHub.DSP_L2B, "<CONFIRM_NEXT_WAYPOINT__");
			else if (confirm == 14)
				setDispLine(CduHub.DSP_L2B, "<CONFIRM_NEXT_WPT_ETA___");
			else if (confirm == 16)
				setDispLine(CduHub.DSP_L2B, "<CONFIRM_ENSUING_WAYPO..");
			else if (confirm == 2)
				setDispLine(CduHub.DSP_L2B, "<CONFIRM_SQUAWK_________");
			else if (confirm == 3)
				setDispLine(CduHub.DSP_L2B, "<CONFIRM_HEADING________");
			else if (confirm == 4)
				setDispLine(CduHub.DSP_L2B, "<CONFIRM_GROUND_TRACK___");
			else if (confirm == 5)
				setDispLine(CduHub.DSP_L2B, "<CONFIRM_ATIS_CODE______");
			else if (confirm == 17)
				setDispLine(CduHub.DSP_L2B, "<REPORT_LEVEL___________");
			else
				setDispLine(CduHub.DSP_L2B, "________________________");
			// repWhen 0 blanks the row. Codes 1, 3 and 5 append repWhenStr and shorten anything
			// longer than 24 characters to 22 plus "..". For example, "<REPORT_LEAVING_" is 16
			// characters; with a 10-character value the total is 26, which becomes the first 22
			// characters plus "..". Any other nonzero code shows BACK ON ROUTE.
			if(Fans.repWhen != 0)
			{
				StringBuilder sb  = new StringBuilder();
				setDispLine(CduHub.DSP_L3S, (Fans.isRepWhenArmed?"_ARMED__________________":
					"________________________"));
				if(Fans.repWhen==3)
				{
					sb.append("<REPORT_LEAVING_").append(Fans.repWhenStr);
					if(sb.length() > 24)
						sb.delete(22, sb.length()).append("..");
					else
						CduHub.insert_(sb, sb.length(), 24);
					setDispLine(CduHub.DSP_L3B, sb.toString());
				}
				else if (Fans.repWhen==4)
					setDispLine(CduHub.DSP_L3B, "<REPORT_PASSING_THROUG..");
				else if(Fans.repWhen == 5)
				{
					sb.append("<REPORT_PASSING_").append(Fans.repWhenStr);
					if(sb.length() > 24)
						sb.delete(22, sb.length()).append("..");
					else
						CduHub.insert_(sb, sb.length(), 24);
					setDispLine(CduHub.DSP_L3B, sb.toString());
				}
				else if(Fans.repWhen == 1)
				{
					setDispLine(CduHub.DSP_L3B, "<REPORT_______..");
					sb.append("<REPORT_REACHING_").append(Fans.repWhenStr);
					if(sb.length() > 24)
						sb.delete(22, sb.length()).append("..");
					else
						CduHub.insert_(sb, sb.length(), 24);
					setDispLine(CduHub.DSP_L3B, sb.toString());
				}
				else if (Fans.repWhen==2)
					setDispLine(CduHub.DSP_L3B, "<REPORT_REACHING_BLOCK..");
				else
					setDispLine(CduHub.DSP_L3B, "<REPORT_BACK_ON_ROUTE___");
			}
			else
			{
				setDispLine(CduHub.DSP_L3S, "________________________");
				setDispLine(CduHub.DSP_L3B, "________________________");
			}
			setDispLine(CduHub.DSP_L4S, "________________________");
			if(Fans.whenCanYou != 0)
			{
				StringBuilder sb = new StringBuilder("<WHEN_CAN_YOU_ACCEPT_");
				sb.append(Fans.whenCanYouStr);
				// Applies the same 22-plus-".." shortening as the L3 row. insert_ then runs with
				// 24 in either case.
				if(sb.length() > 24)
					sb.delete(22, sb.length()).append("..");
				CduHub.insert_(sb, sb.length(), 24);
				setDispLine(CduHub.DSP_L4B, sb.toString());
			}
			else
				setDispLine(CduHub.DSP_L4B, "________________________");
			setDispLine(CduHub.DSP_L5S, "________________________");
			setDispLine(CduHub.DSP_L5B, "________________________");
			setDispLine(CduHub.DSP_L6S, "------------------------");
			setDispLine(CduHub.DSP_L6B, "<REQUEST________________");
			setDispLine(CduHub.DSP_L6B, "<INDEX__________________");
		}
	}

	void left1(ControlDisplayUnit cdu)
	{
		if(cdu.cduId=='L')
		{
			CduHub.pg[CduHub.pgVerifyReportL].specialJob(msgSendId, null,
				9);
			cdu.selectCduPage(CduHub.pg[CduHub.pgVerifyReportL], 500);
		}
		else
		{
			CduHub.pg[CduHub.pgVerifyReportR].specialJob(msgSendId, null,
				9);
			cdu.selectCduPage(CduHub.pg[CduHub.pgVerifyReportR], 500);
		}
	}

	void left2(ControlDisplayUnit cdu)
	{
		// These codes match the ones that leave L2 blank in processAll, so pressing an empty row
		// sends nothing.
		if(confirm == 9 || confirm == 0 || confirm > 17)
		{
			cdu.setBlankTime(400);
		}
		else if(cdu.cduId=='L')
		{
			CduHub.pg[CduHub.pgVerifyReportL].specialJob(msgSendId, null, confirm);
			cdu.selectCduPage(CduHub.pg[CduHub.pgVerifyReportL], 500);
		}
		else
		{
			CduHub.pg[CduHub.pgVerifyReportR].specialJob(msgSendId, null, confirm);
			cdu.selectCduPage(CduHub.pg[CduHub.pgVerifyReportR], 500);
		}
	}

	/**
	 * Job 21 is sent with id 0, and only when a report-when entry exists.
	 */
	void left3(ControlDisplayUnit cdu)
	{
		if(Fans.repWhen != 0)
		{
			if(cdu.cduId=='L')
			{
				CduHub.pg[CduHub.pgVerifyReportL].specialJob(0, null, 21);
				cdu.selectCduPage(CduHub.pg[CduHub.pgVerifyReportL], 500);
			}
			else
			{
				CduHub.pg[CduHub.pgVerifyReportR].specialJob(0, null, 21);
				cdu.selectCduPage(CduHub.pg[CduHub.pgVerifyReportR], 500);
			}
		}
		else
			cdu.setBlankTime(400);
	}

	/**
	 * Job 22 is sent with id 0, and only when a when-can-you entry exists.
	 */
	void left4(ControlDisplayUnit cdu)
	{
		if(Fans.whenCanYou != 0)
		{
			if(cdu.cduId=='L')
			{
				CduHub.pg[CduHub.pgVerifyReportL].specialJob(0, null, 22);
				cdu.selectCduPage(CduHub.pg[CduHub.pgVerifyReportL], 500);
			}
			else
			{
				CduHub.pg[CduHub.pgVerifyReportR].specialJob(0, null, 22);
				cdu.selectCduPage(CduHub.pg[CduHub.pgVerifyReportR], 500);
			}
		}
		else
			cdu.setBlankTime(400);
	}

	void left6(ControlDisplayUnit cdu)
	{
		cdu.selectCduPage(CduHub.pg[CduHub.pgAtcIndex], 500);
	}

	/**
	 * Sends job 0 with the stored msgSendId.
	 */
	void right1(ControlDisplayUnit cdu)
	{
		if(cdu.cduId=='L')
		{
			CduHub.pg[CduHub.pgVerifyReportL].specialJob(msgSendId, null, 0);
			cdu.selectCduPage(CduHub.pg[CduHub.pgVerifyReportL], 500);
		}
		else
		{
			CduHub.pg[CduHub.pgVerifyReportR].specialJob(msgSendId, null, 0);
			cdu.selectCduPage(CduHub.pg[CduHub.pgVerifyReportR], 500);
		}
	}

	static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;
}
