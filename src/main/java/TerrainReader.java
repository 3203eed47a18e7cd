/*
 * Reads big-endian 16-bit elevation grids from disk and paints them, shaded and coloured, into a
 * shared 675 by 675 image as a global cylindrical map or an Arctic or Antarctic polar map, then
 * draws weather, navigation, route and flight-path layers over it. The view is a window into the
 * grid, given by startByteX, startByteY and bytesInView, plus a digitalZoom factor. The zoom, pan,
 * centering and view-mode methods change that window only while busy is false, then call
 * prepareNewView to derive interval, limits, centre latitude and longitude and pixel factors. Each
 * then calls startRepaintDelay, whose countdown runModerato turns into reload, which starts a
 * TerrainReadThread. That thread paints the backdrop, terrain and overlays under a lock on abi,
 * then calls refresh and clears busy. The calcXY family maps latitude and longitude to pixels for
 * the current view, and addPlotDot, addDragDot and drawAcftSymbol add aircraft marks.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.RadialGradientPaint;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

class TerrainReader {

	static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;
	/**
	 * Float copy of pi, used where coordinates are floats, such as in calcXY and in the longitude
	 * wrap of the SIGMET dot loops.
	 */
	static final float PI = (float)Math.PI;
	static final double TWOPI = Math.PI * 2;
	static final double HALFPI = Math.PI / 2;
	/**
	 * Multiplying degrees by this gives radians; the jet stream loops use it to turn whole-degree
	 * longitudes into radians.
	 */
	static final double DEG2RAD = TWOPI / 360;
	// Elevation samples are 2 bytes each (INT16, big endian).
	// Voids are filled with -9999.
	static final int ALL_X_BYTES = 86400;  // global bytes per row
	/**
	 * 21600 rows cover 180 degrees, which is 120 rows per degree, the same spacing as one 2-byte
	 * sample across a row.
	 */
	static final int ALL_ROWS = 21600;  // global rows
	/**
	 * 10800 bytes, or 5400 samples, per polar row; getMapCtrLat and calcLatLon treat the polar
	 * grid as a square of 5400 rows by 5400 samples.
	 */
	static final int ALL_POLAR_BYTES = ALL_X_BYTES / 8;  // polar bytes per row

	/**
	 * Width of the view in bytes of one row. Zooming halves or doubles it between 1350 and 86400
	 * in the global view, or 10800 in a polar view. The view height in rows is always bytesInView
	 * / 2, because each screen line skips interval / 2 rows.
	 */
	int bytesInView = ALL_X_BYTES;
	/**
	 * Only the global view sets this; when it is above zero, drawGlobal reads each row in two
	 * pieces.
	 */
	int bytesExceed;  // bytes of the view that wrap past the east end of a row
	/**
	 * Byte offset of the view's west edge within a row. It is kept even so it lands on the start
	 * of a sample, and in the global view it wraps modulo ALL_X_BYTES.
	 */
	int startByteX = 2;
	/**
	 * First row of the view, counted in rows rather than bytes; the navigation methods clamp it to
	 * 0 or more.
	 */
	int startByteY;
	/**
	 * For example 86400 / 675 = 128 bytes per pixel. Because a sample is 2 bytes, the draw loops
	 * take one sample every interval / 2 samples across and one row every interval / 2 rows down.
	 */
	int interval = bytesInView / 675;  // bytes per screen pixel (screen width 675 pix)
	/**
	 * Set in prepareNewView. In the global view it is the largest allowed startByteY. In polar
	 * views it is also the largest startByteX, and its half is the largest startByteY.
	 */
	int startByteLimitY = ALL_ROWS;  // limit for clamping the view
	static final double ALL_X_BYTES_64BIT = ALL_X_BYTES;
	static final double ALL_ROWS_64BIT = ALL_ROWS;
	static final double BYTE2DEG = 1 / 240.0;  // = 1/240 or 0.004166666
	static final float MAP_PIX_CTR = 675 / 2F;  // 337.5, middle of 675 wide screen

	/**
	 * Equals bytesInView unless a polar view reaches past the end of a row, where prepareNewView
	 * shortens it; pix2tile and the polar reads use it.
	 */
	int trueBytesInView = bytesInView;
	/**
	 * Row buffer big enough for a full global row; drawGlobal and drawPolar fill it one screen
	 * line at a time.
	 */
	byte[] arr = new byte[ALL_X_BYTES];

	int posElev;  // elevation shifted to positive values
	/**
	 * Current and previous sample of the draw loop, shared with SetDif.set and the shade methods;
	 * -9999 marks a void sample.
	 */
	int elev, lastElev;
	/**
	 * Graphic magnification, doubled or halved by incZoom and decZoom between 1 and maxZoom once
	 * the byte window has reached its 1350-byte minimum.
	 */
	int digitalZoom = 1;

	/**
	 * Outputs of SetDif.set and the shade methods, kept as fields and overwritten for every
	 * sample.
	 */
	int dif, red, green, blue, sign = 1;
	/**
	 * reload sets busy, and it stays set until the reader thread finishes, so the navigation
	 * methods ignore input meanwhile. prepareNewView recomputes conic; conicEnabled is the user
	 * setting it depends on.
	 */
	boolean busy, conic, conicEnabled = true;

	static final int VIEW_ARCTIC = 0;
	static final int VIEW_GLOBAL = 1;
	static final int VIEW_ANTARCTIC = 2;
	int viewMode = VIEW_GLOBAL;
	/**
	 * Rows divided by interval, set in prepareNewView; it scales the projection's easting and
	 * northing into pixels.
	 */
	double conicZoom = 1;

	Color colBkgrNoTerrain = new Color(120, 144, 170);
	Color colBkgrBasic = new Color(25, 30, 35);

	/**
	 * Text passed out of the map: s1 holds the scale figure, s2 the formatted centre position, and
	 * s3 and s4 the two lines naming the projection.
	 */
	class StringPack {
		String s1 = "0.015625";
		String s2 = "N00 00.0 W000 00.0";
		String s3 = null;
		String s4 = null;
		String s5 = null;
	}

	StringPack sPack = new StringPack();

	/**
	 * Snapshot of zoom and position for one view mode, so switching between global and polar views
	 * brings each back to where it was last left.
	 */
	class LastSetting {
		int bytesInViewEx, digitalZoomEx = 1, startByteYEx, startByteXEx = 2;

		/**
		 * Only the width comes from the caller; the zoom, first row and start byte default to 1, 0
		 * and 2, which are the outer class's own starting values.
		 */
		LastSetting(int inView) {
			bytesInViewEx = inView;
		}

		/**
		 * Copies the live view fields into this snapshot; setViewMode calls it for the mode being
		 * left.
		 */
		void storeOld() {
			bytesInViewEx = bytesInView;
			digitalZoomEx = digitalZoom;
			startByteYEx = startByteY;
			startByteXEx = startByteX;
		}

		/**
		 * Writes the snapshot back into the live fields; setViewMode calls it for the mode being
		 * entered, before prepareNewView recomputes everything derived.
		 */
		void giveOld() {
			bytesInView = bytesInViewEx;
			digitalZoom = digitalZoomEx;
			startByteY = startByteYEx;
			startByteX = startByteXEx;
		}
	}

	/**
	 * The polar snapshots start at the full 10800-byte cap, which prepareNewView shows whole with
	 * panning locked.
	 */
	LastSetting lastArctic = new LastSetting(ALL_POLAR_BYTES);
	LastSetting lastGlobal = new LastSetting(ALL_X_BYTES);
	LastSetting lastAntarctic = new LastSetting(ALL_POLAR_BYTES);

	/**
	 * prepareNewView sets its constants whenever the global view turns conic; the draw code then
	 * calls calc and reads easting and northing.
	 */
	Calc.LambertConformalProj proj = new Calc.LambertConformalProj();

	/**
	 * Computes the slope term for relief shading from neighbouring samples: by default lastElev
	 * minus elev, so terrain rising to the east gives a negative value. A void previous sample
	 * gives 0 so a gap does not read as a cliff.
	 */
	class SetDif {
		void set() {
			if (lastElev == -9999) {
				dif = 0;
			} else {
				dif = lastElev - elev;
			}
		}
	}

	SetDif difLeft = new SetDif();  // sun left
	/**
	 * Same as difLeft but with the sign flipped, which moves the lit side of slopes to the other
	 * side.
	 */
	SetDif difRight = new SetDif() {  // sun right
		@Override
		void set() {
			if (lastElev == -9999) {
				dif = 0;
			} else {
				dif = elev - lastElev;
			}
		}
	};
	/**
	 * The chosen source also decides whether the water texture is mirrored, which way the conic
	 * column counter runs and which side the aircraft shadow falls.
	 */
	SetDif setDif = difLeft;  // assign default sun source

	/**
	 * Sets the graphics colour for the current sample from elev and the slope term; this base
	 * version leaves the colour unchanged.
	 */
	class ColorModel {
		void shade(Graphics2D g) {}
	}

	/**
	 * Colour scheme where red follows the slope, green the slope linearly and blue the elevation.
	 */
	ColorModel colorShadedMulti = new ColorModel() {
		@Override
		void shade(Graphics2D g) {
			setDif.set();
			// Math.sqrt of a negative value gives NaN and casting NaN to int gives 0, so
			// elevations below -407 end up with blue 0.
			posElev = elev + 407;
			sign = dif < 0 ? -1 : 1;
			// The square root softens steep slopes while keeping their sign, for example dif 4
			// gives 2 * 30 + 40 = 100 and dif -4 gives -20, clamped to 0.
			red = (int)(Math.sqrt(Math.abs(dif)) * sign * 30) + 40;
			if (red > 255) {
				red = 255;
			} else if (red < 0) {
				red = 0;
			}
			green = 90 + dif;
			if (green > 255) {
				green = 255;
			} else if (green < 0) {
				green = 0;
			}
			// Example: elev 593 gives posElev 1000, sqrt 31.6, times 2.6 gives blue 82.
			blue = (int)(Math.sqrt(posElev) * 2.6F);
			if (blue > 255) {
				blue = 255;
			} else if (blue < 0) {
				blue = 0;
			}
			g.setColor(new Color(red, green, blue));
		}
	};

	/**
	 * Single-hue scheme where one brightness value drives all three channels.
	 */
	ColorModel colorShadedMono = new ColorModel() {
		@Override
		void shade(Graphics2D g) {
			setDif.set();
			posElev = elev + 407;
			blue = (int)(Math.sqrt(posElev) * 2.7F);
			// The slope adds to the brightness one fifth as strongly, for example dif 10 adds 2.
			blue += dif / 5;
			if (blue > 55) {
				// The two ramps are tuned so red and green both reach 255 when blue reaches 255:
				// (255 - 55) * 1.275 = 255 and (255 - 25) * 1.1086956 = 255.
				red = (int)((blue - 55) * 1.275F);
			} else {
				red = 0;
			}
			if (blue > 25) {
				green = (int)((blue - 25) * 1.1086956F);
			} else {
				green = 0;
			}
			if (red > 255) {
				red = 255;
			} else if (red < 0) {
				red = 0;
			}
			if (green > 255) {
				green = 255;
			} else if (green < 0) {
				green = 0;
			}
			if (blue > 255) {
				blue = 255;
			} else if (blue < 0) {
				blue = 0;
			}
			g.setColor(new Color(red, green, blue));
		}
	};

	/**
	 * Colours by elevation alone and does not call setDif.
	 */
	ColorModel colorUnshaded = new ColorModel() {
		@Override
		void shade(Graphics2D g) {
			posElev = elev + 407;
			blue = (int)(Math.sqrt(posElev) * 3.0F);
			// Below posElev 200 the square root is NaN and the cast gives 0, so green stays 0
			// below elev -207 and red, after the -20, clamps to 0 below elev 43.
			green = (int)(Math.sqrt(posElev - 200) * 2.7F);
			red = (int)(Math.sqrt(posElev - 450) * 2.7F) - 20;
			if (red > 255) {
				red = 255;
			} else if (red < 0) {
				red = 0;
			}
			if (green > 255) {
				green = 255;
			} else if (green < 0) {
				green = 0;
			}
			if (blue > 255) {
				blue = 255;
			} else if (blue < 0) {
				blue = 0;
			}
			g.setColor(new Color(red, green, blue));
		}
	};

	ColorModel colorModel = colorShadedMono;

// +++++++++++++ interlocked buffer ++++++++++++++++++++
	class AtomicBufferedImage {
		BufferedImage buff;

		AtomicBufferedImage() {
			GraphicsConfiguration gfxConf = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();
			buff = gfxConf.createCompatibleImage(675, 675);
		}
	}

	final AtomicBufferedImage abi = new AtomicBufferedImage();

	/**
	 * Enable states for the navigation buttons, recomputed at the start of every prepareNewView.
	 */
	boolean buttNorthOn, buttSouthOn, buttWestOn = true, buttEastOn = true, buttZoomOut, buttZoomIn = true;
	/**
	 * Layer switches read by drawLand and drawGlobal; the set methods below change them and arm a
	 * repaint.
	 */
	boolean plottOn = false, terrainOn, staOn, wptOn, arptOn = true, awyOn, jetsOn, holdsOn, metOn, magOn;

	/**
	 * Radians, recomputed by prepareNewView from the byte window through getMapCtrLat and
	 * getMapCtrLon.
	 */
	double mapCtrLat, mapCtrLon;

	/**
	 * 1 at interval 128 and doubling as interval halves; calcXY uses it so that a longitude
	 * difference of pi spans 337.5 pixels times this factor.
	 */
	float rad2pix = 128 / (float)interval;
	float rad2pixWithDigitalZoom = 128 * digitalZoom / (float)interval;
	double tmpX, tmpY, hyp;
	/**
	 * Samples per screen pixel, that is (bytes / 2) / 675; it starts at 86400 / 1350 = 64.
	 */
	double pix2tile = trueBytesInView / 1350.0;
	/**
	 * Offset in samples or rows from the window edge to the part shown under digital zoom; it is 0
	 * at zoom 1 and prepareNewView recomputes it.
	 */
	double digitalZoomOffs = trueBytesInView / (4 * digitalZoom) * (digitalZoom - 1);
	/**
	 * The same shift TerrainReadThread applies before scaling by digitalZoom, so points drawn
	 * without that transform still line up.
	 */
	float zoomShift = -MAP_PIX_CTR * (digitalZoom - 1);

	class DoubleLatLon {
		double lat, lon;
	}

	static class FloatXY {
		float x, y;
	}

	GeneralPath pAcft = new GeneralPath();
	GeneralPath pRuler = new GeneralPath();
	GeneralPath pJet = new GeneralPath();

	boolean interrupted;

	/**
	 * Builds two fixed shapes: a bracket along the right edge from y 575 to 671 that serves as the
	 * scale ruler, and the aircraft symbol with its nose at y -5. Since the nose points to
	 * negative y, a rotation of 0 in drawAcftSymbol points it up the screen.
	 */
	TerrainReader() {
		pRuler.reset();
		pRuler.moveTo(675 - 7, 575);
		pRuler.lineTo(675 - 4, 575);
		pRuler.lineTo(675 - 4, 671);
		pRuler.lineTo(675 - 7, 671);
		pAcft.reset();
		pAcft.moveTo(0, -5);  // fuselage
		pAcft.lineTo(0, 2);
		pAcft.moveTo(-5, 1);
		pAcft.lineTo(0, -2);
		pAcft.lineTo(5, 1);  // wings
		pAcft.moveTo(-1.5F, 4);
		pAcft.lineTo(0, 3);
		pAcft.lineTo(1.5F, 4);  // stabilizer
	}

	/**
	 * Each layer setter only flips its flag and arms the repaint countdown; the drawing happens
	 * later in the reader thread.
	 */
	void setStaOn(boolean b) {
		staOn = b;
		startRepaintDelay();
	}

	void setWptOn(boolean b) {
		wptOn = b;
		startRepaintDelay();
	}

	void setArptOn(boolean b) {
		arptOn = b;
		startRepaintDelay();
	}

	void setPlottOn(boolean b) {
		plottOn = b;
		startRepaintDelay();
	}

	void setAwyOn(boolean b) {
		awyOn = b;
		startRepaintDelay();
	}

	void setHldOn(boolean b) {
		holdsOn = b;
		startRepaintDelay();
	}

	void setMagOn(boolean b) {
		magOn = b;
		startRepaintDelay();
	}

	/**
	 * One switch drives both the met layer and the jet stream layer.
	 */
	void setMetOn(boolean b) {
		jetsOn = b;
		metOn = b;
		startRepaintDelay();
	}

	/**
	 * Also selects the right-hand slope source.
	 */
	void setTerrainOff() {
		terrainOn = false;
		setDif = difRight;
		startRepaintDelay();
	}

	/**
	 * Redraws only when the jet layer is on; setMetars below does the same for the met layer.
	 */
	void setJetStreams() {
		if (jetsOn) {
			startRepaintDelay();
		}
	}

	void setMetars() {
		if (metOn) {
			startRepaintDelay();
		}
	}

	/**
	 * Reprojects only when the current view could be conic: global, interval below 64 and the
	 * centre beyond 0.6108 rad, that is 35 degrees, north or south. This is the same test
	 * prepareNewView applies.
	 */
	void setConicEnabled(boolean b) {
		conicEnabled = b;
		if (viewMode == VIEW_GLOBAL && interval < 64 && (mapCtrLat > 0.6108652381980153 || mapCtrLat < -0.6108652381980153)) {
			prepareNewView();
			startRepaintDelay();
		}
	}

	/**
	 * Does nothing if terrain is already shown with the requested light side. Otherwise it picks
	 * the side and also turns terrain on, so it doubles as the terrain-on switch.
	 */
	void setShadowRight(boolean b) {
		if ((terrainOn && setDif == difRight && b) || (terrainOn && setDif != difRight && !b)) {
			return;
		}
		setDif = b ? difRight : difLeft;
		terrainOn = true;
		startRepaintDelay();
	}

	/**
	 * Saves the outgoing mode's window into its snapshot and restores the incoming one's. Only
	 * then is the view recomputed, or, when reld is false, only the mode selector is updated
	 * because the caller will set the window itself.
	 */
	void setViewMode(int v, boolean reld) {
		if (viewMode != v) {
			if (viewMode == VIEW_ARCTIC) {
				lastArctic.storeOld();
			} else if (viewMode == VIEW_GLOBAL) {
				lastGlobal.storeOld();
			} else {  // VIEW_ANTARCTIC
				lastAntarctic.storeOld();
			}
			viewMode = v;
			if (viewMode == VIEW_ARCTIC) {
				lastArctic.giveOld();
			} else if (viewMode == VIEW_GLOBAL) {
				lastGlobal.giveOld();
			} else {
				lastAntarctic.giveOld();
			}
			if (reld) {
				prepareNewView();
				startRepaintDelay();
			} else {
				setMapComboBox(viewMode);
			}
		}
	}

	/**
	 * Compares by reference to one of the three model fields, so choosing the active model again
	 * does not trigger a repaint.
	 */
	void setColorMode(ColorModel cm) {
		if (colorModel != cm) {
			colorModel = cm;
			startRepaintDelay();
		}
	}

	void setMapComboBox(int i) {}

	/**
	 * Latitudes of 1.2217 rad (70 degrees) and beyond select a polar view; both poles use the same
	 * threshold. A polar view shows the whole cap, so there is nothing to centre and nothing
	 * happens if that full view is already up.
	 */
	void setMapCoords(double ila, double ilo) {
		if (busy) {
			return;
		}
		// switch to the correct view mode if needed, center the map
		if (ila >= 1.2217304763960306) {
			// arctic
			if (viewMode != VIEW_ARCTIC || digitalZoom != 1 || bytesInView != ALL_POLAR_BYTES) {
				if (viewMode != VIEW_ARCTIC) {
					setViewMode(VIEW_ARCTIC, false);
				}
				digitalZoom = 1;
				bytesInView = ALL_POLAR_BYTES;
				prepareNewView();
				startRepaintDelay();
			}
		} else if (ila <= -1.2217304763960306) {
			// antarctic
			if (viewMode != VIEW_ANTARCTIC || digitalZoom != 1 || bytesInView != ALL_POLAR_BYTES) {
				if (viewMode != VIEW_ANTARCTIC) {
					setViewMode(VIEW_ANTARCTIC, false);
				}
				digitalZoom = 1;
				bytesInView = ALL_POLAR_BYTES;
				prepareNewView();
				startRepaintDelay();
			}
		} else {
			// global
			if (viewMode != VIEW_GLOBAL) {
				setViewMode(VIEW_GLOBAL, false);
			}
			// Coming from a wider global view, the window is narrowed to 10800 bytes at zoom 1; a
			// narrower view keeps its zoom.
			if (bytesInView > ALL_POLAR_BYTES) {
				digitalZoom = 1;
				bytesInView = ALL_POLAR_BYTES;
			}
			// Longitude to byte offset, for example ilo 0 gives pi / 2pi * 86400 = 43200.
			// Subtracting half of a 10800-byte view modulo the row then gives 37800.
			startByteX = (int)((ilo + PI) / TWOPI * ALL_X_BYTES_64BIT);
			startByteX += ALL_X_BYTES - bytesInView / 2;  // minus half the view
			// Adding a full row minus the remainder makes the offset even without going negative;
			// the modulo then brings it back into 0 to 86399, for example 43201 becomes 43200.
			startByteX += ALL_X_BYTES - startByteX % 2;
			startByteX %= ALL_X_BYTES;
			// Latitude to row, for example ila 0 gives 10800. The view is bytesInView / 2 rows
			// high, so moving up by half that (bytesInView / 4, here 2700) leaves startByteY at
			// 8100.
			startByteY = (int)((HALFPI - ila) / PI * ALL_ROWS_64BIT);
			startByteY -= bytesInView / 4;
			if (startByteY < 0) {
				startByteY = 0;
			}
			prepareNewView();
			startRepaintDelay();
		}
	}

	void findAircraft() {
		// Centres on the aircraft's current position, with the same busy guard and view-mode
		// switching as setMapCoords.
		setMapCoords(Aerodynamics.realLat, Aerodynamics.realLon);
	}

	/**
	 * Starts a new read only when none is running. busy stays true until the thread's final step,
	 * which also keeps the navigation methods from changing the window mid-draw.
	 */
	void reload() {
		if (!busy) {
			busy = true;
			startLoading();
			Thread t1 = new Thread(new TerrainReadThread());
			// The reader thread runs at maximum priority only while ground speed is below 0.5 and
			// at minimum priority otherwise.
			t1.setPriority(Aerodynamics.gsReal < 0.5F ? Thread.MAX_PRIORITY : Thread.MIN_PRIORITY);
			t1.start();
		}
	}

	/**
	 * Paints one complete frame: backdrop, terrain and overlays by way of drawLand, then the scale
	 * ruler and its label. It then calls refresh and clears busy.
	 */
	class TerrainReadThread implements Runnable {
		@Override
		public void run() {
			Graphics2D gs;
			AffineTransform noTrans;

			// The lock covers only the drawing, so refresh and clearing busy happen after the
			// image is released to addPlotDot and addDragDot.
			synchronized (abi) {  // interlock only drawing operations

			gs = (Graphics2D)abi.buff.getGraphics();
			noTrans = new AffineTransform();
			// Keeps the identity transform of the fresh Graphics so each stage below can return to
			// plain screen pixels.
			noTrans = gs.getTransform();

			// For conic, the background is a flat colour and the origin moves to the screen
			// centre, because the projection gives coordinates relative to the map centre.
			if (conic) {
				sPack.s3 = "Lambert conic";
				sPack.s4 = "conformal";
				gs.setColor(terrainOn ? colBkgrBasic : colBkgrNoTerrain);
				gs.fillRect(0, 0, 675, 675);
				// This translate and scale pair keeps the screen centre fixed under zoom: with
				// zoom 2 a point at 337.5 goes to 337.5 * 2 - 337.5 = 337.5.
				gs.translate(-MAP_PIX_CTR * (digitalZoom - 1), -MAP_PIX_CTR * (digitalZoom - 1));
				gs.scale(digitalZoom, digitalZoom);
				gs.translate(MAP_PIX_CTR, MAP_PIX_CTR);
			} else {
				if (viewMode == VIEW_ARCTIC) {
					sPack.s3 = "Azimuthal";
					sPack.s4 = "equidistant";
				} else if (viewMode == VIEW_ANTARCTIC) {
					sPack.s3 = "Polar";
					sPack.s4 = "stereographic";
				} else {
					sPack.s3 = "Cylindrical";
					sPack.s4 = "equidistant";
				}
// +++++++++++++++++++++ backdrop textures +++++++++++++++++++++++++++++++
				gs.scale(3, 3);
				// At interval 128 the whole globe is only about 337 lines high, so the texture is
				// shifted down by 675 / 12 user units (168.75 pixels after the scale by 3) and
				// squashed to half height to fill that band.
				if (interval == 128) {
					gs.setColor(colBkgrBasic);
					gs.fillRect(0, 0, 675, 675);
					gs.translate(0, 675 / 12.0);
					gs.scale(1, 0.5);
					if (terrainOn) {
						if (setDif != difLeft) {
							// After scaling by 3 and mirroring, an x of -225 user units lands at
							// screen x 675, so the mirrored texture is anchored at the right edge.
							gs.scale(-1, 1);  // mirror the texture
							Pic.draw(gs, Pic.h2o, -75 * 3, 0);
						} else {
							Pic.draw(gs, Pic.h2o, 0, 0);
						}
					} else {
						gs.setColor(colBkgrNoTerrain);
						// 225 user units, scaled by 3 and by 0.5, give the 337.5-pixel band of the
						// globe.
						gs.fillRect(0, 0, 675, 75 * 3);
					}
					gs.setTransform(noTrans);
					// Moves the terrain down by 168 pixels so drawGlobal's 337 lines sit in the
					// middle of the square.
					gs.translate(0, 168);
				} else {
					if (terrainOn) {
						if (setDif != difLeft) {
							gs.scale(-1, 1);
							Pic.draw(gs, Pic.h2o, -75 * 3, 0);
						} else {
							Pic.draw(gs, Pic.h2o, 0, 0);
						}
						gs.setTransform(noTrans);
					} else {
						gs.setTransform(noTrans);
						gs.setColor(colBkgrNoTerrain);
						gs.fillRect(0, 0, 675, 675);
					}
				}
				// Same centre-preserving zoom transform as in the conic branch, with no move to
				// the centre because these views work in plain window pixels.
				gs.translate(-MAP_PIX_CTR * (digitalZoom - 1), -MAP_PIX_CTR * (digitalZoom - 1));
				gs.scale(digitalZoom, digitalZoom);
// +++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++
			}
			// drawLand uses whatever transform has been set up here, which is why the overlays
			// divide their stroke widths by digitalZoom.
			drawLand(gs);
//-----------------------------------------------------------------------------------
			gs.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
			// Back to raw pixels, so the ruler and its text are not scaled by zoom.
			gs.setTransform(noTrans);
			gs.setStroke(new BasicStroke(1, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
			// scale ruler
			gs.setColor(new Color(0, 0, 0, 80));
			// Translucent strip behind the ruler bracket, at x 656 to 673 and y 574 to 673.
			gs.fillRect(675 - 19, 574, 17, 99);
			gs.setColor(Color.WHITE);
			gs.draw(pRuler);
			// Turns the text a quarter turn about a point beside the ruler so the label reads
			// along it.
			gs.rotate(HALFPI, 675 - 17, 597);
			if (Core.font != null) {
				gs.setFont(Core.font);
			}
			// Above zoom 16 the label is 48 / digitalZoom, for example 1.5 at zoom 32. Otherwise
			// it is interval * 25 / digitalZoom truncated to an integer, for example 3200 at
			// interval 128 and 50 at interval 2. The x position is nudged for each case.
			if (digitalZoom > 16) {
				gs.drawString((48F / digitalZoom) + " nm", digitalZoom == 32 ? 675 - 14 : (digitalZoom == 64 ? 675 - 17 : 675 - 20), 597);
			} else {
				gs.drawString((int)(interval * 25.0 / digitalZoom) + " nm", 675 - 15 + (interval > 32 ? -4 : (interval > 2 ? -1 : (digitalZoom < 8 ? 3 : 8))), 597);
			}

			gs.dispose();
			gs = null;
			noTrans = null;

			}
			
			// refresh runs before busy clears.
			refresh();
			busy = false;
		}
	}

	/**
	 * Latitude of the view centre in radians. The global view maps rows linearly from +pi/2 at row
	 * 0 to -pi/2 at row 21600, and returns 0 once interval reaches 64, where the view is locked to
	 * the full height. A polar view takes the distance of the centre from the grid's middle as the
	 * angle from the pole.
	 */
	double getMapCtrLat() {
		if (viewMode == VIEW_GLOBAL) {
			// Example: startByteY 8100 with a 10800-byte view gives row 8100 + 2700 = 10800, which
			// is pi/2 - pi/2 = 0.
			return interval >= 64 ? 0 : HALFPI - ((startByteY + bytesInView / 4.0) / ALL_ROWS_64BIT * Math.PI);
		} else {
			// Normalizes the centre to the range -0.5 to 0.5 on both axes: rows over 5400 and
			// bytes over 10800, then multiplies both by 10800 to get a distance in bytes.
			double y = (startByteY + trueBytesInView / 4.0) / (ALL_ROWS_64BIT / 4) - 0.5;
			double x = (startByteX + trueBytesInView / 2.0) / (ALL_X_BYTES_64BIT / 8) - 0.5;
			y *= ALL_X_BYTES_64BIT / 8;
			x *= ALL_X_BYTES_64BIT / 8;
			double h = Math.sqrt(y * y + x * x);
			// Bytes times 1/240 degree, then radians; the grid's edge midpoint is 5400 bytes, or
			// 22.5 degrees, from the pole.
			h = h * BYTE2DEG * DEG2RAD;
			if (viewMode == VIEW_ANTARCTIC) {
				// The Antarctic grid is drawn at 0.911 of the Arctic scale, as in calcAntarcticXY,
				// so the distance is divided by it here.
				return -HALFPI + h / 0.911;
			}
			return HALFPI - h;
		}
	}

	/**
	 * Global longitude is the centre byte modulo the row, mapped linearly onto -pi to pi. For
	 * example (37800 + 5400) / 86400 * 2pi - pi = 0.
	 */
	double getMapCtrLon() {
		if (viewMode == VIEW_GLOBAL) {
			return (((startByteX + bytesInView / 2.0) % ALL_X_BYTES_64BIT) / ALL_X_BYTES_64BIT * TWOPI) - Math.PI;
		} else {
			double y = (startByteY + trueBytesInView / 4.0) / (ALL_ROWS_64BIT / 4) - 0.5;
			double x = (startByteX + trueBytesInView / 2.0) / (ALL_X_BYTES_64BIT / 8) - 0.5;
			y *= ALL_X_BYTES_64BIT / 8;
			x *= ALL_X_BYTES_64BIT / 8;
			double h = Math.sqrt(y * y + x * x);
			// At the pole the bearing is undefined, so 0 is returned instead of dividing by zero.
			if (h < 1.0E-6) {
				return 0;
			}
			// asin alone only covers -pi/2 to pi/2. Points below the grid's middle are reflected
			// to pi - ang, and points in the upper left get 2pi added, which gives a full 0 to 2pi
			// bearing.
			double ang = Math.asin(x / h);
			if (y > 0) {
				ang = Math.PI - ang;
			} else if (x < 0) {
				ang += Math.PI * 2;
			}
			// The Arctic grid's bearings run the opposite way, so they are reflected; the
			// Antarctic ones are only folded into -pi to pi.
			if (viewMode == VIEW_ARCTIC) {
				ang = Math.PI - ang;
			} else if (ang > Math.PI) {
				ang -= Math.PI * 2;
			}
			return ang;
		}
	}

	void startLoading() {
	}

	void refresh() {
	}

	/**
	 * Upper limit for digitalZoom and the bound for buttZoomIn.
	 */
	int maxZoom = 128;
	int lastPlotX, lastPlotY;
	/**
	 * Countdown set by startRepaintDelay and consumed by runModerato; repaintDelayEx is its value
	 * on the previous tick.
	 */
	int repaintDelay, repaintDelayEx;

	// +++++++++++++ buttons +++++++++++++++++++++
	void incZoom() {
		if (busy) {
			return;
		}
		if (viewMode != VIEW_GLOBAL) {
			// 75 * 18 = 1350 bytes, or interval 2, is the smallest byte window.
			if (bytesInView > 75 * 18) {
				digitalZoom = 1;
				// The old view is twice as wide and twice as tall, so moving the start by half the
				// new width in bytes and a quarter of the new width in rows keeps the centre. For
				// example 10800 becomes 5400, with start X + 2700 and start Y + 1350.
				bytesInView /= 2;
				startByteX += bytesInView / 2;
				// Adds 1 to an odd offset to keep it on a sample start.
				startByteX += startByteX % 2;
				startByteY += bytesInView / 4;
				prepareNewView();
				startRepaintDelay();
			} else if (digitalZoom < maxZoom) {
				digitalZoom *= 2;
				prepareNewView();
				startRepaintDelay();
			}
		} else {
			if (bytesInView > 75 * 18) {
				digitalZoom = 1;
				bytesInView /= 2;
				startByteX += bytesInView / 2;
				startByteX += startByteX % 2;
				startByteX %= ALL_X_BYTES;
				startByteY += bytesInView / 4;
				prepareNewView();
				startRepaintDelay();
			} else if (digitalZoom < maxZoom) {
				digitalZoom *= 2;
				prepareNewView();
				startRepaintDelay();
			}
		}
	}

	/**
	 * Reverses incZoom: first halve the digital zoom, then double the byte window while moving its
	 * start back by half the old width and a quarter of it in rows.
	 */
	void decZoom() {
		if (busy) {
			return;
		}
		if (viewMode != VIEW_GLOBAL) {
			if (digitalZoom > 1) {
				digitalZoom /= 2;
				prepareNewView();
				startRepaintDelay();
			} else if (bytesInView < ALL_POLAR_BYTES) {
				startByteX -= bytesInView / 2;
				startByteX -= startByteX % 2;
				if (startByteX < 0) {
					startByteX = 0;
				}
				startByteY -= bytesInView / 4;
				if (startByteY < 0) {
					startByteY = 0;
				}
				bytesInView *= 2;
				prepareNewView();
				startRepaintDelay();
			}
		} else {
			if (digitalZoom > 1) {
				digitalZoom /= 2;
				prepareNewView();
				startRepaintDelay();
			} else if (bytesInView < ALL_X_BYTES) {
				// Subtracting half the view modulo the row, then dropping any odd byte as in
				// setMapCoords, lets the global view wrap across the date line.
				startByteX += ALL_X_BYTES - bytesInView / 2;
				startByteX += ALL_X_BYTES - startByteX % 2;
				startByteX %= ALL_X_BYTES;
				startByteY -= bytesInView / 4;
				if (startByteY < 0) {
					startByteY = 0;
				}
				bytesInView *= 2;
				prepareNewView();
				startRepaintDelay();
			}
		}
	}

	/**
	 * Pans by 32 source pixels scaled down by the digital zoom, at least 2 bytes so one step
	 * always moves a whole sample. For example interval 16 at zoom 1 moves 512 bytes, and interval
	 * 2 at zoom 128 gives 0, raised to 2.
	 */
	void goWest() {
		if (busy) {
			return;
		}
		int moveBy = 2 * 16 * interval / digitalZoom;
		if (moveBy < 2) {
			moveBy = 2;
		}
		if (viewMode != VIEW_GLOBAL) {
			if (startByteX > 0) {
				startByteX -= moveBy;
				if (startByteX < 0) {
					startByteX = 0;
				}
				prepareNewView();
				startRepaintDelay();
			}
		} else {
			// Adding a row minus the step is a subtraction modulo ALL_X_BYTES, so the start never
			// goes negative.
			startByteX += ALL_X_BYTES - moveBy;
			startByteX %= ALL_X_BYTES;
			prepareNewView();
			startRepaintDelay();
		}
	}

	void goEast() {
		if (busy) {
			return;
		}
		int moveBy = 2 * 16 * interval / digitalZoom;
		if (moveBy < 2) {
			moveBy = 2;
		}
		if (viewMode != VIEW_GLOBAL) {
			// In polar views startByteLimitY serves as the east limit of startByteX, and
			// prepareNewView clamps the start to it.
			if (startByteX < startByteLimitY) {
				startByteX += moveBy;
				prepareNewView();
				startRepaintDelay();
			}
		} else {
			startByteX += moveBy;
			startByteX %= ALL_X_BYTES;
			prepareNewView();
			startRepaintDelay();
		}
	}

	void goNorth() {
		if (busy) {
			return;
		}
		// Already at row 0 nothing happens; otherwise the step is clamped so the start stops at 0.
		if (startByteY <= 0) {  // already at the top edge
			return;
		}
		int moveBy = 2 * 16 * interval / digitalZoom;
		if (moveBy < 2) {
			moveBy = 2;
		}
		startByteY -= moveBy;
		if (startByteY < 0) {
			startByteY = 0;
		}
		prepareNewView();
		startRepaintDelay();
	}

	void goSouth() {
		if (busy) {
			return;
		}
		int moveBy = 2 * 16 * interval / digitalZoom;
		if (moveBy < 2) {
			moveBy = 2;
		}
		if (viewMode != VIEW_GLOBAL) {
			// Polar views pan south only when zoomed in below interval 16, and only up to half the
			// limit field, which is the south limit in rows.
			if (interval < 16) {
				if (startByteY < startByteLimitY / 2) {
					startByteY += moveBy;
					prepareNewView();
					startRepaintDelay();
				}
			}
		} else {
			// In the global view, from interval 64 up the map is locked to full height and cannot
			// pan south.
			if (interval < 64) {
				if (startByteY < startByteLimitY) {
					startByteY += moveBy;
					prepareNewView();
					startRepaintDelay();
				}
			}
		}
	}

	/**
	 * Recentres on a clicked pixel by turning its distance from the screen centre into a fraction
	 * of the visible window. Clicks that round to no change do not repaint.
	 */
	void setCtrByMouse(int x, int y) {
		if (busy) {
			return;
		}
		// Example: x 675 at zoom 1 gives 337.5 / 675 = 0.5, so a 10800-byte view moves 5400 bytes
		// east.
		double ratioX = (x - MAP_PIX_CTR) / (675.0 * digitalZoom);
		double ratioY = (y - MAP_PIX_CTR) / (675.0 * digitalZoom);
		int xEx = startByteX, yEx = startByteY;
		startByteX += (int)(ratioX * bytesInView);
		// The view is half as many rows high as it is bytes wide, hence the factor 0.5.
		startByteY += (int)(ratioY * 0.5 * bytesInView);
		// Java's remainder keeps the sign, so -3 becomes -3 - (-1) = -2, still even.
		startByteX -= startByteX % 2;  // keep on a 2-byte sample boundary
		if (viewMode != VIEW_GLOBAL) {
			if (startByteX < 0) {
				startByteX = 0;
			}
		} else {  // modulo 0 - 86400 (240 * 360)
			// A negative start wraps by one row width in the global view; polar views clamp it at
			// 0 instead.
			if (startByteX < 0) {
				startByteX += ALL_X_BYTES;
			}
		}
		startByteX %= ALL_X_BYTES;
		if (startByteY < 0) {
			startByteY = 0;
		}
		if (startByteX != xEx || startByteY != yEx) {
			prepareNewView();
			startRepaintDelay();
		}
	}

	/**
	 * Recomputes everything that depends on the window after any change to it. It clamps the
	 * window to the grid, sets button states, interval, centre, projection constants, pixel
	 * factors and the scale and position texts. Every navigation method calls it before
	 * startRepaintDelay, and the draw and mapping code relies on the values it leaves.
	 */
	void prepareNewView() {
		buttNorthOn = startByteY > 0;
		buttSouthOn = true;
		buttZoomOut = true;
		buttZoomIn = digitalZoom < maxZoom;
		if (viewMode != VIEW_GLOBAL) {
			interval = bytesInView / 675;
			if (interval < 16) {
				buttWestOn = startByteX > 0;
				buttEastOn = true;
				// The window may start at most one view width before the row's end. For example at
				// interval 8 the view is 5400 bytes and 16 / 8 = 2, so the limit is 10800 - 5400 =
				// 5400.
				startByteLimitY = ALL_POLAR_BYTES - ALL_POLAR_BYTES / (16 / interval);
				startByteLimitY += startByteLimitY % 2;
				if (startByteX >= startByteLimitY) {
					startByteX = startByteLimitY;
					buttEastOn = false;
				}
				if (startByteY >= startByteLimitY / 2) {
					startByteY = startByteLimitY / 2;
					buttSouthOn = false;
				}
			} else {
				// At interval 16 or more the 10800-byte view is the whole cap, so the window is
				// pinned at the origin and all panning and zooming out are disabled.
				startByteLimitY = 0;
				startByteY = 0;
				startByteX = 0;
				buttNorthOn = false;
				buttSouthOn = false;
				buttWestOn = false;
				buttEastOn = false;
				buttZoomOut = false;
			}
			trueBytesInView = bytesInView;
			// Stops the read width at the row end, for example a start of 9000 with a 5400-byte
			// view reads only 1800 bytes.
			if (trueBytesInView > ALL_POLAR_BYTES - startByteX) {
				trueBytesInView = ALL_POLAR_BYTES - startByteX;
			}
			mapCtrLat = getMapCtrLat();
			mapCtrLon = getMapCtrLon();
		} else {  // VIEW_GLOBAL
			buttWestOn = true;
			buttEastOn = true;
			// Example: start 80000 with a 10800-byte view leaves 6400 bytes to the row's end, so
			// 4400 bytes wrap to its start.
			if (bytesInView > ALL_X_BYTES - startByteX) {  // view wraps past the east end of the row
				bytesExceed = bytesInView - (ALL_X_BYTES - startByteX);
			} else {
				bytesExceed = 0;
			}
			interval = bytesInView / 675;
			if (interval < 64) {
				buttSouthOn = true;
				// Example: interval 32 shows 10800 rows and 64 / 32 = 2, so the southmost start is
				// 21600 - 10800 = 10800.
				startByteLimitY = ALL_ROWS - ALL_ROWS / (64 / interval);
				if (startByteY >= startByteLimitY) {
					startByteY = startByteLimitY;
					buttSouthOn = false;
				}
			} else {
				startByteLimitY = 0;
				startByteY = 0;
				buttNorthOn = false;
				buttSouthOn = false;
				// Only interval 128, the widest view, disables zooming out.
				buttZoomOut = interval <= 64;
			}
			// Example: interval 32 gives conicZoom 675.
			conicZoom = ALL_ROWS_64BIT / interval;
			mapCtrLat = getMapCtrLat();
			mapCtrLon = getMapCtrLon();
		}
		// conic projection for zoomed global views beyond 35 degrees latitude
		conic = conicEnabled && viewMode == VIEW_GLOBAL && interval < 64 && (mapCtrLat > 0.6108652381980153 || mapCtrLat < -0.6108652381980153);
		if (conic && viewMode == VIEW_GLOBAL) {
			// Passes the centre latitude minus and plus 0.5759587 rad (33 degrees), the centre
			// latitude and the centre longitude.
			proj.setConstants(mapCtrLat - 0.5759586531581288, mapCtrLat + 0.5759586531581288, mapCtrLat, getMapCtrLon());
		}
		rad2pix = 128 / (float)interval;
		rad2pixWithDigitalZoom = 128 * digitalZoom / (float)interval;
		pix2tile = trueBytesInView / 1350.0;
		// Zoom 32, 64 and 128 use fixed offsets; lower zooms use the integer formula below, for
		// example 1350 / 8 * 1 = 168 at zoom 2. Any offset above 0 then gets 0.5 added.
		if (digitalZoom == 32) {
			digitalZoomOffs = 325.5;
		} else if (digitalZoom == 64) {
			digitalZoomOffs = 330.75;
		} else if (digitalZoom == 128) {
			digitalZoomOffs = 333.375;
		} else {
			digitalZoomOffs = trueBytesInView / (4 * digitalZoom) * (digitalZoom - 1);
		}
		if (digitalZoomOffs > 0) {
			digitalZoomOffs += 0.5;
		}
		zoomShift = -MAP_PIX_CTR * (digitalZoom - 1);
		// Example: interval 128 at zoom 1 gives 0.015625, the same as the initial text.
		sPack.s1 = Double.toString(2.0 / interval * digitalZoom);
		sPack.s2 = Expression.latlonInstructor(mapCtrLat, mapCtrLon);
		setCoordsField();
		setZoomLabel1();
	}

	void setZoomLabel1() {}

	void setZoomLabel2() {}

	void setZoomLabel3() {}

	void setZoomLabel4() {}

	void setCoordsField() {}

	void setMapCtrElev(int i) {}

	/**
	 * Colours a magnetic variation sample: white within 2 of a multiple of 20, otherwise red for
	 * positive values and blue for negative ones, with overflow past 255 going into green.
	 */
	void setMagVarColor(Graphics2D g, int i, int j) {
		double d = Calc.getMagvarPoint(i, j);
		if (Math.abs(d) % 20 < 2) {
			g.setColor(Color.WHITE);
			return;
		}
		// Example: d 10 gives sqrt(5000) = 70, so red is 70. d 150 gives 273, which becomes red
		// 255 and green 18.
		red = (int)Math.sqrt(d * (d < 0 ? -500 : 500));
		blue = green = 0;
		if (d < 0) {
			blue = red;
			red = 0;
			if (blue > 255) {
				green = blue - 255;
				blue = 255;
				if (green > 255) {
					green = 255;
				}
			}
		} else {
			if (red > 255) {
				green = red - 255;
				red = 255;
				if (green > 255) {
					green = 255;
				}
			}
		}
		g.setColor(new Color(red, green, blue));
	}

	/**
	 * Draws terrain into g, unless terrain is off, and then every enabled overlay in a fixed
	 * order, so later layers paint over earlier ones. All coordinates are window pixels under the
	 * zoom transform set by TerrainReadThread, which is why stroke widths are divided by
	 * digitalZoom.
	 */
	void drawLand(Graphics2D g) {
		if (terrainOn) {
			if (viewMode == VIEW_GLOBAL) {
				drawGlobal(g);
			} else {
				drawPolar(g);
			}
		}
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
		int i, n;
		FloatXY f = new FloatXY();
// Weather correlation fixes are drawn as soft radial blobs that fade from the fix's alpha to
// clear, and only when interval is above 2.
if (Core.ex01 && metOn && WeatherCorrScan.on && interval > 2) {
	// Integer division before the float conversion, for example interval 16 gives a 250-pixel blob
	// of radius 125.
	float wid = 4000 / interval;
	float off = wid / 2;  // radius
	float[] d = {0, 1};
	Color c[];
	i = 0;
	n = WeatherCorrParse.fixAmo;
	for (; i < n; i++) {
		if (viewMode != VIEW_GLOBAL) {
			if (viewMode == VIEW_ARCTIC) {
				f = calcArcticXY(WeatherCorrParse.fix[i].la, WeatherCorrParse.fix[i].lo);
			} else {
				f = calcAntarcticXY(WeatherCorrParse.fix[i].la, WeatherCorrParse.fix[i].lo);
			}
			c = new Color[]{new Color(255, 127, 255, WeatherCorrParse.fix[i].tr), new Color(255, 127, 255, 0)};
			g.setPaint(new RadialGradientPaint(new Point2D.Float(f.x, f.y), off, d, c));
			g.fill(new Ellipse2D.Float(f.x - off, f.y - off, wid, wid));
		} else {  // VIEW_GLOBAL
			if (conic) {
				proj.calc(WeatherCorrParse.fix[i].la, WeatherCorrParse.fix[i].lo);
				f.x = (float)(proj.easting * conicZoom);
				f.y = (float)(proj.northing * conicZoom);
				c = new Color[]{new Color(255, 127, 255, WeatherCorrParse.fix[i].tr), new Color(255, 127, 255, 0)};
				g.setPaint(new RadialGradientPaint(new Point2D.Float(f.x, f.y), off, d, c));
				g.fill(new Ellipse2D.Float(f.x - off, f.y - off, wid, wid));
			} else {
				f = calcXY(WeatherCorrParse.fix[i].la, WeatherCorrParse.fix[i].lo);
				c = new Color[]{new Color(255, 127, 255, WeatherCorrParse.fix[i].tr), new Color(255, 127, 255, 0)};
				g.setPaint(new RadialGradientPaint(new Point2D.Float(f.x, f.y), off, d, c));
				g.fill(new Ellipse2D.Float(f.x - off, f.y - off, wid, wid));
			}
		}
	}
}
// Airways first, then runways under airports, then met references, waypoints, stations and holds,
// each drawn by its scanner with this reader passed in for the mapping state.
if (awyOn) {
	ScanAwy.drawMap(g, this);
}
if (arptOn) {
	ScanRunway.drawMap(g, this);// runways first
	ScanArpt.drawMap(g, this);
}
if (metOn) {
	ScanMetRef.drawMap(g, this);
}
if (wptOn) {
	ScanWpt.drawMap(g, this);
}
if (staOn) {
	ScanNdb.drawMap(g, this);
	ScanVorDme.drawMap(g, this);
	ScanMarker.drawMap(g, this);
	// Approaches are added only above zoom 32.
	if (digitalZoom > 32) {
		ScanApp.drawMap(g, this);
	}
}
if (holdsOn && viewMode == VIEW_GLOBAL) {
	ScanHold.drawMap(g, this);
}
// +++++++++++++++++++++++++++++++++++++++++++++++++++
if (Core.ex01 && metOn && WeatherSigmet.on) {
	float pDifLa, pDifLo;
	// SIGMET outlines are drawn as dotted rings of small squares, with labels at interval 16 or
	// less. The four branches differ only in the mapping function and the clip box.
	g.setStroke(new BasicStroke(2F / digitalZoom, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
	Color fc = colorModel == colorShadedMulti ? new Color(255, 220, 235) : new Color(255, 180, 190);
	Color sc = new Color(90, 0, 0, 150);
	Color bc = new Color(210, 65, 93);
	g.setColor(bc);
	AffineTransform noTrans = g.getTransform();
	i = 0;
	// Scaling the labels by 1 / digitalZoom cancels the zoom transform so the text keeps its
	// screen size.
	double scal = 1.0 / digitalZoom;
	float wd = 1F / digitalZoom, wd2 = wd * 2, la, lo;
	// Dots per unit of leg distance; at least 2 dots are drawn per leg.
	float idz = digitalZoom / (float)interval;
	n = WeatherSigmet.smAmo;
	if (viewMode != VIEW_GLOBAL) {
		if (viewMode == VIEW_ARCTIC) {
			for (; i < n; i++) {
				if (WeatherSigmet.sm[i].laloAmo > 1) {
					// Each vertex links to the next one, and the last one links back to
					// closeTarget. A vertex flagged close links back to the current ring's first
					// vertex and starts a new ring after it. Example with 5 points and point 2
					// flagged: 0 to 1, 1 to 2, 2 to 0, then 3 to 4 and 4 to 3.
					int n1, closeTarget = 0;
					for (int n2 = 0; n2 < WeatherSigmet.sm[i].laloAmo; n2++) {
						if (WeatherSigmet.sm[i].lalo[n2].close) {
							n1 = closeTarget;
							closeTarget = n2 >= WeatherSigmet.sm[i].laloAmo - 1 ? 0 : n2 + 1;
						} else {
							n1 = n2 >= WeatherSigmet.sm[i].laloAmo - 1 ? closeTarget : n2 + 1;
						}
						// The dots step linearly in latitude and in the longitude difference from
						// Calc.getRadDiffFloat, and longitude is rewrapped into -pi to pi after
						// each step.
						int aAmo = (int)(WeatherSigmet.sm[i].lalo[n2].dis * idz);
						if (aAmo < 2) {
							aAmo = 2;
						}
						la = WeatherSigmet.sm[i].lalo[n2].la;
						lo = WeatherSigmet.sm[i].lalo[n2].lo;
						pDifLa = WeatherSigmet.sm[i].lalo[n1].la - la;
						pDifLo = Calc.getRadDiffFloat(lo, WeatherSigmet.sm[i].lalo[n1].lo);
						pDifLa /= (float)aAmo;
						pDifLo /= (float)aAmo;
						for (int a = 0; a < aAmo; a++) {
							f = calcArcticXY(la, lo);
							// Only dots inside the 675-pixel square plus a small margin are
							// filled.
							if (f.x > -2 && f.x < 678 && f.y > -2 && f.y < 678) {
								g.fill(new Rectangle2D.Float(f.x - wd, f.y - wd, wd2, wd2));
							}
							la += pDifLa;
							lo += pDifLo;
							if (lo > PI) {
								lo -= 2 * PI;
							} else if (lo < -PI) {
								lo += 2 * PI;
							}
						}
					}
				}
				// text
				if (interval <= 16) {
					// The label is drawn twice, first dark and offset by one pixel as a shadow,
					// then in the fill colour; the transform is restored after each SIGMET.
					f = calcArcticXY(WeatherSigmet.sm[i].cLa, WeatherSigmet.sm[i].cLo);
					if (f.x > -2 && f.x < 678 && f.y > -2 && f.y < 678) {
						g.translate(f.x, f.y);
						g.scale(scal, scal);
						g.setColor(sc);
						g.drawString(WeatherSigmet.sm[i].id, -30, -13);
						g.drawString(WeatherSigmet.sm[i].ph, -30, 0);
						g.drawString(WeatherSigmet.sm[i].pa, -30, 13);
						g.setColor(fc);
						g.drawString(WeatherSigmet.sm[i].id, -31, -14);
						g.drawString(WeatherSigmet.sm[i].ph, -31, -1);
						g.drawString(WeatherSigmet.sm[i].pa, -31, 12);
						g.setColor(bc);
						g.setTransform(noTrans);
					}
				}
			}
		} else {
			for (; i < n; i++) {
				if (WeatherSigmet.sm[i].laloAmo > 1) {
					int n1, closeTarget = 0;
					for (int n2 = 0; n2 < WeatherSigmet.sm[i].laloAmo; n2++) {
						if (WeatherSigmet.sm[i].lalo[n2].close) {
							n1 = closeTarget;
							closeTarget = n2 >= WeatherSigmet.sm[i].laloAmo - 1 ? 0 : n2 + 1;
						} else {
							n1 = n2 >= WeatherSigmet.sm[i].laloAmo - 1 ? closeTarget : n2 + 1;
						}
						int aAmo = (int)(WeatherSigmet.sm[i].lalo[n2].dis * idz);
						if (aAmo < 2) {
							aAmo = 2;
						}
						la = WeatherSigmet.sm[i].lalo[n2].la;
						lo = WeatherSigmet.sm[i].lalo[n2].lo;
						pDifLa = WeatherSigmet.sm[i].lalo[n1].la - la;
						pDifLo = Calc.getRadDiffFloat(lo, WeatherSigmet.sm[i].lalo[n1].lo);
						pDifLa /= (float)aAmo;
						pDifLo /= (float)aAmo;
						for (int a = 0; a < aAmo; a++) {
							f = calcAntarcticXY(la, lo);
							if (f.x > -2 && f.x < 678 && f.y > -2 && f.y < 678) {
								g.fill(new Rectangle2D.Float(f.x - wd, f.y - wd, wd2, wd2));
							}
							la += pDifLa;
							lo += pDifLo;
							if (lo > PI) {
								lo -= 2 * PI;
							} else if (lo < -PI) {
								lo += 2 * PI;
							}
						}
					}
				}
				// text
				if (interval <= 16) {
					f = calcAntarcticXY(WeatherSigmet.sm[i].cLa, WeatherSigmet.sm[i].cLo);
					if (f.x > -2 && f.x < 678 && f.y > -2 && f.y < 678) {
						g.translate(f.x, f.y);
						g.scale(scal, scal);
						g.setColor(sc);
						g.drawString(WeatherSigmet.sm[i].id, -30, -13);
						g.drawString(WeatherSigmet.sm[i].ph, -30, 0);
						g.drawString(WeatherSigmet.sm[i].pa, -30, 13);
						g.setColor(fc);
						g.drawString(WeatherSigmet.sm[i].id, -31, -14);
						g.drawString(WeatherSigmet.sm[i].ph, -31, -1);
						g.drawString(WeatherSigmet.sm[i].pa, -31, 12);
						g.setColor(bc);
						g.setTransform(noTrans);
					}
				}
			}
		}
	} else {  // VIEW_GLOBAL
		if (conic) {
			for (; i < n; i++) {
				if (WeatherSigmet.sm[i].laloAmo > 1) {
					int n1, closeTarget = 0;
					for (int n2 = 0; n2 < WeatherSigmet.sm[i].laloAmo; n2++) {
						if (WeatherSigmet.sm[i].lalo[n2].close) {
							n1 = closeTarget;
							closeTarget = n2 >= WeatherSigmet.sm[i].laloAmo - 1 ? 0 : n2 + 1;
						} else {
							n1 = n2 >= WeatherSigmet.sm[i].laloAmo - 1 ? closeTarget : n2 + 1;
						}
						int aAmo = (int)(WeatherSigmet.sm[i].lalo[n2].dis * idz);
						if (aAmo < 2) {
							aAmo = 2;
						}
						la = WeatherSigmet.sm[i].lalo[n2].la;
						lo = WeatherSigmet.sm[i].lalo[n2].lo;
						pDifLa = WeatherSigmet.sm[i].lalo[n1].la - la;
						pDifLo = Calc.getRadDiffFloat(lo, WeatherSigmet.sm[i].lalo[n1].lo);
						pDifLa /= (float)aAmo;
						pDifLo /= (float)aAmo;
						for (int a = 0; a < aAmo; a++) {
							proj.calc(la, lo);
							f.x = (float)(proj.easting * conicZoom);
							f.y = (float)(proj.northing * conicZoom);
							// Conic coordinates are relative to the centre, so the clip box runs
							// from -678 to 678 instead of from -2 to 678.
							if (f.x > -678 && f.x < 678 && f.y > -678 && f.y < 678) {
								g.fill(new Rectangle2D.Float(f.x - wd, f.y - wd, wd2, wd2));
							}
							la += pDifLa;
							lo += pDifLo;
							if (lo > PI) {
								lo -= 2 * PI;
							} else if (lo < -PI) {
								lo += 2 * PI;
							}
						}
					}
				}
				// text
				if (interval <= 16) {
					proj.calc(WeatherSigmet.sm[i].cLa, WeatherSigmet.sm[i].cLo);
					f.x = (float)(proj.easting * conicZoom);
					f.y = (float)(proj.northing * conicZoom);
					if (f.x > -678 && f.x < 678 && f.y > -678 && f.y < 678) {
						g.translate(f.x, f.y);
						g.scale(scal, scal);
						g.setColor(sc);
						g.drawString(WeatherSigmet.sm[i].id, -30, -13);
						g.drawString(WeatherSigmet.sm[i].ph, -30, 0);
						g.drawString(WeatherSigmet.sm[i].pa, -30, 13);
						g.setColor(fc);
						g.drawString(WeatherSigmet.sm[i].id, -31, -14);
						g.drawString(WeatherSigmet.sm[i].ph, -31, -1);
						g.drawString(WeatherSigmet.sm[i].pa, -31, 12);
						g.setColor(bc);
						g.setTransform(noTrans);
					}
				}
			}
		} else {
			for (; i < n; i++) {
				if (WeatherSigmet.sm[i].laloAmo > 1) {
					int n1, closeTarget = 0;
					for (int n2 = 0; n2 < WeatherSigmet.sm[i].laloAmo; n2++) {
						if (WeatherSigmet.sm[i].lalo[n2].close) {
							n1 = closeTarget;
							closeTarget = n2 >= WeatherSigmet.sm[i].laloAmo - 1 ? 0 : n2 + 1;
						} else {
							n1 = n2 >= WeatherSigmet.sm[i].laloAmo - 1 ? closeTarget : n2 + 1;
						}
						int aAmo = (int)(WeatherSigmet.sm[i].lalo[n2].dis * idz);
						if (aAmo < 2) {
							aAmo = 2;
						}
						la = WeatherSigmet.sm[i].lalo[n2].la;
						lo = WeatherSigmet.sm[i].lalo[n2].lo;
						pDifLa = WeatherSigmet.sm[i].lalo[n1].la - la;
						pDifLo = Calc.getRadDiffFloat(lo, WeatherSigmet.sm[i].lalo[n1].lo);
						pDifLa /= (float)aAmo;
						pDifLo /= (float)aAmo;
						for (int a = 0; a < aAmo; a++) {
							f = calcXY(la, lo);
							if (f.x > -2 && f.x < 678 && f.y > -2 && f.y < 678) {
								g.fill(new Rectangle2D.Float(f.x - wd, f.y - wd, wd2, wd2));
							}
							la += pDifLa;
							lo += pDifLo;
							if (lo > PI) {
								lo -= 2 * PI;
							} else if (lo < -PI) {
								lo += 2 * PI;
							}
						}
					}
				}
				// text
				if (interval <= 16) {
					f = calcXY(WeatherSigmet.sm[i].cLa, WeatherSigmet.sm[i].cLo);
					if (f.x > -2 && f.x < 678 && f.y > -2 && f.y < 678) {
						g.translate(f.x, f.y);
						g.scale(scal, scal);
						g.setColor(sc);
						g.drawString(WeatherSigmet.sm[i].id, -30, -13);
						g.drawString(WeatherSigmet.sm[i].ph, -30, 0);
						g.drawString(WeatherSigmet.sm[i].pa, -30, 13);
						g.setColor(fc);
						g.drawString(WeatherSigmet.sm[i].id, -31, -14);
						g.drawString(WeatherSigmet.sm[i].ph, -31, -1);
						g.drawString(WeatherSigmet.sm[i].pa, -31, 12);
						g.setColor(bc);
						g.setTransform(noTrans);
					}
				}
			}
		}
	}
}
// jet streams
if (jetsOn && Core.instructor.iSituation.iWeather.radiobTropoWindVary.isSelected()) {
	// Jet streams are drawn only when the tropopause wind variation option is selected in the
	// instructor weather settings.
	int incr = 1;
	// Integer division, so interval 16 gives a 16-pixel stroke.
	float jetStroke = 256 / interval;
	int alpha = colorModel == colorShadedMulti ? 70 : 50;
	g.setStroke(new BasicStroke(jetStroke, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
	if (viewMode != VIEW_GLOBAL) {
		g.setColor(new Color(180, 255, 0, alpha));
		pJet.reset();
		if (viewMode == VIEW_ARCTIC) {
			f = calcArcticXY(Weather.getJetLat(-179, 0), (float)(-179 * DEG2RAD));
			pJet.moveTo(f.x, f.y);
			for (i = -178; i < 180; i += incr) {
				f = calcArcticXY(Weather.getJetLat(i, 0), (float)(i * DEG2RAD));
				pJet.lineTo(f.x, f.y);
			}
		} else {
			f = calcAntarcticXY(Weather.getJetLat(-179, 3), (float)(-179 * DEG2RAD));
			pJet.moveTo(f.x, f.y);
			for (i = -178; i < 180; i += incr) {
				f = calcAntarcticXY(Weather.getJetLat(i, 3), (float)(i * DEG2RAD));
				pJet.lineTo(f.x, f.y);
			}
		}
		pJet.closePath();
		g.draw(pJet);
	} else {  // VIEW_GLOBAL
		// The global view samples whole degrees around the centre longitude, 1.5 * interval
		// degrees to each side.
		int startLon = (int)(getMapCtrLon() / DEG2RAD);
		int lonWing = (int)(interval * 1.5);
		startLon -= lonWing;
		if (startLon < -180) {
			startLon += 360;
		}
		// Example: interval 16 gives 24 degrees each side, so 49 samples; longitudes past 180 are
		// folded back in the loops.
		int endLon = startLon + lonWing * 2 + 1;
		// The huge start value forces the first point of each line to be a moveTo.
		float lastFx = 1000000000;
		if (conic) {
			// start a new segment where consecutive points jump apart
			if (getMapCtrLat() > 0) {
				g.setColor(new Color(180, 255, 0, alpha));
				pJet.reset();
				for (i = startLon; i < endLon; i += incr) {
					int pickLon = i;
					if (pickLon > 180) {
						pickLon -= 360;
					}
					proj.calc(Weather.getJetLat(pickLon, 0), (float)(pickLon * DEG2RAD));
					f.x = (float)(proj.easting * conicZoom);
					f.y = (float)(proj.northing * conicZoom);
					// A jump of more than 200 pixels between neighbouring samples starts a new
					// subpath instead of drawing a line across the map.
					if (Math.abs(lastFx - f.x) > 200) {
						pJet.moveTo(f.x, f.y);
					} else {
						pJet.lineTo(f.x, f.y);
					}
					lastFx = f.x;
				}
				g.draw(pJet);
				g.setColor(new Color(255, 0, 0, alpha));
				lastFx = 1000000000;
				pJet.reset();
				for (i = startLon; i < endLon; i += incr) {
					int pickLon = i;
					if (pickLon > 180) {
						pickLon -= 360;
					}
					proj.calc(Weather.getJetLat(pickLon, 1), (float)(pickLon * DEG2RAD));
					f.x = (float)(proj.easting * conicZoom);
					f.y = (float)(proj.northing * conicZoom);
					if (Math.abs(lastFx - f.x) > 200) {
						pJet.moveTo(f.x, f.y);
					} else {
						pJet.lineTo(f.x, f.y);
					}
					lastFx = f.x;
				}
				g.draw(pJet);
			} else {
				g.setColor(new Color(180, 255, 0, alpha));
				pJet.reset();
				for (i = startLon; i < endLon; i += incr) {
					int pickLon = i;
					if (pickLon > 180) {
						pickLon -= 360;
					}
					proj.calc(Weather.getJetLat(pickLon, 3), (float)(pickLon * DEG2RAD));
					f.x = (float)(proj.easting * conicZoom);
					f.y = (float)(proj.northing * conicZoom);
					if (Math.abs(lastFx - f.x) > 200) {
						pJet.moveTo(f.x, f.y);
					} else {
						pJet.lineTo(f.x, f.y);
					}
					lastFx = f.x;
				}
				g.draw(pJet);
				g.setColor(new Color(255, 0, 0, alpha));
				lastFx = 1000000000;
				pJet.reset();
				for (i = startLon; i < endLon; i += incr) {
					int pickLon = i;
					if (pickLon > 180) {
						pickLon -= 360;
					}
					proj.calc(Weather.getJetLat(pickLon, 2), (float)(pickLon * DEG2RAD));
					f.x = (float)(proj.easting * conicZoom);
					f.y = (float)(proj.northing * conicZoom);
					if (Math.abs(lastFx - f.x) > 200) {
						pJet.moveTo(f.x, f.y);
					} else {
						pJet.lineTo(f.x, f.y);
					}
					lastFx = f.x;
				}
				g.draw(pJet);
			}
		} else {
			// At interval 128 the sampled span is 20 degrees shorter, for example 385 becomes 365
			// samples.
			if (interval == 128) {
				endLon -= 20;
			}
			// start a new segment where x wraps around
			g.setColor(new Color(180, 255, 0, alpha));
			pJet.reset();
			for (i = startLon; i < endLon; i += incr) {
				int pickLon = i;
				if (pickLon > 180) {
					pickLon -= 360;
				}
				f = calcXY(Weather.getJetLat(pickLon, 0), (float)(pickLon * DEG2RAD));
				// In the cylindrical view x wraps back to the left when longitude crosses the
				// map's edge, so any decrease in x starts a new subpath.
				if (lastFx > f.x) {
					pJet.moveTo(f.x, f.y);
				} else {
					pJet.lineTo(f.x, f.y);
				}
				lastFx = f.x;
			}
			g.draw(pJet);
			lastFx = 1000000000;
			pJet.reset();
			for (i = startLon; i < endLon; i += incr) {
				int pickLon = i;
				if (pickLon > 180) {
					pickLon -= 360;
				}
				f = calcXY(Weather.getJetLat(pickLon, 3), (float)(pickLon * DEG2RAD));
				if (lastFx > f.x) {
					pJet.moveTo(f.x, f.y);
				} else {
					pJet.lineTo(f.x, f.y);
				}
				lastFx = f.x;
			}
			g.draw(pJet);
			g.setColor(new Color(255, 0, 0, alpha));
			lastFx = 1000000000;
			pJet.reset();
			for (i = startLon; i < endLon; i += incr) {
				int pickLon = i;
				if (pickLon > 180) {
					pickLon -= 360;
				}
				f = calcXY(Weather.getJetLat(pickLon, 1), (float)(pickLon * DEG2RAD));
				if (lastFx > f.x) {
					pJet.moveTo(f.x, f.y);
				} else {
					pJet.lineTo(f.x, f.y);
				}
				lastFx = f.x;
			}
			g.draw(pJet);
			lastFx = 1000000000;
			pJet.reset();
			for (i = startLon; i < endLon; i += incr) {
				int pickLon = i;
				if (pickLon > 180) {
					pickLon -= 360;
				}
				f = calcXY(Weather.getJetLat(pickLon, 2), (float)(pickLon * DEG2RAD));
				if (lastFx > f.x) {
					pJet.moveTo(f.x, f.y);
				} else {
					pJet.lineTo(f.x, f.y);
				}
				lastFx = f.x;
			}
			g.draw(pJet);
		}
	}
}
// The recorded flight path is drawn as dots: a zero-length line with round caps renders as a dot
// the width of the stroke.
if (plottOn) {
// flight path
	i = 0;
	// Only the first getIterationMax records are drawn, starting at index 0.
	n = Core.plotter.getIterationMax();
	g.setColor(new Color(0, 255, 255));
	g.setStroke(new BasicStroke(digitalZoom > 8 ? 2F / digitalZoom : 1F / digitalZoom, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
	if (viewMode != VIEW_GLOBAL) {
		if (viewMode == VIEW_ARCTIC) {
			for (; i < n; i++) {
				f = calcArcticXY(Core.plotter.record[i].lat, Core.plotter.record[i].lon);
				g.draw(new Line2D.Float(f.x, f.y, f.x, f.y));
			}
		} else {
			for (; i < n; i++) {
				f = calcAntarcticXY(Core.plotter.record[i].lat, Core.plotter.record[i].lon);
				g.draw(new Line2D.Float(f.x, f.y, f.x, f.y));
			}
		}
	} else {
		if (conic) {
			for (; i < n; i++) {
				proj.calc(Core.plotter.record[i].lat, Core.plotter.record[i].lon);
				f.x = (float)(proj.easting * conicZoom);
				f.y = (float)(proj.northing * conicZoom);
				g.draw(new Line2D.Float(f.x, f.y, f.x, f.y));
			}
		} else {
			for (; i < n; i++) {
				f = calcXY(Core.plotter.record[i].lat, Core.plotter.record[i].lon);
				g.draw(new Line2D.Float(f.x, f.y, f.x, f.y));
			}
		}
	}
	// active route waypoints
	Routes.RteBody r = Routes.actBody;
	// Active route waypoints are drawn as small crosses with arms 3 / digitalZoom long, starting
	// at leg index 2.
	n = r.legsAmo;
	float ww = 3F / digitalZoom;
	g.setColor(new Color(255, 127, 255));
	g.setStroke(new BasicStroke(2F / digitalZoom, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
	if (viewMode != VIEW_GLOBAL) {
		if (viewMode == VIEW_ARCTIC) {
			for (i = 2; i < n; i++) {
				f = calcArcticXY(r.leg[i].lat, r.leg[i].lon);
				g.draw(new Line2D.Float(f.x - ww, f.y, f.x + ww, f.y));
				g.draw(new Line2D.Float(f.x, f.y - ww, f.x, f.y + ww));
			}
		} else {
			for (i = 2; i < n; i++) {
				f = calcAntarcticXY(r.leg[i].lat, r.leg[i].lon);
				g.draw(new Line2D.Float(f.x - ww, f.y, f.x + ww, f.y));
				g.draw(new Line2D.Float(f.x, f.y - ww, f.x, f.y + ww));
			}
		}
	} else {
		if (conic) {
			for (i = 2; i < n; i++) {
				proj.calc(r.leg[i].lat, r.leg[i].lon);
				f.x = (float)(proj.easting * conicZoom);
				f.y = (float)(proj.northing * conicZoom);
				g.draw(new Line2D.Float(f.x - ww, f.y, f.x + ww, f.y));
				g.draw(new Line2D.Float(f.x, f.y - ww, f.x, f.y + ww));
			}
		} else {
			for (i = 2; i < n; i++) {
				f = calcXY(r.leg[i].lat, r.leg[i].lon);
				g.draw(new Line2D.Float(f.x - ww, f.y, f.x + ww, f.y));
				g.draw(new Line2D.Float(f.x, f.y - ww, f.x, f.y + ww));
			}
		}
	}
}
	}

	/**
	 * Paints the visible part of a polar grid one screen line at a time. For each line it skips to
	 * the window start, reads the row, shades one sample per interval bytes and skips past the
	 * rest of the row and the rows that line does not use. A missing file draws nothing, and a
	 * read error prints a message and stops.
	 */
	void drawPolar(Graphics2D g) {
		try {
			RandomAccessFile file = new RandomAccessFile("Terrain" + (viewMode == VIEW_ARCTIC ? "/awArctic.terrain" : "/awAntarctic.terrain"), "r");
			int x = 0;
			int len = 0;
			int ctr = 0;
			// Each screen line stands for interval / 2 rows, for example 8 rows at interval 16.
			int oneRowInc = interval / 2;  // rows per screen line
			// Bytes to skip after a read: the tail of the current row beyond the window plus the
			// whole rows that are not drawn.
			int restSkipper = (ALL_POLAR_BYTES - (startByteX + trueBytesInView)) + ALL_POLAR_BYTES * (oneRowInc - 1);
			try {
				// Moves to the window's first row; each row is ALL_POLAR_BYTES long.
				file.skipBytes(startByteY * ALL_POLAR_BYTES);
				for (int y = 0; y < 675; y++) {
					file.skipBytes(startByteX);
					// One less than the bytes read, so k + 1 stays inside the read data when the
					// loop steps k by 2.
					len = file.read(arr, 0, trueBytesInView) - 1;
					if (y == 336) {
						ctr = len / 2;
						ctr -= ctr % 2;  // go to pair beginning
						setMapCtrElev(arr[ctr] << 8 | arr[ctr + 1] & 0xFF);
					}
					x = 0;
					for (int k = 0; k < len; k += 2) {
						// Taking one sample every interval bytes gives one sample per screen
						// pixel.
						if (k % interval == 0) {
							lastElev = elev;
							// The high byte keeps its sign when shifted and the low byte is
							// masked, so the pair decodes as a signed 16-bit value; & binds
							// tighter than |.
							elev = arr[k] << 8 | arr[k + 1] & 0xFF;  // INT16 big endian
							// Column 0 is not drawn; its sample only seeds lastElev, so the first
							// slope on a line is not taken against the previous line's last
							// sample.
							if (elev != -9999 && k > 0) {
								colorModel.shade(g);
								g.drawLine(x, y, x, y);
							}
							x++;
						}
					}
					file.skipBytes(restSkipper);
				}
				file.close();
			} catch (IOException e) {
				System.out.println("IOException terrain");
			}
		} catch (FileNotFoundException e) {
		}
	}

	/**
	 * Paints the global grid in the same line-by-line way as drawPolar, either as a plain pixel
	 * grid or, when conic, by projecting each sample. Windows that cross the date line are read in
	 * two parts, and an optional magnetic variation tint is laid over each sample. The loop stops
	 * early when interrupted is set.
	 */
	void drawGlobal(Graphics2D g) {
		try {
			RandomAccessFile file = new RandomAccessFile("Terrain/awGlobal.terrain", "r");
			int x = 0;
			int len = 0;
			int oneRowInc = interval / 2;  // rows per screen line
			// When the view wraps, the read ends exactly at the row's end, so only the whole rows
			// that are not drawn need skipping.
			int restSkipper =
					bytesExceed > 0 ? (ALL_X_BYTES * (oneRowInc - 1)) : ALL_X_BYTES - (startByteX + bytesInView) + ALL_X_BYTES * (oneRowInc - 1);
			// Example: start 80000 with 10800 bytes and 4400 wrapping leaves a first fragment of
			// 6400 bytes. skipBack is 75600, and 4400 + 75600 brings the file to byte 80000.
			int bytesFirstFrag = bytesInView - bytesExceed;
			int skipBack = startByteX - bytesExceed;
			try {
				file.skipBytes(startByteY * ALL_X_BYTES);
				int ctr = 0;
				int ctrByteY = 336;
				int iterateMax = 675;
				// Interval 128 only covers 337 lines for the whole globe, so the loop and the
				// centre line are halved.
				if (interval > 64) {
					ctrByteY /= 2;
					iterateMax /= 2;
				}
				if (!conic) {
					for (int y = 0; y < iterateMax; y++) {
						if (bytesExceed > 0) {  // view wraps: read the row in two parts
							// The wrapped start of the row goes after the first fragment in arr,
							// so the buffer holds the view west to east.
							len = file.read(arr, bytesFirstFrag, bytesExceed);
							file.skipBytes(skipBack);
							len += file.read(arr, 0, bytesFirstFrag) - 1;
						} else {
							file.skipBytes(startByteX);
							len = file.read(arr, 0, bytesInView) - 1;
						}
						if (y == ctrByteY) {
							ctr = len / 2;
							ctr -= ctr % 2;  // go to pair beginning
							setMapCtrElev(arr[ctr] << 8 | arr[ctr + 1] & 0xFF);
						}
						x = 0;
						for (int k = 0; k < len; k += 2) {
							if (k % interval == 0) {
								lastElev = elev;
								elev = arr[k] << 8 | arr[k + 1] & 0xFF;  // INT16 big endian
								if (elev != -9999 && k > 0) {
									colorModel.shade(g);
									g.drawLine(x, y, x, y);
								}
								if (magOn) {
									float la = (float)(HALFPI - (startByteY + y * oneRowInc) / ALL_ROWS_64BIT * Math.PI);
									float lo = (float)(((startByteX + k) / ALL_X_BYTES_64BIT * TWOPI) - Math.PI);
									int cc = Calc.getMagvarPoint((int)(la / (float)DEG2RAD), (int)(-lo / (float)DEG2RAD));
									cc *= 10;
									cc %= 255;
									cc = Math.abs(cc);
									g.setColor(new Color(cc, cc, cc, 70));
									g.drawLine(x, y, x, y);
								}
								x++;
							}
						}
						// Checked after each line; it clears the flag, closes the file and returns
						// without drawing the remaining lines.
						if (interrupted) {
							interrupted = false;
							file.close();
							return;
						}
						file.skipBytes(restSkipper);
					}
				} else {  // conic = true
					// The column counter runs down from 675 when the right-hand slope source is
					// active, and up from 0 otherwise; here it is used only to colour void
					// samples.
					boolean east = setDif != difLeft;
					int xStart = east ? 675 : 0;
					for (int y = 0; y < 675; y++) {
						if (bytesExceed > 0) {  // view wraps: read the row in two parts
							len = file.read(arr, bytesFirstFrag, bytesExceed);
							file.skipBytes(skipBack);
							len += file.read(arr, 0, bytesFirstFrag) - 1;
						} else {
							file.skipBytes(startByteX);
							len = file.read(arr, 0, bytesInView) - 1;
						}
						if (y == 336) {
							ctr = len / 2;
							ctr -= ctr % 2;  // go to pair beginning
							setMapCtrElev(arr[ctr] << 8 | arr[ctr + 1] & 0xFF);
						}
						x = xStart;
						for (int k = 0; k < len; k += 2) {
							if (k % interval == 0) {
								lastElev = elev;
								elev = arr[k] << 8 | arr[k + 1] & 0xFF;  // INT16 big endian
								if (k > 0) {
									if (elev != -9999) {
										colorModel.shade(g);
									} else {
										// void: color by screen column
										if (x > 0 && x < 720) {
											// Void samples get a blue gradient that depends on the
											// column counter instead of the terrain colour.
											g.setColor(new Color(0, 45 + x / 6, 75 + x / 4));
										} else {
											System.out.println("terr col x " + x);
										}
									}
									// Each sample is projected from its own latitude and
									// longitude, so the conic view has no fixed pixel grid and
									// each point is drawn as a small rectangle.
									proj.calc(HALFPI - (startByteY + y * oneRowInc) / ALL_ROWS_64BIT * Math.PI,
											((startByteX + k) / ALL_X_BYTES_64BIT) * TWOPI - Math.PI);
									g.drawRect((int)(proj.easting * conicZoom), (int)(proj.northing * conicZoom), 1, 1);
								}
								// The tint is the variation times 10 modulo 255, made positive,
								// for example 30 gives 45 and -7 gives 70, drawn at alpha 70.
								if (magOn) {
									float la = (float)(HALFPI - (startByteY + y * oneRowInc) / ALL_ROWS_64BIT * Math.PI);
									float lo = (float)(((startByteX + k) / ALL_X_BYTES_64BIT * TWOPI) - Math.PI);
									int cc = Calc.getMagvarPoint((int)(la / (float)DEG2RAD), (int)(lo / (float)DEG2RAD));
									cc *= 10;
									cc %= 255;
									cc = Math.abs(cc);
									g.setColor(new Color(cc, cc, cc, 70));
									g.drawRect((int)(proj.easting * conicZoom), (int)(proj.northing * conicZoom), 1, 1);
								}
								if (setDif != difLeft) {
									x--;
								} else {
									x++;
								}
							}
						}
						if (interrupted) {
							interrupted = false;
							file.close();
							return;
						}
						file.skipBytes(restSkipper);
					}
				}
				file.close();
			} catch (IOException e) {
				System.out.println("IOException terrain");
			}
		} catch (FileNotFoundException e) {
		}
	}

	/**
	 * Turns a screen pixel back into latitude and longitude for the current view. The global view
	 * uses a linear scale about the centre, with latitude clamped and longitude wrapped; polar
	 * views reverse the pole distance and bearing used by calcArcticXY.
	 */
	DoubleLatLon calcLatLon(int x, int y) {
		DoubleLatLon lalo = new DoubleLatLon();
		if (viewMode == VIEW_GLOBAL) {
			// Example: a 10800-byte view covers 2pi / 8 = pi/4 over 675 pixels at zoom 1.
			double pix2rad = (bytesInView / ALL_X_BYTES_64BIT * TWOPI)  / 675.0 / digitalZoom;
			lalo.lat = mapCtrLat - ((y - MAP_PIX_CTR) * pix2rad);
			if (lalo.lat > HALFPI) {
				lalo.lat = HALFPI;
			} else if (lalo.lat < -HALFPI) {
				lalo.lat = -HALFPI;
			}
			lalo.lon = mapCtrLon + ((x - MAP_PIX_CTR) * pix2rad);
			if (lalo.lon > Math.PI) {
				lalo.lon -= TWOPI;
			} else if (lalo.lon < -Math.PI) {
				lalo.lon += TWOPI;
			}
		} else {
			double aX = x / (double)digitalZoom;
			double aY = y / (double)digitalZoom;
			// Converts to grid samples and rows, adding the zoom offset, then normalizes both to
			// -0.5 to 0.5 of the 5400-sample square.
			aX = startByteX / 2 + (aX * pix2tile) + digitalZoomOffs;
			aY = startByteY + (aY * pix2tile) + digitalZoomOffs;
			aY = aY / 5400 - 0.5;
			aX = aX / 5400 - 0.5;
			double h = Math.sqrt((aY * aY) + (aX * aX));
			// h 0.5 gives 5400 bytes, which is 22.5 degrees from the pole.
			double hypRad = h * ALL_POLAR_BYTES * BYTE2DEG * DEG2RAD;
			lalo.lat = viewMode == VIEW_ARCTIC ? HALFPI - hypRad : -HALFPI + hypRad;

			if (h < 1.0E-6) {
				lalo.lon = 0;
			} else {
				// The same bearing reconstruction as getMapCtrLon, for example a point straight
				// below the Arctic pole gives asin 0 = 0, then pi, and then pi - pi = 0.
				double ang = Math.asin(aX / h);
				if (aY > 0) {
					ang = Math.PI - ang;
				} else if (aX < 0) {
					ang += Math.PI * 2;
				}
				if (viewMode == VIEW_ARCTIC) {
					ang = Math.PI - ang;
				} else {
					if (ang > Math.PI) {
						ang -= Math.PI * 2;
					}
				}
				lalo.lon = ang;
			}
		}
		return lalo;
	}

	/**
	 * Cylindrical mapping for window pixels without digital zoom. Example at interval 128 with the
	 * centre at 0: longitude pi/2 gives 337.5 + 0.5 * 337.5 = 506.25.
	 */
	FloatXY calcXY(float lat, float lon) {
		FloatXY f = new FloatXY();
		f.x = MAP_PIX_CTR + rad2pix * ((lon - (float)mapCtrLon) / PI) * MAP_PIX_CTR;
		// Wraps x into one map width so points across the date line land on the visible copy.
		f.x %= 675F * rad2pix;
		if (f.x < 0) {
			f.x += 675F * rad2pix;
		}
		f.y = MAP_PIX_CTR - rad2pix * ((lat - (float)mapCtrLat) / PI) * MAP_PIX_CTR;
		// Matches the 168-pixel downward shift that TerrainReadThread applies to the half-height
		// globe.
		if (interval == 128) {
			f.y -= MAP_PIX_CTR / 2;
		}
		return f;
	}

	/**
	 * Maps to final screen pixels under digital zoom, for code that draws without the zoom
	 * transform.
	 */
	FloatXY calcXYwithDigitalZoom(float lat, float lon) {
		FloatXY f = new FloatXY();
		f.x = MAP_PIX_CTR + rad2pixWithDigitalZoom * ((lon - (float)mapCtrLon) / PI) * MAP_PIX_CTR;
		f.x %= 675F * rad2pix;
		if (f.x < 0) {
			f.x += 675F * rad2pix;
		}
		f.y = MAP_PIX_CTR - rad2pixWithDigitalZoom * ((lat - (float)mapCtrLat) / PI) * MAP_PIX_CTR; 
		return f;
	}

	/**
	 * Places points in the Arctic grid: the angle from the pole is scaled so that 22.5 degrees
	 * reaches the grid's edge, and the result is converted to window pixels. The hyp, tmpX and
	 * tmpY fields are reused as scratch space.
	 */
	FloatXY calcArcticXY(float lat, float lon) {
		FloatXY f = new FloatXY();
		hyp = HALFPI - lat;  // distance from the pole
		hyp /= HALFPI / 2;
		tmpX = (double)Math.sin(lon) * hyp;
		// This equals hyp times the absolute value of cos(lon), and the sign flip for longitudes
		// beyond pi/2 makes it hyp * cos(lon), so longitude 0 lies below the pole.
		tmpY = (double)Math.sqrt(hyp * hyp - tmpX * tmpX);
		if (lon > HALFPI || lon < -HALFPI) {
			tmpY = -tmpY;
		}
		// Moves the origin from the pole to the grid corner and scales to the 5400-sample grid.
		tmpX = (tmpX + 0.5) * (ALL_X_BYTES_64BIT / 16);
		tmpY = (tmpY + 0.5) * (ALL_X_BYTES_64BIT / 16);
		// Converts grid samples and rows to window pixels: startByteX is in bytes, hence / 2, and
		// pix2tile is samples per pixel.
		tmpX = (tmpX - startByteX / 2) / pix2tile;
		tmpY = (tmpY - startByteY) / pix2tile;
		f.x = (float)tmpX + 1;
		f.y = (float)tmpY + 1;
		return f;
	}

	/**
	 * Same grid mapping as calcArcticXY, but it removes the zoom offset and multiplies by
	 * digitalZoom to give final screen pixels.
	 */
	FloatXY calcArcticXYwithDigitalZoom(float lat, float lon) {
		FloatXY f = new FloatXY();
		hyp = HALFPI - lat;
		hyp /= HALFPI / 2;
		tmpX = (double)Math.sin(lon) * hyp;
		tmpY = (double)Math.sqrt(hyp * hyp - tmpX * tmpX);
		if (lon > HALFPI || lon < -HALFPI) {
			tmpY = -tmpY;
		}
		tmpX = (tmpX + 0.5) * (ALL_X_BYTES_64BIT / 16);
		tmpY = (tmpY + 0.5) * (ALL_X_BYTES_64BIT / 16);
		tmpX = (tmpX - startByteX / 2 - digitalZoomOffs) / pix2tile;
		tmpY = (tmpY - startByteY - digitalZoomOffs) / pix2tile;
		f.x = (float)(digitalZoom * tmpX);
		f.y = (float)(digitalZoom * tmpY);
		return f;
	}

	/**
	 * Same as calcArcticXY, measured from the south pole and scaled by 0.911, with the y sign
	 * reversed so longitude 0 lies above the pole.
	 */
	FloatXY calcAntarcticXY(float lat, float lon) {
		FloatXY f = new FloatXY();
		hyp = HALFPI + lat;
		hyp /= HALFPI / 2;
		hyp *= 0.911;
		tmpX = (double)Math.sin(lon) * hyp;
		tmpY = (double)Math.sqrt(hyp * hyp - tmpX * tmpX);
		if (lon < HALFPI && lon > -HALFPI) {
			tmpY = -tmpY;
		}
		tmpX = (tmpX + 0.5) * (ALL_X_BYTES_64BIT / 16);
		tmpY = (tmpY + 0.5) * (ALL_X_BYTES_64BIT / 16);
		tmpX = (tmpX - startByteX / 2) / pix2tile;
		tmpY = (tmpY - startByteY) / pix2tile;
		f.x = (float)tmpX + 1;
		f.y = (float)tmpY + 1;
		return f;
	}

	/**
	 * Same as calcAntarcticXYwithDigitalZoom but without the 0.911 factor.
	 */
	FloatXY calcAntarcticXYwithDigitalZoom2(float lat, float lon) {
		FloatXY f = new FloatXY();
		hyp = HALFPI + lat;
		hyp /= HALFPI / 2;
		tmpX = (double)Math.sin(lon) * hyp;
		tmpY = (double)Math.sqrt(hyp * hyp - tmpX * tmpX);
		if (lon < HALFPI && lon > -HALFPI) {
			tmpY = -tmpY;
		}
		tmpX = (tmpX + 0.5) * (ALL_X_BYTES_64BIT / 16);
		tmpY = (tmpY + 0.5) * (ALL_X_BYTES_64BIT / 16);
		tmpX = (tmpX - startByteX / 2 - digitalZoomOffs) / pix2tile;
		tmpY = (tmpY - startByteY - digitalZoomOffs) / pix2tile;
		f.x = (float)(digitalZoom * tmpX);
		f.y = (float)(digitalZoom * tmpY);
		return f;
	}

	FloatXY calcAntarcticXYwithDigitalZoom(float lat, float lon) {
		FloatXY f = new FloatXY();
		hyp = HALFPI + lat;
		hyp /= HALFPI / 2;
		hyp *= 0.911;
		tmpX = (double)Math.sin(lon) * hyp;
		tmpY = (double)Math.sqrt(hyp * hyp - tmpX * tmpX);
		if (lon < HALFPI && lon > -HALFPI) {
			tmpY = -tmpY;
		}
		tmpX = (tmpX + 0.5) * (ALL_X_BYTES_64BIT / 16);
		tmpY = (tmpY + 0.5) * (ALL_X_BYTES_64BIT / 16);
		tmpX = (tmpX - startByteX / 2 - digitalZoomOffs) / pix2tile;
		tmpY = (tmpY - startByteY - digitalZoomOffs) / pix2tile;
		f.x = (float)(digitalZoom * tmpX);
		f.y = (float)(digitalZoom * tmpY);
		return f;
	}

	/**
	 * Adds the newest flight record as one dot straight onto the shared image, so the track grows
	 * between full reloads. It does nothing while plotting is inhibited, off or the simulation is
	 * paused.
	 */
	void addPlotDot() {
		if (Core.plotter.plotterInhibited || !plottOn || Core.globSimPaused != 0) {
			return;
		}
		synchronized (abi) {
		Graphics2D gs = (Graphics2D)abi.buff.getGraphics();
		gs.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		gs.setColor(new Color(0, 255, 255));
		// No zoom transform is active on this Graphics, so the stroke width is not divided by
		// digitalZoom.
		gs.setStroke(new BasicStroke(digitalZoom > 8 ? 2F : 1F, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		// The records form a ring of 20000 entries, so the newest is the one before lastIdx, for
		// example index 19999 when lastIdx is 0.
		int i = (Core.plotter.lastIdx + 20000 - 1) % 20000;  // latest record
		FloatXY f = new FloatXY();
		if (viewMode == VIEW_ARCTIC) {
			f = calcArcticXYwithDigitalZoom(Core.plotter.record[i].lat, Core.plotter.record[i].lon);
		} else if (viewMode == VIEW_ANTARCTIC) {
			f = calcAntarcticXYwithDigitalZoom(Core.plotter.record[i].lat, Core.plotter.record[i].lon);
		} else {  // global
			if (conic) {
				proj.calc(Core.plotter.record[i].lat, Core.plotter.record[i].lon);
				// Adds the centre that TerrainReadThread translates to, then applies the same zoom
				// scale and shift.
				f.x = ((float)(proj.easting * conicZoom) + MAP_PIX_CTR) * digitalZoom + zoomShift;
				f.y = ((float)(proj.northing * conicZoom) + MAP_PIX_CTR) * digitalZoom + zoomShift;
			} else {
				f = calcXYwithDigitalZoom(Core.plotter.record[i].lat, Core.plotter.record[i].lon);
			}
		}
		gs.draw(new Line2D.Float(f.x, f.y, f.x, f.y));
		gs.dispose();
		gs = null;

		}
	}

	/**
	 * Marks the aircraft's current position with a faint wide dot on the shared image, then asks
	 * for a repaint outside the lock.
	 */
	void addDragDot() {
		synchronized (abi) {
		Graphics2D gs = (Graphics2D)abi.buff.getGraphics();
		gs.setColor(new Color(0, 255, 255, 60));
		gs.setStroke(new BasicStroke(5, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		FloatXY f = new FloatXY();
		if (viewMode == VIEW_ARCTIC) {
			f = calcArcticXYwithDigitalZoom((float)Aerodynamics.realLat, (float)Aerodynamics.realLon);
		} else if (viewMode == VIEW_ANTARCTIC) {
			f = calcAntarcticXYwithDigitalZoom((float)Aerodynamics.realLat, (float)Aerodynamics.realLon);
		} else {
			if (conic) {
				proj.calc(Aerodynamics.realLat, Aerodynamics.realLon);
				f.x = ((float)(proj.easting * conicZoom) + MAP_PIX_CTR) * digitalZoom + zoomShift;
				f.y = ((float)(proj.northing * conicZoom) + MAP_PIX_CTR) * digitalZoom + zoomShift;
			} else {
				f = calcXYwithDigitalZoom((float)Aerodynamics.realLat, (float)Aerodynamics.realLon);
			}
		}
		gs.draw(new Line2D.Float(f.x, f.y, f.x, f.y));
		gs.dispose();
		gs = null;
		}
		repaintSwingMap();
	}

	void repaintSwingMap() {
	}

	/**
	 * Draws the aircraft symbol at its current position, first as a translucent shadow offset
	 * sideways and then in white. It records that position in lastPlotX and lastPlotY.
	 */
	void drawAcftSymbol(Graphics2D g) {
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
		g.setStroke(new BasicStroke(2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		FloatXY f = new FloatXY();
		double rotAdd = 0;
		if (viewMode == VIEW_ARCTIC) {
			f = calcArcticXYwithDigitalZoom((float)Aerodynamics.realLat, (float)Aerodynamics.realLon);
		} else if (viewMode == VIEW_ANTARCTIC) {
			f = calcAntarcticXYwithDigitalZoom((float)Aerodynamics.realLat, (float)Aerodynamics.realLon);
		} else {
			if (conic) {
				proj.calc(Aerodynamics.realLat, Aerodynamics.realLon);
				f.x = ((float)(proj.easting * conicZoom) + MAP_PIX_CTR) * digitalZoom + zoomShift;
				f.y = ((float)(proj.northing * conicZoom) + MAP_PIX_CTR) * digitalZoom + zoomShift;
				// On a conic map north tilts with the distance from the centre longitude, so that
				// difference is added to the heading; the sign is reversed for a southern centre.
				rotAdd = mapCtrLon - Aerodynamics.realLon;  // both radians
				if (mapCtrLat < 0) {  // reversed on the southern hemisphere
					rotAdd = -rotAdd;
				}
			} else {
				f = calcXYwithDigitalZoom((float)Aerodynamics.realLat, (float)Aerodynamics.realLon);
			}
		}
		lastPlotX = (int)f.x;
		lastPlotY = (int)f.y;
		// The global view uses longiHdg and polar views use gridHdg.
		double rotation = (viewMode == VIEW_GLOBAL ? Aerodynamics.longiHdg : Aerodynamics.gridHdg) + rotAdd;
		// Example: at height 30000 the shadow is 5 pixels off; it falls to the left when the
		// default slope source is active.
		double shadowX = 2.0 + (Aerodynamics.height / 10000.0);  // shadow offset grows with altitude
		if (setDif == difLeft) {
			shadowX = -shadowX;
		}
		AffineTransform noTrans = g.getTransform();
		g.translate(f.x + shadowX, f.y);
		g.rotate(rotation);
		g.setColor(new Color(0, 0, 0, 80));
		g.draw(pAcft);
		g.setTransform(noTrans);
		g.translate(f.x, f.y);
		g.rotate(rotation);
		g.setColor(Color.WHITE);
		g.draw(pAcft);
	}

	/**
	 * Arms a delay of 300 when terrain, waypoints and airways are all off, and 1000 otherwise. The
	 * weather map reload timer is reset at the same time.
	 */
	void startRepaintDelay() {
		Weather.metMapReloadTimer = 0;
		repaintDelay = (!terrainOn && !wptOn && !awyOn) ? 300 : 1000;
	}

	/**
	 * A delay of 1 makes the next runModerato tick start the reload.
	 */
	void startRepaint() {
		repaintDelay = 1;
	}

	/**
	 * Counts the delay down by Core.deltaModerato each tick. Each of the 750, 500 and 250 marks
	 * triggers one label update when first crossed, and reaching 0 triggers reload. For example
	 * with steps of 100, 1000 crosses 750 on the third tick and reloads on the tenth.
	 */
	void runModerato() {
		if (repaintDelay > 0) {
			repaintDelay -= Core.deltaModerato;
			if (repaintDelayEx > 750 && repaintDelay <= 750) {
				setZoomLabel2();
			}
			if (repaintDelayEx > 500 && repaintDelay <= 500) {
				setZoomLabel3();
			}
			if (repaintDelayEx > 250 && repaintDelay <= 250) {
				setZoomLabel4();
			}
			if (repaintDelay <= 0) {
				repaintDelay = 0;
				reload();
			}
			repaintDelayEx = repaintDelay;
		}
	}

}
