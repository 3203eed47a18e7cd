/*
 * Reads the runway file as pairs of fixed-size records, one record per runway end, and uses them
 * in three ways. drawMap and drawMapSymbols step a Runway reader through the file and draw each
 * runway in range in whichever projection the TerrainReader is set to. reloadArray gathers the
 * pairs within 15 NM of the aircraft into near, makeLights turns them into light positions held in
 * shared static arrays with their counts, and then the gate list is reloaded. getRwyInfo and
 * getInfo look up the runways of one airport by its four-character id, and partition with sort
 * orders the results by runway name. init must run before any light building, since it fills every
 * shared array.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
* Reads runways from the runway file, draws them on the map and
* builds the light positions of the runways near the aircraft.
*/
class ScanRunway extends Scan
{
static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited_;
/**
 * Set by drawMap on each call from the view mode and colour model, then read by drawRunway.
 */
static Color colorDisplacedRwy, colorFullRwy, colorCtrLine;

	/**
	 * One runway pair as seen by the map reader; only lat2, lon2, length, dispThrDist,
	 * dispThrDist2 and width are filled by readInstructorMapRecord, and the other fields keep
	 * their defaults.
	 */
	static class Runway extends Record
	{
		byte[] aptId = new byte[4];
		byte rwyNumber;
		byte rwyLetter;
		int length;
		double truHdg;
		short elev;
		short dispThrDist;
		short width;
		short stopWay;
		byte thrCrossHt;
		byte[] nav1Id = new byte[4];
		byte nav1Cat;
		byte[] nav2Id = new byte[4];
		byte nav2Cat;
		/**
		 * Position of the second end, read from the second record of the pair.
		 */
		float lat2;
		float lon2;
		/**
		 * Displacement of the first end, while dispThrDist holds the second end's, so drawRunway
		 * pairs dispThrDist2 with xy1.
		 */
		short dispThrDist2;

		Runway(double lat, double lon, int interval, int latSkip, int lonSkip) {
			super(lat, lon, interval, latSkip, lonSkip);
		}

		/**
		 * Returns 1 after reading a pair in range, -1 on an I/O error such as end of file, and
		 * otherwise whatever checkLocation returned. Each record is 45 bytes: lat, lon, four id
		 * bytes, number, letter, length int, heading double, elevation, displacement, width, stop
		 * way, one byte and ten more. The offsets below line up only if the pointer sits 8 bytes
		 * into the first record, and together they end exactly at the next pair.
		 */
		@Override
		int readInstructorMapRecord() {
			check = checkLocation();
			if (check == 1) {
				try {
					// Skips the rest of the first record to land on the second end's latitude.
					file.skipBytes(37);
					lat2 = file.readFloat();
					lon2 = file.readFloat();
					// Skips the four id bytes, the number and the letter of the second end.
					file.skipBytes(6);
					length = file.readInt();
					// Skips the heading double and the elevation short.
					file.skipBytes(10);
					dispThrDist = file.readShort();
					// Steps back from offset 30 of the second record to offset 28 of the first,
					// where the first end's displacement is stored.
					file.seek(file.getFilePointer() - 47);
					dispThrDist2 = file.readShort();
					// Jumps 45 bytes forward to offset 30 of the second record, its width.
					file.skipBytes(45);
					width = file.readShort();
					// Skips stop way, the one-byte field and the ten trailing bytes, so the
					// pointer ends at the start of the next pair.
					file.skipBytes(13);
					return 1;
				} catch (IOException e) {
					return -1;
				}
			} else {
				return check;
			}
		}

		/**
		* Draws the runway line. At close zoom also draws the part beside the
		* displaced thresholds in a second colour and an extended centre line.
		*/
		void drawRunway(Graphics2D g, TerrainReader.FloatXY xy1, TerrainReader.FloatXY xy2) {
			float len, x1, y1, x2, y2, fac, dx, dy;
			// Pairs whose projected x values differ by 50 or more are not drawn at all.
			if (Math.abs(xy1.x - xy2.x) < 50.f) {
				// scal is 1 / digitalZoom, so this branch runs only above zoom 8; zoom 16, for
				// example, gives 0.0625.
				if (scal < .125) {
					// The stroke grows with the runway width; width 150 gives 0.06.
					g.setStroke(new BasicStroke(0.0004f * width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND));
					g.setColor(colorDisplacedRwy);
					g.draw(new Line2D.Float(xy1.x, xy1.y, xy2.x, xy2.y));
					if (dispThrDist > 0  ||  dispThrDist2 > 0) {
						// len is the part between the displaced thresholds. Example: length 8000
						// with 500 displaced at one end gives len 7500 and fac 500/8000 at that end.
						len = length - (dispThrDist + dispThrDist2);
						if (len > 0) {
							// Moves the start inward from xy1 by the first end's share of the
							// length; the end is moved inward from xy2 below by the second end's
							// share.
							fac = (float) dispThrDist2 / length;
							x1 = xy1.x + (xy2.x - xy1.x) * fac;
							y1 = xy1.y + (xy2.y - xy1.y) * fac;
							fac = (float) dispThrDist / length;
							x2 = xy2.x + (xy2.x - xy1.x) * -fac;
							y2 = xy2.y + (xy2.y - xy1.y) * -fac;
							g.setColor(colorFullRwy);
							g.draw(new Line2D.Float(x1, y1, x2, y2));
						}
					}
					g.setStroke(new BasicStroke(0.01f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND));
					// The centre line reaches three runway lengths beyond each end, so its total
					// span is seven runway lengths.
					dx = (xy2.x - xy1.x) * 3.f;
					dy = (xy2.y - xy1.y) * 3.f;
					g.setColor(colorCtrLine);
					g.draw(new Line2D.Float(xy1.x - dx, xy1.y - dy, xy2.x + dx, xy2.y + dy));
				} else {
					// Uses the colour and the 0.08 stroke set in drawMap.
					g.draw(new Line2D.Float(xy1.x, xy1.y, xy2.x, xy2.y));
				}
			}
		}
	}

	/**
	 * Holds the Graphics2D transform captured by drawMap just before drawing.
	 */
	static java.awt.geom.AffineTransform noTrans = new java.awt.geom.AffineTransform();
	/**
	 * Set by drawMap to 1 / digitalZoom and read by drawRunway to pick the level of detail.
	 */
	static double scal = 1.d;

	/**
	* Draws the runways on the map when the digital zoom is above 1.
	*/
	static synchronized void drawMap(Graphics2D g, TerrainReader tr) {
		// At zoom 1 or below nothing is drawn.
		if (tr.digitalZoom > 1) {
			Runway runway;
			Font oldFont;
			if (!tr.terrainOn) {
				colorDisplacedRwy = new java.awt.Color(65, 83, 100);
				colorFullRwy = new java.awt.Color(65, 83, 100, 130);
				colorCtrLine = new java.awt.Color(160, 220, 255);
			} else {
				if (tr.colorModel == tr.colorShadedMulti) {
					colorDisplacedRwy = new java.awt.Color(215, 215, 215);
					colorFullRwy = new java.awt.Color(215, 215, 215, 170);
					colorCtrLine = new java.awt.Color(145, 145, 145);
				} else {
					colorDisplacedRwy = new java.awt.Color(215, 215, 0);
					colorFullRwy = new java.awt.Color(215, 215, 0, 150);
					colorCtrLine = new java.awt.Color(115, 115, 0);
				}
			}
			g.setColor(colorDisplacedRwy);
			g.setStroke(new BasicStroke(0.08f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND));
			// The skip counts are the 90-byte pair less the 4 or 8 bytes already read for latitude
			// or longitude, the same values reloadArray uses.
			runway = new Runway(
				tr.getMapCtrLat(),
				tr.getMapCtrLon(),
				tr.interval,
				86,
				82);

			// The font is put back after drawing.
			oldFont = g.getFont();
			g.setFont(new java.awt.Font(null, Font.BOLD, 12));
			noTrans = g.getTransform();
			// Zoom 4, for example, gives scal 0.25, which keeps drawRunway on the plain
			// single-line path.
			scal = 1.d / tr.digitalZoom;

			// drawMapSymbols closes the file after its read loop.
			runway.openFile(Core.navFold(null) + "pg.w");
			drawMapSymbols(g, tr, runway);
			g.setFont(oldFont);
		}
	}

	/**
	 * Full copy of one runway end as collected by reloadArray; entries come in pairs, an even
	 * index for the first end and the next index for the second.
	 */
	static class ArrayRec
	{
		byte[] aptId = new byte[4];
		float fLat, fLon;
		byte rwyNumber;
		byte rwyLetter;
		int length;
		double truHdg;
		short elev;
		short dispThrDist;
		short width;
		short stopWay;
		/**
		 * Distance from the aircraft cut to an integer; both ends of a pair get the first end's
		 * distance.
		 */
		int dist;

		void copy(ArrayRec src) {
			fLat = src.fLat;
			fLon = src.fLon;
			aptId[0] = src.aptId[0];
			aptId[1] = src.aptId[1];
			aptId[2] = src.aptId[2];
			aptId[3] = src.aptId[3];
			rwyNumber = src.rwyNumber;
			rwyLetter = src.rwyLetter;
			length = src.length;
			truHdg = src.truHdg;
			elev = src.elev;
			dispThrDist = src.dispThrDist;
			width = src.width;
			stopWay = src.stopWay;
			dist = src.dist;
		}

		/**
		 * Reads from the id bytes to the end of the 45-byte record, so the caller must already
		 * have read latitude and longitude. An I/O error is only printed and can leave the fields
		 * partly updated.
		 */
		void readRest(RandomAccessFile file) {
			try {
				file.read(aptId);
				rwyNumber = file.readByte();
				rwyLetter = file.readByte();
				length = file.readInt();
				truHdg = file.readDouble();
				elev = file.readShort();
				dispThrDist = file.readShort();
				width = file.readShort();
				stopWay = file.readShort();
				// Skips the one-byte field and the ten trailing bytes.
				file.skipBytes(11);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Upper bound on runway ends collected; near has two spare slots beyond it.
	 */
	static final int MAX_NEAR = 40;
	static ArrayRec[] near = new ArrayRec[MAX_NEAR + 2];
	/**
	 * reloadArray clears this when it finishes.
	 */
	static boolean threadBusy;
	/**
	 * Number of filled entries in near; always even because ends are stored in pairs.
	 */
	static int rwyAmount;
	static final int MAX_STATLIGHTS = 1360;
	static final int MAX_RWYEND = 280;

	/**
	 * Fills every slot of the shared arrays; reloadArray and makeLights write through these slots,
	 * so they fail on null entries if this has not run.
	 */
	static void init() {
		for (int i = 0; i < near.length; i++) {near[i] = new ArrayRec();}
		for (int i = 0; i < statLt.length; i++) {statLt[i] = new StaticLight();}
		for (int i = 0; i < rwyEnd.length; i++) {rwyEnd[i] = new RwyEnd();}
		for (int i = 0; i < rabbit.length; i++) {rabbit[i] = new Rabbit();}
		for (int i = 0; i < papi.length; i++) {papi[i] = new Papi();}
		for (int i = 0; i < alsRed.length; i++) {alsRed[i] = new AlsRed();}
		for (int i = 0; i < mals.length; i++) {mals[i] = new Mals();}
		for (int i = 0; i < dispThr.length; i++) {dispThr[i] = new DispThr();}
	}

	/**
	* Reads all runways in range and draws them in the current projection.
	*/
	static void drawMapSymbols(Graphics2D g, TerrainReader tr, Runway runway) {
		// Only the conic branch uses these two points, reusing them for every runway.
		TerrainReader.FloatXY xy1 = new TerrainReader.FloatXY();
		TerrainReader.FloatXY xy2 = new TerrainReader.FloatXY();
		int r;
		// viewMode 1 uses the conic projection or calcXY, 0 uses the arctic projection and any
		// other value the antarctic one.
		if (tr.viewMode != 1) {
			if (tr.viewMode == 0) {
				do {
					r = runway.readInstructorMapRecord();
					if (r == 1)
						runway.drawRunway(g, tr.calcArcticXY(runway.lat, runway.lon),
							tr.calcArcticXY(runway.lat2, runway.lon2));
				} while (r != -1);
			} else {
				do {
					r = runway.readInstructorMapRecord();
					if (r == 1)
						runway.drawRunway(g, tr.calcAntarcticXY(runway.lat, runway.lon),
							tr.calcAntarcticXY(runway.lat2, runway.lon2));
				} while (r != -1);
			}
		} else {
			if (tr.conic) {
				do {
					r = runway.readInstructorMapRecord();
					if (r == 1) {
						tr.proj.calc(runway.lat, runway.lon);
						// The conic result is scaled by conicZoom here instead of coming back as a
						// point.
						xy1.x = (float)(tr.proj.easting * tr.conicZoom);
						xy1.y = (float)(tr.proj.northing * tr.conicZoom);
						tr.proj.calc(runway.lat2, runway.lon2);
						xy2.x = (float)(tr.proj.easting * tr.conicZoom);
						xy2.y = (float)(tr.proj.northing * tr.conicZoom);
						runway.drawRunway(g, xy1, xy2);
					}
				} while (r != -1);
			} else {
				do {
					r = runway.readInstructorMapRecord();
					if (r == 1)
						runway.drawRunway(g, tr.calcXY(runway.lat, runway.lon),
							tr.calcXY(runway.lat2, runway.lon2));
				} while (r != -1);
			}
		}
		// Runs only after readInstructorMapRecord has returned -1.
		runway.closeFile();
	}

	/**
	* Collects the runway end pairs within 15 NM of the aircraft,
	* then rebuilds the runway lights and the gates.
	*/
	static synchronized void reloadArray() {
		float refLa, refLo, la, lo;
		float dist;
		RandomAccessFile file;
		int i = 0;
		try {
			file = new RandomAccessFile(Core.navFold(null) + "pg.w", "r");
			try {
				// Copied once, so every distance in this scan is measured from the same point.
				refLa = acftLatForRwy;
				refLo = acftLonForRwy;
				// Skips the 37-byte header to reach the first pair.
				file.seek(37);
				while (true) {
					// i grows by two per hit, so it stops at exactly MAX_NEAR; otherwise the loop
					// ends when a read past the end of the file throws.
					if (i >= MAX_NEAR) break;
					la = file.readFloat();
					if (Math.abs(la - refLa) < 0.004363323129985824) { // 0.25 degrees in radians
						lo = file.readFloat();
						// The latitude test is a cheap filter, so only pairs that pass it cost a
						// distance computation.
						dist = (float) Calc.orthodromicDistNm(refLa, refLo, la, lo);
						if (dist < 15.f) {
							near[i].dist = (int) dist;
							near[i].fLat = la;
							near[i].fLon = lo;
							near[i++].readRest(file);
							// Reads the second end of the same pair and gives it the first end's
							// distance.
							la = file.readFloat();
							lo = file.readFloat();
							near[i].dist = (int) dist;
							near[i].fLat = la;
							near[i].fLon = lo;
							near[i++].readRest(file);
						} else {
							// Rest of the 90-byte pair after both floats.
							file.skipBytes(82);
						}
					} else {
						// Rest of the 90-byte pair after the latitude.
						file.skipBytes(86);
					}
				}
			} catch (IOException e) {
			}
			try {
				file.close();
			} catch (IOException e) {}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// When the file is missing, i stays 0, so makeLights builds no lights.
		rwyAmount = i;
		// Lights are rebuilt from near before the gate list is reloaded.
		makeLights();
		ScanGate.reloadArray();
		threadBusy = false;
	}

	/**
	 * One runway light with its colour; the default is white.
	 */
	static class StaticLight
	{
		int red = 255, green = 255, blue = 255;
		double lat, lon, elev;
	}
	/**
	 * Filled from index 0 up to statLtAmo; entries beyond that are left from earlier builds.
	 */
	static StaticLight[] statLt = new StaticLight[MAX_STATLIGHTS];
	static int statLtAmo = 0;

	static final int MAX_ALSRED = 240;

	static class AlsRed
	{
		double lat, lon, elev, hdg;
	}
	static AlsRed[] alsRed = new AlsRed[MAX_ALSRED];
	static int alsRedAmo = 0;

	static final int MAX_MALS = 160;

	static class Mals
	{
		double lat, lon, elev, hdg;
	}
	static Mals[] mals = new Mals[MAX_MALS];
	static int malsAmo = 0;

	static class RwyEnd
	{
		double lat, lon, elev, hdg;
	}
	static RwyEnd[] rwyEnd = new RwyEnd[MAX_RWYEND];
	static int rwyEndAmo = 0;

	static final int MAX_DISPTHR = 280;

	static class DispThr
	{
		double lat, lon, elev, hdg;
	}
	static DispThr[] dispThr = new DispThr[MAX_DISPTHR];
	static int dispThrAmo = 0;

	static final int MAX_RABBIT = 200;

	static class Rabbit
	{
		double lat, lon, elev, hdg;
		int flash;
	}
	static Rabbit[] rabbit = new Rabbit[MAX_RABBIT];
	static int rabbitAmo = 0;

	static final int MAX_PAPI = 80;

	static class Papi
	{
		double lat, lon, elev, hdg;
		boolean inner;
	}
	static Papi[] papi = new Papi[MAX_PAPI];
	static int papiAmo = 0;
	/**
	 * Base code of the runway end whose rabbit lights are being set; written by setRwyCode.
	 */
	static int rwyCode;
	/**
	 * Counts down from 4 as setRabbit is called, so the five rabbits after setRwyCode get offsets
	 * 4 to 0.
	 */
	static int flashSeq;

	static void setStatLight(int idx, double la, double lo, double el, int r, int g, int b) {
		statLt[idx].lat = la;
		statLt[idx].lon = lo;
		statLt[idx].elev = el;
		statLt[idx].red = r;
		statLt[idx].green = g;
		statLt[idx].blue = b;
	}

	static void setAlsRed(int idx, double la, double lo, double el, double h) {
		alsRed[idx].lat = la;
		alsRed[idx].lon = lo;
		alsRed[idx].elev = el;
		alsRed[idx].hdg = h;
	}

	static void setMals(int idx, double la, double lo, double el, double h) {
		mals[idx].lat = la;
		mals[idx].lon = lo;
		mals[idx].elev = el;
		mals[idx].hdg = h;
	}

	static void setRwyEnd(int idx, double la, double lo, double el, double h) {
		rwyEnd[idx].lat = la;
		rwyEnd[idx].lon = lo;
		rwyEnd[idx].elev = el;
		rwyEnd[idx].hdg = h;
	}

	static void setDispThr(int idx, double la, double lo, double el, double h) {
		dispThr[idx].lat = la;
		dispThr[idx].lon = lo;
		dispThr[idx].elev = el;
		dispThr[idx].hdg = h;
	}

	/**
	 * The stored flash value is rwyCode plus flashSeq, and each call lowers flashSeq by one.
	 */
	static void setRabbit(int idx, double la, double lo, double el, int flash, double h) {
		rabbit[idx].lat = la;
		rabbit[idx].lon = lo;
		rabbit[idx].elev = el;
		rabbit[idx].flash = rwyCode + flashSeq--;
		rabbit[idx].hdg = h;
	}

	/**
	 * Builds the flash base code from runway number and letter: blank adds 100000, L 200000, C
	 * 300000, R 400000, anything else 500000. For example 27L gives 27000 + 200000 = 227000, so
	 * its five rabbits get 227004 down to 227000.
	 */
	static void setRwyCode(ArrayRec rec) {
		if (rec.aptId[0] == 41
			&& rec.aptId[1] == 55
			&& rec.aptId[2] == 55
			&& rec.aptId[3] == 39
			&& rec.rwyNumber == 13 
			&& rec.rwyLetter == ' '
			|| rec.aptId[0] == 47
			&& rec.aptId[1] == 55
			&& rec.aptId[2] == 49 
			&& rec.aptId[3] == 51 
			&& rec.rwyNumber == 26 
			&& rec.rwyLetter == 'L') {
			// Two particular airport and runway combinations, matched on their stored id bytes,
			// share this fixed code.
			rwyCode = 999000;
		} else {
			rwyCode = rec.rwyNumber * 1000
				+ (rec.rwyLetter == ' ' ? 100000
				: (rec.rwyLetter == 'L' ? 200000
				: (rec.rwyLetter == 'C' ? 300000
				: (rec.rwyLetter == 'R' ? 400000
				: 500000))));
		}
		// Restarts the countdown used by setRabbit.
		flashSeq = 4;
	}

	/**
	* Builds the positions of the runway, threshold, approach, rabbit and
	* PAPI lights from the runway end pairs in {@code near}.
	*/
	static void makeLights() {
		double laM, loM, laL, loL, laR, loR;
		double lengPiece, latFrag, lonFrag, elevFrag;
		double elevM, startElev2, lastElev, rEle, oppHdg;
		double crs, crsAppr, crsOpp;
		double halfWidth, thirdWidth;
		double modulo, divAmount;
		double lengPieceRef;
		double dLa, dLo, dLat, dLon, dLatH, dLonH, dLatT, dLonT;
		double opp;
		int odd;
		int divi;
		int i, j, next;
		int sltAmo, reAmo, rabAmo, malAmo, papAmo, alsReAmo, dpThrAmo;
		Calc.PlaceBearingDistance pbd = new Calc.PlaceBearingDistance();
		Calc.PlaceBearingDistance pbd2 = new Calc.PlaceBearingDistance();
		sltAmo	= 0;
		reAmo	= 0;
		rabAmo	= 0;
		malAmo	= 0;
		papAmo	= 0;
		alsReAmo= 0;
		dpThrAmo= 0;
		// Reference spacing of light rows along the runway, in the same units as length.
		lengPieceRef = 1_000.d;
		i = 0;
		while (i < rwyAmount) {
			// A runway is skipped while the static-light array is almost full, but i still
			// advances.
			if (sltAmo + 2 < MAX_STATLIGHTS) {
				laM = near[i].fLat;
				loM = near[i].fLon;
				elevM = near[i].elev;
				crs = near[i].truHdg;
				next = i + 1;
				// halfWidth uses half the factor that turns dispThrDist into a distance below, so
				// laL and laR sit on the two edges beside the first end.
				halfWidth = near[i].width * 2.3937020521500164e-08;
				pbd.noPoleCross(laM, loM, crs - 0.5d * Math.PI, halfWidth);
				laL = pbd.lat;
				loL = pbd.lon;
				pbd.noPoleCross(laM, loM, crs + 0.5d * Math.PI, halfWidth);
				laR = pbd.lat;
				loR = pbd.lon;
				// Stretches the spacing so the length splits into near-whole pieces. Length 8500
				// gives modulo 500 and divAmount 8.5, then lengPiece about 1058.8 and a new
				// divAmount of about 8.03, so divi is 8; length 3000 keeps lengPiece 1000 and divi
				// 3.
				modulo = near[i].length % lengPieceRef;
				divAmount = near[i].length / lengPieceRef;
				lengPiece = lengPieceRef + modulo / divAmount;
				divAmount = near[i].length / lengPiece;
				// One piece as a step in latitude, longitude and elevation from this end toward
				// the other.
				latFrag = (near[next].fLat - near[i].fLat) / divAmount;
				lonFrag = (near[next].fLon - near[i].fLon) / divAmount;
				elevFrag = (near[next].elev - elevM) / divAmount;
				// Rows start half a piece in from the end.
				laM += 0.5d * latFrag;
				loM += 0.5d * lonFrag;
				// Edge lights use an elevation half a step the other way, while the rows use
				// elevM.
				startElev2 = elevM - 0.5d * elevFrag;
				divi = (int) divAmount;
				// Short runways get only a centre row of divi lights, with no edge lights or
				// threshold groups.
				if (near[i].length < 3280) { // feet
					if (sltAmo + divi < MAX_STATLIGHTS) {
						for (j = 0; j < divi; j++) {
							setStatLight(sltAmo++,
								laM +		j * latFrag, 
								loM +		j * lonFrag,
								elevM +		j * elevFrag,
								255, 255, 200
							);
						}
					}
				} else {
					// Long runways get, for rows 1 to divi - 1, a centre light, two extra centre
					// lights a third and two thirds of a piece back, and one light on each edge.
					if (sltAmo + 5 * divi < MAX_STATLIGHTS) {
						for (j = 1; j < divi; j++) {
							setStatLight(sltAmo++,
								laM +		j * latFrag, 
								loM +		j * lonFrag,
								elevM +		j * elevFrag,
								255, 255, 200
							);
							// These in-between centre lights differ from the row lights only in
							// blue 201.
							setStatLight(sltAmo++,
								laM +		j * latFrag - 0.333333333d * latFrag, 
								loM +		j * lonFrag - 0.333333333d * lonFrag,
								elevM +		j * elevFrag - 0.333333333d * elevFrag,
								255, 255, 201
							);
							setStatLight(sltAmo++,
								laM +		j * latFrag - 0.666666666d * latFrag, 
								loM +		j * lonFrag - 0.666666666d * lonFrag,
								elevM +		j * elevFrag - 0.666666666d * elevFrag,
								255, 255, 201
							);
							setStatLight(sltAmo++,
								laL +		j * latFrag, 
								loL +		j * lonFrag,
								startElev2 +j * elevFrag,
								255, 255, 255
							);
							setStatLight(sltAmo++,
								laR +		j * latFrag, 
								loR +		j * lonFrag,
								startElev2 +j * elevFrag,
								255, 255, 255
							);
						}
					}
					// Row 0, which the loop above starts after.
					if (sltAmo + 1 < MAX_STATLIGHTS) {
						setStatLight(sltAmo++,
							laM,
							loM,
							elevM,
							255, 255, 200
						);
					}
					// A displaced first end on a runway up to 7000 gets four lights one to four
					// pieces before row 0.
					if (near[i].dispThrDist > 0  &&  near[i].length <= 7_000) {
						if (sltAmo + 4 < MAX_STATLIGHTS) {
							for (j = -4; j < 0; j++) {
								setStatLight(sltAmo++,
									laM +		j * latFrag, 
									loM +		j * lonFrag,
									elevM +		elevFrag,
									255, 255, 255
								);
							}
						}
					}
					// Same for a displaced second end, at rows divi to divi + 3.
					if (near[next].dispThrDist > 0  &&  near[next].length <= 7_000) {
						if (sltAmo + 4 < MAX_STATLIGHTS) {
							for (j = divi; j < divi + 4; j++) {
								setStatLight(sltAmo++,
									laM +		j * latFrag, 
									loM +		j * lonFrag,
									elevM +		divi * elevFrag,
									255, 255, 255
								);
							}
						}
					}
					// thirdWidth is one third of the full width in the measure where halfWidth is
					// half, so pbd ends a third of the way across from laL and dLat, dLon is that
					// third as a step.
					thirdWidth = near[i].width * 1.595801208519874e-08;
					pbd.noPoleCross(laL, loL, crs + 0.5d * Math.PI, thirdWidth);
					dLat = pbd.lat - laL;
					dLon = pbd.lon - loL;
					dLatH = dLat * 0.5d;
					dLonH = dLon * 0.5d;
					dLatT = dLat * 1.5d;
					dLonT = dLon * 1.5d;
					// Elevation used for every light at the second end.
					rEle = startElev2 + divi * elevFrag;
					// Reversed heading for lights that face from the second end; 0.5 rad becomes
					// 0.5 + pi.
					oppHdg = (near[i].truHdg + Math.PI) % (2.d * Math.PI);
					// The seven lights across the first end go to dispThr when that end is
					// displaced and to rwyEnd otherwise, all facing the runway heading.
					if (near[i].dispThrDist > 0) {
						if (dpThrAmo + 7 < MAX_DISPTHR) {
							setDispThr(dpThrAmo++, laL, loL, startElev2, near[i].truHdg);
							setDispThr(dpThrAmo++, laR, loR, startElev2, near[i].truHdg);
							setDispThr(dpThrAmo++, pbd.lat, pbd.lon, startElev2, near[i].truHdg);
							setDispThr(dpThrAmo++, pbd.lat + dLat, pbd.lon + dLon, startElev2, near[i].truHdg);
							setDispThr(dpThrAmo++, pbd.lat + dLatH, pbd.lon + dLonH, startElev2, near[i].truHdg);
							setDispThr(dpThrAmo++, pbd.lat - dLatH, pbd.lon - dLonH, startElev2, near[i].truHdg);
							setDispThr(dpThrAmo++, pbd.lat + dLatT, pbd.lon + dLonT, startElev2, near[i].truHdg);
						}
					} else {
						if (reAmo + 7 < MAX_RWYEND) {
							setRwyEnd(reAmo++, laL, loL, startElev2, near[i].truHdg);
							setRwyEnd(reAmo++, laR, loR, startElev2, near[i].truHdg);
							setRwyEnd(reAmo++, pbd.lat, pbd.lon, startElev2, near[i].truHdg);
							setRwyEnd(reAmo++, pbd.lat + dLat, pbd.lon + dLon, startElev2, near[i].truHdg);
							setRwyEnd(reAmo++, pbd.lat + dLat * 0.5d, pbd.lon + dLon * 0.5d, startElev2, near[i].truHdg);
							setRwyEnd(reAmo++, pbd.lat - dLat * 0.5d, pbd.lon - dLon * 0.5d, startElev2, near[i].truHdg);
							setRwyEnd(reAmo++, pbd.lat + dLat * 1.5d, pbd.lon + dLon * 1.5d, startElev2, near[i].truHdg);
						}
					}
					// The second end gets its seven lights with the same split, divi pieces
					// further along and facing the reversed heading.
					if (near[next].dispThrDist > 0) {
						if (dpThrAmo + 7 < MAX_DISPTHR) {
							setDispThr(dpThrAmo++, laL + divi * latFrag, loL + divi * lonFrag, rEle, oppHdg);
							setDispThr(dpThrAmo++, laR + divi * latFrag, loR + divi * lonFrag, rEle, oppHdg);
							setDispThr(dpThrAmo++, laL + divi * latFrag + dLat, loL + divi * lonFrag + dLon, rEle, oppHdg);
							setDispThr(dpThrAmo++, laR + divi * latFrag - dLat, loR + divi * lonFrag - dLon, rEle, oppHdg);
							setDispThr(dpThrAmo++, laL + divi * latFrag + dLatH, loL + divi * lonFrag + dLonH, rEle, oppHdg);
							setDispThr(dpThrAmo++, laR + divi * latFrag - dLatH, loR + divi * lonFrag - dLonH, rEle, oppHdg);
							setDispThr(dpThrAmo++, laR + divi * latFrag - dLatT, loR + divi * lonFrag - dLonT, rEle, oppHdg);
						}
					} else {
						if (reAmo + 7 < MAX_RWYEND) {
							setRwyEnd(reAmo++, laL + divi * latFrag, loL + divi * lonFrag, rEle, oppHdg);
							setRwyEnd(reAmo++, laR + divi * latFrag, loR + divi * lonFrag, rEle, oppHdg);
							setRwyEnd(reAmo++, laL + divi * latFrag + dLat, loL + divi * lonFrag + dLon, rEle, oppHdg);
							setRwyEnd(reAmo++, laR + divi * latFrag - dLat, loR + divi * lonFrag - dLon, rEle, oppHdg);
							setRwyEnd(reAmo++, laL + divi * latFrag + dLatH, loL + divi * lonFrag + dLonH, rEle, oppHdg);
							setRwyEnd(reAmo++, laR + divi * latFrag - dLatH, loR + divi * lonFrag - dLonH, rEle, oppHdg);
							setRwyEnd(reAmo++, laL + divi * latFrag + dLatT, loL + divi * lonFrag + dLonT, rEle, oppHdg);
						}
					}
					// Six lights across each displaced end, shifted back along the course by its
					// displacement distance plus half a piece.
					if (near[i].dispThrDist > 0  &&  sltAmo + 6 < MAX_STATLIGHTS) {
						// dLa, dLo is the displacement as a step from laL plus half a piece, so
						// subtracting it moves the lights against the course.
						pbd2.noPoleCross(laL, loL, crs, near[i].dispThrDist * 4.787404104300033e-08);
						dLa = pbd2.lat - laL + latFrag * 0.5d;
						dLo = pbd2.lon - loL + lonFrag * 0.5d;
						setStatLight(sltAmo++, laL - dLa, loL - dLo, startElev2, 255, 170, 170);
						setStatLight(sltAmo++, laR - dLa, loR - dLo, startElev2, 255, 170, 170);
						setStatLight(sltAmo++, pbd.lat - dLa, pbd.lon - dLo, startElev2, 255, 170, 170);
						setStatLight(sltAmo++, pbd.lat + dLat - dLa, pbd.lon + dLon - dLo, startElev2, 255, 170, 170);
						setStatLight(sltAmo++, pbd.lat - dLatH - dLa, pbd.lon - dLonH - dLo, startElev2, 255, 170, 170);
						setStatLight(sltAmo++, pbd.lat + dLatT - dLa, pbd.lon + dLonT - dLo, startElev2, 255, 170, 170);
					}
					// For the second end the step is taken along the reversed course, and the half
					// piece is taken the other way.
					if (near[next].dispThrDist > 0  &&  sltAmo + 6 < MAX_STATLIGHTS) {
						pbd2.noPoleCross(laL, loL, crs + Math.PI, near[next].dispThrDist * 4.787404104300033e-08);
						dLa = pbd2.lat - laL - latFrag * 0.5d;
						dLo = pbd2.lon - loL - lonFrag * 0.5d;
						setStatLight(sltAmo++, laL + divi * latFrag - dLa, loL + divi * lonFrag - dLo, rEle, 255, 170, 170);
						setStatLight(sltAmo++, laR + divi * latFrag - dLa, loR + divi * lonFrag - dLo, rEle, 255, 170, 170);
						setStatLight(sltAmo++, laL + divi * latFrag + dLat - dLa, loL + divi * lonFrag + dLon - dLo, rEle, 255, 170, 170);
						setStatLight(sltAmo++, laR + divi * latFrag - dLat - dLa, loR + divi * lonFrag - dLon - dLo, rEle, 255, 170, 170);
						setStatLight(sltAmo++, laL + divi * latFrag + dLatH - dLa, loL + divi * lonFrag + dLonH - dLo, rEle, 255, 170, 170);
						setStatLight(sltAmo++, laR + divi * latFrag - dLatH - dLa, loR + divi * lonFrag - dLonH - dLo, rEle, 255, 170, 170);
					}
					// laM now lies half a piece before the first end, and the approach lights
					// below are placed from here.
					laM -= latFrag;
					loM -= lonFrag;
					// divi 8, for example, gives opp 9, so laM + opp pieces is one piece past the
					// last row.
					opp = divi + 1.d;
					lastElev = elevM + divi * elevFrag;
					// Runways over 7000 get red approach lights and rabbits; those over 5000 and
					// up to 7000 get the four-light approach groups below instead.
					if (near[i].length > 7_000) {
						// Three red lights per side at each end that is not displaced, a quarter
						// width from the centre line and half a piece apart going outward.
						if (alsReAmo + 12 < MAX_ALSRED) {
							pbd.noPoleCross(laM, loM, crs - 0.5d * Math.PI, halfWidth * 0.5d);
							crsAppr = near[i].truHdg;
							crsOpp = (near[i].truHdg + Math.PI) % (2. * Math.PI);
							if (near[i].dispThrDist <= 0) {
								setAlsRed(alsReAmo++, pbd.lat, pbd.lon, elevM, crsAppr);
								setAlsRed(alsReAmo++, pbd.lat - latFrag * 0.5d, pbd.lon - lonFrag * 0.5d, elevM, crsAppr);
								setAlsRed(alsReAmo++, pbd.lat - latFrag, pbd.lon - lonFrag, elevM, crsAppr);
							}
							if (near[next].dispThrDist <= 0) {
								setAlsRed(alsReAmo++, pbd.lat + latFrag * opp, pbd.lon + lonFrag * opp, lastElev, crsOpp);
								setAlsRed(alsReAmo++, pbd.lat + latFrag * (opp + 0.5d), pbd.lon + lonFrag * (opp + 0.5d), lastElev, crsOpp);
								setAlsRed(alsReAmo++, pbd.lat + latFrag * (opp + 1.d), pbd.lon + lonFrag * (opp + 1.d), lastElev, crsOpp);
							}
							pbd.noPoleCross(laM, loM, crs + 0.5d * Math.PI, halfWidth * 0.5d);
							if (near[i].dispThrDist <= 0) {
								setAlsRed(alsReAmo++, pbd.lat, pbd.lon, elevM, crsAppr);
								setAlsRed(alsReAmo++, pbd.lat - latFrag * 0.5d, pbd.lon - lonFrag * 0.5d, elevM, crsAppr);
								setAlsRed(alsReAmo++, pbd.lat - latFrag, pbd.lon - lonFrag, elevM, crsAppr);
							}
							if (near[next].dispThrDist <= 0) {
								setAlsRed(alsReAmo++, pbd.lat + latFrag * opp, pbd.lon + lonFrag * opp, lastElev, crsOpp);
								setAlsRed(alsReAmo++, pbd.lat + latFrag * (opp + 0.5d), pbd.lon + lonFrag * (opp + 0.5d), lastElev, crsOpp);
								setAlsRed(alsReAmo++, pbd.lat + latFrag * (opp + 1.d), pbd.lon + lonFrag * (opp + 1.d), lastElev, crsOpp);
							}
						}
						// Five rabbits per end, stepped 0.75 pieces outward, starting half a piece
						// beyond laM or beyond opp.
						if (rabAmo + 10 < MAX_RABBIT) {
							odd = i % 3;
							crsAppr = near[i].truHdg;
							// setRwyCode must run before each end's five setRabbit calls, so their
							// flash values count down from that end's code.
							setRwyCode(near[i]);
							setRabbit(rabAmo++, laM - latFrag * 0.5d, loM - lonFrag * 0.5d, elevM, odd + 5, crsAppr);
							setRabbit(rabAmo++, laM - latFrag * 1.25d, loM - lonFrag * 1.25d, elevM, odd + 4, crsAppr);
							setRabbit(rabAmo++, laM - latFrag * 2.d, loM - lonFrag * 2.d, elevM, odd + 3, crsAppr);
							setRabbit(rabAmo++, laM - latFrag * 2.75d, loM - lonFrag * 2.75d, elevM, odd + 2, crsAppr);
							setRabbit(rabAmo++, laM - latFrag * 3.5d, loM - lonFrag * 3.5d, elevM, odd + 1, crsAppr);
							crsOpp = (near[i].truHdg + Math.PI) % (2. * Math.PI);
							setRwyCode(near[next]);
							setRabbit(rabAmo++, laM + latFrag * (opp + 0.5d), loM + lonFrag * (opp + 0.5d), lastElev, odd + 8, crsOpp);
							setRabbit(rabAmo++, laM + latFrag * (opp + 1.25d), loM + lonFrag * (opp + 1.25d), lastElev, odd + 7, crsOpp);
							setRabbit(rabAmo++, laM + latFrag * (opp + 2.d), loM + lonFrag * (opp + 2.d), lastElev, odd + 6, crsOpp);
							setRabbit(rabAmo++, laM + latFrag * (opp + 2.75d), loM + lonFrag * (opp + 2.75d), lastElev, odd + 5, crsOpp);
							setRabbit(rabAmo++, laM + latFrag * (opp + 3.5d), loM + lonFrag * (opp + 3.5d), lastElev, odd + 4, crsOpp);
						}
					} else if (near[i].length > 5_000) {
						// Four lights per end on the centre line, half a piece apart, only at ends
						// with zero displacement.
						if (malAmo + 8 < MAX_MALS) {
							if (near[i].dispThrDist == 0) {
								crsAppr = near[i].truHdg;
								setMals(malAmo++, laM, loM, elevM, crsAppr);
								setMals(malAmo++, laM - latFrag * 0.5d, loM - lonFrag * 0.5d, elevM, crsAppr);
								setMals(malAmo++, laM - latFrag, loM - lonFrag, elevM, crsAppr);
								setMals(malAmo++, laM - latFrag * 1.5d, loM - lonFrag * 1.5d, elevM, crsAppr);
							}
							if (near[next].dispThrDist == 0) {
								crsOpp = (near[i].truHdg + Math.PI) % (2. * Math.PI);
								setMals(malAmo++, laM + latFrag * opp, loM + lonFrag * opp, lastElev, crsOpp);
								setMals(malAmo++, laM + latFrag * (opp + 0.5d), loM + lonFrag * (opp + 0.5d), lastElev, crsOpp);
								setMals(malAmo++, laM + latFrag * (opp + 1.d), loM + lonFrag * (opp + 1.d), lastElev, crsOpp);
								setMals(malAmo++, laM + latFrag * (opp + 1.5d), loM + lonFrag * (opp + 1.5d), lastElev, crsOpp);
							}
						}
					}
					// PAPI units for runways over 5000: two pieces past laM on one side facing the
					// runway heading, and at row divi - 1 on the other side facing back, each pair
					// with an inner unit 50 and an outer unit 100 beyond the width.
					if (near[i].length > 5_000  &&  papAmo + 4 < MAX_PAPI) {
						pbd.noPoleCross(laM + latFrag * 2., loM + lonFrag * 2., crs - 0.5d * Math.PI,
							(near[i].width + 50) * 4.787404104300033e-08);
						papi[papAmo].lat = pbd.lat;
						papi[papAmo].lon = pbd.lon;
						papi[papAmo].elev = elevM + elevFrag;
						papi[papAmo].hdg = near[i].truHdg;
						papi[papAmo++].inner = true;
						pbd.noPoleCross(laM + latFrag * 2., loM + lonFrag * 2., crs - 0.5d * Math.PI,
							(near[i].width + 100) * 4.787404104300033e-08);
						papi[papAmo].lat = pbd.lat;
						papi[papAmo].lon = pbd.lon;
						papi[papAmo].elev = elevM + elevFrag;
						papi[papAmo].hdg = near[i].truHdg;
						papi[papAmo++].inner = false;
						pbd.noPoleCross(laM + (divi - 1) * latFrag, loM + (divi - 1) * lonFrag, crs + 0.5d * Math.PI,
							(near[i].width + 50) * 4.787404104300033e-08);
						papi[papAmo].lat = pbd.lat;
						papi[papAmo].lon = pbd.lon;
						papi[papAmo].elev = elevM + (divi - 2) * elevFrag;
						papi[papAmo].hdg = (near[i].truHdg + Math.PI) % (2. * Math.PI);
						papi[papAmo++].inner = true;
						pbd.noPoleCross(laM + (divi - 1) * latFrag, loM + (divi - 1) * lonFrag, crs + 0.5d * Math.PI,
							(near[i].width + 100) * 4.787404104300033e-08);
						papi[papAmo].lat = pbd.lat;
						papi[papAmo].lon = pbd.lon;
						papi[papAmo].elev = elevM + (divi - 2) * elevFrag;
						papi[papAmo].hdg = (near[i].truHdg + Math.PI) % (2. * Math.PI);
						papi[papAmo++].inner = false;
					}
				}
			}
			i += 2; // two records per runway, one for each end
		}
		
		// Counts are published only after all lights are written, while the arrays themselves are
		// overwritten in place during the build.
		statLtAmo = sltAmo;
		alsRedAmo = alsReAmo;
		rwyEndAmo = reAmo;
		rabbitAmo = rabAmo;
		malsAmo = malAmo;
		papiAmo = papAmo;
		dispThrAmo = dpThrAmo;
	}

	/**
	 * Runway end data for one airport, with rwyStr holding the runway name such as 09L.
	 */
	static class RwyInfo
	{
		float lat;
		float lon;
		int length;
		double truHdg;
		short elev;
		short dispThrDist;
		short width;
		short stopWay;
		byte thrCrossHt;
		String rwyStr;

		RwyInfo() {
			rwyStr = "";
		}
		void copyFrom(RwyInfo other) {
			lat = other.lat;
			lon = other.lon;
			length = other.length;
			truHdg = other.truHdg;
			elev = other.elev;
			dispThrDist = other.dispThrDist;
			width = other.width;
			stopWay = other.stopWay;
			thrCrossHt = other.thrCrossHt;
			rwyStr = other.rwyStr.toString();
		}
	}

	/**
	* Looks up one runway of an airport in the runway file.
	* Returns null if it is not found.
	*/
	static RwyInfo getRwyInfo(String arpt, String rwy) {
		// An id of any length other than four returns null at once.
		if (arpt.length() != 4) return null;
		// The file stores each id character as 127 minus its code, so the search key is converted
		// the same way.
		byte ic1 = (byte)('\u007F' - arpt.charAt(0));
		byte ic2 = (byte)('\u007F' - arpt.charAt(1));
		byte ic3 = (byte)('\u007F' - arpt.charAt(2));
		byte ic4 = (byte)('\u007F' - arpt.charAt(3));
		byte[] aptId = new byte[4];
		// Stays 37 when the first two characters are not a number, such as "9L"; a rwy shorter
		// than two characters throws from substring, which is caught here too.
		byte rwyNumber = 37;
		byte rwyLetter = 0;
		try {rwyNumber = Byte.parseByte(rwy.substring(0, 2));} catch(Exception e) {e.printStackTrace();}
		// A name without a third character matches a blank letter.
		rwyLetter = (byte)(rwy.length()<3? ' ': rwy.charAt(2));
		byte thisNumber;
		byte thisLetter;
		final int MAXRWYINFO = 30;
		RwyInfo[] rw = new RwyInfo[MAXRWYINFO];
		for (int i = 0; i < rw.length; i++) rw[i] = new RwyInfo();
		int i = 0;
		boolean noMore = false;
		StringBuilder sb;
		try {
			RandomAccessFile file = new RandomAccessFile(Core.navFold(null) + "pg.w", "r");
			try {
				sb = new StringBuilder(30);
				// Skips the 37-byte header.
				file.seek(37);
OUTER_LOOP:
				while (true) {
					if (noMore) break;
					// Scans 45 bytes at a time for the first record of the airport; its records
					// are then read as one contiguous run.
					rw[0].lat = file.readFloat();
					rw[0].lon = file.readFloat();
					file.read(aptId);
					if (aptId[0] != ic1
							|| aptId[1] != ic2
							|| aptId[2] != ic3
							|| aptId[3] != ic4) {
						file.skipBytes(33);
						continue;
					}
					thisNumber = file.readByte();
					thisLetter = file.readByte();
					// Builds the runway name with a leading zero below 10, so number 9 with letter
					// L gives 09L.
					sb.delete(0, 30);
					if (thisNumber < 10) sb.append('0');
					sb.append(thisNumber);
					if (thisLetter != ' ') sb.append((char)thisLetter);
					rw[0].rwyStr = sb.toString();
					rw[0].length = file.readInt();
					rw[0].truHdg = file.readDouble();
					rw[0].elev = file.readShort();
					rw[0].dispThrDist = file.readShort();
					rw[0].width = file.readShort();
					rw[0].stopWay = file.readShort();
					rw[0].thrCrossHt = file.readByte();
					file.skipBytes(10);
					// Returns as soon as both number and letter match.
					if (rwyNumber == thisNumber  &&  rwyLetter == thisLetter) {
						try {
							file.close();
						} catch (IOException e) {}
						return rw[i];
					}
					i++;
					// Later records are read while the id still matches; the first other id ends
					// the search with null. At most MAXRWYINFO records are held.
					for (; i < MAXRWYINFO; i++) {
						if (noMore) break;
						rw[i].lat = file.readFloat();
						rw[i].lon = file.readFloat();
						file.read(aptId);
						if (aptId[0] != ic1
								|| aptId[1] != ic2
								|| aptId[2] != ic3
								|| aptId[3] != ic4) {
							noMore = true;
							continue OUTER_LOOP;
						}
						thisNumber = file.readByte();
						thisLetter = file.readByte();
						sb.delete(0, 30);
						if (thisNumber < 10) sb.append('0');
						sb.append(thisNumber);
						if (thisLetter != ' ') sb.append((char)thisLetter);
						rw[i].rwyStr = sb.toString();
						rw[i].length = file.readInt();
						rw[i].truHdg = file.readDouble();
						rw[i].elev = file.readShort(); // elevation
						rw[i].dispThrDist = file.readShort();
						rw[i].width = file.readShort(); // width
						rw[i].stopWay = file.readShort();
						rw[i].thrCrossHt = file.readByte();
						file.skipBytes(10);
						if (rwyNumber == thisNumber  &&  rwyLetter == thisLetter) {
							try {
								file.close();
							} catch (IOException e) {}
							return rw[i];
						}
					}
				}
			} catch (IOException e) {
			}
			try {
				file.close();
			} catch (IOException e) {}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// Reached on a missing file, at end of file, or when no record of the airport matches.
		return null;
	}

	/**
	 * Collects the records of one airport the same way getRwyInfo does and returns copies, or null
	 * for an id of the wrong length or when nothing matches; at most 30 entries.
	 */
	static RwyInfo[] getInfo(String arpt) {
		if (arpt.length() != 4) return null;
		byte ic1 = (byte)('\u007F' - arpt.charAt(0));
		byte ic2 = (byte)('\u007F' - arpt.charAt(1));
		byte ic3 = (byte)('\u007F' - arpt.charAt(2));
		byte ic4 = (byte)('\u007F' - arpt.charAt(3));
		byte[] aptId = new byte[4];
		byte thisNumber;
		byte thisLetter;
		final int MAXRWYINFO = 30;
		RwyInfo[] rw = new RwyInfo[MAXRWYINFO];
		for (int i = 0; i < rw.length; i++) rw[i] = new RwyInfo();
		int i = 0;
		boolean noMore = false;
		StringBuilder sb;
		try {
			RandomAccessFile file = new RandomAccessFile(Core.navFold(null) + "pg.w", "r");
			try {
				sb = new StringBuilder(30);
				file.seek(37);
OUTER_LOOP:
				while (true) {
					if (noMore) break;
					rw[0].lat = file.readFloat();
					rw[0].lon = file.readFloat();
					file.read(aptId);
					if (aptId[0] != ic1
							|| aptId[1] != ic2
							|| aptId[2] != ic3
							|| aptId[3] != ic4) {
						file.skipBytes(33);
						continue;
					}
					thisNumber = file.readByte();
					thisLetter = file.readByte();
					sb.delete(0, 30);
					if (thisNumber < 10) sb.append('0');
					sb.append(thisNumber);
					if (thisLetter != ' ') sb.append((char)thisLetter);
					rw[0].rwyStr = sb.toString();
					rw[0].length = file.readInt();
					rw[0].truHdg = file.readDouble();
					rw[0].elev = file.readShort();
					rw[0].dispThrDist = file.readShort();
					rw[0].width = file.readShort();
					rw[0].stopWay = file.readShort();
					rw[0].thrCrossHt = file.readByte();
					file.skipBytes(10);
					// i counts the records read so far.
					i++;
					for (; i < MAXRWYINFO; i++) {
						if (noMore) break;
						rw[i].lat = file.readFloat();
						rw[i].lon = file.readFloat();
						file.read(aptId);
						if (aptId[0] != ic1
								|| aptId[1] != ic2
								|| aptId[2] != ic3
								|| aptId[3] != ic4) {
							noMore = true;
							continue OUTER_LOOP;
						}
						thisNumber = file.readByte();
						thisLetter = file.readByte();
						sb.delete(0, 30);
						if (thisNumber < 10) sb.append('0');
						sb.append(thisNumber);
						if (thisLetter != ' ') sb.append((char)thisLetter);
						rw[i].rwyStr = sb.toString();
						rw[i].length = file.readInt();
						rw[i].truHdg = file.readDouble();
						rw[i].elev = file.readShort(); // elevation
						rw[i].dispThrDist = file.readShort();
						rw[i].width = file.readShort(); // width
						rw[i].stopWay = file.readShort();
						rw[i].thrCrossHt = file.readByte();
						file.skipBytes(10);
					}
				}
			} catch (IOException e) {
			}
			try {
				file.close();
			} catch (IOException e) {}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		// Fresh copies, so the working array can be dropped.
		RwyInfo[] result = new RwyInfo[i];
		for (int j = 0; j < result.length; j++) {
			result[j] = new RwyInfo();
			result[j].copyFrom(rw[j]);
		}
		// Zero records gives null, not an empty array.
		return (i > 0? result: null);
	}

	/**
	* left and right are index limits of the subarray {@code rw} which
	* have to be sorted after runway names.<br>
	* Returns the next index.
	*/
	static int partition(RwyInfo[] rw, int left, int right) {
		// Hoare-style partition on rwyStr with String.compareTo; zero-padded names sort as
		// numbers, so "09L" comes before "27R".
		int i = left, j = right;
		RwyInfo tmp = new RwyInfo();
		String pivot = rw[(left + right) / 2].rwyStr;
		while (i <= j) {
			while (rw[i].rwyStr.compareTo(pivot) < 0) i++; // go right
			while (rw[j].rwyStr.compareTo(pivot) > 0) j--; // go left
			if (i <= j) {
				// Swaps by copying fields, so each array slot keeps its object and only the
				// contents move.
				tmp.copyFrom(rw[i]);
				rw[i].copyFrom(rw[j]);
				rw[j].copyFrom(tmp);
				i++;
				j--;
			}
		}
		// Returns the first index of the right part; every entry before it compares no greater
		// than the pivot.
		return i;
	}

	/**
	 * Quicksort over rw[left..right] inclusive; left and right must be valid indexes of a
	 * non-empty range, as in sort(rw, 0, rw.length - 1).
	 */
	static void sort(RwyInfo rw[], int left, int right) {
		int index = partition(rw, left, right);
		// Recurses only on parts with at least two entries.
		if (left < index - 1) {sort(rw, left, index - 1);}
		if (index < right) {sort(rw, index, right);}
	}
}
