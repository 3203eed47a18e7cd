// Shared static text helpers: numbers, times, altitudes and positions in the fixed-width forms
// of the CDU, ACARS, printer and instructor pages, and the readers for typed positions.
// Positions are in radians throughout; CDU lines are 24 columns with '_' as blank.

import java.util.Calendar;

class Expression {

	static final String[] MON = { "JAN", "FEB", "MAR", "APR", "MAY", "JUN",
	                              "JUL", "AUG", "SEP", "OCT", "NOV", "DEC" };
	static final String[] MONTH = { "January", "February", "March", "April", "May", "June",
	                                "July", "August", "September", "October", "November", "December" };

	// Radians to tenths of arc minutes
	private static final double RAD2TENTHMIN = 108000.0 / Math.PI;

	//================================================================================================
	// Characters and digits
	//================================================================================================
	static char getDigitChar(int i) {
		// Gives a digit only for 0 to 9.
		return (char) ('0' + i);
	}

	static int getDigitInt(char c) {
		// Any other character gives a value outside 0 to 9.
		return c - '0';
	}

	static char getUpperCaseChar(char c) {
		return Character.toUpperCase(c);
	}

	static char getLowerCaseChar(char c) {
		return Character.toLowerCase(c);
	}

	/**
	 * Two digits with a leading zero: 7 gives "07", 42 gives "42".
	 */
	static String numSuffix00(int i) {
		return i < 10 ? "0" + i : Integer.toString(i);
	}

	/**
	 * Three digits with leading zeros: 5 gives "005", 270 gives "270".
	 */
	static String hdg000(int i) {
		return i < 10 ? "00" + i : (i < 100 ? "0" + i : Integer.toString(i));
	}

	/**
	 * Like hdg000, but north is shown as 360 instead of 000.
	 */
	static String hdg360(int i) {
		// Only exactly 0 is shown as 360.
		return i == 0 ? "360" : hdg000(i);
	}

	/**
	 * Flight level digits of an altitude in feet: 35000 gives "350", 8000 gives "080".
	 */
	static String fl(int alt) {
		// Rounds to the nearest hundred feet: 35049 gives "350", 35050 gives "351".
		return hdg000(Math.round(alt / 100f));
	}

	/**
	 * Fuel is held in hundreds of pounds and shown in thousands of the selected unit, right-aligned
	 * in 5 columns: with pounds selected 1234 gives "123.4" and 45 gives "__4.5".
	 */
	static String fuel5(int fuel) {
		int i = Math.round(fuel / Option.lbsFac);
		StringBuilder sb = new StringBuilder(5);
		// i is in tenths of thousands: 1234 gives 123 and 4.
		sb.append(i / 10).append('.').append(i % 10);
		CduHub.insert_(sb, 0, 5);
		return sb.toString();
	}

	//================================================================================================
	// Times
	//================================================================================================
	/**
	 * HHMM with leading zeros: 905 gives "0905".
	 */
	static String zulu0000(int hhmm) {
		return hhmm < 10 ? "000" + hhmm : (hhmm < 100 ? "00" + hhmm : (hhmm < 1000 ? "0" + hhmm : Integer.toString(hhmm)));
	}

	/**
	 * HHMMm with tenths of a minute: 12345 gives "1234.5", 905 gives "0090.5".
	 */
	static String zulu00000(int hhmmm) {
		return zulu0000(hhmmm / 10) + '.' + (hhmmm % 10);
	}

	/**
	 * Appends the leg ETA as HHMM. Leg 2 keeps its ETA as HHMMm, so it is rounded to whole minutes
	 * first, carrying into the hour: 12596 gives 1300, 23596 gives 0000.
	 */
	static void autoZulu0000(StringBuilder sb, Routes.RteBody r, int legIdx) {
		int eta = r.leg[legIdx].eta;
		if (legIdx == 2) {
			// Rounding the tenth can push the minutes to 60. For example, 12596 gives 1260.
			eta = Math.round(eta / 10f);
			// Only minute 60 can appear here, and the carry leaves the result on the hour.
			if (eta % 100 >= 60) eta = (1 + eta / 100) % 24 * 100;
		}
		sb.append(zulu0000(eta));
	}

	/**
	 * Appends the leg ETA as HHMM.m. Only leg 2 has the tenths; the others get a zero tenth.
	 */
	static void autoZulu00000(StringBuilder sb, Routes.RteBody r, int legIdx) {
		// The other legs hold HHMM, so multiplying by 10 gives a zero tenth.
		sb.append(zulu00000(legIdx == 2 ? r.leg[legIdx].eta : r.leg[legIdx].eta * 10));
	}

	/**
	 * "HHMMZ" from HHMM.
	 */
	static String getCduUtcStringZ(int hhmm) {
		return zulu0000(hhmm) + 'Z';
	}

	/**
	 * "HHMMZ_" from hours and minutes, 6 columns.
	 */
	static String getCduUtcStringZ_(int h, int m) {
		return numSuffix00(h) + numSuffix00(m) + "Z_";
	}

	/**
	 * Time to go as hours+minutes: 125 gives "2+05". Times of 100 hours and more (the 9999 used
	 * on the ground) show as "----".
	 */
	static String getTtgStr(int mins) {
		// 5999 is 99+59, the widest value that fits 5 columns. 6000 would give "100+00".
		if (mins > 5999) return "----";
		return (mins / 60) + "+" + numSuffix00(mins % 60);
	}

	/**
	 * Appends getTtgStr right-aligned in 5 columns.
	 */
	static void appendTtg(StringBuilder sb, int mins) {
		int start = sb.length();
		sb.append(getTtgStr(mins));
		CduHub.insert_(sb, start, start + 5);
	}

	/**
	 * "HH:MM - DD MON YYYY".
	 */
	static String getUtcString(Calendar cal) {
		return numSuffix00(cal.get(Calendar.HOUR_OF_DAY)) + ':' + numSuffix00(cal.get(Calendar.MINUTE))
				+ " - " + getDateString(cal);
	}

	/**
	 * "HH:MM:SS - DD MON YYYY". Callers cut file names out of it at fixed columns: hours 0-1,
	 * minutes 3-4, seconds 6-7, day 11-12, month 14-16, year from 18.
	 */
	static String getUtcStringWithSec(Calendar cal) {
		return numSuffix00(cal.get(Calendar.HOUR_OF_DAY)) + ':' + numSuffix00(cal.get(Calendar.MINUTE))
				+ ':' + numSuffix00(cal.get(Calendar.SECOND)) + " - " + getDateString(cal);
	}

	private static String getDateString(Calendar cal) {
		return numSuffix00(cal.get(Calendar.DAY_OF_MONTH)) + ' ' + MON[cal.get(Calendar.MONTH)] + ' '
				+ cal.get(Calendar.YEAR);
	}

	/**
	 * CDU date in 9 columns: "05_OCT_21".
	 */
	static String getUtcDateCdu(Calendar cal) {
		return numSuffix00(cal.get(Calendar.DAY_OF_MONTH)) + '_' + MON[cal.get(Calendar.MONTH)] + '_'
				+ numSuffix00(cal.get(Calendar.YEAR) % 100);
	}

	//================================================================================================
	// Altitudes
	//================================================================================================
	/**
	 * Altitudes at or above flLvl show as a flight level ("FL350", "FL050"), others in feet.
	 */
	static void appendAltDisp(StringBuilder sb, int flLvl, int alt) {
		if (alt >= flLvl) sb.append("FL").append(hdg000(Math.round(alt / 100f)));
		else sb.append(alt);
	}

	/**
	 * Same as appendAltDisp, in the form the scratchpad reads back: feet below 1000 get leading
	 * zeros ("0500"), since a three-digit entry is taken as a flight level.
	 */
	static void appendAltDispScratchpad(StringBuilder sb, int alt, int flLvl) {
		if (alt >= flLvl) sb.append("FL").append(hdg000(Math.round(alt / 100f)));
		else {
			// Negative altitudes get no padding.
			if (alt >= 0 && alt < 1000) sb.append(alt < 10 ? "000" : (alt < 100 ? "00" : "0"));
			sb.append(alt);
		}
	}

	//================================================================================================
	// Text
	//================================================================================================
	/**
	 * CDU text to plain text: '_' becomes a space and the ends are trimmed.
	 */
	static String getWhiteSpacedAndTrimmed(StringBuilder sb) {
		return sb.toString().replace('_', ' ').trim();
	}

	/**
	 * Plain text to a 24-column CDU line: spaces become '_', padded or cut to 24.
	 */
	static String getUnderscoredAnd24(String s) {
		StringBuilder sb = new StringBuilder(s.replace(' ', '_'));
		if (sb.length() > 24) sb.setLength(24);
		CduHub.insert_(sb, sb.length(), 24);
		return sb.toString();
	}

	/**
	 * Upper case at the start of each word, lower case elsewhere: "NEW YORK/JFK" becomes
	 * "New York/Jfk". A letter after an apostrophe stays lower case ("O'Hare").
	 */
	static void setCapitalized(StringBuilder sb) {
		boolean first = true;
		for (int i = 0; i < sb.length(); i++) {
			char c = sb.charAt(i);
			boolean letter = Character.isLetter(c);
			if (letter) sb.setCharAt(i, first ? Character.toUpperCase(c) : Character.toLowerCase(c));
			// Only a letter keeps the next letter in lower case, apart from an apostrophe. A digit
			// starts a new word, so "3RD" becomes "3Rd".
			first = !letter && c != '\'';
		}
	}

	/**
	 * The name trimmed, with characters not allowed in file names replaced by '_'.
	 */
	static String getSafeFileName(String s) {
		StringBuilder sb = new StringBuilder(s.trim());
		for (int i = 0; i < sb.length(); i++) {
			char c = sb.charAt(i);
			// Control characters below space and the characters \ / : * ? " < > | are replaced.
			// Trimming comes first, so outer spaces are removed rather than kept.
			if (c < ' ' || "\\/:*?\"<>|".indexOf(c) >= 0) sb.setCharAt(i, '_');
		}
		return sb.toString();
	}

	/**
	 * Colour codes for a VNAV page title on the NG FMC: white up to "MOD", which is coloured
	 * ("____MOD..." gives "wwwwyyyw"). Empty when there is no MOD or on the classic FMC.
	 */
	static String getModBc(StringBuilder title) {
		int i = title.indexOf("MOD");
		if (!Option.ngFmc || i < 0) return "";
		// One code per title column: 'w' before MOD, "yyy" over MOD, and 'w' for the column after
		// it. That gives i + 4 codes.
		StringBuilder sb = new StringBuilder(i + 4);
		for (int k = 0; k < i; k++) sb.append('w');
		return sb.append("yyyw").toString();
	}

	//================================================================================================
	// Positions to text
	//================================================================================================
	/**
	 * Appends one axis as hemisphere, degrees (2 digits for latitude, 3 for longitude), degSep and
	 * minutes with one decimal. Rounding is done once on the tenths, so 59.96' becomes the next
	 * degree rather than 60.0'.
	 */
	private static void appendAxis(StringBuilder sb, double rad, boolean isLon, String degSep) {
		// Rounding happens once, on the total in tenths of a minute. Pi radians is 10800 minutes,
		// or 108000 tenths, and a degree is 600 tenths. So 47°59.96' rounds to t = 28800, which
		// gives d = 48 and m = 0.
		int t = (int) Math.round(Math.abs(rad) * RAD2TENTHMIN);
		int d = t / 600;
		int m = t % 600;
		sb.append(isLon ? (rad < 0 ? 'W' : 'E') : (rad < 0 ? 'S' : 'N'));
		// Longitude degrees take 3 digits, so up to two zeros are added: 5 gives "005", 47 gives
		// "047".
		if (isLon && d < 100) sb.append('0');
		if (d < 10) sb.append('0');
		sb.append(d).append(degSep);
		// m is in tenths, so m < 100 means under 10.0 minutes and needs a leading zero: m = 54
		// gives "05.4".
		if (m < 100) sb.append('0');
		sb.append(m / 10).append('.').append(m % 10);
	}

	/**
	 * Scratchpad form, 15 columns: "N4715.4W12218.3".
	 */
	static String cduLatLon15(double lat, double lon) {
		StringBuilder sb = new StringBuilder(15);
		appendAxis(sb, lat, false, "");
		appendAxis(sb, lon, true, "");
		return sb.toString();
	}

	/**
	 * Latitude half of cduLatLon15: "N4715.4".
	 */
	static String getLat(float lat) {
		StringBuilder sb = new StringBuilder(7);
		appendAxis(sb, lat, false, "");
		return sb.toString();
	}

	/**
	 * Longitude half of cduLatLon15: "W12218.3".
	 */
	static String getLon(float lon) {
		StringBuilder sb = new StringBuilder(8);
		appendAxis(sb, lon, true, "");
		return sb.toString();
	}

	/**
	 * Waypoint name, 7 columns: hemispheres and whole degrees of cduLatLon15, "N47W122".
	 */
	static String cduLatLon7(double lat, double lon) {
		String s = cduLatLon15(lat, lon);
		// Takes "N47" from columns 0-2 and "W122" from 7-10. The minutes are dropped, not rounded,
		// so 47°59.9' gives N47.
		return s.substring(0, 3) + s.substring(7, 11);
	}

	/**
	 * Display form, 18 columns ('o' is the degree sign): "N47o15.4_W122o18.3".
	 */
	static String cduLatLon(double lat, double lon) {
		StringBuilder sb = new StringBuilder(18);
		appendAxis(sb, lat, false, "o");
		sb.append('_');
		appendAxis(sb, lon, true, "o");
		return sb.toString();
	}

	/**
	 * cduLatLon plus the NOW> update prompt while the update keys are armed.
	 */
	static String cduLatLon(double lat, double lon, boolean armed) {
		// The 18 position columns plus 6 fill the 24-column line.
		return cduLatLon(lat, lon) + (armed ? "__NOW>" : "______");
	}

	/**
	 * Display form without the gap, 17 columns, latitude in the first 8: "N47o15.4W122o18.3".
	 */
	static String cduLatLon17(double lat, double lon) {
		StringBuilder sb = new StringBuilder(17);
		appendAxis(sb, lat, false, "o");
		appendAxis(sb, lon, true, "o");
		return sb.toString();
	}

	/**
	 * cduLatLon right-aligned on a full line.
	 */
	static String cduLatLon24(double lat, double lon) {
		// 6 blanks plus the 18 position columns make 24.
		return "______" + cduLatLon(lat, lon);
	}

	/**
	 * latLon18TolatLon15("N47o15.4_W122o18.3") gives "N4715.4W12218.3".
	 */
	static String latLon18TolatLon15(String s) {
		// Drops the 'o' at index 3, the '_' at 8 and the 'o' at 13. The input must have at least
		// 18 characters.
		return s.substring(0, 3) + s.substring(4, 8) + s.substring(9, 13) + s.substring(14, 18);
	}

	/**
	 * Instructor form: "N47 15.4 W122 18.3".
	 */
	static String latlonInstructor(double lat, double lon) {
		StringBuilder sb = new StringBuilder(18);
		appendAxis(sb, lat, false, " ");
		sb.append(' ');
		appendAxis(sb, lon, true, " ");
		return sb.toString();
	}

	/**
	 * Standby (IRS) nav form, 16 columns, appended after an 8-column ident: "N4715.4_W12218.3".
	 */
	static void appendStbyCduLatLon(StringBuilder sb, float lat, float lon) {
		appendAxis(sb, lat, false, "");
		sb.append('_');
		appendAxis(sb, lon, true, "");
	}

	/**
	 * Bearing (radians, shown true) and distance (NM) in the 18 columns of a lat/lon: "054o/0.3NM",
	 * whole miles from 10 NM.
	 */
	private static String brgDist18(double brg, double dist) {
		StringBuilder sb = new StringBuilder(18);
		// % 360 makes a bearing that rounds to 360 show as 000.
		sb.append(hdg000((int) Math.round(Math.toDegrees(brg)) % 360)).append("o/");
		int d10 = (int) Math.round(dist * 10);
		// The test uses the rounded tenths, so 9.96 NM becomes d10 = 100 and shows as whole miles,
		// "10NM".
		if (d10 < 100) sb.append(d10 / 10).append('.').append(d10 % 10);
		else sb.append(Math.round(dist));
		sb.append("NM");
		CduHub.insert_(sb, sb.length(), 18);
		return sb.toString();
	}

	/**
	 * Ground speed right-aligned in width columns: "_250KT".
	 */
	private static String gsField(float gs, int width) {
		StringBuilder sb = new StringBuilder(width).append(Math.round(gs)).append("KT");
		CduHub.insert_(sb, 0, width);
		return sb.toString();
	}

	/**
	 * Adds the size codes to a 24-column line that shows units: the letters of NM and KT are
	 * small ('-'), the rest large ('+').
	 */
	private static String withUnitSizes(String s) {
		StringBuilder m = new StringBuilder(24);
		for (int i = 0; i < s.length(); i++) {
			// Marks both letters of each unit: a column is small if NM or KT starts at it or one
			// column earlier. The codes follow the text, one per column.
			boolean unit = s.startsWith("NM", i) || s.startsWith("KT", i)
					|| (i > 0 && (s.startsWith("NM", i - 1) || s.startsWith("KT", i - 1)));
			m.append(unit ? '-' : '+');
		}
		return s + m;
	}

	static String cduBrgDist(double brg, double dist) {
		return withUnitSizes(brgDist18(brg, dist) + "______");
	}

	static String cduBrgDist(double brg, double dist, boolean armed) {
		return withUnitSizes(brgDist18(brg, dist) + (armed ? "__NOW>" : "______"));
	}

	static String cduBrgDistGs(double brg, double dist, float gs) {
		return withUnitSizes(brgDist18(brg, dist) + gsField(gs, 6));
	}

	static String cduLatLonGs(double lat, double lon, float gs) {
		return withUnitSizes(cduLatLon(lat, lon) + gsField(gs, 6));
	}

	static String cduLatLonNoGs(double lat, double lon) {
		return cduLatLon(lat, lon) + "______";
	}

	static String cduNoLatLonJustGs(float gs) {
		// 18 blanks stand in for the position so the speed stays at columns 18-23.
		return withUnitSizes("__________________" + gsField(gs, 6));
	}

	static String cduLatLonGsStby(double lat, double lon, float gs) {
		StringBuilder sb = new StringBuilder(24);
		appendStbyCduLatLon(sb, (float) lat, (float) lon);
		// 16 position columns plus an 8-column speed make 24.
		return withUnitSizes(sb.append(gsField(gs, 8)).toString());
	}

	//================================================================================================
	// Text to positions
	//================================================================================================
	/**
	 * Reads the scratchpad form "N4715.4W12218.3" (exactly 15 characters). Degrees up to 90 and
	 * 180, minutes up to 59, and 90 or 180 degrees only with zero minutes. Anything else gives lat
	 * 9, which callers take as an invalid entry.
	 */
	static Calc.LatLonFloat getRadCoords15(String s) {
		Calc.LatLonFloat p = new Calc.LatLonFloat();
		// 9 radians is beyond pi/2, so it is never a valid latitude. That makes it usable as the
		// marker for a bad entry.
		p.lat = 9;
		if (s.length() != 15) return p;
		// Fixed columns: hemisphere at 0, latitude degrees at 1-2, minutes at 3-4, '.' at 5, tenth
		// at 6, E/W at 7, longitude degrees at 8-10, minutes at 11-12, '.' at 13, tenth at 14.
		for (int i = 0; i < 15; i++) {
			char c = s.charAt(i);
			boolean ok;
			if (i == 0) ok = c == 'N' || c == 'S';
			else if (i == 7) ok = c == 'E' || c == 'W';
			else if (i == 5 || i == 13) ok = c == '.';
			else ok = c >= '0' && c <= '9';
			if (!ok) return p;
		}
		// Every column below was checked as a digit above, so these parses cannot throw.
		int laDeg = Integer.parseInt(s.substring(1, 3));
		int laMin = Integer.parseInt(s.substring(3, 5));
		int laTenth = getDigitInt(s.charAt(6));
		int loDeg = Integer.parseInt(s.substring(8, 11));
		int loMin = Integer.parseInt(s.substring(11, 13));
		int loTenth = getDigitInt(s.charAt(14));
		if (laDeg > 90 || laMin > 59 || loDeg > 180 || loMin > 59) return p;
		// A pole or the antimeridian is accepted only with zero minutes and a zero tenth: N9000.1
		// is rejected.
		if (laDeg == 90 && (laMin > 0 || laTenth > 0) || loDeg == 180 && (loMin > 0 || loTenth > 0)) return p;
		double la = laDeg + (laMin + laTenth * 0.1) / 60.0;
		double lo = loDeg + (loMin + loTenth * 0.1) / 60.0;
		p.lat = (float) Math.toRadians(s.charAt(0) == 'S' ? -la : la);
		p.lon = (float) Math.toRadians(s.charAt(7) == 'W' ? -lo : lo);
		return p;
	}

	/**
	 * Reads the 18-column display form of cduLatLon; lat 9 if unreadable.
	 */
	static Calc.LatLonFloat getRadCoords18(String s) {
		return getRadCoords15(latLon18TolatLon15(s));
	}

	/**
	 * Reads a typed position (see parseDeg) or, for four characters, an airport ICAO code. Null if
	 * neither gives a position.
	 */
	static Calc.LatLonFloat getLatLon(String s) {
		Calc.LatLonFloat p = new Calc.LatLonFloat();
		// Any 4-character entry is only looked up as an airport and never parsed as a position.
		if (s.length() == 4) {
			ScanArpt.Airport a = ScanArpt.getInfoByIcaoForInstructor(s);
			if (a == null) return null;
			p.lat = a.lat;
			p.lon = a.lon;
			return p;
		}
		double[] d = parseDeg(s);
		if (d == null) return null;
		p.lat = (float) Math.toRadians(d[0]);
		p.lon = (float) Math.toRadians(d[1]);
		return p;
	}

	/**
	 * Same reading as getLatLon, kept in double precision for long entries; lat 9 if unreadable.
	 */
	static Calc.LatLonDouble getRadCoordsDouble(String s) {
		Calc.LatLonDouble p = new Calc.LatLonDouble();
		double[] d = parseDeg(s);
		if (d == null) {
			p.lat = 9;
			return p;
		}
		p.lat = Math.toRadians(d[0]);
		p.lon = Math.toRadians(d[1]);
		return p;
	}

	/**
	 * Position from text, in radians; f is 999 when the text is not a position.
	 */
	static class String2LatLon {
		float lat, lon;
		float f;

		String2LatLon(String s) {
			double[] d = parseDeg(s);
			if (d == null) {
				// lat and lon stay 0 here, so f is the only sign of failure.
				f = 999;
				return;
			}
			lat = (float) Math.toRadians(d[0]);
			lon = (float) Math.toRadians(d[1]);
		}
	}

	/**
	 * Reads a typed position in degrees {lat, lon}, or null. Accepted: hemisphere letters with
	 * degrees and minutes ("N47 15.4 W122 18.3", "N4715.4W12218.3"), whole or decimal degrees
	 * ("N47W122", "N47.2567 W122.305"), or two signed decimal degrees ("47.2567 -122.305").
	 * The degree sign and the minute mark may be typed.
	 */
	private static double[] parseDeg(String s) {
		// The degree sign and the minute mark become spaces, so "N47°15.4'" reads like "N47 15.4".
		s = s.replace('\u00b0', ' ').replace('\'', ' ').trim();
		if (s.isEmpty()) return null;
		double la, lo;
		char ns = s.charAt(0);
		if (ns == 'N' || ns == 'S') {
			int e = s.indexOf('E'), w = s.indexOf('W');
			// Splits at the first E or W. If x < 2, there are no degree digits between it and the
			// hemisphere letter.
			int x = e < 0 ? w : (w < 0 ? e : Math.min(e, w));
			if (x < 2) return null;
			la = parseAxis(s.substring(1, x), 2);
			lo = parseAxis(s.substring(x + 1), 3);
			if (Double.isNaN(la) || Double.isNaN(lo) || la > 90 || lo > 180) return null;
			if (ns == 'S') la = -la;
			if (s.charAt(x) == 'W') lo = -lo;
		} else {
			// The two signed numbers may be separated by spaces, commas or both.
			String[] t = s.split("[ ,]+");
			if (t.length != 2) return null;
			try {
				la = Double.parseDouble(t[0]);
				lo = Double.parseDouble(t[1]);
			} catch (NumberFormatException ex) {
				return null;
			}
			// The test is written negated so that a "NaN" typed by the user fails it. Any
			// comparison with NaN is false.
			if (!(Math.abs(la) <= 90 && Math.abs(lo) <= 180)) return null;
		}
		return new double[] { la, lo };
	}

	/**
	 * Degrees of one axis without its hemisphere letter: "47 15.4", "4715.4", "47" or "47.2567".
	 * Without a space, an integer part longer than degDigits ends in two minute digits. NaN if
	 * unreadable or the minutes reach 60.
	 */
	private static double parseAxis(String s, int degDigits) {
		s = s.trim();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// Only digits, '.' and spaces are allowed, so a sign in a hemisphere entry gives NaN.
			if (!(c >= '0' && c <= '9' || c == '.' || c == ' ')) return Double.NaN;
		}
		String[] t = s.split(" +");
		String deg, min;
		if (t.length == 2) {
			deg = t[0];
			min = t[1];
			// Decimal degrees cannot be followed by separate minutes.
			if (deg.indexOf('.') >= 0) return Double.NaN;
		} else if (t.length == 1) {
			int n = s.indexOf('.');
			if (n < 0) n = s.length();
			// n is the length of the integer part. With 2 degree digits, "4715.4" gives n = 4, so
			// the result is 47° 15.4'. "47.2567" gives n = 2, so it is read as decimal degrees.
			// "475" splits into 4° 75', which fails the 60-minute check.
			if (n <= degDigits) {
				deg = s;
				min = "0";
			} else {
				deg = s.substring(0, n - 2);
				min = s.substring(n - 2);
			}
		} else return Double.NaN;
		try {
			double d = Double.parseDouble(deg), m = Double.parseDouble(min);
			// Minutes of 60 or more are rejected, not carried into the degrees.
			if (m >= 60) return Double.NaN;
			return d + m / 60.0;
		} catch (NumberFormatException ex) {
			return Double.NaN;
		}
	}

}   //EOF Expression
