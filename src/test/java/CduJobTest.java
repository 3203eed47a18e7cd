import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The CDU takes its keys from the keyboard (Shift gives it the keyboard) and the mouse,
 * changes pages, fills its scratchpad, CLR and DEL work, and a wrong entry gives INVALID ENTRY.
 */
class CduJobTest {
	// Key centres on the CDU, from its corner
	static final int RTE_X = 153, RTE_Y = 410, C_X = 386, C_Y = 509, CLR_X = 510, DEL_X = 386, BOTTOM_Y = 789;

	@BeforeAll
	static void powered() throws Exception {
		CduDeck.loadPowered();
	}

	@AfterAll
	static void restore() throws Exception {
		CduDeck.loadDefault();
	}

	@Test
	void keyboardAndMouseChangePagesAndFillTheScratchpad() throws Exception {
		// loadPowered has given the keyboard to the left CDU.
		assertEquals(PsxKeys.CDULEFT, PsxKeys.cduKeyb);
		CduDeck.key(KeyEvent.VK_HOME);                      // MENU
		CduDeck.await(() -> CduDeck.title().equals("MENU"), 10000);
		CduDeck.key(KeyEvent.VK_1);                         // <FMC
		CduDeck.await(() -> CduDeck.title().equals("IDENT"), 10000);
		// The scratchpad is emptied first, so "AB" is its whole content.
		CduDeck.clearScratchpad();
		CduDeck.type("AB");
		CduDeck.await(() -> CduDeck.scratchpad().equals("AB"), 10000);

		// The page change keeps the scratchpad, and the click on C then appends to it.
		CduDeck.click(RTE_X, RTE_Y);
		CduDeck.await(() -> CduDeck.title().startsWith("RTE 1"), 10000);
		CduDeck.click(C_X, C_Y);
		CduDeck.await(() -> CduDeck.scratchpad().equals("ABC"), 10000);
		// One CLR removes one character.
		CduDeck.clr("AB");
	}

	@Test
	void wrongEntryGivesInvalidEntryAndClrAndDelWork() throws Exception {
		CduDeck.altKey(KeyEvent.VK_W);                      // RTE
		CduDeck.await(() -> CduDeck.title().contains("RTE 1"), 10000);
		CduDeck.clearScratchpad();
		String origin = CduDeck.text(Core.cduL.scr1b);
		CduDeck.type("XY");
		CduDeck.key(KeyEvent.VK_1);                         // an origin must have four letters
		CduDeck.await(() -> CduDeck.scratchpad().equals("INVALID ENTRY"), 10000);
		assertTrue(Core.cduL.ltMsg);
		// The rejected entry leaves the origin line as it was.
		assertEquals(origin, CduDeck.text(Core.cduL.scr1b));

		// The first CLR takes away the message and brings back the typed XY.
		CduDeck.hold(CLR_X, BOTTOM_Y, () -> CduDeck.scratchpad().equals("XY"));
		CduDeck.clr("X");
		CduDeck.clr("");
		// DEL on an empty scratchpad puts DELETE there.
		CduDeck.click(DEL_X, BOTTOM_Y);
		CduDeck.await(() -> CduDeck.scratchpad().equals("DELETE"), 10000);
		CduDeck.clr("");
	}
}
