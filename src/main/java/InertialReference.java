/*
 * Models three inertial reference units that turn the true flight state into attitude, heading,
 * track, ground speed, wind and a slowly drifting position, each with its own alignment state and
 * errors. The static setData hands each frame's flight values to every unit's setData. runModerato
 * advances alignment counters and delayed mode changes. runLento handles the altitude alert,
 * attitude-drift malfunction, battery lamp, center-unit DC shutdown and heading drift in ATT mode,
 * and runDelta chooses between magnetic and true heading reference. Shared state goes out through
 * Glob string and integer slots (sendGlob…, or direct writes) and comes back in through readGlob…,
 * which is how clients and reloads pick up alignment times, modes, attitude errors and position
 * offsets.
 */
import java.util.Calendar;

class InertialReference {
	static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;
	private static final float DEG2RAD = (float)(Math.PI / 180.0);
	private static final float PI_TWICE = (float)(2.0 * Math.PI);
	private static final float PI       = (float)Math.PI;
	/**
	 * 0.05·π radians, which is 9 degrees; hasAttError also uses it as the bank limit below which
	 * the bank error decays.
	 */
	private static final float PITCH_ERR_LIM = (float)(0.05 * Math.PI);
	private static final float BANK_ERR_LIM  = 0.82030475f; // 47 degrees
	static final String  IRSREF_L = "IRS(L)";
	static final String  IRSREF_R = "IRS(R)";
	static final String  IRSREF_C = "IRS(C)";
	/**
	 * Indexes into iru; the Glob strings always list the units in L, C, R order, not in index
	 * order.
	 */
	static final int L=0, R=1, C=2;
	/**
	 * Values of mode; sendGlobAlignModes tests mode==3 directly, which is ATT.
	 */
	static final int OFF=0, ALIGN=1, NAV=2, ATT=3;
	/**
	 * Margin below 60000 at which an alignment is held while the position is missing or fails its
	 * check. runModerato sets it to 300, or to 300 + 25 per whole sim-speed step when simSpeed
	 * exceeds 1, so simSpeed 4 gives 400 and a hold at 59600.
	 */
	static int nullZone;
	/**
	 * hdgVar is the variation actually applied to headings; runDelta moves it smoothly toward
	 * targHdgVar, which is worldWideVar under magnetic reference and 0 under true reference.
	 */
	static float targHdgVar,hdgVar, worldWideVar, hdgRefTimer,serverTimer;
	static boolean hdgRefMag, updHdgRefMag,irsMotion,magTruEvent;
	static boolean anyAligned=true,anyHasPos, anyInAlignMode, anyInAttMode, anyAlignTimeDispNd,anyShowsHdg,anyShowsAtt;
	/**
	 * hdgDrift is the ATT-mode heading error in hundredths of a degree and wraps at 36000. tmpAl*
	 * hold the align times last written, so runModerato only rewrites them when they change.
	 */
	static int hdgDriftTimer, hdgEntered,hdgEnteredTimer, globSendTimer,tmpAlL,tmpAlC,tmpAlR,mfFail,mfDrift, hdgDrift;
	static StringBuilder sbAtt=new StringBuilder(), sbDistErr=new StringBuilder(), sbAlignTimes=new StringBuilder(),sbAlignModes=new StringBuilder();
	/**
	 * Position block of the FMC chosen as master; runModerato reselects it every tick and runDelta
	 * tests its lat/lon for the polar regions.
	 */
	static FmcGlobal.Pos fmcMaster=FmcGlobal.posL;
	/**
	 * Set to 2 by instructorMoving and decremented by each static setData, so the position-reset
	 * checks in the unit setData run for the next two frames only.
	 */
	static int instructorWasMoving=0;
	/**
	 * A value of 9 can match no latitude or longitude in radians, so after resetFirstFmcEnteredPos
	 * the next CDU entry always counts as a new one and is checked.
	 */
	static float onDcTime, anyOnBat10secTimer, firstFmcEnteredLat, firstFmcEnteredLon;
	/**
	 * magWarn is the altitude-alert state worked out in runLento: 0 means idle, a positive value
	 * is an altitude to descend below, -1 raises the alert and any other negative value is minus
	 * an altitude to climb above. magWarnStat is the value read back from Glob, and magWarnFlash
	 * counts up to 50 while that value is negative.
	 */
	static int magWarn, magWarnEx, magWarnStat, magWarnFlash;

	
	
	// *** IRS UNITS *** IRS UNITS *** IRS UNITS *** IRS UNITS *** IRS UNITS *** IRS UNITS *** IRS UNITS ***

	
/**
 * System: IRS
 */
static class InertialReferenceUnit {
	// char: 'L'=left, 'R'=right, 'C'=center
	char id;
	int intId;
	String ndStr="---";
	
	/**
	 * lat/lon is this unit's own position. iruBrg/iruDist is its offset from the real aircraft
	 * position, as measured by Calc.courseTo and Calc.orthodromicDist. driftBrg/driftSpd set the
	 * direction and speed of its normal drift.
	 */
	double lat,lon, driftBrg,driftSpd, currDistError,qualityFac, iruBrg,iruDist, lastRealLat,lastRealLon;
	/**
	 * decisAligned is the alignment progress counter: 60000 or more while in NAV means aligned,
	 * and ALIGN mode can carry it up to 102000. modeRequested takes effect when modeSwitchTimer
	 * runs out.
	 */
	int mode,lastMode,decisAligned,dispCountdown, modeSwitchTimer,modeRequested;
	Calc.PlaceBearingDistance pbd=new Calc.PlaceBearingDistance(), pbdM=new Calc.PlaceBearingDistance();
	/**
	 * Smooths the true heading so the output turns toward its target gradually instead of jumping.
	 */
	private SmoothRotator smoothHdg=new SmoothRotator(0.05, 0.01,0.5);
	float computedPitch,computedBank,computedVs,computedHdg,computedHdgT,targComputedHdgT,computedRelWindRad;
	float isfdHdg,computedTrackAdd,hdgErr,bankErr,pitchErr,computedSlip,computedTrkRate,computedTrk,computedTrkEx;
	float computedVertPath,computedGs,computedGsErrorDiff, computedWindDir,computedWindDirF,computedWindDirRad,computedWindSpd;
	float adcTas,targCompWindDir,targCompRelWindRad;
	SmoothRotator smoothRotWind=new SmoothRotator(0.05, 2.0/1000.0,0.5), smoothRotWindRel=new SmoothRotator(0.05, 2.0/1000.0,0.5);
	float unitHdgVar;
	/**
	 * -1 means off. The timer counts up by simSpeed each second up to 45. At 30 the attitude
	 * errors are applied, above 29 attitude is shown, and 8 marks an ATT mode restored from the
	 * Glob mode string.
	 */
	float attTimer=-1;
	boolean isAligned=true, good, aligning, quickAlign,isHdgEntered,isPowered=true, windOn=true,alignTimerDispOn,onDc;
	int alignPhase, adcSourceIdx;
	int idxEicasAdviMsgAc,idxEicasAdviMsgDc,idxEicasStatMsgAc,idxEicasStatMsgDc,idxEicasAdviMsgIrs,idxEicasStatMsgIrs;
	boolean hasSineCosineErr;
	
	
	// *** Power adapters and events
	ElecAdapter eaAc=new ElecAdapter(91.3f, 0.96f, null), eaDc=new ElecAdapter(18f, 0f, null);
	/**
	 * Powered if either the AC or the DC adapter supplies power; the value -2 is the one the
	 * adapters send when they update.
	 */
	SwitchEvent sePow=new SwitchEvent(){ void switching(int value){
		if(value==-2){
			isPowered= eaAc.isPowered || eaDc.isPowered;
			checkAcDcMsgs();
			setDcCurrent();
		}
	};};
		
	/**
	 * Draws 3.93 A from DC only while AC is lost and the mode selector is not OFF; onDc then
	 * tracks whether the DC adapter actually holds up.
	 */
	void setDcCurrent(){
		if(!eaAc.isPowered && mode!=0){
			eaDc.setStdAmperage((float)3.93, 0);
			onDc= eaDc.isPowered;
		}else{
			eaDc.setStdAmperage(0, 0);
			onDc= false;
		}
	}

	/**
	 * Mode changes are not applied at once: runModerato counts modeSwitchTimer down and then
	 * copies modeRequested into mode.
	 */
	SwitchEvent seMode=new SwitchEvent(){ void switching(int value){
		val=value;
		checkAcDcMsgs();
		// Once the center unit has run 300 s on DC, every selector change only forces it OFF,
		// after one tick.
		if(id=='C' && onDcTime>=300){
			if(mode!=0){
				modeSwitchTimer=1;
				modeRequested=0;
			}
		}else{
			// ATT can only be left by turning the selector OFF; moves to ALIGN or NAV are ignored.
			if(mode==3 && value!=0){
				return;
			}
			// delay in moderato ticks until the requested mode takes effect
			modeSwitchTimer= value==3? 15 : value==1? 8 : 1;
			modeRequested=value;
			// Makes the next position entered on the CDU count as a first entry again, so it gets
			// the full plausibility check.
			resetFirstFmcEnteredPos();
		}
	};};

	
	// *** Constructor
	InertialReferenceUnit(char iruId, int advAc, int advDc, int statAc, int statDc){
		id=iruId;
		idxEicasAdviMsgAc=advAc;
		idxEicasAdviMsgDc=advDc;
		idxEicasStatMsgAc=statAc;
		idxEicasStatMsgDc=statDc;
		
		eaAc.setUpdater(sePow);
		eaDc.setUpdater(sePow);
		if(id=='L'){
			intId=L;
			ndStr=IRSREF_L;
			// Each unit drifts in its own fixed direction at its own rate; the center unit has the
			// lowest rate.
			driftBrg=0.9599310885968813; // 55 degrees
			driftSpd=2.1e-11;
			idxEicasAdviMsgIrs=EiuSystem.messages.aIrsLeft;
			idxEicasStatMsgIrs=EiuSystem.messages.sIrsLeft;
		}else if(id=='R'){
			intId=R;
			ndStr=IRSREF_R;
			driftBrg=2.652900463031381; // 152 degrees
			driftSpd=2.3e-11;
			idxEicasAdviMsgIrs=EiuSystem.messages.aIrsRight;
			idxEicasStatMsgIrs=EiuSystem.messages.sIrsRight;
		}else{
			intId=C;
			ndStr=IRSREF_C;
			driftBrg=4.834562028024293; // 277 degrees
			driftSpd=1.2e-11;
			idxEicasAdviMsgIrs=EiuSystem.messages.aIrsCenter;
			idxEicasStatMsgIrs=EiuSystem.messages.sIrsCenter;
		}
	}
	
	// *** situLoadInit ---
	// IMPORTANT: situLoad depends on Aerodynamics.realLat !!!
	/** Inits from quick state; the position is recalculated from the real position and the stored bearing/distance */
	void situLoadInit(int startMode){ 
		// An attTimer above 7, set to 8 through a restored 'A' flag or left at 45 by
		// setModeBySituInit, forces ATT whatever mode was stored.
		if(attTimer>7)
			startMode=ATT;
		mode=startMode;
		modeRequested=startMode;
		lastMode=startMode;
		attTimer= mode==ATT? 45 : -1;
		windOn=true;
		// Rebuilds the position as the stored bearing and distance projected from the real
		// position, so a saved position error survives a reload.
		pbd.precise(Aerodynamics.realLat, Aerodynamics.realLon, iruBrg, iruDist);
		lat=pbd.lat;
		lon=pbd.lon;
		aligning=false;
	}
	
	void setModeBySituInit(){
		// Turns the 'A' marker into a fully elapsed attitude timer; static situLoadInit calls this
		// after readGlobAlignModes and before the unit situLoadInit.
		if(attTimer==8) attTimer=45;
	}

	void setModeByGlobRead(char code){
		// Decodes one character of the Glob mode string: 'Q' is quick align, 'A' is ATT with its
		// timer, and any other character cancels the attitude timer if the unit has any alignment
		// progress.
		if(code=='Q'){
			quickAlign=true;
			attTimer=-1;
		}else{
			quickAlign=false;
			if(code=='A'){
				if(attTimer<=7)
					attTimer=8;
			}else if(decisAligned>0)
				attTimer=-1;
		}
	}
	
	void checkAcDcMsgs(){
		// The AC/DC loss messages apply only while the unit has power and its selector is not OFF;
		// otherwise they are removed.
		if(isPowered && seMode.val!=0){
			EiuSystem.checkAdvi(idxEicasAdviMsgAc, !eaAc.isPowered);
			EiuSystem.checkAdvi(idxEicasAdviMsgDc, !eaDc.isPowered);
			EiuSystem.checkStat(idxEicasStatMsgAc, !eaAc.isPowered);
			EiuSystem.checkStat(idxEicasStatMsgDc, !eaDc.isPowered);
		}else{
			EiuSystem.delAdvi(idxEicasAdviMsgAc);
			EiuSystem.delAdvi(idxEicasAdviMsgDc);
			EiuSystem.delStat(idxEicasStatMsgAc);
			EiuSystem.delStat(idxEicasStatMsgDc);
		}
	}
	
	boolean isOnDc(){
		return onDc && seMode.val!=0;
	}
	
	// Runs the attitude timer (-1 = off)
	void runAttTimer(){
		// Called once per second from runDelta, so attTimer counts seconds scaled by simSpeed. It
		// stops at 45 and pauses while the unit has no power.
		if(attTimer>=0  &&  attTimer<45  &&  isPowered){
			float newAttTimer=attTimer+Core.simSpeed;
			// Fires once, on the call that crosses 30. The errors are the negative of the current
			// true bank and pitch, so the unit shows wings level and pitch zero until hasAttError
			// decays them.
			if(attTimer<30 && newAttTimer>=30){
				// set att error at ATT mode
				setBankErr(-Aerodynamics.bank);
				setPitchErr(-Aerodynamics.pitch);
				if(Network.notClient()) sendGlobAttitudes();
			}
			attTimer=newAttTimer;
			// While counting past 7 the mode string is sent every second, so the 'A' marker
			// reaches the Glob slot early.
			if(attTimer>7  &&  Network.notClient()) sendGlobAlignModes();
		}
	}
	

	/**
	 * Clamps to the limit. Returning false lets readGlobAttitudes send the clamped values back
	 * out.
	 */
	synchronized boolean setBankErr(float value){ // may not exceed BANK_ERR_LIM
		if(value>BANK_ERR_LIM) { bankErr=BANK_ERR_LIM; return false; }
		if(value<-BANK_ERR_LIM) { bankErr=-BANK_ERR_LIM; return false; }
		bankErr=value;
		return true;
	}
	
	synchronized boolean setPitchErr(float value){ // may not exceed PITCH_ERR_LIM
		if(value>PITCH_ERR_LIM) { pitchErr=PITCH_ERR_LIM; return false; }
		if(value<-PITCH_ERR_LIM) { pitchErr=-PITCH_ERR_LIM; return false; }
		pitchErr=value;
		return true;
	}
	
	// Reduces the attitude errors step by step; returns true while any error remains
	boolean hasAttError(){
		boolean err=false;
		// The bank error decays only while the computed bank is under 9 degrees. Each call moves
		// it 0.05 degrees and pitch 0.02 degrees, both times simSpeed, toward zero without
		// overshooting.
		if(Math.abs(computedBank)<PITCH_ERR_LIM)
			if(bankErr<0){
				bankErr+=0.05 * DEG2RAD *Core.simSpeed;
				if(bankErr>0) bankErr=0;
				err=true;
			}else if(bankErr>0){
				bankErr-=0.05 * DEG2RAD *Core.simSpeed;
				if(bankErr<0) bankErr=0;
				err=true;
			}
		if(pitchErr<0){
			pitchErr+=0.02 * DEG2RAD *Core.simSpeed;
			if(pitchErr>0) pitchErr=0;
			err=true;
		}else if(pitchErr>0){
			pitchErr-=0.02 * DEG2RAD *Core.simSpeed;
			if(pitchErr<0) pitchErr=0;
			err=true;
		}
		return err;
	}
	
	void setHdgEnteredFlag(){
		// Called when the ATT heading-entry delay in runLento expires; only units in ATT with
		// power accept the heading.
		isHdgEntered= mode==ATT  &&  isPowered;
	}
	
	void setDataFromCduPosInitPage(Calc.LatLonFloat pos){
		// An entered position is accepted only during alignment. The new lat/lon is stored as a
		// forced bearing and distance from the real position, so setData keeps that offset later.
		if(aligning){
			lat=pos.lat;
			lon=pos.lon;
			trans(true, Calc.courseTo(Aerodynamics.realLat, Aerodynamics.realLon, lat,lon),
					Calc.orthodromicDist(Aerodynamics.realLat, Aerodynamics.realLon, lat,lon) );
			FmcGlobal.checkPosOriginDisagree();
		}
	}
	

	// *** Flags, getters, setters
	boolean showsHeading(){
		// A unit in ATT shows heading only after its attitude phase (timer above 29) and a heading
		// entry.
		return isAligned || (attTimer>29  &&  isHdgEntered);
	}
	boolean isPreferred(){
		return isAligned || aligning;
	}
	boolean showsAttitude(){
		return isAligned || attTimer>29;
	}

	
	// Moves the position explicitly only near the poles; elsewhere it follows the real position
	void instructorMoving(double brg, double dst){
		// Near the poles the unit position is moved by the instructor offset directly. Elsewhere
		// setData rebuilds it from the real position plus iruBrg/iruDist, so it follows the real
		// move without help.
		if( Math.abs(lat)>1.560324339196086 ){
			pbdM.precise(lat, lon, brg, dst);
			lat=pbdM.lat;
			lon=pbdM.lon;
			trans(true, Calc.courseTo(Aerodynamics.realLat, Aerodynamics.realLon, lat,lon),
					Calc.orthodromicDist(Aerodynamics.realLat, Aerodynamics.realLon, lat,lon) );
		}
	}
	

	// *** Calculating ***
	void runModerato(){
		// Track rate is the wrapped change in track since the last tick times Core.deltaModerato.
		computedTrk=computedHdgT + computedTrackAdd;
		computedTrkRate=Calc.getRadDiffFloat(computedTrkEx, computedTrk) * Core.deltaModerato;
		computedTrkEx= computedTrk;
		
		// The && means the timer is only decremented while positive; the requested mode and its DC
		// draw take effect on the tick it reaches 0.
		if(modeSwitchTimer>0  &&  --modeSwitchTimer<=0){
			mode=modeRequested;
			setDcCurrent();
			if(Network.notClient()) sendGlobAlignModes();
		}

		//runAlignModes
		int decis=0;
		if(isPowered){
			if( mode==ALIGN ){
				// Switching a fully aligned NAV unit back to ALIGN restarts it at 56900, just
				// short of 60000, and flags quick alignment.
				if( lastMode==NAV && decisAligned>=60000 ){ //quick alignment
					decis=56900;
					quickAlign=true;
				}else if(irsMotion){
					if(decisAligned>=12000) decis= decisAligned==12000? 13000 : 12000;
				}else{
					// Progress is 20 per tick times simSpeed, and capped at 102000 in ALIGN.
					decis= decisAligned+(int)(Core.simSpeed*20);
					if(decis>=102000) decis=102000;
				}
			}else if( mode==NAV ){
				// In NAV, progress continues only up to 60000; an aligned unit keeps its value
				// unchanged.
				decis=decisAligned;
				if(decis<60000){
					if(irsMotion){
						if(decisAligned>=12000) decis= decisAligned==12000? 13000 : 12000;
					}else{
						decis+=(int)(Core.simSpeed*20);
						if(decis>=60000) decis=60000;
					}
				}
			}else if(quickAlign){ //ATT mode
				quickAlign=false;
			}
		}else{
			// Without power decis stays 0, so alignment is lost, and the attitude timer is
			// cancelled.
			attTimer=-1;
		}
		
		//runAlignTimes: not for quick align
		if(aligning  && decis>59500 && decis<102000  && !quickAlign && FmcGlobal.fmcMasterSource.isPowered){
			if(!FmcGlobal.irsPosEntered){
				decis=60000-nullZone;
			}else if(FmcGlobal.hasSineCosineError(lat, FmcGlobal.preDeltaLat)){
				decis=60000-nullZone;
				if(!hasSineCosineErr){
					hasSineCosineErr=true;
					EiuSystem.addAdvi(idxEicasAdviMsgIrs);
					EiuSystem.addStat(idxEicasStatMsgIrs);
					FmcGlobal.addHiMsg(FmcGlobal.msgs.hiCycleIrsOffNav);
				}
			}else{ // OK
				// Replaces the last character of the POS INIT string with "P" and writes it back,
				// then updates the last IRU id and the split-IRS data in both FMC position blocks.
				StringBuilder sb=new StringBuilder(Glob.qs[Glob.qsFmcPosInit].transfer(null, 'r', 0));
				sb.replace(sb.length()-1, sb.length(), "P");
				Glob.qs[Glob.qsFmcPosInit].transfer(sb.toString(), 'w', 1);
				synchronized(FmcGlobal.posL){
					FmcGlobal.posL.lastIru=id;
					FmcGlobal.posL.purgeForSplitIrs(intId);
				}
				synchronized(FmcGlobal.posR){
					FmcGlobal.posR.lastIru=id;
					FmcGlobal.posR.purgeForSplitIrs(intId);
				}
			}
		}else if(hasSineCosineErr){
			hasSineCosineErr=false;
			EiuSystem.delAdvi(idxEicasAdviMsgIrs);
			EiuSystem.delStat(idxEicasStatMsgIrs);
			FmcGlobal.delHiMsg(FmcGlobal.msgs.hiCycleIrsOffNav);
		}else{
			// The unit's IRS message shows while a failure malfunction hits an early NAV
			// alignment, or while an aligned unit is more than 0.5 degrees off the real position.
			boolean alignFault= (mfFail>0  &&  decisAligned<18000  &&  mode==NAV) || (isAligned  &&  iruDist>0.008726646259971648); // 0.5 degrees
			EiuSystem.checkAdvi(idxEicasAdviMsgIrs, alignFault);
			EiuSystem.checkStat(idxEicasStatMsgIrs, alignFault);
		}
		
		if(lastMode != mode){
			// On entering ATT, an aligned unit skips straight to 20 on the attitude timer; an
			// unaligned one starts at 0. Any other mode cancels the timer.
			if(mode==ATT){
				if(isAligned){
					if(attTimer<20) attTimer=20;
				}else if(attTimer<0){
					attTimer=0;
				}
			}else{
				attTimer=-1;
			}
			isHdgEntered=false;
			if(Network.notClient()){
				sendGlobAlignModes();
				// Going from OFF to ALIGN or NAV, or from NAV back to ALIGN, clears the entered
				// position, so a new one has to be entered.
				if(
						(lastMode==OFF && (mode==ALIGN || mode==NAV))
						||
						(lastMode==NAV && mode==ALIGN)
						){
					if(FmcGlobal.irsPosEntered)
						FmcGlobal.setIrsPosEnteredFlag(false);
				}
			}
			lastMode= mode;
		}
		
		// During the first 30 timer seconds of ATT the countdown shows 0. Otherwise it shows whole
		// tenths of 60000 still to go, for example decis 30000 gives 10-5=5, and it reads 0 once
		// within the null zone of the end.
		if(attTimer>0 && attTimer<30){
			dispCountdown=0;
			alignTimerDispOn=true;
		}else{
			dispCountdown= decisAligned>=59700-nullZone ? 0 : 10 - decis/6000;
			alignTimerDispOn=aligning;
		}
		
		decisAligned=decis;
		// The terrain-system check and the FMC sensor update run only when the aligned state
		// changes, not every tick.
		if(isAligned != (mode==NAV && decisAligned>=60000)){
			isAligned= (mode==NAV && decisAligned>=60000);
			{
				EgpwsTerr.checkFail();
				FmcNg.updateSensors();
			}
		}
		
		// Airborne with an error above 0.5 degrees the unit is flagged bad even when aligned.
		if(iruDist>0.008726646259971648 && !Pseu.paInAirAltF23.ground) good=false; // 0.5 degrees
		else good= isAligned;
		// Phases: 0 none, 1 below 700, 2 below 1000, 4 aligned, 3 in progress. Only phase 3 counts
		// as aligning, and it is read by the align-time block on the next tick.
		alignPhase = this.decisAligned==0? 0 : decisAligned<700? 1 : decisAligned<1000? 2 : isAligned? 4 : 3;
		aligning= alignPhase==3;
		// Quality scales the normal drift: 60000 gives (200000-60000)/140000 = 1.0 and 102000
		// gives 0.7, so a longer alignment drifts less.
		qualityFac=(200000.0-decisAligned)/140000.0;
	}
	
	/**
	 * hasChanged lets a forced trans write survive exactly one normal update.
	 */
	BrgDst bd=new BrgDst(0, 0);
	boolean hasChanged;
	
	void setData(){
		// Pitch is the true pitch plus the unit's error, held to ±π/2.
		float nPch=InertialReference.nPitch+pitchErr;
		if(nPch>PI/2) nPch=PI/2;
		else if(nPch<-PI/2) nPch=-PI/2;
		computedPitch=nPch;

		computedBank=InertialReference.nBank+bankErr;
		// Wraps into [-π, π]: a bank of 3.5 gives 3.5 % 2π = 3.5, then minus 2π, about -2.78.
		if(computedBank>PI){
			computedBank%=PI_TWICE;
			computedBank-=PI_TWICE;
		}else if(computedBank<-PI){
			computedBank%=PI_TWICE;
			computedBank+=PI_TWICE;
		}
		
		computedVs=InertialReference.nVs;
		
		// In ATT the variation is dropped and the heading error comes from hdgDrift in hundredths
		// of a degree. Otherwise the heading for isfdHdg is true heading minus the world-wide
		// variation.
		if(mode==ATT){
			unitHdgVar=0;
			hdgErr=InertialReference.hdgDrift *0.01f *DEG2RAD;
			isfdHdg=computedHdg;
		}else{
			unitHdgVar=hdgVar;
			hdgErr=0;
			// Adding 20π keeps the operand of % positive, so the result stays in [0, 2π).
			isfdHdg=(computedHdgT + 20*PI -worldWideVar) %PI_TWICE;
		}
		
		computedSlip=InertialReference.nSlip;

		// Below 80 ground speed the drift angle and vertical path are zeroed.
		if(InertialReference.nGs<80) {
			computedTrackAdd=0;
			computedVertPath=0;
		}else{
			// With the drift malfunction, left (and right at level 2) take their drift angle from
			// the bearing of their position error, but only while that error is below their
			// thresholds; past them the real value is used again.
			if(InertialReference.mfDrift>0 && isAligned){
				if(intId==L  &&  iruDist<0.009221156214703374
							||  (InertialReference.mfDrift==2  &&  intId==R  &&  iruDist<0.010151998482433684))
					computedTrackAdd=Calc.getRadDiffFloat(computedHdgT, (float)iruBrg);
				else
					computedTrackAdd=InertialReference.nTrackAdd;
			}else computedTrackAdd=InertialReference.nTrackAdd;
			computedVertPath=InertialReference.nVertPath;
		}
		// ground speed error in knots from the position error over the flight time, max. 99
		float gsErr=FmcGlobal.fltTime;
		if(gsErr<1000){
			gsErr=0;
		}else{
			// 3437.7467 is 180·60/π, the arc minutes in one radian. fltTime in ms over 3600000
			// gives hours. Example: an error of 0.001 rad is 3.44 over one hour of flight, giving
			// 3, capped at 99.
			gsErr=(int)(iruDist *3437.746770784939 /(gsErr/3600000.0));
			if(gsErr>99) gsErr=99;
		}
		computedGsErrorDiff=gsErr;
		computedGs=InertialReference.nGs + computedGsErrorDiff;
		// With its ADC off, the unit has no true airspeed and the wind display is cleared.
		if(!AirData.adc[adcSourceIdx].isOn){
			adcTas=0;
			windOn=false;
			computedWindSpd=0;
		}else{

			adcTas=AirData.adc[adcSourceIdx].pitot.tas;
			// Normal case: the wind comes straight from the weather model. It needs a pitot with
			// no failure, no active head shear, and no TAS impulse unless inside windshear.
			if(AirData.adc[adcSourceIdx].pitot.seMfFail.val==0
					&&  Aerodynamics.actHeadShear==0 && (Aerodynamics.smoothImpulseTas==0 || WeatherSigmet.inWs) ){
		
				targCompWindDir=Weather.fWindDir*DEG2RAD -unitHdgVar;
				targCompRelWindRad=Weather.fWindDir*DEG2RAD - InertialReference.nHdg;
				computedWindSpd=Weather.totalWindSpd;
			}else if(AirData.adc[adcSourceIdx].pitot.seMfFail.val==1){
				targCompWindDir=0;
				targCompRelWindRad=0;
				computedWindSpd=0;
			}else{
				// wind from the triangle of true airspeed, ground speed and drift angle
				float tmp=adcTas -computedGs;
				float halfSin= (float)Math.sin(-computedTrackAdd /2);
				// Law of cosines in another form: (tas-gs)² + 4·tas·gs·sin²(d/2) equals tas² + gs²
				// - 2·tas·gs·cos d, the length of the wind vector. With tas=gs and d=0 it gives 0.
				computedWindSpd=(float)Math.sqrt(tmp*tmp + 4*adcTas*computedGs *halfSin*halfSin );
				// Wind direction from heading plus drift plus the angle of the difference vector,
				// made positive before the variation is taken off.
				tmp=(float)(computedHdg +computedTrackAdd +Math.atan2(adcTas*Math.sin(-computedTrackAdd)  , adcTas*Math.cos(-computedTrackAdd)-computedGs)); 
				if(tmp<0) tmp+=PI_TWICE;
				targCompWindDir=tmp -unitHdgVar;
				targCompRelWindRad=tmp+unitHdgVar -InertialReference.nHdg;
			}
			smoothRotWind.setTargetAngle(targCompWindDir);
			smoothRotWind.runIt(Core.deltaAcc);
			computedWindDir=(int)(smoothRotWind.getPositive(smoothRotWind.getSmoothedAngle())
					/(Math.PI/180));
			computedWindDirF=(float)(smoothRotWind.getPositive(smoothRotWind.getSmoothedAngle())/(Math.PI/180));
			computedWindDir=(int)computedWindDirF;
			smoothRotWindRel.setTargetAngle(targCompRelWindRad);
			smoothRotWindRel.runIt(Core.deltaAcc);
			computedRelWindRad=(float)smoothRotWindRel.getPositive(smoothRotWindRel.getSmoothedAngle());
			computedWindDirRad=computedWindDir * DEG2RAD;
			
			// Hysteresis: above 5.5 the wind is shown if subsonic, below 3.5 it is hidden, and in
			// between it keeps its last state.
			if(computedWindSpd>5.5)
				windOn=  AirData.adc[adcSourceIdx].computedMach<1;
			else if(computedWindSpd<3.5)
				windOn=false;
		}
		
		// Above 87 degrees the heading is rebuilt from longitude and grid heading instead of the
		// true heading; the south pole uses negative longitude.
		if(lat>1.518436437472701){ // >87 degrees north
			targComputedHdgT=(float)(lon+Aerodynamics.gridHdg+hdgErr+20.0*PI) % PI_TWICE;
		}else if(lat<-1.518436437472701){ // <-87 degrees south
			targComputedHdgT=(float)(-lon+Aerodynamics.gridHdg+hdgErr+20.0*PI) % PI_TWICE;
		}else{
			targComputedHdgT=(InertialReference.nHdg+hdgErr) % PI_TWICE;
		}
		smoothHdg.setTargetAngle(targComputedHdgT);
		smoothHdg.runIt(Core.deltaAcc);
		computedHdgT=(float)smoothHdg.getPositive(smoothHdg.getSmoothedAngle()); // [0,2π)
		// Magnetic or ATT heading is the smoothed true heading minus the unit's variation, kept in
		// [0, 2π) by adding 20π.
		computedHdg=(computedHdgT + 20*PI -unitHdgVar) % PI_TWICE;

		
		// While paused or aligning the position is left alone, so an entered position holds until
		// alignment ends.
		if(Core.isPaused() || aligning)
			return;
		
		if(Math.abs(lat)<1.5620696684345603 ){ // 89.5 degrees
			// Right after an instructor move, leaving the polar region wipes the offset, so the
			// unit lands on the real position.
			if(InertialReference.instructorWasMoving>0  &&  Math.abs(pbd.lat)>=1.5620696684345603){
				trans(true, 0,0);
				Glob.qs[Glob.qsIrsBrgDst].transfer("0;0;0;0;0;0", 'w', 1);
			}
			// A normal call to trans returns the current offset and clears hasChanged; the unit
			// position is that offset projected from the real position, and then the drift is
			// added.
			bd=trans(false, iruBrg, iruDist);
			pbd.precise(Aerodynamics.realLat, Aerodynamics.realLon, bd.brg, bd.dst);
			// Drift grows with Core.deltaAcc. The left unit at mfDrift>0, and the right at 2,
			// drift 5000 or 6000 times faster and stop drifting once past their thresholds. Every
			// other case uses normal drift scaled by qualityFac.
			if(isAligned){ // Positions be drifted
				if(InertialReference.mfDrift>0  &&  intId==L){
					if(iruDist<0.009221156214703374)
						pbd.precise(pbd.lat, pbd.lon, driftBrg, driftSpd * Core.deltaAcc*5000d);
				}else if(InertialReference.mfDrift==2  &&  intId==R){
					if(iruDist<0.010151998482433684)
						pbd.precise(pbd.lat, pbd.lon, driftBrg, driftSpd * Core.deltaAcc*6000d);
				}else pbd.precise(pbd.lat, pbd.lon, driftBrg, driftSpd * Core.deltaAcc * qualityFac);
			}
		}else{
			if(InertialReference.instructorWasMoving>0){
				trans(true,0,0);
				Glob.qs[Glob.qsIrsBrgDst].transfer("0;0;0;0;0;0", 'w', 1);
			}
			// Near the poles the position is dead-reckoned from its own last fix. For example 480
			// over 1000 ms moves 480/3437.7/3600000·1000 ≈ 3.9e-5 rad along the computed heading.
			if(Core.globSimPaused==0)
				pbd.precise(lat, lon, targComputedHdgT, InertialReference.nGs /3437.746770784939 /3600000d *Core.deltaAcc);
			else{
				pbd.lat=lat;
				pbd.lon=lon;
			}
		}
		lat=pbd.lat;
		lon=pbd.lon;
		// Stores the new offset from the real position. If a forced write happened meanwhile, this
		// normal call is dropped and the forced value stays.
		trans(false, Calc.courseTo(Aerodynamics.realLat, Aerodynamics.realLon, lat,lon),
				Calc.orthodromicDist(Aerodynamics.realLat, Aerodynamics.realLon, lat,lon) );
		
		// After an instructor move, an offset above this limit is reset to zero and shared.
		if(InertialReference.instructorWasMoving>0)
			if(iruDist>0.004363323129985824){
				trans(true,0,0);
				Glob.qs[Glob.qsIrsBrgDst].transfer("0;0;0;0;0;0", 'w', 1);
			}
	}
	
	/**
	 * @param forcedWrite always writes the bearing and distance
	 */
	synchronized BrgDst trans(boolean forcedWrite, double brg, double dist){
		BrgDst bd;
		// A forced write always stores and sets hasChanged. A normal write stores only when no
		// forced write is pending; otherwise it consumes the pending flag and returns the forced
		// values unchanged.
		if(forcedWrite || !hasChanged){
			iruBrg=brg;
			iruDist=dist;
			// A zero distance also snaps lat/lon to the real position.
			if(dist==0){
				lat=Aerodynamics.realLat;
				lon=Aerodynamics.realLon;
			}
			hasChanged= forcedWrite;
			bd=new BrgDst(iruBrg, iruDist);
		}else{
			bd=new BrgDst(iruBrg, iruDist);
			hasChanged=false;
		}
		return bd;
	}
	
	
	int getBestIfNav(){
		// A powered NAV unit reports 102000, the ALIGN ceiling; any other unit reports its current
		// progress.
		return isPowered && mode==NAV ? 102000 : decisAligned;
	}
}

	
/**
 * System: IRS
 */
static InertialReferenceUnit[] iru=new InertialReferenceUnit[3];

	/**
	 * Clearing the attitude malfunction zeroes the left and right errors only, which are the ones
	 * runLento drifts.
	 */
	static SwitchEvent seMfAtt=new SwitchEvent(){ void switching(int value){
		val=value;
		if(val==0 && Network.notClient()){
			iru[L].pitchErr=0;
			iru[L].bankErr=0;
			iru[R].pitchErr=0;
			iru[R].bankErr=0;
			sendGlobAttitudes();
		}
	}};

	static SwitchEvent seMfFail=new SwitchEvent(){ void switching(int value){
		// While instructor realignment runs, a new failure is repaired at once and mfFail stays as
		// it was.
		if(isThreadAlignBusy && Network.notClient()){
			Malfunction.irsFail.extRepair();
			return;
		}
		if(!Core.loaderPaused && Network.notClient()){
			if(value==1){
				// one unit (or the center one at drift malfunction) loses its alignment
				int bad= mfDrift>0? 2 : (int)(Math.random()*2.9);
				StringBuilder sb=new StringBuilder();
				sb.append(bad==0? 0 : iru[L].decisAligned).append(';')
				.append(bad==2? 0 : iru[C].decisAligned).append(';')
				.append(bad==1? 0 : iru[R].decisAligned);
				Glob.qs[Glob.qsIrsAlignTime].transfer(sb.toString(), 'w', 1);
			}else if(value==2){
				// only one unit keeps its alignment
				int good= mfDrift>0? 0 : (int)(Math.random()*2.9);
				StringBuilder sb=new StringBuilder();
				sb.append(good==0? iru[L].decisAligned : 0).append(';')
				.append(good==2? iru[C].decisAligned : 0).append(';')
				.append(good==1? iru[R].decisAligned : 0);
				Glob.qs[Glob.qsIrsAlignTime].transfer(sb.toString(), 'w', 1);
			}else if(value==0 && mfFail>0){
				instructorAlignment();
			}
		}
		mfFail=value;
	}};

	/**
	 * Clearing the drift malfunction resets the left and right offsets, so those units return to
	 * the real position.
	 */
	static SwitchEvent seMfDrift=new SwitchEvent(){ void switching(int value){
		if(value==0){
			if(mfDrift>0){
				iru[L].trans(true, 0, 0);
				iru[R].trans(true, 0, 0);
				Glob.qs[Glob.qsIrsBrgDst].transfer("0;0;0;0;0;0", 'w', 1);
			}
			FmcGlobal.delHiMsg(FmcGlobal.msgs.hiCycleIrsOffNav);
		}else if(Pseu.onGndAltF23 && !Core.loaderPaused){
			// Setting it raises the HI message only on the ground outside a load.
			FmcGlobal.addHiMsg(FmcGlobal.msgs.hiCycleIrsOffNav);
		}
		mfDrift=value;
	}};

	
	// *** Power adapters and events
	static ElecAdapter eaIrsDiscC=new ElecAdapter(5f, 0.01f, null);


	// *** init ***
	static void init(){
		// Each unit gets its own AC/DC advisory and status message indices; the constructor picks
		// the IRS message and drift values from the id character.
		iru[L]=new InertialReferenceUnit('L',
				EiuSystem.messages.aIrsAcLeft, EiuSystem.messages.aIrsDcLeft, EiuSystem.messages.sIrsAcLeft, EiuSystem.messages.sIrsDcLeft);
		iru[R]=new InertialReferenceUnit('R',
				EiuSystem.messages.aIrsAcRight, EiuSystem.messages.aIrsDcRight, EiuSystem.messages.sIrsAcRight, EiuSystem.messages.sIrsDcRight);
		iru[C]=new InertialReferenceUnit('C',
				EiuSystem.messages.aIrsAcCenter, EiuSystem.messages.aIrsDcCenter, EiuSystem.messages.sIrsAcCenter, EiuSystem.messages.sIrsDcCenter);
		
		// The maintenance pages hold direct references to the units, so init must run before those
		// pages use them.
		FmcMaintenance.irsErrL.iru=iru[L];
		FmcMaintenance.irsErrR.iru=iru[R];
		FmcMaintenance.irsErrC.iru=iru[C];
	}

	
	/**
	 * Stores the align times in L;C;R order and the center unit's DC time for a later situation
	 * load.
	 */
	static void updateSituStartVars(){
		StringBuilder sbui=new StringBuilder();
		sbui.append(iru[L].decisAligned).append(';')
		.append(iru[C].decisAligned).append(';')
		.append(iru[R].decisAligned);
		Glob.qs[Glob.qsIrsAlignTime].transfer(sbui.toString(), 'w', 1);
		Glob.qi[Glob.qiIruOnDcTime].transfer((int)onDcTime, 'w', 1);
	}

	
	static void situLoadInit(){
		// Reloads the alert state and consumes the pending update flag, so runModerato does not
		// read it again at once.
		magWarnStat=Glob.qi[Glob.qiMagWarn].transfer(0, 'r', 0);
		magWarn=magWarnStat;
		magWarnEx=magWarn;
		magWarnFlash=0;
		Glob.qi[Glob.qiMagWarn].isUpdated();

		resetFirstFmcEnteredPos();
		
		mfDrift=mfFail=0;
		globSendTimer=5;
		// Order matters: the Glob reads set attTimer and the offsets; setModeBySituInit turns an
		// 'A' marker into 45; then each unit situLoadInit uses attTimer to force ATT and rebuilds
		// its position from the offset.
		readGlobAttitudes();
		readGlobAlignTimes();
		readGlobAlignModes();
		readGlobIruBrgDst();
		iru[L].setModeBySituInit();
		iru[C].setModeBySituInit();
		iru[R].setModeBySituInit();
		iru[L].situLoadInit( Glob.qh[Glob.qIrsL].transfer(0, 'r', 0));
		iru[C].situLoadInit( Glob.qh[Glob.qIrsC].transfer(0, 'r', 0));
		iru[R].situLoadInit( Glob.qh[Glob.qIrsR].transfer(0, 'r', 0));
		
		Glob.qi[Glob.qiIruOnDcTime].isUpdated();
		onDcTime=Glob.qi[Glob.qiIruOnDcTime].transfer(0, 'r', 0);
		// Starting at 5 lets the ON BAT lamp come on after only 4 more timer units instead of 9.
		anyOnBat10secTimer=5;
	}

	
	static void resetFirstFmcEnteredPos(){
		firstFmcEnteredLat=9;
		firstFmcEnteredLon=9;
	}

	
	/**
	 * Magnetic display applies only with magnetic reference and inside these latitude bounds in
	 * radians.
	 */
	static boolean isMag(float lat){
		return hdgRefMag  &&  lat< 1.2740903f  &&  lat> -1.0471976f;
	}

	
	// *** External thread to align ***
	static boolean isThreadAlignBusy=false;

	/**
	 * Flight values from the last static setData, shared by all three units.
	 */
	static float nPitch,nBank, nVs,nHdg, nSlip, nTrackAdd,nVertPath, nGs, nVsAccel, nLastVs, vsAccelTimer, nUseHdg;

	
	static class ThreadAlign extends Thread {
		/**
		 * Realigns by writing OFF and then NAV through the Glob mode slots one second apart, then
		 * zeroing offsets and attitude errors and writing the full times. It gives up at any step
		 * if the situation has been loaded for less than 2; isThreadAlignBusy blocks new failures
		 * meanwhile.
		 */
		public void run(){
			isThreadAlignBusy=true;
			if(Core.situLoadedTime<2){ isThreadAlignBusy=false; return; }
			if(iru[L].mode!=NAV) Glob.qh[Glob.qIrsL].transfer(0,'w',1);
			if(iru[C].mode!=NAV) Glob.qh[Glob.qIrsC].transfer(0,'w',1);
			if(iru[R].mode!=NAV) Glob.qh[Glob.qIrsR].transfer(0,'w',1);
			try{ sleep(1000); }catch(InterruptedException ex){ }
			if(Core.situLoadedTime<2){ isThreadAlignBusy=false; return; }
			if(iru[L].mode!=NAV) Glob.qh[Glob.qIrsL].transfer(NAV,'w',1);
			if(iru[C].mode!=NAV) Glob.qh[Glob.qIrsC].transfer(NAV,'w',1);
			if(iru[R].mode!=NAV) Glob.qh[Glob.qIrsR].transfer(NAV,'w',1);
			try{ sleep(1000); }catch(InterruptedException ex){ }
			if(Core.situLoadedTime<2){ isThreadAlignBusy=false; return; }
			// Zero position
			Glob.qs[Glob.qsIrsBrgDst].transfer("0;0;0;0;0;0",'w',1);
			Glob.qs[Glob.qsIrsAtt].transfer("0;0;0;0;0;0",'w',1);
			FmcGlobal.setIrsPosEnteredFlag(true);
			// getBestIfNav gives 102000 for powered NAV units, so those read as fully aligned.
			Glob.qs[Glob.qsIrsAlignTime].transfer(iru[L].getBestIfNav() + ";" +iru[C].getBestIfNav() +";" +iru[R].getBestIfNav(), 'w',1);
			sendGlobAlignModes();
			FmcGlobal.resetWashout();
			FmcGlobal.delHiMsg(FmcGlobal.msgs.hiCycleIrsOffNav);
			try{ sleep(500); }catch(InterruptedException ex){ }
			isThreadAlignBusy=false;
		}
	}
	
	
	// *** Instructor alignment ***
	static void instructorAlignment(){
		// Runs on a low-priority thread so the sleeps do not stall the caller.
		Thread t=new Thread(new ThreadAlign());
		t.setPriority(Thread.MIN_PRIORITY);
		t.start();
	}
	
	
	// *** Instructor moving ***
	static void instructorMoving(double brg, double dst){
		// Moves each unit, then shares the new offsets and resets the FMC washout.
		instructorWasMoving=2;
		iru[L].instructorMoving(brg, dst);
		iru[C].instructorMoving(brg, dst);
		iru[R].instructorMoving(brg, dst);
		sendGlobBrgDst();
		FmcGlobal.resetWashout();
	}
	

	static void setDataFromCduPosInitPage(Calc.LatLonFloat pos){
		FmcGlobal.delHiInvisibleMsg(FmcGlobal.msgs.hiEnterIrsPosition);
		// Only a new position is checked. Re-entering the same one skips the checks, so a rejected
		// position can be confirmed by entering it again.
		if(firstFmcEnteredLat!=pos.lat || firstFmcEnteredLon!=pos.lon){
			firstFmcEnteredLat=pos.lat;
			firstFmcEnteredLon=pos.lon;
			boolean latLonError=false;
			// More than 1 degree from the last frozen position in either axis raises a message,
			// and the entry is rejected.
			if( Math.abs(pos.lat-FmcGlobal.lastFrozenLat)>0.01745329238474369 ||  Math.abs(pos.lon-FmcGlobal.lastFrozenLon)>0.01745329238474369 ){ // 1 degree
				FmcGlobal.addHiMsg( FmcGlobal.msgs.hiEnterIrsPosition );
				latLonError=true;
			}
			// A rejected entry leaves the units, the flight time and the entered flag unchanged.
			if(FmcGlobal.checkPosOriginDisagreeFirstEntry(pos) || latLonError) return;
		}
		Glob.qs[Glob.qsIrsMonRef].transfer(Routes.actBody.rteLink.ndOrig + Expression.cduLatLon(pos.lat, pos.lon),'w',1);
		FmcGlobal.fltTime=0;
		Glob.qi[Glob.qiFltTime].transfer(0,'w',1);
		FmcMaintenance.calcIrsMonitorData();
		iru[L].setDataFromCduPosInitPage(pos);
		iru[R].setDataFromCduPosInitPage(pos);
		iru[C].setDataFromCduPosInitPage(pos);
		FmcGlobal.setIrsPosEnteredFlag(true);
		// With GPS and clock power, each running clock is checked against the sim UTC; a
		// difference over 12 s raises one message and returns.
		if(Gps.anyGpsAvail && Core.clockL.eaC10530.isPowered){
			int utcSecs=EarthTime.simHours*3600 + EarthTime.simMinutes*60 + EarthTime.simSeconds;
			if(Core.clockL.isGmtRunning()){
				int secs=Core.clockL.utcHour*3600 + Core.clockL.utcMin*60 + Core.clockL.simDate.get(Calendar.SECOND);
				if(Math.abs(Calc.getDaySecondsDiff(utcSecs, secs))>12){
					FmcGlobal.addHiMsg( FmcGlobal.msgs.hiSetClockToUtcTime );
					return; //only one
				}
			}
			if(Core.clockR.isGmtRunning()){
				int secs=Core.clockR.utcHour*3600 + Core.clockR.utcMin*60 + Core.clockR.simDate.get(Calendar.SECOND);
				if(Math.abs(Calc.getDaySecondsDiff(utcSecs, secs))>12){
					FmcGlobal.addHiMsg( FmcGlobal.msgs.hiSetClockToUtcTime );
					return; //only one
				}
			}
		}
	}
	

	static void setData(float aPitch,float aBank, float aVs,float aHdg, float aSlip, float aTrackAdd,float aVertPath, float aGs){
		// vertical speed acceleration, sampled about every 200 ms
		if(Core.globSimPaused==0  ){
			// Change per second of vertical speed, sampled once at least 200 ms have gone by. For
			// example +100 over 200 ms gives 100·1000/200 = 500.
			if( vsAccelTimer<200 ) vsAccelTimer+=Core.delta;
			else{
				nVsAccel= (aVs - nLastVs)*1000 / vsAccelTimer;
				nLastVs=aVs;
				vsAccelTimer=0;
			}
		}
		nPitch=aPitch;
		nBank=aBank;
		nVs=aVs;
		nHdg=aHdg;
		// True heading minus the current variation.
		nUseHdg=aHdg - hdgVar;
		nSlip=aSlip;
		nTrackAdd=aTrackAdd;
		nVertPath=aVertPath;
		nGs=aGs;
		iru[L].setData();
		iru[R].setData();
		iru[C].setData();
		// Counts down the frames in which the units check for an instructor move.
		if(InertialReference.instructorWasMoving>0) InertialReference.instructorWasMoving--;
	}
	

	/**
	 * Picks each unit's air data computer from the cockpit source selections.
	 */
	static void selectAdc(){		
		iru[L].adcSourceIdx= EiuSystem.adcSelectedCp==1? 1 : AirData.aIdxOfPair;
		iru[R].adcSourceIdx= EiuSystem.adcSelectedFo==0? 0 : AirData.bIdxOfPair;
		iru[C].adcSourceIdx= EiuSystem.adcSelectedFo==1? AirData.aIdxOfPair : AirData.bIdxOfPair;
	}
	
	
	// *** RECEIVED, READ ***
	static class BrgDst{
		double brg,dst;
		BrgDst(double b, double d){
			brg=b; dst=d;
		}
	}
	
	
	static void readGlobIruBrgDst(){
		// Expects "brgL;dstL;brgC;dstC;brgR;dstR", as sendGlobBrgDst writes it. Every unit is
		// force-written; malformed text resets the slot to zeros.
		String text=Glob.qs[Glob.qsIrsBrgDst].transfer(null, 'r',0).toString();
		try{
			int first=0, last=0;
			first=text.indexOf(';');
			double dBrg=Double.parseDouble( text.substring(0,first));
			last=first+1; first=text.indexOf(';',last);
			double dDist=Double.parseDouble( text.substring(last,first));
			iru[L].trans(true, dBrg, dDist);
			
			last=first+1; first=text.indexOf(';',last);
			dBrg=Double.parseDouble( text.substring(last,first));
			last=first+1; first=text.indexOf(';',last);
			dDist=Double.parseDouble( text.substring(last,first));
			iru[C].trans(true, dBrg, dDist);
			
			last=first+1; first=text.indexOf(';',last);
			dBrg=Double.parseDouble( text.substring(last,first));
			dDist=Double.parseDouble( text.substring(first+1));
			iru[R].trans(true, dBrg, dDist);

		}catch(NumberFormatException nex){
			nex.printStackTrace();
			Glob.qs[Glob.qsIrsBrgDst].transfer("0;0;0;0;0;0", 'w', 1);
		}catch(StringIndexOutOfBoundsException e){
			e.printStackTrace();
			Glob.qs[Glob.qsIrsBrgDst].transfer("0;0;0;0;0;0", 'w', 1);
		}
	}
	

	static void readGlobAttitudes(){
		// Expects "bankL;pitchL;bankC;pitchC;bankR;pitchR". Values beyond their limits are
		// clamped, and malformed text resets all errors to zero.
		String text=Glob.qs[Glob.qsIrsAtt].transfer(null, 'r', 0).toString();
		try{
			boolean exceed=false;
			int first= text.indexOf(';');
			if( !iru[L].setBankErr(Float.parseFloat(text.substring(0, first))) ) exceed=true; //set bank
			int last=first+1;
			first= text.indexOf(';',last);
			if( !iru[L].setPitchErr(Float.parseFloat(text.substring(last, first))) ) exceed=true; //set pitch
			
			last=first+1;
			first= text.indexOf(';',last);
			if( !iru[C].setBankErr(Float.parseFloat(text.substring(last, first))) ) exceed=true; //set bank
			last=first+1;
			first= text.indexOf(';',last);
			if( !iru[C].setPitchErr(Float.parseFloat(text.substring(last, first))) ) exceed=true; //set pitch
			
			last=first+1;
			first= text.indexOf(';',last);
			if( !iru[R].setBankErr(Float.parseFloat(text.substring(last, first))) ) exceed=true; //set bank
			if( !iru[R].setPitchErr(Float.parseFloat(text.substring(first+1))) ) exceed=true; //set pitch
			
			// send the limited values back
			if(exceed) sendGlobAttitudes();
		}catch(NumberFormatException nex){
			nex.printStackTrace();
			Glob.qs[Glob.qsIrsAtt].transfer("0;0;0;0;0;0", 'w', 1);
		}catch(StringIndexOutOfBoundsException e){
			e.printStackTrace();
			Glob.qs[Glob.qsIrsAtt].transfer("0;0;0;0;0;0", 'w', 1);
		}
	}


	static void readGlobAlignModes(){
		// Expects the six characters from sendGlobAlignModes: mode flags for L, C, R, then 'H'/'h'
		// heading-entered flags in the same order.
		String text=Glob.qs[Glob.qsIrsAlignMode].transfer(null, 'r', 0).toString();
		iru[L].setModeByGlobRead(text.charAt(0));
		iru[C].setModeByGlobRead(text.charAt(1));
		iru[R].setModeByGlobRead(text.charAt(2));
		iru[L].isHdgEntered= text.charAt(3)=='H';
		iru[C].isHdgEntered= text.charAt(4)=='H';
		iru[R].isHdgEntered= text.charAt(5)=='H';
	}
	

	static void readGlobAlignTimes(){
		// Expects three integers "L;C;R"; malformed text resets all three to 0.
		String text=Glob.qs[Glob.qsIrsAlignTime].transfer(null, 'r', 0).toString();
		try{
			int first= text.indexOf(';');
			iru[L].decisAligned= Integer.parseInt(text.substring(0, first));
			int last=first+1;
			first=	text.indexOf(';',last);
			iru[C].decisAligned= Integer.parseInt(text.substring(last, first));
			iru[R].decisAligned= Integer.parseInt(text.substring(first+1));
		}catch(NumberFormatException nex){
			nex.printStackTrace();
			Glob.qs[Glob.qsIrsAlignTime].transfer("0;0;0", 'w', 1);
		}catch(StringIndexOutOfBoundsException e){
			e.printStackTrace();
			Glob.qs[Glob.qsIrsAlignTime].transfer("0;0;0", 'w', 1);
		}
	}

	
	
	// *** SENT, WRITTEN ***
	
	private static void sendGlobAttitudes(){
		// Reuses one builder; the order matches readGlobAttitudes.
		sbAtt.delete(0, sbAtt.length());
		sbAtt.append(iru[L].bankErr).append(';')
				.append(iru[L].pitchErr).append(';')
				.append(iru[C].bankErr).append(';')
				.append(iru[C].pitchErr).append(';')
				.append(iru[R].bankErr).append(';')
				.append(iru[R].pitchErr);
		Glob.qs[Glob.qsIrsAtt].transfer(sbAtt.toString(), 'w', 1);
	}

	
	private static void sendGlobAlignModes(){
		// Per unit: 'A' for ATT, 'Q' for quick align, otherwise 'q'; then the heading-entered
		// flags.
		sbAlignModes.delete(0, sbAlignModes.length());
		sbAlignModes.append( iru[L].mode==3? 'A' : iru[L].quickAlign? 'Q' : 'q' )
					.append( iru[C].mode==3? 'A' : iru[C].quickAlign? 'Q' : 'q' )
					.append( iru[R].mode==3? 'A' : iru[R].quickAlign? 'Q' : 'q' ).append( iru[L].isHdgEntered? 'H' : 'h' )
					.append( iru[C].isHdgEntered? 'H' : 'h' )
					.append( iru[R].isHdgEntered? 'H' : 'h' );
		Glob.qs[Glob.qsIrsAlignMode].transfer(sbAlignModes.toString(), 'w', 1);
		// Every mode send also removes the UTC clock message.
		FmcGlobal.delHiMsg( FmcGlobal.msgs.hiSetClockToUtcTime );
	}
	
	
	private static void sendGlobBrgDst(){
		// Same L, C, R order as readGlobIruBrgDst reads.
		sbDistErr.delete(0, sbDistErr.length());
		sbDistErr.append(iru[L].iruBrg).append(';')
				.append(iru[L].iruDist).append(';')
				.append(iru[C].iruBrg).append(';')
				.append(iru[C].iruDist).append(';')
				.append(iru[R].iruBrg).append(';')
				.append(iru[R].iruDist);
		Glob.qs[Glob.qsIrsBrgDst].transfer(sbDistErr.toString(), 'w', 1);
	}
	
	
	// *** public others
	static void showCduHdgPrompt(){
		// Refreshes the heading prompt on any displayed POS INIT page, left and right.
		if(CduHub.anyCduHas(CduHub.pgPosInit13L)){
			CduHub.pg[CduHub.pgPosInit13L].processText5s();
			CduHub.pg[CduHub.pgPosInit13L].processText5B();
		}
		if(CduHub.anyCduHas(CduHub.pgPosInit13R)){
			CduHub.pg[CduHub.pgPosInit13R].processText5s();
			CduHub.pg[CduHub.pgPosInit13R].processText5B();
		}                             
	}
	
	static void runLento(){

	// MAGNETIC DEVIATION
		if(Network.notClient()){
			// The alert is worked out only with true reference and at least one aligned unit;
			// otherwise it is reset to 0.
			if(!hdgRefMag && anyAligned){
				int alt=(int)Aerodynamics.altitudeReal;
				if(magWarn<0){
					// Climbing: below 500 of rate it stays -1. Otherwise the target is set to 2000
					// above the current altitude, and it clears to 0 once that is reached.
					if(Aerodynamics.altitudeRate< 500){ magWarn=-1;
					}else if(magWarn==-1 && alt>1){ magWarn=-alt-2000;
					}else if(alt>-magWarn){ magWarn=0;
					}
				}else{
					// Descending faster than 800 from idle records 2000 below the current altitude
					// (alt above 2100). Going below that sets -1. For example a descent through
					// 10000 stores 8000 and sets -1 at 7999.
					if(Aerodynamics.altitudeRate> -800 && magWarn>=0){ magWarn=0;
					}else if(magWarn==0 && alt>2100){ magWarn=alt-2000;
					}else if(alt<magWarn) magWarn=-1;
				}
			}else magWarn=0;
			// Written only on change; runModerato on every instance reads it back.
			if(magWarnEx != magWarn){
				magWarnEx = magWarn;
				Glob.qi[Glob.qiMagWarn].transfer(magWarn,'w',1);
			}

		
	// MFM
			if(seMfAtt.val!=0){
				// The drift direction flips with even and odd sim hours. The left unit drifts 0.01
				// degrees pitch and 0.02 degrees bank per call, up to 9 and 5 degrees; at level 2
				// the right unit drifts the opposite way.
				if( EarthTime.simHours %2==0 ){
					if(iru[L].pitchErr<+PITCH_ERR_LIM) iru[L].pitchErr+=0.00017453292f; // 0.01 degrees
					if(iru[L].bankErr<0.08726646f) iru[L].bankErr+=0.00034906584f; // 0.02 degrees up to 5 degrees
					if(seMfAtt.val==2){
						if(iru[R].pitchErr>-PITCH_ERR_LIM) iru[R].pitchErr-=0.00017453292f;
						if(iru[R].bankErr>-0.08726646f) iru[R].bankErr-=0.00034906584f;
					}
				}else{
					if(iru[L].pitchErr>-PITCH_ERR_LIM) iru[L].pitchErr-=0.00017453292f;
					if(iru[L].bankErr>-0.08726646f) iru[L].bankErr-=0.00034906584f;
					if(seMfAtt.val==2){
						if(iru[R].pitchErr<+PITCH_ERR_LIM) iru[R].pitchErr+=0.00017453292f;
						if(iru[R].bankErr<0.08726646f) iru[R].bankErr+=0.00034906584f;
					}
				}
				sendGlobAttitudes();
			}

			// ON BAT light
			if( !Elec.busGndService.isPowered() && Pseu.onGndAltF23 && (iru[L].isOnDc() || iru[C].isOnDc() || iru[R].isOnDc()) ){
				// On the ground with no ground service power and any unit on DC, the timer runs to
				// 9, then sets bit 0 once.
				if(anyOnBat10secTimer<9){
					anyOnBat10secTimer+=Core.simSpeed;
					if(anyOnBat10secTimer>=9){
						anyOnBat10secTimer=9;
						Glob.qi[Glob.qiIrsOnBatLt].transfer(Glob.qi[Glob.qiIrsOnBatLt].transfer(0, 'r', 0) | 0b1, 'w', 1);
					}
				}
			}else{
				if(anyOnBat10secTimer!=0){
					anyOnBat10secTimer=0;
					// Clears bit 0 and keeps bits 1 to 30.
					Glob.qi[Glob.qiIrsOnBatLt].transfer(Glob.qi[Glob.qiIrsOnBatLt].transfer(0, 'r', 0) & 0x7ffffffe, 'w', 1);
				}
			}

		// center unit on DC is switched off after 300 seconds
		if( iru[C].eaDc.isPowered  &&  !eaIrsDiscC.isPowered  &&  iru[C].seMode.val!=0 ){
			// Only while the center unit runs on DC with no disconnect power; after 300 it is
			// forced OFF, which also blocks seMode from turning it back on.
			if(onDcTime<300){
				onDcTime+=Core.simSpeed;
				if(onDcTime>=300){
					Glob.qi[Glob.qiIruOnDcTime].transfer(300, 'w', 1);
					iru[C].mode=OFF;
					sendGlobAlignModes();
				}
			}
		}else if(onDcTime > 0){
			Glob.qi[Glob.qiIruOnDcTime].transfer(0, 'w', 1);
			onDcTime=0;
		}
		}
		
		//all clients
		if(Glob.qi[Glob.qiIruOnDcTime].isUpdated())
			onDcTime=Glob.qi[Glob.qiIruOnDcTime].transfer(0, 'r', 0);
		// On a change in whether any unit is aligned, brakes, FMC master and the progress page are
		// updated.
		if(anyAligned != (iru[L].isAligned || iru[C].isAligned || iru[R].isAligned)){
			anyAligned= iru[L].isAligned || iru[C].isAligned || iru[R].isAligned;
			Brakes.powerEvent();
			FmcGlobal.setMaster();
			if(CduHub.anyCduHas(CduHub.pgProgress13)) CduHub.pg[CduHub.pgProgress13].processText4B();
		}
			
		// Past 38 on any attitude timer, the heading-entry countdown and the heading drift run.
		if(iru[L].attTimer>38 || iru[C].attTimer>38 || iru[R].attTimer>38){
			if(anyInAttMode != true){
				anyInAttMode = true;
				showCduHdgPrompt();
			}
			hdgDrift = Glob.qi[Glob.qiIrsHdgErr].transfer(0, 'r', 0);
			if(Network.notClient()){
				if(hdgEnteredTimer>0){ 
					if(--hdgEnteredTimer<=0){
						showCduHdgPrompt();
						iru[L].setHdgEnteredFlag();
						iru[C].setHdgEnteredFlag();
						iru[R].setHdgEnteredFlag();
						sendGlobAlignModes();
					}
				}else if (Core.simSpeed >=8){
					// The int cast comes before the division: simSpeed 16 adds 2 hundredths per
					// call, 8 adds 1.
					Glob.qi[Glob.qiIrsHdgErr].transfer( (hdgDrift + (int)Core.simSpeed/8)%36000, 'w',1);
				}else{
					// heading drift in 0.01 degree steps
					if(hdgDriftTimer<8/Core.simSpeed) hdgDriftTimer++;
					else{
						// Below simSpeed 8, one hundredth of a degree is added about every
						// 8/simSpeed calls.
						hdgDriftTimer=1;
						Glob.qi[Glob.qiIrsHdgErr].transfer( (hdgDrift + 1)%36000, 'w',1);
					}
				}
				// The non-short-circuit | makes every unit decay its errors on each call, not only
				// the first with an error.
				if( iru[L].hasAttError() | iru[C].hasAttError() | iru[R].hasAttError() ) sendGlobAttitudes();
			}
		}else if(anyInAttMode != false){
			anyInAttMode = false;
			showCduHdgPrompt();
		}
		
		// Summary flags read by other systems.
		anyShowsHdg= iru[L].showsHeading() || iru[R].showsHeading() || iru[C].showsHeading();
		anyHasPos= iru[L].alignPhase==4 || iru[C].alignPhase==4 || iru[R].alignPhase==4 || Aerodynamics.gsReal<1;
		anyShowsAtt= iru[L].showsAttitude() || iru[R].showsAttitude() || iru[C].showsAttitude();
	} // end runLento()

	
	static void runModerato(){		
		// The alert flashes for up to 50 ticks while the shared value is negative.
		if(Glob.qi[Glob.qiMagWarn].isUpdated()) magWarnStat=Glob.qi[Glob.qiMagWarn].transfer(0, 'r', 0);
		if(magWarnStat<0){
			if(magWarnFlash<50) ++magWarnFlash;
		}else magWarnFlash=0;

		
		// internal
		if(Core.simSpeed >1) nullZone = 300 + (int)Core.simSpeed * 25;
		else nullZone=300;
		// The master position block follows whichever FMC adapter is the master source.
		fmcMaster= (FmcGlobal.fmcMasterSource == FmcGlobal.eaL)?	FmcGlobal.posL : FmcGlobal.posR;

		// Remote changes are applied before the units advance, so this tick works on shared
		// values.
		if(Glob.qs[Glob.qsIrsAtt].isUpdated() ) readGlobAttitudes();
		if( Glob.qs[Glob.qsIrsAlignMode].isUpdated() ) readGlobAlignModes();
		if( Glob.qs[Glob.qsIrsAlignTime].isUpdated() ) readGlobAlignTimes();

		iru[L].runModerato();
		iru[C].runModerato();
		iru[R].runModerato();
		

		// align times are written every 5th tick, only if changed
		globSendTimer= ++globSendTimer %5;
		// Before writing, a pending remote write is read first, so the units adopt it and that
		// value is what gets sent.
		if(Network.notClient()  && globSendTimer==0 && (iru[L].decisAligned!=tmpAlL || iru[C].decisAligned!=tmpAlC || iru[R].decisAligned!=tmpAlR ) ){
			if(Glob.qs[Glob.qsIrsAlignTime].isUpdated())
				readGlobAlignTimes();
			tmpAlL=iru[L].decisAligned; tmpAlC=iru[C].decisAligned; tmpAlR=iru[R].decisAligned;
			sbAlignTimes.delete(0, sbAlignTimes.length());
			sbAlignTimes.append(tmpAlL).append(';').append(tmpAlC).append(';').append(tmpAlR);
			Glob.qs[Glob.qsIrsAlignTime].transfer(sbAlignTimes.toString(), 'w', 1);
		}
			
		// With no unit aligning, the entered position is cleared and motion detection is switched
		// off.
		if(!iru[L].aligning && !iru[C].aligning && !iru[R].aligning){
			if(FmcGlobal.irsPosEntered){
				FmcGlobal.irsPosEntered = false;
				FmcGlobal.setIrsPosEnteredFlag(false);
			}
			if(anyInAlignMode != false){
				anyInAlignMode = false;
				{
					if(CduHub.anyCduHas(CduHub.pgPosInit13L)) CduHub.pg[CduHub.pgPosInit13L].processText5B();
					if(CduHub.anyCduHas(CduHub.pgPosInit13R)) CduHub.pg[CduHub.pgPosInit13R].processText5B();
				}
			}
			irsMotion=false;
			EiuSystem.delAdvi(EiuSystem.messages.aIrsMotion);
		}else{ //i.e. one of 3 aligning
			if(anyInAlignMode != true){
				anyInAlignMode = true;
				{
					if(CduHub.anyCduHas(CduHub.pgPosInit13L)) CduHub.pg[CduHub.pgPosInit13L].processText5B();
					if(CduHub.anyCduHas(CduHub.pgPosInit13R)) CduHub.pg[CduHub.pgPosInit13R].processText5B();
				}
			}
			// Motion counts only for a unit aligning past 13000 with movement above these limits,
			// and never during situation init.
			if(((iru[L].decisAligned>13000 && iru[L].aligning)
							|| (iru[C].decisAligned>13000 && iru[C].aligning)
							|| (iru[R].decisAligned>13000 && iru[R].aligning))
					&& ( Math.abs(Aerodynamics.gsAccelDamped)>0.1f  ||  Math.abs(Aerodynamics.targHdgVelPerSec)>1e-3
						|| Math.abs(Aerodynamics.ptVel)>0.1f  ||  Math.abs(Aerodynamics.bkVel)>1e-3f
						|| Math.abs(Aerodynamics.vtVel)>1e-3f )){
				if(Aerodynamics.situInitLoop <= 0 && !irsMotion){
					irsMotion=true; 
					EiuSystem.addAdvi(EiuSystem.messages.aIrsMotion);
				}
			}else{
				irsMotion=false;
				EiuSystem.delAdvi(EiuSystem.messages.aIrsMotion);
			}
		}

		// While the motion advisory shows, the align memos are removed.
		if(EiuSystem.messages.aMsg[EiuSystem.messages.aIrsMotion].isAdded()){
			EiuSystem.delMemo(EiuSystem.messages.mIrsAlignModeL);
			EiuSystem.delMemo(EiuSystem.messages.mIrsAlignModeC);
			EiuSystem.delMemo(EiuSystem.messages.mIrsAlignModeR);
		}else{
			EiuSystem.checkMemo(EiuSystem.messages.mIrsAlignModeL, iru[L].alignTimerDispOn);
			EiuSystem.checkMemo(EiuSystem.messages.mIrsAlignModeC, iru[C].alignTimerDispOn);
			EiuSystem.checkMemo(EiuSystem.messages.mIrsAlignModeR, iru[R].alignTimerDispOn);
		}
		anyAlignTimeDispNd= iru[L].alignTimerDispOn  || iru[C].alignTimerDispOn  || iru[R].alignTimerDispOn;
		
		selectAdc();
	}
	
	
	static void runDelta(){
		// updHdgRefMag is a one-tick flag, cleared at the start of each call.
		updHdgRefMag=false;
		serverTimer+=Core.delta;
		if(Core.isPaused()) return;
		
		//each second
		if(serverTimer>1000){
			// Once a second the offsets are shared and the attitude timers advance; serverTimer
			// keeps running while paused, but these steps are skipped.
			serverTimer=0;
			if(Network.notClient()){
				sendGlobBrgDst();
			}
			iru[L].runAttTimer();
			iru[C].runAttTimer();
			iru[R].runAttTimer();
		}
		
		// Applies offsets written by another instance or by the realignment thread.
		if(Glob.qs[Glob.qsIrsBrgDst].isUpdated())
			readGlobIruBrgDst();
		
		// After a reference change, updHdgRefMag fires again when the 10000 countdown ends.
		if(hdgRefTimer > 0){
			hdgRefTimer-=Core.deltaAcc;
			if(hdgRefTimer<=0) updHdgRefMag=true;
		}
		
		// magnetic reference outside the polar regions (70/82 degrees north, 60/82 degrees south)
		boolean norm= !anyAligned || MainPanels.hdgTru==0
					&& ( (fmcMaster.lat<=1.2217304706573486) || (fmcMaster.lat<=1.4311699867248535
						&& (fmcMaster.lon<=-2.268928050994873 || fmcMaster.lon>=-1.3962633609771729) ) )
					&& ( (fmcMaster.lat>=-1.0471975803375244) || (fmcMaster.lat>-1.4311699867248535
						&& (fmcMaster.lon<=2.094395160675049 || fmcMaster.lon>=2.7925267219543457) ) );
		worldWideVar=Aerodynamics.magVar;
		
		// norm reads as "no unit aligned, or true-reference switch off and inside both polar
		// limits"; the && groups bind before ||.
		if(hdgRefMag != norm){
			hdgRefMag=norm;
			hdgRefTimer=10000;
			updHdgRefMag=true;
			// A change of reference refreshes every page and system that shows headings.
			targHdgVar= hdgRefMag? worldWideVar : 0;
			// refreshes selected pages
			if(CduHub.anyCduHas(CduHub.pgLegsL)) CduHub.pg[CduHub.pgLegsL].processAll();
			if(CduHub.anyCduHas(CduHub.pgLegsR)) CduHub.pg[CduHub.pgLegsR].processAll();
			if(CduHub.anyCduHas(CduHub.pgProgress44)) CduHub.pg[CduHub.pgProgress44].processText1s();
			AfdsHub.hdgRefSwEvent();
			FmcFixInfo.hdgRefSwEvent();
			if(CduHub.anyCduHas(CduHub.pgFixInfoL)) CduHub.pg[CduHub.pgFixInfoL].processAll();
			if(CduHub.anyCduHas(CduHub.pgFixInfoR)) CduHub.pg[CduHub.pgFixInfoR].processAll();
			if(CduHub.anyCduHas(CduHub.pgHoldL)) CduHub.pg[CduHub.pgHoldL].processAll();
			if(CduHub.anyCduHas(CduHub.pgHoldR)) CduHub.pg[CduHub.pgHoldR].processAll();
			RoutesStby.cduL.refreshCdu();
			RoutesStby.cduR.refreshCdu();
			RoutesStby.cduC.refreshCdu();
			FmcMaintenance.updDiscretes();
		}
		targHdgVar= hdgRefMag? worldWideVar : 0;
		// Moves hdgVar exponentially toward the target, so the headings shift smoothly after a
		// change of reference.
		hdgVar = Calc.getSmoothExpo(targHdgVar, hdgVar, Core.deltaAcc/200, 0.0002f);
		// True while the variation is still moving toward its target.
		magTruEvent = targHdgVar!=hdgVar;
	}
	
	
}
