/*
 * Reads the airway file in the navigation folder and uses it in two ways: to draw airways with fix
 * and airway labels on a map, and to answer route queries that turn an airway between two fixes
 * into a list of Routes.AwyWpt. The file is a chain of airway headers, each followed by fixed-size
 * fix records, and the queries walk that chain from offset 37 by following each header's
 * next-header offset. Drawing runs drawMap, then drawMapLines, then drawMapText when zoomed in,
 * all through one Awy reader whose file position and the static filePoi carry the reading state
 * from call to call. Each query opens its own RandomAccessFile and compares idents after applying
 * the same 127-minus byte encoding the file uses. The two-airway queries first locate a reference
 * airway and a target airway with the private pointer helpers, then look for a fix the two share
 * or compute where they cross.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Layout read by every method here: each airway header holds 5 ident bytes and a long giving the
 * offset of the next header, and the code treats 0 as meaning no further header. The header is
 * followed by 15-byte fix records of 5 ident bytes, float lat, float lon and short rnp, with
 * latitude in radians as the 55 degree tests show. Ident bytes are stored as 127 minus the
 * character code and padded with encoded spaces, so subtracting from 127 again gives back the
 * text.
 */
class ScanAwy extends Scan {

	/**
	 * Sequential reader over the airway file for map drawing. After each record it holds the
	 * decoded fix ident in sb and the coordinates in lat and lon, and through awyIdent and sbAwy
	 * it holds the ident of the airway the record belongs to.
	 */
	static class Awy extends Record {

		/**
		 * Raw header ident of the current airway. setAwyStr decodes it in place, so it must be
		 * decoded exactly once per header read, or the bytes flip back to their encoded form.
		 */
		byte awyIdent[] = new byte[5];
		byte fixIdent[] = new byte[5];

		/**
		 * Offset just past the fix record last read; comparing it with filePoi shows whether that
		 * record was the airway's last.
		 */
		long currPoi;
		/**
		 * Widths of the black box behind the fix label and of the colored box behind the airway
		 * label, chosen from the length of each ident.
		 */
		int rectWid, awyRectWid;
		int rnp;

		StringBuilder sbAwy = new StringBuilder();
		/**
		 * Set once a header has been read after an airway's last fix. The next record read decodes
		 * that header first, so sbAwy still names the old airway while its last fix and segment
		 * are drawn.
		 */
		boolean nextAwyRequested;

		Awy(double la, double lo, int intv, int latSk, int lonSk) {
			super(la, lo, intv, latSk, lonSk);
		}

		/**
		 * Decodes awyIdent in place and rebuilds sbAwy, stopping at the first encoded space, so a
		 * space in second place ends the text even if later bytes are letters. The box width grows
		 * with the length: one character gives 15, two give 25, "UL9" gives 35, four give 43 and
		 * five give 50.
		 */
		void setAwyStr() {

			awyIdent[0] = (byte) (127 - awyIdent[0]);
			awyIdent[1] = (byte) (127 - awyIdent[1]);
			awyIdent[2] = (byte) (127 - awyIdent[2]);
			awyIdent[3] = (byte) (127 - awyIdent[3]);
			awyIdent[4] = (byte) (127 - awyIdent[4]);

			// The first character is always kept, so even an all-space ident yields a
			// one-character label.
			sbAwy.delete(0, sbAwy.length()).append((char) awyIdent[0]);

			if (awyIdent[1] != 32) {
				sbAwy.append((char) awyIdent[1]);
				if (awyIdent[2] != 32) {
					sbAwy.append((char) awyIdent[2]);
					if (awyIdent[3] != 32) {
						sbAwy.append((char) awyIdent[3]);
						if (awyIdent[4] != 32) {
							sbAwy.append((char) awyIdent[4]);
							awyRectWid = 50;
						} else awyRectWid = 43;
					} else awyRectWid = 35;
				} else awyRectWid = 25;
			} else awyRectWid = 15;
		}

		/**
		 * Reads one 15-byte fix record. It returns 1 while more fixes of the current airway
		 * follow, and also while filePoi is 0, meaning no further header. It returns 2 after an
		 * airway's last fix, having already read the next header, updated filePoi and set
		 * nextAwyRequested. It returns -1 when a read throws, which at end of file comes from
		 * readFloat after read has returned -1, and the drawing loops stop on that value.
		 */
		@Override
		int readInstructorMapRecord() {

			try {
				// The decoding is put off to this point rather than done when the header is read.
				// That way the label of the segment ending at the previous airway's last fix still
				// uses that airway's ident.
				if (nextAwyRequested) {
					nextAwyRequested = false;
					setAwyStr();
				}

				// The trailing numbers are field sizes in bytes; the five fields make up the
				// 15-byte record.
				file.read(fixIdent); // 5
				lat = file.readFloat(); // 4
				lon = file.readFloat(); // 4
				rnp = file.readShort(); // 2

				// Undoes the 127-minus encoding in place, as setAwyStr does for the airway ident.
				fixIdent[0] = (byte) (127 - fixIdent[0]);
				fixIdent[1] = (byte) (127 - fixIdent[1]);
				fixIdent[2] = (byte) (127 - fixIdent[2]);
				fixIdent[3] = (byte) (127 - fixIdent[3]);
				fixIdent[4] = (byte) (127 - fixIdent[4]);

				sb.delete(0, sb.length()).append((char) fixIdent[0]);

				if (fixIdent[1] != 32) {
					sb.append((char) fixIdent[1]);
					if (fixIdent[2] != 32) {
						sb.append((char) fixIdent[2]);
						if (fixIdent[3] != 32) {
							sb.append((char) fixIdent[3]);
							if (fixIdent[4] != 32) {
								sb.append((char) fixIdent[4]);
								rectWid = 50;
							} else rectWid = 43;
						} else rectWid = 35;
					} else rectWid = 25;
				} else rectWid = 15;

				// Example: with the next header at 1045, a record ending at 1030 means more fixes
				// follow, while one ending at 1045 means the header comes next. When filePoi is 0
				// no later header exists, so records are read on until end of file throws.
				if ((currPoi = file.getFilePointer()) < ScanAwy.filePoi || ScanAwy.filePoi == 0) {
					return 1;
				}

				// The pointer now sits on the next header. Reading it here keeps filePoi one
				// airway ahead for the following calls.
				file.read(awyIdent);
				ScanAwy.filePoi = file.readLong();

				nextAwyRequested = true;

				return 2;

			} catch (IOException e) {
				return -1;
			}
		}

		/**
		 * Same walk and return codes as readInstructorMapRecord, but both idents are skipped
		 * because lines need only coordinates. awyIdent is left as read and nextAwyRequested is
		 * never set, so line drawing and label drawing keep separate decoding state.
		 */
		int readInstructorMapLine() { // Skip idents for drawMap function.
			try {
				file.skipBytes(5);
				lat = file.readFloat();
				lon = file.readFloat();
				rnp = file.readShort();

				if ((currPoi = file.getFilePointer()) < ScanAwy.filePoi || ScanAwy.filePoi == 0) {
					return 1;
				}

				file.skipBytes(5);
				ScanAwy.filePoi = file.readLong();

				return 2;

			} catch (IOException e) {
				return -1;
			}
		}

		/**
		 * Draws the label and symbol for one fix. When awyIdDrawRequested is set, it puts the
		 * airway ident in a rotated box part way along the segment from (lastX, lastY) to xy. It
		 * then draws a small circle at the fix with the fix ident in a box below and to the right.
		 * Each part is drawn only inside ±border, and each restores the transform captured in
		 * drawMap.
		 */
		@Override
		void drawSymbolWithString(Graphics2D g, TerrainReader.FloatXY xy) {

			double x, y, wx, wy, posFac, angle, hyp;

			if (awyIdDrawRequested) {

				wx = xy.x - lastX;
				wy = xy.y - lastY;
				// Label position along the segment (40..60 %), varied by the first ident character.
				posFac = (byte) sbAwy.charAt(0) * .007;
				// Example: 'A' (65) gives 0.455 of the way along the segment, and 'Z' (90) gives
				// 0.63, which is clamped to 0.6.
				if (posFac < .4)
					posFac = .4;
				else if (posFac > .6)
					posFac = .6;
				x = lastX + wx * posFac;
				y = lastY + wy * posFac;

				// Labels whose anchor lies outside the ±border square are skipped, but the color
				// is still reset to black for the fix symbol below.
				if (x > -border && x < border && y > -border && y < border) {

					// Clamping to 1 avoids dividing by zero when both fixes land on the same
					// point, and wy/hyp then stays within the range asin accepts.
					hyp = Math.sqrt(wx * wx + wy * wy);
					if (hyp < 1) hyp = 1;
					angle = Math.asin(wy / hyp);

					// asin only yields -π/2 to π/2, which suits segments running right. For
					// leftward ones the angle is mirrored: wx = -1, wy = 1 gives π/4, then 2π -
					// π/4, a rotation of -π/4, so the text lies along the line without turning
					// upside down.
					if (wx < 0)
						angle = Math.PI * 2 - angle;

					// Translate, then scale, then rotate, so the box and text coordinates below
					// are local to the label anchor and scaled by scal.
					g.translate(x, y);
					g.scale(scal, scal);
					g.rotate(angle);
					g.setColor(Color.BLACK);
					// The outline is drawn one unit lower and one wider than the fill that goes
					// over it, so black shows only along the right and bottom edges.
					g.drawRect(-11, -5, awyRectWid + 1, 12);
					g.setColor(AWYCOL);
					g.fillRect(-11, -6, awyRectWid, 12);
					g.setColor(Color.BLACK);
					g.drawString(sbAwy.toString(), -8, 4);
					// Returns g to the transform saved in drawMap so that the next symbol's
					// translate starts from the map origin.
					g.setTransform(noTrans);

				} else g.setColor(Color.BLACK);
			} else g.setColor(Color.BLACK);

			// The current color is black here in every path, so the box behind the fix ident is
			// black and the ident is drawn over it in AWYCOL.
			if (xy.x > -border && xy.x < border && xy.y > -border && xy.y < border) {
				g.translate(xy.x, xy.y);
				g.scale(scal, scal);
				g.drawOval(-2, -2, 4, 4);
				g.fillRect(9, 16, rectWid, 12);
				g.setColor(AWYCOL);
				g.drawString(sb.toString(), 12, 26);
				g.setTransform(noTrans);
			}
		}
	}

	/**
	 * getAwyWptsErrorCode is the result of the last getAwyWpts* call: 0 on success, 1 for a bad
	 * ident length or when an airway matched but its fixes did not, and 2 when no matching airway
	 * was reached, including when the file could not be opened.
	 */
	static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited_, getAwyWptsErrorCode;

	/**
	 * Half-width of the square around the drawing origin inside which symbols and labels are
	 * drawn; drawMap sets it to 1000.
	 */
	static double border;

	/**
	 * Largest horizontal jump between consecutive projected fixes that is still joined by a line
	 * or labelled; a larger jump starts a new subpath instead.
	 */
	static float xTol;

	static final Color AWYCOL = new Color(150, 205, 255);
	/**
	 * Projected position of the previous fix, copied before each new projection so the segment to
	 * the current fix can be tested and labelled.
	 */
	static float lastX, lastY;

	/**
	 * lineMoveRequested is true at the start of each airway, so its first fix starts a subpath and
	 * gets no airway label.
	 */
	static boolean lineMoveRequested, awyIdDrawRequested;

	/**
	 * Offset of the next airway header, shared by the drawing loops and Awy's read methods, and 0
	 * once the last header has been read. The first header read replaces the starting 999.
	 */
	static long filePoi = 999;

	/**
	 * pAwy collects the lines of the current airway and is drawn and reset at each airway end.
	 */
	static GeneralPath pNdb = new GeneralPath(), pAwy = new GeneralPath();
	/**
	 * Transform of g as passed into drawMap, restored after each rotated or scaled symbol.
	 */
	static AffineTransform noTrans = new AffineTransform();
	/**
	 * Scale applied to symbols and labels, set to 1/digitalZoom, the same factor drawMapLines uses
	 * for the stroke width.
	 */
	static double scal = 1;

	/**
	 * Entry point for drawing, synchronized on the class because the drawing state lives in static
	 * fields. It sets color, font, the transform snapshot and the scale factors, draws through
	 * drawMapLines, and restores the caller's font. Stroke and color are left as drawing set them.
	 */
	static synchronized void drawMap(Graphics2D g, TerrainReader tr) {

		g.setColor(AWYCOL);
		g.setStroke(new BasicStroke(1.5f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

		Awy awy = new Awy(tr.getMapCtrLat(), tr.getMapCtrLon(), tr.interval, 6, 2);
		awy.openFile(Core.navFold(null) + "er.w");

		Font oldFont = g.getFont();
		// When no Core.font is set, the default family is used in bold at size 12.
		g.setFont(Core.font != null ? Core.font : new Font(null, Font.BOLD, 12));

		// The snapshot must be taken before any symbol changes the transform, since every symbol
		// restores to it.
		noTrans = g.getTransform();
		scal = 1.0 / tr.digitalZoom;
		border = 1000;

		// Example: an interval of 64 gives an xTol of 256.
		xTol = 16384 / tr.interval;

		drawMapLines(g, tr, awy);

		g.setFont(oldFont);
	}

	/**
	 * Walks every fix record once, projecting each fix and joining the fixes of one airway into
	 * pAwy, which is drawn when the airway ends. The four branches differ only in the projection
	 * used and, for the polar views, in skipping fixes on the far side of 55 degrees. When zoomed
	 * in it hands the still-open file to drawMapText, otherwise it closes the file here, so the
	 * file is closed exactly once.
	 */
	static void drawMapLines(Graphics2D g, TerrainReader tr, Awy awy) {

		TerrainReader.FloatXY xy = new TerrainReader.FloatXY();

		try {
			// The header is read from the current file position, and filePoi must hold the next
			// header's offset before the first record call can tell where this airway ends.
			awy.file.read(awy.awyIdent); // Init variables for the Loop-Method.
			filePoi = awy.file.readLong();
		} catch (Exception e) {
			e.printStackTrace();
		}

		pAwy.reset(); // Path resetted by return in draw loop.
		// The first fix read then starts a subpath instead of joining a line from the origin.
		lineMoveRequested = true;

		// The stroke width is divided by the zoom, matching the scal used for symbols.
		g.setStroke(new BasicStroke(1f / tr.digitalZoom, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

		// viewMode 1 uses the conic or the plain projection, 0 uses the arctic view, and any other
		// value uses the antarctic view.
		if (tr.viewMode != 1) {

			if (tr.viewMode == 0) {

				int result;

				do {
					result = awy.readInstructorMapLine();

					// Fixes south of the limit are skipped without changing lastX or the path. The
					// next northern fix therefore joins the last northern one if its x jump is
					// within xTol.
					if (result > 0 && awy.lat > 0.9599310885968813) { // North of 55 deg.

						// Saved before xy is replaced so the jump test compares against the
						// previous fix.
						lastX = xy.x;
						lastY = xy.y;

						xy = tr.calcArcticXY(awy.lat, awy.lon);

						// The zero-length lineTo gives the new subpath a segment at the fix
						// itself, so later lineTo calls continue from here.
						if (lineMoveRequested) {
							lineMoveRequested = false;
							pAwy.moveTo(xy.x, xy.y);
							pAwy.lineTo(xy.x, xy.y);
						} else if (Math.abs(lastX - xy.x) < xTol) {
							pAwy.lineTo(xy.x, xy.y);
						} else {
							// A large x jump, such as a projection wrap, starts a new subpath so
							// no line is drawn across the map.
							pAwy.moveTo(xy.x, xy.y);
							pAwy.lineTo(xy.x, xy.y);
						}
					}

					// On 2 the fix just added was the airway's last, so the airway's path is drawn
					// and the next fix starts a fresh one.
					if (result == 2) {
						g.draw(pAwy);
						pAwy.reset();
						lineMoveRequested = true;
					}

				} while (result != -1);

			} else {

				int result;
				do {
					result = awy.readInstructorMapLine();

					// Mirror of the arctic branch, keeping only fixes south of 55 degrees.
					if (result > 0 && awy.lat < -0.9599310885968813) { // South of 55 deg.

						lastX = xy.x;
						lastY = xy.y;

						xy = tr.calcAntarcticXY(awy.lat, awy.lon);

						if (lineMoveRequested) {
							lineMoveRequested = false;
							pAwy.moveTo(xy.x, xy.y);
							pAwy.lineTo(xy.x, xy.y);
						} else if (Math.abs(lastX - xy.x) < xTol) {
							pAwy.lineTo(xy.x, xy.y);
						} else {
							pAwy.moveTo(xy.x, xy.y);
							pAwy.lineTo(xy.x, xy.y);
						}
					}

					if (result == 2) {
						g.draw(pAwy);
						pAwy.reset();
						lineMoveRequested = true;
					}

				} while (result != -1);
			}

		} else {

			if (tr.conic) {

				int result;
				do {

					result = awy.readInstructorMapLine();

					if (result > 0) {

						// The conic projection writes its result into tr.proj, which is then
						// scaled by conicZoom.
						tr.proj.calc(awy.lat, awy.lon);

						// In this branch xy is overwritten in place rather than replaced, so lastX
						// and lastY must be copied before easting and northing overwrite it.
						lastX = xy.x;
						lastY = xy.y;

						xy.x = (float) (tr.proj.easting * tr.conicZoom);
						xy.y = (float) (tr.proj.northing * tr.conicZoom);

						if (lineMoveRequested) {
							lineMoveRequested = false;
							pAwy.moveTo(xy.x, xy.y);
							pAwy.lineTo(xy.x, xy.y);
						} else if (Math.abs(lastX - xy.x) < xTol) {
							pAwy.lineTo(xy.x, xy.y);
						} else {
							pAwy.moveTo(xy.x, xy.y);
							pAwy.lineTo(xy.x, xy.y);
						}
					}

					if (result == 2) {
						g.draw(pAwy);
						pAwy.reset();
						lineMoveRequested = true;
					}

				} while (result != -1);

			} else {

				int result;
				do {
					result = awy.readInstructorMapLine();

					if (result > 0) {

						lastX = xy.x;
						lastY = xy.y;

						// calcXY returns the point for the plain projection; the previous position
						// was saved just above.
						xy = tr.calcXY(awy.lat, awy.lon);

						if (lineMoveRequested) {
							lineMoveRequested = false;
							pAwy.moveTo(xy.x, xy.y);
							pAwy.lineTo(xy.x, xy.y);
						} else if (Math.abs(lastX - xy.x) < xTol) {
							pAwy.lineTo(xy.x, xy.y);
						} else {
							pAwy.moveTo(xy.x, xy.y);
							pAwy.lineTo(xy.x, xy.y);
						}
					}

					if (result == 2) {
						g.draw(pAwy);
						pAwy.reset();
						lineMoveRequested = true;
					}

				} while (result != -1);
			}
		}

		// The final airway ends with -1 rather than 2, so its path is still waiting to be drawn
		// here.
		g.draw(pAwy);

		// Labels and symbols are drawn only when zoomed in; otherwise the file is closed at once.
		if (tr.digitalZoom > 1) {
			drawMapText(g, tr, awy);
		} else {
			awy.closeFile();
		}
	}

	/**
	 * Second pass over the file when zoomed in: it rewinds to the first header, reads full records
	 * with idents, and draws fix symbols and airway labels through drawSymbolWithString. It uses
	 * the same projection branches and polar filters as drawMapLines, and awyIdDrawRequested
	 * decides for each fix whether the segment from the previous fix gets an airway label. It
	 * closes the file when done.
	 */
	static void drawMapText(Graphics2D g, TerrainReader tr, Awy awy) {

		TerrainReader.FloatXY xy = new TerrainReader.FloatXY();

		try {
			awy.file.seek(37); // Set file pos first awyWpt-Rec., init Loop.
			awy.file.read(awy.awyIdent);
			filePoi = awy.file.readLong();
			// The first record call then decodes this header, so sbAwy is set before the first
			// label.
			awy.nextAwyRequested = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		pAwy.reset();
		lineMoveRequested = true;

		// A plain width of 1, since the symbols are scaled by scal.
		g.setStroke(new BasicStroke(1, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));

		if (tr.viewMode != 1) {

			if (tr.viewMode == 0) {

				int result;
				do {
					result = awy.readInstructorMapRecord();

					if (result > 0 && awy.lat > 0.9599310885968813) {

						lastX = xy.x;
						lastY = xy.y;

						xy = tr.calcArcticXY(awy.lat, awy.lon);

						// The first fix of an airway has no segment before it and gets no airway
						// label. A later fix is labelled only when its x jump from the previous
						// fix is within xTol, the same rule that joins lines.
						if (lineMoveRequested) {
							lineMoveRequested = false;
							awyIdDrawRequested = false;
						} else awyIdDrawRequested = Math.abs(lastX - xy.x) < xTol;

						awy.drawSymbolWithString(g, xy);
					}

					// No path is built in this pass; only the next fix's label choice is reset.
					if (result == 2) lineMoveRequested = true;

				} while (result != -1);

			} else {

				int result;
				do {
					result = awy.readInstructorMapRecord();

					if (result > 0 && awy.lat < -0.9599310885968813) {

						lastX = xy.x;
						lastY = xy.y;

						xy = tr.calcAntarcticXY(awy.lat, awy.lon);

						if (lineMoveRequested) {
							lineMoveRequested = false;
							awyIdDrawRequested = false;
						} else awyIdDrawRequested = Math.abs(lastX - xy.x) < xTol;

						awy.drawSymbolWithString(g, xy);
					}

					if (result == 2) lineMoveRequested = true;

				} while (result != -1);
			}

		} else {

			if (tr.conic) {

				int result;
				do {
					result = awy.readInstructorMapRecord();

					if (result > 0) {

						// Same conic projection as in drawMapLines, with the previous point copied
						// out before xy is overwritten.
						tr.proj.calc(awy.lat, awy.lon);

						lastX = xy.x;
						lastY = xy.y;

						xy.x = (float) (tr.proj.easting * tr.conicZoom);
						xy.y = (float) (tr.proj.northing * tr.conicZoom);

						if (lineMoveRequested) {
							lineMoveRequested = false;
							awyIdDrawRequested = false;
						} else awyIdDrawRequested = Math.abs(lastX - xy.x) < xTol;

						awy.drawSymbolWithString(g, xy);
					}

					if (result == 2) lineMoveRequested = true;

				} while (result != -1);

			} else {

				int result;
				do {
					result = awy.readInstructorMapRecord();

					if (result > 0) {

						lastX = xy.x;
						lastY = xy.y;

						xy = tr.calcXY(awy.lat, awy.lon);

						if (lineMoveRequested) {
							lineMoveRequested = false;
							awyIdDrawRequested = false;
						} else awyIdDrawRequested = Math.abs(lastX - xy.x) < xTol;

						awy.drawSymbolWithString(g, xy);
					}

					if (result == 2) lineMoveRequested = true;

				} while (result != -1);
			}
		}

		// The file opened in drawMap is closed here on the zoomed-in path.
		awy.closeFile();
	}

	/**
	 * Returns 0 if any airway header carries the ident sVia, 1 when sVia is empty or longer than 5
	 * characters, and 2 when the chain ends without a match or the file cannot be read.
	 */
	static int isAwyValid(String sVia) {

		if (sVia.length() > 5 || sVia.isEmpty()) {
			return 1;
		}

		final byte idVia[] = new byte[5];
		// Example: "UL9" encodes to 42, 51, 70, followed by 95 and 95 for the two padding spaces.
		final byte via1 = (byte) (127 - (byte) sVia.charAt(0));
		final byte via2 = (byte) (127 - (sVia.length() < 2 ? ' ' : sVia.charAt(1)));
		final byte via3 = (byte) (127 - (sVia.length() < 3 ? ' ' : sVia.charAt(2)));
		final byte via4 = (byte) (127 - (sVia.length() < 4 ? ' ' : sVia.charAt(3)));
		final byte via5 = (byte) (127 - (sVia.length() < 5 ? ' ' : sVia.charAt(4)));

		// 999 only lets the loop start; the first header read replaces it.
		long poi = 999;

		int errorCode = 2;

		try {
			RandomAccessFile file = new RandomAccessFile(Core.navFold(null) + "er.w", "r");
			try {
				file.seek(37);
				// Goes from header to header through seek(poi). The last header is compared before
				// its 0 offset ends the loop.
				while (poi > 0) {
					file.read(idVia);
					poi = file.readLong();
					if (idVia[0] == via1 && idVia[1] == via2 && idVia[2] == via3 && idVia[3] == via4 &&
							idVia[4] == via5) {
						try {
							file.close();
						} catch (IOException ignored) {
						}
						return 0;
					}
					file.seek(poi);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

			try {
				file.close();
			} catch (IOException ignored) {
			}

			return errorCode;

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		return errorCode;
	}

	/**
	 * Returns 0 if an airway named sVia holds a fix named sPrevTo at exactly la and lo. It returns
	 * 1 when such airways exist but none holds that fix, or when either ident has a bad length,
	 * and 2 when no airway named sVia is found. Every airway with that ident is searched, not just
	 * the first.
	 */
	static int isAwyValid(String sVia, String sPrevTo, float la, float lo) {

		if (sVia.length() > 5 || sVia.isEmpty()) {
			return 1;
		}
		if (sPrevTo.length() > 5 || sPrevTo.isEmpty()) {
			return 1;
		}

		final byte idVia[] = new byte[5];
		final byte via1 = (byte) (127 - (byte) sVia.charAt(0));
		final byte via2 = (byte) (127 - (sVia.length() < 2 ? ' ' : sVia.charAt(1)));
		final byte via3 = (byte) (127 - (sVia.length() < 3 ? ' ' : sVia.charAt(2)));
		final byte via4 = (byte) (127 - (sVia.length() < 4 ? ' ' : sVia.charAt(3)));
		final byte via5 = (byte) (127 - (sVia.length() < 5 ? ' ' : sVia.charAt(4)));

		final byte idPrevTo[] = new byte[5];
		final byte prevTo1 = (byte) (127 - (byte) sPrevTo.charAt(0));
		final byte prevTo2 = (byte) (127 - (sPrevTo.length() < 2 ? ' ' : sPrevTo.charAt(1)));
		final byte prevTo3 = (byte) (127 - (sPrevTo.length() < 3 ? ' ' : sPrevTo.charAt(2)));
		final byte prevTo4 = (byte) (127 - (sPrevTo.length() < 4 ? ' ' : sPrevTo.charAt(3)));
		final byte prevTo5 = (byte) (127 - (sPrevTo.length() < 5 ? ' ' : sPrevTo.charAt(4)));

		float lat, lon;

		// Starts at the first header offset so the bounds test passes on entry.
		long poi = 37;

		int skipped = 999;

		int errorCode = 2;

		try {
			RandomAccessFile file = new RandomAccessFile(Core.navFold(null) + "er.w", "r");
			try {
				file.seek(37);
				while (poi > 0 && poi < file.length()) {
					file.read(idVia);
					poi = file.readLong();
					// A 0 offset is replaced by the file length, so the last airway's fix scan
					// ends at end of file and the outer loop stops after it.
					if (poi == 0) poi = file.length();

					if (idVia[0] == via1 && idVia[1] == via2 && idVia[2] == via3 && idVia[3] == via4 &&
							idVia[4] == via5) {

						errorCode = 1;

						// After a matched airway's records are scanned, the pointer already sits
						// on the next header, so no seek is needed. skipped drops to 0 only when
						// skipBytes reaches end of file.
						while (file.getFilePointer() < poi && skipped > 0) {
							file.read(idPrevTo);
							lat = file.readFloat();
							lon = file.readFloat();

							// The coordinates must equal the stored floats exactly, so values that
							// went through other arithmetic may fail to match.
							if (idPrevTo[0] == prevTo1 && idPrevTo[1] == prevTo2 && idPrevTo[2] == prevTo3 &&
									idPrevTo[3] == prevTo4 && idPrevTo[4] == prevTo5 &&
									la == lat && lo == lon) {
								try {
									file.close();
								} catch (IOException ignored) {
								}
								return 0;
							}
							// Skips the rnp field to reach the next record.
							skipped = file.skipBytes(2);
						}
					} else file.seek(poi);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

			try {
				file.close();
			} catch (IOException ignored) {
			}

			return errorCode;

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		return errorCode;
	}

	/**
	 * Returns the fixes of airway sVia from just after prevWpt up to and including nextWpt, in
	 * flying order, with both fixes matched by ident and exact coordinates. When both are the same
	 * record, one entry is returned. It returns null on failure and sets getAwyWptsErrorCode
	 * either way.
	 */
	static Routes.AwyWpt[] getAwyWptsByVia(String sVia, RouteWpt prevWpt, RouteWpt nextWpt) {

		final String sPrevTo = prevWpt.identStrFix.toString(), sNextTo = nextWpt.identStrFix.toString();

		if (sVia.length() > 5 || sVia.isEmpty()) {
			getAwyWptsErrorCode = 1;
			return null;
		}
		if (sPrevTo.length() > 5 || sPrevTo.isEmpty()) {
			getAwyWptsErrorCode = 1;
			return null;
		}
		if (sNextTo.length() > 5 || sNextTo.isEmpty()) {
			getAwyWptsErrorCode = 1;
			return null;
		}

		final byte idVia[] = new byte[5];
		final byte via1 = (byte) (127 - (byte) sVia.charAt(0));
		final byte via2 = (byte) (127 - (sVia.length() < 2 ? ' ' : sVia.charAt(1)));
		final byte via3 = (byte) (127 - (sVia.length() < 3 ? ' ' : sVia.charAt(2)));
		final byte via4 = (byte) (127 - (sVia.length() < 4 ? ' ' : sVia.charAt(3)));
		final byte via5 = (byte) (127 - (sVia.length() < 5 ? ' ' : sVia.charAt(4)));

		byte idPrevTo[] = new byte[5];
		final byte prevTo1 = (byte) (127 - (byte) sPrevTo.charAt(0));
		final byte prevTo2 = (byte) (127 - (sPrevTo.length() < 2 ? ' ' : sPrevTo.charAt(1)));
		final byte prevTo3 = (byte) (127 - (sPrevTo.length() < 3 ? ' ' : sPrevTo.charAt(2)));
		final byte prevTo4 = (byte) (127 - (sPrevTo.length() < 4 ? ' ' : sPrevTo.charAt(3)));
		final byte prevTo5 = (byte) (127 - (sPrevTo.length() < 5 ? ' ' : sPrevTo.charAt(4)));

		byte idNextTo[] = new byte[5];
		final byte nextTo1 = (byte) (127 - (byte) sNextTo.charAt(0));
		final byte nextTo2 = (byte) (127 - (sNextTo.length() < 2 ? ' ' : sNextTo.charAt(1)));
		final byte nextTo3 = (byte) (127 - (sNextTo.length() < 3 ? ' ' : sNextTo.charAt(2)));
		final byte nextTo4 = (byte) (127 - (sNextTo.length() < 4 ? ' ' : sNextTo.charAt(3)));
		final byte nextTo5 = (byte) (127 - (sNextTo.length() < 5 ? ' ' : sNextTo.charAt(4)));

		float lat, lon;

		long seqStartPoi = 999, nextAwyPoi = 37, prevFixPoi = 999, nextFixPoi = 999;

		int skipped = 999;

		// Stays 2 unless an airway with the ident is reached.
		getAwyWptsErrorCode = 2;

		try {
			StringBuilder sb = new StringBuilder();

			RandomAccessFile file = new RandomAccessFile(Core.navFold(null) + "er.w", "r");
			try {
				file.seek(37);
				while (nextAwyPoi > 0 && nextAwyPoi < file.length()) {
					file.read(idVia);
					nextAwyPoi = file.readLong();
					if (nextAwyPoi == 0) nextAwyPoi = file.length();

					// Offset of the airway's first fix, kept so the search for the next fix can
					// restart from the top.
					seqStartPoi = file.getFilePointer();

					if (idVia[0] == via1 && idVia[1] == via2 && idVia[2] == via3 && idVia[3] == via4 &&
							idVia[4] == via5) {

						// The airway exists, so a later failure to find its fixes reports 1.
						getAwyWptsErrorCode = 1;

						while (file.getFilePointer() < nextAwyPoi && skipped > 0) {

							file.read(idPrevTo); // Sequ. search for prevToPoi.
							lat = file.readFloat();
							lon = file.readFloat();
							if (idPrevTo[0] == prevTo1 && idPrevTo[1] == prevTo2 && idPrevTo[2] == prevTo3 &&
									idPrevTo[3] == prevTo4 && idPrevTo[4] == prevTo5 &&
									prevWpt.lat == lat && prevWpt.lon == lon) {

								// 13 bytes of ident and coordinates have been read, so subtracting
								// 13 gives the start of the record.
								prevFixPoi = file.getFilePointer() - 13;

								// The next fix may lie before or after the previous one in the
								// file, so the whole airway is scanned again.
								file.seek(seqStartPoi);

								while (file.getFilePointer() < nextAwyPoi && skipped > 0) {
									file.read(idNextTo); // Sequ. search for nextToPoi.
									lat = file.readFloat();
									lon = file.readFloat();
									if (idNextTo[0] == nextTo1 && idNextTo[1] == nextTo2 && idNextTo[2] == nextTo3 &&
											idNextTo[3] == nextTo4 && idNextTo[4] == nextTo5 &&
											nextWpt.lat == lat && nextWpt.lon == lon) {

										nextFixPoi = file.getFilePointer() - 13;

										int arrayLen;
										Routes.AwyWpt raw[];

										// Example going forward: prev at 100 and next at 145 give
										// 3 entries, read from 115, 130 and 145.
										if (prevFixPoi < nextFixPoi) {

											file.seek(prevFixPoi + 15);

											arrayLen = (int) (nextFixPoi - prevFixPoi) / 15;
											raw = new Routes.AwyWpt[arrayLen];

											for (int i = 0; i < raw.length; ++i) {

												file.read(idPrevTo);

												sb.delete(0, sb.length())
														.append((char) (127 - idPrevTo[0]))
														.append((char) (127 - idPrevTo[1]))
														.append((char) (127 - idPrevTo[2]))
														.append((char) (127 - idPrevTo[3]))
														.append((char) (127 - idPrevTo[4]));

												CduHub.crop_(sb);

												raw[i] = new Routes.AwyWpt();
												raw[i].fixStr = sb.toString();
												raw[i].lat = file.readFloat();
												raw[i].lon = file.readFloat();
												raw[i].rnp = file.readShort();
											}

										} else if (prevFixPoi > nextFixPoi) {

											// Example going backward: next at 100 and prev at 145
											// give 3 records, 100, 115 and 130, stored at indices
											// 2, 1 and 0. The list then runs from the fix after
											// prev down to next.
											file.seek(nextFixPoi);

											arrayLen = (int) (prevFixPoi - nextFixPoi) / 15;
											raw = new Routes.AwyWpt[arrayLen];

											for (int i = raw.length - 1; i >= 0; --i) {

												file.read(idPrevTo);

												sb.delete(0, sb.length())
														.append((char) (127 - idPrevTo[0]))
														.append((char) (127 - idPrevTo[1]))
														.append((char) (127 - idPrevTo[2]))
														.append((char) (127 - idPrevTo[3]))
														.append((char) (127 - idPrevTo[4]));

												CduHub.crop_(sb);

												raw[i] = new Routes.AwyWpt();
												raw[i].fixStr = sb.toString();
												raw[i].lat = file.readFloat();
												raw[i].lon = file.readFloat();
												raw[i].rnp = file.readShort();
											}

										} else {

											// Both records are the same, so only the coordinates
											// and rnp are read, with the ident taken from sNextTo.
											file.seek(nextFixPoi + 5);

											raw = new Routes.AwyWpt[1];
											raw[0] = new Routes.AwyWpt();
											raw[0].fixStr = sNextTo;
											raw[0].lat = file.readFloat();
											raw[0].lon = file.readFloat();
											raw[0].rnp = file.readShort();
										}

										try {
											file.close();
										} catch (IOException ignored) {
										}
										getAwyWptsErrorCode = 0;
										return raw;
									}
									// Skips rnp to reach the next record.
									skipped = file.skipBytes(2);
								}
								// The inner scan only ends at the airway's end or at end of file.
								// This continue skips the rnp skip and lets the loop test fail, so
								// the search moves on to the next airway with the same ident.
								continue;
							}
							skipped = file.skipBytes(2);
						}
					} else file.seek(nextAwyPoi);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

			try {
				file.close();
			} catch (IOException ignored) {
			}

			// Reached when no airway yielded both fixes, or when reading failed.
			return null;

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Same as getAwyWptsByVia except that the next fix is matched by ident alone, taking the first
	 * record with that ident from the airway's start. Reading its coordinates is therefore
	 * skipped.
	 */
	static Routes.AwyWpt[] getAwyWptsByTo(String sVia, RouteWpt prevWpt, String sNextTo) {

		final String sPrevTo = prevWpt.identStrFix.toString();

		if (sVia.length() > 5 || sVia.isEmpty()) {
			getAwyWptsErrorCode = 1;
			return null;
		}
		if (sPrevTo.length() > 5 || sPrevTo.isEmpty()) {
			getAwyWptsErrorCode = 1;
			return null;
		}
		if (sNextTo.length() > 5 || sNextTo.isEmpty()) {
			getAwyWptsErrorCode = 1;
			return null;
		}

		final byte idVia[] = new byte[5];
		final byte via1 = (byte) (127 - (byte) sVia.charAt(0));
		final byte via2 = (byte) (127 - (sVia.length() < 2 ? ' ' : sVia.charAt(1)));
		final byte via3 = (byte) (127 - (sVia.length() < 3 ? ' ' : sVia.charAt(2)));
		final byte via4 = (byte) (127 - (sVia.length() < 4 ? ' ' : sVia.charAt(3)));
		final byte via5 = (byte) (127 - (sVia.length() < 5 ? ' ' : sVia.charAt(4)));

		byte idPrevTo[] = new byte[5];
		final byte prevTo1 = (byte) (127 - (byte) sPrevTo.charAt(0));
		final byte prevTo2 = (byte) (127 - (sPrevTo.length() < 2 ? ' ' : sPrevTo.charAt(1)));
		final byte prevTo3 = (byte) (127 - (sPrevTo.length() < 3 ? ' ' : sPrevTo.charAt(2)));
		final byte prevTo4 = (byte) (127 - (sPrevTo.length() < 4 ? ' ' : sPrevTo.charAt(3)));
		final byte prevTo5 = (byte) (127 - (sPrevTo.length() < 5 ? ' ' : sPrevTo.charAt(4)));

		byte idNextTo[] = new byte[5];
		final byte nextTo1 = (byte) (127 - (byte) sNextTo.charAt(0));
		final byte nextTo2 = (byte) (127 - (sNextTo.length() < 2 ? ' ' : sNextTo.charAt(1)));
		final byte nextTo3 = (byte) (127 - (sNextTo.length() < 3 ? ' ' : sNextTo.charAt(2)));
		final byte nextTo4 = (byte) (127 - (sNextTo.length() < 4 ? ' ' : sNextTo.charAt(3)));
		final byte nextTo5 = (byte) (127 - (sNextTo.length() < 5 ? ' ' : sNextTo.charAt(4)));

		float lat, lon;

		long seqStartPoi = 999, nextAwyPoi = 37, prevFixPoi = 999, nextFixPoi = 999;

		int skipped = 999;

		getAwyWptsErrorCode = 2;

		try {
			StringBuilder sb = new StringBuilder();

			RandomAccessFile file = new RandomAccessFile(Core.navFold(null) + "er.w", "r");
			try {
				file.seek(37);
				while (nextAwyPoi > 0 && nextAwyPoi < file.length()) {
					file.read(idVia);
					nextAwyPoi = file.readLong();
					if (nextAwyPoi == 0) nextAwyPoi = file.length();

					seqStartPoi = file.getFilePointer();

					if (idVia[0] == via1 && idVia[1] == via2 && idVia[2] == via3 && idVia[3] == via4 &&
							idVia[4] == via5) {

						getAwyWptsErrorCode = 1;

						while (file.getFilePointer() < nextAwyPoi && skipped > 0) {

							file.read(idPrevTo); // Sequ. search for prevToPoi.
							lat = file.readFloat();
							lon = file.readFloat();
							if (idPrevTo[0] == prevTo1 && idPrevTo[1] == prevTo2 && idPrevTo[2] == prevTo3 &&
									idPrevTo[3] == prevTo4 && idPrevTo[4] == prevTo5 &&
									prevWpt.lat == lat && prevWpt.lon == lon) {

								prevFixPoi = file.getFilePointer() - 13;

								file.seek(seqStartPoi);

								while (file.getFilePointer() < nextAwyPoi && skipped > 0) {

									file.read(idNextTo); // Sequ. search for nextToPoi.
									if (idNextTo[0] == nextTo1 && idNextTo[1] == nextTo2 && idNextTo[2] == nextTo3 &&
											idNextTo[3] == nextTo4 && idNextTo[4] == nextTo5) {

										// Only the 5 ident bytes have been read, so subtracting 5
										// gives the record start.
										nextFixPoi = file.getFilePointer() - 5;

										int arrayLen;
										Routes.AwyWpt raw[];

										if (prevFixPoi < nextFixPoi) {

											file.seek(prevFixPoi + 15);

											arrayLen = (int) (nextFixPoi - prevFixPoi) / 15;
											raw = new Routes.AwyWpt[arrayLen];

											for (int i = 0; i < raw.length; ++i) {

												file.read(idPrevTo);

												sb.delete(0, sb.length())
														.append((char) (127 - idPrevTo[0]))
														.append((char) (127 - idPrevTo[1]))
														.append((char) (127 - idPrevTo[2]))
														.append((char) (127 - idPrevTo[3]))
														.append((char) (127 - idPrevTo[4]));

												CduHub.crop_(sb);

												raw[i] = new Routes.AwyWpt();
												raw[i].fixStr = sb.toString();
												raw[i].lat = file.readFloat();
												raw[i].lon = file.readFloat();
												raw[i].rnp = file.readShort();
											}

										} else if (prevFixPoi > nextFixPoi) {

											file.seek(nextFixPoi);

											arrayLen = (int) (prevFixPoi - nextFixPoi) / 15;
											raw = new Routes.AwyWpt[arrayLen];

											for (int i = raw.length - 1; i >= 0; --i) {

												file.read(idPrevTo);

												sb.delete(0, sb.length())
														.append((char) (127 - idPrevTo[0]))
														.append((char) (127 - idPrevTo[1]))
														.append((char) (127 - idPrevTo[2]))
														.append((char) (127 - idPrevTo[3]))
														.append((char) (127 - idPrevTo[4]));

												CduHub.crop_(sb);

												raw[i] = new Routes.AwyWpt();
												raw[i].fixStr = sb.toString();
												raw[i].lat = file.readFloat();
												raw[i].lon = file.readFloat();
												raw[i].rnp = file.readShort();
											}

										} else {

											file.seek(nextFixPoi + 5);

											raw = new Routes.AwyWpt[1];
											raw[0] = new Routes.AwyWpt();
											raw[0].fixStr = sNextTo;
											raw[0].lat = file.readFloat();
											raw[0].lon = file.readFloat();
											raw[0].rnp = file.readShort();
										}

										try {
											file.close();
										} catch (IOException ignored) {
										}
										getAwyWptsErrorCode = 0;
										return raw;
									}
									skipped = file.skipBytes(10); // Skip lat, lon and rnp.
								}
								continue;
							}
							skipped = file.skipBytes(2);
						}
					} else file.seek(nextAwyPoi);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

			try {
				file.close();
			} catch (IOException ignored) {
			}

			return null;

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Same search as getAwyWptsByTo, but the result also includes prevWpt's own fix, so the list
	 * runs from prev to next with both ends included.
	 */
	static Routes.AwyWpt[] getAwyWptsWithAnchor(String sVia, RouteWpt prevWpt, String sNextTo) {

		final String sPrevTo = prevWpt.identStrFix.toString();

		if (sVia.length() > 5 || sVia.isEmpty()) {
			getAwyWptsErrorCode = 1;
			return null;
		}
		if (sPrevTo.length() > 5 || sPrevTo.isEmpty()) {
			getAwyWptsErrorCode = 1;
			return null;
		}
		if (sNextTo.length() > 5 || sNextTo.isEmpty()) {
			getAwyWptsErrorCode = 1;
			return null;
		}

		final byte idVia[] = new byte[5];
		final byte via1 = (byte) (127 - (byte) sVia.charAt(0));
		final byte via2 = (byte) (127 - (sVia.length() < 2 ? ' ' : sVia.charAt(1)));
		final byte via3 = (byte) (127 - (sVia.length() < 3 ? ' ' : sVia.charAt(2)));
		final byte via4 = (byte) (127 - (sVia.length() < 4 ? ' ' : sVia.charAt(3)));
		final byte via5 = (byte) (127 - (sVia.length() < 5 ? ' ' : sVia.charAt(4)));

		byte idPrevTo[] = new byte[5];
		final byte prevTo1 = (byte) (127 - (byte) sPrevTo.charAt(0));
		final byte prevTo2 = (byte) (127 - (sPrevTo.length() < 2 ? ' ' : sPrevTo.charAt(1)));
		final byte prevTo3 = (byte) (127 - (sPrevTo.length() < 3 ? ' ' : sPrevTo.charAt(2)));
		final byte prevTo4 = (byte) (127 - (sPrevTo.length() < 4 ? ' ' : sPrevTo.charAt(3)));
		final byte prevTo5 = (byte) (127 - (sPrevTo.length() < 5 ? ' ' : sPrevTo.charAt(4)));

		byte idNextTo[] = new byte[5];
		final byte nextTo1 = (byte) (127 - (byte) sNextTo.charAt(0));
		final byte nextTo2 = (byte) (127 - (sNextTo.length() < 2 ? ' ' : sNextTo.charAt(1)));
		final byte nextTo3 = (byte) (127 - (sNextTo.length() < 3 ? ' ' : sNextTo.charAt(2)));
		final byte nextTo4 = (byte) (127 - (sNextTo.length() < 4 ? ' ' : sNextTo.charAt(3)));
		final byte nextTo5 = (byte) (127 - (sNextTo.length() < 5 ? ' ' : sNextTo.charAt(4)));

		float lat, lon;

		long seqStartPoi = 999, nextAwyPoi = 37, prevFixPoi = 999, nextFixPoi = 999;

		int skipped = 999;

		getAwyWptsErrorCode = 2;

		try {
			StringBuilder sb = new StringBuilder();

			RandomAccessFile file = new RandomAccessFile(Core.navFold(null) + "er.w", "r");
			try {
				file.seek(37);
				while (nextAwyPoi > 0 && nextAwyPoi < file.length()) {
					file.read(idVia);
					nextAwyPoi = file.readLong();
					if (nextAwyPoi == 0) nextAwyPoi = file.length();

					seqStartPoi = file.getFilePointer();

					if (idVia[0] == via1 && idVia[1] == via2 && idVia[2] == via3 && idVia[3] == via4 &&
							idVia[4] == via5) {

						getAwyWptsErrorCode = 1;

						while (file.getFilePointer() < nextAwyPoi && skipped > 0) {

							file.read(idPrevTo); // Sequ. search for prevToPoi.
							lat = file.readFloat();
							lon = file.readFloat();
							if (idPrevTo[0] == prevTo1 && idPrevTo[1] == prevTo2 && idPrevTo[2] == prevTo3 &&
									idPrevTo[3] == prevTo4 && idPrevTo[4] == prevTo5 &&
									prevWpt.lat == lat && prevWpt.lon == lon) {

								prevFixPoi = file.getFilePointer() - 13;

								file.seek(seqStartPoi);

								while (file.getFilePointer() < nextAwyPoi && skipped > 0) {

									file.read(idNextTo); // Sequ. search for nextToPoi.
									if (idNextTo[0] == nextTo1 && idNextTo[1] == nextTo2 && idNextTo[2] == nextTo3 &&
											idNextTo[3] == nextTo4 && idNextTo[4] == nextTo5) {

										nextFixPoi = file.getFilePointer() - 5;

										int arrayLen;
										Routes.AwyWpt raw[];

										if (prevFixPoi < nextFixPoi) {

											// Starts at prev's record itself instead of the one
											// after it.
											file.seek(prevFixPoi);

											arrayLen = (int) (nextFixPoi - prevFixPoi) / 15;
											// Example: prev at 100 and next at 145 give 3, and
											// since 145 lies before the next header the count
											// becomes 4: records 100, 115, 130 and 145.
											if (prevFixPoi + arrayLen * 15 < nextAwyPoi) ++arrayLen;
											raw = new Routes.AwyWpt[arrayLen];

											for (int i = 0; i < raw.length; ++i) {

												file.read(idPrevTo);

												sb.delete(0, sb.length())
														.append((char) (127 - idPrevTo[0]))
														.append((char) (127 - idPrevTo[1]))
														.append((char) (127 - idPrevTo[2]))
														.append((char) (127 - idPrevTo[3]))
														.append((char) (127 - idPrevTo[4]));

												CduHub.crop_(sb);

												raw[i] = new Routes.AwyWpt();
												raw[i].fixStr = sb.toString();
												raw[i].lat = file.readFloat();
												raw[i].lon = file.readFloat();
												raw[i].rnp = file.readShort();
											}

										} else if (prevFixPoi > nextFixPoi) {

											file.seek(nextFixPoi);

											arrayLen = (int) (prevFixPoi - nextFixPoi) / 15;
											// Example: next at 100 and prev at 145 give 3, then 4
											// once the test passes. Records 100 to 145 fill
											// indices 3 down to 0, so the list starts at prev and
											// ends at next.
											if (nextFixPoi + arrayLen * 15 < nextAwyPoi) ++arrayLen;
											raw = new Routes.AwyWpt[arrayLen];

											for (int i = raw.length - 1; i >= 0; --i) {

												file.read(idPrevTo);

												sb.delete(0, sb.length())
														.append((char) (127 - idPrevTo[0]))
														.append((char) (127 - idPrevTo[1]))
														.append((char) (127 - idPrevTo[2]))
														.append((char) (127 - idPrevTo[3]))
														.append((char) (127 - idPrevTo[4]));

												CduHub.crop_(sb);

												raw[i] = new Routes.AwyWpt();
												raw[i].fixStr = sb.toString();
												raw[i].lat = file.readFloat();
												raw[i].lon = file.readFloat();
												raw[i].rnp = file.readShort();
											}

										} else {

											file.seek(nextFixPoi + 5);

											raw = new Routes.AwyWpt[1];
											raw[0] = new Routes.AwyWpt();
											raw[0].fixStr = sNextTo;
											raw[0].lat = file.readFloat();
											raw[0].lon = file.readFloat();
											raw[0].rnp = file.readShort();
										}

										try {
											file.close();
										} catch (IOException ignored) {
										}
										getAwyWptsErrorCode = 0;
										return raw;
									}
									skipped = file.skipBytes(10); // Skip lat, lon and rnp.
								}
								continue;
							}
							skipped = file.skipBytes(2);
						}
					} else file.seek(nextAwyPoi);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

			try {
				file.close();
			} catch (IOException ignored) {
			}

			return null;

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Finds nextWpt on airway sVia, then the fix of that airway nearest the position (fmcLat,
	 * fmcLon). It then checks the two fixes beside that nearest one and may return one of them
	 * instead. If nextWpt is not found, or an ident is bad, it returns null.
	 */
	static Routes.AwyWpt getFirstAwyWptByVia(String sVia, RouteWpt nextWpt, float fmcLat, float fmcLon) {

		final String sNextTo = nextWpt.identStrFix.toString();

		if (sVia.length() > 5 || sVia.isEmpty()) {
			return null;
		}
		if (sNextTo.length() > 5 || sNextTo.isEmpty()) {
			return null;
		}

		final Routes.AwyWpt aw = new Routes.AwyWpt();
		final byte idVia[] = new byte[5];
		final byte via1 = (byte) (127 - (byte) sVia.charAt(0));
		final byte via2 = (byte) (127 - (sVia.length() < 2 ? ' ' : sVia.charAt(1)));
		final byte via3 = (byte) (127 - (sVia.length() < 3 ? ' ' : sVia.charAt(2)));
		final byte via4 = (byte) (127 - (sVia.length() < 4 ? ' ' : sVia.charAt(3)));
		final byte via5 = (byte) (127 - (sVia.length() < 5 ? ' ' : sVia.charAt(4)));

		final byte idNextTo[] = new byte[5], idFirst[] = new byte[5];
		final byte nextTo1 = (byte) (127 - (byte) sNextTo.charAt(0));
		final byte nextTo2 = (byte) (127 - (sNextTo.length() < 2 ? ' ' : sNextTo.charAt(1)));
		final byte nextTo3 = (byte) (127 - (sNextTo.length() < 3 ? ' ' : sNextTo.charAt(2)));
		final byte nextTo4 = (byte) (127 - (sNextTo.length() < 4 ? ' ' : sNextTo.charAt(3)));
		final byte nextTo5 = (byte) (127 - (sNextTo.length() < 5 ? ' ' : sNextTo.charAt(4)));

		float latN, lonN, lat, lon;

		int skipped = 999;

		long seqStartPoi = 999, nextAwyPoi = 37, bestWptPoi = 999;

		double dist = 9999999, distEx = 9999999, brg, brgDif1, brgDif2, distN;

		float lat1, lon1, lat2, lon2;

		final byte idAdj1[] = new byte[5], idAdj2[] = new byte[5];
		// 999 keeps a side with no neighbour from winning the bearing comparison, as long as real
		// bearing differences stay below it.
		brgDif1 = brgDif2 = 999;
		brg = lat1 = lon1 = lat2 = lon2 = 0;

		try {
			StringBuilder sb = new StringBuilder();
			RandomAccessFile file = new RandomAccessFile(Core.navFold(null) + "er.w", "r");
			try {
				file.seek(37);

				while (nextAwyPoi > 0 && nextAwyPoi < file.length()) {
					file.read(idVia);
					nextAwyPoi = file.readLong();
					if (nextAwyPoi == 0) nextAwyPoi = file.length();

					seqStartPoi = file.getFilePointer();

					if (idVia[0] == via1 && idVia[1] == via2 && idVia[2] == via3 && idVia[3] == via4 &&
							idVia[4] == via5) {

						while (file.getFilePointer() < nextAwyPoi && skipped > 0) {

							file.read(idNextTo); // Sequ. search for nextToPoi.
							lat = file.readFloat();
							lon = file.readFloat();
							if (idNextTo[0] == nextTo1 && idNextTo[1] == nextTo2 && idNextTo[2] == nextTo3 &&
									idNextTo[3] == nextTo4 && idNextTo[4] == nextTo5 &&
									nextWpt.lat == lat && nextWpt.lon == lon) {

								// The next fix is the result until the nearest-fix scan replaces
								// it; latN and lonN keep its position.
								aw.lat = lat;
								aw.lon = lon;
								latN = lat;
								lonN = lon;
								aw.fixStr = sNextTo;

								file.seek(seqStartPoi); // Set pointer to seqStart poi.

								while (file.getFilePointer() < nextAwyPoi && skipped > 0) {

									file.read(idFirst);
									lat = file.readFloat();
									lon = file.readFloat();
									// Distance in nautical miles from the given position to this
									// fix.
									dist = Calc.orthodromicDistNm(fmcLat, fmcLon, lat, lon);

									// distEx holds the smallest distance so far, so a fix is taken
									// only when it is closer than every earlier record. On a tie
									// the earlier fix is kept.
									if (dist < distEx) {
										// Start of the nearest record so far, kept to find its
										// neighbours in the file.
										bestWptPoi = file.getFilePointer() - 13;
										aw.lat = lat;
										aw.lon = lon;

										sb.delete(0, sb.length()).append((char) (127 - idFirst[0]))
												.append((char) (127 - idFirst[1])).append((char) (127 - idFirst[2]))
												.append((char) (127 - idFirst[3])).append((char) (127 - idFirst[4]));
										CduHub.crop_(sb);
										aw.fixStr = sb.toString();
									}
									// Keeps the smallest distance seen so far for the comparison
									// above.
									distEx = Math.min(distEx, dist);
									skipped = file.skipBytes(2);
								}

								// Bearing from the nearest fix toward the given position.
								brg = Calc.courseTo(aw.lat, aw.lon, fmcLat, fmcLon);
								// Distance from the nearest fix to the next fix, compared below
								// with each neighbour's distance.
								distN = Calc.orthodromicDistNm(latN, lonN, aw.lat, aw.lon);

								// True only if a full record comes before the nearest fix within
								// this airway.
								if (bestWptPoi >= seqStartPoi + 15) {
									file.seek(bestWptPoi - 15);
									file.read(idAdj1);
									lat1 = file.readFloat();
									lon1 = file.readFloat();
									brgDif1 = Calc.courseTo(aw.lat, aw.lon, lat1, lon1);
									brgDif1 = Math.abs(Calc.getRadDiff(brgDif1, brg));
								}
								// 30 bytes cover the following record plus its own 15 bytes, so
								// this holds only if a full record follows the nearest fix before
								// the next header.
								if (bestWptPoi <= nextAwyPoi - 25 - 5) {
									file.seek(bestWptPoi + 15);
									file.read(idAdj2);
									lat2 = file.readFloat();
									lon2 = file.readFloat();
									brgDif2 = Calc.courseTo(aw.lat, aw.lon, lat2, lon2);
									brgDif2 = Math.abs(Calc.getRadDiff(brgDif2, brg));
								}

								// All values needed for the choice below are already in memory.
								try {
									file.close();
								} catch (IOException ignored) {
								}

								// The neighbour whose direction from the nearest fix is closer to
								// the direction of the given position is chosen. It is used only
								// if it lies farther from the next fix than the nearest fix does.
								// On equal differences, including when neither neighbour exists,
								// the nearest fix is kept.
								if (brgDif1 < brgDif2) {
									if (distN < Calc.orthodromicDistNm(latN, lonN, lat1, lon1)) {
										aw.lat = lat1;
										aw.lon = lon1;

										sb.delete(0, sb.length()).append((char) (127 - idAdj1[0]))
												.append((char) (127 - idAdj1[1])).append((char) (127 - idAdj1[2]))
												.append((char) (127 - idAdj1[3])).append((char) (127 - idAdj1[4]));
										CduHub.crop_(sb);
										aw.fixStr = sb.toString();
									}

								} else if (brgDif2 < brgDif1) {
									if (distN < Calc.orthodromicDistNm(latN, lonN, lat2, lon2)) {
										aw.lat = lat2;
										aw.lon = lon2;

										sb.delete(0, sb.length()).append((char) (127 - idAdj2[0]))
												.append((char) (127 - idAdj2[1])).append((char) (127 - idAdj2[2]))
												.append((char) (127 - idAdj2[3])).append((char) (127 - idAdj2[4]));
										CduHub.crop_(sb);
										aw.fixStr = sb.toString();
									}
								}
								return aw;
							}
							skipped = file.skipBytes(2);
						}
					} else file.seek(nextAwyPoi);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

			try {
				file.close();
			} catch (IOException ignored) {
			}

			return null;

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Returns only lat and lon of the first fix named sNextWpt on the first airway named sVia that
	 * contains it, matched by ident alone. It returns null for bad idents, when nothing is found,
	 * or on a read error.
	 */
	static Routes.AwyWpt getWptDataOnAwy(String sVia, String sNextWpt) {

		final String sNextTo = sNextWpt.toString();

		if (sVia.length() > 5 || sVia.isEmpty()) {
			return null;
		}
		if (sNextTo.length() > 5 || sNextTo.isEmpty()) {
			return null;
		}

		final Routes.AwyWpt aw = new Routes.AwyWpt();

		final byte idVia[] = new byte[5];
		final byte via1 = (byte) (127 - (byte) sVia.charAt(0));
		final byte via2 = (byte) (127 - (sVia.length() < 2 ? ' ' : sVia.charAt(1)));
		final byte via3 = (byte) (127 - (sVia.length() < 3 ? ' ' : sVia.charAt(2)));
		final byte via4 = (byte) (127 - (sVia.length() < 4 ? ' ' : sVia.charAt(3)));
		final byte via5 = (byte) (127 - (sVia.length() < 5 ? ' ' : sVia.charAt(4)));

		final byte idNextTo[] = new byte[5];
		final byte nextTo1 = (byte) (127 - (byte) sNextTo.charAt(0));
		final byte nextTo2 = (byte) (127 - (sNextTo.length() < 2 ? ' ' : sNextTo.charAt(1)));
		final byte nextTo3 = (byte) (127 - (sNextTo.length() < 3 ? ' ' : sNextTo.charAt(2)));
		final byte nextTo4 = (byte) (127 - (sNextTo.length() < 4 ? ' ' : sNextTo.charAt(3)));
		final byte nextTo5 = (byte) (127 - (sNextTo.length() < 5 ? ' ' : sNextTo.charAt(4)));

		long seqStartPoi = 999, nextAwyPoi = 37;

		int skipped = 999;

		double dist = 9999999, distEx = 9999999;

		try {
			StringBuilder sb = new StringBuilder();
			RandomAccessFile file = new RandomAccessFile(Core.navFold(null) + "er.w", "r");
			try {
				file.seek(37);
				while (nextAwyPoi > 0 && nextAwyPoi < file.length()) {
					file.read(idVia);
					nextAwyPoi = file.readLong();
					if (nextAwyPoi == 0) nextAwyPoi = file.length();

					if (idVia[0] == via1 && idVia[1] == via2 && idVia[2] == via3 && idVia[3] == via4 &&
							idVia[4] == via5) {

						while (file.getFilePointer() < nextAwyPoi && skipped > 0) {

							file.read(idNextTo); // Sequ. search for nextToPoi.
							float lat = file.readFloat();
							float lon = file.readFloat();
							if (idNextTo[0] == nextTo1 && idNextTo[1] == nextTo2 && idNextTo[2] == nextTo3 &&
									idNextTo[3] == nextTo4 && idNextTo[4] == nextTo5) {
								aw.lat = lat;
								aw.lon = lon;
								try {
									file.close();
								} catch (IOException ignored) {
								}
								return aw;
							}
							skipped = file.skipBytes(2);
						}
					} else file.seek(nextAwyPoi);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

			try {
				file.close();
			} catch (IOException ignored) {
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * One fix record's file offset, encoded ident and coordinates, plus working values for the
	 * crossing computation in getAwyAwyWithX.
	 */
	static class WptData {
		/**
		 * Offset of the record in the file, used later to count and read records between two
		 * fixes.
		 */
		long poi;
		float la, lo;
		double relBrgFromRef, brgToNxt, brgToRef, brgFromRef1,
				angleBtwNxtAndRef, angleForSin, cathetus,
				dstToRef, dstToIntc;
		byte name[] = new byte[5];

		/**
		 * Compares the encoded ident bytes and the exact float coordinates.
		 */
		boolean equals(WptData w) {
			return name[0] == w.name[0] && name[1] == w.name[1] && name[2] == w.name[2] &&
					name[3] == w.name[3] && name[4] == w.name[4] && la == w.la && lo == w.lo;
		}

		void loadNameLaLo(RandomAccessFile file, long p) throws Exception {
			poi = p;
			file.seek(poi);
			file.read(name);
			la = file.readFloat();
			lo = file.readFloat();
		}

		/**
		 * Seeks past the 5 ident bytes, leaving name as it was.
		 */
		void loadLaLo(RandomAccessFile file, long p) throws Exception {
			poi = p;
			file.seek(poi + 5);
			la = file.readFloat();
			lo = file.readFloat();
		}
	}

	/**
	 * start is the offset of an airway's first fix, end the offset of the following header, and
	 * rteWpt the offset of the route fix found in it.
	 */
	static class PoiTrio {
		long start, end, rteWpt;
	}

	/**
	 * With no final fix given, it first looks for a fix the two airways share and falls back to a
	 * computed crossing only if that gives null. With a final fix, it goes straight to the
	 * crossing method.
	 */
	static synchronized Routes.AwyWpt[] getAwyAwy(String sViaRef, String sViaTarg, RouteWpt prevWpt, String sFinTo) {

		if (sFinTo.isEmpty()) { // No X-Point-calculation, use basic method.
			Routes.AwyWpt result[] = getAwyAwyWithDatabaseIntc(sViaRef, sViaTarg, prevWpt);
			if (result != null) return result; // Else run fall through.
		}

		return getAwyAwyWithX(sViaRef, sViaTarg, prevWpt, sFinTo);
	}

	/**
	 * Finds airway sViaRef holding prevWpt, then tries each airway named sViaTarg in file order
	 * until one shares a fix, identical in ident and coordinates, with the reference airway. It
	 * returns the reference fixes from after prevWpt up to the shared fix, or null when no target
	 * airway remains.
	 */
	static Routes.AwyWpt[] getAwyAwyWithDatabaseIntc(String sViaRef, String sViaTarg, RouteWpt prevWpt) {

		boolean found = false;

		final byte tmpTo[] = new byte[5];

		Routes.AwyWpt raw[] = null;

		StringBuilder sb = new StringBuilder();

		try {
			RandomAccessFile file = new RandomAccessFile(Core.navFold(null) + "er.w", "r");
			try {
				PoiTrio ptRef = new PoiTrio(), ptTarg = new PoiTrio();

				WptData wdRef = new WptData(), wdTarg = new WptData();

				// Stops at once if prevWpt is not on an airway with this ident.
				if (awyawySetRefPointers(file, sViaRef, prevWpt, ptRef) != 0) {
					try {
						file.close();
					} catch (IOException ignored) {
					}
					return null;
				}

				// Each pass asks for the next target airway whose fixes start after ptTarg.start,
				// which is 0 on the first pass, so repeated idents are tried in file order.
				while (!found) {

					if (awyawySetTargPointers(file, sViaTarg, ptTarg) != 0) {
						try {
							file.close();
						} catch (IOException ignored) {
						}
						return null;
					}

					// Once found is set, the for updates change only the loop variables, so
					// wdRef.poi still holds the matching record.
					for (long j = ptRef.start, k; j < ptRef.end && !found; j += 15) {

						wdRef.loadNameLaLo(file, j);

						for (k = ptTarg.start; k < ptTarg.end && !found; k += 15) {

							wdTarg.loadNameLaLo(file, k);

							if (wdTarg.equals(wdRef)) found = true;
						}
					}
				}

				int legAmo = 0;

				if (ptRef.rteWpt > wdRef.poi) {
					legAmo = (int) (ptRef.rteWpt - wdRef.poi) / 15 + 1;
				} else {
					legAmo = (int) (wdRef.poi - ptRef.rteWpt) / 15 + 1;
				}

				raw = new Routes.AwyWpt[legAmo];

				int idx = 0;
				// When prevWpt lies later in the file, the records are read backwards so the list
				// keeps flying order.
				if (ptRef.rteWpt > wdRef.poi) { // i.e. has to fly down the list.
					for (long fixPoi = ptRef.rteWpt - 15; fixPoi >= wdRef.poi && idx < legAmo; ++idx, fixPoi -= 15) {

						file.seek(fixPoi);
						file.read(tmpTo);

						sb.delete(0, sb.length())
								.append((char) (127 - tmpTo[0])).append((char) (127 - tmpTo[1]))
								.append((char) (127 - tmpTo[2])).append((char) (127 - tmpTo[3]))
								.append((char) (127 - tmpTo[4]));

						CduHub.crop_(sb);

						raw[idx] = new Routes.AwyWpt();
						raw[idx].fixStr = sb.toString();
						// Each entry is tagged with the reference airway's ident.
						raw[idx].viaStr = sViaRef;
						raw[idx].lat = file.readFloat();
						raw[idx].lon = file.readFloat();
						raw[idx].rnp = file.readShort();
					}

				} else {
					for (long fixPoi = ptRef.rteWpt + 15; fixPoi <= wdRef.poi && idx < legAmo; ++idx, fixPoi += 15) {

						file.seek(fixPoi);
						file.read(tmpTo);

						sb.delete(0, sb.length())
								.append((char) (127 - tmpTo[0])).append((char) (127 - tmpTo[1]))
								.append((char) (127 - tmpTo[2])).append((char) (127 - tmpTo[3]))
								.append((char) (127 - tmpTo[4]));

						CduHub.crop_(sb);

						raw[idx] = new Routes.AwyWpt();
						raw[idx].fixStr = sb.toString();
						raw[idx].viaStr = sViaRef;
						raw[idx].lat = file.readFloat();
						raw[idx].lon = file.readFloat();
						raw[idx].rnp = file.readShort();
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				file.close();
			} catch (IOException ignored) {
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		// Null when an exception stopped the reading before raw was built.
		return raw;
	}

	/**
	 * Finds where airway sViaRef, after prevWpt, crosses airway sViaTarg by testing every
	 * reference segment against every target segment. With no sFinTo it returns the reference
	 * fixes up to the crossing followed by a computed X point. With sFinTo it returns the target
	 * airway's fixes from the crossing segment to that fix, or null if the fix is not on that
	 * airway.
	 */
	static Routes.AwyWpt[] getAwyAwyWithX(String sViaRef, String sViaTarg, RouteWpt prevWpt, String sFinTo) {

		boolean found = false;

		final byte tmpTo[] = new byte[5];

		Routes.AwyWpt raw[] = null;

		StringBuilder sb = new StringBuilder();

		try {
			RandomAccessFile file = new RandomAccessFile(Core.navFold(null) + "er.w", "r");
			try {
				PoiTrio ptRef = new PoiTrio(), ptTarg = new PoiTrio();

				// wdWorkL and wdWorkR start as the two target points and are reassigned so that L
				// is the point with relative bearing at or below zero.
				WptData wdRef1 = new WptData(), wdRef2 = new WptData(),
						wdTarg1 = new WptData(), wdTarg2 = new WptData(),
						wdWorkL = wdTarg1, wdWorkR = wdTarg2, // greater rel. brg. target = more right of ref.
						wdFin = new WptData();

				if (awyawySetRefPointers(file, sViaRef, prevWpt, ptRef) != 0) {
					try {
						file.close();
					} catch (IOException ignored) {
					}
					return null;
				}

				while (!found) {

					if (awyawySetTargPointers(file, sViaTarg, ptTarg) != 0) {
						try {
							file.close();
						} catch (IOException ignored) {
						}
						return null;
					}

					// Each step takes the segment ending at record j, so an airway needs at least
					// two fixes to give a segment.
					for (long j = ptRef.start + 15; j < ptRef.end && !found; j += 15) {

						wdRef1.loadLaLo(file, j - 15);
						wdRef2.loadLaLo(file, j);

						// Course and length of the reference segment, in the units of Calc's
						// radian distance.
						wdRef1.brgToNxt = Calc.courseTo(wdRef1.la, wdRef1.lo, wdRef2.la, wdRef2.lo);
						wdRef1.dstToRef = Calc.orthodromicDist(wdRef1.la, wdRef1.lo, wdRef2.la, wdRef2.lo);

						for (long k = ptTarg.start + 15; k < ptTarg.end && !found; k += 15) {

							wdTarg1.loadLaLo(file, k - 15);
							wdTarg2.loadLaLo(file, k);

							// Bearings from the first reference point to both ends of the target
							// segment.
							wdTarg1.brgFromRef1 = Calc.courseTo(wdRef1.la, wdRef1.lo, wdTarg1.la, wdTarg1.lo);
							wdTarg2.brgFromRef1 = Calc.courseTo(wdRef1.la, wdRef1.lo, wdTarg2.la, wdTarg2.lo);

							// Signed angle of each target end from the reference course; ends on
							// opposite sides mean the target segment crosses the line of the
							// reference course.
							wdTarg1.relBrgFromRef = Calc.getRadDiff(wdRef1.brgToNxt, wdTarg1.brgFromRef1);
							wdTarg2.relBrgFromRef = Calc.getRadDiff(wdRef1.brgToNxt, wdTarg2.brgFromRef1);

							// Check rel. bearing of targ-WP1+WP2 to ref-WP1 for intersection.
							if ((wdTarg1.relBrgFromRef <= 0 && wdTarg2.relBrgFromRef > 0) ||
									(wdTarg2.relBrgFromRef <= 0 && wdTarg1.relBrgFromRef > 0)) {
								// One point of targ is left, the other right of ref-WP1.

								if (wdTarg1.relBrgFromRef <= 0) {
									wdWorkL = wdTarg1;
									wdWorkR = wdTarg2;
								} else {
									wdWorkL = wdTarg2;
									wdWorkR = wdTarg1;
								}

								// In the triangle of L, R and the first reference point, the angle
								// at L between the bearings to R and to the reference point gives
								// the reference point's perpendicular distance to the target line.
								wdWorkL.brgToRef = Calc.courseTo(wdWorkL.la, wdWorkL.lo, wdRef1.la, wdRef1.lo);
								wdWorkL.brgToNxt = Calc.courseTo(wdWorkL.la, wdWorkL.lo, wdWorkR.la, wdWorkR.lo);
								wdWorkL.angleBtwNxtAndRef = Calc.getRadDiff(wdWorkL.brgToNxt, wdWorkL.brgToRef);

								wdWorkL.dstToRef = Calc.orthodromicDist(wdWorkL.la, wdWorkL.lo, wdRef1.la, wdRef1.lo);
								wdWorkL.cathetus = Math.sin(wdWorkL.angleBtwNxtAndRef) * wdWorkL.dstToRef;

								// Angle at which the target line crosses the reference course.
								wdWorkL.angleForSin = Calc.getRadDiff(wdRef1.brgToNxt, wdWorkL.brgToNxt);

								// Within 1000 NM of the ref point, crossing angle above 1 deg.
								if (wdWorkL.dstToRef < 0.2908882086657216 && wdWorkL.angleForSin > 0.017453292519943295) {
									// Distance along the reference course to the crossing.
									// Example: a perpendicular distance of 0.01 at a 30 degree
									// crossing, with sine 0.5, gives 0.02.
									wdWorkL.dstToIntc = Math.abs(wdWorkL.cathetus) / Math.sin(wdWorkL.angleForSin);

									if (wdWorkL.dstToIntc < wdRef1.dstToRef) { // Intersection lies within the ref segment.
										found = true;
									}
								}
							}
						}
					}
				}

				// Load raw data, following same methods as above "by via" in an array.

				int legAmo = 0;

				if (sFinTo.isEmpty()) { // If there is no final TO specified, end the list with the x point.

					// The count depends on which way the route runs along the reference airway.
					if (ptRef.rteWpt > wdRef1.poi) {
						legAmo = (int) (ptRef.rteWpt - wdRef1.poi) / 15;
					} else {
						legAmo = (int) (wdRef1.poi - ptRef.rteWpt) / 15 + 1;
					}

					// One slot is kept for the computed crossing, which is written at the index
					// where the fix loop stopped.
					++legAmo; // Room for the x point.

					raw = new Routes.AwyWpt[legAmo];

					int idx = 0;

					if (ptRef.rteWpt > wdRef1.poi) { // Fly down the list, if prevPoi-value is greater.
						for (long fixPoi = ptRef.rteWpt - 15; fixPoi > wdRef1.poi && idx < legAmo; ++idx, fixPoi -= 15) {

							file.seek(fixPoi);
							file.read(tmpTo);

							sb.delete(0, sb.length())
									.append((char) (127 - tmpTo[0])).append((char) (127 - tmpTo[1]))
									.append((char) (127 - tmpTo[2])).append((char) (127 - tmpTo[3]))
									.append((char) (127 - tmpTo[4]));
							CduHub.crop_(sb);

							raw[idx] = new Routes.AwyWpt();
							raw[idx].fixStr = sb.toString();
							raw[idx].viaStr = sViaRef;
							raw[idx].lat = file.readFloat();
							raw[idx].lon = file.readFloat();
							raw[idx].rnp = file.readShort();
						}

					} else {
						for (long fixPoi = ptRef.rteWpt + 15; fixPoi <= wdRef1.poi && idx < legAmo; ++idx, fixPoi += 15) {

							file.seek(fixPoi);
							file.read(tmpTo);

							sb.delete(0, sb.length())
									.append((char) (127 - tmpTo[0])).append((char) (127 - tmpTo[1]))
									.append((char) (127 - tmpTo[2])).append((char) (127 - tmpTo[3]))
									.append((char) (127 - tmpTo[4]));
							CduHub.crop_(sb);

							raw[idx] = new Routes.AwyWpt();
							raw[idx].fixStr = sb.toString();
							raw[idx].viaStr = sViaRef;
							raw[idx].lat = file.readFloat();
							raw[idx].lon = file.readFloat();
							raw[idx].rnp = file.readShort();
						}
					}

					// The crossing lies dstToIntc along the reference segment's course from its
					// first point.
					Calc.PlaceBearingDistance pbd = new Calc.PlaceBearingDistance();
					pbd.precise(wdRef1.la, wdRef1.lo, wdRef1.brgToNxt, wdWorkL.dstToIntc);

					raw[idx] = new Routes.AwyWpt(); // Add the x point.
					// The crossing is named by 'X' plus the target airway ident and marked with
					// 'X' in wptCol41.
					raw[idx].fixStr = 'X' + sViaTarg;
					raw[idx].viaStr = sViaRef;
					raw[idx].lat = (float) pbd.lat;
					raw[idx].lon = (float) pbd.lon;
					raw[idx].wptCol41 = 'X';

				} else { // There is a final TO-Point defined: i.e. all points from awy2 to final to.

					// The final fix ident is encoded the same way as the airway idents so the raw
					// bytes can be compared.
					byte finTo1 = (byte) (127 - (byte) sFinTo.charAt(0));
					byte finTo2 = (byte) (127 - (sFinTo.length() < 2 ? ' ' : sFinTo.charAt(1)));
					byte finTo3 = (byte) (127 - (sFinTo.length() < 3 ? ' ' : sFinTo.charAt(2)));
					byte finTo4 = (byte) (127 - (sFinTo.length() < 4 ? ' ' : sFinTo.charAt(3)));
					byte finTo5 = (byte) (127 - (sFinTo.length() < 5 ? ' ' : sFinTo.charAt(4)));
					byte finTo[] = new byte[5];
					boolean success = false;

					// Only the target airway in which the crossing was found is searched, matching
					// by ident alone.
					for (long i = ptTarg.start; i < ptTarg.end && !success; i += 15) {

						file.seek(i);
						file.read(finTo);

						if (finTo[0] == finTo1 && finTo[1] == finTo2 && finTo[2] == finTo3 &&
								finTo[3] == finTo4 && finTo[4] == finTo5) {

							success = true;
							wdFin.poi = i;
						}
					}

					if (!success) {
						try {
							file.close();
						} catch (IOException ignored) {
						}
						return null;
					}

					// Example: crossing segment start at 145 and final fix at 100 give 4 entries,
					// 145 down to 100. Start at 100 and final at 145 give 3, from 115 to 145.
					if (wdFin.poi <= wdTarg1.poi) { // <= incl. 1st point until final-TO.
						legAmo = (int) (wdTarg1.poi - wdFin.poi) / 15 + 1;
					} else {
						legAmo = (int) (wdFin.poi - wdTarg1.poi) / 15;
					}

					raw = new Routes.AwyWpt[legAmo];

					int idx = 0;

					if (wdFin.poi <= wdTarg1.poi) { // Coming from higher points.
						for (long fixPoi = wdTarg1.poi; fixPoi >= wdFin.poi && idx < legAmo; ++idx, fixPoi -= 15) {

							file.seek(fixPoi);
							file.read(tmpTo);

							sb.delete(0, sb.length())
									.append((char) (127 - tmpTo[0])).append((char) (127 - tmpTo[1]))
									.append((char) (127 - tmpTo[2])).append((char) (127 - tmpTo[3]))
									.append((char) (127 - tmpTo[4]));

							CduHub.crop_(sb);

							raw[idx] = new Routes.AwyWpt();
							raw[idx].fixStr = sb.toString();
							// These entries belong to the target airway and carry its ident.
							raw[idx].viaStr = sViaTarg;
							raw[idx].lat = file.readFloat();
							raw[idx].lon = file.readFloat();
							raw[idx].rnp = file.readShort();
						}

					} else { // Coming from lower poi numbers.
						for (long fixPoi = wdTarg1.poi + 15; fixPoi <= wdFin.poi && idx < legAmo; ++idx, fixPoi += 15) {

							file.seek(fixPoi);
							file.read(tmpTo);

							sb.delete(0, sb.length())
									.append((char) (127 - tmpTo[0])).append((char) (127 - tmpTo[1]))
									.append((char) (127 - tmpTo[2])).append((char) (127 - tmpTo[3]))
									.append((char) (127 - tmpTo[4]));

							CduHub.crop_(sb);

							raw[idx] = new Routes.AwyWpt();
							raw[idx].fixStr = sb.toString();
							raw[idx].viaStr = sViaTarg;
							raw[idx].lat = file.readFloat();
							raw[idx].lon = file.readFloat();
							raw[idx].rnp = file.readShort();
						}
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				file.close();
			} catch (IOException ignored) {
			}

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		return raw;
	}

	/**
	 * Finds the first airway named sVia that holds prevWpt, matched by ident and exact
	 * coordinates, and fills pt with that airway's fix range and prevWpt's record offset. It
	 * returns 0 on success and 1 for a bad ident or when nothing matches; read errors propagate to
	 * the caller.
	 */
	private static int awyawySetRefPointers(RandomAccessFile file, String sVia, RouteWpt prevWpt, PoiTrio pt)
			throws Exception {

		final String sPrevTo = prevWpt.identStrFix.toString();

		if (sVia.length() > 5 || sVia.isEmpty()) {
			return 1;
		}
		if (sPrevTo.length() > 5 || sPrevTo.isEmpty()) {
			return 1;
		}

		final byte idVia[] = new byte[5];
		final byte via1 = (byte) (127 - (byte) sVia.charAt(0));
		final byte via2 = (byte) (127 - (sVia.length() < 2 ? ' ' : sVia.charAt(1)));
		final byte via3 = (byte) (127 - (sVia.length() < 3 ? ' ' : sVia.charAt(2)));
		final byte via4 = (byte) (127 - (sVia.length() < 4 ? ' ' : sVia.charAt(3)));
		final byte via5 = (byte) (127 - (sVia.length() < 5 ? ' ' : sVia.charAt(4)));

		final byte idPrevTo[] = new byte[5];
		final byte prevTo1 = (byte) (127 - (byte) sPrevTo.charAt(0));
		final byte prevTo2 = (byte) (127 - (sPrevTo.length() < 2 ? ' ' : sPrevTo.charAt(1)));
		final byte prevTo3 = (byte) (127 - (sPrevTo.length() < 3 ? ' ' : sPrevTo.charAt(2)));
		final byte prevTo4 = (byte) (127 - (sPrevTo.length() < 4 ? ' ' : sPrevTo.charAt(3)));
		final byte prevTo5 = (byte) (127 - (sPrevTo.length() < 5 ? ' ' : sPrevTo.charAt(4)));

		float lat, lon;

		long seqStartPoi = 999, nextAwyPoi = 999;

		int skipped = 999;

		file.seek(37); // Sequ. seek of the particular awy.
		while (nextAwyPoi > 0) {
			file.read(idVia);
			nextAwyPoi = file.readLong();
			seqStartPoi = file.getFilePointer();

			if (idVia[0] == via1 && idVia[1] == via2 && idVia[2] == via3 && idVia[3] == via4 &&
					idVia[4] == via5) {

				while (file.getFilePointer() < nextAwyPoi && skipped > 0) {

					file.read(idPrevTo); // Sequ. search for prevToPoi.
					lat = file.readFloat();
					lon = file.readFloat();
					if (idPrevTo[0] == prevTo1 && idPrevTo[1] == prevTo2 && idPrevTo[2] == prevTo3 &&
							idPrevTo[3] == prevTo4 && idPrevTo[4] == prevTo5 &&
							prevWpt.lat == lat && prevWpt.lon == lon) {

						pt.start = seqStartPoi;
						pt.end = nextAwyPoi;
						// 13 bytes of the record have been read, so subtracting 13 gives its
						// start.
						pt.rteWpt = file.getFilePointer() - 13;

						return 0;
					}
					skipped = file.skipBytes(2);
				}
			} else file.seek(nextAwyPoi); // Jump to next record.
		}

		return 1;
	}

	/**
	 * Moves pt to the next airway named sVia whose fix records start after pt.start. It returns 0
	 * with start and end set, or 1 when no such airway remains or when the one found has fewer
	 * than two fix records.
	 */
	private static int awyawySetTargPointers(RandomAccessFile file, String sVia, PoiTrio pt)
			throws Exception {

		if (sVia.length() > 5 || sVia.isEmpty()) {
			return 1;
		}

		final byte idVia[] = new byte[5];
		final byte via1 = (byte) (127 - (byte) sVia.charAt(0));
		final byte via2 = (byte) (127 - (sVia.length() < 2 ? ' ' : sVia.charAt(1)));
		final byte via3 = (byte) (127 - (sVia.length() < 3 ? ' ' : sVia.charAt(2)));
		final byte via4 = (byte) (127 - (sVia.length() < 4 ? ' ' : sVia.charAt(3)));
		final byte via5 = (byte) (127 - (sVia.length() < 5 ? ' ' : sVia.charAt(4)));

		long seqStartPoi = 999, nextAwyPoi = 999;

		int skipped = 999;

		file.seek(37); // Sequ. seek of the particular awy.
		while (nextAwyPoi > 0) {

			file.read(idVia);
			nextAwyPoi = file.readLong();
			seqStartPoi = file.getFilePointer();

			if (seqStartPoi > pt.start && // Only awys after the previously found one.
					idVia[0] == via1 && idVia[1] == via2 && idVia[2] == via3 && idVia[3] == via4 &&
					idVia[4] == via5) {

				// A header followed directly by another header has no fixes to offer.
				if (seqStartPoi < nextAwyPoi) {

					skipped = file.skipBytes(15); // Skip idFix + lat + lon + rnp.

					// After the first record the pointer must still be before the next header, so
					// at least two fixes, that is one segment, are present.
					if (skipped == 15 && file.getFilePointer() < nextAwyPoi) {

						pt.start = seqStartPoi;
						pt.end = nextAwyPoi;

						return 0;

					} else {
						return 1;
					}

				} else {
					return 1;
				}
			}
			// Non-matching airways are passed over by jumping straight to the next header; after
			// the last header this seeks to 0 and the loop test ends the search.
			file.seek(nextAwyPoi); // Jump to next record.
		}

		return 1;
	}
}
