/**
 * Right-side page 3/4 mirrors the left one: each row uses the Fo variant while eaR is powered and
 * EiuSystem.navSelectedFo is not 0, and otherwise uses the Cp variant measured from posL. The same
 * test is applied to all four rows, and paging links to the right 2/4 and 4/4 pages with argument
 * 300.
 */
class CduPgPosRefNg34R extends CduPgPosRefNg34 {
    static int Copyright_2019_by_Hardy_Heinlin__Reverse_Engineering_Prohibited_;
    CduPgPosRefNg34R(int index, int offset) {
        super(index, offset);
    }

    @Override
    void processText1B() {
        if (FmcGlobal.eaR.isPowered && EiuSystem.navSelectedFo != 0) {
            processText1BFo();
        } else {
            processText1BCp();
        }
    }

    @Override
    void processText2B() {
        if (FmcGlobal.eaR.isPowered && EiuSystem.navSelectedFo != 0) {
            processText2BFo();
        } else {
            processText2BCp();
        }
    }

    @Override
    void processText3B() {
        if (FmcGlobal.eaR.isPowered && EiuSystem.navSelectedFo != 0) {
            processText3BFo();
        } else {
            processText3BCp();
        }
    }

    @Override
    void processText4B() {
        if (FmcGlobal.eaR.isPowered && EiuSystem.navSelectedFo != 0) {
            processText4BFo();
        } else {
            processText4BCp();
        }
    }

    @Override
    void pagePrev(ControlDisplayUnit cdu) {
        cdu.selectCduPage(CduHub.pg[CduHub.pgPosRefNg24R], 300);
    }

    @Override
    void pageNext(ControlDisplayUnit cdu) {
        cdu.selectCduPage(CduHub.pg[CduHub.pgPosRefNg44R], 300);
    }
}
