/**
 * ACARS ATIS message page whose text can only be printed. processAll writes fixed lines only when
 * this side is not a network client. The left sixth key clears the ACARS memo and the uplink
 * message and returns to the received messages page. The right sixth key prints the ATIS, or shows
 * a printer-fail or printer-busy message.
 */
class CduPgAcarsAtisDisp extends CduHub.Page // ACARS ATIS display page
{
	static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

	CduPgAcarsAtisDisp(int i, int n) {super(i,n);}

	void processAll()
	{
		if(Network.notClient())
		{
			setDispLine(CduHub.DSP_TIT,"___ACARS_MSG_DISPLAY____");
			setDispLine(CduHub.DSP_L1S,"_ATIS___________________");
			setDispLine(CduHub.DSP_L1B,"________________________");
			setDispLine(CduHub.DSP_L2S,"________________________");
			setDispLine(CduHub.DSP_L2B,"________________________");
			setDispLine(CduHub.DSP_L3S,"______MSG_CAN_ONLY______");
			setDispLine(CduHub.DSP_L3B,"_______BE_PRINTED_______-");
			setDispLine(CduHub.DSP_L4S,"________________________");
			setDispLine(CduHub.DSP_L4B,"________________________");
			setDispLine(CduHub.DSP_L5S,"------------------------");
			setDispLine(CduHub.DSP_L5B,"________________________");
			setDispLine(CduHub.DSP_L6S,"_RETURN_TO______________");
			setDispLine(CduHub.DSP_L6B,"<RECEIVED_MSGS____PRINT>");
		}
	}

	/**
	 * These line select keys do nothing on this page.
	 */
	void left1(ControlDisplayUnit cdu) { }
	void left2(ControlDisplayUnit cdu) { }
	void left3(ControlDisplayUnit cdu) { }
	void left4(ControlDisplayUnit cdu) { }
	void left5(ControlDisplayUnit cdu) { }
	void left6(ControlDisplayUnit cdu)
	{
		EiuSystem.delMemo(EiuSystem.messages.mAcarsMessage);
		Acars.delAcarsUplinkMsg();
		cdu.selectCduPage(CduHub.pg[CduHub.pgAcarsRecMsgs], 0);
	}

	void right1(ControlDisplayUnit cdu) { }
	void right2(ControlDisplayUnit cdu) { }
	void right3(ControlDisplayUnit cdu) { }
	void right4(ControlDisplayUnit cdu) { }
	void right5(ControlDisplayUnit cdu) { }

	void right6(ControlDisplayUnit cdu)
	{
		if(!AislePrinter.powered){cdu.acarsMsgBox.addPrinterFailMsg(); return;}
		// The print text is written only while the printer is neither feeding nor busy; it
		// combines a header, Acars.metarsUp and a UTC time string with seconds.
		if(!AislePrinter.feeding && !AislePrinter.busy) Glob.qs[Glob.qsPrinterText].transfer("ACARS D-ATIS:^^"+Acars.metarsUp+Expression.getUtcStringWithSec(FmcGlobal.getCalendar()), 'w', 1);
		else cdu.acarsMsgBox.addPrinterBusyMsg();
	}
}
