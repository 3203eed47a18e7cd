/*
 * Draws an overhead panel section and handles its input: a cargo air flow selector, a guarded
 * passenger oxygen toggle and two yaw damper switches. init must run first, because it sets the
 * panel origin and builds the controls that every other method uses. Each frame, runDelta advances
 * the controls and records in static flags whether one or several changed. drawIt reads those
 * flags to decide whether to repaint, and whether to clip to a single control. The mouse methods
 * clear click flags, test hover to pick a cursor, and pass clicks and wheel turns to the first
 * control that accepts them.
 */
import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

//  ====================
//  OvhdPassOxy.java
//  ====================
class OvhdPassOxy {

	//-----------------------------------------------------------------------------------

	static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

	/**
	 * Supplies the frame time; delta keeps the latest value, which runDelta hands to every
	 * control.
	 */
	private static DeltaTime deltaTime = new DeltaTime();
	private static float delta = 1.0f;

	/**
	 * picX and picY are half the panel origin, because the background pictures are drawn under a
	 * scale of 2; picY115 and picY306 are the offsets of the lower pictures in those scaled units.
	 */
	private static int x, y, picX, picY, picY115, picY306;

	/**
	 * Coordinates are relative to the panel origin; the path is drawn only after the graphics have
	 * been translated by x, y.
	 */
	private static GeneralPath pCargoScale = new GeneralPath();		// cargo air flow rate scale marks

	//-----------------------------------------------------------------------------------

	private static BigSelector cargoAir;
	static BigGuardedToggle passOxy;
	private static BigSwitch yawDampUpr;
	private static BigSwitch yawDampLwr;

	/**
	 * Written by runDelta and read by drawIt to choose between no repaint, a clipped repaint and a
	 * full repaint.
	 */
	private static boolean anyUpd, singleUpd;

	//-----------------------------------------------------------------------------------
	// constructing
	//-----------------------------------------------------------------------------------
	static void init(int ix, int iy) {
		x = ix;
		y = iy;
		// For example, init(400, 200) gives picX 200, picY 100 and picY115 215, which land at 400,
		// 200 and 430 on screen once scaled.
		picX = ix / 2;
		picY = iy / 2;
		picY115 = picY + 115;
		picY306 = picY + 306;
		cargoAir = new BigSelector(x + 148, y + 452, Glob.qAftCargoAirFlowSel, 3, BigSelector.DIAL_3_45, -45, BigSelector.PUSH_4A, BleedAir.seCargoFlowPax);
		passOxy = new BigGuardedToggle(x + 159, y + 644, 2, 6, 1, Glob.qPassOxygen, Oxygen.seResetSw);
		yawDampUpr = new BigSwitch(x + 339, y + 676, 1, 0, 0, Lights.colT38, MasterDimAndTest.dimRelayK8b, BigSwitch.WORD_ON, 1, BigSwitch.WORD_INOP, 3, Glob.qYawDamperUpr, FlightControls.seYawDampUpr);
		yawDampLwr = new BigSwitch(x + 437, y + 676, 1, 0, 0, Lights.colT38, MasterDimAndTest.dimRelayK4b, BigSwitch.WORD_ON, 1, BigSwitch.WORD_INOP, 3, Glob.qYawDamperLwr, FlightControls.seYawDampLwr);

		//  ---- cargo air scale
		pCargoScale.reset();
		pCargoScale.moveTo(199, 434);
		pCargoScale.lineTo(199, 449);
		pCargoScale.moveTo(247, 456);
		pCargoScale.lineTo(237, 466);
		pCargoScale.moveTo(151, 456);
		pCargoScale.lineTo(161, 466);
	}

	//-----------------------------------------------------------------------------------
	static void rewireAllGuards() {
		passOxy.rewireGuard();
	}

	//-----------------------------------------------------------------------------------
	static void setGuardedToggleOrientation() {
		// Mirroring follows the same option that decides the RESET/NORM/ON label order in drawIt.
		passOxy.setMirrored(Option.lightsOnUp == 1);
	}

	//-----------------------------------------------------------------------------------
	// painting
	//-----------------------------------------------------------------------------------
	static void drawIt(Graphics2D g, boolean updAll) {
		// A lighting change affects every graphic here, so it forces a full redraw.
		if (Lights.updOvhd) {		// overhead lighting changed
			updAll = true;
		}
		// The hit box starts 10 px before the origin, and 852 by 832 is the 832 by 812 panel plus
		// 10 px on each side.
		if ((updAll | anyUpd) && g.hitClip(x - 10, y - 10, 852, 832)) {
			// little reserve around ovhd area
			AffineTransform noTrans = new AffineTransform();
			// Keeps the current transform, so the scale and translate below can be undone before
			// the controls are drawn.
			noTrans = g.getTransform();

			// When exactly one control changed, the chain clips to the first control that reports
			// an update, so only that area is repainted.
			if (!updAll && singleUpd) {		// set clip to the single updated control
				if (cargoAir.checkUpdAndSetClip(g)) {
				}
				else if (passOxy.checkUpdAndSetClip(g)) {
				}
				else if (yawDampUpr.checkUpdAndSetClip(g)) {
				}
				else if (yawDampLwr.checkUpdAndSetClip(g)) {
				}

			}
			// The background pictures use half-resolution coordinates.
			g.scale(2.0, 2.0);            // scaling unit
			//  ---- panel background pictures
			Pic.draw(g, Pic.ovhdPaxOxyTop, picX, picY);
			Pic.draw(g, Option.hasNoCargo() ? Pic.ovhdPaxOxyCgo1 : Pic.ovhdPaxOxyCgo0, picX, picY115);
			Pic.draw(g, Pic.ovhdPaxOxy, picX, picY306);

			// Control bodies use unscaled absolute coordinates, so the transform is restored
			// first.
			g.setTransform(noTrans);

			if (Option.hasNoCargo()) {
				cargoAir.drawBody(g);
			}
			passOxy.drawIt(g);          // Reset, Norm, On
			yawDampUpr.drawBody(g);
			yawDampLwr.drawBody(g);

			// -----  dim / darken overhead graphics  ------------------------------------------
			g.setColor(Lights.ovhdShadowCol);
			// The shadow covers the whole panel with a 2 px margin; the lettering drawn afterwards
			// is not darkened by it.
			g.fillRect(x - 2, y - 2, 836, 816);
			// All lettering coordinates below are relative to the panel origin.
			g.translate(x, y);

			//  ******************************  lettering  ******************************

			// Letter-Groups
			g.setColor(Lights.colT40.colLettBright);
			g.setStroke(new BasicStroke(2.0f * Lights.colT40.strokeLettFac, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
			g.drawRoundRect(149, 639, 96, 161, 19, 19);
			g.drawRoundRect(334, 672, 205, 107, 19, 19);

			// PassOxy - YawDamper
			g.setStroke(new BasicStroke(4.0f * Lights.colT40.strokeLettFac, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND));
			g.drawLine(273, 614, 273, 800);

			g.setStroke(new BasicStroke(50.0f * Lights.colT40.strokeLettFac, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
			// The label order flips with the mirrored toggle, keeping RESET and ON at the matching
			// switch positions.
			if (Option.lightsOnUp == 1) {
				Core.panelFont.writeWord(g, "RESET", 91, 767, 0.04f);
				Core.panelFont.writeWord(g, "NORM", 87, 731, 0.04f);
				Core.panelFont.writeWord(g, "ON", 112, 695, 0.04f);
			}
			else {
				Core.panelFont.writeWord(g, "ON", 112, 734, 0.04f);
				Core.panelFont.writeWord(g, "NORM", 87, 698, 0.04f);
				Core.panelFont.writeWord(g, "RESET", 91, 662, 0.04f);
			}

			if (Option.isFreighter()) {
				Core.panelFont.writeWord(g, "SUPRNMRY OXY", 104, 616, 0.04f);
			}
			else {
				Core.panelFont.writeWord(g, "PASS OXYGEN", 115, 616, 0.04f);
			}
			Core.panelFont.writeWord(g, "YAW DAMPER", 373, 622, 0.04f);
			Core.panelFont.writeWord(g, "UPPER", 363, 649, 0.04f);
			Core.panelFont.writeWord(g, "LOWER", 456, 649, 0.04f);

			if (Option.hasNoCargo()) {
				g.setColor(Lights.colR8098ab.colLettBright);
				g.setStroke(new BasicStroke(50.0f * Lights.colR8098ab.strokeLettFac, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
				Core.panelFont.writeWord(g, "CARGO COND AIR", 111, 366, 0.04f);
				Core.panelFont.writeWord(g, "FLOW RATE", 147, 388, 0.04f);
				Core.panelFont.writeWord(g, "OFF", 119, 437, 0.04f);
				Core.panelFont.writeWord(g, "HI", 253, 437, 0.04f);
				Core.panelFont.writeWord(g, "LO", 189, 415, 0.04f);
				g.setStroke(new BasicStroke(3.0f * Lights.colR8098ab.strokeLettFac, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
				g.draw(pCargoScale);                                // scale marks around cargo selector
				// The marker is placed in absolute coordinates (x + 148 from init), so the
				// translation must be removed first.
				g.setTransform(noTrans);
				cargoAir.drawMarker(g);                             // dial pointer
			}
			else {
				g.setTransform(noTrans);
			}
			g.setColor(Lights.colT40.colLettBright);
			yawDampUpr.drawLettering(g);
			yawDampLwr.drawLettering(g);
			// Resets any clip set for a single control.
			g.setClip(Core.visuals.mainClip);
		}
	}                        // DrawIt

	//-----------------------------------------------------------------------------------
	// delta time update
	//-----------------------------------------------------------------------------------
	static void runDelta() {
		// The delta is taken even while paused; the early return then leaves the flags from the
		// previous frame unchanged.
		delta = deltaTime.nextDeltaTime();
		if (Core.isPaused()) {
			return;
		}

		int updAmount = 0;
		if (cargoAir.runDelta(delta)) updAmount++;
		if (passOxy.runDelta(delta)) updAmount++;
		if (yawDampUpr.runDelta(delta)) updAmount++;
		if (yawDampLwr.runDelta(delta)) updAmount++;

		// A change on either dim relay counts as an update even if no control moved.
		boolean mdtUpd = MasterDimAndTest.dimRelayK4b.upd | MasterDimAndTest.dimRelayK8b.upd;
		// If only passOxy moved and neither relay changed, updAmount is 1, so singleUpd and anyUpd
		// are both true; with two changes, singleUpd is false and drawIt repaints everything.
		singleUpd = updAmount == 1 && !mdtUpd;
		anyUpd = updAmount > 0 || mdtUpd;
	}

	//-----------------------------------------------------------------------------------
	// mouse handling
	//-----------------------------------------------------------------------------------
	static void resetAllClickFlags() {
		cargoAir.resetClickFlags();
		passOxy.resetClickFlag();
		yawDampUpr.resetClickFlag();
		yawDampLwr.resetClickFlag();
	}

	//-----------------------------------------------------------------------------------
	static boolean mouseWatcher() {
		// Clearing first stops a hover state from a previous call from surviving.
		resetAllClickFlags();
		if (PsxMouseMotion.getMouseFlag(x, y, 832, 812)) {
			if (Option.hasNoCargo()) {
				// This check runs outside the else-if chain below, so the cargo selector is always
				// tested when shown.
				if (cargoAir.checkAndSetMouseFlags()) ;
			}

			// The chain stops at the first of these controls that reports the mouse.
			if (passOxy.checkAndSetMouseFlag()) ;
			else if (yawDampUpr.checkAndSetMouseFlag()) ;
			else if (yawDampLwr.checkAndSetMouseFlag()) ;

			// The order of these tests sets cursor priority: yaw dampers, then the oxygen switch,
			// the guard, and finally the selector's down and up halves.
			if (yawDampUpr.mou || yawDampLwr.mou) {
				Core.setMouseCursor(Pic.mouMain);
				return true;
			}
			if (passOxy.mouSwAny) {
				Core.setMouseCursor(Pic.mouMoment);
				return true;
			}
			if (passOxy.mouGu) {
				Core.setMouseCursor(Pic.mouGuard);
				return true;
			}
			if (cargoAir.mouDn) {
				Core.setMouseCursor(Pic.mouMoDn);
				return true;
			}
			if (cargoAir.mouUp) {
				Core.setMouseCursor(Pic.mouMoUp);
				return true;
			}
		}
		return false;
	}

	//-----------------------------------------------------------------------------------
	static boolean mouseWheeler(int v) {
		// Only the cargo selector reacts to the wheel; true tells the caller the event was
		// consumed.
		if (cargoAir.checkAndWheelGlobVar(v)) return true;
		return false;
	}

	//-----------------------------------------------------------------------------------
	static boolean mouseClicker() {
		// Clicks go to the first control that accepts them, in this fixed order.
		if (cargoAir.checkAndClickGlobVar()) return true;
		if (passOxy.checkAndClickGlobVar()) return true;
		if (yawDampUpr.checkAndClickGlobVar()) return true;
		if (yawDampLwr.checkAndClickGlobVar()) return true;
		return false;
	}                    // mouseClicker

	//-------
}	// class OvhdPassOxy
