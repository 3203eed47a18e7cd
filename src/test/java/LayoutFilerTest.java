import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Round trip of the nine layout presets through a .9pack file. LayoutFiler uses the Layouts folder
 * of the working directory, which for the tests is a copy of the data folder.
 */
class LayoutFilerTest {

	static final String NAME = "-LayoutFilerTest.9pack";

	@AfterEach
	void removeFile() {
		new File("Layouts/" + NAME).delete();
	}

	static void fill(Layout lo, int i) {
		lo.title = "Preset " + (i + 1);
		lo.allX = 10 * i - 5;
		lo.allY = 20 * i;
		lo.allW = 1000 + i;
		lo.allH = 700 + i;
		lo.dividerUpX = 0.30 + i * 0.01;
		lo.dividerLoX = 0.40 + i * 0.01;
		lo.dividerLeY = 0.50 + i * 0.01;
		lo.dividerRiY = 0.60 + i * 0.01;
		lo.zoomUpLe = 1.5 - i * 0.1;
		lo.zoomUpRi = 0.75;
		lo.zoomLoLe = 0.3;
		lo.zoomLoRi = 0.2 + i * 0.05;
		lo.posUpLeX = -123.25 - i;
		lo.posUpLeY = 456.5;
		lo.posUpRiX = 10.0 * i;
		lo.posUpRiY = -20.0;
		lo.posLoLeX = -300.125;
		lo.posLoLeY = 300.0 + i;
		lo.posLoRiX = -100.0;
		lo.posLoRiY = 150.75;
	}

	static void assertLayout(Layout exp, Layout act) {
		assertEquals(exp.title, act.title);
		assertEquals(exp.allX, act.allX);
		assertEquals(exp.allY, act.allY);
		assertEquals(exp.allW, act.allW);
		assertEquals(exp.allH, act.allH);
		assertEquals(exp.dividerUpX, act.dividerUpX);
		assertEquals(exp.dividerLoX, act.dividerLoX);
		assertEquals(exp.dividerLeY, act.dividerLeY);
		assertEquals(exp.dividerRiY, act.dividerRiY);
		assertEquals(exp.zoomUpLe, act.zoomUpLe);
		assertEquals(exp.zoomUpRi, act.zoomUpRi);
		assertEquals(exp.zoomLoLe, act.zoomLoLe);
		assertEquals(exp.zoomLoRi, act.zoomLoRi);
		assertEquals(exp.posUpLeX, act.posUpLeX);
		assertEquals(exp.posUpLeY, act.posUpLeY);
		assertEquals(exp.posUpRiX, act.posUpRiX);
		assertEquals(exp.posUpRiY, act.posUpRiY);
		assertEquals(exp.posLoLeX, act.posLoLeX);
		assertEquals(exp.posLoLeY, act.posLoLeY);
		assertEquals(exp.posLoRiX, act.posLoRiX);
		assertEquals(exp.posLoRiY, act.posLoRiY);
	}

	@Test
	void saveThenLoadRestoresAllNinePresets() {
		Layout[] presets = Core.visuals.layout;
		Layout[] expected = new Layout[9];
		for (int i = 0; i < 9; i++) {
			fill(presets[i], i);
			expected[i] = new Layout(presets[i]);
		}
		LayoutFiler.save(NAME);

		for (int i = 0; i < 9; i++) presets[i].copyFrom(new Layout(), Layout.KEEP_UPDFLAGS);
		assertEquals("Untitled", presets[4].title);

		assertTrue(LayoutFiler.load(NAME));
		for (int i = 0; i < 9; i++) assertLayout(expected[i], presets[i]);
	}

	@Test
	void previewLinesSitWhereInstructorLoadLayoutReadsThem() throws IOException {
		for (int i = 0; i < 9; i++) fill(Core.visuals.layout[i], i);
		LayoutFiler.save(NAME);

		// Two header lines, then blocks of 23 lines: title on line 3, width on 6, height on 7.
		List<String> lines = Files.readAllLines(new File("Layouts/" + NAME).toPath());
		for (int i = 0; i < 9; i++) {
			int b = 2 + 23 * i;
			assertEquals("Preset " + (i + 1), lines.get(b + 2).substring(lines.get(b + 2).indexOf('=') + 1));
			assertEquals(1000 + i, Integer.parseInt(lines.get(b + 5).substring(lines.get(b + 5).indexOf('=') + 1).trim()));
			assertEquals(700 + i, Integer.parseInt(lines.get(b + 6).substring(lines.get(b + 6).indexOf('=') + 1).trim()));
		}
	}

	@Test
	void otherNamesAndShortFilesLeaveThePresetsAlone() throws IOException {
		for (int i = 0; i < 9; i++) fill(Core.visuals.layout[i], i);
		assertFalse(LayoutFiler.load("Default.situ"));
		assertFalse(LayoutFiler.load("-no such file.9pack"));

		LayoutFiler.save(NAME);
		List<String> lines = Files.readAllLines(new File("Layouts/" + NAME).toPath());
		for (int i = 0; i < 9; i++) Core.visuals.layout[i].title = "Kept " + i;
		Files.write(new File("Layouts/" + NAME).toPath(), lines.subList(0, 2 + 23 * 4 + 10));

		assertFalse(LayoutFiler.load(NAME));
		for (int i = 0; i < 9; i++) assertEquals("Kept " + i, Core.visuals.layout[i].title);
	}
}
