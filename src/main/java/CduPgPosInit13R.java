class CduPgPosInit13R extends CduPgPosInit13 {

    CduPgPosInit13R(int pgId, int lineId) {
        super(pgId, lineId);
    }

    void processText1B() {
        // With no good IRU and no GPS, shows the stored last FMC position after six fill
        // characters; otherwise shows the live navFo position.
        if (FmcGlobal.goodIrusAmount == 0 && !Gps.anyGpsAvail)
            setDispLine(CduHub.DSP_L1B, "______" + FmcGlobal.navFo().posInitLastFmcPos);
        else
            setDispLine(CduHub.DSP_L1B, Expression.cduLatLon24(
                    FmcGlobal.navFo().lat, FmcGlobal.navFo().lon));
    }
    class ThreadR1 extends Thread {
        ControlDisplayUnit cdu;
        ThreadR1(ControlDisplayUnit Cdu) {
            cdu = Cdu;
        }
        public void run() {
            // Blanks and waits only on the non-NG FMC, unlike the base-class workers, which always
            // call setBlankTime.
            if (!Option.ngFmc) {
                cdu.setBlankTime(300);
                try { sleep(500); } catch (InterruptedException e) {};
            }
            if (FmcValidEntry.emptyScratchpad(new StringBuilder(CduHub.getTrimmed(
                    Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0))))) {
                if (FmcGlobal.goodIrusAmount == 0 && !Gps.anyGpsAvail)
                    cdu.fmcMsgBox.scrPadNew(Expression.latLon18TolatLon15(
                            FmcGlobal.navFo().posInitLastFmcPos));
                else
                    cdu.fmcMsgBox.scrPadNew(Expression.cduLatLon15(
                            FmcGlobal.navFo().lat, FmcGlobal.navFo().lon));
            }
        }
    }
    void right1(ControlDisplayUnit cdu) {
        Thread t = new Thread(new ThreadR1(cdu));
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
    }

    void pagePrev(ControlDisplayUnit cdu) {
        // Both the previous and next targets depend on the NG option.
        cdu.selectCduPage(CduHub.pg[Option.ngFmc ?
                CduHub.pgPosRefNg44R : CduHub.pgPosRef33R], 300);
    }
    void pageNext(ControlDisplayUnit cdu) {
        cdu.selectCduPage(CduHub.pg[Option.ngFmc ?
                CduHub.pgPosRefNg24R : CduHub.pgPosRef23R], 300);
    }
}
