///////////////////////////////////////////////////////////////////
//CDU right side FMC RTE DATA page.
///////////////////////////////////////////////////////////////////

class CduPgRteDataR extends CduHub.Page {
	CduPgRteDataR (int id, int t) {
		super (id, t);
		// The first page of this screen holds three legs instead of five, and processAll uses this
		// limit to size the page count.
		super.firstPgLim = 3;
	}

	/**
	 * This placeholder is replaced by the route's leg count on each processAll refresh.
	 */
	int lineAmo = 999;

	@Override
	void processText6s () {
		// While phase 2 is active or the data link is writing, the request prompt is cleared;
		// otherwise the label depends on the link state and the request timer.
		if (FmcVnav.phase == 2 || FmcDataLink.isWriting()) {
			setDispLine (CduHub.DSP_L6S, "------------------------");
		} else if (!FmcDataLink.isDataLinkOn) {
			setDispLine (CduHub.DSP_L6S, "--------------" + (char) 0x5F + "DATA_LINK");
		} else if (FmcDataLink.rteWindRequestTimer < -14f) {
			setDispLine (CduHub.DSP_L6S, "--------------" + (char) 0x5F + "WIND_DATA");
		} else {
			setDispLine (CduHub.DSP_L6S, "----------------" + (char) 0x5F + "REQUEST");
		}
	}

	@Override
	void processText6B () {
		// When rteId is 0 the left key offers an erase instead of a return to LEGS, and left6
		// tests the same condition to choose its action.
		final String leftStr = FmcRte.rteCduR.rteBody.rteLink.rteId == 0 ? "<ERASE______" : "<LEGS_______";
		if (FmcVnav.phase == 2 || FmcDataLink.isWriting()) {
			setDispLine (CduHub.DSP_L6B, leftStr + "____________");
		} else if (!FmcDataLink.isDataLinkOn) {
			setDispLine (CduHub.DSP_L6B, leftStr + "_____" + FmcDataLink.cduCommFaultR);
		} else if (FmcDataLink.rteWindRequestTimer < -14f) {
			setDispLine (CduHub.DSP_L6B, leftStr + "_______LOAD>");
		} else if (FmcDataLink.rteWindRequestTimer < -8f) {
			setDispLine (CduHub.DSP_L6B, leftStr + "___SENTSEND>+++++++++++++++----+");
		} else if (FmcDataLink.rteWindRequestTimer < -1f) {
			setDispLine (CduHub.DSP_L6B, leftStr + "_____SENDING");
		} else {
			setDispLine (CduHub.DSP_L6B, leftStr + "_______SEND>");
		}
	}

	/**
	 * One builder is reused for the title on every refresh.
	 */
	final StringBuilder sbAny = new StringBuilder();

	@Override
	void processAll () {
		if (Core.loaderPaused || !Network.notClient()) {
			return;
		}
		// This page reads its page number from the right LEGS page, so the two pages stay on the
		// same set of legs.
		pgOfPages = (CduHub.pg [CduHub.pgLegsR]).pgOfPages;
		final Routes.RteBody rteBody = FmcRte.rteCduR.rteBody;
		lineAmo = rteBody.legsAmo;
		// Integer division gives the last valid page, for example 14 legs gives (14-3)/5+1 = 3.
		// Java truncates toward zero, so fewer than 3 legs still gives 1.
		final int maxPgOfPg = ((lineAmo - firstPgLim) / 5) + 1;
		firstPgLim = 3;
		if (pgOfPages > maxPgOfPg) {
			pgOfPages = maxPgOfPg;
			// If the shared page number is out of range it is clamped, and the clamped value is
			// broadcast so other displays agree.
			FmcRte.sendGlobPgsOf ();
		}
		// fir and las are the title columns replaced by the page number. They shift left by one
		// when the page count has two digits, and fir moves one more when the current page has two
		// digits so that both digits fit. For example, with 12 pages on page 11 the replacement
		// covers columns 18 to 20.
		int fir = 20;
		int las = 21;
		if (rteBody.rteLink.legsPageAmo > 9) {
			--fir;
			--las;
		}
		if (pgOfPages > 9) {
			--fir;
		}
		sbAny.delete (0, sbAny.length ()).append (FmcRte.sbLegsTitleCduR.toString ());
		sbAny.replace (12, 16, "DATA");
		sbAny.replace (fir, las, Integer.toString (pgOfPages));
		if (rteBody == Routes.rteBody0 && Option.ngFmc) {
			setDispLine (CduHub.DSP_TIT, sbAny.toString (), "wwyyyw");
		} else {
			setDispLine (CduHub.DSP_TIT, sbAny.toString ());
		}

		// Each page after the first starts five legs further on, starting from index 2: page 1
		// begins at 2 and page 2 at 7.
		int legIdx = ((pgOfPages - 1) * 5) + 2;
		if (Option.ngFmc) {
			// Java evaluates arguments left to right, so the data line and its colour string both
			// use the same index before the postfix increment moves it to the next leg.
			setDispLine (CduHub.DSP_L1B, Routes.getRteDataLn (rteBody, legIdx), FmcNg.getWindKeyColorString (rteBody, legIdx++));
			setDispLine (CduHub.DSP_L2B, Routes.getRteDataLn (rteBody, legIdx), FmcNg.getWindKeyColorString (rteBody, legIdx++));
			setDispLine (CduHub.DSP_L3B, Routes.getRteDataLn (rteBody, legIdx), FmcNg.getWindKeyColorString (rteBody, legIdx++));
			setDispLine (CduHub.DSP_L4B, Routes.getRteDataLn (rteBody, legIdx), FmcNg.getWindKeyColorString (rteBody, legIdx++));
			setDispLine (CduHub.DSP_L5B, Routes.getRteDataLn (rteBody, legIdx), FmcNg.getWindKeyColorString (rteBody, legIdx++));
		} else {
			setDispLine (CduHub.DSP_L1B, Routes.getRteDataLn (rteBody, legIdx++));
			setDispLine (CduHub.DSP_L2B, Routes.getRteDataLn (rteBody, legIdx++));
			setDispLine (CduHub.DSP_L3B, Routes.getRteDataLn (rteBody, legIdx++));
			setDispLine (CduHub.DSP_L4B, Routes.getRteDataLn (rteBody, legIdx++));
			setDispLine (CduHub.DSP_L5B, Routes.getRteDataLn (rteBody, legIdx++));
		}
		setDispLine (CduHub.DSP_L1S, "_ETA____WPT___FUEL__WIND");
		setDispLine (CduHub.DSP_L2S, "________________________");
		setDispLine (CduHub.DSP_L3S, "________________________");
		setDispLine (CduHub.DSP_L4S, "________________________");
		setDispLine (CduHub.DSP_L5S, "________________________");
		processText6s ();
		processText6B ();
	}
 
   /**
    * Runs the route erase on its own thread so the optional 500 ms wait happens off the caller's
    * thread.
    */
   class ThreadL6 extends Thread {
      ControlDisplayUnit cdu;
      ThreadL6 (ControlDisplayUnit c) { cdu = c; }
      @Override
	public void run () {
         cdu.setBlankTime (300);
         if (!Option.ngFmc) {
            try {sleep (500);} catch(InterruptedException e){}
         }
         FmcRte.rteSwitchOrEraseR.perform ();
      }
   }

 	@Override
	void left6 (ControlDisplayUnit cdu) {
		if (FmcRte.rteCduR.rteBody.rteLink.rteId == 0) {
			// A low-priority thread is started, and it performs the erase after the screen is
			// blanked.
			Thread t = new Thread (new ThreadL6 (cdu));
			t.setPriority(Thread.MIN_PRIORITY);
			t.start();
		} else {
			cdu.selectCduPage (CduHub.pg [CduHub.pgLegsR], 500);
		}
	}

	private void gotoWinds (ControlDisplayUnit cdu, int i) {
		cdu.setBlankTime (500);
		// Maps keys 1 to 5 onto the same leg indices drawn on this page, for example key 3 on page
		// 2 gives 5+2+3-1 = 9.
		i = (pgOfPages - 1) * 5 + 2 + i - 1;
		// Keys beside an empty line or an unnamed fix only blank the screen and do nothing else.
		if (i >= FmcRte.rteCduR.rteBody.legsAmo || FmcRte.rteCduR.rteBody.leg [i].identStrFix.isEmpty()) {
			return;
		}
		(CduHub.pg[CduHub.pgWindsR]).pgOfPages = i - 1;
		// The WINDS page number is broadcast before that page is selected.
		FmcRte.sendGlobPgsOf();
		cdu.selectCduPage(CduHub.pg [CduHub.pgWindsR], 0);
	}

	@Override void right1 (ControlDisplayUnit cdu) {
		gotoWinds (cdu, 1);}

	@Override void right2 (ControlDisplayUnit cdu) {
		gotoWinds (cdu, 2);}

	@Override void right3 (ControlDisplayUnit cdu) {
		gotoWinds (cdu, 3);}

	@Override void right4 (ControlDisplayUnit cdu) {
		gotoWinds (cdu, 4);}

	@Override void right5 (ControlDisplayUnit cdu) {
		gotoWinds (cdu, 5);}

	@Override void right6 (ControlDisplayUnit cdu) {
		cdu.setBlankTime (900);
		// The timer bands drawn in processText6B show the progress of the wind request started
		// here.
		FmcDataLink.cduRteWindPush6R (false);
	}

	@Override void pagePrev (ControlDisplayUnit cdu) {
		cdu.setBlankTime (300);
		// Paging wraps around, so moving back from page 1 goes to the last legs page.
		if (pgOfPages > 1) {
			--pgOfPages;
		} else {
			pgOfPages = FmcRte.rteCduR.rteBody.rteLink.legsPageAmo; // cyclical pages
		}
		(CduHub.pg [CduHub.pgLegsR]).pgOfPages = pgOfPages;
		// The new page number is copied to LEGS and broadcast, then the screen is redrawn at once.
		FmcRte.sendGlobPgsOf ();
		processAll ();
	}

	@Override void pageNext (ControlDisplayUnit cdu) {
		cdu.setBlankTime (300);
		// Moving forward from the last page wraps around to page 1.
		if (pgOfPages < FmcRte.rteCduR.rteBody.rteLink.legsPageAmo) {
			++pgOfPages;
		} else { // cyclical pages
			pgOfPages = 1;
		}
		(CduHub.pg [CduHub.pgLegsR]).pgOfPages = pgOfPages;
		FmcRte.sendGlobPgsOf ();
		processAll ();
	}
}
