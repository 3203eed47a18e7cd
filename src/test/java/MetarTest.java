import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * With LocalMetar.pref (MetarUrl = the shipped Metar/ folder) and the flight-track zones on,
 * WeatherLoader fetches the hourly files into Weather/ and fills the zones; "From METAR" sets a zone
 * from its airport's report; a missing file ends in the "(Error)" label.
 */
class MetarTest {
	/**
	 * Zones saved before the tests and restored after, as they are changed by the download.
	 */
	private static String[] zones;

	@BeforeAll
	static void start() {
		Sim.start();
		zones = WeatherTest.saveZones();
	}

	@AfterAll
	static void restore() throws Exception {
		// Download off first, so the loader cannot refill the zones after they are restored.
		SwingUtilities.invokeAndWait(() -> Weather.setDownloadEveryOn(false));
		Sim.waitFor(() -> !Weather.dynamicMetarOn, 10000);
		Preferences.metarDownload = 0;
		Preferences.useDefaultMetarUrl = 1;
		Preferences.metarUrl = Preferences.METAR_URL;
		WeatherTest.restoreZones(zones);
	}

	static void autoZones(boolean on) throws Exception {
		SwingUtilities.invokeAndWait(() -> Core.instructor.iSituation.iWeather.cboxDownloadAuto.setSelected(on));
		Sim.waitFor(() -> Weather.dynamicMetarOn == on, 10000);
	}

	@Test
	void downloadFillsTheZonesAndAMissingFileIsAnError() throws Exception {
		InstructorLoadPref load = Core.instructor.iPreferences.iPrefLoad;
		SwingUtilities.invokeAndWait(() -> {
			load.jlstFiles.setSelectedValue("LocalMetar.pref", false);
			load.buttonLoad.doClick();
		});
		assertEquals("file:Metar/", Preferences.metarUrl);
		assertTrue(Core.instructor.iPreferences.iPrefBasics.cboxMetDownload.isSelected());

		autoZones(true);
		// A date still starting with 1970 means no hourly file fetched yet; up to 150 s.
		Sim.waitFor(() -> !WeatherLoader.sbDate2.toString().startsWith("1970")
				&& Weather.wx1.arptIcao.equals("EDDF")
				&& Glob.qs[Glob.qsMetar1].transfer(null, 'r', 0).startsWith("EDDF 14"), 150000);
		assertTrue(new File("Weather/" + WeatherLoader.sbDate2 + ".metar").length() > 10000);
		assertTrue(Core.instructor.iSituation.iWeather.labDownLoadStatVal.getText().contains("0.1m/0.1m"));

		// "From METAR" on a zone set by hand to the other airport
		autoZones(false);
		Weather.ZoneWx z = Weather.wx2;
		SwingUtilities.invokeAndWait(() -> {
			z.iPage.txtArpt.setText("EGLL");
			// postActionEvent acts as Enter in the airport field.
			z.iPage.txtArpt.postActionEvent();
		});
		Sim.waitFor(() -> Glob.qs[Glob.qsMetar2].transfer(null, 'r', 0).contains("EGLL "), 10000);
		SwingUtilities.invokeAndWait(() -> z.iPage.buttLoadMetar.doClick());
		// Day 14, a four-digit time, a five-digit wind: "EGLL 141220Z 24012KT ..." matches.
		Sim.waitFor(() -> Glob.qs[Glob.qsMetar2].transfer(null, 'r', 0).matches("EGLL 14\\d{4}Z \\d{5}KT .*"), 30000);
		Sim.waitFor(() -> z.iPage.txaMetar.getText().startsWith("EGLL 14"), 10000);

		// The next fetch (the small files are fetched again within a minute) finds no folder
		Preferences.metarUrl = "file:NoMetarFolder/";
		autoZones(true);
		// Preferences.setAutoWxr sets the label before it turns the download off
		Sim.waitFor(() -> Core.instructor.iPreferences.iPrefBasics.cboxMetDownload.getText().endsWith("(Error)")
				&& Preferences.metarDownload == 0, 150000);
	}
}
