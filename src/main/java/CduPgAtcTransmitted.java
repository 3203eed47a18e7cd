/*
 * Displays one stored ATC datalink message from Fans.msg across one or two CDU pages. specialJob
 * copies the message into page state: a GMT time-stamped title, a status line, and text lines
 * split on '^' into the ln buffer. It also copies the response mode, verification state and report
 * codes, which then gate the STANDBY, REJECT and ACCEPT prompts, the PRINT prompt and the LOG or
 * REPORT key. processAll paints from that state, so specialJob must run first for each message.
 * Response keys hand msgSendId to the verify, reject-due-to or report pages.
 */
import java.util.Calendar;
import java.util.TimeZone;

class CduPgAtcTransmitted extends CduHub.Page
{
	Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
	String titleStart = "";
	
	/**
	 * Display lines. Index 0 and 1 hold the status header and value. Text follows from index 2,
	 * and the buffer is padded with blank lines up to index 19.
	 */
	String []ln = new String[24];
	int maxPages = 1, lnAmo,
		respMode, msgSendId, verif, confirm, repWhen, whenCanYou, requestResponseMsgIdx;
	boolean isDnLk;
	
	String print="";
	boolean freeTxtOn;
	
	
	CduPgAtcTransmitted(int id, int type)
	{
		super(id, type);
		for (int i=0; i < ln.length; i++)
			ln[i]="________________________";
	}
	

	/**
	 * Responses are still possible only while verification is 0 or 1.
	 */
	boolean isOpen()
	{
		return verif>=0 && verif<=1;
	}
	
	
	@Override
	void specialJob(int msgIdx, String text, int job)
	{
		// Any index outside 0..49 falls back to message 0.
		if (msgIdx<0 || msgIdx>=50)
			msgIdx=0;
		
		try
		{
			StringBuilder sb = new StringBuilder("__");
			cal.setTimeInMillis(Fans.msg[msgIdx].millis1970);
	
			sb.append(Expression.numSuffix00(cal.get(Calendar.HOUR_OF_DAY))
				).append(Expression.numSuffix00(cal.get(Calendar.MINUTE))
				).append("Z_").append(!Fans.msg[msgIdx].isDwnLnk ? "ATC_UPLINK__" : (
					Fans.msg[msgIdx].type==2 ? "ATC_REQUEST_" : (
					Fans.msg[msgIdx].type==1 ? "ATC_REPORT__" : "EMERGENCY___")));
			titleStart=sb.toString();
	
			String st = Fans.msg[msgIdx].txt.toString();
			// Text that starts with '/' is treated as non-free text and painted without the '-'
			// line suffixes.
			freeTxtOn = st.indexOf('/') != 0;
	
			int z=0, la=0, ne=st.indexOf('^');
			ln[z++]="__________________STATUS";
			int stat;
			ln[z]=(stat=Fans.msg[msgIdx].status)==3 ? "____________________SENT"
					: stat==4 ? "________________ACCEPTED"
					: stat==5 ? "________________REJECTED"
					: stat==0 ? "_____________________NEW"
					: stat==1 ? "____________________OPEN"
					: stat==7 ? "_____________________OLD"
					: stat==2 ? "_________________STANDBY"
					: stat==6 ? "___________RESPONSE_RCVD"
					: "_______________TIMED_OUT";

			// A linked response or request replaces the left of the status line with a key prompt.
			// respId is kept for left1 to follow.
			if (Fans.msg[msgIdx].respId>=0)
			{
				if (Fans.msg[msgIdx].isDwnLnk)
					ln[z]="<UPLINK" + ln[z].substring(7);
				else
					ln[z]="<REQUEST" + ln[z].substring(8);
				
				requestResponseMsgIdx = Fans.msg[msgIdx].respId;
			}
			else
				requestResponseMsgIdx=-1;
			z++;
	
			// Only segments ended by '^' become lines. For example, "CLIMB TO FL350^WHEN ABLE^"
			// gives two lines, and z ends at 4. A leading '^' adds no lines, and text after the
			// last '^' is dropped. At most 18 text lines are taken.
			while (ne>0 && z<20)
			{
				ln[z++]=Expression.getUnderscoredAnd24(st.substring(la, ne));
				la=ne+1;
				ne=st.indexOf('^', la);
			}
			lnAmo=z;
			
			respMode=Fans.msg[msgIdx].respMode;
			msgSendId=Fans.msg[msgIdx].sendId;
			verif=Fans.msg[msgIdx].verification;
			isDnLk=Fans.msg[msgIdx].isDwnLnk;
			confirm=Fans.msg[msgIdx].confirmCode;
			repWhen=Fans.msg[msgIdx].repWhenCode;
			whenCanYou=Fans.msg[msgIdx].whenCanYouCode;
	
			if (Fans.msg[msgIdx].type!=1)
			{
				int prompts=0;
				if (respMode!=0 && isOpen())
					prompts=4;
				
				// Non-report messages need a second page when text plus four prompt lines exceed
				// 10. For example, z=8 with an open reply gives 12, so two pages.
				maxPages=(z+prompts>10) ? 2 : 1;
			}
			else
				maxPages=1;
			
			// Clears stale lines from a previous, longer message.
			for (int x=z; x<20; x++)
				ln[z++]="________________________";
			pgOfPages=1;
			
			// The printed form is the title with spaces, then the raw text, each followed by '^'.
			// left6 appends the print time.
			print= Expression.getWhiteSpacedAndTrimmed(sb)
				+ '^' + st + '^';
		}
		catch (Exception e){e.printStackTrace();}
	}
	
	
	@Override
	int get()
	{
		return msgSendId;
	}
	
	
	@Override
	void processText6B()
	{
		// The key reads REPORT when a confirm or when-can-you code is set, or a report-when code
		// with verification 4. Otherwise it reads LOG. The print prompt appears only on the last
		// page.
		if (confirm==0 && whenCanYou==0 && (repWhen==0 || verif!=4))
		{
			if ((pgOfPages==1 && maxPages<2) || pgOfPages==2)
				setDispLine(CduHub.DSP_L6B, !AislePrinter.powered		? "PRINTER_FAIL________LOG>"
					: !AislePrinter.feeding && !AislePrinter.busy ? "<PRINT______________LOG>"
					: "PRINTING____________LOG>");
			else
				setDispLine(CduHub.DSP_L6B, "____________________LOG>");
		}
		else
		{
			if ((pgOfPages==1 && maxPages<2) || pgOfPages==2)
				setDispLine(CduHub.DSP_L6B, !AislePrinter.powered		? "PRINTER_FAIL_____REPORT>"
					: !AislePrinter.feeding && !AislePrinter.busy ? "<PRINT___________REPORT>"
					: "PRINTING_________REPORT>");
			else
				setDispLine(CduHub.DSP_L6B, "_________________REPORT>");
		}
	}
	

	@Override
	void processAll()
	{
		if (Network.notClient())
		{
			StringBuilder sb = new StringBuilder(titleStart);
			sb.append(pgOfPages).append('/').append(maxPages).append("_++++++-++++++++++++-");
			setDispLine(CduHub.DSP_TIT, sb.toString());
	
			// Page 2 shows ln[10..19] and page 1 shows ln[0..9]. Either way, reads stay inside the
			// padded buffer.
			int startIdx = pgOfPages==2 ? 10 : 0;
	
			if (freeTxtOn)
			{
				setDispLine(CduHub.DSP_L1S, ln[startIdx++]);
				// On page 1 this line is the status value, so it gets the '-' suffix only on page
				// 2.
				setDispLine(CduHub.DSP_L1B, pgOfPages>1 ? ln[startIdx++]+'-' : ln[startIdx++]);
	
				setDispLine(CduHub.DSP_L2S, ln[startIdx++]);
				setDispLine(CduHub.DSP_L2B, ln[startIdx++]+'-');
	
				setDispLine(CduHub.DSP_L3S, ln[startIdx++]);
				setDispLine(CduHub.DSP_L3B, ln[startIdx++]+'-');
	
				setDispLine(CduHub.DSP_L4S, ln[startIdx++]);
			}
			else
			{
				setDispLine(CduHub.DSP_L1S, ln[startIdx++]);
				setDispLine(CduHub.DSP_L1B, ln[startIdx++]);
	
				setDispLine(CduHub.DSP_L2S, ln[startIdx++]);
				setDispLine(CduHub.DSP_L2B, ln[startIdx++]);
	
				setDispLine(CduHub.DSP_L3S, ln[startIdx++]);
				setDispLine(CduHub.DSP_L3B, ln[startIdx++]);
	
				setDispLine(CduHub.DSP_L4S, ln[startIdx++]);
			}
	
			// Reply prompts take rows 4B to 5B on the last page. Response mode 1 offers only
			// ACCEPT, and other modes add REJECT. STANDBY is hidden once verification is 1.
			if ((((pgOfPages==1 && maxPages<2) || pgOfPages==2) && respMode!=0 && isOpen()))
				if (respMode==1)
				{
					setDispLine(CduHub.DSP_L4B, verif==1 ? "________________________" : "<STANDBY________________");
		
					setDispLine(CduHub.DSP_L5S, "________________________");
					setDispLine(CduHub.DSP_L5B, "_________________ACCEPT>");
				}
				else
				{
					setDispLine(CduHub.DSP_L4B, verif==1 ? "________________________" : "<STANDBY________________");
		
					setDispLine(CduHub.DSP_L5S, "________________________");
					setDispLine(CduHub.DSP_L5B, "<REJECT__________ACCEPT>");
				}
			else
			{
				if (freeTxtOn)
				{
					setDispLine(CduHub.DSP_L4B, ln[startIdx++]+'-');
					setDispLine(CduHub.DSP_L5S, ln[startIdx++]);
					setDispLine(CduHub.DSP_L5B, ln[startIdx]+'-');
				}
				else
				{
					setDispLine(CduHub.DSP_L4B, ln[startIdx++]);
					setDispLine(CduHub.DSP_L5S, ln[startIdx++]);
					setDispLine(CduHub.DSP_L5B, ln[startIdx]);
				}
			}
	
			if ((pgOfPages==1 && maxPages<2) || pgOfPages==2)
				setDispLine(CduHub.DSP_L6S, "------------------------");
			else
				setDispLine(CduHub.DSP_L6S, "-------_CONTINUED_------");
	
			processText6B();
		}
	}
	

	@Override
	void left1(ControlDisplayUnit cdu)
	{
	    cdu.setBlankTime(400);
		int msgIdx=requestResponseMsgIdx;
		if (msgIdx>=0)
		{
			boolean oppositeLink=isDnLk;
			int arrIdx=-1;
			// Searches only filled slots, or all 50 once the buffer has wrapped.
			int lim=Fans.msgBufferFull ? 50 : Fans.lastMsgIdx+1;

			for (int m=0; m < lim; m++)
				if (Fans.msg[m].sendId==msgIdx && Fans.msg[m].isDwnLnk!=oppositeLink)
				{
					arrIdx=m;
					m=50; //kill loop
				}

			if (arrIdx>=0)
			{
				// Loads the linked message into this side's page and repaints it. The other CDU's
				// log page is refreshed if it is showing.
				Fans.setStatus(arrIdx);
				if (cdu.cduId=='L')
				{
					CduHub.pg[CduHub.pgAtcTransmL].specialJob(arrIdx, null, 0);
					processAll();
					if (Core.cduR.page==CduHub.pg[CduHub.pgAtcLogR])
						Core.cduR.page.processAll();
				}
				else
				{
					CduHub.pg[CduHub.pgAtcTransmR].specialJob(arrIdx, null, 0);
					processAll();
					if (Core.cduL.page==CduHub.pg[CduHub.pgAtcLogL])
						Core.cduL.page.processAll();
				}
			}
		}
	}
	

	@Override
	void left4(ControlDisplayUnit cdu)
	{
		// STANDBY is accepted only on the last page, with a response mode and verification still
		// 0. Any other press just blanks the display.
		if (((pgOfPages==1 && maxPages<2) || pgOfPages==2) && respMode>=1 && verif==0)
		{
			if (cdu.cduId=='L')
			{
				CduHub.pg[CduHub.pgVerifyResponseL].specialJob(msgSendId, null, 1);
				cdu.selectCduPage(CduHub.pg[CduHub.pgVerifyResponseL], 500);
			}
			else
			{
				CduHub.pg[CduHub.pgVerifyResponseR].specialJob(msgSendId, null, 1);
				cdu.selectCduPage(CduHub.pg[CduHub.pgVerifyResponseR], 500);
			}
		}
		else
			cdu.setBlankTime(400);
	}
	

	@Override
	void left5(ControlDisplayUnit cdu)
	{
		// REJECT exists only for response modes above 1 while the message is open.
		if (((pgOfPages==1 && maxPages<2) || pgOfPages==2) && respMode>1 && isOpen())
		{
			if (cdu.cduId=='L')
			{
				CduHub.pg[CduHub.pgRejectDueToL].specialJob(msgSendId,null,-1);
				cdu.selectCduPage(CduHub.pg[CduHub.pgRejectDueToL], 500);
			}
			else
			{
				CduHub.pg[CduHub.pgRejectDueToR].specialJob(msgSendId,null,-1);
				cdu.selectCduPage(CduHub.pg[CduHub.pgRejectDueToR], 500);
			}
		}
		else
			cdu.setBlankTime(400);
	}
	

	@Override
	void left6(ControlDisplayUnit cdu)
	{
		cdu.setBlankTime(400);
		
		// Printing needs a powered, idle printer and the last page. Otherwise the press only
		// blanks the display.
		if (AislePrinter.powered && !AislePrinter.feeding && !AislePrinter.busy &&
			((pgOfPages==1 && maxPages<2) || pgOfPages==2))
			Glob.qs[Glob.qsPrinterText].transfer(
				print + Expression.getUtcStringWithSec(FmcGlobal.getCalendar()), 'w', 1);
	}
	

	@Override
	void right5(ControlDisplayUnit cdu)
	{
		if (((pgOfPages==1 && maxPages<2) || pgOfPages==2) && respMode!=0 && isOpen())
		{
			// Maps the response mode to the verify-page job code: 2 gives 3, 3 gives 2, and any
			// other mode (such as 1) gives 4.
			int i = respMode==2 ? 3 : (respMode==3 ? 2 : 4);
			if (cdu.cduId=='L')
			{
				CduHub.pg[CduHub.pgVerifyResponseL].specialJob(msgSendId,null, i);
				cdu.selectCduPage(CduHub.pg[CduHub.pgVerifyResponseL], 500);
			}
			else
			{
				CduHub.pg[CduHub.pgVerifyResponseR].specialJob(msgSendId,null, i);
				cdu.selectCduPage(CduHub.pg[CduHub.pgVerifyResponseR], 500);
			}
		}
		else
			cdu.setBlankTime(400);
	}
	

	@Override
	void right6(ControlDisplayUnit cdu)
	{
		// Confirm code 18 goes to the emergency report page. The report conditions are tested in
		// the same order as processText6B. With no codes set, the key opens this side's log page
		// reset to page 1.
		if (confirm==18)
			cdu.selectCduPage(CduHub.pg[CduHub.pgEmergencyReport], 500);
		else if (repWhen!=0 && verif==4 || whenCanYou!=0)
		{
			if (cdu.cduId=='L')
				cdu.selectCduPage(CduHub.pg[CduHub.pgAtcReportL], 500);
			else
				cdu.selectCduPage(CduHub.pg[CduHub.pgAtcReportR], 500);
		}
		else if (confirm!=0)
		{
			if (cdu.cduId=='L')
			{
				// A confirm request passes its code to the report page, so the page is prepared
				// for that request.
				CduHub.pg[CduHub.pgAtcReportL].specialJob(msgSendId, null, confirm);
				cdu.selectCduPage(CduHub.pg[CduHub.pgAtcReportL], 500);
			}
			else
			{
				CduHub.pg[CduHub.pgAtcReportR].specialJob(msgSendId, null, confirm);
				cdu.selectCduPage(CduHub.pg[CduHub.pgAtcReportR], 500);
			}
		}
		else if (cdu.cduId=='L')
		{
			CduHub.pg[CduHub.pgAtcLogL].pgOfPages=1;
			cdu.selectCduPage(CduHub.pg[CduHub.pgAtcLogL], 500);
		}
		else
		{
			CduHub.pg[CduHub.pgAtcLogR].pgOfPages=1;
			cdu.selectCduPage(CduHub.pg[CduHub.pgAtcLogR], 500);
		}
	}
	

	@Override
    void pagePrev(ControlDisplayUnit cdu)
	{
        cdu.setBlankTime(400);
        // With two pages, both page keys toggle between 1 and 2. With one page, they stay on page
        // 1 and just repaint.
        pgOfPages = pgOfPages==1 && maxPages>1 ? 2 : 1;
        processAll();
    }
	

	@Override
    void pageNext(ControlDisplayUnit cdu)
	{
		cdu.setBlankTime(400);
        pgOfPages = pgOfPages==1 && maxPages>1 ? 2 : 1;
		processAll();
	}
}
