/**
 * Builds page 4/4 with three IRS rows, labelled L, C and R, each showing a position plus
 * groundspeed. Depending on showBrgDist, the position is a lat/lon or a bearing/distance from a
 * nav position that the subclass supplies. Rows index InertialReference.iru as 0, 2, 1, so slot 2
 * is the centre unit and slot 1 the right one. Left keys copy an aligned unit's lat/lon to an
 * empty scratchpad, and right6 flips the position-init flag character as on page 3.
 */
class CduPgPosRefNg44 extends CduHub.Page {
    static int Copyright_2019_by_Hardy_Heinlin__Reverse_Engineering_Prohibited_;
    CduPgPosRefNg44(int index, int offset) {
        super(index, offset);
    }

    /**
     * Three outcomes. An unaligned unit in mode 0, not in the air and with gsReal below 1.0, shows
     * only its groundspeed error. Any other unaligned unit shows the placeholder. An aligned unit
     * shows its position and computedGs. For example, an unaligned unit in mode 0 with gsReal 0.5
     * gives the error-only line, while gsReal 2.0 gives a blank line.
     */
    void irsPosAndBrgDistLine(int[] lineArray, FmcGlobal.Pos fmcPos, int idx) {
        if (!InertialReference.iru[idx].isAligned) {
            if (InertialReference.iru[idx].mode == 0 && !Pseu.inAirAltF23 && Aerodynamics.gsReal < 1.0F) {
                setDispLine(lineArray, Expression.cduNoLatLonJustGs(InertialReference.iru[idx].computedGsErrorDiff));
            } else {
                setDispLine(lineArray, "________________________");
            }
        } else if (FmcGlobal.showBrgDist) {
            setDispLine(lineArray,
                    Expression.cduBrgDistGs(
                            Calc.courseTo(fmcPos.lat, fmcPos.lon, InertialReference.iru[idx].lat, InertialReference.iru[idx].lon),
                            Calc.orthodromicDistNm(fmcPos.lat, fmcPos.lon, InertialReference.iru[idx].lat, InertialReference.iru[idx].lon),
                        InertialReference.iru[idx].computedGs));
        } else {
            setDispLine(lineArray, Expression.cduLatLonGs(InertialReference.iru[idx].lat, InertialReference.iru[idx].lon, InertialReference.iru[idx].computedGs));
        }
    }

    @Override
    void processText6B() {
        if (!FmcGlobal.showBrgDist) {
            setDispLine(CduHub.DSP_L6B, "<INDEX_________BRG/DIST>");
        } else {
            setDispLine(CduHub.DSP_L6B, "<INDEX__________LAT/LON>");
        }
    }

    @Override
    void processAll() {
        if (Network.notClient()) {
            // 012345678901234567890123
            setDispLine(CduHub.DSP_TIT, "______POS_REF_______4/4_+++++++++++++++-");
            setDispLine(CduHub.DSP_L1S, "_IRS_L________________GS");
            processText1B();    // IRS L
            setDispLine(CduHub.DSP_L2S, "_IRS_C________________GS");
            processText2B();    // IRS C
            setDispLine(CduHub.DSP_L3S, "_IRS_R________________GS");
            processText3B();   // IRS R
            setDispLine(CduHub.DSP_L4S, "________________________");
            setDispLine(CduHub.DSP_L4B, "________________________");
            setDispLine(CduHub.DSP_L5S, "________________________");
            setDispLine(CduHub.DSP_L5B, "________________________");
            setDispLine(CduHub.DSP_L6S, "------------------------");
            processText6B();
        }
    }

    @Override
    void left1(ControlDisplayUnit cdu) {
        if (InertialReference.iru[0].isAligned) {
            // Unlike page 3, the scratchpad is trimmed before the emptiness test, so surrounding
            // whitespace still counts as empty; copying also requires only alignment, not the
            // page-3 readiness checks.
            StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0)));
            if (FmcValidEntry.emptyScratchpad(scrpad)) {
                cdu.fmcMsgBox.scrPadNew(Expression.cduLatLon15(InertialReference.iru[0].lat, InertialReference.iru[0].lon));
            }
        }
    }

    @Override
    void left2(ControlDisplayUnit cdu) {
        // Key 2 matches the C row, which reads iru[2].
        if (InertialReference.iru[2].isAligned) {
            StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0)));
            if (FmcValidEntry.emptyScratchpad(scrpad)) {
                cdu.fmcMsgBox.scrPadNew(Expression.cduLatLon15(InertialReference.iru[2].lat, InertialReference.iru[2].lon));
            }
        }
    }

    @Override
    void left3(ControlDisplayUnit cdu) {
        if (InertialReference.iru[1].isAligned) {
            StringBuilder scrpad = new StringBuilder(CduHub.getTrimmed(Glob.qs[cdu.globScrPadIdx].transfer(null, 'r', 0)));
            if (FmcValidEntry.emptyScratchpad(scrpad)) {
                cdu.fmcMsgBox.scrPadNew(Expression.cduLatLon15(InertialReference.iru[1].lat, InertialReference.iru[1].lon));
            }
        }
    }

    @Override
    void left6(ControlDisplayUnit cdu) {
        cdu.selectCduPage(CduHub.pg[CduHub.pgInitRef], 300);
    }

    @Override
    void right6(ControlDisplayUnit cdu) {
        // Sets a 300 blank time before toggling; the page-3 version of right6 does not.
        cdu.setBlankTime(300);
        // Toggle the BRG/DIST flag character in the position init data
        StringBuilder sb = new StringBuilder(Glob.qs[Glob.qsFmcPosInit].transfer(null, 'r', 0));
        // Same one-character flip as page 3: 'b' becomes 'B', and anything else becomes 'b'.
        if (sb.charAt(sb.length() - 2) == 'b') {
            sb.replace(sb.length() - 2, sb.length() - 1, "B");
        } else {
            sb.replace(sb.length() - 2, sb.length() - 1, "b");
        }
        Glob.qs[Glob.qsFmcPosInit].transfer(sb.toString(), 'w', 1);
    }
}
