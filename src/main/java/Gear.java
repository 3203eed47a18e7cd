/**
 * Landing gear: five gear groups moved by the gear lever through hydraulic system 1 (nose and body
 * gear) and system 4 (wing gear), with doors, up and down locks and the electric alternate
 * extension. Also weight-on-wheels effects for the aerodynamics, brake heat, tire pressures, nose
 * and body gear steering states and the gear states the EICAS, the alerts and the PNF read.
 */
class Gear {

	static final int FULL = 20000;			// extent of a gear down and locked
	static final int DOOR = 2000;			// door travel in ms
	static final float EXT_RATE = 1.6f;		// extent per ms, hydraulic extension, about 12.5 s
	static final float RET_RATE = 2.5f;		// hydraulic retraction, 8 s
	static final float FREE_RATE = 0.8f;	// free fall by weight, 25 s
	static final float NOSE_ARM = 84f;		// ft from main gear to nose gear
	static final int DISAGREE_TIME = 30000;	// ms a gear may disagree with the lever before the caution
	/**
	 * Brake temperatures follow the side's heat with a small spread per wheel.
	 */
	static final float[] WHEEL_FAC = {1.04f, 0.97f, 1.0f, 0.94f};

	/**
	 * One gear group. Its id is also its bit position in the fire bits and the gear bits, and its
	 * index in all.
	 */
	static class Group {
		int id;					// 0 nose, 1 wing L, 2 wing R, 3 body L, 4 body R
		boolean main, left;
		Hydraulics.Sys hyd;
		ElecAdapter eaAltn;
		float ext = FULL;		// 0 up ... FULL down
		float door;				// 0 closed ... DOOR open
		int extent = FULL;
		int phase = -1;			// -1 down, 0 in transit, 1 up (EICAS)
		boolean down = true;	// down and locked, carries the aircraft
		boolean upLocked;
		boolean stowed;			// up and locked with the door closed
		boolean doorOpen;
		boolean moving;			// hydraulic actuators working
		boolean altExtCommanded;
		boolean fire;
		int brakeTemp1, brakeTemp2, brakeTemp3, brakeTemp4;	// 0 cold ... 999
		int eicasTmp1, eicasTmp2, eicasTmp3, eicasTmp4;		// brake temperatures 0 ... 9 as shown
		int tirePress1, tirePress2, tirePress3, tirePress4;	// psi
		float[] bt = new float[4];		// brake temperatures with their fractions
		float[] tire = new float[4];	// cold tire pressures
		/**
		 * 1 the gear does not retract, 2 it does not extend (a gear down on the ground collapses).
		 */
		SwitchEvent seMfDisagree = new SwitchEvent() {
			void switching(int value) {
				val = value;
			}
		};

		Group(int i) {
			id = i;
			main = i > 0;
			left = i == 1 || i == 3;
		}

		/**
		 * Order per frame: a collapse on the ground, then the first branch that applies of
		 * extension, retraction and free fall. Changes are collected in downChanged and anyUpd for
		 * the whole gear.
		 */
		void runAllegro(float dt) {
			// Lever OFF takes the pressure off the gear actuators.
			boolean hydOk = lever != 0 && !hyd.sysPrLow;
			boolean altn = altExtCommanded && eaAltn.isPowered;
			boolean downEx = down;
			float extEx = ext, doorEx = door;
			moving = false;
			// ext 0 with down false and upLocked false. The extension and free fall branches both
			// exclude malfunction 2, so only setPosition (shared data or a repair on the ground)
			// stands the gear up again.
			if (seMfDisagree.val == 2 && down && Aerodynamics.ground) {
				ext = 0;
				down = false;
			}
			if ((lever < 0 || altn) && seMfDisagree.val != 2) {
				if (down) {
					// Doors close hydraulically; after an alternate extension they stay open.
					if (door > 0 && hydOk && !altExtCommanded) {
						door = Calc.getLinear(0, door, dt);
						moving = true;
					}
				}
				// The up lock is released only by pressure with the lever down, or by the
				// alternate extension motor.
				else if (!upLocked || altn || hydOk) {
					upLocked = false;
					// With the alternate motor powered the actuators count as idle even with
					// pressure, so the gear falls at FREE_RATE and drains nothing.
					moving = hydOk && !altn;
					// The door must be fully open before the gear moves. Door travel takes 2 s at
					// one unit per ms, so a free fall takes 2 s plus 25 s.
					if (door < DOOR) door = Calc.getLinear(DOOR, door, dt);
					else {
						// down is set only once ext has reached FULL exactly.
						ext = Calc.getLinear(FULL, ext, dt * (moving ? EXT_RATE * hyd.availFac : FREE_RATE));
						if (ext == FULL) down = true;
					}
				}
			}
			else if (lever > 0 && hydOk && !(seMfDisagree.val == 1 && down)) {
				// The sequence is: unlock, open the door, retract, up lock, close the door. Once
				// stowed the group no longer drains its system.
				moving = door > 0 || !upLocked;
				if (upLocked) door = Calc.getLinear(0, door, dt);
				else {
					// The gear stops carrying the aircraft as soon as retraction starts, before
					// the door has moved.
					down = false;
					if (door < DOOR) door = Calc.getLinear(DOOR, door, dt);
					else {
						// availFac slows the retraction: at 0.5 it takes 16 s instead of 8.
						ext = Calc.getLinear(0, ext, dt * RET_RATE * hyd.availFac);
						if (ext == 0) upLocked = true;
					}
				}
			}
			// Without pressure an unlocked gear falls down by its weight.
			else if (!down && !upLocked && seMfDisagree.val != 2) {
				ext = Calc.getLinear(FULL, ext, dt * FREE_RATE);
				if (ext == FULL) down = true;
			}
			setStates();
			if (down != downEx) downChanged = true;
			if (ext != extEx || door != doorEx) anyUpd = true;
		}

		/**
		 * phase is 1 only with the door closed as well; up locked with the door open still shows
		 * 0.
		 */
		void setStates() {
			extent = Math.round(ext);
			doorOpen = door > 0;
			stowed = upLocked && !doorOpen;
			phase = down ? -1 : stowed ? 1 : 0;
		}

		/**
		 * Extent and door from the shared data; the locks follow from the end positions.
		 */
		void setPosition(float e, float d) {
			ext = e;
			door = d;
			down = ext >= FULL;
			upLocked = ext <= 0;
			setStates();
		}

		/**
		 * Brake temperatures move toward the side's heat over about three minutes. A burning gear
		 * keeps its heat until it is extended into the airflow, and goes out below 400.
		 */
		void runBrakes(float dt, float heat) {
			if (!main) return;
			// Values written from outside (wheel well fire) replace the own ones.
			if (brakeTemp1 != Math.round(bt[0])) bt[0] = brakeTemp1;
			if (brakeTemp2 != Math.round(bt[1])) bt[1] = brakeTemp2;
			if (brakeTemp3 != Math.round(bt[2])) bt[2] = brakeTemp3;
			if (brakeTemp4 != Math.round(bt[3])) bt[3] = brakeTemp4;
			float max = 0;
			for (int i = 0; i < 4; i++) {
				// First-order lag with a 3-minute time constant. Worked example: at 100 toward a
				// heat of 500, one second adds about 2.2.
				if (!fire) bt[i] += (heat * WHEEL_FAC[i] - bt[i]) * dt / 180000f;
				else if (down && !Aerodynamics.ground) bt[i] -= bt[i] * dt / 240000f;
				if (bt[i] > 999) bt[i] = 999;
				else if (bt[i] < 0) bt[i] = 0;
				if (bt[i] > max) max = bt[i];
			}
			// The fire goes out only when the hottest of the four brakes is below 400.
			if (fire && max < 400) fire = false;
			setBrakeTemps();
		}

		void setBrakeTemps() {
			brakeTemp1 = Math.round(bt[0]);
			brakeTemp2 = Math.round(bt[1]);
			brakeTemp3 = Math.round(bt[2]);
			brakeTemp4 = Math.round(bt[3]);
			// 100 per shown unit: 540 shows 5.
			eicasTmp1 = Math.min(9, brakeTemp1 / 100);
			eicasTmp2 = Math.min(9, brakeTemp2 / 100);
			eicasTmp3 = Math.min(9, brakeTemp3 / 100);
			eicasTmp4 = Math.min(9, brakeTemp4 / 100);
		}

		void setBrakeTemps(float t) {
			bt[0] = bt[1] = bt[2] = bt[3] = t;
			setBrakeTemps();
		}

		/**
		 * Hot brakes warm the tires: 500 adds 10 psi.
		 */
		void setTirePressures() {
			tirePress1 = Math.round(tire[0] + brakeTemp1 * 0.02f);
			tirePress2 = Math.round(tire[1] + brakeTemp2 * 0.02f);
			// The nose group has two tires, so tirePress3 and tirePress4 keep their last values
			// there.
			if (main) {
				tirePress3 = Math.round(tire[2] + brakeTemp3 * 0.02f);
				tirePress4 = Math.round(tire[3] + brakeTemp4 * 0.02f);
			}
		}

		/**
		 * All tires of the group back to the given pressure; tires below 100 stay low unless
		 * repaired.
		 */
		void setTires(float psi, boolean repair) {
			for (int i = 0; i < (main ? 4 : 2); i++)
				if (repair || tire[i] >= 100) tire[i] = psi;
			setTirePressures();
		}

		void deflate() {
			// The result is 40 to 89 psi, always below 100, so a setTires without repair keeps
			// these tires low.
			for (int i = 0; i < (main ? 4 : 2); i++) tire[i] = 40 + (int) (Math.random() * 50);
			setTirePressures();
		}
	}

	/**
	 * Brake heat of the left and right main gear; the brake temperatures follow it.
	 */
	static class Thermo {
		int targHeatL, targHeatR;	// 0 cold ... 999
		float heatL, heatR;

		void runModerato(float dt) {
			if (Aerodynamics.ground) {
				// Heat grows with the square of the brake power and with ground speed: a rejected
				// takeoff from 150 kt at full braking gives about 900. Without pedals (autobrakes)
				// both sides share it evenly.
				float p = Brakes.totalBrakePower;
				float in = p * p * Aerodynamics.gsReal * 2e-9f * dt;
				float l = GearAttitude.now.wheelBrakeEnabledL ? Brakes.left.toeForce : 0;
				float r = GearAttitude.now.wheelBrakeEnabledR ? Brakes.right.toeForce : 0;
				// With less than 200 combined pedal force the split is even, which also avoids
				// dividing by zero without pedals.
				float shareL = l + r < 200 ? 0.5f : l / (l + r);
				heatL += in * shareL;
				heatR += in * (1 - shareL);
			}
			// Cooling: 40 minutes on the ground, an hour in the wheel well, 10 minutes in the
			// airflow.
			heatL -= heatL * dt / getCoolTime(wingL.down || bodyL.down);
			heatR -= heatR * dt / getCoolTime(wingR.down || bodyR.down);
			if (heatL > 999) heatL = 999;
			if (heatR > 999) heatR = 999;
			targHeatL = Math.round(heatL);
			targHeatR = Math.round(heatR);
		}

		float getCoolTime(boolean out) {
			return Aerodynamics.ground ? 2400000f : out ? 600000f : 3600000f;
		}
	}

	static ElecAdapter eaLevLock = new ElecAdapter(18.5f, 0.3f, null);		// lever lock solenoid
	static ElecAdapter eaNoseGrStrgPri = new ElecAdapter(17.8f, 0.1f, null);
	static ElecAdapter eaNoseGrStrgAltn = new ElecAdapter(17.6f, 0.1f, null);
	static ElecAdapter eaBodyGrStrgAc = new ElecAdapter(92f, 0.5f, null);
	static ElecAdapter eaBodyGrStrgDc = new ElecAdapter(17.3f, 0.1f, null);
	static ElecAdapter eaAltnNose = new ElecAdapter(94f, 0.4f, null);		// alternate extension motors
	static ElecAdapter eaAltnWingL = new ElecAdapter(94f, 0.4f, null);
	static ElecAdapter eaAltnWingR = new ElecAdapter(94f, 0.4f, null);
	static ElecAdapter eaAltnBodyL = new ElecAdapter(94f, 0.4f, null);
	static ElecAdapter eaAltnBodyR = new ElecAdapter(94f, 0.4f, null);

	static Group nose = new Group(0);
	static Group wingL = new Group(1);
	static Group wingR = new Group(2);
	static Group bodyL = new Group(3);
	static Group bodyR = new Group(4);
	/**
	 * The order must match the ids: all[1] to all[4] are the main groups, and sendGlob and
	 * readGlob rely on it.
	 */
	static Group[] all = {nose, wingL, wingR, bodyL, bodyR};
	static Thermo thermo = new Thermo();

	static int lever = -1;				// -1 down, 0 off, 1 up
	static int normalPhase = -1;		// -1 all down, 0 in transit, 1 all up, 2 all up and blanked
	static int upSeconds;
	static int nwSkid;					// ms left of a nose wheel skid
	static int vibesVol;
	static int gearBitsEx = -1;
	static int brakeSumEx;
	static int netTimer;
	static boolean allDown = true, allMainUp, allStowed, anyTwoDown = true, anyTwoInTransit = true;
	static boolean abnormal, gearDisagree;
	static boolean aeroGround;
	static boolean noseGearTouchedDown;
	static boolean groundLock = true;
	static boolean bodyStrgActive, noseStrgByPedalOn;
	static boolean brakeTempIndOn = true, tirePressIndOn = true;
	static boolean autoBrkLdgAble, autoBrkRtoAble;
	static boolean anyUpd, downChanged, lockCheck;
	static boolean gearSoundOn, tireSoundOn, vibesSoundOn;
	static float disagreeTimer;
	static float airDrag, gndDrag, airSym, tireContact, allBrakeCoeff = 1f;
	static float noseFpm, pitchEx;
	static float nomNose = 185f, nomMain = 200f;
	static float hydMin = 2600f;
	static StringBuilder sb = new StringBuilder();

	static SwitchEvent seAltnBody = new SwitchEvent() {
		void switching(int value) {
			val = value;
			nose.altExtCommanded = value != 0;
			bodyL.altExtCommanded = value != 0;
			bodyR.altExtCommanded = value != 0;
		}
	};

	static SwitchEvent seAltnWing = new SwitchEvent() {
		void switching(int value) {
			val = value;
			wingL.altExtCommanded = value != 0;
			wingR.altExtCommanded = value != 0;
		}
	};

	static SwitchEvent seMfAntiskid = new SwitchEvent() {
		void switching(int value) {
			val = value;
			Brakes.powerEvent();
		}
	};

	/**
	 * 1 deflates the tires of one main gear group, 2 all tires. Only the host picks the tires, not
	 * while a situation loads; the pressures reach the others through the shared gear data.
	 */
	static SwitchEvent seMfTire = new SwitchEvent() {
		void switching(int value) {
			val = value;
			if (Network.notClient() && !Core.loaderPaused) {
				// The index is 1 to 4, so value 1 never deflates the nose tires.
				if (value == 1) all[1 + (int) (Math.random() * 4)].deflate();
				else if (value == 2) {
					for (Group g : all) g.deflate();
				} else setTires(true);
				anyUpd = true;
			}
		}
	};


	/**
	 * The hydraulic systems exist only after Hydraulics.init.
	 */
	static void init() {
		// Group.runAllegro reads hyd, so the groups must not run before this.
		nose.hyd = Hydraulics.sys1;
		bodyL.hyd = Hydraulics.sys1;
		bodyR.hyd = Hydraulics.sys1;
		wingL.hyd = Hydraulics.sys4;
		wingR.hyd = Hydraulics.sys4;
		nose.eaAltn = eaAltnNose;
		wingL.eaAltn = eaAltnWingL;
		wingR.eaAltn = eaAltnWingR;
		bodyL.eaAltn = eaAltnBodyL;
		bodyR.eaAltn = eaAltnBodyR;
		setTires(true);
		configHydMin();
	}

	static void situLoadInit() {
		int g = Glob.qh[Glob.qGearLever].transfer(0, 'r', 0);
		// Read before readGlob, whose fallback places the gear by the lever. A Glob value of 1
		// means up, 2 means off, and anything else means down.
		lever = g == 1 ? 1 : g == 2 ? 0 : -1;
		readGlob();
		Glob.qs[Glob.qsGear].isUpdated();
		// Set directly, and pitchEx with it, so that the first runDelta neither reports a nose
		// strike nor sees a jump in pitch.
		noseGearTouchedDown = Aerodynamics.ground && nose.down;
		pitchEx = Aerodynamics.pitch;
		noseFpm = 0;
		nwSkid = 0;
		disagreeTimer = 0;
		upSeconds = 0;
		netTimer = 0;
		gearBitsEx = -1;
		// The lever lock is sent again from the air/ground relays in the next lento run.
		lockCheck = true;
		Strike.situLoadInit();
	}

	/**
	 * Called when the variant changes between ER and non-ER.
	 */
	static void configTires() {
		setTires(false);
		anyUpd = true;
	}

	/**
	 * Gear actuators in motion pull their system down to hydMin. The weaker pumps of engine model
	 * 2 drop below 2600, where its demand pumps come in.
	 */
	static void configHydMin() {
		hydMin = Option.engineModel == 2 ? 2400f : 2600f;
	}

	/**
	 * Nominal tire pressures, higher on the ER variants. Without repair, deflated tires stay low.
	 */
	static void setTires(boolean repair) {
		nomNose = Option.variant > 2 ? 195f : 185f;
		nomMain = Option.variant > 2 ? 215f : 200f;
		for (Group g : all) g.setTires(g.main ? nomMain : nomNose, repair);
	}

	static void coolAllBrakes() {
		thermo.heatL = thermo.heatR = 0;
		thermo.targHeatL = thermo.targHeatR = 0;
		for (Group g : all) {
			g.setBrakeTemps(0);
			g.setTirePressures();
		}
		if (Network.notClient()) sendGlob();
	}

	/**
	 * A wheel well fire repaired: fires out, brakes cold, tires as new.
	 */
	static void repairEverything() {
		for (Group g : all) g.fire = false;
		setTires(true);
		coolAllBrakes();
	}

	/**
	 * All malfunctions cleared: on the ground a collapsed gear stands again.
	 */
	static void repairOnGround() {
		for (Group g : all) g.fire = false;
		setTires(true);
		if (Aerodynamics.ground) {
			for (Group g : all) g.setPosition(FULL, 0);
			setFlags();
			GearAttitude.set();
		}
		anyUpd = true;
	}

	static void setAutoBrkLdgAble(boolean b) {
		autoBrkLdgAble = b;
	}

	static void setAutoBrkRtoAble(boolean b) {
		autoBrkRtoAble = b;
	}

	/**
	 * Main gear touchdown: the sink rate goes to the touchdown analysis.
	 */
	static void firstTouchDown() {
		if (Core.situLoadedTime > 3) {
			int fpm = Math.round(Elevation.heightRate);
			// Clamped so that the analysis always gets a sink rate of at least 1 fpm.
			Strike.setMain(fpm < -1 ? fpm : -1);
			// The gain is 0.6 from 600 fpm and 0.1 below 100 fpm; in between it is the rate
			// divided by 1000, for example 300 fpm gives 0.3.
			float v = fpm < -600 ? 0.6f : fpm > -100 ? 0.1f : -fpm / 1000f;
			Sound.cachePlayPanGain(Sound.ngFirst, 0, v);
		}
	}

	/**
	 * Sink rate of the nose, always negative, for a nose strike.
	 */
	static int getNoseFpm() {
		int i = Math.round(noseFpm);
		return i < -1 ? i : -1;
	}

	static void powerEvent() {
		brakeTempIndOn = Elec.busAc1.isPowered();
		tirePressIndOn = Elec.busAc2.isPowered();
		EiuSystem.checkStat(EiuSystem.messages.sBrakeTempSys, !brakeTempIndOn);
		EiuSystem.checkStat(EiuSystem.messages.sTirePressSys, Option.tirePressIndic && !tirePressIndOn);
	}

	static void secTimer(int simSeconds) {
		// The normal UP indication blanks after 10 s.
		if (allStowed) {
			// The count stops at 10. setFlags turns this into normalPhase 2.
			if (upSeconds < 10) upSeconds++;
		}
		else upSeconds = 0;
		for (Group g : all) g.setTirePressures();
	}

	static void setFlags() {
		int down = 0, out = 0;
		for (Group g : all) {
			if (g.down) down++;
			// This counts every group that is not stowed, down ones included. anyTwoInTransit is
			// therefore also true with all gear down.
			if (!g.stowed) out++;
		}
		allDown = down == 5;
		allStowed = out == 0;
		allMainUp = !wingL.down && !wingR.down && !bodyL.down && !bodyR.down;
		anyTwoDown = down >= 2;
		anyTwoInTransit = out >= 2;
		normalPhase = allDown ? -1 : allStowed ? (upSeconds >= 10 ? 2 : 1) : 0;
	}

	/**
	 * Nose gear touchdown, nose vertical speed and nose wheel skid, every frame.
	 */
	static void runDelta() {
		if (Core.isPaused()) return;
		float dt = Core.deltaAcc;
		float p = Aerodynamics.pitch;
		// The pitch change per ms times 60000 is per minute. Times the 84 ft arm it is the nose's
		// own vertical speed, and it is smoothed halfway toward the new value each frame.
		noseFpm += (Elevation.heightRate + (p - pitchEx) / dt * 60000f * NOSE_ARM - noseFpm) * 0.5f;
		pitchEx = p;
		boolean td = Aerodynamics.ground && nose.down && p < Aerodynamics.gearPitchDn + 0.0087f;
		if (noseGearTouchedDown != td) {
			noseGearTouchedDown = td;
			if (td && Core.situLoadedTime > 3) Strike.setNose(getNoseFpm());
			Ice.checkProbeHeat();
		}
		// The nose tires skid with a large wheel angle at speed, earlier on a wet runway.
		if (noseGearTouchedDown && Math.abs(FlightControls.noseGearAngle) * Aerodynamics.gsReal > 12000f - Weather.fPrecipLevel * 20f) {
			if (nwSkid == 0) Strike.setScrub('S');
			// The skid is held for 1000 ms after the last skidding frame. 'S' is sent only when it
			// starts, and 'i' when it ends.
			nwSkid = 1000;
		}
		else if (nwSkid > 0) {
			nwSkid -= dt;
			if (nwSkid <= 0) {
				nwSkid = 0;
				Strike.setScrub('i');
			}
		}
	}

	static void runAllegro() {
		if (Core.isPaused()) {
			stopSounds();
			return;
		}
		float dt = Core.deltaAllegroAcc;
		int g = Glob.qh[Glob.qGearLever].transfer(0, 'r', 0);
		lever = g == 1 ? 1 : g == 2 ? 0 : -1;
		aeroGround = Aerodynamics.ground;

		downChanged = false;
		if (Core.situLoadedTime > 0)
			for (Group gr : all) gr.runAllegro(dt);
		// The drain is 400, or 600 with engine model 2, and only while a group's actuators are
		// working.
		float drain = 3000f - hydMin;
		Hydraulics.hsNoseGearActu.setSingleDrain(nose.moving ? drain : 0f);
		Hydraulics.hsBodyGearActu.setSingleDrain(bodyL.moving || bodyR.moving ? drain : 0f);
		Hydraulics.hsWingGearActu.setSingleDrain(wingL.moving || wingR.moving ? drain : 0f);
		setFlags();
		if (downChanged) GearAttitude.set();

		// A gear disagrees while it is not where the lever or the alternate extension wants it.
		boolean disagree = false;
		for (Group gr : all) {
			// With the lever down or alternate extension, a gear must be down. With the lever up,
			// it must be up locked. With the lever off, it must be locked at either end.
			if (lever < 0 || gr.altExtCommanded ? !gr.down : lever > 0 ? !gr.upLocked : !gr.down && !gr.upLocked)
				disagree = true;
		}
		// The caution needs 30 s of continuous disagreement; any frame in agreement resets the
		// timer.
		disagreeTimer = disagree ? disagreeTimer + dt : 0;
		gearDisagree = disagreeTimer > DISAGREE_TIME;
		// Each alternate switch commands its groups together, so nose and wingL stand for the body
		// and the wing switch.
		abnormal = gearDisagree || nose.altExtCommanded || wingL.altExtCommanded;

		// Drag of the extended gear and open doors; nose 10 %, each main group 22.5 %.
		float out = 0;
		// Worked example: all gear down with closed doors gives 0.1 + 4 * 0.225 = 1.0, and with
		// all doors open 1.1.
		for (Group gr : all) out += (gr.ext / FULL + (gr.doorOpen ? 0.1f : 0)) * (gr.main ? 0.225f : 0.1f);
		airDrag = out * Aerodynamics.iasReal * 0.45f;
		// Left minus right, so positive means more drag on the left.
		airSym = Aerodynamics.ground ? 0 : ((wingL.ext - wingR.ext) * 2e-10f + (bodyL.ext - bodyR.ext) * 1e-10f);
		int mainDown = (wingL.down ? 1 : 0) + (wingR.down ? 1 : 0) + (bodyL.down ? 1 : 0) + (bodyR.down ? 1 : 0);
		tireContact = mainDown / 4f;

		float press = 0, temp = 0;
		for (int i = 1; i < 5; i++) {
			press += all[i].tire[0] + all[i].tire[1] + all[i].tire[2] + all[i].tire[3];
			temp += all[i].bt[0] + all[i].bt[1] + all[i].bt[2] + all[i].bt[3];
		}
		press /= 16;
		temp /= 16;
		// Soft tires brake worse; hot brakes fade above 600.
		float f = press / nomMain;
		// Example: an average of 150 psi against 200 nominal gives 0.75. An average of 800 gives a
		// fade of 0.8, and the 999 clamp keeps the fade above 0.6.
		allBrakeCoeff = (f > 1 ? 1 : f < 0.4f ? 0.4f : f) * (temp > 600 ? 1 - (temp - 600) / 1000 : 1);
		// Adds 0.1 for each psi the average main tire is below nominal.
		gndDrag = allMainUp ? 0 : Aerodynamics.grWeightReal * 0.00002f + (press < nomMain ? (nomMain - press) * 0.1f : 0);

		// Gear out above its placard speed vibrates: 320 kt down, 270 kt in transit.
		vibesVol = 0;
		if (!Aerodynamics.ground)
			for (Group gr : all)
				if (!gr.stowed && Aerodynamics.iasReal > (gr.down ? 320 : 270)) vibesVol++;

		bodyStrgActive = Aerodynamics.ground && Aerodynamics.gsReal < 20 && bodyL.down && bodyR.down
				&& eaBodyGrStrgAc.isPowered && eaBodyGrStrgDc.isPowered && !Hydraulics.sys1.sysPrLow;
		noseStrgByPedalOn = noseGearTouchedDown && (eaNoseGrStrgPri.isPowered || eaNoseGrStrgAltn.isPowered);

		runSounds();

		if (Network.notClient()) {
			// The shared data goes out at most about every 4.1 s. anyUpd stays set until it is
			// sent here or in runLargo.
			if (netTimer < 4100) netTimer += Core.deltaAllegro;
			else {
				netTimer = 0;
				if (anyUpd) {
					anyUpd = false;
					sendGlob();
				}
			}
			// Bits 0 to 4 are down, 5 to 9 stowed, 10 to 14 door open (by id), 0x8000 the lever
			// lock, and 16 to 18 the disagree and autobrake flags. They are written only on
			// change.
			int bits = groundLock ? 0x8000 : 0;
			for (Group gr : all) {
				if (gr.down) bits |= 1 << gr.id;
				if (gr.stowed) bits |= 0x20 << gr.id;
				if (gr.doorOpen) bits |= 0x400 << gr.id;
			}
			if (gearDisagree) bits |= 0x10000;
			if (autoBrkLdgAble) bits |= 0x20000;
			if (autoBrkRtoAble) bits |= 0x40000;
			if (bits != gearBitsEx) {
				gearBitsEx = bits;
				Glob.qi[Glob.qiGearBits].transfer(bits, 'w', 1);
			}
		}
		if (Glob.qs[Glob.qsGear].isUpdated()) readGlob();
		Strike.runAllegro();
	}

	static void runSounds() {
		float out = 0;
		for (Group gr : all) if (!gr.stowed) out += gr.main ? 0.225f : 0.1f;
		float v = Aerodynamics.ground ? 0 : out * Aerodynamics.iasReal * 0.0012f;
		// All gear out at 250 gives 1.0 * 250 * 0.0012 = 0.3, which is the cap.
		gearSoundOn = loop(Sound.gear, v > 0.3f ? 0.3f : v, gearSoundOn);
		v = Aerodynamics.ground && !allMainUp ? Aerodynamics.gsReal * 0.002f : 0;
		tireSoundOn = loop(Sound.tire, v > 0.25f ? 0.25f : v, tireSoundOn);
		vibesSoundOn = loop(Sound.vibes, vibesVol * 0.05f, vibesSoundOn);
	}

	static boolean loop(Sound.Cache c, float v, boolean on) {
		// Below 0.005 counts as off. The sound is stopped only if it was playing, and the return
		// value is the new on state.
		if (v > 0.005f) {
			Sound.cachePlay(c, v);
			Sound.setGain(c, v);
			return true;
		}
		if (on) Sound.cacheStop(c);
		return false;
	}

	static void stopSounds() {
		gearSoundOn = loop(Sound.gear, 0, gearSoundOn);
		tireSoundOn = loop(Sound.tire, 0, tireSoundOn);
		vibesSoundOn = loop(Sound.vibes, 0, vibesSoundOn);
	}

	/**
	 * Brake heat, brake temperatures and wheel well fire.
	 */
	static void runModerato() {
		if (Core.situLoadedTime < 1) return;
		float dt = Core.deltaModeratoAcc;
		thermo.runModerato(dt);
		int sum = 0;
		for (Group g : all) {
			// The nose group is not left, so it gets heatR, but runBrakes returns at once for it.
			g.runBrakes(dt, g.left ? thermo.heatL : thermo.heatR);
			sum += g.brakeTemp1 + g.brakeTemp2 + g.brakeTemp3 + g.brakeTemp4;
		}
		// The sum of all rounded temperatures is used as the change check for sending.
		if (sum != brakeSumEx) {
			brakeSumEx = sum;
			anyUpd = true;
		}
	}

	/**
	 * Lever lock and alert messages.
	 */
	static void runLento() {
		// The lever lock solenoid frees the lever in the air; on the ground or without power only
		// the override moves it to UP.
		boolean lock = !eaLevLock.isPowered || !Pseu.inAirPriF22;
		// lockCheck forces one send after a situation load even when the lock has not changed.
		if (groundLock != lock || lockCheck) {
			groundLock = lock;
			lockCheck = false;
			// Only the host sends, and not while the lever override is held by hand.
			if (Network.notClient() && !GearLever.isHumanOvrd())
				Glob.qh[Glob.qGearLockOvrd].transfer(lock ? 0 : 1, 'w', 1);
		}
		EiuSystem.checkCaut(EiuSystem.messages.cGearDisagree, gearDisagree);
		EiuSystem.checkStat(EiuSystem.messages.sGearDisagree, gearDisagree);

		boolean hot = false, low = false;
		for (Group g : all) {
			// A shown 5 or more means a rounded temperature of 500 and up.
			if (g.eicasTmp1 > 4 || g.eicasTmp2 > 4 || g.eicasTmp3 > 4 || g.eicasTmp4 > 4) hot = true;
			if (g.tirePress1 < 100 || g.tirePress2 < 100 || g.main && (g.tirePress3 < 100 || g.tirePress4 < 100)) low = true;
		}
		EiuSystem.checkAdvi(EiuSystem.messages.aBrakeTemp, hot && brakeTempIndOn);
		low = low && Option.tirePressIndic && tirePressIndOn;
		EiuSystem.checkAdvi(EiuSystem.messages.aTirePressure, low);
		EiuSystem.checkStat(EiuSystem.messages.sTirePressure, low);

		boolean strgFault = !eaBodyGrStrgAc.isPowered || !eaBodyGrStrgDc.isPowered;
		EiuSystem.checkAdvi(EiuSystem.messages.aBodyGearStrg, strgFault && Pseu.pseuGround);
		EiuSystem.checkStat(EiuSystem.messages.sBodyGrStrgSys, strgFault);
	}

	/**
	 * Keeps the shared gear data current for a situation being saved.
	 */
	static void runLargo() {
		if (Network.notClient() && anyUpd) {
			anyUpd = false;
			sendGlob();
		}
	}

	/**
	 * Layout: extent and door of nose, wing L, wing R, body L, body R, then the fire bits, the
	 * left and right heat, the 16 main brake temperatures and the 18 cold tire pressures (2 nose,
	 * then 4 per main group), all joined by ';'. readGlob relies on this order.
	 */
	static synchronized void sendGlob() {
		// 10 position values, 1 fire, 2 heat, 16 brake and 18 tire values give the 47 fields
		// readGlob checks.
		sb.delete(0, sb.length());
		int fire = 0;
		for (Group g : all) {
			sb.append(Math.round(g.ext)).append(';').append(Math.round(g.door)).append(';');
			if (g.fire) fire |= 1 << g.id;
		}
		sb.append(fire).append(';').append(thermo.targHeatL).append(';').append(thermo.targHeatR);
		for (int i = 1; i < 5; i++)
			for (int j = 0; j < 4; j++) sb.append(';').append(Math.round(all[i].bt[j]));
		for (Group g : all)
			for (int j = 0; j < (g.main ? 4 : 2); j++) sb.append(';').append(Math.round(g.tire[j]));
		Glob.qs[Glob.qsGear].transfer(sb.toString(), 'w', 1);
	}

	/**
	 * Data that cannot be read gives the gear down on the ground or with the lever down, up
	 * otherwise, with cold brakes and nominal tires.
	 */
	static void readGlob() {
		String s = Glob.qs[Glob.qsGear].transfer(null, 'r', 0);
		String[] v = s.split(";");
		try {
			if (v.length != 47) throw new NumberFormatException(s);
			for (int i = 0; i < 5; i++)
				all[i].setPosition(Float.parseFloat(v[i * 2]), Float.parseFloat(v[i * 2 + 1]));
			int fire = Integer.parseInt(v[10]);
			for (Group g : all) g.fire = (fire & 1 << g.id) != 0;
			// Values written from outside (a loaded situation, a networked instance) replace the own ones.
			int h = Integer.parseInt(v[11]);
			// Only a value that differs from the last rounded one replaces the heat, so the own
			// fractional heat survives its own echo.
			if (h != thermo.targHeatL) thermo.heatL = thermo.targHeatL = h;
			h = Integer.parseInt(v[12]);
			if (h != thermo.targHeatR) thermo.heatR = thermo.targHeatR = h;
			// Brake temperatures are in fields 13 to 28 and tire pressures in fields 29 to 46.
			int k = 13;
			for (int i = 1; i < 5; i++) {
				for (int j = 0; j < 4; j++) {
					h = Integer.parseInt(v[k++]);
					if (h != Math.round(all[i].bt[j])) all[i].bt[j] = h;
				}
				all[i].setBrakeTemps();
			}
			for (Group g : all) {
				for (int j = 0; j < (g.main ? 4 : 2); j++) g.tire[j] = Integer.parseInt(v[k++]);
				g.setTirePressures();
			}
		}
		catch (NumberFormatException nex) {
			float e = Aerodynamics.ground || lever < 0 ? FULL : 0;
			for (Group g : all) {
				g.setPosition(e, 0);
				g.fire = false;
			}
			setTires(true);
			thermo.heatL = thermo.heatR = 0;
			thermo.targHeatL = thermo.targHeatR = 0;
			for (Group g : all) g.setBrakeTemps(0);
			// The host publishes the fallback so that all instances agree on it.
			if (Network.notClient()) sendGlob();
		}
		Core.instructor.iAnalysis.iAnalyseMisc.brakeTempTarg(thermo.targHeatL + ";" + thermo.targHeatR);
		setFlags();
		GearAttitude.set();
	}
}
//EOF Gear
