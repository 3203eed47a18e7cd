import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** Job 17: the instructor composes and sends CPDLC uplinks from Human › CPDLC. */
class CpdlcJobTest {

	static void onEdt(Runnable r) throws Exception { SwingUtilities.invokeAndWait(r); }

	@Test
	void uplinkWithoutLogonIsNotAcknowledged() throws Exception {
		Sim.start();
		InstructorHumanCpdlc tab = Core.instructor.iSituation.iHuman.iCpdlc;
		Sim.waitFor(() -> Core.situLoadedTime >= 5 && !Fans.atcSending, 30000);
		onEdt(() -> { tab.tf[0].t.setText("CLIMB TO FL350"); tab.butSend.doClick(); });
		Sim.waitFor(() -> "NO ACK".equals(tab.butSend.getText()), 20000);
		Sim.waitFor(() -> !Fans.atcSending, 20000);
		assertEquals("Send message", tab.butSend.getText());
		onEdt(() -> tab.butClear.doClick());
	}

	@Test
	void emptyMessageIsNotSent() throws Exception {
		Sim.start();
		InstructorHumanCpdlc tab = Core.instructor.iSituation.iHuman.iCpdlc;
		Sim.waitFor(() -> !Fans.atcSending, 30000);
		onEdt(() -> { tab.butClear.doClick(); tab.butSend.doClick(); });
		assertFalse(Fans.atcSending);
		assertEquals("Send message", tab.butSend.getText());
	}
}
