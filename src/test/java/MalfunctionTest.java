/*
 * Drives the instructor's malfunction pages against the running simulation: a failure armed by
 * airspeed, a rejected non-numeric entry, random failures by flight phase, a blown bulb and a
 * pulled circuit breaker, and the APU battery recooling. The simulation is started and powered
 * once in @BeforeAll and restored once in @AfterAll, so every test shares that state and the
 * static malf reference. Each test sets Swing controls on the event thread through Cockpit.onEdt
 * and then polls simulation fields with Sim.waitFor.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Situation › Malfunctions. A failure armed by airspeed fires with its EICAS message and is
 * repaired (one row, then all on the page); random failures by flight phase; a blown bulb and a
 * pulled circuit breaker, and their resets.
 */
class MalfunctionTest {

	static InstructorMalf malf;

	@BeforeAll
	static void start() {
		Sim.start();
		Sim.waitFor(() -> Core.situLoadedTime > 3, 30000);
		malf = Core.instructor.iSituation.iMalfunctions;
		// The cockpit is powered up only after the situation has been loaded for more than 3
		// units.
		Cockpit.powerUp();
	}

	@AfterAll
	static void restore() {
		// All malfunctions are reset before Default.situ is reloaded, so later test classes start
		// from the default situation.
		Cockpit.onEdt(() -> malf.iMalfUnprep.buttResetMalf.doClick());
		Cockpit.onEdt(() -> SituationFiler.load("Default.situ"));
		Sim.waitFor(() -> Core.situLoadedTime > 3, 30000);
	}

	static void type(Malfunction.Condition row, String text) {
		Cockpit.onEdt(() -> {
			row.field.setText(text);
			// A real FOCUS_LOST event is passed to the row's handler, which parses the field as if
			// the user had left it.
			row.focusJob.focusLost(new FocusEvent(row.field, FocusEvent.FOCUS_LOST));
		});
	}

	static boolean caution(int idx) {
		return EiuSystem.messages.cMsg[idx].isAdded();
	}

	static void rollAt(String tas) {
		InstructorSituPos pos = Core.instructor.iSituation.iPosition;
		Core.setGlobPauseMode(1, 4);
		Cockpit.onEdt(() -> {
			pos.txtTas.setText(tas);
			pos.focusTas.focusLost(null);
		});
	}

	@Test
	void armedByAirspeedFiresAndIsRepaired() {
		Malfunction.Condition bus1 = Malfunction.acBus1;
		int msg = EiuSystem.messages.cElecAcBus1;
		assertFalse(caution(msg));
		Cockpit.onEdt(() -> bus1.combo.setSelectedIndex(0));   // "When airspeed is:"
		Sim.waitFor(() -> bus1.armed(), 10000);
		type(bus1, "60");
		Sim.waitFor(() -> bus1.armed() && bus1.value == 60, 10000);

		// Rolling at 100 kt passes the 60 kt that was armed above, so the failure fires without
		// any manual activation.
		rollAt("100");
		Sim.waitFor(() -> bus1.done, 30000);
		assertTrue(bus1.button.getText().contains("Repair"));
		Sim.waitFor(() -> caution(msg), 20000);

		// The row's button toggles: on a fired row it reads "Repair" and repairs it, then goes
		// back to "Activate".
		Cockpit.onEdt(() -> bus1.button.doClick());
		Sim.waitFor(() -> !bus1.done && bus1.button.getText().equals("Activate"), 20000);

		// Two manual activations, then "Repair all items on this page" on the Elec page.
		Cockpit.onEdt(() -> bus1.button.doClick());
		Cockpit.onEdt(() -> Malfunction.acBus2.button.doClick());
		Sim.waitFor(() -> bus1.done && Malfunction.acBus2.done, 10000);
		Cockpit.onEdt(() -> Deck.button(malf.iMalfElec.scrollPane, "Repair all items on this page").doClick());
		Sim.waitFor(() -> !bus1.done && !Malfunction.acBus2.done, 10000);
	}

	@Test
	void nonNumericValueShowsErrorAndKeepsTheArmedValue() {
		Malfunction.Condition pack = Malfunction.pack1;
		Cockpit.onEdt(() -> pack.combo.setSelectedIndex(1));   // "When altitude is:"
		Sim.waitFor(() -> pack.armed(), 10000);
		type(pack, "20000");
		Sim.waitFor(() -> pack.armed() && pack.value == 20000, 10000);
		// Text that is not a number puts ERROR into the field; two seconds later the earlier value
		// of 20000 must still be armed.
		type(pack, "high");
		assertEquals("ERROR", pack.field.getText());
		Cockpit.sleep(2000);
		assertTrue(pack.armed() && pack.value == 20000);
		Cockpit.onEdt(() -> pack.combo.setSelectedIndex(6));   // back to manual
		Sim.waitFor(() -> !pack.armed(), 10000);
	}

	@Test
	void randomFailuresInTheDeparturePhase() {
		InstructorMalfGeneral gen = malf.iMalfUnprep;
		// Drag the departure phase's range (grabbed in its middle) to the top: failures guaranteed.
		InstructorMalfGeneral.RandomSlider dep = gen.slider1;
		int y = (dep.maxY + dep.minY) / 2 + 26;
		Cockpit.onEdt(() -> {
			dep.dispatchEvent(new MouseEvent(dep, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), MouseEvent.BUTTON1_DOWN_MASK, 50, y, 1, false, MouseEvent.BUTTON1));
			// The drag goes 400 pixels above the press point, past the top of the slider, so both
			// ends of the range are expected to be clamped at 100.
			dep.dispatchEvent(new MouseEvent(dep, MouseEvent.MOUSE_DRAGGED, System.currentTimeMillis(), MouseEvent.BUTTON1_DOWN_MASK, 50, y - 400, 1, false, MouseEvent.NOBUTTON));
			dep.dispatchEvent(new MouseEvent(dep, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0, 50, y - 400, 1, false, MouseEvent.BUTTON1));
		});
		Sim.waitFor(() -> MalfunctionsRandom.depMin == 100 && MalfunctionsRandom.depMax == 100, 10000);

		rollAt("100");   // a take-off roll counts as the departure phase
		Sim.waitFor(() -> MalfunctionsRandom.phase == 1, 20000);
		// Any single page's flag is enough, because which failure is drawn is random.
		Sim.waitFor(() -> Malfunction.anyDoneAirframe || Malfunction.anyDoneAlerts || Malfunction.anyDoneBleed
				|| Malfunction.anyDoneElec || Malfunction.anyDoneEng || Malfunction.anyDoneFire || Malfunction.anyDoneFuel
				|| Malfunction.anyDoneHyd || Malfunction.anyDoneNav, 60000);
	}

	@Test
	void blownBulbAndPulledBreakerAreReset() {
		InstructorMalfGeneral gen = malf.iMalfUnprep;
		int[] qh0 = new int[Glob.qh.length], qi0 = new int[Glob.qi.length];
		int[] changed = {-1, -1};
		Cockpit.onEdt(() -> {
			// Every qh and qi slot is read before and after the random bulb failure in one
			// event-thread call. Only bits of mask 30 (qh) or 6 (qi) that turn from 0 to 1 count,
			// and the last such slot is kept.
			for (int i = 0; i < qh0.length; i++) if (Glob.qh[i] != null) qh0[i] = Glob.qh[i].transfer(0, 'r', 0);
			for (int i = 0; i < qi0.length; i++) if (Glob.qi[i] != null) qi0[i] = Glob.qi[i].transfer(0, 'r', 0);
			gen.buttBulbFailRandom.doClick();
			for (int i = 0; i < qh0.length; i++)
				if (Glob.qh[i] != null && (Glob.qh[i].transfer(0, 'r', 0) & ~qh0[i] & 30) != 0) changed[0] = i;
			for (int i = 0; i < qi0.length; i++)
				if (Glob.qi[i] != null && (Glob.qi[i].transfer(0, 'r', 0) & ~qi0[i] & 6) != 0) changed[1] = i;
		});
		assertTrue(changed[0] >= 0 || changed[1] >= 0, "a bulb failed");

		int pulled = pulledBreakers();
		Cockpit.onEdt(() -> gen.buttCbRandom.doClick());
		// The count is read before the pull, so exactly one more pulled breaker is expected
		// whatever was already out.
		Sim.waitFor(() -> pulledBreakers() == pulled + 1, 10000);

		Cockpit.onEdt(() -> gen.buttResetCb.doClick());
		Sim.waitFor(() -> pulledBreakers() == 0, 10000);
		Cockpit.onEdt(() -> gen.buttResetMalf.doClick());
		// Whichever kind of slot changed in the bulb step is checked: its masked bits must all be
		// clear again after the reset.
		Sim.waitFor(() -> changed[0] >= 0 ? (Glob.qh[changed[0]].transfer(0, 'r', 0) & 30) == 0
				: (Glob.qi[changed[1]].transfer(0, 'r', 0) & 6) == 0, 10000);
	}

	@Test
	void apuBatteryOverheatRecoolsAtRandom() {
		Malfunction.Condition apu = Malfunction.apBatOvht;
		Cockpit.onEdt(() -> apu.button.doClick());   // not severe: "Recooling at random"
		Sim.waitFor(() -> ElecDistrib.mfApBatOvht == 1 && ElecDistrib.mfMnBatOvht == 0, 10000);
		// The draw that the slowest loop takes every few seconds, taken often enough that a
		// recooling is all but certain.
		for (int i = 0; i < 5000; i++) MalfunctionsClear.selfHealing();
		Sim.waitFor(() -> ElecDistrib.mfApBatOvht == 0 && apu.button.getText().equals("Activate"), 10000);
	}

	/** Breakers out, on the circuit breaker panels (upper-case letters in their strings). */
	static int pulledBreakers() {
		int n = 0;
		// The slots are read inclusively from qsP71A to qsP66B; a string "nnYb" adds 1, because
		// only upper-case N, Y and B count.
		for (int i = Glob.qsP71A; i <= Glob.qsP66B; i++)
			for (char c : Glob.qs[i].transfer(null, 'r', 0).toCharArray())
				if (c == 'N' || c == 'Y' || c == 'B') n++;
		return n;
	}
}
