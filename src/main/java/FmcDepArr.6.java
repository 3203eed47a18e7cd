import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

class FmcDepArr {
	/**
	 * Holds the approach being built for the linked route's destination: wpt[] is scratch space
	 * filled by loadAppWaypoints, then copied into the route legs from the first approach leg
	 * onward.
	 */
	static class ArrTransPack {
		FmcRte.Rte rteLnk;
		String apt = "____";
		String selApp = "";
		String selAppTra = "";
		RouteWpt[] wpt = new RouteWpt[252];
		int wptLen;
		int elevPlus50;
		float lastLat;
		float lastLon;
		Calc.PlaceBearingDistance pbd = new Calc.PlaceBearingDistance();
		int rwyExtNm10; 		// x/10nm
		int rwyExtFpaDeg10; 	// x/10deg
		boolean hasVfrFa;

		/**
		 * Loads the approach waypoints of the selected approach into wpt[] and copies them into the route legs.
		 */
		synchronized void loadAppWaypoints(final ControlDisplayUnit cdu, final boolean setVfr) {
			try { 
				Thread.sleep(500); }
			catch (InterruptedException ie) {}
			// While the erase prompt is shown, the edits go to Routes.rteBody0 rather than the
			// linked route's body.
			final Routes.RteBody r = FmcVnav.isErasePromptDisplayed()?Routes.rteBody0:rteLnk.rteBody;		

	        if (r.leg[r.legsAmo-1].lat==9f) {
				lastLat = r.rteLink.destLat;
	        	lastLon = r.rteLink.destLon;
	       	} else {
	       		lastLat = r.leg[r.legsAmo-1].lat;
				lastLon = r.leg[r.legsAmo-1].lon;
			}
			
	        int i = 0;
			final String sa = apt;

			final byte[] appIdent = new byte[3];
			char multi = '-';
			char appType = 'c';
			String rwy = "xxx"; // dummy string for "VFR"
			
			// selApp holds the type in char 0, the runway in chars 1-3 and the multiple-approach
			// char in char 4. Shorter strings keep the defaults.
			if (selApp.length()>4) {
				rwy = selApp.substring(1,4);
				appType = selApp.charAt(0);
				multi = selApp.charAt(4);
			}

			// For example, destElev 1234 gives 1284, stored as 1280.
			elevPlus50 = (r.rteLink.destElev + 50) / 10*10;		// destElev+50, floored to tens

	        // ICAO bytes are stored as 127-char in the nav files
	        final byte ic0 = (byte) (127-sa.charAt(0));
			final byte ic1 = (byte) (127-sa.charAt(1));
			final byte ic2 = (byte) (127-sa.charAt(2));
			final byte ic3 = (byte) (127-sa.charAt(3));
	        	        
	        if (setVfr) { // VFR approach
				final ScanRunway.RwyInfo[] rwyData = ScanRunway.getInfo(apt);
				if (rwyData != null) {
		        	double rwHdg = -1;
		        	// A runway ident padded with '_' is cut to two characters so it matches
		        	// rwyStr.
		        	final String sr = rwy.charAt(2)=='_'?rwy.substring(0,2):rwy;
		        	
		            // When inhibited, the runway goes to slot 2 so that slots 0 and 1 can hold the
		            // extended-centerline fix and the half-way point.
		            final int rwi = vfrRwyInhibited?2:1;
		            
		            for (int ri=0; ri<rwyData.length; ri++) {
		            	if (rwyData[ri].rwyStr.equals(sr)) {
		                    wpt[rwi].blank();
		                    wpt[rwi].rteType = 'c';
	                        wpt[rwi].pathTerm = 'b';
	                        wpt[rwi].identStrFix = "RW" + sr;
	                        wpt[rwi].identStrVia = (Option.ngFmc?"VFR_":"VFR") +sr;
	                        wpt[rwi].reserved = 'D';
		                    wpt[rwi].lat = rwyData[ri].lat;
		                    wpt[rwi].lon = rwyData[ri].lon;
		                    rwHdg = rwyData[ri].truHdg;
		                    // truHdg is in radians; 572.9578 is 10*180/pi, so pi/2 becomes 900
		                    // (90.0 degrees).
		                    wpt[rwi].crs10 = Math.round((float) rwHdg * 572.9578F);
		                    if (!vfrRwyInhibited) {
		                        wpt[rwi].vertAngle = rwyExtFpaDeg10 * -10;
		                        // The runway elevation is truncated to tens, then 50 is added:
		                        // 1234 gives (123+5)*10 = 1280.
		                        wpt[rwi].alt1 = ((rwyData[ri].elev / 10 ) + 5) * 10; 
		                        wpt[rwi].altLimType = 'x'; 
		                        wpt[rwi].spdLim = 170;
		                        wpt[rwi].spdLimType = '-';
		                    }
			            	ri = rwyData.length; // stop loop
		                }
		            }

					// rwHdg stays -1 when no runway matched. In that case no VFR waypoints are
					// built and i stays 0, but hasVfrFa is still set.
					if (rwHdg >= 0) {
	                    wpt[0].blank();
	                    
	                    // point on the extended runway centerline
	                    pbd.precise(wpt[rwi].lat, wpt[rwi].lon, rwHdg+Math.PI, rwyExtNm10*0.1/3437.746770784939);
	                    wpt[0].lat = (float) pbd.lat;
	                    wpt[0].lon = (float) pbd.lon;
	        		    wpt[0].rteType = 'c';
	        		    wpt[0].pathTerm = 'a';
                        wpt[0].reserved = '*';
	                    wpt[0].crs10 = wpt[rwi].crs10;
	                    
	                    if (!vfrRwyInhibited) {
	        		    	wpt[0].identStrFix = "FA" + sr;
	        		    	// Here the runway is always in wpt[1], so the FA fix is 1950 above the
	        		    	// runway altitude.
	        		    	wpt[0].alt1 = wpt[1].alt1+1950;
	                        wpt[0].altLimType = 'x';
	                        wpt[0].spdLim = 170;
	                        wpt[0].spdLimType = '-';
	                        i = 2;
	                    } else {
	        		    	wpt[0].identStrFix = "RX" + sr;
	        		    	wpt[1].copy(wpt[0]);
	        		    	
		                    // The intermediate point sits at half the extension distance. With
		                    // rwyExtNm10=80, the RX fix is at 8 nm, this point is at 4 nm and the
		                    // runway is in wpt[2].
		                    pbd.precise(wpt[rwi].lat, wpt[rwi].lon, rwHdg+Math.PI, rwyExtNm10*0.05/3437.746770784939);
		                    wpt[1].lat = (float) pbd.lat;
		                    wpt[1].lon = (float) pbd.lon;
	        		    	wpt[1].identStrFix = "";
	        		    	i = 3;
					    }
	                }
		        }
		        hasVfrFa=true;
	        } else if (!selApp.isEmpty() && selApp.charAt(0)=='C'){
				final ScanRunway.RwyInfo[] rwyData = ScanRunway.getInfo(apt);
				if (rwyData != null) {
		        	double rwHdg = -1;
		        	final String sr = rwy.charAt(2)=='_'?rwy.substring(0,2):rwy;
		        	
		            for (int ri=0; ri<rwyData.length; ri++) {
		            	if (rwyData[ri].rwyStr.equals(sr)) {
			                wpt[0].blank();
			                wpt[0].rteType = 'c';
		                    wpt[0].pathTerm = 'b';
		                    wpt[0].identStrFix = "RW" + sr;
		        		    wpt[0].reserved = 'D';
		                    wpt[0].lat = rwyData[ri].lat;
		                    wpt[0].lon = rwyData[ri].lon;
		                    rwHdg = rwyData[ri].truHdg;
		                    wpt[0].crs10 = Math.round((float) rwHdg * 572.9578F);
							wpt[0].alt1 = ((rwyData[ri].elev / 10 ) + 5) * 10;
	                        wpt[0].altLimType = 'x'; 
	                        wpt[0].spdLim = 170;
	                        wpt[0].spdLimType = '-';
			            	ri = rwyData.length; // stop loop
	                        i = 1;
		                }
		            }
		        }
	        } else if (!selApp.isEmpty()) {
				// The runway ident is encoded as 127-char, like the ICAO bytes, so it compares
				// directly with the file bytes.
				final byte app0 = (byte) (127-rwy.charAt(0));
				final byte app1 = (byte) (127-rwy.charAt(1));
				final byte app2 = (byte) (127-rwy.charAt(2));
	
				byte appTra0=' ', appTra1=' ', appTra2=' ', appTra3=' ', appTra4=' ';
				
		        if (!selAppTra.isEmpty()) {
					appTra0 = (byte) (127-selAppTra.charAt(0));
					// A missing transition character is treated as a space and encoded the same
					// way. The transIdent match at the APPR_TRANS check needs all five bytes to
					// agree.
					appTra1 = (byte) (127-(selAppTra.length()<2?' ':selAppTra.charAt(1)));
					appTra2 = (byte) (127-(selAppTra.length()<3?' ':selAppTra.charAt(2)));
					appTra3 = (byte) (127-(selAppTra.length()<4?' ':selAppTra.charAt(3)));
					appTra4 = (byte) (127-(selAppTra.length()<5?' ':selAppTra.charAt(4)));
				}
			
				final Proc f = new Proc();
				boolean over = false;
				boolean missedAppStarted = false;
				boolean rwyDone = false;
				int skipped = 1;
	
				try {
					final RandomAccessFile file = new RandomAccessFile(Core.navFold(null) + "pf.w", "r");
					try {
						// Both files begin with a 37-byte header.
						file.seek(37L);
						final RandomAccessFile idxFile = new RandomAccessFile(Core.navFold(null) + "pf0.w", "r");
						idxFile.seek(37L);
						// airport index: ICAO followed by the record offset in pf.w
						while (skipped>0) {
							idxFile.read(f.aptIcao);
							if (f.aptIcao[0]==ic0 && f.aptIcao[1]==ic1 && f.aptIcao[2]==ic2 && f.aptIcao[3]==ic3) {
								skipped = 0;
								file.seek(idxFile.readLong());
							} else {
								skipped = idxFile.skipBytes(8);
							}
						}
						try { idxFile.close(); } catch (IOException ie) {}
						skipped = 1;
						// Each pf.w record is 64 bytes: the ICAO, then 60 more bytes.
						while (skipped>0 && !over) {
							long fPoi = file.getFilePointer(); 
							file.read(f.aptIcao);
							skipped = file.skipBytes(60);
							if (f.aptIcao[0]==ic0 && f.aptIcao[1]==ic1 && f.aptIcao[2]==ic2 && f.aptIcao[3]==ic3) {
								over = true;
								file.seek(fPoi);
								boolean appFound = false;
								char appTypeRead;
								char multiRead;
								// Find the first record of the selected approach by type, runway
								// and multiple char. fPoi keeps its start so it can be reread.
								do {
									fPoi = file.getFilePointer();
									skipped = file.skipBytes(4);
									appTypeRead = (char) file.readByte();
									skipped = file.read(appIdent);
									multiRead = (char) file.readByte();
									skipped = file.skipBytes(55);
									if (appTypeRead==appType && multiRead==multi && appIdent[0]==app0 && appIdent[1]==app1 && appIdent[2]==app2) {
										appFound = true;
									}
								} while (skipped>0 && !appFound);
		
								// If no approach matches, the method returns without touching the
								// route or wptLen.
								if (!appFound) {
									try { file.close(); } catch (IOException ie) {}
									return;
								}
								file.seek(fPoi);
								// The approach records are contiguous, so the first record that
								// does not match ends the loop. i<200 keeps room in wpt[252],
								// since setWpt may advance i by more than one.
								while (skipped>0 && appFound && i<200) {
									skipped = file.skipBytes(4);
									appTypeRead = (char) file.readByte();
									skipped = file.read(appIdent);
									multiRead = (char) file.readByte();
									if (appTypeRead==appType && multiRead==multi && appIdent[0]==app0 && appIdent[1]==app1 && appIdent[2]==app2) {
										f.rteType = Expression.getLowerCaseChar((char) file.readByte());
										skipped = file.read(f.transIdent);
										skipped = file.read(f.fixIdent);
										skipped = file.read(f.fixRegion);
										f.fixType = (char) file.readByte();
										f.wptCode40 = (char) file.readByte();
										f.wptCode41 = (char) file.readByte();
										f.wptCode42 = (char) file.readByte();
										f.wptCode43 = (char) file.readByte();
										f.turnDir = (char) file.readByte();
										if (f.turnDir==' ') f.turnDir='E';
										f.rnp = file.readShort();
										f.pathTerm = (char) file.readByte();
										f.turnDirValid = (char) file.readByte();
										
										skipped = file.read(f.recNavIdent);
										
										skipped = file.read(f.recNavRegion);
										f.recNavType = (char) file.readByte();
										
										f.radiusNm = file.readFloat();
										f.theta = file.readShort();
										f.rho = file.readShort();
										f.magCrs = file.readShort();
										f.distance = file.readShort();
										f.altLimType = (char) file.readByte();
										f.alt1 = file.readInt();
										f.alt2 = file.readInt();
										f.spdLim = file.readShort();
										f.vertAngle = file.readShort();
					                    
										// Only the first runway-coded record is turned into a
										// runway waypoint. It takes the runway database position;
										// if the runway is missing, nothing is added.
										if (f.wptCode40=='G' && !rwyDone) {		// G=runway
											rwyDone = true;         				// only add rwy wpt once
											final ScanRunway.RwyInfo[] rwyData = ScanRunway.getInfo(apt);
											if (rwyData != null) {
												final String sr = rwy.charAt(2)=='_'?rwy.substring(0,2):rwy;
										 		for (int ri=0; ri<rwyData.length; ri++) {
										 			if (rwyData[ri].rwyStr.equals(sr)) {
										 				setWpt(wpt, i, f, r, apt, getAppName(selApp), "", elevPlus50, false, lastLat, lastLon);
									 					wpt[i].identStrFix = "RW" + sr;
									 					wpt[i].reserved = 'D';
									 					wpt[i].lat = rwyData[ri].lat;
									 					wpt[i].lon = rwyData[ri].lon;
									 					lastLat = wpt[i].lat;
									 					lastLon = wpt[i].lon;
									 					i+=1;
									 					ri = rwyData.length; // stop loop
									 				}
									 			}
									 		}
										}  else if (f.wptCode42=='M' || missedAppStarted) {     // M=missed approach start
											missedAppStarted = true;
											// This keeps later runway-coded legs from being
											// treated as the runway.
											if (f.wptCode40=='G') f.wptCode40 = '_';
											f.rteType = 'z';
											
											final int inc = setWpt(wpt, i, f, r, apt, "MISSED_APPR", "", elevPlus50, false, lastLat, lastLon);
											lastLat = wpt[i].lat;
											lastLon = wpt[i].lon;
											i += inc;
										} else if (f.rteType=='a') {
											if (!selAppTra.isEmpty()) { 
												if (appTra0==f.transIdent[0] && appTra1==f.transIdent[1] && appTra2==f.transIdent[2] && appTra3==f.transIdent[3] && appTra4==f.transIdent[4]) {
													final int inc = setWpt(wpt, i, f, r, apt, "APPR_TRANS", "", elevPlus50, false, lastLat, lastLon);
													lastLat = wpt[i].lat;
													lastLon = wpt[i].lon;
													i += inc;
												}
											}
										} else {
											final int inc = setWpt(wpt, i, f, r, apt, getAppName(selApp), "", elevPlus50, false, lastLat, lastLon);
											lastLat = wpt[i].lat;
											lastLon = wpt[i].lon;
											i += inc;
										}
									} else {
										appFound = false;
									}
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					try { file.close(); } catch (IOException ie) {}
				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
				}
			}
			            
	        wptLen = i;
	
	        // find the first approach leg of the current route
	        int appStart = 2;
	        if(r.legsAmo>3){
		        appStart = r.legsAmo-1;
		        // If no approach leg is found, the approach replaces the last leg. Legs 0 and 1
		        // are never searched.
		        for (int k=2; k<r.legsAmo; ++k) {
		            if (isAppWpt(r.leg[k])) {
		                appStart = k;				// first app wpt
			            k = r.legsAmo;				// stop
		            }
		        }
				if (appStart>3 && r.leg[appStart-1].holding && !Option.ngFmc) appStart = appStart-1;		// align hld wpts if not ngFmc
		        if (appStart>2 && r.leg[appStart-1].identStrFix.equals(sa)) appStart = appStart-1;
		
				int las = (appStart-2);
		        if (las > 0 && r.leg[las+1].identStrFix.isEmpty() && FmcDepArr.sameWpt(r.leg[las], wpt[0])) {
		        	appStart = las;		// new app transition including previous app wpt
		        	if (r.leg[las].holding) appStart += 1;		// align holding waypoints
		        } else if (appStart>2 && appStart<Routes.MAX_WPTS-1){			// clear initial space of the app transition
		       		las = (appStart-1);
		        	// This blanks one leg, leaving a gap before the approach, when the preceding
		        	// leg is a real fix that neither matches nor terminates manually.
		        	if (!r.leg[las].identStrFix.isEmpty() && !r.leg[las].terminateManually && !FmcDepArr.sameWpt(r.leg[appStart], wpt[0]) && !FmcDepArr.sameWpt(r.leg[las], wpt[0])) r.leg[appStart++].blank();
		        }
	        }

	        // drop APPR_TRANS labels that no longer apply
	        if (wptLen>1 && wpt[0].identStrVia.equals("APPR_TRANS") && !sameWpt(r.leg[appStart], wpt[0])) {
		        r.leg[appStart].identStrVia = "";
				wpt[0].identStrVia = "";
	        } else if (selAppTra.isEmpty() && r.leg[appStart].identStrVia.equals("APPR_TRANS")) {	// erase APPR transition when no apptra is selected
	        	r.leg[appStart].identStrVia = "";
	        }
	
	        int k0 = 0;
	        if (wptLen > 0) {
				// If the first new waypoint is already in the route just before appStart, it is
				// skipped so it is not duplicated.
				if (FmcDepArr.sameWpt(r.leg[appStart-1], wpt[0])) {
					wptLen -= 1;
					k0 = 1;
				} else if (appStart <r.legsAmo-1 && FmcDepArr.sameWpt(r.leg[appStart], wpt[0])) {
					appStart = appStart+1;
					wptLen -= 1;
					k0 = 1;
				}
	        }
			int max = appStart+wptLen;
			// The approach is truncated to the route capacity and a route-full message is raised.
			if (max > Routes.MAX_WPTS) {
				wptLen = Routes.MAX_WPTS-appStart;
				max = appStart+wptLen;
				FmcGlobal.addLoMsg(cdu.fmcMsgBox, FmcGlobal.msgs.loRouteFull);
			}
	        for (int k=appStart; k < max; ++k) {
	            r.leg[k].copy(wpt[k0++]);
		        // When an approach leg follows a transition leg, the transition's last leg is
		        // relabeled as approach.
		        if (k>appStart && r.leg[k].rteType=='i' && r.leg[k-1].rteType=='a') r.leg[k-1].rteType='i';
	        }
	        
	        // With no origin runway, legs 0 and 1 are set to the first approach point on the
	        // ground, or to Routes.nrp in the air.
	        if (Aerodynamics.ground && appStart==2 && r.rteLink.origRwy.name.isEmpty()) {
	        	r.leg[0].blank();
	        	r.leg[1].blank();
	        	r.leg[0].lat = r.leg[2].lat;
	        	r.leg[0].lon = r.leg[2].lon;
	        	r.leg[1].lat = r.leg[0].lat;
	        	r.leg[1].lon = r.leg[0].lon;
	        } else if (!Aerodynamics.ground && appStart==2 && r.rteLink.origRwy.name.isEmpty()) { 	
	        	r.leg[0].blank();
	        	r.leg[1].blank();
				r.leg[0].lat = (float)Routes.nrp.lat;
	        	r.leg[0].lon = (float)Routes.nrp.lon;
	        	r.leg[1].lat = r.leg[0].lat;
	        	r.leg[1].lon = r.leg[0].lon;
	        }
	        
	        // Any legs after the approach are dropped.
	        r.legsAmo = appStart+wptLen;
			r.sendGlob(77002);
	    }
		
	}

	static boolean vfrRwyInhibited;
}
