/*
 * Simulates and draws the overhead panel section with the nacelle and wing anti-ice controls,
 * window heat pushbuttons, windshield wiper selectors and washer switches. init places every
 * control and builds the outline paths, and must run before drawIt, runDelta or the mouse methods,
 * which all use the controls it creates. Each frame runDelta advances the wiper motors and washer
 * sprays, polls Glob variables and controls for changes, and sets anyUpd and singleUpd to tell
 * drawIt whether to repaint the whole panel, one control's area, or nothing. mouseWatcher marks
 * the control under the cursor; mouseClicker and mouseWheeler act on those marks by writing Glob
 * variables, which runDelta picks up on a later tick. Option.naiAuto and Option.waiAuto choose
 * between pushbutton and three-way toggle versions of the anti-ice controls in drawing, polling
 * and mouse handling alike.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.RoundRectangle2D;

class OvhdWaiNai
{
	static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

	/**
	 * Panel origin in screen pixels, set by init; every hit box and clip rectangle is an offset
	 * from it.
	 */
	private static int x, y;
	/**
	 * Picture origin, half the panel origin because pictures are drawn under a 2× scale.
	 */
	private static int picX, picY;

	/**
	 * Each runDelta takes one delta from deltaTime and hands it to every wiper, washer and
	 * control, so all move by the same step.
	 */
	private static DeltaTime deltaTime = new DeltaTime();
	private static float delta = 1.0f;

	/**
	 * Outline paths filled by init in panel-local coordinates and drawn by drawIt after it
	 * translates to the panel origin; Option.naiAuto picks the manual or auto header, while
	 * pScales and pRest are drawn in both modes.
	 */
	private static GeneralPath pManualNai  = new GeneralPath();
	private static GeneralPath pNaiHeaderManual = new GeneralPath();
	private static GeneralPath pNaiHeaderAuto   = new GeneralPath();
	private static GeneralPath pWasherHeader = new GeneralPath();

	private static GeneralPath pRest = new GeneralPath();
	private static GeneralPath pScales  = new GeneralPath();



	// washer spray state, one object per side (L & R)
	static class Washer
	{
		/**
		 * Cap for sprayRise; at full spray size reaches 5 × 30 = 150.
		 */
		static final int WASHER_RISE = 30;

		/**
		 * Spray amount, rising while the washer works and decaying after it stops.
		 */
		float sprayRise;

		float brightnessFac;

		// integer conversion of sprayRise
		// Ganzzahl-Konversion von sprayRise
		int spraying, size;

		/**
		 * Rises by 0.3 per delta unit while the switch is non-zero and both washer adapters are
		 * powered, so from zero it hits the cap after 100 units; otherwise it falls by 0.05 per
		 * unit, six times slower, taking 600 units from full to empty.
		 */
		void runDelta (float delt, int swPos)
		{
			if ((swPos != 0) && eaWashNozz.isPowered && eaWashPump.isPowered)
			{
				// Once the cap is reached this block no longer runs, so brightnessFac keeps the
				// value from the last rising tick.
				if (sprayRise < WASHER_RISE)
				{
					sprayRise += delt * 0.3;

					if (sprayRise > WASHER_RISE)
					{
						sprayRise = WASHER_RISE;
					}

					brightnessFac = (EarthTime.earthBrtness * EarthTime.earthBrtness) / 200000.0f;

					spraying = (int)sprayRise;
					size = (int)(sprayRise * 5);
				}
			}
			else
			if (sprayRise > 0.0f)
			{
				// This branch only runs while sprayRise is positive, so an idle washer does no
				// work here.
				sprayRise -= delt * 0.05;

				spraying = (int)sprayRise;
				size = (int)(sprayRise * 5);

				// During decay brightness is linear in EarthTime.earthBrtness, unlike the squared
				// factor used while rising.
				brightnessFac = EarthTime.earthBrtness / 1000.0f;
			}
		}
	}

	/**
	 * One washer per side, advanced in runDelta from washPosL and washPosR respectively.
	 */
	static Washer washerL = new Washer();
	static Washer washerR = new Washer();



    // wiper motor and selector state, one object per side (L & R)
    static class Wiper
    {
		/**
		 * Direction flag, updated only while the blade is visibly off its park angle; which half
		 * of the motor cycle sets it depends on the path runDelta takes.
		 */
		boolean reversed;
		/**
		 * Whether the motor turns continuously this tick; in interval mode it is true only on the
		 * tick that consumes intervalTrig.
		 */
		boolean running = true;
		/**
		 * Raised by runSecTimer every sixth second and cleared by runDelta when an interval sweep
		 * starts.
		 */
		boolean intervalTrig;
		boolean soundOn;

		/**
		 * Blade angle in radians, from -π/2 (parked) to π/4, recomputed from motorAngle on each
		 * tick the blade moves.
		 */
		float wiperAngle = -1.5707964f;

		float windshieldMirror;
		float slurpStroke = 1.0f;
		/**
		 * Random factor from 0 to 3, renewed near the end of each continuous motor cycle and
		 * multiplied into slurpStroke.
		 */
		float slurpVariety;
		float soundPan;

		/**
		 * Motor crank angle in radians; 0 is parked and one full 2π turn is one out-and-back
		 * sweep. It starts at -π/2 because wiperAngle is initialised before it.
		 */
		private float motorAngle = wiperAngle;
		private float rateHi, rateLo;

		int windshieldOffs;
		int slurpAlpha = 1;
		/**
		 * Selector position from seSelector: 0 stops, 1 is interval, 2 and 3 run continuously, 3
		 * at rateHi with a higher sound pitch.
		 */
		int selPos;

		BigSelector sel;
		Sound.Cache sound;

		/**
		 * Adapter callback: when it reports position -2 the looping sound is re-evaluated, since
		 * checkContinuousSound depends on ea.isPowered.
		 */
		SwitchEvent seCb = new SwitchEvent()
		{
			@Override void switching (int pos)
			{
				if (pos == -2)
				{
					checkContinuousSound();
				}
			}
		};

		ElecAdapter ea = new ElecAdapter(23.1f, 0.0f, seCb);

		/**
		 * Stores the new position, sets the adapter's standard amperage (4.9 at position 3, 3.4 at
		 * 2, otherwise 0) and re-evaluates the looping sound.
		 */
		SwitchEvent seSelector = new SwitchEvent()
		{
			@Override void switching (int pos)
			{
				selPos = pos;

				// AMPERAGE
				ea.setStdAmperage(	(selPos == 3) ? 4.9f : (selPos == 2) ? 3.4f : 0.0f, pos);

				checkContinuousSound();
			}
		};


		/**
		 * rateLo and rateHi are motor speeds in radians per delta unit, pan is the sound balance;
		 * offs and mirror are stored as given.
		 */
		Wiper (int offs, float mirror, float rateLo, float rateHi,
											Sound.Cache snd, float pan)
		{
			this.windshieldOffs = offs;
			this.windshieldMirror = mirror;
			this.rateLo = rateLo;
			this.rateHi = rateHi;
			this.soundPan = pan;

			sound = snd;
		}

		void assignSelector (BigSelector b)
		{
			sel = b;
		}

		/**
		 * Called once a second: a sec divisible by 6 raises intervalTrig and any other sec clears
		 * it, so runDelta must pick up a trigger within the same second.
		 */
		void runSecTimer (int sec)
		{
			this.intervalTrig = (sec % 6 == 0);
		}

		// internal method >>>
		void checkContinuousSound()
		{
			// higher pitch in HI mode
			Sound.setPitch(sound, (selPos > 2) ? 1.44f : 1.0f);

			// The loop plays only in continuous modes (selPos 2 or 3) with power, windshield sound
			// enabled, no pause and sim speed exactly 1; in every other case the loop flag is
			// cleared and playback stopped.
			if (selPos > 1 && ea.isPowered && (Sound.seWindshield.val > 0)
											&& !Core.isPaused() && (Core.simSpeed == 1.0f))
			{
				Sound.setIsLooping(sound, true);
				Sound.cachePlayPanGain(sound, soundPan, 0.1f);
			}
			else
			{
				Sound.setIsLooping(sound, false);
				Sound.cacheStop(sound);
			}
		}

		//##########################################################
		//
		void runDelta (float delt)
		{
			// First decides running from the selector, then moves motorAngle along one of three
			// paths: finishing the cycle forward, returning backward to zero, or turning
			// continuously. Each maps motorAngle m to the blade angle w = |1 - cos m| × 67.5° -
			// 90°, so m = 0 parks the blade at -90° and m = π puts it at +45°.
			if (selPos == 1)
			{
				// interval trigger, set every six seconds by runSecTimer
				if (intervalTrig)
				{
					// Consumed here so each trigger starts exactly one sweep.
					intervalTrig = false;

					// the sound is looped, so we must make sure its stopped first
					// der Ton wird geloopt, deshalb müssen wir sicherstellen, dass er zuerst gestoppt wird.
					Sound.cacheStop(sound);
					Sound.setIsLooping(sound, false);

					if (ea.isPowered && !Core.isPaused())
					{
						running = true;

						if (Sound.seWindshield.val > 0)
						{
							Sound.cachePlayPanGain(sound, soundPan, 0.1f);
						}
					}
					else
					{
						running = false;
					}
				}
				else
				{
					// Between triggers running is false, which sends a sweep already under way
					// through the finish path below until motorAngle wraps to 0.
					running = false;
				}
			}
			else
			if (selPos > 1)
			{
				running = (ea.isPowered && !Core.isPaused());
			}
			else
			{
				// Turning off from a running state: below π, adding 2π leaves cos m, and so the
				// blade position, unchanged, e.g. m = 1 becomes about 7.28 before the return path
				// runs it down.
				if (running)
				{
					running = false;

					if (motorAngle < 3.1415927f)
					{
						motorAngle += 6.2831855f;
					}
				}
			}


			// Speed for this tick; e.g. the left wiper at position 2 and sim speed 1 turns 0.0088
			// rad per delta unit, about 714 units per full cycle.
			float rate = ((selPos == 3) ? rateHi : rateLo) * Core.simSpeed;

			float w;

			// Finish path, taken in interval mode between triggers, when paused or unpowered: the
			// motor keeps turning forward and snaps to 0 once past 2π, so the blade completes its
			// sweep and parks; a motor already at 0 stays put.
			if ((selPos == 1 && !running) || Core.isPaused() || !ea.isPowered)
			{
				if (motorAngle > 0.0f)
				{
					motorAngle += delt * rate;

					if (motorAngle > 6.2831855f)
					{
						motorAngle = 0.0f;
					}

					w = Math.abs(1.0f - (float)Math.cos(motorAngle)) * 0.017453292f * 135.0f * 0.5f - 1.5707964f;

					// Keeps w within -90° to +45°, the range the formula spans.
					if (w > 0.7853982f)
					{
						w = 0.7853982f;
					}
					else
					if (w < -1.5707964f)
					{
						w = -1.5707964f;
					}

					// This limit is half a degree above the park angle, so direction and slurp are
					// only updated while the blade is visibly off park.
					if (w > -1.5620697f)
					{
						reversed = (motorAngle < 3.1415927f);
						setSlurpStroke(w);
					}

					wiperAngle = w;
				}
			}
			else
			if (!running)
			{
				// Return path: the motor runs backward at the same rate until motorAngle reaches
				// 0.
				if (motorAngle > 0.0f)
				{
					motorAngle -= delt * rate;

					if (motorAngle <= 0.0f)
					{
						motorAngle = 0.0f;

						// The park sound plays once, on the tick motorAngle reaches 0, and only
						// with the selector below 1.
						if (Sound.seWindshield.val > 0 && selPos < 1)
						{
							Sound.cachePlayPanGain(Sound.wiper0, soundPan, 0.02f);
						}
					}

					w = Math.abs(1.0f - (float)Math.cos(motorAngle)) * 0.017453292f * 135.0f * 0.5f - 1.5707964f;

					if (w > 0.7853982f)
					{
						w = 0.7853982f;
					}
					else
					if (w < -1.5707964f)
					{
						w = -1.5707964f;
					}

					if (w > -1.5620697f)
					{
						// Here the test is inverted against the forward paths, since the motor
						// turns backward.
						reversed = (motorAngle >= 3.1415927f);
						setSlurpStroke(w);
					}

					wiperAngle = w;
				}
			}
			else
			{
				// Wraps at one full turn, e.g. 6.28 + 0.01 gives about 0.0068.
				motorAngle = (motorAngle + delt * rate) % 6.2831855f;

				w = Math.abs(1.0f - (float)Math.cos(motorAngle)) * 0.017453292f * 135.0f * 0.5f - 1.5707964f;

				// Above 6.0 of the 2π ≈ 6.283 cycle a new slurpVariety is drawn; this can happen
				// on several ticks before the angle wraps.
				if (motorAngle > 6.0f)
				{
					slurpVariety = (float)Math.random() * 3.0f;
				}

				if (w > 0.7853982f)
				{
					w = 0.7853982f;
				}
				else
				if (w < -1.5707964f)
				{
					w = -1.5707964f;
				}

				if (w > -1.5620697f)
				{
					reversed = (motorAngle < 3.1415927f);
					setSlurpStroke(w);
				}

				wiperAngle = w;
			}
		}

		void setSlurpStroke (float w)
		{
			// -π/8 is the middle of the sweep, so 3π/8 - |w + π/8| is 0 at either end and 3π/8 at
			// mid-sweep; times 9 that gives 0 to about 10.6.
			slurpStroke = (1.1780972f - Math.abs(w + 0.3926991f)) * 9;

			// Half the linear value, truncated, so 0 to 5.
			slurpAlpha = (int)(slurpStroke * 0.5f);

			// The stroke becomes its own square times slurpVariety, up to about 112 × 3 at
			// mid-sweep.
			slurpStroke *= slurpStroke * slurpVariety;
		}
    }



    /**
     * The two wipers differ in windshield offset, mirror sign, sound, opposite pan and slightly
     * different motor rates, so in continuous mode their phases slowly drift apart.
     */
    static Wiper wiperL = new Wiper(-1360, 1.0f, 0.0088f,  0.0130694f, Sound.wiperL, -0.002f);
	static Wiper wiperR = new Wiper(+1360, -1.0f, 0.008888f, 0.01294f, Sound.wiperR, +0.002f);

	/**
	 * The right wiper gets sec + 1, so its interval trigger fires one second before the left one
	 * in each six-second cycle: right at sec 5, left at sec 6.
	 */
	static void secTimer (int sec)
	{
		wiperL.runSecTimer(sec);
		wiperR.runSecTimer(sec + 1);
	}



	// pushbuttons and selectors
	static BigSwitch	naiPush1, naiPush2, naiPush3, naiPush4, waiPush;

	/**
	 * Window heat pushbuttons and wiper selectors exist in every mode, unlike the anti-ice
	 * controls chosen by the auto options.
	 */
	private static BigSwitch	wdoHeatL, wdoHeatR;
	private static BigSelector	selWiperL, selWiperR;



	/**
	 * Washer pump and nozzle adapters; checkWasherAmperage sets their standard amperage from the
	 * two switch positions, and Washer.runDelta sprays only while both are powered.
	 */
	static ElecAdapter eaWashPump = new ElecAdapter(83.3f, 0.0f, null);
	static ElecAdapter eaWashNozz = new ElecAdapter(23.1f, 0.0f, null);

	/**
	 * Both switches on: pump 0.2 and nozzles 1.1; one on: pump 0.2 and nozzles 0.6; both off:
	 * zero. Only the nozzle draw grows when the second side is added.
	 */
	static void checkWasherAmperage()
	{
		if ((washPosL != 0) && (washPosR != 0))
		{
			eaWashPump.setStdAmperage(0.2f,  0);
			eaWashNozz.setStdAmperage(1.1f,  0);
		}
		else
		if ((washPosL == 0) && (washPosR == 0))
		{
			eaWashPump.setStdAmperage(0.0f,  0);
			eaWashNozz.setStdAmperage(0.0f,  0);
		}
		else
		{
			eaWashPump.setStdAmperage(0.2f,  0);
			eaWashNozz.setStdAmperage(0.6f,  0);
		}
	}


	/**
	 * True only for the runDelta tick on which that washer's Glob variable changed; drawIt uses
	 * them to clip a partial repaint.
	 */
	private static boolean washUpdL, washUpdR;
	/**
	 * Cursor is over the left or right washer switch, as found by mouseWatcher.
	 */
	private static boolean washMouL, washMouR;
	/**
	 * A click began holding that washer switch; resetAllHoldFlags releases it.
	 */
	private static boolean washHoldL, washHoldR;
	/**
	 * Last positions read from Glob; non-zero means that washer is on.
	 */
	static int washPosL, washPosR;

	// toggle states and update flags
	private static boolean naiTogg1Upd, naiTogg2Upd, naiTogg3Upd, naiTogg4Upd;
	private static boolean waiToggUpd;
	/**
	 * Auto-mode toggle positions as read from Glob and mirrored into the BleedAir units.
	 */
	private static int naiTogg1, naiTogg2, naiTogg3, naiTogg4;
	private static int waiTogg;
	/**
	 * True when drawIt has anything to repaint: any control changed this tick or a dimming relay
	 * updated.
	 */
	private static boolean anyUpd;
	/**
	 * True when exactly one change happened and no dim relay updated, letting drawIt clip to that
	 * single control.
	 */
	private static boolean singleUpd;



	/**
	 * Stores the panel origin, creates every pushbutton and selector at positions relative to it,
	 * links each wiper selector to its Wiper, and rebuilds the outline paths. Each path is reset
	 * before building, so a repeated init does not duplicate geometry; resetAllClickFlags needs
	 * all switches created, so it stays at the end.
	 */
	static void init (int ix, int iy)
	{
		x = ix;
		y = iy;

		// E.g. x = 100, y = 50 gives picX 51 and picY 25.
		picX = x / 2 + 1;
		picY = y / 2;

		// Nai & Wai
		naiPush1 = new BigSwitch	( x+47,  y+96, 1, 0, 0, Lights.colR8098c, MasterDimAndTest.dimRelayK6b, BigSwitch.WORD_ON, 1, BigSwitch.WORD_VALVE, 3, Glob.qNaiPush1, BleedAir.nai1.sePushbutton);
		naiPush2 = new BigSwitch	(x+148,  y+58, 1, 0, 0, Lights.colR8098c, MasterDimAndTest.dimRelayK4a, BigSwitch.WORD_ON, 1, BigSwitch.WORD_VALVE, 3, Glob.qNaiPush2, BleedAir.nai2.sePushbutton);
		naiPush3 = new BigSwitch	(x+249,  y+58, 1, 0, 0, Lights.colR8098c, MasterDimAndTest.dimRelayK4a, BigSwitch.WORD_ON, 1, BigSwitch.WORD_VALVE, 3, Glob.qNaiPush3, BleedAir.nai3.sePushbutton);
		naiPush4 = new BigSwitch	(x+350,  y+96, 1, 0, 0, Lights.colR8098c, MasterDimAndTest.dimRelayK8b, BigSwitch.WORD_ON, 1, BigSwitch.WORD_VALVE, 3, Glob.qNaiPush4, BleedAir.nai4.sePushbutton);

		waiPush =  new BigSwitch	(x+198,  y+164, 1, 0, 0, Lights.colR8098c, MasterDimAndTest.dimRelayK4a, BigSwitch.WORD_ON, 1, BigSwitch.WORD_VALVE, 3, Glob.qWaiPush, BleedAir.wai.sePushbutton);

		wdoHeatL = new BigSwitch	(x+671,  y+40, 1, 0, 0, Lights.colT44, MasterDimAndTest.dimRelayK6b, BigSwitch.WORD_ON, 1, BigSwitch.WORD_INOP, 3, Glob.qWdoHeatL, Ice.seWdoHeatPushbL);
		wdoHeatR = new BigSwitch	(x+772,  y+40, 1, 0, 0, Lights.colT44, MasterDimAndTest.dimRelayK6b, BigSwitch.WORD_ON, 1, BigSwitch.WORD_INOP, 3, Glob.qWdoHeatR, Ice.seWdoHeatPushbR);

		selWiperL = new BigSelector(x+511,  y+140, Glob.qWiperL, 3, BigSelector.DIAL_4_45, 0, BigSelector.PUSH_4A, wiperL.seSelector);
		selWiperR = new BigSelector(x+929,  y+140, Glob.qWiperR, 3, BigSelector.DIAL_4_45, 0, BigSelector.PUSH_4A, wiperR.seSelector);

		// The selector's callback already reaches the wiper; this also gives the wiper the
		// selector object itself.
		wiperL.assignSelector(selWiperL);
		wiperR.assignSelector(selWiperR);



		// geometrie des pManualNai
		pManualNai.reset();
		// A closed outline around the four manual pushbuttons, each corner a quadratic curve of
		// radius 12.
		pManualNai.moveTo(43, 103);
		pManualNai.quadTo(43, 91, 55, 91);
		pManualNai.lineTo(133, 91);
		pManualNai.quadTo(145, 91, 145, 79);
		pManualNai.lineTo(145, 65);
		pManualNai.quadTo(145, 53, 157, 53);
		pManualNai.lineTo(338, 53);
		pManualNai.quadTo(350, 53, 350, 65);
		pManualNai.lineTo(350, 79);
		pManualNai.quadTo(350, 91, 362, 91);
		pManualNai.lineTo(439, 91);
		pManualNai.quadTo(451, 91, 451, 103);
		pManualNai.lineTo(451, 186);
		pManualNai.quadTo(451, 198, 439, 198);
		pManualNai.lineTo(359, 198);
		pManualNai.quadTo(347, 198, 347, 186);
		pManualNai.lineTo(347, 170);
		pManualNai.quadTo(347, 158, 335, 158);
		pManualNai.lineTo(160, 158);
		pManualNai.quadTo(148, 158, 148, 170);
		pManualNai.lineTo(148, 186);
		pManualNai.quadTo(148, 198, 136, 198);
		pManualNai.lineTo(55, 198);
		pManualNai.quadTo(43, 198, 43, 186);
		pManualNai.closePath();


		// geometry of the NAI headers (manual & auto)
		pNaiHeaderManual.reset();
		pNaiHeaderManual.moveTo(103, 71);
		pNaiHeaderManual.lineTo(137, 39);
		pNaiHeaderManual.lineTo(357, 39);
		pNaiHeaderManual.lineTo(391, 71);

		pNaiHeaderAuto.reset();
		pNaiHeaderAuto.moveTo(97, 51);
		pNaiHeaderAuto.lineTo(177, 23);
		pNaiHeaderAuto.lineTo(317, 23);
		pNaiHeaderAuto.lineTo(398, 51);

		pWasherHeader.reset();
		pWasherHeader.moveTo(719, 159);
		pWasherHeader.lineTo(694, 159);
		pWasherHeader.lineTo(685, 168);
			pWasherHeader.moveTo(829, 159);
		pWasherHeader.lineTo(854, 159);
		pWasherHeader.lineTo(863, 168);

		// geometrie der Skalen
		pScales.reset();
			pScales.moveTo(562, 131);
				pScales.lineTo(562, 138);
			pScales.moveTo(599, 154);
			pScales.lineTo(604, 149);

			pScales.moveTo(615, 191);
				pScales.lineTo(622, 191);

			pScales.moveTo(599, 228);
			pScales.lineTo(604, 233);

			pScales.moveTo(980, 131);
				pScales.lineTo(980, 138);
			pScales.moveTo(1017, 154);
			pScales.lineTo(1022, 149);

			pScales.moveTo(1033, 191);
				pScales.lineTo(1040, 191);

			pScales.moveTo(1017, 228);
			pScales.lineTo(1022, 233);

		// geometrie des Rests
		pRest.reset();
			pRest.moveTo( 517, 93);
			pRest.quadTo( 496, 68, 517, 44);
			pRest.moveTo( 561, 93);
			pRest.quadTo( 582, 68, 561, 44);

			pRest.moveTo( 975, 93);
			pRest.quadTo( 954, 68, 975, 44);
			pRest.moveTo(1019, 93);
			pRest.quadTo(1040, 68, 1019, 44);


		resetAllClickFlags();
	}



	/**
	 * Repaints only when updAll, Lights.updOvhd or anyUpd asks for it and the panel rectangle,
	 * with a 10-pixel margin, meets the current clip. The picture is drawn at 2× scale, then
	 * control bodies and a shadow overlay, then letterings and the header; the transform and main
	 * clip are restored at the end.
	 */
	static void drawIt(Graphics2D g, boolean updAll)
	{
		if (Lights.updOvhd)
		{
			updAll = true;
		}

		if ((updAll || anyUpd) && g.hitClip(x-10, y-10, 1154, 296))
		{
			// The && chain stops at the first control whose checkUpdAndSetClip returns true; only
			// if none does is the clip narrowed to a changed toggle or washer area, checked in a
			// fixed order.
			if (!updAll && singleUpd)
			{
				if (!naiPush1.checkUpdAndSetClip(g)
				&& !naiPush2.checkUpdAndSetClip(g)
				&& !naiPush3.checkUpdAndSetClip(g)
				&& !naiPush4.checkUpdAndSetClip(g)

				&& !waiPush.checkUpdAndSetClip(g)

				&& !wdoHeatL.checkUpdAndSetClip(g)
				&& !wdoHeatR.checkUpdAndSetClip(g)
				&& !selWiperL.checkUpdAndSetClip(g)
				&& !selWiperR.checkUpdAndSetClip(g))
				{
					if (naiTogg1Upd)
					{
						g.clipRect(x+ 47, y+50, 85, 111);
					}
					else
					if (naiTogg2Upd)
					{
						g.clipRect(x+146, y+24, 85, 111);
					}
					else
					if (naiTogg3Upd)
					{
						g.clipRect(x+274, y+24, 85, 111);
					}
					else
					if (naiTogg4Upd)
					{
						g.clipRect(x+368, y+55, 85, 111);
					}
					else
					if (waiToggUpd)
					{
						g.clipRect(x+206, y+169, 85, 95);
					}
					else
					if (washUpdL)
					{
						g.clipRect(x+685, y+153, 76, 110);
					}
					else
					if (washUpdR)
					{
						g.clipRect(x+786, y+153, 76, 110);
					}
				}
			}

			// MASTER DRAW ////////////////////////////////////////////////////////////////////////
			g.scale(2.0, 2.0);

			// Coordinates here are in the halved picture space; the wiper panel picture sits 228
			// units right of the anti-ice picture.
			Pic.draw(g, Pic.ovhdWiperPanel, picX+228, picY);



			// One of four anti-ice pictures, chosen by whether nacelle and wing anti-ice are
			// manual (0) or auto.
			Pic.draw(g,
			//
			Option.naiAuto == 0 ?
					((Option.waiAuto == 0) ? Pic.ovhdNaiMWaiM : Pic.ovhdNaiMWaiA)
			:
					((Option.waiAuto == 0) ? Pic.ovhdNaiAWaiM : Pic.ovhdNaiAWaiA),
			//
			picX, picY);

			// MASTER UNDRAW
			g.scale(0.5, 0.5);



			AffineTransform noTrans = new AffineTransform();
			// Saved after the scale is undone, so each translated block below can be reverted with
			// setTransform.
			noTrans = g.getTransform();



			if (Option.waiAuto == 0)
			{
				waiPush.drawBody(g);
			}

			wdoHeatL.drawBody(g);
			wdoHeatR.drawBody(g);

			selWiperL.drawBody(g);
			selWiperR.drawBody(g);

			// Pushbutton bodies take screen coordinates and are drawn before translating; the auto
			// toggles are drawn after it, at panel-local positions.
			if (Option.naiAuto == 0)
			{
				naiPush1.drawBody(g);
				naiPush2.drawBody(g);
				naiPush3.drawBody(g);
				naiPush4.drawBody(g);

				g.translate(x, y);
			}
			else
			{
				g.translate(x, y);

				// A toggle equal to k is drawn up and 0 centred, any other value down; with
				// lightsOnUp off, -1 is drawn up and 1 down.
				int k = (Option.lightsOnUp == 1) ? 1 : -1;

				Pic.draw(g, (naiTogg1 == k) ? Pic.aiUp : (naiTogg1 == 0) ? Pic.aiCt : Pic.aiDn,  52, 55);
				Pic.draw(g, (naiTogg2 == k) ? Pic.aiUp : (naiTogg2 == 0) ? Pic.aiCt : Pic.aiDn, 146, 24);
				Pic.draw(g, (naiTogg3 == k) ? Pic.aiUp : (naiTogg3 == 0) ? Pic.aiCt : Pic.aiDn, 274, 24);
				Pic.draw(g, (naiTogg4 == k) ? Pic.aiUp : (naiTogg4 == 0) ? Pic.aiCt : Pic.aiDn, 368, 55);
			}

			if (Option.waiAuto != 0)
			{
				Pic.draw(g, (waiTogg == -1) ? Pic.togWhiHorL : (waiTogg == 0) ? Pic.togWhiHorC : Pic.togWhiHorR,  211, 174);
			}


			// Here k is 1 or 0, so with lightsOnUp off a washer position of 0 is drawn up.
			int k = (Option.lightsOnUp == 1) ? 1 : 0;

			Pic.draw(g, (washPosL == k) ? Pic.taxiSwUp : Pic.taxiSwDn, 690, 158);
			Pic.draw(g, (washPosR == k) ? Pic.taxiSwUp : Pic.taxiSwDn, 791, 158);



			g.setColor(new Color(220, 200, 180));
			g.setStroke(new BasicStroke(50, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

			Core.panelFontNarrow.writeWord(g, "DEACTIVATED", 492, 21, 0.039f);
			Core.panelFontNarrow.writeWord(g, "DEACTIVATED", 948, 21, 0.039f);

			// Covers the whole panel after the pictures and bodies; letterings and header drawn
			// later end up on top of it.
			g.setColor(Lights.ovhdShadowCol);
			g.fillRect(-2, -2, 1134, 280);

			// Back to screen coordinates for the control letterings.
			g.setTransform(noTrans);



			// Beschriftungen
			if (Option.naiAuto == 0)
			{
				naiPush1.drawLettering(g);
				naiPush2.drawLettering(g);
				naiPush3.drawLettering(g);
				naiPush4.drawLettering(g);
			}

			if (Option.waiAuto == 0)
			{
				waiPush.drawLettering(g);
			}

			wdoHeatL.drawLettering(g);
			wdoHeatR.drawLettering(g);

			g.setColor(Lights.colT44.colLettBright);
			selWiperL.drawMarker(g);
			selWiperR.drawMarker(g);



			// HEADER
			g.translate(x, y);



			// From here all geometry is panel-local; the vertical line at 467 lies between the
			// anti-ice outlines, which end at 451, and the wiper section, which starts near 492.
			g.setColor(Lights.colT44.colLettBright);

			g.setStroke(new BasicStroke(3*Lights.colT44.strokeLettFac, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
			g.draw(pScales);

			g.setStroke(new BasicStroke(4*Lights.colT44.strokeLettFac, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND));

			g.drawLine(467, 14, 467, 263);

			g.draw(pWasherHeader);

			if (Option.naiAuto == 0)
			{
				g.draw(pNaiHeaderManual);

				g.setStroke(new BasicStroke(2*Lights.colT44.strokeLettFac, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
					g.draw(pManualNai);
					g.draw(pRest);


				g.setStroke(new BasicStroke(50*Lights.colT44.strokeLettFac, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
				Core.panelFont.writeWord(g, "NACELLE  ANTI-ICE", 159, 11, 0.04f);

				g.fillOval( 85, 66, 21, 21);
				g.fillOval(186, 28, 21, 21);
				g.fillOval(286, 28, 21, 21);
				g.fillOval(387, 66, 21, 21);

				g.setColor(new Color(20, 20, 20));
				g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
					g.drawOval( 85, 67, 21, 21);
					g.drawOval(186, 29, 21, 21);
					g.drawOval(286, 29, 21, 21);
					g.drawOval(387, 67, 21, 21);

				g.setStroke(new BasicStroke(50, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
				Core.panelFont.writeWord(g, "1",  91, 70, 0.037f);
				Core.panelFont.writeWord(g, "2", 193, 32, 0.037f);
				Core.panelFont.writeWord(g, "3", 293, 32, 0.037f);
				Core.panelFont.writeWord(g, "4", 394, 70, 0.037f);
			}
			else
			{
				g.draw(pNaiHeaderAuto);

				g.setStroke(new BasicStroke(2*Lights.colT44.strokeLettFac, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
					g.draw(pRest);

				g.draw(new Arc2D.Float(145,  40, 77, 77, 25, 310, Arc2D.OPEN));
				g.draw(new Arc2D.Float(273,  40, 77, 77, 205, 310, Arc2D.OPEN));

				g.drawOval( 51, 71, 77, 77);
				g.drawOval(367, 71, 77, 77);


				g.setStroke(new BasicStroke(50*Lights.colT44.strokeLettFac, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
				Core.panelFont.writeWord(g, "NACELLE", 57, 14, 0.04f);
				Core.panelFont.writeWord(g, "ANTI-ICE", 366, 14, 0.04f);

				Core.panelFont.writeWord(g, "AUTO", 222, 71, 0.04f);

				// The ON and OFF labels swap with lightsOnUp, matching the toggle pictures drawn
				// above.
				if (Option.lightsOnUp == 1)
				{
					Core.panelFont.writeWord(g, "ON",  234, 43, 0.04f);
					Core.panelFont.writeWord(g, "OFF", 232, 99, 0.04f);
				}
				else
				{
					Core.panelFont.writeWord(g, "OFF",  232, 43, 0.04f);
					Core.panelFont.writeWord(g, "ON", 234, 99, 0.04f);
				}



				g.fillOval( 79, 43, 21, 21);
				g.fillOval(173, 12, 21, 21);
				g.fillOval(301, 12, 21, 21);
				g.fillOval(395, 43, 21, 21);

				g.setColor(new Color(20, 20, 20));
				g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
					g.drawOval( 79, 44, 21, 21);
					g.drawOval(173, 13, 21, 21);
					g.drawOval(301, 13, 21, 21);
					g.drawOval(395, 44, 21, 21);

				g.setStroke(new BasicStroke(50, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
				Core.panelFont.writeWord(g, "1",  85, 48, 0.037f);
				Core.panelFont.writeWord(g, "2", 180, 17, 0.037f);
				Core.panelFont.writeWord(g, "3", 308, 17, 0.037f);
				Core.panelFont.writeWord(g, "4", 401, 48, 0.037f);
			}



			g.setColor(Lights.colT44.colLettBright);
			g.setStroke(new BasicStroke(2*Lights.colT44.strokeLettFac, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

			if (Option.waiAuto == 0)
			{
				g.draw(new RoundRectangle2D.Float(194, 158, 106, 106, 24, 24));

				g.setStroke(new BasicStroke(50*Lights.colT44.strokeLettFac, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
				Core.panelFont.writeWord(g, "WING", 135, 250, 0.04f);
				Core.panelFont.writeWord(g, "ANTI-ICE", 310, 250, 0.04f);
			}
			else
			{
				g.drawOval(209, 182, 78, 78);

				g.setStroke(new BasicStroke(50*Lights.colT44.strokeLettFac, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

				if (Option.naiAuto == 0)
				{
					Core.panelFont.writeWord(g, "WING", 135, 250, 0.04f);
					Core.panelFont.writeWord(g, "ANTI-ICE", 310, 250, 0.04f);
				}
				else
				{
					Core.panelFont.writeWord(g, "WING ANTI-ICE", 176, 142, 0.04f);
				}

				Core.panelFont.writeWord(g, "AUTO", 224, 162, 0.04f);

				Core.panelFont.writeWord(g, "ON",  294, 214, 0.04f);
				Core.panelFont.writeWord(g, "OFF", 172, 214, 0.04f);
			}



			Core.panelFont.writeWord(g, "WINDOW HEAT", 702, 14, 0.04f);

			Core.panelFont.writeWord(g, "WASHER", 736, 153, 0.04f);

			// Placed above or below the switch by lightsOnUp, as with the washer switch picture.
			Core.panelFont.writeWord(g, "ON", 760, (Option.lightsOnUp == 1)  ? 178 : 229,  0.04f);

			Core.panelFont.writeWord(g, "L-WINDSHIELD-R", 699, 251, 0.04f);

			Core.panelFont.writeWord(g, "WIPER", 537, 250, 0.04f);
			Core.panelFont.writeWord(g, "WIPER", 955, 250, 0.04f);

			Core.panelFont.writeWord(g, "OFF", 547, 111, 0.04f);
			Core.panelFont.writeWord(g, "INT", 609, 131, 0.04f);

			Core.panelFont.writeWord(g, "OFF", 965, 111, 0.04f);
			Core.panelFont.writeWord(g, "INT", 1027, 131, 0.04f);

			Core.panelFont.writeWord(g, "LO", 1046, 183, 0.04f);
			Core.panelFont.writeWord(g, "HI", 1029, 235, 0.04f);

			Core.panelFont.writeWord(g, "LO", 628, 183, 0.04f);
			Core.panelFont.writeWord(g, "HI", 611, 235, 0.04f);



			g.setStroke(new BasicStroke(2*Lights.colT44.strokeLettFac, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

			g.draw(new RoundRectangle2D.Float(666, 34, 208, 107, 20, 20));

			g.drawOval(687, 175, 72, 72);
			g.drawOval(788, 175, 72, 72);

			g.setTransform(noTrans);
			// Resetting to the main clip undoes any narrowing made for a single-control repaint.
			g.setClip(Core.visuals.mainClip);
		}
    }




	/**
	 * Per-frame update. The wipers run before the pause check so that, while paused, a sweep
	 * already under way still finishes and parks; everything else freezes during a pause. Each
	 * change found increments updAmount, and the total sets anyUpd and singleUpd for the next
	 * drawIt.
	 */
	static void runDelta()
	{
		delta = deltaTime.nextDeltaTime();

		wiperL.runDelta(delta);
		wiperR.runDelta(delta);

		// PAUSE /////////////////////////////////////////////////
		if (Core.isPaused()) return;
		//////////////////////////////////////////////////////////

		int updAmount = 0;

		if (wdoHeatL.runDelta(delta)) updAmount++;
		if (wdoHeatR.runDelta(delta)) updAmount++;

		if (selWiperL.runDelta(delta)) updAmount++;
		if (selWiperR.runDelta(delta)) updAmount++;

		// A washer change stores the new position, recomputes adapter amperage, plays the small
		// toggle sound and flags that switch for repaint.
		if (Glob.qh[Glob.qWasherL].isUpdated())
		{
			washPosL = Glob.qh[Glob.qWasherL].transfer(0, 'r', 0);
			checkWasherAmperage();
			Sound.togSmaPlay();

			washUpdL = true;
			updAmount++;
		}
		else
		{
			washUpdL = false;
		}

		if (Glob.qh[Glob.qWasherR].isUpdated())
		{
			washPosR = Glob.qh[Glob.qWasherR].transfer(0, 'r', 0);
			checkWasherAmperage();
			Sound.togSmaPlay();

			washUpdR = true;
			updAmount++;
		}
		else
		{
			washUpdR = false;
		}

		// Run after the switch poll so a change takes effect on this same tick.
		washerL.runDelta(delta, washPosL);
		washerR.runDelta(delta, washPosR);



		if (Option.naiAuto == 0)
		{
			if (naiPush1.runDelta(delta)) updAmount++;
			if (naiPush2.runDelta(delta)) updAmount++;
			if (naiPush3.runDelta(delta)) updAmount++;
			if (naiPush4.runDelta(delta)) updAmount++;
		}
		else
		{
			// In auto mode the four toggles are polled from Glob instead of the pushbuttons, and
			// each new position is passed straight to its BleedAir unit.
			if (Glob.qh[Glob.qNaiTogg1].isUpdated())
			{
				naiTogg1 = Glob.qh[Glob.qNaiTogg1].transfer(0, 'r', 0);
				BleedAir.nai1.togg = naiTogg1;
				updAmount++;

				naiTogg1Upd = true;
				Sound.togBigPlay();
			}
			else
			{
				naiTogg1Upd = false;
			}

			if (Glob.qh[Glob.qNaiTogg2].isUpdated())
			{
				naiTogg2 = Glob.qh[Glob.qNaiTogg2].transfer(0, 'r', 0);
				BleedAir.nai2.togg = naiTogg2;
				updAmount++;

				naiTogg2Upd = true;
				Sound.togBigPlay();
			}
			else
			{
				naiTogg2Upd = false;
			}

			if (Glob.qh[Glob.qNaiTogg3].isUpdated())
			{
				naiTogg3 = Glob.qh[Glob.qNaiTogg3].transfer(0, 'r', 0);
				BleedAir.nai3.togg = naiTogg3;
				updAmount++;

				naiTogg3Upd = true;
				Sound.togBigPlay();
			}
			else
			{
				naiTogg3Upd = false;
			}

			if (Glob.qh[Glob.qNaiTogg4].isUpdated())
			{
				naiTogg4 = Glob.qh[Glob.qNaiTogg4].transfer(0, 'r', 0);
				BleedAir.nai4.togg = naiTogg4;
				updAmount++;

				naiTogg4Upd = true;
				Sound.togBigPlay();
			}
			else
			{
				naiTogg4Upd = false;
			}
		}

		if (Option.waiAuto == 0)
		{
			if (waiPush.runDelta(delta)) updAmount++;
		}
		else
		{
			if (Glob.qh[Glob.qWaiTogg].isUpdated())
			{
				waiTogg = Glob.qh[Glob.qWaiTogg].transfer(0, 'r', 0);
				BleedAir.wai.togg = waiTogg;
				updAmount++;

				waiToggUpd = true;
				Sound.togBigPlay();
			}
			else
			{
				waiToggUpd = false;
			}
		}


		// A dim relay update forces a repaint but rules out a single-control clip.
		boolean mdtUpd =	 MasterDimAndTest.dimRelayK6b.upd
							|| MasterDimAndTest.dimRelayK8b.upd
							|| MasterDimAndTest.dimRelayK4a.upd;

		singleUpd = (updAmount == 1) && !mdtUpd;
		anyUpd = (updAmount > 0)     || mdtUpd;
	} // END runDelta()


	/****************
	* MOUSE STUFF
	****************/

	private static boolean naiTogg1MouUp, naiTogg2MouUp, naiTogg3MouUp, naiTogg4MouUp;
	/**
	 * Hover flags for the upper and lower halves of each auto nacelle toggle and the left and
	 * right halves of the wing toggle, set by mouseWatcher and read by the wheel and click
	 * handlers.
	 */
	private static boolean naiTogg1MouDn, naiTogg2MouDn, naiTogg3MouDn, naiTogg4MouDn;
	private static boolean waiToggMouLe, waiToggMouRi;



	/**
	 * Clears every hover flag, including those held inside the switches and selectors;
	 * mouseWatcher calls it at the start of each pass.
	 */
	static void resetAllClickFlags()
	{
		naiPush1.resetClickFlag();
		naiPush2.resetClickFlag();
		naiPush3.resetClickFlag();
		naiPush4.resetClickFlag();

		waiPush.resetClickFlag();

		wdoHeatL.resetClickFlag(); wdoHeatR.resetClickFlag();

		selWiperL.resetClickFlags();
		selWiperR.resetClickFlags();



		washMouL = false; washMouR = false;


		naiTogg1MouUp = false; naiTogg1MouDn = false;
		naiTogg2MouUp = false; naiTogg2MouDn = false;
		naiTogg3MouUp = false; naiTogg3MouDn = false;
		naiTogg4MouUp = false; naiTogg4MouDn = false;

		waiToggMouLe = false; waiToggMouRi = false;
	}

	/**
	 * Each washer switch still held gets 0 written to its Glob variable through transfer in 'w'
	 * mode; runDelta reads that on its next poll.
	 */
	static void resetAllHoldFlags()
	{
		if (washHoldL)
		{
			washHoldL = false;
			Glob.qh[Glob.qWasherL].transfer(0, 'w', 1);
		}

		if (washHoldR)
		{
			washHoldR = false;
			Glob.qh[Glob.qWasherR].transfer(0, 'w', 1);
		}
	}



	/**
	 * Marks at most one control per group under the cursor, sets the matching cursor and returns
	 * true when the cursor is over something on this panel. Cursor priority runs washer,
	 * pushbuttons, toggle down, toggle up, selector down, selector up, then wing toggle left or
	 * right.
	 */
	static boolean mouseWatcher()
	{
		resetAllClickFlags();

		// Outside this 1134 × 276 area nothing is marked and false is returned.
		if (PsxMouseMotion.getMouseFlag(x, y, 1134, 276))
		{
			if (Option.naiAuto == 0)
			{
				// || stops at the first switch whose checkAndSetMouseFlag returns true, so only
				// that one is flagged; the body has nothing left to do.
				if (naiPush1.checkAndSetMouseFlag()
				||  naiPush2.checkAndSetMouseFlag()
				||  naiPush3.checkAndSetMouseFlag()
				||  naiPush4.checkAndSetMouseFlag())
				{

				}
			}
			else
			{
				// Each toggle's 85 × 64 upper and lower boxes meet edge to edge, e.g. toggle 1
				// spans y+45 to y+109 above and y+109 to y+173 below.
				if (PsxMouseMotion.getMouseFlag(x+ 48,  y+45, 85, 64))
				{
					naiTogg1MouUp = true;
				}
				else
				if (PsxMouseMotion.getMouseFlag(x+ 48,  y+109, 85, 64))
				{
					naiTogg1MouDn = true;
				}
				else
				if (PsxMouseMotion.getMouseFlag(x+141,  y+14, 85, 64))
				{
					naiTogg2MouUp = true;
				}
				else
				if (PsxMouseMotion.getMouseFlag(x+141,  y+78, 85, 64))
				{
					naiTogg2MouDn = true;
				}
				else
				if (PsxMouseMotion.getMouseFlag(x+269,  y+14, 85, 64))
				{
					naiTogg3MouUp = true;
				}
				else
				if (PsxMouseMotion.getMouseFlag(x+269,  y+78, 85, 64))
				{
					naiTogg3MouDn = true;
				}
				else
				if (PsxMouseMotion.getMouseFlag(x+363,  y+45, 85, 64))
				{
					naiTogg4MouUp = true;
				}
				else
				if (PsxMouseMotion.getMouseFlag(x+363,  y+109, 85, 64))
				{
					naiTogg4MouDn = true;
				}
			}

			if (Option.waiAuto == 0)
			{
				if (waiPush.checkAndSetMouseFlag())
				{

				}
			}
			else
			{
				// Two 90 × 90 boxes side by side; the left one is tested first.
				if (PsxMouseMotion.getMouseFlag(x+161,  y+177, 90, 90))
				{
					waiToggMouLe = true;
				}
				else
				if (PsxMouseMotion.getMouseFlag(x+250,  y+177, 90, 90))
				{
					waiToggMouRi = true;
				}
			}

			if (wdoHeatL.checkAndSetMouseFlag()
			|| wdoHeatR.checkAndSetMouseFlag()


			|| selWiperL.checkAndSetMouseFlags()
			|| selWiperR.checkAndSetMouseFlags())
			{

			}


			// Washer hold
			washMouL = PsxMouseMotion.getMouseFlag(x+690, y+158, 66, 100);
			washMouR = PsxMouseMotion.getMouseFlag(x+791, y+158, 66, 100);




			// Washer areas are checked before all other controls, so they win the cursor shape.
			if (washMouL || washMouR)
			{
				Core.setMouseCursor(Pic.mouHold);
				return true;
			}

			if (naiPush1.mou || naiPush2.mou
			||  naiPush3.mou || naiPush4.mou
			||  waiPush.mou
			||  wdoHeatL.mou || wdoHeatR.mou)
			{
				Core.setMouseCursor(Pic.mouMain);
				return true;
			}

			if (naiTogg1MouDn || naiTogg2MouDn
			||  naiTogg3MouDn || naiTogg4MouDn)
			{
				Core.setMouseCursor(Pic.mouArDn);
				return true;
			}

			if (naiTogg1MouUp || naiTogg2MouUp
			||  naiTogg3MouUp || naiTogg4MouUp)
			{
				Core.setMouseCursor(Pic.mouArUp);
				return true;
			}



			if (selWiperL.mouDn || selWiperR.mouDn)
			{
				Core.setMouseCursor(Pic.mouMoDn);
				return true;
			}

			if (selWiperL.mouUp || selWiperR.mouUp)
			{
				Core.setMouseCursor(Pic.mouMoUp);
				return true;
			}

			if (waiToggMouLe)
			{
				Core.setMouseCursor(Pic.mouArLe);
				return true;
			}
			else
			if (waiToggMouRi)
			{
				Core.setMouseCursor(Pic.mouArRi);
				return true;
			}
		}

		return false;
	}



	/**
	 * Wheel turns go to a hovered wiper selector first, then to the first hovered anti-ice toggle.
	 * Nacelle toggles get -v when lightsOnUp is off, matching their flipped pictures; the
	 * horizontal wing toggle always gets v.
	 */
	static boolean mouseWheeler(int v)
	{
		if (selWiperL.checkAndWheelGlobVar(v)) return true;
		if (selWiperR.checkAndWheelGlobVar(v)) return true;



		if (naiTogg1MouUp || naiTogg1MouDn)
		{
			Click.jerkByWheel(Glob.qNaiTogg1, (Option.lightsOnUp == 1) ? v : -v);
			Core.setMouseCursor(Pic.mouArVW);
			return true;
		}
		else
		if (naiTogg2MouUp || naiTogg2MouDn)
		{
			Click.jerkByWheel(Glob.qNaiTogg2, (Option.lightsOnUp == 1) ? v : -v);
			Core.setMouseCursor(Pic.mouArVW);
			return true;
		}
		else
		if (naiTogg3MouUp || naiTogg3MouDn)
		{
			Click.jerkByWheel(Glob.qNaiTogg3, (Option.lightsOnUp == 1) ? v : -v);
			Core.setMouseCursor(Pic.mouArVW);
			return true;
		}
		else
		if (naiTogg4MouUp || naiTogg4MouDn)
		{
			Click.jerkByWheel(Glob.qNaiTogg4, (Option.lightsOnUp == 1) ? v : -v);
			Core.setMouseCursor(Pic.mouArVW);
			return true;
		}
		else
		if (waiToggMouLe || waiToggMouRi)
		{
			Click.jerkByWheel(Glob.qWaiTogg, v);
			Core.setMouseCursor(Pic.mouArHW);
			return true;
		}

		return false;
	}



	/**
	 * Acts on the flags set by mouseWatcher in a fixed order, handling at most one control per
	 * click and returning true once one is handled.
	 */
	static boolean mouseClicker()
	{
		if (Option.naiAuto == 0)
		{
			if (naiPush1.checkAndClickGlobVar()) return true;
			if (naiPush2.checkAndClickGlobVar()) return true;
			if (naiPush3.checkAndClickGlobVar()) return true;
			if (naiPush4.checkAndClickGlobVar()) return true;
		}
		else
		{
			if (naiTogg1MouUp || naiTogg1MouDn)
			{
				// ovhdThreeWay receives whether the upper half was the one clicked.
				Click.ovhdThreeWay(Glob.qNaiTogg1, naiTogg1MouUp); return true;
			}
			else
			if (naiTogg2MouUp || naiTogg2MouDn)
			{
				Click.ovhdThreeWay(Glob.qNaiTogg2, naiTogg2MouUp); return true;
			}
			else
			if (naiTogg3MouUp || naiTogg3MouDn)
			{
				Click.ovhdThreeWay(Glob.qNaiTogg3, naiTogg3MouUp); return true;
			}
			else
			if (naiTogg4MouUp || naiTogg4MouDn)
			{
				Click.ovhdThreeWay(Glob.qNaiTogg4, naiTogg4MouUp); return true;
			}
		}


		if (Option.waiAuto == 0)
		{
			if (waiPush.checkAndClickGlobVar()) return true;
		}
		else
		if (waiToggMouLe || waiToggMouRi)
		{
			// From centre (0) a click moves one step toward the clicked side, -1 for left and 1
			// for right; from any other position either half writes 0, back to centre.
			int i = (Glob.qh[Glob.qWaiTogg].transfer(0, 'r', 0) == 0) ? 1 : 0;
			Glob.qh[Glob.qWaiTogg].transfer((waiToggMouLe) ? -i : i, 'w', 1);

			return true;
		}

		if (wdoHeatL.checkAndClickGlobVar()) return true;
		if (wdoHeatR.checkAndClickGlobVar()) return true;


		if (selWiperL.checkAndClickGlobVar()) return true;
		if (selWiperR.checkAndClickGlobVar()) return true;



		// Washer switches are held rather than toggled: the hold flag lets resetAllHoldFlags write
		// 0 back when the hold ends.
		if (washMouL)
		{
			washHoldL = true;
			Click.push(Glob.qWasherL);
			return true;
		}

		if (washMouR)
		{
			washHoldR = true;
			Click.push(Glob.qWasherR);
			return true;
		}

		return false;
	}
}
