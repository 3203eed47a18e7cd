/**
 * Keeps the running state of one engine per Basics instance, plus shared static routines for
 * engine audio, switching between engine models, publishing engine data and a quick engine start.
 * A Basics object takes its id at construction. Ids 1 to 3 pick their own sound handles, tuning
 * constants, EGT limit and per-engine air, accessory and EEC objects, and any other id takes the
 * fourth set. updateSound and runVibrations then derive whine audio and vibration from that
 * engine's n1. setThrustAudio mixes a total thrust into three sound channels,
 * copyDataForModelChange copies engine state from the given model to the other two, eject
 * publishes rounded engine figures to shared string slots only when they change, and quickEngStart
 * runs a low-priority thread that rewrites the fuel-cutoff and engines-init slots.
 */
class EngineBasics
{
static int 	   Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

//-----------------------------------------------------------------------------------------------------------------

class Basics
{
int				id;

Sound.Cache		soundId, cSoundId;

	/**
	 * whinePitch and whinePitchC are only glided toward targets by updateSound, so these initial
	 * values just set where the glide starts.
	 */
	float			audioSoul, n2Soul, spoolSoul, whineVol, whinePitch = .5f, whinePitchC = .7f;
	/**
	 * n1 starts at -1, so updateSound's n1 > 20 test keeps the whine silent until n1 is first set.
	 */
	float			choirSoul, epr = 100f, n1 = -1f, n2, n3, utmostMill, rn1, rn2, rn3, egt, egtLim;
	float			egtStartAdd, egtBloom, nStartAdd, ignitedN1, ignitedN1Ex = -1f, ignitedEpr;
	float			reverserThrust,
					fuelFlow		= 500f,
					oilPress		= 80.00001f,
					oilTemp,
					oilPressAmber,
					vib;

	/**
	 * Exchanged as a single character by setLightOnByChar and getLightOnChar, with 'L' for on and
	 * 'c' for off.
	 */
	boolean 		lightOn = true, hangingStart;

EngineAir.Asctu		asctu;
EngineAccessories.Accessory	accessory;
EngineEec.Unit		eec;


/**
 * The id picks one of four constant sets. The small differences in choirSoul, spoolSoul and
 * audioSoul make the engines behave slightly differently from one another.
 */
Basics (int id)
{
	this.id = id;
	if (id == 1)
	{
		soundId = Sound.engW1;
		cSoundId = Sound.engC1;
		choirSoul = .008f;
		n2Soul = 3f;
		spoolSoul = .00035f;
		audioSoul = 4.12f;
		egtLim = 997f;
		asctu = EngineAir.asctu1;
		accessory = EngineAccessories.acc1;
		eec = EngineEec.eec1;
	}
	else
	if (id == 2)
	{
		soundId = Sound.engW2;
		cSoundId = Sound.engC2;
		choirSoul = .012f;
		n2Soul = 1f;
		spoolSoul = .0001f;
		audioSoul = 4.03f;
		egtLim = 989f;
		asctu = EngineAir.asctu2;
		accessory = EngineAccessories.acc2;
		eec = EngineEec.eec2;
	}
	else
	if (id == 3)
	{
		soundId = Sound.engW3;
		cSoundId = Sound.engC3;
		choirSoul = .006f;
		n2Soul = 2f;
		spoolSoul = .0002f;
		audioSoul = 4.06f;
		egtLim = 992f;
		asctu = EngineAir.asctu3;
		accessory = EngineAccessories.acc3;
		eec = EngineEec.eec3;
	}
	else
	{
		soundId = Sound.engW4;
		cSoundId = Sound.engC4;
		choirSoul = .01f;
		n2Soul = 4f;
		spoolSoul = .0003f;
		audioSoul = 4.09f;
		egtLim = 996f;
		asctu = EngineAir.asctu4;
		accessory = EngineAccessories.acc4;
		eec = EngineEec.eec4;
	}
}

/**
 * When sound is not initiated, whineVol is zeroed and the method returns before pitch is touched
 * or any sound handle is set. Otherwise a target volume is derived from n1 and passed to
 * Calc.getLinear with the current volume and a rate scaled by Core.delta.
 */
void updateSound()
{
	if (!Sound.soundInitiated)
	{
		whineVol = 0;

		return;
	}

	float		vol = 0;

	if (n1 > 20f && Sound.seEngAirframe.val != 0 && Core.situLoadedTime > 0 && !Core.isPaused())
	{
		// Altitude factor example: at height 0 h is .4; it falls to .2 near 15,040 height units
		// and is clamped at .2 above that.
		float	h = .4f - Aerodynamics.height * 1.33e-5f;	// Sound less at altitude.

		if (h < .2f) h = .2f;

		// The pieces join at their borders. At n1 100 the low piece gives (100-20)*1.75e-3 = .14
		// and the next gives .0125+100*1.275e-3 = .14. At 200 both give .0125. At 700 the 200–700
		// piece gives .0125+500*1.7e-5 = .021, the base of the top piece. Between 100 and 200
		// volume falls as n1 rises.
		if (n1 > 700f)
		{
			vol = .021f + (n1 - 700f) * .00011125f * 2.5f * h;
		}
		else
		if (n1 > 200f)
		{
			vol = .0125f + (n1 - 200f) * 1.7e-5f;
		}
		else
		if (n1 > 100f)
		{
			vol = .0125f + (200f - n1) * 1.275e-3f;
		}
		else
		if (n1 > 20f)
		{
			vol = (n1 - 20f) * 1.75e-3f;
		}
		else
		{
			vol = 0f;
		}

		vol *= h;

		// Example: at 40 knots IAS the volume is halved; at 80 or more it is silenced.
		if (!lightOn && n1 < 200f)			// Light off and low N1: fade out with airspeed.
		{
			float	ias = Aerodynamics.iasReal;

			if (ias < 80f)
			{
				vol *= 1f - (ias / 80f);
			}
			else
			{
				vol = 0f;
			}
		}
	}

	whineVol = Calc.getLinear(vol, whineVol, Core.delta * 2e-5f);

	// Pitch target, continuous across its pieces. At 270 the first piece gives .84375. At 550 the
	// middle piece gives .84375+280*.000522 ≈ .99, and the top piece gives 550*.0018 = .99.
	float		p = n1 < 270f ? n1 * .003125f : n1 < 550f ? .84375f + (n1 - 270f) * .00052232142857142857142857142857143f : n1 * .0018f;

	whinePitch = Calc.getLinear(p, whinePitch, Core.deltaAcc * .00025f);
	// The choir pitch trails whinePitch at the per-engine rate choirSoul. While n1 changes, the
	// two sounds of an engine drift apart slightly, and each engine drifts differently.
	whinePitchC = Calc.getSmoothExpo(whinePitch, whinePitchC, Core.deltaAcc * choirSoul, .00001f);

	Sound.setPitchAndGain(soundId, whinePitch, whineVol);
	Sound.setPitchAndGain(cSoundId, whinePitchC, whineVol);
}


/**
 * With fod at 0, vibration rises .01 per n1 unit to 8 at n1 800, then falls: 1175 gives
 * 8-375*.0175 ≈ 1.44. At 1258 and above it goes negative and is zeroed by the .05 floor. With any
 * nonzero fod it is n1*.1, so n1 500 gives 50, clamped to 48.
 */
void runVibrations ()
{
	float		f;

	if (accessory.fod == 0)
	{
		if (n1 < 800f)
		{
			f = n1 * .01f;
		}
		else
		{
			f = 8f - (n1 - 800f) * .0175f;
		}
	}
	else
	{
		f = n1 * .1f;
	}

	if (f > 48f) vib = 48f;
	else
	if (f < .05) vib = 0f;
	else vib = f;
}


/**
 * Only 'c' turns the light off; any other character turns it on. The field is written only when
 * the value actually changes.
 */
void setLightOnByChar (char c)
{
	if (lightOn != (c != 'c')) lightOn = c != 'c';
}


char getLightOnChar ()
{
	return(lightOn ? 'L' : 'c');
}

}	// Basics.

//-----------------------------------------------------------------------------------------------------------------

StringBuilder	sbAllEngN1 = new StringBuilder();
DeltaTime		deltaTime = new DeltaTime();
boolean			oddLargo;
float			totalThrust, rawSum, rawSumEx, minimumTas, minimumFf, minimumEgt;
float			utmostN1Ias,
				utmostHpmIas,
				spoolTrend;

static float	eprDropFactor,
				eprDropAmount,
				grWeightKgRef,
				prAltFeetRef,
				grWeightKgPile;

//-----------------------------------------------------------------------------------------------------------------

static float
				idleMinN1 = 256f,
				idleMinEpr = 1000f,
				idleRamEpr = 1000f;

static final int
				REDLIM_N1 = 1175;

static float	n2MinIdle = 600f,
				n2AppIdle = 600f,
				n3MinIdle = 600f,
				n3AppIdle = 600f;

// ---- Audio ---------------------------------------------------------------------------------------------------

	static float			pitchT = 1f, volT, volRR;
	/**
	 * Holds the last total passed to setThrustAudio.
	 */
	static float			staticTotalThrust;
	static float			pitchU = 1f, volU;

/**
 * Without initiated sound, the three volumes are zeroed and pitches are left as they are.
 * Otherwise the target level r is 0 unless airframe sound is on, the situation has been loaded at
 * least 1, the sim is not paused and total is at least .1. Example: total 100 gives .1, 200 gives
 * .2, 700 gives .2+500*.0004 = .4. Engine model 2 routes r to the RR channel and every other model
 * to the T channel; the two channels share pitchT.
 */
static void setThrustAudio (float total)
{
	staticTotalThrust = total;

	if (!Sound.soundInitiated)
	{
		volT = 0f;
		volRR = 0f;
		volU = 0f;
	}
	else
	{
		float		delta = Core.delta * .00014f,
					r;

		// Below total 50 the volume rate drops to 15 percent, so low-thrust changes fade more
		// slowly.
		if (total < 50f) delta *= .15f;

		r = Sound.seEngAirframe.val != 0 && Core.situLoadedTime >= 1 && !Core.isPaused() && !(total < .1f) ?
		   (total < 200f ? total * .001f : .2f + (total - 200f) * .0004f) : 0f;

		volT = Calc.getLinear(Option.engineModel == 2 ? 0f : r, volT, delta);
		volRR = Calc.getLinear(Option.engineModel == 2 ? r : 0f, volRR, delta);

		// Example: below 230 the target is .4984; at 730 it is .4984+500*4.1e-4 = .7034.
		pitchT = Calc.getLinear(total < 230f ? .4984f : .4984f + (total - 230f) * 4.1e-4f, pitchT, Core.delta * 1.78e-4f);

		// The U pitch adds a quadratic term whose coefficient depends on the model. With model 0
		// at total 1000, the pitchT target .8141*.3 ≈ .244, plus 1e6*2.35e-7 = .235, gives about
		// .48.
		float		pit = pitchT * .3f + total * total * (Option.engineModel == 0 ? 2.35e-7f : 3.2e-7f);

		// The U channel sounds only above total 850, and only if the level computed above was
		// nonzero. At 900 it gets .1; from 1000 upward it is capped at .3.
		if (total < 850f || r == 0f) r = 0f;
		else r = (total - 850f) * .002f;

		if (r > .3f) r = .3f;

		volU = Calc.getLinear(r, volU, Core.delta * .0002f);
		pitchU = Calc.getSmoothExpo(pit, pitchU, Core.deltaAcc * .002f, .00001f);

		Sound.setPitchAndGain(Sound.engRR, pitchT, volRR);
		Sound.setPitchAndGain(Sound.engT, pitchT, volT);
		Sound.setPitchAndGain(Sound.engU, pitchU, volU);
	}
}

//-----------------------------------------------------------------------------------------------------------------

static void copyDataForModelChange (EngineBasics fromModel)
{
	// The source model is matched by identity with Core.engCf6 or Core.engPw4000; any other
	// argument is treated as the Rb211 source. Each branch copies all four engines into both other
	// models, sets the four hydraulic systems' hpRpm to the source engines' n2 values, and passes
	// the source EGTs, truncated to int, to the instructor start timer.
	if (fromModel == Core.engCf6)
	{
		Core.engPw4000.eng1.copyFromCf6(Core.engCf6.eng1);
		Core.engPw4000.eng2.copyFromCf6(Core.engCf6.eng2);
		Core.engPw4000.eng3.copyFromCf6(Core.engCf6.eng3);
		Core.engPw4000.eng4.copyFromCf6(Core.engCf6.eng4);

		Core.engRb211.eng1.copyFromCf6(Core.engCf6.eng1);
		Core.engRb211.eng2.copyFromCf6(Core.engCf6.eng2);
		Core.engRb211.eng3.copyFromCf6(Core.engCf6.eng3);
		Core.engRb211.eng4.copyFromCf6(Core.engCf6.eng4);

		Hydraulics.sys1.hpRpm = Core.engCf6.eng1.n2;
		Hydraulics.sys2.hpRpm = Core.engCf6.eng2.n2;
		Hydraulics.sys3.hpRpm = Core.engCf6.eng3.n2;
		Hydraulics.sys4.hpRpm = Core.engCf6.eng4.n2;

		EiuSystem.setInstructorEngStartTimer((int) Core.engCf6.eng1.egt, (int) Core.engCf6.eng2.egt,
		   (int) Core.engCf6.eng3.egt, (int) Core.engCf6.eng4.egt);
	}
	else
	if (fromModel == Core.engPw4000)
	{
		Core.engCf6.eng1.copyFromPw4000(Core.engPw4000.eng1);
		Core.engCf6.eng2.copyFromPw4000(Core.engPw4000.eng2);
		Core.engCf6.eng3.copyFromPw4000(Core.engPw4000.eng3);
		Core.engCf6.eng4.copyFromPw4000(Core.engPw4000.eng4);

		Core.engRb211.eng1.copyFromPw4000(Core.engPw4000.eng1);
		Core.engRb211.eng2.copyFromPw4000(Core.engPw4000.eng2);
		Core.engRb211.eng3.copyFromPw4000(Core.engPw4000.eng3);
		Core.engRb211.eng4.copyFromPw4000(Core.engPw4000.eng4);

		Hydraulics.sys1.hpRpm = Core.engPw4000.eng1.n2;
		Hydraulics.sys2.hpRpm = Core.engPw4000.eng2.n2;
		Hydraulics.sys3.hpRpm = Core.engPw4000.eng3.n2;
		Hydraulics.sys4.hpRpm = Core.engPw4000.eng4.n2;

		EiuSystem.setInstructorEngStartTimer((int) Core.engPw4000.eng1.egt, (int) Core.engPw4000.eng2.egt,
		   (int) Core.engPw4000.eng3.egt, (int) Core.engPw4000.eng4.egt);
	}
	else		// RR.
	{
		Core.engCf6.eng1.copyFromRb211(Core.engRb211.eng1);
		Core.engCf6.eng2.copyFromRb211(Core.engRb211.eng2);
		Core.engCf6.eng3.copyFromRb211(Core.engRb211.eng3);
		Core.engCf6.eng4.copyFromRb211(Core.engRb211.eng4);

		Core.engPw4000.eng1.copyFromRb211(Core.engRb211.eng1);
		Core.engPw4000.eng2.copyFromRb211(Core.engRb211.eng2);
		Core.engPw4000.eng3.copyFromRb211(Core.engRb211.eng3);
		Core.engPw4000.eng4.copyFromRb211(Core.engRb211.eng4);

		Hydraulics.sys1.hpRpm = Core.engRb211.eng1.n2;
		Hydraulics.sys2.hpRpm = Core.engRb211.eng2.n2;
		Hydraulics.sys3.hpRpm = Core.engRb211.eng3.n2;
		Hydraulics.sys4.hpRpm = Core.engRb211.eng4.n2;

		EiuSystem.setInstructorEngStartTimer((int) Core.engRb211.eng1.egt, (int) Core.engRb211.eng2.egt,
		   (int) Core.engRb211.eng3.egt, (int) Core.engRb211.eng4.egt);
	}
}

//-----------------------------------------------------------------------------------------------------------------	// Glob.qsEngFlameN1

static StringBuilder sbEj = new StringBuilder();
/**
 * Each published value has an ...ex twin holding the last value sent. The twins start at -1, so
 * the first eject sends unless every current value also truncates to -1.
 */
static int ejN1_1, ejN1_2, ejN1_3, ejN1_4,
		ejN1_1ex = -1, ejN1_2ex = -1, ejN1_3ex = -1, ejN1_4ex = -1,

	ejEpr_1, ejEpr_2, ejEpr_3, ejEpr_4,
	ejEpr_1ex = -1, ejEpr_2ex = -1, ejEpr_3ex = -1, ejEpr_4ex = -1,

	ejEgt_1, ejEgt_2, ejEgt_3, ejEgt_4,
	ejEgt_1ex = -1, ejEgt_2ex = -1, ejEgt_3ex = -1, ejEgt_4ex = -1,

	ejHp_1, ejHp_2, ejHp_3, ejHp_4,
	ejHp_1ex = -1, ejHp_2ex = -1, ejHp_3ex = -1, ejHp_4ex = -1,

	ejFf_1, ejFf_2, ejFf_3, ejFf_4,
	ejFf_1ex = -1, ejFf_2ex = -1, ejFf_3ex = -1, ejFf_4ex = -1,

	ejOilP_1, ejOilP_2, ejOilP_3, ejOilP_4,
	ejOilT_1, ejOilT_2, ejOilT_3, ejOilT_4,
	ejOilQ_1, ejOilQ_2, ejOilQ_3, ejOilQ_4,

	ejOilP_1ex = -1, ejOilP_2ex = -1, ejOilP_3ex = -1, ejOilP_4ex = -1,
	ejOilT_1ex = -1, ejOilT_2ex = -1, ejOilT_3ex = -1, ejOilT_4ex = -1,
	ejOilQ_1ex = -1, ejOilQ_2ex = -1, ejOilQ_3ex = -1, ejOilQ_4ex = -1,

	ejVib_1, ejVib_2, ejVib_3, ejVib_4,
	ejVib_1ex = -1, ejVib_2ex = -1, ejVib_3ex = -1, ejVib_4ex = -1,

	ejCmd_1, ejCmd_2, ejCmd_3, ejCmd_4,
	ejCmd_1ex = -1, ejCmd_2ex = -1, ejCmd_3ex = -1, ejCmd_4ex = -1,

	ejCmdMax, ejCmdMaxEx = -1;

/**
 * Both blocks compare truncated ints, so a change smaller than one unit never triggers a send. The
 * static sbEj buffer is cleared and reused for every message.
 */
static void eject (Basics eng1, Basics eng2, Basics eng3, Basics eng4, boolean is1c)
{
	// Only instances for which Network.notClient() is true publish anything.
	if (!Network.notClient()) return;

	if (Demand.flameN1.isOn)
	{
		ejN1_1 = (int) eng1.n1;
		ejN1_2 = (int) eng2.n1;
		ejN1_3 = (int) eng3.n1;
		ejN1_4 = (int) eng4.n1;

		if (ejN1_1ex != ejN1_1 || ejN1_2ex != ejN1_2 || ejN1_3ex != ejN1_3 || ejN1_4ex != ejN1_4)
		{
			ejN1_1ex = ejN1_1;
			ejN1_2ex = ejN1_2;
			ejN1_3ex = ejN1_3;
			ejN1_4ex = ejN1_4;

			// Message layout: four light characters ('L' on, 'x' off) followed by four n1 values,
			// each ending in ';'. For example "LLxL512;510;0;509;". The light characters alone
			// never trigger a send; only an n1 change does.
			Glob.qs[Glob.qsEngFlameN1].transfer(sbEj.delete(0, sbEj.length()).
			   append(eng1.lightOn ? 'L' : 'x').append(eng2.lightOn ? 'L' : 'x').append(eng3.lightOn ? 'L' : 'x').append(eng4.lightOn ? 'L' : 'x').append(ejN1_1).append(';').
			   append(ejN1_2).append(';').append(ejN1_3).append(';').append(ejN1_4).append(';').toString(),
			   'w', 1);
		}
	}

	if (Demand.engParam.isOn)
	{
		// is1c selects N1-based command values and reference. Otherwise the EPR-based values are
		// sent together with actual EPRs.
		if (is1c)
		{
			ejCmdMax = (int) FmcThrustLim.actN1Ref;
			ejCmd_1 = (int) eng1.eec.commandN1;
			ejCmd_2 = (int) eng2.eec.commandN1;
			ejCmd_3 = (int) eng3.eec.commandN1;
			ejCmd_4 = (int) eng4.eec.commandN1;

			// In N1 mode the EPR fields are sent as 0, so they cannot trigger a change.
			ejEpr_1 = ejEpr_2 = ejEpr_3 = ejEpr_4 = 0;
		}
		else
		{
			ejCmdMax = (int) FmcThrustLim.actEprRef;
			ejCmd_1 = (int) eng1.eec.commandEpr;
			ejCmd_2 = (int) eng2.eec.commandEpr;
			ejCmd_3 = (int) eng3.eec.commandEpr;
			ejCmd_4 = (int) eng4.eec.commandEpr;

			ejEpr_1 = (int) eng1.epr;
			ejEpr_2 = (int) eng2.epr;
			ejEpr_3 = (int) eng3.epr;
			ejEpr_4 = (int) eng4.epr;
		}

		ejEgt_1 = (int) eng1.egt;
		ejEgt_2 = (int) eng2.egt;
		ejEgt_3 = (int) eng3.egt;
		ejEgt_4 = (int) eng4.egt;

		ejHp_1 = (int) eng1.accessory.hyd.hpRpm;
		ejHp_2 = (int) eng2.accessory.hyd.hpRpm;
		ejHp_3 = (int) eng3.accessory.hyd.hpRpm;
		ejHp_4 = (int) eng4.accessory.hyd.hpRpm;

		ejFf_1 = (int) eng1.fuelFlow;
		ejFf_2 = (int) eng2.fuelFlow;
		ejFf_3 = (int) eng3.fuelFlow;
		ejFf_4 = (int) eng4.fuelFlow;

		ejOilP_1 = (int) eng1.oilPress;
		ejOilP_2 = (int) eng2.oilPress;
		ejOilP_3 = (int) eng3.oilPress;
		ejOilP_4 = (int) eng4.oilPress;

		ejOilT_1 = (int) eng1.oilTemp;
		ejOilT_2 = (int) eng2.oilTemp;
		ejOilT_3 = (int) eng3.oilTemp;
		ejOilT_4 = (int) eng4.oilTemp;

		ejOilQ_1 = (int) eng1.accessory.oilQty;
		ejOilQ_2 = (int) eng2.accessory.oilQty;
		ejOilQ_3 = (int) eng3.accessory.oilQty;
		ejOilQ_4 = (int) eng4.accessory.oilQty;

		ejVib_1 = (int) eng1.vib;
		ejVib_2 = (int) eng2.vib;
		ejVib_3 = (int) eng3.vib;
		ejVib_4 = (int) eng4.vib;

        // Check changes in order.
        if (ejCmdMaxEx != ejCmdMax ||
            ejCmd_1ex  != ejCmd_1  || ejCmd_2ex != ejCmd_2 || ejCmd_3ex != ejCmd_3 || ejCmd_4ex != ejCmd_4 ||
            ejEpr_1ex != ejEpr_1 || ejEpr_2ex != ejEpr_2  || ejEpr_3ex != ejEpr_3 || ejEpr_4ex != ejEpr_4 ||
            ejEgt_1ex != ejEgt_1 || ejEgt_2ex != ejEgt_2 || ejEgt_3ex != ejEgt_3 || ejEgt_4ex != ejEgt_4 ||
            ejHp_1ex != ejHp_1 || ejHp_2ex != ejHp_2 || ejHp_3ex != ejHp_3 || ejHp_4ex != ejHp_4 ||
            ejFf_1ex != ejFf_1 || ejFf_2ex != ejFf_2 || ejFf_3ex != ejFf_3 || ejFf_4ex != ejFf_4 ||
            ejOilP_1ex != ejOilP_1 || ejOilP_2ex != ejOilP_2 || ejOilP_3ex != ejOilP_3 || ejOilP_4ex != ejOilP_4 ||
            ejOilT_1ex != ejOilT_1 || ejOilT_2ex != ejOilT_2 || ejOilT_3ex != ejOilT_3 || ejOilT_4ex != ejOilT_4 ||
            ejOilQ_1ex != ejOilQ_1 || ejOilQ_2ex != ejOilQ_2 || ejOilQ_3ex != ejOilQ_3 || ejOilQ_4ex != ejOilQ_4 ||
            ejVib_1ex != ejVib_1 || ejVib_2ex != ejVib_2 || ejVib_3ex != ejVib_3 || ejVib_4ex != ejVib_4)
		{
            // Remember sent values.
            ejCmdMaxEx = ejCmdMax;
            ejCmd_1ex  = ejCmd_1;
            ejCmd_2ex  = ejCmd_2;
            ejCmd_3ex  = ejCmd_3;
            ejCmd_4ex  = ejCmd_4;

            ejEpr_1ex = ejEpr_1;
            ejEpr_2ex = ejEpr_2;
            ejEpr_3ex = ejEpr_3;
            ejEpr_4ex = ejEpr_4;

            ejEgt_1ex = ejEgt_1;
            ejEgt_2ex = ejEgt_2;
            ejEgt_3ex = ejEgt_3;
            ejEgt_4ex = ejEgt_4;

            ejHp_1ex = ejHp_1;
            ejHp_2ex = ejHp_2;
            ejHp_3ex = ejHp_3;
            ejHp_4ex = ejHp_4;

            ejFf_1ex = ejFf_1;
            ejFf_2ex = ejFf_2;
            ejFf_3ex = ejFf_3;
            ejFf_4ex = ejFf_4;

            ejOilP_1ex = ejOilP_1;
            ejOilP_2ex = ejOilP_2;
            ejOilP_3ex = ejOilP_3;
            ejOilP_4ex = ejOilP_4;

            ejOilT_1ex = ejOilT_1;
            ejOilT_2ex = ejOilT_2;
            ejOilT_3ex = ejOilT_3;
            ejOilT_4ex = ejOilT_4;

            ejOilQ_1ex = ejOilQ_1;
            ejOilQ_2ex = ejOilQ_2;
            ejOilQ_3ex = ejOilQ_3;
            ejOilQ_4ex = ejOilQ_4;

            ejVib_1ex = ejVib_1;
            ejVib_2ex = ejVib_2;
            ejVib_3ex = ejVib_3;
            ejVib_4ex = ejVib_4;

            // The message holds 37 integers, each ending in ';', in this order: reference, four
            // commands, then four each of EPR, EGT, hydraulic rpm, fuel flow, oil pressure, oil
            // temperature, oil quantity and vibration.
            Glob.qs[Glob.qsEngParam].transfer(sbEj.delete(0, sbEj.length()).
			   append(ejCmdMax).append(';').
			   append(ejCmd_1).append(';').append(ejCmd_2).append(';').append(ejCmd_3).append(';').append(ejCmd_4).append(';').
               append(ejEpr_1).append(';').append(ejEpr_2).append(';').append(ejEpr_3).append(';').append(ejEpr_4).append(';').
			   append(ejEgt_1).append(';').append(ejEgt_2).append(';').append(ejEgt_3).append(';').append(ejEgt_4).append(';').
			   append(ejHp_1).append(';').append(ejHp_2).append(';').append(ejHp_3).append(';').append(ejHp_4).append(';').
               append(ejFf_1).append(';').append(ejFf_2).append(';').append(ejFf_3).append(';').append(ejFf_4).append(';').
			   append(ejOilP_1).append(';').append(ejOilP_2).append(';').append(ejOilP_3).append(';').append(ejOilP_4).append(';').
			   append(ejOilT_1).append(';').append(ejOilT_2).append(';').append(ejOilT_3).append(';').append(ejOilT_4).append(';').
			   append(ejOilQ_1).append(';').append(ejOilQ_2).append(';').append(ejOilQ_3).append(';').append(ejOilQ_4).append(';').
               append(ejVib_1).append(';').append(ejVib_2).append(';').append(ejVib_3).append(';').append(ejVib_4).append(';').
               toString(),
			   'w', 1);
		}
	}
}

//=================================================================================================================

static class ThreadQuickEngStart
 extends Thread
{
/**
 * Any failure during the sleep, read or parse is caught and printed, so the cutoff flags may
 * already be set when the init string is left unchanged. For example, a string without ';' makes
 * substring throw.
 */
public void run ()
{
	// Read-modify-write: reads the current value, sets bit 0 while keeping the other bits, and
	// writes it back.
	Glob.qh[Glob.qFuelCutoff1].transfer(Glob.qh[Glob.qFuelCutoff1].transfer(0, 'r', 0) | 1, 'w', 1);
	Glob.qh[Glob.qFuelCutoff2].transfer(Glob.qh[Glob.qFuelCutoff2].transfer(0, 'r', 0) | 1, 'w', 1);
	Glob.qh[Glob.qFuelCutoff3].transfer(Glob.qh[Glob.qFuelCutoff3].transfer(0, 'r', 0) | 1, 'w', 1);
	Glob.qh[Glob.qFuelCutoff4].transfer(Glob.qh[Glob.qFuelCutoff4].transfer(0, 'r', 0) | 1, 'w', 1);

	try
	{
		sleep(500L);

		String		s = Glob.qs[Glob.qsEnginesInit].transfer(null, 'r', 0);
		// The first field, up to the first ';', is taken as an int.
		int			start = Integer.parseInt(s.substring(0, s.indexOf(';')));

		// A value outside 210..400 is reset to 290; an in-range value is lowered by one. For
		// example, 300 becomes 299 and 150 becomes 290.
		if (start < 210 || start > 400) start = 290;
		else
			start--;

		// Only the first field and the model-dependent block of four values vary. Engine model 0,
		// model 1 and any other model each get their own block, and the rest of the string is
		// fixed.
		Glob.qs[Glob.qsEnginesInit].transfer(start + ";259;259;259;" +
		   (Option.engineModel == 0 ? "548;548;548;548;" : (Option.engineModel == 1 ? "538;538;538;538;" : "495;495;495;495;")) +
		   "LLLL;377;365;371;384;0;0;0;0;61;59;60;62;15;14;13;14;0;0;0;0", 'w', 1);
	}
	catch (Exception e)
	{
		e.printStackTrace();
	}
}
}

/**
 * ThreadQuickEngStart is wrapped as a Runnable in a new low-priority thread, so the caller returns
 * at once instead of waiting through the 500 ms sleep. Each call starts another thread.
 */
static void quickEngStart ()
{
	Thread		t = new Thread(new ThreadQuickEngStart());

	t.setPriority(Thread.MIN_PRIORITY);
	t.start();
}

//-----------------------------------------------------------------------------------------------------------------

}
