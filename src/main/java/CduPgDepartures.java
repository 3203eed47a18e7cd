// This page differs between L/R, therefore there are pgOfPagesL/R and SID packs L/R.

class CduPgDepartures extends CduHub.Page {

  /**
   * Both arguments go straight to the CduHub.Page constructor. cduId is set separately and keeps
   * its blank default until then.
   */
  CduPgDepartures(int pageNr, int ac) {
    super(pageNr, ac);
  }

  /**
   * Only 'L' is ever tested. Any other value, including the blank default, selects the right-side
   * state (displayR, depPackOtherR, depRwyArrayLenR, pgOfPagesR, holdUpR).
   */
  char cduId = ' ';
  // sid pack of the route currently displayed on this CDU
   
  private FmcDepArr.SidPack getSidPack() {
  // The display choice picks the pack. Values 1 and 2 pick route 1 or 2, except that the rte0 copy
  // is read when that route is active and the erase prompt is shown. Any other value falls back to
  // this side's other-airport pack.
  int dc = cduId=='L' ? FmcDepArr.displayL : FmcDepArr.displayR;
  if (dc==1)
    return FmcRte.rteActive == 1 && FmcVnav.isErasePromptDisplayed() ? FmcRte.rte0.sidPack : FmcRte.rte1.sidPack;
  else if (dc==2)
    return FmcRte.rteActive == 2 && FmcVnav.isErasePromptDisplayed() ? FmcRte.rte0.sidPack : FmcRte.rte2.sidPack;
  else
    return (cduId=='L') ? FmcDepArr.depPackOtherL : FmcDepArr.depPackOtherR;
  }
  

  /**
   * Repeats the page count that processAll computes, so paging wraps at the bound the page itself
   * uses. A shown transition pack returns its own maxPage. Otherwise the result is the larger of
   * the SID and runway page counts, at five rows per page.
   */
  int getMaxPage() {
    // rte stays rte0 for the other-airport display, so the selection test below then reads rte0's
    // selections.
    FmcRte.Rte rte = FmcRte.rte0;
    int arrayLenRwys = 0;

    int dc = cduId=='L' ? FmcDepArr.displayL : FmcDepArr.displayR;

    FmcDepArr.SidPack lsp;
    if (dc==1) {
      if (FmcDepArr.depTransPk1.showSidTransPack)
        return FmcDepArr.depTransPk1.maxPage;
      rte = (FmcRte.rteActive == 1 && FmcVnav.isErasePromptDisplayed()) ? FmcRte.rte0 : FmcRte.rte1;
      lsp = rte.sidPack;
      arrayLenRwys = rte.depRwyArrayLen;
    } else if (dc==2) {
      if (FmcDepArr.depTransPk2.showSidTransPack)
        return FmcDepArr.depTransPk2.maxPage;
      rte = (FmcRte.rteActive == 2 && FmcVnav.isErasePromptDisplayed()) ? FmcRte.rte0 : FmcRte.rte2;
      lsp = rte.sidPack;
      arrayLenRwys = rte.depRwyArrayLen;
    } else {
      if (cduId=='L') {
        lsp = FmcDepArr.depPackOtherL;
        arrayLenRwys = FmcDepArr.depRwyArrayLenL;
      } else {
        lsp = FmcDepArr.depPackOtherR;
        arrayLenRwys = FmcDepArr.depRwyArrayLenR;
      }
    }

    int maxPageSid;
    // A runway picked without a SID needs one extra row for the end-of-SID line, so every entry
    // plus that row is counted. With 5 SIDs this gives 5/5+1 = 2 pages, against (5-1)/5+1 = 1
    // otherwise.
    if (rte.depArrSel.selSid.isEmpty() && !rte.depArrSel.selSidRwy.isEmpty()) {
      maxPageSid = (lsp.arrayLen)/5+1;
    } else {
      maxPageSid = (lsp.arrayLen-1)/5+1;
    }
    // An empty list still gives one page: (0-1)/5 is 0 in Java integer division, plus 1. With 6
    // runways, (6-1)/5+1 = 2.
    int maxPageRwy = (arrayLenRwys-1)/5+1;
    if (maxPageSid < maxPageRwy) maxPageSid = maxPageRwy;
    return maxPageSid;
  }

  /**
   * The row right after the last SID (idx equal to the list length) gets the E_O_SID title. So
   * does row 1 of an empty list, because row 0 then holds -NONE-. Every other row gets a blank
   * 24-character line.
   */
  void dispEoSidLineTitle(int[] lineSmall, int idx, int arrayLenSids) {
    setDispLine(lineSmall, (idx==arrayLenSids || (idx==1 && arrayLenSids==0)) ? 
        "_E_O_SID________________" : "________________________");
  }

  // sid/rwy line used when a runway but no sid is selected
  void dispEo(int[] lineBold, StringBuilder sb, FmcDepArr.SidPack lsp, FmcRte.Rte rte, ScanRunway.RwyInfo[] depRwy,
      int arrayLenRwys, int idx) {
    // Matching entries are tagged <ACT> when this route is the active one and <SEL> otherwise.
    String sel = rte.rteId == FmcRte.rteActive ? "<ACT>" : "<SEL>";

    // The same builder serves all five rows, so it is cleared first.
    sb.delete(0, sb.length());
    if (idx < lsp.arrayLen) {
      sb.append(lsp.sl[idx].ident);
      // Every branch of this part leaves 13 characters for the left half, for example '-NONE-'
      // plus seven underscores, so the ident takes six columns before the seven-character tag.
      CduHub.insert_(sb, sb.length(), 6);

      if (rte.depArrSel.selSid.equals(lsp.sl[idx].ident)) {
        sb.append(sel).append("__");
      } else {
        sb.append("_______");
      }
    } else if (idx==0 || idx==lsp.arrayLen || (idx==1 && lsp.arrayLen==0)) {
      sb.append("-NONE-_______");
    } else {
      sb.append("_____________");
    }

    // The runway column runs on its own index bound, so a row can show a runway beside a blank SID
    // cell, or the reverse. The blank right half is 11 characters, which completes 24.
    if (idx < arrayLenRwys) {
      sb.append(rte.depArrSel.selSidRwy.equals(depRwy[idx].rwyStr) ? sel : "_____");
      // On the NG option the runway moves three columns right. The padding to column 24 absorbs
      // the shift.
      if (Option.ngFmc)
        sb.append("___");
      sb.append(depRwy[idx].rwyStr);
      CduHub.insert_(sb, sb.length(), 24);
    } else
      sb.append("___________");

    setDispLine(lineBold, sb.toString());
  }

  // sid/rwy line; blank where the list has no entry
  void disp(int[] lineBold, StringBuilder sb, FmcDepArr.SidPack lsp, FmcRte.Rte rte, ScanRunway.RwyInfo[] depRwy,
      int arrayLenRwys, int idx) {
    String sel = rte.rteId == FmcRte.rteActive ? "<ACT>" : "<SEL>";

    sb.delete(0, sb.length());
    if (idx < lsp.arrayLen) {
      sb.append(lsp.sl[idx].ident);
      CduHub.insert_(sb, sb.length(), 6);

      if (rte.depArrSel.selSid.equals(lsp.sl[idx].ident)) {
        sb.append(sel).append("__");
      } else {
        sb.append("_______");
      }
    } else if (idx==0) {
      sb.append("-NONE-_______");
    } else {
      sb.append("_____________");
    }

    if (idx < arrayLenRwys) {
      sb.append(rte.depArrSel.selSidRwy.equals(depRwy[idx].rwyStr) ? sel : "_____");
      if (Option.ngFmc)
        sb.append("___");
      sb.append(depRwy[idx].rwyStr);
      CduHub.insert_(sb, sb.length(), 24);
    } else
      sb.append("___________");

    setDispLine(lineBold, sb.toString());
  }

  void dispTrans(int[] lnS, int[] lnB, String rteStr, String rteStrSuff, StringBuilder sb,
      FmcDepArr.DepTransPack stp, int idx) {
    // idx % 5 == 0 marks the first row of a page. Its small line carries both section headers plus
    // the route label and suffix, instead of a single title.
    if (idx % 5 == 0) {
      String s0;
      // Left header: blank past the end of the list, SIDS while still within the SID entries or
      // for a route with an empty list, else TRANS or E_O_SID.
      if (idx > stp.arrayLenSidAndTrans) {
        s0 = "_________";
      } else if ((idx < stp.transStartIdx && idx < stp.arrayLenSidAndTrans) || stp.arrayLenSidAndTrans == 0
          && idx == 0) {
        // first case: within the sid list,
        // second case: route without sid
        s0 = "_SIDS____";
      } else {
        // end of the list with only a runway selected -> E_O_SID, otherwise TRANS
        s0 = (idx == stp.arrayLenSidAndTrans  && !stp.selRwy.isEmpty() && stp.selSid.isEmpty()) ? "_E_O_SID_" : "_TRANS___";
      }
      String s1;
      // Right header: RUNWAYS while the row is not past the runway count.
      if (idx > stp.arrayLenRwys) {
        s1 = "__________";
      } else {
        s1 = "___RUNWAYS";
      }
      // The builder is reused for the small line here and cleared again before the bold line is
      // built.
      sb.delete(0, sb.length()).append(s0).append(rteStr).append(s1).append(rteStrSuff);
      setDispLine(lnS, sb.toString());

    } else if (idx == stp.transStartIdx || (idx == stp.arrayLenSidAndTrans && idx < stp.transStartIdx && stp.transStartIdx < 200))
      setDispLine(lnS, "_TRANS__________________");
    else
      setDispLine(lnS, (idx == stp.arrayLenSidAndTrans || (stp.arrayLenSidAndTrans == 0 && idx == 1)) && !stp.selRwy.isEmpty()
          && stp.selSid.isEmpty() ? "_E_O_SID________________" : ((!stp.selTra.isEmpty() && idx<stp.arrayLenSidAndTrans && stp.selSidDone) ? "_TRANS__________________" :
                       "________________________"));

    // The bold line's left half comes from sidAndTrans and its right half from rwy, each padded as
    // in disp.
    sb.delete(0, sb.length());
    // route without sid list
    if (idx == 0 && stp.arrayLenSidAndTrans == 0) {
      sb.append("-NONE-_______");
    } else if ((idx == 1) && (stp.sidAndTrans[idx].isEmpty()) ) {
      // Row 1 with an empty entry also shows -NONE-. This test reads sidAndTrans[1] directly, so
      // that element must exist whenever row 1 is drawn.
      sb.append("-NONE-_______");
    // sid and transition entries
    } else if (idx < stp.arrayLenSidAndTrans) {
      sb.append(stp.sidAndTrans[idx]);
      CduHub.insert_(sb, sb.length(), 6);
      // An entry is tagged <SEL> when it matches selSid within the SID part or selTra within the
      // transition part. The last entry is also tagged once a transition is chosen and selSidDone
      // is set.
      if (((idx < stp.transStartIdx && stp.selSid.equals(stp.sidAndTrans[idx])) || (idx >= stp.transStartIdx && stp.selTra.equals(stp.sidAndTrans[idx])))
          || (!stp.selTra.isEmpty() && idx == stp.arrayLenSidAndTrans -1 && stp.selSidDone)
         ) {
        sb.append("<SEL>__");
      } else {
        sb.append("_______");
      }
    } else if (idx == stp.arrayLenSidAndTrans && idx<= stp.transStartIdx && stp.transStartIdx < 200) {
      // At the row just past the list, -NONE- is offered when transStartIdx is at or beyond that
      // row and below 200.
      sb.append("-NONE-_______");
    } else {
      // empty line for select
      sb.append((idx == stp.arrayLenSidAndTrans || (stp.arrayLenSidAndTrans == 0 && idx == 1)) && !stp.selRwy.isEmpty()
          && stp.selSid.isEmpty() ? "-NONE-_______" : "_____________");
    }

    // runways are always listed on the right
    if (idx < stp.arrayLenRwys) {
      // Runways in this layout are tagged only <SEL>, never <ACT>.
      if (stp.selRwy.equals(stp.rwy[idx]))
        sb.append("<SEL>");
      else
        sb.append("_____");
      if (Option.ngFmc)
        sb.append("___");
      sb.append(stp.rwy[idx]);
      CduHub.insert_(sb, sb.length(), 24);
    } else {
      sb.append("___________");
    }

    setDispLine(lnB, sb.toString());
  }

  /**
   * Draws the whole page into the display lines. It takes this side's page number and display
   * choice, then shows hold-up text if present. It then resolves the route and SID pack, sets the
   * LSK 6 prompts, and blanks the page when the pack is missing or belongs to another origin.
   * Last, it draws either the transition layout or the SID/runway layout, each clamping the page
   * number first.
   */
  void processAll() {
    // nothing to show on a network client
    if (!Network.notClient())
      return;

    // Any exception while drawing is printed, and the lines already set stay as they are.
    try {
      // hu starts as the left hold-up and is switched only on the right side.
      FmcDepArr.HoldUp hu = FmcDepArr.holdUpL;
      String rteStr = "_____";
      String rteStrSuff = "";

      int dc;
      if (cduId=='L') {
        pgOfPages = FmcDepArr.pgOfPagesL;
        dc = FmcDepArr.displayL;
      } else {
        pgOfPages = FmcDepArr.pgOfPagesR;
        dc = FmcDepArr.displayR;
        hu = FmcDepArr.holdUpR;
      }

      FmcDepArr.DepTransPack stp = null;
      FmcRte.Rte rte = FmcRte.rte0;
      // While a selection is held up, the page shows the hold-up title and first two rows and
      // stops. The page number is left unchanged.
      if (hu.depSelHoldUp) {
        setDispLine(CduHub.DSP_TIT, hu.huTi);
        setDispLine(CduHub.DSP_L1S, hu.hu1s);
        setDispLine(CduHub.DSP_L1B, hu.hu1B);
        setDispLine(CduHub.DSP_L2S, hu.hu2s);
        setDispLine(CduHub.DSP_L2B, hu.hu2B);
        setDispLine(CduHub.DSP_L3S, "________________________");
        setDispLine(CduHub.DSP_L3B, "________________________");
        setDispLine(CduHub.DSP_L4S, "________________________");
        setDispLine(CduHub.DSP_L4B, "________________________");
        setDispLine(CduHub.DSP_L5S, "________________________");
        setDispLine(CduHub.DSP_L5B, "________________________");

        setDispLine(CduHub.DSP_L6B, "<INDEX____________ROUTE>");
        return;
      }

      // These are starting values from rte0. Every branch below replaces depRwy.
      ScanRunway.RwyInfo[] depRwy = rte.depRwy;
      int arrayLenRwys = 0;
      boolean other = false;

      FmcDepArr.SidPack lsp;
      if (dc==1) {
        if (FmcDepArr.depTransPk1.showSidTransPack)
          stp = FmcDepArr.depTransPk1;
        // Same rule as getSidPack: during the erase prompt on the active route, the rte0 copy is
        // shown.
        rte = (FmcRte.rteActive == 1 && FmcVnav.isErasePromptDisplayed()) ? FmcRte.rte0 : FmcRte.rte1;
        lsp = rte.sidPack;
        depRwy = rte.depRwy;
        arrayLenRwys = rte.depRwyArrayLen;
        rteStr = "RTE_1";
        rteStrSuff = "---------+++++-";
      } else if (dc==2) {
        if (FmcDepArr.depTransPk2.showSidTransPack)
          stp = FmcDepArr.depTransPk2;
        rte = (FmcRte.rteActive == 2 && FmcVnav.isErasePromptDisplayed()) ? FmcRte.rte0 : FmcRte.rte2;
        lsp = rte.sidPack;
        depRwy = rte.depRwy;
        arrayLenRwys = rte.depRwyArrayLen;
        rteStr = "RTE_2";
        rteStrSuff = "---------+++++-";
      } else {
        if (cduId=='L') {
          lsp = FmcDepArr.depPackOtherL;
          depRwy = FmcDepArr.otherDepRwyL;
          arrayLenRwys = FmcDepArr.depRwyArrayLenL;
        } else {
          lsp = FmcDepArr.depPackOtherR;
          depRwy = FmcDepArr.otherDepRwyR;
          arrayLenRwys = FmcDepArr.depRwyArrayLenR;
        }
        // The other-airport display sets no route label, so rteStr stays blank and rte stays rte0.
        other = true;
      }

      setDispLine(CduHub.DSP_L6S, "------------------------");
      // ERASE is offered only when the shown route is the rte0 copy. left6 applies the same test
      // to choose between erasing and going back to the index page.
      if (other || rte!=FmcRte.rte0)
        setDispLine(CduHub.DSP_L6B, "<INDEX____________ROUTE>");
      else
        setDispLine(CduHub.DSP_L6B, "<ERASE____________ROUTE>");

      // && binds tighter than ||, so a null pack always blanks the page. An airport that differs
      // from the route origin blanks it only when dc is not 3.
      if (lsp==null || !(lsp.apt.equals(rte.sbOrig.toString())) && dc != 3) {
        // While the new-airport timer runs, the earlier lines are left on screen instead of being
        // blanked.
        if (FmcDepArr.newAptResetPermissionTimer>0)
             return;
        setDispLine(CduHub.DSP_TIT, "________DEPARTURES__1/1_++++++++++++++++++-");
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

        // Both the page's own number and this side's shared counter go back to 1.
        pgOfPages = 1;
        if (cduId=='L') {
          FmcDepArr.pgOfPagesL = 1;
        } else {
          FmcDepArr.pgOfPagesR = 1;
        }
        return;
      }

      if (stp!=null) {
        int maxPage = stp.maxPage;
        // If the list has shrunk since the page was chosen, the page number drops to the last page
        // and is stored in this side's counter.
        if (pgOfPages>maxPage) {
          pgOfPages = maxPage;
          if (cduId=='L')
            FmcDepArr.pgOfPagesL=maxPage;
          else
            FmcDepArr.pgOfPagesR=maxPage;
        }

        StringBuilder sb = new StringBuilder();
        // The title is padded toward 24 characters: one underscore is inserted at index 18, then
        // one is appended, each only while shorter than 24. A four-letter airport on page 1/2
        // gives 3+4+12+3 = 22 characters, which become 24 after both pads.
        sb.append("___").append(stp.apt).append("_DEPARTURES_").append(pgOfPages).append('/').append(maxPage);
        if (sb.length()<24) {
          sb.insert(18,'_');
        }
        if (sb.length()<24) {
          sb.append('_');
        }
        sb.append("+++++++++++++++++++-");
        setDispLine(CduHub.DSP_TIT, sb.toString());

        // First row index of the page: page 1 starts at 0, page 3 at 10. A page number of 0 would
        // give -5, which is raised to 0.
        int idx = pgOfPages * 5 - 5;
        if (idx < 0)
          idx = 0;

        // Each call draws one small/bold pair and then advances idx, so the five calls cover idx
        // through idx+4.
        dispTrans(CduHub.DSP_L1S, CduHub.DSP_L1B, rteStr, rteStrSuff, sb, stp, idx++);
        dispTrans(CduHub.DSP_L2S, CduHub.DSP_L2B, rteStr, rteStrSuff, sb, stp, idx++);
        dispTrans(CduHub.DSP_L3S, CduHub.DSP_L3B, rteStr, rteStrSuff, sb, stp, idx++);
        dispTrans(CduHub.DSP_L4S, CduHub.DSP_L4B, rteStr, rteStrSuff, sb, stp, idx++);
        dispTrans(CduHub.DSP_L5S, CduHub.DSP_L5B, rteStr, rteStrSuff, sb, stp, idx++);
      } else {
        boolean showEo = false;
        int maxPageSid;
        // This must stay in step with getMaxPage so that paging and drawing agree on the last
        // page.
        if (rte.depArrSel.selSid.isEmpty() && !rte.depArrSel.selSidRwy.isEmpty()) {
          maxPageSid = (lsp.arrayLen)/5+1;
          showEo = true;
        } else {
          maxPageSid = (lsp.arrayLen-1)/5+1;
        }
        int maxPageRwy = (arrayLenRwys-1)/5+1;
        int maxPage = (maxPageSid > maxPageRwy) ? maxPageSid : maxPageRwy;
        
        if (pgOfPages>maxPage) {
          pgOfPages = maxPage;
          if (cduId=='L')
            FmcDepArr.pgOfPagesL=maxPage;
          else
            FmcDepArr.pgOfPagesR=maxPage;
        }

        StringBuilder sb = new StringBuilder();
        sb.append("___").append(lsp.apt).append("_DEPARTURES_").append(pgOfPages).append('/').append(maxPage);
        if (sb.length()<24) {
          sb.insert(18,'_');
        }
        if (sb.length()<24) {
          sb.append('_');
        }
        sb.append("+++++++++++++++++++-");
        setDispLine(CduHub.DSP_TIT, sb.toString());

        int idx = pgOfPages * 5 - 5;
        if (idx < 0)
          idx = 0;

        if (showEo) {
          // The first row's left header is SIDS within the list. E_O_SID appears only when the row
          // just past the list is also the page's first row, and otherwise the header is blank.
          setDispLine(
              CduHub.DSP_L1S,
              ((idx >= lsp.arrayLen && idx != 0) ? (idx == lsp.arrayLen && idx%5==0 ? "_E_O_SID_" : "_________") : "_SIDS____") + rteStr
                  + (idx < arrayLenRwys ? "___RUNWAYS" : "__________") + rteStrSuff);
          // Rows 2–5 take their titles from their own index, so the E_O_SID title lands above
          // whichever row follows the last SID.
          dispEoSidLineTitle(CduHub.DSP_L2S, idx + 1, lsp.arrayLen);
          dispEoSidLineTitle(CduHub.DSP_L3S, idx + 2, lsp.arrayLen);
          dispEoSidLineTitle(CduHub.DSP_L4S, idx + 3, lsp.arrayLen);
          dispEoSidLineTitle(CduHub.DSP_L5S, idx + 4, lsp.arrayLen);

          dispEo(CduHub.DSP_L1B, sb, lsp, rte, depRwy, arrayLenRwys, idx++);
          dispEo(CduHub.DSP_L2B, sb, lsp, rte, depRwy, arrayLenRwys, idx++);
          dispEo(CduHub.DSP_L3B, sb, lsp, rte, depRwy, arrayLenRwys, idx++);
          dispEo(CduHub.DSP_L4B, sb, lsp, rte, depRwy, arrayLenRwys, idx++);
          // The last call needs no increment because idx is not used afterwards.
          dispEo(CduHub.DSP_L5B, sb, lsp, rte, depRwy, arrayLenRwys, idx);

        } else { // !showEo
          // Without the end-of-SID row, rows 2–5 need no titles, and only the first row carries
          // the headers.
          setDispLine(CduHub.DSP_L1S, ((idx >= lsp.arrayLen && idx != 0) ? "_________" : "_SIDS____") + rteStr
              + (idx < arrayLenRwys ? "___RUNWAYS" : "__________") + rteStrSuff);
          setDispLine(CduHub.DSP_L2S, "________________________");
          setDispLine(CduHub.DSP_L3S, "________________________");
          setDispLine(CduHub.DSP_L4S, "________________________");
          setDispLine(CduHub.DSP_L5S, "________________________");

          disp(CduHub.DSP_L1B, sb, lsp, rte, depRwy, arrayLenRwys, idx++);
          disp(CduHub.DSP_L2B, sb, lsp, rte, depRwy, arrayLenRwys, idx++);
          disp(CduHub.DSP_L3B, sb, lsp, rte, depRwy, arrayLenRwys, idx++);
          disp(CduHub.DSP_L4B, sb, lsp, rte, depRwy, arrayLenRwys, idx++);
          disp(CduHub.DSP_L5B, sb, lsp, rte, depRwy, arrayLenRwys, idx);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Handles a left-key selection away from the caller. It is itself a Thread, but the key handlers
   * wrap it in a new Thread, so run executes on that wrapper.
   */
  class ThreadL extends Thread {
    ControlDisplayUnit cdu;
    int line;

    ThreadL(ControlDisplayUnit cdu, int line) {
      this.cdu = cdu;
      // The list index is fixed when the key is pressed. For example, key 3 on page 2 gives
      // (2-1)*5+3-1 = 7.
      this.line = (pgOfPages-1)*5 +line-1;
    }

    public void run() {
      // A key press is dropped while the departure pack is busy or loading.
      if (FmcDepArr.depPackBusy || FmcDepArr.loading)
        return;

      cdu.setBlankTime(700);

      // A pending hold-up for this CDU stops the selection.
      if (FmcDepArr.isDepSelHoldUp(cdu))
        return;
      
      // Without the NG option, the selection waits 300 ms first.
      if (!Option.ngFmc) {
        try { sleep(300); } catch (InterruptedException e) {}
      }

      // Only displays 1 and 2 accept a selection; any other display returns. This side's page
      // counter is reset to 1 before the selection is applied.
      FmcRte.Rte rte;
      FmcDepArr.DepTransPack stp;
      if (cduId=='L') {
        if (FmcDepArr.displayL==1) {
          rte = (FmcRte.rteActive == 1 && FmcVnav.isErasePromptDisplayed()) ? FmcRte.rte0 : FmcRte.rte1;
          stp = FmcDepArr.depTransPk1;
          FmcDepArr.pgOfPagesL = 1;
        } else if (FmcDepArr.displayL==2) {
          rte = (FmcRte.rteActive == 2 && FmcVnav.isErasePromptDisplayed()) ? FmcRte.rte0 : FmcRte.rte2;
          stp = FmcDepArr.depTransPk2;
          FmcDepArr.pgOfPagesL = 1;
        } else
          return;
      } else {
        if (FmcDepArr.displayR==1) {
          rte = (FmcRte.rteActive == 1 && FmcVnav.isErasePromptDisplayed()) ? FmcRte.rte0 : FmcRte.rte1;
          stp = FmcDepArr.depTransPk1;
          FmcDepArr.pgOfPagesR = 1;
        } else if (FmcDepArr.displayR==2) {
          rte = (FmcRte.rteActive == 2 && FmcVnav.isErasePromptDisplayed()) ? FmcRte.rte0 : FmcRte.rte2;
          stp = FmcDepArr.depTransPk2;
          FmcDepArr.pgOfPagesR = 1;
        } else
          return;
      }

      // Left keys pass the row as the third argument with -1 as the fourth, while ThreadR does the
      // reverse. getSidPack is read at this moment, not at key press.
      stp.set(rte, getSidPack(), line, -1, cdu);
    }
  }

  /**
   * Each left key 1–5 starts a minimum-priority thread for its row, so the selection work runs
   * outside the caller.
   */
  void left1(ControlDisplayUnit cdu) {
    Thread th = new Thread(new ThreadL(cdu, 1));
    th.setPriority(Thread.MIN_PRIORITY);
    th.start();
  }

  void left2(ControlDisplayUnit cdu) {
    Thread th = new Thread(new ThreadL(cdu, 2));
    th.setPriority(Thread.MIN_PRIORITY);
    th.start();
  }

  void left3(ControlDisplayUnit cdu) {
    Thread th = new Thread(new ThreadL(cdu, 3));
    th.setPriority(Thread.MIN_PRIORITY);
    th.start();
  }

  void left4(ControlDisplayUnit cdu) {
    Thread th = new Thread(new ThreadL(cdu, 4));
    th.setPriority(Thread.MIN_PRIORITY);
      th.start();
  }

  void left5(ControlDisplayUnit cdu) {
    Thread th = new Thread(new ThreadL(cdu, 5));
    th.setPriority(Thread.MIN_PRIORITY);
    th.start();
  }

  /**
   * Left key 6 follows the prompt drawn by processAll: erase when the rte0 copy of the active
   * route is shown, otherwise the departure/arrival index page.
   */
  void left6(ControlDisplayUnit cdu) {
    boolean erase = false;

    int dc = cduId=='L' ? FmcDepArr.displayL : FmcDepArr.displayR;
    if (dc==1)
      erase = (FmcRte.rteActive == 1 && FmcVnav.isErasePromptDisplayed());
    else if (dc==2)
      erase = (FmcRte.rteActive == 2 && FmcVnav.isErasePromptDisplayed());

    if (erase) {
      // The erase goes through this side's own switch-or-erase action.
      cdu.setBlankTime(500);
      if (cduId=='L') FmcRte.rteSwitchOrEraseL.perform(); else FmcRte.rteSwitchOrEraseR.perform();
    } else
      cdu.selectCduPage(CduHub.pg[CduHub.pgDepArrIndex], 300);
  }

  /**
   * Same flow as ThreadL, except that the row is passed in the fourth argument of set.
   */
  class ThreadR extends Thread {
    ControlDisplayUnit cdu;
    int line;

    ThreadR(ControlDisplayUnit cdu, int line) {
      this.cdu = cdu;
      this.line = (pgOfPages-1)*5 +line-1;
    }

    public void run() {
      if (FmcDepArr.depPackBusy || FmcDepArr.loading) 
        return;

      cdu.setBlankTime(700);

      if (FmcDepArr.isDepSelHoldUp(cdu))
        return;

      if (!Option.ngFmc) {
        try { sleep(300); } catch (InterruptedException e) {}
      }

      FmcRte.Rte rte;
      FmcDepArr.DepTransPack stp;
      if (cduId=='L') {
        if (FmcDepArr.displayL==1) {
          rte = (FmcRte.rteActive == 1 && FmcVnav.isErasePromptDisplayed()) ? FmcRte.rte0 : FmcRte.rte1;
          stp = FmcDepArr.depTransPk1;
          FmcDepArr.pgOfPagesL = 1;
        } else if (FmcDepArr.displayL==2) {
          rte = (FmcRte.rteActive == 2 && FmcVnav.isErasePromptDisplayed()) ? FmcRte.rte0 : FmcRte.rte2;
          stp = FmcDepArr.depTransPk2;
          FmcDepArr.pgOfPagesL = 1;
        } else
          return;
      } else {
        if (FmcDepArr.displayR==1) {
          rte = (FmcRte.rteActive == 1 && FmcVnav.isErasePromptDisplayed()) ? FmcRte.rte0 : FmcRte.rte1;
          stp = FmcDepArr.depTransPk1;
          FmcDepArr.pgOfPagesR = 1;
        } else if (FmcDepArr.displayR==2) {
          rte = (FmcRte.rteActive == 2 && FmcVnav.isErasePromptDisplayed()) ? FmcRte.rte0 : FmcRte.rte2;
          stp = FmcDepArr.depTransPk2;
          FmcDepArr.pgOfPagesR = 1;
        } else
          return;
      }

      // The third argument is -1, so set receives the row only in the fourth position.
      stp.set(rte, getSidPack(), -1, line, cdu);
    }
  }

  /**
   * Right keys 1–5 mirror the left keys and use ThreadR for their row.
   */
  void right1(ControlDisplayUnit cdu) {
    Thread th = new Thread(new ThreadR(cdu, 1));
    th.setPriority(Thread.MIN_PRIORITY);
    th.start();
  }

  void right2(ControlDisplayUnit cdu) {
    Thread th = new Thread(new ThreadR(cdu, 2));
    th.setPriority(Thread.MIN_PRIORITY);
    th.start();
  }

  void right3(ControlDisplayUnit cdu) {
    Thread th = new Thread(new ThreadR(cdu, 3));
    th.setPriority(Thread.MIN_PRIORITY);
    th.start();
  }

  void right4(ControlDisplayUnit cdu) {
    Thread th = new Thread(new ThreadR(cdu, 4));
    th.setPriority(Thread.MIN_PRIORITY);
    th.start();
  }

  void right5(ControlDisplayUnit cdu) {
    Thread th = new Thread(new ThreadR(cdu, 5));
    th.setPriority(Thread.MIN_PRIORITY);
    th.start();
  }

  /**
   * Right key 6 opens the page stored at CduHub.pgRteL with a 500 ms delay.
   */
  void right6(ControlDisplayUnit cdu) {
    cdu.selectCduPage(CduHub.pg[CduHub.pgRteL], 500);
  }

  /**
   * The previous-page key wraps from page 1 to the last page given by getMaxPage. A pending
   * hold-up is cleared instead, and both sides' counters reset to 1.
   */
  void pagePrev(ControlDisplayUnit cdu) {
    cdu.setBlankTime(500);

    if (FmcDepArr.isDepSelHoldUp(cdu)) {
      FmcDepArr.setOffDepSelHoldUp(cdu);
      FmcDepArr.pgOfPagesL = 1;
      FmcDepArr.pgOfPagesR = 1;
      processAll();
      return;
    }

    if (pgOfPages > 1)
      --pgOfPages;
    else
      pgOfPages = getMaxPage();

    // This must be written back because processAll reloads pgOfPages from the side's counter;
    // without it the change would be lost.
    if (cduId=='L')
      FmcDepArr.pgOfPagesL = pgOfPages;
    else
      FmcDepArr.pgOfPagesR = pgOfPages;

    processAll();
  }

  /**
   * The next-page key wraps from the last page back to 1, with the same hold-up handling as
   * pagePrev.
   */
  void pageNext(ControlDisplayUnit cdu) {
    cdu.setBlankTime(500);

    if (FmcDepArr.isDepSelHoldUp(cdu)) {
      FmcDepArr.setOffDepSelHoldUp(cdu);
      FmcDepArr.pgOfPagesL = 1;
      FmcDepArr.pgOfPagesR = 1;
      processAll();
      return;
    }

    int maxPage = getMaxPage();
    if (pgOfPages < maxPage)
      ++pgOfPages;
    else
      pgOfPages = 1;

    // Stored for the same reason as in pagePrev, before processAll redraws.
    if (cduId=='L')
      FmcDepArr.pgOfPagesL = pgOfPages;
    else
      FmcDepArr.pgOfPagesR = pgOfPages;

    processAll();
  }
}
