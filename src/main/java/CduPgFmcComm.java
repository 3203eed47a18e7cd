/** Superclass for CduPgFmcCommL and CduPgFmcCommR: CDU-Page FMCCOMM 1/2 and 2/2. */

class CduPgFmcComm extends CduHub.Page {

CduPgFmcComm(int tp, int id_) {

  super(tp, id_);
}


void processAll() {

  // Nothing is drawn unless Network.notClient() is true; in that case one of three layouts is
  // written: the NG single page, the classic 1/2 page, or the classic 2/2 page.
  if (Network.notClient()) {
    if (Option.ngFmc) {
      setDispLine(CduHub.DSP_TIT, "________FMC_COMM________");
      // Each small line above a prompt shows UPLINK only while its request timer equals exactly
      // -15.0f; any other timer value leaves the line blank.
      setDispLine(CduHub.DSP_L1S, FmcDataLink.fltplanRequestTimer == -15.0f ? "_UPLINK_________________" : "________________________");
      setDispLine(CduHub.DSP_L1B, FmcRte.rteActive == 2 ? "<RTE_2_______POS_REPORT>" : "<RTE_1_______POS_REPORT>");
      // i counts the alternate states: alternate 1 requested adds one and alternate 2 uplinked
      // adds one. If both are true, i is 2 and the line reads UPLINK(2); if only one is true, it
      // reads plain UPLINK.
      int i = 0;
      if (FmcDataLink.altn1ReqTimer == -15.0f) i++;  // requested
      if (FmcDataLink.altn2Uplinked)           i++;  // uplinked
      setDispLine(CduHub.DSP_L2S, i == 1 ?           "_UPLINK_________________" :
                                  i == 2 ?           "_UPLINK(2)______________" : "________________________");
      setDispLine(CduHub.DSP_L2B,                    "<ALTN___________________");
      setDispLine(CduHub.DSP_L3S, FmcDataLink.perfInitReqTimer == -15.0f ? "_UPLINK_________________" : "________________________");
      setDispLine(CduHub.DSP_L3B,                    "<PERF___________________");
      setDispLine(CduHub.DSP_L4S, FmcDataLink.tkofRefReqTimer == -15.0f ? "_UPLINK_________________" : "________________________");
      setDispLine(CduHub.DSP_L4B,                    "<TAKEOFF________________");
      // With no active route (rteActive 0), both the WIND prompt and its uplink line are blanked.
      if (FmcRte.rteActive == 0) {
        setDispLine(CduHub.DSP_L5S,                  "________________________");
        setDispLine(CduHub.DSP_L5B,                  "________________________");
      }
      else {
        setDispLine(CduHub.DSP_L5S, FmcDataLink.rteWindRequestTimer == -15.0f ? "_UPLINK_________________" : "________________________");
        setDispLine(CduHub.DSP_L5B,                  "<WIND___________________");
      }
      setDispLine(CduHub.DSP_L6S, FmcDataLink.desWindRequestTimer == -15.0f ? "_UPLINK________DATA_LINK" : "_______________DATA_LINK");
      setDispLine(CduHub.DSP_L6B,                    "<DES_FORECAST___________");
      // This second write to the same line replaces the one just above. It shows READY while the
      // data link is on; otherwise it shows the cduCommFaultR text after the prompt.
      setDispLine(CduHub.DSP_L6B, FmcDataLink.isDataLinkOn          ?                   "<DES_FORECAST______READY" :
                                  "<DES_FORECAST____" + FmcDataLink.cduCommFaultR);
      // Returning here stops the shared block at the end from overwriting the NG page, because
      // that block blanks the fourth and fifth rows and rewrites the sixth.
      return;
    }
    else if (pgOfPages == 1) {
      setDispLine(CduHub.DSP_TIT, "_______FMC_COMM_____1/2_++++++++++++++++-");
      setDispLine(CduHub.DSP_L1S, FmcDataLink.fltplanRequestTimer == -15.0f ? "_UPLINK_________________" : "________________________");
      setDispLine(CduHub.DSP_L1B, FmcRte.rteActive == 2 ? "<RTE_2_______POS_REPORT>" : "<RTE_1_______POS_REPORT>");
      setDispLine(CduHub.DSP_L2S, FmcDataLink.desWindRequestTimer == -15.0f ? "_UPLINK_________________" : "________________________");
      setDispLine(CduHub.DSP_L2B,                  "<DES_FORECAST___________");
      if (FmcRte.rteActive == 0) {
        setDispLine(CduHub.DSP_L3S,                "________________________");
        setDispLine(CduHub.DSP_L3B,                "________________________");
      }
      else {
        setDispLine(CduHub.DSP_L3S, FmcDataLink.rteWindRequestTimer == -15.0f ? "_UPLINK_________________" : "________________________");
        setDispLine(CduHub.DSP_L3B,                "<RTE_DATA_______________");
      }
    }
    else {
      setDispLine(CduHub.DSP_TIT, "_______FMC_COMM_____2/2_++++++++++++++++-");
      setDispLine(CduHub.DSP_L1S, "_RTE_REQUEST____CO_ROUTE");
      // An empty company-route name shows ten dashes. Otherwise the name goes through
      // CduHub.insert_ with 0 and 10 before the SEND prefix is put in front.
      String s = Fans.coRte.toString();
      StringBuilder sb = new StringBuilder();
      if (s.isEmpty())
        sb.append("----------");
      else {
        sb.append(s);
        CduHub.insert_(sb, 0, 10);
      }

      // The prefix follows the flight-plan request timer. Below -8 it shows SENT with an extra
      // suffix, from -8 up to below -1 it shows SENDING, and at -1 or above it shows the SEND
      // prompt; for example, -5 gives SENDING.
      if      (FmcDataLink.fltplanRequestTimer <  -8.0f) {sb.insert(0, "<SENDSENT_____"); sb.append("+++++----+");} // sent
      else if (FmcDataLink.fltplanRequestTimer <  -1.0f)     sb.insert(0, "SENDING_______");
      else                                                   sb.insert(0, "<SEND_________");
      setDispLine(CduHub.DSP_L1B, sb.toString());

      if (FmcRte.rteActive == 0) {
        setDispLine(CduHub.DSP_L2S,              "________________________");
        setDispLine(CduHub.DSP_L2B,              "________________________");
      }
      else {
        setDispLine(CduHub.DSP_L2S,              "_WIND_REQUEST___________");
        // The wind request uses the same staging plus one more band. Below -14 (for example -15)
        // it shows the plain SEND prompt, from -14 up to below -8 it shows SENT, and from -8 up to
        // below -1 it shows SENDING.
        if      (FmcDataLink.rteWindRequestTimer <    -14.0f)  setDispLine(CduHub.DSP_L2B, "<SEND___________________");
        else if (FmcDataLink.rteWindRequestTimer <     -8.0f) {
          setDispLine(CduHub.DSP_L2B,            "<SENDSENT_______________+++++----+"); // sent
        }
        else if (FmcDataLink.rteWindRequestTimer <     -1.0f)  setDispLine(CduHub.DSP_L2B, "SENDING_________________");
        else                                                   setDispLine(CduHub.DSP_L2B, "<SEND___________________");
      }
      setDispLine(CduHub.DSP_L3S,                "________________________");
      setDispLine(CduHub.DSP_L3B,                "________________________");
    }
    // Only the two classic pages reach this block, because the NG layout has already returned.
    setDispLine(CduHub.DSP_L4S,                  "________________________");
    setDispLine(CduHub.DSP_L4B,                  "________________________");
    setDispLine(CduHub.DSP_L5S,                  "________________________");
    setDispLine(CduHub.DSP_L5B,                  "________________________");
    setDispLine(CduHub.DSP_L6S,                  "_______________DATA_LINK");
    setDispLine(CduHub.DSP_L6B, FmcDataLink.isDataLinkOn          ?                   "___________________READY" :
                                "_________________" + FmcDataLink.cduCommFaultR);
  }
}


// sends the company route request on a separate thread
class ThreadCoRteSend extends Thread {

  ControlDisplayUnit cdu;

  //--------------------------------------------------------------------------------------------------

  ThreadCoRteSend(ControlDisplayUnit cdu_) {

    cdu = cdu_;
  }


  public void run() {

    // When route 1 is active, the name goes to route 2; otherwise it goes to route 1. rteNumReq
    // records which route number the request is for.
    String s = Fans.coRte.toString();
    StringBuilder sb;
    int i,j;

    int qsRte;
    if (FmcRte.rteActive == 1) {
      qsRte = Glob.qsFmcRte2;
      FmcDataLink.rteNumReq = 2;
      FmcRte.rte2.strCoRouteFn    = s;
      FmcRte.rte2.strCoRouteFnOld = s.toString();
    }
    else {
      qsRte = Glob.qsFmcRte1;
      FmcDataLink.rteNumReq = 1;
      FmcRte.rte1.strCoRouteFn    = s;
      FmcRte.rte1.strCoRouteFnOld = s.toString();
    }

    // edit active or inactive route
    sb = new StringBuilder(Glob.qs[qsRte].transfer(null, 'r', 0).toString());
    // The record is read and walked by semicolons: the search starts at index 10, and the first
    // two fields after that point are skipped. The text between the second and third semicolon is
    // then replaced by the name, and the record is written back.
    i = sb.indexOf(";", 10) + 1;          // skip comment field
    i = sb.indexOf(";",  i) + 1;          // skip flightplan field
    j = sb.indexOf(";",  i);              // coroute field
    Glob.qs[qsRte].transfer(sb.replace(i, j, s).toString(), 'w', 1);

    // The flight-plan request is issued only after the edited route record has been written.
    FmcDataLink.cduFltplanRequest3L(false, true);

  }  // run()

} // ThreadCoRteSend


// left line 1: on 2/2 send route request, else RTE page

void left1(ControlDisplayUnit cdu) {

  // On classic page 2/2 this key sends the request; on page 1/2 or in NG mode it acts as the RTE
  // key.
  if (pgOfPages != 1 && !Option.ngFmc) {

    cdu.setBlankTime(300);

    // If a name is set, the route record is edited on a low-priority thread, which then issues the
    // request. With no name, the request goes out directly, but only when a route is available for
    // uplink.
    if (!Fans.coRte.isEmpty()) {
      Thread t = new Thread(new ThreadCoRteSend(cdu));
      t.setPriority(Thread.MIN_PRIORITY);
      t.start();
    }
    else if (FmcDataLink.rteForUplinkAvail)
      FmcDataLink.cduFltplanRequest3L(false, true);
  }

  else cdu.keyRte.process();
}


void left2(ControlDisplayUnit cdu) {

  // In NG mode this opens the alternate list once alternate 2 has been uplinked, and the other
  // alternate page otherwise. Classic 1/2 opens the descent forecasts, and classic 2/2 requests
  // winds, but only with an active route.
  if (Option.ngFmc) {
    cdu.selectCduPage(CduHub.pg[FmcDataLink.altn2Uplinked ? CduHub.pgAltnList : CduHub.pgAltnFour], 0);
  }
  else if (pgOfPages == 1) {
    cdu.selectCduPage(CduHub.pg[CduHub.pgDesForecasts], 500);
  }
  else {
    cdu.setBlankTime(400);
    if (FmcRte.rteActive != 0) {
      Fans.loadWinds = true;
      FmcDataLink.cduRteWindPush6R(true);
    }
  }
}


void left3(ControlDisplayUnit cdu) {

  // In NG mode this opens PERF INIT. On the classic pages it opens RTE DATA only on 1/2 with an
  // active route; in every other case it just blanks the display.
  if (Option.ngFmc)
    cdu.selectCduPage(CduHub.pg[CduHub.pgPerfInit], 0);

  else if (FmcRte.rteActive == 0)
    cdu.setBlankTime(400);

  else if (pgOfPages == 1)           // 1/2
    if (cdu.cduId == 'L') {
      // The same-side LEGS page is reset to its first page, and the page numbers are broadcast,
      // before RTE DATA opens.
      CduHub.pg[CduHub.pgLegsL].pgOfPages = 1;
      FmcRte.sendGlobPgsOf();
      cdu.selectCduPage(CduHub.pg[CduHub.pgRteDataL], 500);
    }
    else {
      CduHub.pg[CduHub.pgLegsR].pgOfPages = 1;
      FmcRte.sendGlobPgsOf();
      cdu.selectCduPage(CduHub.pg[CduHub.pgRteDataR], 500);
    }

  else                               // 2/2
    cdu.setBlankTime(400);
}


void left4(ControlDisplayUnit cdu) {

  if (Option.ngFmc)
    cdu.selectCduPage(CduHub.pg[CduHub.pgTakeoffRefNg12], 0);
  else
    cdu.setBlankTime(400);
}


void left5(ControlDisplayUnit cdu) {

  // Only NG mode with an active route opens RTE DATA, since the classic pages leave the fifth row
  // blank.
  if (!Option.ngFmc || FmcRte.rteActive == 0)
    cdu.setBlankTime(400);

  else if (cdu.cduId == 'L') {
    CduHub.pg[CduHub.pgLegsL].pgOfPages = 1;
    FmcRte.sendGlobPgsOf();
    cdu.selectCduPage(CduHub.pg[CduHub.pgRteDataL], 0);
  }
  else {
    CduHub.pg[CduHub.pgLegsR].pgOfPages = 1;
    FmcRte.sendGlobPgsOf();
    cdu.selectCduPage(CduHub.pg[CduHub.pgRteDataR], 0);
  }
}


void left6(ControlDisplayUnit cdu) {

  if (Option.ngFmc)
    cdu.selectCduPage(CduHub.pg[CduHub.pgDesForecasts], 0);
  else
    cdu.setBlankTime(400);
}


class ThreadCoRteName extends Thread {

  ControlDisplayUnit cdu;

  //--------------------------------------------------------------------------------------------------

  ThreadCoRteName(ControlDisplayUnit cdu_) {

    cdu = cdu_;
  }


  public void run() {

    // On classic units the thread waits half a second before reading the scratchpad.
    cdu.setBlankTime(300);

    if (!Option.ngFmc)
      try {
        sleep(500);
      }
      catch (InterruptedException e) {
      }

    StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0).toString()));
    // An empty scratchpad ends the thread without any change.
    if (FmcValidEntry.emptyScratchpad(scrpad)) return;

    // With delete armed, the name is cleared and broadcast, but only if one is set; if the name is
    // already empty, the delete message stays in place.
    if (cdu.isDeleteArmed()) {
      if (!Fans.coRte.isEmpty()) {
        Fans.coRte = "";
        Fans.sendGlob();         // send result to clients
        cdu.fmcMsgBox.removeDeleteMsg();
      }
    }

    else if (!cdu.ltMsg) {
      // Nothing happens while cdu.ltMsg is set. A name is accepted only if it has at most 10
      // characters, is alphanumeric and is not a route already on board; for example, "ABC123"
      // passes, while an 11-character entry gets the invalid-entry message.
      String s = scrpad.toString();
      if (s.length() <= 10 && Calc.isAlphanumeric(s) && !FmcValidEntry.isRteOnBoard(s)) {
        Fans.coRte = s;
        cdu.fmcMsgBox.scrPadBlank();
        Fans.sendGlob();     // send result to clients
      }
      else cdu.fmcMsgBox.addInvalidEntryMsg();
    }

  }  // run()

}  // ThreadCoRteName


// right line 1

void right1(ControlDisplayUnit cdu) {

  // Page 1/2 and NG mode open POS REPORT; classic 2/2 reads the scratchpad as the company-route
  // name on a low-priority thread.
  if (pgOfPages == 1 || Option.ngFmc)       // go to POS REPORT page
    cdu.selectCduPage(CduHub.pg[CduHub.pgPosReport], 500);

  else {                                    // 2/2 enter CoRoute name
    Thread t = new Thread(new ThreadCoRteName(cdu));
    t.setPriority(Thread.MIN_PRIORITY);
    t.start();
  }
}


// prev/next toggle between 1/2 and 2/2

void pagePrev(ControlDisplayUnit cdu) {

  if (!Option.ngFmc) {
    cdu.setBlankTime(400);
    // Toggles the page number between 1 and 2, and any value other than 1 becomes 1. The new
    // number is broadcast and then the page is redrawn; NG mode ignores the key.
    pgOfPages = pgOfPages == 1 ? 2 : 1;
    FmcNg.sendGlobMiscPgsOf(cdu, pgOfPages);
    processAll();
  }
}


void pageNext(ControlDisplayUnit cdu) {

  if (!Option.ngFmc) {
    cdu.setBlankTime(400);
    // Works the same as pagePrev, because with only two pages, next and previous lead to the same
    // page.
    pgOfPages = pgOfPages == 1 ? 2 : 1;
    FmcNg.sendGlobMiscPgsOf(cdu, pgOfPages);
    processAll();
  }
}


static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

} // class CduPgFmcComm
