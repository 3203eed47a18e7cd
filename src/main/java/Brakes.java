/**
 * Simulates the wheel brakes: toe pedal forces, the parking brake pawl, antiskid and brake limiter
 * alerts, the RTO and landing autobrake modes, and a smoothed total brake power with a left-right
 * difference. Each cycle, runAllegro reads the pedal toggle word from glob data and lets each
 * Brake ramp its force. The ramped values go back to glob data as a "left;right" string, and
 * readGlob parses that string into toeForce and handles pawl snap and release. runAllegro then
 * replaces pedal forces with RTO or autobrake forces where active and derives totalBrakePower,
 * unbrakeFac and diffBrake. powerEvent recomputes the alert messages, and situLoadInit must
 * restore the stored state before the first cycle.
 */
class Brakes
{
	static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

	/**
	 * Force added per cycle while a pedal is pushed; setParkBrakeLever raises it to 200 while the
	 * lever is pulled, so a pedal reaches 1000 in 5 steps instead of 25.
	 */
	private static float toeRise = 40.0f;
	/**
	 * Force removed per cycle while a pedal is released.
	 */
	private static float toeFall = 20.0f;

	private static StringBuilder sb = new StringBuilder();

	static boolean parkBrakeLeverPulled;
	static boolean parkBrakeSnapped;	 // pawl engaged, holds toe force at 950 minimum
	static boolean parkBrkPedOn;
	static boolean antiSkidOn;

	/**
	 * Values of rtoMode, which is mirrored to glob data whenever this side is not a network
	 * client.
	 */
	static final int RTO_OFF = 0, RTO_ARMED = 1, RTO_ACTIVE = 2;
	/**
	 * toeBrakeToggBits caches the last toggle word read, with bit 0 for the left pedal and bit 1
	 * for the right.
	 */
	static int toeBrakeToggBits, totalToeForceEx, rtoMode;
	static float totalBrakePower;
	static float diffBrake; // left-right brake difference
	
	static float unbrakeFac; // Brake model, 1.0 = unbraked, 0.0 when 400 quant sum is exceeded

	static float accu; // brake accumulator pressure;
	static float abLdgTimer; // landing autobrake delay timer
	static float psxPsiAct, psxPsiTarg;

	static SwitchEvent seParkBrk = new SwitchEvent()
	{void switching(int i)
		{if(i==-2) Brakes.powerEvent();}
	};
	static ElecAdapter eaParkBrk = new ElecAdapter(18.8f, 0.02f, seParkBrk); // parking brake valve solenoid

	/**
	 * toeForce is the value last read back from glob data, and tmpF is the next value to write.
	 */
	static class Brake // one side
	{
		int toeForce; // 0...1000 converted glob data
		int	tmpF; // value to be sent to glob data
		float effectivityFac = 1.0f;
		float display = 85.0f;
		boolean toePushed, keyEnabled;
		void setFinalData(int f)
		{
			// With the pawl engaged, any incoming force below 950 is raised to 950, so releasing
			// the pedals keeps parking pressure.
			if(parkBrakeSnapped&&f<950) f=950;
			tmpF = toeForce = f;
			// Maps force 0 to 85 and force 1000 to about -68.8 (85 - 1000/6.5).
			display = 85f - f/6.5f;
		}
		void setToePushed(boolean toePushed)
		{
			// keyEnabled is set only on a real change of pedal state; runDelta clears it once a
			// limit is reached, which stops further writes.
			if(this.toePushed != toePushed ) {this.toePushed=toePushed; keyEnabled=true;};
		}
		/**
		 * Returns true when tmpF holds a new step to write. Pushing raises the force up to 1000,
		 * for example 980 + 40 is clipped to 1000. Releasing lowers it to a floor of 950 while the
		 * pawl is engaged, or to 0 otherwise.
		 */
		boolean runDelta() // true = transmission pending
		{
			if(!keyEnabled) return false;
			if(toePushed)
			{
				if(toeForce<1000)
				{
					// Each step starts from the read-back toeForce, not from the previous tmpF, so
					// calls made before glob data updates resend the same value instead of
					// stacking steps.
					tmpF =toeForce; 
					tmpF += toeRise;
					if(tmpF >= 1000) {tmpF=1000; keyEnabled=false;}
					return true;
				}
			}
			else if(parkBrakeSnapped)
			{
				if(toeForce>950)
				{
					tmpF =toeForce; 
					tmpF -= toeFall;
					if(tmpF <=950) {tmpF =950; keyEnabled=false;}
					return true;
				}			
			}
			else if(toeForce>0)
			{
				tmpF =toeForce; 
				tmpF -= toeFall;
				if(tmpF <=0) {tmpF =0; keyEnabled=false;}
				return true;
			}
			return false;
		}
	}

	static Brake left = new Brake(), right = new Brake();
	static int rtoResetTimer;

	static void situLoadInit()
	{
		// Pawl, RTO mode and autobrake switch are restored from glob data before readGlob and
		// runAllegro, so both run against the loaded state.
		parkBrakeSnapped   = Glob.qi[Glob.qiParkBrkPawl].transfer(0, 'r', 0) != 0;
		rtoMode = Glob.qi[Glob.qiRtoAct].transfer(0, 'r', 0);
		Autobrakes.seSwitch.val = Glob.qh[Glob.qAutobr].transfer(0, 'r', 0);
		abLdgTimer = 0.0f;
		
		readGlob(); // update brake forces
		runAllegro();

		// take the stored accumulator pressure
		BrakeAccumulator.press = Glob.qi[Glob.qiBrakeAccu].transfer(0, 'r', 0);
		abPsi=0f;
	}

	static void setToePushL(boolean pushed)
	{
		// Sets or clears only bit 0 and keeps the right pedal bit as read.
		if(pushed) Glob.qh[Glob.qToeBrakeTogg].transfer(1|Glob.qh[Glob.qToeBrakeTogg].transfer(0, 'r', 0), 'w', 1);
		else   Glob.qh[Glob.qToeBrakeTogg].transfer(0x7ffffffe&Glob.qh[Glob.qToeBrakeTogg].transfer(0, 'r', 0), 'w', 1);
	}

	static void setToePushR(boolean pushed)
	{
		if(pushed) Glob.qh[Glob.qToeBrakeTogg].transfer(2|Glob.qh[Glob.qToeBrakeTogg].transfer(0, 'r', 0), 'w', 1);
		else   Glob.qh[Glob.qToeBrakeTogg].transfer(0x7ffffffd&Glob.qh[Glob.qToeBrakeTogg].transfer(0, 'r', 0), 'w', 1);
	}

	static void setToePushBoth(boolean pushed)
	{
		// Writes both pedal bits at once, replacing the whole toggle word.
		Glob.qh[Glob.qToeBrakeTogg].transfer((pushed?3:0), 'w', 1);
		if(pushed) Pnf.startRudderTrim(); // both brakes pushed -> start rudder trim
	}

	static void setParkBrakeLever(boolean pulled)
	{
		parkBrakeLeverPulled = pulled;
		toeRise = parkBrakeLeverPulled? 200.0f : 40.0f;
		if(!parkBrakeLeverPulled )
		{
			// Letting go of the lever also drops the pawl in glob data.
			Glob.qi[Glob.qiParkBrkPawl].transfer(0, 'w', 1);
			Sound.cachePlay(Sound.prkBrk, 0.02f);
		}
		Mawea.checkAltAlertSysStatus();
	}

	static void readGlob()
	{
		String s = Glob.qs[Glob.qsBrakes].transfer(null, 'r', 0).toString();

		try // update LR data from updated globData
		{
			// A string without ';' makes substring(0, -1) throw StringIndexOutOfBoundsException,
			// and a non-numeric part throws NumberFormatException; both handlers reset the data to
			// "0;0".
			int stop = s.indexOf(';'); // e.g. "1000;1000"
			int tmpL = Integer.parseInt(s.substring(0, stop));
			int tmpR = Integer.parseInt(s.substring(stop+1));

			// toeForce still holds the previous values here, so the pawl snaps on the first read
			// in which either side drops below 1000 after both sides were at 1000.
			if(parkBrakeLeverPulled&&left.toeForce==1000&&right.toeForce==1000&&(tmpL<1000||tmpR<1000)) // lever pulled and pedals released from full push
			{
				Glob.qi[Glob.qiParkBrkPawl].transfer(1, 'w', 1);
				parkBrakeSnapped = true;
			}
			else if(parkBrakeSnapped&&tmpL==1000&&tmpR==1000) // full pedal push releases the parking brake
			{
				Glob.qi[Glob.qiParkBrkPawl].transfer(0, 'w', 1);
				Glob.qh[Glob.qParkBrkLev].transfer(0, 'w', 1);
				setParkBrakeLever(false);
				parkBrakeSnapped = false;
			}
			// braking from accumulator when hyd sys 1 and 2 pressures are low
			if(!Core.loaderPaused&&Network.notClient()&& Hydraulics.sys1.sysPrLow && Hydraulics.sys2.sysPrLow && left.toeForce + right.toeForce < 1900)
			{				
				// accu first holds only the summed force increase of both pedals; for example,
				// each side going from 0 to 400 gives 800.
				accu  = tmpL > left.toeForce ? tmpL-left.toeForce : 0; accu+=( tmpR > right.toeForce ? tmpR-right.toeForce : 0); // summed pushed amounts
				// Pressure drops in proportion to the pushed amount and the pressure above 750,
				// with 750 as the floor; for example, 3000 - 800*2250*3e-4 gives 2460.
				accu  = BrakeAccumulator.press - accu*(BrakeAccumulator.press-750f)*3.0e-4f; if(accu < 750f) accu = 750f;
				Glob.qi[Glob.qiBrakeAccu].transfer((int)accu,'w',1);
			}

			left.setFinalData(tmpL);
			right.setFinalData(tmpR); // clipping for parking brake "snap"

			// The sum uses the clipped values, so with the pawl engaged it is at least 1900.
			totalToeForceEx = left.toeForce + right.toeForce;
		}
		catch (NumberFormatException nex)
		{
			nex.printStackTrace();
			Glob.qs[Glob.qsBrakes].transfer("0;0", 'w', 1);
		}
		catch (StringIndexOutOfBoundsException e)
		{e.printStackTrace(); Glob.qs[Glob.qsBrakes].transfer("0;0", 'w', 1); }
	}

	/**
	 * Counts the powered DC buses in i, then takes one of three cases: on the ground with parking
	 * brake engaged and engines off, powered with an aligned IRU, or neither.
	 */
	static synchronized void powerEvent()
	{
		int i = 0; // number of powered DC buses
		if(Elec.busDc1.isPowered()) i++;
		if(Elec.busDc2.isPowered()) i++;
		if(Elec.busDc3.isPowered()) i++;
		if(Elec.busDc4.isPowered()) i++;
		
		boolean antiskidOffMsgSet = Gear.seMfAntiskid.val == 2;

		// In this case both limiter messages are removed, whatever the bus count.
		if(!EiuSystem.anyEngRunning&&Pseu.pseuGround&&i>0&&(parkBrkPedOn||eaParkBrk.isPowered)) // no limiting on ground		
		{
			antiSkidOn = Gear.seMfAntiskid.val == 0;
			EiuSystem.checkAdvi(EiuSystem.messages.aAntiskidOff, antiskidOffMsgSet);
			EiuSystem.checkStat(EiuSystem.messages.sAntiskidOff, antiskidOffMsgSet);
			EiuSystem.delAdvi  (EiuSystem.messages.aBrakeLimiter);
			EiuSystem.delStat  (EiuSystem.messages.sBrakeLimiter);
		}
		else if(i>0&&InertialReference.anyAligned&&(!parkBrkPedOn||!eaParkBrk.isPowered||Pseu.pseuGround))
		{
			antiSkidOn = Gear.seMfAntiskid.val == 0;
			EiuSystem.checkAdvi(EiuSystem.messages.aAntiskidOff, antiskidOffMsgSet);
			EiuSystem.checkStat(EiuSystem.messages.sAntiskidOff, antiskidOffMsgSet);
			EiuSystem.checkAdvi(EiuSystem.messages.aBrakeLimiter, i < 3); // fewer than 3 DC buses powered
			EiuSystem.checkStat(EiuSystem.messages.sBrakeLimiter, i < 4); // fewer than 4 DC buses powered
		}
		else // no power or no IRU aligned
		{
			antiSkidOn = false;
			// Forcing the flag makes the block below remove the antiskid message, because the
			// antiskid-off message already applies.
			antiskidOffMsgSet = true;
			EiuSystem.addAdvi(EiuSystem.messages.aAntiskidOff);
			EiuSystem.addStat(EiuSystem.messages.sAntiskidOff);
			EiuSystem.addAdvi(EiuSystem.messages.aBrakeLimiter);
			EiuSystem.addStat(EiuSystem.messages.sBrakeLimiter);
		}
		// Switch value 1 shows the antiskid message only while antiskid-off is not flagged.
		if(Gear.seMfAntiskid.val==1&&!antiskidOffMsgSet)
		{
			EiuSystem.addAdvi(EiuSystem.messages.aAntiskid);
			EiuSystem.addStat(EiuSystem.messages.sAntiskid);
		}
		else {EiuSystem.delAdvi(EiuSystem.messages.aAntiskid);EiuSystem.delStat(EiuSystem.messages.sAntiskid); }

		EiuSystem.checkMemo(EiuSystem.messages.mParkBrakeSet, parkBrkPedOn&&eaParkBrk.isPowered);
		Autobrakes.checkStatus(false);
		BrakeAccumulator.powerEvent();
	}

	/**
	 * Applies the same gating as landing autobrakes in runAllegro. In the air, DC bus 3 power,
	 * antiskid not off, hydraulic system 4 pressure (or the inhibit) and an aligned selected IRU
	 * are enough. On the ground, both pedals must also be at or below 200, and either the landing
	 * timer is still running or all four thrust lever values are at or below 800.
	 */
	static void updateAutoBrkSolenoid()
	{
		if
		(
			Elec.busDc3.isPowered() && Gear.seMfAntiskid.val <= 0 && // antiskid not off
			(
				!Hydraulics.sys4.sysPrLow ||
				(EiuSystem.autobrakeDisarmInhib && !Pseu.onGndPriF22H8 && !Pseu.onGndAltF23 )
			) &&
			InertialReference.iru[EiuSystem.iruSelectedCp].isAligned &&
			(
				!Pseu.onGndPriF22H8 && !Pseu.onGndAltF23 ||
				(
					left.toeForce <= 200  &&
					right.toeForce <= 200 &&
					(!(abLdgTimer <= 0f) || ThrStand.lever1.exAng100 <= 800 && ThrStand.lever2.exAng100 <= 800 && ThrStand.lever3.exAng100 <= 800 && ThrStand.lever4.exAng100 <= 800 )
				)
			)
		)
		{
			Gear.setAutoBrkLdgAble(true);
		}
		else
		{
			Gear.setAutoBrkLdgAble(false);
		}
	}

	static float abPsi = 0f; // landing autobrake pressure command
	static void armRto()
	{
		// Arms only at ground speed 85 or less, and never when RTO is already active.
		if(rtoMode != RTO_ACTIVE&&Aerodynamics.gsReal <= 85.0f) {if(Network.notClient()) Glob.qi[Glob.qiRtoAct].transfer(RTO_ARMED, 'w', 1); rtoMode = RTO_ARMED;}
	}

	/**
	 * Only an active RTO is disarmed; an armed one is left alone.
	 */
	static void disarmRto() { if(rtoMode == RTO_ACTIVE) {rtoMode=RTO_OFF; Autobrakes.checkStatus(true); if(Network.notClient()) Glob.qi[Glob.qiRtoAct].transfer(RTO_OFF, 'w', 1); }}

	static void checkRto()
	{
		if(Autobrakes.seSwitch.val==0)
		{
			// If ground speed is already above 85 with RTO off, hydraulic system 4 pressure and
			// levers 2 and 4 below 800, the switch in glob data is moved from RTO to 1 instead of
			// arming.
			if(rtoMode==RTO_OFF&&Aerodynamics.gsReal>85.0f&&!Hydraulics.sys4.sysPrLow&&ThrStand.lever2.exAng100<800&&ThrStand.lever4.exAng100<800) {if(Network.notClient()) Glob.qh[Glob.qAutobr].transfer(1, 'w', 1);}
			else armRto();
		}
		else if(rtoMode!=RTO_OFF){rtoMode=RTO_OFF; Autobrakes.checkStatus(true); if(Network.notClient()) Glob.qi[Glob.qiRtoAct].transfer(RTO_OFF, 'w', 1);}
	}

	static void disarmLdgAutobrakes()
	{
		abPsi = 0.0f;
		// The switch is written to 2 only once the situation has been loaded for more than 3 units
		// of Core.situLoadedTime; abPsi is cleared in every case.
		if(Network.notClient()&&Core.situLoadedTime > 3)
		{
			Glob.qh[Glob.qAutobr].transfer(2, 'w', 1);
		}
	}

	static void runLento()
	{
		if(Network.notClient())
		{
			// random wheel impulse when braking hard without antiskid
			if(Aerodynamics.ground&& !antiSkidOn &&Aerodynamics.gsReal>55.0f&&left.toeForce>949&&right.toeForce>949)
			{
				// The chance per call is 0.2 plus 0.002 per precipitation unit, and the impulse
				// has a magnitude of 240 to 289 with a random sign.
				if(Math.random()  < 0.2 + Weather.fPrecipLevel * 0.002)
				{
					int i = 240 + (int)(Math.random()*50f); if(Math.random()<0.5) i=-i;
					Glob.qi[Glob.qiWxImpulse].transfer(i, 'w', 1);
				}			
			}
			if(Core.situLoadedTime > 2)
			{
				// When RTO is not possible, a switch still set to RTO is moved to position 1.
				if((Pseu.onGndPriF22H8 || Pseu.onGndAltF23) && Elec.busDc3.isPowered() && Gear.seMfAntiskid.val <= 0) {Gear.setAutoBrkRtoAble(true); }
				else {Gear.setAutoBrkRtoAble(false); if(Autobrakes.seSwitch.val == 0) Glob.qh[Glob.qAutobr].transfer(1, 'w', 1); }
			}
		}
	}
	
	static void runAllegro() // toe brakes, RTO and landing autobrakes, resulting brake power
	{
		// Glob data is read first so toeForce is current before the ramp and the force
		// calculations.
		if(Glob.qs[Glob.qsBrakes].isUpdated())
			readGlob();
		{
			if(Network.notClient())
			{
				updateAutoBrkSolenoid();
				
				int i = Glob.qh[Glob.qToeBrakeTogg].transfer(0, 'r', 0);
				// Pedal states are passed to the Brake objects only when the toggle word changes.
				if(toeBrakeToggBits!= i) {toeBrakeToggBits=i; left.setToePushed((i&1)!=0); right.setToePushed((i&2)!=0); }

				// The single '|' calls runDelta on both sides in the same cycle; with '||' the
				// right side would not step while the left one does.
				if(left.runDelta()|right.runDelta()) // generate delta
				{
					// The shared builder is cleared and refilled, and the result is sent in the
					// "left;right" form that readGlob parses.
					sb.delete(0,sb.length()).append(left.tmpF).append(';').append(right.tmpF);
					Glob.qs[Glob.qsBrakes].transfer(sb.toString(), 'w', 1);
				}
			}
		}
		// parkBrkPedOn needs the lever pulled and both forces above 949; each change of it
		// triggers powerEvent.
		if(parkBrkPedOn != (parkBrakeLeverPulled && left.toeForce > 949 && right.toeForce > 949))
		{
			parkBrkPedOn = parkBrakeLeverPulled && left.toeForce > 949 && right.toeForce > 949;
			powerEvent();
		}
		EiuSystem.checkStat(EiuSystem.messages.sParkBrkValve, !eaParkBrk.isPowered);
		// The pawl is re-read because readGlob may have just written it.
		parkBrakeSnapped = Glob.qi[Glob.qiParkBrkPawl].transfer(0, 'r', 0) != 0;

		// override readGlob() data here if autobr armed		
		float rwyDryness = 0.7f - Weather.fPrecipLevel * 0.0005f;

		GearAttitude.now.runAllegro();

		// A side whose wheel brake is not enabled contributes no force.
		int forceL = GearAttitude.now.wheelBrakeEnabledL? left.toeForce : 0;
		int forceR = GearAttitude.now.wheelBrakeEnabledR? right.toeForce : 0;

		if(Autobrakes.seSwitch.val==0) // RTO
		{
			abPsi = 0.0f;
			if(Pseu.onGndPriF22H8 || Pseu.onGndAltF23)
			{
				if(Elec.busDc3.isPowered()){
				// RTO becomes active only from armed, above 85 ground speed, with hydraulic system
				// 4 pressure and levers 2 and 4 below 800.
				if(rtoMode == RTO_ARMED&&Aerodynamics.gsReal>85.0f&&!Hydraulics.sys4.sysPrLow&&ThrStand.lever2.exAng100<800&&ThrStand.lever4.exAng100<800)
				{
					rtoMode = RTO_ACTIVE; if(Network.notClient()) Glob.qi[Glob.qiRtoAct].transfer(RTO_ACTIVE, 'w', 1);
				}
				else if(rtoMode==RTO_ACTIVE)
				{
					// An active RTO applies 999 on each enabled side, replacing the pedal forces.
					forceL = GearAttitude.now.wheelBrakeEnabledL ? 999 : 0;
					forceR = GearAttitude.now.wheelBrakeEnabledR ? 999 :0;
					if(left.toeForce>705 || right.toeForce> 705 || ThrStand.lever1.exAng100 > 800 || ThrStand.lever2.exAng100 > 800 || ThrStand.lever3.exAng100 > 800 || ThrStand.lever4.exAng100 > 800 || Hydraulics.sys4.sysPrLow) // pedals, thrust or hyd sys 4 pressure loss disarm RTO
					{
						disarmRto();
					}
				}}
				else disarmRto();
			}
			else disarmRto();
		}
		else if(Autobrakes.seSwitch.val>2) // landing autobrake settings
		{
			if
			(
				Elec.busDc3.isPowered() &&
				Gear.seMfAntiskid.val <= 0 &&
				(
					!Hydraulics.sys4.sysPrLow ||
					(EiuSystem.autobrakeDisarmInhib && !Pseu.onGndPriF22H8 && !Pseu.onGndAltF23)
				) &&
				InertialReference.iru[EiuSystem.iruSelectedCp].isAligned
			)
			{
			if(Pseu.onGndPriF22H8 || Pseu.onGndAltF23)
			{
				// The timer is set to 3000 while airborne and counts down after touchdown; while
				// it runs, thrust levers above 800 do not disarm the landing autobrakes.
				if(abLdgTimer > 0.0f) abLdgTimer -= Core.deltaAllegroAcc;
				if
				(
					left.toeForce<=200f && right.toeForce<=200f && (!(abLdgTimer<=0f)||ThrStand.lever1.exAng100<=800&&ThrStand.lever2.exAng100<=800&&ThrStand.lever3.exAng100<=800&&ThrStand.lever4.exAng100<=800)
				)
				{
				    if(Gear.bodyL.down&&Gear.bodyR.down || Gear.wingL.down&&Gear.wingR.down)
					{
						// absDif is positive when the aircraft slows less than the target, which
						// raises abPsi. For example, setting 3 with gsAccel -2.0 gives actRate
						// -1.0 and absDif 1.4. Differences of 0.1 or less leave abPsi unchanged.
						float actRate  = Aerodynamics.gsAccel + 1f, targRate;
						// target deceleration per autobrake setting
						if(     Autobrakes.seSwitch.val == 3) targRate = -2.4f;
						else if(Autobrakes.seSwitch.val == 4) targRate = -3.0f;
						else if(Autobrakes.seSwitch.val == 5) targRate = -3.6f;
						else if(Autobrakes.seSwitch.val == 6) targRate = -4.4f;
						else	                              targRate = -6.5f;

						float absDif = actRate - targRate;
						if(Math.abs(absDif) > 0.1f)
						abPsi += Core.deltaAllegroAcc * absDif * 5.0f;
						// Scales pressure to force; for example, abPsi 50000 gives 500, and the
						// result is clipped to 0..999.
						int abp = (int)(abPsi*0.01f);

						if(abp < 0) abp=0;
						else if(abp > 999) abp=999;

						forceL = GearAttitude.now.wheelBrakeEnabledL? abp : 0;
						forceR = GearAttitude.now.wheelBrakeEnabledR? abp : 0;
					}
				}
				else // disarm landing autobrakes if necessary
				{
					disarmLdgAutobrakes();
				}
			}
			else // airborne
			{
				abLdgTimer = 3000.0f;
				psxPsiAct = 0.0f;
				abPsi = 0.0f;
			}
			}
			else
			{
				disarmLdgAutobrakes();
			}
		}
		else abPsi = 0.0f;

		
		// Adds the pressures of systems 1, 2 and 4 to the accumulator's excess over 750 and
		// divides the sum by 3750, clipped to 0..0.65; for example, three systems at 3000 and an
		// accumulator at 3000 give 3.0, which is clipped to 0.65.
		float hydPower = (Hydraulics.sys1.actPsi+Hydraulics.sys2.actPsi+Hydraulics.sys4.actPsi+(BrakeAccumulator.press-750f))/3750f;
		if(hydPower>0.65) hydPower = 0.65f;
		else if(hydPower<0.0f) hydPower=0.0f;

		// With full tire contact, both pedals at 1000 and hydPower 0.65, this gives 1300; with no
		// contact, it is a fixed 200.
		float trg = (forceL+forceR)*hydPower*Gear.tireContact + (1.0f-Gear.tireContact)*200f;

		trg += GearAttitude.now.frict;

		// The 2000 cap applies before scaling by runway dryness, which is 0.7 minus 0.0005 per
		// precipitation unit.
		if(trg>2000.0f) trg=2000.0f;

		trg *= rwyDryness * Gear.allBrakeCoeff;

		// smooth final braking effectivity
		totalBrakePower = Calc.getSmoothExpo(trg, totalBrakePower, trg<totalBrakePower? Core.deltaAllegroAcc * 0.006f : Core.deltaAllegroAcc * 0.001f, 1.0f);
		// Gives 1.0 at power 0, 0.5 at 200, and 0 at 400 or more.
		unbrakeFac = totalBrakePower > 400f ? 0.0f:1.0f-totalBrakePower/400f;

		// Signed square scaled by 1000: right 1000 against left 0 gives 1000, and 500 against 0
		// gives 250, so small differences count less.
		trg = forceR-forceL; trg = trg*Math.abs(trg) / 1000.0f; // multiply pedal delta by itself
		
		diffBrake = (GearAttitude.now.frictSym+trg)*1.0e-6f;
	}
}
