import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** Job 1: the start shows the flight deck and the instructor, and the simulation loops run. */
class StartTest {
	@Test
	void startReachesTheRunningLoops() {
		Sim.start();
		assertTrue(Core.psxFrame.isShowing());
		assertTrue(Core.instructor.isShowing());
		assertTrue(Core.tPresto.isAlive() && Core.tAllegro.isAlive() && Core.tLento.isAlive());
	}
}
