/**
 * Oxygen keeps crew and passenger supply pressures and a flow flag, and shares them as one text
 * value in the Glob oxygen slot: 'F' or 'R', then "crew;pass". sendGlob writes that value.
 * readGlob parses it back, derives the display values and, when anything changed, calls
 * generalCheck to add or delete advisory and status messages. On non-client nodes, runLargo starts
 * flow at high cabin altitude and drains both pressures while flow is on. runModerato reads new
 * values, and the switch events react to adapter power and reset-switch changes.
 */
class Oxygen {

	static StringBuilder sb = new StringBuilder();

	/**
	 * The display values are the pressure divided by 100, then multiplied by 10. For example,
	 * 18567 becomes 1850. largoSkip makes runLargo drain only on every other call.
	 */
	static int crew, pass,				// pressure axis, 0....+20'000
		crewDisp, passDisp,				// glass axis, 0...2000 x10
		largoSkip;
	/**
	 * flowEnabled is the value last read from the shared slot. flowEnabledNew is what sendGlob
	 * writes, so a requested change only shows in flowEnabled once readGlob sees it.
	 */
	static boolean flowEnabled, flowEnabledNew;




	/**
	 * Reruns generalCheck only when eaReset reports state -2.
	 */
	static SwitchEvent seReset = new SwitchEvent () {
		void switching (int state) {
			if (state == -2) Oxygen.generalCheck();}};

	static ElecAdapter eaReset = new ElecAdapter (19, 0.05f, null);

	/**
	 * Until this runs, neither adapter has an updater, so power changes trigger no message check.
	 */
	static void init () {
		eaReset.setUpdater (seReset);
		eaVlvInd.setUpdater (seVlvInd);}


	/**
	 * isUpdated is called here only for its side effect, after readGlob has already read the
	 * current value; its result is ignored.
	 */
	static void situLoadInit () {
		readGlob();
		Glob.qs [Glob.qsOxygen].isUpdated();}


	static void generalCheck () {// manual and electrical reset and visible oxygen flow

		if (Network.notClient ()) {

			// The freighter branch uses the supernumerary messages and first deletes the
			// passenger-cabin ones. The else branch does the reverse, so only one set stays
			// active.
			if (Option.isFreighter ()) {
				EiuSystem.delAdvi (EiuSystem.messages.aCrewRstOxyOn);
				EiuSystem.delAdvi (EiuSystem.messages.aPassOxygenOn);
				EiuSystem.delStat (EiuSystem.messages.sPassOxygenOn);
				EiuSystem.delAdvi (EiuSystem.messages.aPassOxyLow);
				EiuSystem.delStat (EiuSystem.messages.sPassOxyRefill);

				// Without valve-indicator power, every message of this branch is deleted and
				// nothing is added.
				if (! eaVlvInd.isPowered) {
					EiuSystem.delAdvi (EiuSystem.messages.aSuprnmryOxyOn);
					EiuSystem.delStat (EiuSystem.messages.sSuprnmryOxyOn);
					EiuSystem.delAdvi (EiuSystem.messages.aCrewOxyLow);
					EiuSystem.delStat (EiuSystem.messages.sCrewOxyRefill);
					EiuSystem.delAdvi (EiuSystem.messages.aSuprnmryOxyLo);

				} else {
					if (flowEnabled) {
						EiuSystem.addAdvi (EiuSystem.messages.aSuprnmryOxyOn);
						EiuSystem.addStat (EiuSystem.messages.sSuprnmryOxyOn);
					} else {
						EiuSystem.delAdvi (EiuSystem.messages.aSuprnmryOxyOn);
						EiuSystem.delStat (EiuSystem.messages.sSuprnmryOxyOn);}

					// With crewDisp at 1200, the refill status is added but the low advisory is
					// not. Both are added at 500 or below.
					if (crewDisp <= 500)
						EiuSystem.addAdvi (EiuSystem.messages.aCrewOxyLow);
					else	EiuSystem.delAdvi (EiuSystem.messages.aCrewOxyLow);

					if (crewDisp <= 1300) {
						EiuSystem.addStat (EiuSystem.messages.sCrewOxyRefill);
					} else	EiuSystem.delStat (EiuSystem.messages.sCrewOxyRefill);

					if (passDisp <= 500)
						EiuSystem.addAdvi (EiuSystem.messages.aSuprnmryOxyLo);
					else	EiuSystem.delAdvi (EiuSystem.messages.aSuprnmryOxyLo);
				}
			} else {
				EiuSystem.delAdvi (EiuSystem.messages.aSuprnmryOxyOn);
				EiuSystem.delAdvi (EiuSystem.messages.aSuprnmryOxyLo);
				EiuSystem.delStat (EiuSystem.messages.sSuprnmryOxyOn);

				if (! eaVlvInd.isPowered) {
					EiuSystem.delAdvi (EiuSystem.messages.aCrewRstOxyOn);
					EiuSystem.delAdvi (EiuSystem.messages.aPassOxygenOn);
					EiuSystem.delStat (EiuSystem.messages.sPassOxygenOn);
					EiuSystem.delAdvi (EiuSystem.messages.aCrewOxyLow);
					EiuSystem.delStat (EiuSystem.messages.sCrewOxyRefill);
					EiuSystem.delAdvi (EiuSystem.messages.aPassOxyLow);
					EiuSystem.delStat (EiuSystem.messages.sPassOxyRefill);
				} else {
	
					if (flowEnabled) {
						EiuSystem.addAdvi (EiuSystem.messages.aCrewRstOxyOn);
						EiuSystem.addAdvi (EiuSystem.messages.aPassOxygenOn);
						EiuSystem.addStat (EiuSystem.messages.sPassOxygenOn);
					} else {
						EiuSystem.delAdvi (EiuSystem.messages.aCrewRstOxyOn);
						EiuSystem.delAdvi (EiuSystem.messages.aPassOxygenOn);
						EiuSystem.delStat (EiuSystem.messages.sPassOxygenOn);}
	
					if (crewDisp <= 500)
						EiuSystem.addAdvi (EiuSystem.messages.aCrewOxyLow);
					else	EiuSystem.delAdvi (EiuSystem.messages.aCrewOxyLow);
	
					if (crewDisp <= 1300) {
						EiuSystem.addStat (EiuSystem.messages.sCrewOxyRefill);
					} else	EiuSystem.delStat (EiuSystem.messages.sCrewOxyRefill);
	
					if (passDisp <= 500)
						EiuSystem.addAdvi (EiuSystem.messages.aPassOxyLow);
					else	EiuSystem.delAdvi (EiuSystem.messages.aPassOxyLow);
	
					// The passenger refill status starts at 1600, a higher threshold than the 1300
					// used for crew.
					if (passDisp <= 1600) {
						EiuSystem.addStat (EiuSystem.messages.sPassOxyRefill);
					} else	EiuSystem.delStat (EiuSystem.messages.sPassOxyRefill);
				}
			}
		}
	}

	
	/**
	 * Synchronized because the static builder is shared. For example, flow on with 18500 and 17200
	 * gives "F18500;17200".
	 */
	static synchronized void sendGlob() {
		sb.delete (0, sb.length()).append (flowEnabledNew ? 'F' : 'R').append (crew).append (';').append (pass);
		Glob.qs [Glob.qsOxygen].transfer (sb.toString(), 'w', 1);}


	static void readGlob () {

		int value, sep;
		boolean error = false, upd = false;

		// An empty text makes charAt throw, and a missing ';' makes substring throw. Both lead to
		// the default value written at the end.
		String text = Glob.qs [Glob.qsOxygen].transfer(null, 'r', 0).toString();
		try {
			if (flowEnabled != (text.charAt (0) == 'F')) {
				upd = true;
				flowEnabled = text.charAt (0) == 'F';
				flowEnabledNew = flowEnabled;
				// When flow turns on after more than 4 of situLoadedTime, with AC bus 2 powered on
				// a non-client, the value 2 is also written to the video-in-use slot.
				if (flowEnabled && Core.situLoadedTime > 4 && Elec.busAc2.isPowered() && Network.notClient())
					Glob.qi [Glob.qiPaVidInUse].transfer (2, 'w', 1);}

			sep = text.indexOf (';', value = 0);
			// The crew pressure sits between the leading flag character and the ';'.
			value = Integer.parseInt (text.substring (1, sep));
			// An out-of-range value only sets error, so the other pressure is still parsed and
			// messages may still update before the reset below.
			if (value >= 0 && value < 20000) {
				crew = value;
				// Integer division truncates, so 12345 displays as 1230. Changes within the same
				// hundred do not count as an update.
				if (crewDisp != (value = value / 100 * 10)) {
					crewDisp = value;
					upd = true;}
			} else error = true;

			value = Integer.parseInt (text.substring (sep + 1));
			if (value >= 0 && value < 20000) {
				pass = value;
				if (passDisp != (value = value / 100 * 10)) {
					passDisp = value;
					upd = true;}
			} else error = true;

			if (upd) {
				EiuSystem.oxyUpd.setRequest();
				generalCheck();}
			if (! error) return;
		} catch (NumberFormatException nex) {
			nex.printStackTrace();
		} catch (StringIndexOutOfBoundsException e) {
			e.printStackTrace();}
		// Reached on a parse failure or an out-of-range value. It writes the default text back,
		// which sets flow off and both pressures to 18500.
		Glob.qs [Glob.qsOxygen].transfer ("R18500;18500", 'w', 1);}


	/**
	 * Power on this adapter gates all message logic, manual flow requests and automatic
	 * deployment.
	 */
	static ElecAdapter eaVlvInd = new ElecAdapter (19, 0.05f, null);

	static SwitchEvent seVlvInd = new SwitchEvent () {
		void switching (int state) {
			if (state == -2) {Oxygen.generalCheck(); EiuSystem.oxyUpd.setRequest ();}}};

	/**
	 * State 2 stops flow only below 12000 cabin altitude with both adapters powered. State 0
	 * starts flow with valve power and also writes 2 to the video slot.
	 */
	static SwitchEvent seResetSw = new SwitchEvent () {
		void switching (int state) {
			val = state;
			if (Network.notClient ()) {
				if (val == 2) {
		    		if (CabinPress.cabAltAct < 12000 && eaReset.isPowered && eaVlvInd.isPowered) {
		    			flowEnabledNew = false;
		    			sendGlob ();
				}} else if (val == 0 && eaVlvInd.isPowered) {
					flowEnabledNew = true;
					sendGlob ();
					Glob.qi [Glob.qiPaVidInUse].transfer (2, 'w', 1);
			}}}};


	static void runLargo () {

		if (Network.notClient ()) {

			// Automatic deployment is checked on every call, before the skip below.
			if (! flowEnabled && CabinPress.cabAltAct >= 14000 && eaVlvInd.isPowered) {
				flowEnabledNew = true;
				sendGlob ();}

			if (largoSkip > 0) {largoSkip--; return;}
			largoSkip = 1;

			// Draining happens only above 9500 cabin altitude and while either pressure is still
			// above zero.
			if (flowEnabled && CabinPress.cabAltAct > 9500 && (crew > 0 || pass > 0)) {
				// For example, altitudeDamper 30000 gives factor 30, which becomes 0.15 +
				// 16·16·0.00125 = 0.47. At 40 the formula gives 0.995, close to the 1 used above.
				float factor = Aerodynamics.altitudeDamper / 1000f;
				factor = factor > 40 ? 1f :	// full rate above 40000
					factor < 14 ? 0.15f :	// minimum rate below 14000
					0.15f + (factor - 14) * (factor - 14) * 0.00125f;

				// Freighters drain fixed amounts of 4 and 3 per simSpeed unit. Otherwise crew
				// drains 30 per unit and passengers in proportion to zero-fuel weight times
				// 0.0002.
				if (Option.isFreighter ()) {
					crew -= (int) (Core.simSpeed * 4 * factor);
					if (crew < 0) crew = 0;
					pass -= (int) (Core.simSpeed * 3 * factor);
				} else {
					crew -= (int) (Core.simSpeed * 30 * factor);
					if (crew < 0) crew = 0;
					pass -= (int) (Core.simSpeed * Aerodynamics.zeroFuelWeightReal * 0.0002f * factor);}

				if (pass < 0) pass = 0;
				// The new pressures reach crewDisp, passDisp and the messages only after a later
				// readGlob.
				sendGlob ();}}}


	static void runModerato () {
		if (Glob.qs [Glob.qsOxygen].isUpdated()) readGlob ();}}
