import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * MagLoad reads Terrain/igrfgridData.csv of the data folder (the working directory of the tests)
 * and Calc returns the variation it read, in tenths of a degree.
 */
class MagVariationTest {

	@BeforeAll
	static void load() {
		MagLoad.loadCsv();
	}

	@Test
	void modelAndDateFromTheFile() {
		assertEquals("WMM-2025", MagLoad.model);
		assertEquals("JAN 2026", MagLoad.date);
	}

	@Test
	void gridPointsInEachHemisphere() {
		// 2026.0,51,0,0.0,1.15,... -> 11 (the tenths are truncated)
		assertEquals(11, Calc.getMagvarPoint(51, 0));
		// 2026.0,40,-74,0.0,-12.38,... -> -123
		assertEquals(-123, Calc.getMagvarPoint(40, -74));
		// 2026.0,-34,151,0.0,12.79,... -> 127
		assertEquals(127, Calc.getMagvarPoint(-34, 151));
		// 2026.0,35,139,0.0,-7.80,... -> -78
		assertEquals(-78, Calc.getMagvarPoint(35, 139));
		// not in the file
		assertEquals(0, Calc.getMagvarPoint(10, 10));
	}

	@Test
	void interpolatesBetweenGridPoints() {
		// Middle of 51N/52N and 0/1W: (11 + 10 + 8 + 7) / 4
		assertEquals(9.0f, Calc.getMagvar(Math.toRadians(51.5), Math.toRadians(-0.5)), 0.01f);
	}
}
