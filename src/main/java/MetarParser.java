/**
 * Translates between METAR weather report text and the simulator's weather records, in both
 * directions. parseMetar fills a Weather.ZoneWx and parseRadioAtis fills a RadioAtis.WxRecord
 * using the same scan over the text: station, wind, visibility, cloud layers, pressure and
 * temperature, then searches for CB, precipitation, WS and TURB. Each reported layer goes into one
 * of three slots (CB, low or high) through setCloud or setRadioAtisCloud. Their boolean result
 * tells the scan whether the low slot is now taken, and getCeiling and anyPrecip read the fields
 * those calls need. writeMetar works the other way, building wx.metarStr from a ZoneWx and the
 * EarthTime clock. Its thresholds map the parsers' layer depths and cover values back to the same
 * codes.
 */
class MetarParser {

	static void showError(String e) {}

	/**
	 * Returns the index of the first non-space character at or after start, looking at most seven
	 * characters ahead. If it finds only spaces, it returns start+7 or the string length,
	 * whichever comes first; the metric visibility parse uses it to step over the gap after the
	 * wind group.
	 */
	static int getFirstAfterSpace(String metar, int start) {
		int i = start;
		while (i < start+7 && i < metar.length() && metar.charAt(i) == ' ' )
			i++;
		return i;
	}

	/**
	 * Reads the three-digit layer height that follows a cover code and converts hundreds of feet
	 * to feet, so "025" gives 2500. Heights outside 0..450, or digits that don't parse, give -1,
	 * which the slot helpers treat as a request to reset the slot.
	 */
	static int getCeiling(String metar, int firstdigit) {
		int i;
		try {
			i = Integer.parseInt(metar.substring(firstdigit, firstdigit+3));
			if (!(i >=0 && i <= 450))
				return -1;
		}
		catch (Exception e) {
			showError("METAR parse error: getCeiling:"+metar.substring(firstdigit, firstdigit+3));
			return -1;
		}
		return (i * 100);
	}

	/**
	 * Tells whether the two characters at initIdx form one of the listed precipitation or shower
	 * codes, as after "TS" in "TSRA". An index too near the end makes substring throw, which is
	 * reported and counted as no precipitation.
	 */
	static boolean anyPrecip(String metar, int initIdx) {
		try {
			String code = metar.substring(initIdx, initIdx+2);
			return code.equals("DZ") || code.equals("RA") || code.equals("SN") || code.equals("SG")
				|| code.equals("IC") || code.equals("PL") || code.equals("GR")
				|| code.equals("GS") || code.equals("UP") || code.equals("SH") || code.equals("DS");
		}
		catch (Exception e) {
			showError("METAR parse error: anyPrecip: initIdx " + initIdx + " " + metar);
			return false;
		}
	}

	/**
	 * Stores one parsed layer in a slot of the record and reports whether it went into the low
	 * slot. A layer goes to the CB slot when typ is 2 or when the two characters after its height
	 * digits are "CB". Its top is then base + 4520 + 2000 per cover unit, so cover 4 at 2500 ft
	 * gives a top of 15020. Otherwise typ 1 selects the high slot and any other typ selects the
	 * low slot, with top = base + plustop.
	 */
	static boolean setRadioAtisCloud(RadioAtis.WxRecord wx,
						 String metar, int i, int typ, int ceiling, int plustop, int cov)
	{
		if (typ == 2 ||
		    (metar.length() > i+4 && metar.charAt(i+3) == 'C' && metar.charAt(i+4) == 'B')) {
			if (ceiling < 0) {
				wx.cbCloudBase = 0;
				wx.cbCloudTop = 0;
				wx.cbCloudCov = 0;
			}
			else {
				wx.cbCloudBase = ceiling;
				wx.cbCloudTop = wx.cbCloudBase + 4520 + (cov*2000);
				wx.cbCloudCov = cov;
			}
			// Returning false leaves the caller's done flag clear, so the next layer still goes to
			// the low slot.
			return false;
		}
		if (typ == 1) {
			if (ceiling < 0) {
				// An empty high slot has base and top both at 45000, matching the parsers' reset;
				// writeMetar only prints a layer whose base and top differ.
				wx.hiCloudBase = 45000;
				wx.hiCloudTop = 45000;
				wx.hiCloudCov = 0;
			}
			else {
				wx.hiCloudBase = ceiling;
				wx.hiCloudTop = wx.hiCloudBase + plustop;
				wx.hiCloudCov = cov;
			}
			return false;
		}
		else {
			if (ceiling < 0) {
				wx.loCloudBase = 0;
				wx.loCloudTop = 0;
				wx.loCloudCov = 0;
			}
			else {
				wx.loCloudBase = ceiling;
				wx.loCloudTop = wx.loCloudBase + plustop;
				wx.loCloudCov = cov;
			}
			// Only this path returns true; the parsers use it to send the following layers to the
			// high slot.
			return true;
		}
	}

	/**
	 * The body is identical, line for line, to setRadioAtisCloud but writes a Weather.ZoneWx;
	 * parseMetar calls it with the same arguments that parseRadioAtis passes to the other.
	 */
	static boolean setCloud(Weather.ZoneWx wx,
						 String metar, int i, int typ, int ceiling, int plustop, int cov)
	{
		if (typ == 2 ||
		    (metar.length() > i+4 && metar.charAt(i+3) == 'C' && metar.charAt(i+4) == 'B')) {
			if (ceiling < 0) {
				wx.cbCloudBase = 0;
				wx.cbCloudTop = 0;
				wx.cbCloudCov = 0;
			}
			else {
				wx.cbCloudBase = ceiling;
				wx.cbCloudTop = wx.cbCloudBase + 4520 + (cov*2000);
				wx.cbCloudCov = cov;
			}
			return false;
		}
		if (typ == 1) {
			if (ceiling < 0) {
				wx.hiCloudBase = 45000;
				wx.hiCloudTop = 45000;
				wx.hiCloudCov = 0;
			}
			else {
				wx.hiCloudBase = ceiling;
				wx.hiCloudTop = wx.hiCloudBase + plustop;
				wx.hiCloudCov = cov;
			}
			return false;
		}
		else {
			if (ceiling < 0) {
				wx.loCloudBase = 0;
				wx.loCloudTop = 0;
				wx.loCloudCov = 0;
			}
			else {
				wx.loCloudBase = ceiling;
				wx.loCloudTop = wx.loCloudBase + plustop;
				wx.loCloudCov = cov;
			}
			return true;
		}
	}

	/**
	 * Fills a RadioAtis.WxRecord by the same scan as parseMetar, but stores no station name,
	 * variable-wind range, inversion flag or parse timer. Any exception ends the parse with a
	 * stack trace and leaves the fields already set in place.
	 */
	static void parseRadioAtis(String metar, RadioAtis.WxRecord wx)
	{
		try {
			// Trimming and upper-casing first lets every later search match codes such as "KT",
			// "OVC" and "RMK" whatever the input's case.
			metar = metar.trim();
			metar = metar.toUpperCase();
			RadioAtis.checkParsedOtherArpt(metar.substring(0,4));
			int i = 0;
			int j = metar.indexOf(' ');
			// k marks where the searchable body ends. It starts as the RMK index, is replaced by
			// the pressure group's index once that is found, and bounds the CB and precipitation
			// fallback searches.
			int k = metar.indexOf("RMK");
			if (j == -1) return;
			// An optional leading "METAR" word is skipped, so the station identifier becomes the
			// token between i and j.
			if (metar.startsWith("METAR")) { i = j+1; j = metar.indexOf(' ', i); }
			// Only a four-character station token is accepted; any other shape leaves wx
			// untouched.
			if (j - i == 4) {
				int afterIcao = j+1;
				i = j+1;
				// The wind group is found by its unit, knots first and then metres per second. MPS
				// speeds are multiplied by 1.9438446 to give knots, so 10MPS is stored as 19.
				j = metar.indexOf("KT", i);
				float m = 1.0f;
				if (j == -1) {
					j = metar.indexOf("MPS", i);
					m = 1.9438446f;
				}
				int windStart = j;
				// j > 5 also rejects a missing unit (-1). The loop below walks back from the unit
				// to the space that starts the group, as in "24015G25KT".
				if (j > 5) {
					wx.arptWindGust = 0;
					i = j;
					while (--i > 0 && metar.charAt(i) != ' ') ;
					if (metar.charAt(i) == ' ')
						i++;
					// VRB leaves the direction at 0; otherwise three digits are read and 360 is
					// stored as 0.
					if (metar.substring(i,i+3).equals("VRB"))
						wx.arptWindDir = 0;
					else {
						try {
							j = Integer.parseInt(metar.substring(i,i+3));
							if (j >= 0 && j <= 360)
								wx.arptWindDir = j%360;
						}
						catch (Exception e) { showError("METAR parse error: wind dir:"+metar.substring(i,i+3)); }
					}
					try {
						// Speed is the two digits after the direction, and gust is the two digits
						// after a 'G'; each is rounded after unit conversion.
						j = Integer.parseInt(metar.substring(i+3,i+5));
						if (j >= 0 && j < 100)
							wx.arptWindSpd = Math.round(j * m);
					}
					catch (Exception e) { showError("METAR parse error: wind spd:"+metar.substring(i+3,i+5)); }
					if (i+5 < metar.length() && metar.charAt(i+5) == 'G') {
						try {
							j = Integer.parseInt(metar.substring(i+6,i+8));
							if (j >= 0 && j < 100)
								wx.arptWindGust = Math.round(j * m);
						}
						catch (Exception e) { showError("METAR parse error: wind gust:"+metar.substring(i+6,i+8)); }
					}
					// Gust is raised to at least the mean speed, so a report without G carries
					// gust equal to speed, and writeMetar then prints no G group.
					if (wx.arptWindGust < wx.arptWindSpd)
						wx.arptWindGust = wx.arptWindSpd;
					// variable wind direction such as 240V300
					j = metar.indexOf('V', windStart);
					// A 'V' within ten characters of the wind unit starts a variable-direction
					// group unless it belongs to CAVOK ("VOK") or OVC. The three digits on each
					// side are read, and when the range crosses north its end is raised by 360.
					if (j > -1 && j-windStart < 10 &&
					    !metar.substring(j,j+3).equals("VOK") &&
					    !metar.substring(j-1,j+2).equals("OVC")) {
						try {
							i = Integer.parseInt(metar.substring(j-3,j));
							windStart = j;
							j = Integer.parseInt(metar.substring(j+1,j+4));
							if (i >= 0 && i <= 360 && j >= 0 && j <= 360) {
								if (j < i) j += 360;
							}
						}
						catch (Exception e) { showError("METAR parse error: wind var:"+metar.substring(j-3,j+4)); }
					}
				}
				// Visibility defaults to 9999 m, which is also the value kept for CAVOK, CLR and
				// SKC reports.
				i = afterIcao;
				wx.visibMtrs = 9999;
				if (metar.indexOf("CAVOK", i) > -1 || metar.indexOf(" CLR", i) > -1 ||
				    metar.indexOf(" SKC", i) > -1) {
				}
				else if ((j = metar.indexOf("SM", i)) > 6) {
					// Statute-mile visibility: i points at the two characters before "SM". A '/'
					// there marks a fraction, with an optional whole number split off by spaces; "
					// 1 1/2SM" gives wh 1, fm 1 and dn 2, so (1 + 0.5) × 1609.344 = 2414 m.
					i = j-2;
					if (j-2 < metar.length() && metar.charAt(j-2) == '/') { // such as M 1/4
						String numer = metar.substring(j-3,j-1);
						try {
							float wh = 0.0f;
							if (j-4 < metar.length() && metar.charAt(j-6) == ' ' && metar.charAt(j-4) == ' ')
								wh = Integer.parseInt(metar.substring(j-5,j-4));
							float fm = Integer.parseInt(metar.substring(j-3,j-2));
							float dn = Integer.parseInt(metar.substring(j-1,j));
							if (dn > 0) {
								i = Math.round((wh + (fm / dn)) * 1609.344f);
								if (i > 9999) i = 9999;
								wx.visibMtrs = i;
							}
						}
						catch (Exception e) { showError("METAR parse error: SM fraction:"+metar.substring(j-3,j-1)); }
					}
					else {
						// A whole number of miles is read from the two characters before SM after
						// trimming. "3SM" gives 4828 m, while "10SM" gives 16093 m, which is
						// capped to 9999.
						try {
							i = Integer.parseInt(metar.substring(i,i+2).trim());
							if (i >= 0) {
								i = Math.round(i * 1609.344f);
								if (i > 9999) i = 9999;
								wx.visibMtrs = i;
							}
						}
						catch (Exception e) { showError("METAR parse error: SM:"+metar.substring(i,i+2).trim()); }
					}
				}
				else {
					// Metric visibility is the four-digit group after the wind group, and without
					// a wind group there is nothing to anchor on, so the parse stops here.
					// windStart was moved to the 'V' of any variable group, so the search starts
					// after that group.
					if (windStart <= 0) return;
					i = metar.indexOf(' ', windStart);
					if (i <= 0) return;
					i = getFirstAfterSpace(metar, i);
					try {
						i = Integer.parseInt(metar.substring(i,i+4));
						if (i >= 0) { //eg 5000
							if (i > 9999) i = 9999;
							wx.visibMtrs = i;
						}
					}
					catch (Exception e) { showError("METAR parse error: visMtr:"+metar.substring(i,i+4)); }
				}
				// Cloud, precipitation and hazard fields are reset before the layer scan, so
				// anything the report doesn't mention reads as absent.
				wx.hiCloudTop = 45000;
				wx.hiCloudBase = 45000;
				wx.hiCloudCov = 0;
				wx.loCloudTop = 0;
				wx.loCloudBase = 0;
				wx.loCloudCov = 0;
				wx.cbCloudCov = 0;
				wx.precipLevel = 0;
				wx.microburstMode = 0;
				wx.microburstRandom = 0;
				wx.turbIntensity = 0;
				boolean done = false;
				boolean precip = false;
				i = afterIcao;
				// A "TS" within the first 50 characters marks a thunderstorm. Its layer is the
				// first FEW, SCT, BKN or OVC, tried in that order, whose height digits start
				// within ten characters of TS, and it goes to the CB slot with cover 2, 4, 6 or 8.
				// With no such layer, a CB at 1350 ft with cover 4 is assumed.
				if ((j = metar.indexOf("TS", i)) > 2 && j < 50) {
					precip = anyPrecip(metar, j+2);
					int c = metar.indexOf("FEW", j) + 3; if (c > 3 && c < j+10) {
						setRadioAtisCloud(wx, metar, c, 2,
							    getCeiling(metar, c), 1111, 2);
						// i moves past the layer's height digits, so the low and high layer
						// searches below start after the CB layer.
						i = c+3;
					}
					else {
						c = metar.indexOf("SCT", j) + 3; if (c > 3 && c < j+10) {
							setRadioAtisCloud(wx, metar, c, 2,
								    getCeiling(metar, c), 1111, 4);
							i = c+3;
						}
						else {
							c = metar.indexOf("BKN", j) + 3; if (c > 3 && c < j+10) {
								setRadioAtisCloud(wx, metar, c, 2,
									    getCeiling(metar, c), 1111, 6);
								i = c+3;
							}
							else {
								c = metar.indexOf("OVC", j) + 3; if (c > 3 && c < j+10) {
									setRadioAtisCloud(wx, metar, c, 2,
										    getCeiling(metar, c), 1111, 8);
									i = c+3;
								}
								else
									setRadioAtisCloud(wx, metar, c, 2, 1350, 1111, 4);
							}
						}
					}
					// The intensity prefix sets the CB top at 14870, 23460 or 32140 ft above its
					// base for '-', no sign or '+'. It also sets microburstRandom and, when TS is
					// followed by a precipitation code, a precipitation level of 1 to 3.
					// writeMetar maps these same depths back to -TS, TS and +TS.
					if ((char)metar.charAt(j-1) == '-') {
						wx.cbCloudTop = wx.cbCloudBase + 14870;
						wx.microburstRandom = 15;
						if (precip) wx.precipLevel = 1;
					}
					else if ((char)metar.charAt(j-1) == '+') {
						wx.cbCloudTop = wx.cbCloudBase + 32140;
						wx.microburstRandom = 45;
						if (precip) wx.precipLevel = 3;
					}
					else {
						wx.cbCloudTop = wx.cbCloudBase + 23460;
						wx.microburstRandom = 30;
						if (precip) wx.precipLevel = 2;
					}
				}
				else {
					// Without a thunderstorm, the precipitation codes are tried in a fixed order,
					// taking the first one whose first occurrence lies at or before index 50. The
					// character before it gives level 1 for '-', 3 for '+' and 2 otherwise.
					j = metar.indexOf("SH", i);
					if (j < 0 || j > 50) j = metar.indexOf("DZ", i);
					if (j < 0 || j > 50) j = metar.indexOf("RA", i);
					if (j < 0 || j > 50) j = metar.indexOf("SN", i);
					if (j < 0 || j > 50) j = metar.indexOf("SG", i);
					if (j < 0 || j > 50) j = metar.indexOf("IC", i);
					if (j < 0 || j > 50) j = metar.indexOf("PL", i);
					if (j < 0 || j > 50) j = metar.indexOf("GR", i);
					if (j < 0 || j > 50) j = metar.indexOf("GS", i);
					if (j < 0 || j > 50) j = metar.indexOf("UP", i);
					if (j < 0 || j > 50) j = metar.indexOf("DS", i);
					if (j >= 0 && j <= 50) {
						if ((char)metar.charAt(j-1) == '-')
							wx.precipLevel = 1;
						else if ((char)metar.charAt(j-1) == '+')
							wx.precipLevel = 3;
						else
							wx.precipLevel = 2;
					}
					// The earliest cover code after the station becomes the first layer, with
					// FEW's values as defaults. "SCT030 BKN080" picks SCT with plustop 3870 and
					// cover 4. Its base goes to the low slot unless it carries a CB suffix.
					int plus = 1480;
					int cov = 2;
					int l = 9999;
					if ((j = metar.indexOf("FEW", i)) > -1 && j < l) l = j;
					if ((j = metar.indexOf("SCT", i)) > -1 && j < l) {l = j; plus = 3870; cov=4;}
					if ((j = metar.indexOf("BKN", i)) > -1 && j < l) {l = j; plus = 7920; cov=6;}
					if ((j = metar.indexOf("OVC", i)) > -1 && j < l) {l = j; plus = 12420; cov=8;}
					if (l < 9999) {
						// done is true only when that layer landed in the low slot; i skips the
						// code and its three digits.
						done = setRadioAtisCloud(wx, metar, l+3, 0, getCeiling(metar, l+3),
									 plus, cov);
						i = l+6;
					}
				}
				// Later layers are taken left to right, each accepted only when its digits start
				// within ten characters of i, meaning the next group. If the low slot is still
				// free (after TS or a CB layer), the next layer fills it with low-slot depths.
				// Otherwise it goes to the high slot with shallower depths, so BKN adds 5910 ft
				// instead of 7920.
				if (!done) {
					j = metar.indexOf("FEW", i) + 3;
					if (j > 3 && j < i+10) {
						setRadioAtisCloud(wx, metar, j, 0, getCeiling(metar, j), 1480, 2);
						i = j+3;
					}
					else {
						j = metar.indexOf("SCT", i) + 3;
						if (j > 3 && j < i+10) {
							setRadioAtisCloud(wx, metar, j, 0, getCeiling(metar, j), 3870, 4);
							i = j+3;
						}
						else {
							j = metar.indexOf("BKN", i) + 3;
							if (j > 3 && j < i+10) {
								setRadioAtisCloud(wx, metar, j, 0, getCeiling(metar, j), 7920, 6);
								i = j+3;
							}
							else {
								j = metar.indexOf("OVC", i) + 3;
								if (j > 3 && j < i+10) {
									setRadioAtisCloud(wx, metar, j, 0, getCeiling(metar, j), 12420, 8);
									i = j+3;
								}
							}
						}
					}
				}
				else {
					j = metar.indexOf("FEW", i) + 3;
					if (j > 3 && j < i+10) {
						setRadioAtisCloud(wx, metar, j, 1, getCeiling(metar, j), 1370, 2);
						i = j+3;
					}
					else {
						j = metar.indexOf("SCT", i) + 3;
						if (j > 3 && j < i+10) {
							setRadioAtisCloud(wx, metar, j, 1, getCeiling(metar, j), 3120, 4);
							i = j+3;
						}
						else {
							j = metar.indexOf("BKN", i) + 3;
							if (j > 3 && j < i+10) {
								setRadioAtisCloud(wx, metar, j, 1, getCeiling(metar, j), 5910, 6);
								i = j+3;
							}
							else {
								j = metar.indexOf("OVC", i) + 3;
								if (j > 3 && j < i+10) {
									setRadioAtisCloud(wx, metar, j, 1, getCeiling(metar, j), 7250, 8);
									i = j+3;
								}
							}
						}
					}
				}
				// One more layer after that goes to the high slot; when the step above also filled
				// the high slot, this later layer replaces it.
				j = metar.indexOf("FEW", i) + 3;
				if (j > 3 && j < i+10) {
					setRadioAtisCloud(wx, metar, j, 1, getCeiling(metar, j), 1370, 2);
					i = j+3;
				}
				else {
					j = metar.indexOf("SCT", i) + 3;
					if (j > 3 && j < i+10) {
						setRadioAtisCloud(wx, metar, j, 1, getCeiling(metar, j), 3120, 4);
						i = j+3;
					}
					else {
						j = metar.indexOf("BKN", i) + 3;
						if (j > 3 && j < i+10) {
							setRadioAtisCloud(wx, metar, j, 1, getCeiling(metar, j), 5910, 6);
							i = j+3;
						}
						else {
							j = metar.indexOf("OVC", i) + 3;
							if (j > 3 && j < i+10) {
								setRadioAtisCloud(wx, metar, j, 1, getCeiling(metar, j), 7250, 8);
								i = j+3;
							}
						}
					}
				}
				// The low layer's top is kept at least 50 ft below the high base. OVC at 2500 ft
				// has a top of 14920, which is cut to 9950 under a high base of 10000.
				if (wx.loCloudTop > wx.hiCloudBase - 50)
					wx.loCloudTop = wx.hiCloudBase - 50;
				// A " Q" group needs four characters after the Q, hence the length-5 limit. hPa
				// values from 914 to 1083 are stored in fred as hundredths of inHg, so Q1013 gives
				// 1013 / 0.33863887 = 2991.
				boolean foundBaro = false;
				j = afterIcao;
				int n = j;
				do { n++; j = metar.indexOf(" Q", n); } while (n < metar.length()-5 && j == -1) ;
				if (j > -1 && j < metar.length()-5) { // " Q"
					foundBaro = true;
					// From here k is the pressure group's index, so the CB and precipitation
					// fallbacks below only accept hits before the pressure group.
					k = j;
					try {
						i = Integer.parseInt(metar.substring(j+2,j+6).trim());
						if (i >= 914 && i <= 1083) // hPa 
							wx.fred = Math.round(i/0.33863887f);
					}
					catch (Exception e) { showError("METAR parse error: hpa:"+metar.substring(j+2,j+6).trim()+"<"); }
				}
				else {
					// Failing a Q group, an " A" group is searched from the end of the cloud scan.
					// The loop keeps advancing while an " AU" still occurs at or after n, so the
					// match can't be a word beginning with AU. Values from 2700 to 3200 are stored
					// as read, so A2992 gives 2992.
					j = i;
					n = i;
					do { n++; j = metar.indexOf(" A", n); } while (n < metar.length()-5 && (j == -1 || metar.indexOf(" AU", n) != -1)) ;
					if (j > -1 && j < metar.length()-5) { // inHg
						foundBaro = true;
						k = j;
						try {
							i = Integer.parseInt(metar.substring(j+2,j+6).trim());
							if (i >= 2700 && i <= 3200) // eg 2990
								wx.fred = i;
						}
						catch (Exception e) { showError("METAR parse error: fred:"+metar.substring(j+2,j+6).trim()+"<"); }
					}
				}
				// Temperature is read from the group before the pressure group. The search starts
				// five characters before it and moves back one character at a time until the '/'
				// found has a space or 'M' three places before it. "15/08 Q1013" yields 15 and
				// "M05/M07" yields -5; values outside -80..50 are ignored.
				if (foundBaro) {
					n = j - 5;
					if (n > 6) {
						do {
							j = metar.indexOf('/', n--);
						} while (n > 6 && (j < 3 || (metar.charAt(j-3) != ' ' && metar.charAt(j-3) != 'M')));
						if (j > 2) {
							try {
								n = Integer.parseInt(metar.substring(j-2,j));
								if (metar.charAt(j-3) == 'M') n = -n;
								if (n >= -80 && n <= 50)
									wx.surfaceTmp = n;
							}
							catch (Exception e) { showError("METAR parse error: surfaceTmp:"+metar.substring(j-2,j)); }
						}
					}
				}
				// When the weather groups gave no CB, a "CB" anywhere from index 10 up to k adds a
				// default CB layer with cover 4, based at 1920 ft with its top at 24340 ft.
				if (wx.cbCloudCov == 0) {
					if ((j = metar.indexOf("CB", 10)) > 10 && (k == -1 || j < k)) {
						wx.cbCloudCov = 4;
						wx.cbCloudTop = 24340;
						wx.cbCloudBase = 1920; 
					}
				}
				// Precipitation fallback: each code is searched in turn, moving on while the hit
				// is before index 10 or past k. A hit after index 10 and before k sets the level
				// from its prefix, as in the branch above.
				if (wx.precipLevel == 0) {
					if ((j = metar.indexOf("SH", 10)) < 10 || (k > -1 && j > k)) j = metar.indexOf("DZ");
					if (j < 10 || (k > -1 && j > k)) j = metar.indexOf("RA");
					if (j < 10 || (k > -1 && j > k)) j = metar.indexOf("SN");
					if (j < 10 || (k > -1 && j > k)) j = metar.indexOf("SG");
					if (j < 10 || (k > -1 && j > k)) j = metar.indexOf("IC");
					if (j < 10 || (k > -1 && j > k)) j = metar.indexOf("PL");
					if (j < 10 || (k > -1 && j > k)) j = metar.indexOf("GR");
					if (j < 10 || (k > -1 && j > k)) j = metar.indexOf("GS");
					if (j < 10 || (k > -1 && j > k)) j = metar.indexOf("UP");
					if (j < 10 || (k > -1 && j > k)) j = metar.indexOf("DS");
					if (j > 10 && (k == -1 || j < k)) {
						if ((char)metar.charAt(j-1) == '-')
							wx.precipLevel = 1;
						else if ((char)metar.charAt(j-1) == '+')
							wx.precipLevel = 3;
						else
							wx.precipLevel = 2;
					}
				}
				// WS, other than the WSHFT remark, sets microburstRandom to 50; a WS too near the
				// end to hold WSHFT also counts. TURB anywhere past index 10 sets a fixed
				// turbulence layer from 0 to 2530 ft at intensity 2.
				if ((j = metar.indexOf("WS", 10)) > 10 && (metar.length() <= j+4 || !metar.substring(j,j+5).equals("WSHFT")))
					wx.microburstRandom = 50;
				if ((j = metar.indexOf("TURB", 10)) > 10) {
					wx.turbIntensity = 2;
					wx.turbTop = 2530;
					wx.turbBase = 0;
				}
			}
		}
		catch (Exception error) {
			error.printStackTrace();
		}
	}

	/**
	 * Fills a Weather.ZoneWx in the same order as parseRadioAtis, and also records the station,
	 * the variable wind range, inversionOn and metarWasParsedTimer. Only
	 * StringIndexOutOfBoundsException is caught here, so any other runtime exception reaches the
	 * caller; number-format errors are handled inside each field's own try.
	 */
	static void parseMetar(String metar, Weather.ZoneWx wx)
	{
		try {
			metar = metar.trim();
			metar = metar.toUpperCase();
			int i = 0;
			int j = metar.indexOf(' ');
			int k = metar.indexOf("RMK");
			if (j == -1) return;
			if (metar.startsWith("METAR")) { i = j+1; j = metar.indexOf(' ', i); }
			if (j - i == 4) {
				// The station is stored before any other field, so it is set even when a later
				// step returns early.
				wx.setArptIcao(metar.substring(i,j));
				int afterIcao = j+1;
				i = j+1;
				j = metar.indexOf("KT", i);
				float m = 1.0f;
				if (j == -1) {
					j = metar.indexOf("MPS", i);
					m = 1.9438446f;
				}
				int windStart = j;
				if (j > 5) {
					// arptWindVar starts at 0 on each parse. VRB sets it to 359, so that
					// writeMetar, which halves it and rounds to tens, prints VRB again (359 gives
					// 180, which is over 170).
					wx.arptWindVar = 0;
					wx.arptWindGust = 0;
					i = j;
					while (--i > 0 && metar.charAt(i) != ' ') ;
					if (metar.charAt(i) == ' ')
						i++;
					if (metar.substring(i,i+3).equals("VRB")) {
						wx.arptWindVar = 359;
						wx.arptWindDir = 0;
					}
					else {
						try {
							j = Integer.parseInt(metar.substring(i,i+3));
							if (j >= 0 && j <= 360)
								wx.arptWindDir = j%360;
						}
						catch (Exception e) { showError("METAR parse error: wind dir:"+metar.substring(i,i+3)); }
					}
					try {
						j = Integer.parseInt(metar.substring(i+3,i+5));
						if (j >= 0 && j < 100)
							wx.arptWindSpd = Math.round(j * m);
					}
					catch (Exception e) { showError("METAR parse error: wind spd:"+metar.substring(i+3,i+5)); }
					if (i+5 < metar.length() && metar.charAt(i+5) == 'G') {
						try {
							j = Integer.parseInt(metar.substring(i+6,i+8));
							if (j >= 0 && j < 100)
								wx.arptWindGust = Math.round(j * m);
						}
						catch (Exception e) { showError("METAR parse error: wind gust:"+metar.substring(i+6,i+8)); }
					}
					if (wx.arptWindGust < wx.arptWindSpd)
						wx.arptWindGust = wx.arptWindSpd;
					// variable wind direction such as 240V300
					j = metar.indexOf('V', windStart);
					if (j > -1 && j-windStart < 10 &&
					    !metar.substring(j,j+3).equals("VOK") &&
					    !metar.substring(j-1,j+2).equals("OVC")) {
						try {
							i = Integer.parseInt(metar.substring(j-3,j));
							windStart = j;
							j = Integer.parseInt(metar.substring(j+1,j+4));
							// The range is stored as the clockwise span from the first direction
							// to the second: 340V020 gives 20 + 360 − 340 = 40, and 240V300 gives
							// 60.
							if (i >= 0 && i <= 360 && j >= 0 && j <= 360) {
								if (j < i) j += 360;
								wx.arptWindVar = j - i;
							}
						}
						catch (Exception e) { showError("METAR parse error: wind var:"+metar.substring(j-3,j+4)); }
					}
				}
				i = afterIcao;
				wx.visibMtrs = 9999;
				if (metar.indexOf("CAVOK", i) > -1 || metar.indexOf(" CLR", i) > -1 ||
				    metar.indexOf(" SKC", i) > -1) {
				}
				else if ((j = metar.indexOf("SM", i)) > 6) {
					i = j-2;
					if (j-2 < metar.length() && metar.charAt(j-2) == '/') { // such as M 1/4
						String numer = metar.substring(j-3,j-1);
						try {
							float wh = 0.0f;
							if (j-4 < metar.length() && metar.charAt(j-6) == ' ' && metar.charAt(j-4) == ' ')
								wh = Integer.parseInt(metar.substring(j-5,j-4));
							float fm = Integer.parseInt(metar.substring(j-3,j-2));
							float dn = Integer.parseInt(metar.substring(j-1,j));
							if (dn > 0) {
								i = Math.round((wh + (fm / dn)) * 1609.344f);
								if (i > 9999) i = 9999;
								wx.visibMtrs = i;
							}
						}
						catch (Exception e) { showError("METAR parse error: SM fraction:"+metar.substring(j-3,j-1)); }
					}
					else {
						try {
							i = Integer.parseInt(metar.substring(i,i+2).trim());
							if (i >= 0) {
								i = Math.round(i * 1609.344f);
								if (i > 9999) i = 9999;
								wx.visibMtrs = i;
							}
						}
						catch (Exception e) { showError("METAR parse error: SM:"+metar.substring(i,i+2).trim()); }
					}
				}
				else {
					// Returning here skips the cloud reset, inversionOn and metarWasParsedTimer,
					// so the zone keeps its previous cloud, pressure and temperature values.
					if (windStart <= 0) return;
					i = metar.indexOf(' ', windStart);
					if (i <= 0) return;
					i = getFirstAfterSpace(metar, i);
					try {
						i = Integer.parseInt(metar.substring(i,i+4));
						if (i >= 0) { //eg 5000
							if (i > 9999) i = 9999;
							wx.visibMtrs = i;
						}
					}
					catch (Exception e) { showError("METAR parse error: visMtr:"+metar.substring(i,i+4)); }
				}
				wx.hiCloudTop = 45000;
				wx.hiCloudBase = 45000;
				wx.hiCloudCov = 0;
				wx.loCloudTop = 0;
				wx.loCloudBase = 0;
				wx.loCloudCov = 0;
				wx.cbCloudCov = 0;
				wx.precipLevel = 0;
				wx.microburstMode = 0;
				wx.microburstRandom = 0;
				wx.turbIntensity = 0;
				wx.inversionOn = false;
				boolean done = false;
				boolean precip = false;
				i = afterIcao;
				if ((j = metar.indexOf("TS", i)) > 2 && j < 50) {
					precip = anyPrecip(metar, j+2);
					int c = metar.indexOf("FEW", j) + 3; if (c > 3 && c < j+10) {
						setCloud(wx, metar, c, 2,
							    getCeiling(metar, c), 1111, 2);
						i = c+3;
					}
					else {
						c = metar.indexOf("SCT", j) + 3; if (c > 3 && c < j+10) {
							setCloud(wx, metar, c, 2,
								    getCeiling(metar, c), 1111, 4);
							i = c+3;
						}
						else {
							c = metar.indexOf("BKN", j) + 3; if (c > 3 && c < j+10) {
								setCloud(wx, metar, c, 2,
									    getCeiling(metar, c), 1111, 6);
								i = c+3;
							}
							else {
								c = metar.indexOf("OVC", j) + 3; if (c > 3 && c < j+10) {
									setCloud(wx, metar, c, 2,
										    getCeiling(metar, c), 1111, 8);
									i = c+3;
								}
								else
									setCloud(wx, metar, c, 2, 1350, 1111, 4);
							}
						}
					}
					if ((char)metar.charAt(j-1) == '-') {
						wx.cbCloudTop = wx.cbCloudBase + 14870;
						wx.microburstRandom = 15;
						if (precip) wx.precipLevel = 1;
					}
					else if ((char)metar.charAt(j-1) == '+') {
						wx.cbCloudTop = wx.cbCloudBase + 32140;
						wx.microburstRandom = 45;
						if (precip) wx.precipLevel = 3;
					}
					else {
						wx.cbCloudTop = wx.cbCloudBase + 23460;
						wx.microburstRandom = 30;
						if (precip) wx.precipLevel = 2;
					}
				}
				else {
					j = metar.indexOf("SH", i);
					if (j < 0 || j > 50) j = metar.indexOf("DZ", i);
					if (j < 0 || j > 50) j = metar.indexOf("RA", i);
					if (j < 0 || j > 50) j = metar.indexOf("SN", i);
					if (j < 0 || j > 50) j = metar.indexOf("SG", i);
					if (j < 0 || j > 50) j = metar.indexOf("IC", i);
					if (j < 0 || j > 50) j = metar.indexOf("PL", i);
					if (j < 0 || j > 50) j = metar.indexOf("GR", i);
					if (j < 0 || j > 50) j = metar.indexOf("GS", i);
					if (j < 0 || j > 50) j = metar.indexOf("UP", i);
					if (j < 0 || j > 50) j = metar.indexOf("DS", i);
					if (j >= 0 && j <= 50) {
						if ((char)metar.charAt(j-1) == '-')
							wx.precipLevel = 1;
						else if ((char)metar.charAt(j-1) == '+')
							wx.precipLevel = 3;
						else
							wx.precipLevel = 2;
					}
					int plus = 1480;
					int cov = 2;
					int l = 9999;
					if ((j = metar.indexOf("FEW", i)) > -1 && j < l) l = j;
					if ((j = metar.indexOf("SCT", i)) > -1 && j < l) {l = j; plus = 3870; cov=4;}
					if ((j = metar.indexOf("BKN", i)) > -1 && j < l) {l = j; plus = 7920; cov=6;}
					if ((j = metar.indexOf("OVC", i)) > -1 && j < l) {l = j; plus = 12420; cov=8;}
					if (l < 9999) {
						done = setCloud(wx, metar, l+3, 0, getCeiling(metar, l+3), plus, cov);
						i = l+6;
					}
				}
				if (!done) {
					j = metar.indexOf("FEW", i) + 3;
					if (j > 3 && j < i+10) {
						setCloud(wx, metar, j, 0, getCeiling(metar, j), 1480, 2);
						i = j+3;
					}
					else {
						j = metar.indexOf("SCT", i) + 3;
						if (j > 3 && j < i+10) {
							setCloud(wx, metar, j, 0, getCeiling(metar, j), 3870, 4);
							i = j+3;
						}
						else {
							j = metar.indexOf("BKN", i) + 3;
							if (j > 3 && j < i+10) {
								setCloud(wx, metar, j, 0, getCeiling(metar, j), 7920, 6);
								i = j+3;
							}
							else {
								j = metar.indexOf("OVC", i) + 3;
								if (j > 3 && j < i+10) {
									setCloud(wx, metar, j, 0, getCeiling(metar, j), 12420, 8);
									i = j+3;
								}
							}
						}
					}
				}
				else {
					j = metar.indexOf("FEW", i) + 3;
					if (j > 3 && j < i+10) {
						setCloud(wx, metar, j, 1, getCeiling(metar, j), 1370, 2);
						i = j+3;
					}
					else {
						j = metar.indexOf("SCT", i) + 3;
						if (j > 3 && j < i+10) {
							setCloud(wx, metar, j, 1, getCeiling(metar, j), 3120, 4);
							i = j+3;
						}
						else {
							j = metar.indexOf("BKN", i) + 3;
							if (j > 3 && j < i+10) {
								setCloud(wx, metar, j, 1, getCeiling(metar, j), 5910, 6);
								i = j+3;
							}
							else {
								j = metar.indexOf("OVC", i) + 3;
								if (j > 3 && j < i+10) {
									setCloud(wx, metar, j, 1, getCeiling(metar, j), 7250, 8);
									i = j+3;
								}
							}
						}
					}
				}
				j = metar.indexOf("FEW", i) + 3;
				if (j > 3 && j < i+10) {
					setCloud(wx, metar, j, 1, getCeiling(metar, j), 1370, 2);
					i = j+3;
				}
				else {
					j = metar.indexOf("SCT", i) + 3;
					if (j > 3 && j < i+10) {
						setCloud(wx, metar, j, 1, getCeiling(metar, j), 3120, 4);
						i = j+3;
					}
					else {
						j = metar.indexOf("BKN", i) + 3;
						if (j > 3 && j < i+10) {
							setCloud(wx, metar, j, 1, getCeiling(metar, j), 5910, 6);
							i = j+3;
						}
						else {
							j = metar.indexOf("OVC", i) + 3;
							if (j > 3 && j < i+10) {
								setCloud(wx, metar, j, 1, getCeiling(metar, j), 7250, 8);
								i = j+3;
							}
						}
					}
				}
				if (wx.loCloudTop > wx.hiCloudBase - 50)
					wx.loCloudTop = wx.hiCloudBase - 50;
				boolean foundBaro = false;
				j = afterIcao;
				int n = j;
				do { n++; j = metar.indexOf(" Q", n); } while (n < metar.length()-5 && j == -1) ;
				if (j > -1 && j < metar.length()-5) { // " Q"
					foundBaro = true;
					k = j;
					try {
						i = Integer.parseInt(metar.substring(j+2,j+6).trim());
						if (i >= 914 && i <= 1083) // hPa 
							wx.fred = Math.round(i/0.33863887f);
					}
					catch (Exception e) { showError("METAR parse error: hpa:"+metar.substring(j+2,j+6).trim()+"<"); }
				}
				else {
					j = i;
					n = i;
					do { n++; j = metar.indexOf(" A", n); } while (n < metar.length()-5 && (j == -1 || metar.indexOf(" AU", n) != -1)) ;
					if (j > -1 && j < metar.length()-5) { // inHg
						foundBaro = true;
						k = j;
						try {
							i = Integer.parseInt(metar.substring(j+2,j+6).trim());
							if (i >= 2700 && i <= 3200) // eg 2990
								wx.fred = i;
						}
						catch (Exception e) { showError("METAR parse error: fred:"+metar.substring(j+2,j+6).trim()+"<"); }
					}
				}
				if (foundBaro) {
					n = j - 5;
					if (n > 6) {
						do {
							j = metar.indexOf('/', n--);
						} while (n > 6 && (j < 3 || (metar.charAt(j-3) != ' ' && metar.charAt(j-3) != 'M')));
						if (j > 2) {
							try {
								n = Integer.parseInt(metar.substring(j-2,j));
								if (metar.charAt(j-3) == 'M') n = -n;
								if (n >= -80 && n <= 50)
									wx.surfaceTmp = n;
							}
							catch (Exception e) { showError("METAR parse error: surfaceTmp:"+metar.substring(j-2,j)); }
						}
					}
				}
				if (wx.cbCloudCov == 0) {
					if ((j = metar.indexOf("CB", 10)) > 10 && (k == -1 || j < k)) {
						wx.cbCloudCov = 4;
						wx.cbCloudTop = 24340;
						wx.cbCloudBase = 1920; 
					}
				}
				if (wx.precipLevel == 0) {
					if ((j = metar.indexOf("SH", 10)) < 10 || (k > -1 && j > k)) j = metar.indexOf("DZ");
					if (j < 10 || (k > -1 && j > k)) j = metar.indexOf("RA");
					if (j < 10 || (k > -1 && j > k)) j = metar.indexOf("SN");
					if (j < 10 || (k > -1 && j > k)) j = metar.indexOf("SG");
					if (j < 10 || (k > -1 && j > k)) j = metar.indexOf("IC");
					if (j < 10 || (k > -1 && j > k)) j = metar.indexOf("PL");
					if (j < 10 || (k > -1 && j > k)) j = metar.indexOf("GR");
					if (j < 10 || (k > -1 && j > k)) j = metar.indexOf("GS");
					if (j < 10 || (k > -1 && j > k)) j = metar.indexOf("UP");
					if (j < 10 || (k > -1 && j > k)) j = metar.indexOf("DS");
					if (j > 10 && (k == -1 || j < k)) {
						if ((char)metar.charAt(j-1) == '-')
							wx.precipLevel = 1;
						else if ((char)metar.charAt(j-1) == '+')
							wx.precipLevel = 3;
						else
							wx.precipLevel = 2;
					}
				}
				if ((j = metar.indexOf("WS", 10)) > 10 && (metar.length() <= j+4 || !metar.substring(j,j+5).equals("WSHFT")))
					wx.microburstRandom = 50;
				if ((j = metar.indexOf("TURB", 10)) > 10) {
					wx.turbIntensity = 2;
					wx.turbTop = 2530;
					wx.turbBase = 0;
				}
				// This timer is set only when the parse runs to the end; an early return or a
				// caught exception leaves it untouched.
				wx.metarWasParsedTimer = 20;
			}
		}
		catch (StringIndexOutOfBoundsException error) {
			error.printStackTrace();
		}
	}

	/**
	 * Builds a METAR string from a zone's current weather and the simulated clock. The result is
	 * stored in wx.metarStr and metarWasCreatedTimer is set. Because the method is synchronized on
	 * the class, two calls to it never run at once.
	 */
	static synchronized void writeMetar(Weather.ZoneWx wx)
	{
		StringBuilder metar = new StringBuilder();
		char char0 = wx.arptIcao.charAt(0);
		// Identifiers beginning with K, C or a digit get US-style output (statute-mile visibility
		// and an A group); all others get metres and a Q group.
		boolean usaType = char0=='K' || char0=='C' || (char0 >= '0' && char0 <= '9');
		metar.append(wx.arptIcao).append(" ");
		// Day, hour and minute are each padded to two digits, so day 5 at 14:07 gives "051407Z".
		if (EarthTime.simDayOfMonth < 10)
			metar.append('0');
		metar.append(EarthTime.simDayOfMonth);
		if (EarthTime.simHours < 10)
			metar.append('0');
		metar.append(EarthTime.simHours);
		if (EarthTime.simMinutes < 10)
			metar.append('0');
		metar.append(EarthTime.simMinutes);
		metar.append("Z ");
		int dir = 0;
		// var is half the variable range, rounded to tens: arptWindVar 60 gives round(3) × 10 =
		// 30.
		int var = Math.round(wx.arptWindVar * 0.05f) * 10;
		// A zero gust, which the parsers never leave below the speed, writes direction 000. A
		// half-range over 170 writes VRB. Otherwise the direction is rounded to tens, written as
		// 360 instead of 0 and padded to three digits.
		if (wx.arptWindGust == 0) {
			metar.append("000");
		}
		else if (var > 170)
			metar.append("VRB");
		else {
			dir = Math.round(wx.arptWindDir * 0.1f) * 10;
			if (dir == 0) dir = 360;
			if (dir < 100) metar.append('0');
			metar.append(dir);
		}
		// Identifiers starting with U are written in metres per second, converting stored knots
		// back with the parsers' factor, so 19 kt gives 10 MPS.
		float m = 1.0f;
		if (wx.arptIcao.charAt(0) == 'U')
			m = 1.9438446f;
		int i = Math.round(wx.arptWindSpd / m);
		if (i < 10)
			metar.append('0');
		metar.append(i);
		if (wx.arptWindGust > wx.arptWindSpd) {
			metar.append('G');
			i = Math.round(wx.arptWindGust / m);
			if (i < 10)
				metar.append('0');
			metar.append(i);
		}
		if (m != 1.0f)
			metar.append("MPS ");
		else
			metar.append("KT ");
		// A variable-direction group is added only with gust above 3 and a half-range from 30 to
		// 170. Direction 270 with var 30 gives 240V300, and an end falling on 0 is written as 360.
		if (wx.arptWindGust > 3 && var > 20 && var <= 170) {
			i = (dir + 360 - var) % 360;
			if (i == 0) i = 360;
			if (i < 100) metar.append('0');
			metar.append(i).append('V');
			i = (dir + var) % 360;
			if (i == 0) i = 360;
			if (i < 100) metar.append('0');
			metar.append(i).append(' ');
		}
		// US visibility is split into visibSm / 100 for the whole part and visibSm % 100 for the
		// fraction, rounded to the nearest eighth. 250 gives "2 1/2SM", 300 gives "3SM" and 25
		// gives " 1/4SM"; 94 to 99 is written as "1SM" and under 7 as "0SM".
		if (usaType) {
			if (wx.visibSm >= 94 && wx.visibSm < 100) 
				metar.append('1');
			else if (wx.visibSm < 7) 
				metar.append('0');
			else if (wx.visibSm >= 100) 
				metar.append(wx.visibSm / 100);
			i = wx.visibSm % 100;
			if (i < 7) 
				metar.append("SM ");
			else if (i < 19) 
				metar.append(" 1/8SM ");
			else if (i < 31) 
				metar.append(" 1/4SM ");
			else if (i < 44) 
				metar.append(" 3/8SM ");
			else if (i < 56) 
				metar.append(" 1/2SM ");
			else if (i < 69) 
				metar.append(" 5/8SM ");
			else if (i < 81) 
				metar.append(" 3/4SM ");
			else if (i < 94) 
				metar.append(" 7/8SM ");
			else 
				metar.append("SM ");
		}
		else if ((wx.cbCloudBase != wx.cbCloudTop && wx.cbCloudCov != 0) || 
			 (wx.loCloudBase != wx.loCloudTop && wx.loCloudCov != 0) || 
			 (wx.hiCloudBase != wx.hiCloudTop && wx.hiCloudCov != 0) || 
			 wx.visibMtrs < 9990) {
			// Metric visibility is written only when some layer exists or visibility is under 9990
			// m, so a clear report with unlimited visibility gets no visibility group. Values are
			// rounded to tens and padded to four digits, so 850 gives "0850"; 9990 and up give
			// "9999".
			i = Math.round(wx.visibMtrs * 0.1f) * 10;
			if (i == 0)
				metar.append("0000 ");
			else if (i >= 9990)
				metar.append("9999 ");
			else {
				if (i < 100)
					metar.append("00");
				else if (i < 1000)
					metar.append('0');
				metar.append(i).append(' ');
			}
		}
		// done stays true only when no layer is written, which selects CAVOK or SKC at the end.
		boolean done = true;
		// A CB layer is described by its depth, reversing the parsers' TS offsets. Up to 14870 ft
		// is -TS, up to 23460 ft is TS with the precipitation level's sign, and anything deeper is
		// +TS. Base 2000 with top 25460 has depth 23460 and gives TS.
		i = wx.cbCloudTop - wx.cbCloudBase;
		if (i != 0 && wx.cbCloudCov > 0) {
			done = false;
			if (i <= 14870)
				metar.append("-TS");
			else if (i <= 23460) {
				if (wx.precipLevel == 1)
					metar.append('-');
				else if (wx.precipLevel == 3)
					metar.append('+');
				metar.append("TS");
			}
			else
				metar.append("+TS");
			// The precipitation type follows the surface temperature: SN at or below 0, RA above.
			if (wx.precipLevel > 0) {
				if (wx.surfaceTmp <= 0)
					metar.append("SN");
				else
					metar.append("RA");
			}
			metar.append(' ');
			// Cover maps back to codes by range (below 3 FEW, below 5 SCT, below 8 BKN, else OVC),
			// so the parsers' 2, 4, 6 and 8 come back unchanged.
			if (wx.cbCloudCov < 3)
				metar.append("FEW");
			else if (wx.cbCloudCov < 5)
				metar.append("SCT");
			else if (wx.cbCloudCov < 8)
				metar.append("BKN");
			else
				metar.append("OVC");
			// The base in feet becomes three digits of hundreds, so 2500 gives "025".
			i = Math.round(wx.cbCloudBase * 0.01f);
			if (i < 10)
				metar.append("00");
			else if (i < 100)
				metar.append('0');
			metar.append(i).append(' ');
		}
		else if ((wx.loCloudBase != wx.loCloudTop && wx.loCloudCov != 0) ||
			 (wx.hiCloudBase != wx.hiCloudTop && wx.hiCloudCov != 0)) {
			// Without a CB but with another layer, precipitation is written as rain above 0 and
			// snow otherwise, signed by its level.
			if (wx.surfaceTmp > 0) {
				if (wx.precipLevel == 1)
					metar.append("-RA ");
				else if (wx.precipLevel == 2)
					metar.append("RA ");
				else if (wx.precipLevel == 3)
					metar.append("+RA ");
			}
			else {
				if (wx.precipLevel == 1)
					metar.append("-SN ");
				else if (wx.precipLevel == 2)
					metar.append("SN ");
				else if (wx.precipLevel == 3)
					metar.append("+SN ");
			}
		}
		else {
			// With no layer at all, any precipitation level is written as DS.
			if (wx.precipLevel == 1)
				metar.append("-DS ");
			else if (wx.precipLevel == 2)
				metar.append("DS ");
			else if (wx.precipLevel == 3)
				metar.append("+DS ");
		}
		// Low and high layers are written the same way as the CB cover, each only when its base
		// and top differ and its cover is positive.
		if (wx.loCloudBase != wx.loCloudTop && wx.loCloudCov > 0) {
			done = false;
			if (wx.loCloudCov < 3)
				metar.append("FEW");
			else if (wx.loCloudCov < 5)
				metar.append("SCT");
			else if (wx.loCloudCov < 8)
				metar.append("BKN");
			else
				metar.append("OVC");
			i = Math.round(wx.loCloudBase * 0.01f);
			if (i < 10)
				metar.append("00");
			else if (i < 100)
				metar.append('0');
			metar.append(i).append(' ');
		}
		if (wx.hiCloudBase != wx.hiCloudTop && wx.hiCloudCov > 0) {
			done = false;
			if (wx.hiCloudCov < 3)
				metar.append("FEW");
			else if (wx.hiCloudCov < 5)
				metar.append("SCT");
			else if (wx.hiCloudCov < 8)
				metar.append("BKN");
			else
				metar.append("OVC");
			i = Math.round(wx.hiCloudBase * 0.01f);
			if (i < 10)
				metar.append("00");
			else if (i < 100)
				metar.append('0');
			metar.append(i).append(' ');
		}
		if (done) {
			// A report with no layers reads CAVOK when visibility is over 9993 m and the
			// identifier does not start with K, and SKC otherwise.
			if (wx.visibMtrs > 9993 && wx.arptIcao.charAt(0) != 'K')
				metar.append("CAVOK ");
			else
				metar.append("SKC ");
		}
		if (wx.surfaceTmp < 0)
			metar.append('M');
		i = Math.abs(wx.surfaceTmp);
		if (i < 10)
			metar.append('0');
		metar.append(i).append('/');
		// The dew point is always written as three degrees below the temperature, so 2 gives
		// "02/M01".
		i = wx.surfaceTmp - 3;
		if (i < 0)
			metar.append('M');
		i = Math.abs(i);
		if (i < 10)
			metar.append('0');
		metar.append(i).append(' ');
		// US-style stations print fred directly, as in A2992; the others print hpa padded to four
		// digits, as in Q0998.
		if (usaType)
			metar.append('A').append(wx.fred);
		else {
			metar.append('Q');
			if (wx.hpa < 1000)
				metar.append('0');
			metar.append(wx.hpa);
		}
		// WS appears when microburstRandom is 20 or more, which covers the parsers' TS (30), +TS
		// (45) and WS remark (50) values but not -TS (15). It also appears whenever microburstMode
		// is set.
		if (wx.microburstRandom >= 20 || wx.microburstMode > 0)
			metar.append(" WS");
		// TURB needs intensity above 1, a top above its base and a base under 9000 ft; the
		// parsers' TURB layer (intensity 2, 0 to 2530 ft) meets all three.
		if (wx.turbIntensity > 1 && wx.turbTop > wx.turbBase && wx.turbBase < 9000)
			metar.append(" TURB");
		wx.metarStr = metar.toString();
		wx.metarWasCreatedTimer = 10;
	}

} // class
