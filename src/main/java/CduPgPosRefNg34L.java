/**
 * Left-side page 3/4: each row uses the Cp variant while eaL is powered and
 * EiuSystem.navSelectedCp is not 1, and otherwise falls back to the Fo variant, so measurements
 * switch to posR. The four rows repeat the same test, and paging links to the left 2/4 and 4/4
 * pages with argument 300.
 */
class CduPgPosRefNg34L extends CduPgPosRefNg34 {
    static int Copyright_2019_by_Hardy_Heinlin__Reverse_Engineering_Prohibited_;
    CduPgPosRefNg34L(int index, int offset) {
        super(index, offset);
    }

    @Override
    void processText1B() {
        if (FmcGlobal.eaL.isPowered && EiuSystem.navSelectedCp != 1) {
            processText1BCp();
        } else {
            processText1BFo();
        }
    }

    @Override
    void processText2B() {
        if (FmcGlobal.eaL.isPowered && EiuSystem.navSelectedCp != 1) {
            processText2BCp();
        } else {
            processText2BFo();
        }
    }

    @Override
    void processText3B() {
        if (FmcGlobal.eaL.isPowered && EiuSystem.navSelectedCp != 1) {
            processText3BCp();
        } else {
            processText3BFo();
        }
    }

    @Override
    void processText4B() {
        if (FmcGlobal.eaL.isPowered && EiuSystem.navSelectedCp != 1) {
            processText4BCp();
        } else {
            processText4BFo();
        }
    }

    @Override
    void pagePrev(ControlDisplayUnit cdu) {
        cdu.selectCduPage(CduHub.pg[CduHub.pgPosRefNg24L], 300);
    }

    @Override
    void pageNext(ControlDisplayUnit cdu) {
        cdu.selectCduPage(CduHub.pg[CduHub.pgPosRefNg44L], 300);
    }
}
