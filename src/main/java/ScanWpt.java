/*
 * Reads fixed-layout waypoint files and uses them to draw waypoint symbols on the map, build a
 * list of waypoints near the aircraft, and look up waypoints by identifier. Every file is scanned
 * from offset 37. Records there are 19 bytes: a float, a float, a 5-byte identifier, 4 further
 * bytes and 2 region bytes. Each identifier and region byte is stored as 127 minus the character,
 * so search keys are encoded the same way rather than decoding each record. init must run first,
 * because the record pools and the triangle symbol are built there; the static pools, path and
 * transform are shared by all the methods.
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

class ScanWpt extends Scan {


	
/**
 * Map-drawing record for one waypoint file: the Record base positions the file and yields lat/lon,
 * and this subclass reads the identifier into sb for labelling.
 */
static class Wpt extends Record {

	
/////////////////////////////////////////////////////////	
	byte [] 
	icao = new byte[5],
	state = new byte[2];
/////////////////////////////////////////////////////////	
	byte 
	c27, c28, c29, c31;

	
	
	/**
	 * Passes the map centre, interval and the two skip counts straight to Record; drawMap uses 15
	 * and 11 for the skips.
	 */
	Wpt (double la, double lo, int intv, int latSk, int lonSk) {
		super(la, lo, intv, latSk, lonSk);
	}

	
	/**
	 * Returns 1 after loading one in-view record's identifier into sb and moving to the next
	 * record. Returns checkLocation's own result when it is not 1, and -1 on an IOException, which
	 * drawMapSymbols takes as the end of the file. The 5 identifier bytes are turned back into
	 * characters by 127 minus each byte. delete(0,30) clears the previous label because delete
	 * clamps the end index to the length. Skipping 6 bytes passes the 4 spare and 2 region bytes
	 * so the next read starts on a record boundary.
	 */
	@Override
	int readInstructorMapRecord() {
		check = checkLocation();
		
	if (check == 1) {
		try {
/////////////////////////////////////////////////////////	
			file.read(icao);			
///////////////////////////////////////////////////////////	
			icao [0] = (byte)(127 - icao [0]); // decrypt
			icao [1] = (byte)(127 - icao [1]);
			icao [2] = (byte)(127 - icao [2]);
			icao [3] = (byte)(127 - icao [3]);
			icao [4] = (byte)(127 - icao [4]);
			
			sb.delete(0,30)
			.append((char)icao[0])
			.append((char)icao[1])
			.append((char)icao[2])
			.append((char)icao[3])
			.append((char)icao[4]);

			file.skipBytes(6); // next record
			return 1;
		}
		catch (IOException e) {
			return -1;
		}			
	}
	else return check;
	}

	
	/**
	 * Draws a zero-length line, which the round-cap 1.5 stroke set in drawMap renders as a dot.
	 */
	@Override
	void drawSymbol(Graphics2D g, TerrainReader.FloatXY f) {
		g.draw(new Line2D.Float(f.x,f.y,f.x,f.y));
	}
	
	
	/**
	 * Moves the origin to the point, shrinks by scal, then draws the triangle and the label 50
	 * units left and 20 below. It then restores the transform saved in drawMap, so it must only
	 * run after drawMap has set noTrans.
	 */
	@Override
	void drawSymbolWithString(Graphics2D g, TerrainReader.FloatXY f) {
		g.translate(f.x,f.y);
		g.scale(scal,scal);
		g.draw(pth);
		g.drawString(sb.toString(), -50, 20);
		g.setTransform(noTrans);

	}
	
}	


	
	
/**
 * Waypoint triangle, built once in init and drawn by every labelled symbol.
 */
static GeneralPath pth = new GeneralPath();
/**
 * Graphics transform saved by drawMap before drawing; each labelled symbol resets to it.
 */
static AffineTransform noTrans = new AffineTransform();
/**
 * Symbol scale, 1/digitalZoom; for example zoom 4 gives 0.25, cancelling a 4x zoom in the current
 * transform.
 */
static double scal = 1.0;

	
/**
 * Synchronized because it rewrites the shared static noTrans and scal. Picks black when terrain is
 * off and white whenever it is on, then draws ea.w. Above digital zoom 4 it also draws pc.w in
 * grey. Reopening the same Wpt works because drawMapSymbols closes the file when it finishes. The
 * caller's font is restored at the end.
 */
static synchronized void drawMap (Graphics2D g, TerrainReader tr) {	
	if (!tr.terrainOn) {
		g.setColor(new Color(0,0,0));
	}
	else if (tr.colorModel == tr.colorShadedMulti) {
		g.setColor(new Color(255,255,255));
	}
	else {
		g.setColor(new Color(255,255,255));
	}
	g.setStroke(new BasicStroke(1.5f,BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND));
	
/////////////////////////////////////////////////////////////////////////////////////////////////////////
	Wpt wpt =
		new Wpt 
		(tr.getMapCtrLat(),tr.getMapCtrLon(),tr.interval, 15, 11); // lat skip, lon skip
	wpt.openFile (Core.navFold(null) + "ea.w");
/////////////////////////////////////////////////////////////////////////////////////////////////////////	
	Font oldFont = g.getFont();
	g.setFont( ((Core.font != null) ? Core.font : new Font(null, Font.BOLD, 12)));
/////////////////////////////////////////////////////////////////////////////////////////////////////////	
	noTrans = g.getTransform(); // save AffineTransform
	scal = 1.0/(double)tr.digitalZoom;
/////////////////////////////////////////////////////////////////////////////////////////////////////////	
	drawMapSymbols(g, tr, wpt);		
	if (tr.digitalZoom > 4) { // separate level
		g.setColor(new Color(180,180,180));
		wpt.openFile (Core.navFold(null) + "pc.w");
////////////////////////////////////////////////////////////////////////////////////////////////////////		
		drawMapSymbols(g, tr, wpt);
///////////////////////////////////////////////////////////////////////////////////////////////////////		
	}
	g.setFont(oldFont);
}



/**
 * Reads records until -1 and draws each one that returns 1; other values skip the record without
 * ending the loop. The projection is picked by viewMode: 1 uses the conic projection scaled by
 * conicZoom, or calcXY when conic is off; 0 uses the arctic projection; any other value uses the
 * antarctic one. A digitalZoom above 1 draws the labelled triangle, otherwise a dot. The file is
 * closed after the loop, so callers reopen before each call.
 */
static void drawMapSymbols (Graphics2D g, TerrainReader tr, Record rec) {
	
	// One point object reused for every conic record, since the symbol draws use its values at
	// once.
	TerrainReader.FloatXY f = new TerrainReader.FloatXY();
	
	if (tr.viewMode == 1) {
		if (tr.conic) {
			if (tr.digitalZoom > 1) {
				int r;
				do {
					r = rec.readInstructorMapRecord();
					if (r == 1) {
						tr.proj.calc(rec.lat, rec.lon);
						f.x = (float)(tr.proj.easting * tr.conicZoom);
						f.y = (float)(tr.proj.northing * tr.conicZoom);
						rec.drawSymbolWithString(g, f);
					}
				}
				while (r != -1);
			}
			else {
				int r;
				do {
					r = rec.readInstructorMapRecord();
					if (r == 1) {
						tr.proj.calc(rec.lat, rec.lon);
/////////////////////////////////////////////////////////////////////////
						f.x = (float)(tr.proj.easting * tr.conicZoom);
						f.y = (float)(tr.proj.northing * tr.conicZoom);
						rec.drawSymbol(g, f);
/////////////////////////////////////////////////////////////////////////
					}
				}
				while (r != -1);
			}
		}
		else {
			if (tr.digitalZoom > 1) {
				int r;
				do {
					r = rec.readInstructorMapRecord();
					if (r == 1) {
						rec.drawSymbolWithString(g, tr.calcXY(rec.lat, rec.lon));
					}
				}
				while (r != -1);
			}
			else {
				int r;
				do {
					r = rec.readInstructorMapRecord();
					if (r == 1) {
/////////////////////////////////////////////////////////////////////////
						rec.drawSymbol(g, tr.calcXY(rec.lat, rec.lon));
/////////////////////////////////////////////////////////////////////////
					}
				}
				while (r != -1);
			}
		}
	}
	else if (tr.viewMode == 0) { // arctic
		if (tr.digitalZoom > 1) {
			int r;
			do {
				r = rec.readInstructorMapRecord();
				if (r == 1) {
					rec.drawSymbolWithString(g, tr.calcArcticXY(rec.lat, rec.lon));
				}
			}
			while (r != -1);
		}
		else {
			int r;
			do {
				r = rec.readInstructorMapRecord();
				if (r == 1) {
/////////////////////////////////////////////////////////////////////////////
					rec.drawSymbol(g, tr.calcArcticXY(rec.lat, rec.lon));
/////////////////////////////////////////////////////////////////////////////
				}
			}
			while (r != -1);
		}
	}
	else { // antarctic
		if (tr.digitalZoom > 1) {
			int r;
			do {
				r = rec.readInstructorMapRecord();
				if (r == 1) {
					rec.drawSymbolWithString(g, tr.calcAntarcticXY(rec.lat, rec.lon));
				}
			}
			while (r != -1);
		}
		else {
			int r;
			do {
				r = rec.readInstructorMapRecord();
				if (r == 1) {
/////////////////////////////////////////////////////////////////////////////
					rec.drawSymbol(g, tr.calcAntarcticXY(rec.lat, rec.lon));
/////////////////////////////////////////////////////////////////////////////
				}
			}
			while (r != -1);
		}
	}		
////////////
	rec.closeFile();
////////////
}



/**
 * Pooled near-waypoint entry; entries are filled and swapped with copy so the arrays keep their
 * preallocated objects.
 */
static class NdArrayRec {
	
	float fLat, fLon;
	/**
	 * Distance from the reference position in whole nautical miles, truncated; the sort key.
	 */
	int dist;

	/**
	 * Identifier already turned back into characters by 127 minus each stored byte.
	 */
	byte [ ] icao = new byte[5];

	
	void copy (NdArrayRec n) {
		icao[0] = n.icao [0];
		icao[1] = n.icao [1];
		icao[2] = n.icao [2];
		icao[3] = n.icao [3];
		icao[4] = n.icao [4];
		
		fLat = n.fLat;
		fLon = n.fLon;
		dist = n.dist;
	}
	
 }
		
	
	
/////////////////////////////////////////////////////////////////	
static final int
MAX_ND = 800,
NEAR_ND = 140;
	
/**
 * ndAmount is the count of valid entries in nd. excessRange is the distance of the farthest kept
 * entry, or 99999999 when nothing had to be dropped.
 */
static int
ndAmount, excessRange;

/**
 * all gathers up to 800 candidates per reload; nd holds the nearest 140 at most.
 */
static NdArrayRec [ ]
all = new NdArrayRec[MAX_ND],
nd = new NdArrayRec[NEAR_ND];
/////////////////////////////////////////////////////////////////

static boolean threadBusy;

	

	

/**
 * Fills both pools and builds a triangle with points (-11,7), (0,-12), (11,7), scaled by 0.75 to
 * (-8.25,5.25), (0,-9), (8.25,5.25).
 */
static void init() {
	for (int i=0; i<MAX_ND; i++) {
		all[i] = new NdArrayRec();
	}
	
	for (int i=0; i<NEAR_ND; i++) {
		nd[i] = new NdArrayRec();
	}
	
	pth.reset();
	pth.moveTo(-11,7);
	pth.lineTo(0,-12);
	pth.lineTo(11,7);
	pth.closePath();
	AffineTransform at = new AffineTransform();
	at.setToScale(0.75,0.75);
	pth.transform(at);
}




/**
 * Rebuilds nd from ea.w then pc.w, keeping waypoints within about 40 nm of
 * acftLatForWpt/acftLonForWpt. A missing file is printed and skipped, and read errors end that
 * file's scan. Both passes share all_i, so pc.w adds only while fewer than 800 entries exist.
 * Synchronized so two reloads cannot interleave on the shared pools; threadBusy is cleared only
 * after nd and ndAmount are set.
 */
static synchronized void reloadNdArray() {
	int all_i = 0; // record index
	
	RandomAccessFile file;
	
	float 
	refLa = acftLatForWpt,
	refLo = acftLonForWpt, 

	la, lo; // latest wpt record

	float dist;
		
	byte [ ] ic = new byte[5];
	
/***********************************************************************/

	try { // enroute first
			
		file = new RandomAccessFile(Core.navFold(null) + "ea.w", "r");

		try { // seek file offset 37
			file.seek(37L);
			while (all_i < MAX_ND) {
							
				la = file.readFloat();
				// A quick latitude band test: records outside it skip the longitude read and the
				// distance call.
				if ( Math.abs(la - refLa) < 0.0116355f ) {
					
					lo = file.readFloat();
					dist = (float)Calc.orthodromicDistNm(refLa, refLo, la, lo);
/*---------------------------------------------------------------------*/					
					if (dist < 40.0f) { // near test criterion [nm]

						// The int cast truncates, so 39.9 nm is stored as 39.
						all[all_i].dist = (int)dist; // search on dist value
						all[all_i].fLat = la;
						all[all_i].fLon = lo;
/****************************************************************************************************/												
						file.read(ic);

						all[all_i].icao[0] = (byte)(127-ic[0]);
						all[all_i].icao[1] = (byte)(127-ic[1]);
						all[all_i].icao[2] = (byte)(127-ic[2]);
						all[all_i].icao[3] = (byte)(127-ic[3]);
						all[all_i].icao[4] = (byte)(127-ic[4]);
/****************************************************************************************************/	
						all_i++;
						
						// The match has read lat, lon and identifier (13 bytes), so 6 more bytes
						// finish the 19-byte record.
						file.skipBytes(6); // next record!
/*---------------------------------------------------------------------*/
						continue; // WHILE !!!					
					} // near?
/*---------------------------------------------------------------------*/
					else {
						file.skipBytes(11); // icao (5) + rest of record (6)
						continue;
					}
				}
/*---------------------------------------------------------------------*/
				else {
					// Only the latitude was read, so 15 bytes remain in the record.
					file.skipBytes(15); // lon (4) + icao (5) + rest of record (6)
					continue;
				}
			}
			
		}
/*---------------------------------------------------------------------*/
		catch (IOException exc) {};
		
		
		try { // regardless of if an error occurred, close the file
			file.close();
		}
		catch (IOException exc) {};
	}
/*---------------------------------------------------------------------*/
	catch (FileNotFoundException exc) {System.out.println(exc);}

//**and then search the terminal ones...

	try {
		file = new RandomAccessFile(Core.navFold(null) + "pc.w", "r");
		
		try {
			file.seek(37L);
			while (all_i < MAX_ND) {
				
				la = file.readFloat();
				if ( Math.abs(la - refLa) < 0.0116355f ) {
					
					lo = file.readFloat();						
					// This pass measures in radians. 0.0116355 rad times 3437.747 is about 40, the
					// same cut as the nautical-mile test in the ea.w pass.
					dist = (float)Calc.orthodromicDist(refLa, refLo, la, lo); // dist to [rad]
/*---------------------------------------------------------------------*/										
					if (dist < 0.0116355f) {

						// Converts radians to nautical miles so both passes share one dist unit.
						all[all_i].dist = (int)(dist*3437.747f);
						all[all_i].fLat = la;
						all[all_i].fLon = lo;
/****************************************************************************************************/												
						file.read(ic);

						all[all_i].icao[0] = (byte)(127-ic[0]);
						all[all_i].icao[1] = (byte)(127-ic[1]);
						all[all_i].icao[2] = (byte)(127-ic[2]);
						all[all_i].icao[3] = (byte)(127-ic[3]);
						all[all_i].icao[4] = (byte)(127-ic[4]);
/****************************************************************************************************/	
						all_i++;
						
						file.skipBytes(6); // next record!
/*---------------------------------------------------------------------*/
						continue; // WHILE !!!					
					}
/*---------------------------------------------------------------------*/
					else {
						file.skipBytes(11); // icao (5) + rest of record (6)
						continue;
					}
				}
/*---------------------------------------------------------------------*/
				else {
					file.skipBytes(15); // lon (4) + icao (5) + rest of record (6)
					continue;
				}
			}
		}
/*---------------------------------------------------------------------*/
		catch (IOException exc) {};
		
		
		try {
			file.close();
		}
/*---------------------------------------------------------------------*/
		catch (IOException exc) {};
	}
/*---------------------------------------------------------------------*/
	catch (FileNotFoundException exc) {System.out.println(exc);}
	
	// When 140 or fewer candidates exist, all of them are kept and excessRange holds the large
	// sentinel. Otherwise they are sorted nearest first and cut to 140; for example, 200
	// candidates are sorted over 0..199 and excessRange becomes all[139].dist.
	if (all_i <= NEAR_ND) {
		excessRange = 99999999;
	}
	else {
		sort(all, 0, all_i-1);
		all_i = NEAR_ND;
		excessRange = all[NEAR_ND-1].dist;
	}

	
	// Copies contents, not references, so nd never shares objects with all.
	for (int i=0; i<all_i; i++) { // copy all[] to nd[]
		nd[i].copy(all[i]);
	}

	ndAmount = all_i;
	threadBusy = false;
}



/**************************************/


static int partition (NdArrayRec[] arr, int left, int right) {
	// Hoare-style partition on dist around the middle element. It swaps contents through tmp and
	// returns the first index of the right part. For dists [30,10,20] the pivot is 10; i stops at
	// 0 and j at 1, and the swap gives [10,30,20], so it returns 1.
	int
	i = left, 
	j = right;
	
	NdArrayRec tmp = new NdArrayRec();
	
	int pivot = arr[(left + right) / 2].dist;
	
	while (i <= j) {
		while (arr[i].dist < pivot) i++;
		while (arr[j].dist > pivot) j--;
		if (i <= j) {
			tmp.copy(arr[i]);
			arr[i].copy(arr [j]);
			arr[j].copy(tmp);
			i++;
			j--;
		}
	}
	return i;
}


/**
 * Quicksorts arr[left..right] ascending by dist. Continuing [10,30,20]: index 1 leaves the left
 * side alone, sort(1,2) pivots on 30 and swaps to [10,20,30], and returns 2, so no further calls
 * follow.
 */
static void sort(NdArrayRec[] arr, int left, int right) {
    int index = partition(arr, left, right);
	if (left < index - 1) {
		sort(arr, left, index - 1);
	}
	if (index < right) {
		sort(arr, index, right);
	}
}


/**************************************/

















static String getEaFileName(char c) {
	// Maps an identifier's first character to the two-digit suffix of the enroute file holding it;
	// for example, 'K' selects ea06.w.
	switch (c) {
		case 'A': return "01";
		case 'B': return "02";
		case 'C': return "05";
		case 'D': return "08";
		case 'E': return "11";
		case 'F': return "20";
		case 'G': return "14";
		case 'H': return "16";
		case 'I': return "18";		
		case 'J': return "19";
		case 'K': return "06";
		case 'L': return "13";
		case 'M': return "03";
		case 'N': return "15";
		case 'O': return "10";
		case 'P': return "09";		
		case 'R': return "12";
		case 'S': return "04";
		case 'T': return "07";
		case 'U': return "22";
		case 'V': return "21";
		case 'W': return "17";
		case 'Z': return "23";	
	}
	
	// Any character without a case, including Q, X, Y, digits and lowercase, uses suffix 24.
	return "24";
}





/**
 * Appends the lat/lon of every pc.w waypoint, then every enroute waypoint, whose identifier equals
 * s. Entries go into WeatherCorrParse.search from searchArrayLen, and the new length is stored at
 * the end. Matches past the array's capacity are dropped, and the same name may be added more than
 * once.
 */
static void setArrayForCorridor(String s) {
	
	// Identifiers are at most 5 characters, and charAt(0) below needs at least one.
	if (s.length() > 5 || s.isEmpty()) return;
	
	
	RandomAccessFile file;
	
	float 
	lat, lon; // latest record

	byte [ ] icFetch = new byte[5];
	
	// Pads the key with spaces to 5 characters and encodes it as 127 minus each character, so file
	// bytes compare directly. For example, "AB" is matched as "AB" followed by three spaces.
	byte
	ic1 = (byte)(127-s.charAt(0)),
	ic2 = (byte)(127-(s.length() < 2 ? ' ':s.charAt(1))),
	ic3 = (byte)(127-(s.length() < 3 ? ' ':s.charAt(2))),
	ic4 = (byte)(127-(s.length() < 4 ? ' ':s.charAt(3))),
	ic5 = (byte)(127-(s.length() < 5 ? ' ':s.charAt(4)));

	int 
	win_idx = WeatherCorrParse.searchArrayLen;
	

	
/***********************************************************************/

	try {
		file = new RandomAccessFile(Core.navFold(null) + "pc.w", "r");
		
		try {
			file.seek(37L);
			// Ends only through an exception; readFloat throws EOFException at the end of the
			// file, and the catch closes it.
			while (true) {
				
				lat = file.readFloat();
				lon = file.readFloat();
							
				file.read(icFetch);

				if (icFetch [0] == ic1 &&
					icFetch [1] == ic2 &&
					icFetch [2] == ic3 &&
					icFetch [3] == ic4 &&	
					icFetch [4] == ic5 )
				{
					if (win_idx < WeatherCorrParse.search.length) {
						WeatherCorrParse.search[win_idx].lat = lat;
						WeatherCorrParse.search[win_idx].lon = lon;
						win_idx++;
					}
				}
						
				// Passes the 4 spare and 2 region bytes of every record, matched or not.
				file.skipBytes(6); // CONTINUE
			
			}
		}
/*---------------------------------------------------------------------*/
		catch (IOException exc) {}
		
		
		try {
			file.close();
		}
/*---------------------------------------------------------------------*/		
		catch (IOException exc) {};
	}
/*---------------------------------------------------------------------*/	
	catch (FileNotFoundException exc) {System.out.println(exc);}
	
	

//**and then search the enroute ones...



	try {
		// The enroute pass opens only the file for the key's first letter, chosen by
		// getEaFileName.
		file = new RandomAccessFile(
			Core.navFold(null) + "ea" + getEaFileName((char)s.charAt(0)) + ".w", 
			"r");
		
		try {
			file.seek(37L);
			while (true) {
				
				lat = file.readFloat();
				lon = file.readFloat();
							
				file.read(icFetch);
				
				if (icFetch [0] == ic1 &&
					icFetch [1] == ic2 &&
					icFetch [2] == ic3 &&
					icFetch [3] == ic4 &&	
					icFetch [4] == ic5 )
				{
					if (win_idx < WeatherCorrParse.search.length) {
						WeatherCorrParse.search[win_idx].lat = lat;
						WeatherCorrParse.search[win_idx].lon = lon;
						win_idx++;
					}
				}
							
				file.skipBytes(6); // CONTINUE			
			}
		}
/*---------------------------------------------------------------------*/
		catch (IOException exc) {}
		
		
		try {
			file.close();
		}
/*---------------------------------------------------------------------*/		
		catch (IOException exc) {};
	}
/*---------------------------------------------------------------------*/	
	catch (FileNotFoundException exc) {System.out.println(exc);}

	
	// Not updated if s was rejected at the top, so earlier entries stay as they were.
	WeatherCorrParse.searchArrayLen = win_idx;
}







/**
 * Finds waypoints named s in pc.w and then in the matching enroute file. Each match becomes a
 * Core.selection.selAll entry from selAllLastIdx on, with its position and two HTML/text info
 * lines. The region name comes from ScanArpt.getStateName. Matches are ignored once the array is
 * full.
 */
static void setSelection(String s) {
	
	if (s.length() > 5 || s.isEmpty()) return;
	
	RandomAccessFile file;
	
	float 
	lat, lon; // latest record

	byte [ ] icFetch = new byte[5];
	
	byte
	ic1 = (byte)(127-s.charAt(0)),
	ic2 = (byte)(127-(s.length() < 2 ? ' ':s.charAt(1))),
	ic3 = (byte)(127-(s.length() < 3 ? ' ':s.charAt(2))),
	ic4 = (byte)(127-(s.length() < 4 ? ' ':s.charAt(3))),
	ic5 = (byte)(127-(s.length() < 5 ? ' ':s.charAt(4)));

	// Region bytes read from a match, turned back into a 2-character code for getStateName.
	byte [ ]
	reg = new byte[2];
	
	int 
	win_idx = Core.selection.selAllLastIdx;

	String regStr;

	
/***********************************************************************/

	try {
		file = new RandomAccessFile(Core.navFold(null) + "pc.w", "r");
		
		try {
			StringBuilder sb = new StringBuilder();
			
///////////////////////////////////////////////////////////////////////////		
			file.seek(37L);
			while (true) {
				
				lat = file.readFloat();
				lon = file.readFloat();
							
				file.read(icFetch);

				if ((icFetch [0] == ic1) &&
					(icFetch [1] == ic2) &&
					(icFetch [2] == ic3) &&
					(icFetch [3] == ic4) &&	
					(icFetch [4] == ic5) &&
					win_idx < Core.selection.selAll.length)
				{
					Core.selection.selAll[win_idx].lat = lat;
					Core.selection.selAll[win_idx].lon = lon;
/***********************************************************************/
					file.skipBytes(4);
					// After the 4 spare bytes, these 2 bytes finish the record, so the match path
					// must not skip 6 bytes again.
					file.read(reg);
					regStr = sb.delete(0, sb.length())
					.append((char)(127-reg[0])).append((char)(127-reg[1])).toString();
/*****************************************************************************************************************************/							
					Core.selection.selAll[win_idx].infoStr1 = sb.delete(0, sb.length())
						.append("<html><b>Terminal waypoint </b>- ")
						.append(ScanArpt.getStateName(regStr))
						.toString();
					
					Core.selection.selAll[win_idx].infoStr2 = sb.delete(0, sb.length())
						.append("  ").append(Expression.latlonInstructor(lat, lon))
						.toString();

					win_idx++;
					// Going back to the loop here keeps the position on the next record boundary;
					// falling through to skipBytes(6) would misalign every later read.
					continue; // rest of record already read
				}
				
				// Also reached for matches once selAll is full, because the capacity test is part
				// of the match condition.
				file.skipBytes(6); // CONTINUE			
			}
		}
/*---------------------------------------------------------------------*/
		catch (IOException exc) {}
		
		
		try {
			file.close();
		}
/*---------------------------------------------------------------------*/		
		catch (IOException exc) {};
	}
/*---------------------------------------------------------------------*/	
	catch (FileNotFoundException exc) {System.out.println(exc);}
	
	

//**and then search the enroute ones...



	try {
		file = new RandomAccessFile(
			Core.navFold(null) + "ea" + getEaFileName((char)s.charAt(0)) + ".w", 
			"r");
		
		try {
			StringBuilder sb = new StringBuilder();
////////////////////////////////////////////////////////////////////////		
			file.seek(37L);
			while (true) {
				
				lat = file.readFloat();
				lon = file.readFloat();
							
				file.read(icFetch);
				
				if ((icFetch [0] == ic1) &&
					(icFetch [1] == ic2) &&
					(icFetch [2] == ic3) &&
					(icFetch [3] == ic4) &&	
					(icFetch [4] == ic5) &&
					win_idx < Core.selection.selAll.length)
				{
					Core.selection.selAll[win_idx].lat = lat;
					Core.selection.selAll[win_idx].lon = lon;
/**********************************************************************************************************************************/
					file.skipBytes(4);
					file.read(reg);
					regStr = sb.delete(0, sb.length())
					.append((char)(127-reg[0])).append((char)(127-reg[1])).toString();
/**********************************************************************************************************************************/							
					Core.selection.selAll[win_idx].infoStr1 = sb.delete(0, sb.length())
						.append("<html><b>Enroute waypoint </b>- ")
						.append(ScanArpt.getStateName(regStr))
						.toString();
						
					Core.selection.selAll[win_idx].infoStr2 = sb.delete(0, sb.length())
						.append("  ").append(Expression.latlonInstructor(lat, lon))
						.toString();

					win_idx++;
					continue; // rest of record already read
				}
							
				file.skipBytes(6); // CONTINUE			
			}
		}
/*---------------------------------------------------------------------*/
		catch (IOException exc) {}
		
		
		try {
			file.close();
		}
/*---------------------------------------------------------------------*/		
		catch (IOException exc) {};
	}
/*---------------------------------------------------------------------*/	
	catch (FileNotFoundException exc) {System.out.println(exc);}
	
	// Published once after both passes, so the next search appends after these entries.
	Core.selection.selAllLastIdx = win_idx;
}






/**
 * Appends to fdw.wpt, from fdw.listLength on, every terminal and then enroute waypoint named
 * fdw.nameStr, marking each with type 1. Scanning and capacity handling match setArrayForCorridor,
 * and the list length is stored back only at the end.
 */
static void setDesired(FmcDesiredWpt fdw) {
	
	// Rejects an empty name or one over 5 characters before charAt(0) is used.
	if (fdw.nameStr.length() > 5 || fdw.nameStr.isEmpty()) return;
	
	
	RandomAccessFile file;	
	float 
	lat, lon; // latest record

	byte [ ] icFetch = new byte[5];
	
	byte
	ic1 = (byte)(127-fdw.nameStr.charAt(0)),
	ic2 = (byte)(127-(fdw.nameStr.length() < 2 ? ' ':fdw.nameStr.charAt(1))),
	ic3 = (byte)(127-(fdw.nameStr.length() < 3 ? ' ':fdw.nameStr.charAt(2))),
	ic4 = (byte)(127-(fdw.nameStr.length() < 4 ? ' ':fdw.nameStr.charAt(3))),
	ic5 = (byte)(127-(fdw.nameStr.length() < 5 ? ' ':fdw.nameStr.charAt(4)));
	
/***********************************************************************/
	int listLength = fdw.listLength;

	try {
		file = new RandomAccessFile(Core.navFold(null) + "pc.w", "r");
		try {
			file.seek(37L);
			while (true) {
				
				lat = file.readFloat();
				lon = file.readFloat();
							
				file.read(icFetch);

				if ((icFetch [0] == ic1) &&
					(icFetch [1] == ic2) &&
					(icFetch [2] == ic3) &&
					(icFetch [3] == ic4) &&	
					(icFetch [4] == ic5) )
				{
					// Matches past the array's capacity are silently dropped, but the scan still
					// runs to the end of the file.
					if (listLength < fdw.wpt.length) {
						fdw.wpt[listLength].lat = lat;
						fdw.wpt[listLength].lon = lon;
						
						fdw.wpt[listLength].type = 1;
						
						listLength++;
					}
				}
						
				file.skipBytes(6); // CONTINUE			
			}
		}
/*---------------------------------------------------------------------*/
		catch (IOException exc) {}
		
		
		try {
			file.close();
		}
/*---------------------------------------------------------------------*/		
		catch (IOException exc) {};
	}
/*---------------------------------------------------------------------*/	
	catch (FileNotFoundException exc) {System.out.println(exc);}
	
	

//**and then search the enroute ones...



	try {
		file = new RandomAccessFile(
			Core.navFold(null) + "ea" + getEaFileName((char)fdw.nameStr.charAt(0)) + ".w", 
			"r");
		
		try {
			file.seek(37L);
			while (true) {
				
				lat = file.readFloat();
				lon = file.readFloat();
							
				file.read(icFetch);
				
				if ((icFetch [0] == ic1) &&
					(icFetch [1] == ic2) &&
					(icFetch [2] == ic3) &&
					(icFetch [3] == ic4) &&	
					(icFetch [4] == ic5) )
				{
					if (listLength < fdw.wpt.length) {
						fdw.wpt[listLength].lat = lat;
						fdw.wpt[listLength].lon = lon;
						
						fdw.wpt[listLength].type = 1;
						
						listLength++;
					}
				}
							
				file.skipBytes(6); // CONTINUE			
			}
		}
/*---------------------------------------------------------------------*/
		catch (IOException exc) {}
		
		
		try {
			file.close();
		}
/*---------------------------------------------------------------------*/		
		catch (IOException exc) {};
	}
/*---------------------------------------------------------------------*/	
	catch (FileNotFoundException exc) {System.out.println(exc);}
	
	// Not reached for a rejected name, so fdw keeps its earlier list.
	fdw.listLength = listLength;
}







/**
 * Looks in one enroute file for the first record whose identifier equals s and whose region equals
 * r, and sets w's position. s and r must already be encoded as in the file, 5 and 2 bytes. The
 * file letter is recovered from s[0] as 127 minus the byte. Returns false when no such record
 * exists, the file is missing or a read fails.
 */
static boolean setForDepArrEa (byte [] s, byte [] r, RouteWpt w) {
	
	RandomAccessFile file;
	
	byte [] 
	wptId = new byte[5],
	regId = new byte[2];
	
	boolean found = false;
	
	float 
	lat, lon; // latest record
	
/***********************************************************************/

	try {
		file = new RandomAccessFile(Core.navFold(null) + "ea" + getEaFileName((char)(byte)(127-s[0])) + ".w", "r");
		
		try {
			file.seek(37L);
			while (found == false) {
				
				lat = file.readFloat();
				lon = file.readFloat();
						
				file.read(wptId);
				
				if ((wptId [0] == s [0]) &&
					(wptId [1] == s [1]) &&
					(wptId [2] == s [2]) &&
					(wptId [3] == s [3]) &&	
					(wptId [4] == s [4]) )
				{
/*****************************************************************************************************************************/
					file.skipBytes(4);
					// Reading the 4 spare and 2 region bytes ends the record. An identifier match
					// in another region therefore goes straight on to the next record without a
					// skip.
					file.read(regId);
/*****************************************************************************************************************************/					
					if (regId [0] == r [0] && regId [1] == r [1]) {
						found = true;
						w.lat = lat;
						w.lon = lon;
					}
				// else check next
				}
				else {
					// 13 bytes are read per record, so 6 remain on a mismatch.
					file.skipBytes(6); // CONTINUE
				}					
			}
		}
/*---------------------------------------------------------------------*/		
		catch (IOException exc) {}
		
		
		try { // regardless of if an error occurred, close the file
			file.close();
		}
/*---------------------------------------------------------------------*/		
		catch (IOException exc) {}
	}
/*---------------------------------------------------------------------*/		
	catch (FileNotFoundException exc) {System.out.println(exc);}
	

	
	
	

	return found;
}







/**
 * Searches pct.w, grouped by airport, for waypoint r under the airport whose first four characters
 * are s. s needs at least four characters, and r must be the 5-byte encoded identifier. Each group
 * starts with a long holding the offset of the next group and a 4-byte airport code. Waypoints
 * follow as 5-byte identifier, float and float until that offset. Non-matching airports are
 * skipped with one seek. Returns whether w was set.
 */
static boolean setForDepArrPc (String s, byte [] r, RouteWpt w) {
	
	RandomAccessFile file;
	
	byte []
	aptId = new byte[4],
	aptKey = new byte[4];
	
	// Only the first four characters are used; extra ones are ignored.
	aptKey[0] = (byte)(127-s.charAt(0)); // encode like the file data
	aptKey[1] = (byte)(127-s.charAt(1));
	aptKey[2] = (byte)(127-s.charAt(2));
	aptKey[3] = (byte)(127-s.charAt(3));

	byte [] 
	wptId = new byte[5];
	
	boolean found = false;
		
	long poi; // for back and forth seeks

	int
	lastRead = 0; // -1 = eof

	
/***********************************************************************/

	try {
		file = new RandomAccessFile(Core.navFold(null) + "pct.w", "r");
		
		try {
			file.seek(37L);
			// Stops on a find or at end of file. After the matching airport's group is used up
			// without a find, the pointer sits at poi, so the next long read starts the next
			// group.
			while (found == false && lastRead > -1) {
																		
////////////////////////////////////////////////////////////////////////////////////	
				poi = file.readLong(); // offset of the next airport entry
				
				// read returns -1 at end of file, which ends both loops through lastRead.
				lastRead = file.read(aptId); // no need to construct the airport ICAO string
				
				// The inner scan is bounded by poi so it cannot run into the next airport's
				// header.
				if (aptId[0] == aptKey[0] && aptId[1] == aptKey[1] && aptId[2] == aptKey[2] && aptId[3] == aptKey[3]) {
////////////////////////////////////////////////////////////////////////////////////										
					while (found == false && lastRead > -1 && file.getFilePointer() < poi) {

						lastRead = file.read(wptId);
						
						if (wptId [0] == r [0] && wptId [1] == r [1] && wptId [2] == r [2] && wptId [3] == r [3] && wptId [4] == r [4]) {
							
							// found
							found = true;
							
							float
							lat = file.readFloat(),
							lon = file.readFloat();

							w.lat = lat;
							w.lon = lon;
						}
						else {
							// A 13-byte entry: the identifier is already read, leaving two 4-byte
							// floats.
							file.skipBytes(8); // bypass lat (4) and lon (4)
						}
					}									
				}
				else {
					// Jumps over the whole waypoint list of a non-matching airport.
					file.seek(poi);
				}
			}
		}
/*---------------------------------------------------------------------*/		
		catch (IOException exc) {}
		
		
		try { // regardless of if an error occurred, close the file
			file.close();
		}
/*---------------------------------------------------------------------*/		
		catch (IOException exc) {}
	}
/*---------------------------------------------------------------------*/		
	catch (FileNotFoundException exc) {System.out.println(exc);}
	
	return found;
}






	
}
