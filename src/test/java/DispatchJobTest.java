import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** Job 16: the dispatcher tab archives the FMC route, sets the default uplink route and arms dispatch errors. */
class DispatchJobTest {

	static void onEdt(Runnable r) throws Exception { SwingUtilities.invokeAndWait(r); }

	@Test
	void archiveDefaultUplinkRouteAndDispatchError() throws Exception {
		Sim.start();
		InstructorHumanDispatch tab = Core.instructor.iSituation.iHuman.iDispatch;
		Path file = Paths.get("Routes/AAAABBBB42.route");
		String errors = Glob.qs[Glob.qsDispatchError].transfer(null, 'r', 0);
		try {
			// Archive the left CDU's route under AAAABBBB42: a route file appears and is listed
			onEdt(() -> { tab.txtRteNum.setText("42"); tab.setFileNum(); tab.buttArchive.doClick(); });
			assertTrue(Files.readString(file).startsWith("[Aerowinx"));
			assertTrue(tab.listmodel.contains("AAAABBBB42"));

			// Select the company route in the list and make it the default uplink route
			Sim.waitFor(() -> !tab.busy, 10000);
			onEdt(() -> tab.jlstFiles.setSelectedValue("EDDFEGLL01", false));
			Sim.waitFor(() -> "EDDFEGLL01".equals(tab.selectedFileName), 10000);
			onEdt(() -> tab.buttRteUplinkAdd.doClick());
			Sim.waitFor(() -> FmcDataLink.rteForUplinkAvail && tab.labRteUplink.getText().equals("EDDFEGLL01"), 10000);

			// Arm the partial route uplink error
			onEdt(() -> tab.errorPartial.rbNext.doClick());
			assertEquals('N', Glob.qs[Glob.qsDispatchError].transfer(null, 'r', 0).charAt(0));
		} finally {
			onEdt(() -> tab.buttRteUplinkDel.doClick());
			Glob.qs[Glob.qsDispatchError].transfer(errors, 'w', 1);
			RouteFiler.delete("AAAABBBB42.route");
		}
		Sim.waitFor(() -> !FmcDataLink.rteForUplinkAvail, 10000);
	}

	@Test
	void badRouteNumberIsMadeTwoCharacters() throws Exception {
		Sim.start();
		InstructorHumanDispatch tab = Core.instructor.iSituation.iHuman.iDispatch;
		onEdt(() -> { tab.txtRteNum.setText("7!x"); tab.setFileNum(); });
		assertEquals("70", tab.txtRteNum.getText());
	}
}
