/**
 * Computes ground proximity caution and warning callouts each simulation step for five modes (sink
 * rate, terrain closure, altitude loss after takeoff, flaps/gear too low, glideslope deviation)
 * plus windshear. It also maintains the matching EICAS advisory and status messages. runAllegro
 * reads radio height, vertical speed, airspeed and configuration. Each mode sets its alert level
 * and may pick an aural index, and one callout is requested at the end through Mawea. Alert
 * levels, countdown timers and reference heights are static and persist between steps. Windshear,
 * an instructor event or blank radio altimeters end the step early, before any mode runs.
 */
class EgpwsM123457 {

	static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

	/**
	 * Reacts only to switch position -2, rerunning the EICAS check in EgpwsM6 and the terrain
	 * failure check; other positions do nothing.
	 */
	static SwitchEvent seGndProx = new SwitchEvent() {
		@Override
		void switching(int pos) {
			if (pos == -2) {
				EgpwsM6.checkEicasMessages();
				EgpwsTerr.checkFail();
			}
		}
	};

	/**
	 * Its isPowered flag gates both messages in checkGndProxMessages.
	 */
	static ElecAdapter eaGndProx = new ElecAdapter(99.0f, 0.4f, seGndProx);

	/**
	 * Since && binds tighter than ||, the advisory clears either when all sources are valid or
	 * when no Mawea unit is powered. gndProxOperative becomes true only in the first case. The
	 * status test omits IRU attitude, so losing attitude alone raises the advisory but not the
	 * status message.
	 */
	static void checkGndProxMessages() {
		if (   eaGndProx.isPowered
			&& RadioAltimeters.anyPowered
			&& InertialReference.iru[Mawea.egpwsIruIdx].showsAttitude()
			&& AirData.anyOn
			|| (!Mawea.anyPowered)
		) {
			EiuSystem.delAdvi(EiuSystem.messages.aGndProxSys);
			gndProxOperative = Mawea.anyPowered;			
		} else {
			EiuSystem.addAdvi(EiuSystem.messages.aGndProxSys);
			gndProxOperative = false;			
		}
		if (   eaGndProx.isPowered
			&& RadioAltimeters.anyPowered
			&& AirData.anyOn
			|| !Mawea.anyPowered
		) {
			EiuSystem.delStat(EiuSystem.messages.sGndProxSys);
		} else {
			EiuSystem.addStat(EiuSystem.messages.sGndProxSys);
		}
	}


	/**
	 * Clears the sink rate level; lights go off only when the other four levels are zero, so an
	 * active mode keeps its light. reset2 to reset5 follow the same pattern for their own level.
	 */
	private static void reset1() {
		  if (alert1 > 0) {
			  alert1 = 0;
			  if (alert2 == 0 && alert3 == 0 && alert4 == 0 && alert5 == 0) {
				  Mawea.requestGndProx(false);
				  Mawea.requestRedLight(false);
			  }
		  }
	}

	private static void reset2() {
		  if (alert2 > 0) {
			  alert2 = 0;
			  if (alert1 == 0 && alert3 == 0 && alert4 == 0 && alert5 == 0) {
				  Mawea.requestGndProx(false);
				  Mawea.requestRedLight(false);
			  }
		  }
	}

	private static void reset3() {
		  if (alert3 > 0) {
			  alert3 = 0;
			  if (alert1 == 0 && alert2 == 0 && alert4 == 0 && alert5 == 0) {
				  Mawea.requestGndProx(false);
				  Mawea.requestRedLight(false);
			  }
		  }
	}

	private static void reset4() {
		  if (alert4 > 0) {
			  alert4 = 0;
			  if (alert1 == 0 && alert2 == 0 && alert3 == 0 && alert5 == 0) {
				  Mawea.requestGndProx(false);
				  Mawea.requestRedLight(false);
			  }
		  }
	}

	private static void reset5() {
		  if (alert5 > 0) {
			  alert5 = 0;
			  if (alert1 == 0 && alert2 == 0 && alert3 == 0 && alert4 == 0) {
				  Mawea.requestGndProx(false);
				  Mawea.requestRedLight(false);
			  }
		  }
	}

	/**
	 * Runs on every step that reaches the modes, so lights left from windshear are switched off
	 * before the modes request them again.
	 */
	private static void resetWindshear() {
		  if (windshearType > 0) {
			  windshearType = 0;
			  Mawea.requestRedLight(false);
			  Mawea.requestGndProx(false);
		  }
	}

	static void runAllegro() {

		// instructor event
		if (altEx - Aerodynamics.altitudeReal > 30) instructorEventTimer = 1000;
		// A drop of more than 30 in one step (altEx 1000, now 960) starts a 1000 hold. During the
		// hold only the previous values are tracked, so the jump is never seen as sink or altitude
		// loss.
		if (instructorEventTimer > 0) {
			instructorEventTimer -= Core.deltaAllegro;
			altEx = Aerodynamics.altitudeReal;
			RadioAltimeters.computedHeightEx = RadioAltimeters.computedHeight;
			return;
		}
		altEx = Aerodynamics.altitudeReal;


		// wait a moment after a situation has been loaded
		if (Core.situLoadedTime < 5 || !gndProxOperative) return;

		// Landing configuration comes from inboard trailing edge flaps at 1500 or more with either
		// flap unit powered, or from the override switch.
		ldgFlaps = Flaps.teInbdL.ext >= 1500 && (Flaps.fcuL.isPowered || Flaps.fcuC.isPowered)
				   || Mawea.seSwFlapOvrd.val != 0;
		gearDown = Gear.lever < 0 || Mawea.seSwGearOvrd.val != 0;

		// positive windshear
		if (   (Aerodynamics.totalShear >  17 || Aerodynamics.vertShear >  0.7f)
			&& !Aerodynamics.ground
			&& Mawea.seMfWindshear.val != 2
			&& RadioAltimeters.display < 1500
		) {
			// The amber light is requested once on entry, and only if the option is on. The return
			// keeps every mode off while shear persists.
			if (Option.egpwsPosWindshear && windshearType == 0) {
				windshearType = 1;
				Mawea.requestRedLight(false);
				Mawea.requestGndProx(true);
			}
			windTrendRef = 14;
			return;
		}

		// negative windshear
		if (   (Aerodynamics.totalShear < -17 || Aerodynamics.vertShear < -0.7f || windshTimer > 0)
			&& !Aerodynamics.ground
			&& Mawea.seMfWindshear.val != 2
			&& RadioAltimeters.display < 1500
		) {
			// windShTimer is part of the entry test, so once set to 7000 the negative warning
			// holds until it counts down, even if shear eases. A positive alert is first cleared;
			// the aural and red light start only on entry.
			windshTimer = (int) (windshTimer - Core.deltaAllegro);
			if (windshearType == 1) {
				windshearType = 0;
				Mawea.requestGndProx(false);
			}
			if (windshearType != 2) {
				windshTimer = 7000;
				windTrendRef = 9;
				windshearType = 2;
				Mawea.requestEgpwsAural(Mawea.wndshWndshWndsh);
				Mawea.requestRedLight(true);
			}
			return;
		}

		// radio altimeters blank
		if (RadioAltimeters.blank) {
			// Clears modes 1 to 4 and the glideslope inhibit, then skips all mode logic.
			resetWindshear();
			reset1(); reset2(); reset3(); reset4();
			gsInhibited = false;
			return;
		}

		resetWindshear();
		// 0 means silent. Later modes overwrite earlier picks, and mode 4 zeroes it explicitly, so
		// the last assignment wins.
		int soundIdx = 0;
		float rate, limit;
		float rafac;
		float height = RadioAltimeters.computedHeight;


		/**** ALERT 1 SINK RATE ****/
		if (   (height <= 50) || (height > 2450)) {
			reset1();
		} else {
			// At height 1225, rafac is 0.5, limit is -3000 and redLimit is -4020; below 284 the
			// red limit is fixed at -1550.
			rafac = (height / 2450);
			limit = -1000 - 4000 * rafac;
			float redLimit = height < 284 ? -1550 : -840 - 6360 * rafac;
			rate = InertialReference.iru[Mawea.egpwsIruIdx].computedVs;
			if (rate < redLimit) {
				// PULL UP
				alert1 = 2;
				// Pull up repeats every 1700. If the sinkrate aural is still playing, the timer is
				// not reset, so it retries next step.
				if (timer1 <= 0) {
					if (Mawea.soundingId != 0 && Mawea.aural[Mawea.sinkrate].isPlaying()) {
						// sinkrate plays a bit longer, wait
					} else {
						Mawea.requestEgpwsAural(Mawea.pullUp);
						Mawea.requestRedLight(true);
						Mawea.requestGndProx(false);
						timer1 = 1700;
					}
				} else {
					timer1 = (int) (timer1 - Core.deltaAllegro);
				}
				altInit1 = 0;
			} else
			if (rate < limit && !EgpwsTerr.tcfAlert) {
				// SINKRATE
				alert1 = 1;
				// Repeats only below altInit1, which then shrinks by 20% (1000, then 800). After a
				// pull up altInit1 is 0, which silences sinkrate until the clear branch reloads
				// it.
				if (height < altInit1) {
					altInit1 *= 0.8f;
					soundIdx = Mawea.sinkrate;
				}
				timer1 = 0;
			} else {
				altInit1 = height;
				reset1();
			}
		}

		/**** ALERT 2 TERRAIN ****/
		if (   height > ((ldgFlaps || (Mawea.egpwsLocAbs < 105 && Math.abs(Mawea.egpwsGs) < 105)) ? 600 : 30)
			&& height <= 2450
			&& alert1 != 2
		) {
			// Skipped during a mode 1 pull up. The floor is 600 with landing flaps or within 105
			// of localizer and glideslope, otherwise 30.
			rate = RadioAltimeters.rate;
			// At height 609.5 the limit is -2700; at 1834.5 it is -6600.
			limit = height < 1219
				    ? (-2000 - 1400 * (height / 1219))
				    : (-3400 - 6400 * ((height - 1219) / 1231));
			// upper boundary rises with speed above 220 kts
			float rateLimit = (Aerodynamics.iasReal - 220) * 11.111111f;
			// iasReal 310 gives 1000, raising the ceiling to 2500, though height is already capped
			// at 2450.
			rateLimit = rateLimit < 0 ? 0 : rateLimit;
			if (rate < limit && height < 1500 + rateLimit) {
				// The first hit calls terrain and waits 900; if still inside when the timer
				// expires, it escalates to pull up every 1700. While EgpwsTerr.alert is set,
				// alert2 still becomes 1 with the timer unchanged, so the next step goes straight
				// to pull up.
				if (timer2 <= 0) {
					if (alert2 == 0) {
						// terrain
						alert2 = 1;
						if (EgpwsTerr.alert == 0) {
							soundIdx = Mawea.terrain;
							timer2 = 900;
						}
					} else {
						// pull up
						alert2 = 2;
						Mawea.requestRedLight(true);
						Mawea.requestGndProx(false);
						Mawea.requestEgpwsAural(Mawea.pullUp);
						timer2 = 1700;
					}
				} else {
					timer2 = (int) (timer2 - Core.deltaAllegro);
				}
				alert1 = 0;	// terrain alert overrides the sink rate alert
			} else
			if (alert2 == 2) {
				// pull up ends, amber stays until 300 ft above this height
				altInit2 = height;
				alert2 = 1;
				timer2 = 0;
				Mawea.requestRedLight(false);
			} else
			if (alert2 == 1) {
				// amber until altitude init +300
				if (height > altInit2 + 300) {
					reset2();
					alert2 = 0;
				} else
				if (timer2 <= 0) {
					if (EgpwsTerr.alert == 0) {
						soundIdx = Mawea.terrain;
						timer2 = 5000;
					}
				} else {
					timer2 = (int) (timer2 - Core.deltaAllegro);
				}
			} else {
				timer2 = 0;
				reset2();
			}
		} else {
			reset2();
		}


		/**** ALERT 3 DONT SINK after TAKEOFF ****/
		if (   height > 30 && height <= 1333
		    && (!ldgFlaps || !gearDown)
			&& alert1 == 0 && alert2 == 0
			&& !EgpwsTerr.tcfAlert
		) {
			// allowed altitude loss 5..115 ft
			limit = 5 + 110 * (height / 1333);
			if (height < 170 && InertialReference.iru[Mawea.egpwsIruIdx].computedVs > 500) {
				// armed when climbing below 170 ft
				dontSinkArmed = true;
			}
			if (dontSinkArmed) {
				// altInit3 follows the highest altitudeReal. A loss beyond limit alerts, repeating
				// every 10000, and climbing faster than 500 re-anchors and clears.
				if (altInit3 < Aerodynamics.altitudeReal) {
					altInit3 = Aerodynamics.altitudeReal;
					timer3 = 0;
				} else
				if (altInit3 - Aerodynamics.altitudeReal > limit) {
					alert3 = 1;
					if (timer3 <= 0) {
						soundIdx = Mawea.dontSink;
						timer3 = 10000;
					} else {
						timer3 = (int) (timer3 - Core.deltaAllegro);
					}
					if (InertialReference.iru[Mawea.egpwsIruIdx].computedVs > 500) {
						altInit3 = Aerodynamics.altitudeReal;
						alert3 = 0;
						Mawea.requestGndProx(false);
					}
				} else {
					reset3();
				}
			} else {
				reset3();
			}
		} else {
			dontSinkArmed = false;
			// -9999 makes the first step back in range take the current altitude as the peak.
			altInit3 = -9999;
			reset3();
		}

		/**** ALERT 4 FLAPS/GEAR TOO LOW ****/
		
		// remember passing below 245 ft in landing configuration
		if (height > 30 && height < 245) {
			if (ldgFlaps && gearDown) {
				mode4wellPassed = true;
			}
		} else {
			mode4wellPassed = false;
		}
		if (   height > 30 && height <= 1000
			&& (!ldgFlaps || !gearDown)
			&& !mode4wellPassed
			&& alert1 == 0
			&& alert2 == 0
			&& !dontSinkArmed
			&& !EgpwsTerr.tcfAlert
			&& RadioAltimeters.rate < 0
		) {
			float ias = Aerodynamics.iasReal;
			if (height > 50 && !gearDown) {
				// Gear up below 500 under 190 calls too low gear every 2200. altInit4 9999
				// restarts the terrain ladder afterwards.
				if (height < 500 && ias < 190) {
					soundIdx = 0;
					if (timer4 <= 0) {
						alert4 = 1;
						soundIdx = Mawea.tooLowGear;
						timer4 = 2200;
					} else {
						timer4 = (int) (timer4 - Core.deltaAllegro);
					}
					altInit4 = 9999;
				} else {
					soundIdx = 0;
					// limit stages 190..250 kIAS, 500..1000 ft
					limit = 1000;
					if (ias < 190) {
						limit = 500;
					} else
					if (ias < 250) {
						// At ias 220 the limit is 750; terrain calls below 750, then below 600.
						limit = 500 + 500 * ((ias - 190) / 60);
					}
					if (altInit4 > limit) altInit4 = limit;
					if (height < altInit4) {
						alert4 = 1;
						altInit4 *= 0.8f;
						soundIdx = Mawea.tooLowTerrain;
					}
					timer4 = 0;
				}
			} else
			if (!ldgFlaps) {
				if (height < 245 && ias < 160) {
					soundIdx = 0;
					if (timer4 <= 0) {
						alert4 = 1;
						soundIdx = Mawea.tooLowFlaps;
						timer4 = 2200;
					} else {
						timer4 = (int) (timer4 - Core.deltaAllegro);
					}
					altInit4 = 9999;
				} else {
					soundIdx = 0;
					// limit stages 160..250 kIAS, 245..1000 ft
					limit = 1000;
					if (ias < 160) {
						limit = 245;
					} else
					if (ias < 250) {
						// At ias 205 the limit is 622.5.
						limit = 245 + 755 * ((ias - 160) / 90);
					}
					if (altInit4 > limit) altInit4 = limit;
					if (height < altInit4) {
						alert4 = 1;
						altInit4 *= 0.8f;
						soundIdx = Mawea.tooLowTerrain;
					}
					timer4 = 0;
				}
			} else {
				altInit4 = 9999;
				timer4 = 0;
				reset4();
			}
		} else {
			altInit4 = 9999;
			timer4 = 0;
			reset4();
		}

		/**** ALERT 5 GS DEVIATION ****/
		if (   height > 50 && height <= 1000
			&& ldgFlaps
			&& gearDown
			&& gsArmed
			&& alert1 == 0 && alert2 == 0
			&& !dontSinkArmed
			&& alert4 == 0
			&& !EgpwsTerr.tcfAlert
			&& Mawea.egpwsGlideslopeOn
			&& Mawea.egpwsLocAbs < 105
			&& !gsInhibited
			&& Routes.bcrsRefRwy.isEmpty()
		) {
			// While gsUpr is set nothing is evaluated, so alert5 and timer5 keep their values.
			if (!NavRadios.ilsL.gsUpr) {
				// loud glideslope limit
				limit = -104;
				if (height < 130) {
					// At height 90 the loud limit is -137.8.
					limit = -104 - 67.6f * ((130 - height) / 80);
				}
				if (height < 300 && Mawea.egpwsGs < limit) {
					if (timer5 <= 0) {
						alert5 = 1;
						soundIdx = Mawea.glideSlopeLoud;
						timer5 = 4000;
					} else {
						timer5 = (int) (timer5 - Core.deltaAllegro);
					}
					gsDevInit = 0f;
				} else {
					// soft glideslope limit
					limit = -67.6f;
					if (height < 150) {
						// At height 100 the soft limit is -106.6.
						limit = -67.6f - 78 * ((150 - height) / 100);
					}
					if (Mawea.egpwsGs < limit) {
						// Repeats only as deviation deepens by 20%: at -110 the next callout needs
						// below -132.
						if (Mawea.egpwsGs < gsDevInit) {
							gsDevInit = Mawea.egpwsGs * 1.2f;
							alert5 = 1;
							soundIdx = Mawea.glideSlope;
						}
					} else {
						gsDevInit = 0f;
						timer5 = 0;
						reset5();
					}
				}
			}
		} else {
			gsDevInit = 0f;
			timer5 = 0;
			reset5();
		}
		// Arms once egpwsGs rises above -10 within 30..1000; outside that band both flags clear.
		if (height < 30 || height > 1000) {
			gsArmed = false;
			gsInhibited = false;
		} else
		if (Mawea.egpwsGs > -10) {
			// armed once close to the glideslope
			gsArmed = true;
		}


		// something to shout?
		if (soundIdx > 0 && EgpwsTerr.alert == 0) {
			Mawea.requestEgpwsAural(soundIdx);
			Mawea.requestGndProx(true);
			Mawea.requestRedLight(false);
		}
	}


	// Variables
	static float altInit1, altInit2, altInit3, altInit4;
	/**
	 * Counted down by Core.deltaAllegro; a value of 0 or less lets the callout sound again.
	 */
	static int timer1, timer2, timer3, timer4, timer5;
	static int windshTimer;
	static float gsDevInit;

	/**
	 * 0 is none, 1 is caution, 2 is pull up (modes 1 and 2 only).
	 */
	static int alert1, alert2, alert3, alert4, alert5;
	static boolean dontSinkArmed;
	static boolean gsInhibited;

	/**
	 * 0 is none, 1 is positive, 2 is negative.
	 */
	static int windshearType;
	static boolean windshearN, windshearP;
	static boolean ldgFlaps;
	static boolean gearDown, gsArmed;

	/**
	 * Set by checkGndProxMessages; runAllegro does nothing while it is false.
	 */
	static boolean gndProxOperative;

	static int windTrendRef;
	static boolean mode4wellPassed;

	/**
	 * altitudeReal from the previous step, compared for the instructor event jump.
	 */
	static float altEx;
	static int instructorEventTimer;

}
