/*
 * Derives the exterior light states from bus power, panel switch positions and flight phase, and
 * drives a flash colour from them. update() recomputes fourteen level characters ('0'-'9'), and
 * get() raises upd whenever a new value differs from the current one; only then does it rewrite
 * sb, send it when not a network client and pass it to the instructor analysis. It then sets
 * ldgLtPower and the steady landing-light colour. secTimer() rearms strobeTimer, and runAllegro()
 * counts it down on alternate calls, briefly swapping color for strobe or beacon flashes.
 */
import java.awt.Color;

/**
 * Exterior lights.
 */
class LightsExt
{
	// Light switch position
	private static final int SW_POS_OFF     = 0;

	/**
	 * Electrical loads whose isPowered flag gates the beacons (eaRed), strobe (eaWhite), wing
	 * lights and, without inverter power, each nav side.
	 */
	static ElecAdapter
		eaNavL = new ElecAdapter(87.0f, 1.1f, null),
		eaNavR = new ElecAdapter(87.0f, 1.1f, null),
		eaRed = new ElecAdapter(87.0f, 0.5f, null),
		eaWhite = new ElecAdapter(87.0f, 0.9f, null),
		eaWing = new ElecAdapter(87.0f, 1.1f, null);

	static char
		ldgObL,	// Light levels '0' - '9'
		ldgObR, ldgIbL, ldgIbR,

		rwyTurnOffL,
		rwyTurnOffR,
		taxi,

		bcnU,	// Upper beacon
		bcnL,	// Lower beacon
		navL, navR,
		strobe,	// Strobe light
		wing,	// Wing lights
		logo;	// Logo lights

	/**
	 * Cleared at the start of update() and set by get() on any level change, so sb is rebuilt and
	 * sent only when something changed.
	 */
	static boolean upd;
	/**
	 * colorOn says whether color is lit; ldgColorOff marks that a flash or dark phase replaced the
	 * landing colour, so runAllegro must rebuild it.
	 */
	static boolean colorOn, ldgColorOff;
	static Color color = new Color(0, 0, 0);	// Exterior lights color

	/**
	 * strobeTimer counts down from 1000 in allegro time, strobeTimerEx holds its value from the
	 * previous pass to detect threshold crossings, and ldgLtPower is half the sum of the four
	 * landing levels.
	 */
	static int strobeTimer, strobeTimerEx, ldgLtPower;
	/**
	 * One character per light in update()'s order: outboard L/R, inboard L/R, turnoff L/R, taxi,
	 * upper and lower beacon, nav L/R, strobe, wing, logo.
	 */
	static StringBuilder sb = new StringBuilder("00000000000000");	// Text of light state

	static void airGroundRelay()
	{
		update();
	}

	/**
	 * Returns value so callers can assign through it, flagging upd only when it differs from
	 * current.
	 */
	static char get(char current, char value)
	{
		if(current != value)
		{
			upd = true;
		}
		return value;
	}

	/**
	 * Synchronized so concurrent callers cannot interleave writes to the shared level fields and
	 * sb.
	 */
	static synchronized void update()
	{
		upd = false;
		
		// Dimming and ground heat need the gear lever out of position 3 with its lock load
		// powered.
		boolean dimAndHeatEnabled = (GearLever.leverPos != 3 && Gear.eaLevLock.isPowered);	// Allow ground heat and dim
		
		if(!Elec.busAc1.isPowered())
		{
			ldgIbL = get(ldgIbL, '0');
			ldgIbR = get(ldgIbR, '0');
		}
		else
		{
			// Inboard landing lights show '7' when dimming is allowed and '9' otherwise.
			if(dimAndHeatEnabled)
			{
				ldgIbL = get(ldgIbL, OvhdAisleLtPanel.ldgInbL == SW_POS_OFF? '0' : '7');
				ldgIbR = get(ldgIbR, OvhdAisleLtPanel.ldgInbR == SW_POS_OFF? '0' : '7');
			}
			else
			{
				ldgIbL = get(ldgIbL, OvhdAisleLtPanel.ldgInbL == SW_POS_OFF? '0' : '9');
				ldgIbR = get(ldgIbR, OvhdAisleLtPanel.ldgInbR == SW_POS_OFF? '0' : '9');
			}
		}
		
		if(!Elec.busAc3.isPowered())
		{
			ldgObL = get(ldgObL, '0');
			ldgObR = get(ldgObR, '0');
		}
		else
		{
			// Outboard copies the inboard dim state, so inboard must be set first: with ldgIbL at
			// '7' the outboard shows '7', otherwise '9'.
			ldgObL = get(ldgObL, OvhdAisleLtPanel.ldgOubL == SW_POS_OFF? '0' : (ldgIbL == '7'? '7' : '9'));
			ldgObR = get(ldgObR, OvhdAisleLtPanel.ldgOubR == SW_POS_OFF? '0' : (ldgIbR == '7'? '7' : '9'));
		}

		// Runs after both bus checks so it overwrites their zeros: any landing light whose switch
		// is off glows at '1' for heating.
		if(dimAndHeatEnabled && Elec.busGndService.isPowered())
		{
		    // Ground heat
			if(OvhdAisleLtPanel.ldgOubL == 0) ldgObL = get(ldgObL, '1');
			if(OvhdAisleLtPanel.ldgOubR == 0) ldgObR = get(ldgObR, '1');
			if(OvhdAisleLtPanel.ldgInbL == 0) ldgIbL = get(ldgIbL, '1');
			if(OvhdAisleLtPanel.ldgInbR == 0) ldgIbR = get(ldgIbR, '1');
		}

		// Turnoff and taxi lights are forced off while inAirAltF23 holds; taxi also needs the
		// option, its switch and AC bus 1.
		if(Pseu.inAirAltF23)
		{
			rwyTurnOffL = get(rwyTurnOffL, '0');
			rwyTurnOffR = get(rwyTurnOffR, '0');
			taxi        = get(taxi, '0');
		}
		else
		{
			rwyTurnOffL = get(rwyTurnOffL, OvhdAisleLtPanel.rwyTfL != SW_POS_OFF? '9' : '0');
			rwyTurnOffR = get(rwyTurnOffR, OvhdAisleLtPanel.rwyTfR != SW_POS_OFF? '9' : '0');
			taxi        = get(taxi, Option.taxiLight != 0 && OvhdAisleLtPanel.taxi != SW_POS_OFF && Elec.busAc1.isPowered()? '9' : '0');
		}

		// beaconPos 0 or an unpowered red load darkens both beacons, -1 lights only the lower, any
		// other value both.
		if(!eaRed.isPowered || OvhdBeaconLtPanel.beaconPos == 0)
		{
			bcnU = get(bcnU, '0');
			bcnL = get(bcnL, '0');
		}
		else if(OvhdBeaconLtPanel.beaconPos == -1)
		{
			// Lower beacon only
			bcnU = get(bcnU, '0');
			bcnL = get(bcnL, '9');
		}
		else
		{
			bcnU = get(bcnU, '9');
			bcnL = get(bcnL, '9');
		}

		// Switch off darkens both sides; without inverter power each side follows its own load;
		// with it, both follow the inverter voltage.
		if(OvhdBeaconLtPanel.swNav.pos == SW_POS_OFF)
		{
			navL = get(navL, '0');
			navR = navL;
		}
		else
		{
			if(!Elec.inverterTow.isPowered())
			{
				navL = get(navL, (eaNavL.isPowered? '9' : '0'));
				navR = get(navR, (eaNavR.isPowered? '9' : '0'));
			}
			else
			{
				// Brightness follows the inverter output voltage
				if(Elec.inverterTow.outVolt > 90.0f)
				{
					navL = get(navL, '9');
					navR = navL;
				}
				else
				{
					// Voltage in tens picks the level: 75 V gives 7, 89 V gives 8.
					navL = get(navL, Expression.getDigitChar((int)(Elec.inverterTow.outVolt / 10.0f)));
					navR = navL;
				}
			}
		}

		if(!eaWhite.isPowered || OvhdBeaconLtPanel.swStrobe.pos == SW_POS_OFF) strobe = get(strobe, '0');
		else strobe = get(strobe, '9');

		if(!eaWing.isPowered || OvhdBeaconLtPanel.swWing.pos == SW_POS_OFF)
		{
			wing = get(wing, '0');
		}
		else wing = get(wing, '9');

		if(!Elec.busGndService.isPowered() || OvhdBeaconLtPanel.swLogo.pos == SW_POS_OFF) logo = get(logo, '0');
		else logo = get(logo, '9');

		if(upd)
		{
			sb.setCharAt(0, ldgObL);
			sb.setCharAt(1, ldgObR);
			sb.setCharAt(2, ldgIbL);
			sb.setCharAt(3, ldgIbR);
			sb.setCharAt(4, rwyTurnOffL);
			sb.setCharAt(5, rwyTurnOffR);
			sb.setCharAt(6, taxi);
			sb.setCharAt(7, bcnU);
			sb.setCharAt(8, bcnL);
			sb.setCharAt(9, navL);
			sb.setCharAt(10, navR);
			sb.setCharAt(11, strobe);
			sb.setCharAt(12, wing);
			sb.setCharAt(13, logo);

			if(Network.notClient())
				Glob.qs[Glob.qsExtLts].transfer(sb.toString(), 'w', 1);
			Core.instructor.iAnalysis.iAnalyseMisc.setLdgLights(sb);
		}

		// Example: four levels of 9 sum to 36, giving ldgLtPower 18 and a grey colour of 18,18,18.
		ldgLtPower = (Expression.getDigitInt(ldgIbL) + Expression.getDigitInt(ldgIbR) + Expression.getDigitInt(ldgObL) + Expression.getDigitInt(ldgObR))/2;
		ldgColorOff = true;

		if(ldgLtPower > 0)
		{
			color = new Color(ldgLtPower, ldgLtPower, ldgLtPower);
			colorOn = true;
		}
		else colorOn = false;

		// Strobe light off memo
		EiuSystem.checkMemo(EiuSystem.messages.mStrobeLightOff, Option.strobeOffMemo && OvhdBeaconLtPanel.swStrobe.pos == SW_POS_OFF && !Pseu.pseuGround);
	}

	static void secTimer(int simSeconds)
	{
		// Rearms the strobe cycle whenever simSeconds is even.
		if(simSeconds%2 == 0) strobeTimer = 1000;	// Strobe
	}

	static boolean allegroSkip;	// ALLEGRO - skip 50% of calls

	/**
	 * Acts on alternate calls only, and not at all while simSpeed exceeds 4, since allegroSkip is
	 * then reset on every call.
	 */
	static void runAllegro()
	{
		if(allegroSkip || Core.simSpeed > 4)
		{
			allegroSkip = false;
			return;
		}

		allegroSkip = true;

		if(strobeTimer > 0)
		{
			// The first decrement from exactly 1000 skips the flash checks, so strobeTimerEx holds
			// a fresh count and a stale value cannot fake a crossing.
			if(strobeTimer < 1000)
			{
				strobeTimer -= Core.deltaAllegroAcc;

				// A flash lasts only the pass that crosses 750 (white, strobe on) or 500 (red,
				// upper beacon on); the next pass restores the landing colour or clears colorOn.
				// Example: ldgLtPower 18 gives h 29, capped to 22.
				if(strobe != '0' && strobeTimer < 750 != strobeTimerEx < 750)
				{
					int h = ldgLtPower + 11;
					if(h > 22) h = 22;
					color = new Color(h, h, h);
					colorOn = true;
					ldgColorOff = true;
				}
				else if(bcnU != '0' && strobeTimer < 500 != strobeTimerEx < 500)
				{
					color = new Color(22, ldgLtPower, ldgLtPower);
					colorOn = true;
					ldgColorOff = true;
				}
				else if(ldgLtPower > 0)
				{
					if(ldgColorOff)
					{
						ldgColorOff = false;
						color = new Color(ldgLtPower, ldgLtPower, ldgLtPower);
					}
					colorOn = true;
				}
				else
				{
					colorOn = false;
					ldgColorOff = true;
				}
			}
			else strobeTimer -= Core.deltaAllegroAcc;
		}

		strobeTimerEx = strobeTimer;
	}
}
