/**
 * Shows the left unit's nav data crossload page, taking the transmit/receive prompts and ARM flag
 * from FmcMaintenance.crossloadL and the transfer status from crossloadTime. Left 3 and right 3
 * select transmit or receive. Right 6 starts a low-priority thread that reads the scratchpad,
 * checks it, and passes the text to selectCrossloadArmL. Rows are redrawn only when
 * Network.notClient() is true.
 */
class CduPgCrossloadL extends CduHub.Page {

  CduPgCrossloadL(int id, int t) {
    super(id, t);
  }

  @Override
  void processAll() {
    if (Network.notClient()) {
      setDispLine(CduHub.DSP_TIT, "___NAV_DATA_CROSSLOAD___");
      setDispLine(CduHub.DSP_L1S, "________________________");
      setDispLine(CduHub.DSP_L1B, "________________________");
      setDispLine(CduHub.DSP_L2S, "________________________");
      setDispLine(CduHub.DSP_L2B, Option.companyId + '1' + FmcGlobal.navDbAct.substring(FmcGlobal.navDbAct.length() - 2) +
          Expression.numSuffix00(FmcGlobal.navDbCycleNumber) + "001______________");
      setDispLine(CduHub.DSP_L3S, "________________________");
      // A crossloadL of 't' leaves only TRANSMIT and 'r' only RECEIVE; any other value shows both
      // prompts.
      if (FmcMaintenance.crossloadL == 't')
        setDispLine(CduHub.DSP_L3B, "<TRANSMIT_______________");
      else if (FmcMaintenance.crossloadL == 'r')
        setDispLine(CduHub.DSP_L3B, "________________RECEIVE>");
      else
        setDispLine(CduHub.DSP_L3B, "<TRANSMIT_______RECEIVE>");
      setDispLine(CduHub.DSP_L4S, "________________________");
      // The exact match on 1.0 is tested first, so a time of exactly 1 reads as complete rather
      // than in progress.
      if (FmcMaintenance.crossloadTime == 1.0F)
        // Shown after transfer has finished.
        setDispLine(CduHub.DSP_L4B, "___TRANSFER_COMPLETE____");
      else if (FmcMaintenance.crossloadTime > 0.0F && FmcMaintenance.crossloadTime < 569.0F) {
        if (FmcGlobal.eaL.isPowered && FmcGlobal.eaR.isPowered)
          // Shown during a transfer.
          setDispLine(CduHub.DSP_L4B, "__TRANSFER_IN_PROGRESS__");
        else
          setDispLine(CduHub.DSP_L4B, "____TRANSFER_ABORTED____");
      } else
        setDispLine(CduHub.DSP_L4B, "________________________");
      setDispLine(CduHub.DSP_L5S, "________________________");
      setDispLine(CduHub.DSP_L5B, "________________________");
      setDispLine(CduHub.DSP_L6S, "------------------------");
      // ARM appears only when crossloadL is 'a'; every other state shows dashes.
      if (FmcMaintenance.crossloadL != 'a')
        setDispLine(CduHub.DSP_L6B, "<INDEX_______________---");
      else
        setDispLine(CduHub.DSP_L6B, "<INDEX_______________ARM");
    }
  }

  @Override
  void left3(ControlDisplayUnit cdu) {
    cdu.setBlankTime(500);
    FmcMaintenance.selectCrossloadTransmitL();
  }

  @Override
  void left6(ControlDisplayUnit cdu) {
    cdu.selectCduPage(CduHub.pg[CduHub.pgMaintIndex], 500);
  }

  @Override
  void right3(ControlDisplayUnit cdu) {
    cdu.setBlankTime(500);
    FmcMaintenance.selectCrossloadReceiveL();
  }

  /**
   * Handles the right-6 entry on its own thread, so the 300 ms sleep runs here and not on the
   * thread that called right6.
   */
  class ThreadR6 extends Thread {

    ControlDisplayUnit cdu;

    ThreadR6(ControlDisplayUnit c) {
      cdu = c;
    }

    @Override
    public void run() {
      cdu.setBlankTime(500);
      try {
        // An interrupt only shortens the wait; the scratchpad is still read afterwards.
        sleep(300);
      } catch (InterruptedException e) {
      }
      // Make a copy of the scratchpad.
      StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].
          transfer(null, 'r', 0)));
      // An empty scratchpad does nothing. With text, an armed delete gives the invalid-delete
      // message. Otherwise, when ltMsg is false, a true result blanks the scratchpad and a false
      // result adds the invalid-entry message. When ltMsg is true, the entry is silently ignored.
      if (!FmcValidEntry.emptyScratchpad(scrpad)) {
        if (cdu.isDeleteArmed()) {
          cdu.fmcMsgBox.addInvalidDeleteMsg();
        } else if (!cdu.ltMsg) {
          if (FmcMaintenance.selectCrossloadArmL(scrpad))
            cdu.fmcMsgBox.scrPadBlank();
          else
            cdu.fmcMsgBox.addInvalidEntryMsg();
        }
      }
    }
  }

  @Override
  void right6(ControlDisplayUnit cdu) {
    // ThreadR6 serves only as the Runnable here, wrapped in a new Thread set to minimum priority.
    Thread t = new Thread(new ThreadR6(cdu));
    t.setPriority(Thread.MIN_PRIORITY);
    t.start();
  }
}
