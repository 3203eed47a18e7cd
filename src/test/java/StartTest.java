import static org.junit.jupiter.api.Assertions.assertEquals;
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
		// The default situation starts with empty scratchpads on the EFIS control and alternate
		// NAV RADIO pages.
		for (StringBuilder pad : new StringBuilder[] {AltnEfisGlobal.msgs.cduBoxL.sbScrPad, AltnEfisGlobal.msgs.cduBoxR.sbScrPad,
				AltnEfisGlobal.msgs.cduBoxC.sbScrPad, AltnGlobal.msgs.cduBoxL.sbScrPad, AltnGlobal.msgs.cduBoxR.sbScrPad, AltnGlobal.msgs.cduBoxC.sbScrPad})
			assertEquals("", pad.toString());
	}
}
