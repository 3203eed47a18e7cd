class FmcVnav {

    private static final int CLB_LIM_IAS_MIN = 250;
    
    private static final int VREF_DIF = 20; 
    
    static int phase;
    static int vRefP100;
    static int vRefP80 = 230;
    
    private static final float MIN_SPD_MANEUVER_ADDER = 10f;

    static int maxRateIas = 290;
    static int maxRateMach = 820;
    static int maxAngleIas = 290;

    static int engOutMaxAlt = 29000;

    static float acftAlt;
        
    static float gwEx;

    // bit 1: left CDU, bit 2: right CDU
    static int maxAltMsgTest;

    static Pred predA = new Pred(Glob.qsFmcPredA);
    static Pred predM = new Pred(Glob.qsFmcPredM);
    
    static int firstCrzWptIdx;
    
    
    static void setCrzAltByCduPerfInit(ControlDisplayUnit cdu, int v) {
                
        predA.crzAltNew = v;
        // A step altitude must lie above cruise altitude, so it is cleared whenever cruise
        // altitude is set.
        predA.stepToAlt = 0;
        if (phase == 0) {
            // On preflight, a new cruise altitude at or below the climb transition altitude, with
            // the transition not deleted, switches climb to selected speed at clbLimSpd with Mach
            // 0.
            if ((predA.clbSpdModeNew != 's') && (v <= predA.clbSpdTrans.alt) && (predA.clbSpdTrans.status == 'n')) {
                predA.clbSpdModeNew = 's';
                predA.clbSelIasNew = FmcVnav.clbLimSpd;
                predA.clbSelMachNew = 0;
            }
        }
        predA.sendGlob(13);
        
        Routes.rteBody1.limitAltitudes(v);
        Routes.rteBody2.limitAltitudes(v);
        
        // A null CDU sets the altitude without touching any scratchpad or message flag.
        if (cdu != null) {
            cdu.fmcMsgBox.scrPadBlank();
            checkMaxAltMsg(cdu.fmcMsgBox, v);
        }
    }
    
    static void setCrzAltByMcpPush(int mcp) {
                
        predM.crzAltNew = mcp;
        predM.stepToAlt = 0;
        predM.sendGlob(14);
        // While the erase prompt is shown, predA stays untouched so the pending change can still
        // be erased.
        if (!isErasePromptDisplayed()) {
            predA.crzAltNew = mcp;
            predA.stepToAlt = 0;
            predA.sendGlob(15);
        }
        
        Routes.rteBody1.limitAltitudes(mcp);
        Routes.rteBody2.limitAltitudes(mcp);
        
        checkMaxAltMsg(FmcGlobal.msgs.cduBoxL, mcp);
        checkMaxAltMsg(FmcGlobal.msgs.cduBoxR, mcp);
    }
    
    
    static void checkMaxAltMsg(ControlDisplayUnit cdu) {
        if (cdu == Core.cduL) {
            maxAltMsgTest |= 0x01;
        } else if (cdu == Core.cduR) {
            maxAltMsgTest |= 0x02;
        }
    }
    
    /**
     * Sets bit 0x01 for the left box and 0x02 for the right; any other box sets nothing.
     */
    private static void checkMaxAltMsg(FmcMessages.CduBox msg, int v) {
        if (msg == FmcGlobal.msgs.cduBoxL) {
            maxAltMsgTest |= 0x01;
        } else if (msg == FmcGlobal.msgs.cduBoxR) {
            maxAltMsgTest |= 0x02;
        }
    }
    
    
    static void delConstrByMcpPush(int mcp) {
        
        final Routes.RteBody r = getVnavRteBody();
        final int i = r.firstConstraintIdx;
        
        
        if (phase == 0) {
            // Index 0 is never deleted. In climb only a constraint before the first cruise
            // waypoint is removed, and only while more than 50 ft below cruise altitude. For type
            // 'B' either limit below the MCP value qualifies; other types test alt1.
            if (i > 0) {
                
                if (i < firstCrzWptIdx) {
                    if (acftAlt < predA.crzAlt - 50) {
                        if ((r.leg[i].altLimType == 'B' && (r.leg[i].alt1 < mcp || r.leg[i].alt2 < mcp))
                                || (r.leg[i].altLimType != '0' && r.leg[i].alt1 < mcp)) {
                            r.leg[i].blankPartially();
                            r.sendGlob(601);
                        }
                    }
                }
            }
        }
        
        else if (phase == 2) {
            // In descent the constraint must lie before the end of descent leg and have a limit
            // above the MCP value.
            if (i < getPred().eod.legIdx && i > 0) {
                if ((r.leg[i].altLimType == 'B' && (r.leg[i].alt1 > mcp || r.leg[i].alt2 > mcp))
                        || (r.leg[i].altLimType != '0' && r.leg[i].alt1 > mcp)) {
                    FmcGlobal.mem1.trans(true, true, 32768);
                    r.leg[i].blankPartially();
                    r.sendGlob(6012);
                }
            }
        }
    }
    
    
    
    
    /**
     * Three cases. With no active route, predA is edited directly and no modification starts. With
     * a route but no erase prompt, a modification starts on both CDUs and the change goes to
     * predM, compared against the still-active predA. With the erase prompt already shown, predM
     * is compared and edited alone. An unchanged mode sends nothing and starts no timer.
     */
    static void setEconByCdu(int ph) {
        
        boolean upd = false;
        boolean mod = false;
        
        
        
        if (isEngOutPageDisplayed(ph)) {
            if (!Routes.anyActiveRte) {
                
                if (ph == 0) {
                    if (predA.clbSpdModeNew != 'o') {
                        predA.clbSpdModeNew = 'o';
                        upd = true;
                    }
                } else if (ph == 1) {
                    if (predA.crzSpdModeNew != 'o') {
                        predA.crzSpdModeNew = 'o';
                        upd = true;
                    }
                } 

                if (upd) {
                    predA.sendGlob(17);
                    startWptDataCalcTimer(true, 11);
                }

            } else if (!isErasePromptDisplayed()) {
                
                
                if (ph == 0) {
                    if (predA.clbSpdModeNew != 'o') {
                        if (!mod) {
                            FmcRte.setModL();
                            FmcRte.setModR();
                        }
                        predM.clbSpdModeNew = 'o';
                        upd = true;
                    }
                } else if (ph == 1) {
                    if (predA.crzSpdModeNew != 'o') {
                        if (!mod) {
                            FmcRte.setModL();
                            FmcRte.setModR();
                        }
                        predM.crzSpdModeNew = 'o';
                        upd = true;
                    }
                } 

                if (upd) {
                    // Head bit 32 marks climb, 64 cruise and 128 descent.
                    FmcNg.setHeadBit((ph == 0) ? 32 : ( (ph == 1) ? 64 : 128 ));
                    predM.sendGlob(18);
                    startWptDataCalcTimer(true, 12);
                }

            } else {
                
                if (ph == 0) {
                    if (predM.clbSpdModeNew != 'o') {
                        predM.clbSpdModeNew = 'o';
                        upd = true;
                    }
                } else if (ph == 1) {
                    if (predM.crzSpdModeNew != 'o') {
                        predM.crzSpdModeNew = 'o';
                        upd = true;
                    }
                } 

                if (upd) {
                    FmcNg.setHeadBit((ph == 0) ? 32 : ( (ph == 1) ? 64 : 128 ));
                    predM.sendGlob(19);
                    startWptDataCalcTimer(true, 13);
                }

            }
        } else {
            if (!Routes.anyActiveRte) {
                
                if (ph == 0) {
                    // Phase 2 is handled only on the all-engine page; on the engine-out page a
                    // descent entry changes nothing.
                    if (predA.clbSpdModeNew != 'e') {
                        predA.clbSpdModeNew = 'e';
                        upd = true;
                    }
                } else if (ph == 1) {
                    if (predA.crzSpdModeNew != 'e') {
                        predA.crzSpdModeNew = 'e';
                        upd = true;
                    }
                } else {
                    if (predA.desSpdModeNew != 'e') {
                        predA.desSpdModeNew = 'e';
                        upd = true;
                    }
                }

                if (upd) {
                    predA.sendGlob(20);
                    startWptDataCalcTimer(true, 14);
                }

            } else if (!isErasePromptDisplayed()) {
                
                
                if (ph == 0) {
                    if (predA.clbSpdModeNew != 'e') {
                        if (!upd) {
                            FmcRte.setModL();
                            FmcRte.setModR();
                            upd = true;
                        }
                        predM.clbSpdModeNew = 'e';
                    }
                } else if (ph == 1) {
                    // In cruise, selecting ECON also drops a running RTA, even when ECON is
                    // already the mode.
                    if (predA.crzSpdModeNew != 'e') {
                        if (!upd) {
                            FmcRte.setModL();
                            FmcRte.setModR();
                        }
                        predM.crzSpdModeNew = 'e';
                        
                        if (!upd && predM.isRtaRunning()) {
                            predM.deleteRtaFixAndUtc();
                        }
                        upd = true;
                    } else if (predA.isRtaRunning()) {
                        if (!upd) {
                            FmcRte.setModL();
                            FmcRte.setModR();
                        }
                        predM.deleteRtaFixAndUtc();
                        upd = true;
                    }
                } else {
                    if (predA.desSpdModeNew != 'e') {
                        if (!upd) {
                            FmcRte.setModL();
                            FmcRte.setModR();
                            upd = true;
                        }
                        predM.desSpdModeNew = 'e';
                    }
                } 

                if (upd) {
                    FmcNg.setHeadBit((ph == 0) ? 32 : ( (ph == 1) ? 64 : 128 ));
                    predM.sendGlob(21);
                    startWptDataCalcTimer(true, 15);
                }

            } else {
                
                if (ph == 0) {
                    if (predM.clbSpdModeNew != 'e') {
                        predM.clbSpdModeNew = 'e';
                        upd = true;
                    }
                } else if (ph == 1) {
                    if (predM.crzSpdModeNew != 'e') {
                        predM.crzSpdModeNew = 'e';
                        
                        if (!upd && predM.isRtaRunning()) {
                            predM.deleteRtaFixAndUtc();
                        }
                        upd = true;
                    } else if (!upd && predM.isRtaRunning()) {
                        
                        predM.deleteRtaFixAndUtc();
                        upd = true;
                    }
                } else {
                    if (predM.desSpdModeNew != 'e') {
                        predM.desSpdModeNew = 'e';
                        upd = true;
                    }
                }

                if (upd) {
                    FmcNg.setHeadBit((ph == 0) ? 32 : ( (ph == 1) ? 64 : 128 ));
                    predM.sendGlob(23);
                    startWptDataCalcTimer(true, 17);
                }

            }
        }
    }
    
    
    static void setLrcByCdu() {
        
        boolean upd = false;
        boolean mod = false;
        
        
        if (isVnavCrzVisible()) {
            
            // 'q' is long range cruise on the engine-out page and 'r' on the all-engine page. Both
            // count as LRC already, so a mode switch starts only from another mode.
            final char c = isEngOutPageDisplayed(1) ? 'q' : 'r';
            
            if (!isErasePromptDisplayed()) {
                
                
                if (predA.crzSpdModeNew != 'q' && predA.crzSpdModeNew != 'r') {
                    if (!mod) {
                        FmcRte.setModL();
                        FmcRte.setModR();
                    }
                    predM.crzSpdModeNew = c;
                    
                    if (!upd && predM.isRtaRunning()) {
                        predM.deleteRtaFixAndUtc();
                    }
                    upd = true;
                    
                } else if (predA.isRtaRunning()) {
                    
                    if (!mod) {
                        FmcRte.setModL();
                        FmcRte.setModR();
                    }
                    predM.deleteRtaFixAndUtc();
                    upd = true;
                }

                if (upd) {
                    FmcNg.setHeadBit(64);
                    predM.sendGlob(25);
                    startWptDataCalcTimer(true, 21);
                }

            } else {
                
                
                if (predM.crzSpdModeNew != c) {
                    predM.crzSpdModeNew = c;
                    
                    if (!upd && predM.isRtaRunning()) {
                        predM.deleteRtaFixAndUtc();
                    }
                    upd = true;
                } else if (!upd && predM.isRtaRunning()) {
                    predM.deleteRtaFixAndUtc();
                    upd = true;
                }

                if (upd) {
                    FmcNg.setHeadBit(64);
                    predM.sendGlob(27);
                    startWptDataCalcTimer(true, 23);
                }
            }
        }
    }
    
    static void setEngOutOrAllEngPageByCdu(int ph) {
        
        if (!isVnavCrzVisible()) {
            return;
        }
        
        FmcNg.setCalculatingStatusAll(4000);
        
        int hbits = 0;
        
        
        if (isEngOutPageDisplayed(ph)) {
            if (!isErasePromptDisplayed()) {
                FmcRte.setModL();
                FmcRte.setModR();
            }
            
            if (ph == 0) {
                predM.clbSpdModeNew = 'e'; 
                predM.crzSpdModeNew = 'e'; 
                hbits = 32;
            } else if (ph == 1) {
                predM.crzSpdModeNew = 'e'; 
                hbits = 64;
            }
            predM.sendGlob(29);
            startWptDataCalcTimer(true, 19);
            
        } else {
            
            
            // Descent has no engine-out speed, so phase 2 changes nothing here and the head bit
            // stays 0.
            if (ph != 2) {
                
                if (!isErasePromptDisplayed()) {
                    FmcRte.setModL();
                    FmcRte.setModR();
                }
                
                
                // Integer division truncates to whole hundreds, e.g. 29050 becomes 29000. Bit 16
                // is then added to the phase bit below.
                if (predM.crzAltNew > FmcVnav.engOutMaxAlt) {
                    predM.crzAltNew = FmcVnav.engOutMaxAlt / 100 * 100;
                    hbits = 16;
                }
                
                
                
                if (ph == 0) {
                    predM.clbSpdModeNew = 'o'; 
                    predM.crzSpdModeNew = 'q'; 
                    hbits += 32;
                } else if (ph == 1) {
                    predM.crzSpdModeNew = 'q'; 
                    hbits += 64;
                }

                
                predM.deleteRtaFixAndUtc();
                        
                predM.sendGlob(30);
                startWptDataCalcTimer(true, 20);
            }
        }
        
        
        FmcNg.setHeadBit(hbits);
    }
    
    static boolean setSpdByCdu(StringBuilder sb, int ph) {
        
        // Accepts IAS 100 to 399 and Mach 100 to 990; an invalid entry returns false before
        // anything is changed.
        final FmcValidEntry.IasMach im = new FmcValidEntry.IasMach(sb.toString(), 100, 399, 100, 990);
        if (im.invalid) {
            return false;
        }
        
        
        if (!isErasePromptDisplayed()) {
            FmcRte.setModL();
            FmcRte.setModR();
        }
        
        if (ph == 0) {
            
            
            FmcNg.setHeadBit(32);
            predM.clbSpdModeNew = isEngOutPageDisplayed(0) ? 'p' : 's';
            predM.clbSelIasNew = im.ias;
            predM.clbSelMachNew = im.mach;
        } else if (ph == 1) {
            
            
            FmcNg.setHeadBit(64);  
            predM.crzSpdModeNew = isEngOutPageDisplayed(1) ? 'p' : 's';
            predM.crzSelIasNew = im.ias;
            predM.crzSelMachNew = im.mach;
        } else {
            
            
            FmcNg.setHeadBit(128);  
            predM.desSpdModeNew = 's';
            predM.desSelIasNew = im.ias;
            predM.desSelMachNew = im.mach;
        }
        
        if (predM.isRtaRunning()) {
            predM.deleteRtaFixAndUtc();
        }
        
        
        predM.sendGlob(31);
        
        // A holding at leg 2 whose speed limit type is '-' takes the new IAS as its speed.
        if (Routes.rteBody0.leg[2].holding && Routes.rteBody0.leg[2].spdLimType == '-') {
            Routes.rteBody0.leg[2].spdLim = im.ias;
            Routes.rteBody0.sendGlob(2000);
        }
        startWptDataCalcTimer(true, 31);
        
        return true;
    }
    
    static void delRtaItems() {
        // The RTA is removed only while active and with its segment at leg index 2 or lower.
        if (predA.isRtaActive() && (Routes.actBody.rtaSegmentInLegs <=2)) {
            predA.fullyDeleteRta();
            FmcNg.deleteRtaCss(Routes.actBody);
        }
    }
        
    static void setSegmentSpdByLegSequencing() {
        
        if (Option.ngFmc) {

            // The speed type at leg 2 is consumed once when sequenced and reset to '0'. 'm'
            // carries a Mach in spdLim, so IAS is zeroed.
            final char ch = Routes.actBody.leg[2].spdLimType;

            if (ch == 'e') {
                delRtaItems();
                
                Routes.actBody.leg[2].spdLimType = '0';
                predA.crzSpdModeNew =  'e';
                predA.sendGlob(201981);

            } else if (ch == 'r') {
                delRtaItems();
                
                Routes.actBody.leg[2].spdLimType = '0';
                predA.crzSpdModeNew =  'r';
                predA.sendGlob(201982);

            } else if (ch == 't') {
                // 't' clears the RTA segment index without deleting the RTA itself.
                Routes.actBody.leg[2].spdLimType = '0';
                Routes.actBody.rtaSegmentInLegs = 0;
                predA.crzSpdModeNew =  'e';
                predA.sendGlob(201983);

            } else if (ch == 'm') {
                delRtaItems();
                
                Routes.actBody.leg[2].spdLimType = '0';
                predA.crzSpdModeNew =  's';
                predA.crzSelMachNew = Routes.actBody.leg[2].spdLim;
                predA.crzSelIasNew = 0;
                predA.sendGlob(201984);
            }
        }
    }
    
    static void resetClbSpdTrans() {
        // Nothing is restored while the loader is paused; only a deleted ('d') transition goes
        // back to 'n'.
        if (!Core.loaderPaused) {     
            if (predA.clbSpdTrans.status == 'd') {
                predA.clbSpdTrans.status = 'n';
            }
            if (predM.clbSpdTrans.status == 'd') {
                predM.clbSpdTrans.status = 'n';
            }
        }
    }
    
    
    static void resetDesSpdTrans() {
        if (!Core.loaderPaused) {  
            if (predA.desSpdTrans.status == 'd') {
                predA.desSpdTrans.status = 'n';
            }
            if (predM.desSpdTrans.status == 'd') {
                predM.desSpdTrans.status = 'n';
            }
        }
    }
    
    static void delClbSpdTrans() {
        
        // Deleting an already deleted active transition returns early without starting a
        // modification.
        if (!isErasePromptDisplayed()) {
            
            if (predA.clbSpdTrans.status == 'd') {
                return;
            }
            FmcRte.setModL();
            FmcRte.setModR();
        }
                
        if (predM.clbSpdTrans.status != 'd') {
            FmcNg.setHeadBit(256);
            predM.clbSpdTrans.status = 'd';
            predM.sendGlob(32);
            startWptDataCalcTimer(true, 310);
        }
    }
    
    static boolean delClbSpdRestr() {
        
        if (!isErasePromptDisplayed()) {
            
            if (predA.clbSpdRestr.status == 'd') {
                return false;
            }
            FmcRte.setModL();
            FmcRte.setModR();
        }
                
        // Returns true only when predM actually changed.
        if (predM.clbSpdRestr.status != 'd') {
            FmcNg.setHeadBit(512);
            predM.clbSpdRestr.status = 'd';
            predM.clbSpdRestr.alt = 0;
            predM.sendGlob(33);
            startWptDataCalcTimer(true, 3120);
            return true;
        } else {
            return false;
        }
    }
    
    static boolean delDesSpdTrans() {
        
        if (!isErasePromptDisplayed()) {
            FmcRte.setModL();
            FmcRte.setModR();
        }
                
        if (predM.desSpdTrans.status != 'd') {
            FmcNg.setHeadBit(1024);
            predM.desSpdTrans.status = 'd';
            predM.sendGlob(34);
            startWptDataCalcTimer(true, 311);
            return true;
        } else {
            return false;
        }
    }
    
    static boolean delDesSpdRestr() {
        
        if (!isErasePromptDisplayed()) {
            FmcRte.setModL();
            FmcRte.setModR();
        }
                
        if (predM.desSpdRestr.status != 'd') {
            FmcNg.setHeadBit(2048);
            predM.desSpdRestr.status = 'd';
            predM.desSpdRestr.alt = 0;
            predM.sendGlob(35);
            startWptDataCalcTimer(true, 3125);
            return true;
            
        } else {
            return false;
        }
    }
    
    static boolean setStepToAltByCdu(StringBuilder sb) {
        
        // -9999 marks an invalid entry; the step altitude must also exceed the current cruise
        // altitude. An unchanged valid value still returns true.
        int v = FmcValidEntry.alt(sb, 0, 45000);
        
        if (v == -9999 || v <= predA.crzAlt) {
            return false;
        }
        
        if (predA.stepToAlt != v) {
            predA.stepToAlt = v;
            predA.sendGlob(36);
            startWptDataCalcTimer(true, 32);
            
            if (CduHub.anyCduHas(CduHub.pgVnavCrz)) {
                CduHub.pg[CduHub.pgVnavCrz].processText1B();
            }            
        }
        return true;
    }
    
    /**
     * Starts at the 250 kt floor until setVrefP100 raises it.
     */
    static int clbLimSpd = CLB_LIM_IAS_MIN;
    
    /**
     * The flap 25 correction is applied before storing, so vRefP80 and clbLimSpd derive from the
     * corrected value. clbLimSpd is the larger of v, the climb transition speed and 250, capped at
     * 399. Example: v 140 with a transition speed of 250 gives 250; v 410 gives 399.
     */
    static void setVrefP100(int v) {
        if (vRefP100 != v) {
            if (!Option.flapSpeedsOnVref30) {
                if (FmcAppRef.flap == 25) {
                    v += FmcAppRef.focaRef25 - FmcAppRef.focaRef30;
                }
            }
            vRefP100 = v;
            vRefP80 = v - VREF_DIF;
            
            final Pred p = getPred();
            if (v < p.clbSpdTrans.spd) {
                v = p.clbSpdTrans.spd;
            }
            if (v < CLB_LIM_IAS_MIN) {
                v = CLB_LIM_IAS_MIN;
            }
            clbLimSpd = v > 399 ? 399 : v;
            
            if (CduHub.anyCduHas(CduHub.pgVnavClb)) {
                CduHub.pg[CduHub.pgVnavClb].processText3B();
            }
        }
    }
    
    
    static boolean fmcSelSpdOn;
    
    
    /**
     * Called from the flight side, hence synchronized. The pending copy predM is only rewritten
     * while a modification is pending (erase prompt shown); otherwise it keeps its values. The
     * active copy predA always takes the selected IAS with Mach 0, and any RTA running there is
     * dropped.
     */
    static synchronized void setSelSpdByFlight(int ias, int ph) {
        
        fmcSelSpdOn = true;
                
        if (isErasePromptDisplayed()) {
            if (ph == 0) {
                predM.clbSpdModeNew = 's';
                predM.clbSelIasNew = ias;
                predM.clbSelMachNew = 0;
            } else if (ph == 1) {
                predM.crzSpdModeNew = 's';
                predM.crzSelIasNew = ias;
                predM.crzSelMachNew = 0;
            } else {
                predM.desSpdModeNew = 's';
                predM.desSelIasNew = ias;
                predM.desSelMachNew = 0;
            }
            if (predM.isRtaRunning()) {
                predM.deleteRtaFixAndUtc();
            }
        }
        predM.sendGlob(37);
        
        if (ph == 0) {
            predA.clbSpdModeNew = 's';
            predA.clbSelIasNew = ias;
            predA.clbSelMachNew = 0;
        } else if (ph == 1) {
            predA.crzSpdModeNew = 's';
            predA.crzSelIasNew = ias;
            predA.crzSelMachNew = 0;
        } else {
            predA.desSpdModeNew = 's';
            predA.desSelIasNew = ias;
            predA.desSelMachNew = 0;
        }
        if (predA.isRtaRunning()) {
            predA.deleteRtaFixAndUtc();
        }
        predA.sendGlob(38);
    }
    
    static void calcGrossWeightRelatedData() {
                
        calcClbAngleAndRate();
        predA.calcClbPower();
        predM.calcClbPower();
        predA.calcCrzPower();
        predM.calcCrzPower();
        predA.calcDesPower();
        predM.calcDesPower();
        predA.calcIasMachChangeOverAlt();
        predM.calcIasMachChangeOverAlt();
        // gwEx holds the weight at the last recalculation, so the waypoint timer restarts only
        // after a change of more than 1000 in gross weight, not on every small fuel burn.
        if (Math.abs(gwEx - FmcPerf.grWeight) > 1000f) {
            gwEx = FmcPerf.grWeight;
            startWptDataCalcTimer(false, 7);
        }
    }
    
    
    
    static void calcClbAngleAndRate() {
        float f;
        // pounds to kilograms
        f = FmcPerf.grWeight / 2.2046225f;
        f = FmcAppRef.getMinManeuverIas(Aerodynamics.pressAlt, f);
        // maxRateIas is the minimum maneuver IAS plus 10 kt, but never below vRefP100. Example:
        // 205 + 10 = 215 against vRefP100 230 gives 230.
        maxRateIas = Math.round(f + MIN_SPD_MANEUVER_ADDER < vRefP100 ? vRefP100 : f + MIN_SPD_MANEUVER_ADDER);
        // Mach is held in thousandths, so 0.82 is stored as 820.
        maxRateMach= Math.round(1000f * (float) Calc.getMach(maxRateIas, Aerodynamics.oat, Aerodynamics.pressAlt));
        
        // The max angle speed sits 5 kt below max rate, and the climb page is redrawn only when it
        // changes.
        int i = maxRateIas - 5;
        if (maxAngleIas != i) {
            maxAngleIas = i;
            if (CduHub.anyCduHas(CduHub.pgVnavClb)) {
                CduHub.pg[CduHub.pgVnavClb].processText4B();
            }            
        }
    }

    
}
