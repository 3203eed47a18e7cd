/*
 * Validates text typed into a scratchpad and turns it into integer values or small result objects:
 * radio frequencies, courses, temperatures, weights, wind, slope, altitudes, speeds, times,
 * route-file lookups and a step size. Every parser catches its own exceptions, so callers only
 * check a sentinel or flag (-1, -999, -99, INVALID_ALT, or an `invalid` field). navRadPreselect
 * combines the frequency parsers with the VorAndRadial and IlsAndRadial holders to accept or
 * reject one compound entry. Some results depend on shared global state (Option.ngFmc,
 * Option.weightFac, FmcThrustLim.tat), and hwind, slope and the StringBuilder overload of alt edit
 * the builder the caller passes in.
 */
import java.io.File;

class FmcValidEntry {
	static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;
	//----------------------------------------------------------------------------------------------------------------------------------------------
	static final int INVALID_ALT = -9999;
	//================================================================================================================================================
	static boolean emptyScratchpad(StringBuilder sp) {
		return( sp.length() == 0 );
	}
	//================================================================================================================================================
	static boolean isIlsFreq(int v) {
		
		// Frequencies are integers in hundredths, so 10810..11195 is 108.10 to 111.95; (v % 20) /
		// 10 == 1 keeps only odd tenths, e.g. 10830 gives 10830 % 20 = 10, so it passes, while
		// 10840 gives 0 and fails.
		if( v >= 10810 && v < 11200 && (v % 20) / 10 == 1 && v % 5 == 0 ) return true;
		else return false;
	}
	//================================================================================================================================================
	static int vorFreq(String st, double lastDist) {
		// Entries shorter than four characters are treated as identifiers and resolved by
		// ScanVorDme.getFreqFromId with lastDist; longer entries must be a numeric frequency.
		int f;

		if( st.length() < 4 ) {
			f = ScanVorDme.getFreqFromId(st.toString(), lastDist);
			return f;
		}
		if( st.length() > 6 ) return -1;
		
		// "113.9" becomes "113.90", so both the five- and six-character forms use the same digit
		// positions below.
		if( st.length() == 5 ) st = st + '0';
		
		try {
			// A four-character entry makes substring(4,6) throw, so the catch returns -1; "113.90"
			// gives "113" + "90" = 11390.
			int v = Integer.parseInt( st.substring(0,3) + st.substring(4,6) );
			// The dot must sit at index 3, and values that isIlsFreq accepts are refused, so 10830
			// is rejected here but accepted by ilsFreq.
			if( v >= 10800 && v < 11800 && st.charAt(3) == '.' && v % 5 == 0 && ! isIlsFreq(v) ) return v;
			else return -1;
		} catch ( Exception e ) {
			return -1;
		}
	}
	//================================================================================================================================================
	static int ilsFreq(String st) {
		
		// When Option.ngFmc is false, a bare three-digit entry from 500 to 699 is returned times
		// 100, e.g. "550" gives 55000.
		if( st.length() == 3 ) {
			if( Option.ngFmc ) return -1;
			int v;
			try {
				v = Integer.parseInt(st.substring(0, 3));
				if( v < 500 || v >= 700 ) return -1;
			} catch (Exception e) {
				return -1;
			}
			return 100 * v;
		}

		if( st.length() > 6 ) return -1;
		
		if( st.length() == 5 ) st = st + '0';
		
		try {
			int v = Integer.parseInt( st.substring(0,3) + st.substring(4,6) );
			// Same layout as vorFreq; only 108.10 to 111.95 with an odd tenths digit passes.
			if( v < 10810 || v >= 11200 || st.charAt(3) != '.' || (v % 20)/10 != 1 || v % 5 != 0 ) return -1;
			else return v;
		} catch ( Exception e ) {
			return -1;
		}
	}
	//================================================================================================================================================
	static int vorCourse(String st) {
		// Accepts 0..360 as written, maps 360 to 0 and returns 0..359; empty text or a sign fails
		// the parse and gives -1.
		if( st.length() > 3 ) return -1;
        try {
			int v = Integer.parseInt(st);
			if( v == 360 ) v = 0;
			if( v < 0 || v >= 360 ) return -1;
			else return v;
		} catch (Exception e) {
			return -1;
		}
	}
	//================================================================================================================================================
	static class AltnVorAndRadial {
		/**
		 * frq and crs stay -1 when not found; hasSlash with crs still -1 means a radial was
		 * attempted but was malformed.
		 */
		int frq;
		int crs;
		boolean hasSlash;
		
		AltnVorAndRadial() {
			frq = -1;
			crs = -1;
			hasSlash = false;
		}
		void check(String s) {
			
			// Short entries are rejected before vorFreq could try an identifier lookup, and a
			// slash at positions 1 to 3 also leaves everything at -1.
			if( s.length() < 4 ) return;
			
			int slashPos = s.indexOf("/");
			if( slashPos > 0 && slashPos < 4 ) return;

			// At least three characters must follow the slash; the course is parsed only when
			// exactly three follow, e.g. "113.90/090" gives frq 11390, crs 90.
			if( slashPos > 0 && slashPos < s.length()-3 ) {
				hasSlash = true;
				frq = vorFreq(s.substring(0, slashPos), 99999.0);
				if( s.substring(slashPos+1).length() == 3 ) crs = vorCourse(s.substring(slashPos+1));
			}
	        else {
	        	// Without a usable slash the whole text, slash included, goes to vorFreq, which
	        	// then fails to parse and yields -1.
	        	frq = vorFreq(s, 99999.0);
			}
		}
	}
	//================================================================================================================================================
	static class VorAndRadial {
		int frq;
		int crs;
		boolean hasSlash;
		
		VorAndRadial() {
			frq = -1;
			crs = -1;
			hasSlash = false;
		}
		/**
		 * Unlike AltnVorAndRadial there is no length or slash-position guard, so a short
		 * identifier before the slash reaches vorFreq's identifier lookup.
		 */
		void check(String s) {
			
			int slashPos = s.indexOf("/");
	        
	        if( slashPos > 0 && slashPos < s.length()-3 ) {
	        	hasSlash = true;
	        	frq = vorFreq(s.substring(0, slashPos), 99999.0);
	        	if( s.substring(slashPos+1).length() == 3 ) crs = vorCourse(s.substring(slashPos+1));
			}
	        else {
	        	frq = vorFreq(s, 99999.0);
			}
		}
	}
	//================================================================================================================================================
	static class IlsAndRadial {
		int frq;
		int crs;
		boolean hasSlash;
		boolean hasCrsOnly;
		
		IlsAndRadial() {
			frq = -1;
			crs = -1;
			hasSlash = false;
			hasCrsOnly = false;
		}
		void check(String s) {
			int slashPos = s.indexOf("/");
	        
			// Exactly "/" plus three digits is a course with no frequency; hasSlash is also set so
			// callers treat the course as required.
			if( slashPos == 0 && s.length() == 4 ) {
				hasCrsOnly = true;
				hasSlash = true;
				crs = vorCourse( s.substring(slashPos+1) );
			}
			else 
				if( slashPos > 0 && slashPos < s.length()-3 ) {
		        	hasSlash = true;
		        	frq = ilsFreq(s.substring(0, slashPos));
		        	if( s.substring(slashPos+1).length() == 3 ) crs = vorCourse(s.substring(slashPos+1));
				}
		}
	}
	//================================================================================================================================================
	static int adfFreq(String s) {
		// Values are in tenths: "350" becomes "3500", "350.5" becomes "3505", "1750.0" becomes
		// "17500"; the accepted range is 1900..17500.
		StringBuilder sb = new StringBuilder(s);
		
		int len = sb.length();
		if( len > 6 ) return -1;
		// Other lengths are parsed unchanged, so a five-character entry without a dot at index 3
		// such as "35050" exceeds 17500 and fails.
		if( len == 3 || len == 4 ) sb.append('0');
		else {
			if( len == 5 && sb.charAt(3) == '.' ) sb.delete(3, 4);
			if( len == 6 && sb.charAt(4) == '.' ) sb.delete(4, 5);
		}
		try {
			int v = Integer.parseInt(sb.toString());
			if( v < 1900 || v > 17500 ) return -1;
			else return v;
		} catch (Exception e) {
			return -1;
		}
	}
	//================================================================================================================================================
	static boolean navRadPreselect(String s) {
		// Returns whether the entry is an acceptable navaid entry; any parse exception inside,
		// including a non-numeric radial, is caught and gives false.
		int len = s.length();
		if( len > 10 ) return false;
		
		try {
			int posSlash = s.indexOf("/");
			int posDot = s.indexOf("."); 
			if( posSlash != -1 ) {
				int v = Integer.parseInt(s.substring(posSlash+1));
				
				// "/" followed by a radial 0..360 alone is accepted before the stricter checks.
				if( len == 4 && posSlash == 0 && v >= 0 && v <= 360 ) return true;
				
				// Exactly three characters must follow the slash.
				if( len - posSlash != 4 || v < 0 || v > 360 ) return false;
				
				// A prefix of one to three characters: with Option.ngFmc, a prefix that
				// Calc.isNumeric accepts is refused and anything else passes; otherwise it must
				// pass Calc.isAlphanumeric or the method falls through to false.
				if( posSlash < 4 ) {
					if( Option.ngFmc ) {
						if( Calc.isNumeric(s.substring(0, posSlash)) ) return false;
				    	return true;
					}
					else {
						if( Calc.isAlphanumeric(s.substring(0, posSlash)) ) return true;
					}
				}
				else {
					IlsAndRadial ir = new IlsAndRadial();
			        ir.check(s.toString());
			        // The ILS reading is tried first; it fails when neither a course-only form nor
			        // a valid frequency was found, or when a slash was present but the course did
			        // not parse.
			        if( ! ( ir.hasCrsOnly || ir.frq != -1 ) || ( ir.hasSlash && ir.crs == -1 ) )  {  // nicht ILS
			        			        
			        	VorAndRadial vr = new VorAndRadial();
		        		vr.check(s.toString());
		        		// Accepted as VOR when the frequency parsed and any radial after a slash
		        		// parsed too.
		        		if( vr.frq != -1 && ( ! vr.hasSlash || vr.crs != -1 ) ) return true;  // VOR
			        }
			        else return true;  // ILS
				}
				return false;
			}
			else {
				if( len < 4 ) { 
					if( Calc.isAlphanumeric(s.toString() ) ) return true;
					else return false;
				}
				else {
					if( len == 4 ) {
						// A trailing A or B after three digits is checked as ADF on the digits
						// alone, e.g. "350A" checks "350", giving 3500.
						if( s.charAt(3) == 'A' || s.charAt(3) == 'B' ) {
			    			if( adfFreq(s.substring(0,3)) == -1 ) return false;
			    			return true;
			    		}
		    			if( adfFreq(s.toString()) == -1 ) return false;
		    			return true;
					}
					else {
						if( len == 5 || len == 6 ) {
				    		// "1750A" (no dot) and "350.5B" (dot at index 3) strip the suffix
				    		// before the ADF check.
				    		if( len == 5 && posDot == -1 && ( s.charAt(4) == 'A' || s.charAt(4) == 'B' ) ) {
				    			if( adfFreq(s.substring(0,4)) == -1 ) return false;
				    			return true;
				    		}
				    		if( len == 6 && posDot == 3 && ( s.charAt(5) == 'A' || s.charAt(5) == 'B' ) ) {
				    			if( adfFreq(s.substring(0,5)) == -1 ) return false;
				    			return true;
				    		}
				    		// Otherwise a five- or six-character entry passes if any of the VOR,
				    		// ILS or ADF parsers accepts it.
				    		if( (vorFreq(s.toString(), 99999.0) != -1) || (ilsFreq(s.toString()) != -1) || (adfFreq(s.toString()) != -1) ) return true;
						}
						else {
							// Seven or more characters are only accepted in the form "1750.0A",
							// with the dot at index 4.
							if( posDot == 4 && len == 7 && ( s.charAt(6) == 'A' || s.charAt(6) == 'B' ) ) {
								if( adfFreq(s.substring(0,6)) != -1 ) return true;
							}
						}
					}
				}
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}
	//================================================================================================================================================
	static class AssumedTmp {
		/**
		 * Holds -99 when the entry is invalid or the current temperature from FmcThrustLim.tat is
		 * higher than the entered value.
		 */
		int tmp;
		boolean fahrenheit; 
		
		/**
		 * A trailing F marks Fahrenheit; accepted ranges are 32..210 F or 0..99 in Celsius.
		 */
		AssumedTmp(String st) {
			fahrenheit = false;
			tmp = -99;
			
			try {
				if( st.endsWith("F") ) {
					fahrenheit = true;
					tmp = Integer.parseInt(st.substring(0, st.length()-1));
				}
				else tmp = Integer.parseInt(st.toString());
			} catch (Exception e) {
				tmp = -99;
			}
			if( ( fahrenheit && tmp > 31 && tmp < 211 ) ||
				( ! fahrenheit && tmp > -1 && tmp < 100 ) ) {
				float oat = FmcThrustLim.tat;
				// tat is converted to Fahrenheit for comparison, e.g. tat 20 gives 68, so "50F" is
				// rejected while "70F" is kept.
				if( fahrenheit ) oat = oat * 1.8f + 32.0f; 
				if( oat > tmp ) tmp = -99;
			}
			else tmp = -99;
		}
	}
	//================================================================================================================================================
	static int weight(String st, int min, int max) {
		// "123.4" gives 1234 and "123" gives 1230, both in tenths; other lengths return -1.
		try {
			int v;
			if( st.length() == 5 && st.charAt(3) == '.' ) v = Integer.parseInt(st.substring(0,3) + st.substring(4));
			else {
				if( st.length() == 3 ) v = Integer.parseInt(st ) * 10;
				else return -1;
			}
			// min and max are scaled by Option.weightFac before comparing, and the result is v *
			// 100 / weightFac rounded; with weightFac 1, "123.4" returns 123400.
			if( v >= min * Option.weightFac && v <= max * Option.weightFac ) return Math.round((v * 100) / Option.weightFac);
			else return -1;
		} catch (Exception e) {
			return -1;
		}
	}
	//================================================================================================================================================
	static int hwind(StringBuilder sb) {
		// Edits the caller's builder: a leading T becomes a minus sign and a leading H is removed,
		// so "T15" gives -15 and "H5" gives 5; failures return -999.
		try {
			if( sb.charAt(0) == 'T' ) {
				// A prefixed value allows at most two digits and no sign of its own; "T" alone
				// makes charAt(1) throw, which is caught as -999.
				if( sb.length() > 3 || sb.charAt(1) == '-' ) return -999;
				sb.setCharAt(0, '-');
			}
			else if( sb.charAt(0) == 'H' ) {
				if( sb.length() > 3 || sb.charAt(1) == '-' ) return -999;
				sb.delete(0, 1);
			}
			else {
				if( sb.length() > 2 || sb.charAt(0) == '-' ) return -999;
			}
			
			int v = Integer.parseInt(sb.substring(0));
			if( v < -99 || v > 99 ) return -999;
			else return v;
		} catch (Exception e) {
			return -999;
		}
	}
	//================================================================================================================================================
	static int slope(StringBuilder sb, int start) {
		// Parses from index start and edits the builder: D becomes a minus sign and U is removed;
		// the result is in tenths and limited to -20..20.
		try {
			if( sb.charAt(start) == 'D' ) {
				if( sb.length() - start > 4 || sb.charAt(start+1) == '-' ) return -999;
				sb.setCharAt(start, '-');
			}
			else if( sb.charAt(start) == 'U' ) {
				if( sb.length() - start > 4 || sb.charAt(start+1) == '-' ) return -999;
				sb.delete(start, start+1);
			}
			else {
				if( sb.length() - start > 3 || sb.charAt(start) == '-' ) return -999; 
			}
			
			// The dot search covers the whole builder, not just from start; with no dot a zero is
			// appended ("D2" gives -20), and a dot before a single last digit is removed ("U1.5"
			// gives 15).
			if( sb.indexOf(".") < 0 ) sb.append('0');
			else {
				if( sb.charAt(sb.length()-2) == '.' ) sb.delete(sb.length()-2, sb.length()-1);
			}
			int v = Integer.parseInt(sb.substring(start));
			if( v < -20 || v > 20 ) return -999;
			else return v;
		} catch (Exception e) {
			return -999;
		}
	}
	//================================================================================================================================================
	static int alt(StringBuilder sb, int min, int max) {
		// Edits the caller's builder when an FL prefix is present; len is read first, so later
		// length rules use the original length.
		try {
			int len = sb.length();
			if( len < 3 ) return INVALID_ALT;
			
			boolean isFl = false;
			if( len >= 5 && sb.substring(0, 2).equals("FL") ) {
				sb.delete(0, 2);
				// A negative flight level is only allowed with six characters, e.g. "FL-050" gives
				// -5000, while "FL-05" fails.
				if( sb.charAt(0) == '-' && len != 6 ) return INVALID_ALT;
				isFl = true;
			}
			else if( ( len == 3 && sb.charAt(0) != '-' ) || ( len == 4 && sb.charAt(0) == '-' ) ) {
				isFl = true;
			}

			int v = Integer.parseInt(sb.toString());
			if( isFl ) v = 100 * v; 
			else {
				// Feet are rounded to tens with fives going down for positive values: 1235 gives
				// (1234)/10 = 123.4, so 1230, while 1236 gives 1240; -1235 gives -123.5, which
				// rounds to -123, so -1230.
				if( v < 0 ) v = 10*Math.round(v/10f);
				else v = 10*Math.round((v-1)/10f);
			}
			if( v < min || v > max ) return INVALID_ALT;
			else return v;
		} catch (Exception e) {
			return INVALID_ALT;
		}
	}
	//================================================================================================================================================
	static int alt(String s, int min, int max) {
		// Same rules as the StringBuilder overload but works on a local copy, so the caller's text
		// is unchanged.
		try {
			int len = s.length();
			if( len < 3 ) return INVALID_ALT;
			
			boolean isFl = false;
			if( len >= 5 && s.startsWith("FL") ) {
				s = s.substring(2);
				if( s.charAt(0) == '-' && len != 6 ) return INVALID_ALT;
				isFl = true;
			}
			else if( ( len == 3 && s.charAt(0) != '-' ) || ( len == 4 && s.charAt(0) == '-' ) ) {
				isFl = true;
			}

			int v = Integer.parseInt(s);
			if( isFl ) v = 100 * v; 
			else {
				if( v < 0 ) v = 10*Math.round(v/10f);
				else v = 10*Math.round((v-1)/10f);
			}
			if( v < min || v > max ) return INVALID_ALT;
			else return v;
		} catch (Exception e) {
			return INVALID_ALT;
		}
	}
	//================================================================================================================================================
	static class SpdAltPair {
		/**
		 * spd can hold a value even when invalid is true, because it is stored before the altitude
		 * is checked.
		 */
		int spd;
		int alt;
		boolean invalid;
		
		SpdAltPair(String s, int smin, int smax, int amin, int amax) {
			invalid = true;
			try {
				int len = s.length();
				int sl = s.indexOf('/');
				// Needs a speed of at least one character and at least three characters after the
				// slash, e.g. "250/10000".
				if( len < 5 || sl < 1 || sl >= len-3 ) return;
				int v = Integer.parseInt(s.substring(0, sl));
				if( v < smin || v > smax ) return;
				spd = v;
				v = alt(s.substring(sl+1), amin, amax);
				if( v == INVALID_ALT ) return;
				alt = v;
				invalid = false;
			} catch (Exception e) {
			}
		}
	}
	//================================================================================================================================================
	static class IasMach {
		int ias; 
		int mach;
		int v;
		int i1, i2, m1, m2;
		boolean invalid;
		
		/**
		 * Accepts an IAS alone, a Mach alone starting with '.', or both around a slash in either
		 * order; Mach is stored in thousandths, e.g. ".800" gives 800.
		 */
		IasMach(String s, int imin, int imax, int mmin, int mmax) {
			ias = 0;
			mach = 0;
			invalid = true;
			try {
				int len = s.length();
				int sl = s.indexOf('/');
				// A slash at index 0 or 1, or fewer than two characters after it, falls to the
				// single-value path, where the slash makes the parse fail.
				if( sl < 2 || sl >= len-2 ) {
					if( s.charAt(0) == '.' ) {
						float f = Float.parseFloat(s);
						// The cast truncates rather than rounds the float product.
						v = (int )(1000*f);
						if( v < mmin || v > mmax ) return;
						mach = v;
						invalid = false;
					}
					else {
						v = Integer.parseInt(s);
						if( v < imin || v > imax ) return;
						ias = v;
						invalid = false;
					}
					return;
				}
				// A leading dot means Mach comes first, so the index ranges are swapped; i1, i2,
				// m1 and m2 remain set on the object afterwards.
				if( s.charAt(0) == '.' ) {
					i1 = sl+1;
					i2 = len;
					m1 = 0;
					m2 = sl;
				}
				else {
					i1 = 0;
					i2 = sl;
					m1 = sl+1;
					m2 = len;
				}
				v = Integer.parseInt(s.substring(i1, i2));
				if( v < imin || v > imax ) return;
				ias = v;
				float f = Float.parseFloat(s.substring(m1, m2));
				v = (int )(1000*f);
				if( v < mmin || v > mmax ) return;
				mach = v;
				invalid = false;
			} catch (Exception e) {
			}
		}
	}
	//================================================================================================================================================
	static int getRteWptIdxByString(Routes.RteBody r, String s) {
		// Searches legs from index 2 and returns the first match; 0 means null input or no match,
		// so indexes 0 and 1 are never reported.
		if( s == null ) return 0;
		for(int i=2; i<r.legsAmo; i++) {
			if( r.leg[i].identStrFix.equals(s) ) return i;
		}
		return 0;
	}
	//================================================================================================================================================
	static boolean utc4(int i) {
		// HHMM form: 2359 passes, 2360 fails on minutes, 2400 fails on hours.
		int h = i / 100; 
		if( h < 0 || h > 23 ) return false;
		int m = i % 100;
		if( m < 0 || m > 59 ) return false;
		return true;
	}
	//================================================================================================================================================
	static boolean utc5(int i) {
		// Hours come from the digits above the last three, which must be 0..599, so 23599 passes
		// and 23600 fails.
		int h = i / 1000; 
		if( h < 0 || h > 23 ) return false;
		int m = i % 1000;
		if( m < 0 || m > 599 ) return false;
		return true;
	}
	//================================================================================================================================================
	static boolean isRteOnBoard(String s) {
		// The name, after CduHub.insertChar, gets the "_.route" suffix and is looked up in Routes,
		// relative to the working directory.
		StringBuilder sb = new StringBuilder(s);
		CduHub.insertChar(sb, sb.length(), 10, ' ');
		sb.append("_.route");
		File f = new File("Routes/" + sb.toString());
		return f.exists();
	}
	//================================================================================================================================================
	static boolean isRteInDispatch(String s) {
		// Same lookup as isRteOnBoard but with the plain ".route" suffix.
		StringBuilder sb = new StringBuilder(s);
		CduHub.insertChar(sb, sb.length(), 10, ' ');
		sb.append(".route");
		File f = new File("Routes/" + sb.toString());
		return f.exists();
	}
	//================================================================================================================================================
	static boolean stepSizeNg(String s) {
		// "R" maps to -2, "I" to -1 and "0" to 0; otherwise four digits ending in "00" from 1000
		// to 9900, e.g. "2000".
		int v;
		try {
			if( s.equals("R") ) v = -2;
			else {
				if( s.equals("I") ) v = -1;
				else {
					if( s.equals("0") ) v = 0;
					else {
						if( s.length() != 4 || ! s.substring(2).equals("00") ) return false;
						v = Integer.parseInt(s);
						if( v < 1000 || v > 9900 ) return false;
					}
				}
			}
			// A valid value is sent through Glob.qi before true is returned; an exception from the
			// parse or this call gives false.
			Glob.qi[Glob.qiStepSizeNg].transfer(v, 'w', 1);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	//================================================================================================================================================
}
