/*
 * Simulates three air data computers (left, right and center) fed by four pitot probes. setData
 * copies the raw aerodynamic inputs into the n* fields and then runs each computer, which takes
 * airspeed from its assigned probe and derives outside air temperature (OAT), airspeed trend and
 * the pitch limit indicator. Probe ice bits, trapped probe values, the stepper relay state and the
 * nearest airport elevation are exchanged through Glob queues: the host (Network.notClient) writes
 * them, and runDelta reads them back when a queue reports an update. checkPower derives each
 * computer's on state from its electrical adapters. Small random airspeed fluctuations are planned
 * in secTimer and applied as runDelta counts randTimer down.
 */
import java.util.Random;

class AirData {
	static final int PLIOFF = 98; // pitch limit indicator value when not shown
	/**
	 * Relay states as read by readGlobStepperRelays: LR pairs L with R, CP_C pairs C with R, FO_C
	 * pairs L with C. Any other stored value is handled like FO_C.
	 */
	static final int STEPPERS_LR = 0;
	static final int STEPPERS_CP_C = 1;
	static final int STEPPERS_FO_C = 2;
	static int stepperRelays;

	// Computer input section
	static int aIdxOfPair;
	/**
	 * Second member of the active computer pair. runLento uses the first one, aIdxOfPair, while it
	 * is on and falls back to this one.
	 */
	static int bIdxOfPair;
	/**
	 * Altitude seen through the alternate static source, recomputed at the end of each setData
	 * call.
	 */
	static float staticAlternate;
	/**
	 * Pressure altitude with the temperature error applied when Core.calAltOn is set; otherwise it
	 * equals nPressAlt.
	 */
	static float nOatDependentPressAlt;
	static float nOat;
	static float nTat;
	static float nTasWithGust;
	static float nIasReal;
	static float nMachReal;
	static float nAirspeedTrend;
	static float nStallSpeed;
	static float nPressAlt;
	static float nAoa;

	/**
	 * A sensor counts as powered when either of its two adapters is, as evaluated in checkPower.
	 * Both adapters call checkPower on switch state -2 and ignore every other state.
	 */
	static class AoaSensor {
		char id; // 'L' or 'R'
		boolean isPowered;
		ElecAdapter ea1 = new ElecAdapter(19.0f, 0.1f, null);
		SwitchEvent se1 = new SwitchEvent() {
			void switching(int state) {
				if (state == -2) AirData.checkPower();
			}
		};
		ElecAdapter ea2 = new ElecAdapter(18.0f, 0.1f, null);
		SwitchEvent se2 = new SwitchEvent() {
			void switching(int state) {
				if (state == -2) AirData.checkPower();
			}
		};

		AoaSensor(char sensorId) {
			id = sensorId;
			ea1.setUpdater(se1);
			ea2.setUpdater(se2);
		}
	}

	static AoaSensor aoaL = new AoaSensor('L');
	static AoaSensor aoaR = new AoaSensor('R');

	/**
	 * Models one probe. Its output mode is chosen in runDelta from seMfFail.val and the iced flag:
	 * live, failed off, or blocked on trapped values.
	 */
	static class Pitot {
		/**
		 * A single bit (1, 2, 4 or 8) in the shared ice bit word.
		 */
		int iceBitRef;
		/**
		 * Only pitotLoL's value is ever written, in setData; it stays 0 for the other probes.
		 */
		float staticAlternateIasErr = 0f;
		float iceAmount; // 0..15
		boolean heated;
		boolean iced;

		Malfunction.Condition ashMalf;
		boolean failed;
		float ias;
		float tas;
		float mach;
		float trend;
		/**
		 * Snapshot taken when the probe becomes blocked and reset to 0 when the malfunction
		 * clears. It is shared as thousandths of Mach and whole altitude units by
		 * sendGlobPitotErrors.
		 */
		float trappedMach;
		float trappedPressAlt;

		SwitchEvent seMfFail = new SwitchEvent() {
			void switching(int state) {
				// While the loader is paused only val is updated, so trapped values restored from
				// Glob are not overwritten.
				if (!Core.loaderPaused) {
					if (state == 2) {
						// The snapshot is taken only on entry into state 2, because val still
						// holds the previous state here. Repeated state-2 events keep the first
						// snapshot.
						if (val != 2) {
							trappedMach = nMachReal;
							trappedPressAlt = nPressAlt;
							if (Network.notClient()) sendGlobPitotErrors();
						}
					} else {
						trappedMach = 0f;
						trappedPressAlt = 0f;
						if (Network.notClient()) sendGlobPitotErrors();
					}
				}
				// Stored last so that the next event can compare against this state.
				val = state;
			}
		};

		Pitot(int iceBit) {
			iceBitRef = iceBit;
		}

		void postInit(Malfunction.Condition condition) {
			ashMalf = condition;
		}

		void situLoadInit() {
			// The trapped altitude is mirrored around the current altitude. With trapped 10000 and
			// current 12000, getIas receives 8000.
			ias = Calc.getIas(trappedPressAlt - (Aerodynamics.pressAlt - trappedPressAlt), trappedMach) - staticAlternateIasErr;
		}

		/**
		 * Returns true when the value is rejected. The value is in thousandths: 845 gives 0.845. A
		 * rejected value leaves trappedMach unchanged.
		 */
		boolean readCheckMach(int mach) {
			if ((mach >= 0) && (mach <= 9999)) {
				trappedMach = mach * 0.001f;
				return false;
			}
			return true;
		}

		/**
		 * Accepts -9999 to 99999; returns true on rejection and leaves trappedPressAlt unchanged.
		 */
		boolean readCheckAlt(int alt) {
			if ((alt >= -9999) && (alt <= 99999)) {
				trappedPressAlt = alt;
				return false;
			}
			return true;
		}

		void runLargoIcing() {
			if (iceAmount < 15f) {
				// Each call adds a random amount between 0 and Core.simSpeed.
				iceAmount += Core.simSpeed * (float) Math.random();
				if (iceAmount >= 15f) {
					iceAmount = 15f;
					// The ice bit is raised only when the probe is not already iced and the ash
					// malfunction is inactive. These sends are unguarded, but AirData.runLargo
					// calls this only on the host.
					if (!iced && !ashMalf.oc()) {
						// trap the current values and publish the ice bit
						trappedMach = AirData.nMachReal;
						trappedPressAlt = AirData.nPressAlt;
						sendGlobPitotErrors();
						sendGlobPitotIceBits(true, iceBitRef);
					}
				}
			} else if (!iced) {
				// Still at 15 with no ice flag (for example while the ash malfunction blocks it),
				// so the amount drops to 10 and must build up again before another attempt.
				iceAmount = 10f;
			}
		}

		void runLargoDeicing() {
			if (iced) {
				if (iceAmount > 0f) {
					// Heat makes melting five times faster than melting without heat.
					iceAmount -= Core.simSpeed * (float) Math.random() * (heated ? 5 : 1);
					if (iceAmount <= 0f) {
						iceAmount = 0f;
						sendGlobPitotIceBits(false, iceBitRef);
					}
				} else {
					// Iced while the amount is already 0, so melting restarts from 5 before the
					// bit is cleared.
					iceAmount = 5f;
				}
			}
		}

		void runLargo() {
			// Ice builds only on an unheated probe in icing conditions. Otherwise it melts when
			// the probe is heated or the total air temperature (TAT) is above 0.
			if (!heated && Ice.icingCondition) runLargoIcing();
			else if (heated || Aerodynamics.tat > 0f) runLargoDeicing();
		}

		void runDelta() {
			if ((seMfFail.val == 0) && !iced) {
				failed = false;
				ias = nIasReal - staticAlternateIasErr;
				tas = nTasWithGust;
				mach = nMachReal;
				trend = nAirspeedTrend;
			} else if (seMfFail.val == 1) { // totally off
				failed = true;
				// Eases the reading toward 0 with a step scaled by Core.delta.
				ias = Calc.getSmoothExpo(0f, ias, Core.delta * 0.001f, 0.01f);
				tas = 0f;
				mach = 0f;
				trend = 0f;
			} else { // blocked: derived from the trapped values
				failed = true;
				float exIas = ias;
				ias = Calc.getSmoothExpo(Calc.getIas(trappedPressAlt - (Aerodynamics.pressAlt - trappedPressAlt), trappedMach) - staticAlternateIasErr,
						ias, Core.deltaAcc * 0.0001f, 0.01f);
				// Above 80 the live TAS/IAS ratio is reused. Otherwise the value is 39 times the
				// trapped Mach times the square root of OAT in kelvin: Mach 0.8 at -40 gives 31.2
				// times 15.27, about 476.
				if (nIasReal > 80f) tas = ias * (nTasWithGust / nIasReal);
				else tas = 39f * trappedMach * (float) Math.sqrt(nOat + 273.15f);
				mach = Calc.getMach(tas, nOat);
				// The rate of change of ias is scaled by 10000 per deltaAcc: a rise of 0.5 over a
				// deltaAcc of 500 gives 10, which is then smoothed.
				trend = Calc.getSmoothExpo((ias - exIas) * 10000f / Core.deltaAcc, trend, Core.delta * 0.003f, 0.1f);
			}
		}
	}

	/**
	 * The bit values match the masks in readGlobPitotIceBits.
	 */
	static Pitot pitotLoL = new Pitot(1);
	static Pitot pitotUpL = new Pitot(2);
	static Pitot pitotLoR = new Pitot(4);
	static Pitot pitotUpR = new Pitot(8);

	static class AirDataComputer {
		char id; // 'L', 'R' or 'C'
		/**
		 * Set by setEfisCtrlAndFcc; powerEvent uses the backup when the primary computer is off.
		 */
		int primaryIdx; // relay autoselect
		int backupIdx; // relay autoselect
		boolean isOn;
		/**
		 * Replaced in init; the center computer's probe is switched again in each runLento call.
		 */
		Pitot pitot = pitotLoL;
		float altErrFac = 1f;
		float iasErrFac = 1f;
		float pli;
		float computedTat;
		float computedOat;
		float computedTas;
		float computedMach;
		float computedIas;
		float computedIasTrend;
		float computedIasWithMicroFluct;
		float computedIasTrendWithMicroFluct;
		/**
		 * Counts Core.delta up to 2000 before a trend is first shown. Once the trend is shown, it
		 * counts back down while the early trend value is damped.
		 */
		float trendTimer;
		float adcStallSpeed;
		float computedPressAlt;
		float computedOatDepPressAlt;
		float qnhAltitude;
		float computedAoa;
		EfisControlPanel ecp;
		int eicasAdviMsgIdx;
		int eicasStatMsgIdx;

		ElecAdapter ea = new ElecAdapter(93f, 0.86f, null);
		SwitchEvent se = new SwitchEvent() {
			void switching(int state) {
				if (state == -2) AirData.checkPower();
			}
		};

		AirDataComputer(char computerId) {
			id = computerId;
			ea.setUpdater(se);
			// Any id other than 'L' or 'R' gets the center messages.
			if (id == 'L') {
				eicasAdviMsgIdx = EiuSystem.messages.aAdcLeft;
				eicasStatMsgIdx = EiuSystem.messages.sAdcLeft;
			} else if (id == 'R') {
				eicasAdviMsgIdx = EiuSystem.messages.aAdcRight;
				eicasStatMsgIdx = EiuSystem.messages.sAdcRight;
			} else {
				eicasAdviMsgIdx = EiuSystem.messages.aAdcCenter;
				eicasStatMsgIdx = EiuSystem.messages.sAdcCenter;
			}
		}

		void situLoadInit() {
			computedOatDepPressAlt = Aerodynamics.altitudeReal;
			qnhAltitude = computedOatDepPressAlt;
			trendTimer = 0f;
		}

		void powerEvent() {
			// When Option.adc is 0 the center computer never raises its messages. Every adc entry
			// must exist before this runs, because adc[primaryIdx] is read.
			if (isOn || ((id == 'C') && (Option.adc == 0))) {
				EiuSystem.delAdvi(eicasAdviMsgIdx);
				EiuSystem.delStat(eicasStatMsgIdx);
			} else {
				EiuSystem.addAdvi(eicasAdviMsgIdx);
				EiuSystem.addStat(eicasStatMsgIdx);
			}
			int useIdx = adc[primaryIdx].isOn ? primaryIdx : backupIdx;
			// The right panel is used only when the chosen computer is the first officer's (FO)
			// selection and not the captain's. With primary L off, backup R, captain on 0 and FO
			// on 1, that gives the right panel.
			ecp = (useIdx != EiuSystem.adcSelectedCp) && (useIdx == EiuSystem.adcSelectedFo) ? Core.efisControlPanelR : Core.efisControlPanelL;
		}

		void runDelta() {
			computedOatDepPressAlt = nOatDependentPressAlt * altErrFac;
			// The hPa field is used in pascals: a setting of 102325 adds 1000 times 0.27, which is
			// 270. A baro mode of 2 or more keeps the standard-pressure altitude.
			if (Math.abs(ecp.all.baroMode) < 2) qnhAltitude = computedOatDepPressAlt + (ecp.all.hPa - 101325) * 0.27f;
			else qnhAltitude = computedOatDepPressAlt;
			computedTat = nTat;
			// A computer that is off reports stall speed 0, which feeds the pitch limit indicator
			// and the stall warning computers.
			adcStallSpeed = isOn ? nStallSpeed : 0f;

			// Unlike the OAT-dependent altitude, this value gets no calibration factor.
			computedPressAlt = nPressAlt;

			computedAoa = nAoa;
			// The probe is advanced before it is read, so the three values below belong to this
			// call.
			pitot.runDelta();
			computedTas = pitot.tas;
			computedIas = pitot.ias * iasErrFac;
			computedMach = pitot.mach;
			float tre = 0f;
			if (pitot.failed) {
				// OAT is derived from TAT: at TAT -20 and TAS 400, 160000/7592 is 21.1, giving
				// -41.1.
				computedOat = computedTat - computedTas * computedTas / 7592f;
				computedIasWithMicroFluct = computedIas;
				tre = pitot.trend;
			} else {
				computedOat = nOat;
				// Micro fluctuations are added only while the probe works.
				computedIasWithMicroFluct = computedIas + rndErrAct;
				tre = pitot.trend + rndTrend;
			}
			// Below 30 the trend is hidden. It is shown after |trend| passes 4.5 and hidden again
			// below 3.5, which gives hysteresis.
			if (computedIas < 30f) computedIasTrendWithMicroFluct = 0f;
			else if (computedIasTrendWithMicroFluct != 0f) { // trend already shown
				if (trendTimer > 0f) {
					float t = Math.abs(tre);
					// Right after the trend appears (timer 2000), the part above 4.5 is scaled by
					// 1 - 1300²·5.9e-7, about 0.003. The full value returns once the timer falls
					// to 700.
					if ((trendTimer > 700f) && (t > 4.5f)) {
						t -= 4.5f;
						float f = trendTimer - 700f;
						t *= 1f - f * f * 0.00000059f;
						if (tre > 0f) tre = 4.5f + t;
						else tre = -4.5f - t;
					}
					trendTimer -= Core.delta;
					if (trendTimer < 0f) trendTimer = 0f;
				}
				if (Math.abs(tre) < 3.5f) {
					computedIasTrendWithMicroFluct = 0f;
				} else if (tre < -58f) computedIasTrendWithMicroFluct = -58f;
				else if (tre > 60.5f) computedIasTrendWithMicroFluct = 60.5f;
				else computedIasTrendWithMicroFluct = tre;
			} else { // trend not shown yet: delay before showing it
				// |trend| must stay above 4.5 until the timer reaches 2000, and any drop resets
				// the timer. The first value shown is ±4.51 unless the trend lies beyond the
				// clamp; being nonzero, it moves the next call into the shown branch.
				if (Math.abs(tre) > 4.5f) {
					if (trendTimer < 2000f) {
						trendTimer += Core.delta;
						if (trendTimer > 2000f) trendTimer = 2000f;
					} else if (tre < -58f) {
						computedIasTrendWithMicroFluct = -58f;
					} else if (tre > 60.5f) {
						computedIasTrendWithMicroFluct = 60.5f;
					} else {
						computedIasTrendWithMicroFluct = tre > 0f ? 4.51f : -4.51f;
					}
				} else trendTimer = 0f;
			}
			// Any of these conditions removes the indicator.
			if ((!(Flaps.totalExtension > 0f) && Flaps.anyFcuPowered)
					|| (!Mawea.anyPowered) || (!isOn) || (!FmcGlobal.anyFmcAvail) || Aerodynamics.topDown) pli = PLIOFF;
			else if (Aerodynamics.ground) pli = 97f - (Aerodynamics.pitch / 0.0026989628f);
			else {
				// Twice the margin above stall, capped at 97: real IAS 140 and stall 110 give 60.
				// This uses the real IAS, not the computed one.
				float f = (Aerodynamics.iasReal - adcStallSpeed) * 2f;
				pli = f > 97f ? 97f : f;
			}
		}

	}

	/**
	 * Indexed by the L, R and C constants below and filled by init.
	 */
	static AirDataComputer[] adc = new AirDataComputer[3];
	static final int L = 0;
	static final int R = 1;
	static final int C = 2;

	static int bestIdx;

	/**
	 * The stepper relay is written only while the matching adapter is powered.
	 */
	static ElecAdapter eaStepperCp = new ElecAdapter(12f, 0.01f, null);
	static ElecAdapter eaStepperFo = new ElecAdapter(13f, 0.01f, null);

	/**
	 * Eased toward the EGPWS runway elevation. The Ex copy holds the last value the host
	 * published.
	 */
	static float nearestArptElev;
	static float nearestArptElevEx;

	/**
	 * Must run before anything indexes adc or rf.
	 */
	static void init() {
		adc[L] = new AirDataComputer('L');
		adc[R] = new AirDataComputer('R');
		adc[C] = new AirDataComputer('C');
		adc[L].pitot = pitotUpL;
		adc[C].pitot = pitotLoL;
		adc[R].pitot = pitotUpR;
		// small calibration differences between the computers
		adc[C].altErrFac = 1.0004f;
		adc[R].altErrFac = 1.0002f;
		adc[C].iasErrFac = 0.99960023f;
		adc[R].iasErrFac = 0.9998f;

		// The sigma signs alternate, so the four planned jumps swing in alternate directions.
		rf[0] = new RandomFluct(2);
		rf[1] = new RandomFluct(-2);
		rf[2] = new RandomFluct(2);
		rf[3] = new RandomFluct(-2);
	}

	static EfisControlPanel efisCtrlPnl; // set in postInit only

	static void postInit() {
		// All three computers start on the left panel until powerEvent reassigns them. efisCtrlPnl
		// stays on the left panel for nCorrAlt.
		efisCtrlPnl = adc[C].ecp = adc[L].ecp = adc[R].ecp = Core.efisControlPanelL;
	}

	static void situLoadInit() {
		// Each shared value is read and then checked with isUpdated on the same queue, the check
		// runDelta uses to decide on re-reading. The probes are rebuilt after the trapped values
		// load, and setData runs last so the computers have inputs.
		readGlobPitotIceBits();
		Glob.qi[Glob.qiPitotIceBits].isUpdated();
		readGlobPitotErrors();
		Glob.qs[Glob.qsPitotErr].isUpdated();
		pitotLoL.situLoadInit();
		pitotUpL.situLoadInit();
		pitotLoR.situLoadInit();
		pitotUpR.situLoadInit();
		adc[L].situLoadInit();
		adc[R].situLoadInit();
		adc[C].situLoadInit();
		nearestArptElev = Glob.qi[Glob.qiNextArptElev].transfer(0, 'r', 0);
		Glob.qi[Glob.qiNextArptElev].isUpdated();

		readGlobStepperRelays();
		Glob.qi[Glob.qiAdcRelays].isUpdated();
		setData(Aerodynamics.altitudeReal, Aerodynamics.oat, Aerodynamics.tat, Aerodynamics.tasWithGust, Aerodynamics.iasReal, Aerodynamics.machReal,
				Aerodynamics.airspeedTrendAct, Aerodynamics.shakeSpeed, Aerodynamics.pressAlt, Aerodynamics.angleOfAttack);
	}

	/**
	 * Returns the smaller of a speed curve p and a stabilizer-dependent ceiling, with the ceiling
	 * never below 150. At eas 150 and stabilizer 5, p is 475 and the ceiling is 740, so the result
	 * is 475.
	 */
	static float getElevatorFeel(float eas) {
		if (eas > 100f) {
			float p = 150f;
			float top = FlightControls.stabSrfcDeg / 1000f;
			if (eas < 200f) {
				float e = eas - 100f;
				p += e * 6.5f;
				// A stabilizer value above 5 lowers the ceiling by 137.5 per unit; a value below 5
				// raises it by 600 per unit.
				if (top > 5f) top = (e * 0.2f) + 730f - ((top - 5f) * 137.5f);
				else top = (e * 0.2f) + 730f + ((5f - top) * 600f);
			} else if (eas < 300f) {
				float e = eas - 200f;
				p += 650f + (e * 13f);
				if (top > 5f) top = (e * 0.5f) + 750f - ((top - 5f) * 137.5f);
				else top = (e * 0.5f) + 750f + ((5f - top) * 600f);
			} else {
				float e = eas - 300f;
				p = 2100f;
				if (top > 5f) top = (e * 0.8f) + 800f - ((top - 5f) * 130f);
				else top = (e * 0.8f) + 800f + ((5f - top) * 580f);
			}
			if (top < 150f) top = 150f;
			return p > top ? top : p;
		}
		return 150f;
	}

	// random generator * -----------------------------------------------------

	static float randTimer;
	/**
	 * randTimer counts down from 3000 after each reload. randTimerEx holds its previous value so
	 * that RandomFluct.set fires once, as the timer crosses a slot time.
	 */
	static float randTimerEx;
	static float rndErrAct;
	static float rndErrTarg;
	static float rndTrend;
	static float randTrendTarg;
	static float rRate;
	/**
	 * Reseeded in secTimer from the counter and the sim minutes, so equal inputs give equal
	 * fluctuations.
	 */
	static Random random = new Random(0);

	static class RandomFluct {
		float time;
		float err;
		float rate;
		float sigA;
		float sig;

		RandomFluct(float sigma) {
			sig = sigma;
			sigA = sigma / 4f;
		}

		void prepare(float scale, int addMillis) {
			// Slot times fall within addMillis plus 0 to 600, so the offsets 0, 700, 1400 and 2100
			// never overlap. With sigma 2, err lies between 0.5 and 2.5 times scale.
			time = addMillis + (random.nextFloat() * 600f);
			err = (random.nextFloat() * sig + sigA) * scale;
			rate = 0.0001f + (random.nextFloat() * 0.001f);
		}

		boolean set() {
			// True only on the tick when the countdown passes time from above.
			if ((randTimer < time) && (randTimerEx >= time)) {
				rndErrTarg = err;
				rRate = rate;
				return true;
			}
			return false;
		}
	}

	static RandomFluct[] rf = new RandomFluct[4];

	static void secTimer(int counter) {
		if (!Weather.microGustsOn) {
			randTimer = 0f;
			rndErrAct = 0f;
			rndErrTarg = 0f;
			rndTrend = 0f;
		} else {
			// Every third call restarts the cycle. randTimerEx is set to 9999 so that the first
			// crossing test works.
			if ((counter % 3) == 0) {
				randTimer = 3000f;
				randTimerEx = 9999f;
				random.setSeed((counter * EarthTime.simMinutes) + 8);
				float f;
				// Scale by height: full above 4200, and below 200 with airport wind under 35 it is
				// height/200. It is also full below 3200 otherwise, and falls linearly between
				// 3200 and 4200 (3700 gives 0.5).
				if (Aerodynamics.height > 4200f) f = 1f;
				else if ((Aerodynamics.height < 200f) && (Weather.currZone.arptWindSpd < 35)) f = Aerodynamics.height / 200f;
				else if (Aerodynamics.height < 3200f) f = 1f;
				else f = 1f - ((Aerodynamics.height - 3200f) / 1000f);
				rf[0].prepare(f, 0);
				rf[1].prepare(f, 700);
				rf[2].prepare(f, 1400);
				rf[3].prepare(f, 2100);
			}
		}
	}

	// pitot tubes * ----------------------------------------------------------

	static int pitotFailBits;

	static StringBuilder sbIceInfo = new StringBuilder();

	static void readGlobPitotIceBits() {
		pitotFailBits = Glob.qi[Glob.qiPitotIceBits].transfer(0, 'r', 0);
		pitotLoL.iced = (pitotFailBits & 0x01) != 0;
		pitotUpL.iced = (pitotFailBits & 0x02) != 0;
		pitotLoR.iced = (pitotFailBits & 0x04) != 0;
		pitotUpR.iced = (pitotFailBits & 0x08) != 0;
		// Bits are LoL, UpL, LoR, UpR, but the text order is LoL, LoR, UpL, UpR: word 5 gives
		// "c;c;0;0".
		sbIceInfo.delete(0, sbIceInfo.length()).append(pitotLoL.iced ? 'c' : '0').append(';').append(pitotLoR.iced ? 'c' : '0').append(';')
				.append(pitotUpL.iced ? 'c' : '0').append(';').append(pitotUpR.iced ? 'c' : '0');
		Core.instructor.iAnalysis.iAnalyseMisc.icePitot(sbIceInfo.toString());
	}

	static synchronized void sendGlobPitotIceBits(boolean set, int bit) {
		int g = Glob.qi[Glob.qiPitotIceBits].transfer(0, 'r', 0);
		if (set) g |= bit;
		else g &= Integer.MAX_VALUE - bit;
		Glob.qi[Glob.qiPitotIceBits].transfer(g, 'w', 1);
	}

	static void checkGlobStepperCp() {
		// Only the host writes, and not while the FO side holds the center computer. The
		// instrument sources are reassigned either way.
		if (Network.notClient() && !Core.loaderPaused && (stepperRelays != STEPPERS_FO_C) && eaStepperCp.isPowered) {
			Glob.qi[Glob.qiAdcRelays].transfer(EiuSystem.adcSelectedCp == 2 ? STEPPERS_CP_C : STEPPERS_LR, 'w', 1);
		}
		Pnf.assignInstrumentSources();
	}

	static void checkGlobStepperFo() {
		// The mirror of checkGlobStepperCp for the FO side.
		if (Network.notClient() && !Core.loaderPaused && (stepperRelays != STEPPERS_CP_C) && eaStepperFo.isPowered) {
			Glob.qi[Glob.qiAdcRelays].transfer(EiuSystem.adcSelectedFo == 2 ? STEPPERS_FO_C : STEPPERS_LR, 'w', 1);
		}
		Pnf.assignInstrumentSources();
	}

	static void readGlobStepperRelays() {
		stepperRelays = Glob.qi[Glob.qiAdcRelays].transfer(0, 'r', 0);
		if (stepperRelays == STEPPERS_LR) {
			aIdxOfPair = L;
			bIdxOfPair = R;
			setEfisCtrlAndFcc(L, R);
		} else if (stepperRelays == STEPPERS_CP_C) {
			aIdxOfPair = C;
			bIdxOfPair = R;
			setEfisCtrlAndFcc(C, R);
		} else {
			aIdxOfPair = L;
			bIdxOfPair = C;
			setEfisCtrlAndFcc(L, C);
		}
		Core.instructor.iAnalysis.iAnalyseNavig.setAdcRelay(stepperRelays);
	}

	/**
	 * L and C share one primary and backup while R takes the reverse. CP_C gives L and C primary C
	 * with backup R, and R primary R with backup C.
	 */
	static void setEfisCtrlAndFcc(int primary, int secondary) {
		adc[L].primaryIdx = adc[C].primaryIdx = primary;
		adc[R].primaryIdx = secondary;
		adc[L].backupIdx = adc[C].backupIdx = secondary;
		adc[R].backupIdx = primary;
		adc[L].powerEvent();
		adc[C].powerEvent();
		adc[R].powerEvent();
		AfdsFcc.stepAdcRelays(primary, secondary);
	}

	static StringBuilder sbPitot = new StringBuilder();

	static synchronized void sendGlobPitotErrors() {
		// Eight fields in probe order LoL, UpL, LoR, UpR. Mach 0.8 at 35000 becomes "800;35000";
		// the casts truncate.
		sbPitot.delete(0, sbPitot.length())
			.append((int) (pitotLoL.trappedMach * 1000f)).append(';').append((int) pitotLoL.trappedPressAlt).append(';')
			.append((int) (pitotUpL.trappedMach * 1000f)).append(';').append((int) pitotUpL.trappedPressAlt).append(';')
			.append((int) (pitotLoR.trappedMach * 1000f)).append(';').append((int) pitotLoR.trappedPressAlt).append(';')
			.append((int) (pitotUpR.trappedMach * 1000f)).append(';').append((int) pitotUpR.trappedPressAlt);
		Glob.qs[Glob.qsPitotErr].transfer(sbPitot.toString(), 'w', 1);
	}

	static void readGlobPitotErrors() {
		String s = Glob.qs[Glob.qsPitotErr].transfer(null, 'r', 0).toString();
		try {
			int next;
			boolean error = false;
			next = s.indexOf(';');
			if (pitotLoL.readCheckMach(Integer.parseInt(s.substring(0, next)))) error = true;
			int last = next + 1;
			next = s.indexOf(';', last);
			if (pitotLoL.readCheckAlt(Integer.parseInt(s.substring(last, next)))) error = true;
			last = next + 1;
			next = s.indexOf(';', last);
			if (pitotUpL.readCheckMach(Integer.parseInt(s.substring(last, next)))) error = true;
			last = next + 1;
			next = s.indexOf(';', last);
			if (pitotUpL.readCheckAlt(Integer.parseInt(s.substring(last, next)))) error = true;
			last = next + 1;
			next = s.indexOf(';', last);
			if (pitotLoR.readCheckMach(Integer.parseInt(s.substring(last, next)))) error = true;
			last = next + 1;
			next = s.indexOf(';', last);
			if (pitotLoR.readCheckAlt(Integer.parseInt(s.substring(last, next)))) error = true;
			last = next + 1;
			next = s.indexOf(';', last);
			if (pitotUpR.readCheckMach(Integer.parseInt(s.substring(last, next)))) error = true;
			if (pitotUpR.readCheckAlt(Integer.parseInt(s.substring(next + 1)))) error = true;
			// Fields read before a failure stay applied. Any rejected value, bad number or missing
			// separator resets the queue to zeros.
			if (!error) return;
		} catch (NumberFormatException nex) {
			nex.printStackTrace();
		} catch (StringIndexOutOfBoundsException e) {
			e.printStackTrace();
		}
		Glob.qs[Glob.qsPitotErr].transfer("0;0;0;0;0;0;0;0", 'w', 1);
	}

	// combined air data computers * ------------------------------------------

	static void setData(float geomAltitude, float oat, float tat, float tasWithGust, float iasReal, float machReal, float airspeedTrend,
			float stallSpeed, float pressAlt, float aoa) {
		if (Core.calAltOn) {
			// temperature error, fading out with height above the nearest airport
			float gamma = geomAltitude - nearestArptElev;
			// The sign of gamma is kept in oatErr. At 2000 above the airport, an ISA deviation of
			// 10 and OAT 5, the error is 71.9; faded by 0.9 it becomes 64.7, which is subtracted.
			float oatErr = gamma * Aerodynamics.isaOatDev / (273.15f + oat);
			gamma = Math.abs(gamma);
			if (gamma < 20000f) {
				oatErr *= 1f - (gamma / 20000f);
				nOatDependentPressAlt = pressAlt - oatErr;
			} else nOatDependentPressAlt = pressAlt;
		} else nOatDependentPressAlt = pressAlt;

		nOat = oat;
		nTat = tat;
		nTasWithGust = tasWithGust;
		nIasReal = iasReal;
		nMachReal = machReal;
		nAirspeedTrend = airspeedTrend;
		nStallSpeed = stallSpeed;
		nPressAlt = pressAlt;
		nAoa = aoa;

		// The inputs must be stored first, because each computer reads them.
		adc[L].runDelta();
		adc[R].runDelta();
		adc[C].runDelta();

		float f = adc[EiuSystem.adcSelectedCp].adcStallSpeed;
		// The stall speed is raised by how far the computed IAS exceeds the real one: stall 120,
		// computed 250 and real 240 give 130.
		if (adc[EiuSystem.adcSelectedCp].computedIas > iasReal) f += adc[EiuSystem.adcSelectedCp].computedIas - iasReal;
		StallWarningComputers.swmcL.setDataFromAdc(f, adc[EiuSystem.adcSelectedCp].computedIas);
		f = adc[EiuSystem.adcSelectedFo].adcStallSpeed;
		if (adc[EiuSystem.adcSelectedFo].computedIas > iasReal) f += adc[EiuSystem.adcSelectedFo].computedIas - iasReal;
		StallWarningComputers.swmcR.setDataFromAdc(f, adc[EiuSystem.adcSelectedFo].computedIas);

		// static source error
		if ((iasReal > 220f) && (nOatDependentPressAlt > 20000f)) {
			// At IAS 300 and altitude 30000: 80 times 10000 times 0.007 is 5600, squared and times
			// 2e-6 that is 62.7, so pitotLoL gets 3.1.
			float err = (iasReal - 220f) * (nOatDependentPressAlt - 20000f) * 0.007f;
			err *= err * 0.000002f;
			pitotLoL.staticAlternateIasErr = err * 0.05f;
			staticAlternate = nOatDependentPressAlt - err;
		} else if (aoa > 0.06f) {
			float err = (220f - iasReal) * (aoa - 0.06f) * 8000f * (20000f - nOatDependentPressAlt) * 0.0000002f;
			// Below 150 the high angle-of-attack error fades in proportion to IAS.
			if (iasReal < 150f) err *= iasReal / 150f;
			staticAlternate = nOatDependentPressAlt + err;
			pitotLoL.staticAlternateIasErr = err * -0.04f;
		} else {
			staticAlternate = nOatDependentPressAlt;
			pitotLoL.staticAlternateIasErr = 0f;
		}

		// The same formula as qnhAltitude, but always on the left panel.
		if (Math.abs(efisCtrlPnl.all.baroMode) < 2) nCorrAlt = nOatDependentPressAlt + (efisCtrlPnl.all.hPa - 101325) * 0.27f;
		else nCorrAlt = nOatDependentPressAlt;
	}

	static float nCorrAlt;

	static boolean anyOn; // output

	static void checkPower() {
		// The displays are refreshed before the power states change.
		IntegratedDisplaySystem.graphPfdCp.refreshVs();
		IntegratedDisplaySystem.graphPfdFo.refreshVs();

		aoaL.isPowered = adc[L].ea.isPowered && (aoaL.ea1.isPowered || aoaL.ea2.isPowered);
		adc[L].isOn = aoaL.isPowered;
		adc[L].powerEvent();

		if (Option.adc == 0) {
			aoaR.isPowered = adc[R].ea.isPowered && (aoaR.ea1.isPowered || aoaR.ea2.isPowered);
			adc[R].isOn = aoaR.isPowered;
		} else {
			// With Option.adc nonzero, the right sensor can also be powered through the center
			// computer's adapter and its second feed.
			aoaR.isPowered = (adc[R].ea.isPowered && aoaR.ea1.isPowered) || (adc[C].ea.isPowered && aoaR.ea2.isPowered);
			adc[R].isOn = adc[R].ea.isPowered && (aoaR.ea1.isPowered || aoaR.ea2.isPowered);
		}
		adc[R].powerEvent();

		// The center computer needs its own adapter and the second feed of either sensor.
		adc[C].isOn = adc[C].ea.isPowered && (aoaL.ea2.isPowered || aoaR.ea2.isPowered);
		adc[C].powerEvent();

		if (Option.adc == 0) anyOn = adc[L].isOn || adc[R].isOn;
		else anyOn = adc[L].isOn || adc[C].isOn || adc[R].isOn;

		AfdsFcc.adcPowerEvent();
		AisleTcas.antennaEvent();
		EgpwsTerr.checkFail();
		FmcMaintenance.updDiscretes();
	}

	static int getAvailAdc() {
		// With Option.adc 0 this returns R whenever L is off, even if R is off too.
		return adc[L].isOn ? L : (adc[R].isOn || (Option.adc == 0) ? R : C);
	}

	// eject * ----------------------------------------------------------------
	static StringBuilder sbEj = new StringBuilder();
	static int ejIas;
	static int ejOat;
	static int ejTat;
	static int ejWndDir;
	static int ejWndSpd;
	static int ejMagVar;
	static int ejIasEx = -1;
	static int ejOatEx;
	static int ejTatEx;
	static int ejWndDirEx;
	static int ejWndSpdEx;
	static int ejMagVarEx;

	static void eject() {
		if (Demand.miscFltData.isOn) {
			ejIas = Math.round(Aerodynamics.iasReal * 10f);
			ejOat = Math.round(Aerodynamics.oat * 10f);
			ejTat = Math.round(Aerodynamics.tat * 10f);
			ejWndDir = (int) InertialReference.iru[EiuSystem.iruSelectedCp].computedWindDir;
			ejWndSpd = (int) InertialReference.iru[EiuSystem.iruSelectedCp].computedWindSpd;
			// Magnetic variation is converted from radians to tenths of a degree.
			ejMagVar = (int) (Aerodynamics.magVar * 10f / 0.017453292f);
			// Data is sent only on change. ejIasEx starts at -1 so the first call normally sends.
			if ((ejIasEx != ejIas) || (ejOatEx != ejOat) || (ejTatEx != ejTat) || (ejWndDirEx != ejWndDir) || (ejWndSpdEx != ejWndSpd)
					|| (ejMagVarEx != ejMagVar)) {
				ejIasEx = ejIas;
				ejOatEx = ejOat;
				ejTatEx = ejTat;
				ejWndDirEx = ejWndDir;
				ejWndSpdEx = ejWndSpd;
				ejMagVarEx = ejMagVar;
				sbEj.delete(0, sbEj.length()).append(ejIas).append(';').append(ejOat).append(';').append(ejTat).append(';')
					.append(ejWndDir).append(';').append(ejWndSpd).append(';').append(ejMagVar).append(';');
				Glob.qs[Glob.qsMiscFltData].transfer(sbEj.toString(), 'w', 1);
			}
		}
	}

	static boolean overspeed;

	static void runLargo() {
		if (Network.notClient()) {
			pitotLoL.runLargo();
			pitotLoR.runLargo();
			pitotUpL.runLargo();
			pitotUpR.runLargo();
			// The host publishes the rounded elevation only when it changed.
			if (nearestArptElevEx != nearestArptElev) {
				nearestArptElevEx = nearestArptElev;
				Glob.qi[Glob.qiNextArptElev].transfer(Math.round(nearestArptElev), 'w', 1);
			}
		}
	}

	static void runLento() {
		if (Network.notClient()) eject();
		// Center uses UpR when only the FO has selected it, otherwise LoR.
		adc[C].pitot = (EiuSystem.adcSelectedFo == 2) && (EiuSystem.adcSelectedCp != 2) ? pitotUpR : pitotLoR;

		bestIdx = adc[aIdxOfPair].isOn ? aIdxOfPair : bIdxOfPair;

		EiuSystem.checkStat(EiuSystem.messages.sFlapLoadRelief, !adc[bestIdx].isOn);
		int i;
		i = adc[EiuSystem.adcSelectedCp].isOn ? EiuSystem.adcSelectedCp : EiuSystem.adcSelectedFo;
		int vmo = 365;
		float vmm = 0.92f;
		if (Aerodynamics.fifthEngine) {
			vmo = 330;
			vmm = 0.85f;
		}
		// The overspeed check uses the captain's computer when it is on, otherwise the FO's. The
		// limits are 365 or Mach 0.92, and 330 or 0.85 with the fifth engine, checked after
		// situLoadedTime exceeds 1.
		if (((adc[i].computedIas > vmo) || (adc[i].computedMach > vmm)) && adc[i].isOn && (Core.situLoadedTime > 1)) {
			overspeed = true;
			EiuSystem.addWarn(EiuSystem.messages.wOverspeed);
		} else {
			overspeed = false;
			EiuSystem.delWarn(EiuSystem.messages.wOverspeed);
		}
	}

	static void runDelta() {
		if (Glob.qi[Glob.qiAdcRelays].isUpdated()) readGlobStepperRelays();
		if (Glob.qi[Glob.qiPitotIceBits].isUpdated()) readGlobPitotIceBits();
		if (Glob.qs[Glob.qsPitotErr].isUpdated()) readGlobPitotErrors();
		if (Glob.qi[Glob.qiNextArptElev].isUpdated()) {
			if (!Network.notClient()) { // clients take the elevation from the host
				nearestArptElev = Glob.qi[Glob.qiNextArptElev].transfer(0, 'r', 0);
			}
		}
		// LoL and LoR are advanced here as well as through the computers that use them.
		pitotLoL.runDelta();
		pitotLoR.runDelta();
		if (Core.situLoadedTime > 2) {
			int are = EgpwsTerr.actRwyElev;
			// A runway elevation of -9999 is treated as 0.
			nearestArptElev = Calc.getSmoothExpo(are == -9999 ? 0f : are, nearestArptElev, Core.deltaAcc * 0.00005f, 1f);
		}
		if (Weather.microGustsOn) {
			randTimer -= Core.delta;
			// Short-circuit order checks rf[3] down to rf[0], so at most one slot fires per tick.
			if (!rf[3].set() && !rf[2].set() && !rf[1].set()) rf[0].set();
			randTimerEx = randTimer;
			rndErrAct = Calc.getSmoothExpo(rndErrTarg, rndErrAct, Core.delta * rRate, 0.1f);
			// The trend follows the remaining gap between the target and the actual error, scaled
			// by rRate and Core.delta.
			rndTrend = Calc.getSmoothExpo((rndErrTarg - rndErrAct) * rRate * Core.delta * 100f, rndTrend, Core.delta * 0.003f, 0.1f);
		}
	}
}
