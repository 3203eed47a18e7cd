import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.function.BooleanSupplier;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The VNAV profile, holding patterns, the MAX ALT and UNABLE CRZ ALT messages,
 * and the descent path and type on Analysis › Navigation. Where the situation has the aircraft
 * cold, it is powered through the instructor and the overhead; then a route EDDF-EGLL with the
 * STAR and approach and a cruise altitude is entered and executed on the left CDU by its keys; last,
 * in flight after a time jump towards the T/D, the descent path and type show. On that route
 * PROGRESS takes an alternate and POS REF shows an entered RNP. Afterwards the default situation
 * is loaded again.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class VnavHoldTest {

	/**
	 * Runs once; the ordered cases all work on this route and cruise altitude.
	 */
	@BeforeAll
	static void enterRouteAndCruiseAltitude() throws Exception {
		Sim.start();
		powerUp();
		key(ControlDisplayUnit.KEY_RTE);
		// Each entry waits for the CDU line to show the value, and retries.
		entry("EDDF", ControlDisplayUnit.KEY_L1, () -> line(2).startsWith("EDDF"));
		entry("EGLL", ControlDisplayUnit.KEY_R1, () -> line(2).endsWith("EGLL"));
		key(ControlDisplayUnit.KEY_LEGS);
		String[] fixes = { "ANEKI", "SPI", "KOK", "KONAN" };
		for (int i = 0; i < fixes.length; i++) {
			String fix = fixes[i];
			int row = 2 + 2 * i;
			entry(fix, ControlDisplayUnit.KEY_L1 + i, () -> line(row).startsWith(fix));
		}
		key(ControlDisplayUnit.KEY_R1 + 5);   // ACTIVATE
		exec();
		key(ControlDisplayUnit.KEY_DEPARR);
		key(ControlDisplayUnit.KEY_R1 + 1);   // EGLL ARR
		key(ControlDisplayUnit.KEY_L1);       // KONA2H
		key(ControlDisplayUnit.KEY_R1);       // ILS27L
		exec();
		perfInit();
		entry("400.0", ControlDisplayUnit.KEY_L1 + 2, () -> line(6).startsWith("400.0"));   // ZFW
		entry("20.0", ControlDisplayUnit.KEY_L1 + 3, () -> line(8).startsWith("_20.0"));    // RESERVES
		entry("80", ControlDisplayUnit.KEY_L1 + 4, () -> line(10).startsWith("80"));        // COST INDEX
		// Waits on FmcPerf, as the display shows the altitude as a flight level.
		entry("32000", ControlDisplayUnit.KEY_R1, () -> FmcPerf.crzAlt == 32000);          // CRZ ALT
	}

	@AfterAll
	static void loadDefaultSituation() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// Loads through the Load page's button, so the class ends on the default situation.
			Core.instructor.iSituation.iLoad.setSelectedFileName("Default.situ");
			Core.instructor.iSituation.iLoad.buttonLoad.doClick();
		});
	}

	@Test
	@Order(1)
	void profileShowsOnLegsRteDataProgressAndNd() throws Exception {
		// LEGS: predicted speed/altitude, cruise level at SPI after the T/C
		key(ControlDisplayUnit.KEY_LEGS);
		Sim.waitFor(() -> line(4).startsWith("SPI") && line(4).contains("/FL320"), 30000);
		assertTrue(line(2).matches("ANEKI_+\\d{3}/FL\\d{3}_.*"), line(2));
		// RTE DATA: predicted time and fuel at each waypoint
		key(ControlDisplayUnit.KEY_R1 + 5);
		Sim.waitFor(() -> line(2).matches("\\d{4}Z_ANEKI_+\\d+\\.\\d.*"), 30000);
		// PROGRESS: time and distance to the T/C
		key(ControlDisplayUnit.KEY_PROG);
		Sim.waitFor(() -> line(9).endsWith("TO_T/C") && line(10).matches(".*\\d{4}Z/_*\\d+NM.*"), 30000);
		// ND: the T/C and T/D points that it draws lie on the active route, T/C first
		FmcVnavCalc.ProfilePoint toc = FmcVnav.predA.toc, tod = FmcVnav.predA.tod;
		assertFalse(FmcVnavCalc.hideDonuts);
		assertTrue(toc.lat != 9 && tod.lat != 9);
		// T/C lies past the first two legs and before the T/D, both within the route.
		assertTrue(toc.legIdx >= 2 && toc.legIdx < tod.legIdx && tod.legIdx < Routes.actBody.legsAmo);
		assertTrue(toc.totalToGo < tod.totalToGo);
		// FL320 lies below the MAX ALT and leaves a cruise segment: neither message
		assertFalse(scratchpad().startsWith("MAX_ALT"), scratchpad());
		assertNotEquals(FmcGlobal.msgs.loUnableCrzAlt, FmcGlobal.msgs.cduBoxR.activeLoMsgIdx);

		// a cruise altitude above the limit of the entry is refused and the profile stays
		perfInit();
		entry("50000", ControlDisplayUnit.KEY_R1, () -> scratchpad().equals("INVALID_ENTRY"));
		// The refused entry leaves 32000.
		assertEquals(32000, FmcPerf.crzAlt);
		clearScratchpad();
	}

	/**
	 * Order 0 cases run before the profile case; each leaves the scratchpad clear.
	 */
	@Test
	@Order(0)
	void progressTakesAnAlternateAfterAnEmptyPress() throws Exception {
		// PROGRESS: L4 pressed with an empty scratchpad, then a fix of the route is taken on L4
		key(ControlDisplayUnit.KEY_PROG);
		clearScratchpad();
		key(ControlDisplayUnit.KEY_L1 + 3);
		// A second for the empty press to act before the entry.
		Thread.sleep(1000);
		entry("KOK", ControlDisplayUnit.KEY_L1 + 3, () -> line(8).startsWith("KOK"));
		// A DEL on L4 then brings enrouteIdx back to 0.
		entry(null, ControlDisplayUnit.KEY_L1 + 3, () -> FmcProgress1.enrouteIdx == 0);
		clearScratchpad();
	}

	@Test
	@Order(0)
	void posRefShowsTheRnpAsEntered() throws Exception {
		// PROGRESS › POS REF 2/3: an RNP of 1.05 shows as 1.05; DELETE puts back the leg RNP
		key(ControlDisplayUnit.KEY_PROG);
		key(ControlDisplayUnit.KEY_R1 + 5);
		Sim.waitFor(() -> title().contains("POS_REF"), 10000);
		entry("1.05", ControlDisplayUnit.KEY_L1 + 2, () -> line(6).startsWith("1.05/"));
		entry(null, ControlDisplayUnit.KEY_L1 + 2, () -> !line(6).startsWith("1.05/"));
		// Gives the page time before the scratchpad is cleared.
		Thread.sleep(1500);
		clearScratchpad();
	}

	@Test
	@Order(2)
	void holdEnteredAtAWaypointShowsOnLegsAndNd() throws Exception {
		// HOLD without a hold: LEGS with the HOLD AT prompt; a fix of the route goes to 6L
		key(ControlDisplayUnit.KEY_HOLD);
		Sim.waitFor(() -> Core.cduL.holdState == 1, 10000);
		// a DELETE there is refused
		entry(null, ControlDisplayUnit.KEY_L1 + 5, () -> scratchpad().equals("INVALID_DELETE"));
		entry("SPI", ControlDisplayUnit.KEY_L1 + 5, () -> title().contains("HOLD"));
		assertTrue(line(2).startsWith("SPI"), line(2));
		exec();
		// EXEC makes the hold active: the title shows ACT and HOLD.
		Sim.waitFor(() -> title().contains("ACT") && title().contains("HOLD"), 10000);
		// LEGS: HOLD AT SPI after SPI
		key(ControlDisplayUnit.KEY_LEGS);
		Sim.waitFor(() -> line(5).contains("HOLD_AT") && line(6).startsWith("SPI"), 10000);
		// ND: the active route has the hold at SPI among the holds that the ND draws
		Routes.RteBody r = Routes.actBody;
		assertEquals(1, r.holdAmo);
		int idx = r.holdPg[0];
		// The hold lies before the missed approach.
		assertTrue(r.isHold(idx) && r.leg[idx].holding && idx < r.missedAppIdx);
		assertEquals("SPI", r.leg[idx].identStrFix);
	}

	@Test
	@Order(3)
	void cruiseAltitudeAndConstraintAboveMaxAltAreAnnounced() throws Exception {
		// PERF INIT: with a heavier ZFW, a CRZ ALT too high for a cruise segment on this short
		// route (T/C at or past T/D) gives UNABLE CRZ ALT on both CDUs
		perfInit();
		entry("500.0", ControlDisplayUnit.KEY_L1 + 2, () -> line(6).startsWith("500.0"));
		entry("45000", ControlDisplayUnit.KEY_R1, () -> FmcPerf.crzAlt == 45000);
		// The message is checked on the right CDU, although the entry was made on the left.
		Sim.waitFor(() -> FmcGlobal.msgs.cduBoxR.activeLoMsgIdx == FmcGlobal.msgs.loUnableCrzAlt, 30000);
		// it comes once, so a CRZ ALT above the MAX ALT of VNAV CRZ now keeps MAX ALT in the
		// scratchpad of the CDU that took it; the other CDU does not get it
		entry("44000", ControlDisplayUnit.KEY_R1, () -> scratchpad().equals("MAX_ALT_FL" + FmcVnav.currentModeMaxAlt / 100));
		assertNotEquals(FmcGlobal.msgs.loMaxAltFl___, FmcGlobal.msgs.cduBoxR.activeLoMsgIdx);
		// a LEGS altitude constraint above it
		key(ControlDisplayUnit.KEY_LEGS);
		entry("43500", ControlDisplayUnit.KEY_R1 + 1, () -> scratchpad().equals("SPI_-_MAX_ALT_FL" + FmcVnav.currentModeMaxAlt / 100));
		// back to the route, ZFW and CRZ ALT of the other tests
		clearScratchpad();
		key(ControlDisplayUnit.KEY_L1 + 5);   // ERASE
		perfInit();
		entry("400.0", ControlDisplayUnit.KEY_L1 + 2, () -> line(6).startsWith("400.0"));
		entry("32000", ControlDisplayUnit.KEY_R1, () -> FmcPerf.crzAlt == 32000);
	}

	@Test
	@Order(4)
	void descentPathAndTypeShowOnTheNavigationAnalysis() throws Exception {
		// engines running, above the cruise altitude: cruise, and the time jump towards the T/D
		SwingUtilities.invokeAndWait(() -> Core.instructor.iSituation.iService.jButtStart.doClick());
		Sim.waitFor(() -> EiuSystem.engRunAmount == 4, 60000);
		InstructorSituPos pos = Core.instructor.iSituation.iPosition;
		SwingUtilities.invokeAndWait(() -> {
			pos.txtAlt.setText("33000");
			pos.focusAlt.focusLost(null);
			pos.txtTas.setText("470");
			pos.focusTas.focusLost(null);
		});
		Core.setGlobPauseMode(1, 4);
		InstructorSituTime time = Core.instructor.iSituation.iTime;
		// the jump needs the predictions of the legs
		Sim.waitFor(() -> time.buttProfileJump.isEnabled() && time.buttProfileJump.getText().equals("T/D")
				&& !FmcVnav.isLegDataDashed(Routes.actBody), 30000);
		SwingUtilities.invokeAndWait(() -> time.buttProfileJump.doClick());
		// a jump that left the aircraft where it was (seen now and then under load) is tried once more
		try {
			// Under 330 NM to the destination shows the aircraft was moved.
			Sim.waitFor(() -> FmcVnavCalc.nmToDest < 330, 15000);
		} catch (AssertionError e) {
			Sim.waitFor(() -> time.buttProfileJump.isEnabled() && !FmcVnav.isLegDataDashed(Routes.actBody), 30000);
			SwingUtilities.invokeAndWait(() -> time.buttProfileJump.doClick());
		}
		// Analysis › Navigation: the descent path in magenta
		Sim.waitFor(VnavHoldTest::magentaOnPathGraph, 30000);
		// VNAV DES page: DES NOW and EXEC start the descent on the idle path
		key(ControlDisplayUnit.KEY_VNAV);
		key(ControlDisplayUnit.KEY_NEXT);
		key(ControlDisplayUnit.KEY_R1 + 5);
		exec();
		Sim.waitFor(() -> Core.instructor.iAnalysis.iAnalyseNavig.labDesAngle.getText().endsWith("Idle path"), 30000);
	}

	@Test
	@Order(5)
	void crossingOnTheActiveLegIsErasedWhenItsWaypointIsSequenced() throws Exception {
		// FIX: the waypoint after the active one with a 1 NM circle, which cuts the leg to it
		String fix = Routes.actBody.leg[3].identStrFix;
		FmcFixInfo.Intersection intc = FmcFixInfo.page1.intc2;
		key(ControlDisplayUnit.KEY_FIX);
		entry(fix, ControlDisplayUnit.KEY_L1, () -> line(2).startsWith(fix));
		entry("/1", ControlDisplayUnit.KEY_L1 + 1, () -> intc.entry == 'd');
		// its leg becomes the active leg, with the crossing on it
		sequenceActiveWaypoint();
		Sim.waitFor(() -> fix.equals(Routes.actBody.leg[2].identStrFix) && intc.legIdx == 2 && line(4).matches("\\d{3}/1_.*"), 10000);
		// the waypoint is sequenced: the crossing lies behind, and its line is empty again
		sequenceActiveWaypoint();
		// ---/--- is the empty crossing line.
		Sim.waitFor(() -> line(4).startsWith("---/---"), 10000);
	}

	//-------------------------------------------------------------------------------------------

	/** The active waypoint is passed, as the FMC does on reaching it (retried while inhibited). */
	private static void sequenceActiveWaypoint() {
		String act = Routes.actBody.leg[2].identStrFix;
		Sim.waitFor(() -> {
			// activateNextWpt is called only while the same waypoint is still active, so the
			// waypoint moves on once; later polls only watch.
			if (act.equals(Routes.actBody.leg[2].identStrFix)) Routes.actBody.activateNextWpt();
			return !act.equals(Routes.actBody.leg[2].identStrFix);
		}, 30000);
	}

	/**
	 * Unless the CDU and FMC run already: batteries serviced, standby power AUTO, battery on,
	 * external power on. Then IRS in NAV and aligned, and fuel loaded.
	 */
	private static void powerUp() throws Exception {
		InstructorSituServ serv = Core.instructor.iSituation.iService;
		// Powering is skipped when the left CDU already runs and shows the FMC prompt.
		if (!Core.cduL.ea.isPowered || !FmcGlobal.cduFmcPromptOnL()) {
			SwingUtilities.invokeAndWait(() -> {
				serv.jButtChargeBat.doClick();
				serv.cboxExtPow1.setSelected(true);
			});
			Glob.qh[Glob.qElecStbyPow].transfer(1, 'w', 1);
			// Toggles the battery switch until bit 0 reads on; a single toggle would turn it off
			// if it was on already.
			while ((Glob.qh[Glob.qElecBattery].transfer(0, 'r', 0) & 1) == 0) {
				Click.quadBulbToggleWithCover(Glob.qElecBattery);
				Thread.sleep(300);
			}
			// Bit 0 of the main bits must be set before external power is pushed.
			Sim.waitFor(() -> (Glob.qi[Glob.qiElecSysBitsMain].transfer(0, 'r', 0) & 1) != 0, 10000);
			Click.quadBulbPush(Glob.qElecExtPow1);
		}
		SwingUtilities.invokeAndWait(() -> {
			serv.txtFuelTotal.setText("150000");
			// All focus listeners are called, as leaving the field would.
			for (FocusListener l : serv.txtFuelTotal.getFocusListeners()) l.focusLost(new FocusEvent(serv.txtFuelTotal, FocusEvent.FOCUS_LOST));
		});
		// 2 puts each IRS selector in NAV.
		for (int q : new int[] { Glob.qIrsL, Glob.qIrsC, Glob.qIrsR }) Glob.qh[q].transfer(2, 'w', 1);
		Sim.waitFor(() -> Core.cduL.ea.isPowered && FmcGlobal.cduFmcPromptOnL(), 30000);
		Thread.sleep(2000);
		SwingUtilities.invokeAndWait(() -> serv.jButtAlignGyros.doClick());
		// A situation that stores a placeholder for the routes in view of the CDUs (the first
		// Default.situ did) gets the start value that the FMC writes after a nav database change.
		if (Glob.qs[Glob.qsFmcRteViAcMo].transfer(null, 'r', 0).startsWith("#")) Glob.qs[Glob.qsFmcRteViAcMo].transfer("11000", 'w', 1);
		Sim.waitFor(() -> InertialReference.iru[0].isPowered, 30000);
		Thread.sleep(5000);
	}

	private static boolean magentaOnPathGraph() {
		// Scans the top-left 330 × 300 pixels for magenta: red and blue above 200, green below
		// 180.
		for (int x = 0; x < 330; x++) {
			for (int y = 0; y < 300; y++) {
				int c = FmcVnavDes.bufImg.getRGB(x, y);
				if ((c >> 16 & 255) > 200 && (c >> 8 & 255) < 180 && (c & 255) > 200) return true;
			}
		}
		return false;
	}

	private static String text(int[] dsp) {
		return Glob.qs[dsp[0]].transfer(null, 'r', 0);
	}

	private static String title() {
		return text(CduHub.DSP_TIT);
	}

	/** Big (even) and small (odd) lines 1 to 12 of the left CDU. */
	private static String line(int n) {
		// Index n - 1: n 1 is L1 small, n 2 L1 big, n 12 L6 big.
		int[][] l = { CduHub.DSP_L1S, CduHub.DSP_L1B, CduHub.DSP_L2S, CduHub.DSP_L2B, CduHub.DSP_L3S, CduHub.DSP_L3B,
			CduHub.DSP_L4S, CduHub.DSP_L4B, CduHub.DSP_L5S, CduHub.DSP_L5B, CduHub.DSP_L6S, CduHub.DSP_L6B };
		return text(l[n - 1]);
	}

	private static String scratchpad() {
		return text(CduHub.DSP_SCRPAD);
	}

	/** A key of the left CDU through its key slot, as mouse and keyboard put it there. */
	private static void key(int k) throws Exception {
		Glob.qh[Glob.qKeybCduL].transfer(k, 'w', 1);
		// The test writes -1 after CLR itself, 100 ms later; for the other keys it waits for the
		// program to write -1.
		if (k == ControlDisplayUnit.KEY_CLR) {
			Thread.sleep(100);
			Glob.qh[Glob.qKeybCduL].transfer(-1, 'w', 1);
		}
		// -1 in the slot means the key was taken.
		Sim.waitFor(() -> Glob.qh[Glob.qKeybCduL].transfer(0, 'r', 0) == -1, 10000);
		// page keys blank the screen and line keys start the page's worker
		Thread.sleep(k >= ControlDisplayUnit.KEY_EXEC && k < ControlDisplayUnit.KEY_DOT ? 1500 : 60);
	}

	/** PERF INIT through INIT REF, INDEX and PERF. */
	private static void perfInit() throws Exception {
		key(ControlDisplayUnit.KEY_INITREF);
		key(ControlDisplayUnit.KEY_L1 + 5);   // INDEX
		key(ControlDisplayUnit.KEY_L1 + 2);   // PERF
	}

	private static void type(String s) throws Exception {
		for (char c : s.toCharArray()) {
			// Digits map to keys 0 to 9 and letters to 10 to 35 ('K' is 20); '.' maps to DOT, and
			// any other character to SLASH.
			key(c >= '0' && c <= '9' ? c - '0' : c >= 'A' && c <= 'Z' ? c - 'A' + 10 : c == '.' ? ControlDisplayUnit.KEY_DOT : ControlDisplayUnit.KEY_SLASH);
		}
	}

	/** CLR until the scratchpad is empty and no message waits (messages block entries). */
	private static void clearScratchpad() throws Exception {
		// At most 40 CLRs, so a message that never goes away still ends the loop.
		for (int i = 0; i < 40 && (Core.cduL.ltMsg || !scratchpad().isEmpty()); i++) key(ControlDisplayUnit.KEY_CLR);
	}

	/**
	 * Types s (null: DEL) and presses the line key until done holds; a message arriving meanwhile
	 * blocks the entry.
	 */
	private static void entry(String s, int lsk, BooleanSupplier done) throws Exception {
		// Up to four tries of 5 s each; when done already holds, nothing is entered.
		for (int tries = 0; tries < 4 && !done.getAsBoolean(); tries++) {
			clearScratchpad();
			if (s == null) key(ControlDisplayUnit.KEY_DEL);
			else type(s);
			key(lsk);
			try {
				Sim.waitFor(done, 5000);
			} catch (AssertionError e) {
				// tried again
			}
		}
		// The message gives the value and what the scratchpad shows.
		assertTrue(done.getAsBoolean(), "entry " + s + ": " + scratchpad());
	}

	private static void exec() throws Exception {
		// EXEC is pressed only once its light is on; the light going out shows the key was taken.
		Sim.waitFor(() -> Core.cduL.ltExec, 10000);
		key(ControlDisplayUnit.KEY_EXEC);
		Sim.waitFor(() -> !Core.cduL.ltExec, 10000);
	}
}
