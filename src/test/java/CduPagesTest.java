import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * CDU pages of the right CDU: its MENU (CduPgMenuR), the blank page of a subsystem that a network
 * client put on that menu (CduPgNull), and NAV OPTIONS (CduPgNavOptions), which only the NG FMC
 * has: without its licence NEXT PAGE on NAV RAD stays there. Keys go into the CDU's key slot as its
 * mouse and keyboard handlers put them; the right CDU is back on its FMC page afterwards.
 */
class CduPagesTest {

	static void press(int key) {
		// The slot must read -1 before the next key is written, so keys go in one at a time.
		Sim.waitFor(() -> Glob.qh[Glob.qKeybCduR].transfer(0, 'r', 0) == -1, 10000);
		Glob.qh[Glob.qKeybCduR].transfer(key, 'w', 1);
	}

	/**
	 * The line is read from the shared string slot with that index.
	 */
	static String line(int idx) { return Glob.qs[idx].transfer(null, 'r', 0); }

	static void waitForPage(int pg) { Sim.waitFor(() -> Core.cduR.page == CduHub.pg[pg], 10000); }

	@Test
	void menuAndAClientSubsystemPage() {
		Sim.start();
		press(ControlDisplayUnit.KEY_MENU);
		waitForPage(CduHub.pgMenuR);
		Sim.waitFor(() -> line(Glob.qsRcduTitle).contains("MENU") && line(Glob.qsRcduLine1b).startsWith("<FMC"), 10000);

		// A client names prompt L3 as the server does for "cduR=13<EXT"; L3 then opens its page.
		CduHub.pg[CduHub.pgMenuR].specialJob(13, "<EXT", 1);
		press(ControlDisplayUnit.KEY_L1 + 2);
		waitForPage(CduHub.pgNull);
		// The blank page has a title of 24 '_'.
		assertEquals("________________________", line(Glob.qsRcduTitle));

		// null takes the prompt away again, and L1 then puts the right CDU back on its FMC page
		// for the other cases.
		CduHub.pg[CduHub.pgMenuR].specialJob(13, null, 1);
		press(ControlDisplayUnit.KEY_MENU);
		waitForPage(CduHub.pgMenuR);
		press(ControlDisplayUnit.KEY_L1);
		Sim.waitFor(() -> Core.cduR.page.subsys == CduHub.SUB_FMC, 10000);
	}

	@Test
	void navOptionsNeedTheNgFmc() {
		Sim.start();
		// Keys pressed while the CDU is still blank after the situation load are not taken.
		Sim.waitFor(() -> Core.sessionStartTime >= 8, 30000);
		press(ControlDisplayUnit.KEY_NAVRAD);
		waitForPage(CduHub.pgNavRadio);
		press(ControlDisplayUnit.KEY_NEXT);
		// Once NEXT has been taken, the page must not have changed.
		Sim.waitFor(() -> Glob.qh[Glob.qKeybCduR].transfer(0, 'r', 0) == -1, 10000);
		assertEquals(CduHub.pg[CduHub.pgNavRadio], Core.cduR.page);
	}
}
