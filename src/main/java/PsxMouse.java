import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * MouseListener of the main frame
 */
public class PsxMouse implements MouseListener {
	static boolean scrollDragOn = false;
	static boolean butt1On = false;
	static boolean butt3On = false;
	static boolean mouseInFrame; // is the mouse in PsxFrame ?
	static int startX = 0;
	static int startY = 0;

/////////////////////////
////// some common ///////
///////////////////////
	/**
	 * finally reset hold flags for all instances
	 */
	static void finallyResetAllHoldFlags() {
		// Clears every panel's hold flags right away, unlike resetAllHoldFlags, which only arms a
		// timer. A panel added to the click chain in mousePressed with hold flags must also be
		// added here, or its flags can stay set.
		Core.visuals.resetAllHoldFlags();
		Core.cduL.resetAllHoldFlags();
		Core.cduC.resetAllHoldFlags();
		Core.cduR.resetAllHoldFlags();
		Core.efisControlPanelL.resetAllHoldFlags();
		Core.efisControlPanelR.resetAllHoldFlags();
		ModeControlPanel.resetAllHoldFlags();
		Core.lightingControlsL.resetAllHoldFlags();
		Core.lightingControlsR.resetAllHoldFlags();
		EicasDispSelPanel.resetAllHoldFlags();
		MainPanels.resetAllHoldFlags();
		OvhdStormLtPanel.resetAllHoldFlags();
		OvhdAisleLtPanel.resetAllHoldFlags();
		OvhdBeaconLtPanel.resetAllHoldFlags();
		OvhdElectrical.resetAllHoldFlags();
		OvhdElecEngCont.resetAllHoldFlags();
		OvhdWaiNai.resetAllHoldFlags();
		OvhdJettison.resetAllHoldFlags();
		OvhdFire.resetAllHoldFlags();
		OvhdMisc.resetAllHoldFlags();
		OvhdCabAlt.resetAllHoldFlags();
		OvhdAircon.resetAllHoldFlags();
		OvhdMaintenance4.resetAllHoldFlags();
		ThrStand.resetAllHoldFlags();
		AisleWxRadar.resetAllHoldFlags();
		AisleTcas.resetAllHoldFlags();
		AislePrinter.resetAllHoldFlags();
		Core.rcpL.resetAllHoldFlags();
		Core.rcpR.resetAllHoldFlags();
		Core.rcpC.resetAllHoldFlags();
		Core.audioL.resetAllHoldFlags();
		Core.audioR.resetAllHoldFlags();
		Core.audioC.resetAllHoldFlags();
		AisleSeatbelts.resetAllHoldFlags();
		AisleRudder.resetAllHoldFlags();
		Click.resetHolder();
	}

	/**
	 * set auto-reset timer for hold flags
	 */
	static void resetAllHoldFlags() {
		// set auto-reset timer for hold flags
		Core.mouseHoldResetInhibTimer = 60;
	}

	/**
	 * get scroll drag on ?
	 */
	public static boolean getScrollDragOn() { return scrollDragOn; }
	/**
	 * get start X
	 */
	public static int getStartX() { return startX; }
	/**
	 * get start Y
	 */
	public static int getStartY() { return startY; }
	/**
	 * set start X, Y
	 */
	public static void setStart(int x, int y) {
		startX=x; startY=y;
	}

/////////////////////
////// events ///////
///////////////////
	@Override
    public void mouseExited(MouseEvent e) {
		// Leaving the frame ends any hover state: click flags are cleared, including those of
		// Core.visuals, and the cursor is set at once instead of waiting for the next move.
		mouseInFrame = false;
		// break all checkers
		PsxMouseMotion.resetAllMouseFlags(true); // reset all mouse flags and layout's cursor to default
		Core.setMouseCursor(Pic.mouDefault); // set new (default) cursor immediately
		// reset actual mouse positions
		PsxMouseMotion.actMouX = -100000;
		PsxMouseMotion.actMouY = -100000;
	}
	@Override
    public void mousePressed(MouseEvent e) {
		Core.awakeMouse();
		switch (e.getButton()) {
 		case MouseEvent.BUTTON1:
			// When the frame lacks focus and the preference is non-zero, this first click only
			// records a drag start and does not act on any control.
			if (!Core.visuals.hasFocus() && Preferences.noFltDkActionOnFocusClick != 0) {
				// frame without focus
				setStart(e.getX(), e.getY());
				ThrStand.dragStarters();
			} else {
				// frame focused
				if (PsxKeys.altPressing) {
					// alt key is pressed
					butt1On = false; // disable standard click
					// Alt with the left button pans like the right button: the click is suppressed
					// and a scroll drag starts from this point.
					butt3On = true; // enable "scroll start"
					scrollDragOn = true; // drag on
					setStart(e.getX(), e.getY()); // set viewport routine's start x/y
					Core.setMouseCursor(Pic.mouPan);
				} else { // no alt key pressed
					// left click only if not dragging
					butt1On = !scrollDragOn;
				}
				// With the preference at zero, the mouse position and zoom offsets are refreshed
				// first, so the hit tests see where this click really landed.
				if (butt1On || Preferences.noFltDkActionOnFocusClick == 0) {
					// set instance to actual position
					if (Preferences.noFltDkActionOnFocusClick == 0) {
						PsxMouseMotion.actMouX = e.getX();
						PsxMouseMotion.actMouY = e.getY();
						PsxMouseMotion.setOffsets();
					}
					// reset PsxMouse.startX/Y to actual mouse position
					setStart(e.getX(), e.getY());
					// reset cursor in layouts
					PsxMouseMotion.resetMouseCursor();
					// finally do the actions; the first clicker that handles the click stops the chain
					if (Core.visuals.mouseClicker()
						|| Core.isPaused()
						|| Core.cduL.mouseClicker()
						|| Core.cduC.mouseClicker()
						|| Core.cduR.mouseClicker()
						|| Core.efisControlPanelL.mouseClicker()
						|| Core.efisControlPanelR.mouseClicker()
						|| ModeControlPanel.mouseClicker()
						|| EicasDispSelPanel.mouseClicker()
						|| Core.lightingControlsL.mouseClicker()
						|| Core.lightingControlsR.mouseClicker()
						|| MasterWarningSwitches.mouseClicker()
						|| ThrStand.mouseClicker()
						|| FlightControls.mouseClicker()
						|| AisleWxRadar.mouseClicker()
						|| AisleTcas.mouseClicker()
						|| AislePrinter.mouseClicker()
						|| Autobrakes.mouseClicker()
						|| AisleRudder.mouseClicker()
						|| (Option.isFreighter() && AisleCargoCall.mouseClicker())
						|| (!Option.isFreighter() && AislePilotsCall.mouseClicker())
						|| Core.rcpL.mouseClicker()
						|| Core.rcpR.mouseClicker()
						|| Core.rcpC.mouseClicker()
						|| Core.audioL.mouseClicker()
						|| Core.audioR.mouseClicker()
						|| Core.audioC.mouseClicker()
						|| AisleSeatbelts.mouseClicker()
						|| MainPanels.mouseClicker()
						|| OvhdStormLtPanel.mouseClicker()
						|| OvhdHydraulics.mouseClicker()
						|| OvhdElectrical.mouseClicker()
						|| OvhdIrs.mouseClicker()
						|| OvhdElecEngCont.mouseClicker()
						|| OvhdAisleLtPanel.mouseClicker()
						|| OvhdWaiNai.mouseClicker()
						|| OvhdFuel.mouseClicker()
						|| OvhdJettison.mouseClicker()
						|| OvhdFire.mouseClicker()
						|| OvhdMisc.mouseClicker()
						|| OvhdBeaconLtPanel.mouseClicker()
						|| OvhdBleedAir.mouseClicker()
						|| OvhdAircon.mouseClicker()
						|| OvhdCabAlt.mouseClicker()
						|| OvhdPassOxy.mouseClicker()
						|| OvhdMaintenance1.mouseClicker()
						|| OvhdMaintenance2.mouseClicker()
						|| OvhdMaintenance3.mouseClicker()
						|| OvhdMaintenance4.mouseClicker()
						|| CircuitBreakers.mouseClicker()) ;
				} // if (activated buttons) => see above ...
			} // if (frame has focus) => see above ...
 			break;
		case MouseEvent.BUTTON2:
			break;
 		case MouseEvent.BUTTON3:
 			butt3On = true;
			// The right button starts a scroll drag only while the left button is not held, so a
			// right press during a left click cannot start panning.
			scrollDragOn = !butt1On; // drag on for not left-clicking
 			if (scrollDragOn) {
				setStart(e.getX(), e.getY()); // set viewport routine's start x/y
				Core.setMouseCursor(Pic.mouPan);
 			}
 			break;
 		default:
 			break;
		}
	}
	@Override
    public void	mouseReleased(MouseEvent e) {
		Core.awakeMouse();
		// hide eventual zoom icon
		Core.visuals.removeGreyZoomIconsIfAny();
		// set no layout (of the four) currently being dragged
		PsxMouseMotion.dragging = -1;
		// finish scrolling
		synchronized (Core.visuals.layoutIdx) {
			// Locked on layoutIdx so the index cannot change between reading it and using it to
			// pick the layout.
			Core.visuals.layout[Core.visuals.layoutIdx.idx].resetScrolling();
		}
		// set buttons off
		if (e.getButton() == MouseEvent.BUTTON1 || scrollDragOn) {
			butt1On = false;
			Click.resetHolder();
		}
		if (e.getButton() == MouseEvent.BUTTON3 || scrollDragOn) {
			butt3On = false;
		}
		// reset hold flags with delay
		if (!butt1On && !butt3On) resetAllHoldFlags();
		// reset drag flag
		if (scrollDragOn) scrollDragOn = false;
		// restore the normal window title
		Core.visuals.setNormalWindowTitle(false);
		// show correct cursor
		PsxMouseMotion.resetMouseCursor();
		// recheck all flags
		PsxMouseMotion.recheckWatchers();
		// select the niner menu
		Core.visuals.selectNinerMenu();
		// set correct mouse cursor if user still presses alt key
		if (PsxKeys.altPressing) {
			Core.setMouseCursor(Pic.mouPan);
		}
		// finish click
		FlightControls.assureNeutral(); // assure flight controls keep neutral
	}
	@Override
    public void mouseClicked(MouseEvent e) {
	}
	@Override
    public void mouseEntered(MouseEvent e) {
		Core.awakeMouse();
		mouseInFrame = true;
		// Mode 2 hides the cursor inside the frame.
		if (Core.showMouseMode == 2) Core.psxFrame.setCursor(Pic.mouClear);
	}
}
