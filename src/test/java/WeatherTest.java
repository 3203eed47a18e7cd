/*
 * Checks that the instructor's weather tabs drive the simulation: a zone preset and typed entries
 * reach the shared METAR, pressure, temperature and wind values, a METAR with a vicinity shower
 * still yields its metric visibility, and a non-numeric visibility leaves the zone as it was. The
 * seven zones' shared strings are read once before all tests and written back after them, so the
 * edits made here do not remain in the situation.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The weather tabs set the airport zones, and a zone's weather reaches the simulation. */
class WeatherTest {
	/**
	 * Seven weather, seven mode and seven METAR slots; saveZones and restoreZones walk this array
	 * by the same index, so each saved s[i] goes back to the slot it was read from.
	 */
	private static final int[] ZONE_VARS = { Glob.qsWx1, Glob.qsWx2, Glob.qsWx3, Glob.qsWx4, Glob.qsWx5,
			Glob.qsWx6, Glob.qsWx7, Glob.qsWxMode1, Glob.qsWxMode2, Glob.qsWxMode3, Glob.qsWxMode4,
			Glob.qsWxMode5, Glob.qsWxMode6, Glob.qsWxMode7, Glob.qsMetar1, Glob.qsMetar2, Glob.qsMetar3,
			Glob.qsMetar4, Glob.qsMetar5, Glob.qsMetar6, Glob.qsMetar7 };
	private static String[] saved;

	/** The seven zones' weather, options and METAR, as a situation holds them. */
	static String[] saveZones() {
		String[] s = new String[ZONE_VARS.length];
		for (int i = 0; i < ZONE_VARS.length; i++) s[i] = Glob.qs[ZONE_VARS[i]].transfer(null, 'r', 0);
		return s;
	}

	static void restoreZones(String[] s) {
		for (int i = 0; i < ZONE_VARS.length; i++) Glob.qs[ZONE_VARS[i]].transfer(s[i], 'w', 1);
	}

	@BeforeAll
	static void start() {
		Sim.start();
		// Runs after Sim.start so the snapshot holds the loaded situation's zones.
		saved = saveZones();
	}

	@AfterAll
	static void restore() {
		restoreZones(saved);
	}

	/** Types a value into an instructor field and presses Enter. */
	static void enter(PTextField field, String text) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			field.setText(text);
			// postActionEvent fires the field's action listeners as Enter would, and invokeAndWait
			// returns only after they have run, so callers can assert right after enter.
			field.postActionEvent();
		});
	}

	@Test
	void zonePresetAndEntriesReachTheSimulation() throws Exception {
		Weather.ZoneWx z = Weather.wx1;
		SwingUtilities.invokeAndWait(() -> z.iPage.buttCat1.doClick());
		Sim.waitFor(() -> Glob.qs[Glob.qsMetar1].transfer(null, 'r', 0).contains(" OVC002 "), 10000);
		SwingUtilities.invokeAndWait(() -> z.iPage.buttGetNearest.doClick());
		Sim.waitFor(() -> z.iPage.txaMetar.getText().startsWith("EDDF "), 10000);
		enter(z.iPanel.surfaceWind.txtDir, "250");
		enter(z.iPanel.surfaceWind.txtSpd, "25");
		enter(z.iPanel.txtSurfaceTemp, "15");
		enter(z.iPanel.txtBaroHpa, "1025");
		SwingUtilities.invokeAndWait(() -> z.iPage.buttCopyToZones.doClick());

		// No visibility is typed, so 550 m comes from the CAT 1 preset; temperature is read back
		// through the air data computer and wind direction as a target, hence the tolerances of 1
		// degree and 3 degrees.
		Sim.waitFor(() -> Weather.currZone == z && Weather.fVisibMtrs == 550 && Math.round(Weather.fHpa) == 1025
				&& Math.abs(AirData.adc[0].computedTat - 15) < 1 && Math.round(Weather.targWindSpd) == 25
				&& Math.abs(Weather.airTargWindDir - 250) < 3, 60000);
		assertEquals("EDDF", z.arptIcao);
		Sim.waitFor(() -> z.iPage.txaMetar.getText().matches("EDDF \\d{6}Z 25025KT 0550 OVC002 15/\\d\\d Q1025.*"), 10000);
		// Copy to zones also gives zone 7 the same airport and visibility.
		Sim.waitFor(() -> Weather.wx7.arptIcao.equals("EDDF") && Weather.wx7.visibMtrs == 550, 10000);
	}

	/** Without Extra/NextGenFmc.license the corridor and SIGMET tabs show their notice only. */
	@Test
	void corridorAndSigmetTabsShowTheLicenceNotice() {
		InstructorWxGlobRim w = Core.instructor.iSituation.iWeather;
		for (javax.swing.JPanel p : new javax.swing.JPanel[] { w.iCorridor.panelAll, w.iSigmet.panelAll }) {
			assertEquals(1, p.getComponentCount());
			assertTrue(((javax.swing.JLabel) p.getComponent(0)).getText().endsWith("tools require Aerowinx NG FMC license"));
		}
	}

	@Test
	void aShowerInTheVicinityLeavesTheMetricVisibilityRead() throws Exception {
		Weather.ZoneWx z = Weather.wx3;
		SwingUtilities.invokeAndWait(() -> z.iPage.txaMetar.setText("EDDF 141020Z 25010KT 0800 VCSH OVC003 10/09 Q1010"));
		Sim.waitFor(() -> z.visibMtrs == 800, 10000);
	}

	@Test
	void aVisibilityThatIsNoNumberKeepsTheZoneValue() throws Exception {
		Weather.ZoneWx z = Weather.wx2;
		enter(z.iPanel.txtVisMtr, "4000");
		enter(z.iPanel.txtVisMtr, "FOG");
		// The rejected entry must leave both the zone value and the field text at the accepted
		// 4000.
		assertEquals(4000, z.visibMtrs);
		assertEquals("4000", z.iPanel.txtVisMtr.getText());
	}
}
