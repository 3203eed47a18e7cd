import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The analysis pages show values that follow the simulation. */
class AnalysisJobTest {

	static void onEdt(Runnable r) throws Exception { SwingUtilities.invokeAndWait(r); }

	@Test
	void electricalPageFollowsExternalPower() throws Exception {
		Sim.start();
		PCheckBox extPow = Core.instructor.iSituation.iService.cboxExtPow1;
		PTextArea page = Core.instructor.iAnalysis.iAnalyseElec.txtArea;
		// Parked as in the default situation, with external power on: a moving aircraft loses it.
		Deck.loadDefault();
		try {
			onEdt(() -> extPow.setSelected(false));
			Sim.waitFor(() -> page.getText().contains("GenEXT1: 000.0V"), 20000);
			onEdt(() -> extPow.setSelected(true));
			Sim.waitFor(() -> page.getText().contains("GenEXT1: 115.0V"), 20000);
		} finally {
			onEdt(() -> extPow.setSelected(true));
		}
	}

	@Test
	void navaidLookupFindsTheVorAndKeepsItOnAnUnknownIdent() throws Exception {
		Sim.start();
		InstructorAnalyseNavaid page = Core.instructor.iAnalysis.iAnalyseNav;
		page.select("FFM");
		Sim.waitFor(() -> !page.busy && page.labFound.getText().contains("found"), 20000);
		String found = page.labFound.getText();

		// An identifier that is in no database leaves the last result and puts its ident back
		page.select("QQQ");
		Sim.waitFor(() -> !page.busy && "FFM".equals(page.txtIcao.getText()), 20000);
		assertEquals(found, page.labFound.getText());
	}

	/** Counts the rows added to the panel from any thread but the event thread. */
	static ContainerListener offEventThread(AtomicInteger n) {
		return new ContainerAdapter() {
			@Override public void componentAdded(ContainerEvent e) {
				if (!SwingUtilities.isEventDispatchThread()) n.incrementAndGet();
			}
		};
	}

	@Test
	void navaidResultsAreBuiltOnTheEventThread() throws Exception {
		Sim.start();
		InstructorAnalyseNavaid page = Core.instructor.iAnalysis.iAnalyseNav;
		AtomicInteger off = new AtomicInteger();
		ContainerListener watch = offEventThread(off);
		page.panelAll.addContainerListener(watch);
		try {
			page.select("FFM");
			Sim.waitFor(() -> !page.busy && page.labFound.getText().contains("found") && page.panelAll.getComponentCount() > 2, 20000);
			assertEquals(0, off.get());
		} finally {
			page.panelAll.removeContainerListener(watch);
		}
	}

	static String texts(Container c) {
		StringBuilder sb = new StringBuilder();
		for (Component k : c.getComponents()) {
			if (k instanceof JLabel) sb.append(((JLabel) k).getText()).append('\n');
			if (k instanceof Container) sb.append(texts((Container) k));
		}
		return sb.toString();
	}

	@Test
	void nearestAirportShowsFrankfurtAndItsRunways() throws Exception {
		Sim.start();
		InstructorAnalyseArpt page = Core.instructor.iAnalysis.iAnalyseAirport;
		onEdt(() -> page.prepareIcaoSearchString("EGLL"));
		Sim.waitFor(() -> "EGLL".equals(page.txtIcao.getText()) && texts(page.panelAll).contains("Runway 27L"), 20000);
		onEdt(() -> page.buttNearest.doClick());
		Sim.waitFor(() -> "EDDF".equals(page.txtIcao.getText()) && texts(page.panelAll).contains("Runway 25C"), 20000);

		// A code in no database puts the last one back
		onEdt(() -> page.prepareIcaoSearchString("QQQQ"));
		assertEquals("EDDF", page.txtIcao.getText());
	}

	@Test
	void airportPageIsBuiltOnTheEventThread() throws Exception {
		Sim.start();
		InstructorAnalyseArpt page = Core.instructor.iAnalysis.iAnalyseAirport;
		AtomicInteger off = new AtomicInteger();
		ContainerListener watch = offEventThread(off);
		page.panelAll.addContainerListener(watch);
		try {
			onEdt(() -> page.prepareIcaoSearchString("EGLL"));
			Sim.waitFor(() -> "EGLL".equals(page.txtIcao.getText()) && texts(page.panelAll).contains("Runway 27L"), 20000);
			onEdt(() -> page.prepareIcaoSearchString("EDDF"));
			Sim.waitFor(() -> "EDDF".equals(page.txtIcao.getText()) && texts(page.panelAll).contains("Runway 25C"), 20000);
			assertEquals(0, off.get());
		} finally {
			page.panelAll.removeContainerListener(watch);
		}
	}

	@Test
	void miscPageFollowsTheLogoLightSwitch() throws Exception {
		Sim.start();
		PLabel lab = Core.instructor.iAnalysis.iAnalyseMisc.labLdgLights;
		try {
			Glob.qh[Glob.qLtLogo].transfer(1, 'w', 1);
			Sim.waitFor(() -> lab.getText().matches(".*\\d{13}9"), 20000);
		} finally {
			Glob.qh[Glob.qLtLogo].transfer(0, 'w', 1);
		}
		Sim.waitFor(() -> lab.getText().matches(".*\\d{13}0"), 20000);
	}

	@Test
	void miscPageShowsTheBrakeHeatOfAStopCoolingDown() throws Exception {
		Sim.start();
		PLabel lab = Core.instructor.iAnalysis.iAnalyseMisc.labBrkTmpTarg;
		InstructorSituPos pos = Core.instructor.iSituation.iPosition;
		Deck.loadDefault();
		try {
			// Rolling at 55 kt with the parking brake still set: the stop heats both brakes
			typeInto(pos.txtTas, pos.focusTas, "55");
			Sim.waitFor(() -> lab.getText().matches(".*>[1-9]\\d*;[1-9]\\d*") && Aerodynamics.gsReal < 0.5f, 20000);
			Thread.sleep(5000);
			int peak = heatL(lab);
			assertTrue(peak < 300, lab.getText());
			// A light stop's heat cools on the ground too (40 minutes: 2 in the first 40 s)
			Sim.waitFor(() -> heatL(lab) <= peak - 2, 60000);
		} finally {
			Deck.loadDefault();
		}
		// The loaded situation's cold brakes replace the warm ones
		Sim.waitFor(() -> lab.getText().endsWith(">0;0"), 20000);
	}

	static int heatL(PLabel lab) {
		String s = lab.getText();
		return Integer.parseInt(s.substring(s.lastIndexOf('>') + 1, s.indexOf(';')));
	}

	@Test
	void navigationPageShowsTheAlignedIrus() throws Exception {
		Sim.start();
		InstructorAnalyseNavig page = Core.instructor.iAnalysis.iAnalyseNavig;
		Sim.waitFor(() -> texts(page.scrollPane).contains("(Aligned: ") && page.labSns.getText().contains("Sensed: 50.0"), 20000);
	}

	static void typeInto(javax.swing.JTextField field, java.awt.event.FocusListener handler, String text) throws Exception {
		onEdt(() -> { field.setText(text); handler.focusLost(new java.awt.event.FocusEvent(field, java.awt.event.FocusEvent.FOCUS_LOST)); });
	}

	@Test
	void profilePageFollowsTheAircraftUpAndDown() throws Exception {
		Sim.start();
		InstructorSituAero ae = Core.instructor.iSituation.iAerodynamics;
		InstructorAnalyseProfile page = Core.instructor.iAnalysis.iAnalyseProfile;
		Deck.loadDefault();
		try {
			// Lifted to 5000 ft at 250 kt: the newest samples of the profile are flown up there
			Deck.slide(ae.sliderAirspeed, 250);
			Deck.slide(ae.sliderAltitude, 50);
			Sim.waitFor(() -> !Aerodynamics.ground, 20000);
			int p0 = page.pointer;
			Sim.waitFor(() -> page.pointer != p0 && page.alt[page.pointer] > 3000, 60000);
			assertEquals(Aerodynamics.flightDkAlt, page.alt[page.pointer], 1000);
			assertTrue(page.elev[page.pointer] < 1000);
		} finally {
			Deck.loadDefault();
		}
	}

	@Test
	void touchdownPageShowsTheLandingThatJustHappened() throws Exception {
		Sim.start();
		InstructorSituPos pos = Core.instructor.iSituation.iPosition;
		InstructorAnalyseTouch page = Core.instructor.iAnalysis.iAnalyseTouch;
		Deck.loadDefault();
		try {
			// 300 ft over the runway at 180 kt, gear down and engines off: the aircraft sinks and lands
			typeInto(pos.txtTas, pos.focusTas, "180");
			typeInto(pos.txtAlt, pos.focusAlt, "" + Math.round(Elevation.realElev + 300));
			Sim.waitFor(() -> !Aerodynamics.ground, 20000);
			Sim.waitFor(() -> Aerodynamics.ground, 60000);
			// The main gear sink rate and the attitude at the main touchdown come up on the page
			Sim.waitFor(() -> page.labMnGr.getText().endsWith(" fpm"), 20000);
			Sim.waitFor(() -> !page.labThr.getText().endsWith(">0 ft, 0 m") && !page.labPitch.getText().endsWith(">0.0\u00B0"), 20000);
		} finally {
			Deck.loadDefault();
		}
	}
}
