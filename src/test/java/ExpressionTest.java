// Rules of the shared text helpers, grouped by purpose: fixed-width numbers and times, CDU
// positions and altitudes, and reading typed positions back (including bad entries).

import static org.junit.jupiter.api.Assertions.*;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.jupiter.api.Test;

/**
 * None of these tests starts the simulator; they call the static Expression helpers directly.
 */
class ExpressionTest {

	/**
	 * Converts degrees to radians, the unit the position helpers take and return.
	 */
	static final double DEG = Math.PI / 180.0;

	// N47°15.4' W122°18.3'
	static final double LAT = (47 + 15.4 / 60) * DEG;
	/**
	 * West longitudes are negative: W122°18.3' is -(122 + 0.305)°.
	 */
	static final double LON = -(122 + 18.3 / 60) * DEG;

	@Test
	void numbersAndTimesKeepTheirWidth() {
		// Each helper pads with leading zeros to a fixed width, so 5 becomes 005; a heading of 0
		// shows as 360.
		assertEquals("07", Expression.numSuffix00(7));
		assertEquals("005", Expression.hdg000(5));
		assertEquals("360", Expression.hdg360(0));
		// 8000 ft is 8000 / 100 = 80, shown in three digits.
		assertEquals("080", Expression.fl(8000));
		assertEquals("0905", Expression.zulu0000(905));
		// The last digit becomes tenths: 12345 gives 1234.5.
		assertEquals("1234.5", Expression.zulu00000(12345));
		assertEquals("0930Z_", Expression.getCduUtcStringZ_(9, 30));
		assertEquals('7', Expression.getDigitChar(7));
		assertEquals(7, Expression.getDigitInt('7'));
	}

	@Test
	void timeToGoIsHoursPlusMinutesInFiveColumns() {
		StringBuilder sb = new StringBuilder("X");
		// 125 minutes is 2 h 5 min, appended after the X as an underscore pad, the hours, a plus
		// sign and two-digit minutes.
		Expression.appendTtg(sb, 125);
		assertEquals("X_2+05", sb.toString());
		assertEquals("----", Expression.getTtgStr(9999));
	}

	@Test
	void utcStringHasTheColumnsFileNamesAreCutFrom() {
		// A GMT calendar makes the hour read back equal to the hour set, whatever the machine's
		// time zone.
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		cal.set(2021, Calendar.OCTOBER, 5, 8, 7, 6);
		String s = Expression.getUtcStringWithSec(cal);
		// Fixed columns: hour at 0, minute at 3, second at 6, day at 11, month at 14 and the year
		// from 18.
		assertEquals("08", s.substring(0, 2));
		assertEquals("07", s.substring(3, 5));
		assertEquals("06", s.substring(6, 8));
		assertEquals("05", s.substring(11, 13));
		assertEquals("OCT", s.substring(14, 17));
		assertEquals("2021", s.substring(18));
	}

	@Test
	void altitudesShowAsFlightLevelFromTheThreshold() {
		StringBuilder sb = new StringBuilder();
		// With a threshold of 18000, 35000 shows as FL350 and 12000 stays in feet.
		Expression.appendAltDisp(sb, 18000, 35000);
		sb.append(' ');
		Expression.appendAltDisp(sb, 18000, 12000);
		assertEquals("FL350 12000", sb.toString());

		// The scratchpad copy must read back as feet, not as a flight level.
		StringBuilder sp = new StringBuilder();
		Expression.appendAltDispScratchpad(sp, 500, 18000);
		assertEquals(500, FmcValidEntry.alt(sp.toString(), -1005, 45100));
	}

	@Test
	void cduPositionsHaveTheirFixedWidths() {
		// Fifteen columns: hemisphere, degrees and minutes to a tenth, with no separators; the
		// longer forms add o after degrees and underscores as blanks.
		assertEquals("N4715.4W12218.3", Expression.cduLatLon15(LAT, LON));
		assertEquals("N47o15.4_W122o18.3", Expression.cduLatLon(LAT, LON));
		assertEquals("N47o15.4_W122o18.3__NOW>", Expression.cduLatLon(LAT, LON, true));
		assertEquals("N47o15.4W122o18.3", Expression.cduLatLon17(LAT, LON));
		assertEquals("N47W122", Expression.cduLatLon7(LAT, LON));
		assertEquals("N47 15.4 W122 18.3", Expression.latlonInstructor(LAT, LON));
		assertEquals(24, Expression.cduLatLon24(LAT, LON).length());
		// 59.96 minutes round up into the next degree.
		assertEquals("N4800.0E00000.0", Expression.cduLatLon15((47 + 59.96 / 60) * DEG, 0));
	}

	@Test
	void groundSpeedLineEndsInKnotsWithSmallUnits() {
		String s = Expression.cduLatLonGs(LAT, LON, 250.4f);
		// The first 24 columns hold the position and 250.4 knots shown as 250KT; the columns after
		// them are checked exactly as given.
		assertEquals("N47o15.4_W122o18.3_250KT", s.substring(0, 24));
		assertEquals("++++++++++++++++++++++--", s.substring(24));
		assertEquals("054o/0.3NM________", Expression.cduBrgDist(54 * DEG, 0.3).substring(0, 18));
	}

	@Test
	void scratchpadPositionReadsBack() {
		// Reading the 15-column form back gives radians within 1e-6 of the original.
		Calc.LatLonFloat p = Expression.getRadCoords15("N4715.4W12218.3");
		assertEquals(LAT, p.lat, 1e-6);
		assertEquals(LON, p.lon, 1e-6);
		Calc.LatLonFloat q = Expression.getRadCoords18(Expression.cduLatLon(LAT, LON));
		assertEquals(LAT, q.lat, 1e-6);
	}

	@Test
	void badScratchpadPositionGivesLat9() {
		// Every bad entry is flagged by a latitude of 9, which lies outside ±π/2: no hemisphere
		// letters, 60 minutes, more than 90°, and a cut-off longitude.
		assertEquals(9f, Expression.getRadCoords15("6807.1_7235.5__").lat);
		assertEquals(9f, Expression.getRadCoords15("N4760.0W12218.3").lat);
		assertEquals(9f, Expression.getRadCoords15("N9000.1W12218.3").lat);
		assertEquals(9f, Expression.getRadCoords15("N4715.4W122").lat);
	}

	@Test
	void typedPositionsReadInSeveralForms() {
		Calc.LatLonFloat a = Expression.getLatLon("N47 15.4 W122 18.3");
		assertEquals(LAT, a.lat, 1e-6);
		assertEquals(LON, a.lon, 1e-6);
		Calc.LatLonFloat b = Expression.getLatLon("N47W122");
		assertEquals(47 * DEG, b.lat, 1e-6);
		assertEquals(-122 * DEG, b.lon, 1e-6);
		// Signed decimal degrees are read too: 47.256667 is 47 + 15.4/60.
		Calc.LatLonDouble c = Expression.getRadCoordsDouble("47.256667 -122.305000");
		assertEquals(LAT, c.lat, 1e-6);
		assertEquals(LON, c.lon, 1e-6);
	}

	@Test
	void unreadableTypedPositionsAreFlagged() {
		// The helpers flag failure in three different ways: null, a latitude of 9.0 for S91, and f
		// = 999.
		assertNull(Expression.getLatLon("NORTH POLE"));
		assertEquals(9.0, Expression.getRadCoordsDouble("S91 00.0 E000 00.0").lat);
		assertEquals(999f, new Expression.String2LatLon("ABC").f);
		assertNotEquals(999f, new Expression.String2LatLon("S33 56.8 E151 10.6").f);
	}

	@Test
	void cduTextBecomesMessageTextAndBack() {
		// Underscores become spaces and the ends are trimmed; the reverse turns spaces into
		// underscores and pads to 24 columns.
		assertEquals("CLIMB TO FL350", Expression.getWhiteSpacedAndTrimmed(new StringBuilder("_CLIMB_TO_FL350___")));
		assertEquals("CLIMB_TO_FL350__________", Expression.getUnderscoredAnd24("CLIMB TO FL350"));
		StringBuilder name = new StringBuilder("SAN FRANCISCO INTL");
		Expression.setCapitalized(name);
		assertEquals("San Francisco Intl", name.toString());
		// Surrounding spaces are dropped and / and : become underscores.
		assertEquals("a_b_c", Expression.getSafeFileName(" a/b:c "));
	}
}
