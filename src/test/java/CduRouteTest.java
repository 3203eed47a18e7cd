/*
 * Drives the left CDU with key presses on a powered deck and checks what its title, screen lines
 * and scratchpad show. The route test enters origin and destination, loads a company route,
 * activates and executes it, then reads DEP/ARR and LEGS. The other tests check failed lookups, a
 * navaid on REF NAV DATA, and a zero-byte route file. Digit keys act as left line select keys and
 * F1 to F6 as right ones, as the key comments show.
 */
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * On the shipped navigation data: RTE takes origin and destination, CO ROUTE loads the
 * company route from Routes/, ACTIVATE and EXEC make it active, DEP/ARR offers the SID and the
 * STAR, LEGS lists the waypoints; REF NAV DATA shows a navaid.
 */
class CduRouteTest {
	/**
	 * Runs once before all tests in the class, because every CDU test below needs the powered
	 * state.
	 */
	@BeforeAll
	static void powered() throws Exception {
		CduDeck.loadPowered();
	}

	/**
	 * Runs once after all tests, so later test classes do not inherit this powered state.
	 */
	@AfterAll
	static void restore() throws Exception {
		CduDeck.loadDefault();
	}

	/**
	 * Clears the scratchpad after RTE 1 opens, so the next typed text is not appended to whatever
	 * an earlier test left there.
	 */
	static void rtePage() throws Exception {
		CduDeck.altKey(KeyEvent.VK_W);
		CduDeck.await(() -> CduDeck.title().contains("RTE 1"), 10000);
		CduDeck.clearScratchpad();
	}

	@Test
	void companyRouteIsEnteredActivatedAndListed() throws Exception {
		rtePage();
		CduDeck.type("EDDF");
		CduDeck.key(KeyEvent.VK_1);
		// The origin must show at the start of scr1b and the destination at its end before the
		// next entry goes in.
		CduDeck.await(() -> CduDeck.text(Core.cduL.scr1b).startsWith("EDDF"), 10000);
		CduDeck.type("EGLL");
		CduDeck.key(KeyEvent.VK_F1);
		CduDeck.await(() -> CduDeck.text(Core.cduL.scr1b).endsWith("EGLL"), 10000);
		// The company route name is origin, destination and a two-digit number.
		CduDeck.type("EDDFEGLL01");
		CduDeck.key(KeyEvent.VK_F3);                        // CO ROUTE
		CduDeck.await(() -> CduDeck.text(Core.cduL.scr2b).startsWith("RW25C"), 30000);   // the route file's runway
		// The airways and waypoints are on the following RTE page.
		CduDeck.key(KeyEvent.VK_PAGE_DOWN);
		CduDeck.await(() -> CduDeck.screen().contains("UL607") && CduDeck.screen().contains("KONAN"), 30000);

		CduDeck.key(KeyEvent.VK_F6);                        // ACTIVATE
		// EXEC is pressed only once ltExec is set; after EXEC the title must gain ACT and ltExec
		// must be clear again.
		CduDeck.await(() -> Core.cduL.ltExec, 10000);
		CduDeck.key(KeyEvent.VK_ENTER);                     // EXEC
		CduDeck.await(() -> CduDeck.title().startsWith("ACT RTE 1") && !Core.cduL.ltExec, 10000);

		CduDeck.altKey(KeyEvent.VK_E);                      // DEP/ARR
		CduDeck.await(() -> CduDeck.title().equals("DEP/ARR INDEX"), 10000);
		CduDeck.key(KeyEvent.VK_1);                         // <DEP EDDF
		CduDeck.await(() -> CduDeck.title().startsWith("EDDF DEPARTURES") && CduDeck.screen().contains("ANEK1G"), 10000);
		// Returns to the index, because the arrivals are reached from there and not from the
		// departures page.
		CduDeck.altKey(KeyEvent.VK_E);
		CduDeck.await(() -> CduDeck.title().equals("DEP/ARR INDEX"), 10000);
		CduDeck.key(KeyEvent.VK_F2);                        // EGLL ARR>
		CduDeck.await(() -> CduDeck.screen().contains("KONA2H") && CduDeck.screen().contains("ILS27L"), 10000);

		CduDeck.altKey(KeyEvent.VK_S);                      // LEGS
		CduDeck.await(() -> CduDeck.title().startsWith("ACT RTE 1 LEGS"), 10000);
		String legs = CduDeck.screen();
		// Each waypoint must begin a screen line and be followed by a space, so SPI cannot match
		// inside a longer name.
		for (String wpt : new String[] { "ANEKI", "SPI", "KOK", "KONAN" })
			assertTrue(legs.contains("\n" + wpt + " "), wpt + " in\n" + legs);
	}

	@Test
	void unknownCompanyRouteIsNotInDatabase() throws Exception {
		rtePage();
		CduDeck.type("EDDFEGLL99");
		CduDeck.key(KeyEvent.VK_F3);
		// Clearing the message afterwards keeps it out of the next test's scratchpad.
		CduDeck.await(() -> CduDeck.scratchpad().equals("NOT IN DATABASE"), 10000);
		CduDeck.clearScratchpad();
	}

	@Test
	void refNavDataShowsANavaid() throws Exception {
		CduDeck.altKey(KeyEvent.VK_Q);                      // INIT REF
		// Going through <INDEX reaches the index whichever INIT REF page opens first.
		CduDeck.key(KeyEvent.VK_6);                         // <INDEX
		CduDeck.await(() -> CduDeck.title().equals("INIT/REF INDEX"), 10000);
		CduDeck.key(KeyEvent.VK_F1);                        // NAV DATA>
		CduDeck.await(() -> CduDeck.title().equals("REF NAV DATA"), 10000);
		CduDeck.clearScratchpad();
		CduDeck.type("FFM");
		CduDeck.key(KeyEvent.VK_1);
		// The ident and frequency are separated by one or more spaces, and the dot is escaped to
		// mean a literal dot.
		CduDeck.await(() -> CduDeck.text(Core.cduL.scr1b).matches("FFM +114\\.20"), 10000);
		// The position uses the same o-separated degree form that Expression.cduLatLon produces.
		assertTrue(CduDeck.text(Core.cduL.scr2b).matches("N50o03\\.2 +E008o38\\.2"), CduDeck.screen());
		CduDeck.type("QQQ");
		CduDeck.key(KeyEvent.VK_1);
		CduDeck.await(() -> CduDeck.scratchpad().equals("NOT IN DATABASE"), 10000);
		CduDeck.clearScratchpad();
	}

	@Test
	void emptyCompanyRouteFileEndsTheLoad() throws Exception {
		// A zero-byte file makes RouteFiler.load meet end of file at once; the loading flag must
		// be false after it returns.
		Path file = Paths.get("Routes/EDDFEGLL02.route");
		Files.write(file, new byte[0]);
		try {
			RouteFiler.load("EDDFEGLL02");
			assertFalse(FmcDataLink.coRteFileLoading);
		} finally {
			Files.delete(file);
			FmcDataLink.coRteFileLoading = false;
		}
	}
}
