import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;

/** The flown track is kept in Logs/track.plot for the Position map; Erase plot clears it. */
class TrackPlotTest {

	@Test
	void theFlownTrackIsKeptAndErased() throws Exception {
		Sim.start();
		InstructorSituAero aero = Core.instructor.iSituation.iAerodynamics;
		InstructorSituPos pos = Core.instructor.iSituation.iPosition;
		boolean frozen = Core.globSimPaused != 0;
		try {
			// In flight at 10000 ft and 250 knots, as set on the Aerodynamics page.
			RecorderTest.motion(true);
			SituationFilesTest.edt(() -> {
				// The altitude slider is in hundreds of feet: 100 is 10000 ft.
				aero.sliderAltitude.setValue(100);
				aero.sliderAirspeed.setValue(250);
				pos.jcheckPlo.setSelected(true);
			});
			// A point every three seconds.
			int before = Core.plotter.getIterationMax();
			// More than two new points, about 9 s at one every three seconds.
			Sim.waitFor(() -> Core.plotter.getIterationMax() > before + 2, 30000);

			// Kept at the end of a session, read at the next start.
			Core.plotter.saveFile();
			// A fresh Plotter reads the file as the next start would.
			Plotter next = new Plotter();
			next.loadFile();
			int points = next.getIterationMax();
			assertTrue(points > before + 2);
			// 4 bytes plus 8 a point: 10 points make 84 bytes.
			assertEquals(4 + 8 * points, new File("Logs/track.plot").length());
			assertEquals(Core.plotter.record[points - 1].lat, next.record[points - 1].lat);

			SituationFilesTest.edt(() -> pos.jbuttPlotErase.doClick());
			// Erase leaves fewer points than were saved.
			assertTrue(Core.plotter.getIterationMax() < points);
		} finally {
			// The default situation again, so that the altitude and speed set here do not carry
			// over.
			SituationFiler.load("Default.situ");
			RecorderTest.motion(!frozen);
			SituationFilesTest.edt(() -> pos.jcheckPlo.setSelected(false));
		}
	}
}
