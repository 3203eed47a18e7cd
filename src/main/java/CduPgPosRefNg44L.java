/**
 * Left-side page 4/4: every IRS row measures from FmcGlobal.navCp(), with unit indices 0, 2 and 1
 * for rows L, C and R. Previous returns to the left 3/4 page, and next moves on to pgPosInit13L,
 * both with argument 0.
 */
class CduPgPosRefNg44L extends CduPgPosRefNg44 {
    static int Copyright_2019_by_Hardy_Heinlin__Reverse_Engineering_Prohibited_;
    CduPgPosRefNg44L(int index, int offset) {
        super(index, offset);
    }

    @Override
    void processText1B() {
        irsPosAndBrgDistLine(CduHub.DSP_L1B, FmcGlobal.navCp(), 0);
    }

    @Override
    void processText2B() {
        irsPosAndBrgDistLine(CduHub.DSP_L2B, FmcGlobal.navCp(), 2);
    }

    @Override
    void processText3B() {
        irsPosAndBrgDistLine(CduHub.DSP_L3B, FmcGlobal.navCp(), 1);
    }

    @Override
    void pagePrev(ControlDisplayUnit cdu) {
        cdu.selectCduPage(CduHub.pg[CduHub.pgPosRefNg34L], 0);
    }

    @Override
    void pageNext(ControlDisplayUnit cdu) {
        cdu.selectCduPage(CduHub.pg[CduHub.pgPosInit13L], 0);
    }
}
