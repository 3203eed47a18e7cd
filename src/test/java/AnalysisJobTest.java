import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** Job 29: the analysis pages show values that follow the simulation. */
class AnalysisJobTest {

	static void onEdt(Runnable r) throws Exception { SwingUtilities.invokeAndWait(r); }

	@Test
	void electricalPageFollowsExternalPower() throws Exception {
		Sim.start();
		PCheckBox extPow = Core.instructor.iSituation.iService.cboxExtPow1;
		PTextArea page = Core.instructor.iAnalysis.iAnalyseElec.txtArea;
		// Parked as in the default situation, with external power on: a moving aircraft loses it.
		Deck.loadDefault();
		try {
			onEdt(() -> extPow.setSelected(false));
			Sim.waitFor(() -> page.getText().contains("GenEXT1: 000.0V"), 20000);
			onEdt(() -> extPow.setSelected(true));
			Sim.waitFor(() -> page.getText().contains("GenEXT1: 115.0V"), 20000);
		} finally {
			onEdt(() -> extPow.setSelected(true));
		}
	}

	@Test
	void navaidLookupFindsTheVorAndKeepsItOnAnUnknownIdent() throws Exception {
		Sim.start();
		InstructorAnalyseNavaid page = Core.instructor.iAnalysis.iAnalyseNav;
		page.select("FFM");
		Sim.waitFor(() -> !page.busy && page.labFound.getText().contains("found"), 20000);
		String found = page.labFound.getText();

		// An identifier that is in no database leaves the last result and puts its ident back
		page.select("QQQ");
		Sim.waitFor(() -> !page.busy && "FFM".equals(page.txtIcao.getText()), 20000);
		assertEquals(found, page.labFound.getText());
	}
}
