/*
 * Exercises the Position tab through its own handlers: synthetic mouse events dispatched to the
 * map, and text set in a field followed by a direct call to that field's focus-lost listener,
 * which is what applies a typed value. Each action runs through invokeAndWait, so Swing state and
 * the handler's result are in place when the next line checks them. Results are read back from
 * Aerodynamics and the fields, and the default situation is loaded again after all tests.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Situation › Position. Drags the aircraft on the map, types an airport and a navaid into
 * the aircraft position field (the airport opens the Selection window, where a runway is picked),
 * and sets heading, TAS and altitude in their fields.
 */
class PositionTabTest {

	/**
	 * Set once before all tests; every case works on the one started simulator and this tab.
	 */
	static InstructorSituPos pos;

	@BeforeAll
	static void start() {
		Sim.start();
		pos = Core.instructor.iSituation.iPosition;
	}

	@AfterAll
	static void restore() throws Exception {
		onEdt(() -> SituationFiler.load("Default.situ"));
	}

	static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	static void mouse(int id, int x, int y, int mods, int button) throws Exception {
		// One click, no popup trigger; the event goes straight to the map's listeners at the given
		// map coordinates.
		onEdt(() -> pos.map.dispatchEvent(
				new MouseEvent(pos.map, id, System.currentTimeMillis(), mods, x, y, 1, false, button)));
	}

	static void typeInto(javax.swing.JTextField field, java.awt.event.FocusListener handler, String text)
			throws Exception {
		onEdt(() -> {
			field.setText(text);
			// The value is applied by the listener, not by setText; it gets a real FocusEvent with
			// the field as its source.
			handler.focusLost(new FocusEvent(field, FocusEvent.FOCUS_LOST));
		});
	}

	/**
	 * Depth-first search for a button with exactly this text inside a container that also holds,
	 * at any depth, a label ending with rowLabel; the first match in component order is returned,
	 * or null if there is none.
	 */
	static AbstractButton findButton(Container c, String text, String rowLabel) {
		for (Component k : c.getComponents()) {
			if (k instanceof AbstractButton && text.equals(((AbstractButton) k).getText())
					&& rowHasLabel(c, rowLabel)) return (AbstractButton) k;
			if (k instanceof Container) {
				AbstractButton b = findButton((Container) k, text, rowLabel);
				if (b != null) return b;
			}
		}
		return null;
	}

	static boolean rowHasLabel(Container c, String s) {
		for (Component k : c.getComponents()) {
			// A label only has to end with the text, so one reading "... Rwy 25C" matches "Rwy
			// 25C"; a null label text is skipped.
			if (k instanceof JLabel && ((JLabel) k).getText() != null && ((JLabel) k).getText().endsWith(s)) return true;
			// Buttons are not searched, so a label inside a button never counts as the row's
			// label.
			if (k instanceof Container && !(k instanceof AbstractButton) && rowHasLabel((Container) k, s)) return true;
		}
		return false;
	}

	@Test
	void dragOnTheMapMovesTheAircraft() throws Exception {
		double lon0 = Aerodynamics.realLon;
		onEdt(() -> pos.jcheckMouAcft.setSelected(true));
		mouse(MouseEvent.MOUSE_PRESSED, 300, 300, MouseEvent.BUTTON1_DOWN_MASK, MouseEvent.BUTTON1);
		int[] x = {300};
		// The drag first freezes the motion; it moves the aircraft once the freeze is in force.
		Sim.waitFor(() -> {
			try {
				// Each poll drags 2 px further to the right, so the drag goes on until the freeze
				// is in force and longitude has grown by more than 0.001 degrees.
				x[0] += 2;
				mouse(MouseEvent.MOUSE_DRAGGED, x[0], 300, MouseEvent.BUTTON1_DOWN_MASK, MouseEvent.NOBUTTON);
			} catch (Exception e) {
				// waitFor takes a BooleanSupplier, which cannot throw checked exceptions, so a
				// failed dispatch is wrapped.
				throw new AssertionError(e);
			}
			return Aerodynamics.realLon > lon0 + 0.001;
		}, 20000);
		mouse(MouseEvent.MOUSE_RELEASED, x[0], 300, 0, MouseEvent.BUTTON1);
		onEdt(() -> pos.jcheckMouAcft.setSelected(false));
		// After the release the position field shows the aircraft's new position in the tab's own
		// format.
		assertEquals(Expression.latlonInstructor(Aerodynamics.realLat, Aerodynamics.realLon), pos.txtAcftPos.getText());
	}

	@Test
	void airportOpensTheSelectionAndTheRunwayButtonPlacesTheAircraft() throws Exception {
		typeInto(pos.txtAcftPos, pos.focusAcftPos, "EDDF");
		// Waits for the runway's Takeoff button as well as the window, since the button is what is
		// clicked next.
		Sim.waitFor(() -> Core.selection.isShowing() && findButton(Core.selection, "Takeoff", "Rwy 25C") != null, 20000);
		assertEquals("Move aircraft to EDDF", Core.selection.getTitle());
		onEdt(() -> findButton(Core.selection, "Takeoff", "Rwy 25C").doClick());
		onEdt(() -> Core.selection.setVisible(false));

		ScanRunway.RwyInfo rwy = null;
		// Picks the 25C entry from the airport's runways; rwy stays null if there is none, and the
		// next line then fails.
		for (ScanRunway.RwyInfo r : ScanRunway.getInfo("EDDF")) if (r.rwyStr.equals("25C")) rwy = r;
		// The aircraft must be within 3000 ft of the runway point and within 1 degree of its true
		// heading, both held in radians.
		assertTrue(Calc.orthodromicDistFt(rwy.lat, rwy.lon, Aerodynamics.realLat, Aerodynamics.realLon) < 3000);
		assertEquals(Math.toDegrees(rwy.truHdg), Math.toDegrees(Aerodynamics.trueHeading), 1);

		// A single navaid is applied at once.
		typeInto(pos.txtAcftPos, pos.focusAcftPos, "FFM");
		// The field shows the navaid's position; only its start is checked.
		Sim.waitFor(() -> pos.txtAcftPos.getText().startsWith("N50 03"), 20000);
	}

	@Test
	void headingTasAndAltitudeFieldsSetTheAircraft() throws Exception {
		typeInto(pos.txtHdg, pos.focusHdg, "90");
		// The field is rewritten with three digits.
		assertEquals("090", pos.txtHdg.getText());
		assertEquals(90, Math.toDegrees(Aerodynamics.trueHeading), 1);

		typeInto(pos.txtTas, pos.focusTas, "250");
		// The damped airspeed is compared with a tolerance of 20 kt.
		assertEquals(250f, Aerodynamics.tasDamper, 20f);

		typeInto(pos.txtAlt, pos.focusAlt, "5000");
		assertEquals("5000", pos.txtAlt.getText());
		assertEquals(5000f, Aerodynamics.altitudeDamper, 50f);
	}

	@Test
	void nonNumericTasShowsErrorAndKeepsTheSpeed() throws Exception {
		float tas = Aerodynamics.tasDamper;
		typeInto(pos.txtTas, pos.focusTas, "fast");
		assertEquals("Error", pos.txtTas.getText());
		// After a non-numeric entry the field shows Error and the speed stays within 5 of its old
		// value.
		assertEquals(tas, Aerodynamics.tasDamper, 5f);
	}
}
