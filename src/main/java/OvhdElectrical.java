/*
 * Builds, animates, draws and handles mouse input for an overhead electrical panel of two rotary
 * selectors and nineteen push switches, each bound to a slot in the shared Glob.qh value table.
 * init must run before anything else: it places every control relative to the panel origin and
 * builds the fixed vector paths. On each frame runDelta advances the control animations and
 * records whether exactly one or several controls changed. drawIt uses that to repaint either the
 * whole panel or only the clip of the one changed control. mouseWatcher sets hover flags and the
 * cursor, and mouseWheeler, mouseClicker and resetAllHoldFlags write new positions into the shared
 * slots, which the controls read back on their next runDelta.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.RoundRectangle2D;

class OvhdElectrical {
	static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;
	//
	// Electrical System Panel ----------------------------------------------------------------------
	private static DeltaTime deltaTime = new DeltaTime();
	/**
	 * Frame interval, refreshed at the start of each runDelta call; it starts at 1 so ApuStartSel
	 * has a nonzero step before the first frame.
	 */
	private static float delta = 1.0f;
	/**
	 * Panel origin in screen units; every control position and the fixed paths are offsets from
	 * it.
	 */
	private static int x;
	private static int y;
	/**
	 * Half of the origin, because the background picture is drawn under a 2x scale and so lands
	 * back on x, y.
	 */
	private static int picX;
	private static int picY;
	private static GeneralPath pFlow = new GeneralPath(); // flow bar lines part of panel
	private static GeneralPath pRotaryScales = new GeneralPath(); // small scales, part of panel
	private static GeneralPath pLines = new GeneralPath(); // lines part of panel
	private static GeneralPath pApuStart = new GeneralPath(); // frame line around APU START
	private static boolean holdApuStart;
	private static BigSelector seStbyPow; // STANDBY POWER
	private static ApuStartSel seApuStart; // APU START
	private static BigSwitch swBattery; // BATTERY
	private static BigSwitch swUtilL; // L UTILITY
	private static BigSwitch swUtilR; // R UTILITY
	/**
	 * Ext power, APU gen and drive disc switches get the momentary cursor in mouseWatcher, while
	 * utility, battery, bus tie and gen cont get the main one.
	 */
	private static BigSwitch swExtPow1;
	private static BigSwitch swExtPow2;
	private static BigSwitch swApuGen1;
	private static BigSwitch swApuGen2;
	private static BigSwitch swBusTie1;
	private static BigSwitch swBusTie2;
	private static BigSwitch swBusTie3;
	private static BigSwitch swBusTie4;
	private static BigSwitch swGenCont1;
	private static BigSwitch swGenCont2;
	private static BigSwitch swGenCont3;
	private static BigSwitch swGenCont4;
	// DRIVE DISC switches are package-visible
	static BigSwitch swDisco1; // guarded
	static BigSwitch swDisco2; // guarded
	static BigSwitch swDisco3; // guarded
	static BigSwitch swDisco4; // guarded
	/**
	 * Set by runDelta when any control moved or a master dim or test source changed; drawIt skips
	 * all painting while this and its own update flags are false.
	 */
	private static boolean anyUpd;
	/**
	 * True only when exactly one control moved and no lamp source changed, which lets drawIt clip
	 * the repaint to that one control.
	 */
	private static boolean singleUpd;

	// ApuStart Selector, rotary switch with special momentary behavior .............................................................................
	private static class ApuStartSel extends BigSelector {
		/**
		 * Passes every argument straight to BigSelector; the subclass changes only the animation,
		 * the wheel and the click handling.
		 */
		ApuStartSel(int posX, int posY, int globVarIdx, int tickCount, float[] dial, int startOffs, boolean[] pushing, SwitchEvent switchEvent) {
			super(posX, posY, globVarIdx, tickCount, dial, startOffs, pushing, switchEvent);
		}

		// turns toward the target angle at a fixed rate and snaps to it once the accumulated jerk exceeds the threshold
		boolean runDelta() {
			// upd reports whether the knob was still off target on entry, so the frame that
			// completes a snap still counts as an update.
			upd = (actAngle != targAngle);
			// The position comes from the shared slot on every frame, so writes made by clicks,
			// the wheel or a hold release take effect here.
			dialIdx = Glob.qh[globVarIdx].transfer(0, 'r', 0); // get value from source
			// Out-of-range slot values are clamped: a negative value becomes 0 and anything past
			// the last dial entry becomes dial.length - 1.
			if (dialIdx < 0) dialIdx = 0; else if (dialIdx > (dial.length - 1)) dialIdx = dial.length - 1;
			// use the transferred value
			targAngle = dial[dialIdx] + startOffs;
			// Step grows with frame time; for example delta 20 gives 0.006 per frame.
			double step = OvhdElectrical.delta * 0.0003;
			// jerkAngle adds up the distance moved since the last snap; once it passes 0.09 the
			// knob jumps to the target, fires the switch event and plays the sound. With a step of
			// 0.006 that takes about sixteen calls, because the check runs before the step is
			// added.
			if (jerkAngle > .09) {
				actAngle = targAngle;
				jerkAngle = 0;
				// Clearing the push timer together with the jerk makes the next turn start from
				// zero.
				pushingTimer = 0;
				// The event is skipped when no SwitchEvent was supplied; init passes Apu.seApuSw
				// here.
				if (switchEvent != null) switchEvent.switching(dialIdx);
				Sound.loudSelPlay();
			} else if (actAngle < targAngle) {
				actAngle = (float) (actAngle + step);
				jerkAngle = (float) (jerkAngle + step);
			} else if (actAngle > targAngle) {
				actAngle = (float) (actAngle - step);
				jerkAngle = (float) (jerkAngle + step);
			}
			return upd;
		}

		// wheel sets position 0 or 1 depending on direction
		@Override
		boolean checkAndWheelGlobVar(int d) {
			// Only reacts while the pointer sits on the upper or lower hot zone set by
			// checkAndSetMouseFlags.
			if (!mouDn && !mouUp) return false;
			// The sign is flipped on the upper zone, then any negative result maps to 0 and any
			// other, zero included, to 1; for example d = 3 on the upper zone becomes -3 and
			// writes 0. The wheel therefore can only select OFF or ON.
			if (mouUp) d = -d;
			d = d < 0 ? 0 : 1;
			Glob.qh[globVarIdx].transfer(d, 'w', 1);
			return true;
		}

		// clicking up beyond ON holds the selector at START
		@Override
		boolean checkAndClickGlobVar() {
			// An upper click while already at ON or beyond writes nothing here; it only raises
			// holdApuStart, and mouseClicker then writes 2 until resetAllHoldFlags releases it.
			if (mouUp && (dialIdx > 0)) {
				// Cleared by resetAllHoldFlags, which also writes 1 back to the slot.
				OvhdElectrical.holdApuStart = true;
				return true;
			} else if (mouDn) {
				// A lower click selects 0; with the wraparound preference set and the knob already
				// at 0 it wraps to 1 instead.
				Glob.qh[globVarIdx].transfer(Preferences.wraparound != 0 && dialIdx == 0 ? 1 : 0, 'w', 1);
				return true;
			} else if (mouUp) {
				// An upper click from position 0 goes to 1 only, so START needs a second, held
				// click.
				Glob.qh[globVarIdx].transfer(1, 'w', 1); // ON, always one
				return true;
			}
			return false;
		}
	}

	// init helper methods --------------------------------------------------------------------------------------------------
	//
	static void init(int ix, int iy) {
		// Must be called before runDelta, drawIt or any mouse method, since they all dereference
		// the controls created here.
		x = ix;
		y = iy;
		// Integer division, so an odd origin loses half a pixel on the background picture.
		picX = ix / 2;
		picY = iy / 2;
		// STANDBY POWER
		seStbyPow = new BigSelector(x + 96, y + 72, Glob.qElecStbyPow, 5, BigSelector.DIAL_3_45, -45, BigSelector.PUSH_3B, ElecDistrib.seStbySel);
		// APU START
		seApuStart = new ApuStartSel(x + 629, y + 72, Glob.qElecApuStart, 4, BigSelector.DIAL_3_45, -45, BigSelector.PUSH_3A, Apu.seApuSw);
		// EXT PWR
		swExtPow1 = new BigSwitch(x + 59, y + 234, 0, 0, 1, Lights.colT40, MasterDimAndTest.extAvailTest1, BigSwitch.WORD_AVAIL, 2, BigSwitch.WORD_ONBAR, 2, Glob.qElecExtPow1,
				ElecControls.seHitX1);
		// Each external power switch has its own test source, extAvailTest1 or extAvailTest2,
		// while the other switches share dimRelayK2a; runDelta polls exactly these three sources
		// for lamp changes.
		swExtPow2 = new BigSwitch(x + 677, y + 234, 0, 0, 1, Lights.colT40, MasterDimAndTest.extAvailTest2, BigSwitch.WORD_AVAIL, 2, BigSwitch.WORD_ONBAR, 2, Glob.qElecExtPow2,
				ElecControls.seHitX2);
		// APU GEN
		swApuGen1 = new BigSwitch(x + 203, y + 234, 0, 0, 1, Lights.colT40, MasterDimAndTest.dimRelayK2a, BigSwitch.WORD_AVAIL, 2, BigSwitch.WORD_ONBAR, 2, Glob.qElecApuGen1,
				ElecControls.seHitA1);
		swApuGen2 = new BigSwitch(x + 533, y + 234, 0, 0, 1, Lights.colT40, MasterDimAndTest.dimRelayK2a, BigSwitch.WORD_AVAIL, 2, BigSwitch.WORD_ONBAR, 2, Glob.qElecApuGen2,
				ElecControls.seHitA2);
		// L - UTILITY - R
		swUtilL = new BigSwitch(x + 316, y + 37, 1, 0, 0, Lights.colT40, MasterDimAndTest.dimRelayK2a, BigSwitch.WORD_ON, 1, BigSwitch.WORD_OFF, 3, Glob.qElecUtilL,
				ElecControls.seUtilL);
		swUtilR = new BigSwitch(x + 413, y + 37, 1, 0, 0, Lights.colT40, MasterDimAndTest.dimRelayK2a, BigSwitch.WORD_ON, 1, BigSwitch.WORD_OFF, 3, Glob.qElecUtilR,
				ElecControls.seUtilR);
		// BATTERY
		swBattery = new BigSwitch(x + 366, y + 201, 1, 4, 0, Lights.colT40, MasterDimAndTest.dimRelayK2a, BigSwitch.WORD_ON, 1, BigSwitch.WORD_OFF, 3, Glob.qElecBattery,
				ElecDistrib.seBatSw);
		// BUS TIE
		swBusTie1 = new BigSwitch(x + 77, y + 402, 1, 0, 0, Lights.colT40, MasterDimAndTest.dimRelayK2a, BigSwitch.WORD_AUTO, 1, BigSwitch.WORD_ISLN, 3, Glob.qElecBusTie1,
				ElecControls.sePushedBtb1);
		swBusTie2 = new BigSwitch(x + 257, y + 402, 1, 0, 0, Lights.colT40, MasterDimAndTest.dimRelayK2a, BigSwitch.WORD_AUTO, 1, BigSwitch.WORD_ISLN, 3, Glob.qElecBusTie2,
				ElecControls.sePushedBtb2);
		swBusTie3 = new BigSwitch(x + 477, y + 402, 1, 0, 0, Lights.colT40, MasterDimAndTest.dimRelayK2a, BigSwitch.WORD_AUTO, 1, BigSwitch.WORD_ISLN, 3, Glob.qElecBusTie3,
				ElecControls.sePushedBtb3);
		swBusTie4 = new BigSwitch(x + 657, y + 402, 1, 0, 0, Lights.colT40, MasterDimAndTest.dimRelayK2a, BigSwitch.WORD_AUTO, 1, BigSwitch.WORD_ISLN, 3, Glob.qElecBusTie4,
				ElecControls.sePushedBtb4);
		// GEN CONT
		swGenCont1 = new BigSwitch(x + 77, y + 559, 1, 0, 0, Lights.colT40, MasterDimAndTest.dimRelayK2a, BigSwitch.WORD_ON, 1, BigSwitch.WORD_OFF, 3, Glob.qElecGenCont1,
				ElecControls.sePushedGcb1);
		swGenCont2 = new BigSwitch(x + 257, y + 559, 1, 0, 0, Lights.colT40, MasterDimAndTest.dimRelayK2a, BigSwitch.WORD_ON, 1, BigSwitch.WORD_OFF, 3, Glob.qElecGenCont2,
				ElecControls.sePushedGcb2);
		swGenCont3 = new BigSwitch(x + 477, y + 559, 1, 0, 0, Lights.colT40, MasterDimAndTest.dimRelayK2a, BigSwitch.WORD_ON, 1, BigSwitch.WORD_OFF, 3, Glob.qElecGenCont3,
				ElecControls.sePushedGcb3);
		swGenCont4 = new BigSwitch(x + 657, y + 559, 1, 0, 0, Lights.colT40, MasterDimAndTest.dimRelayK2a, BigSwitch.WORD_ON, 1, BigSwitch.WORD_OFF, 3, Glob.qElecGenCont4,
				ElecControls.sePushedGcb4);
		// DRIVE / DISCONNECT
		swDisco1 = new BigSwitch(x + 78, y + 721, 0, 3, 0, Lights.colT40, MasterDimAndTest.dimRelayK2a, null, 0, BigSwitch.WORD_DRIVE, 3, Glob.qElecDisc1, ElecControls.seHitDrvDisc1);
		// The drive disc switches pass null with count 0 for the first word, so DRIVE is the only
		// lettering word they are given.
		swDisco2 = new BigSwitch(x + 258, y + 721, 0, 3, 0, Lights.colT40, MasterDimAndTest.dimRelayK2a, null, 0, BigSwitch.WORD_DRIVE, 3, Glob.qElecDisc2, ElecControls.seHitDrvDisc2);
		swDisco3 = new BigSwitch(x + 478, y + 721, 0, 3, 0, Lights.colT40, MasterDimAndTest.dimRelayK2a, null, 0, BigSwitch.WORD_DRIVE, 3, Glob.qElecDisc3, ElecControls.seHitDrvDisc3);
		swDisco4 = new BigSwitch(x + 658, y + 721, 0, 3, 0, Lights.colT40, MasterDimAndTest.dimRelayK2a, null, 0, BigSwitch.WORD_DRIVE, 3, Glob.qElecDisc4, ElecControls.seHitDrvDisc4);
		//
		resetAllClickFlags(); // init all, than
		// GeneralPath creation, manual coordinates can be adjusted here
		pFlow.reset(); // bus flow bar
		// All paths use panel-local coordinates and are drawn after g.translate(x, y) in drawIt;
		// each reset lets init run again without appending duplicate segments.
		pFlow.moveTo(119, 339);
		pFlow.lineTo(131, 339);
		pFlow.lineTo(131, 359);
		pFlow.lineTo(266, 359);
		pFlow.lineTo(266, 339);
		pFlow.lineTo(278, 339);
		pFlow.lineTo(278, 359);
		pFlow.lineTo(597, 359);
		pFlow.lineTo(597, 339);
		pFlow.lineTo(609, 339);
		pFlow.lineTo(609, 359);
		pFlow.lineTo(741, 359);
		pFlow.lineTo(741, 339);
		pFlow.lineTo(753, 339);
		pFlow.lineTo(753, 355);
		pFlow.quadTo(753, 371, 737, 371);
		pFlow.lineTo(711, 371);
		pFlow.lineTo(711, 391);
		pFlow.lineTo(699, 391);
		pFlow.lineTo(699, 371);
		pFlow.lineTo(531, 371);
		pFlow.lineTo(531, 391);
		pFlow.lineTo(519, 391);
		pFlow.lineTo(519, 371);
		pFlow.lineTo(310, 371);
		pFlow.lineTo(310, 391);
		pFlow.lineTo(298, 391);
		pFlow.lineTo(298, 371);
		pFlow.lineTo(266, 371);
		pFlow.lineTo(131, 371);
		pFlow.lineTo(131, 391);
		pFlow.lineTo(119, 391);
		pFlow.closePath();
		// Four closed connector shapes, one per generator column; the third and fourth are mirror
		// images, running leftward from the bar.
		pFlow.moveTo(119, 507); // generator / contactor flow connectors
		pFlow.lineTo(131, 507);
		pFlow.lineTo(131, 551);
		pFlow.lineTo(119, 551);
		pFlow.lineTo(119, 535);
		pFlow.lineTo(91, 535);
		pFlow.lineTo(92, 529);
		pFlow.lineTo(91, 523);
		pFlow.lineTo(119, 523);
		pFlow.closePath();
		pFlow.moveTo(298, 507);
		pFlow.lineTo(310, 507);
		pFlow.lineTo(310, 551);
		pFlow.lineTo(298, 551);
		pFlow.lineTo(298, 535);
		pFlow.lineTo(270, 535);
		pFlow.lineTo(271, 529);
		pFlow.lineTo(270, 523);
		pFlow.lineTo(298, 523);
		pFlow.closePath();
		pFlow.moveTo(531, 507);
		pFlow.lineTo(519, 507);
		pFlow.lineTo(519, 551);
		pFlow.lineTo(531, 551);
		pFlow.lineTo(531, 535);
		pFlow.lineTo(559, 535);
		pFlow.lineTo(558, 529);
		pFlow.lineTo(559, 523);
		pFlow.lineTo(531, 523);
		pFlow.closePath();
		pFlow.moveTo(711, 507);
		pFlow.lineTo(699, 507);
		pFlow.lineTo(699, 551);
		pFlow.lineTo(711, 551);
		pFlow.lineTo(711, 535);
		pFlow.lineTo(739, 535);
		pFlow.lineTo(738, 529);
		pFlow.lineTo(739, 523);
		pFlow.lineTo(711, 523);
		pFlow.closePath();
		// scale ticks of the two rotary selectors
		pRotaryScales.reset();
		// Three ticks per selector, one vertical and two diagonal; the APU START set repeats the
		// standby set 533 units further right.
		pRotaryScales.moveTo(147, 54);
		pRotaryScales.lineTo(147, 69);
		pRotaryScales.moveTo(195, 76);
		pRotaryScales.lineTo(185, 86);
		pRotaryScales.moveTo(99, 76);
		pRotaryScales.lineTo(109, 86);
		//
		pRotaryScales.moveTo(680, 54);
		pRotaryScales.lineTo(680, 69);
		pRotaryScales.moveTo(728, 76);
		pRotaryScales.lineTo(718, 86);
		pRotaryScales.moveTo(632, 76);
		pRotaryScales.lineTo(642, 86);
		// frame lines above the DRIVE DISC switches and the BUS jumps
		pLines.reset();
		// Open paths, so they are only stroked and never filled; each block is a rounded arch over
		// a drive disc column.
		pLines.moveTo(71, 688); // block 1x1
		pLines.lineTo(71, 562);
		pLines.quadTo(71, 552, 81, 552);
		pLines.lineTo(171, 552);
		pLines.quadTo(181, 552, 181, 562);
		pLines.lineTo(181, 688);
		//
		pLines.moveTo(251, 688); // block 2x1
		pLines.lineTo(251, 562);
		pLines.quadTo(251, 552, 261, 552);
		pLines.lineTo(351, 552);
		pLines.quadTo(361, 552, 361, 562);
		pLines.lineTo(361, 688);
		//
		pLines.moveTo(471, 688); // block 3x1
		pLines.lineTo(471, 562);
		pLines.quadTo(471, 552, 481, 552);
		pLines.lineTo(571, 552);
		pLines.quadTo(581, 552, 581, 562);
		pLines.lineTo(581, 688);
		pLines.moveTo(651, 688); // block 4x1
		pLines.lineTo(651, 562);
		pLines.quadTo(651, 552, 661, 552);
		pLines.lineTo(751, 552);
		pLines.quadTo(761, 552, 761, 562);
		pLines.lineTo(761, 688);
		// jumps from block 1x1
		pLines.moveTo(91, 525);
		// Each jump is a rounded loop starting and ending on the notch of the matching flow
		// connector.
		pLines.quadTo(91, 520, 83, 517);
		pLines.lineTo(45, 517);
		pLines.quadTo(35, 520, 35, 529);
		pLines.quadTo(35, 539, 45, 541);
		pLines.lineTo(83, 541);
		pLines.quadTo(89, 539, 91, 535);
		// jumps from block 2x1
		pLines.moveTo(270, 525);
		pLines.quadTo(270, 520, 262, 517);
		pLines.lineTo(224, 517);
		pLines.quadTo(214, 520, 214, 529);
		pLines.quadTo(214, 539, 224, 541);
		pLines.lineTo(262, 541);
		pLines.quadTo(268, 539, 270, 535);
		// jumps from block 3x1
		pLines.moveTo(559, 525);
		pLines.quadTo(559, 520, 567, 517);
		pLines.lineTo(605, 517);
		pLines.quadTo(615, 520, 615, 529);
		pLines.quadTo(615, 539, 605, 541);
		pLines.lineTo(567, 541);
		pLines.quadTo(561, 539, 559, 535);
		// jumps from block 4x1
		pLines.moveTo(739, 525);
		pLines.quadTo(739, 520, 747, 517);
		pLines.lineTo(785, 517);
		pLines.quadTo(795, 520, 795, 529);
		pLines.quadTo(795, 539, 785, 541);
		pLines.lineTo(747, 541);
		pLines.quadTo(741, 539, 739, 535);
		//
		// APU START
		pApuStart.reset();
		// An open L with a rounded corner separating the APU START area from the rest of the
		// panel.
		pApuStart.moveTo(555, 10);
		pApuStart.lineTo(555, 170);
		pApuStart.quadTo(555, 190, 575, 190);
		pApuStart.lineTo(820, 190);
	}

	/**
	 * Only the four drive disc switches carry guards, so only they are rewired.
	 */
	static void rewireAllGuards() {
		swDisco1.rewireGuard();
		swDisco2.rewireGuard();
		swDisco3.rewireGuard();
		swDisco4.rewireGuard();
	}

	/**
	 * The clip is narrowed for a single update and then reset to the main clip at the end, so
	 * later painters start from the full clip again.
	 */
	static void drawIt(Graphics2D g, boolean updAll) {
		// A change of overhead lighting forces a full repaint regardless of the flags from
		// runDelta.
		if (Lights.updOvhd) updAll = true;
		if (updAll || anyUpd) {
			// Skips all work when the panel rectangle, with a 10 px margin, lies outside the
			// current clip.
			if (g.hitClip(x - 10, y - 10, 854, 862)) {
				AffineTransform noTrans = new AffineTransform(); // temporarely and method local
				// The saved transform is restored after the 2x picture scale and again after the
				// panel translate.
				noTrans = g.getTransform();
				//
				// on a single update, clip to the first switch that changed
				if (singleUpd && !updAll) {
					// The chain stops at the first control whose checkUpdAndSetClip returns true;
					// that call narrows the clip, which is why the branch bodies are empty.
					if (seStbyPow.checkUpdAndSetClip(g)) {
					} else if (seApuStart.checkUpdAndSetClip(g)) {
					} else if (swGenCont1.checkUpdAndSetClip(g)) {
					} else if (swGenCont2.checkUpdAndSetClip(g)) {
					} else if (swGenCont3.checkUpdAndSetClip(g)) {
					} else if (swGenCont4.checkUpdAndSetClip(g)) {
					} else if (swUtilL.checkUpdAndSetClip(g)) {
					} else if (swUtilR.checkUpdAndSetClip(g)) {
					} else if (swBattery.checkUpdAndSetClip(g)) {
					} else if (swExtPow1.checkUpdAndSetClip(g)) {
					} else if (swExtPow2.checkUpdAndSetClip(g)) {
					} else if (swApuGen1.checkUpdAndSetClip(g)) {
					} else if (swApuGen2.checkUpdAndSetClip(g)) {
					} else if (swBusTie1.checkUpdAndSetClip(g)) {
					} else if (swBusTie2.checkUpdAndSetClip(g)) {
					} else if (swBusTie3.checkUpdAndSetClip(g)) {
					} else if (swBusTie4.checkUpdAndSetClip(g)) {
					} else if (swDisco1.checkUpdAndSetClip(g)) {
					} else if (swDisco2.checkUpdAndSetClip(g)) {
					} else if (swDisco3.checkUpdAndSetClip(g)) {
					} else //noinspection ConstantConditions
						if (swDisco4.checkUpdAndSetClip(g)) {
					}
				}
				// panel image is drawn at half coordinates and scaled up
				g.scale(2, 2);
				Pic.draw(g, Pic.ovhdElec, picX, picY);
				// Controls are drawn in screen coordinates, so the picture scale must be undone
				// first.
				g.setTransform(noTrans);
				seStbyPow.drawBody(g);
				seApuStart.drawBody(g);
				swUtilL.drawBody(g);
				swUtilR.drawBody(g);
				swBattery.drawBody(g);
				swExtPow1.drawBody(g);
				swExtPow2.drawBody(g);
				swApuGen1.drawBody(g);
				swApuGen2.drawBody(g);
				swBusTie1.drawBody(g);
				swBusTie2.drawBody(g);
				swBusTie3.drawBody(g);
				swBusTie4.drawBody(g);
				swGenCont1.drawBody(g);
				swGenCont2.drawBody(g);
				swGenCont3.drawBody(g);
				swGenCont4.drawBody(g);
				swDisco1.drawBody(g);
				swDisco2.drawBody(g);
				swDisco3.drawBody(g);
				swDisco4.drawBody(g);
				// The shadow is painted after the control bodies but before the markers and
				// lettering, so it darkens the switches while the labels stay bright.
				g.setColor(Lights.ovhdShadowCol); // shadow over the panel
				g.fillRect(x - 2, y - 2, 838, 846); // only this panel!
				g.setColor(Lights.colT40.colLettBright);
				// lettering
				seStbyPow.drawMarker(g);
				seApuStart.drawMarker(g);
				swUtilL.drawLettering(g);
				swUtilR.drawLettering(g);
				swBattery.drawLettering(g);
				swExtPow1.drawLettering(g);
				swExtPow2.drawLettering(g);
				swApuGen1.drawLettering(g);
				swApuGen2.drawLettering(g);
				swBusTie1.drawLettering(g);
				swBusTie2.drawLettering(g);
				swBusTie3.drawLettering(g);
				swBusTie4.drawLettering(g);
				swGenCont1.drawLettering(g);
				swGenCont2.drawLettering(g);
				swGenCont3.drawLettering(g);
				swGenCont4.drawLettering(g);
				swDisco1.drawLettering(g);
				swDisco2.drawLettering(g);
				swDisco3.drawLettering(g);
				swDisco4.drawLettering(g);
				// From here on all coordinates are panel-local, matching the paths built in init.
				g.translate(x, y);
				// dotted texture for flow paths at larger scales, plain fill otherwise
				if (noTrans.getScaleX() > .6)
					g.setPaint(new TexturePaint(Lights.colT40.bufDots, new Rectangle(0, 0, 36, 36)));
				else
					g.setColor(Lights.colT40.colFlowBar);
				// The flow bar is filled first and then outlined, so the outline sits on top of
				// the dots or fill.
				g.fill(pFlow); // elec flow lines
				g.setColor(Lights.colT40.colLettBright);
				// Stroke widths scale with strokeLettFac, so line weight follows the lighting
				// setup's lettering factor.
				g.setStroke(new BasicStroke(2 * Lights.colT40.strokeLettFac, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
				g.draw(pFlow);
				g.setColor(Lights.colT40.colLettBright); // rounded frames around switch groups
				// Fixed panel-local frames around the switch groups, matching the control
				// positions given to init.
				g.draw(new RoundRectangle2D.Float(309, 31, 208, 110, 19, 19));
				g.draw(new RoundRectangle2D.Float(354, 184, 121, 127, 19, 19));
				g.draw(new RoundRectangle2D.Float(53, 228, 110, 110, 19, 19));
				g.draw(new RoundRectangle2D.Float(197, 228, 110, 110, 19, 19));
				g.draw(new RoundRectangle2D.Float(527, 228, 110, 110, 19, 19));
				g.draw(new RoundRectangle2D.Float(671, 228, 110, 110, 19, 19));
				g.draw(new RoundRectangle2D.Float(71, 392, 110, 114, 19, 19));
				g.draw(new RoundRectangle2D.Float(251, 392, 110, 114, 19, 19));
				g.draw(new RoundRectangle2D.Float(471, 392, 110, 114, 19, 19));
				g.draw(new RoundRectangle2D.Float(651, 392, 110, 114, 19, 19));
				g.draw(new RoundRectangle2D.Float(66, 688, 121, 140, 19, 19));
				g.draw(new RoundRectangle2D.Float(246, 688, 121, 140, 19, 19));
				g.draw(new RoundRectangle2D.Float(466, 688, 121, 140, 19, 19));
				g.draw(new RoundRectangle2D.Float(646, 688, 121, 140, 19, 19));
				// connecting lines
				g.draw(pLines);
				// rotary selector scales
				g.setStroke(new BasicStroke(3 * Lights.colT40.strokeLettFac, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
				g.draw(pRotaryScales);
				// APU START frame line
				g.setStroke(new BasicStroke(4 * Lights.colT40.strokeLettFac, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
				g.draw(pApuStart);
				// lettering
				g.setStroke(new BasicStroke(50 * Lights.colT40.strokeLettFac, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
				g.setColor(Lights.colT40.colLettBright);
				// Words at size 0.04 form the main labels; the four BUS tags below use the smaller
				// 0.035.
				Core.panelFont.writeWord(g, "STANDBY POWER", 72, 10, .04f); // top
				Core.panelFont.writeWord(g, "L-UTILITY-R", 362, 10, .04f);
				Core.panelFont.writeWord(g, "APU", 662, 10, .04f);
				Core.panelFont.writeWord(g, "AUTO", 124, 35, .04f); // one line
				Core.panelFont.writeWord(g, "ON", 665, 35, .04f);
				Core.panelFont.writeWord(g, "OFF", 74, 55, .04f); // two lines
				Core.panelFont.writeWord(g, "BAT", 198, 55, .04f);
				Core.panelFont.writeWord(g, "OFF", 604, 55, .04f);
				Core.panelFont.writeWord(g, "START", 719, 55, .04f);
				Core.panelFont.writeWord(g, "BATTERY", 379, 163, .04f); // bottom
				Core.panelFont.writeWord(g, "EXT PWR 1", 63, 207, .04f);
				Core.panelFont.writeWord(g, "APU GEN 1", 203, 207, .04f);
				Core.panelFont.writeWord(g, "APU GEN 2", 531, 207, .04f);
				Core.panelFont.writeWord(g, "EXT PWR 2", 679, 207, .04f);
				Core.panelFont.writeWord(g, "BUS", 401, 448, .04f);
				Core.panelFont.writeWord(g, "TIE", 404, 470, .04f);
				Core.panelFont.writeWord(g, "GEN", 397, 597, .04f);
				Core.panelFont.writeWord(g, "CONT", 391, 619, .04f);
				Core.panelFont.writeWord(g, "DRIVE", 390, 748, .04f);
				Core.panelFont.writeWord(g, "DISC", 396, 770, .04f);
				Core.panelFont.writeWord(g, "BUS", 51, 523, .035f); // only one line
				Core.panelFont.writeWord(g, "BUS", 231, 523, .035f);
				Core.panelFont.writeWord(g, "BUS", 575, 523, .035f);
				Core.panelFont.writeWord(g, "BUS", 755, 523, .035f);
				// DRIVE/Disconnect
				g.fillOval(111, 672, 31, 31);
				// Bright discs are filled in the lettering colour; the digits and rings on them
				// are painted next in a dark colour.
				g.fillOval(291, 672, 31, 31);
				g.fillOval(511, 672, 31, 31);
				g.fillOval(691, 672, 31, 31);
				g.setColor(new Color(20, 20, 20));
				// This stroke is not multiplied by strokeLettFac, unlike the lettering strokes
				// above.
				g.setStroke(new BasicStroke(50f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
				Core.panelFont.writeWord(g, "1", 121, 681, .04f); // only one line
				Core.panelFont.writeWord(g, "2", 303, 681, .04f);
				Core.panelFont.writeWord(g, "3", 523, 681, .04f);
				Core.panelFont.writeWord(g, "4", 702, 681, .04f);
				g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
				// Each ring is one pixel inside its disc on every side, outlining the filled area.
				g.drawOval(112, 673, 29, 29);
				g.drawOval(292, 673, 29, 29);
				g.drawOval(512, 673, 29, 29);
				g.drawOval(692, 673, 29, 29);
				g.setTransform(noTrans);
				// Resetting to the main clip undoes the narrowing done for a single update.
				g.setClip(Core.visuals.mainClip);
			}
		}
	}

	// timing methods -------------------------------------------------------------------------------------------------
	//
	static void runDelta() {
		// The interval is refreshed even while paused; when paused no control advances and anyUpd
		// and singleUpd keep their last values.
		delta = deltaTime.nextDeltaTime();
		if (Core.isPaused()) return;
		int updAmount = 0;
		// APU START is advanced first, and when it changes mouseWatcher runs again, because the
		// cursor choice there depends on its dialIdx.
		if (seApuStart.runDelta()) {
			mouseWatcher();
			updAmount++;
		}
		if (seStbyPow.runDelta(delta)) updAmount++;
		if (swUtilL.runDelta(delta)) updAmount++;
		if (swUtilR.runDelta(delta)) updAmount++;
		if (swBattery.runDelta(delta)) updAmount++;
		if (swExtPow1.runDelta(delta)) updAmount++;
		if (swExtPow2.runDelta(delta)) updAmount++;
		if (swApuGen1.runDelta(delta)) updAmount++;
		if (swApuGen2.runDelta(delta)) updAmount++;
		if (swBusTie1.runDelta(delta)) updAmount++;
		if (swBusTie2.runDelta(delta)) updAmount++;
		if (swBusTie3.runDelta(delta)) updAmount++;
		if (swBusTie4.runDelta(delta)) updAmount++;
		if (swGenCont1.runDelta(delta)) updAmount++;
		if (swGenCont2.runDelta(delta)) updAmount++;
		if (swGenCont3.runDelta(delta)) updAmount++;
		if (swGenCont4.runDelta(delta)) updAmount++;
		if (swDisco1.runDelta(delta)) updAmount++;
		if (swDisco2.runDelta(delta)) updAmount++;
		if (swDisco3.runDelta(delta)) updAmount++;
		if (swDisco4.runDelta(delta)) updAmount++;
		// A change in the master dim or test sources alters lamps on several switches, so it
		// counts as an update but rules out single-control clipping.
		boolean mdtUpd = MasterDimAndTest.dimRelayK2a.upd || MasterDimAndTest.extAvailTest1.upd || MasterDimAndTest.extAvailTest2.upd;
		// For example, if only swBattery is moving, updAmount is 1 and drawIt clips to the battery
		// switch; with two moving it repaints the whole panel area.
		singleUpd = (updAmount == 1) && !mdtUpd;
		anyUpd = (updAmount > 0) || mdtUpd;
	}

	// mouse event methods ------------------------------------------------------------------------------------------------------------
	//
	static void resetAllClickFlags() {
		// The selectors clear both hot-zone flags with resetClickFlags; the switches clear their
		// single flag.
		seStbyPow.resetClickFlags();
		seApuStart.resetClickFlags();
		swUtilL.resetClickFlag();
		swUtilR.resetClickFlag();
		swBattery.resetClickFlag();
		swExtPow1.resetClickFlag();
		swExtPow2.resetClickFlag();
		swApuGen1.resetClickFlag();
		swApuGen2.resetClickFlag();
		swBusTie1.resetClickFlag();
		swBusTie2.resetClickFlag();
		swBusTie3.resetClickFlag();
		swBusTie4.resetClickFlag();
		swGenCont1.resetClickFlag();
		swGenCont2.resetClickFlag();
		swGenCont3.resetClickFlag();
		swGenCont4.resetClickFlag();
		swDisco1.resetClickFlag();
		swDisco2.resetClickFlag();
		swDisco3.resetClickFlag();
		swDisco4.resetClickFlag();
	}

	static void resetAllHoldFlags() {
		// Writes ON only when a hold is active, so calling this without a hold changes nothing.
		if (holdApuStart) {
			holdApuStart = false;
			// release APU START back to ON
			Glob.qh[Glob.qElecApuStart].transfer(1, 'w', 1);
		}
	}

	// all clickable switches go here
	static boolean mouseWatcher() {
		// Clearing every flag first means only the control found under the pointer below keeps a
		// flag.
		resetAllClickFlags(); // init all, thereafter
		// Outside this rectangle all flags stay cleared and the method returns false.
		if (PsxMouseMotion.getMouseFlag(x + 50, y + 50, 740, 790)) {
			// The chain stops at the first control that claims the pointer, so at most one control
			// is flagged.
			if (seStbyPow.checkAndSetMouseFlags()) ;
			else if (seApuStart.checkAndSetMouseFlags()) ;
			else if (swUtilL.checkAndSetMouseFlag()) ;
			else if (swUtilR.checkAndSetMouseFlag()) ;
			else if (swBattery.checkAndSetMouseFlag()) ;
			else if (swExtPow1.checkAndSetMouseFlag()) ;
			else if (swExtPow2.checkAndSetMouseFlag()) ;
			else if (swApuGen1.checkAndSetMouseFlag()) ;
			else if (swApuGen2.checkAndSetMouseFlag()) ;
			else if (swBusTie1.checkAndSetMouseFlag()) ;
			else if (swBusTie2.checkAndSetMouseFlag()) ;
			else if (swBusTie3.checkAndSetMouseFlag()) ;
			else if (swBusTie4.checkAndSetMouseFlag()) ;
			else if (swGenCont1.checkAndSetMouseFlag()) ;
			else if (swGenCont2.checkAndSetMouseFlag()) ;
			else if (swGenCont3.checkAndSetMouseFlag()) ;
			else if (swGenCont4.checkAndSetMouseFlag()) ;
			else if (swDisco1.checkAndSetMouseFlag()) ;
			else if (swDisco2.checkAndSetMouseFlag()) ;
			else if (swDisco3.checkAndSetMouseFlag()) ;
			else if (swDisco4.checkAndSetMouseFlag()) ;
			// Cursor choice: down arrow for either selector's lower zone, up arrow for the standby
			// upper zone or APU START's upper zone at OFF, momentary cursor for ext power, APU gen
			// and drive disc, main cursor for the latching switches, and the hold cursor for APU
			// START's upper zone at ON or beyond, matching its hold click.
			if (seStbyPow.mouDn || seApuStart.mouDn) {
				Core.setMouseCursor(Pic.mouMoDn);
				return true;
			} else if (seStbyPow.mouUp || (seApuStart.mouUp && seApuStart.dialIdx == 0)) {
				Core.setMouseCursor(Pic.mouMoUp);
				return true;
			} else if (swExtPow1.mou || swExtPow2.mou || swApuGen1.mou || swApuGen2.mou || swDisco1.mou || swDisco2.mou || swDisco3.mou || swDisco4.mou) {
				Core.setMouseCursor(Pic.mouMoment);
				return true;
			} else if (swUtilL.mou || swUtilR.mou || swBattery.mou || swBusTie1.mou || swBusTie2.mou || swBusTie3.mou || swBusTie4.mou || swGenCont1.mou || swGenCont2.mou || swGenCont3.mou || swGenCont4.mou) {
				Core.setMouseCursor(Pic.mouMain);
				return true;
			} else if (seApuStart.mouUp && seApuStart.dialIdx > 0) {
				Core.setMouseCursor(Pic.mouHold);
				return true;
			}
		}
		// False tells the caller the pointer is not over any control of this panel.
		return false;
	}

	/**
	 * Only the two selectors react to the wheel, standby power first.
	 */
	static boolean mouseWheeler(int v) {
		if (seStbyPow.checkAndWheelGlobVar(v)) return true;
		else //noinspection ConstantConditions
			if (seApuStart.checkAndWheelGlobVar(v)) return true;
		return false;
	}

	static boolean mouseClicker() {
		// APU START is checked first; if its click raised the hold, position 2 is written and
		// stays until resetAllHoldFlags writes 1.
		if (seApuStart.checkAndClickGlobVar()) {
			if (holdApuStart) Glob.qh[Glob.qElecApuStart].transfer(2, 'w', 1);
			return true;
		} else if (seStbyPow.checkAndClickGlobVar()) return true;
		else if (swUtilL.checkAndClickGlobVar()) return true;
		else if (swUtilR.checkAndClickGlobVar()) return true;
		else if (swBattery.checkAndClickGlobVar()) return true;
		else if (swExtPow1.checkAndClickGlobVar()) return true;
		else if (swExtPow2.checkAndClickGlobVar()) return true;
		else if (swApuGen1.checkAndClickGlobVar()) return true;
		else if (swApuGen2.checkAndClickGlobVar()) return true;
		else if (swBusTie1.checkAndClickGlobVar()) return true;
		else if (swBusTie2.checkAndClickGlobVar()) return true;
		else if (swBusTie3.checkAndClickGlobVar()) return true;
		else if (swBusTie4.checkAndClickGlobVar()) return true;
		else if (swGenCont1.checkAndClickGlobVar()) return true;
		else if (swGenCont2.checkAndClickGlobVar()) return true;
		else if (swGenCont3.checkAndClickGlobVar()) return true;
		else if (swGenCont4.checkAndClickGlobVar()) return true;
		else if (swDisco1.checkAndClickGlobVar()) return true;
		else if (swDisco2.checkAndClickGlobVar()) return true;
		else if (swDisco3.checkAndClickGlobVar()) return true;
		else if (swDisco4.checkAndClickGlobVar()) return true;
		// False when no control here handled the click.
		return false;
	}
}
