import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import org.junit.jupiter.api.Test;

/**
 * Issue 14, job 1: flying by keyboard. From the default situation made ready, the keys take the
 * aircraft off (Home for TO/GA thrust, Down arrow to rotate), G raises the gear, A engages the
 * autopilot, and the MCP keys (9, I, Ctrl+T, Ctrl+F5) make it turn to and hold a heading and an
 * altitude.
 */
class KeyFlyingTest {

	static double deg(float rad) { return Math.toDegrees(rad); }

	@Test
	void takesOffClimbsTurnsAndHoldsHeadingAndAltitude() {
		Sim.start();
		Deck.readyForTakeoff();
		if (Deck.qh(Glob.qMcpFdL) == 0) Deck.key(KeyEvent.VK_F);
		if (Deck.qh(Glob.qMcpAtArm) == 0) Deck.key(KeyEvent.VK_T);
		if (!ModeControlPanel.barUp) Deck.key(KeyEvent.VK_F6);
		Deck.key(KeyEvent.VK_0);
		Deck.key(KeyEvent.VK_HOME);
		Sim.waitFor(() -> AfdsHub.throttleMode == AfdsHub.THR_REF, 10000);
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
