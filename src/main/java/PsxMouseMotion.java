import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

public class PsxMouseMotion extends MouseMotionAdapter {
	/**
	 * Angles here run in radians in [0, 2π).
	 */
	final static double PI_TWICE = 2 * Math.PI;
	static int dragging = -1; // which layout is currently being dragged
	static int quartEx = -1; // previous quarter
	static int offsX = 0; // offset x, y of zoom/pan area
	static int offsY = 0;
	static int actMouX = 0; // actual mouse x/y
	static int actMouY = 0;
	static double offsZ = 1; // offset z (zoom factor)
	static boolean draggedExit; // has it been exited while dragging and not yet re-entered ?

	/**
	 * is the actual mouse position within a given rectangle (zoomed and offset) ?
	 * uses actMouX/-Y
	 */
	static boolean getMouseFlag(Rectangle r) {
		// Panel rectangles are in unzoomed layout units: the point is scaled by offsZ, then
		// shifted by the quarter's offset. For example, with offsZ 2 and offsX 100, r.x 10 and
		// width 5 cover screen x 120 to 130. The edges are inclusive.
		int cx = offsX + (int) (offsZ * r.x);
		int cy = offsY + (int) (offsZ * r.y);
		return actMouX >= cx && actMouX <= cx + (int) (offsZ * r.width)
			&& actMouY >= cy && actMouY <= cy + (int) (offsZ * r.height);
	}

	/**
	 * is the actual mouse position within a given rectangle (mox, moy) (zoomed and offset) ?
	 * uses actMouX/-Y
	 */
	static boolean getMouseFlag(int mox, int moy, int mow, int moh) {
		int cx = offsX + (int) (offsZ * mox);
		int cy = offsY + (int) (offsZ * moy);
		return actMouX >= cx && actMouX <= cx + (int) (offsZ * mow)
			&& actMouY >= cy && actMouY <= cy + (int) (offsZ * moh);
	}

	/**
	 * within a rect that is not affected by zoom ?
	 */
	static boolean mouseInRect(int x, int y, int w, int h) {
		return actMouX >= x && actMouX <= x + w
			&& actMouY >= y && actMouY <= y + h;
	}

	/**
	 * within a rect (given by two corners) that is not affected by zoom ?
	 */
	static boolean mouseIn(int x1, int y1, int x2, int y2) {
		return actMouX >= x1 && actMouX <= x2
			&& actMouY >= y1 && actMouY <= y2;
	}

    /**
	 * mouse coords are in a circle radius
	 */
	static boolean inRadius(int x2, int y2, int r) {
		double dX = actMouX - x2;
		double dY = actMouY - y2;
		// Truncates the distance before comparing, so a distance of 9.9 counts as inside radius
		// 10.
		return (int) Math.sqrt(dX * dX + dY * dY) < r;
	}
	/**
	 * what angle is the mouse in relation to a certain position ?
	 */
	static double angle(int x2, int y2) {
		// find hypotenuse
		double dX = actMouX - x2;
		double dY = actMouY - y2;
		// If the mouse sits exactly on the centre, hyp is 0 and acos gets NaN, so the result is
		// NaN.
		double hyp = Math.sqrt(dX * dX + dY * dY);
		double a1 = Math.acos(dX / hyp);
		if (dY < 0) a1 = -a1;
		// The offset, 2.5π, is a whole turn plus a quarter. It keeps the value positive before the
		// modulo and turns the zero direction by 90 degrees. Because screen y grows downward, a
		// point straight above the centre gives dY < 0, so acos(0) = π/2 becomes -π/2, then 2π
		// after the offset, which is 0 after the modulo.
		a1 += 7.853981633974483; // 1.25 turns, keeps the result positive
		a1 %= PI_TWICE;
		return a1;
	}
    /**
	 * mouse coords are in a circle slice
	 */
	static boolean inAngle(int x2, int y2, double a2, double tol) {
		double a1 = angle(x2, y2);
		// Unwraps across the 0 and 2π seam so the difference is measured the short way round. For
		// example, 0.1 and 6.2 are compared as 6.38 and 6.2.
		if (Math.abs(a1 - a2) > Math.PI) {
			if (a1 < a2)
				a1 += PI_TWICE;
			else
				a2 += PI_TWICE;
		}
		// => Math.PI == 0.5 * PI_TWICE
		return Math.abs(a1 - (a2 - 0.5 * tol)) < tol;
	}

	/**
	 * reset click flags of all instances
	 */
	static void resetAllMouseFlags(boolean inclVisuals) {
		if (inclVisuals) Core.visuals.resetAllClickFlags();
		FlightControls.resetAllClickFlags();
		Core.cduL.resetAllClickFlags();
		Core.cduC.resetAllClickFlags();
		Core.cduR.resetAllClickFlags();
		Core.efisControlPanelL.resetAllClickFlags();
		Core.efisControlPanelR.resetAllClickFlags();
		ModeControlPanel.resetAllClickFlags();
		EicasDispSelPanel.resetAllClickFlags();
		Core.lightingControlsL.resetAllClickFlags();
		Core.lightingControlsR.resetAllClickFlags();
		MasterWarningSwitches.resetAllClickFlags();
		MainPanels.resetAllClickFlags();
		Core.standbyAirspeed.resetAllClickFlags();
		CircuitBreakers.resetAllClickFlags();
		OvhdStormLtPanel.resetAllClickFlags();
		OvhdHydraulics.resetAllClickFlags();
		OvhdElectrical.resetAllClickFlags();
		OvhdIrs.resetAllClickFlags();
		OvhdElecEngCont.resetAllClickFlags();
		OvhdAisleLtPanel.resetAllClickFlags();
		OvhdWaiNai.resetAllClickFlags();
		OvhdFuel.resetAllClickFlags();
		OvhdJettison.resetAllClickFlags();
		OvhdFire.resetAllClickFlags();
		OvhdMisc.resetAllClickFlags();
		OvhdBeaconLtPanel.resetAllClickFlags();
		OvhdBleedAir.resetAllClickFlags();
		OvhdAircon.resetAllClickFlags();
		OvhdCabAlt.resetAllClickFlags();
		OvhdPassOxy.resetAllClickFlags();
		OvhdMaintenance1.resetAllClickFlags();
		OvhdMaintenance2.resetAllClickFlags();
		OvhdMaintenance3.resetAllClickFlags();
		OvhdMaintenance4.resetAllClickFlags();
		ThrStand.resetAllClickFlags();
		AisleWxRadar.resetAllClickFlags();
		AisleTcas.resetAllClickFlags();
		AislePrinter.resetAllClickFlags();
		Autobrakes.resetAllClickFlags();
		Core.rcpL.resetAllClickFlags();
		Core.rcpR.resetAllClickFlags();
		Core.rcpC.resetAllClickFlags();
		Core.audioL.resetAllClickFlags();
		Core.audioR.resetAllClickFlags();
		Core.audioC.resetAllClickFlags();
		AisleSeatbelts.resetAllClickFlags();
		AisleRudder.resetAllClickFlags();
		AislePilotsCall.resetAllClickFlags();
		AisleCargoCall.resetAllClickFlags();
	}

	/**
	 * recheck all watchers, except Core.visuals, unless paused or ninerMenu up
	 */
	static void recheckWatchers() {
		// Watchers run in the same order as the clicker chain. FlightControls is kept last here on
		// purpose and stays out of resetMouseCursor's early exit.
		if (!Core.isPaused()
			&& Core.visuals.ninerMenuMou == 0) {

			Core.cduL.mouseWatcher();
			Core.cduC.mouseWatcher();
			Core.cduR.mouseWatcher();
			Core.efisControlPanelL.mouseWatcher();
			Core.efisControlPanelR.mouseWatcher();
			ModeControlPanel.mouseWatcher();
			EicasDispSelPanel.mouseWatcher();
			Core.lightingControlsL.mouseWatcher();
			Core.lightingControlsR.mouseWatcher();
			MasterWarningSwitches.mouseWatcher();
			ThrStand.mouseWatcher();
			AisleWxRadar.mouseWatcher();
			AisleTcas.mouseWatcher();
			AislePrinter.mouseWatcher();
			Autobrakes.mouseWatcher();
			Core.rcpL.mouseWatcher();
			Core.rcpR.mouseWatcher();
			Core.rcpC.mouseWatcher();
			Core.audioL.mouseWatcher();
			Core.audioR.mouseWatcher();
			Core.audioC.mouseWatcher();
			AisleSeatbelts.mouseWatcher();
			AisleRudder.mouseWatcher();
			if (Option.isFreighter()) AisleCargoCall.mouseWatcher(); else AislePilotsCall.mouseWatcher();
			MainPanels.mouseWatcher();
			if (Option.stbyInstr < 2) Core.standbyAirspeed.mouseWatcher();
			OvhdStormLtPanel.mouseWatcher();
			OvhdHydraulics.mouseWatcher();
			OvhdElectrical.mouseWatcher();
			OvhdIrs.mouseWatcher();
			OvhdElecEngCont.mouseWatcher();
			OvhdAisleLtPanel.mouseWatcher();
			OvhdWaiNai.mouseWatcher();
			OvhdFuel.mouseWatcher();
			OvhdJettison.mouseWatcher();
			OvhdFire.mouseWatcher();
			OvhdMisc.mouseWatcher();
			OvhdBeaconLtPanel.mouseWatcher();
			OvhdBleedAir.mouseWatcher();
			OvhdAircon.mouseWatcher();
			OvhdCabAlt.mouseWatcher();
			OvhdPassOxy.mouseWatcher();
			OvhdMaintenance1.mouseWatcher();
			OvhdMaintenance2.mouseWatcher();
			OvhdMaintenance3.mouseWatcher();
			OvhdMaintenance4.mouseWatcher();
			CircuitBreakers.mouseWatcher();

			FlightControls.mouseWatcher();
		}
	}

	/**
	 * reset mouse cursor of current layout as mouse has moved.
	 */
	static void resetMouseCursor() {

		// When Core.visuals claims the pointer, or alt is held for panning, panel hover flags are
		// cleared. Core.visuals' own flags are left alone.
		if (Core.visuals.mouseWatcher() || PsxKeys.altPressing) {
			// Core.visuals / ViewPort
			// reset all mouse flags
			resetAllMouseFlags(false); // set layout's cursor to default without touching Core.visuals
		} else {

			// paused, or no click watcher over a clickable => default cursor
			if (Core.isPaused()
				|| !(Core.cduL.mouseWatcher()
					|| Core.cduC.mouseWatcher()
					|| Core.cduR.mouseWatcher()
					|| Core.efisControlPanelL.mouseWatcher()
					|| Core.efisControlPanelR.mouseWatcher()
					|| ModeControlPanel.mouseWatcher()
					|| EicasDispSelPanel.mouseWatcher()
					|| Core.lightingControlsL.mouseWatcher()
					|| Core.lightingControlsR.mouseWatcher()
					|| MasterWarningSwitches.mouseWatcher()
					|| ThrStand.mouseWatcher()
					|| FlightControls.mouseWatcher()
					|| AisleWxRadar.mouseWatcher()
					|| AisleTcas.mouseWatcher()
					|| AislePrinter.mouseWatcher()
					|| Autobrakes.mouseWatcher()
					|| AisleRudder.mouseWatcher()
					|| (Option.isFreighter() && AisleCargoCall.mouseWatcher())
					|| (!Option.isFreighter() && AislePilotsCall.mouseWatcher())
					|| Core.rcpL.mouseWatcher()
					|| Core.rcpR.mouseWatcher()
					|| Core.rcpC.mouseWatcher()
					|| Core.audioL.mouseWatcher()
					|| Core.audioR.mouseWatcher()
					|| Core.audioC.mouseWatcher()
					|| AisleSeatbelts.mouseWatcher()
					|| MainPanels.mouseWatcher()
					|| (Option.stbyInstr < 2 && Core.standbyAirspeed.mouseWatcher())
					|| OvhdStormLtPanel.mouseWatcher()
					|| OvhdHydraulics.mouseWatcher()
					|| OvhdElectrical.mouseWatcher()
					|| OvhdIrs.mouseWatcher()
					|| OvhdElecEngCont.mouseWatcher()
					|| OvhdAisleLtPanel.mouseWatcher()
					|| OvhdWaiNai.mouseWatcher()
					|| OvhdFuel.mouseWatcher()
					|| OvhdJettison.mouseWatcher()
					|| OvhdFire.mouseWatcher()
					|| OvhdMisc.mouseWatcher()
					|| OvhdBeaconLtPanel.mouseWatcher()
					|| OvhdBleedAir.mouseWatcher()
					|| OvhdAircon.mouseWatcher()
					|| OvhdCabAlt.mouseWatcher()
					|| OvhdPassOxy.mouseWatcher()
					|| OvhdMaintenance1.mouseWatcher()
					|| OvhdMaintenance2.mouseWatcher()
					|| OvhdMaintenance3.mouseWatcher()
					|| OvhdMaintenance4.mouseWatcher()
					|| CircuitBreakers.mouseWatcher())) {
				Core.setMouseCursor(Pic.mouDefault);
			}
		} // if not Core.visuals.mouseWatcher ()
	}

	/**
	 * set instance actual's offX, offY, offZ
	 */
	static void setOffsets() {
		Layout lt;
		synchronized (Core.visuals.layoutIdx) {
			// The layout is copied under the lock, and all later reads use the copy. This avoids
			// holding the lock during the computation.
			lt = new Layout(Core.visuals.layout[Core.visuals.layoutIdx.idx]);
		}
		int frWidth = Core.visuals.getWidth();
		int frHeight = Core.visuals.getHeight();
		int quart = lt.getMouseIsInQuarter();
		switch (quart) {
		// Quarter 0 leaves the previous offsets in place.
		case 0:
			break;
		case 1:
			offsX = (int) lt.posUpLeX;
			offsY = (int) lt.posUpLeY;
			offsZ = lt.zoomUpLe;
			break;
		case 2:
			// For the right and lower quarters, the divider fraction of the frame size is added.
			// For example, a frame width of 1000 with dividerUpX 0.5 adds 500 to x.
			offsX = (int) (lt.posUpRiX + (frWidth * lt.dividerUpX));
			offsY = (int) lt.posUpRiY;
			offsZ = lt.zoomUpRi;
			break;
		case 3:
			offsX = (int) lt.posLoLeX;
			offsY = (int) (lt.posLoLeY + (frHeight * lt.dividerLeY));
			offsZ = lt.zoomLoLe;
			break;
		case 4:
			offsX = (int) (lt.posLoRiX + (frWidth * lt.dividerLoX));
			offsY = (int) (lt.posLoRiY + (frHeight * lt.dividerRiY));
			offsZ = lt.zoomLoRi;
			break;
		}
		// Moving to another quarter ends any throttle-stand drag, because that drag's offsets no
		// longer apply.
		if (quartEx != quart) {
			// mouse moved into another quarter => reset draggers
			quartEx = quart;
			ThrStand.resetDraggers();
		}
	}

	public void	mouseMoved(MouseEvent e) {
		Core.awakeMouse();
		// Each event's x,y are relative to the component that fired the event
		actMouX = e.getX();
		actMouY = e.getY();
		// set instance actual's offX, offY, offZ
		setOffsets();
		// reset mouse cursor of current layout
		resetMouseCursor();
	}

	public void	mouseDragged(MouseEvent e) {
		// After fatal damage, drags do nothing. Note that mouseMoved still runs.
		if (MalfunctionsConseq.fatalDamage) return; // no more mouse functions
		Core.awakeMouse();
		// exit tracker
		actMouX = e.getX();
		actMouY = e.getY();
		// Coordinates can go outside the component while a button is held, because AWT keeps
		// sending drag events to the component where the press began.
		if (actMouX < 0 || actMouY < 0 || actMouX > Core.visuals.getWidth() || actMouY > Core.visuals.getHeight()) {
			// mouse is outside frame
			if (!draggedExit) {
				// is first time outside
				draggedExit = true;
				// The cursor is set twice on purpose, first to mouClear and then to the default,
				// so the cursor really changes once the pointer leaves the frame during a drag.
				Core.psxFrame.setCursor(Pic.mouClear);
				Core.psxFrame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		}
		else {
			// mouse is inside frame
			draggedExit = false;
		}
		// set instance actual's offX, offY, offZ
		setOffsets();
		// connected click-dragged buttons
		Core.visuals.mouseDragger();
		// During a scroll drag only Core.visuals gets the drag, which pans the view. The control
		// draggers are skipped.
		if (!PsxMouse.getScrollDragOn()) {
			if (Option.stbyInstr < 2) Core.standbyAirspeed.mouseDragger();
			ThrStand.mouseDragger();
			FlightControls.mouseDragger();
		} else Core.setMouseCursor(Pic.mouPan);
	}
}
