/*
 * Draws and animates a throttle stand: four thrust levers, the speed brake and flap levers, fuel
 * cutoff and stab trim cutout switches, alternate stab trim switches, the parking brake and two
 * stab trim position indicators. It also turns mouse, wheel and key input into writes to the
 * shared Glob variables. Each cycle runDelta reads those shared values, advances timers and
 * animations, recomputes geometry and counts what changed. drawIt then redraws everything, or
 * through clipper only the changed area. Thrust lever positions travel as one "a;b;c;d" string
 * through four Bridge objects: local changes are sent first and the received string is read back
 * afterwards. init must run before drawing or runDelta, and situLoadInit resynchronizes the state
 * after a situation load.
 */
import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

/**
 * The throttle stand: thrust levers, speed brake lever, flap lever, fuel cutoff switches,
 * stab trim cutout switches, alternate stab trim switches, parking brake and stab trim indicators.
 */
class ThrStand {
	
	static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;
	
	/**
	 * Set to 500 by playFlapSound and lowered by Core.delta in each runDelta; another flap sound
	 * can play only once it is at or below 0.
	 */
	private static int flapAudioTimer;  // delay between two flap sounds

	/**
	 * Every stand coordinate used in drawing, clipping and mouse hit tests is an offset from this
	 * point, which init sets.
	 */
	private static int x, y;    // origin of the stand


	// Picture coordinates

	private static int picX, picY;
		//
		private static int picXp299, picYm494, picYm114, picYm463;
		/**
		 * Cached picture offsets. init adds the fixed amounts to picX and picY once, and drawIt
		 * uses them inside a transform scaled by 2, so one unit here is two stand units.
		 */
		private static int picXp285, picYm88;
		private static int picXp690, picYm471;
		private static int picXp80, picYp370;
		private static int picXp23, picYp182;
		private static int picXp54, picYp367;
	
	/** hold time of the pushed TOGA and A/T disconnect buttons */
	private static final int HOLD_DURATION = 50;  
	
	// Miscellanous

	/** degrees to radians */
	private static final float DEG2RAD = (float) (Math.PI/180f);  
	/**
	 * Used as the 90° phase in sin(HALFPI - a), which equals cos(a), throughout the lever
	 * geometry.
	 */
	private static final float HALFPI = (float) (Math.PI/2f);
	

	// Shades

	private static GeneralPath pShadowEicas = new GeneralPath();
	/**
	 * Both shadow outlines are built once in init relative to x/y. drawIt fills them after the
	 * thrust levers and the lower speed brake and flap parts, so those are shaded, while the upper
	 * speed brake and the flap handle are drawn over the shadows.
	 */
	private static GeneralPath pShadowRest = new GeneralPath();


	// Animated geometry
	
	private static GeneralPath pFlapZzzip = new GeneralPath(); // metal stripe sticking out
	/**
	 * drawIt picks the ...op path of a guard when its actAlph is above 0.3 and the ...cl path
	 * otherwise.
	 */
	private static GeneralPath pStabTrim2cl = new GeneralPath();
	private static GeneralPath pStabTrim2op = new GeneralPath();
	private static GeneralPath pStabTrim3cl = new GeneralPath();
	private static GeneralPath pStabTrim3op = new GeneralPath();
	private static GeneralPath pStabTrimRest = new GeneralPath();
	/**
	 * Tick marks of both indicator scales, built once in init and drawn twice at x offsets -786
	 * and 796.
	 */
	private static GeneralPath pStabTrScale = new GeneralPath();
	/**
	 * Three-letter flag word built in init from font-sized strokes and scaled down by 0.021; it is
	 * drawn only while an indicator bar is below zero.
	 */
	private static GeneralPath pStabTrimOffWord = new GeneralPath();
	/**
	 * Two slanted quadrilaterals, filled orange, inside the flag's 10-wide column from x -742 to
	 * -732.
	 */
	private static GeneralPath pStabTrimOffSlashes = new GeneralPath();

	
	// Tiny geometry
	
	private static GeneralPath pAisleFenceShadow = new GeneralPath();
	
	
	// Colors

	private static Color spdbrkColAft = new Color(0, 0, 0);
	/**
	 * calcSpdbrkColors replaces all ten colors from the aisle light level: first in init, then
	 * whenever runDelta sees Lights.updAisleFld.
	 */
	private static Color spdbrkColFwd = new Color(0, 0, 0);
	private static Color spdbrkColTopH = new Color(0, 0, 0);
	private static Color spdbrkColTopL = new Color(0, 0, 0);
	private static Color spdbrkColScr1 = new Color(0, 0, 0);
	private static Color spdbrkColScr2 = new Color(0, 0, 0);
	private static Color spdbrkColSide = new Color(0, 0, 0);
	private static Color spdbrkColBrow = new Color(0, 0, 0);
	private static Color spdbrkColMetHi = new Color(0, 0, 0);
	private static Color spdbrkColMetLo = new Color(0, 0, 0);
	/**
	 * Built by calcFlapColors. Its gradient ends at yFlapKnobHill, so it is rebuilt after each
	 * flap lever move as well as on light changes.
	 */
	private static GradientPaint flapGradPaint = null;
	
	
	/**
	 * Set by mouseWatcher; mouseClicker ORs it into the shared TOGA value, so a second button can
	 * join one already pushed.
	 */
	static int mouToga;  // bits: 1 = mouse over TOGA button eng 2, 2 = eng 3
	/**
	 * Last TOGA value read from the shared variable, with the same bits. Lever2 and Lever3 show
	 * their pushed button picture while their bit is set.
	 */
	static int pushToga;
	/**
	 * Loaded with HOLD_DURATION on each new push and counted down by Core.delta. At 0 both buttons
	 * are released and AfdsHub.prepareToga is called.
	 */
	static int togaTimer;
	/**
	 * mouseClicker ORs this with pushAllDisco and writes the result to the shared disconnect
	 * value.
	 */
	private static int mouDisco;  // bits: 1 = mouse over A/T disconnect button eng 1, 2 = eng 4
	/**
	 * Last disconnect value read: bit 1 shows the lever 1 button pushed, bit 2 the lever 4 button.
	 */
	private static int pushAllDisco;
	/**
	 * Counts up by Core.delta while a disconnect button is shown pushed; reaching HOLD_DURATION
	 * releases both buttons.
	 */
	private static int discoTimer;
	/**
	 * A disconnect push while AfdsHub.throttleMode is 0 sets this to 1, and a further such push
	 * resets the USB throttle offsets. A push under any other mode sets it back to 0.
	 */
	static int discoPhase;
	/**
	 * Projected y values of the speed brake handle's corners, metal plate and screws. Each is a
	 * sine of spdbrkAngDisp with its own phase and radius, recomputed by calcSpdbrkLever.
	 */
	private static float sbSideTopFwdL;
	private static float sbSideTopAftL;
	private static float sbSideBotAftL;
	private static float sbSideTopFwdR;
	private static float sbSideTopAftR;
	private static float sbSideBotAftR;
	private static float sbSideBotFwdR;
	private static float sbSideBotFwdL;
	private static float sbMetalTopFwd;
	private static float sbMetalTopAft;
	private static float sbMetalBotAft;
	private static float sbMetalBotFwd;
	private static float sbMetalScrew1;
	private static float sbMetalScrew2;
	/**
	 * Its sign tells which end face of the handle is visible. Positive selects the aft face and
	 * the upright label; otherwise the forward face is drawn, and above a display angle of 530 the
	 * mirrored label.
	 */
	private static float spdbrkFrSine;
	private static float spdbrkFrSine2;
	/**
	 * (spdbrkAngle + 20) × 0.9, used in tenths of a degree by the sines; an angle of 0 gives 18.
	 */
	private static float spdbrkAngDisp;
	/**
	 * Y positions of the SPEED BRAKE lettering on the two visible faces.
	 */
	private static float dispSpdbrkY;
	private static float dispSpdbrkY2;

	/**
	 * Face outlines rebuilt on each speed brake change. Only one of the aft and forward faces is
	 * drawn, chosen by spdbrkFrSine.
	 */
	private static GeneralPath pSpdbrTop = new GeneralPath();
	private static GeneralPath pSpdbrSide = new GeneralPath();
	private static GeneralPath pSpdbrAft = new GeneralPath();
	private static GeneralPath pSpdbrFwd = new GeneralPath();
	private static GeneralPath pSpdbrMetal = new GeneralPath(); // big piece sticking out
	private static GeneralPath pSpdbrBrow = new GeneralPath();
	/**
	 * Black stripes below the handle; the second one is filled only above angle 60.
	 */
	private static GeneralPath pSpdbrZzzip1 = new GeneralPath();
	private static GeneralPath pSpdbrZzzip2 = new GeneralPath();
	/**
	 * Gray level of the stem, angle × 2.7 + 55 capped at 135: angle 0 gives 55, and 30 or more
	 * gives 135.
	 */
	private static int spdbrkBaseCol;

	/**
	 * Vertical shift of the whole lever: |30 - angle| - 30 below angle 60, else 0. Angle 0 gives
	 * 0, 30 gives -30 and 45 gives -15, so the lever dips lowest at 30.
	 */
	private static int spdbrkSink;
	
	/**
	 * Lowest speed brake angle forced by reverse thrust on lever 2 or 4: the deeper reverse of the
	 * two divided by 150, capped at 30.
	 */
	private static int spdBrkMechHeave;
	/**
	 * Last heave written, so the shared value is written only when the heave changes.
	 */
	private static int spdBrkMechHeaveEx;
	/**
	 * Loaded with 700 by each wheel step and counted down by Core.delta in runDelta.
	 */
	private static int spdbrkWheelerTimer;  // delay after wheel input before the lever snaps back to 0 below 30
	private static int spdbrkStartDrag;  // the row that a drag movement started
	private static int spdbrkHold;  // set while the speed brake lever is held by the mouse
	
	/**
	 * Speed brake angle as last read from the shared value, -1 until situLoadInit or the first
	 * update. isSbManuallyArmed treats 41 to 59 as armed.
	 */
	static int spdbrkAngle = -1;
	/**
	 * Angle from the previous update, used to detect a downward crossing of 30 and an upward
	 * crossing of the flight detent.
	 */
	static int spdbrkAngleEx;
	/**
	 * Flap notch as read from the shared value. The target angle is (notch - 3) × 0.2268928 rad,
	 * so notch 0 gives -0.681, notch 1 gives -0.454 and notch 3 gives 0.
	 */
	private static int flapTargNotch = -1;
	/**
	 * Alternate stab trim value: bits 1 and 2 belong to the left switch, bits 4 and 8 to the
	 * right. drawIt shows a moved switch for any set bit.
	 */
	private static int stabApplyBits;
	/**
	 * mouseWatcher picks this from six zones: 1, 4, 2 and 8 move one switch, while the middle
	 * zones send 5 or 10 and move both. mouseClicker sends it as is.
	 */
	private static int stabApplyMou;
	/**
	 * Drawn flap lever angle in radians. It starts 0.001 away from the target of 0, so the first
	 * runDelta sees a difference and computes the flap geometry.
	 */
	static float actFlapLevRelRadAng = 0.001f;
	static float targFlapLevRelRadAng;
	/**
	 * Rises toward 60 while the lever travels and drops 0.5 per delta unit once the lever is
	 * within 0.016 of its target. It lengthens the lever radius and enlarges the handle.
	 */
	static float flapPuller; // pull-out offset of the flap lever while it moves
	/**
	 * Takeoff green band taken from FmcTkofRef: negative lights the upper section, positive the
	 * lower, 0 neither. The start value 99 makes the first runDelta treat a computed 0 as a
	 * change; situLoadInit sets -2 for the same effect.
	 */
	static int greenband = 99;
	static boolean greenbandUpd;
	/**
	 * Flap lever screen geometry, derived by calcFlapLev from actFlapLevRelRadAng and flapPuller.
	 */
	private static float yFlapPointer;
	private static float yFlapKnobTop;
	private static float flapHalfLength;
	private static float yFlapLevRoot;
	private static float yFlapKnobHill;
	private static float yFlapWord;
	private static float xyFlapScale;
	private static float flapLevCos;
	
	private static float xFlapPointer;
	private static float xFlapKnobTop;
	private static float xFlapWord;
	private static float yFlapScale;

	/**
	 * Set by mouseWatcher while the mouse is over the speed brake; mouseWheeler, dragStarters and
	 * mouseDragger act on it.
	 */
	private static boolean spdbrkMou;
	private static boolean spdbrkUpd;

	/**
	 * Per-cycle flags cleared at the start of runDelta. updToga forces a geometry pass on levers 2
	 * and 3; updDiscoL and updDiscoR force one on levers 1 and 4.
	 */
	private static boolean updToga, updDiscoL, updDiscoR;
	private static boolean updStabApply;
	/**
	 * Set while the mouse holds an alternate trim switch; resetAllHoldFlags then writes 0 to
	 * release it.
	 */
	private static boolean stabApplyHold;
	/**
	 * Set when something drawn over or near the indicators changed, so that drawIt redraws the
	 * indicators after everything else.
	 */
	private static boolean stabIndUpd;
	
	/**
	 * Set while the mouse holds the parking brake lever. On release the lever stays set only if
	 * the pawl holds it.
	 */
	static boolean parkBrakeHold;
	
	/** True if more than one thrust lever was updated in the current cycle. */
	private static boolean justMultipleEngUpd;
	/**
	 * Set when only the levers and the speed brake changed; clipper then uses one rectangle
	 * covering both. Any later non-lever change in runDelta clears it.
	 */
	private static boolean justSpdbrkAndEngUpd;
	
	/**
	 * flapUpMou and flapDnMou mark the upper and lower halves of the flap area; flapUpd marks a
	 * flap change this cycle.
	 */
	private static boolean flapUpMou, flapDnMou, flapUpd;
	
	/**
	 * Drawn opacity of the set parking brake picture. It moves 0.01 per delta unit toward
	 * targParkBrk, the shared lever value.
	 */
	private static float actParkBrk;
	private static float targParkBrk;
	
	static float autoSpdBrkTimer;
	/**
	 * Set to 150 by a drag or by a speed brake change whose lastComeFrom is not 1, and to 400 by a
	 * wheel step.
	 */
	static float spdBrkInjectTimer;
	static boolean parkBrkUpd;
	static boolean parkBrkMou;
	
	/**
	 * True while any lever is past REVANGLE29 into reverse. Turning true disconnects the
	 * autothrottle when AfdsHub.throttleModeNew is not 0.
	 */
	static boolean anyRevLevUp;

	/**
	 * Results of the last runDelta: anyUpd if anything changed, singleUpd if exactly one thing
	 * did, which lets clipper narrow the redraw to that part.
	 */
	private static boolean anyUpd;
	private static boolean singleUpd;
	
	/**
	 * Set when a bar moved, the green band changed or a dim relay updated. If it is the only
	 * change, drawIt redraws the indicators alone.
	 */
	private static boolean stabTrimIndicatorsUpd;

	/**
	 * Target bar height set by moveStabTrimIndicators; both bars move toward it.
	 */
	private static float yStabTrimBarCommand;

	/**
	 * Drawn height of the left bar. While powered it stays within 0 to 200; without power it falls
	 * to -40, and any negative value slides the flag in.
	 */
	private static float yStabTrimBarL; // max 200
	private static float yStabTrimBarR;
	/**
	 * Current swing step. 999 means a new swing starts from the next difference, and 0 means the
	 * bar follows the command directly.
	 */
	private static float yStabTrimBarSwingL = 999f;
	private static float yStabTrimBarSwingR = 999f;
	
	/**
	 * Lever positions are in hundredths of a degree, negative for reverse and positive for
	 * forward. -4600 is the interlock stop and -2900 the idle reverse limit; setTo bounds reverse
	 * at -REVANGLE89, that is -8925.
	 */
	static final int REVANGLE46 = -4600;
	static final int REVANGLE29 = -2900;
	static final int REVANGLE89 = 8925;  
	static final float TLA89 = -432.5f;
	
	/**
	 * Forward travel ends at 5000. Above FWDANGLE29 (2900) each switch box is drawn from its other
	 * set of pictures.
	 */
	static final int FWDANGLE50 = 5000;  
	static final int FWDANGLE29 = 2900;  

	//--------------------------------------------------------------------
	// The bridges between the network lever values and the levers.
	//--------------------------------------------------------------------
	static class Bridge {
		// The values as they are sent to and received from the network
		int toQs;
		/**
		 * toQs is the value to send and fromQs the last one received. They differ only after a
		 * local change, and setFrom makes them equal again.
		 */
		int fromQs;
		/**
		 * Phase of the humanizing sine, advanced by a random 0 to 10 degrees on each call.
		 */
		double sineCirc;
		double ampl;
		
		/** Check if a new value is to be sent.
		 * @return
		 */
		boolean isUpdatedToQs() {
			return fromQs != toQs;
		}
		
		/**
		 * Small deviation that imitates a hand not moving all levers exactly alike.
		 * @param frameDiff the intended change; its sign decides the deviation near idle and full forward
		 * @return the deviation to add
		 */
		int humanizedAddition(int frameDiff) {
			if(toQs < 0) return 0; // no deviation in reverse
			// Near idle a pull back adds 2 % of the current value in the backward direction, so
			// toQs 300 with a negative change gives -6; a push adds nothing.
			if(toQs < 500) return (frameDiff < 0) ? (int)(-toQs*0.02f) : 0;
			// Near full forward a push adds 2 % of the excess over 4500, so 4800 gives +6.
			if(toQs > 4500) return (frameDiff > 0) ? (int)((toQs - 4500)*0.02f) : 0;
			// Amplitude of the random deviation, fading out towards both ends
			if(toQs > 4000) ampl = (4500.0 - toQs) / 500.0;
			else
			if(toQs < 1000) ampl = (toQs - 500) / 500.0;
			else ampl = 1.0;
			// The phase moves only a few degrees per call, so successive deviations wander instead
			// of jumping.
			sineCirc += Math.PI / 180.0 * Math.random() * 10.0; 
			// The rounded result is -1, 0 or 1, and ampl scales it down toward 500 and 4500.
			return (int)Math.round(Math.sin(sineCirc) * ampl);
		}

		/** Moves the forward thrust by the given amount, with human deviation. */
		void changeFwdHumanized(int frameDiff) {
			if(toQs < 0) return; // no change while in reverse
			toQs += frameDiff + humanizedAddition(frameDiff);
			// The result is clamped to 0..FWDANGLE50, so a key step never moves a lever into
			// reverse.
			if(toQs < 0) toQs = 0; else
			if(toQs > FWDANGLE50) toQs = FWDANGLE50;
	  }
		
	  /** Moves the forward thrust by the given amount. */
	  void changeFwd(int frameDiff) {
			if(toQs < 0) return; // no change while in reverse
			toQs += frameDiff;
			if(toQs < 0) toQs = 0; else
			if(toQs > FWDANGLE50) toQs = FWDANGLE50;
	  }
	  
		/**
		 * The target itself is passed as frameDiff, so only its sign matters in the end zones,
		 * while the ramps use the current toQs. The result is clamped to -8925..5000.
		 */
		void setToHumanized(int neu) {
			neu += humanizedAddition(neu); 
			toQs = (neu < -REVANGLE89) ? -REVANGLE89 : (neu > FWDANGLE50) ? FWDANGLE50: neu;
		}
		
		/**
		 * Clamps to the full range, -8925 (-REVANGLE89) to 5000.
		 */
		void setTo(int neu) {
			 toQs = (neu < -REVANGLE89) ? -REVANGLE89 : (neu > FWDANGLE50) ? FWDANGLE50: neu;
		}
		
		/**
		 * Used for received values. Writing both fields keeps isUpdatedToQs false, so the received
		 * value is not sent back out.
		 */
		void setFrom(int neu) {
			fromQs = neu;  
			toQs = neu;
		}
	}
	
	/**
	 * One bridge per lever, in lever order. runDelta joins their toQs into the shared string, and
	 * readBridge splits that string back into them.
	 */
	static Bridge bridge1 = new Bridge();
	static Bridge bridge2 = new Bridge();
	static Bridge bridge3 = new Bridge();
	static Bridge bridge4 = new Bridge();
	
	/**
	 * Reused buffer for the outgoing lever string.
	 */
	static StringBuilder sbBridge = new StringBuilder();
	

	//--------------------------------------------------------------------
	// Power of the stab trim position indicators.
	//--------------------------------------------------------------------
	static SwitchEvent seStabTrimPosL = new SwitchEvent() {
		@Override
		void switching(int newPos) {
			// On a switching value of -2 the indicator state bits are sent again; they include
			// STAB_ON_L and STAB_ON_R.
			if(newPos == -2) sendGlobStabTrimBits();
		}
	};
	static ElecAdapter eaStabTrimPosL = new ElecAdapter(3.1f, 0.8f, seStabTrimPosL);

	static SwitchEvent seStabTrimPosR = new SwitchEvent() {
		@Override
		void switching(int newPos) {
			if(newPos == -2) sendGlobStabTrimBits();
		}
	};
	static ElecAdapter eaStabTrimPosR = new ElecAdapter(3.2f, 0.7f, seStabTrimPosR);


	//--------------------------------------------------------------------
	// Geometry, drawing and mouse handling of one thrust lever
	//--------------------------------------------------------------------
	static class LeverBasics {
		/**
		 * Transform saved at the start of drawIt. Each part is drawn from it, and it is restored
		 * between parts so that translations never add up.
		 */
		AffineTransform thrStand = new AffineTransform();

		/**
		 * The 14 paths serve levers 1 and 4 and the 23 paths serve levers 2 and 3; the right-hand
		 * levers draw them mirrored.
		 */
		GeneralPath pZzzip14 = new GeneralPath();
		GeneralPath pZzzip23 = new GeneralPath();
		GeneralPath pKnobHolder14 = new GeneralPath();
		GeneralPath pKnobHolder23 = new GeneralPath();
		GeneralPath pRevHolder14 = new GeneralPath();
		GeneralPath pRevHolder23 = new GeneralPath();
		/**
		 * Digit strokes in a 200 × 340 box, drawn at 0.12 scale with a 40-wide stroke.
		 */
		GeneralPath pOne = new GeneralPath(); // engine number digits
		GeneralPath pTwo = new GeneralPath();
		GeneralPath pThree = new GeneralPath();
		GeneralPath pFour = new GeneralPath();
		Color revHolderColor = new Color(25, 13, 5);
		Color fwdHolderColor = new Color(28, 13, 5);

		/**
		 * Forward angle above which the fading stripe picture is drawn. fwdLevAlph is 0 at this
		 * point, so the alpha passed to AlphaComposite never goes negative.
		 */
		final float FWD_LEV_ALPH_LIM = 3000;
		
		int id;  // 1 to 4
		/**
		 * Last applied lever position. 9999 and -9999 lie outside every real position, so
		 * calcGeometry treats the next value as new.
		 */
		int exAng100 = 9999;
		int mouHold; // 0 = none, 1 = forward, -1 = reverse idle range, -2 = at reverse interlock, -3 = beyond interlock
		/**
		 * Forward and reverse parts of exAng100, each 0 when the lever is on the other side;
		 * fwdLevAng is capped at 5000 and revLevAng at 8925.
		 */
		int fwdLevAng;
		int revLevAng;
		/**
		 * 1 while this lever's disconnect button is shown pushed; calcGeometry moves the button
		 * further along its arc for it.
		 */
		int discoPush;
		float fwdKnobY;
		float revHingeY;
		float revKnobY;
		float revEmbed;
		float atPackY;
		float discoSwY;
		float discoSwScale;
		/**
		 * Lever rotation in radians: 18° at idle, reduced by 1° per 100 units, so 5000 gives -32°.
		 */
		float basisAng;
		float atPackAng;
		float thrAtSwScaleY;
		float thrTogaSouScY;
		float togaButtScale;
		float fontY;
		float fontScaleH;
		float revLinkAlph;
		float fwdLevAlph;
		
		/**
		 * Mouse y where the last drag step ended; dragger moves the lever by the difference to the
		 * new y.
		 */
		int startDrag;
		
		double randomAdd;
		
		/**
		 * Result of the last calcGeometry: true when the geometry changed.
		 */
		boolean upd;
		boolean mou = false; // mouse over
		/**
		 * True while the lever is past REVANGLE29 into reverse; each change of this flag plays a
		 * sound once.
		 */
		boolean revLevUp;
		
		// The corresponding linked objects
		EngineAccessories.Accessory accessory;
		Bridge bridge;
		
		/**
		 * Builds the fixed digit and stripe shapes; the angle-dependent paths are rebuilt in
		 * calcGeometry.
		 */
		LeverBasics(EngineAccessories.Accessory acc, Bridge b, int nidx){
			id = nidx;
			accessory = acc;
			bridge = b;
			
			// Stripe of the outer levers
			
			pZzzip14.reset();
			pZzzip14.moveTo(63, 174);
			pZzzip14.quadTo(64, 74, 74, 74); // Top
			pZzzip14.lineTo(43, 74);
			pZzzip14.quadTo(53, 74, 54, 174); //Bottom
			
			// Stripe of the inner levers

			pZzzip23.reset();
			pZzzip23.moveTo(27, 174);
			pZzzip23.quadTo(28, 74, 38, 74); // Top
			pZzzip23.lineTo(7, 74);
			pZzzip23.quadTo(17, 74, 18, 174); //Bottom
			
			// Digit 1
			
			pOne.reset();
			pOne.moveTo(100, 65);
			pOne.lineTo(140,  0);
			pOne.lineTo(140, 338);
			pOne.moveTo(87, 340);
			pOne.lineTo(193, 340);
			
			// Digit 2
			pTwo.reset();
			pTwo.moveTo(10, 55);
			pTwo.quadTo(35, 5, 100, 0);
			pTwo.quadTo(195,0,200,80);
			pTwo.quadTo(200,125,125,205);
			pTwo.lineTo(0, 340);
			pTwo.lineTo(200, 340);
			
			// Digit 3
			pThree.reset();
			pThree.moveTo(10, 0);
			pThree.lineTo(190, 0);
			pThree.lineTo(78, 132);
			pThree.quadTo(195, 142, 200, 222);
			pThree.quadTo(190, 340, 100, 340);
			pThree.quadTo(25, 340, 0, 280);
			
			// Digit 4
			pFour.reset();
			pFour.moveTo(145, 340);
			pFour.lineTo(145, 0);
			pFour.lineTo(0, 250);
			pFour.lineTo(200, 250);
		}
		
		/**
		 * Puts exAng100 at an impossible position on the same side of REVANGLE46 as the loaded
		 * value. The next calcGeometry therefore redraws, and the interlock block does not see a
		 * false crossing.
		 */
		void situLoadInit() {
			if(bridge.fromQs < REVANGLE46) exAng100 = -9999; // forces a geometry update
			else exAng100 = 9999;
		}
		
		int alphaTestLockCount = 0;

		/**
		 * @return false: no update if angle unchanged
		 */
		boolean calcGeometry(boolean forceUpd){
			// Works from the received value. Corrections written here to bridge.toQs go out in a
			// later runDelta, because sending happens before this call.
			int t = bridge.fromQs;
			// With no change and no forced update the old paths stay valid, and upd reports false.
			if(exAng100 == t && !forceUpd){
				upd = false;
			}
			else {
				boolean block = false;
				// With the reverse lever locked, a lever cannot cross the interlock in either
				// direction: coming from above it stops at -4600, from below at -4601.
				if(accessory.revLeverLocked){
					if(t < REVANGLE46 && exAng100 >= REVANGLE46) {
						t =REVANGLE46;
						block = true;
					} else if( t >= REVANGLE46 && exAng100 < REVANGLE46){
						t =REVANGLE46-1;
						block = true;
					}
				}
				// Self-correction happens only where Network.selfResetAllowedQs permits it for the
				// lever string; the corrected value is written straight into toQs.
				if(!block && Network.selfResetAllowedQs(Glob.qsTla)){
					// Example: a lever pulled from -3500 to -4000 jumps to -4600, as long as
					// alphaTestLockCount is below 10.
					if(t > REVANGLE46 && t < REVANGLE29 && exAng100 > t && alphaTestLockCount < 10){  // moving back between interlock and idle reverse...
						t = REVANGLE46; // ...then stop at the interlock
						bridge.toQs = t; // immediate correction
					} 
					else
					if(t >= REVANGLE29 && t < 0 && exAng100 < t){  // moving forward between idle reverse and 0...
						t = 0; // ...then go directly to 0
						bridge.toQs = t;
						alphaTestLockCount = 0;
					}
				}
				
				// The reverse sounds play once per crossing of REVANGLE29, not on every update.
				if(t < REVANGLE29){
					if(!revLevUp) {
						revLevUp = true;
						Sound.cachePlay(Sound.revUp, 0.1f);
					}
				}else{
					if(revLevUp) {
						revLevUp = false;
						Sound.cachePlay(Sound.revDn, 0.1f);
					}
				}
				exAng100 = t;
				
				fwdLevAng = (exAng100 > 0)  ? exAng100 : 0;
				if(fwdLevAng < 0) fwdLevAng = 0;
				else if(fwdLevAng > FWDANGLE50) fwdLevAng = FWDANGLE50;
				
				revLevAng =  (exAng100 < 0) ? -exAng100 : 0;
				if(revLevAng < 0) revLevAng = 0;
				else if(revLevAng > REVANGLE89) revLevAng = REVANGLE89;
				
				// the knobs

				basisAng = (18f - fwdLevAng * 0.01f) * DEG2RAD;
				// Knob heights are sines of basisAng with fixed radii, so the knobs move on arcs.
				// At idle fwdKnobY = sin(18°) × 1050 - 48, about 276.
				fwdKnobY = (float) (Math.sin(basisAng) * 1050f ) - 48f;
				revHingeY = (float) (Math.sin(basisAng-0.05f) * 820f );
				// The reverse lever hangs from the forward lever at revHingeY and turns 1° per 100
				// units of reverse, starting from -19°.
				float tempFloat = (revLevAng / 100f - 19f) * DEG2RAD;
				revKnobY = (float) (Math.sin(HALFPI-tempFloat-basisAng-0.05f) * -320f ) - 29f + revHingeY;  
				revEmbed = (float) (Math.sin(HALFPI-tempFloat-basisAng-0.1f) * -288f ) + 20f + revHingeY;  
				
				// the switch box
				
				atPackAng = basisAng-0.03f;
				// thrAtSwScaleY and thrTogaSouScY are sines that squash the switch pictures as the
				// box tilts. thrAtSwScaleY is about -1.96 at idle and +1.41 at 5000, so the
				// picture is drawn flipped on one side of its anchor.
				atPackY = (float) (Math.sin(atPackAng) * 860f ) - 75f; 
				thrAtSwScaleY = (float) (Math.sin(-atPackAng-0.2268928f) * 4.0);
				thrTogaSouScY = (float) (Math.sin(-atPackAng-(-0.87266463f)) * 2.0);
				togaButtScale = (float) Math.sin(HALFPI-basisAng);
				
				// the knobs holders

				float knobHold14TopNorY = (float) (Math.sin(basisAng-0.02f) * 1050f );
				float knobHold14TopSouY = (float) (Math.sin(basisAng+0.02f) * 1050f );
				float knobHold14BotNorY = (float) (Math.sin(basisAng-0.109f) * 870f ); // nor is at picture north
				float knobHold14BotSouY = (float) (Math.sin(basisAng) * 870f );
				
				float knobHold14NorHalf = knobHold14BotNorY + ( knobHold14TopNorY - knobHold14BotNorY )/2f;  
				float knobHold14SouHalf = knobHold14BotSouY + ( knobHold14TopSouY - knobHold14BotSouY )/2f;
				
				// engine number digit

				fontY  = 52f-fwdLevAng/200f;
				fontScaleH  = (float) Math.sin(HALFPI-basisAng-0.5f) * 0.12f;
				
				
				// Rev linkage alpha
				
				revLinkAlph = revLevAng * 0.0002f;
				if(revLinkAlph > 1.0f) revLinkAlph = 1.0f;  
				

				// The forward stripe fades in above 3000
				
				fwdLevAlph = (fwdLevAng-3000f) * 0.0005f;		
				if(fwdLevAlph > 1.0f) fwdLevAlph = 1.0f;
				

				// Disconnect button location

				float discoAng = basisAng-0.016f*(discoPush+1);  
				discoSwY = (float) (Math.sin(discoAng) * 880f ) + 36f;
				discoSwScale = (float) Math.sin(HALFPI/2f-discoAng);

				
				// Knob holders
				
				pKnobHolder14.reset();
				// The 14 and 23 holders share the same heights and differ only in x, which places
				// them under the outer and inner knobs.
				pKnobHolder14.moveTo(-208, knobHold14BotNorY);
				pKnobHolder14.lineTo(-180, knobHold14NorHalf);
				pKnobHolder14.lineTo(-177, knobHold14TopNorY);
				pKnobHolder14.lineTo(-177, knobHold14TopSouY);
				pKnobHolder14.lineTo(-180, knobHold14SouHalf);
				pKnobHolder14.lineTo(-208, knobHold14BotSouY);
				pKnobHolder14.closePath();

				pKnobHolder23.reset();
				pKnobHolder23.moveTo(-48, knobHold14BotNorY);
				pKnobHolder23.lineTo(-80, knobHold14NorHalf);
				pKnobHolder23.lineTo(-82, knobHold14TopNorY);
				pKnobHolder23.lineTo(-82, knobHold14TopSouY);
				pKnobHolder23.lineTo(-80, knobHold14SouHalf);
				pKnobHolder23.lineTo(-48, knobHold14BotSouY);
				pKnobHolder23.closePath();

				// Reverse lever holders
				
				float revLevUpFwd = (float) (Math.sin(HALFPI-(revLevAng/100f-19f)*DEG2RAD-basisAng-0.03f) * -206f ) + revHingeY;
				float revLevDnFwd = (float) (Math.sin(HALFPI-(revLevAng/100f-19f)*DEG2RAD-basisAng+0.19f) * -225f ) + revHingeY;
				float revLevUpAft = (float) (Math.sin(HALFPI-(revLevAng/100f-19f)*DEG2RAD-basisAng+0.22f) * -148f ) + revHingeY;
				float revLevDnAft = (float) (Math.sin(HALFPI-(revLevAng/100f-19f)*DEG2RAD-basisAng+0.44f) * -176f ) + revHingeY;

				pRevHolder14.reset();
				pRevHolder14.moveTo(-195, revLevUpAft);
				pRevHolder14.lineTo(-196, revHingeY-60);
				pRevHolder14.lineTo(-195, revLevDnAft);
				pRevHolder14.lineTo(-169, revLevDnFwd);
				pRevHolder14.lineTo(-168, revKnobY+10);
				pRevHolder14.lineTo(-168, revKnobY+68);
				pRevHolder14.lineTo(-169, revLevUpFwd);
				pRevHolder14.closePath();

				pRevHolder23.reset();
				pRevHolder23.moveTo(-69, revLevUpAft);
				pRevHolder23.lineTo(-68, revHingeY-60);
				pRevHolder23.lineTo(-69, revLevDnAft);
				pRevHolder23.lineTo(-79, revLevDnFwd);
				pRevHolder23.lineTo(-78, revKnobY+10);
				pRevHolder23.lineTo(-78, revKnobY+68);
				pRevHolder23.lineTo(-79, revLevUpFwd);
				pRevHolder23.closePath();

				upd = true;
			}
			return upd;
		}
		
		/**
		 * Mouse wheel on one lever
		 */
		void wheeler(int amount){
			// A lever held in the idle reverse range (mouHold -1) ignores the wheel.
			if(mouHold == -1) return;
			// A wheel step moves reverse twice as far as forward: 10 versus 5 units per unit of
			// amount.
			int t = exAng100 + ((exAng100 < 0) ? (amount * 10) : (amount * 5)); 

			// With no drag in progress the mode is taken from the current position. A forward
			// result is cleared, so the next step looks again, while reverse modes persist.
			if(mouHold == 0) {
				checkFwdMode(startDrag);
				if(mouHold > 0) mouHold = 0;
			}
			
			// The first wheel step at the interlock keeps the lever there and switches to the
			// beyond-interlock mode, so later steps can go deeper.
			if(mouHold == -2) {  // at the interlock: stay there
				t =REVANGLE46;
				mouHold = -3;
			} 
			else if(t > REVANGLE46 && mouHold == -3) {
				t =REVANGLE46;
			}
			else if(t < REVANGLE46 && mouHold == -1) {
				t =REVANGLE46;
			}
			else if( (t < 0 && mouHold >= 0) || (t > 0 && mouHold < 0) ) t = 0; // stop at 0 between forward and reverse
			// Unlike dragger, the wheel humanizes whenever the preference is set, even for a
			// single lever.
			if(Preferences.thrHuman != 0) bridge.setToHumanized(t);
			else bridge.setTo(t);
		}
		
		/**
		 * Mouse drag
		 */
		void dragger(int yPos){
			// Moving the mouse up gives a positive difference and moves the lever forward: 10
			// units per unit of mouse y, 30 in reverse. With no movement the method returns before
			// startDrag changes.
			int t2 = startDrag - yPos;
			int t = t2 * 10;
			if(t == 0) return;
			// startDrag moves to the new y on every step, so each call applies only the movement
			// since the last one.
			startDrag = yPos;
			t = exAng100 + ((exAng100 < 0) ? (t * 3) : t); 
			if(mouHold == 0) {
				checkFwdMode(startDrag);
			}

			// Moving down from the interlock (t2 < 0) selects the deeper range, and moving up
			// selects the idle range.
			if(mouHold == -2) {  // at the interlock: the drag direction decides
				mouHold = (t2 < 0) ? -3 : -1;
			}
			else if(t > REVANGLE46 && mouHold == -3) {
				t = REVANGLE46;
			}
			else if(t < REVANGLE46 && mouHold == -1) {
				t = REVANGLE46;
			}
			else if( (t < 0 && mouHold > 0) || (t > 0 && mouHold < 0) ) t = 0; // stop at 0 between forward and reverse
			// Humanizing applies only when all four levers are dragged together.
			if(Preferences.thrHuman != 0 && lever1.mou && lever2.mou && lever3.mou && lever4.mou) 
					bridge.setToHumanized(t);
			else bridge.setTo(t);
		}
		
		/**
		 * Picks the drag mode from the position: exactly -4600 gives -2, below it -3, above 0
		 * gives 1, and between -4600 and 0 gives -1. At exactly 0 mouHold keeps its value.
		 */
		void checkFwdMode(int yPos){
			startDrag = yPos;
			if( exAng100 == REVANGLE46 ) mouHold =  -2;
			else if( exAng100 < REVANGLE46 ) mouHold = -3;
			else if( exAng100 > 0) mouHold = 1;
			else if( exAng100 < 0 ) mouHold = -1;
		}
		
		/**
		 * Releases the mouse hold; a lever left between the interlock and 0 snaps to the nearer stop.
		 */
		void resetMouHold(){
			// A released lever is not left between the interlock and idle: below -2900 it goes to
			// -4600, otherwise to 0. For example -3500 goes to -4600 and -2000 goes to 0.
			if(Network.selfResetAllowedQs(Glob.qsTla)) {
				if(exAng100 > REVANGLE46 && exAng100 < -1) {
					int t = bridge.fromQs;
					t = (t < REVANGLE29) ? REVANGLE46 : 0;
					bridge.toQs = t;
				}
			}
			mouHold = 0;
			// The next drag starts from the current mouse y, not from where the last one ended.
			startDrag = (int) (PsxMouseMotion.actMouY/PsxMouseMotion.offsZ);
		}
	}
	
	static class  Lever1 extends LeverBasics {
		Lever1(EngineAccessories.Accessory acc, Bridge b, int nidx){
			super(acc,b,nidx);
		}
		
		/**
		 * Draws lever 1 from back to front: switch box, disconnect button, holders, knobs and
		 * digit, restoring thrStand between parts. Above FWDANGLE29 the box uses the other
		 * pictures and the fading stripe; at or below it the reverse linkage fades in.
		 */
		void drawIt(Graphics2D g){
			
			thrStand = g.getTransform();

			g.setColor(Color.BLACK);
			
			// Switch box

			if(fwdLevAng > FWDANGLE29){
				g.translate(-250, atPackY+146);
				g.scale(1,  thrAtSwScaleY);
				// The metal stripe
				g.fill(pZzzip14);
				if(fwdLevAng > FWD_LEV_ALPH_LIM) {
					g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, fwdLevAlph)); // let it fade in
					Pic.draw(g, Pic.thrustZzip,50,72);
					g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f));
				}
				// The switch body
				Pic.draw(g, Pic.thrustAtSwSou,0,0);
			} else {
				g.translate(-250, atPackY+6);
				g.scale(1,  thrAtSwScaleY);
				// The metal stripe
				g.fill(pZzzip14);
				// The switch body
				Pic.draw(g, Pic.thrustAtSwNor,0,0);
				// The rev linkage
				if(revLevAng > 0){
					g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, revLinkAlph)); // let it fade in
					Pic.draw(g, Pic.thrustRevLnk,57,20);
					g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f));
				}
			}
			// The switch middle part
			
			g.setTransform(thrStand);
			g.translate(-250, atPackY);
			g.scale(1, 2);			
			Pic.draw(g, Pic.thrustAtSwMid,0,0);

			// The A/T disconnect button
			
			g.setTransform(thrStand);
			g.translate(-250+7,discoSwY);
			g.scale(1, discoSwScale);

			// A different button picture is used when the view is scaled below 0.6.
			Pic.draw(g, (thrStand.getScaleY() < 0.6) ? Pic.thrustDiscButtB : Pic.thrustDiscButt,0,0);
			
			// Draw the reverse lever holder
			g.setTransform(thrStand);
			g.setStroke(new BasicStroke(10f, BasicStroke.CAP_ROUND,
					BasicStroke.JOIN_ROUND));
			g.setColor(revHolderColor);
			g.draw(pRevHolder14);
			g.fill(pRevHolder14);
			
			// Draw the forward lever holder

			g.setColor(fwdHolderColor);
			g.draw(pKnobHolder14);
			g.fill(pKnobHolder14);
			
			// Draw the knobs
			g.translate(-171, revKnobY);
			Pic.draw(g, Pic.thrustRevKnob, 1, 0);
			g.setTransform(thrStand);

			g.translate(-178, fwdKnobY);
			Pic.draw(g, Pic.thrustFwdKnob, 1, 0);
			
			// The engine number

			g.setColor(new Color(20, 10, 0));
			g.setStroke(new BasicStroke(40f, BasicStroke.CAP_ROUND,
					BasicStroke.JOIN_ROUND));

			// Digit 1
			
			g.translate(23, fontY);
			g.scale(0.12, fontScaleH);
			g.draw(pOne);
			g.setTransform(thrStand);

			// A short line at revEmbed is drawn whenever the lever is forward of 0.
			if(fwdLevAng > 0){
				g.setColor(revHolderColor);
				g.setStroke(new BasicStroke(8f, BasicStroke.CAP_ROUND,
						BasicStroke.JOIN_ROUND));
				g.translate(-169, revEmbed);
				g.drawLine(0, 0, 0, 23);			
				g.setTransform(thrStand);
			}
		}
	}

	static class  Lever2 extends LeverBasics {
		Lever2(EngineAccessories.Accessory acc, Bridge b, int nidx){
			super(acc,b,nidx);
		}
		
		/**
		 * Lever 2 carries the left TOGA button instead of a disconnect button; its pushed picture
		 * shows while bit 1 of pushToga is set.
		 */
		void drawIt(Graphics2D g){
			thrStand = g.getTransform();
			g.setColor(Color.BLACK);

			if(fwdLevAng > FWDANGLE29){
				g.translate(-84, atPackY+146);
				g.scale(1,  thrAtSwScaleY);			
				g.fill(pZzzip23);
				Pic.draw(g, Pic.thrustTogaSwSsd,0,0);
				g.setTransform(thrStand);
			}

			// The lower TOGA switch part is drawn at every angle, scaled by thrTogaSouScY.
			g.translate(-84, atPackY+146);
			g.scale(1,  thrTogaSouScY);			
			Pic.draw(g, Pic.thrustTogaSwSou,13,0);

			g.setTransform(thrStand);
			if(fwdLevAng <= FWDANGLE29){
				g.translate(-84, atPackY+6);
				g.scale(1,  thrAtSwScaleY);			
				// The metal stripe
				g.fill(pZzzip23);
				// The switch body
				Pic.draw(g, Pic.thrustTogaSwNor,0,0);

				// The rev linkage
				if(revLevAng > 0){
					g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, revLinkAlph)); // let it fade in
					Pic.draw(g, Pic.thrustRevLnk,20,20);
					g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f));
				}
			}
			// The TOGA button
			g.setTransform(thrStand);
			g.translate(-84, atPackY);
			g.scale(1, togaButtScale);
							
			// When unpushed and the view is scaled below 0.4, the button uses another picture.
			Pic.draw(g, ((pushToga & 1) == 1) ? Pic.thrustTogaButt1 : (thrStand.getScaleY() < 0.4) ? Pic.thrustTogaButtB : Pic.thrustTogaButt0, 34,-67);
			
			g.setTransform(thrStand);
			g.translate(-84, atPackY);
			g.scale(1,  2);			

			Pic.draw(g, Pic.thrustTogaSwMid,0,0);
			
			// Draw the reverse lever holder
			g.setTransform(thrStand);
			g.setStroke(new BasicStroke(10f, BasicStroke.CAP_ROUND,
					BasicStroke.JOIN_ROUND));
			g.setColor(revHolderColor);
			g.draw(pRevHolder23);
			g.fill(pRevHolder23);
			
			// Draw the forward lever holder
			
			g.setColor(fwdHolderColor);
			g.draw(pKnobHolder23);
			g.fill(pKnobHolder23);
			
			// Draw the knobs
			g.translate(-81, revKnobY);
			Pic.draw(g, Pic.thrustRevKnob, 1, 0);

			g.setTransform(thrStand);
			g.translate(-85, fwdKnobY);
			Pic.draw(g, Pic.thrustFwdKnob, 1, 0);
			
			// The engine number

			g.setColor(new Color(20, 10, 0));
			g.setStroke(new BasicStroke(40f, BasicStroke.CAP_ROUND,
					BasicStroke.JOIN_ROUND));

			// Digit 2
			
			g.translate(27, fontY);
			g.scale(0.12, fontScaleH);
			g.draw(pTwo);
			g.setTransform(thrStand);

			if(fwdLevAng > 0){
				g.setColor(revHolderColor);
				g.setStroke(new BasicStroke(8f, BasicStroke.CAP_ROUND,
						BasicStroke.JOIN_ROUND));
					g.translate(-79, revEmbed);
				g.drawLine(0, 0, 0, 23);
				
				
				g.setTransform(thrStand);
			}
		}
	}

	static class  Lever3 extends LeverBasics {
		Lever3(EngineAccessories.Accessory acc, Bridge b, int nidx){
			super(acc,b,nidx);
		}
		
		/**
		 * Mirror of lever 2: each part is drawn under scale(-1, 1) with the same coordinates, and
		 * bit 2 of pushToga shows this button pushed.
		 */
		void drawIt(Graphics2D g){
			thrStand = g.getTransform();
			g.setColor(Color.BLACK);

			if(fwdLevAng > FWDANGLE29){
				g.scale(-1, 1);
				g.translate(-84, atPackY+146);
				g.scale(1,  thrAtSwScaleY);		
				g.fill(pZzzip23);
				Pic.draw(g, Pic.thrustTogaSwSsd,0,0);
				g.setTransform(thrStand);
			}
			g.scale(-1, 1);
			g.translate(-84, atPackY+146);
			g.scale(1,  thrTogaSouScY);			
			Pic.draw(g, Pic.thrustTogaSwSou,13,0);
			
			g.setTransform(thrStand);
			if(fwdLevAng <= FWDANGLE29){
				g.scale(-1, 1);
				g.translate(-84, atPackY+6);
				g.scale(1,  thrAtSwScaleY);			
				// The metal stripe
				g.fill(pZzzip23);
				// The switch body
				Pic.draw(g, Pic.thrustTogaSwNor,0,0);

				// The rev linkage
				if(revLevAng > 0){
					g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, revLinkAlph)); // let it fade in
					Pic.draw(g, Pic.thrustRevLnk,20,20);
					g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f));
				}
			}
			// The TOGA button
			g.setTransform(thrStand);
			g.translate(84, atPackY);
			g.scale(-1, togaButtScale);
			Pic.draw(g, ((pushToga & 2) == 2) ? Pic.thrustTogaButt1 : (thrStand.getScaleY() < 0.4) ? Pic.thrustTogaButtB : Pic.thrustTogaButt0, 34,-67);

			g.setTransform(thrStand);
			g.translate(84, atPackY);
			g.scale(-1,  2);			
			Pic.draw(g, Pic.thrustTogaSwMid,0,0);

			// Draw the reverse lever holder
			g.setTransform(thrStand);
			g.scale(-1, 1); // mirror horizontally
			g.setStroke(new BasicStroke(10f, BasicStroke.CAP_ROUND,
					BasicStroke.JOIN_ROUND));
			g.setColor(revHolderColor);
			g.draw(pRevHolder23);
			g.fill(pRevHolder23);
			
			// Draw the forward lever holder
			g.setColor(fwdHolderColor);
			g.draw(pKnobHolder23);
			g.fill(pKnobHolder23);
			
			// Draw the knobs
			g.setTransform(thrStand);
			g.translate(3, revKnobY);
			g.scale(-1, 1);
			Pic.draw(g, Pic.thrustRevKnob, -78, 0);
			
			g.setTransform(thrStand);
			g.translate(7, fwdKnobY);
			g.scale(-1, 1);
			Pic.draw(g, Pic.thrustFwdKnob, -78, 0);
			
			// The engine number

			g.setColor(new Color(20, 10, 0));
			g.setStroke(new BasicStroke(40f, BasicStroke.CAP_ROUND,
					BasicStroke.JOIN_ROUND));
			// Undoes the knob's mirroring so the digit 3 reads the right way round. It is placed
			// relative to the forward knob's translation.
			g.scale(-1, 1); // mirror back

			// Digit 3
			
			g.translate(27, fontY);
			g.scale(0.12, fontScaleH);
			g.draw(pThree);
			g.setTransform(thrStand);
			
			if(fwdLevAng > 0){
				g.setColor(revHolderColor);
				g.setStroke(new BasicStroke(8f, BasicStroke.CAP_ROUND,
						BasicStroke.JOIN_ROUND));
				g.translate(79, revEmbed);
				g.drawLine(0, 0, 0, 23);
				
				
				g.setTransform(thrStand);
			}
		}
	}

	static class  Lever4 extends LeverBasics {
		Lever4(EngineAccessories.Accessory acc, Bridge b, int nidx){
			super(acc,b,nidx);
		}
		
		/**
		 * Mirror of lever 1, with its disconnect button on the right.
		 */
		void drawIt(Graphics2D g){
			thrStand = g.getTransform();

			g.setColor(Color.BLACK);
			
			// Switch box, mirrored
	
			if(fwdLevAng > FWDANGLE29){
				g.scale(-1, 1);
				g.translate(-250, atPackY+146);
				g.scale(1,  thrAtSwScaleY);
				// The metal stripe
				g.fill(pZzzip14);
				if(fwdLevAng > 3000f) {
					g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, fwdLevAlph)); // let it fade in
					Pic.draw(g, Pic.thrustZzip,50,72);
					g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f));
				}
				// The switch body
				Pic.draw(g, Pic.thrustAtSwSou,0,0);
			} else {
				g.scale(-1, 1);
				g.translate(-250, atPackY+6);
				g.scale(1, thrAtSwScaleY);
				// The metal stripe
				g.fill(pZzzip14);
				// The switch body
				Pic.draw(g, Pic.thrustAtSwNor,0,0);
				// The rev linkage
				if(revLevAng > 0){
					g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, revLinkAlph)); // let it fade in
					Pic.draw(g, Pic.thrustRevLnk,57,20);
					g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f));
				}
			}
			// The switch middle part
			g.setTransform(thrStand);
			g.translate(250, atPackY);
			g.scale(-1, 2);			
			Pic.draw(g, Pic.thrustAtSwMid,0,0);

			// The A/T disconnect button
			
			g.setTransform(thrStand);
			g.translate(250-7-48,discoSwY);
			g.scale(1, discoSwScale);
			Pic.draw(g,  (thrStand.getScaleY() < 0.6) ? Pic.thrustDiscButtB : Pic.thrustDiscButt,0,0);
			
			g.setTransform(thrStand);

			// Draw the reverse lever holder
			g.scale(-1, 1);
			g.setStroke(new BasicStroke(10f, BasicStroke.CAP_ROUND,
					BasicStroke.JOIN_ROUND));
			g.setColor(revHolderColor);
			g.draw(pRevHolder14);
			g.fill(pRevHolder14);
			// Draw the forward lever holder
			g.setColor(fwdHolderColor);
			g.draw(pKnobHolder14);
			g.fill(pKnobHolder14);
			
			// Draw the knobs
			g.setTransform(thrStand);
			g.translate(93, revKnobY);
			g.scale(-1, 1);
			Pic.draw(g, Pic.thrustRevKnob, -78, 0);
			
			g.setTransform(thrStand);
			g.translate(100, fwdKnobY);
			g.scale(-1, 1);
			Pic.draw(g, Pic.thrustFwdKnob, -78, 0);

			// The engine number

			g.scale(-1, 1);
			g.setColor(new Color(20, 10, 0));
			g.setStroke(new BasicStroke(40f, BasicStroke.CAP_ROUND,
					BasicStroke.JOIN_ROUND));

			// Digit 4
			
			g.translate(27, fontY);
			g.scale(0.12, fontScaleH);
			g.draw(pFour);
			g.setTransform(thrStand);

			if(fwdLevAng > 0){
					g.setColor(revHolderColor);
					g.setStroke(new BasicStroke(8f, BasicStroke.CAP_ROUND,
							BasicStroke.JOIN_ROUND));
					g.translate(169, revEmbed);
				g.drawLine(0, 0, 0, 23);
			
				g.setTransform(thrStand);
			}
		}
	}

	/**
	 * Each lever is bound to its engine accessory and bridge when the class initializes; ids 1 to
	 * 4 follow the lever order.
	 */
	static Lever1 lever1 = new Lever1(EngineAccessories.acc1, bridge1, 1);
	static Lever2 lever2 = new Lever2(EngineAccessories.acc2, bridge2, 2);
	static Lever3 lever3 = new Lever3(EngineAccessories.acc3, bridge3, 3);
	static Lever4 lever4 = new Lever4(EngineAccessories.acc4, bridge4, 4);

	//=====================================================================
	// Fuel cutoff switches
	//=====================================================================

	static class FuelCutoffSw {
		int fx, fy;   // fixed value
		int idx;  // the Glob.qh index
		/**
		 * Last shared value: bit 1 is the switch position, and the light is on while bit 2 is
		 * clear and bit 4 is set.
		 */
		int bits;
		int position; // 0 and 3 = end positions, 1 and 2 = in transit
		int offsY; // the changing y

		/**
		 * Transit countdown: ±400 on a position change, moved toward 0 by Core.delta each cycle;
		 * its sign gives the direction of travel.
		 */
		float sequencer;
		boolean upd;
		boolean mou;
		boolean lightOn;
		
		// The corresponding linked objects
		SwitchEvent switchEvent;
		MasterDimAndTest.IndLtPower mdt;  // for dim, bus volt
		
		FuelCutoffSw(int nx, int ny, int nidx, SwitchEvent se, MasterDimAndTest.IndLtPower m){
			fx = nx;
			fy = ny;
			idx = nidx;
			switchEvent = se;
			mdt = m;
		}
		
		/**
		 * Positions 2 and 3 use the R picture and positions 0 and 1 the C picture, each shifted by
		 * offsY.
		 */
		void drawBody(Graphics2D g) {
			if(position > 1) Pic.draw(g, Pic.fuelCutoffR0, fx-7, fy-offsY);
			else Pic.draw(g, Pic.fuelCutoffC0, fx-7, fy-offsY);
		}
			
			
		/**
		 * Draws the arc around the head, shorter for positions 2 and 3, then the lit picture with
		 * an alpha taken from the bus voltage and the aisle light.
		 */
		void drawLightHead(Graphics2D g) {
			if(position == 3) g.draw(new Arc2D.Float(fx-7, fy-26, 70, 57,  -16, 210, Arc2D.OPEN));
			else
			if(position == 2) g.draw(new Arc2D.Float(fx-7, fy-26, 70, 57,  -21, 220, Arc2D.OPEN));
			else g.draw(new Arc2D.Float(fx-7, fy-26, 70, 57,  -39, 254, Arc2D.OPEN));
			if(lightOn) {
				// Opacity is volt / 28, reduced by up to half as aisle ambient light rises: 28 V
				// with no ambient light gives 1, with full ambient light 0.5.
				g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, mdt.volt / 28f * (1f-Lights.aisleAmbientFac*0.5f) ));
				if(position > 1) Pic.draw(g, Pic.fuelCutoffR1, fx-6, fy+6-offsY);
				else Pic.draw(g, Pic.fuelCutoffC1, fx-6, fy+27-offsY);
				g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1f)); 
			}
		}
		
		/**
		 * @return true if the switch was updated
		 */
		boolean runDelta(){
			// Listen to network changes
			if(Glob.qh[idx].isUpdated()){
				// Only a change of bit 1 starts the transit animation; other bit changes, such as
				// the light bits, just redraw. Setting bit 1 runs the switch to position 3,
				// clearing it runs it to position 0.
				int ex = Glob.qh[idx].transfer(0, 'r', 0);
				if( (bits & 1) != (ex & 1) ) {
					sequencer = ((ex & 1) == 1) ? -400f : 400f;
				}
				else upd = true;
				bits = ex;
				lightOn = ((bits & 2) == 0) && ((bits & 4) != 0);
			}
			else upd = false;
			// Example from 400: position 2 down to 200, then position 1 until 0, then position 0
			// with the event sent as 0. The arrival plays the big toggle sound and refreshes the
			// cursor.
			if(sequencer > 0){
				sequencer -= Core.delta;
				if(sequencer <= 0){
					sequencer = 0;
					position = 0;
					offsY = 0;
					upd = true;
					mouseWatcher(); // refresh the mouse cursor
					switchEvent.switching(0);
					Sound.togBigPlay();
				}
				else {
					if(sequencer < 200f){
						if(position != 1){
							position = 1;
							offsY = -4;
							upd = true;
						}
					}
					else {
						if(position != 2){
							position = 2;
							offsY = 12;
							upd = true;
							Sound.selPlay();
						}
					}
				}
			} else if(sequencer < 0){
				// The opposite run from -400: position 1 up to -200, position 2 until 0, then
				// position 3 with the event sent as 1.
				sequencer += Core.delta;
				if(sequencer >= 0){
					sequencer = 0;
					position = 3;
					offsY = 18;
					upd = true;
					mouseWatcher(); // refresh the mouse cursor
					switchEvent.switching(1);
					Sound.togBigPlay();
				}
				else {
					if(sequencer > -200f){
						if(position != 2){
							position = 2;
							offsY = 16;
							upd = true;
							}
					}
					else {
						if(position != 1){
							position = 1;
							offsY = -4;
							upd = true;
							Sound.selPlay();
						}
					}
				}
			}
			return upd;
		}
		
		boolean checkAndSetMouseFlag() {
			// Hit area of 54 × 89 from the switch's fixed point. The cursor shows the direction a
			// click would move the switch.
			if(PsxMouseMotion.getMouseFlag(fx, fy, 54, 89)){ 
				mou = true;
				Core.setMouseCursor(position > 1 ? Pic.mouFlapDn : Pic.mouFlapUp);
				return true;
			}
			return false;
		}
		
		boolean checkUpdAndSetClip(Graphics2D g) {
			// Clips the redraw to the switch area only when it changed this cycle; returning upd
			// lets clipper stop at the first switch that changed.
			if(upd) g.clipRect(fx-13, fy-23, 80, 135);
			return upd;
		}
		
		boolean clicker(){
			// A click only writes the shared value; the animation starts when runDelta reads the
			// value back.
			if(mou){
				Glob.qh[idx].transfer(bits ^ 1, 'w', 1);  // Inverts the lowest bit
				return true;
			}
			return false;
			}
	}
	
	static FuelCutoffSw fuelCut1;
	static FuelCutoffSw fuelCut2;
	static FuelCutoffSw fuelCut3;
	static FuelCutoffSw fuelCut4;

	//=====================================================================
	// Two guarded stab trim cutout switches
	//=====================================================================

	private static class StabTrimCutout {
		/**
		 * fyG is the y of the guard picture, 106 below the switch.
		 */
		int fx, fy, fyG;   // fixed value
		int fm5x, fm5y;
		int idx;  // the Glob.qh index
		/**
		 * -1 matches no real value, so the first runDelta treats the shared value as new: it fires
		 * the event and sets the guard target.
		 */
		int bits = -1;
		/**
		 * Keeps the position bits 2 and 4 of the last value, so a change of the guard bit alone
		 * plays no toggle sound.
		 */
		int soundMask;

		boolean upd;
		boolean mouUp, mouDn, mouGuard;
		
		/**
		 * actAlph starts halfway and moves 0.007 per delta unit toward targAlph, which is 1 while
		 * the guard bit is clear.
		 */
		float actAlph = 0.5f, targAlph; // 0.0 = hidden behind guard, 1.0 = visible
		
		// The corresponding linked objects
		SwitchEvent switchEvent;
		
		StabTrimCutout(int nx, int ny, int nidx, SwitchEvent se){
			fx = nx;
			fy = ny;
			fyG = fy + 106;
			fm5x = fx - 5; // slightly larger mouse area
			fm5y = fy -5;
			idx = nidx;
			switchEvent = se;
		}
		
		/**
		 * Nothing is drawn once fully faded; otherwise guard and switch share the alpha. Bit 4
		 * gives the center picture, otherwise bit 2 gives up, otherwise down.
		 */
		void drawIt(Graphics2D g) {
			if(actAlph > 0f) {
				g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, actAlph)); // let it fade in
				Pic.draw(g, Pic.stbTrCutoutGrd, fx, fyG);
				Pic.draw(g, ((bits & 4) == 4) ? Pic.stbTrCutoutCt : 
					( (bits & 2) == 2) ? Pic.stbTrCutoutUp : Pic.stbTrCutoutDn, fx, fy);
				g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1f));
			}
		}
		
		/**
		 * @return true if the switch was updated
		 */
		boolean runDelta(){
			// Listen to network changes
			int ex = Glob.qh[idx].transfer(0, 'r', 0);
			// Reads the shared value every cycle and compares it with bits itself, instead of
			// relying on isUpdated.
			if(bits != ex){
				bits = ex;
				switchEvent.switching(bits);
				if(soundMask != (bits & 6 )){ // 0x04 = center, 0x02 = up
					soundMask = (bits & 6);
					Sound.togBigPlay();
				}
				checkAndSetMouseFlag(); // refresh the mouse cursor
				// A set bit 1 closes the guard: target alpha 0 hides guard and switch together.
				targAlph = ((bits & 1) == 1 ) ? 0f : 1f;
				upd = true;
			}
			else upd = false;
			
			// Guard animation

			if(actAlph < targAlph){
				// Going from 0 to 1 takes about 143 delta units; the guard open sound plays on
				// arrival.
				actAlph += Core.delta * 0.007f;
				if(actAlph >= targAlph) { actAlph = targAlph; Sound.cachePlay(Sound.sgOp, 0.2f); }
				upd = true;
			}
			else if(actAlph > targAlph){
				actAlph -= Core.delta * 0.007f;
				// Once the guard has closed, a switch not already at 5 (center plus guard bit) is
				// set to 5, when Network.selfResetAllowedQh permits it.
				if(actAlph <= targAlph) { 
					actAlph = targAlph; 
					if( (bits & 1) == 1 && bits != 5 // closing the guard sets the switch to center
							  && Network.selfResetAllowedQh(idx)){
						Glob.qh[idx].transfer(5, 'w', 1);
					}
					Sound.cachePlay(Sound.sgCl, 0.2f); 
				}
				upd = true;
			}
			return upd;
		}
		
		void resetClickFlags() {
			mouGuard = false;
			mouUp = false; 
			mouDn = false;
		}
		
		void setMouseIcon() {
			if( (bits & 2) == 2 ) Core.setMouseCursor(Pic.mouStabCutUp);
			else if( (bits & 4) == 4 ) Core.setMouseCursor(Pic.mouStabCutCt);
			else Core.setMouseCursor(Pic.mouStabCutDn);
		}
		
		/**
		 * Zones are tested in order: the upper switch part (30 to 75 of the area), the lower part
		 * (75 to 120), then the whole 200-high area as the guard. With the guard closed, a point
		 * in either switch zone returns false without reaching the guard test.
		 */
		boolean checkAndSetMouseFlag() {			
			if(PsxMouseMotion.getMouseFlag(fm5x,fm5y+30,70,45)){
				if( (bits & 1) == 1 ) return false;
				mouUp = true;
				setMouseIcon();
			}
			else if(PsxMouseMotion.getMouseFlag(fm5x,fm5y+75,70,45)){
				if( (bits & 1) == 1 ) return false;
				mouDn = true;
				setMouseIcon();
			}
			else if(PsxMouseMotion.getMouseFlag(fm5x,fm5y,70,200)){
				mouGuard = true;
				Core.setMouseCursor(Pic.mouGuard);
			}
			else return false;
			return true;
		}
		
		boolean checkUpdAndSetClip(Graphics2D g) {
			if(upd) g.clipRect(fm5x, fm5y, 70, 200);
			return upd;
		}
		
		/**
		 * Steps between down 0, center 4 and up 2, one position per event: negative amounts go
		 * from up to center to down, positive amounts the other way. Any other value, such as one
		 * with the guard bit, is refused.
		 */
		boolean checkAndWheelGlobVar(int amount){
			if(mouUp || mouDn) {
				int p = bits;
				if(amount < 0){
					if(p == 2) p = 4; // up to center
					else if(p == 4) p = 0; // center to down
					 else return false;
				}
				else {
					if(p == 0) p = 4; // down to center
					else if(p == 4) p = 2; // center to up
					else return false;
					}
				setMouseIcon();
				Glob.qh[idx].transfer(p, 'w', 1);
				return true;
			} 
			return false;
		}

		/**
		 * A guard click toggles bit 1. A switch click goes to center first, and only from center
		 * on to up or down.
		 */
		boolean checkAndClickGlobVar(){
			if(mouGuard) {
				Glob.qh[idx].transfer(bits ^ 1, 'w', 1);  // Inverts the lowest bit
				return true;
			} 
			if(mouUp) {
				Glob.qh[idx].transfer((bits != 4) ? 4 : 2, 'w', 1);  // to center, or from center to up
				return true;
			} 
			if(mouDn) {
				Glob.qh[idx].transfer((bits != 4) ? 4 : 0, 'w', 1);
				return true;
			}
			return false; 
		}
	}

	private static StabTrimCutout stabTrCutout2;
	private static StabTrimCutout stabTrCutout3;
	
	//####################################################################
	// Methods regarding the stand as a whole
	//

	/**
	 * Sets the stand origin and builds the fixed geometry.
	 */
	static void init(int ix, int iy) {
		// Must run before any drawing or runDelta, because it creates the switch objects and the
		// fixed paths they use.
		x = ix;
		y = iy;
		// picX and picY live in the 2× scaled space drawIt uses for pictures, so picX = (x - 937)
		// / 2 lands the picture origin at x - 937. For example x = 1000 gives 31.
		picX = (ix - 937) / 2;
		picY = (iy - 487) / 2;
		// Fixed picture locations
		picXp299 = picX+299;
		picYm494 = picY-494;
		picYm114 = picY-114;
		picYm463 = picY-463;
		picXp285 = picX+285;
		picYm88 = picY-88;
		picXp80 = picX+80;
		picYp370 = picY+370;
		picXp23 = picX+23;
		picYp182 = picY+182;
		picXp54 = picX+54;
		picYp367 = picY+367;
		picXp690 = picX+690;
		picYm471 = picY-470;
		
		// Fuel cutoffs

		fuelCut1 = new FuelCutoffSw(x-249, y+438, Glob.qFuelCutoff1, EngineAccessories.acc1.seFuelCutoffSw,  MasterDimAndTest.nonDimC358);
		// The four switches sit 128 apart from x - 249; their lamps alternate between two dimming
		// sources.
		fuelCut2 = new FuelCutoffSw(x-121, y+438, Glob.qFuelCutoff2, EngineAccessories.acc2.seFuelCutoffSw,  MasterDimAndTest.nonDimC614);
		fuelCut3 = new FuelCutoffSw(x+7, y+438, Glob.qFuelCutoff3, EngineAccessories.acc3.seFuelCutoffSw,  MasterDimAndTest.nonDimC358);
		fuelCut4 = new FuelCutoffSw(x+135, y+438, Glob.qFuelCutoff4, EngineAccessories.acc4.seFuelCutoffSw,  MasterDimAndTest.nonDimC614);
		
		// Each cutout switch reports to its matching FlightControls channel through that channel's
		// seCutout event.
		stabTrCutout2 = new StabTrimCutout(x+283, y+360, Glob.qStabTrimCut2, FlightControls.stabElexL.seCutout);
		stabTrCutout3 = new StabTrimCutout(x+387, y+360, Glob.qStabTrimCut3, FlightControls.stabElexR.seCutout);

		
		// EICAS CDU shadow
		
		pShadowEicas.reset();
		// Shadow coordinates are relative to x/y because drawIt fills them after translating
		// there.
		pShadowEicas.moveTo(-339,-1476);
		pShadowEicas.lineTo(445,-1476);
		pShadowEicas.lineTo(445,-1428);
		pShadowEicas.lineTo(477,-1428);
		pShadowEicas.lineTo(477,-658);
		pShadowEicas.lineTo(317,-658);
		pShadowEicas.lineTo(317,-723);
		pShadowEicas.lineTo(383,-723);
		pShadowEicas.lineTo(383,-1398);
		pShadowEicas.lineTo(-278,-1398);
		pShadowEicas.lineTo(-278,-723);
		pShadowEicas.lineTo(-251,-723);
		pShadowEicas.lineTo(-251,-658);
		pShadowEicas.lineTo(-371,-658);
		pShadowEicas.lineTo(-371,-1428);
		pShadowEicas.lineTo(-339,-1428);
		
		// Rest shadow

		pShadowRest.reset();
		pShadowRest.moveTo(477,-659);
		pShadowRest.lineTo(477,-518);
		pShadowRest.lineTo(1048,-518);
		pShadowRest.lineTo(1048,-331);
		pShadowRest.lineTo(904,555);
		pShadowRest.lineTo(-798,555);
		pShadowRest.lineTo(-942,-331);
		pShadowRest.lineTo(-942,-518);
		pShadowRest.lineTo(-371,-518);
		pShadowRest.lineTo(-371,-659);
		pShadowRest.lineTo(-251,-659);
		pShadowRest.lineTo(-252,-723);
		pShadowRest.lineTo(318,-723);
		pShadowRest.lineTo(317,-659);
		
		
		// Flap lever stripe
		
		pFlapZzzip = new GeneralPath();
		// A narrow spike reaching 200 units down; drawFlapLeverBottom flips it when the lever is
		// past center.
		pFlapZzzip.moveTo(0, -1);
		pFlapZzzip.quadTo(10, -1, 10, 200);
		pFlapZzzip.quadTo(10, -1, 20, -1);
		
		// Stab trim cutout switch guard lines

		pStabTrim2cl = new GeneralPath();
		pStabTrim2cl.moveTo(332, 809);
		pStabTrim2cl.lineTo(270,  809);
		pStabTrim2cl.quadTo(252, 809, 252, 791);
		pStabTrim2cl.lineTo(252, 708);

		pStabTrim2op = new GeneralPath();
		pStabTrim2op.moveTo(286, 809);
		pStabTrim2op.lineTo(270,  809);
		pStabTrim2op.quadTo(252, 809, 252, 791);
		pStabTrim2op.lineTo(252, 708);

		pStabTrim3cl = new GeneralPath();
		pStabTrim3cl.moveTo(538, 809);
		pStabTrim3cl.lineTo(399, 809);

		pStabTrim3op = new GeneralPath();
		pStabTrim3op.moveTo(538, 809);
		pStabTrim3op.lineTo(443, 809);
		
		// Stab trim cutout switch rest guide lines

		pStabTrimRest = new GeneralPath();
		pStabTrimRest.moveTo(252, 626);
		pStabTrimRest.lineTo(252, 523);
		pStabTrimRest.quadTo(252, 505, 270, 505);
		pStabTrimRest.lineTo(314, 505);
		pStabTrimRest.moveTo(411, 505);
		pStabTrimRest.lineTo(459, 505);
		pStabTrimRest.quadTo(477, 505, 477, 523);
		pStabTrimRest.lineTo(477, 607);
		pStabTrimRest.quadTo(477, 625, 495, 625);
		pStabTrimRest.lineTo(535, 625);

		pStabTrimRest.moveTo(673, 625);
		pStabTrimRest.lineTo(678, 625);
		pStabTrimRest.quadTo(696, 625, 696, 643);
		pStabTrimRest.lineTo(696, 675);

		pStabTrimRest.moveTo(696, 759);
		pStabTrimRest.lineTo(696, 791);
		pStabTrimRest.quadTo(696, 809, 678, 809);
		pStabTrimRest.lineTo(670, 809);

		int i;
		
		// Stab trim scale

		pStabTrScale = new GeneralPath();
		// 31 ticks for i = -16..14 at y = sin(3.1° × i) × 130 - 127.5, so the gaps shrink toward
		// the ends. Even i get longer ticks. i = 0 sits at -127.5, i = -16 at about -226.5 and i =
		// 14 at about -38.2.
		for(i=-16; i<15; i++){
			float f = (float) Math.sin(i*3.1 * DEG2RAD ) * 130f;
			float iFac = f-127.5f;
			pStabTrScale.moveTo(58f,  iFac);
			pStabTrScale.lineTo(  (i%2 == 0) ? 66 : 63,  iFac);
		}

		pStabTrimOffSlashes = new GeneralPath();
		// Coordinates are given directly in stand units, so unlike the word these shapes need no
		// scaling.
		pStabTrimOffSlashes.moveTo(-742, -(239));
		pStabTrimOffSlashes.lineTo(-737, -(239));
		pStabTrimOffSlashes.lineTo(-732, -(234));
		pStabTrimOffSlashes.lineTo(-732, -(219));
		pStabTrimOffSlashes.lineTo(-742,  -(229));
		pStabTrimOffSlashes.closePath();
		pStabTrimOffSlashes.moveTo(-742, -(214));
		pStabTrimOffSlashes.lineTo(-732, -(204));
		pStabTrimOffSlashes.lineTo(-732, -(189));
		pStabTrimOffSlashes.lineTo(-742,  -(199));
		pStabTrimOffSlashes.closePath();
		AffineTransform at = new AffineTransform();

		pStabTrimOffWord = new GeneralPath();
		// O
		pStabTrimOffWord.moveTo(   0, 190);
		pStabTrimOffWord.quadTo(  15, 330, 140, 340);
		pStabTrimOffWord.quadTo( 265, 330, 280, 190);
		pStabTrimOffWord.lineTo( 280, 150);
		pStabTrimOffWord.quadTo( 265,  10, 140, 0);
		pStabTrimOffWord.quadTo(  15,  10,   0, 150);
		pStabTrimOffWord.closePath();
		// F
		at.setToTranslation(-50, -690);
		// Each translate moves everything built so far, so the next letter can be drawn at the
		// origin. The O ends up 1380 units above the last F and 50 to its left, giving a vertical
		// word.
		pStabTrimOffWord.transform(at);
		pStabTrimOffWord.moveTo( 170,   0);
		pStabTrimOffWord.lineTo(   0,   0);
		pStabTrimOffWord.lineTo(   0, 340);
		pStabTrimOffWord.moveTo( 160, 165);
		pStabTrimOffWord.lineTo(  20, 165);
		// F
		at.setToTranslation(0, -690);
		pStabTrimOffWord.transform(at);
		pStabTrimOffWord.moveTo( 170,   0);
		pStabTrimOffWord.lineTo(   0,   0);
		pStabTrimOffWord.lineTo(   0, 340);
		pStabTrimOffWord.moveTo( 160, 165);
		pStabTrimOffWord.lineTo(  20, 165);
		// Place and scale the word
		at.setToTranslation(-35180, -9790);
		// The final translate and the 0.021 scale put the last F at about (-738.8, -205.6) and the
		// O at about y -234.6, inside the left indicator column.
		pStabTrimOffWord.transform(at);
		at.setToScale(0.021f, 0.021f);
		pStabTrimOffWord.transform(at);
		
		// Aisle fence shadow

		pAisleFenceShadow = new GeneralPath();
		// Built in absolute coordinates from x/y, unlike the shadow paths, because drawIt fills it
		// after scalings whose product is 1 and without translating.
		pAisleFenceShadow.moveTo(x-815, y+556);
		pAisleFenceShadow.lineTo(x-815, y+2495);
		pAisleFenceShadow.lineTo(x-815 + 1738, y+2495);
		pAisleFenceShadow.lineTo(x-815 + 1738, y+556);
		pAisleFenceShadow.lineTo(x-815 + 1738-26, y+556);
		pAisleFenceShadow.lineTo(x-815 + 1738-26, y+2495-86);
		pAisleFenceShadow.lineTo(x-815 + 26, y+2495-86);
		pAisleFenceShadow.lineTo(x-815 + 26, y+556);
		
		// The colors depend on the aisle light level; runDelta recomputes them whenever
		// Lights.updAisleFld is set.
		calcSpdbrkColors();
		calcFlapColors();
	}
	
	/**
	 * Reads the lever states after a situation has been loaded.
	 */
	static void situLoadInit() {
		// The bridges are read first, so that each lever's situLoadInit sees the loaded value.
		readBridge();
		Glob.qs[Glob.qsTla].isUpdated();
		pushToga = 0;
		togaTimer = 0;
		pushAllDisco = 0;
		discoTimer = 0;
		lever1.situLoadInit();
		lever2.situLoadInit();
		lever3.situLoadInit();
		lever4.situLoadInit();
		spdbrkAngle = Glob.qh[Glob.qSpdBrkLever].transfer(0, 'r', 0);
		spdbrkAngleEx = spdbrkAngle;
		flapTargNotch = Glob.qh[Glob.qFlapLever].transfer(0, 'r', 0);
		// Target and drawn flap angles are set equal, so the lever does not swing over from its
		// old position; situLoaded still forces one geometry pass.
		targFlapLevRelRadAng = (flapTargNotch-3) * 0.2268928f;
		actFlapLevRelRadAng = targFlapLevRelRadAng;
		flapPuller = 0f;
		situLoaded = true;
		greenband = -2; // forces a green band update in the next cycle
	}
	static boolean situLoaded;

	/**
	 * Bits of the stab trim indicator state sent to the network
	 */
	static final int STAB_ON_L = 1;
	static final int STAB_ON_R = 2;
	static final int STAB_GREEN_DN  = 4;
	static final int STAB_GREEN_UP  = 8;
	
	/**
	 * Only a non-client sends. greenband < 0 adds STAB_GREEN_DN, > 0 adds STAB_GREEN_UP, plus one
	 * bit per powered indicator; for example band -1 with both indicators powered gives 4 + 1 + 2
	 * = 7.
	 */
	static void sendGlobStabTrimBits() {
		if(Network.notClient()){
			int i = (greenband < 0) ? STAB_GREEN_DN : 0;
			if(greenband > 0) i += STAB_GREEN_UP;
			if(eaStabTrimPosL.isPowered) i += STAB_ON_L;
			if(eaStabTrimPosR.isPowered) i += STAB_ON_R;
			Glob.qi[Glob.qiStbTrmBits].transfer(i, 'w', 1);
		}
	}
	

	
	
	/**
	 * Calculates the speed brake lever geometry from its angle.
	 */
	static void calcSpdbrkLever() {
		if(spdbrkAngle < 60) spdbrkSink = Math.abs(30-spdbrkAngle)-30; else spdbrkSink = 0;
		spdbrkAngDisp = (spdbrkAngle + 20) * 0.9f;
		spdbrkFrSine = (float) Math.sin( (spdbrkAngDisp-400f)*-0.1 * DEG2RAD );
		spdbrkFrSine2 = (float) Math.sin( (spdbrkAngDisp-508f)*-0.1 * DEG2RAD );
		dispSpdbrkY = (float) (Math.sin( (spdbrkAngDisp-214f)*0.1 * DEG2RAD ) * 497f) - 34f;
		dispSpdbrkY2 = (float) (Math.sin( (spdbrkAngDisp-426f)*0.1 * DEG2RAD ) * 497f) + 19f;
		sbSideTopFwdL = (float) (Math.sin( (spdbrkAngDisp-400f)*0.1 * DEG2RAD ) * 732f) - 38f;
		sbSideTopAftL = (float) (Math.sin( (spdbrkAngDisp-280f)*0.1 * DEG2RAD ) * 732f) - 38f;
		sbSideBotAftL = (float) (Math.sin( (spdbrkAngDisp-220f)*0.1 * DEG2RAD ) * 471f) - 38f;
		sbSideTopFwdR = (float) (Math.sin( (spdbrkAngDisp-400f)*0.1 * DEG2RAD ) * 752f) - 38f;
		sbSideTopAftR = (float) (Math.sin( (spdbrkAngDisp-280f)*0.1 * DEG2RAD ) * 756f) - 38f;
		sbSideBotAftR = (float) (Math.sin( (spdbrkAngDisp-220f)*0.1 * DEG2RAD ) * 488f) - 38f;
		sbSideBotFwdR = (float) (Math.sin( (spdbrkAngDisp-340f)*0.1 * DEG2RAD ) * 488f) - 38f;
		sbSideBotFwdL = (float) (Math.sin( (spdbrkAngDisp-340f)*0.1 * DEG2RAD ) * 471f) - 38f;
		sbMetalTopFwd = (float) (Math.sin( (spdbrkAngDisp-373f)*0.1 * DEG2RAD ) * 697f) - 38f;
		sbMetalTopAft = (float) (Math.sin( (spdbrkAngDisp-290f)*0.1 * DEG2RAD ) * 727f) - 38f;
		sbMetalBotAft = (float) (Math.sin( (spdbrkAngDisp-198f)*0.1 * DEG2RAD ) * 448f) - 38f;
		sbMetalBotFwd = (float) (Math.sin( (spdbrkAngDisp-320f)*0.1 * DEG2RAD ) * 430f) - 38f;
		sbMetalScrew1 = (float) (Math.sin( (spdbrkAngDisp-331f)*0.1 * DEG2RAD ) * 533f) - 23f;
		sbMetalScrew2 = (float) (Math.sin( (spdbrkAngDisp-350f)*0.1 * DEG2RAD ) * 652f) - 23f;
		// The face outlines join the corner heights at fixed x values, so only their y values
		// animate.
		pSpdbrTop.reset();
		pSpdbrTop.moveTo(-521, sbSideTopFwdR);
		pSpdbrTop.lineTo(-568, sbSideTopFwdL);
		pSpdbrTop.quadTo(-581, sbSideTopFwdL+(sbSideTopAftL-sbSideTopFwdL)/2f, -568, sbSideTopAftL);
		pSpdbrTop.lineTo(-518, sbSideTopAftR);
		pSpdbrTop.closePath();
		pSpdbrSide.reset();
		pSpdbrSide.moveTo(-514, sbSideTopFwdR);
		pSpdbrSide.quadTo(-524, sbSideTopFwdR+(sbSideTopAftR-sbSideTopFwdR)/2f, -514, sbSideTopAftR);
		pSpdbrSide.lineTo(-453, sbSideBotAftR);
		pSpdbrSide.lineTo(-453, sbSideBotFwdR);
		pSpdbrSide.closePath();
		pSpdbrAft.reset();
		pSpdbrAft.moveTo(-568, sbSideTopAftL);
		pSpdbrAft.lineTo(-495, sbSideBotAftL);
		pSpdbrAft.lineTo(-460, sbSideBotAftR);
		pSpdbrAft.lineTo(-518, sbSideTopAftR);
		pSpdbrAft.closePath();
		pSpdbrFwd.reset();
		pSpdbrFwd.moveTo(-521, sbSideTopFwdR);
		pSpdbrFwd.lineTo(-568, sbSideTopFwdL);
		pSpdbrFwd.lineTo(-495, sbSideBotFwdL);
		pSpdbrFwd.lineTo(-453, sbSideBotFwdR);
		pSpdbrFwd.closePath();
		pSpdbrMetal.reset();
		pSpdbrMetal.moveTo(-503, sbMetalTopAft);
		pSpdbrMetal.lineTo(-503, sbMetalTopFwd);
		pSpdbrMetal.lineTo(-436, sbMetalBotFwd);
		pSpdbrMetal.lineTo(-436, sbMetalBotAft);
		pSpdbrMetal.closePath();
		pSpdbrBrow.reset();
		pSpdbrBrow.moveTo(-518, sbSideTopAftR);
		pSpdbrBrow.quadTo(-531, sbSideTopAftR-(sbSideTopAftR-sbSideTopFwdR)/2f, -521, sbSideTopFwdR);
		float spdbrkZzzipY1 = sbMetalBotAft;
		pSpdbrZzzip1.reset();
		pSpdbrZzzip1.moveTo(-461, spdbrkZzzipY1);
		pSpdbrZzzip1.quadTo(-444, spdbrkZzzipY1+(325-spdbrkZzzipY1)/11, -448, 325);
		pSpdbrZzzip1.quadTo(-455, spdbrkZzzipY1+(325-spdbrkZzzipY1)/11, -436, spdbrkZzzipY1);
		float spdbrkZzzipY2 = sbMetalBotFwd-23;
		pSpdbrZzzip2.reset();
		pSpdbrZzzip2.moveTo(-461, spdbrkZzzipY2);
		pSpdbrZzzip2.quadTo(-450, spdbrkZzzipY2+11, -448, -289);
		pSpdbrZzzip2.quadTo(-443, spdbrkZzzipY2, -435, spdbrkZzzipY2);
		spdbrkBaseCol = (int)(spdbrkAngle * 2.7) + 55;
		if(spdbrkBaseCol > 135) spdbrkBaseCol = 135;
	}
	
	/**
	 * Speed brake lever colors from the aisle light
	 */
	static void calcSpdbrkColors() {
		// col1 goes from 60 with no aisle light to 190 at factor 1; col2 and col3 are slightly
		// lower to warm the tint. The largest multiplier, 1.26, gives 239 at factor 1, inside
		// Color's 0..255 range.
		int col1 = (int)(130f * Lights.aisleAmbientFac + 60);
		int col2 = (int)(col1 * 0.94f);
		int col3 = (int)(col1 * 0.84f);
		spdbrkColAft = new Color((int)(col1 * 0.7f), (int)(col2 * 0.7f), (int)(col3 * 0.7f));
		spdbrkColFwd = new Color((int)(col1 * 1.26f), (int)(col2 * 1.26f),(int)( col3 * 1.26f));
		spdbrkColTopH = new Color((int)(col1 * 1.2f), (int)(col2 * 1.2f),(int)( col3 * 1.2f));
		spdbrkColTopL = new Color((int)(col1 * 0.66f), (int)(col2 * 0.66f),(int)( col3 * 0.66f));
		spdbrkColScr1 = new Color((int)(col1 * 0.31f), (int)(col1 * 0.31f),(int)( col1 * 0.31f));
		spdbrkColScr2 = new Color((int)(col1 * 0.52f), (int)(col1 * 0.52f),(int)( col1 * 0.52f));
		spdbrkColSide = new Color((int)(col1 * 1.1f), (int)(col2 * 1.1f),(int)( col3 * 1.1f));
		spdbrkColBrow = new Color((int)(col1 * 1.03f), (int)(col2 * 1.03f),(int)( col3 * 1.03f));
		spdbrkColMetHi = new Color((int)(col1 * 0.84f), (int)(col1 * 0.84f),(int)( col1 * 0.84f));
		spdbrkColMetLo = new Color((int)(col1 * 0.1f), (int)(col1 * 0.1f),(int)( col1 * 0.1f));
	}
	
	/**
	 * The lower part of the speed brake lever
	 */
	static void drawSpdbrkLeverBottom(Graphics2D g){
		// The sink shift is applied first and undone at the end, so the caller's transform comes
		// back unchanged.
		g.translate(0, spdbrkSink);
		AffineTransform transPedestal = new AffineTransform();
		transPedestal = g.getTransform();
		g.setColor(Color.BLACK);
		// The stripes of the speed brake lever
		g.fill(pSpdbrZzzip1);
		if(spdbrkAngle > 60)
			g.fill(pSpdbrZzzip2);
		// The stem line is drawn only below angle 450.
		if(spdbrkAngle < 450) {
			g.setStroke(new BasicStroke(25f, BasicStroke.CAP_BUTT,
					BasicStroke.JOIN_ROUND));
			g.setColor(new Color(spdbrkBaseCol, spdbrkBaseCol, spdbrkBaseCol));
			g.draw(new Line2D.Float(-449, sbMetalBotFwd, -449, sbMetalBotAft));
		}
		g.translate(-462, sbMetalBotFwd-25);
		Pic.draw(g, Pic.spdbrkBot, 0, 0);
		
		g.setTransform(transPedestal);
		g.translate(0, -spdbrkSink);
	}
	
	/**
	 * Draws the lettering SPEED BRAKE letter by letter.
	 */
	private static void drawSpdbrkLabel(Graphics2D g) {
		// Panel font letters stacked downward 515 units apart, with small x shifts for narrow or
		// wide letters, all at 0.033 scale.
		g.scale(0.033, 0.033);
		g.translate(363, -6878);
		g.draw(Core.panelFont.p[38]);  // S
		g.translate(0, 515);
		g.draw(Core.panelFont.p[35]); // P
		g.translate(0, 515);
		g.draw(Core.panelFont.p[24]);  // E
		g.translate(0, 515);
		g.draw(Core.panelFont.p[24]);	// E
		g.translate(-25, 515);
		g.draw(Core.panelFont.p[23]); // D
		
		g.translate(25, 1030);
		g.draw(Core.panelFont.p[21]); // B
		g.translate(0, 515);
		g.draw(Core.panelFont.p[37]); // R
		g.translate(-48, 515);
		g.draw(Core.panelFont.p[20]); // A
		
		g.translate(48, 515);
		g.draw(Core.panelFont.p[30]); // K
		g.translate(0, 515);
		g.draw(Core.panelFont.p[24]); // E
	}

	/**
	 * The upper part of the speed brake lever with its handle and lettering.
	 */
	static void drawSpdbrkLever(Graphics2D g){
		// Same sink shift and restore as the lower part, so the two halves stay aligned.
		g.translate(0, spdbrkSink);
		AffineTransform transPedestal = new AffineTransform();
		transPedestal = g.getTransform();
		g.setStroke(new BasicStroke(20f, BasicStroke.CAP_ROUND,
				BasicStroke.JOIN_ROUND));
		// Only the end face toward the viewer is drawn.
		if(spdbrkFrSine > 0f) {
			g.setColor(spdbrkColAft);
			g.draw(pSpdbrAft);
			g.fill(pSpdbrAft);
		}
		else {
			g.setColor(spdbrkColFwd);
			g.draw(pSpdbrFwd);
			g.fill(pSpdbrFwd);
		}
		
		// The top gradient runs from dark at sbSideTopFwdR + 140 to light at + 10, so it travels
		// with the handle.
		GradientPaint horizLinGradPaint = new GradientPaint(0f,
				sbSideTopFwdR+140, spdbrkColTopL, 0f,
				sbSideTopFwdR+10, spdbrkColTopH);
		g.setPaint(horizLinGradPaint);
		g.draw(pSpdbrTop);
		g.fill(pSpdbrTop);
		g.setColor(spdbrkColSide);
		g.draw(pSpdbrSide);
		g.fill(pSpdbrSide);
                
		g.setStroke(new BasicStroke(7f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		g.setColor(spdbrkColBrow);
		g.draw(pSpdbrBrow);
                
		GradientPaint verticalLinearGradientPaint = new GradientPaint(
                        -501, 0f, spdbrkColMetHi,-431f, 0f, spdbrkColMetLo);
		g.setPaint(verticalLinearGradientPaint);
		g.fill(pSpdbrMetal);
		g.setColor(spdbrkColScr1);
		g.translate(-466, sbMetalScrew1);
		g.fillOval(0, 0, 10, 30);
		g.setTransform(transPedestal);
		g.setColor(spdbrkColScr2);
		g.translate(-494, sbMetalScrew2);
		g.fillOval(0, 0, 10, 30);
		g.setTransform(transPedestal);
		
		g.setStroke(new BasicStroke(50f, BasicStroke.CAP_ROUND,
			BasicStroke.JOIN_ROUND));
		if(spdbrkFrSine > 0f) {
			// Label opacity is 1 up to a display angle of 144 and fades to 0 at 344; for example
			// 244 gives 0.5.
			float spdbrkAlph = (200 - (spdbrkAngDisp-144f)) / 200f;
			if(spdbrkAlph > 1f) spdbrkAlph = 1f;
			if(spdbrkAlph > 0f) {
				g.translate(-498, dispSpdbrkY);
				g.scale(1, spdbrkFrSine);
				g.rotate(-0.25);
				g.setColor(new Color(12, 10, 8, (int)(spdbrkAlph*255f)));
				drawSpdbrkLabel(g);
			}
		}
		else if(spdbrkAngDisp > 530f) {
			// The mirrored label fades in over 10 display units above 530 and is fully opaque from
			// 540.
			float spdbrkAlph = (spdbrkAngDisp-530f) / 10f;
			if(spdbrkAlph > 1f) spdbrkAlph = 1f;
			g.translate(-471, dispSpdbrkY2);
			g.scale(-1, spdbrkFrSine2);
			g.rotate(0.25);
			g.setColor(new Color(12, 10, 8, (int)(spdbrkAlph*255f)));
			drawSpdbrkLabel(g);
		}
		g.setTransform(transPedestal);
		g.translate(0, -spdbrkSink);
	}
	
	
	
	
	
	static void calcFlapLev() {
		// Example at the center notch with no pull: yFlapPointer 9, xyFlapScale 1 and yFlapKnobTop
		// 12 - 70 = -58. At a full pull of 60 the scale becomes 1.12 and xFlapPointer 545.2.
		float sinActFlapLevRelRadAng = (float) Math.sin(actFlapLevRelRadAng);
		yFlapPointer = sinActFlapLevRelRadAng * (500f+flapPuller) + 9f;
		flapLevCos = (float) Math.cos(actFlapLevRelRadAng);
		xyFlapScale = 1f + flapPuller*(0.8f-Math.abs(actFlapLevRelRadAng))*0.0025f;
		flapHalfLength = 70*flapLevCos - (70 - xyFlapScale*70f);
		yFlapKnobTop =  sinActFlapLevRelRadAng * (580f+flapPuller) + 12f - flapHalfLength;
		yFlapWord = sinActFlapLevRelRadAng * (600f+flapPuller) + 12f;
		yFlapKnobHill =  (actFlapLevRelRadAng-0.7f)*21f + 55;
		// The root is computed 0.06 rad nearer the center than the lever angle.
		yFlapLevRoot = (float) Math.sin(actFlapLevRelRadAng+ ((actFlapLevRelRadAng < 0f) ? 0.06f : -0.06f) ) *470f + 12f;
		xFlapPointer = 590f-40f*xyFlapScale;
		xFlapKnobTop = 609f-55f*xyFlapScale;
		xFlapWord = 609f-27f*xyFlapScale;
		yFlapScale = flapLevCos *  xyFlapScale;
		}
	
	static void calcFlapColors() {
		// The gradient ends at yFlapKnobHill, which depends on the flap angle, so runDelta
		// rebuilds it after each flap move.
		flapGradPaint = new GradientPaint(0f, 10f, 
				new Color(97+(int)(153f*Lights.aisleAmbientFac), 84+(int)(156f*Lights.aisleAmbientFac), 77+(int)(153f*Lights.aisleAmbientFac)),
				0, (int)yFlapKnobHill, 
				new Color(64+(int)(110f*Lights.aisleAmbientFac), 58+(int)(100f*Lights.aisleAmbientFac), 52+(int)(90f*Lights.aisleAmbientFac)));
	}

	
	
	static void drawFlapLeverBottom(Graphics2D g){

		AffineTransform transPedestal = new AffineTransform();
		transPedestal = g.getTransform();
		
		g.translate(xFlapPointer, yFlapPointer);
		g.scale(xyFlapScale, xyFlapScale);
		Pic.draw(g, Pic.flapPoi, 0, 0);
		g.setTransform(transPedestal);
		
		// The flap gates
		
		g.scale(1, 0.7);
		// The upper gate is drawn squashed to 0.7 height; the lower gate is drawn unscaled.
		Pic.draw(g, Pic.flapGate, 541, -317);
		g.setTransform(transPedestal);
		Pic.draw(g, Pic.flapGate, 541, 119);

		g.setColor(Color.BLACK);
		g.translate(598, yFlapLevRoot);
		// Past center the stripe is flipped. Beyond 0.3 rad either way the shaft picture gets one
		// more flip, so it ends up upright for positive angles and flipped for negative ones.
		if(actFlapLevRelRadAng > 0f) g.scale(1, -1); // Flip vertically
		g.fill(pFlapZzzip);
		if(Math.abs(actFlapLevRelRadAng) > 0.3f) {
			g.scale(1, -1); // Flip vertically
			Pic.draw(g, Pic.flapLev, 0, 0);
		}
		g.setTransform(transPedestal);
		}

	static void drawFlapLever(Graphics2D g){

		AffineTransform transPedestal = new AffineTransform();
		transPedestal = g.getTransform();
		g.translate(xFlapKnobTop, yFlapKnobTop);
		g.scale(xyFlapScale, yFlapScale);
		g.setPaint(flapGradPaint);
		g.fillRoundRect(0, 0, 110, 140, 20, 20);
		g.setStroke(new BasicStroke(6, BasicStroke.CAP_ROUND,
				BasicStroke.JOIN_ROUND));
		g.setColor(new Color(0, 0, 0, 25));
		g.drawLine(8, 137, 102, 137);
		g.setTransform(transPedestal);
		
		// The word on the handle
		
		g.translate(xFlapWord, yFlapWord);
		g.scale(xyFlapScale, yFlapScale);
		g.setColor(new Color(13, 12, 10));
		g.setStroke(new BasicStroke(50f, BasicStroke.CAP_ROUND,
				BasicStroke.JOIN_ROUND));
		Core.panelFont.writeWord(g, "FLAP", 0f, 0f, 0.055f);
		}
	

	static void drawStabTrLettering(Graphics2D g, int stlX) {

		// Leaves g translated and scaled, so the caller resets the transform after each call.
		g.translate(stlX, 0);
		Core.panelFontNarrow.writeWord(g, "APL", 14f, -243f, 0.021f);
		Core.panelFontNarrow.writeWord(g, "NOSE", 10f, -233f, 0.021f);
		Core.panelFontNarrow.writeWord(g, "DN", 15f, -223f, 0.021f);
		Core.panelFontNarrow.writeWord(g, "APL", 26f, -67f, 0.021f);
		Core.panelFontNarrow.writeWord(g, "NOSE", 20f, -56f, 0.021f);
		Core.panelFontNarrow.writeWord(g, "UP", 31f, -45f, 0.021f);
		g.translate(15, -190);
		g.scale(0.01764, 0.0252);
		g.draw(Core.panelFont.p[38]);  // S
		g.translate(20, 530);
		g.draw(Core.panelFont.p[39]); // T
		g.translate(-40, 530);
		g.draw(Core.panelFont.p[20]); // A
		g.translate(60, 530);
		g.draw(Core.panelFont.p[21]); // B

		g.translate(0, 730);
		g.draw(Core.panelFont.p[39]); // T
		g.translate(0, 530);
		g.draw(Core.panelFont.p[37]); // R
		g.translate(50, 530);
		g.draw(Core.panelFont.p[28]); // I
		g.translate(-130, 530);
		g.draw(Core.panelFont.p[32]); // M
		// The scale numbers are stacked downward with uneven gaps, from 800 to 1120 font units.
		g.translate(3140, -5530);
		g.draw(Core.panelFont.p[0]); // 0
		g.translate(0, 800);
		g.draw(Core.panelFont.p[2]);	// 2
		g.translate(0, 950);
		g.draw(Core.panelFont.p[4]);	// 4
		g.translate(0, 1070);
		g.draw(Core.panelFont.p[6]);	// 6
		g.translate(0, 1120);
		g.draw(Core.panelFont.p[8]);	// 8
		g.translate(-130, 1100);
		g.draw(Core.panelFont.p[1]);	// 1
		g.translate(240, 0);
		g.draw(Core.panelFont.p[0]);	// 0
		g.translate(-240, 1050);
		g.draw(Core.panelFont.p[1]);	// 1
		g.translate(240, 0);
		g.draw(Core.panelFont.p[2]);	// 2
		g.translate(-240, 950);
		g.draw(Core.panelFont.p[1]);	// 1
		g.translate(240, 0);
		g.draw(Core.panelFont.p[4]);	// 4
		g.translate(-240, 450);
		g.draw(Core.panelFont.p[1]);	// 1
		g.translate(240, 0);
		g.draw(Core.panelFont.p[5]);	// 5
	}
	
	/** Draws both stab trim indicators: the bars, the green band and the OFF flags. */
	static void drawStabTrimIndicators(Graphics2D g, boolean updAll) {
		// Expects the caller's untranslated transform and translates to x/y itself; noTrans must
		// already hold that transform, which drawIt sets.
		g.translate(x, y);
		g.setColor(Color.BLACK);
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
		// The backgrounds left and right
		if(noTrans.getScaleX() < 0.3) {
			// Below a view scale of 0.3 the backgrounds are one unit wider on each side; both are
			// drawn without antialiasing.
			g.fillRect(-745, -239, 16, 206);
			g.fillRect(837, -239, 16, 206);
		}
		else {
			g.fillRect(-744, -239, 14, 206);
			g.fillRect(838, -239, 14, 206);
		}

		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		
		// The band sections are blacked out first, then the active one is refilled: the upper
		// section for a negative band, the lower for a positive one.
		if(greenbandUpd || updAll) {
			g.fillRect(-756, -213, 10, 26);
			g.fillRect(826, -213, 10, 26);
			g.fillRect(-756, -127, 10, 29);
			g.fillRect(826, -127, 10, 29);
			if(greenband < 0){
				g.setColor(Lights.stabOutGreenColCp);
				g.fillRect(-755, -212, 8, 24);
				g.setColor(Lights.stabOutGreenColFo);
				g.fillRect(827, -212, 8, 24);
				}
			else if(greenband > 0){
				g.setColor(Lights.stabOutGreenColCp);
				g.fillRect(-755, -126, 8, 27);
				g.setColor(Lights.stabOutGreenColFo);
				g.fillRect(827, -126, 8, 27);
				}
			}

		g.setColor(Lights.aisleLettBrightT144);
		// Bars grow downward from y -237 by their height.
		g.fill(new Rectangle2D.Float(-742, -237, 10, yStabTrimBarL));
		g.fill(new Rectangle2D.Float(840,  -237, 10, yStabTrimBarR));

		g.setStroke(new BasicStroke(1.5f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		// A bar below 0 slides the flag in by 200 + bar, clipped to the bar column; for example
		// -40 puts the flag 160 below its rest position.
		if(yStabTrimBarL < 0f) {
			g.clipRect(-742, -237, 10, 202);
			g.translate(0, 200f+yStabTrimBarL); // OFF flag moving in
			g.fillRect(-742, -239, 10, 45);
			g.setColor(Lights.stabOrangeColor);
			g.fill(pStabTrimOffSlashes);
			g.setColor(Color.BLACK);
			g.draw(pStabTrimOffWord);
			// Undoes both translations exactly and restores the main clip before moving back to
			// x/y for the right side.
			g.translate(-x, -y-(200f+yStabTrimBarL));
			g.setClip(Core.visuals.mainClip);
			g.translate(x, y);
		}
		if(yStabTrimBarR < 0f) {
			g.clipRect(840, -237, 10, 202);
			g.setColor(Lights.aisleLettBrightT144);
			// The right flag reuses the left-side paths shifted by 1582, which maps x -742 to 840.
			g.translate(1582, 200f+yStabTrimBarR);
			g.fillRect(-742, -239, 10, 45);
			g.setColor(Lights.stabOrangeColor);
			g.fill(pStabTrimOffSlashes);
			g.setColor(Color.BLACK);
			g.draw(pStabTrimOffWord);
			g.translate(-x-1582, -y-(200f+yStabTrimBarR));
			g.setClip(Core.visuals.mainClip);
		}
	}
	
	/** Restricts the clip to the area that changed */
	static void clipper(Graphics2D g) {
		// Chooses one rectangle for the parts that changed, narrowest when exactly one changed. If
		// several non-lever parts changed, no rectangle is applied unless the main field light
		// changed.
		if(justMultipleEngUpd) g.clipRect(x-260, y-720, 520, 1125);
		if(justSpdbrkAndEngUpd) g.clipRect(x-664, y-720, 924, 1600);
		else if(singleUpd){
			if(spdbrkUpd) g.clipRect(x-664, y-680, 250, 1600);
			else
			if(lever2.upd) g.clipRect(x-100, y-720, 105, 1120);
			else
			if(lever3.upd) g.clipRect(x-5, y-720, 105, 1120);
			else
			if(lever1.upd) g.clipRect(x-255, y-720, 170, 1100);
			else
			if(lever4.upd) g.clipRect(x+85, y-720, 170, 1100);
			else
			if(flapUpd) g.clipRect(x + 499,y - 440,260, 930);
			else 
			if(fuelCut1.checkUpdAndSetClip(g)) ;
			else if(fuelCut2.checkUpdAndSetClip(g)) ;
			else if(fuelCut3.checkUpdAndSetClip(g)) ;
			else if(fuelCut4.checkUpdAndSetClip(g)) ;
			else if(stabTrCutout2.checkUpdAndSetClip(g)) ;
			else if(stabTrCutout3.checkUpdAndSetClip(g)) ;
			else if(updStabApply) g.clipRect(x+553, y+417, 99, 98);
			else if(parkBrkUpd) g.clipRect(x-782, y+251,99, 276);
		}
		else {
			if(Lights.updFldMainL) g.clipRect(x-375, y-1480, 855, 1010);
		}
	}
	
	/**
	 * Caller's transform, saved at the start of drawIt; drawStabTrimIndicators reads its scale.
	 */
	static AffineTransform noTrans = new AffineTransform();
	/**
	 * Held throttle key flags read by keyHolder: fast keys step 33 and slow keys step 3, per lever
	 * or for all four.
	 */
	static boolean slow1up, slow2up, slow3up, slow4up;
	static boolean slow1dn, slow2dn, slow3dn, slow4dn;
	static boolean fast1up, fast2up, fast3up, fast4up;
	static boolean fast1dn, fast2dn, fast3dn, fast4dn;
	static boolean fastAllDn;
	static boolean fastAllUp, slowAllDn, slowAllUp;
	
    //=====================================================================
    // Show
    //=====================================================================
	/**
	 * Draws the stand; without updAll only the changed parts are redrawn.
	 */
	static void drawIt(Graphics2D g, boolean updAll) {

		// The aisle borders
		if ((updAll || Lights.updAislePan) && g.hitClip(x-815, y+556, 1738, 1939) ) {
			// Aisle borders are drawn at scale 2 and then mirrored for the right side. The final
			// scale(-0.5, 0.5) brings the net scale back to 1 for the absolute fence shadow.
			g.scale(2.0, 2.0);
			Pic.draw(g, Pic.aisleBordS, picX+63, picY+523);
			Pic.draw(g, Pic.aisleBordB, picX+63, picY+1450);

			g.scale(-1, 1); // right side
			Pic.draw(g, Pic.aisleBordS, picX+63-1, picY+523);
			Pic.draw(g, Pic.aisleBordB, picX+63-1, picY+1450);
			
			g.scale(-0.5, 0.5);
			g.setColor(Lights.aisleShadowCol);
			g.fill(pAisleFenceShadow);
		}
		
		// A light change in the aisle or the main field redraws everything.
		if(Lights.updAislePan || Lights.updFldMainL) updAll = true;
		
		// hitClip skips the whole stand when the clip lies outside its maximum bounds.
		if( (updAll || anyUpd)
		 && g.hitClip(x-947, y-1490, 2002, 2060)
		) { // maximum bounds
			
			noTrans = g.getTransform();
			if(!updAll) {
				// When only the indicators changed, they are redrawn alone and drawIt returns
				// early.
				if(stabTrimIndicatorsUpd && singleUpd && !justMultipleEngUpd && !justSpdbrkAndEngUpd) {
					drawStabTrimIndicators(g, false);
					g.setTransform(noTrans);
					return; // there is nothing else
				}
				clipper(g);
			}
			if(noTrans.getScaleX() < 0.75) {
				g.setColor(Color.BLACK);
				g.fillRect(x-536, y-519, 40, 8);
			}
			
			// Pictures are drawn at scale 2 and mirrored with scale(-1, 1) for the right half;
			// this is why init halves the picX offsets.
			g.scale(-2, 2);
			if(Option.variant < 3) {
				Pic.draw(g, Pic.beloSecEicas0, picXp285, picYm88);
				g.scale(-1, 1);
				Pic.draw(g, Pic.beloSecEicas0, picXp285, picYm88);
			} else {
				Pic.draw(g, Pic.beloSecEicas1, picXp285, picYm88);
				g.scale(-1, 1);
				Pic.draw(g, Pic.beloSecEicas1, picXp285, picYm88);
			}

			Pic.draw(g, Pic.aisleThrustT, picX, picY);
			Pic.draw(g, Pic.aisleThrustM, picXp23, picYp182);
			Pic.draw(g, Pic.aisleThrustB, picXp54, picYp367);

			// The set parking brake picture fades with actParkBrk; the two extra lines appear only
			// when it is fully set and the view scale exceeds 0.55.
			if(actParkBrk > 0f) {
				g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, actParkBrk)); // let it fade in
				Pic.draw(g, Pic.parkBrk, picXp80, picYp370);
				g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1f));
				if(actParkBrk == 1f && noTrans.getScaleX() > 0.55) {
					g.setColor(new Color(90, 90, 90));
					g.setStroke(new BasicStroke(1f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
					g.drawLine(picXp80+5, picYp370+62, picXp80+10, picYp370+96);
					g.drawLine(picXp80+39, picYp370+62, picXp80+34, picYp370+96);
				}
			}

			if(Preferences.hideBezels) {
				g.setColor(Color.BLACK);
				g.fillRect(picXp299, picYm494, 199, 35);
				g.fillRect(picXp299, picYm114, 392, 29);
				g.fillRect(picXp299, picYm463, 29, 352);
				g.scale(-1, 1); // right side
				g.fillRect(picXp299, picYm494, 199, 35);
				g.fillRect(picXp299, picYm463, 29, 352);
			}
			else {
				if(Option.lcdIds == 1) {
					Pic.draw(g, Pic.aisleEicasTpLcd, picXp299, picYm494); // EICAS top
					Pic.draw(g, Pic.aisleEicasBoLcd, picXp299, picYm114); // EICAS bottom
					Pic.draw(g, Pic.aisleEicasSdLcd, picXp299, picYm463); // EICAS side
					g.scale(-1, 1); // right side
					Pic.draw(g, Pic.aisleEicasTpLcd, picXp299, picYm494);
					Pic.draw(g, Pic.aisleEicasSdLcd, picXp299, picYm463);
				}
				else
				{
				Pic.draw(g, Pic.aisleEicasTpCrt, picXp299, picYm494); // EICAS top
				Pic.draw(g, Pic.aisleEicasBoCrt, picXp299, picYm114); // EICAS bottom
				Pic.draw(g, Pic.aisleEicasSdCrt, picXp299, picYm463); // EICAS side
				g.scale(-1, 1); // right side
				Pic.draw(g, Pic.aisleEicasTpCrt, picXp299, picYm494);
				Pic.draw(g, Pic.aisleEicasSdCrt, picXp299, picYm463);
				}
			}
			
			Pic.draw(g, Pic.eicasSecDeep, picXp690, picYm471);
			Pic.draw(g, Pic.cduBot, picX+7, picY-14);

			g.scale(-1, 1); // right side
			Pic.draw(g, Pic.eicasSecDeep, picXp690, picYm471);
			Pic.draw(g, Pic.cduBot, picX+7, picY-14);

			// The switch bodies are drawn in absolute coordinates before the translate to x/y;
			// their light heads come later, over the shadows.
			g.setTransform(noTrans);

			fuelCut1.drawBody(g);
			fuelCut2.drawBody(g);
			fuelCut3.drawBody(g);
			fuelCut4.drawBody(g);
			stabTrCutout2.drawIt(g);
			stabTrCutout3.drawIt(g);

			g.translate(x, y); // we are now at x/y

			AffineTransform transPedestal = new AffineTransform();

			// The thrust levers
			transPedestal = g.getTransform();
			// Inner levers are drawn first and then the outer ones, so the outer levers are
			// painted over the inner ones.
			lever2.drawIt(g);
			lever3.drawIt(g);
			lever1.drawIt(g);
			lever4.drawIt(g);
			
			// The lower lever parts go under the shadows drawn next; the upper speed brake and the
			// flap handle are drawn after the shadows.
			drawSpdbrkLeverBottom(g);
			drawFlapLeverBottom(g);

			// Alternate stab trim switches
			
			if(stabApplyBits != 0) {
				// Switch pictures at scale 2 with a half-unit shift: bits 1 or 2 move the left
				// switch and bits 4 or 8 the right one. Bit 1 or bit 4 chooses which picture.
				g.scale(2,2);
				g.translate(0.5, 0);
				if( (stabApplyBits & 3) != 0 )
					Pic.draw(g, ((stabApplyBits & 1) == 1) ? Pic.stabApplNoDn : Pic.stabApplNoUp,280,214);
				if( (stabApplyBits & 3*4) != 0 )
					Pic.draw(g, ((stabApplyBits & 4) == 4) ? Pic.stabApplNoDn : Pic.stabApplNoUp,301,214);
				g.setTransform(transPedestal); // We are at x/y again.
			}

			// Shade rendering

			g.setPaint(new GradientPaint(0, -1434, Lights.mainPanIllumL.cAisleRest, 0, -723, Lights.aisleShadowCol));
			// The EICAS shadow gradient runs from the panel light color at y -1434 to the shadow
			// color at -723.
			g.fill(pShadowEicas);
			g.setColor(Lights.aisleShadowCol);
			g.fill(pShadowRest);

			// Detent marks
			g.setColor(Lights.aisleLettBrightT144);
			// A dash pattern of {0, 3} with round caps draws a row of dots.
			float[] dash = { 0f, 3f };
			g.setStroke(new BasicStroke(1.5f*Lights.aisleLettStrokeFacT144, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1f, dash, 2f));
			g.drawLine(-570, 27, -480, 27);
			g.drawLine(-569, 30, -482, 30);
			g.drawLine(-570, 33, -480, 33);
			
			g.drawLine(-561, -239, -480, -239);
			g.drawLine(-560, -237, -482, -237);
			g.drawLine(-561, -235, -480, -235);
			g.drawLine(-561, -220, -480, -220);
			g.drawLine(-560, -218, -482, -218);
			g.drawLine(-561, -216, -480, -216);
			g.drawLine(-561, 313, -480, 313);
			g.drawLine(-560, 315, -482, 315);
			g.drawLine(-561, 317, -480, 317);

			g.drawLine(650, -284, 677, -284);
			g.drawLine(649, -282, 676, -282);
			g.drawLine(650, -280, 677, -280);
			g.drawLine(650, -195, 677, -195);
			g.drawLine(649, -193, 676, -193);
			g.drawLine(650, -191, 677, -191);
			g.drawLine(650, -97, 677, -97);
			g.drawLine(649, -94, 676, -94);
			g.drawLine(650, -91, 677, -91);
			g.drawLine(650, 9, 677, 9);
			g.drawLine(649, 12, 676, 12);
			g.drawLine(650, 15, 677, 15);	
			g.drawLine(650, 114, 677, 114);
			g.drawLine(649, 117, 676, 117);
			g.drawLine(650, 120, 677, 120);	
			g.drawLine(650, 215, 677, 215);
			g.drawLine(649, 217, 676, 217);
			g.drawLine(650, 219, 677, 219);
			g.drawLine(650, 305, 677, 305);
			g.drawLine(649, 307, 676, 307);
			g.drawLine(650, 309, 677, 309);
			g.setStroke(new BasicStroke(2f*Lights.aisleLettStrokeFacT144, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
			g.drawRect(-563, -223, 84, 10);
			g.drawRect(-563, -242, 84, 10);
			g.drawRect(-572, 24, 93, 12);
			g.drawRect(-563, 310, 84, 10);
			g.drawRect(648, -286, 30, 8);
			g.drawRect(648, -198, 30, 10);
			g.drawRect(648, -99, 30, 11);
			g.drawRect(648, 6, 30, 12);
			g.drawRect(648, 112, 30, 11);
			g.drawRect(648, 212, 30, 10);
			g.drawRect(648, 303, 30, 8);

			g.scale(1, 0.65);
			g.setStroke(new BasicStroke(3f*Lights.aisleLettStrokeFacT144, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND));
			g.draw(stabTrCutout2.actAlph > 0.3 ? pStabTrim2op : pStabTrim2cl); // guard open or closed
			g.draw(stabTrCutout3.actAlph > 0.3 ? pStabTrim3op : pStabTrim3cl); // guard open or closed
			g.draw(pStabTrimRest);
			g.setTransform(transPedestal);

			// Lettering

			g.setStroke(new BasicStroke(50f*Lights.aisleLettStrokeFacT144, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
			g.scale(1,  0.83);
			Core.panelFont.writeWord(g, "DN", -515f, -311f, 0.033f);
			Core.panelFont.writeWord(g, "ARM", -525f, -247f, 0.033f);
			Core.panelFont.writeWord(g, "UP", -515f, 353f, 0.033f);
			Core.panelFont.writeWord(g, "FLAP", 682f, -353f, 0.033f);
			Core.panelFont.writeWord(g, "UP", 682f, -337f, 0.033f);
			Core.panelFont.writeNumber(g, 30, 695f, 363f, 0.033f);
			g.setTransform(transPedestal);

			g.scale(1, 0.9);
			Core.panelFont.writeNumber(g, 1, 682f, -221f, 0.033f);
			Core.panelFont.writeNumber(g, 25, 695f, 235f, 0.033f);
			g.setTransform(transPedestal);
			
			Core.panelFont.writeNumber(g, 5, 685f, -100f, 0.033f);
			Core.panelFont.writeNumber(g, 10, 692f, 6f, 0.033f);
			Core.panelFont.writeNumber(g, 20, 695f, 111f, 0.033f);
			Core.panelFont.writeWord(g, "FLIGHT", -541f, 5f, 0.033f);
			Core.panelFont.writeWord(g, "DETENT", -547f, 44f, 0.033f);
			
			g.scale(1, 0.65);
			Core.panelFont.writeWord(g, "RUN", -170f, 639f, 0.033f);
			Core.panelFont.writeWord(g, "RUN", 86f, 639f, 0.033f);
			Core.panelFont.writeWord(g, "CUTOFF", -185f, 737f, 0.033f);
			Core.panelFont.writeWord(g, "CUTOFF", 71f, 737f, 0.033f);
			Core.panelFont.writeWord(g, "C", -4f, 527f, 0.033f);
			Core.panelFont.writeWord(g, "STAB TRIM", 324f, 500f, 0.033f);
			Core.panelFont.writeNumber(g, 2, 308f, 521f, 0.033f);
			Core.panelFont.writeWord(g, "-ON-", 343f, 521f, 0.033f);
			Core.panelFont.writeNumber(g, 3, 412f, 521f, 0.033f);
			Core.panelFont.writeWord(g, "CUTOUT", 341f, 804f, 0.028f);
			Core.panelFont.writeWord(g, "APL  NOSE  DN", 545f, 619f, 0.033f);
			Core.panelFont.writeWord(g, "APL  NOSE  UP", 548f, 803f, 0.033f);
			g.scale(0.033, 0.033);
			g.translate(7500, 19290);
			g.draw(Core.panelFont.p[20]); // A
			g.translate(21, 500);
			g.draw(Core.panelFont.p[40]); // U
			g.translate(20, 500);
			g.draw(Core.panelFont.p[39]); // T
			g.translate(-44, 500);
			g.draw(Core.panelFont.p[34]); // O
			g.translate(7910, 30);
			g.draw(Core.panelFont.p[20]); // A
			g.translate(60, 500);
			g.draw(Core.panelFont.p[31]); // L
			g.translate(-19, 500);
			g.draw(Core.panelFont.p[39]); // T
			g.translate(-50, 500);
			g.draw(Core.panelFont.p[33]); // N
			
			g.translate(5570, -1500);
			g.draw(Core.panelFont.p[20]); // A
			g.translate(60, 500);
			g.draw(Core.panelFont.p[31]); // L
			g.translate(-19, 500);
			g.draw(Core.panelFont.p[39]); // T
			g.translate(-50, 500);
			g.draw(Core.panelFont.p[33]); // N
			g.setTransform(transPedestal);
			
			// The stab trim indicator scales
			
			drawStabTrLettering(g, -786);
			g.setTransform(transPedestal);
			// Same lettering at 796 for the right indicator, after the transform reset.
			drawStabTrLettering(g, 796);
			g.setTransform(transPedestal);

			g.setStroke(new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND));
			g.translate(-786, 0);
			g.draw(pStabTrScale);
			g.setTransform(transPedestal);
			g.translate(796, 0);
			g.draw(pStabTrScale);
			g.setTransform(transPedestal);
			
			// Number discs 128 apart, matching the spacing of the fuel cutoff switches.
			g.scale(1, 0.65);
			g.fillOval(-231, 609, 21, 21);
			g.fillOval(-103, 609, 21, 21);
			g.fillOval(  24, 609, 21, 21);
			g.fillOval( 152, 609, 21, 21);
			g.setColor(new Color(20, 20, 20));
			g.setStroke(new BasicStroke(2f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
			g.drawOval(-231, 610, 21, 21);
			g.drawOval(-103, 610, 21, 21);
			g.drawOval(  24, 610, 21, 21);
			g.drawOval( 152, 610, 21, 21);
			g.setStroke(new BasicStroke(50f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
			Core.panelFont.writeWord(g, "1", -225f, 614f, 0.037f);
			Core.panelFont.writeWord(g, "2", -96f, 614f, 0.037f);
			Core.panelFont.writeWord(g, "3", 31f, 614f, 0.037f);
			Core.panelFont.writeWord(g, "4", 158f, 614f, 0.037f);
			
			// The fixed green band of the stab trim indicators
			
			g.setTransform(transPedestal);
			g.setColor(Lights.stabMidGreenColor);
			// The fixed middle green section, between the switchable upper and lower sections.
			g.fillRect(-755, -186, 8, 58);
			g.fillRect(827, -186, 8, 58);
			
			drawSpdbrkLever(g);
			drawFlapLever(g);
			
			g.setTransform(noTrans);
			g.setStroke(new BasicStroke(2f*Lights.aisleLettStrokeFacT144, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
			g.setColor(Lights.aisleLettBrightT144);
			// Fuel cutoff heads and lights are drawn last, over the shadows, in absolute
			// coordinates.
			fuelCut1.drawLightHead(g);
			fuelCut2.drawLightHead(g);
			fuelCut3.drawLightHead(g);
			fuelCut4.drawLightHead(g);
			g.setStroke(new BasicStroke(50f*Lights.aisleLettStrokeFacT144, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
			
			// Lettering partly hidden by the TOGA switches of levers 2 and 3
			g.setTransform(transPedestal);
			// Lower edge of each TOGA switch's lower part: atPackY + 146 plus 76 scaled by
			// thrTogaSouScY. Below 365 part of FUEL shows, and above 328 only the strip under the
			// switch is drawn.
			int clpEng2Y = (int)(lever2.atPackY + 146 + lever2.thrTogaSouScY*76);
			int clpEng3Y = (int)(lever3.atPackY + 146 + lever3.thrTogaSouScY*76);
			if(clpEng2Y < 365) {
				if(clpEng2Y > 328) g.clipRect(-80, clpEng2Y, 60, 30);
				g.scale(1, 0.65);
				Core.panelFont.writeWord(g, "FUEL", -66f, 527f, 0.033f);
				g.setTransform(noTrans);
				g.setClip(Core.visuals.mainClip);
				// The main clip replaced the clipper rectangle, so for a partial redraw clipper is
				// applied again.
				if(!updAll) clipper(g);
			}
			// The same test for lever 3 and ONTROL, visible below 400; its clip is reset by the
			// lines after it.
			if(clpEng3Y < 400){
				g.setTransform(transPedestal);
				if(clpEng3Y > 328) g.clipRect(0, clpEng3Y, 75, 80);
				g.scale(1, 0.65);
				Core.panelFont.writeWord(g, "ONTROL", 8f, 527f, 0.033f);
			}

			g.setTransform(noTrans);
			g.setClip(Core.visuals.mainClip);
			// The indicators are drawn last, over everything, whenever they or anything near them
			// changed.
			if(stabTrimIndicatorsUpd || updAll || updStabApply || stabIndUpd) drawStabTrimIndicators(g, true);
			
			g.setTransform(noTrans);
			g.setClip(Core.visuals.mainClip);
		}
	}

	//------------------------------------------------
	// Accessors
	//------------------------------------------------

	static int getLeverAngleFwd1(){ return lever1.fwdLevAng; }
	static int getLeverAngleFwd2(){ return lever2.fwdLevAng; }
	static int getLeverAngleFwd3(){ return lever3.fwdLevAng; }
	static int getLeverAngleFwd4(){ return lever4.fwdLevAng; }

	/**
	 * 41 to 59 counts as manually armed; 40 and 60 do not.
	 */
	static boolean isSbManuallyArmed() { return spdbrkAngle > 40 && spdbrkAngle < 60; }
	
	/**
	 * Sets the target position of the stab trim indicator bars.
	 * @param targYMm
	 */
	static void moveStabTrimIndicators(float targYMm) {
		// Example: 0 gives a bar height of 10 and 10000 gives about 136.7; runDelta moves the bars
		// toward this value.
		yStabTrimBarCommand = 10f + targYMm * 0.01267f;
	}
	
	//------------------------------------------------------------------------
	// Handlers
	/**
	 * Reads the four lever values from the network string into the bridges;
	 * an unreadable string is replaced by "0;0;0;0".
	 */
	static void readBridge(){
		// Expects exactly four integers separated by ';', such as "5000;4980;-4600;0". setFrom
		// keeps these values from being sent back.
		String s = Glob.qs[Glob.qsTla].transfer(null, 'r', 0).toString(); 
		try {
			int next = s.indexOf(';');
			bridge1.setFrom( Integer.parseInt(s.substring(0, next)));
			int last = next + 1;
			next = s.indexOf(';', last);
			bridge2.setFrom( Integer.parseInt(s.substring(last, next)));
			last = next + 1;
			next = s.indexOf(';', last);
			bridge3.setFrom( Integer.parseInt(s.substring(last, next)));
			bridge4.setFrom( Integer.parseInt(s.substring(next + 1)));
			return;
		} catch (NumberFormatException nex) {
			nex.printStackTrace();
		} catch (StringIndexOutOfBoundsException e) {
			e.printStackTrace();
		}
		Glob.qs[Glob.qsTla].transfer("0;0;0;0", 'w', 1);
	}
	

	/**
	 * Advances the stand one cycle: timers, shared value reads, lever geometry and animations,
	 * then counts the changes so drawIt knows how much to redraw. The per-part flags are cleared
	 * before the pause check, so they stay false while paused.
	 */
	static void runDelta(){
		
		// Speed brake wheel timeout
		
		if(spdbrkWheelerTimer > 0){
			// After 700 delta units without a wheel step, a lever that is not held and is below 30
			// returns to 0.
			spdbrkWheelerTimer -= Core.delta;
			if(spdbrkWheelerTimer <= 0){
				spdbrkWheelerTimer = 0;
				if(spdbrkHold == 0 && Network.selfResetAllowedQh(Glob.qSpdBrkLever)
						&& spdbrkAngle < 30){
					Glob.qh[Glob.qSpdBrkLever].transfer(0, 'w', 1);
					spdbrkAngle = 1;
					}
			}
		}

		if(Lights.updAisleFld) { calcSpdbrkColors(); calcFlapColors(); }
		spdbrkUpd = false;
		justSpdbrkAndEngUpd = false;
		updDiscoL = false;
		updDiscoR = false;
		updToga = false;
		flapUpd = false;
		updStabApply = false;
		stabIndUpd = false;
		parkBrkUpd = false;
		stabTrimIndicatorsUpd = false;
		greenbandUpd = false;
		int updAmount = 0;

		if(Core.isPaused()) return;
		
		// A/T disconnect buttons
		
		if(Glob.qh[Glob.qThrustDisc].isUpdated()) {
			// A new disconnect value shows the buttons pushed and recomputes levers 1 and 4. With
			// no engine running on the ground a caution is added once; otherwise the autothrottle
			// disconnects.
			if(pushAllDisco != Glob.qh[Glob.qThrustDisc].transfer(0, 'r', 0)) {
				pushAllDisco = Glob.qh[Glob.qThrustDisc].transfer(0, 'r', 0);
				lever1.discoPush = pushAllDisco & 1 ;  // left only
				lever4.discoPush = ((pushAllDisco & 2) == 2) ? 1 : 0; // right only
				lever1.calcGeometry(true);
				lever4.calcGeometry(true);
				updDiscoL = (lever1.discoPush == 1);
				updDiscoR = (lever4.discoPush == 1);
				// The first push with throttleMode 0 sets discoPhase to 1, and a later one resets
				// the USB throttle offsets; a push under another mode clears it.
				if(AfdsHub.throttleMode == 0) {
					if(discoPhase > 0) {
						Usb.resetThrottlesOffset();
					}
					else discoPhase = 1;
				}
				else discoPhase = 0;
				if(!EiuSystem.anyEngRunning && Aerodynamics.ground && !EiuSystem.messages.cMsg[EiuSystem.messages.cAutothrotDisc].isAdded())
					EiuSystem.addCaut(EiuSystem.messages.cAutothrotDisc);
				else AfdsHub.disconnectAutothrottle(true);
				Sound.cachePlay(Sound.thrSw, 0.1f);
			}
		}
		// Release the buttons after the hold time
		else if(pushAllDisco != 0 && discoTimer < HOLD_DURATION) {
			// Counts only while no new value arrives. After HOLD_DURATION units both buttons
			// release and the shared value is cleared.
			discoTimer += Core.delta;
			if(discoTimer >= HOLD_DURATION ) {
				pushAllDisco = 0;
				lever1.discoPush = 0; 
				lever4.discoPush = 0; 
				lever1.calcGeometry(true);
				lever4.calcGeometry(true);
				Glob.qh[Glob.qThrustDisc].transfer(pushAllDisco, 'r', 0);
				Glob.qh[Glob.qThrustDisc].transfer(pushAllDisco, 'w', 0);
				discoTimer = 0;
				updDiscoL = true;
				updDiscoR = true;
			}
		}
		
		// Each new TOGA value restarts the hold time; at its end the buttons release and
		// AfdsHub.prepareToga runs.
		if(Glob.qh[Glob.qThrustToga].isUpdated()) {
			if(pushToga != Glob.qh[Glob.qThrustToga].transfer(0, 'r', 0)){
				pushToga = Glob.qh[Glob.qThrustToga].transfer(0, 'r', 0);
				togaTimer = HOLD_DURATION;
				updToga = true;
				Sound.cachePlay(Sound.thrSw, 0.1f);
			}
		}
		else if(togaTimer > 0) {
			togaTimer -= Core.delta;
			if(togaTimer <= 0 ) {
				togaTimer = 0;
				pushToga = 0;
				Glob.qh[Glob.qThrustToga].transfer(0, 'r', 0);
				Glob.qh[Glob.qThrustToga].transfer(0, 'w', 0);
				updToga = true;
				AfdsHub.prepareToga();
			}
		}

		// Send changed lever values
		if(bridge1.isUpdatedToQs() | bridge2.isUpdatedToQs() | bridge3.isUpdatedToQs() | bridge4.isUpdatedToQs()){
			// Local changes are sent before the string is read back, so calcGeometry works on the
			// latest received values.
			sbBridge.delete(0, sbBridge.length()).append(bridge1.toQs).append(';').
				append(bridge2.toQs).append(';').append(bridge3.toQs).append(';').append(bridge4.toQs);
			Glob.qs[Glob.qsTla].transfer(sbBridge.toString(), 'w', 1);
		}
		// readBridge runs only when the shared string changed; it realigns fromQs and toQs.
		if(Glob.qs[Glob.qsTla].isUpdated()) readBridge();
		
		// Each lever that moved passes its position to its EngineEec and counts as one change. The
		// disconnect and TOGA flags force a redraw of the levers that carry those buttons.
		if(lever1.calcGeometry(updDiscoL)) {
			EngineEec.eec1.setCommandThrustFromLever(lever1.exAng100);
			updAmount++;
		}
		if(lever2.calcGeometry(updToga)) {
			EngineEec.eec2.setCommandThrustFromLever(lever2.exAng100);
			updAmount++;
		}
		if(lever3.calcGeometry(updToga)) {
			EngineEec.eec3.setCommandThrustFromLever(lever3.exAng100);
			updAmount++;
		}
		if(lever4.calcGeometry(updDiscoR)) {
			EngineEec.eec4.setCommandThrustFromLever(lever4.exAng100);
			updAmount++;
		}
		
		// Tracks whether any lever is in reverse; entering reverse disconnects an engaged
		// autothrottle.
		if(anyRevLevUp != (lever1.revLevUp | lever2.revLevUp | lever3.revLevUp | lever4.revLevUp) ){
			anyRevLevUp = lever1.revLevUp | lever2.revLevUp | lever3.revLevUp | lever4.revLevUp;
			if(anyRevLevUp && AfdsHub.throttleModeNew != 0 )
				AfdsHub.disconnectAutothrottle(false);
		}
		
		justMultipleEngUpd = updAmount > 1;
		
		if(updAmount > 0 && Network.notClient()){
			
			// Reverse thrust of levers 2 or 4 lifts the speed brake lever
			
			int r = (lever2.exAng100 < lever4.exAng100) ? lever2.exAng100 : lever4.exAng100;
			// Example: lever 2 at -3000 and lever 4 at 0 give r = -3000 and a heave of 20; -8925
			// would give 59, capped at 30.
			if(r < 0){ r = -r; spdBrkMechHeave = (r)/150; if(spdBrkMechHeave > 30) spdBrkMechHeave = 30;  } 
			else spdBrkMechHeave = 0;
			if(spdBrkMechHeaveEx != spdBrkMechHeave){
				spdBrkMechHeaveEx = spdBrkMechHeave;
				// The heave is written only while the speed brake is below 31, so a lever already
				// raised past that is left alone.
				if(spdbrkAngle < 31) {
					Glob.qh[Glob.qSpdBrkLever].transfer(spdBrkMechHeave, 'w', 1);
				}
			}
		}
		
		// Speed brake lever
		
		if(Glob.qh[Glob.qSpdBrkLever].isUpdated()){
			spdbrkAngle = Glob.qh[Glob.qSpdBrkLever].transfer(0, 'r', 0);
			if(spdbrkAngle == 0 && Brakes.rtoMode == 2) Brakes.disarmRto();

			// Lever moved down out of the up range on ground: disarm landing autobrakes
			if(Pseu.gndSetForSpdBrk && spdbrkAngleEx > 30 && spdbrkAngle <= 30 && Autobrakes.seSwitch.val > 2){
				if(Network.notClient()) Gear.setAutoBrkLdgAble(false);
				Brakes.disarmLdgAutobrakes();
			}
			
			// Flight detent limiter
			if(spdbrkAngleEx <= FlightControls.spdBrkFltDetAngle && spdbrkAngle > FlightControls.spdBrkFltDetAngle) {
				// An upward crossing of the flight detent stops at the detent; the rest of the
				// update waits for the corrected value to come back.
				spdbrkAngle = FlightControls.spdBrkFltDetAngle;
				if(Network.notClient()) Glob.qh[Glob.qSpdBrkLever].transfer(spdbrkAngle, 'w', 1);
			}
			else {
				// spdBrkInjectTimer is set to 150 when lastComeFrom is not 1.
				if(Glob.qh[Glob.qSpdBrkLever].lastComeFrom != 1) spdBrkInjectTimer = 150f;
				
				// Below the reverse heave, the lever is raised to the heave.
				if(spdbrkAngle < spdBrkMechHeave && Network.selfResetAllowedQh(Glob.qSpdBrkLever)) {
					spdbrkAngle = spdBrkMechHeave;
					Glob.qh[Glob.qSpdBrkLever].transfer(spdbrkAngle, 'w', 1); 
				}
				calcSpdbrkLever();
				if(!PsxMouseMotion.draggedExit && spdbrkMou) Core.setMouseCursor( isSbManuallyArmed() ? Pic.mouArmed : Pic.mouDragSpdBr);
				// A speed brake change together with lever changes uses the combined clip;
				// justMultipleEngUpd is cleared because the levers are no longer the only change.
				if(updAmount > 0) justSpdbrkAndEngUpd = true;
				updAmount++;
				justMultipleEngUpd = false;
				spdbrkUpd = true;
			}
			// spdbrkAngleEx is updated in both branches, including the clamped one.
			spdbrkAngleEx = spdbrkAngle;
		}

		// Flap lever

		if(Glob.qh[Glob.qFlapLever].isUpdated()){
			flapTargNotch = Glob.qh[Glob.qFlapLever].transfer(0, 'r', 0);
			targFlapLevRelRadAng = (flapTargNotch-3) * 0.2268928f;
			Pnf.flapLever(flapTargNotch);
		}
		// situLoaded forces one pass even when the lever is already at its target.
		if(actFlapLevRelRadAng != targFlapLevRelRadAng || situLoaded){
			situLoaded = false;
			if(flapPuller < 60f) {
				// The pull eases toward 60, closing 0.125 % of the gap per delta unit and snapping
				// to 60 above 59.
				flapPuller += (60f-flapPuller) * Core.delta * 0.00125f;
				if(flapPuller > 59f) flapPuller = 60f;
			}
			// 0.2268928 × 13.846154 is about π, so this sine is 0 at each notch and 1 halfway
			// between notches. The lever slows near notches, never below 0.07, and moves that many
			// thousandths of a radian per delta unit.
			float swingerDelta = Math.abs( (float) Math.sin(actFlapLevRelRadAng * 13.846154f % Math.PI));
			if(swingerDelta < 0.07f) swingerDelta = 0.07f;
			swingerDelta *= Core.delta*0.001f;
			if(actFlapLevRelRadAng < targFlapLevRelRadAng){
				actFlapLevRelRadAng += swingerDelta;
				if(actFlapLevRelRadAng >= targFlapLevRelRadAng) actFlapLevRelRadAng = targFlapLevRelRadAng;
				playFlapSound();
			}
			else
			if(actFlapLevRelRadAng > targFlapLevRelRadAng){
				actFlapLevRelRadAng -= swingerDelta;
				if(actFlapLevRelRadAng <= targFlapLevRelRadAng) actFlapLevRelRadAng = targFlapLevRelRadAng;
				playFlapSound();
			}
			flapUpd = true;
			stabIndUpd = true;
		}
		if(flapAudioTimer > 0) flapAudioTimer -= Core.delta;
		// release the pulled lever when it has arrived
		if(Math.abs(actFlapLevRelRadAng - targFlapLevRelRadAng) < 0.016 && flapPuller > 0f){
			// At 0.5 per delta unit, a full pull of 60 clears in 120 units.
			flapPuller -= Core.delta * 0.5f;
			if(flapPuller < 0f) flapPuller = 0f;
			flapUpd = true;
			stabIndUpd = true;
		}
		// A flap change is a non-lever change, so both lever-only clip modes are cleared; every
		// block below does the same.
		if(flapUpd) {
			calcFlapLev();
			calcFlapColors();
			updAmount++;
			justMultipleEngUpd = false;
			justSpdbrkAndEngUpd = false;
		}
		
		// Fuel cutoffs
		
		if(fuelCut1.runDelta()) {
			// Each switch that changed counts once and marks the indicators for a redraw, because
			// drawIt redraws them after anything near them.
			updAmount++;
			justMultipleEngUpd = false;
			justSpdbrkAndEngUpd = false;
			stabIndUpd = true;
		}
		if(fuelCut2.runDelta()) {
			updAmount++;
			justMultipleEngUpd = false;
			justSpdbrkAndEngUpd = false;
			stabIndUpd = true;
		}
		if(fuelCut3.runDelta()) {
			updAmount++;
			justMultipleEngUpd = false;
			justSpdbrkAndEngUpd = false;
			stabIndUpd = true;
		}
		if(fuelCut4.runDelta()) {
			updAmount++;
			justMultipleEngUpd = false;
			justSpdbrkAndEngUpd = false;
			stabIndUpd = true;
		}
		
		// Guarded stab trim cutout switches
		
		if(stabTrCutout2.runDelta()) {
			updAmount++;
			justMultipleEngUpd = false;
			justSpdbrkAndEngUpd = false;
			stabIndUpd = true;
		}
		if(stabTrCutout3.runDelta()) {
			updAmount++;
			justMultipleEngUpd = false;
			justSpdbrkAndEngUpd = false;
			stabIndUpd = true;
		}
		
		// Alternate stab trim switches
		
		if(Glob.qh[Glob.qStabTrimAltn].isUpdated()){
			stabApplyBits = Glob.qh[Glob.qStabTrimAltn].transfer(0, 'r', 0);
			FlightControls.setAltnStabTrimDirection(stabApplyBits);
			updStabApply = true;
			stabIndUpd = true;
			updAmount++;
			justMultipleEngUpd = false;
			justSpdbrkAndEngUpd = false;
			Sound.swiPlay();
		}
		
		if(Glob.qh[Glob.qParkBrkLev].isUpdated()){
			// Any nonzero lever value sets the brake. The picture fades at 0.01 per delta unit, so
			// a full fade takes 100 units.
			targParkBrk = Glob.qh[Glob.qParkBrkLev].transfer(0, 'r', 0);
			Brakes.setParkBrakeLever(targParkBrk != 0);
		}
		
		if(actParkBrk < targParkBrk){
			actParkBrk += Core.delta * 0.01f;
			if(actParkBrk >= targParkBrk) actParkBrk = targParkBrk;
			parkBrkUpd = true;
			stabIndUpd = true;
			updAmount++;
			justMultipleEngUpd = false;
			justSpdbrkAndEngUpd = false;
		}
		else if(actParkBrk > targParkBrk){
			actParkBrk -= Core.delta * 0.01f;
			if(actParkBrk <= targParkBrk) actParkBrk = targParkBrk;
			parkBrkUpd = true;
			stabIndUpd = true;
			updAmount++;
			justMultipleEngUpd = false;
			justSpdbrkAndEngUpd = false;
		}
		
		// Stab trim indicator bars; they swing in after power up and drop away without power
		
		if(eaStabTrimPosL.isPowered) {
			// Example: bar 0 and command 110 start a swing of 22, 20 % of the gap. The bar passes
			// 132, turns around, and snaps to 110 once it falls below 88 or below 1.
			if(yStabTrimBarL != yStabTrimBarCommand) {
				if(yStabTrimBarSwingL != 0f) {
					if(yStabTrimBarSwingL == 999f) yStabTrimBarSwingL = (yStabTrimBarCommand - yStabTrimBarL) * 0.2f;
					yStabTrimBarL += yStabTrimBarSwingL * Core.delta*0.06f;
					if(yStabTrimBarSwingL < 0f && (yStabTrimBarL < yStabTrimBarCommand + yStabTrimBarSwingL || yStabTrimBarL < 1f) ) {  
						yStabTrimBarSwingL = 0f; yStabTrimBarL = yStabTrimBarCommand;
					}
					else if(yStabTrimBarSwingL > 0f && (yStabTrimBarL > yStabTrimBarCommand+yStabTrimBarSwingL || yStabTrimBarL > 199f) ) yStabTrimBarSwingL = -yStabTrimBarSwingL; 
					
					if(yStabTrimBarL > 200f) yStabTrimBarL = 200f;
					else if(yStabTrimBarL < 0f) yStabTrimBarL = 0f;
				}
				else yStabTrimBarL = yStabTrimBarCommand;
				stabTrimIndicatorsUpd = true;
				updAmount++;
				justMultipleEngUpd = false;
				justSpdbrkAndEngUpd = false;
			}
		}
		else if(yStabTrimBarL > -40f){
			// Without power the bar drops 1 per delta unit down to -40, and the swing is reset so
			// it starts again at the next power-up.
			yStabTrimBarL -= Core.delta;
			if(yStabTrimBarL < -40f) yStabTrimBarL = -40f;
			yStabTrimBarSwingL = 999f;
			stabTrimIndicatorsUpd = true;
			updAmount++;
			justMultipleEngUpd = false;
			justSpdbrkAndEngUpd = false;
		}
		
		if(eaStabTrimPosR.isPowered) {
			if(yStabTrimBarR != yStabTrimBarCommand) {
				if(yStabTrimBarSwingR != 0f) {
					if(yStabTrimBarSwingR == 999f) yStabTrimBarSwingR = (yStabTrimBarCommand - yStabTrimBarR) * 0.2f;
					// The right bar moves slightly slower (0.055 against 0.06) and counts toward
					// updAmount only if the left bar has not already.
					yStabTrimBarR += yStabTrimBarSwingR * Core.delta*0.055f;
					if(yStabTrimBarSwingR < 0f && (yStabTrimBarR < yStabTrimBarCommand + yStabTrimBarSwingR || yStabTrimBarR < 1f) ) {  
						yStabTrimBarSwingR = 0f; yStabTrimBarR = yStabTrimBarCommand;
					}
					else if(yStabTrimBarSwingR > 0f && (yStabTrimBarR > yStabTrimBarCommand+yStabTrimBarSwingR || yStabTrimBarR > 199f) ) yStabTrimBarSwingR = -yStabTrimBarSwingR;
					
					if(yStabTrimBarR > 200f) yStabTrimBarR = 200f;
					else if(yStabTrimBarR < 0f) yStabTrimBarR = 0f;
				}
				else yStabTrimBarR = yStabTrimBarCommand;
				if(!stabTrimIndicatorsUpd) {
					stabTrimIndicatorsUpd = true;
					updAmount++;
					justMultipleEngUpd = false;
					justSpdbrkAndEngUpd = false;
				}
			}
		}
		else if(yStabTrimBarR > -40f){
			yStabTrimBarR -= Core.delta;
			if(yStabTrimBarR < -40f) yStabTrimBarR = -40f;
			yStabTrimBarSwingR = 999f;
			if(!stabTrimIndicatorsUpd) {
				stabTrimIndicatorsUpd = true;
				updAmount++;
				justMultipleEngUpd = false;
				justSpdbrkAndEngUpd = false;
			}
		}
		
		// Takeoff green band

		int m = (Mawea.tkofEnable && !Mawea.tkofInhibW) ? FmcTkofRef.greenband : 0;
		// The band shows only while takeoff is enabled and not inhibited; each change is sent and
		// redraws the band.
		if(greenband != m) {
			greenband = m;
			sendGlobStabTrimBits();
			greenbandUpd = true;
			if(!stabTrimIndicatorsUpd) {
				stabTrimIndicatorsUpd = true;
				updAmount++;
				justMultipleEngUpd = false;
				justSpdbrkAndEngUpd = false;
			}
		}
		// A dim relay update redraws the band sections as well.
		if(MasterDimAndTest.dimRelayK4b.upd || MasterDimAndTest.dimRelayK8b.upd) {
			greenbandUpd = true;
			if(!stabTrimIndicatorsUpd) {
				stabTrimIndicatorsUpd = true;
				updAmount++;
				justMultipleEngUpd = false;
				justSpdbrkAndEngUpd = false;
			}
		}	
		
		// Exactly one change lets clipper pick that part's own rectangle.
		singleUpd = updAmount == 1;
		anyUpd = updAmount > 0;
	}

	//------------------------------------------------------------------------
	// Mouse methods
	//------------------------------------------------------------------------
	
	/**
	 * Resets all mouse-over flags
	 */
	static void resetAllClickFlags() {
		// Called at the start of mouseWatcher, so only the part that claims the mouse keeps a
		// flag.
		lever1.mou = false;
		lever2.mou = false;
		lever3.mou = false;
		lever4.mou = false;
		mouToga = 0;
		mouDisco = 0;
		spdbrkMou = false;
		flapUpMou = false;
		flapDnMou = false;
		fuelCut1.mou = false;
		fuelCut2.mou = false;
		fuelCut3.mou = false;
		fuelCut4.mou = false;
		stabTrCutout2.resetClickFlags();
		stabTrCutout3.resetClickFlags();
		stabApplyMou = 0;
		parkBrkMou = false;
	}

	/**
	 * Releases everything held by the mouse button.
	 */
	static void resetAllHoldFlags() {
		// Releasing a held alternate trim switch writes 0.
		if(stabApplyHold){
			stabApplyHold = false;
			Glob.qh[Glob.qStabTrimAltn].transfer(0, 'w', 1);
		}
		if(parkBrakeHold){
			parkBrakeHold = false;
			// The lever stays set only while the pawl value is nonzero and the two toe forces are
			// not both 1000; otherwise it is released.
			if(Glob.qi[Glob.qiParkBrkPawl].transfer(0, 'r', 0) == 0 || 
					(Brakes.left.toeForce == 1000 && Brakes.right.toeForce == 1000) )
				Glob.qh[Glob.qParkBrkLev].transfer(0, 'w', 1);
		}
		lever1.resetMouHold();
		lever2.resetMouHold();
		lever3.resetMouHold();
		lever4.resetMouHold();
		// A held speed brake below 30 returns to 0 on release.
		if(spdbrkHold != 0 && Network.selfResetAllowedQh(Glob.qSpdBrkLever)){
			if(spdbrkAngle < 30){
				Glob.qh[Glob.qSpdBrkLever].transfer(0, 'w', 1);
				spdbrkAngle = 1;
			}
		}
		spdbrkHold = 0;
		}
	
	/** Sets or releases the parking brake lever; it stays set only if the pawl holds it.
	 * @param tog
	 */
	static void setParkBrakeHolder(boolean tog) {
		// Setting always writes 1; releasing follows the same pawl and toe force rule as
		// resetAllHoldFlags.
		if(tog) {
			Glob.qh[Glob.qParkBrkLev].transfer(1, 'w', 1);
		}
		else {
			if(Glob.qi[Glob.qiParkBrkPawl].transfer(0, 'r', 0) == 0 || 
					(Brakes.left.toeForce == 1000 && Brakes.right.toeForce == 1000) )
				Glob.qh[Glob.qParkBrkLev].transfer(0, 'w', 1);  
		}
	}

	
	
	
	
	/**
	 * Returns true if the mouse is over anything of the stand,
	 * and sets the matching mouse cursor.
	 */
	static boolean mouseWatcher(){
		// Tests zones in priority order and stops at the first hit: disconnect buttons, TOGA
		// buttons, lever zones, speed brake, flap, fuel cutoffs, cutouts, alternate trim and
		// parking brake. The button zones follow their levers through discoSwY and atPackY.
		resetAllClickFlags();
		
		// Outside the stand's bounding box nothing else is tested.
		if(!PsxMouseMotion.getMouseFlag(x-937, y-663, 1982, 1216)) return false;
		
		if(PsxMouseMotion.getMouseFlag(x-257,y-43+(int)lever1.discoSwY,70,115) ){
			mouDisco |= 1;
			Core.setMouseCursor(Pic.mouMoment);
			return true;
		}
		if(PsxMouseMotion.getMouseFlag(x+187,y-43+(int)lever4.discoSwY,70,115) ){
			mouDisco |= 2;
			Core.setMouseCursor(Pic.mouMoment);
			return true;
		}
		
		// The TOGA buttons; between them both are pushed if the levers are close together
		if(PsxMouseMotion.getMouseFlag(x-19,y-104+(int)lever2.atPackY,40,122) &&
				Math.abs(getLeverAngleFwd2() - getLeverAngleFwd3()) < 250){
			// Between the two buttons both are pushed together only when levers 2 and 3 are within
			// 250 units of each other; otherwise the side zones below decide.
			mouToga = 3; // both buttons
			Core.setMouseCursor(Pic.mouMoment);
			return true;
		}
		if(PsxMouseMotion.getMouseFlag(x-92,y-104+(int)lever2.atPackY,94,122) ){
			mouToga |= 1; // button of lever 2
			Core.setMouseCursor(Pic.mouMoment);
			return true;
		}
		
		if(PsxMouseMotion.getMouseFlag(x,y-104+(int)lever3.atPackY,94,122) ){
			mouToga |= 2; // button of lever 3
			Core.setMouseCursor(Pic.mouMoment);
			return true;
		}
		
		// Lever drags
		if(PsxMouseMotion.getMouseFlag(x-583+199, y-480,134,790) || 
		PsxMouseMotion.getMouseFlag(x+250, y-589,220,930))
		{
			lever1.mou = true;
			lever2.mou = true;
			lever3.mou = true;
			lever4.mou = true;
			Core.setMouseCursor(Pic.mouDragAll);
		}

		else if(PsxMouseMotion.getMouseFlag(x-166, y-589,53,960)){
			lever1.mou = true;
			Core.setMouseCursor(Pic.mouDrag1);
		}

		else if(PsxMouseMotion.getMouseFlag(x-74, y-589,53,960)){
			lever2.mou = true;
			Core.setMouseCursor(Pic.mouDrag2);
		}
		
		else if(PsxMouseMotion.getMouseFlag(x+20, y-589,53,960)){
			lever3.mou = true;
			Core.setMouseCursor(Pic.mouDrag3);
		}
		
		else if(PsxMouseMotion.getMouseFlag(x+112, y-589,53,960)){
			lever4.mou = true;
			Core.setMouseCursor(Pic.mouDrag4);
		}

		else if(PsxMouseMotion.getMouseFlag(x-119, y-589,53,960)){
			// Zones across the gaps between neighbouring levers grab both levers. They are tested
			// after the single-lever zones, which overlap them.
			lever1.mou = true;
			lever2.mou = true;
			Core.setMouseCursor(Pic.mouDrag12);
		}

		else if(PsxMouseMotion.getMouseFlag(x-26, y-589,53,960)){
			lever2.mou = true;
			lever3.mou = true;
			Core.setMouseCursor(Pic.mouDrag23);
		}

		else if(PsxMouseMotion.getMouseFlag(x+67, y-589,53,960)){
			lever3.mou = true;
			lever4.mou = true;
			Core.setMouseCursor(Pic.mouDrag34);
		}

		else if(PsxMouseMotion.getMouseFlag(x-649, y-500,235,1040)){
			spdbrkMou = true;
			Core.setMouseCursor( isSbManuallyArmed() ? Pic.mouArmed : Pic.mouDragSpdBr);
		}
		else if (PsxMouseMotion.getMouseFlag(x+499,y-480,260, 492)){
			flapUpMou = true;
			Core.setMouseCursor(Pic.mouFlapUp);
		}
		else if (PsxMouseMotion.getMouseFlag(x+499,y+12,260,380)){
			flapDnMou = true;
			Core.setMouseCursor(Pic.mouFlapDn);
		}
		else if(fuelCut1.checkAndSetMouseFlag());
		else if(fuelCut2.checkAndSetMouseFlag());
		else if(fuelCut3.checkAndSetMouseFlag());
		else if(fuelCut4.checkAndSetMouseFlag());
		else if(stabTrCutout2.checkAndSetMouseFlag());
		else if(stabTrCutout3.checkAndSetMouseFlag());

		else if (PsxMouseMotion.getMouseFlag(x+562, y+433, 22, 44)){
			// Six zones in two rows; the middle column sends 5 or 10, the sum of both switches'
			// bits.
			stabApplyMou = 1;
			Core.setMouseCursor(Pic.mouHoldD);
		}
		else if (PsxMouseMotion.getMouseFlag(x+582, y+433, 42, 44)){
			stabApplyMou = 5;
			Core.setMouseCursor(Pic.mouHold);
		}
		else if (PsxMouseMotion.getMouseFlag(x+622, y+433, 22, 44)){
			stabApplyMou = 4;
			Core.setMouseCursor(Pic.mouHoldD);
		}
		else if (PsxMouseMotion.getMouseFlag(x+562, y+468, 22, 60)){
			stabApplyMou = 2;
			Core.setMouseCursor(Pic.mouHold);
		}
		else if (PsxMouseMotion.getMouseFlag(x+582, y+468, 42, 60)){
			stabApplyMou = 10;
			Core.setMouseCursor(Pic.mouHoldD);
		}
		else if (PsxMouseMotion.getMouseFlag(x+622, y+468, 22, 60)){
			stabApplyMou = 8;
			Core.setMouseCursor(Pic.mouHold);
		}
		
		else if (PsxMouseMotion.getMouseFlag(x-782, y+251, 99, 276)){
			parkBrkMou = true;
			Core.setMouseCursor(Pic.mouHold);
			}
		else return false;
		return true;
	}
	
	
	/**
	 * Routes a wheel step. With no lever under the mouse it goes to the speed brake, flap or
	 * cutout switches; with all four levers, to those allowed to move together; otherwise to each
	 * lever under the mouse. It returns false only when nothing took the step.
	 */
	static boolean mouseWheeler(int amount) {
		if(!lever1.mou && !lever2.mou && !lever3.mou && !lever4.mou){
			if(spdbrkMou) {
				int ex = Glob.qh[Glob.qSpdBrkLever].transfer(0, 'r', 0);
				// A positive step lowers the speed brake 3 per unit and goes straight to 0 below
				// 30; the 700 timer later drops a lever left below 30 to 0.
				int wanted = ex - ((amount) * 3);
				if(wanted < 30 && amount > 0) wanted = 0;
				spdbrkWheelerTimer = 700; 
				spdBrkInjectTimer = 400f;
				Glob.qh[Glob.qSpdBrkLever].transfer(wanted, 'w', 1);
				Core.setMouseCursor( isSbManuallyArmed() ? Pic.mouArmed : Pic.mouDragSpdBr);
				return true;
			}
			if(flapDnMou || flapUpMou) {
				Core.setMouseCursor(Pic.mouFlap);
				int ex = Glob.qh[Glob.qFlapLever].transfer(0, 'r', 0);
				// A positive step moves one notch up. The gates hold at notches 1 and 4 until the
				// lever has reached them: notch 1 is at -0.454 rad and notch 4 at 0.227, so from
				// notch 0 the wheel cannot pass 1 while the lever is still below -0.46.
				int nu = ex + ((amount>0) ? -1 : 1);
				// the gates at notches 1 and 4
				if(nu > 1 && actFlapLevRelRadAng < -0.46) nu = 1;
				else if(nu > 4 && actFlapLevRelRadAng < 0.22) nu = 4;
				else if(nu < 1 && actFlapLevRelRadAng > -0.45) nu = 1;
				else if(nu < 4 && actFlapLevRelRadAng > 0.23) nu = 4;
				Glob.qh[Glob.qFlapLever].transfer(nu, 'w', 1);
				return true;
			}
			if(stabTrCutout2.checkAndWheelGlobVar(amount)) return true;
			if(stabTrCutout3.checkAndWheelGlobVar(amount)) return true;
			return false;
		}
		// With all four under the mouse and none forward, all move if they share one forward mode
		// or none holds a forward mode; otherwise only those holding forward mode move. If any
		// lever is forward, only those forward or in forward mode move, so levers split across 0
		// do not travel together.
		if(lever1.mou && lever2.mou && lever3.mou && lever4.mou){
			if(lever1.exAng100 <= 0 && lever2.exAng100 <= 0 && lever3.exAng100 <= 0 && lever4.exAng100 <= 0
				&& lever1.mouHold > 0
				&& lever2.mouHold == lever1.mouHold
				&& lever3.mouHold == lever1.mouHold
				&& lever4.mouHold == lever1.mouHold){
				lever1.wheeler(amount);
				lever2.wheeler(amount);
				lever3.wheeler(amount);
				lever4.wheeler(amount);
			}
			else if(lever1.exAng100 <= 0 && lever2.exAng100 <= 0 && lever3.exAng100 <= 0 && lever4.exAng100 <= 0) {
				if(lever1.mouHold <= 0 && lever2.mouHold <= 0 && lever3.mouHold <= 0 && lever4.mouHold <= 0){
				lever1.wheeler(amount);
				lever2.wheeler(amount);  
				lever3.wheeler(amount);
				lever4.wheeler(amount);
				}
				else {
				// only the levers held in forward mode
				if(lever1.mouHold > 0) lever1.wheeler(amount);
				if(lever2.mouHold > 0) lever2.wheeler(amount);
				if(lever3.mouHold > 0) lever3.wheeler(amount);
				if(lever4.mouHold > 0) lever4.wheeler(amount);
				}
			}
			else {
			// only the levers in forward range or held in forward mode
			if(lever1.mouHold > 0 || lever1.exAng100 > 0) lever1.wheeler(amount);
			if(lever2.mouHold > 0 || lever2.exAng100 > 0) lever2.wheeler(amount);
			if(lever3.mouHold > 0 || lever3.exAng100 > 0) lever3.wheeler(amount);
			if(lever4.mouHold > 0 || lever4.exAng100 > 0) lever4.wheeler(amount);
			}			
		}
		else {
			if(lever1.mou) lever1.wheeler(amount);
			if(lever2.mou) lever2.wheeler(amount);  
			if(lever3.mou) lever3.wheeler(amount);
			if(lever4.mou) lever4.wheeler(amount);
		}	
		return true;
	}
	
	/**
	 * Called on mouse press; stores the drag start and the drag mode of the levers.
	 */
	static boolean dragStarters() {
		// Stores the drag start and each grabbed lever's mode from its current position; the speed
		// brake gets spdbrkHold, so its release can snap it to 0.
		int n;
		if(!lever1.mou && !lever2.mou && !lever3.mou && !lever4.mou){
			if(spdbrkMou) {
				spdbrkStartDrag = (int) (PsxMouseMotion.actMouY/PsxMouseMotion.offsZ);
				spdbrkHold = 1;
				return true;
			}
			return false;
		}
		n = (int) (PsxMouseMotion.actMouY/PsxMouseMotion.offsZ);
		if(lever1.mou) lever1.checkFwdMode(n);
		if(lever2.mou) lever2.checkFwdMode(n); 
		if(lever3.mou) lever3.checkFwdMode(n);
		if(lever4.mou) lever4.checkFwdMode(n);
		return true;
	}
	
	static void clickFlapUp(){
		// Refuses to pass a gated notch the lever has not yet reached; runDelta reads the written
		// notch back and moves the lever.
		int ex = Glob.qh[Glob.qFlapLever].transfer(0, 'r', 0);
		if((ex==1 && actFlapLevRelRadAng > -0.45) || (ex==4 && actFlapLevRelRadAng > 0.23)) return; // gated notch
		Glob.qh[Glob.qFlapLever].transfer(ex-1, 'w', 1);
	}

	static void clickFlapDn(){
		int ex = Glob.qh[Glob.qFlapLever].transfer(0, 'r', 0);
		if((ex==1 && actFlapLevRelRadAng < -0.46) || (ex==4 && actFlapLevRelRadAng < 0.22)) return; // gated notch
		Glob.qh[Glob.qFlapLever].transfer(ex+1, 'w', 1);
	}
	
	/**
	 * Returns true if a mouse click hit something of the stand.
	 */
	static boolean mouseClicker() {
		// Drag starts come first, then disconnect and TOGA, which OR the hovered bits into the
		// current pushed value so a second button can be added.
		if(dragStarters()) return true;
		if(mouDisco != 0) {
			Glob.qh[Glob.qThrustDisc].transfer(pushAllDisco | mouDisco, 'w', 1);
			return true;
			}
		else if(mouToga != 0) {
			Glob.qh[Glob.qThrustToga].transfer(pushToga | mouToga, 'w', 1);
			return true;
			}
		else if(flapUpMou){
			Core.setMouseCursor(Pic.mouFlapUp);
			clickFlapUp();
			return true;
		}
		else if(flapDnMou){
			Core.setMouseCursor(Pic.mouFlapDn);
			clickFlapDn();
			return true;
		}
		if(fuelCut1.clicker()) return true;
		else if(fuelCut2.clicker()) return true;
		else if(fuelCut3.clicker()) return true;
		else if(fuelCut4.clicker()) return true;
		else if(stabTrCutout2.checkAndClickGlobVar()) return true;
		else if(stabTrCutout3.checkAndClickGlobVar()) return true;
		else if(stabApplyMou != 0) {
			// The alternate trim switch stays at the sent value until the mouse is released.
			stabApplyHold = true;
			Glob.qh[Glob.qStabTrimAltn].transfer(stabApplyMou, 'w', 1);
			return true;
		}
		else if(parkBrkMou) {
			parkBrakeHold = true;
			Glob.qh[Glob.qParkBrkLev].transfer(1, 'w', 1);
			return true;
		}
		return false;
	}
	
	/**
	 * Sets the drag start of all levers to the current mouse position.
	 */
	static void resetDraggers(){
		// All drag starts, speed brake included, are moved to the current mouse y, so the next
		// drag step moves nothing from earlier positions.
		int i = (int) (PsxMouseMotion.actMouY/PsxMouseMotion.offsZ);
		lever1.startDrag = i;
		lever2.startDrag = i;
		lever3.startDrag = i;
		lever4.startDrag = i;
		spdbrkStartDrag = i;
	}

	/**
	 * Moves the levers under the mouse while dragging.
	 */
	static void mouseDragger() {
		int n;
		// A speed brake drag moves 1 per unit of mouse y, with downward movement increasing the
		// angle; an upward move below 30 jumps to 0.
		if(!lever1.mou && !lever2.mou && !lever3.mou && !lever4.mou){
			if(spdbrkMou) {
				n = (int) (PsxMouseMotion.actMouY/PsxMouseMotion.offsZ);
				int ex = Glob.qh[Glob.qSpdBrkLever].transfer(0, 'r', 0);
				int diff = spdbrkStartDrag - n;
				int wanted = ex - diff;
				if(wanted < 30 && diff > 0) wanted = 0;
				Glob.qh[Glob.qSpdBrkLever].transfer(wanted, 'w', 1);
				spdBrkInjectTimer = 150f;
				spdbrkStartDrag = n;
			}
			return;
		}
		n = (int) (PsxMouseMotion.actMouY/PsxMouseMotion.offsZ);
		// Same grouping rules as mouseWheeler, except that the first case needs only equal modes,
		// not a forward mode.
		if(lever1.mou && lever2.mou && lever3.mou && lever4.mou){
			if(lever1.exAng100 <= 0 && lever2.exAng100 <= 0 && lever3.exAng100 <= 0 && lever4.exAng100 <= 0
				&& lever2.mouHold == lever1.mouHold
				&& lever3.mouHold == lever1.mouHold
				&& lever4.mouHold == lever1.mouHold){
				lever1.dragger(n);
				lever2.dragger(n);
				lever3.dragger(n);
				lever4.dragger(n);
			}
			else if(lever1.exAng100 <= 0 && lever2.exAng100 <= 0 && lever3.exAng100 <= 0 && lever4.exAng100 <= 0) {
				if(lever1.mouHold <= 0 && lever2.mouHold <= 0 && lever3.mouHold <= 0 && lever4.mouHold <= 0) {
				lever1.dragger(n);
				lever2.dragger(n);
				lever3.dragger(n);
				lever4.dragger(n);
				}
				else {
				// only the levers held in forward mode
				if(lever1.mouHold > 0) lever1.dragger(n);
				if(lever2.mouHold > 0) lever2.dragger(n);
				if(lever3.mouHold > 0) lever3.dragger(n);
				if(lever4.mouHold > 0) lever4.dragger(n);
				}
			}
			else {
			// only the levers in forward range or held in forward mode
			if(lever1.mouHold > 0 || lever1.exAng100 > 0) lever1.dragger(n);
			if(lever2.mouHold > 0 || lever2.exAng100 > 0) lever2.dragger(n);
			if(lever3.mouHold > 0 || lever3.exAng100 > 0) lever3.dragger(n);
			if(lever4.mouHold > 0 || lever4.exAng100 > 0) lever4.dragger(n);
			}			
		}
		else {
			if(lever1.mou) lever1.dragger(n);
			if(lever2.mou) lever2.dragger(n);
			if(lever3.mou) lever3.dragger(n);
			if(lever4.mou) lever4.dragger(n);
		}
	}
	
	/**
	 * Plays once per arrival, when the lever is within 1° of the target and flapAudioTimer has run
	 * out. Notches 1 and 4 get the other sound, and the timer then blocks repeats for 500 units.
	 */
	static void playFlapSound(){
		if(Math.abs(actFlapLevRelRadAng - targFlapLevRelRadAng) < 0.0174532925f && flapAudioTimer <= 0){ // < 1°
			Sound.cachePlay((flapTargNotch != 1 && flapTargNotch != 4) ? Sound.flapB : Sound.flapA, 0.04f);
			flapAudioTimer = 500;
		}
		
	}
	
	
	/**
	  Applies the held throttle keys
	 */
	static void keyHolder(){
		
		// Single levers
		if(fast1up) bridge1.changeFwd(33); else if(slow1up) bridge1.changeFwd(3);
		// For each lever a fast key overrides a slow one in the same direction, and up and down
		// may both apply in one call; changeFwd leaves levers in reverse alone.
		if(fast1dn) bridge1.changeFwd(-33); else if(slow1dn) bridge1.changeFwd(-3);  
		if(fast2up) bridge2.changeFwd(33); else if(slow2up) bridge2.changeFwd(3);
		if(fast2dn) bridge2.changeFwd(-33); else if(slow2dn) bridge2.changeFwd(-3);  
		if(fast3up) bridge3.changeFwd(33); else if(slow3up) bridge3.changeFwd(3);
		if(fast3dn) bridge3.changeFwd(-33); else if(slow3dn) bridge3.changeFwd(-3);  
		if(fast4up) bridge4.changeFwd(33); else if(slow4up) bridge4.changeFwd(3);
		if(fast4dn) bridge4.changeFwd(-33); else if(slow4dn) bridge4.changeFwd(-3);  
		// All levers
		if(fastAllUp) {
			// All-lever keys use the humanized step when the preference is on, so the four levers
			// drift slightly apart.
			if(Preferences.thrHuman != 0){
				bridge1.changeFwdHumanized(33);
				bridge2.changeFwdHumanized(33);
				bridge3.changeFwdHumanized(33);
				bridge4.changeFwdHumanized(33);
			}
			else {
				bridge1.changeFwd(33);
				bridge2.changeFwd(33);
				bridge3.changeFwd(33);
				bridge4.changeFwd(33);
			}
		}
		else if(slowAllUp) {
			if(Preferences.thrHuman != 0){
				bridge1.changeFwdHumanized(3);
				bridge2.changeFwdHumanized(3);
				bridge3.changeFwdHumanized(3);
				bridge4.changeFwdHumanized(3);
			}
			else {
				bridge1.changeFwd(3);
				bridge2.changeFwd(3);
				bridge3.changeFwd(3);
				bridge4.changeFwd(3);
			}
		}
		// Down keys are checked independently of up keys. At 33 per call, full travel of 5000
		// takes about 152 calls.
		if(fastAllDn) {
			if(Preferences.thrHuman != 0){
				bridge1.changeFwdHumanized(-33);
				bridge2.changeFwdHumanized(-33);
				bridge3.changeFwdHumanized(-33);
				bridge4.changeFwdHumanized(-33);
			}
			else {
				bridge1.changeFwd(-33);
				bridge2.changeFwd(-33);
				bridge3.changeFwd(-33);
				bridge4.changeFwd(-33);
			}
		}
		else if(slowAllDn) {
			if(Preferences.thrHuman != 0){
				bridge1.changeFwdHumanized(-3);
				bridge2.changeFwdHumanized(-3);
				bridge3.changeFwdHumanized(-3);
				bridge4.changeFwdHumanized(-3);
			}
			else {
				bridge1.changeFwd(-3);
				bridge2.changeFwd(-3);
				bridge3.changeFwd(-3);
				bridge4.changeFwd(-3);
			}
		}
	}
}
