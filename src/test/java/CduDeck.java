import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;

import javax.swing.SwingUtilities;

/**
 * Test support for the CDU tests: a situation with the CDUs powered (written by the program's
 * SituationFiler.save, shipped in the test resources), and the left CDU's keys pressed as the
 * program takes them: the keyboard through PsxKeys, the mouse through the CDU's own mouse handler.
 */
final class CduDeck {
	/** Core.startAll places the left CDU at these flight-deck coordinates. */
	static final int CDU_X = -986, CDU_Y = 568;

	/** Loads the powered situation through the situation filer and waits until the left CDU has power. */
	static void loadPowered() throws Exception {
		Sim.start();
		try (InputStream in = CduDeck.class.getResourceAsStream("/CduPowered.situ")) {
			// SituationFiler.load takes the name from Situations/, so the resource is copied there
			// first, over any earlier copy.
			Files.copy(in, Paths.get("Situations/CduPowered.situ"), StandardCopyOption.REPLACE_EXISTING);
		}
		SwingUtilities.invokeAndWait(() -> SituationFiler.load("CduPowered.situ"));
		// The wait asks for the settling seconds, power on the left CDU and a running simulation.
		Sim.waitFor(() -> Core.situLoadedTime > 3 && Core.cduL.ea.isPowered && !Core.isPaused(), 60000);
		// Shift takes the keyboard from another holder back to CDUOFF, and from CDUOFF gives it to
		// the left CDU, so up to two presses are needed.
		if (PsxKeys.cduKeyb != PsxKeys.CDULEFT) {
			if (PsxKeys.cduKeyb != PsxKeys.CDUOFF) shiftLeft();
			shiftLeft();
		}
	}

	static void loadDefault() throws Exception {
		// The keyboard is given back before the default load.
		if (PsxKeys.cduKeyb != PsxKeys.CDUOFF) shiftLeft();
		SwingUtilities.invokeAndWait(() -> SituationFiler.load("Default.situ"));
	}

	// KEYBOARD ///////////////////////////////////////////////////////////////////////////////////

	private static KeyListener keys() {
		// PsxKeys is looked up on every call, and the lookup fails loudly if it is missing.
		for (KeyListener l : Core.visuals.getKeyListeners())
			if (l instanceof PsxKeys) return l;
		throw new AssertionError("no PsxKeys on the flight deck");
	}

	static void press(int code, char ch, int location) throws Exception {
		// Modifiers are always 0; altKey sends Alt as a key of its own.
		KeyEvent e = new KeyEvent(Core.visuals, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, code, ch, location);
		// invokeAndWait means the listener has run before this returns.
		SwingUtilities.invokeAndWait(() -> keys().keyPressed(e));
	}

	static void release(int code, char ch, int location) throws Exception {
		KeyEvent e = new KeyEvent(Core.visuals, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, code, ch, location);
		SwingUtilities.invokeAndWait(() -> keys().keyReleased(e));
	}

	/** Left Shift, pressed and released: gives the left CDU the keyboard, or takes it back. */
	static void shiftLeft() throws Exception {
		press(KeyEvent.VK_SHIFT, KeyEvent.CHAR_UNDEFINED, KeyEvent.KEY_LOCATION_LEFT);
		release(KeyEvent.VK_SHIFT, KeyEvent.CHAR_UNDEFINED, KeyEvent.KEY_LOCATION_LEFT);
	}

	/** A key that the CDU takes at once: it waits until the CDU has emptied its key slot. */
	static void key(int code) throws Exception {
		// Only A to Z get a character, in lower case; other keys carry CHAR_UNDEFINED.
		char ch = code >= KeyEvent.VK_A && code <= KeyEvent.VK_Z ? (char) ('a' + code - KeyEvent.VK_A) : KeyEvent.CHAR_UNDEFINED;
		press(code, ch, KeyEvent.KEY_LOCATION_STANDARD);
		// The release comes only after the CDU has taken the key, when the slot reads -1.
		Sim.waitFor(() -> Glob.qh[Glob.qKeybCduL].hVal == -1, 10000);
		release(code, ch, KeyEvent.KEY_LOCATION_STANDARD);
		frames();
	}

	/** Waits until the program's frame loop, which runs the CDUs, has run twice. */
	static void frames() {
		for (int i = 0; i < 2; i++) {
			// Each turn waits for Core.presto to grow, so at least one whole frame runs after the
			// call.
			long t = Core.presto;
			Sim.waitFor(() -> Core.presto > t, 10000);
		}
	}

	/** A function key: Alt with a letter while the CDU has the keyboard. */
	static void altKey(int code) throws Exception {
		press(KeyEvent.VK_ALT, KeyEvent.CHAR_UNDEFINED, KeyEvent.KEY_LOCATION_LEFT);
		key(code);
		release(KeyEvent.VK_ALT, KeyEvent.CHAR_UNDEFINED, KeyEvent.KEY_LOCATION_LEFT);
	}

	/** Letters, digits (on the numeric keypad) and '/' as typed. */
	static void type(String s) throws Exception {
		for (char c : s.toCharArray()) {
			// Digits go through the numeric keypad. Lower case letters, spaces and any other
			// character throw with the whole string.
			if (c >= 'A' && c <= 'Z') key(KeyEvent.VK_A + c - 'A');
			else if (c >= '0' && c <= '9') key(KeyEvent.VK_NUMPAD0 + c - '0');
			else if (c == '/') key(KeyEvent.VK_DIVIDE);
			else throw new IllegalArgumentException(s);
		}
	}

	/** CLR (Backspace) is held until the scratchpad shows the expected text. */
	static void clr(String expected) throws Exception {
		// CLR acts while held, so it stays down until the expected text shows.
		press(KeyEvent.VK_BACK_SPACE, '\b', KeyEvent.KEY_LOCATION_STANDARD);
		Sim.waitFor(() -> scratchpad().equals(expected), 10000);
		release(KeyEvent.VK_BACK_SPACE, '\b', KeyEvent.KEY_LOCATION_STANDARD);
		frames();
	}

	/** CLR until no message is left and the scratchpad is empty. */
	static void clearScratchpad() throws Exception {
		// At most 30 presses are made, so a scratchpad that never empties ends the loop instead of
		// spinning.
		for (int i = 0; i < 30 && (Core.cduL.ltMsg || !scratchpad().isEmpty()); i++) {
			String s = scratchpad();
			press(KeyEvent.VK_BACK_SPACE, '\b', KeyEvent.KEY_LOCATION_STANDARD);
			// Each press must change the text, or, on an empty scratchpad, take the message away.
			Sim.waitFor(() -> !scratchpad().equals(s) || !Core.cduL.ltMsg && s.isEmpty(), 10000);
			release(KeyEvent.VK_BACK_SPACE, '\b', KeyEvent.KEY_LOCATION_STANDARD);
			frames();
		}
	}

	// MOUSE //////////////////////////////////////////////////////////////////////////////////////

	/**
	 * A click on a CDU key at (x, y) from the CDU's corner, on a view of the flight deck at zoom 1:
	 * the CDU's mouse watcher finds the key under the mouse, its clicker pushes it, and the release
	 * lets it go, as PsxMouseMotion and PsxMouse call them.
	 */
	static void click(int x, int y) throws Exception {
		// The click ends once the CDU has taken the key from its slot.
		hold(x, y, () -> Glob.qh[Glob.qKeybCduL].hVal == -1);
	}

	/** A key held down with the mouse until the condition holds (CLR and ATC act while held). */
	static void hold(int x, int y, BooleanSupplier until) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// No offset and zoom 1, so CDU_X + x is the flight-deck point itself.
			PsxMouseMotion.offsX = 0;
			PsxMouseMotion.offsY = 0;
			PsxMouseMotion.offsZ = 1;
			PsxMouseMotion.actMouX = CDU_X + x;
			PsxMouseMotion.actMouY = CDU_Y + y;
			// Both calls must find the key; false from either means no key at that point.
			if (!Core.cduL.mouseWatcher() || !Core.cduL.mouseClicker()) throw new AssertionError("no CDU key at " + x + "," + y);
		});
		Sim.waitFor(until, 10000);
		// The hold flags are reset as a mouse release would reset them.
		SwingUtilities.invokeAndWait(() -> Core.cduL.resetAllHoldFlags());
		frames();
	}

	/** Sim.waitFor, telling what the CDU shows when it times out. */
	static void await(BooleanSupplier condition, long millis) {
		try {
			Sim.waitFor(condition, millis);
		} catch (AssertionError e) {
			throw new AssertionError("timed out; the left CDU shows\n" + screen() + "[" + scratchpad() + "]");
		}
	}

	// SCREEN /////////////////////////////////////////////////////////////////////////////////////

	static String text(ControlDisplayUnit.ScreenLine l) {
		String s = l.strEx;
		// Only the first 24 columns are used, and '_' is shown as a blank.
		return (s.length() > 24 ? s.substring(0, 24) : s).replace('_', ' ');
	}

	static String title() {
		return text(Core.cduL.scrTi).trim();
	}

	static String scratchpad() {
		return text(Core.cduL.scrSp).trim();
	}

	/** The six big lines with their small label lines, as one text. */
	static String screen() {
		ControlDisplayUnit c = Core.cduL;
		StringBuilder sb = new StringBuilder();
		// The title comes first, then the small and big line of each row 1 to 6: 13 lines in all.
		for (ControlDisplayUnit.ScreenLine l : new ControlDisplayUnit.ScreenLine[] { c.scrTi, c.scr1s, c.scr1b, c.scr2s, c.scr2b, c.scr3s, c.scr3b,
				c.scr4s, c.scr4b, c.scr5s, c.scr5b, c.scr6s, c.scr6b })
			sb.append(text(l)).append('\n');
		return sb.toString();
	}
}
