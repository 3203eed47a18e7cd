/*
 * Maps the axes, buttons and hat switches of USB game controllers, found through the JInput
 * library, to cockpit controls and to two calibration windows. init builds one Part per usable
 * device component. Each Part points at one shared static Job, whose process method turns a raw
 * value into cockpit output, either at once through Glob queues or by setting static fields and an
 * upd flag. runAllegro drains every device's event queue into goJobbing, then applies held-button
 * movers and toe-brake values; runDelta smooths the flight-control axes and turns throttle and
 * reverser updates into lever changes. AxisFrame and FlapFrame edit the calibration of the Job
 * they show, fed with live input by goJobbing, and every Part given the same Job shares that
 * calibration.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.image.ImageObserver;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import net.java.games.input.Component;
import net.java.games.input.Component.Identifier;
import net.java.games.input.Component.Identifier.Axis;
import net.java.games.input.Component.Identifier.Button;
import net.java.games.input.Controller;
import net.java.games.input.ControllerEnvironment;
import net.java.games.input.Event;
import net.java.games.input.EventQueue;

/*
 * Class Usb maps the axes and buttons of USB game controllers to cockpit controls.
 */

class Usb {	

// ============================================================= APPLICATION STUFF ==================================================================
	
	static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;
	
	/**
	 * One static instance exists per cockpit function, and process is overridden by the anonymous
	 * subclasses below. The calibration fields are in raw input units, which the calibration
	 * frames keep within -1..1 by clamping to ±1000 thousandths.
	 */
	static class Job {
		// Calibration and output of a single assignable function.

		boolean occupied; // true once auto-assignment has given this Job to a Part

		boolean reversed; // min and max are calibrated in reverse order
		boolean upd; // set by process(), consumed by isUpd()

		/**
		 * Half width of the dead zone around mid, in raw input units; only non-slider jobs widen
		 * midHi and midLo by it.
		 */
		float neutral = 0.0f;
		float lastVal;
		/**
		 * clean, cleanToe and axing store the raw input in newFloat before scaling, so
		 * AxisFrame.popFrame can show the last raw position; reverser jobs then overwrite it with
		 * the cleaned value.
		 */
		int newInt; float newFloat; // output values
		/**
		 * Set by setDataFromPref and processNeutralEntry to 1000 / (1000 - neutral in
		 * thousandths), e.g. 1.25 for a neutral of 200.
		 */
		float sliderFac = 1.0f;

		float min = -1.0f;
		float mid = 0.0f;
		float max = 1.0f;
		float midHi = 0.0f; // the middle, shifted up to allow a neutral zone
		float midLo = 0.0f; // the middle, shifted down,  -----"-----
		float facHi = 1.0f; // factor that brings the upper input value range up to 1
		float facLo = 1.0f; // ---"---- for the lower input value range
		/**
		 * Distance from mid to the max end (to the min end when reversed) in thousandths, or 0 if
		 * mid lies beyond that end; AxisFrame.setTol caps the tolerance at this value.
		 */
		int maxTol;  // how far can neutral be set (in thousandth parts)?
	
		/**
		 * Recomputes reversal, the dead-zone edges and both scale factors from min, mid, max and
		 * neutral, so it must run after any of them changes. Example, not reversed, min -1, mid 0,
		 * max 1, neutral 0.1, not a slider: midHi 0.1, midLo -0.1, facHi = facLo = 1 / 0.9 ≈
		 * 1.111, maxTol 1000.
		 */
		void setNeutral(boolean slider) {
			reversed = min > max;

			midHi = mid;
			midLo = mid;
			// Sliders (throttles, reversers, speed brake, toe brakes, flaps) get no dead zone, so
			// midHi and midLo both stay at mid.
			if (slider == false) {
				midHi += neutral;
				midLo -= neutral;
			}
			// With min above max, the upper input range runs from midHi up to min and the lower
			// one from max up to midLo, so the factors are built from the opposite ends.
			if (reversed) {
				float w = min - midHi;
				// A width below 0.001 is raised to 0.001, which keeps the factor finite when an
				// end lies on or inside the dead zone; clean and axing then saturate at ±1.
				if (w < 0.001f) {w = 0.001f;}
				facHi = 1.0f / w;

				w = -max + midLo;
				if (w < 0.001f) {w = 0.001f;}
				facLo = 1.0f / w;

				if (min > mid) {
					maxTol = (int) (1000.0f * (min - mid));
				} else {
					maxTol = 0;
				}

			} else {
				float w = max - midHi;
				if (w < 0.001f) {w = 0.001f;}
				facHi = 1.0f / w;

				w = -min + midLo;
				if (w < 0.001f) {w = 0.001f;}
				facLo = 1.0f / w;

				if (max > mid) {
					maxTol = (int) (1000.0f * (max - mid));
				} else {
					maxTol = 0;
				}
			}
		}

		/**
		 * Test-and-clear: returns true once per process call that set upd, so runDelta applies
		 * each new value a single time.
		 */
		boolean isUpd() {
			if (upd) {
				upd = false;
				return true;
			} else
				return false;
		}

		/**
		 * jobNull keeps this empty body, so a Part without a function ignores its input.
		 */
		void process(float v) {} // Null-Job's method.

		float clean(float v) {
			// Scale the input around the center without a neutral zone.
			// Result is in the value range {-1 | 1}.
			// Used for throttles, reversers and the speed brake.

			newFloat = v;

			// The split point is mid, not midHi or midLo, so neutral has no effect here. Example:
			// mid 0.1, max 1, slider, so facHi = 1 / 0.9; v 0.55 gives 0.45 × 1.111 = 0.5.
			if (v > mid) {
				v = (v - mid) * facHi;
			} else {
				v = (v - mid) * facLo;
			}

			if (v > 1.0f) {
				v = 1.0f;
			} else if (v < -1.0f) {
				v = -1.0f;
			}

			// With the sign flip, the calibrated min end always gives -1 and the max end 1,
			// whichever way round they were recorded.
			return reversed ? -v : v;
		}

		float cleanToe(float v) {
			// Toe brake. Maps the input between min and max to the range {-1 | 1} around mid,
			// for either direction of calibration.

			newFloat = v;

			// Works on copies, so a mid outside the range is corrected for this call without
			// changing the calibration.
			float tMin = min;
			float tMid = mid;
			float tMax = max;

			// A zero-width calibration cannot be scaled and gives 0.
			if (tMin == tMax) {return 0.0f;}

			if (tMin > tMax) {
				// A mid on or beyond either end is replaced by the midpoint of min and max.
				if (tMid >= tMin || tMid <= tMax) {
					tMid = tMax + (tMin - tMax) * 0.5f;
				}
				// Negating all three gives tMin < tMax in the reversed case as well. With the toe
				// jobs, which pass the negated raw value, a raw value at the calibrated min end
				// returns 1 and one at the max end returns -1 in both orientations.
				tMin = -tMin;
				tMid = -tMid;
				tMax = -tMax;
			} else {
				if (tMid <= tMin || tMid >= tMax) {
					tMid = tMax + (tMin - tMax) * 0.5f;
				}
				v = -v;
			}

			// Example, calibration min -1, mid 0, max 1, raw 0.5 via jobToeL: v is 0.5, above
			// tMid, so the result is -(0.5 - 0) / (1 - 0) = -0.5, and jobToeL stores (-0.5 + 1) ×
			// 500 = 250.
			if (v <= tMin) {
				return 1.0f;
			} else if (v >= tMax) {
				return -1.0f;
			} else if (v > tMid) {
				// Guards against division by zero when mid coincides with an end.
				if (tMid == tMax) {return 0.0f;}
				return -(v - tMid) / (tMax - tMid);
			} else {
				if (tMid == tMin) {return 0.0f;}
				return -(v - tMid) / (tMid - tMin);
			}
		}

		float axing(float v) {
			// Resting position within the neutral zone will output zero.
			// Result is in the value range {-1 | 1}.
			// Used for elevator, aileron, rudder and tiller.

			newFloat = v;

			// Inputs from midLo to midHi return 0 before any reversal. Example: mid 0, neutral
			// 0.1, max 1: v 0.55 gives (0.55 - 0.1) × 1 / 0.9 = 0.5, and v 0.05 gives 0.
			if (v > midHi) {
				v = (v - midHi) * facHi;
			} else if (v < midLo) {
				v = (v - midLo) * facLo;
			} else {return 0.0f;}

			if (v > 1.0f) {
				v = 1.0f;
			} else if (v < -1.0f) {
				v = -1.0f;
			}

			// The sign flip makes the min end give -1 and the max end 1 in either calibration
			// order.
			return reversed ? -v : v;
		}
	}

	// ================================================= Input models that jobs (1 per Part) can refer to ====================================================

	static Job jobNull = new Job();

	// Throttles ----------------------------------------------------------------------------

	static int throttle1; static Job jobThrottle1 = new Job() {
		// clean gives -1..1, so newInt = (v - 1) × -2500 is 5000 at the calibrated min end, 2500
		// at 0 and 0 at the max end; runDelta reads newInt after isUpd.
		void process(float v) {
			v = clean(v);
			newInt = (int) ((v - 1.0f) * -2500.0f);
			upd = true;
		}}; // map input to 5000 .. 0

	/**
	 * Same mapping as jobThrottle1; each throttle job has its own calibration and upd flag, and
	 * runDelta applies it to the matching lever.
	 */
	static int throttle2; static Job jobThrottle2 = new Job() {
		void process(float v) {
			v = clean(v);
			newInt = (int) ((v - 1.0f) * -2500.0f);
			upd = true;
		}};

	static int throttle3; static Job jobThrottle3 = new Job() {
		void process(float v) {
			v = clean(v);
			newInt = (int) ((v - 1.0f) * -2500.0f);
			upd = true;
		}};

	static int throttle4; static Job jobThrottle4 = new Job() {
		void process(float v) {
			v = clean(v);
			newInt = (int) ((v - 1.0f) * -2500.0f);
			upd = true;
		}};

	/**
	 * runDelta applies this value to levers 1 and 2 together; jobThrottle34 does the same for
	 * levers 3 and 4.
	 */
	static int throttle12; static Job jobThrottle12 = new Job() {
		void process(float v) {
			v = clean(v);
			newInt = (int) ((v - 1.0f) * -2500.0f);
			upd = true;
		}};

	static int throttle34; static Job jobThrottle34 = new Job() {
		void process(float v) {
			v = clean(v);
			newInt = (int) ((v - 1.0f) * -2500.0f);
			upd = true;
		}};

	/**
	 * runDelta applies this value to all four levers, through the humanized change when
	 * Preferences.thrHuman is not 0.
	 */
	static Job jobAllThrottles = new Job() {
		void process(float v) {
			v = clean(v);
			newInt = (int) ((v - 1.0f) * -2500.0f);
			upd = true;
		}};

	// Reversers ----------------------------------------------------------------------------

	static int reverser1; static Job jobReverser1 = new Job() {
		// Reverser jobs keep the cleaned -1..1 value in newFloat, and runDelta passes it to
		// singleReverser.
		void process(float v) {
			newFloat = clean(v);
			upd = true;
		}};

	static int reverser2; static Job jobReverser2 = new Job() {
		void process(float v) {
			newFloat = clean(v);
			upd = true;
		}};

	static int reverser3; static Job jobReverser3 = new Job() {
		void process(float v) {
			newFloat = clean(v);
			upd = true;
		}};

	static int reverser4; static Job jobReverser4 = new Job() {
		void process(float v) {
			newFloat = clean(v);
			upd = true;
		}};

	static Job jobAllReversers = new Job() {
		void process(float v) {
			newFloat = clean(v);
			upd = true;
		}};

	// -------------------------------------------------------------------------------------

	static int singleReverser(float v, int reverser, ThrStand.Bridge bridge) {
		// Input -1 maps to 0, 0 to -4460 and 1 to -8920. reverser is the target returned by the
		// previous call, and the caller stores the return value as the next one.
		int tgt = Math.round((v + 1.0f) * -4460.0f);	
		// The bridge is only acted on while its toQs is at or below 0; otherwise the target is
		// returned untouched.
		int lastS4 = bridge.toQs;
		if (lastS4 <= 0) {
			// A forward input while the bridge already reads below -4600 pins target, previous
			// target and reading to -4600, so the step below starts from there.
			if (v < 0.0f && lastS4 < -4600) {
				tgt = reverser = lastS4 = -4600;
			}
			// diff is the change of target since the last call, and step is the bridge reading
			// moved by that change.
			int diff = tgt - reverser;
			int step = diff + lastS4;
			if (step > -4600) {
				// A move toward 0 is held back: while tgt is still below -100 the previous target
				// is returned and nothing is set, so the stored value stays put until the input
				// comes near 0, and then the bridge is set to 0.
				if (diff > 0) {
					if (tgt < -100) {
						return reverser;
					}
					step = 0;
				} else if (step < -2900) {
					// A step between -2900 and -4600 snaps to -4600. Example: reverser 0, bridge
					// 0, v -0.5 gives tgt -2230 and sets -2230; if the bridge then reads -2230, v
					// -0.3 gives tgt -3122, diff -892, step -3122, snapped to -4600.
					step = -4600;
				}
			} else if (tgt > -4600) {
				// When the step reaches -4600 or beyond, the bridge is set to that step only if
				// the target is also at or below -4600; otherwise just the target is returned.
				return tgt;
			}
			bridge.setTo(step);
		}
		return tgt;
	}

	static int spdbrake; static Job jobSpeedbrake = new Job() {
		void process(float v) {
			v = clean(v);
			// now runs from -800 at the calibrated min end to 0 at the max end.
			int now = (int) ((v - 1.0f) * 400.0f);
			// Only the change since the last call is added to the lever's current queue value, so
			// movement from other inputs in between is kept. Example: spdbrake -400, now -300,
			// lever reads 500: 600 is written.
			int moveTo = now - spdbrake + Glob.qh[Glob.qSpdBrkLever].transfer(0, 'r', 0);
			Glob.qh[Glob.qSpdBrkLever].transfer(moveTo, 'w', 1);
			spdbrake = now;
			// Set to 150 here and by the speed-brake buttons in runAllegro.
			ThrStand.spdBrkInjectTimer = 150.0f;
		}}; 

	// Pitch, roll and yaw ------------------------------------------------

	static Job jobEle = new Job() {
		void process(float v) {
			// The axed value passes through Preferences.getUsbElevRatio before scaling and is only
			// stored here; runDelta smooths and sends it.
			elevator = Math.round(Preferences.getUsbElevRatio(axing(v)) * 999.0f);
		}}; // map to -999 | 999

	static Job jobAil = new Job() {
		void process(float v) {
			v = axing(v); // map input to -1 | 1
			int trim = FlightControls.getAileronTrim(); // -999 | 999

			// Scale each direction so that the trimmed center still reaches the full deflection.
			if (v > 0.0f) {
				// Example with trim 300: full right gives about 999 - 300 + 300 = 999, full left
				// about -999 - 300 + 300 = -999, and centre gives 300, so trim moves the centre
				// without cutting travel.
				v *= 999.0f;
				aileron = (int) (v - v * (trim / 999.0f)) + trim;
			} else {
				v *= 999.0f;
				aileron = (int) (v + v * (trim / 999.0f)) + trim;
			}
		}}; // map to -999 .. 999 and then consider aileron trim

	static Job jobRud = new Job() {
		void process(float v) {
			v = axing(v);
			// Same scaling as jobAil, with FlightControls.rudderTrim as the trim.
			int trim = FlightControls.rudderTrim;
			if (v > 0.0f) {
				v *= 999.0f;
				rudder = (int) (v - v * (trim / 999.0f)) + trim;
			} else {
				v *= 999.0f;
				rudder = (int) (v + v * (trim / 999.0f)) + trim;
			}
		}}; // map to -999 .. 999 and then consider any input from rudder trim

	static Job jobTiller = new Job() {
		void process(float v) {
			int p = (int) (axing(v) * 999.0f);
			// The tiller queue is written only when the scaled value changes.
			if (tiller != p) {
				tiller = p;
				Glob.qh[Glob.qTiller].transfer(tiller, 'w', 1);
			}
		}}; // map to -999 .. 999

	static boolean rudWasSetByAilAndTill;
	static boolean tillWasSetByAilAndTill;

	static Job jobAilAndTill = new Job() {
		void process(float v) {
			// While the tiller is enabled the axis drives only the tiller; otherwise it drives
			// only the aileron, with the same trim scaling as jobAil.
			if (FlightControls.tillerEnabled == true) {
				int p = (int) (axing(v) * 999.0f);
				if (tiller != p) {
					tiller = p;
					Glob.qh[Glob.qTiller].transfer(tiller, 'w', 1);
				}
				tillWasSetByAilAndTill = true;
			} else {
				v = axing(v);
				int trim = FlightControls.getAileronTrim();
				if (v > 0.0f) {
					v *= 999.0f;
					aileron = (int) (v - v * (trim / 999.0f)) + trim;
				} else {
					v *= 999.0f;
					aileron = (int) (v + v * (trim / 999.0f)) + trim;
				}
				rudWasSetByAilAndTill = true;
			}
		}}; // tiller if enabled, otherwise aileron with aileron trim

	// Brakes ----------------------------------------------------------------------------

	static Job jobToeL = new Job() {void process(float v) {
		// cleanToe of the negated input gives 1 at the calibrated min end and -1 at the max end,
		// so toePotL runs from 1000 down to 0; runAllegro sends it when it changes.
		toePotL = (int) ((cleanToe(-v) + 1.0f) * 500.0f);

		if (Brakes.parkBrakeSnapped && toePotL < 950) { // parking brake holds at least 950
			toePotL = 950;
		}

	}}; // map to 0 .. 1000
	static Job jobToeR = new Job() {void process(float v) {
		toePotR = (int) ((cleanToe(-v) + 1.0f) * 500.0f);
		if (Brakes.parkBrakeSnapped && toePotR < 950) {
			toePotR = 950;
		}
	}};
	/**
	 * One axis drives both sides with the same value; the parking-brake floor is applied to each
	 * side.
	 */
	static Job jobToesBoth = new Job() {void process(float v) {
		toePotL = (int) ((cleanToe(-v) + 1.0f) * 500.0f);
		toePotR = toePotL;
		if (Brakes.parkBrakeSnapped) { // parking brake holds at least 950
			if (toePotL < 950) {toePotL = 950;}
			if (toePotR < 950) {toePotR = 950;}
		}
	}};

	// More digitals ------------------------------------------------------------------------------

	static Job jobStabTrimUpCp = new Job() {
		// A press writes 1 or -1 and a release writes 0; the up and down jobs of one seat share a
		// queue, so releasing either one writes 0.
		void process(float v) {Glob.qh[Glob.qStabTrimCp].transfer(v != 0.0f ? 1 : 0, 'w', 1);}}; // map to int +/- 1
	static Job jobStabTrimDnCp = new Job() {
		void process(float v) {Glob.qh[Glob.qStabTrimCp].transfer(v != 0.0f ? -1 : 0, 'w', 1);}}; // map to int +/- 1
	static Job jobStabTrimUpFo = new Job() {
		void process(float v) {Glob.qh[Glob.qStabTrimFo].transfer(v != 0.0f ? 1 : 0, 'w', 1);}}; // map to int +/- 1
	static Job jobStabTrimDnFo = new Job() {
		void process(float v) {Glob.qh[Glob.qStabTrimFo].transfer(v != 0.0f ? -1 : 0, 'w', 1);}}; // map to int +/- 1
	static Job jobPttL = new Job() {
		void process(float v) {Glob.qh[Glob.qLcpPttCp].transfer(v != 0.0f ? 1 : 0, 'w', 1);}}; // map to int +/- 1
	static Job jobPttR = new Job() {
		void process(float v) {Glob.qh[Glob.qLcpPttFo].transfer(v != 0.0f ? 1 : 0, 'w', 1);}}; // map to int +/- 1
	static Job jobAutopilotDisco = new Job() {
		// Only the press is acted on; a release is ignored.
		void process(float v) {if (v != 0.0f) {Glob.qh[Glob.qApDisc].transfer(1, 'w', 1);}}}; // press button only

	static Job jobAutothrottleDisco = new Job() {
		void process(float v) {if (v != 0.0f) {Glob.qh[Glob.qThrustDisc].transfer(3, 'w', 1);}}}; // press button only

	static Job jobToga = new Job() {
		void process(float v) {if (v != 0.0f) {Glob.qh[Glob.qThrustToga].transfer(3, 'w', 1);}}}; // press button only

	static float thrMover; static Job jobThrIncr = new Job() {
		// A press sets ±1 and a release 0; runAllegro grows the value by 1.15 each pass while it
		// is held.
		void process(float v) {thrMover = v != 0.0f ? 1.0f : 0.0f;}}; // map to float positive and negative

	static Job jobThrDecr = new Job() {
		void process(float v) {thrMover = v != 0.0f ? -1.0f : 0.0f;}}; // map to float positive and negative

	static Job jobReverser = new Job() {
		void process(float v) {if (v != 0.0f) {EngineAccessories.setUsbRevButtPhase();}}}; // press button only

	static float spdbrkMov; static Job jobSpdbrkRet = new Job() {
		void process(float v) {spdbrkMov = v != 0.0f ? -1.0f : 0.0f;}}; // map to float positive and negative

	static Job jobSpdbrkExt = new Job() {
		void process(float v) {spdbrkMov = v != 0.0f ? 1.0f : 0.0f;}}; // map to float positive and negative

	static Job jobFlapsUp = new Job() {
		void process(float v) {if (v != 0.0f) {ThrStand.clickFlapUp();}}}; // press button only

	static Job jobFlapsDn = new Job() {
		void process(float v) {if (v != 0.0f) {ThrStand.clickFlapDn();}}}; // press button only

	static Job jobGear = new Job() {
		void process(float v) {if (v != 0.0f) {GearLever.cycleGear();}}}; // press button only

	static Job jobRudTrimL = new Job() {
		void process(float v) {FlightControls.setRudTrimL(v != 0.0f ? true : false);}};

	static Job jobRudTrimR = new Job() {
		void process(float v) {FlightControls.setRudTrimR(v != 0.0f ? true : false);}};

	static Job jobTillerL = new Job() {
		void process(float v) {
			if (reversed) {
				v = -v;
			}
			// tillDir is -1 while held and 0 once released.
			tillDir = v == 0.0f ? 0 : -1;
		}};

	static Job jobTillerR = new Job() {
		void process(float v) {
			if (reversed) {
				v = -v;
			}
			tillDir = v == 0.0f ? 0 : 1;
		}};

	static Job jobToeToggleL = new Job() {
		void process(float v) {
			Brakes.setToePushL(v != 0.0f ? true : false);}};

	static Job jobToeToggleR = new Job() {
		void process(float v) {
			Brakes.setToePushR(v != 0.0f ? true : false);}};

	static Job jobToeToggleBoth = new Job() {
		void process(float v) {
			Brakes.setToePushBoth(v != 0.0f ? true : false);}};

	static Job jobChronoL = new Job() {
		void process(float v) {if (v != 0.0f) {Glob.qh[Glob.qChroCapt].transfer(1, 'w', 1);}}}; // press button only

	static Job jobChronoR = new Job() {
		void process(float v) {if (v != 0.0f) {Glob.qh[Glob.qChroFo].transfer(1, 'w', 1);}}}; // press button only

	static Job jobWarnReset = new Job() {
		void process(float v) {
			if (v != 0.0f) {
				Click.quadBulbPush(Glob.qMastWarnL);
				Click.quadBulbPush(Glob.qMastWarnR);
				Click.quadBulbPush(Glob.qGsInhb);
			}
		}}; // press button only

	// LAYOUT SELECT BUTTONS (9 layouts)

	static Job jobLayoutUp = new Job() {void process(float v) {
		// Cycles through the 9 layouts; adding 8 modulo 9 in jobLayoutDn steps back one, so from
		// index 0 it goes to 8.
		if (v != 0.0f) {Core.visuals.newLayoutIdx = (Core.visuals.layoutIdx.idx + 1) % 9;}}}; // press button only

	static Job jobLayoutDn = new Job() {void process(float v) {
		if (v != 0.0f) {Core.visuals.newLayoutIdx = (Core.visuals.layoutIdx.idx + 8) % 9;}}}; // press button only

	static Job jobLayout1 = new Job() {void process(float v) {
		if (v != 0.0f) {Core.visuals.newLayoutIdx = 0;}}}; // press button only

	static Job jobLayout2 = new Job() {void process(float v) {
		if (v != 0.0f) {Core.visuals.newLayoutIdx = 1;}}}; // press button only

	static Job jobLayout3 = new Job() {void process(float v) {
		if (v != 0.0f) {Core.visuals.newLayoutIdx = 2;}}}; // press button only

	static Job jobLayout4 = new Job() {void process(float v) {
		if (v != 0.0f) {Core.visuals.newLayoutIdx = 3;}}}; // press button only

	static Job jobLayout5 = new Job() {void process(float v) {
		if (v != 0.0f) {Core.visuals.newLayoutIdx = 4;}}}; // press button only

	static Job jobLayout6 = new Job() {void process(float v) {
		if (v != 0.0f) {Core.visuals.newLayoutIdx = 5;}}}; // press button only

	static Job jobLayout7 = new Job() {void process(float v) {
		if (v != 0.0f) {Core.visuals.newLayoutIdx = 6;}}}; // press button only

	static Job jobLayout8 = new Job() {void process(float v) {
		if (v != 0.0f) {Core.visuals.newLayoutIdx = 7;}}}; // press button only

	static Job jobLayout9 = new Job() {void process(float v) {
		if (v != 0.0f) {Core.visuals.newLayoutIdx = 8;}}}; // press button only

	static Job jobChklstR = new Job() {
		void process(float v) {if (v != 0.0f) {Pnf.checklist(false);}}}; // press button only

	static Job jobChklstV = new Job() {
		void process(float v) {if (v != 0.0f) {Pnf.checklist(true);}}}; // press button only

	// Fuel control switches: bit 0 of the queue value is set for RUN

	static Job jobFuelRun1 = new Job() {void process(float v) {
		// Reads the switch word, changes only bit 0 and writes it back, so the other bits are
		// kept; the clearing mask also clears bit 31.
		int reverse = Glob.qh[Glob.qFuelCutoff1].transfer(0, 'r', 0);
		if (v == 0.0f) {
			reverse &= 0x7ffffffe;
		} else {
			reverse |= 1;
		}
		Glob.qh[Glob.qFuelCutoff1].transfer(reverse, 'w', 1);
	}}; // push=RUN <> release=CUTOFF

	static Job jobFuelRun2 = new Job() {void process(float v) {
		int reverse = Glob.qh[Glob.qFuelCutoff2].transfer(0, 'r', 0);
		if (v == 0.0f) {
			reverse &= 0x7ffffffe;
		} else {
			reverse |= 1;
		}
		Glob.qh[Glob.qFuelCutoff2].transfer(reverse, 'w', 1);
	}}; // push=RUN <> release=CUTOFF

	static Job jobFuelRun3 = new Job() {void process(float v) {
		int reverse = Glob.qh[Glob.qFuelCutoff3].transfer(0, 'r', 0);
		if (v == 0.0f) {
			reverse &= 0x7ffffffe;
		} else {
			reverse |= 1;
		}

		Glob.qh[Glob.qFuelCutoff3].transfer(reverse, 'w', 1);
	}}; // push=RUN <> release=CUTOFF

	static Job jobFuelRun4 = new Job() {void process(float v) {
		int reverse = Glob.qh[Glob.qFuelCutoff4].transfer(0, 'r', 0);
		if (v == 0.0f) {
			reverse &= 0x7ffffffe;
		} else {
			reverse |= 1;
		}

		Glob.qh[Glob.qFuelCutoff4].transfer(reverse, 'w', 1);
	}}; // push=RUN <> release=CUTOFF

	/**
	 * Opposite sense to jobFuelRun1: a held button clears the RUN bit, and a release sets it.
	 */
	static Job jobFuelCutoff1 = new Job() {void process(float v) {
			int reverse = Glob.qh[Glob.qFuelCutoff1].transfer(0, 'r', 0);
			if (v != 0.0f) {
				reverse &= 0x7ffffffe;
			} else {
				reverse |= 1;
			}
			Glob.qh[Glob.qFuelCutoff1].transfer(reverse, 'w', 1);
		}}; // push=CUTOFF <> release=RUN

		static Job jobFuelCutoff2 = new Job() {void process(float v) {
			int reverse = Glob.qh[Glob.qFuelCutoff2].transfer(0, 'r', 0);
			if (v != 0.0f) {
				reverse &= 0x7ffffffe;
			} else {
				reverse |= 1;
			}
			Glob.qh[Glob.qFuelCutoff2].transfer(reverse, 'w', 1);
		}}; // push=CUTOFF <> release=RUN

		static Job jobFuelCutoff3 = new Job() {void process(float v) {
			int reverse = Glob.qh[Glob.qFuelCutoff3].transfer(0, 'r', 0);
			if (v != 0.0f) {
				reverse &= 0x7ffffffe;
			} else {
				reverse |= 1;
			}
			Glob.qh[Glob.qFuelCutoff3].transfer(reverse, 'w', 1);
		}}; // push=CUTOFF <> release=RUN

		static Job jobFuelCutoff4 = new Job() {void process(float v) {
			int reverse = Glob.qh[Glob.qFuelCutoff4].transfer(0, 'r', 0);
			if (v != 0.0f) {
				reverse &= 0x7ffffffe;
			} else {
				reverse |= 1;
			}
			Glob.qh[Glob.qFuelCutoff4].transfer(reverse, 'w', 1);
		}}; // push=CUTOFF <> release=RUN

	// -----------------------------------------------------------

	static int staticSeq; // running number shown in the part labels
	/**
	 * Each POV Part takes the next multiple of 0.125, starting again at 0.125 after 1 for each new
	 * hat. Such multiples are exact in float, so the ==
	 * tests in povAction and setJob hold.
	 */
	static float staticPovFloat; // hat direction value of the last created POV part

	/**
	 * Pairs a selection box with the Part it configures; each subclass's listener maps the chosen
	 * text to a shared Job.
	 */
	abstract static class Combo {
		PComboBox comb;
		Part prt;
	}

	static class ComboAna extends Combo {
		String[] strAna = {"<html><i>Off", "Elevator", "Aileron", "Throttle 1", "Throttle 2", "Throttle 3",
				"Throttle 4", "Throttles all", "Reverser 1", "Reverser 2", "Reverser 3", "Reverser 4", "Reversers all",
				"Speed brake", "Toe brake left", "Toe brake right", "Toe brakes both", "Rudder", "Tiller",
				"Aileron and tiller", "Flaps", "Throttles 1 & 2", "Throttles 3 & 4"};

		/**
		 * The listener compares the selected text with strAna, so the list order must match the
		 * indices used in setJob, setCornersFromPref and setDataFromPref, which clamp to 22.
		 */
		ComboAna(Part p) {
			prt = p;
			comb = new PComboBox(strAna);
			comb.setMaximumRowCount(23);
			comb.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent e) {
				// The axis calibration window is closed on any selection, since it edits the Job
				// it was opened for.
				axisframe.setVisible(false);
				PComboBox selectedChoice = (PComboBox) e.getSource();
				String s = selectedChoice.getSelectedItem().toString();
				if (s.equals(strAna[0])) {prt.setJob(jobNull);}
				else if (s.equals(strAna[1])) {prt.setJob(jobEle);}
				else if (s.equals(strAna[2])) {prt.setJob(jobAil);}
				else if (s.equals(strAna[3])) {prt.setJob(jobThrottle1);}
				else if (s.equals(strAna[4])) {prt.setJob(jobThrottle2);}
				else if (s.equals(strAna[5])) {prt.setJob(jobThrottle3);}
				else if (s.equals(strAna[6])) {prt.setJob(jobThrottle4);}
				else if (s.equals(strAna[7])) {prt.setJob(jobAllThrottles);}
				else if (s.equals(strAna[8])) {prt.setJob(jobReverser1);}
				else if (s.equals(strAna[9])) {prt.setJob(jobReverser2);}
				else if (s.equals(strAna[10])) {prt.setJob(jobReverser3);}
				else if (s.equals(strAna[11])) {prt.setJob(jobReverser4);}
				else if (s.equals(strAna[12])) {prt.setJob(jobAllReversers);}
				else if (s.equals(strAna[13])) {prt.setJob(jobSpeedbrake);}
				else if (s.equals(strAna[14])) {prt.setJob(jobToeL);}
				else if (s.equals(strAna[15])) {prt.setJob(jobToeR);}
				else if (s.equals(strAna[16])) {prt.setJob(jobToesBoth);}
				else if (s.equals(strAna[17])) {prt.setJob(jobRud);}
				else if (s.equals(strAna[18])) {prt.setJob(jobTiller);}
				else if (s.equals(strAna[19])) {prt.setJob(jobAilAndTill);}
				else if (s.equals(strAna[20])) {prt.setJob(jobFlaps);}
				else if (s.equals(strAna[21])) {prt.setJob(jobThrottle12);}
				else if (s.equals(strAna[22])) {prt.setJob(jobThrottle34);}
				// Any reassignment stops the tiller by zeroing both tiller values.
				tiller = 0;
				tillDir = 0;
			}});
		}
	}

	static class ComboDig extends Combo {
		String[] strDig = {"<html><i>Off", "Stab trim nose DN Capt", "Stab trim nose UP Capt", "Stab trim nose DN F/O",
				"Stab trim nose UP F/O", "Comm PTT Capt", "Comm PTT F/O", "A/P disconnect", "A/T disconnect", "TO/GA",
				"Throttles all +", "Throttles all -", "Thrust reverser cycle", "Speed brake RET", "Speed brake EXT",
				"Flaps UP", "Flaps DN", "Gear cycle", "Tiller nose left", "Tiller nose right", "Rudder trim left",
				"Rudder trim right", "Toe brake left", "Toe brake right", "Toe brakes both", "Chrono Capt",
				"Chrono F/O", "Warning reset switches", "Layout cycle +", "Layout cycle -", "Layout 1", "Layout 2",
				"Layout 3", "Layout 4", "Layout 5", "Layout 6", "Layout 7", "Layout 8", "Layout 9",
				"Checklist: Rewind to top", "Checklist: Next item", "Fuel control switch 1", "Fuel control switch 2",
				"Fuel control switch 3", "Fuel control switch 4"};

		/**
		 * Indices of this list are stored in preferences and clamped to 44 by setFuelCtrlFromPref
		 * and setDataFromPref.
		 */
		ComboDig(Part p) {
			prt = p;
			comb = new PComboBox(strDig);
			comb.setMaximumRowCount(45);
			comb.addActionListener(new ActionListener() {public void actionPerformed(ActionEvent e) {
				PComboBox selectedChoice = (PComboBox) e.getSource();
				String s = selectedChoice.getSelectedItem().toString();
				if (s.equals(strDig[0])) {prt.setJob(jobNull);}
				else if (s.equals(strDig[1])) {prt.setJob(jobStabTrimDnCp);}
				else if (s.equals(strDig[2])) {prt.setJob(jobStabTrimUpCp);}
				else if (s.equals(strDig[3])) {prt.setJob(jobStabTrimDnFo);}
				else if (s.equals(strDig[4])) {prt.setJob(jobStabTrimUpFo);}
				else if (s.equals(strDig[5])) {prt.setJob(jobPttL);}
				else if (s.equals(strDig[6])) {prt.setJob(jobPttR);}
				else if (s.equals(strDig[7])) {prt.setJob(jobAutopilotDisco);}
				else if (s.equals(strDig[8])) {prt.setJob(jobAutothrottleDisco);}
				else if (s.equals(strDig[9])) {prt.setJob(jobToga);}
				else if (s.equals(strDig[10])) {prt.setJob(jobThrIncr);}
				else if (s.equals(strDig[11])) {prt.setJob(jobThrDecr);}
				else if (s.equals(strDig[12])) {prt.setJob(jobReverser);}
				else if (s.equals(strDig[13])) {prt.setJob(jobSpdbrkRet);}
				else if (s.equals(strDig[14])) {prt.setJob(jobSpdbrkExt);}
				else if (s.equals(strDig[15])) {prt.setJob(jobFlapsUp);}
				else if (s.equals(strDig[16])) {prt.setJob(jobFlapsDn);}
				else if (s.equals(strDig[17])) {prt.setJob(jobGear);}
				else if (s.equals(strDig[18])) {prt.setJob(jobTillerL);}
				else if (s.equals(strDig[19])) {prt.setJob(jobTillerR);}
				else if (s.equals(strDig[20])) {prt.setJob(jobRudTrimL);}
				else if (s.equals(strDig[21])) {prt.setJob(jobRudTrimR);}
				else if (s.equals(strDig[22])) {prt.setJob(jobToeToggleL);}
				else if (s.equals(strDig[23])) {prt.setJob(jobToeToggleR);}
				else if (s.equals(strDig[24])) {prt.setJob(jobToeToggleBoth);}
				else if (s.equals(strDig[25])) {prt.setJob(jobChronoL);}
				else if (s.equals(strDig[26])) {prt.setJob(jobChronoR);}
				else if (s.equals(strDig[27])) {prt.setJob(jobWarnReset);}
				else if (s.equals(strDig[28])) {prt.setJob(jobLayoutUp);}
				else if (s.equals(strDig[29])) {prt.setJob(jobLayoutDn);}
				else if (s.equals(strDig[30])) {prt.setJob(jobLayout1);}
				else if (s.equals(strDig[31])) {prt.setJob(jobLayout2);}
				else if (s.equals(strDig[32])) {prt.setJob(jobLayout3);}
				else if (s.equals(strDig[33])) {prt.setJob(jobLayout4);}
				else if (s.equals(strDig[34])) {prt.setJob(jobLayout5);}
				else if (s.equals(strDig[35])) {prt.setJob(jobLayout6);}
				else if (s.equals(strDig[36])) {prt.setJob(jobLayout7);}
				else if (s.equals(strDig[37])) {prt.setJob(jobLayout8);}
				else if (s.equals(strDig[38])) {prt.setJob(jobLayout9);}
				else if (s.equals(strDig[39])) {prt.setJob(jobChklstR);}
				else if (s.equals(strDig[40])) {prt.setJob(jobChklstV);}
				else if (s.equals(strDig[41])) {
					// The Part's cutoffIfPushed picks which of the two fuel jobs is used. setJob
					// clears isFuelCtrl, so checkFuelCutoffGui, which sets it again, has to come
					// second.
					prt.setJob(prt.cutoffIfPushed ? jobFuelCutoff1 : jobFuelRun1);
					prt.checkFuelCutoffGui(true);
				} else if (s.equals(strDig[42])) {
					prt.setJob(prt.cutoffIfPushed ? jobFuelCutoff2 : jobFuelRun2);
					prt.checkFuelCutoffGui(true);
				} else if (s.equals(strDig[43])) {
					prt.setJob(prt.cutoffIfPushed ? jobFuelCutoff3 : jobFuelRun3);
					prt.checkFuelCutoffGui(true);
				} else if (s.equals(strDig[44])) {
					prt.setJob(prt.cutoffIfPushed ? jobFuelCutoff4 : jobFuelRun4);
					prt.checkFuelCutoffGui(true);
				}
				tiller = 0;
				tillDir = 0;
			}});
		}
	}

	/**
	 * These four jobs get the left/right button labels in AxisFrame and count as non-sliders, so
	 * they have a dead zone.
	 */
	static boolean isLateralAxis(Job j) {
		return j == jobRud || j == jobAil || j == jobAilAndTill || j == jobTiller;
	}
	
	/**
	 * Every other job, jobNull included, counts as a slider: no dead zone, and the axis frame
	 * offers centring at 50% instead of tolerance controls.
	 */
	static boolean isSlider(Job j) {
		return isLateralAxis(j) == false && j != jobEle;
	}

	// ================================================= Axis calibration frame ====================================================

	static class AxisFrame extends JFrame {

		/**
		 * One row of the axis frame. copyFwd, copyCtr and copyAft edit jobRef's min, mid and max,
		 * and setValue and pop tell them apart by identity.
		 */
		class CopyVal {
			int val;
			JButton butt = new JButton();
			JTextField txt = new JTextField("---");

			/**
			 * Leaving the field commits its text; text that is not an integer reverts to the
			 * stored val.
			 */
			class FocusJobCopy extends FocusAdapter {public void focusLost(FocusEvent e) {
				String s = txt.getText();
				try {
					setValue(Integer.parseInt(s));
				} catch (Exception ee) {
					setValue(val);
				}
			}}; FocusJobCopy focusJobCopy = new FocusJobCopy();

			void setValue(int i) {
				// Clamped to -1000..1000 thousandths, and each change recomputes the job's factors
				// with setNeutral. Example: 1500 becomes 1000, stored as 1.0.
				val = i < -1000 ? -1000 : i > 1000 ? 1000 : i;
				txt.setText(Integer.toString(val));
				if (this == copyFwd) {
					jobRef.min = val * 0.001f;
					jobRef.setNeutral(isSlider(jobRef));
				} else if (this == copyCtr) {
					jobRef.mid = val * 0.001f;
					jobRef.setNeutral(isSlider(jobRef));
				} else {
					jobRef.max = val * 0.001f;
					jobRef.setNeutral(isSlider(jobRef));
				}
			}

			CopyVal() {
				Action acAssign = new AbstractAction() {public void actionPerformed(ActionEvent e) {
					// Copies the latest live input, in thousandths, from the enclosing frame.
					CopyVal.this.setValue(in);
				}};
				butt.setAction(acAssign);
				butt.setRolloverEnabled(false);

				Action acCopy = new AbstractAction() {public void actionPerformed(ActionEvent evt) {
					// Enter moves focus away, which fires focusLost and so commits the text.
					txt.transferFocus();
				}};
				txt.addActionListener(acCopy);
				txt.addFocusListener(focusJobCopy);
				txt.setHorizontalAlignment(SwingConstants.CENTER);
			}

			/**
			 * Loads the row from jobRef; the float is truncated, so 0.9996 shows as 999.
			 */
			void pop() {
				if (this == copyFwd) {
					butt.setText("<html>Copy to <b><font color=#871189> " + (isLateralAxis(jobRef) ? "full left" : "full forward"));
					setValue((int) (jobRef.min * 1000.0f));
				} else if (this == copyCtr) {
					butt.setText("<html>Copy to <b><font color=#871189> center");
					setValue((int) (jobRef.mid * 1000.0f));
				} else {
					butt.setText("<html>Copy to <b><font color=#871189> " + (isLateralAxis(jobRef) ? "full right" : "full aft"));
					setValue((int) (jobRef.max * 1000.0f));
				}
			}
		}

		CopyVal copyFwd = new CopyVal();
		CopyVal copyCtr = new CopyVal();
		CopyVal copyAft = new CopyVal();
		JLabel labUsbVal = new JLabel("---");
		JLabel labTol = new JLabel("Center tolerance:");
		JTextField txtTol = new JTextField("200");
		JButton buttDetect = new JButton();
		JButton buttSetCtr = new JButton();
		JPanel panFwd = new JPanel();
		JPanel panCtr = new JPanel();
		JPanel panAft = new JPanel();
		JPanel panTxtTol = new JPanel();
		JPanel panButDet = new JPanel();
		StringBuilder sbIn = new StringBuilder("<html><b><font color=#871189> ");
		/**
		 * Latest input in thousandths, set by updateIndicator.
		 */
		int in;
		int tol = 0;
		/**
		 * One of DET_OFF, DET_ARM or DET_RUN.
		 */
		int tolDetectPhase;
		/**
		 * In DET_ARM the input at arming time; in DET_RUN it is reused as the current distance
		 * from the centre.
		 */
		int startVal;
		static final int DET_OFF = 0;
		static final int DET_ARM = 1;
		static final int DET_RUN = 2;
		Color txtTolCol = new Color(0, 0, 0);
		/**
		 * The Job this frame edits; popFrame sets it before the rows and tolerance are loaded.
		 */
		Job jobRef = null;
		boolean positioned = false;

		/**
		 * On text that is not an integer, the current tolerance is written back.
		 */
		class FocusJobSize extends FocusAdapter {public void focusLost(FocusEvent e) {
			String s = txtTol.getText();
			try {
				setTol(Integer.parseInt(s));
			} catch (Exception ee) {
				setTol(tol);
			}
		}}; FocusJobSize focusJobTol = new FocusJobSize();

		/**
		 * Places the frame relative to the instructor window only on the first opening, so a later
		 * move by the user is kept.
		 */
		void initLocation() {
			if (!positioned) {
				positioned = true;
				setLocation(Preferences.instrucX - 300, Preferences.instrucY + 300);
			}
		}

		/**
		 * Caps the value at jobRef.maxTol, stores it as the job's neutral and recomputes the
		 * factors. Example: maxTol 900 and an entry of 950 give tol 900 and neutral 0.9.
		 */
		void setTol(int i) {
			if (i > jobRef.maxTol) {i = jobRef.maxTol;}
			float f = i * 0.001f;
			jobRef.neutral = f;
			jobRef.setNeutral(isSlider(jobRef));
			tol = i;
			txtTol.setText(Integer.toString(tol));
		}

		void updateIndicator(float v) {
			in = (int) (v * 1000.0f);
			// Keeps the 29-character markup prefix and appends the new number.
			sbIn.delete(29, sbIn.length()).append(in);
			labUsbVal.setText(sbIn.toString());

			// Armed detector starts when the input reaches or crosses the center
			if (tolDetectPhase == DET_ARM && (in == copyCtr.val || startVal > copyCtr.val && in < copyCtr.val
					|| startVal < copyCtr.val && in > copyCtr.val)) {
				setDetector(DET_RUN);
			} else if (tolDetectPhase == DET_RUN) {
				// While running, the tolerance grows to the largest distance from the centre seen.
				// Example: centre 20 and readings 35, 5, 48 give 15, 15, then 28.
				startVal = Math.abs(in - copyCtr.val);
				if (startVal > tol) {
					setTol(startVal);
				}
			}
		}

		/**
		 * Each phase sets its label, text colour and button text; arming and running both reset
		 * the tolerance to 0.
		 */
		void setDetector(int p) {
			tolDetectPhase = p;
			if (p == DET_OFF) {
				labTol.setText("Center tolerance is:");
				txtTol.setForeground(txtTolCol);
				buttDetect.setText("Detect tolerance");
			} else if (p == DET_ARM) {
				startVal = in;
				setTol(0);
				labTol.setText("<html><b><font color=#003399>Please center<br>\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\tthe hardware . . .");
				txtTol.setForeground(new Color(0x003399));
				buttDetect.setText("<html><font color=#003399>Stop detector");
			} else {
				setTol(0);
				labTol.setText("<html><b><font color=#BB0000>Please shake the<br>hardware gently . . .");
				txtTol.setForeground(new Color(0xBB0000));
				buttDetect.setText("<html><font color=#BB0000>Stop detector");
			}
		}

		/**
		 * Toggles the window: a call while it is open only hides it. The detector is switched off
		 * either way.
		 */
		void popFrame(Job j, String s) {
			setDetector(DET_OFF);
			if (!isVisible()) {
				jobRef = j;
				copyFwd.pop();
				copyCtr.pop();
				copyAft.pop();
				setTol((int) (j.neutral * 1000.0f));
				updateIndicator(j.newFloat);
				setTitle(s + " calibration");
				initLocation();

				panFwd.removeAll();
				panCtr.removeAll();
				panAft.removeAll();
				panFwd.add(copyFwd.butt);
				panFwd.add(copyFwd.txt);
				panCtr.add(copyCtr.butt);
				panCtr.add(copyCtr.txt);
				panAft.add(copyAft.butt);
				panAft.add(copyAft.txt);
				// Non-slider jobs show the tolerance label, field and detector; slider jobs show
				// the centring button, with empty panels filling the other rows.
				if (!isSlider(jobRef)) {
					panFwd.add(labTol);
					panCtr.add(panTxtTol);
					panAft.add(panButDet);
				} else {
					panFwd.add(new JPanel());
					panCtr.add(buttSetCtr);
					panAft.add(new JPanel());
				}
				panFwd.validate(); panCtr.validate(); panAft.validate();
				panFwd.repaint(); panCtr.repaint(); panAft.repaint();
				setVisible(true);
			} else {
				setVisible(false);
			}
		}

		AxisFrame() {
			setPreferredSize(new Dimension(600, 400));
			setResizable(false);

			Action acTol = new AbstractAction() {public void actionPerformed(ActionEvent evt) {
				txtTol.transferFocus();
			}};
			txtTol.addActionListener(acTol);
			txtTol.addFocusListener(focusJobTol);
			txtTolCol = txtTol.getForeground();

			Action acDetect = new AbstractAction("Detect tolerance") {public void actionPerformed(ActionEvent e) {
				if (tolDetectPhase == DET_OFF) {
					// If the input already sits on the centre value, detection runs at once;
					// otherwise it arms and waits for the input to reach the centre.
					setDetector(in == copyCtr.val ? DET_RUN : DET_ARM);
				} else {
					setDetector(DET_OFF);
				}
			}};
			buttDetect.setAction(acDetect);
			buttDetect.setRolloverEnabled(false);

			Action acSetCtr = new AbstractAction("Center at 50%") {public void actionPerformed(ActionEvent e) {
				// Example: min -0.8 and max 1.0 give 1.0 + (-1.8) × 0.5 = 0.1, so mid becomes 100.
				copyCtr.setValue((int) ((jobRef.max + (jobRef.min - jobRef.max) * 0.5f) * 1000.0f));
			}};
			buttSetCtr.setAction(acSetCtr);
			buttSetCtr.setRolloverEnabled(false);

			Action acClose = new AbstractAction("Close") {public void actionPerformed(ActionEvent e) {
				AxisFrame.this.setVisible(false);
			}};
			JButton buttClose = new JButton(acClose);
			buttClose.setRolloverEnabled(false);

			JPanel panAll = new JPanel();
			JPanel panUsb = new JPanel();
			JPanel panClose = new JPanel();
			panAll.setLayout(new GridLayout(0, 1));
			panAll.setBorder(BorderFactory.createEmptyBorder(10, 10, 20, 10));
			panUsb.setLayout(new GridLayout(1, 0));
			panFwd.setLayout(new GridLayout(1, 0));
			panCtr.setLayout(new GridLayout(1, 0));
			panAft.setLayout(new GridLayout(1, 0));
			panFwd.setBorder(BorderFactory.createEmptyBorder(15, 0, 15, 0));
			panCtr.setBorder(BorderFactory.createEmptyBorder(15, 0, 15, 0));
			panAft.setBorder(BorderFactory.createEmptyBorder(15, 0, 15, 0));
			JLabel labFromUsb = new JLabel("USB value to be copied:");
			labFromUsb.setHorizontalAlignment(SwingConstants.RIGHT);
			labTol.setHorizontalAlignment(SwingConstants.CENTER);
			labTol.setVerticalAlignment(SwingConstants.BOTTOM);
			labUsbVal.setHorizontalAlignment(SwingConstants.CENTER);
			txtTol.setHorizontalAlignment(SwingConstants.CENTER);
			panClose.setLayout(new GridLayout(1, 0));
			panTxtTol.setLayout(new GridLayout(1, 0));
			panButDet.setLayout(new GridLayout(1, 0));
			panTxtTol.setBorder(BorderFactory.createEmptyBorder(0, 35, 0, 0));
			panButDet.setBorder(BorderFactory.createEmptyBorder(0, 35, 0, 0));
			panClose.setBorder(BorderFactory.createEmptyBorder(15, 244, 15, 244));
			panTxtTol.add(txtTol);
			panButDet.add(buttDetect);
			panClose.add(buttClose);
			panUsb.add(labFromUsb);
			panUsb.add(labUsbVal);
			panUsb.add(new JPanel());
			panAll.add(panUsb);
			panAll.add(panFwd);
			panAll.add(panCtr);
			panAll.add(panAft);
			panAll.add(panClose);
			add(panAll);
			pack();
			setVisible(false);

			if (!Core.isMacOs) {
				Toolkit tk = getToolkit();
				Image image = tk.getImage("Visuals/iconWinB.gif");
				// Polls every 100 ms until the toolkit reports the icon fully loaded or failed; the
				// constructor waits until then.
				while (!tk.prepareImage(image, -1, -1, this)
						&& (tk.checkImage(image, -1, -1, this) & (ImageObserver.ERROR | ImageObserver.ABORT)) == 0) {
					try {Thread.sleep(100);} catch (Exception e) {}
				}
				setIconImage(image);
			}
		}
	}

	// Flaps ----------------------------------------------------------------------------

	static Job jobFlaps = new Job() {

		// The two start values differ, so the first process call always writes to the flap-lever
		// queue.
		int flapAx = 99999;
		int flapAxEx = 7777;

		// Detents are tested from UP to 30 and the first match wins; an input between detents
		// leaves flapAx at the last detent, and the lever queue is written only when flapAx
		// changes.
		void process(float v) {
			if (flapframe.detUp.isIn(v)) {
				flapAx = 0;
			} else if (flapframe.det01.isIn(v)) {
				flapAx = 1;
			} else if (flapframe.det05.isIn(v)) {
				flapAx = 2;
			} else if (flapframe.det10.isIn(v)) {
				flapAx = 3;
			} else if (flapframe.det20.isIn(v)) {
				flapAx = 4;
			} else if (flapframe.det25.isIn(v)) {
				flapAx = 5;
			} else if (flapframe.det30.isIn(v)) {
				flapAx = 6;
			}

			if (flapAxEx != flapAx) {
				flapAxEx = flapAx;
				Glob.qh[Glob.qFlapLever].transfer(flapAx, 'w', 1);
			}
		}}; // map to 0 up .. 6 max

	// ================================================= Global stuff ====================================================

	static final int PARTMAX = 256;
	static final int DEVICE_IDX_MAX = 64;

	// ================================================= Flap lever calibration frame ====================================================

	static class FlapFrame extends JFrame {

		/**
		 * One flap detent window from imin to imax in thousandths, with its assign button and
		 * range label.
		 */
		class Detent {
			int id;
			int imin;
			int imax;
			float fmin;
			float fmax;
			JPanel pan = new JPanel();
			JLabel lab = new JLabel();
			JButton butt = new JButton();

			/**
			 * Strict bounds: a value exactly on an edge lies outside.
			 */
			boolean isIn(float f) {
				return f > fmin && f < fmax;
			}

			/**
			 * Both ends are clamped to -1000..1000; if mi exceeds ma, no value lies inside.
			 */
			void setValues(int mi, int ma) {
				if (mi < -1000) {mi = -1000;} else if (mi > 1000) {mi = 1000;}
				if (ma < -1000) {ma = -1000;} else if (ma > 1000) {ma = 1000;}
				imin = mi;
				imax = ma;
				fmin = imin * 0.001f;
				fmax = imax * 0.001f;
				lab.setText("<html>" + imin + " &nbsp;. . .&nbsp; " + imax);
			}

			void setButt(String s) {
				Action acAssign = new AbstractAction("<html>Assign to <b><font color=#871189> " + s) {public void actionPerformed(ActionEvent e) {
					// Copies the sector the frame currently shows, the live input ± halfSize.
					Detent.this.setValues(FlapFrame.this.min, FlapFrame.this.max);
				}};
				butt.setAction(acAssign);
			}

			Detent(int i, int mi, int ma) {
				id = i;
				pan.setLayout(new GridLayout(1, 0));
				pan.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
				lab.setHorizontalAlignment(SwingConstants.CENTER);
				pan.add(butt);
				pan.add(lab);
				butt.setRolloverEnabled(false);
				setValues(mi, ma);
			}
		}

		/**
		 * Default windows in thousandths; inputs in the gaps between them match no detent.
		 */
		Detent detUp = new Detent(0, 900, 1000);
		Detent det01 = new Detent(1, 600, 800);
		Detent det05 = new Detent(5, 300, 500);
		Detent det10 = new Detent(10, -100, 100);
		Detent det20 = new Detent(20, -500, -300);
		Detent det25 = new Detent(25, -800, -600);
		Detent det30 = new Detent(30, -1000, -900);
		JLabel labUsbVal = new JLabel("---");
		JLabel labUsbSector = new JLabel("---");
		JTextField txt = new JTextField("200");
		StringBuilder sbIn = new StringBuilder("<html><b> ");
		StringBuilder sb = new StringBuilder("<html><b><font color=#871189> ");
		int in;
		int min;
		int max;
		/**
		 * Half the sector width in thousandths.
		 */
		int halfSize = 100;
		boolean positioned = false;

		class FocusJobSize extends FocusAdapter {public void focusLost(FocusEvent e) {
			String s = txt.getText();
			try {
				updateHalfSize(Integer.parseInt(s));
			} catch (Exception ee) {
				txt.setText(Integer.toString(halfSize * 2));
			}
		}}; FocusJobSize focusJobSize = new FocusJobSize();

		void initLocation() {
			if (!positioned) {
				positioned = true;
				setLocation(Preferences.instrucX + 450, Preferences.instrucY - 30);
			}
		}

		/**
		 * Clamps the width to 30..300 and halves it by integer division, so 151 gives 75 and the
		 * field then shows 150.
		 */
		void updateHalfSize(int i) {
			if (i < 30) {i = 30;} else if (i > 300) {i = 300;}
			halfSize = i / 2;
			txt.setText(Integer.toString(halfSize * 2));
			updateIndicators();
		}

		/**
		 * Only stores the value; goJobbing calls updateIndicators separately while the frame is
		 * visible.
		 */
		void updateInput(float v) {
			in = (int) (v * 1000.0f);
		}

		void updateIndicators() {
			sbIn.delete(9, sbIn.length()).append(in);
			labUsbVal.setText(sbIn.toString());
			// The sector is in ± halfSize, clipped to ±1000. Example: in 950 with halfSize 100
			// gives 850 to 1000.
			int mi = in - halfSize;
			int ma = in + halfSize;
			if (mi < -1000) {mi = -1000;}
			if (ma > 1000) {ma = 1000;}
			min = mi;
			max = ma;
			sb.delete(29, sb.length());
			sb.append(min).append(" &nbsp;. . .&nbsp; ").append(max);
			labUsbSector.setText(sb.toString());
		}

		FlapFrame() {
			halfSize = 100;

			Action acSize = new AbstractAction() {public void actionPerformed(ActionEvent evt) {
				txt.transferFocus();
			}};
			txt.addActionListener(acSize);
			txt.addFocusListener(focusJobSize);

			detUp.setButt("UP");
			det01.setButt("&nbsp; 1");
			det05.setButt("&nbsp; 5");
			det10.setButt("10");
			det20.setButt("20");
			det25.setButt("25");
			det30.setButt("30");

			Action acClose = new AbstractAction("Close") {public void actionPerformed(ActionEvent e) {
				FlapFrame.this.setVisible(false);
			}};
			JButton buttClose = new JButton(acClose);
			buttClose.setRolloverEnabled(false);

			setTitle("Flap lever calibration");
			setPreferredSize(new Dimension(440, 600));
			setResizable(false);

			JPanel panAll = new JPanel();
			JPanel panUsb = new JPanel();
			JPanel panSize = new JPanel();
			JPanel panSizeTxt = new JPanel();
			JPanel panToBeAsgnd = new JPanel();
			JPanel panClose = new JPanel();
			panAll.setLayout(new GridLayout(0, 1));
			panAll.setBorder(BorderFactory.createEmptyBorder(10, 10, 20, 10));
			panUsb.setLayout(new GridLayout(1, 0));
			panSize.setLayout(new GridLayout(1, 0));
			panSizeTxt.setLayout(new GridLayout(1, 0));
			panSizeTxt.setBorder(BorderFactory.createEmptyBorder(7, 65, 7, 65));
			panToBeAsgnd.setLayout(new GridLayout(1, 0));
			JLabel labFromUsb = new JLabel("From USB:");
			JLabel labSize = new JLabel("Sector size:");
			JLabel labToBeAsgnd = new JLabel("Sector to be assigned:");
			labFromUsb.setHorizontalAlignment(SwingConstants.RIGHT);
			labSize.setHorizontalAlignment(SwingConstants.RIGHT);
			labToBeAsgnd.setHorizontalAlignment(SwingConstants.RIGHT);
			labUsbVal.setHorizontalAlignment(SwingConstants.CENTER);
			labUsbSector.setHorizontalAlignment(SwingConstants.CENTER);
			txt.setHorizontalAlignment(SwingConstants.CENTER);
			panSizeTxt.add(txt);
			panClose.setLayout(new GridLayout(1, 0));
			panClose.setBorder(BorderFactory.createEmptyBorder(13, 165, 0, 165));
			panClose.add(buttClose);
			panUsb.add(labFromUsb);
			panUsb.add(labUsbVal);
			panAll.add(panUsb);
			panSize.add(labSize);
			panSize.add(panSizeTxt);
			panAll.add(panSize);
			panToBeAsgnd.add(labToBeAsgnd);
			panToBeAsgnd.add(labUsbSector);
			panAll.add(panToBeAsgnd);
			panAll.add(detUp.pan);
			panAll.add(det01.pan);
			panAll.add(det05.pan);
			panAll.add(det10.pan);
			panAll.add(det20.pan);
			panAll.add(det25.pan);
			panAll.add(det30.pan);
			panAll.add(panClose);
			add(panAll);
			updateIndicators();
			pack();

			if (!Core.isMacOs) {
				Toolkit tk = getToolkit();
				Image image = tk.getImage("Visuals/iconWinB.gif");
				while (!tk.prepareImage(image, -1, -1, this)
						&& (tk.checkImage(image, -1, -1, this) & (ImageObserver.ERROR | ImageObserver.ABORT)) == 0) {
					try {Thread.sleep(100);} catch (Exception e) {}
				}
				setIconImage(image);
			}
		}
	}

	/**
	 * One row of the USB list for one device component or one hat direction; it holds the
	 * selection box, a live value label and the Job assigned.
	 */
	static class Part extends PPanel {
		boolean isAna;
		boolean isFuelCtrl;
		boolean cutoffIfPushed;
		Identifier id;
		int ofDevice;
		PPanel panMid = new PPanel();
		PPanel panNeutralStuff = new PPanel();
		Combo combo;
		PLabel labPartName;
		PLabel labValue = new PLabel("", SwingConstants.CENTER);
		PTextField txtNeutral = new PTextField("0");
		PButton flapButt;
		PButton axisButt;
		PCheckBox chkRunIfPushed = new PCheckBox("Run if pushed");

		/**
		 * Points at a shared static Job, so calibration and output state belong to the job, not to
		 * this row.
		 */
		Job job = jobNull;
		/**
		 * The first setJob call, made by the constructor, runs the one-time auto-assignment
		 * instead of taking its argument.
		 */
		boolean autoAssign = true; // runs only once
		/**
		 * 0 for non-hat parts; for hat parts a multiple of 0.125 up to 1.0, the value JInput
		 * reports for the direction this part stands for.
		 */
		float povFloat;

		class FocusJob extends FocusAdapter {public void focusLost(FocusEvent e) {
			processNeutralEntry(txtNeutral.getText());
		}}; FocusJob focusJob = new FocusJob();

		Part(String name, Identifier identifier, boolean isA, int devIdx) {
			id = identifier;
			if (identifier == Axis.POV) {
				staticPovFloat = staticPovFloat % 1.0f + 0.125f; // one eighth per hat direction
				povFloat = staticPovFloat;
			}
			isAna = isA;
			combo = isA ? new ComboAna(this) : new ComboDig(this);
			ofDevice = devIdx;

			// Prepare the part's label

			if (name.length() > 28) {
				// Device names are cut to 28 characters.
				name = name.substring(0, 28);
			}

			if (povFloat > 0.0f) {
				// The hat label shows povFloat × 8, so the eight directions are numbered 1 to 8.
				labPartName = new PLabel("<html>" + ++staticSeq + ". <small>" + name + " - hat " + Integer.toString((int) (povFloat * 8.0f)));
			} else {
				String s = identifier.toString();
				if (name.length() + s.length() > 40) {
					// Cuts the end of the identifier text so that name and identifier fit in 40
					// characters together. Example: a 28-character name with a 15-character
					// identifier loses 3 identifier characters.
					s = s.substring(0, s.length() - (name.length() + s.length() - 40)); // shorten it a little
				}
				labPartName = new PLabel("<html>" + ++staticSeq + ". <small>" + name + " - " + s);
			}

			// Go

			setLayout(new GridLayout(1, 0));
			setBorder(BorderFactory.createEmptyBorder(0, 8, 0, 0));
			panMid.setLayout(new GridLayout(1, 0));
			panNeutralStuff.setLayout(new GridLayout(1, 0));

			txtNeutral.setHorizontalAlignment(SwingConstants.RIGHT);

			// Populate
						
			add(labPartName);
			// Analog non-hat parts get both calibrate buttons; checkAnalogCalibGui decides which
			// one is shown.
			if (isAna && povFloat == 0.0f) {
				
				panMid.add(panNeutralStuff);
				panMid.add(labValue);
				labValue.setText("0");
				
				Action acFlap = new AbstractAction("Calibrate") {public void actionPerformed(ActionEvent e) {
					flapframe.updateIndicators();
					flapframe.initLocation();
					flapframe.setVisible(!flapframe.isVisible());
				}};
				flapButt = new PButton(acFlap);
				
				Action acAxis = new AbstractAction("Calibrate") {public void actionPerformed(ActionEvent e) {
					// Opens the axis frame for whatever job is assigned at click time, titled with
					// its list text.
					axisframe.popFrame(job, combo.comb.getSelectedItem().toString());
				}};
				axisButt = new PButton(acAxis);
			} else {
				panMid.add(panNeutralStuff);
				panMid.add(labValue);
				
				ItemListener listenFuelCtrl = new ItemListener() {public void itemStateChanged(ItemEvent e) {
					// A ticked box means run when pushed, so cutoffIfPushed is its inverse; an
					// assigned fuel job is swapped for its partner job on the same switch.
					cutoffIfPushed = !(e.getStateChange() == ItemEvent.SELECTED);

					if (job == jobFuelCutoff1 || job == jobFuelRun1) {
						job = cutoffIfPushed ? jobFuelCutoff1 : jobFuelRun1;
					}
					if (job == jobFuelCutoff2 || job == jobFuelRun2) {
						job = cutoffIfPushed ? jobFuelCutoff2 : jobFuelRun2;
					}
					if (job == jobFuelCutoff3 || job == jobFuelRun3) {
						job = cutoffIfPushed ? jobFuelCutoff3 : jobFuelRun3;
					}
					if (job == jobFuelCutoff4 || job == jobFuelRun4) {
						job = cutoffIfPushed ? jobFuelCutoff4 : jobFuelRun4;
					}
				}};
				chkRunIfPushed.addItemListener(listenFuelCtrl);
			}
			// This first call triggers the auto-assignment.
			setJob(jobNull);
			add(panMid);
			add(combo.comb);

			// Events

			txtNeutral.setToolTipText("<html>Enter a positive value. It will be applied<br>to the negative direction as well.");

			Action acNeutral = new AbstractAction() {public void actionPerformed(ActionEvent evt) {
				txtNeutral.transferFocus();
			}};
			txtNeutral.addActionListener(acNeutral);
			txtNeutral.addFocusListener(focusJob);
		}

		/**
		 * Shows the flap calibrate button for jobFlaps, the axis calibrate button for other analog
		 * parts, and the neutral panel for the rest.
		 */
		void checkAnalogCalibGui() {
			panMid.removeAll();
			if (job == jobFlaps) {
				panMid.add(flapButt);
			} else if (isAna) {
				panMid.add(axisButt);
			} else {
				panMid.add(panNeutralStuff);
			}
			panMid.add(labValue);
			panMid.validate(); panMid.repaint();
		}

		/**
		 * Swaps the middle panel between the Run-if-pushed box and the neutral panel; the box is
		 * set from cutoffIfPushed, so it matches the current fuel job.
		 */
		void checkFuelCutoffGui(boolean fuel) {
			panMid.removeAll();
			if (fuel) {
				isFuelCtrl = true;
				chkRunIfPushed.setSelected(!cutoffIfPushed);
				panMid.add(chkRunIfPushed);
			} else {
				isFuelCtrl = false;
				panMid.add(panNeutralStuff);
			}
			panMid.add(labValue);
			panMid.validate(); panMid.repaint();
		}

		/**
		 * 'F' means cut off when pushed. cutoffIfPushed is set before the index is selected, since
		 * ComboDig's listener reads it when choosing a fuel job.
		 */
		void setFuelCtrlFromPref(char c, int prfIdx) {
			if (prfIdx < 0) {prfIdx = 0;} else if (prfIdx > 44) {prfIdx = 44;}
			cutoffIfPushed = c == 'F';
			chkRunIfPushed.setSelected(!cutoffIfPushed);
			combo.comb.setSelectedIndex(prfIdx);
		}

		/**
		 * Restores a saved calibration in thousandths once the selection has produced a job;
		 * nothing is set for jobNull or for digital parts.
		 */
		void setCornersFromPref(int min, int mid, int max, int neutral, int prfIdx) {
			if (isAna) {
				if (prfIdx < 0) {prfIdx = 0;} else if (prfIdx > 22) {prfIdx = 22;}
				combo.comb.setSelectedIndex(prfIdx);
				if (job != jobNull) {
					if (min < -1000) {min = -1000;} else if (min > 1000) {min = 1000;}
					if (max < -1000) {max = -1000;} else if (max > 1000) {max = 1000;}

					if (neutral < 0) {neutral = 0;}

					int tol;
					// mid is clamped between the ends, and the tolerance may not exceed the
					// shorter side. Example: min -900, mid 100, max 1000 gives tol = min(900,
					// 1000) = 900, so a saved neutral of 950 becomes 900.
					if (min > max) {
						if (mid > min) {
							mid = min;
						} else if (mid < max) {
							mid = max;
						}
						tol = min - mid;
						if (tol > -max + mid) {tol = -max + mid;}
					} else {
						if (mid > max) {
							mid = max;
						} else if (mid < min){
							mid = min;
						}
						tol = max - mid;
						if (tol > -min + mid) {tol = -min + mid;}
					}
					if (neutral > tol) {neutral = tol;}

					job.min = min * 0.001f;
					job.mid = mid * 0.001f;
					job.max = max * 0.001f;

					job.neutral = neutral * 0.001f;
					job.setNeutral(isSlider(job));
				}
				checkAnalogCalibGui();
			}
		}

		void setDataFromPref(boolean prefAna, int neutralVal, int prfIdx) {
			// A saved entry of the other kind, analog or digital, is ignored.
			if (prefAna != isAna) {
				return;
			}
			if (isAna) {
				if (prfIdx < 0) {prfIdx = 0;} else if (prfIdx > 22) {prfIdx = 22;}
				combo.comb.setSelectedIndex(prfIdx);
				if (job == jobNull) {
					return;
				}
				
				// The sign of the saved value holds the reversal, and its magnitude, capped at
				// 500, the neutral. Example: -200 gives reversed, neutral 0.2 and sliderFac 1.25.
				job.reversed = neutralVal < 0;
				if (neutralVal < 0) {
					neutralVal = -neutralVal;
				}
				if (neutralVal > 500) {
					neutralVal = 500;
				}
				job.neutral = neutralVal * 0.001f;
				job.sliderFac = 1000.0f / (1000.0f - (float) neutralVal);
				checkAnalogCalibGui();
				txtNeutral.setText(Integer.toString(job.reversed ? -neutralVal : neutralVal));
				
				// Calibration is reset to the full range in the saved orientation. midHi, midLo
				// and both factors are set directly rather than through setNeutral, so axing has
				// no dead zone until setNeutral next runs.
				job.max = job.reversed ? -1.0f : 1.0f;
				job.min = job.reversed ? 1.0f : -1.0f;
				job.mid = 0.0f;

				job.midHi = 0.0f;
				job.midLo = 0.0f;
				job.facHi = 1.0f;
				job.facLo = 1.0f;
				job.maxTol = 1;

			} else {
				if (prfIdx < 0) {prfIdx = 0;} else if (prfIdx > 44) {prfIdx = 44;}
				combo.comb.setSelectedIndex(prfIdx);
				checkFuelCutoffGui(false);
			}
		}

		/**
		 * Parses the neutral field: the sign selects reversal and the magnitude, capped at 500
		 * thousandths, sets neutral and sliderFac. Text that fails to parse leaves the job
		 * unchanged, and the field is rewritten from it.
		 */
		void processNeutralEntry(String s) { // used by focusJob
			int v = (int) (job.neutral * 1000.0f);
			try {
				v = Integer.parseInt(s);
				job.reversed = v < 0;
				if (v < 0) {
					v = -v;
				}
				if (v > 500) {
					v = 500;
				}				
				job.neutral = v * 0.001f;
				job.sliderFac = 1000.0f / (1000.0f - (float) v);

				checkAnalogCalibGui();

			} catch (NumberFormatException nex) {

			} catch (StringIndexOutOfBoundsException e) {}
			
			// Example: "-120" sets reversed, neutral 0.12 and sliderFac 1000 / 880 ≈ 1.136, and
			// shows -120 again.
			txtNeutral.setText(Integer.toString(job.reversed ? -v : v));
			}

		/**
		 * A hat value of 0 (centred) releases every assigned hat part, a value equal to this
		 * part's povFloat presses it, and any other value is ignored by this part.
		 */
		void povAction(float f) {
			if (job == jobNull || povFloat <= 0.0f)
				return;
			if (f == 0.0f) {
				job.process(0.0f);

			} else if (povFloat == f) {
				job.process(1.0f);
			}
		}

		void setJob(Job j) {
			// The neutral is carried over from the previous job to the new one, on the
			// auto-assignment pass as well.
			j.neutral = job.neutral;

			if (autoAssign) {
				autoAssign = false;

				if (isAna) {
					// Auto-assignment by component identifier; occupied keeps a later part from
					// taking a function already given away, and a part that matches nothing stays
					// on jobNull.
					if (!jobAil.occupied && (id == Axis.X || id == Axis.RX || id == Axis.X_FORCE || id == Axis.RX_FORCE)) {
						job = jobAil;
						combo.comb.setSelectedIndex(2);
						jobAil.occupied = true;
					} else if (!jobEle.occupied && (id == Axis.Y || id == Axis.RY || id == Axis.Y_FORCE || id == Axis.RY_FORCE)) {
						job = jobEle;
						combo.comb.setSelectedIndex(1);
						jobEle.occupied = true;
					} else if (!jobRud.occupied && (id == Axis.RZ || id == Axis.RZ_FORCE)) {
						job = jobRud;
						combo.comb.setSelectedIndex(17);
						jobRud.occupied = true; 

					} else if (!jobAllReversers.occupied && (id == Axis.SLIDER || id == Axis.SLIDER_FORCE)) {
						job = jobAllReversers;
						combo.comb.setSelectedIndex(12);
						jobAllReversers.occupied = true;
					}

				} else {
					if (!jobStabTrimDnCp.occupied && id == Button._0) {
						job = jobStabTrimDnCp;
						combo.comb.setSelectedIndex(2);
						jobStabTrimDnCp.occupied = true;

					} else if (!jobStabTrimUpCp.occupied && id == Button._1) {
						job = jobStabTrimUpCp;
						combo.comb.setSelectedIndex(1);
						jobStabTrimUpCp.occupied = true;

					} else if (!jobFlapsUp.occupied && id == Button._2) {
						job = jobFlapsUp;
						combo.comb.setSelectedIndex(15); // Flaps UP
						jobFlapsUp.occupied = true;

					} else if (!jobFlapsDn.occupied && id == Button._3) {
						job = jobFlapsDn;
						combo.comb.setSelectedIndex(16); // Flaps DN
						jobFlapsDn.occupied = true;

					} else if (!jobGear.occupied && id == Button._4) {
						job = jobGear;
						combo.comb.setSelectedIndex(17); // Gear cycle
						jobGear.occupied = true;

					} else if (!jobChronoL.occupied && id == Button._5) {
						job = jobChronoL;
						combo.comb.setSelectedIndex(25); // Chrono Capt
						jobChronoL.occupied = true;

					} else if (!jobWarnReset.occupied && id == Button._6) {
						job = jobWarnReset;
						combo.comb.setSelectedIndex(27); // Warning reset switches
						jobWarnReset.occupied = true;

					} else if (!jobLayout1.occupied && id == Button._7) {
						job = jobLayout1;
						combo.comb.setSelectedIndex(30); // Layout 1
						jobLayout1.occupied = true;

					} else if (!jobLayout2.occupied && id == Button._8) {
						job = jobLayout2;
						combo.comb.setSelectedIndex(31); // Layout 2
						jobLayout2.occupied = true;

					} else if (!jobLayout3.occupied && id == Button._9) {
						job = jobLayout3;
						combo.comb.setSelectedIndex(32); // Layout 3
						jobLayout3.occupied = true;

					} else if (!jobLayout4.occupied && id == Button._10) {
						job = jobLayout4;
						combo.comb.setSelectedIndex(33); // Layout 4
						jobLayout4.occupied = true;

					} else if (!jobLayout5.occupied && id == Button._11) {
						job = jobLayout5;
						combo.comb.setSelectedIndex(34); // Layout 5
						jobLayout5.occupied = true;

					} else if (!jobThrIncr.occupied && id == Axis.POV && povFloat == 0.25f) {
						job = jobThrIncr;
						combo.comb.setSelectedIndex(10); // Throttles all +
						jobThrIncr.occupied = true;

					} else if (!jobThrDecr.occupied && id == Axis.POV && povFloat == 0.75f) {
						job = jobThrDecr;
						combo.comb.setSelectedIndex(11); // Throttles all -
						jobThrDecr.occupied = true;

					} else if (!jobLayoutUp.occupied && id == Axis.POV && povFloat == 0.50f) {
						job = jobLayoutUp;
						combo.comb.setSelectedIndex(28); // Layout cycle +
						jobLayoutUp.occupied = true;

					} else if (!jobLayoutDn.occupied && id == Axis.POV && povFloat == 1.0f) {
						job = jobLayoutDn;
						combo.comb.setSelectedIndex(29); // Layout cycle -
						jobLayoutDn.occupied = true;

					}
				}
			} else {
				job = j;
				// A fuel switch part sets isFuelCtrl again afterwards through checkFuelCutoffGui.
				isFuelCtrl = false;

				// The neutral field is re-applied to the new job, which also sets its reversal.
				if (Core.sessionStartTime > 1) { // session is already running
					processNeutralEntry(txtNeutral.getText());
				}
			}

			// Check which flight control axes are served by USB

			boolean ailTest = false;
			boolean eleTest = false;
			boolean rudTest = false;

			// Each flag is set when any filled part holds the matching job, and runDelta uses the
			// flags to choose between USB and manual control. The scan sits inside the device and
			// component loops, so with no device components all three flags end false.
			for (int d = 0; d < deviceCount; d++) {
				device[deviceIdx[d]].poll();
				Component[] c = device[deviceIdx[d]].getComponents();
				for (int e = 0; e < c.length; e++) {
					for (int i = 0; i < partCount; i++) {
						if (part[i] != null) { // part slots may not be filled yet during init
							if (part[i].job == jobAil || part[i].job == jobAilAndTill) {
								ailTest = true;
							}
							if (part[i].job == jobEle) {
								eleTest = true;
							}
							if (part[i].job == jobRud) {
								rudTest = true;
							}
						}
					}
				}
			}
			hasAileron = ailTest;
			hasElevator = eleTest;
			hasRudder = rudTest;
		}

	}

	/**
	 * Filled in order by init; slots below partCount are set once init has finished.
	 */
	static Part[] part = new Part[PARTMAX]; static int partCount = 0;
	/**
	 * Maps the accepted device slots to indices into device.
	 */
	static int[] deviceIdx = new int[DEVICE_IDX_MAX]; static int deviceCount = 0;
	static Controller[] device = null;

	private static StringBuilder sbFltControls = new StringBuilder();
	private static StringBuilder sbToes = new StringBuilder();

	// Yaw and pitch animations

	static int elevator; static int aileron; static int rudder;
	/**
	 * Last values sent to the flight-controls queue.
	 */
	static int iEleEx; static int iAilEx; static int iRudEx;
	/**
	 * Smoothed positions, in the same -999..999 units as elevator, aileron and rudder.
	 */
	static float fElevator; static float fAileron; static float fRudder;
	static int iEle; static int iAil; static int iRud;

	static int stabTrimCp; static int stabTrimFo; static int stabTrimCpEx; static int stabTrimFoEx;
	/**
	 * Toe values run 0..1000; the Ex pair is the last pair sent.
	 */
	static int toePotL; static int toePotR; static int toePotExL; static int toePotExR;

	/**
	 * tiller is the last tiller value written; tillDir is -1, 0 or 1 from the tiller buttons.
	 */
	static int tiller; static int tillDir;

	static boolean hasAileron; static boolean hasElevator; static boolean hasRudder;

	/**
	 * True when init created no part.
	 */
	static boolean usbFail = false;
	static FlapFrame flapframe;
	static AxisFrame axisframe;
	/**
	 * runAllegro, runDelta and resetThrottlesOffset do nothing while this is false.
	 */
	static boolean pollOn;

	// ====================================================================================================================================
	//                                                                                                                                +----
	static void init() {
	//                                                                                                                                +----
	// ====================================================================================================================================
		
		RandomAccessFile file = null;
		// The detection log is emptied and rewritten on each init; if it cannot be opened,
		// detection runs without logging.
		try {
			file = new RandomAccessFile("Developers/USB-Detect.txt", "rw");
		} catch (FileNotFoundException e) {}
		if (file != null) {
			try {file.setLength(0);} catch (Exception e) {}
			try {file.writeBytes("USB detection test:\n\n");} catch (Exception e) {}
		}
		
		net.java.games.input.Component[] component;

		try {
			// If the native library is missing, the stack trace is printed, remind is called and
			// device keeps its previous value.
			device = ControllerEnvironment.getDefaultEnvironment().getControllers();
			// throws java.lang.UnsatisfiedLinkError if the native library is not found

		} catch (UnsatisfiedLinkError e) {e.printStackTrace(); Aerowinx.remind();}

		 // Keyboards and mice are skipped, devices of unknown type are taken only when
		 // Preferences.usbUnknownIncl is not 0, and at most 64 devices are accepted.
		 for (int i = 0; i < device.length; i++) {
			 if (device[i].getType() == Controller.Type.KEYBOARD || device[i].getType() == Controller.Type.MOUSE) {
				 continue;
			 }
			 if (device[i].getType() == Controller.Type.UNKNOWN && Preferences.usbUnknownIncl == 0) {
				 continue;
			 }
			 if (deviceCount < DEVICE_IDX_MAX) {
				 deviceIdx[deviceCount++] = i;
				 component = device[i].getComponents();
				 for (int j = 0; j < component.length; j++) {
					 if (partCount < PARTMAX) {
						 
						 // Log every detected component
						 if (file != null) {
							try {
								file.writeBytes(device[i].getName() + " | " + device[i].getType() + " | "
								 + device[i].getPortNumber() + " | " + device[i].getPortType() + " | "
								 + component[j].getIdentifier() + "; "
								 + component[j].getName() + "; "
								 + (component[j].isAnalog() ? " (analog)" : " ")
								 + (component[j].isRelative() ? " -relative\n" : "\n")
								 );
							} catch (Exception e) {}
						}
						//
						// HAT has 8 directions, each is treated as a digital button.
						// A value of 0.0f stands for released.
						//
						if (component[j].getIdentifier() == Axis.POV) {
							// A hat becomes eight parts with the same identifier, one per
							// direction; the Part constructor gives each its povFloat through
							// staticPovFloat.
							for (int k = 0; k < 8; k++) {
								part[partCount++] = new Part(device[i].getName(),
															 component[j].getIdentifier(),
															 component[j].isAnalog(), i);
							}
						} else if (component[j].isRelative() == false) {
							// Relative components are skipped, so no part is made for them.
							part[partCount++] = new Part(device[i].getName(),
														 component[j].getIdentifier(),
														 component[j].isAnalog(), i);
						}
					 }	
				 }
			 }
		 }
		if (file != null) {
			try {file.close();} catch (IOException e) {}
		}

		// If no part was created, USB is treated as failed.
		usbFail = part[0] == null;
	}

	static void goJobbing(int devIdx, Component c, float v) {
		// Handles only the first part with the component's identifier on the same device; for a
		// hat, that first part then passes the value on to every hat part.
		for (int i = 0; i < partCount; i++) {
			if (part[i].id == c.getIdentifier() && part[i].ofDevice == devIdx) {

				if (part[i].isAna) {
					if (part[i].job != jobNull) {
						part[i].job.process(v);

						if (part[i].job == jobFlaps) { // feed the raw input value to the flap calibration frame
							flapframe.updateInput(v);
							if (flapframe.isVisible()) {
								flapframe.updateIndicators();
							}
						} else if (part[i].job == axisframe.jobRef) {
							if (axisframe.isVisible()) {
								axisframe.updateIndicator(v);
							}
						}
					}

					// Shows the raw input in thousandths, for unassigned analog parts too.
					part[i].labValue.setText(Integer.toString((int) (v * 1000.0f)));

				} else {
					if (part[i].id == Axis.POV) {
						// Every part in the list gets the hat value; povAction itself skips
						// non-hat and unassigned parts.
						for (int j = 0; j < partCount; j++) {
							part[j].povAction(v); // feed into Jobs
							if (part[j].povFloat > 0.0f) { // update the values shown on the hats
								part[j].labValue.setText(part[j].povFloat == v ? "pushed" : "");
							}
						}

					} else {
						if (part[i].job != jobNull) {
							part[i].job.process(v);
						}
						part[i].labValue.setText(v == 0.0f ? "" : "pushed");
					}
				}

				return; // job done!
			}
		}
	}

	static void dumpEventQueue() {
		// Discard all events that have accumulated in the device queues.

		if (partCount > 0) {
			// Each device is polled first so that its queue holds the latest events before it is
			// emptied.
			for (int i = 0; i < deviceCount; i++) {
				device[deviceIdx[i]].poll();
				EventQueue queue = device[deviceIdx[i]].getEventQueue();
				Event event = new Event();
				while (queue.getNextEvent(event));
			}
		}
	}

	static void resetThrottlesOffset() {
		// Send the current USB throttle positions if any throttle job is assigned.

		if (!pollOn) {return;}

		// Looks for any part that holds a throttle job.
		boolean found = false;
		for (int k = 0; k < deviceCount; k++) {
			for (int i = 0; i < partCount; i++) {

				if (part[i].job == jobAllThrottles || part[i].job == jobThrottle12 || part[i].job == jobThrottle34 ||
						part[i].job == jobThrottle1 || part[i].job == jobThrottle2 || part[i].job == jobThrottle3 || part[i].job == jobThrottle4
						) {

					found = true;
					k = deviceCount; // double-break loops
					i = partCount;
				}
			}		
		}

		if (found) {
			StringBuilder sb = new StringBuilder();
			// Sends the four last applied USB throttle values, separated by semicolons.
			sb.append(Usb.throttle1).append(';').append(Usb.throttle2).append(';').append(Usb.throttle3).append(';').append(Usb.throttle4);
			Glob.qs[Glob.qsTla].transfer(sb.toString(), 'w', 1);
		}
	}

	///////////////////////////////////////////////////// High-speed stuff

	static void runAllegro() {
		// Order per pass: drain every device queue through goJobbing, then run the held-button
		// movers, then send any changed toe-brake values.
		if (!pollOn || partCount == 0) {return;}

		for (int i = 0; i < deviceCount; i++) {
			device[deviceIdx[i]].poll();
			EventQueue queue = device[deviceIdx[i]].getEventQueue();
			Event event = new Event();
			// Each event goes to goJobbing with its device index; the one Event object is reused
			// for the whole queue.
			while (queue.getNextEvent(event)) {
				Component comp = event.getComponent();
				float value = event.getValue();
				goJobbing(deviceIdx[i], comp, value);
			}
		}

		// Throttle buttons: accelerating movement while held

		if (thrMover > 0.0f) {
			// Example: starting from 1, the value grows 1.15, 1.32, 1.52 and so on, and the cast
			// keeps the step at 1 for the first passes; growth stops once it reaches 30, at about
			// 32.9 after 25 passes.
			if (thrMover < 30.0f) {thrMover *= 1.15f;}
			int m = (int) thrMover;
			if (Preferences.thrHuman != 0) {
				ThrStand.bridge1.changeFwdHumanized(m);
				ThrStand.bridge2.changeFwdHumanized(m);
				ThrStand.bridge3.changeFwdHumanized(m);
				ThrStand.bridge4.changeFwdHumanized(m);
			} else {
				ThrStand.bridge1.changeFwd(m);
				ThrStand.bridge2.changeFwd(m);
				ThrStand.bridge3.changeFwd(m);
				ThrStand.bridge4.changeFwd(m);
			}

		} else if (thrMover < 0.0f) {
			if (thrMover > -30.0f) {thrMover *= 1.15f;}
			int m = (int) thrMover;
			if (Preferences.thrHuman != 0) {
				ThrStand.bridge1.changeFwdHumanized(m);
				ThrStand.bridge2.changeFwdHumanized(m);
				ThrStand.bridge3.changeFwdHumanized(m);
				ThrStand.bridge4.changeFwdHumanized(m);
			} else {
				ThrStand.bridge1.changeFwd(m);
				ThrStand.bridge2.changeFwd(m);
				ThrStand.bridge3.changeFwd(m);
				ThrStand.bridge4.changeFwd(m);
			}
		}

		// Speed brake buttons: accelerating movement while held

		if (spdbrkMov > 0.0f) {
			if (spdbrkMov < 500.0f) {spdbrkMov *= 1.1f;}
			int i = Glob.qh[Glob.qSpdBrkLever].transfer(0, 'r', 0) + (int) spdbrkMov;
			// Grows ×1.1 per pass up to 500. Extending from 0 jumps straight to 41, so the values
			// 1 to 40 are never written on the way out.
			Glob.qh[Glob.qSpdBrkLever].transfer(i > 0 && i < 41 ? 41 : i, 'w', 1);
			ThrStand.spdBrkInjectTimer = 150.0f;

		} else if (spdbrkMov < 0.0f) {
			if (spdbrkMov > -500.0f) {spdbrkMov *= 1.1f;}
			int i = Glob.qh[Glob.qSpdBrkLever].transfer(0, 'r', 0) + (int) spdbrkMov;
			// Retracting below 41 goes straight to 0.
			Glob.qh[Glob.qSpdBrkLever].transfer(i < 41 ? 0 : i, 'w', 1);
			ThrStand.spdBrkInjectTimer = 150.0f;
		}

		if (toePotExL != toePotL || toePotExR != toePotR) {

			// A side that did not change keeps its current brake force.

			if (toePotExL == toePotL) {toePotL = Brakes.left.toeForce;}
			if (toePotExR == toePotR) {toePotR = Brakes.right.toeForce;}
			// The Ex values take the pair just sent, so a later pass sends again only when a job
			// writes a new value.
			toePotExL = toePotL; toePotExR = toePotR;

			// USB toe input takes over from key control on both sides.
			Brakes.left.keyEnabled = false; Brakes.right.keyEnabled = false;

			sbToes.delete(0, sbToes.length()).append(toePotL).append(';').append(toePotR);
			Glob.qs[Glob.qsBrakes].transfer(sbToes.toString(), 'w', 1);
		}
	}

	// ============================================================= CONTROLLER ANIMATIONS 2 ==========================================================

	static void runDelta() {
		if (!pollOn || partCount == 0) {return;}

		// r = Core.delta × 0.02 is the rate handed to Calc.getSmoothExpo for each USB-served axis.
		float r = Core.delta * 0.02f;

		// Axes not served by USB follow the manual controls.

		if (hasElevator == false) {
			fElevator = FlightControls.manEle;
		} else {
			fElevator = Calc.getSmoothExpo(elevator, fElevator, r, 5.0f);
		}

		if (hasAileron == false) {
			fAileron = FlightControls.manAil;
		} else {
			fAileron = Calc.getSmoothExpo(aileron, fAileron, r, 5.0f);
		}

		if (hasRudder == false) {
			fRudder = FlightControls.manRud;
		} else {
			fRudder = Calc.getSmoothExpo(rudder, fRudder, r, 5.0f);
		}

		// The positions are rounded to whole units, and the queue is written only when one of the
		// three changes, as "ele;ail;rud".
		iEle = Math.round(fElevator);
		iAil = Math.round(fAileron);
		iRud = Math.round(fRudder);

		if (iEleEx != iEle || iAilEx != iAil || iRudEx != iRud) {
			iEleEx = iEle; iAilEx = iAil; iRudEx = iRud;

			// Sets the key centring timers of USB-served aileron and elevator to 0.
			if (hasAileron) {
				FlightControls.keyCtrTimerAileron = 0;}
			if (hasElevator) {
				FlightControls.keyCtrTimerElevator = 0;}

			sbFltControls.delete(0, sbFltControls.length());
			sbFltControls.append(iEleEx).append(";").append(iAilEx).append(";").append(iRudEx);
			Glob.qs[Glob.qsFltControls].transfer(sbFltControls.toString(), 'w', 1);
		}

		// Throttles ---------------------------------------------------

		if (jobThrottle1.isUpd()) {
			// Only the difference from the last applied value moves the lever, so changes made in
			// the meantime by other inputs are kept. Example: throttle1 2500 and newInt 3000 give
			// changeFwd(500).
			ThrStand.bridge1.changeFwd(jobThrottle1.newInt - throttle1);
			throttle1 = jobThrottle1.newInt;
		}
		if (jobThrottle2.isUpd()) {
			ThrStand.bridge2.changeFwd(jobThrottle2.newInt - throttle2);
			throttle2 = jobThrottle2.newInt;
		}
		if (jobThrottle3.isUpd()) {
			ThrStand.bridge3.changeFwd(jobThrottle3.newInt - throttle3);
			throttle3 = jobThrottle3.newInt;
		}
		if (jobThrottle4.isUpd()) {
			ThrStand.bridge4.changeFwd(jobThrottle4.newInt - throttle4);
			throttle4 = jobThrottle4.newInt;
		}

		// Pair and all-lever jobs update the same throttle1..4 baselines as the single jobs, so
		// the next difference is taken from the last value sent to each lever.
		if (jobThrottle12.isUpd()) {
			int i = jobThrottle12.newInt;
			ThrStand.bridge1.changeFwd(i - throttle1);
			ThrStand.bridge2.changeFwd(i - throttle2);
			throttle1 = i; throttle2 = i;
		}

		if (jobThrottle34.isUpd()) {
			int i = jobThrottle34.newInt;
			ThrStand.bridge3.changeFwd(i - throttle3);
			ThrStand.bridge4.changeFwd(i - throttle4);
			throttle3 = i; throttle4 = i;
		}

		if (jobAllThrottles.isUpd()) {
			int i = jobAllThrottles.newInt;
			if (Preferences.thrHuman != 0) {
				ThrStand.bridge1.changeFwdHumanized(i - throttle1);
				ThrStand.bridge2.changeFwdHumanized(i - throttle2);
				ThrStand.bridge3.changeFwdHumanized(i - throttle3);
				ThrStand.bridge4.changeFwdHumanized(i - throttle4);
			} else {
				ThrStand.bridge1.changeFwd(i - throttle1);
				ThrStand.bridge2.changeFwd(i - throttle2);
				ThrStand.bridge3.changeFwd(i - throttle3);
				ThrStand.bridge4.changeFwd(i - throttle4);
			}
			throttle1 = i; throttle2 = i; throttle3 = i; throttle4 = i;
		}

		// Reversers ---------------------------------------------------

		if (jobReverser1.isUpd()) {reverser1 = singleReverser(jobReverser1.newFloat, reverser1, ThrStand.bridge1);}
		if (jobReverser2.isUpd()) {reverser2 = singleReverser(jobReverser2.newFloat, reverser2, ThrStand.bridge2);}
		if (jobReverser3.isUpd()) {reverser3 = singleReverser(jobReverser3.newFloat, reverser3, ThrStand.bridge3);}
		if (jobReverser4.isUpd()) {reverser4 = singleReverser(jobReverser4.newFloat, reverser4, ThrStand.bridge4);}

		// One input drives all four reversers, each with its own stored target.
		if (jobAllReversers.isUpd()) {
			float f = jobAllReversers.newFloat;
			reverser1 = singleReverser(f, reverser1, ThrStand.bridge1);
			reverser2 = singleReverser(f, reverser2, ThrStand.bridge2);
			reverser3 = singleReverser(f, reverser3, ThrStand.bridge3);
			reverser4 = singleReverser(f, reverser4, ThrStand.bridge4);
		}
	}

}
