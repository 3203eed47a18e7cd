/** Approach reference. */
class FmcAppRef {
	static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;
    /**
     * Record written back to the approach-ref global when readGlob fails a range check or throws
     * while parsing.
     */
    final static String BLANK = "h100000a999___________________";
    /**
     * Record written back to the NG approach global when readGlobNg throws while parsing.
     */
    final static String BLANK_NG = "G-1;";
    /**
     * -1 means no entry. readGlobNg clamps input to -1..20, and actWindCorrection then falls back
     * to 5 whenever this is negative.
     */
    static int windCorrection = -1;
    static int actWindCorrection = 5;
    static char gsOnOff = 'C';
    static int grWtKgPilot;
    static int grWtKgUse;
    /**
     * A vRefSel of 999 means no selected Vref; updateVref and runLento then derive every flap
     * speed from realVref30P90.
     */
    static int focaRef25 = 170, focaRef30 = 160, flap = 25, vRef00, vRef01, vRef05, vRef10, vRef20, vRefSel = 100;
    /**
     * Computed flaps-30 reference plus 90, refreshed by runLento each time the displayed gross
     * weight changes.
     */
    static int realVref30P90;
    static int vRefP100 = 250;
    static boolean tdzEnabled;
    
    static boolean blo20000;
    static float vss1g;
    static int tdzElev;
    /**
     * targVmo11 and targMax are the targets set by calcBuffets; runAllegro smooths vmo11 and
     * maxSpd toward them.
     */
    static float minManeuverSpdTrg, minManeuverSpd, maxManeuverSpd, maxManeuverSpdVnav, vmo11 = 300f, targVmo11 = vmo11, maxFlap;
    static float maxGear = 999f, maxSpd = 300f, maxSpdM5 = maxSpd, targMax = maxSpd;
    
    /**
     * Values of rwyStrUpdateCode. runLargo rebuilds the runway string only when this code changes,
     * so each mode is handled once per transition.
     */
    final static int RWY_CHECK       = -1;
    final static int RWY_UPD_BLANK  = 0;
    final static int RWY_UPD_DEP   = 1;
    final static int RWY_UPD_ARR   = 2;
    /**
     * Last weight value seen by runLento. updateVref sets it to 1 so the next runLento pass sees a
     * change and recomputes realVref30P90.
     */
    static int  grWtCheck;
    static int rwyStrUpdateCode;
    static boolean qfeLdgOn, initialFlapRetDone, maxBuffOn;
    static float qfeSelectTimer;
    static String rwyStrAll = "____________________";
    static String arptStr = "", rwyIdStr = "";
    static double distToOrigin;
    
    static class V {
    	int ref25;
    	int ref30;
    }

    /**
     * Piecewise linear table keyed on whole tonnes. Integer division truncates, so 250999 kg
     * counts as 250 t. Example: 250000 kg falls in the under-280 band, giving ref30 = 152 -
     * round(30 * .3) = 143 and ref25 = 158 - 9 = 149. A landing altitude of 5000 adds 5000 / 4000
     * = 1, so the result is 143+1 and 149+1.
     */
    static V getVref(int gw, int ldgAlt) {
        V v = new V();
        gw /= 1000;  // kg to tonnes
        if (gw < 220) {
            v.ref30 = 133 - Math.round((220 - gw) * .300f);
            v.ref25 = 139 - Math.round((220 - gw) * .350f);
        }
        else if (gw < 240) {
            v.ref30 = 140 - Math.round((240 - gw) * .350f);
            v.ref25 = 146 - Math.round((240 - gw) * .350f);
        }
        else if (gw < 280) {
            v.ref30 = 152 - Math.round((280 - gw) * .300f);
            v.ref25 = 158 - Math.round((280 - gw) * .300f);
        }
        else if (gw < 300) {
            v.ref30 = 157 - Math.round((300 - gw) * .250f);
            v.ref25 = 164 - Math.round((300 - gw) * .300f);
        }
        else if (gw < 320) {
            v.ref30 = 163 - Math.round((320 - gw) * .300f);
            v.ref25 = 170 - Math.round((320 - gw) * .300f);
        }
        else if (gw < 340) {
            v.ref30 = 168 - Math.round((340 - gw) * .250f);
            v.ref25 = 176 - Math.round((340 - gw) * .300f);
        }
        else if (gw < 360) {
            v.ref30 = 174 - Math.round((360 - gw) * .300f);
            v.ref25 = 181 - Math.round((360 - gw) * .250f);
        }
        else if (gw < 380) {
            v.ref30 = 179 - Math.round((380 - gw) * .250f);
            v.ref25 = 187 - Math.round((380 - gw) * .300f);
        }
        else {              // extrapolated beyond 380 t rather than clamped
            v.ref30 = 179 - Math.round((380 - gw) * .250f);
            v.ref25 = 187 - Math.round((380 - gw) * .250f);
        }
        ldgAlt /= 4000;  // +1 kt per 4000 ft landing altitude
        v.ref30 += ldgAlt;
        v.ref25 += ldgAlt;
        return v;
    }

    /**
     * Parses the approach-ref record by position: char 0 selects QFE unless it is 'h' (and only
     * when the option allows), chars 1-6 pilot gross weight in kg, char 7 a flap letter, chars
     * 8-10 selected Vref, the rest runway text. updateVref runs only on success; otherwise BLANK
     * overwrites the record, while fields parsed before the failure keep their new values.
     */
    static void readGlob() {
        String s = Glob.qs[Glob.qsFmcAppRef].transfer(null, 'r', 0).toString();
        try {
            boolean error = false;
            boolean b = s.charAt(0) != 'h';
            b = b  &&  Option.qfeQnhModes;
            if (qfeLdgOn != b) {
                qfeLdgOn = b;
                // A change of QFE state restarts a 10-unit timer that runLento counts down by
                // simSpeed.
                qfeSelectTimer = 10f;
            }
            int n = Integer.parseInt(s.substring(1, 7));
            // A bad weight only marks the error, so flap, Vref and runway text are still read.
            if (n < 100000  ||  n > 999999) error = true;
            else grWtKgPilot = n;
            char c = s.charAt(7);
            switch (c) {
                case 'b':  flap =  1; break;
                case 'c':  flap =  5; break;
                case 'd':  flap = 10; break;
                case 'e':  flap = 20; break;
                case 'f':  flap = 25; break;
                case 'g':  flap = 30; break;
                // Any letter not listed, including a missing flap entry, gives flap 0.
                default :  flap =  0;
            }
            n = Integer.parseInt(s.substring(8, 11));
            if (n < 100  ||  n > 999) error = true;
            else vRefSel = n;
            rwyStrAll = s.substring(11);
            if (! error) {
                updateVref();
                return;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        Glob.qs[Glob.qsFmcAppRef].transfer(BLANK, 'w', 1);
    }

	/**
	 * Char 0 is stored as the glideslope flag, and the text from index 1 up to the first ';' is
	 * the wind correction. Examples: "C7;" gives 7 and 7; "C-1;" gives -1 and 5; "C35;" clamps to
	 * 20. With no ';', substring throws and BLANK_NG is written back.
	 */
	static void readGlobNg() {
        String s = Glob.qs[Glob.qsApproachNg].transfer(null, 'r', 0).toString();
        try {
            boolean error = false;
            gsOnOff = s.charAt(0);
            
        	int pos = s.indexOf(';');
        	int n = Integer.parseInt(s.substring(1, pos));
        	windCorrection = n < -1 ? -1 : n > 20 ? 20 : n;
        	actWindCorrection = windCorrection < 0 ? 5 : windCorrection;
	        if (CduHub.anyCduHas(CduHub.pgApproachRef)) {
	            CduHub.pg[CduHub.pgApproachRef].processText5B();
	        }
	        updateVref();
            return;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        Glob.qs[Glob.qsApproachNg].transfer(BLANK_NG, 'w', 1);
	}

    /**
     * Keeps the first 11 chars of the current record (mode, weight, flap, Vref) and replaces only
     * the runway tail; a record shorter than 11 chars would throw here.
     */
    private static void sendGlobRwyStr(String s) {
        Glob.qs[Glob.qsFmcAppRef].transfer(Glob.qs[Glob.qsFmcAppRef].transfer(null, 'r', 0).substring(0, 11) + s, 'w', 1);
    }

    /**
     * The pilot weight is used only above 100000 kg; otherwise FmcPerf.grWeight is divided by
     * 2.2046225 (pounds to kg). Each flap speed is n plus a fixed offset, where n is the selected
     * Vref minus a per-flap step. Example: vRefSel 145, flap 30 gives vRefP100 245, vRef00 225,
     * vRef01 205, vRef05 185, vRef10 165, vRef20 155.
     */
    synchronized static void updateVref() {
        grWtKgUse = grWtKgPilot > 100000 ? grWtKgPilot : Math.round(FmcPerf.grWeight / 2.2046225f);
        V v = getVref(grWtKgUse, CabinPress.ldgAltDisp);
    	focaRef25 = v.ref25;
    	focaRef30 = v.ref30;
    	int n = vRefSel;
    	if (n != 999) {
	        if (Option.flapSpeedsOnVref30) {
	            // With this option, flap 25 shifts n by the flaps-25/30 difference before all
	            // speeds are built. Example: 145 - (149 - 143) = 139, so vRef00 = 219.
	            if      (flap       == 25) n = n - (focaRef25 - focaRef30);
	            else if (flap       == 20) n -= 10;
	            else if (flap       == 10) n -= 20;
	            else if (flap       ==  5) n -= 40;
	            else if (flap       ==  1) n -= 60;
	            else if (flap       ==  0) n -= 80;
	            // On the NG FMC the per-flap steps are undone for flaps below 25, so the speeds
	            // are built straight from the entry.
	            if (flap < 25  &&  Option.ngFmc) n = vRefSel;
	            vRefP100 = n + 100;
	            FmcVnav.setVrefP100(vRefP100);
	            vRef00 = n + 80;
	            vRef01 = n + 60;
	            vRef05 = n + 40;
	            vRef10 = n + 20;
	            vRef20 = n + 10;
	            grWtCheck = 1;
	        }
	        else {
                // Without the option, the flap bug speeds use the unadjusted entry for flap 25,
                // and only vRefP100 gets the flaps-25 shift below.
                if      (flap       == 20) n -= 10;
                else if (flap       == 10) n -= 20;
                else if (flap       ==  5) n -= 40;
                else if (flap       ==  1) n -= 60;
                else if (flap       ==  0) n -= 80;
	            if (flap < 25  &&  Option.ngFmc) n = vRefSel;
	            vRef00 = n + 80;
                vRef01 = n + 60;
                vRef05 = n + 40;
                vRef10 = n + 20;
                vRef20 = n + 10;
	            if      (flap       == 25) n = n - (focaRef25 - focaRef30);
	            vRefP100 = n + 100;
	            FmcVnav.setVrefP100(vRefP100);
                grWtCheck = 1;
	        }
    	}
    	else {  // Vref 999
            // Same offsets as the selected path, measured from computed ref30. Example: ref30 143
            // gives realVref30P90 233, so vRefP100 is 243 and vRef00 is 223.
            vRefP100 = realVref30P90 +10;
            FmcVnav.setVrefP100(vRefP100);
            vRef00 = realVref30P90 -10;
            vRef01 = realVref30P90 -30;
            vRef05 = realVref30P90 -50;
            vRef10 = realVref30P90 -70;
            vRef20 = realVref30P90 -80;
        }
        // The approach ref page lines are refreshed only if some CDU is showing that page.
        if (CduHub.anyCduHas(CduHub.pgApproachRef)) {
            CduHub.pg[CduHub.pgApproachRef].processText1s();
            CduHub.pg[CduHub.pgApproachRef].processText1B();
            CduHub.pg[CduHub.pgApproachRef].processText2B();
            CduHub.pg[CduHub.pgApproachRef].processText3s();
            CduHub.pg[CduHub.pgApproachRef].processText3B();
            CduHub.pg[CduHub.pgApproachRef].processText4s();
            CduHub.pg[CduHub.pgApproachRef].processText4B();
        }
        // ppF entries 0-4 carry the flaps 0, 1, 5, 10 and 20 speeds in that order.
        FmcNg.ppF[0].speedLabel = vRef00;
        FmcNg.ppF[1].speedLabel = vRef01;
        FmcNg.ppF[2].speedLabel = vRef05;
        FmcNg.ppF[3].speedLabel = vRef10;
        FmcNg.ppF[4].speedLabel = vRef20;
    }

    /**
     * Only chars 8-10 change, to "999"; readGlob applies this once runModerato sees the global
     * updated.
     */
    static void resetRef() {
        String s = Glob.qs[Glob.qsFmcAppRef].transfer(null, 'r', 0).toString();
        Glob.qs[Glob.qsFmcAppRef].transfer(s.substring(0,8) + "999" + s.substring(11), 'w', 1);  // Switches to Vref based on computed speeds.
    }

    /**
     * Examples: 300000 kg gives 28000 - 30000 = -2000, times .627 = -1254, plus 36600 = 35346.
     * 200000 kg gives 8000 * .843 + 36600 = 43344. The factor switches at 280000 kg.
     */
    static float getOptPressureAltitude(float grossWeightKg) {
        float alt = 28000 - grossWeightKg / 10;
        alt *= alt < 0 ? .627f : .843f;
        int pfMnvrMrgn = 130;
        return alt
                + 44400f
                - 60 * pfMnvrMrgn;
    }
    
    /**
     * The (int) cast drops the fractional kg before getVref, which looks up the speed at landing
     * altitude 0.
     */
    static float getMinManeuverIas(float pressureAlt, float grossWeightKg) {
        float vss = Calc.getShakerSpeed(0, grossWeightKg, pressureAlt, Aerodynamics.ctrOfGrav);
        if (pressureAlt < 20100f) {
            float f = vss * 1.1402f;  // shaker speed times sqrt(1.3)
            float refSpd = getVref((int) grossWeightKg, 0).ref30 + 80;  // capped at Vref30 + 80
            return f < refSpd  ?  f  :  refSpd;
        }
        return vss * FmcMaintenance.vmFacSqrt;
    }

    /**
     * Called from runLento when simSpeed is below 1 and from runModerato otherwise, so each tick
     * path runs it exactly once. The limits set here feed the targets that runAllegro smooths.
     */
    static void calcBuffets() {
        float ias;
        if (Aerodynamics.fifthEngine) {
            ias = Calc.getIas(Aerodynamics.pressAlt, .85f);           // spare engine carried: M.85, max 330 kt
            maxManeuverSpd = ias > 330f ? 330f : ias;
        }
        else {
            ias = Calc.getIas(Aerodynamics.pressAlt, Option.mmo90  ?  .90f  :  .92f);           // M.90 or M.92, max 365 kt
            maxManeuverSpd = ias > 365f ? 365f : ias;
        }
        // During an RTA in phase 1, or with a spare engine, the VNAV limit equals the maneuver
        // limit. Otherwise it is M.892 capped at 354, or 349 in ECON modes.
        if (   FmcVnav.predA.isRtaRunning() && FmcVnav.phase == 1
            || Aerodynamics.fifthEngine) {
            maxManeuverSpdVnav = maxManeuverSpd;
        }
        else {
            ias = Calc.getIas(Aerodynamics.pressAlt, .892f);
            int limit = 354;
            if ((   FmcVnav.phase == 0 && FmcVnav.predA.clbSpdMode == 'e')
                ||  (FmcVnav.phase == 1 && FmcVnav.predA.crzSpdMode == 'e')
                ||  (FmcVnav.phase == 2 && FmcVnav.predA.desSpdMode == 'e') ) {
                limit -= 5;  // lower VNAV limit in ECON speed modes
            }
            maxManeuverSpdVnav = ias > limit ? limit : ias;
        }
        // The gear limit is 320 with any two gear down and 270 otherwise, never above M.82. With
        // an FMC, the target is gear minus 5 whenever the gear limit is below the flap limit.
        if (Gear.anyTwoInTransit) {
            float f = Gear.anyTwoDown ? 320 : 270;
            ias = Calc.getIas(Aerodynamics.pressAlt, .82f);
            maxGear = f < ias  ?  f  :  ias;
            if (! FmcGlobal.anyFmcAvail) {
                targVmo11 = maxManeuverSpdVnav;
                targMax = maxManeuverSpd;
                maxBuffOn = false;
            }
            else {
                if (maxGear < maxFlap) targVmo11 = maxGear -5f;
                else if (maxFlap -5 < maxManeuverSpdVnav) targVmo11 = maxFlap -5;
                else targVmo11 = maxManeuverSpdVnav;
                targMax = maxGear < maxFlap ? maxGear : maxFlap < maxManeuverSpd ? maxFlap : maxManeuverSpd;
                maxBuffOn = false;
            }
        }
        else {
            // 999 stands for no gear limit while no gear is in transit.
            maxGear = 999f;
            if (! FmcGlobal.anyFmcAvail) {
                targVmo11 = maxManeuverSpdVnav;
                targMax = maxManeuverSpd;
                maxBuffOn = false;
            }
            else {
                if (maxFlap -5 < maxManeuverSpdVnav) targVmo11 = maxFlap -5;
                else targVmo11 = maxManeuverSpdVnav;
                if (maxFlap < maxManeuverSpd) {
                    targMax = maxFlap;
                    maxBuffOn = false;
                }
                else {
                    targMax = maxManeuverSpd;
                    // Buffet margin only when the flap limit does not bind, the M.90 option is
                    // off, and the smoothed maxSpd is within 10 of the maneuver limit.
                    maxBuffOn = ! Option.mmo90  &&  maxSpd > maxManeuverSpd -10;
                }
            }
        }
    }

	/**
	 * Performance factors are reread on every node, but the memo, the ident page refresh and the
	 * ZFW reread happen only when not a client.
	 */
	static void setFifthEngOps() {
        FmcMaintenance.readGlobPerfFactors();
		if (Network.notClient()) {
	        EiuSystem.checkMemo(EiuSystem.messages.mVmoSpareEngine, Aerodynamics.fifthEngine);
	        if (CduHub.anyCduHas(CduHub.pgIdent)) {
	        	CduHub.pg[CduHub.pgIdent].processText4s();
	        	CduHub.pg[CduHub.pgIdent].processText4B();
	        	CduHub.pg[CduHub.pgIdent].processText5s();
	        	CduHub.pg[CduHub.pgIdent].processText5B();
	        }
	        WgtBal.readGlobTrueZfw();
        }
	}

    /**
     * The origin distance is updated on every node; runway strings are sent only by non-clients.
     * Arrival mode applies with an active route past phase 0 and a named destination runway, when
     * the destination half-rule distance is no greater than the origin's or the origin's exceeds
     * 400. Departure mode applies otherwise if the origin runway is named.
     */
    static void runLargo() {
        FmcRte.Rte r = Routes.actBody.rteLink;
        
        distToOrigin = Calc.orthodromicDistNm(Aerodynamics.realLat, Aerodynamics.realLon, r.origRwy.lat, r.origRwy.lon);        
        
        if (! Network.notClient())  return;

        if (Routes.anyActiveRte  &&  FmcVnav.phase != 0 && ! r.destRwy.name.isEmpty()
                && (   FmcGlobal.halfRuleNmDest <= FmcGlobal.halfRuleNmOrig
                	||  FmcGlobal.halfRuleNmOrig > 400f)) {
            if (rwyStrUpdateCode != RWY_UPD_ARR) {
                rwyStrUpdateCode = RWY_UPD_ARR;
                // arptStr and rwyIdStr are shared by both modes, so a switch sends a new string
                // only when the runway actually differs.
                if (! r.destRwy.arpt.equals(arptStr)  ||  ! r.destRwy.name.equals(rwyIdStr)) {
                    arptStr = r.destRwy.arpt.toString();
                    rwyIdStr = r.destRwy.name.toString();
                    if (arptStr.isEmpty()  ||  rwyIdStr.isEmpty())  sendGlobRwyStr("___________________");
                    else {
                        ScanRunway.RwyInfo rwyInfo = ScanRunway.getRwyInfo(arptStr, rwyIdStr);
                        int totLen;
                        if (rwyInfo == null) 
                        	totLen = Math.round(r.destRwy.ldgLen / 0.00016457883f);
                        else
                        	totLen = rwyInfo.length;
                        // Example: "ABCD" + "09" is 6 chars, so '_' pads to "ABCD09_". A length of
                        // 10000 then appends "10000FT" and 10000 / 3.28084 rounds to "3048M".
                        StringBuilder sb = new StringBuilder(20);
                        sb.append(arptStr).append(rwyIdStr);
                        if (sb.length() < 7) sb.append('_');
                        sb.append(totLen).append("FT");
                        CduHub.insert_(sb, 7, 14);
                        sb.append(Math.round(totLen / 3.28084f)).append('M');
                        CduHub.insert_(sb, 14, 19);
                        sendGlobRwyStr(sb.toString());
                    }
                    // Once an arrival runway is sent and an origin runway exists, the header
                    // record loses the field from index 10 to the next ';', but only when that
                    // field spans at least two chars.
                    if (! Routes.actBody.rteLink.origRwy.name.isEmpty()) {
                        int i = Routes.actBody.rteLink.globIdxHeader;
                        StringBuilder e = new StringBuilder(Glob.qs[i].transfer(null, 'r', 0).toString());
                        try {  // drops the header field from index 10 up to the next ';'
                            int j = e.indexOf(";", 10);
                            if (j > 11) {
                                Glob.qs[i].transfer(e.delete(10, j).toString(), 'w', 1);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
        }
        else if (Routes.anyActiveRte  &&  ! Routes.actBody.rteLink.origRwy.name.isEmpty()) {  // departure runway
            if (rwyStrUpdateCode != RWY_UPD_DEP) {
                rwyStrUpdateCode = RWY_UPD_DEP;
                if (! r.origRwy.arpt.equals(arptStr)  ||  ! r.origRwy.name.equals(rwyIdStr)) {
                    arptStr = r.origRwy.arpt.toString();
                    rwyIdStr = r.origRwy.name.toString();
                    if (arptStr.isEmpty()  ||  rwyIdStr.isEmpty())  sendGlobRwyStr("___________________");
                    else {
                        ScanRunway.RwyInfo rwyInfo = ScanRunway.getRwyInfo(arptStr, rwyIdStr);
                        int totLen;
                        if (rwyInfo == null) 
                        	totLen = Math.round(r.origRwy.ldgLen / 0.00016457883f);
                        else
                        	totLen = rwyInfo.length;
                        StringBuilder sb = new StringBuilder(20);
                        sb.append(arptStr).append(rwyIdStr);
                        if (sb.length() < 7) sb.append('_');
                        sb.append(totLen).append("FT");
                        CduHub.insert_(sb, 7, 14);
                        sb.append(Math.round(totLen / 3.28084f)).append('M');
                        CduHub.insert_(sb, 14, 19);
                        sendGlobRwyStr(sb.toString());
                    }
                }
            }
        }
        else if (Routes.actBody.rteLink.sbOrig.charAt(0) == 'b'  &&  rwyStrUpdateCode != RWY_UPD_BLANK) {
            rwyStrUpdateCode = RWY_UPD_BLANK;
            // The blank string is sent only if the shown runway text is not already blank.
            // Clearing arptStr makes the next departure or arrival rebuild its string.
            if (rwyStrAll.charAt(0) != '_') {
                arptStr = "";
                sendGlobRwyStr("___________________");
            }
        }
    }
    
    static void runLento() {

        // Recompute the computed Vref whenever the displayed gross weight changes
        int grw = (int) (FmcPerf.eicasGwDigs * 100f / Option.weightFac);  // EICAS gross weight display value
        // 1 from updateVref never equals a real display value, so a recompute follows every
        // updateVref.
        if (grWtCheck != grw) {
            grWtCheck = grw;
            V v = getVref(grw, CabinPress.ldgAltDisp);
            realVref30P90 = v.ref30 + 90;
            // Mirrors the 999 branch of updateVref with the newly computed ref30.
            if (vRefSel == 999) {
                vRefP100 = realVref30P90 +10;
                FmcVnav.setVrefP100(vRefP100);
                vRef00 = realVref30P90 -10;
                vRef01 = realVref30P90 -30;
                vRef05 = realVref30P90 -50;
                vRef10 = realVref30P90 -70;
                vRef20 = realVref30P90 -80;
            }
        }

        if (Core.simSpeed < 1f)  calcBuffets();

        if (Network.notClient()) {
            // Writing 100000 into chars 1-6 passes readGlob's range check, but updateVref ignores
            // weights not above 100000, so the FMC weight takes over.
            if (grWtKgPilot > 100000  &&  ! CduHub.anyCduHas(CduHub.pgApproachRef)) {
                // Clear the pilot-entered gross weight once no CDU shows the approach ref page
                StringBuilder s = new StringBuilder(Glob.qs[Glob.qsFmcAppRef].transfer(null, 'r', 0));
                s.replace(1, 7, "" + 100000);
                Glob.qs[Glob.qsFmcAppRef].transfer(s.toString(), 'w', 1);
            }
        
            // The 200 ft gap between the 20200 and 20000 thresholds keeps the two calls from
            // alternating near 20000.
            if (blo20000) {
                if (FmcVnav.acftAlt > 20200f) FmcGlobal.mem1.trans(true, false, 1073741824);
            } else {
                if (FmcVnav.acftAlt < 20000f) FmcGlobal.mem1.trans(true,  true, 1073741824);
            }
        }
        if (qfeSelectTimer > 0f) qfeSelectTimer -= Core.simSpeed;
    }

    static void runModerato() {
        if (Glob.qs[Glob.qsFmcAppRef].isUpdated()) readGlob();
        
        if (Core.simSpeed >= 1f)  calcBuffets();
        if (Glob.qs[Glob.qsApproachNg].isUpdated()) readGlobNg();
    }
    
    /**
     * The minimum maneuver speed is computed only with an FMC, airborne, after the initial flap
     * retraction. With flaps under 9, below 20000 it is the shaker speed times 1.1402, capped at
     * vRef00. With more flap, only the target moves, and the smoothing below carries
     * minManeuverSpd toward it.
     */
    static void runAllegro() {
        if (FmcGlobal.anyFmcAvail) {
            vss1g = Calc.getShakerSpeed(Aerodynamics.flapExtension, Aerodynamics.grWeightReal, Aerodynamics.pressAlt,
                                            Aerodynamics.ctrOfGrav);
            if (   ! Gear.aeroGround
                 && initialFlapRetDone) {
                if (Flaps.totalExtension < 9f) {
	                if (blo20000) {
	                	float f = vss1g * 1.1402f;      // shaker speed times sqrt(1.3), capped at the flaps-up speed
	                	minManeuverSpd = f < vRef00  ?  f  :  vRef00;
                    } else {
                        minManeuverSpd = vss1g * FmcMaintenance.vmFacSqrt;
                    }
                    minManeuverSpdTrg = minManeuverSpd;
                }
                else minManeuverSpdTrg = vss1g * 1.1402f;
                
            }
            else {
                minManeuverSpd = minManeuverSpdTrg = 0f;
            }
        }
        else {
            vss1g = 100f;
            minManeuverSpd = minManeuverSpdTrg = 0f;
        }
        // The gain scales with the tick delta. The minimum speed uses .001 and follows faster than
        // maxSpd and vmo11 at .0007. maxSpdM5 is derived after smoothing so it tracks the smoothed
        // value.
        minManeuverSpd = Calc.getSmoothExpo(minManeuverSpdTrg, minManeuverSpd, Core.deltaAllegroAcc * .001f, .1f);
        maxSpd = Calc.getSmoothExpo(targMax, maxSpd, Core.deltaAllegroAcc * .0007f, .1f);
        maxSpdM5 = maxSpd -5f;
        vmo11  = Calc.getSmoothExpo(targVmo11, vmo11, Core.deltaAllegroAcc * .0007f, .1f);
    }
}
