//=========================================================================
class CduPgRteDataL extends CduHub.Page {
//=========================================================================
        static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;
        /**
         * processAll overwrites this with the route's leg count each time it runs; 999 is only the
         * starting value.
         */
        int lineAmo = 999;
        //---------------------------------------------------------------------
	CduPgRteDataL (int id, int t) {
		super(id, t);
		firstPgLim = 3;
	}
	//---------------------------------------------------------------------
	@Override
	void processText6s() {
		// The labels are shown only when phase is not 2 and no data-link write is running. The -14
		// threshold matches processText6B, so WIND DATA appears with LOAD and REQUEST with the
		// other prompts.
		if (FmcVnav.phase!=2 && ! FmcDataLink.isWriting()) {
			if (FmcDataLink.isDataLinkOn) {
				if (FmcDataLink.rteWindRequestTimer < -14)	setDispLine (CduHub.DSP_L6S, "--------------_WIND_DATA");
				else	setDispLine (CduHub.DSP_L6S, "----------------_REQUEST");
			}
			else		setDispLine (CduHub.DSP_L6S, "--------------_DATA_LINK");
		}
		else
			setDispLine (CduHub.DSP_L6S, "------------------------");
	}
	//---------------------------------------------------------------------
	@Override
	void processText6B() {
		// The left prompt reads ERASE when rteId is 0 and LEGS otherwise; left6 branches on the
		// same test.
		String leftStr = (FmcRte.rteCduL.rteBody.rteLink.rteId == 0) ? "<ERASE______" : "<LEGS_______";

		if (FmcVnav.phase != 2 && ! FmcDataLink.isWriting()) {
			if (FmcDataLink.isDataLinkOn) {
				// Timer bands: below -14 shows LOAD, -14 to -9 shows SENT and SEND, -8 to -2 shows
				// SENDING, and -1 or above shows SEND.
				if (FmcDataLink.rteWindRequestTimer < -14)
					setDispLine (CduHub.DSP_L6B, leftStr + "_______LOAD>");
				else if (FmcDataLink.rteWindRequestTimer < -8)
					setDispLine (CduHub.DSP_L6B, leftStr + "___SENTSEND>+++++++++++++++----+");
				else if (FmcDataLink.rteWindRequestTimer < -1)
					setDispLine (CduHub.DSP_L6B, leftStr + "_____SENDING");
				else
					setDispLine (CduHub.DSP_L6B, leftStr + "_______SEND>");
			}
			else
				setDispLine (CduHub.DSP_L6B, leftStr + "_____" + FmcDataLink.cduCommFaultR);
		}
		else
			setDispLine (CduHub.DSP_L6B, leftStr + "____________");
	}
	//---------------------------------------------------------------------
	StringBuilder sbAny = new StringBuilder();
	@Override
	void processAll() {
		// Nothing is drawn while the loader is paused or on a client.
		if (Core.loaderPaused || ! Network.notClient())
			return;
		else {
			// The page number is taken from the LEGS page, so the two pages show the same slice of
			// legs.
			pgOfPages = CduHub.pg[CduHub.pgLegsL].pgOfPages;
			Routes.RteBody rteBody = FmcRte.rteCduL.rteBody;
			lineAmo = rteBody.legsAmo;
			// Integer division gives the page count: 14 legs make 1 + 11/5 = 3 pages, and 1 leg
			// makes 1 + (-2)/5 = 1. If the route has shrunk below the current page, the page is
			// clamped and broadcast.
			int maxPgOfPg = 1 + ((lineAmo - firstPgLim) / 5);
			firstPgLim = 3;			// reset
			if (pgOfPages > maxPgOfPg) {
				pgOfPages = maxPgOfPg;
				FmcRte.sendGlobPgsOf();
			}

			// title
			int fir = 20, las = 21;		// "/1"
			// adjust positions
			if (rteBody.rteLink.legsPageAmo > 9) {
				fir--; las--;		// "/10"
			}
			if (pgOfPages > 9)
				fir--;		// "10/"

			sbAny.delete (0, sbAny.length()).append (FmcRte.sbLegsTitleCduL.toString());
			sbAny.replace (12, 16, "DATA");		// LEGS -> DATA
			// A single-digit page number replaces the one character at fir. For example, page 10
			// of 12 moves fir to 18 and las to 20, so two characters become "10".
			sbAny.replace (fir, las, Integer.toString(pgOfPages));

			// This combination passes an extra per-character string with the title.
			if (rteBody == Routes.rteBody0 && Option.ngFmc)
				setDispLine (CduHub.DSP_TIT, sbAny.toString(), "wwyyyw");
			else
				setDispLine (CduHub.DSP_TIT, sbAny.toString());

			// Page 1 starts at leg index 2 and each page adds 5; for example, page 3 starts at 12.
			int legIdx = (pgOfPages-1)*5 + 2;

			// --- DSP_L1B-5B
			if (Option.ngFmc) {
				// Arguments are evaluated left to right, so the data line and its colour string
				// use the same index before the increment.
				setDispLine (CduHub.DSP_L1B, Routes.getRteDataLn (rteBody, legIdx), FmcNg.getWindKeyColorString (rteBody, legIdx++));
				setDispLine (CduHub.DSP_L2B, Routes.getRteDataLn (rteBody, legIdx), FmcNg.getWindKeyColorString (rteBody, legIdx++));
				setDispLine (CduHub.DSP_L3B, Routes.getRteDataLn (rteBody, legIdx), FmcNg.getWindKeyColorString (rteBody, legIdx++));
				setDispLine (CduHub.DSP_L4B, Routes.getRteDataLn (rteBody, legIdx), FmcNg.getWindKeyColorString (rteBody, legIdx++));
				setDispLine (CduHub.DSP_L5B, Routes.getRteDataLn (rteBody, legIdx), FmcNg.getWindKeyColorString (rteBody, legIdx++));
			}
			else {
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

			processText6s();		// ------------------DATA LINK

			processText6B();		// <ERASE / <LEGS
		}
	}
	//---------------------------------------------------------------------
	class ThreadL6 extends Thread {
		ControlDisplayUnit cdu;
		ThreadL6 (ControlDisplayUnit c) {
			cdu = c;
		}
		@Override
		public void run() {
			cdu.setBlankTime(300);

			// The classic layout waits 500 ms before the switch-or-erase runs.
			if (! Option.ngFmc)
				try { sleep (500); } catch (InterruptedException e) {}

			FmcRte.rteSwitchOrEraseL.perform();
		}
	}
	@Override
	void left6(ControlDisplayUnit cdu) {
		// With rteId 0 the key runs switch-or-erase on a thread; otherwise it opens the LEGS page.
		if (FmcRte.rteCduL.rteBody.rteLink.rteId == 0) {
			Thread t = new Thread (new ThreadL6(cdu));
			t.setPriority (Thread.MIN_PRIORITY);
			t.start();
		}
		else
			cdu.selectCduPage(CduHub.pg[CduHub.pgLegsL], 500);
	}
	//---------------------------------------------------------------------
	private void gotoWinds (ControlDisplayUnit cdu, int i) {
		cdu.setBlankTime(500);
		// The row maps to a leg index using the same formula as processAll: page 2, R3 gives 5 + 2
		// + 2 = 9.
		i = (pgOfPages-1)*5 + 2 + i -1;

		// The WINDS page opens only for an existing leg whose fix ident is not empty. That page is
		// set to the leg index minus 1.
		if (i < FmcRte.rteCduL.rteBody.legsAmo)
			if (! FmcRte.rteCduL.rteBody.leg[i].identStrFix.isEmpty()) {
				CduHub.pg[CduHub.pgWindsL].pgOfPages = i - 1;		// desired leg -1
				FmcRte.sendGlobPgsOf();
				cdu.selectCduPage (CduHub.pg[CduHub.pgWindsL], 0);
			}
	}
	//---------------------------------------------------------------------
	@Override void right1(ControlDisplayUnit cdu) { gotoWinds (cdu, 1); }
	@Override void right2(ControlDisplayUnit cdu) { gotoWinds (cdu, 2); }
	@Override void right3(ControlDisplayUnit cdu) { gotoWinds (cdu, 3); }
	@Override void right4(ControlDisplayUnit cdu) { gotoWinds (cdu, 4); }
	@Override void right5(ControlDisplayUnit cdu) { gotoWinds (cdu, 5); }
	//---------------------------------------------------------------------
	@Override
	void right6(ControlDisplayUnit cdu) {
		cdu.setBlankTime(900);
		// R6 passes true to the data-link handler, which decides what the current SEND or LOAD
		// state does.
		FmcDataLink.cduRteWindPush6R(true);
	}
	//---------------------------------------------------------------------
	@Override
	void pagePrev (ControlDisplayUnit cdu) {
		cdu.setBlankTime(300);
		// Both paging keys wrap around. The LEGS page is kept on the same page and broadcast, then
		// this page is redrawn at once.
		if (pgOfPages > 1)
			pgOfPages--;
		else
			pgOfPages = FmcRte.rteCduL.rteBody.rteLink.legsPageAmo;

		CduHub.pg[CduHub.pgLegsL].pgOfPages = pgOfPages;		// shift for LEGS page 
		FmcRte.sendGlobPgsOf();

		processAll();
	}
	//---------------------------------------------------------------------
	@Override
	void pageNext (ControlDisplayUnit cdu) {
		cdu.setBlankTime(300);
		if (pgOfPages < FmcRte.rteCduL.rteBody.rteLink.legsPageAmo)
			pgOfPages++;
		else
			pgOfPages = 1;

		CduHub.pg[CduHub.pgLegsL].pgOfPages = pgOfPages;		// shift for LEGS page 
		FmcRte.sendGlobPgsOf();

		processAll();
	}
	//---------------------------------------------------------------------
}
