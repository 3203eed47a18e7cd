/*
 * Turns pasted upper-wind forecast text into a list of corridor fixes, each holding up to six
 * altitude records of wind and OAT, and then produces the aircraft's wind and OAT from them.
 * `parse` hands text of 60 characters or more to a low-priority `ThreadParse`. That thread detects
 * one of four layouts (four flight levels, five slash rows, five slash rows with latitude and
 * longitude rows, or six 8-character groups). It fills its own `tix` array and copies into the
 * shared static `fix` only when it succeeded and is still the newest thread (`threadId ==
 * threadIdx`). Each cycle `runModerato` calls `getProbe`, which blends the nearest fix with one
 * neighbour by altitude and along-track position, and `runDelta` smooths the result. `init` must
 * run first because it fills the `fix`, `cache` and `search` arrays.
 */
import java.awt.Color;
import java.util.Random;

class WeatherCorrParse {
	static int Copyright_2018_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;
	
	/**
	 * `MAXFIX` bounds both `fix` and the parse thread's `tix`, so it caps the number of corridor
	 * points. `MAX_SEARCH` sizes the ident cache ring and the database candidate array.
	 */
	final static int MAXFIX=250, MAX_SEARCH=350;
	/**
	 * Tab colour used while the corridor is off. `init` replaces this black with a grey of
	 * 51,51,51 when not on the Mac look and feel.
	 */
	static Color loLightCol = new Color(0,0,0);
	/**
	 * The fixed seed here is irrelevant because `getProbe` reseeds from simulated time on every
	 * call.
	 */
	static Random rand = new Random(0);
	/**
	 * Smooths the aircraft wind direction in `runDelta`. The first argument is half a degree
	 * expressed in radians.
	 */
	static SmoothRotator windRotator = new SmoothRotator( 0.5*Math.PI/180, 0.0001, 0.5 );
	
	/**
	 * `acftWd`, `acftKt` and `acftOa` are the smoothed wind direction in degrees, speed in knots
	 * and OAT written by `runDelta` from `acftProbe`.
	 */
	static float acftWd, acftKt, acftOa, addRandWd, addRandKt, addRandOa;
	/**
	 * Reused on each `runModerato` pass and refilled from the current weather zone before every
	 * probe.
	 */
	static FmcDataLink.GndData acftGndDat = new FmcDataLink.GndData();
	/**
	 * `fixAmo` is the count of valid entries at the start of `fix`; `parse` sets it to 0 at once.
	 * `wndAmo` and `oatAmo` take the parse thread's level counts only on success. `wndAmo` (4, 5
	 * or 6) decides which altitude records `getAltRelatedProbe` uses.
	 */
	static int fixAmo=0, wndAmo, oatAmo;
	/**
	 * Last values seen by `runLento`, so the tab is recoloured only when the corridor switch or
	 * the zero state of the abeam factor changes.
	 */
	static boolean acftAbeamFactorZero=true, corridorOn=false;
	static float abmFac=0;
	
	/**
	 * Result of a probe: `wd` in degrees 0–360, `wv` in knots, `oa` in °C. `abeamFactor` runs from
	 * 1 on the corridor down to 0 at 500 nm off it.
	 */
	static class ProbeRec {
		float wd, wv, oa, abeamFactor;
	}
	
	static ProbeRec acftProbe = new ProbeRec();
	
	/**
	 * One altitude level. `alt` is in feet; `wDeg`, `wKts` and `oat` are the wind and temperature
	 * at that level.
	 */
	static class AltRec {
		int alt, wDeg, wKts, oat;
		
		void copy(AltRec c) {
			alt = c.alt;
			wDeg = c.wDeg;
			wKts = c.wKts;
			oat = c.oat;
		}
	}
	/**
	 * A corridor point. In the four-level format `ar[0..3]` hold winds and `ar[5]` holds a
	 * separate OAT level; the five-level format uses `ar[0..4]` and the six-level format
	 * `ar[0..5]`. `brgN` and `brgP` are courses toward the next and previous fix. `threshL` and
	 * `threshR` bound the line through the fix that `getProbe` uses to pick a neighbour.
	 */
	static class Fix {
		AltRec ar[] = new AltRec[6];
		float la, lo, randDir, randKts, randOat, randKtsAbs, randOatAbs;
		double brgP, brgN, threshL, threshR;
		int tr;
		String id="-";
		
		Fix() {
			for (int i=0; i<6; i++) ar[i] = new AltRec();
		}
		
		void copy(Fix c) {
			la = c.la;
			lo = c.lo;
			randDir = c.randDir;
			randKts = c.randKts;
			randOat = c.randOat;
			brgP = c.brgP;
			brgN = c.brgN;
			threshL = c.threshL;
			threshR = c.threshR;
			tr = c.tr;
			id = c.id.toString();
			ar[0].copy( c.ar[0] );
			ar[1].copy( c.ar[1] );
			ar[2].copy( c.ar[2] );
			ar[3].copy( c.ar[3] );
			ar[4].copy( c.ar[4] );
			ar[5].copy( c.ar[5] );
		}
		
		/**
		 * Stores the draw from `getRand`, which lies between -7 and +7 times the random setting,
		 * and scales it by 40 degrees in `getAltRelatedProbe`.
		 */
		void setRandomDir( float f ) {
			randDir = f;
		}
		/**
		 * The absolute value is kept as well, so speed bands that may move only one way can use
		 * it.
		 */
		void setRandomKts( float f ) {
			randKts = f;
			randKtsAbs = Math.abs( f );
		}
		/**
		 * As for the speed, `randOatAbs` lets very cold or warm values be nudged only toward the
		 * middle.
		 */
		void setRandomOat( float f ) {
			randOat = f;
			randOatAbs = Math.abs( f );
		}
		
		/**
		 * Thresholds for an end fix with a single neighbour. `brgP` is the reverse of the course
		 * to that neighbour, and the thresholds lie at ±90°. Example: neighbour due north (`brgN`
		 * 0) gives `brgP` π, `threshR` π/2 (east) and `threshL` 3π/2 (west).
		 */
		void setThreshold( Fix fa ) {
			brgN = Calc.courseTo( la,lo, fa.la,fa.lo );
			brgP = (brgN + Math.PI) % (2*Math.PI);
			threshR = (brgN + Math.PI/2) % (2*Math.PI);
			threshL = (threshR + Math.PI) % (2*Math.PI);
		}
		
		/**
		 * For an inner fix, `threshR` is the bisector between the reversed inbound course and the
		 * outbound course, turned 90°. Example: previous fix due west (`brgP` 3π/2), next due east
		 * (`brgN` π/2): `bp` = π/2, the difference is 0, `threshR` = π and `threshL` = 0, a
		 * north–south line across the track.
		 */
		void setThresholds( Fix fp, Fix fn ) {
			brgN = Calc.courseTo( la,lo, fn.la,fn.lo );
			brgP = Calc.courseTo( la,lo, fp.la,fp.lo );
			double bp = (brgP + Math.PI) % (2*Math.PI);
			threshR = (bp + 0.5 * Calc.getRadDiff(bp,brgN) + Math.PI/2) % (2*Math.PI);
			threshL = (threshR + Math.PI) % (2*Math.PI);
		}
		
		/**
		 * Signed degree turn from `lowW` to the wind at level `awIdx`. A turn beyond ±120° is
		 * changed into the long way round according to the sign of `la`: with `la` > 0, -150
		 * becomes 210; with `la` < 0, +150 becomes -210. Interpolation then rotates through that
		 * arc.
		 */
		float getArcDiff( int lowW,int awIdx ) {
			float df = Calc.getDegDiffFloat( lowW, ar[awIdx].wDeg );
			
			if (df < -120) {
				if (la > 0) df += 360;
			} else if (df > 120) {
				if (la < 0) df -= 360;
			}
			return df;
		}
		
		/**
		 * Linear interpolation between levels `iL` and `iL+1`. Example: levels at 10000 and 20000
		 * ft, `pa` 15000 gives `aFac` 0.5. Winds of 270° and 310° with a difference of 40 give
		 * 290°, and 40 and 60 kt give 50 kt. Adding 3600 keeps the modulo positive for negative
		 * arcs.
		 */
		void interpolateProbe( ProbeRec pr, float pa, float aL, float aH, int iL ) {
			int iH = iL+1;
			float aFac = aH-aL;
			// Two levels at the same altitude would divide by zero, so the span becomes 1 ft.
			if (aFac == 0) aFac = 1;
			aFac = (pa - aL) / aFac;
			float df = getArcDiff( ar[iL].wDeg, iH );
			pr.wd = (ar[iL].wDeg + df * aFac + 3600) % 360;
			pr.wv = ar[iL].wKts + (ar[iH].wKts - ar[iL].wKts) * aFac;
			pr.oa = ar[iL].oat + (ar[iH].oat - ar[iL].oat) * aFac;
		}
	
		/**
		 * Used at or above the topmost level in use: that level's values are taken unchanged, with
		 * no extrapolation.
		 */
		void setProbe( ProbeRec pr,int i ) {
			pr.wd = ar[i].wDeg;
			pr.wv = ar[i].wKts;
			pr.oa = ar[i].oat;
		}

		/**
		 * Builds a new probe for one altitude. Below the ground elevation it returns the ground
		 * data. Between the ground and `ar[0]` it blends from the ground values. Above that it
		 * interpolates between consecutive levels, holding level 3 when `wndAmo` is 4, level 4
		 * when it is 5, and otherwise level 5. It then applies the separate OAT record for
		 * four-level data and, if asked, this fix's random offsets.
		 */
		ProbeRec getAltRelatedProbe( float pressureAltAtProbe, FmcDataLink.GndData g, boolean inclRandom ) {
			ProbeRec p = new ProbeRec();
			float a0 = ar[0].alt;
			float a1 = ar[1].alt;
			float a2 = ar[2].alt;
			float a3 = ar[3].alt;
			float a4 = ar[4].alt;
			float a5 = ar[5].alt;
			float aFac=0, df=0;
			// A negative pressure altitude is treated as sea level.
			if (pressureAltAtProbe < 0) pressureAltAtProbe = 0;
			
			float elev = g.elev;
			// Keeps the ground-to-first-level blend at least 300 ft deep. Example: `a0` 2000 and
			// elevation 2100 move the blend base to 1700.
			if (elev > a0-300) elev = a0-300;

			if (pressureAltAtProbe < elev) {
				p.wd = g.dirDeg;
				p.wv = g.spd;
				p.oa = g.oat;
			} else {
				if (pressureAltAtProbe < a0) {
					aFac = (a0 - elev);
					if (aFac == 0) aFac = 1;
					aFac = (pressureAltAtProbe - elev) / aFac;
					df = getArcDiff( g.dirDeg, 0 );
					p.wd = (g.dirDeg + df * aFac + 3600) % 360;
					p.wv = g.spd + (ar[0].wKts - g.spd) * aFac;
					p.oa = g.oat + (ar[0].oat - g.oat) * aFac;
				} else 
					if (pressureAltAtProbe < a1) interpolateProbe( p, pressureAltAtProbe, a0,a1, 0 );
				else 
					if (pressureAltAtProbe < a2) interpolateProbe( p, pressureAltAtProbe, a1,a2, 1 );
				else 
					if (pressureAltAtProbe < a3) interpolateProbe( p, pressureAltAtProbe, a2,a3, 2 );
				else
					if (wndAmo == 4) setProbe( p, 3 );
				else
					if (pressureAltAtProbe < a4) interpolateProbe( p, pressureAltAtProbe, a3,a4, 3 );
				else
					if (wndAmo == 5) setProbe( p, 4 );
				else
					if (pressureAltAtProbe < a5) interpolateProbe( p, pressureAltAtProbe, a4,a5, 4 );
				else setProbe( p, 5 );
			}

			// In this four-level branch the temperature from the wind interpolation above is
			// discarded.
			if (wndAmo==4) {
				// With four wind levels the OAT comes from the separate OAT record in ar[5]
				if (a5 < -1000) { 
					// `parseLeg4` stores -999999 as the OAT altitude when a leg gives no OAT, so
					// any value below -1000 means there is no OAT level.
					p.oa = Weather.oatForMissingAlt;
				} else {
					// Recapped against the OAT level, because `elev` was capped only against
					// `ar[0]` above.
					if (elev > a5-300) elev = a5-300;
					if (pressureAltAtProbe < elev) {
						p.oa = g.oat;
					} else {
						if (pressureAltAtProbe < a5) {
							aFac = (a5 - elev);
							if (aFac == 0) aFac = 1;
							aFac = (pressureAltAtProbe - elev) / aFac;
							p.oa = g.oat + (ar[5].oat - g.oat) * aFac;
						} else {
							// Above the OAT level the air cools 1 °C per 500 ft up to 36000 ft and
							// stays constant higher up. Example: OAT level 30000 at -40 gives -46
							// at 33000 ft and -52 at 40000 ft. If the level is already at or above
							// 36000, its value is used as is.
							if (a5 >= 36000) {
								p.oa = ar[5].oat;
							} else {
								if (pressureAltAtProbe < 36000) {
									float lapse = (pressureAltAtProbe - a5) / 500;
									p.oa = ar[5].oat - lapse;
								} else {
									float lapse = (36000 - a5) / 500;
									p.oa = ar[5].oat - lapse;
								}
							}
						}
					}
				}
				// Same -80 °C floor the parsers enforce on input.
				if (p.oa < -80) p.oa = -80;
			}
			if (inclRandom) {
				// `randDir` scales to up to ±280 degrees. Adding 360 keeps the modulo non-negative
				// only while the offset stays above -360.
				p.wd = (p.wd + 40*randDir + 360) % 360;
				
				// modify the speed randomly, depending on its magnitude
				if (p.wv > 210) {
					// Strong winds are only weakened and calm winds below 28 kt are only
					// strengthened, because both use the absolute draw. The bands between move
					// either way with growing amplitude.
					p.wv -= randKtsAbs * 40; 
				} else if (p.wv > 48) {
					p.wv += randKts * 35;                    
				} else if (p.wv > 38) {
					p.wv += randKts * 20;
				} else if (p.wv > 28) {
					p.wv += randKts * 10;
				} else {
					p.wv += randKtsAbs * 10;
				}
				// Below -73 °C the offset only warms and above -47 °C it only cools, each by up to
				// 7 times the absolute draw. Between them it moves either way.
				if (p.oa < -73) {
					p.oa += randOatAbs * 7;
				} else
				if (p.oa > -47) {
					p.oa -= randOatAbs * 7;
				} else {
					p.oa += randOat * 7;
				}
			}
			return p;
		}
	}
	
	/**
	 * Published corridor fixes; only the first `fixAmo` are valid. Only a finished, successful and
	 * current parse thread writes them.
	 */
	static Fix fix[] = new Fix[MAXFIX];
	/**
	 * Ring buffer of resolved ident positions, filled by `addToCache` and searched by `setLalo`.
	 * Only `la`, `lo` and `id` are used.
	 */
	static Fix cache[] = new Fix[MAX_SEARCH];
	/**
	 * Candidate position from the database scanners. `dist` is filled in `setLalo` so `sort` can
	 * order candidates by nearness.
	 */
	static class Search {
		float lat, lon;
		int dist;
		
		void copy(Search c) {
			lat = c.lat;
			lon = c.lon;
			dist = c.dist;
		}
	}
	static Search search[] = new Search[MAX_SEARCH];
	/**
	 * `cachePoi` is the next ring slot to overwrite. `setLalo` resets `searchArrayLen` to 0 before
	 * the database scanners run and reads it afterwards as the number of filled `search` entries.
	 */
	static int cachePoi, searchArrayLen;
	
	/**
	 * Must run before any parse or probe, because `fix`, `cache` and `search` start as arrays of
	 * nulls.
	 */
	static void init() {
		for (int i=0; i<MAXFIX; i++) fix[i] = new Fix();
		for (int i=0; i<MAX_SEARCH; i++) cache[i] = new Fix();
		for (int i=0; i<MAX_SEARCH; i++) search[i] = new Search();
		if (! Core.isMacLf) {
			loLightCol = new Color(40*128/100, 40*128/100, 40*128/100);
		}
	}
	
	static void situLoadInit() {
		// Clearing the cache on situation load makes idents resolve afresh against the new route
		// and position.
		resetCache();
	}
	
	/**
	 * `f` comes from `nextFloat`, so `(f+1)^3` lies in [1,8) and the result's magnitude is below 7
	 * × `set`. The parity of `(int)(f*10)` picks the sign. Example: `f` 0.2 gives 1.728, and
	 * `(int)17.28` is odd, so the result is -0.728 × `set`.
	 */
	static float getRand( float f, float set) {
		f += 1.0;
		f *= f * f;
		return (f-1) * ((int)(f*10) % 2 == 0 ? set : -set);
	}
	
	/**
	 * Finds the nearest fix and, unless the aircraft lies beyond an end or there is only one fix,
	 * an adjacent fix. It interpolates both by altitude and blends them by the aircraft's
	 * along-track position between them. The abeam factor falls to 0 with distance from the
	 * corridor. Needs `fixAmo` ≥ 1.
	 */
	static ProbeRec getProbe( double lat, double lon, float pa, FmcDataLink.GndData g, boolean inclRandom ) {
		ProbeRec p1 = new ProbeRec(), p2 = new ProbeRec();
		int nrst=0, adj=0;
		double disEx = 99999;
		boolean singleMode=false;
		// The instructor's random setting scales every per-fix draw; a setting of 0 gives no
		// variation.
		float rSet = WeatherCorrScan.randomSel * 0.01785f;
		
		// Seeding from simulated hour plus day of year gives every fix the same offsets throughout
		// one simulated hour. The first draw is discarded before the per-fix draws begin.
		rand.setSeed(EarthTime.simHours + EarthTime.simDayOfYear);
		rand.nextFloat();
		// The same loop assigns each fix its three random offsets and tracks the nearest fix by
		// great-circle distance.
		for (int i=0; i<fixAmo; i++) {
			fix[i].setRandomDir( getRand( rand.nextFloat(), rSet ) );
			fix[i].setRandomKts( getRand( rand.nextFloat(), rSet ) );
			fix[i].setRandomOat( getRand( rand.nextFloat(), rSet ) );
			double dis = Calc.orthodromicDistNm( lat, lon, fix[i].la, fix[i].lo );
			if (disEx > dis) {
				disEx = dis;
				nrst = i;
			} 
		}
		// Course from the nearest fix to the aircraft, compared below against that fix's bearings
		// and thresholds.
		double acCr = Calc.courseTo( fix[nrst].la,fix[nrst].lo, lat,lon );
		if (fixAmo <= 1) {
			singleMode = true;
		} else
		if (nrst == 0 || nrst == fixAmo-1) {
			adj = nrst == 0 ? 1 : nrst-1;
			if (Calc.getRadDiff( acCr, fix[nrst].brgP ) < 0) {
				if (Calc.getRadDiff( acCr, fix[nrst].threshL ) > 0) singleMode = true;
			} else {
				if (Calc.getRadDiff( acCr, fix[nrst].threshR ) < 0) singleMode = true;
			}
		} else {
			// For an inner fix, the side of the threshold line the aircraft is on selects the
			// previous or the next fix as the blending partner.
			int an = nrst+1, ap = nrst-1;
			if (Calc.getRadDiff( acCr, fix[nrst].brgP ) < 0) {
				adj = (Calc.getRadDiff( acCr, fix[nrst].threshL ) > 0) ? ap : an;
			} else {
				adj = (Calc.getRadDiff( acCr, fix[nrst].threshR ) < 0) ? ap : an;
			}
		}
		p1 = fix[nrst].getAltRelatedProbe( pa, g, inclRandom );
		float dn = (float) Calc.orthodromicDistNm( lat, lon, fix[nrst].la, fix[nrst].lo );
		// Default abeam factor from direct distance: 100 nm gives 0.8, and 500 nm or more ends at
		// 0 after the clamp below.
		float af = 1 - dn / 500;
		if (singleMode == false) {
			p2 = fix[adj].getAltRelatedProbe( pa, g, inclRandom );
			float dp = (float) Calc.orthodromicDistNm( fix[nrst].la, fix[nrst].lo, fix[adj].la, fix[adj].lo );
			// Two fixes at the same spot would divide by zero, so only the nearest fix's values
			// and the distance-based factor are kept.
			if (dp > 0) {
				double crsNrstToAdj = Calc.courseTo( fix[nrst].la,fix[nrst].lo, fix[adj].la,fix[adj].lo );
				double adif = Calc.getRadDiff( crsNrstToAdj, acCr );
				// Projection of the aircraft onto the line to the adjacent fix, clamped to 0..1 as
				// a share of the gap. Example: gap 200 nm, aircraft 100 nm away at 60° off the
				// line: along-track 50 nm gives a ratio of 0.25, i.e. 75% nearest fix and 25%
				// adjacent.
				float alongTrkFromNrst = (float) Math.cos( adif ) * dn;
				float nrstToAdjRatio=1, adjToNrstRatio=0;
				adjToNrstRatio = alongTrkFromNrst / dp;
				if (adjToNrstRatio < 0) adjToNrstRatio = 0;  
				else if (adjToNrstRatio > 1) adjToNrstRatio = 1;
				nrstToAdjRatio = 1 - adjToNrstRatio;
				
				// at 500nm cross-track distance, abeam factor goes down to 0%
				af = 1 - (float) Math.abs( Math.sin(adif) * dn ) / 500;

				// Direction is blended along the signed difference rather than averaged, so for
				// example 350° and 10° meet near 0° instead of 180°.
				float ddif = Calc.getDegDiffFloat( p1.wd, p2.wd );
				p1.wd = (p1.wd + ddif * adjToNrstRatio + 3600) % 360;
				p1.wv = p1.wv * nrstToAdjRatio + p2.wv * adjToNrstRatio;
				p1.oa = p1.oa * nrstToAdjRatio + p2.oa * adjToNrstRatio;
			}
		}
		p1.abeamFactor = (af < 0) ? 0 : af;
		return p1;
	}

	
// #################################################################
// ################### Parse, Scan-Area  ###########################
// #################################################################
	static void resetCache() {
		// An empty id never matches a parsed ident in `setLalo`, because idents reaching the cache
		// search are non-empty.
		for (int i=0; i<MAX_SEARCH; i++) {
			cache[i].id = "";
		}
		cachePoi = 0;		
	}
	
	/**
	 * When the ring is full the oldest entry is overwritten; the pointer wraps at `MAX_SEARCH`.
	 */
	static void addToCache( float la, float lo, String s ) {
		cache[cachePoi].la = la;
		cache[cachePoi].lo = lo;
		cache[cachePoi].id = s;
		cachePoi = (cachePoi + 1) % MAX_SEARCH;
	}
	
	static void green() {
		Core.instructor.iSituation.iWeather.iCorridor.lab.setForeground( new Color( 0, 99, 0 ) );
	}
	
	/**
	 * Incremented by every message, so a delayed pale-out can tell whether a newer message has
	 * appeared since.
	 */
	static int infoCount;
	/**
	 * A negative value clears the label instead of showing a percentage.
	 */
	static void info( int i ) {
		infoCount++;
		Core.instructor.iSituation.iWeather.iCorridor.lab.setText( i < 0 ? "" : "Scanning planet weather model ... " +i+ " %" );
	}
	
	static String getLastHint() {
		return Core.instructor.iSituation.iWeather.iCorridor.lab.getText();
	}
	
	static void displayPale() {
		infoCount++;
		Core.instructor.iSituation.iWeather.iCorridor.lab.setForeground( new Color( 165, 167, 170 ) );
	}
	
	static void dispGreen(String e) {
		infoCount++;
		green();
		Core.instructor.iSituation.iWeather.iCorridor.lab.setText( e );
	}
	
	static void dispParsingTerminated() {
		dispRed( "Parsing terminated");
	}
	
	static void dispRtesAreEmpty() {
		dispRed( "FMC routes are empty");
	}

	static void dispRed(String e) {
		infoCount++;
		Core.instructor.iSituation.iWeather.iCorridor.lab.setForeground( new Color( 170, 0, 0 ) );
		Core.instructor.iSituation.iWeather.iCorridor.lab.setText( e );
	}
	
	/**
	 * Hoare partition on `dist` around the middle element. It swaps contents with `copy` so the
	 * `search` array keeps its own objects, and returns the first index of the right part.
	 */
	static int partition( Search array[], int left, int right) {
		int i = left, j = right;
		Search tmp = new Search();
		int pivot = array[(left + right) / 2].dist;

		while (i <= j) {
			while (array[i].dist < pivot) i++;
			while (array[j].dist > pivot) j--;
			if (i <= j) {
				tmp.copy(array[i]);
				array[i].copy(array[j]);
				array[j].copy(tmp);
				i++;
				j--;
			}
		};
 
		return i;
	}
	
	/**
	 * Recursive quicksort into ascending `dist`, so `search[0]` becomes the candidate nearest to
	 * the reference fix.
	 */
	static void sort( Search array[], int left, int right) {
		int index = partition(array, left, right);
		if (left < index - 1) sort(array, left, index - 1);
		if (index < right) sort(array, index, right);
	}
	
	/**
	 * `threadAmo` counts running parse threads. `threadIdx` is the id of the newest one; older
	 * threads compare their `threadId` with it and stop.
	 */
	static int threadAmo = 0, threadIdx = 0;

	/**
	 * Setting `fixAmo` to 0 disables the corridor at once, before any new result exists. Text
	 * under 60 characters is never parsed.
	 */
	static void parse(String s) {
		fixAmo = 0;
		if (s.length() < 60) {
			if (s.isEmpty()) {
				info( -1 ); 
			} else {
				dispRed( "No parseable text" );
			}
			// Raising `threadIdx` makes a still-running parse thread see itself as outdated, so it
			// stops and does not publish.
			if (threadAmo > 0) threadIdx++;
			Weather.startMetMapReloadTimer();
		} else {
			Thread t = new Thread( new ThreadParse( s ));
			t.setPriority( Thread.MIN_PRIORITY );
			t.start();
		}
	}
	
	/**
	 * Parses the text held in `s`, in which '^' separates lines. Its results stay in `tix` until
	 * `run` copies them into `fix`. `last` and `next` are cursors shared by all parse methods, and
	 * several methods shorten `s` as they go.
	 */
	static class ThreadParse extends Thread {
		Fix tix[] = new Fix[ MAXFIX ];
		int tixAmo, tWndAmo, tOatAmo;
		
		String s; 
		String lastIdent = "";
		/**
		 * `romin` and `romax` span the `tix` indices of the current five-level block.
		 * `nextWptSearchIdx` makes the route search resume after the previous match. `lastAltIdx`
		 * points to the `tix` entry holding the current four-level altitude header.
		 */
		int last=0, next=-1, cancelCode, a1, a2, a3, a4, a5, a6, lastAltIdx=0, romin=0, romax=0, nextWptSearchIdx=1;
		int threadId;
		Calc.LatLonFloat lalo = new Calc.LatLonFloat();
		boolean success=true;
		
		ThreadParse( String is ) {
			s = is;
		}
		
		/**
		 * Any error shown through here sets `success` to false, which ends the parse loops and
		 * blocks publishing.
		 */
		void dr( String e ) {
			dispRed( e );
			success = false;
		}
		
		/**
		 * Advances `last` and `next` to the next line at least 15 characters long; `next` ends at
		 * -1 when no '^' remains.
		 */
		void skipShortLines() throws Exception {
			do {
				last = next + 1;
				next = s.indexOf('^', last);
			} while ( next-last < 15 && next >= 0 );
		}
		
		/**
		 * Returns the first non-space index at or after `i`, or -1 if only spaces or the end
		 * follow. Example: in "  AB", `skipSpaces(0)` returns 2.
		 */
		int skipSpaces( int i ) throws Exception {
			while ( i < s.length() && s.charAt( i ) == ' ') i++;
			return (i < s.length() && s.charAt( i ) != ' ') ? i : -1;
		}
		

		
		/**
		 * Resolves ident `si` into a position for `tix[i]`. It tries the active FMC route from the
		 * last matched leg with wraparound, then the cache, then the airport, VOR, NDB and
		 * waypoint scanners for suitable ident lengths, and finally coordinate parsing. After
		 * every slow step it checks whether a newer thread took over.
		 */
		void setLalo( int i, String si ) {
			if (threadId != threadIdx) {
				dispParsingTerminated();
				return;
			}
			if (si.isEmpty()) return;
			// Over 15 characters is rejected; the message shows at most 18 characters up to the
			// first space, followed by "...".
			if (si.length() > 15) {
				int x = si.indexOf(' ');
				if (x < 0) x = si.length();
				String sx = "";
				if (x > 18) {
					x = 18;
					sx = "...";
				}
				dr( "Invalid format: " +si.substring( 0, x )+ sx );
				return;
			}
			String sU = si.toString();

			// search in current FMC route
			tix[i].id = sU;
			Routes.RteBody r = WeatherCorrScan.getRte();
			if (r != null) {
				// Leg 0 is never searched; the scan starts after the previous match so repeated
				// idents along a route resolve in order.
				for (int k=nextWptSearchIdx; k<r.legsAmo; k++) {
					if (r.leg[k].identStrFix.equals( sU )) {
						tix[i].la = r.leg[k].lat;
						tix[i].lo = r.leg[k].lon;
						nextWptSearchIdx = k+1;
						if (nextWptSearchIdx >= r.legsAmo) nextWptSearchIdx = 1;
						WeatherCorrParse.addToCache( tix[i].la, tix[i].lo, sU );
						return;
					}
				}
				// Wraps to the legs before the previous match when nothing was found after it.
				for (int k=1; k<nextWptSearchIdx; k++) {
					if (r.leg[k].identStrFix.equals( sU )) {
						tix[i].la = r.leg[k].lat;
						tix[i].lo = r.leg[k].lon;
						nextWptSearchIdx = k+1;
						if (nextWptSearchIdx >= r.legsAmo) nextWptSearchIdx = 1;
						WeatherCorrParse.addToCache( tix[i].la, tix[i].lo, sU );
						return;
					}
				}
			}
			// search in cache
			int ci=-1;
			boolean multi=false;
			// The first cache entry with this ident is used.
			for (int k=0; k<MAX_SEARCH; k++) {
				if (cache[k].id.equals( sU )) {
					if (ci < 0) {
						ci = k;
					} else {
						multi = (cache[ci].la != cache[k].la);
						k = MAX_SEARCH;
					}
				}
			}
			if (ci >= 0) {
				tix[i].la = cache[ci].la;
				tix[i].lo = cache[ci].lo;
				return;
			}
			// search in databases : airports, vors, ndbs & waypoints
			dispGreen( "Searching database for location of "+ sU );
			// `&&` binds tighter here: idents under 4 characters, 4-character idents starting with
			// 'I', and 5-character idents go to the databases. Other 4-character and longer idents
			// are tried as coordinates.
			if ( sU.length() < 4 || sU.length() == 4 && sU.charAt(0) == 'I' || sU.length() == 5) {
				searchArrayLen = 0;
				ScanApp.setArrayForCorridor( sU );
				if (threadId != threadIdx) {
					dispParsingTerminated();
					return;
				}
				ScanVorDme.setArrayForCorridor( sU );
				if (threadId != threadIdx) {
					dispParsingTerminated();
					return;
				}
				ScanNdb.setArrayForCorridor( sU );
				if (threadId != threadIdx) {
					dispParsingTerminated();
					return;
				}
				ScanWpt.setArrayForCorridor( sU );
				if (threadId != threadIdx) {
					dispParsingTerminated();
					return;
				}
				if (searchArrayLen > 0) {
					if (searchArrayLen > 1) {
						// Several candidates are ranked by distance from the previous fix. For the
						// first fix the reference is `tix[0]` itself, which `parse5` and `parse6`
						// preset to the aircraft position.
						int im = (i == 0) ? 0 : i-1;
						for (int k=0; k<searchArrayLen; k++) {
							search[k].dist = (int) Calc.orthodromicDistNm( tix[im].la,tix[im].lo, search[k].lat, search[k].lon );
						}
						sort( search, 0, searchArrayLen-1 );
					}
					tix[i].la = search[0].lat;
					tix[i].lo = search[0].lon;
					WeatherCorrParse.addToCache( search[0].lat, search[0].lon, sU );
				} else {
					dr( "Not in database: " +si );
				}
			} else {
				// try to decode the ident as a lat/lon expression
				Calc.LatLonFloat lalo = Expression.getLatLon( sU );
				if (threadId != threadIdx) {
					dispParsingTerminated();
					return;
				}	
				if (lalo != null) {
					tix[i].la = lalo.lat;
					tix[i].lo = lalo.lon;
					WeatherCorrParse.addToCache( lalo.lat, lalo.lon, sU );
				} else {
					// A 4-character ident reaching here did not parse as coordinates, so it is
					// reported as missing from the database.
					dr( (si.length() == 4 ? "Not in database: " : "Invalid format: ") +si );
				}
			}
		}
		
		/**
		 * Reads a 5-digit wind group: two digits of tens of degrees (00–36, with 36 stored as 0),
		 * then up to 250 kt. Example: "27045" gives 270° and 45 kt.
		 */
		boolean parseWind4( String vs,int ia ) throws Exception {
			if (Calc.isNumeric( vs ) == false) {
				dr( "At " +lastIdent+ " (at FL" +Expression.hdg000( tix[tixAmo].ar[ia].alt/100 )+ ") invalid wind format: " + vs );
				return false;
			}
			
			int w = Integer.parseInt( vs.substring(0,2) );
			if (w<0 || w>36) {
				dr( "At " +lastIdent+ " (at FL" +Expression.hdg000( tix[tixAmo].ar[ia].alt/100 )+ ") invalid wind direction: " + Expression.numSuffix00( w )+ "0\u00b0" );
				return false;
			}
			tix[tixAmo].ar[ia].wDeg = (w%36) * 10;
			w = Integer.parseInt( vs.substring(2) );
			if (w > 250) {
				dr( "At " +lastIdent+ " (at FL" +Expression.hdg000( tix[tixAmo].ar[ia].alt/100 )+ ") above 250 kt wind speed maximum: " + w + " kt" );
				return false;
			}
			tix[tixAmo].ar[ia].wKts = w;
			return true;
		}
		
		/**
		 * Reads the flight level at the start of `s` up to the terminator `c`. It must have 2–3
		 * digits between FL010 and FL500 and is returned in feet, e.g. "350" gives 35000. It
		 * returns -1 on failure, reporting an error only when a terminator exists.
		 */
		int getAltOf4( char c) throws Exception {
			if (c == '^') {
				int n1 = s.indexOf( ' ' );
				int n2 = s.indexOf( '^' );
				// For '^', the earlier of the first space and the first '^' ends the field; a
				// space at index 0 is ignored.
				next = (n1 > 0) ? ((n2 < 0) || (n1 < n2)) ? n1 : n2 : n2;
			} else next = s.indexOf( c );
			
			String ts = "";
			if (next >= 2) ts = s.substring( 0, next );
			if ((next != 2 && next != 3) || (Calc.isNumeric( ts ) == false)) {
				if (next >= 0) {
					dr( "Invalid wind flight level format: " + s.substring( 0, (next > 6) ? 6 : next ));
				}
				return -1;
			} 
			int v = Integer.parseInt( ts );
			if (v < 10) {
				dr( "Below FL010 minimum: FL" + Expression.hdg000( v ));
				return -1;
			}
			if (v > 500) {
				dr( "Above FL500 maximum: FL" + Expression.hdg000( v ));
				return -1;
			}
			return v * 100;
		}
		
		/**
		 * Reads four flight levels, cutting `s` past each one and its spaces. It accepts them only
		 * when strictly ascending and leaves the values in `a1`–`a4`.
		 */
		boolean parseAltitudes4() throws Exception {
			a1 = getAltOf4( ' ' ); if (a1 > 0) {
				last = skipSpaces( next );  s = s.substring( last );
				a2 = getAltOf4( ' ' );  if (a2 > 0) {
					last = skipSpaces( next );  s = s.substring( last );
					a3 = getAltOf4( ' ' );  if (a3 > 0) {
						last = skipSpaces( next );  s = s.substring( last );
						a4 = getAltOf4( '^' );  if (a4 > 0) {
							if (a1 < a2 && a2 < a3 && a3 < a4) return true;
							dr( "Wind flight levels not in ascending order: "+ Expression.hdg000( a1/100 ) +' '+ Expression.hdg000( a2/100 ) +' '+ Expression.hdg000( a3/100 ) +' '+ Expression.hdg000( a4/100 ));
						}
					}
				}
			}
			return false;
		}
		
		/**
		 * Parses one leg line: 15-character coordinates, ident, optional extra fields, an optional
		 * OAT flight level with an M/P temperature, then four wind groups. `tixAmo` advances only
		 * when all four winds parse, so a partial line is overwritten by the next leg.
		 */
		void parseLeg4() throws Exception {
			if (s.startsWith( "DESC    " ) || s.startsWith( "WIND    " )) return; 
			// leg line: 15-character lat/lon and ident, optionally flight level with OAT, then four winds
			int i1,i2;
			
			i1 = skipSpaces( 16 );  i2 = s.indexOf( ' ', i1 );
			if (i1 > 0 && i2 > i1) {
				if (i2 > i1+7) i2 = i1+7;
				lastIdent = s.substring( i1,i2 );
			} else {
				lastIdent = "?";
			}
			lalo = Expression.getRadCoords15( s.substring( 0,15 ));
			// A latitude value above 8 marks coordinates that failed to parse.
			if (lalo.lat > 8) {
				dr( "At " +lastIdent+ " invalid lat/lon: " +s.substring( 0,15 ));
				return;
			}
			boolean oatExists=false;
			int oa=-999999, p,z,v=-999999, pid, pex=0;
			p = skipSpaces( 15 ); if (p < 0) return;  pid = p;
			p = s.indexOf( ' ', p ); if (p < 0) return;
			tix[tixAmo].id = s.substring( pid,p );  pex=p;
			z = s.indexOf( '^', p );  if (z < 0) z = s.length();
			// An OAT is assumed when an M or P appears anywhere in the rest of the line.
			if (z>0 && (s.substring( p, z ).indexOf( 'M' ) > -1 ||
						s.substring( p, z ).indexOf( 'P' ) > -1  )) {
				oatExists = true;
			}
			p = skipSpaces( p ); if (p < 0) return;
			// When the next field starts within 9 characters of the ident's end, two extra fields
			// are stepped over before the flight level.
			if (p - pex < 9) {
				// skip wind bearing and windspeed
				p = s.indexOf( ' ', p ); if (p < 0) return;
				p = skipSpaces( p ); if (p < 0) return;
				p = s.indexOf( ' ', p ); if (p < 0) return;
				p = skipSpaces( p ); if (p < 0) return;
			}
			pex = p;
			
			p = s.indexOf( ' ', p ); if (p < 0) return;
			String ts = s.substring( pex,p );
			if (ts.length() > 7) ts = ts.substring(0,7)+"...";
			// Only a 3-digit numeric token counts as the OAT flight level, and only when an M/P
			// was seen.
			if (oatExists && ts.length()==3 && Calc.isNumeric( ts )) {
				oa = Integer.parseInt( ts );
			} 
			
			p = skipSpaces( p ); if (p < 0) return;
			
			if (oa != -999999) {
				if (oa < 10) {
					dr( "At " +lastIdent+ " (for OAT) below FL010 minimum: FL" + Expression.hdg000( oa ));
					return;
				} else if (oa > 500) {
					dr( "At " +lastIdent+ " (for OAT) above FL500 maximum: FL" + Expression.hdg000( oa ));
					return;
				}
				
				// The OAT must be M or P followed by two digits; "M45" gives -45 °C and "P05"
				// gives +5 °C.
				if ( (p + 3 <= s.length()) && ((s.charAt( p ) != 'M' && s.charAt( p ) != 'P') 
						|| 
					(! Calc.isNumeric( s.charAt( p+1 )) || ! Calc.isNumeric( s.charAt( p+2 ))))
				) {
					dr( "At " +lastIdent+ " invalid OAT format: " + s.substring( p, p+3 ));
					return;
				}
				v = (s.charAt( p ) == 'M' ? -1 : 1);
				v = v * Integer.parseInt( s.substring( p+1, p+3 ));
				if (v < -80) {
					dr( "At " +lastIdent+ " below -80\u00b0C OAT minimum: " + v + "\u00b0C " );
					return;
				} 
				
				// The upper OAT limit depends on the flight level and comes from `Calc.maxOatLvl`.
				int ma = Calc.maxOatLvl( oa ); 
				if (v > ma) {
					dr( "At " +lastIdent+ " (at FL" +Expression.hdg000( oa )+ ") above "+ ma +"\u00b0C OAT maximum: " + v + "\u00b0C " );
					return;
				} 
				oa *= 100;
			} else {
				// Without an OAT the token must be a 3-character flight level. `p` goes back to it
				// so that the wind parsing below starts one field later.
				if (ts.length() != 3) {
					dr( "At " +lastIdent+ " invalid flight level format: " +ts ); 
					return;
				} 
				// p is index of wind alt-1 directly after flight level (if OAT is not available)
				p = pex;
			}
			
			tix[tixAmo].la = lalo.lat;
			tix[tixAmo].lo = lalo.lon;
			// Wind altitudes are copied from the current block header stored at `lastAltIdx`.
			tix[tixAmo].ar[0].alt = tix[lastAltIdx].ar[0].alt;
			tix[tixAmo].ar[1].alt = tix[lastAltIdx].ar[1].alt;
			tix[tixAmo].ar[2].alt = tix[lastAltIdx].ar[2].alt;
			tix[tixAmo].ar[3].alt = tix[lastAltIdx].ar[3].alt;
			//  Altitude is in ft.  FL100 = 10000 ft
			tix[tixAmo].ar[5].alt = oa;
			tix[tixAmo].ar[5].oat = v;  // Degrees Celsius
			if (oa != -999999 || oatExists) {
				p = s.indexOf( ' ', p ); if (p < 0) return;
				p = skipSpaces( p );
			}
			if (p < 0 || p + 5 > s.length() || parseWind4( s.substring( p,p+5 ), 0 ) == false) return;
			p = s.indexOf( ' ', p+5 ); if (p < 0) return;
			p = skipSpaces( p );
			if (p < 0 || p + 5 > s.length() || parseWind4( s.substring( p,p+5 ), 1 ) == false) return;
			p = s.indexOf( ' ', p+5 ); if (p < 0) return;
			p = skipSpaces( p );
			if (p < 0 || p + 5 > s.length() || parseWind4( s.substring( p,p+5 ), 2 ) == false) return;
			p = s.indexOf( ' ', p+5 ); if (p < 0) return;
			p = skipSpaces( p );
			if (p < 0 || p + 5 > s.length() || parseWind4( s.substring( p,p+5 ), 3 ) == false) return;
			tixAmo++;
		}
		
		/**
		 * Reads the four-level header, then walks the lines. A line beginning with four spaces
		 * carries a new altitude header for the following legs. Other lines longer than 54
		 * characters up to the next '^' are parsed as legs.
		 */
		void parse4() throws Exception {
			last = skipSpaces(0); if (last >= 0) { 
				s = s.substring( last );
				if (parseAltitudes4()) { 
					// The first header goes into `tix[0]`, which the first leg later overwrites
					// but first copies its altitudes from.
					tix[lastAltIdx].ar[0].alt = a1;
					tix[lastAltIdx].ar[1].alt = a2;
					tix[lastAltIdx].ar[2].alt = a3;
					tix[lastAltIdx].ar[3].alt = a4;
					tWndAmo = 4;
					tOatAmo = 1;

					do {
						next = s.indexOf('^');
						if (next >= 0) {
							last = next + 1;
							s = s.substring( last );

							// check iff new altitude block found 
							if (s.startsWith( "    " )) {
								// The altitudes of a repeated header start at or after column 35.
								last = skipSpaces(35); if (last >= 0) { 
									s = s.substring( last );
									if (last >= 0 && parseAltitudes4()) {
										lastAltIdx = tixAmo;
										tix[lastAltIdx].ar[0].alt = a1;
										tix[lastAltIdx].ar[1].alt = a2;
										tix[lastAltIdx].ar[2].alt = a3;
										tix[lastAltIdx].ar[3].alt = a4;
									}
								}
							} else if (s.length() > 54 && (s.indexOf( '^' ) > 54 || s.indexOf( '^' ) < 0)) parseLeg4();
						}
					} while (success && next >= 0 && tixAmo < MAXFIX);
				}
			}
		}
		
		/**
		 * Same as `skipSpaces`, but on the given row string instead of `s`.
		 */
		int skipSpaces5( String vs, int i ) throws Exception {
			while ( i < vs.length() && vs.charAt( i ) == ' ') i++;
			return (i < vs.length() && vs.charAt( i ) != ' ') ? i : -1;
		}
		
		/**
		 * Parses one wind row holding a group per fix in `romin`..`romax`: altitude, "DDD/SSS" and
		 * OAT. A 3-digit altitude or one with an FL prefix is in hundreds of feet. Example: "FL340
		 * 270/085 -52" gives 34000 ft, 270°, 85 kt and -52 °C; "12000" stays 12000 ft.
		 */
		boolean parseWind5( String vs,int ia ) throws Exception {
			boolean flOn;
			String ts;
			int las, al, wd, wv, oa, ma, pol;
			
			for (int wi=romin, nxt=0; wi<=romax; wi++) {
				las = skipSpaces5( vs, nxt );
				nxt = vs.indexOf(' ',las);
				if (vs.substring(las,nxt).startsWith("FL")) {
					las += 2; flOn = true;
				} else 
					flOn = false;
				ts = vs.substring(las,nxt);
				if ((nxt - las < 3 || nxt - las > 5) || Calc.isNumeric(ts) == false) {
					if (ts.length() > 7) ts = ts.substring(0,7)+"...";
					dr( "At " +tix[wi].id+ " invalid altitude format: " + ts );
					return false;
				}
				al = Integer.parseInt(ts); if (flOn || ts.length()==3) al *= 100;
				if (al < 1000) {
					dr( "At " +tix[wi].id+ " below 1000 ft minimum: " + al + " ft" );
					return false;
				} else if (al > 50000) {
					dr( "At " +tix[wi].id+ " above 50000 ft maximum: " + al + " ft" );
					return false;
				}
				tix[wi].ar[ia].alt = al;  // Altitude is in ft.  FL100 = 10000 ft
				
				las = skipSpaces5( vs, nxt );
				nxt = vs.indexOf('/',las);
				ts = vs.substring(las,nxt);
				if ((nxt - las != 3) || Calc.isNumeric(ts) == false) {
					if (ts.length() > 10) ts = ts.substring(0,10)+"...";
					dr( "At " +tix[wi].id+ " (at " +al+ " ft) invalid wind direction format: " + ts + '/' );
					return false;
				}
				wd = Integer.parseInt(ts);
				if (wd < 0 || wd > 360) {
					dr( "At " +tix[wi].id+ " (at " +al+ " ft) invalid wind direction: " + wd + "\u00b0" );
					return false;
				}
				tix[wi].ar[ia].wDeg = wd;
				las = nxt+1;
				nxt = vs.indexOf(' ',las);
				ts = vs.substring(las,nxt);
				if ((nxt - las != 3) || Calc.isNumeric(ts) == false) {
					if (ts.length() > 10) ts = ts.substring(0,10)+"...";
					dr( "At " +tix[wi].id+ " (at " +al+ " ft) invalid wind speed format: /" + ts );
					return false;
				}
				wv = Integer.parseInt(ts);
				if (wv > 250) {
					dr( "At " +tix[wi].id+ " (at " +al+ " ft) above 250 kt wind speed maximum: " + wv + " kt" );
					return false;
				}
				tix[wi].ar[ia].wKts = wv;
				las = skipSpaces5( vs, nxt );
				nxt = vs.indexOf(' ',las);
				// The last group of a row may end at a '^' or at the string's end.
				if (nxt < 0) nxt = vs.indexOf('^',las);
				if (nxt < 0) nxt = vs.length();
				// The sign is optional, and at most two digits follow it.
				if (vs.charAt(las) == '+') las++;
				if (vs.charAt(las) == '-') {
					las++; pol=-1;
				} else pol = 1;
				ts = vs.substring(las,nxt);
				if (ts.length() > 2 || Calc.isNumeric(ts) == false) {
					if (ts.length() > 10) ts = ts.substring(0,10)+"...";
					dr( "At " +tix[wi].id+ " (at " +al+ " ft) invalid OAT format: " + ts );
					return false;
				}
				oa = Integer.parseInt(ts) * pol;
				if (oa < -80) {
					dr( "At " +tix[wi].id+ " (at " +al+ " ft) below -80\u00b0C OAT minimum: " + oa + "\u00b0C " );
					return false;
				}
				
				ma = Calc.maxOatAlt( al );
				
				if (oa > ma) {
					dr( "At " +tix[wi].id+ " (at " +al+ " ft) above " + ma + "\u00b0C OAT maximum: " + oa + "\u00b0C " );
					return false;
				}
				tix[wi].ar[ia].oat = oa;  // Degrees Celsius
			}
			return true;
		}
		
		/**
		 * The five-level layout comes in blocks: a row of idents, then five wind rows from the
		 * highest level (index 4) down to index 0. It starts at the line before the first line
		 * containing '/', which is found by stepping back over two '^'. `tix[0]` is preset to the
		 * aircraft position as the reference for the first database lookup.
		 */
		void parse5() throws Exception {
			boolean stop=false;
			int safe=0;
			String tt;
			
			tWndAmo = tOatAmo = 5;
			tix[0].la = (float) Aerodynamics.realLat;
			tix[0].lo = (float) Aerodynamics.realLon;
			
			next = s.indexOf('/');
			while (next >= 0 && s.charAt(next) != '^') next--;
			next--;
			while (next >= 0 && s.charAt(next) != '^') next--;
			if (next < 0) next = 0; else next++;  // maybe -1 becomes 0 but skipSpaces keeps up
			do {
				romin = tixAmo;
				do {
					last = skipSpaces( next );
					if (last >= 0 && s.charAt(last) != '^') {
						int n1 = s.indexOf(' ',last);
						int n2 = s.indexOf('^',last);
						// The token ends at the earlier of the next space and the next '^'.
						next = (n1 > 0) ? (n1 > 0 && (n1 < n2 || n2 < 0)) ? n1 : n2 : n2;
						if (last < next) {
							tt = s.substring(last,next);
							// A token "T" followed by " O C" or " O D" is taken as a single
							// 5-character marker. Like CLIMB and DESCENT, it gets the previous
							// point's position and an empty id, and `run` drops empty ids when
							// publishing.
							if (last+1 == next && s.charAt(last) == 'T' && s.substring(last+1,last+4).equals(" O ") && (s.charAt(last+4) == 'C' || s.charAt(last+4) == 'D')) {
								next += 4;
								int im = (tixAmo == 0) ? 0 : tixAmo-1;
								tix[tixAmo].id = "";
								tix[tixAmo].la = tix[im].la;
								tix[tixAmo].lo = tix[im].lo;
							} else 
							if (tt.equals( "CLIMB" ) || tt.equals( "DESCENT" )) {
								int im = (tixAmo == 0) ? 0 : tixAmo-1;
								tix[tixAmo].id = "";
								tix[tixAmo].la = tix[im].la;
								tix[tixAmo].lo = tix[im].lo;
							} else {
								setLalo( tixAmo, tt );
							}
							romax = tixAmo;
							tixAmo++;
						}
					} else next = last;
				} while (success && threadId == threadIdx && tixAmo < MAXFIX && safe++ < MAXFIX && next >= 0 && s.charAt(next) != '^' && last >= 0 && s.charAt(last) != '^');
				if (success && tixAmo < MAXFIX && safe < MAXFIX && next >= 0 && last >= 0 && next < s.length()-1 && (s.charAt(last) == '^' || s.charAt(next) == '^')) {
					last = next + 1;
					next = s.indexOf('^',last);
					if (next > last) {
						// The wind rows are read top level first, so the row order fills levels 4
						// down to 0.
						if (! parseWind5( s.substring(last,next), 4 )) break;
						last = next + 1;
						next = s.indexOf('^',last);
						if (next > last) {
							if (! parseWind5( s.substring(last,next), 3 )) break;
							last = next + 1;
							next = s.indexOf('^',last);
							if (next > last) {
								if (! parseWind5( s.substring(last,next), 2 )) break;
								last = next + 1;
								next = s.indexOf('^',last);
								if (next > last) {
									if (! parseWind5( s.substring(last,next), 1 )) break;
									last = next + 1;
									next = s.indexOf('^',last);
									if (next < 0) next = s.length();
									if (next > last) {
										if (! parseWind5( s.substring(last,next), 0 )) break;
										for (int i=romin; i<=romax; i++) {
											// Altitudes per fix must rise strictly from level 0 to
											// 4, or the whole parse fails.
											if (tix[i].ar[0].alt >= tix[i].ar[1].alt || tix[i].ar[1].alt >= tix[i].ar[2].alt || tix[i].ar[2].alt >= tix[i].ar[3].alt || tix[i].ar[3].alt >= tix[i].ar[4].alt ) {
												dr( "At " +tix[i].id+ " wind altitudes not in ascending order: "+ tix[i].ar[0].alt +' '+ tix[i].ar[1].alt +' '+ tix[i].ar[2].alt +' '+ tix[i].ar[3].alt +' '+ tix[i].ar[4].alt );
												return;
											}
										}
									}
								}
							}
						}
					} else if (tixAmo > 0) tixAmo--;
					// Parsing ends when fewer than 10 characters follow.
					if (next < 0 || next > s.length() - 10) stop=true;
				} else stop=true;
				if (! stop) {
					// Steps over consecutive '^' (empty lines) to the start of the next block.
					do {
						last = next+1;
						next = s.indexOf('^',last);
					} while (next >= 0 && next <= last);
					next = last;
				}
			} while (! stop && threadId == threadIdx);
		}
		
		/**
		 * Like `parse5`, but each ident row is followed by a latitude row and a longitude row
		 * before the five wind rows. Stepping back over four '^' from the first '/' reaches the
		 * ident row. Each latitude and longitude fills the fix in the same column.
		 */
		void parse5wiLalo() throws Exception {
			
			boolean stop=false;
			int safe=0;
			String tt;
			
			tWndAmo = tOatAmo = 5;
			
			next = s.indexOf('/');
			if (next > 0) next = s.lastIndexOf('^',next-1);
			if (next > 0) next = s.lastIndexOf('^',next-1);
			if (next > 0) next = s.lastIndexOf('^',next-1);
			if (next > 0) next = s.lastIndexOf('^',next-1);
			
			if (next < 0) next = 0; else next++;  // maybe -1 becomes 0 but skipSpaces keeps up
			do {
				romin = tixAmo;
				do {
					last = skipSpaces( next );
					if (last >= 0 && s.charAt(last) != '^') {
						int n1 = s.indexOf(' ',last);
						int n2 = s.indexOf('^',last);
						next = (n1 > 0) ? (n1 > 0 && (n1 < n2 || n2 < 0)) ? n1 : n2 : n2;
						if (last < next) {
							tt = s.substring(last,next);
							tix[tixAmo].id = tt;
							romax = tixAmo;
							tixAmo++;
						}
					} else next = last;
				} while (success && threadId == threadIdx && tixAmo < MAXFIX && safe++ < MAXFIX && next >= 0 && s.charAt(next) != '^' && last >= 0 && s.charAt(last) != '^');
				
				if (next >= 0) {
					if (s.charAt(next) != '^') next = s.indexOf('^',next);
					next++;
					last = next;
				}
				safe = 0;
				int lormi = romin;
				while (success && threadId == threadIdx && lormi <= romax && tixAmo < MAXFIX && safe++ < MAXFIX && next >= 0 && s.charAt(next) != '^' && last >= 0 && s.charAt(last) != '^') {
					last = skipSpaces( next );
					if (last >= 0 && s.charAt(last) != '^') {
						int n1 = s.indexOf(' ',last);
						int n2 = s.indexOf('^',last);
						next = (n1 > 0) ? (n1 > 0 && (n1 < n2 || n2 < 0)) ? n1 : n2 : n2;
						if (last < next) {
							tt = s.substring(last,next);
							// A bare latitude is padded with a zero longitude, and below a
							// longitude with a zero latitude, so the 15-character coordinate
							// parser can read it.
							lalo = Expression.getRadCoords15( tt + "E00000.0" );
							if (lalo.lat > 8) {
								dr( "At " +tix[lormi].id+ " invalid latitude: " +tt );
							} else {
								tix[lormi].la = lalo.lat;
							}
							lormi++;
						}
					} else next = last;
				}


				if (next >= 0) {
					if (s.charAt(next) != '^') next = s.indexOf('^',next);
					next++;
					last = next;
				}
				safe = 0;
				lormi = romin;
				while (success && threadId == threadIdx && lormi <= romax && tixAmo < MAXFIX && safe++ < MAXFIX && next >= 0 && s.charAt(next) != '^' && last >= 0 && s.charAt(last) != '^') {
					last = skipSpaces( next );
					if (last >= 0 && s.charAt(last) != '^') {
						int n1 = s.indexOf(' ',last);
						int n2 = s.indexOf('^',last);
						next = (n1 > 0) ? (n1 > 0 && (n1 < n2 || n2 < 0)) ? n1 : n2 : n2;
						if (last < next) {
							tt = s.substring(last,next);
							lalo = Expression.getRadCoords15( "N0000.0" + tt );
							if (lalo.lat > 8) {
								dr( "At " +tix[lormi].id+ " invalid longitude: " +tt );
							} else {
								tix[lormi].lo = lalo.lon;
							}
							lormi++;
						}
					} else next = last;
				}
				if (next >= 0 && s.charAt(next) != '^') next = s.indexOf('^',next);

				if (success && tixAmo < MAXFIX && safe < MAXFIX && next >= 0 && last >= 0 && next < s.length()-1 && (s.charAt(last) == '^' || s.charAt(next) == '^')) {
					
					last = next + 1;
					next = s.indexOf('^',last);
					if (next > last) {
						if (! parseWind5( s.substring(last,next), 4 )) break;
						last = next + 1;
						next = s.indexOf('^',last);
						if (next > last) {
							if (! parseWind5( s.substring(last,next), 3 )) break;
							last = next + 1;
							next = s.indexOf('^',last);
							if (next > last) {
								if (! parseWind5( s.substring(last,next), 2 )) break;
								last = next + 1;
								next = s.indexOf('^',last);
								if (next > last) {
									if (! parseWind5( s.substring(last,next), 1 )) break;
									last = next + 1;
									next = s.indexOf('^',last);
									if (next < 0) next = s.length();
									if (next > last) {
										if (! parseWind5( s.substring(last,next), 0 )) break;
										for (int i=romin; i<=romax; i++) {
											if (tix[i].ar[0].alt >= tix[i].ar[1].alt || tix[i].ar[1].alt >= tix[i].ar[2].alt || tix[i].ar[2].alt >= tix[i].ar[3].alt || tix[i].ar[3].alt >= tix[i].ar[4].alt ) {
												dr( "At " +tix[i].id+ " wind altitudes not in ascending order: "+ tix[i].ar[0].alt +' '+ tix[i].ar[1].alt +' '+ tix[i].ar[2].alt +' '+ tix[i].ar[3].alt +' '+ tix[i].ar[4].alt );
												return;
											}
										}
									}
								}
							}
						}
					} else if (tixAmo > 0) tixAmo--;
					if (next < 0 || next > s.length() - 10) stop=true;
				} else stop=true;
				
				if (! stop) {
					// The next block is found the same way, four lines above the next '/' line.
					if (next > 0) next = s.indexOf('/',next);
					if (next > 0) next = s.lastIndexOf('^',next-1);
					if (next > 0) next = s.lastIndexOf('^',next-1);
					if (next > 0) next = s.lastIndexOf('^',next-1);
					if (next > 0) next = s.lastIndexOf('^',next-1);
					if (next < 0) stop=true; else next++;
				}
			} while (! stop && threadId == threadIdx);
		}
		
		/**
		 * Reads a 3–5 digit altitude ending at `c`; 3 digits mean hundreds of feet. Example: "350"
		 * gives 35000 and "12000" stays 12000. The result must lie within 1000–50000 ft, otherwise
		 * -1 is returned.
		 */
		int getAltOf6( char c ) throws Exception {
			
			if (c == '^') {
				int n1 = s.indexOf( ' ' );
				int n2 = s.indexOf( '^' );
				next = (n1 > 0) ? ((n2 < 0) || (n1 < n2)) ? n1 : n2 : n2;
			} else next = s.indexOf( c );
			
			String ts = "";
			if (next > 2) ts = s.substring( 0, next );
			if (ts.length() <= 2 || ts.length() >= 6 || (Calc.isNumeric( ts ) == false)) {
				if (next >= 0) {
					dr( "Invalid altitude format: " + s.substring( 0, (next > 8) ? 8 : next ));
				}
				return -1;
			} 
			int v = Integer.parseInt( ts );  if (ts.length() == 3) v *= 100;
			if (v < 1000) {
				dr( "Below 1000 ft minimum: " + v + " ft" );
				return -1;
			}
			if (v > 50000) {
				dr( "Above 50000 ft maximum: " + v + " ft" );
				return -1;
			}
			return v;
		}
		
		/**
		 * Reads six altitudes into `a1`–`a6`, cutting `s` after each, and requires them to rise
		 * strictly.
		 */
		boolean parseAltitudes6() throws Exception {
			a1 = getAltOf6(' '); if (a1 > 0) {
				last = skipSpaces(next);  s = s.substring(last);
				a2 = getAltOf6(' ');  if (a2 > 0) {
					last = skipSpaces(next);  s = s.substring(last);
					a3 = getAltOf6(' ');  if (a3 > 0) {
						last = skipSpaces(next);  s = s.substring(last);
						a4 = getAltOf6('^');  if (a4 > 0) {
							last = skipSpaces(next);  s = s.substring(last);
							a5 = getAltOf6('^');  if (a5 > 0) {
								last = skipSpaces(next);  s = s.substring(last);
								a6 = getAltOf6('^');  if (a6 > 0) {
									if (a1 < a2 && a2 < a3 && a3 < a4 && a4 < a5 && a5 < a6) return true;
									dr( "Altitudes not in ascending order: "+ a1 +' '+ a2 +' '+ a3 +' '+ a4 +' '+ a5 +' '+ a6 );
								}
							}
						}
					}
				}
			}
			return false;
		}
		
		/**
		 * The six-level layout: a header of six altitudes followed by lines of an ident and six
		 * 8-character groups. It finds the first M or P with a space three characters later, i.e.
		 * the end of such a group. From there it walks back to that line's start, over the '^',
		 * and over six tokens to the altitude header ending the line before.
		 */
		void parse6() throws Exception {
			String ts;
			int safe=0, n1, n2, stopCode = 0;
			
			tWndAmo = tOatAmo = 6;
			tix[0].la = (float) Aerodynamics.realLat;
			tix[0].lo = (float) Aerodynamics.realLon;
			
			last = 0;
			do {
				n1 = s.indexOf('M',last);
				n2 = s.indexOf('P',last);
				// The earliest of M and P is taken, except that an M at index 0 is ignored.
				next = (n1 > 0) ? ((n2 < 0) || (n1 < n2)) ? n1 : n2 : n2;
				if (next <= 0 || next + 3 >= s.length()) {
					stopCode = -1;
				} else {
					last = next+3;
					if ( s.charAt( last ) == ' ' ) stopCode = 1;
				}
			} while (stopCode == 0 && safe++ < 3000);
			if (stopCode < 0) {
				dr( "No parseable text ");
				return;
			}
			
			while (next >= 0 && s.charAt(next) != '^') next--;
			while (next >= 0 && s.charAt(next) == '^') next--;
			for (int z=0; z < 6; z++) {
				while (next >= 0 && s.charAt(next) == ' ') next--;
				while (next >= 0 && s.charAt(next) != ' ') next--;
			}
			next++; 
			s = s.substring(next);
			if (! parseAltitudes6()) return;
			ts = "";
			
			for (safe=0;;) {
				
				last = next;
				while (last < s.length() && s.charAt(last) == ' ') last++;
				while (last < s.length() && s.charAt(last) == '^') last++;
				while (last < s.length() && s.charAt(last) == ' ') last++;
				next = s.indexOf('^',last);
				if (next < 0) {
					next = s.length();
					cancelCode=1;
				}
				// Only lines longer than 54 characters are treated as fix lines.
				if (last > 0 && last + 54 < next && last < s.length()) {
					if (tixAmo < MAXFIX) {
						int tt = s.indexOf(' ',last);
						if (last < tt) {
							setLalo( tixAmo, s.substring(last,tt) );
							tix[tixAmo].ar[0].alt = a1;
							tix[tixAmo].ar[1].alt = a2;
							tix[tixAmo].ar[2].alt = a3;
							tix[tixAmo].ar[3].alt = a4;
							tix[tixAmo].ar[4].alt = a5;
							tix[tixAmo].ar[5].alt = a6;
							// Each group is "DDSSSMTT": "27085M52" gives 270°, 85 kt and -52 °C.
							for (int u=0; u<6; u++) {
								last = skipSpaces(tt);
								if (last > 0) {
									n1 = s.indexOf(' ',last);
									n2 = s.indexOf('^',last);
									// The group ends at the earlier of the next space or '^', or
									// at the text end.
									tt = (n1 > 0 && (n1 < n2 || n2 < 0)) ? n1 : (n2 > 0 && (n2 < n1 || n1 < 0)) ? n2 : s.length();
									if (tt == last+8) {
										ts = s.substring(last,last+2);
										if (Calc.isNumeric(ts)) {
											int v = Integer.parseInt(ts) * 10;
											if (v > 360) {
												dr( "At " +tix[tixAmo].id+ " (at " +tix[tixAmo].ar[u].alt+ " ft) invalid wind direction: " + v + "\u00b0" );
												return;
											}
											tix[tixAmo].ar[u].wDeg = v;
										} else {
											dr( "At " +tix[tixAmo].id+ " (at " +tix[tixAmo].ar[u].alt+ " ft) invalid wind direction format: " + ts );
											return;
										}
										ts = s.substring(last+2,last+5);
										if (Calc.isNumeric(ts)) {
											int v = Integer.parseInt(ts);
											if (v > 250) {
												dr( "At " +tix[tixAmo].id+ " (at " +tix[tixAmo].ar[u].alt+ " ft) above 250 kt wind speed maximum: " + v + " kt" );
												return;
											}
											tix[tixAmo].ar[u].wKts = v;
										} else {
											dr( "At " +tix[tixAmo].id+ " (at " +tix[tixAmo].ar[u].alt+ " ft) invalid wind speed format: " + ts );
											return;
										}
										ts = s.substring(last+6,last+8);
										if ( Calc.isNumeric(ts) && (s.charAt(last+5) == 'M' || s.charAt(last+5) == 'P')) {
											int v = (s.charAt(last+5) == 'M') ? -1 : 1;
											v = v * Integer.parseInt(ts);
											if (v < -80) {
												dr( "At " +tix[tixAmo].id+ " (at " +tix[tixAmo].ar[u].alt+ " ft) below -80\u00b0C OAT minimum: " + v + "\u00b0C " );
												return;
											}
											
											int ma = Calc.maxOatAlt( tix[tixAmo].ar[u].alt );
											if (v > ma) {
												dr( "At " +tix[tixAmo].id+ " (at " +tix[tixAmo].ar[u].alt+ " ft) above "+ ma +"\u00b0C OAT maximum: " + v + "\u00b0C " );
												return;
											}
											tix[tixAmo].ar[u].oat = v;
										} else {
											dr( "At " +tix[tixAmo].id+ " (at " +tix[tixAmo].ar[u].alt+ " ft) invalid OAT format: " + s.substring(last+5,last+8) );
											return;
										}
									} else {
										dr( "At " +tix[tixAmo].id+ " (at " +tix[tixAmo].ar[u].alt+ " ft) wind & OAT not in 8-character format");
										return;
									}
								}
							}
							tixAmo++;
						}
					} else cancelCode = -1;
				}
				// Ends on error, at the text end (`cancelCode` 1), at the `MAXFIX` limit (-1), or
				// after 3000 passes.
				if (!success || cancelCode != 0 || safe++ >= 3000) return;
			}
		}
		
		/**
		 * Claims the newest thread id, disables the button, and normalises the text: parentheses
		 * become spaces and "^ ^" becomes "^^", so a line holding a single space counts as empty.
		 * It then picks a layout. Coordinate lines with no '/' after them mean four levels. A '/'
		 * means five levels, with lat/lon rows when the line above the first slash line parses as
		 * a longitude. Anything else is the six-level layout.
		 */
		public void run() {
			int tr;
			StringBuilder sb;
			
			WeatherCorrScan.disableButt();
			threadId = ++threadIdx;
			threadAmo++;
			info( -1 );
			cancelCode = 0;
			for (int i=0; i<MAXFIX; i++) {
				tix[i] = new Fix();
			}
			sb = new StringBuilder(s);
			tr = -1;
			do {
				tr++;
				tr = sb.indexOf("(", tr);
				if (tr >= 0) sb.setCharAt( tr, ' ' );
			} while (tr >= 0 && tr+1 < sb.length());
			tr = -1;
			do {
				tr++;
				tr = sb.indexOf(")", tr);
				if (tr >= 0) sb.setCharAt( tr, ' ' );
			} while (tr >= 0 && tr+1 < sb.length());
			tr = -1;
			do {
				tr++;
				tr = sb.indexOf("^ ^", tr);
				if (tr >= 0) sb.setCharAt( tr+1, '^' );
			} while (tr >= 0 && tr+1 < sb.length());
			s = sb.toString();
			
			tixAmo = 0;
			
			try {
				next = 0;
				lalo.lat = 9;
				do {
					// Only positions right after a '^' are tested as 15-character coordinates,
					// scanning until one parses (latitude below 9).
					if (next > 0 && s.length() > next + 15 && (s.charAt(next) == 'N' || s.charAt(next) == 'S')) {
						lalo = Expression.getRadCoords15( s.substring( next, next+15 ));
						next++;
					}
					next = s.indexOf('^', next) + 1;
				} while (lalo.lat == 9 && next > 0);
				
				if (lalo.lat < 9 && s.indexOf('/', next) < 0) {
					// The four-level header must begin 90 characters before the first coordinate
					// line, where a space is required.
					if (next > 90 && s.charAt( next-90 ) == ' ') {
						next -= 90; 
						s = s.substring( next );
						parse4();
					} else {
						dr( "Initial wind flight levels not found" );
					}
				} else {
					int p0 = s.indexOf('/');
					if (p0 > 0) {
						boolean wiLalo = false;
						p0 = s.lastIndexOf('^',p0);      
						if (p0 > 16) {
							p0 = s.lastIndexOf('^',p0-1); 
							if (p0 > 8) {
								lalo = Expression.getRadCoords15( "N0000.0" + s.substring(p0+1,p0+9) );
								if (lalo.lat < 8) wiLalo = true;
							}
						}
						if (wiLalo) {
							parse5wiLalo();
						} else {
							parse5();
						}
					} else {
						parse6();
					}
				}
			} catch (Exception e) {
				// Shows the exception message from its first quote onward, e.g. the offending
				// input of a `NumberFormatException`; out-of-range indexes land here too.
				s = e.toString();
				next = s.indexOf('"');
				if (next > 0 && next < s.length()) {
					dr( "Format error: " + s.substring( next ));
				} else {
					dr( "Format error" );
				}
			}
			// The thread is uncounted whatever the outcome; the button returns only when nothing
			// else is busy or pending.
			threadAmo--;
			if (WeatherCorrScan.busy == false && threadAmo == 0 && WeatherCorrScan.editTimer == 0) WeatherCorrScan.enableButt();
			
			// Publishes only a successful result of the newest thread. Points with empty ids are
			// skipped, so `fixAmo` can be below `tixAmo`. `tr` is half the distance to the
			// previous fix, clamped to 50–200 nm: 300 nm apart gives 150.
			if (success && tixAmo > 0 && threadId == threadIdx) {
				int i=-1;
				for (int ti=0; ti<tixAmo; ti++) {
					if (tix[ti].id.isEmpty() == false) {
						fix[++i].copy( tix[ti] );
						if (i > 0) {
							double d =  0.5 * Calc.orthodromicDistNm( fix[i-1].la,fix[i-1].lo, fix[i].la,fix[i].lo );
							if (d < 50) d = 50;
							else if (d > 200) d = 200;
							fix[i].tr = (int) d;
						}
					}
				}
				
				fix[0].tr = 150;
				fixAmo = i+1;
				
				// Inner fixes get thresholds from both neighbours; the two ends get `setThreshold`
				// below once there are at least two fixes.
				for (int j=1, ja=fixAmo-1; j<ja; j++) {
					fix[j].setThresholds( fix[j-1], fix[j+1] );
				}
				
				if (i > 0) {
					fix[i].setThreshold( fix[i-1] );
					fix[0].setThreshold( fix[1] );
				}
				wndAmo = tWndAmo;
				oatAmo = tOatAmo;

				int delay = 4000;
				sb.delete(0, sb.length());
				// The count reported is `tixAmo`, which includes points later dropped for empty
				// ids.
				if (tixAmo == 1) {
					sb.append( "1 corridor point is set" );
				} else {
					sb.append( tixAmo ).append( " corridor points are set" );
					if (tixAmo >= MAXFIX) {
						sb.append( " (limit is " ).append( MAXFIX )
							.append( "), last point is " ).append( tix[tixAmo-1].id );
						delay = 12000;
					}
				}
				dispGreen( sb.toString() );
				WeatherCorrScan.buttActionWait = 1;
				Weather.startMetMapReloadTimer();
				// the info is turned pale after the delay unless another message appeared meanwhile
				int inf = infoCount;
				try {
					// The sleep runs on the parse thread, so the simulation is not held up.
					sleep( delay );
				} catch (InterruptedException e) {};
				if (inf == infoCount) displayPale();
			} else {
				WeatherCorrScan.buttActionWait = 1;
				Weather.startMetMapReloadTimer();
			}
		}
	}
	
// #################################################################
// ################### Public/Static  ###########################
// #################################################################
	
	
	
	static void runLento() {
		// Colours tab 8 on change only: grey when the corridor is off, blue (0,80,200) when the
		// aircraft's abeam factor is 0, and purple otherwise.
		if (acftAbeamFactorZero != (acftProbe.abeamFactor == 0) || corridorOn != WeatherCorrScan.on) {
			acftAbeamFactorZero = (acftProbe.abeamFactor == 0);
			corridorOn = WeatherCorrScan.on;
			Core.instructor.iSituation.iWeather.tab.setForegroundAt( 8, 
				(corridorOn == false)     ? loLightCol 
				: (acftAbeamFactorZero) ? new Color(0, 200*40/100, 200) 	// winter blue
									    : new Color(120, 0, 150 	));
		}
	}

	
	/**
	 * While any parse thread runs, the previous `acftProbe` is kept. Once the corridor is off or
	 * empty, the abeam factor is zeroed so the smoothed factor fades out.
	 */
	static void runModerato() {
		if (fixAmo > 0 && WeatherCorrScan.on) {
			if (threadAmo == 0) {
				acftGndDat.dirDeg = Weather.currZone.arptWindDir;
				acftGndDat.spd = Weather.currZone.arptWindSpd;
				acftGndDat.oat = Weather.currZone.surfaceTmp;
				acftGndDat.elev = Weather.currZone.elev;
				acftProbe = getProbe( Aerodynamics.realLat, Aerodynamics.realLon, Aerodynamics.pressAlt, acftGndDat, true );
			}
		} else {
			acftProbe.abeamFactor = 0;
		}
	}

	/**
	 * In the first 4 units of `situLoadedTime` the probe is copied straight through. After that,
	 * direction turns through `windRotator` (radians in, converted back to degrees), and speed,
	 * OAT and abeam factor follow exponential smoothing scaled by `Core.deltaAcc`.
	 */
	static void runDelta() {
		if (Core.situLoadedTime < 4) {
			// prevent lags when loading situation in middle of flight with strong winds by WindCorr Map
			acftWd  = acftProbe.wd;
			acftKt  = acftProbe.wv;
			acftOa  = acftProbe.oa;
			abmFac  = acftProbe.abeamFactor;
		} else {
			windRotator.setTargetAngle( acftProbe.wd*(Math.PI/180) );
			windRotator.runIt( Core.deltaAcc );
			acftWd = (float) windRotator.getPositive( windRotator.getSmoothedAngle() ) / 0.017453292f;
			acftKt = Calc.getSmoothExpo( acftProbe.wv, acftKt, Core.deltaAcc * 0.00002f, 0.5f    );
			acftOa = Calc.getSmoothExpo( acftProbe.oa, acftOa, Core.deltaAcc * 0.00002f, 0.5f    );
			abmFac = Calc.getSmoothExpo( acftProbe.abeamFactor , abmFac, Core.deltaAcc * 0.0001f, 0.001f   );
		}
	}
	

}
