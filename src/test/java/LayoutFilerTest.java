import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * A nine-pack saved on the Layout tab shows in the Load list's preview and
 * loads back; a cut file leaves the presets as they are; the packs that the start picks by screen
 * size load, sized for their screens. Preset 5 is changed, so it is put back afterwards.
 */
class LayoutFilerTest {

	static final String NAME = "-LayoutFilerTest.9pack";
	static Layout kept;

	static void edt(Runnable r) throws Exception { SwingUtilities.invokeAndWait(r); }

	/**
	 * Index 4 is preset 5; kept is copied once, on the first call, so every test restores the
	 * state before any test changed it.
	 */
	static Layout preset5() {
		Sim.start();
		if (kept == null) kept = new Layout(Core.visuals.layout[4]);
		return Core.visuals.layout[4];
	}

	@AfterEach
	void restore() {
		// Removes the saved pack and puts preset 5 and the current file name back for the next
		// test.
		new File("Layouts/" + NAME).delete();
		Core.visuals.layout[4].copyFrom(kept, Layout.KEEP_UPDFLAGS);
		Core.visuals.currentLayoutFile = "Default.9pack";
	}

	@Test
	void savedOnTheLayoutTabLoadsBack() throws Exception {
		Layout lo = preset5();
		lo.title = "My check";
		lo.allW = 1001;
		lo.allH = 701;
		lo.dividerLoX = 0.33;
		lo.zoomUpLe = 0.77;
		lo.posLoRiY = -12.5;
		InstructorSaveLayout save = Core.instructor.iLayoutPresets.iFileSave;
		Sim.waitFor(save.buttonSave::isEnabled, 10000);
		edt(() -> {
			save.jtxFileName.setText(NAME);
			save.buttonSave.doClick();
			save.buttonSave.doClick();
		});
		assertTrue(new File("Layouts/" + NAME).exists());

		// A fresh Layout wipes the preset, so the values checked after loading can only come from
		// the file.
		lo.copyFrom(new Layout(), Layout.KEEP_UPDFLAGS);
		InstructorLoadLayout load = Core.instructor.iLayoutPresets.iFileLoad;
		edt(() -> load.jlstFiles.setSelectedValue(NAME, true));
		// Index 4 of the preview labels is preset 5.
		assertTrue(load.labelDescrL[4].getText().endsWith("5 - My check"));
		assertTrue(load.labelDescrR[4].getText().endsWith("1001 x 701"));

		edt(load.buttonLoad::doClick);
		Sim.waitFor(() -> "My check".equals(lo.title), 10000);
		assertEquals(1001, lo.allW);
		assertEquals(701, lo.allH);
		assertEquals(0.33, lo.dividerLoX);
		assertEquals(0.77, lo.zoomUpLe);
		assertEquals(-12.5, lo.posLoRiY);
	}

	@Test
	void aCutFileLeavesThePresetsAlone() throws Exception {
		Layout lo = preset5();
		LayoutFiler.save(NAME);
		Path file = new File("Layouts/" + NAME).toPath();
		List<String> lines = Files.readAllLines(file);
		// Two header lines, then 23 lines per preset: the cut ends before the title of preset 6.
		Files.write(file, lines.subList(0, 2 + 23 * 5 + 2));
		// Changed after saving: if the cut file loaded, "Kept" would be overwritten.
		lo.title = "Kept";

		InstructorLoadLayout load = Core.instructor.iLayoutPresets.iFileLoad;
		edt(() -> {
			load.updateList();
			load.jlstFiles.setSelectedValue(NAME, true);
		});
		// The preview finds the file too short and the Load page falls back to Default.9pack.
		assertEquals("Default.9pack", load.jlstFiles.getSelectedValue());
		assertFalse(LayoutFiler.load(NAME));
		assertEquals("Kept", lo.title);
	}

	@Test
	void theScreenSizePacksLoad() {
		preset5();
		// layout[8] is the ninth preset; "1920x1080" must match allW 1920 and allH 1080.
		for (String size : new String[] { "Apple 2560x1440", "Apple 1920x1200", "1920x1080", "Apple 1440x900" }) {
			assertTrue(LayoutFiler.load(size + " Full Screen.9pack"), size);
			assertTrue(size.endsWith(Core.visuals.layout[8].allW + "x" + Core.visuals.layout[8].allH), size);
		}
		// Back to the default pack for later tests.
		LayoutFiler.load("Default.9pack");
	}
}
