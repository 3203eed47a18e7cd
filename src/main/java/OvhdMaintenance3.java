/*
 * Draws and drives an overhead maintenance panel: seven guarded field and split-breaker toggles, a
 * towing power switch, eight indicator lights, two EEC maintenance toggles with two channel
 * switches shown only when Option.engineModel is 2, and a cargo air selector shown unless
 * Option.hasNoCargo(). init must run first, because it creates every control at x, y plus fixed
 * offsets and builds the two static paths. Each frame, runDelta advances the controls and reads
 * changed global variables, folding the number of changes into anyUpd and singleUpd. drawIt reads
 * those two flags to decide whether to repaint, and whether to clip to one control. mouseWatcher
 * resets and then sets the hover flags that mouseWheeler and mouseClicker consult, so it must run
 * before them in the same frame.
 */
import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

/**
 * Overhead maintenance panel.
 * Is threefold: Field switches;
 * EEC controls;
 * Cargo controls. 
 */
class OvhdMaintenance3 {

	// static DeltaTime
	private static DeltaTime deltaTime = new DeltaTime();
	/**
	 * Time step from deltaTime, refreshed at the start of every runDelta and handed to each
	 * control's runDelta; it holds 1f until the first call.
	 */
	private static float delta = 1f;
	
	/**
	 * Panel position (upper left corner).
	 */
	static int
		x, y,
		frameSkip;

	/**
	 * Built in init in panel-local, unscaled pixels and stroked by drawIt only after it has
	 * translated to x, y.
	 */
	private static GeneralPath
		pRotaryScale = new GeneralPath(),
		pEecHeader   = new GeneralPath();
	
	// instances
	private static BigGuardedToggle
		fieldGen1,
		fieldGen2,
		fieldGen3,
		fieldGen4,
		fieldApu1,
		fieldApu2,
		splitSysBr;

	/**
	 * Unlike the other toggles, these two have package visibility, so code outside this class can
	 * reach them.
	 */
	static BigGuardedToggle
		eecMaint1,
		eecMaint2;
	
	/**
	 * Drawn, run and hit-tested only when Option.hasNoCargo() is false.
	 */
	private static BigSelector
		selCargoAir;

	private static BigLight
		ltFieldGen1,
		ltFieldGen2,
		ltFieldGen3,
		ltFieldGen4,
		ltFieldApu1,
		ltFieldApu2,
		ltSsbOpen,
		ltTowOnBat;
	
	// booleans
	private static boolean
		anyUpd,
		singleUpd;
	
	/**
	 * towPowMou is the hover flag set by mouseWatcher; towPowUpd is set by runDelta only in a
	 * frame where the tow power variable changed, and it makes drawIt clip to the switch.
	 */
	private static boolean
		towPowMou,
		towPowUpd;
	/**
	 * Last value read from Glob.qTowPower; any nonzero value is passed to ElecDistrib.setTowSw as
	 * true, while the drawn switch position tests for exactly 1.
	 */
	private static int
		towPow;
	/**
	 * Hover flags and per-frame change flags for the two EEC channel switches; each Upd flag
	 * selects a fixed clip rectangle in drawIt.
	 */
	private static boolean
		eecChanMou1,
		eecChanUpd1,
		eecChanMou2,
		eecChanUpd2;
	/**
	 * Channel positions read from the global variables; 0 picks one of the two switch pictures,
	 * and which one depends on Option.lightsOnUp.
	 */
	private static int
		eecChan1,
		eecChan2;
	
	/**
	 * TOW ONBAT lamp, powered directly by the hot battery bus.
	 */
	static class BigTowLight extends BigLight {

		/**
		 * Passes every argument through unchanged; only the drawing differs from BigLight.
		 */
		BigTowLight(int nx, int ny, int pl, XString xStr,
				int col, int gIdx, MasterDimAndTest.IndLtPower md) {
			super(nx, ny, pl, xStr, col, gIdx, md);
		}

		@Override
		void drawIt(Graphics2D g) {
			// Nothing is drawn when both bits of mask 6 are set, when the hot battery bus carries
			// no voltage, or when neither bit of mask 0x2001 is set.
			if ((bitsBulbs & 6) == 6
				|| !(Elec.busHotBatMnK1.outVolt > 0f)
				|| (bitsBulbs & 0x2001) == 0) {
				return;
			}
	
			// enter translated coordinates temporarily
			AffineTransform noTrans = new AffineTransform();
			// The freshly allocated transform is replaced by the current one, which is kept so the
			// translation can be undone at the end.
			noTrans = g.getTransform();
			g.translate(x, y);
			
			float stroke = 60f;
			// Glow alpha is zeroed, and the shine images below are composited with this alpha.
			alphaGlow = 0f;
				
			// color
			int col = (int)(Elec.busHotBatMnK1.outVolt
					* (13400f
						/ (Lights.windowBrtness + 1500f)));
							
			// dimmed
			if ((bitsBulbs & 6) != 0) {
				// The compound assignment truncates back to int, so a dimmed 250 becomes 150.
				col *= 0.6f;
			}				
			
			// Clamped to 0..255 because both the stroke width and the colour channels below are
			// derived from it.
			if (col > 255) {
				col = 255;
			} else if (col < 0) {
				col = 0;
			}
			
			// bright color widens the stroke
			if (col > 155) {
				// At col 255 this gives 60 + 100 * 0.2, a stroke width of 80.
				stroke = 60f + (col - 155) * 0.2f;
			}
			
			// Each channel is scaled separately, so at col 100 red is 250, green 200 and blue 150;
			// above col 102, red saturates first.
			int
				re = (int)(col * 2.5f),
				gr = col * 2,
				bl = (int)(col * 1.5f);
			
			if (re > 255) {
				re = 255;
			}
			if (gr > 255) {
				gr = 255;
			}
			if (bl > 255) {
				bl = 255;
			}
			setIndCol(g, re, gr, col, col);
			
			// draw
			int yOffs = 11;
			if (Elec.busHotBatMnK1.outVolt > 0f) {
				g.setStroke(new BasicStroke(stroke, BasicStroke.CAP_ROUND,
						BasicStroke.JOIN_ROUND));
				g.setComposite(AlphaComposite.getInstance(
						AlphaComposite.SRC_OVER, alphaGlow));
				// A lamp with a second word writes it at y 19 and raises the first word from y 11
				// to y 4; a single word stays at y 11.
				if (word.s2 != null) {
					// shining image
					Pic.draw(g, word.shineImg, 12, 0);
						
					// word uses text color
					g.setComposite(AlphaComposite.getInstance(
							AlphaComposite.SRC_OVER, 1f));
					Core.panelFont.writeWord(g, word.s2, word.x2,
							19f, 0.03f, 120f);
					yOffs = 4;
				} else {
					// shining image
					Pic.draw(g, word.shineImg, 12, 0);
						
					// word uses text color
					g.setComposite(AlphaComposite.getInstance(
							AlphaComposite.SRC_OVER, 1f));
				}
				Core.panelFont.writeWord(g, word.s1, word.x1,
						yOffs, 0.03f, 120f);
			}
			// restore universal transform
			g.setTransform(noTrans);
		}
	}

	/**
	 * Defines panel global positions, shapes, colors and texts.
	 * @param ix  panel x position
	 * @param iy  panel y position
	 */
	static void init(int ix, int iy) {
		// Stored before any control is created, because every constructor below takes absolute
		// coordinates built from x and y.
		x = ix;
		y = iy;

		// instances
		selCargoAir = new BigSelector(x + 233, y + 1243, Glob.qCargoCondAirSel, 3,
				BigSelector.DIAL_6_45, -135, BigSelector.PUSH_6A,
				BleedAir.seCargoFlowNonpax);
		
		// Toggles receive absolute screen coordinates, whereas the paths and captions are drawn in
		// panel-local coordinates under a translation.
		fieldGen1 = new BigGuardedToggle(x + 61, y + 70,
				3, 5, 0, Glob.qFieldGen1, ElecControls.seHitFieldE1);
		fieldGen2 = new BigGuardedToggle(x + 171, y + 70,
				3, 5, 0, Glob.qFieldGen2, ElecControls.seHitFieldE2);
		fieldGen3 = new BigGuardedToggle(x + 321, y + 70,
				3, 5, 0, Glob.qFieldGen3, ElecControls.seHitFieldE3);
		fieldGen4 = new BigGuardedToggle(x + 431, y + 70,
				3, 5, 0, Glob.qFieldGen4, ElecControls.seHitFieldE4);
		fieldApu1 = new BigGuardedToggle(x + 114, y + 304,
				3, 5, 0, Glob.qFieldApu1, ElecControls.seHitFieldA1);
		fieldApu2 = new BigGuardedToggle(x + 246, y + 304,
				3, 5, 0, Glob.qFieldApu2, ElecControls.seHitFieldA2);
		splitSysBr = new BigGuardedToggle(x + 376, y + 304,
				3, 5, 0, Glob.qSplitSysBr, ElecControls.seHitSsb);

		// FIELD OFF lights of the field switches
		ltFieldGen1 = new BigLight(x + 50, y + 225, 4, BigLight.WORD_FIELDOFF,
				1, Glob.qiFieldLtGen1, MasterDimAndTest.dimRelayK2b);
		ltFieldGen2 = new BigLight(x + 160, y + 225, 4, BigLight.WORD_FIELDOFF,
				1, Glob.qiFieldLtGen2, MasterDimAndTest.dimRelayK2b);
		ltFieldGen3 = new BigLight(x + 310, y + 225, 4, BigLight.WORD_FIELDOFF,
				1, Glob.qiFieldLtGen3, MasterDimAndTest.dimRelayK2b);
		ltFieldGen4 = new BigLight(x + 420, y + 225, 4, BigLight.WORD_FIELDOFF,
				1, Glob.qiFieldLtGen4, MasterDimAndTest.dimRelayK2b);
		ltFieldApu1 = new BigLight(x + 104, y + 459, 4, BigLight.WORD_FIELDOFF,
				1, Glob.qiFieldLtApu1, MasterDimAndTest.dimRelayK2b);
		ltFieldApu2 = new BigLight(x + 236, y + 459, 4, BigLight.WORD_FIELDOFF,
				1, Glob.qiFieldLtApu2, MasterDimAndTest.dimRelayK2b);
		ltSsbOpen = new BigLight(x + 366, y + 459, 4, BigLight.WORD_OPEN,
				1, Glob.qiSsbOpenLt, MasterDimAndTest.dimRelayK2b);
		// This lamp is a BigTowLight fed by directTowBatLt instead of dimRelayK2b, so it is lit
		// from the hot battery bus, and runDelta watches its own update flag separately.
		ltTowOnBat = new BigTowLight(x + 390, y + 597, 4, BigLight.WORD_ONBAT,
				1, Glob.qiTowOnBatLt, MasterDimAndTest.directTowBatLt);
		
		// EEC maintenance power toggles
		eecMaint1 = new BigGuardedToggle(x + 100, y + 820, 3, 2, 0,
				Glob.qEecMaint1, EngineEec.eec1.seTestSw);
		eecMaint2 = new BigGuardedToggle(x + 331, y + 820, 3, 2, 0,
				Glob.qEecMaint2, EngineEec.eec2.seTestSw);

		// cargo air selector scale
		pRotaryScale.reset();
		// The path was reset just above, so calling init again does not append duplicate ticks and
		// arcs.
		pRotaryScale.moveTo(284f, 1208f);
		pRotaryScale.lineTo(284f, 1219f);
		pRotaryScale.moveTo(329f, 1229f);
		pRotaryScale.lineTo(322f, 1236f);
		pRotaryScale.moveTo(239f, 1229f);
		pRotaryScale.lineTo(246f, 1236f);
		pRotaryScale.moveTo(246f, 1312f);
		pRotaryScale.lineTo(239f, 1319f);
		pRotaryScale.moveTo(219f, 1274f);
		pRotaryScale.lineTo(230f, 1274f);
		pRotaryScale.moveTo(349f, 1274f);
		pRotaryScale.lineTo(338f, 1274f);
		pRotaryScale.moveTo(216f, 1206f);
		pRotaryScale.lineTo(211f, 1201f);
		pRotaryScale.quadTo(188f, 1215f, 178f, 1242f);
		pRotaryScale.moveTo(216f, 1342f);
		pRotaryScale.lineTo(211f, 1347f);
		pRotaryScale.quadTo(169f, 1315f, 174f, 1264f);
		pRotaryScale.moveTo(352f, 1206f);
		pRotaryScale.lineTo(357f, 1201f);
		pRotaryScale.quadTo(380f, 1215f, 390f, 1242f);
		pRotaryScale.moveTo(384f, 1274f);
		pRotaryScale.lineTo(393f, 1274f);
		pRotaryScale.lineTo(393f, 1264f);
		
		// headers of EEC maintenance toggles
		pEecHeader.reset();
		// Four bracket-shaped lines around the ENG 1 and ENG 2 captions, stroked only when
		// engineModel is 2.
		pEecHeader.moveTo(60f, 784f);
		pEecHeader.lineTo(66f, 778f);
		pEecHeader.lineTo(136f, 778f);
		pEecHeader.moveTo(188f, 778f);
		pEecHeader.lineTo(258f, 778f);
		pEecHeader.lineTo(264f, 784f);
		pEecHeader.moveTo(290f, 784f);
		pEecHeader.lineTo(296f, 778f);
		pEecHeader.lineTo(366f, 778f);
		pEecHeader.moveTo(417f, 778f);
		pEecHeader.lineTo(487f, 778f);
		pEecHeader.lineTo(493f, 784f);
	}
	

	/**
	 * Updates guarded toggle orientations.
	 */
	static void setGuardedToggleOrientation() {
		// The same flag also flips the captions, the EEC channel and tow switch pictures in
		// drawIt, and the wheel direction in mouseWheeler.
		boolean b = Option.lightsOnUp == 1;
		fieldGen1.setMirrored(b);
		fieldGen2.setMirrored(b);
		fieldGen3.setMirrored(b);
		fieldGen4.setMirrored(b);
		fieldApu1.setMirrored(b);
		fieldApu2.setMirrored(b);
		splitSysBr.setMirrored(b);
		eecMaint1.setMirrored(b);
		eecMaint2.setMirrored(b);
	}

	/**
	 * Draws the overhead maintenance panel.
	 * Affine transformation according to x, y system offset and 200 % scale.
	 */
	static void drawIt(Graphics2D g, boolean updAll) {
		
		AffineTransform noTrans;
			
		// Repaints only when a full update is forced, runDelta found a change, or Lights.updOvhd
		// is set, and only if the panel rectangle with a 10-pixel margin meets the current clip.
		if ((updAll || anyUpd
				|| Lights.updOvhd) && g.hitClip(x - 10, y - 10, 588, 1422)) {

			// With exactly one change and no full update, the clip shrinks to that control; the
			// chain checks controls in a fixed order and stops at the first one that reports and
			// sets its clip, and if none does, the existing clip is used.
			if (!updAll && !Lights.updOvhd && singleUpd) {
				if (towPowUpd) {
					g.clipRect(x + 245, y + 537, 79, 100);
				} else if (eecChanUpd1) {
					g.clipRect(x + 194, y + 810, 73, 122);
				} else if (eecChanUpd2) {
					g.clipRect(x + 425, y + 810, 73, 122);
				} else {
					if (fieldGen1.checkUpdAndSetClip(g)
							|| fieldGen2.checkUpdAndSetClip(g)
							|| fieldGen3.checkUpdAndSetClip(g)
							|| fieldGen4.checkUpdAndSetClip(g)
							|| fieldApu1.checkUpdAndSetClip(g)
							|| fieldApu2.checkUpdAndSetClip(g)
							|| splitSysBr.checkUpdAndSetClip(g)
							|| eecMaint1.checkUpdAndSetClip(g)
							|| eecMaint2.checkUpdAndSetClip(g)
							|| selCargoAir.checkUpdAndSetClip(g)
							|| ltFieldGen1.setLightClip(g)
							|| ltFieldGen2.setLightClip(g)
							|| ltFieldGen3.setLightClip(g)
							|| ltFieldGen4.setLightClip(g)
							|| ltFieldApu1.setLightClip(g)
							|| ltFieldApu2.setLightClip(g)
							|| ltSsbOpen.setLightClip(g)
							|| ltTowOnBat.setLightClip(g)) {
						// load found clip
					}
				}
			}			
			
			// enter translated coordinates temporarily
			noTrans = new AffineTransform();
			// The saved transform is restored twice: after the background and after the panel
			// shadow.
			noTrans = g.getTransform();
			g.translate(x, y);
			// Backgrounds are stored at half size, so picture offsets 350 and 523 land 700 and
			// 1046 pixels below y.
			g.scale(2.0, 2.0);
			
			Pic.draw(g, Pic.maint3top, 0, 0);
			Pic.draw(g, Option.engineModel == 2 ? Pic.maint3rb1 : Pic.maint3rb0,
					0, 350);
			Pic.draw(g, Option.hasNoCargo() ? Pic.maint3cargo0 : Pic.maint3cargo1,
					0, 523);
		
			// restore universal transform
			g.setTransform(noTrans);
			
			// Drawn after the transform is restored, because the toggles carry absolute
			// coordinates.
			fieldGen1.drawIt(g);
			fieldGen2.drawIt(g);
			fieldGen3.drawIt(g);
			fieldGen4.drawIt(g);
			fieldApu1.drawIt(g);
			fieldApu2.drawIt(g);
			splitSysBr.drawIt(g);
			
			// a gauge "shading" color
			g.setColor(new Color(0xB4, 0xAA, 0xA0));
			
			if (!Option.hasNoCargo()) {
				selCargoAir.drawBody(g);
				selCargoAir.drawMarker(g);
			}
			
			// In both branches the graphics context is translated to x, y, so all later captions,
			// paths and lines use panel-local coordinates until the transform is restored.
			if (Option.engineModel == 2) {
				eecMaint1.drawIt(g);
				eecMaint2.drawIt(g);
				
				// two-position switches for EEC channel selection
				g.translate(x, y);
				// With lights-on-up, channel value 0 shows the down picture; otherwise value 0
				// shows the up picture, matching the mirrored toggles.
				if (Option.lightsOnUp == 1) {
					Pic.draw(g, eecChan1 == 0 ? Pic.paxInfoSwDn
							: Pic.paxInfoSwUp, 194, 810);
					Pic.draw(g, eecChan2 == 0 ? Pic.paxInfoSwDn
							: Pic.paxInfoSwUp, 425, 810);
				} else {
					Pic.draw(g, eecChan1 == 0 ? Pic.paxInfoSwUp
							: Pic.paxInfoSwDn, 194, 810);
					Pic.draw(g, eecChan2 == 0 ? Pic.paxInfoSwUp
							: Pic.paxInfoSwDn, 425, 810);
				}
				
			} else {
				g.translate(x, y);
			}
			
			// This thin stroke is used only by pEecHeader; both branches below switch to the
			// 50-unit caption stroke.
			g.setStroke(new BasicStroke(4f, BasicStroke.CAP_BUTT,
					BasicStroke.JOIN_ROUND));

			// captions at 50 strokes
			
			if (Option.engineModel == 2) {
				g.draw(pEecHeader);
				// captions at 50 strokes
				g.setStroke(new BasicStroke(50f, BasicStroke.CAP_ROUND,
						BasicStroke.JOIN_ROUND));
				Core.panelFont.writeWord(g, "EEC MAINT", 242f, 759f,
						0.03f);
				Core.panelFont.writeWord(g, "ENG 1", 142f, 773f,
						0.03f);
				Core.panelFont.writeWord(g, "ENG 2", 371f, 773f,
						0.03f);
				Core.panelFont.writeWord(g, "POWER", 118f, 797f,
						0.03f);
				Core.panelFont.writeWord(g, "CH SEL", 207f, 797f,
						0.03f);
				Core.panelFont.writeWord(g, "POWER", 347f, 797f,
						0.03f);
				Core.panelFont.writeWord(g, "CH SEL", 436f, 797f,
						0.03f);
				// NORM and TEST, and NORM and CH B, swap vertical positions with the orientation
				// flag, so the captions stay beside the matching switch position.
				if (Option.lightsOnUp == 1) {
					Core.panelFont.writeWord(g, "NORM", 54f, 940f,
							0.03f);
					Core.panelFont.writeWord(g, "TEST", 66f, 872f,
							0.03f);
					Core.panelFont.writeWord(g, "NORM", 285f, 940f,
							0.03f);
					Core.panelFont.writeWord(g, "TEST", 297f, 872f,
							0.03f);
					Core.panelFont.writeWord(g, "NORM", 210f, 919f,
							0.03f);
					Core.panelFont.writeWord(g, "CH B", 216f, 830f,
							0.03f);
					Core.panelFont.writeWord(g, "NORM", 440f, 919f,
							0.03f);
					Core.panelFont.writeWord(g, "CH B", 446f, 830f,
							0.03f);
				} else {
					Core.panelFont.writeWord(g, "NORM", 54f, 843f,
							0.03f);
					Core.panelFont.writeWord(g, "TEST", 66f, 911f,
							0.03f);
					Core.panelFont.writeWord(g, "NORM", 285f, 843f,
							0.03f);
					Core.panelFont.writeWord(g, "TEST", 297f, 911f,
							0.03f);
					Core.panelFont.writeWord(g, "NORM", 210f, 830f,
							0.03f);
					Core.panelFont.writeWord(g, "CH B", 216f, 919f,
							0.03f);
					Core.panelFont.writeWord(g, "NORM", 440f, 830f,
							0.03f);
					Core.panelFont.writeWord(g, "CH B", 446f, 919f,
							0.03f);
				}
			} else {
				g.setStroke(new BasicStroke(50f, BasicStroke.CAP_ROUND,
						BasicStroke.JOIN_ROUND));
			}
			
			// Drawn with the 50-unit stroke that both branches above set.
			Core.panelFont.writeWord(g, "GEN FIELD MAN RESET", 207f, 17f,
					0.03f);
			
			Core.panelFont.writeWord(g, "1", 94f, 40f,
					0.03f);
			Core.panelFont.writeWord(g, "2", 207f, 40f,
					0.03f);
			Core.panelFont.writeWord(g, "3", 356f, 40f,
					0.03f);
			Core.panelFont.writeWord(g, "4", 466f, 40f,
					0.03f);
			Core.panelFont.writeWord(g, "SPLIT SYSTEM", 366f, 275f,
					0.03f);
			Core.panelFont.writeWord(g, "BREAKER", 386f, 291f,
					0.03f);
			Core.panelFont.writeWord(g, "APU", 206f, 291f,
					0.03f);
			Core.panelFont.writeWord(g, "1", 148f, 291f,
					0.03f);
			Core.panelFont.writeWord(g, "2", 281f, 291f,
					0.03f);
			
			// TOWING POWER switch
			if (Option.lightsOnUp == 1) {
				// on battery is up
				Pic.draw(g, towPow != 1 ? Pic.towSwDn : Pic.towSwUp,
						255, 537);
				Core.panelFont.writeWord(g, "BATTERY", 258f, 542f,
						0.03f);
				Core.panelFont.writeWord(g, "OFF", 273f, 622f,
						0.03f);
			} else {
				// on battery is down
				Pic.draw(g, towPow == 1 ? Pic.towSwDn : Pic.towSwUp,
						255, 537);
				Core.panelFont.writeWord(g, "OFF", 273f, 542f,
						0.03f);
				Core.panelFont.writeWord(g, "BATTERY", 258f, 622f,
						0.03f);
			}
			Core.panelFont.writeWord(g, "TOWING POWER", 229f, 526f,
					0.03f);
			// cargo labels, uses a 20 pixels translation
			if (!Option.hasNoCargo()) {
				// The cargo captions and scale are shifted 20 pixels down, so a scale tick defined
				// at 1208 is drawn at 1228; the shift is undone before the later lines.
				g.translate(0, 20);
				// cargo labels at 50 strokes
				Core.panelFont.writeWord(g, "LOWER LOBE", 240f, 1145f,
						0.03f);
				Core.panelFont.writeWord(g, "CARGO COND AIR", 219f, 1159f,
						0.03f);
				Core.panelFont.writeWord(g, "FLOW RATE", 243f, 1173f,
						0.03f);
				Core.panelFont.writeWord(g, "OFF", 271f, 1193f,
						0.03f);
				Core.panelFont.writeWord(g, "FWD", 213f, 1213f,
						0.03f);
				Core.panelFont.writeWord(g, "FWD", 327f, 1213f,
						0.03f);
				Core.panelFont.writeWord(g, "AFT", 190f, 1269f,
						0.03f);
				Core.panelFont.writeWord(g, "AFT", 354f, 1269f,
						0.03f);
				Core.panelFont.writeWord(g, "BOTH", 212f, 1325f,
						0.03f);
				Core.panelFont.writeWord(g, "LOW", 162f, 1248f,
						0.03f);
				Core.panelFont.writeWord(g, "HIGH", 378f, 1248f,
						0.03f);
				// Thin strokes
				g.setStroke(new BasicStroke(3f, BasicStroke.CAP_ROUND,
						BasicStroke.JOIN_ROUND));
				g.draw(pRotaryScale);
				// revert the cargo translation
				g.translate(0, -20);
			} else {
				// Sets the same thin stroke as the cargo branch, so the APU lines below look the
				// same either way.
				g.setStroke(new BasicStroke(3f, BasicStroke.CAP_ROUND,
						BasicStroke.JOIN_ROUND));
			}
			// lines beside APU label
			g.drawLine(164, 296, 197, 296);
			g.drawLine(240, 296, 273, 296);

			// panel shadow overlay
			g.setColor(Lights.maintShadowCol);
			// The shadow covers the whole panel in local coordinates, so everything drawn before
			// it is darkened.
			g.fillRect(-2, -2, 572, 1406);
			
			// restore universal transform
			g.setTransform(noTrans);
			
			// draw lights through panel shadow
			ltFieldGen1.drawIt(g);
			// The lights are drawn after the shadow and after the transform is restored, so they
			// are not darkened and they use their absolute positions.
			ltFieldGen2.drawIt(g);
			ltFieldGen3.drawIt(g);
			ltFieldGen4.drawIt(g);
			ltFieldApu1.drawIt(g);
			ltFieldApu2.drawIt(g);
			ltSsbOpen.drawIt(g);
			ltTowOnBat.drawIt(g);
		
			// restore main clip
			g.setClip(Core.visuals.mainClip);
			
		}
	}
	
	/**
	 * Updates switch states and sets redraw flags.
	 */
	static void runDelta() {

		// update DeltaTime
		delta = deltaTime.nextDeltaTime();
		
		// delta is refreshed even while paused; a paused return leaves anyUpd and singleUpd at
		// their previous values.
		if (Core.isPaused()) {
			return;
		}
		
		// Counts the controls and lights that changed this frame; it feeds singleUpd and anyUpd at
		// the end.
		int updAmount = 0;
		
		// cargo selector
		if (!Option.hasNoCargo()) {
			if (selCargoAir.runDelta(delta)) {
				++updAmount;
			}
		} else {
			// Without cargo, the selector is not run and its update flag is cleared instead.
			selCargoAir.upd = false;
		}

		if (fieldGen1.runDelta(delta)) {
			++updAmount;
		}
		if (fieldGen2.runDelta(delta)) {
			++updAmount;
		}
		if (fieldGen3.runDelta(delta)) {
			++updAmount;
		}
		if (fieldGen4.runDelta(delta)) {
			++updAmount;
		}
		if (fieldApu1.runDelta(delta)) {
			++updAmount;
		}
		if (fieldApu2.runDelta(delta)) {
			++updAmount;
		}
		if (splitSysBr.runDelta(delta)) {
			++updAmount;
		}
		
		// Cleared every frame before the global variables are read.
		eecChanUpd1 = false;
		eecChanUpd2 = false;

		if (Option.engineModel == 2) {
			
			// A changed variable is read back with transfer, then a toggle sound plays and the
			// change counts as one update.
			if (Glob.qh[Glob.qEecChan1].isUpdated()) {
				eecChan1 = Glob.qh[Glob.qEecChan1].transfer(0, 'r', 0);
				Sound.togBigPlay();
				++updAmount;
			}
			
			if (Glob.qh[Glob.qEecChan2].isUpdated()) {
				eecChan2 = Glob.qh[Glob.qEecChan2].transfer(0, 'r', 0);
				Sound.togBigPlay();
				++updAmount;
			}
			
			if (eecMaint1.runDelta(delta)) {
				++updAmount;
			}
			if (eecMaint2.runDelta(delta)) {
				++updAmount;
			}
		} else {
			// On other engine models, the EEC toggles are not run and their update flags are
			// cleared.
			eecMaint1.upd = false;
			eecMaint2.upd = false;
		}
		
		towPowUpd = false;
		// A tow power change also goes to ElecDistrib, with nonzero meaning on, and sets towPowUpd
		// so drawIt clips to this switch.
		if (Glob.qh[Glob.qTowPower].isUpdated()) {
			towPow = Glob.qh[Glob.qTowPower].transfer(0, 'r', 0);
			ElecDistrib.setTowSw(towPow != 0);
			Sound.togSmaPlay();
			towPowUpd = true;
			++updAmount;
		}
		
		// Each light that reports an update counts like a control.
		if (ltFieldGen1.isUpd()) {
			++updAmount;
		}
		if (ltFieldGen2.isUpd()) {
			++updAmount;
		}
		if (ltFieldGen3.isUpd()) {
			++updAmount;
		}
		if (ltFieldGen4.isUpd()) {
			++updAmount;
		}
		if (ltFieldApu1.isUpd()) {
			++updAmount;
		}
		if (ltFieldApu2.isUpd()) {
			++updAmount;
		}
		if (ltSsbOpen.isUpd()) {
			++updAmount;
		}
		if (ltTowOnBat.isUpd()) {
			++updAmount;
		}
		
		// A single-control clip is allowed only when exactly one change was counted and the dim
		// relay, which feeds seven of the lights, did not change; one moving toggle gives 1, while
		// a toggle plus a lamp gives 2 and a full redraw.
		singleUpd = (updAmount == 1)
				&& !MasterDimAndTest.dimRelayK2b.upd;
		// A repaint is requested even with zero counted changes when either light power source
		// changed.
		anyUpd = updAmount > 0
				|| MasterDimAndTest.dimRelayK2b.upd
				|| MasterDimAndTest.directTowBatLt.upd;
	}
	
	/**
	 * Resets all mouse click flags to <b>false</b> before the mouse detection
	 * for a new frame takes place.
	 */
	static void resetAllClickFlags() {
		// Panel-level hover flags are cleared here; each control clears its own flags.
		eecChanMou1 = false;
		eecChanMou2 = false;
		towPowMou = false;

		fieldGen1.resetClickFlag();
		fieldGen2.resetClickFlag();
		fieldGen3.resetClickFlag();
		fieldGen4.resetClickFlag();
		fieldApu1.resetClickFlag();
		fieldApu2.resetClickFlag();
		splitSysBr.resetClickFlag();
		eecMaint1.resetClickFlag();
		eecMaint2.resetClickFlag();
		selCargoAir.resetClickFlags();
	}
	
	/**
	 * Sets all mouse click flags whose state is overridden by the properties
	 * of the mouse, leaves others untouched.
	 * @return <b>true</b> if the mouse is over a control of this panel and
	 * the mouse cursor has been set
	 */
	static boolean mouseWatcher() {

		// Clearing first keeps hover flags from a previous frame from steering the wheel and click
		// handlers.
		resetAllClickFlags();
		
		// Hit-testing is skipped entirely when the mouse is outside the panel rectangle, and false
		// is returned.
		if (PsxMouseMotion.getMouseFlag(x + 20, y + 40, 568, 1402)) {
			
			if (Option.engineModel == 2) {
				eecChanMou1 = PsxMouseMotion.getMouseFlag(x + 194, y + 810,
						73, 130);
				eecChanMou2 = PsxMouseMotion.getMouseFlag(x + 425, y + 810,
						73, 130);
				// Short-circuit evaluation stops at the first toggle that claims the mouse, so at
				// most one EEC toggle sets its flags.
				if (eecMaint1.checkAndSetMouseFlag()
						|| eecMaint2.checkAndSetMouseFlag()) {
					// stop at first hit
				}
			}
			
			if (!Option.hasNoCargo()) {
				if (selCargoAir.checkAndSetMouseFlags()) {
					// flags set by the selector
				}
			}

			towPowMou = PsxMouseMotion.getMouseFlag(x + 235, y + 537,
					102, 100);

			// As above, only the first field or breaker toggle that claims the mouse sets its
			// flags.
			if (fieldGen1.checkAndSetMouseFlag()
					|| fieldGen2.checkAndSetMouseFlag()
					|| fieldGen3.checkAndSetMouseFlag()
					|| fieldGen4.checkAndSetMouseFlag()
					|| fieldApu1.checkAndSetMouseFlag()
					|| fieldApu2.checkAndSetMouseFlag()
					|| splitSysBr.checkAndSetMouseFlag()) {
				// stop at first hit
			}

			// Cursor priority runs guard, then momentary switch, then main switch, then selector
			// direction; the first match sets the cursor and returns true.
			if (fieldGen1.mouGu || fieldGen2.mouGu
					|| fieldGen3.mouGu || fieldGen4.mouGu
					|| fieldApu1.mouGu || fieldApu2.mouGu
					|| splitSysBr.mouGu
					|| eecMaint1.mouGu || eecMaint2.mouGu) {
				Core.setMouseCursor(Pic.mouGuard);
				return true;
			}
			
			if (fieldGen1.mouSwAny || fieldGen2.mouSwAny
					|| fieldGen3.mouSwAny || fieldGen4.mouSwAny
					|| fieldApu1.mouSwAny || fieldApu2.mouSwAny
					|| splitSysBr.mouSwAny) {
				Core.setMouseCursor(Pic.mouMoment);
				return true;
			}

			if (towPowMou
					|| eecMaint1.mouSwAny || eecMaint2.mouSwAny
					|| eecChanMou1 || eecChanMou2) {
				Core.setMouseCursor(Pic.mouMain);
				return true;
			}
			
			if (selCargoAir.mouDn) {
				Core.setMouseCursor(Pic.mouMoDn);
				return true;
			} else if (selCargoAir.mouUp) {
				Core.setMouseCursor(Pic.mouMoUp);
				return true;
			}
		}
		
		// Also reached when the mouse is inside the panel but over no control.
		return false;
	}
	
	/**
	 * Resolves effects from the mouse wheel exclusively for all mouse-
	 * sensitive surface zones of this panel.
	 * Wheel acts according to Option.lightsOnUp.
	 * @return <b>true</b> if the mouse has been handled inside the panel
	 */
	static boolean mouseWheeler(int v) {
		// Only the channel switches, tow power, EEC toggles and cargo selector respond to the
		// wheel; the wheel sign is flipped unless lights-on-up is 1. The empty branches rely on
		// the call itself doing the work.
		if (eecChanMou1) {
			Click.jerkByWheel(Glob.qEecChan1, Option.lightsOnUp == 1 ? v : -v);
		} else if (eecChanMou2) {
			Click.jerkByWheel(Glob.qEecChan2, Option.lightsOnUp == 1 ? v : -v);
		} else if (towPowMou) {
			Click.jerkByWheel(Glob.qTowPower, Option.lightsOnUp == 1 ? v : -v);
		} else if (eecMaint1.checkAndWheelGlobVar(v)) {
		} else if (eecMaint2.checkAndWheelGlobVar(v)) {
		} else if (selCargoAir.checkAndWheelGlobVar(v)) {
		} else {
			// No hovered control took the wheel, so the event is left for other panels.
			return false;
		}
		return true;
	}

	/**
	 * Resolves effects from the mouse click exclusively for all mouse-
	 * sensitive surface zones of this panel.
	 * @return <b>true</b> if the mouse has been handled inside the panel
	 */
	static boolean mouseClicker() {
		// The two-position switches flip through Click.toggle; the remaining controls are tried in
		// order, and the first that handles the click ends the chain.
		if (eecChanMou1) {
			Click.toggle(Glob.qEecChan1);
		} else if (eecChanMou2) {
			Click.toggle(Glob.qEecChan2);
		} else if (towPowMou) {
			Click.toggle(Glob.qTowPower);
		} else if (fieldGen1.checkAndClickGlobVar()) {
		} else if (fieldGen2.checkAndClickGlobVar()) {
		} else if (fieldGen3.checkAndClickGlobVar()) {
		} else if (fieldGen4.checkAndClickGlobVar()) {
		} else if (fieldApu1.checkAndClickGlobVar()) {
		} else if (fieldApu2.checkAndClickGlobVar()) {
		} else if (splitSysBr.checkAndClickGlobVar()) {
		} else if (eecMaint1.checkAndClickGlobVar()) {
		} else if (eecMaint2.checkAndClickGlobVar()) {
		} else if (selCargoAir.checkAndClickGlobVar()) {
		} else {
			// No flagged control took the click.
			return false;
		}
		return true;
	}
}
