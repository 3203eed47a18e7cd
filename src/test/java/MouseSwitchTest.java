import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import org.junit.jupiter.api.Test;

/**
 * The mouse on the flight deck. Clicks and the wheel go through PsxMouse,
 * PsxMouseMotion and PsxMouseWheel to a guarded switch, a selector and a pump switch on the
 * overhead, the EFIS range knob on the glareshield, the gear lever on the main panel and a fuel
 * control switch on the pedestal, and these drive their systems.
 */
class MouseSwitchTest {

	// Panel points (flight deck coordinates) inside the controls, from the panels' init offsets.
	static final int[] BATTERY = {-1408 + 366 + 50, -3476 + 201 + 50};	// OvhdElectrical
	/**
	 * Also on OvhdElectrical, from the same panel offset as BATTERY.
	 */
	static final int[] APU_START_UP = {-1408 + 629 + 86, -3476 + 72 + 50};
	static final int[] MAIN1_FWD_PUMP = {-567 + 68 + 50, -2911 + 261 + 50};	// OvhdFuel
	static final int[] ND_RANGE_UP = {-1415 + 320, -914 + 150};			// left EFIS control panel
	static final int[] GEAR_LEVER_UP = {493 - 15, 33 - 150};			// GearLever
	static final int[] FUEL_CONTROL_1 = {-53 - 249 + 27, 1949 + 438 + 44};	// ThrStand
	static final int[] VHF_L_VOLUME = {-844 + 68 - 2, 2764 + 92 + 31};		// AisleAudio L, left of the VHF L knob
	static final int[] RCP_L_INNER_DOWN = {-844 + 468 - 25, 2508 + 188 + 25};	// AisleRadio L
	static final int[] UPPER_EICAS = {0, 300};						// middle of the main panel

	@Test
	void switchesSelectorsAndKnobsDriveTheirSystems() {
		Sim.start();
		Deck.loadDefault();
		InstructorSituServ sv = Core.instructor.iSituation.iService;
		Deck.onEdt(() -> {
			sv.txtFuelTotal.setText("100000");
			// setText alone does not apply the value; the field's focus-lost handlers read it, so
			// they are called directly.
			for (FocusListener f : sv.txtFuelTotal.getFocusListeners()) f.focusLost(new FocusEvent(sv.txtFuelTotal, FocusEvent.FOCUS_LOST));
		});
		Deck.push("Service batteries");

		// The default situation has the battery on: switch it off and let its guard close again.
		// The first clicks only take off the guard's wire and lift the guard.
		for (int i = 0; i < 6 && (Deck.qh(Glob.qElecBattery) & 1) == 1; i++) {
			// At most 6 clicks, so a control that never answers ends in the timeout below instead
			// of a loop.
			Deck.click(BATTERY[0], BATTERY[1]);
			Deck.sleep(300);
		}
		// Bit 0x20 is set again once the guard is closed; the last test shows it cleared while the
		// guard is up.
		Sim.waitFor(() -> !ElecDistrib.batSwOn && (Deck.qh(Glob.qElecBattery) & 0x20) != 0, 10000);

		// The same clicks switch the battery back on.
		for (int i = 0; i < 6 && (Deck.qh(Glob.qElecBattery) & 1) == 0; i++) {
			Deck.click(BATTERY[0], BATTERY[1]);
			Deck.sleep(300);
		}
		Sim.waitFor(() -> ElecDistrib.batSwOn && Elec.busBatMain.isPowered(), 5000);

		Deck.click(APU_START_UP[0], APU_START_UP[1]);
		Sim.waitFor(() -> Deck.qh(Glob.qElecApuStart) == 1 && Apu.apuSel == 1, 5000);
		// The first click only moves the selector to ON; START needs the switch held, here for
		// 1500 ms.
		Deck.click(APU_START_UP[0], APU_START_UP[1], 1500);	// held in START
		Sim.waitFor(() -> Apu.targPh == 30000 && Apu.actPh > -2000, 10000);

		Deck.click(MAIN1_FWD_PUMP[0], MAIN1_FWD_PUMP[1]);
		Sim.waitFor(() -> Fuel.pumpMnFw1.seSw.val == 1, 5000);

		int range = Deck.qh(Glob.qEcpNdRangeCp);
		Deck.wheel(ND_RANGE_UP[0], ND_RANGE_UP[1], 1);
		// One wheel step raises the range by exactly one.
		Sim.waitFor(() -> Deck.qh(Glob.qEcpNdRangeCp) == range + 1, 5000);

		Deck.click(GEAR_LEVER_UP[0], GEAR_LEVER_UP[1]);
		Sim.waitFor(() -> Gear.lever == 0, 5000);

		// The switch is compared with its value before the click, so the test works from either
		// position.
		boolean cutoff = EngineAccessories.acc1.fuelSwCutoff;
		Deck.click(FUEL_CONTROL_1[0], FUEL_CONTROL_1[1]);
		Sim.waitFor(() -> EngineAccessories.acc1.fuelSwCutoff != cutoff, 5000);
	}

	/** The wheel on the radio panel's frequency knob leaves the audio knob that the mouse was on before. */
	@Test
	void theWheelOnTheRadioKnobTurnsNoAudioKnob() {
		Sim.start();
		Deck.loadDefault();
		int vol = Core.audioL.key[10].iAngle;
		// A wheel step of -1 turns this knob up: its angle grows.
		Deck.wheel(VHF_L_VOLUME[0], VHF_L_VOLUME[1], -1);
		Sim.waitFor(() -> Core.audioL.key[10].iAngle > vol, 5000);
		int turned = Core.audioL.key[10].iAngle;
		int stby = Core.rcpL.stbyFreqVhfL;
		Deck.wheel(RCP_L_INNER_DOWN[0], RCP_L_INNER_DOWN[1], 1);
		Sim.waitFor(() -> Core.rcpL.stbyFreqVhfL != stby, 5000);
		// Gives a stray turn of the audio knob time to show before the check.
		Deck.sleep(300);
		assertEquals(turned, Core.audioL.key[10].iAngle);
	}

	/** The wheel over the EICAS, well above the thrust levers, leaves them where they are. */
	@Test
	void theWheelOverTheEicasMovesNoThrustLever() {
		Sim.start();
		Deck.loadDefault();
		int lever = ThrStand.getLeverAngleFwd1();
		Deck.wheel(UPPER_EICAS[0], UPPER_EICAS[1], -1);
		Deck.wheel(UPPER_EICAS[0], UPPER_EICAS[1], -1);
		// As above: time for a lever movement to show before it is compared.
		Deck.sleep(500);
		assertEquals(lever, ThrStand.getLeverAngleFwd1());
	}

	/** A single click on a guarded switch only lifts its guard; the switch stays as it was. */
	@Test
	void oneClickOnAGuardedSwitchOnlyLiftsTheGuard() {
		Sim.start();
		Deck.loadDefault();
		boolean on = ElecDistrib.batSwOn;
		assertTrue((Deck.qh(Glob.qElecBattery) & 0x20) != 0);
		Deck.click(BATTERY[0], BATTERY[1]);
		Sim.waitFor(() -> (Deck.qh(Glob.qElecBattery) & 0x20) == 0, 5000);
		// Waits past the guard lift, so that a late switch change would still be seen.
		Deck.sleep(500);
		assertEquals(on, ElecDistrib.batSwOn);
	}
}
