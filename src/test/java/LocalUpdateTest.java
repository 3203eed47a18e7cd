/*
 * Runs Updater.check against the Audio folder with engU.wav moved aside. One test supplies a zip
 * package and checks that its two entries are installed, with the replaced sound kept under a "-"
 * suffix. The other runs without a package and expects the "Update information" frame. Each test
 * puts the audio files back in its finally block.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;

/** A local update package in Audio/ is installed at the start; without it a notice shows. */
class LocalUpdateTest {

	static final File MARKER = new File("Audio/Basics/engU.wav");
	static final File KEPT = new File("Audio/Basics/engU.wav.kept");

	/** The package is named after the maker, as in the header line of the files the program writes. */
	static File updatePackage() throws Exception {
		ModelFiler.save("files-update.model", "");
		File model = new File("Models/files-update.model");
		String header = Files.readAllLines(model.toPath()).get(0);
		model.delete();
		// The name is taken from the first header line, from its second character up to the first
		// space.
		return new File("Audio/" + header.substring(1, header.indexOf(' ')) + "U1.upd");
	}

	@Test
	void thePackageIsInstalledOnce() throws Exception {
		Sim.start();
		File upd = updatePackage();
		byte[] sound = Files.readAllBytes(MARKER.toPath());
		byte[] cool = Files.readAllBytes(new File("Audio/Basics/cool.wav").toPath());
		assertTrue(MARKER.renameTo(KEPT));
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(upd))) {
			out.putNextEntry(new ZipEntry("Basics/engU.wav"));
			out.write(sound);
			out.putNextEntry(new ZipEntry("Basics/cool.wav"));
			// cool.wav gets the engU sound too, so its old bytes must turn up in cool-.wav.
			out.write(sound);
		}
		try {
			// As at the start.
			Updater.check();
			assertArrayEquals(sound, Files.readAllBytes(MARKER.toPath()));
			// The replaced sound is kept with a "-" suffix.
			assertArrayEquals(cool, Files.readAllBytes(new File("Audio/Basics/cool-.wav").toPath()));
		} finally {
			upd.delete();
			Files.write(new File("Audio/Basics/cool.wav").toPath(), cool);
			new File("Audio/Basics/cool-.wav").delete();
			// Any of these sounds kept with a "-" suffix are renamed back over their originals.
			for (String n : new String[] {"egpws2500ra", "egpwsDecide", "egpwsFtyAbv", "equip", "ngFirst", "ngHard", "ngSoft"})
				new File("Audio/Basics/" + n + "-.wav").renameTo(new File("Audio/Basics/" + n + ".wav"));
			MARKER.delete();
			KEPT.renameTo(MARKER);
		}
	}

	@Test
	void withoutThePackageANoticeShows() throws Exception {
		Sim.start();
		// The package must not exist for this case.
		assertTrue(!updatePackage().exists() && MARKER.renameTo(KEPT));
		try {
			Updater.check();
			Frame notice = null;
			for (Frame f : Frame.getFrames())
				if (f.isShowing() && f.getTitle().equals("Update information")) notice = f;
			assertTrue(notice != null);
			notice.dispose();
		} finally {
			KEPT.renameTo(MARKER);
		}
	}
}
