/**
 * Shows the right unit's nav data crossload page, reading FmcMaintenance.crossloadR for the
 * prompts and ARM flag and the shared crossloadTime for the transfer status. Left 3 and right 3
 * call the right-side transmit and receive selectors. Right 6 hands scratchpad text, after checks
 * on a separate low-priority thread, to selectCrossloadArmR. Drawing happens only when
 * Network.notClient() is true.
 */
class CduPgCrossloadR extends CduHub.Page {

  CduPgCrossloadR(int id, int t) {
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
      // 't' keeps only the TRANSMIT prompt and 'r' only RECEIVE; any other crossloadR value shows
      // both.
      if (FmcMaintenance.crossloadR == 't')
        setDispLine(CduHub.DSP_L3B, "<TRANSMIT_______________");
      else if (FmcMaintenance.crossloadR == 'r')
        setDispLine(CduHub.DSP_L3B, "________________RECEIVE>");
      else
        setDispLine(CduHub.DSP_L3B, "<TRANSMIT_______RECEIVE>");
      setDispLine(CduHub.DSP_L4S, "________________________");
      // Because 1.0 is matched before the range test, a time of exactly 1 shows complete.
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
      // Only the 'a' state shows ARM in place of the dashes.
      if (FmcMaintenance.crossloadR != 'a')
        setDispLine(CduHub.DSP_L6B, "<INDEX_______________---");
      else
        setDispLine(CduHub.DSP_L6B, "<INDEX_______________ARM");
    }
  }

  @Override
  void left3(ControlDisplayUnit cdu) {
    cdu.setBlankTime(500);
    FmcMaintenance.selectCrossloadTransmitR();
  }

  @Override
  void left6(ControlDisplayUnit cdu) {
    cdu.selectCduPage(CduHub.pg[CduHub.pgMaintIndex], 500);
  }

  @Override
  void right3(ControlDisplayUnit cdu) {
    cdu.setBlankTime(500);
    FmcMaintenance.selectCrossloadReceiveR();
  }

  /**
   * Runs the right-6 entry away from the key-handling caller, so the 500 blank time and 300 ms
   * sleep happen before the scratchpad is read.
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
        // If interrupted, it skips the rest of the wait and still processes the scratchpad.
        sleep(300);
      } catch (InterruptedException e) {
      }
      // Make a copy of the scratchpad.
      StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].
          transfer(null, 'r', 0)));
      // Empty input is ignored. An armed delete is rejected with the invalid-delete message.
      // Otherwise, only when ltMsg is false, selectCrossloadArmR decides between blanking the
      // scratchpad and showing the invalid-entry message.
      if (!FmcValidEntry.emptyScratchpad(scrpad)) {
        if (cdu.isDeleteArmed()) {
          cdu.fmcMsgBox.addInvalidDeleteMsg();
        } else if (!cdu.ltMsg) {
          if (FmcMaintenance.selectCrossloadArmR(scrpad))
            cdu.fmcMsgBox.scrPadBlank();
          else
            cdu.fmcMsgBox.addInvalidEntryMsg();
        }
      }
    }
  }

  @Override
  void right6(ControlDisplayUnit cdu) {
    // The ThreadR6 object is used as a Runnable inside a new minimum-priority Thread, which starts
    // at once.
    Thread t = new Thread(new ThreadR6(cdu));
    t.setPriority(Thread.MIN_PRIORITY);
    t.start();
  }
}
