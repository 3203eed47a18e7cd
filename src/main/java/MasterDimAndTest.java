/**
 * Computes indicator-lamp voltages for bright, dim and test modes from six ElecAdapter feeds and
 * sends them as one text record. An adapter handler called with a negative value, or
 * masterSwitching, runs checkAll. checkAll sets the sixteen lamp outputs through four dimmer relay
 * coils, drives four staggered test relays and raises qsUpd. runDelta, called each tick, advances
 * the dim timer and the relay motions and, when qsUpd is set, sends the voltages once. init hands
 * each handler to its adapter through setUpdater, and all state is static and shared with
 * MasterWarningSwitches, which reads four of the outputs.
 */
class MasterDimAndTest {
	static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;
	
	static boolean qsUpd;

	static ElecAdapter eaC27 = new ElecAdapter(0.1f,1.6f,null);
	/**
	 * Each of the six handlers reruns checkAll only for a negative argument; zero or positive
	 * values are ignored.
	 */
	static SwitchEvent seC27 = new SwitchEvent() {
		   void switching(int i) {
			if (i<0) checkAll();
		   }};

	static ElecAdapter eaC122 = new ElecAdapter(0.1f,1.5f,null);
	static SwitchEvent seC122 = new SwitchEvent() {
		   void switching(int i) {
			if (i<0) checkAll();
		   }};

	static ElecAdapter eaC613 = new ElecAdapter(0.1f,1.4f,null);
	static SwitchEvent seC613 = new SwitchEvent() {
		   void switching(int i) {
			if (i<0) checkAll();
		   }};

	static ElecAdapter eaC358 = new ElecAdapter(0.1f,1.7f,null);
	static SwitchEvent seC358 = new SwitchEvent() {
		   void switching(int i) {
			if (i<0) checkAll();
		   }};

	static ElecAdapter eaC614 = new ElecAdapter(0.1f,1.6f,null);
	static SwitchEvent seC614 = new SwitchEvent() {
		   void switching(int i) {
			if (i<0) checkAll();
		   }};

	static ElecAdapter eaC17 = new ElecAdapter(0.1f,1.3f,null);
	static SwitchEvent seC17 = new SwitchEvent() {
		   void switching(int i) {
			if (i<0) checkAll();
		   }};


	/**
	 * One lamp output's voltage plus a change flag; it starts at 28 V, and upd is raised only in
	 * setVolt and lowered only in resetAllUpdateFlags.
	 */
	static class IndLtPower {
		float volt=28f;	boolean upd;
		// dimmed lights are limited to 12 V, others to 28 V
		void setVolt(boolean energized, ElecAdapter e) {
			float v = e.voltageAvail;
			float max = energized? 12f: 28f;
			// Clamps into 0..max while the adapter is powered, else 0; e.g. 28 V available with
			// energized true gives 12 V, and -3 V gives 0.
			if (e.isPowered) v= v>max?max:v<0?0:v; else v=0f;
			// upd is raised only on a real change and stays raised until resetAllUpdateFlags, even
			// if the voltage later returns.
			if (volt!=v) upd=true;
			volt = v;
		}
	}

	static IndLtPower nonDimC358 = new IndLtPower();
	static IndLtPower nonDimC614 = new IndLtPower();
	static IndLtPower nonDimC122 = new IndLtPower();
	static IndLtPower nonDimC17 = new IndLtPower();

	static IndLtPower directIrsBatLt = new IndLtPower();
	static IndLtPower directTowBatLt = new IndLtPower();

	static IndLtPower dimRelayK2a = new IndLtPower();
	static IndLtPower dimRelayK2b = new IndLtPower();
	static IndLtPower dimRelayK4a = new IndLtPower();
	static IndLtPower dimRelayK4b = new IndLtPower();
	static IndLtPower dimRelayK6a = new IndLtPower();
	static IndLtPower dimRelayK6b = new IndLtPower();
	static IndLtPower dimRelayK8a = new IndLtPower();
	static IndLtPower dimRelayK8b = new IndLtPower();

	static IndLtPower extAvailTest1 = new IndLtPower();
	static IndLtPower extAvailTest2 = new IndLtPower();

	/**
	 * masterSwitching stores its int argument in the float mode, so mode is compared against these
	 * as floats.
	 */
	static final int TEST = 1;
	static final int BRT = 0;
	static final int DIM = -1;

	/**
	 * 0 means idle; checkAll starts it at 1 in TEST with C17 well powered, and runDelta counts it
	 * up to 10000, where the coils energize through their timer branch.
	 */
	static float dimTimer;
	static float mode =0f;
	static float modeEx;

	static class DimmerRelayCoil {
		static final boolean DOUBLE_DEPENDENT = true;
		static final boolean SINGLE_DEPENDENT = false;
		boolean delayRelayDependencyType;
		ElecAdapter eaFromSw1;
		ElecAdapter eaFromSw2;

		DimmerRelayCoil(ElecAdapter e1,ElecAdapter e2, boolean depType) {
			eaFromSw1 = e1;
			eaFromSw2 = e2;
			delayRelayDependencyType = depType;}
		boolean isEnergized() {
			// Energized when dimTimer has reached 10000 and, for DOUBLE_DEPENDENT coils, eaC613 is
			// also well powered, or when mode is DIM and either switch feed is well powered; e.g.
			// at timer 10000 with eaC613 off, K6 energizes but K2 does not.
			return (!delayRelayDependencyType || wellPowered(eaC613)) && dimTimer >= 10000f || mode==DIM && (wellPowered(eaFromSw1)||wellPowered(eaFromSw2));
		}
	}

	static DimmerRelayCoil dimRelayCoilK2 = new DimmerRelayCoil(eaC17,eaC613,DimmerRelayCoil.DOUBLE_DEPENDENT);
	static DimmerRelayCoil dimRelayCoilK4 = new DimmerRelayCoil(eaC17,eaC613,DimmerRelayCoil.DOUBLE_DEPENDENT);
	static DimmerRelayCoil dimRelayCoilK6 = new DimmerRelayCoil(eaC27,eaC122,DimmerRelayCoil.SINGLE_DEPENDENT);
	static DimmerRelayCoil dimRelayCoilK8 = new DimmerRelayCoil(eaC27,eaC122,DimmerRelayCoil.SINGLE_DEPENDENT);

	/**
	 * runner 0 means idle; close() starts the count at 1, run() adds Core.delta each tick and
	 * fires seClose once runner exceeds motionTime, and release() stops the count and fires
	 * seRelease at once.
	 */
	static class RelayMotion {
		SwitchEvent seClose,seRelease; float runner,motionTime;
		RelayMotion(SwitchEvent seCl,SwitchEvent seRe,float mt) {
			seClose=seCl; seRelease=seRe; motionTime=mt;}
		/**
		 * Calling close() again while counting restarts the count from 1.
		 */
		void close() {runner=1f;}
		void release() {runner=0f; seRelease.switching(0);}
		void run() { if (runner > 0f) {
			runner += Core.delta;
			if (runner>motionTime) {runner=0f; seClose.switching(0);}}}
	}

	/**
	 * Delays of 0, 20, 40 and 60 stagger the four test relays; with 0, testK1 fires on the first
	 * run() after close() because runner 1 already exceeds it.
	 */
	static RelayMotion testK1 = new RelayMotion(IndicatorTestRelays.seCloseK1,IndicatorTestRelays.seReleaseK1,0f);
	static RelayMotion testK3 = new RelayMotion(IndicatorTestRelays.seCloseK3,IndicatorTestRelays.seReleaseK3,20f);
	static RelayMotion testK5 = new RelayMotion(IndicatorTestRelays.seCloseK5,IndicatorTestRelays.seReleaseK5,40f);
	static RelayMotion testK7 = new RelayMotion(IndicatorTestRelays.seCloseK7,IndicatorTestRelays.seReleaseK7,60f);

	static void init() {
		eaC27.setUpdater(seC27);
		eaC122.setUpdater(seC122);
		eaC17.setUpdater(seC17);
		eaC613.setUpdater(seC613);
		eaC358.setUpdater(seC358);
		eaC614.setUpdater(seC614);
		}
	/**
	 * Needs strictly more than 17 V, so exactly 17 V counts as not well powered.
	 */
	static boolean wellPowered(ElecAdapter e) {return e.isPowered&&e.voltageAvail>17f;}

	// master, energize logic
	static void checkAll() {
		// Leaving TEST or losing C17 resets the timer to 0; staying in TEST keeps a running count
		// because only values below 1 are raised.
		if (mode==TEST && wellPowered(eaC17)) {
			if (dimTimer < 1f) dimTimer = 1f;
		} else dimTimer = 0f;
		// Non-dimmed outputs pass energized false, so they follow their feed up to the 28 V cap.
		nonDimC122.setVolt(false,eaC122);
		nonDimC614.setVolt(false,eaC614);
		nonDimC358.setVolt(false,eaC358);
		nonDimC17.setVolt(false,eaC17);
		// Each coil result picks the 12 V or 28 V cap for its two outputs; K2 is evaluated last
		// because energ is reused for the ext-avail outputs below.
		boolean energ = dimRelayCoilK4.isEnergized();
			dimRelayK4a.setVolt(energ,eaC27);
			dimRelayK4b.setVolt(energ,eaC122);
		energ = dimRelayCoilK6.isEnergized();
			dimRelayK6a.setVolt(energ,eaC613);
			dimRelayK6b.setVolt(energ,eaC122);
		energ = dimRelayCoilK8.isEnergized();
			dimRelayK8a.setVolt(energ,eaC122);
			dimRelayK8b.setVolt(energ,eaC17);
		energ = dimRelayCoilK2.isEnergized();
			dimRelayK2a.setVolt(energ,eaC358);
			dimRelayK2b.setVolt(energ,eaC614);
		// When a side's BCU condition holds, its ext-avail output takes that ElecBcu adapter with
		// the 28 V cap; otherwise it uses eaC358 or eaC614 capped by the K2 coil.
		boolean poweredByBcu1=!ElecControls.closedX1 && ElecControls.genRunningX1 && ElecBcu.ea1.isPowered;
		boolean poweredByBcu2=!ElecControls.closedX2 && ElecControls.genRunningX2 && ElecBcu.ea2.isPowered;
			extAvailTest1.setVolt(energ && !poweredByBcu1,poweredByBcu1?ElecBcu.ea1:eaC358);
			extAvailTest2.setVolt(energ && !poweredByBcu2,poweredByBcu2?ElecBcu.ea2:eaC614);
		// Relays move only when Network.notClient() holds; in TEST each closes if its feed is well
		// powered and releases otherwise, and any other mode releases all four.
		if (mode == TEST) {
			if (Network.notClient()) {
				if (wellPowered(eaC17)) testK1.close(); else testK1.release();
				if (wellPowered(eaC613)) testK3.close(); else testK3.release();
				if (wellPowered(eaC122)) testK5.close(); else testK5.release();
				if (wellPowered(eaC27)) testK7.close(); else testK7.release();
		} }
		else {
			if (Network.notClient()) {
				testK1.release();
				testK3.release();
				testK5.release();
				testK7.release();
		} }
		if (Network.notClient()) {
			// Rewrites character index 8 of the qsTcasPanStat string to L in TEST with C17 powered
			// (plain isPowered, no 17 V threshold) and to N otherwise, keeping the other
			// characters.
			StringBuffer s = new StringBuffer(Glob.qs[Glob.qsTcasPanStat].transfer(null,'r',0));
			s.replace(8, 9, mode==TEST&&eaC17.isPowered?"L":"N");
			Glob.qs[Glob.qsTcasPanStat].transfer(s.toString(),'w',1);
		}
		// Sending is deferred to the next runDelta, so several checkAll calls before it lead to
		// one send.
		qsUpd = true;
	}

	/**
	 * Expects TEST, BRT or DIM; any other int is stored but matches no branch in checkAll, so it
	 * acts like BRT.
	 */
	static void masterSwitching(int i) {
		mode = i;
		checkAll();
		}

	// lamp testing code
	static void runDelta() {
		// The timer advances only while C17 is well powered and otherwise pauses; checkAll is
		// rerun once, on the tick the count reaches 10000, so the coils pick up the timer branch.
		if (dimTimer > 0f && dimTimer < 10000f) {
			if (wellPowered(eaC17)) dimTimer += Core.deltaAcc;
			if (dimTimer >= 10000f) checkAll();
		}
		// Relay motions run every tick whatever the mode; an idle relay with runner 0 does
		// nothing.
		testK1.run();
		testK3.run();
		testK5.run();
		testK7.run();
		if (qsUpd) {
			qsUpd = false;
			sendQsMdtVoltages();	
	} }
	/**
	 * Clears the change flags of all sixteen outputs, the only place upd is lowered.
	 */
	static void resetAllUpdateFlags() {
		nonDimC358.upd=false;
		nonDimC614.upd=false;
		nonDimC122.upd=false;
		nonDimC17.upd=false;

		dimRelayK2a.upd=false;
		dimRelayK2b.upd=false;
		dimRelayK4a.upd=false;
		dimRelayK4b.upd=false;
		dimRelayK6a.upd=false;
		dimRelayK6b.upd=false;
		dimRelayK8a.upd=false;
		dimRelayK8b.upd=false;
		
		extAvailTest1.upd=false;
		extAvailTest2.upd=false;

		directIrsBatLt.upd=false;
		directTowBatLt.upd=false;
	}
	/**
	 * Reused across sends and emptied at the start of each.
	 */
	static StringBuilder sb = new StringBuilder();
	static void sendQsMdtVoltages() {
		if (Network.notClient()) {
		// Builds sixteen semicolon-separated integers in a fixed order the reader depends on, with
		// directTowBatLt before directIrsBatLt unlike the field order; each is volt*35.714
		// truncated, so 28 V gives 999, 12 V gives 428 and 0 V gives 0.
		sb.delete(0,sb.length()).append((int)(nonDimC358.volt*35.714f)).append(';')
			.append((int)(nonDimC614.volt*35.714f)).append(';')
		.append((int)(nonDimC122.volt*35.714f)).append(';')
		.append((int)(nonDimC17.volt*35.714f)).append(';')
		.append((int)(directTowBatLt.volt*35.714f)).append(';')
		.append((int)(directIrsBatLt.volt*35.714f)).append(';')
		.append((int)(dimRelayK2a.volt*35.714f)).append(';')
		.append((int)(dimRelayK2b.volt*35.714f)).append(';')
		.append((int)(dimRelayK4a.volt*35.714f)).append(';')
		.append((int)(dimRelayK4b.volt*35.714f)).append(';')
		.append((int)(dimRelayK6a.volt*35.714f)).append(';')
		.append((int)(dimRelayK6b.volt*35.714f)).append(';')
		.append((int)(dimRelayK8a.volt*35.714f)).append(';')
		.append((int)(dimRelayK8b.volt*35.714f)).append(';')
		.append((int)(extAvailTest1.volt*35.714f)).append(';')
		.append((int)(extAvailTest2.volt*35.714f));
		Glob.qs[Glob.qsMdtVoltages].transfer(sb.toString(),'w',1);
	}}
	
	
}
