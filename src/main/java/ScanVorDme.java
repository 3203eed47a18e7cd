/*
 * Scans the station file "d.w" in the nav folder. After a 37-byte header it holds fixed 51-byte
 * records: lat and lon floats, a 3-byte identifier, two type bytes, frequency, power class,
 * elevation, figure of merit, a 30-byte name and a 2-byte region. Identifier, name and region
 * bytes are stored as 127 minus the character. drawMap draws the stations around the map center
 * with symbol paths that init builds. reloadAllStations rescans around the aircraft, sorts nearby
 * stations by distance into the shared all and near arrays, gives each nav radio the closest
 * station on its frequency and picks two autotune candidates. The remaining methods walk the file
 * record by record, matching stations by identifier for frequency lookups, weather searches,
 * selection and analysis lists and FMC waypoints.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

class ScanVorDme extends Scan {

	/**
	 * Map record reader used by drawMap; it decodes only the identifier, type and frequency of
	 * each record that checkLocation accepts.
	 */
	static class VorDme extends Record {
		byte[] icao = new byte[3];
		int typeIdx;
		short freq;
		byte range;
		short elev;        // in feet [ft]
		byte fomerit;      // figure of merit: 0 = Terminal use ... 9 = Out of service
		byte[] name = new byte[30];
		byte[] state = new byte[2];

		VorDme(double lat, double lon, int interval, int latSkip, int lonSkip) {
			super(lat, lon, interval, latSkip, lonSkip);
		}

		/**
		 * Returns 1 after decoding a record, -1 on a read error, or checkLocation's own result
		 * when that is not 1, in which case nothing is read here. From the identifier on it reads
		 * 3+2+2 bytes and skips 36, making 43: the part of a 51-byte record after its lat and lon
		 * floats.
		 */
		int readInstructorMapRecord() {
			check = checkLocation();
			if (check == 1) {
				try {
					file.read(icao);
					// Identifier bytes are stored as 127 minus the character, so a stored 62
					// decodes to 65, 'A'.
					icao[0] = (byte) (127 - icao[0]);
					icao[1] = (byte) (127 - icao[1]);
					icao[2] = (byte) (127 - icao[2]);
					// sb is reused for every record, so it is cleared first to hold only this
					// record's three characters.
					sb.delete(0, 30);
					sb.append((char) icao[0]).append((char) icao[1]).append((char) icao[2]);
					// A first type byte of 'V' means a VOR, whose second byte is blank for a plain
					// VOR; any other value makes it VOR/DME. Any other first byte is a DME, whose
					// second byte is read and dropped to stay aligned.
					if (file.readByte() == 86) {     // 86 'V'
						if (file.readByte() != 32) typeIdx = VORDME;     // not 32 ' '
						else typeIdx = VOR;
					} else {
						typeIdx = DME;
						file.readByte();
					}
					freq = file.readShort();
					file.skipBytes(36);
					return 1;
				} catch (IOException e) {
					return -1;
				}
			}
			return check;
		}

		/**
		 * Draws a single point at the station position, with no label.
		 */
		void drawSymbol(Graphics2D g, TerrainReader.FloatXY pos) {
			g.draw(new Line2D.Float(pos.x, pos.y, pos.x, pos.y));		// hard-coded 1-pixel-size for Instructor
		}

		StringBuilder sbFreq = new StringBuilder(6);
		/**
		 * Works in a local frame: it translates to the station, scales by scal and draws the
		 * outline for typeIdx, with labels at fixed offsets to its right. When scal is below 1
		 * (digital zoom above 1), the identifier moves up to make room for the frequency below it.
		 * Resetting to noTrans, captured in drawMap, gives the next station the untouched map
		 * frame.
		 */
		void drawSymbolWithString(Graphics2D g, TerrainReader.FloatXY pos) {
			g.translate(pos.x, pos.y);
			g.scale(scal, scal);
			g.draw(pBlue[typeIdx]);
			if (scal < 1.0) {
				g.drawString(sb.toString(), 12, -23);
				// A point goes after the third digit, e.g. 11370 shows as "113.70".
				sbFreq.delete(0, 6).append(freq).insert(3, '.');		// freq is short = max. 5 digits
				g.drawString(sbFreq.toString(), 12, -12);
			} else {
				g.drawString(sb.toString(), 12, -12);
			}
			g.setTransform(noTrans);
		}
	}

	static final byte TERMINAL = 0, LOW = 1, HIGH = 2, UNDEF = 3;
	static final int VORDME = 0, VOR = 1, DME = 2;
	/**
	 * Symbol outlines indexed by VORDME, VOR and DME; built by init.
	 */
	static GeneralPath[] pBlue = new GeneralPath[3];
	/**
	 * Map transform saved by drawMap before drawing and restored after each labelled symbol.
	 */
	static AffineTransform noTrans = new AffineTransform();
	/**
	 * Symbol scale, 1 / digitalZoom; e.g. a zoom of 2 gives 0.5, which draws symbols at half size.
	 */
	static double scal = 1;

	/**
	 * Sets color, stroke and font, points a VorDme reader at the map center and lets
	 * drawMapSymbols walk the file with it, then restores the font. The skips of 47 and 43 are the
	 * bytes left in a 51-byte record after reading only lat, or lat and lon. As static
	 * synchronized, two calls cannot interleave their settings of noTrans and scal.
	 */
	static synchronized void drawMap(Graphics2D g, TerrainReader terrain) {
		
    g.setColor(new Color(127,255,127));
    g.setStroke(new BasicStroke(1.5f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		VorDme vorDme = new VorDme(terrain.getMapCtrLat(), terrain.getMapCtrLon(), terrain.interval, 47, 43);
    vorDme.openFile(Core.navFold(null) + "d.w");

    Font oldFont = g.getFont();
    // Falls back to a bold 12-point default font when Core.font is null.
    g.setFont(Core.font != null ? Core.font : new Font(null, Font.BOLD, 12));
		noTrans = g.getTransform();
		scal = 1.0 / terrain.digitalZoom;
		drawMapSymbols(g, terrain, vorDme);
		g.setFont(oldFont);
	}

	/**
	 * Capacity of all, the stations within 640 NM of the station reference point.
	 */
	static final int MAX_ND = 800;
	/**
	 * Capacity of near, the nearest stations after sorting.
	 */
	static final int NEAR_ND = 200;

	/**
	 * Station data taken from the file by reloadAllStations, with dist the truncated great-circle
	 * distance in NM from the reference point.
	 */
	static class GenArrayRec {
		byte[] icao = new byte[3];
		float fLat, fLon;
		byte range, fomerit;
		short elev, freq;
		int dist, typeIdx;

		/**
		 * Copies field by field into preallocated records; sort swaps contents this way, so the
		 * array slots themselves never change.
		 */
		void copy(GenArrayRec src) {
			icao[0] = src.icao[0];	icao[1] = src.icao[1];	icao[2] = src.icao[2];
			fLat = src.fLat;
			fLon = src.fLon;
			range = src.range;
			fomerit = src.fomerit;
			elev = src.elev;
			freq = src.freq;
			dist = src.dist;
			typeIdx = src.typeIdx;
		}
	}

	/**
	 * Filled by reloadAllStations in file order, then sorted by dist; init must fill the slots
	 * before any scan.
	 */
	static GenArrayRec[] all = new GenArrayRec[MAX_ND];
  /** nearest stations, subset of 'all[]' */
	static GenArrayRec[] near = new GenArrayRec[NEAR_ND];

 	/**
 	 * Count of valid entries in near, written only at the end of reloadAllStations.
 	 */
 	static int ndAmount;
	/**
	 * Distance of the 200th nearest station when more were found; otherwise 99999999, meaning
	 * every station in range fits in near.
	 */
	static int excessRange;
	/**
	 * Last chosen autotune frequencies and identifiers; they keep their values between scans and
	 * read "___" until first set.
	 */
	static int autotuneCandidate1Freq = 0, autotuneCandidate2Freq = 0;
	static String autotuneCandidate1id="___", autotuneCandidate2id="___";
	static boolean threadBusy;

	/**
	 * Allocates every slot of all and near and builds the three symbol outlines; it must run
	 * before drawMap, search250ByFreq or reloadAllStations. Each path is drawn around the origin
	 * and then scaled by 0.75, e.g. the hexagon corner at -9 ends at -6.75.
	 */
	static void init() {
		for (int i = 0; i < MAX_ND; i++) all[i] = new GenArrayRec();
		for (int i = 0; i < NEAR_ND; i++) near[i] = new GenArrayRec();
    pBlue[0] = new GeneralPath();     // VORDME
    pBlue[0].reset();
    pBlue[0].moveTo(-9, 0);    // hexagon
    pBlue[0].lineTo(-4, -8);
    pBlue[0].lineTo(4, -8);
    pBlue[0].lineTo(9, 0);
    pBlue[0].lineTo(4, 8);
    pBlue[0].lineTo(-4, 8);
    pBlue[0].closePath();
    // The three tabs sit on alternate hexagon edges, each one a separate open subpath.
    pBlue[0].moveTo(-9, 0);    // 3 tabs
    pBlue[0].lineTo(-16, -4);
    pBlue[0].lineTo(-11, -12);
    pBlue[0].lineTo(-4, -8);
    pBlue[0].moveTo(9, 0);
    pBlue[0].lineTo(16, -4);
    pBlue[0].lineTo(11, -12);
    pBlue[0].lineTo(4, -8);
    pBlue[0].moveTo(4, 8);
    pBlue[0].lineTo(4, 15.5);
    pBlue[0].lineTo(-4, 15.5);
    pBlue[0].lineTo(-4, 8);
    // DME outline: the tab shapes traced as one closed figure, without the hexagon.
    pBlue[2] = new GeneralPath();    // DME
    pBlue[2].reset();
    pBlue[2].moveTo( -9,    0);
		pBlue[2].lineTo(-16,   -4);
    pBlue[2].lineTo(-11,  -12);
    pBlue[2].lineTo( -4,   -8);
    pBlue[2].lineTo(  4,   -8);
    pBlue[2].lineTo( 11,  -12);
    pBlue[2].lineTo( 16,   -4);
    pBlue[2].lineTo(  9,    0);
    pBlue[2].lineTo(  4,    8);
    pBlue[2].lineTo(  4, 15.5f);
    pBlue[2].lineTo(-4,   15.5f);
    pBlue[2].lineTo( -4,    8);
    pBlue[2].closePath();
    // Plain VOR: a hexagon alone, 1.3 times the size of the VOR/DME one (11.7 against 9).
    pBlue[1] = new GeneralPath();    // VOR
    pBlue[1].reset();
    pBlue[1].moveTo(-11.7f, 0);    // hexagon
    pBlue[1].lineTo(-5.2f, -10.4f);
    pBlue[1].lineTo(5.2f, -10.4f);
    pBlue[1].lineTo(11.7f, 0);
    pBlue[1].lineTo(5.2f, 10.4f);
    pBlue[1].lineTo(-5.2f, 10.4f);
    pBlue[1].closePath();
    AffineTransform at = new AffineTransform();
    at.setToScale(0.75, 0.75);
    pBlue[0].transform(at);
    pBlue[1].transform(at);
    pBlue[2].transform(at);
  }

  /**
	 * finds the closest station within 250 NM on the given frequency
	 * @return its identifier with blanks shown as '_', or "___" when nothing was found
	 */
	static String search250ByFreq(int wantedFreq) {
		// Copies ndAmount so the loop bound stays fixed during the search.
		int amount = ndAmount;
		// Starting at 251 lets only stations at 250 NM or less match; the strict test keeps the
		// first, nearest entry on ties.
		int closestDist = 251, foundIdx = -1;
		for (int i = 0; i < amount; i++) {
			if ((wantedFreq == near[i].freq) && (near[i].dist < closestDist)) {
				closestDist = near[i].dist;
				foundIdx = i;
			}
		}
		// Only the second and third characters turn blanks into '_', e.g. identifier "VH " returns
		// "VH_".
		return foundIdx > -1 ? ("" + (char) near[foundIdx].icao[0] + ((char) near[foundIdx].icao[1] == ' ' ? '_' : (char) near[foundIdx].icao[1]) + ((char) near[foundIdx].icao[2] == ' ' ? '_' : (char) near[foundIdx].icao[2])) : "___";
	}

	// ################################################# ALL STATIONS SCAN ######################################################

	/**
	 * rescans the nav database around the aircraft, refreshes the nearest stations, the received VOR references and the autotune candidates
	 * @param mileCycle when true, a radio that is still loading is left untouched
	 */
	static synchronized void reloadAllStations(boolean mileCycle) {
		// Best distances so far for stations on the left and right radio frequencies; 99999 means
		// none found.
		int distVorL = 99999, distVorR = 99999;
		// recL and recR start with only the tuned frequency; copyIfValid fills in the closest
		// station on it.
		GenArrayRec recL = new GenArrayRec();
		recL.freq = (short) NavRadios.vorL.freq;
		GenArrayRec recR = new GenArrayRec();
		recR.freq = (short) NavRadios.vorR.freq;
		int i = 0;
		try {
			RandomAccessFile file = new RandomAccessFile(Core.navFold(null) + "d.w", "r");
			try {
				byte[] icaoBuf = new byte[3];
				// The PhysVor point selects the stations the radios receive, and the Sta point
				// selects the station list. Copying both to locals keeps them fixed for the whole
				// scan.
				float refStaLa = acftLatForSta, refStaLo = acftLonForSta, refPhysLa = acftLatForPhysVor, refPhysLo = acftLonForPhysVor, distRad;
				// toSkip1 finishes the record when the station-list check fails and toSkip2 when
				// it runs; each equals the bytes of the 51-byte record not yet read.
				byte toSkip1, toSkip2;
				boolean allAlreadyRead;
				float lat, lon;
				GenArrayRec garBuff = new GenArrayRec();
				// Skips the header; the loop ends only when a read hits end of file and throws.
				file.seek(37L);								// !!!!!!!!!!!!!!!!!! Header size !!!!!!!!!!!!!!!!!!!!!!!
				while (true) {
					lat = file.readFloat();
					// After reading only lat, 47 bytes remain in the record.
					toSkip1 = 47;
					toSkip2 = 43;
					allAlreadyRead = false;
					// 999 marks lon as not yet read for this record.
					lon = 999;
					// Cheap latitude filter run before the great-circle distance; records that
					// fail it are skipped without reading lon.
					if (Math.abs(lat - refPhysLa) < 0.18616845354606182) {		// lat pre-check on physVor
						lon = file.readFloat();
						// Lat and lon are read, so 43 bytes are left.
						toSkip1 = 43;
						distRad = (float) Calc.orthodromicDistNm(refPhysLa, refPhysLo, lat, lon);
						if (distRad < 640) {
							garBuff.dist = (int) distRad;
							garBuff.fLat = lat;
							garBuff.fLon = lon;

							file.read(icaoBuf);
							garBuff.icao[0] = (byte) (127 - icaoBuf[0]);
							garBuff.icao[1] = (byte) (127 - icaoBuf[1]);
							garBuff.icao[2] = (byte) (127 - icaoBuf[2]);
							byte typeTest = file.readByte();
							if (typeTest == 86) {     // 86 'V'
								if (file.readByte() != 32) garBuff.typeIdx = VORDME;     // not 32 ' '
								else garBuff.typeIdx = VOR;
							} else {
								garBuff.typeIdx = DME;
								file.readByte();
							}
							garBuff.freq = file.readShort();
							garBuff.range = file.readByte();
							garBuff.elev = file.readShort();
							garBuff.fomerit = file.readByte();
							// Each radio keeps its closest station: copyIfValid returns the
							// distance only when it beats the current best and 99999 otherwise,
							// and the minimum is kept.
							int dist = copyIfValid(recL, garBuff, distVorL);
							if (distVorL > dist) distVorL = dist;
							dist = copyIfValid(recR, garBuff, distVorR);
							if (distVorR > dist) distVorR = dist;

							// 19 bytes have been read, so 32 remain.
							toSkip1 = 32;			// rest of the record after the fields read above
							toSkip2 = 32;
							// Lets the station-list branch copy garBuff instead of reading the
							// same bytes again.
							allAlreadyRead = true;
						}
					}
					if (Math.abs(lat - refStaLa) < 0.18616845354606182) {				// 'STA' lat pre-check
						if (lon == 999) lon = file.readFloat();					// not yet read above
						distRad = (float) Calc.orthodromicDistNm(refStaLa, refStaLo, lat, lon);
						if (distRad < 640) {
							// At most 800 stations are kept. Once all is full, further stations in
							// range are skipped, so which ones are kept depends on file order.
							if (i < MAX_ND) {
								if (allAlreadyRead) all[i].copy(garBuff);
								else {
									all[i].dist = (int) distRad;
									all[i].fLat = lat;
									all[i].fLon = lon;

									file.read(icaoBuf);
									all[i].icao[0] = (byte) (127 - icaoBuf[0]);
									all[i].icao[1] = (byte) (127 - icaoBuf[1]);
									all[i].icao[2] = (byte) (127 - icaoBuf[2]);
									byte typeTest = file.readByte();
									if (typeTest == 86) {     // 86 'V'
										if (file.readByte() != 32) all[i].typeIdx = VORDME;     // not 32 ' '
										else all[i].typeIdx = VOR;
									} else {
										all[i].typeIdx = DME;
										file.readByte();
									}
									all[i].freq = file.readShort();
									all[i].range = file.readByte();
									all[i].elev = file.readShort();
									all[i].fomerit = file.readByte();
									// 19 bytes are read now; without this, 43 would remain because
									// lon was already read.
									toSkip2 = 32;
								}								
								i++;
							}
							// Both branches finish the record with toSkip2 and continue, bypassing
							// the toSkip1 skip.
							file.skipBytes(toSkip2);
							continue;
						} else {
							file.skipBytes(toSkip2);
							continue;
						}
					}
					// Reached only when the station-list latitude check fails.
					file.skipBytes(toSkip1);
				}
			} catch (IOException e) {
				try {
					file.close();
				} catch (IOException e1) {}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
    // Sorts the first i records by ascending dist; with i = 0 the call changes nothing.
    sort(all, 0, i - 1);
		// With more than 200 stations, near keeps only the 200 nearest and excessRange holds the
		// 200th distance.
		if (i <= NEAR_ND) excessRange = 99999999;
		else {
			i = NEAR_ND;
			excessRange = all[NEAR_ND-1].dist;
		}
		// Index in near of the station received on each radio, matched by identifier and exact
		// position.
		int ndNoBlueIdxL = 999, ndNoBlueIdxR = 999;		// 999 = none
		for (int k = 0; k < i; k++) {
			near[k].copy(all[k]);
			if (near[k].icao[0] == recL.icao[0]) {
				if (near[k].icao[1] == recL.icao[1]) {
					if (near[k].icao[2] == recL.icao[2]) {
						if (near[k].fLat == recL.fLat) {
							if (near[k].fLon == recL.fLon) ndNoBlueIdxL = k;
						}
					}
				}
			}
			if (near[k].icao[0] == recR.icao[0]) {
				if (near[k].icao[1] == recR.icao[1]) {
					if (near[k].icao[2] == recR.icao[2]) {
						if (near[k].fLat == recR.fLat) {
							if (near[k].fLon == recR.fLon) ndNoBlueIdxR = k;
						}
					}
				}
			}
		}
		// A mile-cycle scan leaves a radio that is still loading alone. Any other case clears the
		// loading flag and gives the radio its received station, distance and near index.
		synchronized (NavRadios.vorL) {
			if ((!NavRadios.vorL.modLoading) || !mileCycle) {
				NavRadios.vorL.modLoading = false;
				NavRadios.vorL.setReceivedRefs(recL, distVorL, ndNoBlueIdxL);
			}
		}
		synchronized (NavRadios.vorR) {
			if ((!NavRadios.vorR.modLoading) || !mileCycle) {
				NavRadios.vorR.modLoading = false;
				NavRadios.vorR.setReceivedRefs(recR, distVorR, ndNoBlueIdxR);
			}
		}
		// Autotuning needs at least one station, the nearest within 300 NM and an aligned inertial
		// reference; otherwise the autotuned identifiers are cleared.
		if ((i > 0) && (near[0].dist < 300) && InertialReference.anyAligned) {
			// Walks near from the nearest station to the first VOR/DME (typeIdx 0) that is within
			// 70 NM or has range 72 and is not inhibited. If none qualifies the nearest station is
			// used, and an inhibited choice gets frequency 0.
			int v = 0;
			while ((((near[v].dist > 70) && (near[v].range != 72)) || (near[v].typeIdx != 0) || FmcRefNavData.isInhibited(near[v])) && (++v < i));
			// v == i is tested first so the out-of-list slot near[i] is never read, which matters
			// when i is 200.
			if ((v == i) || (near[v].dist > 70) && (near[v].range != 72) || (near[v].typeIdx != 0) || FmcRefNavData.isInhibited(near[v])) v = 0;
			autotuneCandidate1Freq = near[v].freq;
			autotuneCandidate1id = ""+(char) near[v].icao[0]+(char) near[v].icao[1]+(char) near[v].icao[2];
			if (FmcRefNavData.isInhibited(near[v])) autotuneCandidate1Freq = 0;
			if (i > 1) {
				// When candidate 1 is the nearest station and the second one is within 300 NM,
				// candidate 2 is searched the same way from index 1. Falling back to index 0 makes
				// it equal to candidate 1. Otherwise candidate 2 keeps its previous value.
				if (v == 0) {
					if (near[1].dist < 300) {
						v = 1;
						while ((((near[v].dist > 70) && (near[v].range != 72)) || (near[v].typeIdx != 0) || FmcRefNavData.isInhibited(near[v])) && (++v < i));
						if ((v == i) || (near[v].dist > 70) && (near[v].range != 72) || (near[v].typeIdx != 0) || FmcRefNavData.isInhibited(near[v])) v = 0;
						autotuneCandidate2Freq = near[v].freq;
						autotuneCandidate2id = ""+(char) near[v].icao[0]+(char) near[v].icao[1]+(char) near[v].icao[2];
						if (FmcRefNavData.isInhibited(near[v])) autotuneCandidate2Freq = 0;
					}
				} else {
					// Candidate 1 lies further down the list, so candidate 2 is the nearest
					// station unless that fails the type or distance test. In that case the search
					// from index 1 also skips candidate 1's frequency.
					v = 0;
					if ((near[v].typeIdx != 0) || ((near[v].dist > 70) && (near[v].range != 72))) {
						while ((++v < i) && (((near[v].dist > 70) && (near[v].range != 72)) || (near[v].typeIdx != 0) || FmcRefNavData.isInhibited(near[v]) || (near[v].freq == autotuneCandidate1Freq)));
						if ((v == i) || (near[v].dist > 70) && (near[v].range != 72) || (near[v].typeIdx != 0) || FmcRefNavData.isInhibited(near[v]) || (near[v].freq == autotuneCandidate1Freq)) v = 0;
					}
					autotuneCandidate2Freq = near[v].freq;
					autotuneCandidate2id = ""+(char) near[v].icao[0]+(char) near[v].icao[1]+(char) near[v].icao[2];
					if (FmcRefNavData.isInhibited(near[v])) autotuneCandidate2Freq = 0;
				}
			}
			// With the FMC powered and at least one usable frequency, a missing candidate takes
			// the other's values so both are set.
			if (FmcGlobal.fmcMasterSource.isPowered && ((autotuneCandidate1Freq > 0) || (autotuneCandidate2Freq > 0))) {
				if (autotuneCandidate1Freq <= 0) {
					autotuneCandidate1Freq=autotuneCandidate2Freq;
					autotuneCandidate1id=autotuneCandidate2id.toString();
				} else if (autotuneCandidate2Freq <= 0) {
					autotuneCandidate2Freq=autotuneCandidate1Freq;
					autotuneCandidate2id=autotuneCandidate1id.toString();
				}
				// The candidate order passed to autotune is swapped when the left radio's tune
				// mode is not 'A'.
				if (NavRadios.vorL.tuneMode != 'A') {
					FmcGlobal.autotune(autotuneCandidate2Freq, autotuneCandidate1Freq, autotuneCandidate2id, autotuneCandidate1id);
				} else {
					FmcGlobal.autotune(autotuneCandidate1Freq, autotuneCandidate2Freq, autotuneCandidate1id, autotuneCandidate2id);
				}
				FmcGlobal.setAutoTunedStationIdentifiers(autotuneCandidate1id, autotuneCandidate2id);		
			}
		} else FmcGlobal.setAutoTunedStationIdentifiers("", "");
		CduHub.processTextLineAvailNavRad(1);
		// ndAmount changes only after near is rewritten, and threadBusy is cleared last to mark
		// the scan as done.
		ndAmount = i;
		threadBusy = false;
	}

	/**
	 * When src is on dst's frequency and closer than maxDist, copies src into dst and returns
	 * src.dist; otherwise returns 99999 and leaves dst unchanged. freq and dist are not copied:
	 * freq already matches and the caller keeps the distance. E.g. a match at 40 against 99999
	 * returns 40, and a later match at 55 returns 99999.
	 */
	static int copyIfValid(GenArrayRec dst, GenArrayRec src, int maxDist) {
		if (src.freq == dst.freq) {
			if (src.dist < maxDist) {
				dst.fLat = src.fLat;
				dst.fLon = src.fLon;
				dst.icao[0] = src.icao[0];
				dst.icao[1] = src.icao[1];
				dst.icao[2] = src.icao[2];
				dst.range = src.range;
				dst.fomerit = src.fomerit;
				dst.elev = src.elev;
				dst.typeIdx = src.typeIdx;
				return src.dist;
			}
		}
		return 99999;
	}

	/**
	 * Hoare partition on dist around the middle element's value, moving contents through tmp. It
	 * returns the first index of the right part: every dist before it is at most the pivot and
	 * every dist from it on is at least the pivot.
	 */
	static int partition(GenArrayRec[] arr, int left, int right)
	{
		int i = left, j = right;
		GenArrayRec tmp = new GenArrayRec();
		int pivot = arr[(left + right) / 2].dist;
		while (i <= j) {
			while (arr[i].dist < pivot) i++;
			while (arr[j].dist > pivot) j--;
			if (i <= j) {
				tmp.copy(arr[i]);
				arr[i].copy(arr[j]);
				arr[j].copy(tmp);
				i++;
				j--;
			}
		}
		return i;
	}

	/**
	 * Recursive quicksort into ascending dist. E.g. for dists 5,1,3 the pivot 1 gives 1,5,3 and
	 * returns 1, then the right part 5,3 is sorted, giving 1,3,5.
	 */
	static void sort(GenArrayRec[] arr, int left, int right)
	{
		int index = partition(arr, left, right);
		if (left < index - 1) sort(arr, left, index - 1);
		if (index < right) sort(arr, index, right);
	}

	// ######################################################## Independent Recordset Scans #########################################

	/**
	 * @param id station identifier, 1 to 3 characters
	 * @param lastDist only stations closer than this distance [NM] are considered
   * @return frequency of the nearest matching station, or -1 if not found
	 */
	static int getFreqFromId(String id, double lastDist) {
		// Stays -1 unless a match closer than lastDist is found.
		int foundFreq = -1;
		// An empty id or one longer than 3 characters returns -1 without opening the file.
		if ((id.length() != 0) && (id.length() <= 3)) {
			byte[] wantedId = new byte[3];
			wantedId[0] = (byte) id.charAt(0);
			// Shorter ids are padded with blanks, e.g. "AB" is searched as "AB ".
			if (id.length() > 1) wantedId[1] = (byte) id.charAt(1);
			else wantedId[1] = ' ';
			if (id.length() > 2) wantedId[2] = (byte) id.charAt(2);
			else wantedId[2] = ' ';
			wantedId[0] = (byte) (127 - wantedId[0]);		// encode as stored in the file
			wantedId[1] = (byte) (127 - wantedId[1]);
			wantedId[2] = (byte) (127 - wantedId[2]);
			try {
				RandomAccessFile file = new RandomAccessFile(Core.navFold(null) + "d.w", "r");
				try {
					byte[] icaoBuf = new byte[3];
					double newDist;
					float refStaLa = acftLatForSta, refStaLo = acftLonForSta, la, lo;
					file.seek(37L);								// !!!!!!!!!!!!!!!!!! Header size !!!!!!!!!!!!!!!!!!!!!!!
					while (true) {
						// Passes over lat and lon, so the identifier is compared in its encoded
						// form.
						file.readDouble();
						file.read(icaoBuf);
						if (icaoBuf[0] == wantedId[0] && icaoBuf[1] == wantedId[1] && icaoBuf[2] == wantedId[2]) {
							// Steps back 11 bytes to the record start to read lat and lon.
							file.seek(file.getFilePointer() - 11);
							la = file.readFloat();
							lo = file.readFloat();

							newDist = Calc.orthodromicDistNm(refStaLa, refStaLo, la, lo);
							// lastDist starts as the caller's limit and shrinks with each closer
							// match, so on a tie the first station found wins.
							if (lastDist > newDist) {
								lastDist = newDist;
								// From byte 8, the frequency is 5 bytes on, and 36 bytes after it
								// finish the record.
								file.skipBytes(5);
								foundFreq = file.readShort();
								file.skipBytes(36);
							} else file.skipBytes(43);
						} else file.skipBytes(40);
					}
				} catch (IOException e) {
					try {
						file.close();
					} catch (IOException e1) {}
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		return foundFreq;
	}

	/**
	 * Appends the position of every record with this identifier to WeatherSigmet.search, from
	 * searchArrayLen on until the array is full, then stores the new count. An empty or too long
	 * id changes nothing.
	 */
	static void setArrayForSigmet(String id) {
		if (id.length() > 3 || id.isEmpty()) return;
		byte[] navId = new byte[3];
		// Each character is encoded as 127 minus its value, with blanks for missing second or
		// third characters.
		byte ic1 = (byte) (127 - id.charAt(0));
		byte ic2 = (byte) (127 - (id.length() < 2 ? ' ' : id.charAt(1)));
		byte ic3 = (byte) (127 - (id.length() < 3 ? ' ' : id.charAt(2)));
		int i = WeatherSigmet.searchArrayLen;
		try {
			RandomAccessFile file = new RandomAccessFile(Core.navFold(null) + "d.w", "r");
			try {
				float lat, lon;
				file.seek(37L);								// !!!!!!!!!!!!!!!!!! Header size !!!!!!!!!!!!!!!!!!!!!!!
				while (true) {
					lat = file.readFloat();
					lon = file.readFloat();
					file.read(navId);
					if (navId[0] == ic1)
						if (navId[1] == ic2)
							if (navId[2] == ic3)
								if (i < WeatherSigmet.search.length) {
									WeatherSigmet.search[i].lat = lat;
									WeatherSigmet.search[i].lon = lon;
									i++;
								}
					// Every record, matching or not, is finished with the same 40-byte skip after
					// its first 11 bytes.
					file.skipBytes(40);
				}
			} catch (IOException e) {
				try {
					file.close();
				} catch (IOException e1) {}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		WeatherSigmet.searchArrayLen = i;
	}

	/**
	 * Same as setArrayForSigmet, but fills WeatherCorrParse.search and its count.
	 */
	static void setArrayForCorridor(String id) {
		if (id.length() > 3 || id.isEmpty()) return;
		byte[] navId = new byte[3];
		byte ic1 = (byte) (127 - id.charAt(0));
		byte ic2 = (byte) (127 - (id.length() < 2 ? ' ' : id.charAt(1)));
		byte ic3 = (byte) (127 - (id.length() < 3 ? ' ' : id.charAt(2)));
		int i = WeatherCorrParse.searchArrayLen;
		try {
			RandomAccessFile file = new RandomAccessFile(Core.navFold(null) + "d.w", "r");
			try {
				float lat, lon;
				file.seek(37L);								// !!!!!!!!!!!!!!!!!! Header size !!!!!!!!!!!!!!!!!!!!!!!
				while (true) {
					lat = file.readFloat();
					lon = file.readFloat();
					file.read(navId);
					if (navId[0] == ic1)
						if (navId[1] == ic2)
							if (navId[2] == ic3)
								if (i < WeatherCorrParse.search.length) {
									WeatherCorrParse.search[i].lat = lat;
									WeatherCorrParse.search[i].lon = lon;
									i++;
								}
					file.skipBytes(40);
				}
			} catch (IOException e) {
				try {
					file.close();
				} catch (IOException e1) {}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		WeatherCorrParse.searchArrayLen = i;
	}

	/** appends every VOR, TAC and DME with this identifier to the selection list */
	static void setSelection(String id) {
		if (id.length() > 3 || id.isEmpty()) return;
		byte[] navId = new byte[3];
		byte[] region = new byte[2];
		byte ic1 = (byte) (127 - id.charAt(0));
		byte ic2 = (byte) (127 - (id.length() < 2 ? ' ' : id.charAt(1)));
		byte ic3 = (byte) (127 - (id.length() < 3 ? ' ' : id.charAt(2)));
		// Appends after the entries already in the list; selAllLastIdx is updated at the end.
		int i = Core.selection.selAllLastIdx;
		try {
			StringBuilder sb = new StringBuilder();
			String regStr;
			boolean hasVor;
			char navType;
			float lat, lon;
			short freq, elev;
			RandomAccessFile file = new RandomAccessFile(Core.navFold(null) + "d.w", "r");
			try {
				file.seek(37L);								// !!!!!!!!!!!!!!!!!! Header size !!!!!!!!!!!!!!!!!!!!!!!
				while (true) {
					lat = file.readFloat();
					lon = file.readFloat();
					file.read(navId);
					if (navId[0] == ic1)
						if (navId[1] == ic2)
							if (navId[2] == ic3)
								if (i < Core.selection.selAll.length) {
									Core.selection.selAll[i].lat = lat;
									Core.selection.selAll[i].lon = lon;
									// A first type byte of 'V' marks a VOR, and a second byte 'D'
									// adds DME, any other non-blank adds TAC, and a blank means
									// plain VOR. Without 'V', 'D' is a DME and anything else a
									// TACAN.
									hasVor = file.readByte() == 86;
									navType = (char) file.readByte();
									freq = file.readShort();
									file.skipBytes(1);
									elev = file.readShort();
									// Skips the figure of merit and the 30-byte name to reach the
									// region.
									file.skipBytes(31);
									file.read(region);
									sb.delete(0, sb.length()).append((char) (127 - region[0])).append((char) (127 - region[1]));
									regStr = sb.toString();
									sb.delete(0, sb.length()).append("<html><b>");
									if (hasVor) {sb.append("VOR");
										if (navType == 'D') sb.append("DME ");
										else if (navType != ' ') sb.append("TAC ");
										else sb.append(' ');
									} else {
										if (navType == 'D') sb.append("DME ");
										else sb.append("TACAN ");
									}
									sb.append(freq);
									// Inserts a point before the last two digits, e.g. 11370 shows
									// as 113.70.
									sb.insert(sb.length() - 2, '.');
									sb.append("</b> - ").append(ScanArpt.getStateName(regStr));
									Core.selection.selAll[i].infoStr1 = sb.toString();
									sb.delete(0, sb.length()).append("  ").append(Expression.latlonInstructor(lat, lon));
									// Plain VORs, with a blank second type byte, show no
									// elevation.
									if (navType != ' ') sb.append(" - Elev ").append(elev).append(" ft");
									Core.selection.selAll[i].infoStr2 = sb.toString();
									i++;
									// All 51 bytes are consumed here, so the shared 40-byte skip
									// must not run.
									continue;		// whole record already read
								}
					file.skipBytes(40);
				}
			} catch (IOException e) {
				try {
					file.close();
				} catch (IOException e1) {}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		Core.selection.selAllLastIdx = i;
	}

	/** appends every VOR, TAC and DME with this identifier to the navaid analysis list */
	static void getAnalysis(String id) {
		if (id.length() > 3 || id.isEmpty()) return;
		byte[] navId = new byte[3];
		byte[] region = new byte[2];
		byte[] name = new byte[30];
		byte ic1 = (byte) (127 - id.charAt(0));
		byte ic2 = (byte) (127 - (id.length() < 2 ? ' ' : id.charAt(1)));
		byte ic3 = (byte) (127 - (id.length() < 3 ? ' ' : id.charAt(2)));
		// Appends after the entries already listed; the count is updated at the end.
		int i = Core.instructor.iAnalysis.iAnalyseNav.selAllLastIdx;
		try {
			StringBuilder sb = new StringBuilder(), sb2 = new StringBuilder();
			boolean hasVor;
			byte range, merit;
			String nameStr;
			float lat, lon, mv;
			short freq, elev;
			char navType;
			RandomAccessFile file = new RandomAccessFile(Core.navFold(null) + "d.w", "r");
			InstructorAnalyseNavaid.Sel sel;
			
			try {
				file.seek(37L);								// !!!!!!!!!!!!!!!!!! Header size !!!!!!!!!!!!!!!!!!!!!!!
				while (true) {
					lat = file.readFloat();
					lon = file.readFloat();
					file.read(navId);
					if (navId[0] == ic1)
						if (navId[1] == ic2)
							if (navId[2] == ic3)
								if (i < Core.instructor.iAnalysis.iAnalyseNav.sel.length) {
									sel = Core.instructor.iAnalysis.iAnalyseNav.sel[i];
									sel.lat = lat;
									sel.lon = lon;
									hasVor = file.readByte() == 86;
									navType = (char) file.readByte();
									sb.delete(0, sb.length()).append("<html><b>");
									if (hasVor) {sb.append("VOR");
										if (navType == 'D') sb.append("DME");
										else if (navType != ' ') sb.append("TAC");
									} else {
										if (navType == 'D') sb.append("DME");
										else sb.append("TACAN");
									}
									sb.append(" &nbsp; &nbsp; ");
									mv = Calc.getMagvar(lat, lon);
									freq = file.readShort();
									sb.append(freq);
									sb.insert(sb.length() - 2, '.');
									range = file.readByte();
									elev = file.readShort();
									merit = file.readByte();
									file.read(name);
									sb2.delete(0, sb2.length());
									// Each name byte decodes as 127 minus its value; the 30
									// characters are then capitalized and trimmed.
									for (int n=0; n<30; n++) sb2.append((char) (127 - name[n]));
									Expression.setCapitalized(sb2);
									nameStr = sb2.toString();
									nameStr = nameStr.trim();
									sb.append("</b> &nbsp; &nbsp; ").append(nameStr);
									file.read(region);
									sb2.delete(0, sb2.length()).append((char) (127 - region[0])).append((char) (127 - region[1]));
									sb.append(", ").append(ScanArpt.getStateName(sb2.toString()));
									sel.infoStr1 = sb.toString();
									sb.delete(0, sb.length()).append("  ").append(Expression.latlonInstructor(lat, lon)).append("      Var: ");
									// The rounded value is printed with its last digit after a
									// point, with a leading 0 below 10: mv 25.3 prints "2.5°E" and
									// mv -3.4 prints "0.3°W".
									int mi = Math.round(mv);
									if (Math.abs(mi)<10) sb.append('0');
									sb.append(Math.abs(mi)).insert(sb.length() - 1, '.').append(mi<0 ? "\u00b0W" : "\u00b0E")
										.append("     Power class: ").append((char) range).append("     Figure of merit: ");
									// Only merit codes 0 to 3, 7 and 9 have text; any other shows
									// '-'.
									if (merit == 0) sb.append("Terminal use");
									else if (merit == 1)sb.append("Low altitude use");
									else if (merit == 2)sb.append("High altitude use");
									else if (merit == 3)sb.append("Extended high altitude use");
									else if (merit == 7)sb.append("Not in NOTAM system");
									else if (merit == 9)sb.append("Out of service");
									else sb.append('-');
									if (navType != ' ') sb.append("     Elev: ").append(elev).append(" ft");
									sel.infoStr2 = sb.toString();
									i++;
									continue;		// whole record already read
								}
					file.skipBytes(40);
				}
			} catch (IOException e) {
				try {
					file.close();
				} catch (IOException e1) {}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		Core.instructor.iAnalysis.iAnalyseNav.selAllLastIdx = i;
	}
	/**
	 * Appends every station matching the name's identifier to desired.wpt with position, type
	 * code, frequency and elevation, then updates listLength. Type codes are 3 for a plain VOR, 4
	 * for VOR/DME and 5 for another VOR kind. A non-'V' station is 7 when its second byte is 'D'
	 * and 6 otherwise.
	 */
	static void setDesired(FmcDesiredWpt desired) {
		if (desired.nameStr.length() > 3 || desired.nameStr.isEmpty()) return;
		byte[] navId = new byte[3];
		byte ic1 = (byte) (127 - desired.nameStr.charAt(0));
		byte ic2 = (byte) (127 - (desired.nameStr.length() < 2 ? ' ' : desired.nameStr.charAt(1)));
		byte ic3 = (byte) (127 - (desired.nameStr.length() < 3 ? ' ' : desired.nameStr.charAt(2)));
		int i = desired.listLength;
		try {
			boolean hasVor;
			char navType;
			float lat, lon;
			RandomAccessFile file = new RandomAccessFile(Core.navFold(null) + "d.w", "r");
			try {
				file.seek(37L);								// !!!!!!!!!!!!!!!!!! Header size !!!!!!!!!!!!!!!!!!!!!!!
				while (true) {
					lat = file.readFloat();
					lon = file.readFloat();
					file.read(navId);
					if (navId[0] == ic1)
						if (navId[1] == ic2)
							if (navId[2] == ic3)
								if (i < desired.wpt.length) {
									desired.wpt[i].lat = lat;
									desired.wpt[i].lon = lon;
									hasVor = file.readByte() == 86;		// 86 'V'
									navType = (char) file.readByte();
									if (hasVor) {
										if (navType == 'D') desired.wpt[i].type = 4;
										else if (navType != ' ') desired.wpt[i].type = 5;
										else desired.wpt[i].type = 3;
									} else {
										if (navType == 'D') desired.wpt[i].type = 7;
										else desired.wpt[i].type = 6;
									}
									desired.wpt[i].freq = file.readShort();
									file.skipBytes(1);
									desired.wpt[i].elev = file.readShort();
									// Skips figure of merit, name and region, the last 33 bytes of
									// the record.
									file.skipBytes(33);
									i++;
									continue;		// whole record already read
								}
					file.skipBytes(40);
				}
			} catch (IOException e) {
				try {
					file.close();
				} catch (IOException e1) {}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		desired.listLength = i;
	}

	/** frequency and elevation of the station with this identifier at exactly this position, or null */
	static FmcRefNavData.FreqElev getByIdLatLon(String id, float lat, float lon) {
		if (id.length() > 3 || id.isEmpty()) return null;
		byte[] navId = new byte[3];
		byte ic1 = (byte) (127 - id.charAt(0));
		byte ic2 = (byte) (127 - (id.length() < 2 ? ' ' : id.charAt(1)));
		byte ic3 = (byte) (127 - (id.length() < 3 ? ' ' : id.charAt(2)));
		try {
			FmcRefNavData.FreqElev freqElev;
			float fileLat, fileLon;
			RandomAccessFile file = new RandomAccessFile(Core.navFold(null) + "d.w", "r");
			try {
				file.seek(37L);								// !!!!!!!!!!!!!!!!!! Header size !!!!!!!!!!!!!!!!!!!!!!!
				while (true) {
					fileLat = file.readFloat();
					fileLon = file.readFloat();
					file.read(navId);
					if (navId[0] == ic1)
						if (navId[1] == ic2)
							if (navId[2] == ic3)
								if (fileLat == lat)
									if (fileLon == lon) {
										freqElev = new FmcRefNavData.FreqElev();			// do 'new' only when correct nav is found
										boolean hasVor = file.readByte() == 86;		// 86 'V'
										char navType = (char) file.readByte();
										freqElev.freq = file.readShort();
										file.skipBytes(1);
										if (hasVor && (navType == ' ')) freqElev.elev = -9999;		// plain VOR: no elevation
										else freqElev.elev = file.readShort();
										// Closes the file here because the end-of-file path that
										// would close it is not reached.
										try {
											file.close();
										} catch (IOException e) {}
										return freqElev;
									}
					file.skipBytes(40);
				}
			} catch (IOException e) {
				try {
					file.close();
				} catch (IOException e1) {}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	/** finds the station with the given encoded identifier and region and stores its position in the waypoint */
	static boolean setForDepArr(byte[] depIcao, byte[] depRegion, RouteWpt wpt) {
		byte[] navId = new byte[3];
		byte[] regId = new byte[2];
		boolean found = false;
		try {
			float lat, lon;
			RandomAccessFile file = new RandomAccessFile(Core.navFold(null) + "d.w", "r");
			try {
				file.seek(37L);								// !!!!!!!!!!!!!!!!!! Header size !!!!!!!!!!!!!!!!!!!!!!!
				// Stops at the first record whose identifier and region both match, or at end of
				// file.
				while (!found) {
					lat = file.readFloat();
					lon = file.readFloat();
					file.read(navId);
					// depIcao and depRegion are compared as stored, so they must already be in the
					// file's 127-minus encoding.
					if (navId[0] == depIcao[0])
						if (navId[1] == depIcao[1])
							if (navId[2] == depIcao[2]) {
								// The region is the last 2 bytes of the record, 38 bytes past the
								// identifier, so continue must skip the shared 40-byte skip.
								file.skipBytes(38);
								file.read(regId);
								if (regId[0] == depRegion[0])
									if (regId[1] == depRegion[1]) {
										found = true;
										wpt.lat = lat;
										wpt.lon = lon;
									}
								continue;
							}
					file.skipBytes(40);
				}
			} catch (IOException e) {}
			// The file is closed after the loop on both the found path and the end-of-file path.
			try {
				file.close();
			} catch (IOException e) {}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return found;
	}

}
