/**
 * Draws and handles a CDU page for requesting a lateral offset. The page's state lives in shared
 * static Fans fields: reqOffsetStr, reqOffsetAtStr, and the 0x20000 bit of bitmask1, which the DUE
 * TO key sets. processAll re-reads these fields on every draw. The L1, L2 and R4 keys each start a
 * low-priority thread that validates the scratchpad or a pending delete. On success the thread
 * updates Fans, then calls Fans.sendGlob and Fans.composeRequestElements in that order. The
 * remaining keys switch pages, picking the L or R variant from cduId.
 */
class CduPgAtcOffsetRequest extends CduHub.Page
{
	CduPgAtcOffsetRequest(int id, int t)
	{
		super(id, t);
	}

	/**
	 * Lines are written only when Network.notClient() holds. The OFFSET AT and DUE TO rows appear
	 * only after an offset has been entered.
	 */
	void processAll()
	{
		if(Network.notClient())
		{
			setDispLine(CduHub.DSP_TIT, "_ATC_OFFSET_REQUEST_3/4_+++++++++++++++++++-");
			setDispLine(CduHub.DSP_L1S, "_OFFSET_________________");
			if(!Fans.reqOffsetStr.isEmpty())
			{
				setDispLine(CduHub.DSP_L1B, Fans.reqOffsetStr+"NM___________________+++-");
				// When the 0x20000 bit is set, the OFFSET AT row is blanked and the WEATHER prompt
				// loses its trailing '>'. This matches ThreadL2, which ignores input while that
				// bit is set.
				if((Fans.bitmask1&0x20000)==0)
				{
					setDispLine(CduHub.DSP_L2S, "_OFFSET_AT______________");
					if(!Fans.reqOffsetAtStr.isEmpty())
					{
						// ThreadL2 rejects entries longer than 7 characters, so the stored value
						// never exceeds the width of 7 passed to insert_.
						StringBuilder sb = new StringBuilder(Fans.reqOffsetAtStr);
						CduHub.insert_(sb, sb.length(), 7);
						sb.append("_________________");
						setDispLine(CduHub.DSP_L2B, sb.toString());
					}
					else
					{
						setDispLine(CduHub.DSP_L2B, "-----___________________");
					}
				}
				else
				{
					setDispLine(CduHub.DSP_L2S, "________________________");
					setDispLine(CduHub.DSP_L2B, "________________________");
				}
				setDispLine(CduHub.DSP_L4S, "__________________DUE_TO");
				setDispLine(CduHub.DSP_L4B, ((Fans.bitmask1&0x20000)!=0?
					"_________________WEATHER":"________________WEATHER>-"));
			}
			else
			{
				setDispLine(CduHub.DSP_L1B, "---_____________________");
				setDispLine(CduHub.DSP_L2S, "________________________");
				setDispLine(CduHub.DSP_L2B, "________________________");
				setDispLine(CduHub.DSP_L4S, "________________________");
				setDispLine(CduHub.DSP_L4B, "________________________");
			}
			setDispLine(CduHub.DSP_L3S, "________________________");
			setDispLine(CduHub.DSP_L3B, "________________________");
			setDispLine(CduHub.DSP_L5S, "________________________");
			setDispLine(CduHub.DSP_L5B, "________________________");
			setDispLine(CduHub.DSP_L6S, "------------------------");
			setDispLine(CduHub.DSP_L6B, "<REQUEST_________VERIFY>");
		}
	}

	class ThreadL1 extends Thread
	{
		ControlDisplayUnit cdu;
		ThreadL1(ControlDisplayUnit c)
		{
			cdu = c;
		}

		public void run()
		{
			// Blanks the display for 400 ms. Then, unless Option.ngFmc is set, the thread waits
			// 600 ms before reading the scratchpad.
			cdu.setBlankTime(400);
			if(!Option.ngFmc)
			{
		  		try{sleep(600);}
		  		catch (InterruptedException e) {}
		  	}
		  	StringBuilder scrpad = new StringBuilder(
		  		CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0)));
			if(FmcValidEntry.emptyScratchpad(scrpad))
		  		return;
		  	if(cdu.isDeleteArmed())
		  	{
		  		if(!Fans.reqOffsetStr.isEmpty())
		  		{
		  			// Deleting the offset also clears OFFSET AT and the due-to bit, because those
		  			// rows depend on an offset existing. The mask 0x7ffdffff clears bit 0x20000
		  			// and also the top bit.
		  			Fans.reqOffsetStr = "";
		  			Fans.reqOffsetAtStr = "";
		  			Fans.bitmask1 &= 0x7ffdffff;
					Fans.sendGlob();
					Fans.composeRequestElements();
		  			cdu.fmcMsgBox.removeDeleteMsg();
				}
				else
					cdu.fmcMsgBox.addInvalidDeleteMsg();
			}
			else if(!cdu.ltMsg)
		  	{
		  		// An entry is taken if it replaces an existing offset or if the request message
		  		// still has room.
		  		if(!Fans.reqOffsetStr.isEmpty() || !Fans.isRequestMsgFull())
			  	{
			  		// A two-character entry is padded, so "L5" becomes "L05". The result must then
			  		// be L or R followed by two digits. "R12" passes, while "X12" and "L5A" are
			  		// rejected.
			  		if(scrpad.length() == 2)
			  			scrpad.insert(1, '0');
			  		if(scrpad.length()==3 && Calc.isNumeric(scrpad.charAt(1)) && Calc.isNumeric(scrpad.charAt(2))
			  			&& (scrpad.charAt(0)=='L' || scrpad.charAt(0)=='R'))
			  		{
						Fans.reqOffsetStr = scrpad.toString();
						Fans.sendGlob();
						Fans.composeRequestElements();
				  		cdu.fmcMsgBox.scrPadBlank();
					}
					else
						cdu.fmcMsgBox.addInvalidEntryMsg();
				}
			}
		}
	}
	void left1(ControlDisplayUnit cdu)
	{
		// The work runs off the caller's thread so that the 600 ms sleep does not block key
		// handling.
		Thread t = new Thread(new ThreadL1(cdu));
		t.setPriority(Thread.MIN_PRIORITY);
		t.start();
	}

	class ThreadL2 extends Thread
	{
		ControlDisplayUnit cdu;
		ThreadL2(ControlDisplayUnit c)
		{
			cdu = c;
		}

		public void run()
		{
			cdu.setBlankTime(400);
			// While the due-to bit is set the OFFSET AT row is hidden, so the key does nothing at
			// all.
			if((Fans.bitmask1&0x20000)!=0)
		  		return;
			if(!Option.ngFmc)
			{
		  		try{sleep(600);}
		  		catch (InterruptedException e) {}
		  	}
		  	StringBuilder scrpad = new StringBuilder(
		  		CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0).toString()));
			if(FmcValidEntry.emptyScratchpad(scrpad))
		  		return;
		  	if(cdu.isDeleteArmed())
		  	{
		  		if(!Fans.reqOffsetAtStr.isEmpty())
		  		{
		  			Fans.reqOffsetAtStr = "";
					Fans.sendGlob();
					Fans.composeRequestElements();
		  			cdu.fmcMsgBox.removeDeleteMsg();
				}
				else
					cdu.fmcMsgBox.addInvalidDeleteMsg();
			}
			else if(!cdu.ltMsg)
		  	{
		  		if(!Fans.reqOffsetAtStr.isEmpty() || !Fans.isRequestMsgFull())
			  	{
			  		String s = scrpad.toString();
			  		// The only check is the length limit of 7. Any text of up to 7 characters is
			  		// stored as is.
			  		if (s.length() > 7)
			  			cdu.fmcMsgBox.addInvalidEntryMsg();
			  		else
			  		{
			  			Fans.reqOffsetAtStr = s.toString();
						Fans.sendGlob();
						Fans.composeRequestElements();
				  		cdu.fmcMsgBox.scrPadBlank();
				  	}
				}
			}
		}
	}
	void left2(ControlDisplayUnit cdu)
	{
		Thread t = new Thread(new ThreadL2(cdu));
		t.setPriority(Thread.MIN_PRIORITY);
		t.start();
	}

	void left6(ControlDisplayUnit cdu)
	{
		cdu.selectCduPage(CduHub.pg[CduHub.pgAtcRequest], 500);
	}

	class ThreadDueTo extends Thread
	{
		ControlDisplayUnit cdu;
		ThreadDueTo(ControlDisplayUnit c)
		{
			cdu = c;
		}

		public void run()
		{
			// Without an offset, the DUE TO row is blank and the key is ignored.
			if(Fans.reqOffsetStr.isEmpty())
				return;
			if(!Option.ngFmc)
			{
		  		try{sleep(600);}
		  		catch (InterruptedException e) {}
		  	}
			if(cdu.isDeleteArmed())
		  	{
		  		if((Fans.bitmask1&0x20000)!=0)
		  		{
		  			Fans.bitmask1 &= 0x7ffdffff;
					Fans.sendGlob();
					Fans.composeRequestElements();
		  			cdu.fmcMsgBox.removeDeleteMsg();
				}
				else
					cdu.fmcMsgBox.addInvalidDeleteMsg();
			}
			else if((Fans.bitmask1&0x20000)==0)
		  	{
		  		// If the message is full and there is no OFFSET AT element to give up, the flag is
		  		// left unset.
		  		if (Fans.reqOffsetAtStr.isEmpty() && Fans.isRequestMsgFull())
		  			return;
		  		Fans.bitmask1 |= 0x20000;
		  		// OFFSET AT is cleared because processAll hides that row once the flag is set.
		  		Fans.reqOffsetAtStr = "";
		  		Fans.sendGlob();
				Fans.composeRequestElements();
			}
		}
	}
	void right4(ControlDisplayUnit cdu)
	{
		// Unlike L1 and L2, the blanking happens on the calling thread before the worker starts.
		cdu.setBlankTime(400);
		Thread t = new Thread(new ThreadDueTo(cdu));
		t.setPriority(Thread.MIN_PRIORITY);
		t.start();
	}

	void right6(ControlDisplayUnit cdu)
	{
		// Composing first makes the verify page show the current offset fields. pgOfPages is reset
		// to 1 on whichever side's page is opened.
		Fans.composeRequestElements();
		if(cdu.cduId=='L')
		{
			CduHub.pg[CduHub.pgVerifyRequestL].pgOfPages = 1;
			cdu.selectCduPage(CduHub.pg[CduHub.pgVerifyRequestL], 500);
		}
		else
		{
			CduHub.pg[CduHub.pgVerifyRequestR].pgOfPages = 1;
			cdu.selectCduPage(CduHub.pg[CduHub.pgVerifyRequestR], 500);
		}
	}

	void pagePrev(ControlDisplayUnit cdu)
	{
		if(cdu.cduId=='L')
		{
			cdu.selectCduPage(CduHub.pg[CduHub.pgAtcSpdRequestL], 500);
		}
		else
			cdu.selectCduPage(CduHub.pg[CduHub.pgAtcSpdRequestR], 500);
	}
	void pageNext(ControlDisplayUnit cdu)
	{
		if(cdu.cduId=='L')
			cdu.selectCduPage(CduHub.pg[CduHub.pgAtcRteRequestL], 500);
		else
			cdu.selectCduPage(CduHub.pg[CduHub.pgAtcRteRequestR], 500);
	}
	static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;
}
