import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Situation › Time. The UTC and season sliders and the real-world UTC button set the
 * simulated time; with an active FMC route in flight the time jump puts the aircraft at the
 * active waypoint.
 */
class TimeTabTest {

	static InstructorSituTime time;

	@BeforeAll
	static void start() {
		Sim.start();
		// Waits until the situation has been loaded for more than 3 s.
		Sim.waitFor(() -> Core.situLoadedTime > 3, 30000);
		time = Core.instructor.iSituation.iTime;
	}

	/** Each case starts from the default situation, and the class leaves it so. */
	@BeforeEach
	void reset() {
		// Every case reloads Default.situ, so the route or jump of one case does not carry into
		// the next.
		restore();
	}

	@AfterAll
	static void restore() {
		Cockpit.onEdt(() -> SituationFiler.load("Default.situ"));
		Sim.waitFor(() -> Core.situLoadedTime > 3, 30000);
	}

	@Test
	void slidersAndRealWorldButtonSetTheSimulatedTime() {
		// 650 is 6.50 hours.
		Cockpit.onEdt(() -> time.sliderUtc.setValue(650));    // 06:30
		Sim.waitFor(() -> EarthTime.simHours == 6 && EarthTime.simMinutes == 30, 10000);
		Cockpit.onEdt(() -> time.sliderDate.setValue(200));   // July
		// The hour must stay 6: changing the day leaves the time of day alone.
		Sim.waitFor(() -> EarthTime.simDayOfYear == 200 && EarthTime.simHours == 6, 10000);

		Cockpit.onEdt(() -> Deck.button(time.scrollPane, "Copy real world UTC to simulated UTC").doClick());
		// Within a minute of the wall clock.
		Sim.waitFor(() -> Math.abs(EarthTime.simMillis - System.currentTimeMillis()) < 60000, 10000);
	}

	@Test
	void jumpOnTheGroundWithoutRouteLeavesTheAircraft() {
		// On the ground with no route, both jump buttons are disabled.
		assertFalse(time.buttTimeJump.isEnabled());
		assertFalse(time.buttProfileJump.isEnabled());
		double lat = Aerodynamics.realLat, lon = Aerodynamics.realLon;
		// The request the button sends, as if clicked while it was still shown.
		Cockpit.onEdt(() -> time.buttTimeJump.getAction().actionPerformed(null));
		// Three seconds for the request to act; the position must not move.
		Cockpit.sleep(3000);
		assertEquals(lat, Aerodynamics.realLat, 1e-6);
		assertEquals(lon, Aerodynamics.realLon, 1e-6);
	}

	@Test
	void timeJumpGoesToTheActiveWaypointAndToTopOfClimb() {
		Cockpit.powerUp();
		Cockpit.onEdt(() -> Core.instructor.iSituation.iService.jButtAlignGyros.doClick());
		Cockpit.onEdt(() -> Core.instructor.iSituation.iService.jButtStart.doClick());
		// All four engines run before the route is entered.
		Sim.waitFor(() -> EiuSystem.engRunAmount == 4, 30000);
		Cockpit.activeRoute("ANEKI", "KOK", "LON");
		Cockpit.perfInit("450.0", "FL300");
		RouteWpt aneki = null;
		for (int i = 0; i < Routes.actBody.legsAmo; i++)
			if (Routes.actBody.leg[i].identStrFix.equals("ANEKI")) aneki = Routes.actBody.leg[i];
		// aneki is null, and this line throws, when ANEKI is not a leg of the active route.
		float lat = aneki.lat, lon = aneki.lon;

		// In flight, with the motion running.
		InstructorSituPos pos = Core.instructor.iSituation.iPosition;
		Cockpit.onEdt(() -> {
			pos.txtAlt.setText("8000");
			pos.focusAlt.focusLost(null);
			pos.txtTas.setText("280");
			pos.focusTas.focusLost(null);
		});
		Core.setGlobPauseMode(1, 4);
		// The button is named after the active waypoint.
		Sim.waitFor(() -> time.buttTimeJump.isEnabled() && time.buttTimeJump.getText().equals("ANEKI"), 30000);
		// The clock before the jump, to see it move forward.
		long t0 = EarthTime.simMillis;
		Cockpit.onEdt(() -> time.buttTimeJump.doClick());
		Sim.waitFor(() -> Calc.orthodromicDist(lat, lon, Aerodynamics.realLat, Aerodynamics.realLon) * 3437.7468 < 3, 30000);
		// The clock follows the position, to the waypoint's ETA (some minutes ahead).
		Sim.waitFor(() -> EarthTime.simMillis > t0 + 3 * 60000, 10000);

		// Climbing below the cruise altitude: the second button jumps to T/C.
		Sim.waitFor(() -> time.buttProfileJump.isEnabled() && time.buttProfileJump.getText().equals("T/C"), 30000);
		float tocLat = FmcVnav.predA.toc.lat, tocLon = FmcVnav.predA.toc.lon;
		Cockpit.onEdt(() -> time.buttProfileJump.doClick());
		Sim.waitFor(() -> Calc.orthodromicDist(tocLat, tocLon, Aerodynamics.realLat, Aerodynamics.realLon) * 3437.7468 < 3, 30000);
		// ... and up near the cruise altitude (700 ft below it, as the climb still ends there).
		Sim.waitFor(() -> Aerodynamics.altitudeReal > FmcVnav.predA.crzAlt - 2000, 10000);
	}
}
