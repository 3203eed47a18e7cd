/*
 * Checks preferences both ways: a setting toggled, saved under a name and toggled back, then
 * restored by pressing Enter on the load list; and a file with values the load does not accept,
 * read through Preferences.load. The files are written in Preferences/ and removed in finally.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileWriter;

import org.junit.jupiter.api.Test;

/** Preferences saved and loaded on the Preferences pages, and read from Preferences/*.pref. */
class PreferenceFilesTest {

	@Test
	void aPreferenceIsSavedAndLoadedOnThePreferencePages() throws Exception {
		Sim.start();
		InstructorPrefBasics basics = Core.instructor.iPreferences.iPrefBasics;
		InstructorSavePref save = Core.instructor.iPreferences.iPrefSave;
		InstructorLoadPref load = Core.instructor.iPreferences.iPrefLoad;
		// thrHuman is 0 or 1 here, as the assert on 1 - thrHuman shows; each box click flips it.
		int thrHuman = Preferences.thrHuman;
		try {
			SituationFilesTest.edt(() -> {
				basics.cboxThrottleHumanizer.doClick();
				save.jtxFileName.setText("Files prefs");
				save.buttonSave.doClick();
				// Save is clicked twice, as in SituationFilesTest.saveAs, where the second click
				// confirms.
				save.buttonSave.doClick();
			});
			assertTrue(new File("Preferences/Files prefs.pref").exists());
			// Toggling back before the load means the load alone must bring the saved value back.
			SituationFilesTest.edt(() -> basics.cboxThrottleHumanizer.doClick());
			assertEquals(thrHuman, Preferences.thrHuman);

			SituationFilesTest.edt(() -> {
				load.updateList();
				load.jlstFiles.setSelectedValue("Files prefs.pref", true);
				SituationFilesTest.key(load.jlstFiles, KeyEvent.VK_ENTER, 0);
			});
			assertEquals(1 - thrHuman, Preferences.thrHuman);
			assertEquals(thrHuman == 0, basics.cboxThrottleHumanizer.isSelected());
		} finally {
			// Toggles back only if the value still differs, leaving the setting as the test found
			// it.
			if (Preferences.thrHuman != thrHuman) SituationFilesTest.edt(() -> basics.cboxThrottleHumanizer.doClick());
			new File("Preferences/Files prefs.pref").delete();
		}
	}

	@Test
	void aBadValueKeepsTheDefault() throws Exception {
		Sim.start();
		File file = new File("Preferences/Files bad.pref");
		try (FileWriter w = new FileWriter(file)) {
			// Both entries must leave the defaults, 10749 and 80: one value is not a number, the
			// other is a number the load does not take.
			w.write("Port10749=ten\nFlchTlaTolerance=5\n");
		}
		try {
			// As the start reads a preference file named on the command line.
			assertTrue(Preferences.load(file.getName(), Preferences.LOAD_TOP));
			assertEquals(10749, Preferences.port749);
			assertEquals(80, Preferences.flchTlaTol);
		} finally {
			file.delete();
		}
	}
}
