/**
 * Backs the ATC speed-request page (2/4) of a CDU, where the crew enters a requested speed and
 * optional "due to performance" and "due to weather" reasons. processAll paints the page from the
 * shared Fans state: the speed string Fans.reqSpdStr and two flag bits in Fans.bitmask1. The
 * left-1 and right-3/right-4 keys edit that state on worker threads. After every change they call
 * Fans.sendGlob and Fans.composeRequestElements. Right-6 opens this side's verify page, left-6
 * returns to the request index, and the page keys step to this side's altitude and offset request
 * pages.
 */
class CduPgAtcSpdRequest extends CduHub.Page
{
	CduPgAtcSpdRequest(int id, int type)
	{
		super(id, type);
	}


	@Override
	void processAll()
	{
		if (Network.notClient())
		{
			setDispLine(CduHub.DSP_TIT, "__ATC_SPEED_REQUEST_2/4_+++++++++++++++++++-");
			setDispLine(CduHub.DSP_L1S, "_SPEED__________________");
	
			// The due-to rows are painted only while a speed is held. A set flag drops the
			// trailing ">-" so the label reads as chosen, not as a prompt.
			if (!Fans.reqSpdStr.isEmpty())
			{
				setDispLine(CduHub.DSP_L1B, Fans.reqSpdStr + "_____________________");
			
				setDispLine(CduHub.DSP_L3S, "__________________DUE_TO");
				setDispLine(CduHub.DSP_L3B, ((Fans.bitmask1 & 32768) != 0
					? "_____________PERFORMANCE" : "____________PERFORMANCE>-"));
			
				setDispLine(CduHub.DSP_L4S, "__________________DUE_TO");
				setDispLine(CduHub.DSP_L4B, ((Fans.bitmask1 & 65536) != 0
					? "_________________WEATHER" : "________________WEATHER>-"));
			}
			else
			{
				setDispLine(CduHub.DSP_L1B, "---_____________________");
				setDispLine(CduHub.DSP_L3S, "________________________");
				setDispLine(CduHub.DSP_L3B, "________________________");
			
				setDispLine(CduHub.DSP_L4S, "________________________");
				setDispLine(CduHub.DSP_L4B, "________________________");
			}
	
			setDispLine(CduHub.DSP_L2S, "________________________");
			setDispLine(CduHub.DSP_L2B, "________________________");
			
			setDispLine(CduHub.DSP_L5S, "________________________");
			setDispLine(CduHub.DSP_L5B, "________________________");
			
			setDispLine(CduHub.DSP_L6S, "------------------------");
			setDispLine(CduHub.DSP_L6B, "<REQUEST_________VERIFY>");
		}
	}
	
	
	class ThreadL1 extends Thread
	{
		ControlDisplayUnit cdu;
		
		
		ThreadL1(ControlDisplayUnit cdu)
		{
			this.cdu=cdu;
		}
		
		@Override
		public void run()
		{
			// Blanks the display for 400 ms. Without the new-generation FMC option it also waits
			// 600 ms before reading the scratchpad.
			cdu.setBlankTime(400);
			if (!Option.ngFmc)
				try
				{
					sleep(600);
				}
				catch(InterruptedException e){}
			
			StringBuilder scrpad = new StringBuilder(
				CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0)));
			// An empty scratchpad makes the key do nothing, even with delete armed.
			if (!FmcValidEntry.emptyScratchpad(scrpad))
				if (cdu.isDeleteArmed())
				{
					// Deleting the speed also clears both due-to bits, because they are painted
					// only alongside a speed. The mask 0x7ffe7fff also clears the top bit.
					// Deleting when no speed is held yields the invalid-delete message.
					if (!Fans.reqSpdStr.isEmpty())
					{
						Fans.reqSpdStr="";
						Fans.bitmask1 &= 0x7ffe7fff;
						Fans.sendGlob();
						Fans.composeRequestElements();
						cdu.fmcMsgBox.removeDeleteMsg();
					}
					else
						cdu.fmcMsgBox.addInvalidDeleteMsg();
				}
				else if (!cdu.ltMsg)
					if (!(Fans.reqSpdStr.isEmpty() && Fans.isRequestMsgFull()))
					{
						// Pads a two-character decimal, so ".5" becomes ".50" and then passes the
						// three-character check below.
						if (scrpad.length()==2 && scrpad.charAt(0)=='.')
							scrpad.append('0');
						
						// Accepts exactly three characters: a digit or '.', then two digits. "250"
						// and ".82" pass. "25" and "2500" give the invalid-entry message.
						if (scrpad.length()==3 && (Calc.isNumeric(scrpad.charAt(0))||
							scrpad.charAt(0)=='.') && Calc.isNumeric(scrpad.charAt(1)) &&
							Calc.isNumeric(scrpad.charAt(2)))
						{
							Fans.reqSpdStr=scrpad.toString();
							Fans.sendGlob();
							Fans.composeRequestElements();
							cdu.fmcMsgBox.scrPadBlank();
						}
						else
							cdu.fmcMsgBox.addInvalidEntryMsg();
					}
		}
	}
	

	@Override
	void left1(ControlDisplayUnit cdu)
	{
		// Runs the entry logic at minimum priority, so the key handler returns at once.
		Thread t = new Thread(new ThreadL1(cdu));
		t.setPriority(Thread.MIN_PRIORITY);
		t.start();
	}
	
	
	@Override
	void left6(ControlDisplayUnit cdu)
	{
		// Returns to the ATC request index page after a 500 ms blank.
		cdu.selectCduPage(CduHub.pg[CduHub.pgAtcRequest], 500);
	}
	
	
	// Bit 32768: due to performance, bit 65536: due to weather
	class ThreadDueTo extends Thread
	{
		ControlDisplayUnit cdu;
		boolean wx;
		

		ThreadDueTo(ControlDisplayUnit cdu, boolean wx)
		{
			this.cdu=cdu;
			this.wx=wx;
		}
	
		@Override
		public void run()
		{
			// Reason keys are ignored until a speed exists.
			if (Fans.reqSpdStr.isEmpty())
				return;
	
			if (!Option.ngFmc)
				try
				{
					sleep(600);
				}
				catch(InterruptedException e){}
	
			// With delete armed, the key clears only its own bit. If that bit is not set, the
			// invalid-delete message is shown instead.
			if (cdu.isDeleteArmed())
			{
				if (wx)
					if ((Fans.bitmask1 & 65536) != 0)
					{
						Fans.bitmask1 &= 0x7ffeffff;
						Fans.sendGlob();
						Fans.composeRequestElements();
						cdu.fmcMsgBox.removeDeleteMsg();
					}
					else
						cdu.fmcMsgBox.addInvalidDeleteMsg();
				else if ((Fans.bitmask1 & 32768) != 0)
				{
					Fans.bitmask1 &= 0x7fff7fff;
					Fans.sendGlob();
					Fans.composeRequestElements();
					cdu.fmcMsgBox.removeDeleteMsg();
				}
				else
					cdu.fmcMsgBox.addInvalidDeleteMsg();
			}
			else
				if ((Fans.bitmask1 & 98304) != 0 || !Fans.isRequestMsgFull())
				{
					if (wx)
					{
						if ((Fans.bitmask1 & 65536) == 0)
						{
							Fans.bitmask1 |= 65536;
							Fans.bitmask1 &= 0x7fff7fff;
							Fans.sendGlob();
							Fans.composeRequestElements();
						}
					}
					else if ((Fans.bitmask1 & 32768) == 0)
					{
						Fans.bitmask1 |= 32768;
						Fans.bitmask1 &= 0x7ffeffff;
						Fans.sendGlob();
						Fans.composeRequestElements();
					}
				}
		}
	}
	

	@Override
	void right3(ControlDisplayUnit cdu)
	{
		cdu.setBlankTime(400);
		Thread t = new Thread(new ThreadDueTo(cdu, false));
		t.setPriority(Thread.MIN_PRIORITY);
		t.start();
	}

	
	@Override
	void right4(ControlDisplayUnit cdu)
	{
		cdu.setBlankTime(400);
		Thread t = new Thread(new ThreadDueTo(cdu, true));
		t.setPriority(Thread.MIN_PRIORITY);
		t.start();
	}

	
	@Override
	void right6(ControlDisplayUnit cdu)
	{
		Fans.composeRequestElements();
	
		// Each side has its own verify page. It is reset to page 1 before it is shown.
		if (cdu.cduId=='L')
		{
			CduHub.pg[CduHub.pgVerifyRequestL].pgOfPages=1;
			cdu.selectCduPage(CduHub.pg[CduHub.pgVerifyRequestL], 500);
		}
		else
		{
			CduHub.pg[CduHub.pgVerifyRequestR].pgOfPages=1;
			cdu.selectCduPage(CduHub.pg[CduHub.pgVerifyRequestR], 500);
		}
	}


	@Override
	void pagePrev(ControlDisplayUnit cdu)
	{
		if (cdu.cduId=='L')
			cdu.selectCduPage(CduHub.pg[CduHub.pgAtcAltRequestL], 500);
		else
			cdu.selectCduPage(CduHub.pg[CduHub.pgAtcAltRequestR], 500);
	}
	

	@Override
	void pageNext(ControlDisplayUnit cdu)
	{
		if (cdu.cduId=='L')
			cdu.selectCduPage(CduHub.pg[CduHub.pgAtcOffsetRequestL], 500);
		else
			cdu.selectCduPage(CduHub.pg[CduHub.pgAtcOffsetRequestR], 500);
	}
}
