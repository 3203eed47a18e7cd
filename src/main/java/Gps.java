/**
 * Keeps the left and right GPS init timers, held in shared slots: a positive value counts down, 0
 * means valid, and -1 is written when the matching ILS receiver is unpowered. Each runLento copies
 * both slots into SensorUnits, whose setters refresh open CDU position pages and the FMC sensors
 * when a value changes. Off the client side it then counts timers down, or keeps failed units
 * restarting according to failMode. When msgEvent is set, it rechecks power and updates the
 * advisory messages. seMfDropout sets failMode from a switch, and any change raises msgEvent.
 */
class Gps {

	static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

	static int failMode;										//0: none, 1: left, 2: both
	
	/**
	 * Starts true so the first runLento evaluates the advisories.
	 */
	static boolean msgEvent=true;
	static boolean anyGpsAvail=true;


	static class SensorUnit {
		int initTimer;

		/**
		 * The work happens only on a change of value, so the pages are refreshed once per change.
		 */
		void setTimerAndCdu(int i) {
			if(initTimer!=i) {
				initTimer=i;
				msgEvent=true;
				if(Network.notClient()) {
					if(Core.cduL.ea.isPowered) {
						if(Option.ngFmc) {
							if(Core.cduL.page==CduHub.pg[CduHub.pgPosRefNg24L])	CduHub.pg[CduHub.pgPosRefNg24L].processText1s();
						} else {
							if(Core.cduL.page==CduHub.pg[CduHub.pgPosRef23L])		CduHub.pg[CduHub.pgPosRef23L].processText1s();
						}
						if(Core.cduL.page==CduHub.pg[CduHub.pgPosInit13L])			CduHub.pg[CduHub.pgPosInit13L].processText4s();
					}
					if(Core.cduR.ea.isPowered) {
						if(Option.ngFmc) {
							if(Core.cduR.page==CduHub.pg[CduHub.pgPosRefNg24R])	CduHub.pg[CduHub.pgPosRefNg24R].processText1s();
						} else {
							if(Core.cduR.page==CduHub.pg[CduHub.pgPosRef23R])		CduHub.pg[CduHub.pgPosRef23R].processText1s();
						}
						if(Core.cduR.page==CduHub.pg[CduHub.pgPosInit13R])			CduHub.pg[CduHub.pgPosInit13R].processText4s();
					}
					FmcNg.updateSensors();
				}
			}
		}

		void timeDown(int i,int globIdx) {
			if(i>0) {
				// Each call subtracts simSpeed*1000, so the timer runs faster at higher simulation
				// speed.
				i=(int)(i-Core.simSpeed*1000f);
				// Reaching 0 raises msgEvent so the advisories are re-evaluated.
				if(i<=0) { i=0; Glob.qi[globIdx].transfer(i,'w',1);msgEvent=true; }
				else	Glob.qi[globIdx].transfer(i,'w',1);
			}
		}
	}//SensorUnit


	
	static SensorUnit suL=new SensorUnit();
	static SensorUnit suR=new SensorUnit();

	
	
	static SwitchEvent seMfDropout=new SwitchEvent() {
		void switching(int i) {
			if(failMode!=i) {
				failMode=i;

				if(Network.notClient()) {
					if(i == 0) {
						// When the failure clears, any unit that is not yet valid restarts its
						// countdown at 1000.
						if(suL.initTimer != 0) Glob.qi[Glob.qiGpsInitL].transfer(1000,'w',1);
						if(suR.initTimer != 0) Glob.qi[Glob.qiGpsInitR].transfer(1000,'w',1);
					}
				}
				msgEvent=true;
			}
		}
	};

	
	
	

	static void situLoadInit() {
		suL.initTimer=Glob.qi[Glob.qiGpsInitL].transfer(0,'r',0);
		suR.initTimer=Glob.qi[Glob.qiGpsInitR].transfer(0,'r',0);
	}
	
	
	static void setMsgEventFlag() {
		msgEvent=true;
	}

	
	static void runLento() {
		// Uses the timers from the previous call, before this call reads the slots.
		anyGpsAvail=suL.initTimer==0||suR.initTimer==0;
		
		int iL=Glob.qi[Glob.qiGpsInitL].transfer(0,'r',0);
		suL.setTimerAndCdu(iL);
		int iR=Glob.qi[Glob.qiGpsInitR].transfer(0,'r',0);
		suR.setTimerAndCdu(iR);
		
		if(Network.notClient()) {
			// A failed left unit is restarted with a random 40000 to 100000 whenever its timer
			// reaches 0, so it never stays valid; the right unit fails only in mode 2.
			if(failMode>0) { if(iL==0) Glob.qi[Glob.qiGpsInitL].transfer((int) (40000+Math.random()*60000.0),'w',1); }
			else suL.timeDown(iL, Glob.qiGpsInitL);
			
			if(failMode==2) { if(iR==0) Glob.qi[Glob.qiGpsInitR].transfer((int) (40000+Math.random()*60000.0),'w',1); }
			else suR.timeDown(iR,Glob.qiGpsInitR);

			if(msgEvent) {
				msgEvent=false;
				boolean l=NavRadios.ilsL.ea.isPowered;
				boolean r=NavRadios.ilsR.ea.isPowered;
				// An unpowered unit is marked -1. l and r then mean powered with a timer at or
				// below 0, using the values read in this call.
				if(!l)  Glob.qi[Glob.qiGpsInitL].transfer(-1,'w',1);
				if(!r)  Glob.qi[Glob.qiGpsInitR].transfer(-1,'w',1);
				l&=suL.initTimer<=0;
				r&=suR.initTimer<=0;


				// With neither side usable, only the combined advisory is shown.
				if(!l&&!r){
					EiuSystem.addAdvi(EiuSystem.messages.aGps);
					EiuSystem.delAdvi(EiuSystem.messages.aGpsLeft);
					EiuSystem.delAdvi(EiuSystem.messages.aGpsRight);
				}
				else {
					// A powered unit still at -1 starts a random 40000 to 60000, or 40000 to
					// 100000 when both IRUs on its side are unaligned.
					if(l&&suL.initTimer==-1) Glob.qi[Glob.qiGpsInitL].transfer((int) (40000+Math.random()*(!InertialReference.iru[0].isAligned&&!InertialReference.iru[2].isAligned?60000:20000)),'w',1);
					if(r&&suR.initTimer==-1) Glob.qi[Glob.qiGpsInitR].transfer((int) (40000+Math.random()*(!InertialReference.iru[1].isAligned&&!InertialReference.iru[2].isAligned?60000:20000)),'w',1);
					EiuSystem.delAdvi(EiuSystem.messages.aGps);
					if(!l) {
						EiuSystem.addAdvi(EiuSystem.messages.aGpsLeft);
						EiuSystem.delAdvi(EiuSystem.messages.aGpsRight);
					}
					else if(!r) {
						EiuSystem.addAdvi(EiuSystem.messages.aGpsRight);
						EiuSystem.delAdvi(EiuSystem.messages.aGpsLeft);
					}
					else {
						EiuSystem.delAdvi(EiuSystem.messages.aGpsLeft);
						EiuSystem.delAdvi(EiuSystem.messages.aGpsRight);
					}
				}
			}
		}
	}




	
}
