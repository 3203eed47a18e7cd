import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * Magnetic variation: the start reads Terrain/igrfgridData.csv of the data folder (MagLoad) and
 * Calc returns the variation it read, in tenths of a degree east.
 */
class MagVariationTest {

	@Test
	void variationReadAtTheStart() {
		Sim.start();
		assertEquals("WMM-2025", MagLoad.model);
		assertEquals("JAN 2026", MagLoad.date);
		// 2026.0,51,0,0.0,1.15,... in the file: 11 (the hundredths are cut)
		assertEquals(11, Calc.getMagvarPoint(51, 0));
		// Whole degrees with south and west negative; -123 is 12.3° west.
		assertEquals(-123, Calc.getMagvarPoint(40, -74));
		assertEquals(127, Calc.getMagvarPoint(-34, 151));
		assertEquals(-78, Calc.getMagvarPoint(35, 139));
		// Between 51N/52N and 1W/0: (11 + 10 + 8 + 7) / 4
		assertEquals(9.0f, Calc.getMagvar(Math.toRadians(51.5), Math.toRadians(-0.5)), 0.01f);
	}

	@Test
	void aPlaceTheFileLeavesOutHasNone() {
		Sim.start();
		// A point missing from the file gives 0, not an error.
		assertEquals(0, Calc.getMagvarPoint(10, 10));
	}
}
