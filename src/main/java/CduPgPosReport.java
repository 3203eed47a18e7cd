/**
 * Draws a position-report page on a CDU and sends its contents as a report. processAll writes the
 * title and six label/data line pairs from shared static state in FmcProgress1, Fans, AfdsFcc,
 * Routes, FmcProgress2, FmcPerf and Acars. The processText methods also store the shown speed,
 * waypoints, ETAs and temp/wind/fuel text in instance fields, which getMsg reads later, so the
 * page must be drawn before a send to report current values. The left3, left4, right2, right3 and
 * right4 keys start low-priority threads that read the scratchpad and then set or clear an
 * override string in Fans, followed by Fans.sendGlob. The next redraw shows an override in place
 * of the computed value, and falls back to the computed value once the override is cleared. right6
 * and left6 start downlink threads that carry the getMsg text.
 */
class CduPgPosReport extends CduHub.Page {
  static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;
  CduPgPosReport(int lssw, int rssw) { super(lssw, rssw); }

  String spdText = "";
  String toWpt   = "";
  String etaTo   = "";
  String nextWpt = "";
  String etaDest = "";
  String tempWindFuel = "";

  void processText1B() {
    String s = FmcProgress1.lastWptCduStr.toString();
    if (s.length() < 16) {
      setDispLine(CduHub.DSP_L1B, "________________________");
    } else {
      StringBuilder sb = new StringBuilder(s.substring(0, 7));
      sb.append("___________").append(s.substring(12)).append("Z+++++++++++++++++++++++-");
      setDispLine(CduHub.DSP_L1B, sb.toString());
    }
  }

  void processText2B() {
    StringBuilder sb = new StringBuilder();
    String s = FmcProgress1.lastWptCduStr.toString();
    if (s.isEmpty()) {
      sb.append("_____________________");
    } else {
      sb.append(s.substring(7, 12)).append("________________");
    }
    // A non-empty speed override wins; otherwise the selected Mach is shown if nonzero, else the
    // selected IAS.
    s = Fans.posRepSpd.toString();
    if (s.isEmpty()) {
      int i = AfdsFcc.selectedMach;
      if (i == 0) {
        i = (int) AfdsFcc.selectedIas;
        // The IAS is floored at 100, so a selected 80 is shown and reported as "100".
        if (i < 100) i = 100;
        spdText = Integer.toString(i);
      } else {
        // Mach is kept in thousandths here: 785 / 10 = 78.5 rounds to 79 and shows as ".79".
        spdText = '.' + Integer.toString(Math.round(i/10f));
      }
    } else {
      spdText = s;
    }
    sb.append(spdText);
    setDispLine(CduHub.DSP_L2B, sb.toString());
  }

  void processText3B() {
    // Without autosequencing at most 1 and VNAV performance data, the line is blanked and
    // toWpt/etaTo keep their previous values.
    if (FmcVnavCalc.autosequencing <= 1 && FmcPerf.isVnavPerfAvail()) {
      String s1 = Fans.posRepTo.toString();
      String s2 = Fans.posRepEta1.toString();
      int ix = FmcProgress1.idx2;
      int eta = Routes.actBody.leg[ix].eta;
      // Only for index 2 is the ETA divided by ten and rounded, e.g. 12345 becomes 1235.
      if (ix == 2) eta = Math.round(eta/10f);
      // Overrides from Fans take precedence. A computed fix and ETA fill an empty field only with
      // an active route, a non-empty fix ident and an aligned IRS, and otherwise underscores fill
      // it.
      if (Routes.anyActiveRte && !Routes.actBody.leg[ix].identStrFix.isEmpty() && InertialReference.anyAligned) {
        if (s1.isEmpty()) s1 = Routes.actBody.leg[ix].identStrFix;
        if (s2.isEmpty()) s2 = Expression.zulu0000(eta)+'Z';
      } else {
        if (s1.isEmpty()) s1 = "_______";
        if (s2.isEmpty()) s2 = "_____";
      }
      StringBuilder sb = new StringBuilder(s1);
      // s1 is at most 7 characters when it comes from a scratchpad entry, because ThreadTo rejects
      // longer input.
      CduHub.insert_(sb, sb.length(), 7);
      sb.append("____________").append(s2).append("+++++++++++++++++++++++-");
      setDispLine(CduHub.DSP_L3B, sb.toString());
      toWpt = s1;
      etaTo = s2;
    } else {
      setDispLine(CduHub.DSP_L3B, "________________________");
    }
  }

  void processText4B() {
    if (FmcVnavCalc.autosequencing <= 1 && FmcPerf.isVnavPerfAvail()) {
      int ix = FmcProgress1.idx3;
      String s1 = Fans.posRepNext.toString();
      String s2 = Fans.posRepEtaD.toString();
      Routes.RteBody r = Routes.actBody;
      if (Routes.anyActiveRte && !r.leg[ix].identStrFix.isEmpty() && r.legsAmo >= ix+1 && InertialReference.anyAligned) {
        if (s1.isEmpty()) s1 = r.leg[ix].identStrFix;
        if (s2.isEmpty()) {
          int i = FmcVnavCalc.getDestIdx();
          // The destination ETA is computed only when a destination index above 0 exists and the
          // waypoint data timer is not negative; otherwise underscores are shown.
          if (i > 0 && FmcVnav.wptDataCalcTimer >= 0) {
            StringBuilder se = new StringBuilder();
            Expression.autoZulu0000(se, r, i);
            s2 = se.append('Z').toString();
          } else s2 = "_____";
        }
      } else {
        if (s1.isEmpty()) s1 = "_______";
        if (s2.isEmpty()) s2 = "_____";
      }
      StringBuilder sb = new StringBuilder(s1);
      CduHub.insert_(sb, sb.length(), 7);
      sb.append("____________").append(s2).append("+++++++++++++++++++++++-");
      setDispLine(CduHub.DSP_L4B, sb.toString());
      nextWpt = s1;
      etaDest = s2;
    } else {
      setDispLine(CduHub.DSP_L4B, "________________________");
    }
  }

  /**
   * The line is built from fixed substrings of three shared buffers. If any buffer is too short,
   * the exception is caught, the line is blanked and tempWindFuel is cleared, so getMsg then adds
   * nothing for it.
   */
  void processText5B() { try {
    StringBuilder sb = new StringBuilder(FmcProgress2.sbCduTasTotSat.substring(19, 24));
    sb.append("__").append(FmcProgress2.sbWind.substring(8, 16)).append("KT__").append(FmcPerf.sbCdu2B.substring(0, 5)).append("++++-++++++++++--+");
    tempWindFuel = sb.toString();
    setDispLine(CduHub.DSP_L5B, tempWindFuel);
  } catch (Exception e) {
    tempWindFuel = "";
    setDispLine(CduHub.DSP_L5B, "________________________"); }}

  /**
   * Positive sequence values show activity on the ATC (right) prompt and negative values on the
   * COMPANY (left) prompt. Any other value, including 0, shows both idle prompts, and right6 and
   * left6 only start a send from that state.
   */
  void processText6B() {
    if (Acars.posRepSendSeq == 1) setDispLine(CduHub.DSP_L6B, "SENDING____________SEND>");
    else if (Acars.posRepSendSeq == 2) setDispLine(CduHub.DSP_L6B, "<SENDSENT__________SEND>+++++----+");
    else if (Acars.posRepSendSeq == -1) setDispLine(CduHub.DSP_L6B, "<SEND____________SENDING");
    else if (Acars.posRepSendSeq == -2) setDispLine(CduHub.DSP_L6B, "<SEND__________SENTSEND>+++++++++++++++----+");
    else setDispLine(CduHub.DSP_L6B, "<SEND______________SEND>");
  }

  /**
   * Nothing is redrawn unless Network.notClient() is true.
   */
  void processAll() { if (Network.notClient()) {
    StringBuilder sb = new StringBuilder();
    sb.append("__").append(FmcRte.fltNumberStr).append("_POS_REPORT___");
    CduHub.insert_(sb, 0, 24);
    setDispLine(CduHub.DSP_TIT, sb.toString());
    setDispLine(CduHub.DSP_L1S, "_LAST________________ATA"); processText1B();
    setDispLine(CduHub.DSP_L2S, "_ALT_________________SPD"); processText2B();
    setDispLine(CduHub.DSP_L3S, "_TO__________________ETA"); processText3B();
    setDispLine(CduHub.DSP_L4S, "_NEXT___________DEST_ETA"); processText4B();
    setDispLine(CduHub.DSP_L5S, "_TEMP_____WIND______FUEL"); processText5B();
    setDispLine(CduHub.DSP_L6S, "_COMPANY_-----------_ATC"); processText6B();
  }}

  /**
   * Handles an entry into the TO field. An empty scratchpad does nothing. With delete armed, an
   * existing override is cleared, and an absent one gives an invalid-delete message. Otherwise,
   * unless ltMsg is set, entries over 7 characters are rejected, and shorter ones are stored,
   * broadcast and then the scratchpad is blanked.
   */
  class ThreadTo extends Thread {
    ControlDisplayUnit cdu;
    ThreadTo(ControlDisplayUnit c) { cdu = c; }
    public void run() {
      cdu.setBlankTime(400);
      // The 600 ms pause happens only when Option.ngFmc is off.
      if (!Option.ngFmc) try { sleep(600); } catch (InterruptedException e) {}
      StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0).toString()));
      if (!FmcValidEntry.emptyScratchpad(scrpad)) {
        if (cdu.isDeleteArmed()) { if (!Fans.posRepTo.isEmpty()) {
          Fans.posRepTo = ""; Fans.sendGlob(); cdu.fmcMsgBox.removeDeleteMsg();
        } else cdu.fmcMsgBox.addInvalidDeleteMsg();
        } else if (!cdu.ltMsg) {
          String s = scrpad.toString();
          if (s.length() > 7) cdu.fmcMsgBox.addInvalidEntryMsg(); else {
            Fans.posRepTo = s.toString(); Fans.sendGlob(); cdu.fmcMsgBox.scrPadBlank();
          }
        }
      }
    }
  }

  void left3(ControlDisplayUnit cdu) {
    // The inner Thread serves only as the Runnable; the work runs off the caller's thread at
    // minimum priority.
    Thread t = new Thread(new ThreadTo(cdu));
    t.setPriority(Thread.MIN_PRIORITY); t.start();
  }

  /**
   * Same flow as ThreadTo, applied to the NEXT override posRepNext, with the same 7-character
   * limit.
   */
  class ThreadNext extends Thread {
    ControlDisplayUnit cdu;

    ThreadNext(ControlDisplayUnit c) { cdu = c; }

    public void run() {
      cdu.setBlankTime(400);
      if (!Option.ngFmc) try { sleep(600); } catch (InterruptedException e) {}
      StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0).toString()));
      if (!FmcValidEntry.emptyScratchpad(scrpad)) {
        if (cdu.isDeleteArmed()) { if (!Fans.posRepNext.isEmpty()) {
          Fans.posRepNext = ""; Fans.sendGlob(); cdu.fmcMsgBox.removeDeleteMsg();
        } else cdu.fmcMsgBox.addInvalidDeleteMsg();
        } else if (!cdu.ltMsg) {
          String s = scrpad.toString();
          if (s.length() > 7) cdu.fmcMsgBox.addInvalidEntryMsg(); else {
            Fans.posRepNext = s.toString(); Fans.sendGlob(); cdu.fmcMsgBox.scrPadBlank();
          }
        }
      }
    }
  }

  void left4(ControlDisplayUnit cdu) {
    Thread t = new Thread(new ThreadNext(cdu));
    t.setPriority(Thread.MIN_PRIORITY); t.start();
  }

  /**
   * Same delete and entry flow for the speed override; Fans.getGeneralSpdCduEntry returns null for
   * an invalid entry, which is rejected.
   */
  class ThreadSpd extends Thread {
    ControlDisplayUnit cdu;

    ThreadSpd(ControlDisplayUnit c) { cdu = c; }

    public void run() {
      cdu.setBlankTime(400);
      if (!Option.ngFmc) try { sleep(600); } catch (InterruptedException e) {}
      StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0)));
      if (!FmcValidEntry.emptyScratchpad(scrpad)) {
        if (cdu.isDeleteArmed()) {
          if (!Fans.posRepSpd.isEmpty()) {
            Fans.posRepSpd = ""; Fans.sendGlob(); cdu.fmcMsgBox.removeDeleteMsg();
          } else cdu.fmcMsgBox.addInvalidDeleteMsg();
        } else if (!cdu.ltMsg) {
            String s = Fans.getGeneralSpdCduEntry(scrpad);
            if (s == null) cdu.fmcMsgBox.addInvalidEntryMsg(); else {
              Fans.posRepSpd = s; cdu.fmcMsgBox.scrPadBlank(); Fans.sendGlob();
            }
        }
      }
    }
  }

  void right2(ControlDisplayUnit cdu) {
    Thread t = new Thread(new ThreadSpd(cdu));
    t.setPriority(Thread.MIN_PRIORITY); t.start();
  }

  /**
   * Same flow for the TO ETA override, with the entry checked as a zulu time by
   * Fans.getGeneralZuluCduEntry.
   */
  class ThreadEta1 extends Thread {
    ControlDisplayUnit cdu;

    ThreadEta1(ControlDisplayUnit c) { cdu = c; }

    public void run() {
      cdu.setBlankTime(400);
      if (!Option.ngFmc) try { sleep(600); } catch (InterruptedException e) {}
      StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0)));
      if (!FmcValidEntry.emptyScratchpad(scrpad)) {
        if (cdu.isDeleteArmed()) {
          if (!Fans.posRepEta1.isEmpty()) {
            Fans.posRepEta1 = ""; Fans.sendGlob(); cdu.fmcMsgBox.removeDeleteMsg();
          } else cdu.fmcMsgBox.addInvalidDeleteMsg(); }
        else if (!cdu.ltMsg) {
            String s = Fans.getGeneralZuluCduEntry(scrpad);
            if (s == null) cdu.fmcMsgBox.addInvalidEntryMsg(); else {
              Fans.posRepEta1 = s; cdu.fmcMsgBox.scrPadBlank(); Fans.sendGlob();
            }
        }
      }
    }
  }

  void right3(ControlDisplayUnit cdu) {
    Thread t = new Thread(new ThreadEta1(cdu));
    t.setPriority(Thread.MIN_PRIORITY); t.start();
  }

  /**
   * Same flow for the destination ETA override posRepEtaD, with the same zulu-time check.
   */
  class ThreadD extends Thread {
    ControlDisplayUnit cdu;

    ThreadD(ControlDisplayUnit c) { cdu = c; }

    public void run() {
      cdu.setBlankTime(400);
      if (!Option.ngFmc) try { sleep(600); } catch (InterruptedException e) {}
      StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0)));
      if (!FmcValidEntry.emptyScratchpad(scrpad)) {
        if (cdu.isDeleteArmed()) {
          if (!Fans.posRepEtaD.isEmpty()) {
            Fans.posRepEtaD = ""; Fans.sendGlob(); cdu.fmcMsgBox.removeDeleteMsg();
          } else cdu.fmcMsgBox.addInvalidDeleteMsg();
        } else if (!cdu.ltMsg) {
            String s = Fans.getGeneralZuluCduEntry(scrpad);
            if (s == null) cdu.fmcMsgBox.addInvalidEntryMsg(); else {
              Fans.posRepEtaD = s; cdu.fmcMsgBox.scrPadBlank(); Fans.sendGlob();
            }
        }
      }
    }
  }

  void right4(ControlDisplayUnit cdu) {
    Thread t = new Thread(new ThreadD(cdu));
    t.setPriority(Thread.MIN_PRIORITY); t.start();
  }

  void right6(ControlDisplayUnit cdu) {
    cdu.setBlankTime(400);
    if (!Fans.sending && Acars.posRepSendSeq == 0 && FmcDataLink.isDataLinkOn && Fans.logonTimer == 11) {
      Fans.sending = true;
      processText6B();
      Thread t = new Thread(new Fans.ThreadDownlinkReport(getMsg()));
      t.setPriority(Thread.MIN_PRIORITY); t.start();
    }
  }

  void left6(ControlDisplayUnit cdu) {
    cdu.setBlankTime(400);
    // Unlike right6, a company send has no logon check and does not set Fans.sending.
    if (!Fans.sending && Acars.posRepSendSeq == 0 && FmcDataLink.isDataLinkOn) {
      Thread t = new Thread(new Acars.ThreadTelexDn(getMsg()));
      t.setPriority(Thread.MIN_PRIORITY); t.start();
    }
  }

  /**
   * Builds the report as '^'-separated groups from the cached page fields. Without VNAV
   * performance data, the speed and both ETAs become "-NCD-". With an empty last-waypoint string,
   * "SPD " stands in for the last-position group.
   */
  String getMsg() {
    boolean b = FmcPerf.isVnavPerfAvail();
    StringBuilder sb = new StringBuilder("POS REPORT ");
    StringBuilder ww = new StringBuilder(FmcProgress1.lastWptCduStr);
    sb.append(Acars.fltNo).append('^');
    if (ww.length() == 0) { sb.append("SPD "); }
    else { sb.append(Expression.getWhiteSpacedAndTrimmed(ww)).append("Z "); }
    sb.append((b) ? spdText : "-NCD-").append('^')
      .append(toWpt).append(' ').append((b) ? etaTo : "-NCD-").append(' ').append(nextWpt).append('^')
      .append((b) ? etaDest : "-NCD-").append(' ');
    ww.delete(0, ww.length()).append(tempWindFuel);
    // strip display padding and format markers from the temp/wind/fuel line
    if (ww.length() > 20) {
      ww.delete(3, 4);
      ww.delete(4, 5);
      ww.delete(8, 9);
      ww.delete(12, 15);
      int i = ww.indexOf("++");
      if (i > 15) ww.delete(i, ww.length());
    }
    sb.append(Expression.getWhiteSpacedAndTrimmed(ww)).append('^');
    return sb.toString();
  }
}
