/**
 * Moves the aircraft in time and space along the active route, either onto the active waypoint or
 * to a point near the top of climb or top of descent, and keeps the instructor's jump buttons in
 * step. timeJump starts a background thread. Its run method may first shift route legs, then sets
 * heading, position, altitude, speed, clocks and fuel for the target, pausing between steps and
 * stopping if situLoadedTime drops below 2. checkTimeJumpButton labels and enables both buttons
 * from the active leg, and both stay disabled while jumpedTimer, armed by situLoadInit, is above
 * zero. The shared jumpPbd object carries each computed target position.
 */
class RouteTools{
    static int jumpedTimer;
    
    
    /**
     * Arms the lockout at 200*35 = 7000; while jumpedTimer is above zero both jump buttons stay
     * disabled.
     */
    static void situLoadInit(){
        jumpedTimer=200*35;
    }
   
    
    
    /**
     * w above 1 requests a T/C or T/D profile jump, otherwise the jump goes to the active
     * waypoint; when simulation speed is above 1, a profile jump first sends 100 to the
     * time-acceleration entry.
     */
    static void timeJump(int w){
        if (Core.simSpeed>1f && w>1){
            Glob.qi[Glob.qiTimeAccel].transfer(100, 'w', 1);
        }
        // ThreadTimeJump is itself a Thread but serves only as the Runnable of t, which runs at
        // minimum priority because run sleeps several times.
        Thread t=new Thread(new ThreadTimeJump(w));
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
    }
    
    /**
     * Result holder shared by each jump: precise() writes lat/lon here, and setFinalPos later
     * reads them.
     */
    static Calc.PlaceBearingDistance jumpPbd=new Calc.PlaceBearingDistance();
    static class ThreadTimeJump extends Thread{
        int w;
        ThreadTimeJump(int w){
            this.w=w;
        }
        @Override
        public void run(){
            // Nothing happens while the leg data is dashed or before situLoadedTime reaches 2.
            if ( ! FmcVnav.isLegDataDashed(Routes.actBody) && Core.situLoadedTime>=2){
 
                Routes.RteBody r=Routes.actBody;
                int i;
                int idx=FmcProgress1.idx2;
               // An active leg marked 'C' with no course leg from index 2 on is removed by
               // shifting later legs down one, a direct-to follows, and idx is reset to 2.
               if ( r.leg[idx].reserved=='C' &&  ! r.hasAnyCrsFrom(2) ){
                    r.leg[idx].reserved='*';
                    for (i=2;i<r.legsAmo-1;i++){
                        r.leg[i].copy(r.leg[i+1]);
                    }
                    r.legsAmo--;
                    r.makeDirTo(9991);
                    Routes.wptSeqInhibitTimer=1f;
                    FmcVnavCalc.autosequencing=1;
                    idx=2;
                    try{Thread.sleep(500);}catch(InterruptedException e){}

                }
                Routes.wptSeqInhibitTimer=0f;
                if (FmcVnavCalc.autosequencing>1){FmcVnavCalc.autosequencing=1;}
                
                int a;
                float s,ofs,toLa,toLo,tmpFuel0,tmpFuel1,dst,fw;
                RouteWpt rw=new RouteWpt();
                // Read once, before any leg shifting, and scaled by 10 like toc.eta below.
                int todEta=FmcVnav.predA.tod.eta * 10;
                int idxEnd=r.legsAmo;
                if (w>1){
                    // Climb (phase 0) targets the TOC only if more than 5 remains to go, cruise
                    // (phase 1) targets the TOD only if more than 15 remains; in any other case no
                    // profile jump is made.
                    if (FmcVnav.phase==0 && FmcVnav.predA.toc.legIdx>1 && FmcVnav.predA.toc.totalToGo>5 ){
                        w=FmcVnav.predA.toc.legIdx;
                        ofs=FmcVnav.predA.toc.offsNm;
                        toLa=FmcVnav.predA.toc.lat;
                        toLo=FmcVnav.predA.toc.lon;
                    }else if (FmcVnav.phase==1 && FmcVnav.predA.tod.legIdx>1 && FmcVnav.predA.tod.totalToGo>15){
                        w=FmcVnav.predA.tod.legIdx;
                        ofs=15f+FmcVnav.predA.tod.offsNm;
                        // Places the target 15 nm plus the TOD offset back from leg w along its
                        // reciprocal bearing; dividing nautical miles by 3437.7468, the arc
                        // minutes per radian, gives the angle precise() expects.
                        jumpPbd.precise(r.leg[w].lat, r.leg[w].lon, r.leg[w].recipBrg, ofs/3437.746770784939);
                        toLa=(float)jumpPbd.lat;
                        toLo=(float)jumpPbd.lon;
                    }
                    else{
                        return;
                    }

                    // A target beyond leg 2 removes the legs before it; otherwise the route stays
                    // and the aircraft's own fuel and distance feed the interpolation.
                    if (w>2){
                        tmpFuel0=r.leg[w-1].fuel;
                        tmpFuel1=r.leg[w].fuel;
                        dst=(float)r.leg[w].dstTrkd;
                        if (dst>0 && ofs<dst){
                            // Interpolates fuel at the offset point, e.g. fuel 20 before, 18 at
                            // the target, dst 100, ofs 25 gives 18 + 2*0.25 = 18.5.
                            tmpFuel1+=(tmpFuel0-tmpFuel1)*(ofs/dst);
                        }
                        a=FmcVnavCalc.wptData[w-1].alt;
                        s=FmcVnavCalc.wptData[w-1].spd;
                        // Example: w=6, idx=2 gives diff 4, so leg[i] takes leg[i+4], the target
                        // leg lands at idx and the leg count drops by 4.
                        int diff=w-idx;
                        idxEnd -= diff;
                        for (i=0;i<idxEnd;i++){
                            r.leg[i].copy(r.leg[i+diff]);
                        }
                        
                        // set fuel as interpolated between old and new (if available)
                        rw.copy(r.leg[idx]);
                        rw.fuel=(int)tmpFuel1;
                        
                        FmcProgress1.autosequenceProfileJump(r.leg[1],a); // autosequence next wpt in profile
                        // The from-leg and its copy in leg[0] become a bare point at the computed
                        // jump position.
                        r.leg[1].blank();
                        r.leg[1].lat=toLa;
                        r.leg[1].lon=toLo;
                        r.leg[0].copy(r.leg[1]);
                        
                        r.legsAmo=idxEnd;
                    }
                    else{
                        tmpFuel0=Fuel.totalQty*0.001f;
                        tmpFuel1=r.leg[w].fuel;
                        dst=(float)r.distToActTrkd;
                        if (dst>0 && ofs<dst){
                            tmpFuel1+=(tmpFuel0-tmpFuel1)*(ofs/dst);
                        }
                        a=FmcVnav.predA.crzAlt;
                        s=Aerodynamics.iasReal;
                        rw.copy(r.leg[idx]);
                        rw.fuel=(int)tmpFuel1;
                        FmcProgress1.autosequenceProfileJump(r.leg[1],a); // autosequence next wpt in profile
                    }
                    if (FmcVnav.phase==0){ 
                        a=FmcVnav.predA.crzAlt-700; // make alt low during transition 
                        // use TOC as jump target
                        rw.flyByDst=1d;
                        rw.eta=FmcVnav.predA.toc.eta*10;
                        rw.lat=FmcVnav.predA.toc.lat;
                        rw.lon=FmcVnav.predA.toc.lon;
                    }
                    else{
                        // use TOD as jump target
                        rw.flyByDst=1d;
                        rw.eta=todEta;
                        rw.lat=toLa;
                        rw.lon=toLo;
                    }
                    // After a shift the change is published with sendGlob(201902); if the leg
                    // count changes during the half-second wait, the jump stops.
                    if (w>idx && r.legsAmo==idxEnd){
                        r.sendGlob(201902);
                        try{Thread.sleep(500);}catch(InterruptedException e){}
                        if (Core.situLoadedTime<2 || r.legsAmo!=idxEnd){return;} // stop if situation or route changed meanwhile
                    }
                }
                else{
                    w=idx;
                    rw.copy(r.leg[w]);
                    // Except at the route ends, heading follows the next leg, and flyByDst -0.5
                    // makes the distance in precise() zero, putting the aircraft on the waypoint
                    // itself.
                    if (idx>2 && idx<r.legsAmo-1){
                        rw.recipBrgDeg=r.leg[idx+1].recipBrgDeg;
                        rw.flyByDst=-0.5;
                    }
                    a=FmcVnavCalc.wptData[w].alt;
                    s=FmcVnavCalc.wptData[w].spd;
                }
                
                String st;
                if (rw.showAltInName){st=rw.altName;}else{st=rw.identStrFix;}

                // check if selected waypoint is further ahead than active wpt
                boolean forw;
                forw = w>idx ? true : false;
                
                // Profile jumps (forw) go ahead without the label check; a plain jump goes ahead
                // only if the button still shows this waypoint's label.
                if (forw || (Routes.anyActiveRte && FmcGlobal.anyFmcAvail && st.equals(Core.instructor.iSituation.iTime.buttTimeJump.getText()))){
                    Glob.qi[Glob.qiProcTurn].transfer(1, 'w', 1);
                    
                    // set heading correct
                    Aerodynamics.setTrueHeading(Math.round( InertialReference.nTrackAdd/-0.017453292f + rw.recipBrgDeg + 180 ) % 360);
                    
                    // The heading set just above is nTrackAdd converted from radians to degrees
                    // with its sign flipped, plus the reciprocal bearing turned by 180, reduced by
                    // % 360; copying the target into trueHeading applies it at once.
                    Aerodynamics.trueHeading=Aerodynamics.targTrueHeading;
                    
                    

                    
                    
                    // calculate destination position precisely
                    if (r.lastOffsetIdx>0){
                        // With a route offset active, the position is projected from the offset
                        // point with the same +0.5 nm rule as below.
                        jumpPbd.precise(rw.rteOffsetLat, rw.rteOffsetLon, rw.rteOffsetRecipBrg, (rw.rteOffsetFlyByDst+0.5)/3437.746770784939 );
                    }
                    else if (rw.flyOver){
                        jumpPbd.lat=rw.lat;
                        jumpPbd.lon=rw.lon;
                    }
                    else{
                        // Projects flyByDst+0.5 nm back along the reciprocal bearing, e.g. 1.5 nm
                        // for profile jumps with flyByDst 1.
                        jumpPbd.precise(rw.lat, rw.lon, rw.recipBrg, (rw.flyByDst+0.5)/3437.746770784939 );
                    }


                    // Target altitude truncated to hundreds, e.g. 34960 becomes 34900, used for
                    // the cruise altitude and the MCP window.
                    int a0=(a/100)*100;

                    // calculate altitude correct
                    if (AirData.adc[AirData.getAvailAdc()].ecp.all.isBaroStd()){
                        // With standard baro set, removes the gap between pressure and true
                        // altitude, e.g. pressure 35000 and true 35400 raise a by 400.
                        a=(int)(a-(AirData.nPressAlt-Aerodynamics.altitudeReal));
                    }

                    // calculate speed correct
                    if (s>0){
                        // Values of 400 and up are read as Mach times 1000, e.g. 820 becomes Mach
                        // 0.82 before the IAS conversion.
                        if (s>=400f){ // if Mach, then ...
                            s=Calc.getIas(a, s/1000f); // ... convert to IAS
                        }
                        Aerodynamics.altitudeDamper=a;
                        // The true airspeed is computed for the target altitude's ISA temperature,
                        // and 20 is added to it.
                        Aerodynamics.tasDamper=20f + (float)Calc.getTas(s, 15d, Calc.getIsaOat(a), a);
                    }


                    CabinPress.resetCabAlt();       

                    // set aircraft position
                    Core.instructor.iSituation.iPosition.setFinalPos(jumpPbd.lat, jumpPbd.lon);


                    // set MCP window altitude with target value
                    if (FmcVnav.predA.crzAlt<a0){
                        // Raises the cruise altitude to a0 and sets the MCP window in hundreds,
                        // e.g. 37000 shows 370.
                        FmcVnav.predA.crzAltNew=a0;
                        FmcVnav.predA.sendGlob(201902);
                        Glob.qi[Glob.qiMcpWdoAlt].transfer(a0/100, 'w', 1);

                        try{Thread.sleep(500);}catch(InterruptedException e){}
                        if (Core.situLoadedTime<2){return;} // stop if situation changed meanwhile
                    }

                    

                    // set time correct
                    int i2=(int)(FmcVnavCalc.getStartMinutes()*10f);

                    // Difference in tenths of a minute between the start time and the target ETA;
                    // each unit is 6000 ms, so i=25 adds 150000 ms to flight time and to clocks
                    // whose selector is 2.
                    i=Calc.getDecaDayMinutesDiff(i2,Calc.getDecaMinutes(rw.eta));
                    EarthTime.addSimDecaMinutes(i);
                    FmcGlobal.fltTime+=6000*i;
                    if (Core.clockL.etSelector==2){
                        Core.clockL.elapsedMillis+=(long)(6000*i);
                    }
                    Core.clockL.updateGlobEtForSituStart();
                    if (Core.clockR.etSelector==2){
                        Core.clockR.elapsedMillis+=(long)(6000*i);
                    }
                    Core.clockR.updateGlobEtForSituStart();

                    // set fuel correct
                    if (Fuel.simRate>0f){
                        fw=Fuel.totalQty;
                        // Leg fuel is in thousands, so it is multiplied by 1000 and divided by
                        // lbsFac before distribution.
                        Fuel.distribute(rw.fuel*1000f/Option.lbsFac);
                        Fuel.resetAllLag();
                        // wait for fuel distribution
                        try{Thread.sleep(1500);}catch(InterruptedException e){}
                        if (Core.situLoadedTime<2){return;} // stop if situation changed meanwhile
                        // Passes the drop from the previous total to the new amount, both on the
                        // scale of the rw.fuel*1000 term.
                        FmcProgress2.timeJumpConsequence(fw - rw.fuel*1000f);
                    }


                }
                
                
                // if route got disconnected (discontinuity) by jump, then automatically reconnect
                if (FmcProgress1.isBlank(r.leg[2])){
                    // Activates next waypoints, up to three times, until leg[2] is no longer
                    // blank, ending with a direct-to if the second check still finds it blank,
                    // then clears the discontinuity message.
                    r.activateNextWpt();
                    Routes.wptSeqInhibitTimer=1f;
                    FmcVnavCalc.autosequencing=1;
                    try{Thread.sleep(1500);}catch(InterruptedException e){}
                    if (FmcProgress1.isBlank(r.leg[2])){ // if still blank
                        r.activateNextWpt();
                        Routes.wptSeqInhibitTimer=1f;
                        FmcVnavCalc.autosequencing=1;
                        try{Thread.sleep(500);}catch(InterruptedException e){} 
                        r.activateNextWpt();
                        Routes.wptSeqInhibitTimer=1f;
                        r.makeDirTo(9999);
                    }
                    try{Thread.sleep(1000);}catch(InterruptedException e){}   
                    FmcGlobal.delHiMsg(FmcGlobal.msgs.hiDiscontinuity);
                }
                
            }
        }
    } // class thread time jump
    
    static int Copyright_2019_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;
    
        
    static boolean nullTxtSet=false;
    static String jumpStr="";
    /**
     * Disables the jump button when there is no active route, no FMC, the aircraft is on the
     * ground, the active leg ends manually, or the lockout runs; otherwise it shows the active
     * waypoint's label.
     */
    static void checkTimeJumpButton(){
        int idx;
        idx=FmcProgress1.idx2;
        if (!Routes.anyActiveRte || !FmcGlobal.anyFmcAvail || (Aerodynamics.ground) || Routes.actBody.leg[idx].terminateManually || jumpedTimer>0){
            // nullTxtSet makes the disabled state apply once until the route branch clears it.
            if (!nullTxtSet){
                nullTxtSet=true;
                jumpStr="";
                Core.instructor.iSituation.iTime.buttTimeJump.setText("-----");
                Core.instructor.iSituation.iTime.buttTimeJump.setEnabled(false);
                Core.instructor.iSituation.iTime.cboxPause.transferFocus();	
            }
        }
        else{ // route on
            // jumpStr caches the last labelled ident, so the button is rewritten only when the
            // active waypoint changes; clearing it when disabled forces a relabel later.
            if (!jumpStr.equals(Routes.actBody.leg[idx].identStrFix)){
                jumpStr=Routes.actBody.leg[idx].identStrFix.toString();
                nullTxtSet=false;
                String st;
                boolean enable=true;
                // An empty ident shows dashes and keeps the button disabled.
                if (Routes.actBody.leg[idx].identStrFix.isEmpty()){
                    st="-----";
                    enable=false;
                }
                else if (Routes.actBody.leg[idx].showAltInName){
                    st=Routes.actBody.leg[idx].altName.toString();
                }
                else{
                    st=Routes.actBody.leg[idx].identStrFix.toString();
                }
                Core.instructor.iSituation.iTime.buttTimeJump.setText(st);
                Core.instructor.iSituation.iTime.buttTimeJump.setEnabled(enable);
            }
        }
        checkProfileJumpButton();
    }
  
    
    static int profileMode=0;
    static boolean profileEnable=false;
    /**
     * Enables the profile button only when airborne with a route and FMC, the lockout over, and
     * either a climb still 1000 below cruise with a TOC latitude other than 9, or cruise with a
     * TOD latitude other than 9.
     */
    static synchronized void checkProfileJumpButton(){
        boolean enable=(Routes.anyActiveRte && FmcGlobal.anyFmcAvail && !Aerodynamics.ground && jumpedTimer<=0 && (
                (FmcVnav.phase==0 && FmcVnav.acftAlt<FmcVnav.predA.crzAlt-1000 && FmcVnav.predA.toc.lat!=9f) || (FmcVnav.phase==1 && FmcVnav.predA.tod.lat!=9f) 
                ));
        // Button state and focus change only when the computed value differs from the stored one.
        if (profileEnable!=enable){
            profileEnable=enable;
            Core.instructor.iSituation.iTime.buttProfileJump.setEnabled(enable);
            if (!enable){
                Core.instructor.iSituation.iTime.cboxPause.transferFocus();
            }
        }
        if (profileMode!=FmcVnav.phase){
            profileMode=FmcVnav.phase;
            // Phase 1 labels the button T/D, any other phase T/C.
            Core.instructor.iSituation.iTime.buttProfileJump.setText((profileMode==1) ? "T/D" : "T/C");
        }
    }
    
}
