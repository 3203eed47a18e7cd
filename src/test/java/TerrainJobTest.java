import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.KeyEvent;
import java.io.File;
import java.io.RandomAccessFile;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

/**
 * Terrain: the start builds the terrain files from the DEMs in Terrain/, and EGPWS reads them:
 * high terrain ahead of the aircraft after a take-off from EDDF 25C raises the terrain caution.
 */
class TerrainJobTest {

	static final String[] DEMS = new String[34];

	static {
		String[] lon = {"W180", "W140", "W100", "W060", "W020", "E020", "E060", "E100", "E140"};
		String[] south = {"W180", "W120", "W060", "W000", "E060", "E120"};
		// 27 tiles: 9 longitudes 40 degrees apart, times three bands named by their top edge, N90,
		// N40 and S10.
		for (int i = 0; i < 27; i++) DEMS[i] = lon[i % 9] + new String[] {"N90", "N40", "S10"}[i / 9];
		// 6 tiles 60 degrees wide along S60, then ANTARCPS last.
		for (int i = 0; i < 6; i++) DEMS[27 + i] = south[i] + "S60";
		DEMS[33] = "ANTARCPS";
	}

	static void size(String file, long bytes) throws Exception {
		// setLength gives a file of zeros, sparse where the file system allows.
		try (RandomAccessFile f = new RandomAccessFile("Terrain/" + file, "rw")) { f.setLength(bytes); }
	}

	@Test
	void startBuildsTheTerrainAndEgpwsAlertsAhead() throws Exception {
		// Sparse zeros of the DEM sizes, with a block 2000 m high at N49.90-N50.10 E8.20-E8.40 (7 to
		// 15 nm west of EDDF) in W020N90: rows of 4800 big-endian samples, 120 a degree from N90, W20.
		for (int i = 0; i < 34; i++) size(DEMS[i] + ".DEM", i < 27 ? 57600000 : i < 33 ? 51840000 : 58320000);
		byte[] row = new byte[50];
		// Each sample is 2000, high byte first; 50 bytes make 25 samples, about 0.21 degree.
		for (int i = 0; i < 50; i += 2) { row[i] = 2000 >> 8; row[i + 1] = (byte) 2000; }
		try (RandomAccessFile f = new RandomAccessFile("Terrain/W020N90.DEM", "rw")) {
			// Rows (90 - 50.10) × 120 = 4788 to (90 - 49.90) × 120 = 4812; column (8.20 + 20) ×
			// 120 = 3384; 2 bytes a sample.
			for (int r = 4788; r <= 4812; r++) { f.seek((r * 4800L + 3384) * 2); f.write(row); }
		}
		// awArctic.terrain (the position map's polar view) takes the compiler about 4 minutes, so it
		// is there already; the start builds the other two (a few seconds).
		size("awArctic.terrain", 58320000);
		Sim.start();
		assertEquals(1866240000L, new File("Terrain/awGlobal.terrain").length());
		assertEquals(58320000L, new File("Terrain/awAntarctic.terrain").length());

		// Ready on 25C, then airborne at 3000 ft and 300 kt on the runway heading, autopilot on.
		InstructorSituPos pos = Core.instructor.iSituation.iPosition;
		Deck.readyForTakeoff();
		Deck.onEdt(() -> {
			pos.txtTas.setText("300");
			pos.focusTas.focusLost(null);
			pos.txtAlt.setText("3000");
			pos.focusAlt.focusLost(null);
		});
		Sim.waitFor(() -> !Aerodynamics.ground, 20000);
		if (!ModeControlPanel.barUp) Deck.key(KeyEvent.VK_F6);
		Deck.key(KeyEvent.VK_A);
		// An elevation of 2000 m shows the caution comes from the block written above.
		Sim.waitFor(() -> EgpwsTerr.alert > 0 && EgpwsTerr.conflictElevMtrs == 2000, 90000);
	}

	@AfterAll
	static void delete() {
		for (String n : DEMS) new File("Terrain/" + n + ".DEM").delete();
		for (String n : new String[] {"awGlobal", "awAntarctic", "awArctic"}) new File("Terrain/" + n + ".terrain").delete();
	}
}
