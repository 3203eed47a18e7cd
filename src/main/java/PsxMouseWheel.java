/*
 * Sends each mouse wheel step to the first control area that accepts it. Core.visuals is asked
 * first; unless the simulation is paused, the panels are then asked in turn until one returns
 * true. Any accepted step, including one taken by the visuals while paused, ends with
 * Click.wheeling.
 */
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

/**
 * MouseWheelListener of the main frame
 */
public class PsxMouseWheel implements MouseWheelListener {
	/**
	 * getWheelRotation is negative when the wheel turns away from the user, so one notch away
	 * gives w = 1 and one notch towards the user gives w = -1.
	 */
	public void mouseWheelMoved(MouseWheelEvent e) {
		Core.awakeMouseAfterWheeling();
		// check current visuals' mouse zone and operate the wheel routine
		int w = -e.getWheelRotation();
		// The || chain stops at the first wheeler that returns true, so the order sets which
		// overlapping zone wins. Because && binds tighter than ||, the pause check blocks only the
		// panels, never the visuals.
		if (Core.visuals.mouseWheeler(w) // priority !
			|| !Core.isPaused() && (
				Core.efisControlPanelL.mouseWheeler(w)
				|| Core.efisControlPanelR.mouseWheeler(w)
				|| ModeControlPanel.mouseWheeler(w)
				|| Core.lightingControlsL.mouseWheeler(w)
				|| Core.lightingControlsR.mouseWheeler(w)
				|| ThrStand.mouseWheeler(w)
				|| FlightControls.mouseWheeler(w)
				|| AisleWxRadar.mouseWheeler(w)
				|| AisleTcas.mouseWheeler(w)
				|| Autobrakes.mouseWheeler(w)
				|| Core.rcpL.mouseWheeler(w)
				|| Core.rcpR.mouseWheeler(w)
				|| Core.rcpC.mouseWheeler(w)
				|| Core.audioL.mouseWheeler(w)
				|| Core.audioR.mouseWheeler(w)
				|| Core.audioC.mouseWheeler(w)
				|| AisleSeatbelts.mouseWheeler(w)
				|| MainPanels.mouseWheeler(w)
				|| OvhdStormLtPanel.mouseWheeler(w)
				|| OvhdHydraulics.mouseWheeler(w)
				|| OvhdElectrical.mouseWheeler(w)
				|| OvhdIrs.mouseWheeler(w)
				|| OvhdElecEngCont.mouseWheeler(w)
				|| OvhdAisleLtPanel.mouseWheeler(w)
				|| OvhdWaiNai.mouseWheeler(w)
				|| OvhdJettison.mouseWheeler(w)
				|| OvhdMisc.mouseWheeler(w)
				|| OvhdBeaconLtPanel.mouseWheeler(w)
				|| OvhdBleedAir.mouseWheeler(w)
				|| OvhdAircon.mouseWheeler(w)
				|| OvhdCabAlt.mouseWheeler(w)
				|| OvhdPassOxy.mouseWheeler(w)
				|| OvhdMaintenance1.mouseWheeler(w)
				|| OvhdMaintenance2.mouseWheeler(w)
				|| OvhdMaintenance3.mouseWheeler(w)
				|| OvhdMaintenance4.mouseWheeler(w)
				|| Core.cduL.mouseWheeler(w)
				|| Core.cduC.mouseWheeler(w)
				|| Core.cduR.mouseWheeler(w)
				|| CircuitBreakers.mouseWheeler(w)
			)) Click.wheeling ();
	}
}
