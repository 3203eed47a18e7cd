class CduPgPosRef23L extends CduPgPosRef23 {

    CduPgPosRef23L(int pgId, int lineId) {
        super(pgId, lineId);
    }

    void processText1s() {
        // This rule repeats in every method here: Fo whenever eaL is unpowered or navSelectedCp
        // equals 1.
        if (FmcGlobal.eaL.isPowered && EiuSystem.navSelectedCp != 1)
          processText1sCp();
        else
          processText1sFo();
    }
    void processText1B() {
        if (FmcGlobal.eaL.isPowered && EiuSystem.navSelectedCp != 1)
          processText1BCp();
        else
          processText1BFo();
    }

    void processText2s() {
        if (FmcGlobal.eaL.isPowered && EiuSystem.navSelectedCp != 1)
          processText2sCp();
        else
          processText2sFo();
    }
    void processText2B() {
        if (FmcGlobal.eaL.isPowered && EiuSystem.navSelectedCp != 1)
          processText2BCp();
        else
          processText2BFo();
    }

    class ThreadL1 extends Thread {
        ControlDisplayUnit cdu;
        ThreadL1(ControlDisplayUnit Cdu) {
            cdu = Cdu;
        }
        public void run() {
            cdu.setBlankTime(300);
            // Unlike the position-init workers, this sleep runs whatever the NG option is.
            try { sleep(500); } catch (InterruptedException e) {};

            StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(
              Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0)));
            // Only an empty scratchpad triggers the copy; any entry is ignored, with no message.
            if (FmcValidEntry.emptyScratchpad(scrpad)) {
                if (FmcGlobal.eaL.isPowered && EiuSystem.navSelectedCp != 1)
                    left1Cp(cdu);
                else
                    left1Fo(cdu);
            }
        }
    }
    void left1(ControlDisplayUnit cdu) {
        Thread t = new Thread(new ThreadL1(cdu));
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
    }

    class ThreadL2 extends Thread {
        ControlDisplayUnit cdu;
        ThreadL2(ControlDisplayUnit Cdu) {
            cdu = Cdu;
        }
        public void run() {
            cdu.setBlankTime(300);
            // Same 500 ms wait and empty-scratchpad rule as ThreadL1, with the same side
            // selection.
            try { sleep(500); } catch (InterruptedException e) {};

            StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(
              Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0)));
            if (FmcValidEntry.emptyScratchpad(scrpad)) {
                if (FmcGlobal.eaL.isPowered && EiuSystem.navSelectedCp != 1)
                    left2Cp(cdu);
                else
                    left2Fo(cdu);
            }
        }
    }
    void left2(ControlDisplayUnit cdu) {
        Thread t = new Thread(new ThreadL2(cdu));
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
    }


    void pagePrev(ControlDisplayUnit cdu) {
        // Fixed targets, with no NG-option check, unlike the position-init pages.
        cdu.selectCduPage(CduHub.pg[CduHub.pgPosInit13L], 300);
    }
    void pageNext(ControlDisplayUnit cdu) {
        cdu.selectCduPage(CduHub.pg[CduHub.pgPosRef33L], 300);
    }
}
