import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import org.junit.jupiter.api.Test;

/**
 * The landing gear. On the ground the aircraft stands on its gear; in the air G raises it
 * and the EICAS gear indication (Gear.normalPhase) goes from DOWN through transit to UP; G again
 * brings it down and locked.
 */
class GearTest {

	@Test
	void standsOnItsGearAndRaisesAndLowersItInTheAir() {
		Sim.start();
		Deck.readyForTakeoff();
		assertTrue(Aerodynamics.ground);
		assertTrue(Gear.allDown);
		// -1 is the DOWN phase; 0 is transit and 1 or more is UP in the waits below.
		assertEquals(-1, Gear.normalPhase);
		assertEquals(1f, Gear.tireContact);

		InstructorSituAero ae = Core.instructor.iSituation.iAerodynamics;
		Deck.slide(ae.sliderAirspeed, 250);
		Deck.slide(ae.sliderAltitude, 150);
		// Ground lock must be released first, or the lever lock keeps the lever out of UP.
		Sim.waitFor(() -> !Aerodynamics.ground && !Gear.groundLock, 10000);
		// Two presses take the lever from DN (3) to UP (1).
		Deck.key(KeyEvent.VK_G);
		Deck.key(KeyEvent.VK_G);
		assertEquals(1, Deck.qh(Glob.qGearLever));
		// Transit must be seen first, so UP is not simply read from a gear that never moved.
		Sim.waitFor(() -> Gear.normalPhase == 0, 5000);
		Sim.waitFor(() -> Gear.normalPhase >= 1 && Gear.allMainUp, 30000);

		Deck.key(KeyEvent.VK_G);
		Deck.key(KeyEvent.VK_G);
		assertEquals(3, Deck.qh(Glob.qGearLever));
		Sim.waitFor(() -> Gear.normalPhase == 0, 5000);
		Sim.waitFor(() -> Gear.normalPhase == -1 && Gear.allDown, 30000);
		assertFalse(Gear.gearDisagree);
	}

	/** On the ground the lever lock keeps the lever out of UP: G only reaches OFF and DN. */
	@Test
	void leverLockKeepsTheGearDownOnTheGround() {
		Sim.start();
		Deck.loadDefault();
		Deck.key(KeyEvent.VK_G);
		Deck.key(KeyEvent.VK_G);
		Deck.key(KeyEvent.VK_G);
		// Three presses from DN stop at OFF (2) while the lock holds; one more returns to DN.
		assertEquals(2, Deck.qh(Glob.qGearLever));
		Deck.sleep(3000);
		assertTrue(Gear.allDown && Aerodynamics.ground);
		Deck.key(KeyEvent.VK_G);
		assertEquals(3, Deck.qh(Glob.qGearLever));
	}
}
