import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** Job 18: voice ATC finds its speaker in Audio/ATC/<person>/; calls from Human › Calls reach the flight deck. */
class VoiceAtcJobTest {

	static void onEdt(Runnable r) throws Exception { SwingUtilities.invokeAndWait(r); }

	static AbstractButton button(Container c, String text) {
		for (Component k : c.getComponents()) {
			if (k instanceof AbstractButton && text.equals(((AbstractButton) k).getText())) return (AbstractButton) k;
			if (k instanceof Container) {
				AbstractButton b = button((Container) k, text);
				if (b != null) return b;
			}
		}
		return null;
	}

	static void lostFocus(Component c) {
		FocusEvent e = new FocusEvent(c, FocusEvent.FOCUS_LOST);
		for (FocusListener l : c.getFocusListeners()) l.focusLost(e);
	}

	@Test
	void speakerFolderIsOfferedAndUsed() {
		Sim.start();
		assertEquals("Peter", RadioAtcBasis.comboNames[0]);
		assertEquals("ATC/Peter/", RadioAtcBasis.person[0].folder);
	}

	@Test
	void vhfCallLightsTheAudioPanelsAndEvacLightsTheFlightDeck() throws Exception {
		Sim.start();
		InstructorHumanCalls tab = Core.instructor.iSituation.iHuman.iCalls;
		onEdt(() -> button(tab.scrollPane, "VHF L").doClick());
		Sim.waitFor(() -> Core.audioL.key[0].called && Core.audioR.key[0].called, 20000);
		try {
			onEdt(() -> tab.cboxEvacOn.setSelected(true));
			Sim.waitFor(() -> (Glob.qh[Glob.qEvacLight].transfer(0, 'r', 0) & 8) != 0, 20000);
		} finally {
			onEdt(() -> tab.cboxEvacOn.setSelected(false));
			Glob.qi[Glob.qiCallFrVhfL].transfer(0, 'w', 1);
		}
		Sim.waitFor(() -> (Glob.qh[Glob.qEvacLight].transfer(0, 'r', 0) & 8) == 0 && !Core.audioL.key[0].called, 20000);
		assertFalse(tab.cboxEvacOn.isSelected());
	}

	@Test
	void atisSpeakerIsChosenAndItsAirportFilterCleaned() throws Exception {
		Sim.start();
		InstructorHumanAtis tab = Core.instructor.iSituation.iHuman.iAtis;
		onEdt(() -> tab.person[0].radRest.doClick());
		Sim.waitFor(() -> "ATC/Peter/".equals(RadioAtis.pathStr), 20000);

		// Digits and signs are dropped, and a filter that an earlier one already covers
		onEdt(() -> { tab.person[0].txtArpts.setText("ed1, eddf!"); lostFocus(tab.person[0].txtArpts); });
		assertEquals("ED", tab.person[0].txtArpts.getText());
		Sim.waitFor(() -> Glob.qs[Glob.qsAtis].transfer(null, 'r', 0).toString().contains("Peter:ED"), 20000);
		onEdt(() -> { tab.person[0].txtArpts.setText(""); lostFocus(tab.person[0].txtArpts); });
	}
}
