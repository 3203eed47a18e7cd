import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The pilot not flying, chosen on Human › Pilot from Audio/Pilots/*.pilot: checklists
 * stepped with V and R, call-outs during the take-off roll, and the demo take-off (F11).
 */
class PnfTest {

	static InstructorHumanPnf pilot;

	@BeforeAll
	static void start() {
		Sim.start();
		// Waits for situLoadedTime to pass 5 after the start.
		Sim.waitFor(() -> Core.situLoadedTime > 5, 30000);
		pilot = Core.instructor.iSituation.iHuman.iPilot;
	}

	/** Each case starts from the default situation, and the class leaves it so. */
	@BeforeEach
	void reset() {
		restore();
	}

	@AfterAll
	static void restore() {
		Cockpit.onEdt(() -> SituationFiler.load("Default.situ"));
		Sim.waitFor(() -> Core.situLoadedTime > 5, 30000);
	}

	static void choosePilot() {
		Cockpit.onEdt(() -> pilot.combFiles.setSelectedItem("Silent pilot"));
		// For this pilot the checklist lines run from 2000 to lastFile, 2003.
		Sim.waitFor(() -> Pnf.actFile.equals("Silent pilot") && Pnf.lastFile == 2003, 10000);
	}

	@Test
	void checklistIsSteppedWithVAndR() {
		choosePilot();
		assertTrue(pilot.txtChkL.getText().startsWith("BEFORE TAKEOFF\nFlaps\nAFTER TAKEOFF"));
		assertTrue(pilot.txtChkR.getText().startsWith("\nSET\n\nUP"));

		int c = Pnf.fileCursor;
		Cockpit.key(KeyEvent.VK_V);
		// V steps one line and wraps from 2003 to 2000.
		Sim.waitFor(() -> Pnf.fileCursor == (c < 2003 ? c + 1 : 2000), 10000);
		// The next key is pressed only once busyTimer is back at 0.
		Sim.waitFor(() -> Pnf.busyTimer == 0, 10000);
		Cockpit.key(KeyEvent.VK_V);
		// Two steps: c + 2 up to 2001; from 2002 or 2003 the wrap makes it c - 2, for example
		// 2002, 2003, 2000.
		Sim.waitFor(() -> Pnf.fileCursor == (c < 2002 ? c + 2 : c - 2), 10000);
		Sim.waitFor(() -> Pnf.busyTimer == 0, 10000);

		// R goes back to the header of the checklist the cursor is in.
		int header = Pnf.fileCursor < 2002 ? 2000 : 2002;
		Cockpit.key(KeyEvent.VK_R);
		Sim.waitFor(() -> Pnf.fileCursor == header, 10000);
	}

	@Test
	void callsEightyKnotsOnTheTakeoffRoll() {
		Cockpit.powerUp();
		choosePilot();
		Cockpit.onEdt(() -> pilot.cboxCalls.setSelected(true));
		Sim.waitFor(() -> Pnf.callsEnabled, 10000);
		assertTrue(Pnf.call[1].installed);
		assertTrue(pilot.txtStd.getText().contains("1020 Eighty knots=Eighty knots"));

		Core.setGlobPauseMode(1, 4);
		Sim.waitFor(() -> Core.globSimPaused == 0 && Aerodynamics.ground, 10000);
		// The call must not have been made yet, or the wait below proves nothing.
		Sim.waitFor(() -> !Pnf.call[1].called, 10000);
		InstructorSituPos pos = Core.instructor.iSituation.iPosition;
		Cockpit.onEdt(() -> {
			// 100 kt takes the aircraft past 80 kt while it is still on the ground.
			pos.txtTas.setText("100");
			pos.focusTas.focusLost(null);
		});
		Sim.waitFor(() -> Pnf.ias >= 80 && Pnf.call[1].called, 20000);
		assertTrue(Aerodynamics.ground);
	}

	@Test
	void demoTakeoffByF11() {
		choosePilot();
		Cockpit.onEdt(() -> pilot.cboxCalls.setSelected(true));
		Cockpit.readyForTakeoff();
		Sim.waitFor(() -> Pnf.demoTkof == 1 && pilot.buttTkof.isEnabled() && pilot.buttTkof.getText().equals("Initiate"), 30000);

		Cockpit.key(KeyEvent.VK_F11);
		Sim.waitFor(() -> Pnf.demoTkof == 2 && pilot.buttTkof.getText().equals("Disable"), 10000);
		// The virtual pilot advances the thrust, rotates at VR and hands over above 400 ft with the
		// centre autopilot engaged.
		Sim.waitFor(() -> Pnf.vt80.done, 120000);
		Sim.waitFor(() -> !Aerodynamics.ground, 40000);   // about 20 s after the 80-knot call
		Sim.waitFor(() -> Pnf.demoTkof == 0 && Aerodynamics.height > 400 && AfdsFcc.anyApEngaged, 120000);
	}

	@Test
	void missingPilotFileIsReportedOnThePilotPage() {
		// A pilot name with no file behind it.
		Glob.qs[Glob.qsPnfRef].transfer("No such pilot", 'w', 1);
		Sim.waitFor(() -> pilot.txtStd.getText().equals("No such pilot not found"), 10000);
		assertEquals("not found", pilot.txtChkR.getText());
		// A real pilot is chosen again, and its page text returns.
		choosePilot();
		assertTrue(pilot.txtStd.getText().startsWith("STANDARD CALL-OUTS BY PNF"));
	}
}
