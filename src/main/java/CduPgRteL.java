/**
 * Draws and handles the left route page. Page 1 shows origin, destination, runway, flight number,
 * company route and the data-link, copy and print prompts; each later page lists five route rows,
 * with the via on the left keys and the waypoint on the right keys. processAll rebuilds every
 * display line from the shared FmcRte, Routes, FmcDataLink and FmcNg state, and it runs again
 * after paging and after a route copy. Each line-select key either acts at once or starts a
 * minimum-priority worker thread that reads the scratchpad through Glob.qs, validates it and
 * writes route or airport records back with Glob.qs transfers. Option.ngFmc switches between two
 * layouts, and the busy field lets only one via/waypoint worker run at a time.
 */
class CduPgRteL extends CduHub.Page {
    static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

    /**
     * Number of route rows on the page set: the via count, plus one extra row when
     * isRtePageFeedRequired asks for it. processAll recomputes it, and the row workers use it as
     * the upper bound for their row index. It holds 999 until processAll first runs.
     */
    int lineAmo = 999;
    /**
     * Activation handler that right6 runs when the shown route is neither the active route nor the
     * one pending activation.
     */
    FmcRte.RteActivate rteActivate = FmcRte.rteActivateL;

    CduPgRteL(int id, int t) {
        super(id, t);
        // Page-count slack used by processAll. ThreadL6 sets it to 2 for one pass, and processAll
        // resets it to 1 right after using it.
        firstPgLim = 1;
    }
    
    /**
     * Line L1B template. The origin overwrites columns 0-3, and the destination is appended after
     * column 20, so the line is 24 columns when both codes are four characters.
     */
    StringBuilder sb1B = new StringBuilder("bbbb________________bbbb");
    
    /**
     * Writes origin and destination into sb1B. For rteBody0 in the NG layout, headBits bit 2 flags
     * the origin and bit 1 flags the destination, and which flags are set picks the third-argument
     * pattern given to setDispLine.
     */
    void processText1B() {
        try {
            // Origin / Dest.
            sb1B.replace(0, 4, FmcRte.rteCduL.sbOrig.toString());
            // Cutting back to column 20 before appending keeps the line from growing when the
            // previous destination was longer.
            sb1B.delete(20, sb1B.length()).append(FmcRte.rteCduL.sbDest.toString());
            if (Option.ngFmc && FmcRte.rteCduL.rteBody == Routes.rteBody0) {
                boolean o = (FmcNg.headBits & 2) != 0;
                boolean d = (FmcNg.headBits & 1) != 0;
                String s = "";
                if (o && d) {
                    s = "yyyywwwwwwwwwwwwwwwwy";
                }
                else if (o)
                    s = "yyyyw";
                else if (d)
                    s = "wwwwwwwwwwwwwwwwwwwwy";
                setDispLine(CduHub.DSP_L1B, sb1B.toString(), s);                
            }
            else
                setDispLine(CduHub.DSP_L1B, sb1B.toString()); 
        }
        catch (Exception e) {
            // When this fails, the error is only printed and L1B keeps its previous content.
            e.printStackTrace();
        }
    }

    void processText2s() {
        // The RUNWAY label is dropped when no origin runway is set and either the aircraft is
        // airborne or the origin still starts with the 'b' filler that sb1B and new route records
        // begin with.
        if (FmcRte.rteCduL.origRwy.name.isEmpty() && (Pseu.inAirAltF23 || FmcRte.rteCduL.sbOrig.charAt(0) == 'b')) {
            setDispLine(CduHub.DSP_L2S, "__________________FLT_NO");           
        }
        else
            setDispLine(CduHub.DSP_L2S, "_RUNWAY___________FLT_NO"); 
    }
    
    /**
     * Line L2B template: the runway occupies columns 0-4 and the flight number columns 16-23.
     */
    StringBuilder sb2B = new StringBuilder("-----___________--------");
    
    void processText2B() {
        // Runway / Flight No.
        try {
            // Two-character runway names get a trailing pad, so "27" becomes "RW27_".
            // Three-character names fill the field exactly, so "27L" becomes "RW27L".
            if (FmcRte.rteCduL.origRwy.name.length() == 2) {
                sb2B.replace(0, 2, "RW").replace(2, 4, FmcRte.rteCduL.origRwy.name)
                        .replace(4, 5, "_");
            }
            else if (FmcRte.rteCduL.origRwy.name.length() == 3)
                sb2B.replace(0, 2, "RW").replace(2, 5, FmcRte.rteCduL.origRwy.name);
            else {
                // With no runway, this applies the same airborne-or-no-origin test as
                // processText2s: underscores in that case, dashes otherwise.
                if (Pseu.inAirAltF23 || FmcRte.rteCduL.sbOrig.charAt(0) == 'b')
                    sb2B.replace(0, 5, "_____");
                else
                    sb2B.replace(0, 5, "-----");
            }
            // An empty flight number shows eight dashes. A non-empty one is cut back to column 16,
            // padded by CduHub.insert_ using 24 minus its length, and then appended.
            String s = FmcRte.fltNumberStr.toString();
            if (s.isEmpty())
                sb2B.replace(16, 24, "--------");
            else {
                sb2B.delete(16, sb2B.length());
                CduHub.insert_(sb2B, 16, 24 - s.length());
                sb2B.append(s);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // headBits bit 4 selects a pattern covering the runway field, but only for rteBody0 in the
        // NG layout. ThreadL2 sets that head bit when it edits the runway of route view 0.
        if (FmcRte.rteCduL.rteBody == Routes.rteBody0 && Option.ngFmc && (FmcNg.headBits & 4) != 0)
            setDispLine(CduHub.DSP_L2B, sb2B.toString(), "yyyyyw");
        else
            setDispLine(CduHub.DSP_L2B, sb2B.toString());
    }
    
    /**
     * The REQUEST label needs four things: the link is on, fltplanRequestTimer is at least -14,
     * rteReqPgAgrees(true) holds, and either a company-route name or an uplinked route exists.
     * processText3B applies the same test before showing its SEND prompts.
     */
    void processText3s() {
        // CO ROUTE
        if (FmcDataLink.isDataLinkOn == false)
            setDispLine(CduHub.DSP_L3S, "_DATA_LINK______CO_ROUTE");
        else {
            if (!(FmcDataLink.fltplanRequestTimer < -14) &&
                FmcDataLink.rteReqPgAgrees(true) && (FmcRte.getRteL().strCoRouteFn.isEmpty() == false || FmcDataLink.rteForUplinkAvail))
                setDispLine(CduHub.DSP_L3S, "_REQUEST________CO_ROUTE");
                else
                    setDispLine(CduHub.DSP_L3S, "________________CO_ROUTE");
        }
    }
    
    void processText3B() {
          // string of CO ROUTE
        String s = FmcDataLink.fltplanRequestTimer == -17 && FmcDataLink.rteForUplinkAvail ? "----------" : 
            FmcRte.getRteL().strCoRouteCdu;
        // When the link is off, the line begins with the comm-fault text instead of a prompt.
        if (FmcDataLink.isDataLinkOn == false)
            setDispLine(CduHub.DSP_L3B, FmcDataLink.cduCommFaultL + 
                    "_______" + s);
        else {
            if (!(FmcDataLink.fltplanRequestTimer < -14) &&
                FmcDataLink.rteReqPgAgrees(true) && (FmcRte.getRteL().strCoRouteFn.isEmpty() == false || FmcDataLink.rteForUplinkAvail)) {
                // Timer ranges pick the prompt: below -8 gives one text, -8 to -2 shows SENDING,
                // and -1 or above shows <SEND.
                if (FmcDataLink.fltplanRequestTimer < -8)
                        setDispLine(CduHub.DSP_L3B, "<SENDSENT_____" +
                            s + "+++++----+");
                else {
                    if (FmcDataLink.fltplanRequestTimer < -1) 
                        setDispLine(CduHub.DSP_L3B, "SENDING_______" + s);
                    else
                        setDispLine(CduHub.DSP_L3B, "<SEND_________" + s);                    
                }                    
            }
            else
                setDispLine(CduHub.DSP_L3B, "______________" + s);
        }
    }
    
    void processText4s() {
        // REPORT / RTE COPY / ROUTE UPLINK
        if (Option.ngFmc) {
            // NG layout: the REPORT and RTE COPY labels appear only for the active route when it
            // is non-empty, and only while no uplink is loadable (timer above -14) or the request
            // page does not agree.
            if (FmcRte.getViewIdL() == FmcRte.rteActive&&
                FmcRte.isActRteEmpty() == false && (FmcDataLink.fltplanRequestTimer > -14 ||
                FmcDataLink.rteReqPgAgrees(true) == false)) {
            StringBuilder sb = new StringBuilder();
            sb.append(FmcDataLink.isDataLinkOn && FmcDataLink.coReportTimer >= -14 ?
                        "_REPORT_________________" : "________________________");
                // While rteCopyTimer stays positive, columns 16-23 carry the RTE_COPY label.
                if (FmcRte.rteCopyTimer > .0f) {
                    sb.replace(16, 24, "RTE_COPY");
                }
                setDispLine(CduHub.DSP_L4S, sb.toString());
            }
            else
                setDispLine(CduHub.DSP_L4S, "________________________");            
        }
        else {
            // Classic layout: the ROUTE UPLINK header appears once the request timer reaches -14
            // or lower.
            if (FmcDataLink.isDataLinkOn && FmcDataLink.fltplanRequestTimer <= -14 &&
                FmcDataLink.rteReqPgAgrees(true))
                setDispLine(CduHub.DSP_L4S, "-----ROUTE_UPLINK-------");
            else
                setDispLine(CduHub.DSP_L4S, "------------------------");
        }
    }
    
    void processText4B() {
        // A timer of exactly -15 is the loadable-uplink state. left4 loads under this test and
        // right4 purges, and the PURGE prompt is shown only when isRteReqInactive also holds.
        if (FmcDataLink.isDataLinkOn && FmcDataLink.fltplanRequestTimer == -15 &&
        FmcDataLink.rteReqPgAgrees(true)) {
            if (FmcDataLink.isRteReqInactive())
                setDispLine(CduHub.DSP_L4B, "<LOAD_____________PURGE>");
            else                   
                setDispLine(CduHub.DSP_L4B, "<LOAD___________________");
        }
        else {
            if (Option.ngFmc) {
                if (FmcRte.getViewIdL() == FmcRte.rteActive && 
                    FmcRte.isActRteEmpty() == false) {
                    StringBuilder sb = new StringBuilder();
                    if (FmcDataLink.isDataLinkOn) {
                      // coReportTimer ranges pick the report prompt in the same way as the
                      // flight-plan request on L3B: below -14 blank, below -8 sent, below -1
                      // sending, otherwise <SEND.
                      if (FmcDataLink.coReportTimer < -14)
                          sb.append("________________________");          
                      else if (FmcDataLink.coReportTimer < -8)
                        sb.append(("<SENDSENT_______________+++++----+"));
                      else if (FmcDataLink.coReportTimer < -1)
                        sb.append("SENDING_________________");
                      else
                          sb.append("<SEND___________________");                      
                    }
                    else
                        sb.append("________________________");                   
                    // The right part from column 15 always ends in either the COMPLETE text (copy
                    // timer still running) or the RTE_COPY> prompt.
                    sb.replace(15, 24, FmcRte.rteCopyTimer > .0f ? "_COMPLETE" : "RTE_COPY>");
                    setDispLine(CduHub.DSP_L4B, sb.toString());
                }
                else
                    setDispLine(CduHub.DSP_L4B, "________________________");
            }
            else
                setDispLine(CduHub.DSP_L4B, "________________________");
        }
    }
    
    void processText5s() {
       // In the NG layout L5S is all dashes. The classic layout shows the RTE_COPY and CO_REPORT
       // labels only for a non-empty active route.
       if (Option.ngFmc)
            setDispLine(CduHub.DSP_L5S, "------------------------");
        else {
            if (FmcRte.getViewIdL() == FmcRte.rteActive && 
                FmcRte.isActRteEmpty() == false) {
                if (FmcDataLink.isDataLinkOn)
                    if (FmcRte.rteCopyTimer > .0f)
                        setDispLine(CduHub.DSP_L5S, "RTE_COPY_______CO_REPORT");
                    else                        
                        setDispLine(CduHub.DSP_L5S, "_______________CO_REPORT");                       
               else {
                    if (FmcRte.rteCopyTimer > .0f)
                        setDispLine(CduHub.DSP_L5S, "RTE_COPY________________");
                    else
                        setDispLine(CduHub.DSP_L5S, "________________________");
                }  
            }
            else
                setDispLine(CduHub.DSP_L5S, "________________________");
        }
    }
    
    void processText5B() {
        if (Option.ngFmc) {
            // NG layout: the left side shows printer status (fail when unpowered, PRINTING while
            // feeding or busy, otherwise <PRINT), and the right side always offers ALTN>.
            setDispLine(CduHub.DSP_L5B, !AislePrinter.powered ? "PRINTER_FAIL_______ALTN>" : 
            (AislePrinter.feeding || AislePrinter.busy) ? "PRINTING___________ALTN>" :
                "<PRINT_____________ALTN>");
        }
        else {
            if (FmcRte.getViewIdL() == FmcRte.rteActive && 
                FmcRte.isActRteEmpty() == false) {
                if (FmcDataLink.isDataLinkOn) {
                    String s = "";
                    // The report prompt uses the same coReportTimer thresholds as processText4B.
                    // It is nine characters so that, added to the 15-column copy text, it ends the
                    // line.
                    if (FmcDataLink.coReportTimer < -14)
                        s = "_________";          
                    else if (FmcDataLink.coReportTimer < -8)
                        s = "SENTSEND>+++++++++++++++----+";
                    else if (FmcDataLink.coReportTimer < -1)
                        s = "__SENDING";
                    else
                        s = "____SEND>";
                    if (FmcRte.rteCopyTimer > .0f)
                       setDispLine(CduHub.DSP_L5B, "COMPLETE_______" + s);
                    else
                       setDispLine(CduHub.DSP_L5B, "<RTE_COPY______" + s);
                }
                else {
                    if (FmcRte.rteCopyTimer > .0f)
                        setDispLine(CduHub.DSP_L5B, "COMPLETE________________");
                    else
                        setDispLine(CduHub.DSP_L5B, "<RTE_COPY_______________");
                }
            }
            else
                setDispLine(CduHub.DSP_L5B, "________________________");
        }
    }
    
    /**
     * Reused title buffer. It is filled from FmcRte.sbRteTitleCduL on each draw and then stamped
     * with the current page number.
     */
    StringBuilder sbTit = new StringBuilder();
    /**
     * True while a via or waypoint row worker is running. The row key handlers set it before
     * starting a worker, and each normal return from ThreadVia and ThreadTo clears it.
     */
    boolean busy;
    
    void processAll() {
        // Nothing is drawn while the loader is paused or when Network.notClient() returns false.
        if (Core.loaderPaused == true || Network.notClient() == false)
            return;
        Routes.RteBody rteBody = FmcRte.rteCduL.rteBody;
        lineAmo = rteBody.viasAmo;
        if (FmcRte.rteCduL.isRtePageFeedRequired())
            lineAmo++;
        // The highest page number is one for the header page plus one for each started group of
        // five rows. For example, 7 rows with firstPgLim 1 gives (7-1)/5+2 = 3 pages. 6 rows gives
        // 3 pages with firstPgLim 1 but only 2 with firstPgLim 2.
        int maxPgOfPg = (lineAmo - firstPgLim) / 5 + 2;
        firstPgLim = 1;
        // When rows have shrunk, the page is pulled back to the new last page and the page number
        // is broadcast with sendGlobPgsOf.
        if (pgOfPages > maxPgOfPg) {
            pgOfPages = maxPgOfPg;
            FmcRte.sendGlobPgsOf();
        }
        // The page number is written over title column 20. Each two-digit count moves it one
        // column left: with 14 pages shown as page 12, fir becomes 18 and las 20, so "12" replaces
        // columns 18-19.
        int fir = 20;
        int las = 21;
        if (rteBody.rteLink.rtePageAmo > 9) {
            fir--;
            las--;
        }
        if (pgOfPages > 9)
            fir--;
        try {
            sbTit.delete(0, sbTit.length()).append(FmcRte.sbRteTitleCduL.toString());
            sbTit.replace(fir, las, Integer.toString(pgOfPages));
            // Title pattern choice: rteBody0 in the NG layout gets one pattern; the active body
            // while any route is active, or any body in the classic layout, gets none; every other
            // case gets the cyan-style pattern string.
            if (rteBody == Routes.rteBody0 && Option.ngFmc)
               setDispLine(CduHub.DSP_TIT, sbTit.toString(), "wwyyyw"); 
            else if (rteBody == Routes.actBody && Routes.anyActiveRte || !Option.ngFmc)
                setDispLine(CduHub.DSP_TIT, sbTit.toString());
            else
                setDispLine(CduHub.DSP_TIT, sbTit.toString(), "ccccccccccccccccw");
            // Header page: every line-2 to line-5 builder runs in order, after the fixed
            // ORIGIN/DEST label.
            if (pgOfPages == 1) {
                setDispLine(CduHub.DSP_L1S, "_ORIGIN_____________DEST");
                processText1B();
                processText2s();
                processText2B();
                processText3s();
                processText3B();
                processText4s();
                processText4B();
                processText5s();
                processText5B();
            }
            else {
                // Later pages show five rows starting at (page - 2) * 5, so page 3 covers rows
                // 5-9. via is advanced after each big-font line so the next small label reads the
                // following row.
                int via = (pgOfPages - 2) * 5;
                if (Option.ngFmc && rteBody == Routes.rteBody0) {
                    setDispLine(CduHub.DSP_L1S, Routes.getSmaVia(rteBody, via));
                    // For the NG layout on rteBody0, the big-font line is built by
                    // FmcNg.makeColStrModViaTo instead of Routes.getBigVia.
                    FmcNg.makeColStrModViaTo(this, CduHub.DSP_L1B, via++);
                    setDispLine(CduHub.DSP_L2S, Routes.getSmaVia(rteBody, via));
                    FmcNg.makeColStrModViaTo(this, CduHub.DSP_L2B, via++);
                    setDispLine(CduHub.DSP_L3S, Routes.getSmaVia(rteBody, via));
                    FmcNg.makeColStrModViaTo(this, CduHub.DSP_L3B, via++);
                    setDispLine(CduHub.DSP_L4S, Routes.getSmaVia(rteBody, via));
                    FmcNg.makeColStrModViaTo(this, CduHub.DSP_L4B, via++);
                    setDispLine(CduHub.DSP_L5S, Routes.getSmaVia(rteBody, via));
                    FmcNg.makeColStrModViaTo(this, CduHub.DSP_L5B, via++);
                }
                else {
                    setDispLine(CduHub.DSP_L1S, Routes.getSmaVia(rteBody, via));
                    setDispLine(CduHub.DSP_L1B, Routes.getBigVia(rteBody, via++));
                    setDispLine(CduHub.DSP_L2S, Routes.getSmaVia(rteBody, via));
                    setDispLine(CduHub.DSP_L2B, Routes.getBigVia(rteBody, via++));
                    setDispLine(CduHub.DSP_L3S, Routes.getSmaVia(rteBody, via));
                    setDispLine(CduHub.DSP_L3B, Routes.getBigVia(rteBody, via++));
                    setDispLine(CduHub.DSP_L4S, Routes.getSmaVia(rteBody, via));
                    setDispLine(CduHub.DSP_L4B, Routes.getBigVia(rteBody, via++));
                    setDispLine(CduHub.DSP_L5S, Routes.getSmaVia(rteBody, via));
                    setDispLine(CduHub.DSP_L5B, Routes.getBigVia(rteBody, via++));
                }
            }
            // The OFFSET field shows only when offsetAllowed accepts leg[2] and the body is the
            // active route or rteBody0. right6 uses the same test to decide between offset entry
            // and activation.
            if (FmcDepArr.offsetAllowed(rteBody.leg[2]) &&
                    (rteBody.rteLink.rteId == FmcRte.rteActive || rteBody == Routes.rteBody0)) {
                if (Option.ngFmc && pgOfPages == 1)
                    setDispLine(CduHub.DSP_L6S, "__________________OFFSET");
                else
                    setDispLine(CduHub.DSP_L6S, "-----------------_OFFSET");
                // A zero offset reads "000" only on rteBody0 while the active body has a non-zero
                // offset; otherwise it reads "---". headBits bit 8 selects the trailing pattern,
                // and ThreadOffset sets that head bit when it changes the offset.
                if (rteBody.offsetNm == 0) {
                    setDispLine(CduHub.DSP_L6B, FmcRte.sb6bCduL.substring(0, 14) +
                            (rteBody == Routes.rteBody0 && Routes.actBody.offsetNm != 0 ?
                            "_______000" : "_______---"), rteBody == Routes.rteBody0 && Option.ngFmc &&
                            (FmcNg.headBits & 8) != 0 ? "wwwwwwwwwwwwwwwwwwwwwy" : "");
                }
                else {
                    // Negative offsets are left and positive ones right, zero-padded to two
                    // digits: -5 becomes "L05" and 12 becomes "R12". 14 title columns plus seven
                    // pads plus three characters make 24.
                    String s = FmcRte.sb6bCduL.substring(0, 14);
                    int i = rteBody.offsetNm;
                    if (i < 0) {
                        i = -i;
                        s = s + (i < 10 ? "_______L0" : "_______L") + i;
                    }
                    else
                        s = s + (i < 10 ? "_______R0" : "_______R") + i;
                    setDispLine(CduHub.DSP_L6B, s, rteBody == Routes.rteBody0 && 
                            Option.ngFmc && (FmcNg.headBits & 8) != 0 ?
                            "wwwwwwwwwwwwwwwwwwwwwy" : "");
                }
			}
			else {
				if (Option.ngFmc && pgOfPages == 1)
					setDispLine(CduHub.DSP_L6S, "________________________");
				else
					setDispLine(CduHub.DSP_L6S, "------------------------");
				setDispLine(CduHub.DSP_L6B, FmcRte.sb6bCduL.toString());                                
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Erases the route on the side given by navSelectedCp (1 means the right side), but only when
	 * the left CDU's route has route id 0. The row workers call it after a failed entry on a route
	 * that was not already modified.
	 */
	void quickErase() {
		if (FmcRte.rteCduL.rteBody.rteLink.rteId == 0) {
			if (EiuSystem.navSelectedCp == 1)
				FmcRte.eraseR();
			else
				FmcRte.eraseL();
		}
	}
	
	/**
	 * Worker for the via (left) column on route pages. It reads the scratchpad once and then does
	 * one of three things: copy the row's via, delete it, or add an airway/via entry.
	 */
	class ThreadVia extends Thread {
		ControlDisplayUnit cdu;
		int line;
		
		ThreadVia(ControlDisplayUnit c, int i) {
			cdu = c;
			// Row index from page and key, e.g. page 3, key 2 gives (3-2)*5+2-1 = 6. It is
			// computed when the worker is constructed, so a later page change does not move it.
			line = (pgOfPages - 2) * 5 + i - 1;
		}
		
		@Override
		public void run() {
			cdu.setBlankTime(300);
			// Row lineAmo itself is allowed because it is the empty row used to append. Anything
			// beyond it, or below 0, just clears busy.
			if (line < 0 || line > lineAmo) {
				busy = false;
				return;                
			}
			StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[
					cdu.globScrPadIdx].transfer(null, 'r', 0).toString()));
			// With an empty scratchpad, the row's via ident is copied into the scratchpad without
			// a trailing '+'. A direct leg with no ident copies "DIRECT".
			if (FmcValidEntry.emptyScratchpad(scrpad)) {
				if (line < lineAmo) {
					String s =  FmcRte.rteCduL.rteBody.leg[FmcRte.rteCduL.
							rteBody.via[line].refIdx].identStrVia;
					if (s.isEmpty() == false) {
						if (s.endsWith("+"))
							s = s.substring(0, s.length() - 1);
						cdu.fmcMsgBox.scrPadNew(s);
					}
					else if (FmcRte.isDirect(FmcRte.rteCduL.rteBody, line))
						cdu.fmcMsgBox.scrPadNew("DIRECT");
				}
			}
			else if (cdu.isDeleteArmed()) {
				// Deleting row 0 is refused on the ground while EXEC is lit or the active route is
				// shown.
				if (line == 0 && (!Pseu.inAirAltF23 && 
						(Core.cduL.ltExec || FmcRte.rteActive == FmcRte.rteCduL.rteId)) || FmcRte.rteCduL.rteBody.leg[FmcRte.rteCduL.
						rteBody.via[line].refIdx].identStrVia == "") {
					cdu.fmcMsgBox.addInvalidDeleteMsg();
				}
				else {
					// The route is marked modified before the airway is removed, so the change
					// lands in the modified route.
					FmcRte.setModL();
					FmcRte.rteCduL.rteBody.delViaAwy(line);
					cdu.fmcMsgBox.removeDeleteMsg();
				}
			}
			else if (cdu.ltMsg == false) {
				// Records whether EXEC was already lit before setModL. That tells whether a failed
				// entry created the modification, in which case quickErase undoes it.
				boolean modBefore = Core.cduL.ltExec;
				String s = scrpad.toString();
				FmcRte.setModL();
				// addViaAwy result codes: 2 means not in database, 1 means invalid entry, 3 means
				// accepted but the route-full message is added, and anything else simply clears
				// the scratchpad.
				int found = FmcRte.rteCduL.rteBody.addViaAwy(line, s);
				if (found == 2) {
					if (modBefore == false)
						quickErase();
					cdu.fmcMsgBox.addNotInDataBaseMsg();
					busy = false;
					return;
				}
				else if (found == 1) {
					if (modBefore == false)              
						quickErase();
					cdu.fmcMsgBox.addInvalidEntryMsg();
					busy = false;
					return;
				}
				else {               
					cdu.fmcMsgBox.scrPadBlank();
					if (found == 3)
						FmcGlobal.addLoMsg(cdu.fmcMsgBox, FmcGlobal.msgs.loRouteFull);
				}
			}
			busy = false;
		}
	}
	
	void left1(ControlDisplayUnit cdu) {
		if (pgOfPages > 1) {
			if (busy == false) {
				busy = true;
				Thread t = new Thread(new ThreadVia(cdu, 1));
				t.setPriority(Thread.MIN_PRIORITY);
				t.start();
			}
		}
		else if (FmcDepArr.anyPackBusy() == false || Glob.qs[cdu.globScrPadIdx].transfer(null, 'r',
				0).isEmpty()) {
			Thread t = new Thread(new ThreadL1(cdu));
			t.setPriority(Thread.MIN_PRIORITY);
			t.start();
		}
	}
	
	/**
	 * Worker for origin entry. An empty scratchpad copies the current origin out. A four-letter
	 * airport code rebuilds the route record, the origin airport fields and the departure runway
	 * list.
	 */
	class ThreadL1 extends Thread {
		ControlDisplayUnit cdu;
		
		ThreadL1(ControlDisplayUnit c) {
			cdu = c;
		}
		
		@Override
		public void run() {
			cdu.setBlankTime(300);
			// The classic layout waits half a second before acting; the NG layout acts at once.
			if (Option.ngFmc == false) {
				try {
					sleep(500);
				}
				catch (InterruptedException e) {}
			}            
			StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[
					cdu.globScrPadIdx].transfer(null, 'r', 0).toString()));
			StringBuilder aptsStr = new StringBuilder(Glob.qs[FmcRte.getGlobIdxAptsSrceL()].
					transfer(null, 'r', 0).toString());
			if (FmcValidEntry.emptyScratchpad(scrpad)) {
				String s = Glob.qs[FmcRte.getGlobIdxRteSrceL()].transfer(null, 'r',
						0).substring(0, 4);
				if (s.charAt(0) != 'b')
					cdu.fmcMsgBox.scrPadNew(s);
				busy = false;
			}
			else if (cdu.isDeleteArmed()) {
				cdu.fmcMsgBox.addInvalidDeleteMsg();
				busy = false;
			}
			else if (cdu.ltMsg == false) {
				// Rejected when the entry is not four characters, or when airborne while viewing
				// the active route or route 0.
				if ((Pseu.inAirAltF23 && (FmcRte.rteInViewL == FmcRte.rteActive ||
						FmcRte.rteInViewL == 0)) || scrpad.length() != 4) {
					cdu.fmcMsgBox.addInvalidEntryMsg();
					busy = false;
				}
				else {
					int gidxRte = FmcRte.getGlobIdxRteSrceL();
					// When the source is qsFmcRte0, the previous route is erased first, with a
					// pause for that to take effect. The global indices are then read again
					// because the erase can change them.
					if (gidxRte == Glob.qsFmcRte0) {
						quickErase();
						try {
							sleep(500);
						}
						catch (InterruptedException e) {}
					}
					gidxRte = FmcRte.getGlobIdxRteSrceL();
					int gidxApts = FmcRte.getGlobIdxAptsSrceL();
					ScanArpt.Airport apt = ScanArpt.getInfoByIcao(scrpad.toString());
					if (apt == null) {
						cdu.fmcMsgBox.addNotInDataBaseMsg();
						busy = false;
					}
					else
						try {
							FmcDepArr.resetDepArrPacksAndLists(FmcRte.getRteL());
							String s = scrpad.toString();
							// The new record begins with the entered code. substring(4) drops the
							// template's leading origin filler so the code takes its place, and
							// the remaining template depends on the route title number.
							if (FmcRte.getRteTitleNumberL() == 1)
								s += ("bbbb;bbbb;;;;;;;;0;49#AbEN00*___'''9.0/9.0'0'0'0';" +
										"AbEN00*___'''9.0/9.0'0'0'0';AbEN00*___'''9.0/9.0'0'0'0';")
										.substring(4);
							else
								s += ("bbbb;bbbb;;;;;;;;0;99#AbEN00*___'''9.0/9.0'0'0'0';" +
										"AbEN00*___'''9.0/9.0'0'0'0';AbEN00*___'''9.0/9.0'0'0'0';")
										.substring(4);
							
							Glob.qs[gidxRte].transfer(s, 'w', 1);
							// Each chained replace calls indexOf on the already-edited builder, so
							// the marker positions stay right even after an earlier replacement
							// changes the length. The origin fields run from the start to 'z',
							// 'z'-'y', 'y'-'x', 'u'-'t', 't'-'s' and 's'-'r'.
							Glob.qs[gidxApts].transfer(aptsStr
									.replace(0, aptsStr.indexOf("z"),
											Integer.toString(apt.elev))   
									.replace(aptsStr.indexOf("z") + 1, aptsStr.indexOf("y"),
											Float.toString(apt.lat))
									.replace(aptsStr.indexOf("y") + 1, aptsStr.indexOf("x"),
											Float.toString(apt.lon))
									.replace(aptsStr.indexOf("u") + 1, aptsStr.indexOf("t"),
											Integer.toString(apt.spdLimKts))
									.replace(aptsStr.indexOf("t") + 1, aptsStr.indexOf("s"),
											Integer.toString(apt.spdLimAlt))
									.replace(aptsStr.indexOf("s") + 1, aptsStr.indexOf("r"),
											Integer.toString(apt.transAlt))
									.toString(), 'w', 1);                            
							// Runway list format: the count, then six ';'-terminated fields per
							// runway (name, lat, lon, true heading, length minus displaced
							// threshold, elevation). It is sorted first.
							ScanRunway.RwyInfo[] rw = ScanRunway.getInfo(scrpad.toString());
							ScanRunway.sort(rw, 0, rw.length - 1);
							StringBuilder sb = new StringBuilder();
							sb.append(rw.length).append(';');
							for (int i = 0; i < rw.length; i++) {
								sb.append(rw[i].rwyStr).append(';').append(rw[i].lat).
								append(';').append(rw[i].lon).append(';').
								append(rw[i].truHdg).append(';').append(rw[i].
										length - rw[i].dispThrDist).append(';').
										append(rw[i].elev).append(';');
							}
							Glob.qs[FmcRte.getGlobIdxDepRwysSourceL()].transfer(sb.toString(),
									'w', 1);
							// When the active route is shown, columns 2-4 of the qsFmcRteViAcMo
							// record are reset to "000".
							if (FmcRte.rteInViewL == FmcRte.rteActive) {
								sb.delete(0, sb.length()).append(Glob.qs[Glob.qsFmcRteViAcMo].
										transfer(null, 'r', 0));
								sb.replace(2, 5, "000");
								Glob.qs[Glob.qsFmcRteViAcMo].transfer(sb.toString(), 'w', 1);
							}
							cdu.fmcMsgBox.scrPadBlank();                          
						}
						catch (Exception e) {
							e.printStackTrace();
						}
				}
			}
		}
		
	}
	
	void left2(ControlDisplayUnit cdu) {
		if (pgOfPages > 1) {
			if (busy == false) {
				busy = true;
				Thread t = new Thread(new ThreadVia(cdu, 2));
				t.setPriority(Thread.MIN_PRIORITY);
				t.start();
			}
		}
		else {
			Thread t = new Thread(new ThreadL2(cdu));
			t.setPriority(Thread.MIN_PRIORITY);
			t.start();
		}
	}
	
	/**
	 * Worker for departure runway entry or deletion. Nothing happens while the departure pack is
	 * busy or loading, when airborne with no origin runway, or when no origin is set.
	 */
	class ThreadL2 extends Thread {
		ControlDisplayUnit cdu;
		
		ThreadL2(ControlDisplayUnit c) {
			cdu = c;
		}
		
		@Override
		public void run() {
			if (FmcDepArr.depPackBusy || FmcDepArr.loading)
				return;
			cdu.setBlankTime(1000);
			if ((FmcRte.rteCduL.origRwy.name.isEmpty() && Pseu.inAirAltF23) || FmcRte.rteCduL.
					sbOrig.charAt(0) == 'b')
				return;
			if (Option.ngFmc == false) {
				try {
					sleep(400);
				}
				catch (InterruptedException e) {}
			}           
			StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[
					cdu.globScrPadIdx].transfer(null, 'r', 0).toString()));            
			StringBuilder rteStr = new StringBuilder(Glob.qs[FmcRte.getGlobIdxRteSrceL()].
					transfer(null, 'r', 0).toString());
			// The runway field starts at column 10 and ends at the next ';'. parseEnd > 11 means
			// the field holds at least two characters before a delete is written.
			int parseEnd = rteStr.indexOf(";", 10);
			int gidxHdr = FmcRte.getGlobIdxRteTargL();                

			if (FmcValidEntry.emptyScratchpad(scrpad) == false) {
				if (cdu.isDeleteArmed()) {
					if (Pseu.inAirAltF23)
						cdu.fmcMsgBox.addInvalidDeleteMsg();
					else
						try {
							if (parseEnd > 11) {
								FmcRte.setModL();
								if (FmcRte.getViewIdL() == 0)
									FmcNg.setHeadBit(4);
								Glob.qs[gidxHdr].transfer(rteStr.delete(10, parseEnd).toString(),
										'w', 1);
							}
							cdu.fmcMsgBox.removeDeleteMsg();
							FmcDepArr.resetDepArrPacksAndLists(FmcRte.getRteL());
						}
						catch (Exception e) {
							e.printStackTrace();
						}
				}
				else if (cdu.ltMsg == false) {                      
					// An "RW" prefix is optional, so "RW27L" and "27L" match the same runway.
					String s = scrpad.toString().startsWith("RW") ? scrpad.substring(2) :
						scrpad.toString();
					if (Pseu.inAirAltF23 == false && s.length() <= 3 && FmcRte.rteCduL.sbOrig.charAt(0) != 'b') {
						boolean found = false;
						// Short entries are zero-padded to match stored names: "9" becomes "09"
						// and "9L" becomes "09L". A two-character entry ending in a digit, such as
						// "27", is left unchanged.
						if (s.length() == 2 && (s.charAt(1) == 'L' || s.charAt(1) == 'R' ||
								s.charAt(1) == 'C'))
							s = '0' + s;
						else if (s.length() == 1)
							s = '0' + s;
						int fi = 0;
						// The loop stops on the first match, so fi holds the matching index for
						// cduRwyEntry.
						for (int i = 0; i < FmcRte.rteCduL.depRwyArrayLen && found == false; i++) {
							found = s.equals(FmcRte.rteCduL.depRwy[i].rwyStr);                           
							fi = i;
						}
						if (found == false)
							cdu.fmcMsgBox.addNotInDataBaseMsg();
						else {
							cdu.fmcMsgBox.scrPadBlank();
							// The currently selected SID and transition are passed along with the
							// runway.
							String sid = FmcRte.rteCduL.depArrSel.selSid.toString();
							String trans = FmcRte.rteCduL.depArrSel.selSidTrans.toString();
							FmcRte.setModL();
							if (FmcRte.getViewIdL() == 0)
								FmcNg.setHeadBit(4);
							// The departure transition pack is chosen by route title number: 1
							// uses depTransPk1, anything else depTransPk2.
							FmcDepArr.DepTransPack stp = FmcRte.getRteTitleNumberL() == 1 ? 
									FmcDepArr.depTransPk1 : FmcDepArr.depTransPk2;
							FmcDepArr.cduRwyEntry(s, sid, trans, FmcRte.rteCduL, stp, cdu, fi);
						}
					}
					else
						cdu.fmcMsgBox.addInvalidEntryMsg();
				}
			}
		}
	}
	
	void left3(ControlDisplayUnit cdu) {
		if (pgOfPages > 1) {
			if (busy == false) {
				busy = true;   
				Thread t = new Thread(new ThreadVia(cdu, 3));
				t.setPriority(Thread.MIN_PRIORITY);
				t.start();
			}
		}
		else {
			// On the header page, the company-route request starts only when a company-route name
			// or an uplinked route exists.
			cdu.setBlankTime(500);
			if (FmcRte.getRteL().strCoRouteFn.isEmpty() == false || FmcDataLink.rteForUplinkAvail)
				FmcDataLink.cduFltplanRequest3L(true, false);
		}
	}
	
	void left4(ControlDisplayUnit cdu) {
		if (pgOfPages > 1) {
			if (busy == false) {
				busy = true;
				Thread t = new Thread(new ThreadVia(cdu, 4));
				t.setPriority(Thread.MIN_PRIORITY);
				t.start();
			}
		}
		else {
			if (Option.ngFmc) {
				// NG layout: the key needs the link on and all three of the route-wind,
				// descent-wind and report timers at 0. It then loads a pending uplink (timer -15)
				// or, for a non-empty active route, sends the company report.
				if (FmcDataLink.isDataLinkOn == true && FmcDataLink.
						rteWindRequestTimer == 0 && FmcDataLink.desWindRequestTimer == 0 &&
						FmcDataLink.coReportTimer == 0) {
					if (FmcDataLink.fltplanRequestTimer == -15 &&
							FmcDataLink.rteReqPgAgrees(true)) { 
						if (FmcDepArr.anyPackBusy() == false)
							FmcDataLink.cduFltplanLoad4L(true);
					}
					else if (FmcRte.getViewIdL() == FmcRte.rteActive&&
							FmcRte.isActRteEmpty() == false)
						FmcDataLink.cduCoReport5R();
				}
			}
			else {
				// Classic layout: the uplink load is tried whenever no pack is busy.
				// cduFltplanLoad4L applies its own checks.
				if (FmcDepArr.anyPackBusy() == false) {
					cdu.setBlankTime(500);
					FmcDataLink.cduFltplanLoad4L(true);
				}
			}                
		}
	}
	
	void left5(ControlDisplayUnit cdu) {
		if (pgOfPages > 1) {
			if (busy == false) {
				busy = true;
				Thread t = new Thread(new ThreadVia(cdu, 5));
				t.setPriority(Thread.MIN_PRIORITY);
				t.start();
			}
		}
		else {
			// NG layout prints the flight plan. The classic layout starts a route copy instead.
			if (Option.ngFmc)
				FmcPrint.printFltPln(true);
			else {
				cdu.setBlankTime(500);
				// A copy is accepted only for the active route, when no copy is already counting
				// down, and more than 4 units after the situation load. Setting rteCopyTimer
				// positive switches the labels to COMPLETE and blocks repeats.
				if (FmcRte.getViewIdL() == FmcRte.rteActive&& FmcRte.
						rteCopyTimer <= .0f && Core.situLoadedTime > 4) {
					FmcRte.rteCopyTimer = 12000.0f;
					
					Thread t = new Thread(new ThreadRteCopy());
					t.setPriority(Thread.MIN_PRIORITY);
					t.start();
				}
			}
		}
	}
	
	/**
	 * Waits two seconds, then copies the route and redraws. If situLoadedTime has dropped to 5 or
	 * below by then, nothing is copied.
	 */
	class ThreadRteCopy extends Thread {
		
		@Override
		public void run() {
			try {
				sleep(2000);
			}
			catch (InterruptedException e) {}
			if (Core.situLoadedTime <= 5)
				return;                               
			FmcRte.copyRte();
			processAll();
		}
		
	}
	
	void left6(ControlDisplayUnit cdu) {
		Thread t = new Thread(new ThreadL6(cdu));
		t.setPriority(Thread.MIN_PRIORITY);
		t.start();
	}
	
	/**
	 * Worker for the bottom-left key. It cancels any pending desired-waypoint selection, then
	 * either erases the route on the selected side or switches that side to the other route.
	 */
	class ThreadL6 extends Thread {
		ControlDisplayUnit cdu;
		
		ThreadL6(ControlDisplayUnit c) {
			cdu = c;
		}
		
		@Override
		public void run() {
			cdu.setBlankTime(300);
			FmcRte.desiredWptL.cancel = true;
			// Gives the next processAll one extra row of slack when limiting the page number.
			firstPgLim = 2;
			if (Option.ngFmc == false) {
				try {
					sleep(500);
				}
				catch (InterruptedException e) {}
			}   
			if (EiuSystem.navSelectedCp == 1) {
				// The route is erased when the side views route 0 or the route pending activation.
				// Otherwise a switch to the other route is broadcast.
				if (FmcRte.rteInViewR == 0 || FmcRte.rteInViewR == FmcRte.rteToBeAct)
					FmcRte.eraseR();
				else
					FmcRte.sendGlobSwitchToOtherRte(1);
			}
			else {
				if (FmcRte.rteInViewL == 0 || FmcRte.rteInViewL == FmcRte.rteToBeAct)
					FmcRte.eraseL();
				else
					FmcRte.sendGlobSwitchToOtherRte(0);
			}                                    
		}
	}
	
	/**
	 * Worker for destination entry. It mirrors ThreadL1, but uses record columns 5-8, the
	 * destination markers in the airport record, and the arrival runway list.
	 */
	class ThreadR1 extends Thread {
		ControlDisplayUnit cdu;
		
		ThreadR1(ControlDisplayUnit c) {
			cdu = c;
		}
		
		@Override
		public void run() {
			cdu.setBlankTime(400);
			if (Option.ngFmc == false) {
				try {
					sleep(200);
				}
				catch (InterruptedException e) {}
			}  
			StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.
					globScrPadIdx].transfer(null, 'r', 0).toString()));
			StringBuilder rteStr = new StringBuilder(Glob.qs[FmcRte.getGlobIdxRteSrceL()].
					transfer(null, 'r', 0).toString());

			int gidx = FmcRte.getGlobIdxRteTargL();
			StringBuilder aptsStr = new StringBuilder(Glob.qs[FmcRte.getGlobIdxAptsSrceL()].
					transfer(null, 'r', 0).toString());
			int gidxApts = FmcRte.getGlobIdxAptsTargL();
			// An empty scratchpad copies the destination out of record columns 5-8, unless it
			// starts with the 'b' filler.
			if (FmcValidEntry.emptyScratchpad(scrpad)) {
				String s = Glob.qs[FmcRte.getGlobIdxRteSrceL()].transfer(null, 'r',
						0).substring(5, 9);
				if (s.charAt(0) != 'b')
					cdu.fmcMsgBox.scrPadNew(s);
				busy = false;
			}
			else if (cdu.isDeleteArmed()) {
				cdu.fmcMsgBox.addInvalidDeleteMsg();
				busy = false;
			}
			else if (cdu.ltMsg == false) {
				if (scrpad.length() != 4) {
					cdu.fmcMsgBox.addInvalidEntryMsg();
					busy = false;
				}
				else {
					ScanArpt.Airport apt = ScanArpt.getInfoByIcao(scrpad.toString());
					if (apt == null) {
						cdu.fmcMsgBox.addNotInDataBaseMsg();
						busy = false;
					}
					else
						try {
							FmcRte.setModL();
							if (FmcRte.getViewIdL() == 0)
								FmcNg.setHeadBit(1);
							FmcDepArr.setOffArrSelHoldUp(Core.cduL);
							FmcDepArr.setOffArrSelHoldUp(Core.cduR);                            
							// In the NG layout, a missing transition level falls back to the
							// transition altitude before it is stored.
							if (Option.ngFmc && apt.transLvl == 0 && apt.transAlt > 0)
								apt.transLvl = apt.transAlt;                            
							// Destination fields sit between markers 'x'-'w', 'w'-'v', 'v'-'u',
							// 'r'-'q', 'q'-'p' and 'p'-'o'. Each indexOf is evaluated after the
							// previous replace.
							Glob.qs[gidxApts].transfer(aptsStr.replace(aptsStr.indexOf("x") + 1, aptsStr.indexOf("w"), 
									Integer.toString(apt.elev))   
									.replace(aptsStr.indexOf("w") + 1, aptsStr.indexOf("v"), 
											Float.toString(apt.lat))
									.replace(aptsStr.indexOf("v") + 1, aptsStr.indexOf("u"), 
											Float.toString(apt.lon))
									.replace(aptsStr.indexOf("r") + 1, aptsStr.indexOf("q"), 
											Integer.toString(apt.spdLimKts))
									.replace(aptsStr.indexOf("q") + 1, aptsStr.indexOf("p"), 
											Integer.toString(apt.spdLimAlt))
									.replace(aptsStr.indexOf("p") + 1, aptsStr.indexOf("o"), 
											Integer.toString(apt.transLvl))
									.toString(), 'w', 1);
							// Record columns 5-8 take the entered code.
							Glob.qs[gidx].transfer(rteStr.replace(5, 9, scrpad.
									toString()).toString(), 'w', 1);
							ScanRunway.RwyInfo[] rw = ScanRunway.getInfo(scrpad.toString());
							ScanRunway.sort(rw, 0, rw.length - 1);
							// rteStr is reused to build the arrival runway list in the same
							// six-field format as the departure list.
							rteStr.delete(0, rteStr.length()).append(rw.length).append(';');
							for (int i = 0; i < rw.length; i++) {
								rteStr.append(rw[i].rwyStr).append(';').append(rw[i].lat).
								append(';').append(rw[i].lon).append(';').
								append(rw[i].truHdg).append(';').append(rw[i].
										length - rw[i].dispThrDist).append(';').
										append(rw[i].elev).append(';');
							}
							Glob.qs[FmcRte.getGlobIdxArrRwysTargL()].transfer(rteStr.toString(), 'w', 1);
							cdu.fmcMsgBox.scrPadBlank();
							try {
								sleep(800);
							}
							catch (InterruptedException e) {}
							// After an 800 ms pause, any approach is removed from the route body,
							// and mem1.trans runs only when the body is not inactive.
							FmcRte.rteCduL.rteBody.deleteApproach();
							if (FmcRte.rteCduL.rteBody.isInactive() == false)
								FmcGlobal.mem1.trans(true, true, 16);
						}
						catch (Exception e) {
							e.printStackTrace();
						}
				}
			}
		}
	}
	
	void right1(ControlDisplayUnit cdu) {              
		if (pgOfPages > 1) {
			if (busy == false) {
				busy = true;
				// On route pages the right keys edit the waypoint column through ThreadTo. On the
				// header page, destination entry waits until no pack is busy.
				Thread t = new Thread(new ThreadTo(cdu, 1));
				t.setPriority(Thread.MIN_PRIORITY);
				t.start();
			}
		}
		else if (FmcDepArr.anyPackBusy() == false) {
			Thread t = new Thread(new ThreadR1(cdu));
			t.setPriority(Thread.MIN_PRIORITY);
			t.start();
		}
	}
	
	class ThreadR2 extends Thread {
		ControlDisplayUnit cdu;
		
		ThreadR2(ControlDisplayUnit c) {
			cdu = c;
		}
		
		@Override
		public void run() {
			cdu.setBlankTime(300);
			if (Option.ngFmc == false) {
				try {
					sleep(500);
				}
				catch (InterruptedException e) {}
			}                
			StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.
					globScrPadIdx].transfer(null, 'r', 0).toString()));
			if (FmcValidEntry.emptyScratchpad(scrpad) == false) {
				if (cdu.isDeleteArmed())
					cdu.fmcMsgBox.addInvalidDeleteMsg();
				else if (cdu.ltMsg == false) {
					// The flight number is limited to 8 characters, the width of L2B columns
					// 16-23, and written to qsFmcFltNo.
					if (scrpad.length() > 8)
						cdu.fmcMsgBox.addInvalidEntryMsg();
					else {
						Glob.qs[Glob.qsFmcFltNo].transfer(scrpad.toString(), 'w', 1);
						cdu.fmcMsgBox.scrPadBlank();
					}
				}
			}
		}
	}
	
	/**
	 * Same dispatch as the other keys, with the page test reversed: the header page starts
	 * ThreadR2 and route pages start ThreadTo.
	 */
	void right2(ControlDisplayUnit cdu) {
		if (pgOfPages <= 1) {
			Thread t = new Thread(new ThreadR2(cdu));
			t.setPriority(Thread.MIN_PRIORITY);
			t.start();
		}
		else {
			if (busy == false) {
				busy = true;
				Thread t = new Thread(new ThreadTo(cdu, 2));
				t.setPriority(Thread.MIN_PRIORITY);
				t.start();
			}
		}
	}
	
	/**
	 * Worker for company-route entry or deletion. The route name is the field after the second ';'
	 * found from column 10, ending at the next ';'.
	 */
	class ThreadR3 extends Thread {
		ControlDisplayUnit cdu;
		
		ThreadR3(ControlDisplayUnit c) {
			cdu = c;
		}
		
		@Override
		public void run() {
			cdu.setBlankTime(300);
			if (Option.ngFmc == false) {
				try {
					sleep(500);
				}
				catch (InterruptedException e) {}
			}                
			StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.
					globScrPadIdx].transfer(null, 'r', 0).toString()));
			StringBuilder rteStr = new StringBuilder(Glob.qs[FmcRte.getGlobIdxRteSrceL()].
					transfer(null, 'r', 0).toString());
			int gidxHdr = FmcRte.getGlobIdxRteTargL();
			if (FmcValidEntry.emptyScratchpad(scrpad) == false) {
				if (cdu.isDeleteArmed()) {
					if (FmcRte.getRteL().isCoRteNameEmpty())
						cdu.fmcMsgBox.addInvalidDeleteMsg();
					else {
						int i = FmcRte.getViewIdL();                                   
						// For any view other than 0, the edit goes to the source record rather
						// than the target record.
						if (i != 0)
							gidxHdr = FmcRte.getGlobIdxRteSrceL();
						int f1 = rteStr.indexOf(";", 10) + 1;
						f1 = rteStr.indexOf(";", f1) + 1;
						int f2 = rteStr.indexOf(";", f1);
						Glob.qs[gidxHdr].transfer(rteStr.delete(f1, f2).toString(), 'w', 1);
						cdu.fmcMsgBox.removeDeleteMsg();
					}
				}
				else if (cdu.ltMsg == false) {
					String s = scrpad.toString();
					int i = FmcRte.getViewIdL();
					if (s.length() > 10 || Calc.isAlphanumeric(s) == false || (Pseu.inAirAltF23 &&
							Option.ngFmc == false && (i == FmcRte.rteActive || i == 0))) {
						cdu.fmcMsgBox.addInvalidEntryMsg();
					}
					else {
						cdu.fmcMsgBox.scrPadBlank();
						try {
							int f1 = rteStr.indexOf(";", 10) + 1;
							f1 = rteStr.indexOf(";", f1) + 1;
							int f2 = rteStr.indexOf(";", f1);
							String n = rteStr.substring(f1, f2);
							// Re-entering the current name does nothing beyond clearing the
							// scratchpad.
							if (s.equals(n) == false) {
								boolean onBoard = false;                               
								// An unknown name restores the previous company-route name and
								// shows the not-in-database message, but the entered name is still
								// written into the header field.
								if (FmcValidEntry.isRteOnBoard(s) == false) {
									FmcRte.getRteL().copyCoRteOld();
									cdu.fmcMsgBox.addNotInDataBaseMsg();
									if (i != 0)
										gidxHdr = FmcRte.getGlobIdxRteSrceL();
								}
								else {
									FmcRte.setModL();
									FmcDepArr.resetDepArrPacksAndLists(FmcRte.getRteL());
									onBoard = true;
								}
								Glob.qs[gidxHdr].transfer(rteStr.replace(f1, f2, s).
										toString(), 'w', 1);
								// For a stored route, unless the data link is writing, this waits
								// one second, stores the name on route 1 or 2 as picked by
								// getRteNumReq, and then loads the file and resets the link
								// timers.
								if (onBoard && FmcDataLink.isWriting() == false) {
									try {
										sleep(1000);
									}
									catch (InterruptedException ew) {}
									FmcDataLink.rteNumReq = FmcDataLink.getRteNumReq(true);
									if (FmcDataLink.rteNumReq == 1) { 
										FmcRte.rte1.strCoRouteFn = s.toString();
										FmcRte.rte1.strCoRouteFnOld = s.toString();
									}
									else {
										FmcRte.rte2.strCoRouteFn = s.toString();
										FmcRte.rte2.strCoRouteFnOld = s.toString();
									}
									FmcDataLink.setFltPlnGlobs();
									RouteFiler.load(s);
									FmcDataLink.resetAllTimers();
								}
							}
						}
						catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}
	
	void right3(ControlDisplayUnit cdu) {
		if (pgOfPages > 1) {
			if (busy == false) {
				busy = true;
				Thread t = new Thread(new ThreadTo(cdu, 3));
				t.setPriority(Thread.MIN_PRIORITY);
				t.start();
			}
		}
		else if (FmcDepArr.anyPackBusy() == false) {
			Thread t = new Thread(new ThreadR3(cdu));
			t.setPriority(Thread.MIN_PRIORITY);
			t.start();
		}
	}
	
	/**
	 * Worker for the waypoint (right) column on route pages. The row index is computed as in
	 * ThreadVia.
	 */
	class ThreadTo extends Thread {
		ControlDisplayUnit cdu;
		int line;
		
		ThreadTo(ControlDisplayUnit c, int i) {
			cdu = c;
			line = (pgOfPages - 2) * 5 + i - 1;
		}
		
		@Override
		public void run() {
			cdu.setBlankTime(300);
			if (line < 0 || line > lineAmo) {
				busy = false;
				return;                
			}
			StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[
					cdu.globScrPadIdx].transfer(null, 'r', 0).toString()));
			if (FmcValidEntry.emptyScratchpad(scrpad)) {
				// With an empty scratchpad, the row's waypoint text from getWptScratchpadText is
				// copied out.
				if (line < lineAmo) {
					Routes.RteBody rteBody = FmcRte.rteCduL.rteBody;
					cdu.fmcMsgBox.scrPadNew(rteBody.getWptScratchpadText(rteBody.
							via[line].refIdx));
				}
			}
			else if (cdu.isDeleteArmed()) {
				// Deletion is never carried out here. Rows before the last two give the
				// invalid-delete message, and the others do nothing.
				if (line < lineAmo - 1)
					cdu.fmcMsgBox.addInvalidDeleteMsg();
			}
			else if (cdu.ltMsg == false && line < lineAmo ){
				boolean modBefore = Core.cduL.ltExec;
				FmcRte.setModL();

				Routes.RteBody rteBody = FmcRte.rteCduL.rteBody;
				// addViaTo uses the same codes as addViaAwy. In addition, -1 clears the scratchpad
				// and erases the route when that entry itself started the modification.
				int found = rteBody.addViaTo(line, scrpad.toString(), FmcRte.desiredWptL, 0);
				if (found == 2) {
					if (modBefore == false)
						quickErase();
					cdu.fmcMsgBox.addNotInDataBaseMsg();
					busy = false;
					return;
				}
				else if (found == 1) {
					if (modBefore == false)              
						quickErase();
					cdu.fmcMsgBox.addInvalidEntryMsg();
					busy = false;
					return;
				}
				else if (found == 3)
					FmcGlobal.addLoMsg(cdu.fmcMsgBox, FmcGlobal.msgs.loRouteFull);
				else {
					if (found == -1 && modBefore == false)
						quickErase();
					cdu.fmcMsgBox.scrPadBlank();
				}
			}
			busy = false;
		}
	}
	
	void right4(ControlDisplayUnit cdu) {
		if (pgOfPages > 1) {
			if (busy == false) {
				busy = true;
				Thread t = new Thread(new ThreadTo(cdu, 4));
				t.setPriority(Thread.MIN_PRIORITY);
				t.start();
			}
		}
		else {
			cdu.setBlankTime(500);
			// On the header page, a purge needs the link on, an agreeing request page, an inactive
			// request and a timer of exactly -15.
			if (FmcDataLink.isDataLinkOn == true &&
					FmcDataLink.rteReqPgAgrees(true) && FmcDataLink.isRteReqInactive() &&
					FmcDataLink.fltplanRequestTimer == -15) {
				FmcDataLink.cduPurge();
			}
			else if (Option.ngFmc) {
				// NG layout: RTE COPY sits on this key, with the same active-route, timer and
				// situation-load checks as left5's classic copy.
				if (FmcRte.getViewIdL() == FmcRte.rteActive && 
						(FmcDataLink.fltplanRequestTimer > -14 ||
						FmcDataLink.rteReqPgAgrees(true) == false) &&
						FmcRte.rteCopyTimer <= .0f && Core.situLoadedTime > 4) {
					FmcRte.rteCopyTimer = 12000.0f;
					Thread t = new Thread(new ThreadRteCopy());
					t.setPriority(Thread.MIN_PRIORITY);
					t.start();
				}
			}
		}
	}
	
	/**
	 * On the header page, the NG layout opens the alternate list when an uplink is pending,
	 * otherwise the alternate page. The classic layout sends the company report for a non-empty
	 * active route with the link on.
	 */
	void right5(ControlDisplayUnit cdu) {
		if (pgOfPages > 1) {
			if (busy == false) {
				busy = true;
				Thread t = new Thread(new ThreadTo(cdu, 5));
				t.setPriority(Thread.MIN_PRIORITY);
				t.start();
			}
		}
		else if (Option.ngFmc)
			cdu.selectCduPage(CduHub.pg[FmcNg.altn2UplPending ? CduHub.pgAltnList : CduHub.pgAltnFour], 0);
		else {
			cdu.setBlankTime(500);
			if (FmcRte.getViewIdL() == FmcRte.rteActive&&
					FmcRte.isActRteEmpty() == false && FmcDataLink.isDataLinkOn)
				FmcDataLink.cduCoReport5R();
		}
	}
	
	void right6(ControlDisplayUnit cdu) {
		FmcRte.desiredWptL.cancel = true;
		cdu.setBlankTime(300);
		if (FmcDepArr.offsetAllowed(FmcRte.rteCduL.rteBody.leg[2]) &&
				(FmcRte.rteCduL.rteBody.rteLink.rteId == FmcRte.rteActive || FmcRte.rteCduL.rteBody == Routes.rteBody0)) {
			Thread t = new Thread(new ThreadOffset(cdu));
			t.setPriority(Thread.MIN_PRIORITY);
			t.start();
		}
		else {                                      
			int vi = FmcRte.getViewIdL();
			// Nothing happens for the route pending activation. Another inactive route calls
			// perform and clears all offsets when it returns false. The active route opens the
			// preflight page.
			if (vi != FmcRte.rteToBeAct) {
				if ((vi != FmcRte.rteActive && rteActivate.perform(cdu) == false))
					Routes.delOffsets();
				else if (vi == FmcRte.rteActive)
					FmcRte.selectPreFltPg(cdu);
			}
		}
	}
	
	/**
	 * Worker for lateral offset entry. The offset is stored in offsetNm, negative for left and
	 * positive for right, and a change marks the route modified and broadcasts with sendGlob(101).
	 */
	class ThreadOffset extends Thread {
		ControlDisplayUnit cdu;
		
		ThreadOffset(ControlDisplayUnit c) {
			cdu = c;
		}
		
		@Override
		public void run() {
			if (Option.ngFmc == false) {
				try {
					sleep(500);
				}
				catch (InterruptedException e) {}
			}              
			StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[
					cdu.globScrPadIdx].transfer(null, 'r', 0).toString()));
			if (FmcValidEntry.emptyScratchpad(scrpad) == false) {
				if (cdu.isDeleteArmed()) {
					if (FmcRte.rteCduL.rteBody.offsetNm != 0) {
						FmcRte.setModL();
						FmcNg.setHeadBit(8);                                  
						FmcRte.rteCduL.rteBody.offsetNm = 0;
						FmcRte.rteCduL.rteBody.sendGlob(101);
						cdu.fmcMsgBox.removeDeleteMsg();
					}
				}
				else if (cdu.ltMsg == false) {
					// "0", "00" and "000" clear the offset. The route is marked modified only if
					// an offset was set.
					if (scrpad.toString().equals("0") || scrpad.toString().equals("00") || scrpad.toString().equals("000")) {
						if (FmcRte.rteCduL.rteBody.offsetNm != 0) {
							FmcRte.setModL();
							FmcNg.setHeadBit(8);                                          
							FmcRte.rteCduL.rteBody.offsetNm = 0;
							FmcRte.rteCduL.rteBody.sendGlob(101);
						}
						cdu.fmcMsgBox.scrPadBlank();
					}
					else if (scrpad.length() < 2) {
						cdu.fmcMsgBox.addInvalidEntryMsg();
					}
					else {
						// The first character must be L (negative) or R (positive). Any other
						// letter is rejected before parsing.
						int sign = 1;
						if (scrpad.charAt(0) == 'L')
							sign = -1;
						else if (scrpad.charAt(0) != 'R') {
							cdu.fmcMsgBox.addInvalidEntryMsg();
							return;
						}
						try {
							// The digits after the letter must give 0-99: "L12" becomes -12, "R5"
							// becomes 5, and "R-3" parses to -3 and is rejected. A non-numeric
							// rest throws and is reported as invalid.
							int v = Integer.parseInt(scrpad.substring(1));
							if (v < 0 || v > 99)
								cdu.fmcMsgBox.addInvalidEntryMsg();
							else {
								v *= sign;
								if (v != FmcRte.rteCduL.rteBody.offsetNm) {
									FmcRte.setModL();
									FmcNg.setHeadBit(8);                                             
									FmcRte.rteCduL.rteBody.offsetNm = v;
									FmcRte.rteCduL.rteBody.sendGlob(101);
								}
								cdu.fmcMsgBox.scrPadBlank();
							}
						}
						catch (Exception e) {
							cdu.fmcMsgBox.addInvalidEntryMsg();
						}
					}
				}
			}
		}
	}
	
	/**
	 * Goes back one page, wrapping from page 1 to the last page (rtePageAmo). It then broadcasts
	 * the page and redraws.
	 */
	void pagePrev(ControlDisplayUnit cdu) {
		cdu.setBlankTime(300);      
		if (pgOfPages > 1)
			pgOfPages--;
		else
			pgOfPages = FmcRte.rteCduL.rteBody.rteLink.rtePageAmo;
		FmcRte.sendGlobPgsOf();
		processAll();
	}
	
	/**
	 * Goes forward one page, wrapping from the last page to page 1. It then broadcasts the page
	 * and redraws.
	 */
	void pageNext(ControlDisplayUnit cdu) {
		cdu.setBlankTime(300);            
		if (pgOfPages < FmcRte.rteCduL.rteBody.rteLink.rtePageAmo)
			pgOfPages++;
		else
			pgOfPages = 1;
		FmcRte.sendGlobPgsOf();
		processAll();
	}
}
