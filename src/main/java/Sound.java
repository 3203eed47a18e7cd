/*
 * Plays the program's sounds through OpenAL: each named Cache gets a sequential id, and that id
 * indexes both an OpenAL buffer holding one WAV file from the Audio folder and a source that plays
 * it. init creates the context once and builds the caches. It then loads every file through
 * loadData and fileToBuffer and creates the sources with addSource; if any stage fails,
 * soundInitiated stays false and every play, stop and set method quietly does nothing. SwitchEvent
 * objects hold a speaker selection per group of caches (0 off, 1 left, 2 right, other values
 * centre), which cachePlay and getOrient turn into a position, and some events also retune their
 * sources at once. singlePlay plays a one-off file through a spare slot past the caches and blocks
 * until it ends, cachePlayStop with runAllegro gives a single timed stop, and exit deletes sources
 * and buffers but keeps the context for a later init.
 */
import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import org.lwjgl.BufferUtils;
import org.lwjgl.LWJGLException;
import org.lwjgl.openal.AL;
import org.lwjgl.openal.AL10;
import org.lwjgl.util.WaveData;

class Sound {
  static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

	/**
	 * Speaker selections as the switch events use them: getOrient maps 1 to the left position, 2
	 * to the right, and anything else, 3 included, to the centre.
	 */
	static final int L= 1;
	static final int R= 2;
	static final int C= 3;

	/**
	 * OpenAL names indexed by Cache.id: buffer holds the buffer names and source the source names.
	 * Both have buffSize+8 slots; the first buffSize belong to the caches, and singlePlay reuses
	 * the slot right after them.
	 */
	static IntBuffer buffer, source;
	/**
	 * Fixed positions one unit to the left, at the centre and one unit to the right, handed out by
	 * getOrient.
	 */
	static FloatBuffer sourceL, sourceC, sourceR;
	/**
	 * Gate for all audio calls: true only after init has passed loadData without an OpenAL error
	 * and created the sources, and false again after exit.
	 */
	static boolean soundInitiated;
	/**
	 * Running count of caches; iterate hands out its current value as the next id, so after init
	 * it equals the number of caches.
	 */
	static int buffSize= 0;
	/**
	 * Set once AL.create succeeds; exit leaves it true, so a later init reuses the existing
	 * context instead of creating another.
	 */
	static boolean created;

	/**
	 * Last pan that singlePlay applied; each polling pass compares against it so the source
	 * position is only rewritten when the caller's pan changes.
	 */
	static float panEx;

	/**
	 * Each cache's id is fixed by the order in which init or initBlank constructs it, and the
	 * addSource calls in init must follow that same order.
	 */
	static Cache  // sound caches:
	engRR,
	engT,
	engW1,
	engW2,
	engW3,
	engW4,
	engC1,
	engC2,
	engC3,
	engC4,
	engU,
	rotlp,
	stall,
	ram,
	vibes,
	wiperL,
	wiperR,
	wiper0,
	rain,
	ltng1,
	ltng2,
	ltng3,
	tire,
	gear,
	cool,
	equip,
	gyro,
	radioL,
	radioR,
	radioC,
	con1020,
	evac,
	
	rot1,
	rot2,
	rot3,
	thrSw,
	gearLev,
	
	ngT1,
	ngT2,
	ngT3,
	ngT4,
	
	egpws2500B,
	egpws1000B,
	egpws0500B,
	egpws0400B,
	egpws0300B,
	egpws0200B,
	egpws0100B,
	egpws0050B,
	egpws0040B,
	egpws0030B,
	egpws0020B,
	egpws0010B,
	egpwsMinB,
	egpwsAppMinB,
	egpwsAppMin,
	egpwsMinPlusB,
	egpws2500ra,
	egpws2500,
	egpws1000,
	egpws0500,
	egpws0400,
	egpws0300,
	egpws0200,
	egpws0100,
	egpws0050,
	egpws0040,
	egpws0030,
	egpws0020,
	egpws0010,
	flare100,
	flare035,
	flare020,
	egpwsMin,
	egpwsMinPlus,
	egpws50Abv,
	egpwsDecide,
	egpwsBank,
	egpwsSink,
	egpwsPull,
	egpwsTerr,
	egpwsDont,
	egpwsTooG,
	egpwsTooF,
	egpwsTooT,
	egpwsGlide,
	egpwsWind,
	egpwsCaut,
	tcasTst,
	tcasTstP,
	tcasTstF,
	tcasTfc,
	tcasMonVs,
	tcasClb,
	tcasDes,
	tcasClbNow,
	tcasDesNow,
	tcasCrossClb,
	tcasCrossDes,
	tcasIncClb,
	tcasIncDes,
	tcasLevOff,
	tcasClrOfCon,
	beeper,
	wailer,
	fireBell,
	siren,
	pws1,
	pws2,
	pws3,
	pws4,
	chime,
	cchord,
	mawea1,
	mawea2,
	m1020S,
	m1020L,
	m1350S,
	m1350L,
	m3000S,
	m3000L,
	markM,
	markO,
	elt,
	cab1,
	cab2,
	cab3,

	spdbrk,
	stick,
	
	flapA,
	flapB,
	pvdOn,
	pvdOff,
	toBi1,
	toBi2,
	toSm1,
	toSm2,
	puBi1,
	puBi2,
	sel1,
	sel2,
	prkBrk,
	cdui1,
	cdui2,
	cduo1,
	cduo2,
	sw1,
	sw2,
	sw3,
	sgOp,
	sgCl,
	clrGrd,
	revUp,
	revDn,
	solin,
	solou,
	ngFirst,
	ngHard,
	ngSoft,
	fatal,
	pb1,
	pb2,
	pb3,
	pb4,
	rainDr;

	/**
	 * Playback settings that singlePlay reads again on every polling pass, so another thread can
	 * change vol or pan, or set escape to stop the sound, while it plays; singlePlay clears escape
	 * once it has acted on it.
	 */
	static class PanVolPitch {
		float pan=0, vol=1, pit=1;
		boolean escape;
	}

	// declaring caches:
	static class Cache {
		/**
		 * Index into buffer and source, handed out by iterate in construction order.
		 */
		int id;
		/**
		 * Switch event whose val decides whether cachePlay plays this sound, and on which side.
		 */
		SwitchEvent se;
		Cache(SwitchEvent e) { id=iterate(); se=e; } // grab next id number and set linked sw value
	}

	// sound events with switching() methods inside, either affecting a Cache sound source
//		or adjusting a static variable that is affected in a synch code function
	static SwitchEvent seEngAirframe=new SwitchEvent() {
		// Every switch event first stores its argument in val: 0 means off, and a nonzero value
		// picks left, right or centre through getOrient. Events like this one, which only store
		// val, take effect the next time cachePlay runs for one of their caches.
		void switching(int si) { val= si; }
	},
	seWindshield=new SwitchEvent() {
		// Besides storing the value, asks both wiper objects to recheck their continuous sounds,
		// but only once the sources exist.
		void switching(int si)
		{ val= si;
			if( ! soundInitiated ) return;
			OvhdWaiNai.wiperL.checkContinuousSound();
			OvhdWaiNai.wiperR.checkContinuousSound();
		}
	},
	seCool=new SwitchEvent() {
		void switching(int si)
		{ val= si; }
	},
	seGyro=new SwitchEvent() {
		// Moves the gyro source, which init already started, to the newly selected side without
		// restarting it.
		void switching(int si)
		{ val= si;
			if( ! soundInitiated ) return;
			AL10.alSource(source.get(gyro.id), AL10.AL_POSITION, getOrient(si) ); }
	},
	seSolenoids=new SwitchEvent() {
		void switching(int si)
		{ val= si; }
	},
	seSpdbrk=new SwitchEvent() {
		// Off silences the speedbrake source and stops the looping stick sound. On sets both gains
		// and positions, and starts stick only while bit 0x80 of Mawea.sysBit is set.
		void switching(int si)
		{ val= si;
			if( ! soundInitiated ) return;
			if( si == 0 )
			{ AL10.alSourcef(source.get(spdbrk.id), AL10.AL_GAIN, 0);
				if( isPlaying(stick) ) cacheStop(stick);
			}
			else
			{ AL10.alSourcef(source.get(spdbrk.id), AL10.AL_GAIN, 0.15f);
				AL10.alSource(source.get(spdbrk.id), AL10.AL_POSITION, getOrient(si) );
				AL10.alSourcef(source.get(stick.id), AL10.AL_GAIN, 0.4f);
				AL10.alSource(source.get(stick.id), AL10.AL_POSITION, getOrient(si) );
				// cachePlay checks stick's switch event, which is this one and has just been set
				// nonzero, so the play is not suppressed by val.
				if( (Mawea.sysBit & 0x80) != 0 ) cachePlay(stick, 0.4f);
			}
		}
	},
	seSwitches=new SwitchEvent() {
		// Off stops the looping rotlp source. On positions it and starts it at gain 0, so it runs
		// silently until a gain is applied to it.
		void switching(int si)
		{ val= si;
			if( ! soundInitiated ) return;
			if( si == 0 )
			{	if( isPlaying(rotlp) ) cacheStop(rotlp);
			}
			else
			{ AL10.alSource(source.get(rotlp.id), AL10.AL_POSITION, getOrient(si));
				cachePlay(rotlp, 0.0f);
			}
		}
	},
	seMaweaL=new SwitchEvent() {
		// Each speaker side stores its own choice and then recomputes the combined value in
		// seMaweaMaster.
		void switching(int si)
		{ val= si;
			seMaweaMaster.switching(0); }
	},
	seMaweaR=new SwitchEvent() {
		void switching(int si)
		{ val= si;
			seMaweaMaster.switching(0); }
	},
	seMaweaMaster=new SwitchEvent() {
		// Ignores its argument and derives val from the two speaker sides. With both powered the
		// values are ORed, so left 1 and right 2 give 3, which getOrient treats as centre, while 1
		// and 1 stay 1. With one side powered, that side's value is used. With neither, or before
		// init, val is 0, and cachePlay skips every cache linked to this event.
		void switching(int si) // si not used
		{ if( soundInitiated && (Mawea.eaSpkrL.isPowered || Mawea.eaSpkrR.isPowered) )
			if( Mawea.eaSpkrL.isPowered && Mawea.eaSpkrR.isPowered ) val= seMaweaL.val|seMaweaR.val;
			else if( Mawea.eaSpkrL.isPowered ) val= seMaweaL.val;
			else val= seMaweaR.val;
			else val= 0;
		}
	},
	seEvacHorn=new SwitchEvent() {
		// Off only mutes the evac source, which keeps running; on sets gain 0.03 and the chosen
		// position.
		void switching(int si)
		{ val= si;
			if( ! soundInitiated ) return;
			if( si == 0 ) AL10.alSourcef(source.get(evac.id), AL10.AL_GAIN, 0);
			else
			{ AL10.alSourcef(source.get(evac.id), AL10.AL_GAIN, 0.03f);
				AL10.alSource(source.get(evac.id), AL10.AL_POSITION, getOrient(si) );
				if( val == 0 && AisleSeatbelts.evacAudioOn ) AL10.alSourcePlay(source.get(evac.id));
			}
		}
	},
	seIntphSpkrCp=new SwitchEvent() {
		// Intercom and headphone selections only store their value and ask RadioVoice and
		// RadioIdent for an update.
		void switching(int si)
		{ val= si; RadioVoice.requestUpdate(); RadioIdent.requestUpdate(); }
	},
	seIntphSpkrFo=new SwitchEvent() {
		void switching(int si)
		{ val= si; RadioVoice.requestUpdate(); RadioIdent.requestUpdate(); }
	},
	seHeadphCp=new SwitchEvent() {
		void switching(int si)
		{ val= si; RadioVoice.requestUpdate(); RadioIdent.requestUpdate(); }
	},
	seHeadphFo=new SwitchEvent() {
		void switching(int si)
		{ val= si; RadioVoice.requestUpdate(); RadioIdent.requestUpdate(); }
	},
	seHeadphOb=new SwitchEvent() {
		void switching(int si)
		{ val= si; RadioVoice.requestUpdate(); RadioIdent.requestUpdate(); }
	},
	sePnf=new SwitchEvent() {
		// Writes volume and pan into Pnf.pvp rather than into a source. 0 mutes with pan 0, 3
		// gives centre 0, 1 gives left -1, and any other value gives right +1.
		void switching(int si)
		{ val= si;
			if( si == 0 ) Pnf.pvp.vol= (Pnf.pvp.pan= 0);
			else
			{ Pnf.pvp.vol= Pnf.volume;
				Pnf.pvp.pan = (si == 3)?0:(si == 1)?-1:1;
			}
		}
	},
	seInstructorChime=new SwitchEvent() {
		// Same mapping as sePnf, with a fixed volume of 0.5 written to Acars.chimePvp.
		void switching(int si)
		{ val= si;
			if( si == 0 ) Acars.chimePvp.vol= (Acars.chimePvp.pan= 0);
			else
			{ Acars.chimePvp.vol= 0.5f;
				Acars.chimePvp.pan = (si == 3)?0:(si == 1)?-1:1;
			}
		}
	},
	seXXXXX=new SwitchEvent() {	void switching(int si){ val= si; }};

	/**
	 * Runs when OpenAL cannot be created, so that every cache and its linked switch event still
	 * exist and code reading c.se or c.id keeps working. soundInitiated stays false, so no audio
	 * call is made.
	 */
	static void initBlank() // caches without audio, so switch values stay usable
    { // all caches:
		engRR			= new Cache(seEngAirframe);
		engT			= new Cache(seEngAirframe);
		engW1			= new Cache(seEngAirframe);
		engW2			= new Cache(seEngAirframe);
		engW3			= new Cache(seEngAirframe);
		engW4			= new Cache(seEngAirframe);
		engC1			= new Cache(seEngAirframe);
		engC2			= new Cache(seEngAirframe);
		engC3			= new Cache(seEngAirframe);
		engC4			= new Cache(seEngAirframe);
		engU			= new Cache(seEngAirframe);
		rotlp			= new Cache(seSwitches);
		stall			= new Cache(seEngAirframe);
		ram				= new Cache(seWindshield);
		vibes			= new Cache(seWindshield);
		wiperL			= new Cache(seWindshield);
		wiperR			= new Cache(seWindshield);
		wiper0			= new Cache(seWindshield);
		rain			= new Cache(seWindshield);
		ltng1			= new Cache(seWindshield);
		ltng2			= new Cache(seWindshield);
		ltng3			= new Cache(seWindshield);
		tire			= new Cache(seEngAirframe);
		gear			= new Cache(seEngAirframe);
		cool			= new Cache(seCool);
		equip			= new Cache(seCool);
		gyro			= new Cache(seGyro);
		radioL			= new Cache(seXXXXX);
		radioR			= new Cache(seXXXXX);
		radioC			= new Cache(seXXXXX);
		con1020			= new Cache(seXXXXX);
		evac			= new Cache(seEvacHorn);
		
		rot1			= new Cache(seSwitches);
		rot2			= new Cache(seSwitches);
		rot3			= new Cache(seSwitches);
		thrSw			= new Cache(seSwitches);
		gearLev			= new Cache(seSwitches);
		
		ngT1			= new Cache(seEngAirframe);
		ngT2			= new Cache(seEngAirframe);
		ngT3			= new Cache(seEngAirframe);
		ngT4			= new Cache(seEngAirframe);
		
		egpws2500B		= new Cache(seMaweaMaster);
		egpws1000B		= new Cache(seMaweaMaster);
		egpws0500B		= new Cache(seMaweaMaster);
		egpws0400B		= new Cache(seMaweaMaster);
		egpws0300B		= new Cache(seMaweaMaster);
		egpws0200B		= new Cache(seMaweaMaster);
		egpws0100B		= new Cache(seMaweaMaster);
		egpws0050B		= new Cache(seMaweaMaster);
		egpws0040B		= new Cache(seMaweaMaster);
		egpws0030B		= new Cache(seMaweaMaster);
		egpws0020B		= new Cache(seMaweaMaster);
		egpws0010B		= new Cache(seMaweaMaster);
		egpwsMinB		= new Cache(seMaweaMaster);
		egpwsAppMinB	= new Cache(seMaweaMaster);
		egpwsAppMin		= new Cache(seMaweaMaster);
		egpwsMinPlusB	= new Cache(seMaweaMaster);
		egpws2500ra		= new Cache(seMaweaMaster);
		egpws2500		= new Cache(seMaweaMaster);
		egpws1000		= new Cache(seMaweaMaster);
		egpws0500		= new Cache(seMaweaMaster);
		egpws0400		= new Cache(seMaweaMaster);
		egpws0300		= new Cache(seMaweaMaster);
		egpws0200		= new Cache(seMaweaMaster);
		egpws0100		= new Cache(seMaweaMaster);
		egpws0050		= new Cache(seMaweaMaster);
		egpws0040		= new Cache(seMaweaMaster);
		egpws0030		= new Cache(seMaweaMaster);
		egpws0020		= new Cache(seMaweaMaster);
		egpws0010		= new Cache(seMaweaMaster);
		flare100		= new Cache(seMaweaMaster);
		flare035		= new Cache(seMaweaMaster);
		flare020		= new Cache(seMaweaMaster);
		egpwsMin		= new Cache(seMaweaMaster);
		egpwsMinPlus	= new Cache(seMaweaMaster);
		egpws50Abv		= new Cache(seMaweaMaster);
		egpwsDecide		= new Cache(seMaweaMaster);
		egpwsBank		= new Cache(seMaweaMaster);
		egpwsSink		= new Cache(seMaweaMaster);
		egpwsPull		= new Cache(seMaweaMaster);
		egpwsTerr		= new Cache(seMaweaMaster);
		egpwsDont		= new Cache(seMaweaMaster);
		egpwsTooG		= new Cache(seMaweaMaster);
		egpwsTooF		= new Cache(seMaweaMaster);
		egpwsTooT		= new Cache(seMaweaMaster);
		egpwsGlide		= new Cache(seMaweaMaster);
		egpwsWind		= new Cache(seMaweaMaster);
		egpwsCaut		= new Cache(seMaweaMaster);
		tcasTst			= new Cache(seMaweaMaster);
		tcasTstP		= new Cache(seMaweaMaster);
		tcasTstF		= new Cache(seMaweaMaster);
		tcasTfc			= new Cache(seMaweaMaster);
		tcasMonVs		= new Cache(seMaweaMaster);
		tcasClb			= new Cache(seMaweaMaster);
		tcasDes			= new Cache(seMaweaMaster);
		tcasClbNow		= new Cache(seMaweaMaster);
		tcasDesNow		= new Cache(seMaweaMaster);
		tcasCrossClb	= new Cache(seMaweaMaster);
		tcasCrossDes	= new Cache(seMaweaMaster);
		tcasIncClb		= new Cache(seMaweaMaster);
		tcasIncDes		= new Cache(seMaweaMaster);
		tcasLevOff		= new Cache(seMaweaMaster);
		tcasClrOfCon	= new Cache(seMaweaMaster);
		beeper			= new Cache(seMaweaMaster);
		wailer			= new Cache(seMaweaMaster);
		fireBell		= new Cache(seMaweaMaster);
		siren			= new Cache(seMaweaMaster);
		pws1			= new Cache(seMaweaMaster);
		pws2			= new Cache(seMaweaMaster);
		pws3			= new Cache(seMaweaMaster);
		pws4			= new Cache(seMaweaMaster);
		chime			= new Cache(seEngAirframe);
		cchord			= new Cache(seMaweaMaster);
		mawea1			= new Cache(seSpdbrk);
		mawea2			= new Cache(seMaweaMaster);
		m1020S			= new Cache(seXXXXX);
		m1020L			= new Cache(seXXXXX);
		m1350S			= new Cache(seXXXXX);
		m1350L			= new Cache(seXXXXX);
		m3000S			= new Cache(seXXXXX);
		m3000L			= new Cache(seXXXXX);
		markM			= new Cache(seXXXXX);
		markO			= new Cache(seXXXXX);
		elt				= new Cache(seXXXXX);
		cab1			= new Cache(seXXXXX);
		cab2			= new Cache(seXXXXX);
		cab3			= new Cache(seXXXXX);

		spdbrk			= new Cache(seSpdbrk);
		stick			= new Cache(seSpdbrk);
		
		flapA			= new Cache(seSwitches);
		flapB			= new Cache(seSwitches);
		pvdOn			= new Cache(seSwitches);
		pvdOff			= new Cache(seSwitches);
		toBi1			= new Cache(seSwitches);
		toBi2			= new Cache(seSwitches);
		toSm1			= new Cache(seSwitches);
		toSm2			= new Cache(seSwitches);
		puBi1			= new Cache(seSwitches);
		puBi2			= new Cache(seSwitches);
		sel1			= new Cache(seSwitches);
		sel2			= new Cache(seSwitches);
		prkBrk			= new Cache(seSwitches);
		cdui1			= new Cache(seSwitches);
		cdui2			= new Cache(seSwitches);
		cduo1			= new Cache(seSwitches);
		cduo2			= new Cache(seSwitches);
		sw1				= new Cache(seSwitches);
		sw2				= new Cache(seSwitches);
		sw3				= new Cache(seSwitches);
		sgOp			= new Cache(seSwitches);
		sgCl			= new Cache(seSwitches);
		clrGrd			= new Cache(seSwitches);
		revUp			= new Cache(seSwitches);
		revDn			= new Cache(seSwitches);
		solin			= new Cache(seSolenoids);
		solou			= new Cache(seSolenoids);
		ngFirst			= new Cache(seEngAirframe);
		ngHard			= new Cache(seEngAirframe);
		ngSoft			= new Cache(seEngAirframe);
		fatal			= new Cache(seXXXXX);
		pb1				= new Cache(seXXXXX);
		pb2				= new Cache(seXXXXX);
		pb3				= new Cache(seXXXXX);
		pb4				= new Cache(seXXXXX);
		rainDr			= new Cache(seWindshield);
		
	   buffSize= 0; // reset for iterate()
	}

	/**
	 * Synchronized, and returns at once while sound is already up. The steps must run in this
	 * order: caches must exist before the handle buffers are sized from buffSize, buffers must be
	 * filled before addSource binds them, and soundInitiated is set only after every source
	 * exists, because the switch events and play methods look sources up by id.
	 */
	static synchronized void init()
	{	if( soundInitiated )
		{
			return;
		}
		if( ! created )
		{	try{
				// Only the first successful call creates the context; after exit, created stays
				// true, so this step is skipped.
				AL.create();
				created= true;
			}
			catch (LWJGLException e)
			{
				e.printStackTrace();

				// Without OpenAL the caches are still built, so switch events and callers never
				// meet a null cache.
				initBlank();
				initFail= true;
				soundInitiated= false;
				return;
			}
		}

		// Reset so ids restart at 0 on every init, whatever earlier calls to initBlank or init
		// left in the counter.
		buffSize= 0;
		engRR			= new Cache(seEngAirframe);
		engT			= new Cache(seEngAirframe);
		engW1			= new Cache(seEngAirframe);
		engW2			= new Cache(seEngAirframe);
		engW3			= new Cache(seEngAirframe);
		engW4			= new Cache(seEngAirframe);
		engC1			= new Cache(seEngAirframe);
		engC2			= new Cache(seEngAirframe);
		engC3			= new Cache(seEngAirframe);
		engC4			= new Cache(seEngAirframe);
		engU			= new Cache(seEngAirframe);
		rotlp			= new Cache(seSwitches);
		stall			= new Cache(seEngAirframe);
		ram				= new Cache(seWindshield);
		vibes			= new Cache(seWindshield);
		wiperL			= new Cache(seWindshield);
		wiperR			= new Cache(seWindshield);
		wiper0			= new Cache(seWindshield);
		rain			= new Cache(seWindshield);
		ltng1			= new Cache(seWindshield);
		ltng2			= new Cache(seWindshield);
		ltng3			= new Cache(seWindshield);
		tire			= new Cache(seEngAirframe);
		gear			= new Cache(seEngAirframe);
		cool			= new Cache(seCool);
		equip			= new Cache(seCool);
		gyro			= new Cache(seGyro);
		radioL			= new Cache(seXXXXX);
		radioR			= new Cache(seXXXXX);
		radioC			= new Cache(seXXXXX);
		con1020			= new Cache(seXXXXX);
		evac			= new Cache(seEvacHorn);
		
		rot1			= new Cache(seSwitches);
		rot2			= new Cache(seSwitches);
		rot3			= new Cache(seSwitches);
		thrSw			= new Cache(seSwitches);
		gearLev			= new Cache(seSwitches);
		
		ngT1			= new Cache(seEngAirframe);
		ngT2			= new Cache(seEngAirframe);
		ngT3			= new Cache(seEngAirframe);
		ngT4			= new Cache(seEngAirframe);
		
		egpws2500B		= new Cache(seMaweaMaster);
		egpws1000B		= new Cache(seMaweaMaster);
		egpws0500B		= new Cache(seMaweaMaster);
		egpws0400B		= new Cache(seMaweaMaster);
		egpws0300B		= new Cache(seMaweaMaster);
		egpws0200B		= new Cache(seMaweaMaster);
		egpws0100B		= new Cache(seMaweaMaster);
		egpws0050B		= new Cache(seMaweaMaster);
		egpws0040B		= new Cache(seMaweaMaster);
		egpws0030B		= new Cache(seMaweaMaster);
		egpws0020B		= new Cache(seMaweaMaster);
		egpws0010B		= new Cache(seMaweaMaster);
		egpwsMinB		= new Cache(seMaweaMaster);
		egpwsAppMinB	= new Cache(seMaweaMaster);
		egpwsAppMin		= new Cache(seMaweaMaster);
		egpwsMinPlusB	= new Cache(seMaweaMaster);
		egpws2500ra		= new Cache(seMaweaMaster);
		egpws2500		= new Cache(seMaweaMaster);
		egpws1000		= new Cache(seMaweaMaster);
		egpws0500		= new Cache(seMaweaMaster);
		egpws0400		= new Cache(seMaweaMaster);
		egpws0300		= new Cache(seMaweaMaster);
		egpws0200		= new Cache(seMaweaMaster);
		egpws0100		= new Cache(seMaweaMaster);
		egpws0050		= new Cache(seMaweaMaster);
		egpws0040		= new Cache(seMaweaMaster);
		egpws0030		= new Cache(seMaweaMaster);
		egpws0020		= new Cache(seMaweaMaster);
		egpws0010		= new Cache(seMaweaMaster);
		flare100		= new Cache(seMaweaMaster);
		flare035		= new Cache(seMaweaMaster);
		flare020		= new Cache(seMaweaMaster);
		egpwsMin		= new Cache(seMaweaMaster);
		egpwsMinPlus	= new Cache(seMaweaMaster);
		egpws50Abv		= new Cache(seMaweaMaster);
		egpwsDecide		= new Cache(seMaweaMaster);
		egpwsBank		= new Cache(seMaweaMaster);
		egpwsSink		= new Cache(seMaweaMaster);
		egpwsPull		= new Cache(seMaweaMaster);
		egpwsTerr		= new Cache(seMaweaMaster);
		egpwsDont		= new Cache(seMaweaMaster);
		egpwsTooG		= new Cache(seMaweaMaster);
		egpwsTooF		= new Cache(seMaweaMaster);
		egpwsTooT		= new Cache(seMaweaMaster);
		egpwsGlide		= new Cache(seMaweaMaster);
		egpwsWind		= new Cache(seMaweaMaster);
		egpwsCaut		= new Cache(seMaweaMaster);
		tcasTst			= new Cache(seMaweaMaster);
		tcasTstP		= new Cache(seMaweaMaster);
		tcasTstF		= new Cache(seMaweaMaster);
		tcasTfc			= new Cache(seMaweaMaster);
		tcasMonVs		= new Cache(seMaweaMaster);
		tcasClb			= new Cache(seMaweaMaster);
		tcasDes			= new Cache(seMaweaMaster);
		tcasClbNow		= new Cache(seMaweaMaster);
		tcasDesNow		= new Cache(seMaweaMaster);
		tcasCrossClb	= new Cache(seMaweaMaster);
		tcasCrossDes	= new Cache(seMaweaMaster);
		tcasIncClb		= new Cache(seMaweaMaster);
		tcasIncDes		= new Cache(seMaweaMaster);
		tcasLevOff		= new Cache(seMaweaMaster);
		tcasClrOfCon	= new Cache(seMaweaMaster);
		beeper			= new Cache(seMaweaMaster);
		wailer			= new Cache(seMaweaMaster);
		fireBell		= new Cache(seMaweaMaster);
		siren			= new Cache(seMaweaMaster);
		pws1			= new Cache(seMaweaMaster);
		pws2			= new Cache(seMaweaMaster);
		pws3			= new Cache(seMaweaMaster);
		pws4			= new Cache(seMaweaMaster);
		chime			= new Cache(seEngAirframe);
		cchord			= new Cache(seMaweaMaster);
		mawea1			= new Cache(seSpdbrk);
		mawea2			= new Cache(seMaweaMaster);
		m1020S			= new Cache(seXXXXX);
		m1020L			= new Cache(seXXXXX);
		m1350S			= new Cache(seXXXXX);
		m1350L			= new Cache(seXXXXX);
		m3000S			= new Cache(seXXXXX);
		m3000L			= new Cache(seXXXXX);
		markM			= new Cache(seXXXXX);
		markO			= new Cache(seXXXXX);
		elt				= new Cache(seXXXXX);
		cab1			= new Cache(seXXXXX);
		cab2			= new Cache(seXXXXX);
		cab3			= new Cache(seXXXXX);
		spdbrk			= new Cache(seSpdbrk);
		stick			= new Cache(seSpdbrk);
		flapA			= new Cache(seSwitches);
		flapB			= new Cache(seSwitches);
		pvdOn			= new Cache(seSwitches);
		pvdOff			= new Cache(seSwitches);
		toBi1			= new Cache(seSwitches);
		toBi2			= new Cache(seSwitches);
		toSm1			= new Cache(seSwitches);
		toSm2			= new Cache(seSwitches);
		puBi1			= new Cache(seSwitches);
		puBi2			= new Cache(seSwitches);
		sel1			= new Cache(seSwitches);
		sel2			= new Cache(seSwitches);
		prkBrk			= new Cache(seSwitches);
		cdui1			= new Cache(seSwitches);
		cdui2			= new Cache(seSwitches);
		cduo1			= new Cache(seSwitches);
		cduo2			= new Cache(seSwitches);
		sw1				= new Cache(seSwitches);
		sw2				= new Cache(seSwitches);
		sw3				= new Cache(seSwitches);
		sgOp			= new Cache(seSwitches);
		sgCl			= new Cache(seSwitches);
		clrGrd			= new Cache(seSwitches);
		revUp			= new Cache(seSwitches);
		revDn			= new Cache(seSwitches);
		solin			= new Cache(seSolenoids);
		solou			= new Cache(seSolenoids);
		ngFirst			= new Cache(seEngAirframe);
		ngHard			= new Cache(seEngAirframe);
		ngSoft			= new Cache(seEngAirframe);
		fatal			= new Cache(seXXXXX);
		pb1				= new Cache(seXXXXX);
		pb2				= new Cache(seXXXXX);
		pb3				= new Cache(seXXXXX);
		pb4				= new Cache(seXXXXX);
		rainDr			= new Cache(seWindshield);

		// Eight spare slots beyond the caches; singlePlay uses the one at index buffSize for its
		// one-off source and buffer.
		buffer= BufferUtils.createIntBuffer(buffSize +8);
		source= BufferUtils.createIntBuffer(buffSize +8);

		// flip sets position 0 and limit 3, so OpenAL reads all three coordinates.
		sourceL= BufferUtils.createFloatBuffer(3).put(new float[] {-1, 0, 0});
		sourceC= BufferUtils.createFloatBuffer(3).put(new float[] {0, 0, 0});
		sourceR= BufferUtils.createFloatBuffer(3).put(new float[] {1, 0, 0});
		sourceL.flip();
		sourceC.flip();
		sourceR.flip();

		// Clearing here means the check at the end of loadData reports only errors raised while
		// loading.
		AL10.alGetError(); // clear

		if( loadData() == 0 ) // loads WAV data into buffers
		{
			return; // leaving sources uncreated
		}

		// The call order here must repeat the construction order above. addSource fills the next
		// free slot of source while it binds buffer.get(cache.id), and later calls look the source
		// up as source.get(c.id). The second argument is the OpenAL looping flag.
		addSource(engRR,1);
		addSource(engT,1);
		addSource(engW1,1);
		addSource(engW2,1);
		addSource(engW3,1);
		addSource(engW4,1);
		addSource(engC1,1);
		addSource(engC2,1);
		addSource(engC3,1);
		addSource(engC4,1);
		addSource(engU,1);
		addSource(rotlp, 1); // loop
		// Caches created before evac start playing inside addSource at gain 0. That includes
		// non-looping ones such as this one, which then play through once silently.
		addSource(stall,0);
		addSource(ram,1); // loop
		addSource(vibes,1); // loop
		addSource(wiperL,0);
		addSource(wiperR,0);
		addSource(wiper0,0);
		addSource(rain,1); // loop
		addSource(ltng1,0);
		addSource(ltng2,0);
		addSource(ltng3,0);
		addSource(tire,1);
		addSource(gear,1); // loop
		addSource(cool,1); // loop
		addSource(equip,1); // loop
		addSource(gyro,1);
		addSource(radioL,1);
		addSource(radioR,1);
		addSource(radioC,1);
		addSource(con1020,1); // loop
		addSource(evac,1);

		// From here on, sources stay stopped until cachePlay or a similar call starts them.
		addSource(rot1,0);
		addSource(rot2,0);
		addSource(rot3,0);
		addSource(thrSw,0);
		addSource(gearLev,0);
		addSource(ngT1,0);
		addSource(ngT2,0);
		addSource(ngT3,0);
		addSource(ngT4,0);
		
		addSource(egpws2500B,0);
		addSource(egpws1000B,0);
		addSource(egpws0500B,0);
		addSource(egpws0400B,0);
		addSource(egpws0300B,0);
		addSource(egpws0200B,0);
		addSource(egpws0100B,0);
		addSource(egpws0050B,0);
		addSource(egpws0040B,0);
		addSource(egpws0030B,0);
		addSource(egpws0020B,0);
		addSource(egpws0010B,0);
		addSource(egpwsMinB,0);
		addSource(egpwsAppMinB,0);
		addSource(egpwsAppMin,0);
		addSource(egpwsMinPlusB,0);
		addSource(egpws2500ra,0);
		addSource(egpws2500,0);
		addSource(egpws1000,0);
		addSource(egpws0500,0);
		addSource(egpws0400,0);
		addSource(egpws0300,0);
		addSource(egpws0200,0);
		addSource(egpws0100,0);
		addSource(egpws0050,0);
		addSource(egpws0040,0);
		addSource(egpws0030,0);
		addSource(egpws0020,0);
		addSource(egpws0010,0);
		addSource(flare100,0);
		addSource(flare035,0);
		addSource(flare020,0);
		addSource(egpwsMin,0);
		addSource(egpwsMinPlus,0);
		addSource(egpws50Abv,0);
		addSource(egpwsDecide,0);
		addSource(egpwsBank,0);
		addSource(egpwsSink,0);
		addSource(egpwsPull,0);
		addSource(egpwsTerr,0);
		addSource(egpwsDont,0);
		addSource(egpwsTooG,0);
		addSource(egpwsTooF,0);
		addSource(egpwsTooT,0);
		addSource(egpwsGlide,0);
		addSource(egpwsWind,0);
		addSource(egpwsCaut,0);
		addSource(tcasTst,0);
		addSource(tcasTstP,0);
		addSource(tcasTstF,0);
		addSource(tcasTfc,0);
		addSource(tcasMonVs,0);
		addSource(tcasClb,0);
		addSource(tcasDes,0);
		addSource(tcasClbNow,0);
		addSource(tcasDesNow,0);
		addSource(tcasCrossClb,0);
		addSource(tcasCrossDes,0);
		addSource(tcasIncClb,0);
		addSource(tcasIncDes,0);
		addSource(tcasLevOff,0);
		addSource(tcasClrOfCon,0);
		addSource(beeper,0);
		addSource(wailer,1); // loop
		addSource(fireBell,0);
		addSource(siren,1);
		addSource(pws1,0);
		addSource(pws2,0);
		addSource(pws3,0);
		addSource(pws4,0);
		addSource(chime,0);
		addSource(cchord,0);
		addSource(mawea1,0);
		addSource(mawea2,0);
		addSource(m1020S,0);
		addSource(m1020L,0);
		addSource(m1350S,0);
		addSource(m1350L,0);
		addSource(m3000S,0);
		addSource(m3000L,0);
		addSource(markM,0);
		addSource(markO,0);
		addSource(elt,1);   // loop
		addSource(cab1,1);  // loop
		addSource(cab2,0);
		addSource(cab3,0);
		addSource(spdbrk,0);
		addSource(stick,1);  // loop
		addSource(flapA,0);
		addSource(flapB,0);
		addSource(pvdOn,0);
		addSource(pvdOff,0);
		addSource(toBi1,0);
		addSource(toBi2,0);
		addSource(toSm1,0);
		addSource(toSm2,0);
		addSource(puBi1,0);
		addSource(puBi2,0);
		addSource(sel1,0);
		addSource(sel2,0);
		addSource(prkBrk,0);
		addSource(cdui1,0);
		addSource(cdui2,0);
		addSource(cduo1,0);
		addSource(cduo2,0);
		addSource(sw1,0);
		addSource(sw2,0);
		addSource(sw3,0);
		addSource(sgOp,0);
		addSource(sgCl,0);
		addSource(clrGrd,0);
		addSource(revUp,0);
		addSource(revDn,0);
		addSource(solin,0);
		addSource(solou,0);
		addSource(ngFirst,0);
		addSource(ngHard,0);
		addSource(ngSoft,0);
		addSource(fatal,0);
		addSource(pb1,0);
		addSource(pb2,0);
		addSource(pb3,0);
		addSource(pb4,0);
		addSource(rainDr,0);
		// Set only now, because the calls below and any play request go through source.get(id) and
		// need every source in place.
		soundInitiated=true;

		// Re-applies the evac horn's stored selection to the newly created evac source.
		evac.se.switching(evac.se.val);
		// Recomputes the combined speaker value now that soundInitiated is true; before that it
		// was forced to 0.
		seMaweaMaster.switching(0);
		OvhdWaiNai.wiperL.checkContinuousSound(); // may start playing wipers
		OvhdWaiNai.wiperR.checkContinuousSound();
		CabinPress.equipSoundVol= 0;
		// The radio audio is refreshed only once Core.allPanelsInitialized is set.
		if( Core.allPanelsInitialized )
		{
			RadioVoice.refreshAudio();
		}
	}

	/**
	 * Post-increment: returns 0 for the first cache and leaves buffSize equal to the number of
	 * caches made since the last reset.
	 */
	static int iterate()
	{ return buffSize++;
	}
	/**
	 * Generates one OpenAL source, binds the cache's buffer, and sets pitch 1, gain 0, the centre
	 * position and the given looping flag. The slot used is the current position of source, which
	 * then advances by one, so after all calls the position equals the number of sources created;
	 * exit relies on that count.
	 */
	private static void addSource(Cache cache, int loop)
	{	// limit to one slot past the current position so alGenSources
		// fills exactly that slot
		int place= source.position();
		// limit throws if place+1 passes the capacity; in that case no source is made and the
		// position does not move.
		try{ source.limit((place)+1); }
		catch( Exception e ){ e.printStackTrace(); return; }
		AL10.alGenSources(source);
		int specific= source.get(place);
		AL10.alSourcei(specific, AL10.AL_BUFFER, buffer.get(cache.id) );
		AL10.alSourcef(specific, AL10.AL_PITCH, 1.0f);
		AL10.alSourcef(specific, AL10.AL_GAIN, 0.0f);
		AL10.alSource(specific, AL10.AL_POSITION, sourceC);
		AL10.alSourcei(specific, AL10.AL_LOOPING, loop );
		// Caches with ids below evac's are started at once; con1020 is the only one given a
		// nonzero starting gain, taken from RadioIdent.bfoVol0.
		if( cache.id < evac.id )
		{
			if( cache.id == con1020.id ) AL10.alSourcef(specific, AL10.AL_GAIN, RadioIdent.bfoVol0);
			AL10.alSourcePlay(specific);
		}
		else if( cache.id == evac.id && AisleSeatbelts.evacAudioOn )
		{
			// The evac horn starts at its working gain only when AisleSeatbelts.evacAudioOn is
			// set, on the side stored in its switch event.
			AL10.alSourcef(specific, AL10.AL_GAIN, 0.03f);
			AL10.alSource(specific, AL10.AL_POSITION, getOrient(evac.se.val) );
			AL10.alSourcePlay(specific);
		}
		// The position is advanced here, so the next call fills the following slot.
		source.position( ( place +1 ) );
	}

	/**
	 * Loads one WAV file from the Audio folder into the cache's buffer. A missing file only prints
	 * a stack trace and leaves that buffer empty, while data WaveData cannot parse sets initFail;
	 * neither case stops the remaining loads.
	 */
	static synchronized void fileToBuffer(Cache cache, String s)
	{	FileInputStream fis=null;
		try{
			fis= new FileInputStream("Audio/"+ s);
		}
		catch( FileNotFoundException nfe )
		{
			nfe.printStackTrace();
			return;
		}
    WaveData waveFile= WaveData.create(new BufferedInputStream(fis));
		// The stream is closed right after parsing, and any error on close is ignored.
		try{ fis.close(); } catch( IOException ioe ){};
		if( waveFile == null )
		{
			initFail= true;
			return;
		}
		// alBufferData is skipped while buffer has not been created.
		if( buffer != null )
			AL10.alBufferData(buffer.get(cache.id), waveFile.format, waveFile.data, waveFile.samplerate);
		// The parsed samples are released once OpenAL has been handed the data.
		waveFile.dispose();
	}

	/**
	 * Set when AL.create fails or a WAV file cannot be parsed.
	 */
	static boolean initFail= false;
	/**
	 * Returns 1 when generating buffers and loading every file raised no OpenAL error, and 0
	 * otherwise.
	 */
	static int loadData()
	{	AL10.alGenBuffers(buffer);
		if( AL10.alGetError() != AL10.AL_NO_ERROR )
		{
			return(0);
		}

		fileToBuffer(engRR, "Basics/engRR.wav");
		fileToBuffer(engT, "Basics/engT.wav");
		fileToBuffer(engW1, "Basics/engW1.wav");
		fileToBuffer(engW2, "Basics/engW2.wav");
		fileToBuffer(engW3, "Basics/engW3.wav");
		fileToBuffer(engW4, "Basics/engW4.wav");
		fileToBuffer(engC1, "Basics/engC1.wav");
		fileToBuffer(engC2, "Basics/engC2.wav");
		fileToBuffer(engC3, "Basics/engC3.wav");
		fileToBuffer(engC4, "Basics/engC4.wav");
		fileToBuffer(engU, "Basics/engU.wav");
		fileToBuffer(rotlp, "Basics/rotlp.wav");
		fileToBuffer(stall, "Basics/stall.wav");
		fileToBuffer(ram, "Basics/ram.wav");
		fileToBuffer(vibes, "Basics/vibes.wav");
		fileToBuffer(wiperL, "Basics/wiperL.wav");
		fileToBuffer(wiperR, "Basics/wiperR.wav");
		fileToBuffer(wiper0, "Basics/wiper0.wav");
		fileToBuffer(rain, "Basics/rain.wav");
		fileToBuffer(ltng1, "Basics/ltng1.wav");
		fileToBuffer(ltng2, "Basics/ltng2.wav");
		fileToBuffer(ltng3, "Basics/ltng3.wav");
		fileToBuffer(tire, "Basics/tire.wav");
		fileToBuffer(gear, "Basics/gear.wav");
		fileToBuffer(cool, "Basics/cool.wav");
		fileToBuffer(equip, "Basics/equip.wav");
		fileToBuffer(gyro, "Basics/gyro.wav");
		fileToBuffer(radioL, "Basics/radio.wav");
		fileToBuffer(radioR, "Basics/radio.wav");
		fileToBuffer(radioC, "Basics/radio.wav");
		fileToBuffer(con1020, "Basics/con1020.wav");
		fileToBuffer(evac, "Basics/evac.wav");
		fileToBuffer(rot1, "Basics/rot1.wav");
		fileToBuffer(rot2, "Basics/rot2.wav");
		fileToBuffer(rot3, "Basics/rot3.wav");
		fileToBuffer(thrSw, "Basics/thrSw.wav");
		fileToBuffer(gearLev, "Basics/gearLev.wav");
		fileToBuffer(ngT1, "Basics/ngT1.wav");
		fileToBuffer(ngT2, "Basics/ngT2.wav");
		fileToBuffer(ngT3, "Basics/ngT3.wav");
		fileToBuffer(ngT4, "Basics/ngT4.wav");
		
		fileToBuffer(egpws2500B, "Basics/egpws_2500.wav");
		fileToBuffer(egpws1000B, "Basics/egpws_1000.wav");
		fileToBuffer(egpws0500B, "Basics/egpws_0500.wav");
		fileToBuffer(egpws0400B, "Basics/egpws_0400.wav");
		fileToBuffer(egpws0300B, "Basics/egpws_0300.wav");
		fileToBuffer(egpws0200B, "Basics/egpws_0200.wav");
		fileToBuffer(egpws0100B, "Basics/egpws_0100.wav");
		fileToBuffer(egpws0050B, "Basics/egpws_0050.wav");
		fileToBuffer(egpws0040B, "Basics/egpws_0040.wav");
		fileToBuffer(egpws0030B, "Basics/egpws_0030.wav");
		fileToBuffer(egpws0020B, "Basics/egpws_0020.wav");
		fileToBuffer(egpws0010B, "Basics/egpws_0010.wav");
		fileToBuffer(egpwsMinB, "Basics/egpws_Min.wav");
		fileToBuffer(egpwsAppMinB, "Basics/egpws_MinApp.wav");
		fileToBuffer(egpwsAppMin, "Basics/egpwsMinApp.wav");
		fileToBuffer(egpwsMinPlusB, "Basics/egpws_MinPlus.wav");
		fileToBuffer(egpws2500ra, "Basics/egpws2500ra.wav");
		fileToBuffer(egpws2500, "Basics/egpws2500.wav");
		fileToBuffer(egpws1000, "Basics/egpws1000.wav");
		fileToBuffer(egpws0500, "Basics/egpws0500.wav");
		fileToBuffer(egpws0400, "Basics/egpws0400.wav");
		fileToBuffer(egpws0300, "Basics/egpws0300.wav");
		fileToBuffer(egpws0200, "Basics/egpws0200.wav");
		fileToBuffer(egpws0100, "Basics/egpws0100.wav");
		fileToBuffer(egpws0050, "Basics/egpws0050.wav");
		fileToBuffer(egpws0040, "Basics/egpws0040.wav");
		fileToBuffer(egpws0030, "Basics/egpws0030.wav");
		fileToBuffer(egpws0020, "Basics/egpws0020.wav");
		fileToBuffer(egpws0010, "Basics/egpws0010.wav");
		fileToBuffer(flare100, "Basics/flare100.wav");
		fileToBuffer(flare035, "Basics/flare035.wav");
		fileToBuffer(flare020, "Basics/flare020.wav");
		fileToBuffer(egpwsMin, "Basics/egpwsMin.wav");
		fileToBuffer(egpwsMinPlus, "Basics/egpwsMinPlus.wav");
		fileToBuffer(egpws50Abv, "Basics/egpwsFtyAbv.wav");
		fileToBuffer(egpwsDecide, "Basics/egpwsDecide.wav");
		fileToBuffer(egpwsBank, "Basics/egpwsBank.wav");
		fileToBuffer(egpwsSink, "Basics/egpwsSink.wav");
		fileToBuffer(egpwsPull, "Basics/egpwsPull.wav");
		fileToBuffer(egpwsTerr, "Basics/egpwsTerr.wav");
		fileToBuffer(egpwsDont, "Basics/egpwsDont.wav");
		fileToBuffer(egpwsTooG, "Basics/egpwsTooG.wav");
		fileToBuffer(egpwsTooF, "Basics/egpwsTooF.wav");
		fileToBuffer(egpwsTooT, "Basics/egpwsTooT.wav");
		fileToBuffer(egpwsGlide, "Basics/egpwsGlide.wav");
		fileToBuffer(egpwsWind, "Basics/egpwsWind.wav");
		fileToBuffer(egpwsCaut, "Basics/egpwsCaut.wav");
		fileToBuffer(tcasTst, "Basics/tcasTst.wav");
		fileToBuffer(tcasTstP, "Basics/tcasTstP.wav");
		fileToBuffer(tcasTstF, "Basics/tcasTstF.wav");
		fileToBuffer(tcasTfc, "Basics/tcasTfc.wav");
		fileToBuffer(tcasMonVs, "Basics/tcasMonVs.wav");
		fileToBuffer(tcasClb, "Basics/tcasClb.wav");
		fileToBuffer(tcasDes, "Basics/tcasDes.wav");
		fileToBuffer(tcasClbNow, "Basics/tcasClbNow.wav");
		fileToBuffer(tcasDesNow, "Basics/tcasDesNow.wav");
		fileToBuffer(tcasCrossClb, "Basics/tcasCrossClb.wav");
		fileToBuffer(tcasCrossDes, "Basics/tcasCrossDes.wav");
		fileToBuffer(tcasIncClb, "Basics/tcasIncClb.wav");
		fileToBuffer(tcasIncDes, "Basics/tcasIncDes.wav");
		fileToBuffer(tcasLevOff, "Basics/tcasLevOff.wav");
		fileToBuffer(tcasClrOfCon, "Basics/tcasClrOfCon.wav");
		fileToBuffer(beeper, "Basics/beeper.wav");
		fileToBuffer(wailer, "Basics/wailer.wav");
		fileToBuffer(fireBell, "Basics/fireBell.wav");
		fileToBuffer(siren, "Basics/siren.wav");
		fileToBuffer(pws1, "Basics/pws1.wav");
		fileToBuffer(pws2, "Basics/pws2.wav");
		fileToBuffer(pws3, "Basics/pws3.wav");
		fileToBuffer(pws4, "Basics/pws4.wav");
		fileToBuffer(chime, "Basics/chime.wav");
		fileToBuffer(cchord, "Basics/cchord.wav");
		fileToBuffer(mawea1, "Basics/mawea1.wav");
		fileToBuffer(mawea2, "Basics/mawea2.wav");
		fileToBuffer(m1020S, "Basics/mor1020S.wav");
		fileToBuffer(m1020L, "Basics/mor1020L.wav");
		fileToBuffer(m1350S, "Basics/mor1350S.wav");
		fileToBuffer(m1350L, "Basics/mor1350L.wav");
		fileToBuffer(m3000S, "Basics/mor3000S.wav");
		fileToBuffer(m3000L, "Basics/mor3000L.wav");
		fileToBuffer(markM, "Basics/markM.wav");
		fileToBuffer(markO, "Basics/markO.wav");
		fileToBuffer(elt, "Basics/elt.wav");
		fileToBuffer(cab1, "Basics/cab1.wav");
		fileToBuffer(cab2, "Basics/cab2.wav");
		fileToBuffer(cab3, "Basics/cab3.wav");

		fileToBuffer(spdbrk, "Basics/spdbrk.wav");
		fileToBuffer(stick, "Basics/stick.wav");
		fileToBuffer(flapA, "Basics/flapA.wav");  
		fileToBuffer(flapB, "Basics/flapB.wav");
		fileToBuffer(pvdOn, "Basics/pvdOn.wav");
		fileToBuffer(pvdOff, "Basics/pvdOff.wav");
		fileToBuffer(toBi1, "Basics/toBi1.wav");
		fileToBuffer(toBi2, "Basics/toBi2.wav");
		fileToBuffer(toSm1, "Basics/toSm1.wav");
		fileToBuffer(toSm2, "Basics/toSm2.wav");
		fileToBuffer(puBi1, "Basics/puBi1.wav");
		fileToBuffer(puBi2, "Basics/puBi2.wav");
		fileToBuffer(sel1, "Basics/sel1.wav");
		fileToBuffer(sel2, "Basics/sel2.wav");
		fileToBuffer(prkBrk, "Basics/prkBrk.wav");
		fileToBuffer(cdui1, "Basics/cdui1.wav");
		fileToBuffer(cdui2, "Basics/cdui2.wav");
		fileToBuffer(cduo1, "Basics/cduo1.wav");
		fileToBuffer(cduo2, "Basics/cduo2.wav");
		fileToBuffer(sw1, "Basics/sw1.wav");  
		fileToBuffer(sw2, "Basics/sw2.wav");
		fileToBuffer(sw3, "Basics/sw3.wav");
		fileToBuffer(sgOp, "Basics/sgOp.wav");
		fileToBuffer(sgCl, "Basics/sgCl.wav");
		fileToBuffer(clrGrd, "Basics/clrGrd.wav");
		fileToBuffer(revUp, "Basics/revUp.wav");
		fileToBuffer(revDn, "Basics/revDn.wav");
		fileToBuffer(solin, "Basics/solin.wav");
		fileToBuffer(solou, "Basics/solou.wav");
		fileToBuffer(ngFirst, "Basics/ngFirst.wav");
		fileToBuffer(ngHard, "Basics/ngHard.wav");
		fileToBuffer(ngSoft, "Basics/ngSoft.wav");
		fileToBuffer(fatal, "Basics/fatal.wav");
		fileToBuffer(pb1, "Basics/pb1.wav");
		fileToBuffer(pb2, "Basics/pb2.wav");
		fileToBuffer(pb3, "Basics/pb3.wav");
		fileToBuffer(pb4, "Basics/pb4.wav");
		fileToBuffer(rainDr, "Basics/rainDr.wav");

		// OpenAL keeps the first error until it is queried, so this one check covers every
		// alBufferData call above.
		if( AL10.alGetError() != AL10.AL_NO_ERROR )
		{
			return(0);
		}
		return(1);
	}

	/**
	 * Clears soundInitiated first, so all other methods stop touching the sources, then deletes
	 * the created sources and all buffers. The OpenAL context itself is kept, and created stays
	 * true.
	 */
	static synchronized void exit()
	{	if( soundInitiated )
		{
			soundInitiated= false;
			int j;
			if( source != null )
			{	j= source.position();
	      // The position counts the sources that addSource created, so limiting to it deletes
	      // exactly those.
	      source.position(0).limit(j);
				AL10.alDeleteSources(source);
			}
			// Deletes over buffer's current position and limit, which after loadData or singlePlay
			// span every slot.
			if( buffer != null ) AL10.alDeleteBuffers(buffer);
		}
	}

	/**
	 * Before init these setters do nothing. Afterwards they change the source directly, whether or
	 * not it is playing, and they ignore the cache's switch event.
	 */
	static void setPitchAndGain(Cache c, float pitch, float gain)
	{	int s;
		if( soundInitiated )
		{ 
			s= source.get(c.id);
			AL10.alSourcef(s, AL10.AL_PITCH, pitch);
			AL10.alSourcef(s, AL10.AL_GAIN, gain);
    }
  }

	static void setGain(Cache c, float gain)
	{	int s;
		if( soundInitiated )
		{ 
			s= source.get(c.id);
			AL10.alSourcef(s, AL10.AL_GAIN, gain);
    }
  }

  static void setPitch(Cache c, float pitch)
	{	int s;
		if( soundInitiated )
		{ 
			s= source.get( c.id );
			AL10.alSourcef(s, AL10.AL_PITCH, pitch);
    }
  }

	static void setPanAndGain(Cache c, float pan, float gain )
	{	// not SwitchEvent controlled
		FloatBuffer pos;
		int s;
		if( soundInitiated )
		{ 	s= source.get( c.id );
	  	// Out-of-range pan is clamped, so 1.7 is placed at x 1 and -3 at x -1; y is 0 and z is
	  	// 0.001.
	  	if( pan < -1 ) pan= -1;
			else if( pan > 1 ) pan= 1;
			pos= BufferUtils.createFloatBuffer(3).put( new float[] { pan, 0, 0.001f });
			pos.flip();
			AL10.alSource(s, AL10.AL_POSITION, pos );
			AL10.alSourcef(s, AL10.AL_GAIN, gain );
		}
	}

	static void setIsLooping(Cache c, boolean dox)
	{	if( soundInitiated )
			AL10.alSourcei( source.get(c.id), AL10.AL_LOOPING, (dox)?1:0 );
	}

	/**
	 * Like setPanAndGain but also starts the source, restarting it from the beginning if it is
	 * already playing, and it ignores the cache's switch event.
	 */
	static void cachePlayPanGain(Cache c, float pan, float gain)
	{	int s;
		FloatBuffer pos;
		if( soundInitiated )
		{	s= source.get(c.id);
			if( pan < -1 ) pan= -1;
			else if( pan > 1 ) pan= 1;
			pos= BufferUtils.createFloatBuffer(3).put( new float[] { pan, 0, 0.001f });
			pos.flip();
			AL10.alSource(s, AL10.AL_POSITION, pos );
			AL10.alSourcef(s, AL10.AL_GAIN, gain);
			AL10.alSourcePlay(s);
    }
  }

	/**
	 * 1 gives the left position, 2 the right, and every other value, 0 and 3 included, the centre.
	 */
	static FloatBuffer getOrient(int sv)
	{	return((sv == 1)?sourceL: ((sv == 2)?sourceR: sourceC));
	}

  static void cacheStop(Cache c)
	{	if( soundInitiated ) AL10.alSourceStop(source.get(c.id));
  }

	/**
	 * Starts the cache only when its switch event's val is nonzero and the source is not already
	 * playing. Gain and position are set just before starting, so a sound that is already playing
	 * keeps its old gain and side and is not restarted.
	 */
	static void cachePlay(Cache c, float vol)
	{	int s;
		if( soundInitiated && c.se.val > 0 )
    {	s= source.get(c.id);
			if( AL10.alGetSourcei(s, AL10.AL_SOURCE_STATE) != AL10.AL_PLAYING )
			{	AL10.alSourcef(s, AL10.AL_GAIN, vol);
    		AL10.alSource(s, AL10.AL_POSITION, getOrient(c.se.val) );
				AL10.alSourcePlay(s);
			}
    }
  }

	/**
	 * One shared timer for cachePlayStop: the cache to stop and the time left.
	 */
	static Cache stopCa;
	static float stopTime;
	/**
	 * Starts a cache and schedules its stop once time has been used up by runAllegro. While a
	 * timer is running, further requests are ignored entirely, so only one timed sound exists at a
	 * time. The timer is set even when cachePlay declined to play.
	 */
	static void cachePlayStop(Cache c, float vol, float time)
	{	if( stopTime <= 0 )
		{ cachePlay(c, vol);
			stopCa= c;
			stopTime= time;
  }	}

	/**
	 * Counts the timer down by Core.deltaAllegro on each call and stops the cache once it reaches
	 * zero or below. For example, time 0.5 with a delta of 0.2 leaves 0.3, then 0.1, then -0.1, so
	 * the stop happens on the third call.
	 */
	static void runAllegro()
	{	if( stopTime > 0 )
		{	stopTime-= Core.deltaAllegro;
			if( stopTime <= 0 ) cacheStop(stopCa);
  }	}		

	/**
	 * Each of these players alternates between two recordings of the same action by flipping its
	 * flag on every call; pushPlay starts with puBi1.
	 */
	static boolean push1;
	static void pushPlay()
	{ if( push1 )
		{ push1= false; cachePlay(puBi2, 0.3f); }
		else
		{	push1= true; cachePlay(puBi1, 0.3f); }
	}
	static boolean togBig1;
	static void togBigPlay()
	{ if( togBig1 )
		{ togBig1= false; cachePlay(toBi2, 0.1f); }
		else
		{	togBig1= true; cachePlay(toBi1, 0.1f); }
	}
	static boolean togSma1;
	static void togSmaPlay()
	{ if( togSma1 )
		{ togSma1= false; cachePlay(toSm2, 0.1f); }
		else
		{	togSma1= true; cachePlay(toSm1, 0.1f); }
	}
	/**
	 * cduiPlay starts with cdui2, the reverse of the order used by the push and toggle players.
	 */
	static boolean cdui;
	static void cduiPlay()
	{ if( cdui )
		{ cdui= false; cachePlay(cdui1, 0.3f); }
		else
		{	cdui= true; cachePlay(cdui2, 0.3f); }
	}
	/**
	 * cduoPlay and loudSelPlay share the cduo flag, so a call to either one moves the alternation
	 * for both; they differ only in gain.
	 */
	static boolean cduo;
	static void cduoPlay()
	{ if( cduo )
		{ cduo= false; cachePlay(cduo1, 0.15f); }
		else
		{	cduo= true; cachePlay(cduo2, 0.15f); }
	}
	static void loudSelPlay()
	{ if( cduo )
		{ cduo= false; cachePlay(cduo1, 0.5f); }
		else
		{	cduo= true; cachePlay(cduo2, 0.5f); }
	}
	static boolean sel;
	static void selPlay()
	{ if( sel )
		{ sel= false; cachePlay(sel1, 1); }
		else
		{	sel= true; cachePlay(sel2, 1); }
	}
	/**
	 * swi counts 1, 2, 0, 1, and so on, so starting from 0 the order is sw2, sw3, sw1, then it
	 * repeats.
	 */
	static int swi;
	static void swiPlay()
	{ swi= ++swi %3;
		if( swi == 0 ) cachePlay(sw1, 1);
		else if( swi == 1 ) cachePlay(sw2, 1);
		else cachePlay(sw3, 1);
	}

	/**
	 * Returns false before init, so callers never reach the source lookup while no sources exist.
	 */
	static boolean isPlaying(Cache c)
	{ if( ! soundInitiated ) return(false);
		return( AL10.alGetSourcei(source.get(c.id), AL10.AL_SOURCE_STATE) == AL10.AL_PLAYING );
	}

	/**
	 * Plays a WAV file that has no cache, using the spare source and buffer slot at the current
	 * position of source. That position stays at the number of caches because this method does not
	 * advance it. The method holds the class lock and blocks until playback ends, so init, exit,
	 * fileToBuffer and other singlePlay calls wait for it.
	 */
	static synchronized void singlePlay(String wavFile, PanVolPitch pvp) // sound file as string
	{	int place, specific;
		FloatBuffer pos;
		if( ! soundInitiated ) return;
		place= source.position();
		// Same one-slot limit as in addSource; the limit stays at place+1 afterwards, which still
		// covers every cache id.
		try{ source.limit((place)+1); }
		catch( Exception e ){ e.printStackTrace(); return; }
		AL10.alGenSources(source);
		specific = source.get(place);
		FileInputStream fis=null;
		try{
			fis= new FileInputStream("Audio/"+ wavFile);
		}
		catch( FileNotFoundException nfe )
		{
			nfe.printStackTrace();
			return;
		}
    WaveData waveFile= WaveData.create(new BufferedInputStream(fis));
		try{ fis.close(); } catch( IOException ioe ){};
		if( waveFile == null ) return;
		if( buffer != null )
		{
			// The spare buffer at the same index receives the file data.
			AL10.alBufferData(buffer.get(place), waveFile.format, waveFile.data, waveFile.samplerate);
			waveFile.dispose();
			AL10.alSourcei(specific, AL10.AL_BUFFER, buffer.get(place) );
		}
		else
		{
			return;
		}
		AL10.alSourcef(specific, AL10.AL_GAIN, pvp.vol);
		pos= BufferUtils.createFloatBuffer(3).put( new float[] { pvp.pan, 0, 0.001f });
		pos.flip();
		AL10.alSource(specific, AL10.AL_POSITION, pos );

		// Pitch is applied once here, and later changes to pvp.pit are not followed.
		AL10.alSourcef(specific, AL10.AL_PITCH, pvp.pit);
		AL10.alSourcePlay(specific);

		// follow volume and pan changes until playback ends or is escaped
		panEx= pvp.pan;
		// Polls every 5 ms, reapplying vol on each pass and the position only when pan has
		// changed.
		while( AL10.alGetSourcei(specific, AL10.AL_SOURCE_STATE) == AL10.AL_PLAYING )
		{ AL10.alSourcef(specific, AL10.AL_GAIN, pvp.vol);
			if( panEx != pvp.pan )
			{ panEx= pvp.pan;
				pos= BufferUtils.createFloatBuffer(3).put( new float[] { pvp.pan, 0, 0.001f });
				pos.flip();
				AL10.alSource(specific, AL10.AL_POSITION, pos );
			}
			// On escape the source is stopped and the flag reset; after the 50 ms pause the loop
			// finds the source no longer playing and exits.
			if( pvp.escape )
			{ pvp.escape= false;
				AL10.alSourceStop(specific);
				try{ Thread.sleep(50); }catch( InterruptedException ie ){ }
			}
      else
      {	try{ Thread.sleep(5); }catch( InterruptedException ie ){ }
      }
    }
    // Deletes the one-off source and buffer, then generates a fresh buffer name into the same slot
    // by restricting buffer to it. clear then restores position 0 and the full limit, so the next
    // call finds the slot ready.
    AL10.alDeleteSources(specific);
		AL10.alDeleteBuffers( buffer.get(place) );
		buffer.position(place).limit((place)+1);
		AL10.alGenBuffers(buffer);
		buffer.clear();
	}
}
