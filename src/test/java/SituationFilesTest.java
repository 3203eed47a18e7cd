/*
 * Covers situation files through the instructor pages and the program's own handlers: save and
 * load via the lists with key events, Alt+S, the autosave counter, AUTORELOAD in a description,
 * the EVENT RCD panel button and a file with a broken number. Tests change state after a save,
 * most often the beacon switch, and wait for a load to bring it back. The edt and key helpers are
 * also used by other test classes. The files it writes are named "Files ..." and deleted
 * afterwards.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Pattern;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Situations saved, loaded and deleted on the Situation pages, Alt+S, autosave, AUTORELOAD
 * and the EVENT RCD button.
 */
class SituationFilesTest {

	/**
	 * Runs the action on the Swing thread and waits, so the UI work is done when it returns.
	 */
	static void edt(Runnable r) throws Exception { SwingUtilities.invokeAndWait(r); }

	/** Presses and releases a key on a component through the listeners the program gave it. */
	static void key(Component c, int code, int modifiers) {
		KeyEvent press = new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), modifiers, code, KeyEvent.CHAR_UNDEFINED);
		KeyEvent release = new KeyEvent(c, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), modifiers, code, KeyEvent.CHAR_UNDEFINED);
		// Listeners are called directly rather than through the event queue, so their effects are
		// done when key returns; every listener gets the press before any gets the release.
		for (KeyListener l : c.getKeyListeners()) l.keyPressed(press);
		for (KeyListener l : c.getKeyListeners()) l.keyReleased(release);
	}

	/**
	 * Reads the beacon switch through transfer with 'r'; the tests write it with 'w'.
	 */
	static int beacon() { return Glob.qh[Glob.qLtBeacon].transfer(0, 'r', 0); }

	/** Saves through the Save page: name, description, then Save and Confirm. */
	static void saveAs(String name, String description) throws Exception {
		InstructorSaveSitu save = Core.instructor.iSituation.iSave;
		// The button shows "Saved!" for two seconds after a save; a save needs it back.
		Sim.waitFor(() -> save.buttonSave.isEnabled(), 10000);
		edt(() -> {
			save.jtxtFileName.setText(name);
			save.txtArea.setText(description);
			save.buttonSave.doClick();
			save.buttonSave.doClick();
		});
		// Waiting for the button again means the next save can follow at once.
		Sim.waitFor(() -> save.buttonSave.isEnabled(), 10000);
	}

	/** Selects a file on the Load page and presses Enter. */
	static void loadWithEnter(String fileName) throws Exception {
		InstructorLoadSitu load = Core.instructor.iSituation.iLoad;
		edt(() -> {
			// updateList rereads the folder, so a file just saved is in the list before it is
			// selected.
			load.updateList();
			load.jlstFiles.setSelectedValue(fileName, true);
			key(load.jlstFiles, KeyEvent.VK_ENTER, 0);
		});
	}

	@Test
	void saveLoadAndDeleteOnTheSituationPages() throws Exception {
		Sim.start();
		int beacon = beacon();
		double heading = Aerodynamics.trueHeading;
		int qnh = Weather.wxBasic.fred;
		saveAs("Files check", "Parked at the gate, my own check.");
		assertEquals("Parked at the gate, my own check.", SituationFiler.loadDescription("Files check.situ"));

		// Switch, aircraft heading (Aerodynamics page) and QNH changed after the save ...
		Glob.qh[Glob.qLtBeacon].transfer(beacon == 1 ? 0 : 1, 'w', 1);
		edt(() -> Core.instructor.iSituation.iAerodynamics.sliderHdg.setValue(90));
		// Lowers QNH by 40 in fred's units.
		Weather.wxBasic.seFred.switching(qnh - 40);
		Sim.waitFor(() -> beacon() != beacon && Weather.wxBasic.fred == qnh - 40
				&& Math.abs(Aerodynamics.trueHeading - heading) > 1, 20000);

		// ... come back with the load.
		loadWithEnter("Files check.situ");
		// The heading must come back within 0.01 rad.
		Sim.waitFor(() -> beacon() == beacon && Weather.wxBasic.fred == qnh
				&& Math.abs(Aerodynamics.trueHeading - heading) < 0.01, 20000);
		assertEquals("Files check.situ", Core.instructor.iSituation.iLoad.lastLoadedFileName);

		// Delete on the Load page removes the file and its list entry.
		InstructorLoadSitu load = Core.instructor.iSituation.iLoad;
		// Delete acts on the entry still selected from the load, Files check.situ.
		edt(() -> key(load.jlstFiles, KeyEvent.VK_DELETE, 0));
		assertFalse(new File("Situations/Files check.situ").exists());
		assertFalse(load.listmodel.contains("Files check.situ"));
	}

	@Test
	void deleteOnTheSavePageRemovesTheHighlightedFile() throws Exception {
		Sim.start();
		saveAs("Files keep", "");
		saveAs("Files gone", "");
		InstructorSaveSitu save = Core.instructor.iSituation.iSave;
		File keep = new File("Situations/Files keep.situ"), gone = new File("Situations/Files gone.situ");
		try {
			// A name typed in the field, then Delete on the entry highlighted in the list.
			edt(() -> {
				save.jtxtFileName.setText("Files keep");
				// The field's focus handler takes the typed name before the list selection
				// changes, so the test shows Delete goes by the highlighted entry, not the field.
				save.focusJob.focusLost(null);
				save.jlstFiles.setSelectedValue("Files gone.situ", true);
				key(save.jlstFiles, KeyEvent.VK_DELETE, 0);
			});
			assertFalse(gone.exists());
			assertTrue(keep.exists());
		} finally {
			keep.delete();
			gone.delete();
			edt(() -> save.updateList());
		}
	}

	@Test
	void anEmptyNameSavesAsUntitled() throws Exception {
		Sim.start();
		// An empty name gives untitled.situ; delete returning true both cleans up and proves the
		// file was there.
		saveAs("", "");
		File file = new File("Situations/untitled.situ");
		assertTrue(file.exists());
		assertTrue(file.delete());
	}

	@Test
	void altSReloadsTheLastLoadedSituation() throws Exception {
		Sim.start();
		int beacon = beacon();
		saveAs("Files alt s", "");
		loadWithEnter("Files alt s.situ");
		// Changes the beacon after the load, so only a reload can bring it back.
		Glob.qh[Glob.qLtBeacon].transfer(beacon == 1 ? 0 : 1, 'w', 1);
		Sim.waitFor(() -> beacon() != beacon, 10000);

		edt(() -> {
			Component deck = Core.visuals;
			// Alt is pressed as its own event, then S with the Alt mask, then Alt is released, in
			// the order a keyboard sends them.
			KeyEvent alt = new KeyEvent(deck, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), KeyEvent.ALT_DOWN_MASK, KeyEvent.VK_ALT, KeyEvent.CHAR_UNDEFINED);
			for (KeyListener l : deck.getKeyListeners()) l.keyPressed(alt);
			key(deck, KeyEvent.VK_S, KeyEvent.ALT_DOWN_MASK);
			KeyEvent altUp = new KeyEvent(deck, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_ALT, KeyEvent.CHAR_UNDEFINED);
			for (KeyListener l : deck.getKeyListeners()) l.keyReleased(altUp);
		});
		Sim.waitFor(() -> beacon() == beacon, 10000);
		assertTrue(new File("Situations/Files alt s.situ").delete());
	}

	@Test
	void autosaveWritesBAndAThreeAndAHalfMinutesApart() throws Exception {
		Sim.start();
		// One second back, so a file time rounded down still counts as written after the start.
		long start = System.currentTimeMillis() - 1000;
		File b = new File("Situations/-Autosaved[B].situ");
		File a = new File("Situations/-Autosaved[A].situ");
		// The running seconds of the session, set just before B (210 s) and A (420 s).
		Core.autosaveSituSeconds = 207;
		// lastModified is 0 for a missing file, so the wait also covers a file not yet created.
		Sim.waitFor(() -> b.lastModified() >= start, 20000);
		assertTrue(SituationFiler.loadDescription(b.getName()).startsWith("Autosaved at "));
		// 417 puts the counter 3 s before A's 420, as 207 did for B's 210.
		Core.autosaveSituSeconds = 417;
		Sim.waitFor(() -> a.lastModified() >= start, 20000);
	}

	@Test
	void autoReloadInTheDescriptionReloadsEveryNSeconds() throws Exception {
		Sim.start();
		int beacon = beacon();
		saveAs("Files reload", "AUTORELOAD 10;");
		try {
			loadWithEnter("Files reload.situ");
			// 10 s, counted down from the first loop pass after the load
			assertTrue(Core.situReload > 9000 && Core.situReload <= 10000, "" + Core.situReload);
			// Counted in simulated time.
			Glob.qh[Glob.qLtBeacon].transfer(beacon == 1 ? 0 : 1, 'w', 1);
			Sim.waitFor(() -> beacon() != beacon, 10000);
			// The reload puts the saved beacon value back.
			Sim.waitFor(() -> beacon() == beacon, 90000);
		} finally {
			// Set to -1 so the countdown is not left running after the test.
			Core.situReload = -1;
			new File("Situations/Files reload.situ").delete();
		}
	}

	@Test
	void eventRecordButtonSavesASituationWhenAllowed() throws Exception {
		Sim.start();
		long start = System.currentTimeMillis() - 1000;
		InstructorPrefBasics basics = Core.instructor.iPreferences.iPrefBasics;
		boolean allowed = basics.cboxAllowEventRcd.isSelected();
		// The box is clicked only if it was off, and clicked back at the end.
		if (!allowed) edt(() -> basics.cboxAllowEventRcd.doClick());
		assertEquals(1, Preferences.allowEventRcd);

		// A click on the button, through the panel's mouse handler: the pointer over its
		// rectangle (layout units, no zoom or pan), then the click.
		int x = PsxMouseMotion.actMouX, y = PsxMouseMotion.actMouY, ox = PsxMouseMotion.offsX, oy = PsxMouseMotion.offsY;
		double oz = PsxMouseMotion.offsZ;
		try {
			PsxMouseMotion.offsX = 0; PsxMouseMotion.offsY = 0; PsxMouseMotion.offsZ = 1;
			PsxMouseMotion.actMouX = -120; PsxMouseMotion.actMouY = -450;
			// mouseWatcher takes the pointer position first, so mouseClicker acts on the button
			// under it and must return true here.
			MainPanels.mouseWatcher();
			assertTrue(MainPanels.mouseClicker());
		} finally {
			PsxMouseMotion.actMouX = x; PsxMouseMotion.actMouY = y;
			PsxMouseMotion.offsX = ox; PsxMouseMotion.offsY = oy; PsxMouseMotion.offsZ = oz;
		}

		File[] record = new File[1];
		// Polls for a file starting "--Event record " written since the start; the last match in
		// listing order is kept.
		Sim.waitFor(() -> {
			for (File f : new File("Situations").listFiles())
				if (f.getName().startsWith("--Event record ") && f.lastModified() >= start) record[0] = f;
			return record[0] != null;
		}, 20000);
		assertTrue(SituationFiler.loadDescription(record[0].getName()).startsWith("Stored through EVENT RCD button"));
		record[0].delete();
		if (!allowed) edt(() -> basics.cboxAllowEventRcd.doClick());
	}

	@Test
	void aBadNumberEndsTheLoadAndLeavesTheLoaderRunning() throws Exception {
		Sim.start();
		int i = 0;
		while (Glob.qi[i].netmode >= 11) i++;
		String name = Glob.qi[i].varName;
		Path bad = Paths.get("Situations/Files bad number.situ");
		String text = Files.readString(Paths.get("Situations/Default.situ"));
		// Replaces the first line name=<integer> with name=x, e.g. name=-12 becomes name=x; the
		// next assert proves such a line existed.
		Files.writeString(bad, text.replaceFirst("\n" + Pattern.quote(name) + "=-?\\d+\n", "\n" + name + "=x\n"));
		try {
			assertTrue(Files.readString(bad).contains("\n" + name + "=x\n"));
			boolean[] loaded = new boolean[1];
			edt(() -> loaded[0] = SituationFiler.load("Files bad number.situ"));
			// The load returns false at the bad number, and the loader must not be left paused.
			assertFalse(loaded[0]);
			assertFalse(Core.loaderPaused);
		} finally {
			Files.delete(bad);
			// If the loader was left paused, loading the default situation again takes it through
			// a full load.
			if (Core.loaderPaused) edt(() -> SituationFiler.load("Default.situ"));
		}
	}
}
