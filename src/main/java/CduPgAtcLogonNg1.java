/**
 * Builds page 1 of the ATC logon/status display and handles its line-select keys. processAll fills
 * each display line from shared static state: the logon target, the active center and the logon
 * timer in Fans, the flight number in FmcRte, the origin, destination and delay in FmcNg, and the
 * data-link flag. Each left or right key handler except left5 and left6 starts a low-priority
 * thread that reads the trimmed scratchpad. If delete is armed it clears the field; if cdu.ltMsg
 * is false it validates the text. Accepted values are written back and sent with Fans.sendGlob or
 * FmcNg.sendGlobAtcLogon, and a later processAll redraws the line.
 */
class CduPgAtcLogonNg1 extends CduHub.Page {
	static int	Copyright_2019_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;
	
	/**
	 * ATC Logon/Status 1/2 Page -------------------------------------------------------------------------------------------------
	 */
	CduPgAtcLogonNg1 (final int cduNum, final int pageNum) {
		super(cduNum, pageNum);
	}	// end of CduPgAtcLogonNg1()

	/**
	 * process all 
	 */
	@Override
	void processAll() {
		// The page is only rebuilt when this instance is not a network client. Any exception is
		// printed, so a failed redraw leaves the previous lines on screen.
		if (Network.notClient()) {
			try{
				StringBuilder lsk1Tr_ = null, lsk2Tr_ = null, lsk3Tr_ = null, lsk4Tr_ = null, lsk5Tr_ = null;
	
				setDispLine	(CduHub.DSP_TIT	, "___ATC_LOGON/STATUS_1/2_++++++++++++++++++++-");
	
				final String  lo  = Fans.logonTo.toString()
				            , fn  = FmcRte.fltNumberStr.toString()
				            , ac  = Fans.actCtr.toString();

				(lsk1Tr_ = new StringBuilder())			// lsk1r -------------------------------
			    .append("________");
				// If a logon target exists, it goes in front of the eight-character placeholder.
				// Otherwise "bbbbbbbb" is shown when there is no active center and dashes when
				// there is one.
				if (!lo.isEmpty()) {
					lsk1Tr_.insert(0, lo);
					CduHub.insert_(lsk1Tr_, lsk1Tr_.length(), 16);
				} else {
					lsk1Tr_.insert(0, ac.isEmpty() ? "bbbbbbbb" : "--------");
				}
	
				// The status word needs a logon target, a flight number and data link on. It then
				// follows Fans.logonTimer: below 1 it is SEND>, 1–4 is SENDING, 5–7 is SENT, 8–10
				// is ACCEPTED, and 11 or more is SEND> again. For example, a timer of 6 gives
				// "____SENT".
				if (!lo.isEmpty() && !fn.isEmpty() && FmcDataLink.isDataLinkOn)
				     lsk1Tr_.append(Fans.logonTimer < 1  ? "___SEND>" :
				    		        Fans.logonTimer < 5  ? "_SENDING" :
				    		        Fans.logonTimer < 8  ? "____SENT" :
				    		        Fans.logonTimer < 11 ? "ACCEPTED" :
				    		        					   "___SEND>" );
				else
				     lsk1Tr_.append("________");

				// The LOGON header is shown under exactly the condition used for the status word
				// above.
				setDispLine	(CduHub.DSP_L1S, "_LOGON_TO__________" + ((!lo.isEmpty() && !fn.isEmpty() && FmcDataLink.isDataLinkOn) ? "LOGON" : "_____"));
				setDispLine	(CduHub.DSP_L1B, lsk1Tr_.toString());

				// If no flight number is set, the line shows the "bbbbbbbb" placeholder. The
				// origin column uses atcOrig only when it has exactly four characters. Otherwise
				// it falls back to the active route's origin, or to "bbbb" when no route is
				// active.
				final String  ic  = FmcNg.atcOrig.toString();		// lsk2r -------------------------------
				lsk2Tr_ = new StringBuilder();
				if (!fn.isEmpty()) {
					lsk2Tr_.append(fn);
					CduHub.insert_(lsk2Tr_, lsk2Tr_.length(), 8);
				} else {
					lsk2Tr_.append("bbbbbbbb");
				}
				lsk2Tr_.append("____________")
					  .append	(ic.length() != 4 ? !Routes.anyActiveRte ? "bbbb" : Routes.actBody.rteLink.sbOrig.toString() : ic)  	;
	
				setDispLine (CduHub.DSP_L2S, "_FLT_NO___________ORIGIN");
				setDispLine (CduHub.DSP_L2B, lsk2Tr_.toString());


				// The destination uses the same rule as the origin: the four-character atcDest
				// first, then the active route's destination, then "bbbb".
				final String  icDest  = FmcNg.atcDest.toString();
				(lsk3Tr_ = new StringBuilder())			// lsk3r -------------------------------
			      .append(Option.strRegoFans);
				CduHub.insert_(lsk3Tr_, lsk3Tr_.length(), 8);
				lsk3Tr_.append("____________")
				  .append	(icDest.length() != 4 ? !Routes.anyActiveRte ? "bbbb" : Routes.actBody.rteLink.sbDest.toString() : icDest)  	;

				setDispLine (CduHub.DSP_L3S, "_TAIL_NO_____DESTINATION");
				setDispLine (CduHub.DSP_L3B, lsk3Tr_.toString());

				// A delay of 0 means none is set and is shown as "---SEC". For example, a delay of
				// 120 gives "120SEC" followed by underscores.
				final int	  i   = FmcNg.atcMaxUlDelay;
				lsk4Tr_ = new StringBuilder();			// lsk4r -------------------------------
				if (i > 0) {
					lsk4Tr_.append(i).append("SEC______________");
					CduHub.insert_(lsk4Tr_, lsk4Tr_.length(), 20);
				} else {
					lsk4Tr_.append("---SEC______________");
				}
				// The active-center column stays blank until Fans.actCtr is non-empty, and its
				// header on the label line follows the same test.
				lsk4Tr_.append(ac.isEmpty() ? "____" : ac);

		
				setDispLine (CduHub.DSP_L4S, "_MAX_U/L_DELAY" 
											  +  (ac.isEmpty() ? "__________" : "___ACT_CTR"));

				// The search for "SEC_" finds the unit in both the number and the dash forms, so
				// in practice the extra markers are appended in either case.
				int	index1 = lsk4Tr_.indexOf("SEC_");		// lsk4l --------------------------------
				if (index1 > 0) {
					CduHub.insertChar(lsk4Tr_, lsk4Tr_.length(), index1 + 24, '+');
					lsk4Tr_.append("---+");
				}	

				setDispLine (CduHub.DSP_L4B, lsk4Tr_.toString());

				if (!(Fans.logonTimer >= 8) && ac.isEmpty()) {
				     (lsk5Tr_ = new StringBuilder()).append("________________");
					 setDispLine (CduHub.DSP_L5B, "________________________");
				} else {
				     (lsk5Tr_ = new StringBuilder()).append("_ATC_COMM_______");
					 setDispLine (CduHub.DSP_L5B, "<SELECT_OFF_____________");
				}

		
				setDispLine (CduHub.DSP_L5S, lsk5Tr_
													  .append (ac.isEmpty() ? "________" : "NEXT_CTR")
													  .toString());

				setDispLine	(CduHub.DSP_L6S, "--------------_DATA_LINK");
				// Without data link, the READY tag is replaced by the communication fault text
				// from FmcDataLink.
				setDispLine (CduHub.DSP_L6B, FmcDataLink.isDataLinkOn ? "<ATC_INDEX_________READY" : "<ATC_INDEX_______" + FmcDataLink.cduCommFaultR);
			} catch (Exception e) { e.printStackTrace(); }
		}	// if (Network.notClient())
	}	// end of processAll()

	
  	class ThreadL1
  		extends Thread {
  		ControlDisplayUnit cdu;	    
  		
  		ThreadL1 (final ControlDisplayUnit cdu) {
  			this.cdu = cdu;
  		}

  		@Override
		public void run () {
  			String s;
  			// Reads and trims the scratchpad of the CDU that pressed the key. Nothing happens when
  			// it is empty.
  			final StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0).toString()));
  			if (!FmcValidEntry.emptyScratchpad(scrpad)) {
  				if (cdu.isDeleteArmed()) {
  					Fans.logonTo = "";
  					Fans.logonTimer = Fans.actCtr.isEmpty() ? 0 : 11;
  					Fans.sendGlob();
  					cdu.fmcMsgBox.removeDeleteMsg();
  				} else if (!cdu.ltMsg){
  					// A logon target must be 4 to 8 alphanumeric characters. For example, "EDGG"
  					// is accepted and "ED" is rejected as invalid.
  					if ((s = scrpad.toString()).length() >= 4 && s.length() <= 8 && Calc.isAlphanumeric(s)) {
  						Fans.logonTo = s;
  						cdu.fmcMsgBox.scrPadBlank();
  						Fans.sendGlob();
  					} else {
  						cdu.fmcMsgBox.addInvalidEntryMsg();
  					}
  				}
  			}  			
  		}
  	}

  	/**
  	 * LSK1L: Eingabe LOGON_TO
  	 */
	@Override
	void left1 (final ControlDisplayUnit cdu) {
		// The handler returns at once; the scratchpad work runs on a minimum-priority thread.
		final Thread t = new Thread(new ThreadL1(cdu));
  		t.setPriority(Thread.MIN_PRIORITY);
  		t.start();	
	}

  	class ThreadL2
  		extends Thread {
  		ControlDisplayUnit cdu;	    
  		
  		ThreadL2 (final ControlDisplayUnit cdu) {
  			this.cdu = cdu;
  		}

  		@Override
		public void run () {
  			final StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0).toString()));
  			if (!FmcValidEntry.emptyScratchpad(scrpad)) {
  				if (cdu.isDeleteArmed()) {
  					// The flight number cannot be deleted from this key; a delete attempt raises
  					// the invalid-delete message.
  					cdu.fmcMsgBox.addInvalidDeleteMsg();
  				} else if (!cdu.ltMsg){
  					if (scrpad.length() > 8) {
  						cdu.fmcMsgBox.addInvalidEntryMsg();
  					} else {
  	  					// The flight number is written through the shared Glob.qs slot, not
  	  					// assigned directly, and processAll later reads it from
  	  					// FmcRte.fltNumberStr. Up to 8 characters pass; no other check applies.
  	  					Glob.qs[Glob.qsFmcFltNo].transfer(scrpad.toString(), 'w', 1);
  	  					cdu.fmcMsgBox.scrPadBlank();
  					}
  				}
  			}
  		}
  	}

  	/**
  	 * LSK2L: Eingabe FLT NO
  	 */
	@Override
	void left2 (final ControlDisplayUnit cdu) {
		final Thread t = new Thread(new ThreadL2(cdu));
  		t.setPriority(Thread.MIN_PRIORITY);
  		t.start();	
	}
	
  	class ThreadL3
  		extends Thread {
  		ControlDisplayUnit cdu;	    
  		
  		ThreadL3 (final ControlDisplayUnit cdu) {
  			this.cdu = cdu;
  		}
  		
  		@Override
  		public void run () {
  			final StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0).toString()));
  			if (!FmcValidEntry.emptyScratchpad(scrpad)) {
  				if (cdu.isDeleteArmed()) {
  					cdu.fmcMsgBox.addInvalidDeleteMsg();
  				} else if (!cdu.ltMsg){
  					// The tail number entry is never stored. The scratchpad is cleared, and a
  					// verify message is raised only when the text differs from both Option.strRego
  					// and Option.strRegoFans.
  					cdu.fmcMsgBox.scrPadBlank();
  					if (!scrpad.toString().equals(Option.strRego) && !scrpad.toString().equals(Option.strRegoFans)){
  						FmcGlobal.addHiMsg(FmcGlobal.msgs.hiVerifyTailNumber);
  					}
  				}
  			}
  		}
  	}

  	/**
  	 * LSK3L: TAIL Number check
  	 */
	@Override
	void left3 (final ControlDisplayUnit cdu) {
		final Thread t = new Thread(new ThreadL3(cdu));
  		t.setPriority(Thread.MIN_PRIORITY);
  		t.start();	
	}
  	
  	class ThreadL4
  		extends Thread {
  		ControlDisplayUnit cdu;	    
  		
  		ThreadL4 (final ControlDisplayUnit cdu) {
  			this.cdu = cdu;
  		}

  		@Override
		public void run () {
  			int i;
  			final StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0).toString()));
  			if (!FmcValidEntry.emptyScratchpad(scrpad)) {
  				if (cdu.isDeleteArmed()) {
  					// Delete works only when a delay is set; resetting it to 0 makes processAll
  					// show "---SEC".
  					if (FmcNg.atcMaxUlDelay > 0) {
  						FmcNg.atcMaxUlDelay = 0;
  						FmcNg.sendGlobAtcLogon();
  						cdu.fmcMsgBox.removeDeleteMsg();
  					} else {
  						cdu.fmcMsgBox.addInvalidDeleteMsg();
  					}
  				} else if (!cdu.ltMsg){
  					try {
  						i = Integer.parseInt(scrpad.toString());
  						// The value must parse as an integer from 1 to 999. A parse failure falls
  						// through to the invalid-entry message, and the return on success is what
  						// skips that message.
  						if (i > 0 && i < 1000) {
  							FmcNg.atcMaxUlDelay = i;
  							FmcNg.sendGlobAtcLogon();
  							cdu.fmcMsgBox.scrPadBlank();
  							return;
  						}
  					} catch (Exception e) {}
  					
  					cdu.fmcMsgBox.addInvalidEntryMsg();
  				}
  			}
  		}
  	}	// end of ThreadL4

  	/**
  	 * _MAX_U/L_DELAY: User input 1..999 für Wartezeit in Sec.
  	 */
	@Override
	void left4 (final ControlDisplayUnit cdu) {
		final Thread t = new Thread(new ThreadL4(cdu));
  		t.setPriority(Thread.MIN_PRIORITY);
  		t.start();	
	}

	/**
	 * <SELECT_OFF: logoff
	 */
	@Override
	void left5 (final ControlDisplayUnit cdu) {
		// Logoff is handled directly on the key event, without reading the scratchpad.
		Fans.cduLogoff();
	}

	/**
	 * <ATC INDEX
	 */
@Override
	void left6 (final ControlDisplayUnit cdu) {
		cdu.selectCduPage(CduHub.pg[CduHub.pgAtcIndex], 500);
	}

  	class ThreadR2
		extends Thread {
		ControlDisplayUnit cdu;	    
		  		
		ThreadR2 (final ControlDisplayUnit cdu) {
			this.cdu = cdu;
		}
		  	 
		@Override
		public void run () {
  			final StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0).toString()));
  			if (!FmcValidEntry.emptyScratchpad(scrpad)) {
  				if (cdu.isDeleteArmed()) {
  					if (!FmcNg.atcOrig.isEmpty()) {
  						FmcNg.atcOrig = "";
  						FmcNg.sendGlobAtcLogon();
  						cdu.fmcMsgBox.removeDeleteMsg();
  					} else {
  						cdu.fmcMsgBox.addInvalidDeleteMsg();
  					}
  				} else if (!cdu.ltMsg){
  					// An origin override must be exactly four alphanumeric characters, which
  					// matches the length test processAll uses to prefer it over the route origin.
  					if (scrpad.length() == 4 && Calc.isAlphanumeric(scrpad.toString())) {
  						FmcNg.atcOrig = scrpad.toString();
  						FmcNg.sendGlobAtcLogon();
  						cdu.fmcMsgBox.scrPadBlank();
  					} else {
  						cdu.fmcMsgBox.addInvalidEntryMsg();
  					}
  				}
  			}
		}
	}	// end of ThreadR2

  	/**
  	 * RSK2R: User input 4-char. INST Org.
  	 */
	@Override
	void right2 (final ControlDisplayUnit cdu) {
		final Thread t = new Thread(new ThreadR2(cdu));
  		t.setPriority(Thread.MIN_PRIORITY);
  		t.start();	
	}

  	class ThreadR3 extends Thread {
		ControlDisplayUnit cdu;	    
		  		
		ThreadR3 (final ControlDisplayUnit cdu) {
			this.cdu = cdu;
		}

		@Override
		public void run () {
  			final StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0).toString()));
  			if (!FmcValidEntry.emptyScratchpad(scrpad)) {
  				if (cdu.isDeleteArmed()) {
  					// Deleting an empty destination override is rejected as an invalid delete.
  					if (!FmcNg.atcDest.isEmpty()) {
  						FmcNg.atcDest = "";
  						FmcNg.sendGlobAtcLogon();
  						cdu.fmcMsgBox.removeDeleteMsg();
  					} else {
  						cdu.fmcMsgBox.addInvalidDeleteMsg();
  					}
  				} else if (!cdu.ltMsg){
  					if (scrpad.length() == 4 && Calc.isAlphanumeric(scrpad.toString())) {
  						FmcNg.atcDest = scrpad.toString();
  						FmcNg.sendGlobAtcLogon();
  						cdu.fmcMsgBox.scrPadBlank();
  					} else {
  						cdu.fmcMsgBox.addInvalidEntryMsg();
  					}
  				}
  			}
		}
	}

  	/**
  	 * RSK3R: User input 4-char. INST. Dest. 
  	 */	
	@Override
	void right3 (final ControlDisplayUnit cdu) {
		final Thread t = new Thread(new ThreadR3(cdu));
  		t.setPriority(Thread.MIN_PRIORITY);
  		t.start();	
	}

	/**
	 * RSK1: LOGON TO: bewirkt Send
	 */	
	@Override
	void right1 (final ControlDisplayUnit cdu) {
  		// The CDU gets a 400 blank time before the logon is triggered.
  		cdu.setBlankTime(400);
  		Fans.cduLogon();
  	}

	@Override
	void pagePrev (final ControlDisplayUnit cdu) {
		// Both page keys go to page 2, since this status display has only two pages.
		cdu.selectCduPage(CduHub.pg[CduHub.pgAtcLogonNg2], 0);
	}

	@Override
	void pageNext (final ControlDisplayUnit cdu) {
		cdu.selectCduPage(CduHub.pg[CduHub.pgAtcLogonNg2], 0);
		}
}	// end of Class CduPgAtcLogonNg1
