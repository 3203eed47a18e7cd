import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import org.junit.jupiter.api.Test;

/**
 * Flying by keyboard. From the default situation made ready, the keys take the
 * aircraft off (Home for TO/GA thrust, Down arrow to rotate), G raises the gear, A engages the
 * autopilot, and the MCP keys (9, I, Ctrl+T, Ctrl+F5) make it turn to and hold a heading and an
 * altitude. The upper EICAS N1 readouts follow the engines: near 0 when off, about 25 % at idle,
 * rising with the thrust.
 */
class KeyFlyingTest {

	static double deg(float rad) { return Math.toDegrees(rad); }

	/** Waits until the upper EICAS shows all four N1 readouts (in tenths of a percent) in lo..hi. */
	static void n1Within(float lo, float hi) {
		EiuSystem.EngineData[] e = {EiuSystem.eng1, EiuSystem.eng2, EiuSystem.eng3, EiuSystem.eng4};
		Sim.waitFor(() -> java.util.Arrays.stream(e).allMatch(x -> x.totN1 >= lo && x.totN1 <= hi), 60000);
	}

	@Test
	void takesOffClimbsTurnsAndHoldsHeadingAndAltitude() {
		Sim.start();
		Deck.loadDefault();
		n1Within(0, 50);
		Deck.readyForTakeoff();
		n1Within(200, 300);
		if (Deck.qh(Glob.qMcpFdL) == 0) Deck.key(KeyEvent.VK_F);
		if (Deck.qh(Glob.qMcpAtArm) == 0) Deck.key(KeyEvent.VK_T);
		if (!ModeControlPanel.barUp) Deck.key(KeyEvent.VK_F6);
		Deck.key(KeyEvent.VK_0);
		Deck.key(KeyEvent.VK_HOME);
		Sim.waitFor(() -> AfdsHub.throttleMode == AfdsHub.THR_REF, 10000);
		n1Within(800, 1200);
		Sim.waitFor(() -> Aerodynamics.iasReal > 160, 120000);
		Deck.keyDown(KeyEvent.VK_DOWN);
		Sim.waitFor(() -> deg(Aerodynamics.pitch) > 6, 20000);
		Deck.keyUp(KeyEvent.VK_DOWN);
		Sim.waitFor(() -> !Aerodynamics.ground && Aerodynamics.height > 50, 30000);

		Deck.key(KeyEvent.VK_G);
		Deck.key(KeyEvent.VK_G);
		assertEquals(1, Deck.qh(Glob.qGearLever));
		Deck.key(KeyEvent.VK_A);
		Sim.waitFor(() -> AfdsFcc.anyApEngaged, 5000);
		Sim.waitFor(() -> Gear.allStowed, 30000);

		while (Deck.qi(Glob.qiMcpWdoAlt) > 30) Deck.key(KeyEvent.VK_I, 200);
		int alt = Deck.qi(Glob.qiMcpWdoAlt) * 100;
		int hdg0 = Deck.qi(Glob.qiMcpWdoHdg);
		while (Deck.qi(Glob.qiMcpWdoHdg) < hdg0 + 30) Deck.key(KeyEvent.VK_9, 200);
		int hdg = Deck.qi(Glob.qiMcpWdoHdg);
		Deck.ctrlKey(KeyEvent.VK_T);
		Deck.ctrlKey(KeyEvent.VK_F5);
		assertEquals(AfdsHub.HDG_SEL, AfdsHub.rollEngaged);
		Sim.waitFor(() -> Math.abs(deg((float) Aerodynamics.trueHeading) - hdg) < 5 && Math.abs(deg(Aerodynamics.bank)) < 3, 120000);
		Sim.waitFor(() -> AfdsHub.pitchEngaged == AfdsHub.ALT, 240000);
		Deck.sleep(10000);
		assertTrue(Math.abs(Aerodynamics.altitudeReal - alt) < 200, "altitude " + Aerodynamics.altitudeReal + " for " + alt);
		assertTrue(Math.abs(deg((float) Aerodynamics.trueHeading) - hdg) < 5, "heading " + deg((float) Aerodynamics.trueHeading));
		assertTrue(AfdsFcc.anyApEngaged);
	}

	/** Parked without hydraulic pressure no autopilot channel is valid: NO AUTOLAND, not LAND 3. */
	@Test
	void parkedWithoutHydraulicsHasNoAutoland() {
		Sim.start();
		Deck.loadDefault();
		Sim.waitFor(() -> AfdsFcc.fcc[0].hyd.actPsi <= 747 && AfdsFcc.fcc[1].hyd.actPsi <= 747 && AfdsFcc.fcc[2].hyd.actPsi <= 747, 10000);
		Sim.waitFor(() -> EiuSystem.messages.sMsg[EiuSystem.messages.sNoAutoland].isAdded(), 40000);
		assertTrue(!AfdsFcc.land3capable);
	}

	/**
	 * Low over the ground, an updraft (positive windshear) lights the ground proximity light; a
	 * downdraft right after it (negative windshear) puts that light out as the red light comes on.
	 */
	@Test
	void negativeWindshearAfterAPositiveOneLeavesOnlyTheRedLight() {
		Sim.start();
		Deck.loadDefault();
		InstructorModel model = Core.instructor.iModel;
		InstructorSituPos pos = Core.instructor.iSituation.iPosition;
		boolean posWindshear = Option.egpwsPosWindshear;
		try {
			if (!posWindshear) Deck.onEdt(() -> model.cboxEgpwsPosWindshear.doClick());
			Sim.waitFor(() -> Option.egpwsPosWindshear, 10000);
			if ((Deck.qi(Glob.qiSimPaused) & 2) != 0) Deck.key(KeyEvent.VK_M);
			Deck.onEdt(() -> {
				pos.txtTas.setText("180");
				pos.focusTas.focusLost(null);
				pos.txtAlt.setText("1400");
				pos.focusAlt.focusLost(null);
			});
			Sim.waitFor(() -> !Aerodynamics.ground && RadioAltimeters.display < 1500 && EgpwsM123457.gndProxOperative, 20000);
			Glob.qs[Glob.qsWindshear].transfer("N0;1000", 'w', 1);
			Sim.waitFor(() -> EgpwsM123457.windshearType == 1 && (Deck.qh(Glob.qGsInhb) & 0x180) != 0, 10000);
			Glob.qs[Glob.qsWindshear].transfer("N0;-1000", 'w', 1);
			Sim.waitFor(() -> EgpwsM123457.windshearType == 2, 10000);
			assertEquals(0, Deck.qh(Glob.qGsInhb) & 0x180);
		} finally {
			if (Option.egpwsPosWindshear != posWindshear) Deck.onEdt(() -> model.cboxEgpwsPosWindshear.doClick());
			Deck.loadDefault();
		}
	}

	/** TO/GA without take-off flaps sets no take-off thrust. */
	@Test
	void toGaWithFlapsUpGivesNoThrust() {
		Sim.start();
		Deck.readyForTakeoff();
		Glob.qh[Glob.qFlapLever].transfer(0, 'w', 1);
		Sim.waitFor(() -> Flaps.eiuLever == 0, 10000);
		if (Deck.qh(Glob.qMcpAtArm) == 0) Deck.key(KeyEvent.VK_T);
		Deck.key(KeyEvent.VK_HOME);
		Deck.sleep(3000);
		assertTrue(AfdsHub.throttleMode != AfdsHub.THR_REF);
		assertEquals("0;0;0;0", Glob.qs[Glob.qsTla].transfer(null, 'r', 0));
	}
}
