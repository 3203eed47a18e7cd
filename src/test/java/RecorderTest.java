/*
 * Records in each of the three formats in turn: choose the format, click Start, wait for the file
 * to pass 900 bytes, click again to stop, then check the header and that the last row has as many
 * comma-separated fields as the column line. Motion is set running for the recording, and the
 * format and the freeze state are put back afterwards.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Analysis › Recorder writes Logs/*.csv in its three formats while the simulation runs. */
class RecorderTest {

	/** Motion stop on or off with the M key on the flight deck. */
	static void motion(boolean run) throws Exception {
		// M toggles, so it is pressed only when the state differs from the wanted one.
		if ((Core.globSimPaused == 0) != run) {
			SituationFilesTest.edt(() -> SituationFilesTest.key(Core.visuals, KeyEvent.VK_M, 0));
			Sim.waitFor(() -> (Core.globSimPaused == 0) == run, 10000);
		}
	}

	@Test
	void eachFormatWritesItsHeaderAndRows() throws Exception {
		Sim.start();
		InstructorAnalyseRec rec = Core.instructor.iAnalysis.iAnalyseRec;
		String[] headers = {"RUN,TIME,DIST,", "Time,Longitude,Latitude,", "metadata,CA_CSV.3"};
		boolean frozen = Core.globSimPaused != 0;
		try {
			motion(true);
			for (int format = 0; format < 3; format++) {
				int f = format;
				SituationFilesTest.edt(() -> {
					rec.combFormats.setSelectedIndex(f);
					rec.buttStart.doClick();
				});
				// millisRun is -1 when idle and zero or more while recording.
				assertTrue(rec.millisRun >= 0, "recording");
				File csv = new File("Logs/" + rec.newName);
				Sim.waitFor(() -> csv.length() > 900, 20000);
				SituationFilesTest.edt(() -> rec.buttStart.doClick());
				Sim.waitFor(() -> rec.millisRun == -1, 10000);

				List<String> lines = Files.readAllLines(csv.toPath());
				assertTrue(lines.get(0).startsWith(headers[format]), lines.get(0));
				String row = lines.get(lines.size() - 1);
				String columns = lines.get(format == 2 ? 7 : 0);
				assertEquals(columns.split(",").length, row.split(",").length, row);
				// lastName names the file just finished, the same one newName named at the start.
				assertEquals("Logs/" + rec.lastName, csv.getPath());
				csv.delete();
			}
		} finally {
			SituationFilesTest.edt(() -> rec.combFormats.setSelectedIndex(0));
			motion(!frozen);
		}
	}
}
