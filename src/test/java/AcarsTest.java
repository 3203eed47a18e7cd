/*
 * Drives ACARS on the left CDU end to end: one setup starts the simulator, saves the weather
 * zones, powers the flight deck and switches the data link on, and restore puts the zones and
 * flight deck back. Each test reaches the ACARS preflight index through acarsIndex, presses CDU
 * keys through FlightDeck, and polls simulator state with Sim.waitFor, because uplinks and
 * instructor-page changes arrive asynchronously.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** ACARS on the left CDU: an ATIS request, a report to the dispatcher and a telex from him. */
class AcarsTest {
	/**
	 * The tests take L1 + n and R1 + n as the line select key n rows lower, so R1 + 5 is the
	 * bottom right key that carries SEND>.
	 */
	private static final int L1 = ControlDisplayUnit.KEY_L1, R1 = ControlDisplayUnit.KEY_R1;
	private static String[] zones;

	@BeforeAll
	static void start() throws Exception {
		Sim.start();
		// The ATIS test changes the EDDF zone weather, so the zones are saved first and written
		// back in restore.
		zones = WeatherTest.saveZones();
		FlightDeck.powerUp();
		FlightDeck.dataLinkOn();
	}

	@AfterAll
	static void restore() throws Exception {
		WeatherTest.restoreZones(zones);
		FlightDeck.restore();
	}

	/** The EICAS memo and the CDU's ACARS UPLINK message of a new uplink. */
	static boolean uplinkAnnounced() {
		return EiuSystem.messages.mMsg[EiuSystem.messages.mAcarsMessage].isAdded()
				&& FlightDeck.line(13).equals("ACARS_UPLINK");
	}

	/**
	 * Frees ACARS before opening the index, and the title check makes a test stop here if the MENU
	 * key or L2 led elsewhere.
	 */
	static void acarsIndex() throws Exception {
		FlightDeck.freeAcars();
		FlightDeck.key(ControlDisplayUnit.KEY_MENU);
		FlightDeck.key(L1 + 1);
		assertEquals("___ACARS_PREFLT_INDEX___", FlightDeck.line(0));
	}

	@Test
	void atisRequestIsAnsweredFromTheZone() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			Weather.wx1.iPage.txtArpt.setText("EDDF");
			Weather.wx1.iPage.txtArpt.postActionEvent();
			Weather.wx1.iPage.buttCat2man.doClick();
		});
		// The ATIS answer is built from the zone's METAR, so the test waits until the instructor
		// page shows EDDF at 350 m visibility.
		Sim.waitFor(() -> Weather.wx1.iPage.txaMetar.getText().startsWith("EDDF ") && Weather.wx1.visibMtrs == 350, 10000);

		acarsIndex();
		FlightDeck.key(R1);
		FlightDeck.type("EDDF");
		FlightDeck.key(R1);
		// CDU lines are 24 characters with '_' for blanks, so EDDF ends up right-aligned.
		assertEquals("____________________EDDF", FlightDeck.line(2), FlightDeck.screen());
		Sim.waitFor(() -> FlightDeck.line(12).endsWith("SEND>"), 10000);
		FlightDeck.key(R1 + 5);

		Sim.waitFor(() -> Acars.metarsUp.startsWith("EDDF ") && uplinkAnnounced(), 30000);
		// station, ATIS letter, observation day and time, runway, then the zone's METAR groups
		assertTrue(Acars.metarsUp.matches("EDDF [A-Z] \\d{6}Z \\^EXPECT RWY \\w+\\^TRANS LVL \\d+\\^\\d{5}KT 0350 OVC001.*"), Acars.metarsUp);
		FlightDeck.key(L1 + 5);
		FlightDeck.key(R1 + 5);
		FlightDeck.key(L1);
		assertEquals("___ACARS_MSG_DISPLAY____", FlightDeck.line(0));
		assertEquals("_ATIS___________________", FlightDeck.line(1));
		// Once the message is read, the scratchpad message flag must clear.
		Sim.waitFor(() -> !Core.cduL.ltMsg, 30000);   // the read message leaves the scratchpad
	}

	@Test
	void reportGoesToTheDispatcherAndHisTelexComesBack() throws Exception {
		acarsIndex();
		FlightDeck.key(L1);
		assertEquals("_ACARS_FPL_DATA_REPORT__", FlightDeck.line(0));
		FlightDeck.type("123");
		FlightDeck.key(L1);
		assertTrue(FlightDeck.line(12).endsWith("SEND>"), FlightDeck.screen());
		FlightDeck.key(R1 + 5);
		InstructorHumanDispatch d = Core.instructor.iSituation.iHuman.iDispatch;
		Sim.waitFor(() -> d.txtAcarsRecv.getText().contains("BLOCK FUEL: 123.0"), 30000);

		SwingUtilities.invokeAndWait(() -> {
			d.telexLine1.txtTelex.setText("GATE CHANGED TO B44");
			d.buttTelexSend.doClick();
		});
		// '^' ends each line of an uplink text, as in the ATIS pattern above.
		Sim.waitFor(() -> Acars.telexUp.startsWith("GATE CHANGED TO B44^") && uplinkAnnounced(), 30000);
		acarsIndex();
		FlightDeck.key(R1 + 5);
		FlightDeck.key(L1 + 1);
		assertEquals("_TELEX__________________", FlightDeck.line(1));
		assertEquals("GATE CHANGED TO B44_____", FlightDeck.line(2));
		Sim.waitFor(() -> !Core.cduL.ltMsg, 30000);
	}

	/** A taxi fuel of three digits counts in whole units, as block fuel does: 123 shows 123.0. */
	@Test
	void taxiFuelOfThreeDigitsShowsInWholeUnits() throws Exception {
		acarsIndex();
		FlightDeck.key(L1);
		assertEquals("_ACARS_FPL_DATA_REPORT__", FlightDeck.line(0));
		FlightDeck.type("123");
		FlightDeck.key(L1 + 1);
		assertEquals("123.0___________________", FlightDeck.line(4), FlightDeck.screen());
	}

	@Test
	void anAirportOfThreeLettersIsAnInvalidEntry() throws Exception {
		acarsIndex();
		FlightDeck.key(R1);
		FlightDeck.type("EDF");
		FlightDeck.key(R1 + 2);
		Sim.waitFor(() -> FlightDeck.line(13).startsWith("INVALID_ENTRY"), 5000);
		FlightDeck.clear();
		assertTrue(!Core.cduL.ltMsg, FlightDeck.screen());
	}
}
