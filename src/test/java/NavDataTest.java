import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * On the shipped navigation data: Analysis › Airport finds an airport by its ICAO code and
 * lists its position and runways with their ILS, which rests on the readers' rules for the records
 * (text stored as 127 - c, positions as float radians, fixed record lengths).
 */
class NavDataTest {
	static InstructorAnalyseArpt page;

	@BeforeAll
	static void start() {
		Sim.start();
		page = Core.instructor.iAnalysis.iAnalyseAirport;
	}

	static void enterIcao(String icao) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			page.txtIcao.setText(icao);
			page.txtIcao.postActionEvent();
		});
	}

	static void texts(Container c, StringBuilder sb) {
		for (Component k : c.getComponents()) {
			// HTML tags are stripped, so labels match as plain text, one label per line.
			if (k instanceof JLabel) sb.append(((JLabel) k).getText().replaceAll("<[^>]*>", "").trim()).append('\n');
			else if (k instanceof Container) texts((Container) k, sb);
		}
	}

	static String pageText() throws Exception {
		StringBuilder sb = new StringBuilder();
		// Swing components are read on the event thread.
		SwingUtilities.invokeAndWait(() -> texts(page.panelAll, sb));
		return sb.toString();
	}

	@Test
	void airportPageListsTheRunways() throws Exception {
		enterIcao("EGLL");
		Sim.waitFor(() -> page.txtName.getText().equals("London Heathrow"), 20000);
		Sim.waitFor(() -> {
			// A failed read counts as not there yet, and the wait tries again.
			try { return pageText().contains("Runway 27L"); } catch (Exception e) { return false; }
		}, 20000);
		String text = pageText();
		assertTrue(text.contains("N51 28.6 W000 27.7"), text);
		for (String rwy : new String[] { "09L", "27R", "09R", "27L" })
			assertTrue(text.contains("Runway " + rwy + "\n"), rwy + " in\n" + text);
		assertTrue(text.contains("IRR 110.30/269°"), text);
	}

	@Test
	void unknownIcaoKeepsTheAirport() throws Exception {
		enterIcao("EDDF");
		Sim.waitFor(() -> page.txtName.getText().equals("Frankfurt Main"), 20000);
		enterIcao("ZZZZ");
		// An empty task on the event thread lets the action on "ZZZZ" finish before the fields are
		// checked.
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals("EDDF", page.txtIcao.getText());
		assertEquals("Frankfurt Main", page.txtName.getText());
	}
}
