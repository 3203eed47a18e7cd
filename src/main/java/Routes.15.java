class Routes {

    static int            stepL; // auto or manual sequencing step
    static int            stepR;
    static int            newStepL; // auto or manual sequencing step
    static int            newStepR;
    static Calc.PlaceBearingDistance lnavPbd
                                    = new Calc.PlaceBearingDistance();

    static FmcGlobal.Pos nrp;            // present position
    static boolean   anyActiveRte;       // this is true when original or alternative route has actual leg

    static RteBody           actBody          = Routes.rteBody1;

    static float     xtrkErrorNmAfds,
                     xtrkErrorNmAfdsAbs;
    static float     presPosLegCrs;
    static boolean   noihmDone,
                     lnavOnIntcHdg;


    static void resetStepL()
    {
        if (FmcGlobal.eaL.isPowered && EiuSystem.navSelectedCp == 0) {
            // Sends only on change, so the shared value is not rewritten every cycle.
            if (newStepL != 2)
            {
                newStepL = 2;
                stepL    = 2;
                sendGlobStep(7);
            }
        } else if (Core.efisControlPanelR.all.ndMode == 3
                && newStepR != 2) {
            newStepR = 2;
            stepR    = 2;
            sendGlobStep(8);
        }
    }


    static void resetStepR()
    {
        if (FmcGlobal.eaR.isPowered && EiuSystem.navSelectedFo == 1) {
            if (newStepR != 2) {
                newStepR = 2;
                stepR    = 2;
                sendGlobStep(9);
            }
        } else if (Core.efisControlPanelR.all.ndMode == 3
                && newStepL != 2) {
            newStepL = 2;
            stepL    = 2;
            sendGlobStep(10);
        }
    }


    static StringBuilder sbStep = new StringBuilder();

    static float           wptRefLat,                // position of reference waypoint
                           wptRefLon;
    static double          wptRefFlyByRadius,        // radius of reference without Rho waypoint
                           wptRefFlyByRadiusNew,     // radius of reference without Rho waypoint
                           wptRefRecipBrg,           // reciprocal bearing from reference waypoint
                           wptRefBrgDiff,            // bearing difference over reference waypoint
                           wptRefRecipBrgNew,        // reciprocal bearing from reference waypoint
                           wptRefBrgDiffNew,         // bearing difference over reference waypoint
                           wptRefFlyByDst,           // distance between extended turn radius and reference waypoint
                           turnRefLat,               // turn reference design position
                           turnRefLon;               // turn reference design position
    static boolean         turnLeft;                 // reference turn direction
    static final float     RHO = 9.773844F;
    static float           procTurnTimer;
    static float           anticipTimer;

    /**
     * Synchronized because sbStep is one shared buffer for every caller.
     */
    synchronized static void sendGlobStep(int debug)    // both step variables are sent in one string,
                        // so they are transmitted "at the same time"
    {
        sbStep.delete(0, sbStep.length()).append(newStepL).append(';').append(newStepR);
        Glob.qs[Glob.qsFmcLegStep].transfer(sbStep.toString(), 'w',
                1);
    }


    static void readGlobStep() {

        final String s = Glob.qs[Glob.qsFmcLegStep].transfer(
                null, 'r', 0).toString();
        try {
            int sep = s.indexOf(';');
            // A string without ';' or with a bad number throws here; stepL may already hold the
            // new value if only the right part fails.
            stepL = Integer.parseInt(s.substring(0, sep));
            stepR = Integer.parseInt(s.substring(sep + 1));
            newStepL  = stepL;
            newStepR  = stepR;
            if (CduHub.anyCduHas(CduHub.pgLegsL)) CduHub.pg[CduHub.pgLegsL].processAll();
            if (CduHub.anyCduHas(CduHub.pgLegsR)) CduHub.pg[CduHub.pgLegsR].processAll();
        } catch (Exception ex) {
            ex.printStackTrace();
            // Resets the shared value to a known pair so later reads can parse it.
            Glob.qs[Glob.qsFmcLegStep].transfer("2;2",
                    'w', 1);
        }
    }




    private static void checkNotOnIntcHdgMsg() {
        // Short-circuit order means leg[2] is read only when more than three legs exist.
        if (AfdsHub.rollArmed == 4 && !lnavOnIntcHdg && anyActiveRte
                && actBody.legsAmo > 3 && actBody.leg[2].pathTerm != 't'
                && !FmcDepArr.termAtAltitude(actBody.leg[2])
                && (xtrkErrorNmAfdsAbs > 2.5f || !actBody.isBeforeActWpt)
                && RadioAltimeters.computedHeight > 500.0f) {
            // noihmDone makes the message go out once per episode; it is cleared when the
            // condition lapses.
            if (!noihmDone) {
                noihmDone = true;
                FmcGlobal.addLoMsg(Core.cduL.fmcMsgBox, FmcGlobal.msgs.loNotOnInterceptHeading);
                FmcGlobal.addLoMsg(Core.cduR.fmcMsgBox, FmcGlobal.msgs.loNotOnInterceptHeading);
            }
        } else {
            // Only deleted when it is the message currently active on that CDU.
            if (Core.cduL.fmcMsgBox.activeLoMsgIdx == FmcGlobal.msgs.loNotOnInterceptHeading)
                FmcGlobal.delLoMsg(Core.cduL.fmcMsgBox);
            if (Core.cduR.fmcMsgBox.activeLoMsgIdx == FmcGlobal.msgs.loNotOnInterceptHeading)
                FmcGlobal.delLoMsg(Core.cduR.fmcMsgBox);
            noihmDone = false;
        }
    }


    private static void calcTurnData(int idx, boolean offs) {

        boolean upd = false;
        if (offs) {
            if (wptRefLat != actBody.leg[idx].rteOffsetLat || wptRefLon != actBody.leg[idx]
                    .rteOffsetLon || wptRefFlyByRadius != actBody.leg[idx].rteOffsetFlyByRadius
                    || wptRefRecipBrg != actBody.leg[idx].rteOffsetRecipBrg || wptRefBrgDiff != actBody
                    .leg[idx].rteOffsetBrgDiff) {
                wptRefLat          = actBody.leg[idx].rteOffsetLat;
                wptRefLon          = actBody.leg[idx].rteOffsetLon;
                wptRefFlyByRadius = actBody.leg[idx].rteOffsetFlyByRadius;
                wptRefRecipBrg     = actBody.leg[idx].rteOffsetRecipBrg;
                wptRefBrgDiff      = actBody.leg[idx].rteOffsetBrgDiff;
                wptRefFlyByDst     = actBody.leg[idx].rteOffsetFlyByDst;
                // A positive bearing difference means a left turn; zero is treated as a right
                // turn.
                turnLeft         = wptRefBrgDiff > 0.0;
                upd              = true;
            }
        } else {
            if (wptRefLat != actBody.leg[idx].lat || wptRefLon != actBody.leg[idx].lon
                    || wptRefFlyByRadius != actBody.leg[idx].flyByRadius
                    || wptRefRecipBrg != actBody.leg[idx].recipBrg
                    || wptRefBrgDiff != actBody.leg[idx].brgDiff) {
                wptRefLat          = actBody.leg[idx].lat;
                wptRefLon          = actBody.leg[idx].lon;
                wptRefFlyByRadius = actBody.leg[idx].flyByRadius;
                wptRefRecipBrg     = actBody.leg[idx].recipBrg;
                wptRefBrgDiff      = actBody.leg[idx].brgDiff;
                wptRefFlyByDst     = actBody.leg[idx].flyByDst;
                turnLeft         = wptRefBrgDiff > 0.0;
                upd              = true;
            }
        }
        // Turn geometry is rebuilt only when the reference leg data differ from the cached copy,
        // so repeated calls for the same leg reuse turnRefLat/Lon.
        if (upd) {
            // distance in nm converted to radians
            final double hyp = Math.sqrt(wptRefFlyByDst * wptRefFlyByDst + wptRefFlyByRadius
                    * wptRefFlyByRadius) / 3437.746770784939;
            // The turn centre lies a quarter turn off the reciprocal bearing, corrected by half
            // the bearing difference; the side depends on turn direction.
            if (turnLeft) lnavPbd.precise(wptRefLat, wptRefLon,
                    wptRefRecipBrg + (Math.PI / 2.0d) - wptRefBrgDiff / 2.0, hyp);
            else lnavPbd.precise(wptRefLat, wptRefLon,
                    wptRefRecipBrg - (Math.PI / 2.0d) - wptRefBrgDiff / 2.0, hyp);
            turnRefLat = lnavPbd.lat;
            turnRefLon = lnavPbd.lon;
        }
        final float f = (float) Calc.orthodromicDistNm(turnRefLat, turnRefLon,
                nrp.lat, nrp.lon);
        // course is perpendicular to the radial from the turn reference position
        if (turnLeft) {
            // Positive when the aircraft is outside the turn circle for a left turn; the sign is
            // mirrored for a right turn.
            xtrkErrorNmAfds = f - (float) wptRefFlyByRadius;
            // Adding 3π/2 (left) or π/2 (right) to the centre-to-aircraft course gives the tangent
            // course; the modulo by 2π keeps the sum below one full turn.
            presPosLegCrs = (float) (Calc.courseTo(turnRefLat, turnRefLon, nrp.lat,
                    nrp.lon) + 4.71238899230957) % 6.2831855F;
        } else {
            xtrkErrorNmAfds = (float) wptRefFlyByRadius - f;
            presPosLegCrs = (float) (Calc.courseTo(turnRefLat, turnRefLon, nrp.lat,
                    nrp.lon) + 1.5707963705062866)
                    % 6.2831855F;
        }
        // Set on every call, whether or not the geometry was rebuilt.
        lnavOnIntcHdg = true;
    }

}
