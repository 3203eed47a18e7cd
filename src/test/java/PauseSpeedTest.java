/*
 * Checks the freeze and speed controls through keys, slider drags and a click sent through Deck.
 * Motion freeze is shown by Core.situLoadedTime advancing while latitude stays put and ground
 * speed is zero, pause by that time and the altitude standing still. The speed cap is shown by the
 * engine 1 start switch click, which moves the slider from 4 to 3 and the rate from 4 to 2; here
 * slider positions 2, 3 and 4 give rates 1, 2 and 4.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import org.junit.jupiter.api.Test;

/**
 * P pauses everything, M freezes the aircraft's motion while the systems run on,
 * and the Time tab's speed slider sets the simulation rate, which an engine start caps at 200 %.
 */
class PauseSpeedTest {

	/**
	 * Flight deck coordinates of engine 1's start switch, as Deck.click takes them.
	 */
	static final int[] START_SWITCH_1 = {-567 + 77 - 20 + 64, -3238 + 4 + 20 + 55};	// OvhdJettison

	@Test
	void pauseMotionFreezeAndSimSpeed() {
		Sim.start();
		Deck.loadDefault();
		InstructorSituTime time = Core.instructor.iSituation.iTime;
		InstructorSituAero aero = Core.instructor.iSituation.iAerodynamics;
		// Bit 2 of the paused value marks the motion freeze; M toggles, so it is pressed only when
		// the bit is clear and the test starts frozen either way.
		if ((Deck.qi(Glob.qiSimPaused) & 2) == 0) Deck.key(KeyEvent.VK_M);
		Sim.waitFor(() -> time.cboxMotion.isSelected(), 5000);
		Deck.slide(aero.sliderAirspeed, 250);
		Deck.slide(aero.sliderAltitude, 150);
		// The altitude slider at 150 must settle within 30 ft of 15000 ft before the freeze is
		// checked.
		Sim.waitFor(() -> Math.abs(Aerodynamics.altitudeReal - 15000) < 30, 15000);
		double lat = Aerodynamics.realLat;
		int t = Core.situLoadedTime;
		Deck.sleep(3000);
		// The situation time keeps counting while the aircraft stands still, which tells motion
		// freeze apart from pause.
		assertTrue(Core.situLoadedTime > t);
		assertEquals(lat, Aerodynamics.realLat);
		assertEquals(0f, Aerodynamics.gsReal);

		Deck.key(KeyEvent.VK_M);
		Sim.waitFor(() -> !time.cboxMotion.isSelected() && Aerodynamics.realLat != lat && Aerodynamics.gsReal > 100, 10000);

		Deck.key(KeyEvent.VK_P);
		Sim.waitFor(() -> Core.paused && time.cboxPause.isSelected(), 5000);
		// A short wait before the altitude is sampled, so the value is taken once the pause is in
		// force.
		Deck.sleep(500);
		float alt2 = Aerodynamics.altitudeReal;
		int t2 = Core.situLoadedTime;
		Deck.sleep(3000);
		assertEquals(t2, Core.situLoadedTime);
		assertEquals(alt2, Aerodynamics.altitudeReal, 1f);
		Deck.key(KeyEvent.VK_P);
		Sim.waitFor(() -> !Core.paused, 5000);

		Deck.loadDefault();
		Deck.slide(time.sliderSimSpeed, 4);
		Sim.waitFor(() -> Core.simSpeed == 4f, 5000);
		// With the rate at 4, the start switch click brings it down to 2 and moves the slider to
		// 3.
		Deck.click(START_SWITCH_1[0], START_SWITCH_1[1]);
		Sim.waitFor(() -> Core.simSpeed == 2f && time.sliderSimSpeed.getValue() == 3, 5000);
		// Clicks again only if the switch is still pulled, so the start ends with the switch
		// pushed in.
		if (EngineAir.asctu1.startSwPulled) Deck.click(START_SWITCH_1[0], START_SWITCH_1[1]);
		Sim.waitFor(() -> !EngineAir.asctu1.startSwPulled, 5000);
		Deck.slide(time.sliderSimSpeed, 2);
		Sim.waitFor(() -> Core.simSpeed == 1f, 5000);
	}

	/** Flight keys are ignored while the simulation is paused. */
	@Test
	void flightKeysDoNothingWhilePaused() {
		Sim.start();
		Deck.loadDefault();
		Deck.key(KeyEvent.VK_P);
		Sim.waitFor(() -> Core.paused, 5000);
		Deck.key(KeyEvent.VK_G);
		Deck.key(KeyEvent.VK_DOWN, 500);
		assertEquals(3, Deck.qh(Glob.qGearLever));
		assertEquals(0, FlightControls.manEle);
		Deck.key(KeyEvent.VK_P);
		Sim.waitFor(() -> !Core.paused, 5000);
	}
}
