/*
 * Clicks the Traffic tab's radio buttons on the Swing event thread, then polls the simulator's
 * static traffic and TCAS state until it matches or a timeout fails the test. Each test sets
 * random traffic off again in a finally block, and the TCAS test also writes back the panel record
 * it read first.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.Objects;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The Human › Traffic tab starts a random traffic loop that puts intruders around the aircraft. */
class TrafficJobTest {

	/**
	 * invokeAndWait returns only after the click has run, so the waits that follow see the mode it
	 * set.
	 */
	static void onEdt(Runnable r) throws Exception { SwingUtilities.invokeAndWait(r); }

	/**
	 * Slots of Traffic.in may be null; those are skipped before reading on.
	 */
	static boolean anyOn() { return Arrays.stream(Traffic.in).filter(Objects::nonNull).anyMatch(t -> t.on); }

	@Test
	void randomLoopBringsIntruders() throws Exception {
		Sim.start();
		InstructorHumanTraffic tab = Core.instructor.iSituation.iHuman.iTraffic;
		try {
			onEdt(() -> tab.radRandHi.doClick());
			Sim.waitFor(() -> Traffic.simMode == Traffic.MODE_HI && anyOn(), 20000);
		} finally {
			onEdt(() -> tab.radOff.doClick());
		}
		Sim.waitFor(() -> Traffic.simMode == Traffic.MODE_OFF, 20000);
		assertEquals(Traffic.MODE_OFF, Glob.qi[Glob.qiTfcMode].transfer(0, 'r', 0));
	}

	@Test
	void intrudersShowOnTheNdWithTcasOn() throws Exception {
		Sim.start();
		InstructorHumanTraffic tab = Core.instructor.iSituation.iHuman.iTraffic;
		// Kept so the finally block can restore the panel as it was.
		String panel = Glob.qs[Glob.qsTcasPanSel].transfer(null, 'r', 0).toString();
		try {
			Glob.qs[Glob.qsTcasPanSel].transfer("1;0;0;3", 'w', 1);   // ALT RPTG on, mode TA/RA
			onEdt(() -> tab.radRandHi.doClick());
			Sim.waitFor(() -> Tcas.intrudersOnNd && Arrays.stream(Tcas.nd).anyMatch(t -> t.on), 30000);
		} finally {
			onEdt(() -> tab.radOff.doClick());
			Glob.qs[Glob.qsTcasPanSel].transfer(panel, 'w', 1);
		}
		Sim.waitFor(() -> !Tcas.intrudersOnNd, 20000);
	}
}
