import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

class FmcDepArr {

	static class ArrTransPack {
		FmcRte.Rte rteLnk;
		String apt = "____";
		String selStar = "";
		String selStarTra = "";
		String selApp = "";
		RouteWpt[] wpt = new RouteWpt[252];
		int wptLen;
		int elevPlus50; // used as alt where approach waypoints [ft]
		float lastLat, lastLon;

		// get WPs for arr transition I
		synchronized void loadStarWaypoints(ControlDisplayUnit cdu) {
			try { Thread.sleep(500); } catch (InterruptedException e) {}

			Routes.RteBody r;
			// use the original route body while the erase prompt is displayed
			if (FmcVnav.isErasePromptDisplayed())
				r = Routes.rteBody0;
			else
				r = rteLnk.rteBody;

			// A lat of 9 on the last leg makes the destination coordinates the start point for the
			// first STAR waypoint.
			if (r.leg[r.legsAmo-1].lat == 9f) {
				lastLat = r.rteLink.destLat;
				lastLon = r.rteLink.destLon;
			} else {
				lastLat = r.leg[r.legsAmo-1].lat;
				lastLon = r.leg[r.legsAmo-1].lon;
			}

			int idx = 0;
			String aptStr = apt;
			String rwy = "xxx";

			// get runway part of the selected approach name
			if (selApp.length() > 3) {
				if (selApp.charAt(3) == '_')
					rwy = selApp.substring(1, 3);
				else
					rwy = selApp.substring(1, 4);
			}

			// destination elevation plus 50 ft, rounded down to 10 ft
			elevPlus50 = (r.rteLink.destElev + 50) / 10 * 10;

			byte ic0, ic1, ic2, ic3;
			byte s0 = 32, s1 = 32, s2 = 32, s3 = 32, s4 = 32, s5 = 32; // star name
			byte t0 = 32, t1 = 32, t2 = 32, t3 = 32, t4 = 32; // star transition name
			ic0 = (byte)(127 - aptStr.charAt(0));
			ic1 = (byte)(127 - aptStr.charAt(1));
			ic2 = (byte)(127 - aptStr.charAt(2));
			ic3 = (byte)(127 - aptStr.charAt(3));
			if (!selStar.isEmpty()) {
				// chars are stored inverted (127 - c), padded with spaces
				s0 = (byte)(127 - selStar.charAt(0));
				s1 = (byte)(127 - (selStar.length() < 2 ? ' ' : selStar.charAt(1)));
				s2 = (byte)(127 - (selStar.length() < 3 ? ' ' : selStar.charAt(2)));
				s3 = (byte)(127 - (selStar.length() < 4 ? ' ' : selStar.charAt(3)));
				s4 = (byte)(127 - (selStar.length() < 5 ? ' ' : selStar.charAt(4)));
				s5 = (byte)(127 - (selStar.length() < 6 ? ' ' : selStar.charAt(5)));

				if (!selStarTra.isEmpty()) {
					// chars are stored inverted (127 - c), padded with spaces
					t0 = (byte)(127 - selStarTra.charAt(0));
					t1 = (byte)(127 - (selStarTra.length() < 2 ? ' ' : selStarTra.charAt(1)));
					t2 = (byte)(127 - (selStarTra.length() < 3 ? ' ' : selStarTra.charAt(2)));
					t3 = (byte)(127 - (selStarTra.length() < 4 ? ' ' : selStarTra.charAt(3)));
					t4 = (byte)(127 - (selStarTra.length() < 5 ? ' ' : selStarTra.charAt(4)));
				}

				StringBuilder sb = new StringBuilder();
				Proc f = new Proc();
				RandomAccessFile pe = null;
				RandomAccessFile pe0 = null;
				boolean over = false;
				int skipped = 1;

				try {
					pe = new RandomAccessFile(Core.navFold(null) + "pe.w", "r");

					// skip header
					pe.seek(37L);
					// read index
					pe0 = new RandomAccessFile(Core.navFold(null) + "pe0.w", "r");
					// skip header
					pe0.seek(37L);

					// find airport
					while (skipped > 0) {
						// Each index record is a 4-byte airport code followed by an 8-byte offset
						// into pe.w; skipBytes returning 0 at end of file ends the search.
						pe0.read(f.aptIcao);
						if (f.aptIcao[0] == ic0 && f.aptIcao[1] == ic1 && f.aptIcao[2] == ic2 && f.aptIcao[3] == ic3) {
							skipped = 0;

							pe.seek(pe0.readLong());
						} else
							skipped = pe0.skipBytes(8);
					}
					if (pe0 != null) {
						try { pe0.close(); } catch (IOException e) {}
					}

					// find STAR waypoints
					skipped = 1;
					// Each pe.w record is 60 bytes (4-byte airport code plus 56), so reading 4 and
					// skipping 56 moves to the next record.
					while (skipped > 0 && !over) {
						long fPoi = pe.getFilePointer();

						pe.read(f.aptIcao);
						// skip rest of record
						skipped = pe.skipBytes(56);

						if (f.aptIcao[0] == ic0 && f.aptIcao[1] == ic1 && f.aptIcao[2] == ic2 && f.aptIcao[3] == ic3) {
							over = true;

							pe.seek(fPoi);

							boolean found = false;
							// find selected STAR
							do {
								fPoi = pe.getFilePointer();
								skipped = pe.skipBytes(4);

								skipped = pe.read(f.procIdent);
								// skip rest of record
								skipped = pe.skipBytes(50);

								if (f.procIdent[0] == s0 && f.procIdent[1] == s1 && f.procIdent[2] == s2 && f.procIdent[3] == s3 && f.procIdent[4] == s4 && f.procIdent[5] == s5)
									found = true;
							} while (skipped > 0 && !found);

							// If the STAR is not found, the route is left unchanged and no message
							// is sent.
							if (!found) {
								try { pe.close(); } catch (IOException e) {}
								return;
							}

							pe.seek(fPoi);

							// read all STAR waypoints
							while (skipped > 0 && found && idx < 200) {

								skipped = pe.skipBytes(4);

								skipped = pe.read(f.procIdent);

								// record still belongs to the selected STAR
								if (f.procIdent[0] == s0 && f.procIdent[1] == s1 && f.procIdent[2] == s2 && f.procIdent[3] == s3 && f.procIdent[4] == s4 && f.procIdent[5] == s5) {
									f.rteType = (char)pe.readByte();
									skipped = pe.read(f.transIdent);
									skipped = pe.read(f.fixIdent);
									skipped = pe.read(f.fixRegion);
									f.fixType = (char)pe.readByte();
									f.wptCode40 = (char)pe.readByte();
									f.wptCode41 = (char)pe.readByte();
									f.turnDir = (char)pe.readByte();
									if (f.turnDir == ' ')
										f.turnDir = 'E';
									f.rnp = pe.readShort();
									f.pathTerm = (char)pe.readByte();
									f.turnDirValid = (char)pe.readByte();
									skipped = pe.read(f.recNavIdent);
									skipped = pe.read(f.recNavRegion);
									f.radiusNm = pe.readFloat();
									f.theta = pe.readShort();
									f.rho = pe.readShort();
									f.magCrs = pe.readShort();
									f.distance = pe.readShort();
									f.altLimType = (char)pe.readByte();
									f.alt1 = pe.readInt();
									f.alt2 = pe.readInt();
									f.spdLim = pe.readShort();

									if (f.rteType == 'G') {
										int inc = setWpt(wpt, idx, f, r, apt, selStar, "", elevPlus50, false, lastLat, lastLon);
										lastLat = wpt[idx].lat;
										lastLon = wpt[idx].lon;
										idx += inc;
									} else if (f.rteType == 'F') {
										if (!selStarTra.isEmpty() && t0 == f.transIdent[0] && t1 == f.transIdent[1] && t2 == f.transIdent[2] && t3 == f.transIdent[3] && t4 == f.transIdent[4]) {
											int inc = setWpt(wpt, idx, f, r, apt, selStar, selStarTra, elevPlus50, false, lastLat, lastLon);
											lastLat = wpt[idx].lat;
											lastLon = wpt[idx].lon;
											idx += inc;
										}
									} else if (f.rteType == 'H') {
										sb.delete(0, sb.length());
										// Turns the inverted bytes back into chars, then drops the
										// first two. E.g. with rwy "27L", a transition ending
										// "27B" also matches because its first two chars equal the
										// runway's.
										sb.append((char)(byte)(127 - f.transIdent[0])).append((char)(byte)(127 - f.transIdent[1])).append((char)(byte)(127 - f.transIdent[2])).append((char)(byte)(127 - f.transIdent[3])).append((char)(byte)(127 - f.transIdent[4]));
										String ts = sb.substring(2).trim();
										if (rwy.equals(ts) || (ts.length() > 2 && ts.charAt(2) == 'B' && ts.charAt(1) == rwy.charAt(1) && ts.charAt(0) == rwy.charAt(0))) {
											// transition matches the selected runway
											int inc = setWpt(wpt, idx, f, r, apt, selStar, "", elevPlus50, false, lastLat, lastLon);
											lastLat = wpt[idx].lat;
											lastLon = wpt[idx].lon;
											idx += inc;
										}
									}

								} else {
									found = false;
								}
							}
						}
					}
				} catch (Exception e) { e.printStackTrace(); }

				if (pe != null) {
					try { pe.close(); } catch (IOException e) {}
				}
			}

			wptLen = idx;

			// write STAR waypoints into the route
			boolean routeFull = false;
			try {
				int i = 0;
				int len = 0;
				// Legs 0 and 1 are always kept; arrival waypoints are written from index 2 on.
				int firstOldArrIdx = 2;		// should be at least 2

				if (r.legsAmo > 3) {
					// search for first approach/arrival waypoint index
					firstOldArrIdx = r.legsAmo - 1;
					for (i = 2; i < r.legsAmo; i++) {
						if (isStarWpt(r.leg[i]) || isAppWpt(r.leg[i])) {
							firstOldArrIdx = i;
							i = r.legsAmo;
						}
					}
					int max = 0;
					int las2 = firstOldArrIdx - 2;
					// When the leg two before the old arrival is already the first STAR waypoint
					// and the leg after it has no fix ident, the arrival is written from that leg.
					if (las2 > 0 && r.leg[las2 + 1].identStrFix.isEmpty() && sameWpt(r.leg[las2], wpt[0])) {
						firstOldArrIdx = las2;
						// if first STAR wpt is a hold, skip hold
						if (r.leg[las2].holding)
							firstOldArrIdx++;
					} else if (firstOldArrIdx > 2 && firstOldArrIdx < Routes.MAX_WPTS-1) {
						int las = firstOldArrIdx - 1;
						if (r.leg[las].identStrFix.isEmpty() || r.leg[las].terminateManually || sameWpt(r.leg[firstOldArrIdx], wpt[0]) || sameWpt(r.leg[las], wpt[0])) {
							// skip first STAR wpt if it is the previous wpt
							if (sameWpt(r.leg[las], wpt[0]) && wptLen > 0 && firstOldArrIdx < Routes.MAX_WPTS-1) {
								wptLen--;
								len++;
							}
						} else
							// blank the leg after a named wpt that is not manually terminated
							r.leg[firstOldArrIdx++].blank();
					}

					// skip if first STAR wpt is already TO
					if (sameWpt(r.leg[firstOldArrIdx], wpt[0]) && (firstOldArrIdx <= 2 || !r.leg[firstOldArrIdx-1].identStrFix.isEmpty()) && wptLen > 0 && firstOldArrIdx < Routes.MAX_WPTS-1) {
						wptLen--;
						firstOldArrIdx++;
						len++;
					}
					max = firstOldArrIdx + wptLen;

					// Waypoints past Routes.MAX_WPTS are dropped and ROUTE FULL is shown after the
					// route is written.
					if (max > Routes.MAX_WPTS) {
						wptLen = Routes.MAX_WPTS - firstOldArrIdx;
						max = firstOldArrIdx + wptLen;
						routeFull = true;
					}

					// create arr/app route
					RouteWpt[] tmp = new RouteWpt[253];
					for (int j=0; j<firstOldArrIdx; j++) {
						tmp[j] = new RouteWpt();
						tmp[j].copy(r.leg[j]);
					}
					for (i=firstOldArrIdx; i<max; i++) {
						tmp[i] = new RouteWpt();
						tmp[i].copy(wpt[len++]);
					}
					int firstOldAppIdx = r.legsAmo;
					for (i=firstOldArrIdx; i<r.legsAmo; i++) {
						// find first approach wpt
						if (isAppWpt(r.leg[i])) {
							firstOldAppIdx = i;
							i = r.legsAmo;
						}
					}

					int newMax;
					if (firstOldAppIdx < r.legsAmo) {
						newMax = max + (r.legsAmo - firstOldAppIdx);
						if (newMax > Routes.MAX_WPTS) {
							newMax = Routes.MAX_WPTS;
							routeFull = true;
						}

						// if first approach wpt is same as last arrival wpt, skip duplicate
						int las = wptLen-1;
						if (las >= 0) {
							if (sameWpt(r.leg[firstOldAppIdx], wpt[las])) {
								newMax--;
								firstOldAppIdx++;
							} else if (newMax < Routes.MAX_WPTS-1 && tmp[max - 1].pathTerm != 't' && tmp[max - 1].pathTerm != 'h') {
								// insert an empty wpt
								if (!sameWpt(r.leg[firstOldAppIdx], wpt[las])) {
									tmp[max++] = new RouteWpt();
									newMax++;
								}
							}
						}

						for (i = max; i < newMax; i++) {
							tmp[i] = new RouteWpt();
							tmp[i].copy(r.leg[firstOldAppIdx++]);
						}
					} else {
						newMax = max;
					}
					// The new route is built in tmp first because the approach legs are read from
					// r.leg at indices the arrival waypoints would otherwise overwrite.
					for (i=0; i<newMax; i++) {
						r.leg[i].copy(tmp[i]);
					}
					r.legsAmo = newMax;
				} else {
					// route with 3 legs or fewer
					int max = firstOldArrIdx + wptLen;
					if (max > Routes.MAX_WPTS) {
						max = Routes.MAX_WPTS;
						routeFull = true;
					}
					for (i=2; i<max; i++) {
						r.leg[i].copy(wpt[len++]);
					}
					r.legsAmo = max;
				}

				// on ground without origin runway: place legs 0 and 1 at the first arrival wpt
				if (Aerodynamics.ground && firstOldArrIdx == 2 && r.rteLink.origRwy.name.isEmpty()) {
					r.leg[0].blank();
					r.leg[1].blank();
					r.leg[0].lat = r.leg[2].lat;
					r.leg[0].lon = r.leg[2].lon;
					r.leg[1].lat = r.leg[0].lat;
					r.leg[1].lon = r.leg[0].lon;
				}
			} catch (Exception e) { e.printStackTrace(); }

			if (routeFull)
				FmcGlobal.addLoMsg(cdu.fmcMsgBox, FmcGlobal.msgs.loRouteFull);

			r.sendGlob(7700);
		}
	}

}
