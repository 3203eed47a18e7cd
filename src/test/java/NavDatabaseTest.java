/*
 * Checks two ways the navigation data folder changes: choosing a database on the About tab, which
 * switches the folder Core.navFold reports, and a zip placed in Navigation/-New, which
 * Core.checkZips installs over Navigation while packing the replaced files into a backup in
 * Navigation/-Old. Both tests share the one started simulator, so each puts back the folders,
 * files and tab page it touched in a finally block.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;

/** The About tab picks the default or a custom database; a zip in Navigation/-New is installed. */
class NavDatabaseTest {

	/**
	 * Lists the .w files directly in Navigation, filtered by name only; listFiles returns null if
	 * the folder does not exist.
	 */
	static File[] navFiles() {
		return new File("Navigation").listFiles((d, n) -> n.endsWith(".w"));
	}

	@Test
	void theAboutTabPicksACustomDatabaseAndTheDefault() throws Exception {
		Sim.start();
		// Copying the .w files under -Custom/List/<name>/Binary is what makes "Files copy" the
		// second entry of the database list, after the default.
		File binary = new File("Navigation/-Custom/List/Files copy/Binary");
		binary.mkdirs();
		for (File f : navFiles())
			Files.copy(f.toPath(), new File(binary, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		// Kept so that the finally block can return the tab pane to the page it was on.
		int page = Core.instructor.tab.getSelectedIndex();
		try {
			// The list is built when the About tab is shown.
			SituationFilesTest.edt(() -> Core.instructor.tab.setSelectedIndex(6));
			// Waits for exactly two entries and for the update flag to drop, so the selection
			// below is made on a finished list.
			Sim.waitFor(() -> Instructor.combDatabases.getItemCount() == 2 && !Instructor.updateComboBusy, 10000);
			assertEquals("Files copy", Instructor.combDatabases.getItemAt(1));

			SituationFilesTest.edt(() -> Instructor.combDatabases.setSelectedItem("Files copy"));
			Sim.waitFor(() -> Core.navFold(null).equals("Navigation/-Custom/List/Files copy/Binary/"), 10000);
			SituationFilesTest.edt(() -> Instructor.combDatabases.setSelectedItem(Instructor.DEFAULT_DB));
			Sim.waitFor(() -> Core.navFold(null).equals("Navigation/"), 10000);
		} finally {
			SituationFilesTest.edt(() -> Core.instructor.tab.setSelectedIndex(page));
			// File.delete removes only empty directories, so the files go first, then Binary, then
			// the "Files copy" folder.
			for (File f : binary.listFiles()) f.delete();
			binary.delete();
			binary.getParentFile().delete();
		}
	}

	@Test
	void aZipInNewIsInstalledAndTheOldFilesAreBackedUp() throws Exception {
		Sim.start();
		File source = new File("Navigation/cycle.source");
		byte[] cycle = Files.readAllBytes(source.toPath());
		File zip = new File("Navigation/-New/files-nav.zip");
		new File("Navigation/-New").mkdirs();
		// The same data with a new cycle line, packed as the backup is: paths from the data folder.
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			out.putNextEntry(new ZipEntry("Navigation/cycle.source"));
			out.write("Files test data (cycle 2502)\n".getBytes());
			for (File f : navFiles()) {
				out.putNextEntry(new ZipEntry("Navigation/" + f.getName()));
				out.write(Files.readAllBytes(f.toPath()));
			}
		}
		// The backup is named after the cycle of the data it replaces.
		String number = Instructor.getCycle().replaceAll(".*\\(cycle (\\d+)\\).*", "$1");
		File backup = new File("Navigation/-Old/nav" + number + ".zip");
		backup.delete();
		try {
			// As at the start.
			Core.checkZips();
			assertEquals("Files test data (cycle 2502)", Instructor.getCycle());
			assertFalse(zip.exists());
			// Besides the nav<cycle>.zip backup, the installed zip itself ends up in -Old under
			// its own name.
			assertTrue(new File("Navigation/-Old/files-nav.zip").exists());
			try (ZipFile old = new ZipFile(backup)) {
				// The backup's cycle.source has the old file's length, so it holds the replaced
				// data and not the new cycle line.
				assertEquals(cycle.length, old.getEntry("Navigation/cycle.source").getSize());
				assertTrue(old.getEntry("Navigation/pa.w") != null);
			}
		} finally {
			// Writes the original cycle line back, since the install replaced it.
			Files.write(source.toPath(), cycle);
			new File("Navigation/-Old/files-nav.zip").delete();
			backup.delete();
		}
	}
}
