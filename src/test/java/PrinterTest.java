/*
 * Steps the CDU menus to the ACARS OOOI status page, prints it twice and reads the text of the
 * paper window the simulator opens. The first print marks AislePrinter busy, so the second shows
 * PRINTER_BUSY; the test then waits up to two minutes for the sheet and for the printer to be free
 * again. FlightDeck powers the aircraft up before all tests and restores it after.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The aisle printer prints an ACARS report, and the paper window shows the sheet. */
class PrinterTest {
	@BeforeAll
	static void start() throws Exception {
		Sim.start();
		FlightDeck.powerUp();
	}

	@AfterAll
	static void restore() throws Exception {
		FlightDeck.restore();
	}

	/**
	 * Looks through all frames for a showing Printout whose content is a scroll pane around a text
	 * area, and returns that text if it holds the report title, else null.
	 */
	static String paper() {
		for (Frame f : Frame.getFrames())
			if (f instanceof Printout && f.isShowing()) {
				String s = ((JTextArea) ((JScrollPane) ((Printout) f).getContentPane().getComponent(0)).getViewport().getView()).getText();
				if (s.contains("ACARS OOOI STATUS")) return s;
			}
		return null;
	}

	@Test
	void oooiReportComesOutOnPaperAndASecondPrintFindsThePrinterBusy() throws Exception {
		assertEquals(1, Preferences.allowPrintSep);   // "paper from flightdeck printer" windows
		FlightDeck.freeAcars();
		FlightDeck.key(ControlDisplayUnit.KEY_MENU);
		FlightDeck.key(ControlDisplayUnit.KEY_L1 + 1);
		FlightDeck.key(ControlDisplayUnit.KEY_L1 + 2);
		assertEquals("___ACARS_OOOI_STATUS____", FlightDeck.line(0));
		FlightDeck.key(ControlDisplayUnit.KEY_R1 + 5);
		Sim.waitFor(() -> AislePrinter.busy, 10000);

		FlightDeck.key(ControlDisplayUnit.KEY_R1 + 5);
		assertEquals("PRINTER_BUSY", FlightDeck.line(13));
		FlightDeck.clear();

		Sim.waitFor(() -> paper() != null, 120000);
		String s = paper();
		assertTrue(s.startsWith("   ACARS OOOI STATUS\n\nFLIGHT NO      DEPT/DEST\n"), s);
		assertTrue(s.contains("\nOUT\n") && s.contains("\nIN            BLOCK TIME\n"), s);
		// The sheet ends with the print time and date in the form hh:mm:ss - dd MON yyyy; newlines
		// are shown as | in the failure message.
		assertTrue(s.trim().matches("(?s).*\\d\\d:\\d\\d:\\d\\d - \\d\\d [A-Z]{3} \\d{4}"), s.replace("\n", "|"));   // printed at
		Sim.waitFor(() -> !AislePrinter.busy, 10000);
		// Closes every paper window so later tests start without them.
		for (Frame f : Frame.getFrames()) if (f instanceof Printout) f.dispose();
	}
}
