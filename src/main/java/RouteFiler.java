/*
 * Saves flight routes as text files under the Routes directory and loads them back, either to
 * preview a file's header in the dispatch panel or to uplink its contents into the FMC. save
 * writes a sectioned format with a header block and one FMC code line per leg. readHeader and load
 * both choose a parser from the file's first line: that same sectioned format, or one of two
 * waypoint-list formats, one key=value and one tag-based. The loaders pause between items and
 * recheck good() after each pause, and they push origin, destination, runway, cruise altitude,
 * cost index and the route string through setOrigin, setDestin, setRwy, setCruiseAlt, setCostIndex
 * and Glob.qs transfers. The two waypoint-list loaders share the static pfpxRec buffer, which
 * init() must fill before either runs.
 */
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Every member is static, so the class is used only through its static state and methods.
 */
class RouteFiler {
	static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;
	/**
	 * Set by readHeader from the first line of the selected file: true for any of the three
	 * recognised headers, false otherwise; load never changes it.
	 */
	static boolean isFormatKnown = true;
	/**
	 * Written before the fix name of each en-route leg that the two waypoint-list loaders build;
	 * the origin and destination legs use their own literal prefixes instead.
	 */
	static final String ENR =   "AbEN00*___";
	static final String SID =   "DbEN00*___";
	static final String STAR =  "GbEN00*___";
	static final String ZEROES = "'0'0'0';";

	static void init() {
		// Must run before loadPfpxOld or loadPfpx, which write into these slots without creating
		// them.
		for (int i=0; i < pfpxRec.length; i++) pfpxRec[i] = new PfpxRec();
	}

	//========================================================================================
	//           **** Routine to save the route in Aerowinx file format ****
	//========================================================================================
	static void save(String fn, Routes.RteBody r, int crzAlt, int costIndex) {
		
		// A file that cannot be opened is skipped without any message, so the caller gets no sign
		// that nothing was saved.
		RandomAccessFile file = null;
		try { file = new  RandomAccessFile("Routes/" + fn, "rw"); }
		catch (FileNotFoundException nfe) {}
		if (file == null) return;
		try {
			// Reused for each leg line and emptied after that line is written, so one builder
			// serves the whole loop.
			StringBuilder sb = new StringBuilder();
			int legsAmo = r.legsAmo;
			file.setLength(0);  //clear the randomaccessfile fully
			file.writeBytes("[Aerowinx Precision Simulator - Route]\n");
			file.writeBytes("[Version " + Core.version + "]\n");
			file.writeBytes("\n");
			file.writeBytes("[Header]\n");
			// A leading 'b' marks an unset airport and an empty value is written; loadAerowinx
			// turns an Origin that is not four characters into its 'bbbb' placeholder.
			if (r.rteLink.sbOrig.charAt(0) == 'b') {
				file.writeBytes("Origin=\n");
			}
			else {
				file.writeBytes("Origin=" + r.rteLink.sbOrig.toString() + "\n");
			}
			if (r.rteLink.sbDest.charAt(0) == 'b') {
				file.writeBytes("Destin=\n");
			}
			else {
				file.writeBytes("Destin=" + r.rteLink.sbDest.toString() + "\n");
			}
			file.writeBytes("OrigRwy=" + r.rteLink.origRwy.name + "\n");
			// A cruise altitude of -9999 or below, or a negative cost index, is written as an
			// empty value, which readHeader shows as '-'.
			if (crzAlt > -9999) file.writeBytes("CruiseAlt=" + crzAlt + "\n");
			else                file.writeBytes("CruiseAlt=" + "\n");
			if (costIndex >= 0) file.writeBytes("CostIndex=" + costIndex + "\n");
			else                file.writeBytes("CostIndex=" + "\n");
			file.writeBytes("\n");
			file.writeBytes("[FMC code]\n");
			for (int i=0; i < legsAmo; i++) {
				// Idents longer than 7 characters are shortened to their first 5 and last 2 characters
				int len = r.leg[i].identStrFix.length();
				// For example 'ABCDEFGHI' (9 characters) becomes 'ABCDE' + 'HI' = 'ABCDEHI'. The
				// shortened ident is stored back into the leg, so the route in memory changes as
				// well.
				if (len > 7) r.leg[i].identStrFix = r.leg[i].identStrFix.substring(0, 5) + 
				                         r.leg[i].identStrFix.substring(len-2);
				// The fixed part of each line: the leg's type and code fields with no separators,
				// then ident, via and option each closed by a quote, then lat/lon, two literal
				// zeros and the RNP value.
				sb.append(r.leg[i].rteType).append(r.leg[i].pathTerm).append(r.leg[i].turnDir).append(r.leg[i].turnDirValid ? 'Y':'N')
					.append(r.leg[i].spdLimType).append(r.leg[i].altLimType).append(r.leg[i].reserved)
					.append(r.leg[i].wptCol41).append(r.leg[i].wptCol42).append(r.leg[i].wptCol43).append(r.leg[i].identStrFix).append('\'')
					.append(r.leg[i].identStrVia).append('\'').append(r.leg[i].optionStr).append('\'').append(r.leg[i].lat).append('/').append(r.leg[i].lon).append("'0'0'").append(r.leg[i].rnp).append('\'');
				
				// b2 is true when any field of the last group differs from its default (empty
				// required-navaid ident, univ 0, legDist 0, efc -1, vertAngle 0, centre fix 9/9);
				// only then is that group written.
				boolean b2 = !r.leg[i].identStrReqNav.isEmpty() || r.leg[i].univ != 0
				             || r.leg[i].legDist != 0 || r.leg[i].efc != -1
				             || r.leg[i].vertAngle != 0 || r.leg[i].ctrFixLat != 9 || r.leg[i].ctrFixLon != 9;
				// b1 includes b2, so whenever a later group is written every earlier group is
				// written too, and a reader can take the optional fields by position.
				boolean b1 = b2 || r.leg[i].spdLim != 0 || r.leg[i].altLimType != '0';
				// The course field may also appear on its own, when it is not negative, even if
				// nothing is written after it.
				if (b1 || r.leg[i].crs10 >= 0) sb.append(r.leg[i].crs10).append('\'');
				if (b1) sb.append(r.leg[i].spdLim).append('\'').append(r.leg[i].alt1).append('\'').append(r.leg[i].alt2).append('\'');
				if (b2) sb.append(r.leg[i].identStrReqNav).append('\'').append(r.leg[i].univ).append('\'').append(r.leg[i].legDist).append('\'')
						.append(r.leg[i].efc).append('\'')
						.append(r.leg[i].vertAngle).append('\'').append(r.leg[i].ctrFixLat).append('/').append(r.leg[i].ctrFixLon).append('\'');
				sb.append(";\n");
				file.writeBytes(sb.toString());
				sb.delete(0, sb.length());
			}
			file.writeBytes("\n");
			file.writeBytes("[End of file]");
		}
		catch (IOException ioe) { ioe.printStackTrace(); }
		// Reached after both the normal path and a caught IOException, so the file is closed
		// either way.
		try { file.close(); } catch (IOException ioe2) {}
	}

	//========================================================================================
	//     **** Routine to read from a file for use in the Available Routes list box ****
	//========================================================================================
	static void readHeader() {
		// Without the instructor UI there are no labels to fill.
		if (Core.instructor == null) return;
		// The selected name carries no extension, so '.route' is added here; load builds its file
		// name in its own way.
		String fn = Core.instructor.iSituation.iHuman.iDispatch.selectedFileName + ".route";
		
		RandomAccessFile file = null;
		try {
			file = new  RandomAccessFile("Routes/" + fn, "r");
		}
		catch (FileNotFoundException nfe) {
			// A missing file only prints a message; the labels keep whatever they showed before.
			System.out.println("File not found: " + fn);
		}
		if (file != null) {
			String line = "";
			String s, orig = "";
			boolean requestStop = false;
			try {
				line = file.readLine();
				// The first line decides the format; each known branch sets isFormatKnown to true
				// and then reads on only as far as it needs.
				if (line.startsWith("[Aerowinx")) {
					isFormatKnown = true;
					while (!requestStop) {
						line = file.readLine();
						if (line == null)
							requestStop = true;
						else {
							// Shorter lines cannot hold any of the keys below, but they still
							// reach the '[FMC' check after this block.
							if (line.length() >= 7) {
								// An empty Origin shows '----'; otherwise the ICAO code is looked
								// up and the airport name shown when found, or the raw code when
								// not.
								if      (line.startsWith("Origin=")) {
									if (line.length() == 7) {
										s = "----";
									}
									else {
										s = line.substring(7);
										ScanArpt.Airport tmpApt = ScanArpt.getInfoByIcao(s);
										if (tmpApt != null) {
											s = tmpApt.strName;
										}
									}
									// The origin text is only kept here and goes onto the label
									// when the Destin line arrives, so Origin must come before
									// Destin to be shown.
									orig = "<html><font color=#002060>" + s;
								}
								else if (line.startsWith("Destin=")) {
									ScanArpt.Airport tmpApt = null;
									if (line.length() == 7) {
										s = "----";
									}
									else {
										s = line.substring(7);
										tmpApt = ScanArpt.getInfoByIcao(s);
									}
									
									// The format, database, origin and destination labels are all
									// set together when Destin is read; a file with no Destin line
									// leaves them unchanged.
									Core.instructor.iSituation.iHuman.iDispatch.labFormat.setText("<html><font color=#204590>File format: <html><font color=#002060>Aerowinx");
									Core.instructor.iSituation.iHuman.iDispatch.labDispDb.setText("<html><font color=#204590>In dispatch database: <html><font color=#002060>Yes");
									Core.instructor.iSituation.iHuman.iDispatch.labOrigin.setText(orig);
									
									if (tmpApt == null) Core.instructor.iSituation.iHuman.iDispatch.labDestin.setText("<html><font color=#002060>" + s);
									else Core.instructor.iSituation.iHuman.iDispatch.labDestin.setText("<html><font color=#002060>" + tmpApt.strName);
									
								}
								else if (line.startsWith("CruiseAlt=")) {
									// A bare 'CruiseAlt=' (10 characters) shows '-', matching what
									// save writes when no cruise altitude is set.
									if (line.length() == 10) Core.instructor.iSituation.iHuman.iDispatch.labCruiseAlt.setText("<html><font color=#204590>Cruise altitude: <html><font color=#002060>-");
									else Core.instructor.iSituation.iHuman.iDispatch.labCruiseAlt.setText("<html><font color=#204590>Cruise altitude: <html><font color=#002060>" + line.substring(10));
								}
								else if (line.startsWith("CostIndex=")) {
									if (line.length() == 10) Core.instructor.iSituation.iHuman.iDispatch.labCostIndex.setText("<html><font color=#204590>Cost index: <html><font color=#002060>-");
									else Core.instructor.iSituation.iHuman.iDispatch.labCostIndex.setText("<html><font color=#204590>Cost index: <html><font color=#002060>" + line.substring(10));
								}
							}
							// The header block ends at the '[FMC code]' section; the leg lines are
							// never read here.
							if (line.startsWith("[FMC")) requestStop = true;
						}
					}
				}
				else {
					if (line.startsWith("PFPXROUTE")) {
						isFormatKnown = true;
						boolean originDone = false;
						while (!requestStop) {
							line = file.readLine();
							if (line == null)
								requestStop = true;
							else {
								// Only 'Waypoint=' lines of exactly 13 characters, that is with a
								// four-character code, count: the first is taken as origin, the
								// second as destination, and reading then stops.
								if (line.length() == 13) {
									if (line.startsWith("Waypoint=")) {
										s = line.substring(9);
										ScanArpt.Airport tmpApt = ScanArpt.getInfoByIcao(s);
										if (!originDone) {
											originDone = true;
											if (tmpApt != null) s = tmpApt.strName;
											orig = "<html><font color=#002060>" + s;
										}
										else {
											Core.instructor.iSituation.iHuman.iDispatch.labFormat.setText("<html><font color=#204590>File format: <html><font color=#002060>PFPX");
											Core.instructor.iSituation.iHuman.iDispatch.labDispDb.setText("<html><font color=#204590>In dispatch database: <html><font color=#002060>Yes");
											Core.instructor.iSituation.iHuman.iDispatch.labOrigin.setText(orig);
											if (tmpApt == null) Core.instructor.iSituation.iHuman.iDispatch.labDestin.setText("<html><font color=#002060>" + s);
											else {
												s = tmpApt.strName;
												Core.instructor.iSituation.iHuman.iDispatch.labDestin.setText("<html><font color=#002060>" + s);
											}
											// This format gives no cruise altitude or cost index
											// for the preview, so both show '-'.
											Core.instructor.iSituation.iHuman.iDispatch.labCruiseAlt.setText("<html><font color=#204590>" + "Cruise altitude: <html><font color=#002060>" + "-");
											Core.instructor.iSituation.iHuman.iDispatch.labCostIndex.setText("<html><font color=#204590>" + "Cost index: <html><font color=#002060>" + "-");
											requestStop = true;
										}
									}
								}
							}
						}
					}
					else {
						if (line.startsWith("<PFPXROUTE>")) {
							isFormatKnown = true;
							boolean originDone = false;
							while (!requestStop) {
								line = file.readLine();
								if (line == null)
									requestStop = true;
								else {
									if (line.length() > 15) {
										if (line.startsWith("<From>WPT ") || line.startsWith("<To>WPT ")) {
											// The code is the four characters after the first
											// space: '<From>WPT ABCD</From>' gives ii = 10 and s =
											// 'ABCD'. The first such line is the origin and the
											// second the destination.
											int ii = line.indexOf(' ')+1; 
											s = line.substring(ii, ii+4);
											ScanArpt.Airport tmpApt = ScanArpt.getInfoByIcao(s);
											if (!originDone) {
												originDone = true;
												if (tmpApt != null) s = tmpApt.strName;
												orig = "<html><font color=#002060>" + s;
											}
											else {
												Core.instructor.iSituation.iHuman.iDispatch.labFormat.setText("<html><font color=#204590>File format: <html><font color=#002060>PFPX");
												Core.instructor.iSituation.iHuman.iDispatch.labDispDb.setText("<html><font color=#204590>In dispatch database: <html><font color=#002060>Yes");
												Core.instructor.iSituation.iHuman.iDispatch.labOrigin.setText(orig);
												if (tmpApt == null) Core.instructor.iSituation.iHuman.iDispatch.labDestin.setText("<html><font color=#002060>" + s);
												else {
													s = tmpApt.strName;
													Core.instructor.iSituation.iHuman.iDispatch.labDestin.setText("<html><font color=#002060>" + s);
												}
												Core.instructor.iSituation.iHuman.iDispatch.labCruiseAlt.setText("<html><font color=#204590>" + "Cruise altitude: <html><font color=#002060>" + "-");
												Core.instructor.iSituation.iHuman.iDispatch.labCostIndex.setText("<html><font color=#204590>" + "Cost index: <html><font color=#002060>" + "-");
												requestStop = true;
											}
										}
									}
								}
							}
						}
						else {
							isFormatKnown = false;
							Core.instructor.iSituation.iHuman.iDispatch.labOrigin.setText("<html><font color=#002060>" + "----");
							Core.instructor.iSituation.iHuman.iDispatch.labDestin.setText("<html><font color=#002060>" + "----");
							Core.instructor.iSituation.iHuman.iDispatch.labFormat.setText("<html><font color=#204590>" + "File format: <html><font color=#002060>" + "Unknown");
							Core.instructor.iSituation.iHuman.iDispatch.labDispDb.setText("<html><font color=#204590>" + "In dispatch database: <html><font color=#002060>" + "No");
							Core.instructor.iSituation.iHuman.iDispatch.labCruiseAlt.setText("<html><font color=#204590>" + "Cruise altitude: <html><font color=#002060>" + "-");
							Core.instructor.iSituation.iHuman.iDispatch.labCostIndex.setText("<html><font color=#204590>" + "Cost index: <html><font color=#002060>" + "-");
							// Only this branch sets the uplink-required label and disables the
							// checkbox; the known-format branches leave both as they were.
							Core.instructor.iSituation.iHuman.iDispatch.labUplReq.setText("<html><font color=#204590>" + "Requires route uplink:<font color=#002060> -");
							Core.instructor.iSituation.iHuman.iDispatch.cbReqUplink.setEnabled(false);
						}
					}
				}
			}
			catch (IOException ioe) { ioe.printStackTrace();	}
			try {
				file.close();
			} catch (IOException ioe2) {
				System.out.println("File not closing: " + fn);
			}
		}
	}

	//========================================================================================
	//                         **** Routine to delete a route file ****
	//========================================================================================
	static void delete(String fn) {
		
		File file = new File("Routes/" + fn);
		// The result of File.delete is not checked; the dispatch list is refreshed either way.
		file.delete();
		Core.instructor.iSituation.iHuman.iDispatch.updateList();
	}
	
	//========================================================================================
	//                              **** Routine to parse route file and send FMC code uplink ****
	//========================================================================================
	static synchronized void load(String name) {
		
		// Kept true for the whole load, including every pause inside the format loaders, and
		// cleared at the end of the method.
		FmcDataLink.coRteFileLoading = true;
		StringBuilder sb = new StringBuilder(name);
		// The name goes through CduHub.insertChar with 10 and ' ' before '.route' is added; if no
		// such file exists, an underscore is inserted at index 10 and that name is opened instead.
		CduHub.insertChar(sb, sb.length(), 10, ' ');
		sb.append(".route");
		if (!(new File("Routes/" + sb.toString())).exists()) {
			sb.insert(10, "_");
		}
		RandomAccessFile file = null;
		try {
			file = new  RandomAccessFile("Routes/" + sb.toString(), "r");
		}
		catch (FileNotFoundException nfe) {
			// A file that cannot be opened posts the invalid-route-uplink message, and nothing is
			// loaded.
			FmcGlobal.addHiMsg(FmcGlobal.msgs.hiInvalidRouteUplink);
		}
		if (file != null) {
			String line = "";
			try {
				line = file.readLine();
				// An empty file gives null here; treating it as an empty line makes every prefix
				// test fail, so nothing is loaded.
				if (line == null) line = "";
				// Each loader reads on from just after this first line; a first line that matches
				// none of the three prefixes loads nothing.
				if (line.startsWith("[Aerowinx")) loadAerowinx(file);
				else if (line.startsWith("PFPXROUTE"))  loadPfpxOld(file);
				else if (line.startsWith("<PFPXROUTE>"))  loadPfpx(file);
			}
			catch (IOException eee) { eee.printStackTrace(); }
			try { file.close(); } catch (IOException ee) { ee.printStackTrace(); }
		}
		FmcDataLink.coRteFileLoading = false;
	}
	
	// Route data is only uplinked once the situation has been loaded for a while.
	static boolean good() {
		// Every loader rechecks this after each pause and stops reading as soon as it is false.
		return Core.situLoadedTime > 2;
	}

	static void addPartialRouteUplinkMsg() {
		// The message is posted only while FmcDataLink.fltplanRequestTimer equals -17; in any
		// other state a failure stays silent.
		if (FmcDataLink.fltplanRequestTimer == -17)
			FmcGlobal.addHiMsg(FmcGlobal.msgs.hiPartialRoute_Uplink);
	}
	
	static boolean setOrigin(String icao, ScanArpt.Airport saa) {
		
		ScanArpt.Airport apt = ScanArpt.getInfoByIcao(icao);
		if (apt == null) {
			addPartialRouteUplinkMsg();
			// The Airport object passed in stays unchanged; false tells the caller.
			return false;
		}
		try {
			saa.copyFrom(apt);
			// Lowercase letters mark the fields of the airport string. Origin values sit before
			// 'z' (elevation) and between z–y (latitude), y–x (longitude), u–t (speed limit), t–s
			// (speed limit altitude) and s–r (transition altitude).
			StringBuilder a = new StringBuilder(Glob.qs[FmcDataLink.globIdxApt].transfer(null, 'r', 0).toString());
			// Each chained replace takes its indexes from the builder as already changed by the
			// previous one, so a value of a new length does not shift later fields. Float.toString
			// writes an uppercase 'E', so no value adds a lowercase marker. Example: '0z…' with
			// elevation 364 becomes '364z…'.
			Glob.qs[FmcDataLink.globIdxApt].transfer(
			a.replace(0, a.indexOf("z"), Integer.toString(apt.elev))
			.replace(a.indexOf("z")+1, a.indexOf("y"), Float.toString(apt.lat))
			.replace(a.indexOf("y")+1, a.indexOf("x"), Float.toString(apt.lon))
			.replace(a.indexOf("u")+1, a.indexOf("t"), Integer.toString(apt.spdLimKts))
			.replace(a.indexOf("t")+1, a.indexOf("s"), Integer.toString(apt.spdLimAlt))
			.replace(a.indexOf("s")+1, a.indexOf("r"), Integer.toString(apt.transAlt)).toString(), 'w', 1);
			// Runways are sorted and written as the count, then six ';'-ended fields each: ident,
			// latitude, longitude, true heading, length minus displaced threshold, elevation. Two
			// runways give '2;' plus twelve fields.
			ScanRunway.RwyInfo[] rw = ScanRunway.getInfo(icao);
			ScanRunway.sort(rw, 0, rw.length-1);
			StringBuilder e = new StringBuilder();
			e.append(rw.length).append(';');
			for (int i=0; i < rw.length; i++) { // Runway ident, position, true heading, usable length and elevation
				e.append(rw[i].rwyStr).append(';').append(rw[i].lat).append(';').append(rw[i].lon).append(';')
				 .append(rw[i].truHdg).append(';').append(rw[i].length - rw[i].dispThrDist).append(';')
				 .append(rw[i].elev).append(';');
			}
			Glob.qs[FmcDataLink.globIdxDep].transfer(e.toString(), 'w', 1);
		}
		catch (Exception ex) { ex.printStackTrace(); addPartialRouteUplinkMsg(); }
		return true;
	}

	/**
	 * Works like setOrigin but for the destination; it posts no message when the airport is
	 * unknown.
	 */
	static boolean setDestin(String icao, ScanArpt.Airport saa) {
		
		ScanArpt.Airport apt = ScanArpt.getInfoByIcao(icao);
		if (apt == null) {
			return false;
		}
		try {
			saa.copyFrom(apt);
			StringBuilder a = new StringBuilder(Glob.qs[FmcDataLink.globIdxApt].transfer(null, 'r', 0).toString());
			// When Option.ngFmc is set, a missing transition level is filled from the transition
			// altitude. This runs after saa.copyFrom, so saa keeps the old level while the airport
			// string gets the new one; the object returned by the lookup is changed too.
			if (Option.ngFmc && apt.transLvl == 0 && apt.transAlt > 0) apt.transLvl = apt.transAlt;
			// Destination values use the markers after 'x': x–w elevation, w–v latitude, v–u
			// longitude, r–q speed limit, q–p speed limit altitude, p–o transition level; the
			// origin part before 'x' is left as it is.
			Glob.qs[FmcDataLink.globIdxApt].transfer(
				a.replace(a.indexOf("x")+1, a.indexOf("w"), Integer.toString(apt.elev))
				.replace(a.indexOf("w")+1, a.indexOf("v"), Float.toString(apt.lat))
				.replace(a.indexOf("v")+1, a.indexOf("u"), Float.toString(apt.lon))
				.replace(a.indexOf("r")+1, a.indexOf("q"), Integer.toString(apt.spdLimKts))
				.replace(a.indexOf("q")+1, a.indexOf("p"), Integer.toString(apt.spdLimAlt))
				.replace(a.indexOf("p")+1, a.indexOf("o"), Integer.toString(apt.transLvl)).toString(), 'w', 1);
			
			// Also write the destination ICAO into the route
			StringBuilder e = new StringBuilder(Glob.qs[FmcDataLink.globIdxRte].transfer(null, 'r', 0).toString());
			// Characters 5 to 8 of the route string hold the destination ICAO. Every caller here
			// passes a four-character code, so the length stays the same and the runway field
			// starting at index 10 does not move.
			Glob.qs[FmcDataLink.globIdxRte].transfer(e.replace(5, 9, icao).toString(), 'w', 1);
			ScanRunway.RwyInfo[] rw = ScanRunway.getInfo(icao);
			ScanRunway.sort(rw, 0, rw.length-1);
			// The same builder is emptied and reused for the arrival runway list, built the same
			// way as the departure list in setOrigin.
			e.delete(0, e.length()).append(rw.length).append(';');
			for (int i=0; i < rw.length; i++) { // Runway ident, position, true heading, usable length and elevation
				e.append(rw[i].rwyStr).append(';').append(rw[i].lat).append(';').append(rw[i].lon).append(';')
				 .append(rw[i].truHdg).append(';').append(rw[i].length - rw[i].dispThrDist).append(';')
				 .append(rw[i].elev).append(';');
			}
			Glob.qs[FmcDataLink.globIdxArr].transfer(e.toString(), 'w', 1);
		}
		catch (Exception ex) { ex.printStackTrace(); addPartialRouteUplinkMsg(); }
		return true;
	}

	static void setRwy(String rwy) {
		
		StringBuilder e = new StringBuilder(Glob.qs[FmcDataLink.globIdxRte].transfer(null, 'r', 0).toString());
		// The runway field runs from index 10 up to the next ';'. If there is none, parseEnd is
		// -1, replace throws and the catch posts the partial-route message.
		int parseEnd = e.indexOf(";", 10);
		try {
			Glob.qs[FmcDataLink.globIdxRte].transfer(e.replace(10, parseEnd, rwy).toString(), 'w', 1);
		}
		catch (Exception ex) { ex.printStackTrace(); addPartialRouteUplinkMsg(); }
	}
	
	static void setCruiseAlt(String crza) {
		
		// Nothing happens when the value is empty or the aircraft is not on the ground.
		if (crza.isEmpty() != false || Aerodynamics.ground == false) return;
		// FmcValidEntry.alt checks the entry against the range -1005 to 45100; a result of -9999
		// means it was rejected, and nothing changes.
		int v = FmcValidEntry.alt(new StringBuilder(crza), -1005, 45100);
		if (v == -9999) return;
		
		// With no active route the value goes into predA and both stored route bodies; with an
		// active route it goes into predM and rteBody0 as a modification.
		if (!Routes.anyActiveRte) {
			// A cruise altitude that is already set is never overwritten from the file.
			if (FmcVnav.predA.crzAlt > -9999) return;

			FmcVnav.predA.crzAltNew = v;
			FmcVnav.predA.sendGlob(11777);
			Routes.rteBody1.limitAltitudes(v);
			Routes.rteBody2.limitAltitudes(v);
			if (FmcVnav.predA.crzAlt > -9999 && FmcVnav.predA.crzAlt < v)
				FmcNg.setCrzAltChangedToMsg(v);
		}
		else {
			if (FmcVnav.predM.crzAlt > -9999)  return;
			// Both sides of the route page are marked as modified unless the erase prompt is
			// already showing.
			if (!FmcVnav.isErasePromptDisplayed()) {
				FmcRte.setModL();
				FmcRte.setModR();
			}
			// Existing step climbs and the step-to altitude are cleared before the new cruise
			// altitude is stored.
			FmcVnav.getVnavRteBody().delAllStepClimbs();
			FmcVnav.predM.crzAltNew = v;
			FmcVnav.predM.stepToAlt = 0;
			if (FmcVnav.predM.crzAlt > -9999 && FmcVnav.predM.crzAlt < v)
				FmcNg.setCrzAltChangedToMsg(v);
			// In phase 0, if the climb speed mode is not already 's' and the new altitude is at or
			// below a climb speed transition whose status is 'n', the climb switches to mode 's'
			// at clbLimSpd with no Mach value.
			if (FmcVnav.phase == 0 && FmcVnav.predM.clbSpdModeNew != 's' && v <= FmcVnav.predM.clbSpdTrans.alt && FmcVnav.predM.clbSpdTrans.status == 'n') {
				FmcVnav.predM.clbSpdModeNew       = 's';
				FmcVnav.predM.clbSelIasNew        = FmcVnav.clbLimSpd;
				FmcVnav.predM.clbSelMachNew       = 0;
			}
			// The pending values are sent only after all of them are set.
			FmcVnav.predM.sendGlob(12777);
			Routes.rteBody0.limitAltitudes(v);
		}
	}

	static void setCostIndex(String ci) {
		
		// Integer.parseInt throws for non-numeric text; the catch prints the error and the cost
		// index stays unchanged.
		try {
			// Only while it is not too late to change CI, and only for a valid entry
			if (FmcVnav.phase != 2 && (FmcVnav.predA.tod.legIdx < 2 || FmcVnav.predA.tod.totalToGo >= 10)
					&& !ci.isEmpty() && ci.length() <= 4 && Integer.parseInt(ci.toString()) >= 0) {
				StringBuilder e = new StringBuilder(Glob.qs[Glob.qsFmcPerfInit].transfer(null, 'r', 0));
				// The cost index sits between the 'c' and 'd' markers of the perf init string:
				// 'c50d' with ci '120' becomes 'c120d'. At most four characters pass the check
				// above.
				e.replace(e.indexOf("c") + 1, e.indexOf("d"), ci);
				Glob.qs[Glob.qsFmcPerfInit].transfer(e.toString(), 'w', 1);
			}
		}
		catch (Exception ex) { ex.printStackTrace(); }
	}

	/**
	 * Reads the header lines and then the '[FMC code]' section, sending each item to the FMC as
	 * soon as it is read, with a pause before each one.
	 */
	static void loadAerowinx(RandomAccessFile file) throws IOException {
		
		String header = "";
		// sidRwy comes from OrigRwy, and sid, sidTra, star and starTra from the leg lines; all of
		// them go into depArrSel at the end.
		String s, sidRwy = "";
		String sid = "", sidTra = "", starTra = "", star = "";
		boolean requestStop = false;
		while (!requestStop) {
			header = file.readLine();
			if (header == null) {
				requestStop = true;
			}
			else {
				if (header.startsWith("Origin=")) {
					// Each item waits first and then checks good(); if that fails, the whole load
					// stops.
					try { Thread.sleep(2000); } catch (InterruptedException e) {}
					if (!good()) { requestStop = true; continue; }
					// Only a four-character code (11 characters with the key) is used; anything
					// else, including the empty value save writes, starts the route string with
					// 'bbbb' and skips the airport lookup.
					if (header.length() != 11) {
						Glob.qs[FmcDataLink.globIdxRte].transfer("bbbb" + FmcDataLink.blankRteGlobAppend, 'w', 1);
						continue;
					}
					s = header.substring("Origin=".length());
					// Writing here resets the route string to the origin plus
					// FmcDataLink.blankRteGlobAppend, so later items patch a fresh string.
					Glob.qs[FmcDataLink.globIdxRte].transfer(s + FmcDataLink.blankRteGlobAppend, 'w', 1);
					setOrigin(s, new ScanArpt.Airport());
				}
				else if (header.startsWith("Destin=")) {
					try { Thread.sleep(2000); } catch (InterruptedException e) {}
					if (!good()) { requestStop = true; continue; }
					// The destination is set only for a four-character code, but the
					// partial-uplink check below runs either way.
					if (header.length() == 11) {
						s = header.substring("Destin=".length());
						setDestin(s, new ScanArpt.Airport());
					}
					try { Thread.sleep(1000); } catch (InterruptedException e) {}
					// errorPartial mode 1 always breaks the uplink here and then switches itself
					// off, so it hits one load; mode 2 breaks about 20 percent of loads. Timers
					// are reset, the partial-route message is shown and nothing after Destin is
					// loaded.
					int m = Core.instructor.iSituation.iHuman.iDispatch.errorPartial.mode;
					if (m == 1
					 || (m == 2 && Math.random() < 0.2)) {
						if (m == 1) Core.instructor.iSituation.iHuman.iDispatch.errorPartial.setOff();
						FmcDataLink.resetAllTimers();
						FmcGlobal.addHiMsg(FmcGlobal.msgs.hiPartialRoute_Uplink);
						requestStop = true; continue;
					}
				}
				else if (header.startsWith("OrigRwy=")) {
					try { Thread.sleep(1000); } catch (InterruptedException e) {}
					if (!good()) { requestStop = true; continue; }
					// Runway idents of two or three characters are used, such as 'OrigRwy=27L' (11
					// characters).
					if (header.length() == 10 || header.length() == 11) {
						s = header.substring("OrigRwy=".length());
						setRwy(s);
						sidRwy = s.toString();
					}
				}
				else if (header.startsWith("CruiseAlt=")) {
					try { Thread.sleep(1000); } catch (InterruptedException e) {}
					if (!good()) { requestStop = true; continue; }
					if (header.length() >= 11 || header.length() <= 15) {
						s = header.substring("CruiseAlt=".length());
						setCruiseAlt(s);
					}
				}
				else if (header.startsWith("CostIndex=")) {
					try { Thread.sleep(1000); } catch (InterruptedException e) {}
					if (!good()) { requestStop = true; continue; }
					if (header.length() >= 11 || header.length() <= 14) {
						s = header.substring("CostIndex=".length());
						setCostIndex(s);
					}
				}
				else if (header.startsWith("[FMC")) {
					try { Thread.sleep(2000); } catch (InterruptedException e) {}
					if (!good()) { requestStop = true; continue; }
					try {
						// The route string is kept up to and including its '#', and the file's leg
						// lines are appended after it, trimmed and with nothing between them,
						// since each already ends with ';'.
						StringBuilder sb = new StringBuilder(Glob.qs[FmcDataLink.globIdxRte].transfer(null, 'r', 0));
						sb.delete(sb.indexOf("#") + 1, sb.length());
						while (!requestStop) {
							header = file.readLine();
							// A blank line, '[End' or the end of the file closes the leg section
							// and ends the whole load.
							if (header == null || header.isEmpty()) {
								requestStop = true;
							}
							else if (header.startsWith("[End")) {
								requestStop = true;
							}
							else {
								sb.append(header.trim());
								char c = header.charAt(0);
								// Leg lines whose first character, the route type written by save,
								// is C, D or E give the SID; F, G or H give the STAR. Only the
								// first such leg of each kind is used.
								if      (c == 'C' || c == 'D' || c == 'E') {
									// The text between the first two quotes is the via field that
									// save writes after the fix ident.
									int ff1 = header.indexOf('\'')+1; // First quote
									int ff2 = header.indexOf('\'', ff1); // Second quote
									if (sid.isEmpty()) {
										sid = header.substring(ff1, ff2);
										// A via of the form 'SID.TRANS' is split: 'ABC1A.XYZ'
										// gives sid 'ABC1A' and, on an E leg only, sidTra 'XYZ'. A
										// dot at the start or at the end leaves the via whole.
										int idx = sid.indexOf('.');
										if (idx > 0 && sid.length() > idx+1) {
											if (c == 'E' && sidTra.isEmpty()) sidTra = sid.substring(idx+1);
											sid = sid.substring(0, idx);
										}
									}
								}
								else if (c == 'F' || c == 'G' || c == 'H') {
									int ff1 = header.indexOf('\'')+1;
									int ff2 = header.indexOf('\'', ff1);
									if (star.isEmpty()) {
										star = header.substring(ff1, ff2);
										int idx = star.indexOf('.');
										if (idx > 0 && star.length() > idx+1) {
											// STAR vias are in the reverse order, 'TRANS.STAR',
											// and only an F leg gives the transition: 'XYZ.DEF2B'
											// gives starTra 'XYZ' and star 'DEF2B'.
											if (c == 'F' && starTra.isEmpty()) starTra = star.substring(0, idx);
											star = star.substring(idx+1);
										}
									}
								}
							}
						}
						// The full route string is written once, after the section is read; after
						// a pause the procedure choices are sent with 5000 plus the route id.
						Glob.qs[FmcDataLink.globIdxRte].transfer(sb.toString(), 'w', 1);
						try { Thread.sleep(1000); } catch (InterruptedException e) {}
						FmcDataLink.rte.depArrSel.selSid       = sid;
						FmcDataLink.rte.depArrSel.selSidTrans  = sidTra;
						FmcDataLink.rte.depArrSel.selSidRwy    = sidRwy;
						FmcDataLink.rte.depArrSel.selStarTrans = starTra;
						FmcDataLink.rte.depArrSel.selStar      = star;
						FmcDataLink.rte.depArrSel.sendGlob(5000 + FmcDataLink.rte.rteId);
					}
					catch (Exception ex) { ex.printStackTrace(); }
				}
			}
		}
	}
	
	/**
	 * One waypoint from a waypoint-list file: the fix ident, the airway name used to reach it, and
	 * latitude and longitude in radians.
	 */
	static class PfpxRec {
		String fixName = "", viaName = "";
		float lat, lon;
	}
	
	/**
	 * Shared by both waypoint-list loaders and reused from one load to the next; any field a load
	 * does not overwrite keeps the value from an earlier load.
	 */
	static PfpxRec[] pfpxRec = new PfpxRec[251];

	static void loadPfpxOld(RandomAccessFile file) throws IOException {
		
		String header = "";
		String lineEx = "";
		String s, sidRwy = "";
		String sid = "", star = "";
		ScanArpt.Airport origApt = new ScanArpt.Airport();
		ScanArpt.Airport destApt = new ScanArpt.Airport();
		boolean requestStop = false;
		boolean rwyDone = false;
		int i, k, widx, aidx;
		int max = 0; // Number of waypoint records read
		
		while (!requestStop) {
			// lineEx keeps the previous line, so the origin can be recognised as the 'Waypoint='
			// line directly after a line starting '[ORIG'.
			lineEx = header;
			header = file.readLine();
			if (header == null || lineEx == null) {
				requestStop = true;
			}
			else if (header.startsWith("Waypoint=") && lineEx.startsWith("[ORIG")) {
				try { Thread.sleep(2000); } catch (InterruptedException e) {}
				if (!good()) { requestStop = true; continue; }
				// Only 'Waypoint=' plus a four-character code passes; any other length writes the
				// 'bbbb' placeholder instead.
				if (header.length() != 13) {
					Glob.qs[FmcDataLink.globIdxRte].transfer("bbbb" + FmcDataLink.blankRteGlobAppend, 'w', 1);
					continue;
				}
				s = header.substring("Waypoint=".length());
				Glob.qs[FmcDataLink.globIdxRte].transfer(s + FmcDataLink.blankRteGlobAppend, 'w', 1);
				// An unknown origin sets origApt to null, which later leaves out the origin leg.
				if (!setOrigin(s, origApt)) origApt = null;
			}
			else if (header.startsWith("Runway=")) {
				// Only the first 'Runway=' line is used; later ones are ignored.
				if (!rwyDone) {
					rwyDone = true;
					try { Thread.sleep(2000); } catch (InterruptedException e) {}
					if (!good()) { requestStop = true; continue; }
					if (header.length() == 9 || header.length() == 10) {
						s = header.substring("Runway=".length());
						sidRwy = s.toString();
						try { Thread.sleep(2000); } catch (InterruptedException e) {}
						if (!good()) { requestStop = true; continue; }
						// The runway is matched against the departure runways of the route body
						// from FmcDataLink.getRteBodyForCoRoute; a match sets the runway anchor,
						// and no match changes nothing.
						Routes.RteBody r = FmcDataLink.getRteBodyForCoRoute();
						boolean found = false;
						for (i=0; i < r.rteLink.depRwyArrayLen && !found; i++) {
							if (s.equals(r.rteLink.depRwy[i].rwyStr)) {
								found = true;
								r.setRwyAnchor(i);
							}
						}
					}
				}
			}
			else if (header.startsWith("SID=")) {
				sid = header.substring("SID=".length()).trim();
			}
			else if (header.startsWith("Waypoint=")) {
				try { Thread.sleep(2000); } catch (InterruptedException e) {}
				if (!good()) { requestStop = true; continue; }
				if (header.length() == 13) {
					s = header.substring("Waypoint=".length());
					// An unknown destination sets destApt to null, so the last waypoint record is
					// then sent as an ordinary fix instead of a destination leg.
					if (!setDestin(s, destApt)) destApt = null;
				}
				try { Thread.sleep(1000); } catch (InterruptedException e) {}
				int m = Core.instructor.iSituation.iHuman.iDispatch.errorPartial.mode;
				if (m == 1
				 || (m == 2 && Math.random() < 0.2)) {
					if (m == 1) Core.instructor.iSituation.iHuman.iDispatch.errorPartial.setOff();
					FmcDataLink.resetAllTimers();
					FmcGlobal.addHiMsg(FmcGlobal.msgs.hiPartialRoute_Uplink);
					requestStop = true; continue;
				}
			}
			else if (header.startsWith("STAR=")) {
				star = header.substring("STAR=".length()).trim();
			}
			else if (header.startsWith("[WAY")) {
				try { Thread.sleep(2000); } catch (InterruptedException e) {}
				if (!good()) { requestStop = true; continue; }
				widx = 0;    aidx = 0;
				while (!requestStop) {
					header = file.readLine();
					if (header == null) {
						requestStop = true;
					}
					else if (header.startsWith("[CRU")) {
						requestStop = true;
					}
					else if (header.startsWith("[AIR")) {
						// Airway names are read one per line, in waypoint order, up to the number
						// of waypoints already read; lines of six characters or fewer are skipped
						// and not counted.
						while (!requestStop && aidx < max) {
							header = file.readLine();
							if (header == null) {
								requestStop = true;
							}
							else if (header.length() > 6) {
								pfpxRec[aidx].viaName = header.substring(0, 6).trim();
								aidx++;
							}
						}
					}
					else if (header.startsWith("WPT")) {
						if (widx < Routes.MAX_WPTS) {
							try {
								// Fixed columns: ident in 4–10, latitude sign at 66 with digits
								// 67–74, longitude sign at 75 with digits 76–84.
								pfpxRec[widx].fixName   = header.substring(4, 11).trim();
								float f = Integer.parseInt(header.substring(67, 75));
								if (header.charAt(66) == '-') f = -f;
								// The integer is in millionths of a degree, and multiplying by
								// pi/180 and dividing by one million gives radians: 51500000 is
								// 51.5 degrees, about 0.8988 radians.
								pfpxRec[widx].lat = f * 0.017453292F / 1E06F;
								f = Integer.parseInt(header.substring(76, 85));
								if (header.charAt(75) == '-') f = -f;
								pfpxRec[widx].lon = f * 0.017453292F / 1E06F;
								widx++;
								max = widx;
							}
							catch (Exception ex) { ex.printStackTrace(); addPartialRouteUplinkMsg(); requestStop = true; continue; }
						}
						else addPartialRouteUplinkMsg();
					}
				}
			}
		}
		
		try {
			if (max > 0) {
				StringBuilder sb = new StringBuilder(Glob.qs[FmcDataLink.globIdxRte].transfer(null, 'r', 0));
				// Keeps the route string up to and including the second ';' after '#', so
				// '…#A;B;C;' becomes '…#A;B;' and the file's legs replace whatever followed.
				k = sb.indexOf("#");
				k = sb.indexOf(";", k+1);
				k = sb.indexOf(";", k+1);
				sb.delete(k+1, sb.length());
				pfpxRec[0].fixName = pfpxRec[0].fixName.substring(0, 4);  // Keep only the 4-letter airport code
				// substring(0, 4) throws for a name shorter than four characters, and the catch
				// then sends no route at all.
				pfpxRec[max-1].fixName = pfpxRec[max-1].fixName.substring(0, 4);
				// Without an origin leg, records from index 2 are sent; with one, the loop starts
				// at index 3.
				int startIdx = 2;
				if (origApt != null) {
					sb.append("DbEN0x*___").append(origApt.strIcao).append('\'');
					sb.append("''").append(origApt.lat).append('/').append(origApt.lon).append("'0'0'0';");
					startIdx = 3;
				}
				// When the destination is known, the last record is left to the destination leg;
				// otherwise it is sent like any other fix. If no SID= or STAR= line was read, the
				// empty name matches, so records with an empty airway name are skipped too.
				for (i=startIdx; i < (destApt != null ? max-1 : max); i++) {
					// Waypoints on the SID or STAR are skipped
					if (!pfpxRec[i].viaName.equals(sid) && !pfpxRec[i].viaName.equals(star)) {
						sb.append(ENR).append(pfpxRec[i].fixName).append('\'');
						if (!pfpxRec[i].viaName.equals("DCT")) sb.append(pfpxRec[i].viaName); //Append the name of the Airway, unless it is "DCT"
						sb.append("''").append(pfpxRec[i].lat).append('/').append(pfpxRec[i].lon).append("'0'0'0';");
					}
				}
				if (destApt != null) {
					// The destination leg carries the elevation cut down to tens plus 2000:
					// elevation 364 gives (36+200)*10 = 2360. Integer division truncates toward
					// zero, so -15 gives 1990.
					sb.append("cbEN0x*___").append(destApt.strIcao).append('\'');
					sb.append("''").append(destApt.lat).append('/').append(destApt.lon).append("'0'0'0'-1'0'")
					.append((destApt.elev/10+200)*10).append("'0';");
				}
				Glob.qs[FmcDataLink.globIdxRte].transfer(sb.toString(), 'w', 1);
			}
		}
		catch (Exception ef) { ef.printStackTrace(); }
	}
	
	static void loadPfpx(RandomAccessFile file) throws IOException {
		
		String header = "";
		String s, sidRwy = "";
		String sid = "", star = "";
		ScanArpt.Airport origApt = new ScanArpt.Airport();
		ScanArpt.Airport destApt = new ScanArpt.Airport();
		boolean requestStop = false;
		boolean rwyDone = false;
		int i, k, widx, aidx;
		int max = 0; // Number of waypoint records read
		
		while (!requestStop) {
			header = file.readLine();
			if (header == null) {
				requestStop = true;
			}
			else if (header.startsWith("<From>WPT ")) {
				try { Thread.sleep(2000); } catch (InterruptedException e) {}
				if (!good()) { requestStop = true; continue; }
				// '<From>WPT ' is ten characters long, so the code is characters 10 to 13; a
				// shorter line writes the 'bbbb' placeholder.
				if (header.length() < 14) {
					Glob.qs[FmcDataLink.globIdxRte].transfer("bbbb" + FmcDataLink.blankRteGlobAppend, 'w', 1);
					continue;
				}
				s = header.substring(10, 14);
				Glob.qs[FmcDataLink.globIdxRte].transfer(s + FmcDataLink.blankRteGlobAppend, 'w', 1);
				// The result is ignored, so when the lookup fails origApt stays a freshly built
				// Airport and the origin leg below is written from its fields.
				setOrigin(s, origApt);
			}
			else if (header.startsWith("<Runway>")) {
				if (!rwyDone) {
					rwyDone = true;
					try { Thread.sleep(2000); } catch (InterruptedException e) {}
					if (!good()) { requestStop = true; continue; }
					if (header.length() > 11) {
						// For '<Runway>27L</Runway>' the next '<' is at 11, which gives '27L'. A
						// one-character ident puts '<' at 9, fails ii > 9 and leaves the runway
						// unset.
						int ii = header.indexOf('<', 9);
						if (ii > 9) {
							s = header.substring("<Runway>".length(), ii);
							sidRwy = s.toString();
							try { Thread.sleep(2000); } catch (InterruptedException e) {}
							if (!good()) { requestStop = true; continue; }
							Routes.RteBody r = FmcDataLink.getRteBodyForCoRoute();
							boolean found = false;
							for (i=0; i < r.rteLink.depRwyArrayLen && !found; i++) {
								if (s.equals(r.rteLink.depRwy[i].rwyStr)) {
									found = true;
									r.setRwyAnchor(i);
								}
							}
						}
					}
				}
			}
			else if (header.startsWith("<SID>")) {
				// An empty '<SID></SID>' finds '<' at 5 and leaves sid unchanged.
				int ii = header.indexOf('<', "<SID>".length());
				if (ii > "<SID>".length()) sid = header.substring("<SID>".length(), ii);
			}
			else if (header.startsWith("<To>WPT ")) {
				try { Thread.sleep(2000); } catch (InterruptedException e) {}
				if (!good()) { requestStop = true; continue; }
				if (header.length() > 11) {
					// The four characters after '<To>WPT ' are the destination, e.g. 'ABCD' from
					// '<To>WPT ABCD</To>'. The result of setDestin is ignored, and the
					// partial-uplink check below runs even for a shorter line.
					s = header.substring("<To>WPT ".length(), "<To>WPT ".length()+4);
					setDestin(s, destApt);
				}
				try { Thread.sleep(1000); } catch (InterruptedException e) {}
				int m = Core.instructor.iSituation.iHuman.iDispatch.errorPartial.mode;
				if (m == 1
				 || (m == 2 && Math.random() < 0.2)) {
					if (m == 1) Core.instructor.iSituation.iHuman.iDispatch.errorPartial.setOff();
					FmcDataLink.resetAllTimers();
					FmcGlobal.addHiMsg(FmcGlobal.msgs.hiPartialRoute_Uplink);
					requestStop = true; continue;
				}
			}
			else if (header.startsWith("<STAR>")) {
				int ii = header.indexOf('<', "<STAR>".length());
				if (ii > "<STAR>".length()) star = header.substring("<STAR>".length(), ii);
			}
			else if (header.startsWith("<WAYPOINTS>")) {
				try { Thread.sleep(2000); } catch (InterruptedException e) {}
				if (!good()) { requestStop = true; continue; }
				widx = 0;
				boolean done = false;
				while (!done) {
					header = file.readLine();
					if (header == null) {
						done = true;
					}
					else if (header.startsWith("</WAYPOINTS>")) {
						done = true;
					}
					else if (header.startsWith("<WP>WPT ")) {
						if (header.length() > 14) {
							if (widx < Routes.MAX_WPTS) {
								try {
									// ii is the first space from column 8: above 8 the ident is
									// columns 8 to ii-1, exactly 8 means the ident is further
									// along, and -1 (no space) skips the record.
									int ii = header.indexOf(' ', 8);
									if (ii >= 8) {
										if (ii > 8) {
											pfpxRec[widx].fixName = header.substring(8, ii);
										}
										else {
											if (header.charAt(17) != ' ') {
												// Ident taken from column 17
												pfpxRec[widx].fixName = header.substring(17, 22);
											}
											else {
												// Column 17 is blank, so the ident is taken from column 29
												pfpxRec[widx].fixName = header.substring(29, 35);
											}
										}
										// The latitude sign is in column 70, 71 or 72
										if      (header.charAt(71) == ' ')
											ii = 72;
										else if (header.charAt(70) == ' ')
											ii = 71;
										else
											ii = 70;
										// The digits follow the sign: latitude in ii+1..ii+8,
										// longitude sign at ii+9 with digits ii+10..ii+18, so with
										// ii = 72 the longitude ends at column 90. Both are
										// converted to radians as in loadPfpxOld.
										float f = Integer.parseInt(header.substring(ii+1, ii+9));
										if (header.charAt(ii) == '-') f = -f;
										pfpxRec[widx].lat = f * 0.017453292F / 1E06F;
										f = Integer.parseInt(header.substring(ii+10, ii+19));
										if (header.charAt(ii+9) == '-') f = -f;
										pfpxRec[widx].lon = f * 0.017453292F / 1E06F;
										widx++;
										max = widx;
									}
								}
								catch (Exception ex) { ex.printStackTrace(); addPartialRouteUplinkMsg(); done = true; continue; }
							}
							else addPartialRouteUplinkMsg();
						}
					}
				}
			}
			else if (header.startsWith("<AIRWAYS>")) {
				// Airway names come from columns 5–10 of each line longer than six characters.
				// '</AIRWAYS>' or the end of the file ends the whole read, while stopping after
				// max names goes back to the outer loop; an airways block before the waypoints
				// reads nothing, because max is still 0.
				aidx = 0;
				while (!requestStop && aidx < max) {
					header = file.readLine();
					if (header == null) {
						requestStop = true;
					}
					else if (header.startsWith("</AIRWAYS>")) {
						requestStop = true;
					}
					else if (header.length() > 6) {
						pfpxRec[aidx].viaName = header.substring(5, 11).trim();
						aidx++;
					}
				}
			}
		}
		
		try {
			if (max > 0) {
				StringBuilder sb = new StringBuilder(Glob.qs[FmcDataLink.globIdxRte].transfer(null, 'r', 0));
				k = sb.indexOf("#");
				k = sb.indexOf(";", k+1);
				k = sb.indexOf(";", k+1);
				sb.delete(k+1, sb.length());
				pfpxRec[0].fixName = pfpxRec[0].fixName.substring(0, 4);  // Keep only the 4-letter airport code
				// A first or last name shorter than four characters makes substring throw, and the
				// catch then sends no route.
				pfpxRec[max-1].fixName = pfpxRec[max-1].fixName.substring(0, 4);
				// The origin leg is always written here, since origApt is never set to null in
				// this method.
				sb.append("DbEN0x*___").append(origApt.strIcao).append('\'');
				sb.append("''").append(origApt.lat).append('/').append(origApt.lon).append("'0'0'0';");
				// Dropping the last record leaves it to the destination leg; record 0 is the
				// origin, and record 1 is skipped too when its name is 'DEP'.
				max--;
				int min = pfpxRec[1].fixName.equals("DEP") ? 2 : 1;
				for (i=min; i < max; i++) {
					// Waypoints on the SID or STAR are skipped
					if (!pfpxRec[i].viaName.equals(sid) && !pfpxRec[i].viaName.equals(star)) {
						sb.append(ENR).append(pfpxRec[i].fixName).append('\'');
						if (!pfpxRec[i].viaName.equals("DCT")) sb.append(pfpxRec[i].viaName); //Append the name of the Airway, unless it is "DCT"
						sb.append("''").append(pfpxRec[i].lat).append('/').append(pfpxRec[i].lon).append("'0'0'0';");
					}
				}
				// The destination leg is built as in loadPfpxOld, with the same elevation
				// rounding.
				sb.append("cbEN0x*___").append(destApt.strIcao).append('\'');
				sb.append("''").append(destApt.lat).append('/').append(destApt.lon).append("'0'0'0'-1'0'")
				.append((destApt.elev/10+200)*10).append("'0';");
				Glob.qs[FmcDataLink.globIdxRte].transfer(sb.toString(), 'w', 1);
			}
		}
		catch (Exception ef) { ef.printStackTrace(); }
	}
}
