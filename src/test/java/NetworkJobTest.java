/*
 * Drives the simulator's networking from the instructor's Network tab by clicking its buttons on
 * the Swing thread, and plays the other end with plain sockets on the loopback address. The server
 * test reads the lines the simulator sends a new client and trades Qh<index>=<value> switch lines
 * both ways; the client test does the same with the roles swapped; the boost test reads
 * semicolon-separated aircraft lines. Each test swaps a port preference in and puts the old value
 * back in finally. The network work runs on other threads, so results are awaited by polling
 * shared static state with Sim.waitFor.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The main server and client mode (Network › Main) and the boost server
 * (Network › Boost), driven through the Network tab's buttons over sockets on 127.0.0.1. Each test
 * takes a free port for the pref, so that it meets no other program on this machine.
 */
class NetworkJobTest {

	/**
	 * Binding to port 0 lets the system pick a free port; the socket is closed on return, so the
	 * number is free for the simulator to bind.
	 */
	static int freePort() throws Exception {
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) { return s.getLocalPort(); }
	}

	/**
	 * invokeAndWait blocks until the Swing thread has run the action, so the clicks have been
	 * handled before the test goes on.
	 */
	static void onEdt(Runnable r) throws Exception { SwingUtilities.invokeAndWait(r); }

	static String mainStatus() { return Core.instructor.iNetwork.iNetMain.labStatusMsg.getText(); }

	/** The nav light switch clicked through the overhead panel's mouse handler. */
	static void clickNavLights() {
		// Setting mou marks the pointer as over the switch for the handler; it is cleared again so
		// that later handler calls do not see it.
		OvhdBeaconLtPanel.swNav.mou = true;
		OvhdBeaconLtPanel.mouseClicker();
		OvhdBeaconLtPanel.swNav.mou = false;
	}

	static String readUntil(BufferedReader in, String wanted) throws Exception {
		String line;
		// Discards lines until one equals the wanted text. At end of stream readLine returns null
		// and the loop fails with a NullPointerException; the caller's socket timeout bounds each
		// read.
		while (!(line = in.readLine()).equals(wanted)) { }
		return line;
	}

	@Test
	void serverSendsTheStateTakesChangesAndLetsAClientGo() throws Exception {
		Sim.start();
		InstructorNetMain tab = Core.instructor.iNetwork.iNetMain;
		int oldPort = Preferences.port747;
		Preferences.port747 = freePort();
		try {
			// The server radio button first, then the master button, starts listening on
			// Preferences.port747.
			onEdt(() -> { tab.radiobServer.doClick(); tab.butMaster.doClick(); });
			Sim.waitFor(() -> mainStatus().contains("Started listening"), 10000);
			try (Socket s = new Socket("127.0.0.1", Preferences.port747)) {
				s.setSoTimeout(20000);
				BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
				PrintWriter out = new PrintWriter(s.getOutputStream(), true);
				List<String> head = new ArrayList<>();
				// Collects every line sent before "load3": an id, the version, the layout,
				// variable lines such as Lh<index>(E)=LtBeacon, and load1 before load2, as the
				// asserts below require.
				for (String l = in.readLine(); !l.equals("load3"); l = in.readLine()) head.add(l);
				assertTrue(head.get(0).startsWith("id="));
				assertEquals("version=" + Network.getVersion(), head.get(1));
				assertTrue(head.get(2).startsWith("layout="));
				assertTrue(head.contains("Lh" + Glob.qLtBeacon + "(E)=LtBeacon"));
				assertTrue(head.indexOf("load1") < head.indexOf("load2"));
				// Drops the "id=" prefix; the number is matched later in the disconnect message.
				String id = head.get(0).substring(3);

				// A line from the client moves the beacon switch in the simulator
				int beacon = Glob.qh[Glob.qLtBeacon].hVal;
				// The opposite of the current value: 1 gives 0, anything else gives 1. The
				// original is sent back right after, so the switch ends as found.
				int moved = beacon == 1 ? 0 : 1;
				out.println("Qh" + Glob.qLtBeacon + "=" + moved);
				Sim.waitFor(() -> Glob.qh[Glob.qLtBeacon].hVal == moved, 10000);
				out.println("Qh" + Glob.qLtBeacon + "=" + beacon);

				// A switch clicked in the simulator reaches the client
				int nav = Glob.qh[Glob.qLtNav].hVal;
				clickNavLights();
				// nav ^ 1 flips 0 and 1; the second click puts the nav lights back.
				readUntil(in, "Qh" + Glob.qLtNav + "=" + (nav ^ 1));
				clickNavLights();

				// The client ends the session with exit, and the server reports the disconnect by
				// the id it sent.
				out.println("exit");
				Sim.waitFor(() -> mainStatus().contains("Client " + id + " disconnected"), 10000);
			}
		} finally {
			// Clicks the master button only while Network.shouldBe is SERVER, so a start that
			// failed is not toggled on here.
			onEdt(() -> { if (Network.shouldBe == Network.SERVER) tab.butMaster.doClick(); });
			Preferences.port747 = oldPort;
		}
	}

	@Test
	void serverReportsABusyPort() throws Exception {
		Sim.start();
		InstructorNetMain tab = Core.instructor.iNetwork.iNetMain;
		int oldPort = Preferences.port747;
		// The test holds the port with its own loopback socket and expects the simulator's listen
		// on the same port to fail.
		try (ServerSocket busy = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			Preferences.port747 = busy.getLocalPort();
			onEdt(() -> { tab.radiobServer.doClick(); tab.butMaster.doClick(); });
			Sim.waitFor(() -> mainStatus().contains("Could not listen on port " + busy.getLocalPort()), 10000);
		} finally {
			// Choosing no network ends whatever mode the clicks above started.
			onEdt(() -> tab.radiobNoNet.doClick());
			Preferences.port747 = oldPort;
		}
	}

	@Test
	void clientJoinsAServerMirrorsItAndReportsNoServer() throws Exception {
		Sim.start();
		InstructorNetMain tab = Core.instructor.iNetwork.iNetMain;
		int oldPort = Preferences.port747;
		String oldHost = Preferences.host;
		Preferences.host = "127.0.0.1";
		// Here the test is the server: the simulator connects as client to Preferences.host on
		// this port, and accept gives up after 20 s.
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			Preferences.port747 = server.getLocalPort();
			server.setSoTimeout(20000);
			onEdt(() -> { tab.radiobClient.doClick(); tab.butMaster.doClick(); });
			try (Socket s = server.accept()) {
				s.setSoTimeout(20000);
				BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
				PrintWriter out = new PrintWriter(s.getOutputStream(), true);
				// Sends the id and version lines a server opens with, as the first test reads them
				// from the simulator.
				out.println("id=2");
				out.println("version=" + Network.getVersion());
				Sim.waitFor(() -> mainStatus().contains("Connected"), 10000);

				// The server's switch moves on the client, and the client's click goes to the server
				int nav = Glob.qh[Glob.qLtNav].hVal;
				out.println("Qh" + Glob.qLtNav + "=" + (nav ^ 1));
				Sim.waitFor(() -> Glob.qh[Glob.qLtNav].hVal == (nav ^ 1), 10000);
				clickNavLights();
				// After the server's change the nav value is nav ^ 1, so the client's click sends
				// it back to nav.
				readUntil(in, "Qh" + Glob.qLtNav + "=" + nav);

				out.println("exit");
				// After exit the status reads Disconnected and Network.shouldBe is DISCO.
				Sim.waitFor(() -> mainStatus().contains("Disconnected") && Network.shouldBe == Network.DISCO, 10000);
			}
			// With no server on the port, the client says so
			server.close();
			onEdt(() -> { tab.radiobClient.doClick(); tab.butMaster.doClick(); });
			Sim.waitFor(() -> mainStatus().contains("No server found on port " + Preferences.port747), 10000);
		} finally {
			// Cleared along with the preferences so later tests start without the client flag.
			Network.wasClient = false;
			Preferences.port747 = oldPort;
			Preferences.host = oldHost;
		}
	}

	@Test
	void boostStreamsTheAircraftEveryFrameAndListensAgainAfterExit() throws Exception {
		Sim.start();
		InstructorNetBoost tab = Core.instructor.iNetwork.iNetBoost;
		InstructorSituPos pos = Core.instructor.iSituation.iPosition;
		int oldPort = Preferences.port749;
		Preferences.port749 = freePort();
		try {
			onEdt(() -> tab.butMaster.doClick());
			// NetBooster.listenerSocket is the boost server's listener; the first one is kept to
			// see it replaced after the client exits.
			Sim.waitFor(() -> NetBooster.listenerSocket != null && !NetBooster.listenerSocket.isClosed(), 10000);
			ServerSocket first = NetBooster.listenerSocket;
			try (Socket s = new Socket("127.0.0.1", Preferences.port749)) {
				s.setSoTimeout(20000);
				BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
				// Each line has eight fields: f[0] is G or F, f[2] the heading, f[5] and f[6]
				// latitude and longitude in degrees.
				String[] f = in.readLine().split(";");
				assertEquals(8, f.length);
				assertTrue(f[0].equals("G") || f[0].equals("F"));
				// Windshield holds the position in radians, so it is converted before the compare
				// with 0.01 degrees of tolerance.
				assertEquals(Math.toDegrees(Windshield.fltDkLat), Double.parseDouble(f[5]), 0.01);
				assertEquals(Math.toDegrees(Windshield.fltDkLon), Double.parseDouble(f[6]), 0.01);
				int hdg = Integer.parseInt(f[2]);

				// Slewed on the Position tab, the heading in the stream follows
				onEdt(() -> { pos.txtHdg.setText("+90"); pos.focusHdg.focusLost(null); });
				long end = System.currentTimeMillis() + 20000;
				int now = hdg;
				// Headings come in hundredths of a degree: (now - hdg + 36000) % 36000 is the turn
				// from the start, e.g. hdg 35000 and now 8000 give 9000. Lines are read until that
				// turn is within 100 of 9000 or 20 s pass.
				while (Math.abs((now - hdg + 36000) % 36000 - 9000) > 100 && System.currentTimeMillis() < end) {
					now = Integer.parseInt(in.readLine().split(";")[2]);
				}
				// Slews back before the assert, so a failing assert still leaves the heading as
				// found.
				onEdt(() -> { pos.txtHdg.setText("-90"); pos.focusHdg.focusLost(null); });
				assertEquals(9000, (now - hdg + 36000) % 36000, 100);

				new PrintWriter(s.getOutputStream(), true).println("exit");
			}
			// After exit the boost server listens again on a new socket, seen as a listenerSocket
			// that is a different object and open.
			Sim.waitFor(() -> NetBooster.listenerSocket != first && !NetBooster.listenerSocket.isClosed(), 15000);
		} finally {
			// Clicks the master button only while a listener is open, so a stopped server is not
			// started again.
			onEdt(() -> { if (NetBooster.listenerSocket != null && !NetBooster.listenerSocket.isClosed()) tab.butMaster.doClick(); });
			Preferences.port749 = oldPort;
		}
	}
}
