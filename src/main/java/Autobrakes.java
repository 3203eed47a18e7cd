/*
 * Runs the autobrake selector knob. With Option.autobrFront at 0, the knob lives on the aisle: it
 * receives time steps and mouse input and is drawn with its lettering and backlit ticks. With it
 * at 1, the aisle shows only a mirrored backlit panel image, and relocate moves the knob to a
 * fixed front position. Turning the knob fires seSwitch, which sends a memory bit, informs Brakes
 * and Pnf, and calls checkStatus to pick messages for seSwitch.val. init must run before drawing.
 */
import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;

class Autobrakes {
	static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;
	/**
	 * Top-left of the panel on the aisle in device pixels; picX and picY are half of it because
	 * the panel image is drawn under a 2x scale.
	 */
	private static int aisleX;
	private static int aisleY;
	private static int picX;
	private static int picY;

	static void init(int x, int y) {
		aisleX = x;
		aisleY = y;
		picX = aisleX / 2;
		picY = aisleY / 2;
		// reset keeps repeated init calls from stacking duplicate ticks. The path holds eight
		// radial ticks between radius about 53 and 66 around the knob center. Examples: 53..66 on
		// the right at 0 degrees, and (46,-27)..(57,-33) at 30 degrees above it.
		backlit.reset();
		backlit.moveTo(53f, 0f);
		backlit.lineTo(66f, 0f);
		backlit.moveTo(-57f, -33f);
		backlit.lineTo(-46f, -27f);
		backlit.moveTo(-33f, -57f);
		backlit.lineTo(-27f, -46f);
		backlit.moveTo(0f, -66f);
		backlit.lineTo(0f, -53f);
		backlit.moveTo(57f, -33f);
		backlit.lineTo(46f, -27f);
		backlit.moveTo(33f, -57f);
		backlit.lineTo(27f, -46f);
		backlit.moveTo(-53f, 0f);
		backlit.lineTo(-66f, 0f);
		backlit.moveTo(-27f, 46f);
		backlit.lineTo(-33f, 57f);
	}

	private static DeltaTime deltaTime = new DeltaTime();
	private static float delta = 1F;

	/**
	 * Only in aisle mode: the delta is read on each call, paused or not, but passed to the knob
	 * only while not paused.
	 */
	static void runDelta() {
		if (Option.autobrFront == 0) {
			delta = deltaTime.nextDeltaTime();
			if (Core.isPaused()) {
				return;
			}
			MainPanels.bsAutobr.runDelta(delta);
		}
	}

	static void resetAllClickFlags() {
		if (Option.autobrFront == 0) {
			MainPanels.bsAutobr.resetClickFlags();
		}
	}

	/**
	 * Returns true when the knob takes the pointer in aisle mode, after choosing the up or down
	 * cursor from the knob's mouUp flag.
	 */
	static boolean mouseWatcher() {
		if (Option.autobrFront == 0 && MainPanels.bsAutobr.checkAndSetMouseFlags()) {
			Core.setMouseCursor(MainPanels.bsAutobr.mouUp ? Pic.mouMoUp
					: Pic.mouMoDn);
			return true;
		}
		return false;
	}

	static boolean mouseWheeler(int wheelDelta) {
		if (Option.autobrFront == 0 && MainPanels.bsAutobr.checkAndWheelGlobVar(wheelDelta)) {
			return true;
		}
		return false;
	}

	static boolean mouseClicker() {
		if (Option.autobrFront == 0 && MainPanels.bsAutobr.checkAndClickGlobVar()) {
			return true;
		}
		return false;
	}

	static void drawOnAisle(Graphics2D g2d, boolean panelFlag) {
		// Skips all work when the clip misses the 564 by 336 panel, widened by 10 pixels on the
		// top-left and 6 on the bottom-right.
		if (!g2d.hitClip(aisleX - 10, aisleY - 10, 564 + 16, 336 + 16)) {
			return;
		}
		if (Lights.updAislePan) {
			panelFlag = true;
		}
		if (Option.autobrFront == 1) {
			if (panelFlag) {
				// back lit panel
				g2d.scale(2, 2);
				Pic.draw(g2d, Pic.aisleAutobr0, picX, picY);
				// Mirrors the image: the net scale becomes (-2, 2), so the image drawn at x =
				// -picX - 282 appears flipped, with its right edge at about aisleX + 564, the
				// panel's right border.
				g2d.scale(-1, 1);
				Pic.draw(g2d, Pic.aisleAutobr0, -picX - 282, picY);
				// shadowing
				g2d.scale(-0.5, 0.5);
				g2d.setColor(Lights.aisleShadowCol);
				g2d.fillRect(aisleX - 2, aisleY - 2, 564, 336);
			}
		} else {
			// Redraws on a full panel update or when the knob reports a change through
			// checkUpdAndSetClip.
			if (panelFlag || MainPanels.bsAutobr.checkUpdAndSetClip(g2d)) {
				// unlit panel
				g2d.scale(2, 2);
				Pic.draw(g2d, Pic.aisleAutobr1, picX, picY);
				g2d.scale(0.5, 0.5);
				MainPanels.bsAutobr.drawBody(g2d);
				// shadowing for unlit
				g2d.setColor(Lights.aisleShadowCol);
				g2d.fillRect(aisleX - 2, aisleY - 2, 564, 336);
				g2d.setColor(Lights.aisleLettBrightT144);
				// unlit lettering
				g2d.setStroke(new java.awt.BasicStroke(
						2F * Lights.aisleLettStrokeFacT144,
						BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
				// Words are skipped when only the knob changed and panelFlag is false; the backlit
				// ticks are always drawn.
				drawLettering(g2d, aisleX + 196, aisleY + 164,
						50 * Lights.aisleLettStrokeFacT144, !panelFlag);
				MainPanels.bsAutobr.drawMarker(g2d);
				// Restores the main clip for whatever is drawn next.
				g2d.setClip(Core.visuals.mainClip);
			}
		}
	}

	private static GeneralPath backlit = new GeneralPath();

	static void drawLettering(Graphics2D g2d, int x, int y, float letterStroke, boolean autolettOnly) {
		// Translates so that the tick path and word offsets are relative to the knob center, then
		// translates back; the stroke set here is left on g2d.
		g2d.translate(x, y);
		// knob's back light
		g2d.draw(backlit);
		//knobs lettering
		g2d.setStroke(new java.awt.BasicStroke(letterStroke,
				BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		int dist = 0;
		final float scale = 0.035F;
		if (!autolettOnly) {
			Core.panelFont.writeWord(g2d, "AUTOBRAKES", dist - 51, dist - 102, scale);
			Core.panelFont.writeWord(g2d, "2", dist - 4, dist - 83, scale);
			Core.panelFont.writeWord(g2d, "1", dist - 44, dist - 74, scale);
			Core.panelFont.writeWord(g2d, "3", dist + 34, dist - 74, scale);
			Core.panelFont.writeWord(g2d, "4", dist + 63, dist - 49, scale);
			Core.panelFont.writeWord(g2d, "DISARM", dist - 125, dist - 49, scale);
			Core.panelFont.writeWord(g2d, "OFF", dist - 100, dist - 6, scale);
			Core.panelFont.writeWord(g2d, "MAX", dist + 73,  dist - 15, scale);
			Core.panelFont.writeWord(g2d, "AUTO", dist + 73, dist + 3, scale);
			Core.panelFont.writeWord(g2d, "RTO", dist - 63, dist + 62, scale);
		}
		g2d.translate(-x, -y);
	}

	static void relocate(boolean atFront) {
		if (atFront) {
			// Front mode uses a fixed spot; aisle mode puts the knob 51 pixels left of and above
			// the lettering center at aisleX + 196, aisleY + 164.
			MainPanels.bsAutobr.setLocation(-1362, 463);
		} else {
			MainPanels.bsAutobr.setLocation(aisleX + 145, aisleY + 113);
		}
	}

	static SwitchEvent seSwitch = new SwitchEvent() {
		void switching(int newVal) {
			// Bit 0x100 is set only on a step from 0..2 (RTO, OFF, DIS) into 3..7, and then only
			// while Hydraulics.sys4.sysPrLow is false. Any move into 0..2 clears it, and moves
			// within 3..7 leave it alone. Example: OFF to M2, 1 to 4, sends true.
			if (val <= 2 && newVal > 2) {
				EiuSystem.sendGlobMemBits(!Hydraulics.sys4.sysPrLow, 0x100);
			} else if (newVal <= 2) {
				// RTO, off and disarm
				EiuSystem.sendGlobMemBits(false, 0x100);
			}
			// val is stored before the calls below because checkStatus reads seSwitch.val.
			val = newVal;
			Brakes.checkRto();
			Autobrakes.checkStatus(false);
			Pnf.autobrakesOff(newVal);
		}
	};

	/**
	 * Synchronized on the Autobrakes class. The advisory and status appear, and every memo is
	 * removed, when antiskid is on and one of these holds: the knob is at DIS, DC bus 3 is
	 * unpowered, or doRtoLogic is set at RTO with Brakes.rtoMode 0. Otherwise, low system 4
	 * pressure at DIS or above also shows the advisory and status; all other cases remove both.
	 */
	static synchronized void checkStatus(boolean doRtoLogic) {
		if ((seSwitch.val == 2 || !Elec.busDc3.isPowered() ||
				(Brakes.rtoMode == 0 && seSwitch.val == 0 && doRtoLogic)) && Brakes.antiSkidOn) {
			EiuSystem.addAdvi(EiuSystem.messages.aAutobrakes);
			EiuSystem.addStat(EiuSystem.messages.sAutobrakes);
			EiuSystem.delMemo(EiuSystem.messages.mAutobrakesRto);
			EiuSystem.delMemo(EiuSystem.messages.mAutobrakes1);
			EiuSystem.delMemo(EiuSystem.messages.mAutobrakes2);
			EiuSystem.delMemo(EiuSystem.messages.mAutobrakes3);
			EiuSystem.delMemo(EiuSystem.messages.mAutobrakes4);
			EiuSystem.delMemo(EiuSystem.messages.mAutobrakesMax);
		} else if (Hydraulics.sys4.sysPrLow && seSwitch.val > 1) {
			EiuSystem.addAdvi(EiuSystem.messages.aAutobrakes);
			EiuSystem.addStat(EiuSystem.messages.sAutobrakes);
		} else {
			EiuSystem.delAdvi(EiuSystem.messages.aAutobrakes);
			EiuSystem.delStat(EiuSystem.messages.sAutobrakes);
		}
		// With DC bus 3 powered, each memo is matched to its knob position, and OFF and DIS match
		// none; without power the memos are left as they are.
		if (Elec.busDc3.isPowered()) {
			EiuSystem.checkMemo(EiuSystem.messages.mAutobrakesRto,
					seSwitch.val == 0);
			EiuSystem.checkMemo(EiuSystem.messages.mAutobrakes1,
					seSwitch.val == 3);
			EiuSystem.checkMemo(EiuSystem.messages.mAutobrakes2,
					seSwitch.val == 4);
			EiuSystem.checkMemo(EiuSystem.messages.mAutobrakes3,
					seSwitch.val == 5);
			EiuSystem.checkMemo(EiuSystem.messages.mAutobrakes4,
					seSwitch.val == 6);
			EiuSystem.checkMemo(EiuSystem.messages.mAutobrakesMax,
					seSwitch.val == 7);
		}
	}

	/**
	 * Knob positions as held in seSwitch.val.
	 */
	static final int RTO = 0;
	static final int OFF = 1;
	static final int DIS = 2;
	static final int M1 = 3;
	static final int M2 = 4;
	static final int M3 = 5;
	static final int M4 = 6;
	static final int MAX = 7;

}
