import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Situation › Aerodynamics sliders set the flight state, and the Service tab's ground
 * services (external power, ground service bus, doors, IRS alignment, fueling) take effect.
 */
class AeroServiceTabTest {

	/**
	 * These are set once in start and are shared by all cases.
	 */
	static InstructorSituAero aero;
	static InstructorSituServ serv;

	@BeforeAll
	static void start() {
		Sim.start();
		// The first seconds after a load keep the aircraft settling on the ground.
		Sim.waitFor(() -> Core.situLoadedTime > 3, 30000);
		aero = Core.instructor.iSituation.iAerodynamics;
		serv = Core.instructor.iSituation.iService;
	}

	/** Each case starts from the default situation, and the class leaves it so. */
	@BeforeEach
	void reset() throws Exception {
		// restore serves both as the per-case reset and as the final clean-up, so a case may leave
		// any state behind.
		restore();
	}

	@AfterAll
	static void restore() throws Exception {
		// The situation is loaded on the event thread, and the wait then skips the settling
		// seconds.
		onEdt(() -> SituationFiler.load("Default.situ"));
		Sim.waitFor(() -> Core.situLoadedTime > 3, 30000);
	}

	static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	static void typeInto(JTextField field, String text) throws Exception {
		onEdt(() -> {
			field.setText(text);
			// Every focus listener gets a FOCUS_LOST event, as leaving the field would give, so
			// the field's handler takes the text.
			for (FocusListener l : field.getFocusListeners()) l.focusLost(new FocusEvent(field, FocusEvent.FOCUS_LOST));
		});
	}

	@Test
	void aeroSlidersSetWeightsTrimAndHeading() throws Exception {
		onEdt(() -> {
			aero.sliderFuelWt.setValue(100);     // x 1000 lb, in 10 lb steps
			aero.sliderZfw.setValue(500);        // x 1000 lb
			aero.sliderCg.setValue(100);         // 23.0 % MAC
			aero.sliderStab.setValue(200);       // trim units
			aero.sliderHdg.setValue(100);
		});
		// Fuel.totalQty counts tenths: 1000000 is the 100000 shown, and 500000 ZFW plus that gives
		// the 600000 gross weight. truCg 230 is 23.0 % MAC.
		Sim.waitFor(() -> WgtBal.zfw == 500000 && WgtBal.truCg == 230 && Math.abs(Fuel.totalQty - 1000000f) <= 100f, 10000);
		// The label holds HTML, so the tags are stripped before comparing.
		assertEquals("600000", serv.labGrossWeight.getText().replaceAll("<[^>]*>", ""));
		assertEquals("100000", serv.txtFuelTotal.getText());
		Sim.waitFor(() -> FlightControls.stabSrfcDeg == 5000, 10000);
		// The heading may be off by up to 1 degree.
		assertEquals(100, Math.toDegrees(Aerodynamics.trueHeading), 1);
	}

	@Test
	void groundServicesTakeEffect() throws Exception {
		onEdt(() -> serv.cboxExtPow1.setSelected(true));
		// Each step waits for its effect before the next service is started.
		Sim.waitFor(() -> Elec.genExt1.isPowered(), 20000);
		onEdt(() -> serv.buttonGndServSw.doClick());
		Sim.waitFor(() -> Elec.busGndService.isPowered(), 20000);
		Sim.waitFor(() -> serv.buttonGndServSw.getText().equals("Ground service bus is on"), 20000);

		onEdt(() -> serv.jButtAlignGyros.doClick());
		// IRUs 0 and 2 must both reach NAV.
		Sim.waitFor(() -> InertialReference.iru[0].mode == InertialReference.NAV
				&& InertialReference.iru[2].mode == InertialReference.NAV, 20000);

		float fuel = Fuel.totalQty;
		typeInto(serv.txtFuelPresel, "150000");
		onEdt(() -> serv.radiobFuelingStart.doClick());
		// Any rise of more than 10 shows fueling has started; the full 150000 is not waited for.
		Sim.waitFor(() -> Fuel.totalQty > fuel + 10, 30000);

		onEdt(() -> serv.radiobDrsOpen.doClick());
		// Doors can take long to move, hence the 120 s limit.
		Sim.waitFor(() -> Doors.openBits != 0, 120000);
	}

	@Test
	void externalPower1ClosesAfterTheToggleDelayWhileExternalPower2FeedsTheSyncBus() throws Exception {
		// The default situation has both external powers on; EXT PWR 1 is pushed off, then on again
		// while EXT PWR 2 feeds the sync bus and no APU breaker is closed.
		Sim.waitFor(() -> ElecControls.is(ElecControls.CLOSED_X1) && ElecControls.is(ElecControls.CLOSED_X2), 20000);
		pushExtPow1();
		Sim.waitFor(() -> !ElecControls.is(ElecControls.CLOSED_X1), 10000);
		pushExtPow1();
		// The 1.5 s toggle delay of every other source, not 6.5 s.
		Sim.waitFor(() -> ElecControls.is(ElecControls.CLOSED_X1), 4000);
	}

	/** EXT PWR 1 pressed and released, as a mouse click on the momentary switch does. */
	static void pushExtPow1() throws Exception {
		// The current value is read with bit 0 cleared. Writing it with bit 0 set presses the
		// switch, and writing it back releases it.
		int v = Glob.qh[Glob.qElecExtPow1].transfer(0, 'r', 0) & ~1;
		Glob.qh[Glob.qElecExtPow1].transfer(v | 1, 'w', 1);
		// The press is held 300 ms before the release, as a click would hold it.
		Thread.sleep(300);
		Glob.qh[Glob.qElecExtPow1].transfer(v, 'w', 1);
	}

	@Test
	void pushBackStartsAfterTheInterphoneCallAndTheBrakeRelease() {
		// Parked with the parking brake set: Towing › Start, then the ground crew is called on the
		// flight interphone (INT push-to-talk of the captain's audio panel held for 3 s).
		assertTrue(Brakes.parkBrakeLeverPulled && Aerodynamics.gsReal == 0);
		Cockpit.onEdt(() -> serv.radiobTowingStart.doClick());
		Sim.waitFor(() -> Towing.timer > 90000, 10000);
		// This is held until the interphone timer passes 2 s, then -1 lets the switch go.
		Glob.qh[Glob.qSwitchesAudioL].transfer(27, 'w', 1);
		Sim.waitFor(() -> Towing.interPhoneTimer > 2000, 20000);
		Glob.qh[Glob.qSwitchesAudioL].transfer(-1, 'w', 1);
		Sim.waitFor(() -> Towing.phase == Towing.WAITING_FOR_PUSH, 30000);

		// Brakes off (toe brakes held while the parking brake is released), and the tug pushes.
		Cockpit.keyDown(KeyEvent.VK_SPACE, true);
		// Both toe brakes must be at full force, 1000, before B releases the parking brake.
		Sim.waitFor(() -> Brakes.left.toeForce == 1000 && Brakes.right.toeForce == 1000, 10000);
		Cockpit.key(KeyEvent.VK_B);
		Cockpit.keyDown(KeyEvent.VK_SPACE, false);
		Sim.waitFor(() -> Towing.phase == Towing.RUNNING && Aerodynamics.gsReal > 1, 30000);
	}

	@Test
	void alignRightAfterALoadLeavesTheIrsFailureUsable() throws Exception {
		// Align pressed in the first two seconds after a load: the IRS alignment gives up ...
		onEdt(() -> { SituationFiler.load("Default.situ"); serv.jButtAlignGyros.doClick(); });
		Sim.waitFor(() -> Core.situLoadedTime > 3, 30000);
		// The alignment thread must be idle before the failure is set.
		Sim.waitFor(() -> !InertialReference.isThreadAlignBusy, 10000);
		// ... and an IRS NAV mode failure then stays active, not repaired at once.
		Malfunction.Condition fail = Malfunction.irsFail;
		onEdt(() -> fail.button.doClick());
		Sim.waitFor(() -> fail.done, 10000);
		Cockpit.sleep(1000);
		// One second later the failure must still be active; that is the behaviour under test.
		assertTrue(fail.done);
		// A second click repairs the failure, so the default state is left.
		onEdt(() -> fail.button.doClick());
		Sim.waitFor(() -> !fail.done, 10000);
	}

	@Test
	void nonNumericTotalFuelKeepsTheQuantity() throws Exception {
		float fuel = Fuel.totalQty;
		typeInto(serv.txtFuelTotal, "full");
		// The field is rewritten from the kept quantity: totalQty * 0.1 / lbsFac. Example: 1000000
		// with lbsFac 1 shows 100000.
		assertEquals(Integer.toString(Math.round(Fuel.totalQty * 0.1f / Option.lbsFac)), serv.txtFuelTotal.getText());
		// The quantity may change by up to 1000 tenths.
		assertEquals(fuel, Fuel.totalQty, 1000f);
	}
}
