/*
 * USB stand-in for machines without a joystick (CI, headless tests, development).
 *
 * A JInput controller environment that offers one joystick whose axes and buttons are read from a
 * text file instead of a device. It is used only when named in the JInput plug-in property:
 *
 *     java -Djinput.plugins=FileStickEnvironment ...
 *
 * (add -Djinput.useDefaultPlugin=false to skip the real Linux plug-in and its native library).
 * The file is "usb-stick.txt" in the working directory, or the path in -Dusbstick.file=...
 * Lines look like "x=0.25"; '#' starts a comment. Keys: x, y, rz, slider (axes, -1..1) and
 * button0..button3 (0 = released, anything else = pressed). A missing file or key reads as 0.
 * Every poll() reads the file again, so edits take effect on the next poll: the new values are
 * returned by getPollData() and changed values are queued as events (getEventQueue()).
 */

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import net.java.games.input.AbstractComponent;
import net.java.games.input.AbstractController;
import net.java.games.input.Component;
import net.java.games.input.Controller;
import net.java.games.input.ControllerEnvironment;
import net.java.games.input.Event;
import net.java.games.input.Rumbler;

public class FileStickEnvironment extends ControllerEnvironment {

	/** File keys, in component order. */
	static final String[] KEYS = {"x", "y", "rz", "slider", "button0", "button1", "button2", "button3"};
	static final Component.Identifier[] IDS = {
		Component.Identifier.Axis.X, Component.Identifier.Axis.Y, Component.Identifier.Axis.RZ,
		Component.Identifier.Axis.SLIDER, Component.Identifier.Button._0, Component.Identifier.Button._1,
		Component.Identifier.Button._2, Component.Identifier.Button._3};
	static final int AXES = 4; // the first AXES keys are analog axes, the rest buttons

	private final Controller[] controllers;

	/** JInput creates plug-ins through this public no-argument constructor. */
	public FileStickEnvironment() {
		Path file = Paths.get(System.getProperty("usbstick.file", "usb-stick.txt"));
		controllers = new Controller[] {new FileStick(file)};
	}

	@Override
	public Controller[] getControllers() {
		return controllers.clone();
	}

	@Override
	public boolean isSupported() {
		// Always true: no native library is loaded or checked, unlike the platform plug-ins of
		// JInput.
		return true;
	}

	/** Parses "key=value" lines into values[] (indexed like KEYS); keys not present read as 0. */
	static void parse(List<String> lines, float[] values) {
		java.util.Arrays.fill(values, 0f);
		for (String line : lines) {
			int hash = line.indexOf('#');
			if (hash >= 0) line = line.substring(0, hash);
			int eq = line.indexOf('=');
			if (eq < 0) continue;
			String key = line.substring(0, eq).trim().toLowerCase();
			String val = line.substring(eq + 1).trim();
			for (int i = 0; i < KEYS.length; i++) {
				if (!KEYS[i].equals(key)) continue;
				float v;
				try {
					v = Float.parseFloat(val);
				} catch (NumberFormatException e) {
					System.err.println("FileStick: ignoring bad value: " + line.trim());
					break;
				}
				if (Float.isNaN(v)) v = 0f;
				values[i] = i < AXES ? Math.max(-1f, Math.min(1f, v)) : (v != 0f ? 1f : 0f);
				break;
			}
		}
	}

	/** The stick: one component per key; the current values come from the file at each poll. */
	public static class FileStick extends AbstractController {
		private final Path file;
		private final float[] current = new float[KEYS.length];
		private final float[] reported = new float[KEYS.length]; // last value handed out as an event

		FileStick(Path file) {
			this(file, makeComponents());
		}

		private FileStick(Path file, FileComponent[] comps) {
			super("File stick (" + file.getFileName() + ")", comps, new Controller[0], new Rumbler[0]);
			this.file = file;
			for (FileComponent c : comps) c.owner = this;
		}

		private static FileComponent[] makeComponents() {
			FileComponent[] c = new FileComponent[KEYS.length];
			for (int i = 0; i < c.length; i++) c[i] = new FileComponent(KEYS[i], IDS[i], i, i < AXES);
			return c;
		}

		@Override
		public Type getType() {
			return Type.STICK;
		}

		@Override
		public PortType getPortType() {
			// Always reports USB, though the values come from a file, not a device.
			return PortType.USB;
		}

		/** Called by poll() before it drains getNextDeviceEvent: reads the file again. */
		@Override
		protected void pollDevice() throws IOException {
			List<String> lines;
			try {
				lines = Files.readAllLines(file, StandardCharsets.UTF_8);
			} catch (NoSuchFileException e) {
				lines = List.of(); // no file: stick centred, buttons released
			}
			parse(lines, current);
		}

		/** Hands out one event per component whose value changed since it was last reported. */
		@Override
		protected boolean getNextDeviceEvent(Event event) {
			Component[] comps = getComponents();
			for (int i = 0; i < current.length; i++) {
				if (current[i] != reported[i]) {
					reported[i] = current[i];
					event.set(comps[i], current[i], System.nanoTime());
					return true;
				}
			}
			return false;
		}

		float value(int index) {
			return current[index];
		}
	}

	/** An absolute axis or button of the file stick. */
	static class FileComponent extends AbstractComponent {
		private final int index;
		private final boolean analog;
		FileStick owner;

		FileComponent(String name, Component.Identifier id, int index, boolean analog) {
			super(name, id);
			this.index = index;
			this.analog = analog;
		}

		@Override
		protected float poll() {
			return owner.value(index);
		}

		@Override
		public boolean isRelative() {
			return false;
		}

		@Override
		public boolean isAnalog() {
			return analog;
		}
	}
}
