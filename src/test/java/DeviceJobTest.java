import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.SwingUtilities;

import net.java.games.input.Component;

import org.junit.jupiter.api.Test;
import org.lwjgl.openal.AL10;

/**
 * Audio through OpenAL (OpenAL Soft writing to Logs/sound.wav, as the build's
 * ALSOFT_CONF sets it) and USB controls through JInput's stand-in stick (usb-stick.txt), switched on
 * and used through the Preferences tabs.
 */
class DeviceJobTest {

	static void onEdt(Runnable r) throws Exception { SwingUtilities.invokeAndWait(r); }

	/**
	 * OpenAL state of the source that belongs to this cache entry.
	 */
	static int state(Sound.Cache c) { return AL10.alGetSourcei(Sound.source.get(c.id), AL10.AL_SOURCE_STATE); }

	@Test
	void audioOnPlaysACockpitClickThroughOpenAl() throws Exception {
		Sim.start();
		InstructorPrefAudio tab = Core.instructor.iPreferences.iPrefAudio;
		try {
			// Both boxes are set in one event thread task. Sound must be initiated once it
			// returns.
			onEdt(() -> { tab.chkOn.setSelected(true); tab.item7.chkL.setSelected(true); });
			assertTrue(Sound.soundInitiated);
			assertFalse(Sound.initFail);
			File wav = new File("Logs/sound.wav");
			// Size before the click. Growth of the file shows the sound reached OpenAL's output.
			long size = wav.length();

			// A CDU key (through the CDU's key slot) clicks on the switches line
			Glob.qh[Glob.qKeybCduC].transfer(ControlDisplayUnit.KEY_PREV, 'w', 1);
			// Either of the two click sounds counts once it has left AL_INITIAL.
			Sim.waitFor(() -> state(Sound.cdui1) != AL10.AL_INITIAL || state(Sound.cdui2) != AL10.AL_INITIAL, 10000);
			Sim.waitFor(() -> wav.length() > size, 10000);
		} finally {
			onEdt(() -> { tab.item7.chkL.setSelected(false); tab.chkOn.setSelected(false); });
		}
	}

	@Test
	void usbStickAxisAssignedAndCalibratedMovesTheAilerons() throws Exception {
		Sim.start();
		InstructorPrefUsb tab = Core.instructor.iPreferences.iPrefUsb;
		Path file = Paths.get("usb-stick.txt");
		String original = Files.readString(file);
		try {
			onEdt(() -> tab.cboxUsb.setSelected(true));
			assertEquals(8, Usb.partCount);
			Usb.Part x = Usb.part[0];
			assertEquals(Component.Identifier.Axis.X, x.id);
			assertTrue(x.labPartName.getText().contains("File stick"));

			// Assign the X axis to the ailerons and calibrate it: full left, full right, centre
			onEdt(() -> { x.combo.comb.setSelectedIndex(2); x.axisButt.doClick(); });
			Usb.AxisFrame frame = Usb.axisframe;
			Usb.AxisFrame.CopyVal[] corners = {frame.copyFwd, frame.copyAft, frame.copyCtr};
			// Thousandths: -800 is written as "x=-0.8", and frame.in must then read -800.
			int[] values = {-800, 800, 0};
			for (int i = 0; i < 3; i++) {
				int v = values[i];
				Files.writeString(file, "x=" + v / 1000.0 + "\n");
				// A fresh v per round, so the lambda sees this round's value.
				Sim.waitFor(() -> frame.in == v, 10000);
				Usb.AxisFrame.CopyVal c = corners[i];
				onEdt(() -> c.butt.doClick());
			}
			onEdt(() -> frame.setVisible(false));

			// Moving the stick moves the control wheel
			Files.writeString(file, "x=0.8\n");
			// Stick at 0.8 of full travel gives at least 990 on the control wheel.
			Sim.waitFor(() -> FlightControls.manAil >= 990, 10000);
			Files.writeString(file, "x=0\n");
			// Centred again, the manual aileron follows the USB value once more.
			Sim.waitFor(() -> FlightControls.manAil == Usb.aileron && Usb.iAil == Usb.aileron, 10000);
		} finally {
			Files.writeString(file, original);
			onEdt(() -> tab.cboxUsb.setSelected(false));
		}
	}
}
