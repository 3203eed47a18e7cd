/**
 * Builds the REF NAV DATA page and handles its line-select keys. processAll copies three line
 * pairs from FmcRefNavData.fmcR. With Option.ngFmc it then shows only INDEX and NAV OPTIONS
 * prompts; otherwise it shows the navaid and VOR-only inhibit fields. L1 reads the scratchpad on a
 * background thread and classifies it as a runway, a route waypoint or a database fix. The shared
 * FmcRefNavData.isSearchingDatabase flag keeps a second L1 search from starting. Keys 4 and 5 hand
 * inhibit entries to FmcRefNavData.lsk, and R6 either switches page or toggles the all-VOR
 * inhibit.
 */
class CduPgRefNavDataR extends CduHub.Page {
        static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;
        //---------------------------------------------------------------------
	CduPgRefNavDataR (int id, int t) {
		super(id, t);
	}
	//---------------------------------------------------------------------
	@Override
	void processAll() {
		// Content is built only on a non-client host, and only once a situation has loaded
		// (situLoadedTime positive).
		if (Network.notClient() && Core.situLoadedTime > 0) {
			setDispLine (CduHub.DSP_TIT, "_____REF_NAV_DATA_______");
			setDispLine (CduHub.DSP_L1S, FmcRefNavData.fmcR.line1s);
			setDispLine (CduHub.DSP_L1B, FmcRefNavData.fmcR.line1b);
			setDispLine (CduHub.DSP_L2S, FmcRefNavData.fmcR.line2s);
			setDispLine (CduHub.DSP_L2B, FmcRefNavData.fmcR.line2b);
			setDispLine (CduHub.DSP_L3S, FmcRefNavData.fmcR.line3s);
			setDispLine (CduHub.DSP_L3B, FmcRefNavData.fmcR.line3b);
			if (Option.ngFmc) {
				setDispLine (CduHub.DSP_L4S, "________________________");
				setDispLine (CduHub.DSP_L4B, "________________________");
				setDispLine (CduHub.DSP_L5S, "________________________");
				setDispLine (CduHub.DSP_L5B, "________________________");
				setDispLine (CduHub.DSP_L6S, "------------------------");
				setDispLine (CduHub.DSP_L6B, "<INDEX______NAV_OPTIONS>");
			}
			else {
				setDispLine (CduHub.DSP_L4S, "_____NAVAID_INHIBIT_____");
				setDispLine (CduHub.DSP_L6S, "-------------VOR/DME_NAV");
				StringBuilder sb = new StringBuilder();
				// A leading '-' marks an empty slot, which shows as "----". The left ident is
				// followed by 15 underscores as a spacer before the right ident.
				if (FmcRefNavData.inhibNavL.strId.charAt(0) != '-')
					sb.append (FmcRefNavData.inhibNavL.strId).append ("_______________");
				else
					sb.append ("----_______________");
				if (FmcRefNavData.inhibNavR.strId.charAt(0) != '-')
					sb.append (FmcRefNavData.inhibNavR.strId);
				else
					sb.append ("----");
				CduHub.insert_(sb, 5, 24);
				setDispLine (CduHub.DSP_L4B, sb.toString());
				setDispLine (CduHub.DSP_L5S, "____VOR_ONLY_INHIBIT____");
				// Once everything is inhibited, the VOR-only row shows ALL on both sides and L6
				// offers ENABLE. left5 and right5 then only blank the display.
				if (! FmcRefNavData.inhibAll) {
					sb.delete(0,sb.length());
					if (FmcRefNavData.inhibVorL.strId.charAt(0) != '-')
						sb.append (FmcRefNavData.inhibVorL.strId).append ("_______________");
					else
						sb.append ("----_______________");
					if (FmcRefNavData.inhibVorR.strId.charAt(0) != '-')
						sb.append (FmcRefNavData.inhibVorR.strId);
					else
						sb.append ("----");
					CduHub.insert_(sb, 5, 24);
					setDispLine (CduHub.DSP_L5B, sb.toString());
					setDispLine (CduHub.DSP_L6B, "<INDEX__________INHIBIT>");
				}
				else {
					setDispLine (CduHub.DSP_L5B, "ALL__________________ALL-");
					setDispLine (CduHub.DSP_L6B, "<INDEX___________ENABLE>");
				}
			}
		}
	}
	//---------------------------------------------------------------------
	class ThreadL1 extends Thread {
		ControlDisplayUnit cdu;
		ThreadL1 (ControlDisplayUnit c) {
			cdu = c;
		}

		@Override
		public void run() {
			// The classic layout waits 300 ms before the scratchpad is read.
			if (! Option.ngFmc)
				try { sleep (300); } catch (InterruptedException e) {}

			StringBuilder scrpad = new StringBuilder (CduHub.getTrimmed (Glob.qs[cdu.globScrPadIdx].transfer (null, 'r', 0)));

			if (! FmcValidEntry.emptyScratchpad(scrpad)) {
				// With DELETE armed, L1 gives an invalid-delete message. While ltMsg is set, the
				// entry is not processed either.
				if (cdu.isDeleteArmed()) {
					cdu.fmcMsgBox.addInvalidDeleteMsg();
				}
				else if (! cdu.ltMsg) {

					String s = scrpad.toString();

					// "VECTORS" is refused outright, and the search flag is cleared before
					// returning.
					if (s.equals("VECTORS")) {
						cdu.fmcMsgBox.addInvalidEntryMsg();
						FmcRefNavData.isSearchingDatabase = false;
						return;
					}

					// Bare runway numbers get an "RW" prefix: "27" becomes "RW27" and "09L"
					// becomes "RW09L". "7" and "09X" are left unchanged.
					if (s.length() >= 2 &&
							Calc.isNumeric(s.charAt(0)) && Calc.isNumeric(s.charAt(1)) &&
							( s.length()==2 || s.length()==3 &&
							  (s.charAt(2)=='R' || s.charAt(2)=='L' || s.charAt(2)=='C' || s.charAt(2)=='T') )
					   ) {
						s = "RW" + s;
					}

					Routes.RteBody r = FmcVnav.getVnavRteBody();
					// The runway test uses the VNAV route's destination. A result of -1 lets the
					// entry fall through to the waypoint checks. Code 2 gives NOT IN DATA BASE, 1
					// gives INVALID ENTRY, and any other value blanks the scratchpad.
					int code = FmcRefNavData.fmcR.isRunway (s, r.rteLink.sbDest.toString());
					if (code != -1) {
						if (code == 2)
							cdu.fmcMsgBox.addNotInDataBaseMsg();
						else if (code == 1)
							cdu.fmcMsgBox.addInvalidEntryMsg();
						else
							cdu.fmcMsgBox.scrPadBlank();
						FmcRefNavData.isSearchingDatabase = false;
						return;
					}

					// An ident found in the route at an index above 0 is looked up from that leg;
					// index 0 does not qualify.
					int v = FmcValidEntry.getRteWptIdxByString (r, s);
					if (v > 0) {
						FmcRefNavData.fmcR.searchEnrouteWptInWorldDb (r.leg[v]);
						cdu.fmcMsgBox.scrPadBlank();
						return;
					}

					FmcRte.desiredWptR.cancel = false;			// explicitly enable
					// The general fix search gets the entry, the route and the nrp position. Its
					// result codes map to messages the same way as the runway test.
					code = FmcRte.desiredWptR.set (s, 0, r, 6, Routes.nrp.lat, Routes.nrp.lon);
					if (code == 2)
						cdu.fmcMsgBox.addNotInDataBaseMsg();
					else if (code == 1)
						cdu.fmcMsgBox.addInvalidEntryMsg();
					else
						cdu.fmcMsgBox.scrPadBlank();
				}
			}

			FmcRefNavData.isSearchingDatabase = false;
		}
	}
	//---------------------------------------------------------------------
	@Override
	void left1(ControlDisplayUnit cdu) {
		cdu.setBlankTime(500);

		// The flag is set here, before the thread starts, so further L1 presses start nothing
		// until the thread resets it.
		if (! FmcRefNavData.isSearchingDatabase) {
			FmcRefNavData.isSearchingDatabase = true;
			Thread t = new Thread (new ThreadL1(cdu));
			t.setPriority (Thread.MIN_PRIORITY);
			t.start();
		}
	}
	//---------------------------------------------------------------------
	@Override
	void left4(ControlDisplayUnit cdu) {
		// In the classic layout, L4 and R4 pass codes 41 and 42 to FmcRefNavData.lsk; with ngFmc
		// they do nothing.
		if (! Option.ngFmc)		FmcRefNavData.lsk (cdu, 41, FmcRte.desiredWptR);
	}
	//---------------------------------------------------------------------
	@Override
	void left5(ControlDisplayUnit cdu) {
		// L5 and R5 use codes 51 and 52. While all are inhibited, they only blank the display.
		if (! Option.ngFmc)
			if (FmcRefNavData.inhibAll) 
				cdu.setBlankTime(500);
			else
				FmcRefNavData.lsk (cdu, 51, FmcRte.desiredWptR);
	}
	//---------------------------------------------------------------------
	@Override
	void left6(ControlDisplayUnit cdu) {
		cdu.selectCduPage (CduHub.pg[CduHub.pgInitRef], 500);
	}
	//---------------------------------------------------------------------
	@Override
	void right4(ControlDisplayUnit cdu) {
		if (! Option.ngFmc)		FmcRefNavData.lsk (cdu, 42, FmcRte.desiredWptR);
	}
	//---------------------------------------------------------------------
	@Override
	void right5(ControlDisplayUnit cdu) {
		if (! Option.ngFmc)
			if (FmcRefNavData.inhibAll) 
				cdu.setBlankTime(500);
			else
				FmcRefNavData.lsk (cdu, 52, FmcRte.desiredWptR);
	}
	//---------------------------------------------------------------------
	@Override
	void right6(ControlDisplayUnit cdu) {
		if (Option.ngFmc)
			cdu.selectCduPage (CduHub.pg[CduHub.pgNavOptions], 0);
		else {
			cdu.setBlankTime(500);
			// This flips the all-inhibit state that processAll reads when it picks the L5B and L6B
			// text.
			FmcRefNavData.toggleVorAll();
		}
	}
	//---------------------------------------------------------------------
}
