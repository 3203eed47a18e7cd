import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

class FmcDepArr {
	static HoldUp holdUpL = new HoldUp(true);
	static HoldUp holdUpR = new HoldUp(false);

	static void setIntcData(RouteWpt w1, RouteWpt w2, int tcd, double tcr) {
		Calc.PlaceBearingPlaceBearing p = new Calc.PlaceBearingPlaceBearing();
		w1.ctrFixLat = w2.lat;
		w1.ctrFixLon = w2.lon;
		// Reciprocal in tenths of degrees, e.g. tcd 450 gives 2250 and tcd 2700 gives 900.
		w1.univ = (tcd + 1800) % 3600;
		// w1 is moved to where the reciprocal of tcr from w2 meets w1's own course; crs10 is in
		// tenths of degrees, converted here to radians.
		p.set(w2.lat, w2.lon, tcr + Math.PI, w1.lat, w1.lon, w1.crs10 * 0.017453292519943295 / 10.0D);
		// When set leaves p.lat at 9.0, w1 is placed on w2's stored center fix instead of a
		// computed point.
		if (p.lat == 9.0D) {
			w1.lat = w2.ctrFixLat;
			w1.lon = w2.ctrFixLon;
		} else {
			w1.lat = (float) p.lat;
			w1.lon = (float) p.lon;
		}
	}

	/**
	 * i must be at least 1; the turn direction goes on the waypoint before i.
	 */
	static void forceFlyOver(RouteWpt[] w, int i) {
		final int im1 = i - 1;
		if (w[im1].crs10 >= 0 && w[i].crs10 >= 0) {
			final int cc = Calc.getDegDiff(w[im1].getCrs(),
					w[i].getCrs());
			// Course changes within 1 degree either way count as no turn, 'E'; isFlyOver treats
			// 'L' or 'R' as fly-over.
			if (cc < -1) {
				w[im1].turnDir = 'L';
			} else if (cc > 1) {
				w[im1].turnDir = 'R';
			} else {
				w[im1].turnDir = 'E';
			}
			w[im1].wptCol41 = '_';
		} else if (w[i].crs10 >= 0) {
			final int im2 = i - 2;
			if (im2 >= 0) {
				int cc;
				final int cd = (int) (Calc.courseTo(
						w[im2].lat, w[im2].lon, w[im1].lat, w[im1].lon)
						/ 0.017453292519943295);
				cc = Calc.getDegDiff(cd, w[i].getCrs());
				if (cc < -1) {
					w[im1].turnDir = 'L';
				} else if (cc > 1) {
					w[im1].turnDir = 'R';
				} else {
					w[im1].turnDir = 'E';
				}
				w[im1].wptCol41 = '_';
			}
		}
	}

	static void cduRwyEntry(String s, String sid, String trans,
			FmcRte.Rte rte, DepTransPack stp, ControlDisplayUnit cdu, int fi) {
		/* find out if requested rwy is compatible with selected sid */
		Routes.cancelPendingDirTo();
		holdUpL.setDepHoldUp(false, rte);
		holdUpR.setDepHoldUp(false, rte);

		if (sid.isEmpty()) {
			stp.selSidDone = false;
			stp.selSid = "";
			stp.sidAndTrans[0] = "";
			stp.arrayLenSidAndTrans = 0;
			// Same value as the SID-without-transition case below.
			stp.transStartIdx = 200;
			stp.cduRteRwyEntryTimer = 2000;
		} else {

			if (!isRwyCompatibleWithSid(rte, s)) {
				// An incompatible runway drops the whole SID and transition selection.
				stp.reset();
				stp.cduRteRwyEntryTimer = 2000;
			} else {
				stp.selSidDone = true;
				stp.selSid = sid;
				stp.sidAndTrans[0] = sid;
				if (!trans.isEmpty()) {
					stp.selTraDone = true;
					stp.selTra = trans;
					stp.sidAndTrans[1] = trans;
					stp.arrayLenSidAndTrans = 2;
					stp.transStartIdx = 1;
				} else {
					stp.arrayLenSidAndTrans = 1;
					stp.transStartIdx = 200;
				}
			}

		}
		stp.arrayLenRwys = rte.depRwyArrayLen;
		stp.selRwyDone = false;
		stp.selRwy = "";
		// The runway and origin airport must be stored before stp.set rebuilds the selection from
		// them.
		stp.rwy[fi] = s.toString();
		rte.sidPack.apt = rte.sbOrig.toString();
		stp.set(rte, rte.sidPack, -1, fi, cdu);

	}

	/**
	 * Both a distance under 1 nm and the same ident are required.
	 */
	static boolean sameWpt(RouteWpt r1, RouteWpt r2) {
		return (Calc.orthodromicDistNm(
				r1.lat, r1.lon, r2.lat, r2.lon) < 1.0) && (r1.identStrFix.equals(r2.identStrFix));
	}

	static boolean isRwyCompatibleWithSid(FmcRte.Rte rte, String rwy) {
		// idents are stored inverted (127 - char) in the nav data files
		final String apt = rte.sbOrig.toString();
		final String sid = rte.depArrSel.selSid;
		// Airport idents starting with 'b' are never looked up.
		if (apt == null || apt.length() != 4 || apt.charAt(0) == 'b'
				|| sid == null || sid.length() > 6
				|| sid.isEmpty() || rwy == null || rwy.length() > 3 || rwy.length() < 2) {
			return false;
		}
		final byte ic0 = (byte) (127 - apt.charAt(0));
		final byte ic1 = (byte) (127 - apt.charAt(1));
		final byte ic2 = (byte) (127 - apt.charAt(2));
		final byte ic3 = (byte) (127 - apt.charAt(3));
		final byte sid0 = (byte) (127 - sid.charAt(0));
		// Short idents are padded with spaces to 6 bytes, so "ABC" compares as "ABC   " inverted.
		final byte sid1 = (byte) (127 - (sid.length() < 2 ? ' ' : sid.charAt(1)));
		final byte sid2 = (byte) (127 - (sid.length() < 3 ? ' ' : sid.charAt(2)));
		final byte sid3 = (byte) (127 - (sid.length() < 4 ? ' ' : sid.charAt(3)));
		final byte sid4 = (byte) (127 - (sid.length() < 5 ? ' ' : sid.charAt(4)));
		final byte sid5 = (byte) (127 - (sid.length() < 6 ? ' ' : sid.charAt(5)));
		final StringBuilder sb = new StringBuilder();
		int skipped = 1;
		int even = 0;
		try {
			final RandomAccessFile file = new RandomAccessFile(
					Core.navFold(null) + "pd.w", "r");
			try {
				byte[] aptIcao = new byte[4];
				byte[] sidIdent = new byte[6];
				byte[] transIdent = new byte[5];// transition ident of 5 bytes

				// Records in pd.w are fixed 61 bytes after a 37-byte header: 4 airport, 6 SID, 1
				// unread, 5 transition, 45 rest; every skip below lands on the next record.
				file.seek(37);
				RandomAccessFile idxFile = new RandomAccessFile(
						Core.navFold(null) + "pd0.w", "r");
				idxFile.seek(37);
				// index file: airport ident followed by its offset in the data file
				while (skipped > 0) {
					idxFile.read(aptIcao);
					if (aptIcao[0] == ic0 && aptIcao[1] == ic1
							&& aptIcao[2] == ic2 && aptIcao[3] == ic3) {
						skipped = 0;
						file.seek(idxFile.readLong());
					} else {
						skipped = idxFile.skipBytes(8);
					}
				}
				try {
					idxFile.close();
				} catch (IOException ignored) {
				}
				skipped = 1;
				// One airport's records must be contiguous; "even" marks that its block has been
				// entered, so the first other ident ends the search.
				while (skipped > 0) {
					skipped = file.read(aptIcao);
					if (aptIcao[0] == ic0 && aptIcao[1] == ic1
							&& aptIcao[2] == ic2 && aptIcao[3] == ic3) { // match with requested airport
						even = 1;
						skipped = file.read(sidIdent);
						if (skipped > 0 && sidIdent[0] == sid0 && sidIdent[1] == sid1
								&& sidIdent[2] == sid2 && sidIdent[3] == sid3
								&& sidIdent[4] == sid4 && sidIdent[5] == sid5) { // match with requested sid
							file.skipBytes(1);
							skipped = file.read(transIdent);
							transIdent[0] = (byte) (127 - transIdent[0]);
							transIdent[1] = (byte) (127 - transIdent[1]);
							transIdent[2] = (byte) (127 - transIdent[2]);
							transIdent[3] = (byte) (127 - transIdent[3]);
							transIdent[4] = (byte) (127 - transIdent[4]);
							sb.delete(0, sb.length());
							sb.append((char) transIdent[0]).append((char) transIdent[1]).append((char) transIdent[2]).append((char) transIdent[3]).append((char) transIdent[4]);
							String ts = sb.toString().trim();
							// A "RW" prefix is stripped, so "RW09L" compares as "09L".
							if (ts.startsWith("RW")) {
								ts = sb.substring(2).trim();
							}
							// "ALL" accepts any runway; a trailing 'B' accepts both sides, e.g.
							// "09B" matches "09L" and "09R" by their first two characters, which
							// the length check of 2 to 3 makes safe.
							if (ts.equals(rwy) || ts.equals("ALL")
									|| (ts.length() > 2 && ts.charAt(ts.length() - 1) == 'B'
									&& ts.substring(0, 2).equals(rwy.substring(0, 2)))) {
								/* found a trans that makes the rwy valid and compatible with sid, return immediately */
								try {
									file.close();
								} catch (IOException ignored) {
								}
								return true;
							}
							skipped = file.skipBytes(45);
						} else {
							skipped = file.skipBytes(51);
						}
					} else {
						if (even > 0) {
							// past the records of the requested airport
							try {
								file.close();
							} catch (IOException ignored) {
							}
							return false;
						}
						skipped = file.skipBytes(57);
					}
				}
			} catch (Exception e) {
			}
			try {
				file.close();
			} catch (IOException ignored) {
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return false;
	}

	static boolean isRwyCompatibleWithStar(FmcRte.Rte rte, String star, String rwy) {
		// idents are stored inverted (127 - char) in the nav data files
		final String apt = rte.sbDest.toString();
		if (apt == null || apt.length() != 4 || apt.charAt(0) == 'b'
				|| star == null || star.length() > 6
				|| star.isEmpty() || rwy == null || rwy.length() > 3 || rwy.length() < 2) {
			return false;
		}
		final byte ic0 = (byte) (127 - apt.charAt(0));
		final byte ic1 = (byte) (127 - apt.charAt(1));
		final byte ic2 = (byte) (127 - apt.charAt(2));
		final byte ic3 = (byte) (127 - apt.charAt(3));

		final byte s0 = (byte) (127 - star.charAt(0));
		final byte s1 = (byte) (127 - (star.length() < 2 ? ' ' : star.charAt(1)));
		final byte s2 = (byte) (127 - (star.length() < 3 ? ' ' : star.charAt(2)));
		final byte s3 = (byte) (127 - (star.length() < 4 ? ' ' : star.charAt(3)));
		final byte s4 = (byte) (127 - (star.length() < 5 ? ' ' : star.charAt(4)));
		final byte s5 = (byte) (127 - (star.length() < 6 ? ' ' : star.charAt(5)));
		String ts;
		final StringBuilder sb = new StringBuilder();
		int skipped = 1;
		int even = 0;
		try {
			final RandomAccessFile file = new RandomAccessFile(
					Core.navFold(null) + "pe.w", "r");

			try {
				byte[] aptIcao = new byte[4];
				byte[] starIdent = new byte[6];
				byte[] transIdent = new byte[5];// transition ident of 5 bytes
				char rteType;
				boolean rwyRequired = false;

				// Records in pe.w are 60 bytes: 4 airport, 6 STAR, 1 route type, 5 transition, 44
				// rest.
				file.seek(37);
				RandomAccessFile idxFile = new RandomAccessFile(
						Core.navFold(null) + "pe0.w", "r");
				idxFile.seek(37);
				// index file: airport ident followed by its offset in the data file
				while (skipped > 0) {
					idxFile.read(aptIcao);
					if (aptIcao[0] == ic0 && aptIcao[1] == ic1
							&& aptIcao[2] == ic2 && aptIcao[3] == ic3) {
						skipped = 0;
						file.seek(idxFile.readLong());
					} else {
						skipped = idxFile.skipBytes(8);
					}
				}

				try {
					idxFile.close();
				} catch (IOException ignored) {
				}
				skipped = 1;
				while (skipped > 0) {
					skipped = file.read(aptIcao);
					if (aptIcao[0] == ic0 && aptIcao[1] == ic1
							&& aptIcao[2] == ic2 && aptIcao[3] == ic3) { // match with requested airport
						even = 1;
						skipped = file.read(starIdent);
						if (skipped > 0 && starIdent[0] == s0 && starIdent[1] == s1
								&& starIdent[2] == s2 && starIdent[3] == s3
								&& starIdent[4] == s4 && starIdent[5] == s5) { // match with requested star
							rteType = (char) file.readByte();
							skipped = file.read(transIdent);
							transIdent[0] = (byte) (127 - transIdent[0]);
							transIdent[1] = (byte) (127 - transIdent[1]);
							transIdent[2] = (byte) (127 - transIdent[2]);
							transIdent[3] = (byte) (127 - transIdent[3]);
							transIdent[4] = (byte) (127 - transIdent[4]);
							sb.delete(0, sb.length());
							sb.append((char) transIdent[0]).append((char) transIdent[1]).append((char) transIdent[2]).append((char) transIdent[3]).append((char) transIdent[4]);
							ts = sb.toString();
							// Unlike the SID check, "ALL" must fill all 5 bytes with two trailing
							// spaces; it is not trimmed.
							if (ts.equals("ALL  ")) {
								try {
									file.close();
								} catch (IOException ignored) {
								}
								return true;
							}
							if (ts.charAt(0) == 'R' && ts.charAt(1) == 'W') {
								ts = sb.substring(2).trim();
								// Set only by a matching STAR record with a runway transition; a
								// STAR with none of these fits every runway.
								rwyRequired = true;
								if (ts.equals(rwy) || (ts.length() > 2
										&& ts.charAt(ts.length() - 1) == 'B' && ts.substring(0, 2).equals(rwy.substring(0, 2)))) {
									try {
										file.close();
									} catch (IOException ignored) {
									}
									return true;
								}
							}
							skipped = file.skipBytes(44);
						} else {
							skipped = file.skipBytes(50);
						}
					} else {
						if (even > 0) {
							// past the records of the requested airport
							try {
								file.close();
							} catch (IOException ignored) {
							}
							// Leaving the airport's block without a match is still compatible when
							// the STAR has no runway transitions; reaching end of file instead
							// returns false.
							return !rwyRequired;
						}
						skipped = file.skipBytes(56);
					}
				}
			} catch (Exception e) {
			}
			try {
				file.close();
			} catch (IOException ignored) {
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return false;
	}

	static boolean isTrkableWpt(RouteWpt rw) {
		return (!rw.flyOver && (rw.pathTerm == 'a' || rw.pathTerm == 'b'
				|| rw.pathTerm == 'c' || rw.pathTerm == 'd'));
	}

	static boolean isConditionalWpt(RouteWpt rw) {
		return (rw.pathTerm == 'e' || rw.pathTerm == 'f' || rw.pathTerm == 'g'
				|| rw.pathTerm == 'h' || rw.pathTerm == 'i' || rw.pathTerm == 'j'
				|| rw.pathTerm == 'k' || rw.pathTerm == 'l' || rw.pathTerm == 'r'
				|| rw.pathTerm == 's' || rw.pathTerm == 't' || rw.pathTerm == 'u' || rw.pathTerm == 'v'
				|| rw.pathTerm == 'w');
	}//conditional term. wpt

	static boolean isTightTurnWpt(RouteWpt rw) {
		// Holding waypoints count as tight turns whatever their path terminator.
		return (rw.pathTerm == 'd' || rw.pathTerm == 'e' || rw.pathTerm == 'f' || rw.pathTerm == 'g'
				|| rw.pathTerm == 'h' || rw.pathTerm == 'i' || rw.pathTerm == 'j' ||
				rw.pathTerm == 'k' || rw.pathTerm == 'l' || rw.holding || rw.pathTerm == 'p' || rw.pathTerm == 'q'
				|| rw.pathTerm == 'r' || rw.pathTerm == 's' || rw.pathTerm == 't'
				|| rw.pathTerm == 'u' || rw.pathTerm == 'v' || rw.pathTerm == 'w' || rw.pathTerm == 'x');
	}


	static boolean isPostVector(RouteWpt rw) {
		return (rw.reserved == 'S' || rw.reserved == 'C');
	}

	static boolean hasDynCrsAfterVectors(RouteWpt rw, RouteWpt rwM2) {
		// Beyond 100 nm from rwM2 the course is never dynamic.
		if (Calc.orthodromicDistNm(rw.lat, rw.lon, rwM2.lat, rwM2.lon) < 100.0) {
			return rw.reserved != 'S';
		}
		return false;
	}

	static boolean offsetAllowed(RouteWpt rw) {
		return (Pseu.inAirAltF23
				&& (rw.rteType == 'A' || rw.rteType == 'T' || rw.rteType == 'U'
				|| rw.rteType == 'V' || rw.rteType == 'W') && !rw.terminateManually);
	}

	static boolean justSidTransWpt(RouteWpt rw) {
		return (rw.rteType == 'E'
				|| rw.rteType == 'U');
	}

	static boolean justSidNoTransWpt(RouteWpt rw) {
		return (rw.rteType == 'D'
				|| rw.rteType == 'C' || rw.rteType == 'B' || rw.rteType == 'T');

	}

	static boolean justStarTransWpt(RouteWpt rw) {
		return rw.rteType == 'F' || rw.rteType == 'V';
	}

	static boolean justStarNoTransWpt(RouteWpt rw) {
		return (rw.rteType == 'G' || rw.rteType == 'H' || rw.rteType == 'W');
	}

	static boolean justAppTransWpt(RouteWpt rw) {
		return (rw.rteType == 'a');
	}

	static boolean isSidWpt(RouteWpt rw) {
		return (rw.rteType == 'D'
				|| rw.rteType == 'E' || rw.rteType == 'C' || rw.rteType == 'B' || rw.rteType == 'T' || rw.rteType == 'U');

	}

	static boolean isStarWpt(RouteWpt rw) {
		return rw.rteType == 'G' || rw.rteType == 'F' || rw.rteType == 'H' || rw.rteType == 'W' || rw.rteType == 'V';
	}

	static boolean isAppWpt(RouteWpt rw) {
		return (rw.rteType != 'A' && rw.rteType != 'z' && !isSidWpt(rw) && !isStarWpt(rw));
	}

	static boolean isOnAppWpt(RouteWpt rw) {
		// Differs from isAppWpt only by also excluding approach transition waypoints ('a').
		return (rw.rteType != 'A' && rw.rteType != 'a' && rw.rteType != 'z'
				&& !isSidWpt(rw) && !isStarWpt(rw));

	}

	static boolean isAppAndMissedAppWpt(RouteWpt rw) {
		return (rw.rteType != 'A' && !isSidWpt(rw) && !isStarWpt(rw));
	}

	static boolean isFlyOver(RouteWpt rw) {
		return (rw.wptCol41 == 'Y' || rw.wptCol41 == 'B' || rw.turnDir != 'E');

	}

	static boolean isHdgOrTrkToAlt(RouteWpt rw) {
		return rw.pathTerm == 'r' || rw.pathTerm == 'i';

	}

	static boolean termAtDme(RouteWpt rw) {
		return rw.pathTerm == 's' || rw.pathTerm == 'g' || rw.pathTerm == 'j';
	}

	static boolean termAtAltitude(RouteWpt rw) {
		return rw.pathTerm == 'r' || rw.pathTerm == 'e' || rw.pathTerm == 'i';
	}

	static boolean termAtIntercept(RouteWpt rw) {
		return rw.pathTerm == 'k' || rw.pathTerm == 'u' || rw.pathTerm == 'w';
	}
}
