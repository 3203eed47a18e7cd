import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.SwingUtilities;

/**
 * Test support for the jobs that need a powered flight deck: switches are operated through
 * Click, as the panels' mouse handlers do, keys go through PsxKeys on the flight deck canvas, and
 * CDU keys through the CDU's key slot, as the keyboard and the mouse hand them on.
 */
final class Cockpit {

	/**
	 * Runs r on the Swing event thread and waits for it to finish. Any exception, including one
	 * thrown by r itself, fails the test as an AssertionError.
	 */
	static void onEdt(Runnable r) {
		try {
			SwingUtilities.invokeAndWait(r);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * An interrupt fails the test instead of cutting the wait short without notice.
	 */
	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	/** Index of a flight deck switch by its situation-file name. */
	static int qh(String name) {
		// Empty slots in Glob.qh are skipped. An unknown name fails the test with that name as the
		// message.
		for (int i = 0; i < Glob.qh.length; i++)
			if (Glob.qh[i] != null && name.equals(Glob.qh[i].varName)) return i;
		throw new AssertionError(name);
	}

	/** Clicks alternate-action push buttons that are out. */
	static void pushIn(String... names) {
		for (String n : names) {
			int i = qh(n);
			// Bit 0 clear is taken as "out". Buttons already in are left alone, so calling this
			// twice never toggles a button back out.
			if ((Glob.qh[i].transfer(0, 'r', 0) & 1) == 0) Click.quadBulbToggle(i);
		}
	}

	/**
	 * Battery, bus ties, external power and standby power on, as after Service › Service batteries and
	 * EXT PWR 1: the AC buses, the standby buses and both CDUs are powered.
	 */
	static void powerUp() {
		InstructorSituServ serv = Core.instructor.iSituation.iService;
		// Returns at once when already powered, so any number of tests may call this in one run.
		if (Elec.busAc1.isPowered() && Core.cduL.ea.isPowered && Core.cduR.ea.isPowered) return;
		onEdt(() -> serv.jButtChargeBat.doClick());
		pushIn("Battery", "BusTie1", "BusTie2", "BusTie3", "BusTie4");
		onEdt(() -> serv.cboxExtPow1.setSelected(true));
		// EXT PWR 1 is pushed only once external power 1 is available.
		Sim.waitFor(() -> Elec.genExt1.isPowered(), 20000);
		Click.quadBulbPush(qh("ExtPow1"));
		// Standby power is written straight into its slot rather than clicked.
		Glob.qh[qh("StbyPower")].transfer(1, 'w', 1);
		Sim.waitFor(() -> Elec.busAc1.isPowered() && Core.cduL.ea.isPowered && Core.cduR.ea.isPowered, 30000);
		// Both FMCs powered: they resynchronise before the right CDU offers the FMC.
		Sim.waitFor(() -> FmcGlobal.bothPowered && FmcGlobal.resyncTimer < 10, 120000);
	}

	/** A key press and release on the flight deck, through its key listener (PsxKeys). */
	static void key(int vk) {
		keyDown(vk, true);
		keyDown(vk, false);
	}

	/** A key goes down (true) or up on the flight deck. */
	static void keyDown(int vk, boolean down) {
		onEdt(() -> {
			for (KeyListener l : Core.visuals.getKeyListeners()) {
				// Delivered to every key listener directly, so keyboard focus does not matter. The
				// events carry no modifiers and no key character.
				if (down) l.keyPressed(new KeyEvent(Core.visuals, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, vk, KeyEvent.CHAR_UNDEFINED));
				else l.keyReleased(new KeyEvent(Core.visuals, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, vk, KeyEvent.CHAR_UNDEFINED));
			}
		});
	}

	/** One key of the left CDU; line select and function keys get time for their page threads. */
	static void cdu(int k) {
		// The slot reads -1 again once the CDU has taken the key. The next key waits for that.
		Glob.qh[Glob.qKeybCduL].transfer(k, 'w', 1);
		Sim.waitFor(() -> Glob.qh[Glob.qKeybCduL].transfer(0, 'r', 0) == -1, 5000);
		// Keys numbered from KEY_DEL upward get 2 s, the rest 100 ms.
		sleep(k >= ControlDisplayUnit.KEY_DEL ? 2000 : 100);
	}

	/** CLR held briefly until no message is pending and the scratchpad is empty. */
	static void cduClear() {
		// At most 12 rounds of 300 ms held and 300 ms released, about 7.2 s in all. Stops as soon
		// as no message is shown and the scratchpad is empty.
		for (int i = 0; i < 12 && (Core.cduL.ltMsg || !Glob.qs[Core.cduL.globScrPadIdx].transfer(null, 'r', 0).isEmpty()); i++) {
			Glob.qh[Glob.qKeybCduL].transfer(ControlDisplayUnit.KEY_CLR, 'w', 1);
			sleep(300);
			Glob.qh[Glob.qKeybCduL].transfer(-1, 'w', 1);
			sleep(300);
		}
	}

	/** Types into the scratchpad and pushes a line select key. */
	static void cduEntry(String text, int lsk) {
		cduClear();
		for (char c : text.toCharArray())
			cdu(c == '/' ? ControlDisplayUnit.KEY_SLASH : c == '.' ? ControlDisplayUnit.KEY_DOT
					: c >= 'A' ? c - 'A' + 10 : c - '0');
		cdu(lsk);
		sleep(1000);
	}

	/** RTE 1 from EDDF to EGLL direct to three waypoints, activated and executed. */
	static void activeRoute(String... wpts) {
		cdu(ControlDisplayUnit.KEY_RTE);
		cduEntry("EDDF", ControlDisplayUnit.KEY_L1);
		cduEntry("EGLL", ControlDisplayUnit.KEY_R1);
		cdu(ControlDisplayUnit.KEY_NEXT);
		// Waypoint i goes to R1+i. With R6 pushed afterwards, at most five fit.
		for (int i = 0; i < wpts.length; i++) cduEntry(wpts[i], ControlDisplayUnit.KEY_R1 + i);
		// R6 must meet an empty scratchpad.
		cduClear();
		cdu(ControlDisplayUnit.KEY_R1 + 5);
		cdu(ControlDisplayUnit.KEY_EXEC);
		Sim.waitFor(() -> Routes.anyActiveRte, 20000);
		// The right CDU shows it too, with no modification left in its view.
		for (int k : new int[] {ControlDisplayUnit.KEY_MENU, ControlDisplayUnit.KEY_L1, ControlDisplayUnit.KEY_RTE,
				ControlDisplayUnit.KEY_L1 + 5, ControlDisplayUnit.KEY_L1 + 5, ControlDisplayUnit.KEY_L1 + 5}) {
			if (FmcRte.rteInViewR == FmcRte.rteActive) break;
			Glob.qh[Glob.qKeybCduR].transfer(k, 'w', 1);
			Sim.waitFor(() -> Glob.qh[Glob.qKeybCduR].transfer(0, 'r', 0) == -1, 5000);
			sleep(2000);
		}
		Sim.waitFor(() -> FmcRte.rteInViewR == FmcRte.rteActive, 10000);
	}

	/** PERF INIT: zero fuel weight, reserves, cost index and cruise altitude, for VNAV predictions. */
	static void perfInit(String zfw, String crzAlt) {
		cdu(ControlDisplayUnit.KEY_INITREF);
		// L6 then L3 lead through INIT/REF INDEX to PERF INIT.
		cdu(ControlDisplayUnit.KEY_L1 + 5);
		cdu(ControlDisplayUnit.KEY_L1 + 2);
		cduEntry(zfw, ControlDisplayUnit.KEY_L1 + 2);
		cduEntry("10.0", ControlDisplayUnit.KEY_L1 + 3);
		cduEntry("100", ControlDisplayUnit.KEY_L1 + 4);
		cduEntry(crzAlt, ControlDisplayUnit.KEY_R1);
		// The entries count only once VNAV leg data is no longer dashed.
		Sim.waitFor(() -> !FmcVnav.isLegDataDashed(Routes.actBody), 30000);
	}

	/**
	 * From the default situation (parked on EDDF runway 25C, powered): engines started (Service),
	 * hydraulic demand pumps AUTO, RTE with runway 25C, PERF INIT and
	 * TAKEOFF REF (flaps 20, V speeds), take-off trim (Aerodynamics tab), F/D, A/T ARM and the A/P
	 * disengage bar up (F, T, F6 keys), flaps 20 (F10) extended, EICAS messages cancelled.
	 */
	static void readyForTakeoff() {
		InstructorSituServ serv = Core.instructor.iSituation.iService;
		onEdt(() -> serv.jButtStart.doClick());
		Sim.waitFor(() -> EiuSystem.engRunAmount == 4, 30000);
		for (int h = 1; h <= 4; h++) Glob.qh[qh("HydDem" + h)].transfer(2, 'w', 1);     // AUTO

		cdu(ControlDisplayUnit.KEY_RTE);
		cduEntry("EDDF", ControlDisplayUnit.KEY_L1);
		cduEntry("EGLL", ControlDisplayUnit.KEY_R1);
		cduEntry("25C", ControlDisplayUnit.KEY_L1 + 1);
		cdu(ControlDisplayUnit.KEY_NEXT);
		cduEntry("ANEKI", ControlDisplayUnit.KEY_R1);
		cduEntry("KOK", ControlDisplayUnit.KEY_R1 + 1);
		cduClear();
		cdu(ControlDisplayUnit.KEY_R1 + 5);
		cdu(ControlDisplayUnit.KEY_EXEC);
		// The runway check keeps an earlier active route without 25C from satisfying the wait.
		Sim.waitFor(() -> Routes.anyActiveRte && Routes.actBody.rteLink.origRwy.name.equals("25C"), 20000);
		perfInit("450.0", "FL300");
		cdu(ControlDisplayUnit.KEY_INITREF);
		cdu(ControlDisplayUnit.KEY_L1 + 5);
		cdu(ControlDisplayUnit.KEY_L1 + 4);                      // TAKEOFF
		cduEntry("20", ControlDisplayUnit.KEY_L1);
		for (int i = 0; i < 3; i++) cdu(ControlDisplayUnit.KEY_R1 + i);   // V1, VR, V2
		Sim.waitFor(() -> FmcTkofRef.v1 > 100 && FmcTkofRef.vr > 100, 10000);
		// Integer arithmetic. A recommendedTrim of 55 gives (15000 - 5500) / 50 = 190.
		onEdt(() -> Core.instructor.iSituation.iAerodynamics.sliderStab.setValue((15000 - FmcTkofRef.recommendedTrim * 100) / 50));

		key(KeyEvent.VK_F);
		key(KeyEvent.VK_T);
		// F6 toggles the bar, so it is pressed only while the bar is down.
		if (!ModeControlPanel.barUp) key(KeyEvent.VK_F6);      // A/P disengage bar up
		// Four steps, one second apart, bring the lever to position 4, which the wait below
		// checks.
		for (int i = 0; i < 4; i++) {
			key(KeyEvent.VK_F10);
			sleep(1000);
		}
		Sim.waitFor(() -> Flaps.eiuLever == 4 && Flaps.teInbdL.ext >= 750 && Flaps.teInbdR.ext >= 750
				&& Flaps.leInL.ext == 500 && Flaps.leOuR.ext == 500, 180000);
		// Cancels the EICAS messages the start-up left.
		Glob.qh[Glob.qEicasCpCanc].transfer(1, 'w', 1);
	}
}
