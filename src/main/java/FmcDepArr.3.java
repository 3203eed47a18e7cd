import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

class FmcDepArr {
	static int displayL;
	static int displayR;

	static class DepTransPack {
		int dispId;
		
		FmcRte.Rte rteLnk;
		boolean showSidTransPack;
		String apt = "____";
		String selSid = "";
		String selTra = "";
		String selRwy = "";
		RouteWpt[] wpt = new RouteWpt[252];
		int wptLen;
		int cduRteRwyEntryTimer;
		int lastAltConstraint;
		float lastLat;
		float lastLon;

		/**
		 * Synchronized on this pack so two loads never interleave writes to wpt and the route; the
		 * pauses make each call block for at least half a second.
		 */
		synchronized void loadDepWaypoints(ControlDisplayUnit cdu) {
			try {
				Thread.sleep(500);
			} catch (InterruptedException ignored) {}
			Routes.RteBody r = FmcVnav.isErasePromptDisplayed() ? Routes.rteBody0 : rteLnk.rteBody;
			// Integer arithmetic rounds down to a multiple of 10; an elevation of 1234 gives 1640.
			lastAltConstraint = (r.rteLink.origElev + 409) / 10 * 10;
			lastLat = r.rteLink.origLat;
			lastLon = r.rteLink.origLon;
			if (!selRwy.isEmpty()) {
				try {
					// Write the selected runway into the shared route record and anchor the route to it
					int fi = -1;
					// If the runway is not in the departure list, nothing is written, and the
					// start point stays at the airport.
					for (int i = 0; i < r.rteLink.depRwyArrayLen && fi == -1; i++) {
						if (selRwy.equals(r.rteLink.depRwy[i].rwyStr)) {
							fi = i;
						}
					}
					if (fi > -1) {
						// The runway replaces the text from position 10 up to the next ';'. If
						// there is none, replace throws and the catch skips the anchoring.
						StringBuilder e = new StringBuilder(Glob.qs[r.globIdx].transfer(null, 'r', 0).toString());
						int parseEnd = e.indexOf(";", 10);
						Glob.qs[r.globIdx].transfer(e.replace(10, parseEnd, selRwy).toString(), 'w', 1);
						r.setRwyAnchor(fi);
						try {
							Thread.sleep(500);
						} catch (InterruptedException ignored) {}
						lastAltConstraint = (r.rteLink.origRwy.elev + 409) / 10 * 10;
						lastLat = r.rteLink.origRwy.lat;
						lastLon = r.rteLink.origRwy.lon;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			String sa = apt;
			if (!selSid.isEmpty()) {
				byte ic0, ic1, ic2, ic3;
				// Idents are compared as 127 minus each character, the form the files hold. Short
				// SID and transition names are space-padded to six and five characters.
				ic0 = (byte) (127 - sa.charAt(0));
				ic1 = (byte) (127 - sa.charAt(1));
				ic2 = (byte) (127 - sa.charAt(2));
				ic3 = (byte) (127 - sa.charAt(3));
				byte sid0, sid1, sid2, sid3, sid4, sid5;
				sid0 = sid1 = sid2 = sid3 = sid4 = sid5 = ' ';
				sid0 = (byte) (127 - selSid.charAt(0));
				sid1 = (byte) (127 - (selSid.length() < 2 ? ' ' : selSid.charAt(1)));
				sid2 = (byte) (127 - (selSid.length() < 3 ? ' ' : selSid.charAt(2)));
				sid3 = (byte) (127 - (selSid.length() < 4 ? ' ' : selSid.charAt(3)));
				sid4 = (byte) (127 - (selSid.length() < 5 ? ' ' : selSid.charAt(4)));
				sid5 = (byte) (127 - (selSid.length() < 6 ? ' ' : selSid.charAt(5)));
				byte tra0, tra1, tra2, tra3, tra4;
				tra0 = tra1 = tra2 = tra3 = tra4 = ' ';
				if (!selTra.isEmpty()) {
					tra0 = (byte) (127 - selTra.charAt(0));
					tra1 = (byte) (127 - (selTra.length() < 2 ? ' ' : selTra.charAt(1)));
					tra2 = (byte) (127 - (selTra.length() < 3 ? ' ' : selTra.charAt(2)));
					tra3 = (byte) (127 - (selTra.length() < 4 ? ' ' : selTra.charAt(3)));
					tra4 = (byte) (127 - (selTra.length() < 5 ? ' ' : selTra.charAt(4)));
				}
				StringBuilder sb = new StringBuilder();

				Proc f = new Proc();
				boolean over = false;
				int skipped = 1;
				int i = 0;
				RandomAccessFile file;
				try {
					file = new RandomAccessFile(Core.navFold(null) + "pd.w", "r");
					try {
						// File Header
						file.seek(37);
						// Look up the airport's offset in the index file
						RandomAccessFile idxFile = new RandomAccessFile(Core.navFold(null) + "pd0.w", "r");
						idxFile.seek(37);
						// Each index entry holds the airport ident and then an 8-byte offset. If
						// the airport is missing, the scan below starts right after the header.
						while (skipped > 0) {
							idxFile.read(f.aptIcao);
							if (f.aptIcao[0] == ic0 & f.aptIcao[1] == ic1 & f.aptIcao[2] == ic2 & f.aptIcao[3] == ic3) {
								skipped = 0;
								file.seek(idxFile.readLong());
							} else {
								skipped = idxFile.skipBytes(8);
							}
						}
						try {
							idxFile.close();
						} catch (IOException ignored) {}

						skipped = 1;
						while (skipped > 0 & !over) {
							long fPoi = file.getFilePointer();
							file.read(f.aptIcao);
							skipped = file.skipBytes(57);
							if (f.aptIcao[0] == ic0 & f.aptIcao[1] == ic1 & f.aptIcao[2] == ic2 & f.aptIcao[3] == ic3) {
								over = true;
								file.seek(fPoi);
								boolean found = false;
								// If no record has this SID ident, the file is closed and the
								// route stays unchanged.
								while (true) {
									fPoi = file.getFilePointer();
									skipped = file.skipBytes(4);
									skipped = file.read(f.procIdent);
									skipped = file.skipBytes(51);
									if (f.procIdent[0] == sid0 & f.procIdent[1] == sid1 & f.procIdent[2] == sid2 & f.procIdent[3] == sid3 & f.procIdent[4] == sid4 & f.procIdent[5] == sid5) {
										found = true;
									}
									if (!(skipped > 0)) break;
									if (found) break;
								}
								if (!found) {
									try {
										file.close();
									} catch (IOException ignored) {}
									return;
								}
								file.seek(fPoi);
								// Legs of one procedure are consecutive records, read until the
								// first record with another ident, capped at 200 legs. Field reads
								// must follow the record layout exactly.
								while (skipped > 0 & found & i < 200) {
									skipped = file.skipBytes(4);
									skipped = file.read(f.procIdent);
									if (skipped > 0 && (f.procIdent[0] == sid0 && f.procIdent[1] == sid1 && f.procIdent[2] == sid2 && f.procIdent[3] == sid3 && f.procIdent[4] == sid4 && f.procIdent[5] == sid5)) {
										f.rteType = (char) file.readByte();
										skipped = file.read(f.transIdent);
										skipped = file.read(f.fixIdent);
										skipped = file.read(f.fixRegion);
										f.fixType = (char) file.readByte();
										f.wptCode40 = (char) file.readByte();
										f.wptCode41 = (char) file.readByte();
										f.wptCode43 = (char) file.readByte();
										f.turnDir = (char) file.readByte();
										if (f.turnDir == ' ') f.turnDir = 'E';
										f.rnp = file.readShort();
										f.pathTerm = (char) file.readByte();
										f.turnDirValid = (char) file.readByte();
										skipped = file.read(f.recNavIdent);
										skipped = file.read(f.recNavRegion);
										f.radiusNm = file.readFloat();
										f.theta = file.readShort();
										f.rho = file.readShort();
										f.magCrs = file.readShort();
										f.distance = file.readShort();
										f.altLimType = (char) file.readByte();
										f.alt1 = file.readInt();
										f.alt2 = file.readInt();
										f.spdLim = file.readShort();
										if (f.rteType == 'C') {
											//  Common routes - Runway section
											if (!selRwy.isEmpty()) {
												sb.delete(0, sb.length());
												sb.append((char) (byte) (127 - f.transIdent[0])).append((char) (byte) (127 - f.transIdent[1])).append((char) (byte) (127 - f.transIdent[2])).append((char) (byte) (127 - f.transIdent[3])).append((char) (byte) (127 - f.transIdent[4]));
												String ts = sb.toString().trim();
												boolean all = ts.equals("ALL");
												if (ts.startsWith("RW") || all) {
													ts = sb.substring(2).trim();
													// "RW" is stripped first. A transition matches the
													// exact runway, or a "B" group whose first two
													// characters equal the runway's, such as "09B" for
													// "09L", or "ALL".
													if (ts.length() > 2 && ts.charAt(2) == 'B' && ts.substring(0, 2).equals(selRwy.substring(0, 2)) || ts.equals(selRwy) || all) {
														// setWpt returns how many slots it filled. Position
														// and the highest altitude so far carry over to the
														// next leg, so the altitude constraint never
														// decreases.
														int inc = setWpt(wpt, i, f, r, apt, selSid, "", lastAltConstraint, true, lastLat, lastLon);
														lastLat = wpt[i].lat;
														lastLon = wpt[i].lon;
														if (lastAltConstraint < wpt[i].alt1) {
															lastAltConstraint = wpt[i].alt1;
														}
														i += inc;
													}
												}
											}
										} else if (f.rteType == 'E') {
											//  Enroute transition section
											if (!selTra.isEmpty() && f.transIdent[0] == tra0 & f.transIdent[1] == tra1 & f.transIdent[2] == tra2 & f.transIdent[3] == tra3 & f.transIdent[4] == tra4) {
												int inc = setWpt(wpt, i, f, r, apt, selSid, selTra, lastAltConstraint, true, lastLat, lastLon);
												lastLat = wpt[i].lat;
												lastLon = wpt[i].lon;
												if (lastAltConstraint < wpt[i].alt1) {
													lastAltConstraint = wpt[i].alt1;
												}
												i += inc;
											}
										} else {
											//  Legs common to the whole SID
											int inc = setWpt(wpt,i,f,r,apt,selSid,"",lastAltConstraint,true,lastLat,lastLon);
											lastLat = wpt[i].lat;
											lastLon = wpt[i].lon;
											if (lastAltConstraint < wpt[i].alt1) {
												lastAltConstraint = wpt[i].alt1;
											}
											i += inc;
										}
									} else {
										found = false;
									}
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						file.close();
					} catch (IOException ignored) {}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				//  Saving procedure
				try {
					wptLen = i;
					//  Selecting best place from where to transfer SID/transition points
					//  into active route
					int max = r.legsAmo + wptLen;
					int diff = 0;
					int lastOldSidIdx = 0;
					// Legs 0 and 1 are never touched; the SID always goes in from index 2. If an
					// old SID starts there, its last leg is found scanning backwards, and diff
					// counts the legs to drop. Example: old SID at 2..5 gives lastOldSidIdx 6 and
					// diff 4.
					if (isSidWpt(r.leg[2])) {
						int start = r.legsAmo - 1;
						for (int k = start; k >= 2 && (lastOldSidIdx == 0); k--) {
							if (isSidWpt(r.leg[k])) {
								lastOldSidIdx = k;
							}
						}
						lastOldSidIdx++;
						diff = lastOldSidIdx - 2;
						max -= diff;
					} else {
						lastOldSidIdx++;
					}
					//  Does the route already contain the last new waypoint?
					boolean foundIt = false;
					int las = wptLen - 1;
					if (las >= 0) {
						// If the last new waypoint already appears later in the route, everything
						// from 2 up to it is replaced. The route's own copy of that waypoint is
						// kept and the duplicate new leg is dropped below.
						for (int k = lastOldSidIdx + 1; k < r.legsAmo && !foundIt; k++) {
							if (sameWpt(r.leg[k], wpt[las])) {
								lastOldSidIdx = k;
								foundIt = true;
							}
						}
					}
					if (foundIt) {
						max += diff;
						diff = lastOldSidIdx - 2;
						max -= diff;
					}
					if (lastOldSidIdx > las && !sameWpt(r.leg[lastOldSidIdx], wpt[las])) {
						r.leg[lastOldSidIdx].identStrVia = "";
					}
					//  Join the new legs to the rest of the route
					int discoIdx = 2 + diff;
					if (discoIdx < Routes.MAX_WPTS & wptLen > 0) {
						//  Does the last new waypoint rejoin the active route?
						if (!r.leg[discoIdx].identStrFix.isEmpty()) {
							if (sameWpt(r.leg[discoIdx], wpt[las])) {
								max--;
								wptLen--;
							} else if (r.legsAmo + wptLen + 1 < Routes.MAX_WPTS && wpt[las].pathTerm != 't' && wpt[las].pathTerm != 'h') {
								//  If not, create discontinuity if possible
								max++;
								//  discontinuity
								wpt[wptLen].blank();
								wpt[wptLen].lat = wpt[wptLen - 1].lat;
								wpt[wptLen].lon = wpt[wptLen - 1].lon;
								wptLen++;
							}
						}
					}
					// A full route only raises the message; the route is left unchanged.
					if (max + diff > Routes.MAX_WPTS - 1) {
						FmcGlobal.addLoMsg(cdu.fmcMsgBox, FmcGlobal.msgs.loRouteFull);
					} else {
						if (diff > 0) {
							// Close the gap left by the old SID legs first, then open room for the
							// new legs by shifting the tail down from the end backwards so
							// overlapping copies never overwrite a leg before it is moved.
							// Example: legsAmo 10, old SID at 2..4 (diff 3), 5 new legs: max is
							// 12, legs 5..9 move to 2..6, then to 7..11, and the new legs fill
							// 2..6.
							for (int k = 2; k < max; k++) {
								r.leg[k].copy(r.leg[k + diff]);
							}
						}
						r.legsAmo = max;
						max--;
						int min = 2 + wptLen - 1;
						for (int k = max; k >= min; k--) {
							r.leg[k].copy(r.leg[k - wptLen]);
						}
						int copIdx = 0;
						for (int k = 2; k <= min; k++) {
							r.leg[k].copy(wpt[copIdx++]);
						}
						// Send the updated legs
						r.sendGlob(6700);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				//  Deleting of existing SID
				try {
					int max = r.legsAmo;
					int diff = 0;
					if (isSidWpt(r.leg[2])) {
						int lastOldSidIdx = 0;
						int start = r.legsAmo - 1;
						for (int k = start; k >= 2 && lastOldSidIdx == 0; k--) {
							if (isSidWpt(r.leg[k])) {
								lastOldSidIdx = k;
							}
						}
						lastOldSidIdx++;
						diff = lastOldSidIdx - 2;
						max -= diff;
						//  Also drop the discontinuity that follows the old SID
						if (lastOldSidIdx < r.legsAmo && r.leg[lastOldSidIdx].identStrFix.isEmpty()) {
							diff++;
							max--;
						}
					}
					// At least one blank leg stays at index 2, so legsAmo is never below 3.
					if (max < 3) {
						//  Blank line if route leg list is empty
						max = 3;
						r.leg[2].blank();
					}
					//  Shift the remaining legs up
					if (diff > 0) {
						for (int k = 2; k < max; k++) {
							r.leg[k].copy(r.leg[k + diff]);
						}
					}
					r.legsAmo = max;
					// Send the updated legs
					r.sendGlob(6701);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		void runModerato() {
			if (cduRteRwyEntryTimer > 0) {
				cduRteRwyEntryTimer -= Core.deltaModerato;
			} else if (showSidTransPack && !FmcVnav.isErasePromptDisplayed() && (Core.cduL.page != CduHub.pg[CduHub.pgDeparturesL] || displayL != dispId) && (Core.cduR.page != CduHub.pg[CduHub.pgDeparturesR] || displayR != dispId)) {
				reset();
			}
		}
	}
	static DepTransPack depTransPk1 = new DepTransPack(1);
	static DepTransPack depTransPk2 = new DepTransPack(2);

	static class ArrTransPack {
		int dispIdOrig;
		int dispIdDest;
		
		FmcRte.Rte rteLnk;
		boolean showArrTransPack;
		String apt;
		String selStar;
		String selStarTra;
		String selApp;
		String selAppTra;
		boolean selStarDone;
		boolean selStarTraDone;
		boolean selAppDone;
		boolean selAppTraDone;
		String[] starAndTrans;
		String[] appAndTrans;
		RouteWpt[] wpt;
		int wptLen;
		int elevPlus50;
		float lastLat;
		float lastLon;
		Calc.PlaceBearingDistance pbd;
		Calc.PlaceBearingPlaceBearing pbpb;
		int arrayLenStarAndTrans;
		int starTraStartIdx;
		int arrayLenAppAndTrans;
		int appTraStartIdx;
		int vfrStartIdx;
		int maxLen;
		int maxPage;
		int rwyExtNm10;
		int rwyExtFpaDeg10;
		boolean hasVfrFa;

		ArrTransPack(int ro, int rd) {
			dispIdOrig = ro;
			dispIdDest = rd;
			apt = "____";
			selStar = "";
			selStarTra = "";
			selApp = "";
			selAppTra = "";
			starAndTrans = new String[200];
			appAndTrans = new String[200];
			for (int i = 0; i < 200; i++) {
				starAndTrans[i] = "";
				appAndTrans[i] = "";
			}
			wpt = new RouteWpt[252];
			// Every slot is preallocated so blank() and copy() never meet null.
			for (int i = 0; i < 252; i++) {
				wpt[i] = new RouteWpt();
			}
			pbd = new Calc.PlaceBearingDistance();
			pbpb = new Calc.PlaceBearingPlaceBearing();
		}

		void reset() {
			apt = "____";
			selStar = "";
			selStarTra = "";
			selApp = "";
			selAppTra = "";
			selStarDone  = false;
			selStarTraDone = false;
			selAppDone = false;
			selAppTraDone = false;
			// 200 is one past the last slot of the 200-entry arrays.
			starTraStartIdx = 200;
			appTraStartIdx = 200;
			arrayLenStarAndTrans = 0;
			arrayLenAppAndTrans = 0;
			maxLen = 0;
			maxPage = 0;
			rwyExtNm10 = 0;
			rwyExtFpaDeg10 = 30;
			showArrTransPack = false;
			hasVfrFa = false;
		}
	}
}
