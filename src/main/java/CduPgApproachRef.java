class CduPgApproachRef extends CduHub.Page {

  CduPgApproachRef(int id, int type) {
    super(id, type);
  }

  /**
   * The second column of this header appears under the same weight test used by processText2B,
   * ThreadR1 and ThreadR2.
   */
  void processText1s() {
    StringBuilder sb = new StringBuilder(48);
    sb.append("_GROSS_WT___");
    if (FmcAppRef.grWtKgPilot > 100000 || FmcPerf.grWtBig)
      sb.append("FLAPS___VREF");
    else
      sb.append("____________");
    setDispLine(CduHub.DSP_L1S, sb.toString());
  }

  void processText1B() {
    StringBuilder sb = new StringBuilder(48);
    int n = FmcAppRef.grWtKgPilot;
    if (n > 100000) {
      // Scales the kilogram weight by Option.weightFac and 0.01, rounds it, then puts a point
      // after the third digit. For example, n = 250000 with a factor of 1 gives 2500, shown as
      // "250.0".
      sb.append(Math.round((float)n * Option.weightFac * 0.01f)).insert(3, '.');
      sb.append("________").append("25o");
      sb.append("___").append(FmcAppRef.focaRef25).append("KT++++++++++++++++++++++-");
    } else if (FmcPerf.grWtBig && FmcPerf.eicasGwDigs > 999) {
      sb.append(Math.round(FmcPerf.eicasGwDigs)).insert(3, '.');
      sb.append("________").append("25o");
      sb.append("___").append(FmcAppRef.focaRef25).append("KT++++++++++++++++++++++-");
    }
    else
      sb.append("bbbbb___________________");
    setDispLine(CduHub.DSP_L1B, sb.toString());
  }

  void processText2B() {
    StringBuilder sb = new StringBuilder(48);
    if (FmcAppRef.grWtKgPilot > 100000 || FmcPerf.grWtBig) {
      sb.append("_____________").append("30o");
      sb.append("___").append(FmcAppRef.focaRef30).append("KT++++++++++++++++++++++-");
    } else
      sb.append("________________________");
    setDispLine(CduHub.DSP_L2B, sb.toString());
  }

  void processText3s() {
    // With ngFmc the label is fixed. Otherwise it names the landing mode now active.
    if (Option.qfeQnhModes) {
      if (Option.ngFmc) {
        setDispLine(CduHub.DSP_L3S, "_LANDING_REF_________________");
      } else {
        if (FmcAppRef.qfeLdgOn)
          setDispLine(CduHub.DSP_L3S, "_QFE_LANDING____________");
        else
          setDispLine(CduHub.DSP_L3S, "_QNH_LANDING____________");
      }
    } else
      setDispLine(CduHub.DSP_L3S, "________________________");
  }

  void processText3B() {
    // The ngFmc prompt passes a second string to setDispLine that depends on qfeLdgOn. The other
    // prompt always offers the mode that is not active.
    if (Option.qfeQnhModes) {
      if (Option.ngFmc) {
        if (FmcAppRef.qfeLdgOn)
          setDispLine(CduHub.DSP_L3B, "<QFElrQNH_______________++++-", "wgggw");
        else
          setDispLine(CduHub.DSP_L3B, "<QFElrQNH_______________+-----+", "wwwwwwg");
      } else {
        if (FmcAppRef.qfeLdgOn)
          setDispLine(CduHub.DSP_L3B, "<SELECT_QNH_____________");
        else
          setDispLine(CduHub.DSP_L3B, "<SELECT_QFE_____________");
      }
    } else
      setDispLine(CduHub.DSP_L3B, "________________________");
  }

  void processText4s() {
    StringBuilder sb = new StringBuilder(24);
    // rwyStrAll is split at index 7: the first seven characters go here and the rest go to
    // processText4B. It must hold at least seven characters.
    sb.append('_').append(FmcAppRef.rwyStrAll.substring(0, 7)).append("______FLAP/SPEED");
    setDispLine(CduHub.DSP_L4S, sb.toString());
  }

  void processText4B() {
    StringBuilder sb = new StringBuilder(37);
    int v = FmcAppRef.vRefSel;
    sb.append(FmcAppRef.rwyStrAll.substring(7));
    // A speed of 999 or more, which is what ThreadR4 writes on delete, shows the dashed
    // placeholder.
    if (v < 999) {
      sb.append("___");
      int fl = FmcAppRef.flap;
      // On ngFmc a flap below 25 shows as dashes. Otherwise a one-digit flap is padded, so 5
      // appears as "_5".
      if (fl < 25 && Option.ngFmc) sb.append("--");
      else {
        if (fl < 10) sb.append('_');
        sb.append(fl);
      }
      sb.append("o/").append(v).append("KT+++++--++++-++++++++++-");
    } else
     sb.append("______--/---+++++--++++-+");
    setDispLine(CduHub.DSP_L4B, sb.toString());
  }

  void processText5s() {
    setDispLine(CduHub.DSP_L5S, Option.ngFmc ? "_______________WIND_CORR" : "________________________");
  }

  void processText5B() {
    if (! Option.ngFmc) {
      setDispLine(CduHub.DSP_L5B, "________________________");
    } else {
      StringBuilder sb = new StringBuilder("____________________");
      int v = FmcAppRef.actWindCorrection;
      // A one-digit correction is padded, so 5 gives "_5KT". The suffix depends on the sign of
      // windCorrection, not actWindCorrection.
      if (v < 10)
        sb.append('_');
      sb.append(v).append("KT");
      sb.append(FmcAppRef.windCorrection < 0 ? "-" : "++++++++++++++++++++++-");
      setDispLine(CduHub.DSP_L5B, sb.toString());
    }
  }

  void processAll() {
    // Client instances leave the display lines untouched.
    if (Network.notClient()) {
      setDispLine(CduHub.DSP_TIT, "______APPROACH_REF______");
      processText1s();
      processText1B();
      setDispLine(CduHub.DSP_L2S, "________________________");
      processText2B();
      processText3s();
      processText3B();
      processText4s();
      processText4B();
      processText5s();
      processText5B();
      setDispLine(CduHub.DSP_L6S, "------------------------");
      setDispLine(CduHub.DSP_L6B, "<INDEX_______THRUST_LIM>");
    }
  }

  class ThreadL1 extends Thread {
    ControlDisplayUnit cdu;

    ThreadL1(ControlDisplayUnit display) {
      cdu = display;
    }

    public void run() {
      cdu.setBlankTime(300);
      if (!Option.ngFmc) try { sleep(500); } catch (InterruptedException e) {}
      StringBuilder scrpad = new StringBuilder(
          CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0)));
      // Nothing happens when the scratchpad is empty, a delete is armed, or ltMsg is set.
      if (!FmcValidEntry.emptyScratchpad(scrpad) && !cdu.isDeleteArmed() && !cdu.ltMsg) {
        int tmp = -1;
        // Variants above 2 accept a higher upper bound. A result of -1 is treated as a rejected
        // entry.
        if (Option.variant > 2)
          tmp = FmcValidEntry.weight(scrpad.toString(), 1542, 4355);
        else
          tmp = FmcValidEntry.weight(scrpad.toString(), 1542, 4082);
        if (tmp == -1) {
          cdu.fmcMsgBox.addInvalidEntryMsg();
        } else try {
          // Read-modify-write of the shared record. If the read or write throws, the exception is
          // swallowed and the scratchpad is kept.
          StringBuilder e = new StringBuilder(Glob.qs[Glob.qsFmcAppRef].transfer(null, 'r', 0));
          // Positions 1–6 hold the weight. The later fields at 7 and 8–10 keep their offsets only
          // when the weight string is six characters long.
          e.replace(1, 7, Integer.toString(tmp));
          Glob.qs[Glob.qsFmcAppRef].transfer(e.toString(), 'w', 1);
          cdu.fmcMsgBox.scrPadBlank();
        } catch (Exception ex) {
        }
      }
    }
  }

  void left1(ControlDisplayUnit cdu) {
    // The ThreadL1 object serves as the Runnable, so its run executes on this new thread. Each key
    // press gets its own thread.
    Thread thread = new Thread(new ThreadL1(cdu));
    thread.setPriority(Thread.MIN_PRIORITY);
    thread.start();
  }

  class ThreadL3 extends Thread {
    ControlDisplayUnit cdu;

    ThreadL3(ControlDisplayUnit display) {
      cdu = display;
    }

    public void run() {
      cdu.setBlankTime(300);
      // The blank time is set even when QFE/QNH modes are disabled.
      if (! Option.qfeQnhModes) return;
      if (!Option.ngFmc) try { sleep(200); } catch (InterruptedException e) {}
      try {
        StringBuilder e = new StringBuilder(Glob.qs[Glob.qsFmcAppRef].transfer(null, 'r', 0));
        // Writes the marker for the opposite mode: 'h' when QFE is on, 'f' otherwise.
        e.setCharAt(0, FmcAppRef.qfeLdgOn ? 'h' : 'f');
        Glob.qs[Glob.qsFmcAppRef].transfer(e.toString(), 'w', 1);
      } catch (Exception ex) {
      }
    }
  }

  void left3(ControlDisplayUnit cdu) {
    Thread thread = new Thread(new ThreadL3(cdu));
    thread.setPriority(Thread.MIN_PRIORITY);
    thread.start();
  }

  class ThreadR1 extends Thread {
    ControlDisplayUnit cdu;

    ThreadR1(ControlDisplayUnit display) {
      cdu = display;
    }

    public void run() {
      cdu.setBlankTime(300);
      // Uses the same weight test as processText2B. The reference is copied only into an empty
      // scratchpad, so focaRef25 = 140 gives "25/140".
      if (FmcAppRef.grWtKgPilot <= 100000 && ! FmcPerf.grWtBig)
        return;
      if (!Option.ngFmc) try { sleep(500); } catch (InterruptedException e) {}
      StringBuilder scrpad = new StringBuilder(
          CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0)));
      if (FmcValidEntry.emptyScratchpad(scrpad))
        cdu.fmcMsgBox.scrPadNew("25/" + FmcAppRef.focaRef25);
    }
  }

  void right1(ControlDisplayUnit cdu) {
    Thread thread = new Thread(new ThreadR1(cdu));
    thread.setPriority(Thread.MIN_PRIORITY);
    thread.start();
  }

  class ThreadR2 extends Thread {
    ControlDisplayUnit cdu;

    ThreadR2(ControlDisplayUnit display) {
      cdu = display;
    }

    public void run() {
      cdu.setBlankTime(300);
      if (FmcAppRef.grWtKgPilot <= 100000 && ! FmcPerf.grWtBig)
        return;
      if (!Option.ngFmc) try { sleep(500); } catch (InterruptedException e) {}
      StringBuilder scrpad = new StringBuilder(
          CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0)));
      if (FmcValidEntry.emptyScratchpad(scrpad))
        cdu.fmcMsgBox.scrPadNew("30/" + FmcAppRef.focaRef30);
    }
  }

  void right2(ControlDisplayUnit cdu) {
    Thread thread = new Thread(new ThreadR2(cdu));
    thread.setPriority(Thread.MIN_PRIORITY);
    thread.start();
  }

  class ThreadR4 extends Thread {
    ControlDisplayUnit cdu;

    ThreadR4(ControlDisplayUnit display) {
      cdu = display;
    }

    boolean invalidSpd(int vr) {
      // Accepted speeds run from 100 to 250 inclusive.
      return vr < 100 || vr > 250;
    }

    public void run() {
      cdu.setBlankTime(300);
      if (!Option.ngFmc) try { sleep(500); } catch (InterruptedException e) {}
      StringBuilder scrpad = new StringBuilder(
          CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0)));
      if (FmcValidEntry.emptyScratchpad(scrpad)) return;
      // Delete is reached only with a non-empty scratchpad. It writes 999 to the speed field,
      // which processText4B shows as dashes.
      if (cdu.isDeleteArmed()) {
        try {
          StringBuilder e = new StringBuilder(Glob.qs[Glob.qsFmcAppRef].transfer(null, 'r', 0));
          e.replace(8, 11, "999");
          Glob.qs[Glob.qsFmcAppRef].transfer(e.toString(), 'w', 1);
          cdu.fmcMsgBox.removeDeleteMsg();
        } catch (Exception ex) {
        }
      } else if (!cdu.ltMsg) {
        StringBuilder e = new StringBuilder(Glob.qs[Glob.qsFmcAppRef].transfer(null, 'r', 0));
        int vr;
        // Four forms are accepted: "FF/VVV", "F/VVV", "/VVV" and "VVV". For example, "25/140"
        // gives flap 25 and speed 140. "05/140" also parses as flap 5.
        if (scrpad.length() == 6 && scrpad.charAt(2) == '/') {
          try {
            int fl = Integer.parseInt(scrpad.substring(0, 2));
            if (fl!=30 && fl!=25 && fl!=20 && fl!=10 && fl!=5 && fl!=1 && fl!=0) {
              cdu.fmcMsgBox.addInvalidEntryMsg();
              return;
            }
            vr = Integer.parseInt(scrpad.substring(3));
            if (invalidSpd(vr)) {
              cdu.fmcMsgBox.addInvalidEntryMsg();
              return;
            }
            // Maps the flap to a letter at position 7: 30 g, 25 f, 20 e, 10 d, 5 c, 1 b, 0 a.
            e.setCharAt(7, fl == 30 ? 'g' : fl == 25 ? 'f' : fl == 20 ? 'e' : fl == 10 ? 'd' : fl == 5 ? 'c' : fl == 1 ? 'b' : 'a');
          } catch (Exception ex) {
            cdu.fmcMsgBox.addInvalidEntryMsg();
            return;
          }
        } else if (scrpad.length() == 5 && scrpad.charAt(1) == '/') {
          try {
            int fl = Integer.parseInt(scrpad.substring(0, 1));
            if (fl!=5 && fl!=1 && fl!=0) {
              cdu.fmcMsgBox.addInvalidEntryMsg();
              return;
            }
            vr = Integer.parseInt(scrpad.substring(2));
            if (invalidSpd(vr)) {
              cdu.fmcMsgBox.addInvalidEntryMsg();
              return;
            }
            // Only 5, 1 and 0 get past the check above, so only c, b or a are written.
            e.setCharAt(7, fl == 30 ? 'g' : fl == 25 ? 'f' : fl == 20 ? 'e' : fl == 10 ? 'd' : fl == 5 ? 'c' : fl == 1 ? 'b' : 'a');
          } catch (Exception ex) {
            cdu.fmcMsgBox.addInvalidEntryMsg();
            return;
          }
        } else if (scrpad.length() == 4 && scrpad.charAt(0) == '/') {
          try {
            vr = Integer.parseInt(scrpad.substring(1));
            if (invalidSpd(vr)) {
              cdu.fmcMsgBox.addInvalidEntryMsg();
              return;
            }
          } catch (Exception ex) {
            cdu.fmcMsgBox.addInvalidEntryMsg();
            return;
          }
        } else if (scrpad.length() == 3) {
          try {
            vr = Integer.parseInt(scrpad.toString());
            if (invalidSpd(vr)) {
              cdu.fmcMsgBox.addInvalidEntryMsg();
              return;
            }
          } catch (Exception ex) {
            cdu.fmcMsgBox.addInvalidEntryMsg();
            return;
          }
        } else {
          cdu.fmcMsgBox.addInvalidEntryMsg();
          return;
        }
        try {
          // vr is between 100 and 250, so it is always three digits and exactly fills positions
          // 8–10.
          e.replace(8, 11, Integer.toString(vr));
          Glob.qs[Glob.qsFmcAppRef].transfer(e.toString(), 'w', 1);
          cdu.fmcMsgBox.scrPadBlank();
        } catch (Exception ex) {
        }
      }
    }
  }

  void right4(ControlDisplayUnit cdu) {
    Thread thread = new Thread(new ThreadR4(cdu));
    thread.setPriority(Thread.MIN_PRIORITY);
    thread.start();
  }

  class ThreadR5 extends Thread {
    ControlDisplayUnit cdu;

    ThreadR5(ControlDisplayUnit display) {
      cdu = display;
    }

    public void run() {
      // A fixed 100 ms delay, whatever the variant.
      try { sleep(100); } catch (InterruptedException e) {}
      String scrpad = CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0));
      if (scrpad.isEmpty())
        return;
      if (cdu.isDeleteArmed()) {
        // Delete is rejected while windCorrection is negative. Otherwise -1 is sent to the
        // qsApproachNg queue.
        if (FmcAppRef.windCorrection < 0)
          cdu.fmcMsgBox.addInvalidDeleteMsg();
        else {
          Glob.qs[Glob.qsApproachNg].transfer(FmcAppRef.gsOnOff + "-1;", 'w', 1);
          cdu.fmcMsgBox.removeDeleteMsg();
        }
      } else if (!cdu.ltMsg) try {
        // Only whole numbers from 0 to 20 pass. The trimmed text is sent as typed, so "015" is
        // sent as "015".
        int i = Integer.parseInt(scrpad);
        if (i < 0 || i > 20)
          cdu.fmcMsgBox.addInvalidEntryMsg();
        else {
          Glob.qs[Glob.qsApproachNg].transfer(FmcAppRef.gsOnOff + scrpad + ';', 'w', 1);
          cdu.fmcMsgBox.scrPadBlank();
        }
      } catch (Exception ex) {
        cdu.fmcMsgBox.addInvalidEntryMsg();
      }
    }
  }

  void right5(ControlDisplayUnit cdu) {
    // Non-ngFmc variants have no line-5 entry and only set the blank time.
    if (Option.ngFmc) {
      Thread thread = new Thread(new ThreadR5(cdu));
      thread.setPriority(Thread.MIN_PRIORITY);
      thread.start();
    } else
      cdu.setBlankTime(300);
  }

  void left6(ControlDisplayUnit cdu) {
    // left6 and right6 open the INIT REF and THRUST LIM pages, matching the line-6 prompts.
    cdu.selectCduPage(CduHub.pg[CduHub.pgInitRef], 500);
  }

  void right6(ControlDisplayUnit cdu)  {
    cdu.selectCduPage(CduHub.pg[CduHub.pgThrustLim], 500);
  }
}
