/*
 * Drives CPDLC end to end through the crew's and the instructor's own inputs: keys are written
 * into the left CDU's key slot in Glob.qh, the CDU screen is read back line by line from Glob.qs,
 * and the instructor's Swing tab is clicked on the event thread. The helpers build on one another:
 * type clears the scratchpad and then calls press for each character, and waitScreen wraps
 * Sim.waitFor so that a timeout reports the whole screen. The long test logs on, accepts an
 * uplink, sends a request, rejects the robot's answer and reads the log, and its finally block
 * undoes the controller mode, the registration and the logon.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The instructor composes and sends CPDLC uplinks from Human › CPDLC; the crew logs on and
 * answers on the left CDU's ATC pages (keys through the CDU's key slot), the robot controller
 * answers a crew request.
 */
class CpdlcJobTest {

	/**
	 * invokeAndWait blocks until the runnable has run on the event thread, so any check after it
	 * sees what the click or setText changed.
	 */
	static void onEdt(Runnable r) throws Exception { SwingUtilities.invokeAndWait(r); }

	static String line(int i) { return Glob.qs[i].transfer(null, 'r', 0).toString(); }

	/** A key into the left CDU's slot; ATC and CLR are held keys and are released after a moment. */
	static void press(int key) throws Exception {
		// Waits until the slot holds -1, the same value written below to release a held key, so a
		// new key never overwrites one the CDU has not yet taken.
		Sim.waitFor(() -> Glob.qh[Glob.qKeybCduL].transfer(0, 'r', 0) == -1, 10000);
		Glob.qh[Glob.qKeybCduL].transfer(key, 'w', 1);
		if (key == ControlDisplayUnit.KEY_ATC || key == ControlDisplayUnit.KEY_CLR) {
			Thread.sleep(300);
			Glob.qh[Glob.qKeybCduL].transfer(-1, 'w', 1);
		}
		// Keys from KEY_L1 upward get 1200 ms so that the page they open can settle before the
		// next key; all other keys get 100 ms.
		Thread.sleep(key >= ControlDisplayUnit.KEY_L1 ? 1200 : 100);
	}

	static void waitScreen(java.util.function.BooleanSupplier c) {
		// On a timeout the CDU title, every screen line and the scratchpad go into the message, so
		// a failed wait shows what the CDU showed instead.
		try { Sim.waitFor(c, 15000); } catch (AssertionError e) {
			String t = "";
			for (int i = Glob.qsLcduTitle; i <= Glob.qsLcduScrPad; i++) t += line(i) + "\n";
			throw new AssertionError(t, e);
		}
	}

	static void type(String s) throws Exception {
		press(ControlDisplayUnit.KEY_CLR);
		// Letters map from 10 upward and digits to 0..9, since digits sort below 'A'; "FL370" is
		// sent as 15, 21, 3, 7, 0.
		for (char c : s.toCharArray()) press(c >= 'A' ? c - 'A' + 10 : c - '0');
	}

	/** The default situation has VHF C on voice: tune it to DATA. */
	static void dataLinkUp() throws Exception {
		// The whole tuning record is written in one transfer, which replaces the slot's previous
		// string.
		Glob.qs[Glob.qsMemRcpC].transfer("118000;136990;137000;136990;118000;136990;2800;23999;2800;23999;100;100;0;0", 'w', 1);
		// Calling focusLost(null) runs the same handler as leaving the field, which adopts the new
		// registration.
		onEdt(() -> { Core.instructor.iModel.txtRego.setText("G-CIVR"); Core.instructor.iModel.focusJobAirframe.focusLost(null); });
		// Both must hold before the crew can log on: the data link is up and the registration has
		// been adopted.
		Sim.waitFor(() -> FmcDataLink.isDataLinkOn && "G-CIVR".equals(Option.strRego), 30000);
	}

	@Test
	void crewLogsOnAnswersAnUplinkAndTheRobotAnswersARequest() throws Exception {
		Sim.start();
		Sim.waitFor(() -> Core.situLoadedTime >= 5, 30000);
		InstructorHumanCpdlc tab = Core.instructor.iSituation.iHuman.iCpdlc;
		dataLinkUp();
		try {
			press(ControlDisplayUnit.KEY_ATC);
			waitScreen(() -> line(Glob.qsLcduTitle).contains("ATC_LOGON/STATUS"));
			type("BAW123");
			press(ControlDisplayUnit.KEY_L1 + 1);
			type("EDGG");
			press(ControlDisplayUnit.KEY_L1);
			waitScreen(() -> line(Glob.qsLcduLine1b).endsWith("SEND>"));
			press(ControlDisplayUnit.KEY_R1);
			Sim.waitFor(() -> "EDGG".equals(Fans.actCtr) && line(Glob.qsLcduLine3b).endsWith("EDGG"), 60000);

			// The instructor composes CLIMB TO FL350 (WILCO/UNABLE); the crew accepts it
			int n = Fans.lastMsgIdx;
			onEdt(() -> tab.itA01.mi.doClick());
			// The send happens only after the template has filled its first field and no earlier
			// uplink is still being sent.
			Sim.waitFor(() -> "/CLIMB TO".equals(tab.tf[0].t.getText()) && !Fans.atcSending, 20000);
			onEdt(() -> { tab.tf[1].t.setText("FL350"); tab.butSend.doClick(); });
			// n was read before the send, so the new uplink is expected to land at exactly n + 1.
			Sim.waitFor(() -> Fans.lastMsgIdx == n + 1, 30000);
			press(ControlDisplayUnit.KEY_ATC);
			waitScreen(() -> line(Glob.qsLcduLine5b).contains("ACCEPT>"));
			// The fifth right key is pressed twice in all: once on ACCEPT>, and again once the
			// same line has turned into SEND>.
			press(ControlDisplayUnit.KEY_R1 + 4);
			waitScreen(() -> line(Glob.qsLcduLine5b).endsWith("SEND>"));
			press(ControlDisplayUnit.KEY_R1 + 4);
			Sim.waitFor(() -> Fans.msg[n + 1].status == Fans.STAT_ACCEPTED, 30000);

			// The crew requests FL370; the robot controller (no restrictions) answers on its own
			onEdt(() -> tab.radContRa3.doClick());
			press(ControlDisplayUnit.KEY_ATC);
			press(ControlDisplayUnit.KEY_L1 + 1);
			type("FL370");
			press(ControlDisplayUnit.KEY_L1);
			waitScreen(() -> line(Glob.qsLcduTitle).contains("ATC_ALT_REQUEST"));
			press(ControlDisplayUnit.KEY_R1 + 5);
			waitScreen(() -> line(Glob.qsLcduLine5b).endsWith("SEND>"));
			press(ControlDisplayUnit.KEY_R1 + 4);
			Sim.waitFor(() -> Fans.msg[Fans.lastMsgIdx].txt.startsWith(" CLIMB TO^FL370"), 120000);

			// The crew rejects the robot's answer; the log shows both sides
			int a = Fans.lastMsgIdx;
			press(ControlDisplayUnit.KEY_ATC);
			waitScreen(() -> line(Glob.qsLcduLine2b).startsWith("FL370") && line(Glob.qsLcduLine5b).startsWith("<REJECT"));
			press(ControlDisplayUnit.KEY_L1 + 4);
			waitScreen(() -> line(Glob.qsLcduTitle).contains("REJECT_DUE_TO"));
			press(ControlDisplayUnit.KEY_R1 + 5);
			waitScreen(() -> line(Glob.qsLcduLine5b).endsWith("SEND>"));
			press(ControlDisplayUnit.KEY_R1 + 4);
			Sim.waitFor(() -> Fans.msg[a].status == Fans.STAT_REJECTED, 30000);
			waitScreen(() -> line(Glob.qsLcduLine6b).endsWith("LOG>"));
			press(ControlDisplayUnit.KEY_R1 + 5);
			waitScreen(() -> line(Glob.qsLcduTitle).contains("ATC_LOG"));
			String log = "";
			// The lines from Line1s to Line6b are joined, so all three expected words may come
			// from different log rows.
			for (int i = Glob.qsLcduLine1s; i <= Glob.qsLcduLine6b; i++) log += line(i) + "\n";
			assertTrue(log.contains("u_CLIMB_TO_FL350") && log.contains("d_REQUEST_CLIMB_TO") && log.contains("REJECTED"), log);
		} finally {
			// The restore runs on a failure too: manual controller, empty registration (which
			// takes the data link's registration away again), logoff, and a CLR to leave the
			// scratchpad empty.
			onEdt(() -> { tab.radContMan.doClick(); Core.instructor.iModel.txtRego.setText(""); Core.instructor.iModel.focusJobAirframe.focusLost(null); });
			Fans.cduLogoff();
			press(ControlDisplayUnit.KEY_CLR);
		}
	}

	@Test
	void logonTargetOfThreeLettersIsAnInvalidEntry() throws Exception {
		Sim.start();
		Sim.waitFor(() -> Core.situLoadedTime >= 5, 30000);
		String before = Fans.logonTo;
		press(ControlDisplayUnit.KEY_ATC);
		waitScreen(() -> line(Glob.qsLcduTitle).contains("ATC_LOGON/STATUS"));
		type("EDG");
		press(ControlDisplayUnit.KEY_L1);
		waitScreen(() -> line(Glob.qsLcduScrPad).contains("INVALID_ENTRY"));
		// A three-letter centre is refused on the CDU and never reaches Fans, so logonTo keeps its
		// earlier value.
		assertEquals(before, Fans.logonTo);
		press(ControlDisplayUnit.KEY_CLR);
		press(ControlDisplayUnit.KEY_CLR);
	}

	@Test
	void uplinkWithoutLogonIsNotAcknowledged() throws Exception {
		Sim.start();
		InstructorHumanCpdlc tab = Core.instructor.iSituation.iHuman.iCpdlc;
		Sim.waitFor(() -> Core.situLoadedTime >= 5 && !Fans.atcSending, 30000);
		onEdt(() -> { tab.tf[0].t.setText("CLIMB TO FL350"); tab.butSend.doClick(); });
		// With no logon the uplink is never acknowledged; the button shows NO ACK and goes back to
		// "Send message" once sending has ended.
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
		// Clear and send run in one event-thread call, so atcSending is checked right after an
		// attempt to send an empty message.
		onEdt(() -> { tab.butClear.doClick(); tab.butSend.doClick(); });
		assertFalse(Fans.atcSending);
		assertEquals("Send message", tab.butSend.getText());
	}

	@Test
	void deletingTheOldestEntryOfAFullLogRemovesIt() throws Exception {
		Sim.start();
		Sim.waitFor(() -> Core.situLoadedTime >= 5, 30000);
		try {
			// 51 sent emergency reports fill the 50-entry log; REPORT 1 is the oldest one left
			for (int k = 0; k <= 50; k++) {
				String t = "REPORT " + k;
				// Each record is semicolon-separated, with the text as its ninth field. Records k
				// = 0..50 are 51 reports, one more than the 50-entry log, so REPORT 0 is pushed
				// out.
				Glob.qs[Glob.qsFansDn].transfer(k + ";0;0;0;D;0;3;0;" + t + ";", 'w', 1);
				Sim.waitFor(() -> Fans.lastMsgIdx >= 0 && t.equals(Fans.msg[Fans.lastMsgIdx].txt), 10000);
			}
			assertTrue(Fans.msgBufferFull);
			press(ControlDisplayUnit.KEY_ATC);
			waitScreen(() -> line(Glob.qsLcduTitle).contains("ATC_LOGON/STATUS"));
			press(ControlDisplayUnit.KEY_L1 + 5);
			press(ControlDisplayUnit.KEY_L1 + 3);
			// 50 entries over 10 pages gives 5 per page; PREV from page 1 goes round to page 10.
			waitScreen(() -> line(Glob.qsLcduTitle).contains("ATC_LOG") && line(Glob.qsLcduTitle).contains("_1/10"));
			press(ControlDisplayUnit.KEY_PREV);
			waitScreen(() -> line(Glob.qsLcduTitle).contains("ATC_LOG") && line(Glob.qsLcduTitle).contains("10/10"));
			press(ControlDisplayUnit.KEY_DEL);
			// After DEL, the fifth left key deletes that row, which the test expects to be REPORT
			// 1. The 49 entries left sit at 0..48, from REPORT 2 up to REPORT 50.
			press(ControlDisplayUnit.KEY_L1 + 4);
			Sim.waitFor(() -> !Fans.msgBufferFull, 10000);
			assertEquals(48, Fans.lastMsgIdx);
			assertEquals("REPORT 2", Fans.msg[0].txt);
			assertEquals("REPORT 50", Fans.msg[48].txt);
		} finally {
			// The messages are cleared so that a full log does not carry over into later tests on
			// the shared simulation.
			Fans.deleteAllOldLogs();
			press(ControlDisplayUnit.KEY_CLR);
		}
	}
}
