// This file is an excerpt of a larger class. It holds the static state and the
// route-processing logic for departures and arrivals: approach name formatting and
// sorting, approach interception, lateral navigation steering (fly-over, RF leg,
// DME arc), course reversal checks, and the periodic timer and display updates.
// Members used here but declared elsewhere in the class:
//   static class HoldUp
//   static class DepTransPack
//   static class ArrTransPack
//   static void sendGlob(int debug)
//   static String getAppType(char c)
class FmcDepArr {

    static int displayL, displayR;

    static HoldUp holdUpL = new HoldUp(true), holdUpR = new HoldUp(false);

    static class StringList {
        String ident = "";
    }

    static DepTransPack depTransPk1 = new DepTransPack(1), depTransPk2 = new DepTransPack(2);
    static ArrTransPack arrTransPk1 = new ArrTransPack(12, 11), arrTransPk2 = new ArrTransPack(22, 21);

    static int newAptResetPermissionTimer;

    static int depArrBlankTimer;
    static int cfBlankTimer;
    static int cfBlankTimerUnlocker;

    // builds the displayed approach name from its 5-character identifier
    static String getAppName(String s) {
        if(Option.ngFmc) {
            if(s.length() != 5) {
                return "__------";
            }
            if(s.charAt(0) == 'C') {
                return "_____" + s.substring(1, 4);
            }
            if(s.charAt(4) == '-') {
                return getAppType(s.charAt(0)) + '_' + s.substring(1, 4);
            }
            return getAppType(s.charAt(0)) + s.charAt(4) + '_' + s.substring(1, 4);
        }
        if(s.length() != 5) {
            return "-----";
        }
        if(s.charAt(0) == 'V') {
            if(s.startsWith("VOR")) {
                return "VOR";
            }
            if(s.startsWith("VDM")) {
                return "VDM";
            }
        }
        if(s.charAt(0) == 'C') {
            return s.substring(1, s.charAt(3) == '_' ? 3 : 4);
        }
        return (s.charAt(4) == '-' ? getAppType(s.charAt(0)) : getAppType(s.charAt(0)).substring(0, 2) + s.charAt(4))
                + s.substring(1, s.charAt(3) == '_' ? 3 : 4);
    }

    // quicksort partition step, ordering by displayed approach name
    static int partition(StringList[] ap, int left, int right) {
        int i = left;
        int j = right;
        StringList tmp = new StringList();
        // Hoare partition on the displayed name, not the raw ident, so the order matches what the
        // page shows. The range must hold at least one element, every entry non-null. getAppName
        // runs again on each comparison.
        String pivot = getAppName(ap[(left + right) / 2].ident);
        while(i <= j) {
            for(; getAppName(ap[i].ident).compareTo(pivot) < 0; i++) {}
            for(; getAppName(ap[j].ident).compareTo(pivot) > 0; j--) {}
            if(i <= j) {
                // Only the ident strings are swapped; the StringList objects stay in their slots.
                tmp.ident = ap[i].ident.toString();
                ap[i].ident = ap[j].ident.toString();
                ap[j].ident = tmp.ident.toString();
                i++;
                j--;
            }
        }
        // Entries before i sort no later than the pivot, entries from i on no earlier, so sort
        // recurses on [left, i-1] and [i, right].
        return i;
    }

    static void sort(StringList[] ap, int left, int right) {
        int index = partition(ap, left, right);
        if(left < index - 1) {
            sort(ap, left, index - 1);
        }
        if(index < right) {
            sort(ap, index, right);
        }
    }

    //intercept approach
    static class ThreadAppIntc extends Thread {
        Routes.RteBody r;

        ThreadAppIntc(Routes.RteBody rn) {
            r = rn;
        }

        @Override
        public void run() {
            // Without the erase prompt, the passed route is ignored and the active-route body is
            // modified instead.
            if(!FmcVnav.isErasePromptDisplayed()) {
                FmcRte.setModAct(0);
                r = Routes.rteBody0;
            }
            // Moves the approach legs down so the first one lands at index 2. Example:
            // firstApproachIdx 5, legsAmo 10 gives interval 3 and max 7; legs 5..9 move to 2..6
            // and legsAmo becomes 7. With firstApproachIdx 2 or less nothing moves, but max still
            // feeds the bearing choice below.
            int interval = r.firstApproachIdx - 2;
            int max = r.legsAmo - interval;
            if(r.firstApproachIdx > 2) {
                for(int i=2; i<max; i++) {
                    r.leg[i].copy(r.leg[i+interval]);
                }
                r.legsAmo = max;
            }
            // Runway heading when the first approach leg is the destination runway, else the
            // bearing of leg 3 if one exists, else of leg 2.
            double brg = r.firstApproachIdx==r.destRwyIdx ? r.rteLink.destRwy.truHdg : max>3 ? r.leg[3].brg : r.leg[2].brg;
            Calc.PlaceBearingDistance p = new Calc.PlaceBearingDistance();
            // Adding pi projects the point backwards from leg 2, on the reciprocal of brg.
            p.precise(r.leg[2].lat, r.leg[2].lon, brg+3.141592653589793, 0.023271056693257727);
            r.leg[1].blank();
            r.leg[1].lat = (float) p.lat;
            r.leg[1].lon = (float) p.lon;
            r.leg[0].copy(r.leg[1]);
            r.crsToEnteredDeg = Math.round((float) brg / 0.017453292f);
            Routes.dirToPhase = 2;
            FmcGlobal.mem1.trans(true, false, 2);
            FmcGlobal.mem1.trans(true, true, 65536);
            r.sendGlob(7090);
        }
    }

    static void processAppIntc(Routes.RteBody r) {
        holdUpL.setArrHoldUp(false, null);
        holdUpR.setArrHoldUp(false, null);
        // Both hold-ups are cleared before the intercept runs, so none survives the leg shift.
        Thread t = new Thread(new ThreadAppIntc(r));
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
    }

    static void lnavFlyOver() {
        float fmcTrk = Routes.nrp.iu.computedHdgT + Routes.nrp.iu.computedTrackAdd;
        float tmp1;
        float f = (float) Calc.orthodromicDistNm(Routes.actBody.leg[1].flovLat, Routes.actBody.leg[1].flovLon, Routes.nrp.lat, Routes.nrp.lon);
        float presPosLegCrs;
        // The sign of flovDeg picks the side of the fly-over circle, and with it the sign
        // convention of the cross-track error.
        if(Routes.actBody.leg[1].flovDeg < 0) {
            Routes.xtrkErrorNmAfds = f - Routes.actBody.leg[1].flovRadius;
            // On the circle the error is 0, giving -20 degrees here (+20 on the other side); 1 nm
            // off saturates at the 0 or -40 limit.
            tmp1 = (Routes.xtrkErrorNmAfds * -20) - 20;
            if(tmp1 > 0) tmp1 = 0;
            else if(tmp1 < -40) tmp1 = -40;
            presPosLegCrs = (float) (Calc.courseTo(Routes.actBody.leg[1].flovLat, Routes.actBody.leg[1].flovLon, Routes.nrp.lat, Routes.nrp.lon)
                    + (270.0f + tmp1) * 0.017453292f) % 6.2831855f;
        }
        else {
            Routes.xtrkErrorNmAfds = Routes.actBody.leg[1].flovRadius - f;
            tmp1 = (Routes.xtrkErrorNmAfds * -20) + 20;
            if(tmp1 > 40) tmp1 = 40;
            else if(tmp1 < 0) tmp1 = 0;
            presPosLegCrs = (float) (Calc.courseTo(Routes.actBody.leg[1].flovLat, Routes.actBody.leg[1].flovLon, Routes.nrp.lat, Routes.nrp.lon)
                    + (90.0f + tmp1) * 0.017453292f) % 6.2831855f;
        }
        Routes.xtrkError10NmCdu = Math.round(Routes.xtrkErrorNmAfds * 10);
        Routes.xtrkError100NmCdu = Math.round(Routes.xtrkErrorNmAfds * 100);
        Routes.xtrkErrorNmAfdsAbs = Math.abs(Routes.xtrkErrorNmAfds);
        float tangCrsDiff = presPosLegCrs;
        float edgeCoeff;
        if(Routes.xtrkErrorNmAfds > 2.5f) {
            tangCrsDiff -= 0.7853982f;
        }
        else if(Routes.xtrkErrorNmAfds < -2.5f) {
            tangCrsDiff += 0.7853982f;
        }
        else {
            // Intercept angle 45 degrees below 300 kt, 30 above 450, linear between: 375 kt gives
            // 45 - 7.5 = 37.5 degrees. Beyond 2.5 nm of error a fixed 45-degree intercept is used.
            if (Routes.irsGs < 300) edgeCoeff = 0.7853982f;
            else if (Routes.irsGs > 450) edgeCoeff = 0.5235988f;
            else edgeCoeff = ((45 - (Routes.irsGs - 300) * 0.1f) * 0.017453292f);
            tangCrsDiff += (-Routes.xtrkErrorNmAfds * edgeCoeff) / 2.5f;
        }
        tangCrsDiff = Calc.getRadDiffFloat(fmcTrk, tangCrsDiff);
        if(tangCrsDiff > 0.34906584f) {
            // Continuous at the 20-degree break, because 0.34906584 * 28 equals the 9.773844
            // offset; beyond it the gain drops to 24.
            tmp1 = 9.773844f + ((tangCrsDiff - 0.34906584f) * 24);
        }
        else if(tangCrsDiff < -0.34906584f) {
            tmp1 = -9.773844f + ((tangCrsDiff + 0.34906584f) * 24);
        }
        else {
            tmp1 = tangCrsDiff * 28;
        }
        if(Routes.irsGs > 180) {
            tmp1 *= 1.6f;
        }
        else if(Routes.irsGs < 100) {
            tmp1 *= 0.1f;
        }
        else {
            // Gain runs from 0.1 at 100 kt to 1.6 at 180 kt: 140 kt gives 1.6 - 40 * 0.01875 =
            // 0.85.
            tmp1 *= 1.6f - ((180 - Routes.irsGs) * 0.01875f);
        }
        if(tmp1 > 21.960001f) {
            tmp1 = 21.960001f;
        }
        else if(tmp1 < -21.960001f) {
            tmp1 = -21.960001f;
        }
        // Applied after the clamp, so the output can reach 4 * 21.96 = 87.84.
        if(FmcVnavCalc.execTimer > 3000) {
            tmp1 *= 4;
        }
        Routes.trkForFcc = Calc.getSmoothExpo(tmp1, Routes.trkForFcc, Core.deltaAcc * 0.0003f, 1.0f);
    }

    static void lnavRfLeg() {
        float fmcTrk = Routes.nrp.iu.computedHdgT + Routes.nrp.iu.computedTrackAdd;
        float tmp1;
        // Turn radius in nm is stored in hundredths.
        float radius = Routes.actBody.leg[2].univ * 0.01f;
        float gg = Routes.irsGs;
        float dist = (float) Calc.orthodromicDistNm(Routes.actBody.leg[1].flovLat, Routes.actBody.leg[1].flovLon, Routes.nrp.lat, Routes.nrp.lon) - radius;
        // steering bias grows with ground speed; the cross-track error itself stays unbiased
        tmp1 = dist + gg * 0.02f;
        // Tight turns get a larger bias: radius 1 nm multiplies by 3, radius 3 nm or more by 1.
        tmp1 *= Math.max(4f - radius, 1f);
        if(tmp1 < -80) {
            tmp1 = -80;
        }
        else if(tmp1 > 80) {
            tmp1 = 80;
        }
        float presPosLegCrs;
        boolean leftTurn = false;
        if(Routes.actBody.leg[1].brgDiff < 0) {
            leftTurn = true;
            Routes.xtrkErrorNmAfds = dist;
            presPosLegCrs = (float) (Calc.courseTo(Routes.actBody.leg[1].flovLat, Routes.actBody.leg[1].flovLon, Routes.nrp.lat, Routes.nrp.lon)
                    + (270.0f - tmp1) * 0.017453292f) % 6.2831855f;
        }
        else {
            Routes.xtrkErrorNmAfds = -dist;
            presPosLegCrs = (float) (Calc.courseTo(Routes.actBody.leg[1].flovLat, Routes.actBody.leg[1].flovLon, Routes.nrp.lat, Routes.nrp.lon)
                    + (90.0f + tmp1) * 0.017453292f) % 6.2831855f;
        }
        // Within 1.6 nm of the leg end, steer straight at the end fix instead of around the arc.
        if(Routes.actBody.distToActTrkd < 1.6) {
            presPosLegCrs = (float) Calc.courseTo(Routes.nrp.lat, Routes.nrp.lon, Routes.actBody.leg[2].lat, Routes.actBody.leg[2].lon);
        }
        Routes.xtrkError10NmCdu = Math.round(Routes.xtrkErrorNmAfds * 10);
        Routes.xtrkError100NmCdu = Math.round(Routes.xtrkErrorNmAfds * 100);
        Routes.xtrkErrorNmAfdsAbs = Math.abs(Routes.xtrkErrorNmAfds);
        float tangCrsDiff = presPosLegCrs;
        float edgeCoeff;
        if(Routes.xtrkErrorNmAfds > 2.5f) {
            tangCrsDiff -= 0.7853982f;
            tangCrsDiff = Calc.getRadDiffFloat(fmcTrk, tangCrsDiff);
        }
        else if(Routes.xtrkErrorNmAfds < -2.5f) {
            tangCrsDiff += 0.7853982f;
            tangCrsDiff = Calc.getRadDiffFloat(fmcTrk, tangCrsDiff);
        }
        else {
            if (Routes.irsGs < 300) edgeCoeff = 0.7853982f;
            else if (Routes.irsGs > 450) edgeCoeff = 0.5235988f;
            else edgeCoeff = ((45 - (Routes.irsGs - 300) * 0.1f) * 0.017453292f);
            tangCrsDiff += (-Routes.xtrkErrorNmAfds * edgeCoeff) / 2.5f;
            tangCrsDiff = Calc.getRadDiffFloat(fmcTrk, tangCrsDiff);
            float dat = (float) Routes.actBody.distToActTrkd;
            if(dat < 1.6f) {
                // Scales the correction by 1 - dat/2: 1.0 at the fix, 0.5 at 1 nm, 0.2 at 1.6 nm.
                tangCrsDiff *= 1-(dat*0.5f);
            }
            // Close to the arc, positive differences are dropped on a left turn and negative ones
            // on a right turn.
            if ((dat < 1.6f || FmcVnavCalc.autosequencing > 0) && Routes.xtrkErrorNmAfdsAbs < 0.5) {
                if(leftTurn) {
                    if(tangCrsDiff > 0) tangCrsDiff = 0;
                }
                else {
                    if(tangCrsDiff < 0) tangCrsDiff = 0;
                }
            }
        }
        // Break at 10 degrees; 0.17453292 * 56 also equals the 9.773844 offset, keeping the curve
        // continuous.
        if(tangCrsDiff > 0.17453292f) {
            tmp1 = 9.773844f + ((tangCrsDiff - 0.17453292f) * 24);
        }
        else if(tangCrsDiff < -0.17453292f) {
            tmp1 = -9.773844f + ((tangCrsDiff + 0.17453292f) * 24);
        }
        else {
            tmp1 = tangCrsDiff * 56;
        }
        tmp1 *= 1.3f;
        if(tmp1 > 22.320002f) {
            tmp1 = 22.320002f;
        }
        else if(tmp1 < -22.320002f) {
            tmp1 = -22.320002f;
        }
        Routes.trkForFcc = Calc.getSmoothExpo(tmp1, Routes.trkForFcc, Core.deltaAcc * 0.0003f, 1.0f);
    }

    static void lnavDmeArc() {
        float fmcTrk = Routes.nrp.iu.computedHdgT + Routes.nrp.iu.computedTrackAdd;
        float tmp1;
        float gg = Routes.irsGs;
        // Distance from the arc, whose radius is legDist in tenths of nm around the centre fix.
        float dist = (float) Calc.orthodromicDistNm(Routes.actBody.leg[2].ctrFixLat, Routes.actBody.leg[2].ctrFixLon, Routes.nrp.lat, Routes.nrp.lon) - (Routes.actBody.leg[2].legDist * 0.1f);
        tmp1 = dist + gg * 0.02f;
        if(tmp1 < -80) {
            tmp1 = -80;
        }
        else if(tmp1 > 80) {
            tmp1 = 80;
        }
        float presPosLegCrs;
        // The sign of univ picks the direction around the centre fix.
        if(Routes.actBody.leg[2].univ < 0) {
            Routes.xtrkErrorNmAfds = dist;
            presPosLegCrs = (float) (Calc.courseTo(Routes.actBody.leg[2].ctrFixLat, Routes.actBody.leg[2].ctrFixLon, Routes.nrp.lat, Routes.nrp.lon)
                    + (270.0f - tmp1) * 0.017453292f) % 6.2831855f;
        }
        else {
            Routes.xtrkErrorNmAfds = -dist;
            presPosLegCrs = (float) (Calc.courseTo(Routes.actBody.leg[2].ctrFixLat, Routes.actBody.leg[2].ctrFixLon, Routes.nrp.lat, Routes.nrp.lon)
                    + (90.0f + tmp1) * 0.017453292f) % 6.2831855f;
        }
        Routes.xtrkError10NmCdu = Math.round(Routes.xtrkErrorNmAfds * 10);
        Routes.xtrkError100NmCdu = Math.round(Routes.xtrkErrorNmAfds * 100);
        Routes.xtrkErrorNmAfdsAbs = Math.abs(Routes.xtrkErrorNmAfds);
        float tangCrsDiff = presPosLegCrs;
        float edgeCoeff;
        if(Routes.xtrkErrorNmAfds > 2.5f) {
            tangCrsDiff -= 0.7853982f;
        }
        else if(Routes.xtrkErrorNmAfds < -2.5f) {
            tangCrsDiff += 0.7853982f;
        }
        else {
            if (Routes.irsGs < 300) edgeCoeff = 0.7853982f;
            else if (Routes.irsGs > 450) edgeCoeff = 0.5235988f;
            else edgeCoeff = ((45 - (Routes.irsGs - 300) * 0.1f) * 0.017453292f);
            tangCrsDiff += (-Routes.xtrkErrorNmAfds * edgeCoeff) / 2.5f;
        }
        tangCrsDiff = Calc.getRadDiffFloat(fmcTrk, tangCrsDiff);
        if(tangCrsDiff > 0.17453292f) {
            tmp1 = 9.773844f + ((tangCrsDiff - 0.17453292f) * 24);
        }
        else if(tangCrsDiff < -0.17453292f) {
            tmp1 = -9.773844f + ((tangCrsDiff + 0.17453292f) * 24);
        }
        else {
            tmp1 = tangCrsDiff * 56;
        }
        tmp1 *= 1.3f;
        if(tmp1 > 21.960001f) {
            tmp1 = 21.960001f;
        }
        else if(tmp1 < -21.960001f) {
            tmp1 = -21.960001f;
        }
        Routes.trkForFcc = Calc.getSmoothExpo(tmp1, Routes.trkForFcc, Core.deltaAcc * 0.0003f, 1.0f);
    }

    static void checkCrsReversal(Routes.RteBody r, ControlDisplayUnit cdu) {
        int idx = 0;
        // The first leg from index 2 with a negative vertAngle and a fix ident; idx stays 0 when
        // there is none, which fails the check below.
        for(int i = 2; i < r.legsAmo && idx == 0; i++) {
            if(r.leg[i].vertAngle < 0 && r.leg[i].identStrFix.length() != 0) {
                idx = i;
            }
        }
        int ip1 = idx + 1;
        int im1 = idx - 1;
        // The fix needs a named leg before it at index 2 or later, and a named descending leg
        // after it.
        if(idx > 2 && ip1 < r.legsAmo && r.leg[im1].identStrFix.length() != 0 && r.leg[ip1].identStrFix.length() != 0 && r.leg[ip1].vertAngle < 0) {
            double c1 = Calc.courseTo(r.leg[im1].lat, r.leg[im1].lon, r.leg[idx].lat, r.leg[idx].lon);
            double c2 = Calc.courseTo(r.leg[idx].lat, r.leg[idx].lon, r.leg[ip1].lat, r.leg[ip1].lon);
            double df = Calc.getRadDiff(c1, c2);
            // more than 135 degrees of turn at the fix
            if(Math.abs(df) > 2.356194490192345) {
                FmcGlobal.addLoMsg(cdu.fmcMsgBox, FmcGlobal.msgs.loCrsReversalAtFaFix);
            }
        }
    }

    static void blankCf(boolean quick) {
        // cfBlankTimer: -1 idle, 0 refresh pending. The unlocker forces 0 two ticks after the
        // blank time: blankCf(false) gives 3 and 5, so the refresh comes within five runLento
        // calls at most.
        cfBlankTimer = quick ? 2 : 3;
        cfBlankTimerUnlocker = cfBlankTimer + 2;
    }

    static void runLento() {
        // Only a non-client resets modes 3 and 30 once its CDU has left the departures or arrivals
        // page, and sends the change.
        if(Network.notClient()) {
            if(displayL == 3 && Core.cduL.page != CduHub.pg[CduHub.pgDeparturesL]
                    || displayL == 30 && Core.cduL.page != CduHub.pg[CduHub.pgArrivalsL]) {
                displayL = 0;
                sendGlob(20171);
            }
            if(displayR == 3 && Core.cduR.page != CduHub.pg[CduHub.pgDeparturesR]
                    || displayR == 30 && Core.cduR.page != CduHub.pg[CduHub.pgArrivalsR]) {
                displayR = 0;
                sendGlob(20172);
            }
        }
        if(newAptResetPermissionTimer > 0) newAptResetPermissionTimer--;
        if(depArrBlankTimer > 0) depArrBlankTimer--;
        if(cfBlankTimerUnlocker > 0) {
            cfBlankTimerUnlocker--;
            if (cfBlankTimerUnlocker <= 0 && cfBlankTimer > 0) {
                cfBlankTimer = 0;
            }
        }
        if(cfBlankTimer == 0) {
            // Set to -1 first so the refresh fires once per blank.
            cfBlankTimer = -1;
            if(Core.cduL.page == CduHub.pg[CduHub.pgArrivalsL]) {
                CduHub.pg[CduHub.pgArrivalsL].processAll();
            }
            if(Core.cduR.page == CduHub.pg[CduHub.pgArrivalsR]) {
                CduHub.pg[CduHub.pgArrivalsR].processAll();
            }
        }
    }

    static void runModerato() {
        depTransPk1.runModerato();
        depTransPk2.runModerato();
        arrTransPk1.runModerato();
        arrTransPk2.runModerato();
    }
}
