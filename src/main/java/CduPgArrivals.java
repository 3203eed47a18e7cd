// page arrivals / HOLD UP ARRIVALS page
class CduPgArrivals extends CduHub.Page
{
	CduPgArrivals(int pageId, int cdu)
	{
		super(pageId, cdu);
	}
	
	/**
	 * Each selector in this class tests only for 'L', so any other value, including this blank
	 * default, selects the right-side state (displayR, holdUpR, pgOfPagesR and the R "other"
	 * packs).
	 */
	char cduId = ' ';
	
	/**
	 * The display code picks the pack: 11 and 21 give the origin pack of route 1 or 2, and 12 and
	 * 22 the destination pack, matching the sbOrig and sbDest checks in processAll. When that
	 * route is the active one and the erase prompt is up, rte0 is read instead. Any other code
	 * falls back to this CDU's "other" pack.
	 */
	private FmcDepArr.ArrPack getArrPack ()
	{
		int dc = (cduId == 'L') ? FmcDepArr.displayL : FmcDepArr.displayR;
		if (dc == 11)
			return (FmcRte.rteActive == 1 && FmcVnav.isErasePromptDisplayed()) ? FmcRte.rte0.arrPkOr : FmcRte.rte1.arrPkOr;
		else if (dc == 21)
			return (FmcRte.rteActive == 2 && FmcVnav.isErasePromptDisplayed()) ? FmcRte.rte0.arrPkOr : FmcRte.rte2.arrPkOr;
		else if (dc == 12)
			return (FmcRte.rteActive == 1 && FmcVnav.isErasePromptDisplayed()) ? FmcRte.rte0.arrPkDe : FmcRte.rte1.arrPkDe;
		else if (dc == 22)
			return (FmcRte.rteActive == 2 && FmcVnav.isErasePromptDisplayed()) ? FmcRte.rte0.arrPkDe : FmcRte.rte2.arrPkDe;
		else
			return  (cduId == 'L') ? FmcDepArr.arrPackOtherL : FmcDepArr.arrPackOtherR;
	}
	
	/**
	 * Uses the same selection as getArrPack but returns the approach pack. The two must stay in
	 * step, because ThreadL and ThreadR pass both results together to atp.set.
	 */
	private FmcDepArr.AppPack getAppPack ()
	{
		int dc = (cduId == 'L') ? FmcDepArr.displayL : FmcDepArr.displayR;
		if (dc == 11)
			return (FmcRte.rteActive == 1 && FmcVnav.isErasePromptDisplayed()) ? FmcRte.rte0.appPkOr : FmcRte.rte1.appPkOr;
		else if (dc == 21)
			return (FmcRte.rteActive == 2 && FmcVnav.isErasePromptDisplayed()) ? FmcRte.rte0.appPkOr : FmcRte.rte2.appPkOr;
		else if (dc == 12)
			return (FmcRte.rteActive == 1 && FmcVnav.isErasePromptDisplayed()) ? FmcRte.rte0.appPkDe : FmcRte.rte1.appPkDe;
		else if (dc == 22)
			return (FmcRte.rteActive == 2 && FmcVnav.isErasePromptDisplayed()) ? FmcRte.rte0.appPkDe : FmcRte.rte2.appPkDe;
		else
			return  (cduId == 'L') ? FmcDepArr.appPackOtherL : FmcDepArr.appPackOtherR;
	}
	
	/**
	 * While the route's transition pack is shown, its own maxPage wins. Otherwise the count is
	 * enough five-row pages for the longer of the arrival and approach lists.
	 */
	int getMaxPage ()
	{
		FmcRte.Rte rte = FmcRte.rte0;
		int dc = (cduId == 'L') ? FmcDepArr.displayL : FmcDepArr.displayR;
		FmcDepArr.ArrPack arp;
		FmcDepArr.AppPack app;
		if (dc == 11)
		{
			// Routes 1 and 2 each share one transition pack (arrTransPk1 or arrTransPk2) for both
			// their origin and destination views.
			if (FmcDepArr.arrTransPk1.showArrTransPack)
				return FmcDepArr.arrTransPk1.maxPage;
			rte = (FmcRte.rteActive == 1 && FmcVnav.isErasePromptDisplayed()) ? FmcRte.rte0 : FmcRte.rte1;
			arp = rte.arrPkOr;
			app = rte.appPkOr;
		}
		else if (dc == 21)
		{
			if (FmcDepArr.arrTransPk2.showArrTransPack)
				return FmcDepArr.arrTransPk2.maxPage;
			rte = (FmcRte.rteActive == 2 && FmcVnav.isErasePromptDisplayed()) ? FmcRte.rte0 : FmcRte.rte2;
			arp = rte.arrPkOr;
			app = rte.appPkOr;
		}
		else if (dc == 12)
		{
			if (FmcDepArr.arrTransPk1.showArrTransPack)
				return FmcDepArr.arrTransPk1.maxPage;
			rte = (FmcRte.rteActive == 1 && FmcVnav.isErasePromptDisplayed()) ? FmcRte.rte0 : FmcRte.rte1;
			arp = rte.arrPkDe;
			app = rte.appPkDe;
		}
		else if (dc == 22)
		{
			if (FmcDepArr.arrTransPk2.showArrTransPack)
				return FmcDepArr.arrTransPk2.maxPage;
			rte = (FmcRte.rteActive == 2 && FmcVnav.isErasePromptDisplayed()) ? FmcRte.rte0 : FmcRte.rte2;
			arp = rte.arrPkDe;
			app = rte.appPkDe;
		}
		else if (cduId == 'L')
		{
			arp = FmcDepArr.arrPackOtherL;
			app = FmcDepArr.appPackOtherL;
		}
		else
		{
			arp = FmcDepArr.arrPackOtherR;
			app = FmcDepArr.appPackOtherR;
		}
		// Java division truncates toward zero. So 11 entries give 10/5+1 = 3 pages, 10 give 9/5+1
		// = 2, and an empty list gives -1/5+1 = 1, so a page count is never below 1.
		int max = (arp.arrayLen - 1) / 5 + 1;
		int max2 = (app.arrayLen - 1) / 5 + 1;
		return (max < max2) ? max2 : max;
	}
	
	/**
	 * Fills one large line for absolute row i, with the STAR column on the left and the approach
	 * column on the right. Empty cells are filled so the line keeps 24 characters: 11+13 in the NG
	 * layout, 13+11 otherwise.
	 */
	void disp (int ln[], StringBuilder s, FmcDepArr.ArrPack arr, FmcDepArr.AppPack app, FmcRte.Rte r, int i)
	{
		// The same marker is used for both columns; it reads "<ACT>" only when the route being
		// shown is the active route.
		String sel = (r.rteId == FmcRte.rteActive) ? "<ACT>" : "<SEL>";
		s.delete(0, s.length());
		if (Option.ngFmc)
		{
			// For an empty arrival list, only row 0 shows "-NONE-"; later rows stay blank.
			if (i < arr.arrayLen)
			{
				s.append(arr.li[i].ident);
				CduHub.insert_(s, s.length(), 6);
			// The STAR marker depends only on the route's selStar, so a STAR with the same ident
			// on any row is marked.
			if (r.depArrSel.selStar.equals(arr.li[i].ident))
					s.append(sel);
				else
					s.append("_____");
			}
			else if (i == 0)
				s.append("-NONE-_____");
			else
				s.append("___________");
			
			if (i < app.arrayLen)
			{
				// The approach ident is turned into its display name by FmcDepArr.getAppName
				// before it is laid out.
				s.append((r.depArrSel.selApp.equals(app.li[i].ident)) ? sel : "_____");
				s.append(FmcDepArr.getAppName(app.li[i].ident));
				CduHub.insert_(s, 16, 24);
			}
			else
				s.append("_____________");
		}
		else
		{
			if (i < arr.arrayLen)
			{
				s.append(arr.li[i].ident);
				CduHub.insert_(s, s.length(), 6);
				
			if (r.depArrSel.selStar.equals(arr.li[i].ident))
					s.append(sel).append("__");
				else
					s.append("_______");
			}
			else if (i == 0)
				s.append("-NONE-_______");
			else
				s.append("_____________");
			
			if (i < app.arrayLen)
			{
				s.append((r.depArrSel.selApp.equals(app.li[i].ident)) ? sel : "_____");
				s.append(FmcDepArr.getAppName(app.li[i].ident));
				CduHub.insert_(s, s.length(), 24);
			}
			else
				s.append("___________");
		}
		setDispLine(ln, s.toString());
	}
	
	/**
	 * Draws row i of the transition view: a small title line on lnS and a large entry line on lnB.
	 * Indices starTraStartIdx and appTraStartIdx mark where transitions follow the STARs and the
	 * approaches; a value of 200 or more means there are none. When vfrStartIdx is 0, rows 1 to 3
	 * become the runway-extension fields. Any exception is printed and swallowed, so a bad row
	 * leaves the rest of the page drawn.
	 */
	void dispTrans (int lnS[], int lnB[], String s1, String s2, StringBuilder s, FmcDepArr.ArrTransPack atp, int i)
	{
		try
		{
		// This is true on the first approach-transition row, but only when vfrStartIdx is not 0.
		boolean postTrans = (i == atp.appTraStartIdx && atp.vfrStartIdx != 0);
		s.delete(0, s.length());
		
 		// Each page's first row (i = 0, 5, 10 …) carries both column titles and the route label
 		// s1/s2. Later rows get a title only where a new group starts mid-page.
 		if (i % 5 == 0)
 		{
 			String sL, sR;
 			if (i > 0 && i >= atp.arrayLenStarAndTrans)
 				sL = "_________";
 			else if (i >= atp.starTraStartIdx && i != 0)
 				sL = "_TRANS___";
 			else
 				sL = "_STARS___";
 			// Past the end of the approach list the right title is blank. Before appTraStartIdx it
 			// is APPROACHES or RUNWAYS, depending on vfrStartIdx.
 			if (i > 0 && i >= atp.arrayLenAppAndTrans)
 				sR = "__________";
 			else if (atp.appTraStartIdx < 200)
 				if (i < atp.appTraStartIdx)
 					sR = (i < atp.vfrStartIdx) ? "APPROACHES" : "___RUNWAYS";
 				else
 					sR = "_____TRANS";
 			else
 				sR = (i < atp.vfrStartIdx) ? "APPROACHES" : "___RUNWAYS";
 			s.append(sL).append(s1).append(sR).append(s2);
 		}
 		else
 			if (i == atp.starTraStartIdx)
 			{
 				if (atp.appTraStartIdx < 200)
 					if (postTrans)
 						s.append("_TRANS_____________TRANS");
 					else
 						s.append("_TRANS__________________");
 				else
 					if (i == atp.vfrStartIdx)
 						s.append("_TRANS___________RUNWAYS");
 					else
 						s.append("_TRANS__________________");
 			}
 			else
 				if (atp.appTraStartIdx < 200)
 					if (postTrans)
 						s.append("___________________TRANS");
 					else
 						s.append("________________________");
 				else
 					if (i == atp.vfrStartIdx)
 						s.append("_________________RUNWAYS");
 					else
 						s.append("________________________");
 		// The runway extension is kept in tenths of a nautical mile (80 means 8.0 NM). Values of 9
 		// or less count as not set.
 		int rr = atp.rwyExtNm10;
 		// With vfrStartIdx at 0, row 2 is titled RWY_EXT. Row 3 is titled FPA only once a distance
 		// is set and VFR runway entry is not inhibited.
 		if (atp.vfrStartIdx == 0)
 		{
 			if (i == 2)
 				s.replace(17, 24, "RWY_EXT");
 			if (i == 3)
 				if (rr > 9 && !FmcDepArr.vfrRwyInhibited)
 					s.replace(21, 24, "FPA");
 		}
 		setDispLine(lnS, s.toString());
 		
		s.delete(0, s.length());
		if (i == 0 && atp.arrayLenStarAndTrans == 0)
			s.append("-NONE-_______");
		else if (i < atp.arrayLenStarAndTrans)
		{
			s.append(atp.starAndTrans[i]);
			CduHub.insert_(s, s.length(), 6);
			// STAR rows are compared with selStar and transition rows with selStarTra, so each
			// group shows its own selection.
			if ((i < atp.starTraStartIdx && atp.selStar.equals(atp.starAndTrans[i])) || (i >= atp.starTraStartIdx && atp.selStarTra.equals(atp.starAndTrans[i])))
				s.append("<SEL>__");
			else
				s.append("_______");
		}
		else if (i == atp.arrayLenStarAndTrans && i <= atp.starTraStartIdx && atp.starTraStartIdx < 200)
			s.append("-NONE-_______");
		else
			s.append("_____________");
		
		// Once an approach with no listed transitions has been selected, the right column of rows
		// 1 to 3 switches to the VFR prompt, the distance and the path angle.
		if (i >= 1 && atp.arrayLenAppAndTrans <= atp.appTraStartIdx && atp.selAppDone)
		{
			if (i == 1)
			{
				if (atp.vfrStartIdx == 0)
					s.append((rr > 9) ? "___________" : "__VFR_APPR>");
				else
					s.append("_____-NONE-");
			}
			else if (i == 2)
			{
				if (atp.vfrStartIdx == 0)
					if (rr > 9)
					{
						// The tenths are split into whole and decimal digits: 80 gives "8.0NM" and
						// 125 gives "12.5NM".
						s.append("___").append(rr / 10).append('.').append(rr % 10).append("NM++++++++++++++++++++++-");
						CduHub.insert_(s, 15, 47);
					}
					else
						s.append("_____--.-NM++++++++++++++++++++++-");
				else
					s.append("___________");
			}
			else if (i == 3 && atp.vfrStartIdx == 0 && rr > 9 && !FmcDepArr.vfrRwyInhibited)
			{
				// The angle is also in tenths: 30 shows as "3.0".
				int a = atp.rwyExtFpaDeg10;
				s.append("________").append(a / 10).append('.').append(a % 10);
			}
			else
				s.append("___________");
		}
		else if (i < atp.arrayLenAppAndTrans)
		{
			if (Option.ngFmc)
			{
				// The NG layout trims the 13-character left part to 11, so with the wider right
				// column the line still totals 24.
				s.delete(s.length() - 2, s.length());
				if (atp.selApp.equals(atp.appAndTrans[i]) || atp.selAppTra.equals(atp.appAndTrans[i]))
					s.append("<SEL>");
				else
					s.append("_____");
				// With a VFR runway extension set, the entry is labelled VFR followed by
				// characters 1 to 3 of its ident.
				if (atp.vfrStartIdx == 0 && rr > 9)
					s.append("_VFR_").append(atp.appAndTrans[i].substring(1, 4));
				else
				{
					// After an approach is chosen, its transition rows show the raw ident instead
					// of the name from getAppName.
					if (i >= atp.appTraStartIdx && !atp.selApp.isEmpty())
						s.append(atp.appAndTrans[i]);
					else
						s.append(FmcDepArr.getAppName(atp.appAndTrans[i]));
					CduHub.insert_(s, 16, 24);
				}
			}
			else
			{
				if (atp.selApp.equals(atp.appAndTrans[i]) || atp.selAppTra.equals(atp.appAndTrans[i]))
					s.append("<SEL>");
				else
					s.append("_____");
				if (atp.vfrStartIdx == 0 && rr > 9)
					s.append("VFR").append(atp.appAndTrans[i].substring(1, 4));
				else
				{
					if (i >= atp.appTraStartIdx && !atp.selApp.isEmpty())
						s.append(atp.appAndTrans[i]);
					else
						s.append(FmcDepArr.getAppName(atp.appAndTrans[i]));
					CduHub.insert_(s, s.length(), 24);
				}
			}
		}
		else
			s.append("___________");
		setDispLine(lnB, s.toString());
		} catch (Exception e) { e.printStackTrace(); }
	}
	
	/**
	 * Returns the RUNWAYS title only for the row whose index i equals the list's runway start a.
	 * For example, with rwyStart 7 on page 2 (idx 5), only the third row, idx+2, gets it.
	 */
	String getVfrRwyTitle (int i, int a)
	{
		return (i == a) ? "_________________RUNWAYS" : "________________________";
	}
	
	void processAll ()
	{
		if (!Network.notClient())
			return;
		try
		{
		int dc;
		// Starts as the left hold-up and is swapped for holdUpR on the right CDU.
		FmcDepArr.HoldUp hu = FmcDepArr.holdUpL;
		String rteStr = "_____", rteStrSuff = "";
		if (cduId == 'L')
		{
			pgOfPages = FmcDepArr.pgOfPagesL;
			dc = FmcDepArr.displayL;
		}
		else
		{
			pgOfPages = FmcDepArr.pgOfPagesR;
			hu = FmcDepArr.holdUpR;
			dc = FmcDepArr.displayR;
		}
		
		// The hold-up screen shows the strings prepared in HoldUp and returns before any list is
		// drawn.
		if (hu.arrSelHoldUp)
		{
			setDispLine(CduHub.DSP_TIT, hu.huTi);
			setDispLine(CduHub.DSP_L1S, hu.hu1s);
			setDispLine(CduHub.DSP_L1B, hu.hu1B);
			setDispLine(CduHub.DSP_L2S, "_TRANS_____________TRANS");
			setDispLine(CduHub.DSP_L2B, hu.hu2B);
			setDispLine(CduHub.DSP_L3S, "________________________");
			setDispLine(CduHub.DSP_L3B, "________________________");
			setDispLine(CduHub.DSP_L4S, "________________________");
			setDispLine(CduHub.DSP_L4B, "________________________");
			setDispLine(CduHub.DSP_L5S, "________________________");
			setDispLine(CduHub.DSP_L5B, "________________________");
			setDispLine(CduHub.DSP_L6S, "------------------------");
			setDispLine(CduHub.DSP_L6B, hu.hu6B);
			
			return;
		}
		
		// atp stays null unless the route's transition pack is flagged for display, and that
		// choice decides which view is drawn below.
		FmcDepArr.ArrTransPack atp = null;
		FmcRte.Rte rte = FmcRte.rte0;
		FmcDepArr.ArrPack arr;
		FmcDepArr.AppPack app;
		boolean other = false;
		
		if (dc == 11)
		{
			if (FmcDepArr.arrTransPk1.showArrTransPack)
				atp = FmcDepArr.arrTransPk1;
			rte = (FmcRte.rteActive == 1 && FmcVnav.isErasePromptDisplayed()) ? FmcRte.rte0 : FmcRte.rte1;
			arr = rte.arrPkOr;
			app = rte.appPkOr;
			rteStr = "RTE_1";
			rteStrSuff = "---------+++++-";
		}
		else if (dc == 21)
		{
			if (FmcDepArr.arrTransPk2.showArrTransPack)
				atp = FmcDepArr.arrTransPk2;
			rte = (FmcRte.rteActive == 2 && FmcVnav.isErasePromptDisplayed()) ? FmcRte.rte0 : FmcRte.rte2;
			arr = rte.arrPkOr;
			app = rte.appPkOr;
			rteStr = "RTE_2";
			rteStrSuff = "---------+++++-";
		}
		else if (dc == 12)
		{
			if (FmcDepArr.arrTransPk1.showArrTransPack)
				atp = FmcDepArr.arrTransPk1;
			rte = (FmcRte.rteActive == 1 && FmcVnav.isErasePromptDisplayed()) ? FmcRte.rte0 : FmcRte.rte1;
			arr = rte.arrPkDe;
			app = rte.appPkDe;
			rteStr = "RTE_1";
			rteStrSuff = "---------+++++-";
		}
		else if (dc == 22)
		{
			if (FmcDepArr.arrTransPk2.showArrTransPack)
				atp = FmcDepArr.arrTransPk2;
			rte = (FmcRte.rteActive == 2 && FmcVnav.isErasePromptDisplayed()) ? FmcRte.rte0 : FmcRte.rte2;
			arr = rte.arrPkDe;
			app = rte.appPkDe;
			rteStr = "RTE_2";
			rteStrSuff = "---------+++++-";
		}
		else
		{
			if (cduId == 'L')
			{
				arr = FmcDepArr.arrPackOtherL;
				app = FmcDepArr.appPackOtherL;
			}
			else
			{
				arr = FmcDepArr.arrPackOtherR;
				app = FmcDepArr.appPackOtherR;
			}
			other = true;
		}
		setDispLine(CduHub.DSP_L6S, "------------------------");
		StringBuilder sb6B = new StringBuilder();
		// ERASE replaces INDEX exactly when rte0 was chosen above, the same test left6 uses to
		// decide between erasing and going to the index.
		if (!other && rte == FmcRte.rte0)
			sb6B.append("<ERASE____");
		else
			sb6B.append("<INDEX____");
		// This is the same condition right6 checks before starting the intercept, so the INTC
		// prompt is shown only when that key will act on it. While cfBlankTimer runs, the prompt
		// is blanked.
		if (!other && rte.rteBody.firstApproachIdx > 0 && Pseu.inAirAltF23 && (rte.rteId == FmcRte.rteActive || rte.rteId == 0) && app != null && app.apt.equals(rte.sbDest.toString()))
		{
			if (FmcDepArr.cfBlankTimer >= 1)
				sb6B.append("______________");
			else
			{
				sb6B.append(rte.rteBody.leg[rte.rteBody.firstApproachIdx].identStrFix).append("_INTC>");
				CduHub.insert_(sb6B, 9, 24);
			}
		}
		else
			sb6B.append("________ROUTE>");
		setDispLine(CduHub.DSP_L6B, sb6B.toString());
		
		// A null arrival pack short-circuits the test. Otherwise the pack's airport must match the
		// route's origin for codes 11/21 or its destination for codes 12/22.
		if (arr == null || (!arr.apt.equals(rte.sbOrig.toString()) && (dc == 11 || dc == 21)) || (!arr.apt.equals(rte.sbDest.toString()) && (dc == 12 || dc == 22)))
		{
			// While the new-airport timer is running, the page keeps its previous content instead
			// of being blanked.
			if (FmcDepArr.newAptResetPermissionTimer > 0)
				return;
				
			setDispLine(CduHub.DSP_TIT, "________ARRIVALS____1/1_++++++++++++++++++-");
			setDispLine(CduHub.DSP_L1B, "________________________");
			setDispLine(CduHub.DSP_L2B, "________________________");
			setDispLine(CduHub.DSP_L3B, "________________________");
			setDispLine(CduHub.DSP_L4B, "________________________");
			setDispLine(CduHub.DSP_L5B, "________________________");
			setDispLine(CduHub.DSP_L1S, "_________" + rteStr + "__________" + rteStrSuff);
			setDispLine(CduHub.DSP_L2S, "________________________");
			setDispLine(CduHub.DSP_L3S, "________________________");
			setDispLine(CduHub.DSP_L4S, "________________________");
			setDispLine(CduHub.DSP_L5S, "________________________");
			// The reset is written to both the local page number and the shared per-CDU copy, so
			// other readers see page 1.
			pgOfPages = 1;
			if (cduId == 'L')
				FmcDepArr.pgOfPagesL = 1;
			else
				FmcDepArr.pgOfPagesR = 1;
			return;
		}
		
		int max;
		if (atp != null)
		{
			max = atp.maxPage;
			// If the list shrank below the current page, the page is clamped to the last one and
			// stored in the shared copy too.
			if (pgOfPages > max)
 			{
 				pgOfPages = max;
 				if (cduId == 'L')
 					FmcDepArr.pgOfPagesL = max;
 				else
 					FmcDepArr.pgOfPagesR = max;
 			}
 			StringBuilder sb = new StringBuilder();
 			// Pads the title to 24 characters. With a 4-character airport and "1/1", the text is
 			// 3+4+12+3 = 22 characters, so one pad goes in at index 18 and one at the end. "2/10"
 			// reaches 23 and needs only the first pad.
 			sb.append("___").append(atp.apt).append("_ARRIVALS___").append(pgOfPages).append('/').append(max);
 			if (sb.length() < 24)
 				sb.insert(18, '_');
 			if (sb.length() < 24)
 				sb.append('_');
 			sb.append("+++++++++++++++++++-");
 			setDispLine(CduHub.DSP_TIT, sb.toString());
 			
 			// This is the absolute index of the page's first row: page 3 starts at 10.
 			int idx = pgOfPages * 5 - 5;
 			if (idx < 0)
 				idx = 0;
 			// sb is reused as a scratch buffer; dispTrans clears it before each line.
 			dispTrans(CduHub.DSP_L1S, CduHub.DSP_L1B, rteStr, rteStrSuff, sb, atp, idx++);
 			dispTrans(CduHub.DSP_L2S, CduHub.DSP_L2B, rteStr, rteStrSuff, sb, atp, idx++);
 			dispTrans(CduHub.DSP_L3S, CduHub.DSP_L3B, rteStr, rteStrSuff, sb, atp, idx++);
 			dispTrans(CduHub.DSP_L4S, CduHub.DSP_L4B, rteStr, rteStrSuff, sb, atp, idx++);
 			dispTrans(CduHub.DSP_L5S, CduHub.DSP_L5B, rteStr, rteStrSuff, sb, atp, idx++);
		}
		else if (app != null)
		{
			// Same page formula as getMaxPage; it also gives 1 page when both lists are empty.
			max = (arr.arrayLen - 1) / 5 + 1;
			int max2 = (app.arrayLen - 1) / 5 + 1;
			if (max < max2)
				max = max2;
			if (pgOfPages > max)
			{
				pgOfPages = max;
				if (cduId == 'L')
					FmcDepArr.pgOfPagesL = max;
				else
					FmcDepArr.pgOfPagesR = max;
			}
			StringBuilder sb = new StringBuilder();
			sb.append("___").append(arr.apt).append("_ARRIVALS___").append(pgOfPages).append('/').append(max);
			if (sb.length() < 24)
				sb.insert(18, '_');
			if (sb.length() < 24)
				sb.append('_');
			sb.append("+++++++++++++++++++-");
			setDispLine(CduHub.DSP_TIT, sb.toString());
			
			int idx = pgOfPages * 5 - 5;
 			if (idx < 0)
 				idx = 0;
 			// Only the first small line carries column titles. The right title becomes RUNWAYS
 			// once idx passes the start of the runway entries, and blank past the list's end.
 			setDispLine(CduHub.DSP_L1S, ((idx >= arr.arrayLen && idx != 0) ? "_________" : "_STARS___") + rteStr +
			(idx < app.rwyStart ?
			"APPROACHES" :
			(idx < app.arrayLen) ?
			"___RUNWAYS" :
			"__________") + rteStrSuff);
			setDispLine(CduHub.DSP_L2S, getVfrRwyTitle(idx + 1, app.rwyStart));
			setDispLine(CduHub.DSP_L3S, getVfrRwyTitle(idx + 2, app.rwyStart));
			setDispLine(CduHub.DSP_L4S, getVfrRwyTitle(idx + 3, app.rwyStart));
			setDispLine(CduHub.DSP_L5S, getVfrRwyTitle(idx + 4, app.rwyStart));
			
			disp(CduHub.DSP_L1B, sb, arr, app, rte, idx++);
			disp(CduHub.DSP_L2B, sb, arr, app, rte, idx++);
			disp(CduHub.DSP_L3B, sb, arr, app, rte, idx++);
			disp(CduHub.DSP_L4B, sb, arr, app, rte, idx++);
			disp(CduHub.DSP_L5B, sb, arr, app, rte, idx);
		}
		
		} catch (Exception e) { e.printStackTrace(); }
	}
	
	/**
	 * Handles left keys 1 to 5, which select a STAR or STAR transition on a separate thread.
	 */
	class ThreadL extends Thread
	{
		ControlDisplayUnit cdu;
		int line;
		/**
		 * The absolute row is fixed when the key is pressed: on page 2, key 3 gives (2-1)*5+3-1 =
		 * 7.
		 */
		ThreadL (ControlDisplayUnit c, int i) { cdu = c; line = (pgOfPages - 1) * 5 + i - 1; }
		public void run()
		{
			// The press is ignored while the arrival pack is being rebuilt, or for rows at 200 or
			// beyond.
			if (FmcDepArr.arrPackBusy || line >= 200)
				return;
			// The screen is blanked first. The hold-up check then stops the selection when a
			// hold-up is active for this CDU.
			cdu.setBlankTime(500);
			if (FmcDepArr.isArrSelHoldUp(cdu))
				return;
			if (!Option.ngFmc)
				try { sleep(300); } catch (InterruptedException e) {}
			if (cduId == 'L')
			{
				FmcRte.Rte r;
				FmcDepArr.ArrTransPack atp;
				// Only route display codes can select. The page is reset to 1 because atp.set
				// changes the list content.
				if (FmcDepArr.displayL == 11 || FmcDepArr.displayL == 12)
				{
					r = (FmcRte.rteActive == 1 && FmcVnav.isErasePromptDisplayed()) ? FmcRte.rte0 : FmcRte.rte1;
					atp = FmcDepArr.arrTransPk1;
					FmcDepArr.pgOfPagesL = 1;
					
				}
				else if (FmcDepArr.displayL == 21 || FmcDepArr.displayL == 22)
				{
					r = (FmcRte.rteActive == 2 && FmcVnav.isErasePromptDisplayed()) ? FmcRte.rte0 : FmcRte.rte2;
					atp = FmcDepArr.arrTransPk2;
					FmcDepArr.pgOfPagesL = 1;
				}
				else
					return;
				// The row is passed as the STAR index, with -1 for the approach index.
				atp.set(r, getArrPack(), getAppPack(), line, -1, cdu);
			}
			else
			{
				FmcRte.Rte r;
				FmcDepArr.ArrTransPack atp;
				if (FmcDepArr.displayR == 11 || FmcDepArr.displayR == 12)
				{
					r = (FmcRte.rteActive == 1 && FmcVnav.isErasePromptDisplayed()) ? FmcRte.rte0 : FmcRte.rte1;
					atp = FmcDepArr.arrTransPk1;
					FmcDepArr.pgOfPagesR = 1;
				}
				else if (FmcDepArr.displayR == 21 || FmcDepArr.displayR == 22)
				{
					r = (FmcRte.rteActive == 2 && FmcVnav.isErasePromptDisplayed()) ? FmcRte.rte0 : FmcRte.rte2;
					atp = FmcDepArr.arrTransPk2;
					FmcDepArr.pgOfPagesR = 1;
				}
				else
					return;
				atp.set(r, getArrPack(), getAppPack(), line, -1, cdu);
			}
		}
	}
	
	void left1 (ControlDisplayUnit cdu)
	{
		// ThreadL is used only as a Runnable here: its run executes on a new minimum-priority
		// thread, so the key handler returns at once.
		Thread t = new Thread(new ThreadL(cdu, 1));
		t.setPriority(Thread.MIN_PRIORITY);
		t.start();
	}
	
	void left2 (ControlDisplayUnit cdu)
	{
		Thread t = new Thread(new ThreadL(cdu, 2));
		t.setPriority(Thread.MIN_PRIORITY);
		t.start();
	}
	
	void left3 (ControlDisplayUnit cdu)
	{
		Thread t = new Thread(new ThreadL(cdu, 3));
		t.setPriority(Thread.MIN_PRIORITY);
		t.start();
	}
	
	void left4 (ControlDisplayUnit cdu)
	{
		Thread t = new Thread(new ThreadL(cdu, 4));
		t.setPriority(Thread.MIN_PRIORITY);
		t.start();
	}
	
	void left5 (ControlDisplayUnit cdu)
	{
		Thread t = new Thread(new ThreadL(cdu, 5));
		t.setPriority(Thread.MIN_PRIORITY);
		t.start();
	}
	
	/**
	 * Erases when the ERASE prompt drawn by processAll applies, using the same active-route and
	 * erase-prompt test; otherwise it opens the departure/arrival index.
	 */
	void left6 (ControlDisplayUnit cdu)
	{
		boolean erase = false;
		int dc = (cduId == 'L') ? FmcDepArr.displayL : FmcDepArr.displayR;
		if (dc == 11 || dc == 12)
			erase = (FmcRte.rteActive == 1 && FmcVnav.isErasePromptDisplayed());
		else if (dc == 21 || dc == 22)
			erase = (FmcRte.rteActive == 2 && FmcVnav.isErasePromptDisplayed());
		if (erase)
		{
			cdu.setBlankTime(300);
			if (cduId == 'L')
				FmcRte.rteSwitchOrEraseL.perform();
			else
				FmcRte.rteSwitchOrEraseR.perform();
		}
		else
			cdu.selectCduPage(CduHub.pg[CduHub.pgDepArrIndex], 300); // Index
	}
	
	/**
	 * Handles right keys 1 to 5: selecting an approach or approach transition, or editing the VFR
	 * runway-extension fields in rows 1 to 3.
	 */
	class ThreadR extends Thread
	{
		ControlDisplayUnit cdu;
		int line;
		ThreadR (ControlDisplayUnit c, int i) { cdu = c; line = (pgOfPages - 1) * 5 + i - 1; }
		public void run()
		{
			if (FmcDepArr.appPackBusy)
				return;
			cdu.setBlankTime(500);
			if (FmcDepArr.isArrSelHoldUp(cdu))
				return;
			// While ILS tuning is inhibited, the selection is refused with a message.
			if (FmcGlobal.ilsTuningInhibited)
			{
				FmcGlobal.addHiMsg(FmcGlobal.msgs.hiIlsTuneInhibitedMcp);
				return;
			}
			if (cduId == 'L')
			{
				FmcRte.Rte r;
				FmcDepArr.ArrTransPack atp;
				if (FmcDepArr.displayL == 11 || FmcDepArr.displayL == 12)
				{
					r = (FmcRte.rteActive == 1 && FmcVnav.isErasePromptDisplayed()) ? FmcRte.rte0 : FmcRte.rte1;
					atp = FmcDepArr.arrTransPk1;
					FmcDepArr.pgOfPagesL = 1;
				}
				else if (FmcDepArr.displayL == 21 || FmcDepArr.displayL == 22)
				{
					r = (FmcRte.rteActive == 2 && FmcVnav.isErasePromptDisplayed()) ? FmcRte.rte0 : FmcRte.rte2;
					atp = FmcDepArr.arrTransPk2;
					FmcDepArr.pgOfPagesL = 1;
				}
				else
					return;
				// Row 1 resets the extension to 8.0 NM and 3.0°. Rows 2 and 3 take a value from
				// the scratchpad, and an empty scratchpad is ignored.
				if (line > 0 && line < 4 && atp.arrayLenAppAndTrans <= atp.appTraStartIdx && atp.selAppDone)
				{
					if (line == 1)
					{
						atp.rwyExtNm10 = 80;
						atp.rwyExtFpaDeg10 = 30;
						FmcDepArr.refreshCdu();
						atp.loadAppWaypoints(cdu, true);
					}
					else
					{
						String scrpad = CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0).toString());
						if (scrpad.isEmpty())
							return;
						if (cdu.isDeleteArmed())
							cdu.fmcMsgBox.addInvalidDeleteMsg();
						else if (!cdu.ltMsg)
						{
							try
							{
								if (line == 2)
								{
									// A distance is accepted only while none is set (below 10); a
									// stored 0 first sets vfrRwyInhibited. The entry is scaled to
									// tenths and truncated, so "5.5" becomes 55. The accepted
									// range is 10 to 250, that is 1.0 to 25.0 NM.
									if (atp.rwyExtNm10 < 10)
									{
										if (atp.rwyExtNm10 == 0)
											FmcDepArr.vfrRwyInhibited = true;
										int i = (int)(Float.parseFloat(scrpad) * 10f);
										if (i > 9 && i < 251)
										{
											atp.rwyExtNm10 = i;
											cdu.fmcMsgBox.scrPadBlank();
											FmcDepArr.refreshCdu();
											atp.loadAppWaypoints(cdu, true);
											return;
										}
									}
								}
								else
								{
									// The angle accepts 24 to 37, that is 2.4° to 3.7° ("3.2"
									// becomes 32), and is ignored entirely while VFR runway entry
									// is inhibited.
									if (FmcDepArr.vfrRwyInhibited)
										return;
									int i = (int)(Float.parseFloat(scrpad) * 10f);
									if (i > 23 && i < 38)
									{
										atp.rwyExtFpaDeg10 = i;
										cdu.fmcMsgBox.scrPadBlank();
										FmcDepArr.refreshCdu();
										atp.loadAppWaypoints(cdu, true);
										return;
									}
								}
							} catch (Exception e) {}
							// Reached on a parse error, an out-of-range value, or a distance entry
							// made when one is already set.
							cdu.fmcMsgBox.addInvalidEntryMsg();
						}
						return;
					}
				}
				else
				{
					// For the active route in the air, blankCf is called before the selection.
					// atp.set then gets -1 for the STAR index and the row as the approach index.
					if (r.rteId == FmcRte.rteActive)
					{
						if (Pseu.inAirAltF23)
							FmcDepArr.blankCf(atp.selAppDone);
					}
					atp.set(r, getArrPack(), getAppPack(), -1, line, cdu);
				}
			}
			else
			{
				FmcRte.Rte r;
				FmcDepArr.ArrTransPack atp;
				if (FmcDepArr.displayR == 11 || FmcDepArr.displayR == 12)
				{
					r = (FmcRte.rteActive == 1 && FmcVnav.isErasePromptDisplayed()) ? FmcRte.rte0 : FmcRte.rte1;
					atp = FmcDepArr.arrTransPk1;
					FmcDepArr.pgOfPagesR = 1;
				}
				else if (FmcDepArr.displayR == 21 || FmcDepArr.displayR == 22)
				{
					r = (FmcRte.rteActive == 2 && FmcVnav.isErasePromptDisplayed()) ? FmcRte.rte0 : FmcRte.rte2;
					atp = FmcDepArr.arrTransPk2;
					FmcDepArr.pgOfPagesR = 1;
				}
				else
					return;
				if (line > 0 && line < 4 && atp.arrayLenAppAndTrans <= atp.appTraStartIdx && atp.selAppDone)
				{
					if (line == 1)
					{
						atp.rwyExtNm10 = 80;
						atp.rwyExtFpaDeg10 = 30;
						FmcDepArr.refreshCdu();
						atp.loadAppWaypoints(cdu, true);
					}
					else
					{
						String scrpad = CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0).toString());
						if (scrpad.isEmpty())
							return;
						if (cdu.isDeleteArmed())
							cdu.fmcMsgBox.addInvalidDeleteMsg();
						else if (!cdu.ltMsg)
						{
							try
							{
								if (line == 2)
								{
									if (atp.rwyExtNm10 < 10)
									{
										if (atp.rwyExtNm10 == 0)
											FmcDepArr.vfrRwyInhibited = true;
										int i = (int)(Float.parseFloat(scrpad) * 10f);
										if (i > 9 && i < 251)
										{
											atp.rwyExtNm10 = i;
											cdu.fmcMsgBox.scrPadBlank();
											FmcDepArr.refreshCdu();
											atp.loadAppWaypoints(cdu, true);
											return;
										}
									}
								}
								else
								{
									if (FmcDepArr.vfrRwyInhibited)
										return;
									int i = (int)(Float.parseFloat(scrpad) * 10f);
									if (i > 23 && i < 38)
									{
										atp.rwyExtFpaDeg10 = i;
										cdu.fmcMsgBox.scrPadBlank();
										FmcDepArr.refreshCdu();
										atp.loadAppWaypoints(cdu, true);
										return;
									}
								}
							} catch (Exception e) {}
							cdu.fmcMsgBox.addInvalidEntryMsg();
						}
						return;
					}
				}
				else
				{
					if (r.rteId == FmcRte.rteActive)
					{
						if (Pseu.inAirAltF23)
							FmcDepArr.blankCf(atp.selAppDone);
					}
					atp.set(r, getArrPack(), getAppPack(), -1, line, cdu);
				}
			}
		}
	}
	
	void right1 (ControlDisplayUnit cdu)
	{
		Thread t = new Thread(new ThreadR(cdu, 1));
		t.setPriority(Thread.MIN_PRIORITY);
		t.start();
	}
	
	void right2 (ControlDisplayUnit cdu)
	{
		Thread t = new Thread(new ThreadR(cdu, 2));
		t.setPriority(Thread.MIN_PRIORITY);
		t.start();
	}
	
	void right3 (ControlDisplayUnit cdu)
	{
		Thread t = new Thread(new ThreadR(cdu, 3));
		t.setPriority(Thread.MIN_PRIORITY);
		t.start();
	}
	
	void right4 (ControlDisplayUnit cdu)
	{
		Thread t = new Thread(new ThreadR(cdu, 4));
		t.setPriority(Thread.MIN_PRIORITY);
		t.start();
	}
	
	void right5 (ControlDisplayUnit cdu)
	{
		Thread t = new Thread(new ThreadR(cdu, 5));
		t.setPriority(Thread.MIN_PRIORITY);
		t.start();
	}
	
	void right6 (ControlDisplayUnit cdu) // INTC>
	{
		if (FmcDepArr.cfBlankTimer >= 1)
		{
			cdu.setBlankTime(500);
			return;
		}
		int dc = (cduId == 'L') ? FmcDepArr.displayL : FmcDepArr.displayR;
		FmcRte.Rte rte = null;
		FmcDepArr.AppPack app = null;
		if (dc == 11)
		{
			rte = (FmcRte.rteActive == 1 && FmcVnav.isErasePromptDisplayed()) ? FmcRte.rte0 : FmcRte.rte1;
			app = rte.appPkOr;
		}
		else if (dc == 21)
		{
			rte = (FmcRte.rteActive == 2 && FmcVnav.isErasePromptDisplayed()) ? FmcRte.rte0 : FmcRte.rte2;
			app = rte.appPkOr;
		}
		else if (dc == 12)
		{
			rte = (FmcRte.rteActive == 1 && FmcVnav.isErasePromptDisplayed()) ? FmcRte.rte0 : FmcRte.rte1;
			app = rte.appPkDe;
		}
		else if (dc == 22)
		{
			rte = (FmcRte.rteActive == 2 && FmcVnav.isErasePromptDisplayed()) ? FmcRte.rte0 : FmcRte.rte2;
			app = rte.appPkDe;
		}
		
		if (rte != null && rte.rteBody.firstApproachIdx > 0 && Pseu.inAirAltF23 && (rte.rteId == FmcRte.rteActive || rte.rteId == 0) && app != null && app.apt.equals(rte.sbDest.toString()))
		{
			CduHub.pg[cduId == 'L' ? CduHub.pgLegsL : CduHub.pgLegsR].pgOfPages = 1;
			FmcRte.sendGlobPgsOf();
			cdu.selectCduPage(CduHub.pg[CduHub.pgLegsL], 300);
			FmcDepArr.processAppIntc(rte.rteBody);
		}
		else
			cdu.selectCduPage(CduHub.pg[CduHub.pgRteL], 300);
	}
	
	/**
	 * An active hold-up is cancelled, and both CDUs return to page 1. Otherwise the page steps
	 * back and wraps from page 1 to the last page, and the shared copy is updated before
	 * redrawing.
	 */
	void pagePrev (ControlDisplayUnit cdu)
	{
		cdu.setBlankTime(500);
		if (FmcDepArr.isArrSelHoldUp(cdu))
		{
			FmcDepArr.setOffArrSelHoldUp(cdu);
			FmcDepArr.pgOfPagesL = 1;
			FmcDepArr.pgOfPagesR = 1;
			processAll();
			return;
		}
		if (pgOfPages > 1)
			pgOfPages--;
		else
			pgOfPages = getMaxPage();
		if (cduId == 'L')
			FmcDepArr.pgOfPagesL = pgOfPages;
		else
			FmcDepArr.pgOfPagesR = pgOfPages;
 		processAll();
	}
	
	/**
	 * Same as pagePrev but steps forward, wrapping from the last page to page 1.
	 */
	void pageNext (ControlDisplayUnit cdu)
	{
		cdu.setBlankTime(500);
		if (FmcDepArr.isArrSelHoldUp(cdu))
		{
			FmcDepArr.setOffArrSelHoldUp(cdu);
			FmcDepArr.pgOfPagesL = 1;
			FmcDepArr.pgOfPagesR = 1;
			processAll();
			return;
		}
		int max = getMaxPage();
		if (pgOfPages < max)
			pgOfPages++;
		else
			pgOfPages = 1;
		if (cduId == 'L')
			FmcDepArr.pgOfPagesL = pgOfPages;
		else
			FmcDepArr.pgOfPagesR = pgOfPages;
 		processAll();
	}
}
