import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The start shows the flight deck and the instructor, and the simulation loops run. */
class StartTest {
	@Test
	void startReachesTheRunningLoops() {
		Sim.start();
		// Sim.start has waited for the loops, so the windows are up by now.
		assertTrue(Core.psxFrame.isShowing());
		assertTrue(Core.instructor.isShowing());
		// All three loop threads are running.
		assertTrue(Core.tPresto.isAlive() && Core.tAllegro.isAlive() && Core.tLento.isAlive());
		// The default situation starts with empty scratchpads on the EFIS control and alternate
		// NAV RADIO pages.
		for (StringBuilder pad : new StringBuilder[] {AltnEfisGlobal.msgs.cduBoxL.sbScrPad, AltnEfisGlobal.msgs.cduBoxR.sbScrPad,
				AltnEfisGlobal.msgs.cduBoxC.sbScrPad, AltnGlobal.msgs.cduBoxL.sbScrPad, AltnGlobal.msgs.cduBoxR.sbScrPad, AltnGlobal.msgs.cduBoxC.sbScrPad})
			assertEquals("", pad.toString());
		// Both WXR brightness knobs are turned up, and the weather radar panel's record holds
		// letters only (a '#' reads as a pressed button, e.g. TEST),
		assertTrue(Glob.qh[Glob.qLcpWxrCp].transfer(0, 'r', 0) > 0 && Glob.qh[Glob.qLcpWxrFo].transfer(0, 'r', 0) > 0);
		assertTrue(Glob.qs[Glob.qsWxRdrPanelPush].transfer(null, 'r', 0).toString().indexOf('#') < 0);
		// and the radar is out of its test: both sides show WXR (the first officer's on TFR follows).
		assertEquals(WxRadarBasics.MODE_STR_WXR, WxRadarBasics.contCp.modeStr);
		assertEquals(WxRadarBasics.MODE_STR_WXR, WxRadarBasics.contFo.modeStr);
	}
}
