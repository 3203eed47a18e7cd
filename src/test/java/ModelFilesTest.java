import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

import javax.swing.AbstractButton;

import org.junit.jupiter.api.Test;

/** The Model pages set the engines, and models are saved and loaded as Models/*.model. */
class ModelFilesTest {

	static AbstractButton engineButton(int engine) {
		InstructorModel m = Core.instructor.iModel;
		return engine == 0 ? m.radiobCF6 : engine == 1 ? m.radiobPW4000 : m.radiobRB211;
	}

	/** Clicks an engine on the Airframe page and waits until the systems and the EICAS use it. */
	static void chooseEngine(int engine) throws Exception {
		SituationFilesTest.edt(() -> engineButton(engine).doClick());
		Sim.waitFor(() -> Option.engineModel == engine, 10000);
	}

	@Test
	void engineTypeIsSavedAndLoadedWithTheModel() throws Exception {
		Sim.start();
		int before = Option.engineModel;
		int other = before == 1 ? 2 : 1;
		InstructorSaveModel save = Core.instructor.iModel.iSaveModel;
		InstructorLoadModel load = Core.instructor.iModel.iLoadModel;
		try {
			chooseEngine(other);
			// The EICAS reads the engine type: EPR engines (PW, RB) instead of N1 (CF6).
			assertTrue(engineButton(other).isSelected());
			Sim.waitFor(() -> save.buttonSave.isEnabled(), 10000);
			SituationFilesTest.edt(() -> {
				save.jtxtFileName.setText("Files engines");
				save.txtArea.setText("My own engine check");
				save.buttonSave.doClick();
				save.buttonSave.doClick();
			});
			assertEquals("My own engine check", ModelFiler.loadDescription("Files engines.model"));

			chooseEngine(before);
			SituationFilesTest.edt(() -> {
				load.updateList();
				load.jlstFiles.setSelectedValue("Files engines.model", true);
				SituationFilesTest.key(load.jlstFiles, KeyEvent.VK_ENTER, 0);
			});
			Sim.waitFor(() -> Option.engineModel == other && engineButton(other).isSelected(), 10000);
			assertEquals("Files engines.model", ModelFiler.getModelInUse());
		} finally {
			chooseEngine(before);
			new File("Models/Files engines.model").delete();
		}
	}

	/**
	 * A situation whose engine record lacks the oil fields does not parse; each engine type then
	 * takes the fallback record, running engines with their oil, shown on the EICAS.
	 */
	@Test
	void anEngineRecordWithoutOilFieldsGivesWayToRunningEnginesWithWarmOil() throws Exception {
		Sim.start();
		EiuSystem.EngineData[] eicas = {EiuSystem.eng1, EiuSystem.eng2, EiuSystem.eng3, EiuSystem.eng4};
		Path old = Paths.get("Situations/Files old engines.situ");
		String text = Files.readString(Paths.get("Situations/Default.situ"));
		try {
			for (int engine = 0; engine < 3; engine++) {
				int model = engine;
				Files.writeString(old, text.replaceFirst("\nCfgEngineModel=\\d+\n", "\nCfgEngineModel=" + engine + "\n")
						.replaceFirst("\nEnginesInit=.*\n", "\nEnginesInit=2;2;2;2;0;0;0;0;cccc;89;89;89;89;0;0;0;0\n"));
				SituationFilesTest.edt(() -> SituationFiler.load("Default.situ"));
				Sim.waitFor(() -> Arrays.stream(eicas).allMatch(e -> e.oilTe < 30), 10000);
				SituationFilesTest.edt(() -> SituationFiler.load("Files old engines.situ"));
				Sim.waitFor(() -> Option.engineModel == model && Arrays.stream(eicas).allMatch(e -> e.oilTe > 50), 5000);
			}
		} finally {
			Files.delete(old);
			SituationFilesTest.edt(() -> SituationFiler.load("Default.situ"));
		}
	}

	@Test
	void anEmptyNameSavesAsUntitled() throws Exception {
		Sim.start();
		InstructorSaveModel save = Core.instructor.iModel.iSaveModel;
		Sim.waitFor(() -> save.buttonSave.isEnabled() && save.secondTimer == 0, 10000);
		SituationFilesTest.edt(() -> {
			save.jtxtFileName.setText("");
			save.buttonSave.doClick();
			save.buttonSave.doClick();
		});
		File file = new File("Models/untitled.model");
		assertTrue(file.exists());
		assertTrue(file.delete());
	}
}
