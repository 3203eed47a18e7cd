/**
 * Builds page 3/4 of the position reference display, with rows for GPS L, GPS R, FMC L and FMC R.
 * Each row shows either a lat/lon or a bearing/distance measured from a supplied origin position,
 * chosen by FmcGlobal.showBrgDist. processAll writes the title and labels, then calls
 * processText1B..4B, which subclasses route to a Cp or Fo variant; each variant shows the
 * underscore placeholder until its source passes a readiness check. Left keys copy a ready
 * position to an empty scratchpad, and right keys change page or flip a flag character in the
 * shared position-init string.
 */
class CduPgPosRefNg34 extends CduHub.Page {
    static int Copyright_2019_by_Hardy_Heinlin__Reverse_Engineering_Prohibited_;
    CduPgPosRefNg34(int index, int offset) {
        super(index, offset);
    }

    /**
     * Both GPS rows come through here, so both show the same FmcGlobal.preDeltaLat/Lon point;
     * fmcPos is used only as the origin in bearing/distance mode and is ignored in lat/lon mode.
     */
    void lineGps(int[] lineArray, FmcGlobal.Pos fmcPos) {
        if (FmcGlobal.showBrgDist) {
            setDispLine(lineArray,
                    Expression.cduBrgDist(
                            Calc.courseTo(fmcPos.lat, fmcPos.lon, FmcGlobal.preDeltaLat, FmcGlobal.preDeltaLon),
                            Calc.orthodromicDistNm(fmcPos.lat, fmcPos.lon, FmcGlobal.preDeltaLat, FmcGlobal.preDeltaLon)));
        } else {
            setDispLine(lineArray, Expression.cduLatLonNoGs(FmcGlobal.preDeltaLat, FmcGlobal.preDeltaLon));
        }
    }

    /**
     * Same layout as lineGps but targets FmcGlobal.posL; when fmcPos is posL itself, the
     * bearing/distance shown is from a point to itself.
     */
    void lineFmcL(int[] lineArray, FmcGlobal.Pos fmcPos) {
        if (FmcGlobal.showBrgDist) {
            setDispLine(lineArray,
                    Expression.cduBrgDist(
                            Calc.courseTo(fmcPos.lat, fmcPos.lon, FmcGlobal.posL.lat, FmcGlobal.posL.lon),
                            Calc.orthodromicDistNm(fmcPos.lat, fmcPos.lon, FmcGlobal.posL.lat, FmcGlobal.posL.lon)));
        } else {
            setDispLine(lineArray, Expression.cduLatLonNoGs(FmcGlobal.posL.lat, FmcGlobal.posL.lon));
        }
    }

    void lineFmcR(int[] lineArray, FmcGlobal.Pos fmcPos) {
        if (FmcGlobal.showBrgDist) {
            setDispLine(lineArray,
                    Expression.cduBrgDist(
                            Calc.courseTo(fmcPos.lat, fmcPos.lon, FmcGlobal.posR.lat, FmcGlobal.posR.lon),
                            Calc.orthodromicDistNm(fmcPos.lat, fmcPos.lon, FmcGlobal.posR.lat, FmcGlobal.posR.lon)));
        } else {
            setDispLine(lineArray, Expression.cduLatLonNoGs(FmcGlobal.posR.lat, FmcGlobal.posR.lon));
        }
    }

    /**
     * A nonzero Gps.suL.initTimer means that unit is not ready, so the row gets the placeholder;
     * Cp variants take posL as origin and Fo variants take posR, which is the only difference
     * between each pair.
     */
    void processText1BCp() {
        if (Gps.suL.initTimer == 0) {
            lineGps(CduHub.DSP_L1B, FmcGlobal.posL);
        } else {
            setDispLine(CduHub.DSP_L1B, "________________________");
        }
    }

    void processText1BFo() {
        if (Gps.suL.initTimer == 0) {
            lineGps(CduHub.DSP_L1B, FmcGlobal.posR);
        } else {
            setDispLine(CduHub.DSP_L1B, "________________________");
        }
    }

    /**
     * Rows 2 are gated by Gps.suR rather than Gps.suL, but still display the same preDelta point
     * as row 1.
     */
    void processText2BCp() {
        if (Gps.suR.initTimer == 0) {
            lineGps(CduHub.DSP_L2B, FmcGlobal.posL);
        } else {
            setDispLine(CduHub.DSP_L2B, "________________________");
        }
    }

    void processText2BFo() {
        if (Gps.suR.initTimer == 0) {
            lineGps(CduHub.DSP_L2B, FmcGlobal.posR);
        } else {
            setDispLine(CduHub.DSP_L2B, "________________________");
        }
    }

    /**
     * An FMC row needs at least one good IRU, situInitStabilizeTimer at 7000 or more, and the
     * matching side powered (eaL here, eaR for row 4); any failed test blanks the row.
     */
    void processText3BCp() {
        if (FmcGlobal.goodIrusAmount > 0 && FmcGlobal.situInitStabilizeTimer >= 7000 && FmcGlobal.eaL.isPowered) {
            lineFmcL(CduHub.DSP_L3B, FmcGlobal.posL);
        } else {
            setDispLine(CduHub.DSP_L3B, "________________________");
        }
    }

    void processText3BFo() {
        if (FmcGlobal.goodIrusAmount > 0 && FmcGlobal.situInitStabilizeTimer >= 7000 && FmcGlobal.eaL.isPowered) {
            lineFmcL(CduHub.DSP_L3B, FmcGlobal.posR);
        } else {
            setDispLine(CduHub.DSP_L3B, "________________________");
        }
    }

    void processText4BCp() {
        if (FmcGlobal.goodIrusAmount > 0 && FmcGlobal.situInitStabilizeTimer >= 7000 && FmcGlobal.eaR.isPowered) {
            lineFmcR(CduHub.DSP_L4B, FmcGlobal.posL);
        } else {
            setDispLine(CduHub.DSP_L4B, "________________________");
        }
    }

    void processText4BFo() {
        if (FmcGlobal.goodIrusAmount > 0 && FmcGlobal.situInitStabilizeTimer >= 7000 && FmcGlobal.eaR.isPowered) {
            lineFmcR(CduHub.DSP_L4B, FmcGlobal.posR);
        } else {
            setDispLine(CduHub.DSP_L4B, "________________________");
        }
    }

    @Override
    void processText6B() {
        // The label names the mode that right6 switches to, so LAT/LON appears while
        // bearing/distance is shown and BRG/DIST appears otherwise.
        if (!FmcGlobal.showBrgDist) {
            setDispLine(CduHub.DSP_L6B, "<INDEX_________BRG/DIST>");
        } else {
            setDispLine(CduHub.DSP_L6B, "<INDEX__________LAT/LON>");
        }
    }

    @Override
    void processAll() {
        // On a network client nothing on the page is rewritten.
        if (Network.notClient()) {
            // 012345678901234567890123
            setDispLine(CduHub.DSP_TIT, "______POS_REF_______3/4_+++++++++++++++-");
            setDispLine(CduHub.DSP_L1S, "_GPS_L__________________");
            // processText1B..4B are implemented by the L and R subclasses, which choose between
            // the Cp and Fo variants.
            processText1B();    // GPS L
            setDispLine(CduHub.DSP_L2S, "_GPS_R__________________");
            processText2B();    // GPS R
            setDispLine(CduHub.DSP_L3S, "_FMC_L__________________");
            processText3B();    // FMC L
            setDispLine(CduHub.DSP_L4S, "_FMC_R__________________");
            processText4B();    // FMC R
            setDispLine(CduHub.DSP_L5S, "________________________");
            setDispLine(CduHub.DSP_L5B, "____________NAV_OPTIONS>");
            setDispLine(CduHub.DSP_L6S, "------------------------");
            processText6B();    // INDEX BRG/DIST or LAT/LON
        }
    }

    @Override
    void left1(ControlDisplayUnit cdu) {
        // The copy happens only when the scratchpad reads back empty and under the same readiness
        // test as the row display, so a blanked row never yields a value; the copy is always in
        // lat/lon form, even in bearing/distance mode.
        if (Glob.qs[cdu.globScrPadIdx].transfer(null,'r',0).isEmpty() && Gps.suL.initTimer == 0) {
            cdu.fmcMsgBox.scrPadNew(Expression.cduLatLon15(FmcGlobal.preDeltaLat, FmcGlobal.preDeltaLon));
        }
    }

    @Override
    void left2(ControlDisplayUnit cdu) {
        if (Glob.qs[cdu.globScrPadIdx].transfer(null,'r',0).isEmpty() && Gps.suR.initTimer == 0) {
            cdu.fmcMsgBox.scrPadNew(Expression.cduLatLon15(FmcGlobal.preDeltaLat, FmcGlobal.preDeltaLon));
        }
    }

    @Override
    void left3(ControlDisplayUnit cdu) {
        // Rows 3 and 4 copy posL and posR directly, gated exactly like processText3B/4B.
        if (Glob.qs[cdu.globScrPadIdx].transfer(null,'r',0).isEmpty() && FmcGlobal.goodIrusAmount > 0 && FmcGlobal.situInitStabilizeTimer >= 7000 && FmcGlobal.eaL.isPowered) {
            cdu.fmcMsgBox.scrPadNew(Expression.cduLatLon15(FmcGlobal.posL.lat, FmcGlobal.posL.lon));
        }
    }

    @Override
    void left4(ControlDisplayUnit cdu) {
        if (Glob.qs[cdu.globScrPadIdx].transfer(null,'r',0).isEmpty() && FmcGlobal.goodIrusAmount > 0 && FmcGlobal.situInitStabilizeTimer >= 7000 && FmcGlobal.eaR.isPowered) {
            cdu.fmcMsgBox.scrPadNew(Expression.cduLatLon15(FmcGlobal.posR.lat, FmcGlobal.posR.lon));
        }
    }

    @Override
    void left6(ControlDisplayUnit cdu) {
        // Returns to the init-ref page with a 0 argument, unlike the 300 that the subclasses pass
        // when paging.
        cdu.selectCduPage(CduHub.pg[CduHub.pgInitRef], 0);
    }

    @Override
    void right5(ControlDisplayUnit cdu) {
        cdu.selectCduPage(CduHub.pg[CduHub.pgNavOptions], 0);
    }

    @Override
    void right6(ControlDisplayUnit cdu) {
        // Toggle the BRG/DIST flag character in the position init data
        StringBuilder sb = new StringBuilder(Glob.qs[Glob.qsFmcPosInit].transfer(null, 'r', 0).toString());
        // Only the second-to-last character is flipped: replace(len-2, len-1) covers one
        // character, so "..bX" becomes "..BX" and any other character becomes 'b'. The string must
        // be at least two characters long, or charAt throws.
        if (sb.charAt(sb.length() - 2) == 'b') {
            sb.replace(sb.length() - 2, sb.length() - 1, "B");
        } else {
            sb.replace(sb.length() - 2, sb.length() - 1, "b");
        }
        // Writes the edited string back through the same shared slot it was read from.
        Glob.qs[Glob.qsFmcPosInit].transfer(sb.toString(), 'w', 1);
    }
}
