import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The dispatcher tab archives the FMC route, sets the default uplink route and arms dispatch errors. */
class DispatchJobTest {

	static void onEdt(Runnable r) throws Exception { SwingUtilities.invokeAndWait(r); }

	@Test
	void archiveDefaultUplinkRouteAndDispatchError() throws Exception {
		Sim.start();
		InstructorHumanDispatch tab = Core.instructor.iSituation.iHuman.iDispatch;
		Path file = Paths.get("Routes/AAAABBBB42.route");
		// The dispatch error string is saved here and written back in finally.
		String errors = Glob.qs[Glob.qsDispatchError].transfer(null, 'r', 0);
		try {
			// Archive the left CDU's route under AAAABBBB42: a route file appears and is listed
			onEdt(() -> { tab.txtRteNum.setText("42"); tab.setFileNum(); tab.buttArchive.doClick(); });
			// The archived file starts with "[Aerowinx".
			assertTrue(Files.readString(file).startsWith("[Aerowinx"));
			assertTrue(tab.listmodel.contains("AAAABBBB42"));

			// Select the company route in the list and make it the default uplink route
			Sim.waitFor(() -> !tab.busy, 10000);
			// The list entry ends in '_'. The uplink label shows the name without it.
			onEdt(() -> tab.jlstFiles.setSelectedValue("EDDFEGLL01_", false));
			Sim.waitFor(() -> "EDDFEGLL01_".equals(tab.selectedFileName), 10000);
			onEdt(() -> tab.buttRteUplinkAdd.doClick());
			Sim.waitFor(() -> FmcDataLink.rteForUplinkAvail && tab.labRteUplink.getText().equals("EDDFEGLL01"), 10000);

			// Arm the partial route uplink error
			onEdt(() -> tab.errorPartial.rbNext.doClick());
			// The first character turns to 'N' once the partial error is armed for the next
			// uplink.
			assertEquals('N', Glob.qs[Glob.qsDispatchError].transfer(null, 'r', 0).charAt(0));
		} finally {
			onEdt(() -> tab.buttRteUplinkDel.doClick());
			Glob.qs[Glob.qsDispatchError].transfer(errors, 'w', 1);
			RouteFiler.delete("AAAABBBB42.route");
		}
		// Reached only when the test body passed. The flag clears once the uplink route is
		// deleted.
		Sim.waitFor(() -> !FmcDataLink.rteForUplinkAvail, 10000);
	}

	@Test
	void badRouteNumberIsMadeTwoCharacters() throws Exception {
		Sim.start();
		InstructorHumanDispatch tab = Core.instructor.iSituation.iHuman.iDispatch;
		onEdt(() -> { tab.txtRteNum.setText("7!x"); tab.setFileNum(); });
		// "7!x" becomes "70": two characters, digits only.
		assertEquals("70", tab.txtRteNum.getText());
	}

	static String line(int i) { return Glob.qs[i].transfer(null, 'r', 0).toString(); }

	/**
	 * No sleep after the key. Callers wait on the screen instead.
	 */
	static void press(int key) {
		Sim.waitFor(() -> Glob.qh[Glob.qKeybCduR].transfer(0, 'r', 0) == -1, 10000);
		Glob.qh[Glob.qKeybCduR].transfer(key, 'w', 1);
	}

	@Test
	void initRefUplinkEditorNeedsTheNgFmc() throws Exception {
		Sim.start();
		InstructorHumanDispatch tab = Core.instructor.iSituation.iHuman.iDispatch;
		try {
			onEdt(() -> { tab.buttInitRefEditor.doClick(); Core.uplInitRef.rUplMan.doClick(); });
			assertTrue(Core.uplInitRef.isVisible() && Core.uplInitRef.uplinkCustom);

			// Without the NG FMC licence PERF INIT keeps COST INDEX at 5L: no uplink request
			press(ControlDisplayUnit.KEY_INITREF);
			Sim.waitFor(() -> line(Glob.qsRcduLine6b).startsWith("<INDEX"), 10000);
			press(ControlDisplayUnit.KEY_L1 + 5);
			Sim.waitFor(() -> line(Glob.qsRcduTitle).contains("INIT/REF_INDEX"), 10000);
			press(ControlDisplayUnit.KEY_L1 + 2);
			Sim.waitFor(() -> line(Glob.qsRcduTitle).contains("PERF_INIT"), 10000);
			assertEquals("_COST_INDEX____STEP_SIZE", line(Glob.qsRcduLine5s));
			assertEquals("", line(Glob.qsPerfInitUplink));
		} finally {
			onEdt(() -> { Core.uplInitRef.rUplSim.doClick(); Core.uplInitRef.setVisible(false); });
			// L6 leaves PERF INIT for the INDEX page.
			press(ControlDisplayUnit.KEY_L1 + 5);
		}
	}
}
