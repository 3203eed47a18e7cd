/*
 * Draws a glareshield mode control panel in one of two layouts, chosen by Option.lcdMcp, and turns
 * mouse and key input into knob, push and switch events. Once per frame, runDelta reads the input
 * slots in Glob.qh and the window-value slots in Glob.qi. It advances push timers, knob angles,
 * digit wobble and the bank selector, and counts how many elements changed. drawIt then uses
 * updSingle and updAny to skip the panel, redraw one element under a clip, or redraw it all. Mouse
 * handling runs in stages: mouseWatcher sets the mou* hover flags, and mouseClicker, mouseWheeler
 * and mouseHolder read them and pass the same Glob.qMcp* slot indices to the Click helpers. init
 * must run before the first draw because it allocates the VS wheel buffer, builds the paths and
 * attaches sePow to both power adapters.
 */
import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

/**
 * Mode Control Panel on the glareshield. It is drawn either with flip-card
 * windows (analog version) or with LCD windows (digital version), selected by
 * Option.lcdMcp.
 */
class ModeControlPanel {
	// -------------------------------------------------------------------------
	// *****************************************
	// Variables
	// *****************************************
	static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

	/** Toggled every frame while frames come faster than 17 ms. */
	private static boolean frameSkip;
	/**
	 * Copy of AfdsHub.vsVisible taken in runDelta. While it is false, neither layout draws any V/S
	 * digits, only the empty window.
	 */
	private static boolean vsVisible;

	/** LCD test flash variables. */
	private static int lcdFlashTimer = 999;
	/**
	 * lcdFlashBlank is true while the LCD test shows blank windows. lcdFlashWasOn remembers that
	 * the test ran, so leaving it restores normal mode exactly once. lcdFlashTimer starts at 999,
	 * so the first switch to all segments (timer above 1000) comes almost at once.
	 */
	private static boolean lcdFlashBlank = true;
	private static boolean lcdFlashWasOn = false;
	/** Mode of the LCD: 0 blank, 1 normal, 2 all segments. */
	static int lcdSegMode = 0;

	/**
	 * Infinite rotary knob with its window value and the wobble offsets of
	 * the window digits.
	 */
	static class InfinRotary {
		/**
		 * Knob angle. For speed, heading and altitude it is in radians, kept in [0, 2π) and used
		 * as a rotation. For infinVs it is kept in [0, 36) and shifts the band pattern drawn by
		 * updateVsWheel.
		 */
		double curr = 0.;
		/**
		 * Index into Glob.qh of the slot that holds pending detent steps for this knob. The slot
		 * is read and then reset to 0.
		 */
		int idxDel = 0;
		/**
		 * Value shown in the window, starting at the power-up value. The speed knob's value may
		 * carry a 1000 offset that means blank (see spdModulo).
		 */
		int wdoVal = 0;
		/**
		 * Last value the change detection in runDelta handled. -9999 lies outside every clamped
		 * range, so the first processed frame always sees a change, pushes the value out and sets
		 * the wobble.
		 */
		int wdoValEx = -9999;
		/**
		 * Vertical pixel offsets added to each window digit's y in the analog layout. runDelta
		 * sets them when a digit changes, and wobbler damps them back to 0.
		 */
		float wob1 = 0f, wob2 = 0f, wob3 = 0f, wob4 = 0f;
		/**
		 * Previous last-digit wobble. If a new step produces the same wobble value, its sign is
		 * flipped, so repeated steps in one direction alternate their bounce.
		 */
		float wob3Ex = 0f;
		float wob4Ex = 0f;

		/**
		 * del is the Glob.qh turn slot; powerUp is the first window value before any slot is read.
		 */
		InfinRotary(int del, int powerUp) {
			idxDel = del;
			wdoVal = powerUp;
		}
	}

	/**
	 * Knob instances, each bound to its turn slot. Speed starts at 250, heading and V/S at 0,
	 * altitude at 100 (hundreds). sePow writes 200, 0, 0 and 100 on a later power-up.
	 */
	static InfinRotary infinSpd = new InfinRotary(Glob.qMcpTurnSpd, 250);
	static InfinRotary infinHdg = new InfinRotary(Glob.qMcpTurnHdg, 0);
	static InfinRotary infinVs = new InfinRotary(Glob.qMcpTurnVs, 0);
	static InfinRotary infinAlt = new InfinRotary(Glob.qMcpTurnAlt, 100);

	/** X/Y position of the whole panel. */
	private static int x, y;
	/**
	 * Y offset of the square push buttons: -1 while pushed, else 0. Used when
	 * writing their captions.
	 */
	private static int mpY = 0;

	/**
	 * 25x118 image of the V/S thumbwheel. It is redrawn only when the wheel turns and copied into
	 * each panel redraw, so the per-band sine work is not repeated every frame.
	 */
	private static BufferedImage vsWheelBuffer;

	/** Backlit line paths of the analog version. */
	private static GeneralPath backlitPath = new GeneralPath();
	/**
	 * Filled arrow triangles above and below the V/S wheel. The same triangles also appear in
	 * backlitPath, where they are stroked as outlines.
	 */
	private static GeneralPath vsArrowsPath = new GeneralPath();
	/**
	 * Bank limit pointer outline. drawAnalogVersion rotates it by angleBank around (546, 151).
	 */
	private static GeneralPath hdgP = new GeneralPath();

	/** Backlit line paths of the LCD version. */
	private static GeneralPath backlitPathLcd = new GeneralPath();
	/**
	 * LCD-layout copies of the arrow and pointer paths, shifted to where that layout places the
	 * wheel and bank selector.
	 */
	private static GeneralPath vsArrowsPathLcd = new GeneralPath();
	private static GeneralPath hdgPLcd = new GeneralPath();

	// Mouse Status Flag Values
	private static boolean mouFdL, mouFdR, mouAtArm, mouApDis, mouThr, mouSpd,
		mouLnav, mouVnav, mouFlch, mouHdgHld, mouVs, mouAltHld, mouLoc, mouApp,
		mouCmdL, mouCmdC, mouCmdR, mouMachPush, mouSpdPush, mouHdgPush,
		mouAltPush, mouSpdDn, mouSpdUp, mouHdgDn, mouHdgUp, mouBankDn,
		mouBankUp, mouNoseUp, mouNoseDn, mouAltDn, mouAltUp;
	/**
	 * Set by runDelta when LCD brightness, segment mode or the test flash changed. It adds one to
	 * the update count, and when it is the only change the digital layout clips the redraw to the
	 * window strip.
	 */
	private static boolean updLcd;

	/** Duration in ms a push button is shown pushed. */
	private static final int PUSH_HOLD_DURATION = 100;

	/** States of the F/D switches, A/T arm switch and A/P disengage bar. */
	static boolean fdUpL, fdUpR, atArm, barUp;
	/**
	 * Each of these is true only during the processed frame in which its slot was read. The draw
	 * methods use them to pick a clip rectangle.
	 */
	static boolean updFdUpL = false, updFdUpR = false, updAtArm = false,
		updApDis = false, updVsWheel = false;

	// Mouse hold flags of the knobs
	private static boolean holdSpdDn = false, holdSpdUp = false,
		holdHdgDn = false, holdHdgUp = false, holdNosUp = false,
		holdNosDn = false, holdAltDn = false, holdAltUp = false;

	/** Key hold flags of the knobs. */
	static boolean keyholdSpdDn, keyholdSpdUp, keyholdHdgDn, keyholdHdgUp,
		keyholdNosUp, keyholdNosDn, keyholdAltDn, keyholdAltUp, keyholdSpdDn10,
		keyholdSpdUp10, keyholdHdgDn10, keyholdHdgUp10, keyholdNosUp10,
		keyholdNosDn10, keyholdAltDn10, keyholdAltUp10;

	/** Bank limit selector angle, its target and the movement so far. */
	private static double angleBank = 0.0, targBank = 0.0, jerkBank = 0.;

	/**
	 * True while the speed slot holds 1000 or more. The speed window then shows no digits, and
	 * turning the knob leaves spdModulo unchanged.
	 */
	static boolean spdBlank;

	/**
	 * Square mode push button with its light and push state. A push triggers
	 * the given switch event.
	 */
	static class SquarePush {
		/**
		 * Set by runDelta when this button needs a redraw this frame; the draw methods read it to
		 * pick the clip rectangle.
		 */
		boolean upd = false;
		/**
		 * Last slot value with the push bit cleared. A set bit 2 darkens the right half and a set
		 * bit 4 the left half. The bar is lit only if bit 8 or bit 8192 is set.
		 */
		int light;
		/**
		 * Milliseconds left to show the button pressed. It counts down by delta in runDelta.
		 */
		int push;
		int qhIdx;
		SwitchEvent se;

		/**
		 * i is the Glob.qh slot that carries push requests and light bits; s is fired on a powered
		 * push.
		 */
		SquarePush(int i, SwitchEvent s) {
			qhIdx = i;
			se = s;
		}

		/** Draw the button. */
		void drawIt(Graphics2D g, int lx, int ly, boolean shinyType) {
			// Everything below is drawn relative to the button origin, and the translation is
			// undone before returning. mpY is static and shared by all buttons, so a caller must
			// write this button's caption before drawing the next button.
			g.translate(lx, ly);
			if (push > 0) {
				Pic.draw(g, Pic.mcpModePsh, 0, 0);
				// Moves the lit bar and, through the caller, the caption up by one pixel while
				// pressed.
				mpY = -1;
			} else {
				Pic.draw(g, shinyType ? Pic.mcpModeRel1 : Pic.mcpModeRel2, 0, 0);
				mpY = 0;
			}
			// A half can light only when its light bit is clear and its dim relay carries voltage.
			// The left and right halves use different relays.
			boolean rightOK = (light & 2) == 0
				&& MasterDimAndTest.dimRelayK6b.volt > 0f;
			boolean leftOK = (light & 4) == 0
				&& MasterDimAndTest.dimRelayK4a.volt > 0f;
			// In Java `+` binds before `&`, so the mask is 8200, which tests bits 8 and 8192
			// together.
			if (anyPowered && (rightOK || leftOK) && (light & 8192 + 8) != 0) {
				g.translate(13, 39 + mpY);
				// Brightness from the stronger dim relay, reduced by the window brightness and
				// floored at 0. Example: mdtVolt 28 and windowBrtness 0 give power 28.
				float power = mdtVolt - Lights.windowBrtness / 120f;
				if (power < 0) {
					power = 0;
				}
				int cR, cG, cB;
				// LCD layout: green, with red capped at 110 and blue 0. Power 28 gives red 168,
				// capped to 110, and green 448, later clamped to 255.
				if (Option.lcdMcp == 1) {
					// Green light of the LCD version
					cR = (int) (power * 6);
					if (cR > 110) {
						cR = 110;
					}
					cG = (int) (power * 16);
					cB = 0;
				} else {
					// White light of the analog version
					cR = (int) (power * 18);
					cG = (int) (power * 17);
					cB = (int) (power * 16);
					// Below 12 the analog white shifts warmer. Example, power 5: red 135, green
					// 110, blue 80 × 0.9 = 72.
					if (power < 12) {
						cR = (int) (power * 27);
						if (cR > 216) {
							cR = 216;
						}
						cG = (int) (power * 22);
						if (cG > 204) {
							cG = 204;
						}
						// The compound assignment truncates the double product back to int.
						cB *= .9;
					}
					// Analog red is kept in 70..255 and blue in 40..255, so even weak power leaves
					// a visible tint.
					if (cR > 255) {
						cR = 255;
					} else if (cR < 70) {
						cR = 70;
					}
					if (cB > 255) {
						cB = 255;
					} else if (cB < 40) {
						cB = 40;
					}
				}
				// Green is clamped to 50..255 for both layouts. Because of this, the shine alpha
				// below stays between 0.05 and about 0.44, inside AlphaComposite's 0..1 range.
				if (cG > 255) {
					cG = 255;
				} else if (cG < 50) {
					cG = 50;
				}
				// The shine is fainter when either half is darkened. Example: green 255 gives
				// alpha 255/575 ≈ 0.44 with both halves lit and 0.255 with one dark.
				g.setComposite(AlphaComposite.getInstance(
					AlphaComposite.SRC_OVER, cG
						/ ((light & 6) != 0 ? 1000f : 575f)));
				// Shine image drawn in green or white to match the layout, offset 4 px up and left
				// so it spreads around the bar.
				Pic.draw(g, Option.lcdMcp == 1 ? Pic.mcpShineG : Pic.mcpShineW,
					-4, -4);
				// Back to opaque, so the bar lines and everything drawn after them are not
				// blended.
				g.setComposite(AlphaComposite.getInstance(
					AlphaComposite.SRC_OVER, 1));
				// Colour for the darker half: half of each channel, with a floor of 18 so it never
				// turns black.
				int halfcR = cR / 2;
				if (halfcR < 18) {
					halfcR = 18;
				}
				int halfcG = cG / 2;
				if (halfcG < 18) {
					halfcG = 18;
				}
				int halfcB = cB / 2;
				if (halfcB < 18) {
					halfcB = 18;
				}
				// Half brightness on the side whose relay has no light
				if (rightOK && leftOK) {
					g.setColor(new Color(cR, cG, cB));
				} else if (rightOK) {
					// Only the right half is lit: full colour at x 23 fades to half at x 0.
					// GradientPaint is not cyclic, so the colour stays constant beyond the end
					// points.
					g.setPaint(new GradientPaint(23f, 0f, new Color(cR, cG, cB),
						0f, 0f, new Color(halfcR, halfcG, halfcB)));
				} else {
					// Only the left half is lit: full colour at x 18 fades to half at x 40,
					// darkening the right side.
					g.setPaint(new GradientPaint(18f, 0f, new Color(cR, cG, cB),
						40f, 0f, new Color(halfcR, halfcG, halfcB)));
				}
				// Dashed lines forming the lit bar
				float[] dash = { 2.65f, 2.65f };
				// Dash and gap both equal the 2.65 stroke width and the row spacing. Rows
				// alternate their start between 0 and 2.65, so the dashes of neighbouring rows
				// interleave into a checker pattern.
				g.setStroke(new BasicStroke(2.65f, BasicStroke.CAP_BUTT,
					BasicStroke.JOIN_MITER, 1, dash, 0));
				g.draw(new Line2D.Float(2.65f, 2.65f, 45f, 2.65f));
				g.draw(new Line2D.Float(0f, 5.3f, 45f, 5.3f));
				g.draw(new Line2D.Float(2.65f, 7.95f, 45f, 7.95f));
				g.draw(new Line2D.Float(0f, 10.6f, 45f, 10.6f));
				// Undoes the bar translation. It must use the same mpY as the translate above, or
				// later drawing would be shifted.
				g.translate(-13, -(39 + mpY));
			}
			g.translate(-lx, -ly);
			// Reset to normal text rendering vars
			g.setColor(Lights.glareshieldIllum.letteringCol);
			// The caption that the caller writes next depends on this colour and glow stroke. The
			// bar code above replaces both the paint and the stroke.
			g.setStroke(new BasicStroke(Lights.glareshieldIllum.letterGlow,
				BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		}

		/** Run the delta. Return true if an update occurs. */
		boolean runDelta() {
			// Returns true if a push started, the light bits changed, or the press display ran out
			// this frame.
			upd = false;
			if (Glob.qh[qhIdx].isUpdated()) {
				// Bit 0 of the slot value is a pending push; the other bits are the light state.
				int p = Glob.qh[qhIdx].transfer(0, 'r', 0);
				if ((p & 1) != 0) {
					// Clear the push bit
					p &= 0x7ffffffe;
					// Writing the cleared value back keeps the same push from being handled on the
					// next frame.
					Glob.qh[qhIdx].transfer(p, 'w', 0);
					push = PUSH_HOLD_DURATION;
					upd = true;
					// Only the powered panel on a non-client fires the event. The sound and the
					// demo-takeoff cancel happen regardless.
					if (anyPowered && Network.notClient()) {
						se.switching(0);
					}
					Sound.loudSelPlay();
					Pnf.cancelDemoTkof();
				}
				// Compared after the push bit is cleared, so a push by itself does not count as a
				// light change.
				if (p != light) {
					light = p;
					upd = true;
				}
			} else if (push > 0) {
				// Counts down only on frames in which the slot was not updated. Example with delta
				// 33: 100, 67, 34, 1, -32, so the release sound plays on the fourth frame. The
				// compound subtraction truncates the float result to int.
				push -= delta;
				if (push <= 0) {
					upd = true;
					Sound.loudSelPlay();
				}
			}
			return upd;
		}
	}

	/**
	 * One instance per square mode button, each pairing its Glob.qh slot with the switch event it
	 * fires. The draw methods place them at layout-specific positions.
	 */
	private static SquarePush uaThr = new SquarePush(Glob.qMcpPshThr,
		AfdsHub.sePushThr);
	private static SquarePush uaSpd = new SquarePush(Glob.qMcpPshSpd,
		AfdsHub.sePushSpd);
	private static SquarePush uaLnav = new SquarePush(Glob.qMcpPshLnv,
		AfdsHub.sePushLnav);
	static SquarePush uaVnav = new SquarePush(Glob.qMcpPshVnv,
		AfdsHub.sePushVnav);
	private static SquarePush uaFlch = new SquarePush(Glob.qMcpPshFlc,
		AfdsHub.sePushFlch);
	private static SquarePush uaHdgHld = new SquarePush(Glob.qMcpPshHdgHld,
		AfdsHub.sePushHdgHld);
	private static SquarePush uaVs = new SquarePush(Glob.qMcpPshVs,
		AfdsHub.sePushVs);
	private static SquarePush uaAltHld = new SquarePush(Glob.qMcpPshAltHld,
		AfdsHub.sePushAltHld);
	private static SquarePush uaLoc = new SquarePush(Glob.qMcpPshLoc,
		AfdsHub.sePushLoc);
	private static SquarePush uaApp = new SquarePush(Glob.qMcpPshApp,
		AfdsHub.sePushApp);
	private static SquarePush uaCmdL = new SquarePush(Glob.qMcpPshCmdL,
		AfdsHub.sePushCmdL);
	private static SquarePush uaCmdC = new SquarePush(Glob.qMcpPshCmdC,
		AfdsHub.sePushCmdC);
	private static SquarePush uaCmdR = new SquarePush(Glob.qMcpPshCmdR,
		AfdsHub.sePushCmdR);

	/** LCD digit color and brightness values. */
	private static Color lcdDigitCol = new Color(142, 142, 142);
	/**
	 * lcdBrtnessEx keeps the last brightness, so a new grey Color is created only when the integer
	 * brightness changes.
	 */
	private static int lcdBrtness, lcdBrtnessEx;
	/**
	 * sensorAdd runs from 0 to 1 and drops while the mouse covers the light sensor. actSensor
	 * follows Lights.glareshieldIllum.sensor, rising faster than it falls.
	 */
	private static float sensorAdd, actSensor;

	/** Whether exactly one, or any, element was updated since last frame. */
	private static boolean updSingle, updAny;

	/** Whether the left or right power supply of the panel is powered. */
	static boolean anyPowered = true;
	/**
	 * Value of anyPowered before the latest sePow call. Comparing the two finds the
	 * unpowered-to-powered edge.
	 */
	static boolean anyPoweredEx = true;

	// -------------------------------------------------------------------------
	// *****************************************
	// Round push buttons
	// *****************************************
	/**
	 * Round push button, shown pushed for 100 ms. A push triggers the given
	 * switch event.
	 */
	static class RoundPush {
		/**
		 * Glob.qh slot in which any non-zero value is a push request.
		 */
		int qhIdx;
		/**
		 * Milliseconds left to show the knob pressed.
		 */
		int timer;
		boolean upd;
		SwitchEvent se;

		/**
		 * q is the push slot; s is the event fired on a powered push.
		 */
		RoundPush(int q, SwitchEvent s) {
			qhIdx = q;
			se = s;
		}

		/**
		 * The draw methods use this to choose the pressed image or scaling.
		 */
		boolean isPushed() {
			return timer > 0;
		}

		/**
		 * Works like SquarePush.runDelta but keeps no light state and returns nothing. The result
		 * is left in upd, which ModeControlPanel.runDelta reads and may also set for knob turns in
		 * the same area.
		 */
		void runDelta() {
			upd = false;
			if (Glob.qh[qhIdx].isUpdated()) {
				// Any non-zero value counts as one push. Writing 0 consumes it.
				if (Glob.qh[qhIdx].transfer(0, 'r', 0) != 0) {
					Glob.qh[qhIdx].transfer(0, 'w', 0);
					timer = PUSH_HOLD_DURATION;
					upd = true;
					if (anyPowered && Network.notClient()) {
						se.switching(0);
					}
					Sound.loudSelPlay();
					Pnf.cancelDemoTkof();
				}
			} else if (timer > 0) {
				// Counts down only when the slot was not touched this frame. The release sound
				// plays when the timer crosses zero.
				timer -= delta;
				if (timer <= 0) {
					upd = true;
					Sound.loudSelPlay();
				}
			}
		}
	}

	/**
	 * Mach select fires an AfdsFcc event; the other three round pushes fire AfdsHub events.
	 */
	static RoundPush pushMachSel = new RoundPush(Glob.qMcpPshMachSel,
		AfdsFcc.seMachModeFromMcp);
	static RoundPush pushSpdSel = new RoundPush(Glob.qMcpPshSpdSel,
		AfdsHub.sePushSpdSelFromMcp);
	static RoundPush pushHdgSel = new RoundPush(Glob.qMcpPshHdgSel,
		AfdsHub.sePushHdgSelFromMcp);
	static RoundPush pushAltSel = new RoundPush(Glob.qMcpPshAltSel,
		AfdsHub.sePushAltSelFromMcp);

	// -------------------------------------------------------------------------
	// *****************************************
	// Power supply
	// *****************************************
	static ElecAdapter eaL = new ElecAdapter(13.3f, .74f, null);
	/**
	 * The panel counts as powered when either adapter reports power.
	 */
	static ElecAdapter eaR = new ElecAdapter(12.1f, .75f, null);
	/**
	 * Each call recomputes anyPowered from both adapters and rechecks the altitude alert system.
	 * The window reset and LCD mode write run only for argument -2 on a non-client.
	 */
	static SwitchEvent sePow = new SwitchEvent() {
		void switching(int i) {
			anyPoweredEx = anyPowered;
			anyPowered = eaL.isPowered || eaR.isPowered;
			Mawea.checkAltAlertSysStatus();
			if (i == -2 && Network.notClient()) {
				// Power-up values of the windows
				if (anyPoweredEx != anyPowered && anyPowered
					&& Core.situLoadedTime > 1) {
					Glob.qi[Glob.qiMcpWdoSpd].transfer(200, 'w', 1);
					Glob.qi[Glob.qiMcpWdoHdg].transfer(0, 'w', 1);
					Glob.qi[Glob.qiMcpWdoVs].transfer(0, 'w', 1);
					Glob.qi[Glob.qiMcpWdoAlt].transfer(100, 'w', 1);
				}
				// LCD mode 1 shows normal digits and 0 blanks the windows. runDelta reads this
				// slot into lcdSegMode.
				if (Option.lcdMcp == 1) {
					if (anyPowered) {
						Glob.qi[Glob.qiMcpLcd].transfer(1, 'w', 1);
					} else {
						Glob.qi[Glob.qiMcpLcd].transfer(0, 'w', 1);
					}
				}
				// Makes the next runDelta set the update count to 99, which forces an unclipped
				// full redraw.
				repowerUpd = true;
				AfdsHub.switchFd();
			}
		}
	};

	/** Update signal for glareshield updating. */
	static boolean glareUpd;
	/** Update signal for master dim update. */
	static boolean mdtUpd;
	/** Highest voltage of the two dim relays. */
	static float mdtVolt;
	/**
	 * Speed window value with the 1000 blank offset removed. Values above 399 are drawn with the
	 * Mach dot and caption and kept in 400..950; lower values stay in 100..399.
	 */
	static int spdModulo;
	/** Set on power change; forces a full redraw. */
	static boolean repowerUpd;

	// =================================================================
	// *****************************************
	// METHODS
	// *****************************************
	/** Set the panel position and build the paths. */
	static void init(int cX, int cY) {
		// The panel origin is used both for the translate in the draw methods and for the absolute
		// mouse rectangles in mouseWatcher and the LCD sensor check.
		x = cX;
		y = cY;
		// Both adapters share one handler, so a change on either side recomputes anyPowered.
		eaL.setUpdater(sePow);
		eaR.setUpdater(sePow);
		// An image compatible with the default screen configuration can be copied to the screen
		// without conversion on each redraw.
		GraphicsConfiguration gfxConf = GraphicsEnvironment
			.getLocalGraphicsEnvironment().getDefaultScreenDevice()
			.getDefaultConfiguration();
		vsWheelBuffer = gfxConf.createCompatibleImage(25, 118);

		// VS arrows
		vsArrowsPath.reset();
		// The paths are reset before they are built, so a repeated init rebuilds them instead of
		// appending segments. Coordinates are relative to the panel origin.
		vsArrowsPath.moveTo(711, 165);
		vsArrowsPath.lineTo(723, 165);
		vsArrowsPath.lineTo(717, 154);
		vsArrowsPath.lineTo(711, 165);
		vsArrowsPath.lineTo(711, 165);
		vsArrowsPath.moveTo(711, 221);
		vsArrowsPath.lineTo(723, 221);
		vsArrowsPath.lineTo(717, 232);
		vsArrowsPath.lineTo(711, 221);
		vsArrowsPath.lineTo(711, 221);
		// Backlit lines
		backlitPath.reset();
		// Engraved lines lit by the panel lighting. They are stroked with the lineGlow width in
		// the analog layout.
		backlitPath.moveTo(277, 101);
		backlitPath.lineTo(277, 125);
		backlitPath.lineTo(263, 134);
		backlitPath.moveTo(287, 101);
		backlitPath.lineTo(287, 157);
		backlitPath.moveTo(203, 225);
		backlitPath.lineTo(242, 214);
		backlitPath.moveTo(367, 225);
		backlitPath.lineTo(327, 214);
		backlitPath.moveTo(321, 175);
		backlitPath.lineTo(367, 141);
		// Bank limit marks
		backlitPath.moveTo(546, 102);
		// Tick marks around the bank limit selector, matching the 30-degree selector steps.
		backlitPath.lineTo(546, 113);
		backlitPath.moveTo(509, 151);
		backlitPath.lineTo(498, 151);
		backlitPath.moveTo(520, 109);
		backlitPath.lineTo(526, 118);
		backlitPath.moveTo(566, 118);
		backlitPath.lineTo(572, 109);
		backlitPath.moveTo(489, 121);
		backlitPath.lineTo(511, 132);
		backlitPath.moveTo(579, 133);
		backlitPath.lineTo(603, 121);
		// VS wheel marks
		backlitPath.moveTo(707, 194);
		backlitPath.lineTo(727, 194);
		backlitPath.moveTo(717, 186);
		backlitPath.lineTo(717, 165);
		backlitPath.moveTo(717, 202);
		backlitPath.lineTo(717, 221);
		backlitPath.moveTo(711, 165);
		backlitPath.lineTo(723, 165);
		backlitPath.lineTo(717, 154);
		backlitPath.lineTo(711, 165);
		backlitPath.moveTo(711, 221);
		backlitPath.lineTo(723, 221);
		backlitPath.lineTo(717, 232);
		backlitPath.lineTo(711, 221);

		backlitPath.moveTo(767, 102);
		backlitPath.lineTo(767, 116);
		backlitPath.moveTo(744, 132);
		backlitPath.lineTo(744, 121);
		backlitPath.lineTo(790, 121);
		backlitPath.lineTo(790, 132);
		backlitPath.moveTo(744, 257);
		backlitPath.lineTo(744, 268);
		backlitPath.lineTo(790, 268);
		backlitPath.lineTo(790, 257);
		backlitPath.moveTo(806, 217);
		backlitPath.lineTo(823, 226);
		backlitPath.lineTo(834, 226);
		backlitPath.moveTo(1021, 96);
		backlitPath.lineTo(1021, 105);
		// A/P engage caption lines
		backlitPath.moveTo(1244, 19);
		backlitPath.lineTo(1255, 12);
		backlitPath.lineTo(1300, 12);
		backlitPath.moveTo(1439, 12);
		backlitPath.lineTo(1484, 12);
		backlitPath.lineTo(1495, 19);

		// Bank limit pointer
		hdgP.reset();
		// The pointer tip is at (546, 106) and the rounded tail at y 181. Drawing rotates it
		// around (546, 151).
		hdgP.moveTo(549, 114);
		hdgP.lineTo(549, 178);
		hdgP.quadTo(549, 181, 546, 181);
		hdgP.quadTo(542, 181, 542, 178);
		hdgP.lineTo(542, 114);
		hdgP.lineTo(546, 106);
		hdgP.lineTo(549, 114);

		vsArrowsPathLcd.reset();
		// LCD-layout arrows are the analog ones moved 70 px right, because the wheel sits further
		// right in that layout.
		vsArrowsPathLcd.moveTo(781, 165);
		vsArrowsPathLcd.lineTo(793, 165);
		vsArrowsPathLcd.lineTo(787, 154);
		vsArrowsPathLcd.lineTo(781, 165);
		vsArrowsPathLcd.lineTo(781, 165);
		vsArrowsPathLcd.moveTo(781, 221);
		vsArrowsPathLcd.lineTo(793, 221);
		vsArrowsPathLcd.lineTo(787, 232);
		vsArrowsPathLcd.lineTo(781, 221);
		vsArrowsPathLcd.lineTo(781, 221);

		backlitPathLcd.reset();
		// Same line set as backlitPath, placed for the LCD layout. For example, the bank marks
		// move 62 px right and 2 px up.
		backlitPathLcd.moveTo(260, 99);
		backlitPathLcd.lineTo(260, 118);
		backlitPathLcd.lineTo(246, 127);
		backlitPathLcd.moveTo(296, 99);
		backlitPathLcd.lineTo(296, 157);
		backlitPathLcd.moveTo(212, 225);
		backlitPathLcd.lineTo(251, 214);
		backlitPathLcd.moveTo(376, 225);
		backlitPathLcd.lineTo(336, 214);
		backlitPathLcd.moveTo(330, 175);
		backlitPathLcd.lineTo(376, 141);
		backlitPathLcd.moveTo(608, 99);
		backlitPathLcd.lineTo(608, 111);
		backlitPathLcd.moveTo(571, 149);
		backlitPathLcd.lineTo(560, 149);
		backlitPathLcd.moveTo(582, 107);
		backlitPathLcd.lineTo(588, 116);
		backlitPathLcd.moveTo(628, 116);
		backlitPathLcd.lineTo(634, 107);
		backlitPathLcd.moveTo(551, 119);
		backlitPathLcd.lineTo(573, 130);
		backlitPathLcd.moveTo(641, 131);
		backlitPathLcd.lineTo(665, 119);
		backlitPathLcd.moveTo(777, 194);
		backlitPathLcd.lineTo(797, 194);
		backlitPathLcd.moveTo(787, 186);
		backlitPathLcd.lineTo(787, 165);
		backlitPathLcd.moveTo(787, 202);
		backlitPathLcd.lineTo(787, 221);
		backlitPathLcd.moveTo(781, 165);
		backlitPathLcd.lineTo(793, 165);
		backlitPathLcd.lineTo(787, 154);
		backlitPathLcd.lineTo(781, 165);
		backlitPathLcd.moveTo(781, 221);
		backlitPathLcd.lineTo(793, 221);
		backlitPathLcd.lineTo(787, 232);
		backlitPathLcd.lineTo(781, 221);
		backlitPathLcd.moveTo(837, 99);
		backlitPathLcd.lineTo(837, 116);
		backlitPathLcd.moveTo(814, 132);
		backlitPathLcd.lineTo(814, 121);
		backlitPathLcd.lineTo(860, 121);
		backlitPathLcd.lineTo(860, 132);
		backlitPathLcd.moveTo(814, 257);
		backlitPathLcd.lineTo(814, 268);
		backlitPathLcd.lineTo(860, 268);
		backlitPathLcd.lineTo(860, 257);
		backlitPathLcd.moveTo(876, 217);
		backlitPathLcd.lineTo(893, 226);
		backlitPathLcd.lineTo(904, 226);
		backlitPathLcd.moveTo(1064, 99);
		backlitPathLcd.lineTo(1064, 105);
		backlitPathLcd.moveTo(1272, 19);
		backlitPathLcd.lineTo(1283, 12);
		backlitPathLcd.lineTo(1328, 12);
		backlitPathLcd.moveTo(1467, 12);
		backlitPathLcd.lineTo(1512, 12);
		backlitPathLcd.lineTo(1523, 19);

		hdgPLcd.reset();
		// Pointer moved 62 px right and 2 px up, matching the LCD layout's rotation centre of
		// (608, 149).
		hdgPLcd.moveTo(611, 112);
		hdgPLcd.lineTo(611, 176);
		hdgPLcd.quadTo(611, 179, 608, 179);
		hdgPLcd.quadTo(604, 179, 604, 176);
		hdgPLcd.lineTo(604, 112);
		hdgPLcd.lineTo(608, 104);
		hdgPLcd.lineTo(611, 112);

		// Renders the wheel once, so the first draw has a filled buffer before any wheel turn.
		updateVsWheel();
	}

	// -------------------------------------------------------------------------
	// *****************************************
	// SITUATION INITIALIZATION SECTION
	// *****************************************
	/** Read the switch states and the selected altitude after a load. */
	static void situLoadInit() {
		// Only a value of exactly 1 reads as up or armed; any other value reads as down or off.
		fdUpL = Glob.qh[Glob.qMcpFdL].transfer(0, 'r', 0) == 1;
		fdUpR = Glob.qh[Glob.qMcpFdR].transfer(0, 'r', 0) == 1;
		atArm = Glob.qh[Glob.qMcpAtArm].transfer(0, 'r', 0) == 1;
		barUp = Glob.qh[Glob.qMcpApDis].transfer(0, 'r', 0) == 1;
		// The selected altitude is passed on here because runDelta informs AfdsFcc only when the
		// window value differs from wdoValEx, which a load may not cause.
		AfdsFcc.setSelectedAltFromMcp(Glob.qi[Glob.qiMcpWdoAlt].transfer(0, 'r', 0));
	}

	/**
	 * Render the VS wheel into its buffer for the current wheel angle, so the
	 * sine calculations are not done every frame.
	 */
	static void updateVsWheel() {
		// Draws 30 horizontal bands whose y follows a sine, so the wheel looks like a cylinder
		// seen edge-on. Example with curr 0: the angle runs from -98 to 76 in 6-degree steps, and
		// y runs from about -6 to about 121.
		Graphics2D gv = (Graphics2D) vsWheelBuffer.getGraphics();
		gv.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
			RenderingHints.VALUE_ANTIALIAS_ON);
		float wy = 0, wyEx = 0, third = 0;
		double dsin = 0;
		int colorStep = 0, shad = 0;
		// The wheel offset shifts every band's angle. The colour pattern repeats every 6 bands of
		// 6 degrees (36 degrees), which is why runDelta wraps curr modulo 36 without a visible
		// jump.
		int cycle = -104 + (int) infinVs.curr;
		for (int i = 0; i < 30; i++) {
			cycle += 6;
			colorStep++;
			// Colour index 0 is a ridge, 1 and 5 are plain face, and 2 to 4 use the default
			// three-stripe pattern.
			colorStep %= 6;
			// Converts degrees to radians for Math.sin.
			dsin = Math.sin(cycle / 180. * Math.PI);
			wyEx = wy;
			wy = 58f + (float) (dsin * 65.);
			// Bands near the top get lighter and bands near the bottom darker, by up to 46 levels.
			// The base colours lie between 47 and 160, so every channel stays inside 1..206.
			shad = (int) (-dsin * 46.);
			Color outerCol, innerCol;
			switch (colorStep) {
			default:
				outerCol = new Color(87 + shad, 75 + shad, 61 + shad);
				innerCol = new Color(154 + shad, 143 + shad, 130 + shad);
				break;
			case 0:
				outerCol = new Color(123 + shad, 101 + shad, 97 + shad);
				innerCol = new Color(73 + shad, 61 + shad, 47 + shad);
				break;
			case 1:
			case 5:
				gv.setColor(new Color(160 + shad, 149 + shad, 136 + shad));
				// Plain bands are filled in one colour, with a height equal to their distance from
				// the previous band, and skip the striping below.
				gv.fill(new Rectangle2D.Float(0f, wy, 24f, wy - wyEx + 1f));
				continue;
			}
			// Splits the band into an outer, inner and outer stripe. Each stripe gets 1 px extra
			// height so no gaps show between stripes.
			third = (wy - wyEx) / 3f;
			gv.setColor(outerCol);
			gv.fill(new Rectangle2D.Float(0f, wy, 24f, third + 1f));
			gv.fill(new Rectangle2D.Float(0f, wy + 2f * third, 24f,
				third + 1f));
			gv.setColor(innerCol);
			gv.fill(new Rectangle2D.Float(0f, wy + third, 24f, third + 1f));
		}
		// Releases the Graphics2D created for the buffer.
		gv.dispose();
	}

	/** Draw the LCD version of the panel. */
	static void drawDigitalVersion(Graphics2D g, boolean updAll) {
		// Draws nothing if no element, dim relay or forced update changed since the last frame.
		if (updAll || mdtUpd || updAny) {
			AffineTransform noTrans = new AffineTransform();
			noTrans = g.getTransform();
			g.translate(x, y);
			// Transform at the panel origin. It is restored after each knob rotation so later
			// drawing is not rotated.
			AffineTransform justPanel = new AffineTransform();
			justPanel = g.getTransform();
			// Skips all drawing when the panel area lies outside the clip; the transform and clip
			// are still restored below.
			if (g.hitClip(0, 10, 1616, 278)) {
				BasicStroke glowStroke = new BasicStroke(
					Lights.glareshieldIllum.letterGlow, BasicStroke.CAP_ROUND,
					BasicStroke.JOIN_ROUND);
				// With a single update, clip to the updated element
				boolean onlyUpdIndMaster = false;
				if (!updAll) {
					// The XOR is true only when exactly one of these holds: a dim change alone, or
					// a single element change alone. A dim change alone skips the static layer and
					// redraws only windows and buttons. A single change alone clips to that
					// element's rectangle. With both, or several changes, the whole panel is
					// redrawn unclipped.
					if (mdtUpd ^ updSingle) {
						if (mdtUpd) {
							onlyUpdIndMaster = true;
						} else if (updVsWheel) {
							// Each clip rectangle must cover everything drawn for that element in
							// this layout. Otherwise parts of it would stay stale until the next
							// full redraw.
							g.clipRect(743, 42, 195, 216);
						} else if (pushMachSel.upd) {
							g.clipRect(206, 125, 30, 30);
						} else if (pushSpdSel.upd) {
							g.clipRect(214, 42, 166, 195);
						} else if (pushHdgSel.upd) {
							g.clipRect(539, 42, 154, 148);
						} else if (pushAltSel.upd) {
							g.clipRect(969, 42, 189, 138);
						} else if (updFdUpL) {
							g.clipRect(42, 119, 39, 40);
						} else if (updFdUpR) {
							g.clipRect(1536, 119, 39, 40);
						} else if (updAtArm) {
							g.clipRect(129, 39, 24, 47);
						} else if (updApDis) {
							g.clipRect(1317, 216, 159, 70);
						} else if (uaThr.upd) {
							g.clipRect(106, 105, 71, 71);
						} else if (uaSpd.upd) {
							g.clipRect(106, 191, 71, 71);
						} else if (uaLnav.upd) {
							g.clipRect(416, 34, 71, 71);
						} else if (uaVnav.upd) {
							g.clipRect(416, 105, 71, 71);
						} else if (uaFlch.upd) {
							g.clipRect(416, 191, 71, 71);
						} else if (uaHdgHld.upd) {
							g.clipRect(573, 191, 71, 71);
						} else if (uaVs.upd) {
							g.clipRect(915, 191, 71, 71);
						} else if (uaAltHld.upd) {
							g.clipRect(1029, 191, 71, 71);
						} else if (uaLoc.upd) {
							g.clipRect(1187, 120, 71, 71);
						} else if (uaApp.upd) {
							g.clipRect(1187, 191, 71, 71);
						} else if (uaCmdL.upd) {
							g.clipRect(1272, 37, 71, 71);
						} else if (uaCmdC.upd) {
							g.clipRect(1362, 37, 71, 71);
						} else if (uaCmdR.upd) {
							g.clipRect(1452, 37, 71, 71);
						} else if (updLcd) {
							// Strip covering all four LCD windows, used when only brightness,
							// segment mode or test flash changed.
							g.clipRect(214, 42, 1372, 40);
						}
					}
				}
				// Static layer: background, lines, captions, knobs and switches. It is skipped
				// when only the dim relays changed.
				if (!onlyUpdIndMaster) {
					// The background image is drawn at double scale. Scaling by 0.5 afterwards
					// returns to the panel transform.
					g.scale(2.0, 2.0);
					Pic.draw(g, Pic.mcpLcdGround, 0, 0);
					g.scale(0.5, 0.5);
					// Darkens the whole panel with a translucent brown when the glareshield
					// lighting is dim.
					if (Lights.glareshieldIllum.overDark > 0) {
						g.setColor(new Color(27, 21, 14,
							Lights.glareshieldIllum.overDark));
						g.fillRect(-1, 0, 1618, 286);
					}
					// Screws
					Pic.draw(g, Pic.mcpScrew1, 45, 18);
					Pic.draw(g, Pic.mcpScrew2, 45, 218);
					Pic.draw(g, Pic.mcpScrew2, 365, 167);
					Pic.draw(g, Pic.mcpScrew1, 1140, 166);
					Pic.draw(g, Pic.mcpScrew2, 1547, 18);
					Pic.draw(g, Pic.mcpScrew1, 1547, 218);
					// Flood light gradient across the top 25 px of the panel.
					g.setPaint(Lights.glareshieldIllum.floodPaint);
					g.fillRect(2, 0, 1611, 25);
					g.setColor(new Color(90, 80, 65));
					g.setStroke(new BasicStroke(3f,
						BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
					// Small cross mark at (530, 228), drawn in an unlit brown.
					g.drawLine(530, 225, 530, 231);
					g.drawLine(527, 228, 533, 228);
					// Backlit lines
					g.setColor(Lights.glareshieldIllum.letteringCol);
					g.setStroke(new BasicStroke(
						Lights.glareshieldIllum.lineGlow,
						BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
					// The arrows are filled but the other backlit lines are only stroked.
					g.fill(vsArrowsPathLcd);
					g.draw(backlitPathLcd);
					// Circles around switch positions. The two 104-degree arcs flank the A/T arm
					// switch on either side.
					g.draw(new Arc2D.Float(39, 117, 44, 44, 0, 360, Arc2D.OPEN));
					g.draw(new Arc2D.Float(111, 36, 58, 58, -52, 104,
						Arc2D.OPEN));
					g.draw(new Arc2D.Float(111, 36, 58, 58, 128, 104,
						Arc2D.OPEN));
					g.draw(new Arc2D.Float(199, 118, 44, 44, 0, 360, Arc2D.OPEN));
					g.draw(new Arc2D.Float(255, 163, 78, 78, 0, 360, Arc2D.OPEN));
					g.draw(new Arc2D.Float(1025, 106, 78, 78, 0, 360, Arc2D.OPEN));
					g.draw(new Arc2D.Float(1533, 117, 44, 44, 0, 360, Arc2D.OPEN));
					// Captions
					g.setStroke(glowStroke);
					// The last argument is the same for all captions here, so they are drawn at
					// one size.
					Core.panelFont.writeWord(g, "F/D", 49, 82, .03f);
					Core.panelFont.writeWord(g, "ON", 51, 98, .03f);
					Core.panelFont.writeWord(g, "OFF", 49, 171, .03f);
					Core.panelFont.writeWord(g, "A/T ARM", 109, 10, .03f);
					Core.panelFont.writeWord(g, "OFF", 127, 88, .03f);
					Core.panelFont.writeWord(g, "IAS/MACH", 261, 10, .03f);
					Core.panelFont.writeWord(g, "SEL", 212, 101, .03f);
					Core.panelFont.writeWord(g, "HDG", 594, 10, .03f);
					Core.panelFont.writeWord(g, "5", 540, 103, .03f);
					Core.panelFont.writeWord(g, "25", 672, 103, .03f);
					Core.panelFont.writeWord(g, "AUTO", 520, 144, .03f);
					Core.panelFont.writeWord(g, "BANK", 661, 137, .03f);
					Core.panelFont.writeWord(g, "LIMIT", 663, 154, .03f);
					Core.panelFont.writeWord(g, "VERT SPD", 804, 10, .03f);
					Core.panelFont.writeWord(g, "DN", 777, 137, .03f);
					Core.panelFont.writeWord(g, "UP", 780, 241, .03f);
					Core.panelFont.writeWord(g, "ALT", 1052, 10, .03f);
					Core.panelFont.writeWord(g, "A/P ENGAGE", 1353, 7, .03f);
					Core.panelFont.writeWord(g, "L", 1306, 22, .03f);
					Core.panelFont.writeWord(g, "C", 1393, 22, .03f);
					Core.panelFont.writeWord(g, "R", 1484, 22, .03f);
					Core.panelFont.writeWord(g, "DISENGAGE", 1358, 201, .03f);
					Core.panelFont.writeWord(g, "F/D", 1543, 82, .03f);
					Core.panelFont.writeWord(g, "ON", 1545, 98, .03f);
					Core.panelFont.writeWord(g, "OFF", 1543, 171, .03f);
					// All rotaries
					g.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_ROUND,
						BasicStroke.JOIN_ROUND));
					// Bank limit selector
					g.rotate(angleBank, 608, 149);
					// The dial image and the pointer are drawn under the bank rotation. The
					// pointer is filled in the lettering colour and outlined in a fixed brown.
					Pic.draw(g, Pic.rotSel9Outer, 572, 113);
					g.fill(hdgPLcd);
					g.setColor(new Color(100, 90, 80));
					g.draw(hdgPLcd);
					// Removes the bank rotation before the next knob.
					g.setTransform(justPanel);
					// HDG knob
					g.setColor(new Color(60, 56, 43));
					// Dark disk behind the HDG knob. It stays still while the knob image on top
					// rotates.
					g.fill(new Arc2D.Float(583.75f, 124.75f, 46.5f, 46.5f, 0, 360, Arc2D.OPEN));
					g.rotate(infinHdg.curr, 607.5, 148.5);
					Pic.draw(g, Pic.rotSel60Inner, 572, 113);
					g.setTransform(justPanel);
					// Speed knob, slightly shrunk while pushed
					g.rotate(infinSpd.curr, 294.5, 202);
					// While pressed, the star knob is scaled by 0.95 around the origin. The larger
					// draw position lands it near its usual place: 276 × 0.95 ≈ 262 and 179 × 0.95
					// ≈ 170.
					if (pushSpdSel.isPushed()) {
						g.scale(.95, .95);
						Pic.draw(g, Pic.rotSel8Star, 276, 179);
					} else {
						Pic.draw(g, Pic.rotSel8Star, 261, 168);
					}
					g.setTransform(justPanel);
					// Altitude knob
					g.rotate(infinAlt.curr, 1064.5, 146);
					if (pushAltSel.isPushed()) {
						Pic.draw(g, Pic.rotSel60Pushed2, 1031, 112);
					} else {
						Pic.draw(g, Pic.rotSel60Mono2, 1031, 112);
					}
					g.setTransform(justPanel);
					// Copies the prerendered V/S wheel instead of drawing its bands here.
					g.drawImage(vsWheelBuffer, 826, 136, null);
					// Shadow overlay whose alpha is the panel brightness. The composite is reset
					// to opaque afterwards.
					if (Lights.glareshieldIllum.allBrightness > 0f) {
						g.scale(2.0, 2.0);
						g.setComposite(AlphaComposite.getInstance(
							AlphaComposite.SRC_OVER,
							Lights.glareshieldIllum.allBrightness));
						Pic.draw(g, Pic.mcpLcdShadow, 0, 0);
						g.setComposite(AlphaComposite.getInstance(
							AlphaComposite.SRC_OVER, 1));
						g.scale(0.5, 0.5);
					}
					// Switches and push knobs
					g.setColor(Color.BLACK);
					g.setStroke(new BasicStroke(4f));
					g.setColor(new Color(74, 60, 41));
					g.draw(new Arc2D.Float(207.5f, 126.5f, 27f, 27f, 0, 360, Arc2D.OPEN));
					// Small Mach select knob, drawn pressed while its timer runs.
					if (pushMachSel.isPushed()) {
						Pic.draw(g, Pic.roundMiniPushed, 207, 126);
					} else {
						Pic.draw(g, Pic.roundMiniPush, 207, 126);
					}
					g.setStroke(new BasicStroke(3f));
					// Up and down positions use different ring colours and images, placed where
					// the lever sits in each position.
					if (atArm) {
						g.setColor(new Color(150, 148, 146));
						g.drawOval(131, 40, 19, 19);
						g.setColor(new Color(58, 55, 53));
						g.drawOval(132, 63, 17, 17);
						Pic.draw(g, Pic.atArmUp, 130, 40);
					} else {
						g.setColor(new Color(65, 60, 40));
						g.drawOval(132, 48, 17, 17);
						g.setColor(new Color(83, 82, 56));
						g.drawOval(131, 64, 19, 19);
						Pic.draw(g, Pic.atArmDn, 130, 40);
					}

					// F/D switches
					if (fdUpL) {
						// Each F/D switch draws its slot outline and then its lever image, up or
						// down.
						g.setColor(new Color(66, 60, 55));
						g.drawRoundRect(53, 127, 17, 24, 17, 17);
						Pic.draw(g, Pic.fdUp, 43, 120);
					} else {
						g.setColor(new Color(54, 48, 43));
						g.drawRoundRect(53, 127, 17, 24, 17, 17);
						Pic.draw(g, Pic.fdDn, 43, 120);
					}
					if (fdUpR) {
						g.setColor(new Color(66, 60, 55));
						g.drawRoundRect(1547, 127, 17, 24, 17, 17);
						Pic.draw(g, Pic.fdUp, 1537, 120);
					} else {
						g.setColor(new Color(54, 48, 43));
						g.drawRoundRect(1547, 127, 17, 24, 17, 17);
						Pic.draw(g, Pic.fdDn, 1537, 120);
					}
					if (barUp) {
						// Disengage bar in its up or down image.
						Pic.draw(g, Pic.apDisUpLcd, 1322, 217);
					} else {
						Pic.draw(g, Pic.apDisDnLcd, 1322, 217);
					}
					// HDG SEL push
					g.setColor(Color.BLACK);
					g.setStroke(new BasicStroke(4f));
					// Black ring around the HDG SEL knob, drawn before the knob image.
					g.draw(new Arc2D.Float(590.5f, 132f, 32f, 32f, 0, 360, Arc2D.OPEN));

					g.setColor(Lights.glareshieldIllum.letteringCol);
					g.setStroke(new BasicStroke(Lights.glareshieldIllum.innerGlow,
						BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
					// The pressed knob uses a slightly smaller SEL caption.
					if (pushHdgSel.isPushed()) {
						Pic.draw(g, Pic.innerPushedBl, 590, 131);
						Core.panelFont.writeWord(g, "SEL", 597, 143, .0285f);
					} else {
						Pic.draw(g, Pic.innerPushBlack, 590, 131);
						Core.panelFont.writeWord(g, "SEL", 597, 143, .03f);
					}
				}
				// LCD windows
				g.setColor(Color.BLACK);
				// The LCD windows are outside the static layer, so a dim change alone still
				// redraws them.
				g.setStroke(new BasicStroke(4f));
				g.drawRoundRect(197, 32, 199, 58, 3, 3);
				Pic.draw(g, Pic.mcpWdoLcd, 198, 32);
				g.drawRoundRect(510, 32, 199, 58, 3, 3);
				Pic.draw(g, Pic.mcpWdoLcd, 511, 32);
				g.drawRoundRect(738, 32, 199, 58, 3, 3);
				Pic.draw(g, Pic.mcpWdoLcd, 739, 32);
				g.drawRoundRect(965, 32, 199, 58, 3, 3);
				Pic.draw(g, Pic.mcpWdoLcd, 966, 32);
				// Grey level computed in runDelta from the light sensor and panel power.
				g.setColor(lcdDigitCol);
				// Mode 0 leaves the windows blank. Mode 2 draws every segment, used by the test
				// flash.
				if (lcdSegMode > 0) {
					// Speed
					if (lcdSegMode == 2) {
						// Test pattern: 888 with the Mach dot and both captions lit.
						g.fillOval(298, 73, 5, 5);
						Core.mcpLed.writeNumber(g, 888, 356, 47, .188f, 3);
						g.setStroke(new BasicStroke(53f, BasicStroke.CAP_ROUND,
							BasicStroke.JOIN_ROUND));
						Core.panelFont.writeWord(g, "MACH", 220, 64, 0.039f);
						Core.panelFont.writeWord(g, "IAS", 218, 47, 0.039f);
					} else {
						if (!spdBlank) {
							// With Option.machShort 0 all three Mach digits show. Otherwise the
							// value is divided by 10 and drawn as two digits. Example 785: "785"
							// or "78".
							if (spdModulo > 399) {
								if (Option.machShort == 0) {
									Core.mcpLed.writeNumber(g, spdModulo, 356,
										47, .188f, 3);
								} else {
									Core.mcpLed.writeNumber(g, spdModulo / 10,
										331.2F, 47, .188f, 2);
								}
								g.setStroke(new BasicStroke(53f,
									BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
								Core.panelFont.writeWord(g, "MACH", 220, 64,
									0.039f);
								g.fillOval(298, 73, 5, 5); // Mach dot
							} else {
								// IAS values 100..399 show three digits with the IAS caption.
								Core.mcpLed.writeNumber(g, spdModulo, 356, 47,
									.188f, 3);
								g.setStroke(new BasicStroke(53f,
									BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
								Core.panelFont.writeWord(g, "IAS", 218, 47,
									.039f);
							}
						}
					}
					// Heading
					g.setStroke(new BasicStroke(4f));
					if (lcdSegMode == 2) {
						// Test pattern in the heading window.
						Core.mcpLed.writeNumber(g, 888, 669, 47, .188f, 3);
					} else {
						// Heading window value, already wrapped into 0..359 by runDelta.
						Core.mcpLed.writeNumber(g, infinHdg.wdoVal, 669, 47,
							.188f, 3);
					}
					// Vertical speed
					if (lcdSegMode == 2) {
						Core.mcpLed.writePlus(g, 797f, 47f, .188f);
						Core.mcpLed.writeNumber(g, 8, 822, 47, .188f, 1);
						Core.mcpLed.writeNumber(g, 8, 847, 47, .188f, 1);
						Core.mcpLed.writeNumber(g, 8, 872, 47, .188f, 1);
						Core.mcpLed.writeNumber(g, 8, 897, 47, .188f, 1);
					} else {
						if (vsVisible) {
							// The two trailing zeros are fixed, so the value is in hundreds.
							// Example -5: a small minus in the first digit place and "500".
							// Example -15: a big minus, "15" and "00". Example 12: plus, "1200".
							// Example 0: no sign and "0000".
							int absV = Math.abs(infinVs.wdoVal);
							if (infinVs.wdoVal > 0) {
								Core.mcpLed.writePlus(g, 797f, 47f, .188f);
							} else if (infinVs.wdoVal < -9) {
								Core.mcpLed.writeMinusBig(g, 797f, 47f, .188f);
							} else if (infinVs.wdoVal < 0) {
								Core.mcpLed.writeMinus(g, 822f, 47f, .188f);
							}
							if (absV > 9) {
								Core.mcpLed.writeNumber(g, absV / 10, 822, 47,
									.188f, 1);
							} else if (absV == 0) {
								Core.mcpLed.writeNumber(g, 0, 822, 47, .188f, 1);
							}
							Core.mcpLed.writeNumber(g, absV % 10, 847, 47, .188f, 1);
							Core.mcpLed.writeNumber(g, 0, 872, 47, .188f, 1);
							Core.mcpLed.writeNumber(g, 0, 897, 47, .188f, 1);
						}
					}
					// Altitude digits.
					if (lcdSegMode == 2) {
						// Test pattern: 888 followed by the two-digit 88.
						Core.mcpLed.writeNumber(g, 8, 1025, 47, .188f, 1);
						Core.mcpLed.writeNumber(g, 8, 1050, 47, .188f, 1);
						Core.mcpLed.writeNumber(g, 8, 1075, 47, .188f, 1);
						Core.mcpLed.writeNumber(g, 88, 1124, 47, .188f, 2);
					} else {
						// Leading zeros are suppressed except at 0. Example 35: blank, "3", "5"
						// and the fixed "00". Example 100: "1", "0", "0", "00". Example 0: "0",
						// "0", "0", "00".
						if (infinAlt.wdoVal == 0 || infinAlt.wdoVal > 99) {
							Core.mcpLed.writeNumber(g, infinAlt.wdoVal / 100,
								1025, 47, .188f, 1);
						}
						if (infinAlt.wdoVal == 0 || infinAlt.wdoVal > 9) {
							Core.mcpLed.writeNumber(g,
								infinAlt.wdoVal % 100 / 10, 1050, 47, .188f, 1);
						}
						Core.mcpLed.writeNumber(g, infinAlt.wdoVal % 10, 1075,
							47, .188f, 1);
						Core.mcpLed.writeNumber(g, 0, 1124, 47, .188f, 2);
					}
				}
				// Top black line
				g.setColor(Color.BLACK);
				// In this layout the top black line is drawn on every redraw. The analog layout
				// draws it inside its static layer.
				g.fillRect(0, -3, 1616, 4);
				// Square push buttons with their captions
				uaThr.drawIt(g, 106, 105, true);
				// The caption's y adds the mpY left by the button just drawn, so the caption moves
				// down with a pressed button.
				Core.panelFontNarrow.writeWord(g, "THR", 134, 120 + mpY, .03f);
				uaSpd.drawIt(g, 106, 191, false);
				Core.panelFontNarrow.writeWord(g, "SPD", 134, 206 + mpY, .03f);
				uaLnav.drawIt(g, 416, 34, true);
				// LNAV is written in three pieces, each at its own x.
				Core.panelFontNarrow.writeWord(g, "L", 437, 51 + mpY, .03f);
				Core.panelFontNarrow.writeWord(g, "NA", 446, 51 + mpY, .03f);
				Core.panelFontNarrow.writeWord(g, "V", 461, 51 + mpY, .03f);
				uaVnav.drawIt(g, 416, 105, false);
				Core.panelFontNarrow.writeWord(g, "V", 436, 122 + mpY, .03f);
				Core.panelFontNarrow.writeWord(g, "NA", 447, 122 + mpY, .03f);
				Core.panelFontNarrow.writeWord(g, "V", 462, 122 + mpY, .03f);
				uaFlch.drawIt(g, 416, 191, true);
				Core.panelFontNarrow.writeWord(g, "FL", 438, 208 + mpY, .03f);
				Core.panelFontNarrow.writeWord(g, "CH", 452, 208 + mpY, .03f);
				uaHdgHld.drawIt(g, 573, 191, false);
				Core.panelFontNarrow.writeWord(g, "HOLD", 595, 208 + mpY, .03f);
				uaVs.drawIt(g, 915, 191, false);
				Core.panelFontNarrow.writeWord(g, "V/S", 940, 208 + mpY, .03f);
				uaAltHld.drawIt(g, 1029, 191, true);
				Core.panelFontNarrow.writeWord(g, "HOLD", 1051, 208 + mpY, .03f);
				uaLoc.drawIt(g, 1187, 120, true);
				Core.panelFontNarrow.writeWord(g, "LOC", 1214, 137 + mpY, .03f);
				uaApp.drawIt(g, 1187, 191, false);
				Core.panelFontNarrow.writeWord(g, "APP", 1214, 208 + mpY, .03f);
				uaCmdL.drawIt(g, 1272, 37, false);
				Core.panelFontNarrow.writeWord(g, "CMD", 1296, 54 + mpY, .03f);
				uaCmdC.drawIt(g, 1362, 37, true);
				Core.panelFontNarrow.writeWord(g, "CMD", 1386, 54 + mpY, .03f);
				uaCmdR.drawIt(g, 1452, 37, false);
				Core.panelFontNarrow.writeWord(g, "CMD", 1476, 54 + mpY, .03f);
			}
			// Restores the caller's transform and main clip. Otherwise a clipRect from a
			// single-element update would limit later drawing.
			g.setTransform(noTrans);
			g.setClip(Core.visuals.mainClip);
		}
	}

	/** Draw the flip-card version of the panel. */
	static void drawAnalogVersion(Graphics2D g, boolean updAll) {
		// Same update and clip logic as the LCD layout, with flip-card windows. Here the windows
		// and the top line are inside the static layer, so a dim change alone redraws only the
		// square buttons.
		if (updAll || mdtUpd || updAny) {
			AffineTransform noTrans = new AffineTransform();
			noTrans = g.getTransform();
			g.translate(x, y);
			AffineTransform justPanel = new AffineTransform();
			justPanel = g.getTransform();
			if (g.hitClip(0, 10, 1616, 278)) {
				BasicStroke glowStroke = new BasicStroke(
					Lights.glareshieldIllum.letterGlow, BasicStroke.CAP_ROUND,
					BasicStroke.JOIN_ROUND);
				// With a single update, clip to the updated element
				boolean onlyUpdIndMaster = false;
				if (!updAll) {
					if (mdtUpd ^ updSingle) {
						if (mdtUpd) {
							onlyUpdIndMaster = true;
						} else if (updVsWheel) {
							// Clip rectangles for the analog positions. This layout has no LCD
							// strip case, because updLcd is set only in LCD mode.
							g.clipRect(673, 50, 195, 208);
						} else if (pushMachSel.upd) {
							g.clipRect(223, 132, 30, 30);
						} else if (pushSpdSel.upd) {
							g.clipRect(215, 50, 140, 187);
						} else if (pushHdgSel.upd) {
							g.clipRect(477, 50, 144, 138);
						} else if (pushAltSel.upd) {
							g.clipRect(926, 50, 189, 130);
						} else if (updFdUpL) {
							g.clipRect(47, 107, 39, 40);
						} else if (updFdUpR) {
							g.clipRect(1539, 107, 39, 40);
						} else if (updAtArm) {
							g.clipRect(152, 39, 24, 47);
						} else if (updApDis) {
							g.clipRect(1270, 216, 197, 70);
						} else if (uaThr.upd) {
							g.clipRect(128, 105, 71, 71);
						} else if (uaSpd.upd) {
							g.clipRect(128, 191, 71, 71);
						} else if (uaLnav.upd) {
							g.clipRect(374, 34, 71, 71);
						} else if (uaVnav.upd) {
							g.clipRect(374, 105, 71, 71);
						} else if (uaFlch.upd) {
							g.clipRect(374, 191, 71, 71);
						} else if (uaHdgHld.upd) {
							g.clipRect(511, 191, 71, 71);
						} else if (uaVs.upd) {
							g.clipRect(840, 191, 71, 71);
						} else if (uaAltHld.upd) {
							g.clipRect(986, 191, 71, 71);
						} else if (uaLoc.upd) {
							g.clipRect(1138, 120, 71, 71);
						} else if (uaApp.upd) {
							g.clipRect(1138, 191, 71, 71);
						} else if (uaCmdL.upd) {
							g.clipRect(1244, 37, 71, 71);
						} else if (uaCmdC.upd) {
							g.clipRect(1334, 37, 71, 71);
						} else if (uaCmdR.upd) {
							g.clipRect(1424, 37, 71, 71);
						}
					}
				}
				if (!onlyUpdIndMaster) {
					// Analog background, drawn at double scale like the LCD one.
					g.scale(2.0, 2.0);
					Pic.draw(g, Pic.mcpGround, 0, 0);
					g.scale(0.5, 0.5);
					if (Lights.glareshieldIllum.overDark > 0) {
						g.setColor(new Color(27, 21, 14,
							Lights.glareshieldIllum.overDark));
						g.fillRect(-1, 0, 1618, 286);
					}
					// Screws
					Pic.draw(g, Pic.mcpScrew1, 35, 180);
					Pic.draw(g, Pic.mcpScrew2, 81, 39);
					Pic.draw(g, Pic.mcpScrew2, 631, 216);
					Pic.draw(g, Pic.mcpScrew1, 631, 21);
					Pic.draw(g, Pic.mcpScrew1, 933, 216);
					Pic.draw(g, Pic.mcpScrew2, 882, 21);
					Pic.draw(g, Pic.mcpScrew1, 1512, 39);
					Pic.draw(g, Pic.mcpScrew2, 1558, 180);
					g.setPaint(Lights.glareshieldIllum.floodPaint);
					g.fillRect(2, 0, 1611, 25);
					g.setColor(new Color(90, 80, 65));
					g.setStroke(new BasicStroke(3f,
						BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
					// Small cross mark at (931, 156), drawn in an unlit brown.
					g.drawLine(931, 153, 931, 159);
					g.drawLine(928, 156, 934, 156);
					// Backlit lines
					g.setColor(Lights.glareshieldIllum.letteringCol);
					g.setStroke(new BasicStroke(
						Lights.glareshieldIllum.lineGlow,
						BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
					// Analog arrow and backlit paths built in init.
					g.fill(vsArrowsPath);
					g.draw(backlitPath);
					g.draw(new Arc2D.Float(44, 105, 44, 44, 0, 360, Arc2D.OPEN));
					g.draw(new Arc2D.Float(134, 36, 58, 58, -52, 104,
						Arc2D.OPEN));
					g.draw(new Arc2D.Float(134, 36, 58, 58, 128, 104,
						Arc2D.OPEN));
					g.draw(new Arc2D.Float(216, 125, 44, 44, 0, 360, Arc2D.OPEN));
					g.draw(new Arc2D.Float(246, 163, 78, 78, 0, 360, Arc2D.OPEN));
					g.draw(new Arc2D.Float(982, 106, 78, 78, 0, 360, Arc2D.OPEN));
					g.draw(new Arc2D.Float(1536, 105, 44, 44, 0, 360, Arc2D.OPEN));

					// Captions
					g.setStroke(glowStroke);
					// Captions placed for the analog layout, using the glow stroke.
					Core.panelFont.writeWord(g, "F/D", 54, 70, .03f);
					Core.panelFont.writeWord(g, "ON", 56, 86, .03f);
					Core.panelFont.writeWord(g, "OFF", 54, 159, .03f);
					Core.panelFont.writeWord(g, "A/T ARM", 132, 23, .03f);
					Core.panelFont.writeWord(g, "OFF", 150, 88, .03f);
					Core.panelFont.writeWord(g, "IAS/MACH", 252, 23, .03f);
					Core.panelFont.writeWord(g, "SEL", 229, 108, .03f);
					Core.panelFont.writeWord(g, "HDG", 533, 23, .03f);
					Core.panelFont.writeWord(g, "5", 478, 105, .03f);
					Core.panelFont.writeWord(g, "25", 610, 105, .03f);
					Core.panelFont.writeWord(g, "AUTO", 458, 146, .03f);
					Core.panelFont.writeWord(g, "BANK", 599, 139, .03f);
					Core.panelFont.writeWord(g, "LIMIT", 601, 156, .03f);
					Core.panelFont.writeWord(g, "VERT SPD", 741, 23, .03f);
					Core.panelFont.writeWord(g, "DN", 707, 137, .03f);
					Core.panelFont.writeWord(g, "UP", 710, 241, .03f);
					Core.panelFont.writeWord(g, "ALT", 1009, 23, .03f);
					Core.panelFont.writeWord(g, "A/P ENGAGE", 1325, 7, .03f);
					Core.panelFont.writeWord(g, "L", 1278, 22, .03f);
					Core.panelFont.writeWord(g, "C", 1365, 22, .03f);
					Core.panelFont.writeWord(g, "R", 1456, 22, .03f);
					Core.panelFont.writeWord(g, "DISENGAGE", 1330, 201, .03f);
					Core.panelFont.writeWord(g, "F/D", 1546, 70, .03f);
					Core.panelFont.writeWord(g, "ON", 1548, 86, .03f);
					Core.panelFont.writeWord(g, "OFF", 1546, 159, .03f);
					// All rotaries
					g.setStroke(new BasicStroke(1.0f, BasicStroke.CAP_ROUND,
						BasicStroke.JOIN_ROUND));
					// Bank limit selector
					g.rotate(angleBank, 546, 151);
					// Bank dial and pointer rotated by angleBank around (546, 151).
					Pic.draw(g, Pic.rotSel9Outer, 510, 115);
					g.fill(hdgP);
					g.setColor(new Color(100, 90, 80));
					g.draw(hdgP);
					g.setTransform(justPanel);
					// HDG knob
					g.setColor(new Color(60, 56, 43));
					// Dark disk behind the HDG knob; the knob image on top rotates.
					g.fill(new Arc2D.Float(521.75f, 126.75f, 46.5f, 46.5f, 0, 360, Arc2D.OPEN));
					g.rotate(infinHdg.curr, 545.5, 150.5);
					Pic.draw(g, Pic.rotSel60Inner, 510, 115);
					g.setTransform(justPanel);
					// Speed knob
					g.rotate(infinSpd.curr, 285.5, 202);
					if (pushSpdSel.isPushed()) {
						// The analog speed knob swaps to a pressed image instead of scaling.
						Pic.draw(g, Pic.rotSel60Pushed, 252, 168);
					} else {
						Pic.draw(g, Pic.rotSel60Mono, 252, 168);
					}
					g.setTransform(justPanel);
					// Altitude knob
					g.rotate(infinAlt.curr, 1021.5, 146);
					if (pushAltSel.isPushed()) {
						Pic.draw(g, Pic.rotSel60Pushed2, 988, 112);
					} else {
						Pic.draw(g, Pic.rotSel60Mono2, 988, 112);
					}
					g.setTransform(justPanel);
					// Prerendered V/S wheel placed at the analog position.
					g.drawImage(vsWheelBuffer, 756, 136, null);
					if (Lights.glareshieldIllum.allBrightness > 0f) {
						g.scale(2.0, 2.0);
						g.setComposite(AlphaComposite.getInstance(
							AlphaComposite.SRC_OVER,
							Lights.glareshieldIllum.allBrightness));
						// Brightness-dependent shadow overlay, drawn at double scale.
						Pic.draw(g, Pic.mcpShadow, 0, 0);
						g.setComposite(AlphaComposite.getInstance(
							AlphaComposite.SRC_OVER, 1));
						g.scale(0.5, 0.5);
					}
					// Switches and push knobs
					g.setColor(Color.BLACK);
					g.setStroke(new BasicStroke(4f));
					g.setColor(new Color(74, 60, 41));
					// Mach select knob ring and image at the analog position.
					g.draw(new Arc2D.Float(224.5f, 133.5f, 27f, 27f, 0, 360, Arc2D.OPEN));
					if (pushMachSel.isPushed()) {
						Pic.draw(g, Pic.roundMiniPushed, 224, 133);
					} else {
						Pic.draw(g, Pic.roundMiniPush, 224, 133);
					}
					g.setStroke(new BasicStroke(3f));
					// A/T arm switch in its up or down position.
					if (atArm) {
						g.setColor(new Color(150, 148, 146));
						g.drawOval(154, 40, 19, 19);
						g.setColor(new Color(58, 55, 53));
						g.drawOval(155, 63, 17, 17);
						Pic.draw(g, Pic.atArmUp, 153, 40);
					} else {
						g.setColor(new Color(65, 60, 40));
						g.drawOval(155, 48, 17, 17);
						g.setColor(new Color(83, 82, 56));
						g.drawOval(154, 64, 19, 19);
						Pic.draw(g, Pic.atArmDn, 153, 40);
					}
					// F/D switches
					if (fdUpL) {
						// F/D switch outlines and levers at the analog positions.
						g.setColor(new Color(66, 60, 55));
						g.drawRoundRect(58, 115, 17, 24, 17, 17);
						Pic.draw(g, Pic.fdUp, 48, 108);
					} else {
						g.setColor(new Color(54, 48, 43));
						g.drawRoundRect(58, 115, 17, 24, 17, 17);
						Pic.draw(g, Pic.fdDn, 48, 108);
					}
					if (fdUpR) {
						g.setColor(new Color(66, 60, 55));
						g.drawRoundRect(1550, 115, 17, 24, 17, 17);
						Pic.draw(g, Pic.fdUp, 1540, 108);
					} else {
						g.setColor(new Color(54, 48, 43));
						g.drawRoundRect(1550, 115, 17, 24, 17, 17);
						Pic.draw(g, Pic.fdDn, 1540, 108);
					}
					if (barUp) {
						// Analog images for the disengage bar.
						Pic.draw(g, Pic.apDisUp, 1271, 217);
					} else {
						Pic.draw(g, Pic.apDisDn, 1271, 217);
					}
					// HDG SEL push
					g.setColor(Color.BLACK);
					g.setStroke(new BasicStroke(4f));
					// HDG SEL ring and knob; the pressed knob gets the smaller caption.
					g.draw(new Arc2D.Float(528.5f, 134f, 32f, 32f, 0, 360, Arc2D.OPEN));
					g.setColor(Lights.glareshieldIllum.letteringCol);
					g.setStroke(new BasicStroke(Lights.glareshieldIllum.innerGlow,
						BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
					if (pushHdgSel.isPushed()) {
						Pic.draw(g, Pic.innerPushedBl, 528, 133);
						Core.panelFont.writeWord(g, "SEL", 535, 145, .0285f);
					} else {
						Pic.draw(g, Pic.innerPushBlack, 528, 133);
						Core.panelFont.writeWord(g, "SEL", 535, 145, .03f);
					}
					// IAS/MACH window
					g.setColor(Color.BLACK);
					g.setStroke(new BasicStroke(4f));
					// IAS/MACH window frame and card image.
					g.drawRoundRect(217, 53, 136, 37, 3, 3);
					Pic.draw(g, Pic.mcpWdoIas, 218, 53);
					// Blank speed leaves the window empty.
					if (!spdBlank) {
						g.setColor(Lights.glareshieldIllum.letteringCol);
						// Mach decimal point
						if (spdModulo > 399
							|| Math.abs(infinSpd.wob1) > 3f) {
							// The dot is a zero-length line with round caps, drawn 2.5 px wider
							// than lineGlow. It also shows while wob1 exceeds 3, so it bounces
							// briefly when speed crosses between IAS and Mach. Example with delta
							// 33: wob1 goes -4, 3.27, -2.68, so the dot is visible for one frame
							// on the way out.
							g.setStroke(new BasicStroke(
								Lights.glareshieldIllum.lineGlow + 2.5f,
								BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
							g.draw(new Line2D.Float(245f, 79f + infinSpd.wob1,
								245, 79f + infinSpd.wob1));
						}
						g.setStroke(glowStroke);
						// Each digit gets its own wobble. Example 785: 7 with wob2, 8 with wob3, 5
						// with wob4.
						Core.panelFont.writeNumber(g, spdModulo / 100,
							263f, 63f + infinSpd.wob2, 0.05f);
						Core.panelFont.writeNumber(g, spdModulo % 100 / 10,
							289f, 63f + infinSpd.wob3, 0.05f);
						// Short Mach format hides the last digit. IAS always shows three.
						if (Option.machShort == 0 || spdModulo < 400) {
							Core.panelFont.writeNumber(g, spdModulo % 10,
								315f, 63f + infinSpd.wob4, 0.05f);
						}
					}
					// HDG window
					g.setColor(Color.BLACK);
					g.setStroke(new BasicStroke(4f));
					g.drawRoundRect(478, 53, 136, 37, 3, 3);
					Pic.draw(g, Pic.mcpWdoHdg, 479, 53);
					g.setColor(Lights.glareshieldIllum.letteringCol);
					g.setStroke(glowStroke);
					// Heading digits with per-digit wobble. Example 47: 0, 4, 7.
					Core.panelFont.writeNumber(g, infinHdg.wdoVal / 100,
						514f, 63f + infinHdg.wob1, 0.05f);
					Core.panelFont.writeNumber(g, infinHdg.wdoVal % 100 / 10,
						541f, 63f + infinHdg.wob2, 0.05f);
					Core.panelFont.writeNumber(g, infinHdg.wdoVal % 10, 568f,
						63f + infinHdg.wob3, 0.05f);
					// V/S window
					g.setColor(Color.BLACK);
					g.setStroke(new BasicStroke(4f));
					// V/S window frame and card image.
					g.drawRoundRect(678, 53, 187, 37, 3, 3);
					Pic.draw(g, Pic.mcpWdoVsAlt, 678, 54);
					if (vsVisible) {
						g.setColor(Lights.glareshieldIllum.letteringCol);
						g.setStroke(glowStroke);
						// The sign bounces with wob1, which runDelta sets only on changes to or
						// from 0.
						if (infinVs.wdoVal > 0) {
							Core.panelFont.writeWord(g, "+", 711f, 63f
								+ infinVs.wob1, 0.05f);
						} else if (infinVs.wdoVal < 0) {
							Core.panelFont.writeWord(g, "-", 711f, 63f
								+ infinVs.wob1, 0.05f);
						}
						int absV = Math.abs(infinVs.wdoVal);
						// For 2..9 while the tens wobble exceeds 2, a 1 is drawn in the tens place
						// so a roll from 10 looks like the old digit moving away. Otherwise the
						// tens digit shows for values above 9, for 0, or while wobbling.
						if (absV < 10 && absV > 1
							&& Math.abs(infinVs.wob2) > 2f) {
							Core.panelFont.writeNumber(g, 1, 738f,
								63f + infinVs.wob2, 0.05f);
						} else if (absV > 9 || absV == 0
							|| Math.abs(infinVs.wob2) > 2f) {
							Core.panelFont.writeNumber(g, absV / 10, 738f,
								63f + infinVs.wob2, 0.05f);
						}
						Core.panelFont.writeNumber(g, absV % 10, 765f, 63f
							+ infinVs.wob3, 0.05f);
						// Both trailing zeros share wob4, which bounces only on changes to or from
						// 0.
						Core.panelFont.writeNumber(g, 0, 792f, 63f
							+ infinVs.wob4, 0.05f);
						Core.panelFont.writeNumber(g, 0, 819f, 63f
							+ infinVs.wob4, 0.05f);
					}
					// ALT window
					g.setColor(Color.BLACK);
					g.setStroke(new BasicStroke(4f));
					// ALT window frame and card image.
					g.drawRoundRect(928, 53, 187, 37, 3, 3);
					Pic.draw(g, Pic.mcpWdoVsAlt, 928, 54);
					g.setColor(Lights.glareshieldIllum.letteringCol);
					g.setStroke(glowStroke);
					// Same roll-away rule as the V/S window, applied to the hundreds digit at 100
					// and the tens digit at 10. Example 100 to 99: the hundreds place shows 1
					// while wob1 exceeds 2, then goes blank.
					if (infinAlt.wdoVal < 100 && infinAlt.wdoVal > 1
						&& Math.abs(infinAlt.wob1) > 2f) {
						Core.panelFont.writeNumber(g, 1, 962f,
							63f + infinAlt.wob1, 0.05f);
					} else if (infinAlt.wdoVal == 0 || infinAlt.wdoVal > 99
						|| Math.abs(infinAlt.wob1) > 2f) {
						Core.panelFont.writeNumber(g, infinAlt.wdoVal / 100,
							962f, 63f + infinAlt.wob1, 0.05f);
					}
					if (infinAlt.wdoVal < 10 && infinAlt.wdoVal > 1
						&& Math.abs(infinAlt.wob2) > 2f) {
						Core.panelFont.writeNumber(g, 1, 989f,
							63f + infinAlt.wob2, 0.05f);
					} else if (infinAlt.wdoVal == 0 || infinAlt.wdoVal > 9
						|| Math.abs(infinAlt.wob2) > 2f) {
						Core.panelFont.writeNumber(g, infinAlt.wdoVal % 100
							/ 10, 989f, 63f + infinAlt.wob2, 0.05f);
					}
					Core.panelFont.writeNumber(g, infinAlt.wdoVal % 10, 1016f,
						63f + infinAlt.wob3, 0.05f);
					// The two trailing zeros never wobble.
					Core.panelFont.writeNumber(g, 0, 1043f, 63f, 0.05f);
					Core.panelFont.writeNumber(g, 0, 1070f, 63f, 0.05f);
					// Top black line
					g.setColor(Color.BLACK);
					// Top black line, drawn only with the static layer in this layout.
					g.fillRect(0, -3, 1616, 4);
				}
				// Square push buttons with their captions
				uaThr.drawIt(g, 128, 105, true);
				Core.panelFontNarrow.writeWord(g, "THR", 156, 120 + mpY,
					.03f);
				uaSpd.drawIt(g, 128, 191, false);
				Core.panelFontNarrow.writeWord(g, "SPD", 156, 206 + mpY,
					.03f);
				uaLnav.drawIt(g, 374, 34, true);
				Core.panelFontNarrow.writeWord(g, "L", 395, 51 + mpY, .03f);
				Core.panelFontNarrow.writeWord(g, "NA", 404, 51 + mpY, .03f);
				Core.panelFontNarrow.writeWord(g, "V", 419, 51 + mpY, .03f);
				uaVnav.drawIt(g, 374, 105, false);
				Core.panelFontNarrow.writeWord(g, "V", 394, 122 + mpY, .03f);
				Core.panelFontNarrow.writeWord(g, "NA", 405, 122 + mpY, .03f);
				Core.panelFontNarrow.writeWord(g, "V", 420, 122 + mpY, .03f);
				uaFlch.drawIt(g, 374, 191, true);
				Core.panelFontNarrow.writeWord(g, "FL", 396, 208 + mpY, .03f);
				Core.panelFontNarrow.writeWord(g, "CH", 410, 208 + mpY, .03f);
				uaHdgHld.drawIt(g, 511, 191, false);
				Core.panelFontNarrow.writeWord(g, "HOLD", 533, 208 + mpY,
					.03f);
				uaVs.drawIt(g, 840, 191, false);
				Core.panelFontNarrow.writeWord(g, "V/S", 865, 208 + mpY,
					.03f);
				uaAltHld.drawIt(g, 986, 191, true);
				Core.panelFontNarrow.writeWord(g, "HOLD", 1008, 208 + mpY,
					.03f);
				uaLoc.drawIt(g, 1138, 120, true);
				Core.panelFontNarrow.writeWord(g, "LOC", 1165, 137 + mpY,
					.03f);
				uaApp.drawIt(g, 1138, 191, false);
				Core.panelFontNarrow.writeWord(g, "APP", 1165, 208 + mpY,
					.03f);
				uaCmdL.drawIt(g, 1244, 37, false);
				Core.panelFontNarrow.writeWord(g, "CMD", 1268, 54 + mpY,
					.03f);
				uaCmdC.drawIt(g, 1334, 37, true);
				Core.panelFontNarrow.writeWord(g, "CMD", 1358, 54 + mpY,
					.03f);
				uaCmdR.drawIt(g, 1424, 37, false);
				Core.panelFontNarrow.writeWord(g, "CMD", 1448, 54 + mpY,
					.03f);
			}
			g.setTransform(noTrans);
			g.setClip(Core.visuals.mainClip);
		}
	}

	/** Draw the Mode Control Panel in the selected version. */
	static void drawIt(Graphics2D g, boolean updAll) {
		// A glareshield lighting change forces a full redraw in either layout.
		if (Lights.updGlareshield) {
			updAll = true;
		}
		if(Option.lcdMcp==1){
			drawDigitalVersion(g, updAll);
		}else{
			drawAnalogVersion(g, updAll);
		}
	}

	// -------------------------------------------------------------------------
	// *****************************************
	// DELTA METHODS
	// *****************************************

	/**
	 * Apply the speed knob rotation to the speed value, within 100..399 (IAS)
	 * or 400..950 (Mach). Returns true if the knob was turned.
	 */
	private static boolean rotStepperAirspeed() {
		// Unlike rotStepper, this reads the slot without checking isUpdated first.
		int d = Glob.qh[infinSpd.idxDel].transfer(0, 'r', 0);
		if (d != 0) {
			if (!spdBlank && anyPowered && Network.notClient()) {
				// Mach mode is decided before the step, so turning alone can never cross 399/400.
				// Example: 399 + 1 is clamped back to 399, and Mach 402 - 5 is clamped to 400.
				// With Option.machShort 1, a Mach detent changes the value by 10.
				boolean machMode = spdModulo > 399;
				spdModulo += (machMode && Option.machShort == 1) ? d * 10 : d;
				if (machMode) {
					if (spdModulo < 400) {
						spdModulo = 400;
					} else if (spdModulo > 950) {
						spdModulo = 950;
					}
				} else {
					if (spdModulo > 399) {
						spdModulo = 399;
					} else if (spdModulo < 100) {
						spdModulo = 100;
					}
				}
			}
			// The steps are consumed even when blank, unpowered or on a client, so the knob
			// graphic still turns without changing the value.
			Glob.qh[infinSpd.idxDel].transfer(0, 'w', 0);
			// The factor equals π/14, so 28 detents make one full turn of the knob image.
			infinSpd.curr += d * .2243994752564138d;
			// Java's % keeps the dividend's sign, so a negative result is lifted by 2π to stay in
			// [0, 2π).
			infinSpd.curr %= Math.PI * 2.0d;
			if (infinSpd.curr < 0.0d) {
				infinSpd.curr += Math.PI * 2.0d;
			}
			Core.setRotEvent(d);
			return true;
		}
		return false;
	}

	/** Returns true if the push value is 100 or negative. */
	static boolean getPushUpd(int p) {
		// Example results: 100 gives true, -1 gives true, 0 and 50 give false.
		if (p != 100 && p >= 0) {
			return false;
		}
		return true;
	}

	/**
	 * Apply the knob rotation to the window value; one step turns the knob by
	 * PI / piDivs. Returns true if the knob was turned.
	 */
	private static boolean rotStepper(InfinRotary i, int piDivs) {
		// Adds the detents to the window value without range checks; runDelta wraps or clamps
		// afterwards. Heading uses π/13 (26 detents per turn) and altitude π/14 (28).
		if (Glob.qh[i.idxDel].isUpdated()) {
			int d = Glob.qh[i.idxDel].transfer(0, 'r', 0);
			if (d != 0) {
				// The value changes only when powered and not a client, but the slot is cleared
				// and the knob image rotates in every case.
				if (anyPowered && Network.notClient()) {
					i.wdoVal += d;
				}
				Glob.qh[i.idxDel].transfer(0, 'w', 0);
				i.curr += d * (Math.PI / piDivs);
				i.curr %= Math.PI * 2.0d;
				if (i.curr < 0.0d) {
					i.curr += Math.PI * 2.0d;
				}
				Core.setRotEvent(d);
				return true;
			}
		}
		return false;
	}

	/**
	 * Damp the wobble offsets of the window digits. Returns true if any
	 * offset was non-zero before.
	 */
	static boolean wobbler(InfinRotary i) {
		// Evaluated before damping, so the method also returns true on the frame when the last
		// offset reaches 0. This forces one more redraw with the digits settled.
		boolean finalUpdate = i.wob1 != 0f || i.wob2 != 0f || i.wob3 != 0f
			|| i.wob4 != 0f;
		// Each step multiplies an offset by 1 - quake, between -0.3 and -0.9, so the sign flips
		// and the size shrinks. Example with delta 33: quake ≈ 1.82, so 4 becomes -3.27, 2.68,
		// -2.19, 1.79, -1.46, 1.196, then 0 once below 1.2. Longer frames damp harder, so the
		// settle time stays similar.
		float quake = 1f + 0.9f * (30f / delta);
		if (quake > 1.9f) {
			quake = 1.9f;
		} else if (quake < 1.3f) {
			quake = 1.3f;
		}
		if (Math.abs(i.wob1) < 1.2f) {
			i.wob1 = 0f;
		} else {
			i.wob1 += -i.wob1 * quake;
		}
		if (Math.abs(i.wob2) < 1.2f) {
			i.wob2 = 0f;
		} else {
			i.wob2 += -i.wob2 * quake;
		}
		if (Math.abs(i.wob3) < 1.2f) {
			i.wob3 = 0f;
		} else {
			i.wob3 += -i.wob3 * quake;
		}
		if (Math.abs(i.wob4) < 1.2f) {
			i.wob4 = 0f;
		} else {
			i.wob4 += -i.wob4 * quake;
		}
		return finalUpdate;
	}

	/**
	 * deltaTime advances only on processed frames, while deltaTimeA advances on every call.
	 */
	private static DeltaTime deltaTime = new DeltaTime();
	private static DeltaTime deltaTimeA = new DeltaTime();

	/** Delta time of the processed frames. */
	private static float delta;

	/** Delta time of every frame. */
	private static float deltaA;

	/** Call this in each Frame. */
	static void runDelta() {
		// glareUpd stays set until the LCD brightness block consumes it.
		if (Lights.updGlareshield) {
			glareUpd = true;
		}
		// The dim state is updated before the pause and frame-skip returns, so drawing sees
		// current relay changes even on frames that do no other work.
		mdtUpd = MasterDimAndTest.dimRelayK6b.upd
			|| MasterDimAndTest.dimRelayK4a.upd;
		mdtVolt = MasterDimAndTest.dimRelayK6b.volt;
		if (mdtVolt < MasterDimAndTest.dimRelayK4a.volt) {
			mdtVolt = MasterDimAndTest.dimRelayK4a.volt;
		}
		deltaA = deltaTimeA.nextDeltaTime();
		if (Core.isPaused()) {
			return;
		}
		// Skip every second frame when frames are fast
		frameSkip = deltaA < 17 ? !frameSkip : false;
		// A skipped frame returns before updSingle and updAny are recomputed, so they keep the
		// values of the last processed frame.
		if (frameSkip) {
			return;
		}
		// Measured between processed frames, so a skipped frame's time is included. Example: 10 ms
		// frames give delta of about 20.
		delta = deltaTime.nextDeltaTime();
		// Counts elements that need a redraw. Exactly 1 enables single-element clipping, and a
		// forced repower sets it to 99.
		int updAmount = 0;

		// Round pushes run first. Their upd flags are then also set by turns and wobble in the
		// same panel area, so each area counts as one update.
		pushMachSel.runDelta();
		pushSpdSel.runDelta();
		pushHdgSel.runDelta();
		pushAltSel.runDelta();
		// Speed; values of 1000 and more blank the window
		if (Glob.qi[Glob.qiMcpWdoSpd].isUpdated()) {
			// Example: 1785 gives spdModulo 785 and a blank window; 785 shows it. When blanking
			// ends, all four digits get a starting bounce.
			infinSpd.wdoVal = Glob.qi[Glob.qiMcpWdoSpd].transfer(0, 'r', 0);
			spdModulo = infinSpd.wdoVal % 1000;
			if (spdBlank != infinSpd.wdoVal >= 1000) {
				spdBlank = infinSpd.wdoVal >= 1000;
				// Zeroing the previous value forces the change detection below to run after a
				// blank switch.
				infinSpd.wdoValEx = 0;
				if (!spdBlank) {
					infinSpd.wob1 = 3f;
					infinSpd.wob2 = -4f;
					infinSpd.wob3 = +4f;
					infinSpd.wob4 = -3f;
				}
			}
			// AfdsFcc gets the speed without the blank offset.
			AfdsFcc.setSelectedSpd(spdModulo);
		}
		if (rotStepperAirspeed()) {
			pushSpdSel.upd = true;
		}
		// Handles a slot read or knob turn. A non-client that is not blank writes the result back
		// to the shared slot.
		if (infinSpd.wdoValEx != spdModulo) {
			if (Network.notClient() && !spdBlank) {
				Glob.qi[Glob.qiMcpWdoSpd].transfer(spdModulo, 'w', 1);
			}
			// Crossing 400 in either direction bounces the Mach dot.
			if (infinSpd.wdoValEx < 400 && spdModulo >= 400
				|| spdModulo < 400 && infinSpd.wdoValEx >= 400) {
				infinSpd.wob1 = -4f;
			}
			// Example 299 to 300: the hundreds, tens and units all change. Because the value rose,
			// wob2 and wob3 become about -3 to -4 and wob4 becomes -4.
			if (infinSpd.wdoValEx / 100 != spdModulo / 100) {
				infinSpd.wob2 = 3f + (float) Math.random();
			}
			if (infinSpd.wdoValEx % 100 / 10 != spdModulo % 100 / 10) {
				infinSpd.wob3 = 3f + (float) Math.random();
			}
			if (infinSpd.wdoValEx % 10 != spdModulo % 10) {
				infinSpd.wob4 = 4f;
			}
			// Wobble direction follows the change direction
			if (infinSpd.wdoValEx < spdModulo) {
				infinSpd.wob2 = -infinSpd.wob2;
				infinSpd.wob3 = -infinSpd.wob3;
				infinSpd.wob4 = -infinSpd.wob4;
			}
			infinSpd.wdoValEx = spdModulo;
			// A repeat of the same last-digit bounce is inverted, so quick steps alternate in
			// direction.
			if (infinSpd.wob4 == infinSpd.wob4Ex) {
				infinSpd.wob4 = -infinSpd.wob4;
			}
			infinSpd.wob4Ex = infinSpd.wob4;
		}
		if (wobbler(infinSpd)) {
			pushSpdSel.upd = true;
		}
		// Speed turn, push and wobble together count as one update.
		if (pushSpdSel.upd) {
			updAmount++;
		}
		// Heading
		if (Glob.qi[Glob.qiMcpWdoHdg].isUpdated()) {
			// A value from the slot replaces the local one before this frame's knob steps are
			// added.
			infinHdg.wdoVal = Glob.qi[Glob.qiMcpWdoHdg].transfer(0, 'r', 0);
		}
		if (rotStepper(infinHdg, 13)) {
			pushHdgSel.upd = true;
		}
		// Wraps into 0..359 after both inputs. Example: 355 + 10 gives 5, and -3 gives 357.
		infinHdg.wdoVal %= 360;
		if (infinHdg.wdoVal < 0) {
			infinHdg.wdoVal += 360;
		}
		// On a change: write the slot if not a client, tell AfdsFcc, and bounce each digit that
		// changed, with its sign set by the direction of change.
		if (infinHdg.wdoVal != infinHdg.wdoValEx) {
			if (Network.notClient()) {
				Glob.qi[Glob.qiMcpWdoHdg].transfer(infinHdg.wdoVal, 'w', 1);
			}
			AfdsFcc.setSelectedHdgFromMcp(infinHdg.wdoVal);
			if (infinHdg.wdoValEx / 100 != infinHdg.wdoVal / 100) {
				infinHdg.wob1 = 3f + (float) Math.random();
			}
			if (infinHdg.wdoValEx % 100 / 10 != infinHdg.wdoVal % 100 / 10) {
				infinHdg.wob2 = 3f + (float) Math.random();
			}
			if (infinHdg.wdoValEx % 10 != infinHdg.wdoVal % 10) {
				infinHdg.wob3 = 4f;
			}
			if (infinHdg.wdoValEx < infinHdg.wdoVal) {
				infinHdg.wob1 = -infinHdg.wob1;
				infinHdg.wob2 = -infinHdg.wob2;
				infinHdg.wob3 = -infinHdg.wob3;
			}
			infinHdg.wdoValEx = infinHdg.wdoVal;
			if (infinHdg.wob3 == infinHdg.wob3Ex) {
				infinHdg.wob3 = -infinHdg.wob3;
			}
			infinHdg.wob3Ex = infinHdg.wob3;
		}
		// The heading update is counted later, together with the bank selector, because both lie
		// in the HDG clip area.
		if (wobbler(infinHdg)) {
			pushHdgSel.upd = true;
		}
		// Altitude, in hundreds of feet
		if (Glob.qi[Glob.qiMcpWdoAlt].isUpdated()) {
			infinAlt.wdoVal = Glob.qi[Glob.qiMcpWdoAlt].transfer(0, 'r', 0);
		}
		// Rotation uses π/14 per detent, as for speed.
		if (rotStepper(infinAlt, 14)) {
			pushAltSel.upd = true;
		}
		// Clamped to 0..500 hundreds.
		if (infinAlt.wdoVal > 500) {
			infinAlt.wdoVal = 500;
		} else if (infinAlt.wdoVal < 0) {
			infinAlt.wdoVal = 0;
		}
		if (infinAlt.wdoVal != infinAlt.wdoValEx) {
			if (Network.notClient()) {
				Glob.qi[Glob.qiMcpWdoAlt].transfer(infinAlt.wdoVal, 'w', 1);
			}
			AfdsFcc.setSelectedAltFromMcp(infinAlt.wdoVal);
			// Changes to or from 0 bounce the first two digits too, because 0 shows leading zeros
			// that other values hide.
			if (infinAlt.wdoValEx / 100 != infinAlt.wdoVal / 100
				|| infinAlt.wdoValEx == 0 || infinAlt.wdoVal == 0) {
				infinAlt.wob1 = 3f + (float) Math.random();
			}
			if (infinAlt.wdoValEx % 100 / 10 != infinAlt.wdoVal % 100 / 10
				|| infinAlt.wdoValEx == 0 || infinAlt.wdoVal == 0) {
				infinAlt.wob2 = 3f + (float) Math.random();
			}
			if (infinAlt.wdoValEx % 10 != infinAlt.wdoVal % 10) {
				infinAlt.wob3 = 4f;
			}
			if (infinAlt.wdoValEx < infinAlt.wdoVal) {
				infinAlt.wob1 = -infinAlt.wob1;
				infinAlt.wob2 = -infinAlt.wob2;
				infinAlt.wob3 = -infinAlt.wob3;
			}
			infinAlt.wdoValEx = infinAlt.wdoVal;
			if (infinAlt.wob3 == infinAlt.wob3Ex) {
				infinAlt.wob3 = -infinAlt.wob3;
			}
			infinAlt.wob3Ex = infinAlt.wob3;
		}
		if (wobbler(infinAlt)) {
			pushAltSel.upd = true;
		}
		// Altitude turn, push and wobble together count as one update.
		if (pushAltSel.upd) {
			updAmount++;
		}
		// Vertical speed, in hundreds of feet per minute
		if (Glob.qi[Glob.qiMcpWdoVs].isUpdated()) {
			// A value from the slot replaces the local one before this frame's wheel steps are
			// added.
			infinVs.wdoVal = Glob.qi[Glob.qiMcpWdoVs].transfer(0, 'r', 0);
		}
		// Reset on each processed frame; set again by a wheel turn or a nonzero wobble.
		updVsWheel = false;
		if (Glob.qh[Glob.qMcpTurnVs].isUpdated()) {
			int d = Glob.qh[Glob.qMcpTurnVs].transfer(0, 'r', 0);
			if (d != 0) {
				if (anyPowered && Network.notClient()) {
					infinVs.wdoVal += d;
				}
				Glob.qh[Glob.qMcpTurnVs].transfer(0, 'w', 0);
				// Each detent moves the band pattern by 5 within a 36 cycle. Example: 35 + 5 wraps
				// to 4.
				infinVs.curr += (double) (d * 5);
				infinVs.curr %= 36d;
				if (infinVs.curr < 0.0d) {
					infinVs.curr += 36.0d;
				}
				Core.setRotEvent(d);
				// The wheel image is rebuilt only when the wheel actually turns.
				updateVsWheel();
				updVsWheel = true;
			}
		}
		// Clamped to -80..60 hundreds.
		if (infinVs.wdoVal > 60) {
			infinVs.wdoVal = 60;
		} else if (infinVs.wdoVal < -80) {
			infinVs.wdoVal = -80;
		}
		// A visibility toggle from AfdsHub also takes this path, so the window redraws and the
		// value is resent even without a value change.
		if (infinVs.wdoVal != infinVs.wdoValEx
			|| vsVisible != AfdsHub.vsVisible) {
			vsVisible = AfdsHub.vsVisible;
			if (Network.notClient()) {
				Glob.qi[Glob.qiMcpWdoVs].transfer(infinVs.wdoVal, 'w', 1);
			}
			AfdsFcc.setSelectedVsFromMcp(infinVs.wdoVal);
			// The sign (wob1) and the trailing zeros (wob4) bounce only on changes to or from 0.
			// Their signs are not flipped by direction.
			if (infinVs.wdoValEx == 0 || infinVs.wdoVal == 0) {
				infinVs.wob1 = 4f;
			}
			// Example 10 to 9: the tens change from 1 to 0, so wob2 is set. Together with the
			// analog drawing rule, this shows a 1 rolling away.
			if (infinVs.wdoValEx / 10 != infinVs.wdoVal / 10
				|| (infinVs.wdoValEx != 0 && infinVs.wdoVal == 0)) {
				infinVs.wob2 = 3f + (float) Math.random();
			}
			if (infinVs.wdoValEx % 10 != infinVs.wdoVal % 10) {
				infinVs.wob3 = 4f;
			}
			if (infinVs.wdoValEx == 0 || infinVs.wdoVal == 0) {
				infinVs.wob4 = 3f + (float) Math.random();
			}
			if (infinVs.wdoValEx < infinVs.wdoVal) {
				infinVs.wob2 = -infinVs.wob2;
				infinVs.wob3 = -infinVs.wob3;
			}
			infinVs.wdoValEx = infinVs.wdoVal;
			if (infinVs.wob3 == infinVs.wob3Ex) {
				infinVs.wob3 = -infinVs.wob3;
			}
			infinVs.wob3Ex = infinVs.wob3;
		}
		if (wobbler(infinVs)) {
			updVsWheel = true;
		}
		if (updVsWheel) {
			updAmount++;
		}
		// Mach select is counted here, after its timer ran at the start of the frame.
		if (pushMachSel.upd) {
			updAmount++;
		}

		// Each square button that changed counts as one update.
		if (uaThr.runDelta()) {
			updAmount++;
		}
		if (uaSpd.runDelta()) {
			updAmount++;
		}
		if (uaLnav.runDelta()) {
			updAmount++;
		}
		if (uaVnav.runDelta()) {
			updAmount++;
		}
		if (uaFlch.runDelta()) {
			updAmount++;
		}
		if (uaHdgHld.runDelta()) {
			updAmount++;
		}
		if (uaVs.runDelta()) {
			updAmount++;
		}
		if (uaAltHld.runDelta()) {
			updAmount++;
		}
		if (uaLoc.runDelta()) {
			updAmount++;
		}
		if (uaApp.runDelta()) {
			updAmount++;
		}
		if (uaCmdL.runDelta()) {
			updAmount++;
		}
		if (uaCmdC.runDelta()) {
			updAmount++;
		}
		if (uaCmdR.runDelta()) {
			updAmount++;
		}

		// Toggle switches
		if (Glob.qh[Glob.qMcpFdL].isUpdated()) {
			// Only a value of 1 reads as up. The F/D, A/T and bar flags are true only for the
			// frame in which their slot was read.
			updFdUpL = true;
			fdUpL = Glob.qh[Glob.qMcpFdL].transfer(0, 'r', 0) == 1;
			AfdsHub.switchFdL();
			Sound.togSmaPlay();
			Pnf.flightDirector(false);
			updAmount++;
		} else {
			updFdUpL = false;
		}
		if (Glob.qh[Glob.qMcpFdR].isUpdated()) {
			updFdUpR = true;
			fdUpR = Glob.qh[Glob.qMcpFdR].transfer(0, 'r', 0) == 1;
			AfdsHub.switchFdR();
			Sound.togSmaPlay();
			Pnf.flightDirector(true);
			updAmount++;
		} else {
			updFdUpR = false;
		}
		if (Glob.qh[Glob.qMcpAtArm].isUpdated()) {
			updAtArm = true;
			if (Glob.qh[Glob.qMcpAtArm].transfer(0, 'r', 0) == 1) {
				// discoPhase is set to 1 when armed and 0 when off, before AfdsHub is told.
				atArm = true;
				ThrStand.discoPhase = 1;
			} else {
				atArm = false;
				ThrStand.discoPhase = 0;
			}
			AfdsHub.switchAutothrottle();
			Sound.togBigPlay();
			Pnf.cancelDemoTkof();
			updAmount++;
		} else {
			updAtArm = false;
		}

		if (Glob.qh[Glob.qMcpApDis].isUpdated()) {
			updApDis = true;
			barUp = Glob.qh[Glob.qMcpApDis].transfer(0, 'r', 0) == 1;
			// Only lowering the bar disengages, and only on a non-client. Raising it just redraws
			// and plays the sound.
			if (!barUp && Network.notClient()) {
				AfdsHub.disengageAp(6);
			}
			Sound.togBigPlay();
			Pnf.cancelDemoTkof();
			updAmount++;
		} else {
			updApDis = false;
		}

		// While the bank selector moves, the HDG area redraws every frame, because the selector is
		// drawn in that clip area.
		if (angleBank != targBank) {
			pushHdgSel.upd = true;
		}
		if (pushHdgSel.upd) {
			updAmount++;
		}

		// Bank limit selector, 30 degree steps
		if (jerkBank == 0 && Glob.qh[Glob.qMcpBankLim].isUpdated()) {
			// A new selector position is read only while no movement is running. The target is (ba
			// - 3) × 30 degrees in radians; example: ba 5 gives 1.047.
			int ba = Glob.qh[Glob.qMcpBankLim].transfer(0, 'r', 0);
			AfdsFcc.setSelectedBankLimitFromMcp(ba);
			targBank = (ba - 3) * 0.5236;
		}
		// The angle creeps at delta/1500 radians per frame, and once the total movement exceeds
		// 0.09 it snaps to the target with a click, like a detent. Example with delta 33: steps of
		// 0.022 reach 0.11 after five frames, and the sixth frame snaps.
		if (jerkBank > 0.09) {
			angleBank = targBank;
			jerkBank = 0;
			Sound.loudSelPlay();
		} else if (angleBank < targBank) {
			double f = delta / 1500.0;
			angleBank += f;
			jerkBank += f;
		} else if (angleBank > targBank) {
			double f = delta / 1500.0;
			angleBank -= f;
			jerkBank += f;
		}

		// LCD brightness, dimmed while the mouse covers the light sensor
		updLcd = false;
		if (Option.lcdMcp == 1) {
			// Covering the sensor rectangle lowers sensorAdd by 1 per 3000 ms. Moving away raises
			// it by 1 per 200 ms.
			if (PsxMouseMotion.getMouseFlag(x + 919, y + 104, 29, 28)) {
				if (sensorAdd > 0f) {
					sensorAdd -= delta / 3000f;
					if (sensorAdd < 0f) {
						sensorAdd = 0f;
					}
					updLcd = true;
				}
			} else if (sensorAdd < 1f) {
				sensorAdd += delta / 200f;
				if (sensorAdd > 1f) {
					sensorAdd = 1f;
				}
				updLcd = true;
			}
			// actSensor rises toward the panel sensor value by 1 per 200 ms and falls by 1 per
			// 3000 ms.
			float ldd = Lights.glareshieldIllum.sensor;
			if (actSensor < ldd) {
				actSensor += delta / 200f;
				if (actSensor > ldd) {
					actSensor = ldd;
				}
				updLcd = true;
			} else if (actSensor > ldd) {
				actSensor -= delta / 3000f;
				if (actSensor < ldd) {
					actSensor = ldd;
				}
				updLcd = true;
			}
			if (updLcd || glareUpd) {
				glareUpd = false;
				updLcd = true;
				// Example: sensorAdd 1 and actSensor 0.8 give 1.2, capped to 0.8, or grey 204 with
				// no panel power. After 3 s of covering, sensorAdd 0 gives 0.2, raised to 0.4, or
				// grey 102. Panel power then adds half its value, up to 1.
				float fc = (sensorAdd + actSensor / 4f);
				if (fc > actSensor) {
					fc = actSensor;
				}
				if (fc < 0.4f) {
					fc = 0.4f;
				}
				fc += Lights.getPanelPowerGlareshield() / 2f;
				if (fc > 1f) {
					fc = 1f;
				}
				lcdBrtness = (int) (fc * 255);
				// If the integer brightness did not change, updLcd is cleared so small drifts
				// cause no redraw.
				if (lcdBrtnessEx != lcdBrtness) {
					lcdBrtnessEx = lcdBrtness;
					lcdDigitCol = new Color(lcdBrtness, lcdBrtness, lcdBrtness);
				} else {
					updLcd = false;
				}
			}
		}

		if (Option.lcdMcp == 1) {
			// Clients take the segment mode from this slot, including the test flash written by
			// the non-client below.
			if (Glob.qi[Glob.qiMcpLcd].isUpdated()) {
				lcdSegMode = Glob.qi[Glob.qiMcpLcd].transfer(0, 'r', 0);
				updLcd = true;
			}
		}

		// LCD test: alternate all segments and blank
		if (anyPowered) {
			// During the lamp test, blank lasts until the timer passes 1000 ms and all segments
			// until it passes 2000 ms, with the timer reset at each switch. Only a non-client
			// switches and writes the slot.
			if (Option.lcdMcp == 1 && MasterDimAndTest.eaC613.isPowered && MasterDimAndTest.mode == 1f) {
				lcdFlashWasOn = true;
				lcdFlashTimer += delta;
				if (Network.notClient()) {
					if (lcdFlashBlank && lcdFlashTimer > 1000) {
						lcdFlashTimer = 0;
						lcdFlashBlank = false;
						updLcd = true;
						Glob.qi[Glob.qiMcpLcd].transfer(2, 'w', 1);
						lcdSegMode = 2;
					}
					if (!lcdFlashBlank && lcdFlashTimer > 2000) {
						lcdFlashTimer = 0;
						lcdFlashBlank = true;
						updLcd = true;
						Glob.qi[Glob.qiMcpLcd].transfer(0, 'w', 1);
						lcdSegMode = 0;
					}
				}
			} else if (lcdFlashWasOn) {
				// On leaving the test, the flash state returns to its start values and normal mode
				// 1 is set.
				lcdFlashWasOn = false;
				lcdFlashBlank = true;
				lcdFlashTimer = 999;
				updLcd = true;
				if (Network.notClient()) {
					Glob.qi[Glob.qiMcpLcd].transfer(1, 'w', 1);
				}
				lcdSegMode = 1;
			}
		}

		if (repowerUpd) {
			repowerUpd = false;
			// 99 is above 1, so a repower never uses single-element clipping.
			updAmount = 99;
		}
		if (updLcd) {
			++updAmount;
		}
		// These two flags let drawIt choose between no redraw, one clipped element, or a full
		// redraw.
		updSingle = updAmount == 1;
		updAny = updAmount > 0;
	}

	/** Resets all mouse-over flags. */
	static void resetAllClickFlags() {
		// With every flag cleared, mouseClicker and mouseWheeler act on nothing until mouseWatcher
		// runs again.
		mouFdL = false;
		mouFdR = false;
		mouAtArm = false;
		mouApDis = false;
		mouThr = false;
		mouSpd = false;
		mouLnav = false;
		mouVnav = false;
		mouFlch = false;
		mouHdgHld = false;
		mouVs = false;
		mouAltHld = false;
		mouLoc = false;
		mouApp = false;
		mouCmdL = false;
		mouCmdC = false;
		mouCmdR = false;
		mouMachPush = false;
		mouSpdPush = false;
		mouHdgPush = false;
		mouAltPush = false;
		mouSpdDn = false;
		mouSpdUp = false;
		mouHdgDn = false;
		mouHdgUp = false;
		mouBankDn = false;
		mouBankUp = false;
		mouNoseUp = false;
		mouNoseDn = false;
		mouAltDn = false;
		mouAltUp = false;
	}

	/** Resets all mouse hold flags. */
	static void resetAllHoldFlags() {
		// Stops the continuous knob stepping in mouseHolder. These flags are set only by
		// mouseClicker.
		holdSpdDn = false;
		holdSpdUp = false;
		holdHdgDn = false;
		holdHdgUp = false;
		holdNosUp = false;
		holdNosDn = false;
		holdAltDn = false;
		holdAltUp = false;
	}

	/**
	 * Sets the mouse-over flags and the fitting cursor. Returns true when the
	 * mouse is over an element of the panel.
	 */
	static boolean mouseWatcher() {
		// Rectangles are the panel origin plus layout offsets. They must match where each layout
		// draws the element.
		if (Option.lcdMcp == 1) {
			mouFdL = PsxMouseMotion.getMouseFlag(x + 32, y + 74, 56, 122);
			mouFdR = PsxMouseMotion.getMouseFlag(x + 1526, y + 74, 56, 122);
			mouAtArm = PsxMouseMotion.getMouseFlag(x + 97, y + 12, 86, 86);
			mouApDis = PsxMouseMotion.getMouseFlag(x + 1322, y + 217, 151, 68);
			mouThr = PsxMouseMotion.getMouseFlag(x + 106, y + 105, 71, 71);
			mouSpd = PsxMouseMotion.getMouseFlag(x + 106, y + 191, 71, 71);
			mouLnav = PsxMouseMotion.getMouseFlag(x + 416, y + 34, 71, 71);
			mouVnav = PsxMouseMotion.getMouseFlag(x + 416, y + 105, 71, 71);
			mouFlch = PsxMouseMotion.getMouseFlag(x + 416, y + 191, 71, 71);
			mouHdgHld = PsxMouseMotion.getMouseFlag(x + 573, y + 191, 71, 71);
			mouVs = PsxMouseMotion.getMouseFlag(x + 915, y + 191, 71, 71);
			mouAltHld = PsxMouseMotion.getMouseFlag(x + 1029, y + 191, 71, 71);
			mouLoc = PsxMouseMotion.getMouseFlag(x + 1187, y + 120, 71, 71);
			mouApp = PsxMouseMotion.getMouseFlag(x + 1187, y + 191, 71, 71);
			mouCmdL = PsxMouseMotion.getMouseFlag(x + 1272, y + 37, 71, 71);
			mouCmdC = PsxMouseMotion.getMouseFlag(x + 1362, y + 37, 71, 71);
			mouCmdR = PsxMouseMotion.getMouseFlag(x + 1452, y + 37, 71, 71);
			mouMachPush = PsxMouseMotion.getMouseFlag(x + 199, y + 118, 44, 44);
			mouSpdPush = PsxMouseMotion.getMouseFlag(x + 275, y + 183, 38, 38);
			mouHdgPush = PsxMouseMotion.getMouseFlag(x + 591, y + 132, 32, 32);
			mouAltPush = PsxMouseMotion.getMouseFlag(x + 1045, y + 126, 38, 38);
			// The left and right halves of a knob turn it down and up. The push centre inside them
			// is excluded. Example, LCD speed: down is x 246..296, up is x 296..346, and the push
			// is x 275..313.
			mouSpdDn = !mouSpdPush
				&& PsxMouseMotion.getMouseFlag(x + 246, y + 163, 50, 95);
			mouSpdUp = !mouSpdPush
				&& PsxMouseMotion.getMouseFlag(x + 296, y + 163, 50, 95);
			// Above y 149 the outer bank ring is turned and below it the inner heading knob. Each
			// is split at x 608 into down and up halves.
			mouBankDn = !mouHdgPush
				&& PsxMouseMotion.getMouseFlag(x + 551, y + 92, 57, 57);
			mouBankUp = !mouHdgPush
				&& PsxMouseMotion.getMouseFlag(x + 608, y + 92, 57, 57);
			mouHdgDn = !mouHdgPush
				&& PsxMouseMotion.getMouseFlag(x + 551, y + 149, 57, 39);
			mouHdgUp = !mouHdgPush
				&& PsxMouseMotion.getMouseFlag(x + 608, y + 149, 57, 39);
			// Upper and lower parts of the V/S wheel area. mouseWatcher shows the up arrow over
			// the upper part, named NoseDn.
			mouNoseDn = PsxMouseMotion.getMouseFlag(x + 782, y + 108, 110, 86);
			mouNoseUp = PsxMouseMotion.getMouseFlag(x + 782, y + 194, 110, 78);
			mouAltDn = !mouAltPush
				&& PsxMouseMotion.getMouseFlag(x + 1009, y + 94, 55, 95);
			mouAltUp = !mouAltPush
				&& PsxMouseMotion.getMouseFlag(x + 1064, y + 94, 55, 95);
		} else {
			mouFdL = PsxMouseMotion.getMouseFlag(x + 37, y + 62, 56, 122);
			mouFdR = PsxMouseMotion.getMouseFlag(x + 1529, y + 62, 56, 122);
			mouAtArm = PsxMouseMotion.getMouseFlag(x + 120, y + 12, 86, 86);
			mouApDis = PsxMouseMotion.getMouseFlag(x + 1271, y + 217, 195, 68);
			mouThr = PsxMouseMotion.getMouseFlag(x + 128, y + 105, 71, 71);
			mouSpd = PsxMouseMotion.getMouseFlag(x + 128, y + 191, 71, 71);
			mouLnav = PsxMouseMotion.getMouseFlag(x + 374, y + 34, 71, 71);
			mouVnav = PsxMouseMotion.getMouseFlag(x + 374, y + 105, 71, 71);
			mouFlch = PsxMouseMotion.getMouseFlag(x + 374, y + 191, 71, 71);
			mouHdgHld = PsxMouseMotion.getMouseFlag(x + 511, y + 191, 71, 71);
			mouVs = PsxMouseMotion.getMouseFlag(x + 840, y + 191, 71, 71);
			mouAltHld = PsxMouseMotion.getMouseFlag(x + 986, y + 191, 71, 71);
			mouLoc = PsxMouseMotion.getMouseFlag(x + 1138, y + 120, 71, 71);
			mouApp = PsxMouseMotion.getMouseFlag(x + 1138, y + 191, 71, 71);
			mouCmdL = PsxMouseMotion.getMouseFlag(x + 1244, y + 37, 71, 71);
			mouCmdC = PsxMouseMotion.getMouseFlag(x + 1334, y + 37, 71, 71);
			mouCmdR = PsxMouseMotion.getMouseFlag(x + 1424, y + 37, 71, 71);
			mouMachPush = PsxMouseMotion.getMouseFlag(x + 221, y + 130, 25, 25);
			mouSpdPush = PsxMouseMotion.getMouseFlag(x + 266, y + 183, 38, 38);
			mouHdgPush = PsxMouseMotion.getMouseFlag(x + 529, y + 134, 32, 32);
			mouAltPush = PsxMouseMotion.getMouseFlag(x + 1002, y + 126, 38, 38);
			mouSpdDn = !mouSpdPush
				&& PsxMouseMotion.getMouseFlag(x + 237, y + 163, 50, 95);
			mouSpdUp = !mouSpdPush
				&& PsxMouseMotion.getMouseFlag(x + 287, y + 163, 50, 95);
			mouBankDn = !mouHdgPush
				&& PsxMouseMotion.getMouseFlag(x + 489, y + 94, 57, 57);
			mouBankUp = !mouHdgPush
				&& PsxMouseMotion.getMouseFlag(x + 546, y + 94, 57, 57);
			mouHdgDn = !mouHdgPush
				&& PsxMouseMotion.getMouseFlag(x + 489, y + 151, 57, 39);
			mouHdgUp = !mouHdgPush
				&& PsxMouseMotion.getMouseFlag(x + 546, y + 151, 57, 39);
			mouNoseDn = PsxMouseMotion.getMouseFlag(x + 712, y + 108, 110, 86);
			mouNoseUp = PsxMouseMotion.getMouseFlag(x + 712, y + 194, 110, 78);
			mouAltDn = !mouAltPush
				&& PsxMouseMotion.getMouseFlag(x + 966, y + 94, 55, 95);
			mouAltUp = !mouAltPush
				&& PsxMouseMotion.getMouseFlag(x + 1021, y + 94, 55, 95);
		}
		// Cursor priority: square buttons and round pushes, then toggle switches, then knob halves
		// and the wheel. Returns false only when the mouse is over none of them.
		if (!mouThr && !mouSpd && !mouLnav && !mouVnav && !mouFlch
			&& !mouHdgHld && !mouVs && !mouAltHld && !mouLoc && !mouApp
			&& !mouCmdL && !mouCmdC && !mouCmdR && !mouMachPush && !mouSpdPush
			&& !mouHdgPush && !mouAltPush) {
			if (!mouFdL && !mouFdR && !mouAtArm && !mouApDis) {
				if (mouBankDn) {
					Core.setMouseCursor(Pic.mouOuDn);
					return true;
				} else if (mouBankUp) {
					Core.setMouseCursor(Pic.mouOuUp);
					return true;
				} else if (mouHdgUp) {
					Core.setMouseCursor(Pic.mouInUp);
					return true;
				} else if (mouHdgDn) {
					Core.setMouseCursor(Pic.mouInDn);
					return true;
				} else if (mouSpdUp || mouAltUp) {
					Core.setMouseCursor(Pic.mouMoUp);
					return true;
				} else if (mouSpdDn || mouAltDn) {
					Core.setMouseCursor(Pic.mouMoDn);
					return true;
				} else if (mouNoseDn) {
					Core.setMouseCursor(Pic.mouArUp);
					return true;
				} else if (mouNoseUp) {
					Core.setMouseCursor(Pic.mouArDn);
					return true;
				} else {
					return false;
				}
			} else {
				Core.setMouseCursor(Pic.mouMain);
				return true;
			}
		} else {
			Core.setMouseCursor(Pic.mouMoment);
			return true;
		}
	}

	/** Handle the mouse wheel. Returns true if the wheel acted on an element. */
	static boolean mouseWheeler(int v) {
		// The first matching flag wins. Down halves pass v and up halves pass -v. The V/S wheel
		// passes -v in both halves and switches to the wheel cursor.
		if (mouSpdDn) {
			Click.rotWheel(Glob.qMcpTurnSpd, v);
			return true;
		} else if (mouSpdUp) {
			Click.rotWheel(Glob.qMcpTurnSpd, -v);
			return true;
		} else if (mouHdgDn) {
			Click.rotWheel(Glob.qMcpTurnHdg, v);
			return true;
		} else if (mouHdgUp) {
			Click.rotWheel(Glob.qMcpTurnHdg, -v);
			return true;
		} else if (mouNoseDn || mouNoseUp) {
			Click.rotWheel(Glob.qMcpTurnVs, -v);
			Core.setMouseCursor(Pic.mouArVW);
			return true;
		} else if (mouAltDn) {
			Click.rotWheel(Glob.qMcpTurnAlt, v);
			return true;
		} else if (mouAltUp) {
			Click.rotWheel(Glob.qMcpTurnAlt, -v);
			return true;
		} else if (mouBankDn) {
			// The bank selector and the toggle switches move by jerks instead of knob steps.
			Click.jerkByWheel(Glob.qMcpBankLim, v);
			return true;
		} else if (mouBankUp) {
			Click.jerkByWheel(Glob.qMcpBankLim, -v);
			return true;
		} else if (mouFdL) {
			Click.jerkByWheel(Glob.qMcpFdL, v);
			return true;
		} else if (mouFdR) {
			Click.jerkByWheel(Glob.qMcpFdR, v);
			return true;
		} else if (mouAtArm) {
			Click.jerkByWheel(Glob.qMcpAtArm, v);
			return true;
		} else if (mouApDis) {
			Click.jerkByWheel(Glob.qMcpApDis, v);
			return true;
		} else {
			return false;
		}
	}

	/** Turn the knobs while a mouse button or key is held. */
	static void mouseHolder(){
		// Step size per call: 4 with mouse button 3 (2 for V/S), 2 while Click.holding() is true,
		// otherwise 1.
		if (holdSpdDn) {
			Click.rotStep(Glob.qMcpTurnSpd,
				PsxMouse.butt3On ? -4 : Click.holding() ? -2 : -1);
		}
		if (holdSpdUp) {
			Click.rotStep(Glob.qMcpTurnSpd,
				(PsxMouse.butt3On ? 4 : Click.holding() ? 2 : 1));
		}
		if (holdHdgDn) {
			Click.rotStep(Glob.qMcpTurnHdg, PsxMouse.butt3On ? -4 : Click
				.holding() ? -2 : -1);
		}
		if (holdHdgUp) {
			Click.rotStep(Glob.qMcpTurnHdg,
				(PsxMouse.butt3On ? 4 : Click.holding() ? 2 : 1));
		}
		if (holdNosUp) {
			Click.rotStep(Glob.qMcpTurnVs, (PsxMouse.butt3On ? 2 : 1));
		}
		if (holdNosDn) {
			Click.rotStep(Glob.qMcpTurnVs, (PsxMouse.butt3On ? -2 : -1));
		}
		if (holdAltDn) {
			Click.rotStep(Glob.qMcpTurnAlt, PsxMouse.butt3On ? -4 : Click
				.holding() ? -2 : -1);
		}
		if (holdAltUp) {
			Click.rotStep(Glob.qMcpTurnAlt,
				(PsxMouse.butt3On ? 4 : Click.holding() ? 2 : 1));
		}
		// Keys step by 1 or by 10. The single-step key is checked first, so it wins when both are
		// held.
		if (keyholdSpdDn) {
			Click.rotWheel(Glob.qMcpTurnSpd, -1);
		} else if (keyholdSpdDn10) {
			Click.rotWheel(Glob.qMcpTurnSpd, -10);
		}
		if (keyholdSpdUp) {
			Click.rotWheel(Glob.qMcpTurnSpd, 1);
		} else if (keyholdSpdUp10) {
			Click.rotWheel(Glob.qMcpTurnSpd, 10);
		}
		if (keyholdHdgDn) {
			Click.rotWheel(Glob.qMcpTurnHdg, -1);
		} else if (keyholdHdgDn10) {
			Click.rotWheel(Glob.qMcpTurnHdg, -10);
		}
		if (keyholdHdgUp) {
			Click.rotWheel(Glob.qMcpTurnHdg, 1);
		} else if (keyholdHdgUp10) {
			Click.rotWheel(Glob.qMcpTurnHdg, 10);
		}
		if (keyholdNosUp) {
			Click.rotWheel(Glob.qMcpTurnVs, 1);
		} else if (keyholdNosUp10) {
			Click.rotWheel(Glob.qMcpTurnVs, 10);
		}
		if (keyholdNosDn) {
			Click.rotWheel(Glob.qMcpTurnVs, -1);
		} else if (keyholdNosDn10) {
			Click.rotWheel(Glob.qMcpTurnVs, -10);
		}
		if (keyholdAltDn) {
			Click.rotWheel(Glob.qMcpTurnAlt, -1);
		} else if (keyholdAltDn10) {
			Click.rotWheel(Glob.qMcpTurnAlt, -10);
		}
		if (keyholdAltUp) {
			Click.rotWheel(Glob.qMcpTurnAlt, 1);
		} else if (keyholdAltUp10) {
			Click.rotWheel(Glob.qMcpTurnAlt, 10);
		}
	}

	/** Handle a mouse click. Returns true if the click acted on an element. */
	static boolean mouseClicker() {
		// The first matching flag wins. A knob click steps one detent and sets a hold flag, so
		// mouseHolder keeps stepping until resetAllHoldFlags clears it.
		if (mouSpdDn) {
			Click.rotClick(Glob.qMcpTurnSpd, -1);
			holdSpdDn = true;
		} else if (mouSpdUp) {
			Click.rotClick(Glob.qMcpTurnSpd, 1);
			holdSpdUp = true;
		} else if (mouHdgDn) {
			Click.rotClick(Glob.qMcpTurnHdg, -1);
			holdHdgDn = true;
		} else if (mouHdgUp) {
			Click.rotClick(Glob.qMcpTurnHdg, 1);
			holdHdgUp = true;
		} else if (mouNoseUp) {
			Click.rotClick(Glob.qMcpTurnVs, 1);
			holdNosUp = true;
		} else if (mouNoseDn) {
			Click.rotClick(Glob.qMcpTurnVs, -1);
			holdNosDn = true;
		} else if (mouAltDn) {
			Click.rotClick(Glob.qMcpTurnAlt, -1);
			holdAltDn = true;
		} else if (mouAltUp) {
			Click.rotClick(Glob.qMcpTurnAlt, 1);
			holdAltUp = true;
		} else if (mouThr) {
			// Square buttons, round pushes, toggles and the bank selector each use their own Click
			// helper on their slot.
			Click.mcpBlackModePush(Glob.qMcpPshThr);
		} else if (mouSpd) {
			Click.mcpBlackModePush(Glob.qMcpPshSpd);
		} else if (mouLnav) {
			Click.mcpBlackModePush(Glob.qMcpPshLnv);
		} else if (mouVnav) {
			Click.mcpBlackModePush(Glob.qMcpPshVnv);
		} else if (mouFlch) {
			Click.mcpBlackModePush(Glob.qMcpPshFlc);
		} else if (mouHdgHld) {
			Click.mcpBlackModePush(Glob.qMcpPshHdgHld);
		} else if (mouVs) {
			Click.mcpBlackModePush(Glob.qMcpPshVs);
		} else if (mouAltHld) {
			Click.mcpBlackModePush(Glob.qMcpPshAltHld);
		} else if (mouLoc) {
			Click.mcpBlackModePush(Glob.qMcpPshLoc);
		} else if (mouApp) {
			Click.mcpBlackModePush(Glob.qMcpPshApp);
		} else if (mouCmdL) {
			Click.mcpBlackModePush(Glob.qMcpPshCmdL);
		} else if (mouCmdC) {
			Click.mcpBlackModePush(Glob.qMcpPshCmdC);
		} else if (mouCmdR) {
			Click.mcpBlackModePush(Glob.qMcpPshCmdR);
		} else if (mouMachPush) {
			Click.push(Glob.qMcpPshMachSel);
		} else if (mouSpdPush) {
			Click.push(Glob.qMcpPshSpdSel);
		} else if (mouHdgPush) {
			Click.push(Glob.qMcpPshHdgSel);
		} else if (mouAltPush) {
			Click.push(Glob.qMcpPshAltSel);
		} else if (mouFdL) {
			Click.mcpToggle(Glob.qMcpFdL);
		} else if (mouFdR) {
			Click.mcpToggle(Glob.qMcpFdR);
		} else if (mouAtArm) {
			Click.mcpToggle(Glob.qMcpAtArm);
		} else if (mouApDis) {
			Click.mcpToggle(Glob.qMcpApDis);
		} else if (mouBankDn) {
			Click.jerkDn(Glob.qMcpBankLim);
		} else if (mouBankUp) {
			Click.jerkUp(Glob.qMcpBankLim);
		} else {
			// Nothing under the mouse: no slot is written and no hold flag is set.
			return false;
		}
		return true;
	}
}
