/**
 * Draws a 1/2 page listing up to four alternate airports and handles its line-select keys.
 * processAll runs only when Network.notClient() is true and rebuilds every display line from
 * shared FmcNg, FmcDataLink and Acars state, using displayArpt for each row. Most key handlers
 * start a minimum-priority thread that edits FmcNg fields, then calls FmcNg.sendGlobAltnFour and,
 * if a divert phase is running, FmcNg.resetDivertionPhase. FmcNg.afArptSelIdx is 1-based, so 0
 * means no row is selected. The right-side keys open the per-airport page for a row, and the page
 * keys go to the alternate list page.
 */
class CduPgAltnFour extends CduHub.Page {

  CduPgAltnFour(final int id, final int altnAirports) {
    super(id, altnAirports);
  }

  /**
   * Row 0's label line carries the ETA/FUEL column header and the other rows get a blank label;
   * both strings are 24 characters wide, the width used for every display line here.
   */
  String get1S(final int n) {
    return n == 0 ? "___________ETA___FUEL___" : "________________________";
  }

  /**
   * Fills one row pair: the label line lS and the big line lB for alternate n (0..3). A row whose
   * ICAO is empty or starts with '_' is drawn as blank lines.
   */
  void displayArpt(final int[] lS, final int[] lB, final int n) {
    final FmcNg.AltnArptOf4 aAp = FmcNg.useAltnArptOf4[n];
    // Converts the 1-based selection to a row index, so no selection gives -1. Example:
    // afArptSelIdx 2 gives selI 1, and only row 1 gets the <SEL>_ or <ACT>_ tag.
    final int selI = FmcNg.afArptSelIdx - 1;
    if (!(aAp.icao.isEmpty() || aAp.icao.charAt(0) == '_')) {
      final int pri = FmcNg.useAltnArptOf4[n].priority;
      final StringBuilder sb = new StringBuilder();
      // The tag after the ICAO is blanked whenever altn1ReqTimer is at or below -15, the same
      // state in which the title shows UPLINK. Otherwise the selected row shows <ACT>_ during a
      // divert phase without the erase prompt, and <SEL>_ in any other case. With nothing selected
      // and not on the ground, row 0 shows <_A_>_.
      sb.append(aAp.icao).append(FmcDataLink.altn1ReqTimer <= -15f ? "______"
          : selI == n ? (FmcNg.afDivertionPhase != 0 && !FmcVnav.isErasePromptDisplayed()) ? "<ACT>_" : "<SEL>_"
              : (selI < 0) && n == 0 && !Pseu.pseuGround ? "<_A_>_" : "______");
      // Converts the stored pound value into display units through Option.lbsFac and rounds to an
      // int. The digit logic below prints it as tenths with one decimal place.
      final int fuL = Math.round(aAp.fuelLbs / Option.lbsFac);
      String tras = "+";
      // Order matters: a calculation in progress hides everything, then a zero fuel value shows
      // UNABLE_FUEL, then a manual-altitude problem shows UNABLE_ALT_. Only the last branch prints
      // ETA and fuel and switches tras to the longer suffix.
      if (aAp.calculating > 0f) {
        sb.append("___________");
      } else
      if (fuL == 0) {
        sb.append("UNABLE_FUEL");
      } else
      if (FmcNg.afManualAlt && (FmcNg.afAltAboveMax || !FmcNg.useAltnArptOf4[n].ableTod)) {
        sb.append("UNABLE_ALT_");
      } else {
        tras = "+++++-+";
        sb.append(Expression.zulu0000(aAp.eta)).append("Z_");
        // Builds the fuel field digit by digit, padding leading places with '_'. Example: fuL
        // 12345 gives "12","3","4",".","5" = 1234.5. fuL 57 gives "_","_","5",".","7" = __5.7. fuL
        // 5 gives "__0.5", because the tens place pads with '0' rather than '_'.
        if (fuL < 1000) {
          sb.append('_');
        } else {
          sb.append(fuL / 1000);
        }
        if (fuL < 100) {
          sb.append('_');
        } else {
          sb.append(fuL % 1000 / 100);
        }
        if (fuL < 10) {
          sb.append('0');
        } else {
          sb.append(fuL % 100 / 10);
        }
        sb.append('.').append(fuL % 10);
      }
      // The appended suffix depends on the manual-entry flag, the priority and the selection. A
      // row that is neither manual nor selected always ends with the fixed 13-character suffix in
      // place of tras.
      sb.append("__>").append((aAp.manuallyEntered && (pri == 0 || FmcDataLink.altn1ReqTimer > -15f))
                              ? "++++" : "----").append(selI == n ? "+++++" : "-----").append(!aAp.manuallyEntered && (selI != n) ? "------------+" : tras);
      setDispLine(lB, sb.toString());
      if (pri == 0) {
        setDispLine(lS, get1S(n));
      } else {
        // Reuses the builder for the label line and overwrites its second character with the digit
        // character for the priority. A priority of 0 leaves the plain label from get1S.
        sb.delete(0, sb.length()).append(get1S(n));
        sb.setCharAt(1, Expression.getDigitChar(pri));
        setDispLine(lS, sb.toString());
      }
    } else {
      setDispLine(lS, get1S(n));
      setDispLine(lB, "________________________");
    }
  }

  @Override
  void processAll() {
    if (Network.notClient()) {
      final boolean epd = FmcVnav.isErasePromptDisplayed();
      final int div = FmcNg.afDivertionPhase;
      final StringBuilder sb = new StringBuilder();
      {
        // The title has three forms: uplink with inhibit data when pending slot 4 holds an ICAO,
        // uplink without it, and the normal title.
        setDispLine(CduHub.DSP_TIT, FmcDataLink.altn1ReqTimer <= -15f ? (FmcNg.pendAltnArptOf4[4].icao.charAt(0) != '_'
            ? "_ALTN_INHIB_UPLINK__1/2_++++++++++++++++++-" : "_______ALTN_UPLINK__1/2_++++++++++++++++++-")
            : "_______ALTN_________1/2_++++++++++++++++-");
        displayArpt(CduHub.DSP_L1S, CduHub.DSP_L1B, 0);
        displayArpt(CduHub.DSP_L2S, CduHub.DSP_L2B, 1);
        displayArpt(CduHub.DSP_L3S, CduHub.DSP_L3B, 2);
        displayArpt(CduHub.DSP_L4S, CduHub.DSP_L4B, 3);
        setDispLine(CduHub.DSP_L5S, !Option.ngNoAltnReq ? !FmcDataLink.isDataLinkOn ? "_DATA_LINK__ALTN_INHIBIT" : "_REQUEST____ALTN_INHIBIT" : "____________ALTN_INHIBIT");
        boolean ib1 = false;
        boolean ib2 = false;
        // The inhibit pair defaults to the stored FmcNg values. In the uplink state, pending slots
        // 4 and 5 replace each side that holds an ICAO, and ib1 and ib2 record which sides were
        // replaced so a matching suffix can be chosen below.
        String s1 = FmcNg.afInhib1.toString();
        String s2 = FmcNg.afInhib2.toString();
        if (FmcDataLink.altn1ReqTimer <= -15f) {
          if (FmcNg.pendAltnArptOf4[4].icao.charAt(0) != '_') {
            s1 = FmcNg.pendAltnArptOf4[4].icao.toString();
            ib1 = true;
          }
          if (FmcNg.pendAltnArptOf4[5].icao.charAt(0) != '_') {
            s2 = FmcNg.pendAltnArptOf4[5].icao.toString();
            ib2 = true;
          }
        }
        // Lays out 15 filler characters and then the pair, with "----" for an empty side. The
        // first 9 characters are then overwritten with the prompt for the request state. Example:
        // idle timer, afInhib1 ABCD and afInhib2 empty give "<SEND____" + "______" + "ABCD/----",
        // which is 24 characters.
        sb.delete(0, sb.length());
        sb.append("_______________");
        sb.append(s1.isEmpty() ? "----" : s1).append('/');
        sb.append(s2.isEmpty() ? "----" : s2);
        if (!Option.ngNoAltnReq) {
          if (!FmcDataLink.isDataLinkOn) {
            sb.replace(0, 9, FmcDataLink.cduCommFaultL + "__");
          } else
          if (FmcDataLink.altn1ReqTimer <= -8f) {
            sb.replace(0, 9, "<SENDSENT");
            if (!(ib1 || ib2)) {
              sb.append("+++++----+");
            }
          } else
          if (FmcDataLink.altn1ReqTimer <= -1f) {
            sb.replace(0, 9, "SENDING__");
          } else {
            sb.replace(0, 9, "<SEND____");
          }
        }
        if (ib1 && ib2) {
          sb.append("+++++----++++++-");
        } else
        if (ib1) {
          sb.append("+++++----++++++----+");
        } else
        if (ib2) {
          sb.append("+++++----+++++++++++-");
        }
        setDispLine(CduHub.DSP_L5B, sb.toString());
      }
      if (FmcDataLink.altn1ReqTimer <= -15f && !Option.ngNoAltnReq && FmcDataLink.isDataLinkOn) {
        setDispLine(CduHub.DSP_L6S, FmcNg.pendAltnArptOf4[4].icao.charAt(0) != '_' ? "---_ALTN_INHIBIT_DATA_--" : "------_ALTN_DATA_-------");
        setDispLine(CduHub.DSP_L6B, "<REJECT__________ACCEPT>");
      } else
      if (Pseu.pseuGround) {
        if (Option.ngNoAltnReq) {
          setDispLine(CduHub.DSP_L6S, "------------------------");
          setDispLine(CduHub.DSP_L6B, "<INDEX__________________");
        } else {
          setDispLine(CduHub.DSP_L6S, !FmcDataLink.isDataLinkOn ? "_DATA_LINK______________" : "_WXR_REQUEST____________");
          // Acars.altnMetarBusy selects the prompt: 0 shows <SEND, 1 PRINTING, 2 SENDSENT with a
          // suffix, and any other value SENDING. left6 sets the value 3 before starting its
          // request.
          setDispLine(CduHub.DSP_L6B, !FmcDataLink.isDataLinkOn ? FmcDataLink.cduCommFaultL + "_________________"
              : Acars.altnMetarBusy == 0 ? "<SEND___________________" : Acars.altnMetarBusy == 1 ? "PRINTING________________"
              : Acars.altnMetarBusy == 2 ? "<SENDSENT_______________+++++----+" : "SENDING_________________");
        }
      } else {
        if (Option.ngNoAltnReq) {
          // In the air, the small line names the airport that DIVERT_NOW would use: the selected
          // row, or row 0 when none is selected. It shows "____" in place of the airport while a
          // divert phase runs without the erase prompt.
          final int selI = FmcNg.afArptSelIdx - 1;
          sb.delete(0, sb.length());
          sb.append("------------");
          if (FmcNg.altnFourAmo == 0) {
            sb.append("------------");
          } else {
            sb.append((div > 0) && epd ? "_DIVERT_" : "-------_");
            sb.append((div > 0) && !epd ? "____" : selI < 0 ? FmcNg.useAltnArptOf4[0].icao : FmcNg.useAltnArptOf4[selI].icao);
          }
          setDispLine(CduHub.DSP_L6S, sb.toString());
          sb.delete(0, sb.length());
          sb.append("<INDEX_______");
          // DIVERT_NOW> is offered only with no divert phase and at least one alternate counted in
          // altnFourAmo. Otherwise SELECTED is shown while the erase prompt is displayed.
          sb.append(((div == 0) && (FmcNg.altnFourAmo > 0)) ? "DIVERT_NOW>" : epd ? "___SELECTED" : "___________");
          setDispLine(CduHub.DSP_L6B, sb.toString());
        } else {
          final int selI = FmcNg.afArptSelIdx - 1;
          sb.delete(0, sb.length());
          sb.append(!FmcDataLink.isDataLinkOn ? "_DATA_LINK___" : "_WXR_REQUEST_");
          if (FmcNg.altnFourAmo == 0) {
            sb.append("___________");
          } else {
            sb.append((div > 0) && epd ? "DIVERT_" : "_______");
            sb.append((div > 0) && !epd ? "____" : selI < 0 ? FmcNg.useAltnArptOf4[0].icao : FmcNg.useAltnArptOf4[selI].icao);
          }
          setDispLine(CduHub.DSP_L6S, sb.toString());
          sb.delete(0, sb.length());
          sb.append(!FmcDataLink.isDataLinkOn ? FmcDataLink.cduCommFaultL + "______"
                    : Acars.altnMetarBusy == 0 ? "<SEND________" : Acars.altnMetarBusy == 1 ? "PRINTING_____"
                    : Acars.altnMetarBusy == 2 ? "<SENDSENT____" : "SENDING______");
          sb.append(((div == 0) && (FmcNg.altnFourAmo > 0)) ? "DIVERT_NOW>" : epd ? "___SELECTED" : "___________");
          if (FmcDataLink.isDataLinkOn && Acars.altnMetarBusy == 2) {
            sb.append("+++++----+");
          }
          setDispLine(CduHub.DSP_L6B, sb.toString());
        }
      }
    }
  }

  /**
   * Handles a left key for row index in three modes. An empty scratchpad (or a message shown
   * without delete armed) selects the row. An armed delete deselects the row or clears a manual
   * entry. Any other text is treated as a new 4-character ICAO for the row.
   */
  class ThreadSel extends Thread {
    ControlDisplayUnit cdu;
    int index;

    ThreadSel(final ControlDisplayUnit c, final int ndx) {
      cdu = c;
      index = ndx;
    }

    @Override
    public void run() {
      // Holds the alternate array's monitor for the whole edit, so two of these threads started by
      // quick key presses do not interleave their reads and writes.
      synchronized (FmcNg.useAltnArptOf4) {
        StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0)));
        if (FmcValidEntry.emptyScratchpad(scrpad) || (cdu.ltMsg && !cdu.isDeleteArmed())) {
          // Rows without an airport cannot be selected or deleted, so the key does nothing on
          // them.
          if (FmcNg.useAltnArptOf4[index].icao.isEmpty() || FmcNg.useAltnArptOf4[index].icao.charAt(0) == '_') return;
          FmcNg.afArptSelIdx = index + 1;
          FmcNg.afArptSelStr = FmcNg.useAltnArptOf4[index].icao.toString();
          FmcNg.sendGlobAltnFour(true);
          if (FmcNg.afDivertionPhase > 0) {
            FmcNg.resetDivertionPhase();
          }
        } else
        if (cdu.isDeleteArmed()) {
          if (FmcNg.useAltnArptOf4[index].icao.isEmpty() || FmcNg.useAltnArptOf4[index].icao.charAt(0) == '_') return;
          // Deleting the selected row only clears the selection, and the selection string falls
          // back to row 0's ICAO. Deleting an unselected row is allowed only if it was entered
          // manually; a database-filled row gets an invalid-delete message.
          if (FmcNg.afArptSelIdx == index + 1) {
            FmcNg.afArptSelIdx = 0;
            FmcNg.afArptSelStr = FmcNg.useAltnArptOf4[0].icao.toString();
            FmcNg.sendGlobAltnFour(true);
            if (FmcNg.afDivertionPhase > 0) {
              FmcNg.resetDivertionPhase();
            }
            cdu.fmcMsgBox.removeDeleteMsg();
          } else if (!FmcNg.useAltnArptOf4[index].manuallyEntered) {
            cdu.fmcMsgBox.addInvalidDeleteMsg();
          } else {
            FmcNg.useAltnArptOf4[index].manuallyEntered = false;
            FmcNg.useAltnArptOf4[index].priority = 0;
            FmcNg.useAltnArptOf4[index].resetWx();
            if (FmcNg.afArptSelIdx == index + 1) {
              FmcNg.afArptSelIdx = 0;
            }
            FmcNg.sendGlobAltnFour(true);
            if (FmcNg.afDivertionPhase > 0) {
              FmcNg.resetDivertionPhase();
            }
            cdu.fmcMsgBox.removeDeleteMsg();
          }
        } else {
          if (cdu.ltMsg) return;
          String s = scrpad.toString();
          // Rejects anything not exactly 4 characters long, the active route's destination, and
          // any ICAO already in one of the four rows, so no airport appears twice.
          if ((s.length() != 4) || Routes.actBody.rteLink.sbDest.toString().equals(s)
              || FmcNg.useAltnArptOf4[0].icao.equals(s) || FmcNg.useAltnArptOf4[1].icao.equals(s)
              || FmcNg.useAltnArptOf4[2].icao.equals(s) || FmcNg.useAltnArptOf4[3].icao.equals(s)) {
            cdu.fmcMsgBox.addInvalidEntryMsg();
          } else {
            final ScanArpt.Airport a = ScanArpt.getInfoByIcao(s);
            if (a == null) {
              cdu.fmcMsgBox.addNotInDataBaseMsg();
            } else {
              // Copies position and elevation from the airport database into the row, marks it
              // manual with priority 0, and resets its weather before sharing the new list.
              FmcNg.useAltnArptOf4[index].icao = s;
              FmcNg.useAltnArptOf4[index].la = a.lat;
              FmcNg.useAltnArptOf4[index].lo = a.lon;
              FmcNg.useAltnArptOf4[index].elev = a.elev;
              FmcNg.useAltnArptOf4[index].priority = 0;
              FmcNg.useAltnArptOf4[index].manuallyEntered = true;
              FmcNg.useAltnArptOf4[index].resetWx();
              FmcNg.sendGlobAltnFour(true);
              if (FmcNg.afDivertionPhase > 0) {
                FmcNg.resetDivertionPhase();
              }
              cdu.fmcMsgBox.scrPadBlank();
            }
          }
        }
      }
    }
  }

  @Override
  void left1(final ControlDisplayUnit cdu) {
    // Row keys are ignored while the timer is at or below -15, the state in which the page offers
    // REJECT/ACCEPT. The same check gates keys 2 to 4.
    if (FmcDataLink.altn1ReqTimer > -15f) {
      // ThreadSel is itself a Thread but is passed as a Runnable, so the new wrapper thread runs
      // its run method.
      final Thread t = new Thread(new ThreadSel(cdu, 0));
      t.setPriority(Thread.MIN_PRIORITY);
      t.start();
    }
  }

  @Override
  void left2(final ControlDisplayUnit cdu) {
    if (FmcDataLink.altn1ReqTimer > -15f) {
      final Thread t = new Thread(new ThreadSel(cdu, 1));
      t.setPriority(Thread.MIN_PRIORITY);
      t.start();
    }
  }

  @Override
  void left3(final ControlDisplayUnit cdu) {
    if (FmcDataLink.altn1ReqTimer > -15f) {
      final Thread t = new Thread(new ThreadSel(cdu, 2));
      t.setPriority(Thread.MIN_PRIORITY);
      t.start();
    }
  }

  @Override
  void left4(final ControlDisplayUnit cdu) {
    if (FmcDataLink.altn1ReqTimer > -15f) {
      final Thread t = new Thread(new ThreadSel(cdu, 3));
      t.setPriority(Thread.MIN_PRIORITY);
      t.start();
    }
  }

  class ThreadSendOrReject extends Thread {
    @Override
    public void run() {
      FmcDataLink.cduAltn1PushSendOrReject();
    }
  }

  @Override
  void left5(final ControlDisplayUnit cdu) {
    // The send/reject action on key 5 is unavailable during a divert, when alternate requests are
    // disabled by option, without the data link, and in the uplink state, where key 6 does the
    // rejecting instead.
    if (FmcNg.afDivertionPhase > 0 || Option.ngNoAltnReq) return;
    if (FmcDataLink.isDataLinkOn && FmcDataLink.altn1ReqTimer > -15f) {
      final Thread t = new Thread(new ThreadSendOrReject());
      t.setPriority(Thread.MIN_PRIORITY);
      t.start();
    }
  }

  @Override
  void left6(final ControlDisplayUnit cdu) {
    if (Option.ngNoAltnReq) {
      // With alternate requests disabled, key 6 is the INDEX prompt and opens the init/ref page.
      cdu.selectCduPage(CduHub.pg[CduHub.pgInitRef], 0);
    } else {
      if (FmcNg.afDivertionPhase > 0) return;
      if (FmcDataLink.isDataLinkOn) {
        // In the uplink state key 6 runs the same send-or-reject call as key 5. Otherwise it
        // starts a weather request, but only when none is busy and row 0 holds an airport.
        if (FmcDataLink.altn1ReqTimer <= -15f) {
          final Thread t = new Thread(new ThreadSendOrReject());
          t.setPriority(Thread.MIN_PRIORITY);
          t.start();
        } else
        if (Acars.altnMetarBusy == 0 && !(FmcNg.useAltnArptOf4[0].icao.isEmpty() || FmcNg.useAltnArptOf4[0].icao.charAt(0) == '_')) {
          // Marks the request busy before the thread starts, so a second press sees a non-zero
          // value and is ignored. The display shows SENDING for the value 3.
          Acars.altnMetarBusy = 3;
          final Thread t = new Thread(new Acars.ThreadAltnMetars());
          t.setPriority(Thread.MIN_PRIORITY);
          t.start();
        }
      }
    }
  }

  /**
   * Opens the airport page for row p (1..4). During a divert with the erase prompt shown, the
   * requested row is replaced by the selected row, with a minimum of 1. Nothing happens if that
   * row has no airport.
   */
  void selectArptPage(final ControlDisplayUnit cdu, int p) {
    if (FmcNg.afDivertionPhase > 0 && FmcVnav.isErasePromptDisplayed()) {
      p = FmcNg.afArptSelIdx;
      if (p < 1) {
        p = 1;
      }
    }
    if (!(FmcNg.useAltnArptOf4[p - 1].icao.isEmpty() || FmcNg.useAltnArptOf4[p - 1].icao.charAt(0) == '_')) {
      // The left and right units ('L' versus any other id) have separate airport pages. The page
      // number is set and broadcast before the page is selected.
      if (cdu.cduId == 'L') {
        CduHub.pg[CduHub.pgAltnArptL].pgOfPages = p;
        FmcNg.sendGlobMiscPgsOf(cdu, p);
        cdu.selectCduPage(CduHub.pg[CduHub.pgAltnArptL], 0);
      } else {
        CduHub.pg[CduHub.pgAltnArptR].pgOfPages = p;
        FmcNg.sendGlobMiscPgsOf(cdu, p);
        cdu.selectCduPage(CduHub.pg[CduHub.pgAltnArptR], 0);
      }
    }
  }

  @Override
  void right1(final ControlDisplayUnit cdu) {
    selectArptPage(cdu, 1);
  }

  @Override
  void right2(final ControlDisplayUnit cdu) {
    selectArptPage(cdu, 2);
  }

  @Override
  void right3(final ControlDisplayUnit cdu) {
    selectArptPage(cdu, 3);
  }

  @Override
  void right4(final ControlDisplayUnit cdu) {
    selectArptPage(cdu, 4);
  }

  /**
   * Edits the inhibit pair from the scratchpad. Accepted forms are ABCD, ABCD/ (first side), /ABCD
   * (second side) and ABCD/EFGH (both sides). A delete with either side set clears both.
   */
  class ThreadR5 extends Thread {
    ControlDisplayUnit cdu;

    ThreadR5(final ControlDisplayUnit c) {
    	cdu = c;
    }

    @Override
    public void run() {
      StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0)));
      if (!FmcValidEntry.emptyScratchpad(scrpad)) {
        if (cdu.isDeleteArmed()) {
          if (FmcNg.afInhib1.isEmpty() && FmcNg.afInhib2.isEmpty()) {
            cdu.fmcMsgBox.addInvalidDeleteMsg();
          } else {
            FmcNg.afInhib1 = "";
            FmcNg.afInhib2 = "";
            // After a delete, the share call receives the ground flag, and altnRecalcTimer is set
            // to 4000.
            FmcNg.sendGlobAltnFour(Pseu.pseuGround);
            FmcNg.altnRecalcTimer = 4000;
            if (FmcNg.afDivertionPhase > 0) {
              FmcNg.resetDivertionPhase();
            }
            cdu.fmcMsgBox.removeDeleteMsg();
          }
        } else
        if (!cdu.ltMsg) {
          final int len = scrpad.length();
          final int sl = scrpad.indexOf("/");
          // Pre-filters lengths and slash positions. Example: "AB/CD" passes this check and is
          // rejected later by the final else. "ABCDE" fails here because it has no slash and is
          // longer than 4.
          if (((len < 4)
              || (((sl == 0) || (sl == len - 1)) && (len != 5))
              || ((sl != 4) && (len > 5))
              || ((sl < 0) && (len > 4))
              || ((sl >= 0) && (len == 4)))) {
            cdu.fmcMsgBox.addInvalidEntryMsg();
            return;
          }
          ScanArpt.Airport apt;
          String s1, s2;
          if (sl < 0) {
            s1 = scrpad.toString();
            apt = ScanArpt.getInfoByIcao(s1);
            if (apt == null) {
              cdu.fmcMsgBox.addNotInDataBaseMsg();
            } else {
              // A lone ICAO fills the second side when that side is empty, and the first side
              // otherwise. Repeating an ICAO that is already inhibited changes nothing, but the
              // scratchpad is still cleared.
              if (!FmcNg.afInhib1.equals(s1) && !FmcNg.afInhib2.equals(s1)) {
                if (FmcNg.afInhib2.isEmpty()) {
                  FmcNg.afInhib2 = s1;
                } else {
                  FmcNg.afInhib1 = s1;
                }
                FmcNg.sendGlobAltnFour(true);
                if (FmcNg.afDivertionPhase > 0) {
                  FmcNg.resetDivertionPhase();
                }
              }
              cdu.fmcMsgBox.scrPadBlank();
            }
          } else
          if (sl == len - 1) {
            s1 = (sl < 0) ? scrpad.toString() : scrpad.substring(0, 4);
            apt = ScanArpt.getInfoByIcao(s1);
            if (apt == null) {
              cdu.fmcMsgBox.addNotInDataBaseMsg();
            } else {
              if (!FmcNg.afInhib2.equals(s1)) {
                FmcNg.afInhib1 = s1;
                FmcNg.sendGlobAltnFour(true);
                if (FmcNg.afDivertionPhase > 0) {
                  FmcNg.resetDivertionPhase();
                }
              }
              cdu.fmcMsgBox.scrPadBlank();
            }
          } else
          if (sl == 0) {
            s1 = scrpad.substring(1);
            apt = ScanArpt.getInfoByIcao(s1);
            if (apt == null) {
              cdu.fmcMsgBox.addNotInDataBaseMsg();
            } else {
              if (!FmcNg.afInhib1.equals(s1)) {
                FmcNg.afInhib2 = s1;
                FmcNg.sendGlobAltnFour(true);
                if (FmcNg.afDivertionPhase > 0) {
                  FmcNg.resetDivertionPhase();
                }
              }
              cdu.fmcMsgBox.scrPadBlank();
            }
          } else
          if (len == 9) {
            s1 = scrpad.substring(0, 4);
            apt = ScanArpt.getInfoByIcao(s1);
            if (apt == null) {
              cdu.fmcMsgBox.addNotInDataBaseMsg();
            } else {
              s2 = scrpad.substring(5);
              apt = ScanArpt.getInfoByIcao(s2);
              if (apt == null) {
                cdu.fmcMsgBox.addNotInDataBaseMsg();
              } else {
                FmcNg.afInhib1 = s1;
                FmcNg.afInhib2 = (s2.equals(s1)) ? "" : s2;
                FmcNg.sendGlobAltnFour(true);
                if (FmcNg.afDivertionPhase > 0) {
                  FmcNg.resetDivertionPhase();
                }
                cdu.fmcMsgBox.scrPadBlank();
              }
            }
          } else {
            cdu.fmcMsgBox.addInvalidEntryMsg();
          }
        }
      }
    }
  }

  @Override
  void right5(final ControlDisplayUnit cdu) {
    final Thread t = new Thread(new ThreadR5(cdu));
    t.setPriority(Thread.MIN_PRIORITY);
    t.start();
  }

  /**
   * Key 6 on the right accepts a waiting uplink. Otherwise, in the air, with alternates counted
   * and no divert phase, it starts a divert to the selected row, or to row 1 when none is
   * selected.
   */
  class ThreadR6 extends Thread {
    ControlDisplayUnit cdu;

    ThreadR6(final ControlDisplayUnit c) {
    	cdu = c;
    }

    @Override
    public void run() {
      if (FmcDataLink.isDataLinkOn && FmcDataLink.altn1ReqTimer <= -15f) {
        FmcDataLink.cduAltn1PushAccept();
      } else
      if (!(Pseu.pseuGround || FmcNg.altnFourAmo <= 0 || (FmcNg.afDivertionPhase != 0))) {
        int p = FmcNg.afArptSelIdx;
        if (p == 0) {
          p = 1;
        }
        // Stores the possibly defaulted selection before sharing, sets the divert phase to 1,
        // calls setDivertToMod, and then opens the airport page for that row.
        FmcNg.afArptSelIdx = p;
        FmcNg.afArptSelStr = FmcNg.useAltnArptOf4[p - 1].icao.toString();
        FmcNg.afDivertionPhase = 1;
        FmcNg.sendGlobAltnFour(false);
        FmcNg.setDivertToMod();
        selectArptPage(cdu, FmcNg.afArptSelIdx);
      }
    }
  }

  @Override
  void right6(final ControlDisplayUnit cdu) {
    final Thread t = new Thread(new ThreadR6(cdu));
    t.setPriority(Thread.MIN_PRIORITY);
    t.start();
  }

  @Override
  void pagePrev(final ControlDisplayUnit cdu) {
    // The previous and next page keys both lead to the alternate list page.
    cdu.selectCduPage(CduHub.pg[CduHub.pgAltnList], 0);
  }

  @Override
  void pageNext(final ControlDisplayUnit cdu) {
    cdu.selectCduPage(CduHub.pg[CduHub.pgAltnList], 0);
  }

}
