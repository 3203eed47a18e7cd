/**
 * Right-side page 4/4: every IRS row measures from FmcGlobal.navFo(), with unit indices 0, 2 and 1
 * for rows L, C and R. Previous returns to the right 3/4 page, and next moves on to pgPosInit13R,
 * both with argument 0.
 */
class CduPgPosRefNg44R extends CduPgPosRefNg44 {
    static int Copyright_2019_by_Hardy_Heinlin__Reverse_Engineering_Prohibited_;
    CduPgPosRefNg44R(int index, int offset) {
        super(index, offset);
    }

    @Override
    void processText1B() {
        irsPosAndBrgDistLine(CduHub.DSP_L1B, FmcGlobal.navFo(), 0);
    }

    @Override
    void processText2B() {
        irsPosAndBrgDistLine(CduHub.DSP_L2B, FmcGlobal.navFo(), 2);
    }

    @Override
    void processText3B() {
        irsPosAndBrgDistLine(CduHub.DSP_L3B, FmcGlobal.navFo(), 1);
    }

    @Override
    void pagePrev(ControlDisplayUnit cdu) {
        cdu.selectCduPage(CduHub.pg[CduHub.pgPosRefNg34R], 0);
    }

    @Override
    void pageNext(ControlDisplayUnit cdu) {
        cdu.selectCduPage(CduHub.pg[CduHub.pgPosInit13R], 0);
    }
}
